/*
 * Builds a field lookup for one record, either from a RecordDescriptor read by JAXB or from
 * constructor arguments followed by addField calls. Every field goes into two tables kept in step,
 * name to Integer id and id to FieldDescriptor, so a lookup by name passes through the id. The
 * record-level values are set only by the constructors and have only getters.
 */
package dao.impl.jaxb;

import dao.impl.jaxb.stub.FieldDescriptor;
import dao.impl.jaxb.stub.RecordDescriptor;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Descrittore di un record, costruito da RecordDescriptors.xml o nel codice: mappa nome del campo
 * e id, e porta id del record, classe bo, tabella, chiave, versione e modulo.
 */
public class RecordDescriptorImpl implements Serializable
{
	private static final long serialVersionUID = 1L;

	//***** nome del campo -> Integer id
	public Hashtable hFieldsName = new Hashtable();
	//***** Integer id -> FieldDescriptor
	public Hashtable htFieldsID = new Hashtable();

	private Integer nRecordID;
	private String sRecord;
	private String sBOClass;
	private String sPrimaryKey;
	private Integer nFieldIDKey;
	private Integer nFieldIDVersion;
	private String sModulo;

	public RecordDescriptorImpl(RecordDescriptor rd)
	{
		nRecordID = Integer.valueOf(rd.getNRecordID());
		sRecord = rd.getSRecord();
		sBOClass = rd.getSBOClass();
		sPrimaryKey = rd.getSPrimaryKey();
		// Both may be null, since RecordDescriptor holds them as Integer objects that stay null
		// when their element is missing.
		nFieldIDKey = rd.getNFieldIDKey();
		nFieldIDVersion = rd.getNFieldIDVersion();
		sModulo = rd.getSModulo();
		// getFieldDescriptor creates an empty list when the record has no fields, so the tables
		// simply stay empty.
		for (FieldDescriptor fd : rd.getFieldDescriptor())
			addField(fd);
	}

	/**
	 * This constructor leaves the primary key, version field id and module null.
	 */
	public RecordDescriptorImpl(String sRecord, String sBOClass, int nRecordID, int nFieldIDKey)
	{
		this.sRecord = sRecord;
		this.sBOClass = sBOClass;
		this.nRecordID = Integer.valueOf(nRecordID);
		this.nFieldIDKey = Integer.valueOf(nFieldIDKey);
	}

	/**
	 * A repeated name or id replaces the earlier entry; a name reused with a new id leaves the old
	 * id's descriptor in htFieldsID.
	 */
	private void addField(FieldDescriptor fd)
	{
		Integer id = Integer.valueOf(fd.getNFieldID());
		// Hashtable rejects null keys, so a field without a name throws NullPointerException here.
		hFieldsName.put(fd.getSFieldName(), id);
		htFieldsID.put(id, fd);
	}

	public void addField(String sFieldName, String sFieldType, String sFieldFormat, int nFieldID)
	{
		FieldDescriptor fd = new FieldDescriptor();
		fd.setSFieldName(sFieldName);
		fd.setSFieldType(sFieldType);
		fd.setSFieldFormat(sFieldFormat);
		fd.setNFieldID(nFieldID);
		addField(fd);
	}

	public Integer getFieldID(String name)
	{
		return (Integer)hFieldsName.get(name);
	}

	public FieldDescriptor getFieldDescriptor(Integer id)
	{
		return (FieldDescriptor)htFieldsID.get(id);
	}

	public FieldDescriptor getFieldDescriptor(String name)
	{
		Integer id = getFieldID(name);
		// The null check is needed because Hashtable.get(null) throws; an unknown name returns
		// null instead.
		return id == null ? null : getFieldDescriptor(id);
	}

	public Integer getNRecordID() { return nRecordID; }
	public Integer getNFieldIDKey() { return nFieldIDKey; }
	public Integer getNFieldIDVersion() { return nFieldIDVersion; }
	public String getSBOClass() { return sBOClass; }
	public String getSRecord() { return sRecord; }
	public String getPrimarykey() { return sPrimaryKey; }
	public String getModulo() { return sModulo; }
}
