/*
 * JLabel that greys its text when disabled and rescales to the display ratio. autosize scales
 * bounds, preferred size and font from defaults captured on its first call, so repeated calls do
 * not compound.
 */
package controls;

import forms.fMain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GpsLabel extends JLabel {
	private static final long serialVersionUID = 2370142781533332221L;
	private Rectangle defaultBounds;
	private Font defaultFont;
	private Color oldForeGround = null;

	public GpsLabel(String text, Icon icon, int horizontalAlignment) {
		super();
		super.setText(text);
		super.setIcon(icon);
		super.setHorizontalAlignment(horizontalAlignment);
	}

	public GpsLabel() {
		super.setHorizontalAlignment(SwingConstants.LEFT);
	}

	public GpsLabel(String text) {
		super(text);
	}

	public GpsLabel(String text, int horizontalAlignment) {
		super.setText(text);
		super.setHorizontalAlignment(horizontalAlignment);
	}

	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	/**
	 * Sets the bounds and makes them the base for later autosize calls.
	 */
	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);
		this.defaultBounds = bounds;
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

	/**
	 * The foreground captured on the first call is restored on every later enable, so a foreground
	 * set after that first call is replaced by it.
	 */
	public void setEnabled(boolean enabled) {
		if (oldForeGround == null)
			oldForeGround = super.getForeground();
		super.setEnabled(enabled);
		if (enabled) {
			super.setForeground(oldForeGround);
		} else {
			super.setForeground(Color.LIGHT_GRAY);
		}
	}

	/**
	 * Example: ratio 1.25 turns bounds (8, 16, 120, 24) into (10, 20, 150, 30) and a 12-point font
	 * into 15 points. Unlike GpsButton, there is no macOS font factor.
	 */
	public void autosize() {
		double ratio =fMain.frame.DisplayRatio;
		Rectangle r = defaultBounds;
		if (r == null) {
			r = getBounds();
			defaultBounds = r;
		}
		Rectangle rect = new Rectangle((int) (r.x * ratio), (int) (r.y * ratio), (int) (r.width * ratio), (int) (r.height * ratio));
		setBounds(rect);
		this.setPreferredSize(new Dimension(rect.width, rect.height));
		// setFont
		Font f = defaultFont;
		if (f == null) {
			f = getFont();
			defaultFont = f;
		}
		double scalefont = ratio;
		int s = f.getSize();
		int ns = (int) (s * scalefont);
		Font nf = new java.awt.Font(f.getName(), f.getStyle(), ns);
		setFont(nf);

	}
}
