/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "EmissioneAutofatture" (fGestioneFatture): autofatture emesse (EA, modo 3), intestate al cliente.
 * Sostituto semplice della registrazione, vedi stubs.FattureServizi.
 */
package stubs.multipli;

import java.util.Vector;

import stubs.Contesto;
import stubs.FattureServizi;

public class EmissioneAutofatture
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return FattureServizi.registra(ctx, (Vector)param, true, FattureServizi.GESTIONE, null);
	}
}
