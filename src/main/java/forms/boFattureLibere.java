/*
 * Runs a free-form invoice form as two linked engines. The header engine holds the causale,
 * counterparty, standard contropartita, number, date and notes. A body sub-engine on record 66
 * holds the invoice rows, and an in-memory grid shows subtotals per VAT code.
 * InitializeComponentsTerminated builds the header, applies resources, builds the body, attaches
 * the body as a sub-engine and opens the header. Choosing a counterparty sets split payment, the
 * ritenuta and cassa percentages and the contropartita; each body grid refill recomputes the
 * subtotals and can append ritenuta and cassa rows. The flags bRagioneSocialeChanged,
 * comboChanged, isAdding and isRefilled stop the event handlers from re-entering each other.
 */
package forms;

import com.gps.utility.ClientCounters;
import com.gps.utility.Cloner;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;
import com.gps.utility.ValidazioneDateMovimenti;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import table.Table;

/**
 * Adds the free-invoice header and body engines to the inherited invoice behaviour; the
 * percentage, cassa and print fields it reads (ritenutaPerc, cassaNazPrevPerc, cassasoggritenuta,
 * fatID, fatTipo) come from the parent class.
 */
public class boFattureLibere extends boTemplateFatture {
	/**
	 * Record ID of the body rows; it is used as both the controls and the grid record of the body
	 * engine, and header BeforeSave matches it to find body records among those being saved.
	 */
	int RecIDFattureCorpoLibere = 66;
	fFattureLibere form;
	Engine engFattureCorpoLibere;

	/**
	 * Set while the ragioneSociale branch of ValueChanged rewrites dependent fields, so the nested
	 * ValueChanged calls that those setValue calls may cause return at once, and
	 * sincronizeComboRagioneSociale does nothing meanwhile.
	 */
	boolean bRagioneSocialeChanged = false;
	/**
	 * True when column 5 of the selected counterparty parses to 1; calcolaSubTotali reads it to
	 * replace the description of VAT codes whose nature is "SP".
	 */
	boolean splitPayment = false;
	/**
	 * Re-entry guard for ComboEventCausali: setting one causale combo from the other would
	 * otherwise fire the handler back and forth.
	 */
	boolean comboChanged = false;
	/**
	 * Built in the constructor and used only by validateDate.
	 */
	public ValidazioneDateMovimenti datemovHelper = null;
	/**
	 * Raised around addRitenutaECassa in body AfterNew, because that method calls the body
	 * engine's New itself and the nested AfterNew must not add the rows again.
	 */
	boolean isAdding = false;
	/**
	 * Set by AfterGridReFill and cleared by the next body AfterNew, so automatic ritenuta and
	 * cassa rows are considered only on the first New after a refill.
	 */
	boolean isRefilled = false;
	/**
	 * Document type taken from column 2 of the causale combo ("FT", "NC", "ND"); it chooses the
	 * default notes text and the sign rule in impostaValidEmetti. It starts empty, so emit stays
	 * disabled until a causale is chosen.
	 */
	String tipodocumento = "";

	/**
	 * RecIDGrid -1 gives the header engine no grid of its own; the body engine created later has
	 * one.
	 */
	public boFattureLibere(fFattureLibere parent) {
		super(parent);
		this.form = (fFattureLibere) parent;
		this.form.setModuleName("COGE");
		ResID = 159;
		RecIDControls = 65;
		RecIDGrid = -1;
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
		// The date validator is fetched once here and reused by every validateDate call.
		datemovHelper = this.getDateValidator();
	}

	/**
	 * Order matters: FormDefinition creates eng before resources are applied, the body engine is
	 * built after the header, and HierarchyDefinition needs both engines to exist before it links
	 * and opens them.
	 */
	public void InitializeComponentsTerminated() {
		FormDefinition();
		LoadResources();
		form.applyResources();
		FormDefinitionFattureCorpoLibere();
		HierarchyDefinition();
	}

	void HierarchyDefinition() {
		// The body is attached before Open so that New, Edit and Cancel on the header can be
		// forwarded to it by the AfterNew, AfterEdit and AfterCancel handlers.
		eng.AddSubEngine(engFattureCorpoLibere);
		eng.Open();
	}

	void FormDefinition() {
		// Binds header controls to field names of record RecIDControls; the field names given here
		// are the ones ValueChanged and BeforeFocusLost receive.
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		eng.addField(form.scoCodiceCausale, "ccnCodice", "OtsCode");
		eng.addField(form.stxDescrizioneCausale, "ccnDescrizione", "GpsText");
		eng.addField(form.cmbCodiceCausale, "cmbCodice", "ComboData");
		eng.addField(form.cmbDescrizioneCausale, "ccnID", "ComboData");
		eng.addField(form.snuFiliale, "filID", "GpsNumber");
		// The branch is filled by AfterNew from the main frame and cannot be edited.
		eng.setAlwaysDisabled("filID");
		eng.addField(form.cmbRagioneSociale, "ragioneSociale", "ComboData");
		eng.addField(form.snuIdFornitore, "forID", "GpsNumber");
		// Client and supplier IDs stay hidden; ValueChanged fills exactly one of them from the
		// counterparty combo, depending on its type column.
		eng.setAlwaysHide("forID");
		eng.addField(form.snuIdCliente, "cliID", "GpsNumber");
		eng.setAlwaysHide("cliID");
		eng.addField(form.sdaDataRegistrazione, "fatDataRegistrazione", "GpsDate");
		// Hidden header values; AfterNew writes "FL" into both type fields for every new invoice.
		eng.setAlwaysHide("fatDataRegistrazione");
		eng.addField(form.stxFatTipo, "fatTipo", "GpsText");
		eng.setAlwaysHide("fatTipo");
		eng.addField(form.stxFatTipologia, "fatTipologia", "GpsText");
		eng.setAlwaysHide("fatTipologia");
		eng.addField(form.cmbContropartitaStandard, "pcoID", "ComboData");
		eng.addField(form.snuNumeroFattura, "fatNumero", "GpsNumber");
		eng.addField(form.snuProtocolloFattura, "fatProtocollo", "GpsNumber");
		eng.addField(form.sdaDataFattura, "fatDataDocumento", "GpsDate");
		eng.addField(form.stxNote, "fatNote", "OtsTextArea");
		form.stxNote.addFocusListener(new TextAreaFocusListener());
		eng.addField(form.chkFaturaProForma, "isProforma", "JCheckBox");
		// When the user's role string lacks "FATPRF", the proforma checkbox is disabled, cleared
		// and hidden.
		if (fMain.frame.Roles.indexOf("FATPRF") < 0) {
			eng.setAlwaysDisabled("isProforma");
			form.chkFaturaProForma.setSelected(false);
			form.chkFaturaProForma.setVisible(false);
		}


		eng.addCommand(form.btnNuovaFattura, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "STAMPA", "JButton");
		eng.addCommand(form.btnEmetti, "EMETTI", "JButton");
		eng.addCommand(form.btnPersonalizzaVoci, "VOCI_PERSONALIZZATE", "JButton");
		eng.addCommand(form.btnAnnullaFattura, "CANCEL", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		// ccnID, ragioneSociale and pcoID get "R", while the hidden client and supplier IDs get
		// "O"; body ValueChanged later switches civID from "O" to "R", so these tags set whether a
		// field may be left empty.
		eng.setFieldValidator("ccnID", "R");
		eng.setFieldValidator("ragioneSociale", "R");
		eng.setFieldValidator("forID", "O");
		eng.setFieldValidator("cliID", "O");
		eng.setFieldValidator("pcoID", "R");
		eng.setFieldValidator("fatNumero", "N|#0|R");
		eng.setFieldValidator("fatProtocollo", "N|#0|O");
		eng.setFieldValidator("fatDataDocumento", "D|dd/MM/yyyy|R");
		eng.setFieldValidator("fatNote", "S|600|X|O");

		eng.SetFormName("FatturaLibera");
		eng.AttachEvent(new EventManagerFatture());

		// Only the description combo is linked to the code combo, through column 1
		// ("ccnDescrizione"); both combos also get a ComboEventCausali handler that copies the
		// value across.
		java.util.List cmbsCausale = new Vector();
		cmbsCausale.add(form.cmbDescrizioneCausale);
		form.cmbDescrizioneCausale.setEventManager(new ComboEventCausali(form.cmbDescrizioneCausale));
		form.cmbCodiceCausale.setFull(true);
		form.cmbCodiceCausale.setParentForm(fMain.frame);
		form.cmbCodiceCausale.SetModel(4, 0);
		form.cmbCodiceCausale.SetColumn(0, 40, "ccnCodice");
		form.cmbCodiceCausale.SetColumn(1, 360, "ccnDescrizione");
		form.cmbCodiceCausale.SetColumn(2, 0, "ccnTipoDocumento");
		form.cmbCodiceCausale.SetColumn(3, 0, "ccnTipoRegistro");
		form.cmbCodiceCausale.SetRecordID(61, "ccnCodice", 100);
		form.cmbCodiceCausale.setPopupWidth(450);
		form.cmbCodiceCausale.setEventManager(new ComboEventCausali(form.cmbCodiceCausale));
		form.cmbCodiceCausale.setLinkedCombos(cmbsCausale, new Integer(1), "ccnDescrizione");
		// Only causali with a positive rivid appear in the code combo.
		form.cmbCodiceCausale.setFilter("not rivid IS NULL and rivid > 0");

		// The column positions defined below are read by index in ValueChanged and
		// addRitenutaECassa (2 id, 3 type, 4 sottoconto, 5 split payment, 6 and 7 cost and revenue
		// accounts, 8 cassa, 9 ritenuta, 12 cassa subject to ritenuta), so reordering them breaks
		// those readers.
		form.cmbRagioneSociale.SetModel(15, 1);
		form.cmbRagioneSociale.SetColumn(0, 40, "codice");
		form.cmbRagioneSociale.SetColumn(1, 100, "ragioneSociale");
		form.cmbRagioneSociale.SetColumn(2, 0, "id");
		form.cmbRagioneSociale.SetColumn(3, 0, "tipo");
		form.cmbRagioneSociale.SetColumn(4, 0, "mastroContoSottoconto");
		form.cmbRagioneSociale.SetColumn(5, 0, "splitPayment");
		form.cmbRagioneSociale.SetColumn(6, 0, "pcoidCosti");
		form.cmbRagioneSociale.SetColumn(7, 0, "pcoidRicavi");
		form.cmbRagioneSociale.SetColumn(8, 0, "cassaPrevidenziale");
		form.cmbRagioneSociale.SetColumn(9, 0, "ritenutaAcconto");
		form.cmbRagioneSociale.SetColumn(10, 0, "tipoRitenuta");
		form.cmbRagioneSociale.SetColumn(11, 0, "causPagRritenuta");
		form.cmbRagioneSociale.SetColumn(12, 0, "cassaSoggRitenuta");
		form.cmbRagioneSociale.SetColumn(13, 0, "tipoCassaPrevidenziale");
		form.cmbRagioneSociale.SetColumn(14, 0, "ivaCassaPrevidenziale");
		form.cmbRagioneSociale.SetRecordID(68, "ragioneSociale", 140);
		form.cmbRagioneSociale.Activate();

		// The standard contropartita excludes accounts in mastro 02 and 03; the body contropartita
		// combo uses the same filter.
		form.cmbContropartitaStandard.SetModel(3, 2);
		form.cmbContropartitaStandard.SetColumn(0, 15, "MastroConto");
		form.cmbContropartitaStandard.SetColumn(1, 15, "pcoSottoconto");
		form.cmbContropartitaStandard.SetColumn(2, 40, "pcoDescrizione");
		form.cmbContropartitaStandard.SetRecordID(33, "pcoDescrizione", 100);
		form.cmbContropartitaStandard.setEventManager(new ComboEvent(form.cmbContropartitaStandard, eng.getField("pcoID")));
		form.cmbContropartitaStandard.setFilter("pcomastro<>'02' and pcomastro<>'03'");
		form.cmbContropartitaStandard.Activate();

		form.stxSottoconto.setEnabled(false);
		form.stxCodiceRagioneSociale.setEnabled(false);
		form.scoCodiceCausale.setEnabled(false);
		form.stxDescrizioneCausale.setEnabled(false);
		form.stxCodiceContropartitaStandard.setEnabled(false);
		form.stxCodiceContropartita.setEnabled(false);

		// Ritenuta and cassa widgets start hidden; ValueChanged shows them only for a counterparty
		// with a ritenuta or cassa code.
		setRitenutaElements(false);

		form.lblTooltip.setVisible(false);

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Builds the body engine and its two grids; it must run after FormDefinition, because the body
	 * combos' handlers write back to header fields through eng.
	 */
	void FormDefinitionFattureCorpoLibere() {
		engFattureCorpoLibere = new Engine(form, RecIDFattureCorpoLibere, RecIDFattureCorpoLibere);
		engFattureCorpoLibere.addField(form.cmbContropartita, "pcoID", "ComboData");
		engFattureCorpoLibere.addField(form.cmbDescrizioneRigaCorpo, "fclDescrizione", "ComboData");
		engFattureCorpoLibere.addField(form.snuImporto, "fclImporto", "GpsNumber");
		engFattureCorpoLibere.addField(form.cmbIVA, "civID", "ComboData");
		engFattureCorpoLibere.addField(form.stxCodiceIva, "civCodice", "GpsText");
		engFattureCorpoLibere.setAlwaysHide("civCodice");
		engFattureCorpoLibere.addField(form.stxContropartita, "contropartita", "GpsText");
		engFattureCorpoLibere.setAlwaysHide("contropartita");

		engFattureCorpoLibere.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		engFattureCorpoLibere.addCommand(form.btnSalva, "CORPO_UPDATE", "JButton");
		engFattureCorpoLibere.addCommand(form.btnNuovo, "NEW", "JButton");
		engFattureCorpoLibere.addCommand(form.btnSu, "MOVE_ROW_UP", "JButton");
		engFattureCorpoLibere.addCommand(form.btnGiu, "MOVE_ROW_DOWN", "JButton");
		engFattureCorpoLibere.addCommand(form.btnElimina, "DELETE", "JButton");

		engFattureCorpoLibere.setFieldValidator("fclDescrizione", "S|1000|X|R");
		engFattureCorpoLibere.setFieldValidator("fclImporto", "NBD|#,#00.00|O");
		engFattureCorpoLibere.setFieldValidator("civID", "N|0|O");

		// Columns 0 to 2 have width 0 and only carry IDs; setGrid keys the grid rows on idObj.
		form.grdFattureCorpoLibere.SetModel(7);
		form.grdFattureCorpoLibere.SetAutoLoad();
		form.grdFattureCorpoLibere.SetNoHorizontalScrollBar();
		form.grdFattureCorpoLibere.SetColumn(0, getResource(-1), 0, "idObj", "idObj");
		form.grdFattureCorpoLibere.SetColumn(1, getResource(-1), 0, "pcoID", "pcoID");
		form.grdFattureCorpoLibere.SetColumn(2, getResource(-1), 0, "civID", "civID");
		form.grdFattureCorpoLibere.SetColumn(3, getResource(57), 110, "contropartita", "contropartita");
		form.grdFattureCorpoLibere.SetColumn(4, getResource(61), 420, "fclDescrizione", "fclDescrizione");
		form.grdFattureCorpoLibere.SetColumn(5, getResource(62), 110, "fclImporto", "fclImporto");
		form.grdFattureCorpoLibere.SetColumn(6, getResource(63), -1, "civCodice", "civCodice");
		Table.cellAlignment a[] = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.CENTER };
		form.grdFattureCorpoLibere.setColAlignments(a);
		Icon iUp = new ImageIcon(getClass().getResource("/imgs/up.gif"));
		Icon iDown = new ImageIcon(getClass().getResource("/imgs/down.gif"));
		form.btnSu.setIcon(iUp);
		form.btnGiu.setIcon(iDown);
		engFattureCorpoLibere.setGrid(form.grdFattureCorpoLibere, "idObj");
		engFattureCorpoLibere.AttachEvent(new EventManagerFattureCorpoLibere());

		// The subtotal grid is kept in memory and is never loaded from a record; aggiornaSubTotali
		// replaces its data after every body refill.
		form.grdTotaliParziali.IsOnMemory = true;
		form.grdTotaliParziali.SetModel(5);
		form.grdTotaliParziali.SetAutoLoad();
		form.grdTotaliParziali.SetNoHorizontalScrollBar();
		form.grdTotaliParziali.SetColumn(0, getResource(-1), 0, "idIva", "");
		form.grdTotaliParziali.SetColumn(1, getResource(63), 50, "codiceIva", "codiceIva");
		form.grdTotaliParziali.SetColumn(2, getResource(66), 250, "descrizioneIva", "descrizioneIva");
		form.grdTotaliParziali.SetColumn(3, getResource(67), 100, "totaleImponibile", "totaleImponibile");
		form.grdTotaliParziali.SetColumn(4, getResource(68), -1, "totaleImposte", "totaleImposte");
		Table.cellAlignment a2[] = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT };
		form.grdTotaliParziali.setColAlignments(a2);
		form.grdTotaliParziali.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		form.cmbContropartita.SetModel(3, 2);
		form.cmbContropartita.SetColumn(0, 15, "MastroConto");
		form.cmbContropartita.SetColumn(1, 15, "pcoSottoconto");
		form.cmbContropartita.SetColumn(2, 40, "pcoDescrizione");
		form.cmbContropartita.SetRecordID(33, "pcoDescrizione", 100);
		form.cmbContropartita.setEventManager(new ComboEvent(form.cmbContropartita, engFattureCorpoLibere.getField("pcoID")));
		form.cmbContropartita.setFilter("pcomastro<>'02' and pcomastro<>'03'");
		form.cmbContropartita.Activate();

		// Free text is allowed up to 60 characters; choosing a template entry fills VAT code and
		// amount through ComboDescrizioneRigaCorpoEvent.
		form.cmbDescrizioneRigaCorpo.SetModel(3, 0);
		form.cmbDescrizioneRigaCorpo.setOutOfListAllowed(true);
		form.cmbDescrizioneRigaCorpo.setKeyField("vftDescrizione");
		form.cmbDescrizioneRigaCorpo.setMaxLength(60);
		form.cmbDescrizioneRigaCorpo.SetColumn(0, 100, "vftDescrizione");
		form.cmbDescrizioneRigaCorpo.SetColumn(1, 0, "civID");
		form.cmbDescrizioneRigaCorpo.SetColumn(2, 0, "vftImporto");
		form.cmbDescrizioneRigaCorpo.SetRecordID(74, "vftDescrizione", 100);
		form.cmbDescrizioneRigaCorpo.setEventManager(new ComboDescrizioneRigaCorpoEvent());
		form.cmbDescrizioneRigaCorpo.Activate();

		// Columns 2 (aliquota), 3 (natura), 4 (ritenuta flag) and 5 (cassa flag) are read by
		// position through getColumnValueByKey in the totals and validation code.
		form.cmbIVA.SetModel(7, 0);
		form.cmbIVA.SetColumn(0, 50, "civCodice");
		form.cmbIVA.SetColumn(1, 150, "civDescrizione");
		form.cmbIVA.SetColumn(2, 0, "civAliquota");
		form.cmbIVA.SetColumn(3, 0, "civNatura");
		form.cmbIVA.SetColumn(4, 0, "ritenuta");
		form.cmbIVA.SetColumn(5, 0, "cassaNazPrev");
		form.cmbIVA.SetColumn(6, 0, "civIndeducibilita");
		form.cmbIVA.SetRecordID(63, "civCodice", 100);
		form.cmbIVA.setPopupWidth(300);
		form.cmbIVA.setEventManager(new ComboEvent(form.cmbIVA, engFattureCorpoLibere.getField("civID")));
		form.cmbIVA.Activate();

		form.snuTotaleImponibile.setEnabled(false);
		form.snuTotaleImposta.setEnabled(false);
		form.snuTotaleFattura.setEnabled(false);
	 }


	/**
	 * Selects the counterparty combo row whose type and numeric id match, scanning from the top
	 * and stopping at the first match; with no match the selection is left as it was. A
	 * non-numeric id string makes Integer.valueOf throw.
	 */
	private void sincronizeComboRagioneSociale(Integer Id,String tipo) {
		if (bRagioneSocialeChanged) return;
		ComboData combo1 = (ComboData) form.cmbRagioneSociale;
		int righe=combo1.getItemCount();
		int i=0;
		for (i=0;i<righe;i++){
			RecordValue rv= (RecordValue)combo1.getRecordValues().get(i);
			String tipo_ = (String)rv.getFieldValue(new Integer(4)).oFieldValue;
			if (tipo.equals(tipo_)) {
				Integer id_ =  Integer.valueOf((String)rv.getFieldValue(new Integer(3)).oFieldValue);
				if (Id.intValue()==id_.intValue()) {
					combo1.setSelectedIndex(i);
					return;
				}
			}
		}
	}
	
	/**
	 * Header engine handlers: they validate and save, forward lifecycle calls to the body, fill
	 * fields derived from causale and counterparty, and route emit and print.
	 */
	class EventManagerFatture extends EngineEvent {
		/**
		 * Saving goes ahead only when validateDate accepts the document date.
		 */
		public boolean CheckBeforeSave() {
			boolean result=validateDate();
			if(!result) return result;
			return true;
		}

		public boolean ConfirmExit() {
			int r = JOptionPane.showConfirmDialog( fMain.frame, getResource("USCITA_SU_ERRORE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog( fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

		/**
		 * Resets the body first, then defaults the date to today only when it is empty, stamps
		 * branch and type, focuses the causale and keeps emit disabled until body rows and totals
		 * re-enable it.
		 */
		public void AfterNew() {
			engFattureCorpoLibere.New();
			if (form.sdaDataFattura.getValue() == null) {
				SIU_Date data = new SIU_Date();
				form.sdaDataFattura.setValue(data.getDate());
			}
			form.snuFiliale.setValue(fMain.frame.getFilialeID());
			form.stxFatTipo.setValue("FL");
			form.stxFatTipologia.setValue("FL");
			int controlToFocusIndex = eng.getField("ccnID").getFocusOrder();
			eng.Focus(controlToFocusIndex);
			form.btnEmetti.setEnabled(false);
			form.lblTooltip.setVisible(false);
			setRitenutaElements(false);
		}

		public void AfterEdit() {
			engFattureCorpoLibere.Edit();
		}

		public void AfterCancel() {
			engFattureCorpoLibere.Cancel();
		}

		/**
		 * The new key is taken from the first returned record, then the record is reloaded and put
		 * in Edit mode so later changes update it instead of inserting a copy. Refilling the body
		 * grid triggers AfterGridReFill and the totals. Exceptions are only printed.
		 */
		public void AfterSave(java.util.List rvs) {
			RecordValue rv = (RecordValue) rvs.get(0);
			eng.KeyValue = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;
			try {
				eng.LoadRecord(eng.KeyValue);
				eng.Edit();
				engFattureCorpoLibere.ReFillGrid();
				
				// The client match is tried first, then the supplier match; since ValueChanged
				// sets only one of the two IDs, at most one lookup normally runs.
				Integer ID = (Integer) form.snuIdCliente.getValue();
				if (ID!=null) {
					sincronizeComboRagioneSociale(ID,"C");
				}
				
					ID =  (Integer) form.snuIdFornitore.getValue();
					if (ID!=null) {
						sincronizeComboRagioneSociale(ID,"F");
					}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The backing vector and index of each grid are cleared before Clear, so rows of the
		 * previous invoice do not reappear on the next refill.
		 */
		public void AfterClearComponents() {
			super.AfterClearComponents();
			if (engFattureCorpoLibere.grid.Data != null) {
				engFattureCorpoLibere.grid.Data.vData.clear();
				engFattureCorpoLibere.grid.Data.hDataIndex.clear();
			}
			engFattureCorpoLibere.grid.Clear();
			if (form.grdTotaliParziali.Data != null) {
				form.grdTotaliParziali.Data.vData.clear();
				form.grdTotaliParziali.Data.hDataIndex.clear();
			}
			form.grdTotaliParziali.Clear();
			form.snuTotaleImponibile.setValue(null);
			form.snuTotaleImposta.setValue(null);
			form.snuTotaleFattura.setValue(null);
			form.stxCodiceRagioneSociale.setValue(null);
		}

		/**
		 * Runs on the list of records to save; only records with the body record ID are touched.
		 */
		public void BeforeSave(Object data) {
			List rvs = (List) data;
			// stores each body row's current grid position
			Integer posFld = engFattureCorpoLibere.getControlsRecordDescriptor().getFieldID("fclPosizione");
			for (int i = 0; i < rvs.size(); i++) {
				RecordValue rv = (RecordValue) rvs.get(i);
				if (rv.getNRecordID().intValue() == RecIDFattureCorpoLibere) {
					// indexOf gives -1 for a record that is no longer in the grid data; the value
					// is overwritten when the field exists and added otherwise.
					int pos = engFattureCorpoLibere.grid.Data.vData.indexOf(rv);
					if (rv.getFieldValue(posFld) != null) {
						rv.getFieldValue(posFld).oFieldValue = new Integer(pos);
					}
					else
						rv.addField(new Integer(pos), posFld.intValue());
				}
			}
		}

		public void ValueChanged(String fieldName) {
			// Changes made by the engine itself, or during a counterparty update, are ignored.
			if (eng.isWorking() || bRagioneSocialeChanged) return;

			// Shows the standard account as mastro-conto followed by sottoconto, from combo
			// columns 0 and 1.
			if (fieldName.equals("pcoID")) {
				ComboData combo1 = (ComboData) form.cmbContropartitaStandard;
				String mastroconto = combo1.getColumnValue(0);
				String sottoconto = combo1.getColumnValue(1);
				form.stxCodiceContropartitaStandard.setValue(mastroconto + sottoconto);
			}
			else if (fieldName.equals("ccnID")) {
				ComboData combo1 = (ComboData) form.cmbDescrizioneCausale;
				if (combo1.getValue()==null) return;
				Integer ccnid=(Integer)combo1.getValue();
				Integer nfat=(Integer)form.snuNumeroFattura.getValue();
				// A number is requested from the counters only for a new invoice ('N' mode) whose
				// number is still empty or not positive, so changing the causale while editing
				// keeps the saved number.
				if ((nfat==null || nfat.intValue()<=0) &&
					ccnid!=null && eng.getMode() == 'N') {
					Integer filid = fMain.frame.getFilialeID();
					Integer anno = fMain.frame.getAnno();
					ClientCounters ctrs = new ClientCounters(protonew);
					nfat = ctrs.getCounterFatture("FL", ccnid, filid, anno, false);
					form.snuNumeroFattura.setValue(nfat);
				}
				// The notes get a default text per document type; any other type leaves the notes
				// untouched.
				tipodocumento = form.cmbDescrizioneCausale.getColumnValue(2);
				if (tipodocumento.equals("FT")) form.stxNote.setText("Fattura");
				else if (tipodocumento.equals("NC")) form.stxNote.setText("Nota di Credito");
				else if (tipodocumento.equals("ND")) form.stxNote.setText("Nota di Debito");				
			}
			else if (fieldName.equals("ragioneSociale")) {
				// The flag blocks the nested events caused by the setValue calls below; both IDs
				// are cleared first so only the one matching the new counterparty type stays set.
				bRagioneSocialeChanged = true;
				form.snuIdCliente.setValue(null);
				form.snuIdFornitore.setValue(null);
				
				if (form.cmbRagioneSociale.getSelectedIndex() != -1) {
					// Nothing below runs when no row is selected; the flag is still reset
					// afterwards.
					splitPayment = getSafeInteger(form.cmbRagioneSociale.getColumnValue(5)).intValue()==1;
					Integer pcoidcosti = 0;
					if (form.cmbRagioneSociale.getColumnValue(6)!=null) {
						pcoidcosti = Integer.valueOf(form.cmbRagioneSociale.getColumnValue(6));
					}
					Integer pcoidricavi = 0;
					if (form.cmbRagioneSociale.getColumnValue(7) != null) {
						pcoidricavi = Integer.valueOf(form.cmbRagioneSociale.getColumnValue(7));
					}
					String tipo = form.cmbRagioneSociale.getColumnValue(3);
					// Both accounts are applied in turn; when both are positive the cost account,
					// set second, is the one that stays.
					if (pcoidricavi.intValue() > 0) {					
						form.cmbContropartitaStandard.setValue(pcoidricavi);
					}
					if (pcoidcosti.intValue() > 0) {	
						form.cmbContropartitaStandard.setValue(pcoidcosti);
					}
					String mastroconto = form.cmbContropartitaStandard.getColumnValue(0);
					String sottoconto = form.cmbContropartitaStandard.getColumnValue(1);
					form.stxCodiceContropartitaStandard.setValue(mastroconto + sottoconto);
					// Client or supplier is chosen by column 3; the ritenuta and cassa percentages
					// are read from the aliquota column of the VAT combo, and only for a supplier.
					Integer id = getSafeInteger(form.cmbRagioneSociale.getColumnValue(2));
					Integer idritenuta = getSafeInteger(form.cmbRagioneSociale.getColumnValue(9));
					Integer idcassaNazPrev = getSafeInteger(form.cmbRagioneSociale.getColumnValue(8));
					cassasoggritenuta=getSafeBoolean(form.cmbRagioneSociale.getColumnValue(12));
					
					if (tipo.equals("C"))
						form.snuIdCliente.setValue(id);
					else if (tipo.equals("F")) {
						form.snuIdFornitore.setValue(id);
						if (idritenuta.intValue()>0) {
							ritenutaPerc=getSafeBigDecimal(form.cmbIVA.getColumnValueByKey(idritenuta,2));
						}
						if (idcassaNazPrev.intValue()>0) {
							cassaNazPrevPerc=getSafeBigDecimal(form.cmbIVA.getColumnValueByKey(idcassaNazPrev,2));
						}
					}
					// Shows the ritenuta and cassa widgets when the counterparty has either code,
					// whatever its type.
					setRitenutaElements(idritenuta.intValue() > 0 || idcassaNazPrev.intValue() > 0);
					
					sottoconto = form.cmbRagioneSociale.getColumnValue(4);
					String codiceRagioneSociale = form.cmbRagioneSociale.getColumnValue(0);
					form.stxSottoconto.setValue(sottoconto);
					form.stxCodiceRagioneSociale.setValue(codiceRagioneSociale);
				}
				
				bRagioneSocialeChanged = false;
			}
			else {
				return;
			}
		}

		/**
		 * In search mode the causale combos are shown and emptied; otherwise the read-only code
		 * and description fields are shown in their place.
		 */
		private void activateSearch(boolean b) {
			form.cmbDescrizioneCausale.setVisible(b);
			form.cmbDescrizioneCausale.setEnabled(b);
			form.cmbCodiceCausale.setVisible(b);
			form.cmbCodiceCausale.setEnabled(b);
			if (b){
				form.cmbDescrizioneCausale.setValue(null);
				form.cmbCodiceCausale.setValue(null);
			}
			form.stxDescrizioneCausale.setVisible(!b);
			form.stxDescrizioneCausale.setEnabled(false);
			form.scoCodiceCausale.setVisible(!b);
			form.scoCodiceCausale.setEnabled(false);
		}

		/**
		 * 'V' locks the counterparty, 'E' lets it change but keeps the causale read-only, and any
		 * other mode enables both with the causale combos emptied.
		 */
		public void ModeModified(char mode) {
			if (mode == 'V') {
				form.cmbRagioneSociale.setEnabled(false);
				activateSearch(false);
			}
			else if (mode == 'E') {
				form.cmbRagioneSociale.setEnabled(true);
				activateSearch(false);
			}
			else {
				form.cmbRagioneSociale.setEnabled(true);
				activateSearch(true);
			}
		}

		/**
		 * EXIT_SAVE leaves after a successful Update, or asks before leaving on failure. EMETTI
		 * checks the rows, a non-zero total and a counterparty before Update. STAMPA sits in its
		 * own if and is tested whatever came before.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("EXIT_SAVE")) {
				if (eng.Update()) {
					eng.Exit();
				}
				else {
					if (ConfirmExit()) {
						eng.Exit();
					}
				}
			}
			else if (sCmd.equals("EMETTI")) {
				if (!validateFields()) return;
				if (form.snuTotaleFattura.getValue() == null ||
						((BigDecimal)form.snuTotaleFattura.getValue()).compareTo(zero) == 0) {
					JOptionPane.showMessageDialog(fMain.frame, getResource(2), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return;
				}
				if (form.snuIdCliente.getValue() == null && form.snuIdFornitore.getValue() == null) {
					JOptionPane.showMessageDialog(fMain.frame, "Selezionare il fornitore o il cliente", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return;
				}
				// Emit is disabled only after a successful save; the tooltip is hidden with it.
				if (eng.Update()) {
					form.btnEmetti.setEnabled(false);
					form.lblTooltip.setVisible(false);
				}				
			}
			else if (sCmd.equals("VOCI_PERSONALIZZATE")) {
				fMain.frame.stack.OpenPanelAdd("fVociFattura", null);
			}
			
			if (sCmd.equals("STAMPA")) {
				// The inherited print fields are set from the current key and type before
				// getFatturaPA runs.
				fatID=eng.KeyValue;
				fatTipo=form.stxFatTipo.getText();
				getFatturaPA();
			}
		}

		/**
		 * Joins focus order across the two engines: moving forward from notes goes to the body's
		 * first control, and moving back from STAMPA goes to the body's MOVE_ROW_DOWN. Returning
		 * false cancels the default move.
		 */
		public boolean BeforeFocusLost(String componentName, boolean forward) {
			if (componentName.equals("fatNote")) {
				if (forward) {
					engFattureCorpoLibere.Focus(0);
					return false;
				}
			}
			else if (componentName.equals("STAMPA")) {
				if (!forward) {
					int controlToFocusIndex = engFattureCorpoLibere.getCommand("MOVE_ROW_DOWN").getFocusOrder();
					engFattureCorpoLibere.Focus(controlToFocusIndex);
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Body engine handlers: they keep the subtotals in step with the grid, fill ritenuta and cassa
	 * rows, reorder rows and link focus back to the header.
	 */
	class EventManagerFattureCorpoLibere extends EngineEvent {
		RecordDescriptorImpl rdSubTotali = null;

		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

		public void ModeModified(char mode) {
			// Whatever the mode, the body grid stays enabled, so rows can be selected and moved.
			engFattureCorpoLibere.grid.setEnabled(true);
		}

		/**
		 * Acts once per refill. isRefilled is consumed here, and isAdding stops the nested
		 * AfterNew calls raised by addRitenutaECassa from adding rows again. Rows are added only
		 * when a cassa or ritenuta percentage is non-zero, then the subtotals are rebuilt to
		 * include them.
		 */
		public void AfterNew() {
			if (!isRefilled) return;
			isRefilled = false;
			if (isAdding) return;
			fMain.SystemOutPrintln("AfterNew");
			if (cassaNazPrevPerc.compareTo(zero) != 0 ||
				ritenutaPerc.compareTo(zero) != 0) {
				isAdding = true;
				addRitenutaECassa();
				// The subtotal descriptor is created lazily, because aggiornaSubTotali needs it.
				if (rdSubTotali == null) rdSubTotali = creaRDSubTotali();
				aggiornaSubTotali();
				isAdding = false;
			}
		}

		/**
		 * Rebuilds subtotals and totals after every grid refill and marks that a refill happened,
		 * for the next AfterNew.
		 */
		public void AfterGridReFill() {
			if (rdSubTotali == null) rdSubTotali = creaRDSubTotali();
			aggiornaSubTotali();
			isRefilled = true;
		}

		public void ValueChanged(String fieldName) {
			// The account code goes both to the visible text field and to the hidden contropartita
			// column that the grid shows.
			if (fieldName.equals("pcoID")) {
				ComboData combo1 = (ComboData) form.cmbContropartita;
				String mastroconto = combo1.getColumnValue(0);
				String sottoconto = combo1.getColumnValue(1);
				form.stxCodiceContropartita.setValue(mastroconto + sottoconto);
				form.stxContropartita.setValue(mastroconto + sottoconto);
			}
			if (fieldName.equals("civID")) {
				ComboData combo1 = (ComboData) form.cmbIVA;
				String codice = combo1.getColumnValue(0);
				form.stxCodiceIva.setValue(codice);
				boolean tcassaNazPrev = getSafeBoolean(combo1.getColumnValue(5));
				boolean tritenuta = getSafeBoolean(combo1.getColumnValue(4));
				// Picking a ritenuta or cassa code computes the row for the user. Ordinary rows
				// 600 and 400 give 1000; with a 40 cassa row and a ritenuta code on a counterparty
				// whose cassa is subject to ritenuta, the base becomes 1040. The description ends
				// "su Euro 1040.00" and the amount is 1040 times aliquota divided by cento.
				if (tritenuta || tcassaNazPrev) {
					String descrizioneIva = combo1.getColumnValue(1);
					BigDecimal aliquota = getSafeBigDecimal(combo1.getColumnValue(2));
					String descrizione = descrizioneIva+" su Euro ";
					BigDecimal importo = getImponibile(null);
					if (cassasoggritenuta && tritenuta)  
						importo=importo.add(getImportoCassa());
					descrizione+=importo.setScale(2, round).toString();
					form.cmbDescrizioneRigaCorpo.setValue(descrizione);
					form.snuImporto.setValue(importo.multiply(
							aliquota.divide(cento)));
				}
			}
			if (fieldName.equals("fclImporto")) {
				// Once a non-zero amount is entered, the VAT code becomes required; this handler
				// never switches it back to optional.
				BigDecimal importo = (BigDecimal) form.snuImporto.getValue();
				if (importo != null && importo.compareTo(BigDecimal.ZERO) != 0)
					engFattureCorpoLibere.setFieldValidator("civID", "N|0|R");
			}
		}

		public void Command(String sCmd, Hashtable hParameters) {
			// A row is stored only with amount, VAT code and description, a non-zero rate or a
			// nature, and a standard contropartita, which becomes the row's contropartita when
			// none is chosen. After Update the grid is refilled, the edit fields reset with New
			// and the emit state recomputed.
			if (sCmd.equals("CORPO_UPDATE")) {
				BigDecimal importo = (BigDecimal) form.snuImporto.getValue();
				Integer idIva = (Integer) form.cmbIVA.getValue();
				if (isEmpty (importo) || idIva == null || form.cmbDescrizioneRigaCorpo.getValue() == null) {
					JOptionPane.showMessageDialog(fMain.frame, getResource(1), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return;
				}
				if (idIva != null) {
			 		String civNatura = form.cmbIVA.getColumnValueByKey(idIva, 3);
					BigDecimal aliquota = getSafeBigDecimal(form.cmbIVA.getColumnValueByKey(idIva, 2));
					if(aliquota.compareTo(zero) == 0 && isEmpty(civNatura)) {
						JOptionPane.showMessageDialog(fMain.frame, getResource(6), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				if (form.cmbContropartitaStandard.getValue() == null) {
					JOptionPane.showMessageDialog(fMain.frame, "Selezionare la Contropartita Standard\nprima di inserire una riga", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return;
				}
				if (form.cmbContropartita.getValue() == null) {
					form.cmbContropartita.setValue(form.cmbContropartitaStandard.getValue());
				}
				engFattureCorpoLibere.Update();
				form.grdFattureCorpoLibere.ReFill();
				engFattureCorpoLibere.New();
				impostaValidEmetti(form.grdFattureCorpoLibere.getRowCount());				
			}
			// The two move commands shift the selected row by one place.
			if (sCmd.equals("MOVE_ROW_UP"))
				moveTableRows(-1);
			if (sCmd.equals("MOVE_ROW_DOWN"))
				moveTableRows(+1);
		}

		/**
		 * Moves the selected row by offset, doing nothing with no selection or at either end. The
		 * row is marked "E" so it is saved again, with its new fclPosizione written by header
		 * BeforeSave. Example: row 2 with offset -1 is reinserted at index 1, reselected there and
		 * scrolled into view.
		 */
		public void moveTableRows(int offset) {
			int selectedRow = engFattureCorpoLibere.grid.getSelectedRow();
			if (selectedRow == -1)
				return;
			if (offset < 0 && selectedRow == 0)
				return;
			if (offset > 0 && selectedRow == engFattureCorpoLibere.grid.Data.vData.size() - 1)
				return;
			RecordValue rvTmp = (RecordValue) engFattureCorpoLibere.grid.Data.vData.get(selectedRow);
			rvTmp.sTipoOperazione = "E";
			engFattureCorpoLibere.grid.Data.vData.remove(rvTmp);
			selectedRow += offset;
			engFattureCorpoLibere.grid.Data.vData.add(selectedRow, rvTmp);
			engFattureCorpoLibere.grid.ReFill();
			engFattureCorpoLibere.grid.addRowSelectionInterval(selectedRow, selectedRow);
			Rectangle rect = engFattureCorpoLibere.grid.getCellRect(selectedRow, -1, true);
			engFattureCorpoLibere.grid.scrollRectToVisible(rect);
		}

		/**
		 * Seven fields, indexed 0 to 6; the subtotal grid shows five of them by name, so
		 * totaleServizi and CassaPrevidenziale are carried in each row without being displayed.
		 */
		public RecordDescriptorImpl creaRDSubTotali() {
			RecordDescriptorImpl rd = new RecordDescriptorImpl("", "", -1, 0);
			rd.addField("idIva", "java.lang.String", "", 0);
			rd.addField("codiceIva", "java.lang.String", "", 1);
			rd.addField("descrizioneIva", "java.lang.String", "", 2);
			rd.addField("totaleServizi", "java.math.BigDecimal", "", 3);
			rd.addField("CassaPrevidenziale", "java.math.BigDecimal", "", 4);
			rd.addField("totaleImponibile", "java.math.BigDecimal", "", 5);
			rd.addField("totaleImposte", "java.math.BigDecimal", "", 6);
			return rd;
		}

		/**
		 * Builds one subtotal row per ordinary VAT code and writes the invoice totals to the form.
		 * Rows flagged as cassa previdenziale or ritenuta get no subtotal row; the cassa amount is
		 * added once, to the first ordinary code's imponibile, and the ritenuta is subtracted from
		 * the final total.
		 */
		public Vector calcolaSubTotali(RecordDescriptorImpl rd) {
			Vector rvs = new Vector();
			Iterator it = engFattureCorpoLibere.grid.Data.vData.iterator();
			RecordDescriptorImpl rdCorpo = (RecordDescriptorImpl) engFattureCorpoLibere.grid.Data.RecDescriptor;
			Integer codiceIvaIndex = rdCorpo.getFieldID("civID");
			Integer importoIndex = rdCorpo.getFieldID("fclImporto");
			// sums the body amounts per VAT code
			Hashtable subtotali = new Hashtable();
			while (it.hasNext()) {
				RecordValue rv = (RecordValue) it.next();
				// Rows without a VAT code are grouped under key 0, which the next loop skips.
				Integer idIva = (Integer) rv.getFieldValue(codiceIvaIndex).oFieldValue;
				if (idIva == null) {
					idIva = 0;
				}
				BigDecimal importo = (BigDecimal) rv.getFieldValue(importoIndex).oFieldValue;
				BigDecimal subtotale;
				if (subtotali.containsKey(idIva)) {
					subtotale = ((BigDecimal) subtotali.get(idIva)).add(importo);
				}
				else {
					subtotale = importo;
				}
				subtotali.put(idIva, subtotale);
			}
			BigDecimal imponibileFattura = zero;
			BigDecimal imposteFattura = zero;
			BigDecimal TotaleServizi = zero;
			// The cassa total is added once, to the imponibile of the first ordinary VAT code the
			// loop reaches; the other codes get no cassa.
			BigDecimal CassaPrevidenziale = getImportoCassa();
			BigDecimal cassaDaAggiungere = CassaPrevidenziale;
			BigDecimal RitenutaAcconto = getImportoRitenutaAcconto();
			Enumeration keys = subtotali.keys();
			boolean cassaNazPrevFound = false;
			boolean ritenutaFound = false;
			while (keys.hasMoreElements()) {
				Integer idIva = (Integer) keys.nextElement();
				// Every key above 0 is looked up in the VAT combo for its code, description and
				// nature.
				if (idIva.intValue() > 0) {
					String codiceIva = form.cmbIVA.getColumnValueByKey(idIva, 0);
					String descrizioneIva = form.cmbIVA.getColumnValueByKey(idIva, 1);
			 		String civNatura = form.cmbIVA.getColumnValueByKey(idIva, 3);
					// With split payment on, codes whose nature is "SP" get the fixed article
					// 17-ter description instead of their own.
					if(!isEmpty(civNatura) && civNatura.equals("SP") && splitPayment) {
						descrizioneIva = "Iva versata dal committente ai sensi dell'art. 17-ter D.P.R. 633/72";
					}
					boolean tcassaNazPrev = getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 5));
					boolean tritenuta = getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 4));
					// Cassa and ritenuta codes only raise their flags and produce no subtotal row;
					// their amounts reach the totals through getImportoCassa and
					// getImportoRitenutaAcconto instead.
					if (tcassaNazPrev) cassaNazPrevFound=true;
					else if (tritenuta) ritenutaFound=true;
					else {
						BigDecimal aliquota = new BigDecimal(form.cmbIVA.getColumnValueByKey(idIva, 2));
						// TotaleServizi holds this key's subtotal; the form shows the sum of all
						// ordinary rows (getImponibile) after the loop.
						TotaleServizi = (BigDecimal) subtotali.get(idIva);
						BigDecimal totaleImponibile = zero;
						if (tcassaNazPrev) totaleImponibile = CassaPrevidenziale;
						else totaleImponibile = TotaleServizi.add(cassaDaAggiungere);
						// Tax is imponibile times aliquota divided by CENTO, then rounded half-up
						// to two decimals; for example 12.345 becomes 12.35.
						BigDecimal totaleImposte = zero;
						if (tcassaNazPrev) totaleImposte = zero; 
						else
							totaleImposte = 
									totaleImponibile.multiply(aliquota).divide(
											NumberUtility.CENTO, NumberUtility.ROUND);
						totaleImposte=totaleImposte.setScale(2, RoundingMode.HALF_UP);
						// The row is built with the record ID and field IDs of rdSubTotali, which
						// callers create before calling here.
						RecordValue rv = new RecordValue(rdSubTotali.getNRecordID().intValue());
						rv.addField(idIva, rdSubTotali.getFieldID("idIva").intValue());
						rv.addField(codiceIva, rdSubTotali.getFieldID("codiceIva").intValue());
						rv.addField(descrizioneIva, rdSubTotali.getFieldID("descrizioneIva").intValue());
						rv.addField(TotaleServizi, rdSubTotali.getFieldID("totaleServizi").intValue());
						rv.addField(cassaDaAggiungere, rdSubTotali.getFieldID("CassaPrevidenziale").intValue());
						cassaDaAggiungere = zero;
						rv.addField(totaleImponibile, rdSubTotali.getFieldID("totaleImponibile").intValue());
						rv.addField(totaleImposte, rdSubTotali.getFieldID("totaleImposte").intValue());
						rvs.add(rv);
						imponibileFattura = imponibileFattura.add(totaleImponibile).setScale(2,round);
						imposteFattura = imposteFattura.add(totaleImposte).setScale(2,round);
					}
				}
			}
			if (ritenutaPerc.compareTo(zero)!=0) {
			}
			if (cassaNazPrevPerc.compareTo(zero)!=0) {
			}
			// Example: imponibile 1040, taxes 228.80 and ritenuta 208 give a total of 1268.80, and
			// the form shows 1060.80 once the ritenuta is subtracted.
			BigDecimal totaleFattura = imponibileFattura.add(imposteFattura).setScale(2,round);
			// Totale servizi is the sum of the ordinary rows; cassa rows and ritenuta rows are
			// left out.
			form.snuTotaleServizi.setValue(getImponibile(null));
			form.snuCassaPrevidenziale.setValue(CassaPrevidenziale);
			form.snuTotaleImponibile.setValue(imponibileFattura);
			form.snuTotaleImposta.setValue(imposteFattura);
			form.snuRitenutaAcconto.setValue(RitenutaAcconto);
			form.snuTotaleFattura.setValue(totaleFattura.subtract(RitenutaAcconto));
			// Must come after the total is written, because impostaValidEmetti reads it back from
			// snuTotaleFattura.
			impostaValidEmetti(form.grdFattureCorpoLibere.getRowCount());
			return rvs;
		}

		/**
		 * Creates the DataSet on first use, then replaces its descriptor and rows with fresh
		 * subtotals; the column sort is reset to 0 before the refill.
		 */
		public void aggiornaSubTotali() {
			if (form.grdTotaliParziali.Data == null) {
				form.grdTotaliParziali.Data = new DataSet();
			}
			form.grdTotaliParziali.Data.RecDescriptor = rdSubTotali; 
			form.grdTotaliParziali.Data.vData = calcolaSubTotali(rdSubTotali);
			form.grdTotaliParziali.ColSorted = 0;
			form.grdTotaliParziali.ReFill();
		}
		
		/**
		 * Mirror of the header routing: forward from MOVE_ROW_DOWN goes to the header's STAMPA,
		 * and back from the body contropartita goes to the header notes.
		 */
		public boolean BeforeFocusLost(String componentName, boolean forward) {
			if (componentName.equals("MOVE_ROW_DOWN")) {
				if (forward) {
					int controlToFocusIndex = eng.getCommand("STAMPA").getFocusOrder();
					eng.Focus(controlToFocusIndex);
					return false;
				}
			}
			else if (componentName.equals("pcoID")) {
				if (!forward) {
					int controlToFocusIndex = eng.getField("fatNote").getFocusOrder();
					eng.Focus(controlToFocusIndex);
					return false;
				}
			}
			return true;
		}
	
		/**
		 * Runs only when a ritenuta percentage is set; each ordinary row, one that is neither
		 * ritenuta nor cassa, gets the current cassasoggritenuta flag before saving.
		 */
		public void BeforeSave(Object data) {
			if (ritenutaPerc.compareTo(zero) == 0) return;
			List<RecordValue> rvs = (List<RecordValue>)data;
			if (rvs != null && rvs.size() > 0) {
				for (int i = 0; i < rvs.size(); i++) {
					RecordValue rv = (RecordValue)rvs.get(i);
					RecordDescriptorImpl rdCorpo = (RecordDescriptorImpl) engFattureCorpoLibere.grid.Data.RecDescriptor;
					Integer codiceIvaIndex = rdCorpo.getFieldID("civID");
					Integer idxcassasoggritenuta = rdCorpo.getFieldID("cassasoggritenuta");
					Integer idIva = (Integer) rv.getFieldValue(codiceIvaIndex).oFieldValue;
					boolean tcassaNazPrev = getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 5));
					boolean tritenuta = getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 4));
					if (!(tritenuta || tcassaNazPrev))
						rv.addField(new Boolean(cassasoggritenuta), idxcassasoggritenuta);
				}
			}
		}
	}

	/**
	 * Copies a causale value between the code and description combos and fills the read-only code
	 * and description fields from columns 0 and 1 of the description combo.
	 */
	class ComboEventCausali extends ComboEvent {
		public ComboEventCausali(ComboData cmb) {
			super(cmb);
		}

		// keeps the code and description causale combos in sync
		public void ValueChanged(Object value) {
			if (comboChanged)
				return;
			// Nothing is copied while the engine status is 1 or 2; a null value only cycles the
			// guard.
			int status = eng.getStatus();
			if (status != 2 && status != 1) {
				comboChanged = true;
				if (value != null) {
					try {
						if (combo.equals(form.cmbDescrizioneCausale))
							form.cmbCodiceCausale.setValue(form.cmbDescrizioneCausale.getValue());
						else
							form.cmbDescrizioneCausale.setValue(form.cmbCodiceCausale.getValue());
						form.scoCodiceCausale.setValue(form.cmbDescrizioneCausale.getColumnValue(0));
						form.stxDescrizioneCausale.setValue(form.cmbDescrizioneCausale.getColumnValue(1));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				comboChanged = false;
			}
		}
	}

	/**
	 * Clears VAT and amount on every change, then fills them from columns 1 and 2 of the chosen
	 * template; free text that matches no entry leaves both empty. A non-numeric column value
	 * makes the Integer or BigDecimal constructor throw.
	 */
	class ComboDescrizioneRigaCorpoEvent extends ComboEvent {
		public ComboDescrizioneRigaCorpoEvent() {
			super(form.cmbDescrizioneRigaCorpo);
		}

		public void ValueChanged(Object value) {
			form.cmbIVA.setValue(null);
			form.snuImporto.setValue(null); 
			if (combo.getSelectedIndex() != -1) {
				Integer codiceIva = new Integer(combo.getColumnValue(1));
				BigDecimal importo = new BigDecimal(combo.getColumnValue(2));
				form.cmbIVA.setValue(codiceIva);
				form.snuImporto.setValue(importo);
			}
		}
	}


	/**
	 * Grows the notes box from 20 to 70 pixels high while it has focus, with a vertical scrollbar,
	 * and hides the two body combos it would cover; focusLost restores both.
	 */
	class TextAreaFocusListener implements FocusListener {
		public void focusGained(FocusEvent e) {
			form.cmbContropartita.setVisible(false);
			form.cmbDescrizioneRigaCorpo.setVisible(false);
			form.stxNote.setBounds(new Rectangle(240, 155, 530, 70));
			form.stxNote.setScrollbar(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			form.stxNote.invalidate();
			form.stxNote.repaint();
		}

		public void focusLost(FocusEvent e) {
			form.cmbContropartita.setVisible(true);
			form.cmbDescrizioneRigaCorpo.setVisible(true);
			form.stxNote.setBounds(new Rectangle(240, 155, 530, 20));
			form.stxNote.invalidate();
			form.stxNote.repaint();
		}
	}

	/**
	 * Checks the document date against the validator; any result other than DATAVALID shows a
	 * message built from the returned constant and returns false, which makes CheckBeforeSave
	 * block the save.
	 */
	public boolean validateDate(){
		 Date dataregistrazione=form.sdaDataFattura.getDate();
		 int datechek=datemovHelper.isValidData(dataregistrazione, true);
		 if(datechek!=ValidazioneDateMovimenti.DATAVALID){
			 String msg="la data di registrazione \ufffd antecedente alla data ";
			 if(datechek == ValidazioneDateMovimenti.AFTERULTIMALIQUIDAZIONEIVA){
				 msg=msg+"ultima liquidazione iva: "+datemovHelper.getUltimaliquidazioneiva();
			 }
			 if(datechek == ValidazioneDateMovimenti.AFTERULTIMASTAMPAGIORNALE){
				 msg=msg+"ultima stampa giornale: "+datemovHelper.getUltimastampagiornale();
			 }
			 if(datechek == ValidazioneDateMovimenti.AFTERULTIMCHIUSURACONTI){
				 msg=msg+"ultima stampa giornale: "+datemovHelper.getUltimastampagiornale();
			 }
			JOptionPane.showMessageDialog(fMain.frame, msg, "DATA REGISTRAZIONE NON VALIDA"  , JOptionPane.ERROR_MESSAGE);
			return false;			
		 }
		return true;
	 }
	
	/**
	 * Enables emit only for rows that exist under a known type whose total has the right sign:
	 * "NC" needs a negative total, "FT" and "ND" a non-negative one. Example: NC at -50 is
	 * enabled, FT at -50 is disabled with a tooltip. An empty or other type, or zero rows,
	 * disables emit.
	 */
	public void impostaValidEmetti(int nrow) {
		if (nrow > 0) {
			if (tipodocumento.equals("NC")) {
				if (form.snuTotaleFattura.getValueAsBigDecimal().compareTo(zero) >= 0) {
					form.btnEmetti.setEnabled(false);
					form.lblTooltip.setText("\n\n\n\n\n\n\nCausale Nota di credito con totale fattura positivo");
					form.lblTooltip.setVisible(true);
				}
				else {
					form.btnEmetti.setEnabled(true);
					form.lblTooltip.setVisible(false);
				}
			}
			else if (tipodocumento.equals("FT") || tipodocumento.equals("ND")) {
				if (form.snuTotaleFattura.getValueAsBigDecimal().compareTo(zero) < 0) {
					form.btnEmetti.setEnabled(false);
					form.lblTooltip.setText("\n\n\n\n\n\n\nCausale Fattura con totale fattura negativo");
					form.lblTooltip.setVisible(true);
				}
				else {
					form.btnEmetti.setEnabled(true);
					form.lblTooltip.setVisible(false);
				}
			}
			else {
				form.lblTooltip.setVisible(false);
				form.btnEmetti.setEnabled(false);
			}
		}
		else {
			form.lblTooltip.setVisible(false);
			form.btnEmetti.setEnabled(false);
		}
	}
	
	/**
	 * Checks every body row and stops at the first failure with a message: the VAT code must be
	 * present, a zero-rate code must have a nature, and the description must not be empty.
	 */
	public boolean validateFields() {
		Iterator it = engFattureCorpoLibere.grid.Data.vData.iterator();
		RecordDescriptorImpl rdCorpo = (RecordDescriptorImpl) engFattureCorpoLibere.grid.Data.RecDescriptor;
		Integer codiceIvaIndex = rdCorpo.getFieldID("civID");
		Integer descrizioneIndex = rdCorpo.getFieldID("fclDescrizione");
		while (it.hasNext()) {
			RecordValue rv = (RecordValue) it.next();
			Integer idIva = (Integer) rv.getFieldValue(codiceIvaIndex).oFieldValue;
			if (isEmpty(idIva)) {
				JOptionPane.showMessageDialog(fMain.frame, "Il codice iva nelle righe \ufffd obbligatorio", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			BigDecimal aliquota = getSafeBigDecimal(form.cmbIVA.getColumnValueByKey(idIva, 2));
			String codice = form.cmbIVA.getColumnValueByKey(idIva, 0);
			// The nature check runs only when an aliquota could be read for the code.
			if (aliquota != null) {
		 		String natura = form.cmbIVA.getColumnValueByKey(idIva, 3);
				if(isEmpty(aliquota) && isEmpty(natura)) {
					JOptionPane.showMessageDialog(fMain.frame, "Il codice iva " + codice +" con aliquota a zero non ha il campo natura impostato", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
			String descrizione = (String)rv.getFieldValue(descrizioneIndex).oFieldValue;
			if (isEmpty(descrizione)) {
				JOptionPane.showMessageDialog(fMain.frame, "La descrizione nelle righe \ufffd obbligatoria", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Shows or hides the six ritenuta and cassa widgets and moves the invoice total label and
	 * field down 25 pixels (from 485 to 510) when they are shown, so the extra rows fit above
	 * them.
	 */
	public void setRitenutaElements(boolean b) {
		form.snuCassaPrevidenziale.setVisible(b);
		form.snuTotaleServizi.setVisible(b);
		form.snuRitenutaAcconto.setVisible(b);
		form.lblCassaPrevidenziale.setVisible(b);
		form.lblTotaleServizi.setVisible(b);
		form.lblRitenutaAcconto.setVisible(b);
		if (b) {
			form.lblTotaleFattura.setBounds(new java.awt.Rectangle(560, 510, 120, 20));
			form.snuTotaleFattura.setBounds(new java.awt.Rectangle(670, 510, 100, 20));
		}
		else { 
			form.lblTotaleFattura.setBounds(new java.awt.Rectangle(560, 485, 120, 20));
			form.snuTotaleFattura.setBounds(new java.awt.Rectangle(670, 485, 100, 20));
		}
		form.lblTotaleFattura.invalidate();
		form.snuTotaleFattura.invalidate();
		form.repaint();		
	}
	
	// adds the cassa previdenziale and ritenuta d'acconto rows when missing
	public void addRitenutaECassa() {
		// Counterparty columns 8 and 9 hold the cassa and ritenuta VAT IDs; 0 means the
		// counterparty has none.
		Integer idcassaNazPrev = 0;
		Integer idritenuta = 0;
		if (!isEmpty(form.cmbRagioneSociale.getColumnValue(8)))
			idcassaNazPrev = new Integer(form.cmbRagioneSociale.getColumnValue(8));
		if (!isEmpty(form.cmbRagioneSociale.getColumnValue(9)))
			idritenuta = new Integer(form.cmbRagioneSociale.getColumnValue(9));
		RecordDescriptorImpl rdCorpo = (RecordDescriptorImpl) engFattureCorpoLibere.grid.Data.RecDescriptor;
		Integer idxpcoID = rdCorpo.getFieldID("pcoID");
		Integer idxcivID = rdCorpo.getFieldID("civID");
		Integer idxcontropartita = rdCorpo.getFieldID("contropartita");
		Integer idxfclDescrizione = rdCorpo.getFieldID("fclDescrizione");
		Integer idxfclImporto = rdCorpo.getFieldID("fclImporto");
		Integer idxcivCodice = rdCorpo.getFieldID("civCodice");
		Integer idxcassasoggritenuta = rdCorpo.getFieldID("cassasoggritenuta");
		Integer idxritenuta = rdCorpo.getFieldID("ritenuta");
		Integer idxcassaNazPrev = rdCorpo.getFieldID("cassaNazPrev");
		boolean cassaNazPrevFound = false;
		boolean ritenutaFound = false;
		// A clone of the rows is scanned; a cassa or ritenuta row counts as present when its VAT
		// ID equals the counterparty's ID.
		Vector vData = (Vector) Cloner.CloneObject(Vector.class, engFattureCorpoLibere.grid.Data.vData);
		Iterator it = vData.iterator();
		while (it.hasNext()) {
			RecordValue rv = (RecordValue) it.next();
			Integer idIva = (Integer) rv.getFieldValue(idxcivID).oFieldValue;
			if (idIva == null) {
				idIva = 0;
			}
			if (idcassaNazPrev.intValue()>0 && idcassaNazPrev.intValue()==idIva.intValue()) {
				cassaNazPrevFound=true;
			}
			if (idritenuta.intValue()>0 && idritenuta.intValue()==idIva.intValue()) {
				ritenutaFound=true;
			}
		}
		// The cassa row is inserted before the ritenuta row, so the ritenuta base can include
		// getImportoCassa when cassasoggritenuta is set. Its amount is the ordinary total times
		// aliquota divided by cento; for example, a 1000 total gives "su Euro 1000.00".
		if (!cassaNazPrevFound && (idcassaNazPrev.intValue()>0)) {
			String contropartita = form.stxCodiceContropartitaStandard.getText();
			// The body engine's current record is used as a template, and its fields are
			// overwritten; New afterwards resets the edit fields.
			RecordValue rvc = engFattureCorpoLibere.GetRecordValue();
			String codiceIva = form.cmbIVA.getColumnValueByKey(idcassaNazPrev, 0);
			String descrizioneIva = form.cmbIVA.getColumnValueByKey(idcassaNazPrev, 1);
			BigDecimal aliquota = getSafeBigDecimal(form.cmbIVA.getColumnValueByKey(idcassaNazPrev, 2));
			String descrizione = descrizioneIva+" su Euro ";
			BigDecimal importo = getImponibile(null);
			descrizione+=importo.setScale(2, round).toString();
			// pcoID is left null, and the contropartita text is copied from the standard account
			// shown in the header.
			rvc.addField(null, idxpcoID.intValue());
			rvc.addField(idcassaNazPrev, idxcivID.intValue());
			rvc.addField(contropartita, idxcontropartita.intValue());
			rvc.addField(descrizione, idxfclDescrizione.intValue());
			rvc.addField(importo.multiply(
					aliquota.divide(cento)), idxfclImporto.intValue());
			rvc.addField(codiceIva, idxcivCodice.intValue());
			rvc.addField(codiceIva, idxcivCodice.intValue());
			rvc.addField(Boolean.TRUE, idxcassaNazPrev.intValue());
			rvc.addField(new Boolean(cassasoggritenuta), idxcassasoggritenuta.intValue());
			engFattureCorpoLibere.grid.Data.InsertRecordValue(rvc);
			form.grdFattureCorpoLibere.ReFill();
			engFattureCorpoLibere.New();
		}
		// Same construction for ritenuta; with cassa subject to ritenuta, a 1000 ordinary total
		// plus a 40 cassa row gives a base of 1040.
		if (!ritenutaFound && (idritenuta.intValue()>0)) {
			String contropartita = form.stxCodiceContropartitaStandard.getText();
			RecordValue rvc = engFattureCorpoLibere.GetRecordValue();
			String codiceIva = form.cmbIVA.getColumnValueByKey(idritenuta, 0);
			String descrizioneIva = form.cmbIVA.getColumnValueByKey(idritenuta, 1);
			BigDecimal aliquota = getSafeBigDecimal(form.cmbIVA.getColumnValueByKey(idritenuta, 2));
			String descrizione = descrizioneIva+" su Euro ";
			BigDecimal importo = getImponibile(null);
			if (cassasoggritenuta) 
				importo=importo.add(getImportoCassa());
			descrizione+=importo.setScale(2, round).toString();
			rvc.addField(null, idxpcoID.intValue());
			rvc.addField(idritenuta, idxcivID.intValue());
			rvc.addField(contropartita, idxcontropartita.intValue());
			rvc.addField(descrizione, idxfclDescrizione.intValue());
			rvc.addField(importo.multiply(
					aliquota.divide(cento)), idxfclImporto.intValue());
			rvc.addField(codiceIva, idxcivCodice.intValue());
			rvc.addField(Boolean.TRUE, idxritenuta.intValue());
			engFattureCorpoLibere.grid.Data.InsertRecordValue(rvc);
			form.grdFattureCorpoLibere.ReFill();
			engFattureCorpoLibere.New();
		}
	}
    
	/**
	 * Sums the amounts of rows whose VAT code has the ritenuta flag in column 4; with no such rows
	 * it returns zero.
	 */
	public BigDecimal getImportoRitenutaAcconto() {
		Iterator it = engFattureCorpoLibere.grid.Data.vData.iterator();
		RecordDescriptorImpl rdCorpo = (RecordDescriptorImpl) engFattureCorpoLibere.grid.Data.RecDescriptor;
		Integer codiceIvaIndex = rdCorpo.getFieldID("civID");
		Integer importoIndex = rdCorpo.getFieldID("fclImporto");
		BigDecimal totimporto = zero;
		while (it.hasNext()) {
			RecordValue rv = (RecordValue) it.next();
			Integer idIva = (Integer) rv.getFieldValue(codiceIvaIndex).oFieldValue;
			boolean ritenuta =  getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 4));
			if (ritenuta) {
				BigDecimal importo = (BigDecimal) rv.getFieldValue(importoIndex).oFieldValue;
				totimporto=totimporto.add(importo);
			}
		}
		return totimporto;
	}	
    
	/**
	 * Sums the amounts of rows whose VAT code has the cassa flag in column 5; with no such rows it
	 * returns zero.
	 */
	public BigDecimal getImportoCassa() {
		Iterator it = engFattureCorpoLibere.grid.Data.vData.iterator();
		RecordDescriptorImpl rdCorpo = (RecordDescriptorImpl) engFattureCorpoLibere.grid.Data.RecDescriptor;
		Integer codiceIvaIndex = rdCorpo.getFieldID("civID");
		Integer importoIndex = rdCorpo.getFieldID("fclImporto");
		BigDecimal totimporto = zero;
		while (it.hasNext()) {
			RecordValue rv = (RecordValue) it.next();
			Integer idIva = (Integer) rv.getFieldValue(codiceIvaIndex).oFieldValue;
			boolean cassaNazPrev =  getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 5));
			if (cassaNazPrev) {
				BigDecimal importo = (BigDecimal) rv.getFieldValue(importoIndex).oFieldValue;
				totimporto=totimporto.add(importo);
			}
		}
		return totimporto;
	}	
	
	/**
	 * Sums the rows that are neither cassa nor ritenuta; when aliquota is given, the sum is
	 * multiplied by aliquota divided by cento. Example: rows 600 (ordinary), 40 (cassa) and 208
	 * (ritenuta) give 600.
	 */
	public BigDecimal getImponibile(BigDecimal aliquota) {
		Iterator it = engFattureCorpoLibere.grid.Data.vData.iterator();
		RecordDescriptorImpl rdCorpo = (RecordDescriptorImpl) engFattureCorpoLibere.grid.Data.RecDescriptor;
		Integer codiceIvaIndex = rdCorpo.getFieldID("civID");
		Integer importoIndex = rdCorpo.getFieldID("fclImporto");
		BigDecimal totimporto = zero;
		while (it.hasNext()) {
			RecordValue rv = (RecordValue) it.next();
			Integer idIva = (Integer) rv.getFieldValue(codiceIvaIndex).oFieldValue;
			boolean cassaNazPrev =  getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 5));
			boolean ritenuta =  getSafeBoolean(form.cmbIVA.getColumnValueByKey(idIva, 4));
			if (!cassaNazPrev && !ritenuta) {
				BigDecimal importo = (BigDecimal) rv.getFieldValue(importoIndex).oFieldValue;
				totimporto=totimporto.add(importo);
			}
		}
		if (aliquota!=null) return totimporto.multiply(aliquota.divide(cento));
		else return totimporto;
	}	
}
