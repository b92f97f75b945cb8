package wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Controller implementation*/
public class WizardController implements ActionListener{

	/** The wizard object, model */
	private Wizard wizard;

	/** The wizard event*/
	private WizardEvent event;

	/** Creates a new instance of WizardController */
	public WizardController(Wizard w) {
		wizard = w;
		// Each controller starts with its own event delegate for the same wizard; setEvent can
		// replace it.
		event = new WizardEvent(w);
	}

	/** The middle controller delegates responsibilty to an event delegate */
	public WizardEvent getEvent() {
		return event;
	}

	public void setEvent(WizardEvent event) {
		this.event = event;
	}

	/**
	 * Handles button presses on the wizard.
	 *
	 * @param evt
	 */
	public void actionPerformed(ActionEvent evt) {

		// Commands are matched by exact string and any other command is ignored; a null command
		// would throw here.
		if( evt.getActionCommand().equals("CancelButtonActionCommand") ){
			event.cancelButtonPressed();
		} else if( evt.getActionCommand().equals("BackButtonActionCommand") ) {
			event.backButtonPressed();
		} else if( evt.getActionCommand().equals("NextButtonActionCommand") ) {
			event.nextButtonPressed();
		}
	}
}
