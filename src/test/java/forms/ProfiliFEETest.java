/*
 * Creates a FEE profile with two bands of domestic air amounts, reloads it from the combo, empties
 * the second band and finally deletes the profile. importi reads the saved band amounts after each
 * save, so the assertions follow what reaches tprofilifeedettaglio.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Profili FEE: profilo con due fasce di importi aerei; ritrovato e modificato resta con la sola fascia compilata; cancellato con le fasce **/
public class ProfiliFEETest {

	@Test
	void fasceModificaCancella() throws Exception {
		ClientProva.entra();
		fProfiliFEE f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnProfiliFee", fProfiliFEE.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.stxDescrizione, "FEE AGENZIA");
		ClientProva.scrivi(f.snuHI_V, "15");
		// The bands are on the second tab, which must be shown before its fields are written.
		ClientProva.scheda(f.tp, 1);
		ClientProva.scrivi(f.snuDaFascia1, "0");
		ClientProva.scrivi(f.snuAFascia1, "500");
		ClientProva.scrivi(f.snuV_N_N_1, "10");
		// The second band starts one cent after the first ends at 500.
		ClientProva.scrivi(f.snuDaFascia2, "500,01");
		ClientProva.scrivi(f.snuAFascia2, "99999");
		ClientProva.scrivi(f.snuV_N_N_2, "20");
		ClientProva.clicca(f.btnSalva);
		assertEquals(List.of(10, 20), importi());

		ClientProva.scegli(f.cmbDescrizione, "FEE AGENZIA");
		assertEquals("500,00", f.snuAFascia1.getText());
		// Clearing both bounds of band 2 removes that band on save, leaving only 10.
		ClientProva.scrivi(f.snuDaFascia2, "");
		ClientProva.scrivi(f.snuAFascia2, "");
		ClientProva.clicca(f.btnSalva);
		assertEquals(List.of(10), importi());

		ClientProva.scegli(f.cmbDescrizione, "FEE AGENZIA");
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tprofilifee where pfeDescrizione = 'FEE AGENZIA'").size());
		// No detail row of any profile is left without its header.
		assertEquals(0, ClientProva.sql("select * from tprofilifeedettaglio d where not exists (select * from tprofilifee p where p.pfeID = d.pfeID)").size());
	}

	/**
	 * Returns the pfdAereiNaz amounts of the profile's bands as integers, ordered by band start,
	 * so the list order matches the band order.
	 */
	static List<Object> importi() throws Exception {
		List<Object> l = new java.util.ArrayList<>();
		for (Map<String, Object> r : ClientProva.sql("select d.pfdAereiNaz from tprofilifeedettaglio d join tprofilifee p on p.pfeID = d.pfeID"
			+ " where p.pfeDescrizione = 'FEE AGENZIA' order by d.pfdDaFascia"))
			l.add(((java.math.BigDecimal) r.get("pfdaereinaz")).intValue());
		return l;
	}
}
