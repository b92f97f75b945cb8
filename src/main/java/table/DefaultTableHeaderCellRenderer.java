package table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer with the look and feel's header style: it draws the cell with the default
 * renderer of the table's header, in place of a renderer set on the columns.
 */
public class DefaultTableHeaderCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = -7419473728410528215L;

	public DefaultTableHeaderCellRenderer()
	{
		super();
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JTableHeader header = table == null ? null : table.getTableHeader();
		// The check against this avoids endless recursion when this renderer is itself the
		// header's default.
		if (header != null && header.getDefaultRenderer() != null && header.getDefaultRenderer() != this)
			return header.getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// With no table, no header or no other default renderer, this draws as a plain label,
		// centred by the constructor.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
