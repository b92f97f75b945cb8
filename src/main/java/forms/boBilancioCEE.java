/*
 * Maintains code/description records in one grid with two edit fields, on an Engine opened at the
 * end of FormDefinition and driven by the base template's event handling.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import javax.swing.JTable;

public class boBilancioCEE extends boTemplate {

	fBilancioCEE form;
	
	public boBilancioCEE(fBilancioCEE f) {
		super(f);
		
		form = f;
		form.setModuleName("COGE");
		
		ResID = 152;
		RecIDGrid = 77;
		RecIDControls = 77;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

	}

	void FormDefinition() {

		form.grdBilancioCEE.SetModel(3);
		form.grdBilancioCEE.SetAutoLoad();
		form.grdBilancioCEE.SetNoHorizontalScrollBar();
		// Column 0 holds the id at width 0. The last column is resized to fill the remaining
		// width.
		form.grdBilancioCEE.SetColumn(0, getResource(-1), 0, "bceID", "");
		form.grdBilancioCEE.SetColumn(1, getResource(3), 200, "bceCodice", "bceCodice");
		form.grdBilancioCEE.SetColumn(2, getResource(2), -1, "bceDescrizione", "bceDescrizione");
		form.grdBilancioCEE.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// ROUTINE CHECK PAGINA
		boTemplate.EventManager evt = this.new EventManager();
		eng.AttachEvent(evt);

		// /////////////////////////////////////////////////////////////////////////////
		// Controlli

		eng.addField(form.txtCodice, "bceCodice", "GpsText");
		eng.addField(form.txtDescrizione, "bceDescrizione", "GpsText");

		// COMANDI
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		// VALIDATORI
		eng.setFieldValidator("bceCodice", "S|10|**-**-*****|O");
		eng.setFieldValidator("bceDescrizione", "S|100|X|R");

		// setta la grid
		eng.setGrid(form.grdBilancioCEE, "bceDescrizione");

		eng.Open();

	}

}
