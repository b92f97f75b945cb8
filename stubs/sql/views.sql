-- Stands in for the maker's server: views of the server replacement (stubs/), written for the client's joined grids.
-- Run after the tables made from RecordDescriptors.xml (lower_case_table_names=1).
-- Views of the joined grid/combo records of RecordDescriptors.xml. One view per sRecord starting with "v";
-- column names are the field names of the records (key field -> sPrimaryKey, verId -> <prefix>versione) plus
-- the columns the client's filters and sorts name. Then the views that stand for tables the client's own SQL
-- names (tTktAerei, tHotel, ... over tservizi; tcontattifornitore). tecclientecorpo is a table of server.sql.

-- ---------------------------------------------------------------- tables named by the client's SQL
CREATE OR REPLACE VIEW ttktaerei AS
  SELECT s.serID AS taeID, s.praID, s.forID, s.taePasseggero, s.taeSerieBiglietto, s.taeNumeroBiglietto, s.taeDataPartenza,
         s.taeDataEmissione, s.taeDestinazione, s.taeTipo, s.taeTasse, s.taeVoid
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = 'AE';
CREATE OR REPLACE VIEW ttktferroviari AS
  SELECT s.serID AS tfeID, s.praID, s.forID, s.tfePasseggero, s.tfeSerieBiglietto, s.tfeNumeroBiglietto, s.tfeDataPartenza,
         s.tfeDataEmissione, s.tfeItinerario, s.tfeVoid
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = 'FS';
CREATE OR REPLACE VIEW ttktmarittimi AS
  SELECT s.serID AS tmaID, s.praID, s.forID, s.tmaPasseggero, s.tmaSerieBiglietto, s.tmaNumeroBiglietto, s.tmaDataPartenza,
         s.tmaDataEmissione, s.tmaItinerario, s.tmaVoid
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = 'MA';
CREATE OR REPLACE VIEW thotel AS
  SELECT s.serID AS hotID, s.praID, s.forID, s.hotPasseggero, s.hotDataIn, s.hotDataOut, s.hotDescrizione, s.hotNumeroPax
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = 'HT';
CREATE OR REPLACE VIEW vhotel AS
  SELECT s.*, s.serID AS hotID
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = 'HT';
CREATE OR REPLACE VIEW tnoleggi AS
  SELECT s.serID AS nolID, s.praID, s.forID, s.nolPasseggero, s.nolDataRitiro, s.nolDataConsegna, s.nolLuogoRitiro,
         s.nolLuogoConsegna, s.tnoID
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = 'NO';
CREATE OR REPLACE VIEW tvarie AS
  SELECT s.serID AS varID, s.praID, s.forID, s.varPasseggero, s.varDataPartenza, s.varDescrizione, s.varNumeroPax, s.tvaID
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = 'VA';
CREATE OR REPLACE VIEW tviaggi AS
  SELECT s.serID AS viaID, s.praID, s.forID, s.viaDataPartenza, s.viaDataRientro, s.viaDescrizione, s.viaIvaInclusa
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice IN ('VC', '7T');
CREATE OR REPLACE VIEW tcontattifornitore AS
  SELECT c.conID, c.forID FROM tcontatti c;

-- ---------------------------------------------------------------- anagrafiche e tabelle
CREATE OR REPLACE VIEW vpianocontocombo AS
  SELECT p.pcoID, CONCAT(IFNULL(p.pcoMastro, '00'), IFNULL(p.pcoConto, '00')) AS MastroConto, p.pcoMastro, p.pcoConto,
         p.pcoSottoConto AS pcoSottoconto, p.pcoDescrizione, p.pcoClienteFornitore, p.pcoSezioneBilancio,
         (SELECT MIN(c.cliID) FROM tclienti c WHERE c.pcoIDCliente = p.pcoID) AS cliId,
         (SELECT MIN(f.forID) FROM tfornitori f WHERE f.pcoID = p.pcoID) AS forId,
         (SELECT MIN(f.pcoIDCosti) FROM tfornitori f WHERE f.pcoID = p.pcoID) AS cpcosti,
         (SELECT MIN(f.pcoIDRicavi) FROM tfornitori f WHERE f.pcoID = p.pcoID) AS cpricavi
  FROM tpianoconti p;
CREATE OR REPLACE VIEW vpianocontigrid AS
  SELECT p.pcoID, p.pcoversione, p.pcoMastro, p.pcoConto, p.pcoSottoConto, p.pcoDescrizione,
         CONCAT(IFNULL(p.pcoMastro, '00'), IFNULL(p.pcoConto, '00'), IFNULL(p.pcoSottoConto, '00000')) AS ordinamento,
         p.pcoSezioneBilancio, p.pcoClienteFornitore
  FROM tpianoconti p;
-- un passeggero di Clienti -> Passeggeri (record 37, senza eta') e' adulto: Passeggeri associati legge A, C o I
ALTER TABLE tpasseggericliente ALTER pclEta SET DEFAULT 'A';
CREATE OR REPLACE VIEW vpasseggericliente AS
  SELECT p.pclID, p.pclCodice, p.pclCognomeNome AS CognomeNome, p.pclTelefonoUfficio, p.pclTelefonoCellulare,
         p.pclTelefonoAbitazione, p.pclSesso, p.pclEta, p.cliID, p.pclTipo
  FROM tpasseggericliente p;
-- passeggeri proposti nelle combo dei servizi: passeggeri del cliente ('P') e partecipanti registrati ('R')
CREATE OR REPLACE VIEW vpasseggeri AS
  SELECT p.pclID, p.cliID, p.pclCognomeNome AS passeggero, 'P' AS tipo, p.ctkID FROM tpasseggericliente p;
CREATE OR REPLACE VIEW vprofiliregolecommissioni AS
  SELECT r.preID, r.preversione, r.cliID, r.forID, f.forRagioneSociale, c.pcmDescrizione, r.pcmID, r.preTipo
  FROM tprofiliregole r LEFT JOIN tfornitori f ON f.forID = r.forID LEFT JOIN tprofilicommissioni c ON c.pcmID = r.pcmID
  WHERE r.pcmID IS NOT NULL;
CREATE OR REPLACE VIEW vprofiliregolefee AS
  SELECT r.preID, r.preversione, r.cliID, r.forID, f.forRagioneSociale, e.pfeDescrizione, e.pfeDescrizione AS pcmDescrizione, r.pfeID
  FROM tprofiliregole r LEFT JOIN tfornitori f ON f.forID = r.forID LEFT JOIN tprofilifee e ON e.pfeID = r.pfeID
  WHERE r.pfeID IS NOT NULL;
CREATE OR REPLACE VIEW vseriebiglietti AS
  SELECT b.sbiID, b.sbiSerie, b.sbiDaNumero, b.sbiANumero, b.sbiUltimoUtilizzato, b.sbiowner, b.sbiCodiceIATA, b.filID,
         b.forID, f.forCodice, f.forRagioneSociale, b.tseID, t.tseCodice
  FROM tseriebiglietti b LEFT JOIN tfornitori f ON f.forID = b.forID LEFT JOIN ttipiservizio t ON t.tseID = b.tseID;
CREATE OR REPLACE VIEW vseriebigliettigrid AS
  SELECT b.sbiID, b.sbiversione, f.forRagioneSociale, t.tseDescrizione AS tipoServizio, b.sbiSerie, b.sbiDaNumero,
         b.sbiANumero, (IFNULL(b.sbiANumero, 0) - IFNULL(b.sbiDaNumero, 0) + 1) AS inseriti,
         (SELECT COUNT(*) FROM tbigliettisupratica c WHERE c.sbiid = b.sbiID) AS utilizzati, b.sbiCodiceIATA, b.filID,
         b.forID, b.tseID
  FROM tseriebiglietti b LEFT JOIN tfornitori f ON f.forID = b.forID LEFT JOIN ttipiservizio t ON t.tseID = b.tseID;
CREATE OR REPLACE VIEW vtipiservizio AS
  SELECT t.tseID, t.tseCodice, t.tseDescrizione AS descrizione FROM ttipiservizio t;
CREATE OR REPLACE VIEW vtktcongiunti AS
  SELECT c.tcoID, c.tcoversione, c.taeID, CONCAT(IFNULL(c.tcoSerie, ''), ' ', IFNULL(c.tcoNumero, '')) AS serieENumero,
         f.forCodice, f.forRagioneSociale, c.tcoSerie, c.tcoNumero
  FROM ttktcongiunti c LEFT JOIN tservizi s ON s.serID = c.taeID LEFT JOIN tfornitori f ON f.forID = s.forID;
-- clienti e fornitori in una lista: cfid chiave testuale (tipo + id), id numerico, tipo 'C'/'F'
CREATE OR REPLACE VIEW vclientifornitori AS
  SELECT CONCAT('C', c.cliID) AS cfid, c.cliID AS id, 'C' AS tipo, c.cliCodice AS codice, c.cliRagioneSociale AS ragioneSociale,
         CONCAT(IFNULL(p.pcoMastro, ''), IFNULL(p.pcoConto, ''), IFNULL(p.pcoSottoConto, '')) AS mastroContoSottoconto,
         c.splitPayment, c.pcoIDCliente AS pcoID, c.pcoIDCosti AS pcoidCosti, c.pcoIDRicavi AS pcoidRicavi,
         NULL AS cassaPrevidenziale, NULL AS ritenutaAcconto, NULL AS tipoRitenuta, NULL AS causPagRritenuta,
         NULL AS cassaSoggRitenuta, NULL AS tipoCassaPrevidenziale, NULL AS ivaCassaPrevidenziale,
         c.cliPartitaIVA AS partitaiva, c.cliCodiceFiscale AS codicefiscale, c.cliIndirizzo AS indirizzo, c.cliCAP AS cap,
         c.cliCitta AS citta, c.cliProvincia AS provincia, n.nazCodice AS nazcodice
  FROM tclienti c LEFT JOIN tpianoconti p ON p.pcoID = c.pcoIDCliente LEFT JOIN tnazioni n ON n.nazID = c.nazID
  UNION ALL
  SELECT CONCAT('F', f.forID), f.forID, 'F', f.forCodice, f.forRagioneSociale,
         CONCAT(IFNULL(p.pcoMastro, ''), IFNULL(p.pcoConto, ''), IFNULL(p.pcoSottoConto, '')),
         f.splitPayment, f.pcoID, f.pcoIDCosti, f.pcoIDRicavi, f.cassaPrevidenziale, f.ritenutaAcconto, f.tipoRitenuta,
         f.causPagRritenuta, f.cassaSoggRitenuta, f.tipoCassaPrevidenziale, f.ivaCassaPrevidenziale, f.forPartitaIVA,
         f.forCodiceFiscale, f.forIndirizzo, f.forCAP, f.forCitta, f.forProvincia, n.nazCodice
  FROM tfornitori f LEFT JOIN tpianoconti p ON p.pcoID = f.pcoID LEFT JOIN tnazioni n ON n.nazID = f.nazID;
-- fornitori (FO<forID>) e fornitori voucher (FV<fvoID>) dei voucher, biglietti e sistemazioni
CREATE OR REPLACE VIEW vfornitoricombo AS
  SELECT CONCAT('FO', f.forID) AS id, f.forID AS forid, f.forCodice AS codice, f.forRagioneSociale AS ragioneSociale,
         f.forIndirizzo AS indirizzo, f.forCAP AS CAP, f.forCitta AS citta, f.forProvincia AS provincia,
         (SELECT c.conTelefono FROM tcontatti c WHERE c.forID = f.forID LIMIT 1) AS telefono,
         (SELECT c.conFax FROM tcontatti c WHERE c.forID = f.forID LIMIT 1) AS fax,
         (SELECT c.conEMail FROM tcontatti c WHERE c.forID = f.forID LIMIT 1) AS email
  FROM tfornitori f
  UNION ALL
  SELECT CONCAT('FV', v.fvoID), v.forID, v.fvoCodice, v.fvoRagioneSociale, v.fvoIndirizzo, v.fvoCAP, v.fvoCitta,
         v.fvoProvincia, v.fvoTelefono, v.fvoFax, v.fvoEMail
  FROM tfornitorivoucher v;
CREATE OR REPLACE VIEW vsegnalazioni AS
  SELECT s.segID, s.segversione, t.tisDescrizione, s.segForm AS frmDescrizione, s.segCampo, s.segDescrizione,
         o.opeDescrizione, s.segData, s.segPriorita, s.segStato, s.opeID, s.tisID
  FROM tsegnalazioni s LEFT JOIN ttipisegnalazione t ON t.tisID = s.tisID LEFT JOIN toperatori o ON o.opeID = s.opeID;
CREATE OR REPLACE VIEW vutenti AS
  SELECT o.opeID, o.opeversione, o.opeUsername, o.cognome, o.nome, o.opeFiltroIP, o.opeLivelloCOGE, o.opeLivelloADV,
         o.opeDescrizione
  FROM toperatori o;
-- il codice azienda digitato al login viene dall'elenco delle aziende del server (tabella azienda di server.sql)
CREATE OR REPLACE VIEW vaziende AS
  SELECT a.aziid AS aziID, a.azicodice, a.aziragionesociale FROM azienda a;
-- anni contabili di una filiale (registri IVA, automatismi e pratiche)
CREATE OR REPLACE VIEW vanni AS
  SELECT DISTINCT r.rivAnno AS anno, r.filId AS filid FROM tregistriiva r WHERE r.rivAnno IS NOT NULL
  UNION SELECT DISTINCT a.anno, a.filId FROM tautomatismicausali a WHERE a.anno IS NOT NULL
  UNION SELECT DISTINCT p.praAnno, p.filID FROM tpratiche p WHERE p.praAnno IS NOT NULL;
-- filiali con le causali dell'anno (tautomatismicausali) lette dalle combo delle fatture: una riga per filiale e anno
-- dei suoi automatismi (le schermate filtrano su anno), o una con l'anno corrente se non ne ha; si scrive su tfiliali
CREATE OR REPLACE VIEW vfiliali AS
  SELECT f.*, IFNULL(a.anno, YEAR(CURDATE())) AS anno,
         a.DIR_FATT AS dir_fatt, a.EM_AUT_CRED AS em_aut_cred, a.EM_AUT_DEB AS em_aut_deb, a.EM_FATT_BSP AS em_fatt_bsp,
         a.EM_FATT_COMM AS em_fatt_comm, a.EM_FATT_LIB AS em_fatt_lib, a.EM_NC_BSP AS em_nc_bsp, a.EM_NC_COMM AS em_nc_comm,
         a.EM_NC_LIB AS em_nc_lib, a.FNUM_74TER AS fnum_74ter, a.NUM_74TER AS num_74ter, a.PA_DIR_FATT AS pa_dir_fatt,
         a.PA_FNUM_74TER AS pa_fnum_74ter, a.PA_NUM_74TER AS pa_num_74ter, a.PA_RIC_FATT AS pa_ric_fatt,
         a.PA_SDIR_FATT AS pa_sdir_fatt, a.SRIC_FATT AS pa_sric_fatt, a.RIC_AUT_CRED AS ric_aut_cred,
         a.RIC_AUT_DEB AS ric_aut_deb, a.RIC_FATT AS ric_fatt, a.RIC_FATT_74TER AS ric_fatt_74ter,
         a.RIC_FATT_SSING AS ric_fatt_ssing, a.RIC_NC_74TER AS ric_nc_74ter, a.RIC_NC_SSING AS ric_nc_ssing,
         a.SDIR_FATT AS sdir_fatt, a.SRIC_FATT AS sric_fatt
  FROM tfiliali f LEFT JOIN tautomatismicausali a ON a.filId = f.filID;
CREATE OR REPLACE VIEW vplanningautobus AS
  SELECT t.tauID AS aauID, t.tauDesc AS mezModello, t.tauDesc AS CognomeNome, CAST(t.tauID AS CHAR) AS aauMatricola
  FROM ttipiautobus t;
CREATE OR REPLACE VIEW vplanningbarche AS
  SELECT t.tauID AS mezID, t.tauDesc AS mezModello, t.tauDesc AS CognomeNome, CAST(t.tauID AS CHAR) AS aauMatricola
  FROM ttipiautobus t WHERE 1 = 0;
CREATE OR REPLACE VIEW vscadenzeutente AS
  SELECT s.segID AS ID, s.segForm AS Form, s.segRiferimento AS Record, s.segDescrizione AS Descrizione,
         s.segDataChiusura AS Data, CAST(NULL AS CHAR) AS Modulo
  FROM tsegnalazioni s WHERE s.segDataChiusura IS NOT NULL;

-- ---------------------------------------------------------------- pratiche e servizi
CREATE OR REPLACE VIEW vricercapratiche AS
  SELECT p.praID, p.praversione, p.praDataVendita,
         (SELECT MIN(COALESCE(s.taeDataPartenza, s.tfeDataPartenza, s.tmaDataPartenza, s.hotDataIn, s.nolDataRitiro,
                 s.varDataPartenza, s.viaDataPartenza)) FROM tservizi s WHERE s.praID = p.praID) AS dataPartenza,
         p.praDataScadenza, c.cliRagioneSociale, p.praDescrizione,
         (SELECT MIN(f.forRagioneSociale) FROM tservizi s JOIN tfornitori f ON f.forID = s.forID WHERE s.praID = p.praID) AS forRagioneSociale,
         p.praTipo,
         (SELECT SUM(s.serCommissioneFornitore) FROM tservizi s WHERE s.praID = p.praID) AS commissioniFornitore,
         o.opeDescrizione, fi.filRagioneSociale,
         (SELECT SUM(s.serImportoVendita) FROM tservizi s WHERE s.praID = p.praID) AS importo,
         p.praSaldo, p.praNumero, p.praImportoServizi AS praimportoservizi, p.praDiritti AS diritti, p.praRicarico AS ricarichi,
         (IFNULL(p.praIncassiDiretti, 0) + IFNULL(p.praIncassiIndiretti, 0) - IFNULL(p.praRimborsi, 0)) AS incassiRimborsi,
         p.praSconto AS sconto, p.praIDDuplicataDa,
         (SELECT SUM(s.serImportoVendita) FROM tservizi s WHERE s.praID = p.praID) AS importovendita,
         (SELECT MAX(t.fatDataDocumento) FROM tfatture t JOIN tfatturecorpo fc ON fc.fatID = t.fatID JOIN tservizi s ON s.serID = fc.serID
           WHERE s.praID = p.praID) AS datafattura,
         (SELECT COUNT(*) FROM tservizi s WHERE s.praID = p.praID AND s.esportatoincoge = 1) AS esportato,
         (SELECT SUM(fc.fcoImportoTotale) FROM tfatturecorpo fc JOIN tservizi s ON s.serID = fc.serID WHERE s.praID = p.praID) AS importofatturato,
         CAST(NULL AS DECIMAL(18,6)) AS mimpositivo, CAST(NULL AS DECIMAL(18,6)) AS mcompiva,
         (SELECT COUNT(*) FROM tservizi s WHERE s.praID = p.praID AND s.fatturato = 1) AS fatturato,
         (SELECT COUNT(*) FROM tpagamentifornitori pf WHERE pf.praID = p.praID) AS pagatofornitore,
         CAST(NULL AS DECIMAL(18,6)) AS mtotdocumento,
         (SELECT SUM(s.serCommissioneCliente) FROM tservizi s WHERE s.praID = p.praID) AS commissioniCliente,
         p.praIncassiDiretti AS incassiDiretti, p.praRimborsi AS rimborsiDiretti, p.praIncassiIndiretti AS incassiIndiretti,
         CAST(0 AS DECIMAL(18,6)) AS rimborsiIndiretti, p.praFinanziamenti AS finanziamenti, p.praAnno, p.cliID, p.filID, p.opeID,
         p.comID, p.praPropostaImpegnativa, p.praStatoDocumenti, p.praControllatoEC, p.praDataEC, p.praStato
  FROM tpratiche p LEFT JOIN tclienti c ON c.cliID = p.cliID LEFT JOIN toperatori o ON o.opeID = p.opeID
       LEFT JOIN tfiliali fi ON fi.filID = p.filID;
CREATE OR REPLACE VIEW vpraticheassociate AS
  SELECT p.praID, p.praversione, fi.filRagioneSociale, p.praNumero, p.praAnno, p.praTipo, c.cliRagioneSociale,
         p.praImportoServizi, p.praIDDuplicataDa
  FROM tpratiche p LEFT JOIN tclienti c ON c.cliID = p.cliID LEFT JOIN tfiliali fi ON fi.filID = p.filID;
CREATE OR REPLACE VIEW vpratichefornitori AS
  SELECT DISTINCT p.praID, p.praNumero, p.praAnno, p.praDescrizione, f.forRagioneSociale, s.forID
  FROM tpratiche p JOIN tservizi s ON s.praID = p.praID LEFT JOIN tfornitori f ON f.forID = s.forID
       JOIN ttipiservizio t ON t.tseID = s.tseID WHERE t.tseCodice = '7T';
CREATE OR REPLACE VIEW vtktaerei AS
  SELECT s.serID, s.serversione, s.serID AS taeID, f.forRagioneSociale, s.taePasseggero, s.taeDestinazione AS itinerario,
         s.serImportoVendita, CONCAT(IFNULL(s.taeSerieBiglietto, ''), ' ', IFNULL(s.taeNumeroBiglietto, '')) AS serieENumeroBiglietto,
         (SELECT COUNT(*) FROM ttktcongiunti c WHERE c.taeID = s.serID) AS numeroBigliettiCongiunti,
         (SELECT MIN(b.sbiCodiceIATA) FROM tseriebiglietti b WHERE b.sbiSerie = s.taeSerieBiglietto) AS CCCFIata,
         s.serCommissioneFornitore, s.serCommissioneCliente, s.serDiritti, s.serRicarico, s.serImportoStorno, s.forID AS forId,
         s.esportatoincoge, s.serStornato, s.taeVoid, s.praID, s.tseID, s.taeSerieBiglietto, s.taeNumeroBiglietto
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID LEFT JOIN tfornitori f ON f.forID = s.forID
  WHERE t.tseCodice = 'AE';
CREATE OR REPLACE VIEW vtktferroviari AS
  SELECT s.serID, s.serversione, s.serID AS tfeID, f.forRagioneSociale, s.tfePasseggero, s.tfeItinerario, s.serImportoVendita,
         CONCAT(IFNULL(s.tfeSerieBiglietto, ''), ' ', IFNULL(s.tfeNumeroBiglietto, '')) AS serieENumeroBiglietto,
         s.tfePosFS AS POSFS, s.serCommissioneFornitore, s.serCommissioneCliente, s.serDiritti, s.serRicaricoPerc, s.serRicarico,
         s.serImportoStorno, s.serDirittiPerc, s.forID AS forId, s.serStornato, s.tfeVoid, s.praID, s.tseID,
         s.tfeSerieBiglietto, s.tfeNumeroBiglietto
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID LEFT JOIN tfornitori f ON f.forID = s.forID
  WHERE t.tseCodice = 'FS';
CREATE OR REPLACE VIEW vtktmarittimi AS
  SELECT s.serID, s.serversione, s.serID AS tmaID, f.forRagioneSociale, s.tmaPasseggero, s.tmaItinerario, s.serImportoVendita,
         CONCAT(IFNULL(s.tmaSerieBiglietto, ''), ' ', IFNULL(s.tmaNumeroBiglietto, '')) AS serieENumeroBiglietto,
         s.tmaSoloPrenotazione AS soloPrenotazione, s.serCommissioneFornitore, s.serCommissioneCliente, s.serDiritti,
         s.serRicaricoPerc, s.serRicarico, s.serImportoStorno, s.serDirittiPerc, s.forID AS forId, s.praID, s.tseID,
         s.tmaSerieBiglietto, s.tmaNumeroBiglietto
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID LEFT JOIN tfornitori f ON f.forID = s.forID
  WHERE t.tseCodice = 'MA';
CREATE OR REPLACE VIEW vnoleggi AS
  SELECT s.serID, s.serversione, f.forRagioneSociale, s.nolPasseggero, n.tnoDescrizione, s.serImportoVendita, s.nolDataRitiro,
         s.nolDataConsegna, s.nolSoloPrenotazione AS soloPrenotazione, s.serCommissioneFornitore, s.serCommissioneCliente,
         s.serImportoStorno, s.serDirittiPerc, s.serDiritti, s.serRicaricoPerc, s.serRicarico, s.forID AS forId, s.praID, s.tseID
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID LEFT JOIN tfornitori f ON f.forID = s.forID
       LEFT JOIN ttipinoleggio n ON n.tnoID = s.tnoID
  WHERE t.tseCodice = 'NO';
CREATE OR REPLACE VIEW vvarie AS
  SELECT s.serID, s.serversione, s.serID AS varID, f.forRagioneSociale, s.varPasseggero, v.tvaDescrizione, s.serImportoVendita,
         s.varNumeroPax, s.forID AS forId, s.serImportoStorno, s.serCommissioneFornitore, s.serCommissioneCliente, s.serDiritti,
         s.serRicarico, s.praID, s.tseID
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID LEFT JOIN tfornitori f ON f.forID = s.forID
       LEFT JOIN ttipivarie v ON v.tvaID = s.tvaID
  WHERE t.tseCodice = 'VA';
CREATE OR REPLACE VIEW vviaggicommissione AS
  SELECT s.serID, s.serversione, f.forRagioneSociale, s.viaDescrizione, s.viaDataPartenza, s.viaDataRientro, s.serImportoVendita,
         s.viaIvaInclusa, s.serCommissioneFornitore, s.serCommissioneCliente, s.serDiritti, s.praID, s.tseID, s.serID AS viaID
  FROM tservizi s LEFT JOIN tfornitori f ON f.forID = s.forID;
CREATE OR REPLACE VIEW vquoteviaggi AS
  SELECT q.qviID, q.qviversione, IFNULL(t.quoDescrizione, q.qviQuota) AS quoDescrizione, q.qviImportoUnitario, q.qviNumeroPax,
         q.qviImportoTotale, q.qviCommissioneFornitore, q.qviCommissioneFornitorePerc, q.qviCommissioneCliente,
         q.qviCommissioneClientePerc, q.qviRicarico, q.viaID, q.quoID
  FROM tquoteviaggi q LEFT JOIN tquote t ON t.quoID = q.quoID;
CREATE OR REPLACE VIEW vpartecipanti AS
  SELECT p.parID, p.parversione, p.parCognomeNome, p.parTelefono, p.parDataNascita, p.parSesso, n.nazDescrizione AS parNazione,
         (p.parCognomeNome IN (SELECT x.pclCognomeNome FROM tpasseggericliente x)) AS associato, p.parTipo, p.parPassaporto,
         p.nazId, p.parIndirizzo, p.parCap, p.parCitta, p.parNumeroStanza, p.parNumeroPosto, p.cpsID AS cpsId,
         IFNULL(p.tcaID, c.tcaId) AS tcaId, f.forRagioneSociale AS RagioneSociale, t.tcaDescrizione, p.serID, p.viaID, p.cpmId
  FROM tpartecipanti p LEFT JOIN tnazioni n ON n.nazID = p.nazId LEFT JOIN tsistemazionisupratica c ON c.cpsID = p.cpsID
       LEFT JOIN ttipicamera t ON t.tcaID = IFNULL(p.tcaID, c.tcaId) LEFT JOIN tservizi s ON s.serID = p.serID
       LEFT JOIN tfornitori f ON f.forID = s.forID;
CREATE OR REPLACE VIEW vmezzisupratica AS
  SELECT m.cpmID, m.cpmversione, m.tauId, t.tauDesc, t.tauPosti, m.cpmNumero, m.praId
  FROM tmezzisupratica m LEFT JOIN ttipiautobus t ON t.tauID = m.tauId;
CREATE OR REPLACE VIEW vsistemazionisupratica AS
  SELECT c.cpsID, c.cpsversione, c.tcaId, t.tcaDescrizione, t.tcaPostiMinimo, t.tcaPostiMassimo, c.cpsNumero, c.praId,
         c.tspID, c.forCode
  FROM tsistemazionisupratica c LEFT JOIN ttipicamera t ON t.tcaID = c.tcaId;
CREATE OR REPLACE VIEW vbigliettisupratica AS
  SELECT c.cpbID, c.cpbversione, f.forRagioneSociale AS fornitore, b.sbiSerie AS sbiserie, b.sbiDaNumero AS sbidanumero,
         b.sbiANumero AS sbianumero, c.cpbNumero AS cpbnumero, c.praId, c.sbiid
  FROM tbigliettisupratica c LEFT JOIN tseriebiglietti b ON b.sbiID = c.sbiid LEFT JOIN tfornitori f ON f.forID = b.forID;
CREATE OR REPLACE VIEW vbigliettiutilizzati AS
  SELECT c.tcoID, CAST(c.tcoNumero AS SIGNED) AS numero, c.taeID AS idServizio, s.praID AS idPratica
  FROM ttktcongiunti c LEFT JOIN tservizi s ON s.serID = c.taeID;
CREATE OR REPLACE VIEW vvoucher AS
  SELECT v.vouID, v.vouversione, v.vouNumero, f.forRagioneSociale, v.vouIntestatario, v.vouDal, v.vouAl, v.vouNotti, v.forID,
         v.serID
  FROM tvoucher v LEFT JOIN tfornitori f ON f.forID = v.forID;
CREATE OR REPLACE VIEW vservizipratica AS
  SELECT s.serID, s.serversione, t.tseCodice, f.forRagioneSociale, p.cliID, p.praAnno, p.praTipo, p.praDataVendita,
         CAST(NULL AS DECIMAL(18,6)) AS aliquota_Diritti, CAST(NULL AS DECIMAL(18,6)) AS aliquota_ServizioSingolo,
         CAST(NULL AS DECIMAL(18,6)) AS aliquota_ServizioCommissioni, p.praSconto, p.praSaldo, p.praNumero, s.serImportoStorno,
         s.serCommissioneCliente, s.serRicarico, s.serDiritti,
         (SELECT SUM(a.cacImporto) FROM tcostiaccessori a WHERE a.praID = s.praID) AS cacImporto, s.cstID,
         CAST(NULL AS DECIMAL(18,6)) AS fcoIva, CAST(NULL AS DECIMAL(18,6)) AS fcoTotale, s.serImportoVendita,
         CAST(NULL AS SIGNED) AS civID_Diritti, CAST(0 AS SIGNED) AS escludi, s.praID,
         COALESCE(s.taeDestinazione, s.tfeDestinazione, s.tmaDestinazione) AS destinazione, s.serCommissioneFornitore,
         cs.cstTipo, s.varDescrizione, CAST(NULL AS SIGNED) AS fatNumero, CAST(NULL AS DATETIME) AS fatDataDocumento,
         CAST(NULL AS CHAR) AS fatNote, CAST(NULL AS CHAR) AS fatDescrizione, p.filID, CAST(NULL AS SIGNED) AS ccnID,
         CAST(NULL AS CHAR) AS rifAmministrativo, s.forID,
         (SELECT MIN(fc.fatID) FROM tfatturecorpo fc WHERE fc.serID = s.serID) AS fatID, s.serFattura, t.tseDescrizione,
         s.serDataStorno, s.serStornato, s.esportatoincoge, s.fatturato, s.serDirittiPerc, s.serRicaricoPerc,
         s.serCommissioneClientePerc, s.serCommissioneFornitorePerc,
         COALESCE(s.taePasseggero, s.tfePasseggero, s.tmaPasseggero, s.hotDescrizione, s.nolPasseggero, s.varDescrizione,
                  s.viaDescrizione) AS descrizioneServizio,
         c.cliRagioneSociale, p.praDescrizione, p.praIDDuplicataDa, s.tseID
  FROM tservizi s JOIN tpratiche p ON p.praID = s.praID LEFT JOIN ttipiservizio t ON t.tseID = s.tseID
       LEFT JOIN tfornitori f ON f.forID = s.forID LEFT JOIN tclienti c ON c.cliID = p.cliID
       LEFT JOIN tcodicistatistici cs ON cs.cstID = s.cstID;

-- ---------------------------------------------------------------- fatture
-- Fatture che contano per i servizi delle loro righe: la nota di credito che annulla una fattura (parent) conta col
-- genere di quella (fatTipologia) e insieme a quella, di segno opposto, cosi' che nessuna delle due conta e i servizi
-- della fattura annullata sono di nuovo da fatturare; una nota di credito emessa a se' conta come NC.
CREATE OR REPLACE VIEW vfatturevalide AS
  SELECT y.fatID, y.fatTipo FROM tfatture y
  WHERE NOT (y.fatTipo = 'NC' AND y.parent IS NOT NULL)
    AND NOT EXISTS (SELECT 1 FROM tfatture n WHERE n.parent = y.fatID AND n.fatTipo = 'NC');
-- Servizi da fatturare di fGestioneFatture (record 175/180 commissioni e autofatture ricevute, 181 autofatture
-- emesse, 183 fatture costi): daFatturare e' l'importo proposto; fatturata = 1 quando il servizio e' gia' in una
-- fattura di quel genere (il client filtra "daFatturare=0", che stubs.Filtri legge come fatturata = 0).
-- Codice IVA proposto per le commissioni: quello dell'automatismo IVA della filiale e dell'anno per il tipo servizio.
-- La commissione dei viaggi 74ter (7T) e' quella dell'agenzia intermediaria, che boQuote74Ter scrive in serCommissioneCliente.
CREATE OR REPLACE VIEW vivacommissioni AS
  SELECT s.serID, IF(t.tseCodice = '7T', s.serCommissioneCliente, s.serCommissioneFornitore) AS commissione,
         CASE t.tseCodice WHEN 'HT' THEN a.civID_H_SCN WHEN 'NO' THEN a.civID_NL_SCN WHEN 'VC' THEN a.civID_VC_SCN
                          WHEN 'VA' THEN a.civID_V_IVA ELSE a.civID_TK_SCN END AS civID
  FROM tservizi s JOIN tpratiche p ON p.praID = s.praID LEFT JOIN ttipiservizio t ON t.tseID = s.tseID
       LEFT JOIN tautomatismiiva a ON a.filId = p.filID AND a.anno = p.praAnno;
CREATE OR REPLACE VIEW vfatturecommissioni AS
  SELECT s.serID, s.serversione, p.praNumero, s.forID, p.filID, p.cliID, f.pcoID, CAST(0 AS SIGNED) AS modificaPratica,
         CAST(0 AS SIGNED) AS escludi, f.forRagioneSociale, c.cliRagioneSociale, t.tseDescrizione,
         IFNULL(v.commissione, 0) AS daFatturare,
         ROUND(IFNULL(v.commissione, 0) * IFNULL(i.civAliquota, 0) / 100, 2) AS fcoIva,
         IFNULL(v.commissione, 0) + ROUND(IFNULL(v.commissione, 0) * IFNULL(i.civAliquota, 0) / 100, 2) AS fcoTotale,
         v.civID, v.civID AS civID_Fco,
         CAST(NULL AS SIGNED) AS fatNumero, CAST(NULL AS CHAR) AS fatNote, CAST(0 AS SIGNED) AS fatRagDest,
         CAST(NULL AS CHAR) AS fatNumeroDocumento, CAST(NULL AS CHAR) AS fatTipo, CAST(NULL AS CHAR) AS fatDescrizione,
         CAST(NULL AS SIGNED) AS ccnID, CAST(NULL AS DATETIME) AS fatDataRegistrazione, CAST(NULL AS DATETIME) AS fatDataDocumento,
         CAST(0 AS SIGNED) AS contabile, CAST(0 AS SIGNED) AS isEsente, CAST(NULL AS CHAR) AS xml, CAST(NULL AS SIGNED) AS parent,
         CAST(NULL AS CHAR) AS an, f.rifAdmin AS rifAmministrativo, p.praAnno AS annoContabile,
         COALESCE(s.taeDataPartenza, s.tfeDataPartenza, s.tmaDataPartenza, s.hotDataIn, s.nolDataRitiro, s.varDataPartenza,
                  s.viaDataPartenza) AS dataPartenza,
         p.praDataVendita AS dataVendita, p.praTipo, t.tseCodice,
         IFNULL(COALESCE(s.taeVoid, s.tfeVoid, s.tmaVoid), 0) AS void, s.praID,
         EXISTS (SELECT 1 FROM tfatturecorpo x JOIN vfatturevalide y ON y.fatID = x.fatID
                 WHERE x.serID = s.serID AND y.fatTipo IN ('FC', 'NC', 'FB', 'RA')) AS fatturata
  FROM tservizi s JOIN tpratiche p ON p.praID = s.praID LEFT JOIN ttipiservizio t ON t.tseID = s.tseID
       LEFT JOIN tfornitori f ON f.forID = s.forID LEFT JOIN tclienti c ON c.cliID = p.cliID
       LEFT JOIN vivacommissioni v ON v.serID = s.serID LEFT JOIN tcodiciiva i ON i.civID = v.civID;
CREATE OR REPLACE VIEW vautofatture AS
  SELECT c.*, EXISTS (SELECT 1 FROM tfatturecorpo x JOIN vfatturevalide y ON y.fatID = x.fatID
                      WHERE x.serID = c.serID AND y.fatTipo = 'EA') AS fatturataea
  FROM vfatturecommissioni c;
-- costi dei servizi (C7 pratiche 74ter, CS servizi singoli): il netto dovuto al fornitore, IVA inclusa; il codice IVA
-- proposto e' quello dell'automatismo IVA della filiale per il regime 74ter o per il tipo servizio, come nelle vendite
CREATE OR REPLACE VIEW vfatturecosti AS
  SELECT s.serID, s.serversione, p.praNumero, s.forID, p.filID, p.cliID, f.pcoID, CAST(0 AS SIGNED) AS modificaPratica,
         CAST(0 AS SIGNED) AS escludi, f.forRagioneSociale, c.cliRagioneSociale, t.tseDescrizione,
         IFNULL(s.serImportoVendita, 0) - IFNULL(s.serCommissioneFornitore, 0) - ROUND((IFNULL(s.serImportoVendita, 0)
           - IFNULL(s.serCommissioneFornitore, 0)) * IFNULL(i.civAliquota, 0) / (100 + IFNULL(i.civAliquota, 0)), 2) AS daFatturare,
         ROUND((IFNULL(s.serImportoVendita, 0) - IFNULL(s.serCommissioneFornitore, 0)) * IFNULL(i.civAliquota, 0)
           / (100 + IFNULL(i.civAliquota, 0)), 2) AS fcoIva, IFNULL(s.serImportoVendita, 0) - IFNULL(s.serCommissioneFornitore, 0) AS fcoTotale,
         i.civID, i.civID AS civID_Fco,
         CAST(NULL AS SIGNED) AS fatNumero, CAST(NULL AS CHAR) AS fatNote, CAST(0 AS SIGNED) AS fatRagDest,
         CAST(NULL AS CHAR) AS fatNumeroDocumento, CAST(NULL AS CHAR) AS fatTipo, CAST(NULL AS CHAR) AS fatDescrizione,
         CAST(NULL AS SIGNED) AS ccnID, CAST(NULL AS DATETIME) AS fatDataRegistrazione, CAST(NULL AS DATETIME) AS fatDataDocumento,
         CAST(0 AS SIGNED) AS contabile, IFNULL(s.varEsente, 0) AS isEsente, CAST(NULL AS CHAR) AS xml, CAST(NULL AS SIGNED) AS parent,
         CAST(NULL AS CHAR) AS an, f.rifAdmin AS rifAmministrativo, p.praAnno AS annoContabile,
         COALESCE(s.taeDataPartenza, s.tfeDataPartenza, s.tmaDataPartenza, s.hotDataIn, s.nolDataRitiro, s.varDataPartenza,
                  s.viaDataPartenza) AS dataPartenza,
         p.praDataVendita AS dataVendita, p.praTipo, t.tseCodice,
         IFNULL(COALESCE(s.taeVoid, s.tfeVoid, s.tmaVoid), 0) AS void, s.praID,
         EXISTS (SELECT 1 FROM tfatturecorpo x JOIN vfatturevalide y ON y.fatID = x.fatID
                 WHERE x.serID = s.serID AND y.fatTipo IN ('C7', 'CS', 'CR', 'CG')) AS fatturata
  FROM tservizi s JOIN tpratiche p ON p.praID = s.praID LEFT JOIN ttipiservizio t ON t.tseID = s.tseID
       LEFT JOIN tfornitori f ON f.forID = s.forID LEFT JOIN tclienti c ON c.cliID = p.cliID
       LEFT JOIN tautomatismiiva a ON a.filId = p.filID AND a.anno = p.praAnno
       LEFT JOIN tcodiciiva i ON i.civID = CASE WHEN p.praTipo = '7' THEN a.civID_74T_ICE ELSE
                                   CASE t.tseCodice WHEN 'HT' THEN a.civID_H_SSN WHEN 'NO' THEN a.civID_NL_SSN
                                                    WHEN 'VA' THEN a.civID_V_IVA ELSE a.civID_TK_SSN END END;
-- Cancellazione di una fattura (deleteRecords sul record 64): con lei le sue righe; un servizio che non e' piu'
-- in una fattura di vendita torna non fatturato, un incasso torna da fatturare.
CREATE OR REPLACE TRIGGER tfatture_elimina AFTER DELETE ON tfatture FOR EACH ROW
  DELETE FROM tfatturecorpo WHERE fatID = OLD.fatID;
CREATE OR REPLACE TRIGGER tfatture_elimina_incassi AFTER DELETE ON tfatture FOR EACH ROW
  UPDATE tincassi SET fatID = NULL WHERE fatID = OLD.fatID;
CREATE OR REPLACE TRIGGER tfatturecorpo_elimina AFTER DELETE ON tfatturecorpo FOR EACH ROW
  UPDATE tservizi s SET s.fatturato = EXISTS (SELECT 1 FROM tfatturecorpo x JOIN vfatturevalide y ON y.fatID = x.fatID
                                             WHERE x.serID = s.serID AND y.fatTipo IN ('FS', 'F7', 'FV', 'FI', 'SM', 'FD'))
  WHERE s.serID = OLD.serID;
-- Servizi e quote da fatturare al cliente (fFattura74Ter, fFatturaSmart, record 232): una riga per servizio, o per
-- quota dei viaggi; fatturata = 1 quando il servizio e' gia' in una fattura di vendita; il codice IVA proposto e'
-- quello dell'automatismo IVA della filiale per il regime 74ter (pratiche di tipo 7) o per il tipo servizio.
CREATE OR REPLACE VIEW vquoteservizidafatturare AS
  SELECT s.serID, s.serversione, CAST(0 AS SIGNED) AS escludi, p.praNumero,
         COALESCE(s.viaDescrizione, s.hotDescrizione, s.varDescrizione, t.tseDescrizione) AS descrizioneServizio,
         s.serImportoVendita,
         ROUND(IFNULL(s.serImportoVendita, 0) - IFNULL(s.serImportoVendita, 0) / (1 + IFNULL(i.civAliquota, 0) / 100), 2) AS fcoIva,
         s.serImportoVendita AS fcoTotale,
         COALESCE(q.qviImportoUnitario, s.serImportoVendita) AS qviImportoUnitario, CAST(NULL AS DECIMAL(18,6)) AS importoEsente,
         COALESCE(q.qviNumeroPax, 1) AS qviNumeroPax, COALESCE(q.qviImportoTotale, s.serImportoVendita) AS qviImportoTotale,
         v.civID AS civID_ServizioSingolo, i.civAliquota AS aliquota_ServizioSingolo,
         CAST(NULL AS SIGNED) AS civID_Esente, CAST(NULL AS DECIMAL(18,6)) AS aliquota_Esente, CAST(NULL AS CHAR) AS descr_Esente,
         COALESCE(s.taeDestinazione, s.tfeDestinazione, s.tmaDestinazione) AS destinazione, cs.cstTipo, s.varDescrizione,
         t.tseCodice, IFNULL(qt.quoDescrizione, q.qviQuota) AS quoDescrizione, CAST(NULL AS SIGNED) AS fatNumero,
         CAST(NULL AS DATETIME) AS fatDataDocumento, CAST(NULL AS CHAR) AS fatNote, CAST(NULL AS CHAR) AS fatDescrizione,
         CAST(NULL AS CHAR) AS fatTipo, p.cliID, p.filID, CAST(NULL AS SIGNED) AS ccnID, s.praID, s.forID, p.praTipo,
         EXISTS (SELECT 1 FROM tfatturecorpo x JOIN vfatturevalide y ON y.fatID = x.fatID
                 WHERE x.serID = s.serID AND y.fatTipo IN ('F7', 'FS', 'FV', 'SM')) AS fatturata
  FROM tservizi s JOIN tpratiche p ON p.praID = s.praID LEFT JOIN ttipiservizio t ON t.tseID = s.tseID
       LEFT JOIN tquoteviaggi q ON q.viaID = s.serID LEFT JOIN tquote qt ON qt.quoID = q.quoID
       LEFT JOIN tcodicistatistici cs ON cs.cstID = s.cstID
       LEFT JOIN (SELECT s2.serID,
                         CASE WHEN p2.praTipo = '7' THEN a2.civID_74T_ICE ELSE
                           CASE t2.tseCodice WHEN 'HT' THEN a2.civID_H_SSN WHEN 'NO' THEN a2.civID_NL_SSN
                                             WHEN 'VA' THEN a2.civID_V_IVA ELSE a2.civID_TK_SSN END END AS civID
                  FROM tservizi s2 JOIN tpratiche p2 ON p2.praID = s2.praID LEFT JOIN ttipiservizio t2 ON t2.tseID = s2.tseID
                       LEFT JOIN tautomatismiiva a2 ON a2.filId = p2.filID AND a2.anno = p2.praAnno) v ON v.serID = s.serID
       LEFT JOIN tcodiciiva i ON i.civID = v.civID;
CREATE OR REPLACE VIEW velencofatture AS
  SELECT t.fatID, t.fatversione, t.fatTipo, t.fatDataDocumento, t.fatDescrizione, t.fatImponibile AS imponibile,
         t.fatImposta AS iva, t.fatTotale AS totale, t.fatNumero,
         (SELECT MIN(p.praNumero) FROM tfatturecorpo fc JOIN tservizi s ON s.serID = fc.serID JOIN tpratiche p ON p.praID = s.praID
           WHERE fc.fatID = t.fatID) AS praNumero,
         t.fatCode, t.fatDataRegistrazione, IFNULL(c.cliRagioneSociale, f.forRagioneSociale) AS ragioneSociale,
         t.fatImposta AS fciva, IFNULL(c.pa, f.pa) AS fatpa, IFNULL(t.status, 0) AS status, t.fatTipologia AS tipoFattura, t.cliID, t.filID, t.forID,
         IFNULL(t.esportatoincoge, 0) + 0 AS esportato, IFNULL(t.fatNumeroDocumento, CAST(t.fatNumero AS CHAR)) AS numerodocumento,
         CAST(IFNULL(t.status, 0) AS CHAR) AS stato,
         t.fatAnno,
         (SELECT MIN(s.praID) FROM tfatturecorpo fc JOIN tservizi s ON s.serID = fc.serID WHERE fc.fatID = t.fatID) AS praID,
         (SELECT MAX(m.movID) FROM tmovimenti m WHERE m.fatId = t.fatID) AS movid
  FROM tfatture t LEFT JOIN tclienti c ON c.cliID = t.cliID LEFT JOIN tfornitori f ON f.forID = t.forID;
CREATE OR REPLACE VIEW vdettagliofattura AS
  SELECT fc.fcoID, fc.fcoversione, fc.fcoID AS fclID, fc.fclPosizione, fc.fcoPosizione, fc.pcoID, fc.civID, fc.fclDescrizione,
         fc.fclImporto, IFNULL(fc.civCodice, i.civCodice) AS civCodice, fc.fcoDescrizione, fc.fcoImportoUnitario, fc.fcoQuantita,
         fc.fcoImportoTotale, p.praNumero, p.praTipo, p.praDescrizione, f.forCodice, f.forRagioneSociale, fc.fcoIva, fc.fcoTotale,
         fc.fclIva, fc.fclTotale, fc.fatID
  FROM tfatturecorpo fc LEFT JOIN tservizi s ON s.serID = fc.serID LEFT JOIN tpratiche p ON p.praID = s.praID
       LEFT JOIN tfornitori f ON f.forID = s.forID LEFT JOIN tcodiciiva i ON i.civID = fc.civID;
CREATE OR REPLACE VIEW vservizifattura AS
  SELECT s.serID, s.serversione, fc.fatID, fc.fcoQuantita, fc.fcoImportoTotale, p.praDataVendita, t.tseCodice, fc.fcoID,
         p.praNumero, s.praID, COALESCE(s.viaDescrizione, s.hotDescrizione, s.varDescrizione, t.tseDescrizione) AS descrizioneServizio,
         s.serImportoVendita, s.forID, f.forRagioneSociale
  FROM tfatturecorpo fc JOIN tservizi s ON s.serID = fc.serID LEFT JOIN tpratiche p ON p.praID = s.praID
       LEFT JOIN ttipiservizio t ON t.tseID = s.tseID LEFT JOIN tfornitori f ON f.forID = s.forID;
-- Pratiche da fatturare al cliente (fRicFatture74Ter, record 262): totale dei servizi, gia' fatturato (fatture di
-- vendita delle pratiche) e saldo da fatturare.
CREATE OR REPLACE VIEW vricfatture74ter AS
  SELECT p.praID, p.praversione, p.praNumero AS pranumero, p.praDataVendita AS datavendita,
         (SELECT MIN(COALESCE(s.viaDataPartenza, s.taeDataPartenza, s.tfeDataPartenza, s.tmaDataPartenza, s.hotDataIn,
                              s.nolDataRitiro, s.varDataPartenza)) FROM tservizi s WHERE s.praID = p.praID) AS datapartenza,
         p.praDataEC AS datasaldo, p.cliID AS cliid, c.cliRagioneSociale AS cliragionesociale, p.praDescrizione AS pradescrizione,
         t.totale AS importototale, t.totale AS importoservizi, CAST(NULL AS CHAR) AS civcodice,
         IFNULL(f.fatturato, 0) AS importofatturato, IFNULL(t.totale, 0) - IFNULL(f.fatturato, 0) AS dafatturare,
         p.praAnno, p.filID, p.praTipo
  FROM tpratiche p LEFT JOIN tclienti c ON c.cliID = p.cliID
       LEFT JOIN (SELECT praID, SUM(IFNULL(serImportoVendita, 0)) AS totale FROM tservizi GROUP BY praID) t ON t.praID = p.praID
       LEFT JOIN (SELECT s.praID, SUM(IFNULL(r.fcoTotale, 0)) AS fatturato FROM tfatturecorpo r JOIN tservizi s ON s.serID = r.serID
                  JOIN vfatturevalide y ON y.fatID = r.fatID WHERE y.fatTipo IN ('F7', 'FS', 'FV', 'SM') GROUP BY s.praID) f
         ON f.praID = p.praID;

-- ---------------------------------------------------------------- incassi, estratti conto, pagamenti
CREATE OR REPLACE VIEW vincassi AS
  SELECT i.incID, i.incversione, i.incDataPagamento, i.incImporto, m.mpaDescrizione, i.incDescrizionePagamento, i.incRimborso,
         i.incRimborso AS rimborso, i.eclid AS eclId, i.incNote, i.incStampato, i.fatID, i.cliID, i.praID, i.serID
  FROM tincassi i LEFT JOIN tmodalitapagamento m ON m.mpaID = i.mpaID;
-- saldo di un estratto conto: una riga per pratica, dovuto all'emissione meno gli incassi gia' registrati sull'estratto
CREATE OR REPLACE VIEW vsaldoec AS
  SELECT b.tcsID, p.filID AS filid, b.praID AS praid, p.praNumero AS pranumero, p.praDataVendita AS pradatavendita,
         p.praDescrizione,
         IFNULL(b.tcsDovuto, 0) - IFNULL((SELECT SUM(i.incImporto) FROM tincassi i WHERE i.eclid = b.eclID AND i.praID = b.praID), 0) AS dapagare,
         IFNULL((SELECT SUM(i.incImporto) FROM tincassi i WHERE i.eclid = b.eclID AND i.praID = b.praID), 0) AS pagato,
         e.eclNumero AS eclnumero, e.eclAnno AS eclanno, e.eclImportoBollo AS eclimportobollo,
         (SELECT c.mpaID FROM tclienti c WHERE c.cliID = e.cliID) AS mpaid,
         (SELECT m.pcoID FROM tclienti c JOIN tmodalitapagamento m ON m.mpaID = c.mpaID WHERE c.cliID = e.cliID) AS pcoid, e.eclID AS eclid
  FROM tecclientecorpo b JOIN teccliente e ON e.eclID = b.eclID JOIN tpratiche p ON p.praID = b.praID;
-- storico degli estratti conto: importi del corpo all'emissione; dovuto comprende il bollo
CREATE OR REPLACE VIEW vestratticontostorico AS
  SELECT e.eclID, e.eclversione, e.eclNumero, e.eclAnno, c.cliRagioneSociale, e.eclData AS ecldata,
         e.eclDescrizione AS ecldescrizione, t.fatNumero, t.fatDataDocumento, fi.filRagioneSociale,
         (SELECT SUM(b.tcsTotale) FROM tecclientecorpo b WHERE b.eclID = e.eclID) AS totaleEC,
         (SELECT SUM(b.tcsStorni) FROM tecclientecorpo b WHERE b.eclID = e.eclID) AS storni,
         (SELECT SUM(b.tcsDiritti) FROM tecclientecorpo b WHERE b.eclID = e.eclID) AS diritti,
         (SELECT SUM(b.tcsIncassi) FROM tecclientecorpo b WHERE b.eclID = e.eclID) AS incassi,
         (SELECT SUM(b.tcsRimborsi) FROM tecclientecorpo b WHERE b.eclID = e.eclID) AS rimborsi,
         (SELECT SUM(b.tcsRicarichi) FROM tecclientecorpo b WHERE b.eclID = e.eclID) AS provvigioni,
         (SELECT SUM(b.tcsSconti) FROM tecclientecorpo b WHERE b.eclID = e.eclID) AS sconti, e.eclImportoBollo,
         IFNULL((SELECT SUM(b.tcsDovuto) FROM tecclientecorpo b WHERE b.eclID = e.eclID), 0) + IFNULL(e.eclImportoBollo, 0) AS dovuto,
         e.filID, e.cliID, e.fatID,
         (SELECT COUNT(*) FROM tincassi i WHERE i.eclid = e.eclID) AS countIncassi, e.eclDaPratica
  FROM teccliente e LEFT JOIN tclienti c ON c.cliID = e.cliID LEFT JOIN tfatture t ON t.fatID = e.fatID
       LEFT JOIN tfiliali fi ON fi.filID = e.filID;
-- pratiche di un estratto conto periodico (record 331; righe del comando EstrattiContoCliente)
CREATE OR REPLACE VIEW vestratticontoperiodici AS
  SELECT p.praID, p.praAnno, p.praNumero, p.praTipo, p.praDataVendita, p.praDataEC, p.praDescrizione, p.cliID, c.cliCodice,
         c.cliRagioneSociale, p.filID, p.praImportoServizi AS totale, p.praStorno AS storni, p.praDiritti AS diritti,
         p.praRicarico AS ricarichi, p.praIncassiDiretti AS incassi, p.praRimborsi AS rimborsi, p.praSconto AS sconti,
         p.praSaldo AS dovuto
  FROM tpratiche p LEFT JOIN tclienti c ON c.cliID = p.cliID;
-- servizi delle pratiche da pagare ai fornitori (record 185): il pagamento proposto e' quanto resta dovuto; movID 0
-- perche' sono servizi e non fatture di servizi generali registrate in contabilita' (fPagamentoFornitori: movid=0)
CREATE OR REPLACE VIEW vpagamentofornitori AS
  SELECT s.serID, s.serversione, s.forID, CAST(NULL AS SIGNED) AS fatID,
         f.forCodice, f.forRagioneSociale, CAST(0 AS SIGNED) AS escludi,
         COALESCE(s.taeNumeroBiglietto, s.tfeNumeroBiglietto, s.tmaNumeroBiglietto, s.varNumeroBiglietto) AS numeroDocumento,
         p.praDataVendita AS dataVendita, s.serImportoVendita AS lordo,
         (IFNULL(s.serImportoVendita, 0) - IFNULL(s.serCommissioneFornitore, 0)) AS dovuto,
         (SELECT SUM(pf.pfoImportoPagato) FROM tpagamentifornitori pf WHERE pf.serID = s.serID) AS pagato,
         (IFNULL(s.serImportoVendita, 0) - IFNULL(s.serCommissioneFornitore, 0)
           - IFNULL((SELECT SUM(pf.pfoImportoPagato) FROM tpagamentifornitori pf WHERE pf.serID = s.serID), 0)) AS pagamento,
         ((IFNULL(s.serImportoVendita, 0) - IFNULL(s.serCommissioneFornitore, 0))
           <= IFNULL((SELECT SUM(pf.pfoImportoPagato) FROM tpagamentifornitori pf WHERE pf.serID = s.serID), 0)) AS chiuso,
         p.praDataScadenzaRichiesta,
         (SELECT MAX(pf.pfoDataPagamento) FROM tpagamentifornitori pf WHERE pf.serID = s.serID) AS pfoDataPagamento,
         CAST(0 AS SIGNED) AS movID, p.praNumero,
         c.cliRagioneSociale,
         COALESCE(s.taeDataPartenza, s.tfeDataPartenza, s.tmaDataPartenza, s.hotDataIn, s.nolDataRitiro, s.varDataPartenza,
                  s.viaDataPartenza) AS dataPartenza,
         s.serCommissioneFornitore AS serCommissioni, CAST(0 AS DECIMAL(18,6)) AS finanziamento,
         CONCAT(IFNULL(COALESCE(s.taeSerieBiglietto, s.tfeSerieBiglietto, s.tmaSerieBiglietto), ''), ' ',
                IFNULL(COALESCE(s.taeNumeroBiglietto, s.tfeNumeroBiglietto, s.tmaNumeroBiglietto), '')) AS biglietto,
         COALESCE(s.tfeItinerario, s.tmaItinerario, s.taeDestinazione) AS itinerario,
         COALESCE(s.taeTasse, s.tmaTasseComm, s.hotTasse) AS tasse, IFNULL(s.taeCartaCredito, 0) AS cartaDiCredito,
         COALESCE(s.taeSerieBiglietto, s.tfeSerieBiglietto, s.tmaSerieBiglietto) AS ordineBiglietteria,
         COALESCE(s.taeDestinazione, s.tfeDestinazione, s.tmaDestinazione) AS ordineDestinazione,
         CAST(0 AS SIGNED) AS pfoFornitoreContabile, CAST(0 AS SIGNED) AS modificaPratica, f.mpaID,
         CAST(NULL AS DECIMAL(18,6)) AS pfoSpese, CAST(NULL AS CHAR) AS pfonote, CAST(NULL AS SIGNED) AS pfonumero, s.praID,
         p.filID, p.cliID, t.tseCodice, p.praAnno AS anno, f.pcoID AS pcoid, f.cpaID, p.praDataVendita AS pradatavendita,
         p.praDataScadenzaRichiesta AS dataScadenza
  FROM tservizi s JOIN tpratiche p ON p.praID = s.praID LEFT JOIN tfornitori f ON f.forID = s.forID
       LEFT JOIN tclienti c ON c.cliID = p.cliID LEFT JOIN ttipiservizio t ON t.tseID = s.tseID;
-- viste a tabella singola (sottoquery scalari) dove il client cancella attraverso la vista: vstoricopagamenti,
-- vricercaclienti, vricercafornitori
CREATE OR REPLACE VIEW vstoricopagamenti AS
  SELECT pf.pfoID, pf.pfoversione, pf.forID AS forid, pf.filID AS filid, pf.pfoNumero AS pfonumero,
         pf.pfoDataPagamento AS pfodatapagamento,
         (SELECT f.forRagioneSociale FROM tfornitori f WHERE f.forID = pf.forID) AS forragionesociale,
         (SELECT m.mpaDescrizione FROM tmodalitapagamento m WHERE m.mpaID = pf.mpaID) AS mpadescrizione,
         pf.pfoImportoPagato AS pfoimportopagato, pf.pfoSpese AS pfospese, pf.movID AS movid, pf.serID AS serid,
         pf.fatID AS fatid, (SELECT mo.movNumero FROM tmovimenti mo WHERE mo.movID = pf.movID) AS movnumero,
         (SELECT mo.movDataRegistrazione FROM tmovimenti mo WHERE mo.movID = pf.movID) AS movreg, pf.praID AS praid,
         (SELECT p.praNumero FROM tpratiche p WHERE p.praID = pf.praID) AS pranumero, IFNULL(pf.smartmode, 0) AS smartmode,
         IFNULL(pf.pcoID, (SELECT f.pcoID FROM tfornitori f WHERE f.forID = pf.forID)) AS pcoid
  FROM tpagamentifornitori pf;
CREATE OR REPLACE VIEW vstoricopagamentidettaglio AS
  SELECT pf.pfoID, pf.pfoversione, f.forCodice AS forcodice, pf.forID AS forid, pf.pfoDataPagamento AS pfodatapagamento,
         m.mpaDescrizione AS mpadescrizione, o.opeDescrizione AS opedescrizione, pf.pfoNote AS pfonote,
         mo.movNumero AS movnumero, cc.ccnCodice AS ccncodice, mo.movDescrizioneCausale AS movdescrizionecausale,
         mo.movDataRegistrazione AS movdataregistrazione, p.praNumero AS pranumero, p.praDataVendita AS pradatavendita,
         pf.pfoImportoPagato AS pfoimportopagato, p.praDescrizione AS pradescrizione, f.forRagioneSociale AS forragionesociale,
         c.cliRagioneSociale AS cliragionesociale,
         COALESCE(s.taePasseggero, s.tfePasseggero, s.tmaPasseggero, s.hotPasseggero, s.nolPasseggero, s.varPasseggero) AS passeggero,
         t.tseCodice AS tsecodice, COALESCE(s.taeSerieBiglietto, s.tfeSerieBiglietto, s.tmaSerieBiglietto) AS seriebiglietto,
         COALESCE(s.taeNumeroBiglietto, s.tfeNumeroBiglietto, s.tmaNumeroBiglietto) AS numerobiglietto,
         pf.pfoNumero AS pfonumero, pf.filID AS filid, IFNULL(pf.pcoID, f.pcoID) AS pcoid
  FROM tpagamentifornitori pf LEFT JOIN tfornitori f ON f.forID = pf.forID LEFT JOIN tmodalitapagamento m ON m.mpaID = pf.mpaID
       LEFT JOIN tmovimenti mo ON mo.movID = pf.movID LEFT JOIN tcausalicontabili cc ON cc.ccnID = mo.ccnID
       LEFT JOIN toperatori o ON o.opeID = mo.opeID LEFT JOIN tservizi s ON s.serID = pf.serID
       LEFT JOIN tpratiche p ON p.praID = pf.praID LEFT JOIN tclienti c ON c.cliID = p.cliID
       LEFT JOIN ttipiservizio t ON t.tseID = s.tseID;
CREATE OR REPLACE VIEW vpagamentoairplus AS
  SELECT s.serID, s.serversione, s.praID, s.forID, f.forRagioneSociale, t.tseCodice,
         CONCAT(IFNULL(s.taeSerieBiglietto, ''), ' ', IFNULL(s.taeNumeroBiglietto, '')) AS biglietto, s.taePasseggero AS passeggero,
         s.serImportoVendita AS importo, CAST(0 AS SIGNED) AS escludi
  FROM tservizi s JOIN ttipiservizio t ON t.tseID = s.tseID LEFT JOIN tfornitori f ON f.forID = s.forID
  WHERE t.tseCodice = 'AE' AND s.taeCartaCredito = 1;
CREATE OR REPLACE VIEW vscadenze AS
  SELECT s.serID, s.serversione, p.cliID AS cliid, p.praNumero AS pranumero, p.filID AS filid, p.praAnno AS praanno,
         fi.filCodice AS filcodice, c.cliRagioneSociale AS cliragionesociale, p.praDescrizione AS pradescrizione,
         p.praDataScadenzaRichiesta AS pradatascadenzarichiesta, p.praImportoServizi AS praimportoservizi,
         CAST(NULL AS DATETIME) AS movdataregistrazione, CAST(NULL AS SIGNED) AS movnumero, p.praID AS praid,
         p.praSaldo AS prasaldo, p.praAnno AS anno
  FROM tservizi s JOIN tpratiche p ON p.praID = s.praID LEFT JOIN tclienti c ON c.cliID = p.cliID
       LEFT JOIN tfiliali fi ON fi.filID = p.filID
  WHERE s.serID = (SELECT MIN(x.serID) FROM tservizi x WHERE x.praID = p.praID);
CREATE OR REPLACE VIEW vaperturacassa AS
  SELECT a.acsID, a.acsversione, o.opeDescrizione AS opedescrizione, pc.pcoMastro, pc.pcoConto, pc.pcoSottoConto,
         pc.pcoDescrizione, fi.filRagioneSociale, a.acsImporto, a.filID, a.opeID, a.acsData AS data, a.pcoID,
         CAST(NULL AS DATETIME) AS dataStampa, CAST(0 AS SIGNED) AS stampaProvvisoria
  FROM taperturacassa a LEFT JOIN toperatori o ON o.opeID = a.opeID LEFT JOIN tpianoconti pc ON pc.pcoID = a.pcoID
       LEFT JOIN tfiliali fi ON fi.filID = a.filID;
CREATE OR REPLACE VIEW vmovimentimanualicassa AS
  SELECT m.mmaID, m.mmaversione, m.mmaData, t.mmcDescrizione, c.ccnDescrizione, m.mmaDescrizione,
         CONCAT(IFNULL(d.pcoMastro, ''), IFNULL(d.pcoConto, ''), IFNULL(d.pcoSottoConto, '')) AS contoDare,
         CONCAT(IFNULL(v.pcoMastro, ''), IFNULL(v.pcoConto, ''), IFNULL(v.pcoSottoConto, '')) AS contoAvere, m.mmaImporto,
         IFNULL(m.esportatoInCoge, 0) AS esportatoInCoge, m.filID, m.opeID
  FROM tmovimentimanualicassa m LEFT JOIN ttipimovimentimanualicassa t ON t.mmcID = m.mmcID
       LEFT JOIN tcausalicontabili c ON c.ccnID = m.ccnID LEFT JOIN tpianoconti d ON d.pcoID = m.pcoIDDare
       LEFT JOIN tpianoconti v ON v.pcoID = m.pcoIDAvere;
-- The progressive number of a manual cash movement is shown, never typed (fMovimentiManualiCassa): the maker's
-- server gives it; here a trigger numbers the movements of each year when a row comes without one.
CREATE OR REPLACE TRIGGER tmovimentimanualicassa_bi BEFORE INSERT ON tmovimentimanualicassa FOR EACH ROW
  SET NEW.mmaProgressivo = IFNULL(NEW.mmaProgressivo, (SELECT IFNULL(MAX(m.mmaProgressivo), 0) + 1 FROM tmovimentimanualicassa m
                                                       WHERE YEAR(m.mmaData) = YEAR(NEW.mmaData)));

-- ---------------------------------------------------------------- contabilita'
CREATE OR REPLACE VIEW vmastrini AS
  SELECT c.mcoID, CAST(NULL AS CHAR) AS alConto, CAST(NULL AS DATETIME) AS allaData, CAST(NULL AS CHAR) AS contropartite,
         CAST(NULL AS CHAR) AS elencoSottoconti, m.movNumero AS numeroMovimento,
         CONCAT(IFNULL(m.movProtocolloIva, ''), ' ', IFNULL(DATE_FORMAT(m.movCompetenzaIva, '%d/%m/%Y'), '')) AS protocolloECompetenzaIva,
         CAST(0 AS SIGNED) AS visualizzaSaldiAZero, pc.pcoClienteFornitore AS contoTipo, CAST(NULL AS CHAR) AS dalConto,
         CAST(NULL AS DATETIME) AS dallaData, m.filID AS filId, cc.ccnCodice AS movCcnCodice, m.movCompetenzaIva,
         m.movDataDocumento, m.movDataRegistrazione, IFNULL(c.mcoDescrizione, m.movDescrizioneCausale) AS movDescrizione,
         m.movID AS movId, c.mcoImportoAvere AS movImportoAvere, c.mcoImportoDare AS movImportoDare, m.movNumeroDocumento,
         m.movProtocolloIva, IFNULL(c.pcoIDDare, c.pcoIDAvere) AS pcoID, c.pcoIDAvere AS pcoIdAvere, c.pcoIDDare AS pcoIdDare,
         CAST(NULL AS DECIMAL(18,6)) AS saldoAttuale, CAST(NULL AS DECIMAL(18,6)) AS saldo,
         CAST(NULL AS DECIMAL(18,6)) AS saldoIniziale, m.movNumero, pc.pcoDescrizione AS descrizioneConto
  FROM tmovimenticorpo c JOIN tmovimenti m ON m.movID = c.movID LEFT JOIN tcausalicontabili cc ON cc.ccnID = m.ccnID
       LEFT JOIN tpianoconti pc ON pc.pcoID = IFNULL(c.pcoIDDare, c.pcoIDAvere);
-- valute con il loro cambio (record 251: combo delle valute e griglia di fValute; il cambio si scrive nel record 114)
CREATE OR REPLACE VIEW vvalute AS
  SELECT v.valID, v.valversione, v.valCodice, v.valDescrizione, IFNULL(v.cambio, v.vcaCambio) AS vcaCambio FROM tvalute v;
-- un passaggio dell'export in contabilita' (movNrPassaggio dato ai movimenti esportati insieme)
CREATE OR REPLACE VIEW vexportmovimenti AS
  SELECT m.movNrPassaggio AS movID, MAX(m.movDataImportazione) AS movDataImportazione,
         DATE_FORMAT(MAX(m.movDataImportazione), '%H:%i') AS oraImportazione, MAX(o.opeUsername) AS opeUserName,
         MAX(m.filID) AS filID, MAX(m.movAnno) AS movAnno, m.movNrPassaggio
  FROM tmovimenti m LEFT JOIN toperatori o ON o.opeID = m.opeIDImportazione
  WHERE m.movNrPassaggio IS NOT NULL GROUP BY m.movNrPassaggio;
CREATE OR REPLACE VIEW vexportimport AS
  SELECT m.movID, m.movNumero, m.movDataRegistrazione AS dataMovimento, m.movDescrizioneCausale AS descrizione,
         m.movRegistroIva AS registroIva, (SELECT SUM(c.mcoImportoDare) FROM tmovimenticorpo c WHERE c.movID = m.movID) AS importoDare,
         (SELECT SUM(c.mcoImportoAvere) FROM tmovimenticorpo c WHERE c.movID = m.movID) AS importoAvere, m.filID, m.movAnno
  FROM tmovimenti m;

-- ---------------------------------------------------------------- cattura biglietti (tabelle di server.sql)
CREATE OR REPLACE VIEW vtktextsair AS
  SELECT t.tkeID, t.destinazione, t.cssID, t.cstID, t.forId, t.tkeCcIata, t.tkeCodiceFornitore, t.tkeDescrizioneFornitore,
         t.tkeDataEmissione, t.tkeDataPartenza, t.tkeSerieBiglietto, t.tkeNumeroBiglietto, t.tkePasseggero, t.tkeImportoTotale,
         t.tkeDiritti, t.rimborso, CAST(0 AS SIGNED) AS dirittiModificati, CAST(0 AS SIGNED) AS ricarichiModificati,
         t.tkeItinerario, t.tkeRicarichi, t.taeID
  FROM ttktexts t;
CREATE OR REPLACE VIEW vtktextsrail AS
  SELECT r.tkeID, r.data_emissione, r.data_partenza, r.partenza_da, r.arrivo_a, r.serie_biglietto, r.numero_biglietto,
         r.codice_prenotazione, r.classe, r.importo, r.qta_pax_adulti, r.qta_pax_ragazzi, r.cstid, r.cssid, r.tfedestinazione,
         r.serId
  FROM ttktextsrail r;

-- ---------------------------------------------------------------- ricerche anagrafiche
CREATE OR REPLACE VIEW vricercaclienti AS
  SELECT c.cliID, c.cliversione, c.cliCodice, c.cliRagioneSociale, c.cliIndirizzo, c.cliPartitaIVA, c.cliCodiceFiscale, c.cliCAP,
         c.cliProvincia, c.cliCitta, c.cliEMail, c.cliTelefono, c.pcoIDCliente AS pcoid,
         (SELECT p.pcoMastro FROM tpianoconti p WHERE p.pcoID = c.pcoIDCliente) AS pcoMastro,
         (SELECT p.pcoConto FROM tpianoconti p WHERE p.pcoID = c.pcoIDCliente) AS pcoConto,
         (SELECT p.pcoSottoConto FROM tpianoconti p WHERE p.pcoID = c.pcoIDCliente) AS pcoSottoConto,
         (SELECT CONCAT(IFNULL(p.pcoMastro, '00'), IFNULL(p.pcoConto, '00'), IFNULL(p.pcoSottoConto, '00000'))
            FROM tpianoconti p WHERE p.pcoID = c.pcoIDCliente) AS pianoConto,
         (SELECT MIN(d.divID) FROM tclientidivisioni d WHERE d.cliID = c.cliID) AS divID, c.filID
  FROM tclienti c;
CREATE OR REPLACE VIEW vricercafornitori AS
  SELECT f.forID, f.forversione, f.forCodice, f.forRagioneSociale, f.forIndirizzo, f.forCodiceFiscale, f.forPartitaIVA, f.forCAP,
         f.forCitta, f.forProvincia, (SELECT c.conTelefono FROM tcontatti c WHERE c.forID = f.forID LIMIT 1) AS conTelefono,
         (SELECT c.conEMail FROM tcontatti c WHERE c.forID = f.forID LIMIT 1) AS conEMail
  FROM tfornitori f;

-- ---------------------------------------------------------------- columns the grids show, computed on save
-- The lookup screens read these from the same record they save (one record for grid and controls), so the
-- maker's server fills them; here triggers fill them whenever a row is written.
CREATE OR REPLACE TRIGGER tintestazioni_bi BEFORE INSERT ON tintestazioni FOR EACH ROW
  SET NEW.isDefault = NEW.intDefault;
CREATE OR REPLACE TRIGGER tintestazioni_bu BEFORE UPDATE ON tintestazioni FOR EACH ROW
  SET NEW.isDefault = NEW.intDefault;
CREATE OR REPLACE TRIGGER ttipiprenotazione_bi BEFORE INSERT ON ttipiprenotazione FOR EACH ROW
  SET NEW.isSolaPrenotazione = NEW.tprSolaPrenotazione;
CREATE OR REPLACE TRIGGER ttipiprenotazione_bu BEFORE UPDATE ON ttipiprenotazione FOR EACH ROW
  SET NEW.isSolaPrenotazione = NEW.tprSolaPrenotazione;
-- cstTipo 1-5 as the radio buttons of fCodiciStatistici, texts DESTINAZIONE_* of the client's resources
CREATE OR REPLACE TRIGGER tcodicistatistici_bi BEFORE INSERT ON tcodicistatistici FOR EACH ROW
  SET NEW.tipoDestinazione = ELT(NEW.cstTipo, 'Italia', 'CEE', 'Extra CEE', 'Mista CEE', 'Mista fuori CEE');
CREATE OR REPLACE TRIGGER tcodicistatistici_bu BEFORE UPDATE ON tcodicistatistici FOR EACH ROW
  SET NEW.tipoDestinazione = ELT(NEW.cstTipo, 'Italia', 'CEE', 'Extra CEE', 'Mista CEE', 'Mista fuori CEE');
CREATE OR REPLACE TRIGGER tcodicistatisticisettore_bi BEFORE INSERT ON tcodicistatisticisettore FOR EACH ROW
  SET NEW.tipoServizio = (SELECT t.tseDescrizione FROM ttipiservizio t WHERE t.tseID = NEW.tseID);
CREATE OR REPLACE TRIGGER tcodicistatisticisettore_bu BEFORE UPDATE ON tcodicistatisticisettore FOR EACH ROW
  SET NEW.tipoServizio = (SELECT t.tseDescrizione FROM ttipiservizio t WHERE t.tseID = NEW.tseID);
