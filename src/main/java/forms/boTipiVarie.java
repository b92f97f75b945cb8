/*
 * Sets up the maintenance screen for miscellaneous-type records. The constructor fixes the
 * resource and record IDs and builds the engine and protocol. FormDefinition defines a five-column
 * grid and binds a code, a description and two accessory checkboxes to engine fields. It then
 * registers the buttons and validators and opens the engine. The attached EventManager keeps the
 * grid and print button enabled and prints the list report on MOSTRA_LISTA.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

public class boTipiVarie extends boTemplate {
	fTipiVarie form;

	public boTipiVarie(fTipiVarie form) {
		super(form);
		this.form = form;
		form.setModuleName("ADV");
		
		ResID = 270;
		RecIDGrid = 47;
		RecIDControls = 47;
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);		
	}
	
	void FormDefinition() 
	{
		// The 5 matches the five columns defined below, indices 0 to 4. Add or remove a column
		// only together with this value.
		form.grdTipiVarie.SetModel(5);
		
		form.grdTipiVarie.SetAutoLoad();
	
		form.grdTipiVarie.SetNoHorizontalScrollBar();
		
		form.grdTipiVarie.SetColumn(0, getResource(-1), 0, "tvaID", "tvaID");
		form.grdTipiVarie.SetColumn(1, getResource(9), 100, "tvaCodice", "tvaCodice");
		form.grdTipiVarie.SetColumn(2, getResource(1), -1, "tvaDescrizione", "tvaDescrizione");
		form.grdTipiVarie.SetColumn(3, getResource(11), 50, "tvaAccessoriHotel", "tvaAccessoriHotel");
		form.grdTipiVarie.SetColumn(4, getResource(12), 50, "tvaAccessoriTicket", "tvaAccessoriTicket");
		

		
		
		
		
		form.grdTipiVarie.setAutoResizeMode (3);
		eng.AttachEvent(new boTipiVarie.EventManager());
	    
		
		eng.addField(form.scoCodice, "tvaCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "tvaDescrizione", "GpsText");
		// Both accessory flags are registered with the type name OtsCheckBox, not the JCheckBox
		// used on the booking-type screen.
		eng.addField(form.chkAccessoriHotel, "tvaAccessoriHotel", "OtsCheckBox");
		eng.addField(form.chkAccessoriTicket, "tvaAccessoriTicket", "OtsCheckBox");

				
		eng.addCommand(form.btnAnnulla, "CANCEL","JButton");		
		
		eng.addCommand(form.btnSalva, "UPDATE","JButton");		
		
		eng.addCommand(form.btnNuovo, "NEW","JButton");	
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA","JButton");
		
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		
		eng.addCommand(form.btnUscita, "EXIT","JButton");
				
		eng.setFieldValidator("tvaCodice", "C|4|U|O");
		eng.setFieldValidator("tvaDescrizione", "S|40|X|R");
		
		eng.setGrid(form.grdTipiVarie, "tvaDescrizione");
		
		
		
		
		
		eng.Open();
		
		GpsDisplay.AdjustSize(form); 
		

		
						
	}
	
	class EventManager extends EngineEvent
	{
		 public void ModeModified(char mode){
			 	eng.grid.setEnabled(true);
			 	form.btnStampa.setEnabled(true);
		 }
		 
		 public void Command(String sCmd, Hashtable hParameters){
				
			if (sCmd.equals("MOSTRA_LISTA")){
				// The report is requested only when the grid has at least one row. Any other
				// command string falls through this handler untouched.
				if (form.grdTipiVarie.GetRowCount() > 0){
					String commandline ="&sReport=TipiVarie";
					PrintDocument(commandline);
				}
			}
		}
		 
	}
	
}
