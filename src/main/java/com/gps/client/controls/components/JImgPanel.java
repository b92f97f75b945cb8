package com.gps.client.controls.components;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Pannello per immagini. Come gli altri controlli conserva posizione e carattere di partenza,
 * da cui GpsDisplay ricalcola le dimensioni quando la finestra cambia scala.
 */
public class JImgPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. The starting bounds and font are kept apart from the current ones, which
	 * change with scaling.
	 */
	private Rectangle defaultBounds;
	private Font defaultFont;

	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}
}
