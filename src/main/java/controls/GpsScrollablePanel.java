/*
 * A scrollable screen that lays out a list of graphic buttons in a grid four per row. Buttons are
 * collected with addButton, and setRowAndGap fixes the panel's size from a width, row height, row
 * count and gap. setPanelReBounds then places and adds each button and applies that size. The
 * Scrollable methods stretch the panel to fill a larger viewport and scroll by fractions of the
 * visible area. autosize scales the panel and its button children by the display ratio on every
 * call.
 */
package controls;

import forms.fMain;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class GpsScrollablePanel extends GpsPanel implements Scrollable {

	private static final long serialVersionUID = 6981440307300911950L;
	/**
	 * The last size given to setDimension, which also becomes the preferred size read by the
	 * Scrollable methods.
	 */
	protected java.awt.Dimension dimension;

	protected List<GpsButtonGraphics> buttons;

	int rows = 0;
	int gaph = 0;
	int gap = 0;
	int swidth = 0;
	int sheight = 0;

	/**
	 * Every grid cell uses this fixed button size, and autosize does not change it.
	 */
	Dimension dbutton = new Dimension(188, 140);

	public GpsScrollablePanel() {
		super();
		this.init();
	}

	public GpsScrollablePanel(String name) {
		super();
		this.setName(name);
		this.init();
	}

	protected void init() {
		this.buttons = new ArrayList<GpsButtonGraphics>();
	}

	public void addButton(GpsButtonGraphics button) {
		this.buttons.add(button);
	}

	public void setRowAndGap(int swidth, int sheight, int rows, int gap) {

		this.rows = rows;
		this.gaph = rows - 1;
		this.gap = gap;
		this.sheight = sheight;
		this.swidth = swidth;

		// Height is rows times the row height plus one gap between each pair of rows: 3 rows of
		// 150 with gap 10 give 450 + 20 = 470; with rows 0, gaph is -1 and the height comes out as
		// -gap.
		setDimension(new Dimension(swidth, sheight * rows + gap * gaph));

	}

	public void setDimension(Dimension dimension) {
		super.setPreferredSize(dimension);
		// Sets both the preferred size, which a viewport reads, and the current size.
		super.setSize(dimension);
		this.dimension = dimension;
	}

	public Dimension getDimension() {
		return this.dimension;
	}

	// lays the buttons out four per row
	public void setPanelReBounds() {

		// With 10 buttons, nrows is 2 and resto is 2, so two full rows are followed by a partial
		// row of two.
		int nbutt = this.buttons.size();
		int nrows = nbutt / 4;
		int resto = nbutt - nrows * 4;

		int vposition = 0;
		int hposition = 0;
		int x = 0;
		int y = 0;
		int i = 0;
		GpsButtonGraphics button;
		Rectangle rbounds;
		for (int r = 0; r < nrows; r++) {
			hposition = 0;
			for (int c = 0; c < 4 && i < nbutt; c++) {
				button = this.buttons.get(i++);
				button.setSize(dbutton);

				rbounds = new Rectangle(hposition, vposition, dbutton.width, dbutton.height);

				button.setBounds(rbounds);
				this.add(button, null);

				x = rbounds.x;
				y = rbounds.y;
				// Each next column starts one button width plus gap to the right, so x runs 0,
				// 188+gap, 2*(188+gap), 3*(188+gap).
				hposition = x + dbutton.width + gap;
			}

			// The next row starts one button height plus gap below the row just placed, and the
			// partial row below uses this value.
			vposition = y + dbutton.height + gap;
			if (i >= nbutt) {
				break;
			}
		}

		if (resto > 0) {

			hposition = 0;
			for (int c = 0; c < 4 && i < nbutt; c++) {
				button = this.buttons.get(i++);
				button.setSize(dbutton);

				rbounds = new Rectangle(hposition, vposition, dbutton.width, dbutton.height);

				button.setBounds(rbounds);
				this.add(button, null);

				x = rbounds.x;
				y = rbounds.y;
				hposition = x + dbutton.width + gap;
			}

		}

		// The final size comes from setRowAndGap, not from the button count, so setRowAndGap has
		// to run first; otherwise swidth, sheight, rows and gap are all 0 and the panel becomes
		// 0x0.
		this.setBounds(new Rectangle(0, 0, swidth, sheight * rows + gap * gaph));
	}

	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);

		// Records new base bounds without rescaling, and the next autosize scales from them.
		this.defaultBounds = bounds;
	}

	@Override
	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	@Override
	public Rectangle getDefaultBounds() {
		return this.defaultBounds;
	}

	@Override
	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	@Override
	public Font getDefaultFont() {
		return this.defaultFont;
	}

	@Override
	public void autosize() {
		// Unlike GpsPanel.autosize, there is no ratio check or force flag, the inherited ratio
		// field is not updated and the font is left alone, so every call rescales from the base
		// bounds.
		double ratio = fMain.frame.DisplayRatio;
		Rectangle r = this.defaultBounds;
		if (r == null) {
			r = this.getBounds();
			this.defaultBounds = r;
		}
		this.setBounds(new Rectangle((int) (r.x * ratio), (int) (r.y * ratio), (int) (r.width * ratio),
				(int) (r.height * ratio)));

		int cc = this.getComponentCount();
		for (int i = 0; i < cc; i++) {
			Component ci = this.getComponent(i);

			// Only GpsButtonGraphics children are rescaled, and any other component keeps its
			// size.
			if (ci instanceof GpsButtonGraphics) {
				((GpsButtonGraphics) ci).autosize();
			}

		}

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r);
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		Dimension preferredSize = this.getPreferredSize();
		if (this.getParent() instanceof JViewport) {
			// Adds the vertical scrollbar's width so the bar does not cover content; this needs
			// the viewport's parent to be a JScrollPane.
			preferredSize.width += ((JScrollPane) (this.getParent().getParent())).getVerticalScrollBar()
					.getPreferredSize().width;
		}
		return preferredSize;
	}

	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A block is 90% of the visible extent and at least 1, so a 500-pixel-high view scrolls
		// 450 pixels per block.
		return orientation == SwingConstants.HORIZONTAL ? Math.max(visibleRect.width * 9 / 10, 1)
				: Math.max(visibleRect.height * 9 / 10, 1);
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		if (this.getParent() instanceof JViewport) {
			JViewport viewport = (JViewport) this.getParent();
			// While the preferred height is below the viewport's height, the panel stretches to
			// fill it and there is no vertical scrolling; taller panels keep their preferred
			// height and scroll.
			if (this.getPreferredSize().height < viewport.getHeight()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		if (this.getParent() instanceof JViewport) {
			JViewport viewport = (JViewport) this.getParent();
			// Width follows the same rule as height: narrower panels stretch to the viewport and
			// wider ones scroll.
			if (this.getPreferredSize().width < viewport.getWidth()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// A unit is one tenth of the visible extent and at least 1, so 500 visible pixels give 50
		// and anything under 20 gives 1.
		return orientation == SwingConstants.HORIZONTAL ? Math.max(visibleRect.width / 10, 1)
				: Math.max(visibleRect.height / 10, 1);
	}

}
