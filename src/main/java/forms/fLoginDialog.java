/*
 * Shows the login panel in a centred dialog and returns the dialog's result field, read once
 * setVisible returns. Each showDialog call replaces the static dialog and panel references. It
 * starts the panel's thread, and only then calls setVisible.
 */
package forms;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

public class fLoginDialog extends GpsDialog {
	
	private static final long serialVersionUID = 2912851991444039388L;

	// Dialog instance
	protected static fLoginDialog	dialog;
	// Panel
	protected static fLogin 	 			fLogin;

	protected Component parent = null;

	public static Object showDialog(Component comp, String title) {
		dialog                      = new fLoginDialog(comp, title);
		Thread formManager           = new Thread(fLogin);
		Dimension d                 = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 370×270 dialog; on a 1920×1080 screen it lands at (775, 405).
		dialog.setLocation((d.width - dialog.getSize().width) / 2, (d.height - dialog.getSize().height) / 2);
		// The thread is started before setVisible because, for a modal dialog, that call does not
		// return until the dialog closes.
		formManager.start();
		dialog.setVisible(true);
		return dialog.result;
	}

	private fLoginDialog(Component comp, String title) {
		super(JOptionPane.getFrameForComponent(comp), title, true);
		disableDefaultTraversalManagement();
		// The two-argument Rectangle constructor gives width 370 and height 270 at origin 0,0.
		setBounds(new Rectangle(370,270));
		// comp must be an fMain, otherwise this cast throws ClassCastException.
		fLogin = new fLogin((fMain)comp, this);
		this.getContentPane().add(fLogin, null);

	}
	
	// Clears the default forward and backward focus traversal keys
	public void disableDefaultTraversalManagement(){
	    // Empty key sets mean Tab and Shift+Tab no longer move focus at the dialog level.
	    Set newForwardKeys = new HashSet();
	    this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
	    Set newBackwardKeys = new HashSet();
	    this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newBackwardKeys);
	}
}
