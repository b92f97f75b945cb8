/*
 * Opens the pratica's sub-screens from its buttons and checks both what they show and the rows
 * they write. Notes and links, duplication and associated pratiche, buses, rooms, tickets, pratica
 * state, service totals, ledger cards, documents, extra costs and contract data are covered. Each
 * test builds its own customer and pratica with the DatiPratiche helpers, using a distinct number
 * so data from other tests does not interfere. gruppoAperto prepares a group pratica for the bus,
 * room and ticket screens. apriDalViaggio opens screens that take the pratica's own parameters
 * plus extra pairs. Reports are checked through the address recorded by attendiAperto after
 * dimenticaAperti clears the earlier ones.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Sottoschermate della pratica aperte dai suoi pulsanti **/
public class PraticaSchermateTest {

	@Test
	void noteELink() throws Exception {
		ClientProva.entra();
		// cliente takes a customer code and name, pratica a number, customer key and description;
		// both return keys.
		Integer cliID = DatiPratiche.cliente("R26", "GIALLI SARA");
		Integer praID = DatiPratiche.pratica("260001", cliID, "NOTE E LINK");
		fPratica p = DatiPratiche.apri("260001");
		ClientProva.clicca(p.btnLinkSitiServizi);
		fNoteELink n = ClientProva.attendiSchermata(fNoteELink.class);

		// With no link selected, Apri link shows a message instead of opening anything.
		ClientProva.clicca(n.btnApriLink);
		assertTrue(ClientProva.rispondi("OK").length() > 0);
		ClientProva.clicca(n.btnNuovoLink);
		ClientProva.scrivi(n.stxServizio, "HOTEL");
		ClientProva.scrivi(n.stxLink, "http://hotel.example/prenotazione");
		ClientProva.clicca(n.btnSalvaLink);
		assertEquals(1, n.grdNoteLink.GetRowCount());
		ClientProva.seleziona(n.grdNoteLink, 0);
		// Clears earlier opened addresses so the next wait returns the link just selected.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(n.btnApriLink);
		assertTrue(ClientProva.attendiAperto().contains("hotel.example/prenotazione"));

		ClientProva.scrivi(n.staNote, "Cliente vegetariano");
		// Saving the notes closes the screen back to the pratica; notes land on tpratiche and the
		// link in tlink.
		ClientProva.clicca(n.btnSalva);
		ClientProva.attendiSchermata(fPratica.class);
		assertEquals("Cliente vegetariano", ClientProva.sql("select praNote from tpratiche where praID = ?", praID).get(0).get("pranote"));
		List<Map<String, Object>> link = ClientProva.sql("select lnkServizio, lnkLink from tlink where praID = ?", praID);
		assertEquals(1, link.size());
		assertEquals("HOTEL", link.get(0).get("lnkservizio"));
	}

	@Test
	void duplicaEPraticheAssociate() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R27A", "AZZURRI GINO");
		Integer nuovoCliente = DatiPratiche.cliente("R27B", "VIOLA ELENA");
		Integer praID = DatiPratiche.pratica("270001", cliID, "TOUR DELLA SICILIA");
		// One service of type 5 and 480.00, so the copy can be checked for its service.
		DatiPratiche.servizio(praID, 5, "480.00");
		fPratica p = DatiPratiche.apri("270001");
		ClientProva.clicca(p.btnDuplicaPratica);
		fDuplicaPratica d = ClientProva.attendiSchermata(fDuplicaPratica.class);
		// Confirming with no customer chosen is refused as missing required fields.
		ClientProva.clicca(d.btnConferma);
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		DatiFatture.scegli(d.cmbCliente, nuovoCliente);
		ClientProva.clicca(d.btnConferma);
		fPratica copia = ClientProva.attendiSchermata(fPratica.class);
		// The copy is found by praIDDuplicataDa, which points back to the original's key.
		List<Map<String, Object>> db = ClientProva.sql("select praID, praNumero, cliID from tpratiche where praIDDuplicataDa = ?", praID);
		assertEquals(1, db.size());
		assertEquals(nuovoCliente, db.get(0).get("cliid"));
		// The screen shown after the copy is the new pratica, with its own number and the new
		// customer.
		assertEquals(db.get(0).get("pranumero"), copia.scoNPratica.getText());
		assertEquals("VIOLA ELENA", copia.stxCliente.getText());
		// The copy carries one service, as the original does.
		assertEquals(1, ClientProva.sql("select * from tservizi where praID = ?", db.get(0).get("praid")).size());

		// le pratiche associate della copia: l'originale e la copia; doppio clic apre l'originale
		ClientProva.clicca(copia.btnPraticheAssociate);
		fPraticheAssociate a = ClientProva.attendiSchermata(fPraticheAssociate.class);
		assertEquals(2, a.grdPraticheAssociate.GetRowCount());
		// Row order is not fixed, so the original is picked by its number in column 2.
		int riga = "270001".equals(a.grdPraticheAssociate.getValueAt(0, 2)) ? 0 : 1;
		ClientProva.doppioClic(a.grdPraticheAssociate, riga);
		fPratica originale = ClientProva.attendiSchermata(fPratica.class);
		assertEquals("270001", originale.scoNPratica.getText());
	}

	/** una pratica con un viaggio a netto, aperta e fatta gruppo aperto: i pulsanti di biglietti, mezzi e sistemazioni **/
	static fPratica gruppoAperto(String numero, String codiceCliente) throws Exception {
		// The supplier code is "H" plus the number, so each caller with its own number gets its
		// own hotel supplier.
		Integer cliID = DatiPratiche.cliente(codiceCliente, "GRUPPO " + numero);
		Integer praID = DatiPratiche.pratica(numero, cliID, "GITA SCOLASTICA");
		DatiPratiche.servizio(praID, 7, "3000.00");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values (?, ?)", "H" + numero, "HOTEL " + numero);
		// insert ... select takes the forID of the supplier just created for a type 5 service of
		// 900.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, forID) select ?, 5, 900, forID from tfornitori where forCodice = ?", praID, "H" + numero);
		fPratica p = DatiPratiche.apri(numero);
		// The group checkbox must be visible before it can be ticked.
		assertTrue(p.chkPraticaGruppoAperto.isVisible());
		ClientProva.clicca(p.chkPraticaGruppoAperto);
		ClientProva.clicca(p.btnUscita);
		ClientProva.attendiSchermata(fRicercaPratiche.class);
		// After leaving the pratica its type must read 'G'.
		assertEquals("G", ClientProva.sql("select praTipo from tpratiche where praID = ?", praID).get(0).get("pratipo"));
		// The pratica is opened again and that new screen is returned to the caller.
		return DatiPratiche.apri(numero);
	}

	@Test
	void mezziSuPraticaETipiAutobus() throws Exception {
		ClientProva.entra();
		fPratica p = gruppoAperto("170001", "R17");
		ClientProva.clicca(p.btnMezzi);
		fMezziSuPratica m = ClientProva.attendiSchermata(fMezziSuPratica.class);
		ClientProva.clicca(m.btnNuovoTipoMezzo);
		fTipiAutobus t = ClientProva.attendiSchermata(fTipiAutobus.class);
		ClientProva.scrivi(t.stxDescrizione, "GRAN TURISMO 54");
		ClientProva.clicca(t.btnSalva);
		// A bus type without seats is refused as missing required fields.
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		ClientProva.scrivi(t.snuPosti, "54");
		ClientProva.clicca(t.btnSalva);
		// Saving the type returns to the bus screen, which must already show the new type and its
		// 54 seats.
		ClientProva.attendiSchermata(fMezziSuPratica.class);
		Object tauID = ClientProva.sql("select tauID from ttipiautobus where tauDesc = 'GRAN TURISMO 54'").get(0).get("tauid");
		assertEquals(tauID, m.cmbTipoMezzo.getValue());
		assertEquals(54, ((Number) m.snuPosti.getValue()).intValue());
		ClientProva.scrivi(m.snuNMezzi, "2");
		ClientProva.clicca(m.btnSalva);
		assertEquals(1, m.grdMezzi.GetRowCount());
		// The row stores the number of buses entered, 2.
		assertEquals(2, ClientProva.sql("select cpmNumero from tmezzisupratica where tauId = ?", tauID).get(0).get("cpmnumero"));
		ClientProva.seleziona(m.grdMezzi, 0);
		ClientProva.clicca(m.btnElimina);
		// The delete asks no confirmation here: the row is gone right after the click.
		assertEquals(0, ClientProva.sql("select * from tmezzisupratica where tauId = ?", tauID).size());
	}

	@Test
	void sistemazioniSuPraticaETipiSistemazione() throws Exception {
		ClientProva.entra();
		fPratica p = gruppoAperto("180001", "R18");
		ClientProva.clicca(p.btnSistemazione);
		fSistemazioniSuPratica s = ClientProva.attendiSchermata(fSistemazioniSuPratica.class);
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'H180001'").get(0).get("forid");
		// The supplier code shows "FO" followed by the forID of the hotel created by gruppoAperto.
		assertEquals("FO" + forID, s.stxForCode.getText());
		ClientProva.clicca(s.btnNuovoTipoSistemazione);
		fTipiSistemazione t = ClientProva.attendiSchermata(fTipiSistemazione.class);
		ClientProva.scrivi(t.stxDescrizione, "TRIPLA");
		ClientProva.scrivi(t.snuPostiMinimo, "2");
		ClientProva.scrivi(t.snuPostiMassimo, "3");
		ClientProva.clicca(t.btnSalva);
		assertEquals(1, t.grdTipiSistemazione.GetRowCount());
		ClientProva.clicca(t.btnUscita);
		ClientProva.attendiSchermata(fSistemazioniSuPratica.class);
		Object tcaID = ClientProva.sql("select tcaID from ttipicamera where tcaDescrizione = 'TRIPLA'").get(0).get("tcaid");
		DatiFatture.scegli(s.cmbTipoSistemazione, tcaID);
		// Choosing the type fills the maximum seats with the type's maximum, 3.
		assertEquals(3, ((Number) s.snuMaxPosti.getValue()).intValue());
		ClientProva.scrivi(s.snuNSistemazioni, "5");
		ClientProva.clicca(s.btnSalva);
		assertEquals(1, s.grdSistemazioni.GetRowCount());
		List<Map<String, Object>> db = ClientProva.sql("select cpsNumero, forCode from tsistemazionisupratica where tcaId = ?", tcaID);
		assertEquals(5, db.get(0).get("cpsnumero"));
		// The stored forCode has the same "FO" form as the screen field.
		assertEquals("FO" + forID, db.get(0).get("forcode"));
	}

	@Test
	void bigliettiSuPratica() throws Exception {
		ClientProva.entra();
		fPratica p = gruppoAperto("160001", "R16");
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'H160001'").get(0).get("forid");
		Integer praID = (Integer) ClientProva.sql("select praID from tpratiche where praNumero = '160001'").get(0).get("praid");
		// Adds a type 1 service of 120 with the same supplier to the pratica.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, forID) values (?, 1, 120, ?)", praID, forID);
		// Series '055' runs from number 1000 to 1099.
		ClientProva.esegui("insert into tseriebiglietti (forID, sbiSerie, sbiDaNumero, sbiANumero) values (?, '055', 1000, 1099)", forID);
		// The pratica is reopened so its screen picks up the rows inserted after gruppoAperto.
		p = DatiPratiche.apri("160001");
		ClientProva.clicca(p.btnBiglietti);
		fBigliettiSuPratica b = ClientProva.attendiSchermata(fBigliettiSuPratica.class);
		assertEquals("FO" + forID, b.stxForCode.getText());
		Object sbiID = ClientProva.sql("select sbiID from tseriebiglietti where sbiSerie = '055'").get(0).get("sbiid");
		DatiFatture.scegli(b.cmbSerieBiglietti, sbiID);
		assertEquals("055", b.stxSerie.getText());
		// Choosing the series fills the series code and its last number, 1099.
		assertEquals("1099", b.stxAnumero.getText());
		ClientProva.clicca(b.btnSalva);
		assertEquals(1, b.grdBiglietti.GetRowCount());
		assertEquals(1, ClientProva.sql("select * from tbigliettisupratica where praId = ? and sbiid = ?", praID, sbiID).size());
	}

	@Test
	void serieBigliettiAggiuntaDallaPratica() throws Exception {
		ClientProva.entra();
		fPratica p = gruppoAperto("160002", "R16B");
		// A second supplier that appears in none of the pratica's services.
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('V160002', 'VETTORE 160002')");
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'V160002'").get(0).get("forid");
		ClientProva.clicca(p.btnBiglietti);
		fBigliettiSuPratica b = ClientProva.attendiSchermata(fBigliettiSuPratica.class);
		ClientProva.clicca(b.btnNuovoSerieBiglietti);
		fSerieBiglietti f = ClientProva.attendiSchermata(fSerieBiglietti.class);
		ImpostazioniGeneraliTest.scegli(f.cmbFornitore, "VETTORE 160002");
		ImpostazioniGeneraliTest.scegli(f.cmbServizio, "Biglietteria aerea");
		ClientProva.scrivi(f.stxSerie, "S16");
		ClientProva.scrivi(f.snuDalNum, "500");
		// The series starts at 500 and holds 10 numbers.
		ClientProva.scrivi(f.snuNum, "10");
		ClientProva.clicca(f.btnSalva);
		Object sbiID = ClientProva.sql("select sbiID from tseriebiglietti where sbiSerie = 'S16'").get(0).get("sbiid");
		ClientProva.clicca(f.btnUscita);
		ClientProva.attendiSchermata(fBigliettiSuPratica.class);
		// al ritorno la serie nuova e' nell'elenco delle serie, e il suo fornitore tra i fornitori
		assertTrue(ClientProva.edt(() -> ClientProva.indiceVoce(b.cmbSerieBiglietti, "VETTORE 160002")) >= 0);
		ClientProva.scegli(b.cmbFornitore, "VETTORE 160002");
		DatiFatture.scegli(b.cmbSerieBiglietti, sbiID);
		assertEquals("S16", b.stxSerie.getText());
		ClientProva.clicca(b.btnSalva);
		// The ticket row stores the carrier's code as "FO" plus its forID.
		assertEquals(1, ClientProva.sql("select * from tbigliettisupratica where sbiid = ? and forCode = ?", sbiID, "FO" + forID).size());
	}

	@Test
	void statoPraticaSbloccoEStampa() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R30", "MARRONI EZIO");
		Integer praID = DatiPratiche.pratica("300001", cliID, "PRATICA ESPORTATA");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('H300001', 'HOTEL CENTRALE')");
		// The service is already marked exported to general accounting and carries a 40 supplier
		// commission.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serCommissioneFornitore, forID, esportatoincoge)"
				+ " select ?, 5, 400, 40, forID, 1 from tfornitori where forCodice = 'H300001'", praID);
		fPratica p = DatiPratiche.apri("300001");
		ClientProva.clicca(p.btnStatoPratica);
		fStatoPratica s = ClientProva.attendiSchermata(fStatoPratica.class);
		// Two rows: the single service plus the totals row, as in the hundred-services test below.
		assertEquals(2, s.grdVendite.table.getRowCount());
		// getSafeValue is run on the Swing thread through edt, reading supplier name and service
		// type of the first row.
		assertEquals("HOTEL CENTRALE", ClientProva.edt(() -> s.boLogic.getSafeValue(s.grdVendite.table.getValueAt(0, 0))));
		assertEquals("Hotel", ClientProva.edt(() -> s.boLogic.getSafeValue(s.grdVendite.table.getValueAt(0, 1))));

		ClientProva.dimenticaAperti();
		ClientProva.clicca(s.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.contains("sReport=RiepilogoFornitori"), indirizzo);

		// sblocco: due conferme, poi i servizi tornano da esportare e la pratica si ricarica
		ClientProva.clicca(s.btnSbloccaPratica);
		// Three dialogs in turn: a question answered with Esegui, a second Esegui, then OK on the
		// outcome.
		assertTrue(ClientProva.rispondi("Esegui").contains("Sbloccare la pratica"));
		ClientProva.rispondi("Esegui");
		assertTrue(ClientProva.rispondi("OK").contains("sbloccata"));
		// After unlocking the service's export flag reads false.
		assertEquals(Boolean.FALSE, ClientProva.sql("select esportatoincoge from tservizi where praID = ?", praID).get(0).get("esportatoincoge"));
	}

	@Test
	void visualizzazioneServiziTotaliEStampa() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R31", "ARANCIO LIA");
		Integer praID = DatiPratiche.pratica("310001", cliID, "RIEPILOGO SERVIZI");
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serRicarico, serDiritti) values (?, 5, 500, 20, 10)", praID);
		// The figures below agree with 500 + 100 = 600 for the services, 20 + 10 + 15 = 45 for the
		// profit and 600 + 20 + 10 = 630 for the pratica.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serCommissioneFornitore) values (?, 8, 100, 15)", praID);
		fPratica p = DatiPratiche.apri("310001");
		ClientProva.clicca(p.btnVisualizzaServizi);
		fVisualizzazioneServizi v = ClientProva.attendiSchermata(fVisualizzazioneServizi.class);
		ClientProva.aspetta("servizi", () -> v.grdVisualizzazioneServiziPratica.GetRowCount() == 2);
		// attendiEdt lets pending Swing work finish, so the totals are read after the grid filled
		// them.
		ClientProva.attendiEdt();
		assertEquals(0, new java.math.BigDecimal("600").compareTo(v.snuTotaleServizi.getValueAsBigDecimal()));
		assertEquals(0, new java.math.BigDecimal("45").compareTo(v.snuUtile.getValueAsBigDecimal()));
		assertEquals(0, new java.math.BigDecimal("630").compareTo(v.snuImportoPratica.getValueAsBigDecimal()));

		ClientProva.dimenticaAperti();
		ClientProva.clicca(v.btnStampaRiepilogo);
		String indirizzo = ClientProva.attendiAperto();
		// The report address must name the report and contain the pratica key.
		assertTrue(indirizzo.contains("sReport=RiepilogoServizi") && indirizzo.contains(String.valueOf(praID)), indirizzo);
	}

	@Test
	void mastriniPratica() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R32", "BLU MARCO");
		Integer praID = DatiPratiche.pratica("320001", cliID, "MASTRINI");
		ClientProva.esegui("insert into tpianoconti (pcoDescrizione) values ('CLIENTE BLU MARCO')");
		// The two accounts carry only a description.
		ClientProva.esegui("insert into tpianoconti (pcoDescrizione) values ('RICAVI VENDITA PACCHETTI')");
		Object cliente = ClientProva.sql("select pcoID from tpianoconti where pcoDescrizione = 'CLIENTE BLU MARCO'").get(0).get("pcoid");
		Object ricavi = ClientProva.sql("select pcoID from tpianoconti where pcoDescrizione = 'RICAVI VENDITA PACCHETTI'").get(0).get("pcoid");
		// Movement number 7 dated today on the pratica, with its causale text.
		ClientProva.esegui("insert into tmovimenti (filID, praId, movNumero, movDataRegistrazione, movDescrizioneCausale) values (1, ?, 7, curdate(), 'VENDITA PRATICA')", praID);
		Object movID = ClientProva.sql("select movID from tmovimenti where praId = ?", praID).get(0).get("movid");
		ClientProva.esegui("insert into tmovimenticorpo (movID, pcoIDDare, mcoImportoDare) values (?, ?, 500)", movID, cliente);
		// The two lines balance: 500 in debit on the customer account and 500 in credit on
		// revenue.
		ClientProva.esegui("insert into tmovimenticorpo (movID, pcoIDAvere, mcoImportoAvere) values (?, ?, 500)", movID, ricavi);

		fPratica p = DatiPratiche.apri("320001");
		ClientProva.clicca(p.btnMastriniPratica);
		fMastriniPratica m = ClientProva.attendiSchermata(fMastriniPratica.class);
		ClientProva.clicca(m.btnElabora);
		// per ogni conto la testata, il movimento e i totali
		assertEquals(6, m.grdMastrini.table.getRowCount());
		// Row 0 is the first account's header and ends with its description.
		assertTrue(ClientProva.edt(() -> String.valueOf(m.grdMastrini.table.getCellValue(0, 0))).endsWith(" CLIENTE BLU MARCO"));
		// Column 6 of the movement row holds the causale text.
		assertTrue(ClientProva.edt(() -> String.valueOf(m.grdMastrini.table.getCellValue(1, 6))).contains("VENDITA PRATICA"));
		ClientProva.dimenticaAperti();
		ClientProva.clicca(m.btnStampa);
		assertTrue(ClientProva.attendiAperto().contains("sReport=Mastrini"));
	}

	@Test
	void documenti() throws Exception {
		ClientProva.entra();
		java.io.File locale = new java.io.File(System.getProperty("user.home"), "Contratto Viaggio.txt");
		// A file of 40000 zero bytes in the user's home folder, which the tree below must list
		// under its root.
		java.nio.file.Files.write(locale.toPath(), new byte[40000]);
		Integer cliID = DatiPratiche.cliente("R28", "ROSA ADA");
		Integer praID = DatiPratiche.pratica("280001", cliID, "DOCUMENTI");
		fPratica p = DatiPratiche.apri("280001");
		ClientProva.clicca(p.btnDocumenti);
		fDocumenti d = ClientProva.attendiSchermata(fDocumenti.class);
		assertEquals(0, d.lstDocuments.getModel().getSize());

		ClientProva.usabile(d.tree);
		// The selection is made on the Swing thread, choosing the root's child whose label
		// contains the file name.
		ClientProva.edt(() -> {
			javax.swing.tree.DefaultMutableTreeNode radice = (javax.swing.tree.DefaultMutableTreeNode) d.tree.getModel().getRoot();
			for (int i = 0; i < radice.getChildCount(); i++) {
				javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) radice.getChildAt(i);
				if (n.toString().contains("Contratto Viaggio.txt"))
					d.tree.setSelectionPath(new javax.swing.tree.TreePath(n.getPath()));
			}
		});
		ClientProva.clicca(d.btnAggiungi);
		assertEquals(1, d.lstDocuments.getModel().getSize());
		// The server stores the upload under documenti/company/pratiche/praID, with the name in
		// lower case and without spaces.
		java.io.File remoto = new java.io.File(ClientProva.server.getDatabase().getDirDati(), "documenti/" + ClientProva.AZIENDA + "/pratiche/" + praID + "/contrattoviaggio.txt");
		// The stored size must equal the 40000 bytes written.
		assertEquals(40000, remoto.length());

		ClientProva.clicca(d.btnRemove);
		// Remove with nothing selected only shows a message asking to select.
		assertTrue(ClientProva.rispondi("OK").contains("Selezionare"));
		ClientProva.usabile(d.lstDocuments);
		ClientProva.edt(() -> d.lstDocuments.setSelectedIndex(0));
		ClientProva.clicca(d.btnRemove);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, d.lstDocuments.getModel().getSize());
		// Confirmed removal also deletes the file on the server.
		assertTrue(!remoto.exists());
		locale.delete();
	}

	/** apre la schermata come la apre il viaggio: i parametri della pratica piu' i suoi **/
	static <T extends controls.GpsPanel> T apriDalViaggio(fPratica p, String schermata, Class<T> classe, Object... coppie) throws Exception {
		// coppie is read as key, value, key, value, so an odd count throws at coppie[i + 1]; the
		// pairs are put into the table returned by getParameters and passed to OpenPanelAdd on the
		// Swing thread.
		java.util.Hashtable par = ClientProva.edt(() -> p.boLogic.getParameters());
		for (int i = 0; i < coppie.length; i += 2)
			par.put(coppie[i], coppie[i + 1]);
		ClientProva.edt(() -> fMain.frame.stack.OpenPanelAdd(schermata, par));
		return ClientProva.attendiSchermata(classe);
	}

	@Test
	void costiAccessori() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R11", "CELESTE IDA");
		Integer praID = DatiPratiche.pratica("110001", cliID, "COSTI ACCESSORI");
		fPratica p = DatiPratiche.apri("110001");
		fCostiAccessoriPratica c = apriDalViaggio(p, "fCostiAccessoriPratica", fCostiAccessoriPratica.class);
		ClientProva.scrivi(c.stxDescrizione, "TRANSFER AEROPORTO");
		ClientProva.clicca(c.btnSalva);
		// A description without an amount is refused as missing required fields.
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		ClientProva.scrivi(c.snuImporto, "35,50");
		ClientProva.clicca(c.btnSalva);
		assertEquals(1, c.grdADVgp09.GetRowCount());
		List<Map<String, Object>> db = ClientProva.sql("select cacImporto, filID from tcostiaccessori where praID = ?", praID);
		// "35,50" typed with the decimal comma is stored as 35.50, on branch 1.
		assertEquals(0, new java.math.BigDecimal("35.50").compareTo((java.math.BigDecimal) db.get(0).get("cacimporto")));
		assertEquals(1, db.get(0).get("filid"));
		ClientProva.seleziona(c.grdADVgp09, 0);
		ClientProva.clicca(c.btnElimina);
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tcostiaccessori where praID = ?", praID).size());
	}

	@Test
	void datiContratto() throws Exception {
		ClientProva.entra();
		// Two special requests, so the contract screen lists two rows to tick.
		ClientProva.esegui("insert into trichiesteparticolari (rpaCodice, rpaDescrizione) values ('VEG', 'PASTI VEGETARIANI'), ('BAM', 'CULLA IN CAMERA')");
		ClientProva.esegui("insert into tassicurazionifacoltative (afaCodice, afaDescrizione) values ('ANN', 'ANNULLAMENTO')");
		Integer cliID = DatiPratiche.cliente("R12", "INDACO UGO");
		Integer praID = DatiPratiche.pratica("120001", cliID, "DATI CONTRATTO");
		Integer viaID = DatiPratiche.servizio(praID, 6, "1500.00");
		fPratica p = DatiPratiche.apri("120001");
		// viaID and serID both get the service key; nights and booking code arrive as parameters
		// and must fill the matching fields.
		fDatiContratto d = apriDalViaggio(p, "fDatiContratto", fDatiContratto.class, "viaID", viaID, "serID", viaID, "notti", Integer.valueOf(7), "CodiceElettronicoPrenotazione", "ABC123");
		assertEquals(7, ((Number) d.snuNottiPreviste.getValue()).intValue());
		assertEquals("ABC123", d.stxCodiceElettronicoPrenotazione.getText());
		assertEquals(2, d.grdRichiesteParticolari.table.getRowCount());
		// Row order is not fixed, so the 'VEG' row is found by its code in column 1.
		int riga = "VEG".equals(d.grdRichiesteParticolari.table.GetValueAt(0, 1)) ? 0 : 1;
		// Column 0 is the tick box of the request.
		ClientProva.cella(d.grdRichiesteParticolari.table, riga, 0, Boolean.TRUE);
		ClientProva.scrivi(d.stxDescrizioneCatalogo, "ESTATE AL MARE");
		ClientProva.clicca(d.btnSalva);
		List<Map<String, Object>> db = ClientProva.sql("select dcoRichiesteParticolari, dcoDescrizioneCatalogo, dcoNottiPreviste from tdaticontratto where viaID = ?", viaID);
		assertEquals(1, db.size());
		Object vegID = ClientProva.sql("select rpaID from trichiesteparticolari where rpaCodice = 'VEG'").get(0).get("rpaid");
		// With only one request ticked, the stored list is just that request's key as text.
		assertEquals(String.valueOf(vegID), db.get(0).get("dcorichiesteparticolari"));
		assertEquals("ESTATE AL MARE", db.get(0).get("dcodescrizionecatalogo"));
		assertEquals(7, db.get(0).get("dconottipreviste"));
		// The tick is still set after saving.
		assertEquals(Boolean.TRUE, d.grdRichiesteParticolari.table.GetValueAt(riga, 0));
	}

	@Test
	void statoPraticaEliminaDirittiSenzaFattura() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R30D", "OCRA LINO");
		Integer praID = DatiPratiche.pratica("300002", cliID, "DIRITTI SENZA FATTURA");
		// praDirFatt starts at 6; after the deletion it must read 1.
		ClientProva.esegui("update tpratiche set praDirFatt = 6 where praID = ?", praID);
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('V300002', 'AGENZIA VISTI')");
		// A service of type 8 with 15 of fees and no invoice.
		ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, serDiritti, forID) select ?, 8, 80, 15, forID from tfornitori where forCodice = 'V300002'", praID);
		fPratica p = DatiPratiche.apri("300002");
		ClientProva.clicca(p.btnStatoPratica);
		fStatoPratica s = ClientProva.attendiSchermata(fStatoPratica.class);
		assertTrue(s.btnEliminaDiritti.isEnabled());
		ClientProva.clicca(s.btnEliminaDiritti);
		// Three dialogs in turn: Elimina on the warning, Esegui, then OK on the outcome.
		assertTrue(ClientProva.rispondi("Elimina").contains("diritti senza fattura"));
		ClientProva.rispondi("Esegui");
		assertTrue(ClientProva.rispondi("OK").contains("Diritti eliminati"));
		// The service's fees are back to zero.
		assertEquals(0, java.math.BigDecimal.ZERO.compareTo((java.math.BigDecimal) ClientProva.sql("select serDiritti from tservizi where praID = ?", praID).get(0).get("serdiritti")));
		assertEquals(1, ClientProva.sql("select praDirFatt from tpratiche where praID = ?", praID).get(0).get("pradirfatt"));
	}

	@Test
	void statoPraticaConPiuDiCentoServizi() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R30C", "BIANCHI NELLO");
		Integer praID = DatiPratiche.pratica("300003", cliID, "CENTOCINQUE SERVIZI");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('H300003', 'HOTEL DEL LAGO')");
		// 105 services with amounts 1 to 105, more than one page of 100.
		for (int i = 1; i <= 105; i++)
			ClientProva.esegui("insert into tservizi (praID, tseID, serImportoVendita, forID) select ?, 5, ?, forID from tfornitori where forCodice = 'H300003'", praID, i);
		fPratica p = DatiPratiche.apri("300003");
		ClientProva.clicca(p.btnStatoPratica);
		fStatoPratica s = ClientProva.attendiSchermata(fStatoPratica.class);
		// la seconda pagina (oltre 100 servizi) si aggiunge alla prima: 105 righe e quella dei totali
		assertEquals(106, s.grdVendite.table.getRowCount());
		// Row 104 is the 105th service, amount 105.
		assertEquals(0, new java.math.BigDecimal(105).compareTo((java.math.BigDecimal) ClientProva.edt(() -> s.grdVendite.table.GetValueAt(104, 2))));
		// The totals row is 1 + 2 + … + 105 = 105 × 106 / 2 = 5565.
		assertEquals(0, new java.math.BigDecimal(5565).compareTo((java.math.BigDecimal) ClientProva.edt(() -> s.grdVendite.table.GetValueAt(105, 2))));
	}
}
