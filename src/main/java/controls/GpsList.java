/*
 * A JList that carries two extra values, a Rectangle and a Font, which its setters store and its
 * getters return without applying them to the list.
 */
package controls;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JList;

/**
 * JList that keeps its unscaled bounds and font for GpsDisplay.
 */
public class GpsList extends JList
{
	private static final long serialVersionUID = -2301734473186512339L;
	/**
	 * Null until setDefaultBounds is called; setting it neither moves nor resizes the list.
	 */
	private Rectangle defaultBounds;
	private Font defaultFont;

	public GpsList()
	{
		super();
	}

	public void setDefaultBounds(Rectangle defaultBounds)
	{
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds()
	{
		return defaultBounds;
	}

	public void setDefaultFont(Font defaultFont)
	{
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont()
	{
		return defaultFont;
	}
}
