/*
 * Paints a JTable header with stacked group cells above the column headers. On each call conGruppi
 * decides whether group handling applies; otherwise sizing and painting fall back to JTableHeader.
 * With groups, getPreferredSize adds the tallest stack of group heights. paintComponent draws each
 * group once across its columns, then each column's own header below its stack.
 */
package table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that paints the column groups of its GroupableTableColumnModel above the column
 * headers. While the model has no groups it is painted and sized by the look and feel, as a plain
 * JTableHeader.
 */
public class GroupableTableHeader extends JTableHeader
{
	private static final long serialVersionUID = 4328436521985217357L;

	public GroupableTableHeader(GroupableTableColumnModel model)
	{
		super(model);
	}

	/**
	 * This is false until the header belongs to a table, since group sizes are measured with that
	 * table's header renderer. It is also false when the model is not groupable or holds no
	 * groups.
	 */
	private boolean conGruppi()
	{
		TableColumnModel cm = getColumnModel();
		return getTable() != null && cm instanceof GroupableTableColumnModel
				&& ((GroupableTableColumnModel) cm).hasColumnGroups();
	}

	/** height of the group cells above the column **/
	private int altezzaGruppi(TableColumn tc)
	{
		// The heights of the column's groups, outermost first, are added up. A column in no group
		// gets a null iterator and a height of 0.
		int h = 0;
		Iterator it = ((GroupableTableColumnModel) getColumnModel()).getColumnGroups(tc);
		while (it != null && it.hasNext())
			h += ((ColumnGroup) it.next()).getSize(getTable()).height;
		return h;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		if (!conGruppi())
			return d;
		// For example, a column under two groups of height 18 gives 36, while one under a single
		// group gives 18. The preferred height then grows by the larger value, 36.
		int max = 0;
		TableColumnModel cm = getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
			max = Math.max(max, altezzaGruppi(cm.getColumn(i)));
		return new Dimension(d.width, d.height + max);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		if (!conGruppi())
		{
			super.paintComponent(g);
			return;
		}
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		GroupableTableColumnModel cm = (GroupableTableColumnModel) getColumnModel();
		// Each group is mapped to its painted rectangle, so a group spanning several columns is
		// drawn only once, at the first of its columns in view order. Later columns reuse its
		// height to step y down.
		Hashtable dipinti = new Hashtable();
		for (int col = 0; col < cm.getColumnCount(); col++)
		{
			TableColumn tc = cm.getColumn(col);
			Rectangle cell = getHeaderRect(col);
			int y = 0;
			Iterator it = cm.getColumnGroups(tc);
			while (it != null && it.hasNext())
			{
				ColumnGroup cg = (ColumnGroup) it.next();
				Rectangle r = (Rectangle) dipinti.get(cg);
				if (r == null)
				{
					Dimension d = cg.getSize(getTable());
					// The width is the sum of the member columns' current widths, so the cell
					// starts at this column's x and extends across the following ones.
					r = new Rectangle(cell.x, y, d.width, d.height);
					dipinti.put(cg, r);
					dipingi(g, getDefaultRenderer(), cg.getHeaderValue(), -1, r);
				}
				y += r.height;
			}
			TableCellRenderer renderer = tc.getHeaderRenderer();
			if (renderer == null)
				renderer = getDefaultRenderer();
			// The column's own header fills whatever height is left below its groups, down to the
			// bottom of the header.
			dipingi(g, renderer, tc.getHeaderValue(), col, new Rectangle(cell.x, y, cell.width, getHeight() - y));
		}
	}

	private void dipingi(Graphics g, TableCellRenderer renderer, Object value, int col, Rectangle r)
	{
		// Row -1 marks a header cell, and the renderer component is painted into r with this
		// header as its parent.
		Component c = renderer.getTableCellRendererComponent(getTable(), value, false, false, -1, col);
		SwingUtilities.paintComponent(g, c, this, r);
	}
}
