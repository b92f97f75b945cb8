/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "CondizioniPagamento" (boCondizioniPagamento): il client invia la condizione
 * e le sue rate rifatte da capo (record 50, senza tipo di operazione). Prima del salvataggio generico
 * (Multipli) le rate inviate diventano inserimenti e, se la condizione e' modificata, le rate che
 * aveva vengono cancellate: restano quelle inviate. Il caricamento e' quello generico.
 */
package stubs.multipli;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;

public class CondizioniPagamento
{
	static final int REC_RATE = 50;

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		rifaiFigli(ctx, (Vector)param, REC_RATE, "cpaID");
		return null;
	}

	/**
	 * i figli inviati (record recFigli, senza tipo di operazione) diventano inserimenti e, se il
	 * principale e' modificato, i figli che aveva (colonna col suo id) vengono cancellati
	 **/
	static void rifaiFigli(Contesto ctx, Vector rvs, int recFigli, String colonna) throws Exception
	{
		RecordValue principale = (RecordValue)rvs.get(0);
		for (Object o : rvs)
		{
			RecordValue rv = (RecordValue)o;
			if (rv.nRecordID.intValue() == recFigli && "N".equals(rv.sTipoOperazione))
				rv.sTipoOperazione = "A";
		}
		if ("E".equals(principale.sTipoOperazione))
		{
			RecordDescriptorImpl rd = ctx.descrittori().get(principale.nRecordID.intValue());
			Object id = Dati.valoreCampo(principale, rd.getNFieldIDKey());
			for (RecordValue figlio : ctx.dati().figli(ctx.connessione(), ctx.descrittori().get(recFigli), colonna, id))
			{
				figlio.sTipoOperazione = "D";
				rvs.add(1, figlio);
			}
		}
	}
}
