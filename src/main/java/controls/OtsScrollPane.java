/*
 * JScrollPane with extra constructors that pass the given view straight to the superclass, plus a
 * stored default bounds and font for callers to set and read back.
 */
package controls;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTree;

public class OtsScrollPane extends JScrollPane
{

	private static final long 	serialVersionUID 	= -5792115689192263898L;	
	private Rectangle				defaultBounds;
	private Font					defaultFont;

	public OtsScrollPane()
	{
		super();
	}
	public OtsScrollPane(Component comp)
	{
		super(comp);
	}
	public OtsScrollPane(JTree Jtree)
	{
		super(Jtree);
		// The tree is explicitly enabled after being wrapped, so it accepts input whatever state
		// it had before.
		Jtree.setEnabled(true);
	}
	public OtsScrollPane(GpsList OtsList)
	{
		super(OtsList);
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
