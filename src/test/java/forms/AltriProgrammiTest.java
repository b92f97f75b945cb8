/*
 * Starts programs through their main method, or through a class that main uses. Each test then
 * checks what the program printed, the window it opened, the page it opened or what it did to the
 * database. scritto captures console output around a call, and finestra waits for a window by its
 * title.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import com.fc.http.AppBridge;

/** gli altri programmi del primo commit, ciascuno dal suo main o dalla classe che il main crea **/
public class AltriProgrammiTest {

	/** cio' che il programma scrive sullo stream (System.out o System.err) mentre esegue **/
	static String scritto(boolean errori, Callable<?> programma) throws Exception {
		// Keeps the current stream so it can be put back afterwards.
		PrintStream prima = errori ? System.err : System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer straight away, so nothing is lost before
		// toString.
		PrintStream p = new PrintStream(b, true);
		if (errori)
			System.setErr(p);
		else
			System.setOut(p);
		try {
			programma.call();
		} finally {
			if (errori)
				System.setErr(prima);
			else
				System.setOut(prima);
		}
		return b.toString();
	}

	/** la finestra col titolo dato, aperta da un main **/
	static Frame finestra(String titolo) throws Exception {
		ClientProva.aspetta("finestra " + titolo, () -> {
			for (Frame f : Frame.getFrames())
				if (titolo.equals(f.getTitle()) && f.isShowing())
					return true;
			return false;
		});
		// aspetta only reports that a window exists, so the window is looked up again to return
		// it.
		for (Frame f : Frame.getFrames())
			if (titolo.equals(f.getTitle()) && f.isShowing())
				return f;
		return null;
	}

	@Test
	void testPingMisuraLaPaginaDelServer() throws Exception {
		ClientProva.avvia();
		// TestPing is in the default package, which a class in a named package cannot import, so
		// its static ping method is called by reflection.
		java.lang.reflect.Method ping = Class.forName("TestPing").getMethod("ping", String.class);
		String base = ClientProva.server.getUrl().replace("commandmanager", "");
		int[] t = new int[2];
		// The result goes into an array because a lambda cannot assign a local variable.
		String vivo = scritto(false, () -> t[0] = (Integer) ping.invoke(null, base));
		assertTrue(vivo.contains("is alive") && t[0] >= 0, vivo);
		String altro = scritto(false, () -> t[1] = (Integer) ping.invoke(null, base + "nessuna"));
		// A page that does not exist gives 0, and no "is alive" line is printed.
		assertEquals(0, t[1]);
		assertFalse(altro.contains("is alive"));
	}

	@Test
	void extractUserLeggeLeAziendeDelDatabaseOts() throws Exception {
		// MariaDB della macchina (127.0.0.1:3306, root senza password): il database, l'utente e la tabella che il programma legge
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=&useSSL=false"); Statement s = c.createStatement()) {
			s.execute("CREATE DATABASE IF NOT EXISTS ots");
			// The account is created for both host names the server may see, so the program can
			// log in whichever way it connects.
			for (String host : new String[] { "localhost", "127.0.0.1" }) {
				s.execute("CREATE USER IF NOT EXISTS 'OTS_SYSTEM'@'" + host + "' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER'");
				s.execute("GRANT SELECT ON ots.* TO 'OTS_SYSTEM'@'" + host + "'");
			}
			// Recreating the table leaves exactly these two rows. The second row fills only id,
			// code and name, which puts nulls in every other column.
			s.execute("DROP TABLE IF EXISTS ots.azienda");
			s.execute("CREATE TABLE ots.azienda (aziid int PRIMARY KEY, azicodice varchar(50), aziragionesociale varchar(255), aziattivita varchar(255), "
					+ "azicodiceattivita varchar(50), aziindirizzo varchar(255), azicitta varchar(100), azicap varchar(10), aziprovincia varchar(5), "
					+ "azipartitaiva varchar(20), azicodicefiscale varchar(20), attivazione tinyint(1), note text, scadenzatrial date, azimaxusers int, "
					+ "aziusersessions int, aziactivationkey varchar(50), azistandalone tinyint(1), azicaptures varchar(255), email varchar(255), "
					+ "web varchar(255), telefono varchar(50), application varchar(50), tosycronize tinyint(1), lastsystemversion varchar(20), "
					+ "lastcaptureversion varchar(20))");
			s.execute("INSERT INTO ots.azienda VALUES (1, 'demo', 'Agenzia Viaggi Demo', 'Agenzia di viaggio', '79.11', 'Via Roma 1', 'Roma', '00100', 'RM', "
					+ "'01234567890', '01234567890', 1, NULL, '2024-12-31', 5, 5, NULL, 0, '', 'info@example.com', 'www.example.com', '06000000', 'OTS', 0, '3.0.1', NULL), "
					+ "(2, 'prova', 'Agenzia Prova', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
		}
		String errori = scritto(true, () -> {
			wizard.ExtractUser.main(new String[0]);
			return null;
		});
		// il driver avvisa soltanto che il nome com.mysql.jdbc.Driver e' superato
		assertFalse(errori.contains("Exception"), errori);

		// With the table gone, the same run must report the missing table on the error stream.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=&useSSL=false"); Statement s = c.createStatement()) {
			s.execute("DROP TABLE ots.azienda");
		}
		errori = scritto(true, () -> {
			wizard.ExtractUser.main(new String[0]);
			return null;
		});
		assertTrue(errori.contains("ots.azienda") && errori.contains("doesn't exist"), errori);
	}

	@Test
	void testTableGuiMostraLaTabellaVuota() throws Exception {
		ClientProva.edt(() -> calsania.TestTableGUI.main(new String[0]));
		JFrame f = (JFrame) finestra("Distributed JTable Test");
		try {
			// The table sits in the scroll pane that is the first component of the content pane.
			JTable t = (JTable) ((JScrollPane) f.getContentPane().getComponent(0)).getViewport().getView();
			assertEquals(0, t.getColumnCount());
			assertEquals(0, t.getRowCount());
			assertEquals(700, f.getWidth());
		} finally {
			ClientProva.edt(() -> f.dispose());
		}
	}

	@Test
	void appBridgeChiedeIlTokenEApreLaPagina() throws Exception {
		ClientProva.avvia();
		String base = ClientProva.server.getUrl().replace("commandmanager", "bridge/");
		// Forgets pages opened earlier, so attendiAperto returns the one opened by this call.
		ClientProva.dimenticaAperti();
		AppBridge.builder(base + "token.php", base + "dashboard.php").param("user_id", "42").param("modulo", "fatture").open();
		String indirizzo = ClientProva.attendiAperto();
		// The dashboard is opened with the token the server returned, made only of word
		// characters. The page then shows back the parameters passed to the builder.
		assertTrue(indirizzo.matches(java.util.regex.Pattern.quote(base) + "dashboard\\.php\\?token=\\w+"), indirizzo);
		String pagina = ClientProva.pagina(indirizzo);
		assertTrue(pagina.contains("user_id") && pagina.contains("fatture"), pagina);

		// A token page that does not exist makes open throw IOException.
		assertThrows(java.io.IOException.class, () -> AppBridge.builder(base + "nessuno.php", base + "dashboard.php").open());
	}

	/** senza la finestra principale del client (fMain) il pannello non carica testi, legenda e comandi **/
	@Test
	void planningBarcheDaSoloMostraIlPannelloVuoto() throws Exception {
		// Error output is captured while main runs on the event thread, because the missing main
		// window is reported there.
		String errori = scritto(true, () -> {
			ClientProva.edt(() -> fPlanningBarche.main(new String[0]));
			return null;
		});
		Frame f = finestra("Applet Frame");
		try {
			fPlanningBarche p = (fPlanningBarche) f.getComponent(0);
			assertTrue(errori.contains("\"this.fmain\" is null"), errori);
			assertTrue(p.t.isShowing() && p.sdaDaData.isShowing() && p.cShow.isShowing());
			assertEquals("", p.cShow.getText() == null ? "" : p.cShow.getText());
			assertNull(p.sdaDaData.getValue());
			assertNull(p.legenda);
			// The listener count is compared with a new OtsButton's, so the test passes only if no
			// listener was added beyond the button's own.
			assertEquals(0, p.cShow.getActionListeners().length - new controls.OtsButton().getActionListeners().length);
		} finally {
			ClientProva.edt(() -> f.dispose());
		}
	}
}
