/*
 * Shows one invoice read-only, with its detail rows and a per-VAT-rate summary. The constructor
 * reads the invoice id and type from the shared fMain.frame.Parameters table, and that type then
 * decides the grid record, the grid layout, which fields show and whether printing is enabled.
 * InitializeComponentsTerminated loads resources and runs FormDefinition, which binds controls to
 * the Engine and opens it. Both the engine's AfterLoad and the detail grid's finishedLoading call
 * aggiornaSubTotali. That method rebuilds the VAT grid from calcolaSubTotali, which also writes
 * the header totals. A double click on a detail row calls getDetails, which opens the service
 * association panel.
 */
package forms;

import com.gps.utility.NumberUtility;

import combo.ComboEvent;
import combo.ComboItem;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import table.Table;
import table.TableData;
import javax.swing.JTable;

public class boVisualizzazioneDettaglioFatture extends boTemplate
{
    /**
     * The same form object handed to the superclass, kept with its concrete type so its named
     * controls can be reached.
     */
    fVisualizzazioneDettaglioFatture form;
    int RecIDCorpo = 197;
    /**
     * The invoice type code: its prefix picks the grid record, column layout, visible fields,
     * print module and whether printing is allowed.
     */
    String fatTipo = "";
    Integer fatID = 0;
    
    /**
     * Built lazily by creaRDSubTotali and shared by AfterLoad and the grid's finishedLoading
     * callback; calcolaSubTotali dereferences it, so it must be set before aggiornaSubTotali runs.
     */
    RecordDescriptorImpl rdSubTotali = null;
    
    MouseListener myGridMouseAdapter = null;
    
    public boVisualizzazioneDettaglioFatture(fVisualizzazioneDettaglioFatture xForm)
    {
        super(xForm);
        form = xForm;
        ResID = 518;        
        
        // Parameters must hold an Integer under "fatID" and a String under "fatTipo"; a missing
        // fatID throws a NullPointerException on unboxing, and a missing fatTipo fails at the
        // startsWith below.
        fatID = ((Integer)fMain.frame.Parameters.get("fatID")).intValue();
        fatTipo = (String) fMain.frame.Parameters.get("fatTipo");
        
        // Types starting with "FL" use one grid record and every other type uses the other,
        // matching the fcl/fco field names used in FormDefinition and calcolaSubTotali.
        if (fatTipo.startsWith("FL"))
            RecIDGrid = 66;
        else
            RecIDGrid = 294;
        
        form.ID = fatID;
       
        RecIDControls = 64;

        // RecIDControls and RecIDGrid must be assigned before this line, because the Engine
        // receives them here; the Protocol below needs the session id this Engine creates.
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

    @Override
    public void InitializeComponentsTerminated()
    {
        // Resources are loaded first because applyResources and FormDefinition's column headers
        // both call getResource.
        LoadResources();
        form.applyResources();
        FormDefinition();
    }
    
    void HierarchyDefinition()
    {
        eng.Open();
    }    
    
    @Override
    void FormDefinition()
    {
        // The model size equals the number of columns set below: 7 for "FL" prefixes, 9 for
        // "F7"/"FV" prefixes or exactly "AN"/"AC", 13 otherwise. "AN" and "AC" are matched
        // exactly, so a code like "ANX" takes the 13-column layout.
        if (fatTipo.startsWith("FL"))
            form.grdDettaglioFattura.SetModel(7);
        else if (fatTipo.startsWith("F7") || fatTipo.startsWith("FV") || fatTipo.equals("AN") || fatTipo.equals("AC"))
            form.grdDettaglioFattura.SetModel(9);
        else
            form.grdDettaglioFattura.SetModel(13);
        
        form.grdDettaglioFattura.SetAutoLoad();
        form.grdDettaglioFattura.SetNoHorizontalScrollBar();
        
        if (fatTipo.startsWith("FL"))
        {
            // Columns with width 0 and header resource -1 carry ids without being shown.
            form.grdDettaglioFattura.SetColumn(0, getResource(-1), 0, "fclID", "fclID");
            form.grdDettaglioFattura.SetColumn(1, getResource(61), 30, "fclPosizione", "fclPosizione");
        }
        else
        {
            form.grdDettaglioFattura.SetColumn(0, getResource(-1), 0, "fcoID", "fcoID");
            form.grdDettaglioFattura.SetColumn(1, getResource(61), 0, "fcoPosizione", "fcoPosizione");
        }
        
        // Columns 2 and 3 are the same in every layout; the totals code reads civID through the
        // record descriptor by field name, not through this column.
        form.grdDettaglioFattura.SetColumn(2, getResource(-1), 0, "pcoID", "pcoID");
        form.grdDettaglioFattura.SetColumn(3, getResource(-1), 0, "civID", "civID");
        
        if (fatTipo.startsWith("FL"))
        {
            form.grdDettaglioFattura.SetColumn(4, getResource(60), 400, "fclDescrizione", "fclDescrizione");
            form.grdDettaglioFattura.SetColumn(5, getResource(24), 80, "fclImporto", "fclImporto");
            form.grdDettaglioFattura.SetColumn(6, getResource(23), 50, "civCodice", "civCodice");
            
            Table.cellAlignment[] alignments = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,Table.cellAlignment.CENTER,Table.cellAlignment.RIGHT};
            form.grdDettaglioFattura.setColAlignments(alignments);
        }
        else if (fatTipo.startsWith("F7") || fatTipo.startsWith("FV") || fatTipo.equals("AN") || fatTipo.equals("AC"))
        {
            form.grdDettaglioFattura.SetColumn(4, getResource(60), 400, "fcoDescrizione", "fcoDescrizione");
            form.grdDettaglioFattura.SetColumn(5, getResource(24), 80, "fcoImportoUnitario", "fcoImportoUnitario");
            form.grdDettaglioFattura.SetColumn(6, getResource(25), 50, "fcoQuantita", "fcoQuantita");
            form.grdDettaglioFattura.SetColumn(7, getResource(26), 80, "fcoImportoTotale", "fcoImportoTotale");
            form.grdDettaglioFattura.SetColumn(8, getResource(23), 50, "civCodice", "civCodice");
            
            Table.cellAlignment[] alignments = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,Table.cellAlignment.CENTER,Table.cellAlignment.RIGHT};
            form.grdDettaglioFattura.setColAlignments(alignments);
        }
        else
        {
            // The general layout adds practice and supplier columns between the hidden ids and the
            // amounts.
            form.grdDettaglioFattura.SetColumn(4, getResource(69), 70, "praNumero", "praNumero");
            form.grdDettaglioFattura.SetColumn(5, getResource(70), 40, "praTipo", "praTipo");
            form.grdDettaglioFattura.SetColumn(6, getResource(71), 170, "praDescrizione", "praDescrizione");
            form.grdDettaglioFattura.SetColumn(7, getResource(72), 70, "forCodice", "forCodice");
            form.grdDettaglioFattura.SetColumn(8, getResource(73), 170, "forRagioneSociale", "forRagioneSociale");
            form.grdDettaglioFattura.SetColumn(9, getResource(24), 80, "fcoImportoUnitario", "fcoImportoUnitario");
            form.grdDettaglioFattura.SetColumn(10, getResource(25), 50, "fcoQuantita", "fcoQuantita");
            form.grdDettaglioFattura.SetColumn(11, getResource(26), 80, "fcoImportoTotale", "fcoImportoTotale");
            form.grdDettaglioFattura.SetColumn(12, getResource(23), 50, "civCodice", "civCodice");
            
            Table.cellAlignment[] alignments = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,Table.cellAlignment.CENTER,Table.cellAlignment.RIGHT};
            form.grdDettaglioFattura.setColAlignments(alignments);            
        }
        
        form.grdDettaglioFattura.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Restricts detail rows to the current invoice, e.g. fatID 15 gives the filter "fatId=15".
        form.grdDettaglioFattura.Filter = "fatId=" + fatID;
        
        // The VAT grid loads nothing itself: aggiornaSubTotali assigns its DataSet; the field
        // names here must match those in creaRDSubTotali.
        form.grdAliquoteIva.IsOnMemory = true;
        form.grdAliquoteIva.SetModel(5);
        form.grdAliquoteIva.SetAutoLoad();
        form.grdAliquoteIva.SetNoHorizontalScrollBar();
        form.grdAliquoteIva.SetColumn(0, getResource(-1), 0, "idIva", "");
        form.grdAliquoteIva.SetColumn(1, getResource(23), 80, "codiceIva", "codiceIva");
        form.grdAliquoteIva.SetColumn(2, getResource(27), 250, "descrizioneIva", "descrizioneIva");
        form.grdAliquoteIva.SetColumn(3, getResource(42), 90, "totaleImponibile", "totaleImponibile");
        form.grdAliquoteIva.SetColumn(4, getResource(43), -1, "totaleImposte", "totaleImposte");

        Table.cellAlignment[] alignments = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT};
        form.grdAliquoteIva.setColAlignments(alignments);

        form.grdAliquoteIva.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        
        //Database
        eng.addField(form.stxCodiceFornitore, "forCodice", "GpsText");
        eng.addField(form.cmbFornitore, "forID", "ComboData");
        // Lookup keys are shown but never editable; the code text fields next to them are filled
        // in ValueChanged.
        eng.setAlwaysDisabled("forID");

        eng.addField(form.stxCodiceCliente, "cliCodice", "GpsText");
        eng.addField(form.cmbCliente, "cliID", "ComboData");
        eng.setAlwaysDisabled("cliID");

        eng.addField(form.cmbFiliale, "filID", "ComboData");
        eng.setAlwaysDisabled("filID");

        eng.addField(form.stxNote, "fatNote", "GpsText");
        eng.addField(form.stxDescrizione, "fatDescrizione", "GpsText");
        
        eng.addField(form.cmbCausaleContabile, "ccnID", "ComboData");
        eng.setAlwaysDisabled("ccnID");
        
        eng.addField(form.cmbConto, "pcoID", "ComboData");
        eng.setAlwaysDisabled("pcoID");
        
        eng.addField(form.sdaDataRegistrazione, "fatDataRegistrazione", "GpsDate");
        eng.addField(form.sdaDataDocumento, "fatDataDocumento", "GpsDate");
        eng.addField(form.snuNumeroFattura, "fatNumero", "GpsNumber");
        eng.addField(form.stxTipoFattura, "fatTipo", "GpsText");
        
        // These three header amounts are overwritten by calcolaSubTotali after every
        // recomputation, so what the record loads into them is replaced.
        eng.addField(form.snuImponibile, "imponibile", "GpsNumber");
        eng.setAlwaysDisabled("imponibile");
        eng.addField(form.snuImposta, "imposta", "GpsNumber");
        eng.setAlwaysDisabled("imposta");
        eng.addField(form.snuTotaleComplessivo, "totale", "GpsNumber");
        eng.setAlwaysDisabled("totale");
        
        eng.addField(form.cmbIva, "civID", "ComboData");        
                
        eng.addField(form.chkRaggrPerDestinazione, "fatRagDest", "JCheckBox");
        eng.setAlwaysDisabled("fatRagDest");
        
        // The group-by-destination flag is only relevant to "FC" types; its label is hidden
        // separately because it is not a field registered with the engine.
        if (!fatTipo.startsWith("FC"))
        {
            eng.setAlwaysHide("fatRagDest");
            form.lblRaggrPerDestinazione.setVisible(false);             
        }
        
        eng.setFieldValidator("fatNumero", "N|#000|O");
        
        //Comandi
        eng.addCommand(form.btnStampa, "STAMPA", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");

        //Eventi
        eng.AttachEvent(new EventManager());
        
        // Mouse
        myGridMouseAdapter = new myGridMouseAdapter();
        // Registers the detail grid with the engine; calcolaSubTotali later iterates eng.grid's
        // rows.
        eng.setGrid(form.grdDettaglioFattura, "", myGridMouseAdapter);

        // The detail rows arrive on the grid's loader thread, often after the record's AfterLoad
        // has computed the totals: they are computed again once all the rows are in.
        form.grdDettaglioFattura.addLoadingListener(new TableData.LoadingListener()
        {
            @Override
            public void startedLoading(TableData.StartedLoadingEvent evt) {}

            @Override
            public void finishedLoading(TableData.FinishedLoadingEvent evt)
            {
                // Either this callback or AfterLoad can run first, so each one creates the
                // descriptor if it is still missing.
                if (rdSubTotali == null)
                    rdSubTotali = creaRDSubTotali();

                aggiornaSubTotali();
            }
        });

        eng.SetFormName("Fattura");

        //Combo
        form.cmbCliente.SetModel(3,1);
        // The third column, of width 0, holds the hidden idObj; ComboEvent links the combo to the
        // engine field bound above.
        form.cmbCliente.SetColumn(0, 15, "cliCodice");
        form.cmbCliente.SetColumn(1, 40, "cliRagioneSociale");
        form.cmbCliente.SetColumn (2, 0, "idObj");
        form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 65);
        form.cmbCliente.setPopupWidth(300);
        form.cmbCliente.setEventManager(new ComboEvent(form.cmbCliente,eng.getField("cliID")));
        form.cmbCliente.Activate();
        
        form.cmbFornitore.SetModel(3, 1);
        form.cmbFornitore.SetColumn(0, 15, "forCodice");
        form.cmbFornitore.SetColumn(1, 40, "forRagioneSociale");
        form.cmbFornitore.SetColumn (2, 0, "idObj");
        form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 65);
        form.cmbFornitore.setPopupWidth(300);
        form.cmbFornitore.setEventManager(new ComboEvent(form.cmbFornitore,eng.getField("forID")));
        form.cmbFornitore.Activate();

        form.cmbFiliale.SetModel(2,1);
        form.cmbFiliale.SetColumn(0, 15, "filCodice");
        form.cmbFiliale.SetColumn(1, 40, "filRagioneSociale");
        form.cmbFiliale.SetRecordID(179, "filCodice", 65);
        form.cmbFiliale.setPopupWidth(300);
        form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale,eng.getField("filID")));
        form.cmbFiliale.Activate();
             
        form.cmbConto.SetModel(2, 1);
        form.cmbConto.SetColumn(0, 15, "MastroConto");
        form.cmbConto.SetColumn(1, 40, "pcoDescrizione");
        form.cmbConto.SetRecordID(33, "MastroConto", 55);

        form.cmbConto.Activate();
        
        form.cmbCausaleContabile.SetModel(2, 1);
        form.cmbCausaleContabile.SetColumn(0, 15, "ccnCodice");
        form.cmbCausaleContabile.SetColumn(1, 40, "ccnDescrizione");
        form.cmbCausaleContabile.SetRecordID(61, "ccnCodice", 55);
        form.cmbCausaleContabile.Activate();        

        // cmbIva is the lookup table for the VAT summary: calcolaSubTotali finds each civID in its
        // index and reads column 0 as the code and column 1 as the description.
        form.cmbIva.SetModel(3, 1);
        form.cmbIva.SetColumn(0,  0, "civCodice");
        form.cmbIva.SetColumn(1,  0, "civDescrizione");
        form.cmbIva.SetColumn(2,  0, "civAliquota");
        form.cmbIva.SetRecordID(63, "civDescrizione", 100);
        form.cmbIva.Activate();

        // Opened only after every field, command, event handler and combo is set up, so the engine
        // sees the complete binding.
        eng.Open();        
    }
    
    /**
     * Engine callbacks for this form: printing, refreshing the caller on exit, loading the record
     * and recomputing totals after it loads.
     */
    class EventManager extends EngineEvent
    {
        @Override
        public void Command(String sCmd, Hashtable hParameters)
        {                        
            // Only STAMPA is handled here; other command names fall through with no action.
            if (sCmd.equals("STAMPA"))
                stampaFatture();
        }

        @Override
        public void BeforeExit()
        {
            // viene eseguito prima dell'uscita dalla maschera del BO
            fVisualizzazioneFatture caller = (fVisualizzazioneFatture)form.opener;
            boVisualizzazioneFatture f = (boVisualizzazioneFatture)caller.boLogic;
            f.refreshGrid();
        }

        @Override
        public void AfterActivate()
        {
            int idx = 0;
            
            // The record to load is read again from Parameters, and a failing LoadRecord is only
            // printed, so the buttons below are enabled in either case.
            idx = (Integer) fMain.frame.Parameters.get("fatID");
            try
            {
                eng.LoadRecord(idx);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
                
            form.btnUscita.setEnabled(true);
            form.grdDettaglioFattura.setEnabled(true);

            // Printing is disabled for types starting with RA, CS, C7, CR, CG or F7 and enabled
            // for all others.
            if(fatTipo.startsWith("RA") || fatTipo.startsWith("CS") || fatTipo.startsWith("C7") || fatTipo.startsWith("CR") || fatTipo.startsWith("CG") || fatTipo.startsWith("F7")) {
                form.btnStampa.setEnabled(false);
            }
            else
                form.btnStampa.setEnabled(true);
        }

        @Override
        public void AfterLoad(Object parameter)
        {
            if (rdSubTotali == null)
                rdSubTotali = creaRDSubTotali();

            // Header record loaded; rows may still be arriving, which is why finishedLoading
            // repeats this.
            aggiornaSubTotali();
        }

        @Override
        public void ValueChanged(String sField)
        {
            // Copies the code (column 0 of the selected combo row) into the matching code text
            // field whenever the supplier or customer id changes.
            if (sField.equals("forID"))
                form.stxCodiceFornitore.setValue(form.cmbFornitore.getColumnValue(0));
            else if (sField.equals("cliID"))
                form.stxCodiceCliente.setValue(form.cmbCliente.getColumnValue(0));
        }
        
        public void stampaFatture()
        {
            String tmpModulo = "";
            
            // Only exactly "FL" prints with the FattureLibere module; every other type, including
            // "EA", uses Fatture.
            if (fatTipo.equals("FL"))
                tmpModulo = "FattureLibere";
            else
            {
                if (fatTipo.equals("EA"))
                    tmpModulo = "Fatture";
                else
                    tmpModulo = "Fatture";
            }

            // Builds the report query, e.g. type "FC", fatID 15 and branch 2 give
            // "&sReport=Fatture&par1=0&par2=15&par3=2&par4=" followed by the language and then
            // "&par5=" and the session id.
            String commandline = new StringBuilder().append("&sReport=")
                                                    .append(tmpModulo)
                                                    .append("&par1=0")
                                                    .append("&par2=")
                                                    .append(fatID)
                                                    .append("&par3=")
                                                    .append(fMain.frame.getFilialeID().intValue())
                                                    .append("&par4=")
                                                    .append(fMain.frame.Language)
                                                    .append("&par5=")
                                                    .append(fMain.sessionID)
                                                    .toString();
            
            PrintDocument(commandline);
        }
    }

    // crea il record descriptor relativo alle aliquote iva e ai totali relativi
    public RecordDescriptorImpl creaRDSubTotali()
    {
        // The five fields at indexes 0 to 4 line up with the five columns of grdAliquoteIva; the
        // two amounts are BigDecimal with a numeric display format.
        RecordDescriptorImpl rd = new RecordDescriptorImpl("", "", -1, 0);

        rd.addField("idIva", "java.lang.String", "", 0);
        rd.addField("codiceIva", "java.lang.String", "", 1);
        rd.addField("descrizioneIva", "java.lang.String", "", 2);

        rd.addField("totaleImponibile", "java.math.BigDecimal", "N|#,#00.00|O", 3);
        rd.addField("totaleImposte", "java.math.BigDecimal", "N|#,#00.00|O", 4);
        
        return rd;
    }        

    /**
     * Groups the detail rows by VAT id and returns one row per id for the VAT grid. As a side
     * effect it writes the invoice's taxable, tax and grand total fields.
     */
    public Vector calcolaSubTotali()
    {
        Vector rvs = new Vector();
        
        Iterator it = eng.grid.Data.vData.iterator();
        
        RecordDescriptorImpl rdCorpo = eng.grid.Data.RecDescriptor;
        // Field positions come from the detail descriptor by name: the fco fields by default,
        // replaced by the fcl fields for "FL" types.
        Integer codiceIvaIndex = rdCorpo.getFieldID("civID");
        Integer importoIndex = rdCorpo.getFieldID("fcoImportoTotale");
        Integer ivaIndex = rdCorpo.getFieldID("fcoIva");
        Integer totaleIndex = rdCorpo.getFieldID("fcoTotale");
        
        if (fatTipo.startsWith("FL"))
        {
            importoIndex = rdCorpo.getFieldID("fclImporto");
            ivaIndex = rdCorpo.getFieldID("fclIva");
            totaleIndex = rdCorpo.getFieldID("fclTotale");    
        }
        
        Hashtable<Integer, BigDecimal[]> subtotali = new Hashtable<Integer, BigDecimal[]>();
        
        // somma i valori
        while (it.hasNext())
        {
            RecordValue rv = (RecordValue)it.next();
            // civID must be an Integer and the amounts BigDecimal, or the casts fail; a missing
            // tax or total counts as zero, while a row without a VAT id or taxable amount is
            // skipped whole.
            Integer idIva = (Integer)rv.getFieldValue(codiceIvaIndex).oFieldValue;
            BigDecimal imponibile = (BigDecimal)rv.getFieldValue(importoIndex).oFieldValue;
            BigDecimal Iva = (BigDecimal)rv.getFieldValue(ivaIndex).oFieldValue;
            if (Iva == null)
                Iva = zero;
            BigDecimal Totale = (BigDecimal)rv.getFieldValue(totaleIndex).oFieldValue;
            if (Totale == null)
                Totale = zero;
            
            if (idIva != null && imponibile != null)
            {
                // somma
                if (subtotali.containsKey(idIva))
                {
                    imponibile = imponibile.add(subtotali.get(idIva)[0]);
                    Iva = Iva.add(subtotali.get(idIva)[1]);
                    Totale = Totale.add(subtotali.get(idIva)[2]);
                }
                
                // The array holds [0] taxable, [1] tax and [2] row total; only the first two feed
                // the output below.
                subtotali.put(idIva, new BigDecimal[]{imponibile, Iva, Totale});
            }                
        }
        
        // poi crea il RV corrispondente
        BigDecimal imponibileFattura = NumberUtility.ZERO;
        BigDecimal imposteFattura = NumberUtility.ZERO;

        // Hashtable enumeration order is unspecified, so the VAT rows are not sorted by code or
        // id.
        Enumeration keys = subtotali.keys();
        
        while (keys.hasMoreElements())
        {
            Integer idIva = (Integer)keys.nextElement();
            
            // Every VAT id found in the detail rows must exist in cmbIva's index, or itm is null
            // and reading its columns throws.
            ComboItem itm = (ComboItem)form.cmbIva.getIndex().get(idIva);
            String codiceIva = itm.getColumnValue(0);
            String descrizioneIva = itm.getColumnValue(1);

            // Each rate's figures are rounded to two places before being added, so the invoice
            // totals are sums of rounded values, not the rounded raw sum.
            BigDecimal totaleImponibile = subtotali.get(idIva)[0].setScale(2, NumberUtility.ROUND);
            BigDecimal totaleImposte = subtotali.get(idIva)[1].setScale(2, NumberUtility.ROUND);
            
            RecordValue rv = new RecordValue(rdSubTotali.getNRecordID());
            
            rv.addField(idIva, rdSubTotali.getFieldID("idIva"));
            rv.addField(codiceIva, rdSubTotali.getFieldID("codiceIva"));
            rv.addField(descrizioneIva, rdSubTotali.getFieldID("descrizioneIva"));
            
            rv.addField(totaleImponibile, rdSubTotali.getFieldID("totaleImponibile"));
            rv.addField(totaleImposte, rdSubTotali.getFieldID("totaleImposte"));
            
            rvs.add(rv);
            
            imponibileFattura = imponibileFattura.add(totaleImponibile);
            imposteFattura =    imposteFattura.add(totaleImposte);
        }
        
        // The grand total is taxable plus tax from the rounded per-rate sums, not a sum of the
        // rows' own totals.
        BigDecimal totaleFattura = imponibileFattura.add(imposteFattura);
        
        form.snuImponibile.setValue(imponibileFattura);
        form.snuImposta.setValue(imposteFattura);
        form.snuTotaleComplessivo.setValue(totaleFattura);
        
        return rvs;
    }
    
    // aggiorna i subtotali per aliquota iva nella griglia
    public void aggiornaSubTotali()
    {
        // costruisce il nuovo DataSet
        TableData gridIVA = form.grdAliquoteIva;

        // The VAT grid starts without a DataSet; one is created the first time and reused after
        // that.
        if (gridIVA.Data == null)
            gridIVA.Data = new DataSet();

        // Descriptor and rows are replaced together before ReFill, so the grid always redraws from
        // a consistent pair.
        gridIVA.Data.RecDescriptor = rdSubTotali;
        gridIVA.Data.vData = calcolaSubTotali();
        gridIVA.ReFill();
    }

    public void getDetails()
    {
        // fatID is filled from Parameters in the constructor; the selected row hands on its fcoID
        // (column 0), which fAssociaServizioFattura reads as "fcoid".
        if (fatID != null)
        {
            Hashtable parameters = new Hashtable();
            parameters.put("fatID", fatID);
            parameters.put("fatTipo", fatTipo);
            // Column 0 of the selected row is the hidden fclID or fcoID, depending on the layout.
            parameters.put("fcoid", getSafeInteger(form.grdDettaglioFattura.GetValueAt(form.grdDettaglioFattura.getSelectedRow(), 0)));
            
            // Opens the association panel on top of the stack, passing the invoice id, type and
            // selected detail id.
            fMain.frame.stack.OpenPanelAdd("fAssociaServizioFattura", null, parameters);
            form.repaint();
        }
    }
    
    /**
     * An Engine-holding adapter whose double-click handler does nothing.
     */
    class GridMouseAdapter extends GpsMouseAdapter
    {
        Engine adaptee;
        
        GridMouseAdapter(Engine adaptee)
        {
            this.adaptee = adaptee;
        }
        
        @Override
        public void mouseDoubleClicked(MouseEvent e)
        {
        }
    }
    
    /**
     * The listener attached to the detail grid: a click count of exactly 2 opens the row details;
     * any other click count is consumed.
     */
    class myGridMouseAdapter implements MouseListener
    {
        Engine adaptee;
        
        @Override
        public void mouseClicked( MouseEvent e )
        {
            if(e.getClickCount() == 2) //se ho fatto il doppio click
            {
                getDetails();
            }
            else
                e.consume();
        }
        
        @Override public void mouseEntered( MouseEvent e ){}
        @Override public void mouseExited( MouseEvent e ){}
        public void mouseMoved( MouseEvent e ){}
        @Override public void mousePressed( MouseEvent e ){}
        @Override public void mouseReleased( MouseEvent e ){}
    }    
}
