/*
 * Maintains the list of hotel treatment codes, each with a code and a description, in a grid
 * backed by the Engine record. FormDefinition binds the controls and the toolbar commands and then
 * opens the engine. EventManager re-enables the grid and the print button on every mode change,
 * asks for confirmation before deleting and prints the list report.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boTrattamentiHotel extends boTemplate
{
	fTrattamentiHotel form;
	
	public boTrattamentiHotel(fTrattamentiHotel parent)
	{
		super(parent);
				
		form = parent;
		
		form.setModuleName("ADV");
		
		// The record IDs are assigned before the Engine is built because they are passed to its
		// constructor.
		ResID = 136;
		RecIDGrid = 12;
		RecIDControls = 12;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition()
	{
		form.grdTrattamentiHotel.SetModel(3);
		form.grdTrattamentiHotel.SetAutoLoad();
		form.grdTrattamentiHotel.SetNoHorizontalScrollBar();
		// Column 0 has zero width, so the key stays in each row without being shown.
		form.grdTrattamentiHotel.SetColumn(0, getResource(- 1), 0, "thoID", "");
		form.grdTrattamentiHotel.SetColumn(1, getResource(3), 100, "thoCodice", "thoCodice");
		form.grdTrattamentiHotel.SetColumn(2, getResource(2), - 1, "thoDescrizione", "thoDescrizione");
		form.grdTrattamentiHotel.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new boTrattamentiHotel.EventManager());

		eng.addField(form.scoCodice, "thoCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "thoDescrizione", "GpsText");
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");				
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("thoCodice","C|4|X|O");                  
		eng.setFieldValidator("thoDescrizione","S|60|X|R");

		// Grid rows are keyed by the treatment code.
		eng.setGrid(form.grdTrattamentiHotel,"thoCodice");
		
		eng.Open();
		
		// The form is resized after the engine has been opened.
		GpsDisplay.AdjustSize(form);
	}

	class EventManager extends EngineEvent
	{
		public void ModeModified(char Mode)
		{
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}
		
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("MOSTRA_LISTA"))
			{
				// The report is requested only when the grid has rows.
				if (form.grdTrattamentiHotel.GetRowCount() > 0)
				{					
					String commandline="&sReport=TrattamentoHotel";
					PrintDocument(commandline);					
				}
			}			
		}

		public boolean ConfirmDelete()
		{
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
			{
				return true;
			}
			return false;
		}

		
	}	
}
