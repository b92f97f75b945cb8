/*
 * Plain JMenuItem that also stores a default bounds and font, which callers can set and read back.
 * Nothing here reads or applies them itself.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JMenuItem;

public class OtsMenuItem extends JMenuItem
{
	private static final long 	serialVersionUID 	= -3047086136990586929L;	
	private Rectangle			defaultBounds;
	private Font				defaultFont;
	
	public OtsMenuItem(){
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
