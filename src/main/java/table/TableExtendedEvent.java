/*
 * No-op click callback; TableExtended calls it on double-clicks.
 */
package table;

public class TableExtendedEvent 
{
	/**
	 * Gets the span origin's row and column; override to react.
	 */
	public void CellClicked(int row,int col)
	{}
}
