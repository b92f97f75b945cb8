/*
 * Button drawn as a fixed 185 × 140 tile. After the standard button paint, it draws a filled
 * circle sized by the display ratio and coloured from colors by colorindex (light grey at -1),
 * then the icon centred at its GIcon size, then its own text in bold 13-point Arial near the
 * bottom. setText and the three-argument setIcon keep text and icon only in fields read by paint.
 */
package controls;

import forms.fMain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class GpsButtonGraphics extends GpsButton {
	private static final long serialVersionUID = -4582678986902672453L;

	public Dimension dimension;
	String text;

	public GpsButtonGraphics() {
		super();
		this.init();
	}

	public GpsButtonGraphics(Icon icon) {
		super(icon);
		this.init();
	}

	public GpsButtonGraphics(java.lang.String text) {
		super(text);
		this.init();
	}

	public GpsButtonGraphics(java.lang.String text, Icon icon) {
		super(text, icon);
		this.init();
	}

	private void init() {
		if (this.text == null)
			this.text = "";
		// Minimum, preferred, maximum and current size are all pinned, so every size query reports
		// the tile size.
		this.setDimension(new Dimension(185, 140));
		this.setBounds(new Rectangle(0, 0, 185, 140));
	}

	public void setDimension(Dimension dimension) {
		super.setMinimumSize(dimension);
		super.setPreferredSize(dimension);
		super.setMaximumSize(dimension);
		super.setSize(dimension);
		this.dimension = dimension;
	}

	public static final String colors[] = { "#6d33e0", "#ec3642", "#d66231", "#C6B17F", "#FF9F40", "#9F4040", "#406F9F", "#409F6F" };

	/**
	 * Needs sicon set beforehand, because its image is read first. colorindex must be -1 or a
	 * valid index into colors.
	 */
	public void paint(Graphics g) {
		Image icon = sicon.getBaseImage();
		super.paint(g);
		int bheight = this.getHeight();
		int bwidth = this.getWidth();
		Graphics2D g2 = (Graphics2D) g;
		if (icon != null) {
			RenderingHints rhimg = sicon.getRhimg();
			g2.setRenderingHints(rhimg);
			int heightOval = (int) (80d * fMain.frame.DisplayRatio);
			// With height 140, width 185 and ratio 1, the circle has diameter 80 and its top-left
			// corner at (52, 30).
			int y = ((bheight - heightOval) / 2);
			int x = ((bwidth - heightOval) / 2);

			Dimension sizeicon = sicon.getPreferredSize();
			int icy = ((bheight - sizeicon.height) / 2);
			int icx = ((bwidth - sizeicon.width) / 2);

			if (colorindex == -1)
				g2.setColor(Color.lightGray);
			else
				g2.setColor(Color.decode(colors[colorindex]));
			g2.drawOval(x, y, heightOval, heightOval);
			g2.fillOval(x, y, heightOval, heightOval);

			g2.drawImage(icon, icx, icy, sizeicon.width, sizeicon.height, null);

		}
		if (text != null) {
			RenderingHints rhtext = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHints(rhtext);
			g2.setColor(Color.decode("#416f9f"));
			Font font = new Font("Arial", Font.BOLD, 13);
			FontMetrics metrics = g2.getFontMetrics(font);
			int hgt = metrics.getHeight() + 2;
			int wdt = metrics.stringWidth(text) + 2;
			int tx = ((bwidth - wdt) / 2);
			// ty is the text baseline. With a 140-pixel height and a font height of 15, hgt is 17
			// and the baseline sits at 126.
			int ty = bheight - hgt + 3;
			g2.setFont(font);
			g2.drawString(text, tx, ty);
		}
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTesto() {
		return text;
	}

	public void setIcon(String fileIcon, Dimension sizeicon, int colorindex) {
		sicon = new GIcon(getGpsIcon(fileIcon));
		sicon.setPreferredSize(sizeicon);
		sicon.setAutosize(Image.SCALE_SMOOTH);
		sicon.setAntiAlias(true);

		this.colorindex = colorindex;
	}

	/**
	 * Moves the tile and records the new bounds as the base that autosize scales from.
	 */
	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);
		this.defaultBounds = bounds;
	}

}
