/*
 * Tests the accounting print screens, each opened from the Contabilita menu. Each test sets the
 * filters, clicks print through stampa and checks the report name and its parameters in the opened
 * address. Some tests also fetch the page with pagina. Definitive prints write back state: the
 * journal print stores its last date in taziende, and the test resets it afterwards.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** Stampe contabili: brogliaccio, giornale, registri IVA, liquidazione IVA, progressivi IVA, saldi, bilancio **/
public class StampeContabiliTest {

	/**
	 * Clears the record of opened addresses, clicks, then waits for the new one. A button that
	 * first asks for confirmation cannot use this helper, because the dialog must be answered
	 * before the wait, as the VAT settlement test does inline.
	 */
	static String stampa(javax.swing.AbstractButton pulsante) throws Exception {
		ClientProva.dimenticaAperti();
		ClientProva.clicca(pulsante);
		return ClientProva.attendiAperto();
	}

	@Test
	void brogliaccioPerNumeriECausale() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		fBrogliaccioPrimaNota f = ClientProva.apriDalMenu("btnContabilita", "btnStampaBrogliaccioPrimaNota", fBrogliaccioPrimaNota.class);
		Contabilita.scegli(f.cmbCausaleContabile, Contabilita.causalePagamento);
		// Choosing the payment causale fills in its code PAG. Numbers 1 to 10 and the code then
		// travel as par3, par4 and par5.
		assertEquals("PAG", f.stxCausaleContabile.getText());
		ClientProva.scrivi(f.stxDalNumero, "1");
		ClientProva.scrivi(f.stxAlNumero, "10");
		String indirizzo = stampa(f.btnStampa);
		assertTrue(indirizzo.contains("sReport=BrogliaccioPrimaNota") && indirizzo.contains("par3=1&par4=10&par5=PAG"), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("BrogliaccioPrimaNota"));
	}

	@Test
	void giornaleDefinitivoRegistraIlMese() throws Exception {
		ClientProva.entra();
		fGiornaleContabile f = ClientProva.apriDalMenu("btnContabilita", "btnStampaGiornaleContabile", fGiornaleContabile.class);
		// nessuna stampa registrata: la prossima e' gennaio dell'anno
		assertEquals("1", f.cmbMeseProssimaStampa.getValue());
		ClientProva.clicca(f.optDefinitivo);
		String indirizzo = stampa(f.btnStampa);
		// The address opens before the confirmation. Answering Sì records January as printed, so
		// the offered month moves to 2.
		assertTrue(indirizzo.contains("sReport=GiornaleContabile&par1=1&par2=" + Contabilita.ANNO), indirizzo);
		ClientProva.rispondi("S\u00ec");
		ClientProva.aspetta("mese successivo", () -> "2".equals(f.cmbMeseProssimaStampa.getValue()));
		Object ultima = ClientProva.sql("select aziProgressiviUltimaStampa d from taziende").get(0).get("d");
		// substring(0, 10) keeps the yyyy-MM-dd part of the stored value, which must be the last
		// day of January.
		assertEquals(Contabilita.ANNO + "-01-31", ultima.toString().substring(0, 10));
		// la data dell'ultima stampa ferma i movimenti precedenti: si torna a nessuna stampa
		ClientProva.esegui("update taziende set aziProgressiviUltimaStampa = null, aziNewProgressiviUltimaStampa = null");
	}

	@Test
	void registriIvaApronoLaPaginaWeb() throws Exception {
		ClientProva.entra();
		ClientProva.apriSezione("btnContabilita");
		// The VAT registers button opens a web page rather than a form, so the button is taken
		// from the opened section and only the page address is checked.
		String indirizzo = stampa(ClientProva.pulsanteMenu("btnStampaRegistroIva"));
		assertTrue(indirizzo.contains("mn=contabilita&op=registriiva"), indirizzo);
	}

	@Test
	void liquidazioneDefinitivaConConfermaERiepilogo() throws Exception {
		ClientProva.entra();
		fLiquidazioneIVA f = ClientProva.apriDalMenu("btnContabilita", "btnStampaLiquidazioneIva", fLiquidazioneIVA.class);
		Contabilita.scegli(f.cmbMese, "3");
		ClientProva.clicca(f.chkDefinitiva);
		ClientProva.dimenticaAperti();
		ClientProva.clicca(f.btnStampaLiquidazione);
		ClientProva.rispondi("S\u00ec");
		String indirizzo = ClientProva.attendiAperto();
		// Month 3 with the definitive box gives par1=3, par2 the year, and par4=1.
		assertTrue(indirizzo.contains("sReport=LiquidazioneIva") && indirizzo.contains("par1=3&par2=" + Contabilita.ANNO) && indirizzo.contains("par4=1"), indirizzo);
		indirizzo = stampa(f.btnStampaRiepilogo);
		assertTrue(indirizzo.contains("sReport=RiepilogoLiquidazioneIva"), indirizzo);
	}

	@Test
	void progressiviIvaDellAnno() throws Exception {
		ClientProva.entra();
		fStampaProgressiviIVA f = ClientProva.apriDalMenu("btnContabilita", "btnStampaProgressiviIva", fStampaProgressiviIVA.class);
		String indirizzo = stampa(f.btnStampa);
		assertTrue(indirizzo.contains("sReport=ProgressiviIva&par1=" + Contabilita.ANNO), indirizzo);
		// l'elenco delle filiali ha in testa "<<tutte>>"; la stampa per una filiale ne manda l'id
		java.util.List<String> voci = ClientProva.scegliDallElenco(f.cmbFiliale, "Sede centrale");
		assertEquals("<<tutte>>", voci.get(0));
		indirizzo = stampa(f.btnStampa);
		assertTrue(indirizzo.contains("sReport=ProgressiviIva&par1=" + Contabilita.ANNO + "&par2=1"), indirizzo);
	}

	@Test
	void saldoContiPerIntervallo() throws Exception {
		ClientProva.entra();
		Contabilita.prepara();
		fSaldoConti f = ClientProva.apriDalMenu("btnContabilita", "btnStampaSaldoConti", fSaldoConti.class);
		// The range runs from the cash account to the expenses account.
		Contabilita.scegli(f.cmbDalConto0, Contabilita.cassa);
		Contabilita.scegli(f.cmbAlConto0, Contabilita.spese);
		String indirizzo = stampa(f.btnStampa);
		assertTrue(indirizzo.contains("sReport=SaldoConti"), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("SaldoConti"));
	}

	@Test
	void bilancioEdExcel() throws Exception {
		ClientProva.entra();
		fStampaBilancio f = ClientProva.apriDalMenu("btnContabilita", "btnStampaBilancio", fStampaBilancio.class);
		String indirizzo = stampa(f.btnStampa);
		// Either report name is accepted for the balance sheet print.
		assertTrue(indirizzo.contains("sReport=Bilancio") || indirizzo.contains("sReport=VerificaBilancio"), indirizzo);
		indirizzo = stampa(f.btnExcel);
		// The Excel export goes through ExcelServlet with comando=StampaBilancio, and the fetched
		// page must contain "Stampa Bilancio".
		assertTrue(indirizzo.contains("ExcelServlet") && indirizzo.contains("comando=StampaBilancio"), indirizzo);
		assertTrue(ClientProva.pagina(indirizzo).contains("Stampa Bilancio"));
	}
}
