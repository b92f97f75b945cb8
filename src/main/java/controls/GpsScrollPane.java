/*
 * A scroll pane that swaps whole screens in and out of its viewport and keeps each one scaled to
 * the current display ratio. switchViewportView installs a new viewport for the given panel and
 * picks the vertical scrollbar policy from the panel's height. It autosizes the panel only when
 * the ratio that panel was last scaled for differs from the frame's. refreshCurrent repeats that
 * switch for the active panel and then revalidates and repaints.
 */
package controls;

import forms.fMain;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class GpsScrollPane extends JScrollPane {

	private static final long serialVersionUID = 2822641372254683246L;

	private double oldRatio = 1;
	/**
	 * Weak keys let panels that are no longer referenced elsewhere drop out of the map together
	 * with their recorded ratio.
	 */
	private final Map<GpsScrollablePanel, Double> panelRatios = new WeakHashMap<GpsScrollablePanel, Double>();
	GpsPanel panel;

	public GpsScrollPane() {
		super();
	}

	public GpsScrollPane(java.awt.Component view) {
		super(view);
	}

	public void switchViewportView(Component view) {
		if (view == null) {
			return;
		}
		// A view that is not a GpsScrollablePanel makes this cast throw ClassCastException.
		GpsScrollablePanel panel = (GpsScrollablePanel) view;
		// A new viewport is created on every switch, including a refresh of the same panel.
		JViewport viewport = new JViewport();
		viewport.setView(view);
		super.setViewport(viewport);

		this.activepanel = panel;
		// The unscaled default bounds, when set, decide the scrollbar policy, so the choice does
		// not depend on the current scale.
		Rectangle pbounds = panel.getDefaultBounds();
		if (pbounds == null) {
			pbounds = panel.getBounds();
		}

		// Panels up to 450 pixels tall never show a vertical bar, and taller ones always do.
		if (pbounds.height <= 450) {
			super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		} else {
			super.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}

		// Rescales the new panel only when the display ratio changed since this panel was last
		// scaled.
		Double panelRatio = this.panelRatios.get(panel);
		// A panel with no entry counts as scaled for 1, so at display ratio 1 a newly shown panel
		// is not autosized.
		if ((panelRatio == null ? 1d : panelRatio.doubleValue()) != fMain.frame.DisplayRatio) {
			this.activepanel.autosize();
			this.panelRatios.put(panel, Double.valueOf(fMain.frame.DisplayRatio));
			this.oldRatio = fMain.frame.DisplayRatio;
		}
	}

	public void refreshCurrent() {
		this.switchViewportView(this.activepanel);
		this.revalidate();
		this.repaint();
	}

	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);

		this.defaultBounds = bounds;
	}

	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds() {
		return this.defaultBounds;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return this.defaultFont;
	}

	protected Rectangle defaultBounds;
	protected Font defaultFont;

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r);
	}

	GpsScrollablePanel activepanel;
}
