/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad / multipleCommandManage "TktAerei" (fTktAerei): il biglietto aereo (record 22)
 * e i suoi scali (record 23, ttktaereiscali, legati dalla colonna serID), nell'ordine degli scali.
 * Il client invia gli scali dei combo compilati con sTipoOperazione "N": quelli gia' caricati con la
 * loro chiave (sono modificati), quelli nuovi senza (sono inseriti col serID del biglietto). La
 * cancellazione del biglietto cancella i suoi scali.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Multipli;

public class TktAerei
{
	static final int REC_BIGLIETTO = 22;
	static final int REC_SCALI = 23;

	/** chiave del biglietto: data[2] = biglietto seguito dai suoi scali **/
	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Connection c = ctx.connessione();
		RecordValue biglietto = ctx.dati().carica(c, ctx.descrittori().get(REC_BIGLIETTO), param);
		if (biglietto == null)
			return new CommandResult(0, "Record non trovato.", null);
		Vector righe = new Vector();
		righe.add(biglietto);
		righe.addAll(ctx.dati().figli(c, ctx.descrittori().get(REC_SCALI), "serID", param));
		return Multipli.risultato(righe);
	}

	/** il biglietto (primo record) e i suoi scali: data[2] = i record salvati **/
	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		final Vector rvs = (Vector)param;
		final RecordDescriptorImpl rdb = ctx.descrittori().get(REC_BIGLIETTO);
		final RecordDescriptorImpl rds = ctx.descrittori().get(REC_SCALI);
		Vector salvati = ctx.transazione((Connection c) -> {
			Vector v = new Vector();
			RecordValue biglietto = (RecordValue)rvs.get(0);
			if ("D".equals(biglietto.sTipoOperazione))
			{
				try (PreparedStatement ps = c.prepareStatement("DELETE FROM ttktaereiscali WHERE serID = ?"))
				{
					ps.setObject(1, Dati.valoreCampo(biglietto, rdb.getNFieldIDKey()));
					ps.executeUpdate();
				}
			}
			RecordValue salvato = ctx.dati().salva(c, biglietto);
			v.add(salvato);
			Object chiave = Dati.valoreCampo(salvato, rdb.getNFieldIDKey());
			for (int i = 1; i < rvs.size() && !"D".equals(biglietto.sTipoOperazione); i++)
			{
				RecordValue scalo = (RecordValue)rvs.get(i);
				if ("N".equals(scalo.sTipoOperazione))
					scalo.sTipoOperazione = Dati.valoreCampo(scalo, rds.getNFieldIDKey()) != null ? "E" : "A";
				scalo.addField(new FieldValue(chiave, rds.getFieldID("serID").intValue()));
				v.add(ctx.dati().salva(c, scalo));
			}
			return v;
		});
		return Multipli.risultato(salvati);
	}
}
