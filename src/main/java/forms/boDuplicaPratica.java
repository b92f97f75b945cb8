package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.SIU_Date;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;
import engine.EnginePratica;

import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Duplicates the saved practice of the parameters for another client and sale date. The copy is
 * made by the server and remembers the practice it comes from (praIDDuplicataDa); it then opens in
 * the practice form.
 */
public class boDuplicaPratica extends boTemplate
{
	fDuplicaPratica form;

	public boDuplicaPratica(fDuplicaPratica parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 607;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}

	void FormDefinition()
	{
		eng.AttachEvent(new EventManager());

		// The client combo feeds cliID; the new-client button attached to it opens the clients
		// form.
		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.addCommand(form.btnNuovo, "NUOVO_CLIENTE", "JButton");
		eng.addField(form.sdaDataVendita, "praDataVendita", "GpsDate");

		eng.addCommand(form.btnConferma, "CONFERMA", "JButton");
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");

		eng.setFieldValidator("cliID", "R");
		eng.setFieldValidator("praDataVendita", "D|dd/MM/yyyy|R|__/__/____");

		eng.Open();

		// Cliente
		form.cmbCliente.SetModel(3, 1);
		form.cmbCliente.SetColumn(0, 15, "cliCodice");
		form.cmbCliente.SetColumn(1, 40, "cliRagioneSociale");
		form.cmbCliente.SetColumn(2, 0, "idObj");
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 65);
		form.cmbCliente.setNewButton(eng.getCommand("NUOVO_CLIENTE"));
		form.cmbCliente.setEventManager(new ComboEvent(form.cmbCliente, eng.getField("cliID")));
		form.cmbCliente.setPopupWidth(400);
		form.cmbCliente.Activate();

		// Chiamare dopo avere attivato le combobox
		eng.Edit();

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Asks the server for the copy and opens it; the form closes first, as the practice form it
	 * was opened from did.
	 */
	private void duplica()
	{
		// When required fields are missing, they are highlighted only while the modal message is
		// open, and nothing is sent.
		if (eng.CheckRequired())
		{
			eng.TurnOnRequired();
			JOptionPane.showMessageDialog(fMain.frame, fMain.frame.Resources.getString("CAMPI_OBBLIGATORI_NON_IMPOSTATI"),
					fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			eng.TurnOffRequired();
			return;
		}

		// The parameters must hold praID; it is the practice to be copied.
		Integer praID = (Integer)form.Parameters.get("praID");
		// The client id is taken from the hidden column 2 (idObj) of the combo, not from the shown
		// code.
		Integer cliID = getSafeInteger(form.cmbCliente.getColumnValue(2));
		Date dataVendita = form.sdaDataVendita.getDate();

		// Parameter order is fixed: practice to copy, client, sale date.
		Object[] parameters = new Object[3];
		parameters[0] = praID;
		parameters[1] = cliID;
		parameters[2] = dataVendita;

		Object res = protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "duplicapratica", parameters));

		// The new practice id comes back; anything else is the reason of the failure.
		if (!(res instanceof Integer))
		{
			// With no answer at all, resource 6 is shown instead of the reason.
			JOptionPane.showMessageDialog(fMain.frame, res != null ? res.toString() : getResource(6), fMain.DIALOG_TITLE,
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		eng.Exit();

		Hashtable parametri = new Hashtable();
		parametri.put("filID", form.Parameters.get("filID"));
		// The year of the copy follows the new sale date, not the original practice; a sale date
		// in year N opens the copy with praAnno N.
		parametri.put("praAnno", Integer.valueOf(new SIU_Date(dataVendita).getAnno()));
		parametri.put("opeID", fMain.frame.UtenteID);
		parametri.put("lastMinute", Boolean.FALSE);

		// The shared practice is cleared so that the practice form loads the copy.
		EnginePratica.pratica = null;
		// The new practice id returned by the server is the record the practice form opens.
		fMain.frame.stack.OpenPanelEdit("fPratica", (Integer)res, null, parametri, null);
	}

	class EventManager extends EngineEvent
	{
		/**
		 * The copy is proposed with today as sale date.
		 */
		public void AfterActivate()
		{
			// Today's date is proposed; the user can change it before confirming.
			form.sdaDataVendita.setDate(new Date());
		}

		public void ModeModified(char mode)
		{
			// Cancel stays usable in every mode, so the form can always be left.
			form.btnAnnulla.setEnabled(true);
		}

		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("NUOVO_CLIENTE"))
			{
				ComboEvent evt = new ComboEvent(form.cmbCliente);
				// The combo event gets the new client when the clients form closes.
				fMain.frame.stack.OpenPanelAddExit("fClienti", evt);
			}
			if (sCmd.equals("CONFERMA"))
			{
				duplica();
			}
			if (sCmd.equals("ANNULLA"))
			{
				eng.Exit();
			}
		}
	}
}
