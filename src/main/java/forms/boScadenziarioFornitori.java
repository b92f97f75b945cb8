/*
 * Edits one supplier deadline, an amount and a due date, inside a GpsDialog, next to a grid of
 * existing deadlines sorted newest date first. The Engine opens straight into a new record. SAVE
 * checks the required fields and that the date is not in the past, then stores the record as the
 * dialog's result and hides the dialog. CLOSE hides the dialog without setting result.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Date;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JTable;

import utility.OtsCalendar;

public class boScadenziarioFornitori extends boTemplate {

	fScadenziarioFornitori form;

	public boScadenziarioFornitori(fScadenziarioFornitori form) {

		super(form);
		this.form = form;

		ResID = 542;
		RecIDGrid = 235;
		RecIDControls = 235;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	@Override
	void FormDefinition() {
		form.grdScadenzeFornitori.SetModel(2);
		form.grdScadenzeFornitori.SetAutoLoad();
		form.grdScadenzeFornitori.SetNoHorizontalScrollBar();
		form.grdScadenzeFornitori.SetColumn(0, getResource(1), 80, "sfoImportoTotale", "sfoImportoTotale");
		form.grdScadenzeFornitori.SetColumn(1, getResource(2), 80, "sfoDataScadenza", "sfoDataScadenza");
		form.grdScadenzeFornitori.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new EventManager());
		// setta i campi
		eng.addField(form.snuImporto, "sfoImportoTotale", "GpsNumber");
		eng.addField(form.sdaData, "sfoDataScadenza", "GpsDate");

		eng.addCommand(form.btnAnnulla, "CLOSE", "JButton");
		eng.addCommand(form.btnSalva, "SAVE", "JButton");
		eng.setFieldValidator("sfoImportoTotale", "N|#,##0.00|R");
		eng.setFieldValidator("sfoDataScadenza", "D|dd/MM/yyyy|R|__/__/____");
		eng.setGrid(form.grdScadenzeFornitori, "sfoDataScadenza DESC");
		eng.Open();
		eng.New();

		form.btnSalva.setEnabled(true);
		form.btnAnnulla.setEnabled(true);
	}

	class EventManager extends EngineEvent {

		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("CLOSE")) {
				if (form.getParent() instanceof JPanel) {
					// The dialog is reached four parents up from the form, and both commands act
					// only when the direct parent is a JPanel.
					GpsDialog dialog = (GpsDialog) form.getParent().getParent().getParent().getParent();
					dialog.setVisible(false);
				}
			} else if (sCmd.equals("SAVE")) {
				if (form.getParent() instanceof JPanel) {
					GpsDialog dialog = (GpsDialog) form.getParent().getParent().getParent().getParent();
					// Required-field marks are switched off before the check and switched back on
					// only when CheckRequired returns true; the record is stored only on a false
					// result.
					eng.TurnOffRequired();
					if (!eng.CheckRequired()) {
						if (controllaDati()) {
							dialog.result = eng.GetRecordValue();
							dialog.setVisible(false);
						}
					} else
						eng.TurnOnRequired();
				}

			}
		}

		public boolean controllaDati() {
			Date dataScadenza = (Date) form.sdaData.getValue();
			dataScadenza = OtsCalendar.resetTime(dataScadenza);
			Date oggi = new Date();
			oggi = OtsCalendar.resetTime(oggi);
			// The time is reset on both dates first, so a deadline of today passes, and only an
			// earlier day shows the error and blocks saving.
			if (dataScadenza.compareTo(oggi) < 0) {
				eng.getEvent().ErrorDialog(getResource("SCADENZIARIO_FORNITORE_DATA_ERRATA"));
				return false;
			}
			return true;
		}
	}
}
