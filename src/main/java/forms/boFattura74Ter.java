/*
 * Builds and saves F7, FV or FS invoices for one or more practices; InitForm picks the type from
 * the praTipo parameter. On activation, EventManager loads the invoices already issued and works
 * out the amount still to bill. If that amount is not zero, it loads the billable services into an
 * editable grid, splits VAT-exempt shares into their own rows and converts gross amounts to net.
 * Each grid edit goes through GridModelListener, which recalculates the edited row, copies it into
 * the parallel rvs vector and rebuilds the per-VAT subtotal grid and invoice totals. REGISTRA
 * stamps the header values onto every rvs record, sends them in one server command, then reloads
 * everything.
 */
package forms;

import com.gps.utility.ClientCounters;
import com.gps.utility.Cloner;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_String;
import com.gps.utility.ValidazioneDateMovimenti;

import combo.ComboEvent;
import combo.OtsCacheComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.Table;
import table.TableData;
import table.TableEditableFree;

public class boFattura74Ter extends boTemplateFatture {
	/**
	 * Owning form; every grid, combo and header field read or written here lives on it.
	 */
	fFattura74Ter form;
	BigDecimal zero = NumberUtility.ZERO;
	/**
	 * Passed as the rounding-mode argument of BigDecimal.divide and setScale, where 4 is
	 * ROUND_HALF_UP; it is not a count of digits.
	 */
	int round = 4;

	TableModelListener gridModelListener = null;
	RecordDescriptorImpl rdServizi = null;
	RecordDescriptorImpl rdSubTotali = null;
	RecordDescriptorImpl rd = null;
	/**
	 * Holds one RecordValue per row of grdFatturaQuote, in the same order, so grid row n always
	 * maps to rvs.get(n). synchronizeRV and RicalcolaTotaliRiga index it by row; loadGridFatture,
	 * loadGridQuote and InitData clear it.
	 */
	Vector rvs = new Vector();

	String praTipo;
	String praDesc;
	/**
	 * Column indexes for the two grid layouts. The first three are shared; 3 to 6 belong to the FS
	 * layout of SetTabelleServizio, and col_importo, col_pax, col_totale, col_civIDViaggi,
	 * col_Iva7T and col_Totale7T to the nine-column layout of SetTabelleQuote. Equal numbers such
	 * as col_importo and col_civIDSS therefore never apply to the same grid.
	 */
	int col_escludi = 0;
	int col_praNumero = 1;
	int col_tseDescrizione = 2;
	int col_importo = 3;
	int col_civIDSS = 3;
	int col_importoSS = 4;
	int col_IvaSS = 5;
	int col_TotaleSS = 6;
	int col_pax = 4;
	int col_totale = 5;
	int col_civIDViaggi = 6;
	int col_Iva7T = 7;
	int col_Totale7T = 8;

	/**
	 * Field positions inside the descriptor 232 records, filled by LoadRecordDescriptorServizi
	 * before any grid row is built or read.
	 */
	int rd_idObj;
	int rd_verId;
	int rd_escludi;
	int rd_praNumero;
	int rd_descrizioneServizio;
	int rd_importoVendita;
	int rd_IvaSS;
	int rd_TotaleSS;
	int rd_importoUnitario;
	int rd_importoesente;
	int rd_pax;
	int rd_importoTotale;
	int rd_civID;
	int rd_Aliquota;
	int rd_civID_Esente;
	int rd_aliquota_Esente;
	int rd_descr_Esente;
	int rd_destinazione;
	int rd_codiceStatitico;
	int rd_varDescrizione;
	int rd_tseCodice;
	int rd_quota;
	int rd_fatNumero;
	int rd_fatDataDocumento;
	int rd_fatNote;
	int rd_fatDescrizione;
	int rd_fatTipo;
	int rd_cliID;
	int rd_filID;
	int rd_ccnID;

	/**
	 * Re-entrancy guard for RicalcolaTotaliRiga: its own setValueAt calls fire the grid listener
	 * again, and this flag makes those nested calls return at once.
	 */
	boolean rowrecalc = false;

	/**
	 * True when the Parameters carry a list of practices under pratiche instead of a single praID;
	 * it switches both the server filters and the practice total to that list.
	 */
	boolean PraticheMultiple = false;

	Integer cliID;

	public ValidazioneDateMovimenti datemovHelper = null;

	/**
	 * RecIDControls and RecIDGrid are set to -1 before the Engine is built, so the engine receives
	 * them. proto sends the load and save commands with the engine session, and protonew serves
	 * the invoice counters read in SetDefaultData.
	 */
	public boFattura74Ter(fFattura74Ter parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		ResID = 537;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
		datemovHelper = getDateValidator();
	}

	/**
	 * Nine-column layout for F7 and FV invoices, where unit price times pax gives the total. The
	 * last two zero-width columns keep the VAT and gross of the total, which addRowToGrid fills.
	 * The listener is attached here so every later cell change recalculates the row.
	 */
	void SetTabelleQuote() {
		form.grdFatturaQuote.table.SetModel(9);
		form.grdFatturaQuote.table.SetHeaderHeight(20);
		form.grdFatturaQuote.table.SetColumn(col_escludi, getResource(11), 50, "JCheckBox", true, null);
		form.grdFatturaQuote.table.SetColumn(col_praNumero, getResource(12), 90, "String", false, null);
		form.grdFatturaQuote.table.SetColumn(col_tseDescrizione, getResource(13), 150, "GpsText", true, null);
		form.grdFatturaQuote.table.SetColumn(col_importo, getResource(14), 90, "GpsNumber", true, "##0.00");
		form.grdFatturaQuote.table.SetColumn(col_pax, getResource(15), 50, "GpsNumber", true, "##0");
		form.grdFatturaQuote.table.SetColumn(col_totale, getResource(16), 90, "GpsNumber", true, "##0.00");
		form.grdFatturaQuote.table.SetColumn(col_civIDViaggi, getResource(17), 90, "MyCombo", true, form.comboColumn);
		form.grdFatturaQuote.table.SetColumn(col_Iva7T, "", 0, "GpsNumber", true, "##0.00");
		form.grdFatturaQuote.table.SetColumn(col_Totale7T, "", 0, "GpsNumber", true, "##0.00");
		Table.cellAlignment[] alignments = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT };
		form.grdFatturaQuote.table.setColAlignments(alignments);
		form.grdFatturaQuote.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		gridModelListener = new GridModelListener();
		form.grdFatturaQuote.table.getModel().addTableModelListener(gridModelListener);
	}

	/**
	 * Seven-column layout for FS invoices: each row carries a VAT code, net amount, VAT and gross
	 * total instead of price and pax.
	 */
	void SetTabelleServizio() {
		form.grdFatturaQuote.table.SetModel(7);
		form.grdFatturaQuote.table.SetHeaderHeight(20);
		form.grdFatturaQuote.table.SetColumn(col_escludi, getResource(11), 50, "JCheckBox", true, null);
		form.grdFatturaQuote.table.SetColumn(col_praNumero, getResource(12), 90, "String", false, null);
		form.grdFatturaQuote.table.SetColumn(col_tseDescrizione, getResource(13), 150, "GpsText", true, null);
		form.grdFatturaQuote.table.SetColumn(col_civIDSS, getResource(17), 90, "ComboData", true, form.comboColumn);
		form.grdFatturaQuote.table.SetColumn(col_importoSS, getResource(42), 90, "GpsNumber", true, "##0.00");
		form.grdFatturaQuote.table.SetColumn(col_IvaSS, getResource(43), 90, "GpsNumber", true, "##0.00");
		form.grdFatturaQuote.table.SetColumn(col_TotaleSS, getResource(16), 90, "GpsNumber", true, "##0.00");
		Table.cellAlignment[] alignments = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT };
		form.grdFatturaQuote.table.setColAlignments(alignments);
		form.grdFatturaQuote.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		gridModelListener = new GridModelListener();
		form.grdFatturaQuote.table.getModel().addTableModelListener(gridModelListener);
	}

	/**
	 * Reads the practice type and the multiple-practice flag from the form parameters, then picks
	 * both the grid layout and fatTipo. 7 gives F7, C gives FV with the supplier combo shown, and
	 * any other value gives FS. praTipo must be present, because equals is called on it directly.
	 */
	void InitForm() {
		praTipo = (String) form.Parameters.get("praTipo");
		praDesc = (String) form.Parameters.get("praDescrizione");
		PraticheMultiple = false;
		if (form.Parameters.get("PraticheMultiple") != null) {
			PraticheMultiple = ((Boolean) form.Parameters.get("PraticheMultiple")).booleanValue();
		}
		if (praTipo.equals("7")) {
			SetTabelleQuote();
			form.titleBar.setTitolo(getResource(0));
			form.lblFornitore.setVisible(false);
			form.cmbFornitore.setVisible(false);
			fatTipo = "F7";
		}
		else if (praTipo.equals("C")) {
			SetTabelleQuote();
			form.titleBar.setTitolo(getResource(1));
			form.lblFornitore.setVisible(true);
			form.cmbFornitore.setVisible(true);
			fatTipo = "FV";
		}
		else {
			SetTabelleServizio();
			form.titleBar.setTitolo(getResource(2));
			form.lblFornitore.setVisible(false);
			form.cmbFornitore.setVisible(false);
			fatTipo = "FS";
		}
	}

	/**
	 * Runs InitForm first because fatTipo, set there, feeds the cmbFatture filter further down. It
	 * then registers header fields and commands with the engine, defines the two side grids, opens
	 * the engine, configures the combos and switches to edit mode.
	 */
	@Override
	void FormDefinition() {
		InitForm();
		eng.addField(form.cmbFiliale, "filiale", "ComboData");
		eng.setAlwaysHide("filiale");

		eng.addField(form.snuccnID, "ccnID", "GpsNumber");
		eng.setAlwaysHide("ccnID");

		eng.addField(form.cmbAzienda, "azienda", "ComboData");
		eng.setAlwaysHide("azienda");

		eng.addField(form.cmbIva, "iva", "ComboData");
		eng.setAlwaysHide("iva");

		eng.addField(form.cmbPratiche, "pratiche", "ComboData");
		eng.setAlwaysHide("pratiche");

		eng.addField(form.cmbRegistriIva, "registriIva", "ComboData");
		eng.setAlwaysHide("registriIva");

		eng.addField(form.cmbFatture, "fatID", "ComboData");
		eng.setAlwaysHide("fatID");

		eng.addField(form.snuTotalePratica, "totalePratica", "GpsNumber");
		eng.setAlwaysDisabled("totalePratica");

		eng.addField(form.snuTotaleFatturato, "totaleFatturato", "GpsNumber");
		eng.setAlwaysDisabled("totaleFatturato");

		eng.addField(form.snuSaldoDaFatturare, "saldoDaFatturare", "GpsNumber");
		eng.setAlwaysDisabled("saldoDaFatturare");

		eng.addField(form.snuCliente, "cliID", "OtsCacheCombo");

		eng.addField(form.chkFatturePA, "chkFatturePA", "OtsCheckBox");

		eng.addField(form.snuNumeroDocumento, "numDocumento", "GpsNumber");

		eng.addField(form.stxBarrato, "barrato", "GpsText");
		eng.setAlwaysDisabled("barrato");

		eng.addField(form.stxNote, "note", "OtsTextArea");
		eng.addField(form.stxDescrizionePratica, "descrizionePratica", "OtsTextArea");
		eng.addField(form.cmbFornitore, "forID", "ComboData");

		eng.addField(form.snuImponibile, "imponibile", "GpsNumber");
		eng.setAlwaysDisabled("imponibile");

		eng.addField(form.snuImposta, "imposta", "GpsNumber");
		eng.setAlwaysDisabled("imposta");

		eng.addField(form.snuTotaleComplessivo, "totaleComplessivo", "GpsNumber");
		eng.setAlwaysDisabled("totaleComplessivo");

		eng.addCommand(form.btnStampa, "STAMPAFATTURA", "JButton");
		eng.addCommand(form.btnRegistra, "REGISTRA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");

		eng.setFieldValidator("numDocumento", "NI|#,##0|O");

		eng.AttachEvent(new EventManager());

		// Both side grids are kept in memory and filled by code: grdAliquoteIva by
		// aggiornaSubTotali, grdFatture by loadGridFatture. Their column names match the fields of
		// creaRDSubTotali and of the descriptor 194 records.
		form.grdAliquoteIva.IsOnMemory = true;
		form.grdAliquoteIva.SetModel(5);
		form.grdAliquoteIva.SetAutoLoad();
		form.grdAliquoteIva.SetNoHorizontalScrollBar();
		form.grdAliquoteIva.SetColumn(0, getResource(-1), 0, "idIva", "");
		form.grdAliquoteIva.SetColumn(1, getResource(17), 50, "codiceIva", "codiceIva");
		form.grdAliquoteIva.SetColumn(2, getResource(13), 100, "descrizioneIva", "descrizioneIva");
		form.grdAliquoteIva.SetColumn(3, getResource(42), 100, "totaleImponibile", "totaleImponibile");
		form.grdAliquoteIva.SetColumn(4, getResource(43), -1, "totaleImposte", "totaleImposte");
		form.grdAliquoteIva.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		form.grdFatture.IsOnMemory = true;
		form.grdFatture.SetModel(7);
		form.grdFatture.SetAutoLoad();
		form.grdFatture.SetNoHorizontalScrollBar();
		form.grdFatture.SetColumn(0, this.getResource(56), 100, "fatNumero", "fatNumero");
		form.grdFatture.SetColumn(1, this.getResource(57), 100, "fatDataDocumento", "fatDataDocumento");
		form.grdFatture.SetColumn(2, this.getResource(42), 100, "imponibile", "imponibile");
		form.grdFatture.SetColumn(3, this.getResource(43), 100, "iva", "iva");
		form.grdFatture.SetColumn(4, this.getResource(16), 100, "totale", "totale");
		form.grdFatture.SetColumn(5, this.getResource(0), 0, "idObj", "idObj");
		form.grdFatture.SetColumn(6, getResource(36), 70, "fatpa", "fatpa", "=;'true'");
		form.grdFatture.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.Open();

		// Client changes are routed to ClienteChangedEvent, which reruns SetDefaultData.
		form.snuCliente.setEventManager(new ClienteChangedEvent());

		// The supplier combo is set up only for praTipo C, the one case where InitForm shows it;
		// its value also goes into the quote filter of loadGridQuote.
		if (praTipo.equals("C")) {
			form.cmbFornitore.SetModel(4, 1);
			form.cmbFornitore.SetColumn(0, 25, "forCodice");
			form.cmbFornitore.SetColumn(1, 40, "forRagioneSociale");
			form.cmbFornitore.SetColumn(2, 0, "idObj");
			form.cmbFornitore.SetColumn(3, 0, "pcoID");
			form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 65);
			form.cmbFornitore.setPopupWidth(300);
			form.cmbFornitore.setEventManager(new ComboEvent(form.cmbFornitore, eng.getField("forID")));
			form.cmbFornitore.Activate();
		}

		// Linked to the grid's VAT column combo so both list the same codes. Column 2 holds the
		// rate read by RicalcolaTotaliRiga; columns 0 and 1 hold the code and description shown in
		// the subtotals. The filter drops codes flagged ritenuta or cassaNazPrev.
		form.cmbIva.SetModel(3, 0);
		form.cmbIva.SetColumn(0, 15, "civCodice");
		form.cmbIva.SetColumn(1, 40, "civDescrizione");
		form.cmbIva.SetColumn(2, 0, "civAliquota");
		form.cmbIva.SetRecordID(63, "civDescrizione", 100);
		form.cmbIva.setPopupWidth(200);
		Vector comboColumn = new Vector();
		comboColumn.add(form.comboColumn);
		form.cmbIva.setLinkedCombos(comboColumn);
		form.cmbIva.setFilter("ritenuta <> 1 and cassaNazPrev <> 1");

		form.cmbRegistriIva.SetModel(2, 0);
		form.cmbRegistriIva.SetColumn(0, 0, "rivDescrizione");
		form.cmbRegistriIva.SetColumn(1, 0, "rivUltimoProtocollo");
		form.cmbRegistriIva.SetRecordID(177, "rivDescrizione", 100);
		form.cmbRegistriIva.setEventManager(new ComboEvent(form.cmbRegistriIva, eng.getField("registriIva")));
		form.cmbRegistriIva.Activate();

		// Branch combo restricted to the working year. Column 3 is copied into the barrato field;
		// column 4 identifies the branch picked by default when the company does not manage
		// branches.
		form.cmbFiliale.SetModel(11, 0);
		form.cmbFiliale.SetColumn(0, 40, "filRagioneSociale");
		form.cmbFiliale.SetColumn(1, 0, "ric_fatt");
		form.cmbFiliale.SetColumn(2, 0, "sric_fatt");
		form.cmbFiliale.SetColumn(3, 0, "filBarrato");
		form.cmbFiliale.SetColumn(4, 0, "filMaster");
		form.cmbFiliale.SetColumn(5, 0, "pa_ric_fatt");
		form.cmbFiliale.SetColumn(6, 0, "pa_sric_fatt");
		form.cmbFiliale.SetColumn(7, 0, "num_74ter");
		form.cmbFiliale.SetColumn(8, 0, "pa_num_74ter");
		form.cmbFiliale.SetColumn(9, 0, "fnum_74ter");
		form.cmbFiliale.SetColumn(10, 0, "pa_fnum_74ter");
		form.cmbFiliale.SetRecordID(179, "filCodice", 55);
		form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale, eng.getField("filiale")));

		form.cmbFiliale.setFilter("anno=" + fMain.frame.Anno);

		// Lists only invoices of the current fatTipo, which is why InitForm must run before this
		// point.
		form.cmbFatture.SetModel(2, 0);
		form.cmbFatture.SetColumn(0, 0, "fatNumero");
		form.cmbFatture.SetColumn(1, 0, "fatTipo");
		form.cmbFatture.SetRecordID(64, "fatNumero", 55);
		form.cmbFatture.setFilter("fatTipo = '" + fatTipo + "'");
		form.cmbFatture.setEventManager(new ComboEvent(form.cmbFatture, eng.getField("fatID")));
		form.cmbFatture.Activate();

		eng.Edit();
		form.btnUscita.setEnabled(true);
	}

	/**
	 * Recomputes the header for the selected client: default branch, PA flag, causale, next
	 * document number, document date, notes and practice total. It runs on every client change and
	 * PA toggle, so number and causale follow the latest choice.
	 */
	private void SetDefaultData() {
		Integer ccnid = 0;

		// When the company does not manage branches and none is chosen, the branch whose column 4
		// is true is selected. If the combo is still empty after that, the filID parameter is
		// used.
		Boolean gestioneFiliali = Boolean.valueOf(fMain.frame.cmbAzienda.getColumnValue(1));
		if (form.cmbFiliale.getValue() == null && !gestioneFiliali.booleanValue()) {
			form.cmbFiliale.setValueByColumn(4, "true");
		}
		if (form.cmbFiliale.getValue() == null) {
			form.cmbFiliale.setValue((Integer) form.Parameters.get("filID"));
		}

		// The client's PA flag shows and ticks the PA checkbox, and selects the PA variants of
		// causale and counter below.
		boolean ispa = form.snuCliente.getRecord().getpa();
		enableFatturePA(ispa);
		form.chkFatturePA.setSelected(ispa);

		// The causale index depends on fatTipo, the sign of the amount still to bill and the PA
		// flag. For F7, a positive saldo gives 10 (PA) or 9, otherwise 8 or 7; for other types, a
		// positive saldo gives 5 or 1, otherwise 6 or 2. Example: FS, non-PA, saldo 250.00 calls
		// causaleFiliale with 1; saldo 0 or negative calls it with 2.
		BigDecimal importo = this.getSafeBigDecimal(form.snuSaldoDaFatturare.getValue());
		if (fatTipo.equals("F7")) {
			if (importo.compareTo(zero) == 1) {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa ? 10 : 9));
			}
			else {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa ? 8 : 7));
			}
		}
		else {
			if (importo.compareTo(zero) == 1) {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa ? 5 : 1));
			}
			else {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa ? 6 : 2));
			}
		}

		// The next number comes from the server counter for type, causale, branch (the filID
		// parameter, or the main frame's branch when absent), working year and PA flag.
		ClientCounters ctrs = new ClientCounters(protonew);
		SIU_Date oggi = new SIU_Date();
		int nfat = ctrs.getCounterFatture(fatTipo, ccnid, (form.Parameters.get("filID") == null ? fMain.frame.FilialeID : (Integer) form.Parameters.get("filID")), fMain.frame.Anno, ispa);

		// The document date is today when the working year is the current year, otherwise 31
		// December of the working year, so the date stays inside the year being booked.
		if (oggi.getAnno() == fMain.frame.Anno.intValue()) {
			oggi = new SIU_Date();
		}
		else {
			oggi = new SIU_Date(31, 12, fMain.frame.Anno.intValue());
		}
		form.sdaDataDocumento.setValue(oggi.getDate());
		form.snuNumeroDocumento.setValue(nfat);
		form.snuccnID.setValue(ccnid);

		form.stxBarrato.setText(form.cmbFiliale.getColumnValue(3));
		form.stxDescrizionePratica.setText(praDesc);

		// Notes get a type-specific prefix, then " - client name" and " - practice number", each
		// added only when not empty. Example: a client name X and no number give prefix + " - X".
		// Types A, M, F, H and N share resource 35, 7 uses 18, C uses 19; any other type leaves
		// the notes untouched.
		String ragione_sociale = SIU_String.getSafeString(form.Parameters.get("cliRagioneSociale"));
		String pra_numero = SIU_String.getSafeString(form.Parameters.get("praNumero"));

		if (praTipo.equals("A")) {
			form.stxNote.setText((getResource(35) + (ragione_sociale.equals("") ? "" : " - " + ragione_sociale) + (pra_numero.equals("") ? "" : " - " + pra_numero)));
		}
		else if (praTipo.equals("M")) {
			form.stxNote.setText((getResource(35) + (ragione_sociale.equals("") ? "" : " - " + ragione_sociale) + (pra_numero.equals("") ? "" : " - " + pra_numero)));
		}
		else if (praTipo.equals("F")) {
			form.stxNote.setText((getResource(35) + (ragione_sociale.equals("") ? "" : " - " + ragione_sociale) + (pra_numero.equals("") ? "" : " - " + pra_numero)));
		}
		else if (praTipo.equals("H")) {
			form.stxNote.setText((getResource(35) + (ragione_sociale.equals("") ? "" : " - " + ragione_sociale) + (pra_numero.equals("") ? "" : " - " + pra_numero)));
		}
		else if (praTipo.equals("N")) {
			form.stxNote.setText((getResource(35) + (ragione_sociale.equals("") ? "" : " - " + ragione_sociale) + (pra_numero.equals("") ? "" : " - " + pra_numero)));
		}
		else if (praTipo.equals("7")) {
			form.stxNote.setText((getResource(18) + (ragione_sociale.equals("") ? "" : " - " + ragione_sociale) + (pra_numero.equals("") ? "" : " - " + pra_numero)));
		}
		else if (praTipo.equals("C")) {
			form.stxNote.setText((getResource(19) + (ragione_sociale.equals("") ? "" : " - " + ragione_sociale) + (pra_numero.equals("") ? "" : " - " + pra_numero)));
		}

		// The practice total comes from snuTotalePratica for FS and from praImportoServizi
		// otherwise, matching the single-practice case of CalcTotaleFatturato.
		if (fatTipo.equals("FS")) {
			form.snuTotalePratica.setValue((BigDecimal) form.Parameters.get("snuTotalePratica"));
		}
		else {
			form.snuTotalePratica.setValue((BigDecimal) form.Parameters.get("praImportoServizi"));
		}
	}

	/**
	 * Engine callbacks and data loaders: activation loads descriptors and data, and commands save,
	 * print or exit.
	 */
	class EventManager extends EngineEvent {
		/**
		 * Caches the positions of the descriptor 232 fields into the rd_* fields. It must run
		 * before loadGridQuote, addRowToGrid, synchronizeRV or calcolaSubTotali read any record.
		 */
		private void LoadRecordDescriptorServizi() {
			rdServizi = fMain.frame.getRecordDescriptor(232);
			rd_idObj = rdServizi.getNFieldIDKey();
			rd_verId = rdServizi.getNFieldIDVersion();
			rd_escludi = rdServizi.getFieldID("escludi");
			rd_praNumero = rdServizi.getFieldID("praNumero");
			rd_descrizioneServizio = rdServizi.getFieldID("descrizioneServizio");
			rd_importoVendita = rdServizi.getFieldID("serImportoVendita");
			rd_IvaSS = rdServizi.getFieldID("fcoIva");
			rd_TotaleSS = rdServizi.getFieldID("fcoTotale");
			rd_importoUnitario = rdServizi.getFieldID("qviImportoUnitario");
			rd_importoesente = rdServizi.getFieldID("importoEsente");
			rd_pax = rdServizi.getFieldID("qviNumeroPax");
			rd_importoTotale = rdServizi.getFieldID("qviImportoTotale");
			rd_civID = rdServizi.getFieldID("civID_ServizioSingolo");
			rd_Aliquota = rdServizi.getFieldID("aliquota_ServizioSingolo");

			rd_civID_Esente = rdServizi.getFieldID("civID_Esente");
			rd_aliquota_Esente = rdServizi.getFieldID("aliquota_Esente");
			rd_descr_Esente = rdServizi.getFieldID("descr_Esente");

			rd_destinazione = rdServizi.getFieldID("destinazione");
			rd_codiceStatitico = rdServizi.getFieldID("cstTipo");
			rd_varDescrizione = rdServizi.getFieldID("varDescrizione");
			rd_tseCodice = rdServizi.getFieldID("tseCodice");
			rd_quota = rdServizi.getFieldID("quoDescrizione");
			rd_fatNumero = rdServizi.getFieldID("fatNumero");
			rd_fatDataDocumento = rdServizi.getFieldID("fatDataDocumento");
			rd_fatNote = rdServizi.getFieldID("fatNote");
			rd_fatDescrizione = rdServizi.getFieldID("fatDescrizione");
			rd_fatTipo = rdServizi.getFieldID("fatTipo");
			rd_cliID = rdServizi.getFieldID("cliID");
			rd_filID = rdServizi.getFieldID("filID");
			rd_ccnID = rdServizi.getFieldID("ccnID");
		}

		/**
		 * Reloads the issued invoices first, because that sets snuSaldoDaFatturare. It then clears
		 * the quote grid and rvs with the listener detached, so clearing triggers no
		 * recalculation. With a null or zero saldo, Registra is disabled and no quotes are loaded;
		 * otherwise loadGridQuote fills the grid.
		 */
		private void InitData() {
			cliID = getSafeInteger(form.Parameters.get("cliID"));
			loadGridFatture();

			form.snuCliente.setValue(cliID);

			TableEditableFree table = form.grdFatturaQuote.table;

			if (gridModelListener != null) {
				table.getModel().removeTableModelListener(gridModelListener);
			}

			table.Clear();
			rvs.clear();

			if (gridModelListener != null) {
				table.getModel().addTableModelListener(gridModelListener);
			}

			if ((form.snuSaldoDaFatturare.getValue() == null) || (((BigDecimal) form.snuSaldoDaFatturare.getValue()).compareTo(zero) == 0)) {
				form.btnRegistra.setEnabled(false);
			}
			else {
				loadGridQuote();
			}
		}

		public void AfterEdit() {
		}

		public void AfterNew() {
		}

		/**
		 * Applies the same branch default as SetDefaultData and hides the PA checkbox until a
		 * client sets it. Descriptors are loaded before data because InitData needs the rd_*
		 * positions.
		 */
		public void AfterActivate() {
			Boolean gestioneFiliali = Boolean.valueOf(fMain.frame.cmbAzienda.getColumnValue(1));
			if (form.cmbFiliale.getValue() == null && !gestioneFiliali.booleanValue()) {
				form.cmbFiliale.setValueByColumn(4, "true");
			}
			if (form.cmbFiliale.getValue() == null) {
				form.cmbFiliale.setValue((Integer) form.Parameters.get("filID"));
			}

			enableFatturePA(false);
			LoadRecordDescriptorServizi();
			InitData();
		}

		public void ModeModified(char mode) {
			form.btnUscita.setEnabled(true);
		}

		/**
		 * Only a change of chkFatturePA reruns SetDefaultData; any other field, cliID included,
		 * does nothing here, and client changes are handled by ClienteChangedEvent.
		 */
		public void ValueChanged(String sField) {
			if (!sField.equals("cliID") && sField.equals("chkFatturePA")) {
				SetDefaultData();
			}
		}

		/**
		 * Refuses to save without a client. Otherwise it copies header and grid values into every
		 * record of rvs, excluded rows included with their escludi flag, and sends the whole
		 * vector in one Fatture74TerOrd command. Any return code other than 1 shows the server
		 * message.
		 */
		private void SaveData() {
			if (form.snuCliente.getValue() == null) {
				JOptionPane.showMessageDialog(form.fmain, getResource("SEL_CLIENTE"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			for (int i = 0; i < rvs.size(); i++) {
				synchronizeRV(i);
			}

			CommandResult res = null;

			res = proto.multipleCommandManage("Fatture74TerOrd", rvs);

			if (res.returnCode != 1) {
				JOptionPane.showMessageDialog(form.fmain, res.message, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * EXIT_FORM reloads the opener's grid through loadGridData when the opener is an
		 * fRicFatture74Ter, then closes. REGISTRA saves only when validateDate passes
		 * (validateFields always returns true), then reloads through InitData whatever the save
		 * result. STAMPAFATTURA needs a selected row in grdFatture, takes its idObj as fatID and
		 * hands over to getFatturaPA.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.endsWith("EXIT_FORM")) {
				if (form.opener instanceof fRicFatture74Ter) {
					((fRicFatture74Ter) form.opener).boLogic.loadGridData();
				}
				eng.Exit();
			}
			if (sCmd.equals("REGISTRA")) {
				if (validateDate() && validateFields()) {
					SaveData();
					InitData();
				}
			}
			if (sCmd.equals("STAMPAFATTURA")) {
				int row = form.grdFatture.getSelectedRow();
				if (row == -1) {
					JOptionPane.showMessageDialog(null, getResource(4), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return;
				}

				RecordDescriptorImpl rd = form.grdFatture.Data.RecDescriptor;
				Integer fldId = rd.getFieldID("idObj");
				fatID = getSafeInteger(form.grdFatture.GetRecordValue(row).getFieldValue(fldId).oFieldValue);

				getFatturaPA();
			}
		}

		/**
		 * Writes one record into grid row rowIndex and rewrites its amounts as net values, so that
		 * afterwards the record and the grid agree. The record is marked with operation type N.
		 * tseCodice must be non-null, since equals is called on it.
		 */
		public void addRowToGrid(RecordValue rv, int rowIndex) {
			rv.sTipoOperazione = "N";
			FieldValue fv = rv.getFieldValue(new Integer(rd_escludi));
			form.grdFatturaQuote.table.setValueAt((Boolean) fv.oFieldValue, rowIndex, col_escludi);

			fv = rv.getFieldValue(new Integer(rd_praNumero));
			form.grdFatturaQuote.table.setValueAt((String) fv.oFieldValue, rowIndex, col_praNumero);

			fv = rv.getFieldValue(new Integer(rd_tseCodice));
			String tipoServizio = (String) fv.oFieldValue;

			fv = rv.getFieldValue(new Integer(rd_descrizioneServizio));
			String descrizione = (String) fv.oFieldValue;

			// A stored description is shown except for VC and 7T rows, which always show their
			// quota description further down.
			if (!isEmpty(descrizione)) {
				if (!tipoServizio.equals("VC") && !tipoServizio.equals("7T")) {
					form.grdFatturaQuote.table.setValueAt(descrizione, rowIndex, col_tseDescrizione);
				}
			}

			if (isEmpty(descrizione)) {
				if (tipoServizio.equals("AE")) {
					fv = rv.getFieldValue(new Integer(rd_destinazione));
					String destinazione = (String) fv.oFieldValue;
					if (destinazione != null) {
						if (destinazione.equals("N")) {
							form.grdFatturaQuote.table.setValueAt(getResource(21) + " " + getResource(28), rowIndex, col_tseDescrizione);
						}
						else if (destinazione.equals("I")) {
							form.grdFatturaQuote.table.setValueAt(getResource(21) + " " + getResource(29), rowIndex, col_tseDescrizione);
						}
						else if (destinazione.equals("C")) {
							form.grdFatturaQuote.table.setValueAt(getResource(21) + " " + getResource(30), rowIndex, col_tseDescrizione);
						}
					}
				}
				else if (tipoServizio.equals("MA")) {
					fv = rv.getFieldValue(new Integer(rd_destinazione));
					String destinazione = (String) fv.oFieldValue;
					if (destinazione != null) {
						if (destinazione.equals("N")) {
							form.grdFatturaQuote.table.setValueAt(getResource(22) + " " + getResource(28), rowIndex, col_tseDescrizione);
						}
						else if (destinazione.equals("I")) {
							form.grdFatturaQuote.table.setValueAt(getResource(22) + " " + getResource(29), rowIndex, col_tseDescrizione);
						}
						else if (destinazione.equals("C")) {
							form.grdFatturaQuote.table.setValueAt(getResource(22) + " " + getResource(30), rowIndex, col_tseDescrizione);
						}
					}
				}
				else if (tipoServizio.equals("FS")) {
					fv = rv.getFieldValue(new Integer(rd_destinazione));
					String destinazione = (String) fv.oFieldValue;
					if (destinazione != null) {
						if (destinazione.equals("N")) {
							form.grdFatturaQuote.table.setValueAt(getResource(23) + " " + getResource(28), rowIndex, col_tseDescrizione);
						}
						else if (destinazione.equals("I")) {
							form.grdFatturaQuote.table.setValueAt(getResource(23) + " " + getResource(29), rowIndex, col_tseDescrizione);
						}
						else if (destinazione.equals("C")) {
							form.grdFatturaQuote.table.setValueAt(getResource(23) + " " + getResource(30), rowIndex, col_tseDescrizione);
						}
					}
				}
				else if (tipoServizio.equals("HT")) {
					fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
					String codiceStatistico = (String) fv.oFieldValue;
					if (codiceStatistico != null) {
						if (codiceStatistico.equals("1")) {
							form.grdFatturaQuote.table.setValueAt(getResource(24) + " " + getResource(28), rowIndex, col_tseDescrizione);
						}
						else if (codiceStatistico.equals("2")) {
							form.grdFatturaQuote.table.setValueAt(getResource(24) + " " + getResource(29), rowIndex, col_tseDescrizione);
						}
						else {
							form.grdFatturaQuote.table.setValueAt(getResource(24) + " " + getResource(30), rowIndex, col_tseDescrizione);
						}
					}
				}
				else if (tipoServizio.equals("NO")) {
					fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
					String codiceStatistico = (String) fv.oFieldValue;
					if (codiceStatistico != null) {
						if (codiceStatistico.equals("1")) {
							form.grdFatturaQuote.table.setValueAt(getResource(25) + " " + getResource(28), rowIndex, col_tseDescrizione);
						}
						else if (codiceStatistico.equals("2")) {
							form.grdFatturaQuote.table.setValueAt(getResource(25) + " " + getResource(29), rowIndex, col_tseDescrizione);
						}
						else {
							form.grdFatturaQuote.table.setValueAt(getResource(25) + " " + getResource(30), rowIndex, col_tseDescrizione);
						}
					}
				}
			}

			// VC and 7T rows show the quota description and VA rows the variant description,
			// overriding whatever was set above.
			if (tipoServizio.equals("VC") || tipoServizio.equals("7T")) {
				fv = rv.getFieldValue(new Integer(rd_quota));
				String quota = (String) fv.oFieldValue;
				if (quota != null) {
					form.grdFatturaQuote.table.setValueAt(quota, rowIndex, col_tseDescrizione);
				}
			}
			else if (tipoServizio.equals("VA")) {
				fv = rv.getFieldValue(new Integer(rd_varDescrizione));
				form.grdFatturaQuote.table.setValueAt((String) fv.oFieldValue, rowIndex, col_tseDescrizione);
			}

			// Rate and VAT code come from the record; the rate goes through getSafeBigDecimal
			// before it is used in the divisions.
			fv = rv.getFieldValue(new Integer(rd_Aliquota));
			BigDecimal aliquota = getSafeBigDecimal(fv.oFieldValue);

			fv = rv.getFieldValue(new Integer(rd_civID));
			Integer civId = (Integer) fv.oFieldValue;

			// FS treats the sale amount as gross. Net is gross / (1 + aliquota/cento), at the
			// scale of the incoming amount with half-up rounding; the division is skipped at a
			// zero rate. Gross is then set to scale 2, and VAT is gross minus net: if
			// aliquota/cento is 0.22, gross 122.00 gives net 100.00 and VAT 22.00. importoVendita
			// is overwritten with the net, while IvaSS and TotaleSS keep VAT and gross.
			if (fatTipo.equals("FS")) {
				form.grdFatturaQuote.table.setValueAt(civId, rowIndex, col_civIDSS);
				BigDecimal Imponibile, Iva;
				fv = rv.getFieldValue(new Integer(rd_importoVendita));
				BigDecimal Totale = (BigDecimal) fv.oFieldValue;
				Imponibile = (aliquota.compareTo(zero) != 0 ? Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round) : Totale);
				Totale = Totale.setScale(2, round);
				Iva = Totale.subtract(Imponibile);

				rv.addField(Imponibile, rd_importoVendita);
				rv.addField(Iva, rd_IvaSS);
				rv.addField(Totale, rd_TotaleSS);
				form.grdFatturaQuote.table.setValueAt(Imponibile, rowIndex, col_importoSS);
				form.grdFatturaQuote.table.setValueAt(Iva, rowIndex, col_IvaSS);
				form.grdFatturaQuote.table.setValueAt(Totale, rowIndex, col_TotaleSS);
			}
			else {
				// F7/FV treat both unit price and total as gross and convert them to net with the
				// same formula; a zero rate divides by one. The record keeps the net price and net
				// total. The VAT and gross of the total go to IvaSS, TotaleSS and the two hidden
				// columns.
				BigDecimal Imponibile, Iva;

				fv = rv.getFieldValue(new Integer(rd_importoUnitario));
				BigDecimal Totale = (BigDecimal) fv.oFieldValue;
				Imponibile = Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round);
				Totale = Totale.setScale(2, round);
				Iva = Totale.subtract(Imponibile);

				rv.addField(Imponibile, rd_importoUnitario);

				fv = rv.getFieldValue(new Integer(rd_importoUnitario));
				form.grdFatturaQuote.table.setValueAt(Imponibile, rowIndex, col_importo);

				fv = rv.getFieldValue(new Integer(rd_pax));
				form.grdFatturaQuote.table.setValueAt((Integer) fv.oFieldValue, rowIndex, col_pax);

				fv = rv.getFieldValue(new Integer(rd_importoTotale));
				Totale = (BigDecimal) fv.oFieldValue;
				Imponibile = Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round);
				Totale = Totale.setScale(2, round);
				Iva = Totale.subtract(Imponibile);
				rv.addField(Imponibile, rd_importoTotale);
				form.grdFatturaQuote.table.setValueAt(Imponibile, rowIndex, col_totale);
				form.grdFatturaQuote.table.setValueAt(civId, rowIndex, col_civIDViaggi);

				rv.addField(Iva, rd_IvaSS);
				rv.addField(Totale, rd_TotaleSS);
				form.grdFatturaQuote.table.setValueAt(Iva, rowIndex, col_Iva7T);
				form.grdFatturaQuote.table.setValueAt(Totale, rowIndex, col_Totale7T);
			}
		}

		/**
		 * Loads the billable services from the server and rebuilds the grid and rvs with the
		 * listener detached, so filling cells triggers no row recalculation.
		 */
		public void loadGridQuote() {
			TableEditableFree table = form.grdFatturaQuote.table;

			if (gridModelListener != null) {
				table.getModel().removeTableModelListener(gridModelListener);
			}

			table.Clear();
			rvs.clear();

			Vector servizi = new Vector();

			Vector filter = new Vector();

			// Filter slot 0 is the comma-joined first element of each pratiche entry, or the
			// single praID when the list is absent or empty; entries with ids 12 and 15 give
			// "12,15". Slots 1 and 2 are fatTipo and praTipo, and slots 3 and 4 both hold the
			// selected supplier.
			String pratiche = "";
			if (PraticheMultiple) {
				List<Object[]> righe = (List<Object[]>) form.Parameters.get("pratiche");
				for (Object[] riga : righe) {
					if (!pratiche.equals("")) {
						pratiche += ",";
					}
					pratiche += riga[0];
				}
			}
			if (!pratiche.equals("")) {
				filter.add(0, pratiche);
			}
			else {
				filter.add(0, (Integer) form.Parameters.get("praID"));
			}

			filter.add(1, fatTipo);
			filter.add(2, praTipo);
			filter.add(3, (Integer) form.cmbFornitore.getValue());
			filter.add(4, (Integer) form.cmbFornitore.getValue());

			CommandResult res = proto.multipleCommandLoad("QuoteServiziFattura74TerOrd", filter);

			// Records arrive in element 2 of the result; a shorter result or a null element leaves
			// the grid empty.
			if (res.data.size() > 2 && res.data.get(2) != null) {
				Vector lservizi = (Vector) res.data.get(2);
				int n;

				for (n = 0; n < lservizi.size(); n++) {
					RecordValue rv = (RecordValue) lservizi.get(n);
					FieldValue fv = rv.getFieldValue(new Integer(rd_importoesente));
					BigDecimal importoesente = (BigDecimal) fv.oFieldValue;
					// The description is blanked on every record so addRowToGrid composes it from
					// the service type.
					rv.addField("", rd_descrizioneServizio);
					// The clone is taken before the original is changed, so it starts with all
					// original fields. The original then keeps the sale minus the exempt share.
					// Example: sale 150, exempt 50 gives rows of 100 and 50; sale 50, exempt 50
					// gives only the exempt row, because a zero remainder is not added.
					if (!isEmpty(importoesente)) {
						// the exempt share goes into a separate row with its own VAT code
						RecordValue rvese = (RecordValue) Cloner.CloneObject(RecordValue.class, rv);

						fv = rv.getFieldValue(new Integer(rd_filID));
						Integer filid = (Integer) fv.oFieldValue;
						rv.addField(filid, rd_filID);

						fv = rv.getFieldValue(new Integer(rd_importoVendita));
						BigDecimal importoVendita = (BigDecimal) fv.oFieldValue;
						importoVendita = importoVendita.subtract(importoesente);
						rv.addField(importoVendita, rd_importoVendita);
						rv.addField(zero, rd_importoesente);
						fv = rv.getFieldValue(new Integer(rd_civID_Esente));
						Integer civa = (Integer) fv.oFieldValue;
						fv = rv.getFieldValue(new Integer(rd_aliquota_Esente));
						BigDecimal aliquota = (BigDecimal) fv.oFieldValue;
						rvese.addField(importoesente, rd_importoVendita);
						rvese.addField(getResource(37), rd_descrizioneServizio);
						rvese.addField(zero, rd_importoesente);
						rvese.addField(civa, rd_civID);
						rvese.addField(aliquota, rd_Aliquota);

						if ((importoVendita.compareTo(zero) != 0)) {
							servizi.add(rv);
						}

						servizi.add(rvese);
					}
					else {
						servizi.add(rv);
					}
				}
				// Rows are sized first, then each record is written to the grid and appended to
				// rvs in the same order, keeping grid row n tied to rvs.get(n).
				table.tm.setRowCount(servizi.size());

				for (n = 0; n < servizi.size(); n++) {
					RecordValue rv = (RecordValue) servizi.get(n);
					addRowToGrid(rv, n);
					rvs.add(rv);
				}
			}

			if (gridModelListener != null) {
				table.getModel().addTableModelListener(gridModelListener);
			}

			// The subtotal descriptor is built once and reused by every later aggiornaSubTotali
			// call.
			if (rdSubTotali == null) {
				rdSubTotali = creaRDSubTotali();
			}

			aggiornaSubTotali();
		}

		/**
		 * The practice total is the sum of the third element of each pratiche entry, or the
		 * single-practice parameter. Total invoiced sums column 4 (totale) of grdFatture, and the
		 * saldo is their difference. Example: practice 1000.00 with invoices 300.00 and 200.00
		 * gives invoiced 500.00 and saldo 500.00.
		 */
		private void CalcTotaleFatturato() {
			TableData table = form.grdFatture;
			BigDecimal totaleFatturato = zero;
			BigDecimal totalePratica = zero;
			if (PraticheMultiple) {
				List<Object[]> righe = (List<Object[]>) form.Parameters.get("pratiche");
				for (Object[] riga : righe) {
					totalePratica = totalePratica.add((BigDecimal) riga[2]);
				}

			}
			else {
				if (fatTipo.equals("FS")) {
					totalePratica = (BigDecimal) form.Parameters.get("snuTotalePratica");
				}
				else {
					totalePratica = (BigDecimal) form.Parameters.get("praImportoServizi");
				}
			}

			for (int i = 0; i < table.GetRowCount(); i++) {
				totaleFatturato = totaleFatturato.add((BigDecimal) table.GetValueAt(i, 4));
			}
			form.snuTotaleFatturato.setValue(totaleFatturato);
			form.snuSaldoDaFatturare.setValue(totalePratica.subtract(totaleFatturato));
		}

		/**
		 * Loads the issued invoices of this fatTipo, using the same practice filter as
		 * loadGridQuote, and binds them to descriptor 194. Only a return code of 1 with data
		 * refreshes the grid and totals; otherwise the grid stays cleared and snuSaldoDaFatturare
		 * keeps its previous value. It also empties rvs.
		 */
		public void loadGridFatture() {
			TableData table = form.grdFatture;
			table.Clear();
			rvs.clear();

			Vector filter = new Vector();
			String pratiche = "";
			if (PraticheMultiple) {
				List<Object[]> righe = (List<Object[]>) form.Parameters.get("pratiche");
				for (Object[] riga : righe) {
					if (!pratiche.equals("")) {
						pratiche += ",";
					}
					pratiche += riga[0];
				}
			}
			if (!pratiche.equals("")) {
				filter.add(0, pratiche);
			}
			else {
				filter.add(0, (Integer) form.Parameters.get("praID"));
			}

			filter.add(1, fatTipo);

			CommandResult res = proto.multipleCommandLoad("FatturePratica", filter);

			if (res.returnCode == 1 && res.data.get(2) != null) {
				RecordDescriptorImpl rdf = fMain.frame.getRecordDescriptor(194);
				if (table.Data == null) {
					table.Data = new DataSet();
				}
				table.Data.RecDescriptor = rdf;
				table.Data.vData = (Vector) res.data.get(2);
				table.ReFill();
				CalcTotaleFatturato();
			}
		}
	}

	/**
	 * In-memory descriptor for the VAT subtotal rows; its field names match the column bindings of
	 * grdAliquoteIva.
	 */
	public RecordDescriptorImpl creaRDSubTotali() {
		RecordDescriptorImpl rd = new RecordDescriptorImpl("", "", -1, 0);
		rd.addField("idIva", "java.lang.String", "", 0);
		rd.addField("codiceIva", "java.lang.String", "", 1);
		rd.addField("descrizioneIva", "java.lang.String", "", 2);
		rd.addField("totaleImponibile", "java.math.BigDecimal", "", 3);
		rd.addField("totaleImposte", "java.math.BigDecimal", "", 4);
		return rd;
	}

	/**
	 * Groups the included rows of rvs by VAT code into net, VAT and gross sums, builds one
	 * subtotal record per code and writes invoice net, tax and total to the header. The amount is
	 * importoVendita for FS and importoTotale otherwise, both net after addRowToGrid. Rows with no
	 * VAT code, no amount or escludi set are skipped.
	 */
	public Vector calcolaSubTotali() {
		Vector rvsSubtotali = new Vector();

		Iterator it = rvs.iterator();

		Hashtable<Integer, BigDecimal[]> subtotali = new Hashtable();

		while (it.hasNext()) {
			RecordValue rv = (RecordValue) it.next();

			Integer idIva = (Integer) rv.getFieldValue(new Integer(rd_civID)).oFieldValue;
			BigDecimal imponibile = (BigDecimal) rv.getFieldValue(new Integer(rd_importoVendita)).oFieldValue;

			if (!fatTipo.equals("FS")) {
				imponibile = (BigDecimal) rv.getFieldValue(new Integer(rd_importoTotale)).oFieldValue;
			}
			Boolean escludi = (Boolean) rv.getFieldValue(new Integer(rd_escludi)).oFieldValue;

			if ((idIva != null) && (imponibile != null) && (!escludi)) {
				BigDecimal Iva = zero;
				BigDecimal Totale = zero;

				if (fatTipo.equals("FS")) {
					Iva = (BigDecimal) rv.getFieldValue(new Integer(rd_IvaSS)).oFieldValue;
					Totale = (BigDecimal) rv.getFieldValue(new Integer(rd_TotaleSS)).oFieldValue;
				}
				else {
					Iva = (BigDecimal) rv.getFieldValue(new Integer(rd_IvaSS)).oFieldValue;
					Totale = (BigDecimal) rv.getFieldValue(new Integer(rd_TotaleSS)).oFieldValue;
				}
				// Example: two rows with code 3 (100/22 and 50/11) and one with code 5 (80/0) give
				// 150/33 for code 3 and 80/0 for code 5.
				if (subtotali.containsKey(idIva)) {
					imponibile = imponibile.add(((BigDecimal[]) subtotali.get(idIva))[0]);
					Iva = Iva.add(((BigDecimal[]) subtotali.get(idIva))[1]);
					Totale = Totale.add(((BigDecimal[]) subtotali.get(idIva))[2]);
				}
				subtotali.put(idIva, new BigDecimal[] { imponibile, Iva, Totale });
			}
		}

		BigDecimal imponibileFattura = NumberUtility.ZERO;
		BigDecimal imposteFattura = NumberUtility.ZERO;

		// Hashtable enumeration order is unspecified, so subtotal rows may appear in any order.
		// Code and description are read from cmbIva columns 0 and 1 by VAT id.
		Enumeration keys = subtotali.keys();
		while (keys.hasMoreElements()) {
			Integer idIva = (Integer) keys.nextElement();
			String codiceIva = SIU_String.getSafeString(form.cmbIva.getColumnValueByKey(idIva.intValue(), 0));
			String descrizioneIva = SIU_String.getSafeString(form.cmbIva.getColumnValueByKey(idIva.intValue(), 1));
			BigDecimal totaleImponibile = ((BigDecimal[]) subtotali.get(idIva))[0];
			BigDecimal totaleImposte = ((BigDecimal[]) subtotali.get(idIva))[1];

			RecordValue rv = new RecordValue(rdSubTotali.getNRecordID().intValue());
			rv.addField(idIva, rdSubTotali.getFieldID("idIva").intValue());
			rv.addField(codiceIva, rdSubTotali.getFieldID("codiceIva").intValue());
			rv.addField(descrizioneIva, rdSubTotali.getFieldID("descrizioneIva").intValue());
			rv.addField(totaleImponibile, rdSubTotali.getFieldID("totaleImponibile").intValue());
			rv.addField(totaleImposte, rdSubTotali.getFieldID("totaleImposte").intValue());

			rvsSubtotali.add(rv);

			imponibileFattura = imponibileFattura.add(totaleImponibile);
			imposteFattura = imposteFattura.add(totaleImposte);
		}
		// The invoice total is net plus tax summed across codes, not the summed gross; the example
		// above gives 230 + 33 = 263.
		BigDecimal totaleFattura = imponibileFattura.add(imposteFattura);

		form.snuImponibile.setValue(imponibileFattura);
		form.snuImposta.setValue(imposteFattura);
		form.snuTotaleComplessivo.setValue(totaleFattura);

		return rvsSubtotali;
	}

	/**
	 * Needs rdSubTotali, created in loadGridQuote. It refills the VAT grid from a fresh
	 * calcolaSubTotali, which also updates the header totals.
	 */
	public void aggiornaSubTotali() {
		TableData gridIVA = form.grdAliquoteIva;

		if (gridIVA.Data == null) {
			gridIVA.Data = new DataSet();
		}
		gridIVA.Data.RecDescriptor = rdSubTotali;
		gridIVA.Data.vData = calcolaSubTotali();
		gridIVA.ReFill();
	}

	/**
	 * Copies the header values (client, branch, causale, number, type, date, notes, description)
	 * and the row's editable cells into rvs.get(rowIndex). It is called for every row before
	 * saving and for the changed row on each grid event. FS takes net amount, VAT code and
	 * description from the FS columns; other types take unit price, total, VAT code and
	 * description. IvaSS and TotaleSS are not touched here.
	 */
	public void synchronizeRV(int rowIndex) {
		TableEditableFree table = form.grdFatturaQuote.table;
		FieldValue fv = null;

		RecordValue rv = (RecordValue) rvs.get(rowIndex);

		fv = rv.getFieldValue(new Integer(rd_cliID));
		fv.oFieldValue = form.snuCliente.getValue();
		rv.addField(fv.oFieldValue, rd_cliID);

		fv = rv.getFieldValue(new Integer(rd_filID));
		fv.oFieldValue = form.cmbFiliale.getValue();
		rv.addField(fv.oFieldValue, rd_filID);

		fv = rv.getFieldValue(new Integer(rd_ccnID));
		fv.oFieldValue = form.snuccnID.getValue();
		rv.addField(fv.oFieldValue, rd_ccnID);

		fv = rv.getFieldValue(new Integer(rd_fatNumero));
		fv.oFieldValue = (Integer) form.snuNumeroDocumento.getValue();
		rv.addField(fv.oFieldValue, rd_fatNumero);

		fv = rv.getFieldValue(new Integer(rd_fatTipo));
		fv.oFieldValue = fatTipo;
		rv.addField(fv.oFieldValue, rd_fatTipo);

		fv = rv.getFieldValue(new Integer(rd_fatDataDocumento));
		fv.oFieldValue = form.sdaDataDocumento.getValue();
		rv.addField(fv.oFieldValue, rd_fatDataDocumento);

		fv = rv.getFieldValue(new Integer(rd_fatNote));
		fv.oFieldValue = form.stxNote.getText();
		rv.addField(fv.oFieldValue, rd_fatNote);

		fv = rv.getFieldValue(new Integer(rd_fatDescrizione));
		fv.oFieldValue = form.stxDescrizionePratica.getText();
		rv.addField(fv.oFieldValue, rd_fatDescrizione);

		fv = rv.getFieldValue(new Integer(rd_escludi));
		fv.oFieldValue = table.getCellValue(rowIndex, col_escludi);
		rv.addField(fv.oFieldValue, rd_escludi);

		if (fatTipo.equals("FS")) {
			fv = rv.getFieldValue(new Integer(rd_importoVendita));
			fv.oFieldValue = table.getCellValue(rowIndex, col_importoSS);
			rv.addField(fv.oFieldValue, rd_importoVendita);

			fv = rv.getFieldValue(new Integer(rd_civID));
			fv.oFieldValue = table.getCellValue(rowIndex, col_civIDSS);
			rv.addField(fv.oFieldValue, rd_civID);

			fv = rv.getFieldValue(new Integer(rd_descrizioneServizio));
			fv.oFieldValue = table.getCellValue(rowIndex, col_tseDescrizione);
			rv.addField(fv.oFieldValue, rd_descrizioneServizio);

		}
		else {
			fv = rv.getFieldValue(new Integer(rd_importoUnitario));
			fv.oFieldValue = table.getCellValue(rowIndex, col_importo);
			rv.addField(fv.oFieldValue, rd_importoUnitario);

			fv = rv.getFieldValue(new Integer(rd_importoTotale));
			fv.oFieldValue = table.getCellValue(rowIndex, col_totale);
			rv.addField(fv.oFieldValue, rd_importoTotale);

			fv = rv.getFieldValue(new Integer(rd_civID));
			fv.oFieldValue = table.getCellValue(rowIndex, col_civIDViaggi);
			rv.addField(fv.oFieldValue, rd_civID);

			fv = rv.getFieldValue(new Integer(rd_descrizioneServizio));
			fv.oFieldValue = table.getCellValue(rowIndex, col_tseDescrizione);
			rv.addField(fv.oFieldValue, rd_descrizioneServizio);
		}
	}

	/**
	 * Recalculates the selected row, taking the edited cell to be the selected one. FS keeps the
	 * gross fixed: a VAT-code or gross edit recomputes net from the rate in cmbIva column 2; a net
	 * edit sets VAT = gross - net; a VAT edit sets net = gross - VAT. Example: gross 122.00 at 22%
	 * gives 100.00/22.00, and editing net to 110.00 gives VAT 12.00.
	 */
	public void RicalcolaTotaliRiga() {
		if (rowrecalc) {
			return;
		}
		rowrecalc = true;
		try {

		TableEditableFree table = form.grdFatturaQuote.table;
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();

		if (fatTipo.equals("FS")) {
			Integer civId = (Integer) table.getCellValue(row, col_civIDSS);
			BigDecimal aliquota = getSafeBigDecimal(form.cmbIva.getColumnValueByKey(civId, 2));

			BigDecimal Imponibile = (BigDecimal) table.getCellValue(row, col_importoSS);
			BigDecimal Imposta = (BigDecimal) table.getCellValue(row, col_IvaSS);
			BigDecimal Totale = (BigDecimal) table.getCellValue(row, col_TotaleSS);

			if (col == col_civIDSS) {
				Imponibile = Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round);
				Imposta = Totale.subtract(Imponibile);
			}
			else if (col == col_importoSS) {
				Imposta = Totale.subtract(Imponibile);
			}
			else if (col == col_IvaSS) {
				Imponibile = Totale.subtract(Imposta);
			}
			else if (col == col_TotaleSS) {
				Imponibile = Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round);
				Imposta = Totale.subtract(Imponibile);
			}

			RecordValue rv = (RecordValue) rvs.get(row);
			rv.addField(Imponibile, rd_importoVendita);
			rv.addField(Imposta, rd_IvaSS);
			rv.addField(Totale, rd_TotaleSS);

			table.setValueAt(Imponibile, row, col_importoSS);
			table.setValueAt(Imposta, row, col_IvaSS);
			table.setValueAt(Totale, row, col_TotaleSS);
		}
		else {
			// F7/FV: a price edit sets total = price × pax, and a total edit sets price = total /
			// pax at five decimals, half-up. Example: total 300 with 4 pax gives 75.00000. A total
			// edit needs a non-zero pax.
			BigDecimal importo = (BigDecimal) form.grdFatturaQuote.table.getCellValue(row, col_importo);
			BigDecimal quantita = new BigDecimal(((Integer) form.grdFatturaQuote.table.getCellValue(row, col_pax)).intValue());
			BigDecimal importototale = (BigDecimal) form.grdFatturaQuote.table.getCellValue(row, col_totale);

			if (col == col_importo) {
				importototale = importo.multiply(quantita);
			}
			else if (col == col_totale) {
				importo = importototale.divide(quantita, 5, round);
			}
			table.setValueAt(importo, row, col_importo);
			table.setValueAt(importototale, row, col_totale);

			// The record receives the same values so rvs and the grid stay aligned.
			RecordValue rv = (RecordValue) rvs.get(row);
			rv.addField(importo, rd_importoUnitario);
			rv.addField(importototale, rd_importoTotale);
		}
		}
		finally {
			// Cleared in finally so an exception during recalculation cannot leave the guard set
			// and block later edits.
			rowrecalc = false;
		}
	}


	/**
	 * Shows and enables, or hides and disables, the PA checkbox and its label together.
	 */
	private void enableFatturePA(boolean b) {
		form.chkFatturePA.setVisible(b);
		form.lblFatturePA.setVisible(b);
		form.chkFatturePA.setEnabled(b);
	}

	/**
	 * Each model change recalculates the selected row, copies the changed row into rvs and
	 * refreshes the subtotals. The nested events raised by the recalculation's own setValueAt
	 * calls skip the recalculation through rowrecalc, but still sync and refresh.
	 */
	class GridModelListener implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			RicalcolaTotaliRiga();
			synchronizeRV(e.getFirstRow());
			aggiornaSubTotali();
		}
	}

	/**
	 * Reruns SetDefaultData whenever the client combo holds a client, so causale, number and notes
	 * follow it; clearing the client does nothing.
	 */
	class ClienteChangedEvent extends OtsCacheComboEvent {
		boolean autochanged = false;

		public ClienteChangedEvent() {
		}

		public void ValueChanged(Component source, Object value) {
			Integer cliId = (Integer) form.snuCliente.getValue();
			if (cliId != null) {
				SetDefaultData();
			}
		}
	}

	/**
	 * Always true, so REGISTRA depends only on validateDate.
	 */
	public boolean validateFields() {
		return true;
	}

	/**
	 * Rejects a document date that isValidData does not report as DATAVALID: it shows the
	 * reference date for the returned code and returns false. Codes not listed show only the
	 * opening text of the message.
	 */
	public boolean validateDate() {
		Date dataregistrazione = form.sdaDataDocumento.getDate();
		int datechek = datemovHelper.isValidData(dataregistrazione, true);
		if (datechek != ValidazioneDateMovimenti.DATAVALID) {
			String msg = "la data di registrazione \u00e8 antecedente alla data ";
			if (datechek == ValidazioneDateMovimenti.AFTERULTIMALIQUIDAZIONEIVA) {
				msg += "ultima liquidazione iva: " + datemovHelper.getUltimaliquidazioneiva();
			}
			if (datechek == ValidazioneDateMovimenti.AFTERULTIMASTAMPAGIORNALE) {
				msg += "ultima stampa giornale: " + datemovHelper.getUltimastampagiornale();
			}
			if (datechek == ValidazioneDateMovimenti.AFTERULTIMCHIUSURACONTI) {
				msg += "ultima stampa giornale: " + datemovHelper.getUltimastampagiornale();
			}
			JOptionPane.showMessageDialog(fMain.frame, msg, "DATA REGISTRAZIONE NON VALIDA", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

}
