/*
 * Holds the column layout of a paged table: internal names, display labels, value classes and
 * widths, kept at the same index for each column, plus a row count that can be changed after
 * filtering. The column count is the length of the names array.
 */
package valsalio;

public class DistributedTableDescription {
	private  String[] columnNames;
	private String[] columnLabels;
	private Class[] columnClasses;
	private Integer[] widthcolumns;
	private int rowCount;
	
	public DistributedTableDescription(String[] columnNames, String[] columnLabels, Class[] columnClasses, Integer[] widthcolumns, int rowCount) throws Exception{
		// Rejects any null array or length mismatch, so index i refers to the same column in all
		// four arrays. A negative rowCount is not checked.
		if (columnNames == null || columnClasses == null || widthcolumns == null || columnLabels ==null || columnNames.length != columnClasses.length || columnNames.length != widthcolumns.length || columnNames.length != columnLabels.length)  
			throw new Exception("Either the columnNames array or the columnClasses array or widthcolumns array is null or the lengths of the arrays are not equal.");
		this.columnNames = columnNames;
		this.columnClasses = columnClasses;
		this.columnLabels = columnLabels;
		this.widthcolumns = widthcolumns;
		this.rowCount = rowCount;
	}
	
	public String[] getColumnNames() {
		return columnNames;
	}
	
	public String[] getColumnLabels() {
		return columnLabels;
	}
	
	public Class[] getColumnClasses(){
			return columnClasses;
	}
	
	public int getRowCount(){
		 return rowCount;
	}
	
	public void setRowCount(int rowCount){
		 this.rowCount = rowCount;
	}
	
	public int getColumnCount(){
		return columnNames.length;
	}

	public Integer[] getWidthcolumns(){
		return widthcolumns;
	}
	
}
