/*
 * Runs the entry form for a trip's quotas. It binds the form's controls to an EngineQuoteViaggi
 * (fields, validators, commands and the grid of saved quotas) and reacts to engine and combo
 * events. Two FormRecalc helpers keep derived amounts consistent: frecalc for the current row
 * (unit amount, pax, total, commissions) and frecalcTot for the form totals (sale amount,
 * commission totals, fees, markups). Totals are rebuilt from the grid rows after loading, editing,
 * creating and activating. On EXIT_FORM they are handed back to the caller's
 * ViaggiCommissioneCallEvent.
 */
package forms;

import bo.tProfiliRegoleBO;

import combo.ComboEvent;

import communication.Protocol;

import controls.FormRecalc;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.EngineEvent;
import engine.EngineQuoteViaggi;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import language.ResourceSet;

import table.Table;
import table.TableData;

public class boQuoteViaggi extends boTemplate {

    /**
     * Trip id taken from the parameters in loadParameters; Command writes it back into
     * snuIDViaggio whenever that hidden field is empty, so the row being saved still carries the
     * trip.
     */
    Integer viaID = null;
    /**
     * Set to true after each DEL and each SAVE command.
     */
    boolean modified = false;
    boolean calcoloservizio = false;
    fQuoteViaggi form;
    public ResourceSet rStrings;
    EngineQuoteViaggi eng;
    Protocol proto;
    /**
     * Supplier id from the "forID" parameter, passed to every profile calculation in
     * setCommissioni; it stays 0 if no parameters were supplied.
     */
    Integer ID_Fornitore = 0;
    boolean isLoading = false;
    boolean totaleValueChanded = false;
    /**
     * Both helpers are built on this object; frecalc handles the row being edited, and frecalcTot
     * handles the total fields at the bottom of the form.
     */
    public FormRecalc frecalc;
    public FormRecalc frecalcTot;

    public boQuoteViaggi(fQuoteViaggi parent) {
        super(parent);
        this.form = parent;
        this.frecalc = new FormRecalc(this);
        this.frecalcTot = new FormRecalc(this);


        // RecIDControls and RecIDGrid must be assigned before the engine is built on the next
        // lines, because the constructor receives them.
        this.ResID = 134;

        this.RecIDGrid = 171;
        this.RecIDControls = 69;

        this.eng = new EngineQuoteViaggi(this.form, this.RecIDControls, this.RecIDGrid);
        // Needs the engine's session id, so it can only be created after the engine.
        this.proto = new Protocol(this.eng.sessionID);

    }

    /**
     * Picks the quota in the combo by column 0, the description column that FormDefinition also
     * makes the combo's key field.
     */
    public void setDescrizioneNuovaQuota(String d) {
        form.cmbQuota.setValueByColumn(0, d);
    }

    @Override
    void loadParameters() {
        // Runs only when the caller supplied parameters; each later get(...).toString() assumes
        // its key is present and throws NullPointerException if it is not.
        if (fMain.frame.Parameters != null) {
            this.form.snuIDViaggio.setValue(fMain.frame.Parameters.get("serID"));
            this.ID_Fornitore = (Integer) fMain.frame.Parameters.get("forID");
            // Read back from the field after setting it, so viaID holds exactly what the field
            // stores.
            this.viaID = (Integer) this.form.snuIDViaggio.getValue();

            this.form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
            this.form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
            this.form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
            this.form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
            this.form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
            this.form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
            this.form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());

        }
    }

    @Override
    void FormDefinition() {
        // Model of seven columns, matching SetColumn 0 to 6; columns 0 and 6 are given width 0.
        this.form.grdQuoteVcc.SetAutoLoad();
        this.form.grdQuoteVcc.SetModel(7);
        this.form.grdQuoteVcc.SetNoHorizontalScrollBar();
        this.form.grdQuoteVcc.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        this.form.grdQuoteVcc.SetColumn(0, getResource(-1), 0, "idObj", "qviID");
        this.form.grdQuoteVcc.SetColumn(1, getResource(32), 200, "quoDescrizione", "quoDescrizione");
        this.form.grdQuoteVcc.SetColumn(2, getResource(33), 90, "qviImportoUnitario", "qviImportoUnitario");
        this.form.grdQuoteVcc.SetColumn(3, getResource(34), 90, "qviNumeroPax", "qviNumeroPax");
        this.form.grdQuoteVcc.SetColumn(4, getResource(31), 90, "qviImportoTotale", "qviImportoTotale");
        this.form.grdQuoteVcc.SetColumn(5, getResource(37), 90,"qviCommissioneFornitore","qviCommissioneFornitore");
        this.form.grdQuoteVcc.SetColumn(6, getResource(39), 0,"qviCommissioneCliente","qviCommissioneCliente");
        // One alignment per grid column, in the same order as the SetColumn calls above.
        Table.cellAlignment align[] = {Table.cellAlignment.CENTER, Table.cellAlignment.LEFT,
            Table.cellAlignment.RIGHT, Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT};
        this.form.grdQuoteVcc.setColAlignments(align);
        // Once the grid finishes loading, the listener recomputes the form totals from the loaded
        // rows.
        this.form.grdQuoteVcc.addLoadingListener(new GridLoaderListener());

        // Shows only the rows of the current trip; unlike loadParameters, this line does not check
        // Parameters for null first.
        this.form.grdQuoteVcc.Filter = "viaID=" + fMain.frame.Parameters.get("serID");
        this.eng.setGrid(this.form.grdQuoteVcc, "quoDescrizione");

        // The branch field is hidden and fixed, then filled with the frame's current branch id.
        this.eng.addField(this.form.snuIDFiliale, "filID", "GpsNumber");
        this.eng.setAlwaysHide("filID");
        this.eng.setFixedValue("filID");
        this.form.snuIDFiliale.setValue(fMain.frame.getFilialeID());

        this.eng.addField(this.form.snuIDViaggio, "viaID", "GpsNumber");
        this.eng.setAlwaysHide("viaID");

        // Hidden checkboxes that hold the commissionable and negative flags of the chosen quota;
        // ComboQuoteEvent sets them from combo columns 2 and 3, and isCommissionable and
        // isQuotaNegativa read them.
        this.eng.addField(this.form.chkIsCommissionabile,"commissionabile","JCheckBox");
        this.eng.setAlwaysHide("commissionabile");
        this.eng.addField(this.form.chkIsNegativa,"negativa","JCheckBox");
        this.eng.setAlwaysHide("negativa");

        // The NUOVA_QUOTA command registered next is also attached to the combo as its new button
        // further down.
        this.eng.addField(this.form.cmbQuota, "qviQuota", "ComboData");
        this.eng.addCommand(this.form.btnNuovaQuota, "NUOVA_QUOTA", "JButton");
        this.eng.addField(this.form.snuImportoUnitario, "qviImportoUnitario", "GpsNumber");
        this.eng.addField(this.form.snuPax, "qviNumeroPax", "GpsNumber");
        this.eng.addField(this.form.snuImportoTotale, "qviImportoTotale", "GpsNumber");
        this.eng.addField(this.form.snuPercentualeCommissioniFornitore, "qviCommissioneFornitorePerc", "GpsNumber");
        this.eng.addField(this.form.snuCommissioniFornitore, "qviCommissioneFornitore", "GpsNumber");
        this.eng.addField(this.form.snuPercentualeCommissioniCliente, "qviCommissioneClientePerc", "GpsNumber");
        this.eng.addField(this.form.snuCommissioniCliente, "qviCommissioneCliente", "GpsNumber");

        this.eng.addCommand(this.form.btnSalva, "SAVE", "JButton");
        this.eng.addField(this.form.chkIVA, "ivaInclusa", "JChecBox");
        this.eng.setFixedValue("ivaInclusa");
        this.eng.addField(this.form.snuPercDiritti, "dirittiPerc", "GpsNumber");
        this.eng.setFixedValue("dirittiPerc");

        this.eng.addField(this.form.snuDiritti, "diritti", "GpsNumber");
        this.eng.setFixedValue("diritti");
        this.eng.addField(this.form.snuPercRicarichi, "ricarichiPerc", "GpsNumber");
        this.eng.setFixedValue("ricarichiPerc");
        this.eng.addField(this.form.snuRicarichi, "ricarichi", "GpsNumber");
        this.eng.setFixedValue("ricarichi");

        // The hidden sale amount receives the sum of the row totals in calcolaTotaleServizio; the
        // four totals that follow are always disabled because they are computed.
        this.eng.addField(this.form.snuImportoVendita, "importoVendita", "GpsNumber");
        this.eng.setAlwaysHide("importoVendita");
        this.eng.addField(this.form.snuImportoTotaleFinale, "importoTotaleFinale", "GpsNumber");
        this.eng.setAlwaysDisabled("importoTotaleFinale");
        this.eng.addField(this.form.snuTotaleCommissioneCliente, "totaleCommissioniCliente", "GpsNumber");
        this.eng.setAlwaysDisabled("totaleCommissioniCliente");
        this.eng.addField(this.form.snuTotaleCommissioneFornitore, "totaleCommissioniFornitore", "GpsNumber");
        this.eng.setAlwaysDisabled("totaleCommissioniFornitore");
        this.eng.addField(this.form.snuTotaleDirittiRicarichi, "totaleDirittiRicarichi", "GpsNumber");
        this.eng.setAlwaysDisabled("totaleDirittiRicarichi");


        this.eng.addCommand(this.form.btnElimina, "DEL", "JButton");
        this.eng.addCommand(this.form.btnUscita, "EXIT_FORM", "JButton");
        this.eng.setFieldValidator("filID", "N|0|R");
        this.eng.setFieldValidator("qviQuota", "S|50|X|R");
        this.eng.setFieldValidator("qviNumeroPax", "NBI|0|R");
        this.eng.setFieldValidator("qviImportoUnitario", "NBD|#,##0.00|R");
        this.eng.setFieldValidator("qviImportoTotale", "NBD|#,##0.00|R");

        this.eng.setFieldValidator("qviCommissioneFornitorePerc", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("qviCommissioneFornitore", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("qviCommissioneClientePerc", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("qviCommissioneCliente", "NBD|#,##0.00|O");

        this.eng.setFieldValidator("diritti", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("dirittiPerc", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("ricarichi", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("ricarichiPerc", "NBD|#,##0.00|O");

        this.eng.setFieldValidator("importoTotaleFinale", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("totaleCommissioniCliente", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("totaleCommissioniFornitore", "NBD|#,##0.00|O");
        this.eng.setFieldValidator("totaleDirittiRicarichi", "NBD|#,##0.00|O");

        this.eng.AttachEvent(new EventManager());
        this.eng.Open();

        // Four combo columns: the description (key, width 40), then idObj, the commissionable flag
        // and the sign flag at width 0; ComboQuoteEvent reads columns 1 to 3. Out-of-list values
        // let the user type a description that is not in the list.
        this.form.cmbQuota.setEventManager(new ComboQuoteEvent());
        this.form.cmbQuota.SetModel(4, 0);
        this.form.cmbQuota.setOutOfListAllowed(true);
        this.form.cmbQuota.SetColumn(0, 40, "quoDescrizione");
        this.form.cmbQuota.SetColumn(1, 0, "idObj");
        this.form.cmbQuota.SetColumn(2, 0, "quoCommissionabile");
        this.form.cmbQuota.SetColumn(3, 0, "quoSegno");
        this.form.cmbQuota.setKeyField("quoDescrizione");
        this.form.cmbQuota.SetRecordID(10, "quoDescrizione", 40);
        this.form.cmbQuota.setNewButton(this.eng.getCommand("NUOVA_QUOTA"));
        this.form.cmbQuota.setPopupWidth(585);
        this.form.cmbQuota.Activate();

        GpsDisplay.AdjustSize(this.form);

    }

    /**
     * Works only when EnginePratica has a current pratica. It asks the pratica's profile rules for
     * six values: percentage (first argument true) and amount (false) for supplier commission,
     * client commission and fee. It passes the current screen values, supplier, cstTipo and
     * lastMinute. For each pair, a non-empty percentage wins and drives the recalculation; the
     * amount is used only when the percentage is empty.
     */
    public void setCommissioni() {
        if (engine.EnginePratica.pratica != null) {
            Integer idFornitore = this.ID_Fornitore;
            BigDecimal commissionePercFornitoreOld = (BigDecimal) form.snuPercentualeCommissioniFornitore.getValue();
            BigDecimal commissionePercClienteOld = (BigDecimal) form.snuPercentualeCommissioniCliente.getValue();

            BigDecimal commissioneFornitoreOld = (BigDecimal) form.snuCommissioniFornitore.getValue();
            BigDecimal commissioneClienteOld = (BigDecimal) form.snuCommissioniCliente.getValue();

            BigDecimal dirittiPercOld = (BigDecimal) form.snuPercDiritti.getValue();
            BigDecimal dirittiOld = (BigDecimal) form.snuDiritti.getValue();
            // lastMinute is unboxed to a primitive, so a missing "lastMinute" parameter throws
            // NullPointerException here.
            Integer cstTipo=(Integer)form.Parameters.get("cstTipo");
            
            boolean lastMinute=(Boolean)form.Parameters.get("lastMinute");

            BigDecimal commissionePercFornitore = commissionePercFornitoreOld;
            BigDecimal commissioneFornitore = commissioneFornitoreOld;
            BigDecimal commissionePercCliente = commissionePercClienteOld;
            BigDecimal commissioneCliente = commissioneClienteOld;
            BigDecimal dirittiPerc = dirittiPercOld;
            BigDecimal diritti = dirittiOld;

            // Every result starts at zero, so for a quota that is not commissionable the values
            // passed on below are all zero and no profile call is made.
            commissionePercFornitore = BigDecimal.ZERO;
            commissioneFornitore = BigDecimal.ZERO;
            commissionePercCliente = BigDecimal.ZERO;
            commissioneCliente = BigDecimal.ZERO;
            dirittiPerc = BigDecimal.ZERO;
            diritti = BigDecimal.ZERO;
            if(isCommissionable())
            {
            	commissionePercFornitore=engine.EnginePratica.pratica.calcolaProfiloQuoteVcc(true,idFornitore==null ? null : idFornitore, tProfiliRegoleBO.COMM_FOR, commissionePercFornitoreOld,cstTipo,lastMinute, fMain.sessionID);
                commissioneFornitore=engine.EnginePratica.pratica.calcolaProfiloQuoteVcc(false,idFornitore==null ? null : idFornitore, tProfiliRegoleBO.COMM_FOR, commissioneFornitoreOld,cstTipo,lastMinute, fMain.sessionID);
                commissionePercCliente=engine.EnginePratica.pratica.calcolaProfiloQuoteVcc(true,idFornitore==null ? null : idFornitore, tProfiliRegoleBO.COMM_CLI, commissionePercClienteOld,cstTipo,lastMinute, fMain.sessionID);
                commissioneCliente=engine.EnginePratica.pratica.calcolaProfiloQuoteVcc(false,idFornitore==null ? null : idFornitore, tProfiliRegoleBO.COMM_CLI, commissioneClienteOld,cstTipo,lastMinute, fMain.sessionID);
                dirittiPerc=engine.EnginePratica.pratica.calcolaProfiloQuoteVcc(true,idFornitore==null ? null : idFornitore, tProfiliRegoleBO.FEE, dirittiPercOld,cstTipo,lastMinute, fMain.sessionID);
                diritti=engine.EnginePratica.pratica.calcolaProfiloQuoteVcc(false,idFornitore==null ? null : idFornitore, tProfiliRegoleBO.FEE, dirittiOld,cstTipo,lastMinute, fMain.sessionID);

                
            }
            
            

            // Supplier and client commissions go through frecalc because they belong to the row
            // being edited.
            if (!isEmpty(commissionePercFornitore)) {
                form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
                frecalc.PercentualeCommissioniFornitoreChange();
            } else if (!isEmpty(commissioneFornitore)) {
                form.snuCommissioniFornitore.setValue(commissioneFornitore);
                frecalc.CommissioniFornitoreChange();

            }
            
            if (!isEmpty(commissionePercCliente)) {
                form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
                frecalc.PercentualeCommissioniClienteChange();
            } else if (!isEmpty(commissioneCliente)) {
                form.snuCommissioniCliente.setValue(commissioneCliente);
                frecalc.CommissioniClienteChange();
            }
            
            // The fee is a form-level total, so its change goes through frecalcTot instead.
            if (!isEmpty(dirittiPerc)) {
                form.snuPercDiritti.setValue(dirittiPerc);
                frecalcTot.DirittiPercChange();
            } else if (!isEmpty(diritti)) {
                form.snuDiritti.setValue(diritti);
                frecalcTot.DirittiChange();
            }
        }
    }

    /**
     * Fires when the chosen quota changes. It copies the quota's flags into the hidden checkboxes,
     * passes false to BloccaValoriCommissioni so commissions can be rewritten, then recomputes
     * them.
     */
    class ComboQuoteEvent extends ComboEvent {

        ComboQuoteEvent() {
            super(form.cmbQuota);
        }

        @Override
        public void ValueChanged(Object value) {
            // Ignored while the engine is working, so values set by the engine itself do not
            // trigger a recalculation.
            if (eng.isWorking()) {
                return;
            }

            // Flags are copied only for a non-null value whose idObj column is not empty;
            // otherwise both checkboxes keep their previous state.
            if (value != null && !form.cmbQuota.getColumnValue(1).equals("")) {
                form.chkIsCommissionabile.setSelected(form.cmbQuota.getColumnValue(2).equals("1"));
                form.chkIsNegativa.setSelected(form.cmbQuota.getColumnValue(3).equals("1"));
            }
            setFirtsTime(true);
            setCommissioni();
        }
    }

    class EventManager extends EngineEvent {

        boolean setting = false;

        @Override
        public boolean ConfirmDelete() {
            // Returns true only for Yes; No or closing the dialog returns false.
            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if (r == JOptionPane.YES_OPTION) {
                return true;
            }
            return false;
        }

        @Override
        public void AfterLoad(Object p) {
            // Commission values are passed true for BloccaValoriCommissioni only when the loaded
            // record has a positive key.
            setFirtsTime(false);


            // a negative unit amount is shown as positive with the "negativa" flag set
            if (form.snuImportoUnitario.getValue() != null) {
                BigDecimal importo = getSafeBigDecimal(form.snuImportoUnitario.getValue());

                // For example, a stored unit amount of -50.00 is shown as 50.00 with the flag
                // checked, and ImportoUnitarioChange then recomputes the row from the positive
                // figure.
                if (importo.compareTo(zero) == -1) {
                    form.chkIsNegativa.setSelected(true);
                    importo = importo.multiply(BigDecimal.valueOf(-1));
                    form.snuImportoUnitario.setValue(importo);
                    frecalc.ImportoUnitarioChange();
                } else {

                    form.chkIsNegativa.setSelected(false);
                }
            }

            // Commissions are recomputed after the unit amount has been normalized above.
            setCommissioni();

        }

        @Override
        public void AfterEdit() {
        	setFirtsTime(false);
            setCommissioni();

            calcolaTotaleServizio();
        }

        @Override
        public void AfterNew() {
        	// The same lock rule as in AfterLoad is applied to the record being edited before
        	// commissions and totals are recomputed.
        	setFirtsTime(false);
        	// A new row starts with the pax count from the form's "pax" parameter, a zero unit
        	// amount and VAT included.
        	form.snuPax.setValue(form.Parameters.get("pax"));
            form.snuImportoUnitario.setValue(zero);
           
            form.chkIVA.setSelected(true);
            setCommissioni();

            calcolaTotaleServizio();
        }

        @Override
        public void Command(String sCmd, Hashtable hParameters) {
            // Restores the trip id before any command runs, since clearing and New can leave the
            // hidden field empty.
            if (form.snuIDViaggio.getValue() == null) {
                form.snuIDViaggio.setValue(viaID);
            }

            if (sCmd.equals("EXIT_FORM")) {

                // Totals are recomputed before they are read, so the caller gets current figures.
                // form.call must be a ViaggiCommissioneCallEvent or the cast throws
                // ClassCastException; setQuote runs before Exit.
                setCommissioni();
                calcolaTotaleServizio();
                ((boViaggiCommissione.ViaggiCommissioneCallEvent) form.call).setQuote(
                        (BigDecimal) form.snuImportoTotaleFinale.getValue(),
                        (BigDecimal) form.snuTotaleCommissioneCliente.getValue(),
                        (BigDecimal) form.snuTotaleCommissioneFornitore.getValue(),
                        (BigDecimal) form.snuDiritti.getValue(),
                        (BigDecimal) form.snuPercDiritti.getValue(),
                        (BigDecimal) form.snuRicarichi.getValue(),
                        (BigDecimal) form.snuPercRicarichi.getValue(),
                        form.chkIVA.isSelected());

                eng.Exit();
            }

            if (sCmd.equals("DEL")) {
                // After deleting, New leaves the form on a blank row.
                eng.DeleteAnyway();
                eng.New();

                modified = true;
            }
            if (sCmd.equals("SAVE")) {

        		// A save is refused when the total is zero or pax is zero or empty; for example,
        		// pax 2 with total 0.00 shows the error and nothing is written.
        		BigDecimal importo=getSafeBigDecimal(form.snuImportoTotale.getValue());
        		int nPax=form.snuPax.getValue()!=null ? ((Integer)form.snuPax.getValue()).intValue():0;
        		if(importo.compareTo(zero)==0 || nPax==0)
        		{
        			JOptionPane.showMessageDialog(fMain.frame, getResource("IMPORTO_QUOTA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
        			return;
        		}

                // The negative flag is switched on only for this one recalculation, so the row
                // amounts carry the quota's sign when Update runs. It is then reset, so later
                // interactive recalculations work on positive figures again.
                frecalc.setNegativo(isQuotaNegativa());
                frecalc.ImportoUnitarioChange();
                frecalc.setNegativo(false);

                
                // Save, clear and New in this order leave the form ready for the next quota of the
                // same trip.
                eng.Update();
                eng.ClearAllComponents();
                eng.New();


                modified = true;
            }
            if (sCmd.equals("NUOVA_QUOTA")) {

                // Opens the fQuote panel with a ComboEvent bound to cmbQuota and this form as the
                // parent.
                ComboEvent evt;
                evt = new ComboEvent(form.cmbQuota);
                fMain.frame.stack.OpenPanelAddExit("fQuote", evt, form);
            }
        }

        /**
         * p may be a single RecordValue or a Vector whose first element is checked; any other type
         * leaves rv null, and ControllaQuote then throws.
         */
        @Override
        public void BeforeSave(Object p) {

            RecordValue rv = null;

            if (p instanceof RecordValue) {
                rv = (RecordValue) p;
            } else if (p instanceof Vector) {
                rv = (RecordValue) ((Vector) p).get(0);
            }


            ControllaQuote(rv);
        }

        /**
         * Only for a quota that is not commissionable, and only when the supplier or client
         * commission amount is nonzero, the user is asked to confirm. On No, all four commission
         * fields in the outgoing record are set to zero before the save; on Yes they are kept.
         * Both amounts must be non-null, since compareTo is called on them directly.
         */
        public void ControllaQuote(RecordValue rv) {
            RecordDescriptorImpl rd = eng.getControlsRecordDescriptor();
            FieldValue fldCommissioneFornitore = rv.getFieldValue(rd.getFieldID("qviCommissioneFornitore"));
            FieldValue fldCommissioneFornitorePerc = rv.getFieldValue(rd.getFieldID("qviCommissioneFornitorePerc"));
            FieldValue fldCommissioneCliente = rv.getFieldValue(rd.getFieldID("qviCommissioneCliente"));
            FieldValue fldCommissioneClientePerc = rv.getFieldValue(rd.getFieldID("qviCommissioneClientePerc"));

            BigDecimal commissioneFornitore = (BigDecimal) fldCommissioneFornitore.oFieldValue;
            BigDecimal commissioneCliente = (BigDecimal) fldCommissioneCliente.oFieldValue;


            if (!isCommissionable()) {
            	  	if((commissioneFornitore.compareTo(BigDecimal.ZERO)!=0 || commissioneCliente.compareTo(BigDecimal.ZERO)!=0))
            	  	{
            	  		
            	  		if(JOptionPane.showConfirmDialog(fMain.frame, getResource("CONTROLLO_QUOTE_NON_COMMISSIONABILI"), fMain.MAIN_FORM_TITLE, JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
            	  		{
            	  			fldCommissioneFornitore.oFieldValue=BigDecimal.ZERO;
                            fldCommissioneFornitorePerc.oFieldValue=BigDecimal.ZERO;
                            fldCommissioneCliente.oFieldValue=BigDecimal.ZERO;
                            fldCommissioneClientePerc.oFieldValue=BigDecimal.ZERO;
                            return;
            	  		}
            	  			
            	  	}
                
                
            }
            

        }

        @Override
        public void AfterSave() {
            // Clears the total field after each save.
            form.snuImportoTotale.setValue(BigDecimal.ZERO);
        }

        /**
         * Overload that ignores its arguments and runs the same reset.
         */
        public void AfterSave(RecordValue rv, Integer id) {
        	AfterSave();
        }

        @Override
        public void AfterActivate() {

            // Fees, markups and the VAT flag come from the frame parameters; ivaInclusa is
            // unboxed, so a missing key throws NullPointerException.
            BigDecimal diritti = (BigDecimal) fMain.frame.Parameters.get("diritti");
            BigDecimal dirittiPerc = (BigDecimal) fMain.frame.Parameters.get("dirittiPerc");
            BigDecimal ricarichi = (BigDecimal) fMain.frame.Parameters.get("ricarichi");
            BigDecimal ricarichiPerc = (BigDecimal) fMain.frame.Parameters.get("ricarichiPerc");


            form.snuPercDiritti.setValue(dirittiPerc);
            form.snuDiritti.setValue(diritti);
            form.snuPercRicarichi.setValue(ricarichiPerc);
            form.snuRicarichi.setValue(ricarichi);
            
            form.chkIVA.setSelected((Boolean) fMain.frame.Parameters.get("ivaInclusa"));
            

            // Totals are rebuilt from these values and the grid, then focus moves to the engine's
            // first field.
            calcolaTotaleServizio();
            eng.Focus(0);
        }

        @Override
        public void AfterClearComponents() {
            super.AfterClearComponents();
        }

        @Override
        public void ModeModified(char mode) {
            // Whatever the new mode is, the grid and the delete button are enabled again after the
            // base handling.
            super.ModeModified(mode);
            eng.grid.setEnabled(true);
            form.btnElimina.setEnabled(true);
        }

        @Override
        public void AfterDelete() {
            eng.New();
        }

        @Override
        public void ErrorDialog(String s) {
            JOptionPane.showMessageDialog(fMain.frame, s, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
        }

        /**
         * Ignored while the engine is working. A change to a row field goes to the matching
         * frecalc method, and a change to a fee or markup field goes to frecalcTot. Note that
         * snuImportoTotale maps to ImportoVenditaChange. Components that are not OtsField are
         * ignored.
         */
        @Override
        public void ValueChanged(String sField) {

        	if (eng.isWorking()) {
                return;
            }
        	boolean recalctotdirric=false;
            if(eng.getField(sField).getComponent() instanceof OtsField)
            {
                OtsField sm=(OtsField)eng.getField(sField).getComponent();

            	if(sm==form.snuPax)
            		frecalc.NumeroPersoneChange();
            	else if(sm==form.snuImportoUnitario)
            		frecalc.ImportoUnitarioChange();
            	else if(sm==form.snuImportoTotale)
            		frecalc.ImportoVenditaChange();
            	else if(sm==form.snuPercentualeCommissioniCliente)
            		frecalc.PercentualeCommissioniClienteChange();
            	else if(sm==form.snuCommissioniCliente)
            		frecalc.CommissioniClienteChange();
            	else if(sm==form.snuPercentualeCommissioniFornitore)
            		frecalc.PercentualeCommissioniFornitoreChange();
            	else if(sm==form.snuCommissioniFornitore)
            		frecalc.CommissioniFornitoreChange();
            	else if(sm==form.snuPercRicarichi)
            	{
            		recalctotdirric=true;
            		frecalcTot.RicarichiPercChange();
            	}
        		else if(sm==form.snuRicarichi)
            	{
            		recalctotdirric=true;
            		frecalcTot.RicarichiChange();
            	}
        		else if(sm==form.snuPercDiritti)
            	{
            		recalctotdirric=true;
            		frecalcTot.DirittiPercChange();
            	}
        		else if(sm==form.snuDiritti)
            	{
            		recalctotdirric=true;
            		frecalcTot.DirittiChange();
            	}
        		
        		
            	// Only after a fee or markup change: diritti 10.00 and ricarichi 5.50 give 15.50.
            	// Both values are used without null handling, so an empty one throws here.
            	if(recalctotdirric)
            	{
            		BigDecimal diritti=(BigDecimal) form.snuDiritti.getValue();
            		BigDecimal ricarichi=(BigDecimal) form.snuRicarichi.getValue();
            		form.snuTotaleDirittiRicarichi.setValue(diritti.add(ricarichi));
            	}
            }

        }
    }

    /**
     * Skipped while the engine is working. Sums the grid rows into the sale amount and the two
     * commission totals, then recalculates fees and markups through frecalcTot. Every row must
     * hold non-null values in the three summed fields, or the add throws.
     */
    public void calcolaTotaleServizio() {

        if (eng.isWorking()) {
            return;
        }
        // Fees and markups are captured before the totals are recalculated, so they can be
        // reapplied afterwards.
        BigDecimal diritti = (BigDecimal) this.form.snuDiritti.getValue();
        BigDecimal dirittiPerc = (BigDecimal) this.form.snuPercDiritti.getValue();
        BigDecimal ricarichi = (BigDecimal) this.form.snuRicarichi.getValue();
        BigDecimal ricarichiPerc = (BigDecimal) this.form.snuPercRicarichi.getValue();
        Vector v = this.form.grdQuoteVcc.Data.vData;
        RecordDescriptorImpl rd = this.form.grdQuoteVcc.Data.RecDescriptor;
        BigDecimal sum=zero;
        BigDecimal sumfor=zero;
        BigDecimal sumcli=zero;
        
        for (Iterator it = v.iterator(); it.hasNext();) {

            RecordValue rev = (RecordValue) it.next();
            Integer fldId = rd.getFieldID("qviImportoTotale");
            BigDecimal f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
            // For example, rows with totals 100.00 and 50.00 give a sale amount of 150.00.
            sum = sum.add(f);
            fldId = rd.getFieldID("qviCommissioneCliente");
            f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
            sumcli= sumcli.add(f);
            fldId = rd.getFieldID("qviCommissioneFornitore");
            f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
            sumfor = sumfor.add(f);

        }
        
        this.form.snuImportoVendita.setValue(sum);
        this.frecalcTot.ImportoVenditaChange();
        this.form.snuTotaleCommissioneCliente.setValue(sumcli);
        this.frecalcTot.CommissioniClienteChange();
        this.form.snuTotaleCommissioneFornitore.setValue(sumfor);
        this.frecalcTot.CommissioniFornitoreChange();
        
        
        
        // Here a non-empty amount wins over its percentage, the reverse of the order used in
        // setCommissioni.
        if (!isEmpty(diritti)) {
            form.snuDiritti.setValue(diritti);
            frecalcTot.DirittiChange();
        } else if (!isEmpty(dirittiPerc)) {
            form.snuPercDiritti.setValue(dirittiPerc);
            frecalcTot.DirittiPercChange();
        }
        
        if (!isEmpty(ricarichi)) {
            form.snuRicarichi.setValue(ricarichi);
            frecalcTot.RicarichiChange();
        } else if (!isEmpty(ricarichiPerc)) {
            form.snuPercRicarichi.setValue(ricarichiPerc);
            frecalcTot.RicarichiPercChange();
        }
        // The fees-plus-markups total adds the two amounts as they are on screen after FormRecalc
        // has rewritten them.
        form.snuTotaleDirittiRicarichi.setValue(getSafeBigDecimal(form.snuDiritti.getValue()).add(getSafeBigDecimal(form.snuRicarichi.getValue())));
        
    }

    class GridLoaderListener implements TableData.LoadingListener {

        @Override
        public void startedLoading(TableData.StartedLoadingEvent evt) {
        }

        /**
         * Totals are rebuilt each time the grid finishes loading its rows.
         */
        @Override
        public void finishedLoading(TableData.FinishedLoadingEvent evt) {
            calcolaTotaleServizio();

        }
    }

    /**
     * Reads the hidden flag that ComboQuoteEvent sets from combo column 2.
     */
    public boolean isCommissionable() {
        return form.chkIsCommissionabile.isSelected();
    }

    /**
     * Reads the hidden flag set from combo column 3 or by AfterLoad for a stored negative amount.
     */
    public boolean isQuotaNegativa() {
        return form.chkIsNegativa.isSelected();
    }
    
    /**
     * With force, frecalc commissions are passed false for BloccaValoriCommissioni. Without force,
     * they are passed true only when the engine's key is positive (a saved record), and false for
     * a null or non-positive key. Fee and markup values in both helpers, and commissions in
     * frecalcTot, are always passed true.
     */
    private void setFirtsTime(boolean force)
    {
    	if(force)
    		frecalc.BloccaValoriCommissioni(false);
    	else
    	{
	    	if(eng.KeyValue!=null && eng.KeyValue>0)
	    		frecalc.BloccaValoriCommissioni(true);
	    	else
	    		frecalc.BloccaValoriCommissioni(false);
    	}
    	frecalc.BloccaValoriDirittiRicarichi(true);
    	frecalcTot.BloccaValoriCommissioni(true);
    	frecalcTot.BloccaValoriDirittiRicarichi(true);
    	
    	
    }


}
