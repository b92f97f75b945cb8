/*
 * Binds an operator-account form to the generic Engine, which loads records into the grid and the
 * registered controls and runs the NEW, UPDATE, DELETE, CANCEL and EXIT buttons. FormDefinition
 * registers every grid column, field, radio group, command and validator, then opens the engine
 * and fills the combos. The engine calls back into EventManager on load, new, mode change, value
 * change, delete and save, and these callbacks share passwordChanged and isSuperAdmin with the
 * outer class. The hidden opePassword field holds the encrypted password, while the two visible
 * password boxes hold the plain text. A name and surname pair is stored in opeDescrizione, joined
 * by an underscore.
 */
package forms;

import com.gps.utility.SIU_Utils;

import combo.ComboItem;

import communication.Protocol;

import controls.GpsText;

import data.FieldValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Business object behind fOperatori; the record IDs set in its constructor are passed straight to
 * the Engine.
 */
public class boOperatori extends boTemplate
{

	fOperatori form;

	/**
	 * True once the password box has been edited, or once the operator type changed on another
	 * operator's record; AfterLoad clears it, and CheckBeforeSave uses it to decide whether to
	 * stamp the change date and compare the confirmation.
	 */
	boolean passwordChanged = false;
	FieldValue fv = null;
	/**
	 * Read from the main frame in FormDefinition and reused by the validators, the always-disabled
	 * fields and ApplyPermissions.
	 */
	boolean isSuperAdmin = false;

	public boOperatori(fOperatori parent)
	{
		super(parent);

		// The IDs below must be set before the Engine is built, since its constructor receives
		// RecIDControls and RecIDGrid; the Protocol then reuses the engine's session ID.
		form = parent;
		form.setModuleName("ACCOUNTS");
		ResID = 297;
		RecIDGrid = 301;
		RecIDControls = 82;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

	}

	/**
	 * Registers the grid, fields, commands and validators with the engine before calling eng.Open;
	 * the combos are set up only after Open.
	 */
	void FormDefinition()
	{
		isSuperAdmin = fMain.frame.isSuperAdmin();

		// *** GRIGLIA ELENCO
		form.grdUtenti.SetModel(7);
		form.grdUtenti.SetAutoLoad();

		form.grdUtenti.SetNoHorizontalScrollBar();

		// Column 0 is given width 0, so opeID travels with each row as the grid key set by setGrid
		// without taking visible space.
		form.grdUtenti.SetColumn(0, getResource(-1), 0, "opeID", "opeID");
		form.grdUtenti.SetColumn(1, getResource(20), 100, "opeUsername", "opeUsername");
		form.grdUtenti.SetColumn(2, getResource(25), 150, "cognome", "cognome");
		form.grdUtenti.SetColumn(3, getResource(3), 150, "nome", "nome");
		form.grdUtenti.SetColumn(4, getResource(5), 100, "opeFiltroIP", "opeFiltroIP");
		form.grdUtenti.SetColumn(5, getResource(27), 50, "opeLivelloCOGE", "opeLivelloCoge");
		form.grdUtenti.SetColumn(6, getResource(28), -1, "opeLivelloADV", "opeLivelloAdv");

		fMain.frame.operatorRV.getFieldValue(24);
		// The filter compares opeID with field 0 of the logged-in operator's record, for example
		// "opeID=12".
		if (!fMain.frame.isSuperAdmin())
		{
			// un operatore non amministratore vede solo se stesso
			form.grdUtenti.Filter = "opeID=" + fMain.frame.operatorRV.getFieldValue(Integer.valueOf(0)).oFieldValue;
		}

		form.grdUtenti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new EventManager());

		eng.addField(form.cmbTema, "opeTema", "ComboData");

		eng.addField(form.stxDescrizione, "opeDescrizione", "GpsText");
		eng.addField(form.stxNome, "nome", "GpsText");
		eng.addField(form.stxCognome, "cognome", "GpsText");

		eng.addField(form.cmbCliente, "cliID", "ComboData");

		eng.addField(form.stxUserName, "opeUsername", "GpsText");
		eng.addField(form.cmbGruppo, "gutID", "ComboData");

		// opePassword stays hidden and carries the encrypted text saved to the record; spwPassword
		// and confermaPassword are the plain-text boxes that AfterLoad, ValueChanged and
		// CheckBeforeSave keep in step with it.
		eng.addField(form.stxPassword, "opePassword", "GpsText");
		eng.setAlwaysHide("opePassword");
		eng.addField(form.spwPassword, "spwPassword", "OtsPassword");
		eng.addField(form.spwConfermaPassword, "confermaPassword", "OtsPassword");

		eng.addField(form.stxEmail, "email", "GpsText");
		eng.addField(form.stxTelefono, "telefono", "GpsText");

		eng.addField(form.stxOpeSessId, "opeSessId", "GpsText");

		eng.addField(form.sdaOpeUltimoAccesso, "opeUltimoAccesso", "GpsDate");
		eng.addField(form.chkCambioPassword, "opeCambioPassword", "JCheckBox");
		eng.addField(form.snuGiorniCambioPassword, "opeGiorniCambioPassword", "GpsNumber");
		eng.addField(form.sdaDataUltimoCambioPwd, "opeDataUltimoCambioPw", "GpsDate");

		eng.addField(form.snuOpeFlagLevel, "opeFlagLevel", "GpsNumber");

		Vector vRbTipoOperatore = new Vector();
		vRbTipoOperatore.add(form.optInterno);
		vRbTipoOperatore.add(form.optEsterno);
		Vector vValueTipoOperatore = new Vector();
		vValueTipoOperatore.add("I");
		vValueTipoOperatore.add("E");
		// Buttons and values pair by index: selecting optInterno stores "I" and optEsterno stores
		// "E"; ModeModified and ValueChanged test for "E".
		eng.addField(vRbTipoOperatore, vValueTipoOperatore, "opeTipo", "JRadioButton", 0);
		eng.addField(form.stxLocalita, "opeLocalita", "GpsText");
		eng.addField(form.stxFiltroIP, "opeFiltroIP", "GpsText");
		eng.addField(form.cmbLingua, "linID", "ComboData");
		eng.addField(form.snuSaldoCassa, "opeSaldoCassa", "GpsNumber");
		eng.addField(form.stxSerialHD, "opeHDSerial", "GpsText");

		Vector vRbLivelloCoge = new Vector();
		vRbLivelloCoge.add(form.optCogeLivello0);
		vRbLivelloCoge.add(form.optCogeLivello1);
		vRbLivelloCoge.add(form.optCogeLivello2);
		vRbLivelloCoge.add(form.optCogeLivello3);
		vRbLivelloCoge.add(form.optCogeLivello4);
		vRbLivelloCoge.add(form.optCogeLivello5);
		Vector vValueLivelloCoge = new Vector();
		vValueLivelloCoge.add(new Integer(0));
		vValueLivelloCoge.add(new Integer(1));
		vValueLivelloCoge.add(new Integer(2));
		vValueLivelloCoge.add(new Integer(3));
		vValueLivelloCoge.add(new Integer(4));
		vValueLivelloCoge.add(new Integer(5));
		// Same index pairing for each level group: optCogeLivello3 stores Integer 3, and a stored
		// 0 selects optCogeLivello0; the ADV, bus, boat and tour-operator groups below follow the
		// same scheme.
		eng.addField(vRbLivelloCoge, vValueLivelloCoge, "opeLivelloCOGE", "JRadioButton", 0);

		Vector vRbLivelloAdv = new Vector();
		vRbLivelloAdv.add(form.optAdvLivello0);
		vRbLivelloAdv.add(form.optAdvLivello1);
		vRbLivelloAdv.add(form.optAdvLivello2);
		vRbLivelloAdv.add(form.optAdvLivello3);
		vRbLivelloAdv.add(form.optAdvLivello4);
		vRbLivelloAdv.add(form.optAdvLivello5);
		Vector vValueLivelloAdv = new Vector();
		vValueLivelloAdv.add(new Integer(0));
		vValueLivelloAdv.add(new Integer(1));
		vValueLivelloAdv.add(new Integer(2));
		vValueLivelloAdv.add(new Integer(3));
		vValueLivelloAdv.add(new Integer(4));
		vValueLivelloAdv.add(new Integer(5));
		eng.addField(vRbLivelloAdv, vValueLivelloAdv, "opeLivelloADV", "JRadioButton", 0);

		Vector vRbLivelloAutobus = new Vector();
		vRbLivelloAutobus.add(form.optAutobusLivello0);
		vRbLivelloAutobus.add(form.optAutobusLivello1);
		vRbLivelloAutobus.add(form.optAutobusLivello2);
		vRbLivelloAutobus.add(form.optAutobusLivello3);
		vRbLivelloAutobus.add(form.optAutobusLivello4);
		vRbLivelloAutobus.add(form.optAutobusLivello5);
		Vector vValueLivelloAutobus = new Vector();
		vValueLivelloAutobus.add(new Integer(0));
		vValueLivelloAutobus.add(new Integer(1));
		vValueLivelloAutobus.add(new Integer(2));
		vValueLivelloAutobus.add(new Integer(3));
		vValueLivelloAutobus.add(new Integer(4));
		vValueLivelloAutobus.add(new Integer(5));
		eng.addField(vRbLivelloAutobus, vValueLivelloAutobus, "opeLivelloTOAutobus", "JRadioButton", 0);

		Vector vRbLivelloBarche = new Vector();
		vRbLivelloBarche.add(form.optBarcheLivello0);
		vRbLivelloBarche.add(form.optBarcheLivello1);
		vRbLivelloBarche.add(form.optBarcheLivello2);
		vRbLivelloBarche.add(form.optBarcheLivello3);
		vRbLivelloBarche.add(form.optBarcheLivello4);
		vRbLivelloBarche.add(form.optBarcheLivello5);
		Vector vValueLivelloBarche = new Vector();
		vValueLivelloBarche.add(new Integer(0));
		vValueLivelloBarche.add(new Integer(1));
		vValueLivelloBarche.add(new Integer(2));
		vValueLivelloBarche.add(new Integer(3));
		vValueLivelloBarche.add(new Integer(4));
		vValueLivelloBarche.add(new Integer(5));
		eng.addField(vRbLivelloBarche, vValueLivelloBarche, "opeLivelloTOBarche", "JRadioButton", 0);

		Vector vRbLivelloTourOperator = new Vector();
		vRbLivelloTourOperator.add(form.optTourOperatorLivello0);
		vRbLivelloTourOperator.add(form.optTourOperatorLivello1);
		vRbLivelloTourOperator.add(form.optTourOperatorLivello2);
		vRbLivelloTourOperator.add(form.optTourOperatorLivello3);
		vRbLivelloTourOperator.add(form.optTourOperatorLivello4);
		vRbLivelloTourOperator.add(form.optTourOperatorLivello5);
		Vector vValueLivelloTourOperator = new Vector();
		vValueLivelloTourOperator.add(new Integer(0));
		vValueLivelloTourOperator.add(new Integer(1));
		vValueLivelloTourOperator.add(new Integer(2));
		vValueLivelloTourOperator.add(new Integer(3));
		vValueLivelloTourOperator.add(new Integer(4));
		vValueLivelloTourOperator.add(new Integer(5));
		eng.addField(vRbLivelloTourOperator, vValueLivelloTourOperator, "opeLivelloTourOperator", "JRadioButton", 0);

		// For anyone but the super admin the five level groups and the disk serial stay disabled
		// in every mode; ApplyPermissions disables further controls separately.
		if (!isSuperAdmin)
		{
			eng.setAlwaysDisabled("opeLivelloCOGE");
			eng.setAlwaysDisabled("opeLivelloTourOperator");
			eng.setAlwaysDisabled("opeLivelloTOBarche");
			eng.setAlwaysDisabled("opeLivelloTOAutobus");
			eng.setAlwaysDisabled("opeLivelloADV");
			eng.setAlwaysDisabled("opeHDSerial");
		}

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("gutID", "O");
		eng.setFieldValidator("cliID", "O");

		// Name, surname, email and phone end their rule in R for ordinary operators and in O for
		// the super admin, while the other validators below use fixed codes.
		String required = (isSuperAdmin ? "O" : "R");

		eng.setFieldValidator("opeDescrizione", "S|50|X|R");
		eng.setFieldValidator("opePassword", "S|50|X|R");
		eng.setFieldValidator("opeLocalita", "S|60|X|O");
		eng.setFieldValidator("opeFiltroIP", "S|18|X|O");
		eng.setFieldValidator("opeUsername", "S|50|X|R");
		eng.setFieldValidator("nome", "S|25|X|"+required);
		eng.setFieldValidator("cognome", "S|25|X|"+required);
		eng.setFieldValidator("email", "S|256|X|"+required);
		eng.setFieldValidator("telefono", "S|20|X|"+required);
		eng.setFieldValidator("linID", "R");
		eng.setFieldValidator("opeSaldoCassa", "N|#,##0.00|O");
		eng.setFieldValidator("opeHDSerial", "S|20|X|O");

		eng.setGrid(form.grdUtenti, "opeID");

		// Open runs only after the grid key and all fields, commands and validators are
		// registered; the combos below are filled afterwards.
		eng.Open();

		// Each theme item's key equals its label, and CheckBeforeSave passes the selected key
		// straight to fMain.ApplyTheme, so a new entry must use a name ApplyTheme accepts.
		form.cmbTema.addColumn(0, 100, "Tema");
		form.cmbTema.addComboItem("Light", new String[]{"Light"});
		form.cmbTema.addComboItem("Gray", new String[]{"Gray"});
		form.cmbTema.addComboItem("Darcula", new String[]{"Darcula"});
		form.cmbTema.addComboItem("Sepia", new String[]{"Sepia"});
		form.cmbTema.addComboItem("MyGruvbox", new String[]{"MyGruvbox"});
		form.cmbTema.addComboItem("Salmon", new String[]{"Salmon"});

		form.cmbGruppo.SetModel(2, 0);
		form.cmbGruppo.SetColumn(0, 350, "gutDescrizione");
		form.cmbGruppo.SetColumn(1, 50, "gutID");
		form.cmbGruppo.SetRecordID(98, "gutDescrizione", 100);
		form.cmbGruppo.setPopupWidth(240);
		form.cmbGruppo.Activate();

		form.cmbLingua.SetModel(1, 0);
		form.cmbLingua.SetColumn(0, 40, "linDescrizione");
		form.cmbLingua.SetRecordID(124, "linDescrizione", 40);
		form.cmbLingua.setPopupWidth(240);
		form.cmbLingua.Activate();

		form.cmbCliente.SetModel(1, 0);
		form.cmbCliente.SetColumn(0, 40, "cliRagioneSociale");
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 40);
		form.cmbCliente.Activate();
		form.cmbCliente.setPopupWidth(240);
		form.cmbCliente.Activate();
	}

	/**
	 * Callbacks the engine invokes once attached in FormDefinition; each reaches the form and the
	 * engine through boOperatori.this.
	 */
	class EventManager extends EngineEvent
	{

		public boolean ConfirmDelete()
		{
			// Only an explicit Yes allows the delete; No or closing the dialog returns false.
			int r = JOptionPane.showConfirmDialog(fMain.frame, boOperatori.this.getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION) return true;
			else return false;
		}

		public void AfterNew()
		{
			boOperatori.this.form.stxTipo.setText("E");
			boOperatori.this.form.snuOpeFlagLevel.setValue(new Integer(1));
			boOperatori.this.form.stxFiltroIP.setValue("0.0.0.0/0");
		}

		public void ModeModified(char mode)
		{
			// Outside mode 'V' the days field follows the change-password checkbox: enabled with
			// rule "N|0|R" when checked, disabled with "N|0|O" otherwise.
			if (mode != 'V')
			{
				boOperatori.this.form.snuGiorniCambioPassword.setEnabled(boOperatori.this.form.chkCambioPassword.isSelected());
				boOperatori.this.eng.setFieldValidator("opeGiorniCambioPassword", "N|0|"+(boOperatori.this.form.chkCambioPassword.isSelected() ? "R":"O"));	

				// Locality and customer become required only for type "E"; locality is also
				// disabled for type "I".
				boolean operatoreEsterno = boOperatori.this.eng.getField("opeTipo").Get().equals("E");
				boOperatori.this.form.stxLocalita.setEnabled(operatoreEsterno);
				((GpsText) boOperatori.this.form.stxLocalita).IsRequired  = operatoreEsterno;
				boOperatori.this.form.cmbCliente.setRequired(operatoreEsterno);
			}

			// Runs last and in every mode, so its super-admin rule overrides the enabling above:
			// for an ordinary operator the days field ends disabled even when the checkbox is
			// ticked.
			boOperatori.this.ApplyPermissions();
		}

		public void AfterLoad(Object p)
		{

			// decodifica la password
			try
			{
				// Both plain-text boxes get the decrypted hidden value, so the confirmation
				// matches until the user edits one; a decryption error only prints a stack trace
				// and leaves the boxes as they were.
				boOperatori.this.form.spwPassword.setText(SIU_Utils.textDecrypt(boOperatori.this.form.stxPassword.getText(), null));
				boOperatori.this.form.spwConfermaPassword.setText(SIU_Utils.textDecrypt(boOperatori.this.form.stxPassword.getText(), null));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared after the boxes are filled, so a freshly loaded record counts as unchanged
			// whatever the filling triggered.
			boOperatori.this.passwordChanged=false;

			// Split nominativo
			String nominativo = boOperatori.this.form.stxDescrizione.getText();
			// Only the first underscore splits: "A_B" gives A and B, "A_B_C" gives A and B_C, and
			// a value without an underscore becomes the whole name with an empty surname.
			int posSeparator = nominativo.indexOf("_");
			if (posSeparator >= 0){
				boOperatori.this.form.stxNome.setValue(nominativo.substring(0, posSeparator));
				boOperatori.this.form.stxCognome.setValue(nominativo.substring(posSeparator + 1));
			} else {
				boOperatori.this.form.stxNome.setValue(nominativo);
				boOperatori.this.form.stxCognome.setValue("");
			}

		}

		public boolean CheckBeforeSave()
		{
			
			// verifica se la password e' stata modificata
			if (boOperatori.this.passwordChanged)
			{
				
				
				// setta la data di modifica della password
				boOperatori.this.form.sdaDataUltimoCambioPwd.setValue(new Date());

				// controlla che la password sia uguale a conferma password
				if (!new String(boOperatori.this.form.spwPassword.getPassword()).equals(new String(boOperatori.this.form.spwConfermaPassword.getText())))
				{
					// On a mismatch the error is shown, focus moves to the confirmation box
					// through its focus order, and false stops the save; the change date stamped
					// above is already on the form.
					eng.getEvent().ErrorDialog(boOperatori.this.getResource("CONFERMA_PASSWORD_ERRATA"));
					boOperatori.this.eng.Focus(boOperatori.this.eng.getField("confermaPassword").getFocusOrder());
					return false;
				}
			}

			try
			{ 
				// Runs on every save, changed or not, so opePassword holds the encryption of the
				// current box text; if encryption throws, the hidden field keeps its previous
				// value.
				boOperatori.this.form.stxPassword.setText(SIU_Utils.textEncrypt(new String(boOperatori.this.form.spwPassword.getPassword()), null));
			} catch (Exception e) 
			{
			}

			// The selected theme is applied once the checks pass; the cast expects a ComboItem
			// with a String key, as the items added in FormDefinition have.
			fMain.ApplyTheme((String)((ComboItem)(boOperatori.this.form.cmbTema.getSelectedItem())).getKey());
			
			return true;
		}

		/**
		 * Gestisce le modifiche dei valori dei campi
		 * @param sField String
		 */
		public void ValueChanged(String sField)
		{
			// Each branch keys on the engine field name; where status 1 is tested, that work is
			// skipped while the engine reports that status.
			if (sField.equals("opeCambioPassword"))
			{
				boOperatori.this.form.snuGiorniCambioPassword.setEnabled(boOperatori.this.form.chkCambioPassword.isSelected());
				boOperatori.this.eng.setFieldValidator("opeGiorniCambioPassword", "N|0|"+(boOperatori.this.form.chkCambioPassword.isSelected() ? "R":"O"));
			} else if (sField.equals("spwPassword") && boOperatori.this.eng.getStatus() != 1)
			{
				// Marks the change and re-encrypts at once, so the hidden field already matches
				// the box before CheckBeforeSave runs.
				boOperatori.this.passwordChanged = true;
				// cifra la password nel campo nascosto
				boOperatori.this.form.stxPassword.setText(SIU_Utils.textEncrypt(new String(boOperatori.this.form.spwPassword.getPassword()), null));
			} else if (sField.equals("opeGiorniCambioPassword") && boOperatori.this.eng.getStatus() != 1)
			{
				Integer giorniCambioPassword = (Integer) boOperatori.this.form.snuGiorniCambioPassword.getValue();
				// Zero or negative counts, such as 0 or -5, show an error and clear the field; 30
				// or an empty value pass.
				if (giorniCambioPassword != null && giorniCambioPassword <= 0)
				{
					eng.getEvent().ErrorDialog(boOperatori.this.getResource("GIORNI_CAMBIO_PASSWORD_NON_VALIDI"));
					boOperatori.this.form.snuGiorniCambioPassword.setValue(null);
				}
			} else if (sField.equals("opeTipo"))
			{
				// Changing the type on any record other than the logged-in operator's own sets
				// passwordChanged, so the save requires matching password boxes and restamps the
				// change date; on one's own record it clears the flag.
				if (boOperatori.this.eng.getStatus() != 1) boOperatori.this.passwordChanged = boOperatori.this.eng.KeyValue != fMain.frame.getOperatoreID();
				
				boolean operatoreEsterno = boOperatori.this.eng.getField("opeTipo").Get().equals("E");
				boOperatori.this.form.stxLocalita.setEnabled(operatoreEsterno);
				((GpsText) boOperatori.this.form.stxLocalita).IsRequired  = operatoreEsterno;
				boOperatori.this.form.cmbCliente.setRequired(operatoreEsterno);
				// Switching to "I" also empties locality, which is then disabled and not required.
				if (!operatoreEsterno) boOperatori.this.form.stxLocalita.setValue(null);
			} else if (sField.equals("nome") || sField.equals("cognome") )
			{
				// Rebuilds opeDescrizione as name, underscore, surname: "A" and "B" give "A_B",
				// the format AfterLoad splits.
				boOperatori.this.form.stxDescrizione.setValue(boOperatori.this.form.stxNome.getText() + "_" + boOperatori.this.form.stxCognome.getText());
			} else if (sField.equals("opeLocalita"))
			{
				boOperatori.this.eng.getStatus();
			}
		}

		private String normalize(String value)
		{
			return SIU_Utils.ReplaceString(value," ","_");
		}
	}

	/**
	 * Agisce sulle autorizzazioni in base all'amministratore
	 */
	private void ApplyPermissions()
	{
		// Applied on every mode change; besides New and Delete it locks the IP filter, language,
		// cash balance, group, type, password-expiry settings and customer for anyone but the
		// super admin.
		boOperatori.this.form.btnNuovo.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.btnElimina.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.stxFiltroIP.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.cmbLingua.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.snuSaldoCassa.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.cmbGruppo.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.optInterno.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.optEsterno.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.chkCambioPassword.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.snuGiorniCambioPassword.setEnabled(this.isSuperAdmin);
		boOperatori.this.form.cmbCliente.setEnabled(this.isSuperAdmin);

	}
}
