/*
 * Drives the accounting causale automatism screen through the client and checks what reaches
 * tautomatismicausali. The first test seeds two causali and confirms that the initial user cannot
 * save. It then logs in as super, picks causali on three tabs, saves, and reads the saved row back
 * by joining each column to its causale. It reopens the screen to see the choices reloaded, and
 * always restarts the client in a finally block. The second test picks a causale and exits without
 * saving, then expects no stored row to point at it.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Automatismi causali contabili: la causale scelta per ogni operazione si salva sulla riga della
 * filiale e dell'anno; solo l'operatore con i livelli 10 (opeFlagLevel, opeFlagLevelCausali) salva:
 * l'utente super dei dati iniziali, che entra dal login (poi il client si riavvia per l'utente admin)
 **/
public class AutomatismiCausaliTest {

	@Test
	void sceltaSalvataggio() throws Exception {
		ClientProva.entra();
		ClientProva.esegui("insert into tcausalicontabili (ccnCodice, ccnDescrizione) values ('VC1', 'VENDITA CON COMMISSIONE'), ('IN1', 'INCASSO CLIENTE')");
		fAutomatismiCausali f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoCausaliContabili", fAutomatismiCausali.class);
		// Under the user that entra() starts with, Salva is disabled, which matches the rule that
		// only the level 10 operator saves.
		assertFalse(f.btnSalva.isEnabled());

		fLoginPanel l = SessioneTest.login("super", "super");
		try {
			ClientProva.clicca(l.btnConferma);
			// Polls until the main frame reports a logged user, because the confirm click alone
			// does not mean the login has finished.
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoCausaliContabili", fAutomatismiCausali.class);
			ClientProva.scegli(f.cmbV_ConCommissione, "VC1");
			final fAutomatismiCausali a = f;
			// Switches tabs by looking up each panel's index in the tabbed pane, so the test does
			// not depend on tab order.
			ClientProva.scheda(a.tp, a.tp.indexOfComponent(a.pnlIncassiRimborsi));
			ClientProva.scegli(f.cmbIR_Incassi, "IN1");
			assertEquals("INCASSO CLIENTE", f.stxIR_Incassi.getText());
			ClientProva.scheda(a.tp, a.tp.indexOfComponent(a.pnlDirittiAgenzia));
			ClientProva.scegli(f.cmbD_PAConFatturaSenzaIncasso, "VC1");
			assertEquals("VENDITA CON COMMISSIONE", f.stxD_PAConFatturaSenzaIncasso.getText());
			ClientProva.clicca(f.btnSalva);
			// Each automatism column (VEN_COM, INCASSO, PA_VDIR_FATT) is joined to
			// tcausalicontabili so codes are compared instead of keys. The row is picked by the
			// current branch and year, which is where the save writes.
			Map<String, Object> r = ClientProva.sql("select c1.ccnCodice v, c2.ccnCodice i, c3.ccnCodice p from tautomatismicausali a"
				+ " join tcausalicontabili c1 on c1.ccnID = a.VEN_COM join tcausalicontabili c2 on c2.ccnID = a.INCASSO"
				+ " join tcausalicontabili c3 on c3.ccnID = a.PA_VDIR_FATT"
				+ " where a.filId = ? and a.anno = ?", fMain.frame.getFilialeID(), fMain.frame.Anno).get(0);
			assertEquals("VC1", r.get("v"));
			assertEquals("IN1", r.get("i"));
			assertEquals("VC1", r.get("p"));

			// A fresh screen must show the saved choices: the description for incassi, and the
			// code VC1 in the first column of the rights combo.
			f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoCausaliContabili", fAutomatismiCausali.class);
			assertEquals("INCASSO CLIENTE", f.stxIR_Incassi.getText());
			assertEquals("VC1", f.cmbD_PAConFatturaSenzaIncasso.getColumnValue(0));
		} finally {
			// Runs even when an assertion fails, so the next tests start again from the client
			// with the initial user.
			ClientProva.riavvia();
		}
	}

	@Test
	void uscitaSenzaDirittoDiSalvare() throws Exception {
		ClientProva.entra();
		ClientProva.esegui("insert into tcausalicontabili (ccnCodice, ccnDescrizione) values ('VU1', 'VENDITA DA NON SALVARE')");
		fAutomatismiCausali f = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoCausaliContabili", fAutomatismiCausali.class);
		ClientProva.scegli(f.cmbV_ConCommissione, "VU1");
		ClientProva.clicca(f.btnUscita);
		// Leaving with Uscita must not write the choice: no automatism row references VU1.
		assertEquals(0, ClientProva.sql("select 1 from tautomatismicausali a join tcausalicontabili c on c.ccnID = a.VEN_COM"
			+ " where c.ccnCodice = 'VU1'").size());
	}
}
