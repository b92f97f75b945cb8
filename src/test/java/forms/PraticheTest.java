/*
 * End-to-end tests for the practice screens: searching, editing and deleting practices, reopening
 * and navigating them, printing, capturing airline tickets, and quotes that become practices. Each
 * test logs in with ClientProva.entra, inserts its own rows through DatiPratiche or plain SQL, and
 * drives the Swing forms through ClientProva, changing components inside ClientProva.edt. Dialogs
 * are answered with rispondi, which returns the dialog text so it can be checked. Results are read
 * back from grids, from the addresses or files the client opens, and from ClientProva.sql, whose
 * row maps use lower-case column names.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** ricerca pratiche, pratica (testata, precedente/successiva, stampe, domande all'uscita) **/
public class PraticheTest {

	/**
	 * Seeds two clients and three practices. VERDI owns 100102 and 100103, so a search by that
	 * client returns two rows; 100103 gets a service marked esportatoincoge = 1, and the delete
	 * step later refuses it for that reason.
	 */
	@Test
	void ricercaPerCriteriEsportaElimina() throws Exception {
		ClientProva.entra();
		Integer rossi = DatiPratiche.cliente("P1R", "ROSSI ANNA");
		Integer verdi = DatiPratiche.cliente("P1V", "VERDI PAOLO");
		DatiPratiche.pratica("100101", rossi, "CROCIERA NEL MEDITERRANEO");
		DatiPratiche.pratica("100102", verdi, "SETTIMANA BIANCA");
		Integer esportata = DatiPratiche.pratica("100103", verdi, "WEEKEND A VIENNA");
		ClientProva.esegui("insert into tservizi (praID, tseID, esportatoincoge) values (?, 8, 1)", esportata);

		fRicercaPratiche r = ClientProva.apriDalMenu("btnPratiche", "btnRicercaPratica", fRicercaPratiche.class);
		ClientProva.scrivi(r.stxNumeroPratica, "100101");
		ClientProva.clicca(r.btnCerca);
		// In the practice grid, column 1 holds the practice number and column 5 the client name;
		// the later assertions read the same columns.
		assertEquals(1, r.grdPratiche.GetRowCount());
		assertEquals("ROSSI ANNA", r.grdPratiche.getValueAt(0, 5));

		ClientProva.usabile(r.slider);
		// The slider is moved before each group of criteria is set: 10 comes before the client
		// combo here and 80 before the description field below.
		ClientProva.edt(() -> r.slider.setValue(10));
		DatiFatture.scegli(r.cmbCliente, verdi);
		ClientProva.clicca(r.btnCerca);
		assertEquals(2, r.grdPratiche.GetRowCount());

		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(80));
		ClientProva.scrivi(r.stxDescrizionePratica, "bianca");
		ClientProva.clicca(r.btnCerca);
		// The client filter on VERDI is not cleared before this search, and "bianca" in lower case
		// still matches SETTIMANA BIANCA, so only 100102 remains.
		assertEquals(1, r.grdPratiche.GetRowCount());
		assertEquals("100102", r.grdPratiche.getValueAt(0, 1));

		// dimenticaAperti drops any earlier recorded opens, so attendiAperto waits for the file
		// opened by this export click, which must end in .xls.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(r.btnExportaExcel);
		assertTrue(ClientProva.attendiAperto().endsWith(".xls"));

		// senza selezione nessuna cancellazione; la pratica esportata non si cancella
		ClientProva.usabile(r.grdPratiche);
		// With no row selected, Elimina must reply with the "select the record" message and delete
		// nothing.
		ClientProva.edt(() -> r.grdPratiche.clearSelection());
		ClientProva.clicca(r.btnElimina);
		assertTrue(ClientProva.rispondi("OK").contains("Selezionare il record da eliminare"));
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(10));
		DatiFatture.scegli(r.cmbCliente, verdi);
		// Searching again by VERDI brings back both of that client's practices before one is
		// picked for deletion.
		ClientProva.clicca(r.btnCerca);
		// Row order is not assumed. If 100103 is in row 0, riga is 0 and 1 - riga = 1 points at
		// 100102; otherwise riga is 1 and 100102 is row 0.
		int riga = "100103".equals(r.grdPratiche.getValueAt(0, 1)) ? 0 : 1;
		ClientProva.seleziona(r.grdPratiche, riga);
		ClientProva.clicca(r.btnElimina);
		assertTrue(ClientProva.rispondi("OK").contains("esportata in contabilit"));
		// The other row is 100102, which has no exported service. After the "Sì" confirmation it
		// is gone from tpratiche, and the grid is left with only 100103.
		ClientProva.seleziona(r.grdPratiche, 1 - riga);
		ClientProva.clicca(r.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tpratiche where praNumero = '100102'").size());
		assertEquals(1, r.grdPratiche.GetRowCount());
	}

	/**
	 * Creates a practice from the empty form and saves it by leaving the form. It then adds the
	 * next-numbered practice with a service, opens it, steps back and forward, and prints a
	 * delivery note.
	 */
	@Test
	void nuovaPraticaRiapertaNavigataStampata() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("P2B", "BIANCHI LUCA");
		fRicercaPratiche r = ClientProva.apriDalMenu("btnPratiche", "btnRicercaPratica", fRicercaPratiche.class);
		ClientProva.clicca(r.btnNuovaPratica);
		fPratica p = ClientProva.attendiSchermata(fPratica.class);
		RicercheTest.cercaEScegli(p.stxCliente, "BIANCHI LUCA", "clienti");
		assertEquals("BIANCHI LUCA", p.stxCliente.getText());
		ClientProva.scrivi(p.stxDescrizionePratica, "VIAGGIO A PARIGI");
		ClientProva.clicca(p.btnUscita);
		ClientProva.attendiSchermata(fRicercaPratiche.class);
		// Exiting the form with a client and a description set is enough to write one tpratiche
		// row with a six-character number.
		List<Map<String, Object>> db = ClientProva.sql("select praID, praNumero, praTipo, cliID from tpratiche where praDescrizione = 'VIAGGIO A PARIGI'");
		assertEquals(1, db.size());
		assertEquals(cliID, db.get(0).get("cliid"));
		String numero = (String) db.get(0).get("pranumero");
		assertEquals(6, numero.length());

		// la successiva, con un servizio: riaperta dalla ricerca, totali, precedente e successiva
		String seguente = String.format("%06d", Integer.parseInt(numero) + 1);
		Integer praID2 = DatiPratiche.pratica(seguente, cliID, "VIAGGIO A LONDRA");
		DatiPratiche.servizio(praID2, 8, "250.00");
		fPratica p2 = DatiPratiche.apri(seguente);
		assertEquals("VIAGGIO A LONDRA", p2.stxDescrizionePratica.getText());
		// compareTo ignores scale, so a total held as 250.00 still equals 250.
		assertEquals(0, new java.math.BigDecimal("250").compareTo(p2.snuTotaleServizi.getValueAsBigDecimal()));
		// Previous moves to the practice saved above, whose number is one lower, and Next returns
		// to LONDRA. This also shows the form reloads its header on each step.
		assertTrue(p2.btnPrecedente.isEnabled());
		ClientProva.clicca(p2.btnPrecedente);
		assertEquals("VIAGGIO A PARIGI", p2.stxDescrizionePratica.getText());
		assertEquals(numero, p2.scoNPratica.getText());
		ClientProva.clicca(p2.btnSuccessivo);
		assertEquals("VIAGGIO A LONDRA", p2.stxDescrizionePratica.getText());

		// The description is changed but not saved explicitly. The check at the end shows that
		// printing stores it.
		ClientProva.scrivi(p2.stxDescrizionePratica, "VIAGGIO A LONDRA E DUBLINO");
		ClientProva.dimenticaAperti();
		ClientProva.clicca(p2.btnStampaBollaConsegna);
		String indirizzo = ClientProva.attendiAperto();
		// The print address must name the BolleConsegna report, the Bolla type and the practice ID
		// as par1; the address is also the assertion message, so a failure shows it.
		assertTrue(indirizzo.contains("sReport=BolleConsegna") && indirizzo.contains("sTipo=Bolla") && indirizzo.contains("par1=" + praID2), indirizzo);
		// pagina fetches the content at the printed address; the report name must appear in what
		// comes back.
		assertTrue(ClientProva.pagina(indirizzo).contains("BolleConsegna"));
		assertEquals("VIAGGIO A LONDRA E DUBLINO", ClientProva.sql("select praDescrizione from tpratiche where praID = ?", praID2).get(0).get("pradescrizione"));
	}

	/**
	 * The practice gets its own payment condition B30. Reopening and leaving it must keep that
	 * value in the combo and in the database.
	 */
	@Test
	void riapertaConLeSueCondizioniDiPagamento() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("P2C", "MARRONI ADA");
		ClientProva.esegui("insert into tcondizionipagamento (cpaCodice, cpaDescrizione) values ('B30', 'BONIFICO 30 GG')");
		Object cpaID = ClientProva.sql("select cpaID from tcondizionipagamento where cpaCodice = 'B30'").get(0).get("cpaid");
		Integer praID = DatiPratiche.pratica("000301", cliID, "CONDIZIONI PROPRIE");
		ClientProva.esegui("update tpratiche set cpaID = ? where praID = ?", cpaID, praID);
		// il numero senza zeri, un solo clic su Cerca
		fPratica p = DatiPratiche.apri("301");
		assertEquals(cpaID, p.cmbCondizioniPagamento.getValue());
		ClientProva.clicca(p.btnUscita);
		ClientProva.attendiSchermata(fRicercaPratiche.class);
		assertEquals(cpaID, ClientProva.sql("select cpaID from tpratiche where praID = ?", praID).get(0).get("cpaid"));
	}

	/**
	 * Same payment-condition check as above, except that the summary print, which saves the
	 * practice, runs before the exit.
	 */
	@Test
	void condizioniDiPagamentoTenuteDopoLaStampaDelRiepilogo() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("P2E", "CELESTI PIA");
		ClientProva.esegui("insert into tcondizionipagamento (cpaCodice, cpaDescrizione) values ('B31', 'BONIFICO 31 GG')");
		Object cpaID = ClientProva.sql("select cpaID from tcondizionipagamento where cpaCodice = 'B31'").get(0).get("cpaid");
		Integer praID = DatiPratiche.pratica("000302", cliID, "RIEPILOGO CONDIZIONI");
		ClientProva.esegui("update tpratiche set cpaID = ? where praID = ?", cpaID, praID);
		fPratica p = DatiPratiche.apri("302");
		// la stampa salva la pratica e la tiene aperta: le condizioni restano le sue, non quelle del cliente
		ClientProva.dimenticaAperti();
		ClientProva.clicca(p.btnStampaRiepilogoPratica);
		assertTrue(ClientProva.attendiAperto().contains("sTipo=Riepilogo"));
		assertEquals(cpaID, p.cmbCondizioniPagamento.getValue());
		ClientProva.clicca(p.btnUscita);
		ClientProva.attendiSchermata(fRicercaPratiche.class);
		assertEquals(cpaID, ClientProva.sql("select cpaID from tpratiche where praID = ?", praID).get(0).get("cpaid"));
	}

	/**
	 * Three exits from practices whose services carry fees or single invoicing.
	 * DatiFatture.automatismi runs first, before the prompts below are checked.
	 */
	@Test
	void uscitaChiedeComeRegistrareIDiritti() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		Integer cliID = DatiPratiche.cliente("P2D", "NERI CARLA");
		Integer praID = DatiPratiche.pratica("100201", cliID, "DIRITTI DA REGISTRARE");
		// A service with 200 sale and 15 in fees makes the exit ask how the fees should be
		// recorded.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serDiritti) values (?, 1, 200, 15)", praID);
		fPratica p = DatiPratiche.apri("100201");
		ClientProva.clicca(p.btnUscita);
		assertTrue(ClientProva.rispondi("Senza fattura").contains("Come si vogliono registrare i diritti"));
		ClientProva.attendiSchermata(fRicercaPratiche.class);
		// Answering "Senza fattura" stores 6 in praDirFatt.
		assertEquals(6, ClientProva.sql("select praDirFatt from tpratiche where praID = ?", praID).get(0).get("pradirfatt"));

		// con fattura: la fattura dei diritti; fatturati, l'uscita non chiede piu'
		Integer praFI = DatiPratiche.pratica("100203", cliID, "DIRITTI DA FATTURARE");
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serDiritti) values (?, 1, 200, 15)", praFI);
		p = DatiPratiche.apri("100203");
		ClientProva.clicca(p.btnUscita);
		ClientProva.rispondi("Con fattura");
		// Answering "Con fattura" opens the fee invoicing screen with one line for this practice.
		// Registering it creates an FI invoice for the client totalling the 15 in fees.
		fFatturazioneDiritti d = ClientProva.attendiSchermata(fFatturazioneDiritti.class);
		assertEquals(1, d.grdFatturaDiritti.table.getRowCount());
		ClientProva.clicca(d.btnRegistra);
		assertEquals(0, new java.math.BigDecimal("15").compareTo((java.math.BigDecimal) ClientProva.sql("select fatTotale from tfatture where fatTipo = 'FI' and cliID = ?", cliID).get(0).get("fattotale")));
		ClientProva.clicca(d.btnUscita);
		p = DatiPratiche.apri("100203");
		// Once the fees are invoiced, the exit asks nothing and goes straight back to search, and
		// praDirFatt is 4.
		ClientProva.clicca(p.btnUscita);
		ClientProva.attendiSchermata(fRicercaPratiche.class);
		assertEquals(4, ClientProva.sql("select praDirFatt from tpratiche where praID = ?", praFI).get(0).get("pradirfatt"));

		// un servizio a fatturazione singola non ancora fatturato: all'uscita si propone la fattura
		Integer praSsing = DatiPratiche.pratica("100202", cliID, "SERVIZIO SINGOLO");
		// Service type 5 with serFattura = 1 and no invoice yet: the exit asks whether to invoice
		// it, and the message names the service SSING.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serFattura) values (?, 5, 300, 1)", praSsing);
		p = DatiPratiche.apri("100202");
		ClientProva.clicca(p.btnUscita);
		assertTrue(ClientProva.rispondi("S\u00ec").contains("da rifatturare per il servizio SSING"));
		// la pratica salvata porta i suoi totali: la fattura elenca il servizio
		fFattura74Ter f = ClientProva.attendiSchermata(fFattura74Ter.class);
		// The invoice form opened after "Sì" lists the one service and shows the practice total of
		// 300, taken from the saved practice.
		assertEquals(1, f.grdFatturaQuote.table.getRowCount());
		assertEquals(0, new java.math.BigDecimal("300").compareTo(f.snuTotalePratica.getValueAsBigDecimal()));
	}

	/** spunta la casella della prima colonna come col mouse (l'editor della cella) **/
	static void spunta(table.TableEditableFree t, int riga) throws Exception {
		// Editing cell (riga, 0) installs that column's editor. That editor must be a JCheckBox,
		// or the cast fails. doClick toggles it as a mouse click would, and attendiEdt waits for
		// the resulting events before the caller goes on.
		ClientProva.usabile(t);
		ClientProva.edt(() -> {
			t.editCellAt(riga, 0);
			((javax.swing.JCheckBox) t.getEditorComponent()).doClick();
		});
		ClientProva.attendiEdt();
	}

	/**
	 * Two captured tickets from one carrier: a complete one for GRIGI/OSCAR and an incomplete one
	 * for ERRATO/BIGLIETTO. The incomplete one is deleted; the other is imported for a chosen
	 * client into a new practice.
	 */
	@Test
	void catturaEImportazioneBiglietti() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("P4C", "GRIGI OSCAR");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('AZV', 'COMPAGNIA AEREA')");
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'AZV'").get(0).get("forid");
		ClientProva.esegui("insert into ttktexts (forId, tkeDataEmissione, tkeDataPartenza, tkeSerieBiglietto, tkeNumeroBiglietto, tkePasseggero,"
				+ " tkeImportoTotale, tkeDiritti, destinazione, tkeItinerario) values (?, curdate(), curdate(), '055', '1234567890', 'GRIGI/OSCAR', 350, 20, 'N', 'FCO-LIN')", forID);
		ClientProva.esegui("insert into ttktexts (forId, tkeDataEmissione, tkeSerieBiglietto, tkeNumeroBiglietto, tkePasseggero, tkeImportoTotale)"
				+ " values (?, curdate(), '055', '1234567899', 'ERRATO/BIGLIETTO', 10)", forID);

		fCatturaDati c = ClientProva.apriDalMenu("btnPratiche", "btnCatturaDati", fCatturaDati.class);
		assertEquals(2, c.grdCatturaDati.table.getRowCount());
		// Column 6 of the capture grid holds the ticket number. The row of the wrong ticket is
		// found by value, not by position.
		int errato = "1234567899".equals(String.valueOf(c.grdCatturaDati.table.GetValueAt(0, 6))) ? 0 : 1;

		// il biglietto sbagliato si elimina
		spunta(c.grdCatturaDati.table, errato);
		ClientProva.clicca(c.btnEliminaTktAereo);
		ClientProva.rispondi("S\u00ec");
		assertEquals(1, c.grdCatturaDati.table.getRowCount());
		// Deleting the ticket removes it from ttktexts as well as from the grid.
		assertEquals(1, ClientProva.sql("select * from ttktexts").size());

		// senza cliente non si importa; scelto il cliente, il biglietto spuntato va su una pratica nuova
		ClientProva.clicca(c.btnImporta);
		// Importing with no client selected is refused, even though no ticket is checked yet.
		assertTrue(ClientProva.rispondi("OK").contains("Selezionare il cliente"));
		DatiFatture.scegli(c.cmbCliente, cliID);
		spunta(c.grdCatturaDati.table, 0);
		ClientProva.clicca(c.btnImporta);
		assertTrue(ClientProva.rispondi("S\u00ec").contains("Creare una nuova pratica"));
		// After "Sì" to creating a new practice, the completion message is closed with ANNULLA,
		// and the main menu comes back.
		assertTrue(ClientProva.rispondi("ANNULLA").contains("Importazione completata"));
		ClientProva.attendiSchermata(fMenuPrincipaleNew.class);
		List<Map<String, Object>> pratica = ClientProva.sql("select praID, praNumero from tpratiche where cliID = ?", cliID);
		assertEquals(1, pratica.size());
		List<Map<String, Object>> servizi = ClientProva.sql("select serID, tseID, serImportoVendita, taePasseggero from tservizi where praID = ?", pratica.get(0).get("praid"));
		assertEquals(1, servizi.size());
		assertEquals("GRIGI/OSCAR", servizi.get(0).get("taepasseggero"));
		// The import copies the passenger onto the new service and writes that service's serID
		// into the ticket's taeID, linking the two.
		assertEquals(servizi.get(0).get("serid"), ClientProva.sql("select taeID from ttktexts").get(0).get("taeid"));
	}

	@Test
	void preventivoHotelStampatoETrasformatoInPratica() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("P3C", "LILLA ANNA");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('HTL', 'HOTEL MIRAMARE')");
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'HTL'").get(0).get("forid");
		fPreventivi p = ClientProva.apriDalMenu("btnPratiche", "btnPreventivi", fPreventivi.class);
		DatiFatture.scegli(p.cmbCliente, cliID);
		ClientProva.scrivi(p.stxPraDescrizione, "SOGGIORNO A RIMINI");
		DatiFatture.scegli(p.cmbFornitore, forID);
		// il tipo di servizio registra la testata del preventivo e apre il pannello dell'hotel
		DatiFatture.scegli(p.cmbTipoServizio, 5);
		assertTrue(p.pnlHotel.isVisible());
		assertEquals("PH", ClientProva.sql("select praTipo from tpratiche where cliID = ?", cliID).get(0).get("pratipo"));
		assertEquals("LILLA ANNA", p.cmbHPasseggero.getValue());
		ClientProva.usabile(p.snuHNumeroPersone);
		ClientProva.edt(() -> p.snuHNumeroPersone.setValue(2));
		ClientProva.usabile(p.snuHNotti);
		ClientProva.edt(() -> p.snuHNotti.setValue(3));
		ClientProva.usabile(p.snuHImportoNotte);
		ClientProva.edt(() -> p.snuHImportoNotte.setValue(new java.math.BigDecimal("100")));
		// Waiting for the EDT lets the total be recalculated before it is read: 2 people × 3
		// nights × 100 per night = 600.
		ClientProva.attendiEdt();
		assertEquals(0, new java.math.BigDecimal("600").compareTo(p.snuTotalePreventivo.getValueAsBigDecimal()));
		// Confirming stores a single service of type 5 with a sale amount of 600.
		ClientProva.clicca(p.btnConfermaPreventivo);
		Integer praID = (Integer) ClientProva.sql("select praID from tpratiche where cliID = ?", cliID).get(0).get("praid");
		List<Map<String, Object>> servizi = ClientProva.sql("select tseID, serImportoVendita, forID from tservizi where praID = ?", praID);
		assertEquals(1, servizi.size());
		assertEquals(5, servizi.get(0).get("tseid"));
		assertEquals(0, new java.math.BigDecimal("600").compareTo((java.math.BigDecimal) servizi.get(0).get("serimportovendita")));

		ClientProva.dimenticaAperti();
		ClientProva.clicca(p.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		// The quote print address must carry the Preventivi report, type HT and the practice ID.
		assertTrue(indirizzo.contains("sReport=Preventivi") && indirizzo.contains("sTipo=HT") && indirizzo.contains("par1=" + praID), indirizzo);

		// trasformazione: conferma, la pratica perde la P del tipo e si apre
		ClientProva.clicca(p.btnTrasforma);
		ClientProva.clicca(p.btnConfermaPreventivo);
		assertTrue(ClientProva.rispondi("OK").contains("Trasformare il preventivo in pratica"));
		fPratica pratica = ClientProva.attendiSchermata(fPratica.class);
		assertEquals("H", ClientProva.sql("select praTipo from tpratiche where praID = ?", praID).get(0).get("pratipo"));
		assertEquals("SOGGIORNO A RIMINI", pratica.stxDescrizionePratica.getText());
		assertEquals(0, new java.math.BigDecimal("600").compareTo(pratica.snuTotaleServizi.getValueAsBigDecimal()));
	}

	/**
	 * Travel quote, service type 6, with departure 30 days from today and return 7 days after
	 * that. It checks the quote-line rules, then that confirming stores the travel service and
	 * links the quote line to it.
	 */
	@Test
	void preventivoViaggioConQuote() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("P3V", "LILLA VIA");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('TOP', 'TOUR OPERATOR')");
		ClientProva.esegui("insert into tquote (quoCodice, quoDescrizione, quoSegno, quoCommissionabile) values ('QB', 'QUOTA BASE', 1, 1)");
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'TOP'").get(0).get("forid");
		Object quoID = ClientProva.sql("select quoID from tquote where quoCodice = 'QB'").get(0).get("quoid");
		fPreventivi p = ClientProva.apriDalMenu("btnPratiche", "btnPreventivi", fPreventivi.class);
		DatiFatture.scegli(p.cmbCliente, cliID);
		ClientProva.scrivi(p.stxPraDescrizione, "TOUR DELLA GRECIA");
		DatiFatture.scegli(p.cmbFornitore, forID);
		DatiFatture.scegli(p.cmbTipoServizio, 6);
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DATE, 30);
		ClientProva.usabile(p.sdaVDataPartenza);
		ClientProva.edt(() -> p.sdaVDataPartenza.setValue(c.getTime()));
		c.add(java.util.Calendar.DATE, 7);
		ClientProva.usabile(p.sdaVDataRientro);
		ClientProva.edt(() -> p.sdaVDataRientro.setValue(c.getTime()));

		// senza quote non si trasforma; una quota senza importo non si salva
		ClientProva.clicca(p.btnTrasforma);
		assertTrue(ClientProva.rispondi("OK").contains("Inserire almeno una quota"));
		DatiFatture.scegli(p.cmbQQuota, quoID);
		ClientProva.clicca(p.btnQSalvaQuota);
		// A quote line with no unit amount is refused and nothing reaches tquoteviaggi.
		assertTrue(ClientProva.rispondi("OK").contains("Indicare importo unitario"));
		assertEquals(0, ClientProva.sql("select * from tquoteviaggi where quoID = ?", quoID).size());

		ClientProva.usabile(p.snuQImportoUnitario);
		ClientProva.edt(() -> p.snuQImportoUnitario.setValue(new java.math.BigDecimal("500")));
		ClientProva.usabile(p.snuQNumeroPax);
		ClientProva.edt(() -> p.snuQNumeroPax.setValue(2));
		ClientProva.clicca(p.btnQSalvaQuota);
		// With 500 per person and 2 travellers, the line is saved and shows in the grid.
		// Confirming gives the service a sale amount of 500 × 2 = 1000.
		assertEquals(1, p.grdQuote.GetRowCount());
		ClientProva.clicca(p.btnConfermaPreventivo);
		Integer praID = (Integer) ClientProva.sql("select praID from tpratiche where cliID = ?", cliID).get(0).get("praid");
		List<Map<String, Object>> viaggio = ClientProva.sql("select serID, tseID, serImportoVendita from tservizi where praID = ?", praID);
		assertEquals(6, viaggio.get(0).get("tseid"));
		assertEquals(0, new java.math.BigDecimal("1000").compareTo((java.math.BigDecimal) viaggio.get(0).get("serimportovendita")));
		// The saved quote line points to the travel service through viaID. The practice keeps type
		// "PC" because it is not transformed here.
		assertEquals(viaggio.get(0).get("serid"), ClientProva.sql("select viaID from tquoteviaggi where quoID = ?", quoID).get(0).get("viaid"));
		assertEquals("PC", ClientProva.sql("select praTipo from tpratiche where praID = ?", praID).get(0).get("pratipo"));
	}

	/** cerca e verifica che si trovi la sola pratica indicata **/
	static void trova(fRicercaPratiche r, String numero) throws Exception {
		// The search must return exactly one row, and its column 1 must equal the expected number.
		ClientProva.clicca(r.btnCerca);
		assertEquals(1, r.grdPratiche.GetRowCount());
		assertEquals(numero, r.grdPratiche.getValueAt(0, 1));
	}

	/**
	 * Practice 500001 has job C1, type M and a ticket service with supplier, statistical code,
	 * passenger, ticket series and number, and a departure on 20 December. Practice 500002 of the
	 * same client has none of these, so each trova call proves that a single criterion excludes
	 * it.
	 */
	@Test
	void ricercaPerOgniCriterioDeiServizi() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("P1S", "CRITERI SERVIZI");
		Integer praID = DatiPratiche.pratica("500001", cliID, "CON BIGLIETTO");
		DatiPratiche.pratica("500002", cliID, "SENZA SERVIZI");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('ALI', 'ALITALIA')");
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'ALI'").get(0).get("forid");
		ClientProva.esegui("insert into tcodicistatistici (cstCodice, cstDescrizione, cstTipo) values ('IT', 'ITALIA', 1)");
		Object cstID = ClientProva.sql("select cstID from tcodicistatistici where cstCodice = 'IT'").get(0).get("cstid");
		ClientProva.esegui("insert into tcommesse (comCodice, comDescrizione) values ('C1', 'CONGRESSO')");
		Object comID = ClientProva.sql("select comID from tcommesse where comCodice = 'C1'").get(0).get("comid");
		ClientProva.esegui("update tpratiche set comID = ?, praTipo = 'M' where praID = ?", comID, praID);
		// The departure date is built as a "yyyy-12-20" string for the year given by
		// DatiPratiche.anno().
		ClientProva.esegui("insert into tservizi (praID, tseID, forID, cstID, taePasseggero, taeSerieBiglietto, taeNumeroBiglietto, taeDataPartenza,"
				+ " serImportoVendita) values (?, 1, ?, ?, 'VERDI/MARIA', '055', 123456, ?, 100)", praID, forID, cstID, DatiPratiche.anno() + "-12-20");

		fRicercaPratiche r = ClientProva.apriDalMenu("btnPratiche", "btnRicercaPratica", fRicercaPratiche.class);
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(20));
		// Before each criterion the slider is moved one step further (20, 30 … 70), and trova
		// checks the result each time.
		DatiFatture.scegli(r.cmbFornitore, forID);
		trova(r, "500001");
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(30));
		// The practice-type combo is chosen by the code "M", while the other combos are chosen by
		// IDs.
		DatiFatture.scegli(r.cmbTipoPratica, "M");
		trova(r, "500001");
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(40));
		DatiFatture.scegli(r.cmbCommessa, comID);
		trova(r, "500001");
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(50));
		// The lower-case "verdi" still finds the passenger VERDI/MARIA.
		ClientProva.scrivi(r.stxPasseggero, "verdi");
		trova(r, "500001");
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(60));
		DatiFatture.scegli(r.cmbCodiceStatistico, cstID);
		trova(r, "500001");
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(70));
		ClientProva.scrivi(r.stxSerieTicket, "055");
		ClientProva.usabile(r.snuNumeroTicket);
		ClientProva.edt(() -> r.snuNumeroTicket.setValue(123456));
		trova(r, "500001");
		// partenza dal 15 dicembre, con un cliente solo
		ClientProva.usabile(r.slider);
		ClientProva.edt(() -> r.slider.setValue(10));
		DatiFatture.scegli(r.cmbCliente, cliID);
		ClientProva.usabile(r.sdaPartenzaDal);
		// GregorianCalendar months start at 0, so 11 is December: departures from 15 December
		// include the ticket dated the 20th.
		ClientProva.edt(() -> r.sdaPartenzaDal.setValue(new java.util.GregorianCalendar(DatiPratiche.anno(), 11, 15).getTime()));
		trova(r, "500001");
	}
}
