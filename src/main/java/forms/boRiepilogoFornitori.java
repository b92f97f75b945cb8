/*
 * Builds a supplier summary screen with three read-only grids: services sold with a closing totals
 * row, supplier invoices, and supplier payments grouped under one orange header row per supplier.
 * On activation the event manager resolves record field IDs, reads the filter table and mode from
 * the form parameters, loads the three grids in sequence and then derives a balance from their
 * contents. The filter strings, the mode and the shared maps linking grid rows to suppliers and
 * records drive both grid loading and the printed report. Payment records behind a grid row can be
 * deleted, after which the payments grid reloads.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.EngineEvent;
import engine.EnginePratica;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableCell;
import table.TableEditableFree;

public class boRiepilogoFornitori extends boTemplate
{
    /**
     * Modes select filters and sort. Supplier mode shows due and payment dates. Ticketing mode
     * adds an ordering by ticketing and destination and keeps only payments with
     * ordineBiglietteria set. General services mode restricts invoices and payments to movid>0 and
     * skips the service type filter.
     */
    public static final int MODE_PAGAMENTO_FORNITORI = 1;
    public static final int MODE_PAGAMENTO_BIGLIETTERIA = 2;
    public static final int MODE_PAGAMENTO_SERVIZI_GENERALI = 3;

    /**
     * AfterActivate replaces this default with the "mode" entry of the form parameters before any
     * grid is loaded.
     */
    private int mode = MODE_PAGAMENTO_FORNITORI;
    
    /**
     * Maps each forID to its PagamentoFornitore accumulator; cleared on every payments reload so
     * totals start from zero.
     */
    Hashtable pagamentiFornitori = new Hashtable();
    /**
     * Maps the grid row index of each supplier header row to its forID; CalcolaSaldoReale uses it
     * to skip header rows, whose amounts are already sums of the rows below.
     */
    Hashtable rowsFornitori = new Hashtable();
    /**
     * Payment records in grid order, one per detail row; header rows have no entry here.
     */
    Vector rvsPagamenti = new Vector(); 
    /**
     * Key is the grid row, value the position in rvsPagamenti; e.g. a header at row 0 with details
     * at rows 1 and 2 gives 1→0 and 2→1.
     */
    Hashtable rvsIndexPagamenti = new Hashtable(); //indici di rvsPagamenti ordinati come le righe della griglia
    /**
     * Filter values keyed by names such as forID, filID and date bounds, taken from the form
     * parameters; a missing key leaves that condition out of every filter.
     */
    Hashtable<String,String> hashfilter = null;

    fRiepilogoFornitori form;
    
    //vendite (acquisti)
    RecordDescriptorImpl rdServizi = null;

    /**
     * Column positions in the sales grid; the four indices must stay within SetModel(4) in
     * FormDefinition.
     */
    int col_S_RagioneSociale = 0;
    int col_S_Descrizione = 1;
    int col_S_Importo = 2;
    int col_S_Commissioni = 3;

    /**
     * Field IDs in the services record descriptor, resolved by field name in AfterActivate and
     * valid only after it runs.
     */
    int rd_S_RagioneSociale;
    int rd_S_Descrizione;
    int rd_S_Importo;
    int rd_S_Commissioni;

    //pagamenti
    RecordDescriptorImpl rdPagamenti = null;

    /**
     * Column positions in the payments grid; column 0 holds serID at zero width, hidden from view
     * but still readable by the ELIMINA command.
     */
    int col_P_serID = 0;
    int col_P_DataScadenza = 1;
    int col_P_DataPagamento = 2;
    int col_P_Chiuso = 3;
    int col_P_Importo = 4;
    int col_P_ImportoPagato = 5;
    int col_P_DaPagare = 6;

    /**
     * Field IDs in the payments record descriptor, filled in AfterActivate; forID, forCode and
     * forRagioneSociale feed the supplier grouping and have no grid column of their own.
     */
    int rd_P_serID;
    int rd_P_forID;
    int rd_P_forCode;
    int rd_P_forRagioneSociale;
    int rd_P_DataScadenza;
    int rd_P_DataPagamento;
    int rd_P_Chiuso;
    int rd_P_Importo;
    int rd_P_ImportoPagato;
    int rd_P_DaPagare;
    
    //fatture
    RecordDescriptorImpl rdFatture = null;

    /**
     * Column positions in the invoices grid, matching SetModel(7).
     */
    int col_F_Tipo = 0;
    int col_F_Data = 1;
    int col_F_Numero = 2;
    int col_F_Descrizione = 3;
    int col_F_Imponibile = 4;
    int col_F_Imposta = 5;
    int col_F_Totale = 6;

    /**
     * Field IDs in the invoices record descriptor, resolved in AfterActivate.
     */
    int rd_F_Tipo;
    int rd_F_Data;
    int rd_F_Numero;
    int rd_F_Descrizione;
    int rd_F_Imponibile;
    int rd_F_Imposta;
    int rd_F_Totale;

    /**
     * Record IDs passed to getRecordDescriptor and loadRecordValues for services, invoices and
     * payments.
     */
    int RecIDServizi = 227; //TODO: definire le costanti
    int RecIDFatture = 194; //TODO: definire le costanti
    int RecIDPagamenti = 185; //TODO: definire le costanti

    /**
     * True while AfterActivate sets up and loads data, so ValueChanged ignores changes raised by
     * that setup, such as ticking chkScadenzePagate.
     */
    boolean firstLoad = false;

    /**
     * Disables the engine's own grid and control records with -1 before creating the engine; the
     * protocol is created afterwards because it takes the engine's session ID.
     */
    public boRiepilogoFornitori(fRiepilogoFornitori parent)
    {
        super(parent);
        form = parent;
        ResID = 566;
        RecIDGrid = -1;
        RecIDControls = -1;
        eng = new EnginePratica(form , RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID); //puntatore al protocollo legato alla sessione protetta di engine
    }// Constructor

    /**
     * Sets up the three grids, binds the checkbox, the read-only balance and the command buttons,
     * attaches the event manager and only then opens the engine, so events raised after opening
     * reach EventManager.
     */
    void FormDefinition()
    {

        //vendite
        form.grdVendite.table.setBackground(Color.lightGray);
        // The column count given to SetModel must cover every col_S index set below.
        form.grdVendite.table.SetModel(4);
        form.grdVendite.table.SetHeaderHeight(20);
        form.grdVendite.table.SetColumn(col_S_RagioneSociale, getResource(2), 250, "String", false, null);
        form.grdVendite.table.SetColumn(col_S_Descrizione, getResource(20), 150, "String", false, null);
        form.grdVendite.table.SetColumn(col_S_Importo, getResource(21), 100, "GpsNumber", false, "##0.00");
        form.grdVendite.table.SetColumn(col_S_Commissioni, getResource(22), 100, "GpsNumber", false, "##0.00");
        form.grdVendite.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        //fatture
        form.grdFatture.table.setBackground(Color.lightGray);
        form.grdFatture.table.SetModel(7);
        form.grdFatture.table.SetHeaderHeight(20);
        form.grdFatture.table.SetColumn(col_F_Tipo, getResource(30), 60, "String", false, null);
        form.grdFatture.table.SetColumn(col_F_Data, getResource(31), 90, "String", false, null);
        form.grdFatture.table.SetColumn(col_F_Numero, getResource(32), 90, "String", false, null);
        form.grdFatture.table.SetColumn(col_F_Descrizione, getResource(33), 100, "String", false, null);
        form.grdFatture.table.SetColumn(col_F_Imponibile, getResource(34), 90, "GpsNumber", false, "##0.00");
        form.grdFatture.table.SetColumn(col_F_Imposta, getResource(35), 90, "GpsNumber", false, "##0.00");
        form.grdFatture.table.SetColumn(col_F_Totale, getResource(36), 90, "GpsNumber", false, "##0.00");
        form.grdFatture.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);


        //pagamenti
        form.grdPagamenti.table.setBackground(Color.lightGray);
        form.grdPagamenti.table.SetModel(7);
        form.grdPagamenti.table.SetHeaderHeight(20);
        // Empty header and zero width hide serID from the user while keeping it in the model.
        form.grdPagamenti.table.SetColumn(col_P_serID, "", 0, "GpsNumber", false, null);
        form.grdPagamenti.table.SetColumn(col_P_DataScadenza, getResource(40), 120, "String", false, null);
        form.grdPagamenti.table.SetColumn(col_P_DataPagamento, getResource(43), 120, "String", false, null);
        // JCheckBox column type so the Boolean closed flag renders as a check.
        form.grdPagamenti.table.SetColumn(col_P_Chiuso, getResource(42), 100, "JCheckBox", false, null);
        form.grdPagamenti.table.SetColumn(col_P_Importo, getResource(41), 100, "GpsNumber", false, "##0.00");
        form.grdPagamenti.table.SetColumn(col_P_ImportoPagato, getResource(44), 100, "GpsNumber", false, "##0.00");
        form.grdPagamenti.table.SetColumn(col_P_DaPagare, getResource(45), 100, "GpsNumber", false, "##0.00");
        form.grdPagamenti.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);



        // Binding the name "scadenzePagate" is what makes a click on this checkbox reach
        // ValueChanged with that name.
        eng.addField(form.chkScadenzePagate, "scadenzePagate", "JCheckBox");
        eng.addField(form.snuSaldoReale, "saldo", "GpsNumber");
        eng.setAlwaysDisabled("saldo");
        eng.addCommand(form.btnElimina, "ELIMINA", "JButton");
        eng.addCommand(form.btnStampaRTF, "STAMPA_RTF", "JButton");
        eng.addCommand(form.btnStampaXLS, "STAMPA_XLS", "JButton");
        eng.addCommand(form.btnStampaPDF, "STAMPA_PDF", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");
        eng.AttachEvent(new EventManager());
        eng.setFieldValidator("saldo", "N|#,##0.00|R");

        eng.Open();
    }


    /**
     * Receives engine callbacks: print and delete commands, activation that loads all data, and
     * value changes that reload the payments grid.
     */
    class EventManager extends EngineEvent
    {

        /**
         * Dispatches on the command name; the three print commands differ only in the media string
         * passed to sCmd.
         */
        public void Command(String sCmd, Hashtable hParameters)
        {
            if (sCmd.equals("STAMPA_RTF"))
            {
                sCmd("RTF");
            }
            if (sCmd.equals("STAMPA_XLS"))
            {
                sCmd("XLS");
            }
            if (sCmd.equals("STAMPA_PDF"))
            {
                sCmd("PDF");
            }
            if (sCmd.equals("ELIMINA"))
            {
                // Delete works on the selected payments row only; with no selection the command
                // does nothing.
                TableEditableFree table = form.grdPagamenti.table;
                int rowindex = table.getSelectedRow();
                if (rowindex != -1)
                {  
    				BigDecimal pagato = (BigDecimal) ((TableCell) table.getValueAt(rowindex, col_P_ImportoPagato)).getValue();
    				Integer serID = (Integer) ((TableCell) table.getValueAt(rowindex, col_P_serID)).getValue();
    				// Requires a paid amount other than zero and a positive serID; a row failing
    				// this gets the message of resource 15 instead of a deletion.
    				if (pagato != null && pagato.compareTo(zero) != 0 && serID != null && serID > 0)
    				{  
    					// Loads the records of record ID 228 matching the row's serID; deletion
    					// runs only if at least one was found.
    					CommandResult res = proto.loadRecordValues(228, -1, "", "serID=" + serID);
    		            if (res.returnCode == 1 && res.data != null && res.data.size() > 0)
    		            {
    		            	// Deletes every loaded record, then rebuilds the payments grid from
    		            	// the server; the early return skips the failure message below.
    		            	res = proto.deleteRecords(res.data);
    		                if (res.returnCode == 1)
    		                {
    		                	loadGridDataPagamenti();
    		                    return;
    		                } 
    		            }
    		            // fallita eliminazione
    		        	JOptionPane.showMessageDialog(form.fmain, getResource("ELIMINAZIONE_FALLITA"),
    		                    fMain.MAIN_FORM_TITLE,
    		                    JOptionPane.ERROR_MESSAGE);
    				} 
    				else
    	            	JOptionPane.showMessageDialog(form.fmain, getResource(15),
    	                        fMain.MAIN_FORM_TITLE,
    	                        JOptionPane.ERROR_MESSAGE);
                } 
            } // ELIMINA
        }

        /**
         * Builds the report parameters from the same filters and sorts the grids use, so the
         * printed report lists the same rows; Media is "RTF", "XLS" or "PDF" as passed by Command.
         */
        public void sCmd(String Media)
        {
            Hashtable<String, Object> params = new Hashtable<String, Object>();

            params.put("STAT_CLASSE", "statistiche.RiepilogoFornitore");
            params.put("currentanno", fMain.frame.Anno);
            params.put("filterFatture", getFilterFatture());
            params.put("sortFatture", "ragionesociale");
            params.put("filterServizi", getFilterServizi());
            params.put("sortSrvizi", "forRagioneSociale");
            // Same sort rule as loadGridDataPagamenti: ticketing mode orders by ordineBiglietteria
            // and ordineDestinazione after the supplier name.
            String sort = (mode == MODE_PAGAMENTO_FORNITORI || mode == MODE_PAGAMENTO_SERVIZI_GENERALI) ?
            "forRagioneSociale" : "forRagioneSociale, ordineBiglietteria, ordineDestinazione";
            params.put("filterPagamenti", getFilterPagamenti());
            params.put("sortPagamenti", sort);
            String commandline = "&sReport=RiepilogoFornitori";
            PrintPreparedDocument(params, commandline, Media);

        } //sCmd

        /**
         * Must run before any filter or grid method, since it resolves every rd_ field ID and
         * reads hashfilter and mode, which those methods use. The form parameters must hold
         * "hashfilter" and an Integer "mode".
         */
        public void AfterActivate()
        {
            // Raised before the checkbox is ticked below, so that change does not trigger an extra
            // payments load through ValueChanged.
            firstLoad = true;

            rdServizi = form.fmain.getRecordDescriptor(RecIDServizi);

            rd_S_RagioneSociale = rdServizi.getFieldID("forRagioneSociale");
            rd_S_Descrizione = rdServizi.getFieldID("tseCodice");
            rd_S_Importo = rdServizi.getFieldID("serImportoVendita");
            rd_S_Commissioni = rdServizi.getFieldID("serCommissioneFornitore");

            rdFatture = form.fmain.getRecordDescriptor(RecIDFatture);

            rd_F_Tipo = rdFatture.getFieldID("fatTipo");
            rd_F_Data = rdFatture.getFieldID("fatDataDocumento");
            rd_F_Numero = rdFatture.getFieldID("fatNumero");
            rd_F_Descrizione = rdFatture.getFieldID("fatDescrizione");
            rd_F_Imponibile = rdFatture.getFieldID("imponibile");
            rd_F_Imposta = rdFatture.getFieldID("iva");
            rd_F_Totale = rdFatture.getFieldID("totale");

            rdPagamenti = form.fmain.getRecordDescriptor(RecIDPagamenti);

            rd_P_serID = rdPagamenti.getFieldID("serID");
            rd_P_forID = rdPagamenti.getFieldID("forID");
            rd_P_forCode = rdPagamenti.getFieldID("forCodice");
            rd_P_forRagioneSociale = rdPagamenti.getFieldID("forRagioneSociale");
            rd_P_DataScadenza = rdPagamenti.getFieldID("praDataScadenzaRichiesta");
            rd_P_DataPagamento = rdPagamenti.getFieldID("pfoDataPagamento");
            rd_P_Chiuso = rdPagamenti.getFieldID("chiuso");
            rd_P_Importo = rdPagamenti.getFieldID("dovuto");
            rd_P_ImportoPagato = rdPagamenti.getFieldID("pagato");
            rd_P_DaPagare = rdPagamenti.getFieldID("pagamento");

            //di default la checkbox è checked
            form.chkScadenzePagate.setSelected(true);

            //creo l'hashtable dei filtri
            hashfilter = (Hashtable<String, String>) form.Parameters.get("hashfilter");
            // The cast unboxes to int, so an absent "mode" entry throws here.
            mode = (Integer) form.Parameters.get("mode");
            // Runs with the checkbox ticked, so closed payments are shown on first display.
            AggiornaDati();

            // From here on, toggling the checkbox reloads payments.
            firstLoad = false;
        } //AfterActivate

        public void AfterNew()
        {
        } //AfterNew


        //PRIVATE METHODS
        private void AggiornaDati()
        {
            // Order matters: CalcolaSaldoReale reads the totals row that loadGridDataServizi
            // appends, and the full invoice and payment grids.
            loadGridDataServizi();
            loadGridDataFatture();
            loadGridDataPagamenti();
            CalcolaSaldoReale();


        } //AggiornaDati

        //metodi relativi alla form e al filtro servizio
        private String getFilterServizi()
        {
            // Each present key adds one condition joined by AddToFilter; e.g. forID "12" and filID
            // "3" give " forID = 12 AND  filID = 3".
            String Filter = "";
            String forID = hashfilter.get("forID");
            String filID = hashfilter.get("filID");
            String venditaDal = hashfilter.get("venditaDal");
            String venditaAl = hashfilter.get("venditaAl");

            // Costruzione filtro
            if (forID != null)
                Filter = AddToFilter(Filter, " forID = " + forID);
            if (filID != null)
                Filter = AddToFilter(Filter, " filID = " + filID);
            if(venditaDal != null)
                Filter = AddToFilter(Filter,
                                     " pradatavendita >= " + "\'" + venditaDal + "\'");
            if (venditaAl != null)
                Filter = AddToFilter(Filter,
                                     " pradatavendita <= " + "\'" + venditaAl + "\'");
            // In general services mode the service type condition is left out, so every service
            // type counts.
            if (mode != MODE_PAGAMENTO_SERVIZI_GENERALI)
            {//se la modalita' non e' "Servizi generali" allora aggiungi il filtro sul tipo servizio
                String filtroTipoServizio = hashfilter.get("filtroTipoServizio");
                if (filtroTipoServizio != null)
                    Filter = AddToFilter(Filter, filtroTipoServizio);
            }
            return Filter;
        }

        private void addRowToGridServizi(RecordValue rv, int rowIndex)
        {
            rv.sTipoOperazione = "N";
            FieldValue fv = rv.getFieldValue(new Integer(rd_S_RagioneSociale));
            form.grdVendite.table.setValueAt((String) fv.oFieldValue, rowIndex, col_S_RagioneSociale);

            fv = rv.getFieldValue(new Integer(rd_S_Descrizione));
            // The description shown is the resource whose key is the tseCodice value followed by
            // "_DESCRIZIONE".
            String descrizione = getResource((String) fv.oFieldValue + "_DESCRIZIONE");
            form.grdVendite.table.setValueAt(descrizione, rowIndex, col_S_Descrizione);

            fv = rv.getFieldValue(new Integer(rd_S_Importo));
            form.grdVendite.table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_S_Importo);

            fv = rv.getFieldValue(new Integer(rd_S_Commissioni));
            form.grdVendite.table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_S_Commissioni);
        }

        private void addEndRowToGridServizi()
        {
            // Appends one totals row after the loaded services; called once after every page is
            // written, since it sums all rows above it.
            TableEditableFree table = form.grdVendite.table;

            BigDecimal importoTotale = NumberUtility.ZERO;
            BigDecimal commissioniTotale = NumberUtility.ZERO;

            //ultima riga con totale
            int idx = table.tm.getRowCount();
            // idx, the row count before growing, is both the number of data rows to sum and the
            // index of the new totals row; e.g. 5 service rows give idx 5, sum rows 0 to 4 and
            // write row 5.
            table.tm.setRowCount(table.tm.getRowCount() + 1);

            for (int i = 0; i < idx; i++)
            {
                BigDecimal importo = (BigDecimal) ((TableCell) table.getValueAt(i, col_S_Importo)).getValue();
                BigDecimal commissione = (BigDecimal) ((TableCell) table.getValueAt(i, col_S_Commissioni)).getValue();
                // Null amounts count as zero, so one missing value does not break the total.
                importoTotale = importoTotale.add((importo != null)?importo:NumberUtility.ZERO);
                commissioniTotale = commissioniTotale.add((commissione != null)?commissione:NumberUtility.ZERO);
            } 

            //Aggiunge nella colonna descrizione la dicitura "Totale".
            table.setValueAt(getResource(23), idx, col_S_Descrizione);
            //Setto i totali di Importo & Commissioni.
            table.setValueAt(importoTotale, idx, col_S_Importo);
            table.setValueAt(commissioniTotale, idx, col_S_Commissioni);
        }

        /**
         * Clears the grid, then fetches services page by page, 100 records per page, growing the
         * row model before writing each page's rows.
         */
        private void loadGridDataServizi()
        {
            TableEditableFree table = form.grdVendite.table;
            table.Clear();

            int NextPage = 0;
            int PageLength = 100;

            boolean MoreData = true;
            int rCount = 0;

            while (MoreData)
            {
                String filter = getFilterServizi();
                String sort = "forRagioneSociale";

                // NextPage starts at 0 and rises by one per call.
                CommandResult res = proto.loadRecordValues(RecIDServizi, NextPage, sort, filter);
                int nRows = (res.data != null) ? res.data.size() : 0;

                rCount += nRows;
                // The new rows of this page start at rCount - nRows; e.g. on the second full page
                // rCount is 200 and nRows 100, so the first row written is 100.
                table.tm.setRowCount(rCount);

                for (int n = 0; n < nRows; n++)
                {
                    RecordValue rv = (RecordValue) res.data.get(n);
                    addRowToGridServizi(rv, rCount - nRows + n);
                } // next n

                NextPage += 1;
                // A short page ends the loop: 230 records take pages of 100, 100 and 30, while
                // exactly 200 need a third call returning 0 rows. A null data result counts as 0
                // rows and also ends it.
                MoreData = nRows == PageLength; // c'è da continuare?
            } //while (MoreData)

            // The totals row is added even when nothing loaded, giving one row of zeros.
            addEndRowToGridServizi(); //ultima riga

        }// loadGridDataServizi

        //metodi relativi alla form e al filtro fattura
        private String getFilterFatture()
        {
            String Filter = "";
            // In general services mode every invoice with movid>0 is taken and all hashfilter keys
            // are ignored, including supplier and dates.
            if (mode == MODE_PAGAMENTO_SERVIZI_GENERALI)
            {
                //in modalita' servizi generali vengono prese tutte le fatture
                Filter = AddToFilter(Filter, "movid>0");
            }
            else
            {
                String forID = hashfilter.get("forID");
                String filID = hashfilter.get("filID");
                String venditaDal = hashfilter.get("venditaDal");
                String venditaAl = hashfilter.get("venditaAl");

                // Costruzione filtro
                if (forID != null)
                    Filter = AddToFilter(Filter, " forID = " + forID);
                if (filID != null)
                    Filter = AddToFilter(Filter, " filID = " + filID);
                // These bounds use the venditaDal and venditaAl keys but compare them with the
                // invoice document date.
                if(venditaDal != null)
                    Filter = AddToFilter(Filter, " fatdatadocumento >= " + "\'" + venditaDal + "\'");
                if (venditaAl != null)
                    Filter = AddToFilter(Filter, " fatdatadocumento <= " + "\'" + venditaAl + "\'");
            }
            return Filter;
        } //getFilterFatture

        private void addRowToGridFatture(RecordValue rv, int rowIndex)
        {
            // Dates are shown as day/month/year text; a null date leaves the cell null.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            rv.sTipoOperazione = "N";

            FieldValue fv = rv.getFieldValue(new Integer(rd_F_Tipo));
            form.grdFatture.table.setValueAt((String) fv.oFieldValue, rowIndex, col_F_Tipo);

            fv = rv.getFieldValue(new Integer(rd_F_Data));
            form.grdFatture.table.setValueAt((fv.oFieldValue != null) ? sdf.format((java.util.Date) fv.oFieldValue) : null, rowIndex, col_F_Data);

            fv = rv.getFieldValue(new Integer(rd_F_Numero));
            // The invoice number is an Integer in the record and is stored in the grid as text.
            form.grdFatture.table.setValueAt((fv.oFieldValue != null) ? ((Integer) fv.oFieldValue).toString() : null, rowIndex, col_F_Numero);

            fv = rv.getFieldValue(new Integer(rd_F_Descrizione));
            form.grdFatture.table.setValueAt((String) fv.oFieldValue, rowIndex, col_F_Descrizione);

            fv = rv.getFieldValue(new Integer(rd_F_Imponibile));
            form.grdFatture.table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_F_Imponibile);

            fv = rv.getFieldValue(new Integer(rd_F_Imposta));
            form.grdFatture.table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_F_Imposta);

            fv = rv.getFieldValue(new Integer(rd_F_Totale));
            form.grdFatture.table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_F_Totale);
        }

        /**
         * Same paging as loadGridDataServizi but without a totals row; CalcolaSaldoReale sums
         * every row of this grid.
         */
        private void loadGridDataFatture()
        {
            TableEditableFree table = form.grdFatture.table;
            table.Clear();

            int NextPage = 0;
            int PageLength = 100;
            int nRows;

            boolean MoreData = true;
            int rCount = 0;

            while (MoreData)
            {
                String filter = getFilterFatture();
                String sort = "ragionesociale";
                
                CommandResult res = proto.loadRecordValues(RecIDFatture, NextPage, sort, filter);
                nRows = (res.data != null) ? res.data.size() : 0;

                rCount += nRows;
                table.tm.setRowCount(rCount);

                for (int n = 0; n < nRows; n++)
                {
                    RecordValue rv = (RecordValue) res.data.get(n);
                    addRowToGridFatture(rv, rCount - nRows + n);
                } // next n

                NextPage += 1;
                MoreData = nRows == PageLength; // c'è da continuare?
            } //while (MoreData)
        }// loadGridDataFatture

        //metodi relativi alla form e al filtro pagamento
        private void loadGridDataPagamenti()
        {

        	// Rebuilds the payments grid as groups: a supplier's first record creates a header row
        	// holding that supplier's running totals, and each record adds a detail row. For
        	// records of suppliers A, A, B the rows are 0 header A, 1 and 2 details A, 3 header B,
        	// 4 detail B.
        	TableEditableFree table = form.grdPagamenti.table;
        	table.Clear();
        	// The supplier and header-row maps are cleared with the grid so totals and header
        	// positions from the last load never carry over.
        	rvsPagamenti.clear();
        	pagamentiFornitori.clear();
        	rowsFornitori.clear();

        	int NextPage = 0;
        	int PageLength = 100;

        	boolean MoreData = true;
        	int rowIndex = 0;

        	Integer lastForID = null;

        	// Filter and sort are built once, outside the paging loop, since neither changes
        	// between pages.
        	String filter = getFilterPagamenti();
        	// Sorting by supplier name keeps each supplier's records consecutive, so detail rows
        	// land directly under their header.
        	String sort =  (mode == MODE_PAGAMENTO_FORNITORI || mode == MODE_PAGAMENTO_SERVIZI_GENERALI) ?
        			"forRagioneSociale" : "forRagioneSociale, ordineBiglietteria, ordineDestinazione";

        	while (MoreData)
        	{
        		CommandResult res = proto.loadRecordValues(RecIDPagamenti, NextPage, sort, filter);

        		int nRows = (res.data != null) ? res.data.size() : 0;

        		for (int n = 0; n < nRows; n++)
        		{
        			RecordValue rv = (RecordValue) res.data.get(n);

        			//se la pratica e' chiusa ma il filtro non lo evidenzia => skip
        			Boolean pagamentoChiuso = (Boolean)rv.getFieldValue(new Integer(rd_P_Chiuso)).oFieldValue;
        			// Closed payments are kept only when chkScadenzePagate is ticked; open ones
        			// always are.
        			if (!pagamentoChiuso.booleanValue() || form.chkScadenzePagate.isSelected())
        			{
        				Integer forID = (Integer)rv.getFieldValue(new Integer(rd_P_forID)).oFieldValue;
        				PagamentoFornitore pf = (PagamentoFornitore)pagamentiFornitori.get(forID);
        				// First record for this forID: create the accumulator and its header row.
        				if (pf == null)
        				{
        					//pagamento fornitore non ancora incontrato => aggiungi sorgente pagamento fornitore e aggiorna prima riga della griglia
        					String forCodice = (String) rv.getFieldValue(new Integer(rd_P_forCode)).oFieldValue;
        					String forRagioneSociale = (String) rv.getFieldValue(new Integer(rd_P_forRagioneSociale)).oFieldValue;
        					pf = new PagamentoFornitore(forCodice, forRagioneSociale, rv);
        					//ho incontrato un altro fornitore => aggiorna header pagamento fornitore precedente
        					if (lastForID != null)	
        					{
        						// Refreshes the previous supplier's header row before the next
        						// supplier starts.
        						PagamentoFornitore ppf = (PagamentoFornitore)pagamentiFornitori.get(lastForID);
        						ppf.updateRowsHeader();
        					}
        					pagamentiFornitori.put(forID, pf);
        					//metti da parte la chiave del pagamento fornitore, usata per ordinare il grid in base al fornitore
        					lastForID = forID;

        					// gridRow is set before aggiungiPagamento because that call rewrites
        					// the header at gridRow.
        					pf.setGridRow(rowIndex);
        					addRowsHeaderToGridPagamenti(pf, rowIndex);
        					rowsFornitori.put(new Integer(rowIndex), forID);
        					// The header takes this row; the detail row for the same record goes
        					// in the next one.
        					rowIndex++;
        					// se un pagamento fornitore ha tutti i pagamenti chiusi e' chiuso anche lui
        					if (!pagamentoChiuso.booleanValue())
        						pf.chiuso = false;

        					// Stores rv under its detail row index, adds its amounts to the
        					// supplier totals and redraws the header.
        					pf.aggiungiPagamento(rv, rowIndex);

        				} else
        				{
        					//pagamento fornitore gia' incontrato => aggiorna totali pagamento fornitore
        					// se un pagamento fornitore ha tutti i pagamenti chiusi e' chiuso anche lui
        					if (!pagamentoChiuso.booleanValue())
        						pf.chiuso = false;

        					pf.aggiungiPagamento(rv, rowIndex);
        				}

        				// Uses the same rowIndex given to aggiungiPagamento, so
        				// rowsDettaglioPagamenti keys match grid rows.
        				addRowToGridPagamenti(rv, rowIndex);
        				//il checkbox riporta lo stato del pagamento
        				table.setValueAt(pagamentoChiuso, rowIndex, col_P_Chiuso);
        				//TODO: TEST : impostazione colori sfondo check box
        				if (pagamentoChiuso.booleanValue())
        					table.setRowBackground(java.awt.Color.green, rowIndex);
        				//metto in corrispondenza l'indice della riga nella griglia con il corrispondente valore del vettore di valori dei RecordValues
        				rvsIndexPagamenti.put(new Integer(rowIndex), new Integer(rvsPagamenti.size()));
        				// The size read just before this add is the new record's position, e.g.
        				// the first detail row maps to 0.
        				rvsPagamenti.add(rv);
        				
        				// Tags the detail row with the current supplier's forID through
        				// setParentRowIndex.
        				table.setParentRowIndex(rowIndex, lastForID);

        				rowIndex++;
        			}
        		} // next n

        		NextPage += 1;
        		// Records skipped by the closed filter still count in nRows, so paging follows
        		// server records, not grid rows.
        		MoreData = nRows == PageLength; // c'è da continuare?
        	} //while (MoreData)

        }// loadGridDataPagamenti

        /**
         * Builds the payments condition from up to nine hashfilter keys, with date bounds quoted
         * as text, then adds the mode conditions.
         */
        private String getFilterPagamenti()
        {
            String Filter = "";
            String forID = hashfilter.get("forID");
            String filID = hashfilter.get("filID");
            String cpaID = hashfilter.get("cpaID");
            String scadenzaDal = hashfilter.get("scadenzaDal");
            String scadenzaAl = hashfilter.get("scadenzaAl");
            String partenzaDal = hashfilter.get("partenzaDal");
            String partenzaAl = hashfilter.get("partenzaAl");
            String venditaDal = hashfilter.get("venditaDal");
            String venditaAl = hashfilter.get("venditaAl");

            // Costruzione filtro
            if (forID != null)
                Filter = AddToFilter(Filter, " forID = " + forID);
            if (filID != null)
                Filter = AddToFilter(Filter, " filID = " + filID);
            if (cpaID != null)
                Filter = AddToFilter(Filter, " cpaID = " + cpaID);
            if (scadenzaDal != null)
                Filter = AddToFilter(Filter, " dataScadenza >= " + "\'" + scadenzaDal + "\'");
            if (scadenzaAl != null)
                Filter = AddToFilter(Filter, " dataScadenza <= " + "\'" + scadenzaAl + "\'");
            if (partenzaDal != null)
                Filter = AddToFilter(Filter, " dataPartenza >= " + "\'" + partenzaDal + "\'");
            if (partenzaAl != null)
                Filter = AddToFilter(Filter, " dataPartenza <= " + "\'" + partenzaAl + "\'");
            if(venditaDal != null)
                Filter = AddToFilter(Filter, " dataVendita >= " + "\'" + venditaDal + "\'");
            if (venditaAl != null)
                Filter = AddToFilter(Filter, " dataVendita <= " + "\'" + venditaAl + "\'");
            // Unlike invoices, general services mode adds movid>0 on top of the supplier and date
            // conditions. Ticketing mode further keeps only payments with ordineBiglietteria set,
            // after the service type filter.
            if (mode == MODE_PAGAMENTO_SERVIZI_GENERALI)
            {//in modalita' servizi generali considera solo i movimenti (nessuna pratica)
                Filter = AddToFilter(Filter, "movid>0");
            }
            else
            {//se la modalita' non e' "Servizi generali" allora aggiungi il filtro sul tipo servizio
                String filtroTipoServizio = hashfilter.get("filtroTipoServizio");
                if (filtroTipoServizio != null)
                    Filter = AddToFilter(Filter, filtroTipoServizio);
            }

        	//la modalita' biglieteria non considera i pagamenti relativi a servizi di altro genere
        	if (mode == MODE_PAGAMENTO_BIGLIETTERIA)
        		Filter = AddToFilter(Filter, " NOT ordineBiglietteria IS NULL ");

            return Filter;
        } //getFilterPagamenti

        /**
         * Joins conditions with " AND "; the first condition is returned as given, so an empty
         * filter plus "movid>0" is just "movid>0", and "a" plus "b" gives "a AND b".
         */
        public String AddToFilter(String filter, String newCondition)
        {
            if (filter.length() > 0)
                filter += " AND " + newCondition;
            else
                filter = newCondition;
            return filter;
        }//AddToFilter

        /**
         * Balance is sales total minus invoiced total minus paid amounts; e.g. sales 1000,
         * invoices totalling 600 and 300 paid give 100. The sales figure comes from the last row
         * of the sales grid, the totals row from addEndRowToGridServizi.
         */
        private void CalcolaSaldoReale()
        {
            BigDecimal saldo = NumberUtility.ZERO;
            BigDecimal importoVendita = NumberUtility.ZERO;
            BigDecimal importoFatturato = NumberUtility.ZERO;
            BigDecimal importoPagamento = NumberUtility.ZERO;
            //importo vendita
            if (form.grdVendite.table.getRowCount() > 0)
                importoVendita = (BigDecimal) ((TableCell) form.grdVendite.table.getValueAt(form.grdVendite.table.getRowCount() - 1, col_S_Importo)).getValue();
            //fatture
            for (int i = 0; i < form.grdFatture.table.getRowCount(); i++)
            {
                // Every invoice row's total is added; this grid has no totals row, so nothing is
                // counted twice.
                importoFatturato = importoFatturato.add((BigDecimal) ((TableCell) form.grdFatture.table.getValueAt(i, col_F_Totale)).getValue());
            }
            //pagamenti
            for (int i = 0; i < form.grdPagamenti.table.getRowCount(); i++)
            {
                // Skipping header rows counts each paid amount once, from its detail row.
                if (rowsFornitori.containsKey(new Integer(i)))
                    continue; //riga header fornitore con i totali
                importoPagamento = importoPagamento.add((BigDecimal) ((TableCell) form.grdPagamenti.table.getValueAt(i, col_P_ImportoPagato)).getValue());
            }

            // Shown in the always-disabled saldo field.
            saldo = importoVendita.subtract(importoFatturato).subtract(importoPagamento);
            form.snuSaldoReale.setValue(saldo);
        } //CalcolaSaldoReale

        /**
         * Re-enables exit and the three print buttons on every mode change, whatever the mode
         * character.
         */
        public void ModeModified(char mode)
        {
            form.btnUscita.setEnabled(true);
            form.btnStampaPDF.setEnabled(true);
            form.btnStampaRTF.setEnabled(true);
            form.btnStampaXLS.setEnabled(true);
        } //ModeModified

        /**
         * Only "scadenzePagate" triggers work: the payments grid is rebuilt to reapply the closed
         * filter, while the other grids and the balance stay as loaded.
         */
        public void ValueChanged(String sField)
        {

            //se sta caricando i dati allora esci
            if (firstLoad)
            {
                return;
            }

            if (sField.equals("scadenzePagate"))
            {//se e' stato cliccato il check box "mostra scadenze pagate"
                //aggiorna, ri-applicando i filtri, la griglia relativa ai pagamenti
                loadGridDataPagamenti();
            }
        } //ValueChanged

    } //EventManager



    /**
     * Writes a supplier header row: the description spanning the due and payment date columns, the
     * closed flag and the three totals, on an orange background. Grows the model first when
     * rowIndex is past the last row so the cells exist.
     */
    public void addRowsHeaderToGridPagamenti(PagamentoFornitore pagamento, int rowIndex)
    {
        TableEditableFree table = form.grdPagamenti.table;
        if (table.tm.getRowCount() < rowIndex+1)
        	table.tm.setRowCount(rowIndex+1);
        //descrizione: codice e ragioneSociale fornitore
        table.setValueAt(pagamento.getDescrizione(), rowIndex, col_P_DataScadenza);

        //riunisco con celle successive: celle colonna Scadenza e Data Pagamento
        table.setSpan(rowIndex, col_P_DataScadenza, 1, 2);

        //se e' chiuso allora spunta il checkbox relativo alle celle appartenenti alla colonna con id = col_P_Chiuso
        table.setValueAt(pagamento.getChiuso(), rowIndex, col_P_Chiuso);
        // These are the totals at creation time; aggiungiPagamento refreshes them through
        // updateRowsHeader.
        table.setValueAt(pagamento.getImporto(), rowIndex, col_P_Importo);
        table.setValueAt(pagamento.getImportoPagato(), rowIndex, col_P_ImportoPagato);
        table.setValueAt(pagamento.getDaPagare(), rowIndex, col_P_DaPagare);
        table.setRowBackground(java.awt.Color.orange, rowIndex);
    } //addRowsHeaderToGridPagamenti

    /**
     * Writes one detail row from a payment record, growing the model if needed; serID goes to the
     * hidden column that ELIMINA reads.
     */
    public void addRowToGridPagamenti(RecordValue rv, int rowIndex)
    {
        rv.sTipoOperazione = "N";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        TableEditableFree table = form.grdPagamenti.table;
        if (table.tm.getRowCount() < rowIndex+1)
        	table.tm.setRowCount(rowIndex+1);

        FieldValue fv = rv.getFieldValue(new Integer(rd_P_serID));
        table.setValueAt((Integer) fv.oFieldValue, rowIndex, col_P_serID);

        if (mode == MODE_PAGAMENTO_FORNITORI)
        {//la data di pagamento e scadenza vengono mostrate solo in caso di gestione pagamenti dei fornitori
            fv = rv.getFieldValue(new Integer(rd_P_DataScadenza));
            table.setValueAt((fv.oFieldValue != null) ? sdf.format((java.util.Date) fv.oFieldValue) : null, rowIndex, col_P_DataScadenza);
            fv = rv.getFieldValue(new Integer(rd_P_DataPagamento));
            table.setValueAt((fv.oFieldValue != null) ? sdf.format((java.util.Date) fv.oFieldValue) : null, rowIndex, col_P_DataPagamento);

        }
        // Amounts are written in every mode; only the dates depend on supplier mode.
        fv = rv.getFieldValue(new Integer(rd_P_Importo));
        table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_P_Importo);

        fv = rv.getFieldValue(new Integer(rd_P_ImportoPagato));
        table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_P_ImportoPagato);

        fv = rv.getFieldValue(new Integer(rd_P_DaPagare));
        table.setValueAt((BigDecimal) fv.oFieldValue, rowIndex, col_P_DaPagare);
    } //addRowToGridPagamenti

    /**
     * Per-supplier accumulator holding importo, paid and due totals over its shown records, a
     * closed flag, and the header grid row it keeps current. Detail records are kept by grid row
     * so one row's change can be applied through aggiornaTotaliFornitore.
     */
    public class PagamentoFornitore
    {
    	
    	private Integer pfoID = 0;
    	private String codiceFornitore;
    	private String ragioneSocialeFornitore;
    	/**
    	 * Set to true by the constructor; loadGridDataPagamenti sets it false when any shown
    	 * record is open.
    	 */
    	private Boolean chiuso = false;

    	private BigDecimal importo = NumberUtility.ZERO;
    	private BigDecimal importopagato = NumberUtility.ZERO;
    	private BigDecimal dapagare = NumberUtility.ZERO;
    	private Date dataPagamento;
    	private Date dataScadenza;

    	/**
    	 * Grid row index to payment record, one entry per detail row of this supplier.
    	 */
    	private Hashtable rowsDettaglioPagamenti;
    	/**
    	 * Stays -1 until setGridRow; updateRowsHeader writes to this row.
    	 */
    	private int gridRow = -1; //riga della griglia che contiene l'header relativo al pagamento del fornitore
    	
    	/**
    	 * Totals start at zero; records are added through aggiungiPagamento, not through this
    	 * constructor.
    	 */
    	public PagamentoFornitore(String codiceFornitore, String ragioneSocialeFornitore, RecordValue rv )
    	{
    		rowsDettaglioPagamenti= new Hashtable();
    		chiuso = true;
    		this.codiceFornitore = codiceFornitore;
    		this.ragioneSocialeFornitore = ragioneSocialeFornitore;
    	} // PagamentoFornitore
    	
    	//aggiorna la riga relativa all'header del pagamento del fornitore: 
    	//il totale di importo, di pagato e da pagare vengono ricalcolati con i valori attuali
    	public void updateRowsHeader()
    	{
    		// Requires gridRow to be set; rewrites every header cell from the current totals and
    		// flag.
    		TableEditableFree table = form.grdPagamenti.table;
    		//descrizione: codice e ragioneSociale fornitore
    		table.setValueAt(getDescrizione(), gridRow, col_P_DataScadenza);
    		table.setValueAt(getChiuso(), gridRow, col_P_Chiuso);
    		table.setValueAt(getImporto(), gridRow, col_P_Importo);
    		table.setValueAt(getImportoPagato(), gridRow, col_P_ImportoPagato);
    		table.setValueAt(getDaPagare(), gridRow, col_P_DaPagare);
    	} //updateRowsHeader
    	
    	public boolean isChiuso() {
    		return chiuso;
    	} //isChiuso

    	public Boolean getChiuso() {
    		return chiuso;
    	} //getChiuso

    	/**
    	 * E.g. code "F01" and name "Alfa" give "F01 - Alfa".
    	 */
    	public String getDescrizione() {
    		return codiceFornitore + " - " + ragioneSocialeFornitore;
    	} //getDescrizione

    	public Date getDataPagamento() {
    		return dataPagamento;
    	} //getDataPagamento
    	public Date getDataScadenza() {
    		return dataScadenza;
    	} //getDataScadenza
    	public BigDecimal getImporto() {
    		return importo;
    	} //getImporto

    	public BigDecimal getImportoPagato() {
    		return importopagato;
    	} //getImportoPagato

    	public BigDecimal getDaPagare() {
    		return dapagare;
    	} //getDaPagare


    	public Integer getPfoID() {
    		return pfoID;
    	}

    	public void setPfoID(Integer pfoID) {
    		this.pfoID = pfoID;
    	}

    	/**
    	 * Adds one record's amounts to the running totals, treating null as zero; e.g. totals
    	 * 100/40/60 plus a record of 50/50/0 give 150/90/60.
    	 */
    	public void aggiungiATotaleFornitore(RecordValue rvPagamento)
    	{
    		BigDecimal importo = (BigDecimal) rvPagamento.getFieldValue(rd_P_Importo).oFieldValue;
    		BigDecimal importopagato = (BigDecimal) rvPagamento.getFieldValue(rd_P_ImportoPagato).oFieldValue;
    		BigDecimal dapagare = (BigDecimal) rvPagamento.getFieldValue(rd_P_DaPagare).oFieldValue;

    		this.importo = this.importo.add((importo!=null)?importo:NumberUtility.ZERO);
    		this.importopagato = this.importopagato.add((importopagato!=null)?importopagato:NumberUtility.ZERO);
    		this.dapagare = this.dapagare.add((dapagare!=null)?dapagare:NumberUtility.ZERO);
    	} //aggiungiATotaleFornitore

    	//aggiorna i campi totali del pagamento fornitore sfruttando le modifiche apportate ad un singolo pagamento commissionario
    	public void aggiornaTotaliFornitore(Integer rowIndex, RecordValue rvPagamento)
    	{
    		
    		// Applies the difference between the stored record at rowIndex and a new one; e.g.
    		// stored importo 50 and new 80 add 30 to the total. rowIndex must already be stored
    		// and all six amounts non-null, and the stored record is not replaced here.
    		RecordValue rvPagamentoOld = (RecordValue) rowsDettaglioPagamenti.get(rowIndex);

    		BigDecimal importoOld = (BigDecimal) rvPagamentoOld.getFieldValue(rd_P_Importo).oFieldValue;
    		BigDecimal importopagatoOld = (BigDecimal) rvPagamentoOld.getFieldValue(rd_P_ImportoPagato).oFieldValue;
    		BigDecimal dapagareOld = (BigDecimal) rvPagamentoOld.getFieldValue(rd_P_DaPagare).oFieldValue;
    		
    		BigDecimal importo = (BigDecimal) rvPagamento.getFieldValue(rd_P_Importo).oFieldValue;
    		BigDecimal importopagato = (BigDecimal) rvPagamento.getFieldValue(rd_P_ImportoPagato).oFieldValue;
    		BigDecimal dapagare = (BigDecimal) rvPagamento.getFieldValue(rd_P_DaPagare).oFieldValue;

    		this.importo = this.importo.add(importo.subtract(importoOld));
    		this.importopagato = this.importopagato.add(importopagato.subtract(importopagatoOld));
    		this.dapagare = this.dapagare.add(dapagare.subtract(dapagareOld));

    	} //aggiornaTotaliFornitore

    	//aggiunge un RecordValue di pagamenti ad un fornitore gia' esistente
    	public void aggiungiPagamento(RecordValue rvPagamento, int rowIndex)
    	{
    		// Store, add to totals, then redraw the header, so the header always includes this
    		// record.
    		rowsDettaglioPagamenti.put(new Integer(rowIndex), rvPagamento);
    		//TODO: controlla se tutti i pagamenti sono chiusi

    		aggiungiATotaleFornitore(rvPagamento);

    		updateRowsHeader();
    	} //aggiungiPagamento

		public int getGridRow() {
			return gridRow;
		}

		/**
		 * Must be called before the first aggiungiPagamento, which redraws the header at this row.
		 */
		public void setGridRow(int gridRow) {
			this.gridRow = gridRow;
		}

    } // class PagamentoFornitore

} //boRiepilogoFornitori
