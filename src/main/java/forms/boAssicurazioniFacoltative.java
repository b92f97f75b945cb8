/*
 * Sets up a code-and-description maintenance form on the shared Engine. The constructor sets the
 * resource and record ids and creates the Engine and its Protocol. FormDefinition binds the
 * fields, buttons, validators and grid and then opens the engine. EventManager tells a calling
 * panel when a save happens and closes the form, keeps the grid and print button enabled on each
 * mode change, and prints a report for MOSTRA_LISTA.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

// ============================================================================
public class boAssicurazioniFacoltative extends boTemplate {
	// ---------------------------------------------------------------------------
	fAssicurazioniFacoltative form;

	// ---------------------------------------------------------------------------
	public boAssicurazioniFacoltative(fAssicurazioniFacoltative parent) {
		super(parent);
		this.form = parent;

		form.setModuleName("ADV");

		ResID = 266;
		RecIDGrid = 43;
		RecIDControls = 43;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Protocol reads eng.sessionID, so it must come after the Engine is created.
		proto = new Protocol(eng.sessionID);

	}

	// ---------------------------------------------------------------------------
	@Override
	void FormDefinition() {

		form.grdAssicurzioniFacoltative.SetModel(3);
		form.grdAssicurzioniFacoltative.SetAutoLoad();
		form.grdAssicurzioniFacoltative.SetNoHorizontalScrollBar();

		form.grdAssicurzioniFacoltative.SetColumn(0, getResource(-1), 0, "afaID", "afaID");
		form.grdAssicurzioniFacoltative.SetColumn(1, getResource(3), 60, "afaCodice", "afaCodice");
		form.grdAssicurzioniFacoltative.SetColumn(2, getResource(4), -1, "afaDescrizione", "afaDescrizione");
		form.grdAssicurzioniFacoltative.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// -------------- DEFINIZIONE CONTROLLI ---------------
		eng.AttachEvent(new EventManager());
		
		eng.addField(form.scoCodice, "afaCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "afaDescrizione", "GpsText");
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		eng.addCommand(form.btnUscita, "EXIT","JButton");

		// -------------- DEFINIZIONE VALIDATORI ---------------
		eng.setFieldValidator("afaCodice", "C|4|X|O");
		eng.setFieldValidator("afaDescrizione", "S|50|X|R");

		eng.setGrid(form.grdAssicurzioniFacoltative, "afaCodice");

		// Open is called only once the fields, commands, validators and grid are all registered.
		eng.Open();		

		// ---------- DIMENSIONAMENTO FINESTRA -----------------
		GpsDisplay.AdjustSize(form);

	}

	// ---------------------------------------------------------------------------
	class EventManager extends EngineEvent {

		@Override
		public void AfterSave() {

	        // Only when another panel opened this form, so that form.call is set, is the opener
	        // notified; the form then closes. Otherwise it stays open on the saved record.
	        EngineCallEvent p = form.call;
	        if (p != null) {
	            // The cast makes the call resolve to a RecordChanged overload taking an Integer,
	            // and no record key is passed.
	            p.RecordChanged((GpsPanel) form.opener, (Integer) null);
	            eng.Exit();
	        }
	    }

		
		@Override
		public void ModeModified(char mode) {

			eng.grid.setEnabled(true);
			// This runs on every mode change, so the grid and the print button stay usable in
			// every mode.
			form.btnStampa.setEnabled(true);

		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) {

			if (sCmd.equals("MOSTRA_LISTA")) {
				// The report is requested only when the grid has rows.
				if (form.grdAssicurzioniFacoltative.GetRowCount()>0) {
					String commandline = "&sReport=AssicurazioniFacoltative";
					PrintDocument(commandline);
				}
			}
		}

	}

//=========================================================================================	   
}
