-- Sostituto del server del produttore (stubs/): non fa parte del client.
-- Tabelle proprie del server (non descritte in RecordDescriptors.xml), create a ogni avvio se
-- mancano, prima delle viste (views.sql).

-- Elenco delle aziende con il codice che si digita al login (sul server del produttore era il
-- database principale "ots", tabella azienda); aziid e' la chiave della stessa azienda in taziende.
-- ruoli: i moduli abilitati per l'azienda, restituiti al login (fMain.Roles), separati da virgole
-- e con una virgola iniziale perche' fMain.hasRole non riconosce un ruolo in posizione 0.
CREATE TABLE IF NOT EXISTS azienda (
	aziid int NOT NULL PRIMARY KEY,
	azicodice varchar(50) NOT NULL UNIQUE,
	aziragionesociale varchar(255) NULL,
	ruoli varchar(255) NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Notifiche agli utenti (comando 20 e Utility/readednotifica); azienda e utente nulli = per tutti
CREATE TABLE IF NOT EXISTS tnotifiche (
	notID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	aziCodice varchar(50) NULL,
	opeUsername varchar(50) NULL,
	notData datetime NULL,
	notOggetto varchar(255) NULL,
	notTesto text NULL,
	notLivello int DEFAULT 0,
	notAzione varchar(255) NULL,
	notLetta tinyint(1) DEFAULT 0,
	notLettaSito tinyint(1) DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Casella delle fatture elettroniche ricevute dallo SDI (XmlReport/getBufferedDocuments e seguenti): una riga per
-- documento, con i dati che il server del produttore leggeva dall'XML; registrata = 1 quando il documento e' stato
-- registrato come fattura costi (fatID) o segnato come gia' registrato.
CREATE TABLE IF NOT EXISTS tfatturericevute (
	nome varchar(255) NOT NULL PRIMARY KEY,
	tipo varchar(20) NOT NULL DEFAULT 'FT_RIC',
	partitaiva varchar(30) NULL,
	ragionesociale varchar(255) NULL,
	indirizzo varchar(255) NULL,
	cap varchar(10) NULL,
	comune varchar(100) NULL,
	provincia varchar(5) NULL,
	nazione varchar(5) NULL,
	numero varchar(50) NULL,
	data datetime NULL,
	imponibile decimal(18,6) NOT NULL DEFAULT 0,
	imposta decimal(18,6) NOT NULL DEFAULT 0,
	notacredito tinyint(1) NOT NULL DEFAULT 0,
	registrata tinyint(1) NOT NULL DEFAULT 0,
	fatID int NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Comunicazioni periodiche IVA (XmlReport/*Comunicazion*, sostituto semplice): una riga per
-- comunicazione e una per ogni file (vendite tipo 0, acquisti tipo 1) con il suo stato
-- (0 non generato, 1 generato, 2 annullato, 3 annullamento, 4 rigenerato, 5 concluso).
CREATE TABLE IF NOT EXISTS tcomunicazioniiva (
	id_comunicazione int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	aziID int NULL,
	anno int NULL,
	numerocomunicazione int NULL,
	periodo int NULL,
	data_dal date NULL,
	data_al date NULL,
	soloacquisti tinyint(1) DEFAULT 0,
	inviabile tinyint(1) DEFAULT 1,
	inviata tinyint(1) DEFAULT 0,
	modification_time datetime NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS tcomunicazioniivastati (
	id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	id_comunicazione int NOT NULL,
	periodo int NULL,
	tipo int DEFAULT 0,
	progressivo int DEFAULT 1,
	stato int DEFAULT 0,
	id_file varchar(100) NULL,
	modification_time datetime NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Biglietti catturati (aerei dai GDS, ferroviari dalle biglietterie) in attesa di essere importati
-- nelle pratiche (fCatturaDati, Cattura/importaTktEsterni): taeID e serId sono il servizio della
-- pratica in cui il biglietto e' stato importato. La cattura vera e' un processo del server del
-- produttore; qui le righe le scrive chi prova (come se la cattura le avesse registrate).
CREATE TABLE IF NOT EXISTS ttktexts (
	tkeID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	tkeCodiceFornitore varchar(50) NULL,
	tkeDescrizioneFornitore varchar(255) NULL,
	forId int NULL,
	tkeCcIata varchar(50) NULL,
	tkeDataEmissione datetime NULL,
	tkeDataPartenza datetime NULL,
	tkeSerieBiglietto varchar(10) NULL,
	tkeNumeroBiglietto varchar(20) NULL,
	tkePasseggero varchar(255) NULL,
	tkeItinerario varchar(255) NULL,
	tkeImportoTotale decimal(18,6) NULL,
	tkeDiritti decimal(18,6) NULL,
	tkeRicarichi decimal(18,6) NULL,
	destinazione varchar(1) NULL,
	cstID int NULL,
	cssID int NULL,
	rimborso tinyint(1) DEFAULT 0,
	taeID int NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ttktextsrail (
	tkeID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	data_emissione datetime NULL,
	data_partenza datetime NULL,
	partenza_da varchar(100) NULL,
	arrivo_a varchar(100) NULL,
	serie_biglietto varchar(10) NULL,
	numero_biglietto varchar(20) NULL,
	codice_prenotazione varchar(20) NULL,
	classe varchar(10) NULL,
	importo decimal(18,6) NULL,
	qta_pax_adulti int NULL,
	qta_pax_ragazzi int NULL,
	cstid int NULL,
	cssid int NULL,
	tfedestinazione varchar(1) NULL,
	serId int NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Automatismi 74 ter (handler Automatismi74Ter): una riga per filiale e anno
ALTER TABLE tautomatismi74ter ADD COLUMN IF NOT EXISTS filId int NULL, ADD COLUMN IF NOT EXISTS anno int NULL;

-- Condizioni di pagamento: le descrizioni di "calcolo su" e della tipologia mostrate nella griglia
-- (boCondizioniPagamento) sono ricavate dai codici
ALTER TABLE tcondizionipagamento DROP COLUMN IF EXISTS cpaDescrizioneDataRiferimento, DROP COLUMN IF EXISTS cpaDescrizioneTipologia;
ALTER TABLE tcondizionipagamento
	ADD COLUMN cpaDescrizioneDataRiferimento varchar(60) AS (CASE cpaDataRiferimento WHEN 1 THEN 'Data vendita' WHEN 2 THEN 'Data partenza'
		WHEN 3 THEN 'Data EC' WHEN 4 THEN 'Data documento' END) VIRTUAL,
	ADD COLUMN cpaDescrizioneTipologia varchar(60) AS (CASE cpaTipologia WHEN 1 THEN 'Data fissa' WHEN 2 THEN 'Slittamento'
		WHEN 3 THEN 'Rate' END) VIRTUAL;

-- Corpo degli estratti conto clienti (teccliente): le pratiche di ogni estratto conto con gli
-- importi del momento dell'emissione (multipli EstrattiContoCliente), da cui lo storico
-- (vestratticontostorico) e il saldo (vsaldoec, SaldoEC); con l'estratto conto se ne vanno le sue
-- righe. Il client lo legge con la propria SQL (boSaldoEC: teccliente a inner join tecclientecorpo b).
DROP VIEW IF EXISTS tecclientecorpo;
CREATE TABLE IF NOT EXISTS tecclientecorpo (
	tcsID int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	eclID int NOT NULL,
	praID int NOT NULL,
	tcsTotale decimal(18,6) NULL,
	tcsStorni decimal(18,6) NULL,
	tcsDiritti decimal(18,6) NULL,
	tcsRicarichi decimal(18,6) NULL,
	tcsIncassi decimal(18,6) NULL,
	tcsRimborsi decimal(18,6) NULL,
	tcsSconti decimal(18,6) NULL,
	tcsDovuto decimal(18,6) NULL,
	KEY (praID),
	FOREIGN KEY (eclID) REFERENCES teccliente (eclID) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Pratica con servizi da fatturare come servizio singolo (Utility/impostapraticassing): non e' un
-- campo del record 20, il client non lo legge ne' lo scrive; Utility/dafatturaressing e il client
-- leggono il serFattura dei servizi
ALTER TABLE tpratiche ADD COLUMN IF NOT EXISTS praSsing tinyint(1) NULL DEFAULT 0;
-- Ultima modifica del servizio, tenuta da MariaDB: Utility/impostapraticassing da' la risposta
-- SSING al servizio della pratica salvato per ultimo
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS serModifica timestamp(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6) ON UPDATE CURRENT_TIMESTAMP(6);

-- Servizi (tservizi): il record degli hotel (57) legge dalla vista vhotel, i soli hotel della
-- pratica (la sua griglia filtra solo per pratica); le sue colonne restano di tservizi.
-- hotID, nolID e varID, le chiavi di hotel, noleggi e varie del servizio (filtri del combo servizio
-- di fVoucher), sono la chiave del servizio stesso.
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotPasseggero text NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotDataIn datetime NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotDataOut datetime NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotDescrizione text NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS tcaID int NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS thoID int NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotImportoNotte decimal(18,6) NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotNotti int NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotNumeroPax int NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotNote text NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS tprID int NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS hotTasse decimal(18,6) NULL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS nolID int AS (serID) VIRTUAL;
ALTER TABLE tservizi ADD COLUMN IF NOT EXISTS varID int AS (serID) VIRTUAL;

-- Camere chiuse delle sistemazioni di una pratica di gruppo (Utility/chiudistanza, letto da
-- Utility/loadsistemazioni)
CREATE TABLE IF NOT EXISTS tstanzechiuse (
	cpsID int NOT NULL,
	stanza int NOT NULL,
	PRIMARY KEY (cpsID, stanza)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
