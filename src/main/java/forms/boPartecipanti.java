/*
 * Drives the participant form for one service: it copies the opening parameters into the header
 * panel, binds the grid columns and input widgets to Engine fields, and routes button commands
 * through the inner EventManager. InitializeComponentsTerminated must run loadParameters before
 * FormDefinition, because the grid filter needs serID. After each grid load, GridLoadingAdapter
 * calls aggiornaPax, which counts the loaded rows and the rows that have a seat or room value. It
 * uses those counts to fill the totals and to enable the transport and accommodation buttons.
 * associaPartecipante sends one remote command per selected row and then reloads the grid.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import language.ResourceSet;

import table.TableData;

public class boPartecipanti extends boTemplate {

    fPartecipanti form;         // oggetto del controller
    public ResourceSet rStrings;
    Engine eng;                 // struttura dbEngine
    Protocol proto;
    Integer serID;
    /**
     * Read from form.Parameters by loadParameters; serID must be non-null before FormDefinition,
     * which calls serID.intValue() to build the grid filter.
     */
    Integer praID = null;
    Integer viaID;
    /**
     * A null or 0 value means the file is not a duplicate, and AfterActivate then hides every
     * transport and accommodation control.
     */
    Integer praDuplicataDa;
    String pratipo = "";

    /**
     * ResID and the two record IDs are assigned before the Engine is built because the Engine
     * takes RecIDControls and RecIDGrid. Protocol reuses the engine's session ID.
     */
    public boPartecipanti(fPartecipanti parent) {
        super(parent);
        form = parent;
        form.setModuleName("ADV");
        ResID = 120;
        RecIDGrid = 243;
        RecIDControls = 51;
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
        protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
    }

    /**
     * The order matters: resources must be loaded before applyResources and any getResource call,
     * and loadParameters must set serID before FormDefinition reads it.
     */
    public void InitializeComponentsTerminated() {
        LoadResources();            // carica le risorse relative alla form
        form.applyResources();      // le applica (fa vedere quello che c'è scritto nei file di proprietà)
        loadParameters();
        FormDefinition();           // fa il setup dei ibjects presenti
    }

    @Override
    void loadParameters() {
        // Each value is cast to Integer, so a parameter stored as another type throws
        // ClassCastException; a missing key just yields null.
        serID = (Integer) form.Parameters.get("serID");
        praID = (Integer) form.Parameters.get("praID");
        viaID = (Integer) form.Parameters.get("viaID");
        praDuplicataDa = (Integer) form.Parameters.get("praDuplicataDa");
        // These hidden fields are registered in FormDefinition, and writing them here gives every
        // new record its service and trip IDs.
        form.serID.setValue(serID);
        form.viaID.setValue(viaID);
        // intestazione pratica
        form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
        form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
        form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
        pratipo = form.Parameters.get("praTipo").toString();
        form.pnlIntestazionePratica.txtTipoPratica.setText(pratipo);
        form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
        form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
        form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
    }

    @Override
    void FormDefinition() {
        form.grdPartecipanti.SetNoHorizontalScrollBar();
        form.grdPartecipanti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // The model has 13 columns, matching indexes 0 to 12. Columns 6 to 12 have width 0, so
        // they are hidden but still hold values. associaPartecipante reads column 0 for the name
        // and column 12 for idObj.
        form.grdPartecipanti.SetModel(13);
        form.grdPartecipanti.SetAutoLoad();
        form.grdPartecipanti.SetColumn(0, getResource(25), 180, "parCognomeNome", "parCognomeNome");
        form.grdPartecipanti.SetColumn(1, getResource(27), 70, "parTelefono", "parTelefono");
        form.grdPartecipanti.SetColumn(2, getResource(43), 150, "parDataNascita", "parDataNascita");
        form.grdPartecipanti.SetColumn(3, getResource(49), 70, "parSesso", "parSesso");
        form.grdPartecipanti.SetColumn(4, getResource(42), 120, "parNazione", "parNazione");
        form.grdPartecipanti.SetColumn(5, getResource(9), 120, "associato", "associato");
        form.grdPartecipanti.SetColumn(6, "", 0, "parTipo", "parTipo");
        form.grdPartecipanti.SetColumn(7, "", 0, "parPassaporto", "parPassaporto");
        form.grdPartecipanti.SetColumn(8, "", 0, "nazId", "nazId");
        form.grdPartecipanti.SetColumn(9, "", 0, "parIndirizzo", "parIndirizzo");
        form.grdPartecipanti.SetColumn(10, "", 0, "parCap", "parCap");
        form.grdPartecipanti.SetColumn(11, "", 0, "parCitta", "parCitta");
        form.grdPartecipanti.SetColumn(12, "", 0, "idObj", "idObj");
        // Limits the grid to participants of the current service; a null serID throws here.
        form.grdPartecipanti.Filter = "serID=" + serID.intValue();
        // Every load of this grid ends in aggiornaPax, which keeps the totals in step with the
        // rows shown.
        form.grdPartecipanti.addLoadingListener(new GridLoadingAdapter());
        eng.addField(form.serID, "serID", "GpsNumber");
        eng.setAlwaysHide("serID");
        eng.addField(form.viaID, "viaID", "GpsNumber");
        eng.setAlwaysHide("viaID");
        eng.addCommand(form.btnPaxAssociati, "PAXASSOCIATI", "JButton");
        eng.addField(form.stxCognomeNome, "parCognomeNome", "GpsText");
        eng.addField(form.stxTelefono, "parTelefono", "GpsText");
        eng.addField(form.sdaDataNascita, "parDataNascita", "GpsDate");
        eng.addField(form.cmbNazionalita, "nazId", "ComboData");
        eng.addCommand(form.btnNuovaNazionalita, "NEW_NAZIONE", "JButton");
        Vector vRadioSesso = new Vector();
        vRadioSesso.add(form.optMaschio);
        vRadioSesso.add(form.optFemmina);
        Vector vValuesSesso = new Vector();
        vValuesSesso.add("M");
        vValuesSesso.add("F");
        // optMaschio maps to "M" and optFemmina to "F", so the stored parSesso value comes from
        // the selected radio button.
        eng.addField(vRadioSesso, vValuesSesso, "parSesso", "JRadioButton", 0);
        Vector vRadioTipo = new Vector();
        vRadioTipo.add(form.optAdulto);
        vRadioTipo.add(form.optChild);
        vRadioTipo.add(form.optInfant);
        Vector vValuesTipo = new Vector();
        vValuesTipo.add(new Integer(0));
        vValuesTipo.add(new Integer(1));
        vValuesTipo.add(new Integer(2));
        eng.addField(vRadioTipo, vValuesTipo, "parTipo", "JRadioButton", 0);
        eng.addField(form.stxPassaporto, "parPassaporto", "GpsText");
        eng.addField(form.stxCap, "parCap", "GpsText");
        eng.addField(form.stxIndirizzo, "parIndirizzo", "GpsText");
        eng.addField(form.stxCitta, "parCitta", "GpsText");
        // Only serID, viaID and parCognomeNome get "R"; the rest get "O". CheckBeforeSave
        // separately rejects an empty name.
        eng.setFieldValidator("serID", "R");
        eng.setFieldValidator("viaID", "R");
        eng.setFieldValidator("parCognomeNome", "R");
        eng.setFieldValidator("parTelefono", "O");
        eng.setFieldValidator("parPassaporto", "O");
        eng.setFieldValidator("parCap", "O");
        eng.setFieldValidator("parIndirizzo", "O");
        eng.setFieldValidator("parCitta", "O");
        eng.setFieldValidator("parDataNascita", "O");
        
        eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");
        eng.addCommand(form.btnSalva, "SAVE", "JButton");
        eng.addCommand(form.btnAssocia, "ASSOCIA", "JButton");
        eng.setGrid(form.grdPartecipanti, "parCognomeNome");
        eng.addCommand(form.btnElimina, "DEL", "JButton");
        // bottoni Mezzo e aggiornamento numero di posti
        eng.addCommand(form.btnMezzo, "MEZZI", "JButton");
        // The four counters are registered as commands, not fields, so their values are not bound
        // to record fields; aggiornaPax sets them.
        eng.addCommand(form.snuMezzoPax, "mezzopax", "GpsNumber");
        eng.addCommand(form.snuMezzoAssegnati, "mezzopaxassegnato", "GpsNumber");
        // bottoni Sistemazio e aggiornamento numero di posti
        eng.addCommand(form.btnSistemazione, "SISTEMAZIONE", "JButton");
        eng.addCommand(form.snuSistemazionePax, "sistemazionepax", "GpsNumber");
        eng.addCommand(form.snuSistemazioneAssegnati, "sistemazionepaxassegnato", "GpsNumber");
        // Bottone Uscita
        eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");
        // set delle proprieta dei valori dei totali di persone
        form.snuMezzoPax.applyProperties("N|0|O");
        form.snuSistemazionePax.applyProperties("N|0|O");
        form.snuMezzoAssegnati.applyProperties("N|0|O");
        form.snuSistemazioneAssegnati.applyProperties("N|0|O");

        // The event handler is attached before eng.Open so that activation and command callbacks
        // reach EventManager.
        eng.AttachEvent(new EventManager());
        form.cmbNazionalita.SetModel(4, 1);
        form.cmbNazionalita.SetColumn(0, 50, "nazCodice");
        form.cmbNazionalita.SetColumn(1, 150, "nazDescrizione");
        form.cmbNazionalita.SetColumn(2, 0, "nazDescrizione"); // Nazionalità
        form.cmbNazionalita.SetColumn(3, 0, "nazId");
        form.cmbNazionalita.SetRecordID(0, "nazNazionalita", 100);
        // The combo's new button is the NEW_NAZIONE command registered above, so pressing it
        // reaches Command("NEW_NAZIONE").
        form.cmbNazionalita.setNewButton(eng.getCommand("NEW_NAZIONE"));
        form.cmbNazionalita.setPopupWidth(350);
        form.cmbNazionalita.Activate();
        // Opened last, after all fields, commands, the grid and the event handler are registered.
        eng.Open();
        GpsDisplay.AdjustSize(form);
    }

    class EventManager extends EngineEvent {
    /**
     * Returns false after the resource 41 alert when the name is null or empty; a name made only
     * of spaces passes.
     */
    public boolean CheckBeforeSave() {
        if (form.stxCognomeNome.getText() == null) {
            eng.getEvent().AlertDialog(getResource(41)); //"Inserire il Cognome e Nome del passeggere" 
            return false;
        } else if (form.stxCognomeNome.getText().equals("")) {
            eng.getEvent().AlertDialog(getResource(41)); //"Inserire il Cognome e Nome del passeggere" 
            return false;
        }
        return true;
    }


        /**
         * OK_OPTION and YES_OPTION share the value 0, so Yes returns true, while No or closing the
         * dialog returns false.
         */
        public boolean ConfirmDelete() {         // ritorna true o false se va cancellato o no il record corrente
            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.OK_OPTION) {
                return true;
            } else {
                return false;
            }
        }

        public boolean ConfirmSaveBeforeExit() {      // ritorna true o false se va salvato o no il record corrente prima di uscire
            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("SALVATAGGIO_SU_USCITA"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.OK_OPTION) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Re-reads the parameters on each activation. The ten transport and accommodation controls
         * are only hidden here and never shown again in this code.
         */
        public void AfterActivate() {             // scrive dentro i vari campi i dati corretti
            loadParameters();
            if (praDuplicataDa == null || praDuplicataDa.intValue() == 0) {
                form.btnMezzo.setVisible(false);
                form.btnSistemazione.setVisible(false);
                form.snuMezzoPax.setVisible(false);
                form.snuMezzoAssegnati.setVisible(false);
                form.snuSistemazionePax.setVisible(false);
                form.snuSistemazioneAssegnati.setVisible(false);
                form.lblMezzoPax.setVisible(false);
                form.lblMezzoAssegnati.setVisible(false);
                form.lblSistemazionePax.setVisible(false);
                form.lblSistemazioneAssegnati.setVisible(false);
            }
        }

        /**
         * After New, loadParameters writes serID and viaID back into their hidden fields, so the
         * next record again carries them.
         */
        public void AfterSave() {                // torna in modo NEW e ricarica i parametri
            eng.New();                  // mette in modo NEW
            loadParameters();
        }

        public void AfterSave(RecordValue rv, Integer id) {
            AfterSave();
        }

        /**
         * Enables delete and the grid whatever mode is passed in.
         */
        public void ModeModified(char mode) { // abilita o disabilita dei oggetti nel passaggio tra le modifiche del form/programma
            form.btnElimina.setEnabled(true);
            eng.grid.setEnabled(true);
        }

        /**
         * Commands that match no branch are ignored.
         */
        public void Command(String sCmd, Hashtable hParameters) {
            if (sCmd.equals("EXIT_FORM")) {                      // esci dal form
                eng.Exit();
            } else if (sCmd.equals("DEL")) {           // Cancella il record corrente
                eng.DeleteAnyway();
            } else if (sCmd.equals("SAVE")) {                    // Salva le modifiche (se ce ne sono) in corso
                // The form resets to a new record and reloads parameters only when Update
                // succeeds; a failed save keeps the current input.
                if (eng.Update()) {
                    eng.New();  // passa in modo new
                    loadParameters();
                }
            } else if (sCmd.equals("NEW_NAZIONE")) {
                // Inserimento di una nuova nazione
                ComboEvent evt = new ComboEvent(form.cmbNazionalita);
                // The ComboEvent wraps the nationality combo, so the opened fNazioni panel can
                // refer back to it.
                fMain.frame.stack.OpenPanelAddExit("fNazioni", evt);
            } else if (sCmd.equals("PAXASSOCIATI")) {
                // Apertura deformEngine "Assegnazione PAX al cliente"
                fMain.frame.stack.OpenPanelAdd("fPasseggeriAssociati", null, form.Parameters, form);
            } else if (sCmd.equals("ASSOCIA")) {
                // Associazione dei partecipanti selezionati al cliente
                associaPartecipante();
            } else if (sCmd.equals("MEZZI")) {
                // Fasi Trasporto
                fMain.frame.stack.OpenPanelAdd("fMezziPartecipante", form.Parameters);
            } else if (sCmd.equals("SISTEMAZIONE")) {
                // Apertura "Sistemazione" del partecipante
                fMain.frame.stack.OpenPanelAdd("fSistemazionePartecipante", new PartecipantiCallEvent(), form.Parameters);
            }
        }
    }
    
    /**
     * Only finishedLoading acts, so the totals are computed when the rows are present, not when a
     * load starts.
     */
    class GridLoadingAdapter implements TableData.LoadingListener {
        public void startedLoading(TableData.StartedLoadingEvent evt) {
        }
        public void finishedLoading(TableData.FinishedLoadingEvent evt) {
            aggiornaPax();
        }
    }

    /**
     * For each selected grid row except the one whose name equals the client's company name, it
     * sends an associaPartecipante command carrying the row's idObj, the client ID and the name,
     * then counts the reply as success or error. For example, with 3 rows selected, one matching
     * the client, one ok and one failing, the summary reads a total of 3 with 1 updated and 1
     * error, and the grid reloads.
     */
    public void associaPartecipante() {
        int nerrori = 0;
        int ncorretti = 0;

        int[] selected = form.grdPartecipanti.getSelectedRows();
        if (selected != null && selected.length > 0) {
            SimpleDateFormat fd = new SimpleDateFormat("dd/MM/yyyy");
            for (int i = 0; i < selected.length; i++) {
                int idx = selected[i];
                Boolean checked = Boolean.valueOf((String) form.grdPartecipanti.GetValueAt(idx, 5));
                String passeggero = (String) form.grdPartecipanti.GetValueAt(idx, 0);
                // A row that matches the client gets a warning and counts as neither success nor
                // error.
                if (form.pnlIntestazionePratica.txtRagioneSocialeCliente.getText().equals(passeggero)) {
                    javax.swing.JOptionPane.showMessageDialog(fMain.frame, "Il partecipante " + passeggero + " è il cliente.\n"
                            + "Non verrà creata una associazione per questo partecipante.", fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.WARNING_MESSAGE);
                } else {
                    String parID = (String) form.grdPartecipanti.GetValueAt(idx, 12);
                    // cliID must be present in Parameters, or toString() throws.
                    String cliID = form.Parameters.get("cliID").toString();
                    String[] params = new String[]{parID, cliID, passeggero};
                    Command comando = new Command(Configuration.sessionID, "Utility", "associaPartecipante", params);
                    String msg = (String) protonew.sendCommand(comando);
                    // A null reply or one starting with "ERRORE" counts as an error; any other
                    // reply counts as a success.
                    if (msg == null || msg.startsWith("ERRORE")) {
                        nerrori++;
                    } else {
                        ncorretti++;
                    }
                }
            }
            // When every selected row matched the client, nothing was sent, so no summary is shown
            // and no reload happens.
            if (ncorretti == 0 && nerrori == 0) {
                return;
            }
            javax.swing.JOptionPane.showMessageDialog(fMain.frame,
                    "Su un totale di " + selected.length + " record selezionati"
                    + (ncorretti > 0 ? "\n" + ncorretti + " sono stati correttamente aggiornati" : "")
                    + (nerrori > 0 ? "\n" + nerrori + " hanno generato erroti nell'aggiornamento" : ""),
                    fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.INFORMATION_MESSAGE);
            // Reloads and refills so the association column reflects the server's new state.
            form.grdPartecipanti.ReLoadData(); 
            form.grdPartecipanti.Fill();
        }
    }

    /**
     * Sets both totals from the loaded row count, then counts the rows with a non-empty room and a
     * non-empty seat. For example, with 4 rows, 2 rooms and 4 seats, Sistemazione stays enabled
     * and Mezzo is disabled.
     */
    public void aggiornaPax() {
        // attendo la ricerca dei partecipanti nel DB.
        // solo allora posso contare quanti ne sono stati caricati nel Grid.
        int totpax = eng.grid.Data.vData.size();
        form.snuMezzoPax.setValue(totpax);
        form.snuSistemazionePax.setValue(totpax);

        // cero i valori dei campi dei totali di Mezzi e di Sistemazione.
        Vector v = form.grdPartecipanti.Data.vData;
        RecordDescriptorImpl rd = form.grdPartecipanti.Data.RecDescriptor;
        Iterator it = v.iterator();
        int sumposti = 0;
        int sumstanze = 0;
        while (it.hasNext()) {
            RecordValue rev = (RecordValue) it.next();
            // The field ID is looked up for every row; a null or empty string counts as
            // unassigned.
            Integer fldId = rd.getFieldID("parNumeroStanza");
            String f = (String) rev.getFieldValue(fldId).oFieldValue;
            sumstanze += (f == null || f.equals("")) ? 0 : 1;
            fldId = rd.getFieldID("parNumeroPosto");
            f = (String) rev.getFieldValue(fldId).oFieldValue;
            sumposti += (f == null || f.equals("")) ? 0 : 1;
        }
        form.snuMezzoAssegnati.setValue(sumposti);
        form.snuSistemazioneAssegnati.setValue(sumstanze);
        // Abilito i pulsanti solo se restano partecipanti da assegnare.
        if (sumstanze < totpax) {
            form.btnSistemazione.setEnabled(true);
        } else {
            form.btnSistemazione.setEnabled(false);
        }
        if (sumposti < totpax) {
            form.btnMezzo.setEnabled(true);
        } else {
            form.btnMezzo.setEnabled(false);
        }
    }

    /**
     * Handed to the fSistemazionePartecipante panel so it can make this form reload and refill its
     * participants grid.
     */
    public class PartecipantiCallEvent extends EngineCallEvent {

        public PartecipantiCallEvent() {
        }

        public void refreshPartecipanti() {
            eng.grid.ReLoadData();
            eng.grid.ReFill();
        }
    }
}
