package engine;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keys of the engine grid: Enter opens the selected row for editing, as a double click does.
 */
public class GridKeyAdapter implements KeyListener
{
	Engine engine;

	public GridKeyAdapter(Engine engine)
	{
		this.engine=engine;
	}

	public void keyPressed(KeyEvent e)
	{
		// Only a bare Enter is taken; Enter with a modifier keeps the table's default behaviour.
		if (e.getKeyCode()!=KeyEvent.VK_ENTER || e.getModifiers()!=0) return;
		if (engine.grid==null || e.getSource()!=engine.grid) return;
		// Enter would otherwise move the selection to the next row
		e.consume();
		// The key is consumed even when nothing is selected or the grid is disabled, so Enter
		// never moves the selection.
		if (engine.grid.isEnabled() && engine.grid.getSelectedRow()!=-1)
			engine.DoEditRow(engine.grid.getSelectedRow());
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
