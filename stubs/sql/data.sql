-- Sostituto del server del produttore (stubs/): non fa parte del client.
-- Dati che servono al primo accesso, caricati una volta sola su una base dati nuova, dopo la
-- creazione delle tabelle (dai descrittori dei record e da server.sql) e delle viste (views.sql).
--   azienda  codice "demo"
--   filiale  "01" Sede centrale
--   utenti   admin / admin (livello ADV 5 e COGE 5, i piu' alti che Utenti offre; opeFlagLevel 1
--            come gli utenti che il programma crea) e super / super (gli stessi, piu' i livelli 10
--            del SUPER: opeFlagLevel, opeFlagLevelCausali);
--            ruoli dell'azienda ADV SMART FEAUTO GPSCOGE ONLINE
--   anno     quello in corso (ha i suoi registri IVA)
--   contabilita' di base: piano dei conti, codici IVA, causali, automatismi della filiale per l'anno,
--            due centri di costo
-- Le password degli operatori sono scritte qui in chiaro: subito dopo questo script il server le
-- sostituisce con SIU_Utils.textEncrypt(password), cioe' con quello che il client invia al login.

INSERT INTO azienda (aziid, azicodice, aziragionesociale, ruoli)
VALUES (1, 'demo', 'Agenzia Viaggi Demo S.r.l.', ',ADV,SMART,FEAUTO,GPSCOGE,ONLINE,');

INSERT INTO taziende (aziID, aziRagioneSociale, aziGestioneFiliali, aziPartitaIva, aziCodiceFiscale,
	aziIndirizzo, aziCap, aziCitta, aziProvincia, aziLiquidazioneIvaTrimestrale, aziMovimentiAZero)
VALUES (1, 'Agenzia Viaggi Demo S.r.l.', 0, '01234567890', '01234567890',
	'Via Roma 1', '00100', 'Roma', 'RM', 0, 0);

-- Sessioni massime: solo il SUPER le modifica, ma sono obbligatorie al salvataggio della filiale
INSERT INTO tfiliali (filID, aziID, filMaster, filCodice, filRagioneSociale, filIndirizzo, filCap, filCitta,
	filProvincia, filImportoBollo, filMaxSessions)
VALUES (1, 1, 1, '01', 'Sede centrale', 'Via Roma 1', '00100', 'Roma', 'RM', 2.00, 5);

-- Lingue degli operatori (linID: 1 italiano, 2 tedesco, 3 inglese, come fMain.getResources)
INSERT INTO tlingue (linID, linDescrizione) VALUES (1, 'Italiano'), (2, 'Deutsch'), (3, 'English');

INSERT INTO toperatori (opeID, opeUsername, opePassword, opeDescrizione, nome, cognome, opeTipo, linID,
	opeLivelloADV, opeLivelloCOGE, opeFlagLevel, opeTema, attivo, uuid, email, telefono,
	pwChangedByAdmin, opeCambioPassword)
VALUES (1, 'admin', 'admin', 'Rossi_Mario', 'Mario', 'Rossi', 'I', 1,
	5, 5, 1, 'Light', 1, '00000000-0000-0000-0000-000000000001', 'admin@example.com', '000000000',
	0, 0);
-- Il SUPER (livello 10): nessuna schermata imposta opeFlagLevel o opeFlagLevelCausali
INSERT INTO toperatori (opeID, opeUsername, opePassword, opeDescrizione, nome, cognome, opeTipo, linID,
	opeLivelloADV, opeLivelloCOGE, opeFlagLevel, opeFlagLevelCausali, opeTema, attivo, uuid, email, telefono,
	pwChangedByAdmin, opeCambioPassword)
VALUES (2, 'super', 'super', 'Verdi_Luigi', 'Luigi', 'Verdi', 'I', 1,
	5, 5, 10, 10, 'Light', 1, '00000000-0000-0000-0000-000000000002', 'super@example.com', '000000000',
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

-- Tipi di servizio: elenco fisso del prodotto (i codici che il client cerca per nome, i testi
-- <codice>_DESCRIZIONE delle sue risorse); nessuna schermata li inserisce.
INSERT INTO ttipiservizio (tseID, tseCodice, tseDescrizione) VALUES
	(1, 'AE', 'Biglietteria aerea'),
	(2, 'FS', 'Biglietteria ferroviaria'),
	(3, 'MA', 'Biglietteria marittima'),
	(4, 'NO', 'Noleggi'),
	(5, 'HT', 'Hotel'),
	(6, 'VC', 'Viaggi con commissione'),
	(7, '7T', 'Viaggi 74 ter'),
	(8, 'VA', 'Varie');

-- Tipi di biglietto ferroviario (combo obbligatorio di boTktFerroviari): nessuna schermata li inserisce
INSERT INTO ttipitktferroviari (ttfeCodice, ttfeDescrizione) VALUES ('ORD', 'ORDINARIO');

-- Ultima chiusura dei conti: fine dell'anno precedente (movimenti e export dell'anno in corso aperti)
UPDATE taziende SET aziUltimaChiusuraConti = MAKEDATE(YEAR(CURDATE()), 1) - INTERVAL 1 DAY WHERE aziID = 1;

-- Piano dei conti di base. Mastro/conto come li vogliono le righe delle causali
-- (boCausaliContabili: cliente 02, fornitore 03, IVA 04); i sottoconti di clienti e fornitori li apre
-- il server sotto 0201 e 0301. Sezione di bilancio SP/CE, tipo ST (standard), CL, FO.
INSERT INTO tpianoconti (pcoID, pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoSezioneBilancio, pcoClienteFornitore) VALUES
	(1, '01', '00', '00000', 'DISPONIBILITA LIQUIDE', 'SP', 'ST'),
	(2, '01', '01', '00000', 'CASSA E BANCHE', 'SP', 'ST'),
	(3, '01', '01', '00001', 'CASSA', 'SP', 'ST'),
	(4, '01', '01', '00002', 'BANCA C/C', 'SP', 'ST'),
	(5, '02', '00', '00000', 'CLIENTI', 'SP', 'ST'),
	(6, '02', '01', '00000', 'CREDITI V/CLIENTI', 'SP', 'CL'),
	(7, '03', '00', '00000', 'FORNITORI', 'SP', 'ST'),
	(8, '03', '01', '00000', 'DEBITI V/FORNITORI', 'SP', 'FO'),
	(9, '04', '00', '00000', 'ERARIO', 'SP', 'ST'),
	(10, '04', '01', '00000', 'ERARIO C/IVA', 'SP', 'ST'),
	(11, '04', '01', '00001', 'IVA C/VENDITE', 'SP', 'ST'),
	(12, '04', '01', '00002', 'IVA C/ACQUISTI', 'SP', 'ST'),
	(13, '05', '00', '00000', 'CONTI TRANSITORI', 'SP', 'ST'),
	(14, '05', '01', '00000', 'TRANSITORI', 'SP', 'ST'),
	(15, '05', '01', '00001', 'TRANSITORIO SERVIZI', 'SP', 'ST'),
	(16, '06', '00', '00000', 'RICAVI', 'CE', 'ST'),
	(17, '06', '01', '00000', 'RICAVI DELLE VENDITE', 'CE', 'ST'),
	(18, '06', '01', '00001', 'RICAVI SERVIZI TURISTICI', 'CE', 'ST'),
	(19, '06', '01', '00002', 'DIRITTI DI AGENZIA', 'CE', 'ST'),
	(20, '06', '01', '00003', 'COMMISSIONI ATTIVE', 'CE', 'ST'),
	(21, '06', '01', '00004', 'PROVENTI DIVERSI', 'CE', 'ST'),
	(22, '07', '00', '00000', 'COSTI', 'CE', 'ST'),
	(23, '07', '01', '00000', 'COSTI DEI SERVIZI', 'CE', 'ST'),
	(24, '07', '01', '00001', 'COSTI SERVIZI TURISTICI', 'CE', 'ST'),
	(25, '07', '01', '00002', 'PROVVIGIONI PASSIVE', 'CE', 'ST'),
	(26, '07', '01', '00003', 'SPESE BANCARIE', 'CE', 'ST'),
	(27, '07', '01', '00004', 'ONERI DIVERSI', 'CE', 'ST'),
	(28, '09', '00', '00000', 'CONTI DI CHIUSURA', 'SP', 'ST'),
	(29, '09', '01', '00000', 'BILANCIO', 'SP', 'ST'),
	(30, '09', '01', '00001', 'STATO PATRIMONIALE INIZIALE', 'SP', 'ST'),
	(31, '09', '01', '00002', 'STATO PATRIMONIALE FINALE', 'SP', 'ST'),
	(32, '09', '01', '00003', 'PROFITTI E PERDITE', 'SP', 'ST'),
	(33, '09', '01', '00004', 'UTILE DI ESERCIZIO', 'SP', 'ST'),
	(34, '09', '01', '00005', 'PERDITA DI ESERCIZIO', 'SP', 'ST');

-- Codici IVA: 22%, esente, regime 74 ter (il 3, quello che il client suppone se l'azienda non ne ha uno)
INSERT INTO tcodiciiva (civID, civCodice, civDescrizione, civNatura, civAliquota, civIndeducibilita, civIndiceIva74,
	ritenuta, cassaNazPrev, sogRitenuta, bollo, civcee) VALUES
	(1, '22', 'IVA 22%', NULL, 22, 0, 0, 0, 0, 0, 0, 0),
	(2, 'ES', 'ESENTE IVA', 'N4', 0, 0, 0, 0, 0, 0, 0, 0),
	(3, '74T', 'REGIME 74 TER', 'N5', 0, 0, 1, 0, 0, 0, 0, 0);

-- Causali contabili che gli automatismi nominano: fatture e note di credito sui registri IVA
-- dell'anno (righe cliente/fornitore C/F, imponibile I, IVA V, come le legge la prima nota),
-- le altre senza registro; nessuna gestisce lo scadenziario
INSERT INTO tcausalicontabili (ccnID, ccnCodice, ccnDescrizione, ccnTipoRegistro, ccnTipoDocumento, rivID, ccnAperturaChiusuraConti,
	ccnGestioneScadenziario, ccnSquadraturaIva, ccnSoloIva, pcoIDSPD1, pcoIDSPA1, ccnTipoRigo1, pcoIDSPD2, pcoIDSPA2, ccnTipoRigo2,
	pcoIDSPD3, pcoIDSPA3, ccnTipoRigo3) VALUES
	(1, 'VEN', 'VENDITA PRATICA', 'N', 'NE', NULL, 'N', 'NE', 0, 0, 6, NULL, 'C', NULL, 15, 'N', NULL, NULL, NULL),
	(2, 'STO', 'STORNO VENDITA PRATICA', 'N', 'NE', NULL, 'N', 'NE', 0, 0, 15, NULL, 'N', NULL, 6, 'C', NULL, NULL, NULL),
	(3, 'FTV', 'FATTURA DI VENDITA', 'V', 'FT', (SELECT rivID FROM tregistriiva WHERE rivTipo = 'V'), 'N', 'NE', 0, 0, 6, NULL, 'C', NULL, 18, 'I', NULL, 11, 'V'),
	(4, 'NCV', 'NOTA DI CREDITO DI VENDITA', 'V', 'NC', (SELECT rivID FROM tregistriiva WHERE rivTipo = 'V'), 'N', 'NE', 0, 0, NULL, 6, 'C', 18, NULL, 'I', 11, NULL, 'V'),
	(5, 'FTA', 'FATTURA DI ACQUISTO', 'A', 'FT', (SELECT rivID FROM tregistriiva WHERE rivTipo = 'A'), 'N', 'NE', 0, 0, NULL, 8, 'F', 24, NULL, 'I', 12, NULL, 'V'),
	(6, 'NCA', 'NOTA DI CREDITO DI ACQUISTO', 'A', 'NC', (SELECT rivID FROM tregistriiva WHERE rivTipo = 'A'), 'N', 'NE', 0, 0, 8, NULL, 'F', NULL, 24, 'I', NULL, 12, 'V'),
	(7, 'F74', 'FATTURA 74 TER', 'V', 'FT', (SELECT rivID FROM tregistriiva WHERE rivTipo = 'V'), 'N', 'NE', 0, 0, 6, NULL, 'C', NULL, 18, 'I', NULL, NULL, NULL),
	(8, 'N74', 'NOTA DI CREDITO 74 TER', 'V', 'NC', (SELECT rivID FROM tregistriiva WHERE rivTipo = 'V'), 'N', 'NE', 0, 0, NULL, 6, 'C', 18, NULL, 'I', NULL, NULL, NULL),
	(9, 'INC', 'INCASSO', 'N', 'NE', NULL, 'N', 'NE', 0, 0, 3, NULL, 'N', NULL, 6, 'C', NULL, NULL, NULL),
	(10, 'RIM', 'RIMBORSO', 'N', 'NE', NULL, 'N', 'NE', 0, 0, 6, NULL, 'C', NULL, 3, 'N', NULL, NULL, NULL),
	(11, 'PAF', 'PAGAMENTO FORNITORE', 'N', 'NE', NULL, 'N', 'NE', 0, 0, 8, NULL, 'F', NULL, 4, 'N', NULL, NULL, NULL),
	(12, 'ABB', 'ABBUONI E SCONTI', 'N', 'NE', NULL, 'N', 'NE', 0, 0, 27, NULL, 'N', NULL, 6, 'C', NULL, NULL, NULL),
	(13, 'GIR', 'GIROCONTO', 'N', 'NE', NULL, 'N', 'NE', 0, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(14, 'APE', 'APERTURA CONTI', 'N', 'NE', NULL, 'A', 'NE', 0, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL),
	(15, 'CHI', 'CHIUSURA CONTI', 'N', 'NE', NULL, 'C', 'NE', 0, 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL);

-- Centri di costo: nessuna schermata li crea (fCentriCosto non si apre da nessuna parte); la prima
-- nota vi ripartisce un movimento quando l'azienda ha "Gestione centri di costo"
INSERT INTO tcentricosto (ccoID, ccoCodice, ccoDescrizione) VALUES (1, 'AMM', 'AMMINISTRAZIONE'), (2, 'VEN', 'VENDITE');

-- L'azienda: codice IVA 74 ter, causali e conti di chiusura e apertura dei conti
UPDATE taziende SET civId74ter = 3, ccnIDBC = 15, ccnIDBA = 14, pcoIDPP = 32, pcoIDUE = 33, pcoIDPE = 34, pcoIDBC = 31, pcoIDBA = 30
WHERE aziID = 1;

-- Automatismi delle causali, dei conti e dell'IVA della filiale per l'anno in corso: le schermate
-- (boAutomatismiCausali, boAutomatismiConti, boAutomatismiIVA) modificano la riga della filiale e
-- dell'anno; il server le copia tutte e tre su un anno nuovo (Utility/initanno) e crea quelle delle
-- causali e dei conti per una filiale nuova (Utility/nuovafiliale). Le fatture numerano sulla causale
-- dell'automatismo (vfiliali): una sola serie per le fatture di vendita (FTV) e una per le note di
-- credito (NCV), piu' quelle del 74 ter (F74, N74).
INSERT INTO tautomatismicausali (filId, anno, VEN_COM, VEN_COM_SFATT, VSSIN_FATT, VEN_7VC, RIC_SFATT, RIC_FATT, RIC_74TER,
	PA_RIC_FATT, PA_RIC_74TER, INCASSO, RIMBORSO, INCASSO_EC, RIMBORSO_EC, STO_COMM, STO_COMM_SFATT, SRIC_SFATT, SRICA_SFATT,
	SRIC_FATT, SSSIN_FATT, SRIC_74TER, STO_74TER, SCONTO_A, SCONTO_P, ABB_COMM_A, ABB_COMM_P, GIR_CLIENTE, GIR_ADV, GIR_STO_ADV,
	GIR_FORNITORE, EM_FATT_COMM, EM_NC_COMM, EM_AUT_DEB, EM_AUT_DEB_IVA, EM_AUT_CRED, EM_AUT_CRED_IVA, RIC_AUT_DEB, RIC_AUT_CRED,
	EM_FATT_LIB, EM_NC_LIB, RIC_FATT_74TER, RIC_NC_74TER, RIC_FATT_SSING, RIC_NC_SSING, EM_FATT_BSP, EM_NC_BSP, PAG_FORN,
	INC_FORN, VDIR_FATT, DIR_FATT, SDIR_FATT, NUM_74TER, PA_NUM_74TER, DIR_SFATT, SDIR_SFATT, PA_DIR_FATT, PA_SDIR_FATT,
	FNUM_74TER, PA_FNUM_74TER)
VALUES (1, YEAR(CURDATE()), 1, 1, 1, 1, 1, 3, 7,
	3, 7, 9, 10, 9, 10, 2, 2, 2, 2,
	4, 2, 8, 2, 12, 12, 12, 12, 13, 13, 13,
	13, 3, 4, 3, 3, 4, 4, 6, 5,
	3, 4, 5, 6, 5, 6, 3, 4, 11,
	9, 3, 3, 4, 8, 8, 1, 2, 3, 4,
	7, 7);
INSERT INTO tautomatismiconti (filId, anno, cassa, iva_ven, iva_acq, iva_cor, iva_cin, spese_bancarie, costi_SS, prov_passive,
	sconti, sconti_commerc, bollo_TO, rec_bolli, trans_RSS, trans_CEE, trans_ExCEE, trans_diritti, costi_trasporto, costi_terra,
	costi_vari, ricavi_CEE, ricavi_ExCEE, ricavi_SS, diritti_agen, comp_inter, arr_passivi, arr_attivi, comm_VCC, comm_aerei,
	comm_FS, comm_mar, comm_nol, comm_hotel, comm_varie)
VALUES (1, YEAR(CURDATE()), 3, 11, 12, 11, 11, 26, 24, 25,
	27, 27, 27, 21, 15, 15, 15, 15, 24, 24,
	24, 18, 18, 18, 19, 20, 27, 21, 20, 20,
	20, 20, 20, 20, 20);
-- IVA: 22% per i servizi e i diritti nazionali, esente per gli altri, 74 ter per i viaggi 74 ter
INSERT INTO tautomatismiiva (filId, anno, civID_VC_RA_CE, civID_VC_RA_EC, civID_VC_DN, civID_VC_DI, civID_VC_SCN, civID_VC_SCCE,
	civID_VC_SCEC, civID_TK_SSN, civID_TK_SSI, civID_TK_SCN, civID_TK_SCI, civID_TK_DN, civID_TK_DI, civID_NL_SSN, civID_NL_SSI,
	civID_NL_SCN, civID_NL_SCI, civID_NL_DN, civID_NL_DI, civID_V_IVA, civID_V_ES, civID_V_DN, civID_V_DI, civID_H_SSN,
	civID_H_SSCE, civID_H_SSEC, civID_H_SCN, civID_H_SCCE, civID_H_SCEC, civID_H_DN, civID_H_DI, civID_H_ES, civID_74T_EA_CE,
	civID_74T_EA_EC, civID_74T_ICE, civID_74T_FCE, civID_74T_MICE, civID_74T_MFCE, civID_COM_CLI)
VALUES (1, YEAR(CURDATE()), 2, 2, 1, 2, 1, 2,
	2, 1, 2, 1, 2, 1, 2, 1, 2,
	1, 2, 1, 2, 1, 2, 1, 2, 1,
	2, 2, 1, 2, 2, 1, 2, 2, 3,
	3, 3, 3, 3, 3, 1);
