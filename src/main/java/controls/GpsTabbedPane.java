/*
 * Tabbed pane that carries a default bounds rectangle and a default font alongside its Swing
 * state. Both start as null and are stored by reference only through the setters.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

public class GpsTabbedPane  extends JTabbedPane{

	private static final long serialVersionUID = 8950465762640842930L;
	private Rectangle defaultBounds;
	private Font defaultFont;

	public GpsTabbedPane(){
		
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
