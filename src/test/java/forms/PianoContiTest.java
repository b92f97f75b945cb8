/*
 * Checks the chart of accounts screen. The first test refuses a master without description, saves
 * it with one, adds subaccount 66/01/00007, finds it by part of its description and prints the
 * list. The second adds two accounts under master 06 and expects each to get section 'CE'.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Piano dei conti: un mastro e un suo sottoconto; la descrizione e' obbligatoria; ricerca; stampa dell'elenco **/
public class PianoContiTest {

	@Test
	void mastroSottocontoRicercaStampa() throws Exception {
		ClientProva.entra();
		fPianoConti f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnPianoconti", fPianoConti.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.stxMastro, "66");
		ClientProva.clicca(f.btnSalva);
		// Saving with the master but no description is refused with a message about required
		// fields.
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		ClientProva.scrivi(f.stxDescrizione, "COSTI DI VIAGGIO");
		// The same record is saved again, now with its description.
		ClientProva.clicca(f.btnSalva);

		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.stxMastro, "66");
		ClientProva.scrivi(f.stxConto, "01");
		ClientProva.scrivi(f.stxSottoconto, "00007");
		ClientProva.scrivi(f.stxDescrizione, "BIGLIETTERIA AEREA");
		ClientProva.clicca(f.btnSalva);
		assertEquals("BIGLIETTERIA AEREA", ClientProva.sql("select pcoDescrizione from tpianoconti where pcoMastro = '66' and pcoConto = '01' and pcoSottoConto = '00007'").get(0).get("pcodescrizione"));
		// Exactly one master row with this description, so the refused save wrote nothing.
		assertEquals(1, ClientProva.sql("select * from tpianoconti where pcoMastro = '66' and pcoDescrizione = 'COSTI DI VIAGGIO'").size());

		ClientProva.scrivi(f.stxSelDescrizione, "AEREA");
		ClientProva.clicca(f.btnSearch);
		assertEquals(1, f.grdPianoConti.GetRowCount());
		// Column 2 of the grid holds the subaccount; edt reads it on the Swing thread.
		assertEquals("00007", ClientProva.edt(() -> f.grdPianoConti.getValueAt(0, 2)));

		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.contains("sReport=PianoConti"), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("PianoConti"));
	}

	/** sotto il mastro 06 (CE) ogni conto nuovo prende la sezione del mastro, anche il secondo **/
	@Test
	void contiNuoviPrendonoLaSezioneDelMastro() throws Exception {
		ClientProva.entra();
		fPianoConti f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnPianoconti", fPianoConti.class);
		// Two accounts are saved in turn, so the check also covers the second one, not only the
		// first.
		for (String sottoconto : new String[] { "00091", "00092" }) {
			ClientProva.clicca(f.btnNuovo);
			ClientProva.scrivi(f.stxMastro, "06");
			ClientProva.scrivi(f.stxConto, "01");
			ClientProva.scrivi(f.stxSottoconto, sottoconto);
			ClientProva.scrivi(f.stxDescrizione, "RICAVI " + sottoconto);
			ClientProva.clicca(f.btnSalva);
			// The column is aliased s, so the map is read with key "s".
			assertEquals("CE", ClientProva.sql("select pcoSezioneBilancio s from tpianoconti where pcoMastro = '06' and pcoConto = '01' and pcoSottoConto = ?", sottoconto).get(0).get("s"));
		}
	}
}
