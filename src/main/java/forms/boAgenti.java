/*
 * Sets up an agent maintenance form on the shared Engine. The constructor sets the resource and
 * record ids and creates the Engine and its Protocol. FormDefinition binds the code and
 * description fields, the command buttons, the validators and the grid before opening the engine.
 * EventManager keeps the grid and the print button enabled at each mode change, and turns the
 * MOSTRA_LISTA command into a printed agent report.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import javax.swing.JTable;

// ============================================================================
public class boAgenti extends boTemplate {
	// ----------------------------------------------------------------------------
	fAgenti form;

	// ----------------------------------------------------------------------------
	public boAgenti(fAgenti parent) {
		super(parent);
		this.form = parent;

		form.setModuleName("ADV");

		ResID = 265;
		RecIDGrid = 34;
		RecIDControls = 34;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Protocol reads eng.sessionID, so it must be created after the Engine.
		proto = new Protocol(eng.sessionID);

	}

	// ---------------------------------------------------------------------------
	@Override
	void FormDefinition() {

		form.grdAgenti.SetModel(3);
		form.grdAgenti.SetAutoLoad();
		form.grdAgenti.SetNoHorizontalScrollBar();

		form.grdAgenti.SetColumn(0, getResource(-1), 0, "ageID", "ageID");
		form.grdAgenti.SetColumn(1, getResource(2), 40, "ageCodice", "ageCodice");
		form.grdAgenti.SetColumn(2, getResource(3), -1, "ageDescrizione", "ageDescrizione");
		form.grdAgenti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// -------------- DEFINIZIONE CONTROLLI ---------------
		eng.AttachEvent(new EventManager());
		
		eng.addField(form.scoCodice, "ageCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "ageDescrizione", "GpsText");
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		eng.addCommand(form.btnUscita, "EXIT","JButton");

		// -------------- DEFINIZIONE VALIDATORI ---------------
		eng.setFieldValidator("ageCodice", "C|4|X|O");
		eng.setFieldValidator("ageDescrizione", "S|60|X|R");

		eng.setGrid(form.grdAgenti, "ageCodice");

		// Open comes only after all fields, commands, validators and the grid are registered with
		// the engine.
		eng.Open();

		// ---------- DIMENSIONAMENTO FINESTRA -----------------
		GpsDisplay.AdjustSize(form);

	}

	// ---------------------------------------------------------------------------
	class EventManager extends EngineEvent {

//=============================================================================
		@Override
		public void ModeModified(char mode) {

			// This runs on every mode change, so the grid stays selectable and printing stays
			// available whatever mode the engine switches to.
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);

		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) {

			if (sCmd.equals("MOSTRA_LISTA")) {
				// No report is requested when the grid is empty.
				if (form.grdAgenti.GetRowCount()>0) {
					String commandline = "&sReport=Agenti";
					PrintDocument(commandline);
				}
			}
		}

	}

//=============================================================================
}
