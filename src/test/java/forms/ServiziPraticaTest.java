/*
 * Drives the service forms that open from a pratica window, end to end, and checks both the saved
 * tservizi rows and the totals that fPratica shows after each form closes. A test either opens an
 * empty pratica with apriPratica and fills a form by hand, or seeds rows first with
 * preparaPratica, nuovoServizio and plain SQL, then opens it with apriPraticaPreparata.
 * ServiziProva.praID is the shared state: servizio and nuovoServizio both read it, so tests that
 * move between two pratiche reassign it before every insert or open. Money is compared only
 * through importo, so a database decimal and a widget number of equal value match whatever their
 * scale.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * i servizi di una pratica aperti dalla pratica (fPratica): biglietti aerei con scali, void,
 * congiunti e dati commerciali, ferroviari e marittimi, hotel e voucher, noleggi, varie, storni,
 * viaggi a netto (GENERA e quote) e a commissione, partecipanti, sistemazioni e mezzi, incassi.
 * Ogni servizio salvato entra nei totali della pratica al ritorno.
 */
public class ServiziPraticaTest {

	static BigDecimal importo(Object valore) {
		// Goes through toString so any numeric type, or a numeric string, is accepted; e.g. an
		// Integer 300 and a BigDecimal 300.0000 both become 300.00, and a null value throws before
		// any comparison.
		return new BigDecimal(valore.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/** oggi piu' i giorni dati, per le colonne date dei servizi preparati con SQL **/
	static java.sql.Date giorno(int giorni) {
		// Built from the local calendar day, so giorno(0) is today and giorno(3) is three days
		// later, without time of day.
		return java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(giorni));
	}

	static Map<String, Object> servizio(int tseID) throws Exception {
		// Service rows are found by pratica and service type (tseID), not by serID, because the
		// form assigns the id; the map keys are read in lower case throughout the tests.
		List<Map<String, Object>> r = ClientProva.sql("select * from tservizi where praID = ? and tseID = ?", ServiziProva.praID, tseID);
		// Exactly one service of that type must exist, so a test that saves two services of one
		// type cannot use this helper and queries tservizi directly.
		assertEquals(1, r.size());
		return r.get(0);
	}

	static int nuovoServizio(String colonne, Object... valori) throws Exception {
		// The extra leading "?" is for praID, which is always the first column; e.g. two values
		// give "?, ?, ?" for "praID, tseID, forID".
		StringBuilder par = new StringBuilder("?");
		for (int i = 0; i < valori.length; i++)
			par.append(", ?");
		// praID goes first and the caller's values follow in order, so values must match colonne
		// one to one.
		Object[] tutti = new Object[valori.length + 1];
		tutti[0] = ServiziProva.praID;
		System.arraycopy(valori, 0, tutti, 1, valori.length);
		// colonne is pasted into the statement text, so it must hold column names only; all values
		// go through placeholders.
		ClientProva.esegui("insert into tservizi (praID, " + colonne + ") values (" + par + ")", tutti);
		// The new id is read back as the highest serID, so it is the inserted row only while no
		// higher serID exists; the test at the end that forces serID passes a key above every
		// existing one.
		return ServiziProva.intero("select max(serID) from tservizi");
	}

	@Test
	void bigliettoAereoConScaliSsingEVoid() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		ClientProva.clicca(p.btnTicketAerei);
		fTktAerei t = ClientProva.attendiSchermata(fTktAerei.class);
		RicercheTest.cercaEScegli(RicercheTest.campo(t.snuFornitore, "stxDescrizione"), "ALITALIA", "fornitori");
		ServiziProva.scegli(t.cmbSerieBiglietto, () -> t.cmbSerieBiglietto.setValue("0555"));
		ServiziProva.digita(t.stxNumeroBiglietto, "1234567890");
		// Every form in these tests gets the shared statistic code from ServiziProva.cstID before
		// saving.
		ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ServiziProva.scegli(t.cmbScalo1, () -> t.cmbScalo1.setValue("FCO"));
		ServiziProva.scegli(t.cmbScalo2, () -> t.cmbScalo2.setValue("JFK"));
		ServiziProva.digita(t.snuImportoVendita, "300");
		ClientProva.clicca(t.chkFattura);
		ClientProva.clicca(t.btnSalva);
		// The save with Fattura ticked raises a message mentioning the single service; its text is
		// checked before the row is read.
		assertTrue(ClientProva.rispondi("OK").contains("servizio singolo"));

		// Air tickets are service type 1.
		Map<String, Object> s = servizio(1);
		// Destination "C" is stored even though only the two airports and the supplier were
		// filled, so it comes from the form itself.
		assertEquals("C", s.get("taedestinazione"));
		assertEquals(importo(300), importo(s.get("serimportovendita")));
		// Stopovers sit in their own table keyed by serID; ordering by tasID and joining the
		// values gives "[FCO, JFK]", which proves both were saved in the order picked.
		assertEquals("[FCO, JFK]", ClientProva.sql("select tasAeroporto from ttktaereiscali where serID = ? order by tasID", s.get("serid")).stream().map(r -> r.get("tasaeroporto")).toList().toString());
		// The Fattura box on a ticket also marks the whole pratica as single service (praSsing).
		assertEquals(Boolean.TRUE, ClientProva.sql("select praSsing from tpratiche where praID = ?", ServiziProva.praID).get(0).get("prassing"));
		// Reopening the saved row must reload the second stopover into its combo.
		ClientProva.doppioClic(t.grdTicketAerei, 0);
		assertEquals("JFK", t.cmbScalo2.getValue());
		ClientProva.clicca(t.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		// The pratica refreshes its totals on return: one ticket of 300 gives a services total of
		// 300.
		assertEquals(importo(300), importo(p.snuTotaleServizi.getValue()));

		ClientProva.clicca(p.btnTicketAerei);
		fTktAerei t2 = ClientProva.attendiSchermata(fTktAerei.class);
		// Void acts on the selected row; the form is opened again so the grid reloads the saved
		// ticket.
		ClientProva.seleziona(t2.grdTicketAerei, 0);
		ClientProva.clicca(t2.btnVoid);
		ClientProva.rispondi("OK");
		s = servizio(1);
		assertEquals(Boolean.TRUE, s.get("taevoid"));
		// A voided ticket keeps its row but its sale amount drops to zero, so the pratica total
		// also returns to 0 below.
		assertEquals(importo(0), importo(s.get("serimportovendita")));
		ClientProva.clicca(t2.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		assertEquals(importo(0), importo(p.snuTotaleServizi.getValue()));
	}

	@Test
	void bigliettoAereoCongiuntoEDatiCommerciali() throws Exception {
		ServiziProva.preparaPratica();
		// Each lookup table gets one row, and its id is read back as the max id once the dialog is
		// open.
		ClientProva.esegui("insert into tmotivazionitariffa (mtaCodice, mtaDescrizione) values ('P', 'TARIFFA PROMO')");
		ClientProva.esegui("insert into tclassiticket (ctkCodice, ctkDescrizione) values ('Y', 'ECONOMY')");
		ClientProva.esegui("insert into tdestinazioni (desCodice, desDescrizione) values ('USA', 'STATI UNITI')");
		// Destination "I" and type "N" are given explicitly because this ticket bypasses the form;
		// sale amount 300 is the base for the fare difference checked below.
		nuovoServizio("tseID, forID, cstID, taeDestinazione, taeTipo, taeSerieBiglietto, taeNumeroBiglietto, taePasseggero, taeDataEmissione, taeDataPartenza, serImportoVendita",
				1, ServiziProva.forID, ServiziProva.cstID, "I", "N", "0555", "100200", "MARIO BIANCHI", giorno(0), giorno(0), 300);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnTicketAerei);
		fTktAerei t = ClientProva.attendiSchermata(fTktAerei.class);
		ClientProva.doppioClic(t.grdTicketAerei, 0);
		ClientProva.clicca(t.btnGestioneCommerciale);
		fGestioneCommerciale g = ClientProva.attendiSchermata(fGestioneCommerciale.class);
		int mta = ServiziProva.intero("select max(mtaID) from tmotivazionitariffa");
		int ctk = ServiziProva.intero("select max(ctkID) from tclassiticket");
		int des = ServiziProva.intero("select max(desID) from tdestinazioni");
		ServiziProva.scegli(g.cmbMotivazioneTariffa, () -> g.cmbMotivazioneTariffa.setValue(mta));
		ServiziProva.scegli(g.cmbClasseTkt, () -> g.cmbClasseTkt.setValue(ctk));
		ServiziProva.scegli(g.cmbDestinazione, () -> g.cmbDestinazione.setValue(des));
		ServiziProva.digita(g.snuTariffaRiferimento, "350");
		// Difference is reference fare minus sale: 350 - 300 = 50, computed as soon as the
		// reference is typed.
		assertEquals(importo(50), importo(g.snuDifferenza.getValue()));
		ClientProva.clicca(g.btnSalva);
		ClientProva.attendiSchermata(fTktAerei.class);
		// The commercial dialog only fills the ticket form; nothing reaches tservizi until the
		// ticket itself is saved here.
		ClientProva.clicca(t.btnSalva);
		Map<String, Object> s = servizio(1);
		assertEquals(mta, s.get("mtaid"));
		assertEquals(ctk, s.get("ctkid"));
		assertEquals(importo(350), importo(s.get("sertariffariferimento")));

		ClientProva.doppioClic(t.grdTicketAerei, 0);
		ClientProva.clicca(t.btnCongiunzioneBiglietti);
		fTktCongiunti c = ClientProva.attendiSchermata(fTktCongiunti.class);
		// The conjoined ticket form starts from the series of the open ticket, so only the number
		// is typed.
		assertEquals("0555", c.cmbSerieBigliettoCongiunto.getValue());
		ServiziProva.digita(c.stxNumeroBigliettoCongiunto, "100201");
		ClientProva.clicca(c.btnSalva);
		assertEquals(1, c.grdBigliettiCongiunti.GetRowCount());
		// Conjoined tickets are linked through taeID, which holds the serID of the parent ticket.
		assertEquals(1, ClientProva.sql("select * from ttktcongiunti where taeID = ? and tcoNumero = '100201'", s.get("serid")).size());
		ClientProva.clicca(c.btnUscita);
		ClientProva.attendiSchermata(fTktAerei.class);
		// Column 6 of the ticket grid counts conjoined tickets, one after this save.
		assertEquals(1, t.grdTicketAerei.GetValueAt(0, 6));
	}

	@Test
	void bigliettoFerroviarioConPasseggeroPredefinito() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		ClientProva.clicca(p.btnTicketFerroviari);
		fTktFerroviari t = ClientProva.attendiSchermata(fTktFerroviari.class);
		RicercheTest.cercaEScegli(RicercheTest.campo(t.snuFornitore, "stxDescrizione"), "ALITALIA", "fornitori");
		ServiziProva.scegli(t.cmbTipo, () -> t.cmbTipo.setValue("ORD"));
		ServiziProva.scegli(t.cmbSerieBiglietto, () -> t.cmbSerieBiglietto.setValue("TI"));
		ServiziProva.digita(t.stxNumeroBiglietto, "100200");
		ServiziProva.digita(t.stxItinerario, "ROMA MILANO");
		ServiziProva.scegli(t.cmbPasseggero, () -> t.cmbPasseggero.setValue("MARIO BIANCHI"));
		ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ServiziProva.digita(t.snuImportoVendita, "80");
		ClientProva.clicca(t.btnSalva);
		// Rail tickets are service type 2, itinerary and type land in tfe columns.
		Map<String, Object> s = servizio(2);
		assertEquals("ROMA MILANO", s.get("tfeitinerario"));
		assertEquals("ORD", s.get("tfetipo"));

		// un biglietto senza partecipanti riceve il cliente come partecipante (EntityManagement/insert)
		ClientProva.doppioClic(t.grdTicketFerroviari, 0);
		// The participant row ties to the service twice, as serID and viaID, and its name comes
		// from the ticket passenger, since none was added by hand.
		List<Map<String, Object>> par = ClientProva.sql("select parCognomeNome, viaID from tpartecipanti where serID = ?", s.get("serid"));
		assertEquals(1, par.size());
		assertEquals("MARIO BIANCHI", par.get(0).get("parcognomenome"));
		ClientProva.clicca(t.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		// 80 from this single rail ticket is the whole services total.
		assertEquals(importo(80), importo(p.snuTotaleServizi.getValue()));
	}

	@Test
	void partecipantiAssociatiEPasseggeriDelCliente() throws Exception {
		ServiziProva.preparaPratica();
		// la pratica e' di un cliente commerciale, con un passeggero di Clienti -> Passeggeri (che non ha l'eta')
		int cli = ClientiTest.cliente("AGENZIA PAX", "01234567834");
		ClientiTest.passeggero("AGENZIA PAX", "P1", "VERDI LUCA");
		ClientProva.esegui("update tpratiche set cliID = ? where praID = ?", cli, ServiziProva.praID);
		int ser = nuovoServizio("tseID, forID, cstID, tfeDestinazione, tfeTipo, tfeSerieBiglietto, tfeNumeroBiglietto, tfePasseggero, tfeDataEmissione, tfeDataPartenza, serImportoVendita",
				2, ServiziProva.forID, ServiziProva.cstID, "N", "ORD", "TI", "100300", "MARIO BIANCHI", giorno(0), giorno(0), 80);
		// The seeded participant uses the new serID both as serID and as viaID, like the one the
		// form creates itself.
		ClientProva.esegui("insert into tpartecipanti (serID, viaID, parCognomeNome, parTipo) values (?, ?, 'MARIO BIANCHI', 0)", ser, ser);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnTicketFerroviari);
		fTktFerroviari t = ClientProva.attendiSchermata(fTktFerroviari.class);
		ClientProva.doppioClic(t.grdTicketFerroviari, 0);
		ClientProva.clicca(t.btnPartecipanti);
		fPartecipanti pa = ClientProva.attendiSchermata(fPartecipanti.class);
		ServiziProva.digita(pa.stxCognomeNome, "ROSSI ANNA");
		ServiziProva.digita(pa.stxTelefono, "0612345");
		ClientProva.clicca(pa.btnSalva);
		// Two rows: the seeded MARIO BIANCHI and the ROSSI ANNA just saved.
		assertEquals(2, pa.grdPartecipanti.GetRowCount());

		// ASSOCIA: il partecipante diventa un passeggero del cliente
		ClientProva.seleziona(pa.grdPartecipanti, 1);
		ClientProva.clicca(pa.btnAssocia);
		// The reply reports how many rows were updated; one means only the selected participant
		// was copied.
		assertTrue(ClientProva.rispondi("OK").contains("1 sono stati correttamente aggiornati"));
		List<Map<String, Object>> pcl = ClientProva.sql("select pclTelefonoAbitazione, pclEta from tpasseggericliente where cliID = ? and pclCognomeNome = 'ROSSI ANNA'", cli);
		assertEquals(1, pcl.size());
		// The phone typed on the participant lands in the client's home phone column.
		assertEquals("0612345", pcl.get(0).get("pcltelefonoabitazione"));

		// i passeggeri del cliente (due scelti insieme) si aggiungono come partecipanti
		ClientProva.clicca(pa.btnPaxAssociati);
		fPasseggeriAssociati pas = ClientProva.attendiSchermata(fPasseggeriAssociati.class);
		// Selecting row 0 first and then adding row 1 on the event thread leaves two rows
		// selected, so one Aggiungi adds both.
		ClientProva.seleziona(pas.grdPaxAssociati, 0);
		ClientProva.usabile(pas.grdPaxAssociati);
		ClientProva.edt(() -> pas.grdPaxAssociati.addRowSelectionInterval(1, 1));
		ClientProva.clicca(pas.btnAggiungi);
		ClientProva.attendiSchermata(fPartecipanti.class);
		// ROSSI ANNA now appears twice, the original participant plus the copy from the client
		// list; VERDI LUCA, who came only from the client, appears once.
		assertEquals(2, ClientProva.sql("select * from tpartecipanti where serID = ? and parCognomeNome = 'ROSSI ANNA'", ser).size());
		assertEquals(1, ClientProva.sql("select * from tpartecipanti where serID = ? and parCognomeNome = 'VERDI LUCA'", ser).size());

		// Elimina toglie il partecipante scelto
		ClientProva.seleziona(pa.grdPartecipanti, ClientProva.riga(pa.grdPartecipanti, 0, "VERDI LUCA"));
		ClientProva.clicca(pa.btnElimina);
		// The delete confirmation is answered with the Italian word for yes.
		ClientProva.rispondi("S\u00ec");
		assertEquals(0, ClientProva.sql("select * from tpartecipanti where serID = ? and parCognomeNome = 'VERDI LUCA'", ser).size());
	}

	@Test
	void bigliettoMarittimoEStorno() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		ClientProva.clicca(p.btnTicketMarittimi);
		fTktMarittimi t = ClientProva.attendiSchermata(fTktMarittimi.class);
		ServiziProva.scegli(t.cmbFornitore, () -> t.cmbFornitore.setValue(ServiziProva.forID));
		ServiziProva.scegli(t.cmbSerieBiglietto, () -> t.cmbSerieBiglietto.setValue("MOBY"));
		ServiziProva.digita(t.stxNumeroBiglietto, "5555");
		ServiziProva.digita(t.stxItinerario, "PIOMBINO PORTOFERRAIO");
		ServiziProva.scegli(t.cmbPasseggero, () -> t.cmbPasseggero.setValue("MARIO BIANCHI"));
		ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ServiziProva.digita(t.snuImportoVendita, "120");
		ClientProva.clicca(t.btnSalva);
		// Sea tickets are service type 3; the stored supplier code is checked against the one
		// picked by id.
		assertEquals("SRV1", servizio(3).get("forcodice"));

		ClientProva.doppioClic(t.grdTicketMarittimi, 0);
		ClientProva.clicca(t.btnStorno);
		fStorni s = ClientProva.attendiSchermata(fStorni.class);
		// Only the amount is set at first, so the save below must be refused.
		ServiziProva.digita(s.snuStornoTotale, "20");
		ClientProva.clicca(s.btnSalva);
		// The refusal names mandatory fields, and no storno is written yet.
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		ServiziProva.digita(s.stxMotivodellostorno, "RINUNCIA");
		// Called right before the slip button, so the address read next is the one this click
		// opens.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(s.btnBollaStorno);
		String bolla = ClientProva.attendiAperto();
		// The slip report takes the pratica id as its first parameter.
		assertTrue(bolla.contains("sReport=BollaDiStorno") && bolla.contains("par1=" + ServiziProva.praID), bolla);
		// Saving now succeeds because the reason is filled; the storno dialog closes back to the
		// sea ticket form.
		ClientProva.clicca(s.btnSalva);
		ClientProva.attendiSchermata(fTktMarittimi.class);
		Map<String, Object> m = servizio(3);
		assertEquals(Boolean.TRUE, m.get("serstornato"));
		assertEquals("RINUNCIA", m.get("sermotivostorno"));
		assertEquals(importo(20), importo(m.get("serimportostorno")));
		ClientProva.clicca(t.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		// The pratica shows the storno on its own and subtracts it: sale 120 - storno 20 = total
		// 100.
		assertEquals(importo(20), importo(p.snuStorno.getValue()));
		assertEquals(importo(100), importo(p.snuTotalePratica.getValue()));
	}

	/** due biglietti di una serie: il secondo ha il numero seguente del primo (l'ultimo utilizzato della serie) **/
	@Test
	void bigliettiMarittimiDiUnaSerieNumeriSeguenti() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		ClientProva.esegui("insert into tseriebiglietti (forID, tseID, sbiSerie, sbiDaNumero, sbiANumero) values (?, 3, 'M28', 7000, 7099)", ServiziProva.forID);
		ClientProva.clicca(p.btnTicketMarittimi);
		fTktMarittimi t = ClientProva.attendiSchermata(fTktMarittimi.class);
		// With no ticket yet in M28 the first proposal is the start of the range, 7000; after that
		// save the next one is 7001.
		for (String numero : new String[] { "7000", "7001" }) {
			ServiziProva.scegli(t.cmbFornitore, () -> t.cmbFornitore.setValue(ServiziProva.forID));
			ServiziProva.scegli(t.cmbSerieBiglietto, () -> t.cmbSerieBiglietto.setValue("M28"));
			// The number is not typed: choosing the series must fill it.
			assertEquals(numero, t.stxNumeroBiglietto.getText());
			ServiziProva.digita(t.stxItinerario, "PIOMBINO PORTOFERRAIO");
			ServiziProva.scegli(t.cmbPasseggero, () -> t.cmbPasseggero.setValue("MARIO BIANCHI"));
			ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
			ServiziProva.digita(t.snuImportoVendita, "50");
			ClientProva.clicca(t.btnSalva);
		}
		// Both tickets exist in the pratica under the two proposed numbers.
		assertEquals(2, ClientProva.sql("select * from tservizi where praID = ? and tmaSerieBiglietto = 'M28' and tmaNumeroBiglietto in ('7000', '7001')", ServiziProva.praID).size());
	}

	/** un numero gia' di un altro biglietto marittimo: il salvataggio chiede se forzarlo, No non salva, Si' salva (una volta) **/
	@Test
	void bigliettoMarittimoConNumeroGiaUtilizzato() throws Exception {
		// Saving number 5558 twice in one series: the duplicate check warns and asks whether to
		// force.
		ServiziProva.preparaPratica();
		nuovoServizio("tseID, forID, cstID, tmaDestinazione, tmaSerieBiglietto, tmaNumeroBiglietto, tmaPasseggero, tmaDataEmissione, tmaDataPartenza",
				3, ServiziProva.forID, ServiziProva.cstID, "N", "MOBY", "5558", "MARIO BIANCHI", giorno(0), giorno(0));
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnTicketMarittimi);
		fTktMarittimi t = ClientProva.attendiSchermata(fTktMarittimi.class);
		// il salvataggio non riuscito svuota la schermata: il biglietto si compila ogni volta
		for (String risposta : new String[] { "No", "S\u00ec" }) {
			ServiziProva.scegli(t.cmbFornitore, () -> t.cmbFornitore.setValue(ServiziProva.forID));
			ServiziProva.scegli(t.cmbSerieBiglietto, () -> t.cmbSerieBiglietto.setValue("MOBY"));
			ServiziProva.digita(t.stxNumeroBiglietto, "5558");
			ServiziProva.scegli(t.cmbPasseggero, () -> t.cmbPasseggero.setValue("MARIO BIANCHI"));
			ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
			ServiziProva.digita(t.snuImportoVendita, "120");
			ClientProva.clicca(t.btnSalva);
			// The first message states the number is already used; the second one asks whether to
			// force and gets the loop's answer.
			assertTrue(ClientProva.rispondi("OK").contains("utilizzato"));
			assertTrue(ClientProva.rispondi(risposta).contains("Forzare il salvataggio"));
			// forzato vale per quel salvataggio: il biglietto non resta senza controllo
			assertEquals(risposta.equals("No") ? 1 : 2, ClientProva.sql("select * from tservizi where tmaNumeroBiglietto = '5558' and not ifnull(bypassTicketCheck, 0)").size());
		}
	}

	@Test
	void bigliettoMarittimoVoid() throws Exception {
		ServiziProva.preparaPratica();
		// Sale 120 and client commission 10 are the values the void must reset to 0.
		nuovoServizio("tseID, forID, cstID, tmaDestinazione, tmaSerieBiglietto, tmaNumeroBiglietto, tmaPasseggero, tmaDataEmissione, tmaDataPartenza, serImportoVendita, serCommissioneCliente, serImportoStorno",
				3, ServiziProva.forID, ServiziProva.cstID, "N", "MOBY", "5556", "MARIO BIANCHI", giorno(0), giorno(0), 120, 10, 0);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnTicketMarittimi);
		fTktMarittimi t = ClientProva.attendiSchermata(fTktMarittimi.class);
		ClientProva.doppioClic(t.grdTicketMarittimi, 0);
		ClientProva.clicca(t.btnVoid);
		// The void message is answered and checked in the same call.
		assertTrue(ClientProva.rispondi("OK").contains("void"));
		Map<String, Object> s = servizio(3);
		assertEquals(Boolean.TRUE, s.get("tmavoid"));
		assertEquals(importo(0), importo(s.get("serimportovendita")));
		assertEquals(importo(0), importo(s.get("sercommissionecliente")));
		ClientProva.clicca(t.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		assertEquals(importo(0), importo(p.snuTotaleServizi.getValue()));
	}

	@Test
	void bigliettoMarittimoStornoConTasse() throws Exception {
		ServiziProva.preparaPratica();
		// tmaTasseComm 20 is the tax that the storno can refund as a separate amount.
		nuovoServizio("tseID, forID, cstID, tmaDestinazione, tmaSerieBiglietto, tmaNumeroBiglietto, tmaPasseggero, tmaDataEmissione, tmaDataPartenza, serImportoVendita, tmaTasseComm, serImportoStorno",
				3, ServiziProva.forID, ServiziProva.cstID, "N", "MOBY", "5557", "MARIO BIANCHI", giorno(0), giorno(0), 120, 20, 0);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnTicketMarittimi);
		fTktMarittimi t = ClientProva.attendiSchermata(fTktMarittimi.class);
		ClientProva.doppioClic(t.grdTicketMarittimi, 0);
		ClientProva.clicca(t.btnStorno);
		fStorni s = ClientProva.attendiSchermata(fStorni.class);
		ServiziProva.digita(s.snuStornoTotale, "100");
		ServiziProva.digita(s.snuStornoTasse, "20");
		// la data EC dello storno (fra due giorni) non e' quella dello storno (oggi)
		String dataEC = new java.text.SimpleDateFormat("dd/MM/yyyy").format(giorno(2));
		ServiziProva.digita(s.sdaDataECStorno, dataEC);
		ServiziProva.digita(s.stxMotivodellostorno, "RINUNCIA");
		ClientProva.clicca(s.btnSalva);
		ClientProva.attendiSchermata(fTktMarittimi.class);
		Map<String, Object> m = servizio(3);
		assertEquals(importo(100), importo(m.get("serimportostorno")));
		assertEquals(importo(20), importo(m.get("serstornotassecomm")));
		// The stored accounting date is compared by day only, against giorno(2).
		assertEquals(1, ClientProva.sql("select * from tservizi where serID = ? and date(serDataECStorno) = ?", m.get("serid"), giorno(2)).size());
		// riaperto, il biglietto stornato apre lo storno, che mostra le tasse stornate e la data EC
		ClientProva.doppioClic(t.grdTicketMarittimi, 0);
		fStorni s2 = ClientProva.attendiSchermata(fStorni.class);
		assertEquals(importo(20), importo(s2.snuStornoTasse.getValue()));
		// The date comes back in the same text form it was typed in.
		assertEquals(dataEC, s2.sdaDataECStorno.getText());
	}

	/** compila un hotel nuovo con le ultime tabelle inserite (camera, trattamento, prenotazione); restituisce il tipo camera **/
	static int compilaHotel(fHotel h, String importoNotte, String notti, String persone) throws Exception {
		ServiziProva.scegli(h.cmbFornitore, () -> h.cmbFornitore.setValue(ServiziProva.forID));
		ServiziProva.scegli(h.cmbPasseggero, () -> h.cmbPasseggero.setValue("MARIO BIANCHI"));
		// max id is read while the form is open, so it is the row the caller just inserted.
		int tca = ServiziProva.intero("select max(tcaID) from ttipicamera");
		int tho = ServiziProva.intero("select max(thoID) from ttrattamentihotel");
		int tpr = ServiziProva.intero("select max(tprID) from ttipiprenotazione");
		ServiziProva.scegli(h.cmbTipoCamera, () -> h.cmbTipoCamera.setValue(tca));
		ServiziProva.scegli(h.cmbTrattamento, () -> h.cmbTrattamento.setValue(tho));
		ServiziProva.scegli(h.cmbTipoPrenotaz, () -> h.cmbTipoPrenotaz.setValue(tpr));
		ServiziProva.scegli(h.cmbCodiceStatistico, () -> h.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ServiziProva.digita(h.snuImportoNotte, importoNotte);
		ServiziProva.digita(h.snuNotti, notti);
		ServiziProva.digita(h.snuNumeroPersone, persone);
		return tca;
	}

	@Test
	void hotelNellaSuaGriglia() throws Exception {
		ServiziProva.preparaPratica();
		ClientProva.esegui("insert into ttipicamera (tcaCodice, tcaDescrizione) values ('DBL', 'DOPPIA')");
		ClientProva.esegui("insert into ttrattamentihotel (thoCodice, thoDescrizione) values ('BB', 'PERNOTTAMENTO E COLAZIONE')");
		ClientProva.esegui("insert into ttipiprenotazione (tprCodice, tprDescrizione) values ('D', 'DIRETTA')");
		// The seeded service is an air ticket of 100, there only to test that the hotel grid
		// ignores it and that totals add up.
		nuovoServizio("tseID, forID, serImportoVendita, taePasseggero", 1, ServiziProva.forID, 100, "MARIO BIANCHI");
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnHotel);
		fHotel h = ClientProva.attendiSchermata(fHotel.class);
		// The grid starts empty although the pratica has a service.
		assertEquals(0, h.grdHotel.GetRowCount());
		// Price per night 90, 2 nights, 2 persons.
		int tca = compilaHotel(h, "90", "2", "2");
		ServiziProva.digita(h.stxDescrizione, "HOTEL ROMA");
		ClientProva.clicca(h.btnSalva);
		assertEquals(1, h.grdHotel.GetRowCount());
		Map<String, Object> s = servizio(5);
		// Sale is per night times nights times persons: 90 x 2 x 2 = 360.
		assertEquals(importo(360), importo(s.get("serimportovendita")));
		assertEquals(2, s.get("hotnotti"));
		assertEquals(tca, s.get("tcaid"));
		ClientProva.clicca(h.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		// Services total is the seeded ticket plus the hotel: 100 + 360 = 460.
		assertEquals(importo(460), importo(p.snuTotaleServizi.getValue()));
	}

	/**
	 * Fattura spuntata su un hotel nuovo: dopo il salvataggio la domanda SSING e' quella della casella spuntata; Annulla la toglie
	 * (anche all'hotel riaperto) e la schermata passa a un hotel nuovo. Spuntata con OK e poi tolta con Annulla, la casella resta
	 * spuntata e la pratica resta a servizio singolo: i noleggi sono rifiutati.
	 */
	@Test
	void hotelFatturatoSsingAnnullato() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		ClientProva.esegui("insert into ttipicamera (tcaCodice, tcaDescrizione) values ('TPL', 'TRIPLA')");
		ClientProva.esegui("insert into ttrattamentihotel (thoCodice, thoDescrizione) values ('FB', 'PENSIONE COMPLETA')");
		ClientProva.esegui("insert into ttipiprenotazione (tprCodice, tprDescrizione) values ('A', 'AGENZIA')");
		ClientProva.clicca(p.btnHotel);
		fHotel h = ClientProva.attendiSchermata(fHotel.class);
		// One night for one person at 80; amounts do not matter here, only the invoicing flag.
		compilaHotel(h, "80", "1", "1");
		ClientProva.clicca(h.chkFattura);
		ClientProva.clicca(h.btnSalva);
		// Cancelling the single-service question on a new hotel saves it without Fattura and
		// leaves the pratica not single service.
		assertTrue(ClientProva.rispondi("Annulla").contains("Il servizio verr\u00e0 fatturato come servizio singolo"));
		assertEquals(Boolean.FALSE, servizio(5).get("serfattura"));
		assertEquals(Boolean.FALSE, ClientProva.sql("select praSsing from tpratiche where praID = ?", ServiziProva.praID).get(0).get("prassing"));
		// No dialog may be left open after the cancelled question.
		assertEquals(List.of(), ClientProva.chiudiDialoghi());
		// The checkbox is read on the event thread and must be cleared in the form as well as in
		// the row.
		assertEquals(Boolean.FALSE, ClientProva.edt(() -> h.chkFattura.isSelected()));
		// Waits until the form is usable again before reopening the row.
		ClientProva.usabile(h.btnSalva);
		ClientProva.doppioClic(h.grdHotel, 0);
		assertEquals(Boolean.FALSE, ClientProva.edt(() -> h.chkFattura.isSelected()));

		// This time the question is confirmed, so the hotel and the pratica become invoiced.
		ClientProva.clicca(h.chkFattura);
		ClientProva.clicca(h.btnSalva);
		ClientProva.rispondi("OK");
		ClientProva.doppioClic(h.grdHotel, 0);
		// Unticking on the reopened hotel asks whether to stop invoicing; cancel is chosen.
		ClientProva.clicca(h.chkFattura);
		ClientProva.clicca(h.btnSalva);
		assertTrue(ClientProva.rispondi("Annulla").contains("non verr\u00e0 pi\u00f9 fatturato"));
		ClientProva.doppioClic(h.grdHotel, 0);
		// After that cancel the box stays ticked in the stored row.
		assertEquals(Boolean.TRUE, ClientProva.edt(() -> h.chkFattura.isSelected()));
		ClientProva.clicca(h.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		ClientProva.clicca(p.btnNoleggiAutoBus);
		// A single-service pratica refuses rentals: the rental button only shows the
		// already-invoiced message.
		assertTrue(ClientProva.rispondi("OK").contains("gi\u00e0 fatturato"));
	}

	@Test
	void voucherDiUnHotelStampato() throws Exception {
		ServiziProva.preparaPratica();
		ClientProva.esegui("insert into ttipicamera (tcaCodice, tcaDescrizione) values ('SGL', 'SINGOLA')");
		ClientProva.esegui("insert into ttrattamentihotel (thoCodice, thoDescrizione) values ('HB', 'MEZZA PENSIONE')");
		ClientProva.esegui("insert into ttipiprenotazione (tprCodice, tprDescrizione) values ('D', 'DIRETTA')");
		// Three nights at 100 for one person, sale 300; dates span three days to match.
		int ser = nuovoServizio("tseID, forID, cstID, tcaID, thoID, tprID, hotPasseggero, hotDescrizione, hotDataIn, hotDataOut, hotImportoNotte, hotNotti, hotNumeroPax, serImportoVendita",
				5, ServiziProva.forID, ServiziProva.cstID, ServiziProva.intero("select max(tcaID) from ttipicamera"), ServiziProva.intero("select max(thoID) from ttrattamentihotel"),
				ServiziProva.intero("select max(tprID) from ttipiprenotazione"), "MARIO BIANCHI", "HOTEL MILANO", giorno(0), giorno(3), 100, 3, 1, 300);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnHotel);
		fHotel h = ClientProva.attendiSchermata(fHotel.class);
		ClientProva.doppioClic(h.grdHotel, 0);
		ClientProva.clicca(h.btnVoucher);
		fVoucher v = ClientProva.attendiSchermata(fVoucher.class);
		ClientProva.clicca(v.btnNuovo);
		// The voucher service line shows the room type description.
		assertTrue(v.staServizio1.getText().contains("SINGOLA"), v.staServizio1.getText());
		// The voucher's supplier combo holds the code "FO" plus the supplier id, not the bare id.
		assertEquals("FO" + ServiziProva.forID, v.cmbFornitore.getValue());
		// Nights come from the hotel row.
		assertEquals(3, v.snuNotti.getValue());
		ClientProva.clicca(v.btnSalva);
		List<Map<String, Object>> vou = ClientProva.sql("select vouIntestatario, fvoID from tvoucher where serID = ?", ser);
		assertEquals(1, vou.size());
		// The holder of the voucher is the hotel passenger.
		assertEquals("MARIO BIANCHI", vou.get(0).get("vouintestatario"));

		ClientProva.doppioClic(v.grdVouchers, 0);
		// Cleared right before printing, so the address read next comes from the Stampa click.
		ClientProva.dimenticaAperti();
		ClientProva.clicca(v.btnStampa);
		String indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.contains("sReport=Voucher"), indirizzo);
		// The report address is also fetched, and its page must mention the voucher.
		assertTrue(ClientProva.pagina(indirizzo).contains("Voucher"));
		ClientProva.clicca(v.btnAnnulla);
	}

	@Test
	void noleggioSalvatoEdEliminato() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		ClientProva.esegui("insert into ttipinoleggio (tnoCodice, tnoDescrizione) values ('AUTO', 'AUTO A NOLEGGIO')");
		ClientProva.clicca(p.btnNoleggiAutoBus);
		fNoleggi t = ClientProva.attendiSchermata(fNoleggi.class);
		ServiziProva.scegli(t.cmbFornitore, () -> t.cmbFornitore.setValue(ServiziProva.forID));
		ServiziProva.scegli(t.cmbPasseggero, () -> t.cmbPasseggero.setValue("MARIO BIANCHI"));
		ServiziProva.digita(t.stxLuogoRitiro, "FIUMICINO");
		ServiziProva.digita(t.stxLuogoConsegna, "TERMINI");
		int tno = ServiziProva.intero("select max(tnoID) from ttipinoleggio");
		ServiziProva.scegli(t.cmbTipoNoleggio, () -> t.cmbTipoNoleggio.setValue(tno));
		ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ServiziProva.digita(t.snuImportoVendita, "150");
		ClientProva.clicca(t.btnSalva);
		// Rentals are service type 4.
		assertEquals("FIUMICINO", servizio(4).get("nolluogoritiro"));
		assertEquals(1, t.grdNoleggioAuto.GetRowCount());

		// eliminazione senza riga selezionata: il messaggio, niente cancellato
		ClientProva.usabile(t.grdNoleggioAuto);
		ClientProva.edt(() -> t.grdNoleggioAuto.clearSelection());
		ClientProva.clicca(t.btnElimina);
		// The message asks to select a row, and the rental is still there afterwards.
		assertTrue(ClientProva.rispondi("OK").contains("Selezionare"));
		ClientProva.seleziona(t.grdNoleggioAuto, 0);
		ClientProva.clicca(t.btnElimina);
		ClientProva.rispondi("S\u00ec");
		// After the confirmed delete the pratica has no services left.
		assertEquals(0, ClientProva.sql("select * from tservizi where praID = ?", ServiziProva.praID).size());
	}

	@Test
	void varieSalvate() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		ClientProva.clicca(p.btnVarie);
		fVarie v = ClientProva.attendiSchermata(fVarie.class);
		ServiziProva.scegli(v.cmbFornitore, () -> v.cmbFornitore.setValue(ServiziProva.forID));
		// il tipo che manca si crea dalla schermata e vi torna scelto; il fornitore resta quello
		ClientProva.clicca(v.btnNuovoTipoVarie);
		fTipiVarie t = ClientProva.attendiSchermata(fTipiVarie.class);
		// The type form is written to directly, not through the search helpers.
		ClientProva.scrivi(t.scoCodice, "ASS");
		ClientProva.scrivi(t.stxDescrizione, "ASSICURAZIONE");
		ClientProva.clicca(t.btnSalva);
		ClientProva.attendiSchermata(fVarie.class);
		int tva = ServiziProva.intero("select max(tvaID) from ttipivarie");
		// The new type is the newest tvaID, and it comes back already picked; combo values are
		// read on the event thread.
		assertEquals(tva, ((Number) ClientProva.edt(() -> v.cmbTipoVarie.getValue())).intValue());
		// Creating the type does not reset the supplier chosen before.
		assertEquals(ServiziProva.forID, ((Number) ClientProva.edt(() -> v.cmbFornitore.getValue())).intValue());
		ServiziProva.scegli(v.cmbPasseggero, () -> v.cmbPasseggero.setValue("MARIO BIANCHI"));
		ServiziProva.digita(v.stxDescrizione, "POLIZZA VIAGGIO");
		ServiziProva.scegli(v.cmbCodiceStatistico, () -> v.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ServiziProva.digita(v.snuImportoPerPax, "25");
		// 25 per person for 2 persons.
		ServiziProva.digita(v.snuPax, "2");
		ClientProva.clicca(v.btnSalva);
		// Miscellaneous services are type 8; sale is 25 x 2 = 50.
		Map<String, Object> s = servizio(8);
		assertEquals("POLIZZA VIAGGIO", s.get("vardescrizione"));
		assertEquals(importo(50), importo(s.get("serimportovendita")));
		ClientProva.clicca(v.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		assertEquals(importo(50), importo(p.snuTotaleServizi.getValue()));
	}

	@Test
	void stornoDiVarieSenzaSerieNeNumero() throws Exception {
		ServiziProva.preparaPratica();
		// Price 40 for one person, so the whole sale is 40.
		nuovoServizio("tseID, forID, cstID, varPasseggero, varDescrizione, varDataPartenza, varImportoPax, varNumeroPax, serImportoVendita", 8, ServiziProva.forID, ServiziProva.cstID,
				"MARIO BIANCHI", "TRANSFER AEROPORTO", giorno(0), 40, 1, 40);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnVarie);
		fVarie v = ClientProva.attendiSchermata(fVarie.class);
		ClientProva.doppioClic(v.grdVarie, 0);
		ClientProva.clicca(v.btnStorno);
		fStorni s = ClientProva.attendiSchermata(fStorni.class);
		// The storno form opens with the whole sale, 40, proposed as the storno amount.
		assertEquals(importo(40), importo(s.snuStornoTotale.getValue()));
	}

	@Test
	void viaggio74TerGeneratoDaiServizi() throws Exception {
		ServiziProva.preparaPratica();
		// An air ticket of 300 departing in ten days; its id links the two participants below.
		int tkt = nuovoServizio("tseID, forID, cstID, serImportoVendita, taePasseggero, taeDataPartenza", 1, ServiziProva.forID, ServiziProva.cstID, 300, "MARIO BIANCHI",
				giorno(10));
		// A hotel of 500 from day 10 to day 15; its description becomes the trip description.
		nuovoServizio("tseID, forID, cstID, serImportoVendita, hotDescrizione, hotDataIn, hotDataOut", 5, ServiziProva.forID, ServiziProva.cstID, 500, "HOTEL NEW YORK",
				giorno(10), giorno(15));
		// Two participants on the ticket give the trip two adults.
		ClientProva.esegui("insert into tpartecipanti (serID, viaID, parCognomeNome, parTipo) values (?, ?, 'MARIO BIANCHI', 0), (?, ?, 'ANNA BIANCHI', 0)", tkt, tkt, tkt, tkt);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter t = ClientProva.attendiSchermata(fViaggi74Ter.class);
		// GENERA propone il codice statistico dei servizi solo dopo il salvataggio (setValue(int) e' differito): il codice si sceglie prima
		ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ClientProva.clicca(t.btnGenera);
		// The first question is answered No, which leaves one quote for all passengers.
		ClientProva.rispondi("No");
		Map<String, Object> v = servizio(7);
		assertEquals("HOTEL NEW YORK", v.get("viadescrizione"));
		assertEquals(2, v.get("viapaxadulti"));
		// The trip sums the services: 300 + 500 = 800.
		assertEquals(importo(800), importo(v.get("serimportovendita")));
		assertEquals(importo(800), importo(t.snuImportoTotale.getValue()));
		List<Map<String, Object>> q = ClientProva.sql("select qviQuota, qviNumeroPax, qviImportoUnitario from tquoteviaggi where viaID = ?", v.get("serid"));
		assertEquals(1, q.size());
		// The single quote covers both passengers.
		assertEquals(2, q.get(0).get("qvinumeropax"));

		// di nuovo, con una quota per passeggero: le quote ci sono gia', si ricalcolano
		ClientProva.clicca(t.btnGenera);
		// Yes to the per-passenger question; the second yes confirms replacing the quotes already
		// there.
		ClientProva.rispondi("S\u00ec");
		assertTrue(ClientProva.rispondi("S\u00ec").contains("gi\u00e0 presenti delle quote"));
		q = ClientProva.sql("select qviQuota, qviImportoUnitario from tquoteviaggi where viaID = ? order by qviQuota", v.get("serid"));
		// One quote per participant, named after each, in alphabetical order.
		assertEquals("[ANNA BIANCHI, MARIO BIANCHI]", q.stream().map(r -> r.get("qviquota")).toList().toString());
		// Each quote is half the trip: 800 / 2 = 400.
		assertEquals(importo(400), importo(q.get(0).get("qviimportounitario")));
	}

	@Test
	void quote74TerAggiunteAlViaggio() throws Exception {
		ServiziProva.preparaPratica();
		// Trip of 800 for two adults, matched by one quote of 400 x 2.
		int via = nuovoServizio("tseID, forID, cstID, serImportoVendita, viaDescrizione, viaDataPartenza, viaDataRientro, viaPaxAdulti", 7, ServiziProva.forID, ServiziProva.cstID, 800,
				"TOUR", giorno(5), giorno(8), 2);
		ClientProva.esegui("insert into tquoteviaggi (filID, viaID, qviQuota, qviImportoUnitario, qviNumeroPax, qviImportoTotale, qviCommissioneCliente, qviCommissioneFornitore) values (1, ?, 'QUOTA VIAGGIO', 400, 2, 800, 0, 0)", via);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter t = ClientProva.attendiSchermata(fViaggi74Ter.class);
		ClientProva.clicca(t.btnQuote);
		fQuote74Ter q = ClientProva.attendiSchermata(fQuote74Ter.class);
		// The seeded quote is already listed.
		assertEquals(1, q.grdQuote74T.GetRowCount());
		ServiziProva.scegli(q.cmbQuota, () -> q.cmbQuota.setValue("SUPPLEMENTO SINGOLA"));
		ServiziProva.digita(q.snuImportoUnitario, "50");
		ServiziProva.digita(q.snuPax, "1");
		ClientProva.clicca(q.btnSalva);
		assertEquals(2, q.grdQuote74T.GetRowCount());
		// Final total is the existing 800 plus the supplement 50 x 1 = 850.
		assertEquals(importo(850), importo(q.snuImportoTotaleFinale.getValue()));
		ClientProva.clicca(q.btnUscita);
		ClientProva.attendiSchermata(fViaggi74Ter.class);
		// Closing the quotes writes the new total back to the trip's sale amount.
		assertEquals(importo(850), importo(servizio(7).get("serimportovendita")));
	}

	@Test
	void quota74TerNegativaRiapertaColTotaleInPositivo() throws Exception {
		ServiziProva.preparaPratica();
		// The trip starts at 0 so the quote alone sets its amount.
		nuovoServizio("tseID, forID, cstID, serImportoVendita, viaDescrizione, viaDataPartenza, viaDataRientro, viaPaxAdulti", 7, ServiziProva.forID, ServiziProva.cstID, 0,
				"TOUR", giorno(5), giorno(8), 1);
		// quoSegno 1 marks the quote that subtracts, as the test's own comment calls it negative.
		ClientProva.esegui("insert into tquote (quoDescrizione, quoCommissionabile, quoSegno) values ('SCONTO PRENOTAZIONE', 1, 1)");
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter t = ClientProva.attendiSchermata(fViaggi74Ter.class);
		ClientProva.clicca(t.btnQuote);
		fQuote74Ter q = ClientProva.attendiSchermata(fQuote74Ter.class);
		ServiziProva.scegli(q.cmbQuota, () -> q.cmbQuota.setValue("SCONTO PRENOTAZIONE"));
		// 50 is typed as a positive figure even though the quote subtracts.
		ServiziProva.digita(q.snuImportoUnitario, "50");
		ServiziProva.digita(q.snuPax, "1");
		ClientProva.clicca(q.btnSalva);
		ClientProva.clicca(q.btnUscita);
		ClientProva.attendiSchermata(fViaggi74Ter.class);
		// riaperta, la quota negativa si mostra in positivo come quando la si e' scritta, importo e totale
		ClientProva.clicca(t.btnQuote);
		fQuote74Ter r = ClientProva.attendiSchermata(fQuote74Ter.class);
		// The row is found by the quote name in column 1.
		ClientProva.doppioClic(r.grdQuote74T, ClientProva.riga(r.grdQuote74T, 1, "SCONTO PRENOTAZIONE"));
		assertEquals(importo(50), importo(r.snuImportoUnitario.getValue()));
		// Both the unit amount and the line total read 50, not -50.
		assertEquals(importo(50), importo(r.snuImportoTotale.getValue()));
	}

	@Test
	void viaggio74TerFatturatoAzzeratoEPraticaSenzaViaggio() throws Exception {
		ServiziProva.preparaPratica();
		// The first pratica is kept so the test can return to it after switching.
		int pratica = ServiziProva.praID;
		// la chiave del viaggio e' anche quella di una pratica con un hotel e senza viaggio
		int chiave = ServiziProva.intero("select greatest(ifnull(max(serID), 0), (select max(praID) from tpratiche)) + 1 from tservizi");
		// serID is forced to that key and fatturato is set to 1, so this trip counts as invoiced.
		nuovoServizio("serID, tseID, forID, cstID, serImportoVendita, viaDescrizione, viaDataPartenza, viaDataRientro, viaPaxAdulti, fatturato", chiave, 7, ServiziProva.forID,
				ServiziProva.cstID, 800, "TOUR", giorno(5), giorno(8), 2, 1);
		ClientProva.esegui("insert into tquoteviaggi (filID, viaID, qviQuota, qviImportoUnitario, qviNumeroPax, qviImportoTotale, qviCommissioneCliente, qviCommissioneFornitore) values (1, ?, 'QUOTA VIAGGIO', 400, 2, 800, 0, 0)", chiave);
		// A second pratica is created and then renumbered to the same key as the trip.
		ServiziProva.preparaPratica();
		ClientProva.esegui("update tpratiche set praID = ? where praID = ?", chiave, ServiziProva.praID);
		// praID is switched before inserting, so the hotel belongs to the second pratica.
		ServiziProva.praID = chiave;
		nuovoServizio("tseID, forID, cstID, serImportoVendita, hotDescrizione, hotDataIn, hotDataOut", 5, ServiziProva.forID, ServiziProva.cstID, 500, "HOTEL ROMA", giorno(10), giorno(12));

		ServiziProva.praID = pratica;
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter t = ClientProva.attendiSchermata(fViaggi74Ter.class);
		ClientProva.clicca(t.btnElimina74Ter);
		// On the first pratica the delete is refused with No, after the warning about invoicing.
		assertTrue(ClientProva.rispondi("No").contains("gi\u00e0 fatturato"));

		ServiziProva.praID = chiave;
		p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter n = ClientProva.attendiSchermata(fViaggi74Ter.class);
		// un viaggio nuovo, con la descrizione della pratica; GENERA non chiede delle quote del viaggio aperto prima
		assertEquals("VIAGGIO", n.stxDescrizione.getText());
		// Participants stay disabled until this new trip is saved.
		assertFalse(n.btnPartecipanti.isEnabled());
		ClientProva.clicca(n.btnGenera);
		ClientProva.rispondi("No");
		// The trip is written in the background, so the check polls; a failing query counts as not
		// yet.
		ClientProva.aspetta("viaggio della pratica", () -> {
			try {
				// The new trip holds only this pratica's hotel: 500.
				return ClientProva.sql("select * from tservizi where praID = ? and tseID = 7 and serImportoVendita = 500", chiave).size() == 1;
			} catch (Exception e) {
				return false;
			}
		});

		ServiziProva.praID = pratica;
		p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter f = ClientProva.attendiSchermata(fViaggi74Ter.class);
		ClientProva.clicca(f.btnElimina74Ter);
		// The yes zeroes the invoiced trip instead of removing it.
		ClientProva.rispondi("S\u00ec");
		ClientProva.aspetta("importi azzerati", () -> {
			try {
				// The row keeps its key, pratica and description, with a sale of 0.
				return ClientProva.sql("select * from tservizi where serID = ? and praID = ? and viaDescrizione = 'TOUR' and serImportoVendita = 0", chiave, pratica).size() == 1;
			} catch (Exception e) {
				return false;
			}
		});
		// The trip's quotes are deleted while its service row remains.
		assertTrue(ClientProva.sql("select * from tquoteviaggi where viaID = ?", chiave).isEmpty());
	}

	/** chiudere la domanda su un viaggio 74 ter fatturato col pulsante della finestra vale No: quote e importo restano **/
	@Test
	void viaggio74TerFatturatoNonAzzeratoChiudendoLaDomanda() throws Exception {
		ServiziProva.preparaPratica();
		// Invoiced trip of 800 with one quote of 400 x 2.
		int via = nuovoServizio("tseID, forID, cstID, serImportoVendita, viaDescrizione, viaDataPartenza, viaDataRientro, viaPaxAdulti, fatturato", 7, ServiziProva.forID,
				ServiziProva.cstID, 800, "TOUR", giorno(5), giorno(8), 2, 1);
		ClientProva.esegui("insert into tquoteviaggi (filID, viaID, qviQuota, qviImportoUnitario, qviNumeroPax, qviImportoTotale, qviCommissioneCliente, qviCommissioneFornitore) values (1, ?, 'QUOTA VIAGGIO', 400, 2, 800, 0, 0)", via);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter t = ClientProva.attendiSchermata(fViaggi74Ter.class);
		ClientProva.clicca(t.btnElimina74Ter);
		// The question is shown asynchronously, so the test waits until a dialog exists.
		ClientProva.aspetta("domanda sul viaggio fatturato", () -> {
			try {
				return !ClientProva.dialoghi().isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
		JDialog d = ClientProva.dialoghi().get(0);
		// The close request is posted to the event thread as the window's own closing event, not
		// through any of its buttons.
		SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		// Waits for the event thread so the checks run after the dialog handled the close.
		ClientProva.attendiEdt();
		assertEquals(1, ClientProva.sql("select * from tquoteviaggi where viaID = ?", via).size());
		// Quote and amount unchanged: nothing was zeroed.
		assertEquals(importo(800), importo(servizio(7).get("serimportovendita")));
	}

	@Test
	void viaggioACommissioneConQuoteEProposta() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		// quoSegno 0 marks an adding quote, as opposed to the subtracting one above.
		ClientProva.esegui("insert into tquote (quoDescrizione, quoCommissionabile, quoSegno) values ('QUOTA CONTRATTO', 1, 0)");
		ClientProva.clicca(p.btnViaggiConCommissioni);
		fViaggiCommissione t = ClientProva.attendiSchermata(fViaggiCommissione.class);
		ServiziProva.scegli(t.cmbFornitore, () -> t.cmbFornitore.setValue(ServiziProva.forID));
		ServiziProva.digita(t.stxDescrizione, "TOUR DELLA SICILIA");
		ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		// Two adults multiply each quote price.
		ServiziProva.digita(t.snuAdulti, "2");
		ClientProva.clicca(t.btnQuote);
		fQuoteViaggi q = ClientProva.attendiSchermata(fQuoteViaggi.class);
		ServiziProva.scegli(q.cmbQuota, () -> q.cmbQuota.setValue("QUOTA CONTRATTO"));
		// una quota a zero non si salva
		ClientProva.clicca(q.btnSalva);
		// The save is refused with a message about the unit amount while it is zero.
		assertTrue(ClientProva.rispondi("OK").contains("importo unitario"));
		ServiziProva.digita(q.snuImportoUnitario, "500");
		ClientProva.clicca(q.btnSalva);
		assertEquals(1, q.grdQuoteVcc.GetRowCount());
		ClientProva.clicca(q.btnUscita);
		ClientProva.attendiSchermata(fViaggiCommissione.class);
		// The trip takes quote price times adults: 500 x 2 = 1000.
		assertEquals(importo(1000), importo(t.snuImportoVendita.getValue()));
		ClientProva.clicca(t.btnSalva);
		// Commission trips are service type 6.
		Map<String, Object> v = servizio(6);
		assertEquals(importo(1000), importo(v.get("serimportovendita")));

		// la proposta si stampa solo con i dati del contratto
		ClientProva.doppioClic(t.grdViaggiCC, 0);
		ClientProva.clicca(t.btnStampaProposta);
		// Without a tdaticontratto row the print is refused.
		assertTrue(ClientProva.rispondi("OK").contains("dati del contratto"));
		// A contract row for this trip and supplier is all the print needs here.
		ClientProva.esegui("insert into tdaticontratto (viaID, forID) values (?, ?)", v.get("serid"), ServiziProva.forID);
		ClientProva.dimenticaAperti();
		ClientProva.clicca(t.btnStampaProposta);
		String indirizzo = ClientProva.attendiAperto();
		// The proposal report takes the trip id as its third parameter.
		assertTrue(indirizzo.contains("sReport=Proposta") && indirizzo.contains("par3=" + v.get("serid")), indirizzo);
		ClientProva.clicca(t.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		assertEquals(importo(1000), importo(p.snuTotaleServizi.getValue()));
	}

	@Test
	void viaggioACommissioneDiUnFornitoreSenzaConto() throws Exception {
		fPratica p = ServiziProva.apriPratica();
		// The supplier is created only once; the local copy is refreshed so combos see it.
		if (ClientProva.sql("select * from tfornitori where forCodice = 'SRV2'").isEmpty()) {
			ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale, forCommissioniCeeNaz, forCommissioniExceeInternaz) values ('SRV2', 'TOUR OPERATOR SENZA CONTO', 0, 0)");
			ClientProva.aggiornaCopiaLocale();
		}
		int forID = ServiziProva.intero("select forID from tfornitori where forCodice = 'SRV2'");
		ClientProva.clicca(p.btnViaggiConCommissioni);
		fViaggiCommissione t = ClientProva.attendiSchermata(fViaggiCommissione.class);
		ServiziProva.scegli(t.cmbFornitore, () -> t.cmbFornitore.setValue(forID));
		ServiziProva.digita(t.stxDescrizione, "TOUR DELLA PUGLIA");
		ServiziProva.scegli(t.cmbCodiceStatistico, () -> t.cmbCodiceStatistico.setValue(ServiziProva.cstID));
		ServiziProva.digita(t.snuAdulti, "2");
		ClientProva.clicca(t.btnQuote);
		fQuoteViaggi q = ClientProva.attendiSchermata(fQuoteViaggi.class);
		// The quotes form is left without adding any quote.
		ClientProva.clicca(q.btnUscita);
		ClientProva.attendiSchermata(fViaggiCommissione.class);
		ClientProva.clicca(t.btnIncassi);
		// Reaching the payments form is the whole check.
		ClientProva.attendiSchermata(fIncassi.class);
	}

	@Test
	void sistemazioniEMezziDiUnGruppo() throws Exception {
		ServiziProva.preparaPratica();
		int gruppo = ServiziProva.praID;
		// A triple room holds 1 to 3 people; one such room is declared for the group.
		ClientProva.esegui("insert into ttipicamera (tcaCodice, tcaDescrizione, tcaPostiMinimo, tcaPostiMassimo) values ('TPL', 'TRIPLA', 1, 3)");
		// One coach of 50 seats is declared for the group.
		ClientProva.esegui("insert into ttipiautobus (tauDesc, tauPosti) values ('PULLMAN GT', 50)");
		ClientProva.esegui("insert into tsistemazionisupratica (praId, forCode, tcaId, cpsNumero) values (?, ?, (select max(tcaID) from ttipicamera), 1)", gruppo, "FO" + ServiziProva.forID);
		ClientProva.esegui("insert into tmezzisupratica (praId, tauId, cpmNumero) values (?, (select max(tauID) from ttipiautobus), 1)", gruppo);
		ServiziProva.preparaPratica();
		// praIDDuplicataDa links the new pratica to the group, where the rooms and coaches live.
		ClientProva.esegui("update tpratiche set praIDDuplicataDa = ? where praID = ?", gruppo, ServiziProva.praID);
		int via = nuovoServizio("tseID, forID, cstID, serImportoVendita, viaDescrizione, viaDataPartenza, viaDataRientro, viaPaxAdulti", 7, ServiziProva.forID, ServiziProva.cstID, 900,
				"TOUR DI GRUPPO", giorno(5), giorno(8), 2);
		// Two participants on the trip; ANNA BIANCHI sorts first and is index 0.
		ClientProva.esegui("insert into tpartecipanti (serID, viaID, parCognomeNome, parTipo) values (?, ?, 'ANNA BIANCHI', 0), (?, ?, 'MARIO BIANCHI', 0)", via, via, via, via);
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnViaggi74Ter);
		fViaggi74Ter t = ClientProva.attendiSchermata(fViaggi74Ter.class);
		ClientProva.clicca(t.btnPartecipanti);
		fPartecipanti pa = ClientProva.attendiSchermata(fPartecipanti.class);

		ClientProva.clicca(pa.btnSistemazione);
		fSistemazionePartecipante s = ClientProva.attendiSchermata(fSistemazionePartecipante.class);
		// First entries are picked by index, since each combo has only the seeded choice.
		ServiziProva.scegli(s.cmbFornitore, () -> s.cmbFornitore.setSelectedIndex(0));
		ServiziProva.scegli(s.cmbTipoSistemazione, () -> s.cmbTipoSistemazione.setSelectedIndex(0));
		ServiziProva.scegli(s.cmbPartecipante, () -> s.cmbPartecipante.setSelectedIndex(0));
		ClientProva.clicca(s.btnAbbina);
		assertEquals(1, s.grdSistemazioni.GetRowCount());
		// After placing one person in the room, the next place offered is 2.
		assertEquals(2, s.snuPosto.getValue());
		ClientProva.clicca(s.btnSalva);
		// Saving reports the room still has 2 places: capacity 3 minus 1.
		assertTrue(ClientProva.rispondi("OK").contains("ancora 2 posti"));
		assertEquals(1, ClientProva.sql("select * from tstanzechiuse").size());
		// The participant now holds room number "1".
		assertEquals("1", ClientProva.sql("select parNumeroStanza from tpartecipanti where serID = ? and parCognomeNome = 'ANNA BIANCHI'", via).get(0).get("parnumerostanza"));
		ClientProva.clicca(s.btnUscita);
		ClientProva.attendiSchermata(fPartecipanti.class);
		// The assigned count on the participants form updates later, so it is polled.
		ClientProva.aspetta("camere assegnate", () -> Integer.valueOf(1).equals(pa.snuSistemazioneAssegnati.getValue()));

		ClientProva.clicca(pa.btnMezzo);
		fMezziPartecipante m = ClientProva.attendiSchermata(fMezziPartecipante.class);
		ServiziProva.scegli(m.cmbMezzo, () -> m.cmbMezzo.setSelectedIndex(0));
		ServiziProva.scegli(m.cmbPartecipante, () -> m.cmbPartecipante.setSelectedIndex(0));
		// The first seat offered on the coach is 1, and 2 after ANNA BIANCHI takes it.
		assertEquals(1, m.snuPosto.getValue());
		ClientProva.clicca(m.btnAbbina);
		assertEquals(1, m.grdPartecipanti.GetRowCount());
		assertEquals(2, m.snuPosto.getValue());
		// The seat is stored as text, here "1/1".
		assertEquals("1/1", ClientProva.sql("select parNumeroPosto from tpartecipanti where serID = ? and parCognomeNome = 'ANNA BIANCHI'", via).get(0).get("parnumeroposto"));
		ClientProva.clicca(m.btnUscita);
	}

	@Test
	void incassoConRicevutaETotali() throws Exception {
		ServiziProva.preparaPratica();
		nuovoServizio("tseID, forID, cstID, serImportoVendita, taePasseggero", 1, ServiziProva.forID, ServiziProva.cstID, 300, "MARIO BIANCHI");
		ClientProva.esegui("insert into tpianoconti (pcoMastro, pcoConto, pcoSottoconto, pcoDescrizione) values ('01', '01', '00001', 'CASSA')");
		// ASSEGNO has no account (pcoID), CONTANTI has the CASSA account inserted just above.
		ClientProva.esegui("insert into tmodalitapagamento (mpaDescrizione, mpaTipologia) values ('ASSEGNO', 'D')");
		ClientProva.esegui("insert into tmodalitapagamento (mpaDescrizione, mpaTipologia, pcoID) values ('CONTANTI', 'D', (select max(pcoID) from tpianoconti))");
		fPratica p = ServiziProva.apriPraticaPreparata();
		ClientProva.clicca(p.btnIncassiRimborsi);
		fIncassi t = ClientProva.attendiSchermata(fIncassi.class);
		ServiziProva.digita(t.snuImporto, "100");
		ServiziProva.digita(t.stxDescrizione, "ACCONTO");
		// un pagamento diretto senza contropartita non si salva
		int assegno = ServiziProva.intero("select max(mpaID) from tmodalitapagamento where mpaDescrizione = 'ASSEGNO'");
		ServiziProva.scegli(t.cmbTipoPagamento, () -> t.cmbTipoPagamento.setValue(assegno));
		ClientProva.clicca(t.btnSalva);
		// Without an account the save is refused for mandatory data and no payment is written.
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		assertEquals(0, ClientProva.sql("select * from tincassi where praID = ?", ServiziProva.praID).size());
		// Amount and description are typed again after the refused save.
		ServiziProva.digita(t.snuImporto, "100");
		ServiziProva.digita(t.stxDescrizione, "ACCONTO");
		int contanti = ServiziProva.intero("select max(mpaID) from tmodalitapagamento where mpaDescrizione = 'CONTANTI'");
		ServiziProva.scegli(t.cmbTipoPagamento, () -> t.cmbTipoPagamento.setValue(contanti));
		// The account code shows master, account and subaccount joined: 01 + 01 + 00001 =
		// 010100001.
		assertEquals("010100001", t.stxCodiceContropartita.getText());
		ClientProva.dimenticaAperti();
		ClientProva.clicca(t.btnSalva);
		String indirizzo = ClientProva.attendiAperto();
		// Saving prints a receipt through the delivery-note report.
		assertTrue(indirizzo.contains("sReport=BolleConsegna") && indirizzo.contains("sTipo=Ricevuta"), indirizzo);
		List<Map<String, Object>> inc = ClientProva.sql("select incImporto, incDescrizionePagamento from tincassi where praID = ?", ServiziProva.praID);
		assertEquals(1, inc.size());
		assertEquals(importo(100), importo(inc.get(0).get("incimporto")));
		// The info label is updated later; it shows the remaining 300 - 100 = 200.
		ClientProva.aspetta("totali degli incassi", () -> t.lblInfo.getText().contains("200,00"));
		ClientProva.clicca(t.btnUscita);
		ClientProva.attendiSchermata(fPratica.class);
		assertEquals(importo(100), importo(p.snuIncassiDiretti.getValue()));
		// The pratica shows 100 in direct payments and a balance of 300 - 100 = 200.
		assertEquals(importo(200), importo(p.snuSaldoPratica.getValue()));
	}
}
