/*
 * Exercises the invoice search screen through the ClientProva harness on invoices seeded with
 * DatiFatture. apri sets the issue-date range and lists it. consegnata and annulla act on the grid
 * row whose column 0 holds the invoice id. The tests check both the grid and the tfatture and
 * tfatturecorpo tables. rispondi answers dialogs in the order they appear, so each helper must run
 * when the screen is about to show the dialog it expects.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Ricerca fatture: elenco filtrato, stato SDI, nota di credito, cancellazione, Excel **/
public class RicercaFattureTest {

	/**
	 * Opens a fresh screen from the Fatturazione menu on each call. A test that needs another
	 * range later rewrites the two date fields and presses Visualizza itself.
	 */
	static fVisualizzazioneFatture apri(String dal, String al) throws Exception {
		fVisualizzazioneFatture f = ClientProva.apriDalMenu("btnFatturazione", "btnRicercaFatture", fVisualizzazioneFatture.class);
		ClientProva.scrivi(f.sdaDataEmissioneDal, dal);
		ClientProva.scrivi(f.sdaDataEmissioneAl, al);
		ClientProva.clicca(f.btnVisualizza);
		return f;
	}

	/** stato della fattura elettronica: doppio clic sulla riga, "ricevuta di consegna" **/
	static void consegnata(fVisualizzazioneFatture f, int fatID) throws Exception {
		// The row is found by matching the fatID text in column 0, so the grid must already list
		// the invoice. The double click opens the state choice, then an OK, then a confirmation
		// whose text is checked.
		ClientProva.doppioClic(f.grdFatture, DatiFatture.riga(f.grdFatture, 0, String.valueOf(fatID)));
		ClientProva.rispondi("RICEVUTA DI CONSEGNA");
		ClientProva.rispondi("OK");
		assertTrue(ClientProva.rispondi("OK").contains("impostato correttamente"));
	}

	/** Annullamento della fattura: "Genera nota di credito", "S\u00ec"; il messaggio della risposta **/
	static String annulla(fVisualizzazioneFatture f, int fatID) throws Exception {
		ClientProva.seleziona(f.grdFatture, DatiFatture.riga(f.grdFatture, 0, String.valueOf(fatID)));
		ClientProva.clicca(f.btnAnnullamento);
		ClientProva.rispondi("Genera nota di credito");
		ClientProva.rispondi("S\u00ec");
		// Returns the text of the last dialog, so callers can tell a created credit note from a
		// refusal such as "gia' annullata".
		return ClientProva.rispondi("OK");
	}

	/** la fattura emessa oggi, dalla Ricerca fatture: consegnata e annullata con la nota di credito **/
	static void consegnataEAnnullata(int fatID) throws Exception {
		// Today is formatted as dd/MM/yyyy, the form the date fields take, and used for both
		// bounds, so only invoices issued today are listed.
		String oggi = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
		fVisualizzazioneFatture f = apri(oggi, oggi);
		consegnata(f, fatID);
		assertTrue(annulla(f, fatID).contains("nota di credito"));
	}

	@Test
	void elencoStatoSdiEliminazioneExcel() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C901", "CLIENTE RICERCA");
		int forn = DatiFatture.fornitore("F901", "FORNITORE RICERCA");
		// Seeds three invoices: an FS sale and a CS cost in 2020, and an FS sale in 2019. The 2020
		// range therefore lists two rows, and the customer filter over 2019 to 2020 also lists
		// two.
		int fs = DatiFatture.fattura("FS", cli, null, 1, "2020-03-10", 0, "100", "22", civ);
		int cs = DatiFatture.fattura("CS", null, forn, 2, "2020-03-11", 0, "50", "11", civ);
		DatiFatture.fattura("FS", cli, null, 3, "2019-05-10", 0, "10", "2.2", civ);

		fVisualizzazioneFatture f = apri("01/01/2020", "31/12/2020");
		assertEquals(2, f.grdFatture.GetRowCount());
		int r = DatiFatture.riga(f.grdFatture, 0, String.valueOf(fs));
		// Column 6 shows the counterpart's name for the sale.
		assertEquals("CLIENTE RICERCA", f.grdFatture.GetValueAt(r, 6));

		consegnata(f, fs);
		// Recording the delivery receipt sets status 6 in tfatture, and the refreshed column 13
		// reads "Ricevuta Consegna".
		assertEquals(6, ((Number) ClientProva.sql("select status from tfatture where fatID = ?", fs).get(0).get("status")).intValue());
		assertEquals("Ricevuta Consegna", f.grdFatture.GetValueAt(DatiFatture.riga(f.grdFatture, 0, String.valueOf(fs)), 13));

		// solo le vendite del cliente
		DatiFatture.scegli(f.cmbTipofattura, 1);
		ClientProva.scrivi(f.sdaDataEmissioneDal, "01/01/2019");
		ClientProva.scrivi(f.sdaDataEmissioneAl, "31/12/2020");
		// Type index 1 plus the customer keeps only that customer's sales. Widening the range to
		// 2019 adds the 2019 sale, while the supplier's CS invoice drops out: 2 rows.
		DatiFatture.scegli(f.cmbCliente, cli);
		ClientProva.clicca(f.btnVisualizza);
		assertEquals(2, f.grdFatture.GetRowCount());

		// cancellazione della fattura costi, con le sue righe
		DatiFatture.scegli(f.cmbTipofattura, 0);
		ClientProva.scrivi(f.sdaDataEmissioneDal, "01/01/2020");
		ClientProva.scrivi(f.sdaDataEmissioneAl, "31/12/2020");
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.seleziona(f.grdFatture, DatiFatture.riga(f.grdFatture, 0, String.valueOf(cs)));
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tfatture where fatID = ?", cs).size());
		assertEquals(0, ClientProva.sql("select * from tfatturecorpo where fatID = ?", cs).size());
		assertEquals(1, f.grdFatture.GetRowCount());

		// esportazione in Excel dell'elenco
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnExcel);
		assertTrue(ClientProva.attendiAperto().endsWith(".xls"));
	}

	@Test
	void notaDiCreditoDiUnaFatturaInviata() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C902", "CLIENTE ANNULLAMENTO");
		// The 200 amount plus 44 VAT gives the 244 total that the credit note carries negated.
		int fs = DatiFatture.fattura("FS", cli, null, 7, "2018-02-01", 2, "200", "44", civ);

		fVisualizzazioneFatture f = apri("01/01/2018", "31/12/2018");
		ClientProva.seleziona(f.grdFatture, DatiFatture.riga(f.grdFatture, 0, String.valueOf(fs)));
		// una fattura gia' inviata non si cancella: si annulla
		assertTrue(!f.btnElimina.isEnabled());
		assertTrue(annulla(f, fs).contains("nota di credito"));
		// The credit note is the NC row whose parent is the cancelled invoice, billed to the same
		// customer.
		List<Map<String, Object>> nc = ClientProva.sql("select fatID, fatTotale, cliID from tfatture where parent = ? and fatTipo = 'NC'", fs);
		assertEquals(1, nc.size());
		assertEquals(-244, ((Number) nc.get(0).get("fattotale")).intValue());
		assertEquals(cli, ((Number) nc.get(0).get("cliid")).intValue());

		// una seconda nota di credito della stessa fattura e' rifiutata
		assertTrue(annulla(f, fs).contains("gia' annullata"));
		// The refused second request must add no row with this parent, leaving only the first
		// credit note.
		assertEquals(1, ClientProva.sql("select fatID from tfatture where parent = ?", fs).size());
	}

	@Test
	void stampaDiPiuFatture() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C903", "CLIENTE STAMPA");
		int a = DatiFatture.fattura("FS", cli, null, 1, "2014-01-10", 0, "10", "2.2", civ);
		int b = DatiFatture.fattura("FS", cli, null, 2, "2014-01-11", 0, "20", "4.4", civ);
		// Two FS invoices and one FL invoice in 2014: the FL one is what makes the later print
		// refuse.
		DatiFatture.fattura("FL", cli, null, 3, "2014-01-12", 0, "30", "6.6", civ);

		fVisualizzazioneFatture f = apri("01/01/2014", "31/12/2014");
		// piu' righe: un solo report con tutte le fatture
		DatiFatture.clic(f.grdFatture, DatiFatture.riga(f.grdFatture, 0, String.valueOf(a)));
		int rb = DatiFatture.riga(f.grdFatture, 0, String.valueOf(b));
		ClientProva.usabile(f.grdFatture);
		ClientProva.edt(() -> f.grdFatture.addRowSelectionInterval(rb, rb));
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampa);
		String url = ClientProva.attendiAperto();
		assertTrue(url.contains("sReport=Fatture") && (url.contains("par2=" + a + "%20" + b) || url.contains("par2=" + b + "%20" + a)), url);
		// le fatture libere si stampano a parte
		ClientProva.edt(() -> f.grdFatture.setRowSelectionInterval(0, 2));
		ClientProva.clicca(f.btnStampa);
		assertTrue(ClientProva.rispondi("OK").contains("separatamente"));
	}

	@Test
	void eliminaSenzaSelezione() throws Exception {
		ClientProva.entra();
		fVisualizzazioneFatture f = apri("01/01/2017", "31/12/2017");
		// With no row selected, Elimina only shows a message; the test checks just that it has
		// text.
		ClientProva.clicca(f.btnElimina);
		assertTrue(ClientProva.rispondi("OK").length() > 0);
	}
}
