/*
 * Gives JAXB one create method for each bound class of the package; each returns a new empty
 * instance.
 */
package dao.impl.jaxb.stub;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory JAXB del package, richiesta da JAXBContext.newInstance("dao.impl.jaxb.stub") **/
@XmlRegistry
public class ObjectFactory
{
	public ObjectFactory()
	{
	}

	public RecordDescriptorList createRecordDescriptorList()
	{
		return new RecordDescriptorList();
	}

	public RecordDescriptor createRecordDescriptor()
	{
		return new RecordDescriptor();
	}

	public FieldDescriptor createFieldDescriptor()
	{
		return new FieldDescriptor();
	}
}
