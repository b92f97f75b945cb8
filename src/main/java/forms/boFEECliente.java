/*
 * Edits the links between one client and its suppliers and FEE profiles. A grid lists the client's
 * existing rows, filtered by the client id from the form parameters, and the engine binds the edit
 * controls and buttons to the record. The client fields are filled from the same parameters after
 * activation, and the client id is reset on every mode change, so each saved row stays tied to
 * that client. Both combos can open a panel to create a supplier or a profile, and the callback
 * objects handed to those panels reload the combo. Before a save, a missing profile is refused,
 * and a new row without a supplier is refused when the grid already holds one.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EngineField;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boFEECliente extends boTemplate {
	fFEECliente form;
	
	public boFEECliente(fFEECliente form) {
		super(form);
		this.form = form;
		this.form.setModuleName("COGE");
		
		ResID = 271;
		
		RecIDGrid = 40;
		RecIDControls = 42;
		
		// The engine is built before the Protocol because the Protocol takes the engine's session
		// id.
		eng = new Engine(form, RecIDControls, RecIDGrid);
		this.proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		this.form.grdFEECliente.SetModel(4);
		this.form.grdFEECliente.SetAutoLoad();
		this.form.grdFEECliente.SetNoHorizontalScrollBar();
		this.form.grdFEECliente.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Columns 0 and 1 have width 0, so the key columns are carried in the grid data without
		// being shown.
		this.form.grdFEECliente.SetColumn(0, getResource(-1), 0, "preID", "preID");
		this.form.grdFEECliente.SetColumn(1, getResource(-1), 0, "forID", "forID");
		this.form.grdFEECliente.SetColumn(2, getResource(5), 300, "forRagioneSociale", "forRagioneSociale");
		this.form.grdFEECliente.SetColumn(3, getResource(7), -1, "pfeDescrizione", "pcmDescrizione");
		this.form.grdFEECliente.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// The grid loads only rows of the current client; with a cliID parameter of 15 the filter
		// reads "cliID=15".
		this.form.grdFEECliente.Filter = "cliID=" + (Integer) this.form.Parameters.get("cliID");
 		
		eng.AttachEvent(new EventManager());
		
		eng.addField(form.snuIdObj, "idObj", "GpsNumber");
		eng.setAlwaysHide("idObj");
		
		eng.addField(form.snuIdCliente, "cliID", "GpsText");
		eng.setAlwaysHide("cliID");
		
		eng.addField(form.stxCodiceCliente, "cliCodice", "GpsText");
		eng.setAlwaysDisabled("cliCodice");
		eng.setFixedValue("cliCodice");
		
		eng.addField(form.stxRagioneSociale, "cliRagioneSociale", "GpsText");
		eng.setAlwaysDisabled("cliRagioneSociale");
		eng.setFixedValue("cliRagioneSociale");
		
		eng.addField(form.cmbFornitore, "forID", "ComboData");
		eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
		
		eng.addField(form.cmbProfiloFEE, "pfeID", "ComboData");
		eng.addCommand(form.btnNuovoProfiloFEE, "NUOVO_PROFILO_FEE", "JButton");
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		eng.setGrid(form.grdFEECliente, "forRagioneSociale");
		
		// Aprire l'engine prima di tutti gli altri campi che hanno bisogno del servizio rpc aperto
		// solitamente dopo aver definito campi e comandi
		eng.Open();
		
		// Fornitore ---------------------------------------
		this.form.cmbFornitore.SetModel(2, 1);
		this.form.cmbFornitore.SetColumn(0, 15, "forCodice");
		this.form.cmbFornitore.SetColumn(1, 40, "forRagioneSociale");
		this.form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
		// Ties the combo's new-record button to the NUOVO_FORNITORE command, which is handled in
		// EventManager.Command.
		this.form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));

		this.form.cmbFornitore.Activate();
		
		// Profilo FEE ---------------------------------------
		this.form.cmbProfiloFEE.SetModel(1, 0);
		this.form.cmbProfiloFEE.SetColumn(0, 400, "pfeDescrizione");
		this.form.cmbProfiloFEE.SetRecordID(39, "pfeDescrizione", 100);
		this.form.cmbProfiloFEE.setNewButton(eng.getCommand("NUOVO_PROFILO_FEE"));
		this.form.cmbProfiloFEE.setPopupWidth(515);

		this.form.cmbProfiloFEE.Activate();
		// ---------------------------------------
		
		GpsDisplay.AdjustSize(form);
	}
	
	/**
	 * Callback given to the supplier panel opened by NUOVO_FORNITORE. When a supplier is added
	 * there, the combo is reloaded first so that the new id is in its data before it is selected.
	 */
	class FornitoreEvent extends EngineCallEvent {
		public void RecordAdded(GpsPanel caller, Integer nID) {
			form.cmbFornitore.ReLoadData();
			form.cmbFornitore.setValue(nID.intValue());
		}

		public void RecordChanged(GpsPanel caller) {
			form.cmbFornitore.ReLoadData();
		}
	}
	
	/**
	 * Callback given to the FEE profile panel. Besides selecting a newly added profile, it exposes
	 * the client name and the chosen supplier name to whoever holds it.
	 */
	class ProfiloFEEEvent extends EngineCallEvent {
		public void RecordAdded(GpsPanel caller, Integer nID) {
			form.cmbProfiloFEE.ReLoadData();
			form.cmbProfiloFEE.setValue(nID.intValue());
		}
		
		public String getCliente() {
			return form.stxRagioneSociale.getText();
		}
		
		public String getFornitore() {
			if(form.cmbFornitore.getValue() != null) {
				// Column 1 of the supplier combo is forRagioneSociale, so the supplier's name is
				// returned; null means no supplier is selected.
				return form.cmbFornitore.getColumnValue(1);
			}

			return null;
		}
	}

	class EventManager extends EngineEvent {
		public boolean ConfirmEdit() {
			return true;
		}

		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog(
					fMain.frame,
					getResource("CONFERMA_CANCELLAZIONE"),
					fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

			// Any answer other than Yes, including closing the dialog, keeps the record.
			if (r == JOptionPane.YES_OPTION)
				return true;

			return false;
		}

		/**
		 * A profile is required, while a supplier may be left empty; a missing supplier is then
		 * checked against the grid rows.
		 */
		public boolean CheckBeforeSave() {
			int idx = form.cmbFornitore.getSelectedIndex();
			int idfee = form.cmbProfiloFEE.getSelectedIndex();
			
			if(idx < 0 || idfee < 0) {
				if(idfee == -1) {
					JOptionPane.showMessageDialog(
							fMain.frame,
							getResource("PROFILO_FEE_FEE_NON_SELEZIONATA"));
					return false;
				}
				
				// -1 marks a new record; an existing record keeps its idObj, which makes every row
				// in the loop below pass.
				Integer id = new Integer(-1);
				
				Integer sIdObj = (Integer) form.snuIdObj.getValue();
				
				if(sIdObj != null)
					id = sIdObj;
				
				RecordDescriptorImpl rd = form.grdFEECliente.Data.RecDescriptor;
				
				// Un nuovo record senza fornitore non e' ammesso se in griglia esiste gia' una riga senza fornitore
				for (Iterator it = form.grdFEECliente.Data.vData.iterator(); it.hasNext();) {
					RecordValue rGrid = (RecordValue) it.next();
			    	
					try {
						// If reading forID throws, the empty catch ignores that row and the scan
						// continues.
						Integer forId = (Integer) rGrid.getFieldValue(rd.getFieldID("forID")).oFieldValue;
						
						// Example: for a new record (id -1) and grid rows with forID 3 and null,
						// the first row is skipped and the second stops the save. For record 12,
						// every row is skipped and the save goes on.
						if(id >= 0 || forId != null) 
							continue;
			    	    
						JOptionPane.showMessageDialog(
								fMain.frame,
								getResource("PROFILO_FEE_DEFAULT_FORNITORE_ESISTENTE"));
						return false;
					}
					catch(Exception e) {}
				}
			}
			
			return true;
		}
		
		public void AfterActivate() {
			// cliID must be in the parameters as an Integer; if it is missing, this line throws
			// before the other two fields are set.
			form.snuIdCliente.setText(((Integer) form.Parameters.get("cliID")).toString());
			form.stxCodiceCliente.setText((String) form.Parameters.get("cliCodice"));
			form.stxRagioneSociale.setText((String) form.Parameters.get("cliRagioneSociale"));
 		}
		
		public void ModeModified(char mode) {
			// Reimposta il cliente dai parametri del form
			try {
				EngineField field = eng.getField("cliID");
				// Catching every exception means a failed lookup or set leaves the mode change
				// itself unaffected.
				field.Set(form.Parameters.get("cliID"));
			} catch(Exception ex) {
				
			}
		}

		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("NUOVO_FORNITORE")) {
				// Both commands are checked independently; any other command name does nothing
				// here.
				fMain.frame.stack.OpenPanelAddExit("fFornitori", new FornitoreEvent());
			}
			
			if (sCmd.equals("NUOVO_PROFILO_FEE")) {
				// Unlike the supplier panel, the profile panel is opened with this form passed as
				// an extra argument.
				fMain.frame.stack.OpenPanelAdd("fProfiliFEE", new ProfiloFEEEvent(), null, form);
			}
		}
	}
}
