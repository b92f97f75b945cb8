/*
 * Tests that drive the Swing client's session features end to end against the test server and its
 * database, mostly through the ClientProva helpers. Each test seeds rows with SQL (operators,
 * notifications), fills or clicks widgets of the login panel or the menu header, answers the
 * dialogs that appear, then checks the client state in fMain.frame, the database and the company
 * ini file. The client, the ini file and the server sessions are shared between tests, so tests
 * that change them restore the year or TOTP choice in a finally block and most of them restart the
 * client.
 */
package forms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gps.utility.INIManager;
import com.gps.utility.SIU_Utils;

import de.taimos.totp.TOTP;

/**
 * le funzioni della sessione, dal pannello di login e dall'intestazione del menu.
 * I test che entrano con un altro operatore riavviano poi il client, cosi' che il test seguente
 * rientri con l'utente dei dati iniziali.
 */
public class SessioneTest {

	/**
	 * Read once when the class loads; tests use ANNO+1 as a year not yet opened and ANNO-1 as a
	 * year to switch to, and write ANNO back into the ini afterwards.
	 */
	static final int ANNO = Calendar.getInstance().get(Calendar.YEAR);

	/** un operatore dell'azienda demo con i livelli dell'amministratore **/
	static void nuovoOperatore(String utente, String password, String descrizione, String email, boolean scaduta, String totp) throws Exception {
		// Deleting first lets a username be reused, as gialli is by two tests, and lets a test
		// rerun without a duplicate insert.
		ClientProva.esegui("delete from toperatori where opeUsername = ?", utente);
		// The password is stored through SIU_Utils.textEncrypt, like the client expects to read
		// it; scaduta fills pwChangedByAdmin, which forces the change-password panel at login;
		// telefono is set only together with email, so a null email leaves both fields empty.
		ClientProva.esegui("insert into toperatori (opeUsername, opePassword, opeDescrizione, opeTipo, linID, opeLivelloADV, opeLivelloCOGE, "
				+ "opeFlagLevel, opeTema, attivo, uuid, email, telefono, pwChangedByAdmin, opeCambioPassword, opetotp) "
				+ "values (?, ?, ?, 'I', 1, 5, 5, 0, 'Light', 1, ?, ?, ?, ?, 0, ?)",
				utente, SIU_Utils.textEncrypt(password, null), descrizione, java.util.UUID.randomUUID().toString(), email,
				email == null ? null : "0612345678", scaduta, totp);
	}

	/** riavvia il client e compila il pannello di login senza confermare **/
	static fLoginPanel login(String utente, String password) throws Exception {
		// Restarting gives a fresh panel; confirmation is left to the caller so it can first alter
		// the year, the TOTP box or the username.
		ClientProva.riavvia();
		fLoginPanel l = ClientProva.pannelloLogin();
		ClientProva.scrivi(l.stxAzienda, ClientProva.AZIENDA);
		ClientProva.scrivi(l.stxUserName, utente);
		ClientProva.scrivi(l.spwPassword, password);
		return l;
	}

	/** il file ini dell'azienda, dove il client ricorda anno, utente e TOTP per il login seguente **/
	static INIManager ini() {
		// The path is datadir, then the company code, then a separator, then appconf.
		return new INIManager(fMain.datadir + ClientProva.AZIENDA + File.separator + fMain.appconf);
	}

	@Test
	void annoNonApertoSiInizializzaESiEntra() throws Exception {
		// The year after the current one, which the test expects to find not yet opened.
		int nuovo = ANNO + 1;
		try {
			fLoginPanel l = login(ClientProva.UTENTE, ClientProva.PASSWORD);
			// l'anno come lo lascia la digitazione nel campo, un Integer (scrivi() lo confermerebbe col formato di visualizzazione: un Long)
			ClientProva.usabile(l.snuAnno);
			ClientProva.edt(() -> l.snuAnno.setValue(Integer.valueOf(nuovo)));
			ClientProva.clicca(l.btnConferma);
			// The first dialog asks whether to open the year and is answered yes; the second
			// reports the initialization.
			assertTrue(ClientProva.rispondi("S\u00ec").contains("non \u00e8 aperto"));
			assertTrue(ClientProva.rispondi("OK").contains("Anno contabile inizializzato"));
			// Initializing the year creates two VAT registers for it.
			assertEquals(2, ClientProva.sql("select * from tregistriiva where rivAnno = ?", nuovo).size());
			// Initialization alone does not log in, so the panel must be confirmed a second time.
			assertFalse(fMain.frame.userLogged);

			ClientProva.clicca(l.btnConferma);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			assertEquals(nuovo, fMain.frame.getAnno().intValue());
			// la filiale si ritrova nell'anno nuovo (Dati filiale filtra su anno)
			fFiliali f = ClientProva.apriDalMenu("btnUtilita", "btnDatiFiliale", fFiliali.class);
			ClientProva.scegli(f.cmbRagioneSociale, "Sede centrale");
			assertEquals("Via Roma 1", f.stxIndirizzo.getText());
			// e i suoi automatismi IVA dell'anno prima (ne prendono il codice IVA la fattura dei diritti e le commissioni)
			fAutomatismiIVA a = ClientProva.apriDalMenu("btnImpostazioniContabilita", "btnAutomatismoIva", fAutomatismiIVA.class);
			// The automatism shown for the new year must match the one stored for ANNO, so the
			// previous year's settings were carried over.
			assertEquals(ClientProva.sql("select civID_VC_DN from tautomatismiiva where filId = ? and anno = ?", fMain.frame.getFilialeID(), ANNO)
					.get(0).get("civid_vc_dn"), a.cmbVCC_DN.getValue());
		} finally {
			// The client remembers the last year used; without this the next test would log into
			// ANNO+1.
			ini().WriteValue("client", "anno", String.valueOf(ANNO));
			ClientProva.riavvia();
		}
	}

	@Test
	void passwordScadutaSiCambiaESiEntra() throws Exception {
		// scaduta=true marks the password as changed by the administrator, so login must go
		// through fCambioPassword.
		nuovoOperatore("neri", "vecchia", "Neri_Anna", "neri@example.com", true, null);
		try {
			fLoginPanel l = login("neri", "vecchia");
			ClientProva.clicca(l.btnConferma);
			fCambioPassword c = ClientProva.attendiPannello(fCambioPassword.class);
			// The new-password field starts disabled and is filled only after the old password has
			// been typed.
			assertFalse(c.spwNuovaPassword.isEnabled());
			ClientProva.scrivi(c.spwVecchiaPassword, "vecchia");
			ClientProva.scrivi(c.spwNuovaPassword, "nuova1");
			ClientProva.scrivi(c.spwConfermaPassword, "nuova1");
			ClientProva.clicca(c.btnConferma);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			assertEquals("neri", fMain.frame.opeUsername);
			Map<String, Object> r = ClientProva.sql("select opePassword, pwChangedByAdmin from toperatori where opeUsername = 'neri'").get(0);
			assertEquals("nuova1", SIU_Utils.textDecrypt((String) r.get("opepassword"), null));
			// A successful change clears the administrator flag, so the panel does not return at
			// the next login.
			assertEquals(Boolean.FALSE, r.get("pwchangedbyadmin"));
		} finally {
			ClientProva.riavvia();
		}
	}

	/** per eta': il cambio vale dalla data del server, non dal record letto prima; il dialogo non torna **/
	@Test
	void passwordScadutaPerEtaSiCambiaUnaVolta() throws Exception {
		ClientProva.avvia();
		nuovoOperatore("gialli", "vecchia", "Gialli_Ugo", "gialli@example.com", false, null);
		// Here the expiry comes from age: a 30-day period with the last change 60 days ago, while
		// pwChangedByAdmin stays false.
		ClientProva.esegui("update toperatori set opeCambioPassword = 1, opeGiorniCambioPassword = 30,"
				+ " opeDataUltimoCambioPw = now() - interval 60 day where opeUsername = 'gialli'");
		try {
			fLoginPanel l = login("gialli", "vecchia");
			ClientProva.clicca(l.btnConferma);
			fCambioPassword c = ClientProva.attendiPannello(fCambioPassword.class);
			ClientProva.scrivi(c.spwVecchiaPassword, "vecchia");
			ClientProva.scrivi(c.spwNuovaPassword, "nuova1");
			ClientProva.scrivi(c.spwConfermaPassword, "nuova1");
			ClientProva.clicca(c.btnConferma);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			assertEquals("gialli", fMain.frame.opeUsername);
			// A difference of 0 days means the change date was set from the server's now(), so the
			// 30-day check no longer fires.
			assertEquals(0, ClientProva.sql("select datediff(now(), opeDataUltimoCambioPw) d from toperatori where opeUsername = 'gialli'").get(0).get("d"));
		} finally {
			ClientProva.riavvia();
		}
	}

	@Test
	void totpDalQrCodeAlCodiceConvalidato() throws Exception {
		// The secret is stored in base32, the form authenticator apps read.
		nuovoOperatore("verdi", "verdi1", "Verdi_Paolo", "verdi@example.com", false, "JBSWY3DPEHPK3PXP");
		try {
			fLoginPanel l = login("verdi", "verdi1");
			ClientProva.clicca(l.chkUSeTotp);
			ClientProva.clicca(l.btnConferma);
			// The QR code is shown only after confirming with the TOTP box ticked; until a code is
			// accepted the user is not logged in.
			ClientProva.aspetta("codice QR", () -> l.pnlTotp.isVisible() && l.lblQRcode.getIcon() != null);
			assertFalse(fMain.frame.userLogged);

			// l'app di autenticazione legge il QR code e ne calcola il codice
			BufferedImage png = ImageIO.read(new File(((ImageIcon) l.lblQRcode.getIcon()).getDescription()));
			String qr = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(png)))).getText();
			// The otpauth URI must name the company and user as demo-verdi.
			assertTrue(qr.startsWith("otpauth://totp/") && qr.contains("demo-verdi"), qr);
			// Keeps only the value of the secret parameter of the URI.
			String segreto = qr.replaceAll(".*[?&]secret=([^&]*).*", "$1");
			// TOTP windows last 30 seconds; if fewer than 5 seconds are left (say second 27) the
			// test waits for the next window so the code stays valid while it is typed.
			while (System.currentTimeMillis() / 1000 % 30 > 25)
				Thread.sleep(500);
			// TOTP.getOTP takes the key in hex, so the base32 secret is decoded and re-encoded.
			String codice = TOTP.getOTP(Hex.encodeHexString(new Base32().decode(segreto)));

			// A wrong code that is certain to differ from the valid one.
			ClientProva.scrivi(l.stxOtpAutCode, codice.equals("123456") ? "654321" : "123456");
			ClientProva.clicca(l.btnOtpAutCode);
			assertTrue(ClientProva.rispondi("OK").contains("Codice OTP errato"));
			assertFalse(fMain.frame.userLogged);

			ClientProva.scrivi(l.stxOtpAutCode, codice);
			ClientProva.clicca(l.btnOtpAutCode);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			assertEquals("verdi", fMain.frame.opeUsername);
			assertTrue(ClientProva.menu().btnPratiche.isEnabled());
		} finally {
			// The TOTP choice is saved in the ini and would otherwise apply to the next test's
			// login.
			ini().WriteValue("client", "usetotp", "0");
			ClientProva.riavvia();
		}
	}

	/** un utente senza codice segreto che sceglie il TOTP: il login fallito si segnala, non resta muto **/
	@Test
	void totpSenzaCodiceSegretoSegnalaLErrore() throws Exception {
		// prima un login, cosi' che la scelta del TOTP vada nel file ini dell'azienda
		ClientProva.entra();
		// The earlier entra() makes sure the company ini exists, so the TOTP choice is written
		// there.
		try {
			fLoginPanel l = login(ClientProva.UTENTE, ClientProva.PASSWORD);
			ClientProva.clicca(l.chkUSeTotp);
			ClientProva.clicca(l.btnConferma);
			// With no secret stored the login must end in a dialog, which is answered here, rather
			// than in silence.
			ClientProva.rispondi("OK");
			assertFalse(fMain.frame.userLogged);
		} finally {
			ini().WriteValue("client", "usetotp", "0");
			ClientProva.riavvia();
		}
	}

	/** letti i dati di un utente, si cambia il nome utente e si conferma: entra il nuovo utente, col suo record **/
	@Test
	void cambioUtenteDopoLaPasswordEntraIlNuovo() throws Exception {
		// The new operator shares the default password, so only the username changes between the
		// two attempts.
		nuovoOperatore("bianchi", ClientProva.PASSWORD, "Bianchi_Sara", "bianchi@example.com", false, null);
		try {
			fLoginPanel l = login(ClientProva.UTENTE, ClientProva.PASSWORD);
			// The username is changed after the password, once the first user's data may already
			// have been read.
			ClientProva.scrivi(l.stxUserName, "bianchi");
			ClientProva.clicca(l.btnConferma);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			assertEquals("bianchi", fMain.frame.opeUsername);
		} finally {
			ClientProva.riavvia();
		}
	}

	@Test
	void datiObbligatoriMancantiSiCompletano() throws Exception {
		// The description has a single part and there is no email or phone, so several required
		// data are missing.
		nuovoOperatore("gialli", "gialli1", "Gialli", null, false, null);
		try {
			fLoginPanel l = login("gialli", "gialli1");
			ClientProva.clicca(l.btnConferma);
			String messaggio = ClientProva.rispondi("OK");
			// The single-part description is accepted as the first name, so only surname, email
			// and phone are reported.
			assertTrue(messaggio.contains("Cognome") && messaggio.contains("e-mail") && messaggio.contains("telefono"), messaggio);
			assertFalse(messaggio.contains("Il campo Nome"), messaggio);
			// After the message the operators screen opens showing only this user.
			fOperatori f = ClientProva.attendiSchermata(fOperatori.class);
			ClientProva.aspetta("griglia", () -> f.grdUtenti.GetRowCount() == 1);
			ClientProva.doppioClic(f.grdUtenti, 0);
			ClientProva.scrivi(f.stxNome, "Luca");
			ClientProva.scrivi(f.stxCognome, "Gialli");
			ClientProva.scrivi(f.stxEmail, "gialli@example.com");
			ClientProva.scrivi(f.stxTelefono, "0612345678");
			ClientProva.clicca(f.btnSalva);
			Map<String, Object> r = ClientProva.sql("select opeDescrizione, email, telefono from toperatori where opeUsername = 'gialli'").get(0);
			// First and last name are saved joined by an underscore.
			assertEquals("Luca_Gialli", r.get("opedescrizione"));
			assertEquals("gialli@example.com", r.get("email"));
			assertEquals("0612345678", r.get("telefono"));
		} finally {
			ClientProva.riavvia();
		}
	}

	@Test
	void cambioAnnoDallIntestazione() throws Exception {
		ClientProva.entra();
		fMenuPrincipaleNew menu = ClientProva.menu();
		try {
			ClientProva.usabile(menu.snuAnno);
			// The value goes in as an Integer on the event thread, like typing leaves it.
			ClientProva.edt(() -> menu.snuAnno.setValue(Integer.valueOf(ANNO - 1)));
			ClientProva.clicca(menu.btnRefreshAnno);
			assertTrue(ClientProva.rispondi("OK").contains("cambiato con successo"));
			assertEquals(ANNO - 1, fMain.frame.getAnno().intValue());
			// The change must reach the server session as well as the client.
			assertEquals(ANNO - 1, ClientProva.server.getSessioni().get(fMain.sessionID).anno.intValue());
			assertEquals(String.valueOf(ANNO - 1), ini().ReadKey("client", "anno"));
		} finally {
			// Restores ANNO through the same button, so client, session and ini go back together.
			ClientProva.usabile(menu.snuAnno);
			ClientProva.edt(() -> menu.snuAnno.setValue(Integer.valueOf(ANNO)));
			ClientProva.clicca(menu.btnRefreshAnno);
			ClientProva.rispondi("OK");
		}
	}

	@Test
	void notificheDalControlloPeriodicoEDallaCampanella() throws Exception {
		ClientProva.entra();
		// Level 1 is a notice that opens by itself when unread; level 0 is informational and waits
		// in the bell list.
		int avviso = notifica("Aggiornamento fiscale", "Nuove aliquote dal mese prossimo.", 1);
		int info = notifica("Chiusura uffici", "Gli uffici restano chiusi venerdi.", 0);

		// il controllo periodico (controls.Notifiche) legge subito invece che dopo il suo minuto: un avviso non letto si apre da solo
		fMain.frame.notifiche.interrupt();
		assertTrue(ClientProva.rispondi("OK HO LETTO").contains("Nuove aliquote"));
		// Answering the dialog marks the notice read in the database; the check polls until it is.
		ClientProva.aspetta("avviso letto", () -> letta(avviso));

		// la campanella elenca le notifiche; il doppio clic apre quella informativa, che si segna come letta
		ClientProva.clicMouse(ClientProva.menu().titleBar.btnNotifiche);
		fSearchNotifiche f = ClientProva.attendiPannello(fSearchNotifiche.class);
		int riga = -1;
		// Finds the row by the subject in column 2; riga stays -1 if no row matches.
		for (int i = 0; i < f.grdNotifiche.table.getRowCount(); i++)
			if ("Chiusura uffici".equals(((table.TableCell) f.grdNotifiche.table.getValueAt(i, 2)).getValue()))
				riga = i;
		// Column 4 holds the read flag, still false before opening.
		assertEquals(Boolean.FALSE, ((table.TableCell) f.grdNotifiche.table.getValueAt(riga, 4)).getValue());
		ClientProva.doppioClic(f.grdNotifiche.table, riga);
		assertTrue(ClientProva.rispondi("OK HO LETTO").contains("Gli uffici restano chiusi"));
		ClientProva.aspetta("notifica letta", () -> letta(info));
		// Field 10 of each cached notification is its read flag; none may still be "0".
		assertFalse(fMain.frame.vnotifiche.stream().anyMatch(n -> n[10].equals("0")));
		ClientProva.clicca(f.btnAnnulla);
	}

	/**
	 * Returns the highest id, which is the row just inserted as long as nothing else writes
	 * notifications meanwhile.
	 */
	static int notifica(String oggetto, String testo, int livello) throws Exception {
		ClientProva.esegui("insert into tnotifiche (aziCodice, opeUsername, notData, notOggetto, notTesto, notLivello) values ('demo', 'admin', now(), ?, ?, ?)", oggetto, testo, livello);
		return ((Number) ClientProva.sql("select max(notID) id from tnotifiche").get(0).get("id")).intValue();
	}

	/**
	 * A failed query counts as not read, so a polling wait keeps trying instead of stopping.
	 */
	static boolean letta(int id) {
		try {
			return Boolean.TRUE.equals(ClientProva.sql("select notLetta from tnotifiche where notID = ?", id).get(0).get("notletta"));
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	void portaleAssistenza() throws Exception {
		ClientProva.entra();
		// Forgets earlier opened addresses, so the wait returns the one opened by this click.
		ClientProva.dimenticaAperti();
		ClientProva.clicMouse(ClientProva.menu().titleBar.btnSupport);
		String indirizzo = ClientProva.attendiAperto();
		assertTrue(indirizzo.startsWith("https://test.help.example/?mn=assistenza"), indirizzo);
		// The address ends with company, user and current session id.
		assertTrue(indirizzo.endsWith("&account_code=demo&user_login=admin&si=" + fMain.sessionID), indirizzo);
	}

	@Test
	void controlloAggiornamentiIrraggiungibileNonDisturba() throws Exception {
		ClientProva.entra();
		// The update site cannot be reached here; the check must show no dialog, write no remote
		// version file and keep the user logged in.
		ClientProva.edt(() -> fMain.frame.findUpdate());
		assertTrue(ClientProva.dialoghi().isEmpty());
		assertFalse(new File(fMain.datadir + "remoteappversion.ini").exists());
		assertTrue(fMain.frame.userLogged);
	}

	@Test
	void aggiornamentoDalServerSostitutivoAlLogin() throws Exception {
		ClientProva.avvia();
		// The installed version is set to 3.0.7 while the server is told to report 3.0.8.
		java.nio.file.Files.writeString(java.nio.file.Paths.get(fMain.datadir, "appversion.ini"), "[ROOT]\nversion=3.0.7\n");
		System.setProperty("jnlp.urlUpdate", ClientProva.server.getUrl().replace("commandmanager", ".deploy/"));
		System.setProperty("stubs.versione", "3.0.8");
		try {
			// una versione piu' recente sul server: l'avviso al login (ESEGUI aprirebbe il browser e chiuderebbe il client)
			ClientProva.clicca(login(ClientProva.UTENTE, ClientProva.PASSWORD).btnConferma);
			// ANNULLA declines the update, so the login continues.
			String messaggio = ClientProva.rispondi("ANNULLA");
			assertTrue(messaggio.contains("Versione locale 3.0.7") && messaggio.contains("Versione sul server 3.0.8"), messaggio);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);

			// la versione del server e' ora quella installata: al login seguente nessun avviso
			ClientProva.clicca(login(ClientProva.UTENTE, ClientProva.PASSWORD).btnConferma);
			ClientProva.aspetta("login", () -> fMain.frame.userLogged);
			ClientProva.attendiEdt();
			assertTrue(ClientProva.dialoghi().isEmpty());
			// After the notice the server's version is recorded as installed, which is why the
			// second login shows nothing.
			assertEquals("3.0.8", new INIManager(fMain.datadir + "appversion.ini").ReadKey("ROOT", "version"));
		} finally {
			System.clearProperty("jnlp.urlUpdate");
			System.clearProperty("stubs.versione");
			ClientProva.riavvia();
		}
	}

	@Test
	void chiusuraDellaFinestraEsceDalServer() throws Exception {
		ClientProva.avvia();
		// un client in un'altra JVM, con la sua cartella dei dati e la versione installata in appversion.ini
		java.nio.file.Path casa = java.nio.file.Files.createTempDirectory(java.nio.file.Paths.get("target"), "casa");
		java.nio.file.Path dati = java.nio.file.Files.createDirectories(casa.resolve(".gpscoge/cache/.gpscoge"));
		java.nio.file.Files.writeString(dati.resolve("appversion.ini"), "[ROOT]\nversion=3.0.7\n");
		File uscita = casa.resolve("uscita.txt").toFile();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + casa, "-cp", System.getProperty("java.class.path"),
				"forms.ChiusuraProva", ClientProva.server.getUrl()).redirectErrorStream(true).redirectOutput(uscita).start();
		// After 90 seconds the process is killed, and the exit value and output checks then fail.
		if (!p.waitFor(90, java.util.concurrent.TimeUnit.SECONDS))
			p.destroyForcibly();
		String testo = java.nio.file.Files.readString(uscita.toPath());
		assertEquals(0, p.exitValue(), testo);
		assertTrue(testo.contains("aperta=true"), testo);
		assertFalse(testo.contains("ancora in esecuzione"), testo);
		// The child prints its session id after sessione=; it must be 32 word characters.
		String sessione = testo.replaceAll("(?s).*sessione=(\\w+).*", "$1");
		assertTrue(sessione.matches("\\w{32}"), testo);
		// Closing the window must have removed that session from the server.
		assertEquals(null, ClientProva.server.getSessioni().get(sessione));
		// The installed version is copied into the company ini of the child's data directory.
		assertEquals("3.0.7", new INIManager(dati.resolve("demo/gpscoge.ini").toString()).ReadKey("client", "version"));
	}
}
