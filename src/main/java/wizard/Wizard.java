package wizard;

/**
 * Procedura guidata (modello del WizardController): i pulsanti Indietro, Avanti e Annulla
 * arrivano al controller, che li passa al suo WizardEvent.
 */
public class Wizard {
}
