/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "Fornitore" (boFornitori): prima del salvataggio generico (Multipli) apre
 * il sottoconto del fornitore che non ne ha uno sotto il mastro/conto scelto (mastroConto), come fa
 * il server al salvataggio dell'anagrafica. Il caricamento e' quello generico.
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;

public class Fornitore
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		RecordValue rv = (RecordValue)((Vector)param).get(0);
		if ("D".equals(rv.sTipoOperazione))
			return null;
		RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
		Cliente.conto(ctx.connessione(), rv, rd, "pcoID", "mastroConto", (String)Dati.valoreCampo(rv, rd.getFieldID("forRagioneSociale")));
		return null;
	}
}
