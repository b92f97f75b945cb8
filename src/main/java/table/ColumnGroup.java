package table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell spanning several columns (or nested groups) of a GroupableTableHeader.
 */
public class ColumnGroup
{
	protected Vector v = new Vector();
	protected String text;

	public ColumnGroup(String text)
	{
		this.text = text;
	}

	/** adds a TableColumn or a nested ColumnGroup **/
	public void add(Object obj)
	{
		// A null element is ignored.
		if (obj == null)
			return;
		v.addElement(obj);
	}

	/**
	 * Collects in g the groups from this one down to the one holding column c; returns null when c
	 * is not below this group.
	 */
	public Vector getColumnGroups(TableColumn c, Vector g)
	{
		// This group is appended before the check, so the path always starts with the outermost
		// group.
		g.addElement(this);
		if (v.contains(c))
			return g;
		for (int i = 0; i < v.size(); i++)
		{
			Object obj = v.elementAt(i);
			if (obj instanceof ColumnGroup)
			{
				// Each child gets a clone of the path, so a branch that fails to find c leaves no
				// entries behind for its siblings.
				Vector groups = ((ColumnGroup) obj).getColumnGroups(c, (Vector) g.clone());
				if (groups != null)
					return groups;
			}
		}
		return null;
	}

	public Object getHeaderValue()
	{
		return text;
	}

	/** width and height of the group cell **/
	public Dimension getSize(JTable table)
	{
		JTableHeader header = table.getTableHeader();
		TableCellRenderer renderer = header.getDefaultRenderer();
		// The height comes from the header's default renderer, with -1 for row and column because
		// the group cell belongs to neither.
		Component comp = renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1);
		int height = comp.getPreferredSize().height;
		int width = 0;
		for (int i = 0; i < v.size(); i++)
		{
			Object obj = v.elementAt(i);
			// Any element that is not a TableColumn is cast to ColumnGroup, so add must receive
			// only these two types.
			if (obj instanceof TableColumn)
				width += ((TableColumn) obj).getWidth();
			else
				width += ((ColumnGroup) obj).getSize(table).width;
		}
		return new Dimension(width, height);
	}
}
