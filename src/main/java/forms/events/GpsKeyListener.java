package forms.events;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener with empty handlers; subclasses override the keys they handle.
 */
public class GpsKeyListener implements KeyListener {

	/**
	 * All three handlers are empty, so an unoverridden key event has no effect here.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

}
