package data;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Riga generica scambiata con il server: id del record (RecordDescriptors.xml), tipo di operazione
 * ("N" caricato, "A" inserimento, "E" modifica, "D" cancellazione, ...) e i valori dei campi per id.
 */
public class RecordValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Integer nRecordID;
	/**
	 * A row starts as "N" unless another operation is given.
	 */
	public String sTipoOperazione = "N";
	public Hashtable hFields = new Hashtable();

	public RecordValue(int nRecordID)
	{
		this.nRecordID = Integer.valueOf(nRecordID);
	}

	public RecordValue(int nRecordID, String sTipoOperazione)
	{
		this(nRecordID);
		this.sTipoOperazione = sTipoOperazione;
	}

	public Integer getNRecordID()
	{
		return nRecordID;
	}

	public FieldValue getFieldValue(Integer fieldID)
	{
		// A null id gives null instead of calling Hashtable.get with a null key, which would
		// throw.
		if (fieldID == null)
			return null;
		return (FieldValue)hFields.get(fieldID);
	}

	/** aggiunge il campo, sostituendo quello con lo stesso id **/
	public void addField(FieldValue fv)
	{
		// A null FieldValue or one without an id is ignored. A null value is stored.
		if (fv != null && fv.nFieldID != null)
			hFields.put(fv.nFieldID, fv);
	}

	public void addField(Object value, int fieldID)
	{
		addField(new FieldValue(value, fieldID));
	}
}
