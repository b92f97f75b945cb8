package data;

import java.io.Serializable;

/**
 * Valore di un campo di un record: l'id del campo nel RecordDescriptor e il valore
 * (Integer, String, BigDecimal, Boolean, java.util.Date, byte[]).
 */
public class FieldValue implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Object oFieldValue;
	public Integer nFieldID;

	public FieldValue(Object value, int fieldID)
	{
		this.oFieldValue = value;
		// The id is boxed because it is the key of RecordValue.hFields.
		this.nFieldID = Integer.valueOf(fieldID);
	}
}
