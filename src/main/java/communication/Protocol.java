/*
 * Protocol keeps a session id and the main command URL, both fixed at construction. Each command
 * method puts its arguments into a Vector in a fixed order and hands it to execute or
 * executeChecked. These build a Command and pass it to the synchronized send, which opens a new
 * connection, writes the serialized Command and reads one serialized object back. Failures surface
 * differently by path: execute returns a returnCode 0 result, executeChecked and
 * sendCommand(Command) throw CommandSendingException, and the timed sendCommand returns null.
 * print first stores parameters through ProtocolNew, then opens a browser on the print servlet.
 */
package communication;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;

import data.RecordValue;

import forms.fMain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Vector;

/**
 * Comandi vecchio stile verso il command manager (Configuration.getUrlMain()): ogni metodo
 * costruisce un Command con il codice numerico e i parametri, lo invia serializzato in POST
 * e restituisce il CommandResult letto dalla risposta (returnCode 1 = esito positivo).
 * Se la trasmissione fallisce i metodi restituiscono un CommandResult con returnCode 0 e
 * il messaggio d'errore, da mostrare all'utente come gli altri errori del server.
 */
public class Protocol
{
	//***** codici dei comandi
	public static final int LOAD_RECORD_VALUE		= 1;
	/**
	 * Each constant is the code passed to new Command by the method with the matching name.
	 */
	public static final int LOAD_RECORD_VALUES		= 2;
	public static final int ADD_RECORD				= 3;
	public static final int UPDATE_RECORD			= 4;
	public static final int DELETE_RECORDS			= 5;
	public static final int MULTIPLE_COMMAND_LOAD	= 7;
	public static final int MULTIPLE_COMMAND_MANAGE	= 8;
	public static final int GET_SESSION_ID			= 9;
	public static final int GET_SYNC_SESSION		= 10;
	public static final int UPDATE_LOGIN			= 11;
	public static final int GET_HD_SERIAL			= 13;
	public static final int HAS_CONTRACT_DATA		= 15;
	public static final int LOAD_MOVIMENTO			= 16;
	public static final int LOAD_MOVIMENTO_DA_NUM	= 17;
	public static final int LOAD_PREV_MOVIMENTO		= 18;
	public static final int LOAD_NEXT_MOVIMENTO		= 19;
	public static final int LOAD_NEW_MOVIMENTO		= 21;
	public static final int LOAD_PLANNING_BARCHE	= 22;

	/**
	 * ServletURL is read from Configuration once, so a URL changed later is not seen by an
	 * existing instance.
	 */
	private String sessionID = null;
	private String ServletURL = null;

	public Protocol(String session)
	{
		sessionID = session;
		ServletURL = Configuration.getUrlMain();
	}

	/**
	 * setDoOutput is needed to write the serialized command as the request body. Turning caches
	 * off makes every command reach the server. A timeout of 0 or less leaves URLConnection's
	 * defaults, where 0 means no limit.
	 */
	private URLConnection getServletConnection(String servletURL, int timeout) throws IOException
	{
		URL url = new URL(servletURL);
		URLConnection conn = url.openConnection();
		conn.setDoOutput(true);
		conn.setDefaultUseCaches(false);
		conn.setUseCaches(false);
		if (timeout > 0)
		{
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
		}
		conn.connect();
		return conn;
	}

	/**
	 * Accepts either stream type and only prints a close failure, so cleanup in send's finally
	 * never replaces the result or the original exception.
	 */
	private void closeStream(Object stream)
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

	/**
	 * Invia il comando e restituisce l'oggetto della risposta. I comandi nuovo stile
	 * (con handler) vanno al command manager nuovo, gli altri a quello principale.
	 * Il comando senza sessione prende quella del protocollo.
	 */
	private synchronized Object send(Command command, int timeout) throws Exception
	{
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		try
		{
			// Writes the session into the caller's Command object, so a reused Command keeps it.
			if (command.sessionID == null)
				command.sessionID = sessionID;
			// Commands with a handler go to the new command manager URL. All others go to the URL
			// captured by the constructor.
			String url = (command.sHandler != null) ? Configuration.getUrlProtocolNew() : ServletURL;
			URLConnection conn = getServletConnection(url, timeout);
			oos = new ObjectOutputStream(conn.getOutputStream());
			oos.writeObject(command);
			// The flush pushes the whole serialized object out before getInputStream, which for
			// HTTP completes the request and waits for the reply.
			oos.flush();
			ois = new ObjectInputStream(conn.getInputStream());
			return ois.readObject();
		}
		finally
		{
			closeStream(ois);
			closeStream(oos);
		}
	}

	/**
	 * Any failure, including an unknown reply class, is wrapped with its cause. The reply is
	 * returned uncast, so it need not be a CommandResult.
	 */
	public Object sendCommand(Command command) throws CommandSendingException
	{
		try
		{
			return send(command, 0);
		}
		catch (Exception e)
		{
			throw new CommandSendingException("Errore di comunicazione con il server: " + e.getMessage(), e);
		}
	}

	/** invio con timeout (ms) di connessione e lettura; null se l'invio fallisce **/
	public CommandResult sendCommand(Command command, int timeout)
	{
		// A failed send or a reply that is not a CommandResult both give null, so callers must
		// test for null rather than returnCode.
		try
		{
			return (CommandResult)send(command, timeout);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Never returns null. A transmission failure or a non-CommandResult reply becomes a result
	 * with returnCode 0, the error text and null data, so callers see it like a server refusal.
	 */
	private CommandResult execute(int code, Vector parameters)
	{
		Command command = new Command(code, parameters);
		try
		{
			return (CommandResult)send(command, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new CommandResult(0, "Errore di comunicazione con il server: " + e.getMessage(), null);
		}
	}

	/**
	 * Unlike execute, a transmission failure reaches the caller as CommandSendingException. The
	 * session methods use this path, so a dead connection is not mistaken for a refused login.
	 */
	private CommandResult executeChecked(int code, Vector parameters) throws CommandSendingException
	{
		return (CommandResult)sendCommand(new Command(code, parameters));
	}

	public CommandResult loadRecordValue(int recID, int id)
	{
		Vector parameters = new Vector();
		parameters.add(Integer.valueOf(recID));
		parameters.add(Integer.valueOf(id));
		return execute(LOAD_RECORD_VALUE, parameters);
	}

	/** pagine di 100 righe a partire da 0, page -1 = tutte le righe **/
	public CommandResult loadRecordValues(int recID, int page, String sort, String filter)
	{
		// Order is recID, page, sort, filter. A null sort or filter is added to the Vector as is.
		Vector parameters = new Vector();
		parameters.add(Integer.valueOf(recID));
		parameters.add(Integer.valueOf(page));
		parameters.add(sort);
		parameters.add(filter);
		return execute(LOAD_RECORD_VALUES, parameters);
	}

	public CommandResult addRecord(RecordValue rv)
	{
		Vector parameters = new Vector();
		parameters.add(rv);
		return execute(ADD_RECORD, parameters);
	}

	public CommandResult updateRecord(Vector rvs)
	{
		Vector parameters = new Vector();
		// The record list goes as a single parameter, so the server receives a one-element Vector
		// that holds the list.
		parameters.add(rvs);
		return execute(UPDATE_RECORD, parameters);
	}

	public CommandResult deleteRecords(Vector rvs)
	{
		Vector parameters = new Vector();
		parameters.add(rvs);
		return execute(DELETE_RECORDS, parameters);
	}

	public CommandResult multipleCommandLoad(String name, Integer id)
	{
		Vector parameters = new Vector();
		parameters.add(name);
		parameters.add(id);
		return execute(MULTIPLE_COMMAND_LOAD, parameters);
	}

	/**
	 * Same code as the id overload; only the type of the second parameter differs.
	 */
	public CommandResult multipleCommandLoad(String name, Vector filter)
	{
		Vector parameters = new Vector();
		parameters.add(name);
		parameters.add(filter);
		return execute(MULTIPLE_COMMAND_LOAD, parameters);
	}

	public CommandResult multipleCommandManage(String name, Vector rvs)
	{
		Vector parameters = new Vector();
		parameters.add(name);
		parameters.add(rvs);
		return execute(MULTIPLE_COMMAND_MANAGE, parameters);
	}

	public CommandResult getSessionID(String appmain) throws CommandSendingException
	{
		Vector parameters = new Vector();
		parameters.add(appmain);
		return executeChecked(GET_SESSION_ID, parameters);
	}

	public CommandResult getSyncSession(String appmain, Vector p) throws CommandSendingException
	{
		Vector parameters = new Vector();
		parameters.add(appmain);
		parameters.add(p);
		return executeChecked(GET_SYNC_SESSION, parameters);
	}

	public CommandResult updateLogin(String appmain, Vector p)
	{
		Vector parameters = new Vector();
		parameters.add(appmain);
		parameters.add(p);
		return execute(UPDATE_LOGIN, parameters);
	}

	public CommandResult getHDSerial()
	{
		// This command takes no parameters, so an empty Vector is sent.
		return execute(GET_HD_SERIAL, new Vector());
	}

	/**
	 * Returns FALSE on failure, on a returnCode other than 1, or when no data comes back.
	 * Otherwise it returns the first data element cast to Boolean.
	 */
	public Boolean hasContractData(Integer key)
	{
		Vector parameters = new Vector();
		parameters.add(key);
		CommandResult res = execute(HAS_CONTRACT_DATA, parameters);
		if (res.returnCode != 1 || res.data == null || res.data.size() == 0)
			return Boolean.FALSE;
		return (Boolean)res.data.get(0);
	}

	public CommandResult loadMovimento(Integer movId)
	{
		Vector parameters = new Vector();
		parameters.add(movId);
		return execute(LOAD_MOVIMENTO, parameters);
	}

	public CommandResult loadMovimentoDaNum(String numero, Integer anno)
	{
		Vector parameters = new Vector();
		parameters.add(numero);
		parameters.add(anno);
		return execute(LOAD_MOVIMENTO_DA_NUM, parameters);
	}

	public CommandResult loadPrevMovimento(String numero, Integer anno)
	{
		Vector parameters = new Vector();
		parameters.add(numero);
		parameters.add(anno);
		return execute(LOAD_PREV_MOVIMENTO, parameters);
	}

	public CommandResult loadNextMovimento(String numero, Integer anno)
	{
		Vector parameters = new Vector();
		parameters.add(numero);
		parameters.add(anno);
		return execute(LOAD_NEXT_MOVIMENTO, parameters);
	}

	public CommandResult loadNewMovimento(Integer anno, Integer filID, Integer ccnID)
	{
		// Order is year, branch id, then ccnID.
		Vector parameters = new Vector();
		parameters.add(anno);
		parameters.add(filID);
		parameters.add(ccnID);
		return execute(LOAD_NEW_MOVIMENTO, parameters);
	}

	public CommandResult loadPlanningBarche(Date dal, Date al)
	{
		Vector parameters = new Vector();
		parameters.add(dal);
		parameters.add(al);
		return execute(LOAD_PLANNING_BARCHE, parameters);
	}

	/**
	 * Stampa del report con i parametri dati: i parametri vengono memorizzati sul server
	 * (Utility/storeprintparams, che restituisce il codice con cui ritrovarli) e il documento
	 * viene aperto nel browser dal servlet PrintDocument, come in boTemplate.PrintPreparedDocument.
	 */
	public void print(Vector params, String report) throws PrintException
	{
		// A new ProtocolNew is built per print, aimed at the new command manager URL.
		ProtocolNew protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
		Object hashcode = protonew.sendCommand(new Command(sessionID, "Utility", "storeprintparams", params));
		// The stored-parameters code must be a non-empty String other than "ERROR". Anything else
		// stops the print before a browser opens.
		if (!(hashcode instanceof String) || hashcode.equals("") || hashcode.equals("ERROR"))
			throw new PrintException("Parametri di stampa non memorizzati dal server");

		try
		{
			// The query uses the current frame's company code, language and the intValue() of
			// FilialeID, UtenteID and Anno, so those three must be set. The session id and
			// parameter code let the servlet find the stored parameters.
			BrowserLaunch.openURL(Configuration.getUrlPrint() + "PrintDocument.pdf?code="
					+ fMain.frame.CodiceAzienda + "&filID="
					+ fMain.frame.FilialeID.intValue() + "&langID=" + fMain.frame.Language
					+ "&opeID=" + fMain.frame.UtenteID.intValue() + "&Anno="
					+ fMain.frame.Anno.intValue() + "&Media=PDF&sReport=" + report
					+ "&hashcode=" + hashcode + "&sesid=" + sessionID);
		}
		catch (IOException e)
		{
			// A browser launch failure is reported as PrintException and keeps the IOException as
			// its cause.
			throw new PrintException(e.getMessage(), e);
		}
	}
}
