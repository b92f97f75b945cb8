package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/** le ricerche di clienti (IncassiTest), fornitori e conti sulla copia locale **/
public class RicercheTest {

	/**
	 * come l'utente: il primo carattere digitato nel campo apre la ricerca (fSearchDialog) con quel
	 * testo; nel campo di ricerca della finestra si scrive il testo intero, si sceglie la prima riga
	 * trovata e si conferma. Restituisce il numero di righe trovate.
	 */
	static int cercaEScegli(JTextComponent campo, String testo, String tipo) throws Exception {
		ClientProva.usabile(campo);
		final char carattere = testo.charAt(0);
		// Posted without waiting, because the key press opens the search dialog and the test polls
		// for it below.
		SwingUtilities.invokeLater(() -> {
			campo.requestFocusInWindow();
			// Only KEY_PRESSED is sent. The first character alone opens the search, preset with
			// it.
			campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.getExtendedKeyCodeForChar(carattere), carattere));
		});
		// Dialogs are kept by type, such as "fornitori" or "pianoconti".
		ClientProva.aspetta("ricerca " + tipo, () -> fSearchDialog.dialogs.get(tipo) != null && fSearchDialog.dialogs.get(tipo).isShowing());
		fSearchDialog d = fSearchDialog.dialogs.get(tipo);
		// il campo di ricerca e' quello che la finestra ha ricevuto scritto (gli altri li svuota)
		JTextComponent ricerca = ClientProva.edt(() -> {
			for (java.awt.Component c : ClientProva.cerca(d.fsearch, JTextComponent.class))
				if (!((JTextComponent) c).getText().isEmpty())
					return (JTextComponent) c;
			return null;
		});
		ClientProva.scrivi(ricerca, testo);
		// Results may arrive later, so wait for at least one row before counting.
		ClientProva.aspetta("righe trovate", () -> grigliaRicerca(d).getRowCount() > 0);
		int righe = grigliaRicerca(d).getRowCount();
		ClientProva.seleziona(grigliaRicerca(d), 0);
		ClientProva.clicca(pulsanteConferma(d));
		// Waits for the dialog to close and the EDT to drain, so the chosen value is already in
		// the field.
		ClientProva.aspetta("ricerca chiusa", () -> !d.isShowing());
		ClientProva.attendiEdt();
		return righe;
	}

	/**
	 * Any type other than customers or suppliers is treated as the chart of accounts.
	 */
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
		// getDeclaredField sees only fields declared on the control's own class, not inherited
		// ones.
		java.lang.reflect.Field f = controllo.getClass().getDeclaredField(nome);
		f.setAccessible(true);
		return (JTextComponent) f.get(controllo);
	}

	@Test
	void fornitoreDallaFatturaCosti() throws Exception {
		ClientProva.entra();
		int forID = FornitoriTest.fornitore("ZAN01", "ZANZIBAR TOUR");
		// The search reads the local copy, so it is refreshed after the new supplier.
		IncassiTest.aggiornaCopiaLocale();
		fGestioneFatture f = ClientProva.apriDalMenu("btnFatturazione", "btnGestioneFattureCosti", fGestioneFatture.class);
		// Closes dialogs shown when the screen opens, so they cannot hide the search.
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
		// The account code joins mastro, conto and sottoconto: "07" + "01" + "00009" =
		// "070100009".
		assertEquals("070100009", f.stxDalConto.getText());
	}
}
