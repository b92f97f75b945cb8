/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Server HTTP (com.sun.net.httpserver del JDK) su 127.0.0.1 che risponde agli indirizzi /gps/...
 * usati dal client: oggetti Java serializzati per commandmanager, new/commandmanager, RP/combo e
 * RP/table; testo e JSON per AjaxServlet e mbservice; una pagina semplice per le stampe.
 * I dati stanno in un'istanza MariaDB propria (Database).
 *
 * Avvio: stubs/start.sh [porta], oppure da Java Server.start(porta, dbNuovo) ... stop().
 * Impostazioni (proprieta' di sistema): stubs.datadir (directory della base dati, predefinita
 * target/stubs-db, per una base dati nuova da start(porta, true) target/stubs-db-test),
 * stubs.dbport (porta di MariaDB, predefinita una libera), stubs.home (radice del progetto, dove
 * sta stubs/sql), stubs.log (true: una riga di log per ogni richiesta), stubs.versione (la
 * versione del client che /gps/.deploy/appversion.ini annuncia al controllo degli aggiornamenti;
 * senza, quel file non c'e').
 */
package stubs;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server
{
	private int porta;
	private Database database;
	private Descrittori descrittori;
	private Dati dati;
	private Sessioni sessioni = new Sessioni();
	private HttpServer http;
	private ExecutorService esecutore;
	private File home;
	//***** parametri delle stampe preparate (Utility/storeprintparams), per codice
	private ConcurrentHashMap<String, Object> parametriStampa = new ConcurrentHashMap<String, Object>();

	public Server(int porta, File dirDati, int portaDb)
	{
		this.porta = porta;
		this.home = home();
		this.database = new Database(dirDati, portaDb);
	}

	/**
	 * avvia il server sulla porta HTTP data (0 = una libera); la base dati e' quella predefinita,
	 * o se nuova (come nei test) target/stubs-db-test, per non cancellare quella di start.sh
	 */
	public static Server start(int httpPort, boolean freshDb) throws Exception
	{
		String d = System.getProperty("stubs.datadir");
		File dir = freshDb && (d == null || d.length() == 0) ? new File(home(), "target/stubs-db-test") : dirDatiPredefinita();
		return start(httpPort, freshDb, dir);
	}

	public static Server start(int httpPort, boolean freshDb, File dataDir) throws Exception
	{
		Server s = new Server(httpPort, dataDir, Integer.getInteger("stubs.dbport", 0).intValue());
		s.avvia(freshDb);
		return s;
	}

	public static File dirDatiPredefinita()
	{
		String d = System.getProperty("stubs.datadir");
		if (d != null && d.length() > 0)
			return new File(d);
		return new File(home(), "target/stubs-db");
	}

	/** radice del progetto: stubs.home, o la prima directory risalendo che contiene stubs/sql **/
	public static File home()
	{
		String h = System.getProperty("stubs.home");
		if (h != null && h.length() > 0)
			return new File(h).getAbsoluteFile();
		File d = new File("").getAbsoluteFile();
		while (d != null)
		{
			if (new File(d, "stubs/sql").isDirectory())
				return d;
			d = d.getParentFile();
		}
		return new File("").getAbsoluteFile();
	}

	public void avvia(boolean dbNuovo) throws Exception
	{
		long t0 = System.currentTimeMillis();
		descrittori = new Descrittori();
		descrittori.carica();
		dati = new Dati(descrittori);
		database.avvia(dbNuovo);
		try (Connection c = database.connessione())
		{
			new Schema(descrittori, new File(home, "stubs/sql")).crea(c, database.isDbCreato());
			// senza TCP_NODELAY ogni risposta attende l'ACK ritardato del client (circa 40 ms)
			System.setProperty("sun.net.httpserver.nodelay", "true");
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 50);
		}
		catch (Exception e)
		{
			database.ferma();
			throw e;
		}
		http.createContext("/", this::gestisci);
		esecutore = Executors.newCachedThreadPool();
		http.setExecutor(esecutore);
		http.start();
		porta = http.getAddress().getPort();
		Log.scrivi("pronto in " + (System.currentTimeMillis() - t0) + " ms: " + getUrl() + " (MariaDB porta " + database.getPorta() + ", dati " + database.getDirDati() + ")");
	}

	public void stop()
	{
		if (http != null)
			http.stop(0);
		if (esecutore != null)
			esecutore.shutdownNow();
		http = null;
		database.ferma();
	}

	public int getPort()
	{
		return porta;
	}

	/** indirizzo da dare al client (primo argomento di fMain) **/
	public String getUrl()
	{
		return "http://127.0.0.1:" + porta + "/gps/commandmanager";
	}

	public Database getDatabase()
	{
		return database;
	}

	public Descrittori getDescrittori()
	{
		return descrittori;
	}

	public Dati getDati()
	{
		return dati;
	}

	public Sessioni getSessioni()
	{
		return sessioni;
	}

	public ConcurrentHashMap<String, Object> getParametriStampa()
	{
		return parametriStampa;
	}

	private void gestisci(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			Log.richiesta(ex.getRequestMethod() + " " + ex.getRequestURI());
			String r = path.startsWith("/gps/") ? path.substring(5) : (path.equals("/gps") ? "" : null);
			if (r == null)
			{
				rispondi(ex, 404, "text/plain", "non trovato".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (r.equals(""))
				rispondi(ex, 200, "text/plain", "is alive".getBytes(StandardCharsets.UTF_8));
			else if (r.equals("commandmanager"))
				rispondiOggetto(ex, new ComandiVecchi(this).esegui(leggiComando(ex)));
			else if (r.equals("new/commandmanager"))
				rispondiOggetto(ex, new ComandiNuovi(this).esegui(leggiComando(ex)));
			else if (r.equals("RP/combo"))
				rispondiOggetto(ex, new Combo(this).esegui(leggiComando(ex)));
			else if (r.equals("RP/table"))
				rispondiOggetto(ex, new ComandiVecchi(this).esegui(leggiComando(ex)));
			else if (r.equals("AjaxServlet"))
				new Web(this).ajax(ex);
			else if (r.equals("mbservice"))
				new Web(this).mbservice(ex);
			else if (r.equals(".deploy/appversion.ini") && System.getProperty("stubs.versione") != null)
				rispondi(ex, 200, "text/plain", ("[ROOT]\nversion=" + System.getProperty("stubs.versione") + "\n").getBytes(StandardCharsets.UTF_8));
			else if (r.startsWith("bridge/"))
				Bridge.gestisci(ex, r.substring(7));
			else
				new Web(this).pagina(ex, r);
		}
		catch (Throwable t)
		{
			Log.errore("errore su " + ex.getRequestURI(), t);
			try
			{
				rispondi(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			}
			catch (Throwable t2)
			{
			}
		}
		finally
		{
			ex.close();
		}
	}

	private static Command leggiComando(HttpExchange ex) throws Exception
	{
		InputStream is = ex.getRequestBody();
		ObjectInputStream ois = new ObjectInputStream(is);
		return (Command)ois.readObject();
	}

	static void rispondiOggetto(HttpExchange ex, Object o) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(bos))
		{
			oos.writeObject(o);
		}
		rispondi(ex, 200, "application/x-java-serialized-object", bos.toByteArray());
	}

	static void rispondi(HttpExchange ex, int stato, String tipo, byte[] corpo) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(stato, corpo.length == 0 ? -1 : corpo.length);
		if (corpo.length > 0)
		{
			try (OutputStream os = ex.getResponseBody())
			{
				os.write(corpo);
			}
		}
	}

	/** risposta d'errore nel formato di CommandResult **/
	static CommandResult errore(int comando, String messaggio, Throwable t)
	{
		CommandResult cr = new CommandResult(0, messaggio, null);
		cr.nCommand = comando;
		if (t != null)
			cr.exceptionClass = t.getClass().getName();
		return cr;
	}

	/**
	 * stubs.Server [porta] [--fresh] [--datadir DIR] [--dbport N] [--versione V]: avvia il server e
	 * resta in esecuzione fino all'interruzione (Ctrl-C).
	 */
	public static void main(String[] args) throws Exception
	{
		int porta = 8080;
		boolean nuovo = false;
		File dir = null;
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("--fresh"))
				nuovo = true;
			else if (args[i].equals("--datadir"))
				dir = new File(args[++i]);
			else if (args[i].equals("--dbport"))
				System.setProperty("stubs.dbport", args[++i]);
			else if (args[i].equals("--versione"))
				System.setProperty("stubs.versione", args[++i]);
			else
				porta = Integer.parseInt(args[i]);
		}
		final Server s = start(porta, nuovo, dir != null ? dir : dirDatiPredefinita());
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("Server sostitutivo avviato. Indirizzo per il client: " + s.getUrl());
		Thread.currentThread().join();
	}
}
