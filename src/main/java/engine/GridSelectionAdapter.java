package engine;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Hands each completed change of the grid selection to the event handler.
 */
public class GridSelectionAdapter implements ListSelectionListener
{
	Engine engine;

	public GridSelectionAdapter(Engine engine)
	{
		this.engine=engine;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Events fired while the selection is still being dragged are skipped, so the handler runs
		// once per change.
		if (e.getValueIsAdjusting()) return;
		// The two indexes bound the changed range; rows inside it need not be selected.
		engine.event.GridSelection(e.getFirstIndex(),e.getLastIndex());
	}
}
