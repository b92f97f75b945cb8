/*
 * Opens a test window that holds an empty Swing table in a scroll pane and ends the process when
 * the window closes. Before the window is shown, the constructor loads record descriptors from the
 * RecordDescriptors.xml resource through JAXB and builds the temporary directory path with a
 * trailing separator. A nested mouse listener keeps an on/off sort flag for each column and clears
 * the table's row selection on each click.
 */
package calsania;

import com.gps.utility.SIU_FileSystem;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.RecordDescriptor;
import dao.impl.jaxb.stub.RecordDescriptorList;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import resources.ResourceLoader;

public class TestTableGUI {
	public static void main(String[] args) {
		new TestTableGUI();
	}

	public TestTableGUI() {
		String datadir="c:\\Users\\jdoe\\.otsadv\\sampleagency\\";
		String dbname="sampleagency_data";
		
		getRecordDescriptors();
		
		String file_separator = System.getProperty("file.separator");
        String tmpdir = SIU_FileSystem.getTempDir();
        // The separator is appended only when it is missing, so a temp dir of /tmp becomes /tmp/
        // and /tmp/ stays as it is.
        if (!tmpdir.endsWith(file_separator)) tmpdir += file_separator;
		
		JFrame f = new JFrame("Distributed JTable Test");
		JTable t = new JTable();
		t.setColumnSelectionAllowed(false);
		f.getContentPane().add(new JScrollPane(t), BorderLayout.CENTER);
		f.setSize(700, 400);
		f.setVisible(true);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole JVM instead of only hiding the frame.
				System.exit(0);
			}
		});
	}
	
	/**
	 * Returns a map from record ID to descriptor wrapper. It returns null when the resource is
	 * missing, when no list is read, or when unmarshalling throws a JAXBException. If two
	 * descriptors share an ID, the one read last is kept.
	 */
	private Hashtable<Integer, RecordDescriptorImpl> getRecordDescriptors() {
		RecordDescriptorList lsrd = null;
		List<RecordDescriptor> rds = null;
		Hashtable<Integer, RecordDescriptorImpl> recordDescriptors = null;
		
		try {
	        // Because the context is built from a package name, the unmarshaller accepts any root
	        // type generated in that package.
	        JAXBContext jc = JAXBContext.newInstance("dao.impl.jaxb.stub");

	        Unmarshaller unmarshaller = jc.createUnmarshaller();
	        
	        // Load the xml record descriptors
	        InputStream is = null;
	        is = new ResourceLoader("RecordDescriptors.xml").getInputStream();

	        if (is != null) {
	            Object o =  unmarshaller.unmarshal(is);
	            // JAXB wraps the root in a JAXBElement when its class has no root-element
	            // annotation, so in that case the list is taken from the wrapper's value.
	            if (o instanceof JAXBElement) {
	            	lsrd = (RecordDescriptorList)((JAXBElement)o).getValue();
	            } else {
	            	lsrd = (RecordDescriptorList)o;
	            }
	    	}
	    
	        if (lsrd == null) return recordDescriptors;
	        rds = lsrd.getRecordDescriptor();
	        recordDescriptors = new Hashtable<Integer, RecordDescriptorImpl>();
			for (RecordDescriptor rd : rds) {
				RecordDescriptorImpl rdimpl = new RecordDescriptorImpl(rd);
				recordDescriptors.put(rdimpl.getNRecordID(), rdimpl);
			}
	       	return recordDescriptors;
	    } catch (JAXBException je) {
	    }
	    return recordDescriptors;
	}
	
	private class SortListener extends MouseAdapter {
		private JTable table;
		/**
		 * Holds one flag per column index, all false at the start, so the first click on a column
		 * sets its flag to true and a second click sets it back to false.
		 */
		private boolean[] columnSorts;

		public SortListener(JTable table, int columnCount) {
			this.table = table;
			columnSorts = new boolean[columnCount];
		}

		public void mouseClicked(MouseEvent e) {
			// Maps the x position of the click to a view column index through the column model.
			int sortColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
			if (columnSorts[sortColumn] == true) {
				columnSorts[sortColumn] = false;
			} else {
				columnSorts[sortColumn] = true;
			}
			boolean sortOrder = columnSorts[sortColumn];

			try {
				table.getSelectedRows();
				ListSelectionModel sm = table.getSelectionModel();
				sm.clearSelection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
