package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** fattura elettronica, modifica di una fattura costi, dettaglio, aperti dalla ricerca fatture **/
public class DettaglioFattureTest {

	static fVisualizzazioneFatture ricerca(int fatID, String anno) throws Exception {
		// The search covers the whole year of the invoice.
		fVisualizzazioneFatture f = RicercaFattureTest.apri("01/01/" + anno, "31/12/" + anno);
		// Column 0 of the search grid holds fatID.
		DatiFatture.clic(f.grdFatture, DatiFatture.riga(f.grdFatture, 0, String.valueOf(fatID)));
		return f;
	}

	/** il dettaglio della fattura, aperto dalla ricerca fatture, quando ne compare il totale **/
	static fVisualizzazioneDettaglioFatture dettaglio(int fatID, String anno) throws Exception {
		ClientProva.clicca(ricerca(fatID, anno).btnDettaglio);
		fVisualizzazioneDettaglioFatture d = ClientProva.attendiSchermata(fVisualizzazioneDettaglioFatture.class);
		// le righe arrivano dal caricamento della griglia, anche dopo l'apertura: l'utente attende il totale che ne segue
		ClientProva.aspetta("il totale del dettaglio", () -> d.snuTotaleComplessivo.getSafeValueAsBigDecimal().signum() != 0);
		return d;
	}

	static Map<String, Object> fattura(int fatID) throws Exception {
		// Throws if there is no invoice with that key.
		return ClientProva.sql("select * from tfatture where fatID = ?", fatID).get(0);
	}

	@Test
	void dettaglioEStampa() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		// 100 taxable and 22 tax give the total of 122 checked below.
		int fs = DatiFatture.fattura("FS", DatiFatture.cliente("C911", "CLIENTE DETTAGLIO"), null, 4, "2016-04-04", 0, "100", "22", civ);

		fVisualizzazioneDettaglioFatture d = dettaglio(fs, "2016");
		assertEquals(1, d.grdDettaglioFattura.GetRowCount());
		assertEquals("FS", d.stxTipoFattura.getText());
		// compareTo ignores the scale, so 122 and 122.00 are equal.
		assertEquals(0, new BigDecimal("122").compareTo(d.snuTotaleComplessivo.getValueAsBigDecimal()));
		ClientProva.dimenticaAperti();
		ClientProva.clicca(d.btnStampa);
		String url = ClientProva.attendiAperto();
		// The print URL names the report and passes the invoice key as par2.
		assertTrue(url.contains("sReport=Fatture") && url.contains("par2=" + fs), url);
		ClientProva.clicca(d.btnUscita);
		ClientProva.attendiSchermata(fVisualizzazioneFatture.class);
	}

	@Test
	void modificaFatturaCosti() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cs = DatiFatture.fattura("CS", null, DatiFatture.fornitore("F911", "FORNITORE MODIFICA"), 5, "2016-05-05", 0, "50", "11", civ);

		ClientProva.clicca(ricerca(cs, "2016").btnDettaglio);
		fModificaFatture m = ClientProva.attendiSchermata(fModificaFatture.class);
		table.TableEditableFree t = m.grdFatturaCorpo.table;
		// una riga della fattura e la riga vuota per aggiungerne
		assertEquals(2, t.getRowCount());
		// nuovo importo unitario: IVA e totale si ricalcolano quando la cella IVA e' vuota
		ClientProva.cella(t, 0, 8, new BigDecimal("80"));
		// Column 8 is the unit amount and column 11 the tax. Emptying the tax makes it recomputed:
		// 80 at 22% is 17.6 tax, 97.6 total.
		ClientProva.cella(t, 0, 11, null);
		ClientProva.clicca(m.btnSalva);
		// Saving shows two messages. The second one confirms the update.
		ClientProva.rispondi("OK");
		assertTrue(ClientProva.rispondi("OK").contains("aggiornata"));
		Map<String, Object> f = fattura(cs);
		assertEquals(0, new BigDecimal("80").compareTo((BigDecimal) f.get("fatimponibile")));
		assertEquals(0, new BigDecimal("97.6").compareTo((BigDecimal) f.get("fattotale")));
		// The empty row kept for additions is not saved as a body row.
		assertEquals(1, ClientProva.sql("select * from tfatturecorpo where fatID = ?", cs).size());
		ClientProva.attendiSchermata(fVisualizzazioneFatture.class);
	}

	@Test
	void fatturaElettronicaAnteprimaPdfInvio() throws Exception {
		ClientProva.entra();
		int civ = DatiFatture.codiceIva("22", "22", null);
		int cli = DatiFatture.cliente("C912", "ENTE PUBBLICO");
		ClientProva.esegui("update tclienti set pa = 1, codiceUnivoco = 'UFABCD' where cliID = ?", cli);
		// The customer was changed directly in the database, so the local copy must be refreshed
		// before the invoice is opened.
		DatiFatture.aggiornaCache();
		int fs = DatiFatture.fattura("FS", cli, null, 6, "2015-06-06", 0, "100", "22", civ);

		ClientProva.clicca(ricerca(fs, "2015").btnStampa);
		fFatturaPA pa = ClientProva.attendiSchermata(fFatturaPA.class);
		// cliente pubblica amministrazione: codice univoco dell'ufficio e dati PA
		assertEquals("UFABCD", pa.stxcodiceUnivoco.getText());
		assertTrue(pa.chkPa.isSelected() && pa.stxcodiceCommessa.isVisible());
		// alla prima apertura la fattura riceve il progressivo d'invio
		assertTrue(pa.stxfatPropressivoPA.getText().length() == 5);
		assertEquals(pa.stxfatPropressivoPA.getText(), fattura(fs).get("fatpropressivopa"));

		ClientProva.scrivi(pa.stxcodiceCommessa, "COMM-1");
		ClientProva.dimenticaAperti();
		ClientProva.clicca(pa.btnStampa);
		String url = ClientProva.attendiAperto();
		assertTrue(url.contains("XmlServlet") && url.contains("comando=FatturaPAPreview") && url.contains("fatID=" + fs), url);
		assertEquals("COMM-1", fattura(fs).get("codicecommessa"));

		ClientProva.clicca(pa.btnStampaPDF);
		url = ClientProva.attendiAperto();
		assertTrue(url.contains("sReport=Fatture") && url.contains("par2=" + fs), url);

		// con il ruolo FEAUTO la generazione invia la fattura allo SDI
		ClientProva.clicca(pa.btnSalva);
		assertTrue(ClientProva.rispondi("OK").contains("Sistema di Interscambio"));
		// After sending, the invoice status becomes 2.
		assertEquals(2, ((Number) fattura(fs).get("status")).intValue());
		ClientProva.attendiSchermata(fVisualizzazioneFatture.class);
	}
}
