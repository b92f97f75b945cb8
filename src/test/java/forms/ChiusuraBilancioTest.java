/*
 * Tests the year-end closing and reopening of accounts. With the company's closing causals and
 * accounts cleared, it expects a missing-data message and a disabled Genera. With those settings
 * filled in and one sale moved to 2018, it checks the preview lines, then generates the closing
 * and opening entries after confirmation and checks their totals. A second Genera adds nothing,
 * and the customer's ledger finally shows the sale, the closing and the reopening in order.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Chiusura e apertura dei conti: dati mancanti, anteprima dei saldi da chiudere, movimenti di chiusura e apertura generati con conferma, una volta sola **/
public class ChiusuraBilancioTest {

	@Test
	void anteprimaEGenerazione() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		// Every closing setting of the company is nulled, so the preview must report the missing
		// data.
		ClientProva.esegui("update taziende set ccnIDBC = null, ccnIDBA = null, pcoIDPP = null, pcoIDUE = null, pcoIDPE = null, pcoIDBC = null, pcoIDBA = null");
		fChiusuraBilancio f = ClientProva.apriDalMenu("btnContabilita", "btnChiusuraAperturaConti", fChiusuraBilancio.class);
		ClientProva.clicca(f.btnAnteprima);
		String msg = ClientProva.rispondi("OK");
		assertTrue(msg.contains("Dati mancanti") && msg.contains("causale chiusura bilancio"), msg);
		assertFalse(f.btnGenera.isEnabled());

		// i conti e le causali di chiusura dell'azienda; un ricavo del 2018 da chiudere, incassato da un cliente
		int pp = Contabilita.conto("91", "01", "00001", "PROFITTI E PERDITE");
		int ue = Contabilita.conto("92", "01", "00001", "UTILE D'ESERCIZIO");
		int pe = Contabilita.conto("92", "01", "00002", "PERDITA D'ESERCIZIO");
		int bc = Contabilita.conto("91", "02", "00001", "BILANCIO DI CHIUSURA");
		int ba = Contabilita.conto("91", "03", "00001", "BILANCIO DI APERTURA");
		int ricavi = Contabilita.conto("70", "01", "00001", "RICAVI DA CHIUDERE");
		int cliente = Contabilita.conto("15", "01", "00001", "CLIENTE DA RIAPRIRE");
		// The revenue account is given balance section CE; the preview below expects it to close
		// against profits and losses.
		ClientProva.esegui("update tpianoconti set pcoSezioneBilancio = 'CE' where pcoID = ?", ricavi);
		ClientProva.esegui("insert into tcausalicontabili (ccnCodice, ccnDescrizione, ccnTipoRegistro) values ('CHI', 'CHIUSURA CONTI', 'N'), ('APE', 'APERTURA CONTI', 'N')");
		int chi = Contabilita.chiave("select ccnID k from tcausalicontabili where ccnCodice = 'CHI'");
		int ape = Contabilita.chiave("select ccnID k from tcausalicontabili where ccnCodice = 'APE'");
		// The update has no WHERE clause, so every company row gets the same causals and accounts.
		ClientProva.esegui("update taziende set ccnIDBC = ?, ccnIDBA = ?, pcoIDPP = ?, pcoIDUE = ?, pcoIDPE = ?, pcoIDBC = ?, pcoIDBA = ?", chi, ape, pp, ue, pe, bc, ba);
		// registra returns the movement id; the date and year are then moved to 2018 so that the
		// sale falls in the period closed below.
		int vendita = Contabilita.registra("03-15", "VENDITA", cliente, ricavi, "500");
		ClientProva.esegui("update tmovimenti set movDataRegistrazione = '2018-03-15', movAnno = 2018 where movID = ?", vendita);
		// The form is opened again after the settings and the sale have changed.
		f = ClientProva.apriDalMenu("btnContabilita", "btnChiusuraAperturaConti", fChiusuraBilancio.class);
		ClientProva.scrivi(f.sdaDal, "01/01/2018");
		ClientProva.scrivi(f.sdaAl, "31/12/2018");
		ClientProva.scrivi(f.sdaChiusuraAl, "31/12/2018");
		ClientProva.scrivi(f.sdaAperturaAl, "01/01/2019");
		ClientProva.clicca(f.btnAnteprima);
		// il ricavo (saldo in avere) si chiude in dare contro profitti e perdite, il cliente nel bilancio di chiusura, l'utile passa all'apposito conto
		assertEquals(4, f.grdChiusuraBilancio.table.getRowCount());
		assertEquals("Chiusura CLIENTE DA RIAPRIRE", f.grdChiusuraBilancio.table.getCellValue(0, 4));
		assertEquals("Chiusura RICAVI DA CHIUDERE", f.grdChiusuraBilancio.table.getCellValue(1, 4));
		assertTrue(String.valueOf(f.grdChiusuraBilancio.table.getCellValue(1, 2)).startsWith("500"), String.valueOf(f.grdChiusuraBilancio.table.getCellValue(1, 2)));
		assertEquals("Chiusura UTILE D'ESERCIZIO", f.grdChiusuraBilancio.table.getCellValue(3, 4));

		// Genera asks for confirmation and then reports the generated movements.
		ClientProva.clicca(f.btnGenera);
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("OK").contains("Movimenti di chiusura e apertura generati"));
		String righe = "select sum(mcoImportoDare) d, sum(mcoImportoAvere) a, count(*) n from tmovimenticorpo c join tmovimenti m on m.movID = c.movID"
				+ " where m.ccnID = ? and m.movDataRegistrazione = ?";
		// The same query sums debit and credit rows for one causal on one date. The closing on the
		// period end must have 8 rows balanced at 2000 per side, and the opening 4 rows balanced
		// at 1000. count(*) comes back as a Long, hence 8L.
		Map<String, Object> chiusura = ClientProva.sql(righe, chi, "2018-12-31").get(0);
		assertEquals(8L, chiusura.get("n"));
		assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) chiusura.get("d")));
		assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) chiusura.get("a")));
		Map<String, Object> apertura = ClientProva.sql(righe, ape, "2019-01-01").get(0);
		assertEquals(4L, apertura.get("n"));
		assertEquals(0, new BigDecimal("1000").compareTo((BigDecimal) apertura.get("d")));
		assertEquals(0, new BigDecimal("1000").compareTo((BigDecimal) apertura.get("a")));

		// di nuovo: il periodo e' gia' chiuso, nulla si registra
		ClientProva.clicca(f.btnGenera);
		ClientProva.rispondi("S\u00ec");
		ClientProva.rispondi("OK");
		assertEquals(1, ClientProva.sql("select * from tmovimenti where ccnID = ?", chi).size());
		assertFalse(f.btnGenera.isEnabled());

		// il conto del cliente in ricerca movimenti: la vendita, la chiusura e la riapertura
		fRicercaMovimenti r = ClientProva.apriDalMenu("btnContabilita", "btnRicercaMovimenti", fRicercaMovimenti.class);
		// Both ends of the account range are the customer, so the ledger covers that account only.
		Contabilita.contoScelto(r.stxDalConto, cliente);
		Contabilita.contoScelto(r.stxAlConto, cliente);
		ClientProva.scrivi(r.sdaDallaData, "01/01/2018");
		ClientProva.scrivi(r.sdaAllaData, "31/01/2019");
		ClientProva.clicca(r.btnElabora);
		// The grid is polled until it has at least five rows; rows 1 to 3 in column 6 must show
		// the sale, closing and opening causals in that order.
		ClientProva.aspetta("mastrino", () -> r.grdMastrini.table.getRowCount() >= 5);
		assertEquals("VENDITA", r.grdMastrini.table.getCellValue(1, 6));
		assertEquals("CHIUSURA CONTI", r.grdMastrini.table.getCellValue(2, 6));
		assertEquals("APERTURA CONTI", r.grdMastrini.table.getCellValue(3, 6));
	}
}
