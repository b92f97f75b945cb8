/*
 * Swing input verifier that stores a parent component and maximum length, yet accepts every input.
 */
package validator;

import java.awt.Component;

import javax.swing.JComponent;

public class StringValidator extends Validator {

	private Component parent;

	public StringValidator (Component c , int ms) {
		this.parent = c;
		this.MaxLength = ms;
	}

	public boolean verify( JComponent input ) {
		return true;

	}

}
