/*
 * Maintains ticket classes. A grid lists each class's id, code and description, and the engine
 * binds the code and description fields with validators. It also maps the buttons to engine
 * commands, with ctkCodice as the grid key. EventManager keeps the grid and print button enabled
 * on every mode change and prints the list on MOSTRA_LISTA.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

public class boClassiTicket extends boTemplate
{
    fClassiTicket form;
    
    public boClassiTicket(fClassiTicket parent)
    {
        super(parent);
        form = parent;
        form.setModuleName("ADV");
        ResID = 129;
        RecIDGrid = 5;
        RecIDControls = 5;
        eng = new Engine(form,RecIDControls,RecIDGrid);
        proto  = new Protocol(eng.sessionID);
    }
    
    /**
    * DEFINIZIONE DEL FORM
    */
    @Override
    void FormDefinition()
    {
        //ASSOCIAZIONE GRIGLIA
        form.grdClassiTkt.SetModel(3);
        form.grdClassiTkt.SetAutoLoad();
        form.grdClassiTkt.SetNoHorizontalScrollBar();
        // Column 0 has width 0 and holds ctkID; column 2's width of -1 pairs with
        // AUTO_RESIZE_LAST_COLUMN below.
        form.grdClassiTkt.SetColumn(0,getResource(-1),0,"ctkID","");
        form.grdClassiTkt.SetColumn(1,getResource(3),100,"ctkCodice","ctkCodice");
        form.grdClassiTkt.SetColumn(2,getResource(2),-1,"ctkDescrizione","ctkDescrizione");
        
        form.grdClassiTkt.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        
        //ASSOCIAZIONE GESTORE EVENTI (PER I CAMPI DI INPUT DATI)
        eng.AttachEvent(new EventManager());

        //ASSOCIAZIONE CAMPI
        eng.addField(form.scoCodice,"ctkCodice","OtsCode");
        eng.addField(form.stxDescrizione,"ctkDescrizione","GpsText");

        eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
        eng.addCommand(form.btnSalva,"UPDATE","JButton");
        eng.addCommand(form.btnNuovo,"NEW","JButton");
        eng.addCommand(form.btnStampa,"MOSTRA_LISTA","JButton");
        eng.addCommand(form.btnElimina,"DELETE","JButton");
        eng.addCommand(form.btnUscita,"EXIT","JButton");
        
        //specifico le condizioni di validazione per ciascun campo
        eng.setFieldValidator("ctkCodice","C|4|X|O");
        eng.setFieldValidator("ctkDescrizione","S|60|X|R"); 

        //ASSOCIO LA GRIGLIA AL MOTORE PASSANDO PARAMETRO IL NOME DELLA PRIMARY KEY
        eng.setGrid(form.grdClassiTkt,"ctkCodice");
        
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
            // Runs for every mode, so the grid and print button are re-enabled whatever mode the
            // engine switches to.
            eng.grid.setEnabled(true);
            form.btnStampa.setEnabled(true);
        }
        
        @Override
		public void Command(String sCmd, Hashtable hParameters)
        {
            // Printing is skipped when the grid is empty; the other commands are not handled in
            // this method.
            if
            (
                sCmd.equals("MOSTRA_LISTA")&&
                form.grdClassiTkt.GetRowCount()>0
            )
            {
                // The report is selected by name through this command-line string passed to
                // PrintDocument.
                String commandline = "&sReport=ClassiTicket";
                PrintDocument(commandline);
            }
        }
    }

}
