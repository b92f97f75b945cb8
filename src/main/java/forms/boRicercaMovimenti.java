/*
 * Builds and drives a ledger-account movement search screen: FormDefinition wires the grid
 * columns, filter fields, command buttons and account-search listeners into the shared Engine, and
 * AfterActivate sets default dates and caches record-descriptor field IDs. On ELABORA,
 * loadMastrini packs the form values into the positional filter vector with setFilter, sends a
 * "Mastrini" command through Protocol, and passes the result to setResults. setResults rebuilds
 * the grid, grouping records by account with a coloured header row, an optional opening-balance
 * row, the movements, and a totals row per account. Double-clicking a row, or MOSTRA_MOVIMENTO,
 * opens the movement in another panel with a callback that reloads the grid. The rd_* field IDs
 * must be cached by AfterActivate before setResults or addRowToGrid read any record.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;
import forms.events.SearchKeyMouseAdapter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;
import table.TableEditableFree;

/**
 * Business object for the movement search form; it extends boTemplate, which supplies eng, proto,
 * getResource and PrintDocument.
 */
public class boRicercaMovimenti extends boTemplate {

	/**
	 * Horizontal alignment codes passed to setCellHAlign by addRowToGrid.
	 */
	final static public int CELL_HALIGN_CENTER = 0;
	final static public int CELL_HALIGN_LEFT = 2;
	final static public int CELL_HALIGN_RIGHT = 4;

	/**
	 * The form whose widgets this object reads and fills; pf and progFormRes are not read anywhere
	 * in this class.
	 */
	fRicercaMovimenti form;
	progressForm pf;
	Object progFormRes;

	/**
	 * True only while setResults is filling the grid; it is reset after the try block, so it is
	 * also cleared when an exception is caught.
	 */
	boolean isOnClientSide = false;

	MouseListener gridMouseListener = null;
	RecordDescriptorImpl rd = null;
	/**
	 * Holds the records of the last load; setResults and PULISCI clear it before any new data is
	 * added.
	 */
	Vector rvs = new Vector();
	/**
	 * Positional parameter list sent with the "Mastrini" command; setFilter clears and refills it
	 * on every load.
	 */
	Vector filter = new Vector();
	/**
	 * Re-entry guard for ValueChanged while it changes other checkboxes itself.
	 */
	boolean setting = false;
	/**
	 * Account ID of the last account header written by addRowToGrid, starting at -1.
	 */
	Integer pcoIdOld= new Integer(-1);
	/**
	 * Row-placement state for addRowToGrid: cambioConto means the next record starts a new account
	 * block, rowOffset counts extra rows inserted before the current record, and
	 * rowIdxSaldoPrecedente marks the row reserved for the opening balance.
	 */
	boolean cambioConto=false;
	int rowOffset=0;
	int rowIdxSaldoPrecedente=0;
	/**
	 * Set by checkSaldoPrecedenteEAttuale before each load.
	 */
	boolean saldoPrecedenteEAttuale = false;

	/**
	 * Grid column indices; they must match the 11-column model and the 11-entry alignment array
	 * built in FormDefinition.
	 */
	int col_numeroMovimento = 0;
	int col_dataRegistrazione = 1;
	int col_protocollo = 2;
	int col_dataCompetenzeIva = 3;
	int col_dataDocumento = 4;
	int col_codiceCausale = 5;
	int col_descrizione = 6;
	int col_dare = 7;
	int col_avere = 8;
	int col_saldo = 9;
	int col_movId = 10;
	/**
	 * Widths applied to each column; the movement ID column has width 0 so it stays hidden but can
	 * still be read back by mostramovimento.
	 */
	int col_movId_width = 0;
	int col_numeroMovimento_width = 40;
	int col_dataRegistrazione_width = 60;
	int col_protocollo_width = 40;
	int col_dataCompetenzeIva_width = 60;
	int col_dataDocumento_width = 60;
	int col_codiceCausale_width = 55;
	int col_descrizione_width = 150;
	int col_dare_width = 90;
	int col_avere_width = 90;
	int col_saldo_width = 90;


	/**
	 * Field IDs looked up by name from the grid record descriptor in AfterActivate; each one is
	 * the key used with RecordValue.getFieldValue.
	 */
	int rd_idObj, rd_verId;
	int rd_filID;
	int rd_dalConto;
	int rd_alConto;
	int rd_dallaData;
	int rd_allaData;
	int rd_chkNumeroMovimento, rd_chkProtocolloECompetenzeIva, rd_chkContropartite, rd_chkSaldoPrecedente, rd_chkVisualizzaSaldiAZero, rd_chkElencoSottoconti;
	int rd_movId, rd_pcoId, rd_pcoIdDare, rd_pcoIdAvere, rd_movDataRegistrazione, rd_movNumeroDocumento, rd_movDataDocumento, rd_movCcnCodice,
	rd_movCompetenzaIva, rd_movProtocolloIva, rd_movDescrizione, rd_movImportoDare, rd_movImportoAvere, rd_contoTipo, rd_saldo, rd_saldoIniziale, rd_saldoAttuale,
	rd_movnumero,rd_descrizioneconto;



	/**
	 * Sets the module name and resource/record IDs before creating the Engine, since the Engine
	 * constructor takes RecIDControls and RecIDGrid and the Protocol takes the Engine's session
	 * ID.
	 */
	public boRicercaMovimenti(fRicercaMovimenti parent) {
		super(parent);

		form = parent;
		form.setModuleName("COGE");
		this.ResID = 522;
		this.RecIDGrid = 222;
		this.RecIDControls = -1;

		this.eng = new Engine(form, RecIDControls, RecIDGrid);
		this.proto = new Protocol(this.eng.sessionID);

	}

	/**
	 * Callback handed to the opened movement panel; calling Elabora reruns the current search and
	 * rebuilds the grid.
	 */
	public class MastriniCallEvent extends EngineCallEvent {
		public void Elabora() {
			loadMastrini();
		}
	}

	/**
	 * Defines the grid, binds form widgets to engine field names, registers the commands and the
	 * event manager, then opens the engine and fills the branch combo.
	 */
	@Override
	void FormDefinition() {

		//Eventi del mouse sulla griglia
		gridMouseListener = new GridMouseListener();
		// Double-clicks on the grid rows go through GridMouseListener to mostramovimento.
		this.form.grdMastrini.table.addMouseListener(gridMouseListener);

		form.grdMastrini.table.SetModel(11);

		// Columns 0, 2 and 3 start with width 0, so movement number, protocol and VAT-competence
		// date are hidden until setResults widens them based on the checkboxes.
		form.grdMastrini.table.SetColumn(col_numeroMovimento, getResource(39), 0, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dataRegistrazione, getResource(40), col_dataRegistrazione_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_protocollo, getResource(41), 0, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dataCompetenzeIva, getResource(38), 0, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dataDocumento, getResource(42), col_dataDocumento_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_codiceCausale, getResource(43), col_codiceCausale_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_descrizione, getResource(44), col_descrizione_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dare, getResource(45), col_dare_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_avere, getResource(46), col_avere_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_saldo, getResource(47), col_saldo_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_movId, "", col_movId_width, "String", false, null);

		// One alignment per column, in column-index order; descriptions are left-aligned, amounts
		// and balance right-aligned, the rest centred.
		Table.cellAlignment[] alignments = {
				Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT
		};
		form.grdMastrini.table.setColAlignments(alignments);
		form.grdMastrini.table.SetHeaderHeight(20);

		this.eng.addField(form.cmbFiliale, "filID", "ComboData");
		// The hidden numeric fields hold the account IDs chosen in the search dialog, while the
		// visible text fields show code and description.
		this.eng.addField(form.snuPcoidDal, "pcoidDal", "GpsNumber");
		this.eng.setAlwaysHide("pcoidDal");
		this.eng.addField(form.stxDalConto, "dalConto", "GpsText");
		this.eng.addField(form. stxDalContoDescrizione, "dalContoDescrizione", "GpsText");
		this.eng.addField(form.snuPcoidAl, "pcoidAl", "GpsNumber");
		this.eng.setAlwaysHide("pcoidAl");
		this.eng.addField(form.stxAlConto, "alConto", "GpsText");
		this.eng.addField(form. stxAlContoDescrizione, "alContoDescrizione", "GpsText");
		this.eng.addField(form.sdaDallaData, "dallaData", "GpsDate");
		this.eng.addField(form.sdaAllaData, "allaData", "GpsDate");
		this.eng.addField(form.chkNumeroMovimento, "numeroMovimento", "JCheckBox");
		this.eng.addField(form.chkProtocollo, "protocollo", "JCheckBox");
		this.eng.addField(form.chkContropartite, "contropartite", "JCheckBox");
		this.eng.addField(form.chkSaldoPrecedente, "saldoPrecedente", "JCheckBox");
		this.eng.addField(form.chkElencoSottoconti, "elencoSottoconti", "JCheckBox");
		this.eng.addField(form.chkDescrizioneRiga, "descrizioneriga", "JCheckBox");

		// Each command name here is the string matched in EventManager.Command.
		this.eng.addCommand(form.btnElabora, "ELABORA", "JButton");
		this.eng.addCommand(form.btnPulisci, "PULISCI", "JButton");
		this.eng.addCommand(form.btnStampa, "STAMPA", "JButton");
		this.eng.addCommand(form.btnEsportaXls, "ESPORTA_XLS", "JButton");
		this.eng.addCommand(form.btnUscita, "EXIT", "JButton");
		this.eng.addCommand(form.btnMostraMovimento, "MOSTRA_MOVIMENTO", "JButton");
		this.eng.addCommand(form.btnMovimentiSquadrati, "MOVIMENTI", "JButton");

		// From here on the engine reports field changes and commands to EventManager.
		this.eng.AttachEvent(new EventManager());

		// Both date fields use the dd/MM/yyyy pattern with the "__/__/____" mask, which STAMPA
		// treats as an empty date.
		this.eng.setFieldValidator("dallaData", "D|dd/MM/yyyy|O|__/__/____");
		this.eng.setFieldValidator("allaData", "D|dd/MM/yyyy|O|__/__/____");

		// Starts with no account selected in either hidden ID field.
		form.snuPcoidDal.setValue(null);
		form.snuPcoidAl.setValue(null);

		this.eng.Open();

		//riempi combobox filiale
		form.cmbFiliale.SetModel(3, 1);
		// The branch combo shows code, company name and year, loads from record 179 keyed on
		// filCodice, and is filtered to the current working year.
		form.cmbFiliale.SetColumn(0, 50, "filCodice");
		form.cmbFiliale.SetColumn(1, 150, "filRagioneSociale");
		form.cmbFiliale.SetColumn(2, 50, "anno");
		form.cmbFiliale.SetRecordID(179, "filCodice", 15);
		form.cmbFiliale.setPopupWidth(510);
		form.cmbFiliale.setFilter("anno=" + fMain.frame.Anno);
		Vector datiFiliale = form.cmbFiliale.getData();
		// An "<Tutte>" entry is inserted at position 0, ahead of the loaded branches;
		// AfterActivate selects index 0, so this entry is the default.
		datiFiliale.add(0, form.cmbFiliale.getComboItem(-1, new String[] { "","<Tutte>", fMain.frame.Anno + "" }));
		form.cmbFiliale.setData(datiFiliale);

		// Each of the four account text fields gets a listener for double clicks and typed keys;
		// the first argument picks the From or To account, the second whether the field holds the
		// code or the description.
		form.stxDalConto.addMouseListener(new SearchKeyMouseListener("DalConto", "codice"));
		form.stxDalConto.addKeyListener(new SearchKeyMouseListener("DalConto","codice"));
		form.stxAlConto.addMouseListener(new SearchKeyMouseListener("AlConto", "codice"));
		form.stxAlConto.addKeyListener(new SearchKeyMouseListener("AlConto","codice"));
		form.stxDalContoDescrizione.addMouseListener(new SearchKeyMouseListener("DalConto", "descrizione"));
		form.stxDalContoDescrizione.addKeyListener(new SearchKeyMouseListener("DalConto","descrizione"));
		form.stxAlContoDescrizione.addMouseListener(new SearchKeyMouseListener("AlConto", "descrizione"));
		form.stxAlContoDescrizione.addKeyListener(new SearchKeyMouseListener("AlConto","descrizione"));

		// The form is put into edit mode after all bindings exist, so the filter fields are
		// editable on first display.
		this.eng.Edit();

		this.form.btnUscita.setEnabled(true);

		// The movement-number column is shown by default; PULISCI restores this same default.
		this.form.chkNumeroMovimento.setSelected(true);

	}

	/**
	 * Receives engine callbacks for exit, activation, commands and field changes.
	 */
	class EventManager extends EngineEvent{


		/**
		 * Saves the row-description checkbox to the client settings as "1" or "0"; AfterActivate
		 * reads the same key back.
		 */
		@Override
		public void BeforeExit() {
			boolean setdescrizioneriga = form.chkDescrizioneRiga.isSelected();
			fMain.im.WriteValue("client", "descrizioneriga", setdescrizioneriga?"1":"0");

		}

		/**
		 * Runs when the panel becomes active: resets the account search dialog, sets the date
		 * range, restores the saved checkbox state and caches the descriptor field IDs.
		 */
		public void AfterActivate() {

			fSearchDialog.resetFilterDialog(fMain.frame, "Ricerca pianoconti", "pianoconti");
			// Calendar months are zero-based, so months 0 and 11 give a range from January 1 to
			// December 31 of the working year.
			Calendar c = Calendar.getInstance();
			c.set(fMain.frame.getAnno(), 0, 1);
			form.sdaDallaData.setValue(c.getTime());
			c.set(fMain.frame.getAnno(), 11, 31);
			form.sdaAllaData.setValue(c.getTime());

			// A missing key defaults to "0", so the checkbox starts unchecked.
			boolean setdescrizioneriga = fMain.im.ReadKey("client", "descrizioneriga", "0").equals("1")?true:false;
			form.chkDescrizioneRiga.setSelected(setdescrizioneriga);

			// The IDs cached below are used by setResults and addRowToGrid; a name missing from
			// the descriptor leaves whatever getFieldID returns for it.
			rd = fMain.frame.getRecordDescriptor(RecIDGrid);
			rd_idObj = rd.getNFieldIDKey();
			rd_verId = rd.getNFieldIDVersion();
			rd_alConto = rd.getFieldID("alConto");
			rd_allaData = rd.getFieldID("allaData");
			rd_chkContropartite = rd.getFieldID("contropartite");
			rd_chkElencoSottoconti = rd.getFieldID("elencoSottoconti");
			rd_chkNumeroMovimento = rd.getFieldID("numeroMovimento");
			rd_chkProtocolloECompetenzeIva = rd.getFieldID("protocolloECompetenzaIva");
			rd_chkVisualizzaSaldiAZero = rd.getFieldID("visualizzaSaldiAZero");
			rd_contoTipo = rd.getFieldID("contoTipo");
			rd_dalConto = rd.getFieldID("dalConto");
			rd_dallaData = rd.getFieldID("dallaData");
			rd_filID = rd.getFieldID("filId");
			rd_movCcnCodice = rd.getFieldID("movCcnCodice");
			rd_movCompetenzaIva = rd.getFieldID("movCompetenzaIva");
			rd_movDataDocumento = rd.getFieldID("movDataDocumento");
			rd_movDataRegistrazione = rd.getFieldID("movDataRegistrazione");
			rd_movDescrizione = rd.getFieldID("movDescrizione");
			rd_movId = rd.getFieldID("movId");
			rd_movImportoAvere = rd.getFieldID("movImportoAvere");
			rd_movImportoDare = rd.getFieldID("movImportoDare");
			rd_movNumeroDocumento = rd.getFieldID("movNumeroDocumento");
			rd_movProtocolloIva = rd.getFieldID("movProtocolloIva");
			rd_pcoId = rd.getFieldID("pcoID");
			rd_pcoIdAvere = rd.getFieldID("pcoIdAvere");
			rd_pcoIdDare = rd.getFieldID("pcoIdDare");
			rd_saldoAttuale = rd.getFieldID("saldoAttuale");
			rd_saldo = rd.getFieldID("saldo");
			rd_saldoIniziale = rd.getFieldID("saldoIniziale");
			rd_movnumero = rd.getFieldID("movNumero");
			rd_descrizioneconto = rd.getFieldID("descrizioneConto");

			// Selects the first combo entry, which is the "<Tutte>" item inserted in
			// FormDefinition.
			if (form.cmbFiliale.getItemCount() > 0)
				form.cmbFiliale.setSelectedItem(form.cmbFiliale.getItemAt(0));

			form.stxDalContoDescrizione.requestFocus();
		}

		/**
		 * Dispatches the command names registered in FormDefinition.
		 */
		public void Command(String sCmd, Hashtable hParameters) {

			if (sCmd.equals("ELABORA")) {
				// With no branch value the user is asked to confirm; JOptionPane.NO_OPTION is 1,
				// so "No" cancels and "Yes" runs the search anyway.
				if (form.cmbFiliale.getValue()==null){
					int r = JOptionPane.showConfirmDialog(null, getResource(59), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if (r==1){
						return;
					}else{

						loadMastrini();
						return;
					}
				}
				loadMastrini();
			}
			else if (sCmd.equals("PULISCI")) {
				// Clears the account filters, the grid and the cached records, and resets the
				// checkboxes to their defaults; the dates and branch are kept.
				form.stxDalConto.setText("");
				form.stxAlConto.setText("");
				form.stxDalContoDescrizione.setText("");
				form.stxAlContoDescrizione.setText("");
				form.grdMastrini.table.Clear();
				rvs.clear();
				form.chkContropartite.setSelected(false);
				form.chkElencoSottoconti.setSelected(false);
				form.chkNumeroMovimento.setSelected(true);
				form.chkProtocollo.setSelected(false);
				form.chkSaldoPrecedente.setSelected(false);
			}

			else if (sCmd.equals("MOSTRA_MOVIMENTO")) {
				mostramovimento();
			}

			else if (sCmd.equals("STAMPA")) {
				// Printing runs only when the grid has rows, and builds a query string for the
				// "Mastrini" report from the current filters.
				if (form.grdMastrini.table.GetRowCount() > 0) {
					// Empty or null fields are sent as "-1"; for example, with no To account the
					// string gets "&par4=-1&par5=-1".
					String url = "&sReport=Mastrini";
					if ((form.cmbFiliale.getText() != null)){
						if (!form.cmbFiliale.getText().equals(""))
							url += "&par1=" + form.cmbFiliale.getValue();
						else
							url += "&par1=-1";
					}else{
						url += "&par1=-1";
					}
					// par2 and par4 carry the hidden account IDs, while par3 and par5 carry the
					// visible account codes.
					url += "&par2=";
					if (form.stxDalConto.getText() != null)
						if (!form.stxDalConto.getText().equals(""))
							url += form.snuPcoidDal.getValue();
						else
							url += "-1";
					else
						url += "-1";
					url += "&par3=";
					if (form.stxDalConto.getText() != null)
						if (!form.stxDalConto.getText().equals(""))
							url += form.stxDalConto.getText();
						else
							url += "-1";
					else
						url += "-1";
					url += "&par4=";
					if (form.stxAlConto.getText() != null)
						if (!form.stxAlConto.getText().equals(""))
							url += form.snuPcoidAl.getValue();
						else
							url += "-1";
					else
						url += "-1";
					url += "&par5=";
					if (form.stxAlConto.getText() != null)
						if (!form.stxAlConto.getText().equals(""))
							url += form.stxAlConto.getText();
						else
							url += "-1";
					else
						url += "-1";
					// Dates are sent as milliseconds since the epoch; a masked empty field sends
					// "0".
					url += "&par6=";
					if (form.sdaDallaData.getText() != null) {
						if (!form.sdaDallaData.getText().equals("__/__/____")) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
							try {

								// If parsing fails, the stack trace is printed and nothing follows
								// "&par6=".
								Date d = sdf.parse(form.sdaDallaData.getText());
								url += d.getTime();
							} catch (ParseException pe) {
								pe.printStackTrace();
							}
						} else {
							url += "0";
						}
					} else {
						url += "0";
					}
					url += "&par7=";
					if (form.sdaAllaData.getText() != null) {
						if (!form.sdaAllaData.getText().equals("__/__/____")) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
							try {

								Date d = sdf.parse(form.sdaAllaData.getText());
								url +=  d.getTime();
							} catch (ParseException pe) {
								pe.printStackTrace();
							}
						} else {
							url += "0";

						}
					} else {
						url += "0";

					}
					// Checkbox options are sent as 1 or 0.
					url += "&par8=";
					url += form.chkNumeroMovimento.isSelected()?1:0;
					url += "&par9=";
					url += form.chkProtocollo.isSelected()?1:0;
					url += "&par10=";
					url += form.chkContropartite.isSelected()?1:0;
					url += "&par11=";
					url += form.chkSaldoPrecedente.isSelected()?1:0;
					url += "&par13=";
					url += form.chkElencoSottoconti.isSelected()?1:0;
					url += "&par14=";
					url += form.chkDescrizioneRiga.isSelected()?1:0;

					PrintDocument(url);
				}
			}else if (sCmd.equals("ESPORTA_XLS")) {

				// Exceptions while opening the grid in a spreadsheet are only printed to standard
				// error.
				try {
					form.grdMastrini.table.openExcelFile();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}else if (sCmd.equals("MOVIMENTI")) {
				// Prints the "MovimentiSquadrati" report, passing only the working year.
				String commandLine = "";
				commandLine += "&sReport=MovimentiSquadrati";
				commandLine += "&par1=";
				commandLine += fMain.frame.getAnno();
				boRicercaMovimenti.this.PrintDocument(commandLine);
			}
		}
		/**
		 * Selecting elencoSottoconti unchecks and disables the movement number, protocol and
		 * counterpart options and their labels; unchecking it re-enables them without reselecting.
		 */
		public void ValueChanged(String sField) {

			// setSelected below can fire ValueChanged again through the engine; the flag makes
			// those nested calls return at once.
			if (setting) return;

			if (sField.equals("elencoSottoconti")) {
				setting = true;
				if (form.chkElencoSottoconti.isSelected()) {
					form.chkNumeroMovimento.setSelected(false);
					form.chkProtocollo.setSelected(false);
					form.chkContropartite.setSelected(false);
					form.chkNumeroMovimento.setEnabled(false);
					form.chkProtocollo.setEnabled(false);
					form.chkContropartite.setEnabled(false);
					form.lblNumeroMovimento.setEnabled(false);
					form.lblProtocollo.setEnabled(false);
					form.lblContropartite.setEnabled(false);
				} else {
					form.chkNumeroMovimento.setEnabled(true);
					form.chkProtocollo.setEnabled(true);
					form.chkContropartite.setEnabled(true);
					form.lblNumeroMovimento.setEnabled(true);
					form.lblProtocollo.setEnabled(true);
					form.lblContropartite.setEnabled(true);
				}
				setting = false;
			}
		}
	}

	/**
	 * Rebuilds the grid from the command result, whose element at index 2 holds the record list.
	 * Records must arrive grouped by account: each change of pcoID closes the previous account
	 * with a totals row and opens a new header row. It is synchronized, so two loads writing into
	 * the grid run one after the other.
	 */
	public synchronized void setResults(CommandResult res) {
		// Dimensioni e titolo colonne della tabella
		TableEditableFree table1;
		List rvm;
		int rCount = 0;
		try {
			// Results with two or fewer elements leave the grid untouched.
			if (res.data.size() > 2) {

				table1 = form.grdMastrini.table;
				table1.Clear();
				rvs.clear();
				rowOffset =0;
				// Resets the state used by addRowToGrid, so a later call starts a new account
				// block at row 0.
				cambioConto = true;

				int totRv=0;

				// *** Dare e Avere ***
				rvm = (Vector) res.data.get(2);
				rvs.addAll(rvm);
				totRv = (rvm == null ? 0 : rvm.size());

				rCount += totRv;
				table1.tm.setRowCount(rCount);

				// Marks the fill as in progress until the end of the method.
				isOnClientSide = true;

				// Column visibility follows the checkboxes: selected columns get their configured
				// width and unselected ones are set to width 0.
				if(form.chkNumeroMovimento.isSelected()){
					form.grdMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setMaxWidth(col_numeroMovimento_width);
					form.grdMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setPreferredWidth(col_numeroMovimento_width);
				}else
					form.grdMastrini.table.SetColumnWidth(col_numeroMovimento, 0);
				if(form.chkProtocollo.isSelected()){
					form.grdMastrini.table.getColumnModel().getColumn(col_protocollo).setMaxWidth(col_protocollo_width);
					form.grdMastrini.table.getColumnModel().getColumn(col_protocollo).setPreferredWidth(col_protocollo_width);

					form.grdMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setMaxWidth(col_dataCompetenzeIva_width);
					form.grdMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setPreferredWidth(col_dataCompetenzeIva_width);
				}else{
					form.grdMastrini.table.SetColumnWidth(col_protocollo, 0);
					form.grdMastrini.table.SetColumnWidth(col_dataCompetenzeIva, 0);
				}

				// The model starts with one row per record; each extra header, balance or totals
				// row is appended with addRow and matched by an idxGrid increment, so idxGrid
				// always indexes an existing row.
				table1.tm.setRowCount(totRv);

				// sdf formats dates as dd/MM/yyyy, and n formats amounts with the Italian currency
				// format.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				NumberFormat n = NumberFormat.getCurrencyInstance (Locale.ITALY);

				// pcoid holds the account of the current block; starting at 0 makes the first
				// record open a block without a totals row before it.
				Integer pcoid = new Integer(0);
				int idxGrid = 0;
				int totGrid = totRv;
				// saldoattuale holds the running balance of the last own-account movement;
				// totsaldodare and totsaldoavere sum debit and credit within the current account.
				BigDecimal saldoprecedente = BigDecimal.ZERO;
				BigDecimal saldoattuale = BigDecimal.ZERO;
				BigDecimal totsaldodare = BigDecimal.ZERO;
				BigDecimal totsaldoavere = BigDecimal.ZERO;


				if (totRv > 0) {
					for (int idxRv = 0; idxRv < totRv; idxRv++, idxGrid++) {
						RecordValue rv = (RecordValue) rvm.get(idxRv);
						FieldValue fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
						Integer pcoIdAvere = (Integer)fv.oFieldValue;
						fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
						Integer pcoIdDare = (Integer)fv.oFieldValue;
						fv = rv.getFieldValue(new Integer(rd_pcoId));
						Integer temp_pcoId = (Integer)fv.oFieldValue;


						// A pcoID different from the previous record starts a new account block.
						if (temp_pcoId.compareTo(pcoid)!= 0){
							String statoSaldo ="  ";

							Object[] nr1 = (Object[]) null;
							// Before the new header, the previous account gets a totals row: debit
							// total at column 6, credit total at column 8 and balance with D/A at
							// column 9.
							if (pcoid.intValue() > 0) {
								//riga saldo
								form.grdMastrini.table.setSpan(idxGrid, 0, 1, 6);
								form.grdMastrini.table.setSpan(idxGrid, 6, 1, 2);
								// A positive balance is marked " D" and a negative one " A"; for
								// example -50 is shown as 50,00 with " A", and zero gets two
								// spaces.
								if (saldoattuale.compareTo(NumberUtility.ZERO) == 1)
									statoSaldo = " D";
								else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1)
									statoSaldo = " A";
								saldoattuale = saldoattuale.abs();

								//setto la riga dove finisce il saldo sintetico o analitico
								form.grdMastrini.table.setValueAt("#AR"+"Totali"+"       " + n.format(totsaldodare.setScale(
										2, NumberUtility.ROUND)), idxGrid,6);
								form.grdMastrini.table.setValueAt(n.format(totsaldoavere.setScale(2, NumberUtility.ROUND)), idxGrid,8);
								form.grdMastrini.table.setValueAt(n.format(saldoattuale.setScale(
										2, NumberUtility.ROUND))+statoSaldo, idxGrid, 9);

								// Totals restart from zero for the next account.
								totsaldodare = BigDecimal.ZERO;
								totsaldoavere = BigDecimal.ZERO;

								//nuova riga in tabella
								idxGrid++;totGrid++;

								//setto la riga dove finisce il saldo sintetico o analitico
								table1.tm.addRow(nr1);

							}
							// Header row for the new account: blue background, white text, and the
							// account description spanning columns 0 to 6.
							table1.tm.addRow(nr1);
							form.grdMastrini.table.setSpan(idxGrid, 0, 1, 7);
							form.grdMastrini.table.setSpan(idxGrid, 7, 1, 3);
							form.grdMastrini.table.setRowBackground(new Color(65, 111, 159), idxGrid);
							form.grdMastrini.table.setRowForeground(Color.WHITE, idxGrid);
							fv = rv.getFieldValue(new Integer(rd_descrizioneconto));

							form.grdMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid,0);
							pcoid = temp_pcoId;

							// With the previous-balance option on, an extra row shows the starting
							// balance in column 7; a null starting balance counts as zero.
							if (form.chkSaldoPrecedente.isSelected()){
								idxGrid++;totGrid++;
								table1.tm.addRow(nr1);
								form.grdMastrini.table.setSpan(idxGrid, 0, 1, 7);
								form.grdMastrini.table.setSpan(idxGrid, 7, 1, 3);
								fv = rv.getFieldValue(new Integer(rd_saldoIniziale));
								// For this opening balance a positive value is marked " A" and a
								// negative one " D".
								saldoprecedente = (BigDecimal)(fv.oFieldValue==null?NumberUtility.ZERO:fv.oFieldValue);

								statoSaldo ="  ";
								if (saldoprecedente.compareTo(NumberUtility.ZERO) == 1)
									statoSaldo = " A";
								else if (saldoprecedente.compareTo(NumberUtility.ZERO) == -1)
									statoSaldo = " D";
								saldoprecedente = saldoprecedente.abs();


								form.grdMastrini.table.setValueAt(String.valueOf("Saldo Precedente: "+
										String.valueOf(n.format(saldoprecedente.setScale(2, NumberUtility.ROUND))+statoSaldo)) ,
										idxGrid, 7);
							}

							//altrimenti scrivo la prima riga del nuovo conto
							idxGrid++;totGrid++;
						}
						// Fills the movement row; null dates become null cells rather than
						// formatted text.
						fv = rv.getFieldValue(new Integer(rd_movnumero));
						form.grdMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, col_numeroMovimento);

						fv = rv.getFieldValue(new Integer(rd_movDataRegistrazione));
						form.grdMastrini.table.setValueAt(fv.oFieldValue==null?null:sdf.format((Date)fv.oFieldValue),
								 idxGrid, col_dataRegistrazione);

						// A null field value or a null protocol value leaves the protocol cell
						// null.
						fv = rv.getFieldValue(new Integer(rd_movProtocolloIva));
						Integer protocolloIva = null;
						if (fv!=null && fv.oFieldValue!=null)
							protocolloIva = ((Integer)fv.oFieldValue).intValue();
						form.grdMastrini.table.setValueAt(protocolloIva, idxGrid, col_protocollo);

						fv = rv.getFieldValue(new Integer(rd_movCompetenzaIva));
						form.grdMastrini.table.setValueAt(fv.oFieldValue==null?null:sdf.format((Date)fv.oFieldValue)
						, idxGrid, col_dataCompetenzeIva);

						fv = rv.getFieldValue(new Integer(rd_movDataDocumento));
						form.grdMastrini.table.setValueAt(fv.oFieldValue==null?null:sdf.format((Date)fv.oFieldValue),
								 idxGrid, col_dataDocumento);

						fv = rv.getFieldValue(new Integer(rd_movCcnCodice));
						form.grdMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, col_codiceCausale);
						String descrizione = "";
						// With counterparts on, rows where the account is neither the debit nor
						// the credit side show the account description instead of the movement
						// description.
						if (form.chkContropartite.isSelected()){
							if (temp_pcoId != null && !temp_pcoId.equals(pcoIdDare) && !temp_pcoId.equals(pcoIdAvere) )
								fv = rv.getFieldValue(new Integer(rd_descrizioneconto));
							else
								fv = rv.getFieldValue(new Integer(rd_movDescrizione));
						}else
							fv = rv.getFieldValue(new Integer(rd_movDescrizione));
						descrizione = (String)fv.oFieldValue;

						form.grdMastrini.table.setValueAt(descrizione, idxGrid, col_descrizione);

						// Null amounts count as zero and are added to the account totals before
						// being shown rounded to 2 decimals.
						fv = rv.getFieldValue(new Integer(rd_movImportoDare));
						BigDecimal dare = (BigDecimal)(fv.oFieldValue==null?NumberUtility.ZERO:fv.oFieldValue);
						totsaldodare = totsaldodare.add(dare);
						form.grdMastrini.table.setValueAt(dare==null?n.format(NumberUtility.ZERO):n.format(dare.setScale(2, NumberUtility.ROUND)), idxGrid, col_dare);
						fv = rv.getFieldValue(new Integer(rd_movImportoAvere));
						BigDecimal avere = (BigDecimal)(fv.oFieldValue==null?NumberUtility.ZERO:fv.oFieldValue);
						totsaldoavere = totsaldoavere.add(avere);
						form.grdMastrini.table.setValueAt(avere==null?n.format(NumberUtility.ZERO):n.format(avere.setScale(2, NumberUtility.ROUND))
										, idxGrid, col_avere);

						// Only rows where the listed account is the debit or credit side show a
						// balance; this also updates saldoattuale for the next totals row.
						if (temp_pcoId != null &&(temp_pcoId.equals(pcoIdDare) || temp_pcoId.equals(pcoIdAvere)) ) {
							fv = rv.getFieldValue(new Integer(rd_saldo));
							BigDecimal bd = (BigDecimal)(fv.oFieldValue==null?NumberUtility.ZERO:fv.oFieldValue);
							// In the sub-account list mode the balance shown is this row's debit
							// minus credit instead of the stored balance.
							if (form.chkElencoSottoconti.isSelected())
								bd = dare.subtract(avere);
							saldoattuale = bd;
							String statoSaldo ="  ";
							if (bd.compareTo(NumberUtility.ZERO) == 1)
								statoSaldo = " D";
							else if (bd.compareTo(NumberUtility.ZERO) == -1)
								statoSaldo = " A";
							bd = bd.abs();

							form.grdMastrini.table.setValueAt(String.valueOf(String.valueOf(n.format(bd.setScale(
									2, NumberUtility.ROUND)))+statoSaldo) , idxGrid, col_saldo);
						}

						// The movement ID goes to the hidden last column; a null ID here ends the
						// fill through the catch block.
						fv = rv.getFieldValue(new Integer(rd_movId));
						String movId = ((Integer) fv.oFieldValue).toString();
						form.grdMastrini.table.setValueAt(movId, idxGrid,
								col_movId);
						// Counterpart rows are drawn grey with blue text to set them apart from
						// the account's own movements.
						if (form.chkContropartite.isSelected()){
							if (temp_pcoId != null && !temp_pcoId.equals(pcoIdDare) && !temp_pcoId.equals(pcoIdAvere) ){
								form.grdMastrini.table.setRowBackground(new Color(220, 220, 220), idxGrid);
								form.grdMastrini.table.setRowForeground(new Color(0, 143, 245), idxGrid);
							}
						}


					}

					// After the last record, one more row holds the totals of the final account,
					// laid out like the in-loop totals row.
					Object[] nr1 = (Object[]) null;
					String statoSaldo ="  ";
					table1.tm.addRow(nr1);
					form.grdMastrini.table.setSpan(idxGrid, 0, 1, 6);
					form.grdMastrini.table.setSpan(idxGrid, 6, 1, 2);
					if (saldoattuale.compareTo(NumberUtility.ZERO) == 1)
						statoSaldo = " D";
					else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1)
						statoSaldo = " A";
					saldoattuale = saldoattuale.abs();

					//setto la riga dove finisce il saldo sintetico o analitico
					form.grdMastrini.table.setValueAt("#AR"+"Totali"+"       " + n.format(totsaldodare.setScale(
							2, NumberUtility.ROUND)), idxGrid,6);
					form.grdMastrini.table.setValueAt(n.format(totsaldoavere.setScale(2, NumberUtility.ROUND)), idxGrid,8);
					form.grdMastrini.table.setValueAt(n.format(saldoattuale.setScale(
							2, NumberUtility.ROUND))+statoSaldo, idxGrid, 9);

				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached after both normal completion and a caught exception.
		isOnClientSide = false;
	}

	/**
	 * Rebuilds the filter vector from the form. Order is positional: branch, From/To account IDs,
	 * From/To codes, dates, then the checkbox flags with elencoSottoconti before saldoPrecedente
	 * and the row-description flag last, followed by four constant values.
	 */
	public void setFilter(){
		// These four values are constants and are not read from the form.
		Integer praID = -1;
		String praAnno = "";
		String praNumero = "";
		String praTipo = "";
		Integer filId=(Integer) form.cmbFiliale.getValue();
		Integer pcoIdDalConto=(Integer) form.snuPcoidDal.getValue();
		Integer pcoIdAlConto=(Integer) form.snuPcoidAl.getValue();
		String dalConto=form.stxDalConto.getText();
		String alConto=form.stxAlConto.getText();
		Date dallaData=(Date)form.sdaDallaData.getValue();
		Date allaData=(Date) form.sdaAllaData.getValue();
		Boolean numeroMovimento= new Boolean(form.chkNumeroMovimento.isSelected());
		Boolean protocollo=new Boolean (form.chkProtocollo.isSelected());
		Boolean contropartite=new Boolean (form.chkContropartite.isSelected());
		Boolean saldoPrecedente=new Boolean (form.chkSaldoPrecedente.isSelected());
		Boolean elencoSottoconti= new Boolean (form.chkElencoSottoconti.isSelected());
		Boolean descrizionedariga= new Boolean (form.chkDescrizioneRiga.isSelected());
		filter.clear();
		filter.add(filId);
		filter.add(pcoIdDalConto);
		filter.add(pcoIdAlConto);
		filter.add(dalConto);
		filter.add(alConto);
		filter.add(dallaData);
		filter.add(allaData);
		filter.add(numeroMovimento);
		filter.add(protocollo);
		filter.add(contropartite);
		filter.add(elencoSottoconti);
		filter.add(saldoPrecedente);
		filter.add(descrizionedariga);
		filter.add(praID);
		filter.add(praAnno);
		filter.add(praNumero);
		filter.add(praTipo);
	}

	/**
	 * Writes one record into the grid at rowIndex shifted by rowOffset, inserting account header,
	 * previous-balance and current-balance rows around it. Records with no debit and no credit
	 * account close an account block and set cambioConto for the next record; state is carried
	 * between calls in cambioConto, rowOffset, pcoIdOld and rowIdxSaldoPrecedente.
	 */
	public void addRowToGrid(RecordValue rv, int rowIndex) {
		FieldValue fv;
		BigDecimal bd = NumberUtility.ZERO;
		BigDecimal dare = NumberUtility.ZERO;
		BigDecimal avere = NumberUtility.ZERO;
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// rowOffset counts the extra rows inserted before this record; for example, after one
		// header and one opening-balance row, record 0 lands at row 2.
		int rowIdx = rowIndex+rowOffset;
		String movId = "";

		fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
		Integer pcoIdAvere = (Integer)fv.oFieldValue;
		fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
		Integer pcoIdDare = (Integer)fv.oFieldValue;
		fv = rv.getFieldValue(new Integer(rd_pcoId));
		Integer pcoId = (Integer)fv.oFieldValue;


		NumberFormat n = NumberFormat.getCurrencyInstance (Locale.ITALY);

		// At the start of an account block with a known account, the current row becomes the blue
		// header row.
		if(cambioConto && pcoId!=null){
			//SCRIVI NUOVO CONTO SU NUOVA RIGA
			form.grdMastrini.table.setSpan(rowIdx, 0, 1, 7);
			form.grdMastrini.table.setSpan(rowIdx, 7, 1, 3);
			form.grdMastrini.table.setRowBackground(new Color(65, 111, 159), rowIdx);
			form.grdMastrini.table.setRowForeground(Color.WHITE, rowIdx);
			String sottoconto="";


			form.grdMastrini.table.setValueAt(sottoconto, rowIdx, 0);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_LEFT, rowIdx,0);

			//sottoconto attuale
			pcoIdOld = pcoId;



			//SalvaSaldoPrecedente
			if((!form.chkElencoSottoconti.isSelected())){
				// Outside sub-account list mode the grid grows by one row and the offset moves
				// past the header; with the previous-balance option, a second row is reserved and
				// its index is kept for later.
				form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount()+1);
				rowOffset++;
				rowIdx = rowIndex+rowOffset;
				cambioConto=false;
				if(form.chkSaldoPrecedente.isSelected()) {
					form.grdMastrini.table.setSpan(rowIdx, 0, 1, 7);
					form.grdMastrini.table.setSpan(rowIdx, 7, 1, 3);
					rowIdxSaldoPrecedente=rowIdx;
					rowOffset++;
					rowIdx = rowIndex+rowOffset;
				}


			}
			else //SCRIVO IL SALDO ATTUALE
			{
				// In sub-account list mode the header row itself shows the account balance in
				// column 7, with "D" for positive and "A" for negative after two spaces.
				fv = rv.getFieldValue(new Integer(rd_saldo));
				bd = (BigDecimal)(fv.oFieldValue!=null?fv.oFieldValue:NumberUtility.ZERO);

				String statoSaldo ="  ";
				if (bd.compareTo(NumberUtility.ZERO) == 1)
					statoSaldo += "D";
				else if (bd.compareTo(NumberUtility.ZERO) == -1)
					statoSaldo += "A";
				bd = bd.setScale(2, NumberUtility.ROUND).abs();

				form.grdMastrini.table.setValueAt(n.format(bd) + statoSaldo, rowIdx, 7);
				form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx,7);


			}
		}


		// A record with no debit and no credit account is the closing record of the block: it
		// fills the reserved previous-balance row, or removes it when that option is off.
		if (pcoIdDare == null && pcoIdAvere==null) {
			//SETTO IL SALDO PRECEDENTE
			if(form.chkSaldoPrecedente.isSelected()){
				fv = rv.getFieldValue(new Integer(rd_saldoIniziale));
				form.grdMastrini.table.setValueAt(getResource(48), rowIdxSaldoPrecedente, 0);
				bd = ((BigDecimal)(fv.oFieldValue!=null?fv.oFieldValue:NumberUtility.ZERO)).setScale(2, NumberUtility.ROUND);
				String statoSaldo ="  ";
				if (bd.compareTo(NumberUtility.ZERO) == 1)
					statoSaldo += "D";
				else if (bd.compareTo(NumberUtility.ZERO) == -1)
					statoSaldo += "A";
				bd = bd.abs();

				// This opening balance is written as the plain rounded number with its D/A mark,
				// not through the currency format.
				form.grdMastrini.table.setValueAt(bd+statoSaldo, rowIdxSaldoPrecedente, 7);
				form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdxSaldoPrecedente,7);
			}
			else {
				//RIMUOVO LA RIGA SALDO PRECEDENTE
				form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount()-1);
			}

			// Outside list mode, one row is added for the current-balance label. The offset is
			// then decremented, so the two net out to no offset change for that row, and
			// cambioConto is set for the next account.
			if((!form.chkElencoSottoconti.isSelected())){
				form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount()+1);
				form.grdMastrini.table.setSpan(rowIdx, 0, 1, 7);
				form.grdMastrini.table.setSpan(rowIdx, 7, 1, 3);
				form.grdMastrini.table.setValueAt(getResource(49), rowIdx, 0);
				form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx,0);
				form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx,7);

				//INCREMENTO L'OFFSET PER RIGA SALDO ATTUALE
				rowOffset++;
				rowIdx = rowIndex+rowOffset;
			}


			//SE ERA STATA INSERITA UNA LINEA PER SCRIVERE IL SALDO ATTUALE TOLGO L'INCREMENTO ALL'OFFSET
			rowOffset--;
			rowIdx=rowIndex+rowOffset;

			cambioConto=true;




		} else if(!form.chkElencoSottoconti.isSelected()) {
			//for registrazione
			Integer pcoD = (pcoIdDare!=null?pcoIdDare:new Integer(-1));
			// For an ordinary movement, missing debit or credit accounts become -1 so compareTo
			// against the account ID works without nulls.
			Integer pcoA = (pcoIdAvere!=null?pcoIdAvere:new Integer(-1));
			Integer pco = (pcoIdDare!=null?pcoIdDare:pcoIdAvere);


			//GESTISCO LE CONTROPARTITE
			if (form.chkContropartite.isSelected()){
				// Counterpart rows get a white background and taller rows, and their stored
				// description is rewritten as two-line HTML.
				if ((pcoD.compareTo(pcoId) != 0) && (pcoA.compareTo(pcoId) != 0)) {

					//SCRIVO TUTTA LA RIGA CONTROPARTITA IN BIANCO
					form.grdMastrini.table.setRowBackground(Color.WHITE, rowIdx);

					String sottoconto = "";
					fv = rv.getFieldValue(new Integer(rd_movDescrizione));
					// This replaces the description in the record itself through addField, so the
					// HTML text is what the description cell shows below.
					fv.oFieldValue ="<html>"+(fv.oFieldValue!=null?fv.oFieldValue:"")+"<br>"+sottoconto +"</html>";
					rv.addField(fv);
					form.grdMastrini.table.setRowHeight(rowIdx, 26);


				}else{
					form.grdMastrini.table.setRowBackground(Color.CYAN, rowIdx);
				}
			}

			// Fills the movement columns the same way as setResults, with explicit alignment per
			// cell.
			fv = rv.getFieldValue(new Integer(rd_movnumero));
			form.grdMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, col_numeroMovimento);

			fv = rv.getFieldValue(new Integer(rd_movDataRegistrazione));
			form.grdMastrini.table.setValueAt(fv.oFieldValue!=null?sdf.format((Date)fv.oFieldValue):null
					,rowIdx, col_dataRegistrazione);

			fv = rv.getFieldValue(new Integer(rd_movProtocolloIva));
			Integer protocolloIva = null;
			if (fv!=null && fv.oFieldValue!=null)
				protocolloIva = ((Integer)fv.oFieldValue).intValue();
			form.grdMastrini.table.setValueAt(protocolloIva, rowIdx, col_protocollo);

			fv = rv.getFieldValue(new Integer(rd_movCompetenzaIva));
			form.grdMastrini.table.setValueAt(fv.oFieldValue!=null?sdf.format((Date)fv.oFieldValue):null,
					rowIdx, col_dataCompetenzeIva);

			fv = rv.getFieldValue(new Integer(rd_movDataDocumento));
			form.grdMastrini.table.setValueAt(fv.oFieldValue!=null?sdf.format((Date)fv.oFieldValue):null,
					rowIdx, col_dataDocumento);

			fv = rv.getFieldValue(new Integer(rd_movCcnCodice));
			form.grdMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, col_codiceCausale);

			fv = rv.getFieldValue(new Integer(rd_movDescrizione));
			form.grdMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, col_descrizione);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_LEFT, rowIdx,col_descrizione);


			fv = rv.getFieldValue(new Integer(rd_movImportoDare));
			dare = (BigDecimal)(fv.oFieldValue!=null?fv.oFieldValue:NumberUtility.ZERO);
			form.grdMastrini.table.setValueAt(n.format(dare!=null?dare.setScale(2, NumberUtility.ROUND):NumberUtility.ZERO), rowIdx, col_dare);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx,col_dare);

			fv = rv.getFieldValue(new Integer(rd_movImportoAvere));
			avere = (BigDecimal)(fv.oFieldValue!=null?fv.oFieldValue:NumberUtility.ZERO);
			form.grdMastrini.table.setValueAt(n.format(avere!=null?avere.setScale(2, NumberUtility.ROUND):NumberUtility.ZERO), rowIdx, col_avere);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx,col_avere);

			// Only movements that hit the listed account show a balance; counterpart rows leave
			// the balance column empty.
			if ( (pcoD.compareTo(pcoId) == 0) || (pcoA.compareTo(pcoId) == 0) ) {
				fv = rv.getFieldValue(new Integer(rd_saldo));
				bd = (BigDecimal)(fv.oFieldValue!=null?fv.oFieldValue:NumberUtility.ZERO);

				String statoSaldo ="  ";
				if (bd.compareTo(NumberUtility.ZERO) == 1)
					statoSaldo = " D";
				else if (bd.compareTo(NumberUtility.ZERO) == -1)
					statoSaldo = " A";
				bd = bd.abs();

				form.grdMastrini.table.setValueAt(String.valueOf(String.valueOf(n.format(bd.setScale(
						2, NumberUtility.ROUND))+statoSaldo)) , rowIdx, col_saldo);
				form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx,col_saldo);
			}

			// The hidden movement ID is what mostramovimento reads back.
			fv = rv.getFieldValue(new Integer(rd_movId));
			movId = ((Integer) fv.oFieldValue).toString();
			form.grdMastrini.table.setValueAt(movId, rowIdx, col_movId);


		}
	}
	/**
	 * Because && binds tighter than ||, this is true either when the list, movement-number,
	 * protocol and previous-balance options are all off, or whenever counterparts is on.
	 */
	private void checkSaldoPrecedenteEAttuale(){
		saldoPrecedenteEAttuale = (!form.chkElencoSottoconti.isSelected()) && (!form.chkNumeroMovimento.isSelected())
				&& (!form.chkProtocollo.isSelected()) && (!form.chkSaldoPrecedente.isSelected()) ||
				form.chkContropartite.isSelected();
	}


	/**
	 * Full search cycle on the calling thread: read the filters, compute the flag, send the
	 * command and rebuild the grid.
	 */
	public void loadMastrini() {
		this.setFilter();
		this.checkSaldoPrecedenteEAttuale();
		// A new Protocol is built for each call from the engine's session ID.
		Protocol proto = new Protocol(this.eng.sessionID);
		CommandResult results = proto.multipleCommandManage("Mastrini", this.filter);

		this.setResults(results);
	}

	/**
	 * Double-click on a grid row opens the movement.
	 */
	class GridMouseListener extends GpsMouseAdapter{
		public void mouseDoubleClicked(MouseEvent e) {
			mostramovimento();

		}
	}

	/**
	 * Opens the account search dialog from the From/To code or description fields and copies the
	 * chosen account back into the form.
	 */
	class SearchKeyMouseListener extends SearchKeyMouseAdapter {

		SearchKeyMouseListener(String riga, String component) {
			super(riga, component);
		}

		/**
		 * A double click starts a search with the current text of the field this listener is
		 * attached to.
		 */
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				String oldvalue = "";
				if(riga.equals("DalConto"))
					if(component.equals("codice"))
						oldvalue=form.stxDalConto.getText();
					else
						oldvalue=form.stxDalContoDescrizione.getText();
				else
					if(component.equals("codice"))
						oldvalue=form.stxAlConto.getText();
					else
						oldvalue=form.stxAlContoDescrizione.getText();

				parseEvent(oldvalue);
			}
		}

		public void keyPressed(KeyEvent e){

			// Navigation, deletion, modifier and shortcut keys are ignored, so only typed
			// characters open the search.
			if (e.getKeyCode() == KeyEvent.VK_TAB ||
					e.getKeyCode() == KeyEvent.VK_ENTER ||
					e.getKeyCode() == KeyEvent.VK_ESCAPE ||
					e.getKeyCode() == KeyEvent.VK_CANCEL ||
					e.getKeyCode() == KeyEvent.VK_DELETE ||
					e.getKeyCode() == KeyEvent.VK_BACK_SLASH ||
					e.getKeyCode() == KeyEvent.VK_SLASH ||
					e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
					e.getKeyCode() == KeyEvent.VK_SHIFT ||
					e.getKeyCode() == KeyEvent.VK_CONTROL ||
					e.isControlDown() ||
					e.isActionKey() ||
					e.isAltDown() ||
					e.isAltGraphDown() ||
					e.isMetaDown() ){
				return;
			}else{
				String oldvalue = "";
				if(riga.equals("DalConto"))
					if(component.equals("codice"))
						oldvalue=form.stxDalConto.getText();
					else
						oldvalue=form.stxDalContoDescrizione.getText();
				else
					if(component.equals("codice"))
						oldvalue=form.stxAlConto.getText();
					else
						oldvalue=form.stxAlContoDescrizione.getText();

				// The typed character is appended to the current text before searching; for
				// example typing "5" into "10" searches for "105".
				StringBuffer buffer = new StringBuffer(oldvalue);
				char ch = e.getKeyChar();

				if (ch != KeyEvent.CHAR_UNDEFINED) {
					buffer.append(ch);
				}
				parseEvent(buffer.toString());
				// Consuming the event stops the character from also being inserted into the text
				// field.
				e.consume();
			}
		}

		/**
		 * Shows the chart-of-accounts search dialog seeded with the field type and text; a null
		 * result, such as a cancelled dialog, changes nothing.
		 */
		public void parseEvent(String oldvalue) {

			Object[] result = (Object[]) fSearchDialog.showDialog(
					fMain.frame, "Ricerca pianoconti",
					null, "pianoconti", new String[] {component,oldvalue,"boRicercaMovimenti"});
			if (result != null) {

				Integer pcoid=(Integer)result[0];
				// Result index 0 is the account ID, indexes 1 to 3 are concatenated into the
				// displayed code, and index 4 is the description.
				String codice=(String)result[1]+(String)result[2]+(String)result[3];
				String descrizione=(String)result[4];

				if(riga.equals("DalConto")) {
					form.snuPcoidDal.setValue(pcoid);
					form.stxDalConto.setText(codice);
					form.stxDalContoDescrizione.setText(descrizione);
				}

				// Choosing the From account also fills the To account when the To description is
				// empty, so a single account range needs only one search.
				if(riga.equals("AlConto") ||
						(riga.equals("DalConto") &&
								(isEmpty(form.stxAlContoDescrizione.getText()) ||
										isEmpty(form.stxAlContoDescrizione.getText())))) {
					form.snuPcoidAl.setValue(pcoid);
					form.stxAlConto.setText(codice);
					form.stxAlContoDescrizione.setText(descrizione);
				}
			}
		}
	}

	/*****************************
	 * Gestione thread x la lettura del datagrid
	 ******************************/
	class GridLoaderThread extends Thread {

		/**
		 * Inputs captured at construction and the result kept after run.
		 */
		Vector pFilter;
		String pSessionID;
		boRicercaMovimenti pBo;
		CommandResult pResults;

		public GridLoaderThread(boRicercaMovimenti bo, Vector filter,String sessionId) {
			super();
			this.pFilter = filter;
			this.pSessionID = sessionId;
			this.pBo = bo;
		}

		/**
		 * Runs the same query as loadMastrini on this thread, using the filter and session ID
		 * given to the constructor instead of rebuilding them.
		 */
		public void run() {
			super.run();
			checkSaldoPrecedenteEAttuale();
			Protocol proto = new Protocol(pSessionID);
			pResults = proto.multipleCommandManage("Mastrini", pFilter);
			pBo.setResults(pResults);
		}
	}


	/**
	 * Opens the selected movement in the prima nota panel, passing its ID and a MastriniCallEvent
	 * that can reload this grid.
	 */
	public void mostramovimento() {

		int rowSelected = form.grdMastrini.table.getSelectedRow();
		// getSelectedRow returns -1 with no selection; row 0 is also excluded, and setResults
		// always puts an account header there.
		if (rowSelected > 0) {
			if (form.grdMastrini.table.getCellValue(rowSelected, col_movId) != null) {
				eng.setCursor(Cursor.WAIT_CURSOR);
				String m = (String) form.grdMastrini.table.getCellValue(rowSelected, col_movId);
				// Only rows with a movement ID in the hidden column open a panel; header and
				// totals rows leave it null.
				Integer movId = Integer.valueOf(m);

				Hashtable params = new Hashtable();
				params.put("movID", movId);
				MastriniCallEvent evt = new MastriniCallEvent();
				params.put("elaboraMastrini", evt);
				fMain.frame.stack.OpenPanel("fPrimaNota", form, params);
			}
		} else {
			// With no usable selection a warning is shown instead.
			JOptionPane.showMessageDialog(null, getResource("ELIMINA_SENZA_SELEZIONE"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
		}
	}


}
