/*
 * Connects the accommodation-type panel fTipiSistemazione to an Engine. The constructor sets ResID
 * 612 and record id 11 for both the grid and the controls, then builds the Engine and a Protocol
 * on the engine's session id. FormDefinition lays out the five grid columns, binds the four entry
 * controls to their tca fields with validators, maps the six buttons to engine commands and then
 * opens the engine. The inner EventManager re-enables the grid and the print button on every mode
 * change. It handles MOSTRA_LISTA itself, printing the TipiSistemazione report only when the grid
 * has rows.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

/**
 * Form logic for the accommodation types: the room-type record with its minimum and maximum
 * places, which the accommodation type combo of the accommodations on a practice reads.
 */
public class boTipiSistemazione extends boTemplate {

	fTipiSistemazione form;

	public boTipiSistemazione(fTipiSistemazione parent) {
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 612;
		RecIDGrid = 11;
		RecIDControls = 11;
		// The Engine receives the two record ids, so they must be set first, and the Protocol
		// needs eng.sessionID, so it can only be built after the Engine.
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		form.grdTipiSistemazione.SetModel(5);
		form.grdTipiSistemazione.SetAutoLoad();
		form.grdTipiSistemazione.SetNoHorizontalScrollBar();
		// Column 0 has width 0, so the tcaID key travels with each row without taking visible
		// space.
		form.grdTipiSistemazione.SetColumn(0, getResource(-1), 0, "tcaID", "");
		form.grdTipiSistemazione.SetColumn(1, getResource(5), 100, "tcaCodice", "tcaCodice");
		form.grdTipiSistemazione.SetColumn(2, getResource(2), 400, "tcaDescrizione", "tcaDescrizione");
		form.grdTipiSistemazione.SetColumn(3, getResource(14), 100, "tcaPostiMinimo", "tcaPostiMinimo");
		form.grdTipiSistemazione.SetColumn(4, getResource(15), -1, "tcaPostiMassimo", "tcaPostiMassimo");
		// The last column is the one that absorbs any change in table width.
		form.grdTipiSistemazione.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);

		// The handler is attached before the fields, commands and Open, so it is in place once the
		// engine opens.
		eng.AttachEvent(new EventManager());
		eng.addField(form.scoCodice, "tcaCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "tcaDescrizione", "GpsText");
		eng.addField(form.snuPostiMinimo, "tcaPostiMinimo", "GpsNumber");
		eng.addField(form.snuPostiMassimo, "tcaPostiMassimo", "GpsNumber");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.setFieldValidator("tcaCodice", "C|" + 4 + "|X|O");
		eng.setFieldValidator("tcaDescrizione", "S|" + 60 + "|X|R");
		// The places are read as numbers by the accommodation forms, so both are required.
		eng.setFieldValidator("tcaPostiMinimo", "N|#,##0|R");
		eng.setFieldValidator("tcaPostiMassimo", "N|#,##0|R");
		eng.setGrid(form.grdTipiSistemazione, "tcaDescrizione");
		eng.Open();
		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent {

		public EventManager() {
			super();
		}

		/**
		 * The mode value is not looked at: whatever mode the engine enters, the grid and the print
		 * button are turned back on.
		 */
		public void ModeModified(char mode) {
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}

		/**
		 * Only MOSTRA_LISTA is acted on here, and with 0 rows in the grid no report is requested.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("MOSTRA_LISTA")) {
				if (form.grdTipiSistemazione.GetRowCount() > 0) {
					String commandline = "&sReport=TipiSistemazione";
					PrintDocument(commandline);
				}
			}
		}
	}
}
