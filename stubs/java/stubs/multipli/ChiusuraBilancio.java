/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "ChiusuraBilancio": [ccnIdBC, pcoIdPP, pcoIdUE, pcoIdPE, pcoIdBC, ccnIdBA,
 * pcoIdBA, dallaData, allaData, chiusura, apertura, aziId, filID, genera, opeID].
 * Sostituto semplice: l'anteprima e' una riga di chiusura (record 222) per ogni conto con saldo
 * nel periodo, contro il conto profitti e perdite per i conti economici (sezione CE) e contro il
 * bilancio di chiusura per gli altri; poi il risultato (saldo dei conti economici) passa da
 * profitti e perdite al conto di utile o di perdita d'esercizio, che si chiude nel bilancio di
 * chiusura. Con genera le stesse righe sono registrate come movimento di chiusura (causale di
 * chiusura, data di chiusura) e le righe chiuse nel bilancio di chiusura sono riaperte, contro il
 * bilancio di apertura, nel movimento di apertura (causale di apertura, data di apertura); ogni
 * riga diventa due righe di prima nota, una in dare e una in avere. Un periodo gia' chiuso (un
 * movimento con la causale di chiusura alla data di chiusura) non e' registrato di nuovo: la
 * risposta e' un errore senza righe.
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Log;
import stubs.Multipli;

public class ChiusuraBilancio
{
	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		Integer causaleChiusura = (Integer)p.get(0);
		Integer profittiPerdite = (Integer)p.get(1);
		Integer utile = (Integer)p.get(2);
		Integer perdita = (Integer)p.get(3);
		Integer bilancioChiusura = (Integer)p.get(4);
		Integer causaleApertura = (Integer)p.get(5);
		Integer bilancioApertura = (Integer)p.get(6);
		Date dal = (Date)p.get(7);
		Date al = (Date)p.get(8);
		Date chiusura = (Date)p.get(9);
		Date apertura = (Date)p.get(10);
		boolean genera = Boolean.TRUE.equals(p.get(13));
		Connection c = ctx.connessione();
		if (genera && ((Number)stubs.Movimenti.primo(c, "SELECT COUNT(*) FROM tmovimenti WHERE ccnID = ? AND DATE(movDataRegistrazione) = DATE(?)",
			causaleChiusura, new Timestamp(chiusura.getTime()))).intValue() > 0)
		{
			Log.scrivi("ChiusuraBilancio: periodo gia' chiuso, nessun movimento registrato");
			return new CommandResult(0, "Movimenti di chiusura gia' registrati alla data di chiusura", null);
		}
		RecordDescriptorImpl rd = ctx.descrittori().get(Mastrini.RECORD);
		Vector righe = new Vector();
		BigDecimal risultato = BigDecimal.ZERO;
		String sql = "SELECT p.pcoID, p.pcoDescrizione, p.pcoSezioneBilancio,"
			+ " SUM(IF(c.pcoIDDare = p.pcoID, IFNULL(c.mcoImportoDare, 0), 0)) - SUM(IF(c.pcoIDAvere = p.pcoID, IFNULL(c.mcoImportoAvere, 0), 0)) AS saldo"
			+ " FROM tpianoconti p JOIN tmovimenticorpo c ON c.pcoIDDare = p.pcoID OR c.pcoIDAvere = p.pcoID JOIN tmovimenti m ON m.movID = c.movID"
			+ " WHERE m.movDataRegistrazione >= DATE(?) AND m.movDataRegistrazione < DATE(?) + INTERVAL 1 DAY AND p.pcoID NOT IN (?, ?)"
			+ " GROUP BY p.pcoID, p.pcoDescrizione, p.pcoSezioneBilancio HAVING saldo <> 0"
			+ " ORDER BY CONCAT(IFNULL(p.pcoMastro, '00'), IFNULL(p.pcoConto, '00'), IFNULL(p.pcoSottoConto, '00000'))";
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			ps.setTimestamp(1, new Timestamp(dal.getTime()));
			ps.setTimestamp(2, new Timestamp(al.getTime()));
			ps.setObject(3, profittiPerdite);
			ps.setObject(4, bilancioChiusura);
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next())
				{
					boolean economico = "CE".equals(rs.getString(3));
					if (economico)
						risultato = risultato.add(rs.getBigDecimal(4));
					righe.add(riga(rd, Integer.valueOf(rs.getInt(1)), rs.getString(2), rs.getBigDecimal(4), economico ? profittiPerdite : bilancioChiusura));
				}
			}
		}
		// il saldo di profitti e perdite (in dare una perdita) va al conto del risultato
		if (risultato.signum() != 0)
		{
			Integer conto = risultato.signum() > 0 ? perdita : utile;
			righe.add(riga(rd, profittiPerdite, descrizione(c, profittiPerdite), risultato, conto));
			righe.add(riga(rd, conto, descrizione(c, conto), risultato, bilancioChiusura));
		}
		if (genera && !righe.isEmpty())
		{
			Vector aperture = new Vector();
			for (Object o : righe)
			{
				RecordValue r = (RecordValue)o;
				Object dare = Dati.valoreCampo(r, rd.getFieldID("pcoIdDare"));
				Object avere = Dati.valoreCampo(r, rd.getFieldID("pcoIdAvere"));
				if (!bilancioChiusura.equals(dare) && !bilancioChiusura.equals(avere))
					continue;
				// il conto si riapre dal lato del suo saldo, contro il bilancio di apertura
				String testo = (String)Dati.valoreCampo(r, rd.getFieldID("movDescrizione"));
				aperture.add(rigaConti(rd, bilancioChiusura.equals(avere) ? bilancioApertura : avere, bilancioChiusura.equals(dare) ? bilancioApertura : dare,
					(BigDecimal)Dati.valoreCampo(r, rd.getFieldID("movImportoDare")), "Apertura" + testo.substring("Chiusura".length())));
			}
			registra(ctx, causaleChiusura, chiusura, p, righe);
			registra(ctx, causaleApertura, apertura, p, aperture);
		}
		return Multipli.risultato(righe);
	}

	/** la riga che chiude il saldo del conto (positivo = dare) contro la contropartita **/
	private static RecordValue riga(RecordDescriptorImpl rd, Integer conto, String descrizione, BigDecimal saldo, Integer contropartita)
	{
		// un saldo in dare si chiude in avere, e viceversa
		RecordValue rv = rigaConti(rd, saldo.signum() > 0 ? contropartita : conto, saldo.signum() > 0 ? conto : contropartita, saldo.abs(), "Chiusura " + descrizione);
		rv.addField(conto, rd.getNFieldIDKey().intValue());
		rv.addField(conto, rd.getFieldID("pcoID").intValue());
		return rv;
	}

	private static RecordValue rigaConti(RecordDescriptorImpl rd, Object dare, Object avere, BigDecimal importo, String descrizione)
	{
		RecordValue rv = stubs.Movimenti.vuoto(rd, "N");
		rv.addField(dare, rd.getFieldID("pcoIdDare").intValue());
		rv.addField(avere, rd.getFieldID("pcoIdAvere").intValue());
		rv.addField(importo, rd.getFieldID("movImportoDare").intValue());
		rv.addField(importo, rd.getFieldID("movImportoAvere").intValue());
		rv.addField(descrizione, rd.getFieldID("movDescrizione").intValue());
		return rv;
	}

	private static String descrizione(Connection c, Integer pcoID) throws Exception
	{
		return (String)stubs.Movimenti.primo(c, "SELECT pcoDescrizione FROM tpianoconti WHERE pcoID = ?", pcoID);
	}

	/** un movimento di prima nota con la causale e la data: ogni riga in dare e in avere **/
	private static void registra(Contesto ctx, Integer causale, Date data, Vector p, Vector righe) throws Exception
	{
		RecordDescriptorImpl rd = ctx.descrittori().get(Mastrini.RECORD);
		RecordDescriptorImpl rdt = ctx.descrittori().get(Movimenti.TESTATA);
		RecordDescriptorImpl rdc = ctx.descrittori().get(Movimenti.RIGHE[0]);
		RecordValue t = stubs.Movimenti.vuoto(rdt, "A");
		t.addField(causale, rdt.getFieldID("ccnID").intValue());
		// il giorno, senza l'ora che la data del client porta
		t.addField(java.sql.Date.valueOf(new java.sql.Date(data.getTime()).toLocalDate()), rdt.getFieldID("movDataRegistrazione").intValue());
		t.addField(stubs.Movimenti.primo(ctx.connessione(), "SELECT ccnDescrizione FROM tcausalicontabili WHERE ccnID = ?", causale), rdt.getFieldID("movDescrizioneCausale").intValue());
		t.addField(p.get(12), rdt.getFieldID("filID").intValue());
		t.addField(p.get(14), rdt.getFieldID("opeID").intValue());
		for (String campo : new String[] { "movimentazioneIva", "docInValuta", "gestioneCentriDiCosto", "movSoloIva", "movStampaGiornale", "movStampaRegistroIva", "movStampaMastrini" })
			t.addField(Boolean.FALSE, rdt.getFieldID(campo).intValue());
		Vector movimento = new Vector();
		movimento.add(t);
		int numero = 0;
		for (Object o : righe)
		{
			RecordValue r = (RecordValue)o;
			for (String lato : new String[] { "Dare", "Avere" })
			{
				RecordValue mc = stubs.Movimenti.vuoto(rdc, "A");
				mc.addField(Integer.valueOf(++numero), rdc.getFieldID("mcoNumero").intValue());
				mc.addField(Dati.valoreCampo(r, rd.getFieldID("pcoId" + lato)), rdc.getFieldID("pcoID" + lato).intValue());
				mc.addField(Dati.valoreCampo(r, rd.getFieldID("movImporto" + lato)), rdc.getFieldID("mcoImporto" + lato).intValue());
				mc.addField(BigDecimal.ZERO, rdc.getFieldID(lato.equals("Dare") ? "mcoImportoAvere" : "mcoImportoDare").intValue());
				mc.addField(Dati.valoreCampo(r, rd.getFieldID("movDescrizione")), rdc.getFieldID("mcoDescrizione").intValue());
				movimento.add(mc);
			}
		}
		new Movimenti().gestisci(ctx, movimento);
	}
}
