/*
 * Engine call event whose setStorno callback always returns true.
 */
package forms.events;

import engine.EngineCallEvent;

public class StornoCallEvent extends EngineCallEvent {

	public boolean setStorno() {
		return true;
	};

}
