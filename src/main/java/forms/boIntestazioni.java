/*
 * Maintains a list of records, each with intCodice, intDescrizione and a default flag.
 * FormDefinition sets up a three-column grid, binds the same three values to editing controls, and
 * registers the standard buttons plus a print command. It then ties the grid to the engine by
 * intCodice and opens it. EventManager keeps the grid and print button enabled on every mode
 * change and prints the Intestazioni report on MOSTRA_LISTA.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

public class boIntestazioni extends boTemplate {

	fIntestazioni form;
	
	public boIntestazioni(fIntestazioni parent) {

		super(parent);
		form = (fIntestazioni) parent;		
		form.setModuleName("ADV");

		ResID     = 273;
		RecIDGrid = 32;

		RecIDControls   = 32;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
	
	void FormDefinition() {
		form.grdIntestazioni.SetModel(3);
		form.grdIntestazioni.SetAutoLoad();
		form.grdIntestazioni.SetNoHorizontalScrollBar();

		form.grdIntestazioni.SetColumn(0, getResource(2), 40,  "intCodice",           "intCodice");
		form.grdIntestazioni.SetColumn(1, getResource(3), 500, "intDescrizione",      "intDescrizione");
		// The last column gets width -1, and the table then uses AUTO_RESIZE_LAST_COLUMN, so
		// resizing adjusts only this column.
		form.grdIntestazioni.SetColumn(2, getResource(4), -1, "isDefault", 			  "intDefault");
		
		form.grdIntestazioni.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new EventManager());

		eng.addField(form.scoCodice,        "intCodice",           "OtsCode");		
		eng.addField(form.stxDescrizione,   "intDescrizione",      "GpsText");
		eng.addField(form.chkDefault,       "intDefault",          "JCheckBox");

		eng.addCommand(form.btnAnnulla,  "CANCEL",   "JButton");
		eng.addCommand(form.btnSalva,    "UPDATE",   "JButton");
		eng.addCommand(form.btnNuovo,    "NEW",      "JButton");
		eng.addCommand(form.btnStampa,  "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina,  "DELETE",   "JButton");
		eng.addCommand(form.btnUscita,   "EXIT",     "JButton");
		
		eng.setFieldValidator("intCodice",      "C|4|X|O");
		eng.setFieldValidator("intDescrizione", "S|60|X|R");

		// The grid is registered with intCodice as its key column before Open is called.
		eng.setGrid(form.grdIntestazioni, "intCodice");
		eng.Open();
		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Gestione degli eventi:
	 * - cambio di stato
	 * - esecuzione di un comando
	 */
	class EventManager extends EngineEvent {
		/**
		 * Runs on every mode change whatever the mode, so browsing the grid and printing stay
		 * available.
		 */
		public void ModeModified(char mode) {
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}
		public void Command (String sCmd, Hashtable hParameters) {
			
			// With an empty grid the print command does nothing and shows no message.
			if (sCmd.equals("MOSTRA_LISTA") && form.grdIntestazioni.GetRowCount() > 0){
				String commandline = "&sReport=Intestazioni";
				PrintDocument(commandline);
			}
		}
	}

}
