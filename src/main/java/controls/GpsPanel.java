/*
 * A base panel for application screens that scales itself, its font and its children to the
 * frame's display ratio. autosize compares the ratio read from fMain.frame with the one it last
 * applied. On first use it captures the current bounds and font as unscaled bases, multiplies both
 * by the ratio, and then calls each child's own resizing by exact class name. Beyond layout, it
 * carries per-screen state as public fields: owning frame, opener, operation, ID, parameters,
 * engine call, business logic and dialog. A static helper loads PNG icons from the classpath.
 */
package controls;

import combo.ComboData;

import engine.EngineCallEvent;

import forms.GpsDialog;
import forms.GpsDisplay;
import forms.GpsHeader;
import forms.boTemplate;
import forms.fMain;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import table.TableData;

/*
 * autosize: based on the display ratio, resizes the panel and its children
 */
public class GpsPanel extends JPanel {

	private static final long serialVersionUID = -342791878776744185L;
	public fMain fmain;

	public GpsPanel(fMain parent) {
		super();
		fmain = parent;
		// Takes the frame's default font as this panel's base font, so autosize scales from it
		// rather than from whatever font is current.
		this.defaultFont = parent.getDefaultFont();
	}

	public GpsPanel() {
		super();
	}

	public GpsPanel(String name) {
		super();
		setName(name);
	}

	public GpsPanel(LayoutManager layout) {
		super(layout);
	}

	public GpsPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public GpsPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public void applyResources() {

	}

	public void Activate() {

	}

	public void Reactivate() {

	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String mname) {
		this.moduleName = mname;
	}

	public Boolean getIsBbgImageLoopable() {
		return isBbgImageLoopable;
	}

	public void setIsBbgImageLoopable(Boolean isBbgImageLoopable) {
		this.isBbgImageLoopable = isBbgImageLoopable;
	}

	public void autosize() {
		autosize(false);
	}

	public void autosize(boolean force) {

		// Returns early when the frame's ratio equals the one last applied, unless force is set;
		// because ratio starts at 1.0, a first unforced call at display ratio 1.0 does nothing.
		if (!force && ratio == fMain.frame.DisplayRatio)
			return;
		this.ratio = fMain.frame.DisplayRatio;
		// The base bounds are captured once and reused, so each rescale starts from the unscaled
		// size instead of compounding: a base width of 400 becomes 500 at 1.25 and 600 at 1.5,
		// never 625.
		Rectangle r = this.defaultBounds;
		if (r == null) {
			r = this.getBounds();
			this.defaultBounds = r;
		}
		this.setBounds(new Rectangle((int) (r.x * this.ratio), (int) (r.y * this.ratio), (int) (r.width * this.ratio),
				(int) (r.height * this.ratio)));

		// The base font is captured the same way, so font sizes do not compound across rescales
		// either.
		Font f = this.defaultFont;
		if (f == null) {
			f = this.getFont();
			this.defaultFont = f;
		}
		double scalefont = this.ratio;

		int s = f.getSize();
		// The cast truncates: size 11 at ratio 1.25 gives 13.75, which becomes 13.
		int ns = (int) (s * scalefont);
		Font nf = new Font(f.getName(), f.getStyle(), ns);

		this.setFont(nf);

		for (Component p : this.getComponents()) {

			// Exact canonical names are compared, so a subclass of one of these types has a
			// different name and takes the fallback branch instead of its own autosize.
			String cononical = p.getClass().getCanonicalName();

			// Child panels get the unforced call, so a child whose ratio already matches the frame
			// is left as it is.
			if (cononical.equals("controls.GpsPanel")) {
				((GpsPanel) (p)).autosize();
			} else if (cononical.equals("controls.GpsLabel")) {
				((GpsLabel) (p)).autosize();
			} else if (cononical.equals("controls.OtsSlider")) {
				((OtsSlider) (p)).autosize();
			} else if (cononical.equals("controls.OtsInfoBar")) {
				((OtsInfoBar) (p)).autosize();
			} else if (cononical.equals("controls.GpsButton")) {
				((GpsButton) (p)).autosize();
			} else if (cononical.equals("combo.ComboData")) {
				((ComboData) (p)).autosize();
			} else if (cononical.equals("table.TableData")) {
				((TableData) (p)).autosize();
			} else {
				// The cast requires every child not matched above to be a Container.
				GpsDisplay.AdjustSize((Container) p);
			}

		}

	}

	public void Rebounds(Rectangle bounds) {
		super.setBounds(bounds);

		this.defaultBounds = bounds;

		// The new base bounds are rescaled only if the display ratio changed since the last
		// autosize; otherwise the panel keeps exactly the bounds given.
		autosize();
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

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
	}

	@Override
	public void setBounds(Rectangle r) {
		super.setBounds(r);
	}

	protected Rectangle defaultBounds;

	protected Font defaultFont;

	/**
	 * The ratio last applied by autosize, compared with the frame's ratio to skip repeated work.
	 */
	double ratio = 1.0;

	public static ImageIcon createImageIcon(String path) {
		return createImageIcon(path, null);
	}

	public static ImageIcon createImageIcon(String path, Dimension sizeicon) {
		// The name is resolved under /imgs/png/ on the classpath with ".png" appended, so callers
		// pass a bare file name.
		URL imgURL = GpsPanel.class.getResource("/imgs/png/" + path + ".png");
		if (imgURL != null) {
			ImageIcon icon = new ImageIcon(imgURL);

			if (sizeicon != null) {
				// Scales to exactly the requested width and height, which can change the aspect
				// ratio.
				return new ImageIcon(icon.getImage().getScaledInstance((int) sizeicon.getWidth(),
						(int) sizeicon.getHeight(), java.awt.Image.SCALE_SMOOTH));
			}
			return icon;
		} else {
			fMain.SystemOutPrintln("Couldn't find file: " + path);
			// Callers get null once the miss has been logged and have to handle it.
			return null;
		}
	}

	/**
	 * Shared by every panel; volatile makes a write from one thread visible to the others.
	 */
	public static volatile GpsHeader currentTitleBar;

	public JPanel opener;

	public int Operation = 0;

	public java.lang.Integer ID = null;

	public Hashtable Parameters = null;

	public EngineCallEvent call = null;

	private Boolean isBbgImageLoopable = true;

	private String moduleName = "";

	public boTemplate boLogic;

	/**
	 * Logs the code and character of each pressed key, and ignores key releases and typed
	 * characters.
	 */
	public class OtsKeyAdapter implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {
			fMain.SystemOutPrintln("Keycode= " + e.getKeyCode() + ", KeyChar=" + e.getKeyChar());
		}

		@Override
		public void keyReleased(KeyEvent e) {

		}

		@Override
		public void keyTyped(KeyEvent e) {

		}

	}

	public Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);

	public Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	public GpsDialog dialog;
}
