/*
 * Routes all three Swing document notifications into one doEvent hook, which subclasses override;
 * the default does nothing.
 */
package forms.events;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GpsDocumentListener implements DocumentListener {
	@Override
	public void insertUpdate(DocumentEvent e) {
		doEvent(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		doEvent(e);		
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		doEvent(e);
	}

	protected void doEvent(DocumentEvent e) {
		
	}
}
