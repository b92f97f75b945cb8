/*
 * Drives an invoice-registration form in four modes, chosen from the form parameters, which set
 * the grid record type, the visible controls and the save command. The filters become a where
 * string that a background thread uses to load rows into the commission grid. General-services and
 * reverse-charge cost invoices instead use a hand-filled grid that ends in a "*" placeholder row.
 * Each cell edit recomputes the row, copies it into the RecordValue at the same index of rvs, and
 * rebuilds the VAT subtotals and totals. setDefaultData picks the numbering counter and the next
 * number; REGISTRA validates, then sends all of rvs in one call.
 */
package forms;

import bo.ResultMessage;
import bo.tFattureBO;
import bo.tFornitoriBO;
import bo.vPianoContiGridBO;

import com.gps.utility.ClientCounters;
import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_Date;
import com.gps.utility.ValidazioneDateMovimenti;
import com.gps.utility.VerifyAnagrafiche;

import combo.ComboEvent;
import combo.ComboItem;
import combo.OtsCacheComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import javax.swing.table.JTableHeader;

import table.TableData;
import table.TableEditableFree;

import utility.FEleRiepilogo;
import utility.FatturaElettronica;

/**
 * Fields used here but not declared, such as zero, cento, round, ritenuta, idritenuta,
 * importoritenuta and fatTipo, are inherited from boTemplateFatture.
 */
public class boGestioneFatture extends boTemplateFatture{

	/**
	 * Mode values. processParameters maps each one to a grid record ID (1 to 175, 2 to 180, 3 to
	 * 181, 4 to 183), and localUpdate maps it to the server command that saves the rows.
	 */
	public static final int MODE_FATTURE_COMMISSIONI = 1;
	public static final int MODE_RICEZIONE_AUTOFATTURE = 2;
	public static final int MODE_EMISSIONE_AUTOFATTURE = 3;
	public static final int MODE_RICEZIONE_FATTURECOSTI = 4;
	
	/**
	 * Stays at commission invoices when the form parameters carry no "mode" entry.
	 */
	private int mode = MODE_FATTURE_COMMISSIONI;

	// Elenco deleghe form
	public static final int EM_FATT_COMM = 3;
	/**
	 * These values match the column indexes of cmbFiliale set in FormDefinition: em_fatt_comm is
	 * column 3 and em_nc_bsp is column 16. setDefaultData reads those columns with the same
	 * numbers written as literals.
	 */
	public static final int EM_NC_COMM = 4;
	public static final int EM_AUT_DEB = 5;
	public static final int EM_AUT_CRED = 6;
	public static final int RIC_AUT_DEB = 7;
	public static final int RIC_AUT_CRED = 8;	
	public static final int EM_FATT_LIB = 9;
	public static final int EM_NC_LIB = 10;
	public static final int RIC_FATT_74TER = 11;
	public static final int RIC_NC_74TER = 12;
	public static final int RIC_FATT_SSING = 13;
	public static final int RIC_NC_SSING = 14;
	public static final int EM_FATT_BSP = 15;
	public static final int EM_NC_BSP = 16;
	
	fGestioneFatture form;
	RecordDescriptorImpl rd = null;
	RecordDescriptorImpl rdSubTotali  = null;
	/**
	 * RecordValue rows sent to the server. Index i belongs to grid row i, so every place that
	 * clears a grid also clears this list.
	 */
	Vector rvs = new Vector();
	/**
	 * Both instances are shared by the two grids; adattaTabella and loadGridData detach them
	 * during bulk changes so that filling cells does not trigger recalculation.
	 */
	TableModelListener gridModelListener=null;
	GridMouseAdapter gridMouseAdapter=null;
	/**
	 * True when the company combo's first column is "1". setDefaultData then takes counter IDs
	 * from the first branch item instead of the selected one, and enableRegButton no longer needs
	 * a branch.
	 */
	boolean gestioneFiliali = false;
	/**
	 * While true, saveData asks whether to use the default invoice data before saving. It is
	 * switched off by a refusal and by setDefaultData in both receiving modes, and VISUALIZZA sets
	 * it back to true.
	 */
	boolean popupDefault = true;

// -----------------------------------------------------------------------------------------------------------------
// CONSTANTS
// -----------------------------------------------------------------------------------------------------------------

	int col_escludi = 0;
	/**
	 * Column positions shared by both grids. col_isEsente exists only in cost-invoice mode, where
	 * the commission grid gets a 12-column model instead of 11.
	 */
	int col_praNumero = 1;
	int col_forRS = 2;
	int col_cliRS = 3;
	int col_tseDescrizione = 4;
	int col_civID = 5;
	int col_daFatturare = 6;
	int col_Iva = 7;
	int col_Totale = 8;
	int col_modificaPratica = 9;
	int col_RifAmm = 10;
	int col_isEsente = 11;

	/**
	 * Field IDs in the grid record descriptor, filled in AfterActivate. isEsente, xml, parent and
	 * an are looked up only in cost-invoice mode and otherwise stay 0, which synchronizeRV relies
	 * on when it tests rd_parent > 0.
	 */
	int rd_idObj, rd_verId, rd_filID, rd_forID, rd_modificaPratica, rd_escludi, rd_praNumero;
	int rd_fornitore, rd_cliente, rd_descrizione, rd_daFatturare, rd_Iva, rd_Totale, rd_civID, rd_civIDfco;
	int rd_fatNumero, rd_fatNote, rd_fatNumeroDocumento, rd_fatTipo, rd_fatDescrizione, rd_ccnID, rd_fatDataDocumento, rd_fatDataRegistrazione, rd_forContabile;
	int rd_fatRagDest;
	int rd_RifAmm;
	int rd_isEsente, rd_xml, rd_parent, rd_an;
	
	/**
	 * Numbering counter chosen by setDefaultData; REGISTRA refuses to save while it is null or 0.
	 */
	Integer ccnid = 0;
	/**
	 * Row index of the trailing "*" placeholder in the generic grid. It starts at 0 and grows by
	 * one each time the placeholder receives a real description.
	 */
	Integer nRowsFattureGeneriche = 0; // numero di righe delle fatture generihce prima di aggiungere l'ultima riga vuota
	/**
	 * When either this flag or serviziGenerali is true, the hand-filled generic grid replaces the
	 * commission grid in adattaTabella, ricalcolaRiga and synchronizeRV.
	 */
	boolean reverseCharge = false; 
	boolean serviziGenerali = false;
	/**
	 * Raised for the duration of setDefaultData so that its own change to the registration date
	 * does not call it again from ValueChanged.
	 */
	boolean defaultDataSetting = false; // flag per evitare di rientrare nel setDefaultDataMethod
	/**
	 * Copied from the supplier. In commission mode, a VAT code with nature "SP" then gets the
	 * split-payment wording in the subtotal grid.
	 */
	boolean spliPayment = false;
	public ValidazioneDateMovimenti datemovHelper = null;
	public FatturaElettronica fatele = null;
	/**
	 * Element 0 is the net total and element 1 the VAT total from the electronic invoice summary.
	 * calcolaSubTotali compares them with the form totals.
	 */
	public BigDecimal[] importifatele = null;
	public Date dataricezione=null;
	public String nomeFilexml="";
	public String praTipo="";
	public String tipoNotifica = "";
	public String nazCodice = "";
	public tFornitoriBO fornitore;
	public boolean isloading=false;

// -----------------------------------------------------------------------------------------------------------------
// CONSTRUCTOR
// -----------------------------------------------------------------------------------------------------------------
	public boGestioneFatture(fGestioneFatture parent){
		// The Engine is built with the value RecIDGrid has at this point; processParameters sets
		// RecIDGrid and RecIDControls per mode later, and only code that runs after that reads the
		// new values.
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		ResID = 500;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
		// Date checker used by validate to reject registration dates that fall before closed
		// periods.
		this.datemovHelper = this.getDateValidator();
	}

	
	private void processParameters()
	{
		// Reads title, mode, receipt date, electronic invoice and XML file name from the form
		// parameters. The invoice and date stay null when the form is opened without an electronic
		// invoice.
		form.titleBar.setTitolo((String)form.Parameters.get("title"));
		Integer iMode = (Integer)form.Parameters.get("mode");
		this.dataricezione = (Date) form.Parameters.get("dataricezione");
		this.fatele = (FatturaElettronica) form.Parameters.get("fattura");
		this.nomeFilexml =(String) form.Parameters.get("nomeFilexml");
		this.mode = iMode != null ? iMode.intValue() : this.mode;
		// Document date and number are hidden by default and shown again only by the two receiving
		// modes below.
		form.lblDataDocumento.setVisible(false);
		form.lblNumeroDocumento.setVisible(false);
		form.sdaDataDocumento.setVisible(false);
		form.stxNumeroDocumento.setVisible(false);
		
		// Selects the record ID of both the grid and the controls. For example, mode 4 gives 183,
		// which AfterActivate later uses to look up the cost-invoice fields.
		switch (this.mode)
		{
			case MODE_FATTURE_COMMISSIONI:
			{
				this.RecIDGrid = 175;
				RecIDControls = 175;
				form.lblRaggrPerDestinazione.setVisible(false);
				form.chkRaggrPerDestinazione.setVisible(false);
				break;
			}
			case MODE_RICEZIONE_AUTOFATTURE:
			{
				this.RecIDGrid = 180;
				RecIDControls = 180;
				form.lblFatturaBSP.setVisible(false);
				form.lblDataDocumento.setVisible(true);
				form.lblNumeroDocumento.setVisible(true);
				form.sdaDataDocumento.setVisible(true);
				form.stxNumeroDocumento.setVisible(true);
				break;
			}
			case MODE_EMISSIONE_AUTOFATTURE:
			{
				this.RecIDGrid = 181;
				RecIDControls = 181;
				// In issued self-invoice mode the supplier-account label takes resource text 1 and
				// the register button takes resource 46.
				form.lblFornitoreContabile.setText(this.getResource(1));
				form.lblFatturaBSP.setVisible(false);
				form.lblViaggCC.setVisible(false);
				form.lblBiglietteriaAerea.setVisible(false);
				form.lblBiglietteriaFerroviaria.setVisible(false);
				form.lblBiglietteriaMarittima.setVisible(false);
				form.lblNoleggioAuto.setVisible(false);
				form.lblHotel.setVisible(false);
				form.lblVarie.setVisible(false);
				form.lblTutti.setVisible(false);
				form.btnRegistra.setText(this.getResource(46));
				break;
			}
			case MODE_RICEZIONE_FATTURECOSTI:
			{
				this.RecIDGrid = 183;
				RecIDControls = 183;
				form.titleBar.setHelplink("https://www.software.example/manuale-duso/gestione-fatture-costi/");
				form.lblFatturaBSP.setVisible(false);	
				form.lblDataDocumento.setVisible(true);
				form.lblNumeroDocumento.setVisible(true);
				form.sdaDataDocumento.setVisible(true);
				form.stxNumeroDocumento.setVisible(true);
				break;
			}
		}
	}

	/**
	 * Runs after a supplier is chosen, from FornitoreChangedEvent or from the electronic-invoice
	 * path in AfterActivate. It expects fornitore to resolve to a record. It classifies the
	 * supplier's country as "IT", "cee" or "excee", resets reverse charge, chooses the default
	 * notification type and recalculates the invoice defaults.
	 */
	public void fornitoreChanged()
	{
		fornitore = (tFornitoriBO)form.snuFornitore.getRecord();
		this.spliPayment = fornitore.getsplitPayment();
		
		// verifico il tipo di notifica
		RecordSet rsnazioni=null;
		String strSql="select nazid, nazcodice, naznazionalita from tnazioni where nazid="+fornitore.getnazID();
		// The query result is used only if it comes back as a RecordSet; any other reply leaves
		// the country code empty.
		Object result = protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "recordset",strSql));
		if(result!=null && result instanceof RecordSet)
			rsnazioni=(RecordSet)result;
		String codiceStato="";
		if(rsnazioni!=null && rsnazioni.first())
			codiceStato=this.getSafeString(rsnazioni.getString("nazcodice"));
		
		// An empty country code leaves nazCodice unchanged. A code such as "FR" that is listed in
		// Configuration.statiCeee gives "cee"; any code outside that list other than "IT" gives
		// "excee".
		if(codiceStato!=null && !codiceStato.trim().equals("")){
			if(codiceStato.equals("IT")) this.nazCodice=codiceStato;
			else if(Configuration.statiCeee.contains(codiceStato)) this.nazCodice="cee";
			else this.nazCodice="excee";
		}
		this.form.chkRC.setSelected(false);
		// Italian suppliers default to no notification ("NN"); any other country defaults to
		// "TD17", the foreign-services notification.
		if(this.nazCodice.equals("IT")) this.form.cmbTipoNotifica.setValue("NN");
		else this.form.cmbTipoNotifica.setValue("TD17");
		this.setDefaultData(false);
	}

	/**
	 * Gives the supplier filter for the two commission-type modes and an empty string otherwise.
	 * For example, mode 2 returns "forFatturaAutofattura IN('A','E')".
	 */
	public String getFiltroFornitore()
	{
		String filtro = new String("");
		switch(this.mode){
		    	case MODE_FATTURE_COMMISSIONI:{
		    		filtro += " forFatturaAutofattura IN('F','E') ";
		    		break;
		    }
		    	case MODE_RICEZIONE_AUTOFATTURE:{
		    		filtro += " forFatturaAutofattura IN('A','E') ";
		    		break;
		    }
		}
		return filtro.trim();
	}
	
// -----------------------------------------------------------------------------------------------------------------
// FormDefinition
// -----------------------------------------------------------------------------------------------------------------
	void FormDefinition()
	{
		// isloading makes the praTipo and chkRC handlers ignore the change events fired while
		// controls are set up; it is cleared at the end of AfterActivate.
		isloading=true;
		// Must come first, because the grid model, the record IDs and the hidden fields below all
		// depend on the mode it reads.
		this.processParameters();
		
		// The cost-invoice grid has one more column for the isEsente flag, which is added further
		// down with width 0 so it holds data without being seen.
		if(mode==this.MODE_RICEZIONE_FATTURECOSTI)
			form.grdFattureCommissioni.table.SetModel(12);
		else
			form.grdFattureCommissioni.table.SetModel(11);
		form.grdFattureCommissioni.table.SetHeaderHeight(20);
		
		form.grdFattureCommissioni.table.SetColumn(this.col_escludi, getResource(20), 50, "JCheckBox", true, null);
		form.grdFattureCommissioni.table.SetColumn(this.col_praNumero, getResource(21), 60, "String", false, null);
		form.grdFattureCommissioni.table.SetColumn(this.col_forRS, getResource(3), 100, "String", false, null);
		form.grdFattureCommissioni.table.SetColumn(this.col_cliRS, getResource(22), 100, "String", false, null);
		form.grdFattureCommissioni.table.SetColumn(this.col_tseDescrizione, getResource(23), 90, "String", false, null);
		// The VAT code column edits through form.comboColumn, which is linked to cmbIva, so
		// ricalcolaRiga can look up the rate by the ID in the cell.
		form.grdFattureCommissioni.table.SetColumn(this.col_civID, getResource(25), 90, "ComboData", true, form.comboColumn);
		form.grdFattureCommissioni.table.SetColumn(this.col_daFatturare, getResource(67), 90, "GpsNumber", true, "##0.00");
		form.grdFattureCommissioni.table.SetColumn(this.col_Iva, getResource(68), 90, "GpsNumber", true, "##0.00");
		form.grdFattureCommissioni.table.SetColumn(this.col_Totale, getResource(84), 90, "GpsNumber", true, "##0.00");
		form.grdFattureCommissioni.table.SetColumn(this.col_modificaPratica, getResource(69), 80, "JCheckBox", true, null);
		form.grdFattureCommissioni.table.SetColumn(this.col_RifAmm, "Rif.Ammin.", 100, "String", true, null);

		if(mode==this.MODE_RICEZIONE_FATTURECOSTI)
			form.grdFattureCommissioni.table.SetColumn(this.col_isEsente, "", 0, "JCheckBox", true, null);

		form.grdFattureCommissioni.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// The listeners go on the commission grid first; adattaTabella moves them to whichever
		// grid is visible.
		gridModelListener = new GridModelListener();
		form.grdFattureCommissioni.table.getModel().addTableModelListener(gridModelListener);
		gridMouseAdapter = new GridMouseAdapter();
		form.grdFattureCommissioni.table.getTableHeader().addMouseListener(gridMouseAdapter);

		
		
		// Griglia fatture generiche
		form.grdFattureGeneriche.table.SetModel(10);
		// The generic grid reuses the same column positions. The practice, supplier, customer and
		// modify-practice columns have width 0 and are read-only, and the description edits
		// through a combo that accepts free text.
		form.grdFattureGeneriche.table.SetHeaderHeight(20);

		form.grdFattureGeneriche.table.SetColumn(this.col_escludi, "", 0, "JCheckBox", false, null);
		form.grdFattureGeneriche.table.SetColumn(this.col_praNumero, "", 0, "String", false, null);
		form.grdFattureGeneriche.table.SetColumn(this.col_forRS, "", 0, "String", false, null);
		form.grdFattureGeneriche.table.SetColumn(this.col_cliRS, "", 0, "String", false, null);
		form.grdFattureGeneriche.table.SetColumn(this.col_tseDescrizione, getResource(23), 300, "ComboData", true, form.cmbDescrizioneRiga);
		form.grdFattureGeneriche.table.SetColumn(this.col_civID, getResource(25), 90, "ComboData", true, form.comboColumn);
		form.grdFattureGeneriche.table.SetColumn(this.col_daFatturare, getResource(67), 90, "GpsNumber", true, "##0.00");
		form.grdFattureGeneriche.table.SetColumn(this.col_Iva, getResource(68), 90, "GpsNumber", true, "##0.00");
		form.grdFattureGeneriche.table.SetColumn(this.col_Totale, getResource(84), 90, "GpsNumber", true, "##0.00");
		form.grdFattureGeneriche.table.SetColumn(this.col_modificaPratica, "", 0, "JCheckBox", false, null);

		form.grdFattureGeneriche.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// Each control is registered under a field name. These are the names that ValueChanged
		// receives as sField and that setAlwaysHide and setFieldValidator refer to.
		eng.addField(form.snuccnID, "ccnID", "GpsNumber");
		eng.setAlwaysHide("ccnID");
		eng.addField(form.snuFornitore, "forID", "OtsCacheCombo");
		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.addField(form.chkFornitoreContabile, "forContabile", "JCheckBox");
		eng.addField(form.chkRaggrPerDestinazione, "fatRagDest", "JCheckBox");
		
		eng.addField(form.cmbAnno, "praAnno", "ComboData");
		eng.addField(form.cmbFiliale, "filID", "ComboData");
		eng.addField(form.sdaDataPartenzaDal, "dataPartenzaDal", "GpsDate");
		eng.addField(form.sdaDataPartenzaAl, "dataPartenzaAl", "GpsDate");
		eng.addField(form.sdaDataVenditaDal, "dataVenditaDal", "GpsDate");
		eng.addField(form.sdaDataVenditaAl, "dataVenditaAl", "GpsDate");
		eng.addField(form.chkFatturaBSP, "fatturaBSP", "JCheckBox");

		eng.addField(form.cmbTipofattura, "praTipo", "ComboData");
		eng.addField(form.chkRC, "chkRC", "JCheckBox");
		eng.addField(form.cmbTipoNotifica,"an","ComboData");
		eng.addField(form.snuParent, "parent", "GpsNumber");
		eng.setAlwaysHide("parent");
		

		eng.addField(form.cmbRitenuta, "ritenuta", "ComboData");
		eng.addField(form.chkViaggiCC, "chkVC", "JCheckBox");
		eng.addField(form.chkBiglietteriaAerea, "chkTA", "JCheckBox");
		eng.addField(form.chkBiglietteriaFerroviaria, "chkTF", "JCheckBox");
		eng.addField(form.chkBiglietteriaMarittima, "chkTM", "JCheckBox");
		eng.addField(form.chkNoleggioAuto, "chkNO", "JCheckBox");
		eng.addField(form.chkHotel, "chkHT", "JCheckBox");
		eng.addField(form.chkVarie, "chkVA", "JCheckBox");
		eng.addField(form.chkTutti, "servizi", "JCheckBox");

		eng.addCommand(form.btnVisualizza,"VISUALIZZA","JButton");
		
		eng.addField(form.sdaDataFattura, "fatDataRegistrazione", "GpsDate");
		eng.addField(form.snuNumeroFattura,"fatNumero", "GpsNumber");
		eng.addField(form.sdaDataDocumento,"fatDataDocumento", "GpsDate");
		eng.addField(form.stxNumeroDocumento, "fatNumeroDocumento", "GpsText");
		
		eng.addField(form.stxTipoFattura,"fatTipo","GpsText");
		eng.addField(form.stxNote, "fatNote", "GpsText");
		eng.addField(form.stxDescrizione, "fatDescrizione", "OtsTextArea");
		eng.setAlwaysHide("fatTipo");
		
		// Hides the filters that do not apply to each mode. For example, issued self-invoices
		// filter by customer, so the supplier and the service-type checkboxes are hidden.
		switch (this.mode)
		{
			case MODE_FATTURE_COMMISSIONI:
			{
				eng.setAlwaysHide("cliID");
				eng.setAlwaysHide("praTipo");
				eng.setAlwaysHide("an");
				break;
			}
			case MODE_RICEZIONE_AUTOFATTURE:
			{
				eng.setAlwaysHide("cliID");
				eng.setAlwaysHide("praTipo");
				eng.setAlwaysHide("an");
				eng.setAlwaysHide("fatturaBSP");
				eng.setAlwaysHide("fatRagDest");
				form.lblRaggrPerDestinazione.setVisible(false);
				break;
			}
			case MODE_EMISSIONE_AUTOFATTURE:
			{
				eng.setAlwaysHide("forID");
				eng.setAlwaysHide("praTipo");
				eng.setAlwaysHide("an");
				eng.setAlwaysHide("fatturaBSP");
				eng.setAlwaysHide("chkVC");
				eng.setAlwaysHide("chkTA");
				eng.setAlwaysHide("chkTF");
				eng.setAlwaysHide("chkTM");
				eng.setAlwaysHide("chkNO");
				eng.setAlwaysHide("chkHT");
				eng.setAlwaysHide("chkVA");
				eng.setAlwaysHide("servizi");
				eng.setAlwaysHide("fatRagDest");
				form.lblRaggrPerDestinazione.setVisible(false);
				break;
			}
			case MODE_RICEZIONE_FATTURECOSTI:
			{
				eng.setAlwaysHide("cliID");
				eng.setAlwaysHide("fatturaBSP");
				eng.setAlwaysHide("fatRagDest");
				form.lblRaggrPerDestinazione.setVisible(false);
				break;
			}
		}
		
		// These fields exist only to back combos whose data is read in code (company settings, VAT
		// codes, practices, VAT registers), so they are never shown.
		eng.addField(form.cmbAzienda, "azienda", "ComboData");
		eng.setAlwaysHide("azienda");

		eng.addField(form.cmbIva, "iva", "ComboData");
		eng.setAlwaysHide("iva");

		eng.addField(form.cmbPratiche, "pratiche", "ComboData");
		eng.setAlwaysHide("pratiche");
		
		eng.addField(form.cmbRegistriIva, "registriIva", "ComboData");
		eng.setAlwaysHide("registriIva");

		eng.addField(form.cmbDescrizioneRiga, "descrizioneRiga", "ComboData");

		// Totals are written only by calcolaSubTotali and are always disabled for input.
		eng.addField(form.snuImponibile, "imponibile", "GpsNumber");
		eng.setAlwaysDisabled("imponibile");
		eng.addField(form.snuImposta, "imposta", "GpsNumber");
		eng.setAlwaysDisabled("imposta");
		eng.addField(form.snuRitenutaAcconto, "ritenutaacconto", "GpsNumber");
		eng.setAlwaysDisabled("ritenutaacconto");
		eng.addField(form.snuTotaleParziale, "totaleparziale", "GpsNumber");
		eng.setAlwaysDisabled("totaleparziale");
		eng.addField(form.snuTotaleComplessivo, "totaleComplessivo", "GpsNumber");
		eng.setAlwaysDisabled("totaleComplessivo");
		eng.addCommand(form.btnStampaElenco,"STAMPA_ELENCO","JButton");
		eng.addCommand(form.btnRegistra,"REGISTRA","JButton");
		eng.addCommand(form.btnStampa,"STAMPA_FATTURA","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");
		
		eng.AttachEvent(new EventManager());

		form.snuFornitore.setEventManager(new FornitoreChangedEvent());

		// Validator strings use the engine's syntax. The date filters show the mask "__/__/____"
		// when empty, which AfterActivate checks for before filling the sale-date range.
		eng.setFieldValidator("dataPartenzaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataPartenzaAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataVenditaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataVenditaAl", "D|dd/MM/yyyy|O|__/__/____");

		eng.setFieldValidator("imponibile", "N|#,##0.00|O");
		eng.setFieldValidator("imposta", "N|#,##0.00|O");
		eng.setFieldValidator("totaleComplessivo", "N|#,##0.00|O");
		eng.setFieldValidator("fatDataRegistrazione", "D|dd/MM/yyyy|R|__/__/____");
		eng.setFieldValidator("fatNumero", "N|0|R");
		// The supplier's document number becomes a validated text field of up to 50 characters
		// only in cost-invoice mode.
		if (this.mode==this.MODE_RICEZIONE_FATTURECOSTI) eng.setFieldValidator("fatNumeroDocumento", "S|50|X|R");
		eng.setFieldValidator("an", "S|10|X|R");
		eng.SetFormName("FattureCommissioni");

//	IVA -----------------------------------------------------------------------------------------------------------
		form.grdAliquoteIva.IsOnMemory = true;
		// Six columns whose field names match the descriptor built in creaRDSubTotali. The VAT ID
		// and the mismatch column have width 0 and are kept only for data.
		form.grdAliquoteIva.SetModel(6);
		form.grdAliquoteIva.SetAutoLoad();
		form.grdAliquoteIva.SetNoHorizontalScrollBar();

		form.grdAliquoteIva.SetColumn(0, this.getResource(-1), 0, "idIva", "");
		form.grdAliquoteIva.SetColumn(1, this.getResource(63), 50, "codiceIva", "codiceIva");
		form.grdAliquoteIva.SetColumn(2, this.getResource(66), 170, "descrizioneIva", "descrizioneIva");
		form.grdAliquoteIva.SetColumn(3, this.getResource(67), 100, "totaleImponibile", "totaleImponibile");
		form.grdAliquoteIva.SetColumn(4, this.getResource(68), -1, "totaleImposte", "totaleImposte");
		form.grdAliquoteIva.SetColumn(5, this.getResource(-1), 0, "squadratura", "");

		form.grdAliquoteIva.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

//	------------------------------------------------------------------------------------------------------------

		eng.Open();
		GpsDisplay.AdjustSize(this.form);

		// CMBTIPOFATTURA
		 form.cmbTipofattura.SetModel(1, 0);
		 // The invoice-type combo is filled locally with three fixed codes. C7 and CS filter
		 // practices in getFilter, and CG switches to the generic grid.
		 form.cmbTipofattura.SetColumn(0, 220, "Descrizione");
		 form.cmbTipofattura.SetAutoload(false);
		 Vector<ComboItem>items=new Vector<ComboItem>();
		 items.add(form.cmbTipofattura.getComboItem("C7", new String[]{"Costi 74ter"}));
		 items.add(form.cmbTipofattura.getComboItem("CS", new String[]{"Costi Servizio Singolo"}));
		 items.add(form.cmbTipofattura.getComboItem("CG", new String[]{"Costi Servizi Generali"}));
		 form.cmbTipofattura.setData(items);
		 
		//TIPO NOTIFICA
		form.cmbTipoNotifica.SetModel(1, 0);
		// Notification codes offered locally. NN means none; TD16 and TD17 are the defaults set by
		// setDefaultData for reverse charge and for foreign suppliers.
		form.cmbTipoNotifica.SetColumn(0, 220, "Descrizione");
		form.cmbTipoNotifica.SetAutoload(false);
		Vector<ComboItem> tipiNotifiche=new Vector<ComboItem>();
		tipiNotifiche.add(form.cmbTipoNotifica.getComboItem("NN", new String[]{"Nessuna"}));
		tipiNotifiche.add(form.cmbTipoNotifica.getComboItem("TD16", new String[]{"Reverse Charge Italia"}));
		tipiNotifiche.add(form.cmbTipoNotifica.getComboItem("TD17", new String[]{"Acquisto servizi estero"}));
		tipiNotifiche.add(form.cmbTipoNotifica.getComboItem("TD18", new String[]{"Acquisto beni CEE"}));
		tipiNotifiche.add(form.cmbTipoNotifica.getComboItem("TD19", new String[]{"Acquisto beni EXTRA CEE"}));
		tipiNotifiche.add(form.cmbTipoNotifica.getComboItem("TD27", new String[]{"Fatture per autoconsumo"}));
		form.cmbTipoNotifica.setData(tipiNotifiche);
		
		//CMBCLIENTE
		form.cmbCliente.SetModel(4, 1);
		// Customer combo. getFilter reads column 2 (idObj) as a string and treats an empty string
		// as no customer.
		form.cmbCliente.SetColumn(0, 15, "cliCodice");
		form.cmbCliente.SetColumn(1, 40, "cliRagioneSociale");
		form.cmbCliente.SetColumn(2, 0, "idObj");
		form.cmbCliente.SetColumn(3, 0, "pcoIDCliente");
		form.cmbCliente.SetColumn(4, 0, "splitPayment");
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 55);
		form.cmbCliente.setPopupWidth(300);
		form.cmbCliente.setEventManager(new ComboEvent(form.cmbCliente, eng.getField("cliID")));
		form.cmbCliente.Activate();

		//CMBFILIALE
		
		form.cmbFiliale.SetModel(17, 1); // Combo flag in base al tipo delega
		// Besides code, name and ID, columns 3 to 16 hold one counter ID per document kind, in the
		// order of the EM_/RIC_ constants. setDefaultData reads them by index.
		form.cmbFiliale.SetColumn(0, 15, "filCodice");
		form.cmbFiliale.SetColumn(1, 40, "filRagioneSociale");
		form.cmbFiliale.SetColumn(2, 0, "idObj");
		form.cmbFiliale.SetColumn(3, 0, "em_fatt_comm");
		form.cmbFiliale.SetColumn(4, 0, "em_nc_comm");
		form.cmbFiliale.SetColumn(5, 0, "em_aut_deb");
		form.cmbFiliale.SetColumn(6, 0, "em_aut_cred");
		form.cmbFiliale.SetColumn(7, 0, "ric_aut_deb");
		form.cmbFiliale.SetColumn(8, 0, "ric_aut_cred");
		form.cmbFiliale.SetColumn(9, 0, "em_fatt_lib");
		form.cmbFiliale.SetColumn(10, 0, "em_nc_lib");

		form.cmbFiliale.SetColumn(11, 0, "ric_fatt_74ter");
		form.cmbFiliale.SetColumn(12, 0, "ric_nc_74ter");
		form.cmbFiliale.SetColumn(13, 0, "ric_fatt_ssing");
		form.cmbFiliale.SetColumn(14, 0, "ric_nc_ssing");
		form.cmbFiliale.SetColumn(15, 0, "em_fatt_bsp");
		form.cmbFiliale.SetColumn(16, 0, "em_nc_bsp");

		form.cmbFiliale.SetRecordID(179, "filCodice", 55);
		form.cmbFiliale.setPopupWidth(355);
		form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale, eng.getField("filID")));
		// Branches start filtered by the working year; ValueChanged on the registration date
		// refilters them by that date's year.
		form.cmbFiliale.setFilter("anno="+fMain.frame.Anno);

		//CMBIVA
		form.cmbIva.SetModel(5, 0);
		// VAT combo columns: 2 is the rate used in row and subtotal maths, 3 is the nature checked
		// for split payment, and 4 marks codes subject to withholding.
		form.cmbIva.SetColumn(0, 15, "civCodice");
		form.cmbIva.SetColumn(1, 40, "civDescrizione");
		form.cmbIva.SetColumn(2, 0, "civAliquota");
		form.cmbIva.SetColumn(3, 0, "civNatura");
		form.cmbIva.SetColumn(4, 0, "sogRitenuta");
		form.cmbIva.SetRecordID(63, "civDescrizione", 100);
		form.cmbIva.setPopupWidth(200);

		Vector comboColumn = new Vector();
		comboColumn.add(form.comboColumn);
		form.cmbIva.setLinkedCombos(comboColumn);
		
		// Withholding and pension-fund codes are excluded here because withholding has its own
		// combo, cmbRitenuta, filtered to "ritenuta=1".
		form.cmbIva.setFilter("ritenuta <> 1 and cassaNazPrev <> 1");
		
		//comboRitenuta
		form.cmbRitenuta.SetModel(4, 1);
		// Column 1 provides the withholding row's description and column 2 its rate, which
		// calcolaSubTotali divides by cento.
		form.cmbRitenuta.SetColumn(0, 15, "civCodice");
		form.cmbRitenuta.SetColumn(1, 40, "civDescrizione");
		form.cmbRitenuta.SetColumn(2, 0,"civAliquota");
		form.cmbRitenuta.SetColumn(3, 0,"civIndeducibilita");
		form.cmbRitenuta.SetRecordID(63, "civDescrizione", 100);
		form.cmbRitenuta.setPopupWidth(200);
		form.cmbRitenuta.setFilter("ritenuta=1");


		//CMBREGISTRIIVA
		form.cmbRegistriIva.SetModel(2, 0);
		form.cmbRegistriIva.SetColumn(0, 0, "rivDescrizione");
		form.cmbRegistriIva.SetColumn(1, 0, "rivUltimoProtocollo");
		form.cmbRegistriIva.SetRecordID(177, "rivDescrizione", 100);
		form.cmbRegistriIva.setEventManager(new ComboEvent(form.cmbRegistriIva, eng.getField("registriIva")));
		form.cmbRegistriIva.Activate();

		form.cmbAnno.SetModel(1, 0);
		form.cmbAnno.SetColumn(0, 15, "anno");
		form.cmbAnno.SetRecordID(178, "anno", 15);
		form.cmbAnno.Activate();

		// CMBAZIENDA
		form.cmbAzienda.SetModel(2, 0);
		// AfterActivate reads column 0 of the first company item to set gestioneFiliali.
		form.cmbAzienda.SetColumn(0, 0, "aziGestioneFiliali");
		form.cmbAzienda.SetColumn(1, 0, "idObj");
		form.cmbAzienda.SetRecordID(157, "aziGestioneFiliali", 100);
		form.cmbAzienda.Activate();
		
		// DESCRIZIONE RIGA
		form.cmbDescrizioneRiga.SetModel(2, 0);
		// Free text is allowed, so a generic-grid row can carry a description that is not in the
		// list.
		form.cmbDescrizioneRiga.setOutOfListAllowed(true);
		form.cmbDescrizioneRiga.SetColumn(0, 10, "desdescrizione");
		form.cmbDescrizioneRiga.SetColumn(1, 0, "idObj");
		form.cmbDescrizioneRiga.setKeyField("desdescrizione");
		form.cmbDescrizioneRiga.SetRecordID(309, "desdescrizione", 100);
		form.cmbDescrizioneRiga.setPopupWidth(520);
		form.cmbDescrizioneRiga.Activate();

		// ---------------------------------------------------------------------------------------------------------------------



		eng.Edit();									// Chiamare dopo avere attivato le combobox
		// Registering stays off until loadGridData finds rows or, in the generic grid, rows are
		// typed.
		form.btnUscita.setEnabled(true);
		form.btnVisualizza.setEnabled(true);
		form.cmbAnno.setEnabled(true);
		form.snuFornitore.setEnabled(true);
		form.cmbFiliale.setEnabled(true);
		form.btnRegistra.setEnabled(false);
		form.sdaDataFattura.setEnabled(true);
		form.snuNumeroFattura.setEnabled(true);
		// The form always opens on the commission grid; adattaTabella clears it and rvs together.
		this.reverseCharge = false;
		this.serviziGenerali = false;
		
		this.adattaTabella();
	}

	/**
	 * Shows one grid and hides the other. Listeners are detached from both grids before the
	 * visible one is cleared, so Clear does not start row recalculation. rvs is cleared with the
	 * grid to keep index alignment. For the generic grid, the placeholder counter is reset and a
	 * fresh "*" row is added before the listeners return.
	 */
	public void adattaTabella()
	{
		if ((this.reverseCharge == false) && (this.serviziGenerali == false))
		{
			form.grdFattureGeneriche.setVisible(false);
			// Disattivo l'update automatico
			if(gridModelListener != null)
				form.grdFattureGeneriche.table.getModel().removeTableModelListener(gridModelListener);
			if(gridMouseAdapter != null)
				form.grdFattureGeneriche.table.getTableHeader().removeMouseListener(gridMouseAdapter);
			TableEditableFree table = form.grdFattureCommissioni.table;
			if(gridModelListener != null)
				table.getModel().removeTableModelListener(gridModelListener);
			if(gridMouseAdapter != null)
				table.getTableHeader().removeMouseListener(gridMouseAdapter);
			table.Clear();
			this.rvs.clear();
			if(gridModelListener != null)
				table.getModel().addTableModelListener(gridModelListener);
			if(gridMouseAdapter != null)
				table.getTableHeader().addMouseListener(gridMouseAdapter);
			form.grdFattureCommissioni.setVisible(true);
		}
		else
		{
			form.grdFattureCommissioni.setVisible(false);
			// Disattivo l'update automatico
			if(gridModelListener != null)
				form.grdFattureCommissioni.table.getModel().removeTableModelListener(gridModelListener);
			if(gridMouseAdapter != null)
				form.grdFattureCommissioni.table.getTableHeader().removeMouseListener(gridMouseAdapter);
			TableEditableFree table = form.grdFattureGeneriche.table;
			if(gridModelListener != null)
				table.getModel().removeTableModelListener(gridModelListener);
			if(gridMouseAdapter != null)
				table.getTableHeader().removeMouseListener(gridMouseAdapter);
			table.Clear();
			this.rvs.clear();
			this.nRowsFattureGeneriche = 0;
			// Added while the listeners are detached, so the placeholder's zero amounts do not
			// start a recalculation.
			this.addRowFatturaGenerica(table);
			if(gridModelListener != null)
				table.getModel().addTableModelListener(gridModelListener);
			if(gridMouseAdapter != null)
				table.getTableHeader().addMouseListener(gridMouseAdapter);
			form.grdFattureGeneriche.setVisible(true);
		}
	}

	/**
	 * Writes a placeholder at row nRowsFattureGeneriche, growing the model only when needed. For
	 * example, with 2 rows filled the row count becomes 3 and row 2 gets "*", no VAT code and zero
	 * amounts. ricalcolaRiga, synchronizeRV and validate all skip rows whose description is "*".
	 */
	private void addRowFatturaGenerica(TableEditableFree table)
	{
		int nRow = nRowsFattureGeneriche;
		if(table.tm.getRowCount() < nRow + 1)
			table.tm.setRowCount(nRow + 1);
		table.setValueAt("*", nRow, col_tseDescrizione);
		table.setValueAt(null, nRow, col_civID);
		table.setValueAt(zero, nRow, col_daFatturare);
		table.setValueAt(zero, nRow, col_Iva);
		table.setValueAt(zero, nRow, col_Totale);
	}

// -----------------------------------------------------------------------------------------------------------------
// EventManager
// -----------------------------------------------------------------------------------------------------------------
	class EventManager extends EngineEvent
	{
		public void AfterLoad(Object p)
		{
		}

		public void KeyPressed(String sField, KeyEvent e)
		{
		}

		/**
		 * Runs once the engine has activated the combos. It sets the initial filters and defaults,
		 * resolves every rd_* field ID from the grid descriptor, and for an electronic invoice
		 * preselects the supplier and copies the document data.
		 */
		public void AfterActivate()
		{
			// Assumes the company combo has at least one item; column 0 of that item decides
			// gestioneFiliali below.
			ComboItem itm_azienda = (ComboItem)form.cmbAzienda.getItemAt(0);
			if(form.cmbAnno.getItemCount() > 0)
				form.cmbAnno.setSelectedItem(fMain.frame.Anno);
			
			// Imposto da e a per data vendita
			if (form.sdaDataVenditaDal.getText() != null)
				if (form.sdaDataVenditaDal.getText().equals("__/__/____"))
				{
					// Fills the sale-date range only while it is still the empty mask, from the
					// first to the last day of the working year (Calendar months 0 and 11).
					Calendar c = Calendar.getInstance();
					c.set(fMain.frame.getAnno().intValue(), 0, 1);
					form.sdaDataVenditaDal.setValue(c.getTime());

					c.set(fMain.frame.getAnno().intValue(), 11, 31);
					form.sdaDataVenditaAl.setValue(c.getTime());
				}
			
			gestioneFiliali = itm_azienda.getColumnValue(0) != null && itm_azienda.getColumnValue(0).equals("1");
			// RecIDGrid was set by processParameters, so the IDs below belong to the current
			// mode's record type.
			rd = fMain.frame.getRecordDescriptor(RecIDGrid);
			rd_idObj = rd.getNFieldIDKey();
			rd_verId = rd.getNFieldIDVersion();
			rd_filID = rd.getFieldID("filID");
			rd_forID = rd.getFieldID("forID");
			rd_modificaPratica = rd.getFieldID("modificaPratica");
			rd_escludi = rd.getFieldID("escludi");
			rd_praNumero = rd.getFieldID("praNumero");
			rd_fornitore = rd.getFieldID("forRagioneSociale");
			rd_cliente = rd.getFieldID("cliRagioneSociale");
			rd_descrizione = rd.getFieldID("tseDescrizione");
			rd_daFatturare = rd.getFieldID("daFatturare");
			rd_Iva = rd.getFieldID("fcoIva");
			rd_Totale = rd.getFieldID("fcoTotale");
			rd_civID = rd.getFieldID("civID");
			rd_civIDfco = rd.getFieldID("civID_Fco");
			rd_fatNumero = rd.getFieldID("fatNumero");
			rd_fatNote = rd.getFieldID("fatNote");
			rd_fatRagDest = rd.getFieldID("fatRagDest");
			rd_fatNumeroDocumento = rd.getFieldID("fatNumeroDocumento");
			rd_fatTipo = rd.getFieldID("fatTipo");
			rd_fatDescrizione = rd.getFieldID("fatDescrizione");
			rd_ccnID = rd.getFieldID("ccnID");
			rd_fatDataRegistrazione = rd.getFieldID("fatDataRegistrazione");
			rd_fatDataDocumento = rd.getFieldID("fatDataDocumento");
			rd_forContabile =rd.getFieldID("contabile");
			// Only the cost-invoice descriptor is queried for these four fields; in the other
			// modes they remain 0.
			if(mode==MODE_RICEZIONE_FATTURECOSTI){
				rd_isEsente=rd.getFieldID("isEsente");
				rd_xml=rd.getFieldID("xml");
				rd_parent=rd.getFieldID("parent");
				rd_an=rd.getFieldID("an");
			}

			// Default
			selezionaTuttiITipiServizi(true);
			// Default combobox filiali; Default tipi servizi
			form.chkTutti.setSelected(true);
			if (form.cmbFiliale != null && form.cmbFiliale.getItemCount() > 0)
				form.cmbFiliale.setSelectedItem(form.cmbFiliale.getItemAt(0));
			form.btnStampa.setEnabled(false);
			form.btnStampaElenco.setVisible(true);
			// On first activation the invoice type defaults to C7 and reverse charge stays
			// disabled until CG is chosen.
			if(praTipo.equals(""))
			{
				form.cmbTipofattura.setValue("C7");
				praTipo = (String)form.cmbTipofattura.getValue();
				form.chkRC.setEnabled(false);
			}
			if(tipoNotifica.equals("")){
				form.cmbTipoNotifica.setValue("NN");
				tipoNotifica=(String)form.cmbTipoNotifica.getValue();
			}
			if (mode == MODE_FATTURE_COMMISSIONI || mode == MODE_EMISSIONE_AUTOFATTURE)
			{
				form.btnRegistra.setText(getResource(75));
				form.lblDataFattura.setText(getResource(76));
				form.lblNumeroFattura.setText(getResource(77));
			}
			// Gestisco in modifica la descrizione
			switch (mode)
			{
				case MODE_FATTURE_COMMISSIONI:{
					form.stxDescrizione.setEnabled(true);
					break;
				}
				case MODE_EMISSIONE_AUTOFATTURE:{
					form.stxDescrizione.setEnabled(false);
					break;
				}
				case MODE_RICEZIONE_AUTOFATTURE:{
					form.stxDescrizione.setEnabled(false);
					break;
				}
				case MODE_RICEZIONE_FATTURECOSTI:{
					form.stxDescrizione.setEnabled(false);

					break;
				}
			}
			// Electronic-invoice path: the supplier is looked up by the sender's VAT number, then
			// fornitoreChanged runs and the document date, document number and receipt date are
			// copied in.
			if(fatele!=null){
				// seleziono il fornitore in base alla partita iva
				String PIva=fatele.getMittente().getPartitaIva();
				// il valore arriva dal file xml: raddoppio gli apici
				form.snuFornitore.setValueFromFieldKey("where forpartitaiva='"+(PIva == null ? null : PIva.replace("'", "''"))+"'");
				if(form.snuFornitore.getValue()!=null){
					if(fornitore==null)
					   fornitore=(tFornitoriBO)form.snuFornitore.getRecord();
					fornitoreChanged();
				}
				// imporo data e numero documento
				form.sdaDataDocumento.setValue(fatele.getData());
				form.stxNumeroDocumento.setValue(fatele.getNumero());
				form.sdaDataFattura.setValue(dataricezione);
				//carico i totali degli importi
				importifatele=getTotRiepilogo(fatele.getRiepilogo());
				if(importifatele!=null){
					form.snuImponibile.setToolTipText(importifatele[0].setScale(2, round).toString());
					form.snuImposta.setToolTipText(importifatele[1].setScale(2, round).toString());
					form.snuTotaleComplessivo.setToolTipText(importifatele[0].add(importifatele[1]).setScale(2, round).toString());
				}
			}
			// Ends the loading phase started in FormDefinition, so praTipo and chkRC changes are
			// handled from here on.
			isloading=false;
			form.snuFornitore.setFocus();
		}

		/**
		 * Save flow behind REGISTRA. While popupDefault is on, defaults are recalculated and the
		 * user confirms them; any answer other than Yes only turns the prompt off and nothing is
		 * saved on that press. Otherwise, required fields are checked, localUpdate sends rvs, and
		 * the form is reset for printing (issuing modes) or reloaded (receiving modes).
		 */
		public void saveData(){
			int r = 0;
			if(popupDefault)
			{
				// A false result from setDefaultData (no date, or a year before the working year)
				// aborts the save after its alert.
				if (!setDefaultData(false))
					return;
				// Rechecked because setDefaultData clears popupDefault in both receiving modes,
				// which skips the dialog and goes straight to saving.
				if (popupDefault)
					r = JOptionPane.showConfirmDialog(fMain.frame,getResource("UTILIZZARE_DATI_FATTURA_DEFAULT"));

			}

			if (popupDefault && r != 0)
				popupDefault = false;
			else if(form.stxNumeroDocumento.getText()!=null && (!form.stxNumeroDocumento.getText().equals("") || (mode!=MODE_RICEZIONE_AUTOFATTURE && mode!=MODE_RICEZIONE_FATTURECOSTI)))
			{
				// Per the branches below, CheckRequired returning true means some required field
				// is missing, which then gets highlighted.
				if (eng.CheckRequired())
				{
					// Dati obbligatori mancanti
					eng.TurnOnRequired();
					JOptionPane.showMessageDialog(fMain.frame,getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI")
						, fMain.DIALOG_TITLE,JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// The steps that follow run whatever localUpdate returns.
					localUpdate();
					eng.TurnOffRequired();
					form.btnStampaElenco.setVisible(false);
					form.btnRegistra.setEnabled(false);

					form.stxDescrizione.setText("");
					switch (mode)
					{
						case MODE_FATTURE_COMMISSIONI:
						case MODE_EMISSIONE_AUTOFATTURE:
							form.btnStampa.setEnabled(true);
							break;

						case MODE_RICEZIONE_AUTOFATTURE:
						case MODE_RICEZIONE_FATTURECOSTI:
							// Receiving modes reload the grid from the server after saving and
							// disable invoice printing.
							loadGridData();
							form.btnStampa.setEnabled(false);
							break;
					}
				}
			}else{
				JOptionPane.showMessageDialog(fMain.frame,getResource("NUMERO_DOCUMENTO_NON_IMPOSTATO")
					, fMain.DIALOG_TITLE,JOptionPane.ERROR_MESSAGE);
			}


		}
		/**
		 * Handles the button commands registered in FormDefinition, each compared by its command
		 * name.
		 */
		public void Command(String sCmd, java.util.Hashtable hParameters)
		{
			// Eventi personalizzati
			if (sCmd.equals("VISUALIZZA")){
				// A new search re-enables the default-data prompt for the next save.
				popupDefault = true;
				visualizza();
				form.btnStampa.setEnabled(false);
			}
			if (sCmd.equals("REGISTRA"))
			{
				// validate shows its own messages, so only the counter check is reported here.
				if(!validate())
					return;
				if(ccnid==null || ccnid.intValue()==0){
					JOptionPane.showMessageDialog(form.fmain,getResource("REG_IVA_NON_IMPOSTATO"), fMain.DIALOG_TITLE
							, JOptionPane.ERROR_MESSAGE);
					return;
				}
				saveData();

			}

			if (sCmd.equals("STAMPA_FATTURA"))
			{
				if (mode == MODE_RICEZIONE_AUTOFATTURE || mode == MODE_RICEZIONE_FATTURECOSTI)
					return;
				if (mode == MODE_FATTURE_COMMISSIONI)
				{
				  // Commission invoices ask whether to print a summary or a detailed layout;
				  // setSintetica is read by the inherited print code.
				  String choice = (String) JOptionPane.showInputDialog(null,"Stampa sintetica o di dettaglio", fMain.DIALOG_TITLE,JOptionPane.QUESTION_MESSAGE, null,new	String[] { "Sintetica","Dettaglio"},"Sintetica");
				  setSintetica = choice.equals("Sintetica") ? true : false;
				}
				// The invoice type from the hidden field is stored before getFatturaPA runs.
				fatTipo=(String) form.stxTipoFattura.getText();
				getFatturaPA();

				loadGridData();
			}

			if (sCmd.equals("STAMPA_ELENCO"))
			{
				String commandline = "";
				// Cost-invoice mode picks report parameter C7 or CS from praTipo; any other type,
				// CG included, also prints with CS.
				if(mode == MODE_RICEZIONE_FATTURECOSTI)
				{
					if (praTipo.equals("C7"))
						commandline = "&sReport=ElencoFatture&par1=C7&par2=daricevere";
					else
						commandline = "&sReport=ElencoFatture&par1=CS&par2=daricevere";
				}
				if (mode == MODE_FATTURE_COMMISSIONI)
					commandline = "&sReport=ElencoFatture&par1=FC&par2=daemettere";
				if (mode == MODE_RICEZIONE_AUTOFATTURE)
					commandline = "&sReport=ElencoFatture&par1=RA&par2=daemettere";
				if (mode == MODE_EMISSIONE_AUTOFATTURE)
					commandline = "&sReport=ElencoFatture&par1=EA&par2=daemettere";
				String param = getFilter();
				// The print receives both the current filter and the rows held in rvs.
				PrintPreparedDocument(new Object[] { param,rvs},commandline, "PDF","PrintDocument");
			}
		}

		/**
		 * Copies every grid row into rvs, appends a withholding row when one applies, and sends
		 * the whole list with the mode's command. On success it records the saved invoice and
		 * notifies the opener; on failure it shows the server message and removes the appended
		 * row, so a retry does not add it twice.
		 */
		@SuppressWarnings("unchecked")
		public boolean localUpdate()
		{
			// Salvo i dati
			for(int i = 0; i < rvs.size(); i++)
				synchronizeRV(i);
			if(ritenuta && idritenuta.intValue()>0){ // inserisco una riga per la ritenuta
				// The withholding row uses operation code "R" and carries the withholding code, a
				// description such as "<code description> su 1000.00" and the computed amount.
				RecordValue rv=new RecordValue(RecIDGrid, "R");
				rv.addField(idritenuta, rd_civID);
				String descrizione=(String)form.cmbRitenuta.getColumnValueByKey(idritenuta, 1);
				descrizione+=" su "+imponibileRitenuta.setScale(2, round);
				rv.addField(descrizione, rd_descrizione);
				rv.addField(importoritenuta, rd_daFatturare);
				rvs.add(rvs.size(), rv);
			}

			CommandResult res = null;
			switch (mode)
			{
				case MODE_FATTURE_COMMISSIONI:
				{
					// Received self-invoices are sent with the same command as commission
					// invoices.
					res = proto.multipleCommandManage("FattureCommissioni", rvs);
					break;
				}
				case MODE_RICEZIONE_AUTOFATTURE:
				{
					res = proto.multipleCommandManage("FattureCommissioni", rvs);
					break;
				}
				case MODE_EMISSIONE_AUTOFATTURE:
				{
					res = proto.multipleCommandManage("EmissioneAutofatture", rvs);
					break;
				}
				case MODE_RICEZIONE_FATTURECOSTI:
				{
					res = proto.multipleCommandManage("FattureCosti", rvs);
					break;
				}
			}

			if (res.returnCode == 1)
			{
				// The saved invoice is read as the first element of the vector at index 2 of the
				// result data.
				tFattureBO fat = (tFattureBO)((Vector)res.data.get(2)).get(0);
				fatID = fat.getidObj();
				fatTipo=fat.getfatTipo();

				EngineCallEvent p = form.call;
				if (p != null)
				{
					// A caller that opened this form through form.call gets the new invoice ID,
					// and the form then closes.
					p.RecordChanged((GpsPanel)form.opener, fatID);
					eng.Exit();
				}
				return true;
			}
			else
			{
				JOptionPane.showMessageDialog(form.fmain, res.message, fMain.DIALOG_TITLE
					,JOptionPane.ERROR_MESSAGE);
				if(ritenuta && idritenuta.intValue()>0)
					rvs.remove(rvs.size()-1);
				return false;
			}
		}

		/**
		 * Reacts to changes in engine-bound fields, identified by the names given in
		 * FormDefinition.
		 */
		public void ValueChanged(String sField){
			if (sField.equals("forID") || sField.equals("cliID")){
				// nessuna azione al cambio di fornitore o cliente
			} else if (sField.equals("ritenuta")){ // ho scelto la ritenuta da applicare
				// A withholding code is applied directly when it matches the one on the supplier
				// record; a different code needs the user's confirmation, and 0 or none switches
				// withholding off.
				idritenuta=SafeInteger(form.cmbRitenuta.getValue());
				if(idritenuta.intValue()>0 && forRitenuta==idritenuta)
					ritenuta=true;
				else if(idritenuta.intValue()>0){
					int r = JOptionPane.showConfirmDialog(fMain.frame,"Attenzione, il codice ritenuta selezionato non è quello inserito nell'anagrafica\nVuoi utilizzarlo ugualmente?",fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
					if (r==JOptionPane.YES_OPTION)
						ritenuta=true;
					else
						ritenuta=false;
				}
				else
					ritenuta=false;
				form.setBlocRitenuta(ritenuta);
				// The form's withholding block and totals block are updated for the new state
				// before the subtotals are recomputed with the new rate.
				form.setBlocTotali(form,
					(ritenuta == true ? 50 : 0));
				aggiornaSubTotali();
			}else if (sField.equals("fatDataRegistrazione")){
				// Skipped while setDefaultData is running, because setDefaultData itself may set
				// the registration date and would otherwise call itself again.
				if (!defaultDataSetting && form.sdaDataFattura.getDate() != null)
				{
					java.util.Calendar c = java.util.Calendar.getInstance();
					c.setTime(form.sdaDataFattura.getDate());
					// Branches are refiltered to the registration date's year and the first branch
					// is selected, so counter IDs come from that year.
					form.cmbFiliale.setFilter("anno="+c.get(c.YEAR));
					form.cmbFiliale.setSelectedItem(form.cmbFiliale.getItemAt(0));
					setDefaultData(false);
				}
			}else if (sField.equals("praAnno")){ // ho scelto l'anno
				// A new year resets the sale-date range to that whole year and sets the
				// registration date: the receipt date for an electronic invoice, today when the
				// year is the current one, otherwise the last day of the chosen year (c still
				// holds it). The VAT grid and the rows are cleared.
				if (form.cmbAnno.getValue() != null)
				{
					Integer anno = (Integer)form.cmbAnno.getValue();
					java.util.Calendar c = java.util.Calendar.getInstance();
					c.set(anno.intValue(), 0, 1);
					form.sdaDataVenditaDal.setValue(c.getTime());
					c.set(anno.intValue(), 11, 31);
					form.sdaDataVenditaAl.setValue(c.getTime());
					SIU_Date data=new SIU_Date();
					if(fatele!=null)
						form.sdaDataFattura.setValue(dataricezione);
					else if(data.getAnno()==anno.intValue())
						form.sdaDataFattura.setValue(new Date());
					else
					   form.sdaDataFattura.setValue(c.getTime());
					form.grdAliquoteIva.Clear();
					form.grdFattureCommissioni.rows.Clear();
				}
			} else if(sField.equals("servizi")) { // Mi assicuro che tutte le tipologie di acquisti siano selezionate o meno
				selezionaTuttiITipiServizi(form.chkTutti.isSelected());
			} else if(sField.equals("chkVC") || sField.equals("chkTA") || sField.equals("chkTF") ||
					  sField.equals("chkTM") || sField.equals("chkNO") || sField.equals("chkHT") ||
					  sField.equals("chkVA")) {
				 aggiornaCheckboxTuttiITipiServizi();
			}else if(sField.equals("an")){
					tipoNotifica=(String)form.cmbTipoNotifica.getValue();
			}else if(sField.equals("praTipo")){
				// Ignored during loading or before a supplier is chosen, since defaults depend on
				// the supplier's country.
				if(isloading) return;
				if(fornitore==null)
					return;
				if(form.cmbTipofattura.getValue()==null)
					return;
				form.chkRC.setSelected(false);
				form.cmbTipoNotifica.setValue("NN");
				praTipo = (String)form.cmbTipofattura.getValue();

				// General services have no practices to load, so the search button is hidden and
				// the service-type filters are cleared and disabled. Reverse charge can be ticked
				// only for an Italian supplier; foreign suppliers get TD17.
				if(praTipo.equals("CG")){ // Costi servizi generali
					form.chkFornitoreContabile.setSelected(false);
					form.chkFornitoreContabile.setEnabled(false);
					form.chkTutti.setSelected(false);
					form.btnVisualizza.setEnabled(false);
					form.btnVisualizza.setVisible(false);
					if(nazCodice.equals("IT"))
						form.chkRC.Disable(false);
					else {
						form.chkRC.Disable(true);
						form.chkRC.setSelected(false);
						form.cmbTipoNotifica.setValue("TD17");
				     }
					// Switching serviziGenerali on makes adattaTabella show the generic grid with
					// a fresh placeholder row.
					serviziGenerali = true;
					selezionaTuttiITipiServizi(false);
					abilitaTuttiITipiServizi(false);
					adattaTabella();
					setDefaultData(false);
				}
				else
				{
					form.chkFornitoreContabile.setEnabled(true);
					form.chkRC.setEnabled(false);
					form.btnVisualizza.setEnabled(true);
					form.btnVisualizza.setVisible(true);
					abilitaTuttiITipiServizi(true);
					selezionaTuttiITipiServizi(true);
					reverseCharge = false;
					serviziGenerali = false;
					adattaTabella();
					setDefaultData(false);
				}
			}else if(sField.equals("chkRC")){
				// Without a supplier the checkbox is reset with isloading raised, so that reset is
				// not handled again as a new change.
				if(isloading) return;
				if(fornitore==null){
					JOptionPane.showMessageDialog(fMain.frame,"Selezionare prima un fornitore", fMain.DIALOG_TITLE,JOptionPane.ERROR_MESSAGE);
					isloading=true;
					form.chkRC.setSelected(false);
					form.chkRC.setEnabled(false);
					isloading=false;
					return;
				}
				if(praTipo.equals("CG")){
					// Under CG, reverse charge takes effect only for an Italian supplier and swaps
					// the flags; in every other case it is unticked and plain general services
					// apply. For other invoice types the flags are left as they are, but the grid
					// is still rebuilt.
					if(nazCodice.equals("IT") && form.chkRC.isSelected()){
						reverseCharge = true;
						serviziGenerali = false;
					}
					else{
						form.chkRC.setSelected(false);
						reverseCharge = false;
						serviziGenerali = true;
					}
				}
				adattaTabella();
				setDefaultData(false);
		   }
		}

		public void selezionaTuttiITipiServizi(boolean b) {
			form.chkViaggiCC.setSelected(b);
			form.chkBiglietteriaAerea.setSelected(b);
			form.chkBiglietteriaFerroviaria.setSelected(b);
			form.chkBiglietteriaMarittima.setSelected(b);
			form.chkNoleggioAuto.setSelected(b);
			form.chkHotel.setSelected(b);
			form.chkVarie.setSelected(b);
		}

		public void abilitaTuttiITipiServizi(boolean b) {
			form.chkViaggiCC.setEnabled(b);
			form.chkBiglietteriaAerea.setEnabled(b);
			form.chkBiglietteriaFerroviaria.setEnabled(b);
			form.chkBiglietteriaMarittima.setEnabled(b);
			form.chkNoleggioAuto.setEnabled(b);
			form.chkHotel.setEnabled(b);
			form.chkVarie.setEnabled(b);
			form.chkTutti.setEnabled(b);
		}


		/**
		 * Keeps the "all" checkbox true only when all seven service types are ticked; untick any
		 * one and it turns false.
		 */
		public void aggiornaCheckboxTuttiITipiServizi() {
			boolean b = form.chkViaggiCC.isSelected();
			b = b && form.chkBiglietteriaAerea.isSelected();
			b = b && form.chkBiglietteriaFerroviaria.isSelected();
			b = b && form.chkBiglietteriaMarittima.isSelected();
			b = b && form.chkNoleggioAuto.isSelected();
			b = b && form.chkHotel.isSelected();
			b = b && form.chkVarie.isSelected();
			form.chkTutti.setSelected(b);
		}



		public void ModeModified(char mode)
		{
			form.btnUscita.setEnabled(true);
		}
	};

// -----------------------------------------------------------------------------------------------------------------
// rdSubTotali
// -----------------------------------------------------------------------------------------------------------------
	public RecordDescriptorImpl creaRDSubTotali()
	{
		// Builds the in-memory descriptor for the VAT grid with field IDs 0 to 5, matching the
		// grid columns. aggiornaSubTotali builds it once and reuses it.
		RecordDescriptorImpl rd = new RecordDescriptorImpl("", "", -1, 0);
		rd.addField("idIva", "java.lang.String", "", 0);
		rd.addField("codiceIva", "java.lang.String", "", 1);
		rd.addField("descrizioneIva", "java.lang.String", "", 2);
		rd.addField("totaleImponibile", "java.math.BigDecimal", "", 3);
		rd.addField("totaleImposte", "java.math.BigDecimal", "", 4);
		rd.addField("squadratura", "java.math.BigDecimal", "", 5);

		return(rd);
	}

	/**
	 * Runs every check, shows a message for each failure and returns false if any failed:
	 * registration date against closed periods, row descriptions when a notification is issued,
	 * document-number uniqueness for receiving modes, the cost account for foreign cost invoices,
	 * and the cost account for general services.
	 */
	public boolean validate()
	{
		boolean esito=true;
		Date dataregistrazione=this.form.sdaDataFattura.getDate();
		// Any result other than DATAVALID names the period the date falls before in the message.
		int datechek=this.datemovHelper.isValidData(dataregistrazione,true);
		if(datechek!=ValidazioneDateMovimenti.DATAVALID){
			String msg="la data di registrazione è antecedente alla data ";
			if(datechek==ValidazioneDateMovimenti.AFTERULTIMALIQUIDAZIONEIVA)
				msg+="ultima liquidazione iva: "+this.datemovHelper.getUltimaliquidazioneiva();
			if(datechek==ValidazioneDateMovimenti.AFTERULTIMASTAMPAGIORNALE)
				msg+="ultima stampa giornale: "+this.datemovHelper.getUltimastampagiornale();
			if(datechek==ValidazioneDateMovimenti.AFTERULTIMCHIUSURACONTI)
				msg+="ultima stampa giornale: "+this.datemovHelper.getUltimastampagiornale();
			JOptionPane.showMessageDialog(fMain.frame, msg, "DATA REGISTRAZIONE NON VALIDA", JOptionPane.ERROR_MESSAGE);
			esito=false;
		}

		// Only in cost-invoice mode with a notification: each row needs a description, and the
		// first empty one stops the loop.
		if(!this.tipoNotifica.equals("NN") &&  // Se emetto con notifica controllo se le descrizioni sono state riportate per le righe utente
				mode==MODE_RICEZIONE_FATTURECOSTI
				){
			int rowIndex=0;
			// Loops over the indexes of rvs but reads the description from the visible grid, so it
			// relies on rvs and the grid rows being aligned.
			for (rowIndex=0;rowIndex<rvs.size();rowIndex++){
				// Nelle generiche salto la riga vuota (= *)
				TableEditableFree table=null;
				String tseDescrizione="";
				if(this.praTipo.equals("CG")){
					table = form.grdFattureGeneriche.table;
					tseDescrizione=(String)table.getCellValue(rowIndex,col_tseDescrizione);
					if(tseDescrizione.equals("*"))
						continue;
				}
				else{
					   table = form.grdFattureCommissioni.table;
					   tseDescrizione =(String)table.getCellValue(rowIndex,col_tseDescrizione);
				}
				if(tseDescrizione.equals("")){
					JOptionPane.showMessageDialog(fMain.frame, "Per emettere un'autofattura di notifica\nTutte le righe devono contenere una descrizione", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					esito=false;
					break;
				}
			}
		}
			// The server checks the document number for this supplier and working year. An empty
			// reply or "OK" passes. A reply starting with "Exception" is shown without its first
			// 10 characters, so "Exception:timeout" shows "timeout".
			if(mode==MODE_RICEZIONE_FATTURECOSTI || mode==MODE_RICEZIONE_AUTOFATTURE){
				Object[]parameters=new Object[3];
				parameters[0]=this.fornitore.getidObj();
				parameters[1]=this.form.stxNumeroDocumento.getText();
				parameters[2]=fMain.frame.getAnno();
				String result=(String)protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "controllounivocitafatcode",parameters));
				if(!this.isEmpty(result) && result.startsWith("Exception")){
					JOptionPane.showMessageDialog(fMain.frame, "Si è verificato un errore nel verificare il numero documento\n"+result.substring(10),fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					esito=false;
				}
				else if(!this.isEmpty(result) && !result.equals("OK")){
					JOptionPane.showMessageDialog(fMain.frame, "Il Numero Documento è già utilizzato per il fornitore nell'anno selezionato",fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					esito=false;
				}

				// A foreign supplier on a cost invoice with a notification other than TD17 or TD18
				// needs a costs account whose sub-account is not "00000".
				if(mode==this.MODE_RICEZIONE_FATTURECOSTI && !this.nazCodice.equals("IT") && !this.tipoNotifica.equals("TD17") && !this.tipoNotifica.equals("TD18")){
					vPianoContiGridBO pianoconto=fMain.frame.lsdb.getPianoConto(this.fornitore.getpcoIDCosti());
					if(pianoconto==null|| pianoconto.getpcoSottoConto().equals("00000")){
						JOptionPane.showMessageDialog(form.fmain, "L'autofattura di notifica Fornitore senza contropartita costi\ncorreggere l'anagrafica e riprovare", getResource("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
						esito=false;
					}
				}


			}
			// In the generic grid the defaults are recalculated before saving, and plain general
			// services also need a costs account on the supplier.
			if(this.reverseCharge || this.serviziGenerali){
				this.setDefaultData(false);
				if (this.serviziGenerali == true && this.isEmpty(fornitore.getpcoIDCosti())){
					JOptionPane.showMessageDialog(form.fmain,"Fornitore senza contropartita costi\ncorreggere l'anagrafica e riprovare", getResource("DIALOG_TITLE"),
							JOptionPane.ERROR_MESSAGE);
					esito=false;
				}
			}
			return esito;
	}

	/**
	 * Groups rvs by VAT code and sums net, VAT and total for each, skipping excluded rows and rows
	 * with no code or no net. It then builds one subtotal row per code, adds up the invoice
	 * totals, withholding and the amount due, writes them to the form and returns the subtotal
	 * rows for the VAT grid.
	 */
	public Vector calcolaSubTotali()
	{
		Vector rvsSubtotali = new Vector();
		Iterator it = rvs.iterator();
		Hashtable subtotali = new Hashtable();
		try
		{
			while(it.hasNext())
			{
				RecordValue rv = (RecordValue)it.next();
				Integer idIva = (Integer)rv.getFieldValue(new Integer(rd_civID)).oFieldValue;
				Boolean escludi=getSafeBoolean((Boolean)rv.getFieldValue(new Integer(rd_escludi)).oFieldValue);
				BigDecimal imponibile = (BigDecimal)rv.getFieldValue(new Integer(rd_daFatturare)).oFieldValue;
				// A row with a code and a net but no VAT or total throws inside the loop; the
				// catch below shows a message, and totals are then built from the codes summed so
				// far.
				if(idIva != null && imponibile != null && !escludi)
				{
					BigDecimal Iva = (BigDecimal)rv.getFieldValue(new Integer(rd_Iva)).oFieldValue;
					BigDecimal Totale = (BigDecimal)rv.getFieldValue(new Integer(rd_Totale)).oFieldValue;
					if(subtotali.containsKey(idIva))
					{
						imponibile = imponibile.add(((BigDecimal[])subtotali.get(idIva))[0]);
						Iva = Iva.add(((BigDecimal[])subtotali.get(idIva))[1]);
						Totale = Totale.add(((BigDecimal[])subtotali.get(idIva))[2]);
					}
					subtotali.put(idIva, new BigDecimal[]{imponibile, Iva, Totale});
				}
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(fMain.frame,"Uno o più campi sono vuoti",fMain.DIALOG_TITLE,JOptionPane.ERROR_MESSAGE);
		}




//		 caricare i tot per codice iva
		BigDecimal imponibileFattura = NumberUtility.ZERO;
		BigDecimal imposteFattura = NumberUtility.ZERO;
		BigDecimal totaleParziale = NumberUtility.ZERO;
		BigDecimal totaleFattura = NumberUtility.ZERO;
		imponibileRitenuta= NumberUtility.ZERO;
		// The rate comes from column 2 of the withholding combo as a percentage. For example, 20
		// becomes 0.20.
		if(idritenuta.intValue()>0){
			// aliquotaritenuta is refreshed when a ritenuta is selected, and is zero otherwise.
			aliquotaritenuta=new BigDecimal(form.cmbRitenuta.getColumnValueByKey(idritenuta, 2));
			aliquotaritenuta=aliquotaritenuta!=null?aliquotaritenuta.divide(cento):zero;
		}
		else
			aliquotaritenuta=zero;
		Enumeration keys = subtotali.keys();
		while(keys.hasMoreElements())
		{
			Integer idIva = (Integer)keys.nextElement();
			String codiceIva = (String)form.cmbIva.getColumnValueByKey(idIva, 0);
			String descrizioneIva = (String)form.cmbIva.getColumnValueByKey(idIva, 1);
			switch (mode)
			{
				case MODE_FATTURE_COMMISSIONI:
				{
					String civNatura = (String)form.cmbIva.getColumnValueByKey(idIva, 3);
					// With split payment, a VAT code of nature "SP" gets the article 17-ter
					// wording instead of its own description.
					if(!isEmpty(civNatura) && civNatura.equals("SP") && this.spliPayment){
						descrizioneIva="Iva versata dal committente ai sensi dell'art. 17-ter D.P.R. 633/72";
						break;
					}

					break;
				}
			}
			BigDecimal totaleImponibile = ((BigDecimal[])subtotali.get(idIva))[0];
			BigDecimal totaleImposte = ((BigDecimal[])subtotali.get(idIva))[1];

			// Carico record subtotali per l'aggiornamento della griglia
			RecordValue rv = new RecordValue(rdSubTotali.getNRecordID().intValue());
			rv.addField(idIva, rdSubTotali.getFieldID("idIva").intValue());
			rv.addField(codiceIva, rdSubTotali.getFieldID("codiceIva").intValue());
			rv.addField(descrizioneIva, rdSubTotali.getFieldID("descrizioneIva").intValue());
			rv.addField(totaleImponibile, rdSubTotali.getFieldID("totaleImponibile").intValue());
			rv.addField(totaleImposte, rdSubTotali.getFieldID("totaleImposte").intValue());
			// Calcolo squadratura (totale/(1+aliquota)-totaleImponibile)
			BigDecimal totale = totaleImponibile.add(totaleImposte);
			BigDecimal aliquota = new BigDecimal(form.cmbIva.getColumnValueByKey(idIva, 2));
			aliquota = aliquota != null ? (new BigDecimal(1)).add(aliquota.divide(cento)) : zero;
			// Mismatch between the VAT the rate would give and the VAT entered. Net 100 with VAT
			// 22 at 22% gives 122 / 1.22 = 100, so zero. VAT typed as 23 gives 123 / 1.22 =
			// 100.82, a difference of 0.82, which is kept because it is at least uncentesimo.
			BigDecimal squadratura = totale.divide(aliquota,this.round).subtract(totaleImponibile);
			squadratura = squadratura.abs().compareTo(uncentesimo) >= 0 ? squadratura : zero;
			rv.addField(squadratura, rdSubTotali.getFieldID("squadratura").intValue());

			rvsSubtotali.add(rv);

			// Only the net of codes marked subject to withholding is added to the withholding
			// base.
			boolean sogRitenuta = this.getSafeBoolean(form.cmbIva.getColumnValueByKey(idIva, 4));

			imponibileFattura = imponibileFattura.add(totaleImponibile);
			if(sogRitenuta){
				imponibileRitenuta=imponibileRitenuta.add(totaleImponibile);
			}

			imposteFattura = imposteFattura.add(totaleImposte);
		}

		// Calcoliamo l'importo della ritenuta
		importoritenuta= aliquotaritenuta.compareTo(zero)!=0?imponibileRitenuta.multiply(aliquotaritenuta).setScale(2, this.round):zero;

		totaleParziale = imponibileFattura.add(imposteFattura);
		totaleFattura=totaleParziale.subtract(importoritenuta);

		form.snuImponibile.setValue(getCurrency(imponibileFattura));
		form.snuImposta.setValue(getCurrency(imposteFattura));
		form.snuTotaleParziale.setValue(getCurrency(totaleParziale));
		form.snuRitenutaAcconto.setValue(getCurrency(importoritenuta));
		form.snuTotaleComplessivo.setValue(getCurrency(totaleFattura));
		if(this.fatele!=null){
			// For C7 costs the summary VAT is moved into the net before comparing. After the first
			// call the VAT element is zero, so repeated calls add nothing more.
			if(this.praTipo.equals("C7")){ // per i costi 74ter l'imposta confluisce nell'imponibile
				importifatele[0]=this.importifatele[0].add(importifatele[1]);
				importifatele[1]=zero;
			}
			// Each total that differs from the electronic invoice, compared at two decimals, is
			// painted pink; a match restores the default background.
			if(this.form.snuImponibile.getValueAsBigDecimal()!=null && this.importifatele!=null){
				if(this.form.snuImponibile.getValueAsBigDecimal().setScale(2, this.round).compareTo(this.importifatele[0].setScale(2, this.round))==0)
					this.form.snuImponibile.setBackground(null);
				else
					this.form.snuImponibile.setBackground(Color.PINK);
			}
			if(this.form.snuImposta.getValueAsBigDecimal()!=null && this.importifatele!=null){
				if(this.form.snuImposta.getValueAsBigDecimal().setScale(2, this.round).compareTo(this.importifatele[1].setScale(2, this.round))==0)
					this.form.snuImposta.setBackground(null);
				else
					this.form.snuImposta.setBackground(Color.PINK);
			}
			if(this.form.snuTotaleComplessivo.getValueAsBigDecimal()!=null && this.importifatele!=null){
				if(this.form.snuTotaleComplessivo.getValueAsBigDecimal().setScale(2, this.round).compareTo(importifatele[0].add(importifatele[1].setScale(2, this.round)))==0)
					this.form.snuTotaleComplessivo.setBackground(null);
				else
					this.form.snuTotaleComplessivo.setBackground(Color.PINK);
			}
		}
		return(rvsSubtotali);
	}

	/**
	 * Adds up the net and the VAT of all summary lines; an empty list gives two zeros.
	 */
	public BigDecimal[] getTotRiepilogo(List<FEleRiepilogo> righeriepilogo){
		BigDecimal imponibile=zero;
		BigDecimal iva=zero;
		for(FEleRiepilogo riepilogo:righeriepilogo){
			imponibile=imponibile.add(riepilogo.getImponibileImporto());
			iva=iva.add(riepilogo.getImposta());
		}
		return new BigDecimal[]{imponibile,iva};
	}




// -----------------------------------------------------------------------------------------------------------------
// aggiornaSubTotali
// -----------------------------------------------------------------------------------------------------------------
	public void aggiornaSubTotali()
	{
		// Creates the grid dataset and the subtotal descriptor on first use, replaces the rows
		// with a fresh calcolaSubTotali result, repaints, then rebuilds the commission
		// description. Any exception is only printed.
		try
		{
			TableData gridIVA = form.grdAliquoteIva;
			if(gridIVA.Data == null)
				gridIVA.Data = new DataSet();
			if(rdSubTotali == null)
				rdSubTotali = creaRDSubTotali();
			gridIVA.Data.RecDescriptor = rdSubTotali;
			gridIVA.Data.vData = calcolaSubTotali();
			gridIVA.ReFill();

			creaDescrizioneCommissioni();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
// -----------------------------------------------------------------------------------------------------------------
// ricalcolaRiga
// -----------------------------------------------------------------------------------------------------------------
	public void ricalcolaRiga(int rowIndex, int col)
	{
		// Recomputes one edited row. The grid cells are compared with the values last stored in
		// the row's RecordValue to find what changed; total, then net, then VAT are checked, and
		// the first difference decides. When nothing changed it returns without writing, which
		// also ends the chain of events started by its own cell updates.
		TableEditableFree table = null;
		RecordValue rv = null;

		if (this.reverseCharge == false && this.serviziGenerali == false)
		{
			table = form.grdFattureCommissioni.table;
		}
		else
		{
			table = form.grdFattureGeneriche.table;
			// Placeholder and blank rows of the generic grid are not calculated; a new RecordValue
			// is inserted at rowIndex the first time a described row is edited.
			String descrizione = getSafeString(table.getCellValue(rowIndex, col_tseDescrizione));
			// Se la riga è inutilizzabile esco subito
			if (descrizione.equals("*") || descrizione.equals(""))
				return;
			// aggiungo la riga alla collection
			if (rvs.size() < rowIndex + 1)
				rvs.add(rowIndex, new RecordValue(RecIDGrid));

		}

		rv = (RecordValue)rvs.get(rowIndex);
		BigDecimal daFatturare = (BigDecimal)table.getCellValue(rowIndex, col_daFatturare);
		BigDecimal fcoIva = (BigDecimal)table.getCellValue(rowIndex, col_Iva);
		BigDecimal fcoTotale = (BigDecimal)table.getCellValue(rowIndex, col_Totale);

		FieldValue fv = rv.getFieldValue(new Integer(rd_daFatturare));
		// Stored values are rounded to two places, half up, before comparing, so extra digits from
		// earlier divisions do not register as a change.
		BigDecimal imponibile = fv == null ? zero : getSafeBigDecimal(fv.oFieldValue).setScale(2, RoundingMode.HALF_UP);
		fv = rv.getFieldValue(new Integer(rd_Iva));
		BigDecimal Iva = fv == null ? zero : getSafeBigDecimal(fv.oFieldValue).setScale(2, RoundingMode.HALF_UP);
		fv = rv.getFieldValue(new Integer(rd_Totale));
		BigDecimal Totale = fv == null ? zero : getSafeBigDecimal(fv.oFieldValue).setScale(2, RoundingMode.HALF_UP);

		Integer civId = (Integer)table.getCellValue(rowIndex, col_civID);
		// A row with no VAT code uses a rate of zero.
		BigDecimal aliquota = civId == null ? zero : getSafeBigDecimal(form.cmbIva.getColumnValueByKey(civId, 2));

		Boolean modificaPratica = false;
		boolean ivainclusa = form.snuFornitore.getforIvaInclusa();

		// VAT-inclusive branch: cost invoices, plus supplier-VAT-inclusive suppliers in commission
		// or received self-invoice mode. Here the total drives the net; for example, a total of
		// 122 at 22% gives net 122 / 1.22 = 100.00 and VAT 22.00.
		if (mode == MODE_RICEZIONE_FATTURECOSTI || (ivainclusa && (mode == MODE_FATTURE_COMMISSIONI || mode == MODE_RICEZIONE_AUTOFATTURE)) )
		{
			if (col == col_civID)
			{
				// Generic rows are typed as net amounts, so a code change recomputes VAT and total
				// from the net even in VAT-inclusive modes.
				if (this.reverseCharge == true || this.serviziGenerali == true )
				{
					fcoIva = aliquota.compareTo(zero) != 0 ? daFatturare.multiply(aliquota.divide(cento)) : zero;
					fcoTotale = fcoIva.add(daFatturare);
				}
				else
				{
					daFatturare = fcoTotale.divide((new BigDecimal(1)).add(aliquota.divide(cento)),this.round);
					fcoIva = fcoTotale.subtract(daFatturare);
				}
			}
			else
			{
				if (Totale.compareTo(fcoTotale) != 0)
				{
					// A changed total marks the row as altering the practice amount.
					modificaPratica = true;
					daFatturare = fcoTotale.divide((new BigDecimal(1)).add(aliquota.divide(cento)),this.round);
					fcoIva = fcoTotale.subtract(daFatturare);
				}
				else if (imponibile.compareTo(daFatturare) != 0)
				{
					if (this.reverseCharge == true || this.serviziGenerali == true )
					{
						fcoIva = aliquota.compareTo(zero) != 0 ? daFatturare.multiply(aliquota.divide(cento)) : zero;
						fcoTotale = fcoIva.add(daFatturare);
					}
					else
					{
						fcoIva = fcoTotale.subtract(daFatturare);
					}
				}
				else if (Iva.compareTo(fcoIva) != 0)
				{
					daFatturare = fcoTotale.subtract(fcoIva);
				}
				else
					return;
			}
		}
		else
		{
			// Net-driven branch: a code change first recomputes from the net, for example net 100
			// at 10% gives VAT 10 and total 110. After that the comparisons below still run
			// against the stored values.
			if (col == col_civID)
			{
				fcoIva = daFatturare.multiply(aliquota.divide(cento));
				fcoTotale = daFatturare.add(fcoIva);
			}
			if (Totale.compareTo(fcoTotale) != 0)
			{
				fcoIva = fcoTotale.subtract(daFatturare);
			}
			else if (imponibile.compareTo(daFatturare) != 0)
			{
				// A changed net marks the practice as modified and recomputes VAT and total from
				// the rate.
				modificaPratica = true;
				fcoIva = daFatturare.multiply(aliquota.divide(cento));
				fcoTotale = daFatturare.add(fcoIva);
			}
			else if (Iva.compareTo(fcoIva) != 0)
			{
				fcoTotale = daFatturare.add(fcoIva);
			}
			else
				return;
		}


		rv.addField(civId, rd_civID);
		rv.addField(daFatturare, rd_daFatturare);
		rv.addField(fcoIva, rd_Iva);
		rv.addField(fcoTotale, rd_Totale);
		rv.addField(modificaPratica, rd_modificaPratica);

		// These writes fire the table listener again; GridModelListener's attivo flag makes those
		// nested events do nothing.
		table.setValueAt(daFatturare, rowIndex, col_daFatturare);
		table.setValueAt(fcoIva, rowIndex, col_Iva);
		table.setValueAt(fcoTotale, rowIndex, col_Totale);
		table.setValueAt(modificaPratica, rowIndex, col_modificaPratica);
				
		// se sono in genriche aggiungo nuova riga vuota a questa appena editata
		if (this.reverseCharge == true || this.serviziGenerali == true )
		{
			String desnewrow= (String)table.getCellValue(this.nRowsFattureGeneriche, col_tseDescrizione);
			if(!desnewrow.equals("*")){
			   this.nRowsFattureGeneriche++;
			   this.addRowFatturaGenerica(table);
			}
		}
	}

// -----------------------------------------------------------------------------------------------------------------
// synchronizeRV
// -----------------------------------------------------------------------------------------------------------------
	public void synchronizeRV(int rowIndex)
	{
		// Copies the header controls and the row's cells into the row's RecordValue. The loop runs
		// over every descriptor field ID and writes only those that match an rd_* index, so every
		// row carries the same invoice number, dates, notes and counter. Generic rows also get the
		// chosen supplier, escludi false and branch 1.
		FieldValue fv = null;
		TableEditableFree table = null;
		RecordValue rv = null;
		String tseDescrizione="";

		if (this.reverseCharge == false && this.serviziGenerali == false)
		{
			table = form.grdFattureCommissioni.table;
		}
		else
		{
			table = form.grdFattureGeneriche.table;
			tseDescrizione = getSafeString(table.getCellValue(rowIndex, col_tseDescrizione));
			// Se la riga è inutilizzabile esco subito
			if (tseDescrizione.equals("*"))
				return;
			// aggiungo la riga alla collection
			if (rvs.size() < rowIndex + 1)
				rvs.add(rowIndex, new RecordValue(RecIDGrid));
		}

		rv = (RecordValue)rvs.get(rowIndex);
		for(int j = 0; j < rd.htFieldsID.size(); j++)
		{

			// A missing field gets a new holder; the value is always stored through rv.addField.
			fv = (FieldValue)rv.getFieldValue(new Integer(j));
			if(fv == null)
				fv = new FieldValue(null, new Integer(j));

			// per fatture i servizi generali non ho servizi appeciati alla pratica
			if (this.reverseCharge == true || this.serviziGenerali == true )
			{
				rv.addField(form.snuFornitore.getValue(), rd_forID);
				rv.addField(Boolean.FALSE, rd_escludi);
				rv.addField(new Integer(1), rd_filID);
			}

			if(j == rd_fatNumero)
			{
				fv.oFieldValue = form.snuNumeroFattura.getValue();
				rv.addField(fv.oFieldValue, rd_fatNumero);
			}
			else if(j == rd_fatNumeroDocumento)
			{
				fv.oFieldValue = form.stxNumeroDocumento.getText();
				rv.addField(fv.oFieldValue, rd_fatNumeroDocumento);
			}
			else if(j == rd_fatRagDest)
			{
				fv.oFieldValue = new Boolean(form.chkRaggrPerDestinazione.isSelected());
				rv.addField(fv.oFieldValue, rd_fatRagDest);
			}
			else if(j == rd_fatNote)
			{
				fv.oFieldValue = form.stxNote.getText();
				rv.addField(fv.oFieldValue, rd_fatNote);
			}
			else if(j == rd_fatDescrizione)
			{
				fv.oFieldValue = form.stxDescrizione.getText();
				rv.addField(fv.oFieldValue, rd_fatDescrizione);
			}
			else if(j == rd_fatDataRegistrazione)
			{
				fv.oFieldValue = form.sdaDataFattura.getValue();
				rv.addField(fv.oFieldValue, rd_fatDataRegistrazione);
			}
			else if(j == rd_fatDataDocumento)
			{
				fv.oFieldValue = form.sdaDataDocumento.getValue();
				rv.addField(fv.oFieldValue, rd_fatDataDocumento);
			}
			else if(j == rd_fatTipo)
			{
				fv.oFieldValue = form.stxTipoFattura.getValue();
				rv.addField(fv.oFieldValue, rd_fatTipo);
			}
			else if(j == rd_ccnID)
			{
				fv.oFieldValue = form.snuccnID.getValue();
				rv.addField(fv.oFieldValue, rd_ccnID);
			}
			else if(j == rd_forContabile)
			{
				fv.oFieldValue = new Boolean(form.chkFornitoreContabile.isSelected());
				rv.addField(fv.oFieldValue, rd_forContabile);
			}
			else if(fatele!=null && j==rd_xml)
			{
				fv.oFieldValue=this.nomeFilexml;
				rv.addField(fv.oFieldValue, rd_xml);
			}
			else if(j == rd_parent && rd_parent>0)
			{

				fv.oFieldValue = form.snuParent.getValue();
				rv.addField(fv.oFieldValue, rd_parent);
			}
			else if(j == rd_an && rd_parent>0)
			{
				fv.oFieldValue = form.cmbTipoNotifica.getValue();
				rv.addField(fv.oFieldValue, rd_an);
			}
			else if(j == rd_descrizione)
			{
				fv.oFieldValue = table.getCellValue(rowIndex, col_tseDescrizione);
				rv.addField(fv.oFieldValue, rd_descrizione);
			}
			else if(j == rd_civID)
			{
				// A VAT-code change in the commission grid without the modify-practice tick asks
				// the user first: cancel puts the old code back in the cell, OK ticks
				// modify-practice. The cell value after that choice is what gets stored.
				Integer newval = table.getCellValue(rowIndex, col_civID)==null?0:getSafeInteger((Integer)table.getCellValue(rowIndex, col_civID)).intValue();
				Integer oldval = rv.getFieldValue(Integer.valueOf(rd_civID))==null?0:getSafeInteger((Integer)rv.getFieldValue(Integer.valueOf(rd_civID)).oFieldValue).intValue();
				Boolean richiestamodifica=(Boolean)table.getCellValue(rowIndex, col_modificaPratica);
				if (this.reverseCharge == false && this.serviziGenerali == false && oldval.intValue()!=newval.intValue() && !richiestamodifica)
				{			
					int r = JOptionPane.showConfirmDialog(fMain.frame,"Attenzione, modificando il codice iva\nverrà necessariamente aggiornato anche l'importo sul servizio",fMain.DIALOG_TITLE,JOptionPane.OK_CANCEL_OPTION);
					if (r == JOptionPane.CANCEL_OPTION)
					{
						table.setValueAt(oldval, rowIndex, col_civID);
					}
					else
					{
						table.setValueAt(Boolean.TRUE, rowIndex, col_modificaPratica);
					}
				}
				fv.oFieldValue = table.getCellValue(rowIndex, col_civID);
				rv.addField(fv.oFieldValue, rd_civID);
			}
			else if(j == rd_escludi)
			{
				fv.oFieldValue = table.getCellValue(rowIndex, col_escludi);
				rv.addField(fv.oFieldValue, rd_escludi);
			}
			else if(j == rd_daFatturare)
			{
				fv.oFieldValue = table.getCellValue(rowIndex, col_daFatturare);
				rv.addField(fv.oFieldValue, rd_daFatturare);
			}
			else if(j == rd_modificaPratica)
			{
				fv.oFieldValue = table.getCellValue(rowIndex, col_modificaPratica);
				rv.addField(fv.oFieldValue, rd_modificaPratica);
			}
		}
	}

// -----------------------------------------------------------------------------------------------------------------
// loadGridData
// -----------------------------------------------------------------------------------------------------------------
	public void loadGridData()
	{
		// Reloads the commission grid from the server with the current filter. Listeners are
		// detached while rows are written, and the totals, description and invoice number are
		// cleared first. It runs from GridLoaderThread, after saving in the receiving modes and
		// after printing.
		TableEditableFree table = form.grdFattureCommissioni.table;
		// Disattivo l'update automatico
		if(gridModelListener != null)
			table.getModel().removeTableModelListener(gridModelListener);
		if(gridMouseAdapter != null)
			table.getTableHeader().removeMouseListener(gridMouseAdapter);
		table.Clear();
		this.rvs.clear();

		form.grdAliquoteIva.Clear();
		form.snuImponibile.setValue(null);
		form.snuImposta.setValue(null);
		form.snuTotaleComplessivo.setValue(null);
		form.stxDescrizione.setText("");
		form.snuNumeroFattura.setValue(null);

		int NextPage = 0;
		int rCount = 0;
		boolean MoreData = true;
		while (MoreData)
		{
			// Only page 0 is requested: MoreData is set to false at the end of the first pass, so
			// the loop body runs once.
			CommandResult res = proto.loadRecordValues(RecIDGrid, NextPage, "", getFilter());

			if(res.data != null)
				rvs.addAll(res.data);

			int nRows = (res.data != null ? res.data.size() : 0);
			rCount += nRows;
			// The row count is set before filling, so addRowToGrid writes into rows that already
			// exist.
			table.tm.setRowCount(rCount);

			for(int n = 0; n < nRows; n++)
			{
				RecordValue rv = (RecordValue)res.data.get(n);
				addRowToGrid(rv, n);
			}
			NextPage++;
			MoreData = false;
		}

		// With the rows loaded, the subtotals are rebuilt, the register button follows the row
		// count, and defaults are set in first-time mode, which skips the date alerts.
		aggiornaSubTotali();
		enableRegButton(rCount);
		form.btnStampaElenco.setVisible(true);
		setDefaultData(true);
		if(gridModelListener != null)
			table.getModel().addTableModelListener(gridModelListener);
		if(gridMouseAdapter != null)
			table.getTableHeader().addMouseListener(gridMouseAdapter);

	}

	/**
	 * Register needs the customer (issued self-invoices) or the supplier (other modes), a branch
	 * unless gestioneFiliali is on, and at least one row. For example, a supplier with no branch
	 * and gestioneFiliali off keeps it disabled.
	 */
	private void enableRegButton(int rCount)
	{
		if (mode == MODE_EMISSIONE_AUTOFATTURE)
			form.btnRegistra.setEnabled(form.cmbCliente.getValue() != null && (gestioneFiliali || form.cmbFiliale.getValue() != null) && rCount > 0);
		else
			form.btnRegistra.setEnabled(form.snuFornitore.getValue() != null && (gestioneFiliali || form.cmbFiliale.getValue() != null) && rCount > 0);
	}

// -----------------------------------------------------------------------------------------------------------------
// setDefaultData
// -----------------------------------------------------------------------------------------------------------------
	public boolean setDefaultData(boolean isfirsttime)
	{
	 	 // The flag is raised while defaults are set, so a change to the registration date made in
	 	 // here does not start setDefaultData again. The flag is cleared whenever the method
	 	 // ends, including the early returns.
	 	 defaultDataSetting = true;
		 try
		 {
		 	// Outside first-time use a registration date is required and its year must not be
		 	// before the working year; otherwise resource alert 80 or 81 is shown and false is
		 	// returned.
		 	if(!isfirsttime && form.sdaDataFattura.getValue() == null)
		 	{
		 		eng.getEvent().AlertDialog(getResource(80));
		 		return false;
		 	} else
		 	{
		 		if (!isfirsttime)
		 		{
			 		SIU_Date df = new SIU_Date(form.sdaDataFattura.getValue());	// Conversione corretta di oggetti java.sql.Date
			 		if(fMain.frame.Anno.intValue() > df.getAnno())
			 		{
			 			eng.getEvent().AlertDialog(getResource(81));
			 			return false;
			 		}
		 		}
		 	}

			// Se non filiali gestite imposto la filiale di default
			if (form.cmbFiliale.getValue() == null && !gestioneFiliali)
				form.cmbFiliale.setValueByColumn(7,"true");

			//-----
			boolean negativo = form.snuImponibile.getValueAsBigDecimal() == null ? false : form.snuImponibile.getValueAsBigDecimal().compareTo(zero) == -1;
			// per la fattura elettronica il segno dipende dalla nota di credito
			if(this.fatele!=null)
				negativo=this.fatele.getNotacredito();
			// -----
			switch(mode)
			{
				// negativo, true for a negative net or an electronic credit note, picks the
				// credit-note column. Commission mode reads columns 15/16 with type FB/NC when the
				// BSP box is ticked, otherwise 3/4 with FC/NC. With gestioneFiliali the value
				// comes from the first branch item, otherwise from the selected branch.
				case MODE_FATTURE_COMMISSIONI:
					if(form.chkFatturaBSP.isSelected())
					{
						if(negativo){
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,16));
							else
							    ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(16)); // NC BSP
							form.stxTipoFattura.setValue("NC");
						}
						else{
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,15));
							else
							    ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(15)); // FT BSP
							form.stxTipoFattura.setValue("FB");
						}
					}
					else
					{
						if(negativo){
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,4));
							else
							    ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(4)); // NC
							form.stxTipoFattura.setValue("NC");
						}
						else{
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,3));
							else
							     ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(3)); // FT
							form.stxTipoFattura.setValue("FC");
						}
					}
					break;

				case MODE_RICEZIONE_AUTOFATTURE:
					// Received self-invoices read column 7 for debit and 8 for credit, only when
					// that column is not empty; otherwise ccnid keeps its previous value.
					if(negativo){ // Autofattura di debito
						if(!form.cmbFiliale.getColumnValue(7).equals(""))
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,7));
							else
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(7)); // ric_aut_deb
					}
					else{
						if(!form.cmbFiliale.getColumnValue(8).equals(""))
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,8));
							else
							   ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(8)); // ric_aut_cred
					}
					form.stxTipoFattura.setValue("RA");
					// Clearing popupDefault here lets saveData skip the confirmation in this mode.
					popupDefault = false;
					break;

				case MODE_EMISSIONE_AUTOFATTURE:
					// Issued self-invoices read column 6 when negative and 5 otherwise, always
					// with type EA.
					if(negativo){
						if(this.gestioneFiliali)
							ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,6));
						else
						   ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(6)); // em_aut_cred
				    }
					else{
						if(this.gestioneFiliali)
							ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,5));
						else
						    ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(5)); // em_aut_deb
					}
					form.stxTipoFattura.setValue("EA");
					break;

				case MODE_RICEZIONE_FATTURECOSTI:
					// Cost invoices: C7 reads columns 11/12, CS reads 13/14, and CG asks
					// ClientCounters for a generic counter by type (CR with reverse charge, CG
					// without) and by code FFT or, when negative, FNC. The notification then
					// defaults to TD16 for reverse charge, NN for Italy, otherwise TD17.
					popupDefault = false;
					if (this.praTipo.equals("C7"))
					{
						form.stxTipoFattura.setValue("C7");
						if(negativo){
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,12));
							else
							    ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(12)); // ric_nc_74ter
						}
						else{
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,11));
							else
							   ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(11)); // ric_fatt_74ter
						}
					}
					else if (this.praTipo.equals("CS"))
					{
						form.stxTipoFattura.setValue("CS");
						if(negativo)
						{
							if(this.gestioneFiliali)
								ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,14));
							else
						      ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(14)); // ric_nc_ssing
				       }
						else
				        {
				        	if(this.gestioneFiliali)
				        		ccnid = Integer.valueOf(form.cmbFiliale.getColumnValueByItemIndex(0,13));
				        	else
							  ccnid = Integer.valueOf(form.cmbFiliale.getColumnValue(13)); // ric_fatt_ssing
						}
					}
					else if (this.praTipo.equals("CG") && form.chkRC.isSelected())
					{
						form.stxTipoFattura.setValue("CR");
						ClientCounters ctrs = new ClientCounters(protonew);
						String ccncodice="FFT";
						if(negativo) ccncodice="FNC";
						ccnid = ctrs.getCcnIdFattureGeneriche((String)form.stxTipoFattura.getValue(),ccncodice);
					}
					else if(this.praTipo.equals("CG") && !form.chkRC.isSelected()){
						form.stxTipoFattura.setValue("CG");
						ClientCounters ctrs = new ClientCounters(protonew);
						String ccncodice="FFT";
						if(negativo) ccncodice="FNC";
						ccnid = ctrs.getCcnIdFattureGeneriche((String)form.stxTipoFattura.getValue(),ccncodice);
					}
					// Default reverseCharge
					if(reverseCharge)
						this.form.cmbTipoNotifica.setValue("TD16");
					else if(this.nazCodice.equals("IT")) this.form.cmbTipoNotifica.setValue("NN");
					else this.form.cmbTipoNotifica.setValue("TD17");
					break;

			}
			// With a counter and a date, the next invoice number is fetched for the type, counter,
			// branch (or the session branch) and the date's year. A missing document date, or one
			// later than registration, is reset from the electronic invoice or from the
			// registration date.
			if (ccnid.intValue() > 0 && form.sdaDataFattura.getValue() != null)
			{
				// Ricarico l'ultimo numero fattura
				ClientCounters ctrs = new ClientCounters(protonew);
				SIU_Date df = new SIU_Date(form.sdaDataFattura.getValue());
				int nfat = ctrs.getCounterFatture((String)form.stxTipoFattura.getValue(), ccnid,  (form.cmbFiliale.getValue() == null ? fMain.frame.FilialeID : (Integer)form.cmbFiliale.getValue()), df.getAnno(), false);

				form.snuNumeroFattura.setValue(nfat);
				if(form.sdaDataDocumento.getDate()==null || form.sdaDataDocumento.getDate().after(form.sdaDataFattura.getDate())){
					if(this.fatele!=null)
					{
						form.sdaDataDocumento.setValue(fatele.getData());
						form.stxNumeroDocumento.setValue(fatele.getNumero());
						// Setting the registration date fires its change event, which
						// defaultDataSetting stops from calling this method again.
						form.sdaDataFattura.setValue(this.dataricezione);
					}else
					  form.sdaDataDocumento.setValue(form.sdaDataFattura.getValue());
				}
				form.snuccnID.setValue(ccnid);
			}
			// Outside cost-invoice mode the invoice-type, notification and reverse-charge controls
			// are reset and hidden.
			if(this.mode!=this.MODE_RICEZIONE_FATTURECOSTI){
							form.lblTipofattura.setVisible(false);
							form.lblTipoNotifica.setVisible(false);
							form.lblRc.setVisible(false);
							form.chkRC.setSelected(false);
							form.chkRC.setVisible(false);
							form.cmbTipofattura.setValue("NN");
							form.cmbTipofattura.setVisible(false);
							form.cmbTipoNotifica.setValue("NN");
							form.cmbTipoNotifica.setVisible(false);
							
				
			}
		}
		catch(NumberFormatException e){
			 e.printStackTrace();
			 return false;
		}
		finally{
			 defaultDataSetting = false;
		}
		defaultDataSetting = false;
		return true;
	}

// -----------------------------------------------------------------------------------------------------------------
// addRowToGrid
// -----------------------------------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public void addRowToGrid(RecordValue rv, int rowIndex)
	{
		// Rows loaded from the server are marked with operation "N" and copied into the commission
		// grid at rowIndex. VAT and total go through getCurrency before display.
		rv.sTipoOperazione = "N";

		FieldValue fv = rv.getFieldValue(new Integer(rd_escludi));
		form.grdFattureCommissioni.table.setValueAt((Boolean)fv.oFieldValue, rowIndex, col_escludi);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_praNumero));
		form.grdFattureCommissioni.table.setValueAt((String)fv.oFieldValue, rowIndex, col_praNumero);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_fornitore));
		form.grdFattureCommissioni.table.setValueAt((String)fv.oFieldValue, rowIndex, col_forRS);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_cliente));
		form.grdFattureCommissioni.table.setValueAt((String)fv.oFieldValue, rowIndex, col_cliRS);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_descrizione));
		form.grdFattureCommissioni.table.setValueAt((String)fv.oFieldValue, rowIndex, col_tseDescrizione);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_civIDfco));
		form.grdFattureCommissioni.table.setCellEditable(rowIndex, col_civID);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_civID));
		form.grdFattureCommissioni.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_civID);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_daFatturare));
		form.grdFattureCommissioni.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_daFatturare);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_Iva));
		form.grdFattureCommissioni.table.setValueAt(getCurrency(fv.oFieldValue), rowIndex, col_Iva);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_Totale));
		form.grdFattureCommissioni.table.setValueAt(getCurrency(fv.oFieldValue), rowIndex, col_Totale);

		fv = (FieldValue)rv.getFieldValue(new Integer(rd_modificaPratica));
		form.grdFattureCommissioni.table.setValueAt((Boolean)fv.oFieldValue, rowIndex, col_modificaPratica);
		// supporto attivita costi
		if(mode==this.MODE_RICEZIONE_FATTURECOSTI){
			fv = (FieldValue)rv.getFieldValue(new Integer(rd_isEsente));
			form.grdFattureCommissioni.table.setValueAt((Boolean)fv.oFieldValue, rowIndex, col_isEsente);
		}

	}

// -----------------------------------------------------------------------------------------------------------------
// getFilter
// -----------------------------------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public String getFilter()
	{
		// Builds the where string for loading rows. Commission mode also requires void=0. A
		// typical result looks like "daFatturare=0 AND  annoContabile = <year> AND  forID = 12 AND
		// tseCodice in ('AE', 'HT')".
		String Filter=null;
		if(mode==MODE_FATTURE_COMMISSIONI)
			Filter= "daFatturare=0 and void=0";
		else
			Filter= "daFatturare=0";
		Integer forId = (Integer)form.snuFornitore.getValue();
		// The combo column values are strings; an empty string means nothing is selected and adds
		// no condition.
		String cliId = (String)form.cmbCliente.getColumnValue(2);
		Integer pcoId=(Integer)form.snuFornitore.getpcoID();// pianoconto fornitori
		
		String filId = (String)form.cmbFiliale.getColumnValue(2);
		String anno = (String)form.cmbAnno.getColumnValue(0);

		Date partenzaDal = (Date)form.sdaDataPartenzaDal.getValue();
		Date partenzaAl = (Date)form.sdaDataPartenzaAl.getValue();
		Date venditaDal = (Date)form.sdaDataVenditaDal.getValue();
		Date venditaAl = (Date)form.sdaDataVenditaAl.getValue();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if (anno.length() > 0)
			Filter = AddToFilter(Filter, " annoContabile = " + anno);

		// A chosen supplier filters by its accounting account (pcoID) when the account box is
		// ticked and that account exists, otherwise by supplier ID. No supplier adds nothing.
		if(forId != null)
		   if(form.chkFornitoreContabile.isSelected()){
			   if(pcoId!=null)
			    Filter = AddToFilter(Filter, " pcoID = " + pcoId);
					}
		   else
			Filter = AddToFilter(Filter, " forID = " + forId);
		if(cliId.length() > 0){
			if(form.chkFornitoreContabile.isSelected())
                 Filter = AddToFilter(Filter, " pcoID = " + pcoId);
			else
			Filter = AddToFilter(Filter, " cliID = " + cliId);

		}
		if(filId.length() > 0)
			Filter = AddToFilter(Filter, " filID = " + filId);
		// Dates are formatted as yyyy-MM-dd inside quotes; each bound is added only when it is
		// set.
		if(partenzaDal != null)
			Filter = AddToFilter(Filter, " dataPartenza >= '" + sdf.format(partenzaDal) + "'");
		if(partenzaAl != null)
			Filter = AddToFilter(Filter, " dataPartenza <= '" + sdf.format(partenzaAl) + "'");
		if(venditaDal != null)
			Filter = AddToFilter(Filter, " dataVendita >= '" + sdf.format(venditaDal) + "'");
		if(venditaAl != null)
			Filter = AddToFilter(Filter, " dataVendita <= '" + sdf.format(venditaAl) + "'");
		
		
		// C7 keeps practices of type '7' and CS keeps all others; CG adds no type condition.
		if (mode == MODE_RICEZIONE_FATTURECOSTI){
			if (praTipo.equals("C7"))
				Filter = AddToFilter(Filter," praTipo = '7'");
			else if (praTipo.equals("CS"))
				Filter = AddToFilter(Filter," praTipo <> '7'");
		}

		// Filtro sui tipi servizi selezionati (si crea la "where in")
		String filtroTipoServizio = new String("");

		// Issued self-invoices always filter on the single code '7T'; the other modes list the
		// ticked service types, and none ticked means no service condition.
		if (mode == MODE_EMISSIONE_AUTOFATTURE)
			filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'7T'";
		else
		{
			if (form.chkBiglietteriaAerea.isSelected())
				filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'AE'";
			if (form.chkBiglietteriaFerroviaria.isSelected())
				filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'FS'";
			if (form.chkBiglietteriaMarittima.isSelected())
				filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'MA'";
			if (form.chkNoleggioAuto.isSelected())
				filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'NO'";
			if (form.chkHotel.isSelected())
				filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'HT'";
			if (form.chkViaggiCC.isSelected())
				filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'VC'";
			if (form.chkVarie.isSelected())
				filtroTipoServizio += (filtroTipoServizio.length() > 0 ? ", " : "") + "'VA'";
		}
		// se nessuno è selezionato non applico filtro
		filtroTipoServizio = (filtroTipoServizio.length() > 0 ? "tseCodice in (" + filtroTipoServizio + ")" : "");
		if (filtroTipoServizio.length() > 0)
			Filter = AddToFilter(Filter, filtroTipoServizio);

		return Filter;
	}

	/**
	 * Joins conditions with AND; an empty filter just takes the new condition.
	 */
	public String AddToFilter(String filter, String newCondition){
		// se ci sono già condizioni le aggiungo alle esistenti
		if (filter.length() > 0)
			filter += " AND " + newCondition;
		else
			filter = newCondition;

		return filter;
	}

// -----------------------------------------------------------------------------------------------------------------
// visualizza
// -----------------------------------------------------------------------------------------------------------------
	public void visualizza()
	{
		// Se il fornitore non è impostato avvisare e chiedere se si vuole proseguire
		
		if (mode == MODE_EMISSIONE_AUTOFATTURE)
		{
			// With no customer (issued self-invoices) or no supplier (other modes) the user
			// confirms before loading everything, and No cancels the search.
			if(form.cmbCliente.getValue() == null)
			{
				int r = JOptionPane.showConfirmDialog(null, this.getResource(82), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (r == JOptionPane.NO_OPTION)
					return;
			}
		}
		else
		{
			if(form.snuFornitore.getValue() == null)
			{
				int r = JOptionPane.showConfirmDialog(null, this.getResource(78), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (r == JOptionPane.NO_OPTION)
					return;
			}
		}

		// Shows the wait state and disables the search button; GridLoaderThread restores both when
		// the load ends.
		form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		form.lblInfoStato.setText(this.getResource("SEARCH"));
		form.btnVisualizza.setEnabled(false);
		GridLoaderThread glt = new GridLoaderThread(this, null,	eng.sessionID);
		glt.start();
	}

// -----------------------------------------------------------------------------------------------------------------
// GridModelListener
// -----------------------------------------------------------------------------------------------------------------
	class GridModelListener implements TableModelListener
	{
		/**
		 * Set while an edit is being processed, so the table events fired by the handler's own
		 * cell writes are ignored; the finally block clears it even when a step throws.
		 */
		private boolean attivo = false;

		public void tableChanged(TableModelEvent e)
		{
			if(!attivo)
			{
				attivo = true;
				try {
				// Order matters: the row is recalculated in the grid first, then copied into rvs,
				// and only then are the subtotals rebuilt from rvs.
				ricalcolaRiga(e.getFirstRow(), e.getColumn());
				synchronizeRV(e.getFirstRow());
				aggiornaSubTotali();
				// In the generic grid the register button follows the grid's row count, which
				// includes the placeholder row.
				if (reverseCharge == true || serviziGenerali == true)
					enableRegButton(form.grdFattureGeneriche.table.GetRowCount());
				} finally {
				attivo = false;
				}
			}
		}
	}

	class GridLoaderThread extends Thread
	{
		Vector pFilter;
		String pSessionID;
		boGestioneFatture pBo;
		CommandResult pResults;
		public GridLoaderThread(boGestioneFatture bo, Vector filter, String sessionId)
		{
			pFilter = filter;
			pSessionID = sessionId;
			pBo = bo;
		}

		/**
		 * Loads the grid on this thread, then re-enables the search button and resets the cursor
		 * and the status text.
		 */
		public void run()
		{
			super.run();
			loadGridData();
			form.btnVisualizza.setEnabled(true);
			form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			form.lblInfoStato.setText("");
		}
	}

	class GridMouseAdapter extends GpsMouseAdapter
	{
		/**
		 * A double click on the exclude column header, in the commission grid with no row
		 * selected, sets every row to the opposite of the first row's value. For example, if the
		 * first row is false, all rows become true; an empty first cell counts as false, so all
		 * become true.
		 */
		public void mouseDoubleClicked(MouseEvent e)
		{
			if (!reverseCharge && !serviziGenerali)
			{
				TableEditableFree table = form.grdFattureCommissioni.table;
				int r = table.getSelectedRow();
				if(r == -1)
				{
					int r1 = table.getRowCount();
					if(r1 >= 0)
					{
						JTableHeader header = (JTableHeader)e.getSource();
						int c = header.columnAtPoint(e.getPoint());
						if(c == col_escludi)
						{
							Boolean escludi = null;
							for(int i = 0; i < r1; i++)
							{
								// il valore invertito della prima riga vale per tutte
								if(escludi == null)
								{
									escludi = (Boolean)table.GetValueAt(i, col_escludi);
									if(escludi == null)
										escludi = Boolean.TRUE;
									else
										escludi = new Boolean(! escludi.booleanValue());
								}
								table.setValueAt(escludi, i, col_escludi);
							}
						}
					}
				}
			}
		}
	}

	// Gestione cambio fornitore
	class FornitoreChangedEvent extends OtsCacheComboEvent {

		public FornitoreChangedEvent() {

		}

		/**
		 * A cleared selection is ignored. Otherwise it stores the supplier, its split-payment flag
		 * and its withholding code, checks the supplier's registry data and reports any problems,
		 * and then always runs fornitoreChanged.
		 */
		public void ValueChanged(Component source, Object value) {
			if (value == null)
				return;

			fornitore = (tFornitoriBO)form.snuFornitore.getRecord();
			spliPayment = fornitore.getsplitPayment();
			forRitenuta=fornitore.getritenutaAcconto();
			if(fornitore!=null){
				VerifyAnagrafiche anagrafica = getAnagraficaCheck(null,fornitore.getidObj());
				boolean verified= anagrafica.verify();
				if(!verified){
					List<ResultMessage> msgs=anagrafica.getErrori();
					String messaggio="Attenzione! impossibile registrare una fattura con anagrafica incompleta\n";
					String object="";
					for(ResultMessage msg:msgs){
						messaggio+=msg.getMessage();
						// Only the last message's object is kept; "Fornitore" offers to open the
						// supplier panel, and "Generico" adds a support request to the text.
						object=msg.getObject();
					}
					if(object.equals("Fornitore"))
						messaggio+="Vuoi accedere ai dati fornitore per corregerlo?";
					else if(object.equals("Generico"))
						messaggio+="Inviare una email ad helpdesk@software.example allegando lo screenshot di questo messaggio!";
					int r = JOptionPane.showOptionDialog(fMain.frame, messaggio, "ERRORE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{"Si","No"}, null);
					if(r == JOptionPane.YES_OPTION)
					{
						java.util.Hashtable p = new java.util.Hashtable();
						if(object.equals("Fornitore")){
							p.put("forid", fornitore.getidObj());
							p.put("FORNITORE", "");
							fMain.frame.stack.OpenPanelAddExit("fFornitori", null, p);
						}
					}
				}
				fornitoreChanged();
			}
		}


	}
	
	
	// Creo le descrizioni in base alle pratiche
	public void creaDescrizioneCommissioni()
	{
		// Used only in commission mode. It lists the practice numbers of rows that are not
		// excluded and have a positive number; for example, rows 101, 102 (excluded) and 103 give
		// "Fattura Commissioni - Rif.Pratiche (101, 103)". With no numbers the description is left
		// unchanged.
		if (mode != MODE_FATTURE_COMMISSIONI)
			return;

		TableEditableFree table = form.grdFattureCommissioni.table;
		int nrows = table.getRowCount();
		String elencoPratiche = "";
		for (int i=0; i < nrows; i++)
		{
			// Solo le righe non escluse generano la riga in fattura
			boolean escludi = ((Boolean)table.getCellValue(i,col_escludi)).booleanValue();
			if (!escludi)
			{
				Integer pratica = getSafeInteger((String)table.getCellValue(i, col_praNumero));
				// Esiste un numero di pratica
				if (pratica.intValue() > 0)
				{
					elencoPratiche += (this.isEmpty(elencoPratiche) ? "" : ", ") + pratica;
				}
			}

		}

		// Aggiorno Descrizione riga Fattura
		if (!this.isEmpty(elencoPratiche))
			form.stxDescrizione.setText("Fattura Commissioni - Rif.Pratiche (" + elencoPratiche +")");
	}

}
