package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** fGestioneFatture nei suoi quattro modi: I2 fatture commissioni, I3 autofatture emesse, I5 fatture costi, I6 autofatture ricevute **/
public class GestioneFattureTest {

	static fGestioneFatture apri(String voce) throws Exception {
		DatiFatture.automatismi();
		return ClientProva.apriDalMenu("btnFatturazione", voce, fGestioneFatture.class);
	}

	static void visualizza(fGestioneFatture f) throws Exception {
		ClientProva.clicca(f.btnVisualizza);
		ClientProva.aspetta("griglia caricata", () -> f.btnVisualizza.isEnabled());
		ClientProva.attendiEdt();
	}

	@Test
	void fattureCommissioni() throws Exception {
		ClientProva.entra();
		int cli = DatiFatture.cliente("C931", "CLIENTE COMMISSIONI");
		int forn = DatiFatture.fornitore("F931", "VETTORE COMMISSIONI");
		int pra = DatiFatture.pratica(cli, "931", "1");
		int ser = DatiFatture.servizio(pra, "AE", forn, "500", "50");
		DatiFatture.servizio(DatiFatture.pratica(cli, "932", "1"), "AE", DatiFatture.fornitore("F932", "ALTRO VETTORE"), "300", "30");

		fGestioneFatture f = apri("btnEmissioneFatture");
		ClientProva.edt(() -> f.snuFornitore.setValue(forn));
		ClientProva.attendiEdt();
		visualizza(f);
		assertEquals(1, f.grdFattureCommissioni.table.getRowCount());
		assertEquals("Fattura Commissioni - Rif.Pratiche (931)", f.stxDescrizione.getText());
		assertEquals(0, new BigDecimal("61").compareTo(f.snuTotaleComplessivo.getValueAsBigDecimal()));

		ClientProva.clicca(f.btnRegistra);
		assertTrue(ClientProva.rispondi("S\u00ec").contains("predefiniti"));
		List<Map<String, Object>> fat = ClientProva.sql("select * from tfatture where fatTipo = 'FC' and forID = ?", forn);
		assertEquals(1, fat.size());
		assertEquals(0, new BigDecimal("61").compareTo((BigDecimal) fat.get(0).get("fattotale")));
		assertEquals(ser, ((Number) ClientProva.sql("select serID from tfatturecorpo where fatID = ?", fat.get(0).get("fatid")).get(0).get("serid")).intValue());

		// stampa sintetica della fattura emessa: pannello della fattura elettronica
		ClientProva.clicca(f.btnStampa);
		ClientProva.rispondi("OK");
		ClientProva.attendiSchermata(fFatturaPA.class);
		ClientProva.chiudiDialoghi();
		ClientProva.edt(() -> fMain.frame.stack.closePanel());
		ClientProva.attendiSchermata(fGestioneFatture.class);
		// il servizio fatturato non e' piu' da fatturare
		visualizza(f);
		assertEquals(0, f.grdFattureCommissioni.table.getRowCount());
	}
}
