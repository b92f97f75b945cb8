/*
 * Sets up an airport maintenance form on the shared Engine. The constructor fixes the resource and
 * record ids and creates the Engine and its Protocol. FormDefinition then binds the grid columns,
 * edit controls, command buttons, validators and the country combo before opening the engine.
 * EventManager handles the engine's callbacks: after a save it hands the saved code back to a
 * calling panel and closes, on activation it can start a new record prefilled from a global
 * parameter, and its Command handler prints the list or rebuilds the grid filter from the two
 * search boxes.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.List;
import javax.swing.JTable;

public class boAeroporti extends boTemplate {

//=============================================================================
	fAeroporti form;

//=============================================================================
	public boAeroporti(fAeroporti parent) {
		super(parent);
		this.form = parent;

		form.setModuleName("ADV");

		ResID = 112;
		RecIDGrid = 13;
		RecIDControls = 13;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		// The Protocol is built from eng.sessionID, so the Engine must be created first, on the
		// line above.
		proto = new Protocol(eng.sessionID);

	}

//=============================================================================
	@Override
	void FormDefinition() {

		form.grdAeroporti.SetModel(3);
		form.grdAeroporti.SetAutoLoad();
		form.grdAeroporti.SetNoHorizontalScrollBar();

		form.grdAeroporti.SetColumn(0, getResource(-1), 0, "aerID", "");
		form.grdAeroporti.SetColumn(1, getResource(3), 100, "aerCodice", "aerCodice");
		form.grdAeroporti.SetColumn(2, getResource(2), -1, "aerDescrizione", "aerDescrizione");
		form.grdAeroporti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// -------------- DEFINIZIONE CONTROLLI ---------------
		eng.AttachEvent(new EventManager());

		eng.addField(form.scoCodice, "aerCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "aerDescrizione", "GpsText");
		eng.addField(form.cmbNazione, "nazId", "ComboData");
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addField(form.stxFindCodice, "findcodice", "GpsText");
		eng.addField(form.stxFindDescrizione, "finddescrizione", "GpsText");
		eng.addCommand(form.btnCerca, "CERCA", "JButton");
		eng.addCommand(form.btnMostraLista, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		eng.addCommand(form.btnUscita, "EXIT","JButton");

		// -------------- DEFINIZIONE VALIDATORI ---------------
		eng.setFieldValidator("aerCodice", "C|4|X|O");
		eng.setFieldValidator("aerDescrizione", "S|60|X|R");

		eng.setGrid(form.grdAeroporti, "aerCodice");

		
		// -------------- DEFINIZIONE COMBO --------------------
		form.cmbNazione.SetModel(3, 1);
		form.cmbNazione.SetColumn(0, 50, "nazCodice");
		form.cmbNazione.SetColumn(1, 150, "nazDescrizione");
		form.cmbNazione.SetColumn(2, 0, "nazId");
		form.cmbNazione.SetRecordID(0, "nazDescrizione", 100);
		form.cmbNazione.setNewButton(eng.getCommand("NEW_NAZIONE"));
		form.cmbNazione.setPopupWidth(190);
		form.cmbNazione.Activate();
		
		// Open runs only after every field, command, validator, grid and combo is registered. The
		// find controls are switched on right after it so they can be used from the start, and
		// ModeModified switches them on again at each mode change.
		eng.Open();
		
		form.stxFindCodice.setEnabled(true);
		form.stxFindDescrizione.setEnabled(true);
		form.btnCerca.setEnabled(true);

		// ---------- DIMENSIONAMENTO FINESTRA -----------------
		GpsDisplay.AdjustSize(form);

	}

//=============================================================================
	class EventManager extends EngineEvent {

		@Override
		public void AfterSave(List rvs) {

			// Only the first record of the saved list is used; an empty list would make get(0)
			// throw IndexOutOfBoundsException.
			RecordValue rv = (RecordValue) rvs.get(0);
			AfterSave(rv, eng.getControlsRecordDescriptor());
		}

		@Override
		public void AfterSave(RecordValue rv, RecordDescriptorImpl rd) {

            String aerCodice = (String) rv.getFieldValue(rd.getFieldID("aerCodice")).oFieldValue;
            EngineCallEvent p = form.call;
            // form.call is set only when another panel opened this form. In that case the opener
            // receives the saved airport code and this form closes; otherwise the form stays open
            // on the saved record.
            if (p != null) {
                p.RecordChanged((GpsPanel) form.opener, aerCodice);
                eng.Exit();
            }
        }

		@Override
		public void AfterActivate() {

            String nuovoAeroporto = null;
            if (fMain.frame.Parameters != null) {
                nuovoAeroporto = (String) fMain.frame.Parameters.get("AROPORTO");
            }           
			
            // When the global parameters carry a code under the key "AROPORTO", a new record is
            // started first and the code is then written into the code field, so the user lands on
            // an insert with that code already filled in.
            if (nuovoAeroporto != null) {            
				eng.New();
                form.scoCodice.setValue(nuovoAeroporto);
            }
		}

		@Override
		public void ModeModified(char mode) {

			eng.grid.setEnabled(true);
			form.btnMostraLista.setEnabled(true);	
			form.stxFindCodice.setEnabled(true);
			form.stxFindDescrizione.setEnabled(true);
			form.btnCerca.setEnabled(true);

		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) {

			if (sCmd.equals("MOSTRA_LISTA")) {
				// The report is requested only when the grid has rows, so an empty list prints
				// nothing.
				if (form.grdAeroporti.GetRowCount() > 0) {
					String commandline = "&sReport=Aeroporti";
					PrintDocument(commandline);
				}
			}

			else if (sCmd.equals("CERCA")) {

                String filter = "";

				String findCodice = form.stxFindCodice.getText();
				String findDescrizione = form.stxFindDescrizione.getText();
				
				// single quotes are doubled so the search text stays inside the literal
				if (!isEmpty(findCodice)) {
					filter = "aerCodice like '%" + findCodice.replace("'", "''") + "%'"; 
				}
				
				if (!isEmpty(findDescrizione)) {
					if (!isEmpty(filter))
						filter += " and ";					
					filter += "aerDescrizione like '%" + findDescrizione.replace("'", "''") + "%'"; 
				}

				// For example, code "AB" and description "O'Hare" give aerCodice like '%AB%' and
				// aerDescrizione like '%O''Hare%'. With both boxes empty the filter stays empty,
				// the grid is not reloaded, and its previous Filter stays in force.
				if (!isEmpty(filter)) {
					form.grdAeroporti.Filter = filter;
					form.grdAeroporti.ReLoadData();
				}

			}

		}

	}

//=============================================================================
}
