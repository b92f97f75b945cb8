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
		Vector rvs = (Vector)param;
		RecordValue condizione = (RecordValue)rvs.get(0);
		for (Object o : rvs)
		{
			RecordValue rv = (RecordValue)o;
			if (rv.nRecordID.intValue() == REC_RATE && "N".equals(rv.sTipoOperazione))
				rv.sTipoOperazione = "A";
		}
		if ("E".equals(condizione.sTipoOperazione))
		{
			RecordDescriptorImpl rd = ctx.descrittori().get(condizione.nRecordID.intValue());
			Object cpaID = Dati.valoreCampo(condizione, rd.getNFieldIDKey());
			for (RecordValue rata : ctx.dati().figli(ctx.connessione(), ctx.descrittori().get(REC_RATE), "cpaID", cpaID))
			{
				rata.sTipoOperazione = "D";
				rvs.add(1, rata);
			}
		}
		return null;
	}
}
