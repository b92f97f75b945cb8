/*
 * Sostituto del server del produttore (stubs/): non fa parte del client.
 * I descrittori dei record (RecordDescriptors.xml, letto con le classi JAXB del client) e la
 * corrispondenza campo -> colonna della base dati (CONTRACT.md): il campo chiave va nella colonna
 * sPrimaryKey, il campo verId (o quello di versione) in <prefisso>versione, gli altri nella
 * colonna con lo stesso nome.
 */
package stubs;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;
import dao.impl.jaxb.stub.RecordDescriptor;
import dao.impl.jaxb.stub.RecordDescriptorList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

public class Descrittori
{
	private Map<Integer, RecordDescriptorImpl> perId = new LinkedHashMap<Integer, RecordDescriptorImpl>();
	private Map<String, RecordDescriptorImpl> perClasse = new Hashtable<String, RecordDescriptorImpl>();
	private List<RecordDescriptor> originali = new ArrayList<RecordDescriptor>();

	public void carica() throws Exception
	{
		JAXBContext jc = JAXBContext.newInstance("dao.impl.jaxb.stub");
		Unmarshaller u = jc.createUnmarshaller();
		try (InputStream is = Descrittori.class.getResourceAsStream("/resources/RecordDescriptors.xml"))
		{
			if (is == null)
				throw new IllegalStateException("resources/RecordDescriptors.xml non trovato nel classpath");
			Object o = u.unmarshal(is);
			if (o instanceof JAXBElement)
				o = ((JAXBElement)o).getValue();
			for (RecordDescriptor rd : ((RecordDescriptorList)o).getRecordDescriptor())
			{
				originali.add(rd);
				RecordDescriptorImpl rdi = new RecordDescriptorImpl(rd);
				perId.put(rdi.getNRecordID(), rdi);
				if (rdi.getSBOClass() != null && !perClasse.containsKey(rdi.getSBOClass()))
					perClasse.put(rdi.getSBOClass(), rdi);
			}
		}
	}

	public RecordDescriptorImpl get(int id)
	{
		return perId.get(Integer.valueOf(id));
	}

	public RecordDescriptorImpl perClasse(String classe)
	{
		return perClasse.get(classe);
	}

	public Collection<RecordDescriptorImpl> tutti()
	{
		return perId.values();
	}

	public List<RecordDescriptor> originali()
	{
		return originali;
	}

	/** tabella o vista del record, minuscola **/
	public static String tabella(RecordDescriptorImpl rd)
	{
		String t = rd.getSRecord();
		if (t == null)
			return null;
		if (t.startsWith("bo."))
			t = t.substring(3);
		return t.toLowerCase();
	}

	public static boolean isVista(String tabella)
	{
		return tabella != null && tabella.startsWith("v");
	}

	/** chiave senza il suffisso ID/Id: nazID -> naz **/
	public static String prefisso(String chiave)
	{
		if (chiave == null)
			return "";
		if (chiave.toLowerCase().endsWith("id"))
			return chiave.substring(0, chiave.length() - 2);
		return chiave;
	}

	public static String colonnaVersione(String chiave)
	{
		return prefisso(chiave) + "versione";
	}

	/** colonna della base dati per il campo **/
	public static String colonna(RecordDescriptorImpl rd, Integer idCampo)
	{
		FieldDescriptor fd = rd.getFieldDescriptor(idCampo);
		if (fd == null)
			return null;
		return colonna(rd.getNFieldIDKey(), rd.getNFieldIDVersion(), rd.getPrimarykey(), fd);
	}

	public static String colonna(RecordDescriptor rd, FieldDescriptor fd)
	{
		return colonna(rd.getNFieldIDKey(), rd.getNFieldIDVersion(), rd.getSPrimaryKey(), fd);
	}

	private static String colonna(Integer idChiave, Integer idVersione, String chiave, FieldDescriptor fd)
	{
		if (idChiave != null && idChiave.intValue() == fd.getNFieldID() && chiave != null)
			return chiave;
		if (chiave != null && ("verId".equalsIgnoreCase(fd.getSFieldName()) || (idVersione != null && idVersione.intValue() == fd.getNFieldID())))
			return colonnaVersione(chiave);
		return fd.getSFieldName();
	}
}
