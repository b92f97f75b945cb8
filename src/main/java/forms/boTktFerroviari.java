/*
 * Drives the train-ticket form for one pratica. It binds the form's controls to an EngineServizi
 * engine, sets up the ticket grid, combos and validators, and handles engine commands and field
 * changes through the inner EventManager. Typed amounts are recomputed through FormRecalc, and
 * default commissions and fees come from the pratica profile via setCommissioni. After grid loads
 * and saves, calcolaTotaleServizio sums the rows into the shared total fields, which salva and
 * EXIT_FORM pass to the caller's PraticheCallEvent. The saving, autochanged and oldforid fields
 * are shared by the save, edit and supplier-change handlers to decide when a supplier change is
 * accepted.
 */
package forms;

import bo.tPartecipantiBO;
import bo.tPraticheBO;
import bo.tProfiliRegoleBO;
import bo.tTktFerroviariBO;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.EntityCommand;
import com.gps.utility.NumberUtility;
import com.gps.utility.RecordSet;

import combo.ComboEvent;
import combo.OtsCacheComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.FormRecalc;
import controls.GpsDate;
import controls.GpsPanel;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EnginePratica;
import engine.EngineServizi;

import forms.events.StornoCallEvent;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

public class boTktFerroviari extends boTemplate {

    /**
     * Starting value for every running total below, and the value written into amount fields when
     * they are cleared.
     */
    BigDecimal zero = NumberUtility.ZERO;
    BigDecimal cento = NumberUtility.CENTO;
    int round = 4; // arrotondamento
    int scale = 5; // arrotondamento
    /**
     * Set by loadParameters from the pratica key field. Command copies it back into snuIdPratica
     * when that field is empty, and impostaPraticaSsing sends it to the server.
     */
    Integer praID = null;
    /**
     * calcolaTotaleServizio rebuilds totser, storno, diritti, ricarichi and commissioni. They are
     * passed to importiTotali together with incassidir, incassiindir, finanziamenti and rimborsi,
     * which this class only initialises to zero.
     */
    BigDecimal totser = zero;
    BigDecimal storno = zero;
    BigDecimal diritti = zero;
    BigDecimal ricarichi = zero;
    BigDecimal incassidir = zero;
    BigDecimal incassiindir = zero;
    BigDecimal finanziamenti = zero;
    BigDecimal commissioni = zero;
    BigDecimal rimborsi = zero;
    /**
     * True when the grid had at least one row at the last calcolaTotaleServizio; it is the first
     * argument of importiTotali.
     */
    boolean serpresent;
    /**
     * Snapshot of chkPosFS taken in AfterEdit. ValueChanged for tfePosFS compares against it to
     * detect a real switch, and restores it when the user cancels.
     */
    boolean boolIATA = false;
    fTktFerroviari form;
    public EngineServizi eng;
    public FormRecalc frecalc;
    /**
     * Sale amount seen at the last snuImportoVendita change in ValueChanged.
     */
    BigDecimal lastimport = zero;
    /**
     * Flipped on each accepted serFattura change. When it is true after a save,
     * impostaPraticaSsing asks for confirmation, sends the result to the server and resets the
     * flag.
     */
    boolean cambio_ssing = false;
    /**
     * Supplier in the form when the record entered edit or new mode. FornitoreChangedEvent
     * compares new values with it and can put it back.
     */
    Integer oldforid = null;
    boolean saving = false;
    /**
     * Raised only while FornitoreChangedEvent writes oldforid back into the supplier combo, so the
     * change event that this write may raise returns early instead of repeating the check.
     */
    boolean autochanged = false;

    /**
     * Конструктор BO
     * 
     * @param main
     *            Форма, на которой размещен модуль BO
     */
    public boTktFerroviari(fTktFerroviari main) {
        super(main);
        this.form = main;
        this.frecalc = new FormRecalc(this);
        // The resource and record ids must be assigned before EngineServizi is built, because the
        // engine receives RecIDControls and RecIDGrid.
        ResID = 230;
        RecIDGrid = 211;
        RecIDControls = 52;
        this.eng = new EngineServizi(form, RecIDControls, RecIDGrid);
        // Protocol takes the engine's sessionID, so it depends on the engine created just above.
        // protonew is the channel setPartecipanti uses for its queries and inserts.
        proto = new Protocol(this.eng.sessionID);
        protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
    }

    /**
     * Copies the pratica header from the main frame's Parameters table into the form header, and
     * does nothing when that table is null. Every header key must be in the table, because each
     * value is converted with toString. praID is read back from snuIdPratica after setValue, so it
     * holds whatever the field stores.
     */
    void loadParameters() {
        if (fMain.frame.Parameters != null) {
            form.snuIdPratica.setValue(fMain.frame.Parameters.get("praID"));
            praID = (Integer) form.snuIdPratica.getValue();
            form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
            form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
            form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
            form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
            form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
            form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
            form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
        }
    }

    /**
     * Описание всех properties на всех элементах формы
     */
    void FormDefinition() {

        // Характеристики таблицы в форме
        form.grdTicketFerroviari.SetAutoLoad();
        // SetModel receives 15 to match columns 0 through 14 defined below. Several columns get
        // width 0 but keep their field names, which calcolaTotaleServizio later looks up by name.
        form.grdTicketFerroviari.SetModel(15);
        form.grdTicketFerroviari.SetNoHorizontalScrollBar();
        form.grdTicketFerroviari.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Описание всех колонок и их содержимого таблицы
        form.grdTicketFerroviari.SetColumn(0, this.getResource(-1), 0, "tfeID", "tfeID");
        form.grdTicketFerroviari.SetColumn(1, this.getResource(59), 130, "forRagioneSociale", "forRagioneSociale");
        form.grdTicketFerroviari.SetColumn(2, this.getResource(55), 150, "tfePasseggero", "tfePasseggero");
        form.grdTicketFerroviari.SetColumn(3, this.getResource(56), 110, "tfeItinerario", "tfeItinerario");
        form.grdTicketFerroviari.SetColumn(4, this.getResource(64), 50, "serImportoVendita", "serImportoVendita");
        form.grdTicketFerroviari.SetColumn(5, this.getResource(66), 100, "serieENumeroBiglietto", "");
        form.grdTicketFerroviari.SetColumn(6, this.getResource(67), -1, "POSFS", "");
        form.grdTicketFerroviari.SetColumn(7, "", 0, "serCommissioneFornitore", "serCommissioneFornitore");
        form.grdTicketFerroviari.SetColumn(8, "", 0, "serCommissioneCliente", "serCommissioneCliente");
        form.grdTicketFerroviari.SetColumn(9, "", 0, "serDiritti", "serDiritti");
        form.grdTicketFerroviari.SetColumn(10, "", 0, "serRicaricoPerc", "serRicaricoPerc");
        form.grdTicketFerroviari.SetColumn(11, "", 0, "serRicarico", "serRicarico");
        // Column 12 holds serImportoStorno. AfterLoad and fillColor read it by index 12, so
        // reordering the columns changes what they compare.
        form.grdTicketFerroviari.SetColumn(12, this.getResource(33), 50, "serImportoStorno", "serImportoStorno", "<>;0;");
        form.grdTicketFerroviari.SetColumn(13, "", 0, "serDirittiPerc", "serDirittiPerc");
        form.grdTicketFerroviari.SetColumn(14, "", 0, "forId", "forId");
        form.grdTicketFerroviari.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Limits the grid to the current pratica, using praID from the main frame's Parameters, so
        // that key must already be present.
        form.grdTicketFerroviari.Filter = "praID=" + fMain.frame.Parameters.get("praID");
        // Every finished grid load runs calcolaTotaleServizio through GridLoadingAdapter, which
        // keeps the totals in step with the rows.
        form.grdTicketFerroviari.addLoadingListener(new GridLoadingAdapter(this));
        // EventManager receives the engine callbacks for this form: commands, confirmations,
        // saves, loads and value changes.
        this.eng.AttachEvent(new boTktFerroviari.EventManager());

        // Привязка полей формы к движку
        this.eng.addField(form.snuIdPratica, "praID", "GpsNumber");
        this.eng.setAlwaysHide("praID");
        this.eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
        // tseID is fixed and hidden. Its combo is preset further down by selecting the row whose
        // first column is "FS".
        this.eng.setFixedValue("tseID");
        this.eng.setAlwaysHide("tseID");
        this.eng.addField(form.snuFornitore, "forID", "OtsCacheCombo");
        this.eng.addField(form.cmbCliente, "cliID", "ComboData");
        this.eng.setAlwaysHide("cliID");
        this.eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
        this.eng.addField(form.cmbDestinazione, "tfeDestinazione", "ComboData");
        this.eng.addField(form.cmbTipo, "tfeTipo", "ComboData");
        this.eng.addField(form.sdaDataEmissione, "tfeDataEmissione", "GpsDate");
        this.eng.addField(form.sdaDataPartenza, "tfeDataPartenza", "GpsDate");
        this.eng.addField(form.cmbSerieBiglietto, "tfeSerieBiglietto", "ComboData");
        this.eng.addField(form.stxNumeroBiglietto, "tfeNumeroBiglietto", "GpsText");
        this.eng.addField(form.cmbPasseggero, "tfePasseggero", "ComboData");
        this.eng.addField(form.stxItinerario, "tfeItinerario", "GpsText");
        this.eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
        this.eng.addCommand(form.btnNuovoCodiceStatistico, "NUOVO_CODICE_STATISTICO", "JButton");
        this.eng.addField(form.cmbCodiceStudiSettore, "cssID", "ComboData");

        this.eng.addField(form.snuImportoVendita, "serImportoVendita", "GpsNumber");
        this.eng.addField(form.snuPercentualeCommissioniFornitore, "serCommissioneFornitorePerc", "GpsNumber");
        this.eng.addField(form.snuCommissioniFornitore, "serCommissioneFornitore", "GpsNumber");
        this.eng.addField(form.snuPercentualeCommissioniCliente, "serCommissioneClientePerc", "GpsNumber");
        this.eng.addField(form.snuCommissioniCliente, "serCommissioneCliente", "GpsNumber");
        this.eng.addField(form.snuDirittiPerc, "serDirittiPerc", "GpsNumber");
        this.eng.addField(form.snuDiritti, "serDiritti", "GpsNumber");
        this.eng.addField(form.snuRicarichiPerc, "serRicaricoPerc", "GpsNumber");
        this.eng.addField(form.snuRicarichi, "serRicarico", "GpsNumber");
        this.eng.addField(form.stxNote, "tfeNote", "GpsText");

        this.eng.addField(form.chkPosFS, "tfePosFS", "JCheckBox");
        this.eng.addField(form.chkFattura, "serFattura", "JCheckBox");
        this.eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
        this.eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
        this.eng.setAlwaysHide("esportatoincoge");
        this.eng.setAlwaysHide("fatturato");
        this.eng.addField(form.chkVoid, "tfeVoid", "JCheckBox");
        this.eng.setAlwaysHide("tfeVoid");

        this.eng.addField(form.chkStornato, "serStornato", "JCheckBox");
        this.eng.setAlwaysHide("serStornato");
        this.eng.addField(form.sdaDataECStorno, "serDataECStorno", "GpsDate");
        this.eng.setAlwaysHide("serDataECStorno");
        this.eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
        this.eng.setAlwaysHide("serDataStorno");
        this.eng.addField(form.snuDirittisuStorno, "serDirittiStorno", "GpsNumber");
        this.eng.setAlwaysHide("serDirittiStorno");
        this.eng.addField(form.snuStornoCommCliente, "serStornoCliente", "GpsNumber");
        this.eng.setAlwaysHide("serStornoCliente");
        this.eng.addField(form.snuStornoCommFornitore, "serStornoFornitore", "GpsNumber");
        this.eng.setAlwaysHide("serStornoFornitore");
        this.eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
        this.eng.setAlwaysHide("serImportoStorno");
        this.eng.addField(form.stxMotivodellostorno, "serMotivoStorno", "GpsText");
        this.eng.setAlwaysHide("serMotivoStorno");

        // Bypass della validazione
        this.eng.addField(form.chkBypassTicketCheck, "bypassTicketCheck", "JCheckBox");

        // These command strings, plus NUOVO_FORNITORE and NUOVO_CODICE_STATISTICO registered
        // above, are the values EventManager.Command dispatches on.
        this.eng.addCommand(form.btnSalva, "SALVA", "JButton");
        this.eng.addCommand(form.btnPartecipanti, "PARTECIPANTI", "JButton");
        this.eng.addCommand(form.btnStorno, "GESTIONE_STORNO", "JButton");
        this.eng.addCommand(form.btnElimina, "DEL", "JButton");
        this.eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");

        // Валидаторы полей
        this.eng.setFieldValidator("forID", "R");
        this.eng.setFieldValidator("tseID", "R");
        this.eng.setFieldValidator("tfeDestinazione", "R");
        this.eng.setFieldValidator("tfeTipo", "R");
        this.eng.setFieldValidator("tfeDataEmissione", "D|dd/MM/yyyy|R|NOW_DATE");
        this.eng.setFieldValidator("tfeDataPartenza", "D|dd/MM/yyyy|O|NOW_DATE");
        this.eng.setFieldValidator("serDataECStorno", "D|dd/MM/yyyy|O");
        this.eng.setFieldValidator("serDataStorno", "D|dd/MM/yyyy|O");
        this.eng.setFieldValidator("tfeSerieBiglietto", "O");
        this.eng.setFieldValidator("tfeNumeroBiglietto", "S|12|X|R");
        this.eng.setFieldValidator("tfePasseggero", "S|60|X|R");
        this.eng.setFieldValidator("tfeItinerario", "S|50|X|O");
        this.eng.setFieldValidator("cstID", "R");
        this.eng.setFieldValidator("cssID", "O");
        this.eng.setFieldValidator("tfeNote", "S|30|X|O");
        this.eng.setFieldValidator("tfeDestinazione", "R");
        this.eng.setFieldValidator("serRicaricoPerc", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serRicarico", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serDirittiPerc", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serDiritti", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serCommissioneFornitore", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serCommissioneCliente", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serCommissioneFornitorePerc", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serCommissioneClientePerc", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serImportoVendita", "NBD|#,##0.00|R");
        this.eng.setFieldValidator("serMotivoStorno", "S|50|X|O");
        this.eng.setFieldValidator("serStornoFornitore", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serStornoCliente", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serImportoStorno", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("serDirittiStorno", "NBD|#,##0.00|O");
        fMain.frame.setTextFieldDisabled(form.snuNBiglietti); // Non editabibile
        fMain.frame.setTextFieldDisabled(form.snuTotaleServizio);
        this.eng.setGrid(form.grdTicketFerroviari, "tfeSerieBiglietto,tfeNumeroBiglietto");
        // Open runs only after every field, command, validator and the grid are registered. The
        // combos below are configured after it.
        this.eng.Open();

        this.form.cmbCliente.SetModel(4, 0);
        this.form.cmbCliente.SetColumn(0, 0, "cliRagioneSociale");
        this.form.cmbCliente.SetColumn(1, 0, "cliDataNascita");
        this.form.cmbCliente.SetColumn(2, 0, "cliTelefono");
        this.form.cmbCliente.SetColumn(3, 0, "cliCellulare");
        this.form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 1);
        this.form.cmbCliente.setKeyField("idObj");
        // The client combo is filtered to the pratica's own client from form.Parameters.
        // setPartecipanti later reads name, birth date, phone and mobile from its columns 0 to 3,
        // so this column order matters.
        this.form.cmbCliente.setFilter("cliID=" + form.Parameters.get("cliID").toString());
        this.form.cmbCliente.Activate();

        this.form.cmbTipoServizio.SetModel(2, 1);
        this.form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
        this.form.cmbTipoServizio.SetColumn(1, 40, "descrizione");
        this.form.cmbTipoServizio.SetRecordID(58, "descrizione", 55);
        this.form.cmbTipoServizio.Activate();
        // Selects the row whose column 0 is "FS". The studi-settore and ticket-series combos below
        // filter on the same code.
        this.form.cmbTipoServizio.setValueByColumn(0, "FS");

        // Supplier changes go to FornitoreChangedEvent. It can refuse a change and it refilters
        // the ticket-series combo.
        this.form.snuFornitore.setEventManager(new FornitoreChangedEvent());

        this.form.cmbCodiceStatistico.SetModel(2, 1);
        this.form.cmbCodiceStatistico.SetColumn(0, 15, "cstCodice");
        this.form.cmbCodiceStatistico.SetColumn(1, 40, "cstDescrizione");
        this.form.cmbCodiceStatistico.SetRecordID(3, "cstDescrizione", 100);
        this.form.cmbCodiceStatistico.setNewButton(this.eng.getCommand("NUOVO_CODICE_STATISTICO"));
        this.form.cmbCodiceStatistico.Activate();

        this.form.cmbCodiceStudiSettore.SetModel(2, 1);
        this.form.cmbCodiceStudiSettore.SetColumn(0, 15, "cssCodice");
        this.form.cmbCodiceStudiSettore.SetColumn(1, 40, "cssDescrizione");
        this.form.cmbCodiceStudiSettore.SetRecordID(15, "cssDescrizione", 100);
        this.form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='FS')");
        this.form.cmbCodiceStudiSettore.Activate();

        // Combo serie biglietto
        form.cmbSerieBiglietto.SetModel(5, 0);
        form.cmbSerieBiglietto.SetColumn(0, 400, "sbiSerie");
        form.cmbSerieBiglietto.SetColumn(1, 0, "sbiDaNumero");
        form.cmbSerieBiglietto.SetColumn(2, 0, "sbiANumero");
        form.cmbSerieBiglietto.SetColumn(3, 0, "sbiUltimoUtilizzato");
        form.cmbSerieBiglietto.SetColumn(4, 0, "idObj");
        // Columns 1 to 3 carry the range start, range end and last used number.
        // ComboSerieBigliettoEvent reads them by index to propose the next ticket number, so the
        // column order must not change.
        form.cmbSerieBiglietto.SetRecordID(56, "sbiSerie, sbiDaNumero", 60);
        // A series that is not in the list can still be typed. AfterSave casts the combo value to
        // String and writes it back after reloading the list.
        form.cmbSerieBiglietto.setOutOfListAllowed(true);
        form.cmbSerieBiglietto.setKeyField("sbiSerie");
        form.cmbSerieBiglietto.setMaxLength(4);
        form.cmbSerieBiglietto.setFilter("tseCodice='FS'");
        form.cmbSerieBiglietto.setEventManager(new ComboSerieBigliettoEvent());

        // Combo Tipo Biglietto
        form.cmbTipo.SetAutoload(true);
        form.cmbTipo.SetModel(3, 1);
        form.cmbTipo.SetColumn(0, 50, "ttfeCodice");
        form.cmbTipo.SetColumn(1, 400, "ttfeDescrizione");
        form.cmbTipo.SetColumn(2, 0, "idObj");
        form.cmbTipo.SetRecordID(286, "", 60);
        form.cmbTipo.setPopupWidth(250);
        form.cmbTipo.setKeyField("ttfeCodice");
        form.cmbTipo.Activate();

        // Combo destinazione
        Vector destinazioni = new Vector();
        destinazioni.add(form.cmbDestinazione.getComboItem("N", new String[] { this.getResource("DESTINAZIONE_NAZIONALE") }));
        destinazioni
                .add(form.cmbDestinazione.getComboItem("I", new String[] { this.getResource("DESTINAZIONE_INTERNAZIONALE") }));
        form.cmbDestinazione.SetAutoload(false);
        form.cmbDestinazione.SetModel(1, 0);
        form.cmbDestinazione.SetColumn(0, 40, "destinazioneBiglietto");
        form.cmbDestinazione.setData(destinazioni);

        // Combo passeggero
        form.cmbPasseggero.SetModel(2, 0);
        // Free text up to 60 characters is accepted, matching the S|60 validator on tfePasseggero.
        form.cmbPasseggero.setOutOfListAllowed(true);
        form.cmbPasseggero.setMaxLength(60);
        form.cmbPasseggero.SetColumn(0, 400, "passeggero");
        form.cmbPasseggero.SetColumn(1, 0, "tipo");
        form.cmbPasseggero.setKeyField("passeggero");
        form.cmbPasseggero.SetRecordID(170, "passeggero", 100);
        form.cmbPasseggero.setFilter("cliID=" + fMain.frame.Parameters.get("cliID"));

        // Both summary fields are read-only. Only calcolaTotaleServizio writes to them.
        form.snuTotaleServizio.applyProperties("N|#,##0.00|O");
        form.snuNBiglietti.applyProperties("N|#0|O");
    }

    /**
     * Applies profile defaults for commissions and fees. For each of COMM_FOR, COMM_CLI and FEE it
     * calls calcolaProfiloTktFerroviari twice, once for a percentage (true) and once for an amount
     * (false), passing the supplier, destination, type and the value currently in the form. It
     * returns at once while the engine is working, and does nothing without a current pratica.
     */
    private void setCommissioni() {
        if (this.eng.isWorking()) {
            return;
        }
        if (EnginePratica.pratica != null) {
            Integer idFornitore = (Integer) form.snuFornitore.getValue();

            String destinazione = (String) form.cmbDestinazione.getValue();
            String tipo = (String) form.cmbTipo.getValue();
            // Load current values from form
            BigDecimal commissionePercFornitoreOld = (BigDecimal) form.snuPercentualeCommissioniFornitore.getValue();
            BigDecimal commissionePercClienteOld = (BigDecimal) form.snuPercentualeCommissioniCliente.getValue();
            BigDecimal commissioneFornitoreOld = (BigDecimal) form.snuCommissioniFornitore.getValue();
            BigDecimal commissioneClienteOld = (BigDecimal) form.snuCommissioniCliente.getValue();
            BigDecimal dirittiPercOld = (BigDecimal) form.snuDirittiPerc.getValue();
            BigDecimal dirittiOld = (BigDecimal) form.snuDiritti.getValue();

            // Load values from profile
            BigDecimal commissionePercFornitore = EnginePratica.pratica.calcolaProfiloTktFerroviari(true,
                    idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_FOR, destinazione, tipo,
                    commissionePercFornitoreOld);
            BigDecimal commissioneFornitore = EnginePratica.pratica.calcolaProfiloTktFerroviari(false,
                    idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_FOR, destinazione, tipo,
                    commissioneFornitoreOld);

            BigDecimal commissionePercCliente = EnginePratica.pratica.calcolaProfiloTktFerroviari(true,
                    idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_CLI, destinazione, tipo,
                    commissionePercClienteOld);
            BigDecimal commissioneCliente = EnginePratica.pratica.calcolaProfiloTktFerroviari(false,
                    idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_CLI, destinazione, tipo,
                    commissioneClienteOld);

            BigDecimal dirittiPerc = EnginePratica.pratica.calcolaProfiloTktFerroviari(true,
                    idFornitore == null ? null : idFornitore, tProfiliRegoleBO.FEE, destinazione, tipo, dirittiPercOld);
            BigDecimal diritti = EnginePratica.pratica.calcolaProfiloTktFerroviari(false,
                    idFornitore == null ? null : idFornitore, tProfiliRegoleBO.FEE, destinazione, tipo, dirittiOld);

            // set to form
            if (!isEmpty(commissionePercFornitore)) {
                if (isEmpty(commissionePercFornitoreOld)) {
                    form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
                } else {
                    form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitoreOld);
                }
                this.frecalc.PercentualeCommissioniFornitoreChange();
            } else if (!isEmpty(commissioneFornitore)) {
                form.snuCommissioniFornitore.setValue(commissioneFornitore);
                this.frecalc.CommissioniFornitoreChange();
            }

            // The client commission uses the opposite order: a profile amount is applied first,
            // and a percentage only when no amount is returned.
            if (!isEmpty(commissioneCliente)) {
                form.snuCommissioniCliente.setValue(commissioneCliente);
                this.frecalc.CommissioniClienteChange();
            } else if (!isEmpty(commissionePercCliente)) {
                form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
                this.frecalc.PercentualeCommissioniClienteChange();
            }

            // Fees also prefer the amount, and an amount already in the form is kept over the
            // profile value. DirittiChange runs in both branches so the dependent figures are
            // refreshed either way.
            if (!isEmpty(diritti)) {
                if (isEmpty(dirittiOld)) {
                    form.snuDiritti.setValue(diritti);
                    this.frecalc.DirittiChange();
                } else {
                    form.snuDiritti.setValue(dirittiOld);
                    this.frecalc.DirittiChange();
                }
            } else if (!isEmpty(dirittiPerc)) {
                form.snuDirittiPerc.setValue(dirittiPerc);
                this.frecalc.DirittiPercChange();
            }
        }
    }

    /**
     * Обработчик событий интерфейса
     */
    class EventManager extends EngineEvent {
        boolean skip = false;

        @Override
        public boolean ConfirmEdit() {
            // Edit mode is entered without asking the user.
            return true;
        }

        public boolean ConfirmSaveBeforeExit() {
            // A Yes answer lets the engine save before leaving. Any other answer, including
            // closing the dialog, returns false.
            int r = JOptionPane.showConfirmDialog(fMain.frame, boTktFerroviari.this.getResource("SALVATAGGIO_SU_USCITA"),
                    fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION)
                return true;
            else
                return false;
        }

        public boolean ConfirmAddBeforePartecipanti() {
            // Asks whether to save the ticket before participants are added. Only Yes returns
            // true.
            int r = JOptionPane.showConfirmDialog(fMain.frame,
                    boTktFerroviari.this.getResource("SALVATAGGIO_BIGLIETTO_SU_AGGIUNTA_PARTECIPANTI"), fMain.DIALOG_TITLE,
                    JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION)
                return true;
            else
                return false;
        }

        public boolean ConfirmAdd() {
            // Only an explicit Yes confirms the insert.
            int r = JOptionPane.showConfirmDialog(fMain.frame, boTktFerroviari.this.getResource("CONFERMA_INSERIMENTO"),
                    fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION)
                return true;
            else
                return false;
        }

        public boolean CheckBeforeSave() {
            // controllaNumeroBiglietto returns true, so this prompt is not reached. If it were
            // reached, only an explicit No would cancel; closing the dialog would let the save
            // continue.
            if (!boTktFerroviari.this.controllaNumeroBiglietto()) {
                int r = JOptionPane.showConfirmDialog(fMain.frame, boTktFerroviari.this.getResource("NUMERO_BIGLIETTO_FUORI_SERIE"),
                        fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                if (r == JOptionPane.NO_OPTION)
                    return false;
            }
            if (boTktFerroviari.this.form.snuFornitore.getValue() != null) {
                // salvataggio pratica con fattura su fornitore non ssing
                Integer forID = (Integer) boTktFerroviari.this.form.snuFornitore.getValue();
                // With a supplier set and the invoice box ticked, the save is refused when
                // checkFornitoreSsing returns false for that supplier against the grid rows. The
                // SSING_WARNING alert is shown in that case.
                if (forID != null && boTktFerroviari.this.form.chkFattura.isSelected()
                        && !boTktFerroviari.this.checkFornitoreSsing(boTktFerroviari.this.form.grdTicketFerroviari, forID)) {
                    boTktFerroviari.this.eng.getEvent().AlertDialog(boTktFerroviari.this.getResource("SSING_WARNING"));
                    return false;
                }
            }
            return true;
        }

        public void Command(String sCmd, Hashtable hParameters) {

            // Picchia i dati della pratica nell'intestazione
            if (boTktFerroviari.this.form.snuIdPratica.getValue() == null) {
                boTktFerroviari.this.form.snuIdPratica.setValue(boTktFerroviari.this.praID);
            }

            if (sCmd.equals("EXIT_FORM")) {
                // Totals are rebuilt from the grid before they are reported, so the caller gets
                // figures that match the stored rows and not values left in the fields.
                calcolaTotaleServizio();
                ((boPratica.PraticheCallEvent) boTktFerroviari.this.form.call).importiTotali(boTktFerroviari.this.serpresent,
                        "SERVIZIO_TKTFEF", boTktFerroviari.this.totser, boTktFerroviari.this.storno, boTktFerroviari.this.diritti,
                        boTktFerroviari.this.ricarichi, boTktFerroviari.this.incassidir, boTktFerroviari.this.incassiindir,
                        boTktFerroviari.this.finanziamenti, boTktFerroviari.this.commissioni, boTktFerroviari.this.rimborsi);
                boTktFerroviari.this.eng.Exit();
            }
            if (sCmd.equals("DEL")) {
                // Nothing is deleted without a selected row. The selected rows are checked in
                // order. For an invoiced or exported service the user is offered to zero its
                // amounts instead; on Yes that record is loaded, its sale, fee, commission and
                // markup amounts are set to zero and saved, and the method returns without
                // deleting anything. Every other row needs its own confirmation, and a single
                // refusal cancels the whole delete.
                if (boTktFerroviari.this.eng.grid.getSelectedRow() == -1) {
                    boTktFerroviari.this.eng.getEvent().ErrorDialog(
                            boTktFerroviari.this.getResource("ELIMINA_SENZA_SELEZIONE"));
                    return;
                }
                int[] r = boTktFerroviari.this.eng.grid.getSelectedRows();
                if (r.length > 0) {
                    for (int i = 0; i < r.length; i++) {
                        // The service id comes from the row's idObj field through the grid record
                        // descriptor. It is the key given to the invoiced and exported checks and
                        // to LoadRecord.
                        RecordValue c = (RecordValue) boTktFerroviari.this.eng.grid.Data.vData.elementAt(r[i]);
                        Integer fieldID = boTktFerroviari.this.eng.getGridRecordDescriptor().getFieldID("idObj");
                        Integer serid = (Integer) c.getFieldValue(fieldID).oFieldValue;
                        String stato = "";
                        if (boTktFerroviari.this.isServizioFatturato(boTktFerroviari.this.eng, serid)) {
                            stato += "servizio già fatturato";
                        }
                        if (boTktFerroviari.this.isServizioEsportato(boTktFerroviari.this.eng, serid)) {
                            if (!stato.equals("")) {
                                stato += "\r\n";
                            }
                            stato += "servizio già esportato";
                        }
                        if (!stato.equals("")) {
                            int choice = JOptionPane.showConfirmDialog(fMain.frame, (boTktFerroviari.this
                                    .getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO")
                                    + "\r\n\r\n" + stato + "\r\n\r\n" + "Volete azzerare gli importi?"),
                                    fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                            if (choice != JOptionPane.YES_OPTION) {
                                return;
                            } else {
                                // LoadRecord, KeyValue and Edit place the engine on this service,
                                // so the zeroed values are saved onto it through salva.
                                boTktFerroviari.this.eng.LoadRecord(serid);
                                boTktFerroviari.this.eng.KeyValue = serid;
                                boTktFerroviari.this.eng.Edit();
                                boTktFerroviari.this.form.snuImportoVendita.setValue(boTktFerroviari.this.zero);
                                boTktFerroviari.this.form.snuDirittiPerc.setValue(boTktFerroviari.this.zero);
                                boTktFerroviari.this.form.snuDiritti.setValue(boTktFerroviari.this.zero);
                                boTktFerroviari.this.form.snuCommissioniFornitore.setValue(boTktFerroviari.this.zero);
                                boTktFerroviari.this.form.snuCommissioniCliente.setValue(boTktFerroviari.this.zero);
                                boTktFerroviari.this.form.snuRicarichi.setValue(boTktFerroviari.this.zero);
                                boTktFerroviari.this.form.snuRicarichiPerc.setValue(boTktFerroviari.this.zero);
                                boTktFerroviari.this.calcolaTotaleServizio();
                                boTktFerroviari.this.salva();
                                return;
                            }
                        }
                        int choice = JOptionPane.showConfirmDialog(fMain.frame, boTktFerroviari.this
                                .getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                        if (choice != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                }
                // Reached only when every selected row was confirmed. New then returns the engine
                // to new-record mode.
                boTktFerroviari.this.eng.DeleteAnyway();
                boTktFerroviari.this.eng.New();
            }
            if (sCmd.equals("SALVA")) {
                // Each check below can stop the save, in this order. A zero or empty sale amount
                // asks first, and only an explicit No stops. A missing or zero supplier is then an
                // error, followed by a missing statistic code and a missing destination. salva
                // runs only after all of them pass.
                if ((boTktFerroviari.this.form.snuImportoVendita.getValue() == null)
                        || (boTktFerroviari.this.form.snuImportoVendita.getValueAsBigDecimal().compareTo(boTktFerroviari.this.zero) == 0)) {
                    int choice = JOptionPane.showConfirmDialog(fMain.frame, boTktFerroviari.this
                            .getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                    if (choice == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                // controllo fornitore obbligatorio
                if ((boTktFerroviari.this.form.snuFornitore.getValue() == null)
                        || (boTktFerroviari.this.form.snuFornitore.getValueAsBigDecimal().compareTo(boTktFerroviari.this.zero) == 0)) {
                    JOptionPane.showMessageDialog(fMain.frame, "Selezionare il fornitore prima di salvare", "ERRORE",
                            JOptionPane.ERROR_MESSAGE, null);
                    return;
                }
                if (boTktFerroviari.this.form.cmbCodiceStatistico.getValue() == null) {
                    JOptionPane.showMessageDialog(fMain.frame, "Codice Statistico obbligatorio", "Attenzione",
                            JOptionPane.OK_OPTION);
                    if (boTktFerroviari.this.eng.CheckRequired()) {
                        boTktFerroviari.this.eng.TurnOnRequired();
                    }
                    return;
                }
                if (boTktFerroviari.this.form.cmbDestinazione.getValue() == null) {
                    JOptionPane.showMessageDialog(fMain.frame, "Destinazione obbligatoria", "Attenzione",
                            JOptionPane.OK_OPTION);
                    if (boTktFerroviari.this.eng.CheckRequired()) {
                        boTktFerroviari.this.eng.TurnOnRequired();
                    }
                    return;
                }
                salva();
            }

            if (sCmd.equals("PARTECIPANTI")) {

                // viaID and serID from an earlier call are removed first, so the participants
                // panel does not receive stale values. serID is then set to the current engine
                // key.
                boTktFerroviari.this.form.Parameters.remove("viaID");
                boTktFerroviari.this.form.Parameters.remove("serID");

                boTktFerroviari.this.form.Parameters.put("filID",
                        boTktFerroviari.this.form.pnlIntestazionePratica.txtCodiceFiliale.getText());
                boTktFerroviari.this.form.Parameters.put("praID", boTktFerroviari.this.form.snuIdPratica.getValue());
                boTktFerroviari.this.form.Parameters.put("serID", boTktFerroviari.this.eng.KeyValue);
                boTktFerroviari.this.form.Parameters.put("praAnno",
                        boTktFerroviari.this.form.pnlIntestazionePratica.txtAnno.getText());
                boTktFerroviari.this.form.Parameters.put("praNumero",
                        boTktFerroviari.this.form.pnlIntestazionePratica.txtNumeroPratica.getText());
                boTktFerroviari.this.form.Parameters.put("praTipo",
                        boTktFerroviari.this.form.pnlIntestazionePratica.txtTipoPratica.getText());
                boTktFerroviari.this.form.Parameters.put("opeID",
                        boTktFerroviari.this.form.pnlIntestazionePratica.txtCodiceOperatore.getText());
                fMain.frame.stack.OpenPanelAdd("fPartecipanti", boTktFerroviari.this.form.Parameters);
            }
            if (sCmd.equals("NUOVO_FORNITORE")) {
                // The supplier panel reports a newly created record through
                // NuovoFornitoreCallEvent, which selects it in the supplier combo.
                NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
                Hashtable parameters = new Hashtable();
                parameters.put("FORNITORE", "NUOVO");
                fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
            }
            if (sCmd.equals("NUOVO_CODICE_STATISTICO")) {
                // The ComboEvent links the opened panel to the statistic-code combo it serves.
                ComboEvent evt = new ComboEvent(boTktFerroviari.this.form.cmbCodiceStatistico);
                fMain.frame.stack.OpenPanelAddExit("fCodiciStatistici", evt);
            }
            if (sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE")) {
                ComboEvent evt = new ComboEvent(boTktFerroviari.this.form.cmbCodiceStudiSettore);
                fMain.frame.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
            }
            if (sCmd.equals("GESTIONE_STORNO")) {
                loadStorno();
            }
        }

        /**
         * Leaving the emission date runs three date checks in sequence and stops at the first
         * failure, so only one warning appears. Leaving the departure date checks only departure
         * against emission.
         */
        public void LostFocus(String sField) {

            if (sField.equals("tfeDataEmissione")) {
                if (!controllaDataEmissione())
                    return;
                if (!controllaDataPartenza())
                    return;
                if (!controllaDataStorno())
                    return;

            } else {

                if (sField.equals("tfeDataPartenza")) {
                    controllaDataPartenza();
                }

            }

        }

        /**
         * Warns and returns false when the pratica sale date is after the emission date. An empty
         * emission date passes. When an emission date is set, praDataVendita must be in
         * form.Parameters, because it is dereferenced.
         */
        public boolean controllaDataEmissione() {
            Date dataVendita = (Date) boTktFerroviari.this.form.Parameters.get("praDataVendita");
            Date dataEmissione = (Date) boTktFerroviari.this.form.sdaDataEmissione.getValue();
            if (dataEmissione != null) {
                if (dataVendita.after(dataEmissione)) {
                    JOptionPane.showMessageDialog(null, boTktFerroviari.this
                            .getResource("DATA_VENDITA_SUCCESSIVA_A_DATA_EMISSIONE"));
                    return false;
                }
            }
            return true;
        }

        /**
         * Fails when emission is after departure. For example, emission on day 10 and departure on
         * day 9 warns, while equal dates pass because after is strict. If either date is empty,
         * the check passes.
         */
        public boolean controllaDataPartenza() {
            Date dataEmissione = (Date) boTktFerroviari.this.form.sdaDataEmissione.getValue();
            Date dataPartenza = (Date) boTktFerroviari.this.form.sdaDataPartenza.getValue();
            if (dataPartenza != null && dataEmissione != null) {
                if (dataEmissione.after(dataPartenza)) {
                    JOptionPane.showMessageDialog(null, boTktFerroviari.this
                            .getResource("DATA_EMISSIONE_SUCCESSIVA_A_DATA_PARTENZA"));
                    return false;
                }
            }

            return true;

        }

        /**
         * The cancellation date may not come before emission. Empty dates pass.
         */
        public boolean controllaDataStorno() {
            Date dataEmissione = (Date) boTktFerroviari.this.form.sdaDataEmissione.getValue();
            Date dataStorno = (Date) boTktFerroviari.this.form.sdaDataStorno.getValue();
            if (dataStorno != null && dataEmissione != null) {
                if (dataEmissione.after(dataStorno)) {
                    JOptionPane.showMessageDialog(null, boTktFerroviari.this
                            .getResource("DATA_STORNO_ANTERIORE_A_DATA_EMISSIONE"));
                    return false;
                }
            }

            return true;

        }

        /**
         * The cancellation statement date may not come before the cancellation date. Empty dates
         * pass.
         */
        public boolean controllaDataECStorno() {
            Date dataStorno = (Date) boTktFerroviari.this.form.sdaDataStorno.getValue();
            Date dataECStorno = (Date) boTktFerroviari.this.form.sdaDataECStorno.getValue();
            if (dataStorno != null && dataECStorno != null) {
                if (dataStorno.after(dataECStorno)) {
                    JOptionPane.showMessageDialog(null, boTktFerroviari.this
                            .getResource("DATA_EC_STORNO_ANTERIORE_A_DATA_STORNO"));
                    return false;
                }
            }

            return true;

        }

        /**
         * Runs all four date checks and stops at the first failure, so each call shows at most one
         * message.
         */
        public boolean checkDates() {
            if (!controllaDataEmissione())
                return false;
            if (!controllaDataPartenza())
                return false;
            if (!controllaDataStorno())
                return false;
            if (!controllaDataECStorno())
                return false;

            return true;
        }

        /**
         * After a save, impostaPraticaSsing settles the pratica-level flag. The series combo is
         * reloaded while keeping the chosen series. The engine then returns to a new record with
         * focus on the ticket number, and the bypass box is cleared.
         */
        public void AfterSave() {
            boTktFerroviari.this.impostaPraticaSsing();
            String serie = (String) boTktFerroviari.this.form.cmbSerieBiglietto.getValue();
            boTktFerroviari.this.form.cmbSerieBiglietto.ReLoadData();
            boTktFerroviari.this.form.cmbSerieBiglietto.setValue(serie);

            boTktFerroviari.this.eng.New();
            boTktFerroviari.this.eng.Focus(boTktFerroviari.this.eng.getField("tfeNumeroBiglietto").getFocusOrder());
            boTktFerroviari.this.form.chkBypassTicketCheck.setSelected(false);
        }

        /**
         * Does the same as AfterSave, then shows the id of the saved record.
         */
        public void AfterSave(RecordValue rv, Integer id) {
            AfterSave();
            boTktFerroviari.this.form.snuIdServizio.setValue(id);
        }

        public void AfterSaveError(CommandResult result) {
            // Only TicketAlreadyUsedException is handled, matched on the end of the class name. On
            // Yes the bypass box is ticked and Update is retried; AfterSave unticks the box
            // afterwards.
            if (result.exceptionClass.endsWith(".TicketAlreadyUsedException")) {
                int r = JOptionPane.showConfirmDialog(fMain.frame,
                        boTktFerroviari.this.getResource("FORZARE_NUMERO_BIGLIETTO"), fMain.DIALOG_TITLE,
                        JOptionPane.YES_NO_OPTION);
                if (r == JOptionPane.YES_OPTION) {
                    boTktFerroviari.this.form.chkBypassTicketCheck.setSelected(true);
                    boTktFerroviari.this.eng.Update();
                }
            }
        }

        public void AfterActivate() {
            // The header label follows isSSing when the form is activated, and focus goes to the
            // first control.
            if (boTktFerroviari.this.isSSing()) {
                boTktFerroviari.this.form.pnlIntestazionePratica.setLblSsing(true);
            } else {
                boTktFerroviari.this.form.pnlIntestazionePratica.setLblSsing(false);
            }
            boTktFerroviari.this.eng.Focus(0);
        }

        public void AfterEdit() {
            // Captures the POS state for later tfePosFS comparisons, and locks the POS and invoice
            // boxes for an exported or invoiced service. Fees are zeroed, disabled and recomputed
            // only when the invoice box is both ticked and still editable. A locked service keeps
            // its stored fees with the fee fields enabled.
            boTktFerroviari.this.boolIATA = boTktFerroviari.this.form.chkPosFS.isSelected();
            if ((boTktFerroviari.this.isServizioEsportato(boTktFerroviari.this.eng, boTktFerroviari.this.eng.KeyValue))
                    || (boTktFerroviari.this.isServizioFatturato(boTktFerroviari.this.eng, boTktFerroviari.this.eng.KeyValue))) {
                boTktFerroviari.this.form.chkPosFS.setEnabled(false);
                boTktFerroviari.this.form.chkFattura.setEnabled(false);
            } else {
                boTktFerroviari.this.form.chkPosFS.setEnabled(true);
                boTktFerroviari.this.form.chkFattura.setEnabled(true);
            }
            // diritti disabilitati in caso di fattura ssing
            if (boTktFerroviari.this.form.chkFattura.isSelected() && boTktFerroviari.this.form.chkFattura.isEnabled()) {
                boTktFerroviari.this.form.snuDiritti.setValue(boTktFerroviari.this.zero);
                boTktFerroviari.this.form.snuDiritti.setEnabled(false);
                boTktFerroviari.this.form.snuDirittiPerc.setValue(boTktFerroviari.this.zero);
                boTktFerroviari.this.form.snuDirittiPerc.setEnabled(false);
                boTktFerroviari.this.form.pnlIntestazionePratica.setLblSsing(true);
                boTktFerroviari.this.frecalc.DirittiChange();
            } else {
                boTktFerroviari.this.form.snuDiritti.setEnabled(true);
                boTktFerroviari.this.form.snuDirittiPerc.setEnabled(true);
                boTktFerroviari.this.form.pnlIntestazionePratica.setLblSsing(false);
            }
            // Resetting oldforid and saving here makes FornitoreChangedEvent compare later changes
            // with the supplier of the record just opened.
            boTktFerroviari.this.oldforid = (Integer) boTktFerroviari.this.form.snuFornitore.getValue();
            boTktFerroviari.this.saving = false;
        }

        /**
         * Defaults for a new ticket: the first type item, destination N, and emission and
         * departure both set to the pratica sale date. If getFornitoreSsing returns a supplier for
         * the grid, it is preselected.
         */
        public void AfterNew() {
            super.AfterNew();
            if (boTktFerroviari.this.form.cmbTipo.getValue() == null) {
                boTktFerroviari.this.form.cmbTipo.setValue(boTktFerroviari.this.form.cmbTipo.getItemAt(0));
            }
            if (boTktFerroviari.this.form.cmbDestinazione.getValue() == null) {
                boTktFerroviari.this.form.cmbDestinazione.setValue("N");
            }
            boTktFerroviari.this.eng.Focus(boTktFerroviari.this.eng.getField("tfeNumeroBiglietto").getFocusOrder());
            Date dataVendita = (Date) boTktFerroviari.this.form.Parameters.get("praDataVendita");

            boTktFerroviari.this.form.sdaDataEmissione.setDate(dataVendita);
            boTktFerroviari.this.form.sdaDataPartenza.setDate(dataVendita);
            // setto nuovo tikeck con fornitore ssing per default
            Integer forID = boTktFerroviari.this.getFornitoreSsing(boTktFerroviari.this.form.grdTicketFerroviari);
            if (forID != null)
                boTktFerroviari.this.form.snuFornitore.setValue(forID);
            // Captured after the default supplier is set, so that default does not count as a user
            // change.
            boTktFerroviari.this.oldforid = (Integer) boTktFerroviari.this.form.snuFornitore.getValue();
            boTktFerroviari.this.saving = false;
        }

        /**
         * Re-enables the cancellation and participants buttons that ModeModified disabled. It then
         * creates default participants and opens the cancellation panel at once when the selected
         * row's column 12 is above zero.
         */
        public void AfterLoad(Object parameter) {
            boTktFerroviari.this.form.btnStorno.setEnabled(true);
            boTktFerroviari.this.form.btnPartecipanti.setEnabled(true);
            boTktFerroviari.this.form.cmbCliente.setValue(boTktFerroviari.this.form.Parameters.get("cliID"));
            // setPartecipanti covers every ticket service of the pratica, not only the record just
            // loaded.
            boTktFerroviari.this.setPartecipanti();
            int r = boTktFerroviari.this.form.grdTicketFerroviari.getSelectedRow();
            // compareTo returning 1 means strictly positive, so a zero or negative cancellation
            // amount does not open the panel.
            BigDecimal storno = ((BigDecimal) boTktFerroviari.this.form.grdTicketFerroviari.GetValueAt(r, 12)).setScale(5);
            if (storno.compareTo(NumberUtility.ZERO) == 1) {
                boTktFerroviari.this.loadStorno();
            }
            // diritti disabilitati in caso di ssing
            if (boTktFerroviari.this.form.chkFattura.isSelected()) {
                boTktFerroviari.this.form.snuDiritti.setValue(boTktFerroviari.this.zero);
                boTktFerroviari.this.form.snuDiritti.setEnabled(false);
                boTktFerroviari.this.form.snuDirittiPerc.setValue(boTktFerroviari.this.zero);
                boTktFerroviari.this.form.snuDirittiPerc.setEnabled(false);
            } else {
                boTktFerroviari.this.form.snuDiritti.setEnabled(true);
                boTktFerroviari.this.form.snuDirittiPerc.setEnabled(true);
            }
            boTktFerroviari.this.calcolaTotaleServizio();
        }

        /**
         * After a delete the engine moves to a new record. The DEL command also calls New after
         * DeleteAnyway.
         */
        public void AfterDelete() {
            boTktFerroviari.this.eng.New();
        }

        @Override
        public void ModeModified(char mode) {
            super.ModeModified(mode);
            boTktFerroviari.this.eng.grid.setEnabled(true);
            boTktFerroviari.this.form.btnElimina.setEnabled(true);
            boTktFerroviari.this.form.btnStorno.setEnabled(false);
            boTktFerroviari.this.form.btnPartecipanti.setEnabled(false);
        }

        public void ValueChanged(String sField) {
            // Changes raised while the engine is working are ignored, so the handling below reacts
            // only to changes made outside engine operations.
            if (boTktFerroviari.this.eng.isWorking()) {
                return;
            }
            if (sField.equals("serFattura")) {
                // non ammettere salvataggio di una pratica con servizio ssing
                // con fattura a fornitore non ssing
                if (!boTktFerroviari.this.isServizioFatturabile(boTktFerroviari.this.eng)) {
                    boTktFerroviari.this.eng.getEvent().AlertDialog(boTktFerroviari.this.getResource("SSING_DIFF_WARNING"));
                    boTktFerroviari.this.form.chkFattura.setSelected(false);
                    boTktFerroviari.this.form.chkFattura.setEnabled(false);
                    boTktFerroviari.this.cambio_ssing = false;
                } else {
                    boTktFerroviari.this.cambio_ssing = !boTktFerroviari.this.cambio_ssing;
                    if (boTktFerroviari.this.form.chkFattura.isSelected()) {
                        boTktFerroviari.this.form.snuDiritti.setValue(boTktFerroviari.this.zero);
                        boTktFerroviari.this.form.snuDiritti.setEnabled(false);
                        boTktFerroviari.this.form.snuDirittiPerc.setValue(boTktFerroviari.this.zero);
                        boTktFerroviari.this.form.snuDirittiPerc.setEnabled(false);
                        boTktFerroviari.this.frecalc.DirittiChange();
                    } else {
                        boTktFerroviari.this.form.snuDiritti.setEnabled(true);
                        boTktFerroviari.this.form.snuDirittiPerc.setEnabled(true);
                    }
                }
            } else if (sField.equals("tfePosFS")) {
                // Controllo su cambio di modalita diretto-indiretto: switch
                // manuale solo se primo incasso ancora non eseguito.
                tPraticheBO pratica = EnginePratica.pratica;
                // Adds the pratica's direct and indirect payments, refunds and financing. A switch
                // is questioned only when this sum is not zero and the box really differs from its
                // edit-time value. Cancel restores the old state; any other answer reports the
                // current totals to the caller.
                BigDecimal incassi = pratica.incDiretti.add(pratica.incIndiretti).add(pratica.rimborsi).add(
                        pratica.finanziamenti);
                if ((boTktFerroviari.this.form.chkPosFS.isSelected() != boTktFerroviari.this.boolIATA)
                        && (incassi.compareTo(boTktFerroviari.this.zero) != 0)) {
                    int r = JOptionPane.showConfirmDialog(fMain.frame, boTktFerroviari.this
                            .getResource("CONFERMA_CHANGE_PAGAMENTO"), fMain.MAIN_FORM_TITLE, JOptionPane.CANCEL_OPTION);
                    if (r == JOptionPane.CANCEL_OPTION) {
                        boTktFerroviari.this.form.chkPosFS.setSelected(boTktFerroviari.this.boolIATA);
                    } else {
                        ((boPratica.PraticheCallEvent) boTktFerroviari.this.form.call).importiTotali(
                                boTktFerroviari.this.serpresent, "SERVIZIO_TKTFEF", boTktFerroviari.this.totser,
                                boTktFerroviari.this.storno, boTktFerroviari.this.diritti, boTktFerroviari.this.ricarichi,
                                boTktFerroviari.this.incassidir, boTktFerroviari.this.incassiindir,
                                boTktFerroviari.this.finanziamenti, boTktFerroviari.this.commissioni,
                                boTktFerroviari.this.rimborsi);
                    }
                }
            } else if (sField.equals("forID")) {
                // A supplier or destination change reloads the supplier's stored commission
                // percentage through impostaCommissioniFornitore.
                boTktFerroviari.this.impostaCommissioniFornitore();
            } else if (sField.equals("tfeDestinazione")) {
                boTktFerroviari.this.impostaCommissioniFornitore();
            } else if (boTktFerroviari.this.eng.getField(sField).getComponent() instanceof GpsDate) {
                GpsDate sm = (GpsDate) boTktFerroviari.this.eng.getField(sField).getComponent();
                // When the emission date moves past departure, departure is set to the new
                // emission date. For example, departure day 5 with emission changed to day 8 makes
                // departure day 8.
                if (sm == boTktFerroviari.this.form.sdaDataEmissione) {
                    Date dataEmissione = sm.getDate();
                    if (dataEmissione != null) {
                        Date dataPartenza = boTktFerroviari.this.form.sdaDataPartenza.getDate();
                        if (dataPartenza != null) {
                            if (dataPartenza.before(dataEmissione)) {
                                boTktFerroviari.this.form.sdaDataPartenza.setDate(sm.getDate());

                            }
                        }
                    }

                }

            }
            // This check runs for every field, including those handled above. Amount fields are
            // routed to their matching FormRecalc handler.
            if (boTktFerroviari.this.eng.getField(sField).getComponent() instanceof OtsField) {
                OtsField sm = (OtsField) boTktFerroviari.this.eng.getField(sField).getComponent();
                if (sm == boTktFerroviari.this.form.snuImportoVendita) {
                    // For the sale amount, profile defaults are applied first and the
                    // recalculation runs after, so FormRecalc uses the commissions and fees that
                    // setCommissioni just wrote.
                    BigDecimal importovendita = boTktFerroviari.this.form.snuImportoVendita.getSafeValueAsBigDecimal();
                    setCommissioni();
                    boTktFerroviari.this.lastimport = importovendita;
                    boTktFerroviari.this.frecalc.ImportoVenditaChange();
                } else if (sm == boTktFerroviari.this.form.snuPercentualeCommissioniCliente) {
                    boTktFerroviari.this.frecalc.PercentualeCommissioniClienteChange();
                } else if (sm == boTktFerroviari.this.form.snuCommissioniCliente) {
                    boTktFerroviari.this.frecalc.CommissioniClienteChange();
                } else if (sm == boTktFerroviari.this.form.snuPercentualeCommissioniFornitore) {
                    boTktFerroviari.this.frecalc.PercentualeCommissioniFornitoreChange();
                } else if (sm == boTktFerroviari.this.form.snuCommissioniFornitore) {
                    boTktFerroviari.this.frecalc.CommissioniFornitoreChange();
                } else if (sm == boTktFerroviari.this.form.snuRicarichiPerc) {
                    boTktFerroviari.this.frecalc.RicarichiPercChange();
                } else if (sm == boTktFerroviari.this.form.snuRicarichi) {
                    boTktFerroviari.this.frecalc.RicarichiChange();
                } else if (sm == boTktFerroviari.this.form.snuDirittiPerc) {
                    boTktFerroviari.this.frecalc.DirittiPercChange();
                } else if (sm == boTktFerroviari.this.form.snuDiritti) {
                    boTktFerroviari.this.frecalc.DirittiChange();
                }
            }
        }

        @Override
        public void AfterGridDataLoad() {
            // Colours each row by status. tfeVoid wins over serStornato: void rows are blue,
            // cancelled rows red, and the rest keep the grid's default foreground. The row index
            // is looked up in hDataIndex by key, not taken from the iteration position. Both flags
            // are unboxed directly, so every row must carry them.
            Integer serIDIndex = boTktFerroviari.this.eng.grid.Data.RecDescriptor.getNFieldIDKey();
            Integer serStornatoIndex = boTktFerroviari.this.eng.grid.Data.RecDescriptor.getFieldID("serStornato");
            Integer taeVoidIndex = boTktFerroviari.this.eng.grid.Data.RecDescriptor.getFieldID("tfeVoid");

            Iterator it = boTktFerroviari.this.eng.grid.Data.vData.iterator();
            while (it.hasNext()) {
                RecordValue rv = (RecordValue) it.next();
                Integer serID = (Integer) rv.getFieldValue(serIDIndex).oFieldValue;
                Boolean serStornato = (Boolean) rv.getFieldValue(serStornatoIndex).oFieldValue;
                Boolean taeVoid = (Boolean) rv.getFieldValue(taeVoidIndex).oFieldValue;

                Integer rowIndex = (Integer) boTktFerroviari.this.eng.grid.Data.hDataIndex.get(serID);
                Color rowForeground = boTktFerroviari.this.eng.grid.getForeground();
                if (taeVoid)
                    rowForeground = Color.BLUE;
                else if (serStornato)
                    rowForeground = Color.RED;

                boTktFerroviari.this.eng.grid.SetRowForeground(rowIndex, rowForeground);
            }
        }

        @Override
        public boolean VerifyDate(String formDateField) {
            // The engine's date check is delegated to verifyDate.
            return boTktFerroviari.this.verifyDate();
        }

    }

    /**
     * Callback given to the cancellation panel by loadStorno. It copies the panel's results from
     * the main frame's Parameters into the hidden cancellation fields, saves through salva,
     * refills the grid and returns salva's result. serStornato must be present, because it is
     * unboxed.
     */
    public class StornoTktFerroviariCallEvent extends StornoCallEvent {
        public boolean setStorno() {
            boolean res = true;
            boTktFerroviari.this.form.chkStornato.setSelected(((Boolean) fMain.frame.Parameters.get("serStornato"))
                    .booleanValue());
            boTktFerroviari.this.form.sdaDataECStorno.setValue(fMain.frame.Parameters.get("serDataECStorno"));
            boTktFerroviari.this.form.snuStornoCommCliente.setValue(fMain.frame.Parameters.get("serStornoCliente"));
            boTktFerroviari.this.form.snuStornoCommFornitore.setValue(fMain.frame.Parameters.get("serStornoFornitore"));
            boTktFerroviari.this.form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));
            boTktFerroviari.this.form.snuDirittisuStorno.setValue(fMain.frame.Parameters.get("serDirittiStorno"));
            boTktFerroviari.this.form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));
            boTktFerroviari.this.form.snuStornoTotale.setValue(fMain.frame.Parameters.get("serImportoStorno"));
            boTktFerroviari.this.form.snuStornoTasse.setValue(fMain.frame.Parameters.get("serTasseStorno"));
            res = boTktFerroviari.this.salva();
            boTktFerroviari.this.form.grdTicketFerroviari.ReFill();
            return res;
        }
    }

    // Evento su change della combo serie biglietto
    class ComboSerieBigliettoEvent extends ComboEvent {

        public ComboSerieBigliettoEvent() {
            super(boTktFerroviari.this.form.cmbSerieBiglietto);
        }

        @Override
        public void ValueChanged(Object value) {
            if (boTktFerroviari.this.eng.isWorking()) {
                return;
            }
            // Proposes the next ticket number from the selected series. With a known last used
            // number it is that number plus 1 (150 gives 151). Otherwise it is the range start
            // when both range ends are known (100 to 199 gives 100), else null. A non-numeric
            // column makes the Integer constructor throw NumberFormatException. With no selection
            // the number is cleared.
            if (combo.getSelectedIndex() != -1) {
                String sUltimoBigliettoUtilizzato = combo.getColumnValue(3);
                String sPrimoBiglietto = combo.getColumnValue(1);
                String sUltimoBiglietto = combo.getColumnValue(2);

                Integer nUltimoBigliettoUtilizzato = (sUltimoBigliettoUtilizzato != null && sUltimoBigliettoUtilizzato
                        .length() > 0) ? new Integer(sUltimoBigliettoUtilizzato) : null;
                Integer nPrimoBiglietto = (sPrimoBiglietto != null && sPrimoBiglietto.length() > 0) ? new Integer(
                        sPrimoBiglietto) : null;
                Integer nUltimoBiglietto = (sUltimoBiglietto != null && sUltimoBiglietto.length() > 0) ? new Integer(
                        sUltimoBiglietto) : null;

                Integer numeroBiglietto = null;

                if (nUltimoBigliettoUtilizzato != null) {
                    // C'e' l'ultimo utilizzato
                    numeroBiglietto = new Integer(nUltimoBigliettoUtilizzato.intValue() + 1);
                } else {
                    if (nPrimoBiglietto != null && nUltimoBiglietto != null) {
                        numeroBiglietto = nPrimoBiglietto;
                    }
                }

                boTktFerroviari.this.form.stxNumeroBiglietto.setValue(numeroBiglietto);
            } else {
                boTktFerroviari.this.form.stxNumeroBiglietto.setValue(null);
            }
        }
    }

    class ComboTipoEvent extends ComboEvent {
        public ComboTipoEvent() {
            super(boTktFerroviari.this.form.cmbTipo);
        }

        @Override
        public void ValueChanged(Object value) {
            // A type change reapplies the profile defaults for commissions and fees.
            setCommissioni();
        }
    }

    class ComboDestinazioneEvent extends ComboEvent {
        public ComboDestinazioneEvent() {
            super(boTktFerroviari.this.form.cmbDestinazione);
        }

        @Override
        public void ValueChanged(Object value) {
            // A destination change reapplies the profile defaults for commissions and fees.
            setCommissioni();
        }
    }

    class FornitoreChangedEvent extends OtsCacheComboEvent {
        public FornitoreChangedEvent() {
            super();
        }

        @Override
        public void ValueChanged(Component source, Object value) {
            // saving is set by salva() and cleared by AfterEdit/AfterNew or a failed save, so supplier changes
            // made by the engine while a save is in progress are ignored here.
            if (boTktFerroviari.this.saving)
                return;
            if (boTktFerroviari.this.autochanged)
                return;
            // Only an existing record is checked. Without a key the method returns before the
            // series filter is updated.
            Integer serid = boTktFerroviari.this.eng.KeyValue;
            if (serid == null) {
                return;
            }
            Integer forid = (Integer) boTktFerroviari.this.form.snuFornitore.getValue();
            // Check if forid <> oldforid
            if ((boTktFerroviari.this.oldforid != null && forid == null)
                    || ((boTktFerroviari.this.oldforid != null && forid != null) && (boTktFerroviari.this.oldforid.intValue() != forid.intValue()))) {
                if (boTktFerroviari.this.isFornitoreConFattura(serid, boTktFerroviari.this.oldforid)) {
                    boTktFerroviari.this.autochanged = true;
                    boTktFerroviari.this.form.snuFornitore.setValue(boTktFerroviari.this.oldforid);
                    JOptionPane.showMessageDialog(fMain.frame, (boTktFerroviari.this
                            .getResource("MODIFICA_FORNITORE_CON_FATTURA")), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                    boTktFerroviari.this.autochanged = false;
                    return;
                }
            }
            if (boTktFerroviari.this.eng.isWorking())
                return;
            // With no supplier, the series list shows only the "FS" service code. With a supplier,
            // it also shows series carrying that supplier's code. ReLoadData applies the new
            // filter.
            if (value == null) {
                boTktFerroviari.this.form.cmbSerieBiglietto.setFilter("tseCodice='FS'");
            } else {
                // quando viene cambiato il fornitore deve essere ricalcolato le
                // commissioni se presente il caricamento del profilo
                setCommissioni();
                boTktFerroviari.this.form.cmbSerieBiglietto.setFilter("forCodice='"
                        + boTktFerroviari.this.form.snuFornitore.getCodice() + "' or tseCodice='FS'");
            }
            boTktFerroviari.this.form.cmbSerieBiglietto.ReLoadData();
        }
    }

    /**
     * Apre il pannello degli storni con i dati del servizio corrente
     */
    public void loadStorno() {
        // Publishes the current cancellation fields in the main frame's Parameters, and removes
        // each key whose field is empty so nothing from another service remains. It then puts the
        // ticket data into form.Parameters and opens the cancellation panel with
        // StornoTktFerroviariCallEvent as its callback.
        fMain.frame.Parameters.put("tipoServizio", "FS");
        fMain.frame.Parameters.put("serStornato", new Boolean(this.form.chkStornato.isSelected()));
        if (this.form.sdaDataECStorno.getValue() != null) {
            fMain.frame.Parameters.put("serDataECStorno", this.form.sdaDataECStorno.getValue());
        } else {
            fMain.frame.Parameters.remove("serDataECStorno");
        }
        if (this.form.sdaDataStorno.getValue() != null) {
            fMain.frame.Parameters.put("serDataStorno", this.form.sdaDataStorno.getValue());
        } else {
            fMain.frame.Parameters.remove("serDataStorno");
        }
        if (this.form.snuDirittisuStorno.getValue() != null) {
            fMain.frame.Parameters.put("serDirittiStorno", this.form.snuDirittisuStorno.getValue());
        } else {
            fMain.frame.Parameters.remove("serDirittiStorno");
        }
        if (this.form.snuStornoTasse.getValue() != null) {
            fMain.frame.Parameters.put("serTasseStorno", this.form.snuStornoTasse.getValue());
        } else {
            fMain.frame.Parameters.remove("serTasseStorno");
        }
        if (this.form.snuStornoTotale.getValue() != null) {
            fMain.frame.Parameters.put("serImportoStorno", this.form.snuStornoTotale.getValue());
        } else {
            fMain.frame.Parameters.remove("serImportoStorno");
        }
        if (this.form.snuStornoCommCliente.getValue() != null) {
            fMain.frame.Parameters.put("serStornoCliente", this.form.snuStornoCommCliente.getValue());
        } else {
            fMain.frame.Parameters.remove("serStornoCliente");
        }
        if (this.form.snuStornoCommFornitore.getValue() != null) {
            fMain.frame.Parameters.put("serStornoFornitore", this.form.snuStornoCommFornitore.getValue());
        } else {
            fMain.frame.Parameters.remove("serStornoFornitore");
        }
        if (this.form.stxMotivodellostorno.getValue() != null) {
            fMain.frame.Parameters.put("serMotivoStorno", this.form.stxMotivodellostorno.getValue());
        } else {
            fMain.frame.Parameters.remove("serMotivoStorno");
        }

        // prendo principali parametri dalla form per l'upload sulla query dello
        // storno
        Object serieBiglietto = this.form.cmbSerieBiglietto.getSelectedItem();
        // The series falls back to an empty string when none is selected, and serTasse is always
        // sent as zero.
        this.form.Parameters.put("taeSerieBiglietto", serieBiglietto != null ? serieBiglietto.toString() : "");
        this.form.Parameters.put("DataEmissione", this.form.sdaDataEmissione.getValue());
        this.form.Parameters.put("taeNumeroBiglietto", this.form.stxNumeroBiglietto.getValue());
        this.form.Parameters.put("serImportoVendita", this.form.snuImportoVendita.getValue());
        this.form.Parameters.put("serTasse", new BigDecimal(0.0));
        this.form.Parameters.put("serCommissioneCliente", this.form.snuCommissioniCliente.getValue());
        this.form.Parameters.put("serCommissioneFornitore", this.form.snuCommissioniFornitore.getValue());

        fMain.frame.stack.OpenPanelAddExit("fStorni", new StornoTktFerroviariCallEvent(), this.form.Parameters);
    }

    /**
     * Controllo del numero biglietto, per ora sempre superato
     * 
     * @return sempre true
     */
    public boolean controllaNumeroBiglietto() {
        return true;
    }

    /**
     * Calcola i totali del servizio dalle righe della griglia
     */
    public void calcolaTotaleServizio() {
        // Totals are rebuilt on each call. storno, diritti and ricarichi are reset before summing,
        // and a null field counts as zero. An exception inside a row skips the rest of that row
        // only, so amounts already added from it stay in the sums.
        Vector v = this.form.grdTicketFerroviari.Data.vData;
        RecordDescriptorImpl rd = this.form.grdTicketFerroviari.Data.RecDescriptor;
        BigDecimal sum = zero;
        BigDecimal sumCommCli = zero;
        BigDecimal sumCommFor = zero;
        storno = zero;
        diritti = zero;
        ricarichi = zero;
        frecalc.forzaRicalcolo();

        Iterator it = v.iterator();
        while (it.hasNext()) {
            try {
                RecordValue rev = (RecordValue) it.next();
                Integer fldId = rd.getFieldID("serImportoVendita");
                BigDecimal f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                if (f == null) {
                    f = zero;
                }
                sum = sum.add(f);
                // commissioni fornitore
                fldId = rd.getFieldID("serCommissioneFornitore");
                f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                if (f == null) {
                    f = zero;
                }
                sumCommFor = sumCommFor.add(f);
                // commissioni cliente
                fldId = rd.getFieldID("serCommissioneCliente");
                f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                if (f == null) {
                    f = zero;
                }
                sumCommCli = sumCommCli.add(f);
                // storno
                fldId = rd.getFieldID("serImportoStorno");
                f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                if (f == null) {
                    f = zero;
                }
                storno = storno.add(f);
                // diritti
                fldId = rd.getFieldID("serDiritti");
                f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                if (f == null) {
                    f = zero;
                }
                diritti = diritti.add(f);
                // ricarichi
                fldId = rd.getFieldID("serRicarico");
                f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
                if (f == null) {
                    f = zero;
                }
                ricarichi = ricarichi.add(f);

            } catch (Exception e) {
                // riga non valida: ignorata
            }
        }

        // Totale servizio = importo vendita + diritti + ricarichi - commissioni cliente
        totser = sum.add(diritti).add(ricarichi).subtract(sumCommCli);

        // Example: sale 100, fees 5, markup 2 and client commission 3 give a total of 104. Adding
        // supplier commission 4 makes commissioni 3 + 4 = 7.
        commissioni = sumCommCli.add(sumCommFor);
        // The ticket count and serpresent come from the grid row count, which includes any row
        // skipped by the exception handler.
        Integer nb = new Integer(this.form.grdTicketFerroviari.GetRowCount());
        serpresent = (this.form.grdTicketFerroviari.GetRowCount() > 0);
        this.form.snuNBiglietti.setValue(nb);
        this.form.snuTotaleServizio.setValue(totser);
    }

    /**
     * Copies the supplier's stored commission percentage into the form: the national value for
     * destination N and the other value for any other destination. Nothing changes when the
     * supplier, destination or stored value is null. Only the percentage field is written here.
     */
    public void impostaCommissioniFornitore() {
        Integer forID = (Integer) form.snuFornitore.getValue();
        String destinazione = (String) form.cmbDestinazione.getValue();
        if (forID != null && destinazione != null) {
            BigDecimal commissioni = destinazione.equals("N") ? form.snuFornitore.getforCommissioniCeeNaz() : form.snuFornitore
                    .getforCommissioniExceeInternaz();
            if (commissioni != null) {
                form.snuPercentualeCommissioniFornitore.setValue(commissioni);
            }
        }
    }

    class GridLoadingAdapter implements TableData.LoadingListener {
        boTktFerroviari bo = null;

        public GridLoadingAdapter(boTktFerroviari bo) {
            this.bo = bo;
        }

        /**
         * Runs after each grid load so the totals and the ticket count match the rows just loaded.
         */
        public void finishedLoading(TableData.FinishedLoadingEvent evt) {
            calcolaTotaleServizio();
        }

        public void startedLoading(TableData.StartedLoadingEvent evt) {
        }
    }// END CLASS GRIGLIA CALCOLO TOTALI

    /**
     * Controlla le date prima di di salvare se Data Partenza < Data Emissione,
     * Data Emissione < Data vendita si abortisce la procedura
     * 
     * @return true è andato tutto bene false abortire
     */
    public boolean verifyDate() {
        // Used by the engine's VerifyDate and by salva. Both checks run only when emission and
        // departure are both set. For example, sale day 10 with emission day 9 fails, and emission
        // day 12 with departure day 11 fails.
        Date dataVend = (Date) form.Parameters.get("praDataVendita");
        Date dateEmissione = (Date) this.form.sdaDataEmissione.getValue();
        Date datePartenza = (Date) this.form.sdaDataPartenza.getValue();
        if (dateEmissione != null && datePartenza != null) {
            if (dataVend.after(dateEmissione)) {
                JOptionPane.showMessageDialog(fMain.frame, this.getResource("DATA_VENDITA_SUCCESSIVA_A_DATA_EMISSIONE"),
                        fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        if (dateEmissione != null && datePartenza != null) {
            if (dateEmissione.after(datePartenza)) {
                JOptionPane.showMessageDialog(fMain.frame, this.getResource("DATA_EMISSIONE_SUCCESSIVA_A_DATA_PARTENZA"),
                        fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * inserisce i partecipanti come passeggeri
     */
    public void setPartecipanti() {
        // For each ticket service of the pratica, queries tpartecipanti by serID. When the query
        // returns no rows and a client is selected, it inserts one default participant from the
        // client combo. The name comes from column 0, the birth date from column 1 when it is not
        // empty, and the phone from column 2, else column 3, else an empty string. A null result
        // skips that service.
        EntityCommand cmd = null;
        List<tTktFerroviariBO> ferroviari = EnginePratica.pratica.serviziTktFerroviari();
        for (tTktFerroviariBO ferroviario : ferroviari) {
            String strsql = "select * from tpartecipanti where serID=" + ferroviario.getidObj().intValue();
            RecordSet tps = (RecordSet) protonew.sendCommand(new Command(fMain.sessionID, "Utility", "recordset", strsql));
            if (tps != null && tps.RecordCount == 0 && this.form.cmbCliente.getValue() != null) {
                // partecipante default
                tPartecipantiBO tp = new tPartecipantiBO();
                // per il record via ID è lo stesso del ser ID
                tp.setviaID(ferroviario.getidObj());
                tp.setserID(ferroviario.getidObj());
                tp.setparTipo(0);
                tp.setparCognomeNome(this.form.cmbCliente.getColumnValue(0));
                if (!isEmpty(this.form.cmbCliente.getColumnValue(1))) {
                    tp.setparDataNascita(validDate(this.form.cmbCliente.getColumnValue(1)));
                }
                String telefono = this.form.cmbCliente.getColumnValue(2);
                if (telefono == null || telefono.equals("")) {
                    telefono = this.form.cmbCliente.getColumnValue(3);
                }
                if (telefono == null) {
                    telefono = "";
                }
                tp.setparTelefono(telefono);
                // The participant is inserted through the EntityManagement insert command with id
                // 0.
                cmd = new EntityCommand(tPartecipantiBO.class, new Integer(0), tp, null);
                protonew.sendCommand(new Command(fMain.sessionID, "EntityManagement", "insert", cmd));
            }
        }
    }

    /**
     * Salva i dati
     * 
     * @return esito del salvataggio
     */
    private boolean salva() {
        // Stops before touching the engine when verifyDate fails. After a successful Update,
        // saving stays true until AfterEdit or AfterNew clears it; on failure it is cleared at
        // once. The totals are reported to the caller after every attempt that passes the date
        // check, whether Update succeeded or not.
        boolean res = true;
        if (!verifyDate()) {
            return false;
        }
        saving = true;
        calcolaTotaleServizio();
        // A successful Update is followed by New, then a second total pass so the totals sent to the pratica
        // reflect the grid after the save, not the form content before it.
        res = eng.Update();
        if (res) {
            eng.New();
        } else {
            saving = false;
        }
        calcolaTotaleServizio();
        ((boPratica.PraticheCallEvent) this.form.call).importiTotali(this.serpresent, "SERVIZIO_TKTFEF", totser, storno, diritti,
                ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
        return res;

    }

    /**
     * Evidenzia le righe con importo di storno
     */
    public void fillColor() {
        // Skipped while the engine is working. Otherwise it refills the grid, resets every row to
        // white on black, and greys any row whose column 12 amount is strictly positive, with a
        // blue foreground.
        if (eng.isWorking()) {
            return;
        }
        TableData grid = form.grdTicketFerroviari;
        grid.ReFill();

        int rows = grid.GetRowCount();

        for (int r = 0; r < rows; r++) {
            // sbianca riga
            grid.SetRowBackground(r, Color.WHITE);
            grid.SetRowForeground(r, Color.BLACK);

            BigDecimal storno = ((BigDecimal) grid.getValueAt(r, 12));

            if (storno.compareTo(NumberUtility.ZERO) == 1) {
                grid.SetRowBackground(r, new Color(220, 220, 220));
                grid.SetRowForeground(r, new Color(0, 143, 245));
            }
        }
    }

    /**
     * 
     * Imposta pratica SSing
     * 
     */
    public void impostaPraticaSsing() {
        // The user is asked only when the invoice box changed since the last call. OK keeps the
        // box state and Cancel inverts it; for example, ticked plus Cancel gives FALSE. The result
        // is written back to the box and sent with praID to the server. With no pending change,
        // issing stays FALSE, so the header label is cleared.
        Boolean issing = Boolean.FALSE;
        if (this.cambio_ssing) {
            String msg_box = null;
            if (this.form.chkFattura.isSelected())
                msg_box = this.getResource("SSING_CONFERMA");
            else
                msg_box = this.getResource("SSING_NOCONFERMA");

            int r = JOptionPane.showConfirmDialog(fMain.frame, msg_box, fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
            if (r == JOptionPane.CANCEL_OPTION) {
                if (this.form.chkFattura.isSelected()) {
                    issing = Boolean.FALSE;
                } else {
                    issing = Boolean.TRUE;
                }
            } else {
                if (this.form.chkFattura.isSelected()) {
                    issing = Boolean.TRUE;
                } else {
                    issing = Boolean.FALSE;
                }
            }
            this.form.chkFattura.setSelected(issing);
            Object[] parameters = new Object[2];
            parameters[0] = this.praID;
            parameters[1] = issing;
            ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
            nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "impostapraticassing", parameters));
        }
        this.cambio_ssing = false;
        this.form.pnlIntestazionePratica.setLblSsing(issing);
    }

    class NuovoFornitoreCallEvent extends EngineCallEvent {
        public void RecordChanged(GpsPanel caller, Integer nID) {
            // Only a positive id selects the new supplier. A null or zero id leaves the combo
            // unchanged.
            if (nID != null && nID > 0) {
                boTktFerroviari.this.form.snuFornitore.setValue(nID);
            }
        }

    }
}
