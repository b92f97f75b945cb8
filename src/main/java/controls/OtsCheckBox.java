/*
 * Check box that keeps its own enabled flag, default bounds and default font. Rebounds also clears
 * the selection when it repositions the box.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JCheckBox;

public class OtsCheckBox extends JCheckBox{

	private static final long serialVersionUID = 7857126537109558069L;
	private Rectangle defaultBounds;
	private Font defaultFont; 
	
	/**
	 * Repositioning resets the box to unchecked and stores the rectangle as the default bounds.
	 */
	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);
		super.setSelected(false);
		defaultBounds = bounds;
	}
	
	protected boolean enabled=false;
	
	@Override
	public void setEnabled(boolean b) {
		enabled=b;
		super.setEnabled(b);
	}
	

	/**
	 * Disable(true) disables the box; the argument is inverted before setEnabled is called.
	 */
	public void Disable(boolean b) {
		this.setEnabled(!b);		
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


	
}
