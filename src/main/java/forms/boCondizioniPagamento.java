/*
 * Backs the payment-terms maintenance form: it lays out the grid and the controls, then handles
 * the engine's callbacks for them. Two engines share the form. eng holds the main record (ID 18).
 * engRate (ID 50) is used only to translate installment field names into field IDs. EventManager
 * turns controls on and off by payment type (1, 2 or 3), copies up to three installment records
 * into and out of flat per-row fields, and checks the data before saving. FormDefinition attaches
 * the handler and registers every field, command and validator before calling Open on both
 * engines.
 */
package forms;

import com.gps.utility.NumberUtility;

import communication.Protocol;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boCondizioniPagamento extends boTemplate {

    /**
     * Record ID of installment records: AfterLoad uses it to pick them out of the loaded list,
     * BeforeSave uses it to build new ones, and it is engRate's controls record ID.
     */
    int RecIDRate = 50;
    /**
     * Created with -1 as its grid ID; its controls record descriptor is the only source of field
     * IDs for the cprNumeroRata, cprGiorno, cprMese and cprPercentuale columns.
     */
    Engine engRate;
    fCondizioniPagamento form;
    Vector rate = new Vector();

    /**
     * The record IDs are assigned before the engines are built because the Engine constructor
     * receives them, and proto needs eng.sessionID, so it is created last.
     */
    public boCondizioniPagamento(fCondizioniPagamento frm) {
        super(frm);
        form = frm;
        form.setModuleName("COGE");
        ResID = 117;
        RecIDGrid = 18;
        RecIDControls = 18;

        eng = new Engine(form, RecIDControls, RecIDGrid);
        engRate = new Engine(form, RecIDRate, -1);
        proto = new Protocol(eng.sessionID);
    }

    void FormDefinition() {

        // Five columns; column 0 carries cpaID with width 0, and the last column gets width -1 and
        // takes the extra space through AUTO_RESIZE_LAST_COLUMN.
        form.grdCondPagamento.SetModel(5);
        form.grdCondPagamento.SetAutoLoad();
        form.grdCondPagamento.SetNoHorizontalScrollBar();

        form.grdCondPagamento.SetColumn(0, getResource(-1), 0, "cpaID", "cpaID");
        form.grdCondPagamento.SetColumn(1, getResource(0), 60, "cpaCodice", "cpaCodice");
        form.grdCondPagamento.SetColumn(2, getResource(2), 350, "cpaDescrizione", "cpaDescrizione");
        form.grdCondPagamento.SetColumn(3, getResource(4), 100, "cpaDescrizioneDataRiferimento", "");
        form.grdCondPagamento.SetColumn(4, getResource(1), -1, "cpaDescrizioneTipologia", "");
        form.grdCondPagamento.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Every engine callback overridden in EventManager (load, save, value change, commands) is
        // routed through this handler.
        eng.AttachEvent(new EventManager());

        eng.addField(form.scoCodice, "cpaCodice", "OtsCode");
        eng.addField(form.stxDescrizione, "cpaDescrizione", "GpsText");
        // Radios and values pair up by position, so optDataVendita stores 1 and optDataDocumento
        // stores 4; reordering either vector alone changes the stored codes.
        Vector vRadio1 = new Vector();
        vRadio1.add(form.optDataVendita);
        vRadio1.add(form.optDataPartenza);
        vRadio1.add(form.optDataEC);
        vRadio1.add(form.optDataDocumento);
        Vector vValues1 = new Vector();
        vValues1.add(new Integer(1));
        vValues1.add(new Integer(2));
        vValues1.add(new Integer(3));
        vValues1.add(new Integer(4));
        eng.addField(vRadio1, vValues1, "cpaDataRiferimento", "JRadioButton", 0);

        // optDataFissa stores 1, optSlittamento 2 and optRate 3, which are the cases tested in
        // abilitaControlli, controllaDatiPagamento and BeforeSave.
        Vector vRadio2 = new Vector();
        vRadio2.add(form.optDataFissa);
        vRadio2.add(form.optSlittamento);
        vRadio2.add(form.optRate);
        Vector vValues2 = new Vector();
        vValues2.add(new Integer(1));
        vValues2.add(new Integer(2));
        vValues2.add(new Integer(3));
        eng.addField(vRadio2, vValues2, "cpaTipologia", "JRadioButton", 0);

        eng.addField(form.snuAl, "cpaAl", "GpsNumber");
        eng.addField(form.chkMeseinCorso, "cpaMeseInCorso", "JCheckBox");
        eng.addField(form.snuDaGiorno, "cpaDaGiorno", "GpsNumber");

        eng.addField(form.snuAGiorno, "cpaAGiorno", "GpsNumber");

        eng.addField(form.snuAl2, "cpaAl2", "GpsNumber");
        eng.addField(form.chkMeseinCorso2, "cpaMeseInCorso2", "JCheckBox");
        eng.addField(form.snuGiorniSlittamento, "cpaGiorniSlittamento", "GpsNumber");
        eng.addField(form.chkPrima, "cpaPrima", "JCheckBox");

        // The three installment rows are bound to eng as flat fields with suffixes 1 to 3,
        // although they are stored as separate records. AfterLoad and BeforeSave convert between
        // the two forms. The number fields stay disabled because BeforeSave assigns the numbers
        // itself.
        eng.addField(form.snuNumeroRata1, "cprNumeroRata1", "GpsNumber");
        eng.setAlwaysDisabled("cprNumeroRata1");
        eng.addField(form.snuGiornoRata1, "cprGiorno1", "GpsNumber");
        eng.addField(form.snuMeseRata1, "cprMese1", "GpsNumber");
        eng.addField(form.snuPercentualeRata1, "cprPercentuale1", "GpsNumber");

        eng.addField(form.snuNumeroRata2, "cprNumeroRata2", "GpsNumber");
        eng.setAlwaysDisabled("cprNumeroRata2");
        eng.addField(form.snuGiornoRata2, "cprGiorno2", "GpsNumber");
        eng.addField(form.snuMeseRata2, "cprMese2", "GpsNumber");
        eng.addField(form.snuPercentualeRata2, "cprPercentuale2", "GpsNumber");

        eng.addField(form.snuNumeroRata3, "cprNumeroRata3", "GpsNumber");
        eng.setAlwaysDisabled("cprNumeroRata3");
        eng.addField(form.snuGiornoRata3, "cprGiorno3", "GpsNumber");
        eng.addField(form.snuMeseRata3, "cprMese3", "GpsNumber");
        eng.addField(form.snuPercentualeRata3, "cprPercentuale3", "GpsNumber");

        eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
        eng.addCommand(form.btnSalva, "SAVE", "JButton");
        eng.addCommand(form.btnNuovo, "NEW", "JButton");
        eng.addCommand(form.btnStampa, "PRINT", "JButton");
        eng.addCommand(form.btnElimina, "DELETE", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");

        // Only code and description get fixed validators here; all the other fields get theirs
        // from abilitaControlli each time the payment type is applied.
        eng.setFieldValidator("cpaCodice", "C|4|U|O");
        eng.setFieldValidator("cpaDescrizione", "S|60|X|R");

        // Each group pairs the day and month of one installment row; ValueChanged also blanks the
        // other kind in every row when one is entered.
        eng.addAltFieldsGroup("cprGiorno1|cprMese1");
        eng.addAltFieldsGroup("cprGiorno2|cprMese2");
        eng.addAltFieldsGroup("cprGiorno3|cprMese3");

        eng.setGrid(form.grdCondPagamento, "cpaCodice");
        eng.SetFormName("CondizioniPagamento");
        eng.Open();
        engRate.Open();
    }

    class EventManager extends EngineEvent {

        /**
         * Returns true only for YES; NO or closing the dialog returns false.
         */
        public boolean ConfirmDelete() {

            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

            if (r == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void AfterNew() {
            // The type is read from the bound radio group, so a new record starts with whichever
            // type is selected at that point.
            Integer tipologiaPagamento = (Integer) eng.getField("cpaTipologia").Get();
            abilitaControlli(tipologiaPagamento, true);
        }

        @Override
        public void AfterEdit() {
            Integer tipologiaPagamento = (Integer) eng.getField("cpaTipologia").Get();
            abilitaControlli(tipologiaPagamento, true);
        }

        @Override
        public void AfterCancel() {
            // -1 matches no case, so the default branch applies stato false to all three groups
            // and disables every type-specific control.
            abilitaControlli(-1, false);
        }

        // Print follows the edit mode in the engine, so it is enabled again in every mode.
        @Override
        public void ModeModified(char mode) {
            form.btnStampa.setEnabled(true);
        }

        @Override
        public void AfterLoad(Object p) {

            // The list holds RecordValue objects; only those with record ID RecIDRate are copied,
            // into rows 1, 2, 3 in list order. Their stored numbers are copied too, so records
            // numbered 2 and 3 alone fill rows 1 and 2 and show 2 and 3.
            List rvs = (List) p;

            if (p != null) {
                Iterator it = rvs.iterator();
                int nRata = 1;
                while (it.hasNext()) {
                    RecordValue rv = (RecordValue) it.next();
                    if (rv.getNRecordID().intValue() == RecIDRate) {
                        // The source ID comes from engRate's descriptor because installment
                        // records use its layout, while the target is eng's flat field for row
                        // nRata.
                        eng.getField("cprNumeroRata" + nRata).Set(rv.getFieldValue(engRate.getControlsRecordDescriptor().getFieldID("cprNumeroRata")).oFieldValue);
                        eng.getField("cprGiorno" + nRata).Set(rv.getFieldValue(engRate.getControlsRecordDescriptor().getFieldID("cprGiorno")).oFieldValue);
                        eng.getField("cprMese" + nRata).Set(rv.getFieldValue(engRate.getControlsRecordDescriptor().getFieldID("cprMese")).oFieldValue);
                        eng.getField("cprPercentuale" + nRata).Set(rv.getFieldValue(engRate.getControlsRecordDescriptor().getFieldID("cprPercentuale")).oFieldValue);
                        ++nRata;
                    }
                }
            }
        }

        @Override
        public void BeforeSave(Object p) {
            // Element 0 is read as the main record; the type comes from that record's value, not
            // from the radios. Only type 3 appends installment records.
            List rvs = (List) p;
            RecordValue rv = (RecordValue) rvs.get(0);
            Integer tipoPagamento = (Integer) rv.getFieldValue(eng.getControlsRecordDescriptor().getFieldID("cpaTipologia")).oFieldValue;

            // nRata advances only when a row is appended, so gaps close up: with row 1 empty and
            // rows 2 and 3 filled, the saved numbers are 1 and 2.
            int nRata = 1;
            if (tipoPagamento == 3) { //rate
                Integer giornoRata = (Integer) form.snuGiornoRata1.getValue();
                Integer meseRata = (Integer) form.snuMeseRata1.getValue();
                BigDecimal percentualeRata = form.snuPercentualeRata1.getValueAsBigDecimal();

                // A row is appended only if it has a day or a month and a percentage; a row with a
                // day but no percentage is not saved.
                if ((giornoRata != null || meseRata != null) && percentualeRata != null) {
                    // The values are read again from the controls, and the percentage is stored as
                    // getValue() rather than as the BigDecimal just tested.
                    RecordValue rvRata = new RecordValue(RecIDRate);
                    rvRata.addField(new Integer(nRata), engRate.getControlsRecordDescriptor().getFieldID("cprNumeroRata").intValue());
                    rvRata.addField(form.snuGiornoRata1.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprGiorno").intValue());
                    rvRata.addField(form.snuMeseRata1.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprMese").intValue());
                    rvRata.addField(form.snuPercentualeRata1.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprPercentuale").intValue());

                    rvs.add(rvRata);
                    ++nRata;
                }

                giornoRata = (Integer) form.snuGiornoRata2.getValue();
                meseRata = (Integer) form.snuMeseRata2.getValue();
                percentualeRata = form.snuPercentualeRata2.getValueAsBigDecimal();

                if ((giornoRata != null || meseRata != null) && percentualeRata != null) {
                    RecordValue rvRata = new RecordValue(RecIDRate);
                    rvRata.addField(new Integer(nRata), engRate.getControlsRecordDescriptor().getFieldID("cprNumeroRata").intValue());
                    rvRata.addField(form.snuGiornoRata2.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprGiorno").intValue());
                    rvRata.addField(form.snuMeseRata2.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprMese").intValue());
                    rvRata.addField(form.snuPercentualeRata2.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprPercentuale").intValue());

                    rvs.add(rvRata);
                    ++nRata;
                }

                giornoRata = (Integer) form.snuGiornoRata3.getValue();
                meseRata = (Integer) form.snuMeseRata3.getValue();
                percentualeRata = form.snuPercentualeRata3.getValueAsBigDecimal();

                if ((giornoRata != null || meseRata != null) && percentualeRata != null) {
                    RecordValue rvRata = new RecordValue(RecIDRate);
                    rvRata.addField(new Integer(nRata), engRate.getControlsRecordDescriptor().getFieldID("cprNumeroRata").intValue());
                    rvRata.addField(form.snuGiornoRata3.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprGiorno").intValue());
                    rvRata.addField(form.snuMeseRata3.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprMese").intValue());
                    rvRata.addField(form.snuPercentualeRata3.getValue(), engRate.getControlsRecordDescriptor().getFieldID("cprPercentuale").intValue());

                    rvs.add(rvRata);
                    ++nRata;
                }

            }

        }

        /**
         * Type 1 only switches the validator of cpaAl2 and never throws, type 2 checks nothing,
         * and type 3 validates the installment rows and throws on the first rule broken.
         */
        public void controllaDatiPagamento(int tipologiaPagamento) throws DatiPagamentoErratiException {

            switch (tipologiaPagamento) {
                case 1:
                    // With both days filled, the range 1 to 31 gets the validator ending in O and
                    // any other range gets the one ending in R; for example 1 and 15 gives
                    // "N|#0|R". If either day is empty, the one ending in O is used.
                    if (form.snuDaGiorno.getValue() != null && form.snuAGiorno.getValue() != null) {
                        int dal = (Integer) form.snuDaGiorno.getValue();
                        int al = (Integer) form.snuAGiorno.getValue();

                        eng.setFieldValidator("cpaAl2", (dal == 1 && al == 31) ? "N|#0|O" : "N|#0|R");
                    } else {
                        eng.setFieldValidator("cpaAl2", "N|#0|O");
                    }
                    break;
                case 3:
                    // For each row, a percentage with neither day nor month throws
                    // DATI_RATA_INCOMPLETI, and an empty percentage counts as zero in the total.
                    Integer giornoRata1 = (Integer) form.snuGiornoRata1.getValue();
                    Integer meseRata1 = (Integer) form.snuMeseRata1.getValue();
                    BigDecimal percentualeRata1 = form.snuPercentualeRata1.getValueAsBigDecimal();

                    // Becomes true if any of the nine day, month or percentage fields holds a
                    // value; if none does, NESSUNA_RATA_INSERITA is thrown.
                    boolean esisteRata = false;

                    if (!isEmpty(giornoRata1) || !isEmpty(meseRata1) || !isEmpty(percentualeRata1)) {
                        esisteRata = true;
                    }

                    if (isEmpty(percentualeRata1)) {
                        percentualeRata1 = NumberUtility.ZERO;
                    } else if (!isEmpty(percentualeRata1) && (isEmpty(giornoRata1) && isEmpty(meseRata1))) {
                        throw new DatiPagamentoErratiException(getResource("DATI_RATA_INCOMPLETI"));
                    }

                    Integer giornoRata2 = (Integer) form.snuGiornoRata2.getValue();
                    Integer meseRata2 = (Integer) form.snuMeseRata2.getValue();
                    BigDecimal percentualeRata2 = form.snuPercentualeRata2.getValueAsBigDecimal();

                    if (!isEmpty(giornoRata2) || !isEmpty(meseRata2) || !isEmpty(percentualeRata2)) {
                        esisteRata = true;
                    }

                    if (isEmpty(percentualeRata2)) {
                        percentualeRata2 = NumberUtility.ZERO;
                    } else if (!isEmpty(percentualeRata2) && (isEmpty(giornoRata2) && isEmpty(meseRata2))) {
                        throw new DatiPagamentoErratiException(getResource("DATI_RATA_INCOMPLETI"));
                    }

                    Integer giornoRata3 = (Integer) form.snuGiornoRata3.getValue();
                    Integer meseRata3 = (Integer) form.snuMeseRata3.getValue();
                    BigDecimal percentualeRata3 = form.snuPercentualeRata3.getValueAsBigDecimal();

                    if (!isEmpty(giornoRata3) || !isEmpty(meseRata3) || !isEmpty(percentualeRata3)) {
                        esisteRata = true;
                    }

                    if (isEmpty(percentualeRata3)) {
                        percentualeRata3 = NumberUtility.ZERO;
                    } else if (!isEmpty(percentualeRata3) && (isEmpty(giornoRata3) && isEmpty(meseRata3))) {
                        throw new DatiPagamentoErratiException(getResource("DATI_RATA_INCOMPLETI"));
                    }

                    if (!esisteRata) {
                        throw new DatiPagamentoErratiException(getResource("NESSUNA_RATA_INSERITA"));
                    }

                    // compareTo ignores scale, so 50.00 + 30 + 20 passes; 33.33 three times totals
                    // 99.99 and throws TOTALE_RATE_ERRATO.
                    if (percentualeRata1.add(percentualeRata2).add(percentualeRata3).compareTo(BigDecimal.valueOf(100)) != 0) {
                        throw new DatiPagamentoErratiException(getResource("TOTALE_RATE_ERRATO"));
                    }

                    // Order is checked only after the per-row and total checks have passed.
                    controllaOrdineRate();
            }
        }

        /**
         * Days must not decrease across the filled rows, and neither must months, each checked on
         * its own; empty rows are skipped and equal values pass. For example days 30, empty, 15
         * throw ORDINE_RATE_ERRATO because 15 < 30.
         */
        public void controllaOrdineRate() throws DatiPagamentoErratiException {

            Integer ultimoIntervalloGgRata = null;
            Integer ultimoIntervalloMmRata = null;

            for (int i = 1; i <= 3; i++) {
                Integer intervalloGgRata = (Integer) eng.getField("cprGiorno" + i).Get();
                Integer intervalloMmRata = (Integer) eng.getField("cprMese" + i).Get();


                if (!isEmpty(intervalloGgRata)) {
                    if (!isEmpty(ultimoIntervalloGgRata) && intervalloGgRata < ultimoIntervalloGgRata) {
                        throw new DatiPagamentoErratiException(getResource("ORDINE_RATE_ERRATO"));
                    }
                    ultimoIntervalloGgRata = intervalloGgRata;
                }

                if (!isEmpty(intervalloMmRata)) {
                    if (!isEmpty(ultimoIntervalloMmRata) && intervalloMmRata < ultimoIntervalloMmRata) {
                        throw new DatiPagamentoErratiException(getResource("ORDINE_RATE_ERRATO"));
                    }
                    ultimoIntervalloMmRata = intervalloMmRata;
                }
            }
        }

        @Override
        public void ValueChanged(String sField) {
            // A new type re-applies enabling and validators, and the type-specific controls are
            // cleared unless eng.getStatus() returns 1.
            if (sField.equals("cpaTipologia")) {
                Integer tipologiaPagamento = (Integer) eng.getField(sField).Get();

                abilitaControlli(tipologiaPagamento, true);

                if (eng.getStatus() != 1) {
                    svuotaControlli();
                }

            } else if (sField.equals("cprGiorno1") || sField.equals("cprGiorno2") || sField.equals("cprGiorno3")) {

                // Acts only when a value is entered, not when one is cleared. All month fields are
                // blanked, so the rows use days or months but never both, then the row's missing
                // percentage is filled in.
                if (eng.getField(sField).Get() != null) {
                    form.snuMeseRata1.setValue(null);
                    form.snuMeseRata2.setValue(null);
                    form.snuMeseRata3.setValue(null);
                    calcolaRataMancante(sField);
                }

            } else if (sField.equals("cprMese1") || sField.equals("cprMese2") || sField.equals("cprMese3")) {

                if (eng.getField(sField).Get() != null) {
                    form.snuGiornoRata1.setValue(null);
                    form.snuGiornoRata2.setValue(null);
                    form.snuGiornoRata3.setValue(null);
                    calcolaRataMancante(sField);
                }
            }
        }

        /**
         * The row index is the last character of the field name, so this works only for
         * single-digit suffixes. If that row's percentage is empty or zero it is set to 100 minus
         * the sum of all three, empty counting as zero. For example, with row 1 at 60, entering a
         * day in row 2 sets row 2 to 40. If the other rows already exceed 100, the value set is
         * negative.
         */
        public void calcolaRataMancante(String campoModificato) {

            Integer indiceCampoModificato = Integer.valueOf(campoModificato.substring(campoModificato.length() - 1));

            String campoPercentuale = "cprPercentuale" + indiceCampoModificato;

            BigDecimal percentualeRata1 = (BigDecimal) form.snuPercentualeRata1.getValueAsBigDecimal();
            percentualeRata1 = percentualeRata1 != null ? percentualeRata1 : NumberUtility.ZERO;

            BigDecimal percentualeRata2 = (BigDecimal) form.snuPercentualeRata2.getValueAsBigDecimal();
            percentualeRata2 = percentualeRata2 != null ? percentualeRata2 : NumberUtility.ZERO;

            BigDecimal percentualeRata3 = (BigDecimal) form.snuPercentualeRata3.getValueAsBigDecimal();
            percentualeRata3 = percentualeRata3 != null ? percentualeRata3 : NumberUtility.ZERO;

            BigDecimal perc = (BigDecimal) eng.getField(campoPercentuale).Get();

            if (perc == null || perc.compareTo(BigDecimal.ZERO) == 0) {
                eng.getField(campoPercentuale).Set(NumberUtility.CENTO.subtract(percentualeRata1.add(percentualeRata2.add(percentualeRata3))));
            }
        }

        /**
         * Clears the required flags first and then sets validators for the type. With stato true
         * the selected group is enabled and the other two are disabled; with stato false that
         * pattern is inverted. Any other type code puts all three groups in state stato and leaves
         * the validators as they were.
         */
        public void abilitaControlli(int tipologiaPagamento, boolean stato) {
            eng.TurnOffRequired();

            boolean statoDataFissa, statoSlittamento, statoRate;

            switch (tipologiaPagamento) {
                case 1: /*data fissa*/
                    statoDataFissa = stato;
                    statoSlittamento = !stato;
                    statoRate = !stato;

                    // For fixed date, cpaAl, cpaDaGiorno and cpaAGiorno get validators ending in
                    // R; every other field ends in O or 0.
                    eng.setFieldValidator("cpaAl", "N|#0|R");
                    eng.setFieldValidator("cpaDaGiorno", "N|#0|R");
                    eng.setFieldValidator("cpaAGiorno", "N|#0|R");
                    eng.setFieldValidator("cpaAl2", "N|#0|O");
                    eng.setFieldValidator("cpaGiorniSlittamento", "N|#0|O");
                    eng.setFieldValidator("cprNumeroRata1", "N|#0|0");
                    eng.setFieldValidator("cprGiorno1", "N|#0|O");
                    eng.setFieldValidator("cprMese1", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale1", "NBD|#,##0.00|O");
                    eng.setFieldValidator("cprNumeroRata2", "N|#0|0");
                    eng.setFieldValidator("cprGiorno2", "N|#0|O");
                    eng.setFieldValidator("cprMese2", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale2", "NBD|#,##0.00|O");
                    eng.setFieldValidator("cprNumeroRata3", "N|#0|O");
                    eng.setFieldValidator("cprGiorno3", "N|#0|O");
                    eng.setFieldValidator("cprMese3", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale3", "NBD|#,##0.00|O");
                    break;

                case 2: /*slittamento*/
                    statoDataFissa = !stato;
                    statoSlittamento = stato;
                    statoRate = !stato;

                    eng.setFieldValidator("cpaAl", "N|#0|O");
                    eng.setFieldValidator("cpaDaGiorno", "N|#0|O");
                    eng.setFieldValidator("cpaAGiorno", "N|#0|O");
                    eng.setFieldValidator("cpaAl2", "N|#0|O");
                    // For shifting, only cpaGiorniSlittamento ends in R.
                    eng.setFieldValidator("cpaGiorniSlittamento", "N|#0|R");
                    eng.setFieldValidator("cprNumeroRata1", "N|#0|0");
                    eng.setFieldValidator("cprGiorno1", "N|#0|O");
                    eng.setFieldValidator("cprMese1", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale1", "NBD|#,##0.00|O");
                    eng.setFieldValidator("cprNumeroRata2", "N|#0|0");
                    eng.setFieldValidator("cprGiorno2", "N|#0|O");
                    eng.setFieldValidator("cprMese2", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale2", "NBD|#,##0.00|O");
                    eng.setFieldValidator("cprNumeroRata3", "N|#0|O");
                    eng.setFieldValidator("cprGiorno3", "N|#0|O");
                    eng.setFieldValidator("cprMese3", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale3", "NBD|#,##0.00|O");
                    break;

                case 3: /*rate*/
                    statoDataFissa = !stato;
                    statoSlittamento = !stato;
                    statoRate = stato;

                    // For installments, no field here ends in R; the installment rules are
                    // enforced by controllaDatiPagamento on SAVE instead.
                    eng.setFieldValidator("cpaAl", "N|#0|O");
                    eng.setFieldValidator("cpaDaGiorno", "N|#0|O");
                    eng.setFieldValidator("cpaAGiorno", "N|#0|O");
                    eng.setFieldValidator("cpaAl2", "N|#0|O");
                    eng.setFieldValidator("cpaGiorniSlittamento", "N|#0|O");
                    eng.setFieldValidator("cprNumeroRata1", "N|#0|0");
                    eng.setFieldValidator("cprGiorno1", "N|#0|O");
                    eng.setFieldValidator("cprMese1", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale1", "NBD|#,##0.00|O");
                    eng.setFieldValidator("cprNumeroRata2", "N|#0|0");
                    eng.setFieldValidator("cprGiorno2", "N|#0|O");
                    eng.setFieldValidator("cprMese2", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale2", "NBD|#,##0.00|O");
                    eng.setFieldValidator("cprNumeroRata3", "N|#0|O");
                    eng.setFieldValidator("cprGiorno3", "N|#0|O");
                    eng.setFieldValidator("cprMese3", "N|#0|O");
                    eng.setFieldValidator("cprPercentuale3", "NBD|#,##0.00|O");
                    break;

                default:
                    statoDataFissa = stato;
                    statoSlittamento = stato;
                    statoRate = stato;

            }

            // The fixed-date group has six controls, the shifting group two and the installment
            // group nine; the number fields are not touched because FormDefinition keeps them
            // disabled.
            form.snuAl.setEnabled(statoDataFissa);
            form.chkMeseinCorso.setEnabled(statoDataFissa);
            form.snuDaGiorno.setEnabled(statoDataFissa);
            form.snuAGiorno.setEnabled(statoDataFissa);
            form.snuAl2.setEnabled(statoDataFissa);
            form.chkMeseinCorso2.setEnabled(statoDataFissa);
            form.snuGiorniSlittamento.setEnabled(statoSlittamento);
            form.chkPrima.setEnabled(statoSlittamento);

            form.snuGiornoRata1.setEnabled(statoRate);
            form.snuMeseRata1.setEnabled(statoRate);
            form.snuPercentualeRata1.setEnabled(statoRate);
            form.snuGiornoRata2.setEnabled(statoRate);
            form.snuMeseRata2.setEnabled(statoRate);
            form.snuPercentualeRata2.setEnabled(statoRate);
            form.snuGiornoRata3.setEnabled(statoRate);
            form.snuMeseRata3.setEnabled(statoRate);
            form.snuPercentualeRata3.setEnabled(statoRate);
        }

        /**
         * Blanks every type-specific control, number fields included, by writing directly to the
         * controls.
         */
        public void svuotaControlli() {
            form.snuAl.setValue(null);
            form.chkMeseinCorso.setSelected(false);
            form.snuDaGiorno.setValue(null);
            form.snuAGiorno.setValue(null);
            form.snuAl2.setValue(null);
            form.chkMeseinCorso2.setSelected(false);
            form.snuGiorniSlittamento.setValue(null);
            form.chkPrima.setSelected(false);

            form.snuNumeroRata1.setValue(null);
            form.snuGiornoRata1.setValue(null);
            form.snuMeseRata1.setValue(null);
            form.snuPercentualeRata1.setValue(null);

            form.snuNumeroRata2.setValue(null);
            form.snuGiornoRata2.setValue(null);
            form.snuMeseRata2.setValue(null);
            form.snuPercentualeRata2.setValue(null);

            form.snuNumeroRata3.setValue(null);
            form.snuGiornoRata3.setValue(null);
            form.snuMeseRata3.setValue(null);
            form.snuPercentualeRata3.setValue(null);
        }

        /**
         * SAVE validates the data first, and Update is called only if no rule fails. PRINT prints
         * the list.
         */
        public void Command(String sCmd, Hashtable hParameters) {
            // Only SAVE and PRINT are handled here. On SAVE the type is unboxed to int, and a
            // validation failure shows the message through the engine's error dialog without
            // calling Update.
            if (sCmd.equals("SAVE")) {
                int tipoPagamento = (Integer) eng.getField("cpaTipologia").Get();

                try {
                    controllaDatiPagamento(tipoPagamento);
                    eng.Update();
                } catch (DatiPagamentoErratiException e) {
                    eng.getEvent().ErrorDialog(e.getMessage());
                }
            } else if (sCmd.equals("PRINT")) {
                PrintDocument("&sReport=CondizioniPagamento");
            }
        }
    }

    /**
     * Carries the resource text of a broken payment rule from the checks to Command, where it
     * becomes the error dialog's message.
     */
    class DatiPagamentoErratiException extends Exception {

        private static final long serialVersionUID = 8812314373071648745L;

        public DatiPagamentoErratiException() {
            super();
        }

        public DatiPagamentoErratiException(String message) {
            super(message);
        }

        public DatiPagamentoErratiException(String message, Throwable cause) {
            super(message, cause);
        }

        public DatiPagamentoErratiException(Throwable cause) {
            super(cause);
        }
    }
}
