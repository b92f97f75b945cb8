/*
 * One field of a record as read by JAXB. With field access, JAXB binds the four protected fields
 * directly, as elements named after them and in propOrder sequence, while the getters and setters
 * serve code. sFieldFormat is not marked required and stays null when its element is absent.
 */
package dao.impl.jaxb.stub;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Campo di un record di RecordDescriptors.xml: id, nome (proprieta' del bo), tipo Java e formato **/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldDescriptor", propOrder = { "nFieldID", "sFieldName", "sFieldType", "sFieldFormat" })
public class FieldDescriptor implements Serializable
{
	private static final long serialVersionUID = 1L;

	@XmlElement(required = true)
	protected int nFieldID;
	@XmlElement(required = true)
	protected String sFieldName;
	@XmlElement(required = true)
	protected String sFieldType;
	protected String sFieldFormat;

	public int getNFieldID() { return nFieldID; }
	public void setNFieldID(int value) { this.nFieldID = value; }
	public String getSFieldName() { return sFieldName; }
	public void setSFieldName(String value) { this.sFieldName = value; }
	public String getSFieldType() { return sFieldType; }
	public void setSFieldType(String value) { this.sFieldType = value; }
	public String getSFieldFormat() { return sFieldFormat; }
	public void setSFieldFormat(String value) { this.sFieldFormat = value; }
}
