/*
 * JAXB fills this class through its fields, in propOrder sequence, and code reads it only through
 * getters, since it has no setters. Only nRecordID is a required element; the other scalars are
 * objects and stay null when their element is missing.
 */
package dao.impl.jaxb.stub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Record di RecordDescriptors.xml: id, tabella o vista (sRecord), classe bo, colonna chiave,
 * id dei campi chiave e versione, modulo di appartenenza e campi.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordDescriptor", propOrder = { "nRecordID", "sRecord", "sBOClass", "sPrimaryKey", "nFieldIDKey", "nFieldIDVersion", "sModulo", "fieldDescriptor" })
public class RecordDescriptor implements Serializable
{
	private static final long serialVersionUID = 1L;

	@XmlElement(required = true)
	protected int nRecordID;
	protected String sRecord;
	protected String sBOClass;
	protected String sPrimaryKey;
	protected Integer nFieldIDKey;
	protected Integer nFieldIDVersion;
	protected String sModulo;
	// Each repeated FieldDescriptor element becomes one entry, in document order.
	@XmlElement(name = "FieldDescriptor")
	protected List<FieldDescriptor> fieldDescriptor;

	public int getNRecordID() { return nRecordID; }
	public String getSRecord() { return sRecord; }
	public String getSBOClass() { return sBOClass; }
	public String getSPrimaryKey() { return sPrimaryKey; }
	public Integer getNFieldIDKey() { return nFieldIDKey; }
	public Integer getNFieldIDVersion() { return nFieldIDVersion; }
	public String getSModulo() { return sModulo; }

	// A record without fields yields a new empty list rather than null; the list returned is the
	// field itself, so adding to it changes the record.
	public List<FieldDescriptor> getFieldDescriptor()
	{
		if (fieldDescriptor == null)
			fieldDescriptor = new ArrayList<FieldDescriptor>();
		return fieldDescriptor;
	}
}
