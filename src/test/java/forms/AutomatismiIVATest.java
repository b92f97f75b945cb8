package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.Test;

import combo.ComboData;

/** Automatismi IVA: tutti i codici IVA sono obbligatori; scelti tutti, nasce la riga della filiale e dell'anno **/
public class AutomatismiIVATest {

	/**
	 * the save is refused while any VAT code is missing; it succeeds once every one is chosen, and
	 * then the row for the logged-in branch and year exists
	 */
	@Test
	void obbligatoriPoiSalvataggio() throws Exception {
		ClientProva.entra();
		// two codes with different descriptions, so the query at the end can tell the DN column
		// apart from the others
		ClientProva.esegui("insert into tcodiciiva (civCodice, civDescrizione, civAliquota) values ('22', 'IVA ORDINARIA 22', 22), ('E10', 'ESENTE ART. 10', 0)");
		// una filiale e un anno ancora senza automatismi IVA (i dati iniziali li danno alla filiale 1)
		ClientProva.esegui("delete from tautomatismiiva");
		fAutomatismiIVA f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoIva", fAutomatismiIVA.class);
		ClientProva.scegli(f.cmbVCC_DN, "ESENTE ART. 10");
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		// a refused save must write nothing, which is why the table was emptied before
		assertEquals(0, ClientProva.sql("select * from tautomatismiiva").size());

		f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoIva", fAutomatismiIVA.class);
		ClientProva.scegli(f.cmbVCC_DN, "ESENTE ART. 10");
		// scheda per scheda, le combo che vi compaiono
		for (int i = 0; i < f.tbpIva.getTabCount(); i++) {
			ClientProva.scheda(f.tbpIva, i);
			// the combos are found by reflection, so a combo added to the form also gets filled;
			// only those on the selected tab are showing, hence the loop over the tabs
			for (Field c : fAutomatismiIVA.class.getDeclaredFields()) {
				Object x = c.getType() == ComboData.class ? c.get(f) : null;
				if (x != null && x != f.cmbAutomatismoIva && x != f.cmbVCC_DN && ((ComboData) x).isShowing())
					ClientProva.scegli((ComboData) x, "IVA ORDINARIA 22");
			}
		}
		ClientProva.clicca(f.btnSalva);
		// a successful save goes back to the main menu
		ClientProva.attendiSchermata(fMenuPrincipaleNew.class);

		// the row is looked up by the branch and year of the session
		Map<String, Object> r = ClientProva.sql("select c1.civCodice dn, c2.civCodice h from tautomatismiiva a join tcodiciiva c1 on c1.civID = a.civID_VC_DN"
			+ " join tcodiciiva c2 on c2.civID = a.civID_H_SSN where a.filId = ? and a.anno = ?", fMain.frame.getFilialeID(), fMain.frame.Anno).get(0);
		assertEquals("E10", r.get("dn"));
		assertEquals("22", r.get("h"));
	}
}
