/*
 * Drives the free invoice screen: a header from a causale, a client or supplier and a counterpart
 * account, then body rows from custom invoice items, emission, print and cancellation by credit
 * note. Reference data is inserted through DatiFatture helpers before the screen opens. On-screen
 * totals are checked first, then the stored tfatture and tfatturecorpo rows. The second test uses
 * a supplier linked to a pension fund code and checks that the fund is computed once, on the
 * taxable item only.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Emissione fattura libera: testata, righe dalle voci personalizzate, emissione, stampa **/
public class FatturaLiberaTest {

	@Test
	void emissioneEStampa() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C921", "CLIENTE LIBERA");
		// inserisci is given the table, its key column and then column and value pairs; its result
		// is used below as the new row's key.
		int ccn = DatiFatture.inserisci("tcausalicontabili", "ccnID", "ccnCodice", "FLB", "ccnDescrizione", "FATTURA LIBERA PROVA",
				"rivID", 1, "ccnTipoDocumento", "FT", "ccnTipoRegistro", "V");
		int pco = DatiFatture.inserisci("tpianoconti", "pcoID", "pcoMastro", "05", "pcoConto", "01", "pcoSottoConto", "00001",
				"pcoDescrizione", "RICAVI DIVERSI");
		DatiFatture.inserisci("tvocifattura", "vftID", "vftDescrizione", "CONSULENZA TURISTICA", "civID", civ, "vftImporto", 150);

		fFattureLibere f = ClientProva.apriDalMenu("btnFatturazione", "btnEmissioneFatturaLibera", fFattureLibere.class);
		ClientProva.clicca(f.btnNuovaFattura);
		DatiFatture.scegli(f.cmbDescrizioneCausale, ccn);
		// la causale da' il numero della fattura e la dicitura del documento
		assertEquals(1, ((Number) f.snuNumeroFattura.getValue()).intValue());
		assertEquals("Fattura", f.stxNote.getText());
		// Names in the combo are keyed by a prefix: C plus the client key here, F plus the
		// supplier key in the second test.
		DatiFatture.scegli(f.cmbRagioneSociale, "C" + cli);
		DatiFatture.scegli(f.cmbContropartitaStandard, pco);
		assertEquals(cli, ((Number) f.snuIdCliente.getValue()).intValue());

		// una riga senza importo non si aggiunge
		ClientProva.clicca(f.btnSalva);
		ClientProva.rispondi("OK");
		assertEquals(0, f.grdFattureCorpoLibere.GetRowCount());
		assertFalse(f.btnEmetti.isEnabled());

		// la voce personalizzata porta IVA e importo
		DatiFatture.scegli(f.cmbDescrizioneRigaCorpo, "CONSULENZA TURISTICA");
		assertEquals(0, new BigDecimal("150").compareTo(f.snuImporto.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnSalva);
		assertEquals(1, f.grdFattureCorpoLibere.GetRowCount());
		// 150 plus 22% VAT (33) gives 183.
		assertEquals(0, new BigDecimal("183").compareTo(f.snuTotaleFattura.getValueAsBigDecimal()));

		ClientProva.clicca(f.btnEmetti);
		// The emitted invoice is stored with type FL, number 1 and the chosen causale.
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'FL' and cliID = ?", cli).get(0);
		assertEquals(1, ((Number) fat.get("fatnumero")).intValue());
		assertEquals(ccn, ((Number) fat.get("ccnid")).intValue());
		assertEquals(0, new BigDecimal("183").compareTo((BigDecimal) fat.get("fattotale")));
		Map<String, Object> riga = ClientProva.sql("select * from tfatturecorpo where fatID = ?", fat.get("fatid")).get(0);
		assertEquals("CONSULENZA TURISTICA", riga.get("fcldescrizione"));
		assertEquals(0, new BigDecimal("33").compareTo((BigDecimal) riga.get("fcliva")));

		// la stampa passa dal pannello della fattura elettronica
		ClientProva.clicca(f.btnStampa);
		// Print opens the electronic invoice panel, which shows type FL.
		fFatturaPA pa = ClientProva.attendiSchermata(fFatturaPA.class);
		assertEquals("FL", pa.stxTipoFattura.getText());
		ClientProva.chiudiDialoghi();

		// consegnata si annulla: il dettaglio della nota di credito porta la riga e il totale di segno opposto
		int fatID = ((Number) fat.get("fatid")).intValue();
		String anno = String.valueOf(fat.get("fatanno"));
		fVisualizzazioneFatture r = RicercaFattureTest.apri("01/01/" + anno, "31/12/" + anno);
		RicercaFattureTest.consegnata(r, fatID);
		DatiFatture.clic(r.grdFatture, DatiFatture.riga(r.grdFatture, 0, String.valueOf(fatID)));
		ClientProva.clicca(r.btnAnnullamento);
		// Three dialogs are answered in order: generate a credit note, confirm, then acknowledge a
		// message mentioning the credit note.
		ClientProva.rispondi("Genera nota di credito");
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("OK").contains("nota di credito"));
		// The credit note links back through parent and totals -183.
		Map<String, Object> nc = ClientProva.sql("select * from tfatture where parent = ? and fatTipo = 'NC'", fatID).get(0);
		assertEquals(0, new BigDecimal("-183").compareTo((BigDecimal) nc.get("fattotale")));
		fVisualizzazioneDettaglioFatture d = DettaglioFattureTest.dettaglio(((Number) nc.get("fatid")).intValue(), anno);
		assertEquals(0, new BigDecimal("-183").compareTo(d.snuTotaleComplessivo.getValueAsBigDecimal()));
		// Column 11 of the detail grid holds the row amount with the opposite sign, -150.00,
		// compared as text.
		assertEquals("-150.00", String.valueOf(d.grdDettaglioFattura.GetValueAt(0, 11)));
	}

	/** un fornitore con la cassa previdenziale e due codici IVA: la cassa entra una volta sola nell'imponibile **/
	@Test
	void cassaPrevidenzialeConDueCodiciIva() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int es = DatiFatture.codiceIva("ES", "0", "N4");
		// Code CP4 is flagged as a national pension fund at 4% with no withholding; the supplier
		// is linked to it just below.
		int cassa = DatiFatture.inserisci("tcodiciiva", "civID", "civCodice", "CP4", "civDescrizione", "CASSA PREVIDENZIALE 4%",
				"civAliquota", 4, "ritenuta", 0, "cassaNazPrev", 1, "sogRitenuta", 0);
		int forn = DatiFatture.fornitore("F922", "FORNITORE CASSA");
		ClientProva.esegui("update tfornitori set cassaPrevidenziale = ? where forID = ?", cassa, forn);
		int ccn = DatiFatture.causale("FLC", "FT");
		int pco = DatiFatture.inserisci("tpianoconti", "pcoID", "pcoMastro", "05", "pcoConto", "01", "pcoSottoConto", "00922",
				"pcoDescrizione", "RICAVI CASSA");
		DatiFatture.inserisci("tvocifattura", "vftID", "vftDescrizione", "PRESTAZIONE IMPONIBILE", "civID", civ, "vftImporto", 100);
		DatiFatture.inserisci("tvocifattura", "vftID", "vftDescrizione", "PRESTAZIONE ESENTE", "civID", es, "vftImporto", 100);

		fFattureLibere f = ClientProva.apriDalMenu("btnFatturazione", "btnEmissioneFatturaLibera", fFattureLibere.class);
		ClientProva.clicca(f.btnNuovaFattura);
		DatiFatture.scegli(f.cmbDescrizioneCausale, ccn);
		DatiFatture.scegli(f.cmbRagioneSociale, "F" + forn);
		DatiFatture.scegli(f.cmbContropartitaStandard, pco);
		// dopo la prima riga si aggiunge da se' la riga della cassa: 4% di 100
		DatiFatture.scegli(f.cmbDescrizioneRigaCorpo, "PRESTAZIONE IMPONIBILE");
		ClientProva.clicca(f.btnSalva);
		DatiFatture.scegli(f.cmbDescrizioneRigaCorpo, "PRESTAZIONE ESENTE");
		ClientProva.clicca(f.btnSalva);
		// Three rows: the two items plus the fund row added after the first.
		assertEquals(3, f.grdFattureCorpoLibere.GetRowCount());
		// The fund is 4% of the taxable item only (4). Services total 200, and imponibile is 200 +
		// 4 = 204, counting the fund once.
		assertEquals(0, new BigDecimal("4").compareTo(f.snuCassaPrevidenziale.getValueAsBigDecimal()));
		assertEquals(0, new BigDecimal("200").compareTo(f.snuTotaleServizi.getValueAsBigDecimal()));
		assertEquals(0, new BigDecimal("204").compareTo(f.snuTotaleImponibile.getValueAsBigDecimal()));
		// The invoice total must equal imponibile plus imposta.
		assertEquals(0, f.snuTotaleImponibile.getValueAsBigDecimal().add(f.snuTotaleImposta.getValueAsBigDecimal())
				.compareTo(f.snuTotaleFattura.getValueAsBigDecimal()));
	}
}
