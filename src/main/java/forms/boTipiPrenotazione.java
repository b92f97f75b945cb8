/*
 * Sets up the maintenance screen for booking-type records. The constructor fixes the resource and
 * record IDs, then builds the engine and the protocol from them. FormDefinition defines a
 * four-column grid, binds a code input, a description input and a checkbox to engine fields,
 * registers the buttons and validators, and opens the engine. The attached EventManager re-enables
 * the grid and the print button on every mode change and prints the booking-type list on
 * MOSTRA_LISTA.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

public class boTipiPrenotazione extends boTemplate {
	fTipiPrenotazione form;

	public boTipiPrenotazione(fTipiPrenotazione form) {
		super(form);
		this.form = form;
		form.setModuleName("ADV");
		
		ResID = 294;
		RecIDGrid = 116;
		RecIDControls = 116;
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);		
	}
	
	void FormDefinition() 
	{
		// The 4 matches the four columns defined below, indices 0 to 3. The three-column sibling
		// screens pass 3 here.
		form.grdTipiPrenotazione.SetModel(4);

		
		form.grdTipiPrenotazione.SetAutoLoad();
	
		form.grdTipiPrenotazione.SetNoHorizontalScrollBar();
		
		form.grdTipiPrenotazione.SetColumn(0, getResource(-1), 0, "tprID", "tprID");
		form.grdTipiPrenotazione.SetColumn(1, getResource(3), 80, "tprCodice", "tprCodice");
		// The grid column is keyed isSolaPrenotazione, while the checkbox below is bound to the
		// field tprSolaPrenotazione.
		form.grdTipiPrenotazione.SetColumn(2, getResource(11), 60, "isSolaPrenotazione", "tprSolaPrenotazione");
		form.grdTipiPrenotazione.SetColumn(3, getResource(2), -1, "tprDescrizione", "tprDescrizione");
		
		
		
		
		form.grdTipiPrenotazione.setAutoResizeMode (3);
	    eng.AttachEvent(new boTipiPrenotazione.EventManager());
	    
		
		eng.addField(form.scoCodice, "tprCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "tprDescrizione", "GpsText");
		eng.addField(form.chkSoloPrenotazione, "tprSolaPrenotazione", "JCheckBox");

				
		eng.addCommand(form.btnAnnulla, "CANCEL","JButton");		
		
		eng.addCommand(form.btnSalva, "UPDATE","JButton");		
		
		eng.addCommand(form.btnNuovo, "NEW","JButton");	
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA","JButton");
		
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		
		eng.addCommand(form.btnUscita, "EXIT","JButton");
				
		eng.setFieldValidator("tprCodice", "C|4|U|O");
		eng.setFieldValidator("tprDescrizione", "S|50|X|R");
		
		eng.setGrid(form.grdTipiPrenotazione, "tprID");
		
		
		
		
		
		eng.Open();
		
			

		
						
	}
	
	class EventManager extends EngineEvent
	{
		 public void ModeModified(char mode){
			 	eng.grid.setEnabled(true);
			 	form.btnStampa.setEnabled(true);
		 }
		 
		 public void Command(String sCmd, Hashtable hParameters){
				
			if (sCmd.equals("MOSTRA_LISTA")){
				// The report is requested only when the grid has at least one row; with an empty
				// grid the command does nothing.
				if (form.grdTipiPrenotazione.GetRowCount() > 0){
					String commandline ="&sReport=TipiPrenotazioni";
					PrintDocument(commandline);
				}
			}
		}
		 
	}
	
}
