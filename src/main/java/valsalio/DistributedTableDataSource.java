/*
 * Contract for a table data source that supplies ranges of rows on demand, describes its layout,
 * and handles sort, selection and filter requests.
 */
package valsalio;

public interface DistributedTableDataSource {
		public DistributedTableDescription getTableDescription() throws Exception;
		
		public Object[][] retrieveRows(int startRow, int endRow) throws Exception;
		
		public int[] sort(int sortColumn, boolean sortOrder) throws Exception;
		
		public void setSelectedRowsAndColumns(int[] selectedRows, int[] selectedColumns) throws Exception;
		
		public int[]  getSelectedRows() throws Exception;
		
		public int[] getSelectedColumns() throws Exception;
		
		public void filterTable(TableFilter masterfilter);
	}
