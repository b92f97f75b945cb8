/*
 * Checks login from the main menu panel; the class and its two tests run in a fixed order, since
 * the first needs a client with no session yet. A wrong password must leave no session, then a
 * correct login shows company, branch, operator, the current year and enabled menu buttons.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** login dal pannello del menu principale; per primo, finche' il client non ha sessione **/
@Order(1)
public class LoginTest {

	@Test
	@Order(1)
	void passwordErrataNonApreSessione() throws Exception {
		ClientProva.avvia();
		// Company and user are the correct constants; only the password is wrong.
		ClientProva.compilaLogin(ClientProva.AZIENDA, ClientProva.UTENTE, "sbagliata");
		String messaggio = ClientProva.rispondi("OK");
		assertTrue(messaggio.contains("password errati"), messaggio);
		ClientProva.chiudiDialoghi();
		assertFalse(fMain.frame.userLogged);
		// A null or an empty session id both count as no session.
		assertTrue(fMain.frame.sessionID == null || fMain.frame.sessionID.isEmpty());
	}

	@Test
	@Order(2)
	void entraEMostraIlMenu() throws Exception {
		ClientProva.entra();
		fMenuPrincipaleNew menu = ClientProva.menu();
		assertTrue(menu.lblAzienda.getText().contains("Azienda"), menu.lblAzienda.getText());
		assertTrue(menu.lblFiliale.getText().contains("Sede centrale"), menu.lblFiliale.getText());
		assertTrue(menu.lblOperator.getText().length() > 0);
		// The year spinner starts on the current calendar year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((Number) menu.snuAnno.getValue()).intValue());
		assertTrue(menu.btnRicercaClienti.isEnabled());
		assertTrue(menu.btnContabilita.isEnabled());
	}
}
