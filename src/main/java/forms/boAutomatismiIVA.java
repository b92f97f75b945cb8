/*
 * Drives a single-record settings form for the COGE module, keyed by branch (filId) and year
 * (anno). The constructor sets the record IDs and builds the Engine and Protocol, and
 * FormDefinition then uses that engine. FormDefinition registers the fields, commands and "R"
 * validators, and configures two combos before opening the engine. After activation, the nested
 * EventManager filters a hidden lookup combo by the current branch and year. It then either starts
 * a new record carrying those keys or loads and edits the first match. Save and cancel both close
 * the form once the engine has applied or discarded the changes.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boAutomatismiIVA extends boTemplate
{
    // oggetto form
    fAutomatismiIVA form;

    /**
     * Engine's constructor receives RecIDControls and RecIDGrid, so both must be assigned before
     * it is built. Protocol then reuses the engine's session ID.
     */
    public boAutomatismiIVA(fAutomatismiIVA parent)
    {
        super(parent);
        form = parent;

        form.setModuleName("COGE");
        ResID = 149;
        RecIDGrid = -1;
        RecIDControls = 103;

        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

	void FormDefinition()
	{
	    // The event manager is attached before any field is added, so that AfterActivate and
	    // Command are routed to it once the engine opens.
	    eng.AttachEvent(new EventManager());

	    eng.addField(form.snuFiliale, "filId", "GpsNumber");
	    eng.addField(form.snuAnno, "anno", "GpsNumber");
	    eng.addField(form.snuId, "idObj", "GpsNumber");
	    // Branch and year are fixed and hidden because AfterActivate fills them from the main
	    // frame rather than letting the user edit them. idObj is hidden but not fixed.
	    eng.setFixedValue("filId");
        eng.setAlwaysHide("filId");
        eng.setFixedValue("anno");
        eng.setAlwaysHide("anno");
        eng.setAlwaysHide("idObj");

	    eng.addField(form.cmbVCC_RA_CEE, "civID_VC_RA_CE", "ComboData");
	    eng.addField(form.cmbVCC_RA_EXCEE, "civID_VC_RA_EC", "ComboData");
	    eng.addField(form.cmbVCC_DN, "civID_VC_DN", "ComboData");
	    eng.addField(form.cmbVCC_DI, "civID_VC_DI", "ComboData");
	    eng.addField(form.cmbVCC_SC_N, "civID_VC_SCN", "ComboData");
	    eng.addField(form.cmbVCC_SC_CEE, "civID_VC_SCCE", "ComboData");
	    eng.addField(form.cmbVCC_SC_EXCEE, "civID_VC_SCEC", "ComboData");
	    eng.addField(form.cmbTKT_SS_N, "civID_TK_SSN", "ComboData");
	    eng.addField(form.cmbTKT_SS_I, "civID_TK_SSI", "ComboData");
	    eng.addField(form.cmbTKT_SC_N, "civID_TK_SCN", "ComboData");
	    eng.addField(form.cmbTKT_SC_I, "civID_TK_SCI", "ComboData");
	    eng.addField(form.cmbTKT_DN, "civID_TK_DN", "ComboData");
	    eng.addField(form.cmbTKT_DI, "civID_TK_DI", "ComboData");
	    eng.addField(form.cmbNOL_SS_N, "civID_NL_SSN", "ComboData");
	    eng.addField(form.cmbNOL_SS_I, "civID_NL_SSI", "ComboData");
	    eng.addField(form.cmbNOL_SC_N, "civID_NL_SCN", "ComboData");
	    eng.addField(form.cmbNOL_SC_I, "civID_NL_SCI", "ComboData");
	    eng.addField(form.cmbNOL_DN, "civID_NL_DN", "ComboData");
	    eng.addField(form.cmbNOL_DI, "civID_NL_DI", "ComboData");
	    eng.addField(form.cmbVIS_IVA, "civID_V_IVA", "ComboData");
	    eng.addField(form.cmbVIS_ES, "civID_V_ES", "ComboData");
	    eng.addField(form.cmbVIS_DN, "civID_V_DN", "ComboData");
	    eng.addField(form.cmbVIS_DI, "civID_V_DI", "ComboData"); 
	    eng.addField(form.cmbHTL_SS_N, "civID_H_SSN", "ComboData");
	    eng.addField(form.cmbHTL_SS_CEE, "civID_H_SSCE", "ComboData");
	    eng.addField(form.cmbHTL_SS_EXCEE, "civID_H_SSEC", "ComboData");
	    eng.addField(form.cmbHTL_SC_N, "civID_H_SCN", "ComboData");
	    eng.addField(form.cmbHTL_SC_CEE, "civID_H_SCCE", "ComboData");
	    eng.addField(form.cmbHTL_SC_EXCEE, "civID_H_SCEC", "ComboData");
	    eng.addField(form.cmbHTL_DN, "civID_H_DN", "ComboData");
	    eng.addField(form.cmbHTL_DI, "civID_H_DI", "ComboData");
	    eng.addField(form.cmbHTL_ES, "civID_H_ES", "ComboData");
	    eng.addField(form.cmbV74T_EA_CEE, "civID_74T_EA_CE", "ComboData");
	    eng.addField(form.cmbV74T_EA_EXCEE, "civID_74T_EA_EC", "ComboData"); 
	    eng.addField(form.cmbV74T_I_CEE, "civID_74T_ICE", "ComboData");
	    eng.addField(form.cmbV74T_F_CEE, "civID_74T_FCE", "ComboData");
	    eng.addField(form.cmbV74T_MI_CEE, "civID_74T_MICE", "ComboData");
	    eng.addField(form.cmbV74T_MF_CEE, "civID_74T_MFCE", "ComboData");
	    eng.addField(form.cmbComm_CLI, "civID_COM_CLI", "ComboData");
	    // cmbIVA is hidden and gets no validator. It is used only to locate the record for the
	    // current branch and year in AfterActivate.
	    eng.addField(form.cmbAutomatismoIva, "cmbIVA", "ComboData");
	    eng.setAlwaysHide("cmbIVA");
        
	    eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");
	    eng.addCommand(form.btnSalva, "SAVE", "JButton");
	    eng.addCommand(form.btnUscita, "EXIT", "JButton");

	    // Lista validatori
	    eng.setFieldValidator("civID_VC_RA_CE", "R");
	    eng.setFieldValidator("civID_VC_RA_EC", "R");
	    eng.setFieldValidator("civID_VC_DN", "R");
	    eng.setFieldValidator("civID_VC_DI", "R");
	    eng.setFieldValidator("civID_VC_SCN", "R");
	    eng.setFieldValidator("civID_VC_SCCE", "R");
	    eng.setFieldValidator("civID_VC_SCEC", "R");
	    eng.setFieldValidator("civID_TK_SSN", "R");
	    eng.setFieldValidator("civID_TK_SSI", "R");
	    eng.setFieldValidator("civID_TK_SCN", "R");
	    eng.setFieldValidator("civID_TK_SCI", "R");
	    eng.setFieldValidator("civID_TK_DN", "R");
	    eng.setFieldValidator("civID_TK_DI", "R");
	    eng.setFieldValidator("civID_NL_SSN", "R");
	    eng.setFieldValidator("civID_NL_SSI", "R");
	    eng.setFieldValidator("civID_NL_SCN", "R");
	    eng.setFieldValidator("civID_NL_SCI", "R");
	    eng.setFieldValidator("civID_NL_DN", "R");
	    eng.setFieldValidator("civID_NL_DI", "R");
	    eng.setFieldValidator("civID_V_IVA", "R");
	    eng.setFieldValidator("civID_V_ES", "R");
	    eng.setFieldValidator("civID_V_DN", "R");
	    eng.setFieldValidator("civID_V_DI", "R"); 
	    eng.setFieldValidator("civID_H_SSN", "R");
	    eng.setFieldValidator("civID_H_SSCE", "R");
	    eng.setFieldValidator("civID_H_SSEC", "R");
	    eng.setFieldValidator("civID_H_SCN", "R");
	    eng.setFieldValidator("civID_H_SCCE", "R");
	    eng.setFieldValidator("civID_H_SCEC", "R");
	    eng.setFieldValidator("civID_H_DN", "R");
	    eng.setFieldValidator("civID_H_DI", "R");
	    eng.setFieldValidator("civID_H_ES", "R");
	    eng.setFieldValidator("civID_74T_EA_CE", "R");
	    eng.setFieldValidator("civID_74T_EA_EC", "R"); 
	    eng.setFieldValidator("civID_74T_ICE", "R");
	    eng.setFieldValidator("civID_74T_FCE", "R");
	    eng.setFieldValidator("civID_74T_MICE", "R");
	    eng.setFieldValidator("civID_74T_MFCE", "R");
	    eng.setFieldValidator("civID_COM_CLI", "R");

	    
        // This list omits cmbV74T_EA_CEE, which is the only combo given a model, column and record
        // source below. The listed combos are handed to it through setLinkedCombos instead of
        // being configured one by one.
        Vector cmbsCodiciIva = new Vector();
        cmbsCodiciIva.add(form.cmbVCC_RA_CEE);
        cmbsCodiciIva.add(form.cmbVCC_RA_EXCEE);
        cmbsCodiciIva.add(form.cmbVCC_DN);
        cmbsCodiciIva.add(form.cmbVCC_DI);
        cmbsCodiciIva.add(form.cmbVCC_SC_N);
        cmbsCodiciIva.add(form.cmbVCC_SC_CEE);
        cmbsCodiciIva.add(form.cmbVCC_SC_EXCEE);
        cmbsCodiciIva.add(form.cmbTKT_SS_N);
        cmbsCodiciIva.add(form.cmbTKT_SS_I);
        cmbsCodiciIva.add(form.cmbTKT_SC_N);
        cmbsCodiciIva.add(form.cmbTKT_SC_I);
        cmbsCodiciIva.add(form.cmbTKT_DN);
        cmbsCodiciIva.add(form.cmbTKT_DI);
        cmbsCodiciIva.add(form.cmbNOL_SS_N);
        cmbsCodiciIva.add(form.cmbNOL_SS_I);
        cmbsCodiciIva.add(form.cmbNOL_SC_N);
        cmbsCodiciIva.add(form.cmbNOL_SC_I);
        cmbsCodiciIva.add(form.cmbNOL_DN);
        cmbsCodiciIva.add(form.cmbNOL_DI);
        cmbsCodiciIva.add(form.cmbVIS_IVA);
        cmbsCodiciIva.add(form.cmbVIS_ES);
        cmbsCodiciIva.add(form.cmbVIS_DN);
        cmbsCodiciIva.add(form.cmbVIS_DI);
        cmbsCodiciIva.add(form.cmbHTL_SS_N);
        cmbsCodiciIva.add(form.cmbHTL_SS_CEE);
        cmbsCodiciIva.add(form.cmbHTL_SS_EXCEE);
        cmbsCodiciIva.add(form.cmbHTL_SC_N);
        cmbsCodiciIva.add(form.cmbHTL_SC_CEE);
        cmbsCodiciIva.add(form.cmbHTL_SC_EXCEE);
        cmbsCodiciIva.add(form.cmbHTL_DN);
        cmbsCodiciIva.add(form.cmbHTL_DI);
        cmbsCodiciIva.add(form.cmbHTL_ES);
        cmbsCodiciIva.add(form.cmbV74T_EA_EXCEE);
        cmbsCodiciIva.add(form.cmbV74T_I_CEE);
        cmbsCodiciIva.add(form.cmbV74T_F_CEE);
        cmbsCodiciIva.add(form.cmbV74T_MI_CEE);
        cmbsCodiciIva.add(form.cmbV74T_MF_CEE);
        cmbsCodiciIva.add(form.cmbComm_CLI);
        
		form.cmbV74T_EA_CEE.SetModel(1, 0);
		form.cmbV74T_EA_CEE.SetColumn(0,250,"civDescrizione");
		// Record source 63 supplies the descriptions shown in a single column 250 wide.
		form.cmbV74T_EA_CEE.SetRecordID(63, "civDescrizione", 100);
		form.cmbV74T_EA_CEE.setLinkedCombos(cmbsCodiciIva);
		form.cmbV74T_EA_CEE.Activate();
	
		// The lookup combo reads record source 103, the same ID as RecIDControls. It shows idObj
		// and is keyed by aivID, so its value is the ID passed to LoadRecord later.
		form.cmbAutomatismoIva.SetModel(1, 0);
		form.cmbAutomatismoIva.SetColumn(0,50,"idObj");
		form.cmbAutomatismoIva.SetRecordID(103, "aivID", 100);
		form.cmbAutomatismoIva.Activate();
		
	    // Open runs last, after every field, command, validator and combo has been registered.
	    eng.Open();	

	    GpsDisplay.AdjustSize(form);
	}
	
    class EventManager extends EngineEvent
    {
       public boolean ConfirmDelete()
       {          
          // Only an explicit Yes confirms; No, or closing the dialog, returns false.
          int r = JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
          if(r == JOptionPane.YES_OPTION)
             return true;
          else
             return false;
       }

       /**
        * Only ANNULLA and SAVE are handled here; any other command string, including EXIT, falls
        * through with no action.
        */
       public void Command(String sCmd, Hashtable hParameters)
       {
          if (sCmd.equals("ANNULLA"))
          {
             // Annullo ed esco
             eng.Cancel();
             // Cancel runs before Exit so pending edits are discarded first. In the SAVE branch,
             // Update likewise precedes Exit.
             eng.Exit();
          }
          else if (sCmd.equals("SAVE"))
          {
             // Salvo ed esco
             eng.Update();
           	 eng.Exit();
          }
       }
       
       public void AfterActivate()
       {
    	  
          // Both keys come from the main frame each time the form activates, so the form always
          // opens on the current branch and year.
          Integer filiale = fMain.frame.getFilialeID();
          Integer anno    = fMain.frame.Anno;
          
          // The branch is written once before filtering and again after eng.New(). This way a
          // newly started record still carries it.
          form.snuFiliale.setValue(filiale);
          
          // Posiziono sull'automatismo della filiale e dell'anno correnti
          
          form.cmbAutomatismoIva.setFilter("filId = " + filiale + " and anno=" + anno);
          
          // No matching row means no settings exist yet for this branch and year, so a new record
          // is started. Both hidden keys are then seeded from the frame values.
          if (form.cmbAutomatismoIva.getItemCount() == 0)
          {
            // nuovo
        	eng.New();
        	form.snuFiliale.setValue(filiale);
        	form.snuAnno.setValue(anno);
          }
          else
          {
        	// If several rows match the filter, the first one in the combo is the one loaded.
        	form.cmbAutomatismoIva.setSelectedIndex(0);  
        	// The cast assumes the combo's value is the Integer aivID configured by SetRecordID;
        	// any other type would throw ClassCastException here.
        	Integer idaiva = (Integer)form.cmbAutomatismoIva.getValue(); 
        	
            // A failure in LoadRecord skips Edit, and the exception is only printed, so the user
            // gets no message.
            try
            {
              eng.LoadRecord(idaiva);
              eng.Edit();
            } 
            catch (Exception e)
            {e.printStackTrace();}
       	 	
          }   	   
       }       
       
    }	
}
