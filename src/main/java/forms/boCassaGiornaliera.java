/*
 * Drives a daily cash-closing print screen. The constructor fixes the resource and record ids and
 * builds an Engine and a Protocol on its session. FormDefinition lays out a seven-column grid,
 * binds the branch, operator, cash-opening, sub-account and date controls to engine fields, and
 * wires three commands to the nested EventManager. The engine calls back into EventManager. After
 * activation it caches descriptor field ids. When the cash-opening combo loads,
 * syncronizeComboConti fills the sub-account combo. The print commands check required fields, then
 * send a ChiusuraCassa report request built from the current selections.
 */
package forms;

import com.gps.utility.SIU_Date;

import combo.ComboEvent;
import combo.ComboItem;
import combo.OtsCombo;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.Table;

public class boCassaGiornaliera extends boTemplate {

    fCassaGiornaliera form;
    /**
     * Stays null until AfterActivate fetches the descriptor for RecIDGrid.
     */
    RecordDescriptorImpl rd = null;
    java.util.Vector rvs = new Vector();
    int col_sottoconto = 0;
    int col_Descrrizione = 1;
    int col_filiale = 2;
    int col_saldo = 3;
    /**
     * Field ids are looked up by name in AfterActivate and stay 0 until then.
     */
    int rd_idObj;
    int rd_verId;
    int rd_filID;
    int rd_pcoID;
    int rd_mastro;
    int rd_conto;
    int rd_sottoconto;
    int rd_descrizione;
    int rd_filiale;
    int rd_saldo;
    int rd_data;
    int rd_opeID;
    int rd_stampaProvvisoria;

    /* field che escono nella chiusura
     * 
     * filID   pcoID   opeID   aperturacassa dataStampa
     */

    /** Creates a new instance of boCassaGiornaliera */
    public boCassaGiornaliera(fCassaGiornaliera parent) {
        // The ids must be set before the Engine is built, because its constructor takes
        // RecIDControls and RecIDGrid; both are record 184, the same record the cash-opening combo
        // loads.
        super(parent);
        form = parent;
        form.setModuleName("COGE");
        ResID = 505;

        RecIDGrid = 184;
        RecIDControls = 184;

        eng = new Engine(form, RecIDControls, RecIDGrid);
        // Uses the engine's session id, so eng must exist first.
        proto = new Protocol(eng.sessionID);
    }

    @Override
    void FormDefinition() {

        // The model size 7 matches the seven SetColumn calls, indexes 0 to 6.
        form.grdCassaGiornaliera.SetModel(7);
        form.grdCassaGiornaliera.SetAutoLoad();
        form.grdCassaGiornaliera.SetColumn(0, getResource(6), 200, "opedescrizione", "opedescrizione");
        form.grdCassaGiornaliera.SetColumn(1, getResource(8), 100, "pcoMastro", "pcoMastro");
        form.grdCassaGiornaliera.SetColumn(2, getResource(9), 100, "pcoConto", "pcoConto");
        form.grdCassaGiornaliera.SetColumn(3, getResource(12), 130, "pcoSottoConto", "pcoSottoConto");
        form.grdCassaGiornaliera.SetColumn(4, getResource(19), 200, "pcoDescrizione", "pcoDescrizione");
        form.grdCassaGiornaliera.SetColumn(5, getResource(5), 200, "filRagioneSociale", "filRagioneSociale");
        form.grdCassaGiornaliera.SetColumn(6, getResource(13), 130, "acsImporto", "acsImporto");
        form.grdCassaGiornaliera.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Holds one alignment per grid column in column order: descriptive text is left-aligned,
        // the mastro/conto/sottoconto parts are centred and the amount is right-aligned.
        Table.cellAlignment[] cellalignment = {Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT};
        form.grdCassaGiornaliera.setColAlignments(cellalignment);

        eng.addField(form.cmbFiliale, "filID", "ComboData");
        eng.addField(form.cmbOperatore, "opeID", "ComboData");
        eng.addField(form.cmbAperturaCassa, "aperturacassa", "ComboData");
        // The field is bound like the other combos but kept hidden; its combo only serves as the
        // source of the sub-account list.
        eng.setAlwaysHide("aperturacassa");
        eng.addField(form.cmbSottoconto, "sottoconto", "ComboData");
        eng.addField(form.sdaData, "data", "GpsDate");

        eng.addCommand(form.btnStampaControllo, "STAMPA_CONTROLLO", "JButton");
        eng.addCommand(form.btnStampaDefinitiva, "STAMPA_DEFINITIVA", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");

        eng.AttachEvent(new EventManager());
        // The date is entered as dd/MM/yyyy through the input mask __/__/____.
        eng.setFieldValidator("data", "D|dd/MM/yyyy|R|__/__/____");
        eng.setGrid(form.grdCassaGiornaliera, "pcoSottoConto");

        eng.Open();
        // Column 2 (idObj, width 0) is the hidden id that getFilter and localUpdate read via
        // getColumnValue(2).
        form.cmbFiliale.SetModel(3, 1);
        form.cmbFiliale.SetColumn(0, 15, "filCodice");
        form.cmbFiliale.SetColumn(1, 40, "filRagioneSociale");
        form.cmbFiliale.SetColumn(2, 0, "idObj");
        form.cmbFiliale.SetRecordID(146, "filCodice", 65);
        form.cmbFiliale.setPopupWidth(660);
        form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale, eng.getField("filID")));
        form.cmbFiliale.Activate();

        // Column 1 holds the hidden idObj used for the opeid filter and par2. This combo is not
        // activated here; ValueChanged reloads it when filID changes.
        form.cmbOperatore.SetModel(2, 0);
        form.cmbOperatore.SetColumn(0, 300, "opeDescrizione");
        form.cmbOperatore.SetColumn(1, 0, "idObj");
        form.cmbOperatore.SetRecordID(82, "opeDescrizione", 65);
        form.cmbOperatore.setPopupWidth(660);
        // Only operators with opeFlagLevel strictly between 0 and 10 and opeLivelloADV above 1 are
        // listed.
        form.cmbOperatore.setFilter("opeFlagLevel>0 and opeFlagLevel<10 and opeLivelloADV > 1");

        form.cmbAperturaCassa.SetModel(2, 0);
        form.cmbAperturaCassa.SetColumn(0, 300, "pcoDescrizione");
        form.cmbAperturaCassa.SetColumn(1, 0, "pcoID");
        form.cmbAperturaCassa.SetRecordID(184, "pcoDescrizione", 65);
        form.cmbAperturaCassa.setPopupWidth(660);
        // The combo gets CmbCassaEvent rather than the field-bound ComboEvent used for the branch
        // combo.
        form.cmbAperturaCassa.setEventManager(new CmbCassaEvent(form.cmbAperturaCassa));
        form.cmbAperturaCassa.Activate();

        // The combo has no record id and is never activated: its items come only from setData in
        // syncronizeComboConti, and its filter is set in ValueChanged.
        form.cmbSottoconto.SetModel(2, 0);
        form.cmbSottoconto.SetColumn(0, 300, "pcoDescrizione");
        form.cmbSottoconto.SetColumn(1, 0, "pcoID");
        form.cmbSottoconto.setPopupWidth(660);
        eng.Edit();
        form.btnUscita.setEnabled(true);
        GpsDisplay.AdjustSize(form);
    }

    class EventManager extends EngineEvent {

        @Override
        public void AfterActivate() {
            rd = fMain.frame.getRecordDescriptor(RecIDGrid);
            rd_idObj = rd.getNFieldIDKey();
            rd_verId = rd.getNFieldIDVersion();
            rd_filID = rd.getFieldID("filID");
            rd_pcoID = rd.getFieldID("pcoID");
            rd_mastro = rd.getFieldID("pcoMastro");
            rd_conto = rd.getFieldID("pcoConto");
            rd_sottoconto = rd.getFieldID("pcoSottoConto");
            rd_descrizione = rd.getFieldID("pcoDescrizione");
            rd_filiale = rd.getFieldID("filRagioneSociale");
            rd_saldo = rd.getFieldID("acsImporto");
            rd_opeID = rd.getFieldID("opeID");
            rd_data = rd.getFieldID("dataStampa");
            rd_stampaProvvisoria = rd.getFieldID("stampaProvvisoria");

            // Defaults the print date to today.
            form.sdaData.setValue(new Date());
        }

        @Override
        public void AfterComboLoad(Object oComponent) {
            // combo delle casse caricata: riempie la combo dei sottoconti
            if (oComponent.equals(form.cmbAperturaCassa)) {

                syncronizeComboConti();

            }
        }

        /**
         * Joins the two conditions with AND, or returns the second alone when the first is empty.
         * For example, "" and "filid=3" give "filid=3", while "filid=3" and "opeid=5" give
         * "filid=3 AND opeid=5". Filtro must not be null.
         */
        public String AddToFilter(String Filtro, String FiltroDaAggiungere) {
            if (Filtro.length() > 0) {
                Filtro = Filtro + " AND " + FiltroDaAggiungere;
            } else {
                Filtro = FiltroDaAggiungere;
            }
            return Filtro;
        }

        /**
         * Adds one condition for each combo that has a value, joined by " and ". For example,
         * branch idObj 4 and sub-account pcoID 9 with no operator give "filid=4 and pcoid=9"; with
         * nothing selected the result is "".
         */
        public String getFilter() {
            String Filter = "";
            if (form.cmbFiliale.getValue() != null) {
                Filter = "filid=" + form.cmbFiliale.getColumnValue(2);
            }
            if (form.cmbOperatore.getValue() != null) {
                if (!Filter.equals("")) {
                    Filter += " and ";
                }
                Filter += "opeid=" + form.cmbOperatore.getColumnValue(1);
            }
            if (form.cmbSottoconto.getValue() != null) {
                if (!Filter.equals("")) {
                    Filter += " and ";
                }
                Filter += "pcoid=" + form.cmbSottoconto.getColumnValue(1);
            }
            return Filter;
        }

        @Override
        public void AfterEdit() {
            form.btnUscita.setEnabled(true);
        }

        public void localUpdate(boolean bprovvisoria) {
            // Each parameter is left out entirely when its combo is empty. par3 sends the
            // sub-account combo's value itself, not a column value.
            String par1 = (form.cmbFiliale.getValue() == null ? "" : "&par1=" + form.cmbFiliale.getColumnValue(2));
            String par2 = (form.cmbOperatore.getValue() == null ? "" : "&par2=" + form.cmbOperatore.getColumnValue(1));
            String par3 = (form.cmbSottoconto.getValue() == null ? "" : "&par3=" + form.cmbSottoconto.getValue());
            String par4 = "";
            if (form.sdaData.getValue() != null) {
                SIU_Date d = new SIU_Date(form.sdaData.getValue());
                // The date goes out as the MySQL date followed by an encoded space and 23:59:59,
                // so the cutoff is the last second of the chosen day.
                par4 = "&par4=" + d.getMySqlDate() + "%20" + "23:59:59";
            }

            // A control print sends TRUE and a definitive print sends FALSE. For example, a
            // control print with only branch 4 and a date gives
            // "&sReport=ChiusuraCassa&sTipo=TRUE&par1=4&par4=<date>%2023:59:59".
            String provv = (bprovvisoria) ? "TRUE" : "FALSE";
            PrintDocument("&sReport=ChiusuraCassa&sTipo=" + provv + par1 + par2 + par3 + par4);
        }

        public void uploadData(boolean bprovvisoria) {
            // When CheckRequired reports true, the required fields are highlighted, the error
            // dialog is shown and nothing is printed.
            if (eng.CheckRequired()) {
                eng.TurnOnRequired();
                JOptionPane.showMessageDialog(fMain.frame, getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
            } else {
                localUpdate(bprovvisoria);
                // The required-field highlighting is cleared only after a print request has been
                // sent.
                eng.TurnOffRequired();
            }
        }

        @Override
        public void Command(String sCmd, Hashtable hParameters) {
            // The command strings differ, so at most one branch runs; EXIT is not handled here.
            if (sCmd.equals("STAMPA_CONTROLLO")) {
                uploadData(true);
            }
            if (sCmd.equals("STAMPA_DEFINITIVA")) {
                int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(18), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                // 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog skips the
                // definitive print.
                if (r == 0) {
                    uploadData(false);

                }
            }
        }

        @Override
        public void ValueChanged(String sField) {
            // Changes are ignored while the engine is busy.
            if (eng.isWorking()) {
                return;
            }
            if (sField.equals("opeID")) {
                if (form.cmbOperatore.getValue() != null) {
                    // This branch runs only when an operator is selected, so clearing the operator
                    // leaves the button state unchanged. The button is enabled only if the grid
                    // also has rows.
                    form.btnStampaDefinitiva.setEnabled((form.cmbOperatore.getValue() != null) && (form.grdCassaGiornaliera.GetRowCount() > 0));
                    // The sub-account list is narrowed to the chosen operator's idObj before
                    // reloading.
                    form.cmbSottoconto.setFilter("opeid=" + form.cmbOperatore.getColumnValue(1));
                    form.cmbSottoconto.ReLoadData();
                }
            }
            if (sField.equals("filID")) {
                // A branch change refreshes the operator list.
                form.cmbOperatore.ReLoadData();
            }
        }
    }

    //mio combo evento
    class CmbCassaEvent extends ComboEvent {

        /**
         * Adds nothing to ComboEvent except this constructor taking only the combo.
         */
        public CmbCassaEvent(OtsCombo combo) {
            super(combo);
        }
    }

    // riempie la combo dei sottoconti con le casse caricate, ordinate per descrizione
    public void syncronizeComboConti() {
        // Reads the raw RecordValue items that the cash-opening combo loaded.
        java.util.Vector vettoreElementi = form.cmbAperturaCassa.getItems().vData;
        java.util.Enumeration iteratore = vettoreElementi.elements();
        java.util.Vector sottoconti = new java.util.Vector();
        // Keying by pcoID removes duplicates: a later record with the same pcoID overwrites the
        // earlier description. Hashtable order is arbitrary, which is why the list is sorted
        // afterwards.
        java.util.Hashtable<Integer, String> tmpcasse = new java.util.Hashtable();

        //ricavo le casse (pcoID, descrizione)
        while (iteratore.hasMoreElements()) {
            RecordValue rv = (RecordValue) iteratore.nextElement();
            // Field 2 must hold a numeric string; otherwise Integer.valueOf throws, the exception
            // leaves AfterComboLoad and setData is never reached.
            Integer pcoId = Integer.valueOf((String) rv.getFieldValue(Integer.valueOf(2)).oFieldValue);
            String descrizione = (String) rv.getFieldValue(1).oFieldValue;
            tmpcasse.put(pcoId, descrizione);
        }

        //ora riempio vector che alimenterà la combo
        java.util.Set chiavi = tmpcasse.keySet();
        java.util.Iterator iteratore2 = chiavi.iterator();

        while (iteratore2.hasNext()) {
            Integer pcoId = (Integer) iteratore2.next();

            // Each item's key is the pcoID and it has a single display column, the description.
            ComboItem item = new ComboItem(pcoId, new String[]{tmpcasse.get(pcoId)});
            sottoconti.add(item);
        }

        Collections.sort(sottoconti, new Comparator<ComboItem>() {
            @Override
            public int compare(ComboItem o1, ComboItem o2) {
                // Uses plain String compareTo, which is case-sensitive, so "Zeta" sorts before
                // "alfa".
                return ("" + o1.getData()[0]).compareTo("" + o2.getData()[0]);
            }
        });

        // Replaces the sub-account combo's items with the sorted list.
        form.cmbSottoconto.setData(sottoconti);
    }

}
