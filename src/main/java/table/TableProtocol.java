/*
 * Sends serialized Command objects to a servlet over HTTP and reads back one serialized reply
 * object. The constructor derives the servlet address from the configured main URL and stores the
 * session id, which sendCommand stamps onto each command before writing it. Every sendCommand call
 * opens a fresh connection, writes and flushes the command, then reads the response.
 * loadRecordValues builds a parameter vector for command code 6 and casts the reply to
 * CommandResult.
 */
package table;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class TableProtocol
{
	private String sessionID = null;
	private String ServletURL = null;
	
	public TableProtocol(String session)
	{
		sessionID = session;
		String url = Configuration.getUrlMain();
		// Every occurrence of "commandmanager" is replaced with "RP/table"; a URL without that
		// text is used unchanged.
		ServletURL = url.replaceAll("commandmanager", "RP/table");
	}
	
	private synchronized URLConnection getServletConnection() throws Exception
	{
		URL url = new URL(ServletURL);
		URLConnection conn = url.openConnection();
		// Output must be enabled before connecting so the command can be written as the request
		// body.
		conn.setDoOutput(true);
		conn.setDefaultUseCaches(false);
		conn.setUseCaches(false);
		conn.connect();
		return conn;
	}
	
	private synchronized ObjectInputStream getObjectInputStream(URLConnection conn)
		throws IOException
	{
		try
		{
			if (conn == null)
				return null;
			java.io.InputStream is = conn.getInputStream();
			if (is == null)
				return null;
			ObjectInputStream inputFromApplet = new ObjectInputStream(is);
			return inputFromApplet;
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	private synchronized ObjectOutputStream getObjectOutputStream(URLConnection conn)
		throws IOException
	{
		ObjectOutputStream obs = new ObjectOutputStream(conn.getOutputStream());
		return obs;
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
			else
				throw new IOException("Invalid stream!");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
	}
	
	public synchronized Object sendCommand(Command command)
	{
		//command is completed on client side
		URLConnection conn = null;
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		Object result = null;
		try
		{
			command.sessionID = sessionID;
			conn = getServletConnection();
			oos = getObjectOutputStream(conn);
			oos.writeObject(command);
			oos.flush();
			// The input stream is requested only after the flush, because requesting it sends the
			// request and ends writing.
			ois = getObjectInputStream(conn);
			if (ois != null)
				result = ois.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure in connecting, writing or reading is returned as a CommandResult with
			// code 0 and the exception message instead of being thrown.
			return new CommandResult(0, "Errore di comunicazione con il server: " + e.getMessage(), null);
		}
		finally
		{
			// closeStream prints and swallows close errors, so cleanup cannot throw out of
			// finally.
			closeStream(ois);
			closeStream(oos);
			conn = null;
			ois = null;
			oos = null;
		}
		return result;
	}
	   
	public CommandResult loadRecordValues(int recID, Integer maxRecords, Integer nextpage, String sort, String filter)
	{
		Vector parameters = new Vector();
		parameters.add(new Integer(recID));
		parameters.add(new Integer(1000));
		// maxRecords is unboxed here, so a null value throws NullPointerException before any
		// request is sent.
		parameters.add(new Integer(maxRecords.intValue()));
		parameters.add(nextpage);
		parameters.add(sort);
		parameters.add(filter);
		Command cmd = new Command(6, parameters);
		// A reply of any other type makes this cast throw ClassCastException.
		CommandResult res = (CommandResult)sendCommand(cmd);

		switch(res.returnCode) 
		{
			default: break;
		}	  
		return(res);
	}
}
