/*
 * Exercises the supplier screens: creating a supplier with its ledger sub-account, search, report,
 * contacts, deletion, and the checks on save and delete. The fornitore helper writes a full
 * supplier straight to the database and returns its key, so tests that need an existing supplier
 * skip the entry screen. Most tests use the insert screen, either to enter a new supplier or,
 * after Annulla, to choose an existing one from the combo and work on its contacts. Results are
 * checked both on screen and with SQL on tfornitori, tpianoconti and tcontatti.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** ricerca fornitori, inserimento e modifica di un fornitore con i suoi contatti **/
public class FornitoriTest {

	/** la nazione 1 (Italia); il mastro/conto dei fornitori (0301) e' nei dati iniziali **/
	static void datiDiBase() throws Exception {
		// Delegates to the customers' base data, which the javadoc says includes nation 1 and the
		// suppliers' default ledger group.
		ClientiTest.datiDiBase();
	}

	/** un fornitore completo, col suo sottoconto, scritto nella base dati; ne restituisce la chiave **/
	static int fornitore(String codice, String nome) throws Exception {
		datiDiBase();
		// The sub-account code is 100 plus the current number of plan rows, padded to five digits:
		// with 12 rows it is "00112". Two calls therefore get different codes as long as no row is
		// deleted between them.
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values ('04', '10', ?, ?, 'FO')",
			String.format("%05d", 100 + ClientProva.sql("select * from tpianoconti").size()), nome);
		// The new plan row is taken as the one with the highest pcoID, which holds only if nothing
		// else inserts into tpianoconti meanwhile.
		Object pcoID = ClientProva.sql("select max(pcoID) as id from tpianoconti").get(0).get("id");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale, forCAP, forCitta, forProvincia, nazID, forPartitaIVA, codiceUnivoco, pcoID)"
			+ " values (?, ?, '00100', 'ROMA', 'RM', 1, '09876543210', '0000000', ?)", codice, nome, pcoID);
		// The supplier is read back by code. A duplicate code makes get(0) return whichever row
		// comes first.
		return ((Number) ClientProva.sql("select forID from tfornitori where forCodice = ?", codice).get(0).get("forid")).intValue();
	}

	@Test
	void inserisciCercaContattiElimina() throws Exception {
		ClientProva.entra();
		datiDiBase();
		final fFornitori f = ClientProva.apriDalMenu("btnFornitori", "btnInsFornitori", fFornitori.class);
		ClientProva.scrivi(f.scoCodice, "ALP01");
		ClientProva.scrivi(f.stxRagioneSociale, "ALPITOUR SPA");
		ClientProva.edt(() -> f.cmbNazione.setValue(1));
		ClientProva.scrivi(f.stxCap, "10100");
		ClientProva.scrivi(f.stxCitta, "TORINO");
		ClientProva.scrivi(f.stxProvincia, "TO");
		ClientProva.scrivi(f.spiPartitaIva, "04227860014");
		ClientProva.clicca(f.btnDatiContabilita);
		ClientProva.scrivi(f.stxCodiceUnivoco, "0000000");
		ClientProva.clicca(f.btnUscitaDC);
		ClientProva.clicca(f.btnSalva);
		// Saving asks to confirm opening an account under "DEBITI V/FORNITORI", and "Sì" lets the
		// server create the sub-account.
		assertTrue(ClientProva.rispondi("S\u00ec").contains("DEBITI V/FORNITORI"));
		ClientProva.chiudiDialoghi();
		// il server apre il sottoconto del fornitore sotto il mastro/conto predefinito
		List<Map<String, Object>> r = ClientProva.sql("select f.forID, p.pcoMastro, p.pcoConto, p.pcoDescrizione from tfornitori f join tpianoconti p on p.pcoID = f.pcoID where f.forCodice = 'ALP01'");
		assertEquals(1, r.size());
		// The ledger group and account of the new sub-account, joined with its description, must
		// give "0301" followed by the supplier name.
		assertEquals("0301ALPITOUR SPA", "" + r.get(0).get("pcomastro") + r.get(0).get("pcoconto") + r.get(0).get("pcodescrizione"));
		int forID = ((Number) r.get(0).get("forid")).intValue();

		fRicercaFornitori rf = ClientProva.apriDalMenu("btnFornitori", "btnRicercaFornitori", fRicercaFornitori.class);
		ClientProva.scrivi(rf.stxFornitori, "ALPI");
		ClientProva.clicca(rf.btnCerca);
		ClientiTest.righe(rf.grdRicercaFornitore, 1);
		// Earlier opened addresses are forgotten first, so that the address checked is the one
		// opened by the report button.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(rf.btnReport);
		assertTrue(ClientProva.attendiAperto().endsWith("/reports/?op=errfornitori"));
		ClientProva.doppioClic(rf.grdRicercaFornitore, 0);
		fFornitori d = ClientProva.attendiSchermata(fFornitori.class);
		ClientProva.chiudiDialoghi();
		assertEquals("ALPITOUR SPA", d.stxRagioneSociale.getText());
		// un contatto del fornitore: nuovo, salvato, poi eliminato
		ClientProva.clicca(d.btnNuovoContatto);
		ClientProva.scrivi(d.stxContatto, "UFFICIO BOOKING");
		ClientProva.scrivi(d.stxTelefono, "011 555");
		ClientProva.clicca(d.btnSalvaContatto);
		// The failure message dumps all contacts, which shows where a wrongly keyed contact ended
		// up.
		assertEquals(1, ClientProva.sql("select * from tcontatti where forID = ? and conContatto = 'UFFICIO BOOKING'", forID).size(), "" + ClientProva.sql("select * from tcontatti"));
		assertEquals(1, d.grdContatti.getRowCount());
		ClientProva.seleziona(d.grdContatti, 0);
		ClientProva.clicca(d.btnEliminaContatto);
		ClientProva.chiudiDialoghi();
		assertEquals(0, ClientProva.sql("select * from tcontatti where forID = ?", forID).size());
		ClientProva.clicca(d.btnAnnulla);
		ClientProva.chiudiDialoghi();
		ClientProva.clicca(d.btnUscita);
		ClientProva.chiudiDialoghi();

		rf = ClientProva.attendiSchermata(fRicercaFornitori.class);
		ClientProva.seleziona(rf.grdRicercaFornitore, 0);
		ClientProva.clicca(rf.btnElimina);
		ClientProva.rispondi("S\u00ec");
		// The SQL may throw while the deletion is in progress. The condition then returns false,
		// so the wait retries instead of failing.
		ClientProva.aspetta("fornitore eliminato", () -> {
			try {
				return ClientProva.sql("select * from tfornitori where forID = ?", forID).isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	void codiceDoppioCapMancanteESelezione() throws Exception {
		ClientProva.entra();
		fornitore("COS01", "COSTA CROCIERE");
		final fFornitori f = ClientProva.apriDalMenu("btnFornitori", "btnInsFornitori", fFornitori.class);
		ClientProva.scrivi(f.scoCodice, "COS01");
		ClientProva.scrivi(f.stxRagioneSociale, "COSTA VIAGGI");
		ClientProva.edt(() -> f.cmbNazione.setValue(1));
		ClientProva.scrivi(f.spiPartitaIva, "04227860014");
		// il codice e' gia' di un altro fornitore
		ClientProva.clicca(f.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("COSTA CROCIERE"));
		// senza CAP non si salva
		ClientProva.scrivi(f.scoCodice, "COS02");
		ClientProva.clicca(f.btnSalva);
		// The first question is answered "Sì". The following error must mention the missing CAP,
		// and no COSTA VIAGGI row may be written.
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("OK").contains("CAP"));
		assertTrue(ClientProva.sql("select * from tfornitori where forRagioneSociale = 'COSTA VIAGGI'").isEmpty());
		// eliminare dalla ricerca senza aver scelto una riga
		fRicercaFornitori rf = ClientProva.apriDalMenu("btnFornitori", "btnRicercaFornitori", fRicercaFornitori.class);
		// Delete with no row chosen only shows a non-empty message, and the COS01 supplier
		// survives.
		ClientProva.clicca(rf.btnElimina);
		assertTrue(!ClientProva.rispondi("OK").trim().isEmpty());
		assertEquals(1, ClientProva.sql("select * from tfornitori where forCodice = 'COS01'").size());
	}

	@Test
	void fornitoreSenzaContoRiparato() throws Exception {
		ClientProva.entra();
		int forID = fornitore("NOC01", "SENZACONTO VIAGGI");
		// The supplier's account link is cleared so that opening it triggers the repair prompt.
		ClientProva.esegui("update tfornitori set pcoID = null where forID = ?", forID);
		fRicercaFornitori rf = ClientProva.apriDalMenu("btnFornitori", "btnRicercaFornitori", fRicercaFornitori.class);
		ClientProva.scrivi(rf.stxFornitori, "SENZACONTO");
		ClientProva.clicca(rf.btnCerca);
		ClientProva.doppioClic(rf.grdRicercaFornitore, 0);
		// aprendolo il client propone di dargli il conto del mastro predefinito: il server lo apre
		ClientProva.rispondi("S\u00ec");
		ClientProva.rispondi("S\u00ec");
		fFornitori f = ClientProva.attendiSchermata(fFornitori.class);
		List<Map<String, Object>> r = ClientProva.sql("select p.pcoID, p.pcoMastro, p.pcoDescrizione from tfornitori f join tpianoconti p on p.pcoID = f.pcoID where f.forID = ?", forID);
		assertEquals(1, r.size());
		assertEquals("SENZACONTO VIAGGI", r.get(0).get("pcodescrizione"));
		assertEquals(((Number) r.get(0).get("pcoid")).intValue(), ((Number) f.cmbCodiceContabile.getValue()).intValue());
	}

	@Test
	void sceltaDallaComboMostraIContatti() throws Exception {
		ClientProva.entra();
		int forID = fornitore("CON01", "CONTATTI TOUR");
		ClientProva.esegui("insert into tcontatti (forID, conContatto) values (?, 'UFFICIO GRUPPI')", forID);
		fFornitori f = ClientProva.apriDalMenu("btnFornitori", "btnInsFornitori", fFornitori.class);
		// annullato l'inserimento, al posto del nome c'e' la combo di ricerca dei fornitori
		ClientProva.clicca(f.btnAnnulla);
		ClientProva.chiudiDialoghi();
		ClientProva.scegli(f.cmbFornitori, "CONTATTI TOUR");
		assertEquals("CONTATTI TOUR", f.stxRagioneSociale.getText());
		assertEquals(1, f.grdContatti.getRowCount());
	}

	@Test
	void contattoModificatoDopoUnClicSullaGriglia() throws Exception {
		ClientProva.entra();
		int forID = fornitore("CON02", "CONTATTI VIAGGI");
		ClientProva.esegui("insert into tcontatti (forID, conDescrizione, conContatto, conTelefono) values (?, 'BOOKING', 'UFFICIO BOOKING', '011 555')", forID);
		fFornitori f = ClientProva.apriDalMenu("btnFornitori", "btnInsFornitori", fFornitori.class);
		ClientProva.clicca(f.btnAnnulla);
		ClientProva.chiudiDialoghi();
		ClientProva.scegli(f.cmbFornitori, "CONTATTI VIAGGI");
		ClientiTest.righe(f.grdContatti, 1);
		// doppio clic sul contatto, nuovo telefono, un clic sulla riga e Salva: il contatto resta, modificato
		ClientProva.doppioClic(f.grdContatti, 0);
		ClientProva.scrivi(f.stxTelefono, "011 777");
		ClientProva.clicMouse(f.grdContatti);
		ClientProva.clicca(f.btnSalvaContatto);
		ClientProva.chiudiDialoghi();
		List<Map<String, Object>> r = ClientProva.sql("select conTelefono from tcontatti where forID = ?", forID);
		assertEquals(1, r.size());
		assertEquals("011 777", r.get(0).get("contelefono"));
	}
}
