/*
 * Tests periodic client statements. On the emission screen: processing pratiche, emitting,
 * printing and invoicing their remaining fees. On the history screen: balance, print links, column
 * headings, deletion and refusals. Data is built partly with direct SQL (estrattoConto) and partly
 * through helpers of other test classes for clients, pratiche, VAT codes and fee invoices. After
 * each UI action the tests read back teccliente, tecclientecorpo, tfatture or tincassi.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** estratti conto periodici, la loro fattura, lo storico, il saldo **/
public class EstrattiContoTest {

	/**
	 * Casts a numeric column value to int.
	 */
	static int numero(Object o) {
		return ((Number) o).intValue();
	}

	/** un estratto conto emesso oggi per il cliente, con una pratica da 200 e 2 di bollo; ne restituisce la chiave **/
	static int estrattoConto(int cliID, String numeroPratica, boolean daPratica) throws Exception {
		// The statement number is 900 plus the pratica key, so pratica 15 gives 915. The header
		// carries 2 of bollo and the single body row owes 200, giving 202 in all. daPratica sets
		// eclDaPratica, which the regole test relies on to block the balance.
		int praID = ScadenzeTest.pratica(cliID, numeroPratica, "200.00");
		ClientProva.esegui("insert into teccliente (eclNumero, eclAnno, eclData, eclDescrizione, cliID, filID, eclImportoBollo, eclDaPratica)"
			+ " values (?, year(curdate()), curdate(), ?, ?, 1, 2, ?)", 900 + praID, "EC " + numeroPratica, cliID, daPratica);
		// Takes the highest eclID as the statement just inserted.
		int eclID = numero(ClientProva.sql("select max(eclID) as id from teccliente").get(0).get("id"));
		ClientProva.esegui("insert into tecclientecorpo (eclID, praID, tcsTotale, tcsDovuto) values (?, ?, 200, 200)", eclID, praID);
		return eclID;
	}

	@Test
	void emettiStampaEFattura() throws Exception {
		ClientProva.entra();
		final int cliID = ClientiTest.cliente("ESPOSITO GINA", "01234567888");
		int praID = ScadenzeTest.pratica(cliID, "000601", "450.00");
		// Puts diritti of 5 on the pratica's existing services, then adds a TRANSFER service with
		// 7 more, so diritti come from two services.
		ClientProva.esegui("update tservizi set serDiritti = 5 where praID = ?", praID);
		ClientProva.esegui("insert into tservizi (praID, tseID, varDescrizione, serImportoVendita, serDiritti) select ?, tseID, 'TRANSFER', 0, 7 from ttipiservizio where tseCodice = 'VA'", praID);
		// An automatism row for branch 1 is added only when none exists, with DIR_FATT set to 1.
		if (ClientProva.sql("select * from tautomatismicausali where filId = 1").isEmpty())
			ClientProva.esegui("insert into tautomatismicausali (filId, anno, DIR_FATT) values (1, year(curdate()), 1)");
		DatiFatture.automatismo("tautomatismiiva", "aivID", DatiPratiche.anno(), "civID_V_DN", DatiFatture.codiceIva("22", "22", null));
		// Refreshes the local copy after the direct inserts, before any screen reads it.
		IncassiTest.aggiornaCopiaLocale();
		// i diritti del transfer si fatturano dalla pratica (Fatturazione diritti, aperta come la apre la pratica)
		fFatturazioneDiritti d = FatturePraticaTest.fatturazioneDiritti(praID, "000601", cliID, "ESPOSITO GINA", "12");
		// Ticks only the first row of the fee grid before registering.
		ClientProva.cella(d.grdFatturaDiritti.table, 0, 0, Boolean.TRUE);
		ClientProva.clicca(d.btnRegistra);
		// Exactly one FI invoice must exist. The failure message is the text of any dialogs left
		// open.
		assertEquals(1, ClientProva.sql("select * from tfatture where fatTipo = 'FI' and cliID = ?", cliID).size(), "" + ClientProva.chiudiDialoghi());
		ClientProva.clicca(d.btnUscita);

		final fEstrattiContoCliente f = ClientProva.apriDalMenu("btnClienti", "btnEstrattoContoCliente", fEstrattiContoCliente.class);
		DatiFatture.scegli(f.cmbCliente, cliID);
		ClientProva.clicca(f.btnElabora);
		assertEquals(1, f.grdEstrattiContoPeriodici.table.getRowCount(), "" + ClientProva.chiudiDialoghi());
		// The debt total equals the pratica amount of 450.
		assertEquals(0, new BigDecimal("450").compareTo(f.snuTotaleDebito.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnEmettiEC);
		assertEquals(1, f.grdEmissioneEC.table.getRowCount(), "" + ClientProva.chiudiDialoghi());
		List<Map<String, Object>> ec = ClientProva.sql("select e.eclID, e.eclNumero, b.praID, b.tcsDovuto from teccliente e join tecclientecorpo b on b.eclID = e.eclID where e.cliID = ?", cliID);
		assertEquals(1, ec.size());
		assertEquals(praID, numero(ec.get(0).get("praid")));
		int eclID = numero(ec.get(0).get("eclid"));
		// la pratica messa sull'estratto conto non e' piu' proposta
		assertEquals(0, f.grdEstrattiContoPeriodici.table.getRowCount());
		ClientProva.chiudiDialoghi();

		ClientProva.seleziona(f.grdEmissioneEC.table, 0);
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampaEC);
		String indirizzo = ClientProva.attendiAperto();
		// The print address names the report and passes the statement key as par2.
		assertTrue(indirizzo.contains("sReport=EstrattiContoCliente") && indirizzo.contains("par2=" + eclID), indirizzo);

		// la fattura dei diritti dell'estratto conto, senza quelli gia' fatturati dalla pratica
		ClientProva.clicca(f.btnEmettiFatture);
		fFatturaDaEc fd = ClientProva.attendiSchermata(fFatturaDaEc.class);
		assertEquals(1, fd.grdFatturaDiritti.table.getRowCount());
		// One row totalling 5: the transfer's 7 were already invoiced from the pratica, so only 5
		// remain.
		assertEquals(0, new BigDecimal("5").compareTo(fd.snuTotaleComplessivo.getValueAsBigDecimal()));
		ClientProva.clicca(fd.btnRegistra);
		List<Map<String, Object>> fat = ClientProva.sql("select t.fatTipo, t.fatImponibile, t.fatTotale from teccliente e join tfatture t on t.fatID = e.fatID where e.eclID = ?", eclID);
		assertEquals(1, fat.size(), "" + ClientProva.chiudiDialoghi());
		assertEquals("FI", fat.get(0).get("fattipo"));
		// i diritti comprendono l'IVA: 5,00 = 4,10 + 0,90
		assertEquals(0, new BigDecimal("4.10").compareTo((BigDecimal) fat.get(0).get("fatimponibile")));
		assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) fat.get(0).get("fattotale")));
		ClientProva.clicca(fd.btnUscita);
		// Back on the statements screen, column 6 of the emitted row must now hold the invoice
		// number.
		ClientProva.attendiSchermata(fEstrattiContoCliente.class);
		// l'estratto conto emesso mostra ora il numero della sua fattura
		assertTrue(!"".equals(f.grdEmissioneEC.table.getValueAt(0, 6)));
	}

	@Test
	void storicoSaldoEdEliminazione() throws Exception {
		ClientProva.entra();
		final int cliID = ClientiTest.cliente("FERRI UGO", "01234567899");
		final int mpaID = IncassiTest.contanti();
		// il cliente paga in contanti: il saldo propone la modalita' e il suo conto
		ClientProva.esegui("update tclienti set mpaID = ? where cliID = ?", mpaID, cliID);
		Object pcoID = ClientProva.sql("select pcoID from tmodalitapagamento where mpaID = ?", mpaID).get(0).get("pcoid");
		int daSaldare = estrattoConto(cliID, "000701", false);
		int daEliminare = estrattoConto(cliID, "000702", false);

		final fEstrattiContoStorico f = ClientProva.apriDalMenu("btnClienti", "btnStoricoEstrattoConto", fEstrattiContoStorico.class);
		DatiFatture.scegli(f.cmbClienteStorico, cliID);
		ClientProva.clicca(f.btnVisualizza);
		ClientiTest.righe(f.grdStoricoEC, 2);
		// senza una riga scelta il saldo chiede di sceglierla
		ClientProva.clicca(f.btnSaldoEC);
		assertTrue(ClientProva.rispondi("OK").contains("Selezionare un estratto conto"));
		ClientProva.seleziona(f.grdStoricoEC, 0);
		// Column 16 is the statement total: 200 owed plus 2 bollo = 202.
		assertEquals(0, new BigDecimal("202").compareTo(new BigDecimal(f.grdStoricoEC.GetValueAt(0, 16).toString())));
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampaEC);
		assertTrue(ClientProva.attendiAperto().contains("sReport=EstrattiContoCliente"));
		ClientProva.clicca(f.btnStampaECXLS);
		String xls = ClientProva.attendiAperto();
		// The spreadsheet export goes through ExcelServlet, with the report name as the command.
		assertTrue(xls.contains("ExcelServlet") && xls.contains("comando=EstrattiContoCliente"), xls);

		// il saldo registra un incasso per la pratica e uno per il bollo
		ClientProva.clicca(f.btnSaldoEC);
		final fSaldoEC s = ClientProva.attendiSchermata(fSaldoEC.class);
		// Two rows, the pratica (200) and the bollo (2), add up to the proposed 202.
		assertEquals(2, s.grdSaldiEC.table.getRowCount());
		assertEquals(0, new BigDecimal("202").compareTo(s.snuImporto.getValueAsBigDecimal()));
		assertEquals(mpaID, s.cmbTipoPagamento.getValue());
		assertEquals(pcoID, s.cmbDescrizioneContropartita.getValue());
		ClientProva.clicca(s.btnConferma);
		ClientProva.rispondi("OK");
		ClientProva.attendiSchermata(fEstrattiContoStorico.class);
		// Ordering by praID descending puts the pratica's incasso first. Its amount and account
		// are checked, and the second row is checked only for the client key.
		List<Map<String, Object>> inc = ClientProva.sql("select incImporto, praID, cliID, pcoID from tincassi where eclid = ? order by praID desc", daSaldare);
		assertEquals(2, inc.size());
		assertEquals(pcoID, inc.get(0).get("pcoid"));
		assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) inc.get(0).get("incimporto")));
		assertEquals(cliID, numero(inc.get(1).get("cliid")));

		// l'eliminazione di un estratto conto ne libera le pratiche
		int riga = Integer.parseInt(f.grdStoricoEC.GetValueAt(0, 0).toString()) == daEliminare ? 0 : 1;
		// Picks the row to delete by its key: the rows can come in either order, so row 0 is
		// chosen if its column 0 matches daEliminare, otherwise row 1.
		ClientProva.seleziona(f.grdStoricoEC, riga);
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		// Deleting removes both the header and the body rows, and leaves the other statement.
		assertTrue(ClientProva.sql("select * from teccliente where eclID = ?", daEliminare).isEmpty());
		assertTrue(ClientProva.sql("select * from tecclientecorpo where eclID = ?", daEliminare).isEmpty());
		assertEquals(1, ClientProva.sql("select * from teccliente where eclID = ?", daSaldare).size());
	}

	@Test
	void storicoMostraProvvigioniESconti() throws Exception {
		ClientProva.entra();
		final int cliID = ClientiTest.cliente("MARINI LIA", "01234567821");
		int eclID = estrattoConto(cliID, "000711", false);
		// Writes 12 of ricarichi and 3 of sconti on the body so the history has distinct amounts
		// to place.
		ClientProva.esegui("update tecclientecorpo set tcsRicarichi = 12, tcsSconti = 3 where eclID = ?", eclID);
		final fEstrattiContoStorico f = ClientProva.apriDalMenu("btnClienti", "btnStoricoEstrattoConto", fEstrattiContoStorico.class);
		DatiFatture.scegli(f.cmbClienteStorico, cliID);
		ClientProva.clicca(f.btnVisualizza);
		ClientiTest.righe(f.grdStoricoEC, 1);
		// ogni importo sta sotto il suo titolo
		Map<Object, Object> riga = new HashMap<>();
		// Builds a map from column heading to value so the check does not depend on column
		// positions. 12 must appear under Provvigioni and 3 under Sconti.
		for (int c = 0; c < f.grdStoricoEC.getColumnCount(); c++)
			riga.put(f.grdStoricoEC.getColumnModel().getColumn(c).getHeaderValue(), f.grdStoricoEC.getValueAt(0, c));
		assertEquals(0, new BigDecimal("12").compareTo(new BigDecimal("" + riga.get("Provvigioni"))));
		assertEquals(0, new BigDecimal("3").compareTo(new BigDecimal("" + riga.get("Sconti"))));
	}

	@Test
	void regole() throws Exception {
		ClientProva.entra();
		final int cliID = ClientiTest.cliente("GALLI IVO", "01234567810");
		// A statement marked as generated from a pratica, which the history screen must refuse to
		// settle.
		estrattoConto(cliID, "000801", true);
		// un estratto conto generato da una pratica non si salda da qui
		final fEstrattiContoStorico f = ClientProva.apriDalMenu("btnClienti", "btnStoricoEstrattoConto", fEstrattiContoStorico.class);
		DatiFatture.scegli(f.cmbClienteStorico, cliID);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.seleziona(f.grdStoricoEC, 0);
		ClientProva.clicca(f.btnSaldoEC);
		assertTrue(ClientProva.rispondi("OK").contains("generato da pratica"));
		// emettere senza pratiche elaborate
		fEstrattiContoCliente e = ClientProva.apriDalMenu("btnClienti", "btnEstrattoContoCliente", fEstrattiContoCliente.class);
		ClientProva.clicca(e.btnEmettiEC);
		assertTrue(!ClientProva.rispondi("OK").trim().isEmpty());
		// Emitting with nothing processed shows a message, and the client still has only the
		// seeded statement.
		assertEquals(1, ClientProva.sql("select * from teccliente where cliID = ?", cliID).size());
	}
}
