package forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import controls.GpsPanel;

/**
 * Per i test: avvia il server sostitutivo (stubs/) su una base dati nuova e il client come fa
 * fMain.main, entra dal pannello di login e guida le schermate con i loro controlli.
 * Il client e' uno solo per tutta la JVM dei test: ogni test parte dal menu e vi ritorna.
 */
public class ClientProva {

	/**
	 * company, user and password of the initial data
	 */
	public static final String AZIENDA = "demo";
	public static final String UTENTE = "admin";
	public static final String PASSWORD = "admin";

	/**
	 * null until avvia; every synchronized starter checks it, so server and client start once per
	 * JVM
	 */
	static stubs.Server server;

	//***** avvio

	/** avvia server e client (una volta sola); il client resta sul pannello di login **/
	public static synchronized void avvia() throws Exception {
		if (server != null)
			return;
		java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(System.getenv("APERTI_LOG")));
		server = stubs.Server.start(0, true);
		fMain.main(new String[] { server.getUrl(), "gps", "debug" });
		// waits up to 30 s for the login panel to show
		aspetta("pannello di login", () -> pannelloLogin() != null && pannelloLogin().isShowing());
		attendiEdt();
	}

	/**
	 * chiude il client che e' in esecuzione (senza uscire dalla JVM, come farebbe fMain.logout) e
	 * lo riavvia come fMain.main, fino al pannello di login: per i test che entrano in altro modo
	 **/
	public static synchronized void riavvia() throws Exception {
		avvia();
		chiudiDialoghi();
		fMain vecchio = fMain.frame;
		// the background threads of the old client are stopped with their flag and an interrupt,
		// so they do not go on with the old session
		if (vecchio.sessionAlive != null) {
			vecchio.sessionAlive.stop = true;
			vecchio.sessionAlive.interrupt();
		}
		if (vecchio.notifiche != null) {
			vecchio.notifiche.stop = true;
			vecchio.notifiche.interrupt();
		}
		edt(() -> vecchio.dispose());
		// the session is cleared in both places, so the new client does not start with the old one
		fMain.sessionID = "";
		com.gps.utility.Configuration.sessionID = null;
		fMain.main(new String[] { server.getUrl(), "gps", "debug" });
		// the new frame must differ from the old one, whose login panel could still be showing
		aspetta("pannello di login", () -> fMain.frame != vecchio && pannelloLogin() != null && pannelloLogin().isShowing());
		attendiEdt();
	}

	/**
	 * null until the frame, its stack and the main menu exist, so the waits can poll it from the
	 * start
	 */
	static fLoginPanel pannelloLogin() {
		if (fMain.frame == null || fMain.frame.stack == null || fMain.frame.stack.getMenuPrincipale() == null)
			return null;
		return ((fMenuPrincipaleNew) fMain.frame.stack.getMenuPrincipale()).pannelloLogin;
	}

	static fMenuPrincipaleNew menu() {
		return (fMenuPrincipaleNew) fMain.frame.stack.getMenuPrincipale();
	}

	/** compila il pannello di login e preme CONFERMA, senza attendere l'esito **/
	public static void compilaLogin(String azienda, String utente, String password) throws Exception {
		fLoginPanel l = pannelloLogin();
		scrivi(l.stxAzienda, azienda);
		scrivi(l.stxUserName, utente);
		scrivi(l.spwPassword, password);
		clicca(l.btnConferma);
	}

	/** avvia e, se serve, entra con l'utente dei dati iniziali; poi torna al menu **/
	public static synchronized void entra() throws Exception {
		avvia();
		// userLogged stays true across tests, so the login happens once per client
		if (!fMain.frame.userLogged)
			entraCome(UTENTE, PASSWORD);
		tornaAlMenu();
	}

	/**
	 * entra dal pannello di login con l'utente dato (es. super / super) fino al menu; se il client
	 * ha gia' una sessione prima lo riavvia. Chi entra cosi' con un altro utente riavvia poi il
	 * client, cosi' che il test seguente rientri con l'utente dei dati iniziali
	 **/
	public static synchronized void entraCome(String utente, String password) throws Exception {
		avvia();
		// another login needs a client without a session, so a logged-in client is restarted first
		if (fMain.frame.userLogged)
			riavvia();
		compilaLogin(AZIENDA, utente, password);
		aspetta("login", () -> fMain.frame.userLogged);
		attendiEdt();
		// the menu buttons are enabled only once the login has finished; btnPratiche serves as the
		// sign
		aspetta("menu abilitato", () -> menu().btnPratiche.isEnabled());
	}

	/**
	 * cambia un campo dell'operatore collegato nella base dati (es. opeFlagLevel, il livello SUPER),
	 * gli fa rileggere dal server il suo record come al login e ridisegna i pulsanti del menu
	 **/
	public static void campoOperatore(String colonna, Object valore) throws Exception {
		esegui("update toperatori set " + colonna + " = ? where opeUsername = ?", valore, UTENTE);
		// rereads the operator record from the server as the login does; it is applied on the
		// event thread below
		com.gps.utility.CommandResult r = new communication.Protocol(fMain.frame.sessionID).loadRecordValue(82, fMain.frame.UtenteID.intValue());
		edt(() -> {
			fMain.frame.operatorRV = (data.RecordValue) r.data.get(0);
			fMain.frame.setOperator();
			menu().buttonsInit();
		});
		attendiEdt();
	}

	/**
	 * MIN, so the first call takes the current time
	 */
	private static java.time.LocalDateTime ultimaModifica = java.time.LocalDateTime.MIN;

	/**
	 * la copia locale di clienti, fornitori e piano dei conti si riallinea: l'ora dell'ultima
	 * modifica sul server va oltre ogni ora che il client ha gia' visto (il client rilegge le
	 * tabelle solo se quell'ora e' piu' recente della sua, o se il numero di righe e' cambiato)
	 **/
	public static synchronized void aggiornaCopiaLocale() throws Exception {
		java.time.LocalDateTime adesso = java.time.LocalDateTime.now().withNano(0);
		// strictly increasing, to the second: two calls at 10:00:05 write 10:00:06 and then
		// 10:00:07, so each one is newer than anything the client has seen
		ultimaModifica = (adesso.isAfter(ultimaModifica) ? adesso : ultimaModifica).plusSeconds(1);
		esegui("update tconfigurazione set cfgValore = ? where cfgTipo = 'SYNCRONIZE'", ultimaModifica.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		// refreshLocal is called on the event thread, like the other calls on the frame
		edt(() -> fMain.frame.lsdb.refreshLocal());
	}

	//***** navigazione

	/** chiude le schermate aperte fino al menu principale **/
	public static void tornaAlMenu() throws Exception {
		chiudiDialoghi();
		// at most 20 closes, so a form that will not close cannot loop forever; dialogs are closed
		// after each close, as closing may open one
		for (int i = 0; i < 20 && corrente() != menu(); i++) {
			edt(() -> fMain.frame.stack.closePanel());
			chiudiDialoghi();
		}
	}

	/** la schermata in cima alla pila **/
	public static GpsPanel corrente() throws Exception {
		// the first visible GpsPanel in the frame container; null when there is none
		return edt(() -> {
			for (Component c : fMain.frame.container.getComponents())
				if (c instanceof GpsPanel && c.isVisible())
					return (GpsPanel) c;
			return null;
		});
	}

	/** preme il pulsante del menu (sezione, poi voce) e restituisce la schermata aperta **/
	@SuppressWarnings("unchecked")
	public static <T extends GpsPanel> T apriDalMenu(String sezione, String voce, Class<T> schermata) throws Exception {
		apriSezione(sezione);
		clicca(pulsanteMenu(voce));
		// an exception while reading the top form counts as not yet open
		aspetta("apertura di " + schermata.getSimpleName(), () -> {
			try {
				return schermata.isInstance(corrente());
			} catch (Exception e) {
				return false;
			}
		});
		attendiEdt();
		return (T) corrente();
	}

	/** torna al menu principale (dalla sezione aperta col pulsante di ritorno) e preme il pulsante della sezione, se data **/
	public static void apriSezione(String sezione) throws Exception {
		tornaAlMenu();
		// inside a section the menu shows btnRewind, which leads back to the list of sections
		if (edt(() -> menu().btnRewind.isShowing()))
			clicca(menu().btnRewind);
		if (sezione != null)
			clicca(pulsanteMenu(sezione));
	}

	static AbstractButton pulsanteMenu(String nome) throws Exception {
		// the field must be declared in fMenuPrincipaleNew itself; setAccessible reaches private
		// fields
		Field f = fMenuPrincipaleNew.class.getDeclaredField(nome);
		f.setAccessible(true);
		return (AbstractButton) f.get(menu());
	}

	/** attende che in cima alla pila ci sia una schermata della classe data **/
	@SuppressWarnings("unchecked")
	public static <T extends GpsPanel> T attendiSchermata(Class<T> schermata) throws Exception {
		aspetta("schermata " + schermata.getSimpleName(), () -> {
			try {
				return schermata.isInstance(corrente());
			} catch (Exception e) {
				return false;
			}
		});
		attendiEdt();
		return (T) corrente();
	}

	//***** controlli

	/** scrive nel controllo come l'utente: testo, conferma del valore e uscita dal campo **/
	public static void scrivi(JTextComponent c, String testo) throws Exception {
		usabile(c);
		// prima il fuoco, come quando l'utente entra nel campo (i campi numerici si preparano al fuoco)
		if (edt(() -> c.isFocusable() && c.requestFocusInWindow())) {
			long fine = System.currentTimeMillis() + 2000;
			while (!edt(c::isFocusOwner) && System.currentTimeMillis() < fine)
				Thread.sleep(20);
		}
		edt(() -> {
			// the text is set first, then turned into the value: an empty text gives null, a
			// number is parsed by the edit formatter
			c.setText(testo);
			if (c instanceof JFormattedTextField) {
				JFormattedTextField f = (JFormattedTextField) c;
				try {
					// un numero scritto nel campo lo legge il formato di modifica, quello del campo col fuoco
					javax.swing.JFormattedTextField.AbstractFormatter m = f.getFormatterFactory() instanceof javax.swing.text.DefaultFormatterFactory
						? ((javax.swing.text.DefaultFormatterFactory) f.getFormatterFactory()).getEditFormatter() : null;
					if (m instanceof javax.swing.text.NumberFormatter)
						f.setValue(testo.isEmpty() ? null : m.stringToValue(testo));
					else
						f.commitEdit();
				} catch (java.text.ParseException e) {
				}
			}
		});
		// l'uscita dal campo puo' aprire una finestra modale (un controllo del valore): non la si attende qui
		SwingUtilities.invokeLater(c::transferFocus);
		// returns early when a message dialog is showing, which is left for rispondi
		attendiEdt();
	}

	/** preme il pulsante; le finestre modali che apre restano aperte per rispondi() **/
	public static void clicca(AbstractButton b) throws Exception {
		usabile(b);
		// l'utente scorre fino al pulsante, se e' in un'area che scorre
		edt(() -> b.scrollRectToVisible(new java.awt.Rectangle(b.getWidth(), b.getHeight())));
		String errore = edt(() -> {
			// il centro del pulsante e' nell'area visibile della finestra e il pulsante e' il componente in quel punto
			java.awt.Rectangle v = b.getVisibleRect();
			java.awt.Point centro = new java.awt.Point(b.getWidth() / 2, b.getHeight() / 2);
			Component radice = SwingUtilities.getRoot(b);
			java.awt.Point p = SwingUtilities.convertPoint(b, centro, radice);
			Component c = inCima((Container) radice, p.x, p.y);
			// the centre must be inside both the visible part of the button and the bounds of its
			// window
			if (!v.contains(centro) || p.x < 0 || p.y < 0 || p.x >= radice.getWidth() || p.y >= radice.getHeight())
				return "fuori dall'area visibile";
			// a child of the button in that point, such as its label, still counts as the button
			if (c == null || (c != b && !SwingUtilities.isDescendingFrom(c, b)))
				return "coperto da " + nome(c);
			return null;
		});
		if (errore != null)
			throw new AssertionError("il pulsante " + nome(b) + " e' " + errore);
		// clicked later, so that a modal dialog the button opens does not block the test
		SwingUtilities.invokeLater(b::doClick);
		attendiEdt();
	}

	/** sceglie la scheda, come col clic sulla sua linguetta: la linguetta deve essere visibile e abilitata **/
	public static void scheda(javax.swing.JTabbedPane schede, int indice) throws Exception {
		usabile(schede);
		edt(() -> {
			// getBoundsAt returns null for a tab that is not showing
			if (!schede.isEnabledAt(indice) || schede.getBoundsAt(indice) == null)
				throw new AssertionError("la scheda " + indice + " di " + nome(schede) + " non e' utilizzabile");
			schede.setSelectedIndex(indice);
		});
		attendiEdt();
	}

	/** seleziona la riga della griglia **/
	public static void seleziona(javax.swing.JTable griglia, int riga) throws Exception {
		usabile(griglia);
		edt(() -> griglia.setRowSelectionInterval(riga, riga));
		attendiEdt();
	}

	/** scrive il valore nella cella della griglia come l'utente che la modifica: la cella e' visibile e modificabile **/
	public static void cella(javax.swing.JTable griglia, int riga, int colonna, Object valore) throws Exception {
		usabile(griglia);
		// a column of width 0 is hidden and cannot be edited by the user
		if (!edt(() -> griglia.isCellEditable(riga, colonna) && griglia.getColumnModel().getColumn(colonna).getWidth() > 0))
			throw new AssertionError("la cella " + riga + ", " + colonna + " di " + nome(griglia) + " non e' modificabile");
		edt(() -> griglia.setValueAt(valore, riga, colonna));
		attendiEdt();
	}

	/**
	 * sceglie nella combo la prima voce il cui testo contiene quello dato, come dall'elenco; l'elenco
	 * filtrato sulla voce gia' scelta torna prima intero, come quando l'utente svuota il campo
	 **/
	public static void scegli(javax.swing.JComboBox<?> combo, String testo) throws Exception {
		usabile(combo);
		edt(() -> {
			// clears the filter, so entries hidden by an earlier choice are back in the list
			if (combo.getModel() instanceof combo.MyCombo.MyComboBoxModel)
				((combo.MyCombo.MyComboBoxModel) combo.getModel()).setFilter("");
		});
		aspetta("voce '" + testo + "' nella combo", () -> {
			try {
				// an exception while the model loads counts as not found yet
				return edt(() -> indiceVoce(combo, testo)) >= 0;
			} catch (Exception e) {
				return false;
			}
		});
		edt(() -> combo.setSelectedIndex(indiceVoce(combo, testo)));
		attendiEdt();
	}

	/**
	 * apre l'elenco della combo con la sua freccia e fa clic sulla prima voce che contiene il testo
	 * dato, come col mouse; restituisce le voci che l'elenco mostrava
	 **/
	public static List<String> scegliDallElenco(javax.swing.JComboBox<?> combo, String testo) throws Exception {
		usabile(combo);
		// the arrow is the first JButton inside the combo
		clicMouse(cerca(combo, javax.swing.JButton.class).get(0));
		// the popup is child 0 of a basic combo UI
		javax.swing.JList<?> lista = edt(() -> ((javax.swing.plaf.basic.ComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList());
		aspetta("elenco aperto", lista::isShowing);
		List<String> voci = edt(() -> {
			List<String> l = new ArrayList<>();
			for (int i = 0; i < lista.getModel().getSize(); i++)
				l.add(String.valueOf(lista.getModel().getElementAt(i)));
			return l;
		});
		// the first entry containing the text; the error lists every entry shown
		int i = voci.indexOf(voci.stream().filter(v -> v.contains(testo)).findFirst().orElseThrow(() -> new AssertionError("nessuna voce '" + testo + "' in " + voci)));
		SwingUtilities.invokeLater(() -> {
			// press and release a couple of pixels into the cell, halfway down its height
			java.awt.Rectangle r = lista.getCellBounds(i, i);
			for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED })
				lista.dispatchEvent(new java.awt.event.MouseEvent(lista, id, System.currentTimeMillis(), 0, r.x + 2, r.y + r.height / 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		attendiEdt();
		return voci;
	}

	static int indiceVoce(javax.swing.JComboBox<?> combo, String testo) {
		for (int i = 0; i < combo.getItemCount(); i++)
			if (combo.getItemAt(i) != null && combo.getItemAt(i).toString().contains(testo))
				return i;
		return -1;
	}

	/** la prima riga della griglia con il testo dato nella colonna (attende che compaia) **/
	public static int riga(javax.swing.JTable griglia, int colonna, String testo) throws Exception {
		// -1 until the row shows up; an exception while the grid loads is ignored and the check
		// repeats, for up to 30 s
		AtomicReference<Integer> r = new AtomicReference<>(-1);
		aspetta("riga '" + testo + "' nella griglia", () -> {
			try {
				r.set(edt(() -> {
					for (int i = 0; i < griglia.getRowCount(); i++)
						if (testo.equals(String.valueOf(griglia.getValueAt(i, colonna))))
							return i;
					return -1;
				}));
			} catch (Exception e) {
			}
			return r.get() >= 0;
		});
		return r.get();
	}

	/** doppio clic sulla riga della griglia, come col mouse **/
	public static void doppioClic(javax.swing.JTable griglia, int riga) throws Exception {
		seleziona(griglia, riga);
		SwingUtilities.invokeLater(() -> {
			// column 1 of the row; clicks counted 1 then 2 with the same time, as a real double
			// click arrives
			java.awt.Rectangle r = griglia.getCellRect(riga, 1, true);
			long t = System.currentTimeMillis();
			for (int n = 1; n <= 2; n++) {
				griglia.dispatchEvent(new java.awt.event.MouseEvent(griglia, java.awt.event.MouseEvent.MOUSE_PRESSED, t, 0, r.x + 2, r.y + 2, n, false, java.awt.event.MouseEvent.BUTTON1));
				griglia.dispatchEvent(new java.awt.event.MouseEvent(griglia, java.awt.event.MouseEvent.MOUSE_RELEASED, t, 0, r.x + 2, r.y + 2, n, false, java.awt.event.MouseEvent.BUTTON1));
				griglia.dispatchEvent(new java.awt.event.MouseEvent(griglia, java.awt.event.MouseEvent.MOUSE_CLICKED, t, 0, r.x + 2, r.y + 2, n, false, java.awt.event.MouseEvent.BUTTON1));
			}
		});
		attendiEdt();
	}

	/** clic del mouse sul componente (per i controlli che ascoltano il mouse e non l'azione) **/
	public static void clicMouse(Component c) throws Exception {
		usabile(c);
		SwingUtilities.invokeLater(() -> {
			long t = System.currentTimeMillis();
			for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED })
				c.dispatchEvent(new java.awt.event.MouseEvent(c, id, t, 0, 2, 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		attendiEdt();
	}

	/** attende una finestra di dialogo che mostra una schermata della classe data e restituisce la schermata **/
	@SuppressWarnings("unchecked")
	public static <T extends GpsPanel> T attendiPannello(Class<T> schermata) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		aspetta("finestra con " + schermata.getSimpleName(), () -> {
			try {
				return edt(() -> {
					// if several dialogs hold such a form, the last one found is returned
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing())
							for (Component c : ((JDialog) w).getContentPane().getComponents())
								if (schermata.isInstance(c))
									r.set((T) c);
					return r.get() != null;
				});
			} catch (Exception e) {
				return false;
			}
		});
		attendiEdt();
		return r.get();
	}

	/**
	 * attende che il controllo sia visibile, abilitato e, se e' un testo o una combo modificabile,
	 * modificabile, come serve all'utente per usarlo; altrimenti il test fallisce e lo nomina
	 **/
	public static void usabile(Component c) throws Exception {
		// up to 30 s, checked on the event thread every 100 ms; the error names the conditions
		// that fail
		long fine = System.currentTimeMillis() + 30000;
		while (!edt(() -> c.isShowing() && c.isEnabled() && (!(c instanceof JTextComponent) || ((JTextComponent) c).isEditable()))) {
			if (System.currentTimeMillis() > fine)
				throw new AssertionError("il controllo " + nome(c) + " non e' utilizzabile: " + edt(() -> (c.isShowing() ? "" : "non visibile ") + (c.isEnabled() ? "" : "disabilitato ")
						+ (c instanceof JTextComponent && !((JTextComponent) c).isEditable() ? "non modificabile" : "")));
			Thread.sleep(100);
		}
	}

	/**
	 * il componente in cima nel punto (coordinate del contenitore), come getDeepestComponentAt, ma
	 * un componente trasparente che non ascolta il mouse (un'etichetta sopra una casella) lascia
	 * vedere e ricevere il clic a quello sotto
	 **/
	static Component inCima(Container contenitore, int x, int y) {
		for (Component c : contenitore.getComponents()) {
			// coordinates move into the child's own; children come in array order, and in Swing
			// the first one is on top
			if (!c.isVisible() || !c.contains(x - c.getX(), y - c.getY()))
				continue;
			Component r = c instanceof Container ? inCima((Container) c, x - c.getX(), y - c.getY()) : null;
			if (r != null)
				return r;
			// a transparent component with no mouse listeners lets the search go on to the
			// components below it
			if (c.isOpaque() || c.getMouseListeners().length > 0)
				return c;
		}
		return null;
	}

	/** il nome del controllo nei messaggi: il campo della schermata che lo contiene, o il testo e la classe **/
	static String nome(Component c) {
		if (c == null)
			return "nessun componente";
		// looks in each ancestor and its superclasses, up to Container, for a field holding this
		// very instance; the nearest ancestor wins
		for (Container p = c.getParent(); p != null; p = p.getParent())
			for (Class<?> k = p.getClass(); k != null && k != Container.class; k = k.getSuperclass())
				for (Field f : k.getDeclaredFields())
					try {
						f.setAccessible(true);
						if (f.get(p) == c)
							return k.getSimpleName() + "." + f.getName();
					} catch (Exception e) {
					}
		// without such a field: class, button text and bounds
		return c.getClass().getSimpleName() + (c instanceof AbstractButton ? " '" + ((AbstractButton) c).getText() + "'" : "") + " " + c.getBounds();
	}

	//***** finestre di dialogo

	/** le finestre di messaggio (JOptionPane) aperte **/
	public static List<JDialog> dialoghi() throws Exception {
		return edt(() -> {
			List<JDialog> l = new ArrayList<>();
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && contiene((Container) w, JOptionPane.class))
					l.add((JDialog) w);
			return l;
		});
	}

	/** attende una finestra di messaggio, ne preme il pulsante col testo dato e ne restituisce i testi **/
	public static String rispondi(String pulsante) throws Exception {
		aspetta("finestra di messaggio", () -> {
			try {
				return !dialoghi().isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
		// with several message dialogs, the first in Window.getWindows order is answered
		JDialog d = dialoghi().get(0);
		// the texts are read before the click, which closes the dialog
		String testi = edt(() -> testi(d));
		AbstractButton b = edt(() -> cercaPulsante(d, pulsante));
		if (b == null)
			throw new AssertionError("nessun pulsante '" + pulsante + "' in: " + testi);
		// clicked later, as the answer may open another modal dialog
		SwingUtilities.invokeLater(b::doClick);
		attendiEdt();
		return testi;
	}

	/** attende la finestra di scelta di un file aperta dal client e vi sceglie il file dato **/
	public static void scegliFile(java.io.File file) throws Exception {
		AtomicReference<javax.swing.JFileChooser> fc = new AtomicReference<>();
		aspetta("scelta del file", () -> {
			try {
				fc.set(edt(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing())
							for (Component x : cerca((Container) w, javax.swing.JFileChooser.class))
								return (javax.swing.JFileChooser) x;
					return null;
				}));
			} catch (Exception e) {
			}
			return fc.get() != null;
		});
		edt(() -> {
			fc.get().setSelectedFile(file);
			// approveSelection works like pressing the accept button of the chooser
			fc.get().approveSelection();
		});
		attendiEdt();
	}

	static List<Component> cerca(Container c, Class<?> tipo) {
		List<Component> l = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (tipo.isInstance(x))
				l.add(x);
			if (x instanceof Container)
				l.addAll(cerca((Container) x, tipo));
		}
		return l;
	}

	/** chiude le finestre di messaggio rimaste aperte e ne restituisce i testi **/
	public static List<String> chiudiDialoghi() throws Exception {
		List<String> l = new ArrayList<>();
		for (JDialog d : dialoghi()) {
			l.add(edt(() -> testi(d)));
			// closed without pressing any button
			edt(() -> d.dispose());
		}
		return l;
	}

	static boolean contiene(Container c, Class<?> tipo) {
		for (Component x : c.getComponents()) {
			if (tipo.isInstance(x))
				return true;
			if (x instanceof Container && contiene((Container) x, tipo))
				return true;
		}
		return false;
	}

	static String testi(Component c) {
		StringBuilder sb = new StringBuilder();
		if (c instanceof JLabel && ((JLabel) c).getText() != null)
			sb.append(((JLabel) c).getText()).append(' ');
		if (c instanceof JTextComponent && !(c instanceof JFormattedTextField))
			sb.append(((JTextComponent) c).getText()).append(' ');
		if (c instanceof Container)
			for (Component x : ((Container) c).getComponents())
				sb.append(testi(x));
		return sb.toString();
	}

	static AbstractButton cercaPulsante(Container c, String testo) {
		for (Component x : c.getComponents()) {
			// the button text must match exactly, ignoring case; the first match in depth-first
			// order is returned
			if (x instanceof AbstractButton && testo.equalsIgnoreCase(((AbstractButton) x).getText()))
				return (AbstractButton) x;
			if (x instanceof Container) {
				AbstractButton b = cercaPulsante((Container) x, testo);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	//***** cio' che il client apre (pagine di stampa, file esportati)

	static int apertiLetti = 0;

	/** attende che il client apra un indirizzo o un file e lo restituisce **/
	public static String attendiAperto() throws Exception {
		java.nio.file.Path log = java.nio.file.Paths.get(System.getenv("APERTI_LOG"));
		AtomicReference<String> r = new AtomicReference<>();
		aspetta("apertura nel browser", () -> {
			try {
				// one line per opening; apertiLetti counts the lines already returned; a missing
				// log means nothing has opened yet and a read error means trying again
				List<String> righe = java.nio.file.Files.exists(log) ? java.nio.file.Files.readAllLines(log) : Collections.emptyList();
				if (righe.size() > apertiLetti) {
					r.set(righe.get(apertiLetti));
					apertiLetti++;
					return true;
				}
			} catch (java.io.IOException e) {
			}
			return false;
		});
		return r.get();
	}

	/** il testo della pagina all'indirizzo (come la mostrerebbe il browser) **/
	public static String pagina(String indirizzo) throws Exception {
		// the page is read as UTF-8 whatever it declares
		try (java.io.InputStream in = new java.net.URL(indirizzo).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** salta quanto il client ha gia' aperto **/
	public static void dimenticaAperti() throws Exception {
		java.nio.file.Path log = java.nio.file.Paths.get(System.getenv("APERTI_LOG"));
		// starts counting after the lines already in the log
		apertiLetti = java.nio.file.Files.exists(log) ? java.nio.file.Files.readAllLines(log).size() : 0;
	}

	//***** base dati del server

	/** righe di una query sulla base dati del server sostitutivo **/
	public static List<Map<String, Object>> sql(String query, Object... parametri) throws Exception {
		// a new connection per call, closed afterwards; the parameters are bound by position from
		// 1
		try (Connection c = server.getDatabase().connessione(); PreparedStatement ps = c.prepareStatement(query)) {
			for (int i = 0; i < parametri.length; i++)
				ps.setObject(i + 1, parametri[i]);
			List<Map<String, Object>> righe = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				while (rs.next()) {
					Map<String, Object> r = new LinkedHashMap<>();
					for (int i = 1; i <= md.getColumnCount(); i++)
						r.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
					righe.add(r);
				}
			}
			// the rows cannot be changed by the caller
			return Collections.unmodifiableList(righe);
		}
	}

	/** esegue un comando sulla base dati del server sostitutivo (per preparare i dati di un test) **/
	public static int esegui(String comando, Object... parametri) throws Exception {
		try (Connection c = server.getDatabase().connessione(); PreparedStatement ps = c.prepareStatement(comando)) {
			for (int i = 0; i < parametri.length; i++)
				ps.setObject(i + 1, parametri[i]);
			return ps.executeUpdate();
		}
	}

	//***** attese

	public static void aspetta(String cosa, BooleanSupplier condizione) throws Exception {
		// up to 30 s, checked every 100 ms; on timeout the open message dialogs are closed and
		// their texts go into the error
		long fine = System.currentTimeMillis() + 30000;
		while (!condizione.getAsBoolean()) {
			if (System.currentTimeMillis() > fine)
				throw new AssertionError("tempo scaduto in attesa di: " + cosa + "; finestre aperte: " + chiudiDialoghi());
			Thread.sleep(100);
		}
	}

	/** attende che la coda degli eventi e i caricamenti delle griglie siano finiti **/
	public static void attendiEdt() throws Exception {
		// three rounds of a 150 ms pause and an empty invokeAndWait let events queued by earlier
		// ones run as well
		for (int i = 0; i < 3; i++) {
			Thread.sleep(150);
			if (!dialoghi().isEmpty())
				return;
			SwingUtilities.invokeAndWait(() -> {
			});
		}
	}

	public static void edt(Runnable r) throws Exception {
		// on the event thread the code runs directly, as invokeAndWait cannot be called from there
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
	}

	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> res = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		// checked exceptions of the callable are carried off the event thread and thrown again in
		// the caller
		edt(() -> {
			try {
				res.set(c.call());
			} catch (Exception e) {
				err.set(e);
			}
		});
		if (err.get() != null)
			throw err.get();
		return res.get();
	}
}
