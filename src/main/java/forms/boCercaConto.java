/*
 * Lets the user pick one account from three mutually exclusive combo boxes: customer accounts,
 * supplier accounts, or any other account. On confirmation it passes the chosen account, with its
 * customer or supplier id and its cost and revenue ids, back to the Prima Nota form that opened
 * the search. FormDefinition registers the commands, attaches EventManager, configures each combo
 * with a PianoContoEvent and opens the engine. Choosing a value in one combo clears the other two.
 * The "new" buttons open the customer, supplier or chart-of-accounts panel for the matching combo.
 */
package forms;

import combo.ComboData;
import combo.ComboEvent;
import combo.ComboProtocol;
import combo.OtsCombo;

import communication.Protocol;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.SwingConstants;

public class boCercaConto extends boTemplate
{
    /**
     * Typed reference to the owning form; every handler below reaches the combos, buttons,
     * Parameters and opener through it.
     */
    fCercaConto form;
    
    public boCercaConto(fCercaConto parent)
    {
        super(parent);
        form = parent;
        form.setModuleName("COGE");
        ResID = 567;
        RecIDGrid = -1;
        RecIDControls = -1;
        // The engine is built from the IDs assigned just above, so they must be set first; its
        // sessionID then feeds this Protocol and the ComboProtocol of each combo.
        eng = new Engine(form,RecIDControls,RecIDGrid);
        proto  = new Protocol(eng.sessionID);
    }    
    
    /**
    * DEFINIZIONE DEL FORM
    */
    @Override
    void FormDefinition()
    { 
        //ASSOCIAZIONE COMANDI
        eng.addCommand(form.btnSalva,"IMPOSTA","JButton");
        // These command strings are the ones EventManager.Command compares against, so renaming
        // one here means renaming it there too.
        eng.addCommand(form.btnAnnulla,"USCITA","JButton");
        eng.addCommand(form.btnNuovoCliente,"NUOVO_CLIENTE","JButton");
        eng.addCommand(form.btnNuovoFornitore,"NUOVO_FORNITORE","JButton");
        eng.addCommand(form.btnNuovoCliente,"NUOVO_CLIENTE","JButton");
        eng.addCommand(form.btnNuovoContoGenerico,"NUOVO_CONTO_GENERICO","JButton");

        //ASSOCIAZIONE GESTORE EVENTI (PER I COMANDI)
        eng.AttachEvent(new EventManager());
        
        
        //GESTIONE COMBOBOX
        //COMBO CLIENTE
        //======================================================================
        form.cmbCliente.setProtocol(new ComboProtocol(eng.sessionID));
        form.cmbCliente.setParentForm(fMain.frame);
        // Eight columns, indexes 0 to 7; IMPOSTA reads column 0 as the account id and columns 5 to
        // 7 by position, so reordering them changes what gets sent back.
        form.cmbCliente.SetModel(8,3);
        form.cmbCliente.SetColumn(0,0,"idObj");
        form.cmbCliente.SetColumn(1,8,"MastroConto");
        form.cmbCliente.SetColumn(2,8,"pcoSottoconto");
        form.cmbCliente.SetColumn(3,40,"pcoDescrizione");
        form.cmbCliente.SetColumn(4,0,"pcoClienteFornitore");
        form.cmbCliente.SetColumn(5,0,"cliId");
        form.cmbCliente.SetColumn(6,0,"cpcosti");
        form.cmbCliente.SetColumn(7,0,"cpricavi");
        form.cmbCliente.SetRecordID(33,"pcoDescrizione",70);
        // The combo's own "new" button is the command registered as NUOVO_CLIENTE, so pressing it
        // ends up in EventManager.Command.
        form.cmbCliente.setNewButton(eng.getCommand("NUOVO_CLIENTE"));
        // Only rows with mastro '02' and a sottoconto other than '00000' are listed; cmbFornitore
        // takes '03' and cmbConto excludes both, so the three lists do not overlap.
        form.cmbCliente.setFilter("pcomastro='02' and pcosottoconto<>'00000'");
        form.cmbCliente.setEventManager(new PianoContoEvent(form.cmbCliente));
        form.cmbCliente.Activate();
        //======================================================================
        
        //COMBO FORNITORE
        //======================================================================
        form.cmbFornitore.setProtocol(new ComboProtocol(eng.sessionID));
        form.cmbFornitore.setParentForm(fMain.frame);
        form.cmbFornitore.SetModel(8,3);
        form.cmbFornitore.SetColumn(0,0,"idObj");
        form.cmbFornitore.SetColumn(1,8,"MastroConto");
        form.cmbFornitore.SetColumn(2,8,"pcoSottoconto");
        form.cmbFornitore.SetColumn(3,40,"pcoDescrizione");
        form.cmbFornitore.SetColumn(4,0,"pcoClienteFornitore");
        form.cmbFornitore.SetColumn(5,0,"forId");
        form.cmbFornitore.SetColumn(6,0,"cpcosti");
        form.cmbFornitore.SetColumn(7,0,"cpricavi");
        form.cmbFornitore.SetRecordID(33,"pcoDescrizione",70);
        form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
        form.cmbFornitore.setFilter("pcoMastro='03' and pcosottoconto<>'00000'");
        form.cmbFornitore.setEventManager(new PianoContoEvent(form.cmbFornitore));
        form.cmbFornitore.Activate();
        //======================================================================
        
        //COMBO PIANO DEI CONTI GENERICO
        //======================================================================
        form.cmbConto.setProtocol(new ComboProtocol(eng.sessionID));
        form.cmbConto.setParentForm(fMain.frame);
        // Only five columns here, with no customer, supplier, cost or revenue ids, which is why
        // IMPOSTA reads just column 0 from this combo.
        form.cmbConto.SetModel(5,3);
        form.cmbConto.SetColumn(0,0,"idObj");
        form.cmbConto.SetColumn(1,8,"MastroConto");
        form.cmbConto.SetColumn(2,8,"pcoSottoconto");
        form.cmbConto.SetColumn(3,40,"pcoDescrizione");
        form.cmbConto.SetColumn(4,0,"pcoClienteFornitore");
        form.cmbConto.SetRecordID(33,"pcoDescrizione",70);        
        form.cmbConto.setFilter("pcoMastro<>'02' and pcoMastro<>'03' and pcosottoconto<>'00000'");
        form.cmbConto.setEventManager(new PianoContoEvent(form.cmbConto));
        form.cmbConto.Activate();
        //======================================================================

        eng.Open();
        GpsDisplay.AdjustSize(form);
    }
    
    /** Gestore degli eventi per la callsingleformevent
     */
    class NuovoFornitoreCallEvent extends EngineCallEvent
    {
        /**
         * The supplier combo to refresh once a new supplier has been created.
         */
        private ComboData cmb;
        public NuovoFornitoreCallEvent(ComboData cmb)
        {
            this.cmb = cmb;
        }
        
        /**
         * Reloads the combo, then, if an id was given and the data is loaded, selects the row
         * whose column 5 (forId for cmbFornitore) matches it; e.g. reload(42) selects the row with
         * forId "42".
         */
        public void reload(Integer pcoid)
        {
            cmb.ReLoadData();
            if((pcoid!=null)&&(cmb.isComboLoaded()))
                cmb.setValueByColumn(5,String.valueOf(pcoid));
        }
    }    
    
    /** Gestore degli eventi per la combobox
     */
    class PianoContoEvent extends ComboEvent
    { 
        public PianoContoEvent(OtsCombo combo)
        {
            super(combo);
        }
  
        @Override
        public void ValueChanged(Object value)
        {
            // Each branch disables the other two combos' handlers before clearing them, so their
            // ValueChanged does not fire and clear this combo in turn; the handlers are re-enabled
            // afterwards.
            if(combo.equals(form.cmbCliente))
            {
                form.cmbFornitore.setEventManagerEnabled(false);
                form.cmbConto.setEventManagerEnabled(false);
                form.cmbFornitore.setValue(null);
                form.cmbConto.setValue(null);
                form.cmbFornitore.setEventManagerEnabled(true);
                form.cmbConto.setEventManagerEnabled(true);
            }
            else
            if(combo.equals(form.cmbFornitore))
            {
                form.cmbCliente.setEventManagerEnabled(false);
                form.cmbConto.setEventManagerEnabled(false);
                form.cmbCliente.setValue(null);
                form.cmbConto.setValue(null);
                form.cmbCliente.setEventManagerEnabled(true);
                form.cmbConto.setEventManagerEnabled(true);
            }
            else
            {
                // Reached for cmbConto, the only other combo given a PianoContoEvent.
                form.cmbCliente.setEventManagerEnabled(false);
                form.cmbFornitore.setEventManagerEnabled(false);
                form.cmbCliente.setValue(null);
                form.cmbFornitore.setValue(null);
                form.cmbCliente.setEventManagerEnabled(true);
                form.cmbFornitore.setEventManagerEnabled(true);
            }
        }
    }    
            
    /** Classe per la gestione degli eventi
     */
    class EventManager extends EngineEvent
    {
        @Override
		public void Command(String cmd, Hashtable parameters)
        {
            if(cmd.equals("IMPOSTA"))
            {
                 Integer pcoId = null;
                 Integer cliId = null;
                 Integer forId = null;
                 Integer cpcosti = null;
                 Integer cpricavi = null;
                 // Forwarded unchanged to setRow; it comes from the Parameters the opener
                 // supplied.
                 String registrazione = (String)form.Parameters.get("registrazione");
                 
                 // Customer is checked first, then supplier, then generic account; the clearing in
                 // PianoContoEvent normally leaves at most one combo with a value.
                 if(form.cmbCliente.getValue()!=null)
                 {
                     // Integer.valueOf throws NumberFormatException on non-numeric text, so column
                     // 0 must hold a numeric id; the optional columns are parsed only when not
                     // null.
                     pcoId = Integer.valueOf(form.cmbCliente.getColumnValue(0));
                     if(form.cmbCliente.getColumnValue(5)!=null)
                         cliId = Integer.valueOf(form.cmbCliente.getColumnValue(5));
                     if(form.cmbCliente.getColumnValue(6)!=null)
                         cpcosti = Integer.valueOf(form.cmbCliente.getColumnValue(6));
                     if(form.cmbCliente.getColumnValue(7)!=null)
                         cpricavi = Integer.valueOf(form.cmbCliente.getColumnValue(7));                     
                 } 
                 else
                 if(form.cmbFornitore.getValue()!=null)
                 {
                     pcoId = Integer.valueOf(form.cmbFornitore.getColumnValue(0));
                     if(form.cmbFornitore.getColumnValue(5)!=null)
                         forId = Integer.valueOf(form.cmbFornitore.getColumnValue(5));
                     if(form.cmbFornitore.getColumnValue(6)!=null)
                         cpcosti = Integer.valueOf(form.cmbFornitore.getColumnValue(6));
                     if(form.cmbFornitore.getColumnValue(7)!=null)
                         cpricavi = Integer.valueOf(form.cmbFornitore.getColumnValue(7));                     
                 } 
                 else
                 if(form.cmbConto.getValue()!=null)
                     pcoId = Integer.valueOf(form.cmbConto.getColumnValue(0));
                
                // The chosen account goes back to the Prima Nota row that opened the search, on
                // the side named by "registrazione"; with no account chosen the row is left as it was.
                if(pcoId!=null && form.opener instanceof fPrimaNota)
                    ((fPrimaNota)form.opener).boLogic.setRow(pcoId,cliId,forId,cpcosti,cpricavi,registrazione,false);
                // Exits whether or not an account was chosen.
                eng.Exit();
            }
            else if(cmd.equals("NUOVO_CLIENTE"))
            {
                // A plain ComboEvent on the customer combo is handed to the customer panel.
                ComboEvent evt = new ComboEvent(form.cmbCliente);
                fMain.frame.stack.OpenPanelAddExit("fClienti",evt);
            }
            else
            if(cmd.equals("NUOVO_FORNITORE"))
            {
                NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent(form.cmbFornitore);
                // Unlike the customer case, this passes the form as well and uses
                // NuovoFornitoreCallEvent, whose reload can select the new supplier by id.
                fMain.frame.stack.OpenPanelAddExit("fFornitori",evt,form);
            }
            else
            if(cmd.equals("NUOVO_CONTO_GENERICO"))
            {
                ComboEvent evt = new ComboEvent(form.cmbConto);
                fMain.frame.stack.OpenPanelAddExit("fPianoConti",evt);
            }
            else
            if(cmd.equals("USCITA"))
                eng.Exit();
        }

        @Override
		public void AfterActivate()
        {
            // Shows the "conto" parameter as a centred, read-only base account; the cast throws
            // ClassCastException if the opener stored a non-String.
            form.txtContoBase.setText((String)form.Parameters.get("conto"));
            form.txtContoBase.setHorizontalAlignment(SwingConstants.CENTER);
            form.txtContoBase.setEditable(false);
        }        
    }     
}
