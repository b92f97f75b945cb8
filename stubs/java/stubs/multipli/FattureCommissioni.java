/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "FattureCommissioni" (fGestioneFatture): fatture commissioni (FC/NC/FB, modo 1) e autofatture ricevute (RA, modo 2).
 * Sostituto semplice della registrazione, vedi stubs.FattureServizi.
 */
package stubs.multipli;

import java.util.Vector;

import stubs.Contesto;
import stubs.FattureServizi;

public class FattureCommissioni
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		return FattureServizi.registra(ctx, (Vector)param, false, FattureServizi.GESTIONE, null);
	}
}
