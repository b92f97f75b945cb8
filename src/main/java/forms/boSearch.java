package forms;

import com.gps.utility.FilterCouple;

import controls.GpsPanel;

import data.RecordValue;

/**
 * Base class for search forms; the flags track loading and filtering state for subclasses.
 */
public abstract class boSearch extends boTemplate {

	protected boolean dataLoaded = false;
	protected boolean dataLoading = false;
	protected boolean filtering = false;

	public boSearch(GpsPanel form) {
		super(form);
	}

	public abstract void FormDefinition();

	public abstract void Activate();

	public abstract RecordValue findObjectByID(Integer ID);

	/**
	 * Looks up a record matching all given field/value pairs.
	 */
	public abstract RecordValue findObjectByFeld(FilterCouple[] feld);

	public abstract void resetFilter();

	public abstract void reloadTable();
}
