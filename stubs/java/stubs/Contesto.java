/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Quello che serve a chi esegue un comando: il comando, la sessione, i dati e una connessione
 * alla base dati presa alla prima richiesta e resa a fine comando.
 */
package stubs;

import com.gps.utility.Command;

import java.sql.Connection;
import java.sql.SQLException;

public class Contesto implements AutoCloseable
{
	public Server server;
	public Command comando;
	public Sessione sessione;
	private Connection connessione;

	public Contesto(Server server, Command comando)
	{
		this.server = server;
		this.comando = comando;
		if (comando != null)
			sessione = server.getSessioni().get(comando.sessionID);
	}

	public Connection connessione() throws SQLException
	{
		if (connessione == null)
			connessione = server.getDatabase().prendi();
		return connessione;
	}

	public Dati dati()
	{
		return server.getDati();
	}

	public Descrittori descrittori()
	{
		return server.getDescrittori();
	}

	/** esegue il lavoro in una transazione: tutto o niente **/
	public <T> T transazione(Lavoro<T> lavoro) throws Exception
	{
		Connection c = connessione();
		c.setAutoCommit(false);
		try
		{
			T r = lavoro.esegui(c);
			c.commit();
			return r;
		}
		catch (Exception e)
		{
			c.rollback();
			throw e;
		}
		finally
		{
			c.setAutoCommit(true);
		}
	}

	public interface Lavoro<T>
	{
		T esegui(Connection c) throws Exception;
	}

	public void close()
	{
		if (connessione != null)
		{
			server.getDatabase().restituisci(connessione);
			connessione = null;
		}
	}
}
