/*
 * Holds an ImageIcon with rendering hints and an Image scaling flag. setPreferredSize replaces the
 * held image with a scaled copy, so size queries and getImage report the latest copy, and each
 * rescale starts from the previous copy.
 */
package controls;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class GIcon {
	public static final long serialVersionUID = -1488161276934649008L;

	private RenderingHints rhimg = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	private ImageIcon image;
	/**
	 * Scaling hint for getScaledInstance: 0 (Image.SCALE_DEFAULT) until setAutosize runs, and read
	 * at the moment setPreferredSize is called.
	 */
	private int autosize;

	public GIcon(ImageIcon img) {
		image = img;
	}

	public RenderingHints getRhimg() {
		return rhimg;
	}

	public void setRhimg(RenderingHints rhimg) {
		this.rhimg = rhimg;
	}

	public int getIconWidth() {
		return image.getIconWidth();
	}

	public int getIconHeight() {
		return image.getIconHeight();
	}

	public void setAntiAlias(boolean b) {
		rhimg = b ? new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON) : new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public void setAutosize(int autosize) {
		this.autosize = autosize;
	}

	public Dimension getPreferredSize() {
		return new Dimension(this.getIconWidth(), this.getIconHeight());
	}

	public void setPreferredSize(Dimension newSizeicon) {
		image = new ImageIcon(image.getImage().getScaledInstance(newSizeicon.width, newSizeicon.height, autosize));
	}

	public Icon getImage() {
		return image;
	}

	public Image getBaseImage() {
		return image.getImage();
	}

}
