/*
 * Button that shows a hand cursor on hover, but only while its own enabled flag is true. The flag
 * is updated through setEnabled. The button also keeps default bounds, a default font and a
 * minimum permission level beside its Swing state.
 */
package controls;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

public class OtsButton extends JButton {

	private static final long serialVersionUID = 7294355538206757392L;
	private Rectangle defaultBounds;
	private Font defaultFont;
	/**
	 * Defaults to 0. This class only stores the value and never checks it.
	 */
	private Integer minPermissionLevel = 0;
	protected Cursor defaultCursor;
	protected Cursor handCursor;
	/**
	 * Every constructor calls this, so each instance captures its cursors and attaches one hover
	 * listener.
	 */
	private void init(){
		defaultCursor = this.getCursor();
		handCursor = new Cursor(Cursor.HAND_CURSOR);
		this.addMouseListener(new OtsMuseAdapter(this));
	}
	
	public OtsButton(){
		init();
	}
	/**
	 * Starts false and changes only through setEnabled. A freshly built button therefore shows no
	 * hand cursor until setEnabled(true) is called, even though JButton itself starts enabled.
	 */
	protected boolean enabled=false;
	
	public OtsButton(Icon icon) {
		super(icon);
		init();
	}
	public OtsButton(String text){
		super(text);
		init();
	}
	public OtsButton(String text,Icon icon){
		super(text,icon);
		init();
	}
	
	/**
	 * Sets the live bounds and records them as the default in one step.
	 */
	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);
		defaultBounds = bounds;
	}

	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

	public void setMinPermissionLevel(Integer value) {
		this.minPermissionLevel = value;
	}

	public Integer getMinPermissionLevel() {
		return this.minPermissionLevel;
	}
	class OtsMuseAdapter extends MouseAdapter{
		OtsButton parent;
		public OtsMuseAdapter(OtsButton otsButton){
			parent=otsButton;
		}
		@Override
		public void mouseEntered(MouseEvent e) {
			super.mouseEntered(e);
		 if(enabled)
			 parent.setCursor(handCursor);
		}
		@Override
		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);
			 // The default cursor is restored on exit whether or not the button is enabled.
			 parent.setCursor(defaultCursor);
		}
	}
	@Override
	public void setEnabled(boolean b) {
		enabled=b;
		super.setEnabled(b);
	}

	/**
	 * Inverted helper: Disable(true) disables the button.
	 */
	public void Disable(boolean b) {
		this.setEnabled(!b);		
	}

	
}
