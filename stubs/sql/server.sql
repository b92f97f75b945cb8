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

-- Pratica con servizi da fatturare come servizio singolo (Utility/impostapraticassing, letto da
-- Utility/dafatturaressing): non e' un campo del record 20, il client non lo legge ne' lo scrive
ALTER TABLE tpratiche ADD COLUMN IF NOT EXISTS praSsing tinyint(1) NULL DEFAULT 0;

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
