/*
 * Serves one named local database table to a paged table view, loading only the requested range of
 * rows through LocalDbutils. filterTable stores the where and order-by strings built by a
 * TableFilter and updates the description's row count, and retrieveRows then passes those strings
 * and the row bounds to the search method chosen by the table name. A table description must be
 * set before retrieveRows, getSelectedColumns or filterTable is called, because each of them reads
 * it.
 */
package calsania;

import valsalio.DistributedTableDataSource;
import valsalio.DistributedTableDescription;
import valsalio.TableFilter;

import com.fc.client.gpsdblocal.LocalDbutils;

import forms.fMain;

public class LazyTableDataSource implements DistributedTableDataSource {
	public static final int DESCENDING_ORDER = 0;
	public static final int ASCENDING_ORDER = 1;

	private DistributedTableDescription tableDescription;
	/**
	 * Both strings stay null until filterTable runs, so queries made before it pass null filter
	 * and order strings.
	 */
	private String filter,sorter;
	private LocalDbutils ldbu;
	private String tbaleName;
	
	public LazyTableDataSource(LocalDbutils ldbu, String tbaleName){
		this.tbaleName = tbaleName;
		this.ldbu = ldbu;
	}
	
	public DistributedTableDescription getTableDescription() throws Exception {
		return tableDescription;
	}

	public void setTableDescription(DistributedTableDescription tableDescription) {
		this.tableDescription = tableDescription;
	}
	
	public Object[][] retrieveRows(int startRow, int endRow) throws Exception{
		// endRow is exclusive: startRow 20 and endRow 30 give a buffer of 10 rows, which the
		// search result then replaces.
		int numRows = (endRow - startRow);
		int numCols = tableDescription.getColumnCount();
		Object[][] data = new Object[numRows][numCols];
		// Only three table names are recognised, and any other name returns the preallocated array
		// filled with nulls.
		if(tbaleName.equals("tpianoconti")){
			data = ldbu.searchPianiconti(data, filter,sorter, startRow, endRow);
		}else if(tbaleName.equals("tclienti")){
			data = ldbu.searchClienti(data, filter,sorter, startRow, endRow);
		}
		else if(tbaleName.equals("tfornitori")){
			data = ldbu.searchFornitori(data, filter,sorter, startRow, endRow);
		}		
		return data;  
	}

	private Object getValueAt(int row, int column){
		return null;
	}
	
	public int[] sort(int sortColumn, boolean ascending)throws Exception{
		fMain frame = fMain.frame;
		fMain.SystemOutPrintln("Sort selections");
		return null;
	}

	public void setSelectedRowsAndColumns(int[] selectedRows, int[] selectedColumns)throws Exception{
		fMain frame = fMain.frame;
		fMain.SystemOutPrintln("Setting selections");
	}
	public int[] getSelectedRows(){
		fMain frame = fMain.frame;
		fMain.SystemOutPrintln("Get selections");
		return null;
	}
	public int[] getSelectedColumns(){
		// Reports every column as selected, so a description with 4 columns yields {0, 1, 2, 3}.
		int[] cols = new int[this.tableDescription.getColumnCount()];
		for (int i = 0; i < cols.length; i++) {
			cols[i] = i;
		}
		return cols;
	}
	public int getRowsCount() {
		return ldbu.getRowcount(this.tbaleName,this.filter,-1,-1);
	}
	
	public void filterTable(TableFilter masterfilter){
		this.filter = masterfilter.getFilter();
		this.sorter = masterfilter.getOrderBY();
		// Recounting after the new filter is stored keeps the description's row count in step with
		// the filtered table.
		this.tableDescription.setRowCount(this.getRowsCount());
	}
}
