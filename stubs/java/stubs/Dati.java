/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Accesso generico ai dati con SQL: lettura, inserimento, modifica con controllo di versione e
 * cancellazione di un record per descrittore; pagine di record; righe di testo per le query che
 * il client invia gia' scritte (filtri, ordinamenti, combo, "Utility"/"recordset").
 */
package stubs;

import com.gps.utility.Field;
import com.gps.utility.RecordSet;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import data.FieldValue;
import data.RecordValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class Dati
{
	public static final String MSG_VERSIONE = "Il record e' stato modificato da un altro utente: ricaricarlo prima di salvare.";

	private Descrittori descrittori;
	private Map<String, Set<String>> colonne = new ConcurrentHashMap<String, Set<String>>();

	public Dati(Descrittori descrittori)
	{
		this.descrittori = descrittori;
	}

	public Descrittori getDescrittori()
	{
		return descrittori;
	}

	/** errore da mostrare all'utente (returnCode != 1 e message) **/
	public static class ErroreDati extends Exception
	{
		private static final long serialVersionUID = 1L;

		public ErroreDati(String msg)
		{
			super(msg);
		}
	}

	/** colonne (minuscole) della tabella o vista **/
	public Set<String> colonne(Connection c, String tabella) throws SQLException
	{
		Set<String> s = colonne.get(tabella);
		if (s == null)
		{
			s = new HashSet<String>();
			try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + tabella + " LIMIT 0"))
			{
				ResultSetMetaData md = rs.getMetaData();
				for (int i = 1; i <= md.getColumnCount(); i++)
					s.add(md.getColumnLabel(i).toLowerCase());
			}
			colonne.put(tabella, s);
		}
		return s;
	}

	public RecordValue carica(Connection c, RecordDescriptorImpl rd, Object id) throws SQLException
	{
		String sql = "SELECT * FROM " + Descrittori.tabella(rd) + " WHERE " + rd.getPrimarykey() + " = ?";
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			imposta(ps, 1, id);
			try (ResultSet rs = ps.executeQuery())
			{
				Map<String, Integer> indici = indici(rs);
				if (rs.next())
					return daRiga(rs, rd, indici);
			}
		}
		return null;
	}

	/** record che soddisfano il filtro (SQL del client), dalla riga offset; quanti < 0 = tutti **/
	public Vector<RecordValue> elenco(Connection c, RecordDescriptorImpl rd, String filtro, String ordine, int offset, int quanti) throws SQLException
	{
		String tab = Descrittori.tabella(rd);
		StringBuilder sql = new StringBuilder("SELECT * FROM " + tab);
		if (filtro != null && filtro.trim().length() > 0)
			sql.append(" WHERE ").append(filtro);
		if (ordine != null && ordine.trim().length() > 0)
			sql.append(" ORDER BY ").append(ordine);
		else if (rd.getPrimarykey() != null && colonne(c, tab).contains(rd.getPrimarykey().toLowerCase()))
			sql.append(" ORDER BY ").append(rd.getPrimarykey());
		if (quanti >= 0)
			sql.append(" LIMIT ").append(Math.max(offset, 0)).append(",").append(quanti);
		Vector<RecordValue> v = new Vector<RecordValue>();
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql.toString()))
		{
			Map<String, Integer> indici = indici(rs);
			while (rs.next())
				v.add(daRiga(rs, rd, indici));
		}
		return v;
	}

	/** record figli con la colonna indicata uguale al valore **/
	public Vector<RecordValue> figli(Connection c, RecordDescriptorImpl rd, String colonna, Object valore) throws SQLException
	{
		String tab = Descrittori.tabella(rd);
		String sql = "SELECT * FROM " + tab + " WHERE " + colonna + " = ?";
		if (rd.getPrimarykey() != null && colonne(c, tab).contains(rd.getPrimarykey().toLowerCase()))
			sql += " ORDER BY " + rd.getPrimarykey();
		Vector<RecordValue> v = new Vector<RecordValue>();
		try (PreparedStatement ps = c.prepareStatement(sql))
		{
			imposta(ps, 1, valore);
			try (ResultSet rs = ps.executeQuery())
			{
				Map<String, Integer> indici = indici(rs);
				while (rs.next())
					v.add(daRiga(rs, rd, indici));
			}
		}
		return v;
	}

	public static Map<String, Integer> indici(ResultSet rs) throws SQLException
	{
		ResultSetMetaData md = rs.getMetaData();
		Map<String, Integer> m = new HashMap<String, Integer>();
		for (int i = md.getColumnCount(); i >= 1; i--)
			m.put(md.getColumnLabel(i).toLowerCase(), Integer.valueOf(i));
		return m;
	}

	/** la riga corrente come RecordValue del descrittore: un campo per ogni colonna presente **/
	public RecordValue daRiga(ResultSet rs, RecordDescriptorImpl rd, Map<String, Integer> indici) throws SQLException
	{
		RecordValue rv = new RecordValue(rd.getNRecordID().intValue(), "N");
		for (Object o : rd.htFieldsID.keySet())
		{
			Integer id = (Integer)o;
			String col = Descrittori.colonna(rd, id);
			Integer idx = indici.get(col.toLowerCase());
			if (idx == null)
				continue;
			FieldDescriptor fd = rd.getFieldDescriptor(id);
			rv.addField(new FieldValue(valore(rs, idx.intValue(), fd.getSFieldType()), id.intValue()));
		}
		return rv;
	}

	static Object valore(ResultSet rs, int i, String tipo) throws SQLException
	{
		if (tipo == null)
			tipo = "java.lang.String";
		switch (tipo)
		{
			case "java.lang.String":
				return rs.getString(i);
			case "java.util.Date":
			case "java.sql.Date":
			case "java.sql.Timestamp":
			{
				Timestamp ts;
				try
				{
					ts = rs.getTimestamp(i);
				}
				catch (SQLException e)
				{
					return null;
				}
				return ts == null ? null : new Date(ts.getTime());
			}
			case "byte[]":
			case "[B":
				return rs.getBytes(i);
			default:
				return perTipo(rs.getObject(i), tipo);
		}
	}

	/** converte un valore al tipo Java del campo; stringa vuota = null per i tipi non stringa **/
	public static Object perTipo(Object v, String tipo)
	{
		if (v == null || tipo == null)
			return v;
		try
		{
			switch (tipo)
			{
				case "java.lang.Integer":
				case "int":
					if (v instanceof Integer)
						return v;
					if (v instanceof Number)
						return Integer.valueOf(((Number)v).intValue());
					if (v instanceof Boolean)
						return Integer.valueOf(((Boolean)v).booleanValue() ? 1 : 0);
					if (v.toString().trim().length() == 0)
						return null;
					return Integer.valueOf(new BigDecimal(v.toString().trim()).intValue());
				case "java.lang.Long":
				case "long":
					if (v instanceof Number)
						return Long.valueOf(((Number)v).longValue());
					if (v.toString().trim().length() == 0)
						return null;
					return Long.valueOf(new BigDecimal(v.toString().trim()).longValue());
				case "java.lang.Short":
					if (v instanceof Number)
						return Short.valueOf(((Number)v).shortValue());
					return v.toString().trim().length() == 0 ? null : Short.valueOf(v.toString().trim());
				case "java.math.BigDecimal":
					if (v instanceof BigDecimal)
						return v;
					if (v instanceof Boolean)
						return ((Boolean)v).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
					if (v.toString().trim().length() == 0)
						return null;
					return new BigDecimal(v.toString().trim());
				case "java.lang.Double":
				case "double":
					if (v instanceof Number)
						return Double.valueOf(((Number)v).doubleValue());
					return v.toString().trim().length() == 0 ? null : Double.valueOf(v.toString().trim());
				case "java.lang.Float":
				case "float":
					if (v instanceof Number)
						return Float.valueOf(((Number)v).floatValue());
					return v.toString().trim().length() == 0 ? null : Float.valueOf(v.toString().trim());
				case "java.lang.Boolean":
				case "boolean":
					if (v instanceof Boolean)
						return v;
					if (v instanceof Number)
						return Boolean.valueOf(((Number)v).intValue() != 0);
					String s = v.toString().trim();
					if (s.length() == 0)
						return null;
					return Boolean.valueOf(s.equals("1") || s.equalsIgnoreCase("true") || s.equalsIgnoreCase("S"));
				case "java.util.Date":
					if (v instanceof java.time.LocalDate)
						return Date.from(((java.time.LocalDate)v).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
					if (v instanceof java.time.LocalDateTime)
						return Date.from(((java.time.LocalDateTime)v).atZone(java.time.ZoneId.systemDefault()).toInstant());
					return v;
				case "java.time.LocalDate":
					if (v instanceof Date)
						return new Date(((Date)v).getTime()).toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDate();
					return v;
				case "java.time.LocalDateTime":
					if (v instanceof Date)
						return new Date(((Date)v).getTime()).toInstant().atZone(java.time.ZoneId.systemDefault()).toLocalDateTime();
					return v;
				case "java.lang.String":
					if (v instanceof byte[])
						return new String((byte[])v, java.nio.charset.StandardCharsets.UTF_8);
					return v.toString();
				default:
					return v;
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	static void imposta(PreparedStatement ps, int i, Object v) throws SQLException
	{
		if (v == null)
			ps.setObject(i, null);
		else if (v instanceof Date && !(v instanceof Timestamp))
			ps.setTimestamp(i, new Timestamp(((Date)v).getTime()));
		else if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof byte[] || v instanceof Timestamp)
			ps.setObject(i, v);
		else
			ps.setString(i, v.toString());
	}

	/**
	 * tabella in cui scrivere il record: la sua, o per un record su una vista la tabella di un
	 * altro record con la stessa chiave (vRicercaClienti -> tclienti)
	 */
	public String tabellaScrittura(RecordDescriptorImpl rd)
	{
		String tab = Descrittori.tabella(rd);
		if (!Descrittori.isVista(tab) || rd.getPrimarykey() == null)
			return tab;
		for (RecordDescriptorImpl altro : descrittori.tutti())
		{
			String t = Descrittori.tabella(altro);
			if (t != null && !Descrittori.isVista(t) && !t.startsWith("bo.") && rd.getPrimarykey().equalsIgnoreCase(altro.getPrimarykey()))
				return t;
		}
		return tab;
	}

	/** colonne scrivibili del record: campi presenti nel RecordValue e nella tabella, senza chiave e versione **/
	private List<Object[]> daScrivere(Connection c, RecordDescriptorImpl rd, RecordValue rv) throws SQLException
	{
		Set<String> cols = colonne(c, tabellaScrittura(rd));
		String chiave = rd.getPrimarykey() == null ? "" : rd.getPrimarykey().toLowerCase();
		String versione = Descrittori.colonnaVersione(rd.getPrimarykey()).toLowerCase();
		Set<String> viste = new HashSet<String>();
		List<Object[]> l = new ArrayList<Object[]>();
		for (Object o : rv.hFields.values())
		{
			FieldValue fv = (FieldValue)o;
			FieldDescriptor fd = rd.getFieldDescriptor(fv.nFieldID);
			if (fd == null)
				continue;
			String col = Descrittori.colonna(rd, fv.nFieldID);
			String k = col.toLowerCase();
			if (k.equals(chiave) || k.equals(versione) || !cols.contains(k) || !viste.add(k))
				continue;
			l.add(new Object[] { col, perTipo(fv.oFieldValue, fd.getSFieldType()) });
		}
		return l;
	}

	public static Object valoreCampo(RecordValue rv, Integer id)
	{
		if (id == null)
			return null;
		FieldValue fv = rv.getFieldValue(id);
		return fv == null ? null : fv.oFieldValue;
	}

	/** inserisce il record e lo restituisce riletto, con la nuova chiave **/
	public RecordValue inserisci(Connection c, RecordDescriptorImpl rd, RecordValue rv) throws SQLException, ErroreDati
	{
		ValoriFissi.completa(rd, rv);
		String tab = tabellaScrittura(rd);
		Aggiornamenti.numeroBigliettoLibero(c, tab, rd, rv);
		List<Object[]> l = daScrivere(c, rd, rv);
		StringBuilder cols = new StringBuilder();
		StringBuilder par = new StringBuilder();
		for (Object[] o : l)
		{
			if (cols.length() > 0)
			{
				cols.append(", ");
				par.append(", ");
			}
			cols.append("`").append(o[0]).append("`");
			par.append("?");
		}
		String sql = "INSERT INTO " + tab + " (" + cols + ") VALUES (" + par + ")";
		Object nuovo = null;
		try (PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS))
		{
			for (int i = 0; i < l.size(); i++)
				imposta(ps, i + 1, l.get(i)[1]);
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys())
			{
				if (rs.next())
					nuovo = Integer.valueOf(rs.getInt(1));
			}
		}
		Aggiornamenti.segnala(c, tab);
		Aggiornamenti.serieBiglietti(c, rd, rv);
		RecordValue letto = null;
		if (nuovo != null && rd.getPrimarykey() != null)
			letto = carica(c, rd, nuovo);
		if (letto == null)
		{
			letto = rv;
			letto.sTipoOperazione = "N";
			if (nuovo != null && rd.getNFieldIDKey() != null)
				letto.addField(new FieldValue(nuovo, rd.getNFieldIDKey().intValue()));
		}
		return letto;
	}

	/**
	 * modifica il record con la chiave del RecordValue; se il RecordValue porta la versione,
	 * la modifica riesce solo se la versione in tabella e' la stessa; la versione cresce di uno
	 */
	public RecordValue aggiorna(Connection c, RecordDescriptorImpl rd, RecordValue rv) throws SQLException, ErroreDati
	{
		String tab = Descrittori.tabella(rd);
		Object chiave = valoreCampo(rv, rd.getNFieldIDKey());
		if (chiave == null)
			throw new ErroreDati("Record senza chiave: impossibile modificarlo.");
		tab = tabellaScrittura(rd);
		Set<String> cols = colonne(c, tab);
		String colVersione = Descrittori.colonnaVersione(rd.getPrimarykey());
		boolean conVersione = cols.contains(colVersione.toLowerCase());
		Object versione = conVersione ? valoreCampo(rv, rd.getNFieldIDVersion()) : null;
		Integer campoPassword = rd.getFieldID("opePassword");
		if (campoPassword != null && rv.getFieldValue(campoPassword) != null)
			Aggiornamenti.primaDiAggiornare(c, tab, rd, chiave, rv);
		Aggiornamenti.numeroBigliettoLibero(c, tab, rd, rv);
		List<Object[]> l = daScrivere(c, rd, rv);
		StringBuilder sql = new StringBuilder("UPDATE " + tab + " SET ");
		List<String> set = new ArrayList<String>();
		for (Object[] o : l)
			set.add("`" + o[0] + "` = ?");
		if (conVersione)
			set.add(colVersione + " = COALESCE(" + colVersione + ", 0) + 1");
		if (set.isEmpty())
			return carica(c, rd, chiave);
		sql.append(String.join(", ", set));
		sql.append(" WHERE ").append(rd.getPrimarykey()).append(" = ?");
		if (versione != null)
			sql.append(" AND COALESCE(").append(colVersione).append(", 0) = ?");
		int n;
		try (PreparedStatement ps = c.prepareStatement(sql.toString()))
		{
			int i = 1;
			for (Object[] o : l)
				imposta(ps, i++, o[1]);
			imposta(ps, i++, chiave);
			if (versione != null)
				imposta(ps, i++, perTipo(versione, "java.lang.Integer"));
			n = ps.executeUpdate();
		}
		if (n == 0)
		{
			if (carica(c, rd, chiave) != null)
				throw new ErroreDati(MSG_VERSIONE);
			throw new ErroreDati("Record non trovato: potrebbe essere stato cancellato da un altro utente.");
		}
		Aggiornamenti.segnala(c, tab);
		Aggiornamenti.serieBiglietti(c, rd, rv);
		RecordValue letto = carica(c, rd, chiave);
		return letto != null ? letto : rv;
	}

	public void elimina(Connection c, RecordDescriptorImpl rd, RecordValue rv) throws SQLException
	{
		Object chiave = valoreCampo(rv, rd.getNFieldIDKey());
		if (chiave == null)
			return;
		String tab = tabellaScrittura(rd);
		if (Aggiornamenti.soloQuoteEliminate(c, tab, chiave))
			return;
		try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + tab + " WHERE " + rd.getPrimarykey() + " = ?"))
		{
			imposta(ps, 1, chiave);
			ps.executeUpdate();
		}
		Aggiornamenti.segnala(c, tab);
	}

	/** salva un record secondo il suo sTipoOperazione (A, E, D; gli altri non cambiano nulla) **/
	public RecordValue salva(Connection c, RecordValue rv) throws SQLException, ErroreDati
	{
		RecordDescriptorImpl rd = descrittori.get(rv.nRecordID.intValue());
		if (rd == null)
			throw new ErroreDati("Record " + rv.nRecordID + " sconosciuto.");
		String op = rv.sTipoOperazione == null ? "N" : rv.sTipoOperazione;
		if (op.startsWith("A"))
			return inserisci(c, rd, rv);
		if (op.startsWith("E"))
			return aggiorna(c, rd, rv);
		if (op.equals("D"))
		{
			elimina(c, rd, rv);
			return rv;
		}
		return rv;
	}

	//***** query del client, con i valori come testo

	/** righe di testo della query: [0] righe String[], [1] Hashtable indice->Field, [2] Hashtable nome->indice **/
	public static Object[] righe(Connection c, String sql) throws SQLException
	{
		try (Statement st = c.createStatement())
		{
			boolean haRisultati = st.execute(sql);
			while (!haRisultati && st.getUpdateCount() != -1)
				haRisultati = st.getMoreResults();
			Vector<String[]> righe = new Vector<String[]>();
			Hashtable<Integer, Field> campi = new Hashtable<Integer, Field>();
			Hashtable<String, Integer> numeri = new Hashtable<String, Integer>();
			if (!haRisultati)
				return new Object[] { righe, campi, numeri };
			try (ResultSet rs = st.getResultSet())
			{
				ResultSetMetaData md = rs.getMetaData();
				int n = md.getColumnCount();
				for (int i = 0; i < n; i++)
				{
					String nome = md.getColumnLabel(i + 1).toLowerCase();
					campi.put(Integer.valueOf(i), new Field(nome, false, 0, 0, "", ""));
					if (!numeri.containsKey(nome))
						numeri.put(nome, Integer.valueOf(i));
				}
				while (rs.next())
				{
					String[] r = new String[n];
					for (int i = 0; i < n; i++)
						r[i] = testo(rs, i + 1, md.getColumnType(i + 1));
					righe.add(r);
				}
			}
			return new Object[] { righe, campi, numeri };
		}
	}

	static String testo(ResultSet rs, int i, int tipo) throws SQLException
	{
		if (tipo == java.sql.Types.BIT || tipo == java.sql.Types.BOOLEAN)
		{
			Object o = rs.getObject(i);
			if (o == null)
				return null;
			if (o instanceof Boolean)
				return ((Boolean)o).booleanValue() ? "1" : "0";
			return o.toString();
		}
		return rs.getString(i);
	}

	/** RecordSet (com.gps.utility) con il risultato della query **/
	public static RecordSet recordset(Connection c, String sql) throws SQLException
	{
		Object[] r = righe(c, sql);
		return Risultati.recordset((Vector)r[0], (Hashtable)r[1]);
	}
}
