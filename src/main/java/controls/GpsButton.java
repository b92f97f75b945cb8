/*
 * JButton that shows a hand cursor while hovered, loads icons by name from PNG resources under
 * /imgs/png/, and rescales its bounds, font and icon by the global display ratio. autosize saves
 * bounds, font and icon size on its first run and scales from those saved values, so repeated
 * calls after a ratio change do not compound. setDefaultBounds and setDefaultFont replace those
 * bases.
 */
package controls;

import forms.fMain;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class GpsButton extends JButton {
	private static final long serialVersionUID = 2245164059894196389L;
	protected Rectangle defaultBounds;
	protected Dimension defaultIconSize;
	protected Font defaultFont;
	/**
	 * Captured in init before any change, and restored when the mouse leaves.
	 */
	public Cursor defaultCursor;
	public Cursor handCursor;
	/**
	 * Set by setEnabled together with the component's own enabled state.
	 */
	public boolean enabled = false;
	/**
	 * Palette index read by GpsButtonGraphics; Disable(true) sets it to -1.
	 */
	protected int colorindex;
	protected GIcon sicon;

	public GpsButton() {
		super();
		this.init();
	}

	public GpsButton(Icon icon) {
		super(icon);
		this.init();
	}

	public GpsButton(java.lang.String text) {
		super(text);
		this.init();
	}

	public GpsButton(java.lang.String text, Icon icon) {
		super(text, icon);
		this.init();
	}

	private void init() {
		defaultCursor = this.getCursor();
		handCursor = new Cursor(Cursor.HAND_CURSOR);
		super.addMouseListener(new GpsMuseAdapter(this));

	}

	/**
	 * Loads the named PNG, scales it to sizeicon, and shows it bare, with no border, fill or
	 * opaque background. The first scaling runs before setAutosize here, so it uses whatever flag
	 * GIcon held at that moment.
	 */
	public void setIcon(String fileIcon, Dimension sizeicon) {
		ImageIcon img = getGpsIcon(fileIcon);
		sicon = new GIcon(img);
		sicon.setPreferredSize(sizeicon);
		sicon.setAutosize(Image.SCALE_AREA_AVERAGING);
		RenderingHints hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		sicon.setRhimg(hints);
		super.setIcon(sicon.getImage());
		super.setOpaque(false);
		super.setContentAreaFilled(false);
		super.setBorderPainted(false);

	}

	public void setIcon(GIcon icon) {
		this.sicon = icon;
		super.setIcon(sicon.getImage());
	}

	public static ImageIcon getGpsIcon(String fileIcon) {
		ImageIcon icon = new ImageIcon(GpsButton.class.getResource("/imgs/png/" + fileIcon + ".png"));
		return icon;
	}

	/**
	 * Needs an icon set through setIcon first, because the icon size is read from sicon. Example:
	 * ratio 1.5 turns bounds (10, 20, 100, 30) into (15, 30, 150, 45) and a 12-point font into 18
	 * points. On macOS the font factor is 1.35, giving 16.
	 */
	public void autosize() {
		double ratio = fMain.frame.DisplayRatio;
		Rectangle r = defaultBounds;
		if (r == null) {
			r = this.getBounds();
			defaultBounds = r;
		}
		this.setBounds(new Rectangle((int) (r.x * ratio), (int) (r.y * ratio), (int) (r.width * ratio), (int) (r.height * ratio)));
		// setFont
		Font f = defaultFont;
		if (f == null) {
			f = this.getFont();
			defaultFont = f;
		}

		double scalefont = ratio;
		if (fMain.MACOS)
			scalefont = ratio * 0.90;

		int s = f.getSize();
		int ns = (int) (s * scalefont);

		Font nf = new Font(f.getName(), f.getStyle(), ns);
		this.setFont(nf);

		Dimension i = defaultIconSize;
		if (i == null) {
			i = new Dimension(sicon.getIconWidth(), sicon.getIconHeight());
			defaultIconSize = i;
		}

		// The wrapper replaces its image with a scaled copy; the button gets the copy only where
		// it shows the wrapper's image (GpsButtonGraphics paints the icon itself).
		Icon vecchia = sicon.getImage();
		sicon.setPreferredSize(new Dimension((int) (i.width * ratio), (int) (i.height * ratio)));
		if (getIcon() == vecchia)
			super.setIcon(sicon.getImage());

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

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	public void setBounds(Rectangle r) {
		super.setBounds(r);
	}

	@Override
	public void setEnabled(boolean b) {
		this.enabled = b;
		super.setEnabled(b);
	}

	/**
	 * Disable(true) also sets colorindex to -1, so GpsButtonGraphics paints its circle light grey.
	 * Disable(false) re-enables the button but leaves colorindex as it is.
	 */
	public void Disable(boolean b) {
		if (b)
			this.colorindex = -1;
		this.setEnabled(!b);
	}

	class GpsMuseAdapter extends MouseAdapter {
		GpsButton parent;

		public GpsMuseAdapter(GpsButton gpsButton) {
			parent = gpsButton;
		}

		/**
		 * Invoked when the mouse enters a component.
		 */
		@Override
		public void mouseEntered(MouseEvent e) {
			super.mouseEntered(e);
			parent.setCursor(parent.handCursor);
		}
		
		/**
		 * Invoked when the mouse exits a component.
		 */
		@Override
		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);
			parent.setCursor(parent.defaultCursor);
		}
	}
}
