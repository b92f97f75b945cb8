/*
 * A button drawn as one tab in a row of tabs. It is transparent by default, gets a border
 * according to its place in the row, and is filled with a selected or unselected background.
 * setSelected keeps the state in the button's own flag and repaints through applyBackground. A
 * mouse listener shows a hand cursor only over tabs that are not selected. The button also stores
 * a minimum permission level.
 */
package controls;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;

public class GpsTabbedButton extends GpsButton {

	private static final long serialVersionUID = 7294355538206757392L;

	/**
	 * Only stored and returned here, with a default of 0.
	 */
	private Integer minPermissionLevel = 0;
	public boolean selected = false;
	private Color selectedBackground = Color.WHITE;
	/**
	 * Null keeps unselected tabs transparent instead of filled.
	 */
	private Color unselectedBackground = null;

	public enum TabPosition {
		FIRST, CENTER, END
	};

	public GpsTabbedButton() {
		super();
		this.init();
	}

	public GpsTabbedButton(Icon icon) {
		super(icon);
		this.init();
	}

	public GpsTabbedButton(String text) {
		super(text);
		this.init();
	}

	public GpsTabbedButton(String text, Icon icon) {
		super(text, icon);
		this.init();
	}

	private void init() {
		// Keeps the cursor in use at construction so mouseExited can restore it; both cursors go
		// into inherited fields.
		this.defaultCursor = this.getCursor();
		this.handCursor = new Cursor(Cursor.HAND_CURSOR);

		this.addMouseListener(new GpsTabbedButtonMouseAdapter(this));
		this.setContentAreaFilled(false);
		this.setFocusPainted(false);
		// Starts transparent, matching the unselected state with no unselected color.
		this.setOpaque(false);
	}

	public void setTabPosition(TabPosition position) {
		int thickness = 1;
		Border border;
		// Each tab draws its left and bottom edges and only END adds a right edge, so neighbouring
		// tabs share one dividing line and the last tab closes the row; CENTER takes the default
		// branch.
		switch (position) {
		case FIRST:
			// The border color is the foreground at the time of this call and does not follow
			// later foreground changes.
			border = BorderFactory.createMatteBorder(0, thickness, thickness, 0, this.getForeground());
			break;
		case END:
			border = BorderFactory.createMatteBorder(0, thickness, thickness, thickness, this.getForeground());
			break;
		default:
			border = BorderFactory.createMatteBorder(0, thickness, thickness, 0, this.getForeground());
			break;
		}
		this.setBorder(border);
	}

	public void setSelectedBackground(Color color) {
		this.selectedBackground = color;
		// Repaints only when the color applies to the current state; otherwise it takes effect on
		// the next setSelected.
		if (this.selected) {
			this.applyBackground();
		}
	}

	public void setUnselectedBackground(Color color) {
		this.unselectedBackground = color;
		if (!this.selected) {
			this.applyBackground();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// The superclass is not called, so the selection state lives only in this flag and
		// isSelected reads it back.
		this.selected = selected;
		this.applyBackground();
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}

	private void applyBackground() {
		if (this.selected) {
			this.setOpaque(true);
			this.setContentAreaFilled(true);
			this.setBackground(this.selectedBackground);
		} else {
			if (unselectedBackground != null) {
				this.setOpaque(true);
				this.setContentAreaFilled(true);
				this.setBackground(this.unselectedBackground);
			} else {
				this.setOpaque(false);
				this.setContentAreaFilled(false);
			}
		}
		this.repaint();
	}

	class GpsTabbedButtonMouseAdapter extends MouseAdapter {
		GpsTabbedButton parent;

		public GpsTabbedButtonMouseAdapter(GpsTabbedButton btn) {
			this.parent = btn;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			super.mouseEntered(e);
			// Only unselected tabs switch to the hand cursor, and the selected tab keeps its
			// cursor.
			if (!selected) {
				setCursor(handCursor);
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			super.mouseExited(e);
			// Restores the stored cursor on every exit, whatever the selection.
			setCursor(defaultCursor);
		}
	}

	public void setMinPermissionLevel(Integer value) {
		this.minPermissionLevel = value;
	}

	public Integer getMinPermissionLevel() {
		return this.minPermissionLevel;
	}

}
