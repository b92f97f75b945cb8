/*
 * Recalculates the practices of one selected customer for the working year by sending a command to
 * a remote service. FormDefinition binds the customer combo and the exit and recalculate buttons
 * to an Engine and puts it straight into edit mode, since there is no grid or record to open. When
 * the RICALCOLA command fires, the inner EventManager asks for confirmation and then sends the
 * year and the chosen customer as one remote call, reporting the reply in a dialog.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;

public class boRicalcoloPratiche extends boTemplate {
	fRicalcoloPratiche form;
	
	public boRicalcoloPratiche(fRicalcoloPratiche parent) {
		super(parent);
		form = parent;
		
		ResID = 576;
		// With no grid or control record, both IDs are -1.
		RecIDGrid = -1;
		RecIDControls = -1;
		
		eng 		         	= new Engine(form,RecIDControls,RecIDGrid);
		proto 		            = new Protocol(eng.sessionID);
	}
	
	void FormDefinition(){
		eng.addField(form.cmbCliente,"cliID","ComboData");
		eng.addCommand(form.btnUscita,"EXIT","JButton");
		eng.addCommand(form.btnRicalcola,"RICALCOLA","JButton");
		eng.AttachEvent(new EventManager());
		// Edit is called right away so the customer combo can be used without a loaded record.
		eng.Edit();
		form.cmbCliente.SetModel(8,0);
		form.cmbCliente.SetColumn(0,300,"cliRagioneSociale");
		form.cmbCliente.SetColumn(1,40,"cliCodice");
		form.cmbCliente.SetColumn(2,60,"cliCitta");
		form.cmbCliente.SetColumn(3,10,"cliIndirizzo");
		form.cmbCliente.SetColumn(4,0,"cpaID");
		form.cmbCliente.SetColumn(5,0,"cliClienteCommerciale");
		form.cmbCliente.SetColumn(6,0,"cliDataNascita");
		form.cmbCliente.SetColumn(7,0,"cliTelefono");
		form.cmbCliente.SetRecordID(1,"cliRagioneSociale",100);
		form.cmbCliente.setPopupWidth(500);
		form.cmbCliente.Activate();
		form.btnUscita.setEnabled(true);
	}

	class EventManager extends EngineEvent {
		/**
		 * Only RICALCOLA is handled here; any other command falls through with no action.
		 */
		public void Command(String sCmd,Hashtable hParameters) {
			if(sCmd.equals("RICALCOLA"))
				ricalcolapratiche();
		}
		
	  	private boolean ricalcolapratiche() {
    		boolean result = false;
    		String msg;
   	
    		try {
    			int r = JOptionPane.showConfirmDialog(fMain.frame,getResource(6),
    												  fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
    			if(r == JOptionPane.YES_OPTION) {
    				// Parameters are positional: index 0 is the working year and index 1 is the
    				// value of the selected customer in the combo.
    				Object[] parameters = new Object[2];
    				parameters[0] = fMain.frame.Anno;
    				parameters[1] = form.cmbCliente.getValue();
    				
    				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
    				msg = (String)nproto.sendCommand(new Command(Configuration.sessionID,
                                                                 "Utility",
                                                                 "ricalcolapratiche",
                                                                 parameters));
    				// A null reply means success and shows the confirmation message; any non-null
    				// reply is shown as the error text.
    				if(msg != null)
        		  		eng.getEvent().ErrorDialog(msg);
        			else
        		  		eng.getEvent().InfoDialog(getResource(5));
    			}
    		}
    		catch(Exception e) {
    			// Failures are only printed to the console and no dialog is shown to the user.
    			e.printStackTrace();
    			result = false;
    		}
    		return result;
	  	}
	}
}
