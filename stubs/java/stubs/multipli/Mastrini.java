/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandManage "Mastrini": le righe dei mastrini (record 222) lette dalle righe di prima
 * nota salvate, conto per conto (in ordine di codice), con il saldo progressivo.
 * Filtro (Vector per posizione):
 *   mastrini, ricerca movimenti, mastrini di pratica: [filId, pcoIdDal, pcoIdAl, dalConto, alConto,
 *     dallaData, allaData, numeroMovimento, protocollo, contropartite, elencoSottoconti,
 *     saldoPrecedente (, descrizioneDaRiga, praID, praAnno, praNumero, praTipo)]
 *   giroconti (un conto solo): [filId, pcoId, conto, dallaData, allaData, numeroMovimento,
 *     protocollo, contropartite, elencoSottoconti, saldoPrecedente]
 * Ogni riga ha il conto del gruppo (pcoID), i conti dare e avere della riga (0 per il lato vuoto),
 * gli importi, saldo = saldo progressivo in dare (positivo = dare) e saldoIniziale = saldo prima
 * della data iniziale con il segno dell'avere (positivo = avere), come li mostrano i mastrini.
 * Con le contropartite, dopo la prima riga del conto di ogni movimento vengono le altre righe del
 * movimento; con l'elenco dei sottoconti, una riga per conto con i totali dare e avere.
 * Con praID > 0 (mastrini di una pratica) valgono i movimenti della pratica, senza date.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import stubs.Contesto;
import stubs.Multipli;

/**
 * gestisci reads the positional filter into instance fields: a Vector of exactly 10 elements is
 * taken as the single-account layout, and any other size as the range layout. conti then picks, in
 * code order, the accounts that have movements passing condizioni. For each account, totali adds
 * one summary row, or righe adds the account's rows in registration order with the running
 * balance, each followed by that movement's other rows when contropartite is set. condizioni and
 * saldoIniziale read those fields in every query, so gestisci must set them before any query runs.
 */
public class Mastrini
{
	static final int RECORD = 222;
	static final Integer NESSUNO = Integer.valueOf(0);

	private RecordDescriptorImpl rd;
	private Integer filID, praID;
	private Date dal, al;
	private boolean contropartite, elenco, descrizioneDaRiga = true;

	public Object gestisci(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		rd = ctx.descrittori().get(RECORD);
		Integer pcoDal, pcoAl;
		if (p.size() == 10)
		{
			filID = intero(p.get(0));
			pcoDal = pcoAl = intero(p.get(1));
			dal = (Date)p.get(3);
			al = (Date)p.get(4);
			contropartite = Boolean.TRUE.equals(p.get(7));
			elenco = Boolean.TRUE.equals(p.get(8));
		}
		else
		{
			filID = intero(p.get(0));
			pcoDal = intero(p.get(1));
			pcoAl = intero(p.get(2));
			dal = (Date)p.get(5);
			al = (Date)p.get(6);
			contropartite = Boolean.TRUE.equals(p.get(9));
			elenco = Boolean.TRUE.equals(p.get(10));
			if (p.size() > 12)
				descrizioneDaRiga = Boolean.TRUE.equals(p.get(12));
			if (p.size() > 13)
				praID = intero(p.get(13));
		}
		if (praID != null)
		{
			dal = null;
			al = null;
		}
		Connection c = ctx.connessione();
		Vector righe = new Vector();
		for (Object[] conto : conti(c, pcoDal, pcoAl))
		{
			if (elenco)
				totali(c, conto, righe);
			else
				righe(c, conto, righe);
		}
		return Multipli.risultato(righe);
	}

	private static Integer intero(Object o)
	{
		return o instanceof Number && ((Number)o).intValue() > 0 ? Integer.valueOf(((Number)o).intValue()) : null;
	}

	private static final String CODICE = "CONCAT(IFNULL(pcoMastro, '00'), IFNULL(pcoConto, '00'), IFNULL(pcoSottoConto, '00000'))";

	/** {pcoID, codice, descrizione, tipo} dei conti nell'intervallo che hanno righe nel periodo **/
	private List<Object[]> conti(Connection c, Integer pcoDal, Integer pcoAl) throws Exception
	{
		List<Object> par = new ArrayList<Object>();
		StringBuilder sql = new StringBuilder("SELECT pcoID, pcoMastro, pcoConto, pcoSottoConto, pcoDescrizione, pcoClienteFornitore FROM tpianoconti p WHERE 1 = 1");
		if (pcoDal != null)
		{
			sql.append(" AND " + CODICE + " >= (SELECT " + CODICE + " FROM tpianoconti WHERE pcoID = ?)");
			par.add(pcoDal);
		}
		if (pcoAl != null)
		{
			sql.append(" AND " + CODICE + " <= (SELECT " + CODICE + " FROM tpianoconti WHERE pcoID = ?)");
			par.add(pcoAl);
		}
		sql.append(" AND EXISTS (SELECT 1 FROM tmovimenticorpo c JOIN tmovimenti m ON m.movID = c.movID WHERE (c.pcoIDDare = p.pcoID OR c.pcoIDAvere = p.pcoID)");
		condizioni(sql, par, "m");
		sql.append(") ORDER BY " + CODICE);
		List<Object[]> l = new ArrayList<Object[]>();
		try (PreparedStatement ps = prepara(c, sql.toString(), par); ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
			{
				String codice = testo(rs.getString(2)) + "." + testo(rs.getString(3)) + "." + testo(rs.getString(4));
				l.add(new Object[] { Integer.valueOf(rs.getInt(1)), codice, rs.getString(5), rs.getString(6) });
			}
		}
		return l;
	}

	private static String testo(String s)
	{
		return s == null ? "" : s;
	}

	/** filiale, periodo o pratica sui movimenti con l'alias dato **/
	private void condizioni(StringBuilder sql, List<Object> par, String m)
	{
		if (filID != null)
		{
			sql.append(" AND " + m + ".filID = ?");
			par.add(filID);
		}
		if (praID != null)
		{
			sql.append(" AND " + m + ".praId = ?");
			par.add(praID);
		}
		if (dal != null)
		{
			sql.append(" AND " + m + ".movDataRegistrazione >= ?");
			par.add(giorno(dal, 0));
		}
		if (al != null)
		{
			sql.append(" AND " + m + ".movDataRegistrazione < ?");
			par.add(giorno(al, 1));
		}
	}

	private static Timestamp giorno(Date d, int piu)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_MONTH, piu);
		return new Timestamp(cal.getTimeInMillis());
	}

	private static PreparedStatement prepara(Connection c, String sql, List<Object> par) throws Exception
	{
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < par.size(); i++)
			ps.setObject(i + 1, par.get(i));
		return ps;
	}

	private static final String RIGHE = "SELECT c.mcoID, c.pcoIDDare, c.pcoIDAvere, c.mcoImportoDare, c.mcoImportoAvere, c.mcoDescrizione,"
		+ " m.movID, m.movNumero, m.movDataRegistrazione, m.movDataDocumento, m.movNumeroDocumento, m.movCompetenzaIva, m.movProtocolloIva,"
		+ " m.movDescrizioneCausale, m.filID, cc.ccnCodice, p.pcoDescrizione"
		+ " FROM tmovimenticorpo c JOIN tmovimenti m ON m.movID = c.movID LEFT JOIN tcausalicontabili cc ON cc.ccnID = m.ccnID"
		+ " LEFT JOIN tpianoconti p ON p.pcoID = IFNULL(c.pcoIDDare, c.pcoIDAvere)";

	/** le righe del conto, ciascuna con il saldo progressivo, e le loro contropartite **/
	private void righe(Connection c, Object[] conto, Vector righe) throws Exception
	{
		Integer pcoID = (Integer)conto[0];
		BigDecimal iniziale = saldoIniziale(c, pcoID);
		BigDecimal saldo = iniziale;
		List<Object> par = new ArrayList<Object>();
		par.add(pcoID);
		par.add(pcoID);
		StringBuilder sql = new StringBuilder(RIGHE + " WHERE (c.pcoIDDare = ? OR c.pcoIDAvere = ?)");
		condizioni(sql, par, "m");
		sql.append(" ORDER BY m.movDataRegistrazione, m.movNumero, c.mcoNumero");
		Set<Integer> movimenti = new LinkedHashSet<Integer>();
		List<RecordValue> proprie = new ArrayList<RecordValue>();
		try (PreparedStatement ps = prepara(c, sql.toString(), par); ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
			{
				RecordValue rv = riga(rs, conto, conto[1] + " " + testo((String)conto[2]), iniziale);
				BigDecimal dare = pcoID.equals(intero(rs.getObject("pcoIDDare"))) ? importo(rs.getBigDecimal("mcoImportoDare")) : BigDecimal.ZERO;
				BigDecimal avere = pcoID.equals(intero(rs.getObject("pcoIDAvere"))) ? importo(rs.getBigDecimal("mcoImportoAvere")) : BigDecimal.ZERO;
				saldo = saldo.add(dare).subtract(avere);
				metti(rv, "saldo", saldo);
				metti(rv, "saldoAttuale", saldo);
				proprie.add(rv);
				movimenti.add(Integer.valueOf(rs.getInt("movID")));
			}
		}
		for (RecordValue rv : proprie)
		{
			righe.add(rv);
			Integer movID = (Integer)rv.getFieldValue(rd.getFieldID("movId")).oFieldValue;
			if (contropartite && movimenti.remove(movID))
				contropartite(c, conto, movID, iniziale, righe);
		}
	}

	private void contropartite(Connection c, Object[] conto, Integer movID, BigDecimal iniziale, Vector righe) throws Exception
	{
		List<Object> par = new ArrayList<Object>();
		par.add(movID);
		par.add(conto[0]);
		par.add(conto[0]);
		String sql = RIGHE + " WHERE c.movID = ? AND NOT (IFNULL(c.pcoIDDare, 0) = ? OR IFNULL(c.pcoIDAvere, 0) = ?) ORDER BY c.mcoNumero";
		try (PreparedStatement ps = prepara(c, sql, par); ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
				righe.add(riga(rs, conto, rs.getString("pcoDescrizione"), iniziale));
		}
	}

	private RecordValue riga(ResultSet rs, Object[] conto, String descrizioneConto, BigDecimal iniziale) throws Exception
	{
		RecordValue rv = stubs.Movimenti.vuoto(rd, "N");
		metti(rv, "idObj", Integer.valueOf(rs.getInt("mcoID")));
		metti(rv, "pcoID", conto[0]);
		Integer dare = intero(rs.getObject("pcoIDDare"));
		Integer avere = intero(rs.getObject("pcoIDAvere"));
		metti(rv, "pcoIdDare", dare == null ? NESSUNO : dare);
		metti(rv, "pcoIdAvere", avere == null ? NESSUNO : avere);
		metti(rv, "movImportoDare", dare == null ? null : rs.getBigDecimal("mcoImportoDare"));
		metti(rv, "movImportoAvere", avere == null ? null : rs.getBigDecimal("mcoImportoAvere"));
		metti(rv, "movId", Integer.valueOf(rs.getInt("movID")));
		metti(rv, "movNumero", rs.getString("movNumero"));
		metti(rv, "movDataRegistrazione", data(rs.getTimestamp("movDataRegistrazione")));
		metti(rv, "movDataDocumento", data(rs.getTimestamp("movDataDocumento")));
		metti(rv, "movNumeroDocumento", rs.getString("movNumeroDocumento"));
		metti(rv, "movCompetenzaIva", data(rs.getTimestamp("movCompetenzaIva")));
		metti(rv, "movProtocolloIva", rs.getObject("movProtocolloIva") == null ? null : Integer.valueOf(rs.getInt("movProtocolloIva")));
		metti(rv, "movCcnCodice", rs.getString("ccnCodice"));
		String descrizione = rs.getString("mcoDescrizione");
		metti(rv, "movDescrizione", descrizioneDaRiga && descrizione != null && descrizione.length() > 0 ? descrizione : rs.getString("movDescrizioneCausale"));
		metti(rv, "filId", rs.getObject("filID") == null ? null : Integer.valueOf(rs.getInt("filID")));
		metti(rv, "descrizioneConto", descrizioneConto);
		metti(rv, "contoTipo", conto[3]);
		metti(rv, "saldoIniziale", iniziale.negate());
		metti(rv, "dallaData", dal);
		metti(rv, "allaData", al);
		return rv;
	}

	/** una riga per conto con i totali dare e avere del periodo **/
	private void totali(Connection c, Object[] conto, Vector righe) throws Exception
	{
		Integer pcoID = (Integer)conto[0];
		List<Object> par = new ArrayList<Object>();
		par.add(pcoID);
		par.add(pcoID);
		par.add(pcoID);
		par.add(pcoID);
		StringBuilder sql = new StringBuilder("SELECT IFNULL(SUM(IF(c.pcoIDDare = ?, c.mcoImportoDare, 0)), 0), IFNULL(SUM(IF(c.pcoIDAvere = ?, c.mcoImportoAvere, 0)), 0)"
			+ " FROM tmovimenticorpo c JOIN tmovimenti m ON m.movID = c.movID WHERE (c.pcoIDDare = ? OR c.pcoIDAvere = ?)");
		condizioni(sql, par, "m");
		BigDecimal iniziale = saldoIniziale(c, pcoID);
		try (PreparedStatement ps = prepara(c, sql.toString(), par); ResultSet rs = ps.executeQuery())
		{
			rs.next();
			RecordValue rv = stubs.Movimenti.vuoto(rd, "N");
			metti(rv, "idObj", pcoID);
			metti(rv, "pcoID", pcoID);
			metti(rv, "pcoIdDare", pcoID);
			metti(rv, "pcoIdAvere", NESSUNO);
			metti(rv, "movId", NESSUNO);
			metti(rv, "movImportoDare", rs.getBigDecimal(1));
			metti(rv, "movImportoAvere", rs.getBigDecimal(2));
			BigDecimal saldo = iniziale.add(rs.getBigDecimal(1)).subtract(rs.getBigDecimal(2));
			metti(rv, "saldo", saldo);
			metti(rv, "saldoAttuale", saldo);
			metti(rv, "saldoIniziale", iniziale.negate());
			metti(rv, "movDescrizione", conto[1] + " " + testo((String)conto[2]));
			metti(rv, "descrizioneConto", conto[1] + " " + testo((String)conto[2]));
			metti(rv, "contoTipo", conto[3]);
			righe.add(rv);
		}
	}

	/** dare meno avere del conto prima della data iniziale (zero senza data iniziale) **/
	private BigDecimal saldoIniziale(Connection c, Integer pcoID) throws Exception
	{
		if (dal == null)
			return BigDecimal.ZERO;
		List<Object> par = new ArrayList<Object>();
		par.add(pcoID);
		par.add(pcoID);
		par.add(pcoID);
		par.add(pcoID);
		par.add(giorno(dal, 0));
		StringBuilder sql = new StringBuilder("SELECT IFNULL(SUM(IF(c.pcoIDDare = ?, c.mcoImportoDare, 0)), 0) - IFNULL(SUM(IF(c.pcoIDAvere = ?, c.mcoImportoAvere, 0)), 0)"
			+ " FROM tmovimenticorpo c JOIN tmovimenti m ON m.movID = c.movID WHERE (c.pcoIDDare = ? OR c.pcoIDAvere = ?) AND m.movDataRegistrazione < ?");
		if (filID != null)
		{
			sql.append(" AND m.filID = ?");
			par.add(filID);
		}
		try (PreparedStatement ps = prepara(c, sql.toString(), par); ResultSet rs = ps.executeQuery())
		{
			rs.next();
			return rs.getBigDecimal(1);
		}
	}

	private static BigDecimal importo(BigDecimal b)
	{
		return b == null ? BigDecimal.ZERO : b;
	}

	private static Date data(Timestamp t)
	{
		return t == null ? null : new Date(t.getTime());
	}

	private void metti(RecordValue rv, String campo, Object valore)
	{
		rv.addField(valore, rd.getFieldID(campo).intValue());
	}
}
