/*
 * Runs a login dialog. The form's fields, validators and two commands are registered with an
 * Engine. An inner event handler reloads saved client settings from an INI file when the company
 * changes, then calls the server's "Utility"/"login" command to get a session id, the operator
 * record and the branch list. On confirmation, login sends the request again with the chosen
 * branch and checks the result code and a year flag. It then either fills the dialog result and
 * saves the settings, or offers to initialise the year or to retry the credentials. The fields
 * hoidati, rvOperatore, opeID and passwordExpired are set by checkUserData and read by login.
 */
package forms;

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

import engine.Engine;
import engine.EngineEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boLogin extends boTemplate {

	public fLogin form;
	RecordValue rvOperatore = null;
	RecordDescriptorImpl rdOperatore = null;

	Integer opeID;
	Boolean passwordExpired;

	/**
	 * Set to true once checkUserData gets a successful server reply and cleared on any failed
	 * check; while it is true, login skips its own call to checkUserData.
	 */
	boolean hoidati = false;
	/**
	 * Created only in initializeForm, so getUserData and login, which both read or write through
	 * it, depend on initializeForm having run first.
	 */
	INIManager im = null;

	/**
	 * Record ids for grid and controls are both -1, so the Engine is built without a bound record.
	 */
	public boLogin(fLogin parent) {
		super(parent);

		form = parent;
		ResID = 197;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(null);
	}

	@Override
	void FormDefinition() {
		eng.AttachEvent(new EventManager());

		// Both company widgets are registered, but only one is active: debug mode uses the combo
		// and any other mode uses the free-text code, and the other widget is always hidden and
		// disabled.
		eng.addField(form.stxAzienda, "codiceAzienda", "GpsText");
		eng.addField(form.cmbAzienda, "Azienda", "ComboData");
		if (fMain.debugmode) {
			eng.setAlwaysHide("codiceAzienda");
			eng.setAlwaysDisabled("codiceAzienda");
			form.cmbAzienda.setVisible(true);
			form.stxAzienda.setVisible(false);
		} else {
			eng.setAlwaysHide("Azienda");
			eng.setAlwaysDisabled("Azienda");
			form.cmbAzienda.setVisible(false);
			form.stxAzienda.setVisible(true);
		}
		eng.addField(form.stxUserName, "UserName", "GpsText");
		eng.addField(form.spwPassword, "Password", "OtsPassword");
		form.spwPassword.setField(eng.getField("Password"));
		eng.addField(form.cmbFiliale, "filID", "ComboData");
		eng.addField(form.snuAnno, "Anno", "GpsNumber");

		eng.addCommand(form.btnConferma, "CONFERMA", "JButton");
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");

		eng.setFieldValidator("UserName", "S|50|X|R");
		eng.setFieldValidator("Password", "S|50|X|R");
		eng.setFieldValidator("filID", "O");
		eng.setFieldValidator("Anno", "N|0|R");

		// Column 0 shows the company name; column 1 (width 0) holds azicodice, which the rest of
		// the code reads as the company code sent to the server.
		form.cmbAzienda.SetModel(2, 0);
		form.cmbAzienda.SetColumn(0, 200, "aziragionesociale");
		form.cmbAzienda.SetColumn(1, 0, "azicodice");
		form.cmbAzienda.SetRecordID(218, "aziragionesociale", 40);
		form.cmbAzienda.setPopupWidth(200);
		form.cmbAzienda.Activate();

		// Autoload is off, so the branch combo only gets rows from the list that getUserData
		// receives from the login call.
		form.cmbFiliale.SetAutoload(false);
		form.cmbFiliale.SetModel(2, 1);
		form.cmbFiliale.SetColumn(0, 40, "filCodice");
		form.cmbFiliale.SetColumn(1, 200, "filRagioneSociale");
		form.cmbFiliale.SetRecordID(146, "filCodice", 40);
		form.cmbFiliale.setPopupWidth(200);

		// Descriptor 82 gives the key field id and the "passwordExpired" field id that
		// checkUserData reads from the operator record.
		rdOperatore = fMain.frame.getRecordDescriptor(82);

		// Open comes before Edit, so AfterOpen clears skip before AfterEdit sets the company
		// combo.
		eng.Open();
		eng.Edit();
	}

	class EventManager extends EngineEvent {

		/**
		 * skip is false after Open and is raised only around the programmatic password set in
		 * changePassword; primoCaricamento makes the first initializeForm call always load the
		 * saved settings.
		 */
		boolean skip = true;
		boolean primoCaricamento = true;

		@Override
		public void AfterOpen() {
			skip = false;
		}

		@Override
		public void AfterEdit() {
			form.cmbAzienda.setValue(1);
		}

		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			// ANNULLA closes the dialog with OK_OPTION and code 11 as its result; CONFERMA runs
			// login.
			if (sCmd.equals("ANNULLA")) {
				form.dialog.result = new CommandResult(JOptionPane.OK_OPTION, 11, null);
				form.dialog.setVisible(false);
			} else if (sCmd.equals("CONFERMA")) {
				login();
			}
		}

		public void initializeForm(String azienda) {
			if (!azienda.toLowerCase().equals(azienda))
				form.stxAzienda.setText(azienda.toLowerCase());

			im = new INIManager(fMain.datadir + fMain.appconf);

			Calendar cal = new GregorianCalendar();
			cal.setTime(new Date());
			// If the INI has no saved year, the current calendar year is used as the default
			// string and parsed back to an Integer.
			form.snuAnno.setValue(Integer.valueOf(im.ReadKey("client", "anno", cal.get(Calendar.YEAR) + "")));

			String aziendaSalvata = im.ReadKey("client", "codiceAzienda");
			// Saved user data is loaded on the first call, when the company is empty, or when it
			// matches the saved code ignoring case. For example, saved "abc" with typed "ABC"
			// reloads the saved username, while "xyz" keeps whatever username is typed.
			boolean caricaSalvati = primoCaricamento || isEmpty(azienda) || azienda.equalsIgnoreCase(aziendaSalvata);
			primoCaricamento = false;
			if (caricaSalvati) {
				if (fMain.debugmode)
					form.cmbAzienda.setValueByColumn(1, aziendaSalvata);
				else
					form.stxAzienda.setText(aziendaSalvata);

				form.stxUserName.setText(im.ReadKey("client", "username"));
			}
			String n = form.stxUserName.getText();
			if (!n.toLowerCase().equals(n))
				form.stxUserName.setText(n.toLowerCase());

			String s = im.ReadKey("client", "password", "");
			// A stored value of 8 characters or fewer is ignored and the password field is left
			// unchanged.
			if (s.length() > 8)
				form.spwPassword.setText(SIU_Utils.textDecrypt(s, null));

			// The branch defaults to id 1 when no branch is saved.
			form.cmbFiliale.setValue(new Integer(im.ReadKey("client", "filiale", "1")));
			prepareLogin();
			checkUserData();
		}

		/**
		 * Makes a trial login and returns false, without contacting the server, when the username
		 * or password is blank. The password is encrypted before sending. The parameters are:
		 * username, encrypted password, false, branch 1, disk serial, year, company code.
		 */
		public boolean getUserData() {
			try {
				String n = form.stxUserName.getText();
				if (n == null)
					n = "";

				String p = form.spwPassword.getText();
				if (p == null)
					p = "";
				if (p.equals("") || n.equals(""))
					return false;

				p = SIU_Utils.textEncrypt((new String(form.spwPassword.getText())), null);

				String codiceazienda = "";
				if (fMain.debugmode && form.cmbAzienda.getData().size() > 1)
					codiceazienda = form.cmbAzienda.getColumnValue(1);
				else
					codiceazienda = form.stxAzienda.getText();

				Object[] parameters = { n, p, false, 1, HDSerialReader.getSerial(), form.snuAnno.getValue(),
						codiceazienda };
				protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
				Vector RS = (Vector) protonew.sendCommand(
						new Command(Configuration.sessionID, "Utility", "login", parameters));

				// In this reply, index 0 is the new session id, 1 the operator record, 2 the
				// branch list, 3 the CommandResult, and index 10, when present, a message.
				if (RS != null && RS.size() > 1) {
					String SessionId = (String) RS.get(0);
					Configuration.sessionID = SessionId;
					rvOperatore = (RecordValue) RS.get(1);

					List<RecordValue> rvFiliale = (List<RecordValue>) RS.get(2);
					if (rvFiliale != null) {
						form.cmbFiliale.LoadData(rvFiliale);
						// The first branch is always selected. Only when there is more than one
						// branch is the combo enabled and the saved branch id applied again.
						if (form.cmbFiliale.getData().size() > 0) {
							form.cmbFiliale.setSelectedIndex(0);
							if (form.cmbFiliale.getData().size() > 1) {
								form.cmbFiliale.setEnabled(true);
								form.cmbFiliale.setValue(new Integer(im.ReadKey("client", "filiale", "1")));
							}
						}
					}
					CommandResult result = (CommandResult) RS.get(3);
					form.dialog.result = result;
					// The result is stored on the dialog before this check, so a non-1 code still
					// leaves the server's result there.
					if (result.returnCode != 1)
						return false;
					// A non-empty message at index 10 is shown as an error, but the method still
					// returns true.
					if (RS.size() > 10 && RS.get(10) != null && !RS.get(10).equals("")) {
						String s = (String) RS.get(10);
						JOptionPane.showMessageDialog(fMain.frame, s, fMain.MAIN_FORM_TITLE, JOptionPane.ERROR_MESSAGE);
					}
					return true;
				} else if (RS != null && RS.size() == 1)
					// a single element carries the server's error message
					throw new Exception((String) RS.get(0));
				else
					return false;
			} catch (Exception e) {
				// Any failure, including the server message thrown for a one-element reply, is
				// shown to the user and turned into false.
				e.printStackTrace();
				JOptionPane.showMessageDialog(fMain.frame, e.getMessage(), fMain.MAIN_FORM_TITLE,
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		/**
		 * Checks required fields and, unless hoidati is already set, runs checkUserData. It then
		 * sends the login again with the selected branch, falling back to 1 when no branch is
		 * selected.
		 */
		public void login() {
			try {
				if (!checkLoginData()) {
					JOptionPane.showMessageDialog(fMain.frame, getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI"),
							fMain.MAIN_FORM_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (!hoidati)
					if (!checkUserData())
						return;

				Integer filID = (Integer) form.cmbFiliale.getValue();

				String n = form.stxUserName.getText();
				if (n == null)
					n = "";

				String p = form.spwPassword.getText();
				if (p == null)
					p = "";
				if (p.equals("") || n.equals(""))
					return;

				String codiceazienda = "";
				if (fMain.debugmode && form.cmbAzienda.getData().size() > 1)
					codiceazienda = form.cmbAzienda.getColumnValue(1);
				else
					codiceazienda = form.stxAzienda.getText();

				p = SIU_Utils.textEncrypt((new String(form.spwPassword.getText())), null);

				Object[] parameters = { n, p, false, filID != null ? filID : 1, HDSerialReader.getSerial(),
						form.snuAnno.getValue(), codiceazienda };
				protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
				Vector RS = (Vector) protonew.sendCommand(
						new Command(Configuration.sessionID, "Utility", "login", parameters));

				if (RS != null && RS.size() > 1) {
					// In this reply, index 0 is the session id, 3 the result, 4 an optional
					// company record, 5 the year-valid flag and 8 an extra value added to the
					// result data.
					CommandResult result = (CommandResult) RS.get(3);
					form.dialog.result = result;
					// tells whether the chosen year is valid on the server
					boolean testanno = (boolean) RS.get(5);
					// Success needs both code 1 and a valid year; an expired password sends the
					// user to the change-password dialog instead of closing.
					if (((CommandResult) form.dialog.result).returnCode == 1 && testanno) {
						if (passwordExpired)
							changePassword(opeID);
						else {
							// Data order: operator, session id, year, branch column 1, branch id,
							// then, only when index 4 is non-null, the company record and its
							// descriptor, then the branch record, branch descriptor, company code
							// and RS[8]. When the company pair is missing, every later entry
							// shifts two places earlier.
							if (((CommandResult) form.dialog.result).data == null)
								((CommandResult) form.dialog.result).data = new Vector();
							((CommandResult) form.dialog.result).data.add(rvOperatore);
							((CommandResult) form.dialog.result).data.add(RS.get(0));
							((CommandResult) form.dialog.result).data.add(form.snuAnno.getValue());
							((CommandResult) form.dialog.result).data.add(form.cmbFiliale.getColumnValue(1));
							((CommandResult) form.dialog.result).data.add(form.cmbFiliale.getValue());
							RecordValue rvaz = (RecordValue) RS.get(4);
							if (rvaz != null) {
								((CommandResult) form.dialog.result).data.add(rvaz);
								((CommandResult) form.dialog.result).data
										.add(fMain.frame.getRecordDescriptor(rvaz.getNRecordID()));
							}
							((CommandResult) form.dialog.result).data
									.add(form.cmbFiliale.getRecordValues().get(form.cmbFiliale.getSelectedIndex()));
							((CommandResult) form.dialog.result).data.add(form.cmbFiliale.getRecordDescriptor());
							((CommandResult) form.dialog.result).data.add(
									fMain.debugmode && form.cmbAzienda.getData().size() > 1
											? form.cmbAzienda.getColumnValue(1) : form.stxAzienda.getText());
							((CommandResult) form.dialog.result).data.add(RS.get(8));

							// Settings are saved only on a successful login. The password is
							// stored encrypted, which initializeForm decrypts on the next open
							// when it is longer than 8 characters.
							im.WriteValue("client", "anno", form.snuAnno.getValue() + "");
							im.WriteValue("client", "codiceAzienda",
									fMain.debugmode && form.cmbAzienda.getData().size() > 1
											? form.cmbAzienda.getColumnValue(1) : form.stxAzienda.getText());
							im.WriteValue("client", "username", form.stxUserName.getText());
							im.WriteValue("client", "password",
									SIU_Utils.textEncrypt((new String(form.spwPassword.getText())), null));
							im.WriteValue("client", "filiale", form.cmbFiliale.getValue().toString());
							form.dialog.setVisible(false);
						}
					} else {
						// An invalid year lets the user run initanno with the same parameters;
						// that reply carries its CommandResult at index 0.
						if (!testanno) {
							int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("WRONG_YEAR"),
									fMain.MAIN_FORM_TITLE, JOptionPane.YES_NO_OPTION);
							if (r == JOptionPane.OK_OPTION) {
								RS = (Vector) protonew.sendCommand(new Command(Configuration.sessionID, "Utility",
										"initanno", parameters));
								result = (CommandResult) RS.get(0);
								if (result.returnCode != 1) {
									JOptionPane.showMessageDialog(fMain.frame, getResource(result.message),
											fMain.MAIN_FORM_TITLE, JOptionPane.ERROR_MESSAGE);
									form.snuAnno.requestFocus();
								} else {
									JOptionPane.showMessageDialog(fMain.frame, getResource(result.message),
											fMain.MAIN_FORM_TITLE, JOptionPane.INFORMATION_MESSAGE);
								}
							}
						} else {
							// On any other failure the server message is shown, followed by
							// resource 15. Yes clears only the password for a
							// WrongPasswordException and clears both fields for any other
							// exception; No closes the dialog.
							String exceptionClass = ((CommandResult) form.dialog.result).exceptionClass;
							String msg = ((CommandResult) form.dialog.result).message.concat("\n" + getResource(15));
							int r = JOptionPane.showConfirmDialog(fMain.frame, msg, fMain.MAIN_FORM_TITLE,
									JOptionPane.YES_NO_OPTION);
							if (r == JOptionPane.OK_OPTION) {
								if (exceptionClass.endsWith("WrongPasswordException")) {
									form.spwPassword.setText("");
									form.spwPassword.requestFocus();
								} else {
									form.stxUserName.setText("");
									form.spwPassword.setText("");
									form.stxUserName.requestFocus();
								}
							} else
								form.dialog.setVisible(false);
						}
					}
				} else
					JOptionPane.showMessageDialog(fMain.frame, RS.get(0), fMain.MAIN_FORM_TITLE,
							JOptionPane.ERROR_MESSAGE);
			} catch (Exception e) {
			}
		}

		/**
		 * Opens a modal 340x270 dialog with opeID as its parameter. If a new password comes back,
		 * it is set while skip is raised, user data is fetched again, and login is retried. The
		 * branch is saved before checkUserData and restored after, because the reload can reset
		 * the combo's selection.
		 */
		private void changePassword(Integer opeID) {
			fCambioPassword formCambioPassword = new fCambioPassword(fMain.frame);
			Hashtable parameters = new Hashtable();
			parameters.put("opeID", opeID);
			formCambioPassword.Parameters = parameters;
			formCambioPassword.Activate();

			GpsDialog dialogCambioPassword = new GpsDialog(fMain.frame, getResource(13), true);
			formCambioPassword.dialog = dialogCambioPassword;
			String password = (String) dialogCambioPassword.show(formCambioPassword, 340, 270);
			if (password != null) {
				skip = true;
				form.spwPassword.setText(password);
				skip = false;
			}
			Integer filID = (Integer) form.cmbFiliale.getValue();
			checkUserData();
			form.cmbFiliale.setValue(filID);
			if (password != null)
				login();
		}

		/**
		 * Returns false when eng.CheckRequired reports true, turning the required markers back on
		 * first, and true otherwise.
		 */
		private boolean checkLoginData() {
			eng.TurnOffRequired();
			if (eng.CheckRequired()) {
				eng.TurnOnRequired();
				return false;
			}
			return true;
		}

		@Override
		public boolean BeforeFocusLost(String fieldName, boolean forward) {
			if (fieldName.equals("Azienda") && form.cmbAzienda.getValue() != null)
				checkUserData();
			if (fieldName.equals("codiceAzienda") && !isEmpty(form.stxAzienda.getText()))
				checkUserData();
			if (fieldName.equals("Password") && !form.stxUserName.getText().equals(""))
				checkUserData();
			return true;
		}

		/**
		 * A successful reply with a null operator still sets hoidati but returns false. Otherwise
		 * opeID and passwordExpired are read from the record, the current branch is kept or the
		 * first one is chosen, and filID is marked "O" when a branch was selected or "R" when none
		 * was.
		 */
		public Boolean checkUserData() {
			if (!getUserData()) {
				hoidati = false;
				return false;
			} else {
				hoidati = true;
				if (rvOperatore == null)
					return false;
				opeID = rvOperatore != null ? (Integer) rvOperatore.getFieldValue(rdOperatore.getNFieldIDKey()).oFieldValue
						: null;

				Integer filID = (Integer) form.cmbFiliale.getValue();
				passwordExpired = rvOperatore != null
						? (Boolean) rvOperatore.getFieldValue(rdOperatore.getFieldID("passwordExpired")).oFieldValue
						: null;
				if (rvOperatore != null) {
					if (filID != null)
						form.cmbFiliale.setValue(filID);
					else if (form.cmbFiliale.getItemCount() > 0)
						form.cmbFiliale.setSelectedIndex(0);
				} else
					form.cmbFiliale.setSelectedIndex(-1);

				eng.setFieldValidator("filID", rvOperatore == null || filID != null ? "O" : "R");
				return true;
			}
		}

		@Override
		public void ValueChanged(String sField) {
			if (sField.equals("Azienda")) {
				initializeForm(form.cmbAzienda.getColumnValue(1));
			} else if (sField.equals("codiceAzienda")) {
				initializeForm(form.stxAzienda.getText());
			}
		}
	}

	/**
	 * Does its work only in debug mode. It takes a new session id and the company list from
	 * "preparelogin", selects the first company, and copies its column 0 into the text field. The
	 * combo is shown only when there is more than one company.
	 */
	private void prepareLogin() {
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());

		if (fMain.debugmode) {
			Vector RS = (Vector) protonew.sendCommand(
					new Command(Configuration.sessionID, "Utility", "preparelogin", null));
			String SessionId = (String) RS.get(0);
			Configuration.sessionID = SessionId;
			List<RecordValue> rvs = (List) RS.get(1);
			form.cmbAzienda.LoadData(rvs);
			if (form.cmbAzienda.getData().size() > 0) {
				form.cmbAzienda.setSelectedIndex(0);
				form.stxAzienda.setValue(form.cmbAzienda.getColumnValue(0));
			}
			if (form.cmbAzienda.getData().size() > 1) {
				form.cmbAzienda.setVisible(true);
				form.stxAzienda.setVisible(false);
			} else {
				form.stxAzienda.setVisible(true);
				form.cmbAzienda.setVisible(false);
			}
		}

	}

}
