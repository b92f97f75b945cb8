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
