/*
 * Backs the user-group window. FormDefinition sets up a three-column grid of groups keyed by
 * gutCodice, binds the code and description fields, registers the commands including TIPI_VIAGGIO,
 * and opens the Engine. The inner EventManager asks for confirmation before a delete and, on
 * TIPI_VIAGGIO, opens the fDettaglioTipoViaggio1 panel for the current group.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boGestioneUtenti extends boTemplate
{
	fGestioneUtenti form;
	
	public boGestioneUtenti(fGestioneUtenti parent)
	{	
		super(parent);

		form = parent;
		
		form.setModuleName("UTILITA");
		
		ResID = 282;

		RecIDGrid = 98;
		
		RecIDControls = 98;   
	 
		eng= new Engine(form, RecIDGrid, RecIDControls);
		//creo l'oggetto per la comunicazione client server
		proto=new Protocol(this.eng.sessionID);
	}
	
	@Override
	void FormDefinition()
	{
		//--- Definizione della grid dei Gruppi Utente ---
		form.grdGruppiUtente.SetModel(3);
		form.grdGruppiUtente.SetAutoLoad();
		form.grdGruppiUtente.SetNoHorizontalScrollBar();
		// gutID gets zero width, while the description column, given width -1, takes the remaining
		// space through AUTO_RESIZE_LAST_COLUMN.
		form.grdGruppiUtente.SetColumn(0, this.getResource(-1), 0, "gutID", "");
		form.grdGruppiUtente.SetColumn(1, this.getResource(7), 100, "gutCodice", "gutCodice");
		form.grdGruppiUtente.SetColumn(2, this.getResource(8), -1, "gutDescrizione", "gutDescrizione");
		form.grdGruppiUtente.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		//associo il gestore degli eventi
		
		eng.AttachEvent(new EventManager());

		
		eng.addField(form.scoCodice , "gutCodice", "OtsCode");
		eng.addField(form.stxDescrizione , "gutDescrizione", "GpsText"); 
		
		//inserisco i comandi del form
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnTipiViaggio, "TIPI_VIAGGIO", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		//definisco le regole di validazione
		
		eng.setFieldValidator("gutCodice" , "C|5|X|O");
		eng.setFieldValidator("gutDescrizione" , "S|50|X|R");
		
		//associo la grid
		
		eng.setGrid(form.grdGruppiUtente, "gutCodice");
		
        //apro il motore
			
		eng.Open();

		//ridimensiono la frame
		GpsDisplay.AdjustSize(form);
		
	}
	
	//--- gestione eventi della form
	
	class EventManager extends EngineEvent
	{	
		/**
		 * Returns true only for Yes; No or closing the dialog returns false.
		 */
		@Override
		public boolean ConfirmDelete()
		{
			int r = JOptionPane.showConfirmDialog(form.fmain, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}
				
		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{
			// Only TIPI_VIAGGIO is handled here; other command strings fall through without
			// action.
			if(sCmd.equals("TIPI_VIAGGIO"))
			{
				form.fmain.stack.OpenPanel("fDettaglioTipoViaggio1",getParameters());
			}
		}
		
		/**
		 * Passes the engine's current KeyValue under gutID, together with the description shown in
		 * the form, to the panel opened by TIPI_VIAGGIO.
		 */
		public Hashtable getParameters()
		{		
			Hashtable parameters=new Hashtable();
			parameters.put("gutID",eng.KeyValue);
			parameters.put("gutDescrizione",form.stxDescrizione.getValue());
				
			return parameters;

		}
	
	}	



}
