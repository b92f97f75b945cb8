/*
 * Binds one Swing component to a command string of an Engine. Labels run the command on a mouse
 * click, buttons and menu items on an action event, and buttons also on Enter, with Tab and Shift
 * moving focus. Execute sends EDIT, NEW, CANCEL, UPDATE, DELETE and EXIT to the matching Engine
 * methods and any other string to GotCommand. Whether a command is shown or enabled follows the
 * page maps, the engine's edit or view state and the module's permission level from fMain.
 */
package engine;

import forms.fMain;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public class EngineCommand {

	Component oCommand;

	String sCommand;

	String sType;

	Engine parent;

	/**
	 * Stays -1 until setFocusOrder is called; it is passed to NextFocus and PreviousFocus to find
	 * the neighbouring control.
	 */
	int FocusOrder = -1;

	/**
	 * Both maps hold one character per page; 'M' at a page's position marks the command visible or
	 * enabled there.
	 */
	String sVisibleMap = "";

	String sEnabledMap = "";

	Hashtable hParameters = null;

	/**
	 * When true, GotCommand also receives the source component.
	 */
	boolean passthistoevent = false;

	public EngineCommand(Component o, String c, String s, Engine p, Hashtable pa, boolean b) {
		initialize(o, c, s, p, pa, b);
	}

	public EngineCommand(Component o, String c, String s, Engine p, Hashtable pa) {
		initialize(o, c, s, p, pa, false);
	}

	private void initialize(Component o, String c, String s, Engine p, Hashtable pa, boolean b) {

		passthistoevent = b;

		oCommand = o;
		// Button kinds are folded into "JButton" so later checks compare one name. Any type other
		// than JLabel, JButton or JMenuItem gets no listener and is ignored by SetVisible and
		// SetEnabled.
		if (s.equals("JButton") || s.equals("OtsButton") || s.equals("GpsButton") || s.equals("GpsButtonGraphics"))
			sType = "JButton";
		else
			sType = s;
		sCommand = c;
		parent = p;

		hParameters = pa;

		if (sType.equals("JLabel")) {
			JLabel ot = (JLabel) oCommand;
			ot.addMouseListener(new CommandMouseAdapter(this));
		}
		if (sType.equals("JButton")) {
			AbstractButton ot = (AbstractButton) oCommand;
			ot.addActionListener(new CommandActionAdapter(this));
			o.addKeyListener(new KeyAdapter());
			o.addFocusListener(new FocusAdapter());
		}
		if (sType.equals("JMenuItem")) {
			JMenuItem ot = (JMenuItem) oCommand;
			ot.addActionListener(new CommandActionAdapter(this));
		}
	}

	public String getCommandAction() {
		return sCommand;
	}

	void setFocusOrder(int n) {
		FocusOrder = n;
	}

	public int getFocusOrder() {
		return FocusOrder;
	}

	/**
	 * Labels and unknown types report false.
	 */
	boolean isEnabled() {
		if (sType.equals("JButton")) {
			AbstractButton ot = (AbstractButton) oCommand;
			return ot.isEnabled();
		}
		if (sType.equals("JMenuItem")) {
			JMenuItem ot = (JMenuItem) oCommand;
			return ot.isEnabled();
		}
		return false;
	}

	void SetMap(String sVM, String sEM) {
		sVisibleMap = sVM;
		sEnabledMap = sEM;
	}

	/**
	 * Page 0, an empty map, or a map shorter than the page number all give true. With map "XMX",
	 * page 2 reads 'M' and gives true, page 3 reads 'X' and gives false, and page 5 is past the
	 * end and gives true.
	 */
	private boolean IsInMap(int nPage, String sMap) {
		if (nPage == 0)
			return true;
		if (sMap.equals("")) return true;
		if (sMap.length() < nPage) return true;
		char cMP = sMap.charAt(nPage - 1);
		if (cMP == 'M') return true;
		return false;
	}

	void SetVisibleMap(int nPage) {
		boolean bVis = IsInMap(nPage, sVisibleMap);
		SetVisible(bVis);

	}

	void SetEnabledMap(int nPage) {
		boolean bEn = IsInMap(nPage, sEnabledMap);
		SetEnabled(bEn);
	}

	void SetVisible(boolean b) {
		if (sType.equals("JLabel") || sType.equals("JButton") || sType.equals("JMenuItem")) {
			oCommand.setVisible(b);
		}
	}
	
	public void SetFocus() {
		Component o = oCommand;
		o.requestFocus();
	}

	void Execute() {
		
		try
		{
			// The cursor is set to 3 for the command and back to 0 in finally, including after the
			// early returns.
			parent.setCursor(3);

			if (sCommand.equals("EDIT")) {
				parent.Edit();
				return;
			}
			if (sCommand.equals("NEW")) {
				parent.New();
				return;
			}
			if (sCommand.equals("CANCEL")) {
				parent.Cancel();
				return;
			}
			if (sCommand.equals("UPDATE")) {
				parent.Update();
				return;
			}
			if (sCommand.equals("DELETE")) {
				parent.Delete();
				return;
			}
			if (sCommand.equals("EXIT")) {
				parent.Exit();
				return;
			}
			
			if (passthistoevent)
				parent.GotCommand(sCommand, hParameters, oCommand);
			else
				parent.GotCommand(sCommand, hParameters);			
		}
		finally
		{
			parent.setCursor(0);
		}

	}

	private int getPermissionLevel()
	{
		return fMain.frame.getPermissions(this.parent.getModule());
	}
	
	private boolean isAllowedCommand()
	{
		boolean result=true;
		// Levels not listed allow every command.
		switch (getPermissionLevel())
		{
		// sola visualizzazione
		case 0:
		    result = (
		    		!sCommand.startsWith("NEW") &&
		    		!sCommand.startsWith("NUOVO") &&
		    		!sCommand.equals("EDIT") &&
		    		!sCommand.equals("UPDATE") &&
		    		!sCommand.equals("SAVE") &&
		    		!sCommand.equals("DELETE"));
			break;
			
		// sola visualizzazione, bloccati anche i comandi UPDATE*/SAVE*
		case 1:
		    result = (
		    		!sCommand.startsWith("NEW") &&
		    		!sCommand.startsWith("NUOVO") &&
		    		!sCommand.equals("EDIT") &&
		    		!sCommand.startsWith("UPDATE") &&
		    		!sCommand.startsWith("SAVE") &&
		    		!sCommand.equals("DELETE"));
			break;
			
		// visualizzazione e aggiunta: il salvataggio e' ammesso solo in modalita' nuovo
		case 2:
			// && binds tighter than ||, so UPDATE* and SAVE* pass whenever parent.Mode is 'N'.
			// With Mode 'V', "SAVE_X" is blocked; with Mode 'N' it is allowed.
			result = (
					!sCommand.equals("EDIT") && 
					(!sCommand.startsWith("UPDATE") && 
					 !sCommand.startsWith("SAVE") ||
							parent.Mode == 'N') &&
					!sCommand.equals("DELETE"));
				break;
		
		// tutti i diritti tranne la cancellazione
		case 3:
			result = (!sCommand.equals("DELETE"));
			break;
		}
		return result;
	}
	
	/**
	 * bEdit true means the engine is editing. NEW, EDIT, DELETE, PRINT_TABLE and EXIT are enabled
	 * only in view; UPDATE and CANCEL only in edit.
	 */
	void SetEnabled(boolean bEdit) {
		
		boolean bModEdit = bEdit;
		boolean bModView = !bEdit;
		
		// A sub-engine whose parent engine is in mode 'V' also disables its view commands.
		if (parent.IsSubEngine) {
			char Mode = parent.EngineParent.Mode;
			if (Mode == 'V') bModView = false;
		}
		
		if (!isAllowedCommand()) {
			bModView=false;
			bModEdit=false;	
		}
		
		if (sType.equals("JLabel") || sType.equals("JButton")
				|| sType.equals("JMenuItem")) {
			if (sCommand.equals("NEW")) {
				oCommand.setEnabled(bModView);
				return;
			}
			if (sCommand.equals("EDIT")) {
				oCommand.setEnabled(bModView);
				return;
			}
			if (sCommand.equals("DELETE")) {
				oCommand.setEnabled(bModView);
				return;
			}
			if (sCommand.equals("UPDATE")) {
				oCommand.setEnabled(bModEdit);
				return;
			}
			if (sCommand.equals("CANCEL")) {
				oCommand.setEnabled(bModEdit);
				return;
			}
			if (sCommand.equals("PRINT_TABLE")) {
				oCommand.setEnabled(bModView);
				return;
			}
			if (sCommand.equals("EXIT")) {
				oCommand.setEnabled(bModView);
				return;
			}
			// Any other command takes bEdit as given, so the sub-engine and permission checks do
			// not apply to it.
			oCommand.setEnabled(bEdit);
			return;
		}
	}

	class CommandMouseAdapter implements MouseListener {
		EngineCommand adaptee;

		CommandMouseAdapter(EngineCommand adaptee) {
			this.adaptee = adaptee;
		}

		/**
		 * Only a click runs the command; the other mouse events are ignored.
		 */
		public void mouseClicked(MouseEvent e) {
			Execute();
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
		}

	}

	class CommandActionAdapter implements ActionListener {
		EngineCommand adaptee;

		CommandActionAdapter(EngineCommand adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			Execute();
		}

	}

	class KeyAdapter implements KeyListener {

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
		

		/**
		 * Enter without modifiers runs the command, and Tab without modifiers moves focus forward.
		 * Tab or Enter with only Shift moves focus back. With other modifiers the key is consumed
		 * and nothing else happens.
		 */
		public void keyPressed(KeyEvent e) {
			
			int key = e.getKeyCode();
			int mask = e.getModifiers();
			// 13 = carriage return
			if (key != KeyEvent.VK_TAB && key != KeyEvent.VK_ENTER && key != 13)
				return;
			e.consume();
			if (mask == 0) {
				if (key == KeyEvent.VK_ENTER)
					Execute();
				else
					parent.NextFocus(FocusOrder);
				return;
			}
			if (mask == KeyEvent.SHIFT_MASK) {
				parent.PreviousFocus(FocusOrder);
				return;
			}
		}
	}

	/**
	 * On focus gain, records the focused component on the engine; on focus loss, reports the
	 * command string to the engine's LostFocus handler.
	 */
	class FocusAdapter implements FocusListener {

		public void focusGained(FocusEvent e) {
			parent.setFocusedComponent((Component) e.getSource());
		}

		public void focusLost(FocusEvent e) {
			parent.event.LostFocus(sCommand);
		}
	}

}
