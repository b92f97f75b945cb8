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
import table.Table.cellAlignment;
import table.TableCell;
import table.TableEditableFree;

/**
 * Screen logic for fComunicazioniIva; the form is reached through form and all requests in this
 * class go through nproto.
 */
public class boComunicazioniIva extends boTemplate {

	/**
	 * Tab-pane listener created and registered once in FormDefinition.
	 */
	ChangeListener changeListener = null;
	
	/**
	 * Error codes that can appear in the errortype column of the errors tab; GridMouseAdapterMO
	 * branches on the same numbers, opening the supplier form for 1 to 3 and the accounting entry
	 * for 7 to 10.
	 */
	public static final int ERRORE_FORNITORE_SENZA_PI = 1;
	public static final int ERRORE_FORNITORE_ESTERO = 2;
	public static final int ERRORE_FORNITORE_STATO = 3;
	
	/**
	 * Codes 4 and 5 reach the final branch of GridMouseAdapterMO, which opens the client or
	 * supplier form without a specific message; code 6 only shows a message.
	 */
	public static final int ERRORE_CLIENTE_SENZA_PI = 4;
	public static final int ERRORE_CLIENTE_ESTERO = 5;
	public static final int ERRORE_CLIENTE_STATO = 6;
	public static final int ERRORE_MOVIMENTO_7 = 7;
	public static final int ERRORE_MOVIMENTO_8 = 8;
	public static final int ERRORE_MOVIMENTO_9 = 9;
	public static final int ERRORE_MOVIMENTO_10 = 10;
	
	/**
	 * Tab indexes of form.tp, also passed as the type of the grid listeners so each listener knows
	 * which grid and layout it serves; CORRISPETTIVI (3) is the daily receipts tab.
	 */
	public static final int COMUNICAZIONI = 0;
	public static final int MOVIMENTI = 1;
	public static final int ERRORI = 2;
	public static final int CORRISPETTIVI = 3;
	

	/**
	 * Labels looked up by the stato value from getStatiComunicazione, so stato must lie between 0
	 * and 5 or the lookup throws.
	 */
	private String[] staticomunicazione = {"NON GENERATO","GENERATO","ANNULLATO",
		                                    "ANNULLAMENTO","RIGENERATO","CONCLUSO"};
	/**
	 * Labels looked up by civcee in loadMovimenti, so civcee must lie between 0 and 4.
	 */
	private String[] destinazione = {"ND","ITALIA","CEE","EXTRA CEE","MISTO"};

	/**
	 * Column indexes of the communications grid; setupTablleComunicazioni builds an 8-column
	 * model, so only indexes 0 to 7 exist in that grid.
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
	 * Column indexes of the cancellations grid; stat_select is the checkbox the user ticks, and
	 * stat_id is sent as id_stato when a file is cancelled.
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
	 * Receipts-only column indexes that reuse slots 11 to 17, the same ones as col_raggionesociale
	 * through col_movanno, which is why setupTabllaMovimenti configures either one set or the
	 * other depending on the tab.
	 */
	public int col_datacorrispettivo = 11;
	public int col_quantita = 12;
	public int col_descrizione = 13;
	public int col_ccivaliquota = 14;
	public int col_imponibile = 15;
	public int col_importoiva = 16;
	public int col_prezzocomplessivo = 17;
	
	/**
	 * Column indexes of the 38-column movements grid; the zero-width ones up to col_errortype hold
	 * the identifiers that double-click navigation reads back.
	 */
	public int col_id_movimento = 0;
	public int col_idcomunicazione = 1;
	
	public int col_fatid = 2;
	public int col_forid = 3;
	public int col_cliid = 4;
	public int col_movid = 5;
	public int col_civid = 6;
	public int col_civindiceiva74 = 7;
	public int col_intrastat = 8;
	public int col_blacklist = 9;
	public int col_errortype = 10;
	public int col_raggionesociale = 11;
	public int col_codicefiscale = 12;
	public int col_partitaiva = 13;
	public int col_soggetto = 14;
	public int col_operazione = 15;
	public int col_fatnumero = 16;
	public int col_movanno = 17;
	public int col_movnumero = 18;
	public int col_movdataregistrazione = 19;
	public int col_movcompetenzaiva = 20;
	public int col_movtiporegistro  = 21;
	public int col_movregistroiva  = 22;
	public int col_movprotocolloiva = 23;
	public int col_ccncodice = 24;
	public int col_ccntipodocumento = 25;
	public int col_civcodice = 26;
	public int col_civnatura = 27;
	public int col_civaliquota = 28;
	public int col_civdescrizione = 29;
	public int col_civcee = 30;
	public int col_corrispettiviimponibile = 31;
	public int col_corrispettiviimposta = 32;
	public int col_venditaimponibile = 33;
	public int col_venditaimposta = 34;
	public int col_acquistiimponibile = 35;
	public int col_acquistiimposta = 36;
	public int col_acquistiimpostaperc = 37;	
	
	/**
	 * Period codes: 1 to 4 are quarters and 5 and 6 are half-years; the same numbers index
	 * datestart and dateend and are the values of the period combo outside 2019.
	 */
	public int PRIMOTRI = 1;  
	public int SECONDOTRI = 2;
	public int TERZOTRI = 3;
	public int QUARTOTRI = 4;
	public int PRIMOSEM = 5;
	public int SECONDOSEM = 6;
	
	/**
	 * dateischanging keeps periodoChanged from running again while it is writing the period combo
	 * and the date fields.
	 */
	boolean dateischanging = false;
	boolean settingdata = false;
	
	/**
	 * State of the row last selected in the communications grid, written by setupData and read by
	 * the commands; it is null when nothing is selected.
	 */
	public Integer id_comunicazione = null;
	public Integer act_corrispettivi = null;
	public Integer act_intrastat = null;
	public Integer act_blacklist = null;
	public Integer anno = null;
	public Integer numerocomunicazione = null;
	/**
	 * Next number and period proposed for a new communication; loadComunicazioni computes them
	 * after each reload.
	 */
	public Integer newnumerocomunicazione = 0;
	public Integer periodo = null;
	public Integer newperiodo = 0;
	public Date data_dal = null;
	public Date data_al = null;
	
	/**
	 * Server action sent by CREA_NUOVA_COMUNICAZIONE: newComunicazioni creates a communication,
	 * and setupData switches it to rigeneraMovimenti when the selected communication has not been
	 * sent.
	 */
	public String defaultAction = "newComunicazioni";
	public Integer rowSelected = 0;
	
	/**
	 * True when the selected row is flagged as sent; the tab listener then keeps the user on the
	 * communications tab.
	 */
	public boolean comunicazioneInviata = false;

	/**
	 * Day/month prefixes looked up by period code, with index 0 empty; periodoChanged appends the
	 * year, so period 6 with year 2023 gives 01/07/2023 to 31/12/2023.
	 */
	public String[] datestart = {"",
	                             "01/01/","01/04/","01/07/","01/10/",
	                             "01/01/","01/07/"};
	public String[] dateend = {"","31/03/","30/06/","30/09/","31/12/",
			                           "30/06/","31/12/"};
	public fComunicazioniIva form;
	/**
	 * Lowest year offered in the year combo; FormDefinition raises it to the year of the company's
	 * last accounts closing when that year is later.
	 */
	public int annoMinimo = 2021;
	
	public ProtocolNew nproto = null;
	
	/**
	 * Grid listeners are kept in fields so that each reload can detach the previous ones before
	 * adding new ones.
	 */
	public TableModelListener gridModelListenerCo = null;
	public TableModelListener gridModelListenerMo = null;
	public TableModelListener gridModelListenerAN = null;
	public GridMouseAdapterCO gridMouseAdapterCo = null;
	public GridMouseAdapterMO gridMouseAdapterMo = null;
	public GridMouseAdapterAN gridMouseAdapterAN = null;
	/**
	 * sdf is the display format dd/MM/yyyy; sdfMysql is the yyyy-MM-dd format used for dates
	 * exchanged with the server.
	 */
	public SimpleDateFormat sdf = null;
	public SimpleDateFormat sdfMysql = null;
	
	/**
	 * While systemaction is true, ValueChanged ignores field changes; tableIsloading marks a
	 * communications load in progress, and listeners and loaders skip their work while it is set.
	 */
	public boolean systemaction = false;
	public boolean tableIsloading = false;

	
	boolean actCorrIsActive = false;
	boolean actIntraIsActive = false;
	boolean actBlackIsActive = false;
	/**
	 * Latest data_al seen while loading communications; periodoChanged sets it to the current date
	 * when it is still null.
	 */
	Date ultimaData = null;
	
	/**
	 * Index of the selected tab, recorded by the tab listener and passed on by the LISTA
	 * CORRISPETTIVI command.
	 */
	public Integer idxTab;
	
	/**
	 * Default class constructor
	 */
	public boComunicazioniIva(fComunicazioniIva parent) {
		// The -1 record ids are passed to the Engine, and this screen fills its grids itself
		// through nproto commands.
		super(parent);
		form = parent;
		ResID = 590;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		// nproto is built from the configured URL and carries every request made by this class.
		nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
		
		sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdfMysql = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	/**
	 * Registers fields and commands with the Engine, builds the year and period combos and the tab
	 * listener, and finally puts the Engine in edit mode.
	 */
	void FormDefinition() {
		// Only the communications and cancellations grids are configured here; the movements grid
		// is rebuilt each time a movements tab is shown.
		setupTablleComunicazioni(form.grdComunicazioni.table);
		setupTabllaAnnullamenti(form.grdAnnullamenti.table);
		
		eng.addField(form.snuIdcomunicazione, "Idcomunicazione", "GpsNumber");
		eng.setAlwaysHide("Idcomunicazione");
		eng.addField(form.cmbAnno, "anno", "ComboData");
		eng.addField(form.snuNumerocomunicazione, "numerocomunicazione", "GpsNumber");
		eng.addField(form.cmbPeriodo, "periodo", "ComboData");
		eng.addField(form.sdaDataDal, "datadal", "GpsDate");
		eng.addField(form.sdaDataAl, "dataal", "GpsDate");
		eng.addField(form.chkDefinitiva,"chkDefinitiva", "OtsCheckBox");
		eng.addField(form.chkPertiposervizio,"chkPertiposervizio", "OtsCheckBox");
		eng.addField(form.chkDettaglio,"chkDettaglio", "OtsCheckBox");
		eng.addField(form.sdaCrDataDal,"sdaCrDataDal","GpsDate");
		eng.addField(form.sdaCrDataAl,"sdaCrDataAl","GpsDate");
		
		eng.setFieldValidator("anno", "N|0|O");
		eng.setFieldValidator("numerocomunicazione", "N|0|O");
		eng.setFieldValidator("periodo", "N|0|O");
		eng.setFieldValidator("datadal", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("dataal", "D|dd/MM/yyyy|O");
		
		// These command names are the strings compared in EventManager.Command, so a renamed
		// command must be changed in both places, including the space in LISTA CORRISPETTIVI.
		eng.addCommand(form.btnNuovaComunicazione, "CREA_NUOVA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnGetAntprima, "ANTEPRIMA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnGeneraComunicazione, "GENERA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnAnnullaComunicazione, "ANNULLA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnInviataComunicazione, "INVIATA_COMUNICAZIONE", "JButton");
		eng.addCommand(form.btnGetCorispettivi, "LISTA CORRISPETTIVI", "JButton");
		eng.addCommand(form.chkRigeneraCausali, "chkRigeneraCausali", "OtsCheckBox");
		eng.addCommand(form.btnExcel, "OPEN_EXCEL", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.AttachEvent(new EventManager());		
		// Column 6 of the selected company row is read as a date, and its year can raise
		// annoMinimo: a closing in 2023 gives a minimum of 2023, while one in 2019 leaves 2021.
		String ultimaChiusuraConti = fMain.frame.cmbAzienda.getColumnValue(6);
		int anno = new SIU_Date(ultimaChiusuraConti)._anno;
		annoMinimo = Math.max(anno, annoMinimo);
		form.cmbAnno.SetModel(1,0);
		form.cmbAnno.SetColumn(0,15,"anno");
		form.cmbAnno.SetRecordID(178,"anno",15);
		// The year combo lists only the years of the current branch from annoMinimo onward.
		form.cmbAnno.setFilter("filid="+fMain.frame.getFilialeID()+" and anno >= "+annoMinimo);
		Vector cmbPeriodo = new Vector();
		// The range test holds only for 2019, which offers the months 1 to 12 plus code 13
		// labelled with resource 21; periodoChanged maps code 13 to the first quarter of 2019.
		if (fMain.frame.Anno >=2019 && fMain.frame.Anno<=2019) {
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(1), new String[]{SIU_Utils.MeseEsteso(1)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(2), new String[]{SIU_Utils.MeseEsteso(2)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(3), new String[]{SIU_Utils.MeseEsteso(3)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(4), new String[]{SIU_Utils.MeseEsteso(4)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(5), new String[]{SIU_Utils.MeseEsteso(5)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(6), new String[]{SIU_Utils.MeseEsteso(6)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(7), new String[]{SIU_Utils.MeseEsteso(7)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(8), new String[]{SIU_Utils.MeseEsteso(8)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(9), new String[]{SIU_Utils.MeseEsteso(9)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(10), new String[]{SIU_Utils.MeseEsteso(10)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(11), new String[]{SIU_Utils.MeseEsteso(11)}));
			cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(12), new String[]{SIU_Utils.MeseEsteso(12)}));
			if (fMain.frame.Anno ==2019) {			
				cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(13), new String[]{getResource(21)}));
			}
		}
		else {	
		    // Every other year offers the four quarters, and years before 2019 also offer the
		    // half-years 5 and 6.
		    cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(1), new String[]{getResource(21)}));
		    cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(2), new String[]{getResource(22)}));
		    cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(3), new String[]{getResource(23)}));
		    cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(4), new String[]{getResource(24)}));
		    if (fMain.frame.Anno < 2019) {
				cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(5), new String[]{getResource(25)}));
				cmbPeriodo.add(form.cmbPeriodo.getComboItem(new Integer(6), new String[]{getResource(26)}));

		    }
		}
		Vector<Object> cmbPeriodoGrid = new Vector<Object>();
		cmbPeriodoGrid.add(form.cmbPeriodoGrid);
		// The period list is built in code, so autoload is off; cmbPeriodoGrid, which the grids
		// use for their period column, is linked to this combo.
		form.cmbPeriodo.SetAutoload(false);
		form.cmbPeriodo.SetModel(1,0);
		form.cmbPeriodo.SetColumn(0,100,"periodo");
		form.cmbPeriodo.setLinkedCombos(cmbPeriodoGrid);
		form.cmbPeriodo.setPopupWidth(100);
		form.cmbPeriodo.setData(cmbPeriodo);
		form.cmbPeriodo.Activate();
		// The tab listener rebuilds each tab's content whenever the selection changes.
		changeListener = new TabbedPaneChangeListener();
		form.tp.addChangeListener(changeListener);
		eng.Edit();
	}

	/**
	 * Configures the twelve-column cancellations grid; the zero-width columns keep
	 * id_comunicazione, tipo, stato and id for later reads without showing them.
	 */
	private void setupTabllaAnnullamenti(TableEditableFree table) {
		table.setRowSelectionAllowed(true);		
		table.SetModel(12);
		table.SetHeaderHeight(40);
		table.SetColumn(stat_id_comunicazione,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(stat_periodo,getResource(16),80,"ComboData",false,form.cmbPeriodoGrid);
		table.SetColumn(stat_tipo,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(stat_tipo_desc,getResource(78),60,"GpsText",false,null);
		table.SetColumn(stat_progressivo,getResource(79),70,"GpsNumber",false,"##0");
		table.SetColumn(stat_file, getResource(81),165,"GpsText",false,null);
		table.SetColumn(stat_stato,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(stat_stato_desc, getResource(82),100,"GpsText",false,null);
		table.SetColumn(stat_modification_time,getResource(83),100,"GpsText",false,null);
		// Only the select checkbox and the file id are editable, so the user picks the rows to
		// cancel and can type the id_file sent with the request.
		table.SetColumn(stat_select,getResource(80),60,"JCheckBox",true,null);
		table.SetColumn(stat_id_file, getResource(84),90,"GpsText",true,null);
		table.SetColumn(stat_id,getResource(-1),0,"GpsNumber",false,"##0");
		table.setAutoscrolls(true);
		
		table.setHeaderRenderer(new DefaultTableHeaderCellRenderer());
	}

	/**
	 * Configures the movements grid for tab idx: tab 3 shows date, quantity, description, rate and
	 * amounts in slots 11 to 17, while the other tabs show party and registration details there.
	 */
	private void setupTabllaMovimenti(TableEditableFree table,Integer idx) {
		table.setRowSelectionAllowed(true);		
		table.SetModel(38);
		table.SetHeaderHeight(40);
		table.SetColumn(col_id_movimento,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_idcomunicazione,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_fatid,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_forid,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_cliid,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_movid,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_civid,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_civindiceiva74,getResource(-1),0,"GpsNumber",false,"##0.00");
		table.SetColumn(col_intrastat,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_blacklist,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_errortype,getResource(-1),0,"GpsNumber",false,"##0");
		// Receipts layout: the registration and VAT columns stay in the model at zero width so
		// navigation can still read them.
		if (idx == 3) {
		   table.SetColumn(col_datacorrispettivo, "Data", 80, "GpsText", false, null);
		   table.SetColumn(col_quantita, "Q.tà", 45, "GpsNumber", false, "##0");
		   table.SetColumn(col_descrizione, "Descrizone prodotto/servizio", 200, "GpsText", false, null);
		   table.SetColumn(col_ccivaliquota, "Aliquota IVA", 110, "GpsText", false, null);
		   table.SetColumn(col_imponibile, "Imponibile €", 150, "GpsNumber", false, "##0.00");
		   table.SetColumn(col_importoiva, "Importo IVA €", 110, "GpsNumber", false, "##0.00");
		   table.SetColumn(col_prezzocomplessivo, "Importo complessivo €", 150, "GpsNumber", false, "##0.00");
		   table.SetColumn(col_movnumero, getResource(39),70,"GpsNumber",false,"##0");
		   table.SetColumn(col_movdataregistrazione, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_movcompetenzaiva, getResource(-1),0,"GpsText",false,null); 
		   table.SetColumn(col_movtiporegistro, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_movregistroiva, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_movprotocolloiva, getResource(-1),0,"GpsNumber",false,"##0");
		   table.SetColumn(col_ccncodice, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_ccntipodocumento, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_civcodice, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_civnatura, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_civaliquota, getResource(-1),0,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_civdescrizione, getResource(-1),0,"GpsText",false,null);
		   table.SetColumn(col_civcee, getResource(-1),0,"GpsText",false,null); 
		   table.SetColumn(col_corrispettiviimponibile, getResource(-1),0,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_corrispettiviimposta, getResource(-1),0,"GpsNumber",false,"##0.00");	
		}	
		else {
		   table.SetColumn(col_raggionesociale, getResource(32),150,"GpsText",false,null);
		   table.SetColumn(col_codicefiscale, getResource(33),90,"GpsText",false,null);
		   table.SetColumn(col_partitaiva, getResource(34),90,"GpsText",false,null);
		   table.SetColumn(col_soggetto, getResource(35),75,"GpsText",false,null);
		   table.SetColumn(col_operazione, getResource(36),75,"GpsText",false,null);
		   table.SetColumn(col_fatnumero, getResource(37),70,"GpsNumber",false,"##0");
		   table.SetColumn(col_movanno, getResource(38),50,"GpsNumber",false,"##0");
		   table.SetColumn(col_movnumero, getResource(39),70,"GpsNumber",false,"##0");
		   table.SetColumn(col_movdataregistrazione, getResource(73),70,"GpsText",false,null);
		   table.SetColumn(col_movcompetenzaiva, getResource(74),70,"GpsText",false,null); 
		   table.SetColumn(col_movtiporegistro, getResource(40),70,"GpsText",false,null);
		   table.SetColumn(col_movregistroiva, getResource(41),70,"GpsText",false,null);
		   table.SetColumn(col_movprotocolloiva, getResource(42),70,"GpsNumber",false,"##0");
		   table.SetColumn(col_ccncodice, getResource(43),70,"GpsText",false,null);
		   table.SetColumn(col_ccntipodocumento, getResource(44),70,"GpsText",false,null);
		   table.SetColumn(col_civcodice, getResource(45),70,"GpsText",false,null);
		   table.SetColumn(col_civnatura, getResource(75),70,"GpsText",false,null);
		   table.SetColumn(col_civaliquota, getResource(46),70,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_civdescrizione, getResource(47),70,"GpsText",false,null);
		   table.SetColumn(col_civcee, getResource(48),70,"GpsText",false,null); 
		   table.SetColumn(col_corrispettiviimponibile, getResource(-1),0,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_corrispettiviimposta, getResource(-1),0,"GpsNumber",false,"##0.00");	
		}	   
		table.SetColumn(col_venditaimponibile, getResource(-1),0,"GpsNumber",false,"##0.00");
		table.SetColumn(col_venditaimposta, getResource(-1),0,"GpsNumber",false,"##0.00");
		// Only the movements tab (1) shows the purchase taxable, tax and percentage columns; the
		// other tabs hide them.
		if (idx == 1) {
		   table.SetColumn(col_acquistiimponibile, getResource(56),80,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_acquistiimposta, getResource(57),80,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_acquistiimpostaperc, getResource(58),80,"GpsNumber",false,"##0.00");	
		}
		else {
		   table.SetColumn(col_acquistiimponibile, getResource(-1),0,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_acquistiimposta, getResource(-1),0,"GpsNumber",false,"##0.00");
		   table.SetColumn(col_acquistiimpostaperc, getResource(-1),0,"GpsNumber",false,"##0.00");		
		}
		table.setAutoscrolls(true);
		
		table.setHeaderRenderer(new DefaultTableHeaderCellRenderer());
		
		// Alignments are applied to the columns in order of position, starting at column 0.
		cellAlignment[] alignments = {cellAlignment.RIGHT,cellAlignment.RIGHT,
			                          cellAlignment.RIGHT,cellAlignment.RIGHT,
			                          cellAlignment.RIGHT,cellAlignment.RIGHT,
			                          cellAlignment.RIGHT,cellAlignment.CENTER,
			                          cellAlignment.CENTER,cellAlignment.CENTER,
			                          cellAlignment.CENTER,cellAlignment.LEFT,
			                          cellAlignment.LEFT,cellAlignment.LEFT,
			                          cellAlignment.CENTER,cellAlignment.LEFT,
			                          cellAlignment.RIGHT,cellAlignment.LEFT,
			                          cellAlignment.RIGHT,cellAlignment.RIGHT,
			                          cellAlignment.RIGHT,cellAlignment.RIGHT,
			                          cellAlignment.LEFT,cellAlignment.RIGHT,
			                          cellAlignment.RIGHT,cellAlignment.RIGHT,
			                          cellAlignment.RIGHT,cellAlignment.RIGHT,
			                          cellAlignment.RIGHT,cellAlignment.CENTER,
			                          cellAlignment.CENTER,cellAlignment.CENTER,
			                          cellAlignment.CENTER,cellAlignment.CENTER};
		                      
	    
	    
		table.setColAlignments(alignments);
	}
	
	/**
	 * Communications list; the inviabile and inviata checkboxes are read-only here, and setupData
	 * reads them to enable or disable the buttons.
	 */
	private void setupTablleComunicazioni(TableEditableFree table) {
		table.SetModel(8);
		table.SetHeaderHeight(20);
		table.SetColumn(col_id_comunicazione,getResource(-1),0,"GpsNumber",false,"##0");
		table.SetColumn(col_anno,getResource(9),50,"GpsNumber",false,"##0");
		table.SetColumn(col_numerocomunicazione,getResource(15),80,"GpsNumber",false,"##0");		
		table.SetColumn(col_periodo,getResource(16),100,"ComboData",false,form.cmbPeriodoGrid);
		table.SetColumn(col_data_dal,getResource(17),100,"GpsDate",false,"dd/MM/yyyy");
		table.SetColumn(col_data_al,getResource(18),100,"GpsDate",false,"dd/MM/yyyy");
		// inviabile gates the generate and mark-sent buttons; inviata locks the row into the
		// new-communication mode.
		table.SetColumn(col_inviabile,getResource(19),100,"JCheckBox",false,null);
		table.SetColumn(col_inviata,getResource(20),100,"JCheckBox",false,null);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}
	
	/**
	 * Engine callbacks for this screen: activation, field changes and button commands.
	 */
	class EventManager extends EngineEvent {

		
		/**
		 * Every edit starts on the communications tab.
		 */
		public void AfterEdit() {
		    form.tp.setSelectedIndex(0);
		}

		/**
		 * The year is set before the guard, so the combo has a value even when a load is already
		 * running.
		 */
		public void AfterActivate() {
			form.cmbAnno.setValue(fMain.frame.Anno);
			// tableIsloading keeps a second activation or LoaderThread from loading the grid at
			// the same time, and grid listeners ignore model events while it is set.
			if (tableIsloading) return;
			tableIsloading = true;
			
			loadComunicazioni();
			form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            if (form.cmbAnno.getValue()==null) {
            	form.cmbAnno.setValue(fMain.frame.Anno);
            }
			tableIsloading = false;
		}
		public void ModeModified(char chMode) {
			form.btnUscita.setEnabled(true);
		}
		
		/**
		 * Perform operation if field modified
		 * @param sField String Field
		 */
		public void ValueChanged(String sField) {
			// Changes made by the Engine itself, or while systemaction is set, do not recompute
			// numbers and dates.
			if (eng.isWorking() || systemaction) return;
			
            // Choosing a year proposes the next number and copies the period of the latest
            // communication: rows for 2023 numbered 1 to 3, the last with period 3, give number 4
            // and period 3.
            if (sField.equals("anno") && form.cmbAnno.getValue()!=null) {
            	Integer lastnumero = getLastComunicazionNumber(getSafeInteger(form.cmbAnno.getValue()));
            	form.snuNumerocomunicazione.setValue(lastnumero+1);
            	form.cmbPeriodo.setValue(getLastPeriodoNumber(getSafeInteger(form.cmbAnno.getValue()),lastnumero));
            }
            else if (sField.equals("periodo")) {
            	// periodoChanged then fills the start and end dates from the new period code.
            	periodo = getSafeInteger(form.cmbPeriodo.getValue());
            	periodoChanged();
            }
            else if (sField.equals("datadal")) {
            	data_dal = form.sdaDataDal.getDate();
            }
            else if (sField.equals("dataal")) {
            	data_al = form.sdaDataAl.getDate();
            }
            else if (sField.equals("chkDefinitiva")) {
               // Warns that after a definitive generation the list will not be shown again, so the
               // Excel version must be saved before leaving.
               if (form.chkDefinitiva.isSelected()) {
            	   JOptionPane.showMessageDialog(fMain.frame,
            		"Se generate la lista in definitiva, al successivo tentativo non verrà più visualizzato il contenuto\n"+
            		"Quindi dopo aver generato la lista e prima di chiudere il modulo scaricatevi la versione in Excel"
            			,"ATTENZIONE",2);
               }
            }
            else if (sField.equals("sdaCrDataDal")) {
               // A new receipts start date is copied into the end date, giving a one-day range
               // until the user changes it.
               form.sdaCrDataAl.setValue(form.sdaCrDataDal.getDate());	
            }
            else if (sField.equals("chkPertiposervizio")) {
            	// Grouping by service type and the detailed view exclude each other, so ticking
            	// one clears the other.
            	if (form.chkPertiposervizio.isSelected()) {
            		form.chkDettaglio.setSelected(false);
            	}
            }
            else if (sField.equals("chkDettaglio")) {
            	if (form.chkDettaglio.isSelected()) {
            		form.chkPertiposervizio.setSelected(false);
            	}
            }
            
		}	
		/**
		 * Perform operation on command
		 * @param sCmd String Command
		 */
        public void Command(String sCmd, Hashtable hParameters) {
        	// Asks the Coiva service to rebuild the year's movements (year 0 when none is chosen),
        	// with a flag for regenerating causali; success is a Vector whose first element is OK.
        	if (sCmd.equals("SEND_DATA")) {
        		try {
        			Object[] parameters = new Object[2];
        			Integer anno = (Integer)form.cmbAnno.getValue();
           			if (anno==null) { anno = 0; };
        			parameters[0] = anno;
        			parameters[1] = (form.chkRigeneraCausali.isSelected()) ? "1":"0"; 
        			Command comando = new Command(eng.sessionID, "Coiva", "rigeneraMovimenti",parameters);
        			Vector result =(Vector)nproto.sendCommand(comando);
        			if (result != null && result.size()>0 && ((String)result.get(0)).equals("OK")) {
        				JOptionPane.showMessageDialog(fMain.frame,"Aggiornamento riuscito");
        			}
        			else {				
        				JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
        			}
        		}
    	        catch (Exception e) {
    				JOptionPane.showMessageDialog(fMain.frame,"ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
    			}
        	}
        	else if (sCmd.equals("CREA_NUOVA_COMUNICAZIONE")) {
        		// Creates or regenerates a communication with the server action in defaultAction.
        		Integer _anno = getSafeInteger(form.cmbAnno.getValue());
        		Integer _numerocomunicazione = getSafeInteger(form.snuNumerocomunicazione.getValue());
        		// The duplicate check applies only to a new communication; when one is selected,
        		// its id is sent and the same year and number are expected.
        		if ((id_comunicazione==null || id_comunicazione==0) && 
            		!parametriValidi(_anno,_numerocomunicazione)) {
            	   JOptionPane.showMessageDialog(fMain.frame, "Impossibile creare la comunicazione,\ncomunicazione già esistente","ERRORE",JOptionPane.ERROR_MESSAGE);
            	   return;
               }
        		Date _data_dal = form.sdaDataDal.getDate();
        		Date _data_al = form.sdaDataAl.getDate();
        		// A period that ends after today is refused before the other checks.
        		if (_data_al != null && _data_al.after(new Date())) {
        			JOptionPane.showMessageDialog(fMain.frame,"ERRORE! Il periodo non è valido,\n la data di fine periodo è nel futuro" );
        			return;
        		}
        		Integer _periodo = getSafeInteger(form.cmbPeriodo.getValue());
        		// A year, number or period equal to 0, or a missing date, stops the request.
        		if (_anno==0 || _numerocomunicazione==0 || _periodo==0 || 
        			_data_dal==null || _data_al==null) {
        			JOptionPane.showMessageDialog(fMain.frame, "Tutti i campi sono obbligatori","ERRORE",JOptionPane.ERROR_MESSAGE);
        			return;
        		}
        		Hashtable<String,String> parametri = new Hashtable<String,String>();
        		// id_comunicazione is sent only for an existing communication; dates go out as
        		// yyyy-MM-dd.
        		if (id_comunicazione !=null && id_comunicazione >0) {
        		  parametri.put("id_comunicazione",id_comunicazione+"");
        		}
        		parametri.put("anno",_anno+"");
        		parametri.put("numerocomunicazione",_numerocomunicazione+"");
        		parametri.put("periodo",_periodo+"");
        		parametri.put("data_dal", sdfMysql.format(_data_dal));
        		parametri.put("data_al", sdfMysql.format(_data_al));
        		parametri.put("soloacquisti",(form.chkSoloAcquisti.isSelected()) ? "1":"0");
        		parametri.put("act_corrispettivi",getSafeInteger(act_corrispettivi)+"");
        		parametri.put("act_intrastat",getSafeInteger(act_intrastat)+"");
        		parametri.put("act_blacklist",getSafeInteger(act_blacklist)+"");
        		Command comando = new Command(eng.sessionID, "XmlReport", defaultAction, parametri);
        		
        		// Any reply other than the string ERRORE counts as success: periodo is reset so
        		// periodoChanged falls back to newperiodo, the grid reloads through AfterActivate,
        		// and the purchases-only box is cleared.
        		Object result = nproto.sendCommand(comando);
                if (result != null) {
            	     if (result instanceof String && ((String)result).equals("ERRORE")) {
                		  JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
             	      }
            	     else {
            	    	 periodo = null;
                         AfterActivate();
                         form.chkSoloAcquisti.setSelected(false);
            	    	 return;
            	     }
                }
        		// Reached on a null reply and also after the ERRORE message, so an ERRORE reply
        		// shows both dialogs.
        		JOptionPane.showMessageDialog(fMain.frame, "Problemi nel creare la comunicazione","ERRORE",JOptionPane.ERROR_MESSAGE);
             
			}
			else if (sCmd.equals("OPEN_EXCEL")) {
				// Exports the current movements grid to a spreadsheet named corrispettivi_
				// followed by the receipts start date; failures are only printed.
				try {
					SIU_Date data = new SIU_Date(form.sdaCrDataDal.getDate());
					form.grdMovimenti.table.openExcelFile("corrispettivi", "corrispettivi_"+data.getMySqlDate(), true);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
           else if (sCmd.equals("INVIATA_COMUNICAZIONE")) {    
        	  
        	   // Flags the selected communication as sent on the server; only a failure is
        	   // reported, and the grid is not reloaded here.
        	   Hashtable<String,String> parametri = new Hashtable<String,String>();
        	   parametri.put("id_comunicazione",id_comunicazione+"");
        		//Create new Command
        		parametri.put("id_comunicazione", id_comunicazione+"");       		
        		Command comando = new Command(eng.sessionID,"XmlReport","ComunicazioneInviata",parametri);
        		//Send Command
        		String result =(String)nproto.sendCommand(comando);
        		// A null reply and ERRORE are both treated as failure.
        		if ((result == null || result.equals("ERRORE"))) {
   				    JOptionPane.showMessageDialog(fMain.frame,
   						"ERRORE!\nNon è stato possibile aggiornare la comunicazione");
   			}	
				
			}
            else if (sCmd.equals("ANTEPRIMA_COMUNICAZIONE")) {
            	// Builds the preview file name from year and period: period 2 of 2023 gives
            	// AnteprimaFatture_2023_Trimestre_2, and period 6 gives _Semestre_2 because 4 is
            	// subtracted.
            	Integer _anno = getSafeInteger(form.cmbAnno.getValue());
        		Integer _periodo = getSafeInteger(form.cmbPeriodo.getValue());
            	Hashtable<String,String> parametri = new Hashtable<String,String>();
         		parametri.put("id_comunicazione",id_comunicazione+"");
         		String filename = "AnteprimaFatture_"+_anno;
         		if (_periodo<5) { /* trimestri*/
         		   filename += "_Trimestre_"+_periodo;	
         		}
         		else { /* semestri */
         		   filename += "_Semestre_"+(_periodo-4);		
         		}
         		parametri.put("id_comunicazione",id_comunicazione+"");
         		parametri.put("filename",filename+"");
         		Command comando = new Command(eng.sessionID,"XmlReport","getAnteprima",parametri);
         		Object result = nproto.sendCommand(comando);
                   if (result != null) {
            	     try {
 				        // The reply is expected to be the spreadsheet's bytes, which are written
 				        // to the frame's temporary directory.
 				        byte[] data = (byte[])result;
				        String path = fMain.frame.tmpdir+filename+".xls";
				        File file = new File(path);
				        int countFile = 1;
				        // Existing files are never overwritten: a counter suffix is tried until a
				        // free name turns up, as in name.xls, then name-1.xls, then name-2.xls.
				        while(file.exists()) {
				            path = fMain.frame.tmpdir+filename+"-"+countFile+".xls";
				            file = new File(path);
				            countFile++;
				        }
				       
				        FileOutputStream fos = new FileOutputStream(file);
				        fos.write(data, 0, data.length);
				        fos.flush();
				        fos.close();
				        // The saved file is handed to BrowserLaunch so that the system opens it.
				        BrowserLaunch.openURL(file.getAbsolutePath());
				      } catch (IOException e1) {
				        e1.printStackTrace();
				      }
            	   }
            }
            else if (sCmd.equals("GENERA_COMUNICAZIONE")) {
            	// Needs a selected row plus the id and year that setupData copied from it; the
            	// reply is a list of pairs of file name and XML content.
            	int r = form.grdComunicazioni.table.getSelectedRow();
            	if (r>-1 && id_comunicazione != null && anno!=null) {
            	  Hashtable<String,String> parametri = new Hashtable<String,String>();
            	  parametri.put("id_comunicazione",id_comunicazione+"");
            	  parametri.put("anno",anno+"");
            	  Command comando = new Command(eng.sessionID,"XmlReport","generaComunicazione",parametri);
            	  Object result = nproto.sendCommand(comando);
                  if (result != null && result instanceof ArrayList) {
                	  try {
               			// The directory is asked for only after the server answers, and an empty
               			// path skips writing; each XML string is written in the platform default
               			// charset, replacing any file with the same name.
               			String filepath = choosePath();
               			 if (!isEmpty(filepath)) {
            			   @SuppressWarnings("unchecked")
    				       List<String[]> xmlResults = (List) result;
    				       for (String[] dati: xmlResults) {
    					     String filename = dati[0];
    					     String xmlContent = dati[1];
    					     byte[] data = xmlContent.getBytes();
    					     File file = new File(filepath+"/"+filename+".xml");
    					     FileOutputStream fos = new FileOutputStream(file);
    					     fos.write(data, 0, data.length);
    					     fos.flush();
    					     fos.close();
    				       }
                         }
    			    } catch (IOException e1) {
    				   e1.printStackTrace();
    			    }
                  	}                
                  }
            	else {
            		JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
             	}
            	
            }
			else if (sCmd.equals("ANNULLA_COMUNICAZIONE")) { 
				// Cancels the files ticked in the cancellations grid of the selected
				// communication.
				int idcomunicazione = 0;				
				int r = form.grdComunicazioni.table.getSelectedRow();
		    	if (r>-1) {
		    	  idcomunicazione = (Integer)form.grdComunicazioni.table.GetValueAt(r,col_id_comunicazione);
                }
				try {
					if (!isEmpty(idcomunicazione)) {
						TableEditableFree table = form.grdAnnullamenti.table;
					    int nrows = table.getRowCount();
					    List<String[]> xmlResults = new ArrayList<String[]>();
					    // Each ticked row is sent separately, with its stat_id as id_stato and the
					    // id_file typed in the grid; the XML returned by all the calls is
					    // collected before the directory is asked for once.
					    for (r=0;r<nrows;r++) {
					    	Boolean selected = getValidBoolean(table.getValueAt(r,stat_select));
					    	if (selected) {
					    		int _id = getValidInteger(table.getValueAt(r,stat_id));
					    		String id_file = getValidString(table.getValueAt(r,stat_id_file));
					    		/* fai l'annullamento e memorizza il tutto */
					    		Hashtable<String,String> parametri = new Hashtable<String,String>();
					    		parametri.put("id_comunicazione", idcomunicazione+"");
					    		parametri.put("id_stato", _id+"");
					    		parametri.put("id_file", id_file+"");
					    		Command comando = new Command(eng.sessionID,"XmlReport","annullaComunicazione",parametri);
					    		Object result = nproto.sendCommand(comando);        		
					    		if (result != null && result instanceof ArrayList) {
				        		  @SuppressWarnings("unchecked")
				        		  List<String[]> xmlAnnullati = (List) result;
				        		  xmlResults.addAll(xmlAnnullati);
				        		}
					        }
					    }
				    	// The directory is asked for even when no row was ticked; files are
				    	// written as in GENERA_COMUNICAZIONE, and the screen then returns to the
				    	// first tab.
				    	try {
				    		String filepath = choosePath();
				    		if (!isEmpty(filepath)) {
				        		for (String[] dati: xmlResults) {
				    			   String filename = dati[0];
				    			   String xmlContent = dati[1];
				    			   byte[] data = xmlContent.getBytes();
				    			   File file = new File(filepath+"/"+filename+".xml");
				    			   FileOutputStream fos = new FileOutputStream(file);
				    			   fos.write(data, 0, data.length);
				    			   fos.flush();
				    			   fos.close();
				    		    }
				    		}
				        } catch (IOException e1) {
				    	  e1.printStackTrace();
				        }
				    	form.tp.setSelectedIndex(0);
						return;
					}
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
					form.tp.setSelectedIndex(0);
				}
				catch (Exception e) {
				 JOptionPane.showMessageDialog(fMain.frame,"ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
				}
								
			}
			else if (sCmd.equals("LISTA CORRISPETTIVI")) {
				// Reloads the receipts with the current dates and options, passing the tab index
				// that the listener last recorded.
				loadMovimenti("C",idxTab);
								
			}
		}
	}
	
	/**
	 * Reads the selected communication and expands its period into quarters; without a selected
	 * row it shows an error and returns to the first tab.
	 */
	public void annullaComunicazioni() {
		TableEditableFree table = form.grdComunicazioni.table;
		int idcomunicazione = 0;
		int _anno = 0;
		int _periodo = 0;
		int r = table.getSelectedRow();
		if (r>-1) {
		  idcomunicazione = (Integer)table.GetValueAt(r,col_id_comunicazione);
		  _anno = (Integer)table.GetValueAt(r,col_anno);
		  _periodo = (Integer)table.GetValueAt(r,col_periodo);
        }
		try {
			if (!isEmpty(idcomunicazione)) {
			   List<Periodo> periodi = new ArrayList<Periodo>();
			   // Half-year 5 becomes quarters 1 and 2 and half-year 6 becomes 3 and 4; any other
			   // code stays a single quarter.
			   if (_periodo == 5) {
				   periodi.add(new Periodo(1,_anno));
				   periodi.add(new Periodo(2,_anno));
			   }
			   else if (_periodo == 6) {
				   periodi.add(new Periodo(3,_anno));
				   periodi.add(new Periodo(4,_anno));
			   }
			   else {
				   periodi.add(new Periodo(_periodo,_anno));
			   }
		    }
			else {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
				form.tp.setSelectedIndex(0);
			}
		}
		catch (Exception e) {
		 JOptionPane.showMessageDialog(fMain.frame,"ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}
	}
	
	/**
	 * Fills the start and end dates from the year combo and the periodo field.
	 */
	public void periodoChanged() {
		
		if (dateischanging) return;
        // Without a year nothing can be computed, so the number and both dates are cleared.
        if (form.cmbAnno.getValue()==null) {
        	form.snuNumerocomunicazione.setValue(null);
        	form.sdaDataDal.setValue(null);
            form.sdaDataAl.setValue(null);
            return;        
        }
        // The flag is set before the period combo is written, because that write may report a
        // change that leads back into this method.
        dateischanging = true;
        if (ultimaData == null) {
        	ultimaData = new Date();
        }
        Integer anno = getSafeInteger(form.cmbAnno.getValue());
        // A null periodo, as after a communication is created, takes the proposed newperiodo.
        if (periodo==null) { periodo=newperiodo; }
        if (periodo != null) form.cmbPeriodo.setValue(periodo);
        try {
        String datadal = "";
        String dataal = "";
        // Only in 2019 are codes 1 to 12 months: code 2 starts on 01/02/2019 and ends on the day
        // LastOfMonth gives for February, while code 13 is the first quarter of 2019.
        if (fMain.frame.getAnno() >=2019 && fMain.frame.getAnno()<=2019) {
        	if (periodo==13) {
        		datadal = "01/01/2019";
        		dataal = "31/03/2019";
        	}
        	else {
               dataal = SIU_Utils.LastOfMonth(periodo)+"/"+
                        SIU_String.Format(periodo,2,"0",true)+"/"+anno;	
               datadal = "01/"+SIU_String.Format(periodo,2,"0",true)+"/"+anno;     	
        	}
        }
        else {
           // Other years use the lookup arrays: code 2 with 2024 gives 01/04/2024 to 30/06/2024,
           // while code 0 yields just the year, which has no slashes, so parsing fails and the
           // dates keep their previous values.
           dataal = dateend[periodo]+anno;
           datadal = datestart[periodo]+anno;
        }
        
		// The flag is cleared only after both dates are set, so echoes from these writes are
		// ignored too.
		form.sdaDataDal.setDate(sdf.parse(datadal));
		form.sdaDataAl.setDate(sdf.parse(dataal));
        } catch (ParseException e) {
			e.printStackTrace();
		}
		dateischanging = false;
	}
	
	/**
	 * Reloads the communications of the frame year from getComunicazioni, then proposes the next
	 * number and period.
	 */
	public void loadComunicazioni() {
		TableEditableFree table = form.grdComunicazioni.table;
		// Old listeners are removed first so that filling rows neither triggers selection handling
		// nor leaves duplicate listeners; new ones are added at the end.
		table.Clear();
		if (gridModelListenerCo != null) {
			 table.getModel().removeTableModelListener(gridModelListenerCo);
		}
		if (gridMouseAdapterCo != null) {
			table.removeMouseListener(gridMouseAdapterCo);
		}
		gridModelListenerCo  = null;		
		gridMouseAdapterCo = null;
		
		int ncount = 0;
		
		int row = 0;
		try {  
			
			fMain.SystemOutPrintln("inizio caricamento comunicazioni");
			Hashtable<String,String> parameters = new Hashtable<String,String>(); 
			parameters.put("anno",fMain.frame.getAnno()+"");
			Command comando = new Command(eng.sessionID,"XmlReport","getComunicazioni",parameters);		
			Object result = nproto.sendCommand(comando);
			if (result != null) {
				if (result instanceof String && ((String)result).equals("ERRORE")) {
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
				} 
				else if (result instanceof RecordSet) {
					RecordSet rset = (RecordSet)result;
					ncount=rset.RecordCount;
					// Rows are sized from RecordCount before filling; the loop keeps the highest
					// period in newperiodo and the latest end date in ultimaData.
					table.tm.setRowCount(ncount);
					if (rset != null) {
						newperiodo = 0;
						rset.resetCursor();
						while (rset.next()) {
							newperiodo =Math.max(newperiodo, rset.getInteger("periodo"));
							table.setValueAt(rset.getInteger("id_comunicazione"), row, col_id_comunicazione);
							table.setValueAt(rset.getInteger("anno"), row, col_anno);
							table.setValueAt(rset.getInteger("numerocomunicazione"), row, col_numerocomunicazione);
							table.setValueAt(rset.getInteger("periodo"), row, col_periodo);
							// Dates arrive as yyyy-MM-dd strings; an unparsable one throws
							// ParseException, which is caught below and leaves the remaining rows
							// empty.
							Date data_dal = sdfMysql.parse(rset.getString("data_dal"));
							Date data_al = sdfMysql.parse(rset.getString("data_al"));
							table.setValueAt(data_dal, row, col_data_dal);
							table.setValueAt(data_al, row, col_data_al);
							if (ultimaData == null || ultimaData.before(data_al)) {
								ultimaData = data_al;
							}
							table.setValueAt(rset.getBoolean("inviabile"), row, col_inviabile);
							table.setValueAt(rset.getBoolean("inviata"), row, col_inviata);
							table.setRowBackground(Color.WHITE,row);			   
							table.setRowForeground(Color.BLACK,row);
							row++;
						}
					}
				}	
				else {
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
				}
			}
			else {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
			}
			fMain.SystemOutPrintln("fine caricamento comunicazioni");
		}
		catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(fMain.frame,"ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}
		// The click handler is attached even when loading failed.
		gridMouseAdapterCo = new GridMouseAdapterCO(COMUNICAZIONI,table);
		table.addMouseListener(gridMouseAdapterCo);
		// The next number is one more than what getLastCodice gives for numerocomunicazione; the
		// next period follows the highest loaded one and wraps after the fourth quarter, so 2
		// gives 3, 4 gives 1, and an empty year gives 1.
		newnumerocomunicazione = (Integer)getSafeInteger(getLastCodice("numerocomunicazione"));
		form.btnNuovaComunicazione.setText(getResource(13));
        defaultAction = "newComunicazioni";
		newnumerocomunicazione = newnumerocomunicazione+1;
		newperiodo = newperiodo + 1;
		if (newperiodo > 4) {
			newperiodo = 1;
		}
		form.snuNumerocomunicazione.setValue(newnumerocomunicazione);
		// The model listener is attached last, so neither the row filling nor periodoChanged's
		// writes trigger setupData.
		periodoChanged();
		gridModelListenerCo = new GridModelListener(COMUNICAZIONI,table);
		table.getModel().addTableModelListener(gridModelListenerCo);	
	}

	/**
	 * Returns true when no grid row has this year and number, so an existing 2023/4 makes it
	 * return false; cells are unwrapped from TableCell first.
	 */
	public boolean parametriValidi(Integer _anno, Integer _numerocomunicazione) {
		TableEditableFree table = form.grdComunicazioni.table;
		boolean found = false;
		int nrows = table.getRowCount();
		for (int r=0;r<nrows;r++) {
			Integer anno = getValidInteger(table.getValueAt(r, col_anno));
			if (anno.intValue()==_anno.intValue()) {
				Integer numero = getValidInteger(table.getValueAt(r, col_numerocomunicazione)); 
                if (numero.intValue() == _numerocomunicazione.intValue()) {
                	found = true;
                	break;
                }
			}
		}
		return !found;
	}
	
	/**
	 * Keeps the highest number per year over the rows with a positive year and returns the one for
	 * nanno; rows 2023/1, 2023/3 and 2022/5 give 3 for 2023.
	 */
	public Integer getLastComunicazionNumber(Integer nanno) {
		TableEditableFree table = form.grdComunicazioni.table;
		int nrows = table.getRowCount();
		Hashtable<Integer,Integer> numcom = new Hashtable<Integer,Integer>();
		for (int r=0;r<nrows;r++) {
			Integer anno = getValidInteger(table.getValueAt(r, col_anno));
			Integer numero = getValidInteger(table.getValueAt(r, col_numerocomunicazione));
			
			if (anno>0) {
			   Integer oldnumero = getSafeInteger(numcom.get(anno));
			   numcom.put(anno,Math.max(numero, oldnumero));
			}
            			
		}
		return getSafeInteger(numcom.get(nanno));
	}
	
	/**
	 * Returns the highest period among the rows whose year and number equal nanno and lastnumero;
	 * the map only ever holds the key nanno.
	 */
	public Integer getLastPeriodoNumber(Integer nanno,Integer lastnumero) {
		TableEditableFree table = form.grdComunicazioni.table;
		int nrows = table.getRowCount();
		Hashtable<Integer,Integer> numcom = new Hashtable<Integer,Integer>();
		for (int r=0;r<nrows;r++) {
			Integer anno = getValidInteger(table.getValueAt(r, col_anno));
			Integer numero = getValidInteger(table.getValueAt(r, col_numerocomunicazione));
			Integer periodo = getValidInteger(table.getValueAt(r,col_periodo));
			if (anno.equals(nanno) && numero.equals(lastnumero)) {
			   Integer oldperiodo = getSafeInteger(numcom.get(anno));
			   numcom.put(anno,Math.max(periodo, oldperiodo));
			}
            			
		}
		return getSafeInteger(numcom.get(nanno));
	}
	
	/**
	 * Grid cells may hold a TableCell wrapper or a raw value; these helpers unwrap either one and
	 * convert it.
	 */
	private Integer getValidInteger(Object value) {
		if (value instanceof TableCell) {
			return getSafeInteger(((TableCell)value).getValue());
		}
		else {
			return getSafeInteger(value);
		}
	}
	
   private Boolean getValidBoolean(Object value) {
		if (value instanceof TableCell) {
			return getSafeBoolean(((TableCell)value).getValue());
		}
		else {
			return getSafeBoolean(value);
		}
	}
   
   private String getValidString(Object value) {
		if (value instanceof TableCell) {
			return getSafeString(((TableCell)value).getValue());
		}
		else {
			return getSafeString(value);
		}
	}
	
	/**
	 * Unwraps a TableCell and casts the value to Date, so the cell must already hold a Date or
	 * null.
	 */
	public Date getValidDate(SimpleDateFormat sdf2, Object value) {
		if (value instanceof TableCell) {
	      return (Date)((TableCell)value).getValue();
		}
		else {
			return (Date)value;
		}
	}
	
	/**
	 * Shows a row in grey with blue text when isclosed is true and in white with black text
	 * otherwise; nothing changes while the Engine is working.
	 */
	public void fillColor(int row,boolean isclosed) {
		if (eng.isWorking()) { return; }
		TableEditableFree table = form.grdComunicazioni.table;
		if (isclosed) {
			table.setRowBackground(new Color(220,220,220), row);
			table.setRowForeground(new Color(0,143,245), row);	
		}		
		else {
			table.setRowBackground(Color.WHITE, row);
			table.setRowForeground(Color.BLACK, row);
		}
	}
	
	/**
	 * Asks for a destination directory, starting from the working directory; returns its absolute
	 * path, or an empty string after a message when the user cancels, and callers test the result
	 * with isEmpty.
	 */
	public String choosePath() {
			   JFileChooser chooser = new JFileChooser();
			   chooser.setCurrentDirectory(new java.io.File("."));
			   chooser.setDialogTitle("Seleziona la directory di destinazione");
			   chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			   chooser.setAcceptAllFileFilterUsed(false);
			   
			    if (chooser.showOpenDialog(fMain.frame) == JFileChooser.APPROVE_OPTION) { 
			      File dir = chooser.getSelectedFile();
			      if (dir != null && !isEmpty(dir.getAbsolutePath())) {
			        return dir.getAbsolutePath();
			      }
			      else {
			    	  JOptionPane.showMessageDialog(fMain.frame, "Directory non valida");  
			      } 
			    }
			    else {
			      JOptionPane.showMessageDialog(fMain.frame, "Non è stata selezionata nessuna directory");
			    }
			    return "";
    }
	/**
	 * Reacts to model changes of a grid, but only the communications grid triggers setupData.
	 */
	class GridModelListener implements TableModelListener {
		
		TableEditableFree table;
		int type;
		
		public GridModelListener(int type,TableEditableFree table) {
			this.table = table;
			this.type = type;
		}
		
		private boolean attivo = false;
		/**
		 * The attivo flag blocks a nested event raised while setupData is running, and
		 * tableIsloading suppresses events during loads.
		 */
		public void tableChanged(TableModelEvent e) {
			if (tableIsloading) return;
			if (!attivo) {
				attivo = true;
				if (type == COMUNICAZIONI) {	
				   setupData(table);
				}
				attivo=false;
			}
		}
	}
	/**
	 * Loads the communications grid on a separate thread; the constructor only stores its
	 * arguments.
	 */
	class LoaderThread extends Thread {
		
		Vector pFilter;
		String pSessionID;
		CommandResult pResults;
		
		public LoaderThread(Vector filter,String sessionId) {
			this.pFilter = filter;
			this.pSessionID = sessionId;
		}
		
		/**
		 * Uses the same tableIsloading guard as AfterActivate, so it returns at once while another
		 * load is running.
		 */
		public void run() {
			super.run();
			if (tableIsloading) return;
			tableIsloading = true;
			loadComunicazioni();
			form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			tableIsloading=false;
		}
		
	}
	
	
	/**
	 * A single click on the communications grid copies the clicked row into the fields through
	 * setupData, unless a load is running.
	 */
	class GridMouseAdapterCO extends GpsMouseAdapter {
		
		TableEditableFree table;
		int type;
		
		public GridMouseAdapterCO(int type,TableEditableFree table) {
			this.table = table;
			this.type = type;
		}
		
		public void mouseClicked(MouseEvent e) {
			if (type == COMUNICAZIONI) {
				if (tableIsloading) return;
				setupData(table);
			}
		}
		public void mouseDoubleClicked(MouseEvent e) {

		}
	}
	
	/**
	 * Double-click handler for the cancellations grid; it only reads the selected row.
	 */
	class GridMouseAdapterAN extends GpsMouseAdapter {
		
		TableEditableFree table;
		int type;
		
		public GridMouseAdapterAN(int type,TableEditableFree table) {
			this.table = table;
			this.type = type;
		}
		
		
		public void mouseDoubleClicked(MouseEvent e) {
			TableEditableFree table = form.grdAnnullamenti.table;
			table.getSelectedRow();
		}
	}
	
/**
 * A double-click on a movements grid opens the record behind the row: the accounting entry for
 * movements and receipts, or, on the errors tab, the screen suited to the error code.
 */
class GridMouseAdapterMO extends GpsMouseAdapter {
	
	TableEditableFree table;
	int type;
	
	public GridMouseAdapterMO(int type,TableEditableFree table) {
		this.table = table;
		this.type = type;
	}
	
	
	public void mouseDoubleClicked(MouseEvent e) {
		// Type COMUNICAZIONI reads the communications grid and any other type reads the movements
		// grid; movid is taken from the same column either way.
		TableEditableFree table = (type==COMUNICAZIONI) ? form.grdComunicazioni.table:form.grdMovimenti.table;
		int r = table.getSelectedRow();
		if (r>=0) {
			Integer movid = getValidInteger(table.getValueAt(r, col_movid));
			Hashtable params = new Hashtable();
			params.put("movID", movid);
			// Movements and receipts open the accounting entry with movID.
			if (type == MOVIMENTI || type == CORRISPETTIVI) {
			    fMain.frame.stack.OpenPanel("fPrimaNota", form, params);
			}
			else if (type == ERRORI) {
				String soggetto = getValidString(table.getValueAt(r, col_soggetto));
				Integer errortype = getValidInteger(table.getValueAt(r, col_errortype));
                // Codes 1 to 3 are supplier data errors: the matching message is shown, then the
                // supplier form opens with forid.
                if (errortype>0 && errortype<4) {
                	if (errortype==1) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE fonitore senza partita iva o partita iva non valida!"); 
                	}
                	if (errortype==2) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE fornitore estero senza città o indirizzo!"); 
                	}
                	if (errortype==3) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE fornitore estero senza codice stato!"); 
                	}

                	Integer forid = getValidInteger(table.getValueAt(r, col_forid));
                	Hashtable parameters = new Hashtable();
	        	    parameters.put("forid", forid);
	        	    parameters.put("FORNITORE", "");
	        	    fMain.frame.stack.OpenPanelAdd("fFornitori",null,parameters);
          	    }
                else if (errortype==6) {
                	// Code 6 only shows a message and opens nothing.
                	JOptionPane.showMessageDialog(fMain.frame, "ERRORE codice stato non presente su nazione!"); 
                }
                else if ((errortype>6 && errortype<11) || errortype==22 || errortype==23 || 
                		 errortype > 59) {
                	
                	// Codes 7 to 10, 22, 23 and any code above 59 concern the entry itself, so
                	// after a message (only 22, 23, 60, 61 and 62 have one) the accounting entry
                	// opens with movID.
                	if (errortype==22) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE pianoconto non legato ne a cliente ne ha fornitore!");
                	}
                	if (errortype==23) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE protocollo iva non presente!");
                	}
                	if (errortype==60) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE data documento mancante non presente!");
                	}
                	if (errortype==61) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE data registrazione anteriore a data documento!");
                	}
                	if (errortype==62) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE protocollo iva duplicato!");
                	}
                	fMain.frame.stack.OpenPanel("fPrimaNota", form, params);
                }
                else if (errortype==11) {
                	// Code 11 opens the VAT code form for civid.
                	Integer civid = getValidInteger(table.getValueAt(r, col_civid));	
                	params.put("civid", civid);
                    fMain.frame.stack.OpenPanel("fCodiciIVA", form, params);
                }
                else if (errortype==20 || errortype==21) {
                	// Codes 20 and 21 report invalid characters; the client form opens when
                	// soggetto is CLIENTE, otherwise the supplier form.
                	JOptionPane.showMessageDialog(fMain.frame, "ERRORE Caratteri non validi su Ragione sociale, indirizzo o città !");
                	if (soggetto.equals("CLIENTE")) {
                       Integer cliid = getValidInteger(table.getValueAt(r, col_cliid));	
                       Hashtable parameters = new Hashtable();
                       parameters.put("cliid", cliid);
                       parameters.put("CLIENTE", "");
                       fMain.frame.stack.OpenPanelAdd("fClienti",null,parameters);
                	}
                	else {
                       Integer forid = getValidInteger(table.getValueAt(r, col_forid));
                	   Hashtable parameters = new Hashtable();
	        	       parameters.put("forid", forid);
	        	       parameters.put("FORNITORE", "");
	        	       fMain.frame.stack.OpenPanelAdd("fFornitori",null,parameters);
                	}
                }
                else {
                	// All remaining codes (0 and below, 4, 5, 12 to 19 and 24 to 59) show a
                	// message when listed here, then open the client or supplier form chosen by
                	// soggetto.
                	if (errortype==14 || errortype==15) {
                	   JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo nazione non impostato!");
                	}
                	else if (errortype==12) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Codice fiscalenon valido!");	
                	}
                	else if (errortype==13) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Partita iva non valida!");
                	}
                	else if (errortype==44) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo nazione non valido!");	
                	}
                	else if (errortype==45) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo provincia non valido!");
                	}
                	else if (errortype==46) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo Cap non valido su estero!");
                	}
                	else if (errortype==47) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo Cap non valido!");	
                	}
                	else if (errortype==48) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo indirizzo vuoto!");	
                	}
                	else if (errortype==49) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo citta vuoto!");	
                	}
                	else if (errortype==50) {
                		JOptionPane.showMessageDialog(fMain.frame, "ERRORE Campo provincia vuoto!");	
                	}
                	if (soggetto.equals("CLIENTE")) {
                		Integer cliid = getValidInteger(table.getValueAt(r, col_cliid));	
	        	        Hashtable parameters = new Hashtable();
	        	        parameters.put("cliid", cliid);
	        	        parameters.put("CLIENTE", "");
	        	        fMain.frame.stack.OpenPanelAdd("fClienti",null,parameters);
                	}
                	else {
                		Integer forid = getValidInteger(table.getValueAt(r, col_forid));
                		Hashtable parameters = new Hashtable();
	        	        parameters.put("forid", forid);
	        	        parameters.put("FORNITORE", "");
	        	        fMain.frame.stack.OpenPanelAdd("fFornitori",null,parameters);
                	}
                }
                
			}
		}
	}
}

	/**
	 * Rebuilds a tab's content each time the tab selection changes.
	 */
	class TabbedPaneChangeListener implements ChangeListener {
		
		public void stateChanged(ChangeEvent e) {
			
			if (form.tp.getSelectedComponent() instanceof JPanel) {
				
			   // Required checks are turned off and Engine components cleared on every switch; the
			   // communications tab fills them again through setupData.
			   eng.TurnOffRequired();
			   eng.ClearComponents();
			   eng.Focus(0);
			   
			   GpsPanel p = (GpsPanel)form.tp.getSelectedComponent();
			   form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			   idxTab = form.tp.getSelectedIndex();
			   // A communication flagged as sent allows only the first tab; selecting index 0
			   // fires this listener again for that tab, and this call then goes on with idxTab 0.
			   if (idxTab!=0 && comunicazioneInviata) {
				   idxTab = 0;
				   form.tp.setSelectedIndex(0);
			   }
			   switch (idxTab) {
			       case COMUNICAZIONI:
			    	  
			    	  setupData(form.grdComunicazioni.table);
			    	  
			    	  if (form.cmbAnno.getValue()==null) {
			              form.cmbAnno.setValue(fMain.frame.Anno);
			          }
			          
			          break;
			       // Each movements tab gets a brand new table, configured for its index, placed
			       // on the panel and loaded with a register filter: the already quoted list
			       // 'A','V' for movements, E for errors, C for receipts.
			       case MOVIMENTI:
				     form.grdMovimenti.table = new TableEditableFree();
			         setupTabllaMovimenti(form.grdMovimenti.table,idxTab);
				     addGridToPanel(p,idxTab);
			         loadMovimenti("'A','V'",idxTab);
			         break;
			       case ERRORI:
			    	 form.grdMovimenti.table = new TableEditableFree();  
			         setupTabllaMovimenti(form.grdMovimenti.table,idxTab);
				     addGridToPanel(p,idxTab);
			         loadMovimenti("E",idxTab);
			         break;
			       case CORRISPETTIVI:
					 form.grdMovimenti.table = new TableEditableFree();  
			         setupTabllaMovimenti(form.grdMovimenti.table,idxTab);
				     addGridToPanel(p,idxTab);
			         loadMovimenti("C",idxTab);
			         break;
			   }
               // The original panel is activated and the wait cursor is restored after loading.
               p.Activate();
               form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
   /**
    * Fills the movements table from getMovimenti for the register filter tipo; receipts send a
    * date range and three options, while the other tabs send the selected communication's id, year
    * and act_* values.
    */
   public void loadMovimenti(String tipo,int index) {
	   TableEditableFree table = form.grdMovimenti.table;
	   int _idcomunicazione = 0; 
	   int _anno = 0;
	   int r = form.grdComunicazioni.table.getSelectedRow();
   	   if (r>-1) {
   	      _idcomunicazione = (Integer)form.grdComunicazioni.table.GetValueAt(r,col_id_comunicazione);
   	      _anno = (Integer)form.grdComunicazioni.table.GetValueAt(r,col_anno);
		}
		try {
			// Only the receipts tab works without a selected communication; the others show an
			// error and return to the first tab.
			if (isEmpty(_idcomunicazione) && index!=CORRISPETTIVI) {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
				form.tp.setSelectedIndex(0); 
			}
			else {
			   Hashtable<String,String> parametri = new Hashtable<String,String>(); 
			   parametri.put("movtiporegistro",tipo);
			   if (index==CORRISPETTIVI) {
				   // An empty receipts start date defaults to today; the range and options are
				   // added only when both dates are set, otherwise only the register filter is
				   // sent.
				   if (form.sdaCrDataDal.getDate()==null) form.sdaCrDataDal.setValue(new Date());
				   if (form.sdaCrDataDal.getDate()!=null && form.sdaCrDataAl.getDate()!=null) {
				      parametri.put("definitiva",(form.chkDefinitiva.isSelected()) ? "1":"0");
				      parametri.put("tiposervizio",(form.chkPertiposervizio.isSelected()) ? "1":"0");
				      parametri.put("dettaglio",(form.chkDettaglio.isSelected()) ? "1":"0");
				      parametri.put("data_dal", sdfMysql.format(form.sdaCrDataDal.getDate()));
		        	  parametri.put("data_al", sdfMysql.format(form.sdaCrDataAl.getDate()));
				   }
			   }
			   else {
			     parametri.put("id_comunicazione",_idcomunicazione+"");
			     parametri.put("act_corrispettivi",getSafeInteger(act_corrispettivi)+"");
	        	 parametri.put("act_intrastat",getSafeInteger(act_intrastat)+"");
	        	 parametri.put("act_blacklist",getSafeInteger(act_blacklist)+"");
			     parametri.put("anno",_anno+"");
			   }
			   Command comando = new Command(eng.sessionID, "XmlReport", "getMovimenti", parametri);
        	
        	   Object result = nproto.sendCommand(comando);
                if (result != null) {
            	   if (result instanceof String && ((String)result).equals("ERRORE")) {
                		  JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
            	   }
            	   
            	   else if (result instanceof RecordSet) {
       	   		   //Populate grid
            	      RecordSet rset = (RecordSet)result;
	         	      int ncount = rset.RecordCount;
	 			
	         		  // setRowCount resizes the model to the reply without clearing cells, and
	         		  // each row then writes the columns of its own layout.
	         		  table.tm.setRowCount(ncount);
	        	      int row = 0;
	        	      if (rset != null) {
	        		   rset.resetCursor();
			  	       while (rset.next()) {
			  	    	if (index == CORRISPETTIVI) {
			  	    		table.setValueAt(rset.getInteger("movid"), row, col_movid);
			  	    		table.setValueAt(rset.getInteger("movnumero"), row, col_movnumero);
			  	    		table.setValueAt(rset.getInteger("civid"), row, col_civid);
			  	    		table.setValueAt(rset.getString("civcodice"), row, col_civcodice);
			  	    		table.setValueAt(rset.getString("civnatura"), row, col_civnatura);
				        	// Receipt rows always get quantity 1, and the registration date is
				        	// shown as dd/MM/yyyy in the date column.
				        	table.setValueAt(sdf.format(rset.getDate("movdataregistrazione", "yyyy-MM-dd")), row, col_datacorrispettivo);
				        	table.setValueAt(1, row, col_quantita);
				        	table.setValueAt(rset.getString("descrizioneservizio"), row, col_descrizione);
				        	table.setValueAt(rset.getString("percentuale"), row, col_ccivaliquota);			        	
				        	table.setValueAt(rset.getBigDecimal("totaleimponibile"), row, col_imponibile);
				        	table.setValueAt(rset.getBigDecimal("totaleimposta"), row, col_importoiva);
				        	table.setValueAt(rset.getBigDecimal("totalecorrispettivo"), row, col_prezzocomplessivo);
				        }
			  	    	else {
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
					        table.setValueAt(rset.getBigDecimal("percentuale"), row, col_civaliquota);
					        table.setValueAt(rset.getString("civdescrizione"), row, col_civdescrizione);
					        table.setValueAt(rset.getInteger("civindiceiva74"), row, col_civindiceiva74);
					        // civcee picks a destinazione label, so 0 shows ND and 4 shows MISTO.
					        table.setValueAt(destinazione[rset.getInteger("civcee")], row, col_civcee);
					        table.setValueAt(rset.getBigDecimal("corrispettiviimponibile"), row, col_corrispettiviimponibile);
					        table.setValueAt(rset.getBigDecimal("corrispettiviimposta"), row, col_corrispettiviimposta);
				            table.setValueAt(rset.getBigDecimal("venditaimponibile"), row, col_venditaimponibile);
				            table.setValueAt(rset.getBigDecimal("venditaimposta"), row, col_venditaimposta);
				            table.setValueAt(rset.getBigDecimal("acquistiimponibile"), row, col_acquistiimponibile);
				            table.setValueAt(rset.getBigDecimal("acquistiimposta"), row, col_acquistiimposta);
				            table.setValueAt(rset.getBigDecimal("acquistiimpostaperc"), row, col_acquistiimpostaperc);			            
			  	    	}
			  	        row++;
			  	       }
	        	       }
            	   } 
            	   else {				
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
		        }
           }
           else {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
     	   }
		}
		} 
		catch (Exception e) {
			JOptionPane.showMessageDialog(fMain.frame,"ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}
		// Listeners are re-attached to the current table, with index passed as type so that
		// double-clicks know which tab they serve.
		if (gridModelListenerMo != null) {
			table.getModel().removeTableModelListener(gridModelListenerMo);
		}
		if (gridMouseAdapterMo != null) {
			table.removeMouseListener(gridMouseAdapterMo);
		}
		gridModelListenerMo = new GridModelListener(index,table);
		table.getModel().addTableModelListener(gridModelListenerMo);	
        gridMouseAdapterMo = new GridMouseAdapterMO(index,table);
	    table.addMouseListener(gridMouseAdapterMo); 
	}
	
	/**
	 * Loads the file states of the selected communication into the cancellations grid; without a
	 * selected row it shows an error and returns to the first tab.
	 */
	public void loadStatiComunicazione(int index) {
	   TableEditableFree table = form.grdAnnullamenti.table;
	   int _idcomunicazione = 0; 
	   int _numerocomunicazione = 0;
	   int r = form.grdComunicazioni.table.getSelectedRow();
  	   if (r>-1) {
  	      _idcomunicazione = (Integer)form.grdComunicazioni.table.GetValueAt(r,col_id_comunicazione);
  	      _numerocomunicazione = (Integer)form.grdComunicazioni.table.GetValueAt(r,col_numerocomunicazione);
	   }
		try {
			if (isEmpty(_idcomunicazione)) {
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE!\nSelezionare una comunicazione valida");
				form.tp.setSelectedIndex(0); 
			}
			else {
		
			   Hashtable<String,String> parametri = new Hashtable<String,String>(); 
			   parametri.put("id_comunicazione",_idcomunicazione+"");
			
			   Command comando = new Command(eng.sessionID, "XmlReport", "getStatiComunicazione", parametri);
        	
        	   Object result = nproto.sendCommand(comando);
                if (result != null) {
            	   if (result instanceof String && ((String)result).equals("ERRORE")) {
                		  JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
            	   }
            	   
            	   else if (result instanceof RecordSet) {
       	   		   //Populate grid
            	      RecordSet rset = (RecordSet)result;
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
			  	        	// tipo 0 is shown as Vendite and any other value as Acquisti.
			  	        	table.setValueAt((tipo==0) ? "Vendite":"Acquisti", row, stat_tipo_desc);
			  	        	int progressivo = rset.getInteger("progressivo");
			  	        	table.setValueAt(progressivo, row, stat_progressivo);
			  	        	// Every row starts unticked, so nothing is cancelled unless the user
			  	        	// ticks it.
			  	        	table.setValueAt(false, row, stat_select);
			  	        	// The file name joins IT, the company VAT number, _DF_, the
			  	        	// communication number padded to 3 digits and the progressive padded
			  	        	// to 2, so number 7 with progressive 3 ends in _DF_00703.
			  	        	String filename = "IT"+fMain.frame.getDatiAzienda("aziPartitaIva")+"_DF_"+
			  	        	                  SIU_String.padLeft(_numerocomunicazione,3,"0")+
			  	        	                  SIU_String.padLeft(progressivo,2,"0");
			  	        	table.setValueAt(filename, row, stat_file);		  	        	
			  	        	int stato = rset.getInteger("stato");
			  	        	table.setValueAt(stato, row, stat_stato);
			  	        	// stato picks a staticomunicazione label, so 2 shows ANNULLATO.
			  	        	table.setValueAt(staticomunicazione[stato], row, stat_stato_desc);
			  	        	table.setValueAt(sdf.format(rset.getDate("modification_time", "yyyy-MM-dd")), row, stat_modification_time);
			  	        	table.setValueAt(rset.getString("id_file"), row, stat_id_file);
				            row++;
			  	         }
                        }
            	   } 
            	   else {				
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
		           }
                }
                else {
				   JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
     	          }
			} 
		} 
		catch (Exception e) {
			JOptionPane.showMessageDialog(fMain.frame,"ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
		}
		// Listeners are added here without removing earlier ones; addGridAnnullamentiToPanel is
		// where they are detached.
		gridModelListenerAN = new GridModelListener(index,table);
		table.getModel().addTableModelListener(gridModelListenerAN);
        gridMouseAdapterAN = new GridMouseAdapterAN(index,table);
	    table.addMouseListener(gridMouseAdapterAN);
	}
	
	/**
	 * Detaches the old listeners, clears the cancellations grid and places it, with the Excel and
	 * cancel buttons, at fixed positions on panel p.
	 */
	public void addGridAnnullamentiToPanel(GpsPanel p) {
		

		if (gridModelListenerAN != null) {
        	    form.grdAnnullamenti.table.getModel().removeTableModelListener(gridModelListenerAN);
        }
        if (gridMouseAdapterAN != null) {
            form.grdAnnullamenti.table.removeMouseListener(gridMouseAdapterAN);
        }
        form.grdAnnullamenti.table.Clear();
        gridModelListenerAN = null;
        gridMouseAdapterAN = null;
        form.grdAnnullamenti.setBounds(new Rectangle(10,15,745,250),1);
	    form.grdAnnullamenti.setVisible(true);
        p.add(form.grdAnnullamenti,null);
        form.btnExcel.setBounds(12,300,60,60);
        form.btnAnnullaComunicazione.setBounds(new Rectangle(290,300,180,20));
        p.add(form.btnExcel,null);
        p.add(form.btnAnnullaComunicazione,null);
        p.setVisible(true);
	}
	
	/**
	 * Copies the selected row of table into the shared fields and controls and sets the buttons to
	 * match; with no selection it clears the fields and behaves as for a new communication.
	 */
	public void setupData(TableEditableFree table) {
		int r = table.getSelectedRow();
		if (r >= 0) {
		   id_comunicazione = (Integer)getValidInteger(table.getValueAt(r, col_id_comunicazione)); 
           anno = (Integer)getValidInteger(table.getValueAt(r, col_anno));
           numerocomunicazione = (Integer)getValidInteger(table.getValueAt(r, col_numerocomunicazione));
           periodo = (Integer)getValidInteger(table.getValueAt(r, col_periodo));
           data_dal =(Date)getValidDate(sdf,table.getValueAt(r, col_data_dal)); 
           data_al = (Date)getValidDate(sdf,table.getValueAt(r, col_data_al));
           boolean inviabile = (Boolean)getValidBoolean(table.getValueAt(r, col_inviabile));
           comunicazioneInviata = (Boolean)getValidBoolean(table.getValueAt(r, col_inviata));
           // For an unsent row the create button switches to regeneration; the generate and
           // mark-sent buttons are enabled only when inviabile and are otherwise left as they
           // were.
           if (!comunicazioneInviata) {
        	   if (inviabile) {
                 form.btnGeneraComunicazione.setEnabled(true);
                 form.btnInviataComunicazione.setEnabled(true);
        	   }
        	   defaultAction = "rigeneraMovimenti";
		       form.btnNuovaComunicazione.setText(getResource(14));
           }
           else {
        	  // A sent row disables both buttons and proposes the next number for a new
        	  // communication.
        	  form.btnGeneraComunicazione.setEnabled(false);
        	  form.btnInviataComunicazione.setEnabled(false);
        	  form.snuNumerocomunicazione.setValue(newnumerocomunicazione);
        	  defaultAction = "newComunicazioni";
		      form.btnNuovaComunicazione.setText(getResource(13));
           }
           rowSelected = r;
		}
		else {
		   // Without a selection all row fields are cleared, and rowSelected falls back to 0.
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
		
		// These writes run on every path, so the controls end up showing the fields; with no
		// selection the year, number, period and dates are shown empty.
		form.cmbAnno.setValue(anno);
		form.snuNumerocomunicazione.setValue(numerocomunicazione);
		form.cmbPeriodo.setValue(periodo);
		
		
		
		form.sdaDataDal.setDate(data_dal);
		form.sdaDataAl.setDate(data_al);
		
		
	}
			
	/**
	 * Clears the movements grid, drops the listener references and places the grid and Excel
	 * button on p, since loadMovimenti attaches fresh listeners afterwards.
	 */
	public void addGridToPanel(GpsPanel p,Integer idx) {
		if (gridModelListenerMo != null) {
        	form.grdMovimenti.table.getModel().removeTableModelListener(gridModelListenerMo);
          }
          if (gridMouseAdapterMo != null) {
            form.grdMovimenti.table.removeMouseListener(gridMouseAdapterMo);
          }
          form.grdMovimenti.table.Clear();
          gridModelListenerMo = null;
          gridMouseAdapterMo = null;
          form.grdMovimenti.setBounds(new Rectangle(10,15,745,340),1);
	      form.grdMovimenti.setVisible(true);
          p.add(form.grdMovimenti,null);
          form.btnExcel.setBounds(12,360,60,60);
          p.add(form.btnExcel,null);
          // Only the receipts tab gets the three option checkboxes, the two date pickers and the
          // list button, laid out on the row below the grid.
          if (idx == CORRISPETTIVI) {
        	 form.chkDefinitiva.setBounds(new Rectangle(80,385,20,20));
        	 form.lblDefinitiva.setBounds(new Rectangle(105,385,70,20));
        	 p.add(form.chkDefinitiva,null);
        	 p.add(form.lblDefinitiva,null);
        	 form.chkPertiposervizio.setBounds(new Rectangle(180,385,20,20));
        	 form.lblPertiposervizio.setBounds(new Rectangle(205,385,70,20));
        	 p.add(form.chkPertiposervizio,null);
        	 p.add(form.lblPertiposervizio,null);
        	 form.chkDettaglio.setBounds(new Rectangle(290,385,20,20));
        	 form.lblDettaglio.setBounds(new Rectangle(315,385,70,20));
        	 p.add(form.chkDettaglio,null);
        	 p.add(form.lblDettaglio,null);
        	 form.lblCrDataDal.setBounds(new Rectangle(405,360,95,20));        
             form.sdaCrDataDal.setBounds(new Rectangle(405,385,110,20));
             p.add(form.lblCrDataDal,null);
             p.add(form.sdaCrDataDal,null);
             form.lblCrDataAl.setBounds(new Rectangle(520,360,95,20));
             form.sdaCrDataAl.setBounds(new Rectangle(520,385,110,20));
             p.add(form.lblCrDataAl,null);
             p.add(form.sdaCrDataAl,null);	
             form.btnGetCorispettivi.setBounds(new Rectangle(635,385,90,20));
             p.add(form.btnGetCorispettivi,null);
          }
          p.setVisible(true);
	}	
}
