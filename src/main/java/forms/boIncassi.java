/*
 * Records payments received against either a practice passed in through the form parameters or a
 * client picked with a search dialog, and prints receipts for them. The constructor builds the
 * engine. loadParameters reads praID and the practice header. FormDefinition then binds the fields
 * and configures the grid and combos, attaches EventManager and opens the engine. Whether praID is
 * empty decides the mode: the grid filter, which description control is bound and which client
 * controls are shown. EventManager handles the engine callbacks for load, delete, value changes
 * and pre-save checks. Shared state such as oldmpaTipo, LastID and the print flags passes between
 * these callbacks and Command.
 */
package forms;

import bo.tClientiBO;
import bo.tPraticheBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.FilterCouple;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.EngineEvent;
import engine.EngineField;
import engine.EngineIncassi;

import forms.events.SearchKeyMouseAdapter;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;
import table.TableData;

public class boIncassi extends boTemplate {

	/**
	 * Set only from the form parameters; a non-empty value switches the whole form into practice
	 * mode.
	 */
	Integer praID = null;
        /**
         * Invoice id of the selected grid row (column 9); null when the row has none.
         * GridSelection uses it to enable the invoice button.
         */
        Integer fatID = null;
        /**
         * Set only by the client search in SearchKeyMouseListener.parseEvent, so it is still empty
         * when FormDefinition builds the grid filter.
         */
        Integer cliID = null;
        /**
         * Payment id taken from column 0 of the selected row. It keeps its last value when the
         * selection is cleared.
         */
        Integer incID = null;
        /**
         * AfterLoad declares a local variable with this same name, so only ValueChanged writes
         * this field.
         */
        Integer oldmpadID = 0;
        /**
         * Payment-type category of the record as loaded, with "F" folded into "I". Null disables
         * the category check in ValueChanged.
         */
        String oldmpaTipo = null;

	/**
	 * Read by ApriRicevuta, where the value "7" selects the 74ter receipt variant; it must be
	 * non-null whenever a receipt is printed.
	 */
	String praTipo = null;
	Integer serID = null;
	BigDecimal importoTotale = null;

	/**
	 * Set to true after a delete or after a save that produced an id.
	 */
	boolean modified = false;
        /**
         * Cleared just before each Update and filled by AfterSave(rv, rd). A non-null value after
         * Update is how the SAVE command knows a record was written.
         */
        Integer LastID = null;

	fIncassi form;

        /**
         * Both flags are captured from the checkboxes when SAVE or STAMPA_RICEVUTA runs, and
         * ApriRicevuta reads them afterwards.
         */
        boolean stamparicevuta = false;
        boolean nascondiImporti = false;
        /**
         * Client record loaded by the search dialog; impostaCliente copies its code and name into
         * the header fields.
         */
        tClientiBO cliente = null;

	/**
	 * Binds the form controls to record descriptor 70 and the grid to 71, and the protocol reuses
	 * the engine's session id.
	 */
	public boIncassi(fIncassi parent) {
		super(parent);
		form = parent;
                form.setModuleName("ADV");

                ResID = 204;
		RecIDGrid = 71;
		RecIDControls = 70;

                eng = new EngineIncassi(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
        @Override
	void loadParameters() {
            if (form.Parameters != null)
            {
		praID = (Integer) form.Parameters.get("praID");
                if (!isEmpty(praID))
                {
                    praTipo	=	(String)	form.Parameters.get("praTipo");
                    serID = (Integer) form.Parameters.get("serID");
                    importoTotale = (BigDecimal) form.Parameters.get("importoTotale");

                            form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
                            form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
                            form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
                            form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
                            form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
                            form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
                            form.pnlIntestazionePratica.txtTipoPratica.setText(praTipo);
                }
            }
	} // loadParameters()

	@Override
	void FormDefinition() {
		form.grdPagamenti.SetAutoLoad();
		form.grdPagamenti.SetNoHorizontalScrollBar();
		form.grdPagamenti.SetModel(10);
		// Column positions are fixed. Columns 7 (eclId) and 8 (incStampato) are read by
		// ConfirmDelete, column 9 by GridSelection, and column 0 by GridSelection and
		// ApriRicevuta, so reordering the columns would break those reads.
		form.grdPagamenti.SetColumn(0, getResource( -1), 0, "idObj", "");
		form.grdPagamenti.SetColumn(1, getResource(18), 80, "incDataPagamento", "incDataPagamento");
		form.grdPagamenti.SetColumn(2, getResource(17), 90, "incImporto", "incImporto");
		form.grdPagamenti.SetColumn(3, getResource(16), 200, "mpaDescrizione", "mpaDescrizione");
		form.grdPagamenti.SetColumn(4, getResource(59), 200, "incNote", "incNote");
		form.grdPagamenti.SetColumn(5,getResource(-1), 0, "incRimborso","incRimborso");
		form.grdPagamenti.SetColumn(6,getResource(48), 0, "rimborso","rimborso", "<>;'No'");
                form.grdPagamenti.SetColumn(7, "eclid", 0, "eclId", "eclId");
                form.grdPagamenti.SetColumn(8, "incStampato", 0, "incStampato", "incStampato");
                form.grdPagamenti.SetColumn(9, "fatID", 0, "fatID", "fatID");


		Table.cellAlignment[] alignments = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER};
		form.grdPagamenti.setColAlignments(alignments);

        // The literal filter "false" keeps the grid empty until a practice or a client is known,
        // and a practice takes precedence over a client. For example, praID=15 gives "i.praID=15".
        // In client mode parseEvent later replaces this filter.
        String filter = "false";
        if (!isEmpty(praID))
            filter = "i.praID=" + praID;
        else if (!isEmpty(cliID))
            filter = "i.cliID=" + cliID;
		form.grdPagamenti.Filter = filter;

		eng.setGrid(form.grdPagamenti, "incDataPagamento, incRimborso, incImporto");
		form.grdPagamenti.addLoadingListener(new GridLoadingAdapter());

		// These ids are never shown. setHiddenFields and Command fill them before a record is
		// saved.
		eng.addField(form.snuIDPratica, "praID", "GpsNumber");
		eng.setAlwaysHide("praID");
                eng.addField(form.snuIDViaggio, "serID", "GpsNumber");
		eng.setAlwaysHide("serID");
		eng.addField(form.snuIDFiliale, "filID", "GpsNumber");
		eng.setAlwaysHide("filID");
		eng.addField(form.snuIDOperatore, "opeID", "GpsNumber");
		eng.setAlwaysHide("opeID");
		eng.addField(form.snuIDFattura, "fatID", "GpsNumber");
		eng.setAlwaysHide("fatID");
		eng.addField(form.snuCliId, "cliID", "GpsNumber");
		eng.setAlwaysHide("cliID");
                eng.addField(form.chkStampato, "incStampato", "JCheckBox");
		eng.setAlwaysHide("incStampato");
                eng.addField(form.chkRimborso, "incRimborso", "JCheckBox");
		eng.addField(form.snuImporto, "incImporto", "GpsNumber");
		eng.addField(form.snuSpese, "incspese", "GpsNumber");
		eng.addField(form.sdaData, "incDataPagamento", "GpsDate");
                eng.addField(form.cmbTipoPagamento,"mpaID","ComboData");
		eng.addCommand(form.btnNuovoTipoPagamento, "NUOVO_TIPO_PAGAMENTO", "JButton");
                // In both modes the same database field is bound: a plain text field for a
                // practice, and an editable combo of HEADER descriptions for a client.
                if (!isEmpty(praID))
                    eng.addField(form.stxDescrizione, "incDescrizionePagamento", "GpsText");
                else
                    eng.addField(form.cmbDescrizione, "incDescrizionePagamento", "ComboData");
		
                eng.addField(form.cmbPartecipanti, "incNote", "ComboData");
                eng.addField(form.cmbDescrizioneContropartita, "pcoID","ComboData");
                eng.addField(form.chkNascondiTotale, "incNascondiTotale", "JCheckBox");
                // Command reads this checkbox directly to decide whether a receipt is printed
                // after saving.
                eng.addField(form.chkNonStampareRicevuta, "no_field", "JCheckBox");

                
                // Invoicing from this form is offered only in client mode, and GridSelection
                // further decides whether the button is enabled.
                if (isEmpty(praID))
                {
                    eng.addCommand(form.btnFattura, "FATTURA", "JButton");
                    form.btnFattura.setVisible(true);
                }
                else
                    form.btnFattura.setVisible(false);
                eng.addCommand(form.btnSalva, "SAVE", "JButton");
		eng.addCommand(form.btnStampaRicevuta, "STAMPA_RICEVUTA", "JButton");
                eng.addCommand(form.btnStampaIncassi, "STAMPA_INCASSI", "JButton");
		eng.addCommand(form.btnElimina, "DEL", "JButton");
		eng.addCommand(form.btnUscita, "USCITA", "JButton");


		eng.setFieldValidator("praID", "N|0|O");
		eng.setFieldValidator("serID", "N|0|O");
		eng.setFieldValidator("cliID", "N|0|O");
		eng.setFieldValidator("fatID", "N|0|O");
		eng.setFieldValidator("filID", "N|0|R");
		eng.setFieldValidator("opeID", "N|0|R");
                eng.setFieldValidator("incImporto", "N|#,##0.00|R");
                eng.setFieldValidator("incspese", "N|#,##0.00|O");
		eng.setFieldValidator("incDataPagamento", "D|dd/MM/yyyy|R|NOW_DATE");
		eng.setFieldValidator("mpaID", "R");
                eng.setFieldValidator("incDescrizionePagamento", "S|255|X|O");
                eng.setFieldValidator("incNote", "S|255|X|O");
                eng.setFieldValidator("pcoID", "O");

                // Each registration gets its own listener. The second argument tells the listener
                // which text field supplies the starting search text.
                form.stxCodiceCliente.addMouseListener(new SearchKeyMouseListener("CodiceCliente", "codice"));
                form.stxCodiceCliente.addKeyListener(new SearchKeyMouseListener("CodiceCliente", "codice"));
                form.stxCliente.addMouseListener(new SearchKeyMouseListener("Cliente", "descrizione"));
                form.stxCliente.addKeyListener(new SearchKeyMouseListener("Cliente", "descrizione"));

		form.cmbPartecipanti.SetModel(1, 0);
                if (!isEmpty(praID))
                {
                    // incasso di pratica: niente ricerca cliente, partecipanti del viaggio
                    form.stxCodiceCliente.setVisible(false);
                    form.stxCliente.setVisible(false);
                    form.lblCliente.setVisible(false);
                    form.lblCodiceCliente.setVisible(false);
                    form.btnNuovoCliente.setVisible(false);
                    form.lblPartecipante.setText(getResource(59));
                    // In practice mode the notes combo lists the participants of the services
                    // belonging to this practice.
                    form.cmbPartecipanti.SetColumn(0, 400, "parCognomeNome");
                    form.cmbPartecipanti.SetRecordID(51, "parCognomeNome", 40);
                    form.cmbPartecipanti.setKeyField("parCognomeNome");
                    form.cmbPartecipanti.setFilter("serid in (select serid from tservizi where praid=" + praID + ")");
                    form.cmbDescrizione.setVisible(false);
                    form.stxDescrizione.setVisible(true);
                }
                else
                {
                    form.stxCodiceCliente.setVisible(true);
                    form.stxCliente.setVisible(true);
                    form.lblCliente.setVisible(true);
                    form.lblCodiceCliente.setVisible(true);
                    form.lblPartecipante.setText(getResource(5));
                    form.btnNuovoCliente.setVisible(true);
                    // In client mode the notes combo offers the RIGHE description rows instead.
                    form.cmbPartecipanti.SetColumn(0, 400, "vftDescrizione");
                    form.cmbPartecipanti.SetRecordID(74, "vftDescrizione", 40);
                    form.cmbPartecipanti.setKeyField("vftDescrizione");
                    form.cmbPartecipanti.setFilter("vftTipo='RIGHE'");

		    // This combo is activated only in client mode. It accepts free text up to 255
		    // characters, which matches the validator on incDescrizionePagamento.
		    form.cmbDescrizione.SetModel(1, 0);
		    form.cmbDescrizione.SetColumn(0, 400, "vftDescrizione");
		    form.cmbDescrizione.SetRecordID(74, "vftDescrizione", 40);
		    form.cmbDescrizione.setKeyField("vftDescrizione");
		    form.cmbDescrizione.setOutOfListAllowed(true);
		    form.cmbDescrizione.setMaxLength(255);
		    form.cmbDescrizione.setFilter("vftTipo='HEADER'");
		    form.cmbDescrizione.Activate();
		    form.cmbDescrizione.setVisible(true);
		    form.stxDescrizione.setVisible(false);
                }
                form.cmbPartecipanti.setOutOfListAllowed(true);
                form.cmbPartecipanti.setMaxLength(255);
                form.cmbPartecipanti.Activate();

		// Hidden columns 1 (mpaTipologia) and 2 (pcoID) are read by index in AfterLoad,
		// ValueChanged and CheckBeforeSave.
		form.cmbTipoPagamento.SetModel(3, 0);
		form.cmbTipoPagamento.SetColumn(0, 400, "mpaDescrizione");
		form.cmbTipoPagamento.SetColumn(1, 0, "mpaTipologia");
		form.cmbTipoPagamento.SetColumn(2, 0, "pcoID");
		form.cmbTipoPagamento.SetRecordID(19, "mpaDescrizione", 100);

                form.cmbTipoPagamento.setNewButton(eng.getCommand("NUOVO_TIPO_PAGAMENTO"));
		form.cmbTipoPagamento.setEventManager(new ComboEvent(form.cmbTipoPagamento, eng.getField("mpaID")));
		form.cmbTipoPagamento.Activate();

                // Columns 1 and 2 are concatenated to show the account code in
                // stxCodiceContropartita.
                form.cmbDescrizioneContropartita.SetModel(3, 0);
		form.cmbDescrizioneContropartita.SetColumn(0, 200, "pcoDescrizione");
                form.cmbDescrizioneContropartita.SetColumn(1, 30, "MastroConto");
                form.cmbDescrizioneContropartita.SetColumn(2, 30, "pcoSottoconto");
                form.cmbDescrizioneContropartita.SetRecordID(33, "pcoDescrizione", 260);
		form.cmbDescrizioneContropartita.setEventManager(new ComboEvent(form.cmbDescrizioneContropartita, eng.getField("pcoID")));
		// The filter excludes mastro 02 and 03 and any sottoconto equal to 00000 from the
		// selectable counterparts.
		form.cmbDescrizioneContropartita.setFilter("pcoMastro<>'02' and pcoMastro<>'03' and pcoSottoConto <> '00000'");

		// The event manager is attached only after all fields and combos are configured, and Open
		// is the last step.
		EventManager evt = new EventManager();
		eng.AttachEvent(evt);
		eng.Open();
	} // FormDefinition()

	/**
	 * Engine callbacks. They share the enclosing form's state, mainly oldmpaTipo, LastID and the
	 * grid selection.
	 */
	class EventManager extends EngineEvent {
            @Override
            public void AfterLoad(Object p) { 
                // The payload is a Vector whose first element is the loaded record. Field
                // positions 3 and 4 are read as the payment type id and the counterpart id.
                RecordValue rv = (RecordValue) ((Vector) p).get(0);
                Integer pcoid = (Integer) rv.getFieldValue(4).oFieldValue;
                if (pcoid != null)
                {
                    form.cmbDescrizioneContropartita.setValue(pcoid);
                    // For example, column values "05" and "00012" give the code "0500012".
                    String conto = String.valueOf(form.cmbDescrizioneContropartita.getColumnValue(1)) + form.cmbDescrizioneContropartita.getColumnValue(2);
                    form.stxCodiceContropartita.setText(conto);
                }
                Integer oldmpadID = (Integer) rv.getFieldValue(3).oFieldValue;
                if (oldmpadID == null)
                    oldmpadID = 0;
                // A null or 0 mpaID clears oldmpaTipo, and no type check is armed for this record.
                oldmpaTipo = null;
                if (oldmpadID.intValue() > 0)
                {
                    form.cmbTipoPagamento.setValue(oldmpadID);
                    oldmpaTipo = form.cmbTipoPagamento.getColumnValue(1);
                    // Folding "F" into "I" makes the two count as one category. A record loaded as
                    // F may therefore switch to I, but not to any other type.
                    if (oldmpaTipo.equals("F"))
                        oldmpaTipo = "I";
                }
                // Invoicing stays disabled after a load until GridSelection re-evaluates the
                // selected row.
                form.btnUscita.setEnabled(true);
                form.btnFattura.setEnabled(false);
            }

            @Override
            public boolean ConfirmDelete() {

                int row = form.grdPagamenti.getSelectedRow();

                if (row >= 0)
                {
                    if (form.grdPagamenti.GetValueAt(row,7) != null)
                    {
                        eng.getEvent().AlertDialog(getResource(19));
                        return false;
                    }else
                    {
                        //controllo ricevuta già stampata
                        if (form.grdPagamenti.GetValueAt(row,8)!= null && form.grdPagamenti.GetValueAt(row,8).toString().equals("true") )
                        {
                            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(20), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                            if (r == JOptionPane.YES_OPTION)
                            {
                                return true;
                            }
                            else return false;
                        }
                    }
                }
                int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
		if (r == JOptionPane.YES_OPTION)
			return true;
                return false;
		
            }
            @Override
            public void ValueChanged(String sField) {

		// While the engine reports status 2, value changes trigger no handling at all.
		if (eng.getStatus() == 2) {
                    return;
                }
                if (sField.equals("mpaID")) {

                    ComboData combo1;
                    combo1 = form.cmbTipoPagamento;
                    if (combo1.getValue() == null)
                    {
                        return;
                    }
                    if (combo1.getColumnValue(1) == null)
                    {
                        return;
                    }
                    String mpatipo = combo1.getColumnValue(1);
                    // This applies the same F-to-I folding as AfterLoad, so the comparison below
                    // uses the same categories.
                    if (mpatipo.equals("F"))
                        mpatipo = "I";
                    // il tipo di pagamento (diretto/indiretto) non può cambiare su un incasso esistente
                    if (oldmpaTipo != null && !mpatipo.equals(oldmpaTipo))
                    {
                        JOptionPane.showMessageDialog(fMain.frame, "Impossibile modificare un pagamento indiretto a diretto e viceversa,\neliminare il pagamento e reinserirlo", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                        // After the error the type lock is cleared, and the engine is cancelled
                        // and moved to a new record. The next selection is therefore not checked
                        // against the rejected record's type.
                        oldmpadID = 0;
                        oldmpaTipo = null;
                        eng.Cancel();
                        eng.New();
                        return;
                    }
                    // Enabled only once a valid payment type is chosen; AfterNew disables it
                    // again.
                    form.chkNonStampareRicevuta.setEnabled(true);
                    // This test uses the raw column value, so type "I" takes this branch. Its
                    // counterpart comes from the type's own pcoID column, and Integer.valueOf
                    // would throw if that value were not numeric.
                    if (!combo1.getColumnValue(1).equals("F"))
                    {
                        String pcoId = combo1.getColumnValue(2);
                        if (pcoId != null && pcoId.length() > 0)
                        {
                            form.cmbDescrizioneContropartita.setValue(Integer.valueOf(pcoId));
                        }
                    } else //controllo se ho un fornitore e propongo la contropartita fornitore
                    {
                        // For type F outside a practice form, the supplier counterpart passed in
                        // the parameters is proposed instead.
                        if (!(form.opener instanceof fPratica))
                        {
                            Integer pcoIDfornitore = (Integer) form.Parameters.get("pcoIDfornitore");
                            if (pcoIDfornitore != null)
                            {

                                form.cmbDescrizioneContropartita.setValue(pcoIDfornitore);
                            }
                        }
                    }
            	}
                else if (sField.equals("pcoID"))
                {
                    String conto = String.valueOf(form.cmbDescrizioneContropartita.getColumnValue(1)) + form.cmbDescrizioneContropartita.getColumnValue(2);
                    form.stxCodiceContropartita.setText(conto);
                }
	}
	
	
	@Override
	public void GridSelection(int firstRowIndex, int lastRowIndex)
	{
            // With no row selected, incID and fatID keep their previous values.
            int row = form.grdPagamenti.getSelectedRow();
            if (row >=0)
            {
                // incID is taken from the idObj column of the selected row. fatID is taken from
                // the row's invoice, and cleared when the row has none.
                incID = Integer.valueOf(form.grdPagamenti.GetValueAt(row,0).toString());
                if (form.grdPagamenti.GetValueAt(row,9)!= null )
                    fatID = Integer.valueOf(form.grdPagamenti.GetValueAt(row,9).toString());
                else
                    fatID = null;
            }
            // For example, a row with no invoice, payment id 42 and a chosen client enables
            // invoicing. An invoiced row disables it, and so does any row in practice mode, where
            // cliID stays empty.
            if (isEmpty(fatID)     && !isEmpty(incID) && !isEmpty(cliID))
                    form.btnFattura.setEnabled(true);
            else
                form.btnFattura.setEnabled(false);
	}

        public void setHiddenFields()
	{
            if (!isEmpty(praID))
            {
                form.snuIDPratica.setValue(form.Parameters.get("praID"));
                form.snuIDViaggio.setValue(form.Parameters.get("serID"));
                
            }
            form.snuIDFiliale.setValue(form.fmain.getFilialeID());
            form.snuIDOperatore.setValue(form.fmain.getOperatoreID());
	}

	@Override
	public void AfterNew() {
		oldmpaTipo = null;
		setHiddenFields();
		reimpostaIncasso();
                    form.chkNonStampareRicevuta.setEnabled(false);
                form.btnUscita.setEnabled(true);
	}
                
	/**
	 * Proposes the remaining practice balance as the amount. The practice form is reached
	 * directly, or through the opener of the two trip forms; those casts assume that opener is an
	 * fPratica. From fCatturaDati the practice is published to the static EngineIncassi.pratica
	 * and the balance is taken from praSaldo, which must then be in the parameters.
	 */
	private void reimpostaIncasso() {
		BigDecimal praSaldo = zero;
                fPratica frmpratica = null;
                boPratica boPratiche = null;
		if (form.opener instanceof fPratica)
			frmpratica = (fPratica) form.opener;
                else if (form.opener instanceof fViaggiCommissione) {
			frmpratica = (fPratica) ((fViaggiCommissione) form.opener).opener;
                } else if (form.opener instanceof fViaggi74Ter) {
                    frmpratica = (fPratica) ((fViaggi74Ter) form.opener).opener;
                } else if (form.opener instanceof fCatturaDati) {
                    fCatturaDati cattura;
                        cattura = (fCatturaDati) form.opener;
                        tPraticheBO pratica = cattura.boLogic.pratica;
			EngineIncassi.pratica = pratica;
			praSaldo = (BigDecimal) form.Parameters.get("praSaldo");
		}
		if (frmpratica != null)
                {
                    boPratiche = frmpratica.boLogic;
                    // Totals are recalculated first so that the balance read from the practice
                    // form is current.
                    boPratiche.calcolaTotali();
                    
                    praSaldo = frmpratica.snuSaldoPratica.getSafeValueAsBigDecimal();
                }

		// A negative balance means a refund. For example, -120.50 checks refund and proposes
		// 120.50, while 300 proposes 300 without refund. Any other opener leaves the balance at
		// zero, and CheckBeforeSave rejects that amount until the user changes it.
		form.chkRimborso.setSelected(praSaldo.compareTo(zero) < 0);
		form.snuImporto.setValue(praSaldo.abs());
		form.sdaData.setValue(new Date());
	}

        @Override
        public void Command(String sCmd, Hashtable hParameters) {
		// Hidden ids still empty fall back to serID and to the static EngineIncassi.pratica, which
		// must have been set before these fields are found empty.
		if (!isEmpty(praID)) // completa i campi nascosti non ancora valorizzati
		{
                        if (form.snuIDViaggio.getValue() == null )
                        {
                            form.snuIDViaggio.setValue(serID);
                        }

                        if (form.snuIDPratica.getValue() == null)
                        {
                            form.snuIDPratica.setValue(EngineIncassi.pratica.getidObj());
                        }

                        if (form.snuIDFiliale.getValue() == null)
                        {
                            form.snuIDFiliale.setValue(EngineIncassi.pratica.getfilID());
                        }

		}
		if (sCmd.equals("USCITA")) {
			eng.Exit();
		}

                if (sCmd.equals("DEL")) {
			eng.DeleteAnyway();
			eng.New();
                        modified = true;
		}

		// LastID is cleared first, so only an AfterSave during this Update can make it non-null.
		// If validation fails, nothing after Update runs.
		if (sCmd.equals("SAVE")) {
			
                        stamparicevuta = !form.chkNonStampareRicevuta.isSelected();
                        nascondiImporti = form.chkNascondiTotale.isSelected();
			LastID = null;
			eng.Update();
			if (LastID != null) {
			eng.New();
                        modified = true;

                        form.grdPagamenti.ReFill();
                        // Passing the new id lets ApriRicevuta honour the no-print checkbox.
                        ApriRicevuta(LastID);
			}
		}

                // Passing null makes ApriRicevuta take the id from the selected row and print even
                // when the no-print checkbox is ticked.
                if (sCmd.equals("STAMPA_RICEVUTA")) {
                        int[] r = form.grdPagamenti.getSelectedRows();
                        if (r.length >0 && form.grdPagamenti.getSelectedRow()!=-1)
                        {
                            stamparicevuta = !form.chkNonStampareRicevuta.isSelected();
                            nascondiImporti = form.chkNascondiTotale.isSelected();
                            ApriRicevuta(null);
                        }
                        else
                        {
                            JOptionPane.showMessageDialog(form,getResource("ELIMINA_SENZA_SELEZIONE"),fMain.DIALOG_TITLE,JOptionPane.WARNING_MESSAGE);
                        }
		}

                if (sCmd.equals("STAMPA_INCASSI"))
                {
                    if (!isEmpty(praID))
                    {
                        // The practice-wide payments report is available only in practice mode; in
                        // client mode the command does nothing.
                        String commandline ="&sReport=RicevutaIncasso&par1=" + praID;
                        PrintDocument(commandline);
                    }
                }
                
                if (sCmd.equals("NUOVO_TIPO_PAGAMENTO")){

                            ComboEvent evt = new ComboEvent(form.cmbTipoPagamento);
                            
                            fMain.frame.stack.OpenPanelAddExit("fModalitaPagamento", evt);
                }

                if (sCmd.equals("FATTURA"))
                {
                    // The ids are passed through the main frame's shared parameter table to the
                    // invoice panel.
                    fMain.frame.Parameters.put("cliID", cliID);
                    if (incID != null)
                        fMain.frame.Parameters.put("incID", incID);
                    fMain.frame.stack.OpenPanelAdd("fFatturaSmart", null, fMain.frame.Parameters, form);
                }
	}

	/**
	 * Uses the same opener chain as reimpostaIncasso, but the fCatturaDati branch does nothing, so
	 * only a practice form gets its totals recalculated.
	 */
	public void aggiornaPratica() {
                fPratica frmpratica = null;
                boPratica boPratiche = null;
		if (form.opener instanceof fPratica)
			frmpratica = (fPratica) form.opener;
                else if (form.opener instanceof fViaggiCommissione) {
			frmpratica = (fPratica) ((fViaggiCommissione) form.opener).opener;
                } else if (form.opener instanceof fViaggi74Ter) {
                    frmpratica = (fPratica) ((fViaggi74Ter) form.opener).opener;
                } else if (form.opener instanceof fCatturaDati) {
                }
		if (frmpratica != null)
                {
                    boPratiche = frmpratica.boLogic;
                    boPratiche.calcolaTotali();
                }
	}

	@Override
	public void AfterSave() {
                
		// A new record is started before the practice totals are refreshed.
		eng.New();
		aggiornaPratica();
	}

        @Override
        public void AfterSave(RecordValue rv, RecordDescriptorImpl rd)
        {
            LastID = (Integer) rv.getFieldValue(rd.getFieldID("idObj")).oFieldValue;
            AfterSave();
        }

	@Override
	public void ModeModified(char mode) {
		// After the base handling, the grid and the delete and exit buttons are re-enabled in
		// every mode.
		super.ModeModified(mode);
                eng.grid.setEnabled(true);
		form.btnElimina.setEnabled(true);
		form.btnUscita.setEnabled(true);
	}

	@Override
	public void AfterDelete() {
		eng.New();
		aggiornaPratica();
	}

	@Override
	public void ErrorDialog(String s) {
		JOptionPane.showMessageDialog(fMain.frame, s, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	}
	@Override
	public boolean CheckBeforeSave()
        {
            if (form.snuImporto.getSafeValueAsBigDecimal().compareTo(BigDecimal.ZERO)<= 0)
            {
                eng.getEvent().ErrorDialog(getResource("IMPORTO_INCASSO_UGUALE_A_ZERO"));
                eng.Focus(eng.getField("incImporto").getFocusOrder());
                return false;
            }
            if (!verifyDate("incDataPagamento"))
        	{
        		eng.Focus(eng.getField("incDataPagamento").getFocusOrder());
        		return false;
        	}

            ComboData combo1;
            combo1 = form.cmbTipoPagamento;
            if (combo1.getValue() == null)
            {
                return false;
            }
            if (combo1.getColumnValue(1) == null)
            {
                return false;
            }

            String mpatipo = combo1.getColumnValue(1);
            if (!mpatipo.equals("F") && !mpatipo.equals("I"))
            {
                if (form.cmbDescrizioneContropartita.getValue() == null)
                {
                    String msg = fMain.frame.Resources.getString("CAMPI_OBBLIGATORI_NON_IMPOSTATI");
                    EngineField f = eng.getField("pcoID");
                    ComboData o = (ComboData) f.getComponent();
                    // The counterpart combo is outlined in the required colour before the message
                    // is shown.
                    o.SetLineBorder(fMain.frame.ColorRequired);
                    JOptionPane.showMessageDialog(fMain.frame, msg, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            return true;
	}
        @Override
        public void LostFocus(String sField)
	{
            if (sField.equals("incDataPagamento"))
                verifyDate(sField);

    }
	} // EventManager

	/**
	 * Runs only in practice mode. The endpoint is derived by replacing every "commandmanager" in
	 * the main URL with "new/commandmanager", and an InfoBarIncassi command is sent for praID in
	 * html format. Any exception is printed and yields an empty string, as does client mode.
	 */
	public String calcolaTotali() {

                String totali = "";
		if (!isEmpty(praID))
                {
                    try
                    {
                        String servletPath = Configuration.getUrlMain().replaceAll("commandmanager", "new/commandmanager");
                        ProtocolNew protocol = new ProtocolNew(servletPath);
                        totali = totali + protocol.sendCommand(new Command(fMain.sessionID, "InfoBarIncassi", "html", praID));
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
                return totali;
	} // calcolaTotali()

	class GridLoadingAdapter implements TableData.LoadingListener {

		@Override
		public void finishedLoading(TableData.FinishedLoadingEvent evt) {
			// Refreshed after every grid load, so the info bar follows each save, delete and
			// filter change.
			form.lblInfo.setText(calcolaTotali());
		}

		@Override
		public void startedLoading(TableData.StartedLoadingEvent evt) {
		}
	} // GridLoadingAdapter

        /**
         * Applies only to the payment date in practice mode. A date earlier than praDataVendita
         * warns and returns false, while an equal date passes. A null date passes here, but a
         * non-null date needs praDataVendita in the parameters, since Date.before throws on null.
         */
        private boolean verifyDate(String fieldName)
	{

                if (fieldName.equals("incDataPagamento") && (!isEmpty(praID)))
                {
                    Date dataVend = (Date) form.Parameters.get("praDataVendita");
                    Date din = (Date)  form.sdaData.getValue();
                    if (din != null)
                    {
                        if (din.before(dataVend))
                        {
                            JOptionPane.showMessageDialog(form.fmain,getResource("DATA_IN_ANTECEDENTE_DATA_VENDITA") ,fMain.DIALOG_TITLE,JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
		return true;
	}

	/**
	 * Prints only in practice mode. An explicit id skips printing when stamparicevuta is false,
	 * while a null id uses the selected row and always prints. For example, praID 15, id 42,
	 * praTipo "7" and hidden amounts give par1=15&par2=42&par3=74ter&par4=true.
	 */
	public void ApriRicevuta(Integer incassoID)
	{
            if (isEmpty(praID))
                return;
            String	par2 =	null;
	    String	par3 =	"";
            String	par4 =	"";

            if (incassoID != null)
            {
                par2 =	incassoID.intValue() + "";
            }
            else if (form.grdPagamenti.getSelectedRow() >	-1) {
                par2	=	 form.grdPagamenti.GetValueAt(form.grdPagamenti.getSelectedRow(),	0).toString();
	    }
		
            if (!stamparicevuta && incassoID != null)
                return;
                
	    if (praTipo.equals("7")) {
		    par3 =	"74ter";
	    }

            if (nascondiImporti)
            {
                par4 = "true";
            }

            // With no explicit id and no selected row, par2 stays null and nothing is printed.
            if (par2 !=null) {
		    String commandline = "&sReport=BolleConsegna&sTipo=Ricevuta&par1=" + praID + "&par2=" + par2 + "&par3=" + par3 + "&par4=" + par4;
		    PrintDocument(commandline);
	    }
	} // apriRicevuta()

	public void impostaCliente()
	{
            if (cliente != null)
            {
                form.stxCodiceCliente.setValue(cliente.getcliCodice());
                form.stxCliente.setText(cliente.getcliRagioneSociale());
            }
	}

	/**
	 * The component argument decides which header field seeds the search; both fields open the
	 * same client search.
	 */
	class SearchKeyMouseListener extends SearchKeyMouseAdapter {

		SearchKeyMouseListener(String riga, String component) {
			super(riga, component);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// A double click opens the search with the field's current text.
			if (e.getClickCount() == 2)
			{
				String oldvalue = "";
				if (component.equals("codice"))
					oldvalue = form.stxCodiceCliente.getText();
				else
					oldvalue = form.stxCliente.getText();
				parseEvent(oldvalue);
			}
		}

		@Override
		public void keyPressed(KeyEvent e) {
			// apre la ricerca solo sui tasti che producono testo
			if (e.getKeyCode() != KeyEvent.VK_TAB && e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_ESCAPE
					&& e.getKeyCode() != KeyEvent.VK_CANCEL && e.getKeyCode() != KeyEvent.VK_DELETE
					&& e.getKeyCode() != KeyEvent.VK_BACK_SLASH && e.getKeyCode() != KeyEvent.VK_SLASH
					&& e.getKeyCode() != KeyEvent.VK_BACK_SPACE
					&& e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyCode() != KeyEvent.VK_CONTROL && !e.isControlDown()
					&& !e.isActionKey() && !e.isAltDown() && !e.isAltGraphDown() && !e.isMetaDown())
			{
				String oldvalue = "";
				if (component.equals("codice"))
					oldvalue = form.stxCodiceCliente.getText();
				else
					oldvalue = form.stxCliente.getText();
				// The typed character is appended and the event consumed, so the text goes to the
				// dialog rather than the field. For example, "ROS" plus S opens the search with
				// "ROSS".
				StringBuffer buffer = new StringBuffer(oldvalue);
				char ch = e.getKeyChar();
				if (ch != KeyEvent.CHAR_UNDEFINED)
					buffer.append(ch);
				parseEvent(buffer.toString());
				e.consume();
			}
		}

		@Override
		public void parseEvent(String oldvalue) {
			// Whichever field triggered it, the search always runs on the client description.
			Object[] result = (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca clienti", null, "clienti",
					new String[] { "descrizione", oldvalue, "boClienti" }, new FilterCouple[0]);
			// Returns without changes when the dialog is cancelled (null result) or the result
			// carries a null id.
			if (result != null)
			{
				cliID = (Integer) result[0];
				if (cliID != null)
				{
					cliente = fMain.frame.lsdb.getCliente(cliID);
					form.snuCliId.setValue(cliID);
					impostaCliente();
					// Switching the grid filter to the chosen client and reloading shows that
					// client's payments, and Edit then puts the engine into editing.
					String filter = "i.cliID=" + cliID;
					form.grdPagamenti.Filter = filter;
					eng.grid.ReLoadData();
					eng.Edit();
				}
			}
		}
	} // SearchKeyMouseListener
}
