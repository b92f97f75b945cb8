/*
 * Maintains the ffi records: a nine-column grid lists them and eight text fields edit the selected
 * one, both served by the same record id. The engine wires fields, validators and buttons, and it
 * opens only after all of them are registered. After a save, a panel that has a caller callback
 * notifies its opener and closes. MOSTRA_LISTA prints the list through PrintDocument.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;
import javax.swing.JTable;

public class boFondoFiduciario extends boTemplate {
	fFondoFiduciario form;

	public boFondoFiduciario(fFondoFiduciario form) {
		super(form);
		this.form = form;
		this.form.setModuleName("ADV");

		ResID = 591;

		RecIDGrid = 308;
		// Grid and controls share one record id, so the grid rows and the edit fields are read
		// from the same record definition.
		RecIDControls = 308;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		this.proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		this.form.grdFondoFiduciario.SetModel(9);
		this.form.grdFondoFiduciario.SetAutoLoad();
		this.form.grdFondoFiduciario.SetNoHorizontalScrollBar();

		// Column 0 holds the key with width 0, so it is kept in the grid data but not shown.
		this.form.grdFondoFiduciario.SetColumn(0, getResource(-1), 0, "ffiid",
				"ffiid");
		this.form.grdFondoFiduciario.SetColumn(1, getResource(1), 70,
				"ffiCodice", "ffiCodice");
		this.form.grdFondoFiduciario.SetColumn(2, getResource(2), 150,
				"ffiRagionesociale", "ffiRagionesociale");
		this.form.grdFondoFiduciario.SetColumn(3, getResource(3), 100,
				"ffiIndirizzo", "ffiIndirizzo");
		this.form.grdFondoFiduciario.SetColumn(4, getResource(4), 30, "ffiCap",
				"ffiCap");
		this.form.grdFondoFiduciario.SetColumn(5, getResource(5), 100,
				"ffiCitta", "ffiCitta");
		this.form.grdFondoFiduciario.SetColumn(6, getResource(6), 20,
				"ffiProvincia", "ffiProvincia");
		this.form.grdFondoFiduciario.SetColumn(7, getResource(7), 80,
				"ffiTelefono", "ffiTelefono");
		this.form.grdFondoFiduciario.SetColumn(8, getResource(8), 100,
				"ffiEmail", "ffiEmail");
		this.form.grdFondoFiduciario
				.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new EventManager());

		eng.addField(form.stxCodice, "ffiCodice", "GpsText");
		eng.addField(form.stxRagionesociale, "ffiRagionesociale",
				"GpsText");
		eng.addField(form.stxIndirizzo, "ffiIndirizzo", "GpsText");
		eng.addField(form.stxCap, "ffiCap", "GpsText");
		eng.addField(form.stxCitta, "ffiCitta", "GpsText");
		eng.addField(form.stxProvincia, "ffiProvincia", "GpsText");
		eng.addField(form.stxTelefono, "ffiTelefono", "GpsText");
		eng.addField(form.stxEmail, "ffiEmail", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("ffiCodice", "S|20|X|O");
		eng.setFieldValidator("ffiRagionesociale", "S|60|X|R");
		eng.setFieldValidator("ffiIndirizzo", "S|60|X|R");
		eng.setFieldValidator("ffiCap", "S|5|X|R");
		eng.setFieldValidator("ffiCitta", "S|60|X|R");
		eng.setFieldValidator("ffiProvincia", "S|2|X|R");
		eng.setFieldValidator("ffiTelefono", "S|20|X|R");
		eng.setFieldValidator("ffiEmail", "S|60|X|R");

		eng.setGrid(form.grdFondoFiduciario, "ffiCodice");

		// Open comes after every field, command and validator is registered, the same order used
		// by the other forms.
		eng.Open();
		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent {
		public void AfterSave() {
			// When this panel has a caller callback, the opener is told the record changed, with
			// no id, and this panel exits; without one, the panel stays open after saving.
			EngineCallEvent callEvent = form.call;
			if (callEvent != null) {
				callEvent.RecordChanged((GpsPanel) form.opener,
						(Integer) null);
				eng.Exit();
			}
		}

		public void ModeModified(char mode) {
			// Grid and print button are re-enabled on every mode change, so the list can be
			// browsed and printed whatever the mode.
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}

		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("MOSTRA_LISTA")
					&& form.grdFondoFiduciario.GetRowCount() > 0) {
				String commandline = "&sReport=FondoFiduciario";
				PrintDocument(commandline);
			}
		}
	}
}
