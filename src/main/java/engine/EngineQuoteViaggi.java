package engine;

import bo.tPraticheBO;

import controls.GpsPanel;

/**
 * Engine for the quotas of a trip service; the pratica they belong to is kept in the static
 * field, as in the service engines.
 */
public class EngineQuoteViaggi extends Engine
{
	/**
	 * This is a static of its own. Setting EnginePratica.pratica or EngineServizi.pratica does not
	 * set it.
	 */
	public static tPraticheBO pratica = null;

	public EngineQuoteViaggi(GpsPanel p,int rec_id,int grid_id)
	{
		super(p,rec_id,grid_id);
	}

	/**
	 * Clears the controls between one quota and the next. The fixed values (branch, VAT, fees and
	 * surcharges of the trip) stay, as in ClearComponents, so the next quota keeps them.
	 */
	public void ClearAllComponents()
	{
		ClearComponents();
	}
}
