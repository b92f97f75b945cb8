/*
 * Maintains the vaccination and prophylaxis codes, each with a code and a description, in a grid
 * backed by the Engine record, and can print the list. FormDefinition binds the controls and
 * commands and then opens the engine. When another panel opened this form through a call event, a
 * save tells that opener a record changed and closes this form.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

public class boVaccinazioniProfilassi extends boTemplate
{
	fVaccinazioniProfilassi form;
	
	public boVaccinazioniProfilassi(fVaccinazioniProfilassi parent)
	{
		super(parent);
				
		form = parent;
		
		form.setModuleName("ADV");
		
		// The record IDs are assigned before the Engine is built because they are passed to its
		// constructor.
		ResID = 142;
		RecIDGrid = 17;
		RecIDControls = 17;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition()
	{
		form.grdVaccinazioniProfilassi.SetModel(3);
		form.grdVaccinazioniProfilassi.SetAutoLoad();
		form.grdVaccinazioniProfilassi.SetNoHorizontalScrollBar();
		form.grdVaccinazioniProfilassi.SetColumn(0, getResource(- 1), 0, "vprID", "");
		form.grdVaccinazioniProfilassi.SetColumn(1, getResource(0), 100, "vprCodice", "vprCodice");
		form.grdVaccinazioniProfilassi.SetColumn(2, getResource(1), - 1, "vprDescrizione", "vprDescrizione");
		form.grdVaccinazioniProfilassi.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new boVaccinazioniProfilassi.EventManager());

		eng.addField(form.scoCodice, "vprCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "vprDescrizione", "GpsText");
				
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");				
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("vprCodice","C|4|X|O");                  
		eng.setFieldValidator("vprDescrizione","S|60|X|R");

		// Grid rows are keyed by the code.
		eng.setGrid(form.grdVaccinazioniProfilassi,"vprCodice");
		
		eng.Open();
		
		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent
	{
		public void AfterSave()
		{
			//recupero l'evento della chiamata
			EngineCallEvent p = form.call;
			// Without a call event the form was opened on its own, so it stays open after saving.
			if (p != null)
			{
				// The opener is notified with a null key, so it learns only that something
				// changed.
				p.RecordChanged((GpsPanel)form.opener, (Integer)null);
				eng.Exit();
			}
		}
		
		public void ModeModified(char Mode)
		{
			eng.grid.setEnabled(true);
			// The grid and the print button are re-enabled on every mode change.
			form.btnStampa.setEnabled(true);
		}
		
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("MOSTRA_LISTA"))
			{
				// The report is requested only when the grid has rows.
				if (form.grdVaccinazioniProfilassi.GetRowCount() > 0)
				{					
					String commandline="&sReport=VaccinazioniProfilassi";
					PrintDocument(commandline);					
				}
			}
		}

	}	
}
