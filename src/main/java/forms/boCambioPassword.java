/*
 * Lets an operator change their password. FormDefinition binds the username, a hidden stored
 * password and three password inputs to the Engine, adds CONFERMA and ANNULLA, then opens the form
 * in edit mode. On activation the operator record whose id is in form.Parameters under opeID is
 * loaded, and AfterLoad keeps it in rvOperatore. Checks run as fields change or lose focus: a
 * matching old password unlocks the new and confirmation inputs, and a valid matching pair enables
 * CONFERMA. BeforeSave writes the encrypted new password, a false pwChangedByAdmin and the disk
 * serial into rvOperatore, and the outcome reaches the caller through form.dialog.result or by
 * exiting the Engine.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.HDSerialReader;
import com.gps.utility.SIU_Utils;

import communication.Protocol;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class boCambioPassword extends boTemplate{
	fCambioPassword form;
	/**
	 * Null until AfterLoad runs; BeforeSave writes into this same record and saves it.
	 */
	RecordValue rvOperatore = null;

	public boCambioPassword(fCambioPassword form) {
		super(form);
		this.form=form;
		this.ResID=327;
		this.RecIDGrid=-1;
		this.RecIDControls=82;
		this.eng=new Engine(form,RecIDControls,RecIDGrid);
		proto=new Protocol(null);
	}

	void FormDefinition(){
		this.eng.AttachEvent(new EventManager());
		//Aggiunge i campi in maschera
		this.eng.addField(form.stxUtente,"opeUsername","GpsText");
		this.eng.setFixedValue("opeUsername");
		this.eng.setAlwaysDisabled("opeUsername");
		this.eng.addField(form.spwPassword,"opePassword","OtsPassword");
		this.eng.setFixedValue("opePassword");
		// The hidden opePassword field holds the stored encrypted password that both checks
		// decrypt and compare against.
		this.eng.setAlwaysHide("opePassword");
		
		this.eng.addField(form.spwVecchiaPassword,"vecchiaPassword","OtsPassword");
		this.eng.addField(form.spwNuovaPassword,"nuovaPassword","OtsPassword");
		this.eng.addField(form.spwConfermaPassword,"confermaPassword","OtsPassword");

		//Aggiunge i comandi
		this.eng.addCommand(form.btnConferma, "CONFERMA", "JButton");
		this.eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");

		//Apre il form
		this.eng.Open();

		this.eng.Edit();
		
	}
	
	public void caricaOperatore(){
        try{

            // A missing or non-Integer opeID, or a failed load, is only printed here, which leaves
            // rvOperatore null.
            Integer opeID = ((Integer)form.Parameters.get("opeID"));
            
            this.eng.LoadRecord(opeID);
        }

        	catch (Exception e){
            e.printStackTrace();
        }
		
	}
	
	class EventManager extends EngineEvent{
    	
    	public void AfterActivate(){
    		// Edit runs before the record is loaded, and AfterEdit then locks the new-password
    		// inputs again.
    		eng.Edit();
    		caricaOperatore();
    	}

    	public void Command(String sCmd,Hashtable hParameters){
    		if(sCmd.equals("ANNULLA")) {
    			cancel();
    		}
    		else if(sCmd.equals("CONFERMA")) {
    			changePassword();
    		}
    	}
    	
    	public void AfterLoad(Object loadResult){
			CommandResult result = (CommandResult)loadResult;
			// The first element of result.data is taken as the operator record.
			rvOperatore = (RecordValue)result.data.get(0);
		}

        public void AfterEdit(){
        	// The new-password inputs and Conferma start disabled; checkOldPassword and
        	// checkNewPassword unlock them.
        	form.spwNuovaPassword.setEnabled(false);
        	form.spwConfermaPassword.setEnabled(false);
        	form.btnConferma.setEnabled(false);
        	form.btnAnnulla.setEnabled(true);
        }

		
		public void BeforeSave(Object records){
			try {
				// Encrypted with a null second argument, the same one used for decryption in the
				// checks.
				String newPassword = SIU_Utils.textEncrypt(new String(form.spwNuovaPassword.getText()),null);
				rvOperatore.addField(newPassword,eng.getControlsRecordDescriptor().getFieldID("opePassword").intValue());
				rvOperatore.addField(false,eng.getControlsRecordDescriptor().getFieldID("pwChangedByAdmin").intValue());
				/* controllo seriale HD */
				rvOperatore.addField(getHDSerial(),eng.getControlsRecordDescriptor().getFieldID("opeHDSerial").intValue());
			
				// The list is emptied so that it holds only rvOperatore; any exception, including
				// a null rvOperatore when no load happened, is rethrown unchecked.
				List rvs = (List)records;
				rvs.clear();
				rvs.add(rvOperatore);
			}
			catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		
		
        /**
		 * Funzione richiamata da EventManager.
		 * Recupera il seriale dell'HD
		 * @return String HDSerial;
		 */
		public String getHDSerial() {
			// Null is returned when the serial cannot be read.
			String HDSerial = null; 

			try {
				HDSerial = HDSerialReader.getSerial();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
	 		return HDSerial;
		}
		
		
        public void cancel() {
			if(form.dialog != null){
				// A null result tells the caller the change was cancelled, whereas changePassword
				// puts the new password there.
				form.dialog.result = null;
		        form.dialog.setVisible(false);
			} else{
				eng.Exit();
			}        	
        }
        
        public void changePassword() {
        	String nuovaPassword = new String(form.spwNuovaPassword.getText());
        	
        	// Only when Update returns true is the plain new password handed back; on false the
        	// form stays open.
        	if(eng.Update()){
    			if(form.dialog != null){
    				form.dialog.result = nuovaPassword;
    		        form.dialog.setVisible(false);
    			} else{
    				eng.Exit();
    			}       		
        	}       	
        }
    	
        public void LostFocus(String sField){
        	if(sField.equals("vecchiaPassword")) {
        		if(checkOldPassword()) {
        	    	// A correct old password moves focus to the new password; otherwise focus goes
        	    	// back to the old-password field.
        	    	int focusorder=eng.getField("nuovaPassword").getFocusOrder();
                	eng.Focus(focusorder,true,false);        			
        		} else {
        	    	int focusorder=eng.getField(sField).getFocusOrder();
                	eng.Focus(focusorder,true,false);
        		}
        	} else if(sField.equals("nuovaPassword")) {
        		checkNewPassword();
        	} else if(sField.equals("confermaPassword")) {
        		checkNewPassword();
        	}

        }        
        
    	public void ValueChanged(String sField){
    		if(sField.equals("vecchiaPassword")) {
    			checkOldPassword();
    		} else if(sField.equals("nuovaPassword")) {
    			checkNewPassword();
    		} else if(sField.equals("confermaPassword")) {
    			checkNewPassword();
    		}
    	}
    	
    	public boolean checkOldPassword() {
    		try {
    			// The hidden field's text is decrypted, and the comparison is made on plain text.
    			String pwd = SIU_Utils.textDecrypt(new String(form.spwPassword.getPassword()),null);
    			boolean oldPasswordOk = (new String(form.spwVecchiaPassword.getPassword())).equals(pwd);
    			form.spwNuovaPassword.setEnabled(oldPasswordOk);
    			form.spwConfermaPassword.setEnabled(oldPasswordOk);
    			// Both new inputs are cleared on every check, so editing the old password forces
    			// the new one to be typed again.
    			form.spwNuovaPassword.setText("");
    			form.spwConfermaPassword.setText("");
    			return oldPasswordOk;
			} catch (Exception e) {
				// Any exception counts as a wrong old password.
				return false;
			}
    	}
    	
    	public boolean checkNewPassword() {
    		try {
	    		String oldPassword = SIU_Utils.textDecrypt(new String(form.spwPassword.getPassword()),null);
	    		String newPassword = new String(form.spwConfermaPassword.getPassword());
	    		String newPasswordConfirm = new String(form.spwNuovaPassword.getPassword());
	    		
	    		// The confirmation must be non-empty, differ from the stored password and equal
	    		// the other input: with stored abc, entering abc twice gives false, xyz twice
	    		// gives true, and xyz with an empty confirmation gives false.
	    		boolean newPasswordOk = newPassword.length()>0 && !newPassword.equals(oldPassword) && newPasswordConfirm.equals(newPassword);
	    		form.btnConferma.setEnabled(newPasswordOk);
	    		return newPasswordOk;
			} catch (Exception e) {
				return false;
			}
    	}
	}
}
