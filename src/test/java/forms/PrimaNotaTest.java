/*
 * Drives the prima nota form through its widgets and then checks the rows it writes to tmovimenti,
 * tmovimenticorpo and tmovimentiiva. The static helpers are shared steps, also reused by
 * PrimaNotaCollegamentiTest: apri logs in, prepares the accounting data and opens the form;
 * pagamento and fattura fill in, save and answer the message, then return the number; carica
 * reloads a saved movement by number. A saved movement's number is always read back as the highest
 * movNumero of Contabilita.ANNO, so each helper must run right after its own save, before any
 * other movement of that year is written.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import table.TableEditableFree;

/** Prima nota: nuovo movimento da causale, righe, righe IVA, salvataggio, ricerca per numero, precedente/successivo, cancellazione **/
public class PrimaNotaTest {

	/**
	 * Every test that opens the form goes through here, so the login and the accounting data are
	 * always in place before the menu is used.
	 */
	static fPrimaNota apri() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		return ClientProva.apriDalMenu("btnContabilita", "btnPrimaNota", fPrimaNota.class);
	}

	/** sceglie la causale di pagamento e scrive l'importo in dare: l'avere si bilancia; salva e restituisce il numero **/
	static int pagamento(fPrimaNota f, String importo) throws Exception {
		// The payment causale fills in its two rows; row 0, column 3 is the dare amount of the
		// expense row, and the form balances the avere row by itself.
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causalePagamento);
		Contabilita.importo(f, 0, 3, importo);
		ClientProva.clicca(f.btnSalva);
		// The message is answered before the number is queried, so the insert has finished when
		// max(movNumero) is read.
		String msg = ClientProva.rispondi("OK");
		int numero = Contabilita.chiave("select max(movNumero) k from tmovimenti where movAnno = ?", Contabilita.ANNO);
		assertTrue(msg.contains("Inserito movimento numero " + numero), msg);
		return numero;
	}

	/**
	 * Typing the number and pressing Enter in the number field loads that movement of the current
	 * year into the form.
	 */
	static void carica(fPrimaNota f, int numero) throws Exception {
		ClientProva.scrivi(f.stxNumeroMovimento, String.valueOf(numero));
		Contabilita.invio(f.stxNumeroMovimento);
	}

	@Test
	void nuovoDaCausaleSalvaCercaScorreCancella() throws Exception {
		fPrimaNota f = apri();
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causalePagamento);
		assertEquals("PAGAMENTO SPESE", f.stxDescCausaleContabile.getText());
		// The causale alone builds the rows: expense account in the dare column (0) of row 0, cash
		// account in the avere column (1) of row 1.
		assertEquals(2, f.grdMovimentiCorpo.table.getRowCount());
		assertEquals("600100001", f.grdMovimentiCorpo.table.getCellValue(0, 0));
		assertEquals("180100001", f.grdMovimentiCorpo.table.getCellValue(1, 1));
		Contabilita.importo(f, 0, 3, "100");
		// The total avere equals the 100 written in dare, which shows the automatic balancing.
		assertEquals(0, new BigDecimal("100").compareTo(f.snuTotaleAvere.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnSalva);
		String msg = ClientProva.rispondi("OK");
		int primo = Contabilita.chiave("select max(movNumero) k from tmovimenti where movAnno = ?", Contabilita.ANNO);
		assertTrue(msg.contains("Inserito movimento numero " + primo), msg);
		Map<String, Object> m = Contabilita.movimento(primo);
		// Ordering by mcoNumero makes index 0 the expense row and index 1 the cash row in avere.
		List<Map<String, Object>> righe = ClientProva.sql("select * from tmovimenticorpo where movID = ? order by mcoNumero", m.get("movid"));
		assertEquals(2, righe.size());
		assertEquals(Contabilita.spese, righe.get(0).get("pcoiddare"));
		assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) righe.get(1).get("mcoimportoavere")));
		// After an insert the number field is empty, so the form is ready for a new movement.
		assertEquals("", f.stxNumeroMovimento.getText());

		int secondo = pagamento(f, "40");
		// Numbers within the year are consecutive: the next payment gets primo + 1.
		assertEquals(primo + 1, secondo);

		// per numero, poi precedente e successivo
		carica(f, primo);
		assertEquals(String.valueOf(primo), f.stxNumeroMovimento.getText());
		assertEquals(0, new BigDecimal("100").compareTo(f.snuTotaleDare.getValueAsBigDecimal()));
		// Next and previous move by movement number, from primo to secondo and back, each time
		// loading its own total dare.
		ClientProva.clicca(f.btnMovimentoNext);
		assertEquals(String.valueOf(secondo), f.stxNumeroMovimento.getText());
		assertEquals(0, new BigDecimal("40").compareTo(f.snuTotaleDare.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnMovimentoPrior);
		assertEquals(String.valueOf(primo), f.stxNumeroMovimento.getText());

		// modifica: nuovo importo, le righe salvate sono sostituite
		Contabilita.importo(f, 0, 3, "150");
		ClientProva.clicca(f.btnSalva);
		// Saving an edited movement still leaves two body rows, with the new 150 in avere, so the
		// old rows are replaced rather than added to.
		righe = ClientProva.sql("select * from tmovimenticorpo where movID = ? order by mcoNumero", m.get("movid"));
		assertEquals(2, righe.size());
		assertEquals(0, new BigDecimal("150").compareTo((BigDecimal) righe.get(1).get("mcoimportoavere")));

		// cancellazione con conferma
		carica(f, secondo);
		ClientProva.clicca(f.btnElimina);
		// Only the loaded movement is deleted after the confirmation; the other one stays.
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tmovimenti where movNumero = ? and movAnno = ?", secondo, Contabilita.ANNO).size());
		assertEquals(1, ClientProva.sql("select * from tmovimenti where movNumero = ? and movAnno = ?", primo, Contabilita.ANNO).size());
	}

	@Test
	void fatturaConRigheIva() throws Exception {
		fPrimaNota f = apri();
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causaleFattura);
		// The invoice causale shows the IVA panel.
		assertTrue(f.pnlIva.isVisible());
		// The protocol is read before saving; the saved movement and the register's last protocol
		// must both end up with this same value.
		int protocollo = f.snuProtocolloIva.getValueAsBigDecimal().intValue();
		ClientProva.scrivi(f.snuTotaleDocumento, "122");
		Contabilita.scegli(f.cmbIva, Contabilita.iva22);
		// The taxable amount is taken out of the total: 122 / 1.22 = 100, leaving 22 of IVA.
		assertEquals(0, new BigDecimal("100").compareTo(f.snuImponibileIva.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnAggiungiIva);
		// Adding the IVA row also fills the causale rows with amounts, which is what brings dare
		// and avere to 122 each.
		assertEquals(1, f.grdMovimentiIva.getRowCount());
		// le righe della causale prendono gli importi: fornitore 122 avere, costo 100 e IVA 22 dare
		assertEquals(0, new BigDecimal("122").compareTo(f.snuTotaleDare.getValueAsBigDecimal()));
		assertEquals(0, new BigDecimal("122").compareTo(f.snuTotaleAvere.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnSalva);
		ClientProva.rispondi("OK");
		int numero = Contabilita.chiave("select max(movNumero) k from tmovimenti where movAnno = ?", Contabilita.ANNO);
		Map<String, Object> m = Contabilita.movimento(numero);
		assertEquals(protocollo, m.get("movprotocolloiva"));
		assertEquals("A", m.get("movtiporegistro"));
		List<Map<String, Object>> iva = ClientProva.sql("select * from tmovimentiiva where movID = ?", m.get("movid"));
		assertEquals(1, iva.size());
		assertEquals(0, new BigDecimal("22").compareTo((BigDecimal) iva.get(0).get("mivtotaleiva")));
		// The purchase register's last protocol is moved forward to the protocol just used.
		assertEquals(protocollo, ClientProva.sql("select rivUltimoProtocollo p from tregistriiva where rivID = ?", Contabilita.registroAcquisti).get(0).get("p"));

		carica(f, numero);
		assertEquals(1, f.grdMovimentiIva.getRowCount());
		// Reloading brings back the single IVA row and the three body rows: supplier, cost and
		// IVA.
		assertEquals(3, f.grdMovimentiCorpo.table.getRowCount());
	}

	/** dopo una fattura in valuta il pagamento nuovo parte senza valuta e senza sezione IVA, e si ricarica come tale **/
	@Test
	void movimentoDopoUnoInValuta() throws Exception {
		ClientProva.entra();
		// The currency is inserted straight into the table; max(valID) picks the newest row if the
		// code is already there.
		ClientProva.esegui("insert into tvalute (valCodice, valDescrizione, cambio) values ('CHF', 'FRANCO SVIZZERO', 0.95)");
		int valID = Contabilita.chiave("select max(valID) k from tvalute where valCodice = 'CHF'");
		fPrimaNota f = apri();
		int inValuta = fattura(f, valID);
		assertEquals(valID, Contabilita.movimento(inValuta).get("valid"));
		// A payment saved right after a foreign-currency invoice must not inherit the currency
		// flag, the currency or the IVA panel.
		int numero = pagamento(f, "122");
		assertEquals(false, Contabilita.movimento(numero).get("docinvaluta"));
		carica(f, numero);
		assertEquals(false, f.chkInValuta.isSelected());
		assertEquals(false, f.pnlIva.isVisible());
		assertEquals(0, new BigDecimal("122").compareTo(f.snuTotaleDare.getValueAsBigDecimal()));
	}

	/** fattura d'acquisto di 122 con IVA 22 in valuta; restituisce il numero **/
	static int fattura(fPrimaNota f, Integer valID) throws Exception {
		// Always the same invoice: total 122 with one 22% IVA row; the currency checkbox is ticked
		// before the currency is chosen.
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causaleFattura);
		ClientProva.scrivi(f.snuTotaleDocumento, "122");
		ClientProva.clicca(f.chkInValuta);
		Contabilita.scegli(f.cmbValuta, valID);
		Contabilita.scegli(f.cmbIva, Contabilita.iva22);
		ClientProva.clicca(f.btnAggiungiIva);
		ClientProva.clicca(f.btnSalva);
		ClientProva.rispondi("OK");
		return Contabilita.chiave("select max(movNumero) k from tmovimenti where movAnno = ?", Contabilita.ANNO);
	}

	/** un movimento che non quadra (dare/avere o parte IVA) non si salva **/
	@Test
	void movimentoCheNonQuadraNonSiSalva() throws Exception {
		fPrimaNota f = apri();
		int prima = ClientProva.sql("select * from tmovimenti").size();
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causalePagamento);
		// Clicking the balancing checkbox switches off the automatic avere, so 100 in dare against
		// nothing in avere does not balance.
		ClientProva.clicca(f.chkBilanciaRighe);
		Contabilita.importo(f, 0, 3, "100");
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Il movimento non quadra"));

		ClientProva.clicca(f.btnAnnulla);
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causaleFattura);
		ClientProva.scrivi(f.snuTotaleDocumento, "122");
		Contabilita.scegli(f.cmbIva, Contabilita.iva22);
		// The taxable amount is overwritten to 50, so the IVA part (50 + 11) no longer matches the
		// total of 122.
		ClientProva.scrivi(f.snuImponibileIva, "50");
		ClientProva.clicca(f.btnAggiungiIva);
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("La parte IVA del movimento non quadra"));
		// The unchanged row count proves that neither rejected movement was saved.
		assertEquals(prima, ClientProva.sql("select * from tmovimenti").size());
	}

	/** fattura col totale documento vuoto: Salva avvisa che il totale non puo' essere zero **/
	@Test
	void totaleDocumentoVuoto() throws Exception {
		fPrimaNota f = apri();
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causaleFattura);
		ClientProva.clicca(f.btnSalva);
		// Only the part of the message before the accented letter is matched.
		assertTrue(ClientProva.rispondi("OK").contains("Il totale documento non pu"));
		ClientProva.clicca(f.btnAnnulla);
	}

	/** giroconto di due righe aggiunte con Inserisci riga (spese 50 dare, cassa 50 avere): Inverti riga sulla seconda la porta in dare **/
	@Test
	void girocontoInvertiRigaInserita() throws Exception {
		fPrimaNota f = apri();
		// The giroconto causale is found by its code; its rows are all added here with Inserisci
		// riga.
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.chiave("select ccnID k from tcausalicontabili where ccnCodice = 'GIR'"));
		ClientProva.clicca(f.btnInserisciRigaCorpo);
		ClientProva.clicca(f.btnInserisciRigaCorpo);
		contoInRiga(f, 0, 0, "600100001");
		Contabilita.importo(f, 0, 3, "50");
		// The second row gets the cash account in the avere column (1) and 50 in the avere amount
		// (column 4).
		contoInRiga(f, 1, 1, "180100001");
		Contabilita.importo(f, 1, 4, "50");
		// un clic sulla riga (sulla descrizione del conto, che non si modifica) abilita Inverti riga
		SwingUtilities.invokeLater(() -> {
			java.awt.Rectangle r = f.grdMovimentiCorpo.table.getCellRect(1, 2, true);
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				f.grdMovimentiCorpo.table.dispatchEvent(new MouseEvent(f.grdMovimentiCorpo.table, id, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		ClientProva.clicca(f.btnInvertRigaCorpo);
		assertEquals(2, f.grdMovimentiCorpo.table.getRowCount());
		// After the inversion the cash account sits in the dare column and the amount becomes -50
		// in the dare amount column.
		assertEquals("180100001", f.grdMovimentiCorpo.table.getCellValue(1, 0));
		assertEquals(0, new BigDecimal("-50").compareTo((BigDecimal) f.grdMovimentiCorpo.table.getCellValue(1, 3)));
		ClientProva.clicca(f.btnAnnulla);
	}

	/** come l'utente: un tasto nella cella del conto apre la ricerca del piano dei conti, dove scrive il codice e conferma **/
	static void contoInRiga(fPrimaNota f, int riga, int colonna, String codice) throws Exception {
		TableEditableFree t = f.grdMovimentiCorpo.table;
		// Waits until the table accepts input before editing it from the event thread.
		ClientProva.usabile(t);
		SwingUtilities.invokeLater(() -> {
			t.changeSelection(riga, colonna, false, false);
			t.editCellAt(riga, colonna);
			// Only the first character of the code is typed into the cell editor; that keystroke
			// opens the chart-of-accounts search.
			t.getEditorComponent().dispatchEvent(new KeyEvent(t.getEditorComponent(), KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, codice.charAt(0)));
		});
		// The search dialog is looked up under the key "pianoconti" and must be showing before its
		// field is written.
		ClientProva.aspetta("ricerca pianoconti", () -> fSearchDialog.dialogs.get("pianoconti") != null && fSearchDialog.dialogs.get("pianoconti").isShowing());
		fSearchDialog d = fSearchDialog.dialogs.get("pianoconti");
		ClientProva.scrivi(((fSearchPianoConti) d.fsearch).stxCodice, codice);
		ClientProva.aspetta("righe trovate", () -> RicercheTest.grigliaRicerca(d).getRowCount() > 0);
		// The first result is taken, so the code must be specific enough that the wanted account
		// comes first.
		ClientProva.seleziona(RicercheTest.grigliaRicerca(d), 0);
		ClientProva.clicca(RicercheTest.pulsanteConferma(d));
		ClientProva.aspetta("ricerca chiusa", () -> !d.isShowing());
		// Waiting for the dialog to close and the event thread to go idle lets the next step find
		// the account already in the cell.
		ClientProva.attendiEdt();
	}

	/** fattura di 122 al cambio 1,10: si salva con 134,20 in valuta e si ricarica col totale 122 **/
	@Test
	void fatturaInValutaRicaricata() throws Exception {
		ClientProva.entra();
		ClientProva.esegui("insert into tvalute (valCodice, valDescrizione, cambio) values ('GBX', 'VALUTA DI PROVA', 1.10)");
		int valID = Contabilita.chiave("select max(valID) k from tvalute where valCodice = 'GBX'");
		fPrimaNota f = apri();
		int numero = fattura(f, valID);
		// The amount in currency is the total times the rate: 122 × 1.10 = 134.20.
		assertEquals(0, new BigDecimal("134.20").compareTo((BigDecimal) Contabilita.movimento(numero).get("movimportovaluta")));
		carica(f, numero);
		// On reload the document total is shown again as 122, not as the currency amount.
		assertEquals(0, new BigDecimal("122").compareTo(f.snuTotaleDocumento.getValueAsBigDecimal()));
	}

	/** un Backspace nella cella del conto non apre la ricerca del piano dei conti **/
	@Test
	void backspaceNelContoSenzaRicerca() throws Exception {
		fPrimaNota f = apri();
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causalePagamento);
		TableEditableFree t = f.grdMovimentiCorpo.table;
		ClientProva.usabile(t);
		SwingUtilities.invokeLater(() -> {
			t.changeSelection(0, 0, false, false);
			t.editCellAt(0, 0);
			// A Backspace character typed into the cell editor, as a user would.
			t.getEditorComponent().dispatchEvent(new KeyEvent(t.getEditorComponent(), KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, '\b'));
		});
		ClientProva.attendiEdt();
		fSearchDialog d = fSearchDialog.dialogs.get("pianoconti");
		boolean aperta = d != null && d.isShowing();
		// An open dialog is hidden before the assertion, so a failure does not leave it on screen
		// for the tests that follow.
		if (aperta)
			ClientProva.edt(() -> d.setVisible(false));
		assertTrue(!aperta, "Backspace ha aperto la ricerca");
		ClientProva.clicca(f.btnAnnulla);
	}

	/** fattura di 366 con due righe IVA (100 e 200 al 22%) ricaricata: la prima, aperta col doppio clic, passa a 50 di imponibile
	 *  mentre e' selezionata l'altra; il movimento tiene 50 (IVA 11) e 200, non la riga vecchia **/
	@Test
	void modificaDiUnaRigaIva() throws Exception {
		fPrimaNota f = apri();
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causaleFattura);
		// 366 = 100 + 22 + 200 + 44, the two IVA rows with their 22%.
		ClientProva.scrivi(f.snuTotaleDocumento, "366");
		Contabilita.scegli(f.cmbIva, Contabilita.iva22);
		ClientProva.scrivi(f.snuImponibileIva, "100");
		ClientProva.clicca(f.btnAggiungiIva);
		Contabilita.scegli(f.cmbIva, Contabilita.iva22);
		ClientProva.scrivi(f.snuImponibileIva, "200");
		ClientProva.clicca(f.btnAggiungiIva);
		ClientProva.clicca(f.btnSalva);
		ClientProva.rispondi("OK");
		int numero = Contabilita.chiave("select max(movNumero) k from tmovimenti where movAnno = ?", Contabilita.ANNO);
		carica(f, numero);
		// The double click opens row 0 for editing; row 1 is then selected before Aggiungi, and
		// the edit must still go to row 0.
		ClientProva.doppioClic(f.grdMovimentiIva, 0);
		ClientProva.scrivi(f.snuImponibileIva, "50");
		ClientProva.seleziona(f.grdMovimentiIva, 1);
		ClientProva.clicca(f.btnAggiungiIva);
		// The new total follows the edited rows: 50 + 11 + 200 + 44 = 305.
		ClientProva.scrivi(f.snuTotaleDocumento, "305");
		ClientProva.clicca(f.btnSalva);
		// Ordering by taxable amount puts the edited 50 first; its IVA is 22% of 50, that is 11.
		List<Map<String, Object>> iva = ClientProva.sql("select * from tmovimentiiva where movID = ? order by mivImponibile", Contabilita.movimento(numero).get("movid"));
		assertEquals(2, iva.size());
		assertEquals(0, new BigDecimal("50").compareTo((BigDecimal) iva.get(0).get("mivimponibile")));
		assertEquals(0, new BigDecimal("11").compareTo((BigDecimal) iva.get(0).get("miviva")));
		assertEquals(0, new BigDecimal("11").compareTo((BigDecimal) iva.get(0).get("mivtotaleiva")));
		assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) iva.get(1).get("mivimponibile")));
	}
}
