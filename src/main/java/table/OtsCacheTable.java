/*
 * A JTable whose columns are declared one at a time with SetColumn and then turned into a lazily
 * loaded model by initialize. initialize opens a LazyTableDataSource on the table named by
 * setDbTable and reads its row count once. It builds a DistributedTableDescription from the
 * collected column lists and attaches it to the source, then wraps the source in a
 * DistributedTableModel, installs it and applies the stored widths. setDbTable and every SetColumn
 * call must come before initialize, and filterTable needs that model to be installed.
 */
package table;

import valsalio.DistributedTableDescription;
import valsalio.DistributedTableModel;
import valsalio.TableFilter;

import calsania.LazyTableDataSource;

import forms.fMain;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class OtsCacheTable extends JTable {

	private static final long serialVersionUID = -2182867762131637632L;

	/**
	 * @return the tableDataSource
	 */
	public LazyTableDataSource getTableDataSource() {
		return tableDataSource;
	}

	/**
	 * @param tableDataSource
	 *            the tableDataSource to set
	 */
	public void setTableDataSource(LazyTableDataSource tableDataSource, int chunkSize, int maximumCacheSize) {
		this.tableDataSource = tableDataSource;
	}

	/**
	 * @return the tableDescription
	 */
	public DistributedTableDescription getTableDescription() {
		return tableDescription;
	}

	/**
	 * @param tableDescription
	 *            the tableDescription to set
	 */
	public void setTableDescription(DistributedTableDescription tableDescription) {
		this.tableDescription = tableDescription;
	}

	private LazyTableDataSource tableDataSource;
	private DistributedTableDescription tableDescription;
	private int rowcount = 0;
	private String tableName;
	private List<String> columnNames;

	private List<String> columnLabels;
	private List<Class> columnClasses;
	private List<Integer> widthcolumns;
	private List<String> conditions;

	/**
	 * Any exception is printed and swallowed, including the NullPointerException raised when
	 * SetColumn was never called and the lists are still null. The table then keeps whatever model
	 * it had before the failing step.
	 */
	public void initialize() {
		TableModel m = null;
		try {
			tableDataSource = new LazyTableDataSource(fMain.frame.lsdb.syncronizerPanel.dbu, tableName);
			// The row count is read only here and frozen into the description, so rows added later
			// are not counted until initialize runs again.
			rowcount = tableDataSource.getRowsCount();

			tableDescription = new DistributedTableDescription(columnNames.toArray(new String[columnNames.size()]), columnLabels.toArray(new String[columnLabels.size()]),
					columnClasses.toArray(new Class[columnClasses.size()]), widthcolumns.toArray(new Integer[widthcolumns.size()]), rowcount);

			tableDataSource.setTableDescription(this.tableDescription);

			m = new DistributedTableModel(tableDataSource, 100, 2000);

			setModel(m);

			int ncols = tableDescription.getColumnCount();

			for (int i = 0; i < ncols; i++) {
				// Widths are applied only after setModel, because installing a model rebuilds the
				// column model that SetColumnWidth changes.
				SetColumnWidth(i, ((Integer) widthcolumns.get(i)).intValue());
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void setDbTable(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * conditions is filled at the same index as the other lists but is not read anywhere in this
	 * class.
	 */
	public void SetColumn(int column, String label, String fieldname, Integer width, Class clazz, String condition) {

		SetColumn(column, label, fieldname, width, clazz);

		if (conditions == null)
			conditions = new ArrayList<String>();

		conditions.add(column, condition);

	}

	/**
	 * Each list is inserted at index column, so column must be between 0 and the list's current
	 * size or add throws IndexOutOfBoundsException. Calling columns 0, 1, 2 in order works, but
	 * starting with 1 fails. Reusing an existing index shifts the later entries right.
	 */
	public void SetColumn(int column, String label, String fieldname, Integer width, Class clazz) {

		if (columnLabels == null)
			columnLabels = new ArrayList<String>();
		columnLabels.add(column, label);

		if (columnNames == null)
			columnNames = new ArrayList<String>();
		columnNames.add(column, fieldname);

		if (widthcolumns == null)
			widthcolumns = new ArrayList<Integer>();
		widthcolumns.add(column, width);

		if (columnClasses == null)
			columnClasses = new ArrayList<Class>();
		columnClasses.add(column, clazz);

	}

	/**
	 * A width of 0 hides the column by fixing both its minimum and maximum at 0. On the last
	 * column, -1 makes it fill the remaining width: with a table 500 wide and other columns
	 * preferring 120 and 80, it gets 300. On any other column, -1 falls to the last branch
	 * unchanged.
	 */
	public void SetColumnWidth(int c, int s) {
		if (s == 0) {
			this.getColumnModel().getColumn(c).setMinWidth(s);
			this.getColumnModel().getColumn(c).setMaxWidth(s);
		} else if (s == -1 && c == this.getColumnCount() - 1) {
			int tw = this.getWidth();
			for (int i = 0; i < this.getColumnCount(); i++) {
				if (i != c)
					tw -= this.getColumnModel().getColumn(i).getPreferredWidth();
			}
			// If the other columns already fill the table, tw is 0 or less and the width is left
			// as it was.
			if (tw > 0)
				this.getColumnModel().getColumn(c).setPreferredWidth(tw);
		} else
			this.getColumnModel().getColumn(c).setPreferredWidth(s);

	}

	/**
	 * The cast needs the DistributedTableModel installed by initialize. Afterwards the selection
	 * moves to row 0 at the filter's first visible column.
	 */
	public void filterTable(TableFilter masterfilter) {
		((DistributedTableModel) this.getModel()).filterTable(masterfilter);
		this.repaint();
		this.changeSelection(0, masterfilter.getFirstVisibleColumn(), false, false);
	}

	public void setTitle(String string) {
	}

	public void openExcelFile() {
	}

}
