/*
 * Abstract Swing input verifier base holding a public maximum length, zero by default.
 */
package validator;

import javax.swing.InputVerifier;

public abstract class Validator extends InputVerifier {

	public int	MaxLength		= 0;

}
