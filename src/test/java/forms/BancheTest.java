/*
 * Fills in a new Italian bank and checks that the CIN and IBAN are recalculated when ABI, CAB and
 * account change. It also checks that a save without a name is refused and that the IBAN is stored
 * as the form shows it, then ends with the bank list print.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Banche: da ABI, CAB e conto di una banca italiana il CIN e l'IBAN si calcolano; nome obbligatorio; stampa dell'elenco **/
public class BancheTest {

	@Test
	void ibanCalcolatoSalvataggioStampa() throws Exception {
		ClientProva.entra();
		// IT is inserted with nazID 1 only when it is missing, so repeated runs do not duplicate
		// it.
		if (ClientProva.sql("select * from tnazioni where nazCodice = 'IT'").isEmpty())
			ClientProva.esegui("insert into tnazioni (nazID, nazCodice, nazDescrizione) values (1, 'IT', 'ITALIA')");
		fBanche f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnBanche", fBanche.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scegli(f.cmbNazioni, "ITALIA");
		ClientProva.scrivi(f.stxAbi, "05428");
		ClientProva.scrivi(f.stxCab, "11101");
		ClientProva.scrivi(f.stxCc, "123507");
		// The account is padded to twelve digits inside the IBAN: ABI 05428, CAB 11101 and account
		// 123507 become 05428 11101 000000123507, shown in groups of four.
		assertEquals("IT98 N054 2811 1010 0000 0123 507", f.stxIBAN.getText());
		// Changing only the account must recompute both the CIN, now X, and the IBAN check digits.
		ClientProva.scrivi(f.stxCc, "123456");
		assertEquals("X", f.stxCin.getText());
		assertEquals("IT60 X054 2811 1010 0000 0123 456", f.stxIBAN.getText());
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		ClientProva.scrivi(f.stxNome, "BANCA POPOLARE DI BERGAMO");
		ClientProva.clicca(f.btnSalva);
		// The stored iban keeps the spaced grouping of the form field.
		assertEquals("IT60 X054 2811 1010 0000 0123 456", ClientProva.sql("select iban from tbanche where banNome = 'BANCA POPOLARE DI BERGAMO'").get(0).get("iban"));

		// dimenticaAperti comes just before the print click, the same order used wherever
		// attendiAperto reads back an opened address.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.contains("sReport=Banche"), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("Banche"));
	}
}
