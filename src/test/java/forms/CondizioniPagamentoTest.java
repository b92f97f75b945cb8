/*
 * Drives the instalment payment-terms form the way a user would and checks each step against the
 * server's tables through SQL. It creates condition R3 and checks that the third percentage fills
 * itself in. It then checks that saving is refused when the days are out of order or the total is
 * not 100, and that a valid save stores the days in order. After that it reopens the condition,
 * drops the third instalment, and finally deletes the condition. `giorni` reads R3's instalment
 * days ordered by instalment number, so each list assertion shows both the saved days and their
 * order.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Condizioni di pagamento a rate: la percentuale mancante si completa da se', rate fuori ordine
 * e totale diverso da 100 sono rifiutati; Stampa apre l'elenco; in modifica le rate inviate
 * sostituiscono le vecchie; cancellando la condizione se ne vanno anche le rate
 **/
public class CondizioniPagamentoTest {

	@Test
	void rateRegoleModificaCancellazione() throws Exception {
		ClientProva.entra();
		fCondizioniPagamento f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnCondizioniPagamento", fCondizioniPagamento.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "R3");
		ClientProva.scrivi(f.stxDescrizione, "RIMESSA DIRETTA 30 60 90");
		ClientProva.clicca(f.optRate);
		// Percentages are typed with a comma, the decimal separator the numeric fields accept.
		ClientProva.scrivi(f.snuPercentualeRata1, "33,33");
		ClientProva.scrivi(f.snuGiornoRata1, "60");
		ClientProva.scrivi(f.snuPercentualeRata2, "33,33");
		ClientProva.scrivi(f.snuGiornoRata2, "30");
		ClientProva.scrivi(f.snuGiornoRata3, "90");
		// The missing share is filled as the remainder, 100 - 33.33 - 33.33 = 33.34; `compareTo`
		// ignores scale, so 33.34 and 33.340 both match.
		assertEquals(0, new java.math.BigDecimal("33.34").compareTo(f.snuPercentualeRata3.getValueAsBigDecimal()));
		// Days 60, 30, 90 are not ascending, so the save must be refused with a message that
		// mentions the order.
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("ordine"));
		ClientProva.scrivi(f.snuGiornoRata1, "30");
		ClientProva.scrivi(f.snuGiornoRata2, "60");
		// With 33.33 + 33.33 + 30 = 96.66 the total is not 100, so this save is refused too.
		ClientProva.scrivi(f.snuPercentualeRata3, "30");
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("100"));
		// Restoring 33.34 brings the total to exactly 100.00, so this save goes through with days
		// 30, 60, 90.
		ClientProva.scrivi(f.snuPercentualeRata3, "33,34");
		ClientProva.clicca(f.btnSalva);
		assertEquals(List.of(30, 60, 90), giorni());
		// The grid is read on the event thread; column 4 of the R3 row must show the instalment
		// mode.
		assertEquals("Rate", ClientProva.edt(() -> f.grdCondPagamento.getValueAt(ClientProva.riga(f.grdCondPagamento, 1, "R3"), 4)));
		ImpostazioniGeneraliTest.stampa(f.btnStampa, "CondizioniPagamento");

		// A double click reopens the saved condition for editing.
		ClientProva.doppioClic(f.grdCondPagamento, ClientProva.riga(f.grdCondPagamento, 1, "R3"));
		assertEquals("90", f.snuGiornoRata3.getText());
		// Clearing the third instalment and setting 33.33 + 66.67 = 100 leaves two instalments;
		// the later check proves the old third row was replaced rather than kept.
		ClientProva.scrivi(f.snuGiornoRata3, "");
		ClientProva.scrivi(f.snuPercentualeRata3, "");
		ClientProva.scrivi(f.snuPercentualeRata2, "66,67");
		ClientProva.clicca(f.btnSalva);
		assertEquals(List.of(30, 60), giorni());

		ClientProva.seleziona(f.grdCondPagamento, ClientProva.riga(f.grdCondPagamento, 1, "R3"));
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tcondizionipagamento where cpaCodice = 'R3'").size());
		// Checks the whole instalment table for rows whose condition no longer exists, not just
		// R3's rows.
		assertEquals(0, ClientProva.sql("select * from tcondizionipagamentorate r where not exists (select * from tcondizionipagamento c where c.cpaID = r.cpaID)").size());
	}

	/**
	 * Map keys come back in lower case; the list is compared with `List.of` of Integers, so the
	 * day values must arrive as Integer.
	 */
	static List<Object> giorni() throws Exception {
		List<Object> l = new java.util.ArrayList<>();
		for (Map<String, Object> r : ClientProva.sql("select r.cprGiorno from tcondizionipagamentorate r join tcondizionipagamento c on c.cpaID = r.cpaID"
			+ " where c.cpaCodice = 'R3' order by r.cprNumeroRata"))
			l.add(r.get("cprgiorno"));
		return l;
	}
}
