/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "Fatture74TerOrd" (fFattura74Ter, fFatturaSmart): le righe dei servizi
 * o delle quote da fatturare (record 232) con i dati della testata: una fattura al cliente, F7 e
 * FV per quote (importo totale, unitario, pax), FS per servizi e SM per incassi (importo di
 * vendita).
 * Sostituto semplice della registrazione, vedi stubs.FattureServizi.
 */
package stubs.multipli;

import data.RecordValue;

import java.util.Vector;

import stubs.Contesto;
import stubs.Fatture;
import stubs.FattureServizi;

public class Fatture74TerOrd
{
	static final FattureServizi.Campi QUOTE = new FattureServizi.Campi("qviImportoTotale", "qviImportoUnitario", "qviNumeroPax",
		"fcoIva", "fcoTotale", "civID_ServizioSingolo", "descrizioneServizio");
	static final FattureServizi.Campi SERVIZI = new FattureServizi.Campi("serImportoVendita", "serImportoVendita", null,
		"fcoIva", "fcoTotale", "civID_ServizioSingolo", "descrizioneServizio");

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector rvs = (Vector)param;
		Object tipo = rvs.isEmpty() ? null : Fatture.valore(ctx, (RecordValue)rvs.get(0), "fatTipo");
		boolean quote = "F7".equals(tipo) || "FV".equals(tipo);
		return FattureServizi.registra(ctx, rvs, true, quote ? QUOTE : SERVIZI, "FS");
	}
}
