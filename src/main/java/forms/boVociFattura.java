/*
 * Sets up an edit form over record id 74. A four-column grid and matching fields for description,
 * civID, amount and type are bound to the Engine along with five commands. The civID combo loads
 * rows from record id 63. The type combo is filled locally with two fixed items, RIGHE and HEADER.
 * The constructor creates the Engine and Protocol, and FormDefinition wires the controls, switches
 * to edit mode and opens the engine.
 */
package forms;

import combo.ComboItem;

import communication.Protocol;

import engine.Engine;

import java.util.Vector;

import javax.swing.JTable;

import table.Table;

public class boVociFattura extends boTemplate{
	fVociFattura form;
		
	public boVociFattura(fVociFattura parent){
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		
		ResID = 577; //577		
		RecIDGrid = 74; //74 
		RecIDControls = 74;	//74
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		
		proto = new Protocol(eng.sessionID);
	}

	@Override
	void FormDefinition() {
			
		form.grdVoci.SetModel(4);
		form.grdVoci.SetColumn(0, getResource(2), 500, "vftDescrizione", "");
		form.grdVoci.SetColumn(1, getResource(9), 40, "civID", "");
		form.grdVoci.SetColumn(2, getResource(8), 40, "vftImporto", "");
		form.grdVoci.SetColumn(3, getResource(10), 40, "vftTipo", "");
		// Alignments apply to columns in order: description left, civID centred, amount right.
		Table.cellAlignment[] alignments = {Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT};
		form.grdVoci.setColAlignments(alignments);
		form.grdVoci.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		eng.AttachEvent(new EventManager());
		
		eng.addField(form.stxDescrizione, "vftDescrizione", "GpsText");
		eng.addField(form.cmbCodIva, "civID", "ComboData");
		eng.addField(form.snuImporto, "vftImporto", "GpsNumber");
		eng.addField(form.cmbTipo, "vftTipo", "ComboData");
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		eng.setFieldValidator("vftDescrizione", "S|60|X|R");
		
		// Edit runs before setGrid and Open, so the engine is already in edit mode when the grid
		// is attached.
		eng.Edit();
		eng.setGrid(form.grdVoci, "vftid");
		eng.Open();

		
		//Inizializzo la combo
		form.cmbCodIva.SetModel(3, 0);
		form.cmbCodIva.SetColumn(0, 50, "civCodice");
		form.cmbCodIva.SetColumn(1, 150, "civDescrizione");
		// Width 0 keeps civAliquota loaded in each row but hidden in the popup.
		form.cmbCodIva.SetColumn(2, 0, "civAliquota");
		
		// Combo rows come from record id 63, keyed by civCodice.
		form.cmbCodIva.SetRecordID(63, "civCodice", 100);
		form.cmbCodIva.setPopupWidth(300);
		form.cmbCodIva.Activate();
		
		
		//Inizializzo la combo del tipo
		form.cmbTipo.SetModel(1, 0);
		form.cmbTipo.SetColumn(0, 130, "Tipo");
		
		// Autoload is off because the items are supplied by setData below rather than loaded from
		// a record.
		form.cmbTipo.SetAutoload(false);
		Vector<ComboItem> rTipi = new Vector<ComboItem>();
		rTipi.add(form.cmbTipo.getComboItem("RIGHE", new String[]{"RIGHE"}));
		rTipi.add(form.cmbTipo.getComboItem("HEADER", new String[]{"HEADER"}));
		
		form.cmbTipo.setData(rTipi);
		
		// Sizing runs last, after every control has been configured.
		GpsDisplay.AdjustSize(form);
	}
	
}
