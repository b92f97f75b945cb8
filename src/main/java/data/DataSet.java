package data;

import dao.impl.jaxb.RecordDescriptorImpl;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Righe di una griglia o dei controlli di un Engine: i RecordValue nell'ordine di
 * visualizzazione e l'indice valore della chiave -> posizione della riga.
 */
public class DataSet
{
	public RecordDescriptorImpl RecDescriptor;
	public Vector vData = new Vector();
	public Hashtable hDataIndex = new Hashtable();

	public DataSet()
	{
	}

	/** accoda la riga e, se ha gia' la chiave, la registra nell'indice **/
	public void InsertRecordValue(RecordValue rv)
	{
		vData.add(rv);
		// Without a descriptor, rows are kept but never indexed.
		if (RecDescriptor == null)
			return;
		FieldValue fv = rv.getFieldValue(RecDescriptor.getNFieldIDKey());
		if (fv != null && fv.oFieldValue != null)
			hDataIndex.put(fv.oFieldValue, Integer.valueOf(vData.size() - 1));
	}
}
