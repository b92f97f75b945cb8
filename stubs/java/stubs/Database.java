/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * Avvia e ferma un'istanza MariaDB tutta sua (directory dati e porta proprie, solo 127.0.0.1,
 * lower_case_table_names=1, senza controllo dei permessi) con i programmi MariaDB della macchina.
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class Database
{
	public static final String NOME_DB = "gps";

	private File dirDati;
	private int porta;
	private Process processo;
	private java.util.concurrent.ConcurrentLinkedQueue<Connection> riserva = new java.util.concurrent.ConcurrentLinkedQueue<Connection>();
	private boolean dbCreato = false;

	public Database(File dirDati, int porta)
	{
		this.dirDati = dirDati.getAbsoluteFile();
		this.porta = porta > 0 ? porta : portaLibera();
	}

	public int getPorta()
	{
		return porta;
	}

	public File getDirDati()
	{
		return dirDati;
	}

	/** vero se all'avvio la base dati "gps" non c'era ed e' stata creata ora **/
	public boolean isDbCreato()
	{
		return dbCreato;
	}

	public static int portaLibera()
	{
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")))
		{
			return s.getLocalPort();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Crea (se manca o se nuovo) la directory dati con mariadb-install-db, avvia mariadbd e
	 * attende che risponda; crea la base dati "gps" se manca.
	 */
	public void avvia(boolean nuovo) throws Exception
	{
		File dati = new File(dirDati, "data");
		if (nuovo && dirDati.exists())
			cancella(dirDati);
		dirDati.mkdirs();
		boolean root = "root".equals(System.getProperty("user.name"));
		if (!new File(dati, "mysql").exists())
		{
			cancella(dati);
			List<String> cmd = new ArrayList<String>();
			cmd.add(programma("mariadb-install-db", "/usr/bin/mariadb-install-db"));
			cmd.add("--no-defaults");
			cmd.add("--datadir=" + dati.getPath());
			cmd.add("--auth-root-authentication-method=normal");
			cmd.add("--skip-test-db");
			cmd.add("--lower-case-table-names=1");
			if (root)
				cmd.add("--user=root");
			esegui(cmd, new File(dirDati, "install-db.log"));
		}
		List<String> cmd = new ArrayList<String>();
		cmd.add(programma("mariadbd", "/usr/sbin/mariadbd"));
		cmd.add("--no-defaults");
		cmd.add("--datadir=" + dati.getPath());
		cmd.add("--port=" + porta);
		cmd.add("--bind-address=127.0.0.1");
		cmd.add("--socket=" + socket().getPath());
		cmd.add("--pid-file=" + new File(dirDati, "mariadbd.pid").getPath());
		cmd.add("--log-error=" + new File(dirDati, "mariadbd.err").getPath());
		cmd.add("--lower_case_table_names=1");
		cmd.add("--skip-grant-tables");
		cmd.add("--skip-name-resolve");
		cmd.add("--sql-mode=NO_ENGINE_SUBSTITUTION");
		cmd.add("--character-set-server=utf8mb4");
		cmd.add("--collation-server=utf8mb4_general_ci");
		cmd.add("--innodb-strict-mode=OFF");
		cmd.add("--innodb-buffer-pool-size=64M");
		cmd.add("--innodb-flush-log-at-trx-commit=2");
		cmd.add("--innodb-doublewrite=0");
		cmd.add("--max-connections=300");
		if (root)
			cmd.add("--user=root");
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		pb.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dirDati, "mariadbd.out")));
		processo = pb.start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> { if (processo != null) processo.destroy(); }));

		long fine = System.currentTimeMillis() + 120000;
		SQLException ultimo = null;
		while (System.currentTimeMillis() < fine)
		{
			if (!processo.isAlive())
				throw new IOException("mariadbd terminato (codice " + processo.exitValue() + "), vedi " + new File(dirDati, "mariadbd.err"));
			if (portaAperta())
			{
				try (Connection c = DriverManager.getConnection(url(""), "root", ""))
				{
					try (Statement st = c.createStatement())
					{
						dbCreato = st.executeUpdate("CREATE DATABASE IF NOT EXISTS " + NOME_DB + " CHARACTER SET utf8mb4") > 0;
					}
					return;
				}
				catch (SQLException e)
				{
					ultimo = e;
				}
			}
			Thread.sleep(200);
		}
		throw new IOException("mariadbd non risponde sulla porta " + porta, ultimo);
	}

	public void ferma()
	{
		if (processo == null)
			return;
		Connection c;
		while ((c = riserva.poll()) != null)
			chiudi(c);
		processo.destroy();
		try
		{
			if (!processo.waitFor(30, java.util.concurrent.TimeUnit.SECONDS))
				processo.destroyForcibly().waitFor();
		}
		catch (InterruptedException e)
		{
			processo.destroyForcibly();
		}
		processo = null;
	}

	public Connection connessione() throws SQLException
	{
		return DriverManager.getConnection(url(NOME_DB), "root", "");
	}

	/** connessione dalla riserva (aperta una nuova se la riserva e' vuota), da rendere con restituisci **/
	public Connection prendi() throws SQLException
	{
		Connection c;
		while ((c = riserva.poll()) != null)
		{
			if (c.isValid(2))
				return c;
			chiudi(c);
		}
		return connessione();
	}

	public void restituisci(Connection c)
	{
		try
		{
			if (processo != null && !c.isClosed() && c.getAutoCommit() && riserva.size() < 20)
			{
				riserva.offer(c);
				return;
			}
		}
		catch (SQLException e)
		{
		}
		chiudi(c);
	}

	private static void chiudi(Connection c)
	{
		try
		{
			c.close();
		}
		catch (SQLException e)
		{
		}
	}

	public String url(String db)
	{
		return "jdbc:mysql://127.0.0.1:" + porta + "/" + db
			+ "?sslMode=DISABLED&allowPublicKeyRetrieval=true&characterEncoding=UTF-8"
			+ "&zeroDateTimeBehavior=CONVERT_TO_NULL&connectTimeout=5000";
	}

	private File socket()
	{
		File s = new File(dirDati, "mariadbd.sock");
		if (s.getPath().length() > 100)
			s = new File(System.getProperty("java.io.tmpdir"), "stubs-mariadbd-" + porta + ".sock");
		return s;
	}

	private boolean portaAperta()
	{
		try (Socket s = new Socket())
		{
			s.connect(new InetSocketAddress("127.0.0.1", porta), 500);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static String programma(String nome, String predefinito)
	{
		if (new File(predefinito).canExecute())
			return predefinito;
		for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
		{
			File f = new File(d, nome);
			if (f.canExecute())
				return f.getPath();
		}
		return predefinito;
	}

	private static void esegui(List<String> cmd, File log) throws Exception
	{
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		pb.redirectOutput(log);
		Process p = pb.start();
		if (p.waitFor() != 0)
			throw new IOException(String.join(" ", cmd) + " non riuscito, vedi " + log);
	}

	static void cancella(File f) throws IOException
	{
		if (!f.exists())
			return;
		try (Stream<java.nio.file.Path> s = Files.walk(f.toPath()))
		{
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
