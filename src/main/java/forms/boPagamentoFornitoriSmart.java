/*
 * Drives a supplier-payment screen. The user filters by supplier, branch, payment type and date
 * range; open payment lines are fetched from a server service as JSON and shown in an editable
 * grid, with one header row per supplier above that supplier's lines. FormDefinition must run
 * first to build the grid and bind fields and commands. AfterActivate then resolves the
 * record-descriptor field ids that the loading and grid code read. Loading runs on a
 * GridLoaderThread, which keeps each open line as a RecordValue in rvs and keeps per-supplier
 * totals in PagamentoFornitore objects. Grid edits reach synchronizeRV through GridModelListener,
 * and REGISTRA hands rvs to a confirmation panel.
 */
package forms;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.HttpUtils;
import com.gps.utility.NumberUtility;
import com.gps.utility.PagamentiSmart;
import com.gps.utility.SIU_Date;

import combo.ComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

import table.TableEditableFree;

public class boPagamentoFornitoriSmart extends boTemplate {


	/**
	 * Node types for NodoPagamento; only a PAGAMENTO node moves its amounts into its parent when
	 * its exclusion flag changes.
	 */
	public static final int FORNITORE = 1;
	public static final int PAGAMENTO = 2;
	
	fPagamentoFornitoriSmart form;
	RecordDescriptorImpl rd = null;
	/**
	 * One RecordValue per loaded open payment line, in load order; conteggioPagamenti counts this
	 * list and REGISTRA passes it to the confirmation panel.
	 */
	Vector rvs = new Vector();
	/**
	 * Maps a grid row index to the position of that row's RecordValue in rvs; header rows never
	 * get an entry.
	 */
	Hashtable rvsIndex = new Hashtable();
	/**
	 * Maps forID to the PagamentoFornitore that owns that supplier's header row and running
	 * totals.
	 */
	Hashtable pagamentiFornitori = new Hashtable();
	/**
	 * Reverse lookup from a header row index to its forID, used when the header checkbox of a
	 * supplier is toggled.
	 */
	Hashtable rowsFornitori = new Hashtable();
	
    TableModelListener gridModelListener = null;
    /**
     * The col_* values are grid column positions, 0 to 9; the rd_* fields below are
     * record-descriptor field ids and are filled only in AfterActivate.
     */
    int col_escludi = 0;
    int col_forid = 1;
    int col_fatid = 2;
    int col_fornitore = 3;
    int col_numeroDocumento = 4;
    int col_dataFattura = 5;
    int col_lordo = 6;
    int col_dovuto = 7;
    int col_pagato = 8;
    int col_pagamento = 9;
    
    int rd_escludi;
    int rd_forID;
    int rd_fatID;
    int rd_forCodice;
	int rd_forRagioneSociale;
	int rd_numeroDocumento;
	int rd_dataFattura;
	int rd_lordo;
	int rd_dovuto;
	int rd_pagato;
	int rd_pagamento;
	int rd_chiuso;
	
	
    /**
     * Re-entrancy guard: synchronizeRV writes back into the grid, and those writes would otherwise
     * call the listener again.
     */
    boolean onTableEvent = false;
	
	
    /**
     * Costruttore
     * @param parent
     */
	public boPagamentoFornitoriSmart(fPagamentoFornitoriSmart parent){

		// The base class is set up first; the ids below must be assigned before the Engine is
		// built, because the Engine takes RecIDControls and RecIDGrid.
		super(parent);

		this.form = parent;
		
		form.setModuleName("COGE");

		this.ResID = 504;
		this.RecIDGrid = 185;
		this.RecIDControls = -1;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		// The Protocol shares the session id of the engine just created.
		proto = new Protocol(eng.sessionID);

	}


    /**
     * Definisce il form 
     */
    void FormDefinition() {

    	// Clears the three combos so a fresh definition starts with no supplier, branch or payment
    	// type selected.
    	this.form.cmbFiliale.setValue(null);
		this.form.cmbFornitore.setValue(null);
		this.form.cmbTipoPagamento.setValue(null);

    	TableEditableFree table = form.grdPagamentoFornitore.table;
    	
        // Resets the column positions because the grid below is rebuilt with exactly these ten
        // indices.
        col_escludi = 0;
        col_forid = 1;
        col_fatid = 2;
        col_fornitore = 3;
        col_numeroDocumento = 4;
        col_dataFattura = 5;
        col_lordo = 6;
        col_dovuto = 7;
        col_pagato = 8;
        col_pagamento = 9;
        
    	// The listener is detached before Clear so that rebuilding the grid does not reach
    	// synchronizeRV for rows that have no RecordValue.
    	if (gridModelListener!=null)
    		table.getModel().removeTableModelListener(gridModelListener);    	

    	table.Clear();
    	table.setBackground(Color.lightGray);

    	// Ten columns, one for each col_* index from 0 to 9.
    	table.SetModel(10);
    	// setto l'altezza dell'header della griglia
        table.SetHeaderHeight(20);
        
    	// colonne
        table.SetColumn(col_escludi, getResource(72) , 50, "JCheckBox", true, null);
        // The forID and fatID columns have width 0, so they stay out of sight while keeping
        // positions 1 and 2 occupied.
        table.SetColumn(col_forid, "", 0, "JCheckBox", true, null);
        table.SetColumn(col_fatid, "", 0, "JCheckBox", true, null);
        table.SetColumn(col_fornitore, getResource(3) , 180, "String", false, null);
        table.SetColumn(col_numeroDocumento, getResource(4) , 100, "String", false, null);
        table.SetColumn(col_dataFattura, getResource(12) , 90, "String", false, null);
        table.SetColumn(col_lordo, getResource(66), 80, "GpsNumber", false, "##0.00");
        table.SetColumn(col_dovuto,  getResource(68), 80, "GpsNumber", false, "##0.00");
        table.SetColumn(col_pagato, getResource(69), 80, "GpsNumber", false, "##0.00");
        // The fifth argument is true only for the exclusion checkbox, the two zero-width id
        // columns and this payment amount; the three other amounts share the "##0.00" format.
        table.SetColumn(col_pagamento, getResource(70), 80, "GpsNumber", true, "##0.00");
        // evita il resize automatico delle colonne 
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        
    	// definisco il listener per l'update dei RV associati
		if (gridModelListener==null)
			gridModelListener = new GridModelListener() ;
    	// The listener is attached only after the columns exist, so column setup does not trigger
    	// synchronizeRV.
    	table.getModel().addTableModelListener(gridModelListener);    	
        
    	form.grdPagamentoFornitore.setVisible(true);


    	// The event manager is attached before Open, so activation and value callbacks already
    	// reach EventManager.
    	eng.AttachEvent(new EventManager());
		eng.addField(form.stxCodiceFornitore, "forCodice", "GpsText");
		// The supplier code is shown only; ValueChanged fills it from the supplier combo.
		eng.setAlwaysDisabled("forCodice");
		eng.addField(form.cmbFornitore, "forID", "ComboData");
		eng.addField(form.cmbFiliale, "filID", "ComboData");
    	eng.addField(form.cmbTipoPagamento , "cpaID", "ComboData");
    	eng.addField(form.sdaPeriodoDal, "datavenditadal", "GpsDate");
		eng.addField(form.sdaPeriodoAl, "datavenditaal", "GpsDate");

		
		eng.addCommand( form.btnVisualizzaRiepilogo, "VISUALIZZA_ELENCO", "JButton");
		eng.addCommand( form.btnVisualizza, "VISUALIZZA", "JButton");
		eng.addCommand( form.btnRegistra, "REGISTRA", "JButton");
		eng.addCommand( form.btnUscita, "EXIT", "JButton");


		// Both dates are optional and use the "__/__/____" mask, the same blank text that
		// stampaRendicontazione checks to send 0.
		eng.setFieldValidator("datavenditadal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("datavenditaal", "D|dd/MM/yyyy|O|__/__/____");

		eng.SetFormName("PagamentoFornitoriSmart");
		eng.Open();

		// Four columns; column 0 (code) and column 3 (cpaID) are the ones that ValueChanged copies
		// after a supplier is chosen.
		form.cmbFornitore.SetModel(4,1);
		form.cmbFornitore.SetColumn(0, 40, "forCodice");
		form.cmbFornitore.SetColumn(1, 200, "forRagioneSociale");
		form.cmbFornitore.SetColumn(2, 200, "pcoID");
		form.cmbFornitore.SetColumn(3, 200, "cpaID");
		
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 65);
		form.cmbFornitore.setPopupWidth(305);
		form.cmbFornitore.setEventManager(new ComboEvent(form.cmbFornitore,eng.getField("forID")));
		form.cmbFornitore.Activate();


		form.cmbFiliale.SetModel(2,1);
		form.cmbFiliale.SetColumn(0, 15, "filCodice");
		form.cmbFiliale.SetColumn(1, 40, "filRagioneSociale");
		form.cmbFiliale.SetRecordID(179, "filCodice", 65);
		form.cmbFiliale.setPopupWidth(370);
		// Only branches of the current working year of the main frame are offered.
		form.cmbFiliale.setFilter("anno=" + fMain.frame.getAnno());
		form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale,eng.getField("filID")));

    	form.cmbTipoPagamento.SetModel(2,1);
    	form.cmbTipoPagamento.SetColumn(0, 15, "cpaCodice");
    	form.cmbTipoPagamento.SetColumn(1, 40, "cpaDescrizione");
    	form.cmbTipoPagamento.SetRecordID(18, "cpaDescrizione", 55);
    	form.cmbTipoPagamento.Activate();


		// Edit mode is entered last, after all fields, commands and combos are configured.
		eng.Edit();


	}



	
    /**
     * Engine Event Handler
     */
    class EventManager extends EngineEvent{

		/** Conferma la modifica di un record */
		public boolean ConfirmEdit(){
			// Edits go ahead only when the user picks Yes; closing the dialog counts as No.
			int r = JOptionPane.showConfirmDialog(null, "Confermare modifica ?" , fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION){
				return true;
			}
			else
				return false;
		}

		/** Conferma l'aggiunta di un record */
		public boolean ConfirmAdd(){
				// Adding never asks for confirmation.
				return true;
			}

		/** Conferma l'eliminazione di un record */
		public boolean ConfirmDelete(){
			int r = JOptionPane.showConfirmDialog(null, "Confermare cancellazione ?" , fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION){
				return true;
			}
			else
				return false;
			}
		
	   /** Definisce/carica le eventuali risorse associate al form
	     * @see engine.EngineEvent#AfterActivate()
	     */
	    public void AfterActivate() {
	    	 super.AfterActivate();
	    	 
	    	 // Field ids are resolved here, once the engine is active; makeRecordValue,
	    	 // addRowToGrid and conteggioPagamenti read them, so a load must not run before this.
	    	 rd = fMain.frame.getRecordDescriptor(RecIDGrid);
	    	 rd_forID = rd.getFieldID("forID");
	    	 rd_fatID = rd.getFieldID("fatID"); 		
	    	 rd_forCodice = rd.getFieldID("forCodice");
	    	 rd_forRagioneSociale = rd.getFieldID("forRagioneSociale");
	    	 rd_escludi = rd.getFieldID("escludi");
	    	 rd_numeroDocumento = rd.getFieldID("numeroDocumento");
	    	 // The invoice-date column is read from the descriptor field "dataVendita".
	    	 rd_dataFattura =  rd.getFieldID("dataVendita");
	    	 rd_lordo = rd.getFieldID("lordo");
	    	 rd_dovuto = rd.getFieldID("dovuto");
	    	 rd_pagato = rd.getFieldID("pagato");
	    	 rd_pagamento= rd.getFieldID("pagamento");
	    	 rd_chiuso = rd.getFieldID("chiuso");
	    	 
	    	 // The range defaults to the whole working year Y, from 01/01/Y to 31/12/Y.
	    	 SIU_Date data = new SIU_Date("01/01/" + fMain.frame.getAnno());
	    	 form.sdaPeriodoDal.setValue(data.getDate());	
	    	 form.sdaPeriodoDal.setEnabled(true);
	    	 data = new SIU_Date("31/12/" + fMain.frame.getAnno());
	    	 form.sdaPeriodoAl.setValue(data.getDate());
	    	 form.sdaPeriodoAl.setEnabled(true);
	    	 
	    	 // Register stays disabled until loadGridData has filled the grid.
	    	 form.btnRegistra.setEnabled(false);
	    	 
	    }


		/** Nuovo modo per il form */
		public void ModeModified( char AppMode ){

			// Whatever the new mode, the exit button stays usable.
			form.btnUscita.setEnabled(true);			

	    }

		/** Handler `cambiamento dei dati nei campi nel corso dell'editazione */
		public void ValueChanged( String sField ){
			
			// After a supplier is picked, its code (combo column 0) goes into the read-only code
			// field, and its payment type (combo column 3) becomes the selected payment type.
			if (sField.equals("forID")){
				form.stxCodiceFornitore.setValue(form.cmbFornitore.getColumnValue(0));
				form.cmbTipoPagamento.setValue(form.cmbFornitore.getColumnValue(3));
		     }
		}
		
	    /**
	     * Gestione bottoni
	     * @param String sCmd
	     * @param Hashtable hParameters
	     */
	    public void Command( String sCmd, Hashtable hParameters ) {
	    	// VISUALIZZA loads the grid, VISUALIZZA_ELENCO prints the report, and both register
	    	// commands open the confirmation panel.
	    	if (sCmd.equals("VISUALIZZA")) {
				visualizza();		
	    	}
	    	else if (sCmd.equals("VISUALIZZA_ELENCO")) {
				stampaRendicontazione();		
	    	}
	    	else if (sCmd.equals("REGISTRA") || sCmd.equals("REGISTRA_MANUALE")) {
            	Hashtable parameters = new Hashtable();
            	if (sCmd.equals("REGISTRA_MANUALE"))
            		rvs.removeAllElements();
            	parameters.put("mode", "smart");
            	parameters.put("forRagioneSociale",form.cmbFornitore.getColumnValue(1));
            	// The table stores the rvs Vector itself; this is why the clearing above also
            	// empties this screen's list.
            	parameters.put("rvs", rvs);
            	// The command name tells the panel which registration mode started it.
            	parameters.put("pagtipo",sCmd);
            	fMain.frame.stack.OpenPanel("fConfermaPagamentoFornitori", form, parameters);
	    	}
	    	
	    }
	    
		/**
		 * Builds a report query string of parameters par1 to par12 and passes it to PrintDocument.
		 */
		private void stampaRendicontazione() {
			String commandLine = "";
			Date PeriodoDal = null;
			Date PeriodoAl = null;		
			
			commandLine = "&sReport=PagamentoFornitori";//NOME DEL REPORT				
			commandLine += "&par1=";
			// par1 gets the supplier id only when a supplier code is shown; otherwise it stays
			// empty.
			if (!form.stxCodiceFornitore.getText().equals("")) {				
				Integer forID = (Integer)form.cmbFornitore.getValue();
				commandLine += forID ;
			}
			String tipoPagamentoFornitore = "";
			// par2 is always the literal "fornitore".
			tipoPagamentoFornitore = "fornitore";
			commandLine += "&par2=" + tipoPagamentoFornitore ;
			commandLine += "&par3=";				
			// String concatenation turns a null branch or payment type into the text "null".
			Integer filID = (Integer)form.cmbFiliale.getValue();				
			commandLine += filID;	
			commandLine += "&par4=";				
			Integer cpaID = (Integer)form.cmbTipoPagamento.getValue();				
			commandLine += cpaID;
			
			commandLine += "&par7=";					
		    // par7 becomes the epoch milliseconds of the start date, or "0" when the field is null
		    // or still shows the blank mask; if parsing fails, par7 is left empty.
		    if (form.sdaPeriodoDal.getText()!=null) {
		    	if (!form.sdaPeriodoDal.getText().equals("__/__/____")){
		    		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
		    		try {
						PeriodoDal =  sdf.parse(form.sdaPeriodoDal.getText());
						commandLine += PeriodoDal.getTime();	
		    		} catch (ParseException pe) {
		    			pe.printStackTrace();
		    		}
		    	} else {
		    	commandLine += "0";
		    	}
		    } else {
		    	commandLine += "0";
		    }
			
		    commandLine += "&par8=";
		    // par8 follows the same rule for the end date.
		    if (form.sdaPeriodoAl.getText()!=null) {
		    	if (!form.sdaPeriodoAl.getText().equals("__/__/____")){
		    		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
		    		try {
	    				PeriodoAl =  sdf.parse(form.sdaPeriodoAl.getText());
	    				commandLine += PeriodoAl.getTime();	
	    			} catch (ParseException pe) {
	    				pe.printStackTrace();
	    			}
		    	} else {
		    		commandLine += "0";
		    	}
		    } else {
		    	commandLine += "0";
		    }

		    // par9 to par12 are always sent as 0.
		    commandLine += "&par9=" + 0;
		    commandLine += "&par10=";
		    commandLine += "0";
		    commandLine += "&par11=";
		    commandLine += "0";
		    commandLine += "&par12=";
		    commandLine += "0";
		    
		    PrintDocument(commandLine);
	    	
		}
    }

		/**
		 * Aggiunta elementi al where
		 * @param String filter da modificare
		 * @param String newCondition condizione da aggiungere
		 * @return String filter aggiornato
		 */
		public String AddToFilter(String filter, String newCondition) {
			
			// Joins conditions with AND; for an empty filter and condition "x = 1", the result is
			// just "x = 1", and adding "y = 2" gives "x = 1 AND y = 2".
			if (filter.length()>0) {
				filter += " AND " + newCondition;
			}
			else {
				filter = newCondition;
			}
			
			return filter;
		}
		
		
	    /**
	     * Restituisce la stringa di where per searchpatterns
	     * @return Stringa per il where
	     */
	    public String getFilter(){
			// With supplier 12 and no dates, the result is " f.forID = 12 AND  f.fattipo = 'CG'",
			// since each condition keeps its leading space.
			String Filter = "";
			Integer forID = (Integer)form.cmbFornitore.getValue();
			Date periododal = (Date) form.sdaPeriodoDal.getValue();	
			Date periodoal = (Date) form.sdaPeriodoAl.getValue();	
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (forID!= null){				
		        Filter = AddToFilter(Filter," f.forID = " + forID);	        
			}
			
			if(periododal!= null){
				// Each date bound matches an invoice whose registration date or document date
				// falls on the right side of it.
				Filter=AddToFilter(Filter," (f.fatdataregistrazione >= '"+sdf.format(periododal)+"'" +
						" or f.fatdatadocumento >= '" + sdf.format(periododal)+"')");}			
			if(periodoal!= null){
				Filter=AddToFilter(Filter," (f.fatdataregistrazione <= '"+sdf.format(periodoal)+"'" +
						" or f.fatdatadocumento <= '" + sdf.format(periodoal)+"')");}		
			// The document-type condition is always added, so the returned filter is never empty.
			Filter = AddToFilter(Filter," f.fattipo = 'CG'");
			
			return Filter;
		}

	    /**
	     * Restituisce i filtri del riepilogo
	     * @return Hashtable con i filtri valorizzati
	     */	    
	    public Hashtable<String, String> getFilterRiepilogo(){
	    	// Only the criteria that have a value become keys; dates are formatted as yyyy-MM-dd
	    	// and the ids as decimal strings.
	    	Hashtable<String, String> hashfilter = new Hashtable<String, String>();
	    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Integer forID = (Integer)form.cmbFornitore.getValue();
			Integer filID = (Integer)form.cmbFiliale.getValue();
			Integer cpaID = (Integer)form.cmbTipoPagamento.getValue();
			Date scadenzaDal = (Date) form.sdaPeriodoDal.getValue();	
			Date scadenzaAl = (Date) form.sdaPeriodoAl.getValue();	
						
			if(scadenzaDal!= null){
				hashfilter.put("scadenzaDal",sdf.format(scadenzaDal));}			
			if(scadenzaAl!= null){
				hashfilter.put("scadenzaAl",sdf.format(scadenzaAl));}	
			if (forID!= null){				
		        hashfilter.put("forID", "" + forID);		        
			}
			if (filID!= null){				
		        hashfilter.put("filID","" + filID);	        
			}
			if (cpaID!= null){				
		        hashfilter.put("cpaID", "" + cpaID);       
			}
			
	    	return hashfilter;	
	    }
	    

		/**
		 * Writes a supplier header row with its description and current totals, growing the model
		 * when the row is past its end.
		 */
		public void addRowsHeaderToGrid(PagamentoFornitore pagamento, int rowIndex) {
			
			TableEditableFree table = form.grdPagamentoFornitore.table;
			
	    	if (table.tm.getRowCount()<rowIndex+1) {
	    		 table.tm.setRowCount(rowIndex+1);
	    	}
			
			table.setValueAt(pagamento.getDescrizione(), rowIndex, col_fornitore);
			table.setValueAt(pagamento.getlordo(), rowIndex, col_lordo);
			table.setValueAt(pagamento.getDovuto(), rowIndex, col_dovuto);
			table.setValueAt(pagamento.getPagato(), rowIndex, col_pagato);
			table.setValueAt(pagamento.getPagamento(), rowIndex, col_pagamento);
			// The supplier cell is spanned so the description also covers the document and date
			// cells, which header rows leave empty.
			table.setSpan(rowIndex, col_fornitore, 1, 3);
			// Header rows get a dark blue background with white text, which sets them apart from
			// the detail lines.
			table.setRowBackground(new Color(65,111,159), rowIndex);
			table.setRowForeground(Color.WHITE, rowIndex);
		}
		
		public void addRowToGrid(RecordValue rv, int rowIndex) {
		
	    	// The line is marked "N"; synchronizeRV changes it to "E" once the user edits it.
	    	rv.sTipoOperazione = "N";
	    	    
	    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");		
			TableEditableFree table = form.grdPagamentoFornitore.table;
			FieldValue fv = null;
			
	    	if (table.tm.getRowCount()<rowIndex+1) {
	    		 table.tm.setRowCount(rowIndex+1);
	    	}
	    	
	    	// Each cast assumes the type that makeRecordValue put in from PagamentiSmart; a
	    	// mismatch throws, and the load loop catches it.
	    	fv = rv.getFieldValue(new Integer(rd_escludi));
	    	table.setValueAt((Boolean)fv.oFieldValue, rowIndex, col_escludi);
	    		    	
	    	fv = rv.getFieldValue(new Integer(rd_lordo));
	    	table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_lordo);
	    	
	    	fv = rv.getFieldValue(new Integer(rd_dovuto));
	    	table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_dovuto);
	    	
	    	fv = rv.getFieldValue(new Integer(rd_pagato));
	    	table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_pagato);
	    	
	    	fv = rv.getFieldValue(new Integer(rd_pagamento));
	    	table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_pagamento);
	    	
	    	fv = rv.getFieldValue(new Integer(rd_numeroDocumento));
	    	table.setValueAt((String)fv.oFieldValue, rowIndex, col_numeroDocumento);
	    	
			fv = rv.getFieldValue(new Integer(rd_forRagioneSociale));
			table.setValueAt((String)fv.oFieldValue, rowIndex, col_fornitore);

	    	fv = rv.getFieldValue(new Integer(rd_dataFattura));
	    	// Dates are shown as dd/MM/yyyy, and a missing date leaves the cell empty.
	    	table.setValueAt((fv.oFieldValue!=null ? sdf.format((Date)fv.oFieldValue) : null), rowIndex, col_dataFattura);
	    	
		}

		/**
		 * Carica la griglia dopo la visualizzazione
		 */
	    public void loadGridData() {
	    	
	    	// disabilito i bottoni durante il caricamento
	    	form.btnVisualizza.setEnabled(false);
	    	// Both buttons are disabled while the loader thread is filling the grid.
	    	form.btnRegistra.setEnabled(false);

	    	TableEditableFree table = form.grdPagamentoFornitore.table;
	    	
	    	// Detached so that the many setValueAt calls during loading do not run synchronizeRV.
	    	if (gridModelListener!=null)
	    		table.getModel().removeTableModelListener(gridModelListener);    	
	    	
	    	table.Clear();
	    	table.setBusy(true);
	    	// Lines, supplier groups and header-row lookups are rebuilt from scratch on each load.
	    	rvs.clear();
	    	pagamentiFornitori.clear();
	    	rowsFornitori.clear();

	    	RecordValue rv = null;
	    	PagamentoFornitore pf = null;
	    	PagamentoFornitore ppf = null;
	    	Integer lastForID = null;
	    	ObjectMapper mapper = new ObjectMapper();
	    	List<PagamentiSmart> pagamentismart = null;
	    	
	    	// non carico i pagamenti chiusi
	    	
			// elaboro i dati nel filtro per la ricerca
	    	String filter = getFilter();
			// Requests the lines from the mbservice endpoint with command type pagamentismart and
			// this session id, then maps the JSON array onto PagamentiSmart objects.
			try {
				// The filter is URL-encoded as UTF-8; an empty filter adds no parameter.
				if (isEmpty(filter)==false)
					filter = "&filter=" + URLEncoder.encode(filter,"UTF-8");
				else
					filter = "";

				URL url = new URL(
						Configuration.getUrlPrint() +
						"mbservice?sessid=" + Configuration.sessionID +
						"&cmdtype=pagamentismart" + filter 
				);
				
				// An empty response leaves pagamentismart null.
				String strvalidator = HttpUtils.getBinaryFromUrl(url); 
				if (isEmpty(strvalidator)==false) 
					pagamentismart = mapper.readValue(strvalidator, new TypeReference<List<PagamentiSmart>>(){});
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

	    	// loop sulla lista ricevuta
	    	int nRows = (pagamentismart!=null ? pagamentismart.size() : 0);
			int rowIndex = 0;
			for (int n=0; n<nRows; n++) {
				PagamentiSmart ps = pagamentismart.get(n);
				// The RecordValue is built before the closed check, but a closed line never
				// reaches rvs or the grid.
				rv = makeRecordValue(ps, "N"); 
				
				try {
			    	// estraggo le chiavi del pagamento
					Integer forID = ps.forID;
					Integer fatID = ps.fatID;
					Boolean pagamentoChiuso = ps.chiuso;
					pf = (PagamentoFornitore)pagamentiFornitori.get(forID);
					// Closed lines are skipped, so every RecordValue in rvs has chiuso false.
					if (pagamentoChiuso)
						continue; // salto il pagamento
					if (pf==null) {
						// estraggo gli altri dati
						String forCodice = ps.forCodice;
						String forRagioneSociale = ps.forRagioneSociale;
						pf = new PagamentoFornitore(forID, fatID, forCodice, forRagioneSociale, rd);
						// Refreshes the header of the supplier just finished before a new group
						// starts.
						if (lastForID!=null) {
							ppf = (PagamentoFornitore)pagamentiFornitori.get(lastForID);
							ppf.updateRowsHeader();
						}
						pagamentiFornitori.put(forID, pf);
						lastForID = forID;
						pf.setGridRow(rowIndex);
						addRowsHeaderToGrid(pf, rowIndex);
						rowsFornitori.put(new Integer(rowIndex), forID);
						// A header's payment total is computed from its lines, so it is made
						// read-only.
						table.setCellNotEditable(rowIndex, col_pagamento);
						rowIndex++;
						// rowIndex has already moved past the header, so the line is registered
						// under the row it is about to take.
						pf.aggiungiPagamento(rv, rowIndex);
					}
					else {
						pf.aggiungiPagamento(rv, rowIndex);
					}
					addRowToGrid(rv, rowIndex);
					// The current size of rvs is the index the line is about to get, so this keeps
					// rvsIndex aligned with rvs.
					rvsIndex.put(new Integer(rowIndex), new Integer(rvs.size()));
					rvs.add(rv);
					// Only detail rows get a parent; header rows never do, and synchronizeRV uses
					// that null parent to recognise a header.
					table.setParentRowIndex(rowIndex, lastForID);
					rowIndex++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	    	table.setBusy(false);
			// definisco il listener per l'update dei RV associati
			if (gridModelListener==null)
				gridModelListener = new GridModelListener() ;
	    	// Reattached after loading, so that from now on only user edits reach synchronizeRV.
	    	table.getModel().addTableModelListener(gridModelListener);
	    	
	    	// Register is enabled only when at least one line is neither closed nor excluded.
	    	form.btnRegistra.setEnabled(conteggioPagamenti()>0);
	    	
			// riabilito i bottoni
	    	form.btnVisualizza.setEnabled(true);
	    	form.btnRegistra.setEnabled(true);
	    }


		/**
		 * Copies every PagamentiSmart field into a RecordValue for descriptor RecIDGrid, using the
		 * ids resolved in AfterActivate; loadGridData passes "N" as the operation type.
		 */
		private RecordValue makeRecordValue(PagamentiSmart ps, String to) {
			RecordValue rv = new RecordValue(RecIDGrid, to);
			rv.addField(new FieldValue(ps.escludi,rd_escludi));
			rv.addField(new FieldValue(ps.forID,rd_forID));
			rv.addField(new FieldValue(ps.fatID,rd_fatID));
			rv.addField(new FieldValue(ps.forCodice,rd_forCodice));
			rv.addField(new FieldValue(ps.forRagioneSociale,rd_forRagioneSociale));
			rv.addField(new FieldValue(ps.numeroDocumento,rd_numeroDocumento));
			rv.addField(new FieldValue(ps.dataFattura,rd_dataFattura));
			rv.addField(new FieldValue(ps.lordo,rd_lordo));
			rv.addField(new FieldValue(ps.dovuto,rd_dovuto));
			rv.addField(new FieldValue(ps.pagato,rd_pagato));
			rv.addField(new FieldValue(ps.pagamento,rd_pagamento));
			rv.addField(new FieldValue(ps.chiuso,rd_chiuso));
			
			return rv;
		}

		/**
		 * Brings the RecordValue and the supplier totals in line with an edited grid row, then
		 * re-evaluates the register button.
		 */
		public void synchronizeRV(int rowIndex, int column) {
			TableEditableFree table = form.grdPagamentoFornitore.table;
			// A row with no parent is a supplier header, and its checkbox excludes or includes all
			// of that supplier's lines.
			if (table.getParentRowIndex(rowIndex)==null) {
				// chiave di raggruppamento, escludo tutti i suoi figli
				escludiPagamentiFornitore(rowIndex, (Boolean) table.getCellValue(rowIndex, col_escludi));
			}
			else {
				// recupero i dati dalla riga corrispondente
				Boolean escludi = (Boolean) table.getCellValue(rowIndex, col_escludi);
				BigDecimal lordo = (BigDecimal) table.getCellValue(rowIndex, col_lordo);
				BigDecimal dovuto = (BigDecimal) table.getCellValue(rowIndex, col_dovuto);
				BigDecimal pagato = (BigDecimal) table.getCellValue(rowIndex, col_pagato);
				BigDecimal pagamento = (BigDecimal) table.getCellValue(rowIndex, col_pagamento);
				// rvsIndex maps the grid row to its RecordValue in rvs.
				RecordValue rvPagamento = (RecordValue)rvs.get((Integer)rvsIndex.get(new Integer(rowIndex)));
				
				// tolgo dai totali del fornitore i valori precedenti della riga
				if (column!=col_escludi && !escludi) {
					PagamentoFornitore pfOld = (PagamentoFornitore)pagamentiFornitori.get(rvPagamento.getFieldValue(rd.getFieldID("forID")).oFieldValue);
					pfOld.rimuoviPagamento(new Integer(rowIndex));
				}
				
				// aggiorno i dati nel recordvalue associato alla riga
				rvPagamento.sTipoOperazione = "E";
				rvPagamento.getFieldValue(rd.getFieldID("escludi")).oFieldValue = escludi;
				rvPagamento.getFieldValue(rd.getFieldID("lordo")).oFieldValue = lordo;
				rvPagamento.getFieldValue(rd.getFieldID("dovuto")).oFieldValue = dovuto;
				rvPagamento.getFieldValue(rd.getFieldID("pagato")).oFieldValue = pagato;
				rvPagamento.getFieldValue(rd.getFieldID("pagamento")).oFieldValue = pagamento;
				
				// Writes the values back into the grid; when called from the listener,
				// onTableEvent keeps these writes from calling synchronizeRV again.
				table.setValueAt(rvPagamento.getFieldValue(rd.getFieldID("lordo")).oFieldValue, rowIndex, col_lordo);
				table.setValueAt(rvPagamento.getFieldValue(rd.getFieldID("dovuto")).oFieldValue, rowIndex, col_dovuto);
				table.setValueAt(rvPagamento.getFieldValue(rd.getFieldID("pagato")).oFieldValue, rowIndex, col_pagato);
				table.setValueAt(rvPagamento.getFieldValue(rd.getFieldID("pagamento")).oFieldValue, rowIndex, col_pagamento);

				Integer forID = (Integer) rvPagamento.getFieldValue(rd.getFieldID("forID")).oFieldValue;
				PagamentoFornitore pf = (PagamentoFornitore)pagamentiFornitori.get(forID);
				
				// Ticking subtracts the line from its supplier's totals; unticking registers it
				// again and adds its amounts back.
				if (column==col_escludi) {
					if (escludi)
						pf.rimuoviPagamento(new Integer(rowIndex));
					else
						pf.aggiungiPagamento(rvPagamento, rowIndex);
				}
				else {
					// Adds the new amounts. For example, a payment changed from 100 to 80 on an
					// included line first loses 100 above and then gains 80 here, so the header
					// moves by -20.
					if (!escludi)
						pf.aggiungiATotaleFornitore(rvPagamento);
					pf.modificaPagamento(new Integer(rowIndex), rvPagamento);
				}
			}
			
	    	form.btnRegistra.setEnabled(conteggioPagamenti()>0);
		}

		/**
		 * Turns a header row into its supplier through rowsFornitori, then applies the flag to the
		 * whole group.
		 */
		public void escludiPagamentiFornitore(int rowIndex, Boolean b) {
			Integer forID = (Integer) rowsFornitori.get(new Integer(rowIndex));
			PagamentoFornitore pf = (PagamentoFornitore) pagamentiFornitori.get(forID);
			pf.setEscludi(b);
		}

		/**
		 * Restituisce il numero di righe 'pagabili', cioe' le righe non chiuse
		 * e non escluse dall'utente
		 * @return int numero di pagamenti da registrare
		 */
		public int conteggioPagamenti() {
			// A line counts when its chiuso and escludi fields are both false; both are unboxed,
			// so neither may be null.
			int conteggioPagamenti = 0;
			// considero solo i pagamenti con il RV associato
			for (Iterator it = rvs.iterator(); it.hasNext();) {
				RecordValue rv = (RecordValue) it.next();
				boolean chiuso = ((Boolean)rv.getFieldValue(new Integer(rd_chiuso)).oFieldValue).booleanValue();
				boolean escludi = ((Boolean)rv.getFieldValue(new Integer(rd_escludi)).oFieldValue).booleanValue();
				if (!chiuso && !escludi)
					conteggioPagamenti++;
			}
			return conteggioPagamenti;
		}
		
	    /**
	     * Listener per le modifiche apportate sulla griglia
	     */
	    class GridModelListener implements TableModelListener {
	    	/**
	    	 * If an event arrives while synchronizeRV is already running, it is ignored.
	    	 */
	    	public void tableChanged(TableModelEvent e) {
	    		if (onTableEvent)
	    			return;	    			
	    		onTableEvent = true;
	    		// Only the first row of the event and its single column are synchronized.
	    		synchronizeRV(e.getFirstRow(), e.getColumn());
	    		onTableEvent = false;
	    	}
	    }
	    
	/*
	 * PagamentoFornitore rappresenta la chiave di rottura per il
	 * raggruppamento dei pagamenti per fornitore e contiene i pagamenti associati
	 */
	public class PagamentoFornitore {
		/**
		 * Holds one supplier group: identity, the grid row of its header, the running totals shown
		 * there, and the detail RecordValues keyed by grid row.
		 */
		private Integer idFornitore;
		private Integer fatID;
		private String codiceFornitore;
		private String ragioneSocialeFornitore;
		private Boolean escludi = new Boolean(false);
		private BigDecimal lordo = NumberUtility.ZERO;
		private BigDecimal dovuto = NumberUtility.ZERO;
		private BigDecimal pagato = NumberUtility.ZERO;
		private BigDecimal pagamento = NumberUtility.ZERO;
		/**
		 * Grid row index to RecordValue, for each line of this supplier.
		 */
		private Hashtable rowsDettaglioPagamenti = new Hashtable();
		private RecordDescriptorImpl rdPagamento = null;
		private Integer rd_lordo;
		private Integer rd_dovuto;
		private Integer rd_pagato;
		private Integer rd_pagamento;
		/**
		 * Stays -1 until loadGridData assigns the header row.
		 */
		private int gridRow = -1;

		public PagamentoFornitore(Integer idFornitore, Integer fatID, String codiceFornitore, String ragioneSocialeFornitore, RecordDescriptorImpl rdPagamento) {
			this.idFornitore = idFornitore;
			this.fatID = fatID;
			this.codiceFornitore = codiceFornitore;
			this.ragioneSocialeFornitore = ragioneSocialeFornitore;
			this.rdPagamento = rdPagamento;

			// The field ids come from the outer descriptor rd, and the escludi id is written to
			// the outer class's field, not to this object.
			boPagamentoFornitoriSmart.this.rd_escludi = rd.getFieldID("escludi");
	    	this.rd_lordo = rd.getFieldID("lordo");
	    	this.rd_dovuto = rd.getFieldID("dovuto");
	    	this.rd_pagato = rd.getFieldID("pagato");
	    	this.rd_pagamento = rd.getFieldID("pagamento");

		}
		
		/**
		 * Rewrites the header row with the current description and the four totals.
		 */
		public void updateRowsHeader() {
			TableEditableFree table = form.grdPagamentoFornitore.table;
			table.setValueAt(this.getDescrizione(), this.gridRow, col_fornitore);
			table.setValueAt(this.lordo, this.gridRow, col_lordo);
			table.setValueAt(this.dovuto, this.gridRow, col_dovuto);
			table.setValueAt(this.pagato, this.gridRow, col_pagato);
			table.setValueAt(this.pagamento, this.gridRow, col_pagamento);
		}
	    
	    public Boolean isEscludi() {
	    	return this.escludi;
	    }
	    
	    public void setEscludi(Boolean b) {
	    	// A call that does not change the flag does nothing, so repeated header toggles do not
	    	// double-count.
	    	if (this.escludi.booleanValue()==b.booleanValue())
	    		return;
	    	
	    	this.escludi = b;
	    	// Excluding the group zeroes all four totals right away, without subtracting line by
	    	// line.
	    	if (b) {
	    		this.lordo = NumberUtility.ZERO; 
	    		this.dovuto = NumberUtility.ZERO; 
	    		this.pagato = NumberUtility.ZERO; 
	    		this.pagamento = NumberUtility.ZERO; 
	    	}
	    	Enumeration en = rowsDettaglioPagamenti.keys();
	    	while (en.hasMoreElements()) {
	    		Integer rowIndex = (Integer)en.nextElement();
	    		RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
	    		// When the group is included again, each line still ticked as excluded adds its
	    		// amounts back; this rebuilds the totals that were zeroed.
	    		if (b==false) {
	    			Boolean pagamentoEscluso = (Boolean)form.grdPagamentoFornitore.table.getCellValue(rowIndex, col_escludi);
	    			if (pagamentoEscluso){
	    				aggiungiATotaleFornitore(rvPagamento);
	    			}
	    		}
	    		// Every line's RecordValue and checkbox take the group's flag.
	    		rvPagamento.getFieldValue(rd.getFieldID("escludi")).oFieldValue = b;
	    		form.grdPagamentoFornitore.table.setValueAt(b, rowIndex, col_escludi);
	    	}
			updateRowsHeader();
	    }

		public String getDescrizione() {
			// Header label, in the form "code - name".
			return codiceFornitore + " - " + ragioneSocialeFornitore;
		}

		public BigDecimal getDovuto() {
			return dovuto;
		}

		public BigDecimal getlordo() {
			return lordo;
		}

		public BigDecimal getPagamento() {
			return pagamento;
		}

		public BigDecimal getPagato() {
			return pagato;
		}

		public Integer getFatID() {
			return fatID;
		}

		public void setFatID(Integer fatID) {
			this.fatID = fatID;
		}
	    
		public void aggiungiATotaleFornitore(RecordValue rvPagamento) {
	    	// Missing amounts count as zero, so a line with a null field still adds its other
	    	// amounts.
	    	BigDecimal lordo = (BigDecimal)rvPagamento.getFieldValue(rd_lordo).oFieldValue;
	    	BigDecimal dovuto = (BigDecimal)rvPagamento.getFieldValue(rd_dovuto).oFieldValue;
	    	BigDecimal pagato = (BigDecimal)rvPagamento.getFieldValue(rd_pagato).oFieldValue;
	    	BigDecimal pagamento = (BigDecimal)rvPagamento.getFieldValue(rd_pagamento).oFieldValue;
	    	
	    	this.lordo = this.lordo.add(lordo!=null ? lordo : NumberUtility.ZERO);
	    	this.dovuto = this.dovuto.add(dovuto!=null ? dovuto : NumberUtility.ZERO);
	    	this.pagato = this.pagato.add(pagato!=null ? pagato : NumberUtility.ZERO);
	    	this.pagamento = this.pagamento.add(pagamento!=null ? pagamento : NumberUtility.ZERO);
		}

		public void aggiornaTotaliFornitore(Integer rowIndex, RecordValue rvPagamento) {
			// Applies new-minus-old for each amount, against the line stored for this row; a row
			// ticked as excluded is left out.
			Boolean escludi = (Boolean)form.grdPagamentoFornitore.table.getCellValue(rowIndex, col_escludi);
			if (escludi)
				return;
			RecordValue rvPagamentoOld = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
			BigDecimal lordoOld = (BigDecimal)rvPagamentoOld.getFieldValue(rd_lordo).oFieldValue;
	    	BigDecimal dovutoOld = (BigDecimal)rvPagamentoOld.getFieldValue(rd_dovuto).oFieldValue;
	    	BigDecimal pagatoOld = (BigDecimal)rvPagamentoOld.getFieldValue(rd_pagato).oFieldValue;
	    	BigDecimal pagamentoOld = (BigDecimal)rvPagamentoOld.getFieldValue(rd_pagamento).oFieldValue;
	    	
			BigDecimal lordo = (BigDecimal)rvPagamento.getFieldValue(rd_lordo).oFieldValue;
	    	BigDecimal dovuto = (BigDecimal)rvPagamento.getFieldValue(rd_dovuto).oFieldValue;
	    	BigDecimal pagato = (BigDecimal)rvPagamento.getFieldValue(rd_pagato).oFieldValue;
	    	BigDecimal pagamento = (BigDecimal)rvPagamento.getFieldValue(rd_pagamento).oFieldValue;
	    	
	    	// For example, old 100 and new 80 add -20 to the total.
	    	this.lordo = this.lordo.add(lordo.subtract(lordoOld));
	    	this.dovuto = this.dovuto.add(dovuto.subtract(dovutoOld));
	    	this.pagato = this.pagato.add(pagato.subtract(pagatoOld));
	    	this.pagamento = this.pagamento.add(pagamento.subtract(pagamentoOld));
		}

		public void aggiungiPagamento(RecordValue rvPagamento, int rowIndex) {
			// Using the same row as a key replaces the earlier entry for that row.
			rowsDettaglioPagamenti.put(new Integer(rowIndex), rvPagamento);
			aggiungiATotaleFornitore(rvPagamento);
			updateRowsHeader();
		}

		public void modificaPagamento(Integer rowIndex, RecordValue rvPagamento) {
			// Totals are computed against the stored line before it is replaced.
			aggiornaTotaliFornitore(rowIndex, rvPagamento);
			rowsDettaglioPagamenti.put(rowIndex, rvPagamento);
			updateRowsHeader();
		}

		public void rimuoviPagamento(Integer rowIndex) {
			// Subtracts the line's current amounts but keeps it in rowsDettaglioPagamenti, so
			// setEscludi can still find it when the group is included again.
			RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
			BigDecimal lordo = (BigDecimal)rvPagamento.getFieldValue(rd_lordo).oFieldValue;
	    	BigDecimal dovuto = (BigDecimal)rvPagamento.getFieldValue(rd_dovuto).oFieldValue;
	    	BigDecimal pagato = (BigDecimal)rvPagamento.getFieldValue(rd_pagato).oFieldValue;
	    	BigDecimal pagamento = (BigDecimal)rvPagamento.getFieldValue(rd_pagamento).oFieldValue;
	    	
	    	this.lordo = this.lordo.subtract(lordo);
	    	this.dovuto = this.dovuto.subtract(dovuto);
	    	this.pagato = this.pagato.subtract(pagato);
	    	this.pagamento = this.pagamento.subtract(pagamento);
			updateRowsHeader();
		}

		public int getGridRow() {
			return gridRow;
		}

		public void setGridRow(int gridRow) {
			this.gridRow = gridRow;
		}
		
		public BigDecimal getTotField(String field) {
			// Sums the named descriptor field over every detail line, counting a null amount as
			// nothing.
			BigDecimal totale = zero;
			Enumeration en = rowsDettaglioPagamenti.keys();
	    	while (en.hasMoreElements()) {
	    		Integer rowIndex = (Integer)en.nextElement();
	    		RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
	    		BigDecimal importo = (BigDecimal) rvPagamento.getFieldValue(rd.getFieldID(field)).oFieldValue;
	    		importo = (importo==null ? zero : importo);
	    		totale = totale.add(importo);
	    	}
			return totale;
		}
	}
 
	
	public class NodoPagamento {
		/**
		 * Tree node for grouped payments; amounts set on a node flow up to all of its ancestors
		 * through the private setters.
		 */
		private int tipoNodo;
		private Object chiave;
		private Object valore;
		private NodoPagamento padre = null;
		/**
		 * Children keyed by their chiave; a second child with the same key replaces the first in
		 * the map.
		 */
		private Hashtable figli = new Hashtable();
		int tableRowIndex = -1;
		private Boolean escludi = new Boolean(false);
		private BigDecimal dovuto = NumberUtility.ZERO;
		private BigDecimal lordo = NumberUtility.ZERO;
		private BigDecimal pagato = NumberUtility.ZERO;
		private BigDecimal pagamento = NumberUtility.ZERO;
		private Boolean chiuso = Boolean.FALSE;
		
		NodoPagamento(int tipoNodo, Object chiave, Object valore) {
			this.tipoNodo = tipoNodo;
			this.chiave = chiave;
			this.valore = valore;
		}
		
		public int getTipoNodo() {
			return this.tipoNodo;
		}
		
		public Object getChiave() {
			return this.chiave;
		}
		
		public Object getValore() {
			return this.valore;
		}
		
		public Hashtable getFigli() {
			return this.figli;
		}
		
		public NodoPagamento getPadre() {
			return this.padre;
		}
		
		public void setPadre(NodoPagamento padre) {
			this.padre = padre;
		}
	    
	    public Boolean isEscludi() {
	    	return this.escludi;
	    }
	    
	    public void setEscludi(Boolean b) {
	    	// An unchanged flag returns at once; otherwise the flag is set on this node and then
	    	// on every descendant, children before this node's own parent adjustment.
	    	if (this.escludi.booleanValue()==b.booleanValue())
	    		return;
	    	NodoPagamento padre = getPadre();
	    	this.escludi = b;
	    	for (Enumeration en=figli.elements(); en.hasMoreElements(); ){
	    		NodoPagamento figlio = (NodoPagamento)en.nextElement();
	    		figlio.setEscludi(b);
	    	}
	    	// Only payment nodes move amounts: excluding subtracts them from the parent, including
	    	// adds them back, and the parent setters pass the change further up.
	    	if (this.tipoNodo==PAGAMENTO) {
	    		if (isEscludi()) {
	    			padre.setDovuto(padre.getDovuto().subtract(getDovuto()));
	    			padre.setLordo(padre.getLordo().subtract(getLordo()));
	    			padre.setPagato(padre.getPagato().subtract(getPagato()));
	    			padre.setPagamento(padre.getPagamento().subtract(getPagamento()));
	    		}
	    		else {
	    			padre.setDovuto(padre.getDovuto().add(getDovuto()));
	    			padre.setLordo(padre.getLordo().add(getLordo()));
	    			padre.setPagato(padre.getPagato().add(getPagato()));
	    			padre.setPagamento(padre.getPagamento().add(getPagamento()));
	    		}
	    	}
	    }

		public BigDecimal getDovuto() {
			return dovuto;
		}

		private void setDovuto(BigDecimal dovuto) {
			// Only the difference moves upward. For example, a child going from 0 to 50 under a
			// parent at 200 takes the parent to 250, and each higher ancestor also gains 50.
			BigDecimal delta = dovuto.subtract(this.dovuto);
			this.dovuto = dovuto;
			if (this.padre!=null) {
				this.padre.setDovuto(this.padre.getDovuto().add(delta));
			}
		}

		public BigDecimal getLordo() {
			return lordo;
		}

		private void setLordo(BigDecimal lordo) {
			BigDecimal delta = lordo.subtract(this.lordo);
			this.lordo = lordo;
			if (this.padre!=null) {
				this.padre.setLordo(this.padre.getLordo().add(delta));
			}
		}

		public BigDecimal getPagamento() {
			return pagamento;
		}

		private void setPagamento(BigDecimal pagamento) {
			BigDecimal delta = pagamento.subtract(this.pagamento);
			this.pagamento = pagamento;
			if (this.padre!=null) {
				this.padre.setPagamento(this.padre.getPagamento().add(delta));
			}
		}

		public BigDecimal getPagato() {
			return pagato;
		}

		private void setPagato(BigDecimal pagato) {
			BigDecimal delta = pagato.subtract(this.pagato);
			this.pagato = pagato;
			if (this.padre!=null) {
				this.padre.setPagato(this.padre.getPagato().add(delta));
			}
		}

		public Boolean getChiuso() {
			return chiuso;
		}

		public void setChiuso(Boolean chiuso) {
			this.chiuso = chiuso;
		}

		public int getTableRowIndex() {
			return tableRowIndex;
		}

		public void setTableRowIndex(int tableRowIndex) {
			this.tableRowIndex = tableRowIndex;
		}
	    
		public void aggiungiFiglio(NodoPagamento figlio, int rowIndex) {
			// The child gets this node as parent only if it had none yet.
			figli.put(figlio.getChiave(), figlio);
			if (figlio.getPadre()==null)
				figlio.setPadre(this);
			// Each amount goes through the setter, so the child's amounts reach this node and
			// every ancestor above it.
			setDovuto(getDovuto().add(figlio.getDovuto()));
			setLordo(getLordo().add(figlio.getLordo()));
			setPagato(getPagato().add(figlio.getPagato()));
			setPagamento(getPagamento().add(figlio.getPagamento()));
			figlio.setTableRowIndex(rowIndex);
		}

		public void modificaFiglio(Object chiave, BigDecimal pagamento) {
			NodoPagamento figlio = (NodoPagamento)figli.get(chiave);
			// The change in payment amount reaches all ancestors through setPagamento.
			figlio.setPagamento(pagamento);
		}

		public void rimuoviFiglio(Object chiave) {
			NodoPagamento figlio = (NodoPagamento)figli.get(chiave);
			// Zeroing the child through the setters takes its amounts off every ancestor before
			// the child is removed from the map.
			figlio.setDovuto(NumberUtility.ZERO);
			figlio.setLordo(NumberUtility.ZERO);
			figlio.setPagato(NumberUtility.ZERO);
			figlio.setPagamento(NumberUtility.ZERO);
			figli.remove(chiave);
			figlio = null;
		}

		public void aggiornaRigaTabella(NodoPagamento nodoPagamento, TableEditableFree table) {
			// Grows the model when the node's row lies past its end, writes the node's flag and
			// amounts, makes its payment cell read-only and paints the row orange.
			int rowIndex = nodoPagamento.getTableRowIndex(); 
	    	if (rowIndex>table.tm.getRowCount()-1) {
	    		 table.tm.setRowCount(rowIndex>0 ? rowIndex+1 : 1);
	    	}
			table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
			table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_lordo);
			table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
			table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			table.setCellNotEditable(rowIndex, col_pagamento);
			table.setRowBackground(Color.orange, rowIndex);
			table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_lordo);
			table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
			table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			table.setCellNotEditable(rowIndex, col_pagamento);
			
			NodoPagamento padre = nodoPagamento.getPadre();
			// Repeats the update for each ancestor, up to the root.
			if (padre!=null)
				aggiornaRigaTabella(padre, table);
		}
	 
	}

 	
	/**
	 * Gestisce il caricamento della griglia in modo thread dopo la pressione del bottone "Visualizza"
	 */
	class GridLoaderThread extends Thread{
		/**
		 * Filter, session id and owning object are stored at construction time; run loads through
		 * the enclosing instance.
		 */
		Vector pFilter;
		String pSessionID;
		boPagamentoFornitoriSmart pBo;
		CommandResult pResults;

		public GridLoaderThread(boPagamentoFornitoriSmart bo, Vector filter, String sessionId) {
			pFilter = filter;
			pSessionID = sessionId;
			pBo = bo;
		}

		public void run() {
			// The load runs on this worker thread, off the thread that handled the button press.
			super.run();
			loadGridData();
			// Restores the normal cursor and clears the status text that visualizza set.
			form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			form.lblInfoStato.setText("");
		}
	}

	
	/**
	 * Gestisce il comportamento della grid dopo la selezione sull'intestazione
	 */
	class GridMouseAdapter extends GpsMouseAdapter {
        public void mouseClicked(MouseEvent e) {
            TableEditableFree table = form.grdPagamentoFornitore.table;
            // Reacts only when no row is selected and the click lands on the header of the
            // exclusion column.
            int r=table.getSelectedRow();
            if (r==-1){
                int r1 = table.getRowCount();
                if (r1>=0) {   	
					JTableHeader header = (JTableHeader)e.getSource();
					int c=header.columnAtPoint(e.getPoint());
					if (c==col_escludi) {
						Boolean escludi = null;
						for (int i=0; i<r1; i++) {
							// The first row decides the new value for every row: its inverse, or
							// TRUE if it is empty. For example, an unticked first row ticks all
							// rows.
							if (escludi==null) {
								escludi = (Boolean)table.GetValueAt(i, col_escludi);
								if (escludi==null)
									escludi = Boolean.TRUE;
								else
									escludi = (!escludi.booleanValue() ? Boolean.TRUE : Boolean.FALSE);
							}
							table.setValueAt(escludi, i, col_escludi);
							// Each row is synchronized, so supplier totals and the register button
							// follow the bulk change.
							synchronizeRV(i, col_escludi);
						}
						return;
					}
                }
            }
        }
        /**
         * Same header toggle as mouseClicked, except that synchronizeRV is not called.
         */
        public void mouseDoubleClicked(MouseEvent e) {
            TableEditableFree table = form.grdPagamentoFornitore.table;
            int r=table.getSelectedRow();
            if (r==-1){
                int r1 = table.getRowCount();
                if (r1>=0) {
					JTableHeader header = (JTableHeader)e.getSource();
					int c=header.columnAtPoint(e.getPoint());
					if (c==col_escludi) {
						Boolean escludi = null;
						for (int i=0; i<r1; i++) {
							if (escludi==null) {
								escludi = (Boolean)table.GetValueAt(i, col_escludi);
								if (escludi==null)
									escludi = Boolean.TRUE;
								else
									escludi = (!escludi.booleanValue() ? Boolean.TRUE : Boolean.FALSE);
							}
							table.setValueAt(escludi, i, col_escludi);
						}
						return;
					}
                }
            }
        }
    }
	   
   
	/**
	 * Effettua la chiamata sul server per recuperare e riempire la griglia
	 */
	public void visualizza() {
		
		if (form.cmbFornitore.getValue() == null) {
    		// With no supplier chosen, the user confirms first; 1 is JOptionPane.NO_OPTION, which
    		// cancels the search.
    		int r = JOptionPane.showConfirmDialog(null, getResource(76), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
    		//sceglie di interrompere o continuare
    		if (r==1)
    			return;
		}
		
		form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	form.lblInfoStato.setText(getResource("SEARCH"));
    	
    	// The grid is loaded on a separate thread, which also resets the cursor and status label
    	// when it is done.
    	GridLoaderThread glt = new GridLoaderThread(this, null, eng.sessionID);
    	glt.start();
	}
	

}
