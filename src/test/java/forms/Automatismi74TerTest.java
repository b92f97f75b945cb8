/*
 * Creates two quotes, chooses them on the 74 ter screen, saves, then checks the stored row. It
 * then reopens the screen to check it reloads the saved choice and that Annulla undoes an unsaved
 * change.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Automatismi 74 ter: le quote scelte si salvano per la filiale e l'anno e si ritrovano riaprendo o con Annulla **/
public class Automatismi74TerTest {

	@Test
	void sceltaSalvataggioRiapertura() throws Exception {
		ClientProva.entra();
		// These are the two quotes the combos can offer.
		ClientProva.esegui("insert into tquote (quoCodice, quoDescrizione) values ('QAE', 'QUOTA AEREI'), ('QTX', 'QUOTA TASSE')");
		fAutomatismi74Ter f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismo74ter", fAutomatismi74Ter.class);
		ClientProva.scegli(f.cmbQB_Tkt_Aerei, "QUOTA AEREI");
		ClientProva.scegli(f.cmbTasse_Tkt_Aerei, "QUOTA TASSE");
		// The code field follows the combo choice as soon as a quote is picked.
		assertEquals("QAE", f.stxQB_Ttk_Aerei.getText());
		ClientProva.clicca(f.btnSalva);

		// Joins the stored quote ids back to their codes, so the check does not depend on
		// generated ids.
		Map<String, Object> r = ClientProva.sql("select a.filId, a.anno, q1.quoCodice b, q2.quoCodice t from tautomatismi74ter a"
			+ " join tquote q1 on q1.quoID = a.AEBase join tquote q2 on q2.quoID = a.AETasse").get(0);
		assertEquals("QAE", r.get("b"));
		assertEquals("QTX", r.get("t"));
		// The row is saved under the filiale and year of the current session.
		assertEquals(fMain.frame.getFilialeID(), r.get("filid"));
		assertEquals(fMain.frame.Anno, r.get("anno"));

		// Reopening from the menu must show the saved choices.
		f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismo74ter", fAutomatismi74Ter.class);
		assertEquals("QUOTA TASSE", f.cmbTasse_Tkt_Aerei.getSelectedItem().toString());
		assertEquals("QTX", f.stxTasse_Tkt_Aerei.getText());
		// Annulla scarta la modifica e riporta la riga salvata
		ClientProva.scegli(f.cmbTasse_Tkt_Aerei, "QUOTA AEREI");
		// Annulla reloads the saved row, so the unsaved choice of QUOTA AEREI is dropped.
		ClientProva.clicca(f.btnAnnulla);
		assertEquals("QUOTA TASSE", f.cmbTasse_Tkt_Aerei.getSelectedItem().toString());
		assertEquals("QTX", f.stxTasse_Tkt_Aerei.getText());
		ClientProva.tornaAlMenu();
	}
}
