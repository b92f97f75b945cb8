/*
 * Keeps the statement type records through the shared engine. The constructor sets the resource
 * and record ids before creating the engine, and the protocol uses the engine's session.
 * FormDefinition declares the grid, fields, commands and validators and then opens the engine. The
 * event manager keeps the grid and print button enabled on every mode change and prints the type
 * list when asked.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

/**
 * Maintenance of the client statement types: a grid bound to the engine with code and description
 * fields.
 */
public class boEstrattiConto extends boTemplate
{
	fEstrattiConto form;

	public boEstrattiConto(fEstrattiConto parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 604;
		RecIDGrid = 4;
		// The record ids must be assigned before the Engine constructor, which receives them.
		RecIDControls = 4;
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
		form.grdEstrattiConto.SetModel(3);
		form.grdEstrattiConto.SetAutoLoad();
		form.grdEstrattiConto.SetNoHorizontalScrollBar();
		// The zero-width first column carries the record id, and the last column takes the free
		// width under AUTO_RESIZE_LAST_COLUMN.
		form.grdEstrattiConto.SetColumn(0, getResource(-1), 0, "ecoID", "");
		form.grdEstrattiConto.SetColumn(1, getResource(5), 100, "ecoCodice", "ecoCodice");
		form.grdEstrattiConto.SetColumn(2, getResource(2), -1, "ecoDescrizione", "ecoDescrizione");
		form.grdEstrattiConto.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		//ASSOCIAZIONE GESTORE EVENTI
		eng.AttachEvent(new EventManager());

		//ASSOCIAZIONE CAMPI
		eng.addField(form.scoCodice, "ecoCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "ecoDescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		// The print command MOSTRA_LISTA is routed to the event manager's Command.
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("ecoCodice", "C|4|X|O");
		eng.setFieldValidator("ecoDescrizione", "S|60|X|R");

		eng.setGrid(form.grdEstrattiConto, "ecoCodice");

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
			// Runs on each mode change and leaves the grid and print button usable in every mode.
			form.btnStampa.setEnabled(true);
		}

		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{
			// An empty grid makes the command a no-op, with no message.
			if (sCmd.equals("MOSTRA_LISTA") && form.grdEstrattiConto.GetRowCount() > 0)
			{
				// This report name is what PrintDocument receives for the statement types list.
				String commandline = "&sReport=TipiEstrattoConto";
				PrintDocument(commandline);
			}
		}
	}
}
