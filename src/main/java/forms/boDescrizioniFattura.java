/*
 * Sets up a code-and-description maintenance screen. The constructor chooses the resource and
 * record ids and builds the engine and protocol. FormDefinition then binds a three-column grid,
 * two edit fields, five buttons and their validators to that engine and opens it. The nested event
 * manager only keeps the grid enabled after each mode change.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import javax.swing.JTable;

/**
 * Maintenance of the ready-made invoice row descriptions offered by the description combo of the
 * invoice issuing form.
 */
public class boDescrizioniFattura extends boTemplate
{
	fDescrizioniFattura form;

	public boDescrizioniFattura(fDescrizioniFattura parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		// ResID and both record ids must be set before the Engine is built, because it receives
		// RecIDControls and RecIDGrid; the Protocol then needs the engine's session id.
		ResID = 609;
		RecIDGrid = 309;
		RecIDControls = 309;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	/**
	 * DEFINIZIONE DEL FORM
	 */
	@Override
	void FormDefinition()
	{
		//ASSOCIAZIONE GRIGLIA
		form.grdDescrizioniFattura.SetModel(3);
		form.grdDescrizioniFattura.SetAutoLoad();
		form.grdDescrizioniFattura.SetNoHorizontalScrollBar();
		// Column 0 holds the record id at zero width, and the description column comes last, so
		// AUTO_RESIZE_LAST_COLUMN gives it any spare width.
		form.grdDescrizioniFattura.SetColumn(0, getResource(-1), 0, "idObj", "");
		form.grdDescrizioniFattura.SetColumn(1, getResource(5), 100, "descodice", "descodice");
		form.grdDescrizioniFattura.SetColumn(2, getResource(2), -1, "desdescrizione", "desdescrizione");
		form.grdDescrizioniFattura.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		//ASSOCIAZIONE GESTORE EVENTI
		eng.AttachEvent(new EventManager());

		//ASSOCIAZIONE CAMPI
		eng.addField(form.scoCodice, "descodice", "OtsCode");
		eng.addField(form.stxDescrizione, "desdescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("descodice", "C|4|X|O");
		eng.setFieldValidator("desdescrizione", "S|255|X|R");

		eng.setGrid(form.grdDescrizioniFattura, "desdescrizione");

		eng.Open();

		GpsDisplay.AdjustSize(form);
	}

	/** Classe per la gestione degli eventi
	 */
	class EventManager extends EngineEvent
	{
		@Override
		public void ModeModified(char mode)
		{
			// Runs on every mode change and sets the grid enabled whatever the new mode is.
			eng.grid.setEnabled(true);
		}
	}
}
