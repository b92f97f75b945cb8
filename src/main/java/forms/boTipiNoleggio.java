/*
 * Sets up the maintenance screen for rental-type records. The constructor fixes the resource and
 * record IDs and builds the engine and protocol. FormDefinition defines a three-column grid, binds
 * the code and description inputs and the buttons to the engine, sets validators and opens the
 * engine. The attached EventManager keeps the grid and print button enabled and prints the
 * rental-type list on MOSTRA_LISTA.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

public class boTipiNoleggio extends boTemplate {
	fTipiNoleggio form;

	public boTipiNoleggio(fTipiNoleggio form) {
		super(form);
		this.form = form;
		form.setModuleName("ADV");
		
		// The IDs are assigned before the Engine is constructed because it receives RecIDControls
		// and RecIDGrid. Protocol needs the engine's session ID, so it comes last.
		ResID = 269;
		RecIDGrid = 46;
		RecIDControls = 46;
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);		
	}
	
	void FormDefinition() 
	{
		form.grdTipiNoleggio.SetModel(3);

		
		form.grdTipiNoleggio.SetAutoLoad();
	
		form.grdTipiNoleggio.SetNoHorizontalScrollBar();
		
		form.grdTipiNoleggio.SetColumn(0, getResource(-1), 0, "tnoID", "tnoID");
		form.grdTipiNoleggio.SetColumn(1, getResource(1), 60, "tnoCodice", "tnoCodice");
		form.grdTipiNoleggio.SetColumn(2, getResource(2), -1, "tnoDescrizione", "tnoDescrizione");

		
		
		
		
		form.grdTipiNoleggio.setAutoResizeMode (3);
	    eng.AttachEvent(new boTipiNoleggio.EventManager());
	    
		eng.addField(form.scoCodice, "tnoCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "tnoDescrizione", "GpsText");

				
		eng.addCommand(form.btnAnnulla, "CANCEL","JButton");		
		
		eng.addCommand(form.btnSalva, "UPDATE","JButton");		
		
		eng.addCommand(form.btnNuovo, "NEW","JButton");	
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA","JButton");
		
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		
		eng.addCommand(form.btnUscita, "EXIT","JButton");
				
		eng.setFieldValidator("tnoCodice", "C|4|U|O");
		eng.setFieldValidator("tnoDescrizione", "S|40|X|R");
		
		eng.setGrid(form.grdTipiNoleggio, "tnoCodice");
		
		
		
		
		
		eng.Open();
		
		GpsDisplay.AdjustSize(form); 
		

		
						
	}
	
	class EventManager extends EngineEvent
	{
		 /**
		  * The mode argument is not read: whatever mode the engine reports, the grid and the print
		  * button are switched back on.
		  */
		 public void ModeModified(char mode){
			 	eng.grid.setEnabled(true);
			 	form.btnStampa.setEnabled(true);
		 }
		 
		 public void Command(String sCmd, Hashtable hParameters){
				
			if (sCmd.equals("MOSTRA_LISTA")){
				if (form.grdTipiNoleggio.GetRowCount() > 0){
					String commandline ="&sReport=TipiNoleggi";
					PrintDocument(commandline);
				}
			}
		}
		 
	}
	
}
