package forms;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Ricalcolo pratiche: scelto il cliente e confermato, il ricalcolo dell'anno va al server e il client dice che e' completato; lo apre il super, poi il client riavvia **/
public class RicalcoloPraticheTest {

	@Test
	void ricalcolaConConferma() throws Exception {
		// The recalculation is opened by the super user.
		ClientProva.entraCome("super", "super");
		try {
			ClientProva.esegui("insert into tclienti (cliCodice, cliRagioneSociale) values ('R0001', 'VIAGGI RICALCOLO SRL')");
			fRicalcoloPratiche f = ClientProva.apriDalMenu("btnUtilita", "btnRicalcoloPratiche", fRicalcoloPratiche.class);
			ClientProva.scegli(f.cmbCliente, "VIAGGI RICALCOLO SRL");
			ClientProva.clicca(f.btnRicalcola);
			// Answering No cancels, so no further dialog may appear.
			assertTrue(ClientProva.rispondi("No").contains("Ricalcolare"));
			assertTrue(ClientProva.dialoghi().isEmpty());
			ClientProva.clicca(f.btnRicalcola);
			ClientProva.rispondi("S\u00ec");
			assertTrue(ClientProva.rispondi("OK").contains("completato"));
		} finally {
			// Restarts the client even on failure, so later tests do not run as super.
			ClientProva.riavvia();
		}
	}
}
