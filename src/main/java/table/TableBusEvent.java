/*
 * Click callback whose CellClicked does nothing; subclasses override it to react.
 */
package table;

public class TableBusEvent {
	
	public void CellClicked(int row,int col){}
	
}
