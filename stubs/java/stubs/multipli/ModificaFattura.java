/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "ModificaFattura" (fModificaFatture): [testata record 64, righe 197 (66
 * per le fatture libere)] e' la fattura corretta intera: la testata si aggiorna, le righe con la
 * chiave si aggiornano, quelle senza si aggiungono, le righe della fattura non inviate si
 * cancellano; poi i totali si ricalcolano e la fattura torna da esportare. Sostituto semplice:
 * i movimenti contabili non ci sono (nessuno da eliminare o rigenerare).
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Fatture;

public class ModificaFattura
{
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		return null;
	}

	public Object gestisci(final Contesto ctx, Object param) throws Exception
	{
		final Vector rvs = (Vector)param;
		final RecordValue testata = (RecordValue)rvs.get(0);
		final RecordDescriptorImpl rdt = ctx.descrittori().get(testata.nRecordID.intValue());
		final Object fatID = Dati.valoreCampo(testata, rdt.getNFieldIDKey());
		if (fatID == null)
			return new CommandResult(0, "Fattura senza chiave.", null);
		return ctx.transazione(c -> {
			testata.sTipoOperazione = "E";
			ctx.dati().salva(c, testata);
			List<Object> tenute = new ArrayList<Object>();
			for (int i = 1; i < rvs.size(); i++)
			{
				RecordValue r = (RecordValue)rvs.get(i);
				RecordDescriptorImpl rd = ctx.descrittori().get(r.nRecordID.intValue());
				r.addField(new FieldValue(fatID, rd.getFieldID("fatID").intValue()));
				Object chiave = Dati.valoreCampo(r, rd.getNFieldIDKey());
				if (chiave == null)
					chiave = Fatture.inserisci(ctx, c, r);
				else
				{
					r.sTipoOperazione = "E";
					if (rd.getNFieldIDVersion() != null)
						r.hFields.remove(rd.getNFieldIDVersion());
					ctx.dati().salva(c, r);
				}
				tenute.add(chiave);
			}
			StringBuilder sql = new StringBuilder("DELETE FROM tfatturecorpo WHERE fatID = ?");
			for (Object k : tenute)
				sql.append(" AND fcoID <> ?");
			List<Object> valori = new ArrayList<Object>();
			valori.add(fatID);
			valori.addAll(tenute);
			Fatture.esegui(c, sql.toString(), valori.toArray());
			Fatture.esegui(c, "UPDATE tfatture SET esportatoincoge = 0 WHERE fatID = ?", fatID);
			Fatture.completa(c, fatID);
			return Fatture.risultato(Fatture.bean(ctx, fatID));
		});
	}
}
