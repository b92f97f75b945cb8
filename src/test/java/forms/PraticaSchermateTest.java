package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Sottoschermate della pratica aperte dai suoi pulsanti (R26, R27, R29, ...) **/
public class PraticaSchermateTest {

	@Test
	void noteELinkR26() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R26", "GIALLI SARA");
		Integer praID = DatiPratiche.pratica("260001", cliID, "NOTE E LINK");
		fPratica p = DatiPratiche.apri("260001");
		ClientProva.clicca(p.btnLinkSitiServizi);
		fNoteELink n = ClientProva.attendiSchermata(fNoteELink.class);

		ClientProva.clicca(n.btnApriLink);
		assertTrue(ClientProva.rispondi("OK").length() > 0);
		ClientProva.clicca(n.btnNuovoLink);
		ClientProva.scrivi(n.stxServizio, "HOTEL");
		ClientProva.scrivi(n.stxLink, "http://hotel.example/prenotazione");
		ClientProva.clicca(n.btnSalvaLink);
		assertEquals(1, n.grdNoteLink.GetRowCount());
		ClientProva.seleziona(n.grdNoteLink, 0);
		ClientProva.dimenticaAperti();
		ClientProva.clicca(n.btnApriLink);
		assertTrue(ClientProva.attendiAperto().contains("hotel.example/prenotazione"));

		ClientProva.scrivi(n.staNote, "Cliente vegetariano");
		ClientProva.clicca(n.btnSalva);
		ClientProva.attendiSchermata(fPratica.class);
		assertEquals("Cliente vegetariano", ClientProva.sql("select praNote from tpratiche where praID = ?", praID).get(0).get("pranote"));
		List<Map<String, Object>> link = ClientProva.sql("select lnkServizio, lnkLink from tlink where praID = ?", praID);
		assertEquals(1, link.size());
		assertEquals("HOTEL", link.get(0).get("lnkservizio"));
	}

	@Test
	void duplicaEPraticheAssociateR27R29() throws Exception {
		ClientProva.entra();
		Integer cliID = DatiPratiche.cliente("R27A", "AZZURRI GINO");
		Integer nuovoCliente = DatiPratiche.cliente("R27B", "VIOLA ELENA");
		Integer praID = DatiPratiche.pratica("270001", cliID, "TOUR DELLA SICILIA");
		DatiPratiche.servizio(praID, 5, "480.00");
		fPratica p = DatiPratiche.apri("270001");
		ClientProva.clicca(p.btnDuplicaPratica);
		fDuplicaPratica d = ClientProva.attendiSchermata(fDuplicaPratica.class);
		ClientProva.clicca(d.btnConferma);
		assertTrue(ClientProva.rispondi("OK").contains("obbligatori"));
		ClientProva.edt(() -> d.cmbCliente.setValue(nuovoCliente));
		ClientProva.clicca(d.btnConferma);
		fPratica copia = ClientProva.attendiSchermata(fPratica.class);
		List<Map<String, Object>> db = ClientProva.sql("select praID, praNumero, cliID from tpratiche where praIDDuplicataDa = ?", praID);
		assertEquals(1, db.size());
		assertEquals(nuovoCliente, db.get(0).get("cliid"));
		assertEquals(db.get(0).get("pranumero"), copia.scoNPratica.getText());
		assertEquals("VIOLA ELENA", copia.stxCliente.getText());
		assertEquals(1, ClientProva.sql("select * from tservizi where praID = ?", db.get(0).get("praid")).size());

		// le pratiche associate della copia: l'originale e la copia; doppio clic apre l'originale
		ClientProva.clicca(copia.btnPraticheAssociate);
		fPraticheAssociate a = ClientProva.attendiSchermata(fPraticheAssociate.class);
		assertEquals(2, a.grdPraticheAssociate.GetRowCount());
		int riga = "270001".equals(a.grdPraticheAssociate.getValueAt(0, 2)) ? 0 : 1;
		ClientProva.doppioClic(a.grdPraticheAssociate, riga);
		fPratica originale = ClientProva.attendiSchermata(fPratica.class);
		assertEquals("270001", originale.scoNPratica.getText());
	}
}
