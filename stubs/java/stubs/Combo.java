/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * /gps/RP/combo (combo.ComboProtocol): Command(null, nome, "", String[]) con la SQL gia' scritta
 * dal client (combo.ComboRecordset). Risposte Vector:
 *   "count<tabella>"      {azienda, where}            -> ["OK", Integer conteggio]
 *   "matchfield<tabella>" {azienda, where, campo}     -> ["OK", Integer righe, Vector<String[]>]
 *   "<tabella>"           {azienda, query, conteggio} -> ["OK", Integer totale, Vector<String[]>,
 *                                                        Hashtable<Integer,Field>, Hashtable<String,Integer>]
 * Errore: String[]{"ERR", messaggio}.
 */
package stubs;

import com.gps.utility.Command;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class Combo
{
	private Server server;

	public Combo(Server server)
	{
		this.server = server;
	}

	public Object esegui(Command cmd)
	{
		String nome = cmd.sHandler == null ? "" : cmd.sHandler;
		String[] p = cmd.oParameters instanceof String[] ? (String[])cmd.oParameters : new String[0];
		Log.richiesta("  combo " + nome + " " + ComandiNuovi.descrivi(p));
		try (Contesto ctx = new Contesto(server, cmd))
		{
			Connection c = ctx.connessione();
			Vector r = new Vector();
			r.add("OK");
			if (nome.startsWith("count") && p.length == 2)
			{
				r.add(Integer.valueOf(conta(c, "SELECT count(*) FROM " + nome.substring(5) + " " + p[1])));
			}
			else if (nome.startsWith("matchfield") && p.length >= 3)
			{
				Object[] righe = Dati.righe(c, "SELECT " + p[2] + " FROM " + nome.substring(10) + " " + p[1]);
				Vector v = (Vector)righe[0];
				r.add(Integer.valueOf(v.size()));
				r.add(v);
			}
			else
			{
				Object[] righe = Dati.righe(c, p[1]);
				int totale = p.length > 2 && p[2] != null && p[2].length() > 0 ? conta(c, p[2]) : ((Vector)righe[0]).size();
				r.add(Integer.valueOf(totale));
				r.add(righe[0]);
				r.add(righe[1]);
				r.add(righe[2]);
			}
			return r;
		}
		catch (Exception e)
		{
			Log.scrivi("combo " + nome + " " + ComandiNuovi.descrivi(p) + ": " + e.getMessage());
			return new String[] { "ERR", e.getMessage() };
		}
	}

	private static int conta(Connection c, String sql) throws Exception
	{
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql))
		{
			return rs.next() ? rs.getInt(1) : 0;
		}
	}
}
