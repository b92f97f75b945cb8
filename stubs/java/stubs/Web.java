/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Gli indirizzi letti come testo o aperti nel browser:
 *   AjaxServlet?azione=localSyncro&tabella=tclienti|tfornitori|tpianoconti: una INSERT per riga
 *     con le colonne della copia SQLite del client (com.fc.client.gpsdblocal.SqlQuery), apici
 *     scritti \' come in MySQL (LocalSyncronizer li riscrive '');
 *   AjaxServlet?azione=dateValidator: JSON letto in com.gps.utility.ValidazioneDateMovimenti
 *     (date "yyyy-MM-dd" o null);
 *   AjaxServlet?azione=getDocumentList: elenco JSON dei file di una cartella dell'archivio dei
 *     documenti (stubs.Documenti);
 *   mbservice?cmdtype=pagamentismart: JSON dei pagamenti fornitori (MbService);
 *   stampe (PrintDocument, PrintTable, PrintPreparedTable, ExcelServlet, PrintEtichette,
 *     XmlServlet, reports/...): sostituto semplice, una pagina HTML con il nome della stampa e i
 *     suoi parametri (per le stampe preparate anche quelli salvati con Utility/storeprintparams).
 */
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fc.client.gpsdblocal.SqlQuery;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Web
{
	private Server server;

	public Web(Server server)
	{
		this.server = server;
	}

	static Map<String, String> parametri(HttpExchange ex)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		if (q == null)
			return m;
		for (String coppia : q.split("&"))
		{
			if (coppia.length() == 0)
				continue;
			int i = coppia.indexOf('=');
			String k = i < 0 ? coppia : coppia.substring(0, i);
			String v = i < 0 ? "" : coppia.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	private Sessione sessione(Map<String, String> p)
	{
		String id = p.get("sessid");
		if (id == null)
			id = p.get("sesid");
		return server.getSessioni().get(id);
	}

	public void ajax(HttpExchange ex) throws Exception
	{
		Map<String, String> p = parametri(ex);
		String azione = p.getOrDefault("azione", "");
		if (azione.equals("localSyncro"))
		{
			String sql = localSyncro(p.getOrDefault("tabella", ""));
			Server.rispondi(ex, 200, "text/plain; charset=UTF-8", sql.getBytes(StandardCharsets.UTF_8));
		}
		else if (azione.equals("dateValidator"))
			Server.rispondi(ex, 200, "application/json; charset=UTF-8", dateValidator(sessione(p)).getBytes(StandardCharsets.UTF_8));
		else if (azione.equals("getDocumentList"))
		{
			Sessione ses = sessione(p);
			String json = new ObjectMapper().writeValueAsString(Documenti.elenco(server, ses == null ? null : ses.codiceAzienda, p.get("path"), p.get("filter")));
			Server.rispondi(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		}
		else
		{
			Log.scrivi("AjaxServlet azione " + azione + " non gestita");
			Server.rispondi(ex, 200, "text/plain; charset=UTF-8", new byte[0]);
		}
	}

	//***** localSyncro

	/** colonne della tabella SQLite del client: nome -> {tipo, "not null"?} **/
	static Map<String, String[]> colonneSqlite(String ddl)
	{
		Map<String, String[]> m = new LinkedHashMap<String, String[]>();
		int inizio = ddl.toLowerCase().indexOf("create table");
		inizio = ddl.indexOf('(', inizio);
		int fine = ddl.lastIndexOf(')');
		String corpo = ddl.substring(inizio + 1, fine);
		List<String> parti = new ArrayList<String>();
		int livello = 0;
		StringBuilder sb = new StringBuilder();
		for (char ch : corpo.toCharArray())
		{
			if (ch == '(')
				livello++;
			else if (ch == ')')
				livello--;
			if (ch == ',' && livello == 0)
			{
				parti.add(sb.toString());
				sb.setLength(0);
			}
			else
				sb.append(ch);
		}
		parti.add(sb.toString());
		for (String parte : parti)
		{
			String[] t = parte.trim().split("\\s+", 2);
			if (t[0].length() == 0)
				continue;
			String resto = t.length > 1 ? t[1].toLowerCase() : "text";
			m.put(t[0], new String[] { resto.split("[\\s(]")[0], resto.contains("not null") ? "1" : "0" });
		}
		return m;
	}

	String localSyncro(String tabella) throws Exception
	{
		String ddl;
		if (tabella.equals("tclienti"))
			ddl = SqlQuery.sqlqrClienti;
		else if (tabella.equals("tfornitori"))
			ddl = SqlQuery.sqlqrFornitori;
		else if (tabella.equals("tpianoconti"))
			ddl = SqlQuery.sqlqrPianoconti;
		else
			return "";
		Map<String, String[]> cols = colonneSqlite(ddl);
		StringBuilder out = new StringBuilder();
		try (Connection c = server.getDatabase().connessione(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + tabella))
		{
			Map<String, Integer> indici = Dati.indici(rs);
			List<String> nomi = new ArrayList<String>();
			for (String nome : cols.keySet())
			{
				if (indici.containsKey(nome.toLowerCase()) || cols.get(nome)[1].equals("1"))
					nomi.add(nome);
			}
			String testa = "insert into " + tabella + " (" + String.join(",", nomi) + ") values (";
			SimpleDateFormat giorno = new SimpleDateFormat("yyyy-MM-dd");
			while (rs.next())
			{
				List<String> valori = new ArrayList<String>();
				for (String nome : nomi)
				{
					String[] def = cols.get(nome);
					Integer idx = indici.get(nome.toLowerCase());
					Object v = idx == null ? null : rs.getObject(idx.intValue());
					valori.add(letterale(v, def[0], def[1].equals("1"), giorno));
				}
				out.append(testa).append(String.join(",", valori)).append(");\n");
			}
		}
		return out.toString();
	}

	private static String letterale(Object v, String tipo, boolean obbligatorio, SimpleDateFormat giorno)
	{
		if (v == null)
		{
			if (!obbligatorio)
				return "NULL";
			return tipo.startsWith("int") || tipo.startsWith("real") ? "0" : "''";
		}
		if (v instanceof Boolean)
			return ((Boolean)v).booleanValue() ? "1" : "0";
		if (v instanceof Number && (tipo.startsWith("int") || tipo.startsWith("real")))
			return v.toString();
		String s;
		if (v instanceof java.util.Date)
			s = tipo.startsWith("date") ? giorno.format((java.util.Date)v) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((java.util.Date)v);
		else if (v instanceof java.time.LocalDateTime)
			s = tipo.startsWith("date") ? ((java.time.LocalDateTime)v).toLocalDate().toString() : ((java.time.LocalDateTime)v).toString().replace('T', ' ');
		else if (v instanceof java.time.temporal.TemporalAccessor)
			s = v.toString().replace('T', ' ');
		else
			s = v.toString();
		s = s.replace("\\", "").replace("\r", " ").replace("\n", " ").replace("'", "\\'");
		return "'" + s + "'";
	}

	//***** dateValidator

	String dateValidator(Sessione s) throws Exception
	{
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		try (Connection c = server.getDatabase().connessione())
		{
			String filtro = s != null && s.aziID != null ? " WHERE aziID = " + s.aziID.intValue() : "";
			m.put("ultimastampagiornale", data(c, "SELECT aziProgressiviUltimaStampa FROM taziende" + filtro));
			m.put("ultimchiusuraconti", data(c, "SELECT aziUltimaChiusuraConti FROM taziende" + filtro));
			m.put("ultimaliquidazioneiva", data(c, "SELECT aziUltimaLiquidazioneIva FROM taziende" + filtro));
			Object anno = valore(c, "SELECT max(rivAnno) FROM tregistriiva");
			m.put("ultimoannocontabile", anno == null ? null : anno.toString() + "-12-31");
		}
		return new ObjectMapper().writeValueAsString(m);
	}

	private static Object valore(Connection c, String sql)
	{
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			return rs.next() ? rs.getObject(1) : null;
		}
		catch (SQLException e)
		{
			Log.scrivi("dateValidator: " + e.getMessage());
			return null;
		}
	}

	private static String data(Connection c, String sql)
	{
		Object v = valore(c, sql);
		if (v instanceof java.time.LocalDateTime)
			return ((java.time.LocalDateTime)v).toLocalDate().toString();
		if (v instanceof java.time.LocalDate)
			return v.toString();
		if (v instanceof Date)
			return new SimpleDateFormat("yyyy-MM-dd").format((Date)v);
		return v == null ? null : v.toString();
	}

	//***** mbservice

	public void mbservice(HttpExchange ex) throws Exception
	{
		Map<String, String> p = parametri(ex);
		String json = MbService.esegui(server, sessione(p), p);
		Server.rispondi(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	//***** stampe

	private static final Pattern STAMPA = Pattern.compile("(PrintDocument|PrintPreparedDocument|PrintTable|PrintPreparedTable|ExcelServlet|PrintEtichette|XmlServlet)(\\..*)?");

	/**
	 * Unlike the vendor's server, which produces the report, this stub never builds one: every
	 * print service gets an HTML page with the report name (sReport, else comando, else the path)
	 * and the query parameters. Parameters stored under the hashcode parameter are appended. Only
	 * files under reports/ that exist inside the files directory of the data folder are sent as
	 * they are. A missing file under reports/ also falls through to that page rather than a 404.
	 */
	public void pagina(HttpExchange ex, String percorso) throws IOException
	{
		Map<String, String> p = parametri(ex);
		if (percorso.startsWith("reports/"))
		{
			File f = new File(new File(server.getDatabase().getDirDati(), "files"), percorso);
			if (f.isFile() && f.getCanonicalPath().startsWith(new File(server.getDatabase().getDirDati(), "files").getCanonicalPath()))
			{
				Server.rispondi(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
				return;
			}
		}
		else if (!STAMPA.matcher(percorso).matches())
		{
			Server.rispondi(ex, 404, "text/plain", ("non trovato: " + percorso).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String nome = p.containsKey("sReport") ? p.get("sReport") : (p.containsKey("comando") ? p.get("comando") : percorso);
		StringBuilder h = new StringBuilder();
		h.append("<html><head><meta charset=\"UTF-8\"><title>").append(html(nome)).append("</title></head><body>\n");
		h.append("<h1>Stampa: ").append(html(nome)).append("</h1>\n");
		h.append("<p>Sostituto del server del produttore: la stampa non viene prodotta, qui ci sono il suo nome e i suoi parametri.</p>\n");
		h.append("<p>Servizio: ").append(html(percorso)).append("</p>\n<table border=\"1\">\n");
		for (Map.Entry<String, String> e : p.entrySet())
			h.append("<tr><td>").append(html(e.getKey())).append("</td><td>").append(html(e.getValue())).append("</td></tr>\n");
		h.append("</table>\n");
		String codice = p.get("hashcode");
		Object salvati = codice == null ? null : server.getParametriStampa().get(codice);
		if (salvati != null)
			h.append("<h2>Parametri salvati</h2>\n<pre>").append(html(ComandiNuovi.descrivi(salvati))).append("</pre>\n");
		h.append("</body></html>\n");
		Server.rispondi(ex, 200, "text/html; charset=UTF-8", h.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String html(String s)
	{
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
