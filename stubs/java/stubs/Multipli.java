/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * multipleCommandLoad / multipleCommandManage per nome della maschera (Engine.SetFormName).
 * Se esiste la classe stubs.multipli.<Nome> con i metodi carica/gestisci, risponde lei; altrimenti
 * il trattamento generico: il record principale e i record figli della maschera (tabella MASCHERE),
 * legati al principale dalla colonna che ha il nome della sua chiave.
 * Caricamento: data[2] = record principale seguito dai figli.
 * Salvataggio: il primo RecordValue e' il principale, poi i figli; ognuno e' salvato secondo il suo
 * sTipoOperazione, i figli con la chiave del principale (anche appena inserito); tutto in una
 * transazione. La cancellazione del principale cancella anche i suoi figli.
 */
package stubs;

import com.gps.utility.CommandResult;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Multipli
{
	/** nome maschera -> {record principale, record figli...} **/
	static final Map<String, int[]> MASCHERE = new HashMap<String, int[]>();
	/** nome -> colonna del padre, per i salvataggi che inviano la chiave del padre dopo i record **/
	static final Map<String, String> COLONNA_PADRE = new HashMap<String, String>();

	static
	{
		MASCHERE.put("Cliente", new int[] { 1, 27 });
		MASCHERE.put("Fornitore", new int[] { 2 });
		MASCHERE.put("Filiali", new int[] { 179 });
		MASCHERE.put("CondizioniPagamento", new int[] { 18, 50 });
		MASCHERE.put("ProfiliFEE", new int[] { 39, 54 });
		MASCHERE.put("TktAerei", new int[] { 22, 23 });
		COLONNA_PADRE.put("ContattiFornitore", "forID");
	}

	private Contesto ctx;

	public Multipli(Contesto ctx)
	{
		this.ctx = ctx;
	}

	private Object specifico(String nome, String metodo, Object param) throws Exception
	{
		Class<?> c;
		try
		{
			c = Class.forName("stubs.multipli." + nome);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
		Method m = c.getMethod(metodo, Contesto.class, Object.class);
		try
		{
			return m.invoke(c.getDeclaredConstructor().newInstance(), ctx, param);
		}
		catch (InvocationTargetException e)
		{
			if (e.getCause() instanceof Exception)
				throw (Exception)e.getCause();
			throw e;
		}
	}

	public static CommandResult risultato(Vector righe)
	{
		Vector data = new Vector();
		data.add(null);
		data.add(null);
		data.add(righe);
		return new CommandResult(1, "", data);
	}

	public CommandResult carica(String nome, Object param) throws Exception
	{
		Object r = specifico(nome, "carica", param);
		if (r != null)
			return (CommandResult)r;
		int[] recs = MASCHERE.get(nome);
		if (recs == null || !(param instanceof Number))
		{
			Log.scrivi("multipleCommandLoad " + nome + " non gestito (" + param + ")");
			return Server.errore(ComandiVecchi.MULTIPLE_LOAD, "Funzione \"" + nome + "\" non disponibile su questo server.", null);
		}
		Dati dati = ctx.dati();
		Connection c = ctx.connessione();
		RecordDescriptorImpl rdp = ctx.descrittori().get(recs[0]);
		RecordValue principale = dati.carica(c, rdp, param);
		if (principale == null)
			return Server.errore(ComandiVecchi.MULTIPLE_LOAD, "Record non trovato.", null);
		Vector righe = new Vector();
		righe.add(principale);
		for (int i = 1; i < recs.length; i++)
		{
			RecordDescriptorImpl rdf = ctx.descrittori().get(recs[i]);
			String col = colonnaFiglio(c, rdf, rdp.getPrimarykey());
			if (col != null)
				righe.addAll(dati.figli(c, rdf, col, param));
		}
		return risultato(righe);
	}

	/** colonna del figlio che porta la chiave del padre (stesso nome, maiuscole a parte) **/
	private String colonnaFiglio(Connection c, RecordDescriptorImpl rdf, String chiavePadre) throws Exception
	{
		if (rdf == null || chiavePadre == null)
			return null;
		if (ctx.dati().colonne(c, ctx.dati().tabellaScrittura(rdf)).contains(chiavePadre.toLowerCase()))
			return chiavePadre;
		return null;
	}

	/** id del campo del figlio mappato sulla colonna **/
	private static Integer campoDiColonna(RecordDescriptorImpl rd, String colonna)
	{
		for (Object o : rd.htFieldsID.keySet())
		{
			if (colonna.equalsIgnoreCase(Descrittori.colonna(rd, (Integer)o)))
				return (Integer)o;
		}
		return null;
	}

	public CommandResult gestisci(final String nome, final Vector rvs) throws Exception
	{
		Object r = specifico(nome, "gestisci", rvs);
		if (r != null)
			return (CommandResult)r;
		if (rvs == null || rvs.isEmpty() || !(rvs.get(0) instanceof RecordValue))
		{
			Log.scrivi("multipleCommandManage " + nome + " non gestito (" + rvs + ")");
			return Server.errore(ComandiVecchi.MULTIPLE_MANAGE, "Funzione \"" + nome + "\" non disponibile su questo server.", null);
		}
		final Dati dati = ctx.dati();
		Vector salvati = ctx.transazione(c -> {
			Vector v = new Vector();
			String colPadre = COLONNA_PADRE.get(nome);
			Object chiavePadre = null;
			RecordValue principale = null;
			RecordDescriptorImpl rdp = null;
			if (colPadre != null)
			{
				for (Object o : rvs)
				{
					if (!(o instanceof RecordValue))
						chiavePadre = o;
				}
			}
			else
			{
				principale = (RecordValue)rvs.get(0);
				rdp = ctx.descrittori().get(principale.nRecordID.intValue());
				colPadre = rdp.getPrimarykey();
			}
			for (Object o : rvs)
			{
				if (!(o instanceof RecordValue))
					continue;
				RecordValue rv = (RecordValue)o;
				RecordDescriptorImpl rd = ctx.descrittori().get(rv.nRecordID.intValue());
				if (rd == null)
					throw new Dati.ErroreDati("Record " + rv.nRecordID + " sconosciuto.");
				if (rv != principale && colPadre != null && chiavePadre != null && !"D".equals(rv.sTipoOperazione))
				{
					Integer campo = campoDiColonna(rd, colPadre);
					if (campo != null)
						rv.addField(new FieldValue(chiavePadre, campo.intValue()));
				}
				if (rv == principale && "D".equals(rv.sTipoOperazione))
					eliminaFigli(c, nome, rdp, Dati.valoreCampo(rv, rdp.getNFieldIDKey()));
				RecordValue salvato = dati.salva(c, rv);
				if (rv == principale)
					chiavePadre = Dati.valoreCampo(salvato, rdp.getNFieldIDKey());
				v.add(salvato);
			}
			return v;
		});
		return risultato(salvati);
	}

	private void eliminaFigli(Connection c, String nome, RecordDescriptorImpl rdp, Object chiave) throws Exception
	{
		int[] recs = MASCHERE.get(nome);
		if (recs == null || chiave == null)
			return;
		for (int i = 1; i < recs.length; i++)
		{
			RecordDescriptorImpl rdf = ctx.descrittori().get(recs[i]);
			String col = colonnaFiglio(c, rdf, rdp.getPrimarykey());
			if (col == null)
				continue;
			try (java.sql.PreparedStatement ps = c.prepareStatement("DELETE FROM " + ctx.dati().tabellaScrittura(rdf) + " WHERE " + col + " = ?"))
			{
				ps.setObject(1, chiave);
				ps.executeUpdate();
			}
		}
	}
}
