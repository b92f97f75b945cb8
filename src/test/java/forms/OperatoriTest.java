/*
 * Checks the rights of the Users screen. At the starting level the operator sees one row and
 * cannot create users. With opeFlagLevel set to 10 a user is created: a confirmation password that
 * differs is refused, and the stored description, encrypted password, COGE level and language are
 * checked before the new user logs in. The second test logs in as super, changes only the phone
 * number of the user UTENTE and checks its COGE level stays 5.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.gps.utility.SIU_Utils;

/**
 * Utenti: un operatore normale vede solo se stesso e non crea utenti; il super amministratore
 * crea un utente, con la conferma della password che deve coincidere, e l'utente nuovo entra
 **/
public class OperatoriTest {

	@Test
	void soloSeStessoPoiNuovoUtente() throws Exception {
		ClientProva.entra();
		fOperatori f = ClientProva.apriDalMenu("btnUtilita", "btnUtenti", fOperatori.class);
		// With the starting level the grid holds only the logged operator and Nuovo is disabled.
		assertEquals(1, f.grdUtenti.GetRowCount());
		assertFalse(f.btnNuovo.isEnabled());

		// Raises the logged operator's opeFlagLevel to 10; the screen is then reopened so it reads
		// the new level.
		ClientProva.campoOperatore("opeFlagLevel", 10);
		try {
			f = ClientProva.apriDalMenu("btnUtilita", "btnUtenti", fOperatori.class);
			ClientProva.clicca(f.btnNuovo);
			ClientProva.scrivi(f.stxNome, "Anna");
			ClientProva.scrivi(f.stxCognome, "Bianchi");
			ClientProva.scrivi(f.stxUserName, "abianchi");
			ClientProva.scrivi(f.spwPassword, "Segreta1");
			// The confirmation differs on purpose, so the first save must fail.
			ClientProva.scrivi(f.spwConfermaPassword, "Segreta2");
			ClientProva.scrivi(f.stxEmail, "anna@example.com");
			ClientProva.scrivi(f.stxTelefono, "333 1234567");
			ClientProva.scegli(f.cmbLingua, "Italiano");
			ClientProva.scegli(f.cmbTema, "Light");
			ClientProva.clicca(f.optCogeLivello5);
			ClientProva.clicca(f.btnSalva);
			// The refusal message must mention the password, matched in lower case.
			assertTrue(ClientProva.rispondi("OK").toLowerCase().contains("password"));
			ClientProva.scrivi(f.spwConfermaPassword, "Segreta1");
			ClientProva.clicca(f.btnSalva);
			Map<String, Object> r = ClientProva.sql("select opeDescrizione, opePassword, opeLivelloCOGE, linID from toperatori where opeUsername = 'abianchi'").get(0);
			// The stored description joins first and last name with an underscore.
			assertEquals("Anna_Bianchi", r.get("opedescrizione"));
			// The password is stored as SIU_Utils.textEncrypt of the plain text with a null second
			// argument.
			assertEquals(SIU_Utils.textEncrypt("Segreta1", null), r.get("opepassword"));
			assertEquals(5, r.get("opelivellocoge"));
			// The language chosen as "Italiano" is expected as linID 1.
			assertEquals(1, r.get("linid"));
		} finally {
			// Runs whatever the outcome, resetting the level to 1 and going back to the menu so
			// later tests find the starting rights.
			ClientProva.campoOperatore("opeFlagLevel", 1);
			ClientProva.tornaAlMenu();
		}
		// l'utente nuovo e' attivo ed entra
		fLoginPanel l = SessioneTest.login("abianchi", "Segreta1");
		try {
			ClientProva.clicca(l.btnConferma);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			assertEquals("abianchi", fMain.frame.opeUsername);
		} finally {
			// riavvia runs whatever the outcome, so the new user's login does not carry into later
			// tests.
			ClientProva.riavvia();
		}
	}

	/** il super cambia solo il telefono di admin: admin tiene il livello COGE dei dati iniziali, che la schermata offre **/
	@Test
	void telefonoDiUnUtenteDeiDatiIniziali() throws Exception {
		ClientProva.entraCome("super", "super");
		try {
			fOperatori f = ClientProva.apriDalMenu("btnUtilita", "btnUtenti", fOperatori.class);
			// The row is found by UTENTE in column 1 rather than by position.
			ClientProva.doppioClic(f.grdUtenti, ClientProva.riga(f.grdUtenti, 1, ClientProva.UTENTE));
			ClientProva.scrivi(f.stxTelefono, "0698765432");
			ClientProva.clicca(f.btnSalva);
			Map<String, Object> r = ClientProva.sql("select telefono, opeLivelloCOGE from toperatori where opeUsername = ?", ClientProva.UTENTE).get(0);
			assertEquals("0698765432", r.get("telefono"));
			// COGE level 5 is expected unchanged after saving only the phone.
			assertEquals(5, r.get("opelivellocoge"));
		} finally {
			ClientProva.riavvia();
		}
	}
}
