/*
 * Unmarshalling gives each RecordDescriptor element as one list entry, in document order.
 */
package dao.impl.jaxb.stub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Radice di RecordDescriptors.xml **/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordDescriptorList", propOrder = { "recordDescriptor" })
@XmlRootElement(name = "RecordDescriptorList")
public class RecordDescriptorList implements Serializable
{
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "RecordDescriptor")
	protected List<RecordDescriptor> recordDescriptor;

	// Creates the list on the first call, so a file with no records reads as an empty list;
	// callers get the live list and may add to it.
	public List<RecordDescriptor> getRecordDescriptor()
	{
		if (recordDescriptor == null)
			recordDescriptor = new ArrayList<RecordDescriptor>();
		return recordDescriptor;
	}
}
