/*
 * Main window and entry point of a Swing desktop client that talks to a remote command server.
 * main turns command-line arguments into system properties, redirects output to dated log files
 * unless in debug mode, builds the frame and queues run on the event thread. run detects the OS,
 * applies a theme and calls initMain, which prepares the data directory, configuration, window and
 * panel stack. After a login, checkLogin stores the session, operator, company and branch data,
 * may switch server, syncs the local cache, starts the keep-alive and notification workers and
 * checks for updates. Much of this state sits in static fields shared through the single static
 * frame instance.
 */
package forms;

import activation.ActivationEngine;

import bo.tTktAereiBO;

import com.fc.client.gpsdblocal.LocalSyncronizerDialog;
import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.IntelliJTheme;
import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.HDSerialReader;
import com.gps.utility.HttpUtils;
import com.gps.utility.INIManager;
import com.gps.utility.SIU_FileSystem;
import com.gps.utility.SIU_String;
import com.gps.utility.Split;

import combo.ComboData;
import combo.ComboProtocol;

import communication.CommandSendingException;
import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsContainer;
import controls.Notifiche;
import controls.SessionAlive;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.RecordDescriptor;
import dao.impl.jaxb.stub.RecordDescriptorList;

import data.RecordValue;

import engine.EngineStack;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import resources.ResourceLoader;

public class fMain extends JFrame implements Runnable {
	private static final long serialVersionUID = 4503756880330204187L;
	/**
	 * The one live instance, set first thing in the constructor; static helpers and inner
	 * listeners reach the window through it, so it must be set before any of them run.
	 */
	public static volatile  fMain frame = null;
	public volatile static String appmain;
	public volatile static String appconf;
	public volatile static String datadir = "";
	/** indirizzo degli aggiornamenti (appversion.ini e programmi di installazione) **/
	public volatile static String urlAggiornamenti;
	/**
	 * INI file for the local version info; it is created in initMain, and logout writes the client
	 * version into it before exiting.
	 */
	public volatile static INIManager im;
	
	public static String DIALOG_TITLE = "GPS COGE";
	public static String MAIN_FORM_TITLE = "GPS COGE";

	
	final static public int NORMAL_STATUS			= 0;
	final static public int MAXIMIZED_STATUS		= 1;
	
	final static public String MODULE_ADV = "ADV";
	final static public String MODULE_COGE 			= "COGE";
	final static public String MODULE_MAGA = "MAGA";
	
	final static public String MODULENAME_3 = "AUTOBUS";
	final static public String MODULENAME_4 = "BARCHE";
	final static public String MODULE_UTILITA  = "UTILITA";

	
	public static final String ROLE_FEAUTO = "FEAUTO";
	public static final String ROLE_ADV = "ADV";
	public static final String ROLE_GPSCOGE = "GPSCOGE";
	public static final String ROLE_SMART = "SMART";
	public static final String ROLE_MAGA = "MAGA";
	public static final String ROLE_SHAREDOCS = "SHAREDOCS";
	public static final String ROLE_ONLINE = "ONLINE";

	
	public static final int INFO = 0;
	public static final int WARNING = 1;
	public static final int SEVERE = 2;
	public static final int MANDATORY = 3;

	
	/**
	 * Captured on the thread that builds the frame (main in normal start-up) so run can set the
	 * same loader on the event dispatch thread.
	 */
	final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
	
	public volatile static boolean debugmode = false;

	
	public volatile Vector<String[]> vnotifiche;
	public Protocol p = null;
	public ProtocolNew  protonew = null;
	
	public Integer operatoreid = null;
	
	public RecordValue rvAzienda = null;
	public RecordDescriptorImpl rdAzienda = null;
	
	public RecordValue rvFiliale = null;
	public RecordDescriptorImpl rdFiliale = null;

	public LocalSyncronizerDialog lsdb;
	
	public static volatile boolean MACOS= false;
	public static volatile boolean LINUX = false;
	public static volatile boolean WINDOWS = false;
	
	public ComboData cmbAzienda = new ComboData();
	ComboData cmbFiliali = new ComboData();
	public String tmpdir = "";
	
	public static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");

	
	/**
	 * Filled by getRecordDescriptors and keyed by numeric record ID; setOperator and initOperator
	 * use it to turn field names into field IDs of the operator record.
	 */
	public Hashtable<Integer, RecordDescriptorImpl> recordDescriptors = new Hashtable<Integer, RecordDescriptorImpl>();
	private Hashtable<String, RecordDescriptorImpl> recordDescriptorsByName = new Hashtable<String, RecordDescriptorImpl>();
	
	public EngineStack stack;

	/**
	 * Language code read by getResources: 1 Italian, 2 German, 3 English, anything else the
	 * alternate Italian bundle; setOperator overwrites it from the operator record.
	 */
	public int Language = 1;

	
	public SessionAlive sessionAlive = null;
	public Notifiche notifiche = null;
	
	
	public static volatile String sessionID = "";

	
	public RecordValue operatorRV = null;
	
	public boolean userActive = false;
	public String Utente = "";
	public Integer UtenteID = null;
	/**
	 * Permission level per module key (ADV, COGE and the extra key SUPER), filled only by
	 * setOperator; a module with no entry reads as 0 through getPermissions.
	 */
	Hashtable<String,Integer> permissions = new Hashtable<String,Integer>();
	public String Tema = "Light";
	
	public String Azienda = "";
	public String CodiceAzienda = "";
	public String Roles = "";
	public Integer AziendaID = new Integer(1);
	String Filiale = "";
	public Integer FilialeID = null;
	public Integer Anno = null;
	
	public Hashtable Parameters = new Hashtable();
	
	
	public String operatorType = "";

	public ResourceBundle Resources;

	public int DisplayWidth  = 800;
	public int DisplayHeight = 620;
	public double DisplayRatio = 1.0;

	/** Colore del testo delle label dei controlli obligatori */
	public Color ColorRequired = Color.red;
	public Color ColorRequiredAlt = Color.red;
	
	public GpsContainer container = new GpsContainer();
	
	private Rectangle defaultBounds;
	
	public volatile static Font defaultFont;
	public volatile static Font defaultFontBold;

	public String uuid;
	public String opeUsername;
	private String opePassword;
	
	public boolean userLogged=false;
	
	/**
	 * Guard for componentResized: while true, resize events are ignored, so size changes made by
	 * the code itself do not trigger another resize pass.
	 */
	public boolean activeResize = false;
	public Image icon;
	
	/**
	 * Reads JVM system properties, not values from the Parameters table.
	 */
	public String getParameter(String key, String def) {
		return System.getProperty(key, def);
	}
	
	public RecordDescriptorImpl getRecordDescriptorsByName(String name) {		
		return recordDescriptorsByName.get(name);
	}
	
	/**
	 * Returns null when no descriptor with that ID was loaded from the XML.
	 */
	public RecordDescriptorImpl getRecordDescriptor(Integer recID) {
		RecordDescriptorImpl rd = recordDescriptors.get(recID);
		
		return rd;
	}
	
	public void frame__windowStateChanged(WindowEvent e) {
		if((e.getNewState() & Frame.ICONIFIED) == Frame.ICONIFIED) {
		}
		if((e.getNewState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
		}

	}
	
	/**
	 * Order matters: the static frame is set before anything else, getResources changes the JVM
	 * default locale before setLocale reads it, and the record descriptors load here so that
	 * setOperator can use them later at login.
	 */
	public fMain() {
			fMain.frame = this;
			appmain = "gps";
			appconf = "gpscoge.ini";

			if(MACOS) {
				JRootPane rootPane = fMain.frame.getRootPane();
				rootPane.putClientProperty("apple.awt.fullWindowContent", true);
				rootPane.putClientProperty("apple.awt.transparentTitleBar", true);
			}			
			frame.addWindowStateListener(new WindowStateListener() {
				public void windowStateChanged(WindowEvent arg0) {
					frame__windowStateChanged(arg0);
				}
				
			});
			Resources = getResources(Language);
			setLocale(Locale.getDefault());
			
			// jnlp.urlMain must be set (by main or the launcher) before construction, because
			// setServerUrl parses it at once.
			setServerUrl(System.getProperty("jnlp.urlMain"));
			urlAggiornamenti = System.getProperty("jnlp.urlUpdate", "https://updates.example/.deploy/");
			
			// carico i record discriptors
			getRecordDescriptors();

	}
	
	@Override
	public void setSize(int width, int height) {
		// Every call re-centres the window; for an 800x620 frame on a 1920x1080 screen the
		// location becomes ((1920-800)/2, (1080-620)/2) = (560, 230).
		super.setSize(width, height);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension s = getSize();
		setLocation((d.width-s.width)/2, (d.height-s.height)/2);
	}

	
	/**
	 * The utility module gets level 5 for administrators whatever the stored value; a module not
	 * in the table gets level 0.
	 */
	public int getPermissions(String module) {
		if(module.equals(MODULE_UTILITA)) {
			if(isAdministrator())
				return 5;
		}
		Integer permission = permissions.get(module);
		return permission != null ? permission.intValue() : 0;
	}
	
	/**
	 * Administrator means a level of exactly 5 in the ADV module entry.
	 */
	public boolean isAdministrator() {
		Integer permission = permissions.get(MODULE_ADV);
		if(permission.intValue() == 5)
			return true;
		else
			return false;
	}

	/**
	 * Super admin means the SUPER entry equals 10; setOperator stores 0 there when the operator
	 * record has no flag level, so a missing value never counts.
	 */
	public boolean isSuperAdmin() {
		Integer permission = permissions.get("SUPER");
		if(permission != null && permission.intValue() == 10)
			return true;
		else
			return false;
	}

	/**
	 * Besides loading the bundle, this changes the JVM-wide default locale and the user.language
	 * property, so every later locale-sensitive formatting follows the chosen language.
	 */
	public static ResourceBundle getResources(int language) {
		ResourceBundle resources = null;

		switch(language) {
		case 1:
			Locale.setDefault(Locale.ITALIAN);
			resources = java.util.PropertyResourceBundle.getBundle("resources.Resources_it", Locale.ITALIAN);
			break;
		case 2:
			Locale.setDefault(Locale.GERMAN);
			resources = java.util.PropertyResourceBundle.getBundle("resources.Resources_de", Locale.GERMAN);
			break;
		case 3:
			Locale.setDefault(Locale.ENGLISH);
			resources = java.util.PropertyResourceBundle.getBundle("resources.Resources_en", Locale.ENGLISH);
			break;
		default:
			Locale.setDefault(Locale.ITALIAN);
			resources = java.util.PropertyResourceBundle.getBundle("resources.Resgps_it", Locale.ITALIAN);
			break;
		}
		
		System.setProperty("user.language", Locale.getDefault().getLanguage());
		return resources;
	}
	
	
	/**
	 * Empty key sets for both directions mean Tab and Shift+Tab no longer move focus at frame
	 * level; focus moves must then be handled by the panels themselves.
	 */
	public void disableDefaultTraversalManagement() {
		// utlizzo fuoco con tastiera : disabilitare default management
		Container	container = this;
		
		Set newForwardKeys = new HashSet();
		container.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

		Set newBackwardKeys = new HashSet();
		container.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newBackwardKeys);
	}

	/**
	 * Keeps only the host part of the main URL: text after "//" is cut at the first "/" and then
	 * at the first ":", so "//srv:8080/app" after the scheme yields "srv", which goes to
	 * Configuration.serverdomain.
	 */
	private void setServerUrl(String serverurl) {
		Configuration.setUrlMain(serverurl);
		String domain = Configuration.getUrlMain();
		domain = domain.substring(domain.indexOf("//") + 2);
		if(domain.indexOf("/") > 0)
			domain = domain.substring(0, domain.indexOf("/"));
		if(domain.indexOf(":") > 0)
			domain = domain.substring(0, domain.indexOf(":"));
		Configuration.serverdomain = domain;
	}
	
	/**
	 * Asks the server for a session ID for this application; a failed send, a return code other
	 * than 1 or an empty ID all lead to the error dialog and a forced logout.
	 */
	protected void recuperaSessionID() {
		Protocol proto;
		CommandResult res;
		boolean sessionexists = false;
		try {
			proto = new Protocol(sessionID);
			res = proto.getSessionID((String) fMain.appmain);
			if (res.returnCode == 1) {			
				sessionID = (String) res.data.get(0);				
				sessionexists  = !isEmpty(sessionID) ? true : false;
			}
		} catch (CommandSendingException e) {
		}
		if(!sessionexists) {
			JOptionPane.showMessageDialog(frame, "Nessuna Rsposta o Errata Risposta dal server\n"
					+ "Impossibile inizializzare la sessione di lavoro!\n"
					+ "Verificare la disponibilita di Connessione Internet",
					fMain.MAIN_FORM_TITLE, JOptionPane.ERROR_MESSAGE);
			logout(true);
		}
	}
	
	/**
	 * Used after checkLogin has moved to a different server: sends company code, credentials,
	 * branch and year and accepts only if the server returns the same session ID already held,
	 * otherwise shows the error and forces logout.
	 */
	protected void synSession() {
		Protocol proto;
		CommandResult res;
		boolean sessionexists = false;
		try {
			proto = new Protocol(sessionID);
			Vector parameters = new Vector();
			parameters.add(CodiceAzienda);
			parameters.add(opeUsername);
			parameters.add(opePassword);
			parameters.add(FilialeID);
			parameters.add(getAnno());
			res = proto.getSyncSession((String) fMain.appmain, parameters);
			if (res.returnCode == 1) {			
				String session = (String) res.data.get(0);				
				sessionexists  = sessionID.equals(session) ? true : false;
			}
		} catch (CommandSendingException e) {
		}
		if(!sessionexists) {
			JOptionPane.showMessageDialog(frame, "Nessuna Rsposta o Errata Risposta dal server\n"
					+ "Impossibile inizializzare la sessione di lavoro!\n"
					+ "Verificare la disponibilita di Connessione Internet",
					fMain.MAIN_FORM_TITLE, JOptionPane.ERROR_MESSAGE);
			logout(true);
		}
	}
	
	

	/**
	 * The stack is built on the shared container, and checkLogin and componentResized read the
	 * main menu from it, so this must run before any login is processed.
	 */
	public void initStack () {			
		stack = new EngineStack("fMenuPrincipaleNew", container, this);
	}
	
	/* Calcola le dimensione corrette del frame in base alla risoluzione */
	public static void GetDisplayProperties() {
		int[] dp = GpsDisplay.GetDisplayResolution();
		frame.DisplayWidth = dp[0];
		frame.DisplayHeight = dp[1];
		frame.DisplayRatio = GpsDisplay.GetDisplayRatio(frame.DisplayWidth, frame.DisplayHeight);
	}

	/**
	 * Fixes the base size at 800x620 and derives DisplayRatio from it; with a null layout the
	 * container is given explicit bounds equal to the frame size, so child panels are placed by
	 * absolute coordinates.
	 */
	private void jbInit() throws Exception {
		frame.DisplayWidth = 800;
		frame.DisplayHeight = 620;
		frame.DisplayRatio = GpsDisplay.GetDisplayRatio(frame.DisplayWidth, frame.DisplayHeight);
		
		setSize(frame.DisplayWidth, frame.DisplayHeight);
		Dimension size = getSize();
		String title = "Gestionale P.M.I Contabilit\u00e0\u00a0 Generale 3.0"; //$NON-NLS-1$

		/* Evita l'utilizzo del default Layout di questa finestra */
		setLayout(null);
		container.setBounds(new Rectangle(0, 0, size.width, size.height));
		container.setLayout(null);
		add(container, null);

		setTitle(title);
		icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/imgs/logo.png"));
		this.setIconImage(icon);
	}
	
	public void destroy()
	{
		this.logout();
	}

	public String[][] getParameterInfo_()
	{
	  return null;
	}
	
	/**
	 * Expects the login reply data in a fixed order: 0 operator record, 1 session ID, 2 year, 3
	 * branch name, 4 branch ID, 5 and 6 company record and descriptor, 7 and 8 branch record and
	 * descriptor, 9 company code, optionally 10 roles and 11 a server host.
	 */
	public void checkLogin(CommandResult res) {
		boolean continua = true;
		boolean refreshSession = false;
		if(res != null && res.returnCode == 1) {	
			if(res.data.size() >= 4) {
				operatorRV = (RecordValue) res.data.get(0);				
				sessionID = (String) res.data.get(1);
				Anno = (Integer) res.data.get(2);
				Filiale = (String) res.data.get(3);
				FilialeID = (Integer) res.data.get(4);
				rvAzienda = (RecordValue) res.data.get(5);
				rdAzienda = (RecordDescriptorImpl) res.data.get(6);
				rvFiliale = (RecordValue) res.data.get(7);
				rdFiliale = (RecordDescriptorImpl) res.data.get(8);
				CodiceAzienda = (String) res.data.get(9);
				// When index 11 holds a host and debug mode is off, the main URL is rebuilt on
				// that host with the current scheme kept and "/gps/commandmanager" appended, and
				// refreshSession makes synSession confirm the session there.
				if(res.data.size() > 10) {
					Roles = (String) res.data.get(10);
					if(res.data.size() > 11 && !debugmode) {
						String serverurl = (String) res.data.get(11);
						if(!isEmpty(serverurl)) {
							String currenturl = System.getProperty("jnlp.urlMain");
							String protocol = currenturl.startsWith("http://") ? "http://" : "https://";
							System.setProperty("jnlp.urlMain", protocol + serverurl + "/gps/commandmanager");
							
							setServerUrl(System.getProperty("jnlp.urlMain"));
							refreshSession = true;
						}
					}
				}

				// setOperator fills user data, permissions, theme and Language; a user whose
				// active flag is false is told so and does not continue.
				setOperator();
				if(!userActive) {
					JOptionPane.showMessageDialog(frame, "L'utente non \u00e9 abilitato all'accesso", fMain.MAIN_FORM_TITLE,
							JOptionPane.INFORMATION_MESSAGE);
					continua = false;
				}
			} else {
				continua = false;
			}
			
		} else {
			continua = false;
		}

		// Reloaded after setOperator so the bundle follows the language from the operator record;
		// a rejected login then ends in logout, which asks the user before closing.
		Resources = getResources(Language);
		
		if(continua) {
			if(refreshSession) {
				synSession();
			}
			// primo refresh
			Configuration.codiceAzienda = CodiceAzienda;
			Configuration.sessionID = sessionID;
			Configuration.refresh(true);
			protonew = new ProtocolNew(Configuration.getUrlProtocolNew());

			p = new Protocol(Configuration.sessionID);
			fMenuPrincipaleNew menu = (fMenuPrincipaleNew)frame.stack.getMenuPrincipale();
			menu.lblServer.setText(Configuration.serverdomain);
			Resources = getResources(Language);
			lsdb = new LocalSyncronizerDialog();
			// Syncs the local cache; on errors the login stops here with a forced logout, so the
			// keep-alive and notification workers below are never started.
			lsdb.refreshLocal();
			if(lsdb.errorsOccurred()) {
				JOptionPane.showMessageDialog(fMain.frame,
						"Si \u00e9 verificato un errore nell'aggiornamento della cache!\n"
						+ "Potrebbe essere dovuto ad un timeout della connessione internet.\n"
						+ "Provare a rieseguire il login tra qualche minuto.\n"
						+ "Se il problema persiste contattare l'help desk.",
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				logout(true);
				return;
			}
			// Loads the company and branch combos first, because the company name is read from
			// column 0 of the company combo just below.
			caricaDatiAziendaEFiliale();
			ApplyTheme(Tema);
			sessionAlive = new SessionAlive(this, sessionID);
			sessionAlive.start();
			String strAzi = (String) cmbAzienda.getColumnValue(0);
			// Names longer than 20 characters are cut to 17 plus "...", e.g. a 25-character name
			// becomes 20 characters.
			if(strAzi.length() > 20) {
				strAzi = strAzi.substring(0, 17) + "...";
			}
			String strFil = getFiliale();
			if(strFil.length() > 20) {
				strFil = strFil.substring(0, 17) + "...";
			}
			menu = (fMenuPrincipaleNew)frame.stack.getMenuPrincipale();
			if(menu != null) {
				menu.titleBar.setTitolo("Menu Principale");
				menu.refreshScrollPane();
			}			
			
			findUpdate();
			
			// secondo refresh
			Configuration.refresh(true);
			
			// The notification worker starts last, after the update check and the second
			// configuration refresh.
			notifiche = new Notifiche(this, sessionID);
			notifiche.start();
		} else {
			this.logout();
		}
			
	}
	
	/**
	 * Downloads appversion.ini from the update URL into the data directory as remoteappversion.ini
	 * and compares its ROOT/version key with the local copy split on dots; local 3.0.5 against
	 * remote 3.1.0 finds 1 > 0 in the second part and asks to update, and any difference in part
	 * count also counts as newer.
	 */
	public void findUpdate() {
		try {
			URL surl = new URL(urlAggiornamenti + "appversion.ini");
			String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36";
			String localFilename = fMain.datadir + "remoteappversion.ini";
			File remote = new File(localFilename);
			if(remote.exists())
				remote.delete();
			HttpUtils.downloadFromUrl(surl, localFilename, userAgent);
			INIManager imremote = new INIManager(localFilename);
			String remoteversion = imremote.ReadKey("ROOT", "version");
			
			INIManager inilocal  = new INIManager(fMain.datadir + "appversion.ini");
			String localversion = inilocal.ReadKey("ROOT", "version");
			fMain.SystemOutPrintln(localversion);
			fMain.SystemOutPrintln(remoteversion);
			Split localsplit = new Split(localversion, '.');
			Split remotesplit = new Split(remoteversion, '.');
			int size = remotesplit.getSize();
			boolean daAggiornare = false;
			if(remotesplit.getSize() == localsplit.getSize()) {
				for(int i = 0; i < size; i++) {
					if(remotesplit.getInt(i) > localsplit.getInt(i)) {
						daAggiornare = true;
						break;
					}
				}
			}
			else {
				daAggiornare = true;
			}
			if(daAggiornare) {
				if(remote.exists()) {
					// The downloaded file replaces the local appversion.ini before the user
					// answers, so the stored version already shows the remote one.
					Path copied = Paths.get(fMain.datadir + "appversion.ini");
					Files.copy(new FileInputStream(remote), copied, StandardCopyOption.REPLACE_EXISTING);
				}
				
				// showOptionDialog returns the index of the chosen button; ESEGUI is index 0,
				// equal to YES_OPTION, so only that choice opens the browser on the installer for
				// the detected OS and then forces logout.
				if(JOptionPane.showOptionDialog(this,
						"Attenzione!!! il sistema \u00e9 da aggiornare\n"
						+ "Versione locale " + localversion + "\n" +
						"Versione sul server " + remoteversion + "\n" +
						"Per confermare seleziona ESEGUI, verr\u00e0  " +
						"aperto il browser per scaricare " + 
						"il file aggiornato" +
						"\n" + "Il gestionale si chiuder\u00e0  " + 
						"automaticamente per permettere la nuova installazione." + 
						"\n" + "Per annullare l'aggiornamento, scelta sconsigliata, seleziona ANNULLA",
						fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
						new String[] { "ESEGUI" , "ANNULLA" },"ANNULLA") == JOptionPane.YES_OPTION) {
							if(MACOS) {
								BrowserLaunch.openURL(urlAggiornamenti + "gpscoge-latest.pkg");
							} else if(LINUX) {
								BrowserLaunch.openURL(urlAggiornamenti + "gpscoge-latest.deb");
							} else if(WINDOWS) {
								BrowserLaunch.openURL(urlAggiornamenti + "GpsCoge-Setup-3-latest.exe");
							}
							logout(true);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	boolean checkActivation()
	{
		boolean b = ActivationEngine.checkActivation(this, p);
		if(b)
			return true;
		Boolean esito = (Boolean)fRegistrationDialog.showDialog(this, "Attivazione");
		if(esito == null)
			return true;
		else 
			if(esito == true)
				return true;
			else
				return true;
	}
	
	/**
	 * Reads each value by field name through the descriptor matching the record's ID, so the
	 * descriptors from getRecordDescriptors must be loaded and contain these field names.
	 */
	public void setOperator(){
		RecordDescriptorImpl rd = getRecordDescriptor(operatorRV.getNRecordID().intValue());
		Utente = operatorRV.getFieldValue(rd.getFieldID("opeDescrizione")).oFieldValue.toString();
		UtenteID = (Integer )operatorRV.getFieldValue(rd.getFieldID("idObj")).oFieldValue;
		opeUsername = (String) operatorRV.getFieldValue(rd.getFieldID("opeUsername")).oFieldValue;
		opePassword = (String) operatorRV.getFieldValue(rd.getFieldID("opePassword")).oFieldValue;
		uuid = (String) operatorRV.getFieldValue(rd.getFieldID("uuid")).oFieldValue;

		operatorType = operatorRV.getFieldValue(rd.getFieldID("opeTipo")).oFieldValue.toString();
		Language = ((Integer) operatorRV.getFieldValue(rd.getFieldID("linID")).oFieldValue).intValue();
		
		permissions.put(MODULE_ADV, (Integer) operatorRV.getFieldValue(rd.getFieldID("opeLivelloADV")).oFieldValue);
		permissions.put(MODULE_COGE, (Integer) operatorRV.getFieldValue(rd.getFieldID("opeLivelloCOGE")).oFieldValue);
		// The flag level may be missing or null; SUPER then gets 0, so isSuperAdmin reads false.
		if(operatorRV.getFieldValue(rd.getFieldID("opeFlagLevel")) != null
				&& operatorRV.getFieldValue(rd.getFieldID("opeFlagLevel")).oFieldValue != null)
			permissions.put("SUPER", (Integer) operatorRV.getFieldValue(rd.getFieldID("opeFlagLevel")).oFieldValue);
		else
			permissions.put("SUPER", 0);
		
		// An empty or null theme falls back to "Light".
		Tema = SIU_String.getSafeString(operatorRV.getFieldValue(rd.getFieldID("opeTema")).oFieldValue);
		if(isEmpty(Tema))
			Tema = "Light";
		
		userActive = ((Boolean)operatorRV.getFieldValue(rd.getFieldID("attivo")).oFieldValue).booleanValue();
	}
	
	public void logout() {
		logout(false);
	}
	
	/**
	 * With force set the confirm dialog is skipped and r stays 0, equal to OK_OPTION, so the
	 * shutdown path runs directly; when a session exists the server is sent command 12 before the
	 * local resources are released.
	 */
	public void logout(boolean force){
		try{

			int r = 0;

			if(force == false)
				r = JOptionPane.showConfirmDialog(frame,
						"Vuoi davvero chiudere l'applicazione?\n(Tutti i dati non salvati verrano persi)",
						fMain.DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION);
		
			if(r == JOptionPane.OK_OPTION) {
				if(sessionID != null && sessionID.length() > 0) {
					Command cmd = new Command(12, null);
					cmd.sessionID = sessionID;
	
					(p != null ? p : new Protocol(sessionID)).sendCommand(cmd);
				}
				
				if(lsdb != null)
				lsdb.dispose();
				
				if(sessionAlive != null)
					sessionAlive.stop = true;
				
				// The client version goes into the local INI before exit; im is created in
				// initMain.
				im.WriteValue("client", "version", Configuration.localVersion);
				
				this.dispose();
				
				this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				System.exit(0);
			} else {
				// Cancelling switches the close operation to do nothing, so the window-closing
				// event that called logout does not close the frame through EXIT_ON_CLOSE.
				this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			}
		} catch (CommandSendingException cse) {
			if(sessionAlive != null)
				sessionAlive.stop = true;
			this.dispose();
			System.exit(0);			
		}
	}
	
	/**
	 * Read-only look without a border; setTextFieldEnabled undoes it with an etched border.
	 */
	public void setTextFieldDisabled(JTextField f) {
	    f.setBorder(BorderFactory.createEmptyBorder());
	    f.setFocusable(false);
	    f.setEditable(false);
	}
	
	public void setTextFieldDisabledOpacue(JTextField f) {
	    f.setBorder(BorderFactory.createEmptyBorder());
	    f.setOpaque(true);
	    f.setFocusable(false);
	    f.setEditable(false);
	}

	public void setTextFieldEnabled(JTextField f) {
	    f.setBorder(BorderFactory.createEtchedBorder());
	    f.setFocusable(true);
	    f.setEditable(true);
	}

	
	/**
	 * One argument sets the main URL; two add the application name; three add a debug flag, where
	 * only the exact word "debug" turns debug mode on; more than three carry session, company
	 * code, branch, year, operator and URL.
	 */
	public static void main(String[] args) {
		if(args.length > 3) {
			System.setProperty("jnlp.sessid", args[0]);
			System.setProperty("jnlp.azicode", args[1]);
			System.setProperty("jnlp.filid", args[2]);
			System.setProperty("jnlp.anno", args[3]);
			System.setProperty("jnlp.operatoreid", args[4]);
			System.setProperty("jnlp.urlMain", args[5]);
			
		} else if(args.length == 1) {
			System.setProperty("jnlp.urlMain", args[0]);
		} else if(args.length == 2) {
			System.setProperty("jnlp.urlMain", args[0]);
			System.setProperty("appmain", args[1]);
		} else if(args.length == 3) {
			System.setProperty("jnlp.urlMain", args[0]);
			System.setProperty("appmain", args[1]);
			System.setProperty("debugmode", args[2]);
			debugmode = args[2].equals("debug");
		}	
		
		try {
			// The disk serial goes into Configuration; a read failure is printed and start-up
			// continues.
			Configuration.hdSerial = HDSerialReader.getSerial();
			SystemOutPrintln(HDSerialReader.getOSName());
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("");
		}
		if(!debugmode) {
			try {
				Date data = new Date();
				String sdata = SDF.format(data);
				// Outside debug mode stdout and stderr go to out_ and err_ files named with the
				// yyyy-MM-dd date in the working directory, so SystemOutPrintln output only
				// reaches the console in debug mode.
				System.setErr(new PrintStream(new LazyFileOutputStream(new File("err_" + sdata + ".log"))));
				System.setOut(new PrintStream(new LazyFileOutputStream(new File("out_" + sdata + ".log"))));
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		fMain cframe = new fMain();
		
		try {
			// The frame is constructed here, but its set-up in run happens later on the event
			// dispatch thread.
			SwingUtilities.invokeLater(cframe);	
		} catch(Exception e) {
			e.printStackTrace();

		}

	}
	
	public void run() {
		// Puts the loader captured in the constructor onto the event thread so resource and JAXB
		// lookups there find the same classes.
		Thread.currentThread().setContextClassLoader(classLoader);
		
		try{
			// OS codes from HDSerialReader are mapped as the code shows: 11 macOS, 10 Linux, 8 or
			// 9 Windows; any other value leaves all three flags false.
			int system = HDSerialReader.getOSType(HDSerialReader.getOSName());
			MACOS = (system == 11);
			LINUX =  (system == 10);
			WINDOWS = (system == 8 || system == 9);

			// Left true while initMain sizes and shows the window, and cleared at the end of
			// initMain, so those changes do not trigger componentResized.
			fMain.frame.activeResize = true;
			ApplyTheme("");
			
			initMain();
			SwingUtilities.updateComponentTreeUI(frame);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Super admins are skipped; for others the description is split at the first "_" into surname
	 * and name ("A_B" gives surname "A", name "B"; without "_" the whole text is the name and the
	 * surname stays empty).
	 */
	public void initOperator() {
		if(isSuperAdmin())
			return;
		RecordValue rv = frame.operatorRV;
		RecordDescriptorImpl rd = frame.getRecordDescriptor(rv.getNRecordID().intValue());
		String nominativo = (String) rv.getFieldValue(rd.getFieldID("opeDescrizione")).oFieldValue;
		int posSeparator = nominativo.indexOf("_");
		String cognome = "";
		String nome = "";
		if(posSeparator >= 0) {
			cognome = nominativo.substring(0, posSeparator);
			nome = nominativo.substring(posSeparator + 1);
		} else {
			nome = nominativo;
		}
		String email = (String) rv.getFieldValue(rd.getFieldID("email")).oFieldValue;
		String telefono = (String) rv.getFieldValue(rd.getFieldID("telefono")).oFieldValue;

		// When any of surname, name, e-mail or phone is empty, the operator panel opens for the
		// current user and a message lists each missing field.
		if(isEmpty(cognome) || isEmpty(nome) || isEmpty(email) || isEmpty(telefono)) {
			Hashtable hParameters = new Hashtable();
			hParameters.put("filID", frame.getFilialeID());
			hParameters.put("praAnno", frame.getAnno());
			hParameters.put("opeID", frame.UtenteID);
			hParameters.put("lastMinute", new Boolean(false));				
			frame.stack.OpenPanel("fOperatori", hParameters);
			
			String messaggio = "E' necessario completare i dati utente obbligatori!\n"
					+ "Nei prossimi aggiornamenti l'utente potrebbe venire disattivato.\n";
			
			if(isEmpty(cognome)) {
				messaggio += "Il campo Cognome \u00e9 obbligatorio.\n";
			}
			if(isEmpty(nome)) {
				messaggio += "Il campo Nome \u00e9 obbligatorio.\n";
			}
			if(isEmpty(email)) {
				messaggio += "Il campo e-mail \u00e9 obbligatorio, rappresenta l'e-mail che \n"
				+ "l'help desk pu\u00f2 usare per contattare l'utente.\n";
			}
			if(isEmpty(telefono)) {
				messaggio += "Il campo telefono \u00e9 obbligatorio, rappresenta il numero di telefono che \n"
				+ "l'help desk pu\u00f2 usare per contattare l'utente.\n";
			}
			if(isEmpty(email) || isEmpty(telefono)) {
				messaggio += "E-mail e telefono possono essere anche quelli aziendali purch\u00e9 l'utente \n"
				+ "utilizzi quell'e-mail o il telefono per essere contattato per motivi di lavoro.";
			}
			
			JOptionPane.showMessageDialog(frame, messaggio, 
					MAIN_FORM_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}		
	}
	
	/**
	 * Data directory: the home directory on macOS and Linux, the current working directory
	 * otherwise, then ".gpscoge/cache/.gpscoge/" appended; it is created if missing and holds
	 * appversion.ini and downloaded files.
	 */
	public void initMain() {
		String file_separator	= System.getProperty("file.separator");

        if(MACOS) {
        	datadir = System.getProperty("user.home").trim();
        } else {
	        if(LINUX) {
	        	datadir = System.getProperty("user.home").trim();
	        } else {
				Path currentWorkingDir = Paths.get("").toAbsolutePath();
				String appPath = currentWorkingDir.normalize().toString();
	        	datadir = appPath;
	        }
        }

        
        if(!datadir.endsWith(file_separator))
        	datadir += file_separator;
		datadir += ".gpscoge/";
		datadir += "cache" + file_separator + ".gpscoge" + file_separator;
        
		File fdatadir = new File(datadir);
		if(!fdatadir.exists()) {
			fdatadir.mkdirs();
		}
        im = new INIManager(datadir + "appversion.ini");
		//temporanea
		tmpdir = SIU_FileSystem.getTempDir();

		if(!tmpdir.endsWith(file_separator))
			tmpdir += file_separator;
        
        // Configuration gets this frame and a first non-forced refresh before the window is
        // rebuilt.
        Configuration.fmain = this;
        Configuration.refresh(false);
        // dispose releases the native window so setUndecorated can still be called; calling it on
        // a displayable frame throws.
        this.dispose();
        this.setUndecorated(false);

		this.setResizable(false);

		disableDefaultTraversalManagement();
		
		// Closing then goes through OtsWindowAdapter.windowClosing to logout, which can reset this
		// to do nothing if the user cancels.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setExtendedState(NORMAL_STATUS);
        try {
	        this.addWindowListener(new OtsWindowAdapter(this));
	        this.addComponentListener(new OtsAdapter());

	        Image ico = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/imgs/logo.png"));
        	this.setIconImage(ico);
        	
	        // jbInit sizes the window and lays out the container before initStack builds the panel
	        // stack on it, and only then is the frame shown.
	        jbInit();
	        
	        initStack();
	        
	        fMain.frame.invalidate();
	        this.setVisible(true);
	        fMain.frame.activeResize = false;
        } catch(Exception ex) {
        	ex.printStackTrace();
        }

	}
	
	public Integer getAziendaID() {
		return AziendaID;
	}

	public void setAziendaID(Integer aziendaID) {
		AziendaID = aziendaID;
	}

	public Integer getOperatoreID() {
		return UtenteID;
	}

	public String getFiliale() {
		return Filiale;
	}

	public void setFiliale(String filiale) {
		Filiale = filiale;
	}

	public Integer getFilialeID() {
		return FilialeID;
	}

	public void setFilialeID(Integer filialeID) {
		FilialeID = filialeID;
	}

	public Integer getAnno() {
		return Anno;
	}

	public void setAnno(Integer anno) {
		Anno = anno;
	}
	
	/**
	 * Reloads both combos first, then reads the requested column of the selected company row;
	 * indices follow the column order set in caricaDatiAziendaEFiliale, e.g. aziPartitaIva is
	 * column 8.
	 */
	public Object getDatiAzienda(String campo) {
		aggiornaDatiAziendaEFiliale();
		Integer indiceCampo = null;
		
		// Columns 6 and 9 both carry aziUltimaChiusuraConti; this lookup reads column 9.
		if(campo.equals("cpaIDDefaultClienti"))
			indiceCampo = new Integer(2);
		else if(campo.equals("cpaIDDefaultFornitori"))
			indiceCampo = new Integer(3);
		else if(campo.equals("aziCodiceFiscale"))
			indiceCampo = new Integer(7);
		else if(campo.equals("aziPartitaIva"))
			indiceCampo = new Integer(8);
		else if(campo.equals("aziUltimaChiusuraConti"))
			indiceCampo = new Integer(9);
		
		return cmbAzienda.getColumnValue(indiceCampo);
	}
	
	/**
	 * Same pattern as getDatiAzienda, reading the selected branch row; indices 0 to 6 follow the
	 * branch columns.
	 */
	public Object getDatiFiliale(String campo) {
		aggiornaDatiAziendaEFiliale();
		Integer indiceCampo = null;
		
		if(campo.equals("filCodice"))
			indiceCampo = new Integer(0);
		else if(campo.equals("filRagioneSociale"))
			indiceCampo = new Integer(1);
		else if(campo.equals("filCap"))
			indiceCampo = new Integer(2);
		else if(campo.equals("filCitta"))
			indiceCampo = new Integer(3);
		else if(campo.equals("filProvincia"))
			indiceCampo = new Integer(4);
		else if(campo.equals("filDicituraEC"))
			indiceCampo = new Integer(5);
		else if(campo.equals("filImportoBollo"))
			indiceCampo = new Integer(6);
		
		return cmbFiliali.getColumnValue(indiceCampo);
	}
	
	/**
	 * Reloads the combo data from the server and re-selects the current company and branch IDs, so
	 * callers always read fresh values.
	 */
	public void aggiornaDatiAziendaEFiliale() 
	{
		cmbAzienda.ReLoadData();
		cmbAzienda.setValue(AziendaID);
		
		cmbFiliali.ReLoadData();
		cmbFiliali.setValue(FilialeID);
	}

	/**
	 * Sets up both combos on the current session and filters them to the current company and
	 * branch, so each normally holds a single row; AziendaID and FilialeID must be set beforehand,
	 * which checkLogin does.
	 */
	public void caricaDatiAziendaEFiliale() {
			
		cmbAzienda.setProtocol(new ComboProtocol(sessionID));
		cmbAzienda.setParentForm(this);
		// Ten columns, the first being the visible 40-wide company name; the others have width 0
		// and are only read through getDatiAzienda.
		cmbAzienda.SetModel(10, 0);
		cmbAzienda.SetColumn(0, 40, "aziRagioneSociale");
		cmbAzienda.SetColumn(1, 0, "aziGestioneFiliali");
		cmbAzienda.SetColumn(2, 0, "cpaIDDefaultClienti");
		cmbAzienda.SetColumn(3, 0, "cpaIDDefaultFornitori");
		cmbAzienda.SetColumn(4, 0, "aziLiquidazioneIvaTrimestrale");
		cmbAzienda.SetColumn(5, 0, "civId74ter");
		cmbAzienda.SetColumn(6, 0, "aziUltimaChiusuraConti");
		cmbAzienda.SetColumn(7, 0, "aziCodiceFiscale");
		cmbAzienda.SetColumn(8, 0, "aziPartitaIva");
		cmbAzienda.SetColumn(9, 0, "aziUltimaChiusuraConti");
		cmbAzienda.SetRecordID(157, "aziRagioneSociale", 100);
		cmbAzienda.setFilter("aziID=" + AziendaID);
		cmbAzienda.Activate();
		cmbAzienda.setSelectedIndex(0);
		
		cmbFiliali.setProtocol(new ComboProtocol(sessionID));
		cmbFiliali.setParentForm(this);
		// Seven columns, with the visible 40-wide column being the branch name at index 1.
		cmbFiliali.SetModel(7, 1);
		cmbFiliali.SetColumn(0, 0, "filCodice");
		cmbFiliali.SetColumn(1, 40, "filRagioneSociale");
		cmbFiliali.SetColumn(2, 0, "filCap");
		cmbFiliali.SetColumn(3, 0, "filCitta");
		cmbFiliali.SetColumn(4, 0, "filProvincia");
		cmbFiliali.SetColumn(5, 0, "fildicituraEC");
		cmbFiliali.SetColumn(6, 0, "filImportoBollo");
		cmbFiliali.SetRecordID(179, "filRagioneSociale", 100);
		cmbFiliali.setFilter("aziID=" + AziendaID + " AND filID=" + FilialeID);
		cmbFiliali.Activate();
		cmbFiliali.setValue(FilialeID);
	}

	public String getUtente(){
		return Utente;

	}
	public String getTipoUtente(){
		return "I";
	}

	class OtsAdapter extends ComponentAdapter{

		public void componentHidden(ComponentEvent e) {
				super.componentHidden(e);
		}

		public void componentMoved(ComponentEvent e) {
			super.componentMoved(e);

		}

		/**
		 * Any resize not made by the code is undone: the frame returns to the stored display size,
		 * the ratio is recomputed and the layout adjusted; activeResize is raised meanwhile
		 * because setSize fires another resize event.
		 */
		public void componentResized(ComponentEvent e) {
			super.componentResized(e);
			// non rispondo a comandi di resize interni
			if(fMain.frame.activeResize) {
				return;
			}
			fMain.frame.activeResize = true;
			fMain.frame.setSize(fMain.frame.DisplayWidth, fMain.frame.DisplayHeight);
			fMain.frame.DisplayRatio = GpsDisplay.GetDisplayRatio(fMain.frame.getWidth(), fMain.frame.getHeight());
			GpsDisplay.AdjustSize(fMain.frame);
			fMenuPrincipaleNew menu = (fMenuPrincipaleNew)frame.stack.getMenuPrincipale();
			if(menu != null) {
				menu.refreshScrollPane();
			}
			fMain.frame.activeResize = false;
		}

		public void componentShown(ComponentEvent e) {
			super.componentShown(e);
		}
	}
	// Eventi per la finestra
	class OtsWindowAdapter extends WindowAdapter{
		/**
		 * Frame whose logout runs when the window is closing.
		 */
		fMain form;

		OtsWindowAdapter(fMain form)
		{
			this.form = form;
		}

		public void windowClosing(WindowEvent e)
		{
			form.logout();
		}

		public void windowStateChanged(WindowEvent e) {
			super.windowStateChanged(e);
		}

		public void windowDeiconified(WindowEvent e) {
			super.windowDeiconified(e);
			}

		public void windowIconified(WindowEvent e) {
			super.windowIconified(e);
			}
	}

	
	/**
	 * Unmarshals RecordDescriptors.xml from the resources with JAXB and rebuilds both maps, by
	 * record ID and by business-object class name; the result may arrive wrapped in a JAXBElement,
	 * hence the unwrap, and on a JAXBException the maps keep their earlier content.
	 */
	protected void getRecordDescriptors() {
		RecordDescriptorList lsrd = null;
		List<RecordDescriptor> rds = null;
		try {

			JAXBContext jc = JAXBContext.newInstance("dao.impl.jaxb.stub");
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			InputStream is = null;
			
			is = new ResourceLoader("RecordDescriptors.xml").getInputStream();

			if(is != null) {
				Object o = unmarshaller.unmarshal(is);
				if(o instanceof JAXBElement) {
					lsrd = (RecordDescriptorList) ((JAXBElement)o).getValue();
				} else {
					lsrd = (RecordDescriptorList) o;
				}
			}
			
			rds = lsrd.getRecordDescriptor();

			recordDescriptors = new Hashtable<Integer, RecordDescriptorImpl>();
			recordDescriptorsByName = new Hashtable<String, RecordDescriptorImpl>();
			
			for(RecordDescriptor rd :  rds) {
				RecordDescriptorImpl rdimpl = new RecordDescriptorImpl(rd);
				recordDescriptors.put(rdimpl.getNRecordID(), rdimpl);
				recordDescriptorsByName.put(rdimpl.getSBOClass(), rdimpl);
			}

		} catch (JAXBException e) {
		}
	}
	
	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(Font defaultFont) {
		fMain.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}
	
	/**
	 * Each theme name sets the three pratica.color properties and loads its JSON theme; a name not
	 * listed (such as the empty string passed from run) falls back to the light theme.
	 */
	public static void ApplyTheme(String theme) {
		try {
			if(theme.equals("Light")) {
				java.lang.System.setProperty("pratica.color1", "#954e45");
				java.lang.System.setProperty("pratica.color2", "#61a068");
				java.lang.System.setProperty("pratica.color3", "#5f669c");
				IntelliJTheme.setup(fMain.class.getResourceAsStream("/resources/LightFlatTheme.theme.json"));
			} else  if(theme.equals("Gray")) {
				java.lang.System.setProperty("pratica.color1", "#954e45");
				java.lang.System.setProperty("pratica.color2", "#61a068");
				java.lang.System.setProperty("pratica.color3", "#5f669c");
				IntelliJTheme.setup(fMain.class.getResourceAsStream("/resources/Gray.theme.json"));
			} else  if(theme.equals("Darcula")) {
				java.lang.System.setProperty("pratica.color1", "#ffc800");
				java.lang.System.setProperty("pratica.color2", "#ffff00");
				java.lang.System.setProperty("pratica.color3", "#00ffff");
				IntelliJTheme.setup(fMain.class.getResourceAsStream("/resources/Dracula.theme.json"));
			} else  if(theme.equals("Sepia")) {
				java.lang.System.setProperty("pratica.color1", "#954e45");
				java.lang.System.setProperty("pratica.color2", "#61a068");
				java.lang.System.setProperty("pratica.color3", "#5f669c");
				IntelliJTheme.setup(fMain.class.getResourceAsStream("/resources/Sepia.theme.json"));
			} else  if(theme.equals("MyGruvbox")) {
				java.lang.System.setProperty("pratica.color1", "#954e45");
				java.lang.System.setProperty("pratica.color2", "#61a068");
				java.lang.System.setProperty("pratica.color3", "#5f669c");
				IntelliJTheme.setup(fMain.class.getResourceAsStream("/resources/MyGruvbox.theme.json"));
			} else  if(theme.equals("Salmon")) {
				java.lang.System.setProperty("pratica.color1", "#954e45");
				java.lang.System.setProperty("pratica.color2", "#61a068");
				java.lang.System.setProperty("pratica.color3", "#5f669c");
				IntelliJTheme.setup(fMain.class.getResourceAsStream("/resources/Salmon.theme.json"));
			} else {
				java.lang.System.setProperty("pratica.color1", "#954e45");
				java.lang.System.setProperty("pratica.color2", "#61a068");
				java.lang.System.setProperty("pratica.color3", "#5f669c");
				IntelliJTheme.setup(fMain.class.getResourceAsStream("/resources/LightFlatTheme.theme.json"));
			}
			if(fMain.MACOS) {
				System.setProperty("apple.laf.useScreenMenuBar", "true");
				System.setProperty("apple.awt.application.appearance", "system");

			}

            // Fonts load from /fonts/ and replace every font default in the UIManager before
            // FlatLaf refreshes, so every component built afterwards uses Arial 12.
            defaultFont = createFont("arial.ttf", Font.PLAIN, 12);
            defaultFontBold = createFont("arialbd.ttf", Font.BOLD, 12);
            setUIFont(new FontUIResource(defaultFont));
	        FlatLaf.setPreferredFontFamily("Arial");
            FlatLaf.updateUI();

	        JDialog.setDefaultLookAndFeelDecorated(true);
			// On macOS the tree is walked with updateComponent instead of updateComponentTreeUI;
			// before the frame exists only the defaults change.
			if(frame != null) {
				if(MACOS == false) {
					SwingUtilities.updateComponentTreeUI(frame);
				} else {
					updateComponent(frame);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Reads a TrueType file from the /fonts/ resource folder and derives the given style and size;
     * on failure it prints the error and returns null.
     */
    public static  Font createFont(String path, int type, int size) {
    	try {
    		Font font = Font.createFont(Font.TRUETYPE_FONT, fMain.class.getResource("/fonts/" + path).openStream());
    		return font.deriveFont(type, size);
    	} catch (FontFormatException | IOException e) {
    		e.printStackTrace();
    		return null;
    	}
	}
	

    /**
     * Replaces only defaults whose value is a FontUIResource, so fonts set explicitly on
     * components stay as they are.
     */
    public static void setUIFont(javax.swing.plaf.FontUIResource rfont) {
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
          Object key = keys.nextElement();
          Object value = UIManager.get(key);
          if (value instanceof javax.swing.plaf.FontUIResource) {
             UIManager.put(key, rfont);
            }
          }
        }

    /**
     * Walks the tree depth-first, invalidating, validating and repainting each component; a
     * JMenu's items come from getMenuComponents because they are not among its normal children,
     * and a visible popup menu is refreshed only by the component that opened it.
     */
    public static void updateComponent(Component c) {
        if (c instanceof JComponent) {
            JComponent jc = (JComponent) c;
            JPopupMenu jpm = jc.getComponentPopupMenu();
            if ((jpm != null) && jpm.isVisible()) {
                if (jpm.getInvoker() == jc) {
                    SwingUtilities.updateComponentTreeUI(jpm);
                }
            }
        }
        Component[] children = null;
        if (c instanceof JMenu) {
            JMenu jm = (JMenu) c;
            children = jm.getMenuComponents();
        } else if (c instanceof Container) {
            Container cont = (Container) c;
            children = cont.getComponents();
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                updateComponent(children[i]);
            }
        }
        c.invalidate();
        c.validate();
        c.repaint();
    }

    /**
     * Loads one record through the ProtocolNew entity command with a fixed filter and sends the
     * returned object back through testUpdate; protonew exists only after a successful login.
     */
    public void testPassaggioOggetti() {
		List RS = null;
		Object[] parameters = new Object[2];
		parameters[0] = tTktAereiBO.class;
		parameters[1] = "taeid = 103";
		
		RS = (List)protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "entity", parameters));
		
		if(RS != null && RS.size() > 0) {
			tTktAereiBO bo1 = (tTktAereiBO) RS.get(0);
			
			if(bo1 != null) {
				parameters = new Object[2];
				parameters[0] = tTktAereiBO.class;
				parameters[1] = bo1;
				
				RS = (List)protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "testUpdate", parameters));
				
				SystemOutPrintln(bo1.gettaePasseggero());
			}
		}
    }


	/**
	 * The dialog offers Yes and No; Yes returns 0, the same value as OK_OPTION, and a successful
	 * install start ends with a forced logout and true.
	 */
	public boolean evalAppVersion(String remoteVersion) {
		int r;
		if(!remoteVersion.equals(Configuration.localVersion)) {
			r = JOptionPane.showConfirmDialog(fMain.frame,
					"Esiste un aggiornamento della versione di GPS COGE CLient:\n" +
					"La versione attualmente installata \u00e9 la " + Configuration.localVersion + "\n" +
					"La versione diponibile \u00e9 la " + remoteVersion + "\n" +
					"Volete installare la nuova versione?", fMain.MAIN_FORM_TITLE, JOptionPane.YES_NO_OPTION);
			if(r == JOptionPane.OK_OPTION) {
				if(aggiorna(remoteVersion)) {
					logout(true);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The installer URL comes from the main URL with "commandmanager" replaced by
	 * "setupclient-<version>.exe"; the file is saved in the data directory and executed, and a
	 * download or launch error returns false.
	 */
	public boolean aggiorna(String remoteVersion) {
		// Download ed esecuzione del programma di installazione
		String url = Configuration.getUrlMain().replaceAll("commandmanager", "setupclient-" + remoteVersion + ".exe");
		try {
			URL surl = new URL(url);
			String userAgent = "Opera/9.63 (Windows NT 5.1; U; en) Presto/2.1.1";
			String localFilename = fMain.datadir + "setupclient-" +  remoteVersion + ".exe";
			File filetmp = new File(localFilename);
			if(filetmp.exists())
				filetmp.delete();
			HttpUtils.downloadFromUrl(surl, localFilename, userAgent);
			Runtime.getRuntime().exec(new String[] {localFilename});
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();				
		} catch (IOException e) {
		}
		return false;
	}
	
	public boolean isUserActive() {
		return userActive;
	}
	/**
	 * Treats null and "" as empty; whitespace counts as content.
	 */
	private boolean isEmpty(String value) {
		if(value == null || value.equals("")) 
			return true;
		else
			return false;			
	}
	/**
	 * Only a full refresh calls the local cache dialog, which exists only after a successful
	 * login.
	 */
	public void refreshLocal(boolean full) {
		if(full)
			lsdb.refreshLocal();
	}
	
	/**
	 * Removes every AbstractButton found in the tree below comp; each container's children are
	 * copied to an array first, so removals do not disturb the loop.
	 */
	public void removeMinMaxClose(Component comp) {
        if(comp instanceof AbstractButton) {
        	comp.getParent().remove(comp);
        }
           
		if(comp instanceof java.awt.Container) {
			Component[] comps = ((java.awt.Container)comp).getComponents();
			int y = comps.length;
			for(int x = 0; x < y; x++)
				removeMinMaxClose(comps[x]);
		}
	}
	
	/**
	 * Scales the default font by DisplayRatio and truncates, e.g. size 12 at ratio 1.25 gives 15;
	 * if no default font was set yet the frame's own font is used and stored as the default.
	 */
	public void autosize() {
		double scalefont = frame.DisplayRatio;
		
		Font f = defaultFont;
		if(f == null) {
			f = this.getFont();
			defaultFont = f ;
		}
	
		scalefont = frame.DisplayRatio;
		int s = f.getSize();
		int ns = (int)(s * scalefont);
		Font nf = new Font(f.getName(), f.getStyle(), ns);
		this.setFont(nf);

	}
	
	/**
	 * Prints only in debug mode; otherwise the message is dropped.
	 */
	public static void SystemOutPrintln(Object msg) {
		if(debugmode)
			System.out.println(msg);
	}
	
	/**
	 * Roles is the text received at login index 10 and is searched as plain text.
	 */
	public boolean hasRole(String role) {
		if(Roles.indexOf(role) > 0)
			return true;
		else 
			return false;
	}
	
	/**
	 * Returns the absolute path of the directory that holds this class's code source, such as the
	 * folder containing the jar.
	 */
	public static String getAppPath(){
        String folder =  fMain.class.getProtectionDomain().getCodeSource().getLocation().getPath();

        // Creazione di un file e prendo la sua directory padre.
        File fold = new File(folder);
        String fold2 = fold.getParentFile().getPath();

        File test = new File(fold2);
        String result = test.getAbsolutePath();
        return result;
    }
	
	/**
	 * Null or empty text gives 0; any other value must be a String holding a valid integer.
	 */
	public Integer safeInteger(Object value) {
		if(value == null)
			return 0;
		else if(value.toString().equals(""))
			return 0;
		else
			return Integer.valueOf((String)value);
	}
	
	/**
	 * Turns the HTML entity for the apostrophe back into the plain character.
	 */
	public String sanitizeUnicode(String value) {
		return value.replaceAll("&#039;", "'");
	}
}
