/*
 * Lists records for invoicing and issues invoices from them, for one of two invoice types chosen
 * by the 74ter and SSN checkboxes. The client combo and three date ranges are sent as a positional
 * vector to the server command RicFatture74Ter on a background thread. The returned records fill
 * the grid and the rvs list, which calcolaTotali uses to sum the taxable amount, tax and grand
 * total through the hidden VAT combo. Checked rows are packed into the form's Parameters table and
 * handed to the fFattura74Ter panel. The print command builds a report query from the same
 * filters. AfterActivate must load the record field ids before any row is shown or totaled.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Date;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.OtsCheckBox;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import table.TableCell;
import table.TableEditableFree;

public class boRicFatture74Ter extends boTemplate{
    
    fRicFatture74Ter form;
    
    /**
     * Zero used by calcolaTotali to skip rows with nothing left to invoice.
     */
    BigDecimal zero = NumberUtility.ZERO;
    int round = 4;
    
    /**
     * Created once by SetTabellaPratiche and reused, so each removeMouseListener call detaches the
     * same instance that was added.
     */
    GridMouseAdapter gridMouseAdapter = null;
    
    RecordDescriptorImpl rdFatture = null;
    RecordDescriptorImpl rdSubTotali = null;
    RecordDescriptorImpl rd = null;
    
    /**
     * Holds the records of the last load in grid row order: row n of the grid came from element n.
     * Cleared whenever the grid is cleared.
     */
    Vector<RecordValue> rvs = new Vector<RecordValue>();
    
    /**
     * Grid column positions 0 to 13. They must match the 14 columns declared in SetTabellaPratiche
     * and the column indices read back in emetti.
     */
    int col_emetti = 0;
    int col_idObj = 1;
    int col_pranumero = 2;
    int col_datavendita = 3;
    int col_datapartenza = 4;
    int col_datasaldo = 5;
    int col_cliid = 6;
    int col_cliragionesociale = 7;
    int col_pradescrizione = 8;
    int col_importototale = 9;
    int col_importoservizi = 10;
    int col_civcodice = 11;
    int col_importofatturato = 12;
    int col_dafatturare = 13;
    /**
     * Field ids inside record descriptor 262, resolved by name in LoadRecordDescriptor. They stay
     * 0 until AfterActivate runs.
     */
    int rd_idObj;
    int rd_pranumero;
    int rd_datavendita;
    int rd_datapartenza;
    int rd_datasaldo;
    int rd_cliid;
    int rd_cliragionesociale;
    int rd_pradescrizione;
    int rd_importototale;
    int rd_importoservizi;
    int rd_civcodice;
    int rd_importofatturato;
    int rd_dafatturare;
    
    /**
     * Invoice type chosen by the checkboxes: "74TER", "VSS", or the string "NULL" when neither box
     * is checked. visualizza and emetti refuse to run on "NULL".
     */
    String tipoFattura = "NULL";
    
    public boRicFatture74Ter(fRicFatture74Ter parent) {
        // The engine is built before proto because the protocol needs the engine's session id.
        super(parent);
        form = parent;
        
        form.setModuleName("COGE");
        
        ResID = 553;
        RecIDGrid = -1;
        RecIDControls = -1;
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
        protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
    }
    
    @Override
    void FormDefinition() {
        
        // Builds the grid columns and attaches the header double-click listener before the engine
        // opens.
        SetTabellaPratiche();
        
        // The VAT combo is hidden. It only serves as a lookup from VAT code to rate for
        // calcolaTotali.
        eng.addField(form.cmbIva, "iva", "ComboData");
        eng.setAlwaysHide("iva");
        
        eng.addField(form.stxCodiceCliente, "codiceCliente", "GpsText");
        eng.setAlwaysDisabled("codiceCliente");
        eng.addField(form.cmbCliente, "cliID", "ComboData");
        
        eng.addField(form.sdaDataVenditaDal, "dataVendita", "GpsDate");
        eng.addField(form.sdaDataVenditaAl, "dataVenditaAl", "GpsDate");
        eng.addField(form.sdaDataPartenzaDal, "dataPartenza", "GpsDate");
        eng.addField(form.sdaDataPartenzaAl, "dataPartenzaAl", "GpsDate");
        eng.addField(form.sdaDataSaldoDal, "dataSaldo", "GpsDate");
        eng.addField(form.sdaDataSaldoAl, "dataSaldoAl", "GpsDate");
        
        eng.addField(form.chk74terType, "chk74terType", "JCheckBox");
        eng.addField(form.chkSSNType, "chkSSNType", "JCheckBox");
        
        // The three total fields are always disabled because calcolaTotali writes them from the
        // loaded rows.
        eng.addField(form.snuImponibile, "imponibile", "GpsNumber");
        eng.setAlwaysDisabled("imponibile");
        eng.addField(form.snuImposta, "imposta", "GpsNumber");
        eng.setAlwaysDisabled("imposta");
        eng.addField(form.snuTotaleComplessivo, "totaleComplessivo", "GpsNumber");
        eng.setAlwaysDisabled("totaleComplessivo");

        eng.addCommand(form.btnVisualizza, "VISUALIZZA", "JButton");
        eng.addCommand(form.btnEmetti, "EMETTI", "JButton");
        eng.addCommand(form.btnStampa, "STAMPAELENCO", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");
        
        eng.AttachEvent(new boRicFatture74Ter.EventManager());
        
        
        // One listener class handles both boxes and tells them apart by event source.
        form.chk74terType.addItemListener(new ChkListener());
        form.chkSSNType.addItemListener(new ChkListener());
        
        // The combos are configured after Open, and each ComboEvent binds a combo to its engine
        // field so that selections reach ValueChanged.
        eng.Open();
        
        //cliente
        form.cmbCliente.SetModel(4, 1);
        form.cmbCliente.SetColumn(0, 15, "cliCodice"); //codice cliente
        form.cmbCliente.SetColumn(1, 40, "cliRagioneSociale"); //ragionesociale
        // Column 2 of the client combo holds idObj. loadGridData and the print command read it as
        // the client filter.
        form.cmbCliente.SetColumn(2, 0, "idObj");
        form.cmbCliente.SetColumn(3, 0, "pcoIDCliente");
        form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 55); //nome
        form.cmbCliente.setPopupWidth(300);
        form.cmbCliente.setEventManager(new ComboEvent(form.cmbCliente, eng.getField("cliID")));
        form.cmbCliente.Activate();
        
        // iva
        form.cmbIva.SetModel(4, 1);
        form.cmbIva.SetColumn(0, 15, "civCodice"); //codice
        form.cmbIva.SetColumn(1, 40, "civDescrizione"); //nome
        // Column 2 of the VAT combo is the rate string that calcolaTotali parses.
        form.cmbIva.SetColumn(2, 0, "civAliquota"); //aliquota 
        form.cmbIva.SetColumn(3, 0, "idObj"); //idObj 
        form.cmbIva.SetRecordID(63, "civDescrizione", 55); //nome
        form.cmbIva.setEventManager(new ComboEvent(form.cmbIva, eng.getField("iva")));
        form.cmbIva.Activate();
        
        eng.Edit();
        
        form.btnUscita.setEnabled(true);
        
        // This fires ChkListener, so the screen starts in 74TER mode with SSN unchecked. The
        // listener also detaches the header listener added by SetTabellaPratiche, so the header
        // double-click only works after the first load.
        form.chk74terType.setSelected(true);
    }
    
    /**
     * Keeps the two checkboxes mutually exclusive while still allowing both to be unchecked. Any
     * change of type empties the grid and the record list so stale rows of the other type cannot
     * be issued.
     */
    class ChkListener implements ItemListener{

        @Override
        public void itemStateChanged(ItemEvent e) {
            OtsCheckBox chkBox =(OtsCheckBox) e.getSource();
            if(chkBox.equals(form.chk74terType)){
                // Deselecting the other box fires this listener again for that box. The nested
                // call finds that box unchecked, clears again and recomputes the same tipoFattura.
                if(form.chk74terType.isSelected())
                    form.chkSSNType.setSelected(false);
            }
            else{
                if(form.chkSSNType.isSelected())
                    form.chk74terType.setSelected(false);
            }
            
            TableEditableFree table = form.grdFatture.table;
            // The header listener stays detached until loadGridData reattaches it after the next
            // search.
            if ( gridMouseAdapter != null )
                table.getTableHeader().removeMouseListener( gridMouseAdapter );
            
            table.Clear();
            rvs.clear();
            // Derived from the final state of both boxes: 74ter checked gives "74TER", only SSN
            // checked gives "VSS", neither gives "NULL".
            tipoFattura = form.chk74terType.isSelected() ? "74TER" : form.chkSSNType.isSelected() ? "VSS" : "NULL";
        }
        
    }
    
    public void visualizza(){
        if(tipoFattura.equals("NULL")){
            JOptionPane.showMessageDialog(fMain.frame, "Selezionare il tipo fattura", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The wait cursor and status text set here are reset by GridLoaderThread once loading
        // ends.
        form.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
        form.lblInfoStato.setText( getResource("SEARCH") );
        
        // The filter and session arguments are only stored. loadGridData reads the filters from
        // the form itself.
        GridLoaderThread glt = new GridLoaderThread(this, null, eng.sessionID);
        glt.start();
    }
    
    /**
     * Collects the checked rows and opens the invoice panel. With one row, that row's values go in
     * as separate keys. With several rows, the whole list goes in and a client must be chosen in
     * the combo.
     */
    public void emetti(){
        
        if(!tipoFattura.equals("NULL")){
            
            TableEditableFree table = form.grdFatture.table;
            int rowcount = table.getRowCount();
            
            List<Object[]> righe = new ArrayList<Object[]>();
            
            for(int r = 0; r < rowcount; r++){
                // The value array stores praId, service amount, total, description and client id
                // in that order. The single-row branch below reads them back by position.
                Boolean includi = (Boolean)table.getCellValue(r, col_emetti);
                if(!includi)
                    continue;
                Integer praId = (Integer)((TableCell)table.getValueAt(r, col_idObj)).getValue();
                BigDecimal praImportoServizi = (BigDecimal)((TableCell)table.getValueAt(r, col_importoservizi)).getValue();
                BigDecimal snuTotalePratica = (BigDecimal)((TableCell)table.getValueAt(r, col_importototale)).getValue();
                String praDescrizione = (String)((TableCell)table.getValueAt(r, col_pradescrizione)).getValue();
                Integer cliID = (Integer)((TableCell)table.getValueAt(r, col_cliid)).getValue();
                Object[] parametri = {praId, praImportoServizi, snuTotalePratica, praDescrizione, cliID};
                righe.add(parametri);
            }
            
            if(righe.size() == 0){
                JOptionPane.showMessageDialog(fMain.frame, "Selezionare almeno una pratica", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
           
            // Parameters belongs to the form, so the flag is reset to FALSE on every call before
            // one of the branches fills in the rest.
            form.Parameters.put("PraticheMultiple", Boolean.FALSE);
            if(righe.size() > 1){
                if(tipoFattura.equals("74TER")){
                    int r = JOptionPane.showConfirmDialog(fMain.frame, "L'emissione della fattura 74ter prevede solo una pratica per fattura\n\u00c9 possibile forzare questa opzione cliccando su S\u00ec", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                    // 1 is JOptionPane.NO_OPTION, so answering No cancels. Yes, or closing the
                    // dialog, goes on with several practices on one 74ter invoice.
                    if(r == 1)
                        return;
                }
                
                if(form.cmbCliente.getValue() == null){
                    JOptionPane.showMessageDialog(fMain.frame, "Per l'emissione su pratiche multiple occorre selezionare un cliente", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                form.Parameters.put("PraticheMultiple", Boolean.TRUE);
                form.Parameters.put("pratiche", righe);
                // In multiple mode cliID is the combo's selected value, not a value taken from the
                // rows.
                form.Parameters.put("cliID", form.cmbCliente.getValue());
            }else{
                Object[] parametri = righe.get(0);
                form.Parameters.put("praID", parametri[0]);
                form.Parameters.put("praImportoServizi", parametri[1]);
                form.Parameters.put("snuTotalePratica", parametri[2]);
                form.Parameters.put("praDescrizione", parametri[3]);
                form.Parameters.put("cliID", parametri[4]);
            }
            
            form.Parameters.put("tipoFattura", tipoFattura);
            // praTipo is "7" for 74TER and empty for VSS.
            form.Parameters.put("praTipo", tipoFattura.equals("74TER") ? "7" : "");
            fMain.frame.stack.OpenPanelAdd("fFattura74Ter", form.Parameters);
        }else{
            JOptionPane.showMessageDialog(fMain.frame, "Selezionare il tipo fattura", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    class EventManager extends EngineEvent {
        /**
         * Resolves each rd_* id from descriptor 262 by field name. addRowToGrid and calcolaTotali
         * index record values with these ids, so this must run before any load.
         */
        private void LoadRecordDescriptor() {
            rdFatture = fMain.frame.getRecordDescriptor(262);
            rd_idObj = rdFatture.getNFieldIDKey();
            rd_pranumero = rdFatture.getFieldID("pranumero");
            rd_datavendita = rdFatture.getFieldID("datavendita");
            rd_datapartenza = rdFatture.getFieldID("datapartenza");
            rd_datasaldo = rdFatture.getFieldID("datasaldo");
            rd_cliid = rdFatture.getFieldID("cliid");
            rd_cliragionesociale = rdFatture.getFieldID("cliragionesociale");
            rd_pradescrizione= rdFatture.getFieldID("pradescrizione");
            rd_importototale = rdFatture.getFieldID("importototale");
            rd_importoservizi = rdFatture.getFieldID("importoservizi");
            rd_civcodice = rdFatture.getFieldID("civcodice");
            rd_importofatturato = rdFatture.getFieldID("importofatturato");
            rd_dafatturare = rdFatture.getFieldID("dafatturare");
            
        }
        
        public void AfterActivate() {
            // The sale date range defaults to 1 January of the form's year through today, so the
            // first search already has a bounded range.
            SIU_Date data = new SIU_Date( "01/01/" + form.fmain.getAnno() );
            form.sdaDataVenditaDal.setValue( data.getDate() );
            form.sdaDataVenditaAl.setValue( new Date() );
            LoadRecordDescriptor();
        }   
        
        public void ModeModified(char mode) {
        	// Keeps the exit button usable whatever mode the engine switches to.
        	form.btnUscita.setEnabled(true);
        } 
        
        public void ValueChanged(java.lang.String sField) {
            // Mirrors column 0 of the selected client, its code, into the read-only code field,
            // and blanks it when the combo is cleared.
            if (sField.equals("cliID")){
                if(form.cmbCliente.getValue() != null)
                    form.stxCodiceCliente.setValue(form.cmbCliente.getColumnValue(0) );
                else
                    form.stxCodiceCliente.setValue("");  
            }
        }

        public void Command(java.lang.String sCmd, Hashtable hParameters) {            

            if (sCmd.equals("VISUALIZZA")){
                visualizza();
            }else if  (sCmd.equals("EMETTI")){
                emetti();
            } else if ( sCmd.equals("STAMPAELENCO") ) {
                // par1 and par2 are fixed. par3 to par9 are added only for filters that are set,
                // so empty filters are left out of the query. For example, with only a client of
                // idObj 42 selected, the query becomes
                // "&sReport=ElencoFatture&par1=F7&par2=daemettere&par3=42".
                String commandline = "&sReport=ElencoFatture&par1=F7&par2=daemettere";

                String param = form.cmbCliente.getValue() != null ? form.cmbCliente.getColumnValue(2) : null;
                if (param != null && !param.equals("")) 
                    commandline += "&par3=" + param;

                // Dates are passed in SIU_Date's slashed form from getDataConBarra.
                param = form.sdaDataVenditaDal.getDate()!= null ? new SIU_Date(form.sdaDataVenditaDal.getDate()).getDataConBarra() : null;
                if (param != null && !param.equals("")) 
                    commandline += "&par4=" + param;

                param = form.sdaDataVenditaAl.getDate() != null ? new SIU_Date(form.sdaDataVenditaAl.getDate()).getDataConBarra() : null;
                if (param != null && !param.equals("")) 
                    commandline += "&par5=" + param;

                param = form.sdaDataPartenzaDal.getDate() != null ? new SIU_Date(form.sdaDataPartenzaDal.getDate()).getDataConBarra() : null;
                if (param != null && !param.equals("")) 
                    commandline += "&par6=" + param;

                param = form.sdaDataPartenzaAl.getDate() != null ? new SIU_Date(form.sdaDataPartenzaAl.getDate()).getDataConBarra() : null;
                if (param != null && !param.equals("")) 
                    commandline += "&par7=" + param;

                param = form.sdaDataSaldoDal.getDate() != null ? new SIU_Date(form.sdaDataSaldoDal.getDate()).getDataConBarra() : null;
                if (param != null && !param.equals("")) 
                    commandline += "&par8=" + param;

                param = form.sdaDataSaldoAl.getDate() != null ? new SIU_Date(form.sdaDataSaldoAl.getDate()).getDataConBarra() : null;
                if (param != null && !param.equals("")) 
                    commandline += "&par9=" + param;

                PrintDocument(commandline, "PDF");
            }
        }
    }
    /**
     * Rebuilds the grid as 14 columns. Only the emetti checkbox column is editable. The idObj,
     * cliid and importototale columns have width 0, so they are hidden but still hold the values
     * emetti reads.
     */
    void SetTabellaPratiche() {
        if ( gridMouseAdapter != null ) 
            form.grdFatture.table.getTableHeader().removeMouseListener( gridMouseAdapter );
        form.grdFatture.table.Clear();
        form.grdFatture.table.setBackground(Color.lightGray);
        
        form.grdFatture.table.SetModel(14);
        
        form.grdFatture.table.SetHeaderHeight(20);
        
        form.grdFatture.table.SetColumn(col_emetti, getResource(11), 50, "JCheckBox", true, null);
        form.grdFatture.table.SetColumn(col_idObj, "", 0, "GpsNumber", false, "##0");
        form.grdFatture.table.SetColumn(col_pranumero, getResource(12), 50, "String", false, null);
        form.grdFatture.table.SetColumn(col_datavendita, getResource(13), 80, "String", false, null);
        form.grdFatture.table.SetColumn(col_datapartenza, getResource(14), 80, "String", false, null);
        form.grdFatture.table.SetColumn(col_datasaldo, getResource(15), 80, "String", false, null);
        form.grdFatture.table.SetColumn(col_cliid, "", 0, "GpsNumber", false, "##0");
        form.grdFatture.table.SetColumn(col_cliragionesociale, getResource(16), 110, "String", false, null);
        form.grdFatture.table.SetColumn(col_pradescrizione, getResource(17), 110, "String", false, null);
        form.grdFatture.table.SetColumn(col_importototale, "", 0, "GpsNumber", false, "##0.00");
        form.grdFatture.table.SetColumn(col_importoservizi, getResource(18), 70, "GpsNumber", false, "##0.00");
        form.grdFatture.table.SetColumn(col_civcodice, getResource(19), 50, "String", false, null);
        form.grdFatture.table.SetColumn(col_importofatturato, getResource(20), 70, "GpsNumber", false, "##0.00");
        form.grdFatture.table.SetColumn(col_dafatturare, getResource(21), 70, "GpsNumber", false, "##0.00");
        // With auto-resize off, the grid keeps the fixed widths above and the hidden columns stay
        // at zero width.
        form.grdFatture.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
        
        if ( gridMouseAdapter == null ) 
            gridMouseAdapter = new GridMouseAdapter();
        form.grdFatture.table.getTableHeader().addMouseListener( gridMouseAdapter );

    }
    
    /**
     * Copies one record into an existing grid row. The row must already exist, which loadGridData
     * ensures by setting the row count first. Every row starts unchecked.
     */
    public void addRowToGrid(RecordValue rv, int rowIndex){
        rv.sTipoOperazione = "N";
        
        // Dates go into String columns as two-digit day, two-digit month and four-digit year
        // separated by slashes. A null date stays null in the cell.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        
        form.grdFatture.table.setValueAt(Boolean.FALSE, rowIndex, col_emetti);
        
        FieldValue fv = rv.getFieldValue(new Integer(rd_idObj));
        form.grdFatture.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_idObj);
        
        fv = rv.getFieldValue(new Integer(rd_cliid));
        form.grdFatture.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_cliid);
        
        fv = rv.getFieldValue(new Integer(rd_pranumero));
        form.grdFatture.table.setValueAt((String)fv.oFieldValue, rowIndex, col_pranumero);
        
        fv = rv.getFieldValue(new Integer(rd_datavendita));
        form.grdFatture.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null, rowIndex, col_datavendita);
        
        fv = rv.getFieldValue(new Integer(rd_datapartenza));
        form.grdFatture.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null, rowIndex, col_datapartenza);
        
        fv = rv.getFieldValue(new Integer(rd_datasaldo));
        form.grdFatture.table.setValueAt(fv.oFieldValue != null? sdf.format((Date)fv.oFieldValue) : null, rowIndex, col_datasaldo);
        
        fv = rv.getFieldValue(new Integer(rd_cliragionesociale));
        form.grdFatture.table.setValueAt((String)fv.oFieldValue, rowIndex, col_cliragionesociale);
        
        fv = rv.getFieldValue(new Integer(rd_pradescrizione));
        form.grdFatture.table.setValueAt((String)fv.oFieldValue, rowIndex, col_pradescrizione);
        
        fv = rv.getFieldValue(new Integer(rd_importototale));
        form.grdFatture.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_importototale);
        
        fv = rv.getFieldValue(new Integer(rd_importoservizi));
        form.grdFatture.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_importoservizi);
        
        fv = rv.getFieldValue(new Integer(rd_civcodice));
        form.grdFatture.table.setValueAt((String)fv.oFieldValue, rowIndex, col_civcodice);
        
        fv = rv.getFieldValue(new Integer(rd_importofatturato));
        form.grdFatture.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_importofatturato);
        
        fv = rv.getFieldValue(new Integer(rd_dafatturare));
        form.grdFatture.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_dafatturare);
    }
    
    /**
     * Runs on GridLoaderThread. It clears the grid and rvs, sends the filters, and fills both from
     * the result. It then recomputes the totals and reattaches the header listener.
     */
    public void loadGridData() {
        
        TableEditableFree table = form.grdFatture.table;
        if ( gridMouseAdapter != null ) 
                table.getTableHeader().removeMouseListener( gridMouseAdapter );
            
        table.Clear();
        rvs.clear();
        
        Vector<Object> filter = new Vector<Object>();
        // The filter is positional: 0 client idObj, 1 to 6 the three date ranges as from/to pairs,
        // 7 the working year as text, 8 the invoice type. The server command reads them by index.
        filter.add(0, (form.cmbCliente.getValue() != null ? form.cmbCliente.getColumnValue(2) : null));
        filter.add(1, form.sdaDataVenditaDal.getDate());
        filter.add(2, form.sdaDataVenditaAl.getDate());
        filter.add(3, form.sdaDataPartenzaDal.getDate());
        filter.add(4, form.sdaDataPartenzaAl.getDate());
        filter.add(5, form.sdaDataSaldoDal.getDate());
        filter.add(6, form.sdaDataSaldoAl.getDate());
        filter.add(7, fMain.frame.getAnno() + "");
        filter.add(8, form.chk74terType.isSelected() ? "74TER" : form.chkSSNType.isSelected() ? "VSS" : "NULL");
        
        CommandResult res = proto.multipleCommandManage("RicFatture74Ter", filter);
        
        // The records sit in element 2 of the result data. When it is null, the grid stays empty
        // and the totals come out as zero.
        if(res.data.size() > 0 && res.data.get(2) != null){
            Vector fatture = (Vector)res.data.get(2);
            // The row count is set first so that addRowToGrid can write into row n directly.
            table.tm.setRowCount(fatture.size());
            for(int n = 0; n < fatture.size(); n++){
                RecordValue rv = (RecordValue)fatture.get(n);
                addRowToGrid(rv, n);
                rvs.add(rv);
            }
        }
        calcolaTotali();
        if ( gridMouseAdapter != null ) 
            table.getTableHeader().addMouseListener( gridMouseAdapter );
    }
    
    /**
     * Sums over rvs, skipping rows whose dafatturare is null or zero and rows with no VAT code.
     * Example: if dafatturare is 100.00 and the divided rate is 0.22, the tax is 22.0000 and the
     * row total is 122.0000. If any step throws, the stack trace is printed and the three fields
     * keep their previous values.
     */
    public void calcolaTotali(){
        try{
            Iterator it = rvs.iterator();
            BigDecimal totImponibile = NumberUtility.ZERO;
            BigDecimal totImposte = NumberUtility.ZERO;
            BigDecimal totTotale = NumberUtility.ZERO;
            
            while(it.hasNext()){
                RecordValue rv = (RecordValue)it.next();
                
                BigDecimal importo = (BigDecimal) rv.getFieldValue(new Integer(rd_dafatturare)).oFieldValue;
                if(importo == null || importo.compareTo(zero) == 0)
                    continue;
                
                String codiceiva = (String)rv.getFieldValue(new Integer(rd_civcodice)).oFieldValue;
                if(codiceiva == null)
                    continue;
                
                // aliquota letta dalla combo iva posizionata sul codice della riga
                form.cmbIva.setValueByColumn(0, codiceiva);
                // setValueByColumn above moves the hidden combo to the row's VAT code, and column
                // 2 gives that code's rate as text. The combo is left on the last row's code when
                // the loop ends.
                BigDecimal aliquota = new BigDecimal(form.cmbIva.getColumnValue(2));
                // The rate is divided by cento before being applied to the amount.
                aliquota = aliquota.divide(cento);
                
                BigDecimal imponibile = importo;
                BigDecimal imposta = imponibile.multiply(aliquota);
                BigDecimal totale = importo.add(imposta);
                
                totImponibile = totImponibile.add(imponibile);
                totImposte = totImposte.add(imposta);
                totTotale = totTotale.add(totale);
            }
            
            form.snuImponibile.setValue(totImponibile);
            form.snuImposta.setValue(totImposte);
            form.snuTotaleComplessivo.setValue(totTotale);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Runs the load off the calling thread, then restores the normal cursor and clears the status
     * label set by visualizza.
     */
    class GridLoaderThread extends Thread {
            Vector pFilter;
            String pSessionID;
            boRicFatture74Ter pBo;
            CommandResult pResults;
            public GridLoaderThread( boRicFatture74Ter bo, Vector filter, String sessionId ) {
                pFilter = filter;
                pSessionID = sessionId;
                pBo = bo;
            }
            public void run() {
                super.run();
                loadGridData();
                form.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
                form.lblInfoStato.setText( "" );
            }
        } 
    
    /**
     * Double-clicking the emetti header cell when no row is selected gives every row the negation
     * of row 0's value, or TRUE if row 0 is null. A mixed selection therefore becomes uniform
     * instead of each row being flipped.
     */
    class GridMouseAdapter extends GpsMouseAdapter {
        
        // doppio click sull'intestazione della colonna emetti: inverte la selezione di tutte le righe
        public void mouseDoubleClicked(MouseEvent e) {
            
            TableEditableFree table = form.grdFatture.table;
            int r = table.getSelectedRow();
            if (r == -1) {
                int r1 = table.getRowCount();
                if (r1 >= 0) {
                    JTableHeader header = (JTableHeader) e.getSource();
                    int c = header.columnAtPoint(e.getPoint());
                    if (c == col_emetti) {
                        Boolean emetti = null;
                        for (int i=0;i<r1;i++) {
                            // The target value is fixed from the first row only, then reused for
                            // every row.
                            if (emetti == null) {
                                emetti = (Boolean)table.GetValueAt(i, col_emetti);
                                if(emetti == null)
                                    emetti = Boolean.TRUE;
                                else
                                    emetti = new Boolean(!(emetti.booleanValue()));
                            }
                            table.setValueAt(emetti, i, col_emetti);
                        }
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Prints each table model event's text through fMain.SystemOutPrintln.
     */
    class GridModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            fMain frame = fMain.frame;

            fMain.SystemOutPrintln(e.toString());
        }
    }

}
