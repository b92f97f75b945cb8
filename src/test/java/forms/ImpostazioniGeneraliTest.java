/*
 * Drives each base-table screen of Impostazioni generali through the real client and checks every
 * step against the database with direct SQL. Shared helpers open a screen, read a column by code,
 * find a grid row by its shown text, pick a combo entry, print and delete. giro chains them for
 * screens with only a code and a description. The other tests add the fields each screen has, such
 * as combos, checkboxes and options. Most tests insert their own rows and delete them at the end.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import combo.ComboData;
import controls.GpsPanel;

/**
 * Impostazioni generali: le tabelle di base aperte dal menu (Nazioni e' in NazioniTest).
 * Ogni test fa il giro della sua schermata: nuovo, salva, modifica della riga presa dalla griglia,
 * stampa, cancellazione; in fondo le regole comuni (campo obbligatorio vuoto, cancellazione senza
 * selezione o non confermata, annulla, uscita).
 */
public class ImpostazioniGeneraliTest {

	/**
	 * Logs in each time and then opens the menu item, so each test can start from any screen.
	 */
	static <T extends GpsPanel> T apri(String voce, Class<T> schermata) throws Exception {
		ClientProva.entra();
		return ClientProva.apriDalMenu("btnImpostazioniGenerali", voce, schermata);
	}

	/** il valore di una colonna della riga (della tabella) con il codice dato **/
	static Object valore(String tabella, String colonna, String prefisso, String codice) throws Exception {
		// Table and column are joined into the SQL text, and only the code is bound as a
		// parameter. The value is read from the first row under the lowercase column name. For
		// example, "nazId" is read back as "nazid".
		return ClientProva.sql("select " + colonna + " from " + tabella + " where " + prefisso + "Codice = ?", codice).get(0).get(colonna.toLowerCase());
	}

	/** la riga della griglia che mostra il testo dato **/
	static int riga(JTable griglia, String testo) throws Exception {
		// The scan runs through ClientProva.edt and goes row by row, then column by column. Cells
		// are compared through String.valueOf, so a null cell reads as "null". The first row with
		// any matching cell is returned; with no match the error fails the test.
		return ClientProva.edt(() -> {
			for (int r = 0; r < griglia.getRowCount(); r++)
				for (int c = 0; c < griglia.getColumnCount(); c++)
					if (testo.equals(String.valueOf(griglia.getValueAt(r, c))))
						return r;
			throw new AssertionError(testo + " non e' nella griglia");
		});
	}

	/** sceglie nella combo la voce col testo dato, come dall'elenco **/
	static void scegli(ComboData combo, String testo) throws Exception {
		// The combo must be usable before it is selected.
		ClientProva.usabile(combo);
		ClientProva.edt(() -> {
			// Items are compared by their String.valueOf text; the first match wins.
			for (int i = 0; i < combo.getItemCount(); i++)
				if (testo.equals(String.valueOf(combo.getItemAt(i)))) {
					// Selecting by index fires the combo's listeners, as a choice from the list
					// would.
					combo.setSelectedIndex(i);
					return;
				}
			throw new AssertionError(testo + " non e' nella combo");
		});
		// Waits for the events set off by the selection, such as the code field filled from the
		// chosen account.
		ClientProva.attendiEdt();
	}

	/** scrive in un campo numerico dopo avergli dato il fuoco, come l'utente (il campo usa il formato di modifica) **/
	/** la stampa apre la pagina del report **/
	static void stampa(AbstractButton pulsante, String report) throws Exception {
		// Earlier opened addresses are forgotten so the address awaited next comes from this
		// click.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(pulsante);
		String indirizzo = ClientProva.attendiAperto();
		// The trailing "&" makes the report name match whole, not as the prefix of a longer name.
		assertTrue(indirizzo.contains("sReport=" + report + "&"), indirizzo);
		// Beyond the address, the page itself must be fetched and must name the report.
		assertTrue(ClientProva.pagina(indirizzo).contains("Stampa: " + report));
	}

	/** seleziona la riga ed elimina (confermando se la schermata lo chiede) **/
	static void elimina(JTable griglia, String testo, AbstractButton pulsante, boolean conferma) throws Exception {
		// The row is found by its shown text before selecting it, so the grid must already list
		// that text.
		ClientProva.seleziona(griglia, riga(griglia, testo));
		ClientProva.clicca(pulsante);
		// With conferma false no dialog is answered here; a caller can answer it later, as the
		// test at 663 does with "No".
		if (conferma)
			assertTrue(ClientProva.rispondi("S\u00ec").contains("Eliminare il record selezionato?"));
	}

	/** doppio clic sulla riga: la descrizione torna nel campo, si cambia e si salva **/
	static void modifica(JTable griglia, String codice, JTextComponent descrizione, String attesa, String nuova, AbstractButton salva) throws Exception {
		// The double click loads the record into the form, so the description field must show the
		// stored value before it is rewritten.
		ClientProva.doppioClic(griglia, riga(griglia, codice));
		assertEquals(attesa, descrizione.getText());
		ClientProva.scrivi(descrizione, nuova);
		ClientProva.clicca(salva);
	}

	/**
	 * Il giro delle schermate con solo codice e descrizione: nuovo, salva, modifica, stampa (se
	 * report non e' null), elimina; ogni passo controllato sulla tabella.
	 */
	static void giro(String tabella, String prefisso, AbstractButton nuovo, JTextComponent codice, JTextComponent descrizione, AbstractButton salva, JTable griglia,
			AbstractButton stampa, String report, AbstractButton cancella, boolean conferma) throws Exception {
		// Every giro uses the code "ZZ", so the table must not already hold that code.
		ClientProva.clicca(nuovo);
		ClientProva.scrivi(codice, "ZZ");
		ClientProva.scrivi(descrizione, "PROVA " + tabella);
		ClientProva.clicca(salva);
		// Columns come from the prefix: for tagenti and age the check reads ageDescrizione where
		// ageCodice = 'ZZ'.
		assertEquals("PROVA " + tabella, valore(tabella, prefisso + "Descrizione", prefisso, "ZZ"));
		modifica(griglia, "ZZ", descrizione, "PROVA " + tabella, "CAMBIATA", salva);
		assertEquals("CAMBIATA", valore(tabella, prefisso + "Descrizione", prefisso, "ZZ"));
		// A null report skips the print step.
		if (report != null)
			stampa(stampa, report);
		elimina(griglia, "ZZ", cancella, conferma);
		// The run ends with the ZZ row gone, so the table is left as it was found.
		assertTrue(ClientProva.sql("select * from " + tabella + " where " + prefisso + "Codice = 'ZZ'").isEmpty());
	}

	//***** le tabelle di base

	@Test
	void aeroporti() throws Exception {
		// The nation is inserted first so the nation combo lists it when the screen loads.
		ClientProva.esegui("insert into tnazioni (nazCodice, nazDescrizione) values ('QA', 'QATAR J2')");
		fAeroporti f = apri("btnAeroporti", fAeroporti.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "DOH");
		ClientProva.scrivi(f.stxDescrizione, "DOHA HAMAD");
		scegli(f.cmbNazione, "QATAR J2");
		ClientProva.clicca(f.btnSalva);
		// The airport stores the id of the chosen nation, not its code.
		assertEquals(valore("tnazioni", "nazID", "naz", "QA"), valore("taeroporti", "nazId", "aer", "DOH"));

		// Searching by code narrows the grid to the single DOH row.
		ClientProva.scrivi(f.stxFindCodice, "DOH");
		ClientProva.clicca(f.btnCerca);
		assertEquals(1, f.grdAeroporti.GetRowCount());
		modifica(f.grdAeroporti, "DOH", f.stxDescrizione, "DOHA HAMAD", "DOHA", f.btnSalva);
		assertEquals("DOHA", valore("taeroporti", "aerDescrizione", "aer", "DOH"));
		stampa(f.btnMostraLista, "Aeroporti");
		// The airport screen deletes without a confirmation dialog.
		elimina(f.grdAeroporti, "DOH", f.btnElimina, false);
		assertTrue(ClientProva.sql("select * from taeroporti where aerCodice = 'DOH'").isEmpty());
		// The nation is removed only after the airport that points to it.
		ClientProva.esegui("delete from tnazioni where nazCodice = 'QA'");
	}

	@Test
	void agenti() throws Exception {
		fAgenti f = apri("btnAgenti", fAgenti.class);
		// No confirmation is expected, and the report is named Agenti.
		giro("tagenti", "age", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdAgenti, f.btnStampa, "Agenti", f.btnElimina, false);
	}

	@Test
	void assicurazioniFacoltative() throws Exception {
		fAssicurazioniFacoltative f = apri("btnAssicurazioni", fAssicurazioniFacoltative.class);
		// The grid field name keeps its own spelling, grdAssicurzioniFacoltative.
		giro("tassicurazionifacoltative", "afa", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdAssicurzioniFacoltative, f.btnStampa, "AssicurazioniFacoltative", f.btnElimina, false);
	}

	@Test
	void classiTicket() throws Exception {
		fClassiTicket f = apri("btnClassiTicket", fClassiTicket.class);
		// The report name ClassiTicket matches the screen name.
		giro("tclassiticket", "ctk", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdClassiTkt, f.btnStampa, "ClassiTicket", f.btnElimina, false);
	}

	@Test
	void codiciStatistici() throws Exception {
		// Three chart-of-accounts rows tagged J2 give the three account combos a known choice
		// each.
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values "
				+ "('05', '01', '00011', 'TRANSITORIO J2', 'ST'), ('06', '01', '00012', 'RICAVI J2', 'ST'), ('07', '01', '00013', 'COSTI J2', 'ST')");
		fCodiciStatistici f = apri("btnCodiciStatistici", fCodiciStatistici.class);
		// la schermata non si da' una dimensione: prende quella delle altre (800x600), altrimenti non si vede
		assertEquals(new java.awt.Dimension(800, 600), f.getSize());
		// A new statistical code needs a transitory, a revenue and a cost account.
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "VIAGGI CEE");
		scegli(f.cmbDescrizioneTransitorio, "TRANSITORIO J2");
		// The code field joins mastro, conto and sottoconto of the chosen account: 05 + 01 + 00011
		// gives 050100011.
		assertEquals("050100011", f.stxCodiceTransitorio.getText());
		scegli(f.cmbDescrizioneRicavi, "RICAVI J2");
		scegli(f.cmbDescrizioneCosti, "COSTI J2");
		// The CEE option is stored as cstTipo 2.
		ClientProva.clicca(f.optCee);
		ClientProva.clicca(f.btnSalva);
		assertEquals(2, valore("tcodicistatistici", "cstTipo", "cst", "ZZ"));
		// cstCosti holds the pcoID of the chosen cost account.
		assertEquals(ClientProva.sql("select pcoID from tpianoconti where pcoDescrizione = 'COSTI J2'").get(0).get("pcoid"), valore("tcodicistatistici", "cstCosti", "cst", "ZZ"));
		// Column 2 of the grid shows the type as text, CEE.
		assertEquals("CEE", f.grdCodiciStatistici.getValueAt(riga(f.grdCodiciStatistici, "ZZ"), 2));

		modifica(f.grdCodiciStatistici, "ZZ", f.stxDescrizione, "VIAGGI CEE", "VIAGGI", f.btnSalva);
		assertEquals("VIAGGI", valore("tcodicistatistici", "cstDescrizione", "cst", "ZZ"));
		stampa(f.btnStampa, "CodiciStatistici");
		// This screen asks for confirmation before deleting.
		elimina(f.grdCodiciStatistici, "ZZ", f.btnElimina, true);
		assertTrue(ClientProva.sql("select * from tcodicistatistici where cstCodice = 'ZZ'").isEmpty());
		// The LIKE pattern removes all three J2 accounts at once.
		ClientProva.esegui("delete from tpianoconti where pcoDescrizione like '%J2'");
	}

	@Test
	void codiciStatisticiSettore() throws Exception {
		fCodiciStatisticiSettore f = apri("btnCodiciStatisticiSettore", fCodiciStatisticiSettore.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "ALBERGHI");
		// The combo shows the service type by description, Hotel.
		scegli(f.cmbTipoServizio, "Hotel");
		ClientProva.clicca(f.btnSalva);
		// The saved row links to the service type whose code is HT, read through the join on
		// tseID.
		assertEquals("HT", ClientProva.sql("select t.tseCodice from tcodicistatisticisettore c join ttipiservizio t on t.tseID = c.tseID where c.cssCodice = 'ZZ'").get(0).get("tsecodice"));
		// Column 3 of the grid shows the service description.
		assertEquals("Hotel", f.grdCodiciStatisticiSettore.getValueAt(riga(f.grdCodiciStatisticiSettore, "ZZ"), 3));

		modifica(f.grdCodiciStatisticiSettore, "ZZ", f.stxDescrizione, "ALBERGHI", "HOTEL", f.btnSalva);
		assertEquals("HOTEL", valore("tcodicistatisticisettore", "cssDescrizione", "css", "ZZ"));
		stampa(f.btnStampa, "CodiciStatisticiSettore");
		// No confirmation is expected on this screen.
		elimina(f.grdCodiciStatisticiSettore, "ZZ", f.btnElimina, false);
		assertTrue(ClientProva.sql("select * from tcodicistatisticisettore where cssCodice = 'ZZ'").isEmpty());
	}

	@Test
	void commesse() throws Exception {
		fCommessa f = apri("btnCommesse", fCommessa.class);
		// The report for this screen is named TipologieCommesse.
		giro("tcommesse", "com", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdCommesse, f.btnStampa, "TipologieCommesse", f.btnElimina, false);
	}

	@Test
	void destinazioni() throws Exception {
		fDestinazioni f = apri("btnDestinazioni", fDestinazioni.class);
		// The report name matches the screen name, Destinazioni.
		giro("tdestinazioni", "des", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdDestinazioni, f.btnStampa, "Destinazioni", f.btnElimina, false);
	}

	@Test
	void divisioni() throws Exception {
		fDivisioni f = apri("btnDivisioni", fDivisioni.class);
		// The report name matches the screen name, Divisioni.
		giro("tdivisioni", "div", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdDivisioni, f.btnStampa, "Divisioni", f.btnElimina, false);
	}

	@Test
	void documentiRichiesti() throws Exception {
		fDocumentiRichiesti f = apri("btnDocumenti", fDocumentiRichiesti.class);
		// The report name matches the screen name, DocumentiRichiesti.
		giro("tdocumentirichiesti", "dri", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdDocumentiRichiesti, f.btnStampa, "DocumentiRichiesti", f.btnElimina, false);
	}

	@Test
	void estrattiConto() throws Exception {
		fEstrattiConto f = apri("btnTipoEstrattiConto", fEstrattiConto.class);
		// The report for this screen is named TipiEstrattoConto.
		giro("testratticonto", "eco", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdEstrattiConto, f.btnStampa, "TipiEstrattoConto", f.btnElimina, false);
	}

	@Test
	void fornitoriVoucherConNuovaNazione() throws Exception {
		// The supplier row gives the supplier combo a known entry.
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('FJ2', 'TOUR OPERATOR J2')");
		fFornitoriVoucher f = apri("btnFornitoreVoucher", fFornitoriVoucher.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxRagioneSociale, "HOTEL DEL LAGO");
		ClientProva.scrivi(f.stxCitta, "GINEVRA");
		// The supplier is chosen before the nation screen is opened, and the form keeps the choice
		// meanwhile.
		scegli(f.cmbFornitore, "TOUR OPERATOR J2");
		// nuova nazione dalla combo: si apre Nazioni, si salva e si torna con la combo ricaricata
		ClientProva.clicca(f.btnNuovoNazione);
		fNazioni n = ClientProva.attendiSchermata(fNazioni.class);
		ClientProva.scrivi(n.scoCodice, "CH");
		ClientProva.scrivi(n.stxDescrizione, "SVIZZERA J2");
		ClientProva.clicca(n.btnSalva);
		ClientProva.attendiSchermata(fFornitoriVoucher.class);
		// Back on the voucher screen, the nation combo has the new nation selected.
		assertEquals("SVIZZERA J2", String.valueOf(f.cmbDescrizioneNazione.getSelectedItem()));
		ClientProva.clicca(f.btnSalva);
		// The voucher supplier stores the new nation's id.
		assertEquals(valore("tnazioni", "nazID", "naz", "CH"), valore("tfornitorivoucher", "nazID", "fvo", "ZZ"));
		// It also stores the id of the chosen supplier.
		assertEquals(valore("tfornitori", "forID", "for", "FJ2"), valore("tfornitorivoucher", "forID", "fvo", "ZZ"));

		modifica(f.grdFornitoriVoucher, "ZZ", f.stxRagioneSociale, "HOTEL DEL LAGO", "HOTEL LAGO", f.btnSalva);
		assertEquals("HOTEL LAGO", valore("tfornitorivoucher", "fvoRagioneSociale", "fvo", "ZZ"));
		stampa(f.btnStampa, "FornitoriVoucher");
		// Deleting a voucher supplier asks for confirmation.
		elimina(f.grdFornitoriVoucher, "ZZ", f.btnElimina, true);
		assertTrue(ClientProva.sql("select * from tfornitorivoucher where fvoCodice = 'ZZ'").isEmpty());
		// The nation and the supplier are removed only after the voucher row that points to them.
		ClientProva.esegui("delete from tnazioni where nazCodice = 'CH'");
		ClientProva.esegui("delete from tfornitori where forCodice = 'FJ2'");
	}

	@Test
	void fornitoriVoucherConNuovoFornitore() throws Exception {
		// The screen is opened before base data are prepared, and a new voucher supplier uses code
		// ZY.
		fFornitoriVoucher f = apri("btnFornitoreVoucher", fFornitoriVoucher.class);
		ClientiTest.datiDiBase();
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZY");
		ClientProva.scrivi(f.stxRagioneSociale, "HOTEL DEL MARE");
		// nuovo fornitore dalla combo: salvato, si chiude solo la sua schermata e la combo lo mostra
		ClientProva.clicca(f.btnNuovoFornitore);
		fFornitori n = ClientProva.attendiSchermata(fFornitori.class);
		ClientProva.scrivi(n.scoCodice, "FJ3");
		ClientProva.scrivi(n.stxRagioneSociale, "TOUR OPERATOR J3");
		// The nation of the new supplier is picked by index 1 of its combo.
		DatiFatture.scegli(n.cmbNazione, 1);
		ClientProva.scrivi(n.stxCap, "10100");
		ClientProva.scrivi(n.stxCitta, "TORINO");
		ClientProva.scrivi(n.stxProvincia, "TO");
		ClientProva.scrivi(n.spiPartitaIva, "04227860022");
		// The codice univoco is set on the accounting-data panel, which is closed before saving.
		ClientProva.clicca(n.btnDatiContabilita);
		ClientProva.scrivi(n.stxCodiceUnivoco, "0000000");
		ClientProva.clicca(n.btnUscitaDC);
		ClientProva.clicca(n.btnSalva);
		// Saving the supplier asks a question answered with "Sì"; any dialog still open is then
		// closed.
		ClientProva.rispondi("S\u00ec");
		ClientProva.chiudiDialoghi();
		ClientProva.attendiSchermata(fFornitoriVoucher.class);
		// The voucher form keeps the text typed before the supplier screen opened.
		assertEquals("HOTEL DEL MARE", f.stxRagioneSociale.getText());
		// The supplier combo has the new supplier selected.
		assertEquals("TOUR OPERATOR J3", String.valueOf(f.cmbFornitore.getSelectedItem()));
		ClientProva.clicca(f.btnSalva);
		// The voucher supplier stores the new supplier's id.
		assertEquals(valore("tfornitori", "forID", "for", "FJ3"), valore("tfornitorivoucher", "forID", "fvo", "ZY"));
	}

	@Test
	void intestazioni() throws Exception {
		fIntestazioni f = apri("btnIntestazioni", fIntestazioni.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "SPETTABILE");
		// Ticking default is stored as intDefault true.
		ClientProva.clicca(f.chkDefault);
		ClientProva.clicca(f.btnSalva);
		assertEquals(true, valore("tintestazioni", "intDefault", "int", "ZZ"));
		// Column 2 of the grid shows the flag as "Sì".
		assertEquals("S\u00ec", f.grdIntestazioni.getValueAt(riga(f.grdIntestazioni, "ZZ"), 2));
		modifica(f.grdIntestazioni, "ZZ", f.stxDescrizione, "SPETTABILE", "GENTILE", f.btnSalva);
		assertEquals("GENTILE", valore("tintestazioni", "intDescrizione", "int", "ZZ"));
		stampa(f.btnStampa, "Intestazioni");
		// No confirmation is expected on this screen.
		elimina(f.grdIntestazioni, "ZZ", f.btnElimina, false);
		assertTrue(ClientProva.sql("select * from tintestazioni where intCodice = 'ZZ'").isEmpty());
	}

	@Test
	void modalitaPagamento() throws Exception {
		// This account gives the contra-account combo a known entry.
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values ('10', '05', '00021', 'CASSA J2', 'ST')");
		fModalitaPagamento f = apri("btnModalitaPagamento", fModalitaPagamento.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "CONTANTI");
		scegli(f.cmbContropartita, "CASSA J2");
		// The code field joins the account parts: 10 + 05 + 00021 gives 100500021.
		assertEquals("100500021", f.stxControPartita.getText());
		// Hotel is stored as the service code HT in tipoServizio.
		scegli(f.cmbTiposervizio, "Hotel");
		// The indirect option is stored as mpaTipologia "I".
		ClientProva.clicca(f.optIndiretto);
		ClientProva.clicca(f.btnSalva);
		assertEquals("HT", valore("tmodalitapagamento", "tipoServizio", "mpa", "ZZ"));
		assertEquals("I", valore("tmodalitapagamento", "mpaTipologia", "mpa", "ZZ"));
		assertEquals(ClientProva.sql("select pcoID from tpianoconti where pcoDescrizione = 'CASSA J2'").get(0).get("pcoid"), valore("tmodalitapagamento", "pcoID", "mpa", "ZZ"));

		// This screen has no print step.
		modifica(f.grdModalitaPagamento, "ZZ", f.stxDescrizione, "CONTANTI", "CASSA", f.btnSalva);
		assertEquals("CASSA", valore("tmodalitapagamento", "mpaDescrizione", "mpa", "ZZ"));
		elimina(f.grdModalitaPagamento, "ZZ", f.btnElimina, true);
		assertTrue(ClientProva.sql("select * from tmodalitapagamento where mpaCodice = 'ZZ'").isEmpty());
		// The LIKE pattern removes the CASSA J2 account added at the start.
		ClientProva.esegui("delete from tpianoconti where pcoDescrizione like '%J2'");
	}

	@Test
	void motivazioniTariffa() throws Exception {
		fMotivazioniTariffa f = apri("btnMotivazioniTariffa", fMotivazioniTariffa.class);
		// This screen asks for confirmation before deleting.
		giro("tmotivazionitariffa", "mta", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdMotivazioniTariffa, f.btnStampa, "MotivazioniTariffe", f.btnElimina, true);
	}

	@Test
	void overCommission() throws Exception {
		fOverCommission f = apri("btnOverCommission", fOverCommission.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "FASCIA ALTA");
		// The range runs from 1000 to 5000, and only the upper bound is checked below.
		ClientProva.scrivi(f.snuDa, "1000");
		ClientProva.scrivi(f.snuA, "5000");
		ClientProva.scrivi(f.snuPercentuale, "2.5");
		ClientProva.clicca(f.chkLastMinute);
		ClientProva.clicca(f.btnSalva);
		// compareTo is used so the scale of the stored decimal does not matter.
		assertEquals(0, new java.math.BigDecimal("5000").compareTo((java.math.BigDecimal) valore("tovercommission", "ocoA", "oco", "ZZ")));
		// The percentage typed as 2.5 is stored divided by 100: 2.5 / 100 = 0.025.
		assertEquals(0, new java.math.BigDecimal("0.025").compareTo((java.math.BigDecimal) valore("tovercommission", "ocoPerc", "oco", "ZZ")));
		// The last-minute checkbox is stored as true.
		assertEquals(true, valore("tovercommission", "ocoLastMinute", "oco", "ZZ"));

		modifica(f.grdOverCommission, "ZZ", f.stxDescrizione, "FASCIA ALTA", "ALTA", f.btnSalva);
		assertEquals("ALTA", valore("tovercommission", "ocoDescrizione", "oco", "ZZ"));
		stampa(f.btnStampa, "OverCommission");
		// Deleting asks for confirmation.
		elimina(f.grdOverCommission, "ZZ", f.btnElimina, true);
		assertTrue(ClientProva.sql("select * from tovercommission where ocoCodice = 'ZZ'").isEmpty());
	}

	@Test
	void quote() throws Exception {
		fQuote f = apri("btnQuote", fQuote.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "SCONTO BAMBINI");
		// Only the negative-quota box is ticked.
		ClientProva.clicca(f.chkQuotaNegativa);
		ClientProva.clicca(f.btnSalva);
		// The negative quota is stored as quoSegno true, and the unticked commissionable flag
		// stays false.
		assertEquals(true, valore("tquote", "quoSegno", "quo", "ZZ"));
		assertEquals(false, valore("tquote", "quoCommissionabile", "quo", "ZZ"));
		modifica(f.grdQuote, "ZZ", f.stxDescrizione, "SCONTO BAMBINI", "SCONTO", f.btnSalva);
		assertEquals("SCONTO", valore("tquote", "quoDescrizione", "quo", "ZZ"));
		// The report for this screen is named QuoteViaggio.
		stampa(f.btnStampa, "QuoteViaggio");
		elimina(f.grdQuote, "ZZ", f.btnElimina, false);
		assertTrue(ClientProva.sql("select * from tquote where quoCodice = 'ZZ'").isEmpty());
	}

	@Test
	void richiesteParticolari() throws Exception {
		fRichiesteParticolari f = apri("btnRichiesteParticolari", fRichiesteParticolari.class);
		// The report name matches the screen name, RichiesteParticolari.
		giro("trichiesteparticolari", "rpa", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdRichiesteParticolari, f.btnStampa, "RichiesteParticolari", f.btnElimina, false);
	}

	@Test
	void serieBiglietti() throws Exception {
		// This carrier gives the supplier combo a known entry.
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('VJ2', 'VETTORE J2')");
		fSerieBiglietti f = apri("btnSerieBiglietti", fSerieBiglietti.class);
		ClientProva.clicca(f.btnNuovo);
		scegli(f.cmbFornitore, "VETTORE J2");
		scegli(f.cmbServizio, "Biglietteria aerea");
		// The series is typed in lowercase and is stored and shown as AZ.
		ClientProva.scrivi(f.stxSerie, "az");
		ClientProva.scrivi(f.snuDalNum, "100");
		ClientProva.scrivi(f.snuNum, "50");
		// The last number follows from the first and the count: 100 + 50 - 1 = 149.
		assertEquals(Integer.valueOf(149), f.snuAlNum.getValue());
		ClientProva.clicca(f.btnSalva);
		java.util.Map<String, Object> r = ClientProva.sql("select * from tseriebiglietti where sbiSerie = 'AZ'").get(0);
		assertEquals("AZ", r.get("sbiserie"));
		assertEquals(149, r.get("sbianumero"));
		// The series is saved with filID 1.
		assertEquals(1, r.get("filid"));
		int n = riga(f.grdBiglietti, "AZ");
		assertEquals("VETTORE J2", f.grdBiglietti.getValueAt(n, 1));
		assertEquals("Biglietteria aerea", f.grdBiglietti.getValueAt(n, 2));
		// Column 5 of the grid shows the count, 50.
		assertEquals("50", String.valueOf(f.grdBiglietti.getValueAt(n, 5)));

		// The double click loads the series back into the form, with its supplier selected.
		ClientProva.doppioClic(f.grdBiglietti, n);
		assertEquals("VETTORE J2", String.valueOf(f.cmbFornitore.getSelectedItem()));
		ClientProva.scrivi(f.snuAlNum, "199");
		// Changing the last number recomputes the count: 199 - 100 + 1 = 100.
		assertEquals(Integer.valueOf(100), f.snuNum.getValue());
		ClientProva.clicca(f.btnSalva);
		assertEquals(199, ClientProva.sql("select sbiANumero from tseriebiglietti where sbiSerie = 'AZ'").get(0).get("sbianumero"));
		stampa(f.btnStampa, "SerieBiglietti");
		// Deleting a series asks for confirmation.
		elimina(f.grdBiglietti, "AZ", f.btnElimina, true);
		assertTrue(ClientProva.sql("select * from tseriebiglietti where sbiSerie = 'AZ'").isEmpty());
		// The carrier is removed only after the series that points to it.
		ClientProva.esegui("delete from tfornitori where forCodice = 'VJ2'");
	}

	@Test
	void tipiCamera() throws Exception {
		fTipiCamera f = apri("btnTipoCamera", fTipiCamera.class);
		// The report name matches the screen name, TipiCamera.
		giro("ttipicamera", "tca", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdTipiCamera, f.btnStampa, "TipiCamera", f.btnElimina, false);
	}

	@Test
	void tipiDocumento() throws Exception {
		fTipiDocumento f = apri("btnTipoDocumento", fTipiDocumento.class);
		// The report for this screen is named TipiDocumenti.
		giro("ttipidocumento", "tdo", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdTipiDocumento, f.btnStampa, "TipiDocumenti", f.btnElimina, false);
	}

	@Test
	void tipiNoleggio() throws Exception {
		fTipiNoleggio f = apri("btnTipoNoleggio", fTipiNoleggio.class);
		// The report for this screen is named TipiNoleggi.
		giro("ttipinoleggio", "tno", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdTipiNoleggio, f.btnStampa, "TipiNoleggi", f.btnElimina, false);
	}

	@Test
	void tipiPrenotazione() throws Exception {
		fTipiPrenotazione f = apri("btnTipoPrenotazione", fTipiPrenotazione.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "OPZIONE");
		// Ticking the box is stored as tprSolaPrenotazione true.
		ClientProva.clicca(f.chkSoloPrenotazione);
		ClientProva.clicca(f.btnSalva);
		assertEquals(true, valore("ttipiprenotazione", "tprSolaPrenotazione", "tpr", "ZZ"));
		// Column 2 of the grid shows the flag as "Sì".
		assertEquals("S\u00ec", f.grdTipiPrenotazione.getValueAt(riga(f.grdTipiPrenotazione, "ZZ"), 2));
		modifica(f.grdTipiPrenotazione, "ZZ", f.stxDescrizione, "OPZIONE", "OPZIONATA", f.btnSalva);
		assertEquals("OPZIONATA", valore("ttipiprenotazione", "tprDescrizione", "tpr", "ZZ"));
		stampa(f.btnStampa, "TipiPrenotazioni");
		elimina(f.grdTipiPrenotazione, "ZZ", f.btnElimina, false);
		assertTrue(ClientProva.sql("select * from ttipiprenotazione where tprCodice = 'ZZ'").isEmpty());
	}

	@Test
	void tipiVarie() throws Exception {
		fTipiVarie f = apri("btnTipoVarie", fTipiVarie.class);
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "TRANSFER");
		// Only the ticket box is ticked, so the hotel flag stays false.
		ClientProva.clicca(f.chkAccessoriTicket);
		ClientProva.clicca(f.btnSalva);
		assertEquals(false, valore("ttipivarie", "tvaAccessoriHotel", "tva", "ZZ"));
		assertEquals(true, valore("ttipivarie", "tvaAccessoriTicket", "tva", "ZZ"));
		// Column 4 of the grid shows the ticket flag as "Sì".
		assertEquals("S\u00ec", f.grdTipiVarie.getValueAt(riga(f.grdTipiVarie, "ZZ"), 4));
		modifica(f.grdTipiVarie, "ZZ", f.stxDescrizione, "TRANSFER", "NAVETTA", f.btnSalva);
		assertEquals("NAVETTA", valore("ttipivarie", "tvaDescrizione", "tva", "ZZ"));
		stampa(f.btnStampa, "TipiVarie");
		// No confirmation is expected on this screen.
		elimina(f.grdTipiVarie, "ZZ", f.btnElimina, false);
		assertTrue(ClientProva.sql("select * from ttipivarie where tvaCodice = 'ZZ'").isEmpty());
	}

	@Test
	void trattamentiHotel() throws Exception {
		fTrattamentiHotel f = apri("btnTrattamentoHotel", fTrattamentiHotel.class);
		// Deleting a board type asks for confirmation.
		giro("ttrattamentihotel", "tho", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdTrattamentiHotel, f.btnStampa, "TrattamentoHotel", f.btnElimina, true);
	}

	@Test
	void vaccinazioniProfilassi() throws Exception {
		fVaccinazioniProfilassi f = apri("btnVaccinazioniProfilassi", fVaccinazioniProfilassi.class);
		// The report name matches the screen name, VaccinazioniProfilassi.
		giro("tvaccinazioniprofilassi", "vpr", f.btnNuovo, f.scoCodice, f.stxDescrizione, f.btnSalva, f.grdVaccinazioniProfilassi, f.btnStampa, "VaccinazioniProfilassi", f.btnElimina, false);
	}

	@Test
	void vociFattura() throws Exception {
		// The VAT code J22 gives the VAT combo a known entry.
		ClientProva.esegui("insert into tcodiciiva (civCodice, civDescrizione, civAliquota) values ('J22', 'IVA J2', 22)");
		fVociFattura f = apri("btnVociFatture", fVociFattura.class);
		ClientProva.clicca(f.btnNuovo);
		// Invoice items have no code field, so the row is found by its description.
		ClientProva.scrivi(f.stxDescrizione, "DIRITTI DI AGENZIA");
		// The combo shows the VAT code itself, J22.
		scegli(f.cmbCodIva, "J22");
		// The amount is typed with a comma decimal and is stored as 15.50.
		ClientProva.scrivi(f.snuImporto, "15,50");
		scegli(f.cmbTipo, "HEADER");
		ClientProva.clicca(f.btnSalva);
		java.util.Map<String, Object> r = ClientProva.sql("select v.*, c.civCodice from tvocifattura v join tcodiciiva c on c.civID = v.civID where v.vftDescrizione = 'DIRITTI DI AGENZIA'").get(0);
		assertEquals("J22", r.get("civcodice"));
		assertEquals("HEADER", r.get("vfttipo"));
		assertEquals(0, new java.math.BigDecimal("15.50").compareTo((java.math.BigDecimal) r.get("vftimporto")));

		// The grid row is found by its description, since there is no code.
		modifica(f.grdVoci, "DIRITTI DI AGENZIA", f.stxDescrizione, "DIRITTI DI AGENZIA", "DIRITTI", f.btnSalva);
		assertEquals("DIRITTI", ClientProva.sql("select vftDescrizione from tvocifattura where vftDescrizione = 'DIRITTI'").get(0).get("vftdescrizione"));
		elimina(f.grdVoci, "DIRITTI", f.btnElimina, true);
		assertTrue(ClientProva.sql("select * from tvocifattura where vftDescrizione = 'DIRITTI'").isEmpty());
		// The VAT code is removed only after the invoice item that used it.
		ClientProva.esegui("delete from tcodiciiva where civCodice = 'J22'");
	}

	//***** regole comuni

	@Test
	void campoObbligatorioVuotoNonSalva() throws Exception {
		// Only the code is filled, so the empty description blocks the save.
		fAgenti a = apri("btnAgenti", fAgenti.class);
		ClientProva.clicca(a.btnNuovo);
		ClientProva.scrivi(a.scoCodice, "ZZ");
		ClientProva.clicca(a.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Compilare i campi obbligatori evidenziati"));
		// Annulla drops the unsaved record; the table must have no ZZ row.
		ClientProva.clicca(a.btnAnnulla);
		assertTrue(ClientProva.sql("select * from tagenti where ageCodice = 'ZZ'").isEmpty());

		// una combo obbligatoria vuota (conto dei ricavi) ferma il salvataggio allo stesso modo
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values ('05', '02', '00031', 'SOLO TRANSITORIO J2', 'ST')");
		// apri logs in again and opens the second screen from the menu.
		fCodiciStatistici c = apri("btnCodiciStatistici", fCodiciStatistici.class);
		ClientProva.clicca(c.btnNuovo);
		ClientProva.scrivi(c.stxDescrizione, "SENZA CONTI");
		// Only the transitory account is chosen; revenue and cost stay empty.
		scegli(c.cmbDescrizioneTransitorio, "SOLO TRANSITORIO J2");
		ClientProva.clicca(c.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Compilare i campi obbligatori evidenziati"));
		ClientProva.clicca(c.btnAnnulla);
		// The query is by description because no code was typed.
		assertTrue(ClientProva.sql("select * from tcodicistatistici where cstDescrizione = 'SENZA CONTI'").isEmpty());
		ClientProva.esegui("delete from tpianoconti where pcoDescrizione like '%J2'");
	}

	@Test
	void eliminaSenzaSelezioneONonConfermata() throws Exception {
		// A known row is inserted so there is a record to select.
		ClientProva.esegui("insert into ttrattamentihotel (thoCodice, thoDescrizione) values ('BB', 'BED AND BREAKFAST')");
		fTrattamentiHotel f = apri("btnTrattamentoHotel", fTrattamentiHotel.class);
		// Clicking delete without a selected row shows a message and deletes nothing.
		ClientProva.clicca(f.btnElimina);
		assertTrue(ClientProva.rispondi("OK").contains("Selezionare il record da eliminare"));
		// With conferma false the helper leaves the question open, and the next line answers "No".
		elimina(f.grdTrattamentiHotel, "BB", f.btnElimina, false);
		assertTrue(ClientProva.rispondi("No").contains("Eliminare il record selezionato?"));
		// After the refusal the row is still there.
		assertEquals(1, ClientProva.sql("select * from ttrattamentihotel where thoCodice = 'BB'").size());
		ClientProva.esegui("delete from ttrattamentihotel where thoCodice = 'BB'");
	}

	@Test
	void annullaEUscita() throws Exception {
		// The ECONOMY row gives the cancelled edit a record to change.
		ClientProva.esegui("insert into tclassiticket (ctkCodice, ctkDescrizione) values ('Y', 'ECONOMY')");
		fClassiTicket f = apri("btnClassiTicket", fClassiTicket.class);
		// un nuovo record annullato non viene salvato e i campi si svuotano
		ClientProva.clicca(f.btnNuovo);
		ClientProva.scrivi(f.scoCodice, "ZZ");
		ClientProva.scrivi(f.stxDescrizione, "DA NON SALVARE");
		ClientProva.clicca(f.btnAnnulla);
		// After Annulla the description field is empty.
		assertEquals("", f.stxDescrizione.getText());
		// una modifica annullata lascia il record com'era
		ClientProva.doppioClic(f.grdClassiTkt, riga(f.grdClassiTkt, "Y"));
		ClientProva.scrivi(f.stxDescrizione, "BUSINESS");
		ClientProva.clicca(f.btnAnnulla);
		assertEquals("ECONOMY", ClientProva.sql("select ctkDescrizione from tclassiticket where ctkCodice = 'Y'").get(0).get("ctkdescrizione"));
		// Only Y exists: the cancelled new record ZZ was never saved.
		assertEquals(1, ClientProva.sql("select * from tclassiticket where ctkCodice in ('Y', 'ZZ')").size());
		// Uscita torna al menu
		ClientProva.clicca(f.btnUscita);
		// Polls until the current screen is the menu, and counts a failed read as not yet there.
		ClientProva.aspetta("menu", () -> {
			try {
				return ClientProva.corrente() == ClientProva.menu();
			} catch (Exception e) {
				return false;
			}
		});
		// Every class row is deleted, not only Y, which leaves the table empty.
		ClientProva.esegui("delete from tclassiticket");
	}
}
