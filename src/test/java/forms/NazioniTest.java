/*
 * Walks one nation, code 'ZZ', through the whole Nations screen: create, find by part of its
 * description, edit after a double click, print, delete with confirmation. The database is checked
 * after each write.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Nazioni: nuova, modifica dalla griglia, ricerca, stampa, cancellazione con conferma **/
public class NazioniTest {

	@Test
	void nuovaModificaStampaCancella() throws Exception {
		ClientProva.entra();
		fNazioni f = ClientProva.apriDalMenu("btnImpostazioniGenerali", "btnNazioni", fNazioni.class);

		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "ZETALANDIA");
		ClientProva.clicca(f.btnSalva);
		List<Map<String, Object>> r = ClientProva.sql("select nazID, nazDescrizione from tnazioni where nazCodice = 'ZZ'");
		assertEquals(1, r.size());

		ClientProva.scrivi(f.stxFindDescrizione, "ZETA");
		ClientProva.clicca(f.btnCerca);
		// The search on "ZETA" must match only the nation created above.
		assertEquals(1, f.grdNazioni.GetRowCount());
		ClientProva.doppioClic(f.grdNazioni, 0);
		assertEquals("ZETALANDIA", f.stxDescrizione.getText());
		ClientProva.scrivi(f.stxDescrizione, "ZETALANDIA NUOVA");
		ClientProva.clicca(f.btnSalva);
		// The edit updates the same record, still found by code 'ZZ'.
		assertEquals("ZETALANDIA NUOVA", ClientProva.sql("select nazDescrizione from tnazioni where nazCodice = 'ZZ'").get(0).get("nazdescrizione"));

		// dimenticaAperti clears the addresses recorded so far, so attendiAperto returns the one
		// opened by this print.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.contains("sReport=Nazioni"), indirizzo);
		// pagina fetches the report address and the page must name the report.
		assertTrue(ClientProva.pagina(indirizzo).contains("Nazioni"));

		// Row 0 is the test nation because the grid is still filtered on "ZETA".
		ClientProva.seleziona(f.grdNazioni, 0);
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tnazioni where nazCodice = 'ZZ'").size());
	}
}
