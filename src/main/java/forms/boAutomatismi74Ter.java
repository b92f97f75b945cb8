/*
 * Lets the user pick a quota ID for the base amount and for taxes of each listed case, and stores
 * the choices per branch and year through a command service. FormDefinition registers twelve
 * combos with the engine under short keys and wires buttons to RESET, SAVE and EXIT. It also hides
 * the grid, reads the stored bean with leggiAutomatismi and then opens the engine. The bean held
 * in automatismi is copied into the combos by loadData, which runs after an edit starts and on
 * RESET; saveData builds a fresh bean from the combos for the save command. EventManager keeps the
 * engine in edit mode and maps keys to combos so BeforeSave can turn combo values into records.
 * Each combo's ComboAutomatismo74TerEvent copies its selected code into a matching text field.
 */
package forms;

import com.gps.bean.BeanAutomatismi74Ter;
import com.gps.utility.Command;
import com.gps.utility.Configuration;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Business object behind fAutomatismi74Ter; the template fields ResID, RecIDGrid, RecIDControls,
 * eng and proto are set in the constructor, so eng already exists when any instance method runs.
 */
public class boAutomatismi74Ter extends boTemplate {

    /**
     * The form whose combos, text fields and buttons every method here reads or writes.
     */
    fAutomatismi74Ter form;
    /**
     * Maps the engine field keys (VCBase, AEBase and so on) to their combos. BeforeOpen fills it
     * and BeforeSave reads it; a key missing here gives a null combo and a NullPointerException on
     * getValue.
     */
    Hashtable controls = new Hashtable();
    /**
     * Bean last read from the server by leggiAutomatismi; loadData leaves the combos alone while
     * it is null, and saveData does not update it.
     */
    BeanAutomatismi74Ter automatismi;
    /**
     * Both record IDs are 104, so grid, combos and form controls share one record description; the
     * old Protocol is built on the engine's session ID.
     */
    public boAutomatismi74Ter(fAutomatismi74Ter p) {
        super(p);
        this.form = p;
        form.setModuleName("COGE");
        ResID = 168;
        RecIDGrid = 104; // File ID x Grid e combo
        RecIDControls = 104; // File ID x Controlli sul form
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

    void FormDefinition() {

        // Four columns keyed astID, tipoServizio, astTipologia and quoID; astID is also the key
        // passed to setGrid below, and the grid's sp component is hidden later in this method.
        form.grdAutomatismo74Ter.SetModel(4);
        form.grdAutomatismo74Ter.SetColumn(0, getResource(-1), 100, "idObj", "astID");
        form.grdAutomatismo74Ter.SetColumn(1, getResource(-1), 100, "tipoServizio", "tipoServizio");
        form.grdAutomatismo74Ter.SetColumn(2, getResource(-1), 100, "astTipologia", "astTipologia");
        form.grdAutomatismo74Ter.SetColumn(3, getResource(-1), -1, "quoID", "quoID");

        // Attached before fields, commands and Open, so the engine can call EventManager from the
        // start.
        eng.AttachEvent(new EventManager());

        // Add field
        eng.addField(form.cmbQB_Vcc, "VCBase", "ComboData");
        // Each combo's key here is the same one BeforeOpen puts into controls, which is how
        // BeforeSave finds the combo again.
        eng.addField(form.cmbQB_Tkt_Aerei, "AEBase", "ComboData");
        eng.addField(form.cmbTasse_Tkt_Aerei, "AETasse", "ComboData");
        eng.addField(form.cmbQB_Tkt_Ferroviari, "FSBase", "ComboData");
        eng.addField(form.cmbTasse_Tkt_Ferroviari, "FSTasse", "ComboData");
        eng.addField(form.cmbQB_Tkt_Marittimi, "MABase", "ComboData");
        eng.addField(form.cmbTasse_Tkt_Marittimi, "MATasse", "ComboData");
        eng.addField(form.cmbQB_Hotel, "HTBase", "ComboData");
        eng.addField(form.cmbQB_Visti, "VABase", "ComboData");
        eng.addField(form.cmbQB_Noleggio, "NOBase", "ComboData");
        eng.addField(form.cmbQB_Generica, "Base", "ComboData");
        eng.addField(form.cmbTasse_Generica, "Tasse", "ComboData");

        // Add command
        eng.addCommand(form.btnAnnulla, "RESET", "JButton");
        // These command strings are what EventManager.Command compares; only RESET and SAVE have a
        // branch there, EXIT has none.
        eng.addCommand(form.btnSalva, "SAVE", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");

        eng.setGrid(form.grdAutomatismo74Ter, "astID");




        // Holds every combo except cmbQB_Vcc, eleven in all; it is attached to cmbQB_Vcc, the only
        // combo given a model, columns and record settings in this method.
        Vector linkedCombos = new Vector();
        linkedCombos.add(form.cmbQB_Tkt_Aerei);
        linkedCombos.add(form.cmbTasse_Tkt_Aerei);
        linkedCombos.add(form.cmbQB_Tkt_Ferroviari);
        linkedCombos.add(form.cmbTasse_Tkt_Ferroviari);
        linkedCombos.add(form.cmbQB_Tkt_Marittimi);
        linkedCombos.add(form.cmbTasse_Tkt_Marittimi);
        linkedCombos.add(form.cmbQB_Hotel);
        linkedCombos.add(form.cmbQB_Visti);
        linkedCombos.add(form.cmbQB_Noleggio);
        linkedCombos.add(form.cmbQB_Generica);
        linkedCombos.add(form.cmbTasse_Generica);


        // Preset personalizzazione form
        form.cmbQB_Vcc.SetModel(2, 1);
        // Column 0 is the quota code and column 1 its description; ValueChanged copies column 0
        // into the matching text field.
        form.cmbQB_Vcc.SetColumn(0, 15, "quoCodice");
        form.cmbQB_Vcc.SetColumn(1, 40, "quoDescrizione");
        form.cmbQB_Vcc.SetRecordID(10, "quoDescrizione", 55);
        form.cmbQB_Vcc.setLinkedCombos(linkedCombos);
        form.cmbQB_Vcc.Activate();
        
        // Each combo gets its own event object bound to it, so ValueChanged can tell by reference
        // which text field to update.
        form.cmbQB_Vcc.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Vcc));
        form.cmbQB_Tkt_Aerei.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Tkt_Aerei));
        form.cmbTasse_Tkt_Aerei.setEventManager(new ComboAutomatismo74TerEvent(form.cmbTasse_Tkt_Aerei));
        form.cmbQB_Tkt_Ferroviari.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Tkt_Ferroviari));
        form.cmbTasse_Tkt_Ferroviari.setEventManager(new ComboAutomatismo74TerEvent(form.cmbTasse_Tkt_Ferroviari));
        form.cmbQB_Tkt_Marittimi.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Tkt_Marittimi));
        form.cmbTasse_Tkt_Marittimi.setEventManager(new ComboAutomatismo74TerEvent(form.cmbTasse_Tkt_Marittimi));
        form.cmbQB_Hotel.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Hotel));
        form.cmbQB_Visti.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Visti));
        form.cmbQB_Noleggio.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Noleggio));
        form.cmbQB_Generica.setEventManager(new ComboAutomatismo74TerEvent(form.cmbQB_Generica));
        form.cmbTasse_Generica.setEventManager(new ComboAutomatismo74TerEvent(form.cmbTasse_Generica));

        // With the grid's sp component hidden, values are shown and changed only through the
        // combos.
        form.grdAutomatismo74Ter.sp.setVisible(false);

        // Read before eng.Open, so any loadData that runs once the engine is open finds the bean
        // already set.
        automatismi = leggiAutomatismi();

        eng.Open();

    }

    /**
     * Fetches the stored quotas of the current branch and year, on opening and on RESET.
     */
    BeanAutomatismi74Ter leggiAutomatismi() {
        // The service URL is the main URL with every "commandmanager" replaced by
        // "new/commandmanager"; replaceAll treats the pattern as a regex, which here has no
        // special characters. This local proto hides the Protocol field set in the constructor.
        ProtocolNew proto = new ProtocolNew(Configuration.getUrlMain().replaceAll("commandmanager", "new/commandmanager"));
        fMain fmain = form.fmain;
        // The filter is sent as text: branch ID 3 gives "filId = 3 and anno=" followed by Anno. A
        // null answer comes back as null, while an answer of another type throws
        // ClassCastException to the caller.
        return (BeanAutomatismi74Ter) proto.sendCommand(new Command(fmain.sessionID, "Automatismi74Ter", "load", "filId = " + fmain.frame.getFilialeID().toString()+" and anno="+fmain.frame.Anno));
    }

    public void loadData() {

        try {

            // A failed or empty load leaves the combos as they were instead of clearing them.
            if (automatismi == null) {
                return;
            }

            form.cmbQB_Generica.setValue(automatismi.getIDQuotaBaseGenerica());
            form.cmbTasse_Generica.setValue(automatismi.getIDQuotaTasseGenerica());
            form.cmbQB_Tkt_Aerei.setValue(automatismi.getIDQuotaBaseTicketAerei());
            form.cmbTasse_Tkt_Aerei.setValue(automatismi.getIDQuotaTasseTicketAerei());
            form.cmbQB_Tkt_Ferroviari.setValue(automatismi.getIDQuotaBaseTicketFerroviari());
            form.cmbTasse_Tkt_Ferroviari.setValue(automatismi.getIDQuotaTasseTicketFerroviari());
            form.cmbQB_Tkt_Marittimi.setValue(automatismi.getIDQuotaBaseTicketMarittimi());
            form.cmbTasse_Tkt_Marittimi.setValue(automatismi.getIDQuotaTasseTicketMarittimi());
            form.cmbQB_Vcc.setValue(automatismi.getIDQuotaBaseViaggiCommissioni());
            form.cmbQB_Hotel.setValue(automatismi.getIDQuotaBaseHotel());
            form.cmbQB_Noleggio.setValue(automatismi.getIDQuotaBaseNoleggi());
            // The Visti combo takes the Varie quota, the same pairing saveData uses in the other
            // direction.
            form.cmbQB_Visti.setValue(automatismi.getIDQuotaBaseVarie());

        } catch (Exception ex) {
            // Failures here are only printed, so the user sees no dialog, and the combos set
            // before the failure keep their new values.
            ex.printStackTrace();
        }

    }

    /**
     * Builds a new bean from the current combo values and sends it to the save command. It does
     * not use the loaded bean, so every quota is sent, not just the changed ones. Errors are
     * printed and shown to the user in an error dialog.
     */
    public void saveData() {

        try {

            // Same URL rule as leggiAutomatismi; this local also hides the inherited proto field.
            ProtocolNew proto = new ProtocolNew(Configuration.getUrlMain().replaceAll("commandmanager", "new/commandmanager"));

            // This local bean hides the automatismi field, so after a save the field still holds
            // the values last loaded.
            BeanAutomatismi74Ter automatismi = new BeanAutomatismi74Ter();

            // Each cast accepts an Integer or null; any other value type throws
            // ClassCastException, which the catch below reports as a save error with its message.
            automatismi.setIDQuotaBaseGenerica((Integer)form.cmbQB_Generica.getValue());
            automatismi.setIDQuotaTasseGenerica((Integer)form.cmbTasse_Generica.getValue());
            automatismi.setIDQuotaBaseTicketAerei((Integer)form.cmbQB_Tkt_Aerei.getValue());
            automatismi.setIDQuotaTasseTicketAerei((Integer)form.cmbTasse_Tkt_Aerei.getValue());
            automatismi.setIDQuotaBaseTicketFerroviari((Integer)form.cmbQB_Tkt_Ferroviari.getValue());
            automatismi.setIDQuotaTasseTicketFerroviari((Integer)form.cmbTasse_Tkt_Ferroviari.getValue());
            automatismi.setIDQuotaBaseTicketMarittimi((Integer)form.cmbQB_Tkt_Marittimi.getValue());
            automatismi.setIDQuotaTasseTicketMarittimi((Integer)form.cmbTasse_Tkt_Marittimi.getValue());
            automatismi.setIDQuotaBaseViaggiCommissioni((Integer)form.cmbQB_Vcc.getValue());
            automatismi.setIDQuotaBaseHotel((Integer)form.cmbQB_Hotel.getValue());
            automatismi.setIDQuotaBaseNoleggi((Integer)form.cmbQB_Noleggio.getValue());
            // Mirrors loadData: the Visti combo feeds the Varie quota.
            automatismi.setIDQuotaBaseVarie((Integer)form.cmbQB_Visti.getValue());

            fMain fmain = form.fmain;
            // The save does not send the branch or year, unlike the load.
            // A failed call answers null instead of the saved bean.
            if (proto.sendCommand(new Command(fmain.sessionID,"Automatismi74Ter","save", automatismi)) == null)
                JOptionPane.showMessageDialog(form.fmain, "Errore nel salvataggio", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);

        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(form.fmain, "Errore nel salvataggio: " + ex.getMessage(), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Callbacks attached to the engine in FormDefinition; they share controls and automatismi with
     * the outer object.
     */
    class EventManager extends EngineEvent {

        public void AfterEdit() {
            // Refills the combos from the held bean after an edit begins; ModeModified below
            // starts an edit whenever the mode is not 'E'.
            loadData();
        }

        public void AfterActivate() {
        }

        public void BeforeOpen() {
            // Controlli
            controls.put("VCBase", form.cmbQB_Vcc);
            // Same keys as the addField calls in FormDefinition; BeforeSave looks combos up only
            // through this table.
            controls.put("AEBase", form.cmbQB_Tkt_Aerei);
            controls.put("AETasse", form.cmbTasse_Tkt_Aerei);
            controls.put("FSBase", form.cmbQB_Tkt_Ferroviari);
            controls.put("FSTasse", form.cmbTasse_Tkt_Ferroviari);
            controls.put("MABase", form.cmbQB_Tkt_Marittimi);
            controls.put("MATasse", form.cmbTasse_Tkt_Marittimi);
            controls.put("HTBase", form.cmbQB_Hotel);
            controls.put("VABase", form.cmbQB_Visti);
            controls.put("NOBase", form.cmbQB_Noleggio);
            controls.put("Base", form.cmbQB_Generica);
            controls.put("Tasse", form.cmbTasse_Generica);
        }

        public void AfterGridDataLoad() {
        }

        public void AfterGridReFill() {
            // A refill is handled like a first load, and both do nothing here.
            AfterGridDataLoad();
        }

        public void ModeModified(char mode) {

            // Any mode other than 'E' is switched straight to edit, so the form stays editable;
            // with 'E' the engine is left as is.
            if (mode != 'E') {
                eng.Edit();
            }

            // The three buttons are enabled in every mode, including right after a switch to edit.
            form.btnAnnulla.setEnabled(true);
            form.btnSalva.setEnabled(true);
            form.btnUscita.setEnabled(true);

        }

        public boolean ConfirmDelete() {
            // Yes returns true; No, or closing the dialog, returns false.
            int r = JOptionPane.showConfirmDialog(form.fmain, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        }

        public void BeforeSave(Object values) {

   
            // values must be a Vector or the cast throws. It is cleared and rebuilt, so whatever
            // it held is replaced by exactly twelve records, one per RecordValue below.
            Vector rvs = (Vector) values;
            rvs.clear();

            // Field IDs are looked up by name, so each RecordValue below places its values by ID
            // rather than by column order.
            RecordDescriptorImpl rd = eng.getGridRecordDescriptor();
     
            // prendo gli id dei campi della tabella
            Integer fldIdx1 = rd.getFieldID("tseID");
            Integer fldIdx2 = rd.getFieldID("astTipologia");
            Integer fldIdx3 = rd.getFieldID("quoID");


            RecordValue rv;
            ComboData cmb;

            // Tipologia (base o tasse)
            // 1 base

            rv = new RecordValue(rd.getNRecordID());
            // Each record pairs a tseID with a type text, Base or Tasse, and the quota ID from the
            // combo under a controls key. For example, the first record is tseID 1, "Base", and
            // the value of the AEBase combo.
            rv.addField(new Integer(1), fldIdx1); // tseID
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("AEBase");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(1), fldIdx1); // tseID
            rv.addField("Tasse", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("AETasse");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(2), fldIdx1); // tseID
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("FSBase");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(2), fldIdx1); // tseID
            rv.addField("Tasse", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("FSTasse");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(3), fldIdx1); // tseID
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("MABase");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(3), fldIdx1); // tseID
            rv.addField("Tasse", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("MATasse");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(4), fldIdx1); // tseID
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("VABase");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(5), fldIdx1); // tseID
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("HTBase");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);


            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(8), fldIdx1); // tseID
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("VABase");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            rv.addField(new Integer(6), fldIdx1); // tseID
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("NOBase");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);

            rv = new RecordValue(rd.getNRecordID());
            // The generic Base and Tasse records carry no tseID field, only the type and the
            // quota.
            rv.addField("Base", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("Base");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);


            rv = new RecordValue(rd.getNRecordID());
            rv.addField("Tasse", fldIdx2); // Tipologia
            cmb = (ComboData) controls.get("Tasse");
            rv.addField(cmb.getValue(), fldIdx3); // quoID Controllo
            rvs.add(rv);



        }

        /**
         * RESET brings back the stored quotas, as opening does, and SAVE goes through saveData and
         * the command service, not the engine's record list.
         */
        public void Command(String sCmd, Hashtable hParameters) {

            if (sCmd.equals("RESET")) {
                // Reloads first, so loadData shows the server's current values rather than the
                // bean read when the form opened.
                automatismi = leggiAutomatismi();
                loadData();
            }

            if (sCmd.equals("SAVE")) {
                saveData();
            }


        }
    }


    /**
     * Copies a combo's selected code into the text field beside it; the field is chosen by
     * comparing the bound combo with each form combo.
     */
    class ComboAutomatismo74TerEvent extends ComboEvent {

        public ComboAutomatismo74TerEvent(ComboData comboData) {
            super(comboData);
        }

        public void ValueChanged(Object value) {

            // Column 0 is read after the change; for cmbQB_Vcc that is the quoCodice column set in
            // FormDefinition.
            String code = combo.getColumnValue(0);

            // The tests are separate ifs, not else-ifs, so every field whose combo is this same
            // object gets the code.
            if (combo == form.cmbQB_Vcc) {
                form.stxQB_Vcc.setValue(code);
            }
            
             if (combo == form.cmbQB_Tkt_Aerei) {
                form.stxQB_Ttk_Aerei.setValue(code);
            }
             
                if (combo == form.cmbTasse_Tkt_Aerei) {
                form.stxTasse_Tkt_Aerei.setValue(code);
            }

             if (combo == form.cmbQB_Tkt_Ferroviari) {
                form.stxQB_Tkt_Ferroviari.setValue(code);
            }

                if (combo == form.cmbTasse_Tkt_Ferroviari) {
                form.stxTasse_Tkt_Ferroviari.setValue(code);
            }

            
             if (combo == form.cmbQB_Tkt_Marittimi) {
                form.stxQB_Tkt_Marittimi.setValue(code);
            }

               if (combo == form.cmbTasse_Tkt_Marittimi) {
                form.stxTasse_Tkt_Marittimi.setValue(code);
            }


               if (combo == form.cmbQB_Hotel) {
                form.stxQB_Hotel.setValue(code);
            }

               if (combo == form.cmbQB_Visti) {
                form.stxQB_Visti.setValue(code);
            }

               if (combo == form.cmbQB_Noleggio) {
                form.stxQB_Noleggio.setValue(code);
            }

               if (combo == form.cmbQB_Generica) {
                form.stxQB_Generica.setValue(code);
            }

               if (combo == form.cmbTasse_Generica) {
                form.stxTasse_Generica.setValue(code);
            }


        }

    };


}
