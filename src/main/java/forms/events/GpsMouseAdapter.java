/*
 * Base mouse listener that turns two clicks close in time into a single mouseDoubleClicked call
 * for subclasses; the other mouse callbacks are empty and the source component is only stored.
 */
package forms.events;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public abstract class GpsMouseAdapter implements MouseListener {
	protected long mouseDoubleClickThreshold = 400L;
	private long mouseUpClickTime = 0L;
	protected Object srcComponent;

	@Override
	public void mouseClicked(MouseEvent e) {
		long eventTime = e.getWhen();
		long timeDiff = eventTime - mouseUpClickTime;
		if (timeDiff < 0)
			timeDiff *= -1;
		// Example: a click at 1000 ms after one at 700 ms gives a gap of 300, below 400, so it
		// fires; the reset to 0 makes a third click start a new pair.
		if (mouseDoubleClickThreshold > timeDiff) {
			mouseDoubleClicked(e);
			mouseUpClickTime = 0;
		} else {
			mouseUpClickTime = eventTime;
		}
		e.consume();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	public abstract void mouseDoubleClicked(MouseEvent e);

	public Object getSrcComponent() {
		return srcComponent;
	}

	public void setSrcComponent(Object srcComponent) {
		this.srcComponent = srcComponent;
	}

}
