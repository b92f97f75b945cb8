/*
 * Maintains client division records with the shared engine. The constructor sets the resource and
 * record ids, then builds the engine and the protocol from its session. FormDefinition lays out
 * the grid, binds the code and description fields, six buttons and validators, and opens the
 * engine. The event manager re-enables the grid and print button on each mode change and prints
 * the list report on MOSTRA_LISTA.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

/**
 * Maintenance of client divisions: a grid bound to the engine with code and description fields.
 */
public class boDivisioni extends boTemplate
{
	fDivisioni form;

	public boDivisioni(fDivisioni parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 602;
		RecIDGrid = 9;
		// RecIDControls and RecIDGrid must hold their values before the Engine constructor reads
		// them.
		RecIDControls = 9;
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
		form.grdDivisioni.SetModel(3);
		form.grdDivisioni.SetAutoLoad();
		form.grdDivisioni.SetNoHorizontalScrollBar();
		// The id column has zero width; the last column absorbs extra width because of
		// AUTO_RESIZE_LAST_COLUMN.
		form.grdDivisioni.SetColumn(0, getResource(-1), 0, "divID", "");
		form.grdDivisioni.SetColumn(1, getResource(5), 100, "divCodice", "divCodice");
		form.grdDivisioni.SetColumn(2, getResource(2), -1, "divDescrizione", "divDescrizione");
		form.grdDivisioni.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		//ASSOCIAZIONE GESTORE EVENTI
		eng.AttachEvent(new EventManager());

		//ASSOCIAZIONE CAMPI
		eng.addField(form.scoCodice, "divCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "divDescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		// MOSTRA_LISTA is handled in the event manager's Command, not by the engine's record
		// commands.
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("divCodice", "C|4|X|O");
		eng.setFieldValidator("divDescrizione", "S|60|X|R");

		eng.setGrid(form.grdDivisioni, "divCodice");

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
			// Whatever the mode, the print button is left enabled.
			form.btnStampa.setEnabled(true);
		}

		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{
			// The print runs only when the grid holds at least one row; otherwise the command is
			// silently ignored.
			if (sCmd.equals("MOSTRA_LISTA") && form.grdDivisioni.GetRowCount() > 0)
			{
				String commandline = "&sReport=Divisioni";
				PrintDocument(commandline);
			}
		}
	}
}
