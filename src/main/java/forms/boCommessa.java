package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

/**
 * Form logic for order types, using record 117 for both the grid and the controls.
 */
public class boCommessa extends boTemplate {

    fCommessa form;

    public boCommessa(fCommessa parent) {
        super(parent);

        form = parent;
        form.setModuleName("ADV");
        // imposto il resource id e il record id
        ResID = 296;
        RecIDGrid = 117;
        RecIDControls = 117;
        // carica il motore
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

    void FormDefinition() {
        // Definisco il modello della grid: toglie campi inutili
        form.grdCommesse.SetModel(3);
        form.grdCommesse.SetAutoLoad();
        form.grdCommesse.SetNoHorizontalScrollBar();

      // Definisco colonne della grid
        form.grdCommesse.SetColumn(0, getResource(-1), 0, "comID", "tcoID"); // chiave
        form.grdCommesse.SetColumn(1, getResource(2), 80, "comCodice", "tcoCodice");
        // Width -1 on the last column lets AUTO_RESIZE_LAST_COLUMN give it the remaining space.
        form.grdCommesse.SetColumn(2, getResource(3), -1, "comDescrizione", "comDescrizione");

        form.grdCommesse.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);

        // attacca l'evento al motore ******************************
        eng.AttachEvent(new EventManager());

        // Lego i campi con il DB
        eng.addField(form.scoCodice, "comCodice", "OtsCode");
        eng.addField(form.stxDescrizione, "comDescrizione", "GpsText");
        // comandi
        eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
        eng.addCommand(form.btnSalva, "UPDATE", "JButton");
        eng.addCommand(form.btnNuovo, "NEW", "JButton");
        eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
        eng.addCommand(form.btnElimina, "DELETE", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");
        //  Setta il tipo di validazione
        // **********************************************
        // Tipi di controllo
        // N  OFF delibaratamente, la grid restera' per sempre disabilitata
        // O  OPTIONAL => opzionale (se presente stabilisce un valore)
        // R  REQUIRED => obbligatorio (se presente stabilisce un valore)
        // C  = vedi Engine
        // D  = lista dinamica (vedi Engine)
        eng.setFieldValidator("comCodice", "C|4|U|O");
        eng.setFieldValidator("comDescrizione", "S|50|X|R");
        // properta' della grid (quando il form e' inattivo)
        // *****************************************************
        eng.setGrid(form.grdCommesse, "comDescrizione");
        // Integra il form
        // *******************************************************
        eng.Open();
    }

    /**
     * ************************************************
     */
    /*                                                */
    /* GESTISCE GLI EVENTI DEL FORM                   */
    /*                                                */
    /**
     * ************************************************
     */
    class EventManager extends EngineEvent {

        /**
         * The grid and print button stay enabled whatever mode the engine switches to.
         */
        public void ModeModified(char cMode) {
            eng.grid.setEnabled(true);
            form.btnStampa.setEnabled(true);
        }

        // Gestisce lo switching tra un work e l'altro
        public void Command(String sCmd, Hashtable hParameters) {
            // Prepara il nome del report
            if (sCmd.equals("MOSTRA_LISTA")) {
                // The report runs only when the grid has rows. It prints the "TipologieCommesse"
                // report, not a report named after this form.
                if (form.grdCommesse.GetRowCount() > 0) {
                    String commandline = "&sReport=TipologieCommesse";
                    PrintDocument(commandline);
                }
            }

        } //chiude Command

    } // End Class EventManager
}// end class
