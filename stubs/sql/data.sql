-- Sostituto del server del produttore (stubs/): non fa parte del client.
-- Dati che servono al primo accesso, caricati una volta sola su una base dati nuova, dopo la
-- creazione delle tabelle (dai descrittori dei record e da server.sql) e delle viste (views.sql).
--   azienda  codice "demo"
--   filiale  "01" Sede centrale
--   utente   admin / admin (livello ADV 5, COGE 6, ruoli ADV SMART FEAUTO GPSCOGE ONLINE)
--   anno     quello in corso (ha i suoi registri IVA)
-- La password dell'operatore e' scritta qui in chiaro: subito dopo questo script il server la
-- sostituisce con SIU_Utils.textEncrypt(password), cioe' con quello che il client invia al login.

INSERT INTO azienda (aziid, azicodice, aziragionesociale, ruoli)
VALUES (1, 'demo', 'Agenzia Viaggi Demo S.r.l.', ',ADV,SMART,FEAUTO,GPSCOGE,ONLINE,');

INSERT INTO taziende (aziID, aziRagioneSociale, aziGestioneFiliali, aziPartitaIva, aziCodiceFiscale,
	aziIndirizzo, aziCap, aziCitta, aziProvincia, aziLiquidazioneIvaTrimestrale, aziMovimentiAZero)
VALUES (1, 'Agenzia Viaggi Demo S.r.l.', 0, '01234567890', '01234567890',
	'Via Roma 1', '00100', 'Roma', 'RM', 0, 0);

INSERT INTO tfiliali (filID, aziID, filMaster, filCodice, filRagioneSociale, filIndirizzo, filCap, filCitta,
	filProvincia, filImportoBollo)
VALUES (1, 1, 1, '01', 'Sede centrale', 'Via Roma 1', '00100', 'Roma', 'RM', 2.00);

INSERT INTO toperatori (opeID, opeUsername, opePassword, opeDescrizione, nome, cognome, opeTipo, linID,
	opeLivelloADV, opeLivelloCOGE, opeFlagLevel, opeTema, attivo, uuid, email, telefono,
	pwChangedByAdmin, opeCambioPassword)
VALUES (1, 'admin', 'admin', 'Rossi_Mario', 'Mario', 'Rossi', 'I', 1,
	5, 6, 0, 'Light', 1, '00000000-0000-0000-0000-000000000001', 'admin@example.com', '000000000',
	0, 0);

-- Ultima modifica di clienti, fornitori e piano dei conti (LocalSyncronizer)
INSERT INTO tconfigurazione (cfgTipo, cfgParametro, cfgValore, cfgGlobal) VALUES
	('SYNCRONIZE', 'LAST_TIME_CLIENTI', DATE_FORMAT(NOW(), '%Y-%m-%d %H:%i:%s'), 1),
	('SYNCRONIZE', 'LAST_TIME_FORNITORI', DATE_FORMAT(NOW(), '%Y-%m-%d %H:%i:%s'), 1),
	('SYNCRONIZE', 'LAST_TIME_PIANOCONTI', DATE_FORMAT(NOW(), '%Y-%m-%d %H:%i:%s'), 1);

-- Anno contabile in corso aperto: ha i suoi registri IVA (vendite e acquisti)
INSERT INTO tregistriiva (rivTipo, filId, rivAnno, rivNumero, rivSezione, rivDescrizione, rivUltimoProtocollo, riv74Ter) VALUES
	('V', 1, YEAR(CURDATE()), 1, '1', 'Registro IVA vendite', 0, 0),
	('A', 1, YEAR(CURDATE()), 2, '1', 'Registro IVA acquisti', 0, 0);

-- Tipi di servizio delle pratiche: codici e chiavi che il client usa fissi (tPraticheBO, boTemplate,
-- i filtri tseCodice='AE'... delle schermate dei servizi)
INSERT INTO ttipiservizio (tseID, tseCodice, tseDescrizione) VALUES
	(1, 'AE', 'Biglietteria aerea'),
	(2, 'FS', 'Biglietteria ferroviaria'),
	(3, 'MA', 'Biglietteria marittima'),
	(4, 'NO', 'Noleggi'),
	(5, 'HT', 'Hotel'),
	(6, 'VC', 'Viaggi a commissione'),
	(7, '7T', 'Viaggi a netto 74 ter'),
	(8, 'VA', 'Varie');
