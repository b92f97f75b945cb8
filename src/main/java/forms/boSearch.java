package forms;

import com.gps.utility.FilterCouple;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import java.util.Hashtable;
import java.util.List;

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

	/**
	 * Fills the lookup tables from the local copy of the records, as the grid is loaded: every
	 * record by id, and its id by code. The flags make findObjectByID and findObjectByFeld wait
	 * until the tables are filled.
	 */
	protected void caricaListe(List<RecordValue> righe, RecordDescriptorImpl rd, String campoCodice,
			Hashtable<Integer, RecordValue> perID, Hashtable<String, Integer> perCodice) {
		dataLoading = true;
		if (righe != null) {
			for (RecordValue rv : righe) {
				Integer id = (Integer) rv.getFieldValue(rd.getNFieldIDKey()).oFieldValue;
				perID.put(id, rv);
				String codice = getSafeString(rv.getFieldValue(rd.getFieldID(campoCodice)).oFieldValue);
				if (!isEmpty(codice))
					perCodice.put(codice, id);
			}
		}
		dataLoading = false;
		dataLoaded = true;
	}
}
