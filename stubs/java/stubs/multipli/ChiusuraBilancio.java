/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "ChiusuraBilancio": [ccnIdBC, pcoIdPP, pcoIdUE, pcoIdPE, pcoIdBC, ccnIdBA,
 * pcoIdBA, dallaData, allaData, chiusura, apertura, aziId, filID, genera, opeID].
 * Sostituto semplice: l'anteprima e' una riga di chiusura (record 222) per ogni conto con saldo
 * nel periodo, contro il conto profitti e perdite per i conti economici (sezione CE) e contro il
 * bilancio di chiusura per gli altri; con genera le stesse righe, senza registrare i movimenti di
 * chiusura e apertura (scritture del server del produttore).
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import stubs.Contesto;
import stubs.Log;
import stubs.Multipli;

public class ChiusuraBilancio
{
	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		Integer profittiPerdite = (Integer)p.get(1);
		Integer bilancioChiusura = (Integer)p.get(4);
		Date dal = (Date)p.get(7);
		Date al = (Date)p.get(8);
		if (Boolean.TRUE.equals(p.get(13)))
			Log.scrivi("ChiusuraBilancio: sostituto semplice, i movimenti di chiusura e apertura non sono registrati");
		RecordDescriptorImpl rd = ctx.descrittori().get(Mastrini.RECORD);
		Vector righe = new Vector();
		String sql = "SELECT p.pcoID, p.pcoDescrizione, p.pcoSezioneBilancio,"
			+ " SUM(IF(c.pcoIDDare = p.pcoID, IFNULL(c.mcoImportoDare, 0), 0)) - SUM(IF(c.pcoIDAvere = p.pcoID, IFNULL(c.mcoImportoAvere, 0), 0)) AS saldo"
			+ " FROM tpianoconti p JOIN tmovimenticorpo c ON c.pcoIDDare = p.pcoID OR c.pcoIDAvere = p.pcoID JOIN tmovimenti m ON m.movID = c.movID"
			+ " WHERE m.movDataRegistrazione >= DATE(?) AND m.movDataRegistrazione < DATE(?) + INTERVAL 1 DAY AND p.pcoID NOT IN (?, ?)"
			+ " GROUP BY p.pcoID, p.pcoDescrizione, p.pcoSezioneBilancio HAVING saldo <> 0"
			+ " ORDER BY CONCAT(IFNULL(p.pcoMastro, '00'), IFNULL(p.pcoConto, '00'), IFNULL(p.pcoSottoConto, '00000'))";
		try (PreparedStatement ps = ctx.connessione().prepareStatement(sql))
		{
			ps.setTimestamp(1, new Timestamp(dal.getTime()));
			ps.setTimestamp(2, new Timestamp(al.getTime()));
			ps.setObject(3, profittiPerdite);
			ps.setObject(4, bilancioChiusura);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					Integer conto = Integer.valueOf(rs.getInt(1));
					Integer contropartita = "CE".equals(rs.getString(3)) ? profittiPerdite : bilancioChiusura;
					BigDecimal saldo = rs.getBigDecimal(4);
					RecordValue rv = stubs.Movimenti.vuoto(rd, "N");
					rv.addField(conto, rd.getNFieldIDKey().intValue());
					rv.addField(conto, rd.getFieldID("pcoID").intValue());
					// un saldo in dare si chiude in avere, e viceversa
					rv.addField(saldo.signum() > 0 ? contropartita : conto, rd.getFieldID("pcoIdDare").intValue());
					rv.addField(saldo.signum() > 0 ? conto : contropartita, rd.getFieldID("pcoIdAvere").intValue());
					rv.addField(saldo.abs(), rd.getFieldID("movImportoDare").intValue());
					rv.addField(saldo.abs(), rd.getFieldID("movImportoAvere").intValue());
					rv.addField("Chiusura " + rs.getString(2), rd.getFieldID("movDescrizione").intValue());
					righe.add(rv);
				}
			}
		}
		return Multipli.risultato(righe);
	}
}
