package controls;

import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * A panel that holds unscaled default bounds and font, which callers can use to rescale it.
 */
public class GpsContainer extends GpsPanel {

	private static final long serialVersionUID = 7216791319733626632L;
	protected Rectangle defaultBounds;
	protected Font defaultFont;

	public GpsContainer() {
		super();
	}

	/**
	 * Creates a new <code>JPanel</code> with FlowLayout and the specified buffering strategy. If <code>isDoubleBuffered</code> is true, the
	 * <code>JPanel</code> will use a double buffer.
	 *
	 * @param isDoubleBuffered
	 *            a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
	 */
	public GpsContainer(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	/**
	 * Create a new buffered JPanel with the specified layout manager
	 *
	 * @param layout
	 *            the LayoutManager to use
	 */
	public GpsContainer(LayoutManager layout) {
		super(layout);
	}

	/**
	 * Creates a new <code>JPanel</code> with the specified layout manager and buffering strategy.
	 *
	 * @param layout
	 *            the LayoutManager to use
	 * @param isDoubleBuffered
	 *            a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
	 */
	public GpsContainer(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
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

}
