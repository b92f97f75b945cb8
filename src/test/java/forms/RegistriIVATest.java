/*
 * Creates a corrispettivi IVA register for "Sede centrale" through its form, checks the saved
 * type, branch, year and starting protocol, edits the last protocol from the grid and deletes the
 * register. Each step is checked with a query on tregistriiva by the description 'CORRISPETTIVI'.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Registri IVA: nuovo registro dei corrispettivi della filiale per l'anno (descrizione obbligatoria), ultimo protocollo modificato, cancellazione **/
public class RegistriIVATest {

	@Test
	void nuovoModificaCancella() throws Exception {
		ClientProva.entra();
		fRegistriIVA f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnRegistriIva", fRegistriIVA.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scegli(f.cmbFiliale, "Sede centrale");
		ClientProva.clicca(f.optRegistroCorrispettivi);
		ClientProva.scrivi(f.stxNumeroRegistro, "3");
		ClientProva.scrivi(f.stxRivSezione, "1");
		ClientProva.clicca(f.btnSalva);
		// The first save lacks a description and is rejected with a message about required fields;
		// the same form is then completed and saved again.
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		ClientProva.scrivi(f.stxDescrizione, "CORRISPETTIVI");
		ClientProva.clicca(f.btnSalva);
		Map<String, Object> r = ClientProva.sql("select rivTipo, filId, rivAnno, rivUltimoProtocollo from tregistriiva where rivDescrizione = 'CORRISPETTIVI'").get(0);
		assertEquals("C", r.get("rivtipo"));
		// The branch chosen as "Sede centrale" is stored as filID 1, and the year comes from the
		// main frame.
		assertEquals(1, r.get("filid"));
		assertEquals(fMain.frame.Anno, r.get("rivanno"));
		// A new register starts with last protocol 0.
		assertEquals(0, r.get("rivultimoprotocollo"));

		// The description is looked up in grid column 4.
		ClientProva.doppioClic(f.grdRegistriIva, ClientProva.riga(f.grdRegistriIva, 4, "CORRISPETTIVI"));
		ClientProva.scrivi(f.snuNumeroUltimoProtocollo, "57");
		ClientProva.clicca(f.btnSalva);
		assertEquals(57, ClientProva.sql("select rivUltimoProtocollo from tregistriiva where rivDescrizione = 'CORRISPETTIVI'").get(0).get("rivultimoprotocollo"));

		ClientProva.seleziona(f.grdRegistriIva, ClientProva.riga(f.grdRegistriIva, 4, "CORRISPETTIVI"));
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tregistriiva where rivDescrizione = 'CORRISPETTIVI'").size());
	}
}
