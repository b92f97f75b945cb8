/*
 * Opens each report from the Reports menu and checks the address that the client opens. For the
 * statistics screens it also reads back, through the hashcode carried in that address, the
 * parameters the server holds, and checks selected positions of that vector. dimenticaAperti
 * precedes every click whose opened address is then awaited with attendiAperto.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Reports: statistiche, statistiche COGE, movimenti squadrati, pratiche/contabilita' **/
public class ReportTest {

	/** il comando (o la stampa) che ogni scheda delle statistiche chiede, nell'ordine delle schede **/
	static final String[] STATISTICHE = { "comando=ProspettoMensileFatturato", "comando=VendutoClienteFornitore", "comando=FatturatoFornitori",
			"comando=FatturatoClienti", "comando=FatturatoTipologiaVendita", "comando=Diritti", "comando=VenditaBiglietteriaEServizi",
			"comando=CodiceStatistico", "comando=UtiliClientiCommerciali", "comando=EsposizioneClienti", "sReport=Etichette",
			"comando=ProvvigioniIncassiRedditivita", "comando=MovimentiManualiCassa", "comando=TotaliVenditeIncassi", "comando=PagamentoFornitori",
			"comando=CheckOperativoContabile", "comando=CheckOperativoContabileTransitori", "comando=VenditeServiziVari", "comando=Commesse",
			"comando=StudiSettore", "comando=Anagrafica" };

	/**
	 * STATISTICHE[i] belongs to tab i, and the tab count must match the array length.
	 */
	@Test
	void stampeStatistiche() throws Exception {
		ClientProva.entra();
		ClientProva.esegui("delete from tclienti where cliCodice = 'Q1PROVA'");
		ClientProva.esegui("insert into tclienti (cliCodice, cliRagioneSociale, filID) values ('Q1PROVA', 'CLIENTE PROVA Q1', 1)");
		ClientProva.esegui("delete from tfornitori where forCodice = 'Q1PROVA'");
		ClientProva.esegui("insert into tfornitori (forCodice, forRagioneSociale) values ('Q1PROVA', 'FORNITORE PROVA Q1')");
		Object forID = ClientProva.sql("select forID from tfornitori where forCodice = 'Q1PROVA'").get(0).get("forid");
		fStampeStatistiche f = ClientProva.apriDalMenu("btnReports", "btnStampeStatistiche", fStampeStatistiche.class);
		assertEquals(STATISTICHE.length, f.tp.getTabCount());
		for (int i = 0; i < STATISTICHE.length; i++) {
			final int scheda = i;
			ClientProva.scheda(f.tp, scheda);
			ClientProva.attendiEdt();
			// ogni scheda ha un solo pulsante di stampa abilitato: XLS, PDF per le etichette
			javax.swing.AbstractButton stampa = f.btnStampaXLS.isEnabled() ? f.btnStampaXLS : f.btnStampaPDF;
			ClientProva.dimenticaAperti();
			// il fatturato per fornitore vuole il fornitore, quello per cliente il cliente
			if (i == 2) {
				ClientProva.clicca(stampa);
				assertTrue(ClientProva.rispondi("OK").contains("Selezionare il fornitore"));
				CassaTest.scegli(f.cmbFornitore, "FORNITORE PROVA Q1");
			}
			if (i == 3) {
				ClientProva.clicca(stampa);
				assertTrue(ClientProva.rispondi("OK").contains("Selezionare il cliente"));
				CassaTest.scegli(f.cmbCliente, "CLIENTE PROVA Q1");
			}
			ClientProva.clicca(stampa);
			String indirizzo = ClientProva.attendiAperto();
			assertTrue(indirizzo.contains(STATISTICHE[i]), indirizzo);
			// i parametri restano sul server col codice che il client manda nell'indirizzo
			java.util.Vector<?> salvati = (java.util.Vector<?>) ClientProva.server.getParametriStampa().get(indirizzo.replaceAll(".*hashcode=([0-9a-f]+).*", "$1"));
			assertEquals(f.tp.getTitleAt(i), salvati.get(0));
			assertEquals(String.valueOf(fMain.frame.getAnno()), salvati.get(7));
			if (i == 2)
				assertEquals(forID, salvati.get(9));
			assertTrue(ClientProva.pagina(indirizzo).contains("Parametri salvati"));
		}
	}

	@Test
	void stampeStatisticheCoge() throws Exception {
		ClientProva.entra();
		fStampeStatisticheCoge f = ClientProva.apriDalMenu("btnReports", "btnStampeStatisticheCoge", fStampeStatisticheCoge.class);
		String[] comandi = { "comando=ConsuntivoOperazioniIva", "comando=RiepilogoVenditeChiusureIva" };
		for (int i = 0; i < comandi.length; i++) {
			final int scheda = i;
			ClientProva.scheda(f.tp, scheda);
			ClientProva.attendiEdt();
			ClientProva.scrivi(f.sdaDataRegistrazioneDal, "01/02/2026");
			ClientProva.dimenticaAperti();
			ClientProva.clicca(f.btnStampaXLS);
			String indirizzo = ClientProva.attendiAperto();
			assertTrue(indirizzo.contains("ExcelServlet") && indirizzo.contains("azione=ExcelContab&" + comandi[i]), indirizzo);
			java.util.Vector<?> salvati = (java.util.Vector<?>) ClientProva.server.getParametriStampa().get(indirizzo.replaceAll(".*hashcode=([0-9a-f]+).*", "$1"));
			assertEquals("Consuntivo operazioni IVA", salvati.get(0));
			// Both COGE tabs save the same title at index 0 and the start date typed in at index
			// 31.
			assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").parse("01/02/2026"), salvati.get(31));
		}
	}

	@Test
	void movimentiSquadrati() throws Exception {
		ClientProva.entra();
		ClientProva.dimenticaAperti();
		ClientProva.apriSezione("btnReports");
		ClientProva.clicca(ClientProva.pulsanteMenu("btnStampaMovSquadrati"));
		String indirizzo = ClientProva.attendiAperto();
		// The unbalanced-movements report is a PDF whose first parameter is the current year.
		assertTrue(indirizzo.contains("PrintDocument.pdf?") && indirizzo.contains("&sReport=MovimentiSquadrati&par1=" + fMain.frame.getAnno()), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("Stampa: MovimentiSquadrati"));
	}

	@Test
	void praticheCoge() throws Exception {
		ClientProva.entra();
		ClientProva.dimenticaAperti();
		ClientProva.apriSezione("btnReports");
		ClientProva.clicca(ClientProva.pulsanteMenu("btnPraticheCoge"));
		String indirizzo = ClientProva.attendiAperto();
		// The whole address must match, with an optional debug host, the current year and the
		// session ID.
		assertTrue(indirizzo.matches("https://accounting(-debug)?\\.example/\\?mn=reports&op=pratichecoge&from=desk&azicode=demo&login=admin&opeID=1&anno="
				+ fMain.frame.getAnno() + "&sessionid=" + fMain.sessionID), indirizzo);
	}
}
