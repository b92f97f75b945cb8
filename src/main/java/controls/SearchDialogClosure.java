/*
 * Key listener bound to one SearchDialog; its keyPressed handler is empty, so key presses have no
 * effect here.
 */
package controls;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchDialogClosure extends KeyAdapter {

	final SearchDialog dialog;

	SearchDialogClosure(SearchDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

}
