/*
 * Base key and mouse listener that carries two strings, riga and component, plus a source object,
 * and spots double clicks by comparing each click's time with the last unpaired one. Subclasses
 * must implement parseEvent and may override mouseDoubleClicked or any key callback, all empty by
 * default.
 */
package forms.events;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public abstract class SearchKeyMouseAdapter implements KeyListener,
		MouseListener {
	protected String riga = "";
	protected String component = "";
	protected long mouseDoubleClickThreshold = 400L;
	/**
	 * Time of the last unpaired click; 0 means none is pending, so the next click's gap is large
	 * and the click is stored rather than paired.
	 */
	private long mouseUpClickTime = 0L;
	protected Object srcComponent;

	public SearchKeyMouseAdapter() {
	};

	public SearchKeyMouseAdapter(String riga, String component) {
		this.riga = riga;
		this.component = component;
	};

	@Override
	public void mouseClicked(MouseEvent e) {
		long eventTime = e.getWhen();
		long timeDiff = eventTime - mouseUpClickTime;
		// Taking the absolute value lets a click stamped earlier than the stored one still be
		// judged by distance.
		if (timeDiff < 0)
			timeDiff *= -1;
		if (mouseDoubleClickThreshold > timeDiff) {
			mouseDoubleClicked(e);
			mouseUpClickTime = 0;
		} else {
			mouseUpClickTime = eventTime;
		}
		// Consumed whether or not a double click fired.
		e.consume();
	}

	public abstract void parseEvent(String riga);

	public void mouseDoubleClicked(MouseEvent e) {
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

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	public Object getSrcComponent() {
		return srcComponent;
	}

	public void setSrcComponent(Object srcComponent) {
		this.srcComponent = srcComponent;
	}

	public String getRiga() {
		return riga;
	}

	public void setRiga(String riga) {
		this.riga = riga;
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

}
