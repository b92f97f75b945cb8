/*
 * Checks the VAT credits form on the data that `Contabilita.prepara` writes. The first test seeds
 * a March credit row, edits it from the grid, then adds a payment on the payments tab and deletes
 * it. The second test creates, edits and deletes a yearly credit. Credits and payments share
 * `tcreditiiva`; the queries tell them apart by `criImporti` (0 for credits, 1 for payments) and
 * by `criAnnuale`.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Crediti e versamenti IVA: credito mensile corretto, versamento nuovo e cancellato, credito annuale nuovo, corretto e cancellato **/
public class CreditiIvaTest {

	@Test
	void creditoMensileEVersamento() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		// il credito di marzo, come lo lascia la liquidazione IVA
		ClientProva.esegui("insert into tcreditiiva (criMese, criAnno, criCosto, criIva, criAnnuale, civCodice, criImporti) values (3, ?, 500, 110, 0, '22', 0)", Contabilita.ANNO);
		fCreditiIva f = ClientProva.apriDalMenu("btnContabilita", "btnCreditiIva", fCreditiIva.class);
		// The grid loads after the form opens, so the test waits for the single seeded row.
		ClientProva.aspetta("credito in griglia", () -> f.grdCrediti.getRowCount() == 1);
		ClientProva.doppioClic(f.grdCrediti, 0);
		assertEquals(0, new BigDecimal("110").compareTo(f.stxCreditoIva.getValueAsBigDecimal()));
		ClientProva.scrivi(f.stxCreditoIva, "120");
		ClientProva.clicca(f.btnSalva);
		// Only the seeded row has month 3, so this reads the edited VAT back from it.
		assertEquals(0, new BigDecimal("120").compareTo((BigDecimal) ClientProva.sql("select criIva from tcreditiiva where criMese = 3").get(0).get("criiva")));

		// After switching to the payments tab, the test waits for the event thread so the new
		// button acts on that tab.
		ClientProva.scheda(f.tp, f.tp.indexOfComponent(f.pnlVersamenti));
		ClientProva.attendiEdt();
		ClientProva.clicca(f.btnNuovo);
		// A new payment proposes the current year.
		assertEquals(Contabilita.ANNO, f.stxAnno.getValueAsBigDecimal().intValue());
		ClientProva.scrivi(f.sdaData, "16/03/" + Contabilita.ANNO);

		ClientProva.scrivi(f.stxImportoVersato, "150");
		ClientProva.scrivi(f.stxImportoCompensato, "70");
		ClientProva.scrivi(f.stxCausale, "SALDO IVA");
		ClientProva.clicca(f.btnSalva);
		// A saved payment is the only row with `criImporti` = 1, so exactly one must exist.
		List<Map<String, Object>> r = ClientProva.sql("select * from tcreditiiva where criImporti = 1");
		assertEquals(1, r.size());
		assertEquals("SALDO IVA", r.get(0).get("cricausale"));
		ClientProva.aspetta("versamento in griglia", () -> f.grdVersamenti.getRowCount() == 1);

		ClientProva.seleziona(f.grdVersamenti, 0);
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tcreditiiva where criImporti = 1").size());
	}

	@Test
	void creditoAnnuale() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		fCreditiIva f = ClientProva.apriDalMenu("btnContabilita", "btnCreditiIva", fCreditiIva.class);
		// Turning on the yearly flag switches the form to yearly credits before the new record is
		// started.
		ClientProva.clicca(f.schkAnnuale);
		assertTrue(f.schkAnnuale.isSelected());
		ClientProva.clicca(f.btnNuovo);
		assertEquals(Contabilita.ANNO, f.stxAnno.getValueAsBigDecimal().intValue());
		ClientProva.scrivi(f.stxCreditoCosto, "900");
		ClientProva.scrivi(f.stxCreditoIva, "200");
		// VAT code 22 exists because `Contabilita.prepara` inserted it.
		Contabilita.scegli(f.cmbIva, "22");
		ClientProva.clicca(f.btnSalva);
		// The same query checks creation, edit and deletion of the single yearly credit.
		String annuali = "select * from tcreditiiva where criAnnuale = 1 and criImporti = 0";
		List<Map<String, Object>> r = ClientProva.sql(annuali);
		assertEquals(1, r.size());
		assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) r.get(0).get("criiva")));
		ClientProva.aspetta("credito annuale in griglia", () -> f.grdCrediti.getRowCount() == 1);

		ClientProva.doppioClic(f.grdCrediti, 0);
		ClientProva.scrivi(f.stxCreditoIva, "250");
		ClientProva.clicca(f.btnSalva);
		assertEquals(0, new BigDecimal("250").compareTo((BigDecimal) ClientProva.sql(annuali).get(0).get("criiva")));

		ClientProva.seleziona(f.grdCrediti, 0);
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql(annuali).size());
	}
}
