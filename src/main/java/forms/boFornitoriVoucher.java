/*
 * Maintains the fvo records: an eight-column grid lists them, and text fields plus two combos edit
 * the selected one, with each field validated before a save. The country and supplier combos are
 * configured only after the engine is opened. Their commands open the country or supplier panel
 * with a ComboEvent wrapping the matching combo. MOSTRA_LISTA prints the list when the grid has
 * rows, and deletion asks for confirmation first.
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

public class boFornitoriVoucher extends boTemplate {
	fFornitoriVoucher form;
	
	public boFornitoriVoucher(fFornitoriVoucher form) {
		super(form);
		this.form = form;
		this.form.setModuleName("ADV");

		ResID = 125;

		RecIDGrid = 125;
		RecIDControls = 125;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		this.proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		this.form.grdFornitoriVoucher.SetModel(8);
		this.form.grdFornitoriVoucher.SetAutoLoad();
		this.form.grdFornitoriVoucher.SetNoHorizontalScrollBar();

		// Column 0 has width 0 and maps the key fvoID under the name idObj, so the row id travels
		// in the grid without being shown.
		this.form.grdFornitoriVoucher.SetColumn(0, getResource(-1), 0, "idObj", "fvoID");
		this.form.grdFornitoriVoucher.SetColumn(1, getResource(21), 50, "fvoCodice", "fvoCodice");
		this.form.grdFornitoriVoucher.SetColumn(2, getResource(19), 250, "fvoRagioneSociale", "fvoRagioneSociale");
		this.form.grdFornitoriVoucher.SetColumn(3, getResource(27), 100, "fvoIndirizzo", "fvoIndirizzo");
		this.form.grdFornitoriVoucher.SetColumn(4, getResource(28), 50, "fvoCAP", "fvoCAP");
		this.form.grdFornitoriVoucher.SetColumn(5, getResource(29), 100, "fvoCitta", "fvoCitta");
		this.form.grdFornitoriVoucher.SetColumn(6, getResource(33), 100, "fvoContatto", "fvoContatto");
		// The last column is the one resized to fill the remaining width, per the
		// AUTO_RESIZE_LAST_COLUMN mode set next.
		this.form.grdFornitoriVoucher.SetColumn(7, getResource(32), -1, "fvoTelefono", "fvoTelefono");
		this.form.grdFornitoriVoucher.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// Allineamento vario delle colonne
		Table.cellAlignment [] alignments = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, 
									    Table.cellAlignment.LEFT,   Table.cellAlignment.LEFT, 
									    Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, 
									    Table.cellAlignment.LEFT,   Table.cellAlignment.CENTER };
		// The array has one entry per grid column, in column order; for example, index 0 (the
		// hidden id) and index 7 (telephone) are centred. It should change together with the
		// columns.
		this.form.grdFornitoriVoucher.setColAlignments(alignments);

		eng.AttachEvent(new EventManager());

		eng.addField(form.scoCodice, "fvoCodice", "OtsCode");
		eng.addField(form.stxRagioneSociale, "fvoRagioneSociale", "GpsText");
		eng.addField(form.stxIndirizzo, "fvoIndirizzo", "GpsText");
		eng.addField(form.stxCAP, "fvoCAP", "GpsText");
		eng.addField(form.stxCitta, "fvoCitta", "GpsText");
		eng.addField(form.stxProv, "fvoProvincia", "GpsText");
		eng.addField(form.cmbDescrizioneNazione, "nazID", "ComboData");
		eng.addCommand(form.btnNuovoNazione, "NUOVO_NAZIONE", "JButton");
		
		eng.addField(form.stxContatto, "fvoContatto", "GpsText");
		eng.addField(form.stxTelefono, "fvoTelefono", "GpsText");
		eng.addField(form.stxFax, "fvoFax", "GpsText");
		eng.addField(form.stxEMail, "fvoEMail", "GpsText");
		
		eng.addField(form.cmbFornitore, "forID", "ComboData");
		eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("fvoCodice", "C|5|U|O");
		eng.setFieldValidator("fvoRagioneSociale", "S|40|X|R");
		eng.setFieldValidator("fvoIndirizzo", "S|50|X|O");
		eng.setFieldValidator("fvoCAP", "S|5|X|O");
		eng.setFieldValidator("fvoCitta", "S|50|X|O");
		eng.setFieldValidator("fvoProvincia", "S|2|X|O");
		eng.setFieldValidator("nazID", "O");
		eng.setFieldValidator("fvoContatto", "S|50|X|O");
		eng.setFieldValidator("fvoTelefono", "S|50|X|O");
		eng.setFieldValidator("fvoFax", "S|50|X|O");
		eng.setFieldValidator("fvoEMail", "S|50|X|O");
		eng.setFieldValidator("forID", "R");
		
		eng.setGrid(form.grdFornitoriVoucher, "fvoRagioneSociale");

		// Aprire l'engine prima di tutti gli altri campi che hanno bisogno del servizio rpc aperto
		// solitamente dopo aver definito campi e comandi
		eng.Open();
		
		// Nazione ---------------------------------------
		this.form.cmbDescrizioneNazione.SetModel(2,1);
		this.form.cmbDescrizioneNazione.SetColumn(0,15,"nazCodice");
		this.form.cmbDescrizioneNazione.SetColumn(1,40,"nazDescrizione");
		this.form.cmbDescrizioneNazione.SetRecordID(0,"nazDescrizione",55);
		// Ties the combo's new-record button to NUOVO_NAZIONE, which EventManager.Command handles
		// by opening the country panel.
		this.form.cmbDescrizioneNazione.setNewButton(eng.getCommand("NUOVO_NAZIONE"));
		this.form.cmbDescrizioneNazione.Activate();
		// ---------------------------------------------------
		
		// Fornitori ---------------------------------------
		this.form.cmbFornitore.SetModel(1,0);
		this.form.cmbFornitore.SetColumn(0,15,"forRagioneSociale");
		this.form.cmbFornitore.SetRecordID(2,"forRagioneSociale",55);
		// Unlike the country combo, the supplier combo gets no new-record button here, though
		// NUOVO_FORNITORE is registered on btnNuovoFornitore above.
		this.form.cmbFornitore.Activate();
		// ---------------------------------------------------
		
		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent {
		public void ModeModified(char mode) {
			// Grid and print button are re-enabled on every mode change, so the list stays usable
			// for browsing and printing.
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}
		
		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog(
					fMain.frame,
					getResource("CONFERMA_CANCELLAZIONE"),
					fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

			// Only Yes confirms the deletion; No or closing the dialog keeps the record.
			if (r == JOptionPane.YES_OPTION)
				return true;

			return false;
		}

		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("NUOVO_NAZIONE")) {
				// The ComboEvent wraps the combo that the opened panel's new record belongs to,
				// and the panel is opened with OpenPanelAddExit.
				ComboEvent evt = new ComboEvent(form.cmbDescrizioneNazione);
				fMain.frame.stack.OpenPanelAddExit("fNazioni", evt);
			}
			else if (sCmd.equals("NUOVO_FORNITORE")) {
				ComboEvent evt = new ComboEvent(form.cmbFornitore);
				fMain.frame.stack.OpenPanelAddExit("fFornitori", evt);
			}
			else if (sCmd.equals("MOSTRA_LISTA") && form.grdFornitoriVoucher.GetRowCount() > 0) {
				// The report name goes to the inherited PrintDocument as a parameter string.
				String commandline = "&sReport=FornitoriVoucher";  
				PrintDocument(commandline);
			}
		}
	}
}
