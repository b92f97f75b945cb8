/*
 * Builds a Swing screen that collects a branch, an account and a date range, sends them as the
 * "Mastrini" command through Protocol.multipleCommandManage, and lays the returned records out in
 * an 11-column grid grouped by account. FormDefinition binds the widgets and buttons to the Engine
 * and defines the columns. EventManager.AfterActivate then resolves the record-descriptor field
 * IDs that the result readers index by, and Command dispatches the buttons. ELABORA runs
 * loadMastrini, which rebuilds the positional filter vector and hands the reply to setResults;
 * that method inserts header, saldo precedente and totals rows between the record rows. The hidden
 * last grid column carries each movement id, which mostramovimento reads to open the detail panel.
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
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;
import table.TableEditableFree;

/**
 * Holds the per-screen state shared by the inner listener classes: the grid layout, the column and
 * field indexes, and the row bookkeeping. The inner classes call back into loadMastrini,
 * setResults and mostramovimento.
 */
public class boGestioneGiroconti extends boTemplate
{
    /**
     * Horizontal alignment codes passed to setCellHAlign in addRowToGrid. setResults relies on the
     * column alignments set in FormDefinition instead.
     */
    public static final int CELL_HALIGN_CENTER = 0;
    public static final int CELL_HALIGN_LEFT = 2;
    public static final int CELL_HALIGN_RIGHT = 4;
	/**
	 * The screen whose widgets every method reads and writes. It is assigned once in the
	 * constructor.
	 */
	fGestioneGiroconti form;
    progressForm pf;
    Object progFormRes;
    /**
     * True only while setResults is filling the grid. It is reset after the try/catch, so it also
     * returns to false when filling throws.
     */
    boolean isOnClientSide = false;    
    MouseListener gridMouseListener = null;
	  
	/**
	 * Descriptor of the grid record layout, looked up in AfterActivate. Every rd_* index below is
	 * resolved from it.
	 */
	RecordDescriptorImpl rd = null;	
    /**
     * Raw RecordValue entries from the last load. setResults replaces them and PULISCI empties
     * them.
     */
    Vector rvs = new Vector();
    /**
     * Unnamed positional parameter list, rebuilt by setFilter before each Mastrini request.
     */
    Vector filter = new Vector();
    
	/**
	 * Re-entry guard for ValueChanged. While it is true, changes made by the handler itself are
	 * ignored.
	 */
	boolean setting = false;
    
    /**
     * Account id of the last header row written by addRowToGrid.
     */
    Integer pcoIdOld = new Integer(-1);
    /**
     * Tells addRowToGrid that the next record starts a new account block. setResults sets it to
     * true before filling.
     */
    boolean cambioConto = false;
    /**
     * Count of extra non-record rows inserted so far by addRowToGrid; it is added to the record
     * index to get the grid row. Example: after a header row and a saldo precedente row it is 2,
     * so record 0 lands on grid row 2.
     */
    int rowOffset = 0;
    /**
     * Grid row reserved for the saldo precedente line of the current account. It is filled when
     * addRowToGrid meets the record that has neither a dare nor an avere account.
     */
    int rowIdxSaldoPrecedente = 0;
	/**
	 * Recomputed by checkSaldoPrecedenteEAttuale before each load.
	 */
	boolean saldoPrecedenteEAttuale = false;	
	
    /**
     * Grid column indexes chained from 0 to 10. They must stay in step with SetModel(11), the
     * alignment array in FormDefinition and the width fields below.
     */
    int col_numeroMovimento = 0;
    int col_dataRegistrazione = col_numeroMovimento+1;
    int col_protocollo = col_dataRegistrazione+1;
    int col_dataCompetenzeIva = col_protocollo+1;
    int col_dataDocumento = col_dataCompetenzeIva+1;
    int col_codiceCausale = col_dataDocumento+1;
    int col_descrizione = col_codiceCausale+1;
    int col_dare = col_descrizione+1;
    int col_avere = col_dare+1;
    int col_saldo = col_avere+1;
    int col_movId = col_saldo+1;
    
    /**
     * Widths applied by FormDefinition and setResults. A movId width of 0 keeps the id column
     * narrow while its values stay readable by mostramovimento.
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
     * Field IDs resolved from rd in AfterActivate; they hold 0 until then.
     */
    int rd_idObj;
	int rd_verId;	
	
    /**
     * IDs of the filter-side fields of the grid record.
     */
    int rd_filID;
    int rd_dalConto;
    int rd_alConto;
    int rd_dallaData;
    int rd_allaData;
    int rd_chkNumeroMovimento;
    int rd_chkProtocolloECompetenzeIva;
    int rd_chkContropartite;
    int rd_chkSaldoPrecedente;
    int rd_chkVisualizzaSaldiAZero;
    int rd_chkElencoSottoconti;
    
    /**
     * IDs of the result fields that setResults and addRowToGrid read from each RecordValue.
     */
    int rd_movId;
    int rd_pcoId;
    int rd_pcoIdDare;
    int rd_pcoIdAvere;
    int rd_movDataRegistrazione;
    int rd_movNumeroDocumento;
    int rd_movDataDocumento;
    int rd_movCcnCodice;
    int rd_movCompetenzaIva;
    int rd_movProtocolloIva;
    int rd_movDescrizione;
    int rd_movImportoDare;
    int rd_movImportoAvere;
    int rd_contoTipo;
    int rd_saldo;
    int rd_saldoIniziale;
    int rd_saldoAttuale;
    int rd_movnumero;
    
    int rd_descrizioneconto;
    
    /**
     * Sets the module name and the resource and record ids before creating the Engine, because the
     * Engine constructor receives RecIDControls and RecIDGrid. The Protocol is then built on the
     * Engine's session id.
     */
    public boGestioneGiroconti (fGestioneGiroconti parent)
    {
        super(parent);
        form = parent;
        form.setModuleName("COGE");
        ResID = 522;
        RecIDGrid = 222;
        RecIDControls = -1;        
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
        
    }
    
    /**
     * Defines the grid, binds fields and commands, and calls eng.Open only after every addField
     * and addCommand. It then configures the branch combo and the account search listeners, and
     * finishes with eng.Edit.
     */
    void FormDefinition ()
    {
        gridMouseListener = new GridMouseListener();
        form.grdSrcMastrini.table.addMouseListener(gridMouseListener);
        // Eleven columns are defined, matching col_numeroMovimento through col_movId. The numero
        // movimento, protocollo and competenza IVA columns start at width 0; setResults widens
        // them only when their checkbox is selected.
        form.grdSrcMastrini.table.SetModel(11);
        /* definizioni di colonna*/
        form.grdSrcMastrini.table.SetColumn (col_numeroMovimento,this.getResource(39),0,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_dataRegistrazione,this.getResource(40),col_dataRegistrazione_width,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_protocollo,this.getResource(41),0,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_dataCompetenzeIva,this.getResource(38),0,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_dataDocumento,this.getResource(42),col_dataDocumento_width,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_codiceCausale,this.getResource(43),col_codiceCausale_width,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_descrizione,this.getResource(44),col_descrizione_width,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_dare,this.getResource(45),col_dare_width,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_avere,this.getResource(46),col_avere_width,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_saldo,this.getResource(47),col_saldo_width,"String",false, null);
        form.grdSrcMastrini.table.SetColumn (col_movId,"",col_movId_width,"String",false, null);
        
        // One alignment per column, in column order. The array length must stay equal to the
        // eleven columns defined above.
        Table.cellAlignment [] a = {
                Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER,
                Table.cellAlignment.LEFT,
                Table.cellAlignment.RIGHT,
                Table.cellAlignment.RIGHT,
                Table.cellAlignment.RIGHT,
                Table.cellAlignment.RIGHT
        };
        form.grdSrcMastrini.table.setColAlignments(a);
        /* Imposta l'altezza dell'header. */
        form.grdSrcMastrini.table.SetHeaderHeight(20);  
        
        
        /* bind controls on values */
        
        eng.addField(form.cmbFiliale, "filID", "ComboData");
        // Hidden number field holding the account id picked in the search dialog. parseEvent fills
        // it together with the visible code and description fields.
        eng.addField(form.snuPcoidDal, "pcoidDal", "GpsNumber");
        eng.setAlwaysHide("pcoidDal");
        eng.addField(form.stxDalConto, "dalConto", "GpsText");
        eng.addField(form.stxDalContoDescrizione, "dalContoDescrizione", "GpsText");
        eng.addField(form.sdaDallaData, "dallaData", "GpsDate");
        eng.addField(form.sdaAllaData, "allaData", "GpsDate");
        
        eng.addField(form.chkNumeroMovimento, "numeroMovimento", "JCheckBox");
        eng.addField(form.chkProtocollo, "protocollo", "JCheckBox");
        eng.addField(form.chkContropartite, "contropartite", "JCheckBox");
        eng.addField(form.chkSaldoPrecedente, "saldoPrecedente", "JCheckBox");
        
        eng.addField(form.chkElencoSottoconti, "elencoSottoconti", "JCheckBox");
        
        /* bind command and events */
        
        eng.addCommand(form.btnElabora, "ELABORA", "JButton");
        // Each command name registered here arrives as sCmd in EventManager.Command.
        eng.addCommand(form.btnPulisci, "PULISCI", "JButton");
        eng.addCommand(form.btnStampa, "STAMPA", "JButton");
        eng.addCommand(form.btnEsportaXls, "ESPORTA_XLS", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");
        // EventManager receives the commands above in Command and field changes in ValueChanged.
        eng.AttachEvent(new EventManager());
        
        /* field validation*/
        
        eng.setFieldValidator("dallaData", "D|dd/MM/yyyy|O|__/__/____");
        // Both dates are validated as dd/MM/yyyy with the mask __/__/____ when empty. STAMPA
        // compares the text with the same mask to detect an empty date.
        eng.setFieldValidator("allaData", "D|dd/MM/yyyy|O|__/__/____");
        
        // The screen starts with no account id selected.
        form.snuPcoidDal.setValue(null);
                
        /* open the engine */
        eng.Open();
        
        
        // The combo is configured after eng.Open, with three display columns and its own record
        // id; its data is then restricted to the active year by the filter below.
        form.cmbFiliale.SetModel(3,1);
        form.cmbFiliale.SetColumn(0,50,"filCodice");
        form.cmbFiliale.SetColumn(1,150,"filRagioneSociale");
        form.cmbFiliale.SetColumn(2,50,"anno");
        form.cmbFiliale.SetRecordID(179,"filCodice",15);
        form.cmbFiliale.setPopupWidth(510);
        
        // lavora solo sull'anno attivo
        form.cmbFiliale.setFilter("anno="+fMain.frame.Anno);
        
        // Inserts an entry with id -1, labelled <Tutte>, for the active year at index 0. This is
        // the item that AfterActivate selects when it picks the first entry.
        Vector datiFiliale = form.cmbFiliale.getData(); // set row 0 (id = -1) as "<Tutte>"
        datiFiliale.add(0,form.cmbFiliale.getComboItem(new Integer(-1), new String[] {"","<Tutte>",fMain.frame.Anno+""}) );
        form.cmbFiliale.setData(datiFiliale);
                
        
       
        // One listener type serves both mouse and key input. The second argument chooses whether
        // the code or the description text seeds the search.
        form.stxDalConto.addMouseListener(new SearchKeyMouseListener("DalConto", "codice"));
        form.stxDalConto.addKeyListener(new SearchKeyMouseListener("DalConto", "codice"));
       
        form.stxDalContoDescrizione.addMouseListener(new SearchKeyMouseListener("DalConto", "descrizione"));
        form.stxDalContoDescrizione.addKeyListener(new SearchKeyMouseListener("DalConto", "descrizione"));
        
        // Edit mode is entered only after all setup; the exit button is then enabled explicitly.
        eng.Edit();
        form.btnUscita.setEnabled(true);
        
        // The default view shows the movement number, and PULISCI restores this same default.
        form.chkNumeroMovimento.setSelected(true);
    }
    
    /**
     * Engine callback handler. Every button command and bound-field change of this screen arrives
     * here.
     */
    class EventManager extends EngineEvent
    {
 
        
        /**
         * On activation, resets the account search filter and sets the date range to the whole
         * active year. It resolves every field ID the result readers need, selects the first
         * branch entry and focuses the description field.
         */
        public void AfterActivate()
        {
        	fSearchDialog.resetFilterDialog(fMain.frame, "Ricerca pianoconti","pianoconti");
        	
        	Calendar c = Calendar.getInstance();
        	// Only year, month and day are set, so both dates keep the time of day taken from
        	// Calendar.getInstance.
        	c.set(fMain.frame.getAnno().intValue(), Calendar.JANUARY, 1);
        	form.sdaDallaData.setValue(c.getTime());
        	
        	c.set(fMain.frame.getAnno().intValue(), Calendar.DECEMBER, 31);
        	form.sdaAllaData.setValue(c.getTime());
        	
            // This must run before any load, because setResults and addRowToGrid read every record
            // through the IDs looked up here by field name.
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
        	
        	// The guard is needed because getItemAt(0) requires a non-empty list.
        	if(form.cmbFiliale.getItemCount()>0){
        		form.cmbFiliale.setSelectedItem(form.cmbFiliale.getItemAt(0));
        	}
        	form.stxDalContoDescrizione.requestFocus();
        	
        }
        

        
        /**
         * Dispatches on the command name; names not listed here do nothing.
         */
        public void Command(String sCmd, Hashtable hParameters)
        {
            if (sCmd.equals("ELABORA"))
            {           	
            	// With no branch value, the user is asked to confirm. Only an explicit NO stops
            	// the load, so closing the dialog (which returns CLOSED_OPTION) also proceeds.
            	if (form.cmbFiliale.getValue()==null){
            		int r = JOptionPane.showConfirmDialog(null, getResource(59), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            		if (r==JOptionPane.NO_OPTION){
            			return;
            		}
            	}
            	// Runs the request and fills the grid on the calling thread.
            	loadMastrini();
            }
            
            else if (sCmd.equals("PULISCI")){
                // Clears the account fields, grid and stored records, and restores the default
                // checkboxes. snuPcoidDal is not touched.
                form.stxDalConto.setText("");
                form.stxDalContoDescrizione.setText("");
            	form.grdSrcMastrini.table.Clear();
            	rvs.clear();
                form.chkContropartite.setSelected(false);
                form.chkElencoSottoconti.setSelected(false);
                form.chkNumeroMovimento.setSelected(true);
                form.chkProtocollo.setSelected(false);
                form.chkSaldoPrecedente.setSelected(false);
            }
            else if (sCmd.equals("MOSTRA_MOVIMENTO"))
            {
                // Same action as a double click on a grid row.
                mostramovimento();
            }
            else if (sCmd.equals("STAMPA"))
            {
            	// Printing needs a filled grid; with zero rows nothing happens.
            	if (form.grdSrcMastrini.table.GetRowCount()>0){
            		// Builds a string of &parN= pairs. Only par1 to par3, par6 to par11 and par13
            		// are set here.
            		String url = "&sReport=Mastrini";
            		
            		// par1 is the branch value, or -1 when the combo text is null or empty.
            		if (form.cmbFiliale.getText()!=null){
            			if (!form.cmbFiliale.getText().equals("")){
            				url+="&par1="+form.cmbFiliale.getValue();
                		}
            			else {
            				url+="&par1=-1";
            			}
            		}
            		else {
            			url+="&par1=-1";
            		}
            		url+="&par2=";
            		
            		// par2 is the hidden account id and par3 the account code. Both become -1 when
            		// the code field is null or empty.
            		if (form.stxDalConto.getText()!=null){
            			if (!form.stxDalConto.getText().equals("")){
            				url+=(Integer)form.snuPcoidDal.getValue();
                		}
            			else{
            				url+="-1";
            			}
            		}
            		else {
            			url+="-1";
            		}
            		url+="&par3=";
            		
            		if (form.stxDalConto.getText()!=null){
            			if (!form.stxDalConto.getText().equals("")){
            				url+=form.stxDalConto.getText();
                		}
            			else{
            				url+="-1";
            			}
            		}
            		else {
            			url+="-1";
            		}
            		        		
                    url+="&par6=";
                    
            		// A date is parsed in the form's locale and sent as epoch milliseconds, or as
            		// 0 when the field shows the empty mask. On a ParseException the stack trace
            		// is printed and par6 stays empty.
            		if (form.sdaDallaData.getText()!=null){
            			if (!form.sdaDallaData.getText().equals("__/__/____")){
            				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
            				try
            				{
            				java.util.Date d = sdf.parse(form.sdaDallaData.getText());                                
            				url+=d.getTime();
            				}
            				catch (ParseException pe){
            					pe.printStackTrace();
            				}
                		}
            			else {
                            url+="0";
            			}
            		}
            		else {
                        url+="0";
            		}
            		
            		// The end date follows the same rule as par6.
            		url+="&par7=";
            		if (form.sdaAllaData.getText()!=null){
            			if (!form.sdaAllaData.getText().equals("__/__/____")){
            				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
            				try
            				{
            					java.util.Date d = sdf.parse(form.sdaAllaData.getText());                                
            					url+=d.getTime();
            				}
            				catch (ParseException pe){
            					pe.printStackTrace();
            				}
                		}
            			else {
                            url+="0";             				
            			}
            		}
            		else {
            			url+="0";
            		}
            		
            		// Each checkbox becomes 1 or 0. Example: with only the movement number
            		// selected the tail is &par8=1&par9=0&par10=0&par11=0&par13=0.
            		url+="&par8="+(form.chkNumeroMovimento.isSelected()?1:0);
            		url+="&par9="+(form.chkProtocollo.isSelected()?1:0);
            		url+="&par10="+(form.chkContropartite.isSelected()?1:0);
            		url+="&par11="+(form.chkSaldoPrecedente.isSelected()?1:0);
            		url+="&par13="+(form.chkElencoSottoconti.isSelected()?1:0);
            		
            		// PrintDocument receives the whole string, starting with sReport=Mastrini.
            		PrintDocument(url);
            	}
            }
            else if (sCmd.equals("ESPORTA_XLS"))
            {
            	try {
					// Any failure of openExcelFile is only printed, so the user sees no message.
					form.grdSrcMastrini.table.openExcelFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            else if (sCmd.equals("MOVIMENTI")){
            	// Requests the MovimentiSquadrati report with the active year as its only
            	// parameter.
            	String commandLine = "";
   	            commandLine +="&sReport=MovimentiSquadrati";
	            commandLine +="&par1=";
	            commandLine +=fMain.frame.getAnno();
	            PrintDocument(commandLine);                  
              }
        }
        
        /**
         * Only elencoSottoconti is handled. Selecting it clears and disables the movement number,
         * protocollo and contropartite options and their labels; clearing it re-enables them
         * without reselecting.
         */
        public void ValueChanged(String sField)
        {
            // prevenire lo scatenarsi di piu' eventi
            if (setting) return;
 
            // gestione degli eventi
            if (sField.equals("elencoSottoconti"))
            {
                // Set before the setSelected calls, so any ValueChanged they fire returns at the
                // guard. It is reset once the checkboxes are updated.
                setting = true;
                if (form.chkElencoSottoconti.isSelected()){
                	form.chkNumeroMovimento.setSelected(false);
                	form.chkProtocollo.setSelected(false);
                	form.chkContropartite.setSelected(false);
                	form.chkNumeroMovimento.setEnabled(false);
                	form.chkProtocollo.setEnabled(false);
                	form.chkContropartite.setEnabled(false);
                	form.lblNumeroMovimento.setEnabled(false);
                	form.lblProtocollo.setEnabled(false);
                	form.lblContropartite.setEnabled(false);
                }
                else{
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

    }//fine EventManager


    /**
     * Rebuilds the grid from element 2 of res.data, adding per-account rows around the records: a
     * header with the account description, an optional saldo precedente row, and a totals row
     * before each new account and after the last. With two or fewer data elements the grid is left
     * as it was. Being synchronized, concurrent calls on the same object run one at a time.
     */
    public synchronized void setResults(CommandResult res) {
    	try {
	    	/* Prende le rvs dal result e le setta nel Model */
	        if (res.data.size() > 2)
	        {
	        	TableEditableFree table1 = form.grdSrcMastrini.table;
	        	table1.Clear();
	        	rvs.clear();
	        	this.rowOffset = 0;
	        	this.cambioConto=true;
	            int totRv = 0;
	            int rCount = 0;        
	            // Record list returned by the Mastrini command; its entries are also kept in rvs.
	            Vector rvm = (Vector)res.data.get(2);
	            rvs.addAll(rvm);
	            
	            totRv = (rvm==null)?0:rvm.size();
	            rCount += totRv;
	            // The count covers the records only. The loop pairs each extra header, saldo
	            // precedente or totals row with its own addRow call, so the extra idxGrid steps
	            // match the extra rows requested.
	            table1.tm.setRowCount(rCount);
	            isOnClientSide = true;
	            
	            // Column visibility follows the checkboxes. A selected column gets its width field
	            // as both maximum and preferred width; an unselected one is set to width 0.
	            if (form.chkNumeroMovimento.isSelected()){
	            	form.grdSrcMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setMaxWidth(col_numeroMovimento_width);
	                form.grdSrcMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setPreferredWidth(col_numeroMovimento_width);	
	            }
	            else {
	            	form.grdSrcMastrini.table.SetColumnWidth(col_numeroMovimento,0); 
	            }
	            
	            if (form.chkProtocollo.isSelected()){
	            	form.grdSrcMastrini.table.getColumnModel().getColumn(col_protocollo).setMaxWidth(col_protocollo_width);
	                form.grdSrcMastrini.table.getColumnModel().getColumn(col_protocollo).setPreferredWidth(col_protocollo_width);
	                
	                form.grdSrcMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setMaxWidth(col_dataCompetenzeIva_width);
	                form.grdSrcMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setPreferredWidth(col_dataCompetenzeIva_width);
	            }
	            else {
	            	form.grdSrcMastrini.table.SetColumnWidth(col_protocollo,0);
	            	form.grdSrcMastrini.table.SetColumnWidth(col_dataCompetenzeIva,0);
	            }
	
	            table1.tm.setRowCount(rCount);
	            
	            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	            // Amounts are rounded to two decimals with NumberUtility.ROUND and shown in
	            // Italian currency format.
	            NumberFormat n = NumberFormat.getCurrencyInstance(Locale.ITALY);
	            
	            // Current account id. Starting at 0 makes the first record with a non-zero account
	            // open a header, and the pcoid>0 test below then skips a totals row for that first
	            // account.
	            Integer pcoid = new Integer(0);
	            int idxGrid = 0;
	            int totGrid = totRv;	            	            
				// saldoattuale keeps the last running saldo of the current account. totsaldodare
				// and totsaldoavere sum its amounts and are reset after each totals row.
				BigDecimal saldoprecedente = BigDecimal.ZERO;

				BigDecimal saldoattuale = BigDecimal.ZERO;
				BigDecimal totsaldodare = BigDecimal.ZERO;
				BigDecimal totsaldoavere = BigDecimal.ZERO;                
	            if (totRv>0){
	            	for(int idxRv=0; idxRv<totRv; idxRv++){	            		
	            		RecordValue rv = (RecordValue)rvm.get(idxRv);
	            		FieldValue fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
	            		Integer pcoIdAvere = (Integer)fv.oFieldValue;
	            		fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
	            		Integer pcoIdDare = (Integer)fv.oFieldValue;
	            		fv = rv.getFieldValue(new Integer(rd_pcoId));
	                    Integer temp_pcoId = (Integer)fv.oFieldValue;
	                    
	                    // A change of account closes the previous block, if there was one, and
	                    // opens a new one.
	                    if (temp_pcoId.compareTo(pcoid)!=0){	                    	
	                    	String statoSaldo = "  ";
	                    	Object[] nr1 = (Object[])null;
	                    	// The totals row of the previous account merges columns 0-5 and 6-7.
	                    	// The label and dare total go in column 6, the avere total in 8 and
	                    	// the final saldo in 9.
	                    	if (pcoid.intValue()>0){
		                    	//righa di aggiunta Totali
		                    	form.grdSrcMastrini.table.setSpan(idxGrid,0,1,6);
	                	        form.grdSrcMastrini.table.setSpan(idxGrid,6,1,2);
	                	        // The marker is D when the last saldo is positive, A when negative
	                	        // and blank when zero; the sign is then dropped. Example: -120.5
	                	        // is shown as the Italian currency text for 120,50 followed by "
	                	        // A".
	                	        if (saldoattuale.compareTo(NumberUtility.ZERO) == 1)
	                            	statoSaldo = " D";
		                            else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1)
		                            	statoSaldo = " A";
		                            
		                            saldoattuale = saldoattuale.abs();
		                            form.grdSrcMastrini.table.setValueAt("#ARTotali       "+ n.format(totsaldodare.setScale(2, NumberUtility.ROUND)), idxGrid, 6);	                        
		                            form.grdSrcMastrini.table.setValueAt(n.format(totsaldoavere.setScale(2, NumberUtility.ROUND)) ,idxGrid,8);
		                            form.grdSrcMastrini.table.setValueAt(n.format(saldoattuale.setScale(2, NumberUtility.ROUND))+statoSaldo,idxGrid,9);
		                            totsaldodare = BigDecimal.ZERO;
		    	                    totsaldoavere = BigDecimal.ZERO;	
		                    		idxGrid++;
			                        totGrid++;
			                        table1.tm.addRow(nr1);
	                        }
	                    	// Header row for the new account: columns 0-6 and 7-9 are merged and
	                    	// coloured, with the account description in column 0.
	                    	table1.tm.addRow(nr1);
	                    	form.grdSrcMastrini.table.setSpan(idxGrid,0,1,7);
	                        form.grdSrcMastrini.table.setSpan(idxGrid,7,1,3);
	                        form.grdSrcMastrini.table.setRowBackground(new Color(0x41,0x6F,0x9F),idxGrid);
	                		form.grdSrcMastrini.table.setRowForeground(Color.WHITE,idxGrid);
	                        fv = rv.getFieldValue(new Integer(rd_descrizioneconto));
	                        form.grdSrcMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, 0);
	                        pcoid = temp_pcoId;
	                        // Optional row with the account's saldoIniziale in column 7. Here a
	                        // positive value is marked A and a negative one D, the reverse of the
	                        // markers used for the running saldo.
	                        if (form.chkSaldoPrecedente.isSelected()){
	                        	idxGrid++;
		                        totGrid++;
		                        table1.tm.addRow(nr1);
		                        form.grdSrcMastrini.table.setSpan(idxGrid,0,1,7);
		                        form.grdSrcMastrini.table.setSpan(idxGrid,7,1,3);
		                        fv = rv.getFieldValue(new Integer(rd_saldoIniziale));
		                        saldoprecedente = (fv.oFieldValue==null?NumberUtility.ZERO:(BigDecimal)fv.oFieldValue);		                        		                        
		                        statoSaldo = "  ";
		                        if (saldoprecedente.compareTo(NumberUtility.ZERO) == 1)
		                        	statoSaldo = " A";
		                        else if (saldoprecedente.compareTo(NumberUtility.ZERO) == -1)
		                        	statoSaldo = " D";
		                        saldoprecedente = saldoprecedente.abs(); 
		                        form.grdSrcMastrini.table.setValueAt(String.valueOf("Saldo Precedente: "
		                                +String.valueOf(n.format(saldoprecedente.setScale(2, NumberUtility.ROUND)))+statoSaldo), idxGrid, 7); 
	                        }
	                        // Steps past the header or saldo precedente row so that the record
	                        // lands below it.
	                        idxGrid++;
	                        totGrid++;
	                    }
	                    // Record row: each column is read by its rd_* ID, dates are formatted as
	                    // dd/MM/yyyy, and null dates are left empty.
	                    fv = rv.getFieldValue(new Integer(rd_movnumero));
	                    form.grdSrcMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, col_numeroMovimento);
	                    
	                    fv = rv.getFieldValue(new Integer(rd_movDataRegistrazione));
	                    form.grdSrcMastrini.table.setValueAt(
	                            fv.oFieldValue!=null?(String)sdf.format((Date)fv.oFieldValue):null, idxGrid, col_dataRegistrazione);
	                    
	                    fv = rv.getFieldValue(new Integer(rd_movProtocolloIva));
	                    // The protocollo is written as an Integer, or null when the field is
	                    // absent or empty.
	                    Integer protocolloIva = null;
	                    if (fv!=null && fv.oFieldValue!=null){
                            protocolloIva = ((Integer)fv.oFieldValue).intValue();
                        }
	                    
	                    //solo protocollo intero
	                    form.grdSrcMastrini.table.setValueAt(protocolloIva, idxGrid, col_protocollo);
	                                        
	                    fv = rv.getFieldValue(new Integer(rd_movCompetenzaIva));
	                    form.grdSrcMastrini.table.setValueAt(
	                            fv.oFieldValue!=null?(String)sdf.format((Date)fv.oFieldValue):null, idxGrid, col_dataCompetenzeIva);
	                    
	                    fv = rv.getFieldValue(new Integer(rd_movDataDocumento));
	                    form.grdSrcMastrini.table.setValueAt(
	                            fv.oFieldValue!=null?(String)sdf.format((Date)fv.oFieldValue):null, idxGrid, col_dataDocumento);
	                    
	                    fv = rv.getFieldValue(new Integer(rd_movCcnCodice));
	                    form.grdSrcMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, col_codiceCausale);
	                    
	                    
	                    // With contropartite selected, a row whose account is neither the dare nor
	                    // the avere account shows the account description instead of the movement
	                    // description.
	                    String descrizione = "";
	                    if (form.chkContropartite.isSelected()){
	                    	if (temp_pcoId == null || temp_pcoId.equals(pcoIdDare) || temp_pcoId.equals(pcoIdAvere))
	                    		fv = rv.getFieldValue(new Integer(rd_movDescrizione));	                    	
	                    	else
	                    		fv = rv.getFieldValue(new Integer(rd_descrizioneconto));
	                    }
	                    else
	                    	fv = rv.getFieldValue(new Integer(rd_movDescrizione));
	
	                    descrizione = (String)fv.oFieldValue;
	                    form.grdSrcMastrini.table.setValueAt(descrizione, idxGrid, col_descrizione);
	                    
	                    fv = rv.getFieldValue(new Integer(rd_movImportoDare));
	                    // A null amount counts as zero, both in the running total and in the cell.
	                    BigDecimal dare = (BigDecimal)(fv.oFieldValue==null?NumberUtility.ZERO:fv.oFieldValue);
	                    totsaldodare=totsaldodare.add(dare);
	                    form.grdSrcMastrini.table.setValueAt(n.format(dare==null?NumberUtility.ZERO:dare.setScale(2, NumberUtility.ROUND)), idxGrid, col_dare);
	                    
	                    fv = rv.getFieldValue(new Integer(rd_movImportoAvere));
	                    BigDecimal avere = (BigDecimal)(fv.oFieldValue==null?NumberUtility.ZERO:fv.oFieldValue);
	                    totsaldoavere=totsaldoavere.add(avere);
	                    form.grdSrcMastrini.table.setValueAt(n.format(avere==null?NumberUtility.ZERO:avere.setScale(2, NumberUtility.ROUND)), idxGrid, col_avere);
		            
	                    // The saldo appears only where the row's account is the dare or avere
	                    // account. With elencoSottoconti selected it is dare minus avere of this
	                    // row rather than the saldo field. Example: dare 100 and avere 30 give 70
	                    // marked D.
	                    if (temp_pcoId != null && (temp_pcoId.equals(pcoIdDare) || temp_pcoId.equals(pcoIdAvere))){
	                    	fv = rv.getFieldValue(new Integer(rd_saldo));
	                    	BigDecimal bd = (BigDecimal)(fv.oFieldValue==null?NumberUtility.ZERO:fv.oFieldValue);
		                    if (form.chkElencoSottoconti.isSelected())                                                                                      
		                        bd = dare.subtract(avere);
		                    // Kept for the next totals row.
		                    saldoattuale = bd;
		                    String statoSaldo = "  ";
		                    if (bd.compareTo(NumberUtility.ZERO) == 1)
		                    	statoSaldo = " D";
		                    else if (bd.compareTo(NumberUtility.ZERO) == -1)
		                    	statoSaldo = " A";
		                                                
		                    bd = bd.abs();
		                    form.grdSrcMastrini.table.setValueAt(String.valueOf(String.valueOf(n.format(bd.setScale(2, NumberUtility.ROUND)))+statoSaldo), idxGrid, col_saldo);                    	
	                    }
	                    
	                    fv = rv.getFieldValue(new Integer(rd_movId));
	                    // The movement id is stored as a String in the last column;
	                    // mostramovimento parses it back.
	                    String movId = ((Integer)fv.oFieldValue).toString();       
	                    form.grdSrcMastrini.table.setValueAt(movId, idxGrid, col_movId);
	                    
	                    // Contropartita rows get the header background with a different
	                    // foreground.
	                    if (form.chkContropartite.isSelected() && temp_pcoId != null && !temp_pcoId.equals(pcoIdDare) && !temp_pcoId.equals(pcoIdAvere)){
	                    	form.grdSrcMastrini.table.setRowBackground(new Color(0x41,0x6F,0x9F),idxGrid);
	                    	form.grdSrcMastrini.table.setRowForeground(new Color(0x00,0x8F,0xF5),idxGrid);
	                    }
	                    
	                    idxGrid++;
	            	}//chiudo il ciclo for su i vector rv 	
	                      	
	                
	            	// Closing totals row for the last account, with the same spans, markers and
	            	// columns as the totals row inside the loop.
	            	Object[] nr1 = (Object[])null;
	                String statoSaldo = "  ";
	            	table1.tm.addRow(nr1);                	
	            	form.grdSrcMastrini.table.setSpan(idxGrid,0,1,6);
		            form.grdSrcMastrini.table.setSpan(idxGrid,6,1,2);
		            if (saldoattuale.compareTo(NumberUtility.ZERO) == 1)
	                	statoSaldo = " D";
	                else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1)
	                	statoSaldo = " A";
	                                    
	                saldoattuale = saldoattuale.abs();
	                form.grdSrcMastrini.table.setValueAt("#ARTotali       "+ n.format(totsaldodare.setScale(2, NumberUtility.ROUND)), idxGrid, 6);	                        
	                form.grdSrcMastrini.table.setValueAt(n.format(totsaldoavere.setScale(2, NumberUtility.ROUND)) ,idxGrid,8);
	                form.grdSrcMastrini.table.setValueAt(n.format(saldoattuale.setScale(2, NumberUtility.ROUND))+statoSaldo,idxGrid,9);
	            }
	        }
    	}
    	catch(Exception ex){
    		ex.printStackTrace();
    	}
    	isOnClientSide = false;
    }


	/**
	 * Reads the screen into filter after clearing it. Entries carry no names, so their order
	 * identifies each value: branch id, account id, account code, from date, to date, then
	 * numeroMovimento, protocollo, contropartite, elencoSottoconti and saldoPrecedente. Null
	 * widget values are added as null.
	 */
	public void setFilter(){
    	Integer filId = (Integer)form.cmbFiliale.getValue();
    	Integer pcoIdDalConto = (Integer)form.snuPcoidDal.getValue();
    	String dalConto = form.stxDalConto.getText();
    	Date dallaData = (Date)form.sdaDallaData.getValue();
    	Date allaData = (Date)form.sdaAllaData.getValue();
    	Boolean numeroMovimento = new Boolean(form.chkNumeroMovimento.isSelected());
    	Boolean protocollo = new  Boolean(form.chkProtocollo.isSelected());
    	Boolean contropartite = new  Boolean(form.chkContropartite.isSelected());
    	Boolean saldoPrecedente = new  Boolean(form.chkSaldoPrecedente.isSelected());
    	Boolean elencoSottoconti = new  Boolean(form.chkElencoSottoconti.isSelected());
    	
    	filter.clear();
    	filter.add(filId); //filId (Integer) della filiale selezionata
    	filter.add(pcoIdDalConto); //selezionato dall'utente
	    filter.add(dalConto);
    	filter.add(dallaData); //data dalla quale deve partire l'estratto conto
    	filter.add(allaData); //data alla quale deve arrivare l'estratto conto
       
    	filter.add(numeroMovimento); //true visualizza N movimento, false no
    	filter.add(protocollo); //true visualizza il protocollo e la competenza iva, false no
    	filter.add(contropartite); //true visualizza il conto di contropartita, false no
    	filter.add(elencoSottoconti); //true lista tutti i sottoconti con associato il loro saldo, false no
    	filter.add(saldoPrecedente); //true visualizza il saldo precedente, false no
    }
    
    /**
     * Writes one record at rowIndex shifted by rowOffset, adding header and saldo rows as it goes.
     * State is carried between calls in rowOffset, cambioConto, pcoIdOld and
     * rowIdxSaldoPrecedente, so calls must come in record order, starting with rowOffset at 0 and
     * cambioConto true.
     */
    public void addRowToGrid(RecordValue rv, int rowIndex) {
    	BigDecimal bd = NumberUtility.ZERO;
    	BigDecimal dare = NumberUtility.ZERO;
    	BigDecimal avere = NumberUtility.ZERO;
    	    	
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        	    	
    	int rowIdx = rowIndex + rowOffset;
        String movId = "";

        FieldValue fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));        
        Integer pcoIdAvere = (Integer)fv.oFieldValue;
        fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
        Integer pcoIdDare = (Integer)fv.oFieldValue;
        fv = rv.getFieldValue(new Integer(rd_pcoId));
        Integer pcoId = (Integer)fv.oFieldValue;
        NumberFormat n = NumberFormat.getCurrencyInstance(Locale.ITALY);
        // The first record of an account with a non-null id turns the current row into a header,
        // with an empty left-aligned label in column 0.
        if (cambioConto && (pcoId != null)){
    		form.grdSrcMastrini.table.setSpan(rowIdx,0,1,7);
            form.grdSrcMastrini.table.setSpan(rowIdx,7,1,3);
	        form.grdSrcMastrini.table.setRowBackground(new Color(0x41,0x6F,0x9F),rowIdx);
    		form.grdSrcMastrini.table.setRowForeground(Color.WHITE,rowIdx);
    		String sottoconto = "";
    		form.grdSrcMastrini.table.setValueAt(sottoconto, rowIdx, 0);
    		form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_LEFT, rowIdx, 0);
    		pcoIdOld = pcoId;  
    		// Outside elencoSottoconti mode the header keeps its own row: the row count grows by
    		// one and rowOffset shifts later records down. With saldoPrecedente one more row index
    		// is reserved and remembered. Example: rowIndex 0 puts the header on row 0, the saldo
    		// row on 1 and the record on 2.
    		if (!form.chkElencoSottoconti.isSelected()){
	    		form.grdSrcMastrini.table.tm.setRowCount(form.grdSrcMastrini.table.getRowCount()+1);
	    		rowOffset++;
	    		rowIdx = rowIndex + rowOffset;
	    		cambioConto = false;
	    		if (form.chkSaldoPrecedente.isSelected()){
	    	    	form.grdSrcMastrini.table.setSpan(rowIdx,0,1,7);
	    	        form.grdSrcMastrini.table.setSpan(rowIdx,7,1,3);
	    	    	rowIdxSaldoPrecedente = rowIdx;
	    	    	rowOffset ++;
	    	    	rowIdx = rowIndex + rowOffset;
	    	    }
    		}
	    	else{
	    		// In elencoSottoconti mode the header row itself carries the saldo in column 7,
	    		// marked "  D" or "  A" after two spaces. cambioConto stays true, so every record
	    		// with an account id is treated this way.
	    		fv = rv.getFieldValue(new Integer(rd_saldo));
	    		bd = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
	    		String statoSaldo = "  ";
	                if (bd.compareTo(NumberUtility.ZERO) == 1)
	                	statoSaldo = statoSaldo + "D";
	                else if (bd.compareTo(NumberUtility.ZERO) == -1)
	                	statoSaldo = statoSaldo + "A";
	                bd = bd.setScale(2, NumberUtility.ROUND).abs();
	    		form.grdSrcMastrini.table.setValueAt(String.valueOf(n.format(bd))+statoSaldo, rowIdx, 7);
	    		form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, 7);    	    		
	    	}
    	}
        	
        // A record with neither a dare nor an avere account ends the account block. It writes no
        // movement row, and the next record opens a new header.
        if ((pcoIdDare == null) && (pcoIdAvere == null)){
        	// Fills the reserved row with resource 48 in column 0 and saldoIniziale in column 7,
        	// written as a plain two-decimal number. Example: -40 becomes "40.00  A".
        	if (form.chkSaldoPrecedente.isSelected()){
                fv = rv.getFieldValue(new Integer(rd_saldoIniziale));
                form.grdSrcMastrini.table.setValueAt(this.getResource(48),rowIdxSaldoPrecedente, 0);
                bd = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);                
	    		bd = bd.setScale(2, NumberUtility.ROUND);
	    		String statoSaldo = "  ";
                if (bd.compareTo(NumberUtility.ZERO) == 1)
                	statoSaldo = statoSaldo + "D";
                else if (bd.compareTo(NumberUtility.ZERO) == -1)
                	statoSaldo = statoSaldo + "A";
                bd = bd.abs();
	    		form.grdSrcMastrini.table.setValueAt(String.valueOf(bd+statoSaldo), rowIdxSaldoPrecedente, 7);
	    		form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdxSaldoPrecedente, 7);	
            }
            else { 
            	// Without saldoPrecedente, the row count shrinks by one instead.
            	form.grdSrcMastrini.table.tm.setRowCount(form.grdSrcMastrini.table.getRowCount()-1);
            }
        	// Outside elencoSottoconti mode, adds a closing row with resource 49 in column 0,
        	// right aligned.
        	if (!form.chkElencoSottoconti.isSelected()){
        		form.grdSrcMastrini.table.tm.setRowCount(form.grdSrcMastrini.table.getRowCount()+1);
        		form.grdSrcMastrini.table.setSpan(rowIdx,0,1,7);
                form.grdSrcMastrini.table.setSpan(rowIdx,7,1,3);	
    	        form.grdSrcMastrini.table.setValueAt(this.getResource(49),rowIdx, 0);			        
    	        form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, 0);
    	        form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, 7);
	        	rowOffset++;
    			rowIdx = rowIndex + rowOffset;
        	}
        	// Takes one step back on rowOffset. Outside elencoSottoconti mode the net change is
        	// zero, so the closing row occupies this record's own index; inside that mode the next
        	// record reuses the index.
        	rowOffset--;
        	rowIdx = rowIndex + rowOffset;
    		cambioConto = true;   				
        }
        else {
    		// Movement rows are written only outside elencoSottoconti mode. Missing dare or avere
    		// accounts compare as -1.
    		if (!form.chkElencoSottoconti.isSelected()){
	        	Integer pcoD = pcoIdDare !=  null ? pcoIdDare : new Integer(-1);
	    		Integer pcoA = pcoIdAvere !=  null ? pcoIdAvere : new Integer(-1);
	    		Integer pco  = pcoIdDare !=  null ? pcoIdDare : pcoIdAvere;        		
	        	// With contropartite selected, rows of another account get a white background, an
	        	// HTML two-line description put back into rv and row height 26. Rows of this
	        	// account get cyan.
	        	if(form.chkContropartite.isSelected()){
	        		if (pcoD.compareTo(pcoId) != 0 && pcoA.compareTo(pcoId) != 0){
	        			form.grdSrcMastrini.table.setRowBackground(Color.WHITE, rowIdx);
	            		String sottoconto = "";
	            		fv = rv.getFieldValue(new Integer(rd_movDescrizione));
	                	fv.oFieldValue = "<html>"+(fv.oFieldValue!=null?fv.oFieldValue:"")+"<br>"+sottoconto+"</html>";
	                	rv.addField(fv);
	        			form.grdSrcMastrini.table.setRowHeight(rowIdx,26);
	        		}
	        		else {
	        			form.grdSrcMastrini.table.setRowBackground(Color.CYAN,rowIdx);
	        		}
	        	}
	    		fv = rv.getFieldValue(new Integer(rd_movnumero));	    	
	    		form.grdSrcMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, col_numeroMovimento);
	    			
		    	fv = rv.getFieldValue(new Integer(rd_movDataRegistrazione));
		    	form.grdSrcMastrini.table.setValueAt(fv.oFieldValue!=null?(String)sdf.format((Date)fv.oFieldValue):null, rowIdx, col_dataRegistrazione);
		    
		    	fv = rv.getFieldValue(new Integer(rd_movProtocolloIva));
	        	Integer protocolloIva = null;
	    		if (fv!=null && fv.oFieldValue!=null){
	        		protocolloIva = ((Integer)fv.oFieldValue).intValue();
	    		}
		    	
		    	//solo numero intero
		    	form.grdSrcMastrini.table.setValueAt(protocolloIva, rowIdx, col_protocollo);
		    		
		    	fv = rv.getFieldValue(new Integer(rd_movCompetenzaIva));
	        	form.grdSrcMastrini.table.setValueAt(fv.oFieldValue!=null?(String)sdf.format((Date)fv.oFieldValue):null, rowIdx, col_dataCompetenzeIva);
	        	fv = rv.getFieldValue(new Integer(rd_movDataDocumento));
	        	form.grdSrcMastrini.table.setValueAt(fv.oFieldValue!=null?(String)sdf.format((Date)fv.oFieldValue):null, rowIdx, col_dataDocumento);
	        	fv = rv.getFieldValue(new Integer(rd_movCcnCodice));
	        	form.grdSrcMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, col_codiceCausale);
	        	fv = rv.getFieldValue(new Integer(rd_movDescrizione));
	        	form.grdSrcMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, col_descrizione);
	        	form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_LEFT, rowIdx, col_descrizione);
		        fv = rv.getFieldValue(new Integer(rd_movImportoDare));
	    		dare = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
		        form.grdSrcMastrini.table.setValueAt(n.format(dare!=null?dare.setScale(2, NumberUtility.ROUND):NumberUtility.ZERO), rowIdx, col_dare);
		        form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, col_dare);
		    	fv = rv.getFieldValue(new Integer(rd_movImportoAvere));
		    	avere = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
		        form.grdSrcMastrini.table.setValueAt(n.format(avere!=null?avere.setScale(2, NumberUtility.ROUND):NumberUtility.ZERO), rowIdx, col_avere);
		        form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, col_avere);
		        //saldo solo sulle righe che movimentano il conto stesso
			   	if (pcoD.compareTo(pcoId) == 0 || pcoA.compareTo(pcoId) == 0){
			   		fv = rv.getFieldValue(new Integer(rd_saldo));
			    	bd = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
			    	String statoSaldo = "  ";
	                if (bd.compareTo(NumberUtility.ZERO) == 1)
	                	statoSaldo = " D";
	                else if (bd.compareTo(NumberUtility.ZERO) == -1)
	                	statoSaldo = " A";
	                bd = bd.abs();
			    	form.grdSrcMastrini.table.setValueAt(String.valueOf(String.valueOf(n.format(bd.setScale(2, NumberUtility.ROUND)))+statoSaldo), rowIdx, col_saldo);
			        form.grdSrcMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, col_saldo);
			    }
	        	
	        	// The id in this column is what mostramovimento uses to open the movement.
	        	fv = rv.getFieldValue(new Integer(rd_movId));
		    	movId = ((Integer)fv.oFieldValue).toString();       
		    	form.grdSrcMastrini.table.setValueAt(movId, rowIdx, col_movId);
	    	}
		}        		        	
    }
    
    
    /**
     * True when contropartite is selected, or when none of elencoSottoconti, numeroMovimento,
     * protocollo and saldoPrecedente is. Example: only contropartite checked gives true; only
     * numeroMovimento checked gives false.
     */
    private void checkSaldoPrecedenteEAttuale(){
    	saldoPrecedenteEAttuale = !form.chkElencoSottoconti.isSelected() && !form.chkNumeroMovimento.isSelected() 
    	&& !form.chkProtocollo.isSelected() && !form.chkSaldoPrecedente.isSelected();
		saldoPrecedenteEAttuale = form.chkContropartite.isSelected() || saldoPrecedenteEAttuale;
    }
    
	/**
	 * Synchronous reload: the filter is built first, then the flag is set, then the request is
	 * sent and setResults fills the grid on this thread.
	 */
	public void loadMastrini(){
    	setFilter();
    	
    	//IMPORTANTISSIMO
    	checkSaldoPrecedenteEAttuale();
    	
    	// This local Protocol on the Engine session shadows the proto field set in the
    	// constructor.
    	Protocol proto = new Protocol(eng.sessionID);
        CommandResult results = proto.multipleCommandManage("Mastrini", filter);
        setResults (results);
	}

    
    /**
     * A double click on a grid row opens the selected movement.
     */
    class GridMouseListener extends GpsMouseAdapter
    {
        public void mouseDoubleClicked(MouseEvent e) 
        {
            mostramovimento();        	
        }
    }
    
    /**
     * Opens the account search from the code or the description field. riga and component, passed
     * to SearchKeyMouseAdapter, choose which field's text seeds the search.
     */
    class SearchKeyMouseListener extends SearchKeyMouseAdapter {
    	
    	SearchKeyMouseListener(String riga, String component){
    		super(riga, component);
    	}


		/**
		 * A double click seeds the search with the field's current text.
		 */
		public void mouseClicked(MouseEvent e){
			if (e.getClickCount()==2) {
				String oldvalue = "";
				if (riga.equals("DalConto")){                            
					if (component.equals("codice")){
						oldvalue = form.stxDalConto.getText();
					}
					else{
						oldvalue = form.stxDalContoDescrizione.getText();
					}
				}
				parseEvent(oldvalue);				
			}
		}	
		    	
	
	    /**
	     * A printable key opens the search with the field text plus the typed character.
	     * Navigation, editing and modifier keys, and any key with Ctrl, Alt, AltGr or Meta held,
	     * fall through untouched.
	     */
	    public void keyPressed(KeyEvent e)
	    {
	    	if (e.getKeyCode()!=KeyEvent.VK_TAB &&
	    		e.getKeyCode()!=KeyEvent.VK_ENTER &&
	    		e.getKeyCode()!=KeyEvent.VK_ESCAPE &&
	    		e.getKeyCode()!=KeyEvent.VK_CANCEL &&
	    		e.getKeyCode()!=KeyEvent.VK_DELETE &&
	    		e.getKeyCode()!=KeyEvent.VK_BACK_SLASH &&
	    		e.getKeyCode()!=KeyEvent.VK_SLASH &&
	    		e.getKeyCode()!=KeyEvent.VK_BACK_SPACE &&
	    		e.getKeyCode()!=KeyEvent.VK_SHIFT &&
	    		e.getKeyCode()!=KeyEvent.VK_CONTROL &&
	    		!e.isControlDown() &&
	    		!e.isActionKey() &&
	    		!e.isAltDown() &&
	    		!e.isAltGraphDown() &&
	    		!e.isMetaDown())
	    	{	    		
	    		String oldvalue = "";
	    		
	    		if (riga.equals("DalConto")){                            
					if (component.equals("codice")){
						oldvalue = form.stxDalConto.getText();
					}
					else{
						oldvalue = form.stxDalContoDescrizione.getText();
					}
				}
	            StringBuffer buffer = new StringBuffer(oldvalue);
	            char ch = e.getKeyChar();        	
	            // Keys with CHAR_UNDEFINED add nothing to the search text.
	            if(ch != KeyEvent.CHAR_UNDEFINED) buffer.append(ch);
	            
	            parseEvent(buffer.toString());
	            e.consume();
	    	}
	    } 
	
	    /**
	     * Shows the pianoconti search dialog. On a selection, element 0 is the account id,
	     * elements 1 to 3 are concatenated into the code and element 4 is the description.
	     * Example: parts "01", "02" and "003" give code "0102003". A null result leaves every
	     * field unchanged.
	     */
	    public void parseEvent(String oldvalue) {		    			
            Object[] result = (Object[])fSearchDialog.showDialog(fMain.frame, "Ricerca pianoconti",null, "pianoconti",
            		new String[] {component,oldvalue,"boRicercaMovimenti"});
            if(result != null){   
            	Integer pcoid = (Integer)result[0];
            	String codice = (String)result[1]+(String)result[2]+(String)result[3];
            	String descrizione = (String)result[4];
    			
                if (riga.equals("DalConto")){
        	    	form.snuPcoidDal.setValue(pcoid);
    				form.stxDalConto.setText(codice);    
        	    	form.stxDalContoDescrizione.setText(descrizione);
    			} 
            }
	    }
    }
    
    /**
     * Passed to the fPrimaNota panel by mostramovimento. Calling Elabora reloads the grid from the
     * current screen values.
     */
    public class MastriniCallEvent extends EngineCallEvent
    {   
    	public void Elabora(){
    		loadMastrini();
    	}
    }    
    
    /**
     * Runs the same request off the calling thread: it sets the flag on the outer instance, sends
     * the stored filter with the stored session, and passes the result to pBo.setResults.
     */
    class GridLoaderThread extends Thread
    {
        Vector pFilter;
        String pSessionID;
        boGestioneGiroconti pBo;           
        CommandResult pResults;
    
        /**
         * Keeps a reference to the given vector, so changes made to it before run executes are
         * seen by the request.
         */
        public GridLoaderThread(boGestioneGiroconti bo, Vector filter, String sessionId)
        {
            pFilter = filter;            
            pSessionID = sessionId;
            pBo = bo;
        }
    
        
        public void run() {
            super.run();
            
            //IMPORTANTISSIMO
            checkSaldoPrecedenteEAttuale();
            
            Protocol proto = new Protocol(pSessionID);
            pResults = proto.multipleCommandManage("Mastrini", pFilter);
            pBo.setResults(pResults);
        }
    
    }


    /**
     * Opens the fPrimaNota panel for the selected row's movement. It passes the movement id and a
     * MastriniCallEvent so that the panel can trigger a reload.
     */
    public void mostramovimento(){
        int rowSelected = form.grdSrcMastrini.table.getSelectedRow();
        // Row 0 is not accepted. With no selection, getSelectedRow returns -1 and the warning is
        // shown. Rows with no value in col_movId, such as the headers and totals written by
        // setResults, are ignored.
        if (rowSelected>0){
        	if (form.grdSrcMastrini.table.getCellValue(rowSelected, col_movId)!=null){
	        	eng.setCursor(Cursor.WAIT_CURSOR);
	        	String m = (String)form.grdSrcMastrini.table.getCellValue(rowSelected, col_movId);
	        	// Parses back the String id written by setResults or addRowToGrid.
	        	Integer movId = Integer.valueOf(m); 
	        	Hashtable params = new Hashtable();
	    		params.put("movID", movId);
	    		MastriniCallEvent evt = new MastriniCallEvent();
	    		params.put("elaboraMastrini",evt);	        	
	        	fMain.frame.stack.OpenPanel("fPrimaNota", form, params);
        	}
        }
        else {
            JOptionPane.showMessageDialog(null,this.getResource("ELIMINA_SENZA_SELEZIONE"),fMain.DIALOG_TITLE,
                                                      JOptionPane.WARNING_MESSAGE);
        }
    }
}
