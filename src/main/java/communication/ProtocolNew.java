package communication;

import com.gps.utility.Command;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Invio dei comandi nuovo stile (handler, azione, parametro) al servlet indicato,
 * di norma Configuration.getUrlProtocolNew(). Il comando viaggia serializzato in POST e
 * la risposta e' un solo oggetto serializzato, restituito cosi' com'e'.
 * In caso di errore di trasmissione restituisce null.
 */
public class ProtocolNew
{
	private String ServletURL = null;

	public ProtocolNew(String servletURL)
	{
		ServletURL = servletURL;
	}

	private synchronized URLConnection getServletConnection() throws IOException
	{
		URL url = new URL(ServletURL);
		URLConnection conn = url.openConnection();
		// setDoOutput(true) makes the request a POST that carries the serialized command. With
		// both caches off, every command reaches the servlet.
		conn.setDoOutput(true);
		conn.setDefaultUseCaches(false);
		conn.setUseCaches(false);
		// Opening a new connection on each call means no state is shared between two commands.
		conn.connect();
		return conn;
	}

	private synchronized void closeStream(Object stream)
	{
		try
		{
			if (stream == null)
				return;
			if (stream instanceof java.io.InputStream)
				((java.io.InputStream)stream).close();
			else if (stream instanceof java.io.OutputStream)
				((java.io.OutputStream)stream).close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** invia il comando e restituisce l'oggetto letto dalla risposta, null se l'invio fallisce **/
	public synchronized Object sendCommand(Command command)
	{
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		Object result = null;
		try
		{
			URLConnection conn = getServletConnection();
			oos = new ObjectOutputStream(conn.getOutputStream());
			oos.writeObject(command);
			oos.flush();
			// The command must be written and flushed before getInputStream. That call sends the
			// request and waits for the servlet's answer.
			ois = new ObjectInputStream(conn.getInputStream());
			result = ois.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			// Both streams are closed on success and on failure. closeStream ignores a null
			// stream, so a stream that was never opened is skipped.
			closeStream(ois);
			closeStream(oos);
		}
		return result;
	}

	/** invia il comando e restituisce lo stream della risposta ancora da leggere, null se l'invio fallisce **/
	public synchronized ObjectInputStream getObjectInputStream(Command command)
	{
		ObjectOutputStream oos = null;
		try
		{
			URLConnection conn = getServletConnection();
			oos = new ObjectOutputStream(conn.getOutputStream());
			oos.writeObject(command);
			oos.flush();
			// The caller owns the returned stream and must close it. Only the request side is
			// closed here.
			return new ObjectInputStream(conn.getInputStream());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			closeStream(oos);
		}
	}
}
