/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "Remote" di ProtocolNew. pageSupport: Hashtable{class, mese, anno}, la stampa definitiva
 * del giornale contabile del mese. Sostituto semplice: la data dell'ultima stampa diventa la fine
 * del mese stampato e la prossima la fine del mese dopo; i progressivi (pagina, riga, totali)
 * passano da "prossimi" a "ultimi" cosi' come sono, perche' li calcola la stampa del produttore.
 * Risposta: bo.PageSupport con mese e anno.
 */
package stubs.handlers;

import bo.PageSupport;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;

import stubs.Contesto;

public class Remote
{
	public Object pageSupport(Contesto ctx, Object param) throws Exception
	{
		Hashtable p = (Hashtable)param;
		Integer mese = Integer.valueOf(p.get("mese").toString());
		Integer anno = Integer.valueOf(p.get("anno").toString());
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(anno.intValue(), mese.intValue() - 1, 1);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		Timestamp fine = new Timestamp(c.getTimeInMillis());
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		Timestamp prossima = new Timestamp(c.getTimeInMillis());
		String sql = "UPDATE taziende SET aziProgressiviUltimaStampa = ?, aziNewProgressiviUltimaStampa = ?,"
			+ " aziProgressiviNrRiga = IFNULL(aziNewProgressiviNrRiga, aziProgressiviNrRiga), aziProgressiviPagina = IFNULL(aziNewProgressiviPagina, aziProgressiviPagina),"
			+ " aziProgressiviSumDare = IFNULL(aziNewProgressiviSumDare, aziProgressiviSumDare), aziProgressiviSumAvere = IFNULL(aziNewProgressiviSumAvere, aziProgressiviSumAvere)"
			+ (ctx.sessione != null && ctx.sessione.aziID != null ? " WHERE aziID = ?" : "");
		try (PreparedStatement ps = ctx.connessione().prepareStatement(sql))
		{
			ps.setTimestamp(1, fine);
			ps.setTimestamp(2, prossima);
			if (ctx.sessione != null && ctx.sessione.aziID != null)
				ps.setObject(3, ctx.sessione.aziID);
			ps.executeUpdate();
		}
		PageSupport ps = new PageSupport();
		ps.setMese(mese);
		ps.setAnno(anno);
		return ps;
	}
}
