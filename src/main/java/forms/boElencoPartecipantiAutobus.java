package forms;

import com.gps.utility.CommandResult;

import communication.Protocol;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Participants of a bus trip: the trip (programme) of the service in the parameters with its
 * departure and arrival dates, and the list of its participants, which can be added through the
 * participants form or deleted.
 */
public class boElencoPartecipantiAutobus extends boTemplate
{
	fElencoPartecipantiAutobus form;
	/**
	 * Both ids come from the parameters and are required: FormDefinition and caricaViaggio call
	 * intValue on them.
	 */
	Integer serID, viaID;

	public boElencoPartecipantiAutobus(fElencoPartecipantiAutobus parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 610;
		RecIDGrid = 243;
		// The grid and the controls are bound to different records here.
		RecIDControls = 51;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void loadParameters()
	{
		if (form.Parameters != null)
		{
			serID = (Integer)form.Parameters.get("serID");
			viaID = (Integer)form.Parameters.get("viaID");
		}
	}

	void FormDefinition()
	{
		form.grdPartecipantiAutobus.SetAutoLoad();
		form.grdPartecipantiAutobus.SetModel(5);
		form.grdPartecipantiAutobus.SetNoHorizontalScrollBar();
		form.grdPartecipantiAutobus.SetColumn(0, getResource(-1), 0, "idObj", "idObj");
		form.grdPartecipantiAutobus.SetColumn(1, getResource(2), 280, "parCognomeNome", "parCognomeNome");
		form.grdPartecipantiAutobus.SetColumn(2, getResource(3), 120, "parTelefono", "parTelefono");
		form.grdPartecipantiAutobus.SetColumn(3, getResource(4), 110, "parDataNascita", "parDataNascita");
		form.grdPartecipantiAutobus.SetColumn(4, getResource(5), -1, "parNumeroPosto", "parNumeroPosto");
		// Only the participants of this service are listed, e.g. serID=42.
		form.grdPartecipantiAutobus.Filter = "serID=" + serID.intValue();
		form.grdPartecipantiAutobus.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);

		// The programme is shown only; the participants are kept by the participants form.
		form.stxProgramma.setEditable(false);

		eng.addCommand(form.btnNuovo, "NUOVO", "JButton");
		eng.addCommand(form.btnElimina, "ELIMINA", "JButton");
		eng.addCommand(form.btnUscita, "USCITA", "JButton");

		eng.setGrid(form.grdPartecipantiAutobus, "parCognomeNome");
		eng.AttachEvent(new EventManager());

		eng.Open();

		caricaViaggio();

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Shows description, departure and arrival date of the trip of the service.
	 */
	private void caricaViaggio()
	{
		// Nothing is shown unless the load returns code 1 with at least one row.
		CommandResult res = proto.loadRecordValue(62, viaID.intValue());
		if (res.returnCode != 1 || res.data == null || res.data.size() == 0)
			return;

		RecordValue rv = (RecordValue)res.data.get(0);
		RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(62);
		// Dates are shown as dd/MM/yyyy; a missing value leaves its label empty.
		SimpleDateFormat fd = new SimpleDateFormat("dd/MM/yyyy");

		FieldValue fv = rv.getFieldValue(rd.getFieldID("viaDescrizione"));
		form.stxProgramma.setText(fv != null && fv.oFieldValue != null ? fv.oFieldValue.toString() : "");
		fv = rv.getFieldValue(rd.getFieldID("viaDataPartenza"));
		form.lblDataPartenzaViaggioValore.setText(fv != null && fv.oFieldValue != null ? fd.format((Date)fv.oFieldValue) : "");
		fv = rv.getFieldValue(rd.getFieldID("viaDataRientro"));
		form.lblDataArrivoViaggioValore.setText(fv != null && fv.oFieldValue != null ? fd.format((Date)fv.oFieldValue) : "");
	}

	class EventManager extends EngineEvent
	{
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("NUOVO"))
			{
				// The participants form takes the practice and service keys from the same
				// parameters, and reloads this list when it closes.
				fMain.frame.stack.OpenPanelAdd("fPartecipanti", new PartecipantiCallEvent(), form.Parameters, form);
			}
			if (sCmd.equals("ELIMINA"))
			{
				// The engine delete runs only when a row is selected; otherwise a warning is
				// shown.
				if (form.grdPartecipantiAutobus.getSelectedRowCount() > 0)
					eng.DeleteAnyway();
				else
					JOptionPane.showMessageDialog(fMain.frame, getResource("ELIMINA_SENZA_SELEZIONE"), fMain.DIALOG_TITLE,
							JOptionPane.WARNING_MESSAGE);
			}
			if (sCmd.equals("USCITA"))
			{
				eng.Exit();
			}
		}

		/**
		 * Participants are edited in the participants form, not here.
		 */
		public boolean CheckBeforeLoad()
		{
			return false;
		}

		/**
		 * The three buttons stay usable in every mode.
		 */
		public void ModeModified(char mode)
		{
			eng.grid.setEnabled(true);
			form.btnNuovo.setEnabled(true);
			form.btnElimina.setEnabled(true);
			form.btnUscita.setEnabled(true);
		}
	}

	/**
	 * Back from the participants form the list is read again.
	 */
	class PartecipantiCallEvent extends EngineCallEvent
	{
		public void RecordChanged(GpsPanel caller)
		{
			// The data is reloaded before the grid is filled, so a participant just added appears.
			eng.grid.ReLoadData();
			eng.FillGrid();
		}
	}
}
