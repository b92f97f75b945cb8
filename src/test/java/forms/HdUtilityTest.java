package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * HD utility (solo SUPER 10, livello alzato nella base dati e riletto dal client): la ricerca
 * delle anomalie degli incassi non ne trova e lascia spenti ripara e stampa; nella scheda degli
 * strumenti l'azzeramento dei movimenti del periodo va al server
 **/
public class HdUtilityTest {

	@Test
	void ricercaEAzzeramento() throws Exception {
		ClientProva.entra();
		// Before the level is raised, the menu item is hidden.
		assertFalse(ClientProva.menu().btnHdUtility.isVisible());
		ClientProva.campoOperatore("opeFlagLevel", 10);
		try {
			fHdUtility f = ClientProva.apriDalMenu("btnUtilita", "btnHdUtility", fHdUtility.class);
			ClientProva.clicca(f.btnCerca);
			assertEquals(0, f.grdElenchi.table.GetRowCount());
			assertFalse(f.btnRipara.isEnabled());

			// The zeroing button is on the last tab, whose index comes from the tab count.
			ClientProva.scheda(f.tp, f.tp.getTabCount() - 1);
			ClientProva.attendiEdt();
			ClientProva.clicca(f.btnAzzeraMovimenti);
			assertTrue(ClientProva.rispondi("OK").contains("Riparazione completata"));
		} finally {
			// The level goes back to 1 and the menu is reopened even after a failure, so later
			// tests run at the normal level.
			ClientProva.campoOperatore("opeFlagLevel", 1);
			ClientProva.tornaAlMenu();
		}
	}
}
