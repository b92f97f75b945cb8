package engine;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * A click on a column header sorts the engine grid on the server by the column's order
 * expression (the fifth argument of SetColumn); a second click on the same column reverses it.
 * Columns without an order expression and grids held in memory are not sorted.
 */
public class GridHeaderMouseAdapter extends MouseAdapter
{
	Engine engine;

	public GridHeaderMouseAdapter(Engine engine)
	{
		this.engine=engine;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (engine.grid==null || engine.grid.IsOnMemory || !engine.grid.isEnabled()) return;
		JTableHeader header=(JTableHeader)e.getSource();
		if (header.getTable()!=engine.grid) return;
		int viewCol=header.columnAtPoint(e.getPoint());
		if (viewCol==-1) return;
		// colOrder is indexed by model column, so a column the user has dragged elsewhere still
		// gets its own order.
		int col=engine.grid.convertColumnIndexToModel(viewCol);
		// colOrder can be shorter than the model; columns past its end have no order expression.
		if (engine.grid.colOrder==null || col>=engine.grid.colOrder.length) return;
		String order=engine.grid.colOrder[col];
		if (order==null || order.trim().length()==0) return;

		if (engine.grid.ColSorted==col)
			engine.grid.ReverseSorting=!engine.grid.ReverseSorting;
		else
		{
			engine.grid.ColSorted=col;
			engine.grid.ReverseSorting=false;
		}

		String sort=order;
		if (engine.grid.ReverseSorting)
		{
			// "a, b" becomes "a DESC, b DESC"
			String[] parti=order.split(",");
			sort="";
			for (int i=0;i<parti.length;i++) sort+=(i>0?", ":"")+parti[i].trim()+" DESC";
		}
		// SetRecordID reads engine.SortGrid, so the engine has to hold the new order before the
		// reload.
		engine.SortGrid=sort;
		engine.grid.setSortGrid(sort);
		engine.grid.SetRecordID(engine.RecIDGrid,engine.RecordDesGrid,engine.SortGrid,100);
		engine.grid.ReLoadData();
		engine.event.AfterGridDataLoad();
		engine.FillGrid();
		header.repaint();
	}
}
