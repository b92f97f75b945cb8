/*
 * Empty notification hooks for added, changed and deleted records; every method does nothing
 * unless a subclass overrides it.
 */
package engine;

import controls.GpsPanel;

public class EngineCallEvent {
	
	public EngineCallEvent() {
		
	}

	public void RecordAdded(GpsPanel caller, Integer nID)
	{
	}
	
	public void RecordChanged(GpsPanel caller)
	{
	}

	public void RecordChanged(GpsPanel caller, Integer nID)
	{
	}

	public void RecordChanged(GpsPanel caller, String code)
	{
	}
	
	public void RecordDeleted(GpsPanel caller)
	{
	}

}
