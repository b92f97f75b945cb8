/*
 * Binds a chart-of-accounts maintenance form, with mastro, conto and sottoconto codes, to an
 * Engine and reacts to its callbacks. The constructor fixes resource and record IDs and builds the
 * Engine and Protocol; FormDefinition registers grid columns, fields, radio groups and commands,
 * opens the engine, then configures the combos. The inner EventManager keeps the mastro and conto
 * text fields in step with their combos, narrowing the conto combo to the chosen mastro, and
 * drives search. The fields codicemastro and codiceconto carry state between callbacks, and
 * SetGridFilter turns the three search inputs into the grid filter.
 */
package forms;

import combo.ComboData;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.Table;

public class boPianoConti extends boTemplate {
	fPianoConti form;
	/**
	 * Last non-empty mastro accepted by ValueChanged; compared with newly typed text to detect a
	 * change, and reset to "" by AfterClearComponents so the next mastro counts as new.
	 */
	String codicemastro = "";
	/**
	 * Conto code captured before the conto combo is cleared, so AfterComboLoad and ValueChanged
	 * can reselect the same row afterwards.
	 */
	String codiceconto = "";

	public boPianoConti(fPianoConti parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");

		// These IDs must be set before the Engine is built below, because the record IDs are
		// passed to its constructor.
		this.ResID = 245;
		this.RecIDGrid = 78;
		this.RecIDControls = 76;

		eng = new Engine(form, this.RecIDControls, this.RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {

		// The model size matches the five columns defined next, indexes 0 to 4.
		form.grdPianoConti.SetModel(5);

		form.grdPianoConti.SetAutoLoad();

		form.grdPianoConti.SetNoHorizontalScrollBar();

		form.grdPianoConti.SetColumn(0, getResource(8), 100, "pcoMastro",
				"pcoMastro");
		form.grdPianoConti.SetColumn(1, getResource(9), 100, "pcoConto",
				"pcoConto");
		form.grdPianoConti.SetColumn(2, getResource(10), 100,
				"pcoSottoConto", "pcoSottoConto");

		form.grdPianoConti.SetColumn(3, getResource(11), 350, "pcoDescrizione",
				"pcoDescrizione");

		form.grdPianoConti.SetColumn(4, getResource(22), -1,
				"pcoSezioneBilancio", "pcoSezioneBilancio");

		// One alignment per grid column in column order; only the description column is
		// left-aligned.
		Table.cellAlignment[] alignments = new Table.cellAlignment[] {
				Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER, Table.cellAlignment.LEFT,
				Table.cellAlignment.CENTER };
		form.grdPianoConti.setColAlignments(alignments);

		form.grdPianoConti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent(new EventManager());

		eng.addField(form.stxMastro, "pcoMastro", "GpsText");
		eng.addField(form.cmbMastro, "cmbMastro", "ComboData");

		eng.addField(form.stxConto, "pcoConto", "GpsText");
		eng.addField(form.cmbConto, "cmbConto", "ComboData");
		eng.addField(form.stxSottoconto, "pcoSottoConto", "GpsText");
		eng.addField(form.stxDescrizione, "pcoDescrizione", "GpsText");

		eng.addField(form.cmbSottocontoDareCEE, "bceIDDare", "ComboData");
		eng.addField(form.cmbSottocontoAvereCEE, "bceIDAvere", "ComboData");

		// Buttons and stored values are paired by position: optStatoPatrimoniale stores "SP",
		// optContoEconomico stores "CE".
		Vector vRadio = new Vector();
		vRadio.add(form.optStatoPatrimoniale);
		vRadio.add(form.optContoEconomico);

		Vector vValues = new Vector();
		vValues.add("SP");
		vValues.add("CE");

		eng.addField(vRadio, vValues, "pcoSezioneBilancio", "JRadioButton", 0);

		// Same positional pairing over five options, e.g. optClienteAgenzia, third in the list,
		// stores "CA".
		Vector vRadioClienteFornitore = new Vector();
		vRadioClienteFornitore.add(form.optStandard);
		vRadioClienteFornitore.add(form.optClienteContabile);
		vRadioClienteFornitore.add(form.optClienteAgenzia);
		vRadioClienteFornitore.add(form.optFornitoreContabile);
		vRadioClienteFornitore.add(form.optFornitoreAgenzia);

		Vector vValuesClienteFornitore = new Vector();
		vValuesClienteFornitore.add("ST");
		vValuesClienteFornitore.add("CL");
		vValuesClienteFornitore.add("CA");
		vValuesClienteFornitore.add("FO");
		vValuesClienteFornitore.add("FA");

		eng.addField(vRadioClienteFornitore, vValuesClienteFornitore,
				"pcoClienteFornitore", "JRadioButton", 0);

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");

		// The search inputs are registered under their own names rather than record columns, which
		// is how ValueChanged recognises "cmbSelMastro" and "cmbSelConto".
		eng.addField(form.cmbSelMastro, "cmbSelMastro", "ComboData");
		eng.addField(form.cmbSelConto, "cmbSelConto", "ComboData");
		eng.addField(form.stxSelDescrizione, "stxSelDescrizione", "JTextField");

		eng.addCommand(form.btnSearch, "CERCA", "JButton");

		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnStampa, "STAMPAELENCO", "JButton");

		eng.setFieldValidator("pcoMastro", "S|2|X|R");
		eng.setFieldValidator("pcoConto", "S|2|X|O");
		eng.setFieldValidator("pcoSottoConto", "S|5|X|O");
		eng.setFieldValidator("pcoDescrizione", "S|99|X|R");

		eng.setGrid(form.grdPianoConti, "ordinamento");

		eng.Open();

		// imposto il combo dei conti
		form.cmbMastro.setFull(true);
		form.cmbMastro.SetModel(3, 1);
		form.cmbMastro.SetColumn(0, 40, "pcoMastro");
		form.cmbMastro.SetColumn(1, 300, "pcoDescrizione");
		form.cmbMastro.SetColumn(2, 60, "pcoSezioneBilancio");
		form.cmbMastro.SetRecordID(76, "pcoDescrizione", 400);
		form.cmbMastro.setPopupWidth(520);
		form.cmbMastro.setOutOfListAllowed(true);
		form.cmbMastro
				.setFilter("(pcoConto IS NULL OR pcoConto='00') AND (pcoSottoConto IS NULL OR pcoSottoConto='00000')");

		// Keeps rows with a real conto but no sottoconto; at this point it is not limited to one
		// mastro, ValueChanged later adds a pcoMastro condition.
		form.cmbConto.setFull(true);
		form.cmbConto.SetModel(2, 1);
		form.cmbConto.SetColumn(0, 40, "pcoConto");
		form.cmbConto.SetColumn(1, 360, "pcoDescrizione");
		form.cmbConto.SetRecordID(76, "pcoDescrizione", 400);
		form.cmbConto.setPopupWidth(520);
		form.cmbConto.setOutOfListAllowed(true);
		form.cmbConto
				.setFilter("NOT (pcoConto IS NULL OR pcoConto='00') AND (pcoSottoConto IS NULL OR pcoSottoConto='00000')");

		// imposto il combo per la ricerca
		form.cmbSelMastro.setFull(true);
		form.cmbSelMastro.SetModel(3, 1);
		form.cmbSelMastro.SetColumn(0, 40, "pcoMastro");
		form.cmbSelMastro.SetColumn(1, 300, "pcoDescrizione");
		form.cmbSelMastro.SetColumn(2, 60, "pcoSezioneBilancio");
		form.cmbSelMastro.SetRecordID(76, "pcoDescrizione", 400);
		form.cmbSelMastro.setPopupWidth(420);
		form.cmbSelMastro
				.setFilter("(pcoConto IS NULL OR pcoConto='00') AND (pcoSottoConto IS NULL OR pcoSottoConto='00000')");

		form.cmbSelConto.setFull(true);
		form.cmbSelConto.SetModel(2, 1);
		form.cmbSelConto.SetColumn(0, 40, "pcoConto");
		form.cmbSelConto.SetColumn(1, 360, "pcoDescrizione");
		form.cmbSelConto.SetRecordID(76, "pcoDescrizione", 400);
		form.cmbSelConto.setPopupWidth(420);
		form.cmbSelConto
				.setFilter("NOT (pcoConto IS NULL OR pcoConto='00') AND (pcoSottoConto IS NULL OR pcoSottoConto='00000')");

		// The Dare combo is linked to the Avere combo and is the only one activated here.
		Vector linkedCombos = new Vector();
		linkedCombos.add(form.cmbSottocontoAvereCEE);

		form.cmbSottocontoDareCEE.SetModel(2, 0);
		form.cmbSottocontoDareCEE.SetColumn(0, 100, "bceCodice");
		form.cmbSottocontoDareCEE.SetColumn(1, 100, "bceDescrizione");
		form.cmbSottocontoDareCEE.SetRecordID(77, "bceDescrizione",
				200);
		form.cmbSottocontoDareCEE.setPopupWidth(460);
		form.cmbSottocontoDareCEE.setLinkedCombos(linkedCombos);
		form.cmbSottocontoDareCEE.Activate();
	}

	class EventManager extends EngineEvent {
		boolean loading = false;

		/**
		 * Returns true only for YES; NO or closing the dialog returns false.
		 */
		public boolean ConfirmDelete() {
			int r;
			r = JOptionPane.showConfirmDialog(fMain.frame,
					getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
					JOptionPane.YES_NO_OPTION);

			if (r == JOptionPane.YES_OPTION)
				return true;

			return false;
		}

		/**
		 * After the conto combo reloads, its selection is cleared and the remembered conto
		 * reselected; with no remembered conto the sottoconto text is cleared instead.
		 */
		public void AfterComboLoad(Object obj) {
			if (obj instanceof ComboData) {
				ComboData combo = (ComboData) obj;
				String field = combo.getEngineField().getFieldName();

				if (field.equals("cmbConto")) {
					form.cmbConto.setValue(null);
					if (isEmpty(codiceconto)) {
						form.stxSottoconto.setValue(null);
					} else {
						form.cmbConto.setValueByColumn(0, codiceconto);
					}
				}
			}
		}

		/**
		 * Resetting codicemastro makes the next mastro entered count as new, so the conto filter
		 * and section are recomputed.
		 */
		public void AfterClearComponents() {
			form.cmbMastro.setValue(null);
			form.cmbConto.setValue(null);
			form.cmbSelMastro.setValue(null);
			form.cmbSelConto.setValue(null);
			form.stxSelDescrizione.setText(null);
			codicemastro = "";
		}

		/**
		 * In mode 'N' the engine passes a single RecordValue; in other modes it passes a List, and
		 * only its first record is checked.
		 */
		public void BeforeSave(Object obj) {
			RecordValue rv;

			if (eng.getMode() == 'N')
				rv = (RecordValue) obj;
			else {
				List rvs = (List) obj;
				rv = (RecordValue) rvs.get(0);
			}

			CheckData(rv);
		}

		/**
		 * The saved record is pushed into the local store before the local refresh.
		 */
		public void AfterSave(List rvs) {
			RecordValue rv;
			rv = (RecordValue) rvs.get(0);
			fMain.frame.lsdb.updatePianoConti(rv);

			fMain.frame.refreshLocal(false);
		}

		/**
		 * Reloads the mastro combo so a newly saved mastro appears, then clears both code combos.
		 */
		public void AfterSave(RecordValue rv, RecordDescriptorImpl rd) {
			form.cmbMastro.ReLoadData();
			form.cmbMastro.setValue(null);
			form.cmbConto.setValue(null);
		}

		public void AfterDelete() {
			fMain.frame.refreshLocal(true);
		}

		/**
		 * Re-enables the search and code controls on every mode change, whatever the new mode is.
		 */
		public void ModeModified(char mode) {
			form.cmbSelMastro.setEnabled(true);
			form.cmbSelConto.setEnabled(true);
			form.stxSelDescrizione.setEnabled(true);
			form.btnSearch.setEnabled(true);

			form.stxMastro.setEnabled(true);
			form.cmbMastro.setEnabled(true);
			form.stxConto.setEnabled(true);
			form.cmbConto.setEnabled(true);
			form.stxSottoconto.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}

		public void ValueChanged(String sField) {

			String filtroConti = "";

			if (sField.equals("pcoMastro")) {
				// The conto is read before the combos are cleared so it can be reselected at the
				// end of this branch.
				codiceconto = (String) form.stxConto.getValue();

				form.cmbConto.setValue(null);
				form.cmbMastro.setValue(null);

				// se sto modificando con il testo
				String mastro = (String) form.stxMastro.getValue();
				// Selects the mastro combo row whose code matches the typed text.
				form.cmbMastro.setValueByColumn(0, mastro);

				// controllo se l'utente ha messo un mastro nuovo
				if (!isEmpty(mastro) && !codicemastro.equals(mastro)) {
					codicemastro = mastro;

					String sezioneBilancio = form.cmbMastro.getColumnValue(2);

					eng.getField("pcoSezioneBilancio").Set(sezioneBilancio);
					eng.getField("pcoSezioneBilancio").SetEnabled(false,
							eng.getMode());

					filtroConti = " pcoMastro='" + codicemastro.replace("'", "''") + "' AND "
							+ "NOT (pcoConto IS NULL OR pcoConto='00') AND "
							+ "(pcoSottoconto IS NULL OR pcoSottoconto='00000') ";

					form.cmbConto.setFilter(filtroConti);
				} else if (isEmpty(mastro)) // se è stato svuotato
				{
					// An emptied mastro resets conto and sottoconto to the zero codes and unlocks
					// the section.
					form.stxConto.setValue("00");
					form.stxSottoconto.setValue("00000");

					// riabilito la sezione del bilancio
					eng.getField("pcoSezioneBilancio").SetEnabled(true,
							eng.getMode());

					filtroConti = "pcoID=0"; // filtro che non restituisce
												// alcun conto
					form.cmbConto.setFilter(filtroConti);
				}

				form.cmbConto.setValueByColumn(0, codiceconto);
			}

			// When either the mastro or the conto is empty the branch returns with the conto combo
			// left cleared.
			if (sField.equals("pcoConto")) {
				codiceconto = (String) form.stxConto.getValue();
				form.cmbConto.setValue(null);

				if (isEmpty(codicemastro) || isEmpty(codiceconto))
					return;

				if (isEmpty(codiceconto)) {
					form.stxSottoconto.setValue(null);
				} else
					form.cmbConto.setValueByColumn(0, codiceconto);
			}

			// ricerca per mastro
			if (sField.equals("cmbSelMastro")) {
				// Column 0 of the selected search mastro limits the search conto combo to that
				// mastro; the conto and description are cleared before the grid filter is rebuilt.
				String mastro = form.cmbSelMastro.getColumnValue(0);

				form.cmbSelConto.setValue(null);

				filtroConti = " pcoMastro='" + mastro + "' AND "
						+ "NOT (pcoConto IS NULL OR pcoConto='00') AND "
						+ "(pcoSottoconto IS NULL OR pcoSottoconto='00000') ";

				form.cmbSelConto.setFilter(filtroConti);

				form.cmbSelConto.setValue(null);
				form.stxSelDescrizione.setText(null);
				SetGridFilter();
			}

			if (sField.equals("cmbSelConto")) {
				form.stxSelDescrizione.setText(null);
				SetGridFilter();
			}

			// se sto lavorando non devo modificare i valori che vengono
			// settati sotto a fronte dei vari eventi
			if (eng.isWorking())
				return;

			if (sField.equals("cmbMastro")) {
				String mastro = form.cmbMastro.getColumnValue(0);
				form.stxMastro.setValue(mastro);
			}

			if (sField.equals("cmbConto")) {
				// sto agendo sul conto

				String conto = form.cmbConto.getColumnValue(0);

				form.stxConto.setValue(conto);
			}

		}

		/**
		 * When the record carries no conto, the sottoconto is cleared both on screen and in the
		 * record value itself, which is changed in place before saving.
		 */
		public void CheckData(RecordValue rv) {

			RecordDescriptorImpl rd = eng.getControlsRecordDescriptor();
			FieldValue fldConto = rv.getFieldValue(rd.getFieldID("pcoConto"));
			String conto = (String) fldConto.oFieldValue;

			if (conto == null) {
				form.stxSottoconto.setValue(null);
				FieldValue fldSottoConto = rv.getFieldValue(rd
						.getFieldID("pcoSottoConto"));
				fldSottoConto.oFieldValue = null;
			}

			return;
		}

		// ############### FUNZIONI ESEGUITE DAI VARI BOTTONI
		// ############################

		public void Command(String sCmd, Hashtable hParameters) {

			// STAMPAELENCO prints the PianoConti report and CERCA reapplies the search filter;
			// other commands get no handling here.
			if (sCmd.equals("STAMPAELENCO")) {
				String commandline = "&sReport=PianoConti";
				PrintDocument(commandline);
			} else if (sCmd.equals("CERCA")) {
				SetGridFilter();
			}

		}
	}

	/**
	 * Each non-null search input adds one condition, joined with " and ". Example: mastro "01", no
	 * conto, description "cassa" gives "pcomastro='01' and pcodescrizione like '%cassa%'"; with no
	 * inputs the filter is empty.
	 */
	public void SetGridFilter() {
		String filter = "";

		if (form.cmbSelMastro.getValue() != null)
			filter += "pcomastro='" + form.cmbSelMastro.getColumnValue(0) + "'";

		if (form.cmbSelConto.getValue() != null) {
			if (!filter.equals(""))
				filter += " and ";

			filter += "pcoconto='" + form.cmbSelConto.getColumnValue(0) + "'";
		}

		if (form.stxSelDescrizione.getText() != null) {
			if (!filter.equals(""))
				filter += " and ";

			filter += "pcodescrizione like '%"
					+ form.stxSelDescrizione.getText().replace("'", "''") + "%'";
		}

		// The filter must be assigned before ReLoadData so the reload uses it.
		form.grdPianoConti.Filter = filter;
		
		form.grdPianoConti.ReLoadData();
	
	}
}
