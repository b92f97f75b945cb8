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
