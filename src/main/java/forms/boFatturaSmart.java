/*
 * Turns a client's payments that are not yet invoiced into invoice rows: each service record
 * becomes a row of an editable grid, and its exempt part becomes a separate row. When the form is
 * activated or the client changes, the client's invoices and payment totals load first. If the
 * balance left to invoice is not zero, a counter, a number and a date are chosen and the rows are
 * fetched from the server and shown with net, VAT and gross amounts. The rvs vector holds one
 * record per grid row, in row order. Each grid edit goes through a model listener, which
 * recomputes the row, copies it back into its record and rebuilds the per-VAT subtotals.
 * Registering sends every row record in one server command and then reloads everything.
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
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.Table;
import table.TableData;
import table.TableEditableFree;

/**
 * Business logic behind fFatturaSmart. The nested event classes reach the shared fields below
 * directly, so the grid, the rvs records and the rd_ indexes are one common state.
 */
public class boFatturaSmart extends boTemplateFatture {
	/**
	 * The form whose controls every method here reads and writes; set once by the constructor.
	 */
	fFatturaSmart form;
	
	/**
	 * Shared zero, used in balance comparisons and as the start value of every sum in this class.
	 */
	BigDecimal zero = NumberUtility.ZERO;
    /**
     * Passed as the rounding-mode argument of BigDecimal.divide and setScale, not as a scale. 4 is
     * BigDecimal.ROUND_HALF_UP, so 12.345 set to scale 2 becomes 12.35.
     */
    int round = 4;
   
    /**
     * Kept so that the loaders can detach it while they fill or clear the grid and then attach it
     * again. It stays null until SetTabelleServizio runs.
     */
    TableModelListener gridModelListener = null;
    /**
     * Descriptor of record 232, the service rows. Its field IDs fill the rd_ indexes below.
     */
    RecordDescriptorImpl rdServizi = null;
    /**
     * In-memory descriptor of the VAT subtotal rows, created on the first loadGridQuote and reused
     * afterwards.
     */
    RecordDescriptorImpl rdSubTotali = null;
    RecordDescriptorImpl rd = null;
	/**
	 * One RecordValue per row of grdFatturaQuote, where index i is grid row i. synchronizeRV,
	 * RicalcolaTotaliRiga and calcolaSubTotali index it by row, and SaveData sends it whole, so it
	 * must be cleared and filled in step with the grid.
	 */
	Vector rvs = new Vector();
	
	// POSIZIONE COLONNE GRIGLIA SUPPLEMENTARE
	int col_escludi = 0;
    /**
     * Two layouts share these indexes. The "SM" layout puts the VAT code, net, VAT and gross at
     * columns 3 to 6, while other types put unit amount, pax, total, VAT code, VAT and gross at
     * columns 3 to 8. No code path uses both sets, so col_importo and col_civIDSS can both be 3.
     */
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
    // POSIZIONE CAMPI RECORD_VALUE E RECORD DESCRIPTOR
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
	 * Re-entry guard for RicalcolaTotaliRiga. Its own setValueAt calls fire the grid listener
	 * again, and the flag makes that nested call return at once.
	 */
	boolean rowrecalc = false;
	
	/**
	 * cliID and incID are read from the form parameters only when the opener is fIncassi.
	 */
	Integer cliID;
	Integer forID;
	Integer incID;
	
	/**
	 * Holds the accounting closing dates that validateDate checks before a registration.
	 */
	public ValidazioneDateMovimenti datemovHelper = null;
	
    /**
     * Binds the form to resource set 555 and builds the engine with -1 for both record IDs, then
     * creates both protocol clients from the engine session and the configured URL.
     */
    public boFatturaSmart(fFatturaSmart parent) {
		super(parent);
		this.form = parent;
		form.setModuleName("COGE");
    	ResID = 555;
        RecIDGrid = -1;
        RecIDControls = -1;
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
        protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
        
        datemovHelper = this.getDateValidator();
    }
    

	/**
	 * Builds the seven-column "SM" layout of the editable row grid. It then attaches the model
	 * listener, which from that point reacts to every cell change.
	 */
	void SetTabelleServizio() {
		   
        form.grdFatturaQuote.table.SetModel(7);   
        form.grdFatturaQuote.table.SetHeaderHeight(20);
        form.grdFatturaQuote.table.SetColumn(col_escludi, getResource(11), 50, "JCheckBox", true, null);
        form.grdFatturaQuote.table.SetColumn(col_praNumero, getResource(12), 90, "String", false, null);
        form.grdFatturaQuote.table.SetColumn(col_tseDescrizione, getResource(13), 150, "GpsText", true, null);
        // The VAT code column edits through form.comboColumn. FormDefinition links that column to
        // cmbIva, so both show the same list of VAT codes.
        form.grdFatturaQuote.table.SetColumn(col_civIDSS, getResource(17), 90, "ComboData", true, form.comboColumn);
        form.grdFatturaQuote.table.SetColumn(col_importoSS, getResource(42), 90, "GpsNumber", true, "##0.00");
        form.grdFatturaQuote.table.SetColumn(col_IvaSS, getResource(43), 90, "GpsNumber", true, "##0.00");
        form.grdFatturaQuote.table.SetColumn(col_TotaleSS, getResource(16), 90, "GpsNumber", true, "##0.00");
        
        
        // One alignment per column, in the same order as the seven columns declared above.
        Table.cellAlignment[] alignments = {Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, 
        		Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT};        
        form.grdFatturaQuote.table.setColAlignments(alignments);
        form.grdFatturaQuote.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        
        gridModelListener = new GridModelListener();
        form.grdFatturaQuote.table.getModel().addTableModelListener(gridModelListener);
	}
	
    /**
     * FormDefinition calls this first, because the invoice combo filter and every "SM" branch read
     * fatTipo.
     */
    void InitForm() {
    	
        SetTabelleServizio();
       
        form.titleBar.setTitolo(getResource(0));
        fatTipo = "SM";

    }
    
    /**
     * Registers the engine fields and commands, configures the two read-only grids and the combos,
     * then opens the engine and enters edit mode. eng.Open runs before the client and supplier
     * handlers are attached, and eng.Edit runs last.
     */
    @Override
    void FormDefinition() {
    	
        InitForm();

        // The hidden fields let the engine carry combo and counter values that the user never
        // edits directly.
        eng.addField(form.cmbFiliale, "filiale", "ComboData");
        eng.setAlwaysHide("filiale");

        eng.addField(form.snuccnID, "ccnID", "GpsNumber");
        eng.setAlwaysHide("ccnID");

        eng.addField(form.cmbAzienda, "azienda", "ComboData");
        eng.setAlwaysHide("azienda");

        eng.addField(form.cmbIva, "iva", "ComboData");
        eng.setAlwaysHide("iva");

        eng.addField(form.cmbRegistriIva, "registriIva", "ComboData");
        eng.setAlwaysHide("registriIva");

        eng.addField(form.cmbFatture, "fatID", "ComboData");
        eng.setAlwaysHide("fatID");

        // These totals and the invoice amounts below are set by CalcTotaleFatturato and
        // calcolaSubTotali, so the engine keeps them disabled.
        eng.addField(form.snuTotaleDafatturare, "totaleDafatturare", "GpsNumber");
        eng.setAlwaysDisabled("totaleDafatturare");

        eng.addField(form.snuTotaleFatturato, "totaleFatturato", "GpsNumber");
        eng.setAlwaysDisabled("totaleFatturato");

        eng.addField(form.snuSaldoDaFatturare, "saldoDaFatturare", "GpsNumber");
        eng.setAlwaysDisabled("saldoDaFatturare");

        eng.addField(form.snuCliente, "cliID", "OtsCacheCombo");
        
        eng.addField(form.snuFornitore, "forID", "OtsCacheCombo");

        eng.addField(form.chkFatturePA, "chkFatturePA", "OtsCheckBox");
        
        eng.addField(form.snuNumeroDocumento, "numDocumento", "GpsNumber");
        
        eng.addField(form.stxBarrato, "barrato", "GpsText");
        eng.setAlwaysDisabled("barrato");

        eng.addField(form.stxNote, "note", "OtsTextArea");
        
        eng.addField(form.stxDescrizioneFattura, "descrizionePratica", "OtsTextArea");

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
        
        // VAT subtotal grid, kept in memory. Its five field names match those of creaRDSubTotali,
        // and aggiornaSubTotali is the only code that fills it.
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
        
        // Invoice list of the selected client, filled by loadGridFatture from record 194.
        // CalcTotaleFatturato sums column 4, and the zero-width column 5 gives the idObj used by
        // STAMPAFATTURA.
        form.grdFatture.IsOnMemory = true;
        form.grdFatture.SetModel(7);
        form.grdFatture.SetAutoLoad();
        form.grdFatture.SetNoHorizontalScrollBar();
        form.grdFatture.SetColumn(0, getResource(56), 100, "fatNumero", "fatNumero");
        form.grdFatture.SetColumn(1, getResource(57), 100, "fatDataDocumento", "fatDataDocumento");
        form.grdFatture.SetColumn(2, getResource(42), 100, "imponibile", "imponibile");
        form.grdFatture.SetColumn(3, getResource(43), 100, "iva", "iva");
        form.grdFatture.SetColumn(4, getResource(16), 100, "totale", "totale");
        form.grdFatture.SetColumn(5, getResource(0), 0, "idObj", "idObj");
        form.grdFatture.SetColumn(6, getResource(36), 70, "fatpa", "fatpa", "=;'true'");
        form.grdFatture.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    	eng.Open();
    	
        // Client selection goes through ClienteChangedEvent, which routes into the engine's
        // ValueChanged("cliID") and so into InitData.
        form.snuCliente.setEventManager(new ClienteChangedEvent());
        form.snuFornitore.setEventManager(new FornitoreChangedEvent());
        
         
       
        /* CARICO LE IVA */
        form.cmbIva.SetModel(3, 0);
        // Column 2 (civAliquota) has zero width; it is where RicalcolaTotaliRiga and
        // calcolaSubTotali look up the rate and texts of a VAT code.
        form.cmbIva.SetColumn(0, 15, "civCodice");
        form.cmbIva.SetColumn(1, 40, "civDescrizione");
        form.cmbIva.SetColumn(2, 0, "civAliquota");
        form.cmbIva.SetRecordID(63/*SIU-Codes*/, "civDescrizione", 100);
        form.cmbIva.setPopupWidth(200);
        // Linking cmbIva to the grid's combo column lets the VAT column of each row offer the same
        // list.
        Vector comboColumn = new Vector();
        comboColumn.add(form.comboColumn);
        form.cmbIva.setLinkedCombos(comboColumn);
        form.cmbIva.Activate();

        form.cmbRegistriIva.SetModel(2, 0);
        form.cmbRegistriIva.SetColumn(0, 0, "rivDescrizione");
        form.cmbRegistriIva.SetColumn(1, 0, "rivUltimoProtocollo");
        form.cmbRegistriIva.SetRecordID(177/*SIU-Codes*/, "rivDescrizione", 100);
        form.cmbRegistriIva.setEventManager(new ComboEvent(form.cmbRegistriIva, eng.getField("registriIva")));
        form.cmbRegistriIva.Activate();
        
        // Columns 1 to 10 hold the counters that SetDefaultData chooses by index, column 3 the
        // barrato text and column 4 the master flag. The list is filtered to the working year.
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
        form.cmbFiliale.SetRecordID(179/*SIU-Codes*/, "filCodice", 55);
        form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale, eng.getField("filiale")));
        form.cmbFiliale.setFilter(new StringBuilder("anno=").append(fMain.frame.Anno).toString());
        
        /* CARICO LE Fatture */
        form.cmbFatture.SetModel(2, 0);
        form.cmbFatture.SetColumn(0, 0, "fatNumero");
        form.cmbFatture.SetColumn(1, 0, "fatTipo");
        form.cmbFatture.SetRecordID(64/*SIU-Codes*/, "fatNumero", 55);
        // The filter uses fatTipo, which InitForm has already set to "SM" by the time this line
        // runs.
        form.cmbFatture.setFilter(new StringBuilder("fatTipo = '").append(fatTipo).append("'").toString());
        form.cmbFatture.setEventManager(new ComboEvent(form.cmbFatture, eng.getField("fatID")));
        form.cmbFatture.Activate();
        

        eng.Edit();
        form.btnUscita.setEnabled(true);
    }
    
    /**
     * Chooses the branch, the numbering counter (ccnID), the next document number and the date for
     * a new invoice. It runs again whenever the client, the supplier or the PA flag changes, and
     * whenever InitData finds a balance to invoice, e.g. after Registra.
     */
    private void SetDefaultData() {
        Integer ccnid = new Integer(0);
		// Column 1 of the company combo tells whether the company manages branches. Without branch
		// management and with no branch chosen, the branch whose column 4 (filMaster) is "true" is
		// taken, and only if the combo is still empty is the filID parameter used.
		Boolean gestioneFiliali = Boolean.valueOf(fMain.frame.cmbAzienda.getColumnValue(1));

		if  ((form.cmbFiliale.getValue() == null) && (!gestioneFiliali)) {
			form.cmbFiliale.setValueByColumn(4,"true");
		}
		
		if  ((form.cmbFiliale.getValue() == null)) {
			form.cmbFiliale.setValue((Integer)form.Parameters.get("filID"));
		}
		
		// The PA flag comes from the selected client record; with no client selected (a supplier
		// chosen, or the PA box toggled) the invoice is not PA.
		boolean ispa = form.snuCliente.getValue() != null && form.snuCliente.getRecord().getpa();
		enableFatturePA(ispa);
		form.chkFatturePA.setSelected(ispa);
		
		// The balance left to invoice, set by loadGridFatture, decides which counter is used.
		BigDecimal importo = this.getSafeBigDecimal(form.snuSaldoDaFatturare.getValue());

		// The argument of causaleFiliale is a cmbFiliale column index as declared in
		// FormDefinition. For "F7" it is 9 or 10 (fnum_74ter, pa_fnum_74ter) on a positive balance
		// and 7 or 8 (num_74ter, pa_num_74ter) otherwise. For other types it is 1 or 5 (ric_fatt,
		// pa_ric_fatt) and 2 or 6 (sric_fatt, pa_sric_fatt). A zero or negative balance takes the
		// second pair; for example, a non-PA "SM" invoice with a balance of 250.00 uses column 1.
		if (fatTipo.equals("F7")) {
			if (importo.compareTo(zero) == 1) {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa?10:9));
			} else {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa?8:7));
			}
		} else {
			if (importo.compareTo(zero) == 1) {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa?5:1));
			} else {
				ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa?6:2));
			}
		}
		
        ClientCounters ctrs = new ClientCounters(protonew);
		SIU_Date oggi = new SIU_Date();
		// The next number depends on invoice type, counter, branch (the filID parameter, else the
		// main frame's branch), working year and PA flag.
		int nfat = ctrs.getCounterFatture(fatTipo, ccnid, (form.Parameters.get("filID") == null ? fMain.frame.FilialeID : (Integer)form.Parameters.get("filID")), fMain.frame.Anno, ispa);
		// When the working year is not the current year, the document is dated on the last day of
		// the working year instead of today.
		if (oggi.getAnno() == fMain.frame.Anno.intValue()) {
			oggi = new SIU_Date();
		} else {
			oggi = new SIU_Date(31, 12, fMain.frame.Anno.intValue());
		}
		form.sdaDataDocumento.setValue(oggi.getDate());
		form.snuNumeroDocumento.setValue(new Integer(nfat));
		// The counter goes into the hidden snuccnID field, from which synchronizeRV copies it into
		// every row record.
		form.snuccnID.setValue(ccnid);
		// Column 3 of the branch combo is filBarrato.
		form.stxBarrato.setText(form.cmbFiliale.getColumnValue(3));
		
		SIU_String.getSafeString(form.Parameters.get("cliRagioneSociale"));
        
	}

    
   
	/**
	 * Engine callbacks for the form. This class also owns the loaders of the row grid and the
	 * invoice list.
	 */
	class EventManager extends EngineEvent {
		
		/**
		 * Caches the positions of the record 232 fields used by row building, recalculation,
		 * subtotals and synchronizeRV. AfterActivate runs it before InitData so that those indexes
		 * are set before any row is built.
		 */
		private void LoadRecordDescriptorServizi() {
 	        rdServizi = fMain.frame.getRecordDescriptor(232);
 	       rd_idObj= rdServizi.getNFieldIDKey();
			rd_verId = rdServizi.getNFieldIDVersion();
			rd_escludi = rdServizi.getFieldID("escludi");
			rd_praNumero = rdServizi.getFieldID("praNumero");
			rd_descrizioneServizio  = rdServizi.getFieldID("descrizioneServizio");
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
    	 * Has two paths. When opened from fIncassi it only reads the client and payment parameters
    	 * and loads no grid. Otherwise it reloads the invoice list and balance, clears the rows
    	 * and, when there is something to invoice, chooses defaults and loads the rows.
    	 */
    	private void InitData(){
    		
    		if (form.opener instanceof fIncassi)
    		{
    			cliID = getSafeInteger(form.Parameters.get("cliID"));
    			incID = getSafeInteger(form.Parameters.get("incID"));

    			// A client given as a parameter hides both lookups, so the invoice stays tied to
    			// that client.
    			if (cliID != null)
    			{
    				enableCliente(false);
    				enableFornitore(false);
    			}
    			else if (forID != null)
        		{
        			enableCliente(false);
    				enableFornitore(false);
        		}
    		}
    		else
    		{
    			loadGridFatture();
        		
        		// The listener is detached while the grid is cleared, so the clear triggers no
        		// recalculation against records that are being dropped. rvs is emptied together
        		// with the grid to keep the indexes aligned.
        		TableEditableFree table = form.grdFatturaQuote.table;
        		if (gridModelListener != null) table.getModel().removeTableModelListener(gridModelListener);
    			table.Clear();
    			rvs.clear();
    			if (gridModelListener != null) table.getModel().addTableModelListener(gridModelListener); 
    			
        		// Only a non-zero balance loads rows and enables Registra. A negative balance also
        		// counts, and SetDefaultData then picks the second counter of the pair.
        		if ((form.snuSaldoDaFatturare.getValue() != null) && (((BigDecimal)form.snuSaldoDaFatturare.getValue()).compareTo(zero) != 0)) {
        			SetDefaultData();
        			this.loadGridQuote();
        			form.btnRegistra.setEnabled(true);
        		} else
        			form.btnRegistra.setEnabled(false);
    		}
    	}
    
        @Override
        public void AfterEdit() {

		}

		@Override
		public void AfterNew() {

		}

		@Override
		public void AfterActivate() {
			// Repeats the branch defaulting of SetDefaultData, so a branch is set even when no
			// rows load. The PA checkbox stays hidden until a selected client decides it.
			Boolean gestioneFiliali = Boolean.valueOf(fMain.frame.cmbAzienda.getColumnValue(1));

			if  ((form.cmbFiliale.getValue() == null) && (!gestioneFiliali)) {
				form.cmbFiliale.setValueByColumn(4,"true");
			}
			
			if  ((form.cmbFiliale.getValue() == null)) {
				form.cmbFiliale.setValue((Integer)form.Parameters.get("filID"));
			}
			
			enableFatturePA(false);
			LoadRecordDescriptorServizi();
			InitData();
		}

		@Override
		public void ModeModified(char mode) {
			// Keeps the exit button usable in every engine mode.
			form.btnUscita.setEnabled(true);
		}

		@Override
		public void ValueChanged(String sField) {
			// A client change reloads everything. Toggling the PA flag only recomputes the counter
			// and the number and leaves the rows as they are.
			if (sField.equals("cliID")) {
				InitData();
	        } else 
	        if (sField.equals("chkFatturePA")) {
	        	SetDefaultData();
	        }
		}
		
		private void SaveData(){
			// Without a client nothing is sent.
			if (form.snuCliente.getValue() == null) {
				JOptionPane.showMessageDialog(form.fmain, getResource("SEL_CLIENTE"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
				
			// Every record is refreshed from the grid and the header before sending, so header
			// changes made after the last cell edit reach all rows.
			for(int i = 0; i < rvs.size(); i++)
            	synchronizeRV(i);
			CommandResult res = null;
			
			// All rows, excluded ones included with their escludi flag, go to the server in one
			// "Fatture74TerOrd" command. Any returnCode other than 1 shows the server message, and
			// Command still runs InitData afterwards.
			res = proto.multipleCommandManage("Fatture74TerOrd", rvs);
			if (res.returnCode != 1)
				JOptionPane.showMessageDialog(form.fmain,
						res.message, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);			
			
		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			// When the form was opened from the search form, that form's grid is reloaded before
			// this one closes.
			if (sCmd.endsWith("EXIT_FORM")) {
            	if (form.opener instanceof fRicFatture74Ter) {
            		((fRicFatture74Ter) form.opener).boLogic.loadGridData();
            	}
                eng.Exit();
            }
	       
    		if (sCmd.equals("REGISTRA")) {
    			
    			// validateFields always returns true here, so only the date rules can block a
    			// registration.
    			if ((!validateDate()) || (!validateFields())) {
    				return;
    			}
    			SaveData();
    			// Reloads the grid after saving, so the rows just registered are replaced by
    			// whatever is still to invoice, and proposes the next number.
    			InitData();
    		}
    		
    		if (sCmd.equals("STAMPAFATTURA")) {
    			// Printing needs a selected row in the invoice list. That row's idObj becomes
    			// fatID before getFatturaPA is called.
    			int row = form.grdFatture.getSelectedRow();
				if (row == -1) {
					JOptionPane.showMessageDialog(null, getResource(4),
							fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return;
				}
    			
    			RecordDescriptorImpl rd = form.grdFatture.Data.RecDescriptor;
    			Integer fldId = rd.getFieldID("idObj");
                fatID = getSafeInteger(form.grdFatture.GetRecordValue(row).getFieldValue(fldId).oFieldValue);
                getFatturaPA();
    		}
    	}
		
        /**
         * Writes one record into grid row rowIndex and, along the way, turns gross amounts into
         * net ones inside the record itself. Afterwards the amount fields hold net values and
         * rd_IvaSS and rd_TotaleSS hold VAT and gross. The grid listener must be detached while
         * this runs.
         */
        public void addRowToGrid(RecordValue rv,int rowIndex) {
        	// Every row record gets operation type "N" before it is stored in rvs and later sent
        	// by SaveData.
        	rv.sTipoOperazione = "N";
        	
        	FieldValue fv = rv.getFieldValue(new Integer(rd_escludi)); // ESCLUDI
			form.grdFatturaQuote.table.setValueAt((Boolean)fv.oFieldValue, rowIndex, col_escludi);
			
           	fv = rv.getFieldValue(new Integer(rd_praNumero)); // PRA_NUMERO
           	form.grdFatturaQuote.table.setValueAt((String)fv.oFieldValue, rowIndex, col_praNumero);
           	
           	fv = rv.getFieldValue(new Integer(rd_tseCodice)); // tseCodice

           	String tipoServizio = (String)fv.oFieldValue;
           	fv = rv.getFieldValue(new Integer(rd_descrizioneServizio)); // descrizioneServizio
           	String descrizione = (String)fv.oFieldValue;
           	
           	// A non-empty descrizioneServizio is shown unless the type is "VC" or "7T".
           	// loadGridQuote blanks it on every row, so only the exempt rows built there arrive
           	// with text.
           	if (!isEmpty(descrizione) && !tipoServizio.equals("VC") && !tipoServizio.equals("7T"))
           		form.grdFatturaQuote.table.setValueAt(descrizione, rowIndex, col_tseDescrizione);
           	
           	
           	
           	// With no description, the text is built from resources. AE, MA and FS take 21, 22 or
           	// 23 followed by 28, 29 or 30 for destination "N", "I" or "C"; any other destination
           	// leaves the cell unset. HT and NO take 24 or 25 followed by 28 for statistic code
           	// "1", 29 for "2" and 30 for any other value.
           	if (isEmpty(descrizione)){
           		if(tipoServizio.equals("AE")){
           			fv = rv.getFieldValue(new Integer(rd_destinazione)); // destinazione
           			String destinazione = (String)fv.oFieldValue;
               		if ( destinazione != null){
                		if (destinazione.equals("N"))
                			form.grdFatturaQuote.table.setValueAt(getResource(21)+" "+getResource(28), rowIndex, col_tseDescrizione);
                		else if (destinazione.equals("I"))
                			form.grdFatturaQuote.table.setValueAt(getResource(21)+" "+getResource(29), rowIndex, col_tseDescrizione);
                		else if (destinazione.equals("C"))
                			form.grdFatturaQuote.table.setValueAt(getResource(21)+" "+getResource(30), rowIndex, col_tseDescrizione);
                	}
           		}else if(tipoServizio.equals("MA")){
           			
           			fv = rv.getFieldValue(new Integer(rd_destinazione)); // destinazione
           			String destinazione = (String)fv.oFieldValue;
               		if ( destinazione != null){
                		if (destinazione.equals("N"))
                			form.grdFatturaQuote.table.setValueAt(getResource(22)+" "+getResource(28), rowIndex, col_tseDescrizione);
                		else if (destinazione.equals("I"))
                			form.grdFatturaQuote.table.setValueAt(getResource(22)+" "+getResource(29), rowIndex, col_tseDescrizione);
                		else if (destinazione.equals("C"))
                			form.grdFatturaQuote.table.setValueAt(getResource(22)+" "+getResource(30), rowIndex, col_tseDescrizione);
                	}
           		}else if(tipoServizio.equals("FS")){
           			fv = rv.getFieldValue(new Integer(rd_destinazione)); // destinazione
           			String destinazione = (String)fv.oFieldValue;
               		if ( destinazione != null){
                		if (destinazione.equals("N"))
                			form.grdFatturaQuote.table.setValueAt(getResource(23)+" "+getResource(28), rowIndex, col_tseDescrizione);
                		else if (destinazione.equals("I"))
                			form.grdFatturaQuote.table.setValueAt(getResource(23)+" "+getResource(29), rowIndex, col_tseDescrizione);
                		else if (destinazione.equals("C"))
                			form.grdFatturaQuote.table.setValueAt(getResource(23)+" "+getResource(30), rowIndex, col_tseDescrizione);
                	}
           		}else if(tipoServizio.equals("HT")){
           			fv = rv.getFieldValue(new Integer(rd_codiceStatitico)); // Codice Statistico
           			String codiceStatistico = (String)fv.oFieldValue;
               		if ( codiceStatistico != null){
                		if (codiceStatistico.equals("1"))
                			form.grdFatturaQuote.table.setValueAt(getResource(24)+" "+getResource(28), rowIndex, col_tseDescrizione);
                		else if (codiceStatistico.equals("2"))
                			form.grdFatturaQuote.table.setValueAt(getResource(24)+" "+getResource(29), rowIndex, col_tseDescrizione);
                		else 
                			form.grdFatturaQuote.table.setValueAt(getResource(24)+" "+getResource(30), rowIndex, col_tseDescrizione);
                	}
           		}else if(tipoServizio.equals("NO")){
           			fv = rv.getFieldValue(new Integer(rd_codiceStatitico)); // Codice Statistico
           			String codiceStatistico = (String)fv.oFieldValue;
               		if ( codiceStatistico != null){
                		if (codiceStatistico.equals("1"))
                			form.grdFatturaQuote.table.setValueAt(getResource(25)+" "+getResource(28), rowIndex, col_tseDescrizione);
                		else if (codiceStatistico.equals("2"))
                			form.grdFatturaQuote.table.setValueAt(getResource(25)+" "+getResource(29), rowIndex, col_tseDescrizione);
                		else 
                			form.grdFatturaQuote.table.setValueAt(getResource(25)+" "+getResource(30), rowIndex, col_tseDescrizione);
                	}
           		}
           		
           	}

           	// "VC" and "7T" rows show the quota description instead, and "VA" rows show the
           	// variation description, which replaces any text set above.
           	if (tipoServizio.equals("VC") || tipoServizio.equals("7T")){
           	   	
           		fv = rv.getFieldValue(new Integer(rd_quota)); // quoDescrizione
	           	
	           	
		        		String quota = (String)fv.oFieldValue;
				    	if (quota != null)
				           	form.grdFatturaQuote.table.setValueAt(quota, rowIndex, col_tseDescrizione);

				        
           	}else if (tipoServizio.equals("VA")){
           		fv = rv.getFieldValue(new Integer(rd_varDescrizione)); // varDescrizione
	           	
	           	form.grdFatturaQuote.table.setValueAt((String)fv.oFieldValue, rowIndex, col_tseDescrizione);
           	}
           	
           		fv = rv.getFieldValue(new Integer(rd_Aliquota)); // Aliquota
           		BigDecimal aliquota = getSafeBigDecimal(fv.oFieldValue);
		   	
		   	fv = rv.getFieldValue(new Integer(rd_civID)); // codice iva
		   	
		   	Integer civId = (Integer)fv.oFieldValue;
		   	
     		//SETTA VALORE IVA,TOTALI,IMPONIBILI ECC
        	if (fatTipo.equals("SM")) {
		   		
		   		form.grdFatturaQuote.table.setValueAt(civId, rowIndex, col_civIDSS); // Iva
		   		fv = rv.getFieldValue(new Integer(rd_importoVendita)); // serImportoVendita
		   		
        		BigDecimal Totale = (BigDecimal)fv.oFieldValue;
        		BigDecimal Imponibile = (aliquota.compareTo(zero) != 0 ?
        				Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round) : Totale);
        		Totale = Totale.setScale(2, round);
        		BigDecimal Iva = Totale.subtract(Imponibile);
        		
        		// From here on rd_importoVendita holds the net amount, which calcolaSubTotali sums
        		// as the taxable base.
        		rv.addField(Imponibile, rd_importoVendita); // SETTA IMPONIBILE NEL RECORD VALUE
        		
        		rv.addField(Iva, rd_IvaSS); // SETTA IVA
        		rv.addField(Totale, rd_TotaleSS); // SETTA TOTALE
        		
        		// SETTA IN GRIGLIA
        		form.grdFatturaQuote.table.setValueAt(Imponibile, rowIndex, col_importoSS);
        		form.grdFatturaQuote.table.setValueAt(Iva, rowIndex, col_IvaSS);
        		form.grdFatturaQuote.table.setValueAt(Totale, rowIndex, col_TotaleSS);
		   		
		   	} else {
		   		// Other types split both the unit amount and the row total this way, but only the
		   		// row total's VAT and gross are stored in rd_IvaSS and rd_TotaleSS. Unit amount
		   		// and total are shown net.
		   		fv = rv.getFieldValue(new Integer(rd_importoUnitario)); // IMPORTO UNITARIO
		   		BigDecimal Totale = (BigDecimal)fv.oFieldValue;
		   		
		   		BigDecimal Imponibile = (Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round));
        		Totale = Totale.setScale(2, round);
        		BigDecimal Iva = Totale.subtract(Imponibile);
		   		
		   		rv.addField(Imponibile, rd_importoUnitario); // SETTA IMPONIBILE
		   		// SETTA IN GRIGLIA IMPONIBILE
		   		fv = rv.getFieldValue(new Integer(rd_importoUnitario));
		   		
		   		form.grdFatturaQuote.table.setValueAt(Imponibile, rowIndex, col_importo);
		   		
		   		fv = rv.getFieldValue(new Integer(rd_pax)); // SETTA numeroPax
				form.grdFatturaQuote.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_pax);
		   		
		   		fv = rv.getFieldValue(new Integer(rd_importoTotale)); // SETTA importoTotale
		   		
		   		Totale = (BigDecimal)fv.oFieldValue;
		   		
		   		Imponibile = (Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round));
        		Totale = Totale.setScale(2, round);
        		Iva = Totale.subtract(Imponibile);
		   		
		   		rv.addField(Imponibile, rd_importoTotale);
		   		// SETTA IN GRIGLIA
		   		form.grdFatturaQuote.table.setValueAt(Imponibile, rowIndex, col_totale);
		   		
		   		form.grdFatturaQuote.table.setValueAt(civId, rowIndex, col_civIDViaggi); // SETTA CODICE IVA
				rv.addField(Iva, rd_IvaSS); // SETTA IVA
				rv.addField(Totale, rd_TotaleSS); // SETTA TOTALE
				// SETTA IN GRIGLIA IVA E TOTALE
				form.grdFatturaQuote.table.setValueAt(Iva, rowIndex, col_Iva7T);
				form.grdFatturaQuote.table.setValueAt(Totale, rowIndex, col_Totale7T);
		   		
		   	}
        	
        	
        }
        
    	/**
    	 * Asks the server for the client's amounts still to invoice of this type and splits exempt
    	 * parts into rows of their own. It fills the grid and rvs in step, then rebuilds the
    	 * subtotals. The listener stays detached for the whole fill, because addRowToGrid writes
    	 * cells before the record joins rvs.
    	 */
    	public void loadGridQuote() {
    		
        	TableEditableFree table = form.grdFatturaQuote.table;
        	if (gridModelListener != null) table.getModel().removeTableModelListener(gridModelListener);
        	table.Clear();
        	rvs.clear();
        	
        	Vector servizi = new Vector();
        	Vector filter = new Vector();
        	filter.add(0, form.snuCliente.getValue());
        	filter.add(1, fatTipo);
        	
        	// The filter is positional: client ID first, then invoice type. Only element 2 of the
        	// result holds the rows, so a shorter result leaves the grid empty and the subtotals
        	// at zero.
        	CommandResult res = proto.multipleCommandLoad("IncassiDaFatturare", filter);
        	if ((res.data.size() > 2) && (res.data.get(2) != null))
        	{
        		Vector lservizi = (Vector)res.data.get(2);
        		for(int i = 0; i<lservizi.size();i++){
        			RecordValue rv = (RecordValue)lservizi.get(i);
        			FieldValue fv = rv.getFieldValue(new Integer(rd_importoesente)); // importo esente
		            BigDecimal importoesente = (BigDecimal)fv.oFieldValue;
        			// Every row starts with an empty description, so addRowToGrid derives the text
        			// from service type, destination or statistic code.
        			rv.addField("", rd_descrizioneServizio); // metto la descrizione a vuoto
    	           	// A record with an exempt part becomes two rows. The clone carries the exempt
    	           	// amount with civID_Esente, aliquota_Esente and the resource 37 text, and the
    	           	// original keeps the rest with its own VAT code. For example, a sale of 150.00
    	           	// with 50.00 exempt gives rows of 100.00 and 50.00. When the whole sale is
    	           	// exempt, the taxable row is dropped and only the exempt one is added.
    	           	if (!isEmpty(importoesente)){
		            	// The clone is taken before the original's amounts change, so the exempt
		            	// row starts from the source values.
		            	RecordValue rvese = (RecordValue)Cloner.CloneObject(RecordValue.class, rv);
		            	
		            	fv = rv.getFieldValue(new Integer(rd_filID)); // filID
			           	Integer filid = (Integer)fv.oFieldValue;
			           	rv.addField(filid, rd_filID);
			           	
			           	
			           	// Importo Vendita per servizio non esente
		            	fv = rv.getFieldValue(new Integer(rd_importoVendita)); // serImportoVendita
		            	
        		        BigDecimal importoVendita = (BigDecimal)fv.oFieldValue;
        		        
        		        importoVendita = importoVendita.subtract(importoesente);
        		        
        		        rv.addField(importoVendita, rd_importoVendita);
        		        
        		        rv.addField(zero, rd_importoesente); // SETTA IMPORTO ESENTE
        		        
			           	fv = rv.getFieldValue(new Integer(rd_civID_Esente)); // civID_Esente
			           	Integer civa = (Integer)fv.oFieldValue;
			           	
			           	fv = rv.getFieldValue(new Integer(rd_aliquota_Esente)); // aliquota_Esente
			           	BigDecimal aliquota = (BigDecimal)fv.oFieldValue;
			           	
			           	
		    			
	    		        rvese.addField(importoesente, rd_importoVendita); // importo e' quello esente
	    		        rvese.addField(getResource(37), rd_descrizioneServizio);// descrive il servizio
	    		        rvese.addField(zero, rd_importoesente);
	    		        rvese.addField(civa , rd_civID);
	    		        rvese.addField(aliquota, rd_Aliquota);
		            	
		            	if (importoVendita.compareTo(zero) != 0)
		            		servizi.add(rv);
		            	servizi.add(rvese);
		            	
    		            	
		            } else
	            		// AGGIUNGE SERVIZIO TUTTO ad arraylist
			            servizi.add(rv);
	
        		}
        		// The row count is set once, up front, so addRowToGrid can write into every index.
        		table.tm.setRowCount(servizi.size());
	        	// SETTA I VALORI ALLA GRIGLIA FATTURA
	        	for(int i = 0; i < servizi.size();i++)
	        	{
	        		RecordValue rv = (RecordValue)servizi.get(i);
	        		addRowToGrid(rv,i);
	        		
	        		rvs.add(rv);
	                
	        		
	        	}
        	}
        	
        	if (gridModelListener != null) table.getModel().addTableModelListener(gridModelListener); 
        	
        	// aggiornaSubTotali needs this descriptor, so it must exist before the first subtotal
        	// rebuild.
        	if (rdSubTotali == null) rdSubTotali = creaRDSubTotali(); 
        	
        	
        	aggiornaSubTotali();
        	
        }

    	/**
    	 * Sums column 4 (totale) of the invoice list into the invoiced total. Every cell is
    	 * assumed to hold a BigDecimal. The balance is the total to invoice minus the invoiced one.
    	 */
    	private void CalcTotaleFatturato() {
    		TableData table = form.grdFatture;
    		BigDecimal totaleFatturato = zero;
    		for(int i = 0; i < table.GetRowCount(); i++)
    			totaleFatturato = totaleFatturato.add((BigDecimal)table.GetValueAt(i, 4)); 
    		form.snuTotaleFatturato.setValue(totaleFatturato);
    		form.snuSaldoDaFatturare.setValue(getSafeBigDecimal(form.snuTotaleDafatturare.getValue()).subtract(totaleFatturato));
    	}
    	
    	/**
    	 * Loads the client's invoices of this type (record 194) into the invoice list, and the
    	 * client's payments (record 71), whose sum is the total to invoice. Without a client both
    	 * stay empty.
    	 */
    	public void loadGridFatture() {
    		TableData table = form.grdFatture;
        	table.Clear();
        	// The row records are dropped here too; InitData clears the row grid right after,
        	// which keeps the two aligned.
        	rvs.clear();
        	Vector vFallToView = new Vector();
        	BigDecimal totaleIncassi = zero;
        	Integer cliId = (Integer)form.snuCliente.getValue();
        	if (cliId != null) {
        		// Both queries filter on the client selected in snuCliente; the payment query
        		// qualifies its client field with the alias i.
        		CommandResult res = proto.loadRecordValues(194, -1, "", "cliID=" + cliId + " and fatTipo='" + fatTipo + "'");
        		if (res.data != null)
        			vFallToView = res.data;
        		res = proto.loadRecordValues(71, -1, "", "i.cliID=" + cliId);
        		Integer fldImporto = fMain.frame.getRecordDescriptor(71).getFieldID("incImporto");
        		for(int i = 0; (res.data != null) && (i < res.data.size()); i++)
        			totaleIncassi = totaleIncassi.add(getSafeBigDecimal(((RecordValue)res.data.get(i)).getFieldValue(fldImporto).oFieldValue));
        	}
        	// On the first load the grid may have no data set. Its descriptor and rows are
        	// replaced on every call, then CalcTotaleFatturato derives the invoiced total and the
        	// balance from the refreshed list.
        	if (table.Data == null)
        		table.Data = new DataSet();
        	table.Data.RecDescriptor = fMain.frame.getRecordDescriptor(194);
        	table.Data.vData = vFallToView;
        	table.ReFill();
        	form.snuTotaleDafatturare.setValue(totaleIncassi);
        	CalcTotaleFatturato();
    	}

   	}
    
    
    /**
     * Describes the subtotal rows in memory with five fields at positions 0 to 4, named like the
     * columns of grdAliquoteIva so the grid can bind them.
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
     * Groups the row records by VAT code and sums net, VAT and gross. Rows marked escludi, or
     * lacking a VAT code or a net amount, are skipped. It also writes the invoice totals to the
     * form and returns one subtotal record per code, in Hashtable enumeration order, which is
     * unspecified.
     */
    public Vector calcolaSubTotali() {
    	
    	Vector rvsSubtotali = new Vector();
    	Iterator it = rvs.iterator();
    	
    	Hashtable<Integer, BigDecimal[]> subtotali = new Hashtable<Integer, BigDecimal[]>();
    	while (it.hasNext()) {
    		RecordValue rv = (RecordValue)it.next();
    		Integer idIva = (Integer)rv.getFieldValue(new Integer(rd_civID)).oFieldValue;
    		// For "SM" the base is rd_importoVendita, otherwise rd_importoTotale. Both hold net
    		// values after addRowToGrid or RicalcolaTotaliRiga.
    		BigDecimal imponibile = (BigDecimal)rv.getFieldValue(new Integer(rd_importoVendita)).oFieldValue;
    		if (!fatTipo.equals("SM"))
    			imponibile = (BigDecimal)rv.getFieldValue(new Integer(rd_importoTotale)).oFieldValue;
    		
    		Boolean escludi = (Boolean)rv.getFieldValue(new Integer(rd_escludi)).oFieldValue;
    		
    		if ((idIva != null) && (imponibile != null) && !escludi) { 
    		
	    		BigDecimal Iva = zero;
	    		BigDecimal Totale = zero;
	    		if (fatTipo.equals("SM")) {
	    			Iva = (BigDecimal)rv.getFieldValue(new Integer(rd_IvaSS)).oFieldValue;
	    			Totale = (BigDecimal)rv.getFieldValue(new Integer(rd_TotaleSS)).oFieldValue;
	    		}
	    		else {
	    			Iva = (BigDecimal)rv.getFieldValue(new Integer(rd_IvaSS)).oFieldValue;
	    			Totale = (BigDecimal)rv.getFieldValue(new Integer(rd_TotaleSS)).oFieldValue;
	    		}
	    			
	    		// Rows on the same code add up: net 100.00 with VAT 22.00 plus net 50.00 with VAT
	    		// 11.00 give one entry of 150.00 and 33.00. A row with a different code gets its
	    		// own entry.
	    		if (subtotali.containsKey(idIva)) {
	    			imponibile = imponibile.add(subtotali.get(idIva)[0]);
	    			Iva = Iva.add(subtotali.get(idIva)[1]);
	    			Totale = Totale.add(subtotali.get(idIva)[2]);
	    		}
	    		subtotali.put(idIva, new BigDecimal[] {imponibile, Iva, Totale});
    		}
    		
    	}
    	BigDecimal imponibileFattura = NumberUtility.ZERO;
		BigDecimal imposteFattura = NumberUtility.ZERO;
    	for(Enumeration keys = subtotali.keys(); keys.hasMoreElements();) {
    		Integer idIva = ((Integer)keys.nextElement());
    		// Code and description come from cmbIva columns 0 and 1, looked up by key. The invoice
    		// net and tax are the sums over all codes, so excluded rows count in none of the
    		// totals.
    		String codiceIva = SIU_String.getSafeString(form.cmbIva.getColumnValueByKey(idIva.intValue(), 0));
    		String descrizioneIva = SIU_String.getSafeString(form.cmbIva.getColumnValueByKey(idIva.intValue(), 1));
    		BigDecimal totaleImponibile = subtotali.get(idIva)[0];
    		BigDecimal totaleImposte = subtotali.get(idIva)[1];
    		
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
    	
    	// With no included rows, all three totals are zero and the subtotal grid is empty.
    	BigDecimal totaleFattura = imponibileFattura.add(imposteFattura);
    	form.snuImponibile.setValue(imponibileFattura);
    	form.snuImposta.setValue(imposteFattura);
    	form.snuTotaleComplessivo.setValue(totaleFattura);
    	
    	return rvsSubtotali;
    }
    
    /**
     * Replaces the subtotal grid content with a fresh calculation. rdSubTotali must already be
     * set, which loadGridQuote ensures before its first call.
     */
    public void aggiornaSubTotali() {
    	
    	TableData gridIVA = form.grdAliquoteIva;
    	if (gridIVA.Data == null)
    		gridIVA.Data = new DataSet();
    	
    	gridIVA.Data.RecDescriptor = rdSubTotali;
    	gridIVA.Data.vData = calcolaSubTotali();
    	
    	gridIVA.ReFill();
    }
    
    /**
     * Runs on every model change of the row grid. It recomputes the selected row, copies the
     * changed row into its record and rebuilds the subtotals.
     */
    class GridModelListener implements TableModelListener {
    	
    	@Override
    	public void tableChanged(TableModelEvent e) {
    		
    		// The recalculation uses the selected cell, while synchronizeRV uses the event's first
    		// row. The setValueAt calls made inside the recalculation fire nested events. Those
    		// skip the recalculation through rowrecalc but still copy the row and rebuild the
    		// subtotals.
    		RicalcolaTotaliRiga();
			synchronizeRV(e.getFirstRow());
			
			aggiornaSubTotali();
			
    		
    	}
    	
    }

    /**
     * Copies the header values (client, branch, counter, number, type, date, note and description)
     * and the row's editable cells into record rowIndex, which must already exist in rvs.
     */
    public void synchronizeRV(int rowIndex) {
		TableEditableFree table = form.grdFatturaQuote.table;
		FieldValue fv = null;
		
		RecordValue rv = (RecordValue)rvs.get(rowIndex);
		
		fv = rv.getFieldValue(new Integer(rd_cliID)); // cliente
		fv.oFieldValue = form.snuCliente.getValue();
		rv.addField(fv.oFieldValue, rd_cliID);
		
		fv = rv.getFieldValue(new Integer(rd_filID)); // filiale
		fv.oFieldValue = form.cmbFiliale.getValue();
		rv.addField(fv.oFieldValue, rd_filID);

		fv = rv.getFieldValue(new Integer(rd_ccnID)); // ccn
		fv.oFieldValue = form.snuccnID.getValue();
		rv.addField(fv.oFieldValue, rd_ccnID);
		
		fv = rv.getFieldValue(new Integer(rd_fatNumero)); // numero_documento doc.
		fv.oFieldValue = (Integer)form.snuNumeroDocumento.getValue();
		rv.addField(fv.oFieldValue, rd_fatNumero);
			
		fv = rv.getFieldValue(new Integer(rd_fatTipo)); // tipo documento
		fv.oFieldValue = fatTipo;
		rv.addField(fv.oFieldValue, rd_fatTipo);
		
		fv = rv.getFieldValue(new Integer(rd_fatDataDocumento)); // data documento
		fv.oFieldValue = form.sdaDataDocumento.getValue();
		rv.addField(fv.oFieldValue, rd_fatDataDocumento);
		
		fv = rv.getFieldValue(new Integer(rd_fatNote)); // note
		fv.oFieldValue = form.stxNote.getText();
		rv.addField(fv.oFieldValue, rd_fatNote);
		
		fv = rv.getFieldValue(new Integer(rd_fatDescrizione)); // descrizione
		fv.oFieldValue = form.stxDescrizioneFattura.getText();
		rv.addField(fv.oFieldValue, rd_fatDescrizione);
		
		fv = rv.getFieldValue(new Integer(rd_escludi)); // ESCLUDI
		// The checkbox value copied here is what calcolaSubTotali reads to leave the row out.
		fv.oFieldValue = table.getCellValue(rowIndex, col_escludi);
		rv.addField(fv.oFieldValue, rd_escludi);
		
		// In the "SM" layout column 3 holds the VAT code and the amounts are kept by
		// RicalcolaTotaliRiga; the unit and total amount columns belong to the other layout.
		if (fatTipo.equals("SM")) {
			fv = rv.getFieldValue(new Integer(rd_civID)); // CODICE IVA
			fv.oFieldValue = table.getCellValue(rowIndex, col_civIDSS);
			rv.addField(fv.oFieldValue, rd_civID);
		} else {
			fv = rv.getFieldValue(new Integer(rd_importoUnitario)); // IMPORTO UNITARIO
			fv.oFieldValue = table.getCellValue(rowIndex, col_importo);
			rv.addField(fv.oFieldValue, rd_importoUnitario);
			
			fv = rv.getFieldValue(new Integer(rd_importoTotale)); // IMPORTO TOTALE
			fv.oFieldValue = table.getCellValue(rowIndex, col_totale );
			rv.addField(fv.oFieldValue, rd_importoTotale);
		}
     		
		fv = rv.getFieldValue(new Integer(rd_descrizioneServizio)); // tseDescrizione
		fv.oFieldValue = table.getCellValue(rowIndex, col_tseDescrizione);
		rv.addField(fv.oFieldValue, rd_descrizioneServizio);
		
	}
	
	/**
	 * Recomputes the selected row according to which column is selected, then writes the results
	 * both to the grid and to the row record.
	 */
	public void RicalcolaTotaliRiga() {
		if (rowrecalc) return;
		rowrecalc = true;
		try {
		TableEditableFree table = form.grdFatturaQuote.table;
		
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();
		
		// In "SM" the gross total stays fixed unless it is the edited cell. Changing the VAT code
		// or the total re-splits the total with the rate from cmbIva column 2. Editing the net
		// sets VAT to total minus net, and editing the VAT sets net to total minus VAT; for
		// example, a total of 122.00 with the net edited to 110.00 gives VAT of 12.00.
		if (fatTipo.equals("SM")) {
			Integer civId = (Integer)table.getCellValue(row, col_civIDSS);
			BigDecimal aliquota = getSafeBigDecimal(form.cmbIva.getColumnValueByKey(civId, 2));
			 
			BigDecimal Imponibile = (BigDecimal)table.getCellValue(row, col_importoSS);
			BigDecimal Imposta = (BigDecimal)table.getCellValue(row, col_IvaSS);
			BigDecimal Totale = (BigDecimal)table.getCellValue(row, col_TotaleSS);
			
			if (col == col_civIDSS) {
				Imponibile = Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round);
				Imposta = Totale.subtract(Imponibile);
			} else
			if (col == col_importoSS) {
				Imposta = Totale.subtract(Imponibile);
			} else
			if (col == col_IvaSS) {
				Imponibile = Totale.subtract(Imposta);
			} else
			if (col == col_TotaleSS) {
				Imponibile = Totale.divide(new BigDecimal(1).add(aliquota.divide(cento)), round);
				Imposta = Totale.subtract(Imponibile);
			}
			
			
			RecordValue rv = (RecordValue)rvs.get(row);
			rv.addField(Imponibile, rd_importoVendita);
			rv.addField(Imposta, rd_IvaSS);
			rv.addField(Totale, rd_TotaleSS);
			
			table.setValueAt(Imponibile, row, col_importoSS);
			table.setValueAt(Imposta, row, col_IvaSS);
			table.setValueAt(Totale, row, col_TotaleSS);
			
		} else {
					// FATTURE DA VIAGGI USIAMO 3, 4, 5
					BigDecimal importo = (BigDecimal)form.grdFatturaQuote.table.getCellValue(row, col_importo); // COLONNA IMPORTO
		   			BigDecimal quantita = new BigDecimal(((Integer)form.grdFatturaQuote.table.getCellValue(row, col_pax)).intValue()); // COLONNA QUANTITA
		   			BigDecimal importototale = (BigDecimal)form.grdFatturaQuote.table.getCellValue(row, col_totale); // COLONNA TOTALE
		   			
		   			// Editing the unit amount sets total = unit × pax, and editing the total sets
		   			// unit = total / pax at scale 5; for example, a total of 300.00 over 4 pax
		   			// gives a unit amount of 75.00000. For other columns both values are written
		   			// back unchanged.
		   			if (col == col_importo)
		   				importototale = importo.multiply(quantita);
		   			else if (col == col_totale)
		   				importo = importototale.divide(quantita, 5, round);
		   			
		   			
		   			
		   			table.setValueAt(importo, row, col_importo);
		   			table.setValueAt(importototale, row, col_totale);
		   			
			
			RecordValue rv = (RecordValue)rvs.get(row);
			
			// Only unit amount and total are stored here; rd_IvaSS and rd_TotaleSS keep the values
			// set by addRowToGrid.
			rv.addField(importo, rd_importoUnitario);
			rv.addField(importototale, rd_importoTotale);
		
		}
		}
		finally {
			// Cleared in finally, so an exception in the calculation does not leave every later
			// edit without recalculation.
			rowrecalc = false;
		}
	}
	
	/**
	 * Handles a selection in the client lookup; it is attached after eng.Open in FormDefinition.
	 */
	class ClienteChangedEvent extends OtsCacheComboEvent {
		boolean autochanged = false;
    	
    	public ClienteChangedEvent() {}
    	
    	@Override
    	public void ValueChanged(Component source, Object value) {
    		// Clearing the client does nothing. A selected client loads its invoices and payments
    		// first, since the balance picks the counter, then resets the defaults.
    		Integer cliId = (Integer)form.snuCliente.getValue();
    		
    		if (cliId != null) {
    			eng.getEvent().ValueChanged("cliID");
    			SetDefaultData();
    			
    		}
    	}
	} 
	
	/**
	 * A supplier selection only reruns SetDefaultData. It loads no invoices or rows, and the PA
	 * flag is still taken from the client lookup.
	 */
	class FornitoreChangedEvent extends OtsCacheComboEvent {
		boolean autochanged = false;
    	
    	public FornitoreChangedEvent() {}
    	
    	@Override
    	public void ValueChanged(Component source, Object value) {
    		Integer cliId = (Integer)form.snuFornitore.getValue();
    		
    		if (cliId != null) {
    			SetDefaultData();
    			
    		}
    	}
	}
	//VISUALIZZO O NASCONDO IL CHECKBOX DEL FatturePA 
  	public void enableFatturePA(boolean b) {
  		// The checkbox and its label are shown or hidden together, and a hidden checkbox is also
  		// disabled.
  		form.chkFatturePA.setVisible(b);
  		form.lblFatturePA.setVisible(b);
  		form.chkFatturePA.setEnabled(b);
  	}
  
    
    //VISUALIZZO O NASCONDO IL COMBO Fornitore 
    
    public void enableFornitore(boolean b) {
    	// The supplier label, code field and lookup all follow the same flag for both visibility
    	// and enabled state.
    	form.lblFornitore.setEnabled(b);
    	form.lblFornitore.setVisible(b);
    	form.stxCodiceFornitore.setEnabled(b);
    	form.stxCodiceFornitore.setVisible(b);
    	form.snuFornitore.setEnabled(b);
    	form.snuFornitore.setVisible(b);
    }  
    //VISUALIZZO O NASCONDO IL COMBO CLiente 
    
    public void enableCliente(boolean b) {
    	// Only the label's visibility changes; revalidate and repaint refresh its layout
    	// immediately.
    	form.lblCliente.setVisible(b);
    	form.lblCliente.revalidate();
    	form.lblCliente.repaint();
    	form.stxCodiceCliente.setEnabled(b);
    	form.stxCodiceCliente.setVisible(b);
    	form.snuCliente.setEnabled(b);
    	form.snuCliente.setVisible(b);
    }
    
    /**
     * REGISTRA calls this after validateDate, so any rule that returns false here blocks
     * registration.
     */
    public boolean validateFields() {
    	return true;
    }
    
    /**
     * Checks the document date against the closing dates held by datemovHelper. Any result other
     * than DATAVALID shows an error naming the limiting date and returns false.
     */
    public boolean validateDate() {
        
        Date dataregistrazione = form.sdaDataDocumento.getDate();
		int datechek = datemovHelper.isValidData(dataregistrazione, true);
		if (datechek != ValidazioneDateMovimenti.DATAVALID){
	   	 // The Italian message starts with the common text, and the branch below appends which
	   	 // closing date the document date precedes.
	   	 String msg= "la data di registrazione \u00e8 antecedente alla data ";
	   	 if (datechek == ValidazioneDateMovimenti.AFTERULTIMALIQUIDAZIONEIVA){
	   		  msg +="ultima liquidazione iva: "+datemovHelper.getUltimaliquidazioneiva();
	   	 }
	   	 if (datechek == ValidazioneDateMovimenti.AFTERULTIMASTAMPAGIORNALE){
	   		  msg +="ultima stampa giornale: "+ datemovHelper.getUltimastampagiornale();
	   	 }
	   	 if (datechek == ValidazioneDateMovimenti.AFTERULTIMCHIUSURACONTI){
	   		  msg +="ultima stampa giornale: "+ datemovHelper.getUltimastampagiornale();
	   	 }    	
	   	 JOptionPane.showMessageDialog(fMain.frame, msg,"DATA REGISTRAZIONE NON VALIDA", JOptionPane.ERROR_MESSAGE);
	   	 return false;
		}
		
		
		
		return true;
	}
    

}
