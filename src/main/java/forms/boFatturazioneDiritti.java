/*
 * Builds one invoice for the fees (diritti) of a single practice. It first loads the invoices
 * already issued for the practice, which gives the remaining balance to bill. It then loads the
 * practice's service lines into an editable grid, where the user adjusts amounts, VAT and
 * exclusions before all lines go to the server together. AfterActivate runs the start-up order:
 * cache field ids from record descriptor 227, then InitData, which loads issued invoices, fills
 * header defaults and loads the service grid. Every grid edit goes through GridModelListener,
 * which recalculates the row, copies it into the matching RecordValue in rvs and rebuilds the VAT
 * subtotal grid and invoice totals.
 */
package forms;

import com.gps.utility.ClientCounters;
import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;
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

import java.awt.Color;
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

public class boFatturazioneDiritti extends boTemplateFatture
{

    fFatturazioneDiritti form;
    BigDecimal zero=NumberUtility.ZERO;
                    /**
                     * Used in two ways: as a scale of 4 decimals when dividing the VAT rate by
                     * cento, and as the rounding-mode argument of the two-argument
                     * BigDecimal.divide in calcolaSubTotali, where 4 is ROUND_HALF_UP.
                     */
                    int round =4;
                    
    /**
     * Kept in a field so loadGridServizi can detach it while refilling the grid and attach it
     * again afterwards.
     */
    TableModelListener gridModelListener=null;
    RecordDescriptorImpl rdServizi=null;
    RecordDescriptorImpl rdSubTotali=null;
    
    RecordDescriptorImpl rd=null;
    /**
     * Holds one RecordValue per row of grdFatturaDiritti, in the same order; ricalcolaRiga and
     * synchronizeRV find a row's record by its grid row index, so the two must always be filled
     * together.
     */
    Vector rvs = new Vector();
    
    /**
     * Column indexes of grdFatturaDiritti; they must match the SetColumn calls in FormDefinition
     * and the cell reads in ricalcolaRiga and synchronizeRV.
     */
    int col_escludi=0;
    int col_praNumero=1;
    int col_tseDescrizione=2;
    int col_daFatturare=3;
    int col_civID=4;
    int col_Iva=5;
    int col_Totale=6;
    int col_RifAmm=7;

    /**
     * Field ids inside record descriptor 227, filled by LoadRecordDescriptorServizi; every
     * RecordValue access in rvs goes through them, so they are valid only after that method has
     * run.
     */
    int rd_idObj;
    int rd_verId;
    int rd_praNumero;
    int rd_descrizione;
    int rd_importo;
    int rd_Iva;
    int rd_Totale;
    int rd_civID;
    int rd_Aliquota;
    int rd_escludi;
    int rd_destinazione;
    int rd_codiceStatitico;
    int rd_varDescrizione;
    int rd_tseCodice;
    
    int rd_fatNumero;
    int rd_fatDataDocumento;
    int rd_fatNote;
    int rd_fatDescrizione;
    int rd_cliID;
    int rd_filID;
    int rd_ccnID;
    int rd_RifAmm;
    
    
    Integer cliID;
 
    
    
  public  ValidazioneDateMovimenti datemovHelper =null;
  boolean isActivating=false;//variabile che indica se il form è in fase di attivazione.
    
    /**
     * Wires the engine and both protocol clients for this form. fatTipo "FI" later filters the
     * issued-invoice grid in loadGridFatture and selects the counter in SetDefaultData.
     */
    public boFatturazioneDiritti(fFatturazioneDiritti parent) {
        super(parent);
        form=parent;
        form.setModuleName("COGE");
        ResID = 536;
        RecIDGrid = -1;
        RecIDControls = -1;
        // RecIDGrid and RecIDControls are -1, so the engine is given no record id for grid or
        // controls; the grids here are filled by hand from server commands.
        eng = new Engine(form, RecIDControls,RecIDGrid);
        proto = new Protocol(eng.sessionID);
        protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
        
      
        // datemovHelper is read by validateDate before any registration.
        datemovHelper =  getDateValidator();
        fatID=null;// inizializzo la fattura
        praID=null;// inizializzo la pratica
        fatTipo="FI";
    }

/**
 * Declares the three grids, the engine-bound header fields, the commands and the combos, then
 * opens the engine in edit mode.
 */
void FormDefinition()
{
    form.grdFatturaDiritti.table.setBackground(Color.lightGray);
    // Eight columns, indexed by the col_* fields; only the escludi checkbox, the amount, VAT,
    // total and administrative-reference columns are editable.
    form.grdFatturaDiritti.table.SetModel(8);
    form.grdFatturaDiritti.table.SetHeaderHeight(20);
    form.grdFatturaDiritti.table.SetColumn(col_escludi, getResource(11), 50, "JCheckBox", true,null);// ESCLUDI DALLA FATTURA
    form.grdFatturaDiritti.table.SetColumn(col_praNumero, getResource(12), 100, "String", false,null); // PRATICA
    form.grdFatturaDiritti.table.SetColumn(col_tseDescrizione, getResource(13), 400, "String", false,null); // DESCRIZIONE
    form.grdFatturaDiritti.table.SetColumn(col_daFatturare, getResource(14), 100, "GpsNumber", true,"##0.00"); // DA FATTURARE
    // The VAT column renders through form.comboColumn, which is linked to cmbIva below so it shows
    // the same VAT codes.
    form.grdFatturaDiritti.table.SetColumn(col_civID, getResource(15), 100, "ComboData", false,form.comboColumn); // IVA 
    form.grdFatturaDiritti.table.SetColumn(col_Iva, "Iva", 100, "GpsNumber", true,"##0.00");
    form.grdFatturaDiritti.table.SetColumn(col_Totale, "Totale", 100, "GpsNumber",true,"##0.00");
    form.grdFatturaDiritti.table.SetColumn(col_RifAmm, "Rif.Ammin.", 100, "GpsText",true,null);    
   
    
    
    Table.cellAlignment[] cellAlignments = new Table.cellAlignment[]
    {Table.cellAlignment.CENTER,
    	Table.cellAlignment.CENTER,
    	Table.cellAlignment.LEFT,
    	Table.cellAlignment.RIGHT,
    	Table.cellAlignment.RIGHT,
    	Table.cellAlignment.RIGHT,
    	Table.cellAlignment.RIGHT};

    
    form.grdFatturaDiritti.table.setColAlignments(cellAlignments);
    
    form.grdFatturaDiritti.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    
     // Changes to the service grid model trigger row recalculation, record sync and subtotal
     // refresh.
     gridModelListener=new GridModelListener();
    form.grdFatturaDiritti.table.getModel().addTableModelListener(gridModelListener);
    
   
    // Filiale, ccnID, VAT and practice combos are engine fields but always hidden; their values
    // are still read by SetDefaultData and synchronizeRV.
    eng.addField(form.cmbFiliale, "filID","ComboData");                 
        eng.setAlwaysHide("filID");  
    eng.addField(form.snuccnID, "ccnID","GpsNumber");
        eng.setAlwaysHide("ccnID");
    eng.addField(form.cmbIva, "iva","ComboData");
        eng.setAlwaysHide("iva");
    eng.addField(form.cmbPratiche, "pratiche","ComboData");
        eng.setAlwaysHide("pratiche");
    // Totals and the barrato text are always disabled because they are computed by
    // CalcTotaleDirittiFatturati, calcolaSubTotali and SetDefaultData.
    eng.addField(form.snuTotaleDiritti, "totaleDiritti","GpsNumber");
        eng.setAlwaysDisabled("totaleDiritti");        
    eng.addField(form.snuTotaleFatturato, "totaleFatturato","GpsNumber");
        eng.setAlwaysDisabled("totaleFatturato");            
    eng.addField(form.snuSaldoDaFatturare, "saldoDaFatturare","GpsNumber");
        eng.setAlwaysDisabled("saldoDaFatturare");           
    eng.addField(form.snuCliente, "cliID","OtsCacheCombo");        
    eng.addField(form.chkFatturaPA, "chkFatturaPA","OtsCheckBox");        
    eng.addField(form.snuNumeroDocumento, "numDocumento","GpsNumber");    
    eng.addField(form.stxBarrato, "barrato","GpsText");  
        eng.setAlwaysDisabled("barrato");        
    eng.addField(form.stxNote, "note","OtsTextArea");      
    eng.addField(form.stxDescrizionePratica, "descrizionePratica","OtsTextArea");  
   
    eng.addField(form.snuImponibile, "imponibileFattura","GpsNumber");
        eng.setAlwaysDisabled("imponibileFattura");        
    eng.addField(form.snuImposta, "impostaFattura","GpsNumber");
        eng.setAlwaysDisabled("impostaFattura");        
    eng.addField(form.snuTotaleComplessivo, "totaleComplessivo","GpsNumber");
        eng.setAlwaysDisabled("totaleComplessivo");        
    
    
    eng.addCommand(form.btnStampa, "STAMPAFATTURA", "JButton");
    eng.addCommand(form.btnRegistra, "REGISTRA", "JButton");
    eng.addCommand(form.btnUscita, "EXIT", "JButton");
    // EventManager receives the engine callbacks (activation, commands, mode changes).
    eng.AttachEvent(new EventManager());
    
 
    
    //Inizializzazione griglia aliquote
    form.grdAliquoteIva.IsOnMemory = true;
    // Six columns matching creaRDSubTotali; idIva and squadratura have width 0 so they are carried
    // but not shown.
    form.grdAliquoteIva.SetModel(6);
    form.grdAliquoteIva.SetAutoLoad();
	form.grdAliquoteIva.SetNoHorizontalScrollBar();
	form.grdAliquoteIva.SetColumn(0, getResource(-1), 0, "idIva","");
	form.grdAliquoteIva.SetColumn(1, getResource(15), 50, "codiceIva", "codiceIva");
	form.grdAliquoteIva.SetColumn(2, getResource(13), 170, "descrizioneIva", "descrizioneIva");
	form.grdAliquoteIva.SetColumn(3, getResource(42), 120, "totaleImponibile", "totaleImponibile");
	form.grdAliquoteIva.SetColumn(4, getResource(43), -1, "totaleImposte", "totaleImposte");
	form.grdAliquoteIva.SetColumn(5, getResource(-1), 0, "squadratura","");
	
	
    Table.cellAlignment[] subtotaliAlignments = new Table.cellAlignment[]
    {Table.cellAlignment.CENTER,
    	Table.cellAlignment.CENTER,
    	Table.cellAlignment.LEFT,
    	Table.cellAlignment.RIGHT,
    	Table.cellAlignment.RIGHT};
    
    form.grdAliquoteIva.setColAlignments(subtotaliAlignments);
    form.grdAliquoteIva.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    
    form.grdFatture.IsOnMemory = true;
    // Column 4 holds the invoice total that CalcTotaleDirittiFatturati sums, and column 5 the
    // idObj read by STAMPAFATTURA.
    form.grdFatture.SetModel(6);
    form.grdFatture.SetAutoLoad();
    form.grdFatture.SetNoHorizontalScrollBar();
    form.grdFatture.SetColumn(0, getResource(56), 100, "fatNumero", "fatNumero");
    form.grdFatture.SetColumn(1, getResource(57), 100, "fatDataDocumento", "fatDataDocumento");
    form.grdFatture.SetColumn(2, getResource(42), 100, "imponibile", "imponibile");
    form.grdFatture.SetColumn(3, getResource(43), 100, "iva", "iva");
    form.grdFatture.SetColumn(4, getResource(16), 100, "totale", "totale");
    form.grdFatture.SetColumn(5, getResource(-1), 50, "idObj","idObj");
    form.grdFatture.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);    
    
    
    eng.setFieldValidator("numDocumento", "N|##0|R");
    eng.Open();
    // Attached after eng.Open, so changes made while the engine opens do not reach
    // ClienteChangedEvent.
    form.snuCliente.setEventManager(new ClienteChangedEvent());
    
    // Column 0 is the VAT code, 1 the description and 2 the rate; calcolaSubTotali and
    // ricalcolaRiga read these by index through getColumnValueByKey.
    form.cmbIva.SetModel(3, 0);
    form.cmbIva.SetColumn(0, 15, "civCodice");
    form.cmbIva.SetColumn(1, 40, "civDescrizione");
    form.cmbIva.SetColumn(2, 0, "civAliquota");
    form.cmbIva.SetRecordID(63, "civDescrizione", 100);
    form.cmbIva.setPopupWidth(200);
    Vector comboColumn=new Vector();
    comboColumn.add(form.comboColumn);
      form.cmbIva.setLinkedCombos(comboColumn);
    // Restricts the VAT choices to codes that are neither withholding nor pension-fund rows.
    form.cmbIva.setFilter("ritenuta <> 1 and cassaNazPrev <> 1");
    // Columns 1 and 2 and columns 6 and 7 are the ones SetDefaultData passes by index to
    // causaleFiliale; column 3 feeds the barrato text and column 4 is used at activation to pick a
    // master filiale.
    form.cmbFiliale.SetModel(8, 0);
    form.cmbFiliale.SetColumn(0, 40, "filRagioneSociale");
    form.cmbFiliale.SetColumn(1, 0, "dir_fatt");
    form.cmbFiliale.SetColumn(2, 0, "sdir_fatt");
    form.cmbFiliale.SetColumn(3, 0, "filBarrato");
    form.cmbFiliale.SetColumn(4, 0, "filMaster");
    form.cmbFiliale.SetColumn(5, 0, "filCodice");
    form.cmbFiliale.SetColumn(6, 0, "pa_dir_fatt"); 
    form.cmbFiliale.SetColumn(7, 0, "pa_sdir_fatt"); 
    form.cmbFiliale.SetRecordID(179, "filCodice", 55);    
    form.cmbFiliale.setPopupWidth(300);
    // Binds the filiale combo to the engine field filID, so a selection updates the engine value.
    form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale,eng.getField("filID")));
    form.cmbFiliale.Activate();
    eng.Edit();
    
    form.btnUscita.setEnabled(true);
   
    
}


/**
 * Asks the server whether this practice's fees are already posted to accounting, using filID,
 * praAnno and praID from the form parameters. Only the reply "vero" yields true; any other reply,
 * a null reply (its equals call throws) or any exception from the call yields false.
 */
public boolean isEsportatoInTempCoge()
{
	boolean result=false;
	// verifica sul server se i diritti della pratica risultano gia' contabilizzati
	try {
        Object[] parameters = new Object[3];
        parameters[0] = form.Parameters.get("filID");
        parameters[1] = form.Parameters.get("praAnno");
        parameters[2] = form.Parameters.get("praID");
        // Uses a new ProtocolNew client instead of the protonew field, built from the same
        // configured URL.
        ProtocolNew nproto= new ProtocolNew(Configuration.getUrlProtocolNew());
      String dafatturare = (String) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "diritticontabilizzati", parameters));                    
	  if (dafatturare.equals("vero")) result=true;
	  if (dafatturare.equals("falso")) result=false;
	} catch (Exception e) {
		e.printStackTrace();
		result=false;
	}
	return result;
}

    /**
     * Engine callbacks for this form; it also holds the loading routines for the issued-invoice
     * and service grids.
     */
    class EventManager extends EngineEvent {
        
        /**
         * Looks up descriptor 227 and caches the id of each field used by the grid and by
         * SaveData. rd_descrizione and rd_tseCodice both point at tseCodice.
         */
        private void LoadRecordDescriptorServizi()
        {
            rdServizi= fMain.frame.getRecordDescriptor(227);
            rd_idObj = rdServizi.getNFieldIDKey();
            rd_verId= rdServizi.getNFieldIDVersion();
            rd_praNumero= rdServizi.getFieldID("praNumero");
            rd_descrizione= rdServizi.getFieldID("tseCodice");
            rd_importo= rdServizi.getFieldID("serDiritti");
            rd_Iva= rdServizi.getFieldID("fcoIva");
            rd_Totale= rdServizi.getFieldID("fcoTotale");
            rd_civID= rdServizi.getFieldID("civID_Diritti");
            rd_Aliquota= rdServizi.getFieldID("aliquota_Diritti");
            rd_escludi= rdServizi.getFieldID("escludi");
            rd_destinazione=rdServizi.getFieldID("destinazione");
            rd_codiceStatitico=rdServizi.getFieldID("cstTipo");
            rd_varDescrizione=rdServizi.getFieldID("varDescrizione");
            rd_tseCodice=rdServizi.getFieldID("tseCodice");
            
            rd_fatNumero=rdServizi.getFieldID("fatNumero");
            rd_fatDataDocumento=rdServizi.getFieldID("fatDataDocumento");
            rd_fatNote=rdServizi.getFieldID("fatNote");
            rd_fatDescrizione=rdServizi.getFieldID("fatDescrizione");
            rd_cliID=rdServizi.getFieldID("cliID");
            rd_filID=rdServizi.getFieldID("filID");
            rd_ccnID=rdServizi.getFieldID("ccnID");
            rd_RifAmm=rdServizi.getFieldID("rifAmministrativo");
        }
        //chiamato dopo il load
        private void InitData()
        {
        cliID=getSafeInteger(form.Parameters.get("cliID"));
        form.snuCliente.setValue(cliID);
        loadGridFatture();//carico e calcolo le fatture già emesse
        SetDefaultData();
        loadGridServizi();

        }

        /**
         * isActivating is raised for the whole method so that setting the client during InitData
         * does not start ClienteChangedEvent.
         */
        public void AfterActivate() {
        isActivating=true;
        // Column 1 of the company combo, compared as the text "true", tells whether branch
        // management is on.
        boolean gestioneFiliali=fMain.frame.cmbAzienda.getColumnValueByKey(fMain.frame.getAziendaID(),1).equals("true");
        // In both branches the filiale shown at the end is the filID from Parameters; the column-4
        // ("filMaster") selection runs first only when none is set and branch management is off.
        if (form.cmbFiliale.getValue()==null && !gestioneFiliali)
           {
           form.cmbFiliale.setValueByColumn(4, "true");// se nessuna filiale è stata impostata come default
           form.cmbFiliale.setValue(((Integer)form.Parameters.get("filID")).intValue());
           }
        else  form.cmbFiliale.setValue(((Integer)form.Parameters.get("filID")).intValue());
		// Must precede InitData, since every rd_* id used while loading the grids comes from here.
		LoadRecordDescriptorServizi();
        InitData();//inizializzo le diverse grid
        BigDecimal importodafatturare=getSafeBigDecimal(form.snuSaldoDaFatturare.getValueAsBigDecimal());
        // Registration stays disabled when the fees are already posted; otherwise it is enabled
        // only for a non-zero balance, overriding the state CalcTotaleDirittiFatturati set during
        // InitData.
        boolean dirittiesportati=isEsportatoInTempCoge();               
        if (dirittiesportati) 
        	{
        	form.btnRegistra.setEnabled(false);		   		    
		    JOptionPane.showMessageDialog(null, getResource(105), fMain.DIALOG_TITLE,JOptionPane.WARNING_MESSAGE);			
        	}
        else
        	{	
        	if 	(importodafatturare.compareTo(zero)==0) form.btnRegistra.setEnabled(false);
        	else form.btnRegistra.setEnabled(true);
        	
        	}
     
        isActivating=false;//ho terminato la fase Activate
            
        }


        /**
         * Keeps the exit button enabled whatever mode the engine switches to.
         */
        public void ModeModified(char mode) {form.btnUscita.setEnabled(true);//sempre attivo poiché la fattura
                                             //è sempre modificabile
        } 
        //chiamato ad ogni cambiamento di campo
        public void ValueChanged(String sField)
        {
            if (sField.equals("cliID"))        { }
            if (sField.equals("chkFatturaPA")) { }
        }



        /**
         * Pushes the current header values and grid cells into every RecordValue, then sends the
         * whole vector, excluded rows included with their escludi flag, in one FattureDiritti
         * command. Only when the server returns code 1 is the calling practice form told that fees
         * were just invoiced; on any other code the server message is shown and nothing else
         * changes.
         */
        private void SaveData()
        {
        
        	
        	for (int i=0;i<rvs.size();i++) 
            {    
        	synchronizeRV(i);//prima di rilanciare il comando cmdmultiplecommand aggiorno i recordValues con i nuovi valori
            }
            CommandResult res=null;
            res=proto.multipleCommandManage("FattureDiritti", rvs);
            if (res.returnCode!=1)
            	{
                JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            	}
                if (form.call!=null && form.call instanceof boPratica.PraticheCallEvent) 
            	{    ((boPratica.PraticheCallEvent)form.call).setDirittiAppenaFatturati(true);}
            
        }

        /**
         * REGISTRA stops on an invalid document date or a missing client. Otherwise it saves, then
         * reloads grids and defaults through InitData whether or not the save succeeded.
         */
        public void Command(String sCmd, Hashtable hParameters)
        {
        if (sCmd.equals("REGISTRA"))
            {
            if (!validateDate())
               return;//data non valida
            if (form.snuCliente.getValue()==null)
               {
               JOptionPane.showMessageDialog(fMain.frame, "Cliente non selezionato", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
               return;
               } 
            SaveData();
            InitData();

            }
         else if (sCmd.equals("STAMPAFATTURA"))
            {
            // STAMPAFATTURA needs a row selected in grdFatture; it takes that invoice's idObj into
            // fatID before calling getFatturaPA, and without a selection shows a warning.
            if (form.grdFatture.getSelectedRow()>-1) 
            	{
            	int row = form.grdFatture.getSelectedRow();
            	RecordDescriptorImpl rd=(RecordDescriptorImpl) form.grdFatture.Data.RecDescriptor;
            	Integer fldId= (Integer)rd.getFieldID("idObj");
                fatID = getSafeInteger((form.grdFatture.GetRecordValue(row).getFieldValue(fldId).oFieldValue));
                getFatturaPA();
            	}
            else
               JOptionPane.showMessageDialog(null, getResource(4), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
            }
        }
            
       
        
	    /**
	     * Writes one RecordValue into row rowIndex of the service grid and marks the record as new
	     * ("N"). The description cell is built from the service code. AE, MA and FS combine a
	     * per-type text with resource 28 when destinazione is "N" and resource 29 otherwise. NO,
	     * HT and VC do the same using cstTipo "1". VA copies varDescrizione. A null destinazione
	     * or cstTipo, or any other code, leaves the description cell unset.
	     */
	    public void addRowToGrid(RecordValue rv,int rowIndex)
	    {
		    	rv.sTipoOperazione="N";
		    	FieldValue fv = rv.getFieldValue(new Integer(rd_escludi));
		        form.grdFatturaDiritti.table.setValueAt((Boolean)fv.oFieldValue, rowIndex, col_escludi);	
		        fv = rv.getFieldValue(new Integer(rd_praNumero));
		        form.grdFatturaDiritti.table.setValueAt((String)fv.oFieldValue, rowIndex, col_praNumero);

				fv = rv.getFieldValue(new Integer(rd_tseCodice));
				String tipoServizio=(String)fv.oFieldValue;
				//Composizione descrizione Consegne e Richieste Elaborazione con campo Destinazione (N= notarile Altrimenti no notarile)
				if (tipoServizio.equals("AE"))// consegne elaborazioni
					{	
						fv = rv.getFieldValue(new Integer(rd_destinazione));
						String destinazione=(String)fv.oFieldValue;
						if (destinazione!=null)
					    {
							if (destinazione.equals("N")) 
								{
								form.grdFatturaDiritti.table.setValueAt(getResource(21)+" "+getResource(28), rowIndex, col_tseDescrizione);
						        }
							else {
								form.grdFatturaDiritti.table.setValueAt(getResource(21)+" "+getResource(29), rowIndex, col_tseDescrizione); 
							     }
					    }
				    }
				else if (tipoServizio.equals("MA"))//Richiesta manuale di elaborazione
				{
					fv = rv.getFieldValue(new Integer(rd_destinazione));
					String destinazione=(String)fv.oFieldValue;
				    if (destinazione!=null)
				    {
					if (destinazione.equals("N")) 
						{
						form.grdFatturaDiritti.table.setValueAt(getResource(22)+" "+getResource(28), rowIndex, col_tseDescrizione);
					     }
					else {
						form.grdFatturaDiritti.table.setValueAt(getResource(22)+" "+getResource(29), rowIndex, col_tseDescrizione); 
					    }
				    }	
				}
				else if (tipoServizio.equals("FS"))// Forniture
				{
					
					fv = rv.getFieldValue(new Integer(rd_destinazione));
					String destinazione=(String)fv.oFieldValue;
				    if (destinazione!=null)
				    {
					if (destinazione.equals("N")) 
						{
						form.grdFatturaDiritti.table.setValueAt(getResource(23)+" "+getResource(28), rowIndex, col_tseDescrizione);
					     }
					else {
						form.grdFatturaDiritti.table.setValueAt(getResource(23)+" "+getResource(29), rowIndex, col_tseDescrizione); 
					    }
				    }
					
				}
				else if (tipoServizio.equals("NO"))// note
				{
				    fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
				    String codiceStatistico=(String)fv.oFieldValue;
				    if (codiceStatistico!=null)
				    {
					if (codiceStatistico.equals("1")) 
						{
						form.grdFatturaDiritti.table.setValueAt(getResource(25)+" "+getResource(28), rowIndex, col_tseDescrizione);
					     }
					else {
						form.grdFatturaDiritti.table.setValueAt(getResource(25)+" "+getResource(29), rowIndex, col_tseDescrizione); 
					    }
				    }					
				}
				
				else if (tipoServizio.equals("HT"))// Hotels
				{
					 fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
					    String codiceStatistico=(String)fv.oFieldValue;
					    if (codiceStatistico!=null)
					    {
						if (codiceStatistico.equals("1")) 
							{
							form.grdFatturaDiritti.table.setValueAt(getResource(24)+" "+getResource(28), rowIndex, col_tseDescrizione);
						     }
						else {
							form.grdFatturaDiritti.table.setValueAt(getResource(24)+" "+getResource(29), rowIndex, col_tseDescrizione); 
						    }
					    }	
					
				}
				
				else if (tipoServizio.equals("VC"))// Versamenti
				{
					fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
				    String codiceStatistico=(String)fv.oFieldValue;
				    if (codiceStatistico!=null)
				    {
					if (codiceStatistico.equals("1")) 
						{
						form.grdFatturaDiritti.table.setValueAt(getResource(27)+" "+getResource(28), rowIndex, col_tseDescrizione);
					     }
					else {
						form.grdFatturaDiritti.table.setValueAt(getResource(27)+" "+getResource(29), rowIndex, col_tseDescrizione); 
					    }
				    }						
				}
				else if (tipoServizio.equals("VA"))// Varie
				{
				   fv = rv.getFieldValue(new Integer(rd_varDescrizione));
				   form.grdFatturaDiritti.table.setValueAt((String)fv.oFieldValue, rowIndex, col_tseDescrizione);	
				}
		    	
 
		        // Amount, VAT id and totals are copied from the record; VAT and total pass through
		        // getCurrency before display.
		        fv = rv.getFieldValue(new Integer(rd_civID));
		        form.grdFatturaDiritti.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_civID);	        
		        fv = rv.getFieldValue(new Integer(rd_importo));
		        form.grdFatturaDiritti.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_daFatturare);
		        fv = rv.getFieldValue(new Integer(rd_Iva));
		        form.grdFatturaDiritti.table.setValueAt(getCurrency(fv.oFieldValue),rowIndex,col_Iva);
		        
		        fv = rv.getFieldValue(new Integer(rd_Totale));
		        form.grdFatturaDiritti.table.setValueAt(getCurrency(fv.oFieldValue),rowIndex,col_Totale);
	    	
	    }
        // Carichiamo la grid dei servizi di riferimento alla pratica.
        public void loadGridServizi() {
     
        // Rebuilds the service grid and rvs from the server records for praID found at index 2 of
        // the result.
        TableEditableFree table = form.grdFatturaDiritti.table;
        // The listener is detached while filling, so the many setValueAt calls do not trigger row
        // recalculation and sync on a half-built grid and rvs.
        if (gridModelListener!=null) table.getModel().removeTableModelListener(gridModelListener);
        table.Clear();
        rvs.clear();
        Vector servizi=new Vector();
        CommandResult res=proto.multipleCommandLoad("ServiziFatturaDiritti", (Integer)form.Parameters.get("praID"));//risultati dell'intera pratica
        if (res.data.size()>2 && res.data.get(2)!=null) {
        	servizi= (Vector)res.data.get(2);
        	// The row count is set first because addRowToGrid writes into rows by index. Each
        	// record is appended to rvs in the same order, so row n and rvs.get(n) stay paired.
        	table.tm.setRowCount(servizi.size());
        	for (int n=0;n<servizi.size();n++) {
        		RecordValue rv = (RecordValue)servizi.get(n);
        		addRowToGrid(rv,n);
        		rvs.add(rv);}}
        if (gridModelListener!=null) table.getModel().addTableModelListener(gridModelListener);
        // The subtotal descriptor is built once and reused on later reloads.
        if (rdSubTotali==null) rdSubTotali=creaRDSubTotali();
        aggiornaSubTotali();
    
        }       
	    
        
        /**
         * Sums column 4 (totale) of the issued-invoice grid, treating null as zero, and sets the
         * remaining balance to praDiritti minus that sum. Example: praDiritti 500.00 with invoices
         * of 200.00 and 150.00 gives 350.00 invoiced and a balance of 150.00, so Registra is
         * enabled. A balance of exactly zero disables it; a negative balance keeps it enabled.
         */
        private void CalcTotaleDirittiFatturati()
        {
        	
        	TableData table = form.grdFatture;
        	BigDecimal totaleFatturato=zero;
        	BigDecimal totalePratica=(BigDecimal)form.Parameters.get("praDiritti"); 
           
             for (int i=0;i<table.GetRowCount();i++)
            	 {
            	    BigDecimal fatt = (table.GetValueAt(i,4) != null) ? ((BigDecimal)table.GetValueAt(i,4)) : zero;
            	    totaleFatturato=totaleFatturato.add(fatt);
            	    
            	 }	
              form.snuTotaleFatturato.setValue(totaleFatturato); 
              form.snuSaldoDaFatturare.setValue(totalePratica.subtract(totaleFatturato));
              
              form.btnRegistra.setEnabled(!(form.snuSaldoDaFatturare.getValueAsBigDecimal().compareTo(zero)==0));
        }
      
       // Carichiamo la grid delle fatture relative alla pratica e tipologia fattura
       public void loadGridFatture() 
       {   
        // Loads the invoices of type fatTipo already issued for this practice and recalculates the
        // balance from them.
        TableData table = form.grdFatture;   	
        table.Clear();
        // Empties rvs as well, so callers must follow with loadGridServizi, as InitData does.
        rvs.clear();

        Vector filter=new Vector();
        filter.add(0,(Integer)form.Parameters.get("praID"));
        filter.add(1,fatTipo);
        CommandResult res=proto.multipleCommandLoad("FatturePratica", filter);//risultati dell'intera pratica
        // Only a return code of 1 refreshes the grid and the balance; otherwise the grid stays
        // cleared and the balance keeps its previous value.
        if (res.returnCode==1 && res.data.get(2)!=null) 
            {

             RecordDescriptorImpl rdf;          
             rdf= fMain.frame.getRecordDescriptor(194);    
             // The grid uses descriptor 194 and the server vector directly as its data.
             if(table.Data == null)table.Data = new DataSet();
             table.Data.RecDescriptor = rdf;
             table.Data.vData = (Vector)res.data.get(2);
             
             table.ReFill();
             CalcTotaleDirittiFatturati();
            }
       
       }
   
    }

	
	
	 //metodi relativi alla grid riepilogativa dei sub totali iva
	
	 public RecordDescriptorImpl creaRDSubTotali()
	 {
		 RecordDescriptorImpl rd=new RecordDescriptorImpl("","",-1, 0);
		 rd.addField("idIva",  "java.lang.String", "", 0);
		 rd.addField("codiceIva", "java.lang.String", "", 1);
		 rd.addField("descrizioneIva", "java.lang.String", "", 2);
		 rd.addField("totaleImponibile", "java.math.BigDecimal", "", 3);
		 rd.addField("totaleImposte", "java.math.BigDecimal", "", 4);
		 rd.addField("squadratura", "java.math.BigDecimal", "", 5);
		 return rd;
		 
	 }
	 
	 /**
	  * Groups the records in rvs by VAT id, skipping excluded rows and rows whose VAT id or
	  * taxable amount is null, and sums taxable amount, VAT and total per group. It then builds
	  * one subtotal record per group with a squadratura value, writes the overall taxable amount,
	  * tax and total to the form, and returns the records. Hashtable key order is unspecified, so
	  * the order of the subtotal rows is not fixed.
	  */
	 public Vector calcolaSubTotali()
	 {
		 Vector rvsSubtotali=new Vector();
		 Iterator it=rvs.iterator();
		 Hashtable<Integer,BigDecimal[]> subtotali=new Hashtable<>();
		 
		while (it.hasNext())
		{
			 RecordValue rv=(RecordValue)it.next();
		     Integer idIva=(Integer)rv.getFieldValue(new Integer(rd_civID)).oFieldValue;
		 	 Boolean escludi=(Boolean)rv.getFieldValue(new Integer(rd_escludi)).oFieldValue;
		 	 BigDecimal imponibile=(BigDecimal)rv.getFieldValue(new Integer(rd_importo)).oFieldValue;
		 	 BigDecimal Iva=(BigDecimal)rv.getFieldValue(new Integer(rd_Iva)).oFieldValue;
		 	 BigDecimal Totale=(BigDecimal)rv.getFieldValue(new Integer(rd_Totale)).oFieldValue;
		 	 
			 if (idIva!=null && imponibile!=null && !escludi)
			 {  
				 // Folds this row into the running sums. Example: two rows on the same VAT id,
				 // 100.00 plus 50.00 taxable and 22.00 plus 11.00 VAT, end as 150.00 and 33.00.
				 if (subtotali.containsKey(idIva))
				 {
				 imponibile=imponibile.add(subtotali.get(idIva)[0]);
				 Iva=Iva.add(subtotali.get(idIva)[1]); 
				 Totale=Totale.add(subtotali.get(idIva)[2]);
				 }
			 	 subtotali.put(idIva,new BigDecimal[]{imponibile,Iva,Totale});
			 }
		  			 
		 }
		 
		 //conversione da hashtable a vettori
		 
        BigDecimal imponibileFattura=NumberUtility.ZERO;
        BigDecimal imposteFattura=NumberUtility.ZERO;
		 
		Enumeration<Integer> keys=subtotali.keys();
		 while (keys.hasMoreElements())
		 {
			 Integer idIva=keys.nextElement();
		     String codiceIva=(String)form.cmbIva.getColumnValueByKey(idIva,0);
	         String descrizioneIva=(String)form.cmbIva.getColumnValueByKey(idIva,1);
	         BigDecimal totaleImponibile=(BigDecimal)((BigDecimal[])(subtotali.get(idIva)))[0];
	         BigDecimal totaleImposte=(BigDecimal)((BigDecimal[])(subtotali.get(idIva)))[1];
	         
	        RecordValue rv= new RecordValue(rdSubTotali.getNRecordID().intValue());
	        rv.addField(idIva,  rdSubTotali.getFieldID("idIva").intValue());
	        rv.addField(codiceIva,  rdSubTotali.getFieldID("codiceIva").intValue());
	        rv.addField(descrizioneIva,  rdSubTotali.getFieldID("descrizioneIva").intValue());
	        rv.addField(totaleImponibile,  rdSubTotali.getFieldID("totaleImponibile").intValue());
	        rv.addField(totaleImposte,  rdSubTotali.getFieldID("totaleImposte").intValue());
	        //calcolo squadratura
	        BigDecimal totale=totaleImponibile.add(totaleImposte);
	        // Rate from column 2 of cmbIva, turned into the divisor 1 plus rate over cento,
	        // computed at 4 decimals with half-up rounding.
	        BigDecimal aliquota=new BigDecimal((String)form.cmbIva.getColumnValueByKey(idIva,2));
	        aliquota=(aliquota!=null)?(new BigDecimal(1).add(aliquota.divide(cento,round,BigDecimal.ROUND_HALF_UP))):zero;
	        // Backs the taxable amount out of the gross and compares it with the summed one. This
	        // divide keeps totale's scale, and round acts as the rounding mode. Example: gross
	        // 122.00 over a divisor of 1.2200 gives 100.00, which against a taxable sum of 100.00
	        // leaves a difference of zero.
	        BigDecimal squadratura=totale.divide(aliquota,round).subtract(totaleImponibile);
	        // Differences smaller in absolute value than uncentesimo are reported as zero.
	        squadratura=(squadratura.abs().compareTo(uncentesimo)>=0)?squadratura:zero;
	        rv.addField(squadratura,rdSubTotali.getFieldID("squadratura").intValue());
	        rvsSubtotali.add(rv);
	        imponibileFattura=imponibileFattura.add(totaleImponibile);
	        imposteFattura=imposteFattura.add(totaleImposte);
		 }
		 
		 BigDecimal totaleFattura=imponibileFattura.add(imposteFattura);
		 
		 form.snuImponibile.setValue(imponibileFattura);
		 form.snuImposta.setValue(imposteFattura);
		 form.snuTotaleComplessivo.setValue(totaleFattura);
	  
		 return rvsSubtotali;
		 
	 }
	 
	/**
	 * Rebinds the VAT subtotal grid to freshly computed records; as a side effect calcolaSubTotali
	 * also refreshes the three invoice total fields.
	 */
	public void aggiornaSubTotali()
	 {
		  	
		 TableData gridIVA = form.grdAliquoteIva;
		 if(gridIVA.Data == null)gridIVA.Data = new DataSet();
		 gridIVA.Data.RecDescriptor = rdSubTotali;
		 gridIVA.Data.vData = calcolaSubTotali();
		 gridIVA.ReFill();
		 
	 }     
	 
	/**
	 * Reacts to edits in the service grid by recalculating the row, copying it into rvs and
	 * refreshing subtotals.
	 */
	class GridModelListener implements TableModelListener
	{
        /**
         * Re-entry guard: ricalcolaRiga writes back into the grid, which fires tableChanged again;
         * while the flag is set those nested events are ignored, and finally clears it even if a
         * step throws.
         */
        private boolean attivo=false;
	    public void tableChanged(TableModelEvent e)
		{
        if (!attivo)
           {
           attivo=true;
           try {
           //scatta l'evento di modifica dei dati nella grid
		   ricalcolaRiga(e.getFirstRow());
		   synchronizeRV(e.getFirstRow());
		   aggiornaSubTotali();
           } finally {
           attivo=false;
           }
           }
		}
	}
	
    /**
     * Compares the row's cells with the values last stored in its RecordValue to find which cell
     * the user changed, checking total first, then taxable amount, then VAT. The derived cells are
     * recomputed and the result is stored in both the record and the grid. When none of the three
     * differs, nothing is written.
     */
    public void ricalcolaRiga(int rowIndex)
    {
    	TableEditableFree table = form.grdFatturaDiritti.table;
    	RecordValue rv=(RecordValue)rvs.get(rowIndex);
    	
    	BigDecimal daFatturare=(BigDecimal)table.getCellValue(rowIndex,col_daFatturare);
    	BigDecimal fcoIva=(BigDecimal)table.getCellValue(rowIndex,col_Iva);
    	BigDecimal fcoTotale=(BigDecimal)table.getCellValue(rowIndex,col_Totale);
    	BigDecimal imponibile=(BigDecimal)rv.getFieldValue(new Integer(rd_importo)).oFieldValue;
        BigDecimal Iva=(BigDecimal)rv.getFieldValue(new Integer(rd_Iva)).oFieldValue;
	    BigDecimal Totale=(BigDecimal)rv.getFieldValue(new Integer(rd_Totale)).oFieldValue;
	    //verifico il tipo di cambiamento che si è verificato all'interno della riga del dettaglio fattura
	    // 1 - l'utente modifica l'iva;
	    // 2 - l'utente modifica il totale;
	    // 3 - l'utente modifica l'imponibile (l'imponibile viene preso direttamente dalla rv);
	    // 4 - in tutti gli altri casi non si effettua il ricalcolo
	    Integer idIva=(Integer)rv.getFieldValue(new Integer(rd_civID)).oFieldValue;
	    BigDecimal aliquota=new BigDecimal((String)form.cmbIva.getColumnValueByKey(idIva,2)); 
	    // Total edited: VAT becomes the new total minus the taxable amount. Example: stored total
	    // 122.00, user types 130.00 over a taxable amount of 100.00, so VAT becomes 30.00.
	    if (Totale.compareTo(fcoTotale)!=0) fcoIva=fcoTotale.subtract(daFatturare);
	    else if (imponibile.compareTo(daFatturare)!=0){
	    		// Taxable amount edited: VAT is recomputed from the rate in column 2 of cmbIva
	    		// divided by cento at 4 decimals, and the total is taxable amount plus VAT.
	    		fcoIva=daFatturare.multiply(aliquota.divide(cento,round,BigDecimal.ROUND_HALF_UP));
	    		fcoTotale=daFatturare.add(fcoIva);
	    	}
	    else if (Iva.compareTo(fcoIva)!=0) fcoTotale=daFatturare.add(fcoIva);
	    else return;//nessun cambiamento nella riga tabellare    	
	    rv.addField(daFatturare, rd_importo);
	    rv.addField(fcoIva, rd_Iva);
	    rv.addField(fcoTotale, rd_Totale);
    	
	    // These writes fire tableChanged again; the guard in GridModelListener stops them from
	    // re-entering.
	    table.setValueAt(daFatturare, rowIndex, col_daFatturare);
	    table.setValueAt(fcoIva, rowIndex, col_Iva);
	    table.setValueAt(fcoTotale, rowIndex, col_Totale);

    }
    
    
    
    /**
     * Copies the header values (client, filiale, ccnID, document number and date, notes,
     * description) and the row's escludi, amount and administrative-reference cells into the
     * RecordValue at rowIndex. VAT and total are not copied here; ricalcolaRiga stores those.
     * SaveData runs this for every row so header changes made after editing reach all records.
     */
    public void  synchronizeRV(int rowIndex)
    {
    	TableEditableFree table = form.grdFatturaDiritti.table;
    	FieldValue fv =null;
    	RecordValue rv=(RecordValue)rvs.get(rowIndex);
        
    	 fv= rv.getFieldValue(new Integer(rd_cliID));
    	 fv.oFieldValue=form.snuCliente.getValue();
    	 rv.addField(fv.oFieldValue, rd_cliID);
    	 
    	 
    	 fv=rv.getFieldValue(new Integer(rd_filID));
   	     fv.oFieldValue=form.cmbFiliale.getValue();
   	     rv.addField(fv.oFieldValue, rd_filID);
    	 
   	     fv=rv.getFieldValue(new Integer(rd_ccnID));
  	     fv.oFieldValue=form.snuccnID.getValue();
  	     rv.addField(fv.oFieldValue, rd_ccnID);
  	     
   	     
	     fv= rv.getFieldValue(new Integer(rd_fatNumero));
	     fv.oFieldValue=(Integer)form.snuNumeroDocumento.getValue();
	     rv.addField(fv.oFieldValue, rd_fatNumero);
	     
	     fv	= rv.getFieldValue(new Integer(rd_fatDataDocumento));
	     fv.oFieldValue=form.sdaDataDocumento.getValue();
	     rv.addField(fv.oFieldValue, rd_fatDataDocumento);
	     
	     fv= rv.getFieldValue(new Integer(rd_fatNote));
	     fv.oFieldValue=form.stxNote.getText();
	     rv.addField(fv.oFieldValue, rd_fatNote);
	     
	     fv= rv.getFieldValue(new Integer(rd_fatDescrizione));
	     fv.oFieldValue=form.stxDescrizionePratica.getText();
	     rv.addField(fv.oFieldValue, rd_fatDescrizione);
	     
		 fv = rv.getFieldValue(new Integer(rd_escludi));
	     fv.oFieldValue=table.getCellValue(rowIndex,col_escludi);
	     rv.addField(fv.oFieldValue, rd_escludi);
	     
	     fv = rv.getFieldValue(new Integer(rd_importo));
	     fv.oFieldValue=table.getCellValue(rowIndex,col_daFatturare);
	     rv.addField(fv.oFieldValue, rd_importo);
	     
	     fv = rv.getFieldValue(new Integer(rd_RifAmm));
	     fv.oFieldValue=table.getCellValue(rowIndex,col_RifAmm);
	     rv.addField(fv.oFieldValue, rd_RifAmm);
	     
    	
    	
    	
    }


	
    /**
     * Refreshes the header defaults when the user picks a different client.
     */
    class ClienteChangedEvent extends OtsCacheComboEvent
    {
      boolean autochanged=false;
        public ClienteChangedEvent ()
        {
            super();
        }


        public void ValueChanged(Component source, Object value)
        {
            // Ignored during activation, since InitData sets the client and calls SetDefaultData
            // itself.
            if (isActivating) return; //template in fase di load
            cliID=(Integer)form.snuCliente.getValue();
            // A cleared client leaves the previous defaults in place.
            if (cliID!=null)
               SetDefaultData();

        }

    }

    /**
     * Checks the document date against the accounting closing dates held by datemovHelper. Any
     * result other than DATAVALID shows an error naming the limiting date and returns false, which
     * stops REGISTRA before saving.
     */
    public boolean validateDate()
    {
        Date dataregistrazione=form.sdaDataDocumento.getDate();
        int datechek=datemovHelper.isValidData(dataregistrazione,true);

        if (datechek!=ValidazioneDateMovimenti.DATAVALID)
           {
           String msg= "la data di registrazione \u00e8 antecedente alla data ";
           if (datechek==ValidazioneDateMovimenti.AFTERULTIMALIQUIDAZIONEIVA)
              msg+="ultima liquidazione iva: "+datemovHelper.getUltimaliquidazioneiva();
           if (datechek==ValidazioneDateMovimenti.AFTERULTIMASTAMPAGIORNALE)
              msg+="ultima stampa giornale: "+datemovHelper.getUltimastampagiornale();
           if (datechek==ValidazioneDateMovimenti.AFTERULTIMCHIUSURACONTI)
              msg+="ultima stampa giornale: "+datemovHelper.getUltimastampagiornale();    
           JOptionPane.showMessageDialog(fMain.frame, msg,"DATA REGISTRAZIONE NON VALIDA", JOptionPane.ERROR_MESSAGE);
           return false;
           }
        return true;
    }

   

    

    /**
     * Fills the header from the current filiale, client and practice: barrato text, PA flag,
     * accounting sequence, document number and date, notes, description and total fees. It must
     * run after loadGridFatture, since it reads the balance that method sets.
     */
    public void SetDefaultData()
    {        
        form.stxBarrato.setText((String)form.cmbFiliale.getColumnValue(3));
         // controllo se il cliente è PA oppure no
        boolean ispa= form.snuCliente.getRecord().getpa();
        form.chkFatturaPA.setSelected(ispa);
        BigDecimal importodafatturare=getSafeBigDecimal( form.snuSaldoDaFatturare.getValueAsBigDecimal());
         
        // The balance sign picks the column passed to causaleFiliale: negative uses 7 for PA
        // clients and 2 otherwise, positive uses 6 and 1. A zero balance leaves ccnid at 0, so no
        // number or date is assigned.
        Integer ccnid=0;
        if 		(importodafatturare.compareTo(zero)==-1) ccnid=Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa?7:2));//sulla base della filiale prendo la giusta sequenza contabile
        else if (importodafatturare.compareTo(zero)== 1) ccnid=Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa?6:1));//sulla base della filiale prendo la giusta sequenza contabile
       
       
      
       if (ccnid>0)
       { 
    	ClientCounters ctrs = new ClientCounters(protonew);
        SIU_Date oggi=new SIU_Date();
        // The invoice number comes from the counter for fatTipo, the chosen sequence, the working
        // filiale and year, and the PA flag.
        Integer nfat=ctrs.getCounterFatture(fatTipo,ccnid,fMain.frame.FilialeID,fMain.frame.Anno,ispa);
        // If the working year is the current one the document date is today; otherwise it is day
        // 31 of month 12 of the working year.
        if (oggi.getAnno() == fMain.frame.Anno.intValue())
            oggi = new SIU_Date();
        else //anni diversi
            oggi = new SIU_Date(31,12,fMain.frame.Anno.intValue());
       
        
       
        form.sdaDataDocumento.setValue(oggi.getDate());
        
        
        // The number and sequence are stored only for a positive counter value; a null or
        // non-positive value shows a warning and leaves both fields unchanged.
        if (nfat!=null && nfat.intValue()>0) {
            this.form.snuNumeroDocumento.setValue(nfat);
            this.form.snuccnID.setValue(ccnid);}
        else {//documento non valido
              eng.getEvent().AlertDialog(this.getResource("REG_IVA_NON_IMPOSTATO"));
           }
        
       }


        form.stxNote.setText(getResource(20)+
                                           " - "+form.Parameters.get("cliRagioneSociale")+"" +
                                           " - "+form.Parameters.get("praNumero"));
        String pratica = (String)form.Parameters.get("praNumero");
        String anno=(String)form.Parameters.get("praAnno");
        // The practice year is appended to the number only when it differs from the working year,
        // giving for example "15 / " followed by praAnno.
        if (!anno.equals(String.valueOf(fMain.frame.Anno)))  
           pratica+=" / "+form.Parameters.get("praAnno");        
        form.stxDescrizionePratica.setText("Pratica: "+pratica+
                                           " - "+form.Parameters.get("praDescrizione"));
        form.snuTotaleDiritti.setValue((BigDecimal)form.Parameters.get("praDiritti"));
 

    }



   

}
