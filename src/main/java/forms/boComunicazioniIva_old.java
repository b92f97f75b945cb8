/*
 * Backs the periodic VAT communications form. It binds the form's fields, radio groups and buttons
 * to an Engine and loads the communications of the working year from a server through ProtocolNew
 * commands. When the user switches tabs, it fills the shared movements grid or the cancellations
 * grid. Selecting a row in the communications grid, by click or model change, copies that row into
 * shared fields such as id_comunicazione, periodo and the three act_* options, which the command
 * handlers then send to the server. FormDefinition must run first, because it builds the grid
 * models whose column indices every loader writes to. AfterActivate then loads the list and
 * proposes the next number and period.
 */
package forms;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.Periodo;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_String;
import com.gps.utility.SIU_Utils;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.DefaultTableHeaderCellRenderer;
import table.Table;
import table.TableCell;
import table.TableEditableFree;

/**
 * eng, proto, ResID, RecIDGrid, RecIDControls and the getResource, getSafe* and isEmpty helpers
 * used below are not declared here and come from boTemplate.
 */
public class boComunicazioniIva_old extends boTemplate {
	
	/**
	 * Set in FormDefinition to the TabbedPaneChangeListener registered on form.tp.
	 */
	ChangeListener changeListener = null;

	/**
	 * Error codes carried by movement rows in col_errortype. GridMouseAdapterMO tests the same
	 * numbers as literals: 1 to 3 open the supplier record, 6 only shows a message, and 4 and 5
	 * fall to the final branch that opens the customer or supplier.
	 */
	public static final int ERRORE_FORNITORE_SENZA_PI = 1;
	public static final int ERRORE_FORNITORE_ESTERO = 2;
	public static final int ERRORE_FORNITORE_STATO = 3;
	public static final int ERRORE_CLIENTE_SENZA_PI = 4;
	public static final int ERRORE_CLIENTE_ESTERO = 5;
	public static final int ERRORE_CLIENTE_STATO = 6;
	
	/**
	 * Codes 7 to 10 belong to the range that GridMouseAdapterMO answers by opening the journal
	 * entry of the movement.
	 */
	public static final int ERRORE_MOVIMENTO_7 = 7;
	public static final int ERRORE_MOVIMENTO_8 = 8;
	public static final int ERRORE_MOVIMENTO_9 = 9;
	public static final int ERRORE_MOVIMENTO_10 = 10;
	
	/**
	 * Values of the corrispettivi radio group, in the order the buttons are registered in
	 * FormDefinition. loadComunicazioni shows 1 as "Oltre 3000" and 2 as "Invia Tutti".
	 */
	public static final int NON_INCLUDE = 0;
	public static final int INCLUDE_3000 = 1;
	public static final int INCLUDE = 2;
	
	/**
	 * Tab indices of form.tp, used by TabbedPaneChangeListener's switch and as the type passed to
	 * the grid listeners. They must match the tab order on the form. ERRORI is the only type for
	 * which GridMouseAdapterMO reacts to double clicks.
	 */
	public static final int COMUNICAZIONI = 0;
	public static final int ANNULLAMENTI = 1;
	public static final int VENDITE = 2;
	public static final int ACQUISTI = 3;
	public static final int CORRISPETTIVI = 4;
	public static final int INTRASTAT = 5;
	public static final int BLACKLIST = 6;
	public static final int ERRORI = 7;
	
	/**
	 * Indexed by the stato value the server returns in loadStatiComunicazione, so only 0 to 5 map
	 * to a label. Any other value throws inside the loop, and the outer catch reports it as a
	 * processing error.
	 */
	private String[] staticomunicazione = { "NON GENERATO", "GENERATO", "ANNULLATO", "ANNULLAMENTO", "RIGENERATO", "CONCLUSO" };
	
	/**
	 * Indexed by the civcee value of each movement in loadMovimenti, so valid values are 0 to 4.
	 */
	private String[] destinazione = {"ND", "ITALIA", "CEE", "EXTRA CEE", "MISTO" };
	
	/**
	 * Column indices of the communications grid. setupTablleComunicazioni creates 11 columns, so
	 * these must stay within 0 to 10 and agree with the SetColumn calls.
	 */
	public int col_id_comunicazione = 0; 
	public int col_anno = 1;
	public int col_numerocomunicazione = 2;
	public int col_periodo = 3;
	public int col_data_dal = 4;
	public int col_data_al = 5;
	public int col_inviabile = 6;
	public int col_inviata = 7;
	public int col_act_corrispettivi = 8;
	public int col_act_intrastat = 9;
	public int col_act_blacklist = 10;
	
	/**
	 * Column indices of the cancellations grid, whose model has 12 columns. ANNULLA_COMUNICAZIONE
	 * reads stat_select, stat_id and stat_id_file from each row.
	 */
	public int stat_id_comunicazione = 0;
	public int stat_periodo = 1;
	public int stat_tipo = 2;
	public int stat_tipo_desc = 3;
	public int stat_progressivo = 4;
	public int stat_file = 5;
	public int stat_stato = 6;
	public int stat_stato_desc = 7;
	public int stat_modification_time = 8;	
	public int stat_id_file = 9;
	public int stat_select = 10;
	public int stat_id = 11;
	
	/**
	 * Column indices of the movements grid, whose model has 41 columns, 0 to 40. The hidden id
	 * columns col_forid, col_cliid, col_movid and col_civid are what GridMouseAdapterMO uses to
	 * open related records.
	 */
	public int col_id_movimento = 0; 
	public int col_idcomunicazione = 1;
	public int col_raggionesociale = 2;
	public int col_codicefiscale = 3;
	public int col_partitaiva = 4;
	public int col_soggetto = 5;
	public int col_operazione = 6;
	public int col_fatid = 7;
	public int col_fatnumero = 8;
	public int col_forid = 9;
	public int col_cliid = 10;
	public int col_movid = 11;
	public int col_movanno = 12;
	public int col_movnumero = 13;
	public int col_movdataregistrazione = 14;
	public int col_movcompetenzaiva = 15;
	public int col_movtiporegistro = 16;
	public int col_movregistroiva = 17;
	public int col_movprotocolloiva = 18;
	public int col_ccncodice = 19;
	public int col_ccntipodocumento = 20;
	public int col_civid = 21;
	public int col_civcodice = 22;
	public int col_civnatura = 23;
	public int col_percentuale = 24;
	public int col_civdescrizione = 25;
	public int col_civindiceiva74 = 26;
	public int col_civcee = 27;
	public int col_civcodice74t = 28;
	public int col_percentuale74t = 29;
	public int col_civdescrizione74t = 30;
	public int col_corrispettiviimponibile = 31;
	public int col_corrispettiviimposta = 32;
	public int col_venditaimponibile = 33;
	public int col_venditaimposta = 34;
	public int col_acquistiimponibile = 35;
	public int col_acquistiimposta = 36;
	public int col_acquistiimpostaperc = 37;
	public int col_errortype = 38;
	public int col_intrastat = 39;
	public int col_blacklist = 40;

	/**
	 * Period codes: 1 to 4 are quarters and 5 and 6 are half-years. loadComunicazioni wraps the
	 * proposed next period back to PRIMOTRI once it passes QUARTOTRI.
	 */
	public int PRIMOTRI = 1;
	public int SECONDOTRI = 2;
	public int TERZOTRI = 3;
	public int QUARTOTRI = 4;
	
	public int PRIMOSEM = 5;
	public int SECONDOSEM = 6;
	
	/**
	 * Re-entry guard for periodoChanged. That method writes cmbPeriodo and the date fields, which
	 * can raise ValueChanged and call it again.
	 */
	boolean dateischanging = false;
	boolean settingdata = false;
	
	/**
	 * Values of the currently selected communication, copied in by setupData and reset to null
	 * when no row is selected. The CREA, INVIATA, ANTEPRIMA and GENERA commands send
	 * id_comunicazione as it stands here.
	 */
	public Integer id_comunicazione = null;
	public Integer act_corrispettivi = null;
	public Integer act_intrastat = null;
	public Integer act_blacklist = null;
	public Integer anno = null;
	public Integer numerocomunicazione = null;
	/**
	 * Filled by loadComunicazioni with the highest number and period found, then each incremented
	 * by one. These are the values proposed for a new communication.
	 */
	public Integer newnumerocomunicazione = 0;
	public Integer periodo = null;
	public Integer newperiodo = 0;
	public Date data_dal = null;
	public Date data_al = null;
	/**
	 * Name of the server action sent by CREA_NUOVA_COMUNICAZIONE. setupData switches it to
	 * "rigeneraMovimenti" when an unsent communication is selected, and back to "newComunicazioni"
	 * otherwise.
	 */
	public String defaultAction = "newComunicazioni";
	public Integer rowSelected = 0;
	/**
	 * Set by setupData from the inviata column. While true, TabbedPaneChangeListener sends every
	 * tab change back to COMUNICAZIONI.
	 */
	public boolean comunicazioneInviata = false;

	/**
	 * Day/month prefixes indexed by period code, with the year appended in periodoChanged. Index 0
	 * is empty. For example, periodo 3 gives "01/07/" and "30/09/", and periodo 6 gives "01/07/"
	 * and "31/12/".
	 */
	public String[] datestart = { "", "01/01/","01/04/","01/07/","01/10/","01/01/","01/07/" };
	public String[] dateend = {  "","31/03/","30/06/","30/09/","31/12/","30/06/","31/12/" };

	//FORM OF THIS BEAN
	public fComunicazioniIva_old form;
	
	/**
	 * Lower bound of the year combo filter. FormDefinition raises it to the year of the company's
	 * last account closing when that year is later.
	 */
	public int annoMinimo = 2017;
	public ProtocolNew nproto = null;
	public TableModelListener gridModelListenerCo = null;
	public TableModelListener gridModelListenerMo = null;
	public TableModelListener gridModelListenerAN = null;
	public GridMouseAdapterCO gridMouseAdapterCo = null;
	public GridMouseAdapterMO gridMouseAdapterMo = null;
	public GridMouseAdapterAN gridMouseAdapterAN = null;
	/**
	 * sdf reads and writes dd/MM/yyyy for the form. sdfMysql handles the yyyy-MM-dd strings
	 * exchanged with the server.
	 */
	public SimpleDateFormat sdf = null;
	public SimpleDateFormat sdfMysql = null;
	

	/**
	 * When true, EventManager.ValueChanged ignores every field change.
	 */
	public boolean systemaction = false;
	
	/**
	 * Prevents AfterActivate and LoaderThread from running loadComunicazioni while a load is
	 * already under way.
	 */
	public boolean tableIsloading = false;
	/**
	 * Re-entry guards for the three setAct* methods in EventManager.
	 */
	boolean actCorrIsActive = false;
	boolean actIntraIsActive = false;
	boolean actBlackIsActive = false;

	/**
	 * Latest end date seen among loaded communications. periodoChanged sets it to the current time
	 * if it is still null.
	 */
	Date ultimaData = null;
	/**
	 * Builds the Engine with record IDs -1 and creates two protocol clients. Every server call in
	 * this class goes through nproto, which uses the URL from Configuration.
	 */
	public boComunicazioniIva_old(fComunicazioniIva_old parent){
		super(parent);
		form = (fComunicazioniIva_old)parent;
		ResID = 590;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);		
		proto=new Protocol(eng.sessionID); 
		nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdfMysql = new SimpleDateFormat("yyyy-MM-dd");				
	}
	
	/**
	 * Sets up the three grids first, because their period columns refer to form.cmbPeriodoGrid,
	 * which is configured further down. It then binds fields, validators and named commands to the
	 * engine; those names are what EventManager.Command receives. Next it attaches the event
	 * manager, filters the year combo, fills the period combo, registers the tab listener and
	 * finally calls eng.Edit.
	 */
	@Override
	void FormDefinition() {
		
		setupTablleComunicazioni(form.grdComunicazioni.table);
		setupTabllaMovimenti(form.grdMovimenti.table);
		setupTabllaAnnullamenti(form.grdAnnullamenti.table);

		// Controlli
		eng.addField(form.snuIdcomunicazione, "Idcomunicazione", "GpsNumber");
		// The id field stays bound to the engine but is never shown.
		eng.setAlwaysHide("Idcomunicazione");
		eng.addField(form.cmbAnno, "anno", "ComboData");
		eng.addField(form.snuNumerocomunicazione, "numerocomunicazione", "GpsNumber");
		eng.addField(form.cmbPeriodo, "periodo", "ComboData");
		eng.addField(form.sdaDataDal, "datadal", "GpsDate");	
		eng.addField(form.sdaDataAl, "dataal", "GpsDate");
		eng.setFieldValidator("anno", "N|0|O");
		eng.setFieldValidator("numerocomunicazione", "N|0|O");
		eng.setFieldValidator("periodo", "N|0|O");
		eng.setFieldValidator("datadal", "D|dd/MM/yyyy|O");	
		eng.setFieldValidator("dataal", "D|dd/MM/yyyy|O");
		
		// Each command string registered here is the sCmd value dispatched in
		// EventManager.Command.
		eng.addCommand(form.btnNuovaComunicazione, "CREA_NUOVA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnGetAntprima, "ANTEPRIMA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnGeneraComunicazione, "GENERA_COMUNICAZIONE", "JButton");		
		eng.addCommand(form.btnAnnullaComunicazione, "ANNULLA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnInviataComunicazione, "INVIATA_COMUNICAZIONE", "JButton");
				
		// The three buttons map by position to values 0, 1 and 2 under act_corrispettivi.
		// setActCorrispettivi reads the same buttons directly, so the order here and there must
		// agree.
		Vector vRadioCorrispettivi = new Vector();
		vRadioCorrispettivi.add(form.optNoInclCorrisp);
		vRadioCorrispettivi.add(form.optInclCorr3000);
		vRadioCorrispettivi.add(form.optInclCorrisp);
		Vector vValuesCorrispettivi = new Vector();
		vValuesCorrispettivi.add(0);
		vValuesCorrispettivi.add(1);
		vValuesCorrispettivi.add(2);
		eng.addField(vRadioCorrispettivi,vValuesCorrispettivi,"act_corrispettivi", "JRadioButton",0);

		// For intrastat and blacklist, value 0 is shown as "Solo Vendite", 1 as "Tutti" and 2 as
		// "Non Inviare" in the communications grid.
		Vector vRadioIntrastat = new Vector();
		vRadioIntrastat.add(form.optNoIntraCosti);
		vRadioIntrastat.add(form.optIntraCosti);
		vRadioIntrastat.add(form.optNoIntra);
		Vector vValuesIntrastat = new Vector();
		vValuesIntrastat.add(0);
		vValuesIntrastat.add(1);
		vValuesIntrastat.add(2);
		eng.addField(vRadioIntrastat,vValuesIntrastat,"act_intrastat", "JRadioButton",1);

		Vector vRadioBlacklist = new Vector();
		vRadioBlacklist.add(form.optNoBlackCosti);
		vRadioBlacklist.add(form.optBlackCosti);
		vRadioBlacklist.add(form.optNoBlack);
		Vector vValuesBlacklist = new Vector();
		vValuesBlacklist.add(0);
		vValuesBlacklist.add(1);
		vValuesBlacklist.add(2);
		eng.addField(vRadioBlacklist,vValuesBlacklist,"act_blacklist", "JRadioButton",1);

		eng.addCommand(form.chkRigeneraCausali, "chkRigeneraCausali", "OtsCheckBox");

		eng.addCommand(form.btnExcel, "OPEN_EXCEL", "JButton");

		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.AttachEvent(new EventManager());
		
		// Column 6 of the company combo holds the last account closing date, parsed by SIU_Date.
		// Only its year is kept, and the larger of that year and the default bound becomes
		// annoMinimo.
		String ultimaChiusuraConti = fMain.frame.cmbAzienda.getColumnValue(6);
		SIU_Date d = new SIU_Date(ultimaChiusuraConti);
		int anno = d._anno;
		annoMinimo = Math.max(anno, annoMinimo);
			
		//comboAnno
		form.cmbAnno.SetModel(1, 0);
		form.cmbAnno.SetColumn(0, 15, "anno");
		form.cmbAnno.SetRecordID(178, "anno", 15);
		// Limits the years offered to the current branch and to years not before annoMinimo.
		form.cmbAnno.setFilter("filid="+fMain.frame.getFilialeID()+" and anno >= "+annoMinimo);
		//comboPeriodo
		Vector cmbPeriodo = new Vector();
		// When the working year is the single year both bounds admit, the combo offers months 1 to
		// 12 plus item 13, which carries the first-quarter label and which periodoChanged turns
		// into the first quarter. Other years get quarters 1 to 4, and earlier years also get
		// half-years 5 and 6.
		if(fMain.frame.Anno >= 2019 && fMain.frame.Anno <= 2019){
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(1, new String[]{SIU_Utils.MeseEsteso(1) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(2, new String[]{SIU_Utils.MeseEsteso(2) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(3, new String[]{SIU_Utils.MeseEsteso(3) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(4, new String[]{SIU_Utils.MeseEsteso(4) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(5, new String[]{SIU_Utils.MeseEsteso(5) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(6, new String[]{SIU_Utils.MeseEsteso(6) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(7, new String[]{SIU_Utils.MeseEsteso(7) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(8, new String[]{SIU_Utils.MeseEsteso(8) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(9, new String[]{SIU_Utils.MeseEsteso(9) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(10, new String[]{SIU_Utils.MeseEsteso(10) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(11, new String[]{SIU_Utils.MeseEsteso(11) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(12, new String[]{SIU_Utils.MeseEsteso(12) }));
			if(fMain.frame.Anno == 2019){
				cmbPeriodo.add(form.cmbPeriodo.getComboItem(13, new String[]{getResource(21) }));
			}
		}
		else{
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(1, new String[]{getResource(21) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(2, new String[]{getResource(22) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(3, new String[]{getResource(23) }));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(4, new String[]{getResource(24) }));
			if(fMain.frame.Anno < 2019){
				cmbPeriodo.add(form.cmbPeriodo.getComboItem(5, new String[]{getResource(25) }));
				cmbPeriodo.add(form.cmbPeriodo.getComboItem(6, new String[]{getResource(26) }));
			}
		}
		
		// Linking cmbPeriodoGrid lets the period columns of the grids show the same labels as the
		// form combo.
		Vector cmbPeriodoGrid = new Vector();
		cmbPeriodoGrid.add(form.cmbPeriodoGrid);

		// Autoload is turned off because the items are supplied locally through setData instead of
		// being loaded from a record source.
		form.cmbPeriodo.SetAutoload(false);
		form.cmbPeriodo.SetModel(1, 0);
		form.cmbPeriodo.SetColumn(0, 100, "periodo");
		form.cmbPeriodo.setLinkedCombos(cmbPeriodoGrid);
		form.cmbPeriodo.setPopupWidth(100);
		form.cmbPeriodo.setData(cmbPeriodo);
		form.cmbPeriodo.Activate();


		
		changeListener = new TabbedPaneChangeListener();
		form.tp.addChangeListener(changeListener);

		eng.Edit();
	}

	/**
	 * Width-0 columns hold the ids and codes without showing them. Only the select checkbox and
	 * the id_file column are created with the true flag, and they are the only user inputs that
	 * ANNULLA_COMUNICAZIONE reads back.
	 */
	private void setupTabllaAnnullamenti(TableEditableFree table) {
		table.setRowSelectionAllowed(true);
		table.SetModel(12);
		table.SetHeaderHeight(40);

		table.SetColumn(stat_id_comunicazione, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(stat_periodo, getResource(16), 80, "ComboData", false, form.cmbPeriodoGrid);
		table.SetColumn(stat_tipo, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(stat_tipo_desc, getResource(78), 60, "GpsText", false, null);
		table.SetColumn(stat_progressivo, getResource(79), 70, "GpsNumber", false, "##0");
		table.SetColumn(stat_file, getResource(81), 165, "GpsText", false, null);
		table.SetColumn(stat_stato, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(stat_stato_desc, getResource(82), 100, "GpsText", false, null);
		table.SetColumn(stat_modification_time, getResource(83), 100, "GpsText", false, null);
		table.SetColumn(stat_select, getResource(80), 60, "JCheckBox", true, null);
		table.SetColumn(stat_id_file, getResource(84), 90, "GpsText", true, null);
		table.SetColumn(stat_id, getResource(-1), 0, "GpsNumber", false, "##0");
		
		table.setAutoscrolls(true);
		table.setHeaderRenderer(new DefaultTableHeaderCellRenderer());
	}

	/**
	 * Width-0 columns keep the record ids that GridMouseAdapterMO needs to open customers,
	 * suppliers, journal entries and VAT codes. col_errortype is narrow but holds the code that
	 * drives that handler.
	 */
	private void setupTabllaMovimenti(TableEditableFree table) {
		table.setRowSelectionAllowed(true);
		table.SetModel(41);
		table.SetHeaderHeight(40);

		table.SetColumn(col_id_movimento, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_idcomunicazione, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_fatid, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_forid, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_cliid, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_movid, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_civindiceiva74, getResource(-1), 0, "GpsNumber", false, "##0.00");		
		table.SetColumn(col_raggionesociale, getResource(32), 150, "GpsText", false, null);
		table.SetColumn(col_codicefiscale, getResource(33), 90, "GpsText", false, null);
		table.SetColumn(col_partitaiva, getResource(34), 90, "GpsText", false, null);
		table.SetColumn(col_soggetto, getResource(35), 75, "GpsText", false, null);
		table.SetColumn(col_operazione, getResource(36), 75, "GpsText", false, null);
		table.SetColumn(col_fatnumero, getResource(37), 70, "GpsNumber", false, "##0");
		table.SetColumn(col_movanno, getResource(38), 50, "GpsNumber", false, "##0");
		table.SetColumn(col_movnumero, getResource(39), 70, "GpsNumber", false, "##0");
		table.SetColumn(col_movdataregistrazione, getResource(73), 70, "GpsText", false, null);
		table.SetColumn(col_movcompetenzaiva, getResource(74), 70, "GpsText", false, null);
		table.SetColumn(col_movtiporegistro, getResource(40), 70, "GpsText", false, null);
		table.SetColumn(col_movregistroiva, getResource(41), 70, "GpsText", false, null);
		table.SetColumn(col_movprotocolloiva, getResource(42), 70, "GpsNumber", false, "##0");
		table.SetColumn(col_ccncodice, getResource(43), 70, "GpsText", false, null);
		table.SetColumn(col_ccntipodocumento, getResource(44), 70, "GpsText", false, null);
		table.SetColumn(col_civid, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_civcodice, getResource(45), 70, "GpsText", false, null);
		table.SetColumn(col_civnatura, getResource(75), 70, "GpsText", false, null);
		table.SetColumn(col_percentuale, getResource(46), 70, "GpsNumber", false, "##0.00");		
		table.SetColumn(col_civdescrizione, getResource(47), 70, "GpsText", false, null);
		table.SetColumn(col_civcee, getResource(48), 70, "GpsText", false, null);
		table.SetColumn(col_civcodice74t, getResource(49), 70, "GpsText", false, null);
		
		table.SetColumn(col_percentuale74t, getResource(50), 70, "GpsNumber", false, "##0.00");
		table.SetColumn(col_civdescrizione74t, getResource(51), 70, "GpsText", false, null);	
		table.SetColumn(col_corrispettiviimponibile, getResource(52), 80, "GpsNumber", false, "##0.00");
		table.SetColumn(col_corrispettiviimposta, getResource(53), 80, "GpsNumber", false, "##0.00");
		table.SetColumn(col_venditaimponibile, getResource(54), 80, "GpsNumber", false, "##0.00");
		table.SetColumn(col_venditaimposta, getResource(55), 80, "GpsNumber", false, "##0.00");
		table.SetColumn(col_acquistiimponibile, getResource(56), 80, "GpsNumber", false, "##0.00");
		table.SetColumn(col_acquistiimposta, getResource(57), 80, "GpsNumber", false, "##0.00");
		table.SetColumn(col_acquistiimpostaperc, getResource(58), 80, "GpsNumber", false, "##0.00");
		table.SetColumn(col_errortype, getResource(-1), 10, "GpsNumber", false, "##0");
		table.SetColumn(col_intrastat, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_blacklist, getResource(-1), 0, "GpsNumber", false, "##0");
		
				
		table.setAutoscrolls(true);
		table.setHeaderRenderer(new DefaultTableHeaderCellRenderer());
		
		Table.cellAlignment[] alignments = new Table.cellAlignment[]{
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER
		};	
		table.setColAlignments(alignments);
	}

	/**
	 * The period column renders codes through cmbPeriodoGrid. The two checkbox columns display the
	 * inviabile and inviata flags that setupData uses to enable the generate and sent buttons.
	 */
	private void setupTablleComunicazioni(TableEditableFree table) {
		table.SetModel(11);
		table.SetHeaderHeight(20);

		table.SetColumn(col_id_comunicazione, getResource(-1), 0, "GpsNumber", false, "##0");
		table.SetColumn(col_anno, getResource(9), 50, "GpsNumber", false, "##0");
		table.SetColumn(col_numerocomunicazione, getResource(15), 80, "GpsNumber", false, "##0");
		table.SetColumn(col_periodo, getResource(16), 80, "ComboData", false, form.cmbPeriodoGrid);
		table.SetColumn(col_data_dal, getResource(17), 100, "GpsDate", false, "dd/MM/yyyy");
		table.SetColumn(col_data_al, getResource(18), 100, "GpsDate", false, "dd/MM/yyyy");
		table.SetColumn(col_inviabile, getResource(19), 100, "JCheckBox", false, null);
		table.SetColumn(col_inviata, getResource(20), 100, "JCheckBox", false, null);
		table.SetColumn(col_act_corrispettivi, getResource(30), 100, "GpsText", false, null);
		table.SetColumn(col_act_intrastat, getResource(31), 100, "GpsText", false, null);
		table.SetColumn(col_act_blacklist, getResource(60), 100, "GpsText", false, null);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}    

	/**
	 * Receives the Engine's callbacks for the form: activation, mode changes, field changes and
	 * the named commands.
	 */
	class EventManager extends EngineEvent {
		@Override
		public void AfterEdit() {
		}

		/**
		 * Puts the working year in the combo, loads the list unless a load is running, then reads
		 * the radio groups into the act_* fields. If loading left the year combo empty, it
		 * restores the working year.
		 */
		@Override
		public void AfterActivate() {
			form.cmbAnno.setValue(fMain.frame.Anno);

			if (tableIsloading)
				return;			
			
			tableIsloading = true;
			loadComunicazioni();
			
			form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			if(form.cmbAnno.getValue() == null)
				form.cmbAnno.setValue(fMain.frame.Anno);
			tableIsloading = false;				
			setActBlackList();
			setActCorrispettivi();
			setActIntrastat();
		}

		@Override
		public void ModeModified(char mode) {
			form.btnUscita.setEnabled(true);
		}

		/**
		 * Skips changes made while the engine is working or while systemaction is set. A new year
		 * proposes the next number and repeats the period of that year's last number. For example,
		 * if the grid holds numbers 1 and 2 for the chosen year and number 2 has periodo 3, the
		 * number field becomes 3 and the period combo becomes 3.
		 */
		@Override
		public void ValueChanged(String sField) {
			if (eng.isWorking() || systemaction)
				return;

			if(sField.equals("anno") && form.cmbAnno.getValue() != null){
				Integer lastnumero = getLastComunicazionNumber(getSafeInteger(form.cmbAnno.getValue()));
				form.snuNumerocomunicazione.setValue(lastnumero+1);
				form.cmbPeriodo.setValue(getLastPeriodoNumber(getSafeInteger(form.cmbAnno.getValue()),lastnumero));
			}
			else 	
				if(sField.equals("periodo")){
					// Stores the picked code before periodoChanged, which reads this field to
					// compute the date range.
					periodo = getSafeInteger(form.cmbPeriodo.getValue()); 
					periodoChanged();
				}
				else
					if (sField.equals("datadal")){
						data_dal = form.sdaDataDal.getDate();
					}
					else
						if (sField.equals("dataal")){
							data_al = form.sdaDataAl.getDate();
						}
						else
							if(sField.equals("act_corrispettivi")){
								setActCorrispettivi();
							}
							else
								if(sField.equals("act_intrastat")){
									setActIntrastat();
								}
								else
									if(sField.equals("act_blacklist")){
										setActBlackList();
									}
						
		}

		/**
		 * Maps whichever corrispettivi radio is selected to 0, 1 or 2. If none is selected, the
		 * previous value is kept.
		 */
		private void setActCorrispettivi(){
			if(actCorrIsActive) return;
			actCorrIsActive = true;
			if(form.optNoInclCorrisp.isSelected()){
				act_corrispettivi = 0;
			}
			else if(form.optInclCorr3000.isSelected()){
				act_corrispettivi = 1;
			}
			else if(form.optInclCorrisp.isSelected()){
				act_corrispettivi = 2;
			}
			
			actCorrIsActive = false;
			
		}
		
		/**
		 * Same mapping for the intrastat group: optNoIntraCosti gives 0, optIntraCosti gives 1 and
		 * optNoIntra gives 2.
		 */
		private void setActIntrastat(){

			if(actIntraIsActive) return;
			actIntraIsActive = true;
			
			if(form.optNoIntraCosti.isSelected()){
				act_intrastat = 0;
			}
			else if(form.optIntraCosti.isSelected()){
				act_intrastat = 1;
			}
			else if(form.optNoIntra.isSelected()){
				act_intrastat = 2;
			}
			
			actIntraIsActive = false;
		}
		
		/**
		 * Same mapping for the blacklist group, with the guard flag preventing nested calls while
		 * it runs.
		 */
		private void setActBlackList(){
			if(actBlackIsActive) return;
			actBlackIsActive = true;
			
			if(form.optNoBlackCosti.isSelected()){
				act_blacklist = 0;
			}
			else if(form.optBlackCosti.isSelected()){
				act_blacklist = 1;
			}
			else if(form.optNoBlack.isSelected()){
				act_blacklist = 2;
			}
			
			actBlackIsActive = false;
		}
		

		/**
		 * Dispatches on the command names registered in FormDefinition. Each branch builds a
		 * Command for the server and reports the outcome in a dialog.
		 */
		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			// Sends the year (0 if the combo is empty) and "1" or "0" from the regenerate checkbox
			// to the Coiva service. Success requires a Vector result whose first element is the
			// string OK.
			if (sCmd.equals("SEND_DATA")) {
				try {
					Object[] parameters = new Object[2];					
					Integer anno = (Integer) form.cmbAnno.getValue();
					if(anno == null)
						anno = 0;
					parameters[0] = anno;		
					parameters[1] = form.chkRigeneraCausali.isSelected() ? "1" : "0";	
					Command comando = new Command(eng.sessionID, "Coiva", "rigeneraMovimenti", parameters);
					// A result that is not a Vector throws here and lands in the catch, which
					// shows the exception message.
					Vector result = (Vector)nproto.sendCommand(comando);					
					if (result != null && result.size() > 0 && ((String) result.get(0)).equals("OK")) {
						JOptionPane.showMessageDialog(fMain.frame, "Aggiornamento riuscito");
					}
					else{
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
				}
			}
			else if (sCmd.equals("CREA_NUOVA_COMUNICAZIONE")) {
				
				Integer _anno = getSafeInteger(form.cmbAnno.getValue());
				Integer _numerocomunicazione = getSafeInteger(form.snuNumerocomunicazione.getValue());
				
				if((id_comunicazione == null || id_comunicazione == 0) && !parametriValidi(_anno, _numerocomunicazione)){
					JOptionPane.showMessageDialog(fMain.frame, "Impossibile creare la comunicazione,\ncomunicazione gi\ufffd esistente", "ERRORE", JOptionPane.ERROR_MESSAGE);
					return;
				}			

				Date _data_dal = form.sdaDataDal.getDate();
				Date _data_al = form.sdaDataAl.getDate();
				
				if(_data_al != null && _data_al.after(new Date())){
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE! Il periodo non \ufffd valido,\n la data di fine periodo \ufffd nel futuro");
					return;
				}				

				Integer _periodo = getSafeInteger(form.cmbPeriodo.getValue());				
				if(_anno == 0 || _numerocomunicazione == 0 || _periodo == 0 || _data_dal == null || _data_al == null){
					JOptionPane.showMessageDialog(fMain.frame, "Tutti i campi sono obbligatori", "ERRORE", JOptionPane.ERROR_MESSAGE);
					return;
				}			

				// id_comunicazione is sent only when a communication is selected. Dates go out in
				// yyyy-MM-dd, and the act_* fields hold the values last read from the radios or
				// from the selected row.
				Hashtable<String, String> parametri = new Hashtable<String, String>();
				
				if(id_comunicazione != null && id_comunicazione > 0){
					parametri.put("id_comunicazione", id_comunicazione+"");
				}
				parametri.put("anno", _anno+"");
				parametri.put("numerocomunicazione", _numerocomunicazione+"");
				parametri.put("periodo", _periodo+"");
				parametri.put("data_dal", sdfMysql.format(_data_dal));
				parametri.put("data_al", sdfMysql.format(_data_al));
				parametri.put("act_corrispettivi", getSafeInteger(act_corrispettivi)+"");
				parametri.put("act_intrastat", getSafeInteger(act_intrastat)+"");
				parametri.put("act_blacklist", getSafeInteger(act_blacklist)+"");

				Command comando = new Command(eng.sessionID, "XmlReport", defaultAction, parametri);
				Object result = nproto.sendCommand(comando);
				// Any non-null result other than the string ERRORE counts as success and reloads
				// through AfterActivate. A null result or ERRORE ends at the closing dialog, and
				// ERRORE shows its own message first.
				if (result != null) {
					if(result instanceof String && ((String) result).equals("ERRORE")){
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
					}
					else{
						AfterActivate();
						return;
					}
				}
				
				JOptionPane.showMessageDialog(fMain.frame, "Problemi nel creare la comunicazione", "ERRORE", JOptionPane.ERROR_MESSAGE);
			}
			else if (sCmd.equals("OPEN_EXCEL")) {
				try{					
					form.grdMovimenti.table.openExcelFile();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			else if (sCmd.equals("INVIATA_COMUNICAZIONE")) {
				// Asks the server to record the selected communication as sent. Only a null result
				// or the string ERRORE is reported.
				Hashtable<String, String> parametri = new Hashtable<String, String>();	
				parametri.put("id_comunicazione", id_comunicazione+"");
				parametri.put("id_comunicazione", id_comunicazione+"");
				Command comando = new Command(eng.sessionID, "XmlReport", "ComunicazioneInviata", parametri);
				String result = (String)nproto.sendCommand(comando);
				if (result == null || result.equals("ERRORE")) {
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nNon è stato possibile aggiornare la comunicazione");
				}
			}
			else if (sCmd.equals("ANTEPRIMA_COMUNICAZIONE")) {
				Integer _anno = getSafeInteger(form.cmbAnno.getValue());
				Integer _periodo = getSafeInteger(form.cmbPeriodo.getValue());
				Hashtable<String, String> parametri = new Hashtable<String, String>();			
				parametri.put("id_comunicazione", id_comunicazione+"");
				String filename = "AnteprimaFatture_"+_anno;
				if(_periodo < 5){
					filename += "_Trimestre_"+_periodo;
				}
				else{
					filename += "_Semestre_"+(_periodo-4);
				}
				
				parametri.put("id_comunicazione", id_comunicazione+"");
				parametri.put("filename", filename+"");
				Command comando = new Command(eng.sessionID, "XmlReport", "getAnteprima", parametri);
				Object result = nproto.sendCommand(comando);
				if (result != null) {
					try{
						// The server returns the spreadsheet as raw bytes. Any other result type
						// throws a ClassCastException, which this catch does not handle.
						byte[] data = (byte[])result;
		
						String path = fMain.frame.tmpdir+filename+".xls";
						File file = new File(path);
						// Avoids overwriting earlier previews by trying name.xls, then name-1.xls,
						// name-2.xls and so on until a free path is found. The file is then opened
						// with BrowserLaunch.
						int countFile = 1;
						while(file.exists()){
							path = fMain.frame.tmpdir+filename+"-"+countFile+".xls";
							file = new File(path);
							countFile++;
						}
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(data, 0, data.length);
						fos.flush();
						fos.close();
						BrowserLaunch.openURL(file.getAbsolutePath());
						return;
					}catch(IOException e){
						e.printStackTrace();
					}
				}
			}
			else if (sCmd.equals("GENERA_COMUNICAZIONE")) {
				// The server answers with a list of filename and XML-text pairs. Each pair is
				// written as filename.xml in a directory the user picks; if no directory is
				// picked, choosePath returns an empty string and nothing is written.
				Hashtable<String, String> parametri = new Hashtable<String, String>();			
				parametri.put("id_comunicazione", id_comunicazione+"");
				Command comando = new Command(eng.sessionID, "XmlReport", "generaComunicazione", parametri);
				Object result = nproto.sendCommand(comando);
				if (result != null && result instanceof ArrayList) {
					try{
						String filepath = choosePath();
						if(!isEmpty(filepath)){
							List<String[]> xmlResults = (List<String[]>)result;
							for(String[] dati:xmlResults){
								String filename = dati[0];
								String xmlContent = dati[1];
								// getBytes encodes with the platform's default charset.
								byte[] data = xmlContent.getBytes();				
								File file = new File(filepath + "/"+filename+".xml");
								FileOutputStream fos = new FileOutputStream(file);
								fos.write(data, 0, data.length);
								fos.flush();
								fos.close();
							}
							return;
						}						
					}catch(IOException e){
						e.printStackTrace();
					}
				}
			}
			else if (sCmd.equals("ANNULLA_COMUNICAZIONE")) {
				// The communication comes from the selected row of the communications grid rather
				// than from id_comunicazione. isEmpty decides whether that counts as a valid
				// selection.
				int idcomunicazione = 0;
				int r =  form.grdComunicazioni.table.getSelectedRow();
				if (r > -1) {
					idcomunicazione = (Integer) form.grdComunicazioni.table.GetValueAt(r, col_id_comunicazione);
				}
				
				try {
					if (!isEmpty(idcomunicazione)) {
				   		TableEditableFree table = form.grdAnnullamenti.table;
				   		int nrows = table.getRowCount();	
				   		List<String[]> xmlResults = new ArrayList<String[]>();
				   		// Sends one annullaComunicazione request per checked row, passing the
				   		// row's state id and file id. Every XML pair returned is collected so that
				   		// all files are written after a single directory choice.
				   		for (r = 0; r < nrows; r++) {
				   			Boolean selected = getValidBoolean(table.getValueAt(r, stat_select));
				   			if(selected){
				   				int _id = getValidInteger(table.getValueAt(r, stat_id));
				   				String id_file = getValidString(table.getValueAt(r, stat_id_file));
								Hashtable<String, String> parametri = new Hashtable<String, String>();			
								parametri.put("id_comunicazione", idcomunicazione+"");
								parametri.put("id_stato", _id+"");
								parametri.put("id_file", id_file+"");
								Command comando = new Command(eng.sessionID, "XmlReport", "annullaComunicazione", parametri);
								Object result = nproto.sendCommand(comando);
								if (result != null && result instanceof ArrayList) {
									xmlResults.addAll((List<String[]>)result);
								}
				   			}
				   		}
						
				   		try {
				   			String filepath = choosePath();
				   			if(!isEmpty(filepath)){
				   				for(String[] dati:xmlResults){
				   					String filename = dati[0];
				   					String xmlContent = dati[1];
				   					byte[] data = xmlContent.getBytes();				
				   					File file = new File(filepath + "/"+filename+".xml");
				   					FileOutputStream fos = new FileOutputStream(file);
				   					fos.write(data, 0, data.length);
				   					fos.flush();
				   					fos.close();
				   				}
				   			}						
				   		}catch(IOException e){
				   			e.printStackTrace();
				   		}
						// Returns the user to the communications tab whether or not the files were
						// saved.
						form.tp.setSelectedIndex(COMUNICAZIONI);
					}
					else {
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
						form.tp.setSelectedIndex(COMUNICAZIONI);
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
				}
			}
		}
	}	


	/**
	 * Reads the selected communication and expands its period into quarters. Half-year 5 becomes
	 * quarters 1 and 2, half-year 6 becomes quarters 3 and 4, and any other code stays a single
	 * Periodo. For example, periodo 6 gives Periodo(3, anno) and Periodo(4, anno).
	 */
	public void annullaComunicazioni() {
		TableEditableFree table = form.grdComunicazioni.table;		
		
		int idcomunicazione = 0;
		int _anno = 0;
		int _periodo = 0;
		
		int r =  table.getSelectedRow();
		if (r > -1) {
			idcomunicazione = (Integer) table.GetValueAt(r, col_id_comunicazione);
			_anno = (Integer) table.GetValueAt(r, col_anno);
			_periodo = (Integer) table.GetValueAt(r, col_periodo);
		}
		
		try {
			if (!isEmpty(idcomunicazione)) {
				List<Periodo> periodi = new ArrayList<Periodo>();
				if(_periodo == 5){
					periodi.add(new Periodo(1, _anno));
					periodi.add(new Periodo(2, _anno));
				}
				else if(_periodo == 6){
					periodi.add(new Periodo(3, _anno));
					periodi.add(new Periodo(4, _anno));					
				}
				else {
					periodi.add(new Periodo(_periodo, _anno));				
				}
				
			}
			else {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
				form.tp.setSelectedIndex(COMUNICAZIONI);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}
	}


	/**
	 * Recomputes the date range from the year combo and the periodo field. With no year it clears
	 * number and dates. A null periodo falls back to newperiodo, as proposed by loadComunicazioni.
	 */
	public void periodoChanged() {

		if(dateischanging)
			return;
		if(form.cmbAnno.getValue() == null){
			form.snuNumerocomunicazione.setValue(null);
			form.sdaDataDal.setValue(null);
			form.sdaDataAl.setValue(null);
			return;
		}
		dateischanging = true;
		if (ultimaData == null) {
			
			ultimaData = new Date();
		}
		
		Integer anno = getSafeInteger(form.cmbAnno.getValue());
		if(this.periodo == null)
			periodo = this.newperiodo;		
		boolean primoTrimestre2019 = false;
		// Code 13 exists only in the monthly period list. It is turned into quarter 1 with a fixed
		// first-quarter range, and the combo is set back to 1.
		if(this.periodo == 13 && anno == 2019){
			primoTrimestre2019 = true;
			periodo = 1;
		}
		
		
		if (this.periodo != null)
			form.cmbPeriodo.setValue(this.periodo);

		try {
			String datadal = "";
			String dataal = "";
			// The monthly branch depends on the working year from fMain.frame, not on the combo
			// year. It runs from day 01 to SIU_Utils.LastOfMonth of the month, with the month
			// zero-padded to two digits, so periodo 2 gives a start of 01/02/ plus the year.
			if(fMain.frame.getAnno() >= 2019 && fMain.frame.getAnno() <= 2019){
				if(primoTrimestre2019){
					datadal = "01/01/2019";
					dataal = "31/03/2019";				
				}else{
					dataal = SIU_Utils.LastOfMonth(periodo)+"/"+SIU_String.Format(periodo, 2, "0", true)+"/"+anno;
					datadal = "01/"+SIU_String.Format(periodo, 2, "0", true)+"/"+anno;
				}
			}
			else {
				// Outside the monthly year, the range comes from the datestart and dateend tables.
				// periodo 5 gives 01/01/ to 30/06/ of the combo year.
				dataal = dateend[this.periodo]+anno;	
				datadal = datestart[this.periodo]+anno;
			}
			
			form.sdaDataDal.setDate(sdf.parse(datadal));				
			form.sdaDataAl.setDate(sdf.parse(dataal));
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		dateischanging = false;
	}

	/**
	 * Detaches the grid listeners before clearing and refilling, so the row writes do not call
	 * setupData. They are reattached at the end, the model listener last, after the proposed
	 * number and period have been written.
	 */
	public void loadComunicazioni(){
		TableEditableFree table = form.grdComunicazioni.table;

		if (gridModelListenerCo != null)
			table.getModel().removeTableModelListener(gridModelListenerCo);
		if (gridMouseAdapterCo != null)
			table.removeMouseListener(gridMouseAdapterCo);
		gridModelListenerCo = null;
		gridMouseAdapterCo = null;
		
		table.Clear();
					
		int ncount = 0;
		int row = 0;
		try {
			fMain.SystemOutPrintln("inizio caricamento comunicazioni");	
			
			Hashtable<String, String> parameters = new Hashtable<String, String>();
			// Always asks for the working year of the main frame, not the year chosen in the
			// combo.
			parameters.put("anno", fMain.frame.getAnno()+"");
			Command comando = new Command(eng.sessionID, "XmlReport", "getComunicazioni", parameters);
			Object result = nproto.sendCommand(comando);
			if (result != null) {
				if(result instanceof String && ((String) result).equals("ERRORE")){
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
				}
				else{
					if(result instanceof RecordSet){
						RecordSet rset = (RecordSet) result;
						ncount = rset.RecordCount;
						// Sizes the model from RecordCount before the loop, which then fills rows
						// 0 up to that count in cursor order.
						table.tm.setRowCount(ncount);
						if (rset != null) {
							newnumerocomunicazione = 0;
							newperiodo = 0;
							rset.resetCursor();
							while (rset.next()) {
								// Keeps the highest number and period across all rows. These
								// become the proposed values after the increment below.
								newnumerocomunicazione = Math.max(newnumerocomunicazione, rset.getInteger("numerocomunicazione"));
								newperiodo = Math.max(newperiodo, rset.getInteger("periodo"));
								
								table.setValueAt(rset.getInteger("id_comunicazione"), row, col_id_comunicazione);
								table.setValueAt(rset.getInteger("anno"), row, col_anno);
								table.setValueAt(rset.getInteger("numerocomunicazione"), row, col_numerocomunicazione);
								table.setValueAt(rset.getInteger("periodo"), row, col_periodo);
								
								Date data_dal = sdfMysql.parse(rset.getString("data_dal"));								
								Date data_al = sdfMysql.parse(rset.getString("data_al"));
								
								table.setValueAt(data_dal, row, col_data_dal);
								table.setValueAt(data_al, row, col_data_al);
								
								// Tracks the latest end date among the loaded communications.
								if(ultimaData == null || ultimaData.before(data_al))
									ultimaData = data_al;
								table.setValueAt(rset.getBoolean("inviabile"), row, col_inviabile);
								table.setValueAt(rset.getBoolean("inviata"), row, col_inviata);

								// Turns each act_* code into the label shown in the grid.
								// setupData turns the labels back into codes, so both mappings
								// must change together. Codes other than 1 and 2 show "Non
								// Inviare" for corrispettivi and "Solo Vendite" for the other two.
								Integer azionecorrispettivi = getValidInteger(rset.getInteger("act_corrispettivi"));
								String strcorrispettivi = "Non Inviare";
								if(azionecorrispettivi == 1){
									strcorrispettivi = "Oltre 3000";
								}
								else if(azionecorrispettivi == 2){
									strcorrispettivi = "Invia Tutti";
								}
								table.setValueAt(strcorrispettivi, row, col_act_corrispettivi);
								
								Integer azioneintrastat = getValidInteger(rset.getInteger("act_intrastat"));
								String strintrastat = "Solo Vendite";
								if(azioneintrastat == 1){
									strintrastat = "Tutti";
								}
								else if(azioneintrastat == 2){
									strintrastat = "Non Inviare";
								}
								table.setValueAt(strintrastat, row, col_act_intrastat);
								
								Integer azioneblacklist = getValidInteger(rset.getInteger("act_blacklist"));
								String strblacklist = "Solo Vendite";
								if(azioneblacklist == 1){
									strblacklist = "Tutti";
								}
								else if(azioneblacklist == 2){
									strblacklist = "Non Inviare";
								}
								table.setValueAt(strblacklist, row, col_act_blacklist);
								
								table.setRowBackground(Color.WHITE, row);
								table.setRowForeground(Color.BLACK, row);
								row++;
							}
						}
					}
					else{
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
					}
				}
			}
			else{
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
			}
			fMain.SystemOutPrintln("fine caricamento comunicazioni");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}

		gridMouseAdapterCo = new GridMouseAdapterCO(COMUNICAZIONI, table);
		table.addMouseListener(gridMouseAdapterCo);

		// With an empty list, the create button goes back to its new-communication text and
		// action.
		if(ncount == 0){
			form.btnNuovaComunicazione.setText(getResource(13));
			defaultAction = "newComunicazioni";
		}
		
		// Proposes the next number and period. For example, a highest period of 2 proposes 3,
		// while 4, 5 or 6 all wrap to PRIMOTRI.
		newnumerocomunicazione++;
		newperiodo++;
		if(newperiodo > QUARTOTRI)
			newperiodo = PRIMOTRI;
		form.snuNumerocomunicazione.setValue(newnumerocomunicazione);
		periodoChanged();
		
		gridModelListenerCo = new GridModelListener(COMUNICAZIONI, table);
		table.getModel().addTableModelListener(gridModelListenerCo);
	}

	/**
	 * Returns true only when no grid row has both the given year and the given number. For
	 * example, with year Y and number 3 already present, asking for Y and 3 returns false.
	 */
	public boolean parametriValidi(Integer _anno, Integer _numerocomunicazione) {
		TableEditableFree table = form.grdComunicazioni.table;		
		boolean found = false;
		int nrows = table.getRowCount();	
		for (int r = 0; r < nrows; r++) {
			Integer anno = getValidInteger(table.getValueAt(r, col_anno));
			if(anno.intValue() == _anno.intValue()){
				Integer numero = getValidInteger(table.getValueAt(r, col_numerocomunicazione));
				if(numero.intValue() == _numerocomunicazione.intValue()){
					found = true;
					break;
				}
			}
		}
		return !found;
	}
	
	/**
	 * Builds a map from year to the highest number seen in the grid, then returns the entry for
	 * nanno. A year absent from the grid is passed to getSafeInteger as null.
	 */
	public Integer getLastComunicazionNumber(Integer nanno){
		TableEditableFree table = form.grdComunicazioni.table;		
		int nrows = table.getRowCount();	
		Hashtable<Integer, Integer> numcom = new Hashtable<Integer, Integer>();
		for (int r = 0; r < nrows; r++) {
			Integer anno = getValidInteger(table.getValueAt(r, col_anno));
			Integer numero = getValidInteger(table.getValueAt(r, col_numerocomunicazione));
			if(anno > 0){//salto i record vuoti
				Integer oldnumero = getSafeInteger(numcom.get(anno));
				numcom.put(anno, Math.max(numero, oldnumero));
			}
		}
		return getSafeInteger(numcom.get(nanno));
	}

	/**
	 * Returns the highest period among rows that match both the year and the given number. Only
	 * rows of nanno are stored, so the map holds at most one entry.
	 */
	public Integer getLastPeriodoNumber(Integer nanno, Integer lastnumero){
		TableEditableFree table = form.grdComunicazioni.table;		
		int nrows = table.getRowCount();	
		Hashtable<Integer, Integer> numcom = new Hashtable<Integer, Integer>();
		for (int r = 0; r < nrows; r++) {
			Integer anno = getValidInteger(table.getValueAt(r, col_anno));
			Integer numero = getValidInteger(table.getValueAt(r, col_numerocomunicazione));
			Integer periodo = getValidInteger(table.getValueAt(r, col_periodo));
			if(anno.equals(nanno) && numero.equals(lastnumero)){
				Integer oldperiodo = getSafeInteger(numcom.get(anno));
				numcom.put(anno, Math.max(periodo, oldperiodo));
			}
		}
		return getSafeInteger(numcom.get(nanno));		
	}


	/**
	 * Grid cells may hold TableCell wrappers or plain values. These helpers unwrap the wrapper
	 * before converting.
	 */
	private Integer getValidInteger(Object value) {
		if (value instanceof TableCell)
			return getSafeInteger(((TableCell)value).getValue());
		else
			return getSafeInteger(value);
	}
	
	private Boolean getValidBoolean(Object value){
		if (value instanceof TableCell)
			return getSafeBoolean(((TableCell)value).getValue());
		else
			return getSafeBoolean(value);		
	}

	private String getValidString(Object value) {
		if (value instanceof TableCell)
			return getSafeString(((TableCell)value).getValue());
		else
			return getSafeString(value);
	}	

	/**
	 * Returns the cell value cast to Date, so a non-Date value in a date column throws a
	 * ClassCastException.
	 */
	public Date getValidDate(SimpleDateFormat sdf, Object value) {
		if (value instanceof TableCell){
			return (Date)((TableCell)value).getValue();			
		}
		else{
			return (Date)value;
		}
	}

	/**
	 * Paints a communications row grey with blue text when closed, and white with black text
	 * otherwise. Nothing is painted while the engine is working.
	 */
	public void fillColor(int row, boolean isclosed) {
		if (eng.isWorking())
			return;
		TableEditableFree table = form.grdComunicazioni.table;
		if (isclosed) {
			table.setRowBackground(new Color(220, 220, 220), row);
			table.setRowForeground(new Color(0, 143, 245), row);
		}
		else {
			table.setRowBackground(Color.WHITE, row);
			table.setRowForeground(Color.BLACK, row);
		}
	}

	/**
	 * Reacts to model changes only for the communications grid, by calling setupData. The flag
	 * stops nested events raised while setupData runs from re-entering it. Instances attached to
	 * the movements or cancellations grids do nothing.
	 */
	class GridModelListener implements TableModelListener {
		TableEditableFree table;
		int type;

		public GridModelListener(int type, TableEditableFree table) {
			this.table = table;
			this.type = type;
		}

		private boolean attivo = false;
		public void tableChanged(TableModelEvent e) {
			if (!attivo) {
				attivo = true;		
				if(type == COMUNICAZIONI)
					setupData(table);						
				attivo = false;
			}
		}
	}

	/**
	 * Runs the same guarded load as AfterActivate on its own thread and restores the default
	 * cursor when done.
	 */
	class LoaderThread extends Thread{
		Vector pFilter;
		String pSessionID;
		CommandResult pResults;

		public LoaderThread(Vector filter, String sessionId){
			pFilter = filter;
			pSessionID = sessionId;
		}

		@Override
		public void run() {
			super.run();
			if (tableIsloading)
				return;		

			tableIsloading = true;
			loadComunicazioni();

			form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			tableIsloading = false;
		}		
	}

	/**
	 * A single click on the communications grid copies the selected row into the form through
	 * setupData.
	 */
	class GridMouseAdapterCO extends GpsMouseAdapter {
		TableEditableFree table;
		int type;

		public GridMouseAdapterCO(int type, TableEditableFree table) {
			this.table = table;
			this.type = type;
		}
		@Override
		public void mouseClicked(MouseEvent e) {
			if(type == COMUNICAZIONI)
				setupData(table);						
		}
		@Override
		public void mouseDoubleClicked(MouseEvent e) {
		}
	}
	
	class GridMouseAdapterAN extends GpsMouseAdapter {
		TableEditableFree table;
		int type;

		public GridMouseAdapterAN(int type, TableEditableFree table) {
			this.table = table;
			this.type = type;
		}
		
		@Override
		public void mouseDoubleClicked(MouseEvent e) {
			TableEditableFree table = form.grdAnnullamenti.table;
			table.getSelectedRow();				
		}
	}	

	/**
	 * Built with the tab index as type. The double-click handler acts only when that index is 7
	 * (ERRORI), where it explains the row's error code and opens the record that needs correcting.
	 */
	class GridMouseAdapterMO extends GpsMouseAdapter {
		TableEditableFree table;
		int type;

		public GridMouseAdapterMO(int type, TableEditableFree table) {
			this.table = table;
			this.type = type;
		}

		@Override
		public void mouseDoubleClicked(MouseEvent e) {
			TableEditableFree table = type == 0 ? form.grdComunicazioni.table : form.grdMovimenti.table;
			int r = table.getSelectedRow();				
			// Codes 1 to 3 report a supplier problem and open that supplier by forid.
			if(r >= 0 && type == 7){
				String soggetto = getValidString(table.getValueAt(r, col_soggetto));
				Integer errortype = getValidInteger(table.getValueAt(r, col_errortype));
				if(errortype>0 && errortype <4){
					if(errortype == 1)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE fonitore senza partita iva o partita iva non valida!");
					if(errortype == 2)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE fornitore estero senza città o indirizzo!");
					if(errortype == 3)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE fornitore estero senza codice stato!");					
					Integer forid = getValidInteger(table.getValueAt(r, col_forid));
					Hashtable parameters = new Hashtable<>();
					parameters.put("forid", forid);		
					parameters.put("FORNITORE", "");                
					fMain.frame.stack.OpenPanelAdd("fFornitori", null, parameters);
				}
				else if(errortype == 6){ 
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE codice stato non presente su nazione!");
				}
				else if((errortype>6 && errortype <11) || errortype == 22 || errortype == 23 || errortype>59){ 
					if(errortype == 22)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE pianoconto non legato ne a cliente ne ha fornitore!");
					if(errortype == 23)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE protocollo iva non presente!");
					if(errortype == 60)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE data documento mancante non presente!");
					if(errortype == 61)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE data registrazione anteriore a data documento!");
					if(errortype == 62)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE protocollo iva duplicato!");
					
					Integer movid = getValidInteger(table.getValueAt(r, col_movid));
					Hashtable params = new Hashtable();
					params.put("movID",movid);
					fMain.frame.stack.OpenPanel("fPrimaNota", form, params);					
				}
				else if(errortype == 11){ 
					
					Hashtable params = new Hashtable();
					Integer civid = getValidInteger(table.getValueAt(r, col_civid));
					params.put("civid",civid);
					fMain.frame.stack.OpenPanel("fCodiciIVA", form, params);
				}
				else if(errortype == 20 || errortype == 21){
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE Caratteri non validi su Ragione sociale, indirizzo o città !");
					if(soggetto.equals("CLIENTE")){
						Integer cliid = getValidInteger(table.getValueAt(r, col_cliid));
						Hashtable parameters = new Hashtable<>();
						parameters.put("cliid", cliid);		
						parameters.put("CLIENTE", "");                
						fMain.frame.stack.OpenPanelAdd("fClienti", null, parameters);
					}
					else{
						Integer forid = getValidInteger(table.getValueAt(r, col_forid));
						Hashtable parameters = new Hashtable<>();
						parameters.put("forid", forid);		
						parameters.put("FORNITORE", "");                
						fMain.frame.stack.OpenPanelAdd("fFornitori", null, parameters);
					}					
				}
				else{
					// any other error opens the customer or supplier record
					if(errortype == 14 || errortype == 15)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo nazione non impostato!");
					if(errortype == 12)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Codice fiscalenon valido!");
					if(errortype == 13)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Partita iva non valida!");
					if(errortype == 44)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo nazione non valido!");
					if(errortype == 45)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo provincia non valido!");
					if(errortype == 46)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo Cap non valido su estero!");
					if(errortype == 47)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo Cap non valido!");
					if(errortype == 48)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo indirizzo vuoto!");
					if(errortype == 49)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo citta vuoto!");
					if(errortype == 50)
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo provincia vuoto!");
					if(soggetto.equals("CLIENTE")){
						Integer cliid = getValidInteger(table.getValueAt(r, col_cliid));
						Hashtable parameters = new Hashtable<>();
						parameters.put("cliid", cliid);		
						parameters.put("CLIENTE", "");                
						fMain.frame.stack.OpenPanelAdd("fClienti", null, parameters);
					}
					else{
						Integer forid = getValidInteger(table.getValueAt(r, col_forid));
						Hashtable parameters = new Hashtable<>();
						parameters.put("forid", forid);		
						parameters.put("FORNITORE", "");                
						fMain.frame.stack.OpenPanelAdd("fFornitori", null, parameters);
					}					
				}
			}
			
		}
	}
	/**
	 * Runs on every tab change. It resets the engine's components, then loads the grid for the
	 * chosen tab into that tab's panel. If the selected communication was already sent, it selects
	 * COMUNICAZIONI again; that selection raises a nested event which runs the COMUNICAZIONI case
	 * before this call does too.
	 */
	class TabbedPaneChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			
			if (form.tp.getSelectedComponent() instanceof JPanel) {
				eng.TurnOffRequired();
				eng.ClearComponents();
				eng.Focus(0);
				
				// Tabs are checked as JPanel but cast to GpsPanel, so every tab panel must be a
				// GpsPanel.
				GpsPanel p = (GpsPanel) form.tp.getSelectedComponent();
				form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				int idx = form.tp.getSelectedIndex();
				if(idx != COMUNICAZIONI && comunicazioneInviata){
					idx = COMUNICAZIONI;
					form.tp.setSelectedIndex(COMUNICAZIONI);
				}
				switch (idx) {
					case COMUNICAZIONI:
					{
						setupData(form.grdComunicazioni.table);						
						
						if(form.cmbAnno.getValue() == null)
							form.cmbAnno.setValue(fMain.frame.Anno);
						break;
					}
					// Moves the shared cancellations grid into this tab first, then loads it,
					// because the loader attaches listeners that addGridAnnullamentiToPanel would
					// otherwise detach.
					case ANNULLAMENTI:
					{
						addGridAnnullamentiToPanel(p);
						loadStatiComunicazione(idx);			
						break;
					}
					// Each movements tab reuses the single movements grid and differs only in the
					// register letter sent as movtiporegistro: V, A, C, I, B or E.
					case VENDITE: 
					{
						addGridToPanel(p);
						loadMovimenti("V", idx);
						break;
					}
					case ACQUISTI: 
					{
						addGridToPanel(p);
						loadMovimenti("A", idx);
						break;
					}
					case CORRISPETTIVI: 
					{
						addGridToPanel(p);
						loadMovimenti("C", idx);
						break;
					}
					case INTRASTAT: 
					{
						addGridToPanel(p);
						loadMovimenti("I", idx);
						break;
					}
					case BLACKLIST: 
					{
						addGridToPanel(p);
						loadMovimenti("B", idx);
						break;
					}
					case ERRORI: 
					{
						addGridToPanel(p);
						loadMovimenti("E", idx);
						break;
					}
				}				
				p.Activate();
				form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Loads the movements of the selected communication for one register letter. The id and year
	 * come from the selected grid row, while the act_* options come from the shared fields. The
	 * listeners are attached even after an error; addGridToPanel removes the previous ones, so it
	 * must run before this method.
	 */
	public void loadMovimenti(String tipo, int index) {
		TableEditableFree table = form.grdMovimenti.table;
		
		int _idcomunicazione = 0;
		int _anno = 0;
		int r =  form.grdComunicazioni.table.getSelectedRow();
		if (r > -1) {
			_idcomunicazione = (Integer) form.grdComunicazioni.table.GetValueAt(r, col_id_comunicazione);
			_anno = (Integer) form.grdComunicazioni.table.GetValueAt(r, col_anno);
		}
		
		try {
			if (!isEmpty(_idcomunicazione)) {
				Hashtable<String, String> parametri = new Hashtable<String, String>();			
				parametri.put("movtiporegistro", tipo);
				parametri.put("id_comunicazione", _idcomunicazione+"");
				parametri.put("act_corrispettivi", getSafeInteger(act_corrispettivi)+"");
				parametri.put("act_intrastat", getSafeInteger(act_intrastat)+"");
				parametri.put("act_blacklist", getSafeInteger(act_blacklist)+"");
				parametri.put("anno", _anno+"");
				Command comando = new Command(eng.sessionID, "XmlReport", "getMovimenti", parametri);
				Object result = nproto.sendCommand(comando);
				if (result != null) {
					if(result instanceof String && ((String) result).equals("ERRORE")){
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
					}
					else{
						if(result instanceof RecordSet){
							RecordSet rset = (RecordSet) result;
							int ncount = rset.RecordCount;
							table.tm.setRowCount(ncount);
							int row = 0;
							if (rset != null) {
								rset.resetCursor();
								while (rset.next()) {
									table.setValueAt(rset.getInteger("id_movimento"), row, col_id_movimento);
									table.setValueAt(rset.getInteger("id_comunicazione"), row, col_idcomunicazione);
									table.setValueAt(rset.getString("raggionesociale"), row, col_raggionesociale);
									table.setValueAt(rset.getString("codicefiscale"), row, col_codicefiscale);
									table.setValueAt(rset.getString("partitaiva"), row, col_partitaiva);
									table.setValueAt(rset.getString("soggetto"), row, col_soggetto);
									table.setValueAt(rset.getString("operazione"), row, col_operazione);
									table.setValueAt(rset.getInteger("fatid"), row, col_fatid);
									table.setValueAt(rset.getInteger("fatnumero"), row, col_fatnumero);
									table.setValueAt(rset.getInteger("forid"), row, col_forid);
									table.setValueAt(rset.getInteger("cliid"), row, col_cliid);
									table.setValueAt(rset.getInteger("errortype"), row, col_errortype);
									table.setValueAt(rset.getInteger("intrastat"), row, col_intrastat);
									table.setValueAt(rset.getInteger("blacklist"), row, col_blacklist);
									
									table.setValueAt(rset.getInteger("movid"), row, col_movid);
									table.setValueAt(rset.getInteger("movanno"), row, col_movanno);
									table.setValueAt(rset.getInteger("movnumero"), row, col_movnumero);
									
									// Server dates arrive as yyyy-MM-dd and are stored in the grid
									// as dd/MM/yyyy text rather than as Date objects.
									table.setValueAt(sdf.format(rset.getDate("movdataregistrazione", "yyyy-MM-dd")), row, col_movdataregistrazione);
									table.setValueAt(sdf.format(rset.getDate("movcompetenzaiva", "yyyy-MM-dd")), row, col_movcompetenzaiva);
									table.setValueAt(rset.getString("movtiporegistro"), row, col_movtiporegistro);
									table.setValueAt(rset.getString("movregistroiva"), row, col_movregistroiva);
									table.setValueAt(rset.getInteger("movprotocolloiva"), row, col_movprotocolloiva);
									table.setValueAt(rset.getString("ccncodice"), row, col_ccncodice);
									table.setValueAt(rset.getString("ccntipodocumento"), row, col_ccntipodocumento);
									table.setValueAt(rset.getInteger("civid"), row, col_civid);
									table.setValueAt(rset.getString("civcodice"), row, col_civcodice);
									table.setValueAt(rset.getString("civnatura"), row, col_civnatura);
									table.setValueAt(rset.getBigDecimal("percentuale"), row, col_percentuale);
									table.setValueAt(rset.getString("civdescrizione"), row, col_civdescrizione);						
									table.setValueAt(rset.getInteger("civindiceiva74"), row, col_civindiceiva74);
									// civcee is shown as its destination label from destinazione.
									table.setValueAt(destinazione[rset.getInteger("civcee")], row, col_civcee);
									table.setValueAt(rset.getString("civcodice74t"), row, col_civcodice74t);								
									table.setValueAt(rset.getBigDecimal("percentuale74t"), row, col_percentuale74t);
									table.setValueAt(rset.getString("civdescrizione74t"), row, col_civdescrizione74t);
									table.setValueAt(rset.getBigDecimal("corrispettiviimponibile"), row, col_corrispettiviimponibile);						
									table.setValueAt(rset.getBigDecimal("corrispettiviimposta"), row, col_corrispettiviimposta);
									table.setValueAt(rset.getBigDecimal("venditaimponibile"), row, col_venditaimponibile);
									table.setValueAt(rset.getBigDecimal("venditaimposta"), row, col_venditaimposta);						
									table.setValueAt(rset.getBigDecimal("acquistiimponibile"), row, col_acquistiimponibile);
									table.setValueAt(rset.getBigDecimal("acquistiimposta"), row, col_acquistiimposta);
									table.setValueAt(rset.getBigDecimal("acquistiimpostaperc"), row, col_acquistiimpostaperc);
																
									row++;
								}
							}
						}
						else{
							JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
						}
					}
				}
				else{
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
				}
			}
			else {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
				form.tp.setSelectedIndex(COMUNICAZIONI);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}
		
		gridModelListenerMo = new GridModelListener(index, table);
		table.getModel().addTableModelListener(gridModelListenerMo);
		
		gridMouseAdapterMo = new GridMouseAdapterMO(index, table);
		table.addMouseListener(gridMouseAdapterMo);
	}
	
	/**
	 * Loads the file states of the selected communication into the cancellations grid. Every row
	 * starts unchecked, so a cancellation request needs an explicit tick.
	 */
	public void loadStatiComunicazione(int index) {
		TableEditableFree table = form.grdAnnullamenti.table;
		int _idcomunicazione = 0;
		int _numerocomunicazione = 0;
		int r =  form.grdComunicazioni.table.getSelectedRow();
		if (r > -1) {
			_idcomunicazione = (Integer) form.grdComunicazioni.table.GetValueAt(r, col_id_comunicazione);
			_numerocomunicazione = (Integer) form.grdComunicazioni.table.GetValueAt(r, col_numerocomunicazione);
		}
		
		try {
			if (!isEmpty(_idcomunicazione)) {
				Hashtable<String, String> parametri = new Hashtable<String, String>();			
				parametri.put("id_comunicazione", _idcomunicazione+"");
				Command comando = new Command(eng.sessionID, "XmlReport", "getStatiComunicazione", parametri);
				Object result = nproto.sendCommand(comando);
				if (result != null) {
					if(result instanceof String && ((String) result).equals("ERRORE")){
						JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
					}
					else{
						if(result instanceof RecordSet){
							RecordSet rset = (RecordSet) result;
							int ncount = rset.RecordCount;
							table.tm.setRowCount(ncount);
							int row = 0;
							if (rset != null) {
								rset.resetCursor();
								while (rset.next()) {
									table.setValueAt(rset.getInteger("id"), row, stat_id);
									table.setValueAt(rset.getInteger("id_comunicazione"), row, stat_id_comunicazione);
									table.setValueAt(rset.getInteger("periodo"), row, stat_periodo);
									int tipo = rset.getInteger("tipo");
									table.setValueAt(tipo, row, stat_tipo);
									// Type 0 is shown as Vendite, and any other type as Acquisti.
									table.setValueAt(tipo == 0 ? "Vendite" : "Acquisti", row, stat_tipo_desc);
									int progressivo  = rset.getInteger("progressivo");
									table.setValueAt(progressivo, row, stat_progressivo);
									table.setValueAt(false, row, stat_select);
									// The file name is IT, the company VAT number, _DF_, then the
									// communication number padded to 3 digits and the progressive
									// padded to 2. For example, number 4 with progressive 1 gives
									// IT<vat>_DF_00401.
									String filename = "IT"+fMain.frame.getDatiAzienda("aziPartitaIva")+"_DF_"+SIU_String.padLeft(_numerocomunicazione, 3, "0")+SIU_String.padLeft(progressivo, 2, "0");
									table.setValueAt(filename, row, stat_file);
									int stato = rset.getInteger("stato");
									table.setValueAt(stato, row, stat_stato);
									table.setValueAt(staticomunicazione[stato], row, stat_stato_desc);
									table.setValueAt(sdf.format(rset.getDate("modification_time", "yyyy-MM-dd")), row, stat_modification_time);
									table.setValueAt(rset.getString("id_file"), row, stat_id_file);
									row++;
								}
							}
						}
						else{
							JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
						}
					}
				}
				else{
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
				}
			}
			else {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
				form.tp.setSelectedIndex(COMUNICAZIONI);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}
		
		gridModelListenerAN = new GridModelListener(index, table);
		table.getModel().addTableModelListener(gridModelListenerAN);
		
		gridMouseAdapterAN = new GridMouseAdapterAN(index, table);
		table.addMouseListener(gridMouseAdapterAN);
	}

	/**
	 * Detaches the previous listeners and clears the cancellations grid, then places it and the
	 * two buttons into panel p. A Swing component has a single parent, so adding them here removes
	 * them from whichever tab held them before.
	 */
	public void addGridAnnullamentiToPanel(GpsPanel p) {

		if (gridModelListenerAN != null)
			form.grdAnnullamenti.table.getModel().removeTableModelListener(gridModelListenerAN);
		if (gridMouseAdapterAN != null)
			form.grdAnnullamenti.table.removeMouseListener(gridMouseAdapterAN);
		form.grdAnnullamenti.table.Clear();
		gridModelListenerAN = null;
		gridMouseAdapterAN = null;		
		
		form.grdAnnullamenti.setBounds(new Rectangle(10, 15, 745, 250), 1);
		form.grdAnnullamenti.setVisible(true);
		p.add(form.grdAnnullamenti, null);

		form.btnExcel.setBounds(12, 300, 60, 60);
		form.btnAnnullaComunicazione.setBounds(new Rectangle(290, 300, 180, 20));
		p.add(form.btnExcel, null);	
		p.add(form.btnAnnullaComunicazione, null);
		p.setVisible(true);
	}

	/**
	 * Copies the selected communications row into the shared fields and the form controls. The
	 * generate and sent buttons are enabled only for a row that is not sent and is flagged
	 * sendable.
	 */
	public void setupData(TableEditableFree table) {
		int r = table.getSelectedRow();
		if (r >= 0) {
			id_comunicazione = getValidInteger(table.getValueAt(r, col_id_comunicazione));
			anno = getValidInteger(table.getValueAt(r, col_anno));
			numerocomunicazione = getValidInteger(table.getValueAt(r, col_numerocomunicazione));
			periodo = getValidInteger(table.getValueAt(r, col_periodo));
			data_dal = getValidDate(sdf, table.getValueAt(r, col_data_dal));
			data_al = getValidDate(sdf, table.getValueAt(r, col_data_al));
			boolean inviabile = getValidBoolean(table.getValueAt(r, col_inviabile));
			comunicazioneInviata = getValidBoolean(table.getValueAt(r, col_inviata));
			// An unsent communication switches the create button to regeneration. A sent one
			// proposes a new number instead.
			if(!comunicazioneInviata){				
				if(inviabile){
					form.btnGeneraComunicazione.setEnabled(true);
					form.btnInviataComunicazione.setEnabled(true);
				}
				else{
					form.btnGeneraComunicazione.setEnabled(false);
					form.btnInviataComunicazione.setEnabled(false);
				}
				defaultAction = "rigeneraMovimenti";
				form.btnNuovaComunicazione.setText(getResource(14));						
			}
			else{
				form.btnGeneraComunicazione.setEnabled(false);
				form.btnInviataComunicazione.setEnabled(false);
				form.snuNumerocomunicazione.setValue(newnumerocomunicazione);
				defaultAction = "newComunicazioni";
				form.btnNuovaComunicazione.setText(getResource(13));						
			}
			
			// Reverses the label mapping of loadComunicazioni. Unrecognised labels give 0 for
			// corrispettivi but 1 for intrastat and blacklist, because those two start from 1.
			String actionCorrispettivi = getValidString(table.getValueAt(r, col_act_corrispettivi));
			act_corrispettivi = 0;
			if(actionCorrispettivi.equals("Oltre 3000"))
				act_corrispettivi = 1;
			else if (actionCorrispettivi.equals("Invia Tutti"))
				act_corrispettivi = 2;				
				
			String actionIntrastat = getValidString(table.getValueAt(r, col_act_intrastat));
			act_intrastat = 1;
			if(actionIntrastat.equals("Solo Vendite"))
				act_intrastat = 0;
			else if (actionIntrastat.equals("Non Inviare"))
				act_intrastat = 2;				

			String actionBlacklist = getValidString(table.getValueAt(r, col_act_blacklist));
			act_blacklist = 1;
			if(actionBlacklist.equals("Solo Vendite"))
				act_blacklist = 0;
			else if (actionBlacklist.equals("Non Inviare"))
				act_blacklist = 2;				
			
			// Selecting the matching radio keeps the option groups consistent with the fields that
			// the next server request will send.
			if(act_corrispettivi == 0)
				form.optNoInclCorrisp.setSelected(true);
			else if(act_corrispettivi == 1)
				form.optInclCorr3000.setSelected(true);
			else if(act_corrispettivi == 2)
				form.optInclCorrisp.setSelected(true);

			if(act_intrastat == 0)
				form.optNoIntraCosti.setSelected(true);
			else if(act_intrastat == 1)
				form.optIntraCosti.setSelected(true);
			else if(act_intrastat == 2)
				form.optNoIntra.setSelected(true);			

			if(act_blacklist == 0)
				form.optNoBlackCosti.setSelected(true);
			else if(act_blacklist == 1)
				form.optBlackCosti.setSelected(true);
			else if(act_blacklist == 2)
				form.optNoBlack.setSelected(true);		
			
			rowSelected = r;
		} 
		else {
			id_comunicazione = null;
			anno = null;
			numerocomunicazione = null;
			periodo = null;
			data_dal = null;
			data_al = null;
			form.snuNumerocomunicazione.setValue(newnumerocomunicazione);
			defaultAction = "newComunicazioni";
			form.btnNuovaComunicazione.setText(getResource(13));						
			
			form.btnGeneraComunicazione.setEnabled(false);
			form.btnInviataComunicazione.setEnabled(false);
			
			rowSelected = 0;
			comunicazioneInviata = false;
		}
		
		// These closing writes copy the fields into the controls in both branches.
		form.cmbAnno.setValue(anno);
		form.snuNumerocomunicazione.setValue(numerocomunicazione);
		form.cmbPeriodo.setValue(periodo);
		form.sdaDataDal.setDate(data_dal);
		form.sdaDataAl.setDate(data_al);
		
	}

	/**
	 * Detaches the previous listeners and clears the shared movements grid, then moves it and the
	 * Excel button into panel p.
	 */
	public void addGridToPanel(GpsPanel p) {

		if (gridModelListenerMo != null)
			form.grdMovimenti.table.getModel().removeTableModelListener(gridModelListenerMo);
		if (gridMouseAdapterMo != null)
			form.grdMovimenti.table.removeMouseListener(gridMouseAdapterMo);
		form.grdMovimenti.table.Clear();
		gridModelListenerMo = null;
		gridMouseAdapterMo = null;		
		
		form.grdMovimenti.setBounds(new Rectangle(10, 15, 745, 340), 1);
		form.grdMovimenti.setVisible(true);
		p.add(form.grdMovimenti, null);

		form.btnExcel.setBounds(12, 360, 60, 60);
		p.add(form.btnExcel, null);		
		p.setVisible(true);
	}	
	
	
	/**
	 * Asks for a destination directory, starting from the working directory, and returns its
	 * absolute path. After a cancel or an invalid choice it shows a message and returns an empty
	 * string, which callers test with isEmpty before writing files.
	 */
	public String choosePath(){
		JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(new File("."));
        fileChooser.setDialogTitle("Seleziona la directory di destinazione");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        if (fileChooser.showOpenDialog(fMain.frame) == JFileChooser.APPROVE_OPTION) { 
        	File dir = fileChooser.getSelectedFile();
            if(dir != null && !isEmpty(dir.getAbsolutePath()))
            	return dir.getAbsolutePath();
            else
            	JOptionPane.showMessageDialog(fMain.frame, "Directory non valida");
        }
        else
        	JOptionPane.showMessageDialog(fMain.frame, "Non è stata selezionata nessuna directory");		
		return "";
	}
}
