/*
 * Scales a Swing form to the screen by resizing and re-fonting its components against the main
 * frame's display ratio. GetDisplayResolution fits an 800:620 area to the usable desktop, and
 * GetDisplayRatio turns a width and height into a scale against that same base size. AdjustSize
 * and AdjustSizeNoContainer walk a container's children and hand each one to AdjustComponentSize.
 * That method picks a branch by the component's exact class name: some types size themselves
 * through autosize, and the rest have their first-seen bounds and font stored on them and then
 * multiplied by the ratio. Containers are then recursed into, so a whole component tree is handled
 * depth first.
 */
package forms;

import com.gps.client.controls.components.JImgPanel;

import combo.ComboData;

import controls.GpsButton;
import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsList;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsScrollPane;
import controls.GpsScrollablePanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCF;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsEnum;
import controls.OtsInfoBar;
import controls.OtsMenu;
import controls.OtsMenuBar;
import controls.OtsMenuItem;
import controls.OtsPI;
import controls.OtsPassword;
import controls.OtsRadioButton;
import controls.OtsScrollPane;
import controls.OtsSlider;
import controls.OtsTime;
import controls.OtsToggleButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import table.PrinterButtonPanel;
import table.TableComplete;
import table.TableData;
import table.TableEditable;

public class GpsDisplay {

	/**
	 * Scales against the longer side: a landscape size divides the width by 800 and any other
	 * divides the height by 620, so 1600x900 gives 2.0 and 620x800 gives about 1.29. A square size
	 * takes the height branch, and a zero on the chosen side returns 0.
	 */
	public static double GetDisplayRatio(int w, int h) {
		double r = 0;
		if (w > h)
			r = w / 800.0;
		else
			r = h / 620.0;
		return r;

	}

	/**
	 * Returns {width, height} of an 800:620-proportioned area, keeping the shorter side of the
	 * desktop and deriving the other side from it.
	 */
	public static int[] GetDisplayResolution() {
		int[] dp = new int[2];
		GraphicsEnvironment env = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		// The maximum window bounds cover the usable desktop, which excludes taskbars and similar
		// insets, rather than the full screen size.
		Rectangle dev = env.getMaximumWindowBounds();
		// Height over width of the 800x620 base size, 0.775.
		double r = 620.0 / 800;
		int height = dev.height;
		int width = dev.width;
		// On a landscape desktop the width is recomputed from the height: 1920x1040 gives
		// (int)(1040 / 0.775) = 1341, so {1341, 1040} is returned. Otherwise the height is derived
		// from the width in the same way.
		if (width > height) {
			width = (int) (height / r);
		} else {
			height = (int) (width / r);
		}
		dp[0] = width;
		dp[1] = height;
		return dp;
	}

	/**
	 * Resizes one component and, if it is a container, all its descendants. The branch is chosen
	 * by exact canonical class name, so a subclass of a listed type matches only through the
	 * direct-superclass check at the end. A class with no canonical name, such as an anonymous
	 * one, makes the first equals call throw. The catch swallows that, so its bounds and font stay
	 * unchanged, but its children are still visited.
	 */
	private static void AdjustComponentSize(Component c) {
		if (c == null)
			return;
		// The scale stays 1 until the main frame exists, so early calls still record defaults but
		// set the same bounds and font again.
		double r = 1;
		if (fMain.frame != null)
			r = fMain.frame.DisplayRatio;
		Rectangle rec = null;
		Font f = null;
		try {
			// These types size themselves through autosize and return at once, so neither the font
			// scaling nor the recursion into children further down runs for them here.
			if (c.getClass().getCanonicalName().equals(
					"controls.GpsButtonGraphics")
					|| c.getClass().getCanonicalName().equals(
							"controls.GpsToggleButton")
					|| c.getClass().getCanonicalName().equals(
							"controls.GpsButton")) {
				((GpsButton) c).autosize();
				return;

			} else if (c.getClass().getCanonicalName().equals(
					"combo.ComboData")) {
				((ComboData) c).autosize();
				return;
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsInfoBar")) {
				((OtsInfoBar) c).autosize();
				return;
			} else if (c.getClass().getCanonicalName().equals(
					"table.TableData")) {
				((TableData) c).autosize();
				return;
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsSlider")) {
				((OtsSlider) c).autosize();
				return;

			} else if (c.getClass().getCanonicalName().equals(
					"forms.GpsPanel")
					|| c.getClass().getCanonicalName().equals(
							"controls.GpsPanel")
					|| c.getClass().getCanonicalName().equals(
							"controls.GpsContainer")
					|| c.getClass().getCanonicalName().equals(
							"controls.GpsTitlebar")
					|| c.getClass().getCanonicalName().equals(
							"forms.fRicercaPratiche")) {
				((GpsPanel) c).autosize();
				return;
			} else if (c.getClass().getCanonicalName().equals(
					"forms.fMenuPrincipaleNew")) {
				((fMenuPrincipaleNew) c).autosize();
				return;
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsButton")) {
				// On the first visit the component's current bounds and font are stored as its
				// defaults. Later visits reuse the stored values, so every call scales from the
				// same original size instead of compounding earlier scaling. Each of the following
				// branches repeats this pattern for its own type.
				rec = ((OtsButton) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsButton) c).setDefaultBounds(rec);
				}
				f = ((OtsButton) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsButton) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsLabel")
					|| c.getClass().getCanonicalName().equals(
							"controls.GpsLabel")) {
				rec = ((GpsLabel) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsLabel) c).setDefaultBounds(rec);
				}
				f = ((GpsLabel) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsLabel) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsMenuBar")) {
				rec = ((OtsMenuBar) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsMenuBar) c).setDefaultBounds(rec);
				}
				f = ((OtsMenuBar) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsMenuBar) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsMenu")) {
				rec = ((OtsMenu) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsMenu) c).setDefaultBounds(rec);
				}
				f = ((OtsMenu) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsMenu) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsMenuItem")) {
				rec = ((OtsMenuItem) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsMenuItem) c).setDefaultBounds(rec);
				}
				f = ((OtsMenuItem) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsMenuItem) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"com.gps.client.controls.components.JImgPanel")) {
				rec = ((JImgPanel) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((JImgPanel) c).setDefaultBounds(rec);
				}
				f = ((JImgPanel) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((JImgPanel) c).setDefaultFont(f);
				}

			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsText")) {
				rec = ((GpsText) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsText) c).setDefaultBounds(rec);
				}
				f = ((GpsText) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsText) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsNumber")) {
				rec = ((GpsNumber) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsNumber) c).setDefaultBounds(rec);
				}
				f = ((GpsNumber) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsNumber) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsDate")) {
				rec = ((GpsDate) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsDate) c).setDefaultBounds(rec);
				}
				f = ((GpsDate) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsDate) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsTabbedPane")) {
				rec = ((GpsTabbedPane) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsTabbedPane) c).setDefaultBounds(rec);
				}
				f = ((GpsTabbedPane) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsTabbedPane) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"forms.GpsHeader")) {
				rec = ((GpsHeader) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsHeader) c).setDefaultBounds(rec);
				}
				f = ((GpsHeader) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsHeader) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"forms.fBarcheTitleBar")) {
				// non cambiare le dimensioni del panello
				// il figlio provvedera' a far cio
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsScrollPane")) {
				rec = ((OtsScrollPane) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsScrollPane) c).setDefaultBounds(rec);
				}
				f = ((OtsScrollPane) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsScrollPane) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsScrollPane")) {
				rec = ((GpsScrollPane) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsScrollPane) c).setDefaultBounds(rec);
				}
				f = ((GpsScrollPane) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsScrollPane) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"table.PrinterButtonPanel")) {
				rec = ((PrinterButtonPanel) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((PrinterButtonPanel) c).setDefaultBounds(rec);
				}
				f = ((PrinterButtonPanel) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((PrinterButtonPanel) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"table.TableEditable")) {
				rec = ((TableEditable) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((TableEditable) c).setDefaultBounds(rec);
				}
				f = ((TableEditable) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((TableEditable) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsCode")) {
				rec = ((OtsCode) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsCode) c).setDefaultBounds(rec);
				}
				f = ((OtsCode) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsCode) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsEnum")) {
				rec = ((OtsEnum) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsEnum) c).setDefaultBounds(rec);
				}
				f = ((OtsEnum) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsEnum) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsList")) {
				rec = ((GpsList) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsList) c).setDefaultBounds(rec);
				}
				f = ((GpsList) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsList) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsRadioButton")) {
				rec = ((OtsRadioButton) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsRadioButton) c).setDefaultBounds(rec);
				}
				f = ((OtsRadioButton) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsRadioButton) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsCheckBox")) {
				rec = ((OtsCheckBox) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsCheckBox) c).setDefaultBounds(rec);
				}
				f = ((OtsCheckBox) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsCheckBox) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsToggleButton")) {
				rec = ((OtsToggleButton) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsToggleButton) c).setDefaultBounds(rec);
				}
				f = ((OtsToggleButton) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsToggleButton) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsPassword")) {
				rec = ((OtsPassword) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsPassword) c).setDefaultBounds(rec);
				}
				f = ((OtsPassword) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsPassword) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"table.TableComplete")) {
				// Same pattern for the table component imported from package table.
				rec = ((TableComplete) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((TableComplete) c).setDefaultBounds(rec);
				}
				f = ((TableComplete) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((TableComplete) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsTime")) {
				rec = ((OtsTime) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsTime) c).setDefaultBounds(rec);
				}
				f = ((OtsTime) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsTime) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsPI")) {
				rec = ((OtsPI) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsPI) c).setDefaultBounds(rec);
				}
				f = ((OtsPI) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsPI) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.fAutobusTitleBar")) {
				rec = ((fAutobusTitleBar) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((fAutobusTitleBar) c).setDefaultBounds(rec);
				}
				f = ((fAutobusTitleBar) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((fAutobusTitleBar) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.OtsCF")) {
				rec = ((OtsCF) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsCF) c).setDefaultBounds(rec);
				}
				f = ((OtsCF) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsCF) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"forms.OtsHeaderPratica")) {
				rec = ((OtsHeaderPratica) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((OtsHeaderPratica) c).setDefaultBounds(rec);
				}
				f = ((OtsHeaderPratica) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((OtsHeaderPratica) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"forms.fLoginPanel")) {
				rec = ((fLoginPanel) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((fLoginPanel) c).setDefaultBounds(rec);
				}
				f = ((fLoginPanel) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((fLoginPanel) c).setDefaultFont(f);
				}
			} else if (c.getClass().getCanonicalName().equals(
					"controls.GpsScrollablePanel")) {
				rec = ((GpsScrollablePanel) c).getDefaultBounds();
				if (rec == null) {
					rec = c.getBounds();
					((GpsScrollablePanel) c).setDefaultBounds(rec);
				}
				f = ((GpsScrollablePanel) c).getDefaultFont();
				if (f == null) {
					f = c.getFont();
					((GpsScrollablePanel) c).setDefaultFont(f);
				}
			} else {
				// A class not named above is matched by its direct superclass only. One level of
				// inheritance from either GpsPanel name leads to autosize. Deeper subclasses and
				// all other types fall through with no bounds or font, so only their children are
				// adjusted.
				if (c.getClass().getSuperclass().getCanonicalName().equals(
						"controls.GpsPanel")) {
					((GpsPanel) c).autosize();
					return;
				} else if (c.getClass().getSuperclass().getCanonicalName()
						.equals("forms.GpsPanel")) {
					((GpsPanel) c).autosize();
					return;
				}
			}

			// Each coordinate is multiplied by the ratio and truncated: stored bounds (10, 20,
			// 100, 25) with r = 1.6 become (16, 32, 160, 40). rec stays null for fBarcheTitleBar
			// and for unmatched types, which skips this step.
			if (rec != null) {
				int nx = (int) (rec.x * r);
				int ny = (int) (rec.y * r);
				int nw = (int) (rec.width * r);
				int nh = (int) (rec.height * r);
				Rectangle adj = new Rectangle(nx, ny, nw, nh);
				c.setBounds(adj);
				// The table's scroll pane sits in the panel's null layout, so it follows the panel.
				if (c instanceof TableComplete)
					((TableComplete) c).scroll.setSize(nw, nh);
			}
		} catch (Exception e) {
		}

		// ora setto anche i font
		try {
			// The font size is scaled by the same ratio and truncated, and the name and style are
			// kept: a 12-point default at r = 1.6 becomes 19. This step has its own try, so if the
			// resize step fails after a font was captured, that font is still applied.
			if (f != null) {
				double scalefont = r;
				int s = (int) f.getSize();
				int ns = (int) (s * scalefont);
				Font nf = new Font(f.getName(), f.getStyle(), ns);
				c.setFont(nf);
			}
		} catch (Exception e) {

		}

		// lo faccio in ultimo perche e un container
		if (c instanceof Container)
			AdjustSizeNoContainer((Container) c);

	}

	/**
	 * Adjusts each direct child of c but not c itself. Each child recurses through
	 * AdjustComponentSize, so the whole subtree below c is processed. An exception from one child
	 * is logged and the loop goes on with the next child.
	 */
	public static void AdjustSizeNoContainer(Container c) {
		if (c == null)
			return;
		// The child count is read once, before any child is adjusted.
		int cc = c.getComponentCount();
		Component ci = null;
		for (int i = 0; i < cc; i++) {
			ci = c.getComponent(i);
			try {
				AdjustComponentSize(ci);
			} catch (Exception e) {
				fMain.SystemOutPrintln("beccato");
			}
		}
	}

	/**
	 * Adjusts c itself and then each of its direct children. When c's own branch does not return
	 * early, AdjustComponentSize(c) has already recursed into these children, so they are
	 * processed a second time. For types with stored defaults, that second pass recomputes the
	 * same bounds and font. Unlike AdjustSizeNoContainer, this loop does not catch an exception
	 * that escapes from a child.
	 */
	public static void AdjustSize(Container c) {
		if (c == null)
			return;
		AdjustComponentSize(c);
		int cc = c.getComponentCount();
		Component ci = null;
		for (int i = 0; i < cc; i++) {
			ci = c.getComponent(i);
			AdjustComponentSize(ci);
		}
	}

}
