/*
 * Provides a JTable base with a groupable column model and header, and a DefaultTableModel
 * subclass held in the public field tm. The capitalized helpers wrap model and column operations:
 * installing the model with a column count, sizing and titling columns, clearing and appending
 * rows. Per-column alignments stored here are read by the inner CellRender. Excel export hands the
 * table to a report class chosen by name.
 */
package table;

import java.awt.Component;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import reports.Corrispettivi;
import reports.ExcelExporter;
import reports.ExcelReports;

public class TableFree extends JTable 
{
    private static final long serialVersionUID = 5141029266378549366L;

    /**
     * Not the table's model until SetModel, which sets the column count and then installs it.
     */
    public DefaultTableModel tm = new TableFreeModel(0, 0);
    private Table.cellAlignment colsAligns[];

    public String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    TableFree() {
        setColumnModel(new GroupableTableColumnModel());
        // The header is built on the same groupable column model, so the header and the table
        // share their columns.
        setTableHeader(new GroupableTableHeader((GroupableTableColumnModel) getColumnModel()));
    }

    public void SetModel(int c) {
        tm.setColumnCount(c);
        setModel(tm);
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * A width of 0 pins the minimum and maximum to zero, collapsing the column. A width of -1 on
     * the last column gives it the table's current width minus the other preferred widths: 600
     * wide with others at 200 and 150 leaves 250. If nothing remains, the width is left unchanged.
     * Any other value, including -1 on a non-last column, becomes the preferred width.
     */
    public void SetColumnWidth(int c, int s) {
        if (s == 0) {
            getColumnModel().getColumn(c).setMinWidth(s);
            getColumnModel().getColumn(c).setMaxWidth(s);
        } else if (s == -1 && c == getColumnCount() - 1) {
            int tw = getWidth();
            for ( int i=0; i<getColumnCount(); i++){
                if ( i != c)
                    tw -= getColumnModel().getColumn(i).getPreferredWidth();
            }
            if ( tw > 0 )
                getColumnModel().getColumn(c).setPreferredWidth(tw);
        } else {
            getColumnModel().getColumn(c).setPreferredWidth(s);
        }
    }

    public void SetRowHeight(int c, int s) {
        setRowHeight(c, s);
    }

    /**
     * The identifier keeps the plain text, while the visible header gets the HTML-wrapped form.
     */
    public void SetColumnText(int c, String s) {
        getColumnModel().getColumn(c).setIdentifier(s);
        getColumnModel().getColumn(c).setHeaderValue("<html>" + s + "</html>");
    }

    public void Clear() {
        // The count is read first because the model shrinks; removing row 0 that many times
        // empties it.
        int n = tm.getRowCount();
        for (int r = 0; r < n; r++) {
            tm.removeRow(0);
        }
    }

    public void AddRow(String[] s) {
        tm.addRow(s);
    }

    public int GetRowCount() {
        return (tm.getRowCount());
    }

    public void addHeaderMouseListener(MouseListener listner) {
        getTableHeader().addMouseListener(listner);
    }

    public void setColAlignments(Table.cellAlignment[] colsAligns) {
        this.colsAligns = colsAligns;
    }

    public Table.cellAlignment[] getColAlignments() {
        return colsAligns;
    }

    public Object GetValueAt(int r, int c) {
        return tm.getValueAt(r, c);
    }

    public void openExcelFile() throws Exception {
        openExcelFile(null, null, false);
    }

    public void openExcelFile(final String reports, final String Title)
            throws Exception {
        openExcelFile(reports, Title, false);
    }

    /**
     * A null name picks ExcelExporter and "corrispettivi" picks Corrispettivi. Any other name
     * leaves report null, so showTableExcel throws a NullPointerException.
     */
    public void openExcelFile(final String reports, final String Title, final boolean solovisibile)
            throws Exception {
        ExcelReports report = null;
        if (reports == null)
            report = new ExcelExporter(this, Title, solovisibile);
        else if (reports.equals("corrispettivi")) {
            report = new Corrispettivi(this, Title, solovisibile);
        }
        report.showTableExcel();
    }

    public class CellRender extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 3163732740318864655L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            // Alignment comes from colsAligns at the view column index. A null, empty or too-short
            // array centers the cell, and any value other than LEFT or CENTER aligns right.
            if (colsAligns != null && colsAligns.length > 0 && column < colsAligns.length) {
                if (colsAligns[column] == Table.cellAlignment.LEFT)
                    setHorizontalAlignment(JLabel.LEFT);
                else if (colsAligns[column] == Table.cellAlignment.CENTER)
                    setHorizontalAlignment(JLabel.CENTER);
                else
                    setHorizontalAlignment(JLabel.RIGHT);
            } else
                setHorizontalAlignment(JLabel.CENTER);
            return super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
        }
    }

    public class TableFreeModel extends DefaultTableModel {
        private static final long serialVersionUID = 4652211355066253728L;

        public TableFreeModel(int rows, int columns) {
            super(rows, columns);
        }

        @Override
        public Class getColumnClass(int column) {
            Class returnValue;
            if ((column >= 0) && (column < getColumnCount())) {
                if (getValueAt(0, column) != null)
                    returnValue = getValueAt(0, column).getClass();
                else
                    return Object.class;
            } else {
                returnValue = Object.class;
            }
            return returnValue;
        }
    }
}
