package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** R47 le ricerche di clienti (IncassiTest), fornitori e conti sulla copia locale **/
public class RicercheTest {

	/**
	 * scrive il testo nel campo che apre la ricerca (fSearchDialog): l'ultimo carattere digitato apre
	 * la ricerca sul testo intero; poi sceglie la prima riga trovata e conferma. Restituisce il
	 * numero di righe trovate.
	 */
	static int cercaEScegli(JTextComponent campo, String testo, String tipo) throws Exception {
		ClientProva.edt(() -> campo.setText(testo.substring(0, testo.length() - 1)));
		final char carattere = testo.charAt(testo.length() - 1);
		SwingUtilities.invokeLater(() -> {
			campo.requestFocusInWindow();
			campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(carattere), carattere));
		});
		ClientProva.aspetta("ricerca " + tipo, () -> fSearchDialog.dialogs.get(tipo) != null && fSearchDialog.dialogs.get(tipo).isShowing());
		fSearchDialog d = fSearchDialog.dialogs.get(tipo);
		ClientProva.aspetta("righe trovate", () -> grigliaRicerca(d).getRowCount() > 0);
		int righe = grigliaRicerca(d).getRowCount();
		ClientProva.edt(() -> grigliaRicerca(d).setRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> pulsanteConferma(d).doClick());
		ClientProva.aspetta("ricerca chiusa", () -> !d.isShowing());
		ClientProva.attendiEdt();
		return righe;
	}

	static javax.swing.JTable grigliaRicerca(fSearchDialog d) {
		if (d.fsearch instanceof fSearchClienti)
			return ((fSearchClienti) d.fsearch).grdSearch;
		if (d.fsearch instanceof fSearchFornitori)
			return ((fSearchFornitori) d.fsearch).grdSearch;
		return ((fSearchPianoConti) d.fsearch).grdSearch;
	}

	static javax.swing.AbstractButton pulsanteConferma(fSearchDialog d) {
		if (d.fsearch instanceof fSearchClienti)
			return ((fSearchClienti) d.fsearch).btnConferma;
		if (d.fsearch instanceof fSearchFornitori)
			return ((fSearchFornitori) d.fsearch).btnConferma;
		return ((fSearchPianoConti) d.fsearch).btnConferma;
	}

	/** il campo di testo di un controllo composto (per esempio la descrizione di OtsCacheCombo) **/
	static JTextComponent campo(Object controllo, String nome) throws Exception {
		java.lang.reflect.Field f = controllo.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return (JTextComponent) f.get(controllo);
	}

	@Test
	void fornitoreDallaFatturaCosti() throws Exception {
		ClientProva.entra();
		int forID = FornitoriTest.fornitore("ZAN01", "ZANZIBAR TOUR");
		IncassiTest.aggiornaCopiaLocale();
		fGestioneFatture f = ClientProva.apriDalMenu("btnFatturazione", "btnGestioneFattureCosti", fGestioneFatture.class);
		ClientProva.chiudiDialoghi();
		// la ricerca elenca solo i fornitori che rispondono al testo
		assertEquals(1, cercaEScegli(campo(f.snuFornitore, "stxDescrizione"), "ZANZIBAR", "fornitori"));
		assertEquals(forID, ((Number) f.snuFornitore.getValue()).intValue());
	}

	@Test
	void contoDallaRicercaMovimenti() throws Exception {
		ClientProva.entra();
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values ('07', '01', '00009', 'QUADRIFOGLIO SPESE', 'ST')");
		IncassiTest.aggiornaCopiaLocale();
		fRicercaMovimenti f = ClientProva.apriDalMenu("btnContabilita", "btnRicercaMovimenti", fRicercaMovimenti.class);
		ClientProva.chiudiDialoghi();
		cercaEScegli(f.stxDalContoDescrizione, "QUADRIFOGLIO", "pianoconti");
		assertEquals("QUADRIFOGLIO SPESE", f.stxDalContoDescrizione.getText());
		assertEquals("070100009", f.stxDalConto.getText());
	}
}
