/*
 * Drives the customer billing screens of a practice through the Swing client and checks both the
 * screens and the database rows they write. Each test logs in, sets up billing defaults and
 * fixture rows through the data helpers, then opens a screen from the menu or directly with
 * parameters. Types checked are the 74 ter invoice built from the list of practices to bill, the
 * fees invoice (with a hotel row), and the Smart invoice built from a customer's receipts. The
 * tests also cover the same invoices in a second branch and billing again after cancellation.
 * Tests expect the grid helpers to be called in order: choose a customer, click Visualizza, wait
 * for the rows, tick a row, then issue.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Fatture al cliente di una pratica: pratiche da fatturare e fattura 74ter, fattura dei diritti, fattura Smart **/
public class FatturePraticaTest {

	/**
	 * Current year from the default-locale calendar, passed as a string for the practice year
	 * parameter.
	 */
	static int anno() {
		return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
	}

	/**
	 * Two practices share one customer and supplier, but only the type "7" practice (941) is
	 * expected in the 74 ter list. The type "1" practice 942 is there to prove that it is left
	 * out, which is why the wait targets exactly one row.
	 */
	@Test
	void pratiche74TerDaFatturareEdEmissione() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cli = DatiFatture.cliente("C941", "CLIENTE 74TER");
		int forn = DatiFatture.fornitore("F941", "TOUR OPERATOR 74TER");
		int pra = DatiFatture.pratica(cli, "941", "7");
		int ser = DatiFatture.servizio(pra, "7T", forn, "1500", "150");
		DatiFatture.servizio(DatiFatture.pratica(cli, "942", "1"), "AE", forn, "200", "10");

		// The filter needs the customer chosen before Visualizza, otherwise the wait on the row
		// count has nothing to match.
		fRicFatture74Ter f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureDaEmettere", fRicFatture74Ter.class);
		DatiFatture.scegli(f.cmbCliente, cli);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("pratiche", () -> f.grdFatture.table.getRowCount() == 1);
		// Column 2 of the practices grid holds the practice number.
		assertEquals("941", f.grdFatture.table.getCellValue(0, 2));
		// senza una pratica spuntata non si emette
		ClientProva.clicca(f.btnEmetti);
		// Issuing with no practice ticked must raise a message mentioning "almeno una pratica".
		// The answer to that dialog is both the check and what closes it.
		assertTrue(ClientProva.rispondi("OK").contains("almeno una pratica"));

		// Column 0 is the selection checkbox, and Emetti only acts on ticked rows.
		ClientProva.cella(f.grdFatture.table, 0, 0, Boolean.TRUE);
		ClientProva.clicca(f.btnEmetti);
		fFattura74Ter r = ClientProva.attendiSchermata(fFattura74Ter.class);
		assertEquals(1, r.grdFatturaQuote.table.getRowCount());
		// The whole 1500 sale amount of the 7T service is still to be billed, and the screen
		// proposes a positive document number.
		assertEquals(0, new BigDecimal("1500").compareTo(r.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertTrue(((Number) r.snuNumeroDocumento.getValue()).intValue() > 0);
		ClientProva.clicca(r.btnRegistra);
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'F7' and cliID = ?", cli).get(0);
		assertEquals(0, new BigDecimal("1500").compareTo((BigDecimal) fat.get("fattotale")));
		// The single invoice line must point back to the service created above, so the invoice is
		// tied to the service and not only to the practice.
		assertEquals(ser, ((Number) ClientProva.sql("select serID from tfatturecorpo where fatID = ?", fat.get("fatid")).get(0).get("serid")).intValue());
		// la fattura emessa compare nella pratica, che non ha piu' saldo da fatturare
		assertEquals(1, r.grdFatture.GetRowCount());
		// After registering, the balance is 0 and Registra is disabled, so a second click cannot
		// bill the same amount twice.
		assertEquals(0, BigDecimal.ZERO.compareTo(r.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertFalse(r.btnRegistra.isEnabled());

		ClientProva.clicca(r.btnUscita);
		ClientProva.attendiSchermata(fRicFatture74Ter.class);
		ClientProva.clicca(f.btnVisualizza);
		// Back on the list, Visualizza has to be clicked again to refresh it, and the fully billed
		// practice no longer shows.
		ClientProva.aspetta("pratiche", () -> f.grdFatture.table.getRowCount() == 0);

		// annullata la fattura inviata, la pratica torna da fatturare senza fatturato e il servizio si fattura di nuovo
		int f7 = ((Number) fat.get("fatid")).intValue();
		// The invoice is marked delivered and then cancelled by the shared helper, which, per the
		// comment above, issues a credit note.
		RicercaFattureTest.consegnataEAnnullata(f7);
		fRicFatture74Ter d = ClientProva.apriDalMenu("btnFatturazione", "btnFattureDaEmettere", fRicFatture74Ter.class);
		DatiFatture.scegli(d.cmbCliente, cli);
		ClientProva.clicca(d.btnVisualizza);
		ClientProva.aspetta("pratiche", () -> d.grdFatture.table.getRowCount() == 1);
		// Column 12 (billed amount) must read 0, because the credit note cancels the earlier 1500.
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) d.grdFatture.table.getCellValue(0, 12)));
		ClientProva.cella(d.grdFatture.table, 0, 0, Boolean.TRUE);
		ClientProva.clicca(d.btnEmetti);
		r = ClientProva.attendiSchermata(fFattura74Ter.class);
		// fra le fatture della pratica anche la nota di credito, che ne toglie l'importo dal fatturato
		assertEquals(2, r.grdFatture.GetRowCount());
		assertEquals(0, new BigDecimal("1500").compareTo(r.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertEquals(1, r.grdFatturaQuote.table.getRowCount());
		ClientProva.clicca(r.btnRegistra);
		// Two F7 rows for the customer now exist: the cancelled one and the reissued one.
		assertEquals(2, ClientProva.sql("select * from tfatture where fatTipo = 'F7' and cliID = ?", cli).size());
	}

	/** Fatturazione diritti come la apre la pratica (FATTURA_DIRITTI), con i suoi parametri **/
	static fFatturazioneDiritti fatturazioneDiritti(int pra, String numero, int cli, String cliente, String diritti) throws Exception {
		// A Hashtable rejects null keys and values, so a null number or customer name fails here
		// with a NullPointerException before the screen opens. Branch 1 and practice type "1" are
		// fixed.
		Hashtable<String, Object> p = new Hashtable<String, Object>();
		p.put("praID", pra);
		p.put("filID", 1);
		p.put("praAnno", String.valueOf(anno()));
		p.put("praNumero", numero);
		p.put("praTipo", "1");
		p.put("praDescrizione", "PRATICA " + numero);
		p.put("cliID", cli);
		p.put("cliRagioneSociale", cliente);
		p.put("praDiritti", new BigDecimal(diritti));
		// The test returns to the menu first so that the new panel is stacked from a known state.
		// OpenPanelAdd runs on the event thread because it touches Swing.
		ClientProva.tornaAlMenu();
		ClientProva.edt(() -> fMain.frame.stack.OpenPanelAdd("fFatturazioneDiritti", p));
		return ClientProva.attendiSchermata(fFatturazioneDiritti.class);
	}

	/**
	 * The fees amount passed to the screen (35) is the sum of the two services' fees: 20 on the AE
	 * service plus 15 on the hotel.
	 */
	@Test
	void fattureDirittiEOrdinariaConHotel() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cli = DatiFatture.cliente("C943", "CLIENTE DIRITTI");
		int pra = DatiFatture.pratica(cli, "943", "1");
		int forn = DatiFatture.fornitore("F943", "VETTORE DIRITTI");
		int ser = DatiFatture.servizio(pra, "AE", forn, "300", "15");
		ClientProva.esegui("update tservizi set serDiritti = 20 where serID = ?", ser);
		// un hotel in Italia (codice statistico di tipo 1) con 15,00 di diritti
		int hot = DatiFatture.servizio(pra, "HT", forn, "200", "20");
		// The hotel service needs a statistical code with cstTipo 1 for its fees row to be
		// labelled "Diritti hotel nazionale".
		int cst = DatiFatture.inserisci("tcodicistatistici", "cstID", "cstCodice", "HIT", "cstDescrizione", "HOTEL ITALIA", "cstTipo", 1);
		ClientProva.esegui("update tservizi set serDiritti = 15, cstID = ? where serID = ?", cst, hot);

		fFatturazioneDiritti d = fatturazioneDiritti(pra, "943", cli, "CLIENTE DIRITTI", "35");
		assertEquals(2, d.grdFatturaDiritti.table.getRowCount());
		assertEquals("Diritti hotel nazionale", d.grdFatturaDiritti.table.getCellValue(1, 2));
		// i diritti comprendono l'IVA: 15,00 = 12,30 + 2,70
		assertEquals(0, new BigDecimal("35").compareTo(d.snuTotaleComplessivo.getValueAsBigDecimal()));
		// dei 20,00 del primo servizio se ne fatturano 10,00 + IVA: i 7,80 che restano si fatturano dopo
		ClientProva.cella(d.grdFatturaDiritti.table, 0, 3, new BigDecimal("10.00"));
		ClientProva.clicca(d.btnRegistra);
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'FI' and cliID = ?", cli).get(0);
		// The total of 27.20 less the hotel's 15.00 leaves 12.20 billed for the first service.
		// That leaves 20.00 - 12.20 = 7.80 still to bill.
		assertEquals(0, new BigDecimal("27.20").compareTo((BigDecimal) fat.get("fattotale")));
		// The hotel line stores 12.30 as its amount: the 15.00 fee without the 2.70 tax named in
		// the comment above.
		assertEquals(0, new BigDecimal("12.30").compareTo((BigDecimal) ClientProva.sql("select fcoImportoTotale from tfatturecorpo where serID = ? and fatID = ?", hot, fat.get("fatid")).get(0).get("fcoimportototale")));
		// The hotel row is gone and only the partly billed row remains, carrying the 7.80 balance.
		assertEquals(1, d.grdFatturaDiritti.table.getRowCount());
		assertEquals(0, new BigDecimal("7.80").compareTo(d.snuSaldoDaFatturare.getValueAsBigDecimal()));
		// The second registration bills the 7.80 left, after which the fees grid is empty and two
		// invoices are listed.
		ClientProva.clicca(d.btnRegistra);
		assertEquals(2, d.grdFatture.GetRowCount());
		assertEquals(0, d.grdFatturaDiritti.table.getRowCount());
		// fatturati tutti i diritti, non resta saldo da fatturare
		assertEquals(0, BigDecimal.ZERO.compareTo(d.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertFalse(d.btnRegistra.isEnabled());

		// stampa della fattura emessa: prima va scelta nell'elenco
		ClientProva.clicca(d.btnStampa);
		ClientProva.rispondi("OK");
		ClientProva.seleziona(d.grdFatture, 0);
		ClientProva.clicca(d.btnStampa);
		fFatturaPA pa = ClientProva.attendiSchermata(fFatturaPA.class);
		assertEquals("FI", pa.stxTipoFattura.getText());
		// Dialogs are closed so that the menu can be reached for the next screen.
		ClientProva.chiudiDialoghi();

		// la fattura ordinaria dei servizi (tipo VSS), hotel compreso
		fRicFatture74Ter f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureDaEmettere", fRicFatture74Ter.class);
		// The checkbox switches the list to the ordinary services invoice. Without it only type 7
		// practices would appear, and this practice is type 1.
		ClientProva.clicca(f.chkSSNType);
		DatiFatture.scegli(f.cmbCliente, cli);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("pratiche", () -> f.grdFatture.table.getRowCount() == 1);
		ClientProva.cella(f.grdFatture.table, 0, 0, Boolean.TRUE);
		ClientProva.clicca(f.btnEmetti);
		fFattura74Ter r = ClientProva.attendiSchermata(fFattura74Ter.class);
		assertEquals(2, r.grdFatturaQuote.table.getRowCount());
		assertEquals("Hotel nazionale", r.grdFatturaQuote.table.getCellValue(1, 2));
		ClientProva.clicca(r.btnRegistra);
		fat = ClientProva.sql("select * from tfatture where fatTipo = 'FS' and cliID = ?", cli).get(0);
		// The FS total of 500 is the 300 of the AE service plus the 200 of the hotel, and the
		// hotel line carries its own 200.
		assertEquals(0, new BigDecimal("500").compareTo((BigDecimal) fat.get("fattotale")));
		assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) ClientProva.sql("select fcoTotale from tfatturecorpo where serID = ? and fatID = ?", hot, fat.get("fatid")).get(0).get("fcototale")));
	}

	/**
	 * In una seconda filiale, nuova da Dati filiale e senza causali negli automatismi: la fattura dei diritti
	 * della sua pratica porta la filiale anche nelle righe; la 74 ter si registra, la Smart propone il numero
	 **/
	@Test
	void fattureInUnaSecondaFiliale() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		// The highest branch id before the new branch is created, so the branch added by Nuovo is
		// the one with a greater id.
		Object ultima = ClientProva.sql("select max(filID) m from tfiliali").get(0).get("m");
		// The operator level is raised to 10 to reach the branch data screen. The finally block
		// puts it back to 1 even if opening or clicking fails.
		ClientProva.campoOperatore("opeFlagLevel", 10);
		try {
			ClientProva.clicca(ClientProva.apriDalMenu("btnUtilita", "btnDatiFiliale", fFiliali.class).btnNuovo);
		} finally {
			ClientProva.campoOperatore("opeFlagLevel", 1);
		}
		Map<String, Object> fil = ClientProva.sql("select filID, filRagioneSociale from tfiliali where filID > ?", ultima).get(0);
		Integer cli = DatiPratiche.cliente("C947", "CLIENTE FILIALE");
		Integer pra = DatiPratiche.pratica("100945", cli, "DIRITTI FILIALE");
		// A bare service with 40 of fees on the practice is inserted directly, so that closing the
		// practice offers the fees invoice.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serDiritti) values (?, 1, 200, 40)", pra);
		int pra7 = DatiFatture.pratica(cli, "946", "7");
		DatiFatture.servizio(pra7, "7T", DatiFatture.fornitore("F946", "TOUR OPERATOR FILIALE"), "1500", "150");
		// Both practices are moved to the new branch before logging in to it.
		ClientProva.esegui("update tpratiche set filID = ? where praID in (?, ?)", fil.get("filid"), pra, pra7);
		try {
			// The session logs in again choosing the new branch by its name, and waits until the
			// main frame reports the user logged in.
			fLoginPanel l = SessioneTest.login(ClientProva.UTENTE, ClientProva.PASSWORD);
			ClientProva.scegli(l.cmbFiliale, (String) fil.get("filragionesociale"));
			ClientProva.clicca(l.btnConferma);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);

			// Closing the practice asks how to continue. "Con fattura" opens the fees invoice,
			// which is registered with its proposed rows.
			ClientProva.clicca(DatiPratiche.apri("100945").btnUscita);
			ClientProva.rispondi("Con fattura");
			ClientProva.clicca(ClientProva.attendiSchermata(fFatturazioneDiritti.class).btnRegistra);
			// The branch must reach the invoice lines as well: the joined line's filID is the new
			// branch.
			assertEquals(fil.get("filid"), ClientProva.sql("select c.filID from tfatture f join tfatturecorpo c on c.fatID = f.fatID"
				+ " where f.fatTipo = 'FI' and f.cliID = ?", cli).get(0).get("filid"));

			fRicFatture74Ter f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureDaEmettere", fRicFatture74Ter.class);
			DatiFatture.scegli(f.cmbCliente, cli);
			ClientProva.clicca(f.btnVisualizza);
			ClientProva.aspetta("pratiche", () -> f.grdFatture.table.getRowCount() == 1);
			ClientProva.cella(f.grdFatture.table, 0, 0, Boolean.TRUE);
			ClientProva.clicca(f.btnEmetti);
			ClientProva.clicca(ClientProva.attendiSchermata(fFattura74Ter.class).btnRegistra);
			// The failure message argument is evaluated before assertEquals runs, so
			// chiudiDialoghi is always called here and its result becomes the message.
			assertEquals(1, ClientProva.sql("select * from tfatture f join tfatturecorpo c on c.fatID = f.fatID"
				+ " where f.fatTipo = 'F7' and f.cliID = ? and c.filID = ?", cli, fil.get("filid")).size(), "" + ClientProva.chiudiDialoghi());

			fFatturaSmart s = ClientProva.apriDalMenu("btnFatturazione", "btnFattureSmart", fFatturaSmart.class);
			RicercheTest.cercaEScegli(RicercheTest.campo(s.snuCliente, "stxDescrizione"), "CLIENTE FILIALE", "clienti");
			assertTrue(((Number) s.snuNumeroDocumento.getValue()).intValue() > 0);
		} finally {
			// The client settings are reset to branch 1 and the client restarted, whatever
			// happened in the test, so later tests start in the first branch.
			SessioneTest.ini().WriteValue("client", "filiale", "1");
			ClientProva.riavvia();
		}
	}

	@Test
	void fatturaDirittiAnnullataSiFatturaDiNuovo() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cli = DatiFatture.cliente("C945", "CLIENTE DIRITTI ANNULLATI");
		int pra = DatiFatture.pratica(cli, "945", "1");
		int hot = DatiFatture.servizio(pra, "HT", DatiFatture.fornitore("F945", "HOTEL DIRITTI ANNULLATI"), "200", "30");
		// The hotel service gets 20 of fees, matching the "20" passed to the screen, so a single
		// row bills all of it.
		ClientProva.esegui("update tservizi set serDiritti = 20 where serID = ?", hot);
		ClientProva.clicca(fatturazioneDiritti(pra, "945", cli, "CLIENTE DIRITTI ANNULLATI", "20").btnRegistra);
		int fi = ((Number) ClientProva.sql("select fatID from tfatture where fatTipo = 'FI' and cliID = ?", cli).get(0).get("fatid")).intValue();

		// la fattura inviata si annulla con una nota di credito
		RicercaFattureTest.consegnataEAnnullata(fi);

		// i diritti tornano da fatturare e si fatturano di nuovo
		fFatturazioneDiritti d = fatturazioneDiritti(pra, "945", cli, "CLIENTE DIRITTI ANNULLATI", "20");
		// After the cancellation the same fees row is offered again, and registering writes a
		// second FI invoice.
		assertEquals(1, d.grdFatturaDiritti.table.getRowCount());
		ClientProva.clicca(d.btnRegistra);
		assertEquals(2, ClientProva.sql("select * from tfatture where fatTipo = 'FI' and cliID = ?", cli).size());

		// la nota di credito dei diritti non toglie la commissione dell'hotel dalle fatture commissioni
		fGestioneFatture g = GestioneFattureTest.apri("btnEmissioneFatture");
		RicercheTest.cercaEScegli(RicercheTest.campo(g.snuFornitore, "stxDescrizione"), "HOTEL DIRITTI ANNULLATI", "fornitori");
		GestioneFattureTest.visualizza(g);
		assertEquals(1, g.grdFattureCommissioni.table.getRowCount());
		assertEquals(0, new BigDecimal("36.60").compareTo(g.snuTotaleComplessivo.getValueAsBigDecimal()));

		// ne' conta nel fatturato dei servizi della pratica (colonna Fatturato)
		fRicFatture74Ter f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureDaEmettere", fRicFatture74Ter.class);
		ClientProva.clicca(f.chkSSNType);
		DatiFatture.scegli(f.cmbCliente, cli);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("pratiche", () -> f.grdFatture.table.getRowCount() == 1);
		// With the ordinary list selected, column 12 (billed amount) is 0 for the practice:
		// neither the fees invoice nor its credit note counts there.
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) f.grdFatture.table.getCellValue(0, 12)));
	}

	@Test
	void fatturaSmartDalMenu() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cli = DatiFatture.cliente("C944", "CLIENTE SMART");
		int mpa = IncassiTest.contanti();
		// Two receipts with no invoice, 122 and 61, in branch 1 with the cash payment method.
		ClientProva.esegui("insert into tincassi (cliID, filID, mpaID, incImporto, incDataPagamento, incDescrizionePagamento) values"
				+ " (?, 1, ?, 122, curdate(), 'ACCONTO'), (?, 1, ?, 61, curdate(), 'SALDO')", cli, mpa, cli, mpa);
		fFatturaSmart f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureSmart", fFatturaSmart.class);
		// Registra stays disabled until a customer is chosen.
		assertFalse(f.btnRegistra.isEnabled());
		// scelto il cliente, la fattura prende numero e data e i suoi incassi ancora senza fattura
		RicercheTest.cercaEScegli(RicercheTest.campo(f.snuCliente, "stxDescrizione"), "CLIENTE SMART", "clienti");
		assertTrue(((Number) f.snuNumeroDocumento.getValue()).intValue() > 0);
		assertEquals(2, f.grdFatturaQuote.table.getRowCount());
		assertEquals("ACCONTO", f.grdFatturaQuote.table.getCellValue(0, 2));
		// The balance is 122 + 61 = 183. Its taxable base is 150: 100 for 122 and 50 for 61.
		assertEquals(0, new BigDecimal("183").compareTo(f.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertEquals(0, new BigDecimal("150").compareTo(f.snuImponibile.getValueAsBigDecimal()));
		// prima la fattura dell'acconto (il saldo si esclude), poi quella del saldo: prendono numeri consecutivi
		ClientProva.seleziona(f.grdFatturaQuote.table, 1);
		ClientProva.cella(f.grdFatturaQuote.table, 1, 0, Boolean.TRUE);
		ClientProva.clicca(f.btnRegistra);
		assertEquals(1, f.grdFatturaQuote.table.getRowCount());
		// The second click bills the remaining SALDO row. Invoices are read in fatID order, so the
		// first is the 122 one and the second is linked to exactly one receipt.
		ClientProva.clicca(f.btnRegistra);
		List<Map<String, Object>> fat = ClientProva.sql("select * from tfatture where fatTipo = 'SM' and cliID = ? order by fatID", cli);
		assertEquals(2, fat.size());
		assertEquals(((Number) fat.get(0).get("fatnumero")).intValue() + 1, ((Number) fat.get(1).get("fatnumero")).intValue());
		assertEquals(0, new BigDecimal("122").compareTo((BigDecimal) fat.get(0).get("fattotale")));
		assertEquals(1, ClientProva.sql("select * from tincassi where fatID = ?", fat.get(1).get("fatid")).size());
		// le fatture compaiono fra quelle del cliente, che non ha piu' nulla da fatturare
		assertEquals(2, f.grdFatture.GetRowCount());
		assertEquals(0, BigDecimal.ZERO.compareTo(f.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertFalse(f.btnRegistra.isEnabled());
	}

	@Test
	void fatturaSmartConUnAltroCodiceIva() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		// An extra tax code is created and its id kept, so that it can be typed into the row and
		// compared with the stored line.
		int es = DatiFatture.codiceIva("ES", "0", "N4");
		int cli = DatiFatture.cliente("C948", "CLIENTE SMART ESENTE");
		ClientProva.esegui("insert into tincassi (cliID, filID, mpaID, incImporto, incDataPagamento, incDescrizionePagamento) values"
				+ " (?, 1, ?, 122, curdate(), 'ACCONTO')", cli, IncassiTest.contanti());
		fFatturaSmart f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureSmart", fFatturaSmart.class);
		RicercheTest.cercaEScegli(RicercheTest.campo(f.snuCliente, "stxDescrizione"), "CLIENTE SMART ESENTE", "clienti");
		// la riga passa al codice esente nella sua cella: niente IVA e la fattura prende quel codice
		ClientProva.edt(() -> f.grdFatturaQuote.table.changeSelection(0, 3, false, false));
		ClientProva.cella(f.grdFatturaQuote.table, 0, 3, es);
		// With the exempt code the tax is 0 on screen and in the stored invoice, and the invoice
		// line carries that code's id.
		assertEquals(0, BigDecimal.ZERO.compareTo(f.snuImposta.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnRegistra);
		Map<String, Object> riga = ClientProva.sql("select c.civID, f.fatImposta from tfatture f join tfatturecorpo c on c.fatID = f.fatID"
				+ " where f.fatTipo = 'SM' and f.cliID = ?", cli).get(0);
		assertEquals(es, ((Number) riga.get("civid")).intValue());
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) riga.get("fatimposta")));
	}

	@Test
	void fatturaSmartDiUnIncassoDaIncassi() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		ClientiTest.cliente("MORO ADA", "01234567824");
		// l'incasso registrato da Clienti -> Incassi non ha filiale
		IncassiTest.incasso("MORO ADA", "122,00");
		fFatturaSmart f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureSmart", fFatturaSmart.class);
		RicercheTest.cercaEScegli(RicercheTest.campo(f.snuCliente, "stxDescrizione"), "MORO ADA", "clienti");
		assertEquals(1, f.grdFatturaQuote.table.getRowCount());
		// la riga ha il codice IVA delle varie della filiale della sessione
		assertEquals(0, new BigDecimal("22").compareTo(f.snuImposta.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnRegistra);
		// The invoice is found through the receipt's fatID and the customer name, since this
		// customer's id was never kept.
		Map<String, Object> fat = ClientProva.sql("select f.* from tincassi i join tfatture f on f.fatID = i.fatID join tclienti c on c.cliID = i.cliID where c.cliRagioneSociale = 'MORO ADA'").get(0);
		assertEquals(0, new BigDecimal("22").compareTo((BigDecimal) fat.get("fatimposta")));
		assertEquals(0, new BigDecimal("122").compareTo((BigDecimal) fat.get("fattotale")));
	}
}
