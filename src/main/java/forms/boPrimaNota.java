/*
 * Edits one double-entry accounting movement and sends it to the server. The movement has a header
 * record, a grid of body rows with a dare or avere account and amount, and a grid of IVA rows.
 * Engine callbacks (EventManager) and body-grid model events (GridModeListeners) copy user edits
 * into the RecordValue vectors, which stay index-aligned with the grid rows. Each edit then
 * re-runs the balance logic: proponiQuadraturaIva or checkIva for the editors, checkQuadraturaIva
 * and confermaIva for the document, checkQuadraturaCorpo and proponiQuadraturaCorpo for the body.
 * The shared status field is the re-entry guard: code that writes to widgets sets STATUS_LOAD
 * first, so listeners ignore the echoed change, and restores the old value afterwards.
 * saveMovimento validates and posts header, body, IVA and cost-centre records in one
 * multipleCommandManage call, and startInsertMode resets everything for a new movement.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_Number;
import com.gps.utility.ValidazioneDateMovimenti;

import combo.ComboEvent;
import combo.ComboProtocol;
import combo.OtsCacheComboEvent;
import combo.OtsCacheComponent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.TableEditableFree;

/**
 * zero, cento, menouno, round, eng, proto, ResID, RecIDGrid and RecIDControls are not declared in
 * this class, so they come from boTemplate or its ancestors; the arithmetic below relies on zero,
 * cento, menouno and round.
 */
public class boPrimaNota extends boTemplate {

	/**
	 * Operation codes. They are passed to the RecordValue constructor or written to
	 * sTipoOperazione to tell the server what to do with each record. NONE and EDIT_RECORD also
	 * serve as the values of ivaState.
	 */
	static String ADD_RECORD = "A";
	static String DELETE_RECORD = "D";
	static String EDIT_RECORD = "E";
	static String MODIFICA_ANNO = "C";
	static String NONE = "N";

	/**
	 * STATUS_LOAD means widgets are being filled by code, so GridModeListeners and
	 * EventManager.ValueChanged return at once. STATUS_LOAD_IVA makes proponiQuadraturaIva return
	 * while an IVA row is copied into the editors. STATUS_INSERT and STATUS_UPDATE choose the
	 * operation code in saveMovimento.
	 */
	static int STATUS_IDLE = 0;
	static int STATUS_INSERT = 1;
	static int STATUS_UPDATE = 2;
	static int STATUS_LOAD = 3;
	static int STATUS_LOAD_IVA = 4;

	/**
	 * Return values of getTipoConto. A body row with no account on either side is CONTO_UNKNOWN;
	 * saveMovimento drops such rows and the totals ignore them.
	 */
	static int CONTO_DARE = 0;
	static int CONTO_AVERE = 1;
	static int CONTO_UNKNOWN = 2;

	fPrimaNota form;

	/**
	 * Body-grid column indexes. They must match the SetColumn order in FormDefinition, because
	 * every setValueAt, getCellValue and setCellEditable on that grid uses them.
	 */
	int col_scDare = 0, col_scAvere = 1, col_scDescrizione = 2, col_Dare = 3,
			col_Avere = 4, col_Descrizione = 5;

	/**
	 * IVA-grid column indexes, in SetColumn order. The two id columns (width 0) hold civID and
	 * civID74ter, so getMovimentoIva can put the codes back into the combos.
	 */
	int col_iva_id = 0, col_iva74_id = 1, col_iva_codice74Ter = 2,
			col_iva_codice = 3, col_iva_desc = 4, col_iva_imponibile = 5,
			col_iva_detraibile = 6, col_iva_perc_indetraibile = 7,
			col_iva_indetraibile = 8, col_iva_totale = 9;

	/**
	 * Field IDs inside the record descriptors, looked up by field name in createRecordDescriptors:
	 * rd_ for the header, rd_mc_ for body rows, rd_mi_ for IVA rows, rd_mcc_ for cost-centre rows.
	 * They stay null until FormDefinition has run createRecordDescriptors.
	 */
	Integer rd_idObj, rd_verId;
	Integer rd_movNumero, rd_movDataRegistrazione, rd_ccoID, rd_ccnID;
	Integer rd_movDescrizioneCausale, rd_movNumeroDocumento;
	Integer rd_movDataDocumento, rd_movNumeroRegistroIva, rd_movTipoRegistroIva;
	Integer rd_movCompetenzaIva, rd_movProtocolloIva, rd_movTotaleDocumento;
	Integer rd_movNumeroPratica;
	Integer rd_movStampaGiornale, rd_movStampaRegistroIva, rd_movStampaMastrini;
	Integer rd_movSoloIva;
	Integer rd_praID, rd_serID, rd_fatID, rd_filID;
	Integer rd_opeID, rd_isfate, rd_isdfsent;
	Integer rd_valID, rd_movCambio, rd_movImportoValuta;
	Integer rd_movimentazioneIva;
	Integer rd_docInValuta;
	Integer rd_modificaProtocolloIvaSuggerito;
	Integer rd_creaScadenziario;
	Integer rd_gestioneCentriDiCosto;
	Integer rd_rivID;
	Integer rd_movimentiCorpo, rd_movimentiIva;
	Integer rd_mc_idObj, rd_mc_verId;
	Integer rd_mc_movID, rd_mc_mcoNumero, rd_mc_pcoIDDare, rd_mc_pcoIDAvere;
	Integer rd_mc_mcoImportoDare, rd_mc_mcoImportoAvere, rd_mc_mcoDescrizione;
	Integer rd_mc_mcoTipoRigo, rd_mc_cliID, rd_mc_forID;
	Integer rd_mi_idObj, rd_mi_verId, rd_mi_movID;
	Integer rd_mi_civID, rd_mi_civID74ter, rd_mi_mivImponibile, rd_mi_mivIva;
	Integer rd_mi_mivIvaIndetraibilePerc, rd_mi_mivIvaIndetraibile,
			rd_mi_mivTotaleIva;
	Integer rd_mcc_idObj, rd_mcc_verID, rd_mcc_movID, rd_mcc_pcoID,
			rd_mcc_ccoID, rd_mcc_mccImporto;

	/**
	 * Fixed field IDs of the local three-field descriptor rdGestioneCentriCosto, which holds the
	 * cost-centre rows exchanged with the cost-centre panel; they are not looked up from a server
	 * descriptor.
	 */
	Integer rd_gcc_ID = new Integer(0), rd_gcc_Descrizione = new Integer(1),
			rd_gcc_Importo = new Integer(2);

	/**
	 * Record-type IDs passed to fMain.frame.getRecordDescriptor and to every new RecordValue of
	 * that kind.
	 */
	int recIDMovimenti = 204, recIDMovimentiCorpo = 205, recIDMovimentiIva = 206,
			recIDMovimentiCentriCosto = 221;
	RecordDescriptorImpl rdMovimenti = null, rdMovimentiCorpo = null,
			rdMovimentiIva = null, rdMovimentiCentriCosto = null,
			rdGestioneCentriCosto = null;
	/**
	 * rvMovimenti is the header of the movement being edited and is null right after
	 * startInsertMode. The vectors hold body, IVA and cost-centre records. Element i of
	 * rvMovimentiCorpo and rvMovimentiIva belongs to row i of its grid, so every add or remove
	 * must touch the vector and the grid together.
	 */
	RecordValue rvMovimenti = null;
	Vector rvMovimentiCorpo = new Vector(), rvMovimentiIva = new Vector(),
			rvMovimentiCentriCosto = new Vector();

	Vector listaDataRegistrazioneMovimento = new Vector();

	/**
	 * ivaState is EDIT_RECORD while a double-clicked IVA row sits in the editors, otherwise NONE.
	 * ivaRow is that row's index, -1 when none, and setMovimentoIva replaces the record at this
	 * index.
	 */
	String ivaState = NONE;
	int ivaRow = -1;
	/**
	 * Set by confermaIva to whether the body has a ritenuta row. While true, confermaIva does not
	 * write the document total onto the client or supplier row.
	 */
	boolean RA = false;

	/**
	 * Indexes and sides of the special body rows (client, supplier, taxable, IVA, ritenuta) that
	 * confermaIva fills in.
	 */
	PosizioniCorpo righecorpo = new PosizioniCorpo();

	/**
	 * ccImportoSottoconto maps an account ID to its net body amount (dare added, avere subtracted)
	 * and is rebuilt by createGestioneCentriCosto. ccRecordGestioneSottoconto maps an account ID
	 * to a Vector of cost-centre rows in the rdGestioneCentriCosto layout.
	 */
	Hashtable ccImportoSottoconto = new Hashtable();
	Hashtable ccRecordGestioneSottoconto = new Hashtable();

	int status = STATUS_IDLE;
	static int count = 0;
	/**
	 * movimentazioneIva decides in saveMovimento whether IVA header fields and IVA rows are sent.
	 * isMovimentazioneIva reads the flag stored in the header record instead, and that is what the
	 * date validation uses.
	 */
	boolean movimentazioneIva = false;
	boolean modificabile = false;
	/**
	 * The enable* flags record whether a button may be switched on, so setIvaEnabled and
	 * setMovimentiCorpoEnabled can turn a button back on only if the check that allowed it has
	 * passed.
	 */
	boolean enableAddMovIva = false;
	boolean enableCmbIva74ter = false;
	boolean enableRemoveMovIva = false;
	boolean enableAddMovCorpo = false;
	boolean enableRemoveMovCorpo = false;
	boolean enableInvertiMovCorpo = false;
	boolean docInValuta = false;
	boolean gestioneCentriCosto = false;
	boolean rebuildGestioneCentriCosto = false;
	boolean setRigaAction = false;
	/**
	 * Copied in the constructor from the company field aziMovimentiAZero. When true, a zero
	 * document total passes the checks in addMovimentoIva and saveMovimento, and confermaIva does
	 * not fill the body rows.
	 */
	boolean allowMovToZero = false;
	/**
	 * On insert, saveMovimento compares the header's IVA protocol with this value; if they differ
	 * it sets modificaProtocolloIvaSuggerito.
	 */
	Integer protocolloIvaDefault;
	GridListener lsl = null;
	GridModeListeners gml = null;
	/**
	 * Sum of mivTotaleIva over the IVA rows counted by the last checkQuadraturaIva call; reset to
	 * zero at the start of each call.
	 */
	BigDecimal ivaDocumento = BigDecimal.ZERO;
	/**
	 * Read only through key "V" in confermaIva: when the summed IVA is negative, the IVA amount
	 * goes to the side opposite the one this map gives.
	 */
	Hashtable<String, Integer> templateMco = null;

	ProtocolNew nproto;
	
	RecordValue rvazienda;
	RecordDescriptorImpl rdazienda;
	ValidazioneDateMovimenti datemovHelper=null;
	
	PrimaNotaServices service;
	PrimaNotaFillForms fillforms;
	
	public boPrimaNota(fPrimaNota parent) {
		super(parent);

		this.form = parent;

		this.form.setModuleName("COGE");

		this.ResID = 519;

		RecIDGrid = -1;
		RecIDControls = -1;

		// Both record IDs are -1 here, so the Engine is not bound to a record type. The Protocol
		// reuses the engine's session ID.
		this.eng = new Engine(form, this.RecIDControls, this.RecIDGrid);
		this.proto = new Protocol(eng.sessionID);
		this.nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
		
		
		rvazienda=fMain.frame.rvAzienda;
		rdazienda=fMain.frame.rdAzienda;
		// The cast assumes the company record holds a non-null Boolean in aziMovimentiAZero.
		allowMovToZero=((Boolean)rvazienda.getFieldValue(rdazienda.getFieldID("aziMovimentiAZero")).oFieldValue).booleanValue();
		datemovHelper=this.getDateValidator();
		 // fillforms must exist first, because PrimaNotaServices receives it in its constructor.
		 this.fillforms=new PrimaNotaFillForms(this, this.form);
		 this.service=new PrimaNotaServices(this, this.form, this.fillforms);
	}

	/**
	 * Builds the form in a fixed order: grid columns and listeners, engine fields and commands,
	 * validators, eng.Open, combo models, initial button state, record descriptors, insert mode,
	 * and finally the Enter handler on the movement number.
	 */
	void FormDefinition() {

		this.lsl = new GridListener();
		this.gml = new GridModeListeners();

		form.grdMovimentiCorpo.table.addMouseListener(new GridMouseAdapter(
				eng));

		// Six body columns: the dare and avere account codes, the account description, the two
		// amounts (format ##0.00) and the row description.
		this.form.grdMovimentiCorpo.table.SetModel(6);
		form.grdMovimentiCorpo.table.SetHeaderHeight(20);
		form.grdMovimentiCorpo.table.SetColumn(this.col_scDare, getResource(80),
				80, "GpsText", true, "");
		form.grdMovimentiCorpo.table.SetColumn(this.col_scAvere,
				getResource(81), 80, "GpsText", true, "");
		form.grdMovimentiCorpo.table.SetColumn(this.col_scDescrizione,
				getResource(82), 200, "GpsText", true, "");
		form.grdMovimentiCorpo.table.SetColumn(this.col_Dare, getResource(83),
				60, "GpsNumber", true, "##0.00");
		form.grdMovimentiCorpo.table.SetColumn(this.col_Avere, getResource(84),
				60, "GpsNumber", true, "##0.00");
		form.grdMovimentiCorpo.table.SetColumn(this.col_Descrizione,
				getResource(85), 245, "GpsText", true, "");
		form.grdMovimentiCorpo.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Account choices made in the grid reach PianiContoChangedEvent, which passes them to
		// setRow.
		form.grdMovimentiCorpo.setEventManager(new PianiContoChangedEvent(
				form.grdMovimentiCorpo.table));
		// gml sends every body-model change to changeGridValue unless status is STATUS_LOAD.
		form.grdMovimentiCorpo.table.getModel().addTableModelListener(this.gml);

		form.grdMovimentiIva.scale = 2;
		form.grdMovimentiIva.SetAutoLoad();
		form.grdMovimentiIva.SetModel(10);
		form.grdMovimentiIva.SetColumn(this.col_iva_id, getResource(-1), 0,
				"civID", "");
		form.grdMovimentiIva.SetColumn(this.col_iva74_id, getResource(-1), 0,
				"civID74ter", "");
		form.grdMovimentiIva.SetColumn(this.col_iva_codice74Ter,
				getResource(123), 60, "civCodice74Ter", "civCodice74Ter");
		form.grdMovimentiIva.SetColumn(this.col_iva_codice, getResource(9), 60,
				"civCodice", "civCodice");
		form.grdMovimentiIva.SetColumn(this.col_iva_desc, getResource(10), 200,
				"civDescrizione", "civDescrizione");
		form.grdMovimentiIva.SetColumn(this.col_iva_imponibile,
				getResource(11), 100, "mivImponibile", "mivImponibile");
		form.grdMovimentiIva.SetColumn(this.col_iva_detraibile,
				getResource(12), 100, "mivIvaInDetrazione", "mivIvaInDetrazione");
		form.grdMovimentiIva.SetColumn(this.col_iva_perc_indetraibile,
				getResource(13), 60, "percIvaIndetraibile",
				"percIvaIndetraibile");
		form.grdMovimentiIva.SetColumn(this.col_iva_indetraibile,
				getResource(14), 100, "ivaIndetraibile", "ivaIndetraibile");
		form.grdMovimentiIva.SetColumn(this.col_iva_totale, getResource(15),
				105, "mivIva", "mivIva");
		form.grdMovimentiIva.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// lsl turns the delete-IVA button on or off as rows are selected, and gmlr loads a row
		// into the editors on double-click.
		form.grdMovimentiIva.getSelectionModel().addListSelectionListener(
				this.lsl);
		GridMouseListener gmlr = new GridMouseListener();
		form.grdMovimentiIva.addMouseListener(gmlr);

		// The second argument of each addField is the sField name matched in
		// EventManager.ValueChanged, LostFocus and BeforeFocusLost.
		eng.addField(form.cmbAnno, "anno", "ComboData");

		eng.addField(form.sdaDataRegistrazione, "movDataRegistrazione",
				"GpsDate");
		eng.addField(form.cmbCausaleContabile, "ccnID", "ComboData");
		eng.addField(form.stxDescCausaleContabile, "movDescrizioneCausale",
				"GpsText");
		eng.addField(form.cmbRegistroIva, "rivid", "ComboData");
		eng.addField(form.sdaCompetenzaIva, "movCompetenzaIva", "GpsDate");
		eng.addField(form.snuProtocolloIva, "movProtocolloIva", "GpsNumber");
		eng.addField(form.stxNumeroDocumento, "movNumeroDocumento", "GpsText");
		eng.addField(form.sdaDataDocumento, "movDataDocumento", "GpsDate");
		eng.addField(form.chkFate, "isfate", "JCheckBox");
		eng.addField(form.chkDfSent, "isdfsent", "JCheckBox");
		eng.addField(form.snuTotaleDocumento, "movTotaleDocumento", "GpsNumber");

		eng.addField(form.cmbIva, "civID", "ComboData");
		eng.addField(form.cmbIva74Ter, "civID74ter", "ComboData");
		eng.addField(form.snuImponibileIva, "imponibileIva", "GpsNumber");
		eng.addField(form.snuIvaDetraibile, "ivaDetraibile", "GpsNumber");
		eng.addField(form.snuPercIvaIndetraibile, "percIvaIndetraibile",
				"GpsNumber");
		eng.addField(form.snuIvaIndetraibile, "ivaIndetraibile", "GpsNumber");

		eng.addCommand(form.btnAggiungiIva, "INSERISCI_IVA", "JButton");

		eng.addField(form.stxNumeroMovimento, "movNumero", "GpsText");
		eng.addField(form.stxDescRegistroIva, "descRegistroIva", "GpsText");
		eng.addField(form.chkInValuta, "docInValuta", "JCheckBox");
		eng.addField(form.cmbValuta, "valID", "ComboData");
		eng.addField(form.snuCambio, "cambio", "GpsNumber");
		eng.addField(form.snuTotaleInValuta, "totaleInValuta", "GpsNumber");

		eng.addField(form.snuQuadraturaMovimento, "quadraturaMovimento",
				"GpsNumber");
		eng.addField(form.snuTotaleDare, "totaleDare", "GpsNumber");
		eng.addField(form.snuTotaleAvere, "totaleAvere", "GpsNumber");
		eng.addField(form.snuTotaleIva, "totaleIva", "GpsNumber");
		eng.addField(form.snuQuadraturaIva, "quadraturaIva", "GpsNumber");
		// The practice, service and invoice IDs are only shown, never edited.
		eng.addField(form.praId, "praId", "GpsNumber");
		eng.setAlwaysDisabled("praId");
		eng.addField(form.serId, "serId", "GpsNumber");
		eng.setAlwaysDisabled("serId");
		eng.addField(form.fatId, "fatId", "GpsNumber");
		eng.setAlwaysDisabled("fatId");

		eng.addCommand(form.btnEliminaIva, "ELIMINA_IVA", "JButton");
		eng.addCommand(form.btnAnnullaIva, "ANNULLA_IVA", "JButton");
		eng.addCommand(form.btnNuovoCausaleContabile, "NUOVO_CAUSALE",
				"JButton");
		eng.addCommand(form.btnNuovoValuta, "NUOVO_VALUTA", "JButton");
		eng.addCommand(form.btnInvertRigaCorpo, "INVERTI_RIGA", "JButton");
		eng.addCommand(form.btnInserisciRigaCorpo, "INSERISCI_RIGA", "JButton");
		eng.addCommand(form.btnEliminaRigaMovimento, "ELIMINA_RIGA", "JButton");
		eng.addCommand(form.btnMovimentoNext, "NEXT_MOV", "JButton");
		eng.addCommand(form.btnMovimentoPrior, "PREV_MOV", "JButton");
		eng.addCommand(form.btnCentriDiCosto, "CENTRI_COSTO", "JButton");
		eng.addCommand(form.btnUscita, "USCITA", "JButton");
		eng.addCommand(form.btnElimina, "REMOVE", "JButton");
		eng.addCommand(form.btnSalva, "SAVE", "JButton");
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");

		// EventManager receives the commands registered above and the engine's value-change, focus
		// and activation callbacks.
		eng.AttachEvent(new EventManager());

		this.form.snuPianoconti
				.setEventManager(new PianiContoChangedEvent(form.snuPianoconti));

		eng.setFieldValidator("movNumero", "N|#00|O");
		eng.setFieldValidator("movDescrizioneCausale", "S|60|X|R");
		eng.setFieldValidator("movProtocolloIva", "N|#00|O");
		eng.setFieldValidator("movTotaleDocumento", "N|#00.00|O");
		eng.setFieldValidator("movDataRegistrazione", "D|dd/MM/yyyy|R|__/__/____");
		eng.setFieldValidator("movDataDocumento", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("movCompetenzaIva", "D|dd/MM/yyyy|O|__/__/____");

		eng.setFieldValidator("cambio", "N|#00.00|O");
		eng.setFieldValidator("totaleInValuta", "N|#00.00|O");

		eng.setFieldValidator("imponibileIva", "N|#00.00|O");
		eng.setFieldValidator("ivaDetraibile", "N|#00.00|O");
		eng.setFieldValidator("ivaIndetraibile", "N|#00.00|O");
		eng.setFieldValidator("totaleIva", "N|#00.00|O");
		eng.setFieldValidator("quadraturaIva", "N|#00.00|O");

		eng.setFieldValidator("totaleDare", "N|#00.00|O");
		eng.setFieldValidator("totaleAvere", "N|#00.00|O");
		eng.setFieldValidator("quadraturaMovimento", "N|#00.00|O");

		eng.Open();

		this.form.cmbMovimenti.setFull(true);
		this.form.cmbMovimenti.setProtocol(new ComboProtocol(eng.sessionID));
		this.form.cmbMovimenti.setParentForm(fMain.frame);
		this.form.cmbMovimenti.SetModel(8, 0);
		this.form.cmbMovimenti.SetColumn(0, 0, "idObj");
		this.form.cmbMovimenti.SetColumn(1, 0, "movCompetenzaIva");
		this.form.cmbMovimenti.SetColumn(2, 0, "movTipoRegistro");
		this.form.cmbMovimenti.SetColumn(3, 0, "movNumero");
		this.form.cmbMovimenti.SetColumn(4, 0, "movProtocolloIva");
		this.form.cmbMovimenti.SetColumn(5, 0, "movNumero");
		this.form.cmbMovimenti.SetColumn(6, 0, "movDataRegistrazione");
		this.form.cmbMovimenti.SetColumn(7, 0, "fatId");

		// cmbMovimenti uses the same record ID as recIDMovimenti. The filter movID=0 is its
		// starting state, and AfterActivate replaces it with a movID or fatId filter before
		// reading item 0.
		this.form.cmbMovimenti.SetRecordID(204, "movCompetenzaIva", 50);
		this.form.cmbMovimenti.setFilter("movID=0");

		this.form.cmbIva.setParentForm(fMain.frame);
		this.form.cmbIva.SetModel(5, 0);
		this.form.cmbIva.SetColumn(0, 40, "civCodice");
		this.form.cmbIva.SetColumn(1, 60, "civDescrizione");
		this.form.cmbIva.SetColumn(2, 0, "civAliquota", "#,###.00");
		this.form.cmbIva.SetColumn(3, 0, "civIndeducibilita", "#,###.00");
		this.form.cmbIva.SetColumn(4, 0, "idObj");

		this.form.cmbIva.SetRecordID(63, "civDescrizione", 100);
		this.form.cmbIva.setPopupWidth(300);
		this.form.cmbIva74Ter.setEventManager(new ComboEvent(this.form.cmbIva,
				this.eng.getField("civID")));
		this.form.cmbIva.setFilter("ritenuta<> 1 and cassaNazPrev <> 1");

		this.form.cmbIva74Ter.setParentForm(fMain.frame);
		this.form.cmbIva74Ter.SetModel(5, 0);
		this.form.cmbIva74Ter.SetColumn(0, 40, "civCodice");
		this.form.cmbIva74Ter.SetColumn(1, 60, "civDescrizione");
		this.form.cmbIva74Ter.SetColumn(2, 0, "civAliquota", "#,###.00");
		this.form.cmbIva74Ter.SetColumn(3, 0, "civIndeducibilita", "#,###.00");
		this.form.cmbIva74Ter.SetColumn(4, 0, "idObj");

		this.form.cmbIva74Ter.SetRecordID(63, "civDescrizione", 100);
		this.form.cmbIva74Ter.setPopupWidth(300);
		this.form.cmbIva74Ter.setEventManager(new ComboEvent(
				this.form.cmbIva74Ter, this.eng.getField("civID74ter")));
		this.form.cmbIva74Ter.setFilter("ritenuta=0 and cassaNazPrev=0");

		this.form.cmbRegistroIva.setParentForm(fMain.frame);
		// Register combo columns: 1 and 2 are saved as register type and number, 3 becomes the
		// register description, and 5 is compared with "1" in checkTotaleDocumento to enable the
		// 74-ter code.
		this.form.cmbRegistroIva.SetModel(6, 2);
		this.form.cmbRegistroIva.SetColumn(0, 0, "rivid");
		this.form.cmbRegistroIva.SetColumn(1, 25, "rivTipo");
		this.form.cmbRegistroIva.SetColumn(2, 25, "rivNumero");
		this.form.cmbRegistroIva.SetColumn(3, 100, "rivDescrizione");
		this.form.cmbRegistroIva.SetColumn(4, 0, "rivUltimoProtocollo");
		this.form.cmbRegistroIva.SetColumn(5, 0, "riv74Ter");

		this.form.cmbRegistroIva.SetRecordID(177, "rivNumero", 100);
		this.form.cmbRegistroIva.setPopupWidth(300);
		this.form.cmbRegistroIva.setEventManager(new ComboEvent(
				this.form.cmbRegistroIva, this.eng.getField("rivid")));
		// Registers are filtered on the year open in the main frame; the "anno" branch of
		// ValueChanged rewrites this filter when the year combo changes.
		this.form.cmbRegistroIva.setFilter("rivAnno=" + fMain.frame.Anno
				+ " and filId=1");

		this.form.cmbCausaleContabile.setFull(true);
		this.form.cmbCausaleContabile.setParentForm(fMain.frame);
		// Causale columns read elsewhere: 0 is the code compared with FFG and FFT in setRow, 3 the
		// ID, 4 the scadenziario mode, 5 the flag that allows unbalanced totals, and 6 the
		// register type compared with "A".
		this.form.cmbCausaleContabile.SetModel(7, 0);
		this.form.cmbCausaleContabile.SetColumn(0, 40, "ccnCodice");
		this.form.cmbCausaleContabile.SetColumn(1, 100, "ccnDescrizione");
		this.form.cmbCausaleContabile.SetColumn(2, 0, "rivID");
		this.form.cmbCausaleContabile.SetColumn(3, 0, "idObj");
		this.form.cmbCausaleContabile
				.SetColumn(4, 0, "ccnGestioneScadenziario");
		this.form.cmbCausaleContabile.SetColumn(5, 0, "ccnSquadraturaIva");
		this.form.cmbCausaleContabile.SetColumn(6, 0, "ccnTipoRegistro");

		this.form.cmbCausaleContabile.SetRecordID(61, "ccnCodice", 100);
		this.form.cmbCausaleContabile.setPopupWidth(300);
		this.form.cmbCausaleContabile.setEventManager(new ComboEvent(
				this.form.cmbCausaleContabile, this.eng.getField("ccnID")));
		this.form.cmbCausaleContabile.Activate();

		this.form.cmbValuta.setParentForm(fMain.frame);
		// Column 2 of the currency combo is the exchange rate copied into snuCambio.
		this.form.cmbValuta.SetModel(4, 1);
		this.form.cmbValuta.SetColumn(0, 15, "valCodice");
		this.form.cmbValuta.SetColumn(1, 40, "valDescrizione");
		this.form.cmbValuta.SetColumn(2, 0, "vcaCambio");
		this.form.cmbValuta.SetColumn(3, 0, "idObj");
		this.form.cmbValuta.SetRecordID(251, "valDescrizione", 55);
		this.form.cmbValuta.setPopupWidth(200);
		this.form.cmbValuta.setEventManager(new ComboEvent(this.form.cmbValuta,
				this.eng.getField("valID")));
		this.form.cmbValuta.Activate();

		this.form.cmbAnno.SetModel(1, 0);
		this.form.cmbAnno.SetColumn(0, 15, "anno");
		this.form.cmbAnno.SetRecordID(178, "anno", 15);
		this.form.cmbAnno.Activate();

		eng.setAlwaysDisabled("totaleIva");
		eng.setAlwaysDisabled("quadraturaIva");
		eng.setAlwaysDisabled("totaleDare");
		eng.setAlwaysDisabled("totaleAvere");
		eng.setAlwaysDisabled("quadraturaMovimento");
		eng.setAlwaysDisabled("descRegistroIva");
		// eng.Edit is followed by manual overrides: the three always-disabled totals are
		// re-enabled, and save, delete and cancel stay off until a movement is built.
		eng.Edit();
		form.snuQuadraturaMovimento.setEnabled(true);
		form.snuTotaleDare.setEnabled(true);
		form.snuTotaleAvere.setEnabled(true);
		form.btnCentriDiCosto.setEnabled(false);
		form.btnUscita.setEnabled(true);
		form.btnElimina.setEnabled(false);
		form.btnSalva.setEnabled(false);
		form.btnAnnulla.setEnabled(false);

		// The descriptors must be resolved before startInsertMode and before any handler reads the
		// rd_ field IDs.
		this.createRecordDescriptors();

		startInsertMode();

		this.form.stxNumeroMovimento.addKeyListener(new KeyListener() {
			// Blocks a second Enter from starting another load while loadMovimentoDaNum is still
			// running.
			boolean movNumeroActive = false;

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			// Enter loads the movement whose number is typed, in the year chosen in cmbAnno;
			// nothing happens when no year is chosen.
			public void keyPressed(KeyEvent e) {
				if (movNumeroActive) {
					return;
				}
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					movNumeroActive = true;
					String movNumero = form.stxNumeroMovimento.getText();
					if (form.cmbAnno.getValue() != null) {
						Integer anno = (Integer) form.cmbAnno.getValue();
						if (movNumero != null && anno != null) {
							service.loadMovimentoDaNum(movNumero, anno);
						}
					}
					movNumeroActive = false;
				}
			}

		});

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Looks up each field ID by name in the server descriptors. The header's register number comes
	 * from field movRegistroIva and the register type from movTipoRegistro.
	 */
	private void createRecordDescriptors() {

		this.rdMovimenti = fMain.frame.getRecordDescriptor(this.recIDMovimenti);
		this.rd_idObj = this.rdMovimenti.getNFieldIDKey();
		this.rd_verId = this.rdMovimenti.getNFieldIDVersion();
		this.rd_filID = this.rdMovimenti.getFieldID("filID");
		this.rd_ccnID = this.rdMovimenti.getFieldID("ccnID");
		this.rd_ccoID = this.rdMovimenti.getFieldID("ccoID");
		this.rd_opeID = this.rdMovimenti.getFieldID("opeID");
		this.rd_rivID = this.rdMovimenti.getFieldID("rivID");
		this.rd_praID = this.rdMovimenti.getFieldID("praId");
		this.rd_serID = this.rdMovimenti.getFieldID("serId");
		this.rd_fatID = this.rdMovimenti.getFieldID("fatId");
		this.rd_isdfsent = this.rdMovimenti.getFieldID("isdfsent");
		this.rd_isfate = this.rdMovimenti.getFieldID("isfate");
		this.rd_creaScadenziario = this.rdMovimenti
				.getFieldID("creaScadenziario");
		this.rd_docInValuta = this.rdMovimenti.getFieldID("docInValuta");
		this.rd_modificaProtocolloIvaSuggerito = this.rdMovimenti
				.getFieldID("modificaProtocolloIvaSuggerito");
		this.rd_movimentazioneIva = this.rdMovimenti
				.getFieldID("movimentazioneIva");
		this.rd_gestioneCentriDiCosto = this.rdMovimenti
				.getFieldID("gestioneCentriDiCosto");
		this.rd_valID = this.rdMovimenti.getFieldID("valID");
		this.rd_movCambio = this.rdMovimenti.getFieldID("movCambio");
		this.rd_movImportoValuta = this.rdMovimenti
				.getFieldID("movImportoValuta");
		this.rd_movNumero = this.rdMovimenti.getFieldID("movNumero");
		this.rd_movDataRegistrazione = this.rdMovimenti
				.getFieldID("movDataRegistrazione");
		this.rd_movNumeroDocumento = this.rdMovimenti
				.getFieldID("movNumeroDocumento");
		this.rd_movDataDocumento = this.rdMovimenti
				.getFieldID("movDataDocumento");
		this.rd_movDescrizioneCausale = this.rdMovimenti
				.getFieldID("movDescrizioneCausale");
		this.rd_movNumeroRegistroIva = this.rdMovimenti.getFieldID("movRegistroIva");
		this.rd_movTipoRegistroIva = this.rdMovimenti.getFieldID("movTipoRegistro");
		this.rd_movCompetenzaIva = this.rdMovimenti
				.getFieldID("movCompetenzaIva");
		this.rd_movProtocolloIva = this.rdMovimenti
				.getFieldID("movProtocolloIva");
		this.rd_movTotaleDocumento = this.rdMovimenti
				.getFieldID("movTotaleDocumento");
		this.rd_movNumeroPratica = this.rdMovimenti
				.getFieldID("movNumeroPratica");
		this.rd_movStampaGiornale = this.rdMovimenti
				.getFieldID("movStampaGiornale");
		this.rd_movStampaRegistroIva = this.rdMovimenti
				.getFieldID("movStampaRegistroIva");
		this.rd_movStampaMastrini = this.rdMovimenti
				.getFieldID("movStampaMastrini");
		this.rd_movSoloIva = this.rdMovimenti.getFieldID("movSoloIva");
		this.rd_movimentiCorpo = this.rdMovimenti.getFieldID("movimentiCorpo");
		this.rd_movimentiIva = this.rdMovimenti.getFieldID("movimentiIva");

		this.rdMovimentiCorpo = fMain.frame
				.getRecordDescriptor(this.recIDMovimentiCorpo);
		this.rd_mc_idObj = this.rdMovimentiCorpo.getNFieldIDKey();
		this.rd_mc_verId = this.rdMovimentiCorpo.getNFieldIDVersion();
		this.rd_mc_movID = this.rdMovimentiCorpo.getFieldID("movID");
		this.rd_mc_mcoNumero = this.rdMovimentiCorpo.getFieldID("mcoNumero");
		this.rd_mc_pcoIDDare = this.rdMovimentiCorpo.getFieldID("pcoIDDare");
		this.rd_mc_pcoIDAvere = this.rdMovimentiCorpo.getFieldID("pcoIDAvere");
		this.rd_mc_mcoImportoDare = this.rdMovimentiCorpo
				.getFieldID("mcoImportoDare");
		this.rd_mc_mcoImportoAvere = this.rdMovimentiCorpo
				.getFieldID("mcoImportoAvere");
		this.rd_mc_mcoDescrizione = this.rdMovimentiCorpo
				.getFieldID("mcoDescrizione");
		this.rd_mc_mcoTipoRigo = this.rdMovimentiCorpo
				.getFieldID("mcoTipoRigo");
		this.rd_mc_cliID = this.rdMovimentiCorpo.getFieldID("cliID");
		this.rd_mc_forID = this.rdMovimentiCorpo.getFieldID("forID");

		this.rdMovimentiIva = fMain.frame
				.getRecordDescriptor(this.recIDMovimentiIva);
		this.rd_mi_idObj = this.rdMovimentiIva.getNFieldIDKey();
		this.rd_mi_verId = this.rdMovimentiIva.getNFieldIDVersion();
		this.rd_mi_movID = this.rdMovimentiIva.getFieldID("movID");
		this.rd_mi_civID = this.rdMovimentiIva.getFieldID("civID");
		this.rd_mi_civID74ter = this.rdMovimentiIva.getFieldID("civID74ter");
		this.rd_mi_mivImponibile = this.rdMovimentiIva
				.getFieldID("mivImponibile");
		this.rd_mi_mivIva = this.rdMovimentiIva.getFieldID("mivIva");
		this.rd_mi_mivIvaIndetraibilePerc = this.rdMovimentiIva
				.getFieldID("mivIvaInDetrazionePerc");
		this.rd_mi_mivIvaIndetraibile = this.rdMovimentiIva
				.getFieldID("mivIvaInDetrazione");
		this.rd_mi_mivTotaleIva = this.rdMovimentiIva
				.getFieldID("mivTotaleIva");

		this.rdMovimentiCentriCosto = fMain.frame
				.getRecordDescriptor(this.recIDMovimentiCentriCosto);
		this.rd_mcc_idObj = this.rdMovimentiCentriCosto.getNFieldIDKey();
		this.rd_mcc_verID = this.rdMovimentiCentriCosto.getNFieldIDVersion();
		this.rd_mcc_movID = this.rdMovimentiCentriCosto.getFieldID("movID");
		this.rd_mcc_pcoID = this.rdMovimentiCentriCosto.getFieldID("pcoID");
		this.rd_mcc_ccoID = this.rdMovimentiCentriCosto.getFieldID("ccoID");
		this.rd_mcc_mccImporto = this.rdMovimentiCentriCosto
				.getFieldID("mccImporto");

		// A local descriptor with record ID -1, used only as the layout of the cost-centre rows
		// built in initGestioneCentriCostoRV and read in createMovimentiCentriCosto.
		this.rdGestioneCentriCosto = new RecordDescriptorImpl("", "", -1, 0);
		this.rdGestioneCentriCosto.addField("ccoId", "java.lang.Integer", "",
				this.rd_gcc_ID);
		this.rdGestioneCentriCosto.addField("ccoDescrizione",
				"java.lang.String", "", this.rd_gcc_Descrizione);
		this.rdGestioneCentriCosto.addField("ccoImporto",
				"java.math.BigDecimal", "", this.rd_gcc_Importo);

	}

	/**
	 * Splits a gross amount into taxable base, deductible IVA and non-deductible IVA at the rate
	 * of the selected IVA code. Example with rate fraction 0.22 and no non-deductible share: a
	 * gross of 122.00 gives 122.00 / 1.22 = 100.00 taxable and 22.00 IVA.
	 */
	private void proponiQuadraturaIva() {

		BigDecimal imponibile = zero;

		// While getMovimentoIva copies a row into the editors, the split must not run on
		// half-loaded values.
		if (this.status == this.STATUS_LOAD_IVA) {
			return;
		}

		// Without an IVA code there is no rate, so the add button is disabled.
		if (this.form.cmbIva.getValue() == null) {
			this.enableAddMovIva = false;
			form.btnAggiungiIva.setEnabled(false);
			return;
		}

		int oldStatus = this.status;
		// STATUS_LOAD makes the setValue calls below pass through ValueChanged without triggering
		// checkIva.
		this.status = this.STATUS_LOAD;

		BigDecimal quadraturaIva;
		BigDecimal imp = this.form.snuImponibileIva.getSafeValueAsBigDecimal();

		// In edit mode, or when a taxable amount is typed, the gross is rebuilt from the three
		// editor amounts; otherwise the current IVA balance is used, so a fresh code absorbs what
		// is still unallocated.
		if (this.ivaState.equals(this.EDIT_RECORD)
				|| (imp != null && imp.compareTo(BigDecimal.ZERO) != 0)) {
			BigDecimal id = this.form.snuIvaDetraibile
					.getSafeValueAsBigDecimal();
			BigDecimal iind = this.form.snuIvaIndetraibile
					.getSafeValueAsBigDecimal();
			quadraturaIva = imp.add(id).add(iind);
		} else
			quadraturaIva = this.form.snuQuadraturaIva.getValueAsBigDecimal();

		// Combo column 2 holds the rate percentage and column 3 the non-deductible percentage,
		// both as text; each is divided by cento to get a fraction.
		BigDecimal ivaAliquotaPerc = new BigDecimal(this.form.cmbIva
				.getColumnValue(2));
		BigDecimal ivaIndetraibilePerc = new BigDecimal(this.form.cmbIva
				.getColumnValue(3));
		BigDecimal ivaAliquota = ivaAliquotaPerc.divide(cento);
		BigDecimal ivaIndetraibileAliquota = ivaIndetraibilePerc.divide(cento);

		if (quadraturaIva != null && ivaAliquota != null)
			imponibile = quadraturaIva.divide(ivaAliquota
					.add(new BigDecimal("1")), 2, round);

		// The IVA is whatever the rounded taxable base leaves over. With a fraction of 0.50
		// non-deductible, 22.00 splits into 11.00 and 11.00.
		BigDecimal ivaTotale = quadraturaIva.subtract(imponibile);
		BigDecimal ivaIndetraibile = ivaTotale
				.multiply(ivaIndetraibileAliquota);
		BigDecimal ivaDetraibile = ivaTotale.subtract(ivaIndetraibile);

		ivaIndetraibile = ivaIndetraibile.setScale(2, round);
		ivaDetraibile = ivaDetraibile.setScale(2, round);
		// The IVA total is set to the deductible part only. The taxable base is recomputed as the
		// remainder, so taxable + deductible + non-deductible equal the gross exactly after
		// rounding: a gross of 100.00 at 0.22 gives 81.97 taxable and 18.03 IVA.
		ivaTotale = ivaDetraibile;
		imponibile = quadraturaIva.subtract(ivaTotale.add(ivaIndetraibile));

		this.form.snuIvaDetraibile.setValue(ivaDetraibile);
		this.form.snuPercIvaIndetraibile.setValue(ivaIndetraibilePerc);
		this.form.snuIvaIndetraibile.setValue(ivaIndetraibile);
		this.form.snuTotaleIva.setValue(ivaTotale);
		this.form.snuImponibileIva.setValue(imponibile);

		this.enableAddMovIva = true;
		this.form.btnAggiungiIva.setEnabled(true);

		this.status = oldStatus;
	}

	/**
	 * Recomputes the IVA editors. With calculus true it starts from the taxable base; with false
	 * it sums the two IVA parts the user typed. In both cases it then enables the add button.
	 */
	private void checkIva(boolean calculus) {
		BigDecimal ivaAliquota = null;
		// An empty taxable field or no IVA code disables adding and leaves the editors untouched.
		if (this.form.cmbIva.getValue() == null
				|| this.form.snuImponibileIva.getText() == null
				|| this.form.snuImponibileIva.getText().equals("")) {
			this.enableAddMovIva = false;
			this.form.btnAggiungiIva.setEnabled(false);
			return;
		}

		if (this.form.cmbIva.getColumnValue(2) != null) {
			BigDecimal ivaAliquotaPerc = new BigDecimal(this.form.cmbIva
					.getColumnValue(2));
			if (ivaAliquotaPerc != null)
				ivaAliquota = ivaAliquotaPerc.divide(cento);

		}
		// A missing rate is handled by SIU_Number.getSafeBigDecimal, as is every editor value read
		// below.
		ivaAliquota = SIU_Number.getSafeBigDecimal(ivaAliquota);

		BigDecimal ivaIndetraibilePerc = SIU_Number
				.getSafeBigDecimal(this.form.snuPercIvaIndetraibile
						.getValueAsBigDecimal());
		// The non-deductible fraction keeps only two decimals, so 0.4 and 0.40 behave alike.
		BigDecimal ivaIndetraibileAliquota = ivaIndetraibilePerc.divide(cento,
				2, round);

		BigDecimal imponibile = SIU_Number
				.getSafeBigDecimal(this.form.snuImponibileIva
						.getValueAsBigDecimal());
		BigDecimal ivaTotale;
		BigDecimal ivaIndetraibile;
		BigDecimal ivaDetraibile;

		// Example: taxable 100.00, rate fraction 0.22, non-deductible fraction 0.40 gives total
		// 22.00, non-deductible 8.80 and deductible 13.20.
		if (calculus) {
			ivaTotale = imponibile.multiply(ivaAliquota);
			ivaIndetraibile = ivaTotale.multiply(ivaIndetraibileAliquota);
			ivaDetraibile = ivaTotale.subtract(ivaIndetraibile);
		} else {
			ivaIndetraibile = SIU_Number
					.getSafeBigDecimal(this.form.snuIvaIndetraibile
							.getValueAsBigDecimal());
			ivaDetraibile = SIU_Number
					.getSafeBigDecimal(this.form.snuIvaDetraibile
							.getValueAsBigDecimal());
			ivaTotale = ivaIndetraibile.add(ivaDetraibile);
		}

		this.form.snuIvaDetraibile.setValue(ivaDetraibile);
		this.form.snuPercIvaIndetraibile.setValue(ivaIndetraibilePerc);
		this.form.snuIvaIndetraibile.setValue(ivaIndetraibile);
		this.form.snuTotaleIva.setValue(ivaTotale);
		this.form.snuImponibileIva.setValue(imponibile);

		this.enableAddMovIva = true;
		this.form.btnAggiungiIva.setEnabled(true);
	}

	/**
	 * Shows or hides every IVA widget together; startInsertMode hides them for a new movement.
	 */
	public void setIvaVisible(boolean mode) {
		this.form.lblRegistroIva.setVisible(mode);
		this.form.stxDescRegistroIva.setVisible(mode);
		this.form.lblCompetenzaIva.setVisible(mode);
		this.form.sdaCompetenzaIva.setVisible(mode);
		this.form.lblProtocolloIva.setVisible(mode);
		this.form.snuProtocolloIva.setVisible(mode);
		this.form.lblTotaleDocumento.setVisible(mode);
		this.form.snuTotaleDocumento.setVisible(mode);
		this.form.lblCodiceIva.setVisible(mode);
		this.form.lblIvaDetraibile.setVisible(mode);
		this.form.lblImponibileIva.setVisible(mode);
		this.form.snuImponibileIva.setVisible(mode);
		this.form.lblIvaDetraibile.setVisible(mode);
		this.form.snuIvaDetraibile.setVisible(mode);
		this.form.lblPercIvaIndetraibile.setVisible(mode);
		this.form.snuPercIvaIndetraibile.setVisible(mode);
		this.form.lblIvaIndetraibile.setVisible(mode);
		this.form.snuIvaIndetraibile.setVisible(mode);
		this.form.lblTotaleIva.setVisible(mode);
		this.form.snuTotaleIva.setVisible(mode);
		this.form.cmbIva.setVisible(mode);
		this.form.cmbIva74Ter.setVisible(mode);
		this.form.cmbRegistroIva.setVisible(mode);
		this.form.btnEliminaIva.setVisible(mode);
		this.form.btnAggiungiIva.setVisible(mode);
		this.form.btnAnnullaIva.setVisible(mode);
		this.form.lblQuadraturaIva.setVisible(mode);
		this.form.snuQuadraturaIva.setVisible(mode);
		this.form.pnlIva.setVisible(mode);
	}

	/**
	 * The add, delete and 74-ter controls also need their enable flags, so enabling the section
	 * does not turn them on before the IVA checks allow it.
	 */
	public void setIvaEnabled(boolean mode) {
		this.form.snuImponibileIva.setEnabled(mode);
		this.form.snuIvaDetraibile.setEnabled(mode);
		this.form.snuPercIvaIndetraibile.setEnabled(mode);
		this.form.snuIvaIndetraibile.setEnabled(mode);
		this.form.snuTotaleIva.setEnabled(mode);
		this.form.snuQuadraturaIva.setEnabled(mode);
		this.form.cmbIva.setEnabled(mode);
		this.form.cmbIva74Ter.setEnabled(mode && this.enableCmbIva74ter);
		this.form.grdMovimentiIva.setEnabled(mode);
		this.form.btnAggiungiIva.setEnabled(mode && this.enableAddMovIva);
		this.form.btnEliminaIva.setEnabled(mode && this.enableRemoveMovIva);
		this.form.btnAnnullaIva.setEnabled(mode);
	}

	public void setDocInValutaEnabled(boolean mode) {
		this.form.cmbValuta.setEnabled(mode);
		this.form.btnNuovoValuta.setEnabled(mode);
		this.form.snuCambio.setEnabled(mode);
		this.form.snuTotaleInValuta.setEnabled(mode);
	}

	/**
	 * The body buttons follow the same rule: each needs both mode and its own enable flag.
	 */
	public void setMovimentiCorpoEnabled(boolean mode) {
		this.form.grdMovimentiCorpo.table.setEnabled(mode);
		this.form.btnInvertRigaCorpo.setEnabled(mode
				&& this.enableInvertiMovCorpo);
		this.form.btnInserisciRigaCorpo.setEnabled(mode
				&& this.enableAddMovCorpo);
		this.form.btnEliminaRigaMovimento.setEnabled(mode
				&& this.enableRemoveMovCorpo);
	}

	public void setResearchEnabled(boolean mode) {
		this.form.btnMovimentoNext.setEnabled(mode);
		this.form.btnMovimentoPrior.setEnabled(mode);
		this.form.cmbCausaleContabile.setEnabled(mode);
	}

	/**
	 * A movement can be edited only if none of the printed flags (giornale, mastrini, registro
	 * IVA) is set in the header and its registration date passes the date validator. The operator
	 * named super may always edit.
	 */
	public void checkModificabile() {
		Boolean b;
		this.modificabile = true;

		// A null flag counts as not printed.
		b = (Boolean) this.rvMovimenti.getFieldValue(this.rd_movStampaGiornale).oFieldValue;
		if (b==null) b=Boolean.FALSE;
		this.modificabile = this.modificabile && !b.booleanValue();

		b = (Boolean) this.rvMovimenti.getFieldValue(this.rd_movStampaMastrini).oFieldValue;
		if (b==null) b=Boolean.FALSE;
		this.modificabile = this.modificabile && !b.booleanValue();

		b = (Boolean) this.rvMovimenti.getFieldValue(this.rd_movStampaRegistroIva).oFieldValue;
		if (b==null) b=Boolean.FALSE;
		this.modificabile = this.modificabile && !b.booleanValue();
		
		Date dataregistrazione=(Date)(this.rvMovimenti.getFieldValue(this.rd_movDataRegistrazione).oFieldValue);
		this.modificabile = this.modificabile && (datemovHelper.isValidData(dataregistrazione,this.isMovimentazioneIva())==ValidazioneDateMovimenti.DATAVALID);

		
		if (fMain.frame.opeUsername.equals("super"))
			this.modificabile = true;

		this.form.btnSalva.setEnabled(this.modificabile);
		this.form.btnElimina.setEnabled(this.modificabile);
		// Each body or IVA button stays on only if it was already on and the movement is editable.
		this.form.btnEliminaIva.setEnabled(this.modificabile
				& this.form.btnEliminaIva.isEnabled());
		this.form.btnInvertRigaCorpo.setEnabled(this.modificabile
				& this.form.btnInvertRigaCorpo.isEnabled());
		this.form.btnEliminaRigaMovimento
				.setEnabled(this.modificabile
						& this.form.btnEliminaRigaMovimento.isEnabled());
		this.form.btnInserisciRigaCorpo.setEnabled(this.modificabile
				& this.form.btnInserisciRigaCorpo.isEnabled());
	}

	/**
	 * Copies the selected IVA row into the editors and switches to EDIT_RECORD, so the add button,
	 * relabelled with resource 59, routes to setMovimentoIva.
	 */
	private void getMovimentoIva() {
		if (this.form.grdMovimentiIva != null) {
			int oldStatus = this.status;
			// STATUS_LOAD_IVA stops proponiQuadraturaIva from reacting to each value set below.
			this.status = this.STATUS_LOAD_IVA;
			int rowIndex = this.form.grdMovimentiIva.getSelectedRow();
			this.ivaRow = rowIndex;
			this.form.cmbIva.setValue(null);
			this.form.cmbIva74Ter.setValue(null);
			this.form.cmbIva.updateUI();
			this.form.cmbIva74Ter.updateUI();
			this.form.cmbIva
					.setValue(this.form.grdMovimentiIva.getValueAt(rowIndex,
							this.col_iva_id));
			this.form.cmbIva74Ter
					.setValue(this.form.grdMovimentiIva.getValueAt(rowIndex,
							this.col_iva74_id));
			this.form.snuImponibileIva
					.setValue(this.form.grdMovimentiIva.getValueAt(rowIndex,
							this.col_iva_imponibile));
			this.form.snuIvaDetraibile
					.setValue(this.form.grdMovimentiIva.getValueAt(rowIndex,
							this.col_iva_detraibile));
			this.form.snuPercIvaIndetraibile
					.setValue(this.form.grdMovimentiIva.getValueAt(rowIndex,
							this.col_iva_perc_indetraibile));
			this.form.snuIvaIndetraibile
					.setValue(this.form.grdMovimentiIva.getValueAt(rowIndex,
							this.col_iva_indetraibile));
			this.form.snuTotaleIva
					.setValue(this.form.grdMovimentiIva.getValueAt(rowIndex,
							this.col_iva_totale));
			this.form.btnAggiungiIva.setText(getResource(59));
			this.ivaState = this.EDIT_RECORD;
			this.status = oldStatus;
			// Runs after status is restored; in EDIT_RECORD it rebuilds the gross from the row's
			// own amounts and re-splits it.
			this.proponiQuadraturaIva();
			this.form.pnlIva.repaint();
			this.form.pnlTestata.repaint();

		}
	}

	/**
	 * Replaces the IVA row being edited with a new ADD record built from the editors, then
	 * rebuilds the IVA grid from rvMovimentiIva through fillforms and clears the editors.
	 */
	private void setMovimentoIva() {

		if (this.form.grdMovimentiIva != null) {
			int rowIndex = this.ivaRow;

			// The old record is removed at ivaRow and the new one is appended, so the edited row
			// moves to the end of the vector and of the rebuilt grid.
			this.rvMovimentiIva.removeElementAt(rowIndex);

			Integer civID = new Integer(this.form.cmbIva.getColumnValue(4));
			Integer civID74 = new Integer(this.form.cmbIva74Ter
					.getColumnValue(4));

			BigDecimal imponibile = this.form.snuImponibileIva
					.getValueAsBigDecimal();
			BigDecimal iva = this.form.snuIvaDetraibile
					.getValueAsBigDecimal();
			BigDecimal percIndetraibile = this.form.snuPercIvaIndetraibile
					.getValueAsBigDecimal();
			BigDecimal ivaIndetraibile = this.form.snuIvaIndetraibile
					.getValueAsBigDecimal();
			BigDecimal ivaTotale = this.form.snuTotaleIva
					.getValueAsBigDecimal();

			RecordValue rvAdd = new RecordValue(this.recIDMovimentiIva,
					this.ADD_RECORD);

			rvAdd.addField(civID, this.rd_mi_civID.intValue());

			rvAdd.addField(civID74, this.rd_mi_civID74ter.intValue());

			rvAdd.addField(imponibile, this.rd_mi_mivImponibile.intValue());
			rvAdd.addField(iva, this.rd_mi_mivIva.intValue());
			rvAdd.addField(percIndetraibile,
					this.rd_mi_mivIvaIndetraibilePerc.intValue());
			rvAdd
					.addField(ivaIndetraibile,
							this.rd_mi_mivIvaIndetraibile.intValue());
			rvAdd.addField(ivaTotale, this.rd_mi_mivTotaleIva.intValue());
			this.rvMovimentiIva.add(rvAdd);

			this.fillforms.fillMovimentiIva();
			this.form.cmbIva.setValue(null);
			this.form.cmbIva74Ter.setValue(null);
			this.form.snuImponibileIva.setValue(null);
			this.form.snuIvaDetraibile.setValue(null);
			this.form.snuIvaIndetraibile.setValue(null);
			this.form.snuPercIvaIndetraibile.setValue(null);
			this.form.snuTotaleIva.setValue(null);
			this.ivaRow = -1;
			this.ivaState = NONE;

		}

	}

	/**
	 * Writes the currency data into the header. When the document is not in currency only the
	 * false flag is written, and any earlier currency, rate and amount fields are left as they
	 * were.
	 */
	private void storeDocInValuta() {
		Integer valID;
		BigDecimal cambio;
		BigDecimal valuta;

		if (!this.docInValuta) {
			this.rvMovimenti.addField(Boolean.FALSE,
					this.rd_docInValuta.intValue());
			return;
		}

		valID = (Integer) this.form.cmbValuta.getValue();
		cambio = this.form.snuCambio.getValueAsBigDecimal();
		valuta = this.form.snuTotaleInValuta.getValueAsBigDecimal();
		this.rvMovimenti
				.addField(Boolean.TRUE, this.rd_docInValuta.intValue());
		this.rvMovimenti.addField(valID, this.rd_valID.intValue());
		this.rvMovimenti.addField(cambio, this.rd_movCambio.intValue());
		this.rvMovimenti.addField(valuta, this.rd_movImportoValuta.intValue());
	}

	/**
	 * Reads the IVA flag from the header record; returns false when there is no header or the
	 * field is null.
	 */
	public boolean isMovimentazioneIva() {
		Boolean b = false;
		if (this.rvMovimenti != null && this.rvMovimenti.getFieldValue(this.rd_movimentazioneIva).oFieldValue!=null)
			b = (Boolean) this.rvMovimenti.getFieldValue(
					this.rd_movimentazioneIva).oFieldValue;
		return b.booleanValue();
	}

	/**
	 * Writes one description into every body row, in both the grid and rvMovimentiCorpo; it
	 * indexes the vector by grid row, so the two must have the same length.
	 */
	private void forzaDescrizioneMovimentiCorpo(String desc) {
		RecordValue rec;

		if (this.form.grdMovimentiCorpo.table.GetRowCount() > 0) {
			for (int i = 0; i < this.form.grdMovimentiCorpo.table.GetRowCount(); i++) {
				rec = (RecordValue) this.rvMovimentiCorpo.elementAt(i);
				rec.addField(desc, this.rd_mc_mcoDescrizione.intValue());
				this.form.grdMovimentiCorpo.table.setValueAt(desc, i,
						this.col_Descrizione);
			}
		}
	}

	/**
	 * Copies the selected currency ID into the header record; with no currency selected the header
	 * is left unchanged.
	 */
	private void checkCambio() {
		BigDecimal valuta = null;
		BigDecimal cambio = null;
		Integer valID;

		valID = (Integer) this.form.cmbValuta.getValue();
		if (valID != null)
			this.rvMovimenti.addField(valID, this.rd_valID.intValue());
		if (this.form.snuCambio.getValue() != null)
			cambio = this.form.snuCambio.getValueAsBigDecimal();
		if (this.form.snuTotaleInValuta.getValue() != null)
			valuta = this.form.snuTotaleInValuta.getValueAsBigDecimal();

		if (cambio != null && valuta != null) {
			return;
		}
	}

	/**
	 * A non-empty document total enables the IVA editors and the body. It also re-runs the IVA
	 * balance, which may fill the body rows through confermaIva.
	 */
	public void checkTotaleDocumento() {
		boolean mode = (this.form.snuTotaleDocumento.getText() != null && this.form.snuTotaleDocumento
				.getText().length() > 0);
		// Column 5 of the register equal to "1" enables the 74-ter code. An empty 74-ter combo is
		// defaulted from column 5 of the company combo.
		if (this.form.cmbRegistroIva.getColumnValue(5) != null) {
			Boolean is74t = this.form.cmbRegistroIva.getColumnValue(5).equals(
					"1");
			this.enableCmbIva74ter = is74t;
			if (this.form.cmbIva74Ter.getValue() == null) {
				Integer aziiva74ter = Integer
						.valueOf(fMain.frame.cmbAzienda.getColumnValue(5));
				this.form.cmbIva74Ter.setValue(aziiva74ter);
			}
		}
		this.setIvaEnabled(mode);
		if (mode) {
			checkQuadraturaIva(true);
			this.enableAddMovCorpo = true;
		}
		this.setMovimentiCorpoEnabled(mode);
	}

	/**
	 * Appends an IVA row from the editors to rvMovimentiIva and the grid at the same index, then
	 * re-runs the IVA and body balances.
	 */
	private void addMovimentoIva() {

		// Unless zero totals are allowed, a zero document total or an empty IVA code stops the add
		// with a warning.
		if (!this.allowMovToZero) {
			if (((BigDecimal) this.form.snuTotaleDocumento.getValue())
					.equals(BigDecimal.ZERO)) {
				JOptionPane.showMessageDialog(fMain.frame, getResource(112),
						fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		if (this.form.cmbIva.getText().equals("")) {
			JOptionPane.showMessageDialog(fMain.frame, getResource(113),
					fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			return;
		}

		int oldStatus = this.status;
		// STATUS_LOAD keeps the editor clears below from triggering checkIva through ValueChanged.
		this.status = this.STATUS_LOAD;

		RecordValue rv = new RecordValue(this.recIDMovimentiIva, ADD_RECORD);
		int rowIndex = this.form.grdMovimentiIva.getRowCount();

		// The 74-ter code is always stored, so it falls back to column 5 of the company combo.
		if (this.form.cmbIva74Ter.getValue() == null) {
			Integer aziiva74ter = Integer.valueOf(fMain.frame.cmbAzienda.getColumnValue(5));
			this.form.cmbIva74Ter.setValue(aziiva74ter);
		}

		Integer civID = new Integer(this.form.cmbIva.getColumnValue(4));
		Integer civID74 = new Integer(this.form.cmbIva74Ter.getColumnValue(4));

		String civCodice = this.form.cmbIva.getColumnValue(0);
		String civCodice74 = this.form.cmbIva74Ter.getColumnValue(0);

		String ivaDesc = this.form.cmbIva.getColumnValue(1);

		// All amounts are rounded to two decimals before being stored, so the grid shows exactly
		// what is saved.
		BigDecimal imponibile = this.form.snuImponibileIva
				.getValueAsBigDecimal().setScale(2, round);
		BigDecimal iva = this.form.snuIvaDetraibile.getValueAsBigDecimal()
				.setScale(2, round);
		BigDecimal percIndetraibile = this.form.snuPercIvaIndetraibile
				.getValueAsBigDecimal().setScale(2, round);
		BigDecimal ivaIndetraibile = this.form.snuIvaIndetraibile
				.getValueAsBigDecimal().setScale(2, round);
		BigDecimal ivaTotale = this.form.snuTotaleIva.getValueAsBigDecimal()
				.setScale(2, round);

		rv.addField(civID, this.rd_mi_civID.intValue());
		rv.addField(civID74, this.rd_mi_civID74ter.intValue());
		rv.addField(imponibile, this.rd_mi_mivImponibile.intValue());
		rv.addField(iva, this.rd_mi_mivIva.intValue());
		rv
				.addField(percIndetraibile,
						this.rd_mi_mivIvaIndetraibilePerc.intValue());
		rv.addField(ivaIndetraibile, this.rd_mi_mivIvaIndetraibile.intValue());
		rv.addField(ivaTotale, this.rd_mi_mivTotaleIva.intValue());
		this.rvMovimentiIva.add(rv);

		// The grid grows by one row and is filled column by column; rowIndex equals the new
		// record's index in rvMovimentiIva.
		this.form.grdMovimentiIva.tm.setRowCount(rowIndex + 1);
		this.form.grdMovimentiIva.setValueAt(civID, rowIndex, this.col_iva_id);
		this.form.grdMovimentiIva.setValueAt(civID74, rowIndex,
				this.col_iva74_id);
		this.form.grdMovimentiIva.setValueAt(civCodice, rowIndex,
				this.col_iva_codice);
		this.form.grdMovimentiIva.setValueAt(civCodice74, rowIndex,
				this.col_iva_codice74Ter);
		this.form.grdMovimentiIva.setValueAt(ivaDesc, rowIndex,
				this.col_iva_desc);
		this.form.grdMovimentiIva.setValueAt(imponibile, rowIndex,
				this.col_iva_imponibile);
		this.form.grdMovimentiIva.setValueAt(iva, rowIndex,
				this.col_iva_detraibile);
		this.form.grdMovimentiIva.setValueAt(percIndetraibile, rowIndex,
				this.col_iva_perc_indetraibile);
		this.form.grdMovimentiIva.setValueAt(ivaIndetraibile, rowIndex,
				this.col_iva_indetraibile);
		this.form.grdMovimentiIva.setValueAt(ivaTotale, rowIndex,
				this.col_iva_totale);

		// Runs before the editors are cleared; when the document now balances, confermaIva writes
		// the amounts into the body rows.
		this.checkQuadraturaIva(true);
		this.form.cmbIva.setValue(null);
		this.form.snuImponibileIva.setValue(null);
		this.form.snuIvaDetraibile.setValue(null);
		this.form.snuIvaIndetraibile.setValue(null);
		this.form.snuPercIvaIndetraibile.setValue(null);

		this.status = oldStatus;
		this.ivaState = NONE;
		this.form.btnAggiungiIva.setText(getResource(58));

		this.checkQuadraturaCorpo();
	}

	/**
	 * Appends an empty body row with zero amounts. The description is copied from the first row
	 * when there is one.
	 */
	private void addMovimentoCorpo() {
		RecordValue rv = new RecordValue(this.recIDMovimentiCorpo, ADD_RECORD);
		int rowIndex = this.form.grdMovimentiCorpo.table.getRowCount();

		String descrizione = null;
		String tipoRigo = null;
		Integer numero = null;
		Integer pcoIDDare = null;
		Integer pcoIDAvere = null;
		BigDecimal dare = zero;
		BigDecimal avere = zero;

		if (this.form.grdMovimentiCorpo.table.GetRowCount() > 0)
			descrizione = (String) this.form.grdMovimentiCorpo.table.getCellValue(0, this.col_Descrizione);

		rv.addField(descrizione, this.rd_mc_mcoDescrizione.intValue());
		rv.addField(tipoRigo, this.rd_mc_mcoTipoRigo.intValue());
		rv.addField(numero, this.rd_mc_mcoNumero.intValue());
		rv.addField(pcoIDDare, this.rd_mc_pcoIDDare.intValue());
		rv.addField(pcoIDAvere, this.rd_mc_pcoIDAvere.intValue());
		rv.addField(dare, this.rd_mc_mcoImportoDare.intValue());
		rv.addField(avere, this.rd_mc_mcoImportoAvere.intValue());
		rv.addField(null, this.rd_mc_cliID.intValue());
		rv.addField(null, this.rd_mc_forID.intValue());

		this.rvMovimentiCorpo.add(rv);

		this.form.grdMovimentiCorpo.table.tm.setRowCount(rowIndex + 1);

		// Both amount cells start locked and both account cells open; setRow unlocks the amount on
		// the side where an account is chosen.
		this.form.grdMovimentiCorpo.table.setCellNotEditable(rowIndex, col_scDescrizione);

		this.form.grdMovimentiCorpo.table.setCellNotEditable(rowIndex, col_Dare);
		this.form.grdMovimentiCorpo.table.setCellEditable(rowIndex, col_scDare);
		this.form.grdMovimentiCorpo.table.setCellNotEditable(rowIndex, col_Avere);
		this.form.grdMovimentiCorpo.table.setCellEditable(rowIndex, col_scAvere);

		this.form.grdMovimentiCorpo.table.setValueAt(descrizione, rowIndex, col_Descrizione);
	}


	/**
	 * Validates and posts the movement. The order is: date and year checks, document and IVA
	 * totals, body balance, body clean-up and numbering, header fields, account check, operation
	 * code, then the post and a reset to insert mode.
	 */
	private void saveMovimento() {
		Date dataregistrazione=this.form.sdaDataRegistrazione.getDate();
		// The operator named super skips the registration-date check here too, as in
		// checkModificabile.
		if (!fMain.frame.opeUsername.equals("super")) {
			int datechek=this.datemovHelper.isValidData(dataregistrazione,this.isMovimentazioneIva());
			if (datechek!=ValidazioneDateMovimenti.DATAVALID) {
				String msg="la data di registrazione è antecedente alla data ";
						if (datechek==ValidazioneDateMovimenti.AFTERULTIMALIQUIDAZIONEIVA)
							msg+="ultima liquidazione iva: "+this.datemovHelper.getUltimaliquidazioneiva();
				if (datechek==ValidazioneDateMovimenti.AFTERULTIMASTAMPAGIORNALE)
					msg+="ultima stampa giornale: "+this.datemovHelper.getUltimastampagiornale();
				if (datechek==ValidazioneDateMovimenti.AFTERULTIMCHIUSURACONTI)
					msg+="ultima stampa giornale: "+this.datemovHelper.getUltimastampagiornale();
				JOptionPane
				.showMessageDialog(
						fMain.frame,
						msg,
						"DATA REGISTRAZIONE NON VALIDA",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		 // Both years are compared because an existing movement (ID above 0) moved to another year
		 // is deleted and recreated under a new number; the user must confirm, and the IVA text is
		 // added only when the header's IVA flag is set.
		 SIU_Date dataPrecedente = new SIU_Date((Date)(this.rvMovimenti.getFieldValue(this.rd_movDataRegistrazione).oFieldValue));
		 SIU_Date dataAttuale = new SIU_Date(this.form.sdaDataRegistrazione.getDate());		 
		 Integer movid=(Integer)this.rvMovimenti.getFieldValue(this.rd_idObj).oFieldValue;
		 if (movid==null) movid=0;
		 if (movid.intValue()>0  && dataPrecedente.getAnno()!=dataAttuale.getAnno()) {
			 int r=JOptionPane.showConfirmDialog(fMain.frame,
						"Attenzione, modificando l'anno della data di registrazione,\n"
						+"il movimento verrà eliminato e ricreato con un nuovo numero!\n"
						+((this.isMovimentazioneIva())?
								"Inoltre si creera un buco nei protocolli iva per il registro\n"
								+ "iva corrispendonte per l'anno "+dataPrecedente.getAnno()+"\n"
								+ "e al movimento verra assegnato un nuovo protocollo iva che andra\n"
								+" in coda nell'anno "+dataAttuale.getAnno()+"\n"
								:"")
						+  "Voui continuare?"
						,fMain.DIALOG_TITLE
						, JOptionPane.YES_NO_OPTION );
			 if (r!=JOptionPane.YES_OPTION) return;
		 }

		// Column 5 of the causale; 0 means the movement must balance, while any other value skips
		// the IVA-balance and body-balance checks below.
		Integer squadraturaIva = Integer.valueOf(form.cmbCausaleContabile
				.getColumnValue(5));

		// These checks apply only while the IVA section is visible. A negative total is always
		// rejected; a total that isEmpty reports as empty is rejected unless allowMovToZero is
		// set.
		if (this.form.cmbRegistroIva.isVisible()) {
			// An empty total counts as zero.
			BigDecimal totDoc = form.snuTotaleDocumento.getSafeValueAsBigDecimal()
					.setScale(2, RoundingMode.HALF_UP);

			if ((isEmpty(totDoc) && !this.allowMovToZero)
					|| totDoc.compareTo(zero) == -1) {
				JOptionPane.showMessageDialog(fMain.frame, getResource(112),
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);

				return;
			}

			BigDecimal quadIva = (form.snuQuadraturaIva.getValue() == null ? zero
					: (BigDecimal) form.snuQuadraturaIva.getValue()).setScale(2,
					RoundingMode.HALF_UP);

			if ((quadIva == null || quadIva.compareTo(zero) != 0)
					&& squadraturaIva.intValue() == 0) {
				JOptionPane.showMessageDialog(fMain.frame, getResource(119),
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);

				return;
			}
		}

		// Dare and avere must be equal, both strictly positive, and their difference zero.
		// Example: 122.00 and 122.00 pass; 0.00 and 0.00 fail even though they are equal.
		if (squadraturaIva.intValue() == 0) {
			BigDecimal totQuadDare = ((BigDecimal) form.snuTotaleDare.getValue())
					.setScale(2, RoundingMode.HALF_UP);
			BigDecimal totQuadAvere = ((BigDecimal) form.snuTotaleAvere.getValue())
					.setScale(2, RoundingMode.HALF_UP);

			if (totQuadDare.compareTo(totQuadAvere) != 0) {
				JOptionPane.showMessageDialog(fMain.frame, getResource(120),
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (totQuadDare.compareTo(zero) == -1
					|| totQuadDare.compareTo(zero) == 0
					|| totQuadAvere.compareTo(zero) == -1
					|| totQuadAvere.compareTo(zero) == 0) {
				JOptionPane.showMessageDialog(fMain.frame, getResource(120),
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			BigDecimal totQuad = ((BigDecimal) form.snuQuadraturaMovimento.getValue())
					.setScale(2, RoundingMode.HALF_UP);

			if (totQuad == null || totQuad.compareTo(zero) != 0) {
				JOptionPane.showMessageDialog(fMain.frame, getResource(120),
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// With IVA shown, a document total that differs from either column total only asks for
			// confirmation. A total of 120.00 against 122.00 on both sides asks; answering no
			// cancels the save.
			if (form.cmbRegistroIva.isVisible()) {
				BigDecimal totaleDocumento = form.snuTotaleDocumento
						.getSafeValueAsBigDecimal().setScale(2,
								RoundingMode.HALF_UP);

				if (totaleDocumento.compareTo(totQuadDare) != 0
						|| totaleDocumento.compareTo(totQuadAvere) != 0) {

					int r = JOptionPane
							.showConfirmDialog(
									fMain.frame,
									"Attenzione, totale colonna dare e totale colonna avere non quadrano con totale documento!\nVoui continuare?",
									fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

					if (r != JOptionPane.YES_OPTION) {
						return;
					}
				}
			}
		}

		boolean sottocontiOk = true;

		String sottoconto = null;
		// Rows without an account are removed, and so are rows whose amount isEmpty reports as
		// empty; i is stepped back so the next row is not skipped. The rest are numbered by
		// position: rows A (no account), B (100), C (empty), D (50) leave B as 1 and D as 2.
		for (int i = 0; i < this.rvMovimentiCorpo.size(); i++) {
			RecordValue rv = (RecordValue) this.rvMovimentiCorpo.elementAt(i);
			BigDecimal importo = null;
			Integer pcoID = null;

			if (this.getTipoConto(rv) == this.CONTO_UNKNOWN) {
				// rows without an account are dropped
				this.rvMovimentiCorpo.removeElementAt(i);
				i--;
				continue;
			} else if (this.getTipoConto(rv) == this.CONTO_DARE) {
				importo = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoDare).oFieldValue;
				pcoID = (Integer) rv.getFieldValue(this.rd_mc_pcoIDDare).oFieldValue;
			} else {
				importo = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoAvere).oFieldValue;
				pcoID = (Integer) rv.getFieldValue(this.rd_mc_pcoIDAvere).oFieldValue;
			}

			if (isEmpty(importo)) {
				this.rvMovimentiCorpo.removeElementAt(i);
				i--;
			} else {
				rv.addField(new Integer(i + 1), this.rd_mc_mcoNumero.intValue());
			}

			// Every row's account must resolve to a sub-account code that is not null, empty or
			// "00000"; otherwise the save is refused after the loop.
			sottoconto = this.form.snuPianoconti.getColumnValueByKey(pcoID,
					OtsCacheComponent.SOTTOCONTO);
			if (sottoconto == null || sottoconto.equals("")
					|| sottoconto.equals("00000"))
				sottocontiOk = false;
		}


		// From here the header record is updated in place, so these values stay in rvMovimenti
		// even if the account check below stops the save.
		this.rvMovimenti.addField(this.form.stxDescCausaleContabile.getText(),
				this.rd_movDescrizioneCausale.intValue());
		this.rvMovimenti.addField(this.form.sdaDataRegistrazione.getValue(),
				this.rd_movDataRegistrazione.intValue());
		this.rvMovimenti.addField(this.form.sdaDataDocumento.getValue(),
				this.rd_movDataDocumento.intValue());
		this.rvMovimenti.addField(this.form.stxNumeroDocumento.getText(),
				this.rd_movNumeroDocumento.intValue());


		// The IVA header fields are written only for IVA movements; register columns 2 and 1 give
		// the register number and type.
		if (this.movimentazioneIva) {
			this.rvMovimenti.addField(this.form.sdaCompetenzaIva.getValue(),
					this.rd_movCompetenzaIva.intValue());
			this.rvMovimenti.addField(this.form.snuProtocolloIva.getValue(),
					this.rd_movProtocolloIva.intValue());
			this.rvMovimenti.addField(this.form.snuTotaleDocumento.getValue(),
					this.rd_movTotaleDocumento.intValue());
			this.rvMovimenti.addField(this.form.cmbRegistroIva
					.getColumnValue(2), this.rd_movNumeroRegistroIva.intValue());
			this.rvMovimenti.addField(this.form.cmbRegistroIva
					.getColumnValue(1), this.rd_movTipoRegistroIva.intValue());

			this.rvMovimenti.addField(Boolean.valueOf(this.form.chkDfSent
					.isSelected()), this.rd_isdfsent.intValue());
			this.rvMovimenti.addField(Boolean.valueOf(this.form.chkFate
					.isSelected()), this.rd_isfate.intValue());


		}

		this.storeDocInValuta();

		// Rebuilds the cost-centre records from the rows kept in ccRecordGestioneSottoconto.
		this.createMovimentiCentriCosto();

		// Rows may have been removed above, so the grid is rebuilt from rvMovimentiCorpo under
		// STATUS_LOAD before the error is shown.
		if (!sottocontiOk) {
			int oldStatus = this.status;
			this.status = this.STATUS_LOAD;
			this.fillforms.fillMovimentiCorpo();
			this.status = oldStatus;
			JOptionPane.showMessageDialog(fMain.frame, getResource(115),
					fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}

		Vector errors = new Vector();

		// A new movement is sent with ADD_RECORD. If the user changed the suggested IVA protocol,
		// the header is flagged so the server knows the protocol was changed by hand.
		if (this.status == this.STATUS_INSERT) {
			this.rvMovimenti.sTipoOperazione = this.ADD_RECORD;
			
			Integer protocolloIva = (Integer) this.rvMovimenti.getFieldValue(this.rd_movProtocolloIva).oFieldValue;

			if (!Objects.equals(protocolloIva, this.protocolloIvaDefault))
				this.rvMovimenti.addField(true,
						this.rd_modificaProtocolloIvaSuggerito.intValue());

		}
		if (this.status == this.STATUS_UPDATE)
			this.rvMovimenti.sTipoOperazione = this.EDIT_RECORD;

		if (errors.size() > 0) {
			String message = getResource(117) + "\n";
			message += "\n";
			for (int i = 0; i < errors.size(); i++) {
				String error = (String) errors.elementAt(i);
				message += error + "\n";
			}
			message += "\n" + " " + getResource(118);

			int r = JOptionPane
					.showConfirmDialog(fMain.frame, message, fMain.DIALOG_TITLE,
							JOptionPane.YES_NO_OPTION);
			if (r == 1) {
				return;
			}
		}

		// May show a dialog: causali in DN mode ask whether to create the scadenziario.
		this.rvMovimenti.addField(new Boolean(this.checkCreazioneScadenziario()),
				this.rd_creaScadenziario.intValue());
		
		// A year change overrides the operation with MODIFICA_ANNO and sets STATUS_INSERT, so the
		// new movement number is reported after the post.
		if (movid.intValue()>0 && dataPrecedente.getAnno() != dataAttuale.getAnno()) {
			this.rvMovimenti.sTipoOperazione = this.MODIFICA_ANNO;      
			this.status=this.STATUS_INSERT;
		}
		
		// The payload is the header, then all body rows, then IVA rows for IVA movements and
		// cost-centre rows when cost centres are managed; it is posted in one call.
		Vector data1 = new Vector();
		data1.add(this.rvMovimenti);
		data1.addAll(this.rvMovimentiCorpo);
		if (this.movimentazioneIva) {
			data1.addAll(this.rvMovimentiIva);
		}
		if (this.gestioneCentriCosto) {
			data1.addAll(this.rvMovimentiCentriCosto);
		}

		CommandResult res = this.proto.multipleCommandManage("Movimenti", data1);
		// A returnCode of 1 is success. After an insert, element 2 of res.data is a Vector whose
		// first value is shown as the movement number.
		if (res.returnCode != 1) {
			JOptionPane
					.showMessageDialog(
							fMain.frame,
							getResource(111) + "\n" + res.message,
							fMain.DIALOG_TITLE,
							JOptionPane.ERROR_MESSAGE);
		} else 	if (this.status == STATUS_INSERT && 
					res.data.size()>2 && 
					res.data.get(2)!=null) {
			eng.getEvent().InfoDialog("Inserito movimento numero "+(((Vector)res.data.get(2)).get(0)));
		}
		// Runs after both success and failure, so the form always starts over with a new empty
		// movement.
		this.status = this.STATUS_LOAD;
		this.startInsertMode();
	}

	/**
	 * Deletes the whole movement after confirmation (0 is the yes answer). The payload is the
	 * header with DELETE_RECORD, then a Boolean telling whether the form was opened from
	 * fVisualizzazioneFatture.
	 */
	private void deleteMovimento() {

		int r = JOptionPane
				.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"),
						fMain.DIALOG_TITLE, 0);
		if (r == 0) {
			int oldStatus = this.status;
			this.status = STATUS_LOAD;
			this.rvMovimenti.sTipoOperazione = this.DELETE_RECORD;
			Vector data1 = null;
			data1 = new Vector();
			data1.add(this.rvMovimenti);
			if (form.opener instanceof fVisualizzazioneFatture) {
				data1.add(Boolean.TRUE);
			} else {
				data1.add(Boolean.FALSE);
			}
			CommandResult res = proto.multipleCommandManage("Movimenti", data1);
			// On failure the old status is restored and the form keeps the movement; on success it
			// returns to insert mode.
			if (res.returnCode != 1) {
				JOptionPane.showMessageDialog(fMain.frame, res.message,
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				this.status = oldStatus;
				return;
			}
			this.startInsertMode();
		}

	}

	/**
	 * Removes the IVA row at the same index from the vector and the grid, keeping them aligned,
	 * then re-runs the IVA balance, which may refill the body.
	 */
	private void deleteMovimentoIva(int row) {
		int r = JOptionPane
				.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"),
						fMain.DIALOG_TITLE, 0);
		if (r == 0) {
			this.rvMovimentiIva.removeElementAt(row);
			this.form.grdMovimentiIva.tm.removeRow(row);
			checkQuadraturaIva(true);
		}
	}

	/**
	 * This gives every account of the body its list of cost-centre rows, filled from the loaded
	 * cost-centre records, in the shape the cost-centre window edits (id, description, amount).
	 */
	public void initGestioneCentriCostoRV() {
		this.ccRecordGestioneSottoconto.clear();
		// The account keys come from the current body through ccImportoSottoconto, so each body
		// account starts with an empty list. The list stays empty when cost centres are off,
		// because that map is then cleared.
		this.createGestioneCentriCosto();
		Enumeration keys = this.ccImportoSottoconto.keys();
		while (keys.hasMoreElements())
			this.ccRecordGestioneSottoconto.put(keys.nextElement(), new Vector());
		for (int i = 0; i < this.rvMovimentiCentriCosto.size(); i++) {
			RecordValue rv = (RecordValue) this.rvMovimentiCentriCosto.elementAt(i);
			Vector v = (Vector) this.ccRecordGestioneSottoconto.get(rv.getFieldValue(this.rd_mcc_pcoID).oFieldValue);
			// Stored cost-centre records whose account is no longer in the body are skipped.
			if (v == null)
				continue;
			RecordValue rvGCC = new RecordValue(-1);
			rvGCC.addField(rv.getFieldValue(this.rd_mcc_ccoID).oFieldValue, this.rd_gcc_ID.intValue());
			// The description is left null; only the cost-centre ID and the amount are carried
			// over.
			rvGCC.addField(null, this.rd_gcc_Descrizione.intValue());
			rvGCC.addField(rv.getFieldValue(this.rd_mcc_mccImporto).oFieldValue, this.rd_gcc_Importo.intValue());
			v.add(rvGCC);
		}
	}

	/**
	 * Rebuilds the net amount per account from the body: dare adds and avere subtracts. Example:
	 * one account with dare 100.00 and avere 30.00 nets 70.00. The map stays empty when cost
	 * centres are not managed.
	 */
	private void createGestioneCentriCosto() {

		this.ccImportoSottoconto.clear();

		if (!this.gestioneCentriCosto)
			return;

		for (int i = 0; i < this.rvMovimentiCorpo.size(); i++) {
			RecordValue rv = (RecordValue) this.rvMovimentiCorpo.elementAt(i);
			Integer pcoID = null;
			BigDecimal importoMovimento = null;
			BigDecimal importo;
			boolean dare = false;

			if (this.getTipoConto(rv) != this.CONTO_UNKNOWN) {
				if (this.getTipoConto(rv) == this.CONTO_DARE) {
					pcoID = (Integer) rv.getFieldValue(this.rd_mc_pcoIDDare).oFieldValue;
					importoMovimento = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoDare).oFieldValue;
					dare = true;
				} else {
					pcoID = (Integer) rv.getFieldValue(this.rd_mc_pcoIDAvere).oFieldValue;
					importoMovimento = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoAvere).oFieldValue;
					dare = false;
				}

				importo = (BigDecimal) this.ccImportoSottoconto.get(pcoID);
				if (importo == null)
					importo = zero;
				if (dare)
					importo = importo.add(importoMovimento);
				else
					importo = importo.subtract(importoMovimento);
				this.ccImportoSottoconto.put(pcoID, importo);
			}
		}
	}

	/**
	 * Turns the per-account cost-centre lists into new ADD records for the save. These are the
	 * same Vector objects that the CENTRI_COSTO command put into the panel parameters.
	 */
	private void createMovimentiCentriCosto() {

		this.rvMovimentiCentriCosto.removeAllElements();
		Enumeration keys = this.ccRecordGestioneSottoconto.keys();
		while (keys.hasMoreElements()) {
			Integer pcoID = (Integer) keys.nextElement();
			Vector v = (Vector) this.ccRecordGestioneSottoconto.get(pcoID);
			for (int i = 0; i < v.size(); i++) {
				RecordValue rvGCC = (RecordValue) v.elementAt(i);
				BigDecimal importo = (BigDecimal) rvGCC.getFieldValue(this.rd_gcc_Importo).oFieldValue;
				Integer ccoID = (Integer) rvGCC.getFieldValue(this.rd_gcc_ID).oFieldValue;
				RecordValue rv = new RecordValue(
						this.recIDMovimentiCentriCosto, this.ADD_RECORD);
				rv.addField(ccoID, this.rd_mcc_ccoID.intValue());
				rv.addField(importo, this.rd_mcc_mccImporto.intValue());
				rv.addField(pcoID, this.rd_mcc_pcoID.intValue());
				this.rvMovimentiCentriCosto.add(rv);
			}
		}
	}

	/**
	 * Deletes a body row under STATUS_LOAD. The editable state of the amount and account cells is
	 * first copied up from the row below, so the rows that move up keep their own locks after
	 * removeRow.
	 */
	private void deleteMovimentoCorpo(int row) {


		int oldStatus = this.status;
		this.status = this.STATUS_LOAD;

		TableEditableFree table1 = this.form.grdMovimentiCorpo.table;

		int nrows = table1.tm.getRowCount();
		for (int i = row; i < nrows - 1; i++) {
			table1.setCellEditable(i, this.col_Dare, table1.isCellEditable(i + 1,
					this.col_Dare));
			table1.setCellEditable(i, this.col_scDare, table1.isCellEditable(i + 1,
					this.col_scDare));
			table1.setCellEditable(i, this.col_Avere, table1.isCellEditable(i + 1,
					this.col_Avere));
			table1.setCellEditable(i, this.col_scAvere, table1.isCellEditable(
					i + 1, this.col_scAvere));
		}

		this.rvMovimentiCorpo.removeElementAt(row);
		this.form.grdMovimentiCorpo.table.tm.removeRow(row);
		checkQuadraturaCorpo();

		// No row stays selected after the delete, so invert and delete are switched off.
		this.form.btnInvertRigaCorpo.setEnabled(false);
		this.form.btnEliminaRigaMovimento.setEnabled(false);

		this.status = oldStatus;
	}

	/**
	 * Dare wins whenever a dare account is set; a row is avere only when it has just an avere
	 * account.
	 */
	int getTipoConto(RecordValue rv) {
		if (rv.getFieldValue(this.rd_mc_pcoIDDare).oFieldValue == null
				&& rv.getFieldValue(this.rd_mc_pcoIDAvere).oFieldValue == null)
			return this.CONTO_UNKNOWN;
		if (rv.getFieldValue(this.rd_mc_pcoIDDare).oFieldValue != null)
			return this.CONTO_DARE;
		return this.CONTO_AVERE;
	}

	/**
	 * Fills the special body rows from the IVA rows once the IVA balances. The client or supplier
	 * row gets the document total (unless a ritenuta row exists), the taxable row gets taxable
	 * plus non-deductible minus ritenuta, and the IVA row gets the summed IVA.
	 */
	private void confermaIva() {
		this.setMovimentiCorpoEnabled(true);
		this.RA = this.righecorpo.rowRitenuta > -1;
		BigDecimal importo = this.form.snuTotaleDocumento
				.getValueAsBigDecimal();
		// Nothing is filled unless a client or supplier row and a taxable row exist, the row types
		// are not null, the total is not zero and allowMovToZero is off.
		if ((this.righecorpo.rigoFornitore || this.righecorpo.rigoCliente)
				&& this.righecorpo.rigoImponibile
				&& !this.righecorpo.tipoRigoNullo && importo.compareTo(zero)!=0 && !this.allowMovToZero) {
			RecordValue rv;
			if (this.righecorpo.rigoFornitore && this.RA == false) {
				rv = (RecordValue) this.rvMovimentiCorpo.elementAt(this.righecorpo.rowFornitore);
				if (this.righecorpo.contoDareFornitore) {
					rv.addField(importo, this.rd_mc_mcoImportoDare.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(importo,
							this.righecorpo.rowFornitore, this.col_Dare);
				} else {
					rv.addField(importo, this.rd_mc_mcoImportoAvere.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(importo,
							this.righecorpo.rowFornitore, this.col_Avere);
				}
			}

			if (this.righecorpo.rigoCliente && this.RA == false) {
				rv = (RecordValue) this.rvMovimentiCorpo.elementAt(this.righecorpo.rowCliente);
				if (this.righecorpo.contoDareCliente) {
					rv.addField(importo, this.rd_mc_mcoImportoDare.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(importo,
							this.righecorpo.rowCliente, this.col_Dare);
				} else {
					rv.addField(importo, this.rd_mc_mcoImportoAvere.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(importo,
							this.righecorpo.rowCliente, this.col_Avere);
				}
			}

			BigDecimal imponibile = zero;
			BigDecimal iva = zero;
			BigDecimal ivaIndetraibile = zero;

			for (int i = 0; i < this.rvMovimentiIva.size(); i++) {
				rv = (RecordValue) this.rvMovimentiIva.elementAt(i);
				imponibile = imponibile.add((BigDecimal) rv
						.getFieldValue(this.rd_mi_mivImponibile).oFieldValue);
				ivaIndetraibile = ivaIndetraibile
						.add((BigDecimal) rv
								.getFieldValue(this.rd_mi_mivIvaIndetraibile).oFieldValue);
				iva = iva.add((BigDecimal) rv
						.getFieldValue(this.rd_mi_mivTotaleIva).oFieldValue);
			}

			// Non-deductible IVA is added to the taxable row. Example: taxable 100.00 with 5.00
			// non-deductible puts 105.00 on the taxable row, less the ritenuta on the same side.
			imponibile = imponibile.add(ivaIndetraibile);

			if (this.righecorpo.rigoImponibile) {
				rv = (RecordValue) this.rvMovimentiCorpo.elementAt(this.righecorpo.rowImponibile);

				if (this.righecorpo.contoDareImponibile) {
					imponibile = imponibile
							.subtract(this.righecorpo.importoDareRitenuta);
					rv.addField(imponibile, this.rd_mc_mcoImportoDare.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(imponibile,
							this.righecorpo.rowImponibile, this.col_Dare);
				} else {
					imponibile = imponibile
							.subtract(this.righecorpo.importoAvereRitenuta);
					rv.addField(imponibile, this.rd_mc_mcoImportoAvere
							.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(imponibile,
							this.righecorpo.rowImponibile, this.col_Avere);
				}
			}

			if (this.righecorpo.rigoIva) {
				rv = (RecordValue) this.rvMovimentiCorpo.elementAt(this.righecorpo.rowIva);

				// A negative IVA sum is written as a positive amount on the side opposite the
				// template's "V" side.
				if (iva.compareTo(zero) == -1) {
					iva = iva.multiply(new BigDecimal("-1"));
					this.righecorpo.contoDareIva = this.templateMco
							.get("V")
							.intValue() != CONTO_DARE;
				}

				if (this.righecorpo.contoDareIva) {
					rv.addField(iva, this.rd_mc_mcoImportoDare.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(iva,
							this.righecorpo.rowIva, this.col_Dare);
				} else {
					rv.addField(iva, this.rd_mc_mcoImportoAvere.intValue());
					this.form.grdMovimentiCorpo.table.setValueAt(iva,
							this.righecorpo.rowIva, this.col_Avere);
				}
			}
		}
		// Always recomputes the body totals, even when no row was filled.
		this.checkQuadraturaCorpo();
	}

	/**
	 * Computes the unallocated document amount: the document total minus taxable + mivTotaleIva +
	 * non-deductible of each IVA row. Example: total 122.00 and one row of 100.00 + 22.00 + 0.00
	 * leave 0.00.
	 */
	public void checkQuadraturaIva(boolean confermaIva) {
		BigDecimal totaleDoc = this.form.snuTotaleDocumento
				.getValueAsBigDecimal();
		this.ivaDocumento = BigDecimal.ZERO;

		// With no document total nothing is shown and the body is not touched.
		if (totaleDoc == null) {
			return;
		}

		BigDecimal ivaTotale = zero;
		BigDecimal ivaIndetraibile = zero;
		BigDecimal imponibile = zero;
		BigDecimal quadratura = zero;
		quadratura = totaleDoc;

		for (int i = 0; i < this.rvMovimentiIva.size(); i++) {
			// The row currently in the editors is not counted, so its amounts are not deducted
			// twice while being edited.
			if (this.ivaState.equals(this.EDIT_RECORD)
					&& this.form.grdMovimentiIva.getSelectedRow() == i)
				continue;

			RecordValue rv = (RecordValue) this.rvMovimentiIva.elementAt(i);
			imponibile = (BigDecimal) rv.getFieldValue(this.rd_mi_mivImponibile).oFieldValue;
			ivaTotale = (BigDecimal) rv.getFieldValue(this.rd_mi_mivTotaleIva).oFieldValue;
			this.ivaDocumento = this.ivaDocumento.add(ivaTotale);
			ivaIndetraibile = (BigDecimal) rv.getFieldValue(this.rd_mi_mivIvaIndetraibile).oFieldValue;

			quadratura = quadratura.subtract(imponibile.add(ivaTotale).add(
					ivaIndetraibile));

			// Differences under NumberUtility.UN_CENTESIMO count as zero, so rounding leftovers
			// still balance.
			if (quadratura.abs().compareTo(NumberUtility.UN_CENTESIMO) < 0)
				quadratura = zero;
		}

		this.form.snuQuadraturaIva.setValue(quadratura.setScale(2,
				round));
		this.form.snuTotaleIva.setValue(ivaTotale.setScale(2,
				round));



		// When the caller asks for it and nothing is left unallocated, confermaIva pushes the IVA
		// amounts into the body rows.
		if (confermaIva && quadratura.compareTo(zero) == 0)
			this.confermaIva();
	}

	/**
	 * Sums dare and avere over the body rows that have an account, skipping null amounts, and
	 * shows both totals and their difference rounded to two decimals.
	 */
	public void checkQuadraturaCorpo() {
		BigDecimal dare = zero;
		BigDecimal avere = zero;
		for (int i = 0; i < this.rvMovimentiCorpo.size(); i++) {
			RecordValue rv = (RecordValue) this.rvMovimentiCorpo.elementAt(i);

			if (getTipoConto(rv) != this.CONTO_UNKNOWN) {
				if (getTipoConto(rv) == this.CONTO_DARE) {
					BigDecimal bd = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoDare).oFieldValue;
					if (bd!=null) dare = dare.add(bd);
				} else {
					BigDecimal bd = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoAvere).oFieldValue;
					if (bd!=null) avere = avere.add(bd);
				}

			}
		}

		this.form.snuTotaleDare.setValue(dare.setScale(2, round));
		this.form.snuTotaleAvere.setValue(avere.setScale(2, round));
		this.form.snuQuadraturaMovimento.setValue(dare.subtract(avere)
				.setScale(2, round));
	}

	/**
	 * After an amount edit, with the balancing checkbox on, moves the imbalance onto a later row
	 * of the opposite side. Example: dare 150.00 against avere 100.00 + 22.00 gives 28.00, and the
	 * first later avere row becomes 128.00.
	 */
	private void proponiQuadraturaCorpo(int row) {
		BigDecimal totaleDare = zero;
		BigDecimal totaleAvere = zero;
		RecordValue rv = (RecordValue) this.rvMovimentiCorpo.elementAt(row);
		int rigoDare = -1;
		int rigoAvere = -1;

		// Rows without an account are never balanced.
		if (this.getTipoConto(rv) == this.CONTO_UNKNOWN)
			return;

		boolean cambioImportoDare = (this.getTipoConto(rv) == this.CONTO_DARE);

		if (this.form.chkBilanciaRighe.isSelected()) {
			for (int i = 0; i < this.rvMovimentiCorpo.size(); i++) {
				rv = (RecordValue) this.rvMovimentiCorpo.elementAt(i);
				if (this.getTipoConto(rv) != this.CONTO_UNKNOWN) {
					if (this.getTipoConto(rv) == this.CONTO_DARE) {
						BigDecimal bd = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoDare).oFieldValue;
						if (bd!=null) totaleDare = totaleDare.add(bd);
						if (rigoDare == -1 && i > row) {
							rigoDare = i;
						}
					} else {
						BigDecimal bd = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoAvere).oFieldValue;
						if (bd!=null) totaleAvere = totaleAvere.add(bd);
						if (rigoAvere == -1 && i > row) {
							rigoAvere = i;
						}
					}
				}
			}

			BigDecimal variazione = totaleDare.subtract(totaleAvere);

			if (variazione.compareTo(zero) == 0) {
				checkQuadraturaCorpo();
				return;
			}

			// Only rows after the edited one are changed, and only when the new amount stays
			// positive; otherwise the next row of that side is tried, and if none fits the
			// movement stays unbalanced.
			for (int i = row + 1; i < this.rvMovimentiCorpo.size(); i++) {
				rv = (RecordValue) this.rvMovimentiCorpo.elementAt(i);
				if (cambioImportoDare) {
					if (this.getTipoConto(rv) == this.CONTO_AVERE) {
						BigDecimal importo = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoAvere).oFieldValue;
						importo = importo.add(variazione);

						if (importo.compareTo(zero) == 1) {
							rv.addField(importo,
									this.rd_mc_mcoImportoAvere.intValue());
							this.form.grdMovimentiCorpo.table.setValueAt(
									importo, i, this.col_Avere);
							break;
						}
					}
				} else if (!cambioImportoDare
						&& this.getTipoConto(rv) == this.CONTO_DARE) {
					BigDecimal importo = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoDare).oFieldValue;
					importo = importo.subtract(variazione);

					if (importo.compareTo(zero) == 1) {
						rv.addField(importo,
								this.rd_mc_mcoImportoDare.intValue());
						this.form.grdMovimentiCorpo.table.setValueAt(importo,
								i, this.col_Dare);
						break;
					}
				}
			}
		}

		this.checkQuadraturaCorpo();
	}

	/**
	 * Clears the IVA editors and the IVA balance, then recomputes the balance from the document
	 * total and the stored IVA rows; does nothing for non-IVA movements.
	 */
	private void annullaIva() {
		if (!this.movimentazioneIva)
			return;

		int oldStatus = this.status;
		this.status = this.STATUS_LOAD;

		this.form.cmbIva.setValue(null);
		this.form.snuImponibileIva.setValue(null);
		this.form.snuIvaDetraibile.setValue(null);
		this.form.snuPercIvaIndetraibile.setValue(null);
		this.form.snuIvaIndetraibile.setValue(null);
		this.form.snuTotaleIva.setValue(null);
		this.form.snuQuadraturaIva.setValue(null);

		this.checkQuadraturaIva(true);

		this.status = oldStatus;
	}

	/**
	 * True only when both dates are set and the document date is not after the registration date.
	 */
	private boolean checkDataDocumento() {
		Date dataDocumento = (Date) this.form.sdaDataDocumento.getValue();
		Date dataRegistrazione = (Date) this.form.sdaDataRegistrazione
				.getValue();

		if (dataDocumento == null || dataRegistrazione == null) {
			return false;
		}

		if (dataDocumento.getTime() <= dataRegistrazione.getTime()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Column 4 of the causale chooses: "AP" always creates the scadenziario, "DN" asks the user,
	 * and any other value does not create it.
	 */
	private boolean checkCreazioneScadenziario() {
		String gestione = this.form.cmbCausaleContabile.getColumnValue(4);

		if (gestione.equals("AP")) {
			return true;
		}
		if (gestione.equals("DN")) {
			int r = JOptionPane
					.showConfirmDialog(fMain.frame, getResource(110),
							fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		} else
			return false;
	}

	/**
	 * Resets everything for a new movement under STATUS_LOAD: clears the vectors and the header,
	 * empties the widgets, hides the IVA section and disables the body, then ends in STATUS_IDLE
	 * with focus on the registration date.
	 */
	private void startInsertMode() {

		this.status = this.STATUS_LOAD;

		this.rvMovimenti = null;
		this.rvMovimentiCorpo.removeAllElements();
		this.rvMovimentiIva.removeAllElements();
		this.rvMovimentiCentriCosto.removeAllElements();
		this.listaDataRegistrazioneMovimento.removeAllElements();

		this.form.stxNumeroMovimento.setText(null);
		// The default registration date is today when the selected year is the current one,
		// otherwise December 31 of the selected year (month 11 is December in Calendar).
		int anno = fMain.frame.Anno;
		if (this.form.cmbAnno.getValue()!= null) anno=((Integer)this.form.cmbAnno.getValue()).intValue();
		Calendar c=Calendar.getInstance();
		int canno=c.get(Calendar.YEAR);
		if (canno==anno)
			this.form.sdaDataRegistrazione.setValue(new Date());
		else {
			c.set(anno,11,31);
			this.form.sdaDataRegistrazione.setValue(c.getTime()); 
		}
		this.form.stxNumeroDocumento.setValue(null);
		this.form.stxNumeroDocumento.setText("");
		this.form.sdaDataDocumento.setValue(null);
		this.form.cmbCausaleContabile.setValue(null);
		this.form.stxDescCausaleContabile.setText(null);

		this.form.chkInValuta.setSelected(false);
		this.form.cmbValuta.setValue(null);
		this.form.snuCambio.setValue(null);
		this.form.snuTotaleInValuta.setValue(null);
		this.form.chkInValuta.setSelected(false);
		this.form.chkInValuta.setEnabled(false);
		this.docInValuta = false;
		this.setDocInValutaEnabled(false);

		this.form.stxDescRegistroIva.setValue(null);
		this.form.snuProtocolloIva.setValue(null);
		this.form.sdaCompetenzaIva.setValue(new Date());
		this.form.snuProtocolloIva.setValue(null);
		this.form.snuTotaleDocumento.setValue(null);

		this.form.snuImponibileIva.setValue(null);
		this.form.snuIvaDetraibile.setValue(null);
		this.form.snuPercIvaIndetraibile.setValue(null);
		this.form.snuIvaIndetraibile.setValue(null);
		this.form.cmbIva.setValue(null);
		this.form.cmbRegistroIva.setValue(null);

		this.form.grdMovimentiIva.Clear();
		this.form.grdMovimentiCorpo.table.Clear();

		this.setIvaEnabled(false);
		this.setIvaVisible(false);

		this.form.setSezioneMovimento(false);
		this.form.chkBilanciaRighe.setSelected(true);

		this.form.snuQuadraturaMovimento.setValue(null);
		this.form.snuTotaleDare.setValue(null);
		this.form.snuTotaleAvere.setValue(null);

		this.form.grdMovimentiCorpo.table.Clear();
		this.setMovimentiCorpoEnabled(false);
		this.setResearchEnabled(true);

		this.form.btnCentriDiCosto.setEnabled(false);
		this.form.btnAnnulla.setEnabled(false);
		this.form.btnSalva.setEnabled(false);
		this.form.btnElimina.setEnabled(false);
		
		int fieldIndex=this.eng.getField("movDataRegistrazione").getFocusOrder();
		this.eng.Focus(fieldIndex);

		this.status = this.STATUS_IDLE;

	}

	/**
	 * Copies one body-grid edit into its record under STATUS_LOAD, so the setValueAt calls made
	 * here and in proponiQuadraturaCorpo do not come back through GridModeListeners.
	 */
	protected void changeGridValue(int row, int column) {
		int oldStatus = this.status;
		this.status = this.STATUS_LOAD;
		if (this.rvMovimentiCorpo.size() == 0) {
			this.status = oldStatus;
			return;
		}

		// For a whole-row or header change, TableModelEvent reports -1 as the column or row, and
		// such events are ignored.
		if (row >= 0 && column >= 0) {
			TableEditableFree table = this.form.grdMovimentiCorpo.table;
			RecordValue rv = (RecordValue) this.rvMovimentiCorpo.elementAt(row);

			if (column == this.col_Dare) {
				rv.addField(table.getCellValue(row, column),
						this.rd_mc_mcoImportoDare.intValue());
				this.proponiQuadraturaCorpo(row);
			} else if (column == this.col_Avere) {
				rv.addField(table.getCellValue(row, column),
						this.rd_mc_mcoImportoAvere.intValue());
				this.proponiQuadraturaCorpo(row);
			} else if (column == this.col_Descrizione) {
				// A new description is written to the edited row and to every row whose
				// description is empty; filled rows keep their own text.
				String desc = (String) table.getCellValue(row, column);
				if (this.movimentazioneIva)
					rv.addField(desc, this.rd_mc_mcoDescrizione.intValue());

				if (this.form.grdMovimentiCorpo.table.GetRowCount() > 0) {
					String olddesc;
					for (int i = 0; i < this.form.grdMovimentiCorpo.table.GetRowCount(); i++) {
						olddesc = (String) table.getCellValue(i, column);
						if (isEmpty(olddesc) || i == row) {
							RecordValue rec = (RecordValue) this.rvMovimentiCorpo.elementAt(i);
							rec.addField(desc,
									this.rd_mc_mcoDescrizione.intValue());
							this.form.grdMovimentiCorpo.table.setValueAt(desc,
									i, this.col_Descrizione);
						}
					}

				}
			}
		}
		this.status = oldStatus;
	}

	/**
	 * Clicks on the body grid enable invert and delete when a row is selected and disable them
	 * otherwise.
	 */
	class GridMouseAdapter extends GpsMouseAdapter {
		Engine adaptee;

		GridMouseAdapter(Engine adaptee) {
			this.adaptee = adaptee;
		}

		public void mouseDoubleClicked(MouseEvent e) {
		}

		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			int row = form.grdMovimentiCorpo.table.getSelectedRow();


			if (row == -1) {
				enableRemoveMovCorpo = false;
				enableInvertiMovCorpo = false;

				form.btnInvertRigaCorpo.setEnabled(enableInvertiMovCorpo);
				form.btnEliminaRigaMovimento.setEnabled(enableRemoveMovCorpo);
			} else {
				enableRemoveMovCorpo = true;
				enableInvertiMovCorpo = true;
				form.btnInvertRigaCorpo.setEnabled(enableInvertiMovCorpo);
				form.btnEliminaRigaMovimento.setEnabled(enableRemoveMovCorpo);
			}

		}
	}

	/**
	 * A double-click on the IVA grid loads that row into the editors for editing.
	 */
	class GridMouseListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				getMovimentoIva();
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * Selection changes keep the delete buttons and their enable flags in step with whether a row
	 * is selected, for whichever grid's selection model sent the event.
	 */
	class GridListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			if (e.getSource() == form.grdMovimentiIva.getSelectionModel()) {
				int row = form.grdMovimentiIva.getSelectedRow();
				if (row == -1) {
					enableRemoveMovIva = false;
					form.btnEliminaIva.setEnabled(false);
				} else {
					enableRemoveMovIva = true;
					form.btnEliminaIva.setEnabled(true);
				}
			} else {
				if (e.getSource() == form.grdMovimentiCorpo.table
						.getSelectionModel()) {
					int row = form.grdMovimentiCorpo.table.getSelectedRow();
					if (row == -1) {
						enableRemoveMovCorpo = false;
						enableInvertiMovCorpo = false;

						form.btnInvertRigaCorpo.setEnabled(enableInvertiMovCorpo);
						form.btnEliminaRigaMovimento
								.setEnabled(enableRemoveMovCorpo);
					} else {
						enableRemoveMovCorpo = true;
						enableInvertiMovCorpo = true;
						form.btnInvertRigaCorpo.setEnabled(enableInvertiMovCorpo);
						form.btnEliminaRigaMovimento
								.setEnabled(enableRemoveMovCorpo);
					}
				}

			}
		}
	}

	/**
	 * Ignores every change made while status is STATUS_LOAD; other changes go to changeGridValue
	 * with the first changed row and the column.
	 */
	class GridModeListeners implements TableModelListener {
		public void tableChanged(TableModelEvent e) {
			if (status == STATUS_LOAD)
				return;
			changeGridValue(e.getFirstRow(), e.getColumn());
		}
	}

	class EventManager extends EngineEvent {
		public boolean ConfirmDelete() {
			int r = JOptionPane
					.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"),
							fMain.DIALOG_TITLE, 0);
			if (r == 0)
				return true;
			return false;
		}

		/**
		 * Opening from mastrini, movement search, practice ledgers, giroconti, export/import or
		 * IVA communications loads the movID passed in Parameters. Opening from invoices or
		 * payment history looks the movement up through cmbMovimenti and closes the form with an
		 * error when none matches. Each load also locks the causale combo.
		 */
		public void AfterActivate() {
			super.AfterActivate();

			// The year combo is set only when it already has items.
			if (form.cmbAnno.getItemCount()>0) 
				form.cmbAnno.setSelectedItem(fMain.frame.Anno);
			if (form.opener instanceof fMastrini
					|| form.opener instanceof fRicercaMovimenti
					|| form.opener instanceof fMastriniPratica || form.opener instanceof fGestioneGiroconti
					||form.opener instanceof fExportImport
					||form.opener instanceof fComunicazioniIva) {
				Integer movID = (Integer) form.Parameters.get("movID");
				form.cmbMovimenti.setFilter("movID=" + movID);

				Integer movid = 
					Integer.valueOf(form.cmbMovimenti
								.getColumnValueByItemIndex(0, 0));

				form.cmbMovimenti.setValue(movid);
				String numMovimento = form.cmbMovimenti.getColumnValue(5);

				// No movement number in combo column 5 means no matching movement, so nothing is
				// loaded.
				if (numMovimento == null)
					return;

				service.loadMovimento(movID);
				form.cmbCausaleContabile.setEnabled(false);
			} else if (form.opener instanceof fVisualizzazioneFatture) {
				Integer fatID = (Integer) form.Parameters.get("fatId");
				form.cmbMovimenti.setFilter("fatId=" + fatID);
				if (!form.cmbMovimenti.getColumnValueByItemIndex(0, 0).equals(
						"")) {
					Integer movid = 
						Integer.valueOf(form.cmbMovimenti
									.getColumnValueByItemIndex(0, 0));
					form.cmbMovimenti.setValue(movid);

					String numMovimento = form.cmbMovimenti
							.getColumnValue(5);

					if (numMovimento == null)
						return;

					service.loadMovimento(movid);
					form.cmbCausaleContabile.setEnabled(false);
				} else {
					JOptionPane
							.showMessageDialog(
									fMain.frame,
									getResource(121),
									fMain.DIALOG_TITLE,
									JOptionPane.ERROR_MESSAGE);
					eng.Exit();
				}
			} else if (form.opener instanceof fStoricoPagamenti) {
				Integer movID = null;
				movID = (Integer) form.Parameters.get("movID");
				form.cmbMovimenti.setFilter("movID=" + movID);
				if (!form.cmbMovimenti.getColumnValueByItemIndex(0, 0).equals(
						"")) {
					Integer movid = 
						Integer.valueOf(form.cmbMovimenti
									.getColumnValueByItemIndex(0, 0));

					form.cmbMovimenti.setValue(movid);
					String numMovimento = form.cmbMovimenti
							.getColumnValue(5);

					if (numMovimento == null)
						return;

					service.loadMovimento(movid);
					form.cmbCausaleContabile.setEnabled(false);
				} else {
					JOptionPane
							.showMessageDialog(
									fMain.frame,
									getResource(121),
									fMain.DIALOG_TITLE,
									JOptionPane.ERROR_MESSAGE);
					eng.Exit();
				}
			} else if (form.opener instanceof fStoricoPagamentiDettaglio) {
				Integer movID = null;
				movID = (Integer) form.Parameters.get("movID");
				form.cmbMovimenti.setFilter("movID=" + movID);
				if (!form.cmbMovimenti.getColumnValueByItemIndex(0, 0).equals(
						"")) {
					Integer movid = 
						Integer.valueOf(form.cmbMovimenti
									.getColumnValueByItemIndex(0, 0));

					form.cmbMovimenti.setValue(movid);
					String numMovimento = form.cmbMovimenti
							.getColumnValue(5);

					if (numMovimento == null)
						return;

					service.loadMovimento(movid);
					form.cmbCausaleContabile.setEnabled(false);
				} else {
					JOptionPane
							.showMessageDialog(
									fMain.frame,
									getResource(121),
									fMain.DIALOG_TITLE,
									JOptionPane.ERROR_MESSAGE);
					eng.Exit();
				}
			}

			// A loaded body gets the causale description in every row whose description is empty;
			// the next and prior buttons are off while this runs.
			if (status == STATUS_IDLE
					&& form.grdMovimentiCorpo.table.GetRowCount() > 0) {
				form.btnMovimentoNext.setEnabled(false);
				form.btnMovimentoPrior.setEnabled(false);
				for (int i = 0; i < form.grdMovimentiCorpo.table.GetRowCount(); i++) {
					if (String.valueOf(
							form.grdMovimentiCorpo.table.getValueAt(i,
									col_Descrizione)).equals("")) {
						form.grdMovimentiCorpo.table.setValueAt(
								form.stxDescCausaleContabile.getValue(), i,
								col_Descrizione);
					}
				}

				form.btnMovimentoNext.setEnabled(true);
				form.btnMovimentoPrior.setEnabled(true);
			}
			eng.setCursor(0);
		}

		/**
		 * Dispatches the commands registered in FormDefinition; INSERISCI_IVA goes to
		 * setMovimentoIva while an IVA row is being edited and to addMovimentoIva otherwise.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("NUOVO_CAUSALE")) {
				ComboEvent evt = new ComboEvent(form.cmbCausaleContabile);
				fMain.frame.stack.OpenPanelAddExit("fCausaliContabili", evt);
			} else if (sCmd.equals("NUOVO_VALUTA")) {
				ComboEvent evt = new ComboEvent(form.cmbValuta);
				fMain.frame.stack.OpenPanelAddExit("fValute", evt);
			} else if (sCmd.equals("CENTRI_COSTO")) {
				// The per-account totals are recomputed first, then one cost-centre panel opens
				// for each account. Each panel gets that account's row list, its mastro plus
				// sottoconto code, its description and the absolute net amount.
				createGestioneCentriCosto();
				Enumeration keys;
				keys = ccRecordGestioneSottoconto.keys();
				while (keys.hasMoreElements()) {
					Integer pcoID = (Integer) keys.nextElement();
					Vector v = (Vector) ccRecordGestioneSottoconto.get(pcoID);
					BigDecimal importo = (BigDecimal) ccImportoSottoconto.get(pcoID);

					Hashtable parameters = new Hashtable();
					parameters.put("RecordValues", v);
					String mastro = form.snuPianoconti.getColumnValueByKey(pcoID,
							OtsCacheComponent.MASTROCONTO);
					String sottoconto = mastro
							+ form.snuPianoconti.getColumnValueByKey(pcoID,
									OtsCacheComponent.SOTTOCONTO);
					parameters.put("sottoconto", sottoconto);
					parameters.put("sottocontoDescrizione", form.snuPianoconti
							.getColumnValueByKey(pcoID,
									OtsCacheComponent.DESCRIZIONE));
					parameters.put("totaleMovimento", importo.abs());
					fMain.frame.stack.OpenPanelAddExit("fGestioneCentriCosto",
							null, parameters);

				}
			} else if (sCmd.equals("INVERTI_RIGA")) {
				int row = form.grdMovimentiCorpo.table.getSelectedRow();
				if (row == -1)
					return;
				invertiMovimentoCorpo(row);
			} else if (sCmd.equals("ELIMINA_RIGA")) {
				int row = form.grdMovimentiCorpo.table.getSelectedRow();
				if (row == -1)
					return;
				deleteMovimentoCorpo(row);
			} else if (sCmd.equals("INSERISCI_RIGA")) {
				addMovimentoCorpo();
			} else if (sCmd.equals("ELIMINA_IVA")) {
				int row = form.grdMovimentiIva.getSelectedRow();
				if (row == -1)
					return;
				deleteMovimentoIva(row);
			} else if (sCmd.equals("INSERISCI_IVA")) {
				if (ivaState.equals(EDIT_RECORD))
					setMovimentoIva();
				else
					addMovimentoIva();
			} else if (sCmd.equals("CONFERMA_IVA")) {
				confermaIva();
			} else if (sCmd.equals("ANNULLA_IVA")) {
				annullaIva();
			} else if (sCmd.equals("SAVE")) {
				saveMovimento();
			} else if (sCmd.equals("REMOVE")) {
				deleteMovimento();
			} else if (sCmd.equals("ANNULLA")) {
				startInsertMode();
			} else if (sCmd.equals("NEXT_MOV")) {
				// Next and prior search by movement number within the year of the current
				// registration date; without a number each uses a fixed fallback string.
				String movNumero = form.stxNumeroMovimento.getText();
				if (movNumero == null)
					movNumero = "0";				
				Date date = (Date) form.sdaDataRegistrazione.getValue();
				SIU_Date data=new SIU_Date(date);
				service.loadNextMovimento(movNumero, data.getAnno());

			} else if (sCmd.equals("PREV_MOV")) {
				String movNumero = form.stxNumeroMovimento.getText();
				if (movNumero == null)
					movNumero = "2";
				Date date = (Date) form.sdaDataRegistrazione.getValue();
				SIU_Date data=new SIU_Date(date);
				service.loadPrevMovimento(movNumero, data.getAnno());

			} else if (sCmd.equals("USCITA")) {				
				// After closing, an opener that passed an elaboraMastrini callback has it run
				// again.
				eng.Exit();
				if (form.opener instanceof fMastrini) {
					boMastrini.MastriniCallEvent mce = (boMastrini.MastriniCallEvent) form.Parameters
							.get("elaboraMastrini");
					if (mce != null) {
						mce.Elabora();
					}
				}

				if (form.opener instanceof fRicercaMovimenti) {
					boRicercaMovimenti.MastriniCallEvent mce = (boRicercaMovimenti.MastriniCallEvent) form.Parameters
							.get("elaboraMastrini");
					if (mce != null) {
						mce.Elabora();
					}
				}
			}
		}

		/**
		 * Skips every change made while status is STATUS_LOAD. A causale chosen for a movement
		 * with no number yet builds a new movement through the service and applies its template
		 * rows.
		 */
		public void ValueChanged(String sField) {
			if (status == STATUS_LOAD) {
				return;
			}
			if (sField.equals("ccnID")) {
				int idx = form.cmbCausaleContabile.getSelectedIndex();

				if (idx == -1) {
					return;
				}
				if (isEmpty(form.stxNumeroMovimento.getText())) {
					form.stxDescCausaleContabile
							.setText(form.cmbCausaleContabile
									.getColumnValue(1));

					Integer ccnID = Integer.valueOf(form.cmbCausaleContabile.
							getColumnValue(3));

					service.loadNewMovimento(
							fMain.frame
									.getFilialeID(),
							ccnID);

					fillforms.fillTemplateMco(ccnID);
				}
			} else if (sField.equals("movDescrizioneCausale")) {
				if (form.grdMovimentiCorpo.table.GetRowCount() > 0) {
					for (int i = 0; i < form.grdMovimentiCorpo.table.GetRowCount(); i++) {
						if (String.valueOf(
								form.grdMovimentiCorpo.table.getValueAt(i,
										col_Descrizione)).equals("")) {
							form.grdMovimentiCorpo.table
									.setValueAt(
											form.stxDescCausaleContabile
													.getValue(), i,
											col_Descrizione);
						}
					}
				}
			} else if (sField.equals("rivid")) {
				Integer idx = (Integer) form.cmbRegistroIva.getValue();
				if (idx != null) {
					form.stxDescRegistroIva
							.setText(form.cmbRegistroIva.getColumnValue(3));
				}
			} else if (sField.equals("civID")) {
				proponiQuadraturaIva();
			} else if (sField.equals("imponibileIva")
					|| sField.equals("percIvaIndetraibile")) {
				// Editing the taxable base or the percentage recomputes the IVA from the base;
				// editing one of the IVA parts only re-sums the total.
				checkIva(true);
			} else if (sField.equals("ivaDetraibile")
					|| sField.equals("ivaIndetraibile")) {
				checkIva(false);
			} else if (sField.equals("movTotaleDocumento")) {
				// The new total is written straight into the header's FieldValue, so a header
				// record must already exist.
				if (eng.getField(sField).Get() != null) {
					BigDecimal new_tot = (BigDecimal) eng.getField(sField).Get();
					rvMovimenti.getFieldValue(rd_movTotaleDocumento).oFieldValue = new_tot;
				}
				checkTotaleDocumento();
				form.chkInValuta.setEnabled(true);
				// For currency documents the currency total is rate × document total. Example:
				// rate 1.10 and total 200.00 give 220.00.
				if (form.chkInValuta.isSelected()) {
					BigDecimal cambio = zero;
					if (sField.equals("valID")
							&& form.cmbValuta.getValue() != null) {
						cambio = new BigDecimal(form.cmbValuta
								.getColumnValue(2));
						form.snuCambio.setValue(cambio);
					}
					if (form.snuTotaleDocumento.getValue() != null) {
						cambio = form.snuCambio.getValueAsBigDecimal();
						BigDecimal totInValuta = cambio
								.multiply(form.snuTotaleDocumento
										.getValueAsBigDecimal());
						form.snuTotaleInValuta.setValue(totInValuta);
					}
					checkCambio();
				}
			} else if (sField.equals("docInValuta")) {
				docInValuta = form.chkInValuta.isSelected();
				setDocInValutaEnabled(docInValuta);

				BigDecimal cambio = zero;
				if (form.cmbValuta.getValue() != null) {
					cambio = new BigDecimal(form.cmbValuta.getColumnValue(2));
					form.snuCambio.setValue(cambio);
				}
				if (form.snuTotaleDocumento.getValue() != null && form.snuCambio.getValue()!=null) {
					cambio = form.snuCambio.getValueAsBigDecimal();
					BigDecimal totInValuta = cambio
							.multiply(form.snuTotaleDocumento
									.getValueAsBigDecimal());
					form.snuTotaleInValuta.setValue(totInValuta);
				}
				checkCambio();
			} else if (sField.equals("valID") || sField.equals("cambio")|| sField.equals("totaleInValuta")) {
				BigDecimal cambio = zero;
				if (sField.equals("valID") && form.cmbValuta.getValue() != null) {
					cambio = new BigDecimal(form.cmbValuta.getColumnValue(2));
					form.snuCambio.setValue(cambio);
				}
				if (form.snuTotaleDocumento.getValue() != null) {
					cambio = form.snuCambio.getValueAsBigDecimal();
					BigDecimal totInValuta = cambio.multiply(form.snuTotaleDocumento.getValueAsBigDecimal());
					form.snuTotaleInValuta.setValue(totInValuta);
				}
				checkCambio();
			} else if (sField.equals("movCompetenzaIva") && !eng.isWorking()) {
				Date compIva = form.sdaCompetenzaIva.getDate();
				Date dataReg = form.sdaDataRegistrazione.getDate();
				if (compIva.before(dataReg)) {
					JOptionPane.showMessageDialog(fMain.frame,
							"La data Competenza Iva non può essere anteriore alla data di registrazione",
							fMain.DIALOG_TITLE,
							JOptionPane.ERROR_MESSAGE);
					form.sdaCompetenzaIva.setValue(form.sdaDataRegistrazione.getValue());
				}

			} else if (sField.equals("movDataRegistrazione") && !eng.isWorking()
					&& isEmpty(form.stxNumeroMovimento.getText())) {
				form.sdaCompetenzaIva.setValue(form.sdaDataRegistrazione.getValue());

				String numDoc = form.stxNumeroDocumento.getText();
				if (numDoc != null && numDoc.length() > 0) {
					String ccnTipoRegistro = form.cmbCausaleContabile.getColumnValue(6);
					if (ccnTipoRegistro.equals("A")) {
						form.sdaDataDocumento.setValue(form.sdaDataRegistrazione
										.getValue());
					}
				} else {
					form.sdaDataDocumento.setValue(null);
				}
			} else if ( sField.equals("anno")&& form.cmbAnno.getValue()!=null) {
				// A new year also resets the default registration date (today or December 31) and
				// re-filters the registers on that year.
				int anno=((Integer)form.cmbAnno.getValue()).intValue();
				Calendar c=Calendar.getInstance();
				int canno=c.get(Calendar.YEAR);
				if (canno==anno)
					form.sdaDataRegistrazione.setValue(new Date());
				else {
					c.set(anno,11,31);
					form.sdaDataRegistrazione.setValue(c.getTime()); 
				}
				form.cmbRegistroIva.setFilter("rivAnno="+anno+" and filId=1");
			}
		}

		public boolean BeforeFocusLost(String fieldName, boolean forward) {
			// Leaving the document-number field with a value defaults an empty document date to
			// the registration date when the register type is not "A", and stores the number in
			// the header if one exists; an empty number clears the document date.
			if (fieldName.equals("movNumeroDocumento")) {
				String numDoc = form.stxNumeroDocumento.getText();
				if (numDoc != null && numDoc.length() > 0) {
					if (form.sdaDataDocumento.getValue() == null) {
						String ccnTipoRegistro = form.cmbCausaleContabile.getColumnValue(6);
						if (!ccnTipoRegistro.equals("A")) {
							form.sdaDataDocumento.setValue(form.sdaDataRegistrazione.getValue());
						}
					}
					if (rvMovimenti != null)
						rvMovimenti.addField(numDoc,rd_movNumeroDocumento.intValue());
				} else {
					form.sdaDataDocumento.setValue(null);
				}
			} 
			return true;
		}

		public void LostFocus(String sField) {
			// Leaving the IVA code or the taxable base re-runs the gross split.
			if (sField.equals("civID") || sField.equals("imponibileIva")) {
				proponiQuadraturaIva();
			}
		}
	}

	public class PianiContoChangedEvent extends OtsCacheComboEvent {

		public PianiContoChangedEvent(Component parent) {
			super(parent);
		}

		/**
		 * Only choices made in the body grid count. The value is first set on snuPianoconti, whose
		 * cache then gives the code and description, and setRow applies it on the grid's current
		 * side.
		 */
		public void ValueChanged(Component parent, Object value) {
			if (parent instanceof TableEditableFree && value != null) {
				form.snuPianoconti.setValue(value);
				setRow((Integer) value, form.grdMovimentiCorpo.registrazione);
			}
		}

	}

	public void setRow(Integer pcoId, String registrazione) {
		setRow(pcoId, null, null, null, null, registrazione, true);
	}

	/**
	 * Puts an account on the selected body row, on the side named by registrazione ("dare" or
	 * "avere"), then shows its mastro+sottoconto code and description in the grid.
	 */
	public void setRow(Integer pcoId, Integer cliId, Integer forId,
			Integer cpcosti, Integer cpricavi, String registrazione,
			boolean locale) {

		Integer contropartita = null;

		contropartita = cpcosti;
		setRigaAction = true;
		int row = form.grdMovimentiCorpo.table.getSelectedRow();
		String codiceCausale = form.cmbCausaleContabile.getColumnValue(0);

		// A real account ID resets the row background to white.
		if (pcoId != null && pcoId.intValue() > 0)
			form.grdMovimentiCorpo.table.setRowBackground(Color.WHITE, row);

		for (int i = 0; i < rvMovimentiCorpo.size(); i++) {
			RecordValue rv = (RecordValue) rvMovimentiCorpo.get(i);
			if (i == row) {
				if (registrazione.equals("dare")) {
					rv.getFieldValue(rd_mc_pcoIDDare).oFieldValue = pcoId;
					// When locale is false, a client or supplier row (type C or F) under causale
					// FFG or FFT with a cpcosti account gets a forced description ("causale -
					// account") on every row, and that counterpart is set on the other rows.
					if (!locale) {
						String tiporigo = (String) rv
								.getFieldValue(rd_mc_mcoTipoRigo).oFieldValue;
						if (contropartita != null
								&& (tiporigo.equals("C") || tiporigo
										.equals("F"))
								&& (codiceCausale.equals("FFG") || codiceCausale
										.equals("FFT"))) {
							String desc = form.stxDescCausaleContabile
									.getText()
									+ " - "
									+ form.snuPianoconti.getColumnValueByKey(
											pcoId,
											OtsCacheComponent.DESCRIZIONE);
							forzaDescrizioneMovimentiCorpo(desc);
							setContropartita(contropartita, rd_mc_pcoIDDare, 1);
						}
					}
					// An empty amount on the chosen side becomes zero. That side is unlocked and
					// the other locked, so a row carries an amount on one side only.
					if (form.grdMovimentiCorpo.table.getValueAt(row, col_Dare)
							.toString().equals(""))
						form.grdMovimentiCorpo.table.setValueAt(BigDecimal.ZERO,
								row, col_Dare);
					form.grdMovimentiCorpo.table.setCellEditable(row,
							col_Dare);
					form.grdMovimentiCorpo.table.setCellNotEditable(row,
							col_Avere);
					break;
				} else if (registrazione.equals("avere")) {
					rv.getFieldValue(rd_mc_pcoIDAvere).oFieldValue = pcoId;
					if (!locale) {
						String tiporigo = (String) rv
								.getFieldValue(rd_mc_mcoTipoRigo).oFieldValue;
						if (contropartita != null
								&& (tiporigo.equals("C") || tiporigo
										.equals("F"))
								&& (codiceCausale.equals("FFG") || codiceCausale
										.equals("FFT"))) {
							String desc = form.stxDescCausaleContabile
									.getText()
									+ " - "
									+ form.snuPianoconti.getColumnValueByKey(
											pcoId,
											OtsCacheComponent.DESCRIZIONE);
							forzaDescrizioneMovimentiCorpo(desc);
							setContropartita(contropartita, rd_mc_pcoIDAvere, 0);
						}
					}
					if (form.grdMovimentiCorpo.table.getValueAt(row, col_Avere)
							.toString().equals(""))
						form.grdMovimentiCorpo.table.setValueAt(BigDecimal.ZERO,
								row, col_Avere);
					form.grdMovimentiCorpo.table.setCellNotEditable(row,
							col_Dare);
					form.grdMovimentiCorpo.table.setCellEditable(row,
							col_Avere);
					break;
				}
			}
		}

		String conto = form.snuPianoconti.getColumnValueByKey(pcoId,
				OtsCacheComponent.MASTROCONTO)
				+ form.snuPianoconti.getColumnValueByKey(pcoId,
						OtsCacheComponent.SOTTOCONTO);
		String descrizione = form.snuPianoconti.getColumnValueByKey(pcoId,
				OtsCacheComponent.DESCRIZIONE);

		form.grdMovimentiCorpo.table.setValueAt(conto, row,
				registrazione.equals("dare") ? col_scDare : col_scAvere);
		form.grdMovimentiCorpo.table.setValueAt(descrizione, row,
				col_scDescrizione);

		setRigaAction = false;
	}

	/**
	 * This puts the counterpart account on every row that is not typed C, F or V: it is written to
	 * the field nFieldvalue, shown in column nColCp and set as the dare or avere account matching
	 * that column.
	 */
	private void setContropartita(Integer contropartita, Integer nFieldvalue,
			Integer nColCp) {
		String conto;
		String descrizione;
		TableEditableFree table = this.form.grdMovimentiCorpo.table;
		RecordValue rv;

		// Client, supplier and IVA rows (types C, F, V) keep their accounts. Every other row gets
		// the counterpart in the field nFieldvalue and, depending on nColCp, also in the dare or
		// avere account field, and the counterpart's code and description are shown in the grid.
		for (int i = 0; i < this.rvMovimentiCorpo.size(); i++) {
			rv = (RecordValue) this.rvMovimentiCorpo.get(i);
			String tiporigo = (String) rv.getFieldValue(this.rd_mc_mcoTipoRigo).oFieldValue;
			if (tiporigo.equals("C") || tiporigo.equals("F")
					|| tiporigo.equals("V"))
				continue;
			rv.getFieldValue(nFieldvalue).oFieldValue = contropartita;
			conto = this.form.snuPianoconti.getColumnValueByKey(contropartita,
					OtsCacheComponent.MASTROCONTO)
					+ form.snuPianoconti.getColumnValueByKey(contropartita,
							OtsCacheComponent.SOTTOCONTO);
			descrizione = form.snuPianoconti.getColumnValueByKey(contropartita,
					OtsCacheComponent.DESCRIZIONE);
			table.setValueAt(conto, i, nColCp);
			table.setValueAt(descrizione, i, this.col_scDescrizione);
			if (nColCp == this.col_scDare)
				rv.addField(contropartita, this.rd_mc_pcoIDDare.intValue());
			else if (nColCp == this.col_scAvere)
				rv.addField(contropartita, this.rd_mc_pcoIDAvere.intValue());
		}
	}

	/**
	 * Swaps the row's dare and avere accounts and moves each amount to the other side multiplied
	 * by menouno; a null amount stays null. The grid is then rebuilt from rvMovimentiCorpo under
	 * STATUS_LOAD.
	 */
	private void invertiMovimentoCorpo(int row) {
		RecordValue rv = (RecordValue) this.rvMovimentiCorpo.elementAt(row);

		int oldStatus = this.status;
		this.status = this.STATUS_LOAD;

		FieldValue fieldDare = rv.getFieldValue(this.rd_mc_pcoIDDare);
		FieldValue fieldAvere = rv.getFieldValue(this.rd_mc_pcoIDAvere);
		rv.addField(fieldDare.oFieldValue, this.rd_mc_pcoIDAvere.intValue());
		rv.addField(fieldAvere.oFieldValue, this.rd_mc_pcoIDDare.intValue());
		BigDecimal importoDare = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoDare).oFieldValue;
		BigDecimal importoAvere = (BigDecimal) rv.getFieldValue(this.rd_mc_mcoImportoAvere).oFieldValue;

		if (importoDare != null)
			rv.addField(new FieldValue(importoDare.multiply(menouno),
					this.rd_mc_mcoImportoAvere.intValue()));
		else
			rv.addField(new FieldValue(null, this.rd_mc_mcoImportoAvere.intValue()));

		if (importoAvere != null)
			rv.addField(new FieldValue(importoAvere.multiply(menouno),
					this.rd_mc_mcoImportoDare.intValue()));
		else
			rv.addField(new FieldValue(null, this.rd_mc_mcoImportoDare.intValue()));

		this.fillforms.fillMovimentiCorpo();
		this.status = oldStatus;
		this.form.repaint();
	}

	/**
	 * Body-row indexes and sides used by confermaIva; -1 means the row is absent. The ritenuta
	 * amounts start at zero, so the subtraction in confermaIva works when there is no ritenuta.
	 */
	public class PosizioniCorpo {
		public PosizioniCorpo() {
			this.importoDareRitenuta = zero;
			this.importoAvereRitenuta = zero;
		}

		public int rowNormale = -1;
		public int rowCliente = -1;
		public int rowFornitore = -1;
		public int rowImponibile = -1;
		public int rowIva = -1;
		public int rowBolli = -1;
		public int rowRitenuta = -1;

		public boolean contoDareFornitore = false;
		public boolean contoDareCliente = false;
		public boolean contoDareImponibile = false;
		public boolean contoDareIva = false;
		public boolean contoDareRitenuta = false;
		public boolean tipoRigoNullo = false;

		boolean rigoFornitore = false;
		boolean rigoCliente = false;
		boolean rigoImponibile = false;
		boolean rigoIva = false;
		boolean rigoRitenuta = false;

		BigDecimal importoDareRitenuta;
		BigDecimal importoAvereRitenuta;
	}

}
