/*
 * Shows an fAttivazione panel in a screen-centred dialog and returns the dialog's result once
 * setVisible(true) returns. Each showDialog call builds a new dialog, replacing the shared static
 * dialog and fReg references.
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

public class fRegistrationDialog extends GpsDialog {
	private static final long serialVersionUID = -5677784612849647715L;
	protected static fRegistrationDialog dialog;
	protected static fAttivazione fReg;
	protected Component parent = null;
	
	public static Object showDialog(Component comp, String title) 
	{ 	   
	   dialog = new fRegistrationDialog(comp, title);   
	   dialog.setSize(800,600);      
	   Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	   // Centres the 800 by 600 dialog: on a 1920 by 1080 screen it lands at (560, 240).
	   dialog.setLocation(
			   (d.width - dialog.getSize().width) / 2,
			   (d.height - dialog.getSize().height) / 2
			   );        
	   dialog.setVisible(true);
	   return dialog.result;
	} 
	
	  private fRegistrationDialog(Component comp, String title) {
		    super(JOptionPane.getFrameForComponent(comp), title, true);
		    disableDefaultTraversalManagement();
		    // Rectangle(340, 270) is width 340 and height 270 at origin 0,0; showDialog then
		    // resizes to 800 by 600.
		    this.setBounds(new Rectangle(340, 270));
		    // comp must be an fMain, otherwise the cast throws ClassCastException before the panel
		    // is built.
		    fReg = new fAttivazione((fMain) comp, this);		   		  
			((boAttivazione)fReg.boLogic).eng.New();		    
		    fReg.setModal(); 
		    this.getContentPane().add(fReg,null);
		  }
	  
	  public void disableDefaultTraversalManagement() {
	      getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
	      Set newForwardKeys = new HashSet();
	      // An empty set removes all forward traversal keys, so Tab no longer moves focus in this
	      // window; the backward set below does the same for Shift+Tab.
	      setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);

	      getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
	      Set newBackwardKeys = new HashSet();
	      setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newBackwardKeys);
	      }
}
