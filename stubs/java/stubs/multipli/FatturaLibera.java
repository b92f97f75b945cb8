/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad/Manage "FatturaLibera" (fFattureLibere): testata record 65 e righe libere
 * record 66. Il salvataggio registra testata e righe come il client le manda (operazioni A, E,
 * D), le righe legate alla testata; poi stubs.Fatture completa anno, codice, importi IVA delle
 * righe e totali (sostituto semplice dell'emissione: nessuna scrittura contabile).
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.sql.Connection;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Fatture;

public class FatturaLibera
{
	public static final int REC_TESTATA = 65;
	public static final int REC_RIGHE = 66;

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		RecordValue testata = ctx.dati().carica(c, ctx.descrittori().get(REC_TESTATA), param);
		if (testata == null)
			return new CommandResult(0, "Fattura non trovata.", null);
		Vector v = new Vector();
		v.add(testata);
		v.addAll(Fatture.righe(ctx, c, REC_RIGHE, param));
		return Fatture.risultato(v.toArray());
	}

	public Object gestisci(final Contesto ctx, Object param) throws Exception
	{
		final Vector rvs = (Vector)param;
		return ctx.transazione(c -> {
			RecordValue testata = (RecordValue)rvs.get(0);
			RecordDescriptorImpl rdt = ctx.descrittori().get(REC_TESTATA);
			if ("D".equals(testata.sTipoOperazione))
			{
				ctx.dati().salva(c, testata);
				return Fatture.risultato(testata);
			}
			RecordValue salvata = ctx.dati().salva(c, testata);
			Object fatID = Dati.valoreCampo(salvata, rdt.getNFieldIDKey());
			RecordDescriptorImpl rdr = ctx.descrittori().get(REC_RIGHE);
			for (int i = 1; i < rvs.size(); i++)
			{
				RecordValue r = (RecordValue)rvs.get(i);
				if (!"D".equals(r.sTipoOperazione))
					r.addField(new FieldValue(fatID, rdr.getFieldID("fatID").intValue()));
				ctx.dati().salva(c, r);
			}
			Fatture.completa(c, fatID);
			return Fatture.risultato(ctx.dati().carica(c, rdt, fatID));
		});
	}
}
