/*
 * Lists and edits the family members of one client, passed in through form.Parameters.
 * FormDefinition sets up a six-column grid filtered to that client and type 'F', binds each field
 * and radio group to its column, and registers the commands and validators before Open. The client
 * id, code and name are shown but locked. The event handlers keep writing the client id from
 * Parameters into the hidden cliID field, so new and edited rows stay attached to that client.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;
import engine.EngineField;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boGruppiFamilari extends boTemplate {
	fGruppiFamilari form;

	public boGruppiFamilari(fGruppiFamilari parent) {
		super(parent);
		form = parent;
		form.setModuleName("ADV");		
		ResID = 263;
		RecIDGrid = 35;
		RecIDControls = 38; 

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	void FormDefinition() {
		//definisce la grid
		form.grdGruppiFamiliari.SetModel(6);
		form.grdGruppiFamiliari.SetAutoLoad();
		form.grdGruppiFamiliari.SetNoHorizontalScrollBar();
		// Column 0 has width 0, so pclID is loaded but not visible; with AUTO_RESIZE_LAST_COLUMN
		// the phone column takes up any change in width.
		form.grdGruppiFamiliari.SetColumn(0, getResource(-1), 0,"pclID", ""); 
		form.grdGruppiFamiliari.SetColumn(1, getResource(11), 100,"pclCodice", "pclCodice"); 
		form.grdGruppiFamiliari.SetColumn(2, getResource(14), 300,"CognomeNome", "CognomeNome");
		form.grdGruppiFamiliari.SetColumn(3, getResource(9), 50,"pclSesso", "pclSesso");
		form.grdGruppiFamiliari.SetColumn(4, getResource(13), 50,"pclEta", "pclEta");
		form.grdGruppiFamiliari.SetColumn(5, getResource(12), -1, "pclTelefonoAbitazione", "pclTelefonoAbitazione");		
		form.grdGruppiFamiliari.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		//creaz. filtro		
		form.grdGruppiFamiliari.Filter = "cliID="+form.Parameters.get("cliID")+" AND pclTipo='F'";		
		eng.setGrid(form.grdGruppiFamiliari, "pclCodice");
		
		eng.AttachEvent(new EventManager());
		// cliID is hidden but kept as a field so its value goes with the record; code and company
		// name are locked, fixed display values.
		eng.addField(form.stxIdCliente, "cliID","GpsNumber");
		eng.setAlwaysHide("cliID"); 
		eng.addField(form.stxCodiceCliente, "codiceCliente","GpsText");
		eng.setAlwaysDisabled("codiceCliente"); 
		eng.setFixedValue("codiceCliente"); 
		eng.addField(form.stxRagioneSociale, "ragioneSociale","GpsText");
		eng.setAlwaysDisabled("ragioneSociale"); 
		eng.setFixedValue("ragioneSociale"); 		
		
		eng.addField(form.scoCodice, "pclCodice","OtsCode");		
		eng.addField(form.stxCognomeNome, "pclCognomeNome","GpsText");		
		eng.addField(form.sdaData, "pclDataNascita","GpsDate");		
		eng.addField(form.stxTelefono, "pclTelefonoAbitazione","GpsText");		
		eng.addField(form.stxNumeroDocumento, "pclNumeroDocumento","GpsText");				
		eng.addField(form.stxEnteRilascio, "pclEnteRilascio","GpsText");			
		eng.addField(form.sdaDataRilascio, "pclDataRilascio","GpsDate");			
		eng.addField(form.sdaDataScadenza, "pclDataScadenzaDoc","GpsDate");			
		eng.addField(form.stxPassaporto, "pclPassaporto","GpsText");			
		
		//campo sesso come radio button
		Vector vRadio = new Vector();
		vRadio.add(form.optM);
		vRadio.add(form.optF);
		Vector vValues = new Vector();
		vValues.add("M");
		vValues.add("F");
		
		// Widgets and stored values are matched by position: optM is "M", optF is "F".
		eng.addField(vRadio, vValues, "pclSesso",
					"JRadioButton", 0);
		
		//campo Eta' come radio button
		Vector vRB = new Vector();
		vRB.add(form.optAdulto);
		vRB.add(form.optChildren);
		vRB.add(form.optInfant);
		Vector vV = new Vector();
		vV.add("A");
		vV.add("C");
		vV.add("I");
		
		// Same positional rule: optAdulto is "A", optChildren "C", optInfant "I".
		eng.addField(vRB, vV, "pclEta",
					"JRadioButton", 0);
		
		//Command		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");		
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");		
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		//Validazione campi
		eng.setFieldValidator("cliID", "N|#0|R");
		eng.setFieldValidator("pclCodice", "C|5|X|O");
		eng.setFieldValidator("pclCognomeNome", "S|100|X|R");
		eng.setFieldValidator("pclTelefonoAbitazione", "S|50|X|O");
		eng.setFieldValidator("pclCodice", "S|5|X|R");		
		eng.setFieldValidator("pclDataNascita", "D|dd/MM/yyyy|O");		
		eng.setFieldValidator("pclEta", "S|1|X|O");
		eng.setFieldValidator("pclDataRilascio", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("pclDataScadenzaDoc", "D|dd/MM/yyyy|O");		
		
		eng.Open();
		
	}

	class EventManager extends EngineEvent {
		
		@Override
		public boolean ConfirmEdit() {
			// Edits never need confirmation; only deletion asks.
			return true;			
		}

		@Override
		public boolean ConfirmDelete() {
			
			// Only the Yes button deletes; No or closing the dialog returns false.
			int r = JOptionPane.showConfirmDialog(form.fmain, getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;			
		}
		
		@Override
		public void AfterNew() {
			// The cast needs cliID in Parameters as an Integer; a missing value throws
			// NullPointerException and another type throws ClassCastException.
			form.stxIdCliente.setText(((Integer)form.Parameters.get("cliID")).toString());
		}

		
		@Override
		public void AfterActivate() {
			form.stxIdCliente.setText(((Integer)form.Parameters.get("cliID")).toString());
			form.stxCodiceCliente.setText((String)form.Parameters.get("cliCodice"));
			form.stxRagioneSociale.setText((String)form.Parameters.get("cliRagioneSociale"));
		}

		/**
		 * On each mode change the hidden cliID field is reset from Parameters; any exception
		 * thrown here is swallowed, so a failure leaves the field as it was.
		 */
		@Override
		public void ModeModified(char mode) {
			try {
				EngineField f;
				
				f = eng.getField("cliID");				
				f.Set(form.Parameters.get("cliID"));
				
			} catch (Exception e) {
				
			}
		}

		
	}

}
