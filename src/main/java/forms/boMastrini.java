/*
 * Builds and fills the ledger-statement grid: the user picks a branch, an account range and a date
 * range, and the code shows each account's movements with a running balance. FormDefinition sets
 * up the columns, binds the combos, date fields and check boxes to the engine, and registers the
 * buttons. Once the form is active, EventManager resolves the record-descriptor field ids and
 * handles the commands. ELABORA runs loadMastrini, which packs the controls into filter, sends the
 * "Mastrini" command through Protocol and passes the result to setResults. setResults draws an
 * account header, the movement rows and a closing balance row for each account. Those header and
 * closing rows shift grid indices away from record indices, and the code tracks that offset as it
 * goes.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;

import combo.ComboData;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.Cursor;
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

//---------------------------Classe di businessObject per -------------------
//---------------------------la form dei mastrini contabili -----------------
public class boMastrini extends boTemplate
{
	/**
	 * Horizontal alignment codes passed to setCellHAlign, which addRowToGrid uses to align header,
	 * balance and amount cells.
	 */
	public static final int CELL_HALIGN_CENTER = 0;
    public static final int CELL_HALIGN_LEFT = 2;
    public static final int CELL_HALIGN_RIGHT = 4; 
    
    /**
     * The form that owns this object; every control read or written here is reached through it.
     */
    fMastrini     form;
    progressForm  pf;
    Object        progFormRes;
    /**
     * Raised only while setResults is filling the grid and cleared after it, even when the fill
     * throws.
     */
    boolean isOnClientSide = false;
    
    MouseListener gridMouseListener = null;
    
    /**
     * Set in AfterActivate from RecIDGrid; every rd_* index below comes from it, so AfterActivate
     * must run before any result is drawn.
     */
    RecordDescriptorImpl rd  = null;
    /**
     * Holds the record list from the last result; setResults and PULISCI clear it.
     */
    Vector rvs = new Vector();
	
	/**
	 * Reused for every request: setFilter clears it and adds the twelve request values in a fixed
	 * order.
	 */
	Vector filter         = new Vector();
	
	/**
	 * Re-entrancy guard for ValueChanged: while one handler copies a value into a linked combo,
	 * the change events that copy may raise return at once.
	 */
	boolean setting       = false;
		
	/**
	 * Written by addRowToGrid when it starts an account; -1 means no account has been started yet.
	 */
	Integer pcoIdOld           = new Integer(-1);
	/**
	 * These drive addRowToGrid: cambioConto marks that the next record opens a new account,
	 * rowOffset counts how many extra header or balance rows push grid rows below record indices,
	 * and rowIdxSaldoPrecedente keeps the reserved opening-balance row until its value arrives.
	 */
	boolean cambioConto        = false;
	int rowOffset              = 0;
	int rowIdxSaldoPrecedente  = 0;
	/**
	 * Computed by checkSaldoPrecedenteEAttuale from the check boxes before each load.
	 */
	boolean saldoPrecedenteEAttuale = false;
		
	/**
	 * Grid column indices; they must match the SetColumn order and the 11-entry alignment array in
	 * FormDefinition. col_movId holds the movement id that mostramovimento reads back.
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
	 * Widths used when a column is shown; a width of 0 hides the column, which is how movId stays
	 * invisible.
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
	 * Field indices into the grid record descriptor, filled by AfterActivate; setResults and
	 * addRowToGrid read record values only through them.
	 */
	int rd_idObj; 
	int rd_verId;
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
	 * Sets the resource and record ids before creating the Engine, because the Engine takes
	 * RecIDControls and RecIDGrid in its constructor. RecIDGrid is later passed to
	 * getRecordDescriptor.
	 */
	public boMastrini(fMastrini parent )
	{
		super(parent);

        form            = parent; 
       
		form.setModuleName("COGE");
		ResID           = 522;
        RecIDGrid     	= 222;
        RecIDControls 	= -1;
        
        //--------------------------------------------
        eng   = new Engine(form,RecIDControls,RecIDGrid);
        // This Protocol shares the engine session; loadMastrini still creates a fresh one for each
        // request.
        proto = new Protocol(eng.sessionID);
        
        
    }
	    
    /**
     * Configures the grid, binds the controls and commands to the engine, then opens it and
     * configures the combos, and finally puts the form into edit mode.
     */
    @SuppressWarnings("deprecation")
	void FormDefinition()
    {
    	// Lets a double-click on a grid row open the movement, the same as the MOSTRA_MOVIMENTO
    	// button.
    	gridMouseListener = new GridMouseListener();
    	form.grdMastrini.table.addMouseListener(gridMouseListener);		
		//--------------------------------------------------------------

		form.grdMastrini.table.SetModel(11);
		// Columns are declared with type "String", so dates and amounts are formatted into text
		// before they are written into the cells.
		form.grdMastrini.table.SetColumn(col_numeroMovimento,getResource(39) ,0,"String",false,null);
		form.grdMastrini.table.SetColumn(col_dataRegistrazione,getResource(40),col_dataRegistrazione_width,"String",false,null);
		form.grdMastrini.table.SetColumn(col_protocollo  ,getResource(41),0,"String",false,null);
		form.grdMastrini.table.SetColumn(col_dataCompetenzeIva,getResource(38),0,"String",false,null);
           
		form.grdMastrini.table.SetColumn(col_dataDocumento ,getResource(42),col_dataDocumento_width,"String",false,null);	
		form.grdMastrini.table.SetColumn(col_codiceCausale ,getResource(43),col_codiceCausale_width,"String",false,null);	
		form.grdMastrini.table.SetColumn(col_descrizione ,getResource(44),col_descrizione_width,"String",false,null);	
		form.grdMastrini.table.SetColumn(col_dare     ,getResource(45),col_dare_width,"String",false,null);	
		form.grdMastrini.table.SetColumn(col_avere       ,getResource(46),col_avere_width,"String",false,null);	
		form.grdMastrini.table.SetColumn(col_saldo       ,getResource(47),col_saldo_width,"String",false,null);	
          
		form.grdMastrini.table.SetColumn(col_movId	     ,""             ,col_movId_width  ,"String",false,null);	
           
		
        // One alignment per column in index order: the first six centred, the description left,
        // and the three amount columns plus movId right.
        Table.cellAlignment[] a = {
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
            Table.cellAlignment.RIGHT  };
        form.grdMastrini.table.setColAlignments(a);
        form.grdMastrini.table.SetHeaderHeight(20);

		//---------------------------------------------------------------------------
		
		eng.addField(form.cmbFiliale                ,"filID"                 	,ComboData.class.getSimpleName());
		// Each control is bound to an engine field name; ValueChanged receives these names
		// (dalConto, alConto and so on) when the control changes.
		eng.addField(form.cmbDalConto               ,"dalConto"               	,ComboData.class.getSimpleName());
		eng.addField(form.cmbDalContoDescrizione    ,"dalContoDescrizione"      ,ComboData.class.getSimpleName());
		eng.addField(form.cmbAlConto                ,"alConto"               	,ComboData.class.getSimpleName());
		eng.addField(form.cmbAlContoDescrizione     ,"alContoDescrizione"       ,ComboData.class.getSimpleName());
		
		// The two date fields are validated below with the dd/MM/yyyy pattern and the __/__/____
		// mask. STAMPA treats that exact mask text as an empty date.
		eng.addField(form.sdaDallaData  			,"dallaData"                ,"GpsDate");
		eng.addField(form.sdaAllaData   			,"allaData"                 ,"GpsDate");
		
		eng.addField(form.chkNumeroMovimento		,"numeroMovimento"          ,"JCheckBox");
		eng.addField(form.chkProtocollo				,"protocollo"               ,"JCheckBox");
		eng.addField(form.chkContropartite			,"contropartite"            ,"JCheckBox");
		eng.addField(form.chkSaldoPrecedente		,"saldoPrecedente"          ,"JCheckBox");
		eng.addField(form.chkElencoSottoconti		,"elencoSottoconti"     	,"JCheckBox");
		
				
        //-----------------------------------------------------------------------------------
		
		
		
		
		eng.addCommand(form.btnElabora,"ELABORA","JButton");
        // Every button is routed to EventManager.Command by its command string; EXIT is not
        // handled there.
        eng.addCommand(form.btnPulisci,"PULISCI","JButton");
        eng.addCommand(form.btnStampa,"STAMPA","JButton");
        eng.addCommand(form.btnEsportaXls,"ESPORTA_XLS","JButton");
        eng.addCommand(form.btnUscita,"EXIT","JButton");
        eng.addCommand(form.btnMostraMovimento,"MOSTRA_MOVIMENTO","JButton");
        eng.addCommand(form.btnMovimentiSquadrati,"MOVIMENTI","JButton");
        
                
		//----------------------------------------------------------------
		
              
        eng.AttachEvent(new EventManager());
               
                       
		//----------------------------------------------------------------------------------
           
        eng.setFieldValidator("dallaData"   ,"D|dd/MM/yyyy|O|__/__/____");
		// Field validators are attached before eng.Open, and the combo models after it.
		eng.setFieldValidator("allaData"    ,"D|dd/MM/yyyy|O|__/__/____");
           
		//-----------------------------------------------------------------------------------
        
		eng.Open();
		
        // The branch combo lists only branches of the current working year.
        form.cmbFiliale.SetModel(3,1);
        form.cmbFiliale.SetColumn(0,50 ,"filCodice");
        form.cmbFiliale.SetColumn(1,150,"filRagioneSociale");
        form.cmbFiliale.SetColumn(2,50, "anno");
        form.cmbFiliale.SetRecordID(179,"filCodice",0xF);
        form.cmbFiliale.setPopupWidth(510);
        
        form.cmbFiliale.setFilter("anno="+fMain.frame.Anno);
        
        // Prepends a pseudo-branch keyed -1 labelled "<Tutte>", which AfterActivate then selects
        // as the default through getItemAt(0).
        Vector datiFiliale = form.cmbFiliale.getData();
        datiFiliale.add(0,form.cmbFiliale.getComboItem(new Integer(-1),new String[]{"","<Tutte>",""+fMain.frame.Anno}));
        form.cmbFiliale.setData(datiFiliale);
		
		
		
		// Choosing the start description propagates to the end description combo through
		// setLinkedCombos; the two description combos share the popup width.
		Vector cmbsSottocontiDescrizione = new Vector();
		cmbsSottocontiDescrizione.add(form.cmbAlContoDescrizione);
		
		form.cmbDalContoDescrizione.SetModel(3,0);
		form.cmbDalContoDescrizione.SetColumn(0,300,"pcoDescrizione");
		form.cmbDalContoDescrizione.SetColumn(1,30,"MastroConto");
		form.cmbDalContoDescrizione.SetColumn(2,30,"pcoSottoconto");
		form.cmbDalContoDescrizione.SetRecordID(33,"pcoDescrizione",0x168);
		form.cmbDalContoDescrizione.setLinkedCombos(cmbsSottocontiDescrizione);
		form.cmbDalContoDescrizione.setPopupWidth(405);
		form.cmbAlContoDescrizione.setPopupWidth(405);
		// Excludes rows whose pcoSottoconto is '00000', so only sub-accounts can be picked.
		form.cmbDalContoDescrizione.setFilter(" pcoSottoconto != '00000' ");
		
		
		// The account-code combos are set up the same way: the start combo links to the end combo.
		// Column 0 (ordinamento) is what STAMPA and setFilter send as the textual account code.
		Vector cmbsSottoconti = new Vector();
		cmbsSottoconti.add(form.cmbAlConto);
		
		form.cmbDalConto.SetModel(4,0);
		form.cmbDalConto.SetColumn(0,30,"ordinamento");
		form.cmbDalConto.SetColumn(1,50,"pcoDescrizione");
		form.cmbDalConto.SetColumn(2,50,"idObj");
		form.cmbDalConto.SetColumn(3,250,"pcoSottoConto");
		form.cmbDalConto.SetRecordID(78,"ordinamento",0x17C);
		form.cmbDalConto.setLinkedCombos(cmbsSottoconti);
		form.cmbDalConto.setPopupWidth(380);
		form.cmbAlConto.setPopupWidth(380);
		form.cmbDalConto.setFilter(" pcoSottoconto != '00000' ");
		
		// Enters edit mode after all combos are loaded. The movement-number option starts ticked,
		// so numbers are shown by default.
		eng.Edit();
	    form.btnUscita.setEnabled(true);	
	    form.chkNumeroMovimento.setSelected(true);
		
    }
    
    //---------------struttura principale -------------------
    class EventManager extends EngineEvent
    {
    	/**
    	 * Receives the engine callbacks for this form: activation, commands and field changes.
    	 */
    	public EventManager() { super(); }
    	/**
    	 * Runs when the form is activated: it sets the default date range, resolves the field ids
    	 * and selects the first branch.
    	 */
    	public void AfterActivate() 
    	{ 
    		// Calendar months are zero-based, so 0 and 11 give 1 January and 31 December of the
    		// working year.
    		Calendar c = Calendar.getInstance();
    		c.set(fMain.frame.getAnno(),0,1);
    		form.sdaDallaData.setValue(c.getTime());
    		c.set(fMain.frame.getAnno(),11,31);
    		form.sdaAllaData.setValue(c.getTime());	
    		
    		
    		// Resolves every rd_* index by field name. setResults and addRowToGrid depend on
    		// these, so results must not be drawn before activation.
    		rd  = fMain.frame.getRecordDescriptor(RecIDGrid);
    		
    		rd_idObj 									= rd.getNFieldIDKey();
    		rd_verId 									= rd.getNFieldIDVersion();
    		
        	rd_alConto 									= rd.getFieldID("alConto");
    		rd_allaData 								= rd.getFieldID("allaData");
    		rd_chkContropartite 						= rd.getFieldID("contropartite");
    		rd_chkElencoSottoconti 						= rd.getFieldID("elencoSottoconti");
    		rd_chkNumeroMovimento 						= rd.getFieldID("numeroMovimento");
    		rd_chkProtocolloECompetenzeIva 				= rd.getFieldID("protocolloECompetenzaIva");
    		rd_chkVisualizzaSaldiAZero 					= rd.getFieldID("visualizzaSaldiAZero");
    		rd_contoTipo 								= rd.getFieldID("contoTipo"); 
    		rd_dalConto 								= rd.getFieldID("dalConto");
        	rd_dallaData 								= rd.getFieldID("dallaData");
    		rd_filID 									= rd.getFieldID("filId");
    		rd_movCcnCodice 							= rd.getFieldID("movCcnCodice");
    		rd_movCompetenzaIva 						= rd.getFieldID("movCompetenzaIva");
    		rd_movDataDocumento 						= rd.getFieldID("movDataDocumento");
    		rd_movDataRegistrazione 					= rd.getFieldID("movDataRegistrazione");
    		rd_movDescrizione 							= rd.getFieldID("movDescrizione");
    		rd_movId 									= rd.getFieldID("movId");
    		rd_movImportoAvere 							= rd.getFieldID("movImportoAvere");
        	rd_movImportoDare 							= rd.getFieldID("movImportoDare");
    		rd_movNumeroDocumento 						= rd.getFieldID("movNumeroDocumento");
    		rd_movProtocolloIva 						= rd.getFieldID("movProtocolloIva");
    		rd_pcoId 									= rd.getFieldID("pcoID");
    		rd_pcoIdAvere 								= rd.getFieldID("pcoIdAvere");
    		rd_pcoIdDare 								= rd.getFieldID("pcoIdDare");
        	rd_saldoAttuale 							= rd.getFieldID("saldoAttuale");
        	rd_saldo 									= rd.getFieldID("saldo");
        	rd_saldoIniziale 							= rd.getFieldID("saldoIniziale");
    		rd_movnumero	 							= rd.getFieldID("movNumero");
    		rd_descrizioneconto		 					= rd.getFieldID("descrizioneConto");
    		// Item 0 is the "<Tutte>" entry inserted in FormDefinition, so the default is all
    		// branches.
    		if(form.cmbFiliale.getItemCount() > 0)
    			form.cmbFiliale.setSelectedItem(form.cmbFiliale.getItemAt(0));
    		form.cmbDalContoDescrizione.requestFocus();
    	}
        /**
         * Dispatches button commands by their registered command string; unknown strings are
         * ignored.
         */
        public void Command(String sCmd,Hashtable hParameters)
        {
            if(sCmd.equals("ELABORA"))
            {
            	// With no branch chosen, the user must confirm through a yes/no dialog; answering
            	// No cancels the run, and Yes continues with a null branch in the filter.
            	if(form.cmbFiliale.getValue() == null)
            	{
            		int r = JOptionPane.showConfirmDialog(null,getResource(59),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
            		if (r == JOptionPane.NO_OPTION)
        				return;
            	}
            	loadMastrini();
            }
            else if(sCmd.equals("PULISCI"))
            {
            	// PULISCI resets the account combos, empties the grid and the kept record list,
            	// and restores the check boxes to the defaults FormDefinition set.
            	form.cmbDalConto.setValue(null);
            	form.cmbAlConto.setValue(null);
            	form.cmbDalContoDescrizione.setValue(null);
            	form.cmbAlContoDescrizione.setValue(null);
            	form.grdMastrini.table.Clear();
     			rvs.clear();
     			form.chkContropartite.setSelected(false);
     			form.chkElencoSottoconti.setSelected(false);
     			form.chkNumeroMovimento.setSelected(true);
     			form.chkProtocollo.setSelected(false);
     			form.chkSaldoPrecedente.setSelected(false);
            }
            else if(sCmd.equals("MOSTRA_MOVIMENTO"))
            {
            	mostramovimento();
            	
            }
            else if(sCmd.equals("STAMPA"))
            {
            	// Builds a report request as a query string of par1 to par13 values, and only when
            	// the grid has rows. A missing or blank value is sent as -1, or as 0 for dates;
            	// par12 is never appended.
            	String url;
     			if (form.grdMastrini.table.GetRowCount() > 0)
     			{
     				url = "&sReport=Mastrini";
     				
     				// par1 is the branch key when text is shown, otherwise -1. The "<Tutte>" item
     				// itself has key -1.
     				if (form.cmbFiliale.getText() != null)
     				{
     					if (!form.cmbFiliale.getText().equals(""))
     						url = url + "&par1=" + form.cmbFiliale.getValue();
     					else
     						url = url + "&par1=" + -1;

     				}
     				else
     					url = url + "&par1=" + -1;
     				
     				// par2 and par4 are the start and end account ids; par3 and par5 are their
     				// column 0 (ordinamento) values.
     				url = url + "&par2=";
     				
     				if (form.cmbDalConto.getText() != null)
     				{
     					if (!form.cmbDalConto.getText().equals(""))
     						url = url + (Integer)form.cmbDalConto.getValue();
     					else
     						url = url + -1;
     				}
     				else
     					url = url + -1;
     				
     				url = url + "&par3=";
     				
     				if (form.cmbDalConto.getText() != null)
     				{
     					if (!form.cmbDalConto.getText().equals(""))
     						url = url + form.cmbDalConto.getColumnValue(0);
     					else
     						url = url + -1;
     				}
     				else
     					url = url + -1;
     				url = url + "&par4=";
     				if (form.cmbAlConto.getText() != null)
     				{
     					if (!form.cmbAlConto.getText().equals(""))
     						url = url + (Integer)form.cmbAlConto.getValue();
     					else
     						url = url + -1;
     				}
     				else
     					url = url + -1;
     				
     				url = url + "&par5=";
     				if (form.cmbAlConto.getText() != null)
     				{
     					if (!form.cmbAlConto.getText().equals(""))
     						url = url + form.cmbAlConto.getColumnValue(0);
     					else
     						url = url + -1;
     				}
     				else
     					url = url + -1;
     				
     				// Dates go as epoch milliseconds parsed from the field text. The mask text
     				// __/__/____ means no date and sends 0. A text that fails to parse prints the
     				// stack trace and leaves the parameter empty.
     				url = url + "&par6=";
     				if (form.sdaDallaData.getText() != null)
     				{
     					if (!form.sdaDallaData.getText().equals("__/__/____"))
     					{
         					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
         					try
         					{
         						Date d = sdf.parse(form.sdaDallaData.getText());
         						url = url + d.getTime();
         					}
         					catch(ParseException pe) { pe.printStackTrace(); }
     					}
     					else
     						url = url + "0";
     				}
     				else
     					url = url + "0";
     				
     				
     				
     				url = url + "&par7=";
     				if (form.sdaAllaData.getText() != null)
     				{
     					if (!form.sdaAllaData.getText().equals("__/__/____"))
     					{
         					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
         					try
         					{
         						Date d = sdf.parse(form.sdaAllaData.getText());
         						url = url + d.getTime();
         					}
         					catch(ParseException pe) { pe.printStackTrace(); }
     					}
     					else
     						url = url + "0";
     				}
     				else
     					url = url + "0";
     				
     				// Check-box options go as 1 or 0.
     				url = url + "&par8=" + (form.chkNumeroMovimento.isSelected() ? 1 : 0);
     				url = url + "&par9=" + (form.chkProtocollo.isSelected() ? 1 : 0);
     				url = url + "&par10=" + (form.chkContropartite.isSelected() ? 1 : 0);
     				url = url + "&par11=" + (form.chkSaldoPrecedente.isSelected() ? 1 : 0);

     				url = url + "&par13=" + (form.chkElencoSottoconti.isSelected() ? 1 : 0);
     				
     				
     				// Passes the assembled query string to the inherited print routine.
     				PrintDocument(url);
     			}
            }
            else if(sCmd.equals("ESPORTA_XLS"))
            {
            	// Exports the grid's current content; any failure is only printed.
            	try {
     				form.grdMastrini.table.openExcelFile();
     			} catch (Exception e) {
     				e.printStackTrace();
     			}
            }
            else if(sCmd.equals("MOVIMENTI"))
            {
             	// Requests a report named MovimentiSquadrati with only the working year as par1,
             	// independent of the filters on this form.
             	String commandLine = "";
             	commandLine += "&sReport=MovimentiSquadrati";
     			commandLine += "&par1=";
     			commandLine += fMain.frame.getAnno();
     			PrintDocument(commandLine);


            }
           
        }
        
           
        /**
         * Keeps related controls consistent when one field changes.
         */
        public void ValueChanged(String sField)
        {
        	// Returns at once while a previous call is still propagating its change, so the paired
        	// combos do not bounce updates back and forth.
        	if(setting) return;
        	// Listing sub-accounts only has no movement detail, so it unticks and disables the
        	// number, protocol and counterpart options and their labels. Unticking re-enables them
        	// but leaves them unticked.
        	if (sField.equals("elencoSottoconti"))
        	{
        		setting = true;
        		if(form.chkElencoSottoconti.isSelected())
        		{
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
        		else
        		{
        			form.chkNumeroMovimento.setEnabled(true);
        			form.chkProtocollo.setEnabled(true);
        			form.chkContropartite.setEnabled(true);
        			form.lblNumeroMovimento.setEnabled(true);
        			form.lblProtocollo.setEnabled(true);
        			form.lblContropartite.setEnabled(true);        			
        		}
        		setting = false;
        	}
       		else if (sField.equals("dalConto"))
        	{
        		// Account-code and description combos share the same pcoId key, so picking one
        		// side selects the same account in its partner.
        		setting = true;
        		ComboData combo1 = form.cmbDalConto;
        		if (combo1.getValue() != null)
        		{
           			form.cmbDalContoDescrizione.setValue((Integer)combo1.getValue());      			
        		}
        		setting = false;
        	}
        	else if (sField.equals("alConto"))
        	{
        		setting = true;
        		ComboData combo1 = form.cmbAlConto;
        		if (combo1.getValue() != null)
        		{
           			form.cmbAlContoDescrizione.setValue((Integer)combo1.getValue());      			
        		}
        		setting = false;
        	}
       		else if (sField.equals("dalContoDescrizione"))
        	{
        		// Picking a start description also fills both end combos when the end is empty.
        		// Example: choosing account 42 with no end account gives a range of 42 to 42, a
        		// single account.
        		setting = true;
        		ComboData combo1 = form.cmbDalContoDescrizione;
        		if (combo1.getValue() != null)
        		{
        			form.cmbDalConto.setValue((Integer)combo1.getValue());
        			if (form.cmbAlConto.getValue() == null)
        			{
        				form.cmbAlConto.setValue((Integer)combo1.getValue());
        				form.cmbAlContoDescrizione.setValue(combo1.getValue());
        			}
        				
        		}
        		setting = false;
        	}        		
        	else if (sField.equals("alContoDescrizione"))
        	{
        		// Only the end description is mirrored into the end code; the start fields are
        		// left alone.
        		setting = true;
        		ComboData combo1 = form.cmbAlContoDescrizione;
        		if (combo1.getValue() != null)
        		{
           			form.cmbAlConto.setValue((Integer)combo1.getValue());      			
        		}
        		setting = false;
        	}

        	
         
        }
        
    }
    
    
    
    
    
    
  //---------- metodo per databind automatico del risultato ---------------------   
    
    public synchronized void setResults(CommandResult res)
    {
        
		// Expects the record list at res.data index 2. With 2 or fewer elements the grid is left
		// untouched. Any exception, including a null result, is printed, and isOnClientSide is
		// still reset.
		int rCount = 0;
    	
        try 
        {      	
        	if (res.data.size() > 2)
        	{
        		// A new result replaces the previous grid content and kept records entirely.
        		TableEditableFree table1 = form.grdMastrini.table;

        		table1.Clear();
        		rvs.clear();
        		rowOffset = 0;
        		cambioConto = true;
        		int totRv = 0;
        		// Rows for one account must arrive next to each other: a header is opened whenever
        		// pcoId differs from the previous record, so an account split in two runs would
        		// appear twice.
        		List rvm = (Vector)res.data.get(2);
        		rvs.addAll(rvm);
        		totRv = (rvm == null ? 0 : rvm.size());
        		rCount += totRv;
        		// Row count is first set to one row per record. The loop below writes movements by
        		// idxGrid and uses addRow to append one extra row for each header, opening-balance
        		// or closing row it inserts.
        		table1.tm.setRowCount(rCount);
        	
	   			isOnClientSide = true;
        		
        		// Optional columns are widened to their stored width when their option is ticked
        		// and collapsed to 0 otherwise; the protocol option shows both protocol and IVA
        		// competence date.
        		if (form.chkNumeroMovimento.isSelected())
	            {
	            	form.grdMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setMaxWidth(col_numeroMovimento_width);
	                form.grdMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setPreferredWidth(col_numeroMovimento_width);
	            }
	            else
	            	form.grdMastrini.table.SetColumnWidth(col_numeroMovimento,0);
	            if (form.chkProtocollo.isSelected())
	            {
	            	form.grdMastrini.table.getColumnModel().getColumn(col_protocollo).setMaxWidth(col_protocollo_width);
	                form.grdMastrini.table.getColumnModel().getColumn(col_protocollo).setPreferredWidth(col_protocollo_width);
		            
	            	form.grdMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setMaxWidth(col_dataCompetenzeIva_width);
	                form.grdMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setPreferredWidth(col_dataCompetenzeIva_width);

	            }
	            else
	            {
	            	form.grdMastrini.table.SetColumnWidth(col_protocollo,0);
	            	form.grdMastrini.table.SetColumnWidth(col_dataCompetenzeIva,0);
	            }
	            
	            // Example with accounts A (3 records) and B (2), no opening balance: start at 5
	            // rows, then add A's header, A's closing, B's header and B's closing, for 9 rows.
	            // The layout is header 0, movements 1-3, close 4, header 5, movements 6-7, close
	            // 8.
	            table1.tm.setRowCount(totRv);
	            
	            // Dates print as dd/MM/yyyy. Amounts use Italian currency format: dot for
	            // thousands, comma for decimals and the euro sign.
	            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	        	NumberFormat n = NumberFormat.getCurrencyInstance(Locale.ITALY);
	           	
	           
	            // pcoid 0 marks that no account has started yet, so the first record opens a
	            // header without closing anything.
	            Integer pcoid = new Integer(0);
	            int idxGrid = 0;
	            int totGrid = totRv;
	        	BigDecimal saldoprecedente = BigDecimal.ZERO;
        		BigDecimal saldoattuale = BigDecimal.ZERO;
        		
        		// An empty record list leaves the cleared grid empty, with no closing row.
        		if (totRv > 0)
        		{
        			for (int idxRv=0; idxRv<totRv;idxRv++)
        			{
        				RecordValue rv = (RecordValue)rvm.get(idxRv);
        	            FieldValue fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
        		    	Integer pcoIdAvere = (Integer)fv.oFieldValue;
        		    	fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
        		    	Integer pcoIdDare = (Integer)fv.oFieldValue;
        		    	fv = rv.getFieldValue(new Integer(rd_pcoId));
        		    	Integer temp_pcoId = (Integer)fv.oFieldValue;
        		    	
        		    	// A change of account first closes the previous account, then writes the
        		    	// new header and, optionally, its opening balance.
        		    	if (temp_pcoId.compareTo(pcoid) != 0)
        		    	{
        		    		/////////////////////
        		    		
        		    		String statoSaldo = "  ";
        		            Object[] nr1 = null;
        		    		// Only a started account (id above 0) gets a closing row here; the
        		    		// last account is closed after the loop.
        		    		if (pcoid.intValue() > 0)
        		    		{
        		    			//chiudo il conto precedente con il saldo finale
        			            form.grdMastrini.table.setSpan(idxGrid,0,1,7);
        			            form.grdMastrini.table.setSpan(idxGrid,7,1,3);

        			            // A positive balance is marked D and a negative one A; zero gets
        			            // two blanks and no letter.
        			            if (saldoattuale.compareTo(NumberUtility.ZERO) == 1)
        			            	statoSaldo = " D";
        			            else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1)
        			            	statoSaldo = " A";
        			            // saldoattuale is reduced to its absolute value here and is reset
        			            // to zero when the next account starts, so an account with no
        			            // own-side movement closes at zero.
        			            saldoattuale = saldoattuale.abs();
        			            // The closing text spans columns 7 to 9, merged by the setSpan
        			            // calls just above.
        			            form.grdMastrini.table.setValueAt(
        			            		String.valueOf(
        			                			"Saldo Finale: " + 
        			                			String.valueOf(n.format(saldoattuale.setScale(2,NumberUtility.ROUND))) + statoSaldo
        			                		)
        			                		,idxGrid
        			                		,7
        			                );
        			            // The closing row was written at idxGrid before addRow appends its
        			            // extra slot; both idxGrid and totGrid advance to stay in step.
        			            idxGrid++;
        			            totGrid++;
		            			table1.tm.addRow(nr1);
        		    		}
        		            
        		    		//inserisco la riga di intestazione del conto
        		    		table1.tm.addRow(nr1);
        		    		// The header spans columns 0-6 and 7-9, uses white text on blue, and
        		    		// shows the account description taken from the first record of that
        		    		// account.
        		    		form.grdMastrini.table.setSpan(idxGrid,0,1,7);
        		    		form.grdMastrini.table.setSpan(idxGrid,7,1,3);

        		    		form.grdMastrini.table.setRowBackground(new Color(65,111,159),idxGrid);
        		            form.grdMastrini.table.setRowForeground(Color.WHITE,idxGrid);
        		    		fv = rv.getFieldValue(new Integer(rd_descrizioneconto));
        		    		form.grdMastrini.table.setValueAt((String)fv.oFieldValue,idxGrid,0);
        		    		
        		    		
        		    		// Starting a new account resets the running balance, so a balance
        		    		// never carries over between accounts.
        		    		pcoid = temp_pcoId;
        		    		saldoattuale = BigDecimal.ZERO;
        		    		// The opening-balance row uses the saldoIniziale of the account's
        		    		// first record. Here a positive value is marked A and a negative one
        		    		// D.
        		    		if (form.chkSaldoPrecedente.isSelected())
        		    		{
        		    			idxGrid++;
        		    			totGrid++;
        		    			table1.tm.addRow(nr1);
        		    			form.grdMastrini.table.setSpan(idxGrid,0,1,7);
        		                form.grdMastrini.table.setSpan(idxGrid,7,1,3);
        		                fv = rv.getFieldValue(new Integer(rd_saldoIniziale));
        						saldoprecedente = (fv.oFieldValue == null ? NumberUtility.ZERO  : (BigDecimal)fv.oFieldValue);
        						statoSaldo = "  ";
        						if (saldoprecedente.compareTo(NumberUtility.ZERO) == 1)
        		            		statoSaldo = " A";
        		            	else if (saldoprecedente.compareTo(NumberUtility.ZERO) == -1)
        		            		statoSaldo = " D";
        						saldoprecedente = saldoprecedente.abs();
        		            	
        						form.grdMastrini.table.setValueAt(
        								String.valueOf(
        	                			"Saldo Precedente: " + 
        	                			String.valueOf(n.format(saldoprecedente.setScale(2,NumberUtility.ROUND))) + statoSaldo
        	                		)
        	                		,idxGrid
        	                		,7
        	                );
        		            }
        			        // Moves past the header, or past the opening-balance row when one was
        			        // added, to the first movement row.
        			        idxGrid++;
        			        totGrid++;
        		    	}

                		    	
        		    	// Each record fills one movement row; null dates leave the cell empty.
        		    	fv = rv.getFieldValue(new Integer(rd_movnumero));
        	            form.grdMastrini.table.setValueAt((String)fv.oFieldValue,idxGrid,col_numeroMovimento);

        	            fv = rv.getFieldValue(new Integer(rd_movDataRegistrazione));
        	            form.grdMastrini.table.setValueAt(fv.oFieldValue == null ? null : sdf.format((Date)fv.oFieldValue),idxGrid,col_dataRegistrazione);
        	            			
        		    	// A missing protocol field or value leaves the cell null instead of
        		    	// failing.
        		    	fv = rv.getFieldValue(new Integer(rd_movProtocolloIva));
        		    	Integer protocolloIva = null;
        		    	if (fv != null && fv.oFieldValue != null)
        		    	{
            		    	protocolloIva = ((Integer)fv.oFieldValue).intValue();
        		    	}
        		    	form.grdMastrini.table.setValueAt(protocolloIva,idxGrid,col_protocollo);
        	            
        	            fv = rv.getFieldValue(new Integer(rd_movCompetenzaIva));
        	            form.grdMastrini.table.setValueAt(fv.oFieldValue == null ? null : sdf.format((Date)fv.oFieldValue),idxGrid,col_dataCompetenzeIva);
        	            				
        	            fv = rv.getFieldValue(new Integer(rd_movDataDocumento));
        	            form.grdMastrini.table.setValueAt(fv.oFieldValue == null ? null : sdf.format((Date)fv.oFieldValue),idxGrid,col_dataDocumento);
        	            
        	            fv = rv.getFieldValue(new Integer(rd_movCcnCodice));
        	            form.grdMastrini.table.setValueAt((String)fv.oFieldValue,idxGrid,col_codiceCausale);
        	            
        	           	// The description cell normally shows the movement text.
        	           	String descrizione = "";
        	           	// With counterparts shown, a row whose debit and credit accounts both
        	           	// differ from the current account shows the account description instead of
        	           	// the movement text.
        	           	if (form.chkContropartite.isSelected())
        	           	{
        	           		// With counterparts shown, a row whose debit and credit accounts both
        	           		// differ from the current account shows the account description
        	           		// instead of the movement text.
        	           		if (temp_pcoId == null || temp_pcoId.equals(pcoIdDare) || temp_pcoId.equals(pcoIdAvere))
        	           			fv = rv.getFieldValue(new Integer(rd_movDescrizione));
        	           		else
        	           			fv = rv.getFieldValue(new Integer(rd_descrizioneconto));	        	           		
        	           	}
        	            else
        	            	fv = rv.getFieldValue(new Integer(rd_movDescrizione));
        	            // The description is cast straight to String, so a null value leaves the
        	            // cell blank.
        	            descrizione= (String)fv.oFieldValue;
        	            form.grdMastrini.table.setValueAt(descrizione,idxGrid,col_descrizione);
        	            
        	            fv = rv.getFieldValue(new Integer(rd_movImportoDare));
        	            // A null debit or credit counts as zero, so it prints a zero amount and
        	            // never leaves a gap.
        	            BigDecimal dare = (fv.oFieldValue == null ? NumberUtility.ZERO : (BigDecimal)fv.oFieldValue);

        	            form.grdMastrini.table.setValueAt(n.format(dare == null ? NumberUtility.ZERO : dare.setScale(2,NumberUtility.ROUND)),idxGrid,col_dare);

        	            fv = rv.getFieldValue(new Integer(rd_movImportoAvere));
        	            BigDecimal avere = (fv.oFieldValue == null ? NumberUtility.ZERO : (BigDecimal)fv.oFieldValue);

        	            form.grdMastrini.table.setValueAt(n.format(avere == null ? NumberUtility.ZERO : avere.setScale(2,NumberUtility.ROUND)),idxGrid,col_avere);
        	            // Only rows where the current account is on the debit or credit side
        	            // update the running balance and fill the balance column; counterpart rows
        	            // leave it empty.
        	            if (temp_pcoId != null && (temp_pcoId.equals(pcoIdDare) || temp_pcoId.equals(pcoIdAvere)))
        	            {
	        	            fv = rv.getFieldValue(new Integer(rd_saldo));
	        	            BigDecimal bd = (fv.oFieldValue == null ? NumberUtility.ZERO : (BigDecimal)fv.oFieldValue);
	        	            // In sub-account-list mode the row's own difference replaces the
	        	            // stored balance. Example: debit 100 and credit 30 give 70 D.
	        	            if (form.chkElencoSottoconti.isSelected()) bd = (dare.subtract(avere));
	        	    		saldoattuale = bd;
	        	    		String statoSaldo = "  ";
	        	            // Same sign rule as the closing row: positive prints as D and negative
	        	            // as A, shown as an absolute value.
	        	            if (bd.compareTo(NumberUtility.ZERO) == 1)
	        	            	statoSaldo = " D";
	        	            else if (bd.compareTo(NumberUtility.ZERO) == -1)
	        	            	statoSaldo = " A";
	        	            bd = bd.abs();
	        	            form.grdMastrini.table.setValueAt(
	    		                		String.valueOf(
	    		                			String.valueOf(n.format(bd.setScale(2,NumberUtility.ROUND))) + statoSaldo
	    		                		)
	    		                		,idxGrid
	    		                		,col_saldo
	    		                );
        	            }
        	            // Stores the movement id in the hidden column so mostramovimento can open
        	            // it. A null id throws here and stops the fill through the outer catch.
        	            fv = rv.getFieldValue(new Integer(rd_movId));
        	            String movId = ((Integer)(fv.oFieldValue)).toString();
        	            form.grdMastrini.table.setValueAt(movId,idxGrid,col_movId);
        	            
	           	    	// Counterpart rows are greyed with blue text to set them apart from the
	           	    	// account's own movements.
	           	    	if (form.chkContropartite.isSelected() && temp_pcoId != null && !temp_pcoId.equals(pcoIdDare) && !temp_pcoId.equals(pcoIdAvere))
        	           	{
        	           		form.grdMastrini.table.setRowBackground(new Color(220,220,220),idxGrid);
        	                form.grdMastrini.table.setRowForeground(new Color(0,143,245),idxGrid);
        	           	}

	        	            
                    	// Next movement row; it reaches the slot appended for the closing row once
                    	// the list ends.
                    	idxGrid++;
        			}
        			//inserisco la riga del saldo finale
        			 Object[] nr1 = null;
        					 
        			 String statoSaldo = "  ";
			         // Closes the last account, using the same format as the closing rows written
			         // inside the loop.
			         table1.tm.addRow(nr1);
			         
			         form.grdMastrini.table.setSpan(idxGrid,0,1,7);
			         form.grdMastrini.table.setSpan(idxGrid,7,1,3);

			         // After the loop, saldoattuale holds the balance of the last own-side row of
			         // the last account, or zero if there was none.
			         if (saldoattuale.compareTo(NumberUtility.ZERO) == 1)
		            	statoSaldo = " D";
			         else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1)
			        	statoSaldo = " A";
		             saldoattuale = saldoattuale.abs();
		             form.grdMastrini.table.setValueAt(
		            	 String.valueOf(
		                	 "Saldo Finale: " + 
		                	 String.valueOf(n.format(saldoattuale.setScale(2,NumberUtility.ROUND))) + statoSaldo
		                 )
		                 ,idxGrid
		                 ,7
		             );	
        		}
        	}
        			            
        	
        } 
        catch(Exception ex) { ex.printStackTrace(); }
        // Cleared outside the try, so the flag drops even when the fill fails.
        isOnClientSide = false;
    }
  
    /**
     * Snapshots the current controls into filter for the Mastrini request; any unset combo or date
     * adds null in its place.
     */
    public void setFilter()
    {
    	Integer filId                = (Integer)form.cmbFiliale.getValue();
    	Integer pcoIdDalConto        = (Integer)form.cmbDalConto.getValue();
    	Integer pcoIdAlConto         = (Integer)form.cmbAlConto.getValue();
    	// Column 0 of the code combos is the ordinamento value, the same one STAMPA sends as par3
    	// and par5.
    	String dalConto              = (String)form.cmbDalConto.getColumnValue(0);
     	String alConto               = (String)form.cmbAlConto.getColumnValue(0);
     	
    	// Dates are read as Date values from the fields, unlike STAMPA, which parses the field
    	// text.
    	Date dallaData          = (Date)form.sdaDallaData.getValue();
    	Date allaData           = (Date)form.sdaAllaData.getValue();
    	Boolean numeroMovimento	= new Boolean(form.chkNumeroMovimento.isSelected());
    	Boolean protocollo 		= new Boolean(form.chkProtocollo.isSelected());
    	Boolean contropartite 	= new Boolean(form.chkContropartite.isSelected());
    	Boolean saldoPrecedente = new Boolean(form.chkSaldoPrecedente.isSelected());
    	Boolean elencoSottoconti = new Boolean(form.chkElencoSottoconti.isSelected());
    	
    	// Changing the add order changes the vector the Mastrini command receives. Note that
    	// elencoSottoconti is added before saldoPrecedente.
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
    }
    
    /**
     * Writes one record into the grid at rowIndex shifted by rowOffset, inserting header,
     * opening-balance and closing rows as accounts change. A record with no debit and no credit
     * account closes the current account. The method mutates the shared fields cambioConto,
     * rowOffset and rowIdxSaldoPrecedente, so records must be fed in order.
     */
    public void addRowToGrid(RecordValue rv, int rowIndex)
    {
    	
    	BigDecimal bd        = NumberUtility.ZERO;
    	BigDecimal dare      = NumberUtility.ZERO;
    	BigDecimal avere     = NumberUtility.ZERO;
    	SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    	
    	// rowOffset counts the rows inserted so far beyond the records. Example: after one header
    	// and one opening-balance row, record 0 lands on grid row 2.
    	int rowIdx = rowIndex + rowOffset;
    	String movId = "";
    	
    	
    	FieldValue fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
    	Integer pcoIdAvere = (Integer)fv.oFieldValue;
    	fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
    	Integer pcoIdDare = (Integer)fv.oFieldValue;
    	fv = rv.getFieldValue(new Integer(rd_pcoId));
    	Integer pcoId = (Integer)fv.oFieldValue;
    	
    	NumberFormat n = NumberFormat.getCurrencyInstance(Locale.ITALY);
    	
    	// The first record after a change turns its own row into the account header, labelled with
    	// the account's columns 1, 2 and 0 from the description combo.
    	if (cambioConto && pcoId != null)
    	{
	    	
    		form.grdMastrini.table.setSpan(rowIdx,0,1,7);
    		form.grdMastrini.table.setSpan(rowIdx,7,1,3);
    		form.grdMastrini.table.setRowBackground(new Color(65,111,159),rowIdx);
            form.grdMastrini.table.setRowForeground(Color.WHITE,rowIdx);
            String sottoconto =  form.cmbDalContoDescrizione.getColumnValueByKey(pcoId,1)+" "+
                    			  form.cmbDalContoDescrizione.getColumnValueByKey(pcoId,2)+" "+
                    			  form.cmbDalContoDescrizione.getColumnValueByKey(pcoId,0);
              
            form.grdMastrini.table.setValueAt(sottoconto,rowIdx,0);
            form.grdMastrini.table.setCellHAlign(CELL_HALIGN_LEFT,rowIdx,0);
            
            // Outside sub-account mode, the header takes an extra row, so the offset grows and the
            // record itself moves down.
            pcoIdOld = pcoId;
            
            if (!form.chkElencoSottoconti.isSelected())
            {
	            form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount()+1);

	            // cambioConto is cleared only in this branch; in sub-account mode every record is
	            // treated as a new account.
	            rowOffset++;
	            rowIdx = rowIndex + rowOffset;
	            cambioConto = false;
	            if (form.chkSaldoPrecedente.isSelected())
	            {
	            	form.grdMastrini.table.setSpan(rowIdx,0,1,7);
	            	form.grdMastrini.table.setSpan(rowIdx,7,1,3);
	            		            	
	            	// The opening-balance row is reserved here but filled only when the account's
	            	// closing record arrives.
	            	rowIdxSaldoPrecedente = rowIdx;
	            	rowOffset++;
	            	rowIdx = rowIndex + rowOffset;
	            }
            }
            else
            {
            	// In sub-account mode the header row itself carries the account balance in column
            	// 7, marked D or A after two spaces.
            	fv = rv.getFieldValue(new Integer(rd_saldo));
            	bd = (fv.oFieldValue != null ? (BigDecimal)fv.oFieldValue : NumberUtility.ZERO);
	            String statoSaldo = "  ";
	            if (bd.compareTo(NumberUtility.ZERO) == 1)
	            	statoSaldo += "D";
	            else if (bd.compareTo(NumberUtility.ZERO) == -1)
	            	statoSaldo += "A";
	            bd = (bd.setScale(2,NumberUtility.ROUND)).abs();
	            form.grdMastrini.table.setValueAt(""+n.format(bd)+statoSaldo,rowIdx,7);
	            form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT,rowIdx,7);
         }
    	}
    	// A record with no debit and no credit account marks the end of the account and carries
    	// its opening balance.
    	if (pcoIdDare == null && pcoIdAvere == null)
    	{
    		//riga con il saldo precedente
    		
    		if (form.chkSaldoPrecedente.isSelected())
    		{
    			// Fills the row reserved earlier. The amount is written as the plain rounded
    			// number plus the D or A mark, without currency format.
    			fv = rv.getFieldValue(new Integer(rd_saldoIniziale));
	            form.grdMastrini.table.setValueAt(getResource(48),rowIdxSaldoPrecedente,0);
    			bd = (fv.oFieldValue != null ? (BigDecimal)fv.oFieldValue : NumberUtility.ZERO).setScale(2,NumberUtility.ROUND);
		        String statoSaldo = "  ";
		        if (bd.compareTo(NumberUtility.ZERO) == 1)
		           statoSaldo += "D";
		        else if (bd.compareTo(NumberUtility.ZERO) == -1)
			       	statoSaldo += "A";
		        bd = bd.abs();
		        form.grdMastrini.table.setValueAt(bd+statoSaldo,rowIdxSaldoPrecedente,7);
		        form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT,rowIdxSaldoPrecedente,7);
	
    		}
    		else
    		{
    			// Without the opening-balance option, the grid drops one row.
    			form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount() -1);
    		}
    		//inserisco la riga di chiusura del conto
    		if (!form.chkElencoSottoconti.isSelected())
    		{
    			// Adds a closing row labelled with resource 49 at the current position, then
    			// advances the offset past it.
    			form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount()+1);

    			form.grdMastrini.table.setSpan(rowIdx,0,1,7);
    			form.grdMastrini.table.setSpan(rowIdx,7,1,3);
    			form.grdMastrini.table.setValueAt(getResource(49),rowIdx,0);
    			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT,rowIdx,0);
    			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT,rowIdx,7);
    			rowOffset++;
    			rowIdx = rowIndex + rowOffset;
    		}
    		// The marker record uses no row of its own, so the offset steps back one. cambioConto
    		// is then raised so the next record opens a new header.
    		rowOffset--;
    		rowIdx = rowIndex + rowOffset;
    		cambioConto = true;
    	}
    	else
    	{
    		// Movement rows are drawn only outside sub-account mode.
    		if(!form.chkElencoSottoconti.isSelected())
    		{
	    		// Missing sides become -1, so the comparisons with the current account below do
	    		// not fail on null.
	    		Integer pcoD = (pcoIdDare != null ? pcoIdDare : new Integer(-1));
	    		Integer pcoA = (pcoIdAvere != null ? pcoIdAvere : new Integer(-1));
	    		// The counterpart account: the debit side when present, otherwise the credit side.
	    		Integer pco = (pcoIdDare != null ? pcoIdDare : pcoIdAvere);
	    			    		
	    		
	    		// With counterparts shown, rows that do not involve the current account get a
	    		// white background and a two-line HTML description with the counterpart account.
	    		// Rows of the account itself are coloured cyan.
	    		if (form.chkContropartite.isSelected())
	       		{
	    			//perchè il conto in esame è un conto di contropartita
	    			if (pcoD.compareTo(pcoId) != 0 && pcoA.compareTo(pcoId) != 0)
	    			{
		    			form.grdMastrini.table.setRowBackground(Color.WHITE,rowIdx);
		    			String sottoconto =  form.cmbDalContoDescrizione.getColumnValueByKey(pco,1)+" "+
		                  			  form.cmbDalContoDescrizione.getColumnValueByKey(pco,2)+" "+
		                  			  form.cmbDalContoDescrizione.getColumnValueByKey(pco,0);
		    			
		    			fv = rv.getFieldValue(new Integer(rd_movDescrizione));
		    			// The HTML description is written back into the record, so later reads of
		    			// the same record see the changed text.
		    			fv.oFieldValue = "<html>"+(fv.oFieldValue != null ? fv.oFieldValue : "")+"<br>"+sottoconto+"</html>";
		    			rv.addField(fv);
		    			form.grdMastrini.table.setRowHeight(rowIdx, 26);
		    			
	    			}
	    			else
	    			{
		    			// The current account is on one side of this movement.
		    			form.grdMastrini.table.setRowBackground(Color.CYAN,rowIdx);
	    			}
	    		} 		
		    			
		    			
	    		fv = rv.getFieldValue(new Integer(rd_movnumero));
	    		form.grdMastrini.table.setValueAt((String)fv.oFieldValue,rowIdx,col_numeroMovimento);

	    		fv = rv.getFieldValue(new Integer(rd_movDataRegistrazione));
	    		form.grdMastrini.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null,rowIdx,col_dataRegistrazione);

		    	fv = rv.getFieldValue(new Integer(rd_movProtocolloIva));
		    	Integer protocolloIva = null;
		    	if (fv != null && fv.oFieldValue != null)
		    	{
    		    	protocolloIva = ((Integer)fv.oFieldValue).intValue();
		    	}  
		    	form.grdMastrini.table.setValueAt(protocolloIva,rowIdx,col_protocollo);
		    			
		    	fv = rv.getFieldValue(new Integer(rd_movCompetenzaIva));
		    	form.grdMastrini.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null,rowIdx,col_dataCompetenzeIva);

		    	fv = rv.getFieldValue(new Integer(rd_movDataDocumento));
		    	form.grdMastrini.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null,rowIdx,col_dataDocumento);

		    	fv = rv.getFieldValue(new Integer(rd_movCcnCodice));
		    	form.grdMastrini.table.setValueAt((String)fv.oFieldValue,rowIdx,col_codiceCausale);

		    	fv = rv.getFieldValue(new Integer(rd_movDescrizione));
		    	form.grdMastrini.table.setValueAt((String)fv.oFieldValue,rowIdx,col_descrizione);
		    	form.grdMastrini.table.setCellHAlign(CELL_HALIGN_LEFT,rowIdx,col_descrizione);

		    	fv = rv.getFieldValue(new Integer(rd_movImportoDare));
		    	dare = (fv.oFieldValue != null ? (BigDecimal)fv.oFieldValue : NumberUtility.ZERO);

	    		form.grdMastrini.table.setValueAt(n.format(dare != null ? dare.setScale(2,NumberUtility.ROUND) : NumberUtility.ZERO),rowIdx,col_dare);
	                form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT,rowIdx,col_dare);

	            fv = rv.getFieldValue(new Integer(rd_movImportoAvere));
	                avere = (fv.oFieldValue != null ? (BigDecimal)fv.oFieldValue : NumberUtility.ZERO);

	                form.grdMastrini.table.setValueAt(n.format(avere != null ? avere.setScale(2,NumberUtility.ROUND) : NumberUtility.ZERO),rowIdx,col_avere);
	                form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT,rowIdx,col_avere);

	                // The balance column is filled only when the current account is on the debit
	                // or credit side, using the stored running balance.
	                if (pcoD.compareTo(pcoId) == 0 || pcoA.compareTo(pcoId) == 0 )
	                {
		                fv = rv.getFieldValue(new Integer(rd_saldo));
	                	bd = (fv.oFieldValue != null ? (BigDecimal)fv.oFieldValue : NumberUtility.ZERO);
	            		String statoSaldo = "  ";
	                	if (bd.compareTo(NumberUtility.ZERO) == 1)
	                		statoSaldo = " D";
	                	else if (bd.compareTo(NumberUtility.ZERO) == -1)
    		            	statoSaldo = " A";
	                	bd = bd.abs();
	                    form.grdMastrini.table.setValueAt(
	                		String.valueOf(
	                			String.valueOf(n.format(bd.setScale(2,NumberUtility.ROUND))) + statoSaldo
	                		)
	                		,rowIdx
	                		,col_saldo
	                		);
	                    form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT,rowIdx,col_saldo);
	                }	                
	                

                // The movement id goes into the hidden column for mostramovimento. A null id
                // throws here.
                fv = rv.getFieldValue(new Integer(rd_movId));
                movId = ((Integer)(fv.oFieldValue)).toString();
                form.grdMastrini.table.setValueAt(movId,rowIdx,col_movId);
    		}
    	}
    }
    
    
    
    /**
     * Sets saldoPrecedenteEAttuale to true when counterparts are shown, or when sub-account list,
     * movement number, protocol and opening balance are all unticked.
     */
    private void checkSaldoPrecedenteEAttuale()
    {
    	saldoPrecedenteEAttuale	= (!form.chkElencoSottoconti.isSelected() && !form.chkNumeroMovimento.isSelected() && 
  		      				!form.chkProtocollo.isSelected() && !form.chkSaldoPrecedente.isSelected());
    	saldoPrecedenteEAttuale = form.chkContropartite.isSelected() || saldoPrecedenteEAttuale;
    	
    }
    
    /**
     * Runs one full load on the calling thread: it reads the filter, computes the flag, sends the
     * request and draws the result.
     */
    public void loadMastrini()
    {    	
    	setFilter();
    	checkSaldoPrecedenteEAttuale();
        // A fresh Protocol on the engine's session is used for each request.
        Protocol proto = new Protocol(eng.sessionID);
        CommandResult results = proto.multipleCommandManage("Mastrini",filter);
        // setResults ignores a result with no record list at index 2, so a failed request leaves
        // the previous grid in place.
        setResults(results);
    }
    
   
	/**
	 * Only double-clicks act, opening the clicked movement; the other mouse callbacks are empty.
	 */
	class GridMouseListener implements MouseListener
    {
        public void mouseClicked(MouseEvent e) 
        {
                    	
        	if (e.getClickCount() == 2)
        	{
        		mostramovimento();
        	}
        }
        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mouseMoved(MouseEvent e) { }

        public void mousePressed(MouseEvent e) { }

        public void mouseReleased(MouseEvent e) { }
    }

    /**
     * Handed to the prima nota panel so it can call Elabora and reload this ledger.
     */
    public class MastriniCallEvent extends EngineCallEvent
    {
        public MastriniCallEvent () {super();
        }
        /**
         * Reruns the load with the controls as they currently stand.
         */
        public void Elabora()
        {
        	loadMastrini();
        }
    }
	
	//--------------------------------------------------------------------------------------------------------
	// Classe thread secondario per il caricamento delle griglie
	//--------------------------------------------------------------------------------------------------------
	class GridLoaderThread extends Thread
	{
		/**
		 * The filter, session id and target object are captured at construction; pResults keeps
		 * the last reply.
		 */
		Vector        pFilter;
		String        pSessionID;
		boMastrini    pBo;
		CommandResult pResults;

		/**
		 * Takes the filter vector itself, so a setFilter call before run would change what is
		 * sent.
		 */
		public GridLoaderThread(boMastrini bo,Vector filter, String sessionId)
		{
		   pFilter       = filter;
		   pSessionID    = sessionId;
		   pBo           = bo;
		}
		   
	    /**
	     * Performs the same request as loadMastrini off the calling thread; the synchronized
	     * setResults keeps two fills from overlapping.
	     */
	    public void run()
	    {
	       super.run();

	       // Reads the check boxes of the enclosing form at run time, not at construction.
	       checkSaldoPrecedenteEAttuale();
	       Protocol proto = new Protocol(pSessionID);
	       pResults = proto.multipleCommandManage("Mastrini",pFilter);
		   pBo.setResults(pResults);
	    }
	}
	
	/**
	 * Opens the movement of the selected grid row in the fPrimaNota panel.
	 */
	public void mostramovimento()
    {
		// getSelectedRow returns -1 when nothing is selected, which leads to the warning branch.
		int rowSelected = form.grdMastrini.table.getSelectedRow();
		
		// Row 0 is an account header in the grid setResults builds, so it is rejected together
		// with no selection.
		if(rowSelected>0)
		{		
			// Column 10 is col_movId. Header and balance rows leave it null, so selecting them
			// does nothing.
			if(form.grdMastrini.table.getCellValue(rowSelected,10)!=null)
			{       	
				eng.setCursor(Cursor.WAIT_CURSOR );
				String m = (String)form.grdMastrini.table.getCellValue(rowSelected,10);
				// The hidden cell stores the id as text, and Integer.valueOf parses it back.
				Integer movId = Integer.valueOf(m);
				Hashtable params = new Hashtable();
				params.put("movID", movId);
				MastriniCallEvent evt = new MastriniCallEvent();
				params.put("elaboraMastrini",evt);
				// Passes the movement id and a reload callback; the wait cursor set above is not
				// reset here.
				fMain.frame.stack.OpenPanel("fPrimaNota", form ,params);
	    	}
	    }
	    else
	    {
	        // Shown both when nothing is selected and when row 0 is selected.
	        JOptionPane.showMessageDialog(null,getResource("ELIMINA_SENZA_SELEZIONE"),fMain.DIALOG_TITLE ,JOptionPane.WARNING_MESSAGE);
	    }
    }
}
