package engine;

import forms.events.GpsMouseAdapter;

import java.awt.event.MouseEvent;

/**
 * Double click on a row of the enabled engine grid: the row is loaded into the controls and edited
 * (Engine.DoEditRow). With isGridAlive false the grid only shows its rows.
 */
public class GridMouseAdapter extends GpsMouseAdapter
{
	Engine engine;
	/**
	 * By default a double click edits the row.
	 */
	Boolean isGridAlive=Boolean.TRUE;

	public GridMouseAdapter(Engine engine)
	{
		this.engine=engine;
	}

	public GridMouseAdapter(Engine engine,Boolean isGridAlive)
	{
		this.engine=engine;
		this.isGridAlive=isGridAlive;
	}

	public void mouseDoubleClicked(MouseEvent e)
	{
		if (!isGridAlive.booleanValue()) return;
		// with several grids only the active one belongs to the engine
		if (engine.grid==null || e.getSource()!=engine.grid) return;
		// the engine disables the grid while editing, unless the form keeps it on to switch rows
		if (!engine.grid.isEnabled()) return;
		// a double click the form has handled by opening another screen (a search's detail) is not loaded
		if (!engine.grid.isShowing()) return;
		int row=engine.grid.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 for a click below the last row, and that click is ignored.
		if (row!=-1) engine.DoEditRow(row);
	}
}
