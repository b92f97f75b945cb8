/*
 * Sets up the bank-details form: a grid of bank records, edit controls bound to engine fields,
 * commands and validators, all registered on one Engine before eng.Open(). The grid is narrowed to
 * one owner, chosen from the form parameters banFilID, banCliID or banForID, and that owner id is
 * copied into the hidden owner fields of each new record. EventManager keeps the IBAN, its country
 * and the ABI, CAB, CIN and account fields in step through sboIBAN, and prints the list on
 * request.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import javax.swing.JTable;

public class boBanche extends boTemplate {

	fBanche form;
	/**
	 * The owner ids are read once in FormDefinition. EventManager.AfterNew reuses them, so a new
	 * record gets the owner the grid is filtered on.
	 */
	Integer banFilID;
	Integer banCliID;
	Integer banForID;
	String BBAN;
	String IBAN;
	sboIBAN siban;
	/**
	 * Set while ValueChanged is rewriting fields. The nested ValueChanged calls that those writes
	 * cause see it and return at once.
	 */
	boolean recalcIban = false;

	public boBanche(fBanche f) {
		super(f);
		form = f;
		form.setModuleName("ADV");
		ResID = 547;
		RecIDGrid = 244;
		RecIDControls = 244;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Protocol needs eng.sessionID, so the engine must be built first.
		proto = new Protocol(eng.sessionID);

		// ValueChanged hands sboIBAN the nation, ABI/CAB/account and BBAN changes made on this
		// same form.
		siban = new sboIBAN(form);

	}

	void FormDefinition() {

		form.grdBanche.SetModel(5);
		form.grdBanche.SetAutoLoad();
		form.grdBanche.SetNoHorizontalScrollBar();
		form.grdBanche.SetColumn(0, "Nome", 40, "banNome", "banNome");
		form.grdBanche.SetColumn(1, "Beneficiario", 40, "banBeneficiario", "banBeneficiario");
		form.grdBanche.SetColumn(2, "Indirizzo", 40, "banIndirizzo", "banIndirizzo");
		form.grdBanche.SetColumn(3, "Citta", 40, "banCitta", "banCitta");
		form.grdBanche.SetColumn(4, "Telefono", 40, "banTelefono", "banTelefono");
		form.grdBanche.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		banFilID = this.getSafeInteger(form.Parameters.get("banFilID"));
		banCliID = this.getSafeInteger(form.Parameters.get("banCliID"));
		banForID = this.getSafeInteger(form.Parameters.get("banForID"));

		// Only the first positive id is used, in the order filial, client, supplier. For example,
		// banFilID=3 with banCliID=7 gives the filter "filId=3". When none is positive, the grid
		// stays unfiltered.
		if (banFilID > 0) {
			form.grdBanche.Filter = "filId=" + banFilID;
		} else if (banCliID > 0) {
			form.grdBanche.Filter = "cliId=" + banCliID;
		} else if (banForID > 0) {
			form.grdBanche.Filter = "forId=" + banForID;
		}
		;

		// /////////////////////////////////////////////////////////////////////////////
		// Controlli

		eng.addField(form.snuCliId, "cliId", "GpsNumber");
		eng.setAlwaysHide("cliId");

		eng.addField(form.snuFilId, "filId", "GpsNumber");
		eng.setAlwaysHide("filId");

		eng.addField(form.snuForId, "forId", "GpsNumber");
		eng.setAlwaysHide("forId");

		eng.addField(form.stxNome, "banNome", "GpsText");
		eng.addField(form.stxBeneficiario, "banBeneficiario", "GpsText");
		eng.addField(form.stxIndirizzo, "banIndirizzo", "GpsText");
		eng.addField(form.stxCitta, "banCitta", "GpsText");
		eng.addField(form.stxCap, "banCap", "GpsText");
		eng.addField(form.stxProvincia, "banProv", "GpsText");

		eng.addField(form.cmbNazioni, "nazId", "ComboData");

		eng.addField(form.stxAbi, "banAbi", "GpsText");
		eng.addField(form.stxCab, "banCab", "GpsText");
		eng.addField(form.stxCin, "banCin", "GpsText");
		eng.setAlwaysDisabled("banCin");
		eng.addField(form.stxCc, "banCc", "GpsText");

		eng.addField(form.stxBBAN, "bban", "GpsText");
		eng.addField(form.stxIBAN, "iban", "GpsText");

		eng.addField(form.stxRiferimento, "banRiferimento", "GpsText");
		eng.addField(form.stxTelefono, "banTelefono", "GpsText");

		eng.addField(form.stxSwift, "swift", "GpsText");

		// COMANDI
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "STAMPA_ELENCO", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		// VALIDATORI
		eng.setFieldValidator("filId", "NI|0|O");
		eng.setFieldValidator("cliId", "NI|0|O");
		eng.setFieldValidator("forId", "NI|0|O");

		// Uses the same precedence as the grid filter. Only the id the grid is filtered on has its
		// validator switched from O to R; the other two keep the defaults set just above.
		if (banFilID > 0) {
			eng.setFieldValidator("filId", "NI|0|R");
		} else if (banCliID > 0) {
			eng.setFieldValidator("cliId", "NI|0|R");
		} else if (banForID > 0) {
			eng.setFieldValidator("forId", "NI|0|R");
		}
		;

		eng.setFieldValidator("banNome", "S|50|X|R");
		eng.setFieldValidator("banBeneficiario", "S|50|X|O");
		eng.setFieldValidator("banIndirizzo", "S|50|X|O");
		eng.setFieldValidator("banCitta", "S|50|X|O");
		eng.setFieldValidator("banCap", "S|5|X|O");
		eng.setFieldValidator("banProv", "S|3|X|O");
		eng.setFieldValidator("iban", "S|50|X|O");
		eng.setFieldValidator("banAbi", "S|5|#####|O||");
		eng.setFieldValidator("banCab", "S|5|#####|O||");
		eng.setFieldValidator("banCin", "S|1|U|O");
		eng.setFieldValidator("banCc", "S|12|X|O");
		eng.setFieldValidator("banRiferimento", "S|50|X|O");
		eng.setFieldValidator("banTelefono", "S|60|X|O");

		// setta la grid
		eng.setGrid(form.grdBanche, "banNome");

		form.cmbNazioni.SetModel(2, 1);
		form.cmbNazioni.SetColumn(0, 15, "nazCodice");
		form.cmbNazioni.SetColumn(1, 40, "nazDescrizione");
		form.cmbNazioni.SetRecordID(0, "nazDescrizione", 100);
		form.cmbNazioni.Activate();

		eng.Open();
		GpsDisplay.AdjustSize(form);

		// ROUTINE CHECK PAGINA
		EventManager evt = new EventManager();
		eng.AttachEvent(evt);

	}

	class EventManager extends EngineEvent {
		public void AfterNew() {
			form.snuCliId.setValue(banCliID);
			form.snuFilId.setValue(banFilID);
			form.snuForId.setValue(banForID);
		}

		public void ModeModified(char mode) {
			eng.grid.setEnabled(true);

			form.btnStampa.setEnabled(true);

		}

		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("STAMPA_ELENCO")) {

				// Prints only when the grid has rows. The report always receives banForID as par1,
				// whichever owner the grid is filtered on.
				if (form.grdBanche.GetRowCount() > 0) {

					Integer forid_ = (Integer) form.Parameters.get("banForID");
					String commandline_ = "&sReport=Banche";

					commandline_ += "&par1=" + forid_;
					PrintDocument(commandline_);
				}

			}
		}

		public void ValueChanged(String sField) {
			// evito di agire quando in caricamento o salvataggio
			if (eng.getStatus() != 2 && eng.getStatus() != 1) {

				// evito l'effetto domino
				if (recalcIban)
					return;

				recalcIban = true;

				// A nation change or a BBAN edit goes to its own siban handler, while an ABI, CAB
				// or account edit makes siban rebuild the codes.
				if (sField.equals("nazId")) {
					siban.OnNationChange();
				} else if (sField.equals("banAbi") || sField.equals("banCab") || sField.equals("banCc")) {
					siban.Refresh();
				} else if (sField.equals("bban")) {
					siban.OnBBANChange();
				} else if (sField.equals("iban") && form.stxIBAN.getValue() != null) {
					// Splits the typed IBAN by the Italian layout: chars 0-2 are the country, 4
					// the CIN, 5-10 the ABI, 10-15 the CAB and 15-27 the account. Each part is
					// copied only once the text is long enough. For a 12-char IBAN the country,
					// CIN and ABI are set, while CAB and account keep their values.
					String iban = form.stxIBAN.getText();

					if (iban.length() >= 2) {
						String nazCodice = iban.substring(0, 2);
						form.cmbNazioni.setValueByColumn(0, nazCodice);
					}
					if (iban.length() >= 5) {
						String cin = iban.substring(4, 5);
						form.stxCin.setValue(cin);
					}
					if (iban.length() >= 10) {
						String abi = iban.substring(5, 10);
						form.stxAbi.setValue(abi);
					}
					if (iban.length() >= 15) {
						String cab = iban.substring(10, 15);
						form.stxCab.setValue(cab);
					}
					if (iban.length() >= 27) {
						String cc = iban.substring(15, 27);
						form.stxCc.setValue(cc);
						// Only a full 27-char IBAN triggers a refresh from the parsed parts.
						siban.Refresh();
					}
				}
				recalcIban = false;
			}
		}
	}
}
