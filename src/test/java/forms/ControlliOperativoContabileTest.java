package forms;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Controlli operativo/contabile (solo SUPER 10: il test alza il livello dell'operatore nella
 * base dati e lo fa rileggere al client): stampe di controllo delle causali e dell'anno, riparazione
 * sul server
 **/
public class ControlliOperativoContabileTest {

	@Test
	void stampeERiparazione() throws Exception {
		ClientProva.entra();
		// At normal level the button is hidden.
		assertFalse(ClientProva.menu().btnCheckOperativoCOntabile.isVisible());
		// Always put back to 1 in finally, so later tests see the usual operator.
		ClientProva.campoOperatore("opeFlagLevel", 10);
		try {
			fControlliOperativoContabile f = ClientProva.apriDalMenu("btnUtilita", "btnCheckOperativoCOntabile", fControlliOperativoContabile.class);
			ClientProva.dimenticaAperti();
			ClientProva.clicca(f.btnCheckCausali);
			String indirizzo = ClientProva.attendiAperto();
			assertTrue(indirizzo.contains("sReport=CausaliContabiliErrori"), indirizzo);

			ClientProva.clicca(f.btnCheckOperativoCOntabile);
			indirizzo = ClientProva.attendiAperto();
			// par1 is the working year, par2 is 0.
			assertTrue(indirizzo.contains("sReport=CheckOperativoContabile") && indirizzo.contains("par1=" + fMain.frame.Anno) && indirizzo.contains("par2=0"), indirizzo);
			// The report page itself loads and names the report.
			assertTrue(ClientProva.pagina(indirizzo).contains("CheckOperativoContabile"));

			ClientProva.clicca(f.btnRiparaOperativoCOntabile);
			// On the test data the repair finds nothing to change.
			assertTrue(ClientProva.rispondi("OK").contains("nessun dato modificato"));
		} finally {
			ClientProva.campoOperatore("opeFlagLevel", 1);
			ClientProva.tornaAlMenu();
		}
	}
}
