package combo;

import engine.EngineCallEvent;

import java.awt.Component;

/**
 * The Class OtsCacheComboEvent.
 */
public abstract class OtsCacheComboEvent extends EngineCallEvent {
	
	/** The parent. */
	Component parent;

	/**
	 * Instantiates a new ots cach combo event.
	 */
	public OtsCacheComboEvent() {
		// With this constructor parent stays null, so subclasses that read parent must handle
		// null.
		parent=null;
	}

	/**
	 * Instantiates a new ots cach combo event.
	 *
	 * @param parent the parent
	 */
	public OtsCacheComboEvent(Component parent) {
		super();
		this.parent=parent;
	}

	/**
	 * Value changed.
	 *
	 * @param source the source
	 * @param value the value
	 */
	public abstract void ValueChanged(Component source,Object value); 
}
