/*
 * Plain JMenuBar that also stores a default bounds and font for callers to set and read back.
 * Nothing here reads or applies them itself.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JMenuBar;

public class OtsMenuBar extends JMenuBar
{
	private static final long 	serialVersionUID 	= -1064679127916033399L;	
	private Rectangle	defaultBounds;
	private Font		defaultFont;
	
	public OtsMenuBar(){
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
