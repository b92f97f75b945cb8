/*
 * Seeds a supplier with a VAT number, a service for it and a received electronic invoice whose
 * file name and VAT number match that supplier. It selects the document under the RICEVUTE node
 * and checks the info pane and the preview URL. It then registers the document: the supplier is
 * matched from its VAT number, synchronisation opens fGestioneFatture already filled, and the test
 * picks type CS, sets the VAT code and saves. The stored invoice must carry the XML file name, the
 * supplier's number and the total. After closing and refreshing, RICEVUTE must be empty.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import com.fc.utility.TreeNodeFat;

/** fatture elettroniche ricevute: consultazione, anteprima e registrazione come fattura costi **/
public class FattureElettronicheTest {

	/**
	 * The tree search runs on the event thread through ClientProva.edt; it is called again after
	 * the refresh rather than reusing the node found earlier.
	 */
	static TreeNodeFat ricevute(fFattElettroniche f) throws Exception {
		return ClientProva.edt(() -> f.boLogic.searchNode("RICEVUTE"));
	}

	@Test
	void registraUnaFatturaRicevuta() throws Exception {
		ClientProva.entra();
		DatiFatture.automatismi();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C951", "CLIENTE ELETTRONICHE");
		int forn = DatiFatture.fornitore("F951", "ALBERGO ELETTRONICO");
		ClientProva.esegui("update tfornitori set forPartitaIVA = '11111111115' where forID = ?", forn);
		DatiFatture.aggiornaCache();
		// The supplier's service makes the registration screen show one row; its 244 matches the
		// imported 200 taxable plus 44 tax.
		DatiFatture.servizio(DatiFatture.pratica(cli, "951", "1"), "HT", forn, "244", "0");
		// Today's date in yyyy-MM-dd goes into both the file name and the data column.
		String oggi = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String nome = oggi + "_IT11111111115_00001.xml";
		ClientProva.esegui("insert into tfatturericevute (nome, partitaiva, ragionesociale, indirizzo, cap, comune, provincia, nazione,"
				+ " numero, data, imponibile, imposta) values (?, '11111111115', 'ALBERGO ELETTRONICO', 'Via Bianchi 3', '00100', 'Roma',"
				+ " 'RM', 'IT', 'EL-5', ?, 200, 44)", nome, oggi);

		fFattElettroniche f = ClientProva.apriDalMenu("btnFatturazione", "btnFattureElettroniche", fFattElettroniche.class);
		// Takes the first child of RICEVUTE as the inserted document.
		TreeNodeFat doc = (TreeNodeFat) ricevute(f).getChildAt(0);
		ClientProva.usabile(f.tree);
		// The selection is set on the event thread; attendiEdt lets the selection handling fill
		// paneInfo before it is read.
		ClientProva.edt(() -> f.tree.setSelectionPath(new TreePath(doc.getPath())));
		ClientProva.attendiEdt();
		assertTrue(f.paneInfo.getText().contains("EL-5"), f.paneInfo.getText());
		// Clears the URLs recorded so far, so attendiAperto returns the one opened by the preview.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnPreview);
		String url = ClientProva.attendiAperto();
		assertTrue(url.contains("XmlServlet") && url.contains("name=" + nome), url);

		// gestione: il fornitore si riconosce dalla partita IVA; la fattura non c'e' ancora e si registra
		ClientProva.clicca(f.btnRegistra);
		// Column 3 of the selected combo row holds the supplier ID as text.
		assertEquals(forn, Integer.parseInt(f.cmbClienteFornitore.getColumnValue(3)));
		ClientProva.clicca(f.btnSincroFatt);
		ClientProva.rispondi("OK");
		fGestioneFatture g = ClientProva.attendiSchermata(fGestioneFatture.class);
		assertEquals("EL-5", g.stxNumeroDocumento.getText());
		assertEquals(forn, ((Number) g.snuFornitore.getValue()).intValue());
		DatiFatture.scegli(g.cmbTipofattura, "CS");
		GestioneFattureTest.visualizza(g);
		assertEquals(1, g.grdFattureCommissioni.table.getRowCount());
		// Column 5 of the row takes the VAT code ID created above.
		ClientProva.cella(g.grdFattureCommissioni.table, 0, 5, civ);
		ClientProva.clicca(g.btnRegistra);
		ClientProva.attendiSchermata(fFattElettroniche.class);

		Map<String, Object> fat = ClientProva.sql("select * from tfatture where fatTipo = 'CS' and forID = ?", forn).get(0);
		assertEquals(nome, fat.get("xml"));
		assertEquals("EL-5", fat.get("fatnumerodocumento"));
		// 244 = 200 taxable + 44 tax from the imported document.
		assertEquals(0, new BigDecimal("244").compareTo((BigDecimal) fat.get("fattotale")));
		// il documento registrato esce dalla casella
		ClientProva.clicca(f.btnChudi);
		ClientProva.clicca(f.btnAggiorna);
		// The node is fetched again after btnAggiorna and must have no children.
		assertEquals(0, ricevute(f).getChildCount());
	}
}
