package wizard;

/**
 * Delegato del WizardController per i pulsanti della procedura guidata. Questa classe non fa
 * nulla: una procedura ne estende i metodi e la imposta con WizardController.setEvent.
 */
public class WizardEvent {

	protected Wizard wizard;

	/**
	 * wizard is kept for subclasses. The base class never reads it.
	 */
	public WizardEvent(Wizard wizard) {
		this.wizard = wizard;
	}

	public void cancelButtonPressed() {
	}

	public void backButtonPressed() {
	}

	public void nextButtonPressed() {
	}
}
