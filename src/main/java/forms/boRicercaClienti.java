/*
 * Drives a client search screen: it lays out the result grid, binds the search fields, division
 * combos and buttons to the engine, and turns the filled fields into a filter string that reloads
 * the grid. The constructor creates eng and proto, which every later step uses. EventManager
 * receives the engine callbacks: a grid selection stores the row's id in cliId, and getDetails,
 * reached from the DETTAGLIO command or a double-click, opens the client panel for that id. Other
 * commands search, open an empty client panel, delete the selected client or open a report page in
 * the browser.
 */
package forms;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.SIU_String;

import communication.Protocol;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;

public class boRicercaClienti extends boTemplate {
	fRicercaClienti form;
	/**
	 * Holds the id read from column 0 of the last selected row; it stays null until such a row has
	 * a non-null id, and getDetails does nothing while it is null.
	 */
	Integer cliId = null;

	public boRicercaClienti(fRicercaClienti parent) {
		super(parent);

		form = (fRicercaClienti) parent;
		form.setModuleName("ADV");

		// These are assigned before the Engine below is built, because its constructor receives
		// the values of RecIDControls and RecIDGrid at this point.
		ResID = 126;
		RecIDGrid = 298;
		RecIDControls = 298;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Uses the session id of the engine created just above, so the two lines cannot swap.
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {

		// Message texts for the grid's info label, keyed by the names the grid is given through
		// setLabelInfoMsgs.
		Hashtable<String, String> msgs = new Hashtable<>();
		msgs.put("SEARCH", getResource("SEARCH"));
		msgs.put("MORE_RESULTS", getResource("MORE_RESULTS"));
		msgs.put("ONE_RESULT", getResource("ONE_RESULT"));
		msgs.put("NO_RESULTS", getResource("NO_RESULTS"));

		// Eleven columns, indices 0 to 10, matching the SetColumn calls and the eleven alignments
		// below; columns 0 and 10 get width 0, and column 0 is the one later parsed as the client
		// id.
		form.grdRicercaCliente.SetModel(11);
		form.grdRicercaCliente.SetColumn(0, "idObj", 0, "idObj", "idObj");
		form.grdRicercaCliente.SetColumn(1, getResource(0), 200, "cliRagioneSociale",
				"cliRagioneSociale");
		form.grdRicercaCliente.SetColumn(2, getResource(4), 130, "cliTelefono",
				"cliTelefono");
		form.grdRicercaCliente.SetColumn(3, getResource(86), 130, "cliPartitaIVA",
				"cliPartitaIVA");
		form.grdRicercaCliente.SetColumn(4, getResource(85), 120, "cliCodiceFiscale",
				"cliCodiceFiscale");
		form.grdRicercaCliente.SetColumn(5, getResource(81), 200, "cliIndirizzo",
				"cliIndirizzo");
		form.grdRicercaCliente.SetColumn(6, getResource(89), 150, "cliEMail", "cliEMail");
		form.grdRicercaCliente.SetColumn(7, getResource(82), 60, "cliCAP", "cliCAP");
		form.grdRicercaCliente.SetColumn(8, getResource(83), 100, "cliCitta", "cliCitta");
		form.grdRicercaCliente.SetColumn(9, getResource(84), 60, "cliProvincia",
				"cliProvincia");
		form.grdRicercaCliente.SetColumn(10, "cliid", 0, "cliid", "cliid");

		// One alignment per column, in column order.
		Table.cellAlignment alignments[] = { Table.cellAlignment.LEFT, Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT };
		form.grdRicercaCliente.setColAlignments(alignments);
		form.grdRicercaCliente.setSearchButton(form.btnCerca);
		form.grdRicercaCliente.setLabelInfoMsgs(msgs);
		form.grdRicercaCliente.setLabelInfo(form.lblInfoStato);
		form.grdRicercaCliente.addMouseListener(new GridMouseAdapter());
		// Binds each search control to its field name, with the nine division combos bound as div1
		// to div9.
		eng.addField(form.stxCliente, "cliRagioneSociale", "GpsText");
		eng.addField(form.cmbDivisioni1, "div1", "ComboData");
		eng.addField(form.cmbDivisioni2, "div2", "ComboData");
		eng.addField(form.cmbDivisioni3, "div3", "ComboData");
		eng.addField(form.cmbDivisioni4, "div4", "ComboData");
		eng.addField(form.cmbDivisioni5, "div5", "ComboData");
		eng.addField(form.cmbDivisioni6, "div6", "ComboData");
		eng.addField(form.cmbDivisioni7, "div7", "ComboData");
		eng.addField(form.cmbDivisioni8, "div8", "ComboData");
		eng.addField(form.cmbDivisioni9, "div9", "ComboData");
		eng.addField(form.stxCodiceFiscale, "cliCodiceFiscale", "GpsText");
		eng.addField(form.stxPartitaIva, "cliPartitaIVA", "GpsText");
		eng.addField(form.stxCap, "cliCAP", "GpsText");
		eng.addField(form.stxCitta, "cliCitta", "GpsText");
		eng.addField(form.stxProvincia, "cliProvincia", "GpsText");
		eng.addField(form.stxEMail, "cliEMail", "GpsText");

		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnNuovo, "NUOVO", "JButton");
		eng.addCommand(form.btnCerca, "CERCA", "JButton");
		eng.addCommand(form.btnDettaglio, "DETTAGLIO", "JButton");
		eng.addCommand(form.btnReport, "REPORT", "JButton");
		eng.addCommand(form.btnElimina, "ELIMINA", "JButton");
		eng.setGrid(form.grdRicercaCliente, "cliid");
		form.titleBar.setHelplink("https://help.example/manuale-duso/clienti/ricerca-clienti/");
		// From here on engine events reach EventManager; the engine is then opened and put in
		// edit.
		eng.AttachEvent(new EventManager());
		eng.Open(false);
		eng.Edit();

		// All nine division combos get the same setup: two columns showing divCodice and
		// divDescrizione, the same SetRecordID arguments and a 250-wide popup.
		form.cmbDivisioni1.SetModel(2, 0);
		form.cmbDivisioni1.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni1.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni1.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni1.setPopupWidth(250);
		form.cmbDivisioni1.Activate();

		form.cmbDivisioni2.SetModel(2, 0);
		form.cmbDivisioni2.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni2.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni2.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni2.setPopupWidth(250);
		form.cmbDivisioni2.Activate();

		form.cmbDivisioni3.SetModel(2, 0);
		form.cmbDivisioni3.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni3.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni3.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni3.setPopupWidth(250);
		form.cmbDivisioni3.Activate();

		form.cmbDivisioni4.SetModel(2, 0);
		form.cmbDivisioni4.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni4.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni4.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni4.setPopupWidth(250);
		form.cmbDivisioni4.Activate();

		form.cmbDivisioni5.SetModel(2, 0);
		form.cmbDivisioni5.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni5.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni5.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni5.setPopupWidth(250);
		form.cmbDivisioni5.Activate();

		form.cmbDivisioni6.SetModel(2, 0);
		form.cmbDivisioni6.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni6.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni6.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni6.setPopupWidth(250);
		form.cmbDivisioni6.Activate();

		form.cmbDivisioni7.SetModel(2, 0);
		form.cmbDivisioni7.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni7.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni7.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni7.setPopupWidth(250);
		form.cmbDivisioni7.Activate();

		form.cmbDivisioni8.SetModel(2, 0);
		form.cmbDivisioni8.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni8.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni8.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni8.setPopupWidth(250);
		form.cmbDivisioni8.Activate();

		form.cmbDivisioni9.SetModel(2, 0);
		form.cmbDivisioni9.SetColumn(0, 15, "divCodice");
		form.cmbDivisioni9.SetColumn(1, 40, "divDescrizione");
		form.cmbDivisioni9.SetRecordID(9, "divCodice", 100);
		form.cmbDivisioni9.setPopupWidth(250);
		form.cmbDivisioni9.Activate();

		form.btnUscita.setEnabled(true);
		form.btnCerca.setEnabled(true);
	}

	/**
	 * The filter is rebuilt from the current fields on every search, then the grid reloads its
	 * data and fills itself.
	 */
	public void loadGridData() {

		String filter = getFilter();
		form.grdRicercaCliente.Filter = filter;
		form.grdRicercaCliente.ReLoadData();
		form.grdRicercaCliente.Fill();
		form.grdRicercaCliente.setEnabled(true);
	}

	/**
	 * Builds the filter by ANDing one condition per non-empty field. The client name is matched
	 * with like, the other text fields exactly, and the division combos as one ORed group.
	 * Example: name "Ros*" and CAP "00100" give " cliRagioneSociale like'Ros%' AND  clicap =
	 * '00100'". With every field empty the result is "".
	 */
	public String getFilter() {

		String filter = "";
		String cliragionesociale = form.stxCliente.getText();
		String codiceFiscale = form.stxCodiceFiscale.getText();
		String partitaIva = form.stxPartitaIva.getText();
		String citta = form.stxCitta.getText();
		String cap = form.stxCap.getText();
		String provincia = form.stxProvincia.getText();
		String email = form.stxEMail.getText();
		Integer divClienti1 = (Integer) form.cmbDivisioni1.getValue();
		Integer divClienti2 = (Integer) form.cmbDivisioni2.getValue();
		Integer divClienti3 = (Integer) form.cmbDivisioni3.getValue();
		Integer divClienti4 = (Integer) form.cmbDivisioni4.getValue();
		Integer divClienti5 = (Integer) form.cmbDivisioni5.getValue();
		Integer divClienti6 = (Integer) form.cmbDivisioni6.getValue();
		Integer divClienti7 = (Integer) form.cmbDivisioni7.getValue();
		Integer divClienti8 = (Integer) form.cmbDivisioni8.getValue();
		Integer divClienti9 = (Integer) form.cmbDivisioni9.getValue();

		// The name is escaped first, and the wildcard checks then look at the escaped text.
		if (!(cliragionesociale.equals(null)) && !(cliragionesociale.equals(""))) {
			cliragionesociale = SIU_String.escapeMysql(cliragionesociale);
			Integer stringLength = cliragionesociale.length();
			Integer lastChar = stringLength - 1;

			// a trailing wildcard matches the prefix, a leading one the suffix, none a substring
			if (stringLength > 0) {
				// The trailing test runs first, so only one end is stripped. Example: "Ros*" has
				// lastChar 3, substring(0, 3) is "Ros", giving like'Ros%'. "*Ros" gives
				// like'%Ros', and plain "Ros" gives like'%Ros%'.
				if (cliragionesociale.substring(lastChar).equals("*") || cliragionesociale.substring(lastChar).equals("%")) {
					cliragionesociale = cliragionesociale.substring(0, (lastChar));
					filter = this.AddToFilter(filter, " cliRagioneSociale like'" + cliragionesociale + "%'");
				} else if (cliragionesociale.startsWith("*") || cliragionesociale.startsWith("%")) {
					cliragionesociale = cliragionesociale.substring(1, stringLength);
					filter = this.AddToFilter(filter, " cliRagioneSociale like'%" + cliragionesociale + "'");
				} else {
					filter = this.AddToFilter(filter, " cliRagioneSociale like'%" + cliragionesociale + "%'");
				}
			}
			
		}

		// Each exact-match field is escaped before it is quoted into its condition.
		if (codiceFiscale != null && !codiceFiscale.equals("") ) {
			filter = this.AddToFilter(filter, " clicodicefiscale = '" + SIU_String.escapeMysql(codiceFiscale) + " '");
		}

		if (partitaIva != null && !partitaIva.equals("") ) {
			filter = this.AddToFilter(filter, " clipartitaiva = '" + SIU_String.escapeMysql(partitaIva) + "'");
		}

		if (citta != null && !citta.equals("") ) {
			filter = this.AddToFilter(filter, " clicitta = '" + SIU_String.escapeMysql(citta) + "'");
		}

		if (cap != null && !cap.equals("") ) {
			filter = this.AddToFilter(filter, " clicap = '" + SIU_String.escapeMysql(cap) + "'");
		}

		if (provincia != null  && !provincia.equals("")) {
			filter = this.AddToFilter(filter, " cliprovincia = '" + SIU_String.escapeMysql(provincia) + "'");
		}

		if (email != null && !email.equals("") ) {
			filter = this.AddToFilter(filter, " cliemail = '" + SIU_String.escapeMysql(email) + "'");
		}

		// Each division combo that has a value adds its own divID condition. A client may belong to
		// several divisions, so these conditions are ORed and the group is ANDed into the filter.
		String divisioni = "";
		if (divClienti1 != null) {
			divisioni += " OR divID = " + divClienti1;
		}

		if (divClienti2 != null) {
			divisioni += " OR divID = " + divClienti2;
		}
		if (divClienti3 != null) {
			divisioni += " OR divID = " + divClienti3;
		}
		if (divClienti4 != null) {
			divisioni += " OR divID = " + divClienti4;
		}
		if (divClienti5 != null) {
			divisioni += " OR divID = " + divClienti5;
		}
		if (divClienti6 != null) {
			divisioni += " OR divID = " + divClienti6;
		}
		if (divClienti7 != null) {
			divisioni += " OR divID = " + divClienti7;
		}
		if (divClienti8 != null) {
			divisioni += " OR divID = " + divClienti8;
		}
		if (divClienti9 != null) {
			divisioni += " OR divID = " + divClienti9;
		}
		// substring(4) drops the leading " OR ". Example: div1 = 3 and div4 = 7 build " OR divID =
		// 3 OR divID = 7", which becomes " (divID = 3 OR divID = 7)".
		if (divisioni.length() > 0) {
			filter = this.AddToFilter(filter, " (" + divisioni.substring(4) + ")");
		}

		return filter;
	}

	/**
	 * Joins with " AND " only when both parts are non-empty. Otherwise the result is newCondition
	 * alone, so the first condition starts the filter.
	 */
	public String AddToFilter(String filter, String newCondition) {

		if (filter.length() > 0 && newCondition.length() > 0) {
			filter += " AND " + newCondition;
		} else
			filter = newCondition;

		return filter;
	}

	/**
	 * Opens the client panel with the stored id and an empty CLIENTE value; the NUOVO command
	 * passes "NUOVO" instead. Row selection is then allowed again and the grid repainted.
	 */
	public void getDetails() {
		if (cliId == null) return;
		Hashtable parameters = new Hashtable();
		parameters.put("cliid", cliId);
		parameters.put("CLIENTE", "");
		fMain.frame.stack.OpenPanelAdd("fClienti", null, parameters);
		form.grdRicercaCliente.setRowSelectionAllowed(true);
		form.grdRicercaCliente.repaint();
	}

	class EventManager extends EngineEvent {
		/**
		 * Runs the same setup as a reactivation, so the first and later activations behave alike.
		 */
		public void AfterActivate() {
			AfterReactivate();
		}

		public void AfterReactivate() {
			form.btnUscita.setEnabled(true);
			form.autosize();
			form.requestFocus();
		}

		public void GridSelection(int firstRowIndex, int lastRowIndex) {
			// While the engine status is 1 or 2, selection changes are ignored and cliId keeps its
			// value.
			if (eng.getStatus() == 2 || eng.getStatus() == 1) {
			} else {
				int selectedRow = form.grdRicercaCliente.getSelectedRow();
				if (selectedRow == -1) {
					return;
				}
				// Column 0 is expected to hold the id as a String. A null cell leaves cliId at the
				// id of an earlier row.
				if (form.grdRicercaCliente.GetValueAt(selectedRow, 0) != null) {
					cliId = Integer.valueOf((String) form.grdRicercaCliente.GetValueAt(selectedRow, 0));
				}
			}
		}

		public void Command(String sCmd, Hashtable hParameters) {

			if (sCmd.equals("CERCA")) {
				loadGridData();
			} else if (sCmd.equals("DETTAGLIO")) {
				// The check uses the grid's current selection, but getDetails opens the id stored
				// by the last GridSelection.
				int[] selectedRows = eng.grid.getSelectedRows();
				if (selectedRows.length > 0) {
					getDetails();
				} else
					eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
			} else if (sCmd.equals("NUOVO")) {
				Hashtable parameters = new Hashtable();
				parameters.put("CLIENTE", "NUOVO");
				fMain.frame.stack.OpenPanelAdd("fClienti", parameters);
			} else if (sCmd.equals("ELIMINA")) {
				// After the delete attempt the local data is refreshed, whether or not anything
				// was deleted.
				eliminaClienti();
				fMain.frame.lsdb.refreshLocal();
			} else if (sCmd.equals("REPORT")) {
				// Builds an https address on Configuration.serverdomain; an IOException from the
				// browser launch is only printed.
				String url = "https://" + Configuration.serverdomain + "/reports/?op=errclienti";
				try {
					BrowserLaunch.openURL(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		public void ModeModified(char mode) {
			// Runs on every mode change, whatever the new mode is.
			form.btnUscita.Disable(false);
		}

		/**
		 * Asks for confirmation, then works through the selected rows. The loop body ends in a
		 * return, so only the first selected row is handled before the grid reloads. No selection
		 * shows an alert instead.
		 */
		private void eliminaClienti() {
			int[] selectedRows = eng.grid.getSelectedRows();
			if (selectedRows.length > 0) {
				int res = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"),
						fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (res == JOptionPane.YES_OPTION) {
					int i = 0;
					Vector clienteDaEliminare = new Vector();
					for (i = 0; i < selectedRows.length; i++) {

						// The record comes from the engine grid's data at the selected index, and
						// the id value is taken from the field named by the grid descriptor's key.
						RecordValue cliRecord = (RecordValue) eng.grid.Data.vData.elementAt(selectedRows[i]);
						Integer cliId = Integer.valueOf((String) form.grdRicercaCliente.GetValueAt(selectedRows[i], 0));
						if (cliId != null && cliId != 0) {
							FieldValue idField = (FieldValue) cliRecord.hFields
									.get(eng.getGridRecordDescriptor().getNFieldIDKey());
							// The delete record carries only the key field, under the key of the
							// RecIDGrid descriptor, marked with operation "D".
							RecordValue deleteRecord = new RecordValue(RecIDGrid);
							deleteRecord.addField(idField.oFieldValue, fMain.frame.getRecordDescriptor(RecIDGrid)
									.getNFieldIDKey());
							deleteRecord.sTipoOperazione = "D";
							clienteDaEliminare.add(deleteRecord);
							// If the delete is not confirmed here, the loop ends before anything
							// is sent and the grid is not reloaded.
							if (!eng.getEvent().ConfirmDelete())
								break;
							// At this point the vector holds one record, so deleteRecords runs
							// once. A returnCode other than 1 shows the server's message.
							for (int j = 0; j < clienteDaEliminare.size(); j++) {
								CommandResult result = proto.deleteRecords(clienteDaEliminare);
								if (result.returnCode != 1) {
									eng.getEvent().ErrorDialog(result.message);
								}
							}
						} else {
							// Rows whose id is 0 are not deleted and produce an alert.
							eng.getEvent().AlertDialog(getResource("ELIMINA_PAGAMENTO_FORNITORE"));
						}
						form.grdRicercaCliente.ReLoadData();
						form.grdRicercaCliente.Fill();
						return;
					}
				}
			} else
				eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
		}
	}

	/**
	 * Only the double-click handler acts; the other mouse methods are empty.
	 */
	class GridMouseAdapter implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent e) {
			// A double-click opens the client stored in cliId by the selection event, then clears
			// the grid selection.
			if (e.getClickCount() == 2) {
				getDetails();
				form.grdRicercaCliente.clearSelection();
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void mousePressed(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		public void mouseMoved(MouseEvent e) {

		}

	}
}
