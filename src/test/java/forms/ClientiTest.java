/*
 * Tests for the client screens: search, insert, edit and delete, plus the commission, fee,
 * passenger, family group, nation and division forms opened from the client card. Helpers write
 * the base data straight into the database (datiDiBase, cliente) or drive screens (apri,
 * passeggero, divisioneNuova). The tests drive the UI through ClientProva and verify the result
 * with SQL on the same database. cliente() and the nation combo depend on nation 1 from
 * datiDiBase, so datiDiBase runs before any client is written.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** ricerca clienti, inserimento e modifica, e dalla scheda cliente **/
public class ClientiTest {

	/** la nazione 1 (Italia); il mastro/conto dei clienti (0201), sotto cui il server apre i sottoconti, e' nei dati iniziali **/
	static void datiDiBase() throws Exception {
		// Inserts nation 1 only when code IT is missing, so repeated calls from each test and from
		// cliente() leave a single row.
		if (ClientProva.sql("select * from tnazioni where nazCodice = 'IT'").isEmpty())
			ClientProva.esegui("insert into tnazioni (nazID, nazCodice, nazDescrizione) values (1, 'IT', 'ITALIA')");
	}

	/** un cliente italiano completo, scritto nella base dati; ne restituisce la chiave **/
	static int cliente(String nome, String partitaIva) throws Exception {
		datiDiBase();
		// The sottoconto is 100 plus the current row count of tpianoconti, zero padded to five
		// digits. With 7 rows it is "00107", so each call gets a new code as long as rows are only
		// added.
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore) values ('01', '10', ?, ?, 'CL')",
			String.format("%05d", 100 + ClientProva.sql("select * from tpianoconti").size()), nome);
		// Takes the highest pcoID as the row just inserted, which holds only while nothing else
		// inserts in between.
		Object pcoID = ClientProva.sql("select max(pcoID) as id from tpianoconti").get(0).get("id");
		// The client code is the VAT number from index 6 on: "01234567806".substring(6) gives
		// "67806". The CAP 00100 written here is what the passenger test later expects to see
		// copied.
		ClientProva.esegui("insert into tclienti (filID, cliCodice, cliRagioneSociale, cliIndirizzo, cliCAP, cliCitta, cliProvincia, nazID, cliPartitaIVA, codiceUnivoco, pcoIDCliente, cliClienteCommerciale, pa)"
			+ " values (1, ?, ?, 'VIA ROMA 1', '00100', 'ROMA', 'RM', 1, ?, '0000000', ?, 1, 0)", partitaIva.substring(6), nome, partitaIva, pcoID);
		// Looks the client up by name, so each test must use a distinct name. Row keys are read in
		// lowercase, as elsewhere in these files.
		return ((Number) ClientProva.sql("select cliID from tclienti where cliRagioneSociale = ?", nome).get(0).get("cliid")).intValue();
	}

	/** attende che la griglia, che si carica in un altro thread, abbia le righe attese **/
	static void righe(javax.swing.JTable griglia, int attese) throws Exception {
		// Polls the row count instead of reading it once, because the grid fills in another
		// thread.
		ClientProva.aspetta(attese + " righe nella griglia", () -> griglia.getRowCount() == attese);
	}

	/** dalla ricerca clienti apre la scheda del cliente col doppio clic **/
	static fClienti apri(String nome) throws Exception {
		// Searches by name and double-clicks the first result row, so the name must bring the
		// wanted client first.
		fRicercaClienti f = ClientProva.apriDalMenu("btnClienti", "btnRicercaClienti", fRicercaClienti.class);
		ClientProva.scrivi(f.stxCliente, nome);
		ClientProva.clicca(f.btnCerca);
		ClientProva.doppioClic(f.grdRicercaCliente, 0);
		return ClientProva.attendiSchermata(fClienti.class);
	}

	@Test
	void inserisciCercaModificaElimina() throws Exception {
		ClientProva.entra();
		datiDiBase();
		final fClienti c = ClientProva.apriDalMenu("btnClienti", "btnInsClienti", fClienti.class);
		// Sets the nation combo directly to nazID 1, created by datiDiBase just above.
		ClientProva.edt(() -> c.cmbNazione.setValue(1));
		ClientProva.scrivi(c.stxRagioneSociale, "VERDI GIUSEPPE");
		ClientProva.scrivi(c.stxIndirizzo, "VIA PO 3");
		ClientProva.scrivi(c.stxCap, "20100");
		ClientProva.scrivi(c.stxCitta, "MILANO");
		ClientProva.scrivi(c.stxProvincia, "MI");
		ClientProva.scrivi(c.stxCodiceUnivoco, "0000000");
		ClientProva.scrivi(c.spiPartitaIva, "02468135799");
		ClientProva.clicca(c.btnSalva);
		// Confirming with Sì shows a message that must name the CREDITI V/CLIENTI account, the
		// account under which the sottoconto is opened.
		assertTrue(ClientProva.rispondi("S\u00ec").contains("CREDITI V/CLIENTI"));
		// il server da' il codice e apre il sottoconto del cliente sotto il mastro/conto predefinito
		List<Map<String, Object>> r = ClientProva.sql("select c.cliID, c.cliCodice, p.pcoMastro, p.pcoConto, p.pcoSottoConto, p.pcoDescrizione"
			+ " from tclienti c join tpianoconti p on p.pcoID = c.pcoIDCliente where c.cliRagioneSociale = 'VERDI GIUSEPPE'");
		assertEquals(1, r.size());
		String codice = (String) r.get(0).get("clicodice");
		// The code the server assigns has five characters.
		assertEquals(5, codice.length());
		// Mastro, conto and description joined together: "02" + "01" + "VERDI GIUSEPPE".
		assertEquals("0201VERDI GIUSEPPE", "" + r.get(0).get("pcomastro") + r.get(0).get("pcoconto") + r.get(0).get("pcodescrizione"));
		int cliID = ((Number) r.get(0).get("cliid")).intValue();

		fRicercaClienti f = ClientProva.apriDalMenu("btnClienti", "btnRicercaClienti", fRicercaClienti.class);
		ClientProva.scrivi(f.stxCliente, "VERDI");
		ClientProva.clicca(f.btnCerca);
		righe(f.grdRicercaCliente, 1);
		// REPORT apre la pagina del sito con i clienti che hanno dati da correggere
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnReport);
		assertTrue(ClientProva.attendiAperto().endsWith("/reports/?op=errclienti"));
		ClientProva.doppioClic(f.grdRicercaCliente, 0);
		fClienti d = ClientProva.attendiSchermata(fClienti.class);
		assertEquals("VERDI GIUSEPPE", d.stxRagioneSociale.getText());
		assertEquals(codice, d.scoCodiceCliente.getText());
		ClientProva.scrivi(d.stxTelefono, "02 123456");
		ClientProva.clicca(d.btnSalva);
		// Dialogs raised by the save are dismissed before the telephone is read back from the
		// database.
		ClientProva.chiudiDialoghi();
		assertEquals("02 123456", ClientProva.sql("select cliTelefono from tclienti where cliID = ?", cliID).get(0).get("clitelefono"));
		ClientProva.clicca(d.btnUscita);
		ClientProva.attendiSchermata(fRicercaClienti.class);

		// la cancellazione dalla ricerca chiede conferma, poi aggiorna la copia locale dei clienti
		assertTrue(fMain.frame.lsdb.getCliente(cliID) != null);
		// The line above checks that the local copy holds the client before the delete. That makes
		// the later wait for null a real refresh, not an entry that was never there.
		ClientProva.seleziona(f.grdRicercaCliente, 0);
		ClientProva.clicca(f.btnElimina);
		ClientProva.rispondi("S\u00ec");
		// Polls the local copy, because it is updated after the delete and not within the click.
		ClientProva.aspetta("copia locale aggiornata", () -> fMain.frame.lsdb.getCliente(cliID) == null);
		assertTrue(ClientProva.sql("select * from tclienti where cliID = ?", cliID).isEmpty());
		righe(f.grdRicercaCliente, 0);
	}

	@Test
	void obbligatoriDoppioniESelezione() throws Exception {
		ClientProva.entra();
		cliente("ROSSI MARIO", "01234567806");
		final fClienti c = ClientProva.apriDalMenu("btnClienti", "btnInsClienti", fClienti.class);
		ClientProva.edt(() -> c.cmbNazione.setValue(1));
		// senza ragione sociale non si salva
		ClientProva.clicca(c.btnSalva);
		// Without a ragione sociale, the save stops at a message containing obbligatori.
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		// una partita IVA gia' usata e' segnalata, ma il cliente si salva
		ClientProva.scrivi(c.stxRagioneSociale, "ROSSI MARIO SRL");
		ClientProva.scrivi(c.stxCap, "00100");
		ClientProva.scrivi(c.stxProvincia, "RM");
		ClientProva.scrivi(c.stxCodiceUnivoco, "0000000");
		ClientProva.scrivi(c.spiPartitaIva, "01234567806");
		ClientProva.clicca(c.btnSalva);
		// The first answer confirms the save. The next one dismisses the warning that ROSSI MARIO
		// already uses this VAT number.
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("OK").contains("Partita Iva esistente"));
		// Any exception from sql inside the lambda counts as not yet saved, so polling goes on
		// until exactly one row exists.
		ClientProva.aspetta("salvataggio", () -> {
			try {
				return ClientProva.sql("select * from tclienti where cliRagioneSociale = 'ROSSI MARIO SRL'").size() == 1;
			} catch (Exception e) {
				return false;
			}
		});
		// eliminare dalla ricerca senza aver scelto una riga
		fRicercaClienti f = ClientProva.apriDalMenu("btnClienti", "btnRicercaClienti", fRicercaClienti.class);
		ClientProva.clicca(f.btnElimina);
		// Any non-empty message is accepted. The count of 2 (ROSSI MARIO plus ROSSI MARIO SRL)
		// shows that nothing was deleted.
		assertFalse(ClientProva.rispondi("OK").trim().isEmpty());
		assertEquals(2, ClientProva.sql("select * from tclienti where cliRagioneSociale like 'ROSSI MARIO%'").size());
	}

	@Test
	void profiloCommissioni() throws Exception {
		ClientProva.entra();
		int cliID = cliente("BIANCHI ANNA", "01234567811");
		ClientProva.esegui("insert into tprofilicommissioni (pcmDescrizione) values ('COMMISSIONI AGENZIA')");
		fClienti c = apri("BIANCHI ANNA");
		ClientProva.clicca(c.btnCommissioni);
		fProfiloCommissioni p = ClientProva.attendiSchermata(fProfiloCommissioni.class);
		assertEquals("BIANCHI ANNA", p.stxRagioneSociale.getText());
		ClientProva.clicca(p.btnNuovo);
		ClientProva.scegli(p.cmbProfiloCommissioni, "COMMISSIONI AGENZIA");
		ClientProva.clicca(p.btnSalva);
		List<Map<String, Object>> r = ClientProva.sql("select r.preTipo, r.forID, c.pcmDescrizione from tprofiliregole r join tprofilicommissioni c on c.pcmID = r.pcmID where r.cliID = ?", cliID);
		assertEquals(1, r.size());
		// A profile added from the client card is stored as preTipo C with no supplier.
		assertEquals("C", r.get(0).get("pretipo"));
		assertNull(r.get(0).get("forid"));
		righe(p.grdCommissioniCliente, 1);
		// un secondo profilo senza fornitore non e' ammesso
		ClientProva.clicca(p.btnNuovo);
		ClientProva.scegli(p.cmbProfiloCommissioni, "COMMISSIONI AGENZIA");
		ClientProva.clicca(p.btnSalva);
		// A second profile without a supplier gets a message, and the rule count stays at 1.
		assertFalse(ClientProva.rispondi("OK").trim().isEmpty());
		assertEquals(1, ClientProva.sql("select * from tprofiliregole where cliID = ?", cliID).size());
	}

	@Test
	void profiloFee() throws Exception {
		ClientProva.entra();
		int cliID = cliente("NERI LUCA", "01234567822");
		ClientProva.esegui("insert into tprofilifee (pfeDescrizione) values ('FEE STANDARD')");
		fClienti c = apri("NERI LUCA");
		ClientProva.clicca(c.btnFEE);
		fFEECliente p = ClientProva.attendiSchermata(fFEECliente.class);
		ClientProva.clicca(p.btnNuovo);
		ClientProva.scegli(p.cmbProfiloFEE, "FEE STANDARD");
		ClientProva.clicca(p.btnSalva);
		assertEquals(1, ClientProva.sql("select * from tprofiliregole r join tprofilifee f on f.pfeID = r.pfeID where r.cliID = ? and f.pfeDescrizione = 'FEE STANDARD'", cliID).size());
		righe(p.grdFEECliente, 1);
	}

	/** un passeggero nuovo del cliente commerciale da Clienti -> Passeggeri; ne restituisce la schermata **/
	static fPasseggeriCliente passeggero(String cliente, String codice, String nome) throws Exception {
		// Opens the client and then its passenger screen, and saves one passenger with the given
		// code and name. It returns the passenger screen so the caller can check its grid.
		fClienti c = apri(cliente);
		ClientProva.clicca(c.btnPasseggeri);
		fPasseggeriCliente p = ClientProva.attendiSchermata(fPasseggeriCliente.class);
		ClientProva.clicca(p.btnNuovoPax);
		ClientProva.scrivi(p.scoCodicePax, codice);
		ClientProva.scrivi(p.stxCognomeNome, nome);
		ClientProva.clicca(p.btnSalvaPax);
		return p;
	}

	@Test
	void passeggeriDelClienteCommerciale() throws Exception {
		ClientProva.entra();
		int cliID = cliente("VIAGGI SPA", "01234567833");
		fPasseggeriCliente p = passeggero("VIAGGI SPA", "P1", "GIALLI PAOLO");
		List<Map<String, Object>> r = ClientProva.sql("select pclTipo, pclCAP from tpasseggericliente where cliID = ?", cliID);
		assertEquals(1, r.size());
		// A passenger added here is stored with type D and takes the client's CAP, the 00100
		// written by cliente().
		assertEquals("D", r.get(0).get("pcltipo"));
		assertEquals("00100", r.get(0).get("pclcap"));
		righe(p.grdPasseggeri, 1);
	}

	@Test
	void gruppoFamiliare() throws Exception {
		ClientProva.entra();
		int cliID = cliente("ARANCIO ELENA", "01234567844");
		fClienti c = apri("ARANCIO ELENA");
		ClientProva.clicca(c.btnGruppiFamiliari);
		fGruppiFamilari p = ClientProva.attendiSchermata(fGruppiFamilari.class);
		ClientProva.clicca(p.btnNuovo);
		ClientProva.scrivi(p.scoCodice, "F1");
		ClientProva.scrivi(p.stxCognomeNome, "ARANCIO GIULIA");
		ClientProva.clicca(p.optF);
		ClientProva.clicca(p.optChildren);
		ClientProva.clicca(p.btnSalva);
		List<Map<String, Object>> r = ClientProva.sql("select pclTipo, pclSesso, pclEta from tpasseggericliente where cliID = ?", cliID);
		assertEquals(1, r.size());
		// The type, sex and age codes, concatenated, must read F, F and C after optF and
		// optChildren are chosen.
		assertEquals("FFC", "" + r.get(0).get("pcltipo") + r.get(0).get("pclsesso") + r.get(0).get("pcleta"));
		righe(p.grdGruppiFamiliari, 1);
	}

	@Test
	void nuovaNazioneDallaScheda() throws Exception {
		ClientProva.entra();
		fClienti c = ClientProva.apriDalMenu("btnClienti", "btnInsClienti", fClienti.class);
		// la nazione che manca si crea dalla scheda cliente e vi torna scelta
		ClientProva.clicca(c.btnNuovoNazione);
		fNazioni n = ClientProva.attendiSchermata(fNazioni.class);
		ClientProva.scrivi(n.scoCodice, "SM");
		ClientProva.scrivi(n.stxDescrizione, "SAN MARINO");
		ClientProva.clicca(n.btnSalva);
		ClientProva.attendiSchermata(fClienti.class);
		Object nazID = ClientProva.sql("select nazID from tnazioni where nazCodice = 'SM'").get(0).get("nazid");
		// The new nation's key, read from the database, must be the value now selected in the
		// client's nation combo.
		assertEquals(((Number) nazID).intValue(), ((Number) c.cmbNazione.getValue()).intValue());
	}

	/** dalla scheda del cliente una divisione nuova: si crea col pulsante Nuovo, torna scelta nella prima combo e il cliente si salva **/
	static void divisioneNuova(String cliente, String codice) throws Exception {
		// c is still the client screen once the division form closes, so saving it stores the new
		// division on that client.
		fClienti c = apri(cliente);
		ClientProva.clicca(c.btnNuovoDivisioni);
		fDivisioni d = ClientProva.attendiSchermata(fDivisioni.class);
		ClientProva.scrivi(d.scoCodice, codice);
		ClientProva.scrivi(d.stxDescrizione, "DIVISIONE " + codice);
		ClientProva.clicca(d.btnSalva);
		ClientProva.attendiSchermata(fClienti.class);
		ClientProva.clicca(c.btnSalva);
		ClientProva.chiudiDialoghi();
	}

	@Test
	void ricercaPerDueDivisioni() throws Exception {
		ClientProva.entra();
		cliente("LAGO DIVISIONI", "01234567855");
		cliente("MARE DIVISIONI", "01234567866");
		divisioneNuova("LAGO DIVISIONI", "DVN");
		divisioneNuova("MARE DIVISIONI", "DVS");
		fRicercaClienti f = ClientProva.apriDalMenu("btnClienti", "btnRicercaClienti", fRicercaClienti.class);
		ClientProva.scrivi(f.stxCliente, "DIVISIONI");
		// due divisioni scelte: i clienti dell'una e dell'altra
		ClientProva.scegli(f.cmbDivisioni1, "DVN");
		ClientProva.scegli(f.cmbDivisioni2, "DVS");
		ClientProva.clicca(f.btnCerca);
		// Two rows, one client per division, show that choosing two divisions returns the clients
		// of either one.
		righe(f.grdRicercaCliente, 2);
	}
}
