/*
 * Maintains destination records through the shared engine. The constructor fixes the resource and
 * record ids and creates the engine and protocol. FormDefinition registers the grid columns,
 * fields, commands and validators, then opens the engine. The event manager keeps the grid and
 * print button enabled and turns MOSTRA_LISTA into a report print.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

/**
 * Maintenance of destinations: a grid bound to the engine with code and description fields.
 */
public class boDestinazioni extends boTemplate
{
	fDestinazioni form;

	public boDestinazioni(fDestinazioni parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 601;
		RecIDGrid = 6;
		// Both record ids are set before the Engine is constructed, which takes them as arguments;
		// Protocol then uses the engine's session id.
		RecIDControls = 6;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	/**
	 * DEFINIZIONE DEL FORM
	 */
	@Override
	void FormDefinition()
	{
		//ASSOCIAZIONE GRIGLIA
		form.grdDestinazioni.SetModel(3);
		form.grdDestinazioni.SetAutoLoad();
		form.grdDestinazioni.SetNoHorizontalScrollBar();
		form.grdDestinazioni.SetColumn(0, getResource(-1), 0, "desID", "");
		form.grdDestinazioni.SetColumn(1, getResource(3), 100, "desCodice", "desCodice");
		form.grdDestinazioni.SetColumn(2, getResource(2), -1, "desDescrizione", "desDescrizione");
		form.grdDestinazioni.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		//ASSOCIAZIONE GESTORE EVENTI
		eng.AttachEvent(new EventManager());

		//ASSOCIAZIONE CAMPI
		eng.addField(form.scoCodice, "desCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "desDescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		// The print button is registered under MOSTRA_LISTA, which reaches the event manager's
		// Command below.
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("desCodice", "C|4|X|O");
		eng.setFieldValidator("desDescrizione", "S|60|X|R");

		// The grid is handed to the engine keyed on the code column, after all fields and commands
		// are registered and before Open.
		eng.setGrid(form.grdDestinazioni, "desCodice");

		eng.Open();

		GpsDisplay.AdjustSize(form);
	}

	/** Classe per la gestione degli eventi
	 */
	class EventManager extends EngineEvent
	{
		@Override
		public void ModeModified(char mode)
		{
			eng.grid.setEnabled(true);
			// The print button stays enabled in every mode; Command decides whether anything is
			// printed.
			form.btnStampa.setEnabled(true);
		}

		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{
			// With an empty grid the click does nothing and shows no message.
			if (sCmd.equals("MOSTRA_LISTA") && form.grdDestinazioni.GetRowCount() > 0)
			{
				// The report name is passed to PrintDocument as a command-line fragment.
				String commandline = "&sReport=Destinazioni";
				PrintDocument(commandline);
			}
		}
	}
}
