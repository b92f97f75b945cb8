package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Fatture al cliente di una pratica: I8 pratiche da fatturare e R25 fattura 74ter, R24 fattura dei diritti, I9 fattura Smart **/
public class FatturePraticaTest {

	static int anno() {
		return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
	}

	@Test
	void pratiche74TerDaFatturareEdEmissione() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cli = DatiFatture.cliente("C941", "CLIENTE 74TER");
		int forn = DatiFatture.fornitore("F941", "TOUR OPERATOR 74TER");
		int pra = DatiFatture.pratica(cli, "941", "7");
		int ser = DatiFatture.servizio(pra, "7T", forn, "1500", "150");
		DatiFatture.servizio(DatiFatture.pratica(cli, "942", "1"), "AE", forn, "200", "10");

		fRicFatture74Ter f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureDaEmettere", fRicFatture74Ter.class);
		DatiFatture.scegli(f.cmbCliente, cli);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("pratiche", () -> f.grdFatture.table.getRowCount() == 1);
		assertEquals("941", f.grdFatture.table.getCellValue(0, 2));
		// senza una pratica spuntata non si emette
		ClientProva.clicca(f.btnEmetti);
		assertTrue(ClientProva.rispondi("OK").contains("almeno una pratica"));

		ClientProva.edt(() -> f.grdFatture.table.setValueAt(Boolean.TRUE, 0, 0));
		ClientProva.clicca(f.btnEmetti);
		fFattura74Ter r = ClientProva.attendiSchermata(fFattura74Ter.class);
		assertEquals(1, r.grdFatturaQuote.table.getRowCount());
		assertEquals(0, new BigDecimal("1500").compareTo(r.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertTrue(((Number) r.snuNumeroDocumento.getValue()).intValue() > 0);
		ClientProva.clicca(r.btnRegistra);
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'F7' and cliID = ?", cli).get(0);
		assertEquals(0, new BigDecimal("1500").compareTo((BigDecimal) fat.get("fattotale")));
		assertEquals(ser, ((Number) ClientProva.sql("select serID from tfatturecorpo where fatID = ?", fat.get("fatid")).get(0).get("serid")).intValue());
		// la fattura emessa compare nella pratica, che non ha piu' saldo da fatturare
		assertEquals(1, r.grdFatture.GetRowCount());
		assertEquals(0, BigDecimal.ZERO.compareTo(r.snuSaldoDaFatturare.getValueAsBigDecimal()));
		assertFalse(r.btnRegistra.isEnabled());

		ClientProva.clicca(r.btnUscita);
		ClientProva.attendiSchermata(fRicFatture74Ter.class);
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("pratiche", () -> f.grdFatture.table.getRowCount() == 0);
	}

	@Test
	void fatturaDirittiDellaPratica() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cli = DatiFatture.cliente("C943", "CLIENTE DIRITTI");
		int pra = DatiFatture.pratica(cli, "943", "1");
		int ser = DatiFatture.servizio(pra, "AE", DatiFatture.fornitore("F943", "VETTORE DIRITTI"), "300", "15");
		ClientProva.esegui("update tservizi set serDiritti = 20 where serID = ?", ser);

		// come la apre la pratica (FATTURA_DIRITTI), con i suoi parametri
		Hashtable<String, Object> p = new Hashtable<String, Object>();
		p.put("praID", pra);
		p.put("filID", 1);
		p.put("praAnno", String.valueOf(anno()));
		p.put("praNumero", "943");
		p.put("praTipo", "1");
		p.put("praDescrizione", "PRATICA 943");
		p.put("cliID", cli);
		p.put("cliRagioneSociale", "CLIENTE DIRITTI");
		p.put("praDiritti", new BigDecimal("20"));
		ClientProva.tornaAlMenu();
		ClientProva.edt(() -> fMain.frame.stack.OpenPanelAdd("fFatturazioneDiritti", p));
		fFatturazioneDiritti d = ClientProva.attendiSchermata(fFatturazioneDiritti.class);
		assertEquals(1, d.grdFatturaDiritti.table.getRowCount());
		assertEquals(0, new BigDecimal("24.40").compareTo(d.snuTotaleComplessivo.getValueAsBigDecimal()));
		ClientProva.clicca(d.btnRegistra);
		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'FI' and cliID = ?", cli).get(0);
		assertEquals(0, new BigDecimal("24.4").compareTo((BigDecimal) fat.get("fattotale")));
		assertEquals(1, d.grdFatture.GetRowCount());
		assertEquals(0, d.grdFatturaDiritti.table.getRowCount());

		// stampa della fattura emessa: prima va scelta nell'elenco
		ClientProva.clicca(d.btnStampa);
		ClientProva.rispondi("OK");
		ClientProva.seleziona(d.grdFatture, 0);
		ClientProva.clicca(d.btnStampa);
		fFatturaPA pa = ClientProva.attendiSchermata(fFatturaPA.class);
		assertEquals("FI", pa.stxTipoFattura.getText());
		ClientProva.chiudiDialoghi();
	}

	@Test
	void fatturaSmartDalMenu() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int cli = DatiFatture.cliente("C944", "CLIENTE SMART");
		fFatturaSmart f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureSmart", fFatturaSmart.class);
		// scelto il cliente, la fattura prende numero e data; senza incassi da fatturare non si registra
		ClientProva.edt(() -> f.snuCliente.setValue(cli));
		ClientProva.attendiEdt();
		assertTrue(((Number) f.snuNumeroDocumento.getValue()).intValue() > 0);
		assertFalse(f.btnRegistra.isEnabled());
	}
}
