/*
 * Builds a sample grid: a 12-column, 9-row main table filled with coordinate strings, a 2-column
 * side table of row captions, and a two-level header that groups the main columns four at a time.
 * Everything happens in jbInit; any exception there is only printed, which can leave the panel
 * partly built.
 */
package forms;

import controls.GpsPanel;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import table.ColumnGroup;
import table.GroupableTableColumnModel;
import table.GroupableTableHeader;
import table.TableComplete;

public class fGrid extends GpsPanel {

	TableComplete		t 		= new TableComplete();
	
	public fGrid(fMain parent) {
		super(parent);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		
		setLayout(null);

		// SET COLUMNS AND ROWS
		t.table.SetModel(12);
		t.rows.SetModel(2);
		
		// t.rows gets ten rows, but only the first nine receive a height and a value below, so its
		// last row stays empty.
		t.table.tm.setRowCount(9);
		t.rows.tm.setRowCount(10);
		
		for(int c=0; c < 12; c++)
			t.table.SetColumn(c, "T", 100);

		for(int c=0; c < 2; c++)
			t.rows.SetColumn(c, "HR", 80);

		// SET ROW HEIGHT
		for(int r=0; r < 9; r++){
			t.table.setRowHeight(r, 50);
			t.rows.setRowHeight(r, 50);
		}
		
		// SET ROW VALUES
		for(int c=0; c < 2; c++) {
			for(int r=0; r < 9; r++) {
				String s = "HR " + Integer.toString(c) + ":" + Integer.toString(r);
				t.rows.setValueAt(s, r, c);
			}
		}
		
		// SET COLUMNS VALUES
		for(int c=0; c < 12; c++) {
			for(int r=0; r < 9; r++) {
				// Each cell shows its own column and row: column 3, row 5 reads "[3:5]"; the side
				// table uses "HR c:r" instead.
				String s = "[" + Integer.toString(c) + ":" + Integer.toString(r) + "]";
				t.table.setValueAt(s, r, c);
			}
		}
		
		//SET GROUPING HEADERS
		t.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The grouping header needs a GroupableTableColumnModel, so the existing columns are
		// copied into a new one, and the header is built only after setColumnModel so it wraps the
		// model the table actually uses.
		TableColumnModel oldModel = t.table.getColumnModel();
		GroupableTableColumnModel newModel = new GroupableTableColumnModel();
		for(int c=0; c < oldModel.getColumnCount(); c++)
			newModel.addColumn(oldModel.getColumn(c));
		t.table.setColumnModel(newModel);
		t.table.setTableHeader(new GroupableTableHeader((GroupableTableColumnModel) t.table.getColumnModel()));
		GroupableTableColumnModel cm = (GroupableTableColumnModel) t.table.getColumnModel();
		cm.setColumnMargin(0);
		
	    // Three groups of four consecutive columns: H1 spans 0 to 3, H2 4 to 7, H3 8 to 11; these
	    // indexes rely on the 12 columns created above.
	    ColumnGroup g_1 = new ColumnGroup("H1");
	    g_1.add(cm.getColumn(0));
	    g_1.add(cm.getColumn(1));
	    g_1.add(cm.getColumn(2));
	    g_1.add(cm.getColumn(3));
	    
	    ColumnGroup g_2 = new ColumnGroup("H2");
	    g_2.add(cm.getColumn(4));
	    g_2.add(cm.getColumn(5));
	    g_2.add(cm.getColumn(6));
	    g_2.add(cm.getColumn(7));

	    ColumnGroup g_3 = new ColumnGroup("H3");
	    g_3.add(cm.getColumn(8));
	    g_3.add(cm.getColumn(9));
	    g_3.add(cm.getColumn(10));
	    g_3.add(cm.getColumn(11));

	    GroupableTableHeader header = (GroupableTableHeader) t.table.getTableHeader();
	    cm.addColumnGroup(g_1);
	    cm.addColumnGroup(g_2);	    
	    cm.addColumnGroup(g_3);
		
		t.setBounds(new Rectangle(100, 100, 400, 400), 160);
		this.add(t, null);
	}
}
