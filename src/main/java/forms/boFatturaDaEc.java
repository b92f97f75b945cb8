/*
 * Builds an invoice from one account statement: it loads the statement's billable rows into an
 * editable grid, keeps VAT subtotals and header totals in step with edits, and registers the
 * invoice on the server. FormDefinition wires the grids, fields, combos and commands, and
 * AfterActivate then loads record field positions, the rows and default header values, in that
 * order. The list rvs holds one RecordValue per grid row, in the same order, so row indexes from
 * table events address records directly. Cell edits pass through GridModelListener, which
 * recomputes the row, copies form values into its record and rebuilds the subtotals. The flag
 * autochangeGrid stops the code's own cell writes from re-entering that chain.
 */
package forms;

import com.gps.utility.ClientCounters;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_String;
import com.gps.utility.ValidazioneDateMovimenti;

import combo.ComboEvent;
import combo.ComboItem;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.Table;
import table.TableData;
import table.TableEditableFree;

/** 
 * FORM  : Fattura Da Estratto Conto
 */
public class boFatturaDaEc extends boTemplateFatture {
  /** DICHIARAZIONI **/ 
  fFatturaDaEc form;
  /**
   * Kept in a field so loadGridServizi can detach it while it refills the grid and attach it again
   * afterwards.
   */
  TableModelListener gridModelListener = null;
  /**
   * Records in grid-row order. During registration the statement id is appended as a final element
   * after the records.
   */
  Vector rvs = new  Vector(); 
  RecordDescriptorImpl rdServizi = null;
  RecordDescriptorImpl rdSubTotali = null;
  /**
   * Statement id, read from the form parameters in loadGridServizi, used for the load request and
   * sent after the rows at registration.
   */
  Integer eclid = new Integer(0);
  /**
   * Grid column indexes. They match the SetColumn calls in FormDefinition and the eight-column
   * model set there.
   */
  int col_escludi = 0;
  int col_praNumero = 1;
  int col_tseDescrizione = 2;
  int col_daFatturare = 3;
  int col_civID = 4;
  int col_Iva = 5;
  int col_Totale = 6;
  int col_RifAmm = 7;
  
  /**
   * Positions of fields inside the loaded records. They are filled by LoadRecordDescriptorServizi
   * and stay 0 until it has run, so no row may be read before then.
   */
  int rd_idObj;                //chiave
  int rd_verId;                // Id della versione corrente
  int rd_praNumero;            // numero della pratica
  int rd_descrizione;          // descrizione del servizio
  int rd_Iva;                  // importo iva
  int rd_Totale;               // imponibile totale del servizio
  int rd_importo;              // importo percepito dal cliente
  int rd_civID;                // id della categoria iva applicata sul pagamento    
  int rd_Aliquota;             // aliquota iva del pagamento      
  int rd_escludi;              // segnala se l'addebito è stato escluso       
  int rd_destinazione;         // destinazione di utilizzazione del servizio (fotocopie richieste per pandette/conservatoria/catasto)
  int rd_codiceStatitico;      // codice statistico              
  int rd_varDescrizione;       // descrizione delle pagine inserite in FCO
  int rd_tseCodice;            // codice del servizio
  int rd_fatNumero;            // numero della futura fattura         
  int rd_fatDataDocumento;     // data del documento 
  int rd_fatNote;              // note fattura                        
  int rd_fatDescrizione;       // descrizione fattura                 
  int rd_cliID;                // id del cliente di spettanza delle del movimento     
  int rd_filID;                // filiale di memorizzazione
  int rd_ccnID;                // conto contabile in cui andranno registrati i ricavi             
  int rd_iva_destinazione;
  int rd_RifAmm;
  

  Integer cliID;
  /**
   * True while code writes cells of grdFatturaDiritti, so that GridModelListener ignores the table
   * events those writes raise.
   */
  boolean autochangeGrid = false;
  
  public ValidazioneDateMovimenti datemovHelper = null;
  /**
   * True for the whole of AfterActivate, so that setting the client in InitData does not run
   * SetDefaultData through ClienteChangedEvent; InitData calls it itself after the rows are
   * loaded.
   */
  boolean isActivating = false;
  /**
   * The -1 ids are passed to Engine for grid and controls. fatID stays null until a registration
   * succeeds, and fatTipo is the document type sent to the counter request in SetDefaultData.
   */
  public boFatturaDaEc(fFatturaDaEc parent) {
    super(parent);
    form = parent;
    form.setModuleName("COGE");
    ResID = 578;
    RecIDGrid = -1;                                       
    RecIDControls = -1;                                   
    eng = new Engine(form,RecIDControls,RecIDGrid);     
    proto=new Protocol(eng.sessionID); 
    protonew=new ProtocolNew(Configuration.getUrlProtocolNew());
    datemovHelper= getDateValidator();
    fatID= null;
    praID=null;
    fatTipo="FI";
    
  }
  
  /**
   * Builds the form once. comboColumn gets four columns here but no items; AfterActivate copies
   * the VAT combo's items into it.
   */
  void FormDefinition(){
    /** ----------------------------------------
     *	Impostazioni grafiche di base 
     * ----------------------------------------*/
    form.comboColumn.addColumn("Codice",40);
    form.comboColumn.addColumn("Descrizione",100);
    form.comboColumn.addColumn("Aliquota",40);
    form.comboColumn.addColumn("ID",0);
    form.comboColumn.setPopupWidth(200);
    
    form.grdFatturaDiritti.table.setBackground(Color.lightGray);
    form.grdFatturaDiritti.table.SetModel(8);
    form.grdFatturaDiritti.table.SetHeaderHeight(20);
    
    form.grdFatturaDiritti.table.SetColumn(col_escludi, getResource(11), 50, "JCheckBox", true, null);
    form.grdFatturaDiritti.table.SetColumn(col_praNumero, getResource(12), 100, "String", false, null);
    form.grdFatturaDiritti.table.SetColumn(col_tseDescrizione, getResource(13), 400, "String", false, null);
    form.grdFatturaDiritti.table.SetColumn(col_daFatturare, getResource(14), 100, "GpsNumber", true, "##0.00");
    form.grdFatturaDiritti.table.SetColumn(col_civID, getResource(15), 100, "MyCombo", false, form.comboColumn);
    form.grdFatturaDiritti.table.SetColumn(col_Iva, "Iva", 100, "GpsNumber", true, "##0.00");
    form.grdFatturaDiritti.table.SetColumn(col_Totale, "Totale", 100, "GpsNumber", true, "##0.00");
    form.grdFatturaDiritti.table.SetColumn(col_RifAmm, "Rif.Ammin.", 100, "GpsText", true, null);
    
    Table.cellAlignment colAlignments[]={Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, 
                                   Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT};
    form.grdFatturaDiritti.table.setColAlignments(colAlignments);
    form.grdFatturaDiritti.table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
    
    // Every change to the table model, including the user's cell edits, runs the recalculation
    // chain in GridModelListener.
    gridModelListener = new GridModelListener();
    form.grdFatturaDiritti.table.getModel().addTableModelListener(gridModelListener);
    
    /** ----------------------------------------
     *	Campi 
     * ----------------------------------------*/

    eng.addField(form.cmbFiliale,"filID","ComboData");
    eng.setAlwaysHide("filID");
    eng.addField(form.snuccnID,"ccnID","GpsNumber");
    eng.setAlwaysHide("ccnID");

    eng.addField(form.cmbIva,"iva","ComboData");
    eng.setAlwaysHide("iva");
    
    eng.addField(form.cmbPratiche,"pratiche","ComboData");
    eng.setAlwaysHide("pratiche");
    
    eng.addField(form.snuCliente, "cliID", "OtsCacheCombo");
    eng.addField(form.chkFatturaPA, "chkFatturaPA", "OtsCheckBox");
    
    eng.addField(form.snuNumeroDocumento, "numDocumento", "GpsNumber");
    eng.addField(form.stxBarrato, "barrato", "GpsText");
    eng.setAlwaysDisabled("barrato"); 
    
    eng.addField(form.stxDescrizione,"descrizionePratica","OtsTextArea");
    eng.addField(form.stxNote,"note","OtsTextArea");             
    
    // The three totals are read-only because calcolaSubTotali writes them after every change.
    eng.addField(form.snuImponibile,"imponibileFattura","GpsNumber");
    eng.setAlwaysDisabled("imponibileFattura");
    eng.addField(form.snuImposta,"impostaFattura","GpsNumber");
    eng.setAlwaysDisabled("impostaFattura");
    eng.addField(form.snuTotaleComplessivo,"totaleComplessivo","GpsNumber");
    eng.setAlwaysDisabled("totaleComplessivo");
    
    /** ----------------------------------------
     *	Bottoni 
     * ----------------------------------------*/
    eng.addCommand(form.btnStampa,"STAMPA_FATTURA","JButton");
    eng.addCommand(form.btnRegistra,"REGISTRA","JButton");
    
    eng.addCommand(form.btnUscita,"EXIT","JButton");
    eng.AttachEvent(new EventManager());
                               
    /** ----------------------------------------
     *	Definizione dei Subtotali del documento 
     * ----------------------------------------*/
    
    form.grdAliquoteIva.IsOnMemory = true;
    form.grdAliquoteIva.SetModel(5);
    form.grdAliquoteIva.SetAutoLoad();
    form.grdAliquoteIva.SetNoHorizontalScrollBar();
    
    // The field names given here match the ones built in creaRDSubTotali; the sixth field,
    // squadratura, has no grid column.
    form.grdAliquoteIva.SetColumn(0, getResource(-1), 0,"idIva","");
    form.grdAliquoteIva.SetColumn(1, getResource(15), 50, "codiceIva", "codiceIva");  
    form.grdAliquoteIva.SetColumn(2, getResource(13), 300, "descrizioneIva", "descrizioneIva");  
    form.grdAliquoteIva.SetColumn(3, getResource(42), 100, "totaleImponibile", "totaleImponibile");  
    form.grdAliquoteIva.SetColumn(4, getResource(43), -1, "totaleImposte", "totaleImposte");  
    Table.cellAlignment[] alignments= new Table.cellAlignment[]{Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, 
        Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT};
    form.grdAliquoteIva.setColAlignments(alignments);
               
    form.grdAliquoteIva.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);                             
    
    /** ----------------------------------------
     * validatori *
     */
    eng.setFieldValidator( "numDocumento", "N|##0|R");
    
    // Opens the engine before the client event is attached and the combos are activated.
    eng.Open();
   form.snuCliente.setEventManager(new ClienteChangedEvent());
   
    /** SETUP DEI COMBO */
    //combo iva
    form.cmbIva.SetModel(3,1);     
    form.cmbIva.SetColumn(0,15,"civCodice");
    form.cmbIva.SetColumn(1,40,"civDescrizione");
    form.cmbIva.SetColumn(2,0,"civAliquota");
    form.cmbIva.SetRecordID(new Integer(63),"civDescrizione",55);
    form.cmbIva.setEventManager(new ComboEvent(form.cmbIva,eng.getField("iva")));
    form.cmbIva.Activate();    
    
    //combo filiali
    form.cmbFiliale.SetModel(8,0);
    form.cmbFiliale.SetColumn(0,40,"filRagioneSociale");
    form.cmbFiliale.SetColumn(1,0,"dir_fatt");
    form.cmbFiliale.SetColumn(2,0,"sdir_fatt");
    form.cmbFiliale.SetColumn(3,0,"filBarrato");
    form.cmbFiliale.SetColumn(4,0,"filMaster");
    form.cmbFiliale.SetColumn(5,0,"filCodice");
    form.cmbFiliale.SetColumn(6,0,"pa_dir_fatt");
    form.cmbFiliale.SetColumn(7,0,"pa_sdir_fatt");
    form.cmbFiliale.SetRecordID(new Integer(179),"filCodice",55);
    form.cmbFiliale.setPopupWidth(300);
    form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale,eng.getField("filID")));
    form.cmbFiliale.Activate(); 
    
    eng.Edit();
    
    form.btnUscita.setEnabled(true);
  }
  
  /**
   * Groups the non-excluded rows by VAT id and sums importo, Iva and Totale per id in a three-slot
   * array. Rows with no VAT id or no importo are skipped. For example, two rows with the same id
   * and importo 10.00 and 5.00 give one subtotal row with imponibile 15.00. It then builds one
   * record per id in rdSubTotali layout and writes the invoice totals into the header fields.
   */
  public Vector calcolaSubTotali(){
    Vector rvsSubtotali = new Vector();
    Iterator it = rvs.iterator();
    
    Hashtable totals = new Hashtable();
    while(it.hasNext()) {
      RecordValue rv = (RecordValue) it.next();
      Integer idIva =  (Integer) rv.getFieldValue(new Integer(rd_civID)).oFieldValue;
      Boolean escludi =   (Boolean) rv.getFieldValue(new Integer(rd_escludi)).oFieldValue;
      
      BigDecimal imponibile = (BigDecimal) rv.getFieldValue(new Integer(rd_importo)).oFieldValue;
      BigDecimal Iva = (BigDecimal) rv.getFieldValue(new Integer(rd_Iva)).oFieldValue;
      BigDecimal Totale = (BigDecimal) rv.getFieldValue(new Integer(rd_Totale)).oFieldValue;
      
      if(idIva==null || imponibile==null || escludi==true)
          continue;
      
      // A later row for the same id adds the sums stored so far and replaces the entry, so each id
      // keeps one running total.
      if( totals.containsKey(idIva)){
        imponibile = imponibile.add(((BigDecimal[]) totals.get(idIva))[0]);
        Iva = Iva.add(((BigDecimal[]) totals.get(idIva))[1]);
        Totale = Totale.add(((BigDecimal[]) totals.get(idIva))[2]);
      }
      totals.put(idIva, new BigDecimal[]{imponibile, Iva, Totale});
    }
    
    BigDecimal imponibileFattura = NumberUtility.ZERO;
    BigDecimal imposteFattura = NumberUtility.ZERO;
    
    // Hashtable keys come in no fixed order, so the order of the subtotal rows is not tied to the
    // grid order.
    Enumeration keys = totals.keys();
    
    while(keys.hasMoreElements()) {
      Integer idIva = (Integer) keys.nextElement();
      String codiceIva = form.cmbIva.getColumnValueByKey(idIva, 0);
      String descrizioneIva = form.cmbIva.getColumnValueByKey(idIva, 1);
      BigDecimal totaleImponibile = ((BigDecimal[]) totals.get(idIva))[0];
      BigDecimal totaleImposte = ((BigDecimal[]) totals.get(idIva))[1];
      
      //aggiungo una riga alla data
          RecordValue rv = new RecordValue(rdSubTotali.getNRecordID().intValue());
          rv.addField(idIva,  rdSubTotali.getFieldID("idIva").intValue());
          rv.addField(codiceIva, rdSubTotali.getFieldID("codiceIva").intValue());
          rv.addField(descrizioneIva, rdSubTotali.getFieldID("descrizioneIva").intValue());
          rv.addField(totaleImponibile, rdSubTotali.getFieldID("totaleImponibile").intValue());
          rv.addField(totaleImposte, rdSubTotali.getFieldID("totaleImposte").intValue());
          BigDecimal totale= totaleImponibile.add(totaleImposte);
          
          //qui c'è da calcolare un eventuale sbilanciamento nella fattura dovuto all'arrotondamento
          BigDecimal aliquota= new BigDecimal(form.cmbIva.getColumnValueByKey(idIva, 2));
          aliquota=aliquota!=null? new BigDecimal(1).add(aliquota.divide(cento)):zero;
         
         BigDecimal squadratura= (totale.divide(aliquota,round)).subtract(totaleImponibile);
         squadratura= squadratura.abs().compareTo(uncentesimo)>=0 ? squadratura : zero;
         rv.addField(squadratura, rdSubTotali.getFieldID("squadratura").intValue());
         rvsSubtotali.add(rv);
          
          // The invoice totals are built only from grouped rows, so excluded rows and rows without
          // a VAT id never count.
          imponibileFattura = imponibileFattura.add(totaleImponibile);
          imposteFattura = imposteFattura.add(totaleImposte);
    }
    
    BigDecimal totaleFattura = imponibileFattura.add(imposteFattura);
    
    //aggiorno i totali nei campi in testata
    form.snuImponibile.setValue(getCurrency(imponibileFattura));
    form.snuImposta.setValue(getCurrency(imposteFattura));
    form.snuTotaleComplessivo.setValue(getCurrency(totaleFattura));
    
    return rvsSubtotali;
  }
  // permette di riportare, dopo la modifica dell'importo nella grid di EstrattoContoFatture
  // a seguito del cambiamento di una delle colonne "daFatturare","Iva","Totale",
  // il valore della terna "daFatturare","Iva","Totale" a valori tali per cui
  // daFatturare + Iva=Totale e Iva= daFatturare x aliquota/100
  public void ricalcolaRiga(int rowIndex){
    // Set before any cell write, so the setValueAt calls below do not fire this method again
    // through the listener.
    autochangeGrid=true;
    try {
    TableEditableFree table= form.grdFatturaDiritti.table;
    // The row index comes from the table event and is used on rvs directly, so the two must stay
    // aligned.
    RecordValue rv= (RecordValue) rvs.get(rowIndex);
    BigDecimal daFatturare= (BigDecimal)table.getCellValue(rowIndex, col_daFatturare);
    BigDecimal fcoIva= (BigDecimal)table.getCellValue(rowIndex, col_Iva);
    BigDecimal fcoTotale= (BigDecimal)table.getCellValue(rowIndex, col_Totale);
    BigDecimal imponibile =  (BigDecimal) rv.getFieldValue(new Integer(rd_importo)).oFieldValue;
    BigDecimal Iva  = (BigDecimal) rv.getFieldValue(new Integer(rd_Iva)).oFieldValue;
    BigDecimal Totale  = (BigDecimal) rv.getFieldValue(new Integer(rd_Totale)).oFieldValue;
    
    Integer idIva =  (Integer) rv.getFieldValue(new Integer(rd_civID)).oFieldValue;
    BigDecimal aliquota= new BigDecimal(form.cmbIva.getColumnValueByKey(idIva, 2));
    
    // The order of the tests decides precedence: a changed Totale wins over a changed importo,
    // which wins over a changed Iva.
    if(Totale.compareTo(fcoTotale)!=0)
    	fcoIva= fcoTotale.subtract(daFatturare);
    else if( imponibile.compareTo(daFatturare)!=0){
    	fcoIva= daFatturare.multiply(aliquota.divide(cento));
    	fcoTotale= daFatturare.add(fcoIva);
    	}
    else if(Iva.compareTo(fcoIva)==0){
      autochangeGrid=false;
	  return;
    }
    else
    	fcoTotale=  daFatturare.add(fcoIva);
    
    // Storing in the record first makes the next edit compare against these values as the current
    // ones.
    rv.addField(daFatturare, rd_importo);
    rv.addField(fcoIva, rd_Iva);
    rv.addField(fcoTotale, rd_Totale);
    table.setValueAt(daFatturare,rowIndex, col_daFatturare);
    table.setValueAt(fcoIva,rowIndex, col_Iva);
    table.setValueAt(fcoTotale,rowIndex, col_Totale);
    
    
    
    autochangeGrid=false;
    return;
    } finally {
      autochangeGrid=false;
    }
    
  }
  /**
   * Rebinds the VAT grid to rdSubTotali and a fresh subtotal list. rdSubTotali must already exist;
   * loadGridServizi creates it before its first call.
   */
  public void aggiornaSubTotali(){
    
    TableData gridIVA = form.grdAliquoteIva;
    
    if(gridIVA.Data==null)
      gridIVA.Data = new DataSet();
    
    gridIVA.Data.RecDescriptor = rdSubTotali;
    gridIVA.Data.vData = calcolaSubTotali();
    gridIVA.ReFill();
    
  }
  /**
   * Copies the header fields (client, branch, account, number, date, notes, description) and the
   * row's escludi, daFatturare and RifAmm cells into the row's record. It runs for one row after
   * each edit and for every row before registration. Iva and Totale are not copied here;
   * ricalcolaRiga stores them.
   */
  public  void synchronizeRV(int rowIndex){
    TableEditableFree table= form.grdFatturaDiritti.table;
    FieldValue fv = null;
    RecordValue rv= (RecordValue)rvs.get(rowIndex);
    fv = rv.getFieldValue(new Integer(rd_cliID));
    fv.oFieldValue =  form.snuCliente.getValue();
    rv.addField(fv.oFieldValue, rd_cliID);
    fv = rv.getFieldValue(new Integer(rd_filID));
    fv.oFieldValue =  form.cmbFiliale.getValue();
    rv.addField(fv.oFieldValue,  rd_filID);
    
    fv = rv.getFieldValue(new Integer(rd_ccnID));
    fv.oFieldValue =  form.snuccnID.getValue();
    rv.addField(fv.oFieldValue,  rd_ccnID);
    
    fv = rv.getFieldValue(new Integer(rd_fatNumero));
    // The document number field's value is cast to Integer, so it must hold an Integer or null.
    fv.oFieldValue = (Integer) form.snuNumeroDocumento.getValue();
    rv.addField(fv.oFieldValue, rd_fatNumero);
    
    
    fv = rv.getFieldValue(new Integer(rd_fatDataDocumento));
    fv.oFieldValue =  form.sdaDataDocumento.getValue();
      rv.addField(fv.oFieldValue, rd_fatDataDocumento);
    
    fv = rv.getFieldValue(new Integer(rd_fatNote));
    fv.oFieldValue = form.stxNote.getText();
    rv.addField(fv.oFieldValue, rd_fatNote);
    
    fv = rv.getFieldValue(new Integer(rd_fatDescrizione));
    fv.oFieldValue =  form.stxDescrizione.getText();
    rv.addField(fv.oFieldValue, rd_fatDescrizione);
    
    fv = rv.getFieldValue( new Integer(rd_escludi ));
    fv.oFieldValue =  table.getCellValue(rowIndex, col_escludi);
    rv.addField(fv.oFieldValue, rd_escludi);
    
    fv = rv.getFieldValue( new Integer(rd_importo ));
    fv.oFieldValue =  table.getCellValue(rowIndex, col_daFatturare);
    rv.addField(fv.oFieldValue, rd_importo);
    
    fv = rv.getFieldValue( new Integer(rd_RifAmm ));
    fv.oFieldValue =  table.getCellValue(rowIndex, col_RifAmm);
    rv.addField(fv.oFieldValue, rd_RifAmm);
    
    
  }
  
  //stampa la fattura registrata
  public void stampaFatture(){
    // Prints only a registered invoice, passing the report name, invoice id, branch, language and
    // session in the query string.
    if(fatID.intValue()>0){
      String commandline = "&sReport=Fatture&par1=0&par2=" + fatID
          + "&par3=" + fMain.frame.getFilialeID().intValue()
          + "&par4=" + fMain.frame.Language
          + "&par5=" + fMain.sessionID;
      PrintDocument(commandline);
    }
  }
  
  /**
   * Runs ricalcolaRiga first to settle the three amounts, then synchronizeRV to copy the cells
   * into the record, then rebuilds the subtotals. Only the event's first row is handled.
   */
  class GridModelListener implements TableModelListener{
    public void tableChanged(TableModelEvent e){
      //per evitare un loop ricorsivo, disabilito l'azione del listener quando la grid è gestita dal codice.
      if(autochangeGrid) return;
      
      ricalcolaRiga(e.getFirstRow());
      synchronizeRV(e.getFirstRow());
      aggiornaSubTotali();
    }
    
  }
  
  class EventManager extends EngineEvent{
    //effettua l'azione appropriata in relazione al comando passato come parametro
    public void Command(String sCmd, Hashtable hParameters){
     // REGISTRA registers the invoice through emetti, and STAMPA_FATTURA calls getFatturaPA.
     if(sCmd.equals("REGISTRA"))
          emetti();
      else if (sCmd.equals("STAMPA_FATTURA"))
          getFatturaPA();
    }
    
    /**
     * The VAT items are copied before the rows are loaded so the grid's VAT column can show them.
     * The descriptor is loaded before InitData because addRowToGrid reads records through the rd_
     * indexes.
     */
    public void AfterActivate(){
      isActivating = true;
      form.btnUscita.setEnabled(true);
      form.btnStampa.setEnabled(false);
        for(int i=0;i<form.cmbIva.getItemCount();i++){
          ComboItem itm = (ComboItem) form.cmbIva.getItemAt(i);
          String codice = itm.getColumnValue(0);
          String descrizione = itm.getColumnValue(1);
          String aliquota = itm.getColumnValue(2);
          String id = SIU_String.getSafeString(itm.getKey());
          // Each item's key and its hidden ID column both carry the VAT combo's key.
          form.comboColumn.addComboItem(new Integer(id),new String[]{codice,descrizione,aliquota,id});
        }
        
        //se non è impostata nessuna filiale e la gestione filiali non è attiva,
        //seleziono prima la filiale master, poi imposto la filiale che si sta usando
        boolean gestioneFiliali = fMain.frame.cmbAzienda.getColumnValueByKey(fMain.frame.getAziendaID(),1).equals("true");
        // Both branches end on the current branch; when none is set and branch handling is off,
        // the master branch (column 4 "true") is selected first.
        if(form.cmbFiliale.getValue()==null && !gestioneFiliali) {
          form.cmbFiliale.setValueByColumn(4, "true");
          form.cmbFiliale.setValue(fMain.frame.FilialeID.intValue());
        }else
          form.cmbFiliale.setValue(fMain.frame.FilialeID.intValue());
        
        LoadRecordDescriptorServizi();
        InitData();
        isActivating = false;
    }
    
    //inizializza e costruisce la tabella dei servizi leggendo i dati dell'estratto conto
    public void loadGridServizi(){
      TableEditableFree table = form.grdFatturaDiritti.table;
      if(gridModelListener!=null) {
    	  
        table.getModel().removeTableModelListener(gridModelListener);
      }
    
      table.Clear();
      rvs.clear();
      
      Vector servizi = new Vector();
      // The "eclid" parameter must be present and numeric, or this line throws.
      eclid = Integer.valueOf( form.Parameters.get("eclid").toString());
         
        CommandResult res = proto.multipleCommandLoad("EstrattoContoDaFatturare", eclid);
        // The rows are expected at index 2 of the result data; fewer than three elements or a null
        // there counts as no rows.
        if (res.data.size() > 2 && res.data.get(2)!=null) {
          servizi = (Vector)res.data.get(2);
          // The row count is set before the loop so that each setValueAt in addRowToGrid finds its
          // row.
          table.tm.setRowCount(servizi.size());
          for (int n = 0; n < servizi.size(); n++) {
            RecordValue rv = (RecordValue) servizi.get(n);
            addRowToGrid(rv, n);
            rvs.add(rv);
          }
        }
        else
          form.btnRegistra.setEnabled(false);
          if(gridModelListener!=null) table.getModel().addTableModelListener(gridModelListener);
          
          if( rdSubTotali == null ){
          rdSubTotali = creaRDSubTotali();
          }
          aggiornaSubTotali();
    }   
    //per implementare il file xml del protocollo è necessario determinare l'ordine corretto di inserimento dei
    //dati nell'xml. Richiamo quindi il recordDescriptor della query di caricamento e inizializzo le relative
    //posizioni di ogni campo.
    private void LoadRecordDescriptorServizi(){
      //recupero il recordDescriptor delle query per le prestazioni da fatturare
      rdServizi = fMain.frame.getRecordDescriptor(227);
      //individuo gli indici dei campi che utilizzo nell'inizializzazione della griglia
      rd_idObj = rdServizi.getNFieldIDKey(); // corrisponde agli id delle scadenze inserite in FCO
      rd_verId = rdServizi.getNFieldIDVersion();
      
      rd_praNumero = rdServizi.getFieldID("praNumero");
      rd_descrizione = rdServizi.getFieldID("tseCodice");
      rd_importo = rdServizi.getFieldID("serDiritti");
      rd_Iva= rdServizi.getFieldID("fcoIva");
      rd_Totale= rdServizi.getFieldID("fcoTotale");
      rd_civID = rdServizi.getFieldID("civID_Diritti");
      rd_Aliquota = rdServizi.getFieldID("aliquota_Diritti");
      rd_escludi = rdServizi.getFieldID("escludi");
      
      rd_destinazione = rdServizi.getFieldID("destinazione");
      rd_codiceStatitico = rdServizi.getFieldID("cstTipo");
      rd_varDescrizione = rdServizi.getFieldID("varDescrizione");
      rd_tseCodice =rdServizi.getFieldID("tseCodice");
      rd_fatNumero= rdServizi.getFieldID("fatNumero");
      rd_fatDataDocumento=rdServizi.getFieldID("fatDataDocumento");
      rd_fatNote= rdServizi.getFieldID("fatNote");
      rd_fatDescrizione=rdServizi.getFieldID("fatDescrizione");
      rd_iva_destinazione = rdServizi.getFieldID("civID_Diritti");
      rd_cliID=rdServizi.getFieldID("cliID");
      rd_filID=rdServizi.getFieldID("filID");
      rd_ccnID= rdServizi.getFieldID("ccnID");
      rd_RifAmm =rdServizi.getFieldID("rifAmministrativo");
    }
    
    /**
     * Marks the record with operation "N" and fills the cells of one grid row. The description
     * depends on tseCodice: AE, MA and FS pair a resource with 28 or 29 by destinazione "N"; NO,
     * HT and VC test cstTipo "1"; VA shows varDescrizione. Any other code, or a null destinazione
     * or cstTipo, leaves the description cell unset.
     */
    public void addRowToGrid(RecordValue rv, int rowIndex){
      rv.sTipoOperazione = "N";
      FieldValue fv = rv.getFieldValue(new Integer(rd_escludi));
      form.grdFatturaDiritti.table.setValueAt((Boolean)(fv.oFieldValue),rowIndex,col_escludi);
      
      fv = rv.getFieldValue(new Integer(rd_praNumero));
      form.grdFatturaDiritti.table.setValueAt((String)(fv.oFieldValue),rowIndex,col_praNumero);
//    costruisco la descrizione del servizio
      
      fv = rv.getFieldValue(new Integer(rd_tseCodice));
      String tipoServizio = (String)fv.oFieldValue;
      if (tipoServizio.equals("AE")){
        fv = rv.getFieldValue(new Integer(rd_destinazione));
        String destinazione = (String) fv.oFieldValue;
        if(destinazione!=null){
          if(destinazione.equals("N"))
            form.grdFatturaDiritti.table.setValueAt(getResource(21) + " "+ getResource(28),rowIndex,col_tseDescrizione);
          else
            form.grdFatturaDiritti.table.setValueAt(getResource(21) + " "+ getResource(29),rowIndex,col_tseDescrizione);
          }
        
      } else if (tipoServizio.equals("MA")){
        fv = rv.getFieldValue(new Integer(rd_destinazione));
        String destinazione = (String) fv.oFieldValue;
        if(destinazione!=null){
          if(destinazione.equals("N"))
            form.grdFatturaDiritti.table.setValueAt(getResource(22) + " "+ getResource(28),rowIndex,col_tseDescrizione);
          else
            form.grdFatturaDiritti.table.setValueAt(getResource(22) + " "+ getResource(29),rowIndex,col_tseDescrizione);
          }
      } else if (tipoServizio.equals("FS")){
        fv = rv.getFieldValue(new Integer(rd_destinazione));
        String destinazione = (String) fv.oFieldValue;
        if(destinazione!=null){
          if(destinazione.equals("N"))
            form.grdFatturaDiritti.table.setValueAt(getResource(23) + " "+ getResource(28),rowIndex,col_tseDescrizione);
          else
            form.grdFatturaDiritti.table.setValueAt(getResource(23) + " "+ getResource(29),rowIndex,col_tseDescrizione);
          }
      } else if (tipoServizio.equals("NO")){
        fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
        String codiceStatistico = (String) fv.oFieldValue;
        if(codiceStatistico!=null){
          if(codiceStatistico.equals("1"))
            // sono diritti per scansioni reperibili
            form.grdFatturaDiritti.table.setValueAt(getResource(25) + " "+ getResource(28),rowIndex,col_tseDescrizione);
          else
            // sono diritti per scansioni non reperibili
            form.grdFatturaDiritti.table.setValueAt(getResource(25) + " "+ getResource(28),rowIndex,col_tseDescrizione);
          }
      } else if (tipoServizio.equals("HT")){
        fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
        String codiceStatistico = (String) fv.oFieldValue;
        if(codiceStatistico!=null){
          if(codiceStatistico.equals("1"))
            // sono diritti per scansioni reperibili
            form.grdFatturaDiritti.table.setValueAt(getResource(24) + " "+ getResource(28),rowIndex,col_tseDescrizione);
          else
            // sono diritti per scansioni non reperibili
            form.grdFatturaDiritti.table.setValueAt(getResource(24) + " "+ getResource(29),rowIndex,col_tseDescrizione);
          }
      } else if (tipoServizio.equals("VC")){
        fv = rv.getFieldValue(new Integer(rd_codiceStatitico));
        String codiceStatistico = (String) fv.oFieldValue;
        if(codiceStatistico!=null){
          if(codiceStatistico.equals("1"))
            // sono diritti per scansioni reperibili
            form.grdFatturaDiritti.table.setValueAt(getResource(27)+ " "+ getResource(28),rowIndex,col_tseDescrizione);
          else
            // sono diritti per scansioni non reperibili
            form.grdFatturaDiritti.table.setValueAt(getResource(27)+ " "+ getResource(28),rowIndex,col_tseDescrizione);
          }
      }else if (tipoServizio.equals("VA")){
        fv = rv.getFieldValue(new Integer(rd_varDescrizione));
        form.grdFatturaDiritti.table.setValueAt((String)(fv.oFieldValue),rowIndex,col_tseDescrizione);
       
      }
    
    
      
      // The VAT id is placed as is; the cell's combo, comboColumn, shows its columns.
      fv = rv.getFieldValue(new Integer(rd_civID));
      form.grdFatturaDiritti.table.setValueAt((Integer)(fv.oFieldValue),rowIndex,col_civID);                          
      
      fv = rv.getFieldValue(new Integer(rd_importo));
      form.grdFatturaDiritti.table.setValueAt((BigDecimal)(fv.oFieldValue),rowIndex,col_daFatturare);
      
      fv = rv.getFieldValue(new Integer(rd_Iva));
      // Iva and Totale go through getCurrency, while daFatturare is placed as the raw BigDecimal.
      form.grdFatturaDiritti.table.setValueAt(getCurrency(fv.oFieldValue),rowIndex,col_Iva);
      
      fv = rv.getFieldValue(new Integer(rd_Totale));
      form.grdFatturaDiritti.table.setValueAt(getCurrency(fv.oFieldValue),rowIndex,col_Totale);
      
      // The reference cell always starts empty, and synchronizeRV later writes that cell back into
      // the record.
      form.grdFatturaDiritti.table.setValueAt("",rowIndex,col_RifAmm);
      
    }
    
    /**
     * Sets the client while isActivating is true, then loads the rows. SetDefaultData runs last
     * because it reads snuTotaleComplessivo, which calcolaSubTotali fills during loading.
     */
    private void InitData(){
      //recupero il cliente
      cliID = getSafeInteger(form.Parameters.get(("cliID")));
      form.snuCliente.setValue(cliID);   
            
      //carico le prestazioni da fatturare
      loadGridServizi();
      SetDefaultData();
    }
    
    /** Costruisce il recordDescriptor per la tabella di subtotali*/
    public RecordDescriptorImpl creaRDSubTotali(){
      //setup del recordDescriptor
      RecordDescriptorImpl rd=new RecordDescriptorImpl("","",-1,0);  
      rd.addField("idIva","java.lang.String","",0);
      rd.addField("codiceIva","java.lang.String","",1);
      rd.addField("descrizioneIva","java.lang.String","",2);
      rd.addField("totaleImponibile","java.math.BigDecimal","",3);
      rd.addField("totaleImposte","java.math.BigDecimal","",4);
      rd.addField("squadratura","java.math.BigDecimal","",5);
    return rd;
    } 
    /**
     * Same steps as the outer method; calls from inside EventManager reach this one.
     */
    public void aggiornaSubTotali(){
      TableData gridIVA = form.grdAliquoteIva;
      
      if(gridIVA.Data==null)
        gridIVA.Data = new DataSet();
      
      gridIVA.Data.RecDescriptor = rdSubTotali;
      gridIVA.Data.vData = calcolaSubTotali();
      gridIVA.ReFill();
      
    }
    
    /**
     * Stops if the document date fails validateDate. It copies the form into every record, appends
     * eclid and sends the list. On failure it removes eclid and shows the server message. On
     * success it reads the new invoice id from field 0 of element 1 of the vector at result index
     * 2, locks the inputs and enables printing.
     */
    private void emetti(){
    	if(!validateDate())
    		return;
      //rinfresco l'rv con i dati della form per tutte le righe della griglia
      for(int i=0;i<rvs.size();i++)
          synchronizeRV(i);
      // The statement id travels as the last element, after all the records.
      rvs.add(eclid);  
      CommandResult res = proto.multipleCommandManage("FattureDiritti", rvs);
      
      if(res.returnCode != 1){
        //tolgo l'id dell'estratto conto, le righe devono restare tutte RecordValue
        rvs.remove(rvs.size() - 1);
        JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
      }
      else{
        Vector fattura = (Vector) res.data.get(2);
        RecordValue rv = (RecordValue) fattura.get(1);
        fatID = Integer.valueOf(rv.getFieldValue( Integer.valueOf(0) ).oFieldValue.toString());
        form.snuNumeroDocumento.setEnabled(false);
        form.sdaDataDocumento.setEnabled(false);
        form.stxNote.setEnabled(false);
        form.grdFatturaDiritti.table.setEnabled(false);
        form.grdAliquoteIva.setEnabled(false);
        form.btnRegistra.setEnabled(false);
        form.btnStampa.setEnabled(true);
        }
    }
   
    /**
     * Neither the client nor the public-administration checkbox change triggers any action here.
     */
    public void ValueChanged(String sField){
      if (sField.equals("cliID")){
    	  
        } 
      else if (sField.equals("chkFatturaPA")){
        
    }
    }
  }
  
  /**
   * Checks the document date with datemovHelper. Any result other than DATAVALID builds a message
   * naming the relevant limit date, shows it and returns false, which makes emetti stop before
   * anything is sent.
   */
  public boolean validateDate(){
	    //check della data : non potranno esistere registrazioni successive.
	    Date dataregistrazione= (Date) form.sdaDataDocumento.getDate();
	    int datechek= datemovHelper.isValidData(dataregistrazione, true);
	    if (datechek!=datemovHelper.DATAVALID){
	      String msg="la data di registrazione è antecedente alla data ";
	      if(datechek==datemovHelper.AFTERULTIMALIQUIDAZIONEIVA)
	        msg+="ultima liquidazione iva: "+datemovHelper.getUltimaliquidazioneiva();
	      if(datechek==datemovHelper.AFTERULTIMASTAMPAGIORNALE)
	        msg+="ultima stampa giornale: "+datemovHelper.getUltimastampagiornale();
	      if(datechek==datemovHelper.AFTERULTIMCHIUSURACONTI)
	        msg+="ultima stampa giornale: "+datemovHelper.getUltimastampagiornale();
	      JOptionPane.showMessageDialog(fMain.frame, msg, "DATA REGISTRAZIONE NON VALIDA", JOptionPane.ERROR_MESSAGE);
	      return false;
	      }
	    return true;
    }
  /**
   * Ignores changes during activation; otherwise a selected (non-null) client reruns
   * SetDefaultData so the account and document number follow the new client.
   */
  class ClienteChangedEvent extends  OtsCacheComboEvent{
    boolean autochanged= false;
    public ClienteChangedEvent() {
    }
    
    public void ValueChanged(Component source, Object value){
      // valorizzo l'id del cliente selezionato
    	if (isActivating) return;
        cliID =  (Integer) form.snuCliente.getValue();
        if (cliID!= null)
        {
          //imposto alcuni valori di default
          SetDefaultData();
        }
    }
  }
  
  
  

  /**
   * Fills the header defaults: the branch's barrato text (column 3), the document date, the
   * account from the total's sign and client type, the next document number and the description.
   * The date is today when the system year equals the working year Anno, otherwise the last day of
   * December of Anno. A zero total disables registration and leaves ccnid at 0, so no number is
   * requested.
   */
  public void SetDefaultData(){
    //Imposto il barrato della filiale
    form.stxBarrato.setText(form.cmbFiliale.getColumnValue(3));
    //imposto la data sulla base dell'anno corrente
    SIU_Date data = new SIU_Date();
    if(data.getAnno()==fMain.frame.Anno.intValue())
      form.sdaDataDocumento.setValue(new java.util.Date());
    else{
      data._anno = fMain.frame.Anno;
      data._mese = 12;
      data._giorno = 31;
      data.reset();
      form.sdaDataDocumento.setValue(data.getDate());
    }
    //imposto il conto in base all'importo da fatturare
    BigDecimal importodafatturare = getSafeBigDecimal(form.snuTotaleComplessivo.getValueAsBigDecimal());
    Integer ccnid= 0;
    //se ho una fattura di trasformerò a piu 
    //se ho un rimborso di trasformerò a meno
    //se ho una fattura di importo zero non abiliterò il button
    boolean ispa= form.snuCliente.getRecord().getpa();
    form.chkFatturaPA.setSelected(ispa);
    // A negative total takes the credit-note account and a positive one the invoice account, from
    // branch columns 7 and 6 for public administration clients or 2 and 1 otherwise. The selected
    // branch is used, or branch 1 when the selected one has no account in its automatisms.
    if(importodafatturare.compareTo(zero)==-1)
      ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa ? 7 : 2)); //NC
    else if(importodafatturare.compareTo(zero)== 1)
      ccnid = Integer.valueOf(causaleFiliale(form.cmbFiliale, ispa ? 6 : 1)); //FC
    else
      form.btnRegistra.setEnabled(false);
    
    
    //inserisco il prossimo progressivo assegnato al cliente acquisendo gli estremi del movimento contabile che verrà generato
    //N.B. è importante provocare l'evento dopo aver impostato il conto valorizzato in base all'importo di riferimento
    if(ccnid.intValue()>0){
        // The counter request uses the chosen account, the current branch, the working year and
        // the client type. Only a positive number is accepted; then both the number and the
        // account are stored, otherwise an alert is shown.
        ClientCounters ctrs= new ClientCounters(protonew);
        Integer nfat = ctrs.getCounterFatture( fatTipo, ccnid, fMain.frame.FilialeID, fMain.frame.Anno, ispa);
  if(nfat!=null && nfat.intValue()>0){
    	form.snuNumeroDocumento.setValue(nfat);
		form.snuccnID.setValue(ccnid);
  }else
    	// ERRORE vai a impostare il tipo documento IVA nella anagrafica del cliente
    	eng.getEvent().AlertDialog(getResource("REG_IVA_NON_IMPOSTATO"));
	  }
    
    // The description joins resource 20 with the statement description parameter, which is
    // replaced by the safe string form when the parameter is missing.
    form.stxDescrizione.setText(getResource(20) + " - " + SIU_String.getSafeString(form.Parameters.get("ecldescrizione")));
  }
  
}
