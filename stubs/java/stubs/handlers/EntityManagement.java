/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Handler "EntityManagement" di ProtocolNew, con parametro com.gps.utility.EntityCommand:
 * insert e save (bean salvato per il descrittore della sua classe), list (bean che soddisfano il
 * filtro), anagrafiche (cliente o fornitore e la sua nazione), anagfatture (fattura, intestatario,
 * nazione, codici IVA).
 */
package stubs.handlers;

import com.gps.utility.EntityCommand;

import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import stubs.Contesto;
import stubs.Entita;

public class EntityManagement
{
	/** i valori dell'EntityCommand **/
	static class Parametri
	{
		Class<?> classe;
		Class<?>[] classi;
		Integer id;
		Integer[] ids;
		Object bean;
		String filtro;

		Parametri(EntityCommand c)
		{
			classe = c.getBoClass();
			classi = c.getClasses();
			id = c.getId();
			ids = c.getIds();
			bean = c.getBo();
			filtro = c.getWhere();
		}
	}

	public Object insert(Contesto ctx, Object param) throws Exception
	{
		Parametri p = new Parametri((EntityCommand)param);
		return Entita.salva(ctx, p.classe, null, p.bean);
	}

	public Object save(Contesto ctx, Object param) throws Exception
	{
		Parametri p = new Parametri((EntityCommand)param);
		return Entita.salva(ctx, p.classe, p.id, p.bean);
	}

	public Object list(Contesto ctx, Object param) throws Exception
	{
		Parametri p = new Parametri((EntityCommand)param);
		return new Vector<Object>(Entita.elenco(ctx, p.classe, p.filtro));
	}

	/** la nazione dell'anagrafica (proprieta' nazID) **/
	private static Object nazione(Contesto ctx, Class<?> classeNazione, Object anagrafica) throws Exception
	{
		if (anagrafica == null)
			return null;
		for (Method m : anagrafica.getClass().getMethods())
		{
			if (m.getName().equalsIgnoreCase("getnazID") && m.getParameterCount() == 0)
			{
				Object naz = m.invoke(anagrafica);
				return naz == null ? null : Entita.carica(ctx, classeNazione, naz);
			}
		}
		return null;
	}

	/** classi {tClientiBO|tFornitoriBO, tNazioniBO}, ids {id}: Vector[anagrafica, nazione] **/
	public Object anagrafiche(Contesto ctx, Object param) throws Exception
	{
		Parametri p = new Parametri((EntityCommand)param);
		Vector v = new Vector();
		Object anagrafica = Entita.carica(ctx, p.classi[0], p.ids[0]);
		v.add(anagrafica);
		v.add(nazione(ctx, p.classi[1], anagrafica));
		return v;
	}

	/**
	 * classi {tFattureBO, tClientiBO|tFornitoriBO, tNazioniBO}, ids {fatID, id}:
	 * Vector[fattura, anagrafica, nazione, Hashtable civID -> codice IVA delle righe della fattura]
	 */
	public Object anagfatture(Contesto ctx, Object param) throws Exception
	{
		Parametri p = new Parametri((EntityCommand)param);
		Vector v = new Vector();
		v.add(Entita.carica(ctx, p.classi[0], p.ids[0]));
		Object anagrafica = Entita.carica(ctx, p.classi[1], p.ids[1]);
		v.add(anagrafica);
		v.add(nazione(ctx, p.classi[2], anagrafica));
		Hashtable codici = new Hashtable();
		try
		{
			// i codici IVA delle righe della fattura
			Set<Object> righe = new HashSet<Object>();
			try (PreparedStatement ps = ctx.connessione().prepareStatement("SELECT DISTINCT civID FROM tfatturecorpo WHERE fatID = ?"))
			{
				ps.setObject(1, p.ids[0]);
				try (ResultSet rs = ps.executeQuery())
				{
					while (rs.next())
						righe.add(rs.getObject(1));
				}
			}
			List<Object> l = Entita.elenco(ctx, Class.forName("bo.tCodiciIvaBO"), null);
			for (Object civ : l)
			{
				Object id = civ.getClass().getMethod("getidObj").invoke(civ);
				if (id != null && righe.contains(id))
					codici.put(id, civ);
			}
		}
		catch (Exception e)
		{
			stubs.Log.scrivi("anagfatture, codici IVA: " + e);
		}
		v.add(codici);
		return v;
	}
}
