/*
 * Lists tickets that are still waiting to be assigned, air and rail, in editable grids. They can
 * be imported into a pratica of the chosen client or deleted. FormDefinition wires the engine
 * fields and commands, builds the three grids and loads the air tickets. The rail grid loads only
 * when its tab is first shown. The lists rvscattura and rvscattura_rail hold the loaded records in
 * model-row order and are read back by import and delete. Cell listeners keep a shared count of
 * checked ticket rows, and importtkt copies grid edits into the records, sends them through
 * protonew and then reloads the grids.
 */
package forms;

import bo.tPraticheBO;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_String;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsText;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EngineServizi;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.Table;
import table.TableCell;
import table.TableCellListener;
import table.TableComboColumn;
import table.TableEditable;
import table.TableEditableFree;

/**
 * One instance serves one fCatturaDati form. All grid state, loaded records and counters live in
 * instance fields, and the inner listener and event classes read and write them directly.
 */
public class boCatturaDati extends boTemplate {

    static final int AIR = 0;
    static final int RAIL = 1;

    /**
     * The same object as the parent passed to the constructor, kept with its concrete type so its
     * grids, combos and buttons can be reached.
     */
    fCatturaDati form;

    Hashtable ticketAssociati = new Hashtable();

    /**
     * Cell listener of the air grid. Bulk fills detach it and attach it again afterwards, so
     * values written by code do not pass through confirmCellChange and do not move
     * selectedRowsCount.
     */
    TableCellListener tableCellListener = null;

    /**
     * Cell listener of the rail grid. It is detached and attached again around
     * loadTktFerroviariGrid for the same reason as the air listener.
     */
    TableCellListener tableCellListener2 = null;

    GridModelListener gridmodellistener = null;

    /**
     * Descriptor for record id 297, used to look up field positions by name when reading and
     * writing air ticket records. It stays null until FormDefinition loads it.
     */
    RecordDescriptorImpl rdcattura = null;

    /**
     * Descriptor for record id 285, used for the rail ticket fields in updateRailGridRow and
     * importtkt.
     */
    RecordDescriptorImpl rdrail = null;

    /**
     * Air records from the last loadGridData. Element i fills model row i of grdCatturaDati, so a
     * view row must be converted to a model row before indexing this list.
     */
    List rvscattura = null;

    /**
     * Rail records from the last loadTktFerroviariGrid. The rail grid has no sorter, so grid row i
     * is always element i.
     */
    List rvscattura_rail = null;

    /**
     * Descriptor for record id 203, the pratiche grid, used by updatePraticheRow and by importtkt
     * to read the checked pratica.
     */
    RecordDescriptorImpl rdpratica = null;

    /**
     * Pratiche from the last loadPraticheData, in the same order as the rows of grdPratiche.
     */
    List rvspratica = null;

    /**
     * Net count of checkbox changes in column 0 of both ticket grids: plus one on check, minus one
     * on uncheck. Checking three rows and unchecking one leaves 2. importtkt sends nothing while
     * this is zero or less.
     */
    int selectedRowsCount = 0;

    progressForm pf;

    Command comando;

    /**
     * Client id taken from form.Parameters in AfterActivate. When it is set together with praID,
     * the screen is locked to that client and pratica.
     */
    Integer cliID;

    /**
     * Pratica id from form.Parameters. When positive, it narrows the pratiche filter and marks the
     * matching row as checked. When non-null, it triggers a reload on the caller after import.
     */
    Integer praID;

    /**
     * Set once the rail grid has been filled for the first time. It gates the lazy load in the tab
     * listener and the rail reload after import.
     */
    boolean is_loaded_rail = false;

    /**
     * True only while loadGridData is rewriting the air grid, so GridModelListener ignores the
     * model events the fill produces.
     */
    boolean tkairloading = false;

    /**
     * The pratica returned by the server after the last successful import. It feeds
     * prepareParameters for the follow-up panels.
     */
    public tPraticheBO pratica = null;

    /**
     * Background colour of the air grid, captured once the grid is built.
     */
    Color gridBgColor;

    /** Creates a new instance of boCatturaDati */
    public boCatturaDati(fCatturaDati parent) {
        // The superclass receives the parent first; the form-specific setup that follows relies on
        // it.
        super(parent);
        form = (fCatturaDati) parent;
        form.setModuleName("ADV");

        // Resource, grid and control record ids used by this screen. The engine below is built
        // from the control and grid ids.
        ResID = 328;
        RecIDGrid = 203;
        RecIDControls = 20;
        // The engine binds the form controls to record 20 and the grid to record 203. Its session
        // id is then used to open the legacy protocol.
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

    /**
     * Sets up the screen in a fixed order. It registers fields and commands, configures the
     * combos, loads descriptors, creates protonew, builds the grids and loads the air data. The
     * combos come first because initializeGrid copies their items into the grid combo columns.
     */
    void FormDefinition() {

        // Reacts to tab changes so the rail grid is loaded lazily the first time its tab is
        // opened.
        form.mainPanel.addChangeListener(new TabbedPaneChangeListener());

        eng.AttachEvent(new EventManager());
        eng.addField(form.stxCodiceCliente, "CodiceCliente", "GpsText");
        eng.addField(form.cmbCliente, "cliID", "ComboData");
        eng.addField(form.cmbCodiciStatistici, "cstID", "ComboData");
        eng.addField(form.cmbStudiSettore, "cssID", "ComboData");
        eng.addField(form.cmbFornitori, "forId", "ComboData");
        // The client code text is never edited by the user. ValueChanged fills it from column 1 of
        // the client combo.
        eng.setAlwaysDisabled("CodiceCliente");
        eng.addCommand(form.btnStampaCC, "STAMPARICEVUTA", "JButton");
        eng.addCommand(form.btnNuovoCliente, "NUOVO_CLIENTE", "JButton");
        eng.addCommand(form.btnImporta, "IMPORT", "JButton");
        eng.addCommand(form.btnElimina, "DELETE", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");
        eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
        eng.addCommand(form.btnEliminaTktAereo, "ELIMINA_TKT_AEREO", "JButton");
        eng.addCommand(form.btnEliminaTktFerroviario, "ELIMINA_TKT_FERROVIARIO", "JButton");
        
        // Three columns. Column 1 holds the client code shown in stxCodiceCliente. Column 2 has
        // width 0 and is read back by prepareParameters as clienteCommerciale.
        form.cmbCliente.SetModel(3, 0);
        form.cmbCliente.SetColumn(0, 360, "cliRagioneSociale");
        form.cmbCliente.SetColumn(1, 40, "cliCodice");
        form.cmbCliente.SetColumn(2, 0, "cliClienteCommerciale");
        form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 100);
        form.cmbCliente.setPopupWidth(480);
        // The combo's new button runs the NUOVO_CLIENTE command, which opens the client panel with
        // a ComboEvent for this combo.
        form.cmbCliente.setNewButton(eng.getCommand("NUOVO_CLIENTE"));
        form.cmbCliente.Activate();

        form.cmbCodiciStatistici.setFull(true);
        form.cmbCodiciStatistici.SetModel(2, 0);
        form.cmbCodiciStatistici.SetColumn(0, 350, "cstDescrizione");
        form.cmbCodiciStatistici.SetColumn(1, 50, "cstCodice");
        form.cmbCodiciStatistici.SetRecordID(3, "cstDescrizione", 200);
        form.cmbCodiciStatistici.Activate();
        form.cmbStudiSettore.SetModel(2, 0);
        form.cmbStudiSettore.SetColumn(0, 350, "cssDescrizione");
        form.cmbStudiSettore.SetColumn(1, 50, "cssCodice");
        form.cmbStudiSettore.SetRecordID(15, "cssDescrizione", 200);
        form.cmbStudiSettore.Activate();
        form.cmbFornitori.setFull(true);
        form.cmbFornitori.SetModel(2, 0);
        form.cmbFornitori.SetColumn(0, 250, "forRagioneSociale");
        form.cmbFornitori.SetColumn(1, 50, "forCodice");
        form.cmbFornitori.SetRecordID(2, "forRagioneSociale", 200);
        form.cmbFornitori.setPopupWidth(300);
        // Restricts the supplier list to codes that do not start with the character 0.
        form.cmbFornitori.setFilter("forCodice not like '0%'");

        // Each descriptor is loaded only while its field is still null. A failure is printed and
        // leaves the field null, which later makes row updates fail inside their own catch blocks.
        try {
            // carico i record descriptor
            if (rdpratica == null)
                rdpratica = loadGridRecordDescriptor(203);
            if (rdcattura == null)
                rdcattura = loadGridRecordDescriptor(297);
            if (rdrail == null)
                rdrail = loadGridRecordDescriptor(285);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // protonew is created here, so importtkt can only send its command after FormDefinition
        // has run.
        protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
        // Grids must exist before loadGridData sets row counts and writes cells into them.
        initializeGrid();
        // carica dati nelle griglie
        loadGridData();
        // Puts the engine in edit mode once the data is on screen.
        eng.Edit();

        GpsDisplay.AdjustSize(form);

    }

    /**
     * Builds the column layout of the pratiche, air and rail grids and attaches their listeners.
     * Any exception is printed and leaves the remaining grids unconfigured.
     */
    private void initializeGrid() {
        try {
            TableEditable tp = form.grdPratiche;
            tp.table.SetModel(9);
            tp.table.tm.setRowCount(0);
            tp.table.SetHeaderHeight(20);

            // griglia selezione pratiche
            boolean edit_sel = true;
            // When the screen is opened for a given client and pratica, the pratiche selection
            // column is read-only, so the pratica pre-checked by updatePraticheRow stays the
            // import target.
            if (form.Parameters.get("cliID") != null && form.Parameters.get("praID") != null) {
                edit_sel = false;
            }

            tp.table.SetColumn(0, "Sel.", 30, "JCheckBox", edit_sel, "");
            tp.table.SetColumn(1, getResource(29), 60, "String", false, "");
            tp.table.SetColumn(2, getResource(32), 70, "String", false, "");
            // Width 0 hides the client name column, since every listed pratica belongs to the
            // client already chosen in the combo.
            tp.table.SetColumn(3, getResource(30), 0, "String", false, "");
            tp.table.SetColumn(4, getResource(33), 250, "String", false, "");
            tp.table.SetColumn(5, getResource(6), 100, "String", false, "");

            tp.table.SetColumn(6, getResource(22), 25, "String", false, "");
            tp.table.SetColumn(7, getResource(34), 60, "String", false, "");
            tp.table.SetColumn(8, getResource(35), 120, "String", false, "");
            // impostiamo l'allineamento delle colonne
            Table.cellAlignment a[] = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT,
                Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT };
            tp.table.setColAlignments(a);

            // Combo columns hold ids as cell values and show descriptions. Their items are copied
            // from the form combos, and this column and the studi di settore column are shared by
            // the air and rail grids.
            TableComboColumn cmbCodStat = new TableComboColumn();
            cmbCodStat.addColumn("cstDescrizione", 100);
            cmbCodStat.setComboItems(form.cmbCodiciStatistici.getItems());
            cmbCodStat.setPopupWidth(300);

            TableComboColumn cmbStudiSettore = new TableComboColumn();
            cmbStudiSettore.addColumn("cssDescrizione", 100);
            cmbStudiSettore.setComboItems(form.cmbStudiSettore.getItems());
            cmbStudiSettore.setPopupWidth(300);

            // colonna inter
            TableComboColumn cmbDestinazione = new TableComboColumn();
            cmbDestinazione.addColumn("Descrizione", 100);
            cmbDestinazione.addComboItem("N", new String[] { "Nazionale" });
            cmbDestinazione.addComboItem("I", new String[] { "Internazionale" });
            cmbDestinazione.addComboItem("C", new String[] { "Intercontinentale" });
            cmbDestinazione.setPopupWidth(300);

            //colonna tipo
            TableComboColumn cmbTipo = new TableComboColumn();
            cmbTipo.addColumn("Descrizione", 20);
            cmbTipo.addComboItem("N", new String[] { "Normale" });
            cmbTipo.addComboItem("E", new String[] { "E-Ticket" });
            cmbTipo.addComboItem("L", new String[] { "Low Cost" });
            cmbTipo.addComboItem("P", new String[] { "Prepagato" });
            cmbTipo.setPopupWidth(300);

            TableComboColumn colFornitori = new TableComboColumn();
            colFornitori.addColumn("forRagioneSociale", 300);
            colFornitori.setComboItems(form.cmbFornitori.getItems());
            colFornitori.setPopupWidth(300);

            // griglia
            TableEditable t = form.grdCatturaDati;
            // Eighteen columns. Columns 15 and 16 have width 0 and carry the dirittiModificati and
            // ricarichiModificati flags, and column 14 is the credit card flag.
            t.table.SetModel(18);
            t.table.tm.setRowCount(0);
            t.table.SetHeaderHeight(20);

            // Auto resize is off, so the fixed widths above hold and the grid scrolls sideways.
            t.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            t.table.SetColumn(0, "Sel.", 30, "JCheckBox", true, "");
            t.table.SetColumn(1, "Fornitore", 100, "MyCombo", true, colFornitori);
            t.table.SetColumn(2, "Vettore", 100, "String", false, "");
            t.table.SetColumn(3, "Emissione", 90, "String", false, "");
            t.table.SetColumn(4, "Partenza", 90, "String", false, "");
            t.table.SetColumn(5, "Serie", 40, "String", false, "");
            t.table.SetColumn(6, "Numero", 80, "String", false, "");
            t.table.SetColumn(7, "Passeggero", 100, "String", false, "");
            t.table.SetColumn(8, "Cod.Stat.", 100, "MyCombo", true, cmbCodStat);
            t.table.SetColumn(9, "Stud.Sett.", 100, "MyCombo", true, cmbStudiSettore);
            t.table.SetColumn(10, "Tariffa", 80, "GpsNumber", true, "#0.00");
            t.table.SetColumn(11, "Destinazione", 100, "MyCombo", true, cmbDestinazione);
            t.table.SetColumn(12, "Diritti", 80, "GpsNumber", true, "#0.00");
            t.table.SetColumn(13, "Ricarichi", 50, "GpsNumber", true, "#0.00");
            t.table.SetColumn(14, "CdC", 50, "JCheckBox", true, "");
            t.table.SetColumn(15, "dirittiModificati", 0, "JCheckBox", true, "");
            t.table.SetColumn(16, "ricarichiModificati", 0, "JCheckBox", true, "");

            t.table.SetColumn(17, "Itinerario", 100, "String", false, "");
            // impostiamo l'allineamento delle colonne
            Table.cellAlignment b[] = { Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT,
                Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT, Table.cellAlignment.CENTER, };
            t.table.setColAlignments(b);
            // abilita il sorter
            t.table.setAutoCreateRowSorter(true);

            // gridmodellistener for diritti
            GridModelListener gridmodellistener = new GridModelListener(t.table);
            t.table.getModel().addTableModelListener(gridmodellistener);

            tableCellListener = new MyTableCellListener(t.table);
            t.table.setCellListener(tableCellListener);
            // Single interval selection limits the row selection to one contiguous block; checking
            // is done through column 0.
            t.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

            gridBgColor = t.table.getBackground();

            // griglia tkts ferroviari
            TableComboColumn cmbDestinazione2 = new TableComboColumn();
            cmbDestinazione2.addColumn("Descrizione", 100);
            cmbDestinazione2.addComboItem("N", new String[] { "Nazionale" });
            cmbDestinazione2.addComboItem("I", new String[] { "Internazionale" });
            cmbDestinazione2.setPopupWidth(300);

            // Fifteen columns, no sorter. Departure, arrival and number are editable GpsText cells
            // that import validates and copies back.
            TableEditable tRail = form.grdTktFerroviari;
            tRail.table.SetModel(15);
            tRail.table.tm.setRowCount(0);
            tRail.table.SetHeaderHeight(20);

            tRail.table.SetColumn(0, "Sel.", 30, "JCheckBox", true, "");
            tRail.table.SetColumn(1, "Data Emissione", 90, "String", false, "");
            tRail.table.SetColumn(2, "Data Partenza", 90, "String", false, "");
            tRail.table.SetColumn(3, "Partenza", 120, "GpsText", true, "");
            tRail.table.SetColumn(4, "Arrivo", 120, "GpsText", true, "");
            tRail.table.SetColumn(5, "Serie", 70, "String", false, "");
            tRail.table.SetColumn(6, "Numero", 70, "GpsText", true, "");
            tRail.table.SetColumn(7, "Cod.Stat.", 100, "MyCombo", true, cmbCodStat);
            tRail.table.SetColumn(8, "Stud.Sett.", 100, "MyCombo", true, cmbStudiSettore);
            tRail.table.SetColumn(9, "C.Prenotazione", 90, "String", false, "");
            tRail.table.SetColumn(10, "Destinazione", 100, "MyCombo", true, cmbDestinazione2);
            tRail.table.SetColumn(11, "Classe", 50, "String", false, "");
            tRail.table.SetColumn(12, "Importo", 70, "GpsNumber", true, "#0.00");
            tRail.table.SetColumn(13, "Adulti", 50, "String", false, "");
            tRail.table.SetColumn(14, "Ragazzi", 50, "String", false, "");

            // A separate instance over the rail table. It shares the same confirmCellChange logic
            // and the same selectedRowsCount.
            tableCellListener2 = new MyTableCellListener(tRail.table);
            tRail.table.setCellListener(tableCellListener2);
            tRail.table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to the main frame, which returns the descriptor for the given grid record id.
     */
    private RecordDescriptorImpl loadGridRecordDescriptor(int RecID_Grid) {
        return fMain.frame.getRecordDescriptor(RecID_Grid);
    }

    /**
     * Reloads grdPratiche with the records matching filter, newest sale date first and then by
     * number descending. On a failed result, the message is thrown and printed, and the grid keeps
     * its previous rows.
     */
    private void loadPraticheData(String filter) {
        TableEditable t = form.grdPratiche;
        try {
            if (tableCellListener != null)
                t.table.setCellListener(null);
            CommandResult result = proto.loadRecordValues(203, -1, "praDataVendita DESC, praNumero DESC", filter);
            if (result.returnCode == 1) {
                rvspratica = result.data;
                t.table.Clear();
                // The row count is set to the list size before filling, so row i always shows
                // element i of rvspratica.
                t.table.tm.setRowCount(rvspratica.size());
                for (int rowIndex = 0; rowIndex < rvspratica.size(); rowIndex++) {
                    RecordValue rv = (RecordValue) rvspratica.get(rowIndex);
                    updatePraticheRow(rv, rowIndex);
                }
            } else
                throw new Exception(result.message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the rail grid with records 285 whose serId is null. The cell listener is off during
     * the fill so the writes are not taken as user edits.
     */
    private void loadTktFerroviariGrid() {
        TableEditable t = form.grdTktFerroviari;
        try {
            if (tableCellListener2 != null)
                t.table.setCellListener(null);
            CommandResult result = proto.loadRecordValues(285, -1, "", "serId IS NULL");
            if (result.returnCode == 1) {
                rvscattura_rail = result.data;
                t.table.Clear();
                t.table.tm.setRowCount(rvscattura_rail.size());
                for (int rowIndex = 0; rowIndex < rvscattura_rail.size(); rowIndex++) {
                    RecordValue rv = (RecordValue) rvscattura_rail.get(rowIndex);
                    updateRailGridRow(rv, rowIndex);
                }
            } else
                throw new Exception(result.message);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Restored in finally, so the listener is back even when loading throws.
            if (tableCellListener2 != null)
                t.table.setCellListener(tableCellListener2);
        }
    }

    /**
     * Reloads the air grid with the records of 297 whose taeID is null or not positive, ordered by
     * series and number. Listeners are off and tkairloading is set for the whole fill.
     */
    private void loadGridData() {
        TableEditable t = form.grdCatturaDati;
        try {
            tkairloading = true;
            if (tableCellListener != null)
                t.table.setCellListener(null);
            if (gridmodellistener != null)
                t.table.getModel().removeTableModelListener(gridmodellistener);
            CommandResult result = proto.loadRecordValues(297, -1, "tkeSerieBiglietto ASC, tkeNumeroBiglietto ASC", "taeID IS NULL or taeID <= 0");
            if (result.returnCode == 1) {
                rvscattura = result.data;
                t.table.Clear();
                t.table.tm.setRowCount(rvscattura.size());
                for (int rowIndex = 0; rowIndex < rvscattura.size(); rowIndex++) {
                    RecordValue rv = (RecordValue) rvscattura.get(rowIndex);
                    updateGridRow(rv, rowIndex);
                }
            } else
                throw new Exception(result.message);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block restores the listeners and clears tkairloading whether the load
            // succeeded or failed. Without it, later edits would stay ignored.
            if (tableCellListener != null)
                t.table.setCellListener(tableCellListener);
            if (gridmodellistener != null)
                t.table.getModel().addTableModelListener(gridmodellistener);
            tkairloading = false;
        }
    }

    /**
     * Writes one pratica into row rowIndex. The row starts unchecked in white and black. If praID
     * is positive and equals the record's idObj, for example both 57, the row is checked and
     * turned green with white text.
     */
    private void updatePraticheRow(RecordValue rv, int rowIndex) {
        try {
            TableEditable t = form.grdPratiche;
            t.table.setValueAt(Boolean.FALSE, rowIndex, 0);
            t.table.setRowBackground(Color.white, rowIndex);
            t.table.setRowForeground(Color.black, rowIndex);
            if (praID != null && praID > 0) {
                Integer npraid = (Integer) rv.getFieldValue(rdpratica.getFieldID("idObj")).oFieldValue;
                if (praID.intValue() == npraid.intValue()) {
                    t.table.setValueAt(Boolean.TRUE, rowIndex, 0);
                    t.table.setRowBackground(Color.green, rowIndex);
                    t.table.setRowForeground(Color.white, rowIndex);
                }
            }
            t.table.setValueAt(rv.getFieldValue(rdpratica.getFieldID("praNumero")).oFieldValue, rowIndex, 1);

            // The sale date is shown in slash format through SIU_Date. A null sale date is handled
            // by SIU_Date and any exception ends in the catch below.
            SIU_Date data = new SIU_Date((Date) rv.getFieldValue(rdpratica.getFieldID("praDataVendita")).oFieldValue);
            t.table.setValueAt(data.getDataConBarra(), rowIndex, 2);
            t.table.setValueAt(rv.getFieldValue(rdpratica.getFieldID("cliRagioneSociale")).oFieldValue, rowIndex, 3);
            t.table.setValueAt(rv.getFieldValue(rdpratica.getFieldID("praDescrizione")).oFieldValue, rowIndex, 4);
            t.table.setValueAt(rv.getFieldValue(rdpratica.getFieldID("forRagioneSociale")).oFieldValue, rowIndex, 5);
            t.table.setValueAt(rv.getFieldValue(rdpratica.getFieldID("praTipo")).oFieldValue, rowIndex, 6);
            t.table.setValueAt(rv.getFieldValue(rdpratica.getFieldID("opeDescrizione")).oFieldValue, rowIndex, 7);
            t.table.setValueAt(rv.getFieldValue(rdpratica.getFieldID("filRagioneSociale")).oFieldValue, rowIndex, 8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one rail record into row rowIndex. Column 0 is not touched, and it keeps whatever
     * value the freshly cleared row holds.
     */
    private void updateRailGridRow(RecordValue rv, int rowIndex) {
        try {
            TableEditable t = form.grdTktFerroviari;

            SIU_Date data = new SIU_Date((Date) rv.getFieldValue(rdrail.getFieldID("data_emissione")).oFieldValue);
            t.table.setValueAt(data.getDataConBarra(), rowIndex, 1);
            data = new SIU_Date((Date) rv.getFieldValue(rdrail.getFieldID("data_partenza")).oFieldValue);
            t.table.setValueAt(data.getDataConBarra(), rowIndex, 2);
            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("partenza_da")).oFieldValue, rowIndex, 3);
            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("arrivo_a")).oFieldValue, rowIndex, 4);
            // A missing or empty series is shown as FS. A record with series null therefore shows
            // FS, and the stored record is not changed.
            String serie_biglietto = SIU_String.getSafeString(rv.getFieldValue(rdrail.getFieldID("serie_biglietto")).oFieldValue);
            if (serie_biglietto.equals(""))
                serie_biglietto = new String("FS");
            t.table.setValueAt(serie_biglietto, rowIndex, 5);
            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("numero_biglietto")).oFieldValue, rowIndex, 6);

            // Fixed ids 1 and 6 preselect the statistic code and studi di settore for every rail
            // row. Destination starts as N.
            t.table.setValueAt(new Integer(1), rowIndex, 7);

            t.table.setValueAt(new Integer(6), rowIndex, 8);

            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("codice_prenotazione")).oFieldValue, rowIndex, 9);
            t.table.setValueAt("N", rowIndex, 10);
            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("classe")).oFieldValue, rowIndex, 11);
            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("importo")).oFieldValue, rowIndex, 12);
            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("qta_pax_adulti")).oFieldValue, rowIndex, 13);
            t.table.setValueAt(rv.getFieldValue(rdrail.getFieldID("qta_pax_ragazzi")).oFieldValue, rowIndex, 14);

        } catch (Exception e) {
            // Errors are shown as a dialog, one for each failing row, and the loop in the caller
            // goes on with the next row.
            eng.getEvent().ErrorDialog(e.getMessage());
        }
    }

    /**
     * Writes one air record into row rowIndex. Supplier, statistic code and studi di settore are
     * stored as ids that the combo columns show as descriptions.
     */
    private void updateGridRow(RecordValue rv, int rowIndex) {
        try {
            TableEditable t = form.grdCatturaDati;
            String inter = (String) rv.getFieldValue(rdcattura.getFieldID("destinazione")).oFieldValue;
            Integer cssID = (Integer) rv.getFieldValue(rdcattura.getFieldID("cssID")).oFieldValue;
            Integer cstID = (Integer) rv.getFieldValue(rdcattura.getFieldID("cstID")).oFieldValue;
            Integer forId = (Integer) rv.getFieldValue(rdcattura.getFieldID("forId")).oFieldValue;

            Boolean ccIata = false;
            String sccIata = (String) rv.getFieldValue(rdcattura.getFieldID("tkeCcIata")).oFieldValue;
            // Sets CdC when the IATA card text contains CC or starts with *VI, *AX or *CA. For
            // example, *AX1234 gives true, VI1234 gives false, and null gives false.
            ccIata = (sccIata != null) && (
                    (sccIata.contains("CC") || sccIata.startsWith("*VI") || sccIata.startsWith("CCVI") || sccIata.startsWith("*AX") || sccIata.startsWith("CCAX") || sccIata.startsWith("*CA")
                            || sccIata.startsWith("CCCA")));

            // settare forid
            t.table.setValueAt(forId, rowIndex, 1);

            // Column 2 shows supplier code and description joined by a space. A null part appears
            // as the text null through string concatenation.
            t.table.setValueAt((String) rv.getFieldValue(rdcattura.getFieldID("tkeCodiceFornitore")).oFieldValue + " "
                    + (String) rv.getFieldValue(rdcattura.getFieldID("tkeDescrizioneFornitore")).oFieldValue, rowIndex, 2);

            SIU_Date data = new SIU_Date((Date) rv.getFieldValue(rdcattura.getFieldID("tkeDataEmissione")).oFieldValue);
            t.table.setValueAt(data.getDataConBarra(), rowIndex, 3);

            data = new SIU_Date((Date) rv.getFieldValue(rdcattura.getFieldID("tkeDataPartenza")).oFieldValue);
            t.table.setValueAt(data.getDataConBarra(), rowIndex, 4);

            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("tkeSerieBiglietto")).oFieldValue, rowIndex, 5);
            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("tkeNumeroBiglietto")).oFieldValue, rowIndex, 6);
            // String.valueOf turns a null passenger into the text null before trimming.
            t.table.setValueAt(String.valueOf(rv.getFieldValue(rdcattura.getFieldID("tkePasseggero")).oFieldValue).trim(), rowIndex, 7);

            // settare codice statistico
            t.table.setValueAt(cstID, rowIndex, 8);

            // settare studi di settore
            t.table.setValueAt(cssID, rowIndex, 9);

            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("tkeImportoTotale")).oFieldValue, rowIndex, 10);
            t.table.setValueAt(inter, rowIndex, 11);
            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("tkeDiritti")).oFieldValue, rowIndex, 12);
            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("tkeRicarichi")).oFieldValue, rowIndex, 13);
            t.table.setValueAt(ccIata, rowIndex, 14);

            //setto il colore di rimborso
            Boolean rimborso = (Boolean)rv.getFieldValue(rdcattura.getFieldID("rimborso")).oFieldValue;
            if (rimborso)
                t.table.setRowBackground(Color.cyan,rowIndex);
            else
                t.table.setRowBackground(Color.white,rowIndex);
            
            // The modified flags are loaded from the record so import sends them back as stored
            // unless an edit changes them.
            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("dirittiModificati")).oFieldValue, rowIndex, 15);
            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("ricarichiModificati")).oFieldValue, rowIndex, 16);

            // settare l'itinerario
            t.table.setValueAt(rv.getFieldValue(rdcattura.getFieldID("tkeItinerario")).oFieldValue, rowIndex, 17);

        } catch (Exception ex) {
            eng.getEvent().ErrorDialog(ex.getMessage());
        }
    }

    /**
     * Sets column 0 of every air row to the given value through the model. With the listener
     * detached, these writes do not reach confirmCellChange and leave selectedRowsCount as it is.
     */
    private void selectAllRows(boolean select) {
        TableEditable t = form.grdCatturaDati;
        try {
            if (tableCellListener != null)
                t.table.setCellListener(null);
            for (int rowIndex = 0; rowIndex < t.table.tm.getRowCount(); rowIndex++)
                t.table.tm.setValueAt(new Boolean(select), rowIndex, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (tableCellListener != null)
                t.table.setCellListener(tableCellListener);
        }
    }

    /**
     * Prints the RicevutaCC report through PrintDocument with this parameter string.
     */
    private void stampaRicevuta() {
        String commandline = "&sReport=RicevutaCC";
        PrintDocument(commandline);
    }

    /**
     * Imports the checked air and rail tickets for the selected client into a pratica. The pratica
     * is the first checked row of grdPratiche, or a new one when none is checked. Each checked
     * ticket's grid edits are copied back into its RecordValue before the records are sent to the
     * server. Each air grid row is matched to its rvscattura element through the row sorter, and
     * rail grid row i matches rvscattura_rail element i.
     */
    private void importtkt() {

        // No client means nothing to attach the tickets to, so the method stops before touching
        // any grid.
        if (form.cmbCliente.getValue() == null) {
            JOptionPane.showMessageDialog(fMain.frame, getResource(42), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        Integer cliId = (Integer) form.cmbCliente.getValue();
        Integer praId = null;
        Date dvend = null;
        Vector rvs = new Vector();
        Vector rvs_rail = new Vector();
        TableEditable tktext = form.grdCatturaDati;
        TableEditable tktrail = form.grdTktFerroviari;

        TableEditable tpr = form.grdPratiche;

        // When the count is zero or less, nothing is sent and the method only reloads the grids
        // below.
        if (selectedRowsCount > 0) {

            // estrarre la pratica selezionata:
            // deve esistere sempre e solo una pratica
            int npratiche = tpr.table.tm.getRowCount();
            // Scans column 0 and stops at the first checked pratica. Its sale date is copied and
            // used for the date check, and its idObj becomes the target. If none is checked, praId
            // stays null.
            for (int i = 0; i < npratiche; i++) {
                Boolean chk = (Boolean) ((TableCell) tpr.table.getValueAt(i, 0)).getValue();
                if (chk != null) {
                    if (chk == true) {
                        RecordValue rv = (RecordValue) rvspratica.get(i);
                        Date praDataVendita = (Date) rv.getFieldValue(rdpratica.getFieldID("praDataVendita")).oFieldValue;
                        if (praDataVendita != null)
                            dvend = new java.util.Date(praDataVendita.getTime());
                        praId = (Integer) rv.getFieldValue(rdpratica.getFieldID("idObj")).oFieldValue;
                        break;
                    }
                }
            }

            // estrarre gli id da trattaro dalla griglia dattura
            int tot_tkts_aerei = tktext.table.tm.getRowCount();
            for (int airRow = 0; airRow < tot_tkts_aerei; airRow++) {

                Boolean chk = (Boolean) ((TableCell) tktext.table.getValueAt(airRow, 0)).getValue();
                if (chk != null) {
                    if (chk == true) {
                        boolean ccIata = (Boolean) ((TableCell) tktext.table.getValueAt(airRow, 14)).getValue();
                        // The view row is converted to a model row because the air grid has a row
                        // sorter.
                        RecordValue rv = (RecordValue) rvscattura.get(tktext.table.convertRowIndexToModel(airRow));

                        // verificare se è settato forid
                        Integer forid = (Integer) ((TableCell) tktext.table.getValueAt(airRow, 1)).getValue();
                        // A row without a supplier aborts the whole import before anything is
                        // sent. Records of rows handled earlier in this loop already carry their
                        // copied edits in memory.
                        if (forid == null || forid.equals("")) {
                            JOptionPane.showMessageDialog(fMain.frame, getResource(55), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                        //settare forid
                        ((FieldValue) rv.getFieldValue(rdcattura.getFieldID("forId"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 1)).getValue();

                        // confrontare la data del ticket con la pratica
                        if (dvend != null && praId != null) {
                            Date tkdata = (Date) rv.getFieldValue(rdcattura.getFieldID("tkeDataEmissione")).oFieldValue;
                            Date tkdvend = new java.util.Date(tkdata.getTime());
                            if (tkdvend.before(dvend)) {
                                JOptionPane.showMessageDialog(fMain.frame, getResource(47), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                                return;
                            }
                        }

                        // Grid edits for CdC, statistic code, studi di settore, amount, rights and
                        // surcharges are copied into the record that goes to the server.
                        ccIata = (Boolean) ((TableCell) tktext.table.getValueAt(airRow, 14)).getValue();
                        ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("cstID"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 8)).getValue(); // setto il codice statistica
                        ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("cssID"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 9)).getValue(); // setto il codici studi di settore
                        ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("tkeImportoTotale"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 10)).getValue(); // setto il prezzo
                        ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("tkeDiritti"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 12)).getValue(); // setto i diritti
                        ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("tkeRicarichi"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 13)).getValue(); // setto i ricarichi

                        // Unchecked CdC clears tkeCcIata, so the record goes out with no card
                        // text. Checked CdC keeps the original text.
                        if (!ccIata) // verificare se è selezionato carta di credito
                            ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("tkeCcIata"))).oFieldValue = null;

                        ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("dirittiModificati"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 15)).getValue();
                        ( (FieldValue) rv.getFieldValue(rdcattura.getFieldID("ricarichiModificati"))).oFieldValue = ((TableCell) tktext.table.getValueAt(airRow, 16)).getValue();

                        rvs.add(rv);
                    }
                }

            }

            int tot_tkts_ferroviari = tktrail.table.tm.getRowCount();
            for (int railRow = 0; railRow < tot_tkts_ferroviari; railRow++) {
                Boolean chk = (Boolean) ((TableCell) tktrail.table.getValueAt(railRow, 0)).getValue();
                if (chk != null) {
                    if (chk == true) {
                        // Rail rows index the list directly because this grid has no sorter.
                        RecordValue rv = (RecordValue) rvscattura_rail.get(railRow);

                        // confrontare la data  ticket con la pratica
                        if (dvend != null && praId != null) {
                            Date tkdata = (Date) rv.getFieldValue(rdrail.getFieldID("data_emissione")).oFieldValue;
                            Date tkdvend = new java.util.Date(tkdata.getTime());
                            if (tkdvend.before(dvend)) {
                                JOptionPane.showMessageDialog(fMain.frame, getResource(47), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                                return;
                            }
                        }

                        // verificare se 'partenza da è settato'
                        String partenza = SIU_String.getSafeString(((TableCell) tktrail.table.getValueAt(railRow, 3)).getValue());
                        if (partenza.equals("")) {
                            JOptionPane.showMessageDialog(fMain.frame, getResource(51), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }

                        ( (FieldValue) rv.getFieldValue(rdrail.getFieldID("partenza_da"))).oFieldValue = partenza;

                        // verificare se 'arrivo da è settato'
                        String arrivo = SIU_String.getSafeString(((TableCell) tktrail.table.getValueAt(railRow, 4)).getValue());
                        if (arrivo.equals("")) {
                            JOptionPane.showMessageDialog(fMain.frame, getResource(52), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }

                        ( (FieldValue) rv.getFieldValue(rdrail.getFieldID("arrivo_a"))).oFieldValue = arrivo;

                        // The ticket number is copied without an emptiness check, as an empty text
                        // when the cell is null.
                        String num_biglietto = SIU_String.getSafeString(((TableCell) tktrail.table.getValueAt(railRow, 6)).getValue());

                        ( (FieldValue) rv.getFieldValue(rdrail.getFieldID("numero_biglietto"))).oFieldValue = num_biglietto;

                        //setto il codice
                        ( (FieldValue) rv.getFieldValue(rdrail.getFieldID("cstid"))).oFieldValue = ((TableCell) tktrail.table.getValueAt(railRow, 7)).getValue();

                        ( (FieldValue) rv.getFieldValue(rdrail.getFieldID("cssid"))).oFieldValue = ((TableCell) tktrail.table.getValueAt(railRow, 8)).getValue();

                        ( (FieldValue) rv.getFieldValue(rdrail.getFieldID("tfedestinazione"))).oFieldValue = ((TableCell) tktrail.table.getValueAt(railRow, 10)).getValue();

                        ( (FieldValue) rv.getFieldValue(rdrail.getFieldID("importo"))).oFieldValue = ((TableCell) tktrail.table.getValueAt(railRow, 12)).getValue();

                        rvs_rail.add(rv);
                    }
                }

            }

            // Sends only when at least one air or rail record was gathered. Otherwise it falls
            // through to the reload.
            if (rvs.size() > 0 || rvs_rail.size() > 0) {

                // With no pratica checked, the user must confirm. praId 0 is then sent, and the
                // success message uses it to say a new pratica was created.
                if (praId == null || praId == 0) {
                    // se non è stata selezionata una pratica mi accerto
                    // che l'operatore voglia creare una pratica per contenere i tkt
                    int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(43), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if (r != JOptionPane.YES_OPTION) {
                        return;
                    }
                    praId = 0;
                }

                // The server command reads the client id, the target pratica and the two vectors
                // of edited records under these keys.
                Hashtable<String, Object> params = new Hashtable<String, Object>();
                params.put("cliId", cliId);
                params.put("praId", praId);
                params.put("ttktexts_air", rvs);
                params.put("ttktexts_rail", rvs_rail);

                comando = new Command(Configuration.sessionID, "Cattura", "importaTktEsterni", params);

                // On success, the result vector holds true at index 0 and the resulting
                // tPraticheBO at index 1. A null result or false shows message 45.
                Vector<Object> res = (Vector<Object>) protonew.sendCommand(comando);
                if (res != null && (Boolean) res.get(0)) {

                    pratica = (tPraticheBO) res.get(1);
                    String msg = "\nTicket importato su ";
                    if (praId == 0)
                        msg += "una nuova ";
                    msg += "pratica numero ";
                    msg += pratica.getpraNumero() + "\n";
                    // The returned index follows the options array: 0 for INCASSO E FATTURA, 1 for
                    // ANNULLA, and -1 when the dialog is closed, which does neither.
                    int r = showOptionPanel(getResource(44) + msg, fMain.DIALOG_TITLE, new String[] {"INCASSO E FATTURA", "ANNULLA"}, "ANNULLA");
                    if (r == 0) {
                        // Both panels receive the same Hashtable returned by prepareParameters,
                        // which is form.Parameters filled from the new pratica.
                        fMain.frame.stack.OpenPanelAdd("fFatturazioneDiritti", null, prepareParameters(pratica), form);
                        fMain.frame.stack.OpenPanelAdd("fIncassi", null, prepareParameters(pratica), form);
                    } else if (r == 1) {
                        eng.Exit();
                    }
                } else
                    JOptionPane.showMessageDialog(fMain.frame, getResource(45), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        }
        // The air grid is always reloaded. Imported tickets no longer match the filter and drop
        // out. The rail grid is reloaded too once it has been loaded.
        loadGridData();
        if (is_loaded_rail)
            loadTktFerroviariGrid();
        // Narrows the pratiche list to the chosen client and, when praID is positive, to that
        // pratica. Unlike ValueChanged, the year is not part of this filter.
        String filtro = "cliID=-1";
        if (form.cmbCliente.getValue() != null) {
            filtro = "cliID=" + form.cmbCliente.getValue();
            if (praID != null && praID > 0)
                filtro += " and praID=" + praID;
        }

        loadPraticheData(filtro);

        // Runs after the air reload, so the freshly loaded rows all end up unchecked.
        selectAllRows(false);
        // When praID is set, form.call must be a boPratica.ReloadRecordEvent, or the cast throws a
        // ClassCastException that ends up in Command's catch.
        if (praID != null) {
            ((boPratica.ReloadRecordEvent) form.call).ReloadRecord(praID);
        }
    }

    /**
     * Engine callbacks for this screen: delete confirmation, activation, field changes and button
     * commands.
     */
    class EventManager extends EngineEvent {

        /**
         * True only while AfterActivate runs.
         */
        boolean skip = false;

        /**
         * Returns true only on Yes. Closing the dialog counts as no.
         */
        public boolean ConfirmDelete() {
            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (r == JOptionPane.YES_OPTION)
                return true;
            else
                return false;
        }

        /**
         * Reads the opening parameters, selects the client and enables the main buttons. With both
         * a client and a pratica given, it locks the client combo, the pratiche grid, the new
         * client button and delete.
         */
        public void AfterActivate() {
            try {
                skip = true;
                cliID = (Integer) form.Parameters.get("cliID");
                praID = (Integer) form.Parameters.get("praID");
                form.cmbCliente.setValue(cliID);
                form.btnImporta.setEnabled(true);
                form.btnElimina.setEnabled(true);
                form.btnUscita.setEnabled(true);
                if (cliID != null && praID != null) {
                    form.cmbCliente.setEnabled(false);
                    form.grdPratiche.setEnabled(false);
                    form.btnNuovoCliente.setEnabled(false);
                    form.btnElimina.setEnabled(false);
                }
            } finally {
                skip = false;
            }
        }

        /**
         * On a client change, it shows the client code and reloads that client's pratiche for the
         * current year of the main frame, narrowed to praID when it is positive. Ticket checks are
         * then cleared.
         */
        public void ValueChanged(String sField) {
            if (sField.equals("cliID")) {
                form.stxCodiceCliente.setText(form.cmbCliente.getColumnValue(1));
                if (form.cmbCliente.getValue() != null) {
                    String filtro = "cliID=" + form.cmbCliente.getValue() + " and praAnno=" + fMain.frame.Anno;
                    if (praID != null && praID > 0)
                        filtro += " and praID=" + praID;
                    loadPraticheData(filtro);
                    selectAllRows(false);
                }
            }
        }

        /**
         * Dispatches button commands by name. Any exception is printed and the screen stays open.
         */
        public void Command(String sCmd, Hashtable hParameters) {
            try {

                if (sCmd.equals("NUOVO_CLIENTE")) {
                    ComboEvent evt = new ComboEvent(form.cmbCliente);
                    fMain.frame.stack.OpenPanelAddExit("fClienti", evt);
                } else if (sCmd.equals("NUOVO_FORNITORE")) {
                    Hashtable parameters = new Hashtable();
                    parameters.put("FORNITORE", "NUOVO");
                    NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent(form.cmbFornitori);
                    fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters, form);
                } else if (sCmd.equals("STAMPARICEVUTA")) {
                    stampaRicevuta();
                } else if (sCmd.equals("ELIMINA_TKT_AEREO")) {
                    eliminaTicketsAerei();
                } else if (sCmd.equals("ELIMINA_TKT_FERROVIARIO")) {
                    eliminaTicketsFerroviari();
                } else if (sCmd.equals("IMPORT")) {
                    // After an import, the opening ticket screen, air or rail, reloads its grid
                    // and recomputes service and pratica totals. This happens also when importtkt
                    // returned early without sending.
                    if (form.cmbCliente.getValue() != null) {
                        // importa i ticket selezionati
                        importtkt();

                        if (form.opener instanceof fTktAerei) {
                            boTktAerei bologic = (boTktAerei) ((fTktAerei) form.opener).boLogic;
                            bologic.eng.grid.ReLoadData();
                            bologic.calcolaTotaleServizio();
                            EngineServizi.pratica.calcolaTotali();
                        } else if (form.opener instanceof fTktFerroviari) {
                            boTktFerroviari bologic = (boTktFerroviari) ((fTktFerroviari) form.opener).boLogic;
                            bologic.eng.grid.ReLoadData();
                            bologic.calcolaTotaleServizio();
                            EngineServizi.pratica.calcolaTotali();
                        }
                    } else
                        JOptionPane.showMessageDialog(fMain.frame, getResource(41), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Deletes the checked rail tickets. For each one it builds a delete record on descriptor
         * 285 that carries only field 0 of the loaded record.
         */
        private void eliminaTicketsFerroviari() {
            int tot_tkts_ferr = form.grdTktFerroviari.table.tm.getRowCount();

            Integer rdid = new Integer(285);
            if (tot_tkts_ferr > 0) {
                Vector tkt_ferroviari = new Vector();
                for (int i = 0; i < tot_tkts_ferr; i++) {
                    Boolean chk = (Boolean) ((TableCell) form.grdTktFerroviari.table.getValueAt(i, 0)).getValue();
                    if (chk != null) {
                        if (chk == true) {
                            RecordValue c = (RecordValue) rvscattura_rail.get(i);
                            FieldValue v = (FieldValue) c.hFields.get(0);
                            RecordValue d = new RecordValue(rdid.intValue());
                            d.sTipoOperazione = "D";
                            d.addField(v.oFieldValue, 0);
                            tkt_ferroviari.add(d);
                        }
                    }
                }
                // The user must confirm first. On failure, the server message is shown and the
                // grid stays as is. On success, the rail grid is reloaded.
                if (eng.getEvent().ConfirmDelete()) {
                    CommandResult result = proto.deleteRecords(tkt_ferroviari);
                    if (result.returnCode != 1) {
                        eng.getEvent().ErrorDialog(getResource(result.message));
                        return;
                    }
                    loadTktFerroviariGrid();
                }
            } else
                eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
        }

        /**
         * Deletes the checked air tickets, using descriptor 230 for the delete records and
         * converting view rows to model rows because of the sorter.
         */
        private void eliminaTicketsAerei() {
            int tot_tkts_aerei = form.grdCatturaDati.table.tm.getRowCount();

            Integer rdid = new Integer(230);

            if (tot_tkts_aerei > 0) {
                Vector tkt_aerei = new Vector();
                for (int i = 0; i < tot_tkts_aerei; i++) {
                    Boolean chk = (Boolean) ((TableCell) form.grdCatturaDati.table.getValueAt(i, 0)).getValue();
                    if (chk != null) {
                        if (chk == true) {
                            RecordValue c = (RecordValue) rvscattura.get(form.grdCatturaDati.table.convertRowIndexToModel(i));
                            FieldValue v = (FieldValue) c.hFields.get(0);
                            RecordValue d = new RecordValue(rdid.intValue());
                            d.sTipoOperazione = "D";
                            d.addField(v.oFieldValue, 0);
                            tkt_aerei.add(d);
                        }
                    }
                }
                if (eng.getEvent().ConfirmDelete()) {
                    CommandResult result = proto.deleteRecords(tkt_aerei);
                    if (result.returnCode != 1) {
                        eng.getEvent().ErrorDialog(getResource(result.message));
                        return;
                    }
                    // Reloading drops the deleted rows and rebuilds rvscattura so its indexes
                    // match the grid again.
                    loadGridData();
                }
            } else
                eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
        }
    }

    /**
     * Keeps column 15 in step with the Diritti value. The flag is true when the cell differs from
     * the loaded tkeDiritti and false when it matches.
     */
    class GridModelListener implements TableModelListener {

        TableEditableFree table;

        /**
         * Guards against re-entry: writing column 15 raises another tableChanged, which must
         * return at once.
         */
        boolean isEditing = false;

        GridModelListener(TableEditableFree table) {
            this.table = table;
        }

        public void tableChanged(TableModelEvent e) {
            // Events during a load, events raised by this listener's own write, and events before
            // any data is loaded are ignored.
            if (tkairloading || isEditing || rvscattura == null)
                return;

            isEditing = true;
            int cellRow = e.getFirstRow();
            // A header or whole-table event, where the first row is negative, and rows outside the
            // loaded list are ignored.
            if (cellRow < 0 || cellRow >= rvscattura.size()) {
                isEditing = false;
                return;
            }

            int cellCol = e.getColumn();

            // Only edits of column 12 (Diritti) or 13 (Ricarichi) go on, and both lead to the
            // Diritti comparison below.
            if (cellCol != 12) // = 12 DIRITTI
                if (cellCol != 13) // = 13 RICARICHI 
                {
                    isEditing = false;
                    return;
                }

            RecordValue rv = (RecordValue) rvscattura.get(cellRow);
            // The comparison ignores scale. With a loaded 10.00 and a new 12.50, the flag is set
            // to true. Typing 10.0 again gives a compareTo of 0 and resets it to false.
            BigDecimal newDiritti = getSafeBigDecimal(table.getCellValue(cellRow, 12));
            BigDecimal diritti = getSafeBigDecimal(((FieldValue) rv.getFieldValue(rdcattura.getFieldID("tkeDiritti"))).oFieldValue);
            if (diritti.compareTo(newDiritti) != 0) // = 0 se uguali             
                table.setValueAt(Boolean.TRUE, cellRow, 15); // setta 'dirittiModificati' a true
            else
                table.setValueAt(Boolean.FALSE, cellRow, 15); // setta 'dirittiModificati' a false
            isEditing = false;

        }
    }

    /**
     * Vets cell edits in both ticket grids. Column 0 changes update the shared checked-row count,
     * and other columns pass unless a case below refuses them.
     */
    class MyTableCellListener extends TableCellListener {

        TableEditableFree table;

        public MyTableCellListener(TableEditableFree table1) {
            super(table1);
            table = table1;
        }

        public boolean confirmCellChange(int cellRow, int cellCol, Object oldValue, Object newValue) {

            try {
                boolean rowSelected;
                switch (cellCol) {
                case 0: // case tableSelectionChanged:
                    rowSelected = (boolean) ((Boolean) newValue).booleanValue();
                    // Each check adds one and each uncheck removes one. The count is shared by the
                    // air and rail grids.
                    selectedRowsCount += rowSelected ? 1 : -1;
                    break;
                // Column 7 rejects an empty text. The editor value may be a GpsText or any other
                // value, which is read as text.
                case 7:
                    String new_value = SIU_String.getSafeString(newValue instanceof GpsText ? ((GpsText) newValue).getText() : newValue);
                    if (new_value.equals("")) {
                        JOptionPane.showMessageDialog(fMain.frame, getResource(50), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    } else {
                        return true;
                    }
                default:
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Loads the rail grid the first time tab index 1 is selected. Later visits reuse the rows
     * already on screen.
     */
    class TabbedPaneChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {

            if (form.mainPanel.getSelectedComponent() instanceof JPanel) {
                int idx = form.mainPanel.getSelectedIndex();
                switch (idx) {
                case 1:
                    if (!is_loaded_rail) {
                        loadTktFerroviariGrid();
                        is_loaded_rail = true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows a plain dialog with the given buttons and returns the index of the chosen option, or
     * JOptionPane.CLOSED_OPTION (-1) when it is closed.
     */
    protected int showOptionPanel(String message, String title, String[] options, String defaultoption) {
        int r = JOptionPane.showOptionDialog(form, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, defaultoption);
        return r;
    }

    /**
     * Passed to the fFornitori panel opened by NUOVO_FORNITORE, together with the supplier combo
     * it was built for.
     */
    class NuovoFornitoreCallEvent extends EngineCallEvent {

        private ComboData cmb;

        public NuovoFornitoreCallEvent(ComboData cmb) {
            this.cmb = cmb;
        }

        public void reload() {

        }
    }

    public class CatturaCallEvent extends EngineCallEvent {

        tPraticheBO pratica = null;

        CatturaCallEvent(tPraticheBO pratica) {
            this.pratica = pratica;
        }

        public void StampaFatturaDiritti() {

        }
    }

    /**
     * Recomputes the pratica totals and then writes its identity, client data from the combo
     * columns, description, sale date, rights and balance into form.Parameters. It returns that
     * same table, so the values previously stored under these keys are overwritten.
     */
    private Hashtable prepareParameters(tPraticheBO pratica) {
        pratica.calcolaTotali();
        form.Parameters.put("praID", pratica.getidObj());
        form.Parameters.put("filID", pratica.getfilID());
        form.Parameters.put("cliID", pratica.getcliID());
        form.Parameters.put("praAnno", pratica.getpraAnno());
        form.Parameters.put("praNumero", pratica.getpraNumero());
        form.Parameters.put("praTipo", pratica.getpraTipo());
        form.Parameters.put("opeID", pratica.getopeID());
        form.Parameters.put("cliCodice", form.cmbCliente.getColumnValue(1));
        form.Parameters.put("cliRagioneSociale", form.cmbCliente.getColumnValue(0));
        form.Parameters.put("praDescrizione", pratica.getpraDescrizione());
        form.Parameters.put("clienteCommerciale", form.cmbCliente.getColumnValue(2));
        form.Parameters.put("praDataVendita", pratica.getpraDataVendita());
        form.Parameters.put("praDiritti", pratica.getpraDiritti());
        form.Parameters.put("praSaldo", pratica.getpraSaldo());
        return form.Parameters;
    }
}
