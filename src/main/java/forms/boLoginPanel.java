/*
 * Drives a login form by binding its controls to an Engine, loading per-company settings from an
 * INI file, and authenticating through the remote "Utility"/"login" command. Changing the company
 * code runs initializeForm, which reads the saved year, user, password, branch and checkbox flags,
 * then calls checkUserData. That call uses getUserData to send a preliminary login and fill the
 * branch combo. Confirming runs login, which resends the command with the chosen branch and
 * machine details, handles wrong-year and failure replies, and saves settings. It then either
 * hands the result to the main frame or, with TOTP on, shows a QR code and waits for verificaTotp.
 */
package forms;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.HDSerialReader;
import com.gps.utility.INIManager;
import com.gps.utility.SIU_Utils;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import de.taimos.totp.TOTP;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.binary.Hex;

public class boLoginPanel extends boTemplate {

	/**
	 * The panel whose controls are bound to the engine; it is the same object handed to the
	 * superclass.
	 */
	public fLoginPanel form;
	/**
	 * Operator record taken from element 1 of a successful login reply; it supplies the key ID,
	 * password-expiry flag, username and TOTP secret.
	 */
	RecordValue rvOperatore = null;
	/**
	 * Descriptor used to turn field names into IDs when reading rvOperatore; it is set in
	 * FormDefinition.
	 */
	RecordDescriptorImpl rdOperatore = null;
	Integer opeID;
	Boolean passwordExpired;
	/**
	 * True once checkUserData has a successful reply for the current username; login fetches the
	 * data again whenever this is false.
	 */
	boolean hoidati = false;
	/**
	 * Mirror the two checkboxes and the "savepwd"/"usetotp" INI keys.
	 */
	boolean SavePassword = false;
	boolean UseTotp = false; 
	/**
	 * Login result parked by login while the TOTP code is pending, then passed to checkLogin by
	 * verificaTotp.
	 */
	CommandResult lastresult = null;
	/**
	 * Base32 TOTP secret, filled by loadQrcode; verificaTotp needs loadQrcode to have run first.
	 */
	String secretKey;
	String file_separator = System.getProperty("file.separator");
	/**
	 * Re-entrancy guard: set while ValueChanged rewrites text to lower case, so the change events
	 * raised by that setText return at once.
	 */
	boolean changeTextCase=false;

	public boLoginPanel(fLoginPanel parent) 
	{
		super(parent);
		form = parent;

		// The form is bound to no grid or control record (-1), and the Protocol is built with a
		// null argument.
		ResID = 197;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(null);
	}

	/*
	 *  (non-Javadoc)
	 * @see forms.boTemplate#FormDefinition()
	 */
	void FormDefinition() {
		// Routes field changes, focus loss and button commands to the EventManager callbacks
		// below.
		eng.AttachEvent(new EventManager());

		eng.addField(form.stxAzienda, "codiceAzienda", "GpsText");
		// The hide/disable rules name "Azienda" while the field is registered as "codiceAzienda";
		// the control is then forced visible explicitly.
		eng.setAlwaysHide("Azienda");
		eng.setAlwaysDisabled("Azienda"); 
		form.stxAzienda.setVisible(true);
		// Riquadro Operatore
		eng.addField(form.stxUserName, "UserName", "GpsText");
		eng.addField(form.spwPassword, "Password", "OtsPassword");
		
		// Gives the password control a reference to its own engine field.
		form.spwPassword.setField(eng.getField("Password"));
		// Riquadro Anno/Filiale
		eng.addField(form.cmbFiliale, "filID", "ComboData");
		eng.addField(form.snuAnno, "Anno", "GpsNumber");
		eng.addField(form.chkSavePassword, "SavePassword", "OtsCheckBox");
		eng.addField(form.chkUSeTotp, "UseTotp", "OtsCheckBox");

		// Bottoni
		eng.addCommand(form.btnOtpAutCode, "CONVALIDA", "JButton");
		eng.addCommand(form.btnConferma, "CONFERMA", "JButton");
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");

		// Validatori
		eng.setFieldValidator("UserName", "S|50|X|R");
		eng.setFieldValidator("Password", "S|50|X|R");
		eng.setFieldValidator("filID", "O");
		eng.setFieldValidator("Anno", "N|0|R");
		// The branch combo does not load itself; its rows come from the login reply in
		// getUserData, shown as code and company-name columns.
		form.cmbFiliale.SetAutoload(false);
		form.cmbFiliale.SetModel(2, 1);
		form.cmbFiliale.SetColumn(0, 40, "filCodice");
		form.cmbFiliale.SetColumn(1, 200, "filRagioneSociale");
		form.cmbFiliale.SetRecordID(146, "filCodice", 40);
		form.cmbFiliale.setPopupWidth(200);

		// Descriptor needed to read fields of rvOperatore in checkUserData and loadQrcode.
		rdOperatore = fMain.frame.getRecordDescriptor(82);
		
		// Open then Edit leaves the fields editable, ready for input.
		eng.Open();
		eng.Edit();
		GpsDisplay.AdjustSize(form);
		
	} 

	class EventManager extends EngineEvent 
	{
		boolean skip = true;

		public void ValueChanged(String sField) 
		{
			if (changeTextCase)
				return;
			
			if (sField.equals("SavePassword")) {
				// With no INI manager loaded yet (no company directory found), a checkbox change
				// is not persisted.
				if (fMain.im == null) {
					return;
				}

				SavePassword = form.chkSavePassword.isSelected();
				if (SavePassword)
					fMain.im.WriteValue("client", "savepwd", "1");
				else
					fMain.im.WriteValue("client", "savepwd", "0");
			}else if (sField.equals("UseTotp")) {
				if (fMain.im == null) {
					return;
				}

				UseTotp = form.chkUSeTotp.isSelected();
				if (UseTotp)
					fMain.im.WriteValue("client", "usetotp", "1");
				else
					fMain.im.WriteValue("client", "usetotp", "0");
			}else if (sField.equals("codiceAzienda")) {
				// Lower-cases the company code and reloads settings for it. For example, "Nord"
				// becomes "nord" and settings are read from datadir + "nord" + separator +
				// appconf.
				changeTextCase = true;
				String azienda = form.stxAzienda.getText();
				if (!azienda.toLowerCase().equals(azienda)) {
					form.stxAzienda.setText(azienda.toLowerCase());
				}
				initializeForm(form.stxAzienda.getText());
				changeTextCase = false;

			}
			else if (sField.equals("UserName")) {
				// The username is normalised to lower case the same way, under the same guard.
				changeTextCase = true;
				String UserName = form.stxUserName.getText();
				if (!UserName.toLowerCase().equals(UserName)) {
					form.stxUserName.setText(UserName.toLowerCase());
					
				}
				changeTextCase = false;
				// i dati ottenuti sono di un altro utente: si richiedono alla conferma
				if (rvOperatore != null && !form.stxUserName.getText().equals(rvOperatore.getFieldValue(rdOperatore.getFieldID("opeUsername")).oFieldValue))
					hoidati = false;
			}
		}

		/**
		 * Empty company or username fields are ignored, and the password check runs only once a
		 * username exists.
		 */
		public void LostFocus(String sField) 
		{
			// Al LostFocus di azienda e username si ripete quanto fatto al
			// cambio valore; al LostFocus della password si verificano i
			// dati dell'utente
			if (sField.equals("codiceAzienda") && !isEmpty(form.stxAzienda.getText())) {
				ValueChanged(sField);
			} else if (sField.equals("UserName") && !isEmpty(form.stxUserName.getText())) {
				ValueChanged(sField);
			} else if (sField.equals("Password") && !isEmpty(form.stxUserName.getText())) {
				checkUserData();
			}
		}

		/**
		 * Maps the three button command names registered in FormDefinition.
		 */
		public void Command(String sCmd, Hashtable hParameters) 
		{
			if (sCmd.equals("ANNULLA")) {
				fMain.frame.logout();
			} else if (sCmd.equals("CONFERMA")) {
				login();
			} else if(sCmd.equals("CONVALIDA")){
				
				verificaTotp();
				
			}
		}
		public void initializeForm(String azienda){
	
			// The year starts at the current calendar year and is overwritten by the saved "anno"
			// key when a company directory exists.
			Calendar cal = new GregorianCalendar();
			cal.setTime(new Date());
			form.snuAnno.setValue(cal.get(Calendar.YEAR));
			
			// fMain.im is replaced only when the directory exists; otherwise the manager from an
			// earlier company stays in place.
			File fdata = new File (fMain.datadir+azienda+file_separator);
			if (fdata.exists()){
				
				fMain.im = new INIManager(fMain.datadir+azienda+file_separator+fMain.appconf);
				form.snuAnno.setValue(Integer.valueOf(fMain.im.ReadKey("client", "anno", String.valueOf(cal.get(Calendar.YEAR)))));
				String username = fMain.im.ReadKey("client", "username");
				form.stxUserName.setText(username);
				String password = fMain.im.ReadKey("client", "password", "");
				// A saved password is decrypted only when its stored form is longer than 8
				// characters; otherwise the field keeps its text.
				if (password.length() > 8)
					form.spwPassword.setText(SIU_Utils.textDecrypt(password, null));
				
				form.cmbFiliale.setValue((Integer.valueOf(fMain.im.ReadKey("client", "filiale", "1"))));
				SavePassword = getSafeBoolean(fMain.im.ReadKey("client", "savepwd","0"));
				UseTotp = getSafeBoolean(fMain.im.ReadKey("client", "usetotp","0"));
				
				//Settiamo i valori dei due check box
				form.chkSavePassword.setSelected(SavePassword);
				form.chkUSeTotp.setSelected(UseTotp);
				
	
			}
			// checkUserData then runs a preliminary login with the loaded credentials, so saved
			// credentials authenticate without typing.
			prepareLogin();
			checkUserData();
		}
		/**
		 * Opens the INI for the company and writes year, company, user and branch. The password is
		 * stored encrypted only when SavePassword is set, and blanked otherwise.
		 */
		private void saveInimanager(String azienda) {
			// Salva dati in inimanager
		
			fMain.im = new INIManager(fMain.datadir+azienda+file_separator+fMain.appconf);
			fMain.im.WriteValue("client", "anno", String.valueOf(form.snuAnno.getValue()));
			fMain.im.WriteValue("client", "codiceAzienda", azienda);
			fMain.im.WriteValue("client", "username", 
					form.stxUserName.getText());
			if (SavePassword) 
			{
				fMain.im.WriteValue("client", "savepwd", "1");
				fMain.im.WriteValue("client", "password", 
								SIU_Utils.textEncrypt(new String(form.spwPassword.getText()),null));
			}
			else {
				fMain
				.im
				.WriteValue("client", "savepwd", "0");
				fMain
				.im
				.WriteValue("client", "password", "");
			}
			if(UseTotp)
				fMain.im.WriteValue("client", "usetotp", "1");
			else
				fMain.im.WriteValue("client", "usetotp", "0");
			
			fMain.im.WriteValue("client", "filiale", form.cmbFiliale.getValue().toString());
			
		}
		/*
		 * Recupera i dati dell'utente
		 */
		@SuppressWarnings("unchecked")
		public boolean getUserData() 
		{
			// Sends a preliminary login to get the session, operator and branch list. It returns
			// false on empty credentials, a non-success result or any exception, which is shown in
			// a dialog.
			try {
				String username = form.stxUserName.getText();
				String password = form.spwPassword.getText();
				if (isEmpty(password) || isEmpty(username))
					return false;
				password = SIU_Utils.textEncrypt(new String(form.spwPassword.getText()),null);
				String codiceazienda = "";
				
				codiceazienda = form.stxAzienda.getText();
				// The branch is fixed at 1 here; login resends with the chosen branch.
				Object[] parameters = { username, password, false, 1, HDSerialReader.getSerial(), form.snuAnno.getValue(),codiceazienda };
				protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
				Vector RS = (Vector) protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "login", parameters));

				// Reply layout used here: 0 session ID, 1 operator record, 2 branch list, 3
				// CommandResult, and optional 10 server notice.
				if (RS != null && RS.size() > 1) { // La response contiene i dati
					// dell'operatore e
					// della filiale
					String SessionId = (String) RS.get(0);
					// Stored globally so later commands carry the new session.
					Configuration.sessionID = SessionId;
					rvOperatore = (RecordValue) RS.get(1);
					List<RecordValue> rvFiliale = (List<RecordValue>) RS.get(2);
					if (rvFiliale != null) {
						form.cmbFiliale.LoadData(rvFiliale);															
						// The first branch is auto-selected. With two or more, the combo is
						// enabled and the saved "filiale" key (default 1) is selected instead.
						if(form.cmbFiliale.getData().size()>0){
							form.cmbFiliale.setSelectedIndex(0);//seleziona un elemento in automatico
						}		
						if(form.cmbFiliale.getData().size()>1){
							form.cmbFiliale.setEnabled(true);
							Integer filiale=1;
							//recuperiamo la filiale dai campi locali memorizzati
							if(fMain.im != null){
								filiale = Integer.valueOf(fMain.im.ReadKey("client", "filiale", "1"));
							}
							form.cmbFiliale.setValue(filiale);
						}								
					}
					
					CommandResult result = (CommandResult) RS.get(3);					
					// A returnCode of 1 is treated as success, and any other code fails the check.
					if (result.returnCode == 1) 
					{
						//Eventuale messaggio di avviso inviato dal server
						if( RS.size() > 10 && RS.get(10) != null && !((String)RS.get(10)).equals(""))				
							JOptionPane.showMessageDialog(fMain.frame, (String)RS.get(10), fMain.MAIN_FORM_TITLE, JOptionPane.OK_OPTION);																	
					}
					else
						return false;
				}
				else
				{
					// A one-element reply carries an error text; it is thrown so the catch block
					// shows it.
					if( RS != null && RS.size() == 1)
						throw new Exception((String)RS.get(0));								
					return false;
				}			
				
			} 
			catch (Exception e) 
			{				
				JOptionPane.showMessageDialog(fMain.frame,e.getMessage(), fMain.MAIN_FORM_TITLE, JOptionPane.OK_OPTION);
				return false;
			}
			return true;
		}

		/*
		 * Autenticazione della login con username e password
		 */
		@SuppressWarnings("unchecked")
		public void login() {
			// Full authentication: required fields are checked, then user data is fetched if
			// hoidati is false.
			try {
				// Controllo i campi obbligatori
				if (!checkLoginData()) {
					JOptionPane.showMessageDialog(fMain.frame, getResource(
							"CAMPI_OBBLIGATORI_NON_IMPOSTATI"), fMain.MAIN_FORM_TITLE,
							JOptionPane.OK_OPTION);
					return;
				}
				// Controllo i dati dell'utente, se non li ho ancora ottenuti
				if (!hoidati && !checkUserData()) {
					return;
				}
				// The branch is read after checkUserData, which may have reloaded and reselected
				// the combo.
				Integer filID=(Integer) form.cmbFiliale.getValue();
				
				String username = form.stxUserName.getText();
				if (username == null)
					username = "";
				String password = form.spwPassword.getText();
				if (password == null)
					password = "";
				if (password.equals("") || username.equals(""))
					return;
				String codiceazienda = "";
				
				codiceazienda = form.stxAzienda.getText();
				password = SIU_Utils.textEncrypt(new String(form.spwPassword.getText()),null);
				String hdserial = HDSerialReader.getSerial();
				String OSName= HDSerialReader.getOSName();
				Integer ostype =HDSerialReader.getOSType(OSName);

				// Same leading layout as getUserData, but with the chosen branch (1 when none)
				// plus disk serial, OS name and OS type.
				Object[] parameters = { username, password, false, 
						(filID != null) ? filID : 1 , 
						HDSerialReader.getSerial(), form.snuAnno.getValue(),codiceazienda,
						hdserial,OSName,ostype};
				
				protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
				Vector RS = (Vector) protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "login", parameters));
				
				// Fewer than two elements means failure; element 0, when present, is shown as the
				// message.
				if (RS == null || RS.size() <= 1) {
					if (RS != null && !RS.isEmpty())
						JOptionPane.showMessageDialog(fMain.frame, RS.get(0),
								fMain.MAIN_FORM_TITLE, JOptionPane.OK_OPTION);
					return;
				} 

				CommandResult result = (CommandResult) RS.get(3);
				// Element 5 tells whether the year is valid; a false value is handled before any
				// returnCode failure.
				boolean testanno = (boolean)RS.get(5);
				if (result.returnCode != 1 || !testanno) 
				{
					if (!testanno)
					{
						// For a wrong year, YES asks the server to initialise it with "initanno"
						// and the same parameters. Login stops on every path here, so the user
						// must confirm again.
						int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("WRONG_YEAR"), fMain.MAIN_FORM_TITLE, JOptionPane.YES_NO_OPTION);
						if (r == JOptionPane.YES_OPTION)
						{
							RS = (Vector) protonew.sendCommand(new Command(Configuration.sessionID,	"Utility", "initanno", parameters));
							result = (CommandResult) RS.get(0);
							if (result.returnCode != 1)
							{
								JOptionPane.showMessageDialog(fMain.frame, getResource(result.message), fMain.MAIN_FORM_TITLE, JOptionPane.OK_OPTION);
								form.snuAnno.requestFocus();
								return;
							}
							else
								JOptionPane.showMessageDialog(fMain.frame,  getResource(result.message), fMain.MAIN_FORM_TITLE, JOptionPane.INFORMATION_MESSAGE);
						}
						return;
					}
					String exceptionClass = result.exceptionClass;
					// The server message is shown with resource 15 appended. YES clears only the
					// password for a WrongPasswordException and both fields otherwise, while NO
					// logs out.
					String msg = result.message.concat("\n"+ getResource(15));
					int r = JOptionPane.showConfirmDialog(fMain.frame, msg, fMain.MAIN_FORM_TITLE, JOptionPane.YES_NO_OPTION);
					if (r == JOptionPane.YES_OPTION) 
					{
						if (exceptionClass.endsWith("WrongPasswordException")) {
							form.spwPassword.setText("");
							form.spwPassword.requestFocus();
						} else {
							form.stxUserName.setText("");
							form.spwPassword.setText("");
							form.stxUserName.requestFocus();
						}
					} 
					else
						fMain.frame.logout();

					return;
				}
				else {
					// Se la password è scaduta
					if (passwordExpired) {
						// passwordExpired comes from checkUserData; the change-password flow
						// re-runs login itself when a new password is entered.
						changePassword(opeID);
						return;
					}
				}

				// The data is appended in the fixed order checkLogin reads it. When element 4
				// (company record) is null, its record/descriptor pair is skipped, so every later
				// entry moves two positions earlier.
				if (result.data == null)
					result.data = new Vector();
				result.data.add(rvOperatore);
				result.data.add(RS.get(0));
				result.data.add(form.snuAnno.getValue());
				result.data.add(form.cmbFiliale.getColumnValue(1));
				result.data.add(form.cmbFiliale.getValue());
				RecordValue rvaz = (RecordValue) RS.get(4);
				if (rvaz != null) {
					result.data.add(rvaz);
					result.data.add(fMain.frame.getRecordDescriptor(rvaz.getNRecordID()));
				}
				result.data.add(form.cmbFiliale.getRecordValues().get(
						form.cmbFiliale.getSelectedIndex()));
				result.data.add(form.cmbFiliale.getRecordDescriptor());
				result.data.add(form.stxAzienda.getText());
				result.data.add(RS.get(8));
				result.data.add(RS.get(14));
				
				String codiceAzienda = form.stxAzienda.getText();
				//creare cartella se cartella non esiste
				File fdata = new File (fMain.datadir+codiceAzienda+file_separator);
				// Creating the directory lets saveInimanager write there and lets initializeForm
				// find the settings next time.
				if (!fdata.exists()){
					fdata.mkdirs();
				}		
				//save inimanager
				saveInimanager(codiceAzienda);


				// Without TOTP, login finishes at once by checking the result and swapping to the
				// main panels. With TOTP, the result waits in lastresult while the QR code and
				// code panel are shown.
				if(!UseTotp) {
					fMain.frame.checkLogin(result);

					fMain.frame.initOperator();
					form.setVisible(false);
					form.parent.pannelloHeader.setVisible(true);
					form.parent.scrollMain.setVisible(true);
					form.parent.buttonsInit();
					form.parent.Reactivate();
					fMain.frame.userLogged = true;
				}else {
					lastresult = result;
					displayTotpControls();
					loadQrcode();
				}



			} catch (Exception e) {
				JOptionPane.showMessageDialog(fMain.frame,e.getMessage(), fMain.MAIN_FORM_TITLE, JOptionPane.OK_OPTION);
			}

		}

		/**
		 * Opens a modal password-change dialog for the operator, which returns the new password or
		 * null.
		 */
		private void changePassword(Integer opeID) {
			fCambioPassword formCambioPassword = new fCambioPassword(fMain.frame);
			Hashtable parameters = new Hashtable();
			parameters.put("opeID", opeID);
			formCambioPassword.Parameters = parameters;
			formCambioPassword.Activate();
			GpsDialog dialogCambioPassword = new GpsDialog(fMain.frame,
					getResource(13), true);
			formCambioPassword.dialog = dialogCambioPassword;
			String password = (String) dialogCambioPassword.show(
					formCambioPassword, 340, 270);
			if (password != null) {
				skip = true;
				form.spwPassword.setText(password);
				skip = false;
			}
			// The branch is saved and restored around checkUserData because getUserData reloads
			// the combo and selects its first row.
			Integer filID = (Integer) form.cmbFiliale.getValue();
			checkUserData();
			form.cmbFiliale.setValue(filID);
			if (password != null)
				login();
		}

		/*
		 * Controllo sui dati inseriti
		 */
		private boolean checkLoginData() {
			// Returns false when CheckRequired reports an unset required field, turning required
			// marking back on in that case.
			eng.TurnOffRequired();
			if (eng.CheckRequired()) {
				eng.TurnOnRequired();
				return false;
			}
			return true;
		}

		/**
		 * On success, it sets hoidati, opeID from the record key, passwordExpired and the branch
		 * selection.
		 */
		public Boolean checkUserData() 
		{	
			if (!getUserData()) {
				hoidati = false;
				return false;
			}
			hoidati = true;
			if (rvOperatore == null) 
				return false;
			opeID = (rvOperatore != null) ? 
					 (Integer) rvOperatore.getFieldValue(rdOperatore.getNFieldIDKey()).oFieldValue : null;
			Integer filID = (Integer) form.cmbFiliale.getValue();
			passwordExpired = (rvOperatore != null) ? 
							  (Boolean) rvOperatore.getFieldValue(rdOperatore.getFieldID("passwordExpired")).oFieldValue : null;
		
			if (rvOperatore != null) 
			{
				if (filID != null)
					form.cmbFiliale.setValue(filID);
				else if (form.cmbFiliale.getItemCount() > 0)
					form.cmbFiliale.setSelectedIndex(0);
			} else
				form.cmbFiliale.setSelectedIndex(-1);
			// The branch becomes required only when an operator is loaded but no branch is
			// selected.
			eng.setFieldValidator("filID", (rvOperatore != null && filID == null) ? "R" : "O");
			return true;
		}

	}
	private void prepareLogin() {
	}
	
	
	//METODI PER IL FUNZIONAMENTO DE GOOGLE AUTHENTICATOR
	
	public void displayTotpControls() {
		
		// With TOTP, the login panel moves to y=0 to make room for the QR and code panels; without
		// it, the panel returns to y=180 and they are hidden. Either way the flag is written to
		// the INI.
		if (UseTotp) {
			fMain.im.WriteValue("client", "usetotp", "1");
			form.pnlLogin.setBounds(new Rectangle(200,0,400,230));
			form.pnlQRCode.setVisible(true);
			form.pnlTotp.setVisible(true);
			
		}
		else {
			form.pnlLogin.setBounds(new Rectangle(200,180,400,230));
			form.pnlQRCode.setVisible(false);
			form.pnlTotp.setVisible(false);
			fMain.im.WriteValue("client", "usetotp", "0");
		}
		
		form.pnlLogin.invalidate();

	}

	
	 /**
	  * TOTP.getOTP takes a hex key, so the Base32 secret is decoded to bytes and hex-encoded;
	  * every 8 Base32 characters give 5 bytes, or 10 hex digits.
	  */
	 public String getTOTPCode(String secretKey) {
	    Base32 base32 = new Base32();
	    byte[] bytes = base32.decode(secretKey);
	    String hexKey = Hex.encodeHexString(bytes);
	    return TOTP.getOTP(hexKey);
	 }
	 
	 /**
	  * The typed code must equal the code computed at this moment, so a code from an earlier time
	  * window fails. A match completes login with lastresult exactly as the non-TOTP path does.
	  */
	 public void verificaTotp() 
	 {
	       String lastCode = form.stxOtpAutCode.getText();
	       String code = getTOTPCode(secretKey);
	       if (code.equals(lastCode)) {
	    	   fMain.frame.checkLogin(lastresult);

				fMain.frame.initOperator();
				form.setVisible(false);
				form.parent.pannelloHeader.setVisible(true);
				form.parent.scrollMain.setVisible(true);
				form.parent.buttonsInit();
				form.parent.Reactivate();
				fMain.frame.userLogged = true;
	       }else {
	    	   JOptionPane.showMessageDialog(fMain.frame, "Codice OTP errato o tempo scaduto\nRiprova", fMain.MAIN_FORM_TITLE,JOptionPane.OK_OPTION);
	    	   
	       }
	 }
	 
	 
	    public void loadQrcode() 
	    {
	    	if (rvOperatore == null)
	    		return;
	    	if (rdOperatore == null)
	    		return;
	    	    	
	        // Reads the operator's "opetotp" secret; verificaTotp relies on it being set here.
	        secretKey = (String) rvOperatore.getFieldValue(rdOperatore.getFieldID("opetotp")).oFieldValue;
	        
	        // The authenticator account label is "company-username", for example "nord-user1".
	        String email= form.stxAzienda.getText()+"-"+(String) rvOperatore.getFieldValue(rdOperatore.getFieldID("opeUsername")).oFieldValue;
			String companyName = "Acme Ledger";
			String barCodeUrl = Configuration.getGoogleAuthenticatorBarCode(secretKey,email, companyName);
		    String qrcodefile =createQRCode(barCodeUrl);
		    form.lblQRcode.setIcon(new ImageIcon(qrcodefile));
	    	form.lblQRcode.invalidate();

	    }
	    
	    private String createQRCode(String barCodeData) 
	    {
	        try
	        {
	            // The QR image is written as a 250x250 PNG to a temporary file, and its path
	            // becomes the label icon.
	            Path temp = Files.createTempFile("", ".png");
	            String absolutePath = temp.toString();
	            BitMatrix matrix = new MultiFormatWriter()
	                    .encode(barCodeData, BarcodeFormat.QR_CODE, 250, 250);
	            try (FileOutputStream out = new FileOutputStream(absolutePath))
	            {
	                MatrixToImageWriter.writeToStream(matrix, "png", out);
	            }
	            
	            return absolutePath;
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        catch (WriterException e)
	        {
	            e.printStackTrace();
	        }
	        return "";
	    }

    class MouseAdapter implements MouseListener {
    	 
        public void mouseClicked(MouseEvent e) {
          
        }
     
        public void mousePressed(MouseEvent e) {
          
        }
     
        public void mouseReleased(MouseEvent e) {
        }
     
        public void mouseEntered(MouseEvent e) {
        }
     
        public void mouseExited(MouseEvent e) {
        }
    }


}
