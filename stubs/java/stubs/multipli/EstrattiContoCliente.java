/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad/Manage "EstrattiContoCliente" (boEstrattiContoCliente, estratti conto
 * periodici dei clienti).
 * Caricamento, Vector[filID, anno, cliID, ecoID, venditaDal, venditaAl, ecDal, ecAl, solo pratiche
 * aperte, praID, serID]: le pratiche (record 331, vestratticontoperiodici) che rispondono ai filtri
 * non nulli (ecoID: il tipo di estratto conto del cliente; pratiche aperte: con saldo diverso da
 * zero) e che non sono ancora su un estratto conto.
 * Salvataggio, Vector[data di emissione, bollo, da pratica, righe 331...]: un estratto conto
 * (teccliente) per cliente e filiale con il numero successivo della filiale nell'anno, e nel suo
 * corpo (tecclientecorpo) le pratiche con i loro importi; risponde con gli estratti conto emessi
 * come righe dello storico (record 188).
 */
package stubs.multipli;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import stubs.Contesto;
import stubs.Dati;
import stubs.Fatture;

public class EstrattiContoCliente
{
	static final int REC_PRATICHE = 331;
	static final int REC_STORICO = 188;
	static final String[] IMPORTI = { "totale", "storni", "diritti", "ricarichi", "incassi", "rimborsi", "sconti", "dovuto" };

	private static Object par(Vector p, int i)
	{
		return p.size() > i ? p.get(i) : null;
	}

	public Object carica(Contesto ctx, Object param) throws Exception
	{
		Vector p = (Vector)param;
		StringBuilder sql = new StringBuilder("SELECT * FROM vestratticontoperiodici WHERE praID NOT IN (SELECT praID FROM tecclientecorpo)");
		List<Object> valori = new ArrayList<Object>();
		String[] condizioni = { "filID = ?", "praAnno = ?", "cliID = ?", "cliID IN (SELECT cliID FROM tclienti WHERE ecoID = ?)",
			"praDataVendita >= ?", "praDataVendita <= ?", "praDataEC >= ?", "praDataEC <= ?" };
		for (int i = 0; i < condizioni.length; i++)
		{
			Object v = par(p, i);
			if (v == null)
				continue;
			sql.append(" AND ").append(condizioni[i]);
			valori.add(v instanceof Date ? new Timestamp(((Date)v).getTime()) : v);
		}
		if (Boolean.TRUE.equals(par(p, 8)))
			sql.append(" AND IFNULL(dovuto, 0) <> 0");
		if (par(p, 9) != null)
		{
			sql.append(" AND praID = ?");
			valori.add(par(p, 9));
		}
		sql.append(" ORDER BY cliRagioneSociale, praAnno, praNumero");
		RecordDescriptorImpl rd = ctx.descrittori().get(REC_PRATICHE);
		Vector righe = new Vector();
		try (PreparedStatement ps = ctx.connessione().prepareStatement(sql.toString()))
		{
			for (int i = 0; i < valori.size(); i++)
				ps.setObject(i + 1, valori.get(i));
			try (ResultSet rs = ps.executeQuery())
			{
				Map<String, Integer> indici = indici(rs);
				while (rs.next())
					righe.add(ctx.dati().daRiga(rs, rd, indici));
			}
		}
		return risultato(righe, "");
	}

	static Map<String, Integer> indici(ResultSet rs) throws Exception
	{
		Map<String, Integer> m = new java.util.HashMap<String, Integer>();
		for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
			m.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), Integer.valueOf(i));
		return m;
	}

	static CommandResult risultato(Vector righe, String messaggio)
	{
		Vector data = new Vector();
		data.add(null);
		data.add(null);
		data.add(righe);
		return new CommandResult(1, messaggio, data);
	}

	public Object gestisci(final Contesto ctx, Object param) throws Exception
	{
		final Vector p = (Vector)param;
		final Date data = (Date)p.get(0);
		final BigDecimal bollo = p.get(1) == null ? BigDecimal.ZERO : (BigDecimal)p.get(1);
		final Boolean daPratica = Boolean.valueOf(Boolean.TRUE.equals(p.get(2)));
		final RecordDescriptorImpl rd = ctx.descrittori().get(REC_PRATICHE);
		// righe per cliente e filiale, nell'ordine in cui arrivano
		final Map<String, List<RecordValue>> gruppi = new LinkedHashMap<String, List<RecordValue>>();
		for (int i = 3; i < p.size(); i++)
		{
			RecordValue rv = (RecordValue)p.get(i);
			String k = campo(rv, rd, "cliID") + "/" + campo(rv, rd, "filID");
			if (!gruppi.containsKey(k))
				gruppi.put(k, new ArrayList<RecordValue>());
			gruppi.get(k).add(rv);
		}
		List<Integer> emessi = ctx.transazione(c -> {
			List<Integer> ids = new ArrayList<Integer>();
			int anno = Fatture.anno(data);
			for (List<RecordValue> righe : gruppi.values())
			{
				Object cliID = campo(righe.get(0), rd, "cliID");
				Object filID = campo(righe.get(0), rd, "filID");
				int numero = numero(c, filID, anno);
				int eclID;
				try (PreparedStatement ps = c.prepareStatement("INSERT INTO teccliente (eclNumero, eclAnno, eclData, eclDescrizione, cliID, filID, eclImportoBollo, eclDaPratica)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS))
				{
					ps.setInt(1, numero);
					ps.setInt(2, anno);
					ps.setTimestamp(3, new Timestamp(data.getTime()));
					ps.setString(4, "Estratto conto n. " + numero + "/" + anno);
					ps.setObject(5, cliID);
					ps.setObject(6, filID);
					ps.setBigDecimal(7, bollo);
					ps.setBoolean(8, daPratica.booleanValue());
					ps.executeUpdate();
					try (ResultSet rs = ps.getGeneratedKeys())
					{
						rs.next();
						eclID = rs.getInt(1);
					}
				}
				for (RecordValue rv : righe)
				{
					try (PreparedStatement ps = c.prepareStatement("INSERT INTO tecclientecorpo (eclID, praID, tcsTotale, tcsStorni, tcsDiritti, tcsRicarichi,"
						+ " tcsIncassi, tcsRimborsi, tcsSconti, tcsDovuto) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
					{
						ps.setInt(1, eclID);
						ps.setObject(2, campo(rv, rd, "idObj"));
						for (int i = 0; i < IMPORTI.length; i++)
							ps.setObject(3 + i, campo(rv, rd, IMPORTI[i]));
						ps.executeUpdate();
					}
				}
				ids.add(Integer.valueOf(eclID));
			}
			return ids;
		});
		Vector righe = new Vector();
		RecordDescriptorImpl storico = ctx.descrittori().get(REC_STORICO);
		for (Integer id : emessi)
			righe.add(ctx.dati().carica(ctx.connessione(), storico, id));
		return risultato(righe, "");
	}

	private static Object campo(RecordValue rv, RecordDescriptorImpl rd, String nome)
	{
		return Dati.valoreCampo(rv, rd.getFieldID(nome));
	}

	/** il prossimo numero di estratto conto della filiale nell'anno **/
	private static int numero(Connection c, Object filID, int anno) throws Exception
	{
		try (PreparedStatement ps = c.prepareStatement("SELECT MAX(eclNumero) FROM teccliente WHERE filID <=> ? AND eclAnno = ?"))
		{
			ps.setObject(1, filID);
			ps.setInt(2, anno);
			try (ResultSet rs = ps.executeQuery())
			{
				return (rs.next() ? rs.getInt(1) : 0) + 1;
			}
		}
	}
}
