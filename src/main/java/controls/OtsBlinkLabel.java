/*
 * Label that alternates once per second, driven by a Swing Timer, between its original colors and
 * a blink color pair. startBlink captures the original colors and starts the timer,
 * actionPerformed flips between the pairs, and stopBlink restores the originals.
 */
package controls;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Label con timer
 */

public class OtsBlinkLabel extends GpsLabel implements ActionListener {
	private static final long serialVersionUID = -3343144831145273304L;

	Color bg;
	Color fg;
	Color defaultbg;
	Color defaultfg;
	boolean blinkOn = false;

	Timer timer;

	public OtsBlinkLabel(Color bg, Color fg) {
		this.bg = bg;
		this.fg = fg;
		timer = new Timer(1000, this);
	}

	public void actionPerformed(ActionEvent e) {

		if (blinkOn) {
			this.setBackground(bg);
			this.setForeground(fg);
		} else {
			this.setBackground(defaultbg);
			this.setForeground(defaultfg);
		}

		// The flag flips after each tick, so the blink colors and the originals take turns.
		blinkOn = !blinkOn;
		this.invalidate();
		this.repaint();
	}

	public void startBlink() {
		// The originals are captured only once, so later restarts keep restoring the first colors
		// seen.
		if (defaultbg == null) {
			defaultbg = this.getBackground();
		}
		if (defaultfg == null) {
			defaultfg = this.getForeground();
		}
		timer.start();
	}

	public void stopBlink() {
		timer.stop();
		this.setBackground(defaultbg);
		this.setForeground(defaultfg);
	}

}
