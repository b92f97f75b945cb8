/*
 * Manages the service rows attached to one file (pratica), identified by the praID passed in
 * fMain.frame.Parameters. Form controls are bound to an EngineServizi that loads, saves and
 * deletes the records listed in grdVarie. Each finished grid load runs calcolaTotaleServizio. That
 * method sums the rows into instance fields, which EXIT_FORM hands back to the calling
 * OrdiniCallEvent. The inner EventManager handles engine callbacks and commands, and
 * ComboRagioneSocialeEvent guards supplier changes. The two share the saving, oldforid and
 * cambio_ssing fields. The constructor must build the engine before FormDefinition registers
 * fields on it and opens it.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EngineServizi;

import forms.events.StornoCallEvent;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import language.ResourceSet;

import table.TableData;

/**
 * Business object behind fOrderCarrier: it configures the grid, combos and engine fields and
 * reacts to the engine's events.
 */
public class boOrderCarrier extends boTemplate{

    BigDecimal zero=NumberUtility.ZERO;
    BigDecimal cento=NumberUtility.CENTO;
    int round=4; 
    int scale=5;
    /**
     * File id read in loadParameters; Command copies it back into snuIdPratica when that control
     * is empty, and impostaPraticaSsing sends it to the server.
     */
    Integer praID=null;
   
    /**
     * Totals reported to the caller on EXIT_FORM. Only totser, storno, diritti, ricarichi and
     * commissioni are assigned by calcolaTotaleServizio; incassidir, incassiindir, finanziamenti
     * and rimborsi are not assigned by any code here.
     */
    BigDecimal totser=zero;
        BigDecimal storno=zero;
        BigDecimal diritti=zero;
        BigDecimal ricarichi=zero;
        BigDecimal incassidir=zero;
        BigDecimal incassiindir=zero;
        BigDecimal finanziamenti=zero;
        BigDecimal commissioni=zero;
        BigDecimal rimborsi=zero;
        /**
         * True when the grid had at least one row at the last calcolaTotaleServizio call.
         */
        boolean serpresent;
        
    /**
     * Set by salva just before eng.Update and cleared on failure, by AfterEdit or by AfterNew;
     * while it is true both ValueChanged handlers return at once, so value changes made during a
     * save are ignored.
     */
    boolean saving=false;
        
    fOrderCarrier form;
    public ResourceSet rStrings = null;
    public EngineServizi eng=null;
    Protocol proto;
    /**
     * Toggled on each accepted change of serFattura, so ticking and then unticking before saving
     * leaves it false and impostaPraticaSsing then asks nothing; it is reset after every save.
     */
    boolean cambio_ssing=false;
    /**
     * Supplier id captured after edit or new; it is the baseline for detecting a supplier change
     * and the value the combo is put back to.
     */
    Integer oldforid=null;
    
    
    public boOrderCarrier(fOrderCarrier parent) {
            super(parent);
                form=parent;
            this.ResID=588;
            this.RecIDGrid=307;
            this.RecIDControls=307;

            eng = new EngineServizi(form, this.RecIDControls, this.RecIDGrid);
            // The protocol shares the engine's session id.
            proto=new Protocol(eng.sessionID);
    } 

    @Override
    void loadParameters(){
            // Every key read below must be present in Parameters, since toString is called on each
            // value without a null check.
            if (fMain.frame.Parameters!=null){ 
                form.snuIdPratica.setValue(fMain.frame.Parameters.get("praID"));
                // praID is read back from the control, so it holds whatever value type the
                // GpsNumber stores.
                praID=(Integer) form.snuIdPratica.getValue();
                form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
                form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
                form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
                form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
                form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
                form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
                form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
            }
    }
    
    @Override
    void FormDefinition(){

            
            
            // Five grid columns, matching SetModel(5); each binds a resource label and width to a
            // record field.
            form.grdVarie.SetModel(5);
            form.grdVarie.SetAutoLoad();
            form.grdVarie.SetNoHorizontalScrollBar();
            form.grdVarie.SetColumn(0,getResource(15),100,"weight","weight");
            form.grdVarie.SetColumn(1,getResource(50),100,"shippingcosttaxexcl","shippingcosttaxexcl");//importo totale excl tax
            form.grdVarie.SetColumn(2,getResource(13),100,"shippingcosttax_incl","shippingcosttax_incl");
            form.grdVarie.SetColumn(3,getResource(14),100,"tracking_number","tracking_number");
            form.grdVarie.SetColumn(4,getResource(48),100,"dateadd","dateadd");
            form.grdVarie.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            // The grid shows only the current file's rows, e.g. praID 42 gives the filter
            // "praID=42".
            form.grdVarie.Filter="praID="+fMain.frame.Parameters.get("praID");
            // Every finished grid load recomputes the totals through GridLoadingAdapter.
            form.grdVarie.addLoadingListener(new GridLoadingAdapter(this));
                    
            
            
            // Engine servizi
            eng.addField(form.snuIdPratica, "praID", "GpsNumber");
            eng.setAlwaysHide("praID");
            
            eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
            eng.setFixedValue("tseID");
            eng.setAlwaysHide("tseID");
            
            eng.addField(form.scoCodiceFornitore, "forCodice", "OtsCode");
            eng.setAlwaysDisabled("forCodice");
            
            eng.addField(form.cmbFornitore, "forID", "ComboData");
            
            eng.addCommand(form.btnNuovoFornitore,"NUOVO_FORNITORE","JButton");//crea un nuovo fornitore
            
            eng.addField(form.snuImporto,"serImportoVendita","GpsNumber");
            
            eng.addField(form.stxNote,"varNote","GpsText");
            eng.addField(form.chkFattura,"serFattura","JCheckBox");
       
            eng.addField(form.chkEsportatoInCoge,"esportatoincoge","JCheckBox");
            eng.addField(form.chkFatturato,"fatturato","JCheckBox");
            eng.setAlwaysHide("esportatoincoge");
            eng.setAlwaysHide("fatturato");
            
            eng.addField(form.chkSuImporto,"chkSuImporto","JCheckBox");
            //     
            eng.addField(form.stxMotivodellostorno, "serMotivoStorno", "GpsText");
            eng.setAlwaysHide("serMotivoStorno");

            eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
            eng.setAlwaysHide("serDataStorno");

            eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
            eng.setAlwaysHide("serImportoStorno");
            
            eng.addField(form.snuStornoCommFornitore, "serStornoFornitore", "GpsNumber");
            eng.setAlwaysHide("serStornoFornitore");

            eng.addField(form.chkStornato, "serStornato", "JCheckBox");
            eng.setAlwaysHide("serStornato");
        
            eng.addField(form.snuTotaleServizio, "totaleServizio", "GpsNumber");
            eng.setAlwaysDisabled("totaleServizio");
            
            eng.addCommand(form.btnSalva, "SALVA", "JButton");
            eng.addCommand(form.btnStorno, "STORNO", "JButton");
            eng.addCommand(form.btnVoucher,"VOUCHER", "JButton");
            eng.addCommand(form.btnElimina,"DEL", "JButton");
            eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");
 
        // praID, tseID and forID are marked R, while the other validators end in O.
        eng.setFieldValidator("praID", "R");
        eng.setFieldValidator("tseID", "R");
        eng.setFieldValidator("forID", "R");
        eng.setFieldValidator("varNote", "S|30|X|O");
	eng.setFieldValidator("serMotivoStorno", "S|50|X|O");
        eng.setFieldValidator("serDataStorno", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("serImportoStorno", "NBD|#,##0.00|O");
        eng.setFieldValidator("serStornoFornitore","NBD|#,##0.00|O");
        eng.setFieldValidator("totaleServizio", "NBD|#,##0.00|O");
        
        
        
        
        //riempio le combo*************************
        
        form.cmbTipoServizio.SetModel(2, 2);
        form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
        form.cmbTipoServizio.SetColumn(1, 40, "tseDescrizione");
        // The idObj column has zero width, so it is carried by the combo without taking up visible
        // space.
        form.cmbTipoServizio.SetColumn(2, 0, "idObj");
        form.cmbTipoServizio.SetRecordID(208, "tseDescrizione", 55);
        form.cmbTipoServizio.Activate();
        form.cmbTipoServizio.setValueByColumn(0, "OR");
        
        
        form.cmbFornitore.SetModel(2, 0);
        form.cmbFornitore.SetColumn(0, 340,"forRagioneSociale");
        form.cmbFornitore.SetColumn(1, 60, "forCodice");
        // The event manager is installed before Activate so that supplier selections update the
        // supplier code from the first change on.
        form.cmbFornitore.setEventManager(new ComboRagioneSocialeEvent());
        form.cmbFornitore.SetRecordID(2, "forRagioneSociale",100);
        form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
        form.cmbFornitore.setPopupWidth(400);
        form.cmbFornitore.Activate();
        
        

        
        // The totals are zeroed before eng.Open and the storno fields after it; the EventManager
        // is attached last, so its handlers are not registered while Open runs.
        eng.setGrid(form.grdVarie,"dateadd");
        fMain.frame.setTextFieldDisabled(form.snuTotaleServizio);
        form.snuImporto.setValue(zero);
        form.snuTotaleServizio.setValue(zero);
        eng.Open();
        form.snuStornoTotale.setValue(zero);
        form.snuStornoCommFornitore.setValue(zero);
        eng.AttachEvent(new EventManager());
    }

	/**
	 * Walks every grid row, looks up each amount by field name and treats a null as zero. For
	 * example, rows with serImportoVendita 100 and null give totser 100. storno, diritti and
	 * ricarichi are reset first because they are instance fields. If reading a row throws, that
	 * row's remaining fields are left out of the sums and the loop moves on to the next row.
	 * commissioni ends up as the sum of supplier and client commissions over all rows. The sale
	 * total is also written to snuTotaleServizio.
	 */
	public void calcolaTotaleServizio()
	{
                Vector v = form.grdVarie.Data.vData;
                RecordDescriptorImpl rd = (RecordDescriptorImpl) form.grdVarie.Data.RecDescriptor;
                BigDecimal sum=zero;
                BigDecimal sumCommCli=zero;
                BigDecimal sumCommFor=zero;
                this.storno=zero;
                this.diritti=zero;
                this.ricarichi=zero;
                BigDecimal f;
                Integer fldId;
                Iterator it = v.iterator();
                while (it.hasNext())
                {	try{	
                        RecordValue rev = (RecordValue) it.next();
                        fldId=rd.getFieldID("serImportoVendita");
                        f=(BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                        if (f==null) f=zero;
                        sum=sum.add(f);
                        fldId=rd.getFieldID("serCommissioneFornitore");
                        f=(BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                        if (f==null) f=zero;
                        sumCommFor=sumCommFor.add(f);
                        fldId=rd.getFieldID("serCommissioneCliente");
                        f=(BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                        if (f==null) f=zero;
                        sumCommFor=sumCommFor.add(f);
                        fldId=rd.getFieldID("serImportoStorno");
                        f=(BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                        if (f==null) f=zero;
                        this.storno=this.storno.add(f);
                        fldId=rd.getFieldID("serDiritti");
                        f=(BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                        if (f==null) f=zero;
                        this.diritti=this.diritti.add(f);
                        fldId=rd.getFieldID("serRicarico");
                        f=(BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                        if (f==null) f=zero;
                        this.ricarichi=this.ricarichi.add(f);
                    }catch(Exception e){}
                }
                this.totser=sum;
                this.commissioni=sumCommCli.add(sumCommFor);
                this.serpresent=(form.grdVarie.GetRowCount()>0);
		form.snuTotaleServizio.setValue(sum);
	}
	
	
	//ricevo l'id del fornitore
	class ComboRagioneSocialeEvent extends ComboEvent{
            /**
             * Set just before the combo is put back to oldforid, so the ValueChanged fired by that
             * reset is handled by the first branch, which only refreshes the code and clears the
             * flag.
             */
            boolean autochanged=false;

            public ComboRagioneSocialeEvent(){
                super(form.cmbFornitore);
            }
            @Override
            public void ValueChanged(Object value)
            {
                if (saving) return;
                if (autochanged) {
                    form.cmbFornitore.setValue(oldforid);
                    String codiceFornitore=null;
                    if (!(value==null)){
                        codiceFornitore=this.combo.getColumnValue(1);
                    }
                    form.scoCodiceFornitore.setValue(codiceFornitore);
                    autochanged=false;
                return;
                }
                Integer forid=(Integer) form.cmbFornitore.getValue();
                Integer serid=(Integer) eng.KeyValue;
                // Checked only for a saved record (key not null) whose previous supplier is being
                // cleared or replaced by a different id: 5 to 7 or 5 to null triggers the check,
                // while null to 7 does not.
                if (serid!=null && ((oldforid!=null && forid==null)||(oldforid!=null && forid!=null && oldforid.intValue()!=forid.intValue())) ){ //modificato fornitore
                    // When the service's old supplier already has an invoice the combo is put back
                    // and the user is told why; otherwise the change goes on to update the
                    // supplier code below.
                    if (isFornitoreConFattura(serid,oldforid)){
                        autochanged=true;
                        form.cmbFornitore.setValue(oldforid);
                        JOptionPane.showMessageDialog(fMain.frame, getResource("MODIFICA_FORNITORE_CON_FATTURA"),fMain.DIALOG_TITLE,JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                // A null selection clears the code; otherwise the code is taken from the combo's
                // second column.
                if (value==null){
                    form.scoCodiceFornitore.setValue(null);
                }else{
                    String codiceFornitore=this.combo.getColumnValue(1);
                    form.scoCodiceFornitore.setValue(codiceFornitore);
                }
              
            }
	}
	
	/**
	 * Engine callbacks for this form: validation before save, mode and command handling, and
	 * post-load, edit, new, save and delete steps.
	 */
	class EventManager extends EngineEvent
	{
            @Override
            public boolean CheckBeforeSave(){
                // A save is blocked only when a supplier is selected, chkFattura is ticked and
                // checkFornitoreSsing returns false for the grid rows and that supplier.
                if (form.cmbFornitore.getValue()!=null){                             
                    Integer forID=(Integer)form.cmbFornitore.getValue();                    
                    if  (forID!=null && (form.chkFattura.isSelected() && checkFornitoreSsing(form.grdVarie,forID)==false)){
                        eng.getEvent().AlertDialog(getResource("SSING_WARNING"));
                        return false;
                    }
                }    
                return true;
            }

            /**
             * changingValue stops ValueChanged from re-entering itself; isLoading is true between
             * BeforeLoad and AfterLoad.
             */
            boolean changingValue=false;
            boolean isLoading=false;
            
            @Override
            public void ModeModified(char mode){
                super.ModeModified(mode);
                form.snuTotaleServizio.setEditable(false);
                // In mode 'N' the amount is cleared, but the total is reset only when the grid is
                // empty, so that it keeps the sum of existing rows.
                if (mode=='N') {
                    form.snuImporto.setValue(zero);
                    if (eng.grid.GetRowCount()==0)
                        form.snuTotaleServizio.setValue(zero);                    
                }
                eng.grid.setEnabled(true);

                form.btnElimina.setEnabled(true);
                // Storno and voucher act on the current record, so they are enabled only in mode
                // 'E'.
                form.btnStorno.setEnabled(mode=='E');
                form.btnVoucher.setEnabled(mode=='E');
            }
            // commands manager
            @Override
            public void Command(String sCmd, Hashtable hParameters){

                // Restores the file id if the form was cleared, so that every command runs with
                // it.
                if (form.snuIdPratica.getValue()==null)
                    form.snuIdPratica.setValue(praID);
                
                if(sCmd.equals("EXIT_FORM")){
                    calcolaTotaleServizio();
                    // form.call must be a boOrdine.OrdiniCallEvent, or the cast throws; the totals
                    // are recomputed first so that the caller gets current sums.
                    boOrdine.OrdiniCallEvent ev= (boOrdine.OrdiniCallEvent) form.call;
                    ev.importiTotali(serpresent,"SERVIZIO_VARIEV", totser, storno, 
                        diritti,ricarichi,incassidir,incassiindir,
                        finanziamenti,commissioni,rimborsi);
                    eng.Exit();
                }
                else if (sCmd.equals("DEL")){	
                    // With no selected row the command stops with an error dialog.
                    if (eng.grid.getSelectedRow()==-1){
                        eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
                        return;
                    }
                    /* Verifica dello stato del servizio*/
                    int[] r=eng.grid.getSelectedRows();
                    RecordValue c;
                    String stato="";
                    Integer serid;
                    // Each selected row's idObj is checked in turn. The first row for which
                    // isServizioFatturato or isServizioEsportato returns true ends the command. On
                    // Yes that record is loaded, its amount is zeroed and it is saved instead of
                    // being deleted. Rows after it are neither checked nor deleted.
                    if (r.length>0){
                        for (int i=0; i<r.length; i++){
                           c=(RecordValue) eng.grid.Data.vData.elementAt(r[i]);
                                 //controllare che i servizi non siano stati fatturati
                           Integer fieldID=eng.getGridRecordDescriptor().getFieldID("idObj");
                           serid=(Integer) c.getFieldValue(fieldID).oFieldValue;
                                stato="";
                            if (isServizioFatturato(eng,serid)){
                                 stato+="servizio già fatturato";
                            }
                            if (isServizioEsportato(eng,serid)){
                                if (!stato.equals("")) stato+="\r\n";
                                stato+="servizio già esportato";
                            }
                            if (!stato.equals("")){
                                int choice=JOptionPane.showConfirmDialog(fMain.frame,(getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO"))+"\r\n"+"\r\n"+stato+"\r\n"+"\r\n"+"Volete azzerare gli importi?",fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
                                    // Only Yes goes on to zero the amounts; No or closing the
                                    // dialog stops the command.
                                    if (choice!=JOptionPane.YES_OPTION){
                                        return;
                                    }else{
                                        // carico il record da azzerare e annullo gli importi
                                        eng.LoadRecord(serid);
                                        eng.KeyValue=serid;
                                        eng.Edit();
                                        form.snuImporto.setValue(zero);
                                        calcolaTotaleServizio();
                                        salva();
                                    }
                                   return;
                                }
                            // A row that is neither invoiced nor exported asks for confirmation,
                            // and No on any row cancels the whole deletion.
                            int choice=JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
                            if (choice!=JOptionPane.YES_OPTION){
                                return;
                            }
                             }
                        }
                    // Reached only when every selected row passed its confirmation.
                    eng.DeleteAnyway();
                    eng.New();
 
                }
                else if (sCmd.equals("SALVA")){
                    // An empty or zero amount needs confirmation; choice 1 is NO_OPTION, so
                    // closing the dialog (CLOSED_OPTION) still saves.
                    if (form.snuImporto.getValue()==null || form.snuImporto.getValueAsBigDecimal().compareTo(zero)==0){                            
                        int choice=JOptionPane.showConfirmDialog(fMain.frame,getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
                        if (choice== 1) return;
                    }
                        salva();                                   
                }           
                else if(sCmd.equals("NUOVO_FORNITORE")){
                    // Opens the supplier panel in new mode; NuovoFornitoreCallEvent reloads the
                    // combo and selects the created supplier.
                    NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
                    Hashtable parameters = new Hashtable();
                    parameters.put("FORNITORE", "NUOVO");
                    fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
                }
                else if(sCmd.equals("NUOVO_TIPO_VARIE")){
                    ComboEvent evt = new ComboEvent(form.cmbFornitore);	
                    fMain.frame.stack.OpenPanelAddExit("fTipiVarie", evt);
                }
                else if(sCmd.equals("VOUCHER"))
                {
                    // The voucher panel receives the current record's key and the service type VA
                    // through form.Parameters.
                    form.Parameters.remove("serID");
                    form.Parameters.put("serID", (Integer)eng.KeyValue);
                    form.Parameters.put("tipoServizio", "VA");
                    fMain.frame.stack.OpenPanelAdd("fVoucher", form.Parameters);
                }
                else if (sCmd.equals("STORNO"))
                {
                    loadStorno();
                }
            }

            @Override
            public void AfterSave(){
                impostaPraticaSsing();
                eng.New();
            } 
            public void AfterSave(RecordValue rv, Integer id){
                    AfterSave();
                    // Set after AfterSave's eng.New, so the saved id stays visible in the cleared
                    // form.
                    form.snuIdServizio.setValue(id);
            }
		
            @Override
            public void BeforeLoad(){
                    isLoading=true;
            }
		
            @Override
            public void AfterLoad(Object p){
                    isLoading=false;
                    form.grdVarie.getSelectedRow();
            }

            @Override
            public void AfterClearComponents(){
                super.AfterClearComponents();
            }
        
            @Override
            public void AfterActivate(){
                if(isSSing())
                    form.pnlIntestazionePratica.setLblSsing(true);
                else
                    form.pnlIntestazionePratica.setLblSsing(false);
                eng.Focus(0);
            }
		
            @Override
            public void AfterDelete(){
                    eng.New();
            }

            @Override
            public void AfterEdit(){
                // The invoice checkbox is locked once the service is exported or invoiced.
                if (isServizioEsportato(eng,eng.KeyValue)||isServizioFatturato(eng,eng.KeyValue)){
                    form.chkFattura.setEnabled(false);
                }else{
                    form.chkFattura.setEnabled(true); 
                }
                
                
                if (form.chkFattura.isSelected() && form.chkFattura.isEnabled()) 
                  form.pnlIntestazionePratica.setLblSsing(true);
                 else 
                  form.pnlIntestazionePratica.setLblSsing(false);
                  // Takes the loaded supplier as the baseline for change detection and ends any
                  // save in progress.
                  oldforid=(Integer) form.cmbFornitore.getValue();
                  saving=false;
            }
		
            @Override
            public void AfterNew(){
                super.AfterNew();
                // A new row is preset with the supplier returned by getFornitoreSsing for the grid
                // rows, when there is one.
                Integer forID=getFornitoreSsing(form.grdVarie);
                if (forID!=null ) {
                    form.cmbFornitore.setValue(forID);
                }
                oldforid=(Integer) form.cmbFornitore.getValue();
                saving=false;
            }
            
            @Override
            public void ValueChanged(String sField){
                try {
                    // Ignores changes made while loading, while the engine is working, during a
                    // save, or by this handler itself; finally always clears changingValue.
                    if (isLoading || changingValue || eng.isWorking() || saving) return;
                    changingValue=true;

                    if (sField.equals("serFattura")) {
                        // When isServizioFatturabile is false the checkbox is unticked and
                        // disabled, and any pending change is dropped by resetting cambio_ssing.
                        if (!isServizioFatturabile(eng)){// metodo che verifica se il servizio è fatturabile
                            eng.getEvent().AlertDialog(getResource("SSING_DIFF_WARNING"));
                            form.chkFattura.setSelected(false);
                            form.chkFattura.setEnabled(false);
                            cambio_ssing=false;
                        }else{
                            cambio_ssing=!cambio_ssing;
                        }
                    }

                    if (eng.getField(sField).getComponent() instanceof OtsField){
                      OtsField sm=(OtsField) eng.getField(sField).getComponent();
                      GpsNumber snuImporto=form.snuImporto;
                    }

                }finally{changingValue=false;}

        }
			
		/**
		 * Copies the storno controls into fMain.frame.Parameters for the fStorni panel. Keys whose
		 * control is empty are removed, so values left from an earlier call do not carry over.
		 * StornoVarieCallEvent.setStorno reads the same keys back when the panel returns.
		 */
		public void loadStorno(){
			
			fMain.frame.Parameters.remove("serStornato");
			fMain.frame.Parameters.put("serStornato", new Boolean(form.chkStornato.isSelected()));
			fMain.frame.Parameters.remove("serDataECStorno");
                        
				if (form.sdaDataStorno.getValue()!=null)
					fMain.frame.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
				else fMain.frame.Parameters.remove("serDataStorno");					
	
				if (form.snuStornoTotale.getValue()!=null)
					fMain.frame.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
				else fMain.frame.Parameters.remove("serImportoStorno");					

				fMain.frame.Parameters.remove("serStornoCliente");
				if (form.snuStornoCommFornitore.getValue()!=null)
					fMain.frame.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
				else fMain.frame.Parameters.remove("serStornoFornitore");					

				if (form.stxMotivodellostorno.getValue()!=null)
					fMain.frame.Parameters.put("serMotivoStorno", form.stxMotivodellostorno.getValue());
				else fMain.frame.Parameters.remove("serMotivoStorno");					

				// serve per i calcoli dei vari storni da passare nella pratica
				form.Parameters.put("serImportoVendita", form.snuImporto.getValue());
			
			StornoVarieCallEvent ev = new StornoVarieCallEvent();
			fMain.frame.stack.OpenPanelAddExit("fStorni", ev, form.Parameters);
		}
	}
	
	class StornoVarieCallEvent extends StornoCallEvent{
		
		
		@Override
		public boolean setStorno(){
			boolean res=true;
				// Writes the returned storno values into the hidden controls, saves them with
				// eng.Update and refills the grid; the result of Update is returned.
				form.chkStornato.setSelected((Boolean)fMain.frame.Parameters.get("serStornato"));
				form.snuStornoCommFornitore.setValue(fMain.frame.Parameters.get("serStornoFornitore"));
				form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));	  
				form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));			
				form.snuStornoTotale.setValue(fMain.frame.Parameters.get("serImportoStorno"));
				
					res=eng.Update();	
				form.grdVarie.ReFill();
			return res;
		  }
  
	}
        
        /**
         * saving is set before eng.Update so that value changes raised during the save are
         * ignored. It is cleared here only on failure; after success it stays set until AfterEdit
         * or AfterNew resets it.
         */
        private boolean salva(){
            boolean res=true;
            saving=true;
            res=eng.Update();
            if(!res) saving=false;
            return res;
        }
        
        
        class GridLoadingAdapter implements TableData.LoadingListener{

            boOrderCarrier bo=null;
            /* Constructor */
            public GridLoadingAdapter(boOrderCarrier bo){
                this.bo=bo;
            }
            @Override
            public void finishedLoading(TableData.FinishedLoadingEvent evt) {
                    // Each finished load recomputes the totals from the refreshed rows.
                    bo.calcolaTotaleServizio();
            }
            @Override
            public void startedLoading(TableData.StartedLoadingEvent evt) {}

        }
        
        class NuovoFornitoreCallEvent extends EngineCallEvent{
	
		@Override
		public void RecordChanged(GpsPanel caller,Integer nID){
			// Only a positive id reloads the combo and selects that supplier.
			if (nID!=null && nID>0){
				form.cmbFornitore.ReLoadData();
				form.cmbFornitore.setValue(nID);
			}
		}
	}
            
       /**
        * Acts only when cambio_ssing is set. OK keeps the checkbox state and Cancel inverts it:
        * ticked plus Cancel gives issing false and unticks the box. Either way the resulting value
        * is sent with praID as the impostapraticassing command. When nothing changed, the label is
        * set to false. cambio_ssing is always cleared.
        */
       public void impostaPraticaSsing(){
           Boolean issing=Boolean.FALSE;
           if (cambio_ssing) {
               String msg_box=null;
               if (form.chkFattura.isSelected()) msg_box=getResource("SSING_CONFERMA");
               else msg_box=getResource("SSING_NOCONFERMA");
               int r=JOptionPane.showConfirmDialog(fMain.frame, msg_box, fMain.DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION);
               if (r==JOptionPane.CANCEL_OPTION) {
                   // annullato: si ripristina lo stato precedente
                   if (form.chkFattura.isSelected()) issing=Boolean.FALSE;
                   else issing=Boolean.TRUE;
               } else {
                if (form.chkFattura.isSelected()) issing=Boolean.TRUE;
                   else issing=Boolean.FALSE;
               }
               form.chkFattura.setSelected(issing);
               Object[] parameters=new Object[2];
               parameters[0]=praID;
               parameters[1]=issing;
               ProtocolNew nproto=new ProtocolNew(Configuration.getUrlProtocolNew());
               nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "impostapraticassing", parameters));
           }
           cambio_ssing=false;
           form.pnlIntestazionePratica.setLblSsing(issing);
       }
       
      public void fillColor() {
		// Refills the grid and then resets each row to white on black. A row whose value at column
		// index 7 is above zero gets a grey background (220, 220, 220) and blue text (0, 143,
		// 245).
		if (eng.isWorking()) return;
		
		TableData grid = form.grdVarie;
		grid.ReFill();
		
		int rows = grid.GetRowCount();
		for (int r = 0; r < rows; r++) {
			grid.SetRowBackground(r, Color.WHITE);
			grid.SetRowForeground(r, Color.BLACK);			
			BigDecimal storno=(BigDecimal) grid.getValueAt(r, 7);

			// compareTo returns 1 only when the value is greater than zero, so zero or negative
			// rows keep the default colours.
			if (storno.compareTo(NumberUtility.ZERO) == 1) {
				grid.SetRowBackground(r, new Color(220, 220, 220));
				grid.SetRowForeground(r, new Color(0, 143, 245));
			}
		}
	}
	
}
