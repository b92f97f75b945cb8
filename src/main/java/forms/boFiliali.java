/*
 * Drives the branch maintenance form: it binds the form's widgets to engine fields, validators and
 * commands, configures the lookup combos, and reacts to engine events through an inner event
 * manager. Picking a branch in the search combo parses its key into filID, loads that record and
 * switches to edit mode. AfterLoad then reads the loaded key back into filID and filters the
 * primary bank combo by it. BeforeSave uploads the letterhead images under filID, and AfterEdit
 * builds their display URLs from it. filID and enabledCI are shared between these handlers, and
 * setPermissions must run before enabledCI is read.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * eng, proto, protonew, ResID and the record IDs are not declared in this class; the constructor
 * assigns them and FormDefinition wires the engine to the form.
 */
public class boFiliali extends boTemplate{
	
	/**
	 * The same object handed to super, kept here with its concrete type so the handlers can reach
	 * its widgets directly.
	 */
	fFiliali form;
	/**
	 * Key of the branch on screen, null until one is picked or loaded. ComboEventFiliali and
	 * AfterLoad set it; BeforeSave, AfterEdit and the bank filter read it.
	 */
	Integer filID = null;
	/**
	 * Recomputed by setPermissions from the company combo; AfterEdit calls setPermissions before
	 * testing it, so the value it reads is current.
	 */
	boolean enabledCI = false;

	/**
	 * The IDs must be set before the Engine is built, because its constructor takes them. proto
	 * needs the engine's sessionID, so the engine must exist first.
	 */
	public boFiliali(fFiliali parent) {
		super(parent);
      
		this.form = parent;		
	    form.setModuleName("UTILITA");
		   
	    // Identificativo del form
		ResID = 147;
						
		// Identificativo del record
		RecIDGrid =-1;
		// The search combo and AfterLoad also use this record ID, so changing it here changes
		// which records they list and match.
		RecIDControls = 179;		
		
		// Engine
		eng = new Engine(form, RecIDControls, RecIDGrid);
		
		// Protocol
		proto = new Protocol(eng.sessionID);
	    // Built from the configured URL; the NUOVA_FILIALE command builds a fresh one before each
	    // call.
	    protonew=   new ProtocolNew(Configuration.getUrlProtocolNew());
		
	}
	
	/* Definizione del form */
    void FormDefinition()
    {    	        				
    	// Attach event manager
        eng.AttachEvent(new EventManager());
        
        // Campi maschera
        eng.addField(form.cmbAzienda,"aziID","ComboData");
        // The company field is hidden and fixed, and its combo is later filtered to the logged-in
        // company, so new branches take that company.
        eng.setAlwaysHide("aziID");
        eng.setFixedValue("aziID");
        // Hidden; its value is set only programmatically, by AfterNew from isMaster.
        eng.addField(form.chkMaster, "filMaster", "JCheckBox");
        eng.setAlwaysHide("filMaster");
        eng.addField(form.scoFiliale, "filCodice", "OtsCode");
        eng.addField(form.snuMaxSessions, "filMaxSessions", "GpsNumber");
        
        // The search combo and the plain text field both exist for the company name;
        // activateSearch shows exactly one of them depending on mode.
        eng.addField(form.cmbRagioneSociale, "cmbRagioneSociale", "ComboData");
        eng.addField(form.stxRagioneSociale, "filRagioneSociale", "GpsText");
        eng.addField(form.scfCodiceFiscale, "filCodiceFiscale", "OtsCF");
        eng.addField(form.spiPartitaIva, "filPartitaIva", "OtsPI");
        eng.addField(form.stxIndirizzo, "filIndirizzo", "GpsText");
        eng.addField(form.cmbNazione, "nazID", "ComboData");
        eng.addField(form.stxCap, "filCap", "GpsText");
        
        eng.addField(form.stxLocalita, "filCitta", "GpsText");
        eng.addField(form.stxProvincia, "filProvincia", "GpsText");
        eng.addField(form.stxTelefono, "filTelefono", "GpsText");
        eng.addField(form.stxFax, "filFax", "GpsText");
        eng.addField(form.stxInternet, "filInternet", "GpsText");
        eng.addField(form.stxEMail, "filEmail", "GpsText");
        
        eng.addField(form.stxDicituraEC, "filDicituraEC", "OtsTextArea");
        
        // The filename text components of the image widgets are bound as text fields, so the
        // stored filenames load into them; AfterEdit reads them back to build image URLs.
        eng.addField(form.imgImmagineIntestazione.getFilename(), "filImmagineIntestazione", "GpsText");
        eng.addField(form.chkLogo2Sfondo, "filUseAsBkg", "JCheckBox");
        eng.addField(form.imgImmaginePiePagina.getFilename(), "filImmaginePiePagina", "GpsText" );

        eng.addField(form.imgImmagineIntestazione, "immagineIntestazione", "OtsImage");      
        // Load and delete buttons become engine commands, dispatched in Command to chooseImage and
        // clearImage.
        eng.addCommand(form.imgImmagineIntestazione.getLoadButton(), "LOAD_INTESTAZIONE", "JButton");
        eng.addCommand(form.imgImmagineIntestazione.getDeleteButton(), "DELETE_INTESTAZIONE", "JButton");
       
        eng.addField(form.imgImmaginePiePagina, "immaginePiePagina", "OtsImage");        
        eng.addCommand(form.imgImmaginePiePagina.getLoadButton(), "LOAD_PIEDIPAGINA", "JButton");
        eng.addCommand(form.imgImmaginePiePagina.getDeleteButton(), "DELETE_PIEDIPAGINA", "JButton");
      
        eng.addField(form.stxPathDocumenti, "filPathDocumenti", "GpsText");
        eng.addField(form.chkCartaIntestataEC, "filCartaIntestataEC", "JCheckBox");
        eng.addField(form.chkCartaIntestataFatture, "filCartaIntestataFatture", "JCheckBox");
        
        eng.addField(form.cmbBanche, "filIdBanca", "ComboData");
        eng.addField(form.cmbBanche2, "filIdBanca2", "ComboData");
        eng.addField(form.cmbBanche3, "filIdBanca3", "ComboData");

        eng.addField(form.cmbProfiloCommissioni, "pcmID", "ComboData");
        eng.addCommand(form.btnNuovoProfiloCommissioni,"NUOVO_PROFILO_COMMISSIONI","JButton");
   
        eng.addField(form.cmbProfiloFEE, "pfeID", "ComboData");
        eng.addCommand(form.btnNuovoProfiloFEE,"NUOVO_PROFILO_FEE","JButton");
        
        eng.addField(form.cmbValuta, "valID", "ComboData");
        eng.addCommand(form.btnNuovoValuta,"NUOVO_VALUTA","JButton");
            	       
        eng.addField(form.snuSlittamentoIva74Ter, "filSlittamentoIva74Ter", "GpsNumber");
        eng.addField(form.stxBarratoInFattura, "filBarrato", "GpsText");
        
        eng.addField(form.snuScontoMax, "filScontoMax", "GpsNumber");
        
        eng.addField(form.snuBolloEC, "filLimiteEC", "GpsNumber");
        eng.addField(form.snuBolloFatture, "filLimiteFattura", "GpsNumber");
        eng.addField(form.snuImportoBollo, "filImportoBollo", "GpsNumber");        
      
        eng.addField(form.cmbTipoPiePagina, "filTipoPiePagina", "ComboData"); 
        eng.addField(form.cmbAlignPiePagina, "filAlignPiePagina", "ComboData"); 
        eng.addField(form.stxDicituraPiePagina, "filDicituraPiePagina", "OtsTextArea");        

        // Comandi 
        eng.addCommand(form.btnDatiContabilita, "DATI_CONTABILITA", "JButton");
        
        eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
        eng.addCommand(form.btnSalva, "UPDATE", "JButton");        
        eng.addCommand(form.btnNuovo, "NUOVA_FILIALE", "JButton");
        eng.addCommand(form.btnElimina, "DELETE", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");
        eng.addCommand(form.btnAnnullaContabilita,"ANNULLA_CONTABILITA", "JButton");
        eng.addCommand(form.btnSalvaContabilita,"SALVA_CONTABILITA", "JButton");
        eng.addCommand(form.btnBanche,"BANCHE","JButton");
        eng.addCommand(form.btnBanche2,"BANCHE2","JButton");
        eng.addCommand(form.btnBanche3,"BANCHE3","JButton");
        
        // Controlli in inserimento
        eng.setFieldValidator("aziID", "R");
        // Each field gets a pipe-separated spec string interpreted by the engine; fields without a
        // setFieldValidator call get no spec here.
        eng.setFieldValidator("filCodice", "C|4|U|O");
        eng.setFieldValidator("filMaxSessions", "N|#000|R");
        eng.setFieldValidator("filRagioneSociale", "S|50|X|R");
        eng.setFieldValidator("filCodiceFiscale", "F|R");
        eng.setFieldValidator("filPartitaIva", "P|R");
        eng.setFieldValidator("filIndirizzo", "S|50|X|R");
        eng.setFieldValidator("nazID", "R");
        eng.setFieldValidator("filCap", "S|10|X|R");
        eng.setFieldValidator("filCitta", "S|30|X|R");
        eng.setFieldValidator("filProvincia", "S|2|X|R");
        eng.setFieldValidator("filTelefono", "S|15|X|R");
        eng.setFieldValidator("filFax", "S|15|X|O");
        eng.setFieldValidator("filEmail", "S|50|M|O");
        eng.setFieldValidator("filInternet", "S|50|W|O");
        
        eng.setFieldValidator("filSlittamentoIva74Ter", "N|#0|O");
        eng.setFieldValidator("filBarrato", "S|1|U|O");
        
        eng.setFieldValidator("filLimiteEC", "N|#,##0.00|R");  
        eng.setFieldValidator("filLimiteFattura", "N|#,##0.00|R");   
        eng.setFieldValidator("filScontoMax", "N|#,##0.00|O");
        eng.setFieldValidator("filImportoBollo", "N|#,##0.00|R");
        
        eng.setFieldValidator("filDicituraEC", "S|250|X|O");
        eng.setFieldValidator("filPathDocumenti", "S|200|X|O");
              
        // Called only after all fields, commands and validators are registered; the getCommand
        // calls below depend on the commands added above.
        eng.Open();
        
        // Configurazione della combo 1
		form.cmbAzienda.SetModel(4,1);
		// Columns 2 and 3 are read by index in isMaster and setPermissions, so their order here
		// must not change.
		form.cmbAzienda.SetColumn(0, 15, "aziID");
		form.cmbAzienda.SetColumn(1, 40, "aziRagioneSociale");
		form.cmbAzienda.SetColumn(2, 0, "aziGestioneFiliali");
		form.cmbAzienda.SetColumn(3, 0, "aziEnableCI");
		form.cmbAzienda.SetRecordID(157, "aziRagioneSociale", 100);
		// The filter and setValue pick the current company, so getColumnValue reads that company's
		// row.
		form.cmbAzienda.setFilter("aziID=" + fMain.frame.getAziendaID());
		form.cmbAzienda.Activate();
		form.cmbAzienda.setValue(fMain.frame.getAziendaID());
				
		// Configurazione combo
		form.cmbRagioneSociale.SetModel(3,1);
		// Column 2 holds filMaster, which isMaster reads by item index for every listed branch.
		form.cmbRagioneSociale.SetColumn(0, 15, "filCodice");
		form.cmbRagioneSociale.SetColumn(1, 40, "filRagioneSociale");
		form.cmbRagioneSociale.SetColumn(2, 0, "filMaster");		
		// Uses RecIDControls, so the search lists records of the same kind the form edits.
		form.cmbRagioneSociale.SetRecordID(RecIDControls, "filCodice", 100);
		// A selection here goes to ComboEventFiliali, which loads and edits that branch.
		form.cmbRagioneSociale.setEventManager(new ComboEventFiliali(form.cmbRagioneSociale));
		// Only branches for the frame's current year are listed.
		form.cmbRagioneSociale.setFilter("anno=" + fMain.frame.Anno);
		
		// Configurazione della combo nazione
		form.cmbNazione.SetModel(2,1);
		// Nation combo with code and description columns, activated right away.
		form.cmbNazione.SetColumn(0, 15, "nazCodice");
		form.cmbNazione.SetColumn(1, 40, "nazDescrizione");
		form.cmbNazione.SetRecordID(0, "nazDescrizione", 100);
		form.cmbNazione.Activate();
						
    	// The third column is given width 0; the new button runs the NUOVO_VALUTA command
    	// registered earlier.
    	form.cmbValuta.SetModel(3,1);
		form.cmbValuta.SetColumn(0, 15, "valCodice");
		form.cmbValuta.SetColumn(1, 40, "valDescrizione");
  		form.cmbValuta.SetColumn(2, 0, "vcaCambio");
  		form.cmbValuta.SetRecordID(251, "valDescrizione", 100); 
  		form.cmbValuta.setPopupWidth(390);
  		form.cmbValuta.setNewButton(eng.getCommand("NUOVO_VALUTA"));   		
  		form.cmbValuta.Activate();
    	
        // COMBO TIPO PIE PAGINA
        Vector tipiPiePagina = new Vector();
        // Items are keyed 0 to 3; ValueChanged disables alignment and footer text only for key 0,
        // so "NESSUNO" disables them while "TESTO" (key 2) enables them.
        tipiPiePagina.add(form.cmbTipoPiePagina.getComboItem(0, new String[] {"NESSUNO"}));
        tipiPiePagina.add(form.cmbTipoPiePagina.getComboItem(1, new String[] {"GRAFICO"}));
        tipiPiePagina.add(form.cmbTipoPiePagina.getComboItem(2, new String[] {"TESTO"}));
        tipiPiePagina.add(form.cmbTipoPiePagina.getComboItem(3, new String[] {"TESTO E GRAFICO"}));
        // Autoload is off and setData supplies the fixed list, so nothing is fetched for this
        // combo.
        form.cmbTipoPiePagina.SetAutoload(false);
        form.cmbTipoPiePagina.SetModel(1,0);
        form.cmbTipoPiePagina.SetColumn(0, 150, "TipoPiePagina");
        form.cmbTipoPiePagina.setData(tipiPiePagina);
        form.cmbTipoPiePagina.setPopupWidth(150); 
        // Starts on the first item, key 0.
        form.cmbTipoPiePagina.setSelectedIndex(0);
  		
  		// COMBO AlignPiePagina
        Vector alignPiePagina = new Vector();
        // Each key equals its label, so the stored value is the word itself.
        alignPiePagina.add(form.cmbAlignPiePagina.getComboItem("SINISTRA", new String[] {"SINISTRA"}));
        alignPiePagina.add(form.cmbAlignPiePagina.getComboItem("CENTRO", new String[] {"CENTRO"}));
        alignPiePagina.add(form.cmbAlignPiePagina.getComboItem("DESTRA", new String[] {"DESTRA"}));
        form.cmbAlignPiePagina.SetAutoload(false);
        form.cmbAlignPiePagina.SetModel(1,0);
        form.cmbAlignPiePagina.SetColumn(0, 150, "AlignPiePagina");
        form.cmbAlignPiePagina.setData(alignPiePagina);
        form.cmbAlignPiePagina.setPopupWidth(150);
        
        // The second and third bank combos, linked below to the first.
        Vector cmbsBanche = new Vector();
        cmbsBanche.add(form.cmbBanche2);
        cmbsBanche.add(form.cmbBanche3);
  		
  		// Three display columns for bank name, city and address, with a 400 px popup.
  		form.cmbBanche.SetModel(3,0);
  		form.cmbBanche.SetColumn(0, 190, "banNome");
  		form.cmbBanche.SetColumn(1, 70, "banCitta");
  		form.cmbBanche.SetColumn(2, 140, "banIndirizzo");
  		form.cmbBanche.SetRecordID(244, "banNome", 100);
  		form.cmbBanche.setPopupWidth(400);
  		// The new button runs the BANCHE command, which opens the bank panel for the first combo.
  		form.cmbBanche.setNewButton(eng.getCommand("BANCHE"));
  		// Links the other two bank combos to this one.
  		form.cmbBanche.setLinkedCombos(cmbsBanche);
  		form.cmbBanche.Activate();
  		
  		
     	// Single-column profile combo whose new button opens the commission profile panel.
     	form.cmbProfiloCommissioni.SetModel(1,0);
   		form.cmbProfiloCommissioni.SetColumn(0, 400, "pcmDescrizione");   		
   		form.cmbProfiloCommissioni.SetRecordID(28, "pcmDescrizione", 100);		
   		form.cmbProfiloCommissioni.setPopupWidth(400);   	
   		form.cmbProfiloCommissioni.setNewButton(eng.getCommand("NUOVO_PROFILO_COMMISSIONI"));
   		form.cmbProfiloCommissioni.Activate();
     	
   		// Same setup for the fee profile combo and its new-profile command.
   		form.cmbProfiloFEE.SetModel(1,0);
   		form.cmbProfiloFEE.SetColumn(0, 400, "pfeDescrizione");
   		form.cmbProfiloFEE.SetRecordID(39, "pfeDescrizione", 100);		
   		form.cmbProfiloFEE.setPopupWidth(400);  
   		form.cmbProfiloFEE.setNewButton(eng.getCommand("NUOVO_PROFILO_FEE"));    		
   		form.cmbProfiloFEE.Activate();
        
		// Imposta nome tabella
		eng.SetFormName("Filiali");
   }
    
    /**
     * Event manager
     */
    class EventManager extends EngineEvent {
    	/**
    	 * Returns true only when the user picks Yes; No or closing the dialog returns false.
    	 */
    	public boolean ConfirmDelete() {
    		
    		int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
    		if (r == JOptionPane.YES_OPTION) {
    			return true;
    		} else {    			   		
    			return false;
    		}
    	}
    	/**
    	 * A new record's master flag comes from isMaster, on the hidden checkbox.
    	 */
    	public void AfterNew(){
    		
    		boolean isMaster = isMaster();
    		
    		form.chkMaster.setSelected(isMaster);
    	}
    	/**
    	 * Reloads the search list so a new or renamed branch appears in it.
    	 */
    	public void AfterSave(List rvs) {
    		this.refreshSearchCombo();
    	}
    	/**
    	 * Reloads the search list, then cancels the engine's current edit.
    	 */
    	public void AfterDelete() {
    		this.refreshSearchCombo();
    		eng.Cancel();
    	}
    	
    	/**
    	 * Expects a CommandResult whose data element 2 is a list of RecordValues. It takes the key
    	 * field of each record with RecIDControls into filID and limits the first bank combo to
    	 * that branch. A null result leaves filID unchanged.
    	 */
    	public void AfterLoad(Object result) {
    		    if (result == null)
    		        return;
    		    List rvs = (List) ((CommandResult)result).data.get(2);
    		    Iterator it = rvs.iterator();
    		    RecordValue rv;
    		    while (it.hasNext()) {
    		      rv = (RecordValue)it.next();
    		      if (rv.getNRecordID().intValue() == RecIDControls) {
    		        filID = (Integer)rv.getFieldValue(
    		            eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;
    		   
    		        form.cmbBanche.setFilter("filId=" + filID); 
    		      }
    		    } 
    		  }
    	  
    	  /**
    	   * Accepts either a single RecordValue or a list. Any exception is printed and not
    	   * rethrown.
    	   */
    	  public void BeforeSave(Object data) {
    		    try {    		      
    		    	RecordValue rv = null;   
    		    	if (data instanceof RecordValue) {    		    		
  		        	rv = (RecordValue) data;
    		        } else {
    		          rv = (RecordValue) ((List)data).get(0);
    		        }
    		        eng.getControlsRecordDescriptor();
    		         
    		        String filepath;
    		        // Salva le immagini associate	    	    
		        	filepath = form.imgImmagineIntestazione.getFilepath();
		        	// Uploads only when the widget holds a non-empty local path, tagged
		        	// LOGO_INTESTAZIONE and keyed by filID.
		        	if (filepath != null && filepath.length()>0)
		        	    sendFile(filID, "LOGO_INTESTAZIONE", filepath);
		   
		        	// Same for the footer image, tagged LOGO_PIEDIPAGINA.
		        	filepath = form.imgImmaginePiePagina.getFilepath();
		        	if (filepath != null && filepath.length()>0)
		        	    sendFile(filID, "LOGO_PIEDIPAGINA", filepath);       
    		        
    		    } catch (Exception e) {
    		    	e.printStackTrace();
    		    }
    		  }
    	  
    	private void setPermissions(){
    		
	   		   // Field 24 of the operator record must hold the Integer 10 to enable max sessions
	   		   // and the new-branch button. Null, a non-Integer such as the String "10", or any
	   		   // other number disables both.
	   		   FieldValue fv = fMain.frame.operatorRV.getFieldValue(24);
	   		   
	   		   if (fv.oFieldValue == null || !(fv.oFieldValue instanceof Integer) || ((Integer)fv.oFieldValue).intValue() != 10){
	   			   form.snuMaxSessions.setEnabled(false);
	   			   form.btnNuovo.setEnabled(false);
	   		   }else{
	   			   form.snuMaxSessions.setEnabled(true);
	   			   form.btnNuovo.setEnabled(true);
	   		   }
	   		   
	   		   // Column 3 of the selected company decides whether the letterhead panel is added as
	   		   // a tab, with fixed bounds.
	   		   enabledCI = getSafeBoolean(form.cmbAzienda.getColumnValue(3));
	   		   
	   		   if(enabledCI){
		   		    form.pnlCartaIntestata.setLayout(null);			
		   		    form.pnlCartaIntestata.setBounds(new Rectangle(0,50,750,550));		
		   		    form.tbPane.addTab(getResource(68), form.pnlCartaIntestata);
	   		   }      	  
    	}
    	
    	/* CAMBIAMENTO MODALITA'(solo interfaccia, non legato ai dati) */
		public void ModeModified( char newMode) 
		{
			
	         // Mode 'V' shows the search combo; every other mode hides it.
	         if ( newMode == 'V' ) {
	        	 this.activateSearch(true);	        	 
	         } else {
	        	 this.activateSearch(false);
	         }
	         
	    }
		
		/**
		 * Swaps the search combo and the name text field, and enables delete only when search is
		 * hidden.
		 */
		public void activateSearch(boolean visible) {
			
			 
			form.cmbRagioneSociale.setVisible(visible);        
	      	 form.cmbRagioneSociale.setEnabled(visible);          
	      	 
	      	 if(visible) {
	      		 // The search value is cleared each time search is shown.
	      		 form.cmbRagioneSociale.setValue(null);
	      	 }	      	
	      	 
	         form.stxRagioneSociale.setVisible(!visible);
	         form.stxRagioneSociale.setEnabled(!visible);
	         
	         form.btnElimina.setEnabled(!visible);
	         	         
	         // Focus goes to the search combo whether it was shown or hidden.
	         form.cmbRagioneSociale.requestFocus();
		}
		
		/**
		 * Reloads the branch list and clears the selection.
		 */
		public void refreshSearchCombo() {
			form.cmbRagioneSociale.ReLoadData();
			form.cmbRagioneSociale.setValue(null);
		}
    	
    	/**
    	 * Returns false when the company's column 2 allows many branches. Otherwise it returns
    	 * true only if no listed branch has filMaster set. For example, an empty list gives true,
    	 * and a list where the second branch is master gives false.
    	 */
    	private boolean isMaster(){
    		
    		ComboData cmbAzienda = form.cmbAzienda; 
    		ComboData cmbFiliali = form.cmbRagioneSociale;
    		
    		boolean gestioneFiliali = getSafeBoolean(cmbAzienda.getColumnValue(2));
    		boolean esiste = false;
    		    		
    		if(!gestioneFiliali){
    			
    			// Stops at the first branch whose master column is true.
    			for(int i=0; i<cmbFiliali.getData().size(); i++){
    				
    				String sMaster = cmbFiliali.getColumnValueByItemIndex(i, 2);
    				
    				if(getSafeBoolean(sMaster)){
    					esiste = true;
    					break;
    				}
    			}
    			    			
    			if(esiste){
    				return false;
    			}else{
    				return true;
    			}
    			
    		}else{
    			// può avere più di una filiale per azienda
    			return false;
    		}
    		
    	}
    	
    	 /**
    	  * Dispatches on the command name; unmatched names do nothing.
    	  */
    	 public void Command( String sCmd, Hashtable hParameters) 
         {         
    		 if (sCmd.equals("DATI_CONTABILITA"))
				{
					// Switches to the accounting tab and gives focus to engine field 0.
					form.tbPane.setSelectedComponent(form.pnlDatiContabilitaFiliali);
					
					eng.Focus(0);
				}
				
				else if (sCmd.equals("ANNULLA_CONTABILITA"))
				{
					// Torna alla maschera normale
					form.tbPane.setSelectedComponent(form.pnlAnagraficaFiliali);
					// Back to the main tab, with nothing reverted here.
					eng.Focus(0);
				}
				
				else if (sCmd.equals("SALVA_CONTABILITA"))
				{
					// Torna alla maschera normale
					form.tbPane.setSelectedComponent(form.pnlAnagraficaFiliali);
					// Only switches back to the main tab; this branch saves nothing itself.
					eng.Focus(0);
				}
    		 
    		 else if (sCmd.equals("NUOVO_PROFILO_COMMISSIONI"))
			   {				
				   // The opened profile panel gets a ComboEvent tied to the target combo.
				   ComboEvent evt=new ComboEvent(form.cmbProfiloCommissioni);
			       fMain.frame.stack.OpenPanelAddExit("fProfiliCommissioni", evt); 
			   } else if (sCmd.equals("NUOVO_PROFILO_FEE"))
			   {
				   ComboEvent evt=new ComboEvent(form.cmbProfiloFEE);
			       fMain.frame.stack.OpenPanelAddExit("fProfiliFEE", evt); 
			   }else if (sCmd.equals("NUOVO_VALUTA"))
			   {
				   ComboEvent evt=new ComboEvent(form.cmbValuta);
			       fMain.frame.stack.OpenPanelAddExit("fValute", evt); 
			   }else if (sCmd.equals("LOAD_INTESTAZIONE")) {
			   		form.imgImmagineIntestazione.chooseImage();
			   }else if (sCmd.equals("DELETE_INTESTAZIONE")) {
				   	form.imgImmagineIntestazione.clearImage();
			   	}else if (sCmd.equals("LOAD_PIEDIPAGINA")) {
			   		form.imgImmaginePiePagina.chooseImage();
			   	}else if (sCmd.equals("DELETE_PIEDIPAGINA")) {
			   		form.imgImmaginePiePagina.clearImage();
			   	}else if (sCmd.equals("BANCHE")) {
			   		
					Hashtable Parameters = new Hashtable();
	    			// The bank panel gets the current engine key as banFilID, with banCliID and
	    			// banForID set to 0.
	    			Parameters.put("banFilID", eng.KeyValue);
		    		Parameters.put("banCliID", 0);
		    		Parameters.put("banForID", 0);
		    		ComboEvent evt=new ComboEvent(form.cmbBanche);
			        // The first bank combo uses a plain ComboEvent. The second and third use
			        // BancheCallEvent, whose setcombo reloads the combo and selects the given id.
			        fMain.frame.stack.OpenPanelAdd("fBanche", evt,Parameters, form); 
			   	}else if (sCmd.equals("BANCHE2")) {
					Hashtable Parameters = new Hashtable();			   		
	    			Parameters.put("banFilID", eng.KeyValue);
		    		Parameters.put("banCliID", 0);
		    		Parameters.put("banForID", 0);
		    		BancheCallEvent bce = new BancheCallEvent(form.cmbBanche2);
		    		fMain.frame.stack.OpenPanelAdd("fBanche", bce, Parameters, form);
			   	}else if (sCmd.equals("BANCHE3")) {
					Hashtable Parameters = new Hashtable();			   		
	    			Parameters.put("banFilID", eng.KeyValue);
		    		Parameters.put("banCliID", 0);
		    		Parameters.put("banForID", 0);
		    		BancheCallEvent bce = new BancheCallEvent(form.cmbBanche3);
		    		fMain.frame.stack.OpenPanelAdd("fBanche", bce, Parameters, form);
			   	} else if (sCmd.equals("NUOVA_FILIALE")) {				
					String sSID;
					Integer newID;
							       				       
    				// Asks the server to create a branch and casts the reply to Integer. Only a
    				// positive id that differs from the session's branch counts as success; null,
    				// 0, a negative id or the session's own id show the failure message.
    				sSID = Configuration.sessionID;
    				protonew=   new ProtocolNew(Configuration.getUrlProtocolNew());    				
    				newID = (Integer) protonew.sendCommand(new Command(sSID, "Utility", "nuovafiliale", null));
    				// Se 0, è andato in errore
    				Integer sessionFilID = fMain.frame.getFilialeID();
    			    
    				// The session's branch is read into a local for the comparison, so filID still
    				// refers to the record that was on screen.
    				if (newID != null && newID.intValue() > 0 && newID.intValue() != sessionFilID.intValue()) {
    					// Operazione riuscita
    					
    					try {
    						
    						// Loads the new branch into the engine and enters edit mode.
    						eng.LoadRecord(newID);
    					    eng.Edit();
    					     					   
    					} catch (Exception e) {
    						
    					}    					

    				} else {
    					// Operazione fallita
    					JOptionPane.showMessageDialog( fMain.frame, getResource("FILIALENONAGGIUNTA"), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
    					
    				}
		    	 
		    	}
     }
    	 /**
    	  * Applies permissions and the letterhead tab whenever the form is activated.
    	  */
    	 public void AfterActivate(){
    		 setPermissions();
    	 }
    	 
    	 public void AfterEdit(){
    		 				
    		 // Must come first, because it refreshes enabledCI before the test below.
    		 setPermissions();
    		 
    		 if(enabledCI){
    			 
    			 // Base is the print URL plus "reports/clienti/" plus the company code. For filID
    			 // 5 and filename logo.png, the header image comes from
    			 // base/logo_intestazione/5/logo.png.
    			 String urlImages = new StringBuilder().append(Configuration.getUrlPrint()).append("reports/clienti/").append(fMain.frame.CodiceAzienda).toString();
    			 
    			 try{

    				 String filename = form.imgImmagineIntestazione.getFilename().getText();    			    
    			     if (filename != null && filename.length() > 0) { 			    	 
    			    	 form.imgImmagineIntestazione.setImage(new URL(new StringBuilder().append(urlImages)
    			                                                                                .append("/logo_intestazione/")
    			                                                                                .append(filID).append("/")
    			                                                                                .append(filename).toString()));        			    	     			    	     
    			     }
    			     
        			 // The footer image follows the same pattern, under logo_piedipagina.
        			 filename = form.imgImmaginePiePagina.getFilename().getText();
        			 if (filename != null && filename.length() > 0) {        			 
        				 form.imgImmaginePiePagina.setImage(new URL(new StringBuilder().append(urlImages)
        					 																.append("/logo_piedipagina/")
        					 																.append(filID).append("/")
        					 																.append(filename).toString()));        				        				
        			 }        			 
    			 }catch (MalformedURLException e) {
    				// Both images share one try, so a malformed header URL also skips the footer
    				// image; the error is only printed.
    				e.printStackTrace();
    			 }	
    			 
    		 }
    	 }
    	 
    	 /**
    	  * Only filTipoPiePagina is handled; a null value enables alignment and text.
    	  */
    	 public void ValueChanged( String sFieldName) 
     	{ 		    
    	 
    	   if (sFieldName.equals("filTipoPiePagina")) {
    		    if (form.cmbTipoPiePagina.getValue() != null 
    		    		&& ((Integer)form.cmbTipoPiePagina.getValue()).intValue() == 0) {
    		      form.cmbAlignPiePagina.setEnabled(false);
    		      form.stxDicituraPiePagina.setEnabled(false);
    		    }
    		    else {
    		      form.cmbAlignPiePagina.setEnabled(true);
    		      form.stxDicituraPiePagina.setEnabled(true);
    		    }
    		  }    		 
    	 }
    }
    
    /**
     * Search-combo listener that turns a selection into a record load.
     */
    class ComboEventFiliali extends ComboEvent {
		  
		  public ComboEventFiliali(ComboData cmb){
		    super(cmb);
		  }
		    
		  public void ValueChanged(Object value) {	
			  
		    try {		    	
		    	if(value != null){
		    		
		    		// The value's text must parse as an integer; otherwise the exception is
		    		// printed and nothing loads. A null value is ignored.
		    		filID = Integer.parseInt(value.toString());	    			    
			    	eng.LoadRecord(filID);
			        // After the load, the engine key is set to a new Integer with the same value.
			        eng.KeyValue = new Integer(filID.intValue());
			        eng.Edit();
			       
		    	}
		    } catch (Exception e) {
		    	
		    	e.printStackTrace();
		    }
		    
		  }
	  }
    
    /**
     * Callback for the bank panel that refreshes one given bank combo.
     */
    class BancheCallEvent extends EngineCallEvent {
    	private ComboData cmb = null;
    	public BancheCallEvent(ComboData cmb) {
    		this.cmb = cmb;
    	}
		/**
		 * Reloads the combo first, so the id just returned is in the list when it is selected.
		 */
		public void setcombo(Integer id) {
			cmb.ReLoadData();
			cmb.setValue(id);
		}
	}
    
}
