/*
 * Binds a code and description catalogue form to the Engine: FormDefinition sets up a three-column
 * grid keyed on allID, registers the code and description fields and the five command buttons,
 * sets their validators and then opens the engine.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import javax.swing.JTable;

public class boOptional extends boTemplate {

	fOptional form;

	public boOptional(fOptional parent)
	{
		super(parent);

		// The IDs must be set before the Engine is constructed from them.
		form = parent;
		form.setModuleName("AUTOBUS");
		ResID = 287;
		RecIDGrid = 97;
		RecIDControls = 97;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

	}

	void FormDefinition()
	{
		
		// *** GRIGLIA ELENCO
		form.grdAllestimento.SetModel(3);
		form.grdAllestimento.SetAutoLoad();

		form.grdAllestimento.SetNoHorizontalScrollBar();

		// Column 0 has width 0, so allID rides along as the grid key without showing.
		form.grdAllestimento.SetColumn(0, getResource(-1), 0, "allID", "allID");
		form.grdAllestimento.SetColumn(1, getResource(2), 100, "allCodice", "allCodice");
		form.grdAllestimento.SetColumn(2, getResource(3), -1, "allDescrizione", "allDescrizione");

		form.grdAllestimento.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new EventManager());

		eng.addField(form.scoCodice, "allCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "allDescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
		eng.addCommand(form.btnSalva,"UPDATE","JButton");
		eng.addCommand(form.btnNuovo,"NEW","JButton");
		eng.addCommand(form.btnElimina,"DELETE","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");

		eng.setFieldValidator("allCodice", "C|5|U|O");
		eng.setFieldValidator("allDescrizione", "S|50|X|R");

		eng.setGrid(form.grdAllestimento,"allID");

		// Open comes last, after every field, command, validator and the grid key are registered.
		eng.Open();
	}
}
