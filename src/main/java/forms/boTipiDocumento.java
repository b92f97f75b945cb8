/*
 * Sets up the maintenance screen for document-type records. The constructor fixes the resource and
 * record IDs and builds the engine and protocol. FormDefinition lays out a three-column grid,
 * binds the code and description inputs and the six buttons to the engine, sets validators and
 * then opens the engine. The nested EventManager is attached to the engine. On every mode change
 * it re-enables the grid and the print button, and on the MOSTRA_LISTA command it prints the
 * document-type list report.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

public class boTipiDocumento extends boTemplate {
	fTipiDocumento form;

	public boTipiDocumento(fTipiDocumento form) {
		super(form);
		this.form = form;
		form.setModuleName("ADV");
		
		// The record IDs must be set before the Engine is built, because its constructor receives
		// them. Protocol comes afterwards because it takes the engine's session ID.
		ResID = 268;
		RecIDGrid = 45;
		RecIDControls = 45;
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);		
	}
	
	void FormDefinition() 
	{
		form.grdTipiDocumento.SetModel(3);

		
		form.grdTipiDocumento.SetAutoLoad();
	
		form.grdTipiDocumento.SetNoHorizontalScrollBar();
		
		form.grdTipiDocumento.SetColumn(0, getResource(-1), 0, "tdoID", "tdoID");
		form.grdTipiDocumento.SetColumn(1, getResource(9), 100, "tdoCodice", "tdoCodice");
		form.grdTipiDocumento.SetColumn(2, getResource(2), -1, "tdoDescrizione", "tdoDescrizione");
		
		
		
		
		form.grdTipiDocumento.setAutoResizeMode (3);
	    eng.AttachEvent(new boTipiDocumento.EventManager());
	    
		eng.addField(form.scoCodice, "tdoCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "tdoDescrizione", "GpsText");

				
		eng.addCommand(form.btnAnnulla, "CANCEL","JButton");		
		
		eng.addCommand(form.btnSalva, "UPDATE","JButton");		
		
		eng.addCommand(form.btnNuovo, "NEW","JButton");	
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA","JButton");
		
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		
		eng.addCommand(form.btnUscita, "EXIT","JButton");
				
		eng.setFieldValidator("tdoCodice", "C|4|U|O");
		eng.setFieldValidator("tdoDescrizione", "S|40|X|R");
		
		eng.setGrid(form.grdTipiDocumento, "tdoDescrizione");
		
		
		
		
		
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
				if (form.grdTipiDocumento.GetRowCount() > 0){
					String commandline ="&sReport=TipiDocumenti";
					PrintDocument(commandline);
				}
			}
		}
		 
	}
	
}
