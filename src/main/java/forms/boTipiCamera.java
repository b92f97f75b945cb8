/*
 * Maintains a list of codes with descriptions: a three-column grid linked to the engine through
 * tcaCodice, with a code control and a description control as editable fields. The engine is
 * opened after columns, fields, commands and validators are set. The event manager re-enables the
 * grid and print button on every mode change and prints the list report only when the grid has
 * rows.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

public class boTipiCamera extends boTemplate {

	fTipiCamera form;

	public boTipiCamera(fTipiCamera parent) {
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 135;
		// The grid and the controls use the same record id.
		RecIDGrid = 11;
		RecIDControls = 11;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

	}

	void FormDefinition() {
		form.grdTipiCamera.SetModel(3);
		form.grdTipiCamera.SetAutoLoad();		
		form.grdTipiCamera.SetNoHorizontalScrollBar();
		// Column 0 carries tcaID with width 0, while the last column's width follows the
		// AUTO_RESIZE_LAST_COLUMN mode set below.
		form.grdTipiCamera.SetColumn(0, getResource(-1), 0, "tcaID", "");
		form.grdTipiCamera.SetColumn(1, getResource(5), 100, "tcaCodice", "tcaCodice");
		form.grdTipiCamera.SetColumn(2, getResource(2), -1, "tcaDescrizione", "tcaDescrizione");
		form.grdTipiCamera.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);


		eng.AttachEvent(new EventManager());
		eng.addField(form.scoCodice, "tcaCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "tcaDescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.setFieldValidator("tcaCodice", "C|" + 4 + "|X|O");
		eng.setFieldValidator("tcaDescrizione", "S|" + 60 + "|X|R");
		eng.setGrid(form.grdTipiCamera, "tcaCodice");
		eng.Open();
		GpsDisplay.AdjustSize(form);

	}

	class EventManager extends EngineEvent {

		public EventManager() {
			super();
		}

		/**
		 * Runs on every mode change, so the grid and print button stay enabled whatever the mode.
		 */
		public void ModeModified(char mode) {
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}

		/**
		 * super.Command is not called; MOSTRA_LISTA is the only command handled here, and it does
		 * nothing on an empty grid.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("MOSTRA_LISTA")) {
				if (form.grdTipiCamera.GetRowCount() > 0) {
					String commandline = "&sReport=TipiCamera";
					PrintDocument(commandline);

				}
			}
		}

	}
}
