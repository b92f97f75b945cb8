package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A1 Prima nota: nuovo movimento da causale, righe, righe IVA, salvataggio, ricerca per numero, precedente/successivo, cancellazione **/
public class PrimaNotaTest {

	static fPrimaNota apri() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		return ClientProva.apriDalMenu("btnContabilita", "btnPrimaNota", fPrimaNota.class);
	}

	/** sceglie la causale di pagamento e scrive l'importo in dare: l'avere si bilancia; salva e restituisce il numero **/
	static int pagamento(fPrimaNota f, String importo) throws Exception {
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causalePagamento);
		Contabilita.importo(f, 0, 3, importo);
		ClientProva.clicca(f.btnSalva);
		String msg = ClientProva.rispondi("OK");
		int numero = Contabilita.chiave("select max(movNumero) k from tmovimenti where movAnno = ?", Contabilita.ANNO);
		assertTrue(msg.contains("Inserito movimento numero " + numero), msg);
		return numero;
	}

	static void carica(fPrimaNota f, int numero) throws Exception {
		ClientProva.scrivi(f.stxNumeroMovimento, String.valueOf(numero));
		Contabilita.invio(f.stxNumeroMovimento);
	}

	@Test
	void nuovoDaCausaleSalvaCercaScorreCancella() throws Exception {
		fPrimaNota f = apri();
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causalePagamento);
		assertEquals("PAGAMENTO SPESE", f.stxDescCausaleContabile.getText());
		assertEquals(2, f.grdMovimentiCorpo.table.getRowCount());
		assertEquals("600100001", f.grdMovimentiCorpo.table.getCellValue(0, 0));
		assertEquals("180100001", f.grdMovimentiCorpo.table.getCellValue(1, 1));
		Contabilita.importo(f, 0, 3, "100");
		assertEquals(0, new BigDecimal("100").compareTo(f.snuTotaleAvere.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnSalva);
		String msg = ClientProva.rispondi("OK");
		int primo = Contabilita.chiave("select max(movNumero) k from tmovimenti where movAnno = ?", Contabilita.ANNO);
		assertTrue(msg.contains("Inserito movimento numero " + primo), msg);
		Map<String, Object> m = Contabilita.movimento(primo);
		List<Map<String, Object>> righe = ClientProva.sql("select * from tmovimenticorpo where movID = ? order by mcoNumero", m.get("movid"));
		assertEquals(2, righe.size());
		assertEquals(Contabilita.spese, righe.get(0).get("pcoiddare"));
		assertEquals(0, new BigDecimal("100").compareTo((BigDecimal) righe.get(1).get("mcoimportoavere")));
		assertEquals("", f.stxNumeroMovimento.getText());

		int secondo = pagamento(f, "40");
		assertEquals(primo + 1, secondo);

		// per numero, poi precedente e successivo
		carica(f, primo);
		assertEquals(String.valueOf(primo), f.stxNumeroMovimento.getText());
		assertEquals(0, new BigDecimal("100").compareTo(f.snuTotaleDare.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnMovimentoNext);
		assertEquals(String.valueOf(secondo), f.stxNumeroMovimento.getText());
		assertEquals(0, new BigDecimal("40").compareTo(f.snuTotaleDare.getValueAsBigDecimal()));
		ClientProva.clicca(f.btnMovimentoPrior);
		assertEquals(String.valueOf(primo), f.stxNumeroMovimento.getText());

		// modifica: nuovo importo, le righe salvate sono sostituite
		Contabilita.importo(f, 0, 3, "150");
		ClientProva.clicca(f.btnSalva);
		righe = ClientProva.sql("select * from tmovimenticorpo where movID = ? order by mcoNumero", m.get("movid"));
		assertEquals(2, righe.size());
		assertEquals(0, new BigDecimal("150").compareTo((BigDecimal) righe.get(1).get("mcoimportoavere")));

		// cancellazione con conferma
		carica(f, secondo);
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tmovimenti where movNumero = ? and movAnno = ?", secondo, Contabilita.ANNO).size());
		assertEquals(1, ClientProva.sql("select * from tmovimenti where movNumero = ? and movAnno = ?", primo, Contabilita.ANNO).size());
	}
}
