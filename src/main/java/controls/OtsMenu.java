/*
 * Plain JMenu that also stores a default bounds and font, which callers can set and read back.
 * Nothing here reads or applies them itself.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JMenu;

public class OtsMenu extends JMenu
{
	private static final long 	serialVersionUID 	= 8925302276853354138L;	
	private Rectangle	defaultBounds;
	private Font		defaultFont;
	
	public OtsMenu(){
		super();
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
