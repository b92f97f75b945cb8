/*
 * Drives the Smart receipts screen through the client UI and checks the rows it writes in the test
 * database. The tests cover a cash receipt for a customer picked through search and its invoice,
 * and deleting that invoice so the receipt can be invoiced again. They also cover the invoice
 * number shared with Fatture Smart, a zero amount that is refused, a receipt that settles a
 * statement and cannot be deleted, and a direct receipt saved after reviewing an indirect one. The
 * helpers build on each other: contanti ensures a direct payment method 'CO' with its own ledger
 * account, aggiornaCopiaLocale makes new rows visible to the client, and incasso chains both to
 * register one receipt.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;


import org.junit.jupiter.api.Test;

/** incassi Smart e la loro fattura (il cliente si sceglie con la ricerca) **/
public class IncassiTest {

	/** una modalita' di pagamento diretta con il suo conto di cassa; ne restituisce la chiave **/
	static int contanti() throws Exception {
		// The payment method and its account are inserted only when no 'CO' row exists, so
		// repeated calls across tests reuse the same row and return the same key.
		if (ClientProva.sql("select * from tmodalitapagamento where mpaCodice = 'CO'").isEmpty()) {
			ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values ('05', '01', '00001', 'CASSA CONTANTI', 'ST')");
			// Takes the highest pcoID as the account just inserted; it becomes the ledger account
			// of the new payment method.
			Object pcoID = ClientProva.sql("select max(pcoID) as id from tpianoconti").get(0).get("id");
			// Tipologia 'D' marks the method as direct, in contrast with the 'I' method built in
			// the last test.
			ClientProva.esegui("insert into tmodalitapagamento (mpaCodice, mpaDescrizione, mpaTipologia, pcoID) values ('CO', 'CONTANTI', 'D', ?)", pcoID);
		}
		// Result maps are read with lower-case keys ('mpaid') whatever the case in the query, and
		// the number goes through Number because its exact Java type is not fixed here.
		return ((Number) ClientProva.sql("select mpaID from tmodalitapagamento where mpaCodice = 'CO'").get(0).get("mpaid")).intValue();
	}

	/**
	 * segna adesso come ultima modifica di clienti, fornitori e piano dei conti (come fa il server a
	 * ogni scrittura) e rilegge la copia locale, come fa il client dopo una cancellazione
	 */
	static void aggiornaCopiaLocale() throws Exception {
		ClientProva.aggiornaCopiaLocale();
	}

	/** un incasso in contanti del cliente registrato da Clienti -> Incassi; ne restituisce la schermata **/
	static fIncassiSmart incasso(String cliente, String importo) throws Exception {
		// contanti must run before aggiornaCopiaLocale so that a freshly inserted payment method
		// and its account are already in the local copy when the screen fills its payment combo.
		final int mpaID = contanti();
		aggiornaCopiaLocale();
		// Opens Clienti then Incassi from the main menu, so the caller must already be logged in.
		final fIncassiSmart f = ClientProva.apriDalMenu("btnClienti", "btnIncassi", fIncassiSmart.class);
		RicercheTest.cercaEScegli(f.stxCliente, cliente, "clienti");
		// The amount uses the Italian decimal comma, e.g. "122,00".
		ClientProva.scrivi(f.snuImporto, importo);
		DatiFatture.scegli(f.cmbTipoPagamento, mpaID);
		// The screen is returned still open after saving, so the caller can go on to use its grid
		// and invoice button.
		ClientProva.clicca(f.btnSalva);
		return f;
	}

	@Test
	void incassoEFattura() throws Exception {
		ClientProva.entra();
		// cliente returns the key of the new customer, used below to find its receipt rows.
		int cliID = ClientiTest.cliente("BORGHESE SARA", "01234567855");
		final int mpaID = contanti();
		aggiornaCopiaLocale();
		final fIncassiSmart f = ClientProva.apriDalMenu("btnClienti", "btnIncassi", fIncassiSmart.class);
		// il cliente si sceglie dalla ricerca, che si apre scrivendone il nome
		RicercheTest.cercaEScegli(f.stxCliente, "BORGHESE", "clienti");
		// Picking a result writes the full name back into the field, which proves the search
		// closed with a choice.
		assertEquals("BORGHESE SARA", f.stxCliente.getText());
		ClientProva.scrivi(f.snuImporto, "150,00");
		DatiFatture.scegli(f.cmbTipoPagamento, mpaID);
		ClientProva.clicca(f.btnSalva);
		// Exactly one receipt is expected, because the customer is new in this test.
		List<Map<String, Object>> r = ClientProva.sql("select incID, incImporto, pcoID, fatID from tincassi where cliID = ?", cliID);
		// On failure the message carries what chiudiDialoghi returns, so a refused save shows why.
		assertEquals(1, r.size(), "" + ClientProva.chiudiDialoghi());
		// compareTo rather than equals, since BigDecimal.equals also compares scale and 150 would
		// differ from 150.00.
		assertEquals(0, new java.math.BigDecimal("150").compareTo((java.math.BigDecimal) r.get(0).get("incimporto")));
		assertNotNull(r.get(0).get("pcoid"));
		// A freshly saved receipt has its ledger account but no invoice yet.
		assertNull(r.get(0).get("fatid"));
		ClientiTest.righe(f.grdPagamenti, 1);

		// la fattura dell'incasso
		ClientProva.seleziona(f.grdPagamenti, 0);
		// rispondi presses OK on the dialog and returns its text, which must announce the invoice
		// number.
		ClientProva.clicca(f.btnFattura);
		assertTrue(ClientProva.rispondi("OK").contains("Fattura n."));
		// The invoice is reached through the receipt's fatID, which proves the receipt now points
		// to it.
		List<Map<String, Object>> fat = ClientProva.sql("select f.fatID, f.fatTipo, f.fatTotale, f.cliID from tincassi i join tfatture f on f.fatID = i.fatID where i.incID = ?", r.get(0).get("incid"));
		assertEquals(1, fat.size());
		// The invoice created from a receipt has type 'SM'.
		assertEquals("SM", fat.get(0).get("fattipo"));
		assertEquals(cliID, ((Number) fat.get(0).get("cliid")).intValue());

		// cancellata la fattura in Ricerca fatture, l'incasso torna fra quelli da fatturare di Fatture Smart
		String oggi = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
		// The invoice search is limited to today's date, in dd/MM/yyyy, on both ends.
		fVisualizzazioneFatture v = RicercaFattureTest.apri(oggi, oggi);
		// The row is located by fatID in column 0 instead of assuming its position in the grid.
		ClientProva.seleziona(v.grdFatture, DatiFatture.riga(v.grdFatture, 0, String.valueOf(fat.get(0).get("fatid"))));
		ClientProva.clicca(v.btnElimina);
		ClientProva.rispondi("S\u00ec");
		// After the deletion the receipt's fatID is back to null.
		assertNull(ClientProva.sql("select fatID from tincassi where incID = ?", r.get(0).get("incid")).get(0).get("fatid"));
		fFatturaSmart s = ClientProva.apriDalMenu("btnFatturazione", "btnFattureSmart", fFatturaSmart.class);
		// The customer field of Fatture Smart sits inside a composite control and is reached by
		// its component name.
		RicercheTest.cercaEScegli(RicercheTest.campo(s.snuCliente, "stxDescrizione"), "BORGHESE SARA", "clienti");
		// One quota row means the receipt is again among those still to invoice.
		assertEquals(1, s.grdFatturaQuote.table.getRowCount());
	}

	@Test
	void fatturaDellIncassoComeDaFattureSmart() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cliID = ClientiTest.cliente("LANDI EVA", "01234567823");
		// 122,00 gross is later expected as 100 taxable plus 22 VAT, since 100 × 1.22 = 122.
		incasso("LANDI EVA", "122,00");
		// il numero che Fatture Smart propone per l'incasso
		fFatturaSmart s = ClientProva.apriDalMenu("btnFatturazione", "btnFattureSmart", fFatturaSmart.class);
		RicercheTest.cercaEScegli(RicercheTest.campo(s.snuCliente, "stxDescrizione"), "LANDI EVA", "clienti");
		// The number Fatture Smart proposes is read before invoicing, since the receipt screen
		// must issue that same number.
		int numero = ((Number) s.snuNumeroDocumento.getValue()).intValue();

		final fIncassiSmart g = ClientProva.apriDalMenu("btnClienti", "btnIncassi", fIncassiSmart.class);
		RicercheTest.cercaEScegli(g.stxCliente, "LANDI EVA", "clienti");
		ClientiTest.righe(g.grdPagamenti, 1);
		ClientProva.seleziona(g.grdPagamenti, 0);
		ClientProva.clicca(g.btnFattura);
		// The "/" after the number keeps a number such as 12 from matching 123.
		assertTrue(ClientProva.rispondi("OK").contains("Fattura n. " + numero + "/"));
		Map<String, Object> fat = ClientProva.sql("select f.* from tincassi i join tfatture f on f.fatID = i.fatID where i.cliID = ?", cliID).get(0);
		// The invoice must carry the causale key that DatiFatture.causale returns for "FS" and
		// "FT".
		assertEquals(DatiFatture.causale("FS", "FT"), ((Number) fat.get("ccnid")).intValue());
		assertEquals(1, ((Number) fat.get("filid")).intValue());
		Map<String, Object> riga = ClientProva.sql("select * from tfatturecorpo where fatID = ?", fat.get("fatid")).get(0);
		// The invoice line holds the net amount and the VAT separately: 100 and 22 out of the 122
		// collected.
		assertEquals(0, new java.math.BigDecimal("100").compareTo((java.math.BigDecimal) riga.get("fcoimportototale")));
		assertEquals(0, new java.math.BigDecimal("22").compareTo((java.math.BigDecimal) riga.get("fcoiva")));
		assertEquals(1, ((Number) riga.get("filid")).intValue());
		// la fattura si trova in Ricerca fatture
		String oggi = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
		fVisualizzazioneFatture r = RicercaFattureTest.apri(oggi, oggi);
		// Column 3 of the found row must show the invoice code stored in fatcode.
		assertEquals(fat.get("fatcode"), r.grdFatture.GetValueAt(DatiFatture.riga(r.grdFatture, 0, String.valueOf(fat.get("fatid"))), 3));
	}

	@Test
	void importoZeroEIncassoDiUnEstrattoConto() throws Exception {
		ClientProva.entra();
		int cliID = ClientiTest.cliente("CAPRA LINO", "01234567866");
		final int mpaID = contanti();
		aggiornaCopiaLocale();
		final fIncassiSmart f = ClientProva.apriDalMenu("btnClienti", "btnIncassi", fIncassiSmart.class);
		RicercheTest.cercaEScegli(f.stxCliente, "CAPRA", "clienti");
		// A zero amount, which the save must refuse.
		ClientProva.scrivi(f.snuImporto, "0");
		DatiFatture.scegli(f.cmbTipoPagamento, mpaID);
		ClientProva.clicca(f.btnSalva);
		// The refusal shows a non-empty message and no receipt row is written.
		assertTrue(!ClientProva.rispondi("OK").trim().isEmpty());
		assertTrue(ClientProva.sql("select * from tincassi where cliID = ?", cliID).isEmpty());
		// un incasso che salda un estratto conto non si elimina da qui
		ClientProva.esegui("insert into tincassi (cliID, filID, mpaID, incImporto, incDataPagamento, eclid) values (?, 1, ?, 80, curdate(), 1)", cliID, mpaID);
		// Searching the customer again reloads the grid with the inserted receipt.
		RicercheTest.cercaEScegli(f.stxCliente, "CAPRA", "clienti");
		// aspetta waits until the grid actually shows the row, instead of reading it at once.
		ClientProva.aspetta("incasso nella griglia", () -> f.grdPagamenti.getRowCount() == 1);
		ClientProva.clicca(f.btnAnnulla);
		ClientProva.seleziona(f.grdPagamenti, 0);
		ClientProva.clicca(f.btnElimina);
		// Delete is refused with a message and the row stays in the table.
		assertTrue(!ClientProva.rispondi("OK").trim().isEmpty());
		assertEquals(1, ClientProva.sql("select * from tincassi where cliID = ?", cliID).size());
	}

	@Test
	void incassoDirettoDopoUnoIndiretto() throws Exception {
		ServiziProva.preparaPratica();
		final int contanti = contanti();
		// The indirect method 'I' is created only if missing, and without a ledger account.
		if (ClientProva.sql("select * from tmodalitapagamento where mpaCodice = 'BI'").isEmpty())
			ClientProva.esegui("insert into tmodalitapagamento (mpaCodice, mpaDescrizione, mpaTipologia) values ('BI', 'BONIFICO INDIRETTO', 'I')");
		final int bonifico = ServiziProva.intero("select mpaID from tmodalitapagamento where mpaCodice = 'BI'");
		// An indirect receipt of 50 is inserted directly on the prepared pratica, so the screen
		// opens with one row to review.
		ClientProva.esegui("insert into tincassi (praID, filID, opeID, mpaID, incImporto, incDataPagamento) values (?, 1, 1, ?, 50, curdate())", ServiziProva.praID, bonifico);
		// Refreshes the local copy so the new payment method is offered by the combo.
		aggiornaCopiaLocale();
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnIncassiRimborsi);
		final fIncassi t = ClientProva.attendiSchermata(fIncassi.class);
		// si rivede l'incasso indiretto e lo si salva; la schermata passa a un nuovo incasso
		ClientiTest.righe(t.grdPagamenti, 1);
		// Double click loads the receipt into the edit fields; the wait checks that the combo
		// holds the indirect method's key.
		ClientProva.doppioClic(t.grdPagamenti, 0);
		ClientProva.aspetta("incasso indiretto caricato", () -> Integer.valueOf(bonifico).equals(t.cmbTipoPagamento.getValue()));
		ClientProva.clicca(t.btnSalva);
		// il nuovo incasso in contanti, diretto, si accetta
		ServiziProva.digita(t.snuImporto, "100");
		// The choice goes through ServiziProva.scegli, which is given the combo and the action
		// that sets the cash key.
		ServiziProva.scegli(t.cmbTipoPagamento, () -> t.cmbTipoPagamento.setValue(contanti));
		// Switching from an indirect to a direct method must raise no dialog.
		assertEquals(List.of(), ClientProva.chiudiDialoghi());
		ClientProva.clicca(t.btnSalva);
		// Exactly one cash receipt for the pratica, so the direct save was accepted.
		assertEquals(1, ClientProva.sql("select * from tincassi where praID = ? and mpaID = ?", ServiziProva.praID, contanti).size(), "" + ClientProva.chiudiDialoghi());
	}
}
