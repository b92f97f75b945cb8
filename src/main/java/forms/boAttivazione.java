package forms;

import activation.ActivationEngine;

import com.gps.utility.CommandResult;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Business Object associato alla form fAttivazione
 * 
 */
public class boAttivazione  extends boTemplate {
	
	fAttivazione form;
	
	/**
	 * RecIDControls 182 binds the input fields to one registration record; no grid is used.
	 */
	public boAttivazione(fAttivazione parent) {
		
		super(parent);

		form = parent;

		ResID = 323;
		RecIDGrid = -1;
		RecIDControls = 182; 
		
		//forma eng e protocol
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		
		eng.AttachEvent(new EventManager());
		//campi general
		eng.addField(form.spiPartitaIva, "drgPartitaIVA", "OtsPI");
		eng.addField(form.snuNumeroUtenti, "drgNumeroUtenti", "GpsNumber");
		eng.addField(form.chkADV, "drgADV", "OtsCheckBox");
		eng.addField(form.chkCoGe, "drgCOGE", "OtsCheckBox");
		eng.addField(form.chkTOBus, "drgBus", "OtsCheckBox");
		eng.addField(form.chkTOBarche, "drgBarche", "OtsCheckBox");
		eng.addField(form.sdaDataAttivazione, "drgDataAttivazione", "OtsTime");
		//parte attivazione prodotto
		eng.addCommand(form.btnCreaCodice, "CREA_CODICE", "OtsButton");
		eng.addField(form.shxCodiceRegistrazione, "drgCodiceRegistrazione", "OtsHex");
		eng.addField(form.shxCodiceAttivazione, "drgCodiceAttivazione", "OtsHex");
		eng.addCommand(form.btnAttiva, "ATTIVA", "OtsButton");
		//comandi
		eng.addCommand(form.btnUscita, "USCITA", "OtsButton");

		//setto campi da disabilitare in ogni caso
		eng.setAlwaysDisabled("drgADV");
		// The ADV module is always on: its field is fixed and disabled, and the box is ticked
		// below.
		eng.setFixedValue("drgADV");
		//set flag modulo attivo di base
		form.chkADV.setSelected(true);
		eng.setAlwaysDisabled("drgDataAttivazione");
		eng.setAlwaysDisabled("drgCodiceRegistrazione");

		//definisco i controlli
		eng.setFieldValidator("drgPartitaIVA", "P|R");
		eng.setFieldValidator("drgNumeroUtenti", "N|0|R");
		eng.setFieldValidator("drgCodiceAttivazione", "S|16|U|R");

		eng.setFieldValidator("drgDataAttivazione", "D|dd/MM/yyyy|R");
		form.shxCodiceAttivazione.applyProperties("H|16|R");
		
		eng.Open();
		eng.Edit();

		// Without the disk serial no code can be built, so a failure logs the user out.
		try{
			//determino l'hd serial
			CommandResult res = form.fmain.p.getHDSerial();
			SerialHD = (String)res.data.get(0);
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(fMain.frame, getResource("ERRORE_DETERMINAZIONE_HD_SERIAL"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			fMain.frame.logout();
		}

	}

	String SerialHD = null;

	/**
	 * Crea il codice di registrazione
	 */
	private String CreaCodice() {

		//estraggo parametri necessari
		//partita iva
		String piva = form.spiPartitaIva.getText(); 
		//numero utenti
		Number n = (Number) form.snuNumeroUtenti.getValue();
		// An empty user count becomes 0 instead of failing.
		long ut = n!=null ? n.longValue() : 0;
		//lista moduli
		boolean[] m = new boolean[4];
		m[0] = form.chkADV.isSelected();
		m[1] = form.chkCoGe.isSelected();
		m[2] = form.chkTOBus.isSelected();
		m[3] = form.chkTOBarche.isSelected();
		//data attivazione
		Date d = (Date) form.sdaDataAttivazione.getValue();
		//creo codice di registrazione
		String code = ActivationEngine.buildCode(ut, m, piva, d, SerialHD);
		//se lunghezza diversa da 32 (16 byte esadecimali) viene azzerato
		code = code.length()!=32 ? "" : code; 
		
		return code;
	}

	void Uscita() {

		if (form.IsModal)
		{
			form.dialog.result = new Boolean(false);
			form.dialog.setVisible(false);
		}
		else
			eng.Exit();

	}

	/**
	 * Controlla la validita' del codice di attivazione
	 */
	public boolean checkActivationCode() {
		
		// Stays false unless the typed code is exactly 16 characters and equals the signature of a
		// freshly built registration code.
		boolean result = false;
		//genero codice di registrazione
		String registrationCode = CreaCodice();
		//recupero codice di attivazione
		String activationCode = form.shxCodiceAttivazione.getText();
		
		//controllo
		if(activationCode.length()==16)
			{
			String activationCodeBuilt = ActivationEngine.createSignature(registrationCode);
			result = registrationCode!=null && activationCode!=null && activationCodeBuilt.equals(activationCode);
			}

		return result;
	}
	
	/**
	 * Attivazione del prodotto
	 */
	void Attivazione() {
		
		if(checkActivationCode()) {
			//aggiorno per memorizzare campi
			if(eng.Update()) {

				if (form.IsModal) {
					form.dialog.result = new Boolean(true);
					form.dialog.setVisible(false);
				}
				else 
					eng.Exit();
			}				
		}
		else {
			JOptionPane.showMessageDialog(null, getResource("ERRORE_ATTIVAZIONE"));
		}
	}
	
	
	
	// Classi interne
	class EventManager extends EngineEvent {
		
		public void AfterActivate() {		
			
			// Record 0 holds the single activation row; if loading it throws, a new record is
			// started.
			try {
				eng.LoadRecord(0);
				//modifico i dati sul campo
				eng.Edit();
			}
			catch(Exception e) {
				//se non trovo un record aggiungo
				eng.New();
			}
		}

		public void AfterNew() {
			
			//imposto la data di attivazione
			form.sdaDataAttivazione.setValue(ActivationEngine.getDate());

		}

		public void ModeModified(char newMode) {
			form.btnUscita.setEnabled(true);	
		}
		
		public void Command(String sCmd, Hashtable hParameters) {

			
			if (sCmd.equals("CREA_CODICE")) {

				form.shxCodiceRegistrazione.setValue(CreaCodice());
				return;
			}

			if (sCmd.equals("ATTIVA")) {

				Attivazione();
				return;
			}

			if (sCmd.equals("USCITA")) {

				Uscita();
				return;
			}

		}		
	}
}
