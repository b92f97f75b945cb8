package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import javax.swing.JTable;

/**
 * Business object for bus types, set up the same way as the other type tables. Its record is the
 * one read by the vehicle type combo of the vehicles on a practice, which opens this form to add a
 * type.
 */
public class boTipiAutobus extends boTemplate {
	fTipiAutobus form;

	public boTipiAutobus(fTipiAutobus form) {
		super(form);
		this.form = form;
		form.setModuleName("ADV");

		ResID = 611;
		RecIDGrid = 44;
		// Grid and controls use the same record, so the fields edit the bus types the grid lists.
		RecIDControls = 44;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition()
	{
		form.grdTipiAutobus.SetModel(3);
		form.grdTipiAutobus.SetAutoLoad();
		form.grdTipiAutobus.SetNoHorizontalScrollBar();

		// The id column has width 0, so it stays in the model but is not shown.
		form.grdTipiAutobus.SetColumn(0, getResource(-1), 0, "tauId", "tauId");
		form.grdTipiAutobus.SetColumn(1, getResource(1), -1, "tauDesc", "tauDesc");
		form.grdTipiAutobus.SetColumn(2, getResource(2), 80, "tauPosti", "tauPosti");

		form.grdTipiAutobus.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		eng.AttachEvent(new boTipiAutobus.EventManager());

		eng.addField(form.stxDescrizione, "tauDesc", "GpsText");
		eng.addField(form.snuPosti, "tauPosti", "GpsNumber");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("tauDesc", "S|40|X|R");
		// The seats fill the seat field of the vehicles on a practice, so they are required.
		eng.setFieldValidator("tauPosti", "N|#,##0|R");

		eng.setGrid(form.grdTipiAutobus, "tauDesc");

		eng.Open();

		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent
	{
		/**
		 * The grid and the print button stay enabled in every mode, so the list can be printed
		 * while a type is being edited.
		 */
		public void ModeModified(char mode) {
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}

		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("MOSTRA_LISTA")) {
				// An empty list is not printed.
				if (form.grdTipiAutobus.GetRowCount() > 0) {
					String commandline = "&sReport=TipiAutobus";
					PrintDocument(commandline);
				}
			}
		}
	}
}
