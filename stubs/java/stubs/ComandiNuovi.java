/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * /gps/new/commandmanager (communication.ProtocolNew): Command(sessione, handler, azione, parametro).
 * L'handler e' la classe stubs.handlers.<handler>, l'azione un suo metodo pubblico
 * Object <azione>(Contesto, Object). Handler o azione sconosciuti: risposta null e una riga di log.
 */
package stubs;

import com.gps.utility.Command;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ComandiNuovi
{
	private Server server;

	public ComandiNuovi(Server server)
	{
		this.server = server;
	}

	public Object esegui(Command cmd)
	{
		Log.richiesta("  " + cmd.sHandler + "/" + cmd.sAction + " " + descrivi(cmd.oParameters));
		Method m = metodo(cmd.sHandler, cmd.sAction);
		if (m == null)
		{
			Log.scrivi("comando " + cmd.sHandler + "/" + cmd.sAction + " non gestito, risposta null (parametro: " + descrivi(cmd.oParameters) + ")");
			return null;
		}
		try (Contesto ctx = new Contesto(server, cmd))
		{
			return m.invoke(m.getDeclaringClass().getDeclaredConstructor().newInstance(), ctx, cmd.oParameters);
		}
		catch (InvocationTargetException e)
		{
			Log.errore("comando " + cmd.sHandler + "/" + cmd.sAction, e.getCause());
			return null;
		}
		catch (Exception e)
		{
			Log.errore("comando " + cmd.sHandler + "/" + cmd.sAction, e);
			return null;
		}
	}

	static Method metodo(String handler, String azione)
	{
		if (handler == null || azione == null || !handler.matches("[A-Za-z0-9_]+"))
			return null;
		try
		{
			Class<?> c = Class.forName("stubs.handlers." + handler);
			return c.getMethod(azione, Contesto.class, Object.class);
		}
		catch (ClassNotFoundException | NoSuchMethodException e)
		{
			return null;
		}
	}

	static String descrivi(Object o)
	{
		if (o instanceof Object[])
			return java.util.Arrays.deepToString((Object[])o);
		return String.valueOf(o);
	}
}
