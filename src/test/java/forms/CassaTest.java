/*
 * Exercises the cash-desk forms: opening balances per operator, manual movement types, manual
 * movements and the daily cash print. A @BeforeAll step creates a cashier, a cash account, a bank
 * ledger account and an accounting causal, and stores their ids in static fields that every test
 * reads. Two helpers choose a combo entry by substring and find a grid row by exact value. Each
 * test deletes its own leftover rows first, so the tests can repeat in any order.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import combo.ComboData;

/** Gestione cassa: apertura cassa, tipi e movimenti manuali, cassa giornaliera **/
public class CassaTest {

	/**
	 * Keys filled once by dati and shared by all tests: the cashier operator, the cash and bank
	 * accounts, and the causal KPR.
	 */
	static int pcoCassa, pcoBanca, ccnID, opeID;

	/** un cassiere, un conto di cassa e uno di banca, una causale contabile **/
	@BeforeAll
	static void dati() throws Exception {
		ClientProva.entra();
		// Each insert is preceded by a delete of the same row, so a rerun does not fail on, or
		// duplicate, the previous run's data.
		ClientProva.esegui("delete from toperatori where opeUsername = 'cassiere'");
		ClientProva.esegui("insert into toperatori (opeUsername, opePassword, opeDescrizione, opeTipo, linID, opeLivelloADV, opeLivelloCOGE, opeFlagLevel, attivo) "
				+ "values ('cassiere', 'x', 'CASSIERE_PROVA', 'I', 1, 5, 6, 1, 1)");
		opeID = id("select opeID from toperatori where opeUsername = 'cassiere'");
		// The LIKE pattern removes both accounts whose description ends in PROVA CASSA in one
		// statement.
		ClientProva.esegui("delete from tpianoconti where pcoDescrizione like '%PROVA CASSA'");
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione) values ('01', '01', '00077', 'CONTANTI PROVA CASSA')");
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione) values ('05', '02', '00077', 'BANCA PROVA CASSA')");
		pcoCassa = id("select pcoID from tpianoconti where pcoDescrizione = 'CONTANTI PROVA CASSA'");
		pcoBanca = id("select pcoID from tpianoconti where pcoDescrizione = 'BANCA PROVA CASSA'");
		ClientProva.esegui("delete from tcausalicontabili where ccnCodice = 'KPR'");
		ClientProva.esegui("insert into tcausalicontabili (ccnCodice, ccnDescrizione) values ('KPR', 'VERSAMENTO PROVA CASSA')");
		ccnID = id("select ccnID from tcausalicontabili where ccnCodice = 'KPR'");
	}

	/**
	 * Returns the first column of the first row as an int. The query must return at least one row
	 * with a numeric first column, otherwise get(0) or the cast throws.
	 */
	static int id(String query) throws Exception {
		return ((Number) ClientProva.sql(query).get(0).values().iterator().next()).intValue();
	}

	/** sceglie nella combo, come col mouse dall'elenco, la voce che contiene il testo **/
	static void scegli(ComboData combo, String testo) throws Exception {
		// Waits first until the combo is usable and until some entry contains the text; until then
		// indice returns -1.
		ClientProva.usabile(combo);
		ClientProva.aspetta("voce " + testo, () -> indice(combo, testo) >= 0);
		// The selection runs on the event thread. Focus is requested first and passed on
		// afterwards, so any listener tied to focus sees the same sequence as a user's pick.
		ClientProva.edt(() -> {
			combo.requestFocusInWindow();
			// The index is looked up again here on the event thread, rather than reused from the
			// wait.
			combo.setSelectedIndex(indice(combo, testo));
			combo.transferFocus();
		});
		ClientProva.attendiEdt();
	}

	/**
	 * Returns the index of the first entry whose text contains the string, or -1 if none does.
	 * Because the match is a substring, the first hit wins: "CASSA" alone would pick the first
	 * account containing it.
	 */
	static int indice(ComboData combo, String testo) {
		for (int i = 0; i < combo.getItemCount(); i++)
			if (String.valueOf(combo.getItemAt(i)).contains(testo))
				return i;
		return -1;
	}

	@Test
	void aperturaCassa() throws Exception {
		// Clears this cashier's openings left by earlier runs or by cassaGiornaliera, which
		// inserts one for the same operator.
		ClientProva.esegui("delete from taperturacassa where opeID = ?", opeID);
		fAperturaCassa f = ClientProva.apriDalMenu("btnGestioneCassa", "btnAperturaCassa", fAperturaCassa.class);
		ClientProva.clicca(f.btnNuovo);
		scegli(f.cmbFiliale, "Sede centrale");
		// anche admin (livello 1 dei dati iniziali) e' tra gli operatori
		ClientProva.aspetta("admin tra gli operatori", () -> indice(f.cmbOperatore, "Rossi_Mario") >= 0);
		scegli(f.cmbOperatore, "CASSIERE_PROVA");
		scegli(f.cmbSottoconto, "CONTANTI PROVA CASSA");
		// The amount is typed with the Italian decimal comma: 150,50 is expected as 150.50 in
		// acsImporto.
		ClientProva.scrivi(f.snuAcsImporto, "150,50");
		ClientProva.clicca(f.btnSave);
		List<Map<String, Object>> r = ClientProva.sql("select * from taperturacassa where opeID = ?", opeID);
		// The message argument from chiudiDialoghi is evaluated before assertEquals runs, so it is
		// called even when the count is right.
		assertEquals(1, r.size(), ClientProva.chiudiDialoghi().toString());
		// compareTo is used because BigDecimal.equals also compares scale: 150.5 and 150.50 are
		// unequal for equals but compare as 0.
		assertEquals(0, new BigDecimal("150.50").compareTo((BigDecimal) r.get(0).get("acsimporto")));
		assertEquals(pcoCassa, ((Number) r.get(0).get("pcoid")).intValue());
		// In this grid, column 1 holds the operator, column 5 the account and column 6 the branch.
		int riga = riga(f.grdAperturaCassa, 1, "CASSIERE_PROVA");
		assertEquals("CONTANTI PROVA CASSA", f.grdAperturaCassa.GetValueAt(riga, 5));
		assertEquals("Sede centrale", f.grdAperturaCassa.GetValueAt(riga, 6));

		// The double-click loads the row into the form, so the next save changes the same record:
		// there is still one row, now worth 200.
		ClientProva.doppioClic(f.grdAperturaCassa, riga);
		assertEquals("CASSIERE_PROVA", f.cmbOperatore.getSelectedItem().toString());
		ClientProva.scrivi(f.snuAcsImporto, "200,00");
		ClientProva.clicca(f.btnSave);
		assertEquals(0, new BigDecimal("200").compareTo((BigDecimal) ClientProva.sql("select acsImporto from taperturacassa where opeID = ?", opeID).get(0).get("acsimporto")));

		// senza importo non si salva
		ClientProva.clicca(f.btnNuovo);
		scegli(f.cmbFiliale, "Sede centrale");
		scegli(f.cmbOperatore, "CASSIERE_PROVA");
		scegli(f.cmbSottoconto, "CONTANTI PROVA CASSA");
		ClientProva.clicca(f.btnSave);
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		// After the refused save the new record is cancelled, and the count confirms that nothing
		// was added.
		ClientProva.clicca(f.btnAnnulla);
		assertEquals(1, ClientProva.sql("select * from taperturacassa where opeID = ?", opeID).size());

		// The grid count is taken before the delete, so the removal can be checked as a drop of
		// exactly one row.
		int righe = f.grdAperturaCassa.GetRowCount();
		ClientProva.seleziona(f.grdAperturaCassa, riga(f.grdAperturaCassa, 1, "CASSIERE_PROVA"));
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from taperturacassa where opeID = ?", opeID).size());
		assertEquals(righe - 1, f.grdAperturaCassa.GetRowCount());
	}

	@Test
	void tipiMovimentiManuali() throws Exception {
		// Removes a VPR type left by an earlier run; the test also deletes it itself at the end.
		ClientProva.esegui("delete from ttipimovimentimanualicassa where mmcTipo = 'VPR'");
		fTipiMovimentiManualiCassa f = ClientProva.apriDalMenu("btnGestioneCassa", "btnTipiMovimentiManuali", fTipiMovimentiManualiCassa.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "VPR");
		ClientProva.scrivi(f.stxDescrizione, "VERSAMENTO IN BANCA");
		scegli(f.cmbCausale, "VERSAMENTO PROVA CASSA");
		scegli(f.cmbContoDare, "BANCA PROVA CASSA");
		// The ledger code field joins mastro, conto and sottoconto: 05, 02 and 00077 give
		// 050200077.
		assertEquals("050200077", f.stxContoDare.getText());
		scegli(f.cmbContoAvere, "CONTANTI PROVA CASSA");
		assertEquals("010100077", f.stxContoAvere.getText());
		ClientProva.clicca(f.btnSalva);
		List<Map<String, Object>> r = ClientProva.sql("select * from ttipimovimentimanualicassa where mmcTipo = 'VPR'");
		assertEquals(1, r.size(), ClientProva.chiudiDialoghi().toString());
		// Causal and accounts are stored as ids, so each is compared with the keys saved by dati.
		assertEquals(ccnID, ((Number) r.get(0).get("ccnid")).intValue());
		assertEquals(pcoBanca, ((Number) r.get(0).get("pcoiddare")).intValue());
		assertEquals(pcoCassa, ((Number) r.get(0).get("pcoidavere")).intValue());

		int riga = riga(f.grdTipiMovimentiManualiCassa, 1, "VPR");
		ClientProva.doppioClic(f.grdTipiMovimentiManualiCassa, riga);
		// When the type is reopened by double-click, the account combo's value is the account id.
		assertEquals(Integer.valueOf(pcoBanca), f.cmbContoDare.getValue());
		ClientProva.scrivi(f.stxDescrizione, "VERSAMENTO BANCA");
		ClientProva.clicca(f.btnSalva);
		assertEquals("VERSAMENTO BANCA", ClientProva.sql("select mmcDescrizione from ttipimovimentimanualicassa where mmcTipo = 'VPR'").get(0).get("mmcdescrizione"));

		ClientProva.seleziona(f.grdTipiMovimentiManualiCassa, riga(f.grdTipiMovimentiManualiCassa, 1, "VPR"));
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from ttipimovimentimanualicassa where mmcTipo = 'VPR'").size());
	}

	/** la riga della griglia che ha il valore nella colonna **/
	static int riga(table.TableData griglia, int colonna, String valore) {
		// Matches the cell text exactly, unlike indice. If no row matches, an AssertionError
		// naming the missing value fails the test.
		for (int i = 0; i < griglia.GetRowCount(); i++)
			if (valore.equals(String.valueOf(griglia.GetValueAt(i, colonna))))
				return i;
		throw new AssertionError(valore + " non e' nella griglia");
	}

	@Test
	void movimentiManuali() throws Exception {
		// The pattern also removes ESPORTATO PROVA K3, which is inserted near the end and never
		// deleted, so a rerun starts clean.
		ClientProva.esegui("delete from tmovimentimanualicassa where mmaDescrizione like '%PROVA K3'");
		// PRE is deleted because this test creates it again through the form.
		ClientProva.esegui("delete from ttipimovimentimanualicassa where mmcTipo = 'PRE'");
		fMovimentiManualiCassa f = ClientProva.apriDalMenu("btnGestioneCassa", "btnMovimentiManuali", fMovimentiManualiCassa.class);
		ClientProva.clicca(f.btnNuovo);
		// A new movement starts on today's date, formatted as day-month-year with dashes.
		assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), f.sdaData.getText());
		ClientProva.scrivi(f.stxDescrizione, "FONDO CASSA PROVA K3");

		// la nuova tipologia si crea dalla sua schermata e torna scelta nella combo
		ClientProva.clicca(f.btnNuovaTipologia);
		// The movement-type form opens on top; after its save the movement form is awaited again.
		fTipiMovimentiManualiCassa t = ClientProva.attendiSchermata(fTipiMovimentiManualiCassa.class);
		ClientProva.scrivi(t.scoCodice, "PRE");
		ClientProva.scrivi(t.stxDescrizione, "PRELIEVO PROVA");
		scegli(t.cmbCausale, "VERSAMENTO PROVA CASSA");
		scegli(t.cmbContoDare, "CONTANTI PROVA CASSA");
		scegli(t.cmbContoAvere, "BANCA PROVA CASSA");
		ClientProva.clicca(t.btnSalva);
		ClientProva.attendiSchermata(fMovimentiManualiCassa.class);
		// Column 1 of the selected type holds its description.
		assertEquals("PRELIEVO PROVA", f.cmbTipologia.getColumnValue(1));
		// la tipologia porta la sua causale e i suoi conti
		assertEquals(Integer.valueOf(ccnID), f.cmbCausale.getValue());
		assertEquals(Integer.valueOf(pcoCassa), f.cmbContoDare.getValue());
		assertEquals(Integer.valueOf(pcoBanca), f.cmbContoAvere.getValue());
		ClientProva.scrivi(f.snuImporto, "80,00");
		ClientProva.clicca(f.btnSalva);
		List<Map<String, Object>> r = ClientProva.sql("select * from tmovimentimanualicassa where mmaDescrizione = 'FONDO CASSA PROVA K3'");
		assertEquals(1, r.size(), ClientProva.chiudiDialoghi().toString());
		// Operator and branch are both expected to be 1, although neither was set in the form.
		assertEquals(1, ((Number) r.get(0).get("opeid")).intValue());
		assertEquals(1, ((Number) r.get(0).get("filid")).intValue());
		assertEquals(pcoCassa, ((Number) r.get(0).get("pcoiddare")).intValue());

		// Column 4 of the movement grid holds the description.
		ClientProva.doppioClic(f.grdMovimentiManualiCassa, riga(f.grdMovimentiManualiCassa, 4, "FONDO CASSA PROVA K3"));
		// il progressivo lo da' il server
		assertEquals(((Number) r.get(0).get("mmaprogressivo")).intValue(), ((Number) f.snuProgressivo.getValue()).intValue());
		// 050200077 is the bank account, the credit side of type PRE.
		assertEquals("050200077", f.stxContoAvere.getText());
		ClientProva.scrivi(f.snuImporto, "90,00");
		ClientProva.clicca(f.btnSalva);
		assertEquals(0, new BigDecimal("90").compareTo((BigDecimal) ClientProva.sql("select mmaImporto from tmovimentimanualicassa where mmaDescrizione = 'FONDO CASSA PROVA K3'").get(0).get("mmaimporto")));

		ClientProva.seleziona(f.grdMovimentiManualiCassa, riga(f.grdMovimentiManualiCassa, 4, "FONDO CASSA PROVA K3"));
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tmovimentimanualicassa where mmaDescrizione = 'FONDO CASSA PROVA K3'").size());

		// un movimento gia' esportato in contabilita' non si elimina
		ClientProva.esegui("insert into tmovimentimanualicassa (opeID, filID, mmaData, mmaDescrizione, mmcID, ccnID, pcoIDDare, pcoIDAvere, mmaImporto, esportatoInCoge) "
				+ "select 1, 1, now(), 'ESPORTATO PROVA K3', mmcID, ccnID, pcoIDDare, pcoIDAvere, 10, 1 from ttipimovimentimanualicassa where mmcTipo = 'PRE'");
		// The movement was inserted straight into the table with esportatoInCoge set to 1, copying
		// causal and accounts from PRE. The form is opened again so that its grid holds the new
		// row.
		f = ClientProva.apriDalMenu("btnGestioneCassa", "btnMovimentiManuali", fMovimentiManualiCassa.class);
		ClientProva.seleziona(f.grdMovimentiManualiCassa, riga(f.grdMovimentiManualiCassa, 4, "ESPORTATO PROVA K3"));
		ClientProva.clicca(f.btnElimina);
		// The delete is refused with a message about the export, and the row stays in the table.
		assertTrue(ClientProva.rispondi("OK").contains("esportato in contabilit"));
		assertEquals(1, ClientProva.sql("select * from tmovimentimanualicassa where mmaDescrizione = 'ESPORTATO PROVA K3'").size());
	}

	@Test
	void cassaGiornaliera() throws Exception {
		// Starts from one known opening of 300 on the cash account for the cashier.
		ClientProva.esegui("delete from taperturacassa where opeID = ?", opeID);
		ClientProva.esegui("insert into taperturacassa (filID, opeID, pcoID, acsImporto) values (1, ?, ?, 300)", opeID, pcoCassa);
		fCassaGiornaliera f = ClientProva.apriDalMenu("btnGestioneCassa", "btnCassa", fCassaGiornaliera.class);
		// Column 4 of the daily grid holds the account and column 0 the operator.
		assertEquals("CASSIERE_PROVA", f.grdCassaGiornaliera.GetValueAt(riga(f.grdCassaGiornaliera, 4, "CONTANTI PROVA CASSA"), 0));
		scegli(f.cmbFiliale, "Sede centrale");
		scegli(f.cmbOperatore, "CASSIERE_PROVA");
		scegli(f.cmbSottoconto, "CONTANTI PROVA CASSA");

		// la data e' obbligatoria
		ClientProva.scrivi(f.sdaData, "");
		// With the date emptied, the control print is expected to stop at the obligatory-fields
		// message.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampaControllo);
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));

		ClientProva.scrivi(f.sdaData, "05/03/2026");
		ClientProva.clicca(f.btnStampaControllo);
		// Report parameters in order: branch 1, operator, account, and the typed date as
		// year-month-day at 23:59:59, with the space URL-encoded as %20.
		String parametri = "&par1=1&par2=" + opeID + "&par3=" + pcoCassa + "&par4=2026-03-05%2023:59:59";
		String indirizzo = ClientProva.attendiAperto();
		// The control print passes sTipo=TRUE; the definitive print below passes FALSE with the
		// same parameters.
		assertTrue(indirizzo.contains("sReport=ChiusuraCassa&sTipo=TRUE" + parametri), indirizzo);

		ClientProva.clicca(f.btnStampaDefinitiva);
		// The definitive print first asks for confirmation, and the confirmation text mentions
		// stampa definitiva.
		assertTrue(ClientProva.rispondi("S\u00ec").contains("stampa definitiva"));
		indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.contains("sReport=ChiusuraCassa&sTipo=FALSE" + parametri), indirizzo);
		// The page at the opened address must name the ChiusuraCassa report.
		assertTrue(ClientProva.pagina(indirizzo).contains("ChiusuraCassa"));
	}
}
