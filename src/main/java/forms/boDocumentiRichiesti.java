package forms;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

/**
 * Maintenance of the documents a traveller must bring (list shown in the contract data); opened
 * from the menu or from the contract data tab, which is told of the change.
 */
public class boDocumentiRichiesti extends boTemplate
{
	fDocumentiRichiesti form;

	public boDocumentiRichiesti(fDocumentiRichiesti parent)
	{
		super(parent);

		form = parent;

		form.setModuleName("ADV");

		ResID = 603;
		// Grid and fields share one record id, so the grid lists the same rows the code and
		// description fields edit.
		RecIDGrid = 330;
		RecIDControls = 330;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition()
	{
		form.grdDocumentiRichiesti.SetModel(3);
		form.grdDocumentiRichiesti.SetAutoLoad();
		form.grdDocumentiRichiesti.SetNoHorizontalScrollBar();
		form.grdDocumentiRichiesti.SetColumn(0, getResource(-1), 0, "driID", "");
		form.grdDocumentiRichiesti.SetColumn(1, getResource(0), 100, "driCodice", "driCodice");
		form.grdDocumentiRichiesti.SetColumn(2, getResource(1), -1, "driDescrizione", "driDescrizione");
		// With AUTO_RESIZE_LAST_COLUMN only the description column stretches, so the fixed-width
		// code column keeps its size.
		form.grdDocumentiRichiesti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new EventManager());

		eng.addField(form.scoCodice, "driCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "driDescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("driCodice", "C|4|X|O");
		eng.setFieldValidator("driDescrizione", "S|60|X|R");

		eng.setGrid(form.grdDocumentiRichiesti, "driCodice");

		eng.Open();

		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent
	{
		public void AfterSave()
		{
			//recupero l'evento della chiamata
			EngineCallEvent p = form.call;
			// Opened by another panel, the caller is told the list changed and this form closes.
			if (p != null)
			{
				// The cast to Integer on null chooses which RecordChanged overload is called; the
				// opener must be a GpsPanel.
				p.RecordChanged((GpsPanel)form.opener, (Integer)null);
				// The form closes only when another panel opened it; opened from the menu, it
				// stays open after saving.
				eng.Exit();
			}
		}

		public void ModeModified(char Mode)
		{
			// The grid and the print button stay enabled in every mode, so the list can be printed
			// even while a record is being edited.
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}

		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("MOSTRA_LISTA"))
			{
				// An empty grid prints nothing: the report is only requested when there is at
				// least one row.
				if (form.grdDocumentiRichiesti.GetRowCount() > 0)
				{
					String commandline = "&sReport=DocumentiRichiesti";
					PrintDocument(commandline);
				}
			}
		}
	}
}
