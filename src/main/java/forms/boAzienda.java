/*
 * Drives the company details form: it binds the controls of fAzienda to company record columns
 * through an Engine, sets per-field validators and combo lists, and reacts to engine events.
 * FormDefinition attaches the EventManager and the tab listener, so no callback below fires until
 * it has run. On activation the engine loads the current company record, or starts a new one when
 * no company ID is set. SAVE writes it back and mirrors it into fMain.frame.rvAzienda, from which
 * the main frame refreshes company and branch data. Switching tabs changes whether the exit button
 * is usable.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.RecordSet;

import combo.ComboData;

import communication.CommandSendingException;
import communication.Protocol;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class boAzienda extends boTemplate  {
	
	/**
	 * Tab indices compared with form.tp.getSelectedIndex() in TabbedPaneChangeListener, so their
	 * values must follow the order in which the form adds its tabs.
	 */
	private static final int DATI_AZIENDA = 0;
    private static final int DATI_CONTABILITA = 1;
    private static final int DATI_FATTURAZIONE = 2;
    private static final int DATI_BLOCCODATE = 3;
    
    /**
     * These four dates share their names with the column aliases selected by the query in
     * gestioneDate.
     */
    Date ultimastampagiornale = null;
    Date ultimchiusuraconti= null;
    Date ultimaliquidazioneiva = null;
    Date ultimoannocontabile= null;
	
    /**
     * Same object as the parent passed to super, kept with its concrete type so the form's own
     * controls can be reached directly.
     */
    fAzienda form;

    /**
     * Stays null until FormDefinition creates it and registers it on the tabbed pane.
     */
    ChangeListener changeListener = null;

    /**
     * The Engine is built from the form and the record IDs set just before it, so those
     * assignments must come first; the Protocol needs the engine's session ID and so must follow
     * it.
     */
    public boAzienda(fAzienda parent)
    {
    	super(parent);
        form = parent;
        form.setModuleName("UTILITA");
        ResID = 162;
        RecIDGrid = -1;
        RecIDControls = 157;
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

    /**
     * Registration runs in a fixed order: listeners first, then field bindings, commands and
     * validators, then eng.Open(), and only after that the combo models.
     */
    void FormDefinition()
    {
        changeListener = new TabbedPaneChangeListener();
        form.tp.addChangeListener(changeListener);

        // EventManager is the only handler attached, so every value change, delete confirmation,
        // command and activation callback from the engine goes through it.
        eng.AttachEvent(new EventManager());

        // Each binding pairs a control with a record column name and a control type name;
        // validators and setAlwaysHide later refer to the field by that same column name.
        eng.addField(form.stxRagioneSociale, "aziRagioneSociale", "GpsText");
        eng.addField(form.chkEnableCI, "aziEnableCI", "JCheckBox");
        eng.addField(form.spiPartitaIva, "aziPartitaIva", "OtsPI");
        eng.addField(form.scfCodiceFiscale, "aziCodiceFiscale", "OtsCF");
        eng.addField(form.stxCodiceAttivita, "aziAttivitaCodice", "GpsText");
        eng.addField(form.stxAttivita, "aziAttivita", "GpsText");
        eng.addField(form.cmbNazione, "nazID", "ComboData");
        eng.addField(form.stxIndirizzo, "aziIndirizzo", "GpsText");
        eng.addField(form.stxCap, "aziCap", "GpsText");
        eng.addField(form.stxCitta, "aziCitta", "GpsText");
        eng.addField(form.stxProvincia, "aziProvincia", "GpsText");
        eng.addField(form.stxTelefono, "aziTelefono", "GpsText");
        eng.addField(form.stxFax, "aziFax", "GpsText");
        eng.addField(form.stxInternet, "aziInternet", "GpsText");
        eng.addField(form.stxEmail, "aziEmail", "GpsText");
        eng.addField(form.cmbValuta, "valID", "ComboData");
        
        eng.addField(form.stxNumeroCCIAA, "aziNumeroCCIAA", "GpsText");
        eng.addField(form.stxNumeroLicenza, "aziNumeroLicenza", "GpsText");
        eng.addField(form.sdaDataRilascio, "aziDataRilascioLicenza", "GpsDate");
        eng.addField(form.sdaDataCostituzione, "aziSocietariDataCostituzione", "GpsDate");
        eng.addField(form.sdaDataApprovazioneBilancio, "aziDataApprovazioneBilancio", "GpsDate");
        eng.addField(form.snuMeseChiusuraFiscale, "aziMeseChiusuraFiscale", "GpsNumber");
        eng.addField(form.chkIvaTrimestrale, "aziLiquidazioneIvaTrimestrale", "JCheckBox");
        eng.addField(form.snuPercInteressiIva, "aziLiquidazionePercInteressi", "GpsNumber");
        eng.addField(form.chkGestioneCentriCosto, "aziMovimentaCentriCosto", "JCheckBox");
        eng.addField(form.cmbDefalutClienti, "cpaIDDefaultClienti", "ComboData");
        eng.addField(form.cmbDefalutFornitori, "cpaIDDefaultFornitori", "ComboData");
        eng.addField(form.chkGestioneFiliali, "aziGestioneFiliali", "JCheckBox");
        eng.addField(form.chkMovimentiAzero, "aziMovimentiAZero", "JCheckBox");
        eng.addField(form.cmbCausaleAperturaBilancio, "ccnIDBA", "ComboData");
        eng.addField(form.cmbCausaleChiusuraBilancio, "ccnIDBC", "ComboData");
        eng.addField(form.cmbUtileEsercizio, "pcoIDUE", "ComboData");
        eng.addField(form.cmbPerdiataEsercizio, "pcoIDPE", "ComboData");
        eng.addField(form.cmbProfittiPerdite, "pcoIDPP", "ComboData");
        eng.addField(form.cmbStatoPatrimonialeIniziale, "pcoIDBA", "ComboData");
        eng.addField(form.cmbStatoPatrimonialeFinale, "pcoIDBC", "ComboData");
        eng.addField(form.sdaDataUltimaChiusuraConti, "aziUltimaChiusuraConti","GpsDate");
        eng.addField(form.stxNumeroRec, "aziNumeroREC", "GpsText");
        
        eng.addField(form.stxNumeroRea, "aziRea", "GpsText");
        eng.addField(form.sdaIscrCameraCommercio, "aziIscCc", "GpsDate");
        eng.addField(form.stxCapitaleSociale, "aziCapSoc", "GpsText");
        eng.addField(form.stxNumeroPolizza, "aziPolizza", "GpsText");
        eng.addField(form.stxAssicurazione, "aziAssicurazione", "GpsText");
        eng.addField(form.cmbLiquidazioneIva74ter, "civId74ter", "ComboData");
        eng.addField(form.stxIscrImprese, "aziIscrImprese", "GpsText");
        
        // The progressive totals and their "New" counterparts are bound so they are loaded and
        // saved with the record, but each is marked always hidden right after being added.
        eng.addField(form.snuProgressivi_NrRiga, "aziProgressiviNrRiga", "GpsNumber");
        eng.setAlwaysHide("aziProgressiviNrRiga");
        
        eng.addField(form.snuProgressivi_AmmontareDare, "aziProgressiviSumDare", "GpsNumber");
        eng.setAlwaysHide("aziProgressiviSumDare");
        
        eng.addField(form.snuProgressivi_AmmontareAvere, "aziProgressiviSumAvere", "GpsNumber");
        eng.setAlwaysHide("aziProgressiviSumAvere");
        
        eng.addField(form.snuProgressivi_Pagina, "aziProgressiviPagina", "GpsNumber");
        eng.setAlwaysHide("aziProgressiviPagina");
        
        eng.addField(form.snuNextProgressivi_NrRiga, "aziNewProgressiviNrRiga", "GpsNumber");
        eng.setAlwaysHide("aziNewProgressiviNrRiga");
        
        eng.addField(form.snuNextProgressivi_AmmontareDare, "aziNewProgressiviSumDare", "GpsNumber");
        eng.setAlwaysHide("aziNewProgressiviSumDare");
        
        eng.addField(form.snuNextProgressivi_AmmontareAvere, "aziNewProgressiviSumAvere", "GpsNumber");
        eng.setAlwaysHide("aziNewProgressiviSumAvere");
        
        eng.addField(form.sdaNextProgressivi_UltimaStampa, "aziNewProgressiviUltimaStampa", "GpsDate");
        eng.setAlwaysHide("aziNewProgressiviUltimaStampa");
        
        eng.addField(form.snuNextProgressivi_Pagina, "aziNewProgressiviPagina", "GpsNumber");
        eng.setAlwaysHide("aziNewProgressiviPagina");
        
        eng.addField(form.sdaUltimaliquidazioneiva, "aziUltimaLiquidazioneIva", "GpsDate");
        eng.addField(form.sdaProgressivi_UltimaStampa, "aziProgressiviUltimaStampa", "GpsDate");
        
        eng.addField(form.stxCodiceUnivoco, "codiceUnivoco", "GpsText");
        eng.addField(form.stxIndirizzoPec, "indirizzoPec", "GpsText");
        
        eng.addField(form.stxTerzoIdPaese, "terzoIdPaese", "GpsText");
        eng.addField(form.stxTerzoIdCodice, "terzoIdCodice", "GpsText");
        eng.addField(form.stxTerzoCodiceFiscale, "terzoCodiceFiscale", "GpsText");
        eng.addField(form.stxTerzoDenominazione, "terzoDenominazione", "GpsText");
        eng.addField(form.stxTerzoCodEORI, "terzoCodEORI", "GpsText");
        
        eng.addField(form.cmbRegime, "regimeFiscale", "ComboData");
        eng.addField(form.stxRifAdmin, "rifAdmin", "GpsText");
        eng.addField(form.snuCassaPrevidenziale, "cassaPrevidenziale", "GpsNumber");
        eng.addField(form.snuRitenutaAcconto, "ritenutaAcconto", "GpsNumber");
        eng.addField(form.chkAutofatturaN5, "autofatturaN5", "JCheckBox");	
        
        eng.addCommand(form.btnSalva, "SAVE", "JButton");
        eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
        eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");
        
        // Validators are keyed by the column names given to addField, so renaming a column in one
        // place without the other leaves the rule unattached.
        eng.setFieldValidator("aziNumeroCCIAA", "S|50|X|O");
        eng.setFieldValidator("aziNumeroLicenza", "S|50|X|O");
        eng.setFieldValidator("aziDataRilascioLicenza", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("aziSocietariDataCostituzione", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("aziDataApprovazioneBilancio", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("aziUltimaChiusuraConti", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("aziMeseChiusuraFiscale", "N|#0|O");
        
        eng.setFieldValidator("aziPolizza", "S|50|X|O");
        eng.setFieldValidator("aziAssicurazione", "S|50|X|O");
        eng.setFieldValidator("aziIscrImprese", "S|50|X|O");
        
        eng.setFieldValidator("civId74ter", "R");
        eng.setFieldValidator("aziNumeroREC", "S|50|X|O");
        
        eng.setFieldValidator("aziRagioneSociale", "S|50|X|R");
        eng.setFieldValidator("aziPartitaIva", "P|R");
        eng.setFieldValidator("aziCodiceFiscale", "F|R");
        eng.setFieldValidator("aziAttivitaCodice", "S|10|X|R");
        eng.setFieldValidator("aziAttivita", "S|70|X|R");
        eng.setFieldValidator("aziIndirizzo", "S|50|X|R");
        eng.setFieldValidator("aziCap", "S|5|X|R");
        eng.setFieldValidator("aziCitta", "S|30|X|R");
        eng.setFieldValidator("aziProvincia", "S|2|U|R");
        eng.setFieldValidator("aziTelefono", "S|50|X|R");
        eng.setFieldValidator("aziFax", "S|50|X|R");
        eng.setFieldValidator("aziInternet", "S|100|W|O");
        eng.setFieldValidator("aziEmail", "S|70|M|O");
        eng.setFieldValidator("aziProgressiviNrRiga", "N|#0|O");
        eng.setFieldValidator("aziProgressiviPagina", "N|#0|O");
        eng.setFieldValidator("aziProgressiviSumDare", "N|#,##0.00|O");
        eng.setFieldValidator("aziProgressiviSumAvere", "N|#,##0.00|O");
        eng.setFieldValidator("aziProgressiviUltimaStampa", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("aziUltimaLiquidazioneIva", "D|dd/MM/yyyy|O");
        eng.setFieldValidator("codiceUnivoco", "S|7|X|O");
        eng.setFieldValidator("indirizzoPec", "S|96|M|O");
        eng.setFieldValidator("regimeFiscale","S|4|M|R");
        eng.setFieldValidator("cassaPrevidenziale", "N|#0|O");
        eng.setFieldValidator("ritenutaAcconto", "N|#0|O");
        
        // Fields, commands and validators are all registered before this call; the combos below
        // are configured only afterwards.
        eng.Open();

        // The nation, currency and 74-ter combos are each configured in full with a model,
        // columns, a record ID and then Activate.
        form.cmbNazione.SetModel(2, 1);
        form.cmbNazione.SetColumn(0, 15, "nazCodice");
        form.cmbNazione.SetColumn(1, 40, "nazDescrizione");
        form.cmbNazione.SetRecordID(0, "nazDescrizione", 100);
        form.cmbNazione.Activate();

        form.cmbValuta.SetModel(3, 1);
        form.cmbValuta.SetColumn(0, 15, "valCodice");
        form.cmbValuta.SetColumn(1, 40, "valDescrizione");
        form.cmbValuta.SetColumn(2, 0, "vcaCambio");
        form.cmbValuta.SetRecordID(251, "valDescrizione", 55);
        form.cmbValuta.setPopupWidth(150);
        form.cmbValuta.Activate();
        
        form.cmbLiquidazioneIva74ter.SetModel(3, 0);
        form.cmbLiquidazioneIva74ter.SetColumn(0, 40, "civCodice");
        form.cmbLiquidazioneIva74ter.SetColumn(1, 160, "civDescrizione");
        form.cmbLiquidazioneIva74ter.SetColumn(2, 0, "idObj");
        form.cmbLiquidazioneIva74ter.SetRecordID(63, "civDescrizione", 55);
        form.cmbLiquidazioneIva74ter.setPopupWidth(200);
        form.cmbLiquidazioneIva74ter.Activate();

        // Only cmbPerdiataEsercizio is configured directly; the four chart-of-accounts combos
        // collected here are handed to it through setLinkedCombos instead of being set up one by
        // one.
        Vector<ComboData> cmbsPianoConti = new Vector<ComboData>();
        cmbsPianoConti.add(form.cmbProfittiPerdite);
        cmbsPianoConti.add(form.cmbStatoPatrimonialeFinale);
        cmbsPianoConti.add(form.cmbStatoPatrimonialeIniziale);
        cmbsPianoConti.add(form.cmbUtileEsercizio);

        form.cmbPerdiataEsercizio.SetModel(3, 2);
        form.cmbPerdiataEsercizio.SetColumn(0, 15, "MastroConto");
        form.cmbPerdiataEsercizio.SetColumn(1, 15, "pcoSottoconto");
        form.cmbPerdiataEsercizio.SetColumn(2, 40, "pcoDescrizione");
        form.cmbPerdiataEsercizio.SetRecordID(33, "pcoDescrizione", 100);
        form.cmbPerdiataEsercizio.setPopupWidth(400);
        form.cmbPerdiataEsercizio.setLinkedCombos(cmbsPianoConti);
        form.cmbPerdiataEsercizio.Activate();
		
        // Same pattern as above: cmbDefalutClienti is configured and cmbDefalutFornitori is passed
        // to it as its only linked combo.
        Vector<ComboData> cmbsModalitaPagamento = new Vector<ComboData>();
        cmbsModalitaPagamento.add(form.cmbDefalutFornitori);
		
        form.cmbDefalutClienti.SetModel(2, 1);
        form.cmbDefalutClienti.SetColumn(0, 15, "cpaCodice");
        form.cmbDefalutClienti.SetColumn(1, 40, "cpaDescrizione");
        form.cmbDefalutClienti.SetRecordID(18, "cpaDescrizione", 100);
        form.cmbDefalutClienti.setPopupWidth(300);
        form.cmbDefalutClienti.setLinkedCombos(cmbsModalitaPagamento);
        form.cmbDefalutClienti.Activate();
		
        // cmbCausaleChiusuraBilancio is configured and cmbCausaleAperturaBilancio is linked to it;
        // unlike the other combos, its record ID uses the code column.
        Vector<ComboData> cmbCausaliContabili = new Vector<ComboData>();
        cmbCausaliContabili.add(form.cmbCausaleAperturaBilancio);
        
        form.cmbCausaleChiusuraBilancio.SetModel(2, 1);
        form.cmbCausaleChiusuraBilancio.SetColumn(0, 15, "ccnCodice");
        form.cmbCausaleChiusuraBilancio.SetColumn(1, 40, "ccnDescrizione");
        form.cmbCausaleChiusuraBilancio.SetRecordID(61, "ccnCodice", 55);
        form.cmbCausaleChiusuraBilancio.setPopupWidth(400);
        form.cmbCausaleChiusuraBilancio.setLinkedCombos(cmbCausaliContabili);
        form.cmbCausaleChiusuraBilancio.Activate();
        
        // The tax regime list is fixed in code: each item pairs a regime code with a one-element
        // description array, and the code is what the regimeFiscale field holds.
        Vector regimifiscali = new Vector();
    	regimifiscali.add(form.cmbRegime.getComboItem("RF01",new String[]{"Ordinario"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF02",new String[]{"Contribuenti minimi (art.1, c.96-117, L. 244/07)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF04",new String[]{"Agricoltura e attività connesse e pesca (artt.34 e 34-bis, DPR 633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF05",new String[]{"Vendita sali e tabacchi (art.74, c.1, DPR. 633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF06",new String[]{"Commercio fiammiferi (art.74, c.1, DPR  633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF07",new String[]{"Editoria (art.74, c.1, DPR  633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF08",new String[]{"Gestione servizi telefonia pubblica (art.74, c.1, DPR 633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF09",new String[]{"Rivendita documenti di trasporto pubblico e di sosta (art.74, c.1, DPR  633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF10",new String[]{"Intrattenimenti, giochi e altre attivit\ufffd di cui alla tariffa allegata al DPR 640/72 (art.74, c.6, DPR 633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF11",new String[]{"Agenzie viaggi e turismo (art.74-ter, DPR 633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF12",new String[]{"Agriturismo (art.5, c.2, L. 413/91)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF13",new String[]{"Vendite a domicilio (art.25-bis, c.6, DPR  600/73)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF14",new String[]{"Rivendita beni usati, oggetti d'arte, d'antiquariato o da collezione (art.36, DL 41/95)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF15",new String[]{"Agenzie di vendite all'asta di oggetti d'arte, antiquariato o da collezione (art.40-bis, DL 41/95)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF16",new String[]{"IVA per cassa P.A. (art.6, c.5, DPR 633/72)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF17",new String[]{"IVA per cassa (art. 32-bis, DL 83/2012)"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF18",new String[]{"Altro"}));
    	regimifiscali.add(form.cmbRegime.getComboItem("RF19",new String[]{"Regime forfettario (art.1, c.54-89, L. 190/2014)"}));
    	
    	// Autoload is switched off and the item list is supplied with setData, so this combo loads
    	// nothing through a record ID and never calls Activate.
    	form.cmbRegime.SetAutoload(false);
    	form.cmbRegime.SetModel(1, 0);
    	form.cmbRegime.SetColumn(0, 40, "destinazioneBiglietto");
		form.cmbRegime.setData(regimifiscali);
		form.cmbRegime.setPopupWidth(400);
		
		
    }
    
    /**
     * Receives the engine's callbacks for this form; all of its methods work on the outer class's
     * form and eng.
     */
    class EventManager extends EngineEvent
    {
        /**
         * Only a change to the quarterly VAT checkbox field does anything here. The null check
         * keeps a null field name from throwing.
         */
        public void ValueChanged(String sField)
        {
            if (sField != null && sField.equals("aziLiquidazioneIvaTrimestrale"))
            {
                setPercInteressiIva();
            }
        }

        /**
         * Shows the interest percentage label and field together when the quarterly VAT box is
         * ticked and hides both otherwise, so the two never get out of step.
         */
        private void setPercInteressiIva()
        {
            if (form.chkIvaTrimestrale.isSelected())
            {
                form.lblPercInteressiIva.setVisible(true);
                form.snuPercInteressiIva.setVisible(true);
            }
            else
            {
                form.lblPercInteressiIva.setVisible(false);
                form.snuPercInteressiIva.setVisible(false);
            }
        }

        /**
         * Any answer other than YES, including closing the dialog, counts as a refusal, so the
         * delete goes ahead only on an explicit yes.
         */
        public boolean ConfirmDelete()
        {
            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);;
            if (r == JOptionPane.YES_OPTION) return true;
            else return false;
        }

        /**
         * Commands are matched by exact string, and a null sCmd would throw at the first equals.
         */
        public void Command(String sCmd, Hashtable hParameters)
        {
            // DATI_CONTABILITA and PROGRESSIVI are accepted here with no action, so they never
            // reach the SAVE or EXIT_FORM branches.
            if (sCmd.equals("DATI_CONTABILITA")
                    || sCmd.equals("PROGRESSIVI"))
            {
            }
            else if (sCmd.equals("SAVE"))
            {
                // The shared record is taken from the engine before Update and restored if the
                // update fails; the form closes only if the update succeeds.
                RecordValue rvPrecedente = fMain.frame.rvAzienda;
                fMain.frame.rvAzienda = eng.GetRecordValue();
                if (eng.Update()) eng.Exit();
                else fMain.frame.rvAzienda = rvPrecedente;
            }
            else if (sCmd.equals("EXIT_FORM"))
            {
                // Exit is refused while the accounting panel is visible; AfterActivate hides that
                // panel, so exit works by default until something shows it.
                if (!form.pnlDatiContabilita.isVisible()) eng.Exit();
            }
        }

        /**
         * The accounting panel is hidden first so EXIT_FORM is not blocked. The engine then either
         * loads and edits the record for the current company ID or, when there is none, starts a
         * new record.
         */
        public void AfterActivate()
        {
        	form.pnlDatiContabilita.setVisible(false);
            try
            {
                Integer aziID = fMain.frame.getAziendaID();
                if (aziID != null)
                {
                    eng.LoadRecord(aziID);
                    eng.Edit();
                }
                else eng.New();

                // Runs after loading so the interest percentage controls match the checkbox value
                // of the record just loaded, not that of the previous one.
                setPercInteressiIva();
            }
            catch (Exception e)
            {
                // A failure during load or edit is only printed; the form stays open in whatever
                // state the engine reached.
                e.printStackTrace();
            }
        }

        /**
         * Cancelling reloads the company record, as activation does, dropping unsaved edits.
         */
        public void AfterCancel()
        {
            AfterActivate();
        }

        /**
         * Expects at least one saved record and takes the first as the new shared company record.
         * aggiornaDatiAziendaEFiliale then refreshes the main frame from it, so the assignment
         * must come first.
         */
        public void AfterSave(List rvs)
        {
            fMain.frame.rvAzienda = (RecordValue)rvs.get(0);
            fMain.frame.aggiornaDatiAziendaEFiliale();
        }
    }
    
    /**
     * Sends one query through the Utility recordset command and keeps the reply in a local
     * variable; none of the four date fields is assigned here.
     */
    public void gestioneDate()
    {

        // Each scalar subquery on taziende has no WHERE clause, so the query expects that table to
        // hold a single row. The last column builds the end-of-year timestamp of the highest
        // rivanno; for year Y it yields the 31 December of Y at midnight, and it is NULL when
        // tregistriiva has no rows.
        String strSql ="select (select a.aziProgressiviUltimaStampa from taziende a ) as ultimastampagiornale, "
        	+ "(select a.aziultimachiusuraconti from taziende a ) as ultimchiusuraconti, "
        	+ "(select a.aziultimaliquidazioneiva from taziende a ) as ultimaliquidazioneiva, "
        	+ "(select DATE_FORMAT(concat(max(rivanno),'-12-31 00:00:00'), '%Y-%c-%d %H:%i:%s') from tregistriiva) as ultimoannocontabile;";
        try
        {
			Object result = proto.sendCommand(new Command(Configuration.sessionID, "Utility", "recordset", strSql));
			// date stays null unless the reply is a RecordSet; a null reply or any other object
			// type leaves it null.
			RecordSet date = (result != null && result instanceof RecordSet) ? (RecordSet)result : null;
            if (result != null && result instanceof RecordSet)
            {
            	date = (RecordSet)result;
            }
		}
        catch (CommandSendingException e)
        {
        	e.printStackTrace();
		}
    }

    /**
     * Adjusts the form each time the selected tab changes; it is registered in FormDefinition.
     */
    class TabbedPaneChangeListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            // Acts only when the newly selected tab component is a JPanel. It then calls
            // TurnOffRequired and Focus(0) on the engine before setting the exit button state.
            if (form.tp.getSelectedComponent() instanceof JPanel)
            {
                eng.TurnOffRequired();
                eng.Focus(0);
                int idx = form.tp.getSelectedIndex();
                // The exit button is enabled only on the company data tab at index 0. Tabs 1 to 3
                // disable it, and any other index leaves it as it was.
                switch (idx){
                case DATI_AZIENDA :
                	form.btnUscita.setEnabled(true);
                	break;
                case DATI_CONTABILITA :
                	form.btnUscita.setEnabled(false);
                	break;
                case DATI_FATTURAZIONE :
                	form.btnUscita.setEnabled(false);
                	break;
                case DATI_BLOCCODATE :
                	form.btnUscita.setEnabled(false);
                	break;
                }
            }
        }
    }

}
