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
