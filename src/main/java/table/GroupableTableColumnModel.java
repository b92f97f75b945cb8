package table;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that also holds the column groups shown by GroupableTableHeader; without groups it
 * is a plain DefaultTableColumnModel.
 */
public class GroupableTableColumnModel extends DefaultTableColumnModel
{
	private static final long serialVersionUID = -2519463574128375342L;

	protected Vector columnGroups = new Vector();

	public GroupableTableColumnModel()
	{
		super();
	}

	public void addColumnGroup(ColumnGroup columnGroup)
	{
		columnGroups.addElement(columnGroup);
	}

	public boolean hasColumnGroups()
	{
		return columnGroups.size() > 0;
	}

	/**
	 * The groups holding the column, outermost first, or null when it belongs to none.
	 */
	public Iterator getColumnGroups(TableColumn col)
	{
		// The groups are searched in the order they were added. The first top-level group that
		// holds the column wins.
		for (int i = 0; i < columnGroups.size(); i++)
		{
			// Each top-level group starts from an empty path, so paths of different groups never
			// mix.
			Vector groups = ((ColumnGroup) columnGroups.elementAt(i)).getColumnGroups(col, new Vector());
			if (groups != null)
				return groups.iterator();
		}
		return null;
	}
}
