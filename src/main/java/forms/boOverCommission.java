/*
 * Sets up a maintenance form for over-commission records: the constructor binds the form to an
 * Engine and to a Protocol that shares the engine's session, and FormDefinition defines the grid,
 * binds the edit controls and buttons to engine fields and commands, adds validators and opens the
 * engine. The inner EventManager handles the engine's callbacks: it confirms deletes, refuses a
 * save while the percentage is empty, re-enables the grid and print button after mode changes, and
 * starts the list report.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boOverCommission extends boTemplate
{

	fOverCommission form;

	public boOverCommission(fOverCommission parent)
	{
		super (parent);
		form = parent;
		
		form.setModuleName ("ADV");
		// Grid and controls both use record id 8; the ids must be set before the Engine is built,
		// because the constructor passes them in.
		ResID = 132;
		RecIDGrid = 8;
		RecIDControls = 8;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Protocol is built from the engine's session id, so both talk to the server under the
		// same session.
		proto = new Protocol (eng.sessionID);
	}



	@Override
	void FormDefinition()
	{
		form.grdOverCommission.SetModel(3);
		form.grdOverCommission.SetAutoLoad();
		form.grdOverCommission.SetNoHorizontalScrollBar();
		form.grdOverCommission.SetColumn(0, getResource(-1), 0, "ocoID", "");
		form.grdOverCommission.SetColumn(1, getResource(3), 100, "ocoCodice", "ocoCodice");
		form.grdOverCommission.SetColumn(2, getResource(2), -1, "ocoDescrizione", "ocoDescrizione");
		// With AUTO_RESIZE_LAST_COLUMN the description column, added last, absorbs any change in
		// table width.
		form.grdOverCommission.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// Routes the engine's callbacks (delete confirmation, pre-save check, mode changes,
		// commands) to the inner EventManager.
		eng.AttachEvent(new EventManager());

		eng.addField(form.scoCodice, "ocoCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "ocoDescrizione", "GpsText");
		eng.addField(form.snuDa, "ocoDa", "GpsNumber");
		eng.addField(form.snuA, "ocoA", "GpsNumber");
		eng.addField(form.snuPercentuale, "ocoPerc", "GpsNumber");
		eng.addField(form.chkLastMinute, "ocoLastMinute", "JCheckBox");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("ocoCodice", "C|4|X|O");
		eng.setFieldValidator("ocoDescrizione", "S|60|X|R");
		eng.setFieldValidator("ocoDa", "N|#,##0.00|R");
		eng.setFieldValidator("ocoA", "N|#,##0.00|R");
		eng.setFieldValidator("ocoPerc", "N|0.0%|R");

		eng.setGrid(form.grdOverCommission, "ocoCodice");
		eng.Open();

		GpsDisplay.AdjustSize(form);
	}



	class EventManager extends EngineEvent
	{
		public boolean ConfirmDelete()
		{
			int r;
			r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), 
				fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			// showConfirmDialog returns 0 (YES_OPTION) only for Yes; No or closing the dialog
			// gives another value and cancels the delete.
			if (r == 0)
				return true;
			return false;
		}


		public boolean CheckBeforeSave()
		{
			boolean b = true;

			// Only the percentage gets this extra check; returning false stops the save, and the
			// field is outlined in the alternate required color.
			if (form.snuPercentuale.getValue() == null)
			{
				b = false;
				form.snuPercentuale.SetLineBorder(fMain.frame.ColorRequiredAlt);
				JOptionPane.showMessageDialog(fMain.frame, getResource("PERCENTUALE_RICHIESTA"), 
					fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			}

			return b;
		}


		public void ModeModified(char mode)
		{
			// Runs for every mode, whatever the mode value, so the grid and print button are
			// re-enabled after each switch.
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}


		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("MOSTRA_LISTA"))
			{
				// With an empty grid the print command does nothing and no report is requested.
				if (form.grdOverCommission.GetRowCount() > 0)
				{
					String commandline = "&sReport=OverCommission";
					PrintDocument(commandline);
				}
			}
		}


	}

}
