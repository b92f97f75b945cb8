/*
 * Ties a passenger detail form to an Engine that drives both a grid of passenger records and a set
 * of edit fields, all scoped to one customer whose ID, code, name and address defaults come in
 * through form.Parameters. The constructor assigns the record IDs before creating the Engine and
 * Protocol. FormDefinition then sets up the grid and its filter, registers fields, commands and
 * validators, opens the engine, and only then prepares the class combo, which needs a command the
 * engine already holds. EventManager callbacks confirm deletes, fill empty address fields before
 * saving, show customer data on activation, re-apply cliID on every mode change and handle the
 * combo's new button.
 */
package forms;

import combo.ComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;
import engine.EngineField;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boPasseggeriCliente extends boTemplate
{    
    /**
     * Typed reference to the same parent handed to super, kept so this class can reach the form's
     * own controls.
     */
    fPasseggeriCliente form;
    
    //primary constructor
    public boPasseggeriCliente(fPasseggeriCliente parent)
    {
        super(parent);
        
        form=parent;
        ResID=208;
        RecIDGrid=35;
        RecIDControls=37;
        
        // Must come after RecIDControls and RecIDGrid are assigned, since their values are passed
        // in; proto takes the engine's sessionID, so it must follow the engine.
        eng=new Engine(form, RecIDControls, RecIDGrid);
        proto=new Protocol(eng.sessionID);
    }
        
    @Override
    void FormDefinition()
    {
        form.grdPasseggeri.SetModel(5);
        form.grdPasseggeri.SetAutoLoad();
        form.grdPasseggeri.SetNoHorizontalScrollBar();
        form.grdPasseggeri.SetColumn(0, getResource(-1), 0, "idObj", "");        
        form.grdPasseggeri.SetColumn(1, getResource(40), 100, "pclCodice", "pclCodice");
        form.grdPasseggeri.SetColumn(2, getResource(39), 250, "CognomeNome", "CognomeNome");
        form.grdPasseggeri.SetColumn(3, getResource(46), -1, "pclTelefonoUfficio", "pclTelefonoUfficio");
        form.grdPasseggeri.SetColumn(4, getResource(47), -1, "pclTelefonoCellulare", "pclTelefonoCellulare");
        form.grdPasseggeri.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // The cliID value is concatenated as-is, so Parameters must already hold it when
        // FormDefinition runs; for cliID 12 the filter reads cliID=12 AND pclTipo='D', and a
        // missing key yields the text cliID=null.
        form.grdPasseggeri.Filter="cliID="+form.Parameters.get("cliID")+" AND pclTipo='D'";        
        eng.setGrid(form.grdPasseggeri, "pclCodice");
                        
        eng.AttachEvent(new EventManager());
        
        eng.addField(form.stxIdCliente, "cliID", "GpsNumber");
        // cliID stays hidden and is re-set from Parameters in ModeModified rather than typed by
        // the user.
        eng.setAlwaysHide("cliID");
        eng.addField(form.stxCodiceCliente, "codiceCliente", "GpsText");
        // Code and company name cannot be edited; AfterActivate fills them from Parameters.
        eng.setAlwaysDisabled("codiceCliente");
        eng.setFixedValue("codiceCliente");
        eng.addField(form.stxRagioneSociale, "ragioneSociale", "GpsText");
        eng.setAlwaysDisabled("ragioneSociale");        
        eng.setFixedValue("ragioneSociale");
        eng.addField(form.scoCodicePax, "pclCodice", "OtsCode");
        eng.addField(form.stxCognomeNome, "pclCognomeNome", "GpsText");
        eng.addField(form.stxIndirizzo, "pclIndirizzo", "GpsText");
        eng.addField(form.stxCAP, "pclCAP", "GpsText");
        eng.addField(form.stxCitta, "pclCitta", "GpsText");
        eng.addField(form.stxProvincia, "pclProvincia", "GpsText");
        eng.addField(form.stxTelefonoAbitazione, "pclTelefonoAbitazione", "GpsText");
        eng.addField(form.stxTelefonoUfficio, "pclTelefonoUfficio", "GpsText");
        eng.addField(form.stxTelefonoCellulare, "pclTelefonoCellulare", "GpsText");
        eng.addField(form.stxPassaporto, "pclDocumento", "GpsText");
        eng.addField(form.cmbClasseAbituale, "ctkID", "ComboData");
        // Registered as a command so the combo setup after Open can fetch it through getCommand
        // and use it as its new button.
        eng.addCommand(form.btnNuovoClasseAbituale, "NUOVO_CLASSE_ABITUALE", "JButton");
        eng.addField(form.sdaScadenzaPassaporto, "pclDataScadenza", "GpsDate");
        eng.addField(form.stxNote, "pclNote", "GpsText");
        
        eng.addCommand(form.btnAnnullaPax, "CANCEL", "JButton");
        eng.addCommand(form.btnSalvaPax, "UPDATE", "JButton");
        eng.addCommand(form.btnNuovoPax, "NEW", "JButton");
        eng.addCommand(form.btnEliminaPax, "DELETE", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");
        
        eng.setFieldValidator("cliID", "N|#0|R");        
        eng.setFieldValidator("pclCodice", "C|5|X|O");        
        eng.setFieldValidator("pclCognomeNome", "S|100|X|R");
        eng.setFieldValidator("pclIndirizzo", "S|50|X|O");
        eng.setFieldValidator("pclCAP", "S|5|X|O");
        eng.setFieldValidator("pclCitta", "S|50|X|O");
        eng.setFieldValidator("pclProvincia", "S|2|X|O");
        eng.setFieldValidator("pclTelefonoAbitazione", "S|50|X|O");
        eng.setFieldValidator("pclTelefonoUfficio", "S|50|X|O");
        eng.setFieldValidator("pclTelefonoCellulare", "S|50|X|O");
        eng.setFieldValidator("pclDocumento", "S|50|X|O");
		eng.setFieldValidator("pclDataScadenza", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("pclNote", "S|50|X|O");
      
        
        
        // Runs only after every field, command and validator above is registered.
        eng.Open(); //apertura del motore
        
        //filtro sulla combo della classe abituale
        form.cmbClasseAbituale.SetModel(2, 1);
        form.cmbClasseAbituale.SetColumn(0, 15, "ctkCodice");            
        form.cmbClasseAbituale.SetColumn(1, 40, "ctkDescrizione");       
        form.cmbClasseAbituale.SetRecordID(5,"ctkDescrizione",100);       
        form.cmbClasseAbituale.setNewButton(eng.getCommand("NUOVO_CLASSE_ABITUALE"));
        form.cmbClasseAbituale.Activate();
        
    }
    
    //Eventi manageriali del form di dettaglio
    class EventManager extends EngineEvent
    {
        //evento per chiedere conferma all'utente prima della cancellazione      
        @Override
        public boolean ConfirmDelete()
        {
            // Returns true only for the Yes button; No or closing the dialog gives false and the
            // delete does not go ahead.
            int r=JOptionPane.showConfirmDialog(form.fmain, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if(r==JOptionPane.YES_OPTION) return (true);
            
                return false;
        }
        
        
        //evento per controllare tutti i campi da salvare sul database
        //per controllare se tutti i dati sono stati inseriti correttamente
        @Override
        public boolean CheckBeforeSave()
        {       
            // Empty CAP, city and province take the customer's values from Parameters; only an
            // exactly empty string counts, so text made of spaces is kept, and a non-String
            // parameter throws ClassCastException.
            if(form.stxCAP.getText().equals("")) form.stxCAP.setText((String) form.Parameters.get("cliCap"));
            if(form.stxCitta.getText().equals("")) form.stxCitta.setText((String) form.Parameters.get("cliCitta"));
            if(form.stxProvincia.getText().equals("")) form.stxProvincia.setText((String) form.Parameters.get("cliProvincia"));
             
            // Always true, so this check never blocks a save.
            return true;
        }
        
        //evento non utilizzato                       
        @Override
        public void AfterSave(RecordValue rv, RecordDescriptorImpl rd){}

            
        @Override
        public void AfterActivate()
        {            
            // cliID must be an Integer in Parameters; if it is absent, toString throws
            // NullPointerException.
            form.stxIdCliente.setText(((Integer) form.Parameters.get("cliID")).toString());
            form.stxCodiceCliente.setText( (String) form.Parameters.get("cliCodice"));
            
            form.stxRagioneSociale.setText(  (String) form.Parameters.get("cliRagioneSociale") );
        } 
        
        // per ogni modifica del modo di operare del motore (LOAD,EDIT,NEW,ecc) 
        //viene richiamato questo evento
        @Override
        public void ModeModified(char mode)
        {
            // Re-applies the customer ID whenever the mode changes, so a new record still belongs
            // to this customer; any exception is swallowed and the field keeps its old value
            // without notice.
            try
            {
                EngineField f = eng.getField("cliID");
                f.Set(form.Parameters.get("cliID"));
            }
            catch(Exception e) { }                    
        }
        
        //gestione dei comandi custom dei pulsanti
        @Override
        public void Command(String sCmd, Hashtable hParameters)
        {
            // Only this custom command is handled here; any other command name does nothing in
            // this method.
            if (sCmd.equals("NUOVO_CLASSE_ABITUALE") )
            {
                // Wraps the combo in a ComboEvent that is passed to the fClassiTicket panel being
                // opened.
                ComboEvent evt = new ComboEvent(form.cmbClasseAbituale);
                form.fmain.stack.OpenPanelAddExit("fClassiTicket", evt);
            }
        }
    }
}
