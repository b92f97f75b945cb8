/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "FattureCosti" (fGestioneFatture): fatture costi dei fornitori (C7/CS/CG/CR, modo 4).
 * Sostituto semplice della registrazione, vedi stubs.FattureServizi.
 */
package stubs.multipli;

import java.util.Vector;

import stubs.Contesto;
import stubs.FattureServizi;

public class FattureCosti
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
