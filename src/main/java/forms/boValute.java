/*
 * Maintains currencies with a code, a description and an exchange rate, shown in a four-column
 * grid backed by the Engine record. FormDefinition binds the controls and commands, attaches the
 * base template's event handler and opens the engine.
 */
package forms;

import communication.Protocol;

import engine.Engine;

import javax.swing.JTable;

public class boValute extends boTemplate
{
	fValute form;
	
	public boValute(fValute parent)
	{
		super(parent);
				
		form = parent;
		
		form.setModuleName("ADV");
		
		ResID = 234;
		RecIDGrid = 251;
		// The grid and controls read different record IDs (251 and 114), which are passed to the
		// Engine together.
		RecIDControls = 114;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition()
	{
		form.grdValute.SetModel(4);
		form.grdValute.SetAutoLoad();
		form.grdValute.SetNoHorizontalScrollBar();
		form.grdValute.SetColumn(0, getResource(-1), 0, "valID", "valID");
		form.grdValute.SetColumn(1, getResource(5), 80, "valCodice", "valCodice");
		form.grdValute.SetColumn(2, getResource(2), 450, "valDescrizione", "valDescrizione");		
		// The grid shows the rate as vcaCambio, while the edit control is bound to the field
		// cambio.
		form.grdValute.SetColumn(3, getResource(11), - 1, "vcaCambio", "vcaCambio");
		form.grdValute.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new boTemplate.EventManager());

		eng.addField(form.scoCodice, "valCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "valDescrizione", "GpsText");
		eng.addField(form.snuCambio, "cambio", "GpsNumber");
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");		
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("valCodice","S|3|X|R");                  
		eng.setFieldValidator("valDescrizione","S|50|X|R");
		eng.setFieldValidator("cambio","N|0.00|R");

		// Unlike the code-keyed grids in the other maintenance forms, this grid is keyed by valID.
		eng.setGrid(form.grdValute,"valID");
		
		eng.Open();
		
	}

}
