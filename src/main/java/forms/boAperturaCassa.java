/*
 * Sets up a form on the shared Engine that edits records pairing a branch, an operator and a
 * ledger sub-account with an amount. The constructor gives the grid and the edit controls
 * different record ids, so the grid shows descriptions and account numbers while the controls edit
 * the three ids and the amount. FormDefinition builds the eight-column grid and its alignments,
 * binds the combos and the amount field, and sets validators and commands. It then configures the
 * three combos and opens the engine. EventManager keeps the grid enabled and asks for confirmation
 * before each delete.
 */
package forms;

import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.Table;

public class boAperturaCassa extends boTemplate {

	// =============================================================================
	fAperturaCassa form;
	// =============================================================================
	public boAperturaCassa(fAperturaCassa parent) {
		super(parent);
		this.form = parent;

		form.setModuleName("ADV");

		ResID = 505;
		RecIDGrid = 184;
		// The controls use a different record id from the grid; both ids are passed to the Engine
		// on the next line.
		RecIDControls = 247;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

	}

	// =============================================================================
	@Override
	void FormDefinition() {

		form.grdAperturaCassa.SetModel(8);

		form.grdAperturaCassa.SetColumn(0, "", 0, "idObj", "idObj");
		form.grdAperturaCassa.SetColumn(1, getResource(6), 150, "opedescrizione", "opedescrizione");
		form.grdAperturaCassa.SetColumn(2, getResource(8), 90, "pcoMastro", "pcoMastro");
		form.grdAperturaCassa.SetColumn(3, getResource(9), 90, "pcoConto", "pcoConto");
		form.grdAperturaCassa.SetColumn(4, getResource(12), 90, "pcoSottoConto", "pcoSottoConto");
		form.grdAperturaCassa.SetColumn(5, getResource(12), 280, "pcoDescrizione", "pcoDescrizione");
		form.grdAperturaCassa.SetColumn(6, getResource(5), 200, "filRagioneSociale", "filRagioneSociale");
		form.grdAperturaCassa.SetColumn(7, getResource(13), 130, "acsImporto", "acsImporto");
		form.grdAperturaCassa.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// There is one alignment per grid column, in the same order as columns 0 to 7, so this
		// array must stay the same length as the model size of 8 set above.
		Table.cellAlignment cellAl[] = new Table.cellAlignment[] { Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT };

		form.grdAperturaCassa.setColAlignments(cellAl);

		// -------------- DEFINIZIONE CONTROLLI ---------------
		eng.AttachEvent(new EventManager());

		eng.addField(form.cmbFiliale, "filID", "ComboData");
		eng.addField(form.cmbOperatore, "opeID", "ComboData");
		eng.addField(form.cmbSottoconto, "pcoID", "ComboData");
		eng.addField(form.snuAcsImporto, "acsImporto", "GpsNumber");

		// -------------- DEFINIZIONE VALIDATORI ---------------
		eng.setFieldValidator("filID", "R");
		eng.setFieldValidator("opeID", "R");
		eng.setFieldValidator("pcoID", "R");
		eng.setFieldValidator("acsImporto", "N|#,##0.00|R");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSave, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		

		// The other forms pass a single code field here; this one passes five columns as a
		// comma-separated list.
		eng.setGrid(form.grdAperturaCassa, "opedescrizione, filRagioneSociale, pcoMastro, pcoConto, pcoSottoConto");

		// -------------- DEFINIZIONE COMBO --------------------
		form.cmbFiliale.SetModel(3, 1);
		form.cmbFiliale.SetColumn(0, 15, "filCodice");
		form.cmbFiliale.SetColumn(1, 40, "filRagioneSociale");
		form.cmbFiliale.SetColumn(2, 0, "idObj");
		form.cmbFiliale.SetRecordID(146, "filCodice", 65);
		form.cmbFiliale.setPopupWidth(660);
		// The branch combo gets a ComboEvent tied to the engine's filID field, which links combo
		// selection to that bound field.
		form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale, eng.getField("filID")));
		form.cmbFiliale.Activate();

		form.cmbOperatore.SetModel(2, 0);
		form.cmbOperatore.SetColumn(0, 300, "opeDescrizione");
		form.cmbOperatore.SetColumn(1, 0, "idObj");
		form.cmbOperatore.SetRecordID(82, "opeDescrizione", 65);
		form.cmbOperatore.setPopupWidth(660);
		form.cmbOperatore.setFilter("opeFlagLevel>0 and opeFlagLevel<10 and opeLivelloADV > 1");
		

		form.cmbSottoconto.SetModel(2, 0);
		form.cmbSottoconto.SetColumn(0, 300, "pcoDescrizione");
		form.cmbSottoconto.SetColumn(1, 0, "pcoID");
		form.cmbSottoconto.SetRecordID(76, "pcoDescrizione", 65);
		form.cmbSottoconto.setPopupWidth(660);
		form.cmbSottoconto.setFull(true);
		form.cmbSottoconto.setFilter("pcoMastro = '01' AND pcoSottoConto <> '00000'");
		
		eng.Open();

		// Exit is enabled explicitly after Open so the user can leave the form before taking any
		// other action.
		form.btnUscita.setEnabled(true);

		// ---------- DIMENSIONAMENTO FINESTRA -----------------
		GpsDisplay.AdjustSize(form);

	}

	// =============================================================================
	class EventManager extends EngineEvent {

		@Override
		public void AfterActivate() {

			// Applies the same enabling as a mode change as soon as the form is activated; the 'V'
			// argument is not read by ModeModified here.
			ModeModified('V');

		}

		@Override
		public void ValueChanged(String sField) {
		}

		@Override
		public boolean ConfirmDelete() {

			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
					JOptionPane.YES_NO_OPTION);

			// Only an explicit Yes confirms the delete; No or closing the dialog returns false.
			if (r == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void ModeModified(char mode) {

			// This runs on every mode change, so the grid stays selectable in every mode.
			eng.grid.setEnabled(true);

		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) {

			if (sCmd.equals("MOSTRA_LISTA")) {
				if (form.grdAperturaCassa.GetRowCount()>0) {

					String commandline = "&sReport=StandardReport&sTipo=AperturaCassa";
					PrintTable(commandline);
				}
			}
		}

	}
	
  // =====================================================================================   

}
