/*
 * A JSlider whose mouse clicks jump the value straight to the clicked point instead of stepping
 * toward it, and which can rescale its bounds and font to the application-wide display ratio.
 * autosize keeps the first bounds and font it sees, or ones set through setDefaultBounds and
 * setDefaultFont, and always scales from those, so repeated calls do not compound. The font is
 * held in a field and pushed to every label in the label table, so scaled text reaches the tick
 * labels too.
 */
package controls;

import forms.fMain;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Dictionary;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public class OtsSlider extends JSlider 
{

	private static final long serialVersionUID = -3409519293932420471L;
	private java.awt.Rectangle defaultBounds;
	private java.awt.Font      defaultFont;
	protected   Font           font;
	/**
	 * Ratio last applied by autosize; because it starts at 1.0, a display ratio of 1.0 is treated
	 * as already applied and leaves the slider untouched.
	 */
	double                     ratio = 1.;

	public OtsSlider(int orientation, int min, int max, int value)
	{
		super(orientation, min, max, value);

		// Every mouse listener the UI delegate installed is removed before the replacement track
		// listener is added; mouse motion listeners are left in place.
		MouseListener[] toRemove = this.getMouseListeners();
		for (MouseListener listener : toRemove) {
			this.removeMouseListener(listener);
		}

		// a click sets the value directly instead of scrolling towards it
		final BasicSliderUI ui = (BasicSliderUI) this.getUI();
		BasicSliderUI.TrackListener tl = ui.new TrackListener() 
		{
			public void mouseClicked(MouseEvent e) 
			{
				Point p = e.getPoint();
				int value = ui.valueForYPosition(p.y);
				setValue(value);
			}

			public boolean shouldScroll(int dir) {
				return false;
			}
		};

		super.addMouseListener(tl);
	}

	public void autosize()
	{
		if ( ratio == fMain.frame.DisplayRatio ) return;
		ratio = fMain.frame.DisplayRatio;
		Rectangle r = defaultBounds;
		if ( r == null )
		{
			r = this.getBounds();
			defaultBounds = r;
		}
        // Scales from the stored default, not the current bounds: a default width of 200 at ratio
        // 1.5 gives 300, and the int casts truncate toward zero.
        r = new Rectangle((int)(r.x*ratio), (int)(r.y*ratio), (int)(r.width*ratio), (int)(r.height*ratio));
        this.setBounds(r);
        Font f = defaultFont;
        if ( f == null )
        {
        	f = this.getFont();
        	defaultFont = f;
        }
        double scalefont = ratio;
        if ( fMain.MACOS ) 
        	scalefont*=0.90d;
	    int s = f.getSize();
	    // Example: size 12 at ratio 1.5 gives 18; on macOS the factor becomes 1.35, so 12 gives
	    // 16.2, truncated to 16.
	    int ns = (int)(s*scalefont);
	    Font nf = new Font(f.getName(), f.getStyle(), (int)ns);
	    this.setFont(nf);
	}

	public void setDefaultBounds(java.awt.Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public java.awt.Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(java.awt.Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public java.awt.Font getDefaultFont() {
		return defaultFont;
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
	}

	public void setBounds( java.awt.Rectangle r )
	{
		super.setBounds(r);
	}
	
    public Font getFont() 
    {
        if (font == null) 
            font = super.getFont();
        return font;
    }
    
    public void setFont (java.awt.Font font) 
    {
        this.font = font;
        Dictionary labelTable = this.getLabelTable();
        if ( labelTable != null )
        { 
            Enumeration labels = labelTable.elements();
            while (labels.hasMoreElements()) 
            {
                JComponent component = (JComponent) labels.nextElement();
                component.setFont(font);
            }
        }
        super.setFont(this.font);
    }

}
