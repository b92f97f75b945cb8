/*
 * A JToggleButton that only adds storage for a default bounds rectangle and font; nothing in this
 * class reads them, so any scaling from them is left to callers.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JToggleButton;

public class OtsToggleButton  extends JToggleButton 
{

	private static final long serialVersionUID = -7540118064220321110L;
	private java.awt.Rectangle defaultBounds;
	private java.awt.Font      defaultFont;

	public void setDefaultBounds(java.awt.Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public java.awt.Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(java.awt.Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public java.awt.Font getDefaultFont() {
		return defaultFont;
	}

}
