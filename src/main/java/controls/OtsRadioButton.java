/*
 * Plain JRadioButton that also stores a default bounds and font for callers to set and read back.
 * Nothing here reads or applies them itself.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JRadioButton;

public class OtsRadioButton extends JRadioButton
{
	private static final long 	serialVersionUID 	= 1988191596574930098L;	
	private Rectangle	defaultBounds;
	private Font		defaultFont;
	
	public OtsRadioButton(){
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
