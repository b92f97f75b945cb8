/*
 * Tests supplier payments. A normal payment pays services, is confirmed on a separate screen with
 * a payment method, and is reviewed and deleted from the history. The Smart payment pays a
 * supplier's invoices. The servizio helper gives a supplier one service of 300 with 30 of
 * commission in a new customer practice. Each test chooses the supplier, clicks Visualizza, waits
 * for the grid, registers, and then completes the confirmation screen. The results are checked in
 * tpagamentifornitori.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** pagamento fornitori con la conferma, pagamento Smart, storico con il dettaglio **/
public class PagamentiFornitoriTest {

	/** un servizio del fornitore da 300 con 30 di commissioni, in una pratica di un cliente **/
	static int servizio(int forID, String cliente, String partitaIva, String numeroPratica) throws Exception {
		// The practice is created with 300, then its services are pointed at the supplier with a
		// 30 commission. The practice key is returned, not the service.
		int cliID = ClientiTest.cliente(cliente, partitaIva);
		int praID = ScadenzeTest.pratica(cliID, numeroPratica, "300.00");
		ClientProva.esegui("update tservizi set forID = ?, serCommissioneFornitore = 30 where praID = ?", forID, praID);
		return praID;
	}

	@Test
	void pagaERivediNelloStorico() throws Exception {
		ClientProva.entra();
		final int forID = FornitoriTest.fornitore("HOT01", "HOTEL MIRAMARE");
		int praID = servizio(forID, "INZAGHI PIO", "01234567812", "000901");
		// il servizio e' anche nella fattura al cliente, che non e' del pagamento al fornitore
		int fatID = DatiFatture.fattura("FS", null, null, 1, "2011-09-09", 0, "300", "0", DatiFatture.codiceIva("22", "22", null));
		ClientProva.esegui("update tfatturecorpo set serID = (select serID from tservizi where praID = ?) where fatID = ?", praID, fatID);
		final int mpaID = IncassiTest.contanti();

		final fPagamentoFornitori f = ClientProva.apriDalMenu("btnFornitori", "btnPagamentoFornitori", fPagamentoFornitori.class);
		DatiFatture.scegli(f.cmbFornitore, forID);
		ClientProva.clicca(f.btnVisualizza);
		// una riga del fornitore e una del servizio, da pagare per quanto gli e' dovuto
		ClientProva.aspetta("servizio da pagare", () -> f.grdPagamentoFornitore.table.getRowCount() == 2);
		// Opened addresses are forgotten so that the one checked comes from the report button.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnRendicontazione);
		assertTrue(ClientProva.attendiAperto().contains("sReport=PagamentoFornitori"));
		ClientProva.clicca(f.btnRegistra);
		final fConfermaPagamentoFornitori c = ClientProva.attendiSchermata(fConfermaPagamentoFornitori.class);
		// The proposed amount is the 300 service less the 30 commission: 270.
		assertEquals(0, new BigDecimal("270").compareTo(c.snuImporto.getValueAsBigDecimal()));
		DatiFatture.scegli(c.cmbModalitaPagamento, mpaID);
		ClientProva.clicca(c.btnRegistra);
		ClientProva.attendiSchermata(fPagamentoFornitori.class);
		List<Map<String, Object>> r = ClientProva.sql("select pfoNumero, pfoImportoPagato, mpaID, fatID from tpagamentifornitori where forID = ?", forID);
		// The failure message argument is evaluated before the assertion, so open dialogs are
		// always closed here and their result is reported on failure.
		assertEquals(1, r.size(), "" + ClientProva.chiudiDialoghi());
		assertEquals(0, new BigDecimal("270").compareTo((BigDecimal) r.get(0).get("pfoimportopagato")));
		assertNull(r.get(0).get("fatid"));
		// il servizio pagato non e' piu' proposto
		ClientProva.aspetta("griglia riletta", () -> f.grdPagamentoFornitore.table.getRowCount() == 0);

		// lo storico mostra il pagamento; il dettaglio le sue pratiche; poi lo si elimina
		final fStoricoPagamenti s = ClientProva.apriDalMenu("btnFornitori", "btnStoricoPagamentoFornitori", fStoricoPagamenti.class);
		DatiFatture.scegli(s.cmbFornitore, forID);
		ClientProva.clicca(s.btnVisualizza);
		assertEquals(1, s.grdPagamenti.table.getRowCount());
		ClientProva.seleziona(s.grdPagamenti.table, 0);
		ClientProva.clicca(s.btnDettaglio);
		fStoricoPagamentiDettaglio d = ClientProva.attendiSchermata(fStoricoPagamentiDettaglio.class);
		ClientiTest.righe(d.grdDettaglioPagamenti, 1);
		// Column 1 of the detail grid holds the practice number, and a double click shows the
		// payment method.
		assertEquals("000901", d.grdDettaglioPagamenti.GetValueAt(0, 1));
		// la riga scelta mostra i dati del pagamento
		ClientProva.doppioClic(d.grdDettaglioPagamenti, 0);
		assertEquals("CONTANTI", d.stxModalitaPagamento.getText());
		ClientProva.clicca(d.btnUscita);
		ClientProva.attendiSchermata(fStoricoPagamenti.class);
		ClientProva.seleziona(s.grdPagamenti.table, 0);
		ClientProva.clicca(s.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.sql("select * from tpagamentifornitori where forID = ?", forID).isEmpty());
	}

	@Test
	void pagamentoSmartDiUnaFattura() throws Exception {
		ClientProva.entra();
		final int forID = FornitoriTest.fornitore("TEL01", "TELEFONIA SPA");
		final int mpaID = IncassiTest.contanti();
		// A supplier invoice of type CG for 122, dated today, is the only item the Smart payment
		// can offer.
		ClientProva.esegui("insert into tfatture (forID, filID, fatTipo, fatNumeroDocumento, fatDataDocumento, fatDataRegistrazione, fatTotale)"
			+ " values (?, 1, 'CG', 'A/77', curdate(), curdate(), 122)", forID);
		final fPagamentoFornitoriSmart f = ClientProva.apriDalMenu("btnFornitori", "btnPagamentoFornitoriSmart", fPagamentoFornitoriSmart.class);
		DatiFatture.scegli(f.cmbFornitore, forID);
		ClientProva.clicca(f.btnVisualizza);
		// una riga del fornitore e una della sua fattura da pagare
		ClientProva.aspetta("fattura da pagare", () -> f.grdPagamentoFornitore.table.getRowCount() == 2);
		// la rendicontazione riceve il fornitore in par1 e il tipo in par2
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnVisualizzaRiepilogo);
		String indirizzo = ClientProva.attendiAperto();
		// The report address must carry the supplier id as par1 and "fornitore" as par2.
		assertTrue(indirizzo.contains("&par1=" + forID + "&par2=fornitore&"), indirizzo);
		ClientProva.clicca(f.btnRegistra);
		final fConfermaPagamentoFornitori c = ClientProva.attendiSchermata(fConfermaPagamentoFornitori.class);
		DatiFatture.scegli(c.cmbModalitaPagamento, mpaID);
		ClientProva.clicca(c.btnRegistra);
		ClientProva.attendiSchermata(fPagamentoFornitoriSmart.class);
		List<Map<String, Object>> r = ClientProva.sql("select p.pfoImportoPagato, p.smartmode from tpagamentifornitori p join tfatture t on t.fatID = p.fatID where t.forID = ?", forID);
		assertEquals(1, r.size(), "" + ClientProva.chiudiDialoghi());
		assertEquals(0, new BigDecimal("122").compareTo((BigDecimal) r.get(0).get("pfoimportopagato")));
		// The payment equals the whole 122 invoice, is linked to it through fatID, and is flagged
		// smartmode 1.
		assertEquals(1, ((Number) r.get(0).get("smartmode")).intValue());
	}

	@Test
	void pagamentoSmartModificato() throws Exception {
		ClientProva.entra();
		final int forID = FornitoriTest.fornitore("TEL02", "TELEFONIA NORD SPA");
		ClientProva.esegui("insert into tfatture (forID, filID, fatTipo, fatNumeroDocumento, fatDataDocumento, fatDataRegistrazione, fatTotale)"
			+ " values (?, 1, 'CG', 'B/12', curdate(), curdate(), 122)", forID);
		final fPagamentoFornitoriSmart f = ClientProva.apriDalMenu("btnFornitori", "btnPagamentoFornitoriSmart", fPagamentoFornitoriSmart.class);
		DatiFatture.scegli(f.cmbFornitore, forID);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("fattura da pagare", () -> f.grdPagamentoFornitore.table.getRowCount() == 2);
		// della fattura se ne pagano 100: il totale da pagare del fornitore segue
		ClientProva.cella(f.grdPagamentoFornitore.table, 1, 9, new BigDecimal("100"));
		// The cell is read on the event thread, after the edit has been processed there.
		BigDecimal totale = (BigDecimal) ClientProva.edt(() -> f.grdPagamentoFornitore.table.getCellValue(0, 9));
		assertEquals(0, new BigDecimal("100").compareTo(totale), "" + totale);
	}

	@Test
	void ricercaRiempieLaGrigliaNelThreadDellInterfaccia() throws Exception {
		ClientProva.entra();
		final int forID = FornitoriTest.fornitore("NAV01", "NAVI VERDI");
		servizio(forID, "RIVA LIA", "01234567814", "000903");
		final fPagamentoFornitori f = ClientProva.apriDalMenu("btnFornitori", "btnPagamentoFornitori", fPagamentoFornitori.class);
		DatiFatture.scegli(f.cmbFornitore, forID);
		// la griglia cambia solo nel thread degli eventi di Swing
		AtomicBoolean fuori = new AtomicBoolean();
		// The listener is added on the event thread and records any model change fired from
		// another thread.
		ClientProva.edt(() -> f.grdPagamentoFornitore.table.getModel().addTableModelListener(e -> {
			if (!SwingUtilities.isEventDispatchThread())
				fuori.set(true);
		}));
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("servizio da pagare", () -> f.grdPagamentoFornitore.table.getRowCount() == 2);
		// Pending events are drained before the check, so changes queued by the search are seen by
		// the listener.
		ClientProva.attendiEdt();
		assertTrue(!fuori.get(), "griglia cambiata fuori dal thread degli eventi");
	}

	@Test
	void confermaSenzaModalita() throws Exception {
		ClientProva.entra();
		final int forID = FornitoriTest.fornitore("BUS01", "AUTOLINEE ROSSI");
		servizio(forID, "LEONE ADA", "01234567813", "000902");
		final fPagamentoFornitori f = ClientProva.apriDalMenu("btnFornitori", "btnPagamentoFornitori", fPagamentoFornitori.class);
		DatiFatture.scegli(f.cmbFornitore, forID);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.clicca(f.btnRegistra);
		fConfermaPagamentoFornitori c = ClientProva.attendiSchermata(fConfermaPagamentoFornitori.class);
		// Confirming without choosing a payment method shows a non-empty message, and no payment
		// row is written.
		ClientProva.clicca(c.btnRegistra);
		assertTrue(!ClientProva.rispondi("OK").trim().isEmpty());
		assertTrue(ClientProva.sql("select * from tpagamentifornitori where forID = ?", forID).isEmpty());
	}
}
