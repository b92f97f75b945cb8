/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Crea le tabelle dai descrittori dei record (una per ogni sRecord che non inizia per "v", con
 * l'unione dei campi di tutti i record che la nominano, chiave auto_increment), poi esegue
 * stubs/sql/server.sql (tabelle proprie del server), stubs/sql/views.sql (viste) e, su una base
 * dati nuova, stubs/sql/data.sql (dati del primo accesso).
 */
package stubs;

import com.gps.utility.SIU_Utils;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;
import dao.impl.jaxb.stub.RecordDescriptor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Schema
{
	/** byte massimi di varchar per riga (il limite di MariaDB e' 65535): oltre si usa text **/
	private static final int MAX_VARCHAR_RIGA = 60000;

	private Descrittori descrittori;
	private File dirSql;

	public Schema(Descrittori descrittori, File dirSql)
	{
		this.descrittori = descrittori;
		this.dirSql = dirSql;
	}

	class Tabella
	{
		String nome;
		String chiave;
		String versione;
		//***** nome minuscolo -> {nome, tipo java}
		Map<String, String[]> colonne = new LinkedHashMap<String, String[]>();
	}

	public void crea(Connection c, boolean nuova) throws Exception
	{
		Map<String, Tabella> tabelle = new LinkedHashMap<String, Tabella>();
		for (RecordDescriptor rd : descrittori.originali())
		{
			String nome = rd.getSRecord();
			if (nome == null || nome.startsWith("bo."))
				continue;
			nome = nome.toLowerCase();
			if (Descrittori.isVista(nome))
				continue;
			Tabella t = tabelle.get(nome);
			if (t == null)
			{
				t = new Tabella();
				t.nome = nome;
				tabelle.put(nome, t);
			}
			if (t.chiave == null && rd.getSPrimaryKey() != null && rd.getNFieldIDKey() != null)
			{
				t.chiave = rd.getSPrimaryKey();
				t.versione = Descrittori.colonnaVersione(t.chiave);
			}
			for (FieldDescriptor fd : rd.getFieldDescriptor())
			{
				// raccolte e oggetti che il server aggiunge al record (la pratica coi suoi servizi) non sono colonne
				if (fd.getSFieldType().startsWith("java.util.Hashtable") || fd.getSFieldType().startsWith("com.gps."))
					continue;
				String col = Descrittori.colonna(rd, fd);
				String k = col.toLowerCase();
				String[] prec = t.colonne.get(k);
				if (prec == null)
					t.colonne.put(k, new String[] { col, fd.getSFieldType() });
				else if (!tipoSql(prec[1]).equals(tipoSql(fd.getSFieldType())) && "java.lang.String".equals(fd.getSFieldType()))
					prec[1] = fd.getSFieldType();
			}
		}
		Set<String> esistenti = new HashSet<String>();
		DatabaseMetaData md = c.getMetaData();
		try (ResultSet rs = md.getTables(Database.NOME_DB, null, "%", new String[] { "TABLE" }))
		{
			while (rs.next())
				esistenti.add(rs.getString("TABLE_NAME").toLowerCase());
		}
		try (Statement st = c.createStatement())
		{
			for (Tabella t : tabelle.values())
			{
				if (esistenti.contains(t.nome))
					aggiungiColonne(c, st, t);
				else
					st.executeUpdate(create(t));
			}
		}
		eseguiScript(c, new File(dirSql, "server.sql"));
		eseguiScript(c, new File(dirSql, "views.sql"));
		if (nuova)
		{
			eseguiScript(c, new File(dirSql, "data.sql"));
			cifraPassword(c);
		}
	}

	private String create(Tabella t)
	{
		StringBuilder sb = new StringBuilder("CREATE TABLE `" + t.nome + "` (");
		List<String> def = new ArrayList<String>();
		if (t.chiave != null)
		{
			def.add("`" + t.chiave + "` int NOT NULL AUTO_INCREMENT PRIMARY KEY");
			def.add("`" + t.versione + "` int DEFAULT 0");
		}
		int varchar = 0;
		for (String[] col : t.colonne.values())
		{
			String k = col[0].toLowerCase();
			if (t.chiave != null && (k.equals(t.chiave.toLowerCase()) || k.equals(t.versione.toLowerCase())))
				continue;
			String tipo = tipoSql(col[1]);
			if (tipo.startsWith("varchar"))
			{
				varchar += 255 * 4 + 2;
				if (varchar > MAX_VARCHAR_RIGA)
					tipo = "text";
			}
			def.add("`" + col[0] + "` " + tipo + " NULL");
		}
		sb.append(String.join(", ", def));
		sb.append(") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 ROW_FORMAT=DYNAMIC");
		return sb.toString();
	}

	/** una base dati gia' esistente riceve le colonne aggiunte nel frattempo ai descrittori **/
	private void aggiungiColonne(Connection c, Statement st, Tabella t) throws SQLException
	{
		Set<String> presenti = new HashSet<String>();
		try (ResultSet rs = c.getMetaData().getColumns(Database.NOME_DB, null, t.nome, "%"))
		{
			while (rs.next())
				presenti.add(rs.getString("COLUMN_NAME").toLowerCase());
		}
		for (String[] col : t.colonne.values())
		{
			if (!presenti.contains(col[0].toLowerCase()))
			{
				String tipo = tipoSql(col[1]);
				if (tipo.startsWith("varchar"))
					tipo = "text";
				st.executeUpdate("ALTER TABLE `" + t.nome + "` ADD COLUMN `" + col[0] + "` " + tipo + " NULL");
			}
		}
	}

	public static String tipoSql(String tipoJava)
	{
		if (tipoJava == null)
			return "varchar(255)";
		switch (tipoJava)
		{
			case "java.lang.Integer":
			case "java.lang.Short":
			case "int":
			case "short":
				return "int";
			case "java.lang.Long":
			case "long":
				return "bigint";
			case "java.math.BigDecimal":
				return "decimal(18,6)";
			case "java.lang.Double":
			case "java.lang.Float":
			case "double":
			case "float":
				return "double";
			case "java.util.Date":
			case "java.sql.Date":
			case "java.sql.Timestamp":
				return "datetime";
			case "java.lang.Boolean":
			case "boolean":
				return "tinyint(1)";
			case "byte[]":
			case "[B":
				return "longblob";
			default:
				return "varchar(255)";
		}
	}

	/**
	 * data.sql porta le password degli operatori in chiaro; qui diventano quello che il client
	 * invia al login (SIU_Utils.textEncrypt), che e' il valore confrontato.
	 */
	private void cifraPassword(Connection c) throws SQLException
	{
		RecordDescriptorImpl rd = descrittori.get(82);
		String tab = Descrittori.tabella(rd);
		String chiave = rd.getPrimarykey();
		List<Object[]> righe = new ArrayList<Object[]>();
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT " + chiave + ", opePassword FROM " + tab))
		{
			while (rs.next())
				righe.add(new Object[] { rs.getObject(1), rs.getString(2) });
		}
		try (PreparedStatement ps = c.prepareStatement("UPDATE " + tab + " SET opePassword = ? WHERE " + chiave + " = ?"))
		{
			for (Object[] r : righe)
			{
				if (r[1] == null)
					continue;
				ps.setString(1, SIU_Utils.textEncrypt((String)r[1], null));
				ps.setObject(2, r[0]);
				ps.executeUpdate();
			}
		}
	}

	/** esegue uno script SQL istruzione per istruzione; un'istruzione che fallisce e' segnalata e saltata **/
	public static void eseguiScript(Connection c, File f) throws Exception
	{
		if (!f.exists())
			return;
		String testo = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		try (Statement st = c.createStatement())
		{
			for (String sql : dividi(testo))
			{
				try
				{
					st.execute(sql);
				}
				catch (SQLException e)
				{
					Log.scrivi("errore in " + f.getName() + ": " + e.getMessage() + "\n    " + sql);
				}
			}
		}
	}

	/** divide il testo sui ';' fuori da stringhe e commenti **/
	static List<String> dividi(String testo)
	{
		List<String> istruzioni = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		int n = testo.length();
		char virgolette = 0;
		for (int i = 0; i < n; i++)
		{
			char ch = testo.charAt(i);
			if (virgolette != 0)
			{
				sb.append(ch);
				if (ch == '\\' && i + 1 < n)
					sb.append(testo.charAt(++i));
				else if (ch == virgolette)
					virgolette = 0;
				continue;
			}
			if (ch == '\'' || ch == '"' || ch == '`')
			{
				virgolette = ch;
				sb.append(ch);
			}
			else if ((ch == '-' && i + 1 < n && testo.charAt(i + 1) == '-') || ch == '#')
			{
				while (i < n && testo.charAt(i) != '\n')
					i++;
				sb.append('\n');
			}
			else if (ch == '/' && i + 1 < n && testo.charAt(i + 1) == '*')
			{
				int fine = testo.indexOf("*/", i + 2);
				i = fine < 0 ? n : fine + 1;
				sb.append(' ');
			}
			else if (ch == ';')
			{
				if (sb.toString().trim().length() > 0)
					istruzioni.add(sb.toString().trim());
				sb.setLength(0);
			}
			else
				sb.append(ch);
		}
		if (sb.toString().trim().length() > 0)
			istruzioni.add(sb.toString().trim());
		return istruzioni;
	}
}
