/*
 * Drives fGestioneFatture from four menu entries, each opening it in a different mode. Each test
 * seeds clients, suppliers, practices and services through DatiFatture. It then opens a mode
 * through apri, filters by supplier or client, loads the grid through visualizza and registers.
 * Results are checked in tfatture and tfatturecorpo by fatTipo: FC, EA, RA, C7 and CS.
 * visualizza's wait for the button to be enabled again is what every grid-count assert relies on.
 * fattureCostiServizioSingolo and fattureCostiRitenutaTolta choose the type from the combo. A
 * practice's third argument "7" marks the 74ter practices, which the 74ter costs mode lists and
 * the single-service mode leaves out.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** fGestioneFatture nei suoi quattro modi: fatture commissioni, autofatture emesse, fatture costi, autofatture ricevute **/
public class GestioneFattureTest {

	/**
	 * Runs DatiFatture.automatismi before every opening, then opens the menu entry given by voce,
	 * which chooses the mode.
	 */
	static fGestioneFatture apri(String voce) throws Exception {
		DatiFatture.automatismi();
		return ClientProva.apriDalMenu("btnFatturazione", voce, fGestioneFatture.class);
	}

	/**
	 * Waits until btnVisualizza is enabled again, then attendiEdt runs pending events so the
	 * caller reads the loaded grid.
	 */
	static void visualizza(fGestioneFatture f) throws Exception {
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("griglia caricata", () -> f.btnVisualizza.isEnabled());
		ClientProva.attendiEdt();
	}

	@Test
	void fattureCommissioni() throws Exception {
		ClientProva.entra();
		int cli = DatiFatture.cliente("C931", "CLIENTE COMMISSIONI");
		int forn = DatiFatture.fornitore("F931", "VETTORE COMMISSIONI");
		int pra = DatiFatture.pratica(cli, "931", "1");
		// A 500 sale with 50 commission; the second practice belongs to another supplier, so the
		// filter must leave it out.
		int ser = DatiFatture.servizio(pra, "AE", forn, "500", "50");
		DatiFatture.servizio(DatiFatture.pratica(cli, "932", "1"), "AE", DatiFatture.fornitore("F932", "ALTRO VETTORE"), "300", "30");

		fGestioneFatture f = apri("btnEmissioneFatture");
		RicercheTest.cercaEScegli(RicercheTest.campo(f.snuFornitore, "stxDescrizione"), "VETTORE COMMISSIONI", "fornitori");
		visualizza(f);
		// Only practice 931's service remains after filtering by VETTORE COMMISSIONI.
		assertEquals(1, f.grdFattureCommissioni.table.getRowCount());
		assertEquals("Fattura Commissioni - Rif.Pratiche (931)", f.stxDescrizione.getText());
		// 61 = 50 commission + 11 VAT at 22%.
		assertEquals(0, new BigDecimal("61").compareTo(f.snuTotaleComplessivo.getValueAsBigDecimal()));

		ClientProva.clicca(f.btnRegistra);
		// The confirmation answered "Sì" is followed by a message mentioning "predefiniti".
		assertTrue(ClientProva.rispondi("S\u00ec").contains("predefiniti"));
		List<Map<String, Object>> fat = ClientProva.sql("select * from tfatture where fatTipo = 'FC' and forID = ?", forn);
		assertEquals(1, fat.size());
		assertEquals(0, new BigDecimal("61").compareTo((BigDecimal) fat.get(0).get("fattotale")));
		// The single body row of the invoice links back to the invoiced service.
		assertEquals(ser, ((Number) ClientProva.sql("select serID from tfatturecorpo where fatID = ?", fat.get(0).get("fatid")).get(0).get("serid")).intValue());

		// stampa sintetica della fattura emessa: pannello della fattura elettronica
		ClientProva.clicca(f.btnStampa);
		// The print asks for an OK, then fFatturaPA opens; its dialogs are closed and the panel
		// popped on the event thread to return.
		ClientProva.rispondi("OK");
		ClientProva.attendiSchermata(fFatturaPA.class);
		ClientProva.chiudiDialoghi();
		ClientProva.edt(() -> fMain.frame.stack.closePanel());
		ClientProva.attendiSchermata(fGestioneFatture.class);
		// il servizio fatturato non e' piu' da fatturare
		visualizza(f);
		// The service just invoiced is no longer offered.
		assertEquals(0, f.grdFattureCommissioni.table.getRowCount());

		// annullata la fattura inviata con la nota di credito, la commissione e' di nuovo da fatturare
		int fc = ((Number) fat.get(0).get("fatid")).intValue();
		// After consegnataEAnnullata, a freshly opened screen must list the commission again.
		RicercaFattureTest.consegnataEAnnullata(fc);
		fGestioneFatture e = apri("btnEmissioneFatture");
		RicercheTest.cercaEScegli(RicercheTest.campo(e.snuFornitore, "stxDescrizione"), "VETTORE COMMISSIONI", "fornitori");
		visualizza(e);
		assertEquals(1, e.grdFattureCommissioni.table.getRowCount());
	}
	@Test
	void autofattureEmesse() throws Exception {
		ClientProva.entra();
		int cli = DatiFatture.cliente("C933", "CLIENTE AUTOFATTURE");
		int forn = DatiFatture.fornitore("F933", "TOUR OPERATOR");
		// la commissione dell'agenzia intermediaria (Commissioni ADV) e' nella commissione cliente del viaggio 74ter
		int ser = DatiFatture.servizio(DatiFatture.pratica(cli, "933", "7"), "7T", forn, "1000", "0");
		// The ADV commission lives in serCommissioneCliente; 100 here.
		ClientProva.esegui("update tservizi set serCommissioneCliente = 100 where serID = ?", ser);

		fGestioneFatture f = apri("btnEmissioneAutoFatture");
		DatiFatture.scegli(f.cmbCliente, cli);
		visualizza(f);
		assertEquals(1, f.grdFattureCommissioni.table.getRowCount());
		ClientProva.clicca(f.btnRegistra);
		ClientProva.rispondi("S\u00ec");
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'EA' and cliID = ?", cli).get(0);
		// 122 = 100 commission + 22 VAT.
		assertEquals(0, new BigDecimal("122").compareTo((BigDecimal) fat.get("fattotale")));
		// The invoice's causale must be EM_AUT_DEB from the first row of tautomatismicausali.
		assertEquals(((Number) ClientProva.sql("select EM_AUT_DEB c from tautomatismicausali").get(0).get("c")).intValue(),
				((Number) fat.get("ccnid")).intValue());
		// emessa oggi con l'ora: la Ricerca fatture con l'intervallo che finisce oggi la trova
		String oggi = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
		// Searching today to today must list the invoice's fatID in column 0 of the grid.
		DatiFatture.riga(RicercaFattureTest.apri(oggi, oggi).grdFatture, 0, String.valueOf(fat.get("fatid")));
	}

	@Test
	void autofattureRicevuteConNumeroDocumento() throws Exception {
		ClientProva.entra();
		int cli = DatiFatture.cliente("C934", "CLIENTE RICEVUTE");
		int forn = DatiFatture.fornitore("F934", "COMPAGNIA AUTOFATTURANTE");
		DatiFatture.servizio(DatiFatture.pratica(cli, "934", "1"), "AE", forn, "400", "40");
		DatiFatture.servizio(DatiFatture.pratica(cli, "935", "1"), "AE", forn, "200", "20");

		fGestioneFatture f = apri("btnRicezioneAutoFatture");
		RicercheTest.cercaEScegli(RicercheTest.campo(f.snuFornitore, "stxDescrizione"), "COMPAGNIA AUTOFATTURANTE", "fornitori");
		visualizza(f);
		// Both practices' services for this supplier are listed.
		assertEquals(2, f.grdFattureCommissioni.table.getRowCount());
		// senza il numero del documento del fornitore non si registra
		ClientProva.clicca(f.btnRegistra);
		// Registering without a document number is refused with a message.
		assertTrue(ClientProva.rispondi("OK").contains("numero del documento"));
		// una riga esclusa resta da fatturare
		ClientProva.cella(f.grdFattureCommissioni.table, 1, 0, Boolean.TRUE);
		ClientProva.scrivi(f.stxNumeroDocumento, "AF-77");
		ClientProva.clicca(f.btnRegistra);
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'RA' and forID = ?", forn).get(0);
		assertEquals("AF-77", fat.get("fatnumerodocumento"));
		// Only the row left in is invoiced, so the body has one row and the excluded one stays in
		// the grid.
		assertEquals(1, ClientProva.sql("select * from tfatturecorpo where fatID = ?", fat.get("fatid")).size());
		assertEquals(1, f.grdFattureCommissioni.table.getRowCount());

		// lo stesso numero documento del fornitore nello stesso anno e' rifiutato
		ClientProva.scrivi(f.stxNumeroDocumento, "AF-77");
		ClientProva.clicca(f.btnRegistra);
		assertTrue(ClientProva.rispondi("OK").contains("gi\u00e0 utilizzato"));
		// The refusal leaves the single RA invoice as it was.
		assertEquals(1, ClientProva.sql("select * from tfatture where fatTipo = 'RA' and forID = ?", forn).size());
	}

	@Test
	void fattureCosti74Ter() throws Exception {
		ClientProva.entra();
		// A zero-rate code with nature N5, so the 74ter total carries no VAT.
		int civ = DatiFatture.codiceIva("74T", "0", "N5");
		int cli = DatiFatture.cliente("C936", "CLIENTE COSTI");
		int forn = DatiFatture.fornitore("F936", "ALBERGO COSTI");
		int ser = DatiFatture.servizio(DatiFatture.pratica(cli, "936", "7"), "HT", forn, "800", "0");
		DatiFatture.servizio(DatiFatture.pratica(cli, "937", "1"), "HT", forn, "300", "0");

		fGestioneFatture f = apri("btnGestioneFattureCosti");
		RicercheTest.cercaEScegli(RicercheTest.campo(f.snuFornitore, "stxDescrizione"), "ALBERGO COSTI", "fornitori");
		// costi 74ter: solo i servizi delle pratiche 74ter
		visualizza(f);
		// Practice 937 is not a type-7 practice, so only 936's service appears.
		assertEquals(1, f.grdFattureCommissioni.table.getRowCount());
		// il codice IVA della riga si sceglie nella griglia
		ClientProva.cella(f.grdFattureCommissioni.table, 0, 5, civ);
		ClientProva.scrivi(f.stxNumeroDocumento, "H-2024/15");
		ClientProva.clicca(f.btnRegistra);
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'C7' and forID = ?", forn).get(0);
		assertEquals("H-2024/15", fat.get("fatnumerodocumento"));
		// 800 with zero VAT, so total equals the service amount.
		assertEquals(0, new BigDecimal("800").compareTo((BigDecimal) fat.get("fattotale")));
		assertEquals(ser, ((Number) ClientProva.sql("select serID from tfatturecorpo where fatID = ?", fat.get("fatid")).get(0).get("serid")).intValue());

		// l'elenco delle fatture da ricevere si stampa
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampaElenco);
		String url = ClientProva.attendiAperto();
		// par1 carries the invoice type, C7 here.
		assertTrue(url.contains("sReport=ElencoFatture") && url.contains("par1=C7"), url);
	}

	@Test
	void fattureCostiServizioSingolo() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C938", "CLIENTE SERVIZIO SINGOLO");
		int forn = DatiFatture.fornitore("F938", "NOLEGGIO COSTI");
		DatiFatture.servizio(DatiFatture.pratica(cli, "938", "7"), "NO", forn, "900", "0");
		int ser = DatiFatture.servizio(DatiFatture.pratica(cli, "939", "1"), "NO", forn, "244", "0");

		fGestioneFatture f = apri("btnGestioneFattureCosti");
		// The supplier is set directly on the event thread rather than through the search dialog.
		ClientProva.edt(() -> f.snuFornitore.setValue(forn));
		ClientProva.attendiEdt();
		// il tipo si sceglie dall'elenco delle tre voci; servizio singolo: i servizi delle pratiche non 74ter
		assertEquals(3, ClientProva.scegliDallElenco(f.cmbTipofattura, "Costi Servizio Singolo").size());
		visualizza(f);
		assertEquals(1, f.grdFattureCommissioni.table.getRowCount());
		// il codice IVA della riga e' quello dell'automatismo IVA della filiale per il noleggio servizio singolo
		assertEquals(civ, f.grdFattureCommissioni.table.getCellValue(0, 5));
		ClientProva.scrivi(f.stxNumeroDocumento, "N-38");
		ClientProva.clicca(f.btnRegistra);
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'CS' and forID = ?", forn).get(0);
		assertEquals("N-38", fat.get("fatnumerodocumento"));
		// From the gross 244 at 22%: 200 taxable, 44 tax.
		assertEquals(0, new BigDecimal("44").compareTo((BigDecimal) fat.get("fatimposta")));
		assertEquals(ser, ((Number) ClientProva.sql("select serID from tfatturecorpo where fatID = ?", fat.get("fatid")).get(0).get("serid")).intValue());

		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampaElenco);
		String url = ClientProva.attendiAperto();
		// par1=CS, the single-service cost type.
		assertTrue(url.contains("sReport=ElencoFatture") && url.contains("par1=CS"), url);
	}

	@Test
	void fattureCostiRitenutaTolta() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22R", "22", null);
		// Only a code flagged sogRitenuta lets a withholding apply to the row.
		ClientProva.esegui("update tcodiciiva set sogRitenuta = 1 where civID = ?", civ);
		// RA20 is a withholding code (ritenuta 1) at 20%, which the cmbRitenuta list offers.
		DatiFatture.inserisci("tcodiciiva", "civID", "civCodice", "RA20", "civDescrizione", "RITENUTA VENTI", "civAliquota", "20",
				"ritenuta", 1, "cassaNazPrev", 0, "sogRitenuta", 0);
		int forn = DatiFatture.fornitore("F940", "CONSULENTE RITENUTA");
		DatiFatture.servizio(DatiFatture.pratica(DatiFatture.cliente("C940", "CLIENTE RITENUTA"), "940", "1"), "NO", forn, "244", "0");

		fGestioneFatture f = apri("btnGestioneFattureCosti");
		ClientProva.edt(() -> f.snuFornitore.setValue(forn));
		ClientProva.attendiEdt();
		ClientProva.scegliDallElenco(f.cmbTipofattura, "Costi Servizio Singolo");
		visualizza(f);
		ClientProva.cella(f.grdFattureCommissioni.table, 0, 5, civ);
		assertEquals(0, new BigDecimal("244").compareTo(f.snuTotaleComplessivo.getValueAsBigDecimal()));
		// la ritenuta del 20% sull'imponibile di 200 si toglie dal totale
		ClientProva.scegliDallElenco(f.cmbRitenuta, "RITENUTA VENTI");
		// Choosing the withholding asks a confirmation, answered "Sì".
		ClientProva.rispondi("S\u00ec");
		// 204 = 244 − 40, the 20% of the 200 taxable.
		assertEquals(0, new BigDecimal("204").compareTo(f.snuTotaleComplessivo.getValueAsBigDecimal()));
		// svuotata la ritenuta, il totale torna intero
		javax.swing.text.JTextComponent testo = (javax.swing.text.JTextComponent) f.cmbRitenuta.getEditor().getEditorComponent();
		ClientProva.edt(() -> {
			testo.requestFocusInWindow();
			testo.selectAll();
			// Backspace erases the selected text and Tab moves focus, so the combo commits an
			// empty value.
			for (int tasto : new int[] { java.awt.event.KeyEvent.VK_BACK_SPACE, java.awt.event.KeyEvent.VK_TAB }) {
				testo.dispatchEvent(new java.awt.event.KeyEvent(testo, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tasto, java.awt.event.KeyEvent.CHAR_UNDEFINED));
				testo.dispatchEvent(new java.awt.event.KeyEvent(testo, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, tasto, java.awt.event.KeyEvent.CHAR_UNDEFINED));
			}
		});
		ClientProva.attendiEdt();
		// An empty editor leaves no withholding selected.
		assertEquals(null, f.cmbRitenuta.getValue());
		assertEquals(0, new BigDecimal("244").compareTo(f.snuTotaleComplessivo.getValueAsBigDecimal()));
	}
}
