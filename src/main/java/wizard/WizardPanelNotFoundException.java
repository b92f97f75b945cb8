/*
 * Unchecked exception type, declaring nothing besides its serial version identifier.
 */
package wizard;

public class WizardPanelNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 3813060315534698428L;

}
