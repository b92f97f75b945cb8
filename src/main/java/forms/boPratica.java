/*
 * Backs the editing form for one record held in the static EnginePratica.pratica. It binds each
 * form control to an engine field, answers engine lifecycle events (load, activate, reactivate,
 * save, value change) and dispatches button commands, most of which save first and then open
 * another panel on fMain.frame.stack with a parameter table. State shared across methods includes
 * eng.KeyValue, form.Parameters, tipopratica, cliente and several flags that steer what
 * AfterReactivate and ValueChanged do. The constructor must run before
 * InitializeComponentsTerminated, which defines the fields and only then opens the engine. The
 * nested call-event classes are handed to child panels so they can push a new client id, a reload
 * or refreshed totals back into this form.
 */
package forms;

import bo.tClientiBO;
import bo.tPraticheBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.FilterCouple;
import com.gps.utility.PraticaStato;
import com.gps.utility.SIU_Date;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsDate;
import controls.GpsPanel;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EnginePratica;

import forms.events.SearchKeyMouseAdapter;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class boPratica extends boTemplate {
	
	/**
	 * Set true between BeforeLoad and AfterLoad and around FillComponents in AfterSave, so
	 * ValueChanged ignores the change events the engine fires while it fills the controls.
	 */
	boolean isLoading = false;
	/**
	 * One instance handed to the service, incassi and invoicing panels and also used here to
	 * refresh totals; it is a different object from the one the constructor puts in form.call.
	 */
	private PraticheCallEvent callevent;
	public static final String SERVIZIO_HOTEL = "SERVIZIO_HOTELH";
	public static final String SERVIZIO_TKTAE = "SERVIZIO_TKTAEA";
	public static final String SERVIZIO_TKTFE = "SERVIZIO_TKTFEF";
	public static final String SERVIZIO_TKTMA = "SERVIZIO_TKTMAM";
	public static final String SERVIZIO_VARIE = "SERVIZIO_VARIEV";
	public static final String SERVIZIO_VIACC = "SERVIZIO_VIACCC";
	public static final String SERVIZIO_VIA74 = "SERVIZIO_VIA747";
	public static final String SERVIZIO_NOLEG = "SERVIZIO_NOLEGN";
	public static final String TOTALE_SERVIZI = "TOTALE_SERVIZI";
	public static final String TOTALE_STORNI = "TOTALE_STORNI";
	public static final String TOTALE_INCASSI_DIRETTI = "TOTALE_INCASSI_DIRETTI";
	public static final String TOTALE_INCASSI_INDIRETTI = "TOTALE_INCASSI_INDIRETTI";
	public static final String TOTALE_FINANZIAMENTI = "TOTALE_FINANZIAMENTI";
	public static final String TOTALE_COMMISSIONI = "TOTALE_COMMISSIONI";
	public static final String TOTALE_RIMBORSI = "TOTALE_RIMBORSI";
	public static final String TOTALE_RICARICHI = "TOTALE_RICARICHI";
	public static final String TOTALE_DIRITTI = "TOTALE_DIRITTI";
	/**
	 * The panel whose controls this class reads and writes; it is also the form passed as the last
	 * argument to several OpenPanelAdd calls.
	 */
	fPratica 			form;
	/**
	 * Public and also assigned to super.eng in the constructor, so the base class and this class
	 * drive the same engine.
	 */
	public EnginePratica		eng;
	int RecIDInfoBar = 210;
	/**
	 * Filled by gestionePraticheVicine from the loaded record and read by the PRATICA_PRECEDENTE
	 * and PRATICA_SUCCESSIVA commands; null disables the matching button.
	 */
	Integer praticaPrecedente = null;
	Integer praticaSuccessiva = null;
	/**
	 * Current type code; starts as "D" and is rewritten by validateTipoPratica and
	 * impostaControlliGA. Codes tested in this class include "D", "G", "7", "V", "C" and "A".
	 */
	String tipopratica = "";
	/**
	 * Set when EXIT_FORM opens the diritti invoicing panel; AfterReactivate then exits this form
	 * instead of reloading it.
	 */
	boolean preparedforexit = false;
	/**
	 * Written through PraticheCallEvent.setDirittiAppenaFatturati; when true, EXIT_FORM skips the
	 * diritti invoicing step.
	 */
	boolean dirittiAppenaFatturati = false;
	/**
	 * Reentrancy guard for ValueChanged: setValue calls made inside the handler fire it again, and
	 * the guard makes those nested calls return at once.
	 */
	boolean isValueChange = false;
	/**
	 * When true, AfterReactivate clears it and reloads the record by eng.KeyValue instead of
	 * running AfterActivate.
	 */
	public boolean praticaSbloccata = false;
	/**
	 * Client record fetched from fMain.frame.lsdb by cliID; getParameters dereferences it, so it
	 * must be set before that method runs with a key present.
	 */
	tClientiBO cliente = null;
	PraticaStato statoPratica = null;
	
	
	/**
	 * Order matters here: form.call is set before the engine exists, the engine must exist before
	 * proto is built from its sessionID, and super.eng is pointed at the same engine.
	 */
	public boPratica(fPratica parent) {
		super(parent);
	
		
		form = parent;
		form.setModuleName("ADV");

		// These ids feed the base class and the engine; RecIDControls and RecIDGrid are passed to
		// the EnginePratica constructor below.
		ResID = 110;
		RecIDGrid = -1;
		RecIDControls = 20;

		form.call = new PraticheCallEvent();
		tipopratica = "D";
        // Shows the default type "D" in the form before any record is loaded.
        form.stxTipoPratica.setValue(tipopratica);
		eng = new EnginePratica(form, RecIDControls, RecIDGrid);
		super.eng = eng;
		proto = new Protocol(eng.sessionID);
		callevent = new PraticheCallEvent();
	}
	
	
	/**
	 * Callback handed to child panels; they report new record ids, invoiced diritti and changed
	 * amounts back through it.
	 */
	class PraticheCallEvent extends EngineCallEvent {
		/**
		 * Stores the id of the record the child created, so later loads and reloads use it.
		 */
		public void RecordAdded(GpsPanel caller, Integer nID) {
			eng.KeyValue = nID;
		}
		public void setDirittiAppenaFatturati(boolean imposta) {
			dirittiAppenaFatturati = imposta;
		}

		public void RecordChanged(GpsPanel caller) {
			super.RecordChanged(caller);
		}

		/**
		 * The amounts passed in are not read; totals are rebuilt by reloading the record from
		 * eng.KeyValue and reactivating the engine, which leads to AfterReactivate.
		 */
		public void importiTotali(boolean present, String servizio, BigDecimal totser,
								  BigDecimal storno, BigDecimal diritti,
								  BigDecimal ricarichi, BigDecimal incassidir,
								  BigDecimal incassiindir, BigDecimal finanziamenti,
								  BigDecimal commissioni, BigDecimal rimborsi
) {
			
            eng.LoadRecord(eng.KeyValue);
            eng.Reactivate();
			
		}		

		/**
		 * Asks the record to recompute its totals, then copies each one into its read-only
		 * control; some come from getters and some from public fields. Does nothing when no record
		 * is loaded.
		 */
		void totale(){
			if (EnginePratica.pratica != null) {
				EnginePratica.pratica.calcolaTotali();
			
				form.snuTotaleServizi.setValue(EnginePratica.pratica.getpraImportoServizi());
				form.snuDiritti.setValue(EnginePratica.pratica.getpraDiritti());
				form.snuRicarico.setValue(EnginePratica.pratica.getpraRicarico());
				form.snuDirittiPerc.setValue(EnginePratica.pratica.getpraDirittiPerc());
				form.snuRicaricoPerc.setValue(EnginePratica.pratica.getpraRicaricoPerc());
				form.snuDirittiSuStorno.setValue(EnginePratica.pratica.dirittisustorno);
				form.snuStorno.setValue(EnginePratica.pratica.storni);
				form.snuTotalePratica.setValue(EnginePratica.pratica.totalepratica);
				form.snuIncassiDiretti.setValue(EnginePratica.pratica.incDiretti);
				form.snuIncassiIndiretti.setValue(EnginePratica.pratica.incIndiretti);
				form.snuFinanziamenti.setValue(EnginePratica.pratica.finanziamenti);
				form.snuCommissioni.setValue(EnginePratica.pratica.commissioni);
				form.snuRimborsi.setValue(EnginePratica.pratica.rimborsi);
				form.snuSaldoPratica.setValue(EnginePratica.pratica.getpraSaldo());
				
				// The receipt button is enabled only for a non-zero discount. compareTo ignores
				// scale, so 0.00 counts as zero and disables it, while 15.50 enables it; a null
				// value disables it as well.
				if(form.snuScontiPassivi.getValueAsBigDecimal() == null || form.snuScontiPassivi.getValueAsBigDecimal().compareTo(zero)==0)
					form.btnStampaRicevutaSconto.setEnabled(false);
				else
					form.btnStampaRicevutaSconto.setEnabled(true);
			}

		}
	}



	/**
	 * Resources must be loaded before applyResources uses them, and all fields must be registered
	 * by FormDefinition before eng.Open.
	 */
	public void InitializeComponentsTerminated() {
		LoadResources();
		form.applyResources();
		FormDefinition();
		eng.Open();
	}

	/**
	 * Attaches the event handler first, then binds each control to a field name and type. Command
	 * names given to addCommand are the strings that EventManager.Command compares against.
	 */
	void FormDefinition() {
		eng.AttachEvent(new EventManager());
		
		eng.addCommand(form.btnPrecedente		,	"PRATICA_PRECEDENTE"		, "JButton");
		eng.addCommand(form.btnSuccessivo		,	"PRATICA_SUCCESSIVA"		, "JButton");
		
		// Hidden fields still carry values: getParameters reads snuDuplicataDa, and
		// impostaControlliGA and isDirittiDaFatturare read snuPraDirFatt.
		eng.addField(form.snuDuplicataDa		,	"praIDDuplicataDa"			, "GpsNumber" );
		eng.setAlwaysHide("praIDDuplicataDa");
		eng.addField(form.snuPraDirFatt			,	"praDirFatt"				, "GpsNumber" );
		eng.setAlwaysHide("praDirFatt");
		
		eng.addField(form.snuFiliale			,	"filID"						, "GpsNumber" );
		eng.setAlwaysDisabled("filID");
		
		eng.addField(form.stxAnno				,	"praAnno"					, "GpsText" );
		eng.setAlwaysDisabled("praAnno");
	
		eng.addField(form.scoNPratica			,	"praNumero"					, "OtsCode" );
		eng.setAlwaysDisabled("praNumero");
		
		eng.addField(form.cmbFiliale			,	"cmbFiliale"				, "ComboData" );
		eng.setAlwaysHide("cmbFiliale");
		
		eng.addField(form.stxFiliale			,	"filDescrizione"			, "GpsText" );
		eng.setAlwaysDisabled("filDescrizione");
		eng.setFixedValue("filDescrizione");
		
		eng.addField(form.stxOperatore			,	"opeUsername"				, "GpsText" );
		eng.setAlwaysDisabled("opeUsername");
		eng.setFixedValue("opeUsername");
		
		eng.addField(form.stxTipoPratica		,	"praTipo"					, "GpsText" );
		eng.setAlwaysDisabled("praTipo");

		eng.addField(form.stxCodiceOperatore	,	"opeID"						, "GpsText" );
		eng.setAlwaysDisabled("opeID");
		
		eng.addField(form.sdaDataVendita		,	"praDataVendita"			, "GpsDate" );
		eng.addField(form.sdaDataEC				,	"praDataEC"					, "GpsDate" );
		
		eng.addField(form.cmbCommessa			,	"comID"						, "ComboData" );
		eng.addCommand(form.btnNuovoTipologia	,	"NUOVA_COMMESSA", "JButton");
		form.btnNuovoTipologia.setFocusable(false);

		
		eng.addField(form.snuCliId				,	"cliID"						, "GpsNumber" );
		eng.setAlwaysHide("cliID");
		
		eng.addField(form.stxCodiceCliente		,	"cliCodice"					, "GpsText" );
		eng.setAlwaysDisabled("cliCodice");
		eng.addField(form.stxCliente			,	"cliRagioneSociale"					, "GpsText" );
		eng.addCommand(form.btnNuovoCliente		,	"NUOVO_CLIENTE"	, "JButton");
		
		eng.addField(form.stxDescrizionePratica	,	"praDescrizione"			, "OtsTextArea" );

		eng.addCommand(form.btnImportaTickets,  "IMPORTA_TICKETS", "JButton");
		eng.addCommand(form.btnMastriniPratica,  "MASTRINI_PRATICA", "JButton");
		eng.addField(form.stxProvvDef, "praStato", "OtsEnum");
		eng.addField(form.sdaDataScadenza, "praDataScadenzaRichiesta", "GpsDate");
		eng.addField(form.stxDocRicCons, "praStatoDocumenti", "OtsEnum");
		eng.addField(form.stxECTO, "praControllatoEC", "OtsEnum");
		eng.addField(form.snuPraPropostaImpegnativa, "praPropostaImpegnativa", "GpsNumber");
		eng.setAlwaysHide("praPropostaImpegnativa");

		eng.addField(form.cmbCondizioniPagamento	,	"cpaID"						, "ComboData" );
		eng.addCommand(form.btnNuovoCondizioniPagamento	,	"NUOVA_CONDIZIONE_PAGAMENTO", "JButton");

		// These two checkboxes are bound under names that are not record columns; ValueChanged
		// reacts to "chkPropImp", and impostaOperativita mirrors the checkbox into
		// praPropostaImpegnativa as 1 or 0.
		eng.addField(form.chkPraticaGruppoAperto	,	"chkPGA"					, "JCheckBox" );
		eng.addField(form.chkPraPropostaImpegnativa	,	"chkPropImp"				, "JCheckBox" );
		
		eng.addCommand(form.btnBiglietti, "BIGLIETTI_SU_PRATICA", "JButton");
		eng.addCommand(form.btnMezzi, "MEZZI_SU_PRATICA", "JButton");
		eng.addCommand(form.btnSistemazione, "SISTEMAZIONI_SU_PRATICA", "JButton");
		
		// All amount fields from here on are computed by totale() and locked, except praSconto
		// below.
		eng.addField(form.snuTotaleServizi			,	"praImportoServizi"			, "GpsNumber" );
		eng.setAlwaysDisabled("praImportoServizi");
		eng.addField(form.snuRicaricoPerc			,	"praRicaricoPerc"			, "GpsNumber" );
		eng.setAlwaysDisabled("praRicaricoPerc");
		eng.addField(form.snuRicarico				,	"praRicarico"				, "GpsNumber" );
		eng.setAlwaysDisabled("praRicarico");
		eng.addField(form.snuDirittiPerc			,	"praDirittiPerc"			, "GpsNumber" );
		eng.setAlwaysDisabled("praDirittiPerc");
		eng.addField(form.snuDiritti				,	"praDiritti"				, "GpsNumber" );
		eng.setAlwaysDisabled("praDiritti");
		eng.addField(form.snuDirittiSuStorno		,	"pradirittisustorno"				, "GpsNumber" );
		eng.setAlwaysDisabled("pradirittisustorno");
		eng.addField(form.snuStorno					,	"praStorno"					, "GpsNumber" );
		eng.setAlwaysDisabled("praStorno");
		eng.addField(form.snuTotalePratica			,	"VolatileTotalePratica"	, "GpsNumber" );
		eng.setAlwaysDisabled("VolatileTotalePratica");
		eng.addField(form.snuIncassiDiretti		,	"praIncassiDiretti"			, "GpsNumber" );
		eng.setAlwaysDisabled("praIncassiDiretti");
		eng.addField(form.snuIncassiIndiretti			,	"praIncassiIndiretti"			, "GpsNumber" );
		eng.setAlwaysDisabled("praIncassiIndiretti");
		eng.addField(form.snuFinanziamenti		,	"praFinanziamenti"			, "GpsNumber" );
		eng.setAlwaysDisabled("praFinanziamenti");
		eng.addField(form.snuCommissioni			,	"praCommissioni"			, "GpsNumber" );
		eng.setAlwaysDisabled("praCommissioni");
		// praSconto is the only amount in this group left editable; ValueChanged copies edits into
		// the record and recomputes totals.
		eng.addField(form.snuScontiPassivi			,	"praSconto"					, "GpsNumber" );
		
		eng.addField(form.snuRimborsi				,	"praRimborsi"			, "GpsNumber" );
		eng.setAlwaysDisabled("praRimborsi");
		

		eng.addField(form.snuSaldoPratica			,	"praSaldo"					, "GpsNumber" );
		eng.setAlwaysDisabled("praSaldo");

		eng.setFieldAutoCode("praNumero", false);


		eng.addCommand(form.btnViaggiConCommissioni,	"GESTIONE_VIAGGICC", "JButton");
		eng.addCommand(form.btnTicketAerei, "GESTIONE_TKT_AEREI", "JButton");
		eng.addCommand(form.btnTicketFerroviari, "GESTIONE_TKT_FERROVIARI", "JButton");
		eng.addCommand(form.btnTicketMarittimi, "GESTIONE_TKT_MARITTIMI", "JButton");
		eng.addCommand(form.btnNoleggiAutoBus,   "GESTIONE_NOLEGGI", "JButton");
		eng.addCommand(form.btnHotel, "GESTIONE_HOTEL", "JButton");
		eng.addCommand(form.btnVarie, "GESTIONE_VARIE", "JButton");
		eng.addCommand(form.btnViaggi74Ter, "GESTIONE_VIAGGI_NETTO", "JButton");

		eng.addCommand(form.btnDuplicaPratica,   "DUPLICA_PRATICA", "JButton");
		eng.addCommand(form.btnDocumenti, "DOCUMENTI", "JButton");
		eng.addCommand(form.btnPraticheAssociate, "PRATICHE_ASSOCIATE", "JButton");

		eng.addCommand(form.btnIncassiRimborsi, "INCASSI", "JButton");
		eng.addCommand(form.btnVisualizzaServizi, "VISUALIZZA_SERVIZI", "JButton");
		eng.addCommand(form.btnStatoPratica, "STATO_PRATICA", "JButton");

		eng.addCommand(form.btnStampaRiepilogoPratica, "STAMPA_RIEPILOGO_PRATICA", "JButton");
		eng.addCommand(form.btnStampaRicevutaSconto, "STAMPA_RICEVUTA_SCONTO", "JButton");
		eng.addCommand(form.btnStampaBollaConsegna, "STAMPA_BOLLA_CONSEGNA", "JButton");

		eng.addCommand(form.btnFatturazioneDiritti, "FATTURA_DIRITTI", "JButton");
		eng.addCommand(form.btnFatt74TerOrd, "FATTURA_74_ORD", "JButton");
		eng.addCommand(form.btnLinkSitiServizi, "NOTE_LINK", "JButton");


		eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");

		eng.setFieldValidator("VolatileTotalePratica", "N|##0.00|O");
		eng.setFieldValidator("praIncassiIndiretti", "N|##0.00|O");
		eng.setFieldValidator("praIncassiDiretti", "N|##0.00|O");
		eng.setFieldValidator("praStato", "D,P||R");
		eng.setFieldValidator("praStatoDocumenti", "N,R,C||R");
		eng.setFieldValidator("praControllatoEC", "N,S||O");
		eng.setFieldValidator("filID", "R");
		eng.setFieldValidator("praDirFatt", "R");
		eng.setFieldValidator("praAnno", "S|4|U|R");
		eng.setFieldValidator("praPropostaImpegnativa", "NI|0|O");
		eng.setFieldValidator("praPropostaImpegnativa", "NI|0|O");
		eng.setFieldValidator("praNumero", "C|6|U|R");
		eng.setFieldValidator("praTipo", "S|2|U|R");
		eng.setFieldValidator("opeID", "R");
		eng.setFieldValidator("praDataVendita", "D|dd/MM/yyyy|R|NOW_DATE");
		eng.setFieldValidator("praDataEC", "D|dd/MM/yyyy|R|NOW_DATE");
		eng.setFieldValidator("praDataScadenzaRichiesta", "D|dd/MM/yyyy|R|NOW_DATE");
		eng.setFieldValidator("comID", "O");
		eng.setFieldValidator("cliID", "R");
		eng.setFieldValidator("praDescrizione", "S|200|X|R");
		eng.setFieldValidator("cpaID", "R");
		eng.setFieldValidator("praImportoServizi"  	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praRicaricoPerc"    	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praRicarico"        	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praDirittiPerc"     	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praDiritti"         	, "NBD|#,##0.00|O");
		eng.setFieldValidator("pradirittisustorno" 	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praStorno"          	, "NBD|#,##0.00|O");
		eng.setFieldValidator("VolatileTotalePratica"	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praIncassiDiretti"  	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praIncassiIndiretti"	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praFinanziamenti"   	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praCommissioni"     	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praSconto"          	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praRimborsi"        	, "NBD|#,##0.00|O");
		eng.setFieldValidator("praSaldo"           	, "NBD|#,##0.00|O");
		



		form.stxCodiceCliente.addMouseListener(new SearchKeyMouseListener("CodiceCliente", "codice"));
		form.stxCodiceCliente.addKeyListener(new SearchKeyMouseListener("CodiceCliente", "codice"));
		form.stxCliente.addMouseListener(new SearchKeyMouseListener("Cliente", "descrizione"));
		form.stxCliente.addKeyListener(new SearchKeyMouseListener("Cliente", "descrizione"));

		// NUOVA_COMMESSA must already be registered above, because getCommand looks it up to
		// attach the combo's new button.
		form.cmbCommessa.SetModel(2, 1);
		form.cmbCommessa.SetColumn(0, 15, "comCodice");
		form.cmbCommessa.SetColumn(1, 40, "comDescrizione");
		form.cmbCommessa.SetRecordID(117, "comDescrizione", 100);
		form.cmbCommessa.setPopupWidth(300);
		form.cmbCommessa.setNewButton(eng.getCommand("NUOVA_COMMESSA"));
		form.cmbCommessa.Activate();

		// The branch combo stays hidden; setParameters selects the branch id in it and reads
		// column 1 to show the branch name.
		form.cmbFiliale.SetModel(2, 1);
		form.cmbFiliale.SetColumn(0, 0, "filCodice");
		form.cmbFiliale.SetColumn(1, 150, "filRagioneSociale");
		form.cmbFiliale.SetRecordID(146, "filRagioneSociale", 100);
		form.cmbFiliale.Activate();

		// Same pattern as the commessa combo: its new button is the NUOVA_CONDIZIONE_PAGAMENTO
		// command registered earlier.
		form.cmbCondizioniPagamento.SetModel(2, 1);
		form.cmbCondizioniPagamento.SetColumn(0, 15, "cpaCodice");
		form.cmbCondizioniPagamento.SetColumn(1, 40, "cpaDescrizione");
		form.cmbCondizioniPagamento.SetRecordID(18, "cpaDescrizione", 55);
		form.cmbCondizioniPagamento.setNewButton(eng.getCommand("NUOVA_CONDIZIONE_PAGAMENTO"));
		form.cmbCondizioniPagamento.Activate();
		
		// Called after every control is configured, so the sizing takes all of them into account.
		GpsDisplay.AdjustSize(form);
	}
	
	/**
	 * Public entry point: reloads the current record first, so totale() works on stored data
	 * rather than on unsaved control values.
	 */
	public void calcolaTotali() {
		eng.LoadRecord(eng.KeyValue);
		callevent.totale();
	}
	
	
	
	/**
	 * Does nothing when cliente is null. For a client whose getgestec() is true, the incassi
	 * button is disabled; nothing here enables it again, and the record-navigation commands do
	 * that instead.
	 */
	public void impostaCliente() {
		
		if (cliente != null) {
			
			form.stxCodiceCliente.setValue(cliente.getcliCodice());
			form.stxCliente.setText(cliente.getcliRagioneSociale());
			form.btnImportaTickets.setEnabled(true);
			
			if(cliente.getgestec()){
				form.btnIncassiRimborsi.setEnabled(false);
			}
			
			eng.Focus(14);
			
		}
		
	}
	
	/**
	 * Engine callbacks for this form; the engine calls these methods around load, save, activation
	 * and button presses.
	 */
	class EventManager extends EngineEvent {
		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION );
			// showConfirmDialog returns 0 (YES_OPTION) for yes; a no or a closed dialog keeps the
			// record.
			if (r==0)
				return true;
			return false;
		}
		
		public void AfterExit() {
			// Clears the callback, so ricercapratiche finds null and skips the refresh after the
			// form has closed.
			form.call = null;
		}
		
		/**
		 * validateTipoPratica must run first: it sets tipopratica and statoPratica, which
		 * impostaControlliGA and the export check below rely on.
		 */
		public void AfterActivate() {

			validateTipoPratica();
			impostaControlliGA();

			callevent.totale();

			// The previous/next buttons are only evaluated in edit mode 'E'.
			if(eng.getMode() =='E')
				gestionePraticheVicine();		

			eng.setCursor(0);
			
			// The year comes from stxAnno when that holds text, otherwise from the frame's current
			// year.
			int anno = fMain.frame.Anno;
			if(form.stxAnno.getText() == null 
				|| form.stxAnno.getText().equals("")) {
				anno = fMain.frame.Anno;
			}
			else
				anno = Integer.valueOf(form.stxAnno.getText());
			
			SIU_Date data_vendita = new SIU_Date(form.sdaDataVendita.getDate());
			// If the year is Y and the sale date lies in another year, both the sale and EC dates
			// are moved to 31/12/Y.
			if(anno != data_vendita._anno) {
				SIU_Date nuova_data = new SIU_Date(31, 12, anno);
				
				form.sdaDataVendita.setDate(nuova_data.getDate());
				form.sdaDataEC.setDate(nuova_data.getDate());
			}
			
			// The date picker then only allows days of that year, from 1/1/Y to 31/12/Y.
			form.sdaDataVendita.setSelectableDateRange(new SIU_Date(1,1,anno).getDate(), new SIU_Date(31,12,anno).getDate());
			
			setParameters();
			tPraticheBO pratica = EnginePratica.pratica;
			boolean impegnativa = false;
			
			// The record counts as impegnativa when praPropostaImpegnativa is above 0. The
			// checkbox is locked only when the record is exported or has non-zero incassi and is
			// not already impegnativa, so an existing proposal can still be unchecked.
			if (pratica != null) {
				if (pratica.getpraPropostaImpegnativa()!=null)
					if (pratica.getpraPropostaImpegnativa().intValue()>0)
						impegnativa = true;
				
				if ((pratica.stato.isEsportatoInCoge() || pratica.stato.getIncassi().compareTo(zero) !=0) && !impegnativa) 
					form.chkPraPropostaImpegnativa.setEnabled(false);
			}
				

			form.chkPraPropostaImpegnativa.setSelected(impegnativa);
			
			impostaOperativita(impegnativa);
			
            // Reloads the client from the hidden cliID so the client fields and buttons match the
            // loaded record.
            Integer cliId = (Integer)form.snuCliId.getValue();

            if (cliId != null) {
				cliente = fMain.frame.lsdb.getCliente(cliId);

				if (cliente != null) {
					impostaCliente();
				}
			}
			
			eng.Focus(0);

		}
		
		
		/**
		 * There are three paths: exit when EXIT_FORM left the diritti panel open, reload when the
		 * record was unlocked, otherwise a full AfterActivate refresh.
		 */
		public void AfterReactivate() {
			if(preparedforexit)
				eng.Exit();
			else {
				if(praticaSbloccata) {
					praticaSbloccata = false;
					Integer praID = eng.KeyValue;
					eng.LoadRecord(praID);
					eng.Reactivate();
				} else {
					AfterActivate();
				}
			}
		}
		
		/**
		 * After a save the key and version from the stored record replace the engine's, so the
		 * next update uses the new version, and Parameters are rebuilt with the new praID. The
		 * controls are filled as a load fills them, so the totals are computed again afterwards.
		 */
		public void AfterSave(RecordValue rv, RecordDescriptorImpl rd) {
			
			 
			FieldValue pkFld		= rv.getFieldValue(rd.getNFieldIDKey());
			FieldValue verFld		= rv.getFieldValue(rd.getNFieldIDVersion());

			eng.KeyValue = (Integer)pkFld.oFieldValue;
			eng.VersionValue = (Integer)verFld.oFieldValue;
			form.ID = eng.KeyValue;
			// Raising isLoading around FillComponents stops ValueChanged from rerunning its side
			// effects for each control that is filled.
			isLoading = true;
			eng.FillComponents(rv);
			isLoading = false;
			callevent.totale();
			
			form.Parameters = getParameters();
		}
		
		/**
		 * The engine may pass either a Vector whose first element is the RecordValue, or the
		 * RecordValue itself; any other argument, or a record without idObj, ends the method.
		 */
		public void BeforeSave(Object p) {
			RecordValue rv = null;
			
			if (p instanceof Vector)
				rv = (RecordValue)((Vector)p).get(0);
			else if (p instanceof RecordValue)
				rv = (RecordValue)p;
			
			if (rv == null){
				return;
			}
			
			RecordDescriptorImpl rd = eng.getControlsRecordDescriptor();

			FieldValue idObj = rv.getFieldValue(rd.getFieldID("idObj"));
		
			if (idObj == null) {
				return;
			}
		}
		
		
		public void BeforeLoad() {
			isLoading  = true;
		}
		
		public void AfterEdit() {
		}
		
		public void AfterNew() {
		}
		
		public void AfterLoad(Object p) {
			isLoading  = false;
		}
			
		/**
		 * Expects EnginePratica.pratica to be loaded, since it is dereferenced without a check.
		 */
		public void gestionePraticheVicine(){
			
			praticaPrecedente = EnginePratica.pratica.getpraticaPrecedente();
			praticaSuccessiva = EnginePratica.pratica.getpraticaSuccessiva();
			
			form.btnPrecedente.setEnabled(eng.getMode() =='E' && praticaPrecedente!=null);
			form.btnSuccessivo.setEnabled(eng.getMode() =='E' && praticaSuccessiva!=null);
			
		}	
	
		
		/**
		 * The base handler runs first. Every command below is then gated by verifyDate, so
		 * inconsistent dates block even EXIT_FORM. parameters is null while the record has no key.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			
			super.Command(sCmd, hParameters);
						
			if(!verifyDate())
				return;
			
			Hashtable parameters = getParameters();
			
			if (sCmd.equals("EXIT_FORM")) {
			
				// After a successful save there are three outcomes: open diritti invoicing and
				// exit later, open the 74-ter invoice, or refresh the opener and exit at once. A
				// failed save asks whether to exit anyway.
				if (salvaPratica()) {
					
					
					// isDirittiDaFatturare comes last, so its prompt and any server call only
					// happen when the other conditions hold, that is when diritti were not just
					// invoiced, the type is not "7" and the record is not impegnativa.
					if(!dirittiAppenaFatturati     &&
						!form.stxTipoPratica.getText().equals("7") 			&&
						!form.chkPraPropostaImpegnativa.isSelected()        &&
						isDirittiDaFatturare()) {
						
						// The exit is deferred: AfterReactivate sees this flag and calls eng.Exit
						// once the invoicing panel returns.
						preparedforexit = true;
						fMain.frame.stack.OpenPanelAddExit("fFatturazioneDiritti",
														   callevent,
														   prepareParameters("praDiritti", 
																   form.snuDiritti.getValueAsBigDecimal()));
						
						
						ricercapratiche();
						
						
						
						
					}
					else if(isDaFatturareSsing()) {
						
						fattura74ter();
						ricercapratiche();
						
						
					}
					else {
						
						ricercapratiche();
						eng.Exit();
					}
				}
				else{
					int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("USCITA_SU_SALVATAGGIO_FALLITO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION );
					
					if(r != JOptionPane.YES_OPTION)
						return;
					
					eng.Exit();
				}
				
			} else if (sCmd.equals("MASTRINI_PRATICA")) {
				if(parameters != null){
					fMain.frame.stack.OpenPanelAdd("fMastriniPratica", parameters);
				}
				else
					showMsgParameter();
				
			} else if (sCmd.equals("IMPORTA_TICKETS")) {
				
				// A default description from resource 6 fills an empty praDescrizione before the
				// save.
				if(form.stxDescrizionePratica.getText()==null || form.stxDescrizionePratica.getText().equals(""))
					form.stxDescrizionePratica.setText(form.boLogic.getResource(6));
				
				if( salvaPratica() ){
					eng.Edit();
					// Import needs a stored key; a null or 0 key shows the busy message instead.
					// The ids go into the frame-wide Parameters table, not form.Parameters.
					if(eng.KeyValue!=null && eng.KeyValue.intValue()!=0){
						fMain.frame.Parameters.put("cliID", form.snuCliId.getValue());
						fMain.frame.Parameters.put("praID", eng.KeyValue);
						fMain.frame.stack.OpenPanelAdd("fCatturaDati", new ReloadRecordEvent(), fMain.frame.Parameters);
					}
					else{
						JOptionPane.showMessageDialog(fMain.frame, "Sistema impegnato!\n Attendere qualche secondo e riprovare");
					}
				}
				
			} else if (sCmd.equals("NUOVO_CLIENTE")) {
				Hashtable pars = new Hashtable();
				pars.put("CLIENTE", "NUOVO");
				// NuovoClienteCallEvent writes the id of the client created in that panel into the
				// hidden cliID control.
				NuovoClienteCallEvent evt = new NuovoClienteCallEvent();
				fMain.frame.stack.OpenPanelAdd("fClienti", evt, pars);
			} else if (sCmd.equals("NUOVA_CONDIZIONE_PAGAMENTO")) {
				// The combo itself is handed to the child panel through ComboEvent.
				ComboEvent evt = new ComboEvent(form.cmbCondizioniPagamento);
				fMain.frame.stack.OpenPanelAddExit("fCondizioniPagamento", evt);
			} else if (sCmd.equals("BIGLIETTI_SU_PRATICA")) {
				if(parameters != null){
					fMain.frame.stack.OpenPanelAdd("fBigliettiSuPratica", parameters);
				}
				else
					showMsgParameter();
			} else if (sCmd.equals("MEZZI_SU_PRATICA")) {
				if(parameters != null){
					fMain.frame.stack.OpenPanelAdd("fMezziSuPratica", parameters);
				}
				else
					showMsgParameter();
			} else if (sCmd.equals("SISTEMAZIONI_SU_PRATICA")) {
				if(parameters != null){
					fMain.frame.stack.OpenPanelAdd("fSistemazioniSuPratica", parameters);
				}
				else
					showMsgParameter();
			} else if (sCmd.equals("NUOVA_COMMESSA")) {

				ComboEvent evt = new ComboEvent(form.cmbCommessa);
				fMain.frame.stack.OpenPanelAddExit("fCommessa", evt);
			} else if (sCmd.equals("GESTIONE_TKT_AEREI")) {
				
				Configuration.reStartTimer();
				if(form.stxDescrizionePratica.getText()==null || form.stxDescrizionePratica.getText().equals(""))
					form.stxDescrizionePratica.setText(form.boLogic.getResource(6));
				
				if ( salvaPratica() ) {
					
					// Each service panel opens only for certain getServizioFatturato() values,
					// otherwise a message is shown: air 0 or 2, rail 0 or 4, sea 0 or 8, hotel 0
					// or 32, fViaggiCommissione 0 or 1, fViaggi74Ter only 0, varie 0, 2 or 32,
					// noleggi 0 or 16.
					int servizioFatturato = eng.getServizioFatturato();
					
					if(servizioFatturato == 0 || servizioFatturato == 2)
						fMain.frame.stack.OpenPanelAdd("fTktAerei", callevent, prepareParameters(null, null));
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
						
				}
				
			} else if (sCmd.equals("GESTIONE_TKT_FERROVIARI")) {
				
				if(form.stxDescrizionePratica.getText()==null || form.stxDescrizionePratica.getText().equals(""))
					form.stxDescrizionePratica.setText(form.boLogic.getResource(7));
				
				if ( salvaPratica() ) {
					int servizioFatturato = eng.getServizioFatturato();
					if(servizioFatturato == 0 || servizioFatturato == 4)
						fMain.frame.stack.OpenPanelAdd("fTktFerroviari", callevent, prepareParameters(null, null));
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
					}
								
			} else if (sCmd.equals("GESTIONE_TKT_MARITTIMI")) {
				
				if(form.stxDescrizionePratica.getText()==null || form.stxDescrizionePratica.getText().equals(""))
					form.stxDescrizionePratica.setText(form.boLogic.getResource(8));
				
				if ( salvaPratica() ) {
					int servizioFatturato = eng.getServizioFatturato();
					if(servizioFatturato == 0 || servizioFatturato == 8)
						fMain.frame.stack.OpenPanelAdd("fTktMarittimi", callevent, prepareParameters(null, null));
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
					}
				
			} else if (sCmd.equals("GESTIONE_HOTEL")) {
			
				if ( salvaPratica() ){
					int servizioFatturato = eng.getServizioFatturato();
					if(servizioFatturato == 0 || servizioFatturato == 32)
						fMain.frame.stack.OpenPanelAdd("fHotel", callevent, prepareParameters(null, null));
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
				}
				
			} else if (sCmd.equals("GESTIONE_VIAGGICC")) {
			
				if ( salvaPratica() ){
					int servizioFatturato = eng.getServizioFatturato();
					if(servizioFatturato == 0 || servizioFatturato == 1){
						// A null balance is sent as zero here; the 74-ter branch below passes it
						// as is, and prepareParameters then leaves praSaldo as getParameters set
						// it.
						BigDecimal saldo = (BigDecimal)form.snuSaldoPratica.getValueAsBigDecimal();
						fMain.frame.stack.OpenPanelAdd("fViaggiCommissione", callevent, prepareParameters("praSaldo", saldo!=null?saldo:zero), form);
					}
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
				}
			}else if (sCmd.equals("GESTIONE_VIAGGI_NETTO")) {
				
				if (salvaPratica()) {
					int servizioFatturato = eng.getServizioFatturato();
					if (servizioFatturato == 0){
						BigDecimal praSaldo = (BigDecimal)form.snuSaldoPratica.getValueAsBigDecimal();						
						fMain.frame.stack.OpenPanelAdd("fViaggi74Ter", callevent, prepareParameters("praSaldo", praSaldo), form);
									
					}
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
				}
			} else if (sCmd.equals("GESTIONE_VARIE")) {
			
				if ( salvaPratica() ){
					int servizioFatturato = eng.getServizioFatturato();
					if(servizioFatturato == 0 || servizioFatturato == 32 || servizioFatturato == 2)
						fMain.frame.stack.OpenPanelAdd("fVarie", callevent, prepareParameters(null, null));
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
				}
				
			} else if (sCmd.equals("GESTIONE_NOLEGGI")) {
			
				if ( salvaPratica() ){
					int servizioFatturato = eng.getServizioFatturato();
					if(servizioFatturato == 0 || servizioFatturato == 16)
						fMain.frame.stack.OpenPanelAdd("fNoleggi", callevent, prepareParameters(null, null));
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
				}
				
			} else if (sCmd.equals("INCASSI")) {

				// Incassi has no service-state gate; only the save must succeed.
				if ( salvaPratica() )
					fMain.frame.stack.OpenPanelAdd("fIncassi", callevent, prepareParameters("praSaldo", form.snuSaldoPratica.getValueAsBigDecimal()), form);
			
			} else if (sCmd.equals("FATTURA_DIRITTI")) {

				// Type "7" never reaches diritti invoicing.
				if (form.stxTipoPratica.getText().equals("7"))
					return;
				
				if(salvaPratica()){ 
					
					// The amount to invoice is diritti plus diritti on storno, with missing values
					// taken as zero; for example 100.00 and 20.00 give 120.00.
					BigDecimal diritti = zero;
					BigDecimal dirittisustorno = zero;
					
					if(form.snuDiritti != null && form.snuDiritti.getValueAsBigDecimal() != null)
						diritti = form.snuDiritti.getValueAsBigDecimal();
				
					if(form.snuDirittiSuStorno != null && form.snuDirittiSuStorno.getValueAsBigDecimal() != null)
						dirittisustorno = form.snuDirittiSuStorno.getValueAsBigDecimal();
				
					diritti = diritti.add(dirittisustorno);
					fMain.frame.stack.OpenPanelAdd("fFatturazioneDiritti", callevent, prepareParameters("praDiritti", diritti ));
				}
			
			} else if (sCmd.equals("FATTURA_74_ORD")) {
			
				// No save here first; fattura74ter runs eng.Update itself and stops if it fails.
				fattura74ter();
				
			} else if (sCmd.equals("NOTE_LINK")) {

				if(salvaPratica()){						
					// The child panel gets this handler under "reloadEvent" so it can reload this
					// record by id when it finishes.
					ReloadRecordEvent rre = new ReloadRecordEvent();
					form.Parameters.put("reloadEvent", rre);
					fMain.frame.stack.OpenPanelAdd("fNoteELink", form.Parameters);
				}	
				
			} else if (sCmd.equals("DUPLICA_PRATICA")) {
				
				
				if ( salvaPratica() ){
					// This form exits before the duplicate panel opens, passing form.Parameters as
					// they were last built.
					eng.Exit();
					fMain.frame.stack.OpenPanelAddExit("fDuplicaPratica", null, form.Parameters);
				}
				
			} else if (sCmd.equals("DOCUMENTI")) {
				
				if ( salvaPratica() )
					fMain.frame.stack.OpenPanelAdd("fDocumenti", form.Parameters );
					
			} else if (sCmd.equals("PRATICHE_ASSOCIATE")) {
				
				if ( salvaPratica() ){
					// Clears the static record before leaving, so the next form does not see this
					// one.
					EnginePratica.pratica = null;
					eng.Exit();
					fMain.frame.stack.OpenPanelAddExit("fPraticheAssociate", null, form.Parameters );
				}
					
			} else if (sCmd.equals("STATO_PRATICA")) {

				if ( salvaPratica() ){
					if(parameters != null){
						fMain.frame.stack.OpenPanelAdd("fStatoPratica", callevent, parameters, form);
					}
					else
						showMsgParameter();
				}

			} else if (sCmd.equals("STAMPA_RIEPILOGO_PRATICA")) {

				// Saves and reactivates, turns null discounts into zero, then prints only when the
				// stored discount equals the control's. BigDecimal.equals also compares scale, so
				// 5.0 and 5.00 do not match and nothing is printed.
				if ( salvaPratica() ){
					eng.Reactivate();
					
					if(EnginePratica.pratica.getpraSconto() == null)
						EnginePratica.pratica.setpraSconto(zero);
					
					if(form.snuScontiPassivi.getValue() == null)
						form.snuScontiPassivi.setValue(zero);
					
					if(EnginePratica.pratica.getpraSconto().equals((BigDecimal)form.snuScontiPassivi.getValueAsBigDecimal())){
					
						String par3 = "";
	
						
						// When 74-ter services exist the user picks a variant. Index 1 adds the
						// 74ter filter to the report query; index 0 or a closed dialog (-1) prints
						// the plain report.
						if(EnginePratica.pratica.serviziViaggi74ter() != null && EnginePratica.pratica.serviziViaggi74ter().size()>0){
							int r = showOptionPanel(getResource(22), fMain.DIALOG_TITLE, null, new String[]{getResource(23), getResource(24)}, getResource(23));
							
							if(r == 1) par3 = "&par2=0&par3=74ter";
						}
						
						// Type "A" prints the RiepilogoPratica report; every other type prints
						// BolleConsegna in Riepilogo mode.
						if(EnginePratica.pratica.getpraTipo().equals("A")) {
							PrintDocument("&sReport=RiepilogoPratica&sTipo=Riepilogo&par1="+EnginePratica.pratica.getidObj()+par3);
						}
						else {
							PrintDocument("&sReport=BolleConsegna&sTipo=Riepilogo&par1="+EnginePratica.pratica.getidObj()+par3);
						}
						
					}
				}

			}	else if (sCmd.equals("STAMPA_BOLLA_CONSEGNA")) {

				if ( salvaPratica() ){
					eng.Reactivate();					
					
					if(EnginePratica.pratica.getpraSconto()==null)
						EnginePratica.pratica.setpraSconto(zero);
					
					if(form.snuScontiPassivi.getValue()  == null)
						form.snuScontiPassivi.setValue(zero);
					
					if(EnginePratica.pratica.getpraSconto().equals((BigDecimal)form.snuScontiPassivi.getValueAsBigDecimal())){
						
						String par3 = "";
						
						if(EnginePratica.pratica.serviziViaggi74ter() != null && EnginePratica.pratica.serviziViaggi74ter().size()>0){
							int r = showOptionPanel(getResource(22), fMain.DIALOG_TITLE, null, new String[]{getResource(23), getResource(24)}, getResource(23));
							
							if(r == 1) par3 = "&par2=0&par3=74ter";
						}
						
						PrintDocument("&sReport=BolleConsegna&sTipo=Bolla&par1="+EnginePratica.pratica.getidObj()+par3);
					}

				}
				
			} else if (sCmd.equals("STAMPA_RICEVUTA_SCONTO")) {

				if ( salvaPratica() ){
					eng.Reactivate();					
					
					if(EnginePratica.pratica.getpraSconto()==null)
						EnginePratica.pratica.setpraSconto(zero);
					
					if(form.snuScontiPassivi.getValue()  == null)
						form.snuScontiPassivi.setValue(zero);
					
					if(EnginePratica.pratica.getpraSconto().equals((BigDecimal)form.snuScontiPassivi.getValueAsBigDecimal())){
	
						String par3 = "";
						
						if(EnginePratica.pratica.serviziViaggi74ter() != null && EnginePratica.pratica.serviziViaggi74ter().size()>0){
							int r = showOptionPanel(getResource(22), fMain.DIALOG_TITLE, null, new String[]{getResource(23), getResource(24)}, getResource(23));
							
							if(r == 1) par3 = "&par2=0&par3=74ter";
						}
						
						PrintDocument("&sReport=BolleConsegna&sTipo=Sconto&par1="+EnginePratica.pratica.getidObj()+par3);
					}

				}
				
			} else if (sCmd.equals("VISUALIZZA_SERVIZI")) {

				if ( salvaPratica() ){
					// The child panel also needs the current type, so it is added to
					// form.Parameters before opening.
					form.Parameters.put("praTipo", EnginePratica.pratica.getpraTipo());
					fMain.frame.stack.OpenPanelAdd("fVisualizzazioneServizi", callevent, form.Parameters);
				}

			} else if (sCmd.equals("PRATICA_PRECEDENTE")) {

				// The group checkbox is cleared and the incassi and storno controls are re-enabled
				// before loading, so state left by the previous record does not carry over.
				if(praticaPrecedente!=null){
					eng.KeyValue = praticaPrecedente.intValue();
					form.chkPraticaGruppoAperto.setSelected(false);
					form.btnIncassiRimborsi.setEnabled(true);
					form.snuStorno.setEnabled(true);
					eng.LoadRecord(praticaPrecedente);
					eng.Reactivate();
				}
				
			} else if (sCmd.equals("PRATICA_SUCCESSIVA")) {
				
				if(praticaSuccessiva!=null){
					eng.KeyValue = praticaSuccessiva.intValue();
					form.chkPraticaGruppoAperto.setSelected(false);
					form.btnIncassiRimborsi.setEnabled(true);
					form.snuStorno.setEnabled(true);
					eng.LoadRecord(praticaSuccessiva);
					eng.Reactivate();
				}
				
			}
		}

	
		/**
		 * Only the two search forms are refreshed. form.call must then hold their
		 * RicercaPraticaCallEvent; null, as after AfterExit, skips the refresh.
		 */
		private void ricercapratiche() {

			if ((form.opener instanceof fRicercaPratiche) || (form.opener instanceof fPreventivi)){
				boRicercaPratiche.RicercaPraticaCallEvent p = (boRicercaPratiche.RicercaPraticaCallEvent)form.call;
				if(p!=null)
					p.cerca();
			}
		}

		
		private void fattura74ter() {

			// Type "D" or a failed update ends here without opening the invoice.
			if ((form.stxTipoPratica.getText().equals("D")) || !eng.Update()) return;
			
			eng.Edit();
			
			// The panel receives the service total and the record total alongside the usual
			// parameters.
			form.Parameters.put("praImportoServizi", form.snuTotaleServizi.getValueAsBigDecimal());
			form.Parameters.put("snuTotalePratica", form.snuTotalePratica.getValueAsBigDecimal());

			fMain.frame.stack.OpenPanelAdd("fFattura74Ter", form.Parameters);
			
									
		}
		
		/**
		 * Asks the server about the current key. Only the reply "vero" followed by a yes in the
		 * dialog gives true; any other reply, a no, or an exception (a null reply included,
		 * through equals) gives false.
		 */
		private boolean isDaFatturareSsing() {
		
			
			
			boolean result = false;
			
			try {
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				String dafatturare = (String)nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "dafatturaressing", eng.KeyValue));
				
				
				if (dafatturare.equals("vero")) {
					int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(11), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				
					if (r==0)
						result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			
			return result;
		}
	
		
		
		
		
		/**
		 * Skipped while loading or while already inside this handler. The component type picks one
		 * of three branches; the cliID check after them runs in every case.
		 */
		public void ValueChanged(String sField) {
			
			if (isLoading)
				return;
			
			if (isValueChange)
				return;
			
			isValueChange = true;
			
			if (eng.getField(sField).getComponent() instanceof OtsField) {
				OtsField sm = (OtsField)eng.getField(sField).getComponent();
				
				// A non-null discount is copied into the record, the receipt button follows the
				// same zero rule as totale(), and the totals are recomputed.
				if (sm == form.snuScontiPassivi && sm.getValueAsBigDecimal() != null && EnginePratica.pratica != null) {
					
					EnginePratica.pratica.setpraSconto(sm.getValueAsBigDecimal());
					
					if(form.snuScontiPassivi.getValueAsBigDecimal().compareTo(zero)==0)
						form.btnStampaRicevutaSconto.setEnabled(false);
					else
						form.btnStampaRicevutaSconto.setEnabled(true);

					callevent.totale();
					
				}
			}
			else if (eng.getField(sField).getComponent() instanceof GpsDate) {
			
				// When the engine status is not 2, a change of sale date copies that date's text
				// into the EC date.
				if (eng.getStatus() != 2) {
				
					GpsDate sm = (GpsDate)eng.getField(sField).getComponent();
					
					if (sm == form.sdaDataVendita) {
						
							form.sdaDataEC.setText(sm.getDateFormatString());
					}
				}

				
			}
			else if (sField.equals("chkPropImp")) {
				JCheckBox ck = (JCheckBox)eng.getField(sField).getComponent();
				
				if (ck == form.chkPraPropostaImpegnativa) 
				{
					boolean impegnativa = ck.isSelected();
					
					// Unchecking on an exported record asks for confirmation; yes keeps it
					// unchecked, no ticks it again. Either way impostaOperativita then applies the
					// final state.
					if (EnginePratica.pratica != null)
						if(EnginePratica.pratica.stato.isEsportatoInCoge() && !impegnativa) {
							int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_ANNULLA_PROPOSTA_IMPEGNATIVA"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION );
							
							if (r==0) {
								impegnativa = false;
								form.chkPraPropostaImpegnativa.setSelected(false); 
							}
							else {
								form.chkPraPropostaImpegnativa.setSelected(true);   
								impegnativa = ck.isSelected();
							}
								
						}
					
					
					impostaOperativita(impegnativa);
				}
			}

			// Picking a client also sets its default payment terms in the combo.
			if (sField.equals("cliID")) {
				Integer cliId = (Integer)form.snuCliId.getValue();

				if (cliId != null) {
					cliente = fMain.frame.lsdb.getCliente(cliId);
					
					if (cliente != null) {
						impostaCliente();
						form.cmbCondizioniPagamento.setValue(cliente.getcpaID());
					}
				}
			}

			isValueChange = false;
		}
		
		
		public boolean VerifyDate(String fieldName) {
			
			return verifyDate();
			
		}
	}
	
	public class ReloadRecordEvent extends EngineCallEvent{
		
		/**
		 * A null id does nothing. The static record is cleared and the same resets as record
		 * navigation are done before loading; an exception is printed and not rethrown.
		 */
		public void ReloadRecord(Integer praId){
			if(praId != null){
				try {
	                EnginePratica.pratica = null;
					eng.KeyValue = praId;
					form.chkPraticaGruppoAperto.setSelected(false);
					form.btnIncassiRimborsi.setEnabled(true);
					form.snuStorno.setEnabled(true);
					eng.LoadRecord(praId);
					eng.Reactivate();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
			}
			
		}
		
	}
	
	/**
	 * Checks run only when both dates are set. The sale date may not be after the EC date, and its
	 * year must equal stxAnno; stxAnno must hold a number, since Integer.valueOf throws otherwise.
	 */
	public boolean verifyDate(){
		
		Date dateEC = (Date)form.sdaDataEC.getValue();
		Date dateVendita = (Date)form.sdaDataVendita.getValue();
		
		
		if(dateEC != null && dateVendita != null ){
		
			if( dateVendita.after(dateEC) ){
				JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_VENDITA_SUCCESSIVA_A_DATA_EC"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			SIU_Date dvend = new SIU_Date(dateVendita);
			
			Integer Anno =Integer.valueOf(form.stxAnno.getText());
			
			if(Anno.intValue() != dvend.getAnno() ){
				JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_VENDITA_CON_ANNO_DIVERSO"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
		}
		
		return true;
	}
	
	public void showMsgParameter(){
	}

	/**
	 * Rebuilds form.Parameters from getParameters, puts the sale date in as the picker's Date, and
	 * adds the extra key only when both key and value are non-null.
	 */
	private Hashtable prepareParameters(String key, Object obj){
		
		
		
		form.Parameters = getParameters();

		form.Parameters.remove("praDataVendita");
		
		form.Parameters.put("praDataVendita", form.sdaDataVendita.getDate() );
		if(key != null && obj != null)
			form.Parameters.put(key, obj);
		
		return form.Parameters;
		
	}
	
	/**
	 * A null type defaults to WARNING_MESSAGE. JOptionPane returns the index of the chosen option,
	 * or -1 (CLOSED_OPTION) when the dialog is closed.
	 */
	private int showOptionPanel(String message, String title, Integer optiotype, String[] options , String defaultoption){
		
		if(optiotype == null) optiotype = JOptionPane.WARNING_MESSAGE;
		
		int r = JOptionPane.showOptionDialog(form, message	, title, JOptionPane.DEFAULT_OPTION, optiotype, null, options, defaultoption);
		
		return r;
	
	}
	
	
	/**
	 * Returns null until the engine has a key. cliID falls back to 0, and isSSing, impegnativa and
	 * praDirFatt are copied from form.Parameters as impostaOperativita last stored them. Birth
	 * date, sale date, phone and balance are added only when non-null.
	 */
	public Hashtable getParameters(){
		if(eng ==null || eng.KeyValue == null)
			return null;
		
		Hashtable par = new Hashtable();
		
		par.put("praID", eng.KeyValue);
		if(form.snuDuplicataDa.getValue() != null){
			par.put("praDuplicataDa", form.snuDuplicataDa.getValue());
		}
		par.put("filID", form.snuFiliale.getValue());
		par.put("cliID", form.snuCliId.getValue()!=null?form.snuCliId.getValue():Integer.valueOf(0));
		par.put("praAnno",form.stxAnno.getValue());
		par.put("praNumero",form.scoNPratica.getValue());
		par.put("praTipo",form.stxTipoPratica.getValue());
		par.put("opeID",form.stxCodiceOperatore.getValue());
		par.put("cliCodice",form.stxCodiceCliente.getText());
		par.put("cliRagioneSociale",form.stxCliente.getText());		
		par.put("praDescrizione",form.stxDescrizionePratica.getText());
		par.put("clienteCommerciale",cliente.getcliClienteCommerciale());

		par.put("isSSing", form.Parameters.get("isSSing"));
		par.put("impegnativa", form.Parameters.get("impegnativa"));
		par.put("praDirFatt", form.Parameters.get("praDirFatt"));
		par.put("isPA", cliente.getpa());

		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		LocalDate cliDataNascita = cliente.getcliDataNascita();
		Date praDataVendita = null;
		try {
			praDataVendita = (Date) form.sdaDataVendita.getValue();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		

		
		if (cliDataNascita != null) par.put("cliDataNascita", cliDataNascita);
		if (praDataVendita != null) par.put("praDataVendita", praDataVendita);
		
		String cliTelefono = cliente.getcliTelefono();
		if (cliTelefono != null) par.put("cliTelefono", cliTelefono);
		
		
		BigDecimal praSaldo = (BigDecimal)form.snuSaldoPratica.getValueAsBigDecimal();
		if(praSaldo != null) par.put("praSaldo", praSaldo);

		return par;
	}
		
	public void impostaControlliGA(){
		
		// An empty hidden praDirFatt becomes 0 so later readers get a number.
		if(form.snuPraDirFatt.getValue() == null)
			form.snuPraDirFatt.setValue(0);
		
		if(EnginePratica.pratica == null) return;
		
		Integer iddup = getSafeInteger(EnginePratica.pratica.getpraIDDuplicataDa());
		
		boolean isFiglia = false;
		
		// Integer.compareTo returns -1, 0 or 1 here, so ==1 means the record was duplicated from
		// an id above 0 and is treated as a child.
		if( iddup!=null && iddup.compareTo(new Integer(0))==1 ){
			isFiglia = true;
		}
		
		form.btnBiglietti.setEnabled(false);
		form.btnMezzi.setEnabled(false);
		form.btnSistemazione.setEnabled(false);
		
		// The three group buttons are shown and enabled only for a group record that is not a
		// child; in every other case they are hidden and disabled.
		if (form.chkPraticaGruppoAperto.isSelected() && !isFiglia){
			
			form.btnBiglietti.setVisible(true);
			form.btnMezzi.setVisible(true);
			form.btnSistemazione.setVisible(true);
			
			form.btnBiglietti.setEnabled(true);
			form.btnMezzi.setEnabled(true);
			form.btnSistemazione.setEnabled(true);	
		}
		else{
			form.btnBiglietti.setVisible(false);
			form.btnMezzi.setVisible(false);
			form.btnSistemazione.setVisible(false);
			
			form.btnBiglietti.setEnabled(false);
			form.btnMezzi.setEnabled(false);
			form.btnSistemazione.setEnabled(false);		
		}
		
		if(!tipopratica.equals("G")&& isFiglia){
			form.lblPraticaGruppoAperto.setVisible(false);
			form.chkPraticaGruppoAperto.setVisible(false);
		}
		else if(tipopratica.equals("G")){
			form.btnIncassiRimborsi.setEnabled(false);
			form.btnFatturazioneDiritti.setEnabled(false);
		}
		
		// The current type is written into the record before calcolaTipoPratica, so the derived
		// type starts from it; the result is shown and kept in tipopratica.
		EnginePratica.pratica.setpraTipo(tipopratica);
		
		tipopratica = EnginePratica.pratica.calcolaTipoPratica();			
		form.stxTipoPratica.setValue(tipopratica);

		
		
		if(tipopratica.equals("7")){
			form.snuScontiPassivi.setEnabled(false);
		}
	}
	
	/**
	 * Works out the invoicing buttons and stores isSSing, impegnativa and praDirFatt in
	 * form.Parameters, where getParameters picks them up; without a record all three keep their
	 * defaults.
	 */
	public void impostaOperativita(boolean impegnativa){
		
		tPraticheBO pratica = EnginePratica.pratica;
		
		boolean isSSing = false;
		int praDirFatt = 0;
		boolean disableFatt74TerOrd = false;
		
		if (pratica != null) {
			
			isSSing = isSSing();
			praDirFatt = pratica.getpraDirFatt();
			int servizioFatturato = eng.getServizioFatturato();

			// For example, type "C" with service state 1 disables the 74-ter button, while type
			// "7" with state 0 leaves it enabled unless the record is impegnativa.
			if (isSSing && tipopratica.equals("V"))
				disableFatt74TerOrd = false;
			else
				disableFatt74TerOrd = (servizioFatturato == 0 || tipopratica.equals("C") || tipopratica.equals("G")) && !tipopratica.equals("7");

		}
		
		form.Parameters.put("isSSing", isSSing);
		form.Parameters.put("impegnativa", impegnativa);
		form.Parameters.put("praDirFatt", praDirFatt);
		
		// Diritti invoicing is disabled for SSing or impegnativa records and for praDirFatt 4 or
		// 6.
		if (isSSing || impegnativa || praDirFatt == 6 || praDirFatt == 4) {
			form.btnFatturazioneDiritti.setEnabled(false);
		}
		else {
			form.btnFatturazioneDiritti.setEnabled(true);
		}

		form.btnFatt74TerOrd.setEnabled(true);
		
		if(impegnativa || disableFatt74TerOrd) {
			form.btnFatt74TerOrd.setEnabled(false);
		}
		else {
			form.btnFatt74TerOrd.setEnabled(true);
		}
		
		// The hidden field mirrors the checkbox as 1 or 0; isDirittiDaFatturare reads it back.
		form.snuPraPropostaImpegnativa.setValue(impegnativa?new Integer(1):new Integer(0));
	}
	
	public boolean isDirittiDaFatturare(){
		
		Integer praDirFatt = 0;
		ProtocolNew nproto = null;
		
		if(EnginePratica.pratica == null) return false;
		
		Integer praID = getSafeInteger(EnginePratica.pratica.getidObj());
		
		
		// With no record, a non-positive id or type "G" the result is false with no prompt.
		if(praID.intValue() > 0 && !tipopratica.equals("G"))
			praDirFatt = getSafeInteger(form.snuPraDirFatt.getValue());
		else
			return false;
		
		Integer noSelect = (Integer)form.snuPraPropostaImpegnativa.getValue();
		
		
		// Only praDirFatt 1, 5 or 6 on a record that is not impegnativa goes further. Value 6
		// skips the prompt; 1 offers two options and 5 offers one. The first option gives 5,
		// anything else (a closed dialog included) gives 6.
		if(  ( (praDirFatt.intValue() == 1 || 
				praDirFatt.intValue() == 6 || 
				praDirFatt.intValue() == 5 ) ) &&  (noSelect == null || noSelect.intValue() == 0 ) )
		{
			
			if (praDirFatt.intValue() != 6) {
				int r = showOptionPanel(getResource(148), fMain.DIALOG_TITLE, null, praDirFatt.intValue() == 1 ? new String[]{getResource(149), getResource(150)} : new String[]{getResource(149)}, getResource(149) );
				
				if(r == 0)
					praDirFatt=5;
				else
					praDirFatt=6;
			
			}
			
			// The choice is written back to the hidden control; 6 is also registered on the
			// server, which reads the value from this control.
			form.snuPraDirFatt.setValue(praDirFatt);
			
			if(praDirFatt.intValue() == 6){
			
				registraDirittiSenzaFattura();
				
			}
		}
		else
			return false;
		
		
		// For example, praDirFatt 1 with the first option picked becomes 5 and returns true;
		// picking the second becomes 6, is registered and returns false.
		if(praDirFatt.intValue() == 5 || praDirFatt.intValue() == 3)
			return true;
		
		
			
		return false;
	}
	
	
	private void registraDirittiSenzaFattura(){
		ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
		nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "registradirittisenzafattura", new Object[]{eng.KeyValue, form.snuPraDirFatt.getValue()}));
		
	}
	
	/**
	 * Before the update the type shown is set: "G" when the group box is ticked, otherwise a
	 * record typed "G" goes back to "D" and the type is recalculated. After a successful update
	 * the engine returns to edit mode.
	 */
	public boolean salvaPratica(){
		
		
		if (form.chkPraticaGruppoAperto.isSelected())
			form.stxTipoPratica.setText("G");
		else if (EnginePratica.pratica!=null){
			if(EnginePratica.pratica.getpraTipo().equals("G"))
				EnginePratica.pratica.setpraTipo("D");
			
			form.stxTipoPratica.setText(EnginePratica.pratica.calcolaTipoPratica());
		}	
		
		if ( eng.Update() )
			eng.Edit();
		else
			return false;
		
		return true;
	}
	
	
	
	private void validateTipoPratica() {
		
		if (EnginePratica.pratica != null) {
			// A record without a state gets a new PraticaStato with its id and branch, attached to
			// the record so later reads find it.
			statoPratica = EnginePratica.pratica.getstato();
			
			if (statoPratica==null) {
				statoPratica = new PraticaStato();
				statoPratica.setPraid(EnginePratica.pratica.getidObj());
				statoPratica.setFilid(EnginePratica.pratica.getfilID());
				EnginePratica.pratica.setstato(statoPratica);
			}
			
			if ( EnginePratica.pratica.getpraTipo() != null)
				tipopratica = EnginePratica.pratica.getpraTipo();
			else
				tipopratica = "D";
			
			// A group state forces "G". The checkbox is locked once the group has child records,
			// and is shown only when the record has 74-ter services; without them "G" falls back
			// to "D".
			tipopratica = (statoPratica.getPraticaGa()) ? "G" : tipopratica ;
		
			form.chkPraticaGruppoAperto.setSelected(statoPratica.getPraticaGa());
			
			if( statoPratica.getPraticaGa() && statoPratica.getPratichefiglie().intValue() > 0 )
				form.chkPraticaGruppoAperto.setEnabled(false);

			if (EnginePratica.pratica.serviziViaggi74ter().size() > 0) {
				form.chkPraticaGruppoAperto.setVisible(true);
				form.lblPraticaGruppoAperto.setVisible(true);
			}
			else {
				if (tipopratica.equals("G"))
					tipopratica = "D";
				
				form.chkPraticaGruppoAperto.setVisible(false);
				form.lblPraticaGruppoAperto.setVisible(false);
			}
			
		}
		else {
			form.stxTipoPratica.setValue("D");
			
			form.chkPraticaGruppoAperto.setVisible(false);
			form.lblPraticaGruppoAperto.setVisible(false);
			
			
			form.btnBiglietti.setVisible(false);
			form.btnMezzi.setVisible(false);
			form.btnSistemazione.setVisible(false);
		}
		
		// On an exported record the 74-ter button is disabled unless the type is "G" or "7".
		if (!tipopratica.equals("G") && !tipopratica.equals("7") && statoPratica != null && statoPratica.isEsportatoInCoge())
				form.btnViaggi74Ter.setEnabled(false);
	}

	public boolean isDirittiEsportati(){
		
		boolean result = false;
		
		// Sends branch, year and key to the server; only the reply "vero" gives true, and any
		// exception gives false.
		try {
			Object[] parameters = new Object[3];
			parameters[0] = (Integer)form.snuFiliale.getValue();
			parameters[1] = Integer.valueOf(form.stxAnno.getText());
			parameters[2] = eng.KeyValue;
			
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			String dafatturare = (String)nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "diritticontabilizzati", parameters));
			
			
			if (dafatturare.equals("vero"))
				result = true;
			
			if (dafatturare.equals("falso"))
				result = false;
				
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
		
	}
	
	public boolean isEsportatoInTempCoge() {
		
		boolean result = false;
		
		try {
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			// Same reply rule as isDirittiEsportati, for the current key only.
			String dafatturare = (String)nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "esportatoincoge", eng.KeyValue));
			
			
			if (dafatturare.equals("vero"))
				result = true;
			
			if (dafatturare.equals("falso"))
				result = false;
				
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
		
	}
	
	
	/**
	 * Expects form.Parameters to hold praAnno, and filID when the branch control is empty. opeID
	 * may arrive as a String, which is parsed, or as another object, which is set as is.
	 */
	public void setParameters(){
		
		String anno = form.Parameters.get("praAnno").toString();
		
		if (form.snuFiliale.getValue()==null)
			form.snuFiliale.setValue(Integer.valueOf(""+form.Parameters.get("filID")));
			
		form.cmbFiliale.setValue(form.snuFiliale.getValue());
		form.stxFiliale.setValue(form.cmbFiliale.getColumnValue(1));
		form.stxAnno.setValue(anno);
		
		if(form.Parameters.get("opeID") instanceof String)
			form.stxCodiceOperatore.setValue(Integer.valueOf((String)form.Parameters.get("opeID")));
		else
			form.stxCodiceOperatore.setValue(form.Parameters.get("opeID"));
		
		form.lblSsing.setVisible(EnginePratica.pratica == null?false:isSSing());

	}
	
	/**
	 * Ids of 0 or below are ignored; otherwise the new client id goes into the hidden cliID
	 * control.
	 */
	class NuovoClienteCallEvent extends EngineCallEvent {

		public void RecordChanged(GpsPanel caller, Integer nID) {
			if (nID != null && nID>0)
				form.snuCliId.setValue(nID);
		}

	}
	
	/**
	 * The component string ("codice" or "descrizione") picks which client field seeds the search
	 * text.
	 */
	class SearchKeyMouseListener extends SearchKeyMouseAdapter{
		
		SearchKeyMouseListener(String riga, String component){
			
			super(riga, component);
			
		}
		
		public void mouseClicked(MouseEvent e) {
		
			// A double click opens the search using the field's current text.
			if(e.getClickCount() == 2) {
				String oldvalue = "";
				
				if(component.equals("codice"))
					oldvalue = form.stxCodiceCliente.getText();
				else
					oldvalue = form.stxCliente.getText();
				
				parseEvent(oldvalue);
			}
		}

		
		public void keyPressed(KeyEvent e) {

			// Navigation, deletion, modifier and action keys, and any key pressed with Ctrl, Alt,
			// AltGr or Meta, are left to the field.
			if(e.getKeyCode() == KeyEvent.VK_TAB ||
					   e.getKeyCode() == KeyEvent.VK_ENTER ||
					   e.getKeyCode() == KeyEvent.VK_ESCAPE ||
					   e.getKeyCode() == KeyEvent.VK_CANCEL ||
					   e.getKeyCode() == KeyEvent.VK_DELETE ||
					   e.getKeyCode() == KeyEvent.VK_BACK_SLASH ||
					   e.getKeyCode() == KeyEvent.VK_SLASH ||
					   e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
					   e.getKeyCode() == KeyEvent.VK_SHIFT ||
					   e.getKeyCode() == KeyEvent.VK_CONTROL ||
					   e.isControlDown() ||
					   e.isActionKey() ||
					   e.isAltDown() ||
					   e.isAltGraphDown() ||
					   e.isMetaDown())
					  return;

				String oldvalue = "";
				
				if(component.equals("codice"))
					oldvalue = form.stxCodiceCliente.getText();
				else
					oldvalue = form.stxCliente.getText();
				
				// The typed character is appended to the current text before searching; for
				// example "ROS" plus S searches "ROSS". consume stops the field from also
				// receiving the character.
				StringBuffer buffer = new StringBuffer(oldvalue);
				char ch = e.getKeyChar();
				
				if(ch != KeyEvent.CHAR_UNDEFINED) buffer.append(ch);
				
				parseEvent(buffer.toString());
				
				e.consume();
			
		}
		
		public void parseEvent(String oldvalue){
			
			// The first element of the result is the chosen client id. A cancelled search returns
			// null and leaves the client unchanged.
			Object[] result = (Object[])fSearchDialog.showDialog(fMain.frame, "Ricerca clienti", null, "clienti",
					new String[]{"descrizione", oldvalue , "boClienti"}, new FilterCouple[0]);
			
			
			if (result != null) {
				Integer cliId = (Integer)result[0];
				
				if (cliId != null) {
					// The client is loaded, the hidden cliID is set, the client fields are shown
					// and the client's payment terms are selected.
					cliente = fMain.frame.lsdb.getCliente(cliId);
					form.snuCliId.setValue(cliId);
					impostaCliente();
					form.cmbCondizioniPagamento.setValue(cliente.getcpaID());
				}
			}
			
			
		}
		
	}
	
	
}
