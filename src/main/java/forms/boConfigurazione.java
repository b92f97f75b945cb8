/*
 * Drives the configuration-parameter form by binding a four-column grid and the type, parameter,
 * value, pattern, global and disk-serial controls to an Engine, then reacting to its events. The
 * grid lists rows whose cfgHdserial equals this machine's disk serial or whose cfgGlobal is 1.
 * Picking a type switches between the pattern controls and the global checkbox, and refills the
 * parameter combo unless a record is being edited. CERCA fills the value from a file chooser.
 * Saving stamps the combo values and serial into the record and, for SISTEMA LOGO_ parameters,
 * sends the file; deleting those rows sends an FTP DELETE for it.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.HDSerialReader;
import com.gps.utility.OtsFtp;
import com.gps.utility.SIU_FileSystem;
import com.gps.utility.SIU_String;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.Table;

public class boConfigurazione extends boTemplate{

	/**
	 * Passed as both RecIDGrid and RecIDControls, so the grid and the edit controls are bound
	 * through the same record id.
	 */
	private static final int RESIDINTEROUTLOOK = 250;
	fConfigurazione form;
	
	/**
	 * The ids and module name must be set before the Engine is built, because it receives
	 * RecIDControls and RecIDGrid here; Protocol needs eng.sessionID, so it must follow.
	 */
	public boConfigurazione(fConfigurazione parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("UTILITA");
		ResID = 550;
		RecIDGrid = RESIDINTEROUTLOOK;
		RecIDControls = RESIDINTEROUTLOOK;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID); 
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}

	@Override
	void FormDefinition() {
		// The model size of 4 matches the four columns set below, indexes 0 to 3.
		form.grdParametri.SetModel(4);
		form.grdParametri.SetAutoLoad();
		form.grdParametri.SetNoHorizontalScrollBar();
		form.grdParametri.SetColumn(0, getResource(2), 80, "cfgTipo", "cfgTipo");
		form.grdParametri.SetColumn(1, getResource(3), 120, "cfgParametro", "cfgParametro");
		form.grdParametri.SetColumn(2, getResource(16), 50, "cfgGlobal", "cfgGlobal");
		// With AUTO_RESIZE_LAST_COLUMN, this value column is the one that absorbs any extra width.
		form.grdParametri.SetColumn(3, getResource(4), -1, "cfgValore", "cfgValore");
		
		form.grdParametri.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		 // If reading the serial throws, the trace is printed and this method sets no Filter.
		 try {
			form.grdParametri.Filter = "cfgHdserial='"+HDSerialReader.getSerial()+"'"+" OR cfgGlobal=1";
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One alignment per grid column, in column order.
		Table.cellAlignment cellAlignments[] = {Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT};
		form.grdParametri.setColAlignments(cellAlignments);
		eng.AttachEvent(new boConfigurazione.EventManager());
		eng.addField(form.cmbTipo, "cfgTipo", "ComboData");
		eng.addField(form.cmbParametro, "cfgParametro", "ComboData");
		eng.addField(form.stxValore, "cfgValore", "GpsText");
		eng.addField(form.stxPattern, "pattern", "GpsText");
		eng.addField(form.chkGlobal, "cfgGlobal", "JCheckBox");
		eng.addField(form.stxHdserial, "cfgHdserial", "GpsText");
		// The serial stays bound to the record so BeforeSave can write it, but its control is
		// never shown.
		eng.setAlwaysHide("cfgHdserial");

		eng.addCommand(form.btnCerca, "CERCA", "JButton");
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.setFieldValidator("cfgTipo", "S|50|X|R");
		eng.setFieldValidator("cfgParametro", "S|100|X|R");
		eng.setFieldValidator("cfgValore", "S|250|X|R");
		// Grid rows are keyed on the pair of type and parameter.
		eng.setGrid(form.grdParametri, "cfgTipo,cfgParametro");
		
		// The combo listeners are inner classes, so they are created on this instance to reach
		// form and eng.
		form.cmbTipo.setEventManager(this.new ComboTipoEvent());
		form.cmbTipo.SetAutoload(false);
		form.cmbTipo.SetModel(1, 0);
		// Lets the user type a type that is not yet in the table.
		form.cmbTipo.setOutOfListAllowed(true);
		form.cmbTipo.SetColumn(0, 280, "cfgTipo");
		form.cmbTipo.SetRecordID(-1, "cfgTipo", 0);
		form.cmbTipo.setQuerysrc("select distinct cfgTipo from tconfigurazione where cfgTipo <> 'SYNCRONIZE'");
		form.cmbTipo.setProto(fMain.sessionID);
		form.cmbTipo.setKeyField("cfgTipo");
		form.cmbTipo.setPopupWidth(280);
		form.cmbTipo.Activate();
		
		form.cmbParametro.setEventManager(this.new ComboParametroEvent());
		form.cmbParametro.setEditable(true);
		form.cmbParametro.SetAutoload(false);
		form.cmbParametro.SetModel(1, 0);
		form.cmbParametro.setOutOfListAllowed(true);
		form.cmbParametro.SetColumn(0, 280, "cfgParametro");
		form.cmbParametro.SetRecordID(-1, "cfgParametro", 0);
		// Starting list for SISTEMA; ComboTipoEvent replaces this query whenever the type changes.
		form.cmbParametro.setQuerysrc("select distinct cfgParametro from tconfigurazione where cfgTipo='SISTEMA'");
		form.cmbParametro.setProto(fMain.sessionID);
		form.cmbParametro.setParentForm(fMain.frame);
		form.cmbParametro.setKeyField("cfgParametro");
		form.cmbParametro.setPopupWidth(280);
		form.cmbParametro.Activate();
		
		// Starting visibility matches the non-CATTURA_DATI branch of ComboTipoEvent.
		form.lblPattern.setVisible(false);
		form.stxPattern.setVisible(false);
		form.lblGlobal.setVisible(true);
		form.chkGlobal.setVisible(true);
		
		// Opened only after every field, command, validator and the grid are registered.
		eng.Open();
		GpsDisplay.AdjustSize(form);	
		
	}

	class ComboTipoEvent extends ComboEvent {

		public ComboTipoEvent() {
			super(form.cmbTipo);
		}

		@Override
		public void ValueChanged(Object value) 
		{
			// A null value changes neither visibility nor the parameter list.
			if (value!= null) {
				if (((String)value).equals("CATTURA_DATI")) {
					form.lblPattern.setVisible(true);
					form.stxPattern.setVisible(true);
					form.lblGlobal.setVisible(false);
					form.chkGlobal.setVisible(false);
				}
				else {
					form.lblPattern.setVisible(false);
					form.stxPattern.setVisible(false);
					form.lblGlobal.setVisible(true);
					form.chkGlobal.setVisible(true);
				}
				// the parameter list is not reloaded while a record is being edited or inserted
				if (eng.getStatus() == 2 || eng.getStatus()==1)
					return;
				else {
					// Quotes are doubled so a type such as O'X becomes 'O''X' in the query.
					form.cmbParametro.setQuerysrc("select distinct cfgParametro from tconfigurazione where cfgTipo='"+((String)value).replace("'", "''")+"'");
					form.cmbParametro.ReLoadData();
				}
					
			}
		}
	}
	class ComboParametroEvent extends ComboEvent {

		public ComboParametroEvent() {
			super(form.cmbParametro);
		}

		@Override
		public void ValueChanged(Object value) 
		{
			
		}
		
	}
	class EventManager extends EngineEvent{

		/**
		 * save is either a single RecordValue or a List whose first element is used. Any
		 * exception, such as a null type failing on equals, is printed and the method returns
		 * normally.
		 */
		@Override
		public void BeforeSave(Object save) 
		{
			RecordValue rv = null;
			
			try {
				if (save instanceof RecordValue){
					rv =  (RecordValue) save;
				}
				else 
					rv = (RecordValue)((List)save).get(0);
				RecordDescriptorImpl rd = eng.getControlsRecordDescriptor();
				String Tipo = (String)form.cmbTipo.getValue();
				String Parametro = (String) form.cmbParametro.getValue();
				rv.addField(Tipo, rd.getFieldID("cfgTipo"));
				rv.addField(Parametro, rd.getFieldID("cfgParametro"));
				// For example, SISTEMA with LOGO_TESTATA and a non-empty path sends the file and
				// stores the name sendFile returns as cfgValore; with an empty path cfgValore
				// stays as typed.
				if (Tipo.equals("SISTEMA") && Parametro.startsWith("LOGO_")) {
					String path = form.stxValore.getText();
					if (path != null && !path.equals("")) {
						String filename = sendFile(Parametro, path);
						rv.addField(filename, rd.getFieldID("cfgValore"));
					}
				}
				// Reached only if nothing above threw, so the saved row carries this machine's
				// serial even when cfgGlobal is set.
				rv.addField(HDSerialReader.getSerial(),  rd.getFieldID("cfgHdserial"));
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
		
			
		}
		
		@Override
		public void ModeModified(char code) {
			// Whatever mode code arrives, the grid is re-enabled.
			eng.grid.setEnabled(true);
		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) {
	     // Only CERCA is handled here; an IOException from resolving the chosen path is shown in
	     // an error dialog.
	     if (sCmd.equals("CERCA"))
	     {
	    	 try {
				OpenFileDialog();
			} catch (IOException e) {
				ErrorDialog(e.getMessage());
			}
	     }
			
		}
	     
		@Override
		public void BeforeExit() {
			Configuration.refresh(false);
		}
		
		@Override
		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(14), 
					fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			// Only Yes confirms the delete; closing the dialog without an answer refuses it.
			if (r != JOptionPane.YES_OPTION)
				return false;
			return true;			
		}
		
		@Override
		public void BeforeDelete() 
		{
			// Runs deleteFiles over the rows currently selected in the grid.
			deleteFiles();
		}
		
	}
	
	/**
	 * Does nothing when type or parameter is null. The chooser opens at the current value, an
	 * empty value when none is set. It picks directories for CATTURA_DATI and for SISTEMA with
	 * DOCUMENTI_PRATICA, and files otherwise.
	 */
	private void OpenFileDialog() throws IOException
	{
		String tipo = (String) form.cmbTipo.getValue();
		String parametro = (String) form.cmbParametro.getValue();
		String valore = (String)form.stxValore.getValue();
		if (valore == null)
			valore = "";
		
	    if(tipo == null || parametro == null)
	    	return;
	    
		JFileChooser fc = new JFileChooser(new File(valore));
		if (tipo.equals("SISTEMA")) { 
			if (!parametro.equals("SYSTEM_BROWSER") && parametro.equals("DOCUMENTI_PRATICA")) {
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
		}
		else if (tipo.equals("CATTURA_DATI")) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);				
		}
		
		fc.showOpenDialog(form.getParent());
		File selFile = fc.getSelectedFile();
		// Nothing selected leaves the value field unchanged.
		if (selFile == null)
			return;
		// The canonical path resolves relative and redundant path parts before it is stored.
		String path = selFile.getCanonicalPath();
		form.stxValore.setValue(path);	
				
	}
	
	/**
	 * Reads group, parameter and value from hFields keys 4, 2 and 3 of each selected row. Only
	 * SISTEMA rows whose parameter starts with LOGO_ send a DELETE, using just the file name
	 * stripped of its directory. With no selection, nothing happens.
	 */
	private void deleteFiles() 
	{
		int[] rows = form.grdParametri.getSelectedRows();
    	if (rows.length > 0) {
    		
    		for (int i=0;i<rows.length;i++){
    	    	RecordValue c = (RecordValue)eng.grid.Data.vData.elementAt(rows[i]);
    	    	String gruppo = SIU_String.getSafeString(((FieldValue)c.hFields.get(4)).oFieldValue);
    	    	String parametro = SIU_String.getSafeString(((FieldValue)c.hFields.get(2)).oFieldValue);
    	    	String filename = SIU_String.getSafeString(((FieldValue)c.hFields.get(3)).oFieldValue);
    	    	filename = SIU_FileSystem.stripFileNameFromPath(filename);
        		if (gruppo.equals("SISTEMA") && parametro.startsWith("LOGO_")) {
        			// The parameter is lower-cased, so LOGO_A becomes logo_a.
        			OtsFtp cftp = new OtsFtp(filename,fMain.frame.CodiceAzienda, parametro.toLowerCase(),-1, -1);
        			Vector vector = (Vector)protonew.sendCommand(new Command(Configuration.sessionID, "OtsFtp", "DELETE",  cftp)); 
        		}
        	}
    	}
	}
}
