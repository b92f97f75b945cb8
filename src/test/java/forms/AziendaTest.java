/*
 * Drives the company-data form from the Utilità menu. It checks the loaded company name and shows
 * that a save with only the phone filled is refused for missing obligatory fields. It then fills
 * the activity data, picks the 74-ter VAT code and the tax regime on the other tabs, saves, and
 * reads the stored row back from taziende.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Dati azienda: i dati dell'azienda si caricano e, completati quelli obbligatori, si salvano **/
public class AziendaTest {

	@Test
	void obbligatoriPoiSalvataggio() throws Exception {
		ClientProva.entra();
		// The VAT code 74T is inserted only when absent, so the test can run again on the same
		// database and the combo on tab 1 has it to offer.
		if (ClientProva.sql("select * from tcodiciiva where civCodice = '74T'").isEmpty())
			ClientProva.esegui("insert into tcodiciiva (civCodice, civDescrizione) values ('74T', 'REGIME 74 TER')");
		fAzienda f = ClientProva.apriDalMenu("btnUtilita", "btnDatiAzienda", fAzienda.class);
		assertEquals("Agenzia Viaggi Demo S.r.l.", f.stxRagioneSociale.getText());
		ClientProva.scrivi(f.stxTelefono, "06 1234567");
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));

		ClientProva.scrivi(f.stxCodiceAttivita, "79.11.00");
		ClientProva.scrivi(f.stxAttivita, "AGENZIA DI VIAGGIO");
		ClientProva.scrivi(f.stxFax, "06 7654321");
		// The two combos sit on tabs 1 and 2, so each tab is shown before its choice, and tab 0 is
		// shown again before saving.
		ClientProva.scheda(f.tp, 1);
		ClientProva.scegli(f.cmbLiquidazioneIva74ter, "74T");
		ClientProva.scheda(f.tp, 2);
		ClientProva.scegli(f.cmbRegime, "Agenzie viaggi");
		ClientProva.scheda(f.tp, 0);
		ClientProva.clicca(f.btnSalva);
		// The result keys are read in lower case below, and the join on civId74ter shows that the
		// chosen VAT code was stored by its id.
		Map<String, Object> r = ClientProva.sql("select aziTelefono, aziAttivita, regimeFiscale, c.civCodice from taziende a join tcodiciiva c on c.civID = a.civId74ter where aziID = 1").get(0);
		assertEquals("06 1234567", r.get("azitelefono"));
		assertEquals("AGENZIA DI VIAGGIO", r.get("aziattivita"));
		// Choosing "Agenzie viaggi" in the regime combo is expected to store the code RF11.
		assertEquals("RF11", r.get("regimefiscale"));
		assertEquals("74T", r.get("civcodice"));
	}
}
