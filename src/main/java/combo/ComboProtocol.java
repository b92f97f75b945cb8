package combo;

import com.gps.utility.Cloner;
import com.gps.utility.Command;
import com.gps.utility.Configuration;

import forms.fMain;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

/**
 * The Class ComboProtocol.
 */
public class ComboProtocol {
	
	/** The session id. */
	private String sessionID = null;

	/** The servlet url. */
	private String ServletURL = null;

	/**
	 * Instantiates a new combo protocol.
	 *
	 * @param session the session
	 */
	public ComboProtocol(String session) {
		sessionID = session;
		// The endpoint comes from the main URL by replacing every "commandmanager" with
		// "RP/combo", so ".../commandmanager" becomes ".../RP/combo". The search string is a
		// regex, but it has no special characters.
		ServletURL = Configuration
				.getUrlMain()
				.replaceAll("commandmanager", "RP/combo");
	}

	/**
	 * Gets the servlet connection.
	 *
	 * @return the servlet connection
	 * @throws Exception the exception
	 */
	private synchronized URLConnection getServletConnection() throws Exception {

		URLConnection conn = new URL(ServletURL).openConnection();
		// Output must be enabled so the command can be written as the request body.
		conn.setDoOutput(true);
		// setDefaultUseCaches changes the default for every URLConnection created afterwards, not
		// just this one.
		conn.setDefaultUseCaches(false);
		conn.setUseCaches(false);
		conn.connect();
		return conn;
	}

	/**
	 * Gets the object input stream.
	 *
	 * @param conn the conn
	 * @return the object input stream
	 */
	private synchronized ObjectInputStream getObjectInputStream(URLConnection conn) {
		try {
			if (conn == null)
				return null;

			InputStream is = conn.getInputStream();
			if (is == null)
				return null;
			return new ObjectInputStream(is);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Gets the object output stream.
	 *
	 * @param conn the conn
	 * @return the object output stream
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private synchronized ObjectOutputStream getObjectOutputStream(URLConnection conn) throws IOException {
		return new ObjectOutputStream(conn.getOutputStream());
	}

	/**
	 * Close stream.
	 *
	 * @param stream the stream
	 */
	private synchronized void closeStream(Object stream) {
		try {
			if (stream == null)
				return;
			if (stream instanceof InputStream) {
				((InputStream) stream).close();
			}
			else if (stream instanceof OutputStream) {
				((OutputStream) stream).close();
			}
			else {
				throw new IOException("Invalid stream!");
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send command.
	 *
	 * @param com the com
	 * @return the object
	 */
	public synchronized Object sendCommand(Command com, boolean onCache) {

		URLConnection conn = null;
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		Object result = null;
		// The clone is taken before com gets the session id, and the clone's own session id is
		// cleared, so the cache key does not depend on the session.
		Command com2=(Command)Cloner.CloneObject(Command.class,com);
		com2.sessionID = null;
		try {
			com.sessionID = sessionID;
			conn = getServletConnection();
			// The command is written and flushed before the response stream is opened, because the
			// request body must be complete before the response is read.
			oos = getObjectOutputStream(conn);
			oos.writeObject(com);
			oos.flush();

			ois = getObjectInputStream(conn);
			if (ois != null)
				result = ois.readObject();
			// A String[] whose first element is "ERR" carries the message in element 1. The dialog
			// is shown, but the array is still returned to the caller.
			if (result != null && result instanceof String[])
				if (((String[]) result)[0].equals("ERR"))
					JOptionPane.showMessageDialog(null, ((String[]) result)[1],
							"Error", JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e) {
			// Failures are only printed. Callers get null, or whatever was read, and never an
			// exception.
			e.printStackTrace();
		}
		finally {
			closeStream(ois);
			closeStream(oos);
			ois = null;
			oos = null;
			conn = null;
		}
		
		// This runs even when the request failed, so a null result is cached under the command
		// too.
		writeToCache("Command",com2,result);
		return result;
	}

	/**
	 * Writes a value to the local cache.
	 *
	 * @param classname the cache type
	 * @param key the cache key
	 * @param value the cache value
	 * @return true unless the cache access fails
	 */
	public synchronized boolean writeToCache(String classname,
			Object key,Object value) {
		try {
			// The boolean returned by the cache is ignored; only an exception makes this method
			// return false.
			if (fMain.frame.lsdb.writeToCache(classname, key, value))
				;
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Reads a value from the local cache.
	 *
	 * @param classname the cache type
	 * @param key the cache key
	 * @return the cached value, or null if the cache access fails
	 */
	public synchronized Object tryFromCache(String classname,
			Object key) {
		try {
			Object res=fMain.frame.lsdb.readFromCache(classname, key);
			return res;
		}
		catch (Exception e) {
			return null;
		}
	}

}
