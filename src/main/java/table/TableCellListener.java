package table;

/**
 * Hook consulted before a cell change; this default approves every change by returning true.
 */
public class TableCellListener {
	
	TableEditableFree table;
	
	public TableCellListener(TableEditableFree table){
		this.table=table;
	}
	
	public boolean confirmCellChange(int cellRow,int cellCol,Object oldValue,Object newValue){
		return true;
	}
	
}
