/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "FattureDiritti" (fFatturazioneDiritti, fFatturaDaEc): le righe dei
 * servizi (record 227) con i diritti da fatturare e i dati della testata: una fattura diritti
 * (FI) intestata al cliente. Sostituto semplice della registrazione, vedi stubs.FattureServizi;
 * data[2][1] e' la testata della fattura (campo 0 = fatID).
 */
package stubs.multipli;

import java.util.Vector;

import stubs.Contesto;
import stubs.FattureServizi;

public class FattureDiritti
{
	static final FattureServizi.Campi CAMPI = new FattureServizi.Campi("serDiritti", "serDiritti", null, "fcoIva", "fcoTotale",
		"civID_Diritti", "tseCodice");

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return FattureServizi.registra(ctx, (Vector)param, true, CAMPI, "FI");
	}
}
