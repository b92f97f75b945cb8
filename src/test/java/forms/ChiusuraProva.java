package forms;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Per il test di SessioneTest, in una JVM a parte perche' fMain.logout termina la JVM:
 * avvia il client sul server dato, entra, chiude la finestra rinunciando una volta e poi confermando.
 * Scrive su stdout la sessione e se la finestra e' rimasta aperta dopo la rinuncia.
 */
public class ChiusuraProva {

	public static void main(String[] args) throws Exception {
		// the same arguments ClientProva.avvia uses, with the server address taken from the first
		// argument
		fMain.main(new String[] { args[0], "gps", "debug" });
		ClientProva.aspetta("pannello di login", () -> ClientProva.pannelloLogin() != null && ClientProva.pannelloLogin().isShowing());
		ClientProva.attendiEdt();
		ClientProva.compilaLogin(ClientProva.AZIENDA, ClientProva.UTENTE, ClientProva.PASSWORD);
		ClientProva.aspetta("login", () -> fMain.frame.userLogged);
		// the calling test reads these key=value lines from stdout, so their shape must not change
		System.out.println("sessione=" + fMain.sessionID);

		chiudiFinestra();
		// cancelling the close must leave the window open
		ClientProva.rispondi("Annulla");
		System.out.println("aperta=" + fMain.frame.isShowing());

		chiudiFinestra();
		ClientProva.rispondi("OK");
		// if confirming ends the JVM as logout does, the line below is never printed; the sleep
		// gives it time to end
		Thread.sleep(30000);
		System.out.println("ancora in esecuzione");
	}

	/** come il pulsante di chiusura della barra del titolo **/
	static void chiudiFinestra() {
		// WINDOW_CLOSING is posted on the event thread, so the close handler and its confirmation
		// run as after a user click
		SwingUtilities.invokeLater(() -> fMain.frame.dispatchEvent(new WindowEvent(fMain.frame, WindowEvent.WINDOW_CLOSING)));
	}
}
