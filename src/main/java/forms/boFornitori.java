/*
 * Maintains supplier master data on a Swing form. An Engine binds the form's widgets to record 2,
 * lookup combos are set up for accounts, nation, payment, withholding and pension-fund data, and a
 * second Engine plus a grid handle the supplier's contacts. EventManagerFornitori receives the
 * engines' lifecycle callbacks (load, new, edit, save, delete, commands) and checks the form
 * before each save. ComboEventFornitori loads whatever supplier is picked in the search combo. The
 * shared fields forID and pcoID carry the loaded supplier id and its account id from AfterLoad
 * into AfterEdit, CheckBeforeSave and riparaPianoConto, and the constructor's record ids must be
 * set before InitializeComponentsTerminated builds the engines.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.VerifyFatture;

import combo.ComboData;
import combo.ComboEvent;
import combo.ComboItem;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsNumber;
import controls.GpsPanel;

import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.plaf.ColorUIResource;

import table.Table;
import table.TableData;

/**
 * Extends boTemplate. The fields eng and proto are assigned in FormDefinition, and every handler
 * below works through them.
 */
public class boFornitori extends boTemplate 
{
	/**
	 * Record id used three ways: as both record ids of the contact engine, and as the record
	 * listed by loadContatti.
	 */
	int RecIDContatti = 246;

	/**
	 * Builds the contact engine and grid. The engine gets the five editable contact fields and
	 * their validators; the grid gets six columns, with column 0 holding the hidden contact id. It
	 * is called from InitializeComponentsTerminated after FormDefinition and LoadResources.
	 */
	private void FormDefinitionContatti() {
		engContatti = new Engine(form, RecIDContatti, RecIDContatti);
		engContatti.addField(form.stxDescrizione, "conDescrizione", "GpsText");
		engContatti.addField(form.stxContatto, "conContatto", "GpsText");
		engContatti.addField(form.stxTelefono, "conTelefono", "GpsText");
		engContatti.addField(form.stxFax, "conFax", "GpsText");
		engContatti.addField(form.stxEmail, "conEMail", "GpsText");
		engContatti.setFieldValidator("conDescrizione", "S|50|X|R");
		engContatti.setFieldValidator("conContatto", "S|50|X|O");
		engContatti.setFieldValidator("conTelefono", "S|25|X|O");
		engContatti.setFieldValidator("conFax", "S|25|X|O");
		engContatti.setFieldValidator("conEMail", "S|50|M|O");

		// The listener sets rvStatus_contatti, which CONTATTO_A later puts into the record it
		// sends.
		gridMouseListener = new GridMouseListener();
		form.grdContatti.addMouseListener(gridMouseListener);
		// Six model columns, matching the SetColumn calls for indexes 0 to 5 below.
		form.grdContatti.SetModel(6);
		form.grdContatti.SetAutoLoad();
		form.grdContatti.SetNoHorizontalScrollBar();
		// Width 0 keeps the id out of sight, but it stays readable. A double-click copies it into
		// stxIdContatto, and CONTATTO_D sends it as field 0.
		form.grdContatti.SetColumn(0, "conid", 0, "idObj", "idObj");
		form.grdContatti.SetColumn(1, getResource(62), 200, "conDescrizione", "conDescrizione");
		form.grdContatti.SetColumn(2, getResource(82), 200, "conContatto", "conContatto");
		form.grdContatti.SetColumn(3, getResource(81), 80, "conTelefono", "conTelefono");
		form.grdContatti.SetColumn(4, getResource(83), 80, "conFax", "conFax");
		form.grdContatti.SetColumn(5, getResource(63), -1, "conEMail", "conEMail");
		Table.cellAlignment[] alignments = { Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT, Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT, Table.cellAlignment.LEFT };
		form.grdContatti.setColAlignments(alignments);
		// With the horizontal scrollbar off, Swing makes only the last column (email) absorb width
		// changes when the grid is resized.
		form.grdContatti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// A separate EventManagerFornitori instance, so its own setting flag is independent of the
		// one held by the main engine's handler.
		engContatti.AttachEvent(new EventManagerFornitori());
	}

	/**
	 * Only mouseClicked does any work; the other four methods are empty because the MouseListener
	 * interface requires them.
	 */
	class GridMouseListener implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			// A double-click loads the row into the contact fields for editing (status "E"). A
			// single click sets status "D" only while no contact is being edited or added (Salva
			// off), so it never turns a pending save into a delete.
			if (e.getClickCount() == 2) {
				// The row comes from the grid selection, and the column indexes 0 to 5 follow the
				// order set in FormDefinitionContatti.
				int r = form.grdContatti.getSelectedRow();
				// "E" makes the record built by CONTATTO_A update the existing contact rather than
				// add a new one.
				rvStatus_contatti = "E";
				form.stxIdContatto.setEnabled(true);
				// Copying the id is what lets CONTATTO_A add field 0, because that field is only
				// sent when stxIdContatto is non-null.
				form.stxIdContatto.setValue(form.grdContatti.GetValueAt(r, 0));
				form.stxDescrizione.setEnabled(true);
				form.stxDescrizione.setValue(form.grdContatti.GetValueAt(r, 1));
				form.stxContatto.setEnabled(true);
				form.stxContatto.setValue(form.grdContatti.GetValueAt(r, 2));
				form.stxTelefono.setEnabled(true);
				form.stxTelefono.setValue(form.grdContatti.GetValueAt(r, 3));
				form.stxFax.setEnabled(true);
				form.stxFax.setValue(form.grdContatti.GetValueAt(r, 4));
				form.stxEmail.setEnabled(true);
				form.stxEmail.setValue(form.grdContatti.GetValueAt(r, 5));

				// Enabling Salva also stops later single clicks from switching the status to "D"
				// while the edit is pending; Nuovo stays off until save or cancel.
				form.btnAnnullaContatto.setEnabled(true);
				form.btnSalvaContatto.setEnabled(true);
				form.btnNuovoContatto.setEnabled(false);
			} else if (e.getClickCount() == 1 && !form.btnSalvaContatto.isEnabled()) {
				// This only records the status. The delete itself happens in CONTATTO_D, which
				// builds its own "D" record.
				rvStatus_contatti = "D";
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
	}

	/**
	 * Callback handler attached to both the supplier engine and the contact engine. It holds the
	 * validation, the defaults and the command dispatch for the form.
	 */
	class EventManagerFornitori extends EngineEvent {
		@Override
		public boolean ConfirmDelete() {
			// Returns true only on YES; NO or closing the dialog counts as a refusal.
			int r = JOptionPane.showConfirmDialog(fMain.frame,
					getResource("CONFERMA_CANCELLAZIONE"),
					fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

		/**
		 * Used by EXIT_SAVE when Update fails. YES means leave without saving.
		 */
		public boolean ConfirmExit() {
			int r = JOptionPane.showConfirmDialog(fMain.frame,
					getResource("USCITA_SU_ERRORE"), fMain.DIALOG_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

		/**
		 * Switches between the main page and the accounting page. true shows pnlPrincipale with
		 * its six buttons and hides pnlDatiContabilita; false does the reverse. DATI_CONTABILITA
		 * and EXIT_DC call it.
		 */
		public void setFirstPageEnabled(boolean b) {
			form.pnlPrincipale.setVisible(b);
			form.btnElimina.setVisible(b);
			form.btnNuovo.setVisible(b);
			form.btnAnnulla.setVisible(b);
			form.btnUscita.setVisible(b);
			form.btnSalva.setVisible(b);
			form.btnDatiContabilita.setVisible(b);
			form.pnlDatiContabilita.setVisible(!b);
		}

		@Override
		public void AfterLoad(Object result) {
			// A null result leaves forID and pcoID as they were.
			if (result == null)
				return;
			// Element 2 of the result data holds the loaded RecordValues. The loop looks for the
			// first one whose record id equals RecIDControls (2) and skips the rest.
			List rvs = (List) ((CommandResult) result).data.get(2);

			RecordValue rv;
			Iterator it = rvs.iterator();
			while (it.hasNext()) {
				rv = (RecordValue) it.next();
				if (rv.getNRecordID().intValue() != RecIDControls)
					continue;
				// The supplier key from idObj is kept in forID for riparaPianoConto and for the
				// bank filter.
				forID = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getFieldID("idObj")).oFieldValue;
				if (forID != null) {
					// pcoID is read only when a supplier id exists. AfterEdit and
					// AfterFillComponents later push it into cmbCodiceContabile.
					pcoID = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getFieldID("pcoID")).oFieldValue;
					// Limits the bank combo to this supplier; for example, forID 42 gives the
					// filter "forId=42".
					form.cmbBanche.setFilter("forId=" + forID);
					form.cmbFornitori.setValue(forID);

				}
				// Stop after the first record that matches RecIDControls, whether or not its id
				// was null.
				break;
			}
		}

		/**
		 * Runs its checks in order and returns false at the first failure, which stops the save.
		 * The blank tax-code check can return true early: when the user accepts, the nation, CAP,
		 * province, counter-account, withholding and unique-code checks are not run.
		 */
		@Override
		public boolean CheckBeforeSave() {
			
			// controllo univocità codice fornitore
			if (eng.getMode() == 'N') {
				// Only new records ('N' mode) are checked. A non-null reply from
				// controlloUnivocitaCodice is shown after the "code not usable" message, and the
				// save is refused.
				String chk_univocita_codice = controlloUnivocitaCodice(form.scoCodice.getText(), "fornitori");
				if (chk_univocita_codice != null) {
					eng.getEvent().AlertDialog(getResource("CODICE_NON_UTILIZZABILE") + ":\n" + chk_univocita_codice);
					return false;
				}
			}
			// controllo se piano dei conti selezionato
			if (form.cmbCodiceContabile.getValue() == null) {
				// chiede conferma se il mastroconto è quello di default
				Integer value = (Integer) form.cmbMastroConto.getValue();
				// Only runs when no account is chosen. checkMastrocontoDefault returns false when
				// the user rejects the default mastroconto.
				if(!checkMastrocontoDefault(value)) {
					return false;
				}
			}
			// parte relativa riparazione pianoconti
			if (riparazionePianoConti) {
				// A repair is pending because the user declined the default in AfterEdit. The
				// selected mastroconto and its column 3 type are used, or the first combo item
				// when nothing is selected.
				Integer value = (Integer) form.cmbMastroConto.getValue();
				String tipo = form.cmbMastroConto.getColumnValue(3);
				if (value == null) {
					value = Integer.valueOf(((ComboItem) form.cmbMastroConto.getItemAt(0)).getData()[0]);
					tipo = ((ComboItem) form.cmbMastroConto.getItemAt(0)).getData()[3];
				}
				if (!riparaPianoConto(forID, value, tipo))
					return false;
				// The flag is cleared only after a successful repair, so a failed repair blocks
				// every save and is retried next time.
				riparazionePianoConti = false;
			}
			// controllo partita iva a blanck
			if (form.scfCodiceFiscale.getValue() == null && form.spiPartitaIva.getValue() == null) {
				// The dialog has the default Yes/No/Cancel buttons, and in JOptionPane OK_OPTION
				// and YES_OPTION are both 0, so Yes accepts. No, Cancel or closing moves focus to
				// the partita IVA field.
				int r = JOptionPane.showConfirmDialog(
						fMain.frame,
						getResource(16));

				if (r == JOptionPane.OK_OPTION)
					return true;
				else {
					eng.Focus((eng.getField("forPartitaIVA")).getFocusOrder());
					return false;
				}
			}
			// controllo valorizzazione nazione
			if (form.cmbNazione.getValue() == null) {
				JOptionPane.showMessageDialog(form,
						"Campo Nazione non impostato\nImpossibile salvare");
				return false;
			}

			// The CAP must be exactly five characters. "0012" fails; the "00000" set for foreign
			// nations passes.
			if (isEmpty(form.stxCap.getText()) || form.stxCap.getText().length() != 5) {
				JOptionPane.showMessageDialog(form,
						"Campo CAP non impostato o non valido\nImpossibile salvare");
				return false;
			}

			// For foreign nations ValueChanged fills in "EE", so this check effectively binds
			// Italian suppliers, whose province is cleared there.
			if (isEmpty(form.stxProvincia.getText())) {
				JOptionPane.showMessageDialog(form,
						"Campo Provincia non impostato\nImpossibile salvare");
				return false;
			}

			// A general-services supplier needs a cost counter-account.
			if (form.chkServiziGenerali.isSelected()
					&& form.cmbContropartitaCosti.getValue() == null) {
				JOptionPane
						.showMessageDialog(
								form,
								"Fornitore Servizi Generali con campo Contro Partita Costi non impostato\nImpossibile salvare");
				return false;
			}
			// A reverse-charge supplier needs a cost counter-account too.
			if (form.chkReverseCharge.isSelected()
					&& form.cmbContropartitaCosti.getValue() == null) {
				JOptionPane
						.showMessageDialog(
								form,
								"Fornitore Servizi Generali con campo Contro Partita Costi non impostato\nImpossibile salvare");
				return false;
			}
			// The three withholding fields are all-or-nothing. A count of 0 or 3 passes, and 1 or
			// 2 is refused. Example: only cmbRitenutaAcconto set gives countRit 1, so the save is
			// rejected.
			int countRit = 0;
			if (!isEmpty(form.cmbRitenutaAcconto.getValue())) {
				countRit++;
			}
			if (!isEmpty(form.cmbTipoRitenuta.getValue())) {
				countRit++;
			}
			if (!isEmpty(form.stxCausalePagamentoRitenuta.getValue())) {
				countRit++;
			}
			if (countRit > 0 && countRit < 3) {
				JOptionPane.showMessageDialog(form,
						"Campi ritenuta d'acconto incompleti");
				return false;
			}

			/* *** Codice Univoco ufficio *** */
			String codiceUnivoco = form.stxCodiceUnivoco.getText();
			if (codiceUnivoco != null) {
				// The code is normalised and written back, so the trimmed uppercase form is what
				// gets saved. For example, " abc1234 " becomes "ABC1234".
				codiceUnivoco = codiceUnivoco.trim().toUpperCase();
			}
			form.stxCodiceUnivoco.setValue(codiceUnivoco);

			// Each later failing check replaces errore, so only the last failing message is shown.
			// A length error, for example, hides a character error.
			String errore = "";
			if (isEmpty(codiceUnivoco)) {
				errore = "Codice univoco assente";
			}
			if (!VerifyFatture.isCodiceValido(codiceUnivoco)) {
				errore = "Codice univoco con caratteri strani";
			}
			// Length must be 6 or 7. Both defaults set elsewhere, "0000000" and "XXXXXXX", are 7
			// long.
			if (!isEmpty(codiceUnivoco)
					&& (codiceUnivoco.length() != 6 && codiceUnivoco.length() != 7)) {
				errore = "Codice univoco lunghezza errata\ndeve essere di 6 o 7 caratteri";
			}
			if (!isEmpty(errore)) {
				JOptionPane.showMessageDialog(form, errore);
				return false;
			}

			return true;
		}

		/**
		 * Runs when a record enters edit mode. It unlocks the account combos only for
		 * super-admins, offers a repair when the supplier has no account, defaults the nation, and
		 * marks posted suppliers in the title bars.
		 */
		@Override
		public void AfterEdit() {
			// se superadmin posso modificare il mastrocodice
			if (fMain.frame.isSuperAdmin()) {
				form.cmbCodiceContabile.setEnabled(true);
				form.cmbMastroConto.setEnabled(true);
			} else {
				form.cmbCodiceContabile.setEnabled(false);
				form.cmbMastroConto.setEnabled(false);
			}
			// controllo pianoconti assente
			if (pcoID != null) {
				form.cmbCodiceContabile.setValue(pcoID);
			} else {
				// First question: fix the missing account? On OK the combos are reloaded and a
				// second question asks about the default mastroconto. OK repairs at once (the
				// result is not checked). Any other answer enables cmbMastroConto and sets
				// riparazionePianoConti, so CheckBeforeSave repairs with the user's choice.
				int r = JOptionPane
						.showConfirmDialog(fMain.frame, getResource("PIANO_CONTO_CLIENTE_VUOTO"));
				if (r == JOptionPane.OK_OPTION) {
					refreshSearchCombo();
					int r1 = JOptionPane
							.showConfirmDialog(fMain.frame, getResource("PIANO_CONTO_DI_DEFAULT"));
					if (r1 == JOptionPane.OK_OPTION) {
						Integer defaultValue = (Integer) form.cmbMastroConto.getValue();
						String tipo = form.cmbMastroConto.getColumnValue(3);
						if (defaultValue == null) {
							defaultValue = Integer
									.valueOf(((ComboItem) form.cmbMastroConto.getItemAt(0)).getData()[0]);
							tipo = ((ComboItem) form.cmbMastroConto.getItemAt(0)).getData()[3];
						}
						riparaPianoConto(forID, defaultValue, tipo);
					} else {
						form.cmbMastroConto.setEnabled(true);
						riparazionePianoConti = true;
					}
				}
			}
			if (form.cmbNazione.getValue() == null) {
				// An empty nation gets id 1, the same default that AfterNew uses.
				form.cmbNazione.setValue(1);
			}
			// contabilizzato is a hidden checkbox bound to the engine. When it is set, both title
			// bars get the " - Contab." suffix in red (255, 0, 0).
			if (form.contabilizzato.isSelected()) {
				form.titleBar1.setTitolo(getResource(71) + " - " + "Contab.");
				form.titleBar1.setTitoloForeground(new ColorUIResource(255, 0, 0));
				form.titleBar2.setTitolo(getResource(71) + " - " + "Contab.");
				form.titleBar2.setTitoloForeground(new ColorUIResource(255, 0, 0));
			}
		}

		/**
		 * Restores pcoID, then derives the mastroconto selection and the sottoconto text from the
		 * account's columns 1 and 2. setting stops ValueChanged from reacting to these writes, and
		 * the finally block clears it even if a combo call throws.
		 */
		@Override
		public void AfterFillComponents() {
			if (pcoID != null)
				form.cmbCodiceContabile.setValue(pcoID);
			setting = true;
			try {
				if (form.cmbCodiceContabile.getValue() != null) {
					String mastroconto = form.cmbCodiceContabile.getColumnValue(1);
					form.cmbMastroConto.setValueByColumn(1,	mastroconto);
					form.stxSottoConto.setText(form.cmbCodiceContabile.getColumnValue(2));
				}
			} finally {
				setting = false;
			}
		}

		/**
		 * With no Parameters, or no "FORNITORE" entry, the mode is "NUOVO". Any other value makes
		 * it load the supplier whose id is in "forid", enter edit mode and list its contacts.
		 */
		@Override
		public void AfterActivate() {
			String nuovoFornitore = fMain.frame.Parameters != null ? (String) fMain.frame.Parameters
					.get("FORNITORE") : "NUOVO";
			if (nuovoFornitore == null)
				nuovoFornitore = "NUOVO";
			if (nuovoFornitore.equals("NUOVO")) {
				setFirstPageEnabled(true);
				if (fMain.frame.Parameters != null
						&& !isEmpty((String) fMain.frame.Parameters.get("Nazcodice"))) {
					form.stxRagioneSociale.setValue(fMain.frame.Parameters.get("forRagioneSociale"));
					form.spiPartitaIva.setValue(fMain.frame.Parameters.get("forPartitaIVA"));
					form.stxIndirizzo.setValue(fMain.frame.Parameters.get("forIndirizzo"));
					form.stxCap.setValue(fMain.frame.Parameters.get("forCAP"));
					form.stxCitta.setValue(fMain.frame.Parameters.get("forCitta"));
					form.stxProvincia.setValue(fMain.frame.Parameters.get("forProvincia"));
									
					String nazcode = (String) fMain.frame.Parameters.get("Nazcodice");
					// Column 0 of cmbNazione is nazCodice, so the nation is chosen by its code.
					form.cmbNazione.setValueByColumn(0, nazcode);

					// codice univoco
					if (nazcode.equals("IT")) {
						// Same defaults as ValueChanged for nazID: "0000000" for IT and "XXXXXXX"
						// for any other nation.
						form.stxCodiceUnivoco.setValue("0000000");
					} else {
						form.stxCodiceUnivoco.setValue("XXXXXXX");
					}
					// Needs a "ServGen" entry whenever "Nazcodice" is non-empty. The box is ticked
					// only when its value equals "true".
					form.chkServiziGenerali.setSelected(fMain.frame.Parameters
							.get("ServGen").equals("true"));
				}
			} else {
				int idx = 0;
				// "forid" must hold an Integer, because it is unboxed into idx.
				idx = (Integer) fMain.frame.Parameters.get("forid");
				// A load failure is only printed; the main page is still shown.
				try {
					eng.LoadRecord(idx);
					eng.Edit();
					loadContatti();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setFirstPageEnabled(true);
				form.chkPa.setSelected(false);
			}
		}

		/**
		 * Clears the contact grid and buttons. Nuovo contatto is then switched off, unlike in
		 * resetContatti, because no supplier is loaded.
		 */
		@Override
		public void AfterCancel() {
			resetContatti();
			form.btnNuovoContatto.setEnabled(false);
			form.grdContatti.Clear();
		}

		/**
		 * The first saved record is the supplier. It updates the local cache, and then the account
		 * record (76, keyed by pcoID) is reloaded into the cache. A failure there is reported, and
		 * after that the combos are reloaded and the opener is notified.
		 */
		@Override
		public void AfterSave(List rvs) {
			RecordValue rv = (RecordValue) rvs.get(0);
			fMain.frame.lsdb.updateFornitore(rv);
			Integer forid = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;
			// devo reloadare il pianoconti
			boolean pcoload = true;
			Integer pcoid = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getFieldID("pcoID")).oFieldValue;
			CommandResult res = proto.loadRecordValue(76, pcoid);
			// Success needs return code 1 and a non-null first element; anything else sets pcoload
			// false and brings up the error dialog.
			if (res.returnCode == 1 && res.data.size() >= 1) {
				RecordValue prv = ((RecordValue) res.data.get(0));
				if (prv != null)
					fMain.frame.lsdb.updatePianoConti(prv);
				else
					pcoload = false;
			} else {
				pcoload = false;
			}

			if (!pcoload) {
				JOptionPane.showMessageDialog(fMain.frame,
						"Errore di aggiornamento del pianoconto relativo al fornitore",
						fMain.frame.Resources.getString("DIALOG_TITLE"),
						JOptionPane.ERROR_MESSAGE);
			}
			refreshSearchCombo();
			aggiornaCombo(forid);
			resetContatti();
		}

		/**
		 * After a delete, the local data and the combos are refreshed, and Cancel leaves the form
		 * empty.
		 */
		@Override
		public void AfterDelete() {
			fMain.frame.refreshLocal(true);
			refreshSearchCombo();
			eng.Cancel();
		}
		
		/**
		 * New records only. controlliFornitore asks the server about duplicates and shows
		 * warnings, but its result is ignored, so it never stops the save.
		 */
		@Override
		public void BeforeSave(Object params)
		{
			if (eng.getMode() == 'N'){
				controlliFornitore();
			}
			
		}

		/**
		 * Sets the defaults for a new supplier: payment terms from company data, the first
		 * mastroconto, nation 1, invoice type "E", and all contact buttons off because the
		 * supplier has no key yet.
		 */
		@Override
		public void AfterNew() {
			form.btnElimina.setEnabled(false);
			form.cmbCondizioniPagamento.setValue(
					fMain.frame.getDatiAzienda("cpaIDDefaultFornitori"));

			int cnt = form.cmbMastroConto.getItemCount();
			if (cnt > 0) {
				// Element 0 of the item data is the hidden idObj column. An empty string is
				// skipped because Integer.valueOf would throw on it.
				String idx = ((ComboItem) form.cmbMastroConto.getItemAt(0)).getData()[0];
				if (idx.length() > 0) {
					Integer nIdx = Integer.valueOf(idx);
					form.cmbMastroConto.setValue(nIdx);
				}
			}
			if (form.cmbNazione.getValue() == null) {
				form.cmbNazione.setValue(1);
			}
			form.optEntrambe.setSelected(true);
			form.stxCodiceOperativo.setEnabled(true);
			form.scoCodice.setEditable(true);
			form.btnSalvaContatto.setEnabled(false);
			form.btnNuovoContatto.setEnabled(false);
			form.btnAnnullaContatto.setEnabled(false);
			form.btnEliminaContatto.setEnabled(false);
			eng.getField("forRagioneSociale").SetFocus();
		}

		/**
		 * Set while this handler itself changes combos, so ValueChanged ignores the changes it
		 * causes. Each handler instance has its own flag.
		 */
		boolean setting = false;
		
		/**
		 * Mode 'V' shows the search combo and hides the editable company name; any other mode does
		 * the opposite.
		 */
		@Override
		public void ModeModified(char mode) {
			if (mode == 'V')
				activateSearch(true);
			else
				activateSearch(false);
		}

		/**
		 * Reacts to field changes by engine field name, only when the engine status is 0 and no
		 * programmatic update is in progress.
		 */
		@Override
		public void ValueChanged(String fieldName) {
			if(eng.getStatus()!=0)
				return;
			if(setting)
				return;
			// A new account fills in the sottoconto text and selects the matching mastroconto by
			// column 1. setting stops that selection from re-entering ValueChanged.
			if (fieldName.equals("pcoID")) {
				ComboData combo = form.cmbCodiceContabile;
				String mastroconto = combo.getColumnValue(1);
				String sottoconto = combo.getColumnValue(2);

				form.stxSottoConto.setText(sottoconto);

				ComboData comboMC = form.cmbMastroConto;
				setting=true;
				comboMC.setValueByColumn(1, mastroconto);
				setting=false;
			} else if (fieldName.equals("mastroConto")) {
				// Column 0 of cmbMastroConto is idObj. A non-empty id is parsed and pushed into
				// cmbCodiceContabile.
				ComboData comboMC = form.cmbMastroConto;
				String idx = comboMC.getColumnValue(0);
				if (idx.length() > 0) {
					ComboData combo = form.cmbCodiceContabile;
					if (idx != combo.getColumnValue(0)) {
						Integer nIdx = Integer.valueOf(idx);
						form.cmbCodiceContabile.setValue(nIdx);
					}
				}
			} else if (fieldName.equals("pcoIDGruppo")) {
				// nessuna azione
			} else if (fieldName.equals("pcoIDRicavi")) {
				// Shows mastroconto and sottoconto joined with no separator, for example "A" + "B"
				// gives "AB".
				ComboData combo = form.cmbContropartitaRicavi;
				String mastroconto = combo.getColumnValue(1);
				String sottoconto = combo.getColumnValue(2);
				form.stxContropartitaRicavi.setText(mastroconto + sottoconto);
			} else if (fieldName.equals("cmbFornitori"))
				form.scoCodice.setEditable(true);
			else if (fieldName.equals("pcoIDCosti")) {
				ComboData combo = form.cmbContropartitaCosti;
				String mastroconto = combo.getColumnValue(1);
				String sottoconto = combo.getColumnValue(2);
				form.stxContropartitaCosti.setText(mastroconto + sottoconto);
			} else if (fieldName.equals("nazID")) {
				if (form.cmbNazione.getValue() != null) {
					// provincia EE e CAP 00000 per l'estero
					if (!form.cmbNazione.getColumnValue(0).equals("IT")) {
						form.stxProvincia.setText("EE");
						form.stxCap.setText("00000");
						form.stxCap.setValue("00000");
						form.stxCodiceUnivoco.setText("XXXXXXX");
						form.stxCodiceUnivoco.setValue("XXXXXXX");
					} else{
						form.stxProvincia.setText(null);
						form.stxProvincia.setValue(null);
						form.stxCodiceUnivoco.setText("0000000");
						form.stxCodiceUnivoco.setValue("0000000");
						form.stxCap.setText(null);
						form.stxCap.setValue(null);
					}
				}
			}
		}

		/**
		 * true shows and clears the search combo, hides the company name field and disables the
		 * three record buttons; false reverses all of it.
		 */
		public void activateSearch(boolean b) {
			form.cmbFornitori.setVisible(b);
			form.cmbFornitori.setEnabled(b);
			if(b)form.cmbFornitori.setValue(null);
			form.stxRagioneSociale.setVisible(!b);
			form.stxRagioneSociale.setEnabled(!b);
			setButtonsEnabled(!b);
		}

		public void setButtonsEnabled(boolean b) {
			form.btnOverCommission.setEnabled(b);
			form.btnDatiContabilita.setEnabled(b);
			form.btnElimina.setEnabled(b);
		}

		/**
		 * Dispatches the engine command strings bound in FormDefinition and
		 * FormDefinitionContatti. Unknown commands are ignored.
		 */
		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			// Exit after a successful Update; otherwise exit only when the user agrees to lose the
			// changes.
			if (sCmd.equals("EXIT_SAVE")) {
				if (eng.Update()) {
					eng.Exit();
				} else {
					if (ConfirmExit())
						eng.Exit();
				}
			} else if (sCmd.equals("NEW_NAZ")) {
				// Each NEW_* command opens the matching maintenance panel and passes a ComboEvent
				// bound to the combo it serves.
				ComboEvent evt = new ComboEvent(form.cmbNazione);
				fMain.frame.stack.OpenPanelAddExit("fNazioni", evt);
			} else if (sCmd.equals("NEW_MPA")) {
				ComboEvent evt = new ComboEvent(form.cmbModalitaPagamento);
				fMain.frame.stack.OpenPanelAddExit("fModalitaPagamento", evt);
			} else if (sCmd.equals("NEW_CPA")) {
				ComboEvent evt = new ComboEvent(form.cmbCondizioniPagamento);
				fMain.frame.stack.OpenPanelAddExit("fCondizioniPagamento", evt);
			} else if (sCmd.equals("NEW_OCO")) {
				ComboEvent evt = new ComboEvent(form.cmbOverCommission);
				fMain.frame.stack.OpenPanelAddExit("fOverCommission", evt);
			} else if (sCmd.equals("NEW_RICAVI")) {
				ComboEvent evt = new ComboEvent(form.cmbContropartitaRicavi);
				fMain.frame.stack.OpenPanelAddExit("fPianoConti", evt);
			} else if (sCmd.equals("NEW_COSTI")) {
				ComboEvent evt = new ComboEvent(form.cmbContropartitaCosti);
				fMain.frame.stack.OpenPanelAddExit("fPianoConti", evt);
			} else if (sCmd.equals("DATI_CONTABILITA")) {
				// Both page switches move focus to order 0 so the keyboard lands on the newly
				// shown page.
				setFirstPageEnabled(false);
				eng.Focus(0);
			} else if (sCmd.equals("EXIT_DC")) {
				setFirstPageEnabled(true);
				eng.Focus(0);
			} else if (sCmd.equals("CONTATTO_A")) {
				Vector data = new Vector();
				// Contacts are saved as record type 25. Status "A" adds (set by Nuovo) and "E" edits
				// (set by a double-click); CONTATTO_D deletes with "D". The id goes in field 0 only
				// when a contact is being edited. The supplier id is sent after the record.
				RecordValue rv = new RecordValue(25, rvStatus_contatti);
				// stxIdContatto holds a value only after a double-click.
				if (form.stxIdContatto.getValue() != null) {
					rv.addField(Integer.valueOf(form.stxIdContatto.getValue() + ""), 0);
				}
				// The layout is fields 2 to 6 in the order contatto, telefono, descrizione, email,
				// fax; CONTATTO_D sends the same layout.
				rv.addField(form.stxContatto.getValue(), 2);
				rv.addField(form.stxTelefono.getValue(), 3);
				rv.addField(form.stxDescrizione.getValue(), 4);
				rv.addField(form.stxEmail.getValue(), 5);
				rv.addField(form.stxFax.getValue(), 6);

				data.add(rv);
				data.add(eng.KeyValue);

				// On return code 1, loadContatti refreshes the grid and locks the fields again. On
				// failure the server message is shown and the fields stay editable.
				CommandResult res = proto.multipleCommandManage("ContattiFornitore", data);
				if (res.returnCode == 1) {
					loadContatti();
				} else {
					eng.getEvent().ErrorDialog(res.message);
				}
			} else if (sCmd.equals("CONTATTO_D")) {
				Vector data = new Vector();
				int r = form.grdContatti.getSelectedRow();
				// With no row selected (-1), nothing is sent. The id comes from grid column 0; the
				// other fields come from the edit boxes.
				if (r >= 0) {
					RecordValue rv = new RecordValue(25, "D");
					rv.addField(Integer.valueOf(form.grdContatti.GetValueAt(r, 0) + ""), 0);
					rv.addField(form.stxContatto.getValue(), 2);
					rv.addField(form.stxTelefono.getValue(), 3);
					rv.addField(form.stxDescrizione.getValue(), 4);
					rv.addField(form.stxEmail.getValue(), 5);
					rv.addField(form.stxFax.getValue(), 6);

					data.add(rv);
					data.add(eng.KeyValue);

					CommandResult res = proto.multipleCommandManage("ContattiFornitore", data);
					if (res.returnCode == 1) {
						loadContatti();
					} else {
						eng.getEvent().ErrorDialog(res.message);
					}
				}
			} else if (sCmd.equals("CONTATTO_N")) {
				// "A" marks the next CONTATTO_A as an insert. The fields are cleared and unlocked,
				// and Elimina is disabled during entry.
				rvStatus_contatti = "A";
				form.stxDescrizione.setEnabled(true);
				form.stxDescrizione.setValue(null);
				form.stxContatto.setEnabled(true);
				form.stxContatto.setValue(null);
				form.stxTelefono.setEnabled(true);
				form.stxTelefono.setValue(null);
				form.stxFax.setEnabled(true);
				form.stxFax.setValue(null);
				form.stxEmail.setEnabled(true);
				form.stxEmail.setValue(null);
				form.btnAnnullaContatto.setEnabled(true);
				form.btnSalvaContatto.setEnabled(true);
				form.btnNuovoContatto.setEnabled(false);
				form.btnEliminaContatto.setEnabled(false);
			} else if (sCmd.equals("CONTATTO_U")) {
				// Cancels contact entry: the fields are cleared and locked, and Nuovo and Elimina
				// are enabled again.
				form.stxDescrizione.setEnabled(false);
				form.stxDescrizione.setValue(null);
				form.stxContatto.setEnabled(false);
				form.stxContatto.setValue(null);
				form.stxTelefono.setEnabled(false);
				form.stxTelefono.setValue(null);
				form.stxFax.setEnabled(false);
				form.stxFax.setValue(null);
				form.stxEmail.setEnabled(false);
				form.stxEmail.setValue(null);
				form.btnAnnullaContatto.setEnabled(false);
				form.btnSalvaContatto.setEnabled(false);
				form.btnNuovoContatto.setEnabled(true);
				form.btnEliminaContatto.setEnabled(true);
			} else if (sCmd.equals("BANCHE")) {
				// Opens the bank panel for this supplier: the other owner ids are 0 and banForID
				// is the current key.
				ComboEvent evt = new ComboEvent(form.cmbBanche);
				Hashtable Parameters = new Hashtable();

				Parameters.put("banFilID", 0);
				Parameters.put("banCliID", 0);
				Parameters.put("banForID", eng.KeyValue);

				fMain.frame.stack.OpenPanelAdd("fBanche", evt, Parameters);
			}
		}

		/**
		 * Tells the panel that opened this form about the saved supplier; what it calls depends on
		 * the opener's class. For fFattElettroniche and for generic openers the form then exits;
		 * for fCatturaDati and fCercaConto it stays open. With no form.call nothing happens.
		 */
		private void aggiornaCombo(Integer nID) {
			if (form.opener instanceof fCatturaDati) {
				boCatturaDati.NuovoFornitoreCallEvent p = (boCatturaDati.NuovoFornitoreCallEvent) form.call;
				if (p != null)
					p.reload();
			} else if (form.opener instanceof fCercaConto) {
				try {
					boCercaConto.NuovoFornitoreCallEvent p = (boCercaConto.NuovoFornitoreCallEvent) form.call;
					if (p != null)
						p.reload(eng.KeyValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (form.opener instanceof fFattElettroniche) {
				boFattElettroniche.NuovoFornitoreCallEvent p = (boFattElettroniche.NuovoFornitoreCallEvent) form.call;
				if (p != null) {
					p.reload(eng.KeyValue);
					eng.Exit();
				}
			} else {
				EngineCallEvent p = form.call;
				if (p != null) {
					p.RecordChanged((GpsPanel) form.opener, nID);
					eng.Exit();
				}
			}
		}
	}

	/**
	 * Contact engine, created in FormDefinitionContatti.
	 */
	public Engine engContatti;

	/**
	 * Opens the main engine. InitializeComponentsTerminated calls it last, after every field and
	 * command is registered.
	 */
	void HierarchyDefinition() {
		eng.Open();
	}

	fFornitori form;
	
	/**
	 * Creates the supplier engine and its Protocol, then binds each widget to an engine field
	 * name. Those names are the strings ValueChanged and CheckBeforeSave look up, so renaming one
	 * breaks those branches. After that it registers commands and validators and configures the
	 * lookup combos.
	 */
	@Override
	void FormDefinition() {
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

		eng.addField(form.cmbFornitori, "cmbFornitori", "ComboData");
		eng.addField(form.scoCodice, "forCodice", "GpsText");
		eng.addField(form.stxRagioneSociale, "forRagioneSociale", "GpsText");
		eng.addField(form.stxIndirizzo, "forIndirizzo", "GpsText");
		eng.addField(form.stxCap, "forCAP", "GpsText");
		eng.addField(form.stxCitta, "forCitta", "GpsText");
		eng.addField(form.stxProvincia, "forProvincia", "GpsText");
		eng.addField(form.cmbNazione, "nazID", "ComboData");
		eng.addCommand(form.btnNuovaNaz, "NEW_NAZ", "JButton");
		eng.addField(form.spiPartitaIva, "forPartitaIVA", "OtsPI");
		eng.addField(form.scfCodiceFiscale, "forCodiceFiscale", "OtsCF");
		eng.addField(form.cmbCondizioniPagamento, "cpaID", "ComboData");
		eng.addCommand(form.btnNuovaCondPag, "NEW_CPA", "JButton");
		eng.addField(form.cmbModalitaPagamento, "mpaID", "ComboData");
		eng.addCommand(form.btnNuovaModPag, "NEW_MPA", "JButton");
		// "mastroConto" and "pcoID" are the field names ValueChanged switches on to keep the two
		// account combos in step.
		eng.addField(form.cmbMastroConto, "mastroConto", "ComboData");
		eng.addField(form.stxSottoConto, "sottoconto", "GpsText");
		// The sottoconto display fields are filled by ValueChanged and AfterFillComponents, so the
		// user never edits them.
		eng.setAlwaysDisabled("sottoconto");
		eng.addField(form.cmbCodiceContabile, "pcoID", "ComboData");
		eng.addField(form.chkGroupHeader, "grouphead", "JCheckBox");
		eng.addField(form.snuCommissioniCeeNaz, "forCommissioniCeeNaz", "GpsNumber");
		eng.addField(form.snuCommissioniInternazExCee, "forCommissioniExceeInternaz", "GpsNumber");
		eng.addField(form.snuCommissioniLMCee, "forCommissioniLMCee", "GpsNumber");
		eng.addField(form.snuCommissioniLMExCee, "forCommissioniLMExcee", "GpsNumber");
		eng.addField(form.stxInternet, "forInternet", "GpsText");
		eng.addField(form.stxCodiceOperativo, "forCodiceOperativo", "GpsText");
		eng.addField(form.stxCodiceDC, "forCodiceDC", "GpsText");
		eng.addField(form.stxRagioneSocialeDC, "forRagioneSocialeDC", "GpsText");
		eng.setAlwaysDisabled("forRagioneSocialeDC");
		eng.addField(form.cmbContropartitaRicavi, "pcoIDRicavi", "ComboData");
		eng.addField(form.stxContropartitaRicavi, "sottocontoRicavi", "GpsText");
		eng.setAlwaysDisabled("sottocontoRicavi");
		eng.addCommand(form.btnNuovoRicavi, "NEW_RICAVI", "JButton");
		eng.addField(form.stxContropartitaCosti, "sottocontoCosti", "GpsText");
		eng.setAlwaysDisabled("sottocontoCosti");
		eng.addField(form.cmbContropartitaCosti, "pcoIDCosti", "ComboData");
		eng.addCommand(form.btnNuovoCosti, "NEW_COSTI", "JButton");
		eng.addField(form.cmbOverCommission, "ocoID", "ComboData");
		eng.addCommand(form.btnNuovoOverCommission, "NEW_OCO", "JButton");
		eng.addField(form.contabilizzato, "contabilizzato", "JCheckBox");
		eng.setAlwaysHide("contabilizzato");

		// The four contact buttons map to the CONTATTO_* branches of Command.
		eng.addCommand(form.btnAnnullaContatto, "CONTATTO_U", "JButton");
		eng.addCommand(form.btnSalvaContatto, "CONTATTO_A", "JButton");
		eng.addCommand(form.btnNuovoContatto, "CONTATTO_N", "JButton");
		eng.addCommand(form.btnEliminaContatto, "CONTATTO_D", "JButton");

		// Radio positions map to stored values by index: optFattura "F", optAutoFattura "A",
		// optEntrambe "E".
		Vector vRadioFattura = new Vector();
		vRadioFattura.add(form.optFattura);
		vRadioFattura.add(form.optAutoFattura);
		vRadioFattura.add(form.optEntrambe);
		Vector vValuesFattura = new Vector();
		vValuesFattura.add("F");
		vValuesFattura.add("A");
		vValuesFattura.add("E");
		eng.addField(vRadioFattura, vValuesFattura, "forFatturaAutofattura", "JRadioButton", 0);
		eng.addField(form.chkIvaCommissioni, "forIvaInclusa", "JCheckBox");
		eng.addField(form.chkReverseCharge, "reverseCharge", "JCheckBox");
		eng.addField(form.chkServiziGenerali, "serviziGenerali", "JCheckBox");

		eng.addField(form.chkSplitPayment, "splitPayment", "JCheckBox");

		/* *** Dati fatturazione elettronica *** */
		eng.addField(form.stxCodiceUnivoco, "codiceUnivoco", "GpsText");
		eng.addField(form.stxIndirizzoPec, "indirizzoPec", "GpsText");
		eng.addField(form.stxRifAdmin, "rifAdmin", "GpsText");

		eng.addField(form.cmbRitenutaAcconto, "ritenutaAcconto", "ComboData");
		eng.addField(form.cmbTipoRitenuta, "tipoRitenuta", "ComboData");
		eng.addField(form.stxCausalePagamentoRitenuta, "causPagRritenuta", "GpsText");

		eng.addField(form.cmbCassaPrevidenziale, "cassaPrevidenziale", "ComboData");
		eng.addField(form.chkCassaSoggetaRitenuta, "cassaSoggRitenuta", "JCheckBox");
		eng.addField(form.cmbtipoCassaPrevidenziale, "tipoCassaPrevidenziale","ComboData");

		eng.addField(form.cmbivaCassaPrevidenziale, "ivaCassaPrevidenziale","ComboData");

		eng.addField(form.cmbIVA, "cmbIVA", "ComboData");

		eng.addField(form.chkPa, "pa", "JCheckBox");
		eng.setAlwaysDisabled("pa");
		eng.setAlwaysHide("pa");

		// banche
		eng.addField(form.cmbBanche, "forIdBanca", "ComboData");
		eng.addCommand(form.btnBanche, "BANCHE", "JButton");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnDatiContabilita, "DATI_CONTABILITA", "JButton");
		eng.addCommand(form.btnUscitaDC, "EXIT_DC", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.setFieldValidator("forCodice", "S|5|U|O");
		eng.setFieldValidator("forRagioneSociale", "S|60|X|R");
		eng.setFieldValidator("forIndirizzo", "S|50|X|O");
		eng.setFieldValidator("forCAP", "S|5|X|O");
		eng.setFieldValidator("forCitta", "S|50|X|O");
		eng.setFieldValidator("forProvincia", "S|2|X|O");
		eng.setFieldValidator("forPartitaIVA", "P|O");
		eng.setFieldValidator("forCodiceFiscale", "F|O");
		eng.setFieldValidator("forInternet", "S|50|W|O");
		eng.setFieldValidator("forCodiceOperativo", "S|15|X|O");
		eng.setFieldValidator("causPagRritenuta", "S|2|U|O");
		eng.setFieldValidator("forCommissioniCeeNaz", "N|#,##0.00|O");
		eng.setFieldValidator("forCommissioniExceeInternaz", "N|#,##0.00|O");
		eng.setFieldValidator("forCommissioniLMCee", "N|#,##0.00|O");
		eng.setFieldValidator("forCommissioniLMExcee", "N|#,##0.00|O");
		eng.SetFormName("Fornitore");
		eng.AttachEvent(new EventManagerFornitori());

		// Search combo for choosing a supplier. ComboEventFornitori loads the chosen record.
		form.cmbFornitori.SetModel(2, 0);
		form.cmbFornitori.SetColumn(0, 400, "forRagioneSociale");
		form.cmbFornitori.SetColumn(1, 60, "forCodice");
		form.cmbFornitori.SetRecordID(2,
				"forRagioneSociale", 100);
		form.cmbFornitori.setEventManager(new ComboEventFornitori(form.cmbFornitori));
		form.cmbFornitori.Activate();

		form.cmbNazione.SetModel(3, 1);
		form.cmbNazione.SetColumn(0, 50, "nazCodice");
		form.cmbNazione.SetColumn(1, 340, "nazDescrizione");
		form.cmbNazione.SetColumn(2, 0, "nazStato");
		form.cmbNazione
				.SetRecordID(0, "nazDescrizione", 100);
		form.cmbNazione.setNewButton(eng.getCommand("NEW_NAZ"));
		form.cmbNazione.Activate();
		form.cmbCondizioniPagamento.SetModel(2, 1);
		form.cmbCondizioniPagamento.SetColumn(0, 15, "cpaCodice");
		form.cmbCondizioniPagamento.SetColumn(1, 40, "cpaDescrizione");
		form.cmbCondizioniPagamento.SetRecordID(
				18, "cpaDescrizione", 100);
		form.cmbCondizioniPagamento.setNewButton(eng.getCommand("NEW_CPA"));
		form.cmbCondizioniPagamento.Activate();
		form.cmbModalitaPagamento.SetModel(2, 1);
		form.cmbModalitaPagamento.SetColumn(0, 15, "mpaCodice");
		form.cmbModalitaPagamento.SetColumn(1, 40, "mpaDescrizione");
		form.cmbModalitaPagamento.SetRecordID(
				19, "mpaDescrizione", 100);
		form.cmbModalitaPagamento.setNewButton(eng.getCommand("NEW_MPA"));
		form.cmbModalitaPagamento.Activate();

		// Column 0 (idObj) and column 3 (pcoClienteFornitore) have width 0. Column 3 is the type
		// passed to riparaPianoConto. The filter keeps FO/FA rows whose pcoConto is not '00' and
		// whose sottoconto is '00000'.
		form.cmbMastroConto.setFull(true);
		form.cmbMastroConto.SetModel(4, 1);
		form.cmbMastroConto.SetColumn(0, 0, "idObj");
		form.cmbMastroConto.SetColumn(1, 15, "MastroConto");
		form.cmbMastroConto.SetColumn(2, 40, "pcoDescrizione");
		form.cmbMastroConto.SetColumn(3, 0, "pcoClienteFornitore");

		form.cmbMastroConto.SetRecordID(33,
				"MastroConto", 55);
		form.cmbMastroConto.setEventManager(new ComboEvent(form.cmbMastroConto,
				eng.getField("mastroConto")));
		form.cmbMastroConto.setPopupWidth(400);
		form.cmbMastroConto
				.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND pcoConto <> '00' and pcoSottoconto = '00000'");
		form.cmbMastroConto.Activate();
		// Only FO/FA accounts with a real sottoconto (neither empty nor '00000') are listed.
		// Columns 1 and 2 feed the mastroconto selection and stxSottoConto.
		form.cmbCodiceContabile.setFull(true);
		form.cmbCodiceContabile.SetModel(4, 0);
		form.cmbCodiceContabile.SetColumn(0, 300, "pcoDescrizione");
		form.cmbCodiceContabile.SetColumn(1, 30, "MastroConto");
		form.cmbCodiceContabile.SetColumn(2, 30, "pcoSottoconto");
		form.cmbCodiceContabile.SetColumn(3, 0, "idObj");
		form.cmbCodiceContabile.SetRecordID(33,
				"pcoDescrizione", 360);
		form.cmbCodiceContabile.setEventManager(new ComboEvent(
				form.cmbCodiceContabile, eng.getField("pcoID")));
		form.cmbContropartitaRicavi
				.setEventManager(new ComboEvent(form.cmbContropartitaRicavi,
						eng.getField("pcoIDRicavi")));
		form.cmbCodiceContabile.setPopupWidth(390);
		form.cmbCodiceContabile
				.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbCodiceContabile.Activate();

		Vector cmbsSottoconti = new Vector();
		cmbsSottoconti.add(form.cmbContropartitaCosti);

		form.cmbContropartitaRicavi.SetModel(4, 0);
		form.cmbContropartitaRicavi.SetColumn(0, 300, "pcoDescrizione");
		form.cmbContropartitaRicavi.SetColumn(1, 30, "MastroConto");
		form.cmbContropartitaRicavi.SetColumn(2, 30, "pcoSottoconto");
		form.cmbContropartitaRicavi.SetColumn(3, 0, "idObj");
		form.cmbContropartitaRicavi.SetRecordID(33,
				"pcoDescrizione", 360);
		form.cmbContropartitaRicavi.setNewButton(eng.getCommand("NEW_RICAVI"));
		form.cmbContropartitaCosti.setNewButton(eng.getCommand("NEW_COSTI"));

		form.cmbContropartitaRicavi.setEventManager(new ComboEvent(
				form.cmbContropartitaRicavi, eng.getField("pcoIDRicavi")));
		form.cmbContropartitaRicavi.setEventManager(new ComboEvent(
				form.cmbContropartitaCosti, eng.getField("pcoIDCosti")));

		form.cmbContropartitaRicavi.setLinkedCombos(cmbsSottoconti);
		form.cmbContropartitaRicavi.setPopupWidth(380);
		form.cmbContropartitaCosti.setPopupWidth(380);

		// The revenue counter-account list shows only 'ST' accounts that have a real sottoconto.
		form.cmbContropartitaRicavi
				.setFilter(" pcoClienteFornitore='ST' AND NOT (pcoSottoconto = '' OR pcoSottoconto = '00000') ");
		form.cmbContropartitaRicavi.Activate();
		form.cmbOverCommission.SetModel(2, 1);
		form.cmbOverCommission.SetColumn(0, 15, "ocoCodice");
		form.cmbOverCommission.SetColumn(1, 40, "ocoDescrizione");
		form.cmbOverCommission.SetRecordID(
				8, "ocoDescrizione",
				100);
		form.cmbOverCommission.setNewButton(eng.getCommand("NEW_OCO"));
		form.cmbOverCommission.Activate();

		// The bank combo's filter is set per supplier in AfterLoad.
		form.cmbBanche.SetModel(3, 0);
		form.cmbBanche.SetColumn(0, 190, "banNome");
		form.cmbBanche.SetColumn(1, 70, "banCitta");
		form.cmbBanche.SetColumn(2, 140, "banIndirizzo");
		form.cmbBanche.SetRecordID(244, "banNome", 100);
		form.cmbBanche.setPopupWidth(400);
		form.cmbBanche.setNewButton(eng.getCommand("BANCHE"));

		// Three combos read record 63, and their filters split the rows on the hidden flag columns
		// 4 and 5: VAT for the fund excludes both flags, the fund combo needs cassaNazPrev = 1,
		// and withholding needs ritenuta = 1.
		form.cmbivaCassaPrevidenziale.SetModel(6, 0);
		form.cmbivaCassaPrevidenziale.SetColumn(0, 50, "civCodice");
		form.cmbivaCassaPrevidenziale.SetColumn(1, 250, "civDescrizione");
		form.cmbivaCassaPrevidenziale.SetColumn(2, 0, "civAliquota");
		form.cmbivaCassaPrevidenziale.SetColumn(3, 0, "civNatura");
		form.cmbivaCassaPrevidenziale.SetColumn(4, 0, "ritenuta");
		form.cmbivaCassaPrevidenziale.SetColumn(5, 0, "cassaNazPrev");
		form.cmbivaCassaPrevidenziale.SetRecordID(
				63, "civCodice", 100);
		form.cmbivaCassaPrevidenziale.setPopupWidth(300);
		form.cmbivaCassaPrevidenziale.setFilter("ritenuta <> 1 && cassaNazPrev <> 1");

		form.cmbCassaPrevidenziale.SetModel(6, 0);
		form.cmbCassaPrevidenziale.SetColumn(0, 50, "civCodice");
		form.cmbCassaPrevidenziale.SetColumn(1, 250, "civDescrizione");
		form.cmbCassaPrevidenziale.SetColumn(2, 0, "civAliquota");
		form.cmbCassaPrevidenziale.SetColumn(3, 0, "civNatura");
		form.cmbCassaPrevidenziale.SetColumn(4, 0, "ritenuta");
		form.cmbCassaPrevidenziale.SetColumn(5, 0, "cassaNazPrev");
		form.cmbCassaPrevidenziale.SetRecordID(63,
				"civCodice", 100);
		form.cmbCassaPrevidenziale.setPopupWidth(300);
		form.cmbCassaPrevidenziale.setFilter("cassaNazPrev = 1");

		form.cmbRitenutaAcconto.SetModel(6, 0);
		form.cmbRitenutaAcconto.SetColumn(0, 50, "civCodice");
		form.cmbRitenutaAcconto.SetColumn(1, 250, "civDescrizione");
		form.cmbRitenutaAcconto.SetColumn(2, 0, "civAliquota");
		form.cmbRitenutaAcconto.SetColumn(3, 0, "civNatura");
		form.cmbRitenutaAcconto.SetColumn(4, 0, "ritenuta");
		form.cmbRitenutaAcconto.SetColumn(5, 0, "cassaNazPrev");
		form.cmbRitenutaAcconto.SetRecordID(63,
				"civCodice", 100);
		form.cmbRitenutaAcconto.setPopupWidth(300);
		form.cmbRitenutaAcconto.setFilter("ritenuta = 1");

		// A fixed two-item list; autoload is turned off so setData supplies the only rows.
		Vector tipiRitenuta = new Vector();
		tipiRitenuta.add(form.cmbTipoRitenuta.getComboItem("RT01", new String[] { "Persone fisiche" }));
		tipiRitenuta.add(form.cmbTipoRitenuta.getComboItem("RT02", new String[] { "Persone giuridiche" }));
		form.cmbTipoRitenuta.SetAutoload(false);
		form.cmbTipoRitenuta.SetModel(1, 0);
		form.cmbTipoRitenuta.SetColumn(0, 40, "tipoRitenuta");
		form.cmbTipoRitenuta.setData(tipiRitenuta);
		form.cmbTipoRitenuta.setPopupWidth(200);

		// A fixed list from TC01 to TC22 with autoload off, installed in
		// cmbtipoCassaPrevidenziale.
		Vector tipiCassaPrevidenziale = new Vector();
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC01", new String[] { "Cassa naz. previd. e assist. avvocati e procuratori legali"
				}));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC02", new String[] { "Cassa previd. dottori commercialisti" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC03", new String[] { "Cassa previd. e assist. geometri" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC04", new String[] { "Cassa naz. previd. e assist. ingegneri e architetti liberi professionisti"	}));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC05", new String[] { "Cassa naz. del notariato" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC06", new String[] { "Cassa naz. previd. e assist. ragionieri e periti commerciali" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC07", new String[] { "Ente naz. assist. agenti e rappresentanti di commercio (ENASARCO)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC08", new String[] { "Ente naz. previd. e assist. consulenti del lavoro (ENPACL)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC09", new String[] { "Ente naz. previd. e assist. medici (ENPAM)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC10", new String[] { "Ente naz. previd. e assist. farmacisti (ENPAF)"	}));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC11", new String[] { "Ente naz. previd. e assist. veterinari (ENPAV)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC12", new String[] { "Ente naz. previd. e assist. impiegati dell'agricoltura (ENPAIA)"	}));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC13", new String[] { "Fondo previd. impiegati imprese di spedizione e agenzie marittime" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC14", new String[] { "Istituto naz. previd. giornalisti italiani (INPGI)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC15", new String[] { "Opera naz. assist. orfani sanitari italiani (ONAOSI)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC16", new String[] { "Cassa autonoma assist. integrativa giornalisti italiani (CASAGIT)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC17", new String[] { "Ente previd. periti industriali e periti industriali laureati (EPPI)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC18", new String[] { "Ente previd. e assist. pluricategoriale (EPAP)"	}));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC19", new String[] { "Ente naz. previd. e assist. biologi (ENPAB)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC20", new String[] { "Ente naz. previd. e assist. professione infermieristica (ENPAPI)" }));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC21", new String[] { "Ente naz. previd. e assist. psicologi (ENPAP)"	}));
		tipiCassaPrevidenziale.add(form.cmbTipoRitenuta.getComboItem("TC22", new String[] { "INPS" }));
		form.cmbtipoCassaPrevidenziale.SetAutoload(false);
		form.cmbtipoCassaPrevidenziale.SetModel(1, 0);
		form.cmbtipoCassaPrevidenziale.SetColumn(0, 40, "tipiCassaPrevidenziale");
		form.cmbtipoCassaPrevidenziale.setData(tipiCassaPrevidenziale);
		form.cmbtipoCassaPrevidenziale.setPopupWidth(300);

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Lists the contacts of the current supplier (page 0, filtered by eng.KeyValue), rebuilds the
	 * grid, and puts the edit fields back to read-only. Failures are only printed.
	 */
	public void loadContatti() {

		TableData table = form.grdContatti;
		int NextPage = 0;
		// The starting 1 is overwritten when the loop sets rowIndex to 0.
		int rowIndex = 1;

		// This local Protocol hides the field proto inside this method.
		Protocol proto = new Protocol(eng.sessionID);
		// For a KeyValue of 42 the filter becomes "forid = 42".
		CommandResult res = proto.loadRecordValues(RecIDContatti, NextPage, "", "forid = " + eng.KeyValue);
		try {
			if (res.returnCode == 1) {
				rvcontatti = res.data;
				table.Clear();
				table.tm.setRowCount(rvcontatti.size());

				for (rowIndex = 0; rowIndex < rvcontatti.size(); rowIndex++) {
					RecordValue rv = (RecordValue) rvcontatti.get(rowIndex);
					// Record fields go to grid columns as 0→0 (id), 3→1 (descrizione), 1→2
					// (contatto), 2→3 (telefono), 5→4 (fax), 4→5 (email).
					table.setValueAt((Integer) rv.getFieldValue(0).oFieldValue,	rowIndex, 0);
					table.setValueAt((String) rv.getFieldValue(3).oFieldValue, rowIndex, 1);
					table.setValueAt((String) rv.getFieldValue(1).oFieldValue, rowIndex, 2);
					table.setValueAt((String) rv.getFieldValue(2).oFieldValue, rowIndex, 3);
					table.setValueAt((String) rv.getFieldValue(5).oFieldValue, rowIndex, 4);
					table.setValueAt((String) rv.getFieldValue(4).oFieldValue, rowIndex, 5);
				}

				// A reload ends any edit: fields cleared and locked, Annulla and Salva off, Nuovo
				// and Elimina on.
				form.stxDescrizione.setEnabled(false);
				form.stxDescrizione.setValue(null);
				form.stxContatto.setEnabled(false);
				form.stxContatto.setValue(null);
				form.stxTelefono.setEnabled(false);
				form.stxTelefono.setValue(null);
				form.stxFax.setEnabled(false);
				form.stxFax.setValue(null);
				form.stxEmail.setEnabled(false);
				form.stxEmail.setValue(null);
				form.btnAnnullaContatto.setEnabled(false);
				form.btnSalvaContatto.setEnabled(false);
				form.btnNuovoContatto.setEnabled(true);
				form.btnEliminaContatto.setEnabled(true);
			} else
				throw new Exception(res.message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The contact records from the last loadContatti.
	 */
	List rvcontatti = null;
	/**
	 * Supplier id set by AfterLoad; it starts at 0.
	 */
	Integer forID = 0;
	/**
	 * Account id of the loaded supplier, or the one returned by riparaPianoConto. Null means the
	 * supplier has no account.
	 */
	Integer pcoID = null;

	MouseListener gridMouseListener = null;
	/**
	 * Status put into the next contact record: "A" insert, "E" edit, "D" set by a single click.
	 */
	String rvStatus_contatti = "A";
	/**
	 * Set in AfterEdit when the user chooses the mastroconto; CheckBeforeSave then runs the
	 * repair.
	 */
	boolean riparazionePianoConti = false;

	/**
	 * The record ids set here (controls 2, no grid: -1) must be in place before FormDefinition
	 * builds the Engine from them.
	 */
	public boFornitori(fFornitori parent) {
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 114;
		RecIDGrid = -1;
		RecIDControls = 2;
	}

	/**
	 * The order matters: the main fields come first, then resources and labels, then the contact
	 * grid, whose headers use getResource, and last the engine open.
	 */
	@Override
	public void InitializeComponentsTerminated() {
		FormDefinition();
		LoadResources();
		form.applyResources();
		FormDefinitionContatti();
		HierarchyDefinition();
	}

	/**
	 * Reacts to a supplier being picked in the search combo.
	 */
	class ComboEventFornitori extends ComboEvent {

		public ComboEventFornitori(ComboData cmb) {
			super(cmb);
		}

		@Override
		public void ValueChanged(Object value) {
			if (value != null) {
				try {
					// A value that is not numeric throws, and the error is only printed. This
					// local forID hides the field of the same name, which keeps the value from
					// AfterLoad.
					int forID = Integer.parseInt(value.toString());
					eng.LoadRecord(forID);
					// KeyValue is set explicitly so the loadContatti filter right below uses this
					// supplier.
					eng.KeyValue = new Integer(forID);
					eng.Edit();
					resetContatti();
					loadContatti();
					// Copies the code and company name into the read-only fields of the accounting
					// page.
					form.stxCodiceDC.setText(form.scoCodice.getText());
					form.stxRagioneSocialeDC.setText(form.stxRagioneSociale.getText());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Resets only the buttons and the grid; the contact edit fields keep whatever they hold.
	 */
	public void resetContatti() {
		form.btnAnnullaContatto.setEnabled(false);
		form.btnSalvaContatto.setEnabled(false);
		form.btnNuovoContatto.setEnabled(true);
		form.grdContatti.Clear();

	}

	/**
	 * Reloads the three combos whose contents change when a supplier or an account is created.
	 */
	public void refreshSearchCombo() {
		form.cmbFornitori.ReLoadData(true);
		form.cmbMastroConto.ReLoadData(true);
		form.cmbCodiceContabile.ReLoadData(true);
	}

	/**
	 * Asks the server ("matchPianoConto" with tipo, supplier id and mastroconto) to give the
	 * supplier an account. A non-null Integer becomes pcoID and is selected once the combos are
	 * reloaded, and the method returns true. A null reply shows a failure message and an exception
	 * is printed; both return false.
	 */
	public boolean riparaPianoConto(Integer idCbj, Integer defaultValue, String tipo) {
		Integer result = null;
		try {

			Object[] parameters = { tipo, idCbj, defaultValue };

			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			result = (Integer) (nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "matchPianoConto",
					parameters)));
			if (result != null) {
				pcoID = result;
				refreshSearchCombo();
				form.cmbCodiceContabile.setValue(pcoID);
				return true;
			} else {
				JOptionPane.showMessageDialog(fMain.frame
						, getResource("PIANO_CONTO_RIPARAZIONE_KO"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns true when no mastroconto is given or it differs from the first combo item's id. When
	 * it is the default, the user confirms with "<p1>" replaced by the description in column 2. No
	 * or Cancel clears the combo, moves focus to it and returns false; Yes or closing the dialog
	 * returns true.
	 */
	public boolean checkMastrocontoDefault(Integer value) {
		if (value != null) {
			Integer defaultValue = Integer.valueOf(((ComboItem) form.cmbMastroConto.getItemAt(0))
					.getData()[0]);
			if (value.equals(defaultValue)) {
				String message = getResource("UTILIZZARE_MASTROCONTO_DEFAULT");
				String mastroConto = form.cmbMastroConto.getColumnValue(2);
				message = message.replaceAll("<p1>", mastroConto);
				int r = JOptionPane.showConfirmDialog(fMain.frame, message);
				if (r == JOptionPane.NO_OPTION || r == JOptionPane.CANCEL_OPTION) { // non si vuole salvare con il mastroconto di default
					form.cmbMastroConto.setValue(null);
					eng.Focus((eng.getField("mastroConto")).getFocusOrder());
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Sends company name, codice fiscale and partita IVA to the server's "controllifornitore"
	 * check and shows one message for each duplicate the reply names. Exceptions, including a null
	 * reply, are printed and the raw reply, or null, is returned.
	 */
	public String controlliFornitore() {
		String checkcu=null;

		try {
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			Object[] parameters = { form.stxRagioneSociale.getText(),
					form.scfCodiceFiscale.getText(),
					form.spiPartitaIva.getText() };

			checkcu = (String) (nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "controllifornitore",
					parameters)));
			// The reply must match these strings exactly, trailing spaces included; for example
			// "ragionesociale codicefiscale " reports both the name and the codice fiscale.
			if(checkcu.equals("ragionesociale ") || checkcu.equals("ragionesociale codicefiscale ") ||checkcu.equals("ragionesociale partitaIva") 
					|| checkcu.equals("ragionesociale codicefiscale partitaIva") ){
				JOptionPane.showMessageDialog(form, 
						"Ragione sociale esistente");
			}
			if(checkcu.equals("codicefiscale ") ||checkcu.equals("ragionesociale codicefiscale ")||checkcu.equals("ragionesociale codicefiscale partitaIva")){
				JOptionPane      .showMessageDialog(form, 
						"Codice Fiscale esistente");
			}
			if(checkcu.equals("partitaIva") ||checkcu.equals("ragionesociale codicefiscale partitaIva")|| checkcu.equals("ragionesociale partitaIva") 
					||checkcu.equals("codicefiscale partitaIva")){
				JOptionPane      .showMessageDialog(form, 
						"Partita Iva esistente");
			}

		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		return checkcu;

	}

	/**
	 * Callback that writes a bank id into the component of the engine field "filIdBanca".
	 */
	class EventBanche extends EngineCallEvent {

		public void IdBancaChanged(Integer idBanca) {
			((GpsNumber) eng.getField("filIdBanca").getComponent()).setValue(idBanca);
		}
	}

	/**
	 * True only for a non-empty string made entirely of ASCII digits and uppercase letters.
	 * "ABC123" passes; "abc", "AB-1" and "" fail.
	 */
	private static boolean isCodiceValido(String codice) {
		if (codice == null || codice.isEmpty()) {
			return false;
		}

		for (int i = 0; i < codice.length(); i++) {
			char c = codice.charAt(i);
			boolean isDigit = c >= '0' && c <= '9';
			boolean isUpper = c >= 'A' && c <= 'Z';

			if (!isDigit && !isUpper) {
				return false; // Carattere non consentito
			}
		}

		return true; // Tutti i caratteri sono validi
	}

}
