/*
 * Creates a commission profile through its form, changes it from the grid and deletes it, checking
 * tprofilicommissioni after each step; rows are always found by the description 'PROFILO AGENZIE'.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Profili commissioni: nuovo profilo con percentuali e importi, modifica dalla griglia, cancellazione **/
public class ProfiliCommissioniTest {

	@Test
	void nuovoModificaCancella() throws Exception {
		ClientProva.entra();
		fProfiliCommissioni f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnProfiliCommissioni", fProfiliCommissioni.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.stxDescrizione, "PROFILO AGENZIE");
		// The percentage is typed with a comma as decimal separator and must be stored as 10.5.
		ClientProva.scrivi(f.snuCommissioniHotelPerc, "10,50");
		ClientProva.scrivi(f.snuCommissioniVisti, "15");
		ClientProva.clicca(f.btnSalva);
		assertEquals(0, new BigDecimal("10.5").compareTo((BigDecimal) ClientProva.sql("select pcmHotelPerc from tprofilicommissioni where pcmDescrizione = 'PROFILO AGENZIE'").get(0).get("pcmhotelperc")));

		// riga looks for the description in grid column 1; the double click loads that profile
		// into the form.
		ClientProva.doppioClic(f.grdProvvigioniCliente, ClientProva.riga(f.grdProvvigioniCliente, 1, "PROFILO AGENZIE"));
		assertEquals("PROFILO AGENZIE", f.stxDescrizione.getText());
		ClientProva.scrivi(f.snuCommissioniHotelPerc, "12");
		ClientProva.clicca(f.btnSalva);
		assertEquals(0, new BigDecimal("12").compareTo((BigDecimal) ClientProva.sql("select pcmHotelPerc from tprofilicommissioni where pcmDescrizione = 'PROFILO AGENZIE'").get(0).get("pcmhotelperc")));
		// The visti amount of 15 survives a save that changed only the hotel percentage.
		assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) ClientProva.sql("select pcmVisti from tprofilicommissioni where pcmDescrizione = 'PROFILO AGENZIE'").get(0).get("pcmvisti")));

		ClientProva.seleziona(f.grdProvvigioniCliente, ClientProva.riga(f.grdProvvigioniCliente, 1, "PROFILO AGENZIE"));
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tprofilicommissioni where pcmDescrizione = 'PROFILO AGENZIE'").size());
	}
}
