/*
 * Adds two accounts to the chart of accounts, chooses them as cash and sales VAT on the accounts
 * screen and saves. It then reads the stored row for the current filiale and year.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Automatismi conti: i conti scelti (cassa, IVA...) si salvano sulla riga della filiale e dell'anno **/
public class AutomatismiContiTest {

	@Test
	void sceltaSalvataggio() throws Exception {
		ClientProva.entra();
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione) values"
			+ " ('18', '01', '00001', 'CASSA CONTANTI'), ('40', '02', '00003', 'ERARIO IVA VENDITE')");
		fAutomatismiConti f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoConti", fAutomatismiConti.class);
		ClientProva.scegli(f.cmbCassa, "CASSA CONTANTI");
		ClientProva.scegli(f.cmbIvaVendite, "ERARIO IVA VENDITE");
		// The code is mastro and conto joined, then a space and the sottoconto: 18 + 01 and 00001
		// give "1801 00001".
		assertEquals("1801 00001", f.stxCassa.getText());
		ClientProva.clicca(f.btnSalva);
		// A successful save goes back to the main menu.
		ClientProva.attendiSchermata(fMenuPrincipaleNew.class);

		// Filters on the session's filiale and year, then joins the stored account ids back to
		// their descriptions.
		Map<String, Object> r = ClientProva.sql("select p1.pcoDescrizione c, p2.pcoDescrizione i from tautomatismiconti a"
			+ " join tpianoconti p1 on p1.pcoID = a.cassa join tpianoconti p2 on p2.pcoID = a.iva_ven"
			+ " where a.filId = ? and a.anno = ?", fMain.frame.getFilialeID(), fMain.frame.Anno).get(0);
		assertEquals("CASSA CONTANTI", r.get("c"));
		assertEquals("ERARIO IVA VENDITE", r.get("i"));
	}
}
