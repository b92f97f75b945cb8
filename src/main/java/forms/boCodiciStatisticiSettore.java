package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

/**
 * Form logic for the sector statistical codes table, with one grid and its edit fields bound to
 * record 15.
 */
public class boCodiciStatisticiSettore 
    extends boTemplate
{

   fCodiciStatisticiSettore form;

   public boCodiciStatisticiSettore( fCodiciStatisticiSettore parent ){
       super(parent);
       form=parent;
       form.setModuleName("ADV");
       // imposto il resource id e il record id
       ResID=140;
       RecIDGrid=15;
       RecIDControls=15;
       // carica il motore
       eng=new Engine(form,RecIDControls,RecIDGrid);
       proto = new Protocol( eng.sessionID );
    }

    void FormDefinition ()
    {
     // Definisco il modello della grid: toglie campi inutili
     form.grdCodiciStatisticiSettore.SetModel(4);
     form.grdCodiciStatisticiSettore.SetAutoLoad();
     form.grdCodiciStatisticiSettore.SetNoHorizontalScrollBar();

      // Definisco colonne della grid
     form.grdCodiciStatisticiSettore.SetColumn( 0, getResource(-1), 0,   "cssID" , ""); // chiave
     form.grdCodiciStatisticiSettore.SetColumn( 1, getResource(0), 100, "cssCodice","cssCodice");
     form.grdCodiciStatisticiSettore.SetColumn( 2, getResource(1), 350, "cssDescrizione","cssDescrizione");
     // The service type column shares resource 1 with the description, has no sort field, and
     // takes width -1 while the last column absorbs resizing.
     form.grdCodiciStatisticiSettore.SetColumn( 3, getResource(1), -1, "tipoServizio","");

     form.grdCodiciStatisticiSettore.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
     
     // attacca l'evento al motore ******************************
     eng.AttachEvent( new EventManager() );

    // Lego i campi con il DB
    eng.addField( form.scoCodice, "cssCodice", "OtsCode" );
    eng.addField( form.stxDescrizione, "cssDescrizione", "GpsText" );
    // Binds the service type combo to tseID. Its validator is only "O", so the sector code can be
    // saved with no service type.
    eng.addField( form.cmbTipoServizio, "tseID", "ComboData" );
    // comandi
    eng.addCommand(form.btnAnnulla,  "CANCEL", "JButton");
    eng.addCommand(form.btnSalva,   "UPDATE","JButton");
    eng.addCommand(form.btnNuovo,  "NEW", "JButton");
    eng.addCommand(form.btnStampa,  "MOSTRA_LISTA", "JButton");
    eng.addCommand(form.btnElimina,  "DELETE", "JButton");
    eng.addCommand(form.btnUscita,   "EXIT", "JButton");
    //  controlli per gli stati: valori richiesti
    // **********************************************
    // Tipi di controllo
    // N  OFF delibaratamente, la grid restera' per sempre disabilitata
    // O  OPTIONAL => opzionale (se presente stabilisce un valore)
    // R  REQUIRED => obbligatorio (se presente stabilisce un valore)
    // C  = vedi Engine
    // D  = lista dinamica (vedi Engine)
    eng.setFieldValidator( "cssCodice", "C|4|X|O" );
    eng.setFieldValidator( "cssDescrizione", "S|60|X|R" );
    eng.setFieldValidator( "tseID", "O" );
    // properta' della grid (quando il form e' inattivo)
    // *****************************************************
    eng.setGrid(form.grdCodiciStatisticiSettore,"cssCodice");
    // Integra il form
    // *******************************************************
    eng.Open();

    // GRIGLIA TIPI SERVIZIO
    // ****************************************************************
    form.cmbTipoServizio.SetModel(2,0);
    // Accepts text not found in the combo list, so the stored value can differ from the listed
    // entries.
    form.cmbTipoServizio.setOutOfListAllowed(true);
    // i campi della griglia
    form.cmbTipoServizio.SetColumn( 0, 40,"descrizione");
    // Width 0 keeps the code column hidden while it still loads, leaving only the description
    // visible.
    form.cmbTipoServizio.SetColumn( 1, 0, "tseCodice");
    // attacca alla query il record id
    form.cmbTipoServizio.SetRecordID(58, "",40);
    form.cmbTipoServizio.Activate();


     // assegna il GPSJText per la lunghezza del testo********
     GpsDisplay.AdjustSize( form );
    }


    /**************************************************/
    /*                                                */
    /* GESTISCE GLI EVENTI DEL FORM                    */
    /*                                                */
    /**************************************************/
   class EventManager extends EngineEvent {


     /**
      * Keeps the grid and print button enabled in every engine mode, overriding the engine's own
      * per-mode state.
      */
     public void ModeModified(char cMode){
       eng.grid.setEnabled(true);
       form.btnStampa.setEnabled(true);
     }


    // Gestisce lo switching tra un work e l'altro
    public void Command(String sCmd,Hashtable  hParameters){
      // Prepara il nome del report
        if (sCmd.equals("MOSTRA_LISTA")) {
            // Printing an empty grid is skipped silently, with no message shown.
            if (form.grdCodiciStatisticiSettore.GetRowCount()>0){
                String commandline = "&sReport=CodiciStatisticiSettore";
                PrintDocument(commandline);
            }
        }
     } //chiude Command

      } // End Class EventManager
}// end class
