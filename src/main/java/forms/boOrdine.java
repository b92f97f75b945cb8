/*
 * Drives the order (pratica) form: it binds each control to a record-descriptor field or a command
 * on an EngineOrdine, then reacts to the engine's events and button commands.
 * InitializeComponentsTerminated loads resources, registers fields, validators and combos in
 * FormDefinition, and then opens the engine. On every activation EventManager recomputes the order
 * type, the open-group controls, the totals, the sale-date year and the client data. Most commands
 * first save through salvaOrdine and then open another panel on the frame stack, passing a
 * callback that later reloads the record and reactivates the engine. The static
 * EngineOrdine.pratica, tipopratica, cliente and the isLoading/isValueChange flags are shared by
 * all the inner classes.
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
import engine.EngineOrdine;

import forms.events.SearchKeyMouseAdapter;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Form logic for the order screen; the inner classes read and write its fields directly, so the
 * order in which they change tipopratica, cliente and the flags matters.
 */
public class boOrdine extends boTemplate {

	/**
	 * Set true in BeforeLoad and false in AfterLoad; while it is true ValueChanged returns at
	 * once, so fields filled during a load do not trigger client lookups or total recalculations.
	 */
	boolean isLoading = false;
	/**
	 * Callback handed to child panels and used locally for totale(); it is a different instance
	 * from the one assigned to form.call in the constructor.
	 */
	private OrdiniCallEvent callevent;
	/**
	 * Public service and total keys; none of them is read inside this class.
	 */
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
	fOrdine form;
	/**
	 * Created once in the constructor; every load, save, edit and exit of the form goes through
	 * it.
	 */
	public EngineOrdine eng; // instanziato nel costruttore
	int RecIDInfoBar = 210;
	/**
	 * Ids of the neighbouring orders, filled by gestioneOrdiniVicine; a null value disables the
	 * matching navigation button.
	 */
	Integer praticaPrecedente = null;
	Integer praticaSuccessiva = null;
	/**
	 * Current order type code; it starts as "D", is recomputed by validateTipoOrdine and
	 * impostaControlliGA, and is forced to "G" for an open group; the value "7" disables passive
	 * discounts.
	 */
	String tipopratica = "";
	/**
	 * Set when leaving opens the fee-billing panel; AfterReactivate then exits the form instead of
	 * activating it again when that panel returns.
	 */
	boolean preparedforexit = false;
	/**
	 * Set through OrdiniCallEvent.setDirittiAppenaFatturati; while it is true EXIT_FORM skips the
	 * fee-billing check.
	 */
	boolean dirittiAppenaFatturati = false;
	/**
	 * Re-entrancy guard for ValueChanged, because the handler itself sets values that can raise
	 * further change events.
	 */
	boolean isValueChange = false;
	/**
	 * Client of the current order, loaded from lsdb by cliID; getParameters reads it directly, so
	 * it must be loaded before parameters are built.
	 */
	tClientiBO cliente = null;
	/**
	 * State object of the loaded order; validateTipoOrdine creates and attaches one when the order
	 * has none.
	 */
	PraticaStato statoOrdine = null;

	/**
	 * Resource and record ids must be set before the engine is built, because EngineOrdine
	 * receives RecIDControls and RecIDGrid; Protocol is created after eng because it needs the
	 * engine's sessionID.
	 */
	public boOrdine(fOrdine parent) { // crea l'engine di riferimento della maschera
		super(parent);
		form = parent; // salva nel field form il fOrdine
		form.setModuleName("ADV"); // specifica quale modulo del menu è
									// associato alla maschera
		ResID = 587; // specifica l'ID della risorsa
		RecIDGrid = -1; // nessun grid ID associato alla form JAVA
		RecIDControls = 20; // assegna a RecIDControls il record ID della
							// risorsa SQL associata alla maschera
		form.call = new OrdiniCallEvent();

		// Default type shown in the form before any order is loaded.
		tipopratica = "D"; // tipo pratica di default
		form.stxTipoOrdine.setValue(tipopratica);
		eng = new EngineOrdine(form, RecIDControls, RecIDGrid); // instanzia
																// l'engine
																// associato
																// alla
																// maschera
		proto = new Protocol(eng.sessionID); // crea il protocollo sulla
												// sessionID di eng
		callevent = new OrdiniCallEvent();
	}

	/**
	 * Callback passed to child panels so they can hand back a new id, report recomputed amounts or
	 * mark fees as billed.
	 */
	class OrdiniCallEvent extends EngineCallEvent {
		/**
		 * Stores the id of the record just added as the engine key, so a later LoadRecord or save
		 * targets it.
		 */
		public void RecordAdded(GpsPanel caller, Integer nID) {
			eng.KeyValue = nID;
		}

		public void setDirittiAppenaFatturati(boolean imposta) {
			dirittiAppenaFatturati = imposta;
		}

		/**
		 * Only delegates to the base class; no extra handling here.
		 */
		public void RecordChanged(GpsPanel caller) {
			super.RecordChanged(caller);

		}

		/**
		 * None of the amount arguments is read; the current order is reloaded and the engine
		 * reactivated, so AfterReactivate runs AfterActivate again and recomputes the totals from
		 * the stored data.
		 */
		public void importiTotali(boolean present, String servizio, java.math.BigDecimal totser, java.math.BigDecimal storno, java.math.BigDecimal diritti, java.math.BigDecimal ricarichi,
				java.math.BigDecimal incassidir, java.math.BigDecimal incassiindir, java.math.BigDecimal finanziamenti, java.math.BigDecimal commissioni, java.math.BigDecimal rimborsi) {
			// ricarica l'ordine corrente
			eng.LoadRecord(eng.KeyValue);
			// Reactivating triggers the full AfterActivate refresh, including type, totals and
			// date checks.
			eng.Reactivate();
		}

		/**
		 * Recomputes the amounts on the shared pratica and copies each one into its disabled
		 * numeric field; it does nothing while no order is loaded. The discount-receipt button is
		 * enabled only for a non-null discount that compares unequal to zero, so 0.00 counts as
		 * zero because compareTo ignores scale.
		 */
		void totale() {
			if (EngineOrdine.pratica != null) {
				// ricalcola gli importi
				EngineOrdine.pratica.calcolaTotali();

				// totale dei servizi
				form.snuTotaleServizi.setValue(EngineOrdine.pratica.getpraImportoServizi());

				// importo diritti percentuale e valore
				form.snuDiritti.setValue(EngineOrdine.pratica.getpraDiritti());
				// Charge and fee values come from the pratica getters, not from the fields, so
				// values typed into the form are overwritten here.
				form.snuRicarico.setValue(EngineOrdine.pratica.getpraRicarico());
				form.snuDirittiPerc.setValue(EngineOrdine.pratica.getpraDirittiPerc());
				form.snuRicaricoPerc.setValue(EngineOrdine.pratica.getpraRicaricoPerc());
				form.snuDirittiSuStorno.setValue(EngineOrdine.pratica.dirittisustorno);

				// storni
				form.snuStorno.setValue(EngineOrdine.pratica.storni);

				// totale ordine
				form.snuTotaleOrdine.setValue(EngineOrdine.pratica.totalepratica);

				// incassi
				form.snuIncassiDiretti.setValue(EngineOrdine.pratica.incDiretti);
				form.snuIncassiIndiretti.setValue(EngineOrdine.pratica.incIndiretti);

				// importo finanziamenti
				form.snuFinanziamenti.setValue(EngineOrdine.pratica.finanziamenti);

				// importo commissioni
				form.snuCommissioni.setValue(EngineOrdine.pratica.commissioni);

				// importo rimborsi dovuti
				form.snuRimborsi.setValue(EngineOrdine.pratica.rimborsi);

				// saldo ordine
				form.snuSaldoOrdine.setValue(EngineOrdine.pratica.getpraSaldo());

				// abilitazione e disabilitazione pulsante di stampa ricevuta
				// sconto
				if (form.snuScontiPassivi.getValueAsBigDecimal() == null || form.snuScontiPassivi.getValueAsBigDecimal().compareTo(zero) == 0)
					form.btnStampaRicevutaSconto.setEnabled(false);
				else
					form.btnStampaRicevutaSconto.setEnabled(true);
			}
		}

	}

	/**
	 * Resources are loaded and applied before FormDefinition so the controls have their sizes when
	 * they are registered; eng.Open runs last, after every field and command is known to the
	 * engine.
	 */
	public void InitializeComponentsTerminated() {
		// Carichiamo le risorse prima di costruire la maschera
		LoadResources();
		// applichiamo subito le risorse per stabilire le dimensioni della
		// maschera
		form.applyResources();

		FormDefinition();

		eng.Open();
	}

	/**
	 * Registers the event manager, each control with its record-descriptor field name and
	 * component type, the commands, the validators and the combo boxes; the engine can only fill
	 * or validate fields registered here.
	 */
	void FormDefinition() {

		// Attached first so the engine's events reach EventManager from the very first activation.
		eng.AttachEvent(new boOrdine.EventManager

		());

		// Pulsanti di navigazione tra pratiche
		eng.addCommand(form.btnPrecedente, "PRATICA_PRECEDENTE", "JButton");
		eng.addCommand(form.btnSuccessivo, "PRATICA_SUCCESSIVA", "JButton");

		// Inizializza i controlli
		// Reindirizza questi controlli al campo di riferimento nel
		// record-descriptor

		eng.addField(form.snuDuplicataDa, "praIDDuplicataDa", "GpsNumber");
		// Hidden fields still travel with the record; praDirFatt in particular drives the
		// fee-billing decision in isDirittiDaFatturare.
		eng.setAlwaysHide("praIDDuplicataDa");
		eng.addField(form.snuPraDirFatt, "praDirFatt", "GpsNumber");
		eng.setAlwaysHide("praDirFatt");
		eng.addField(form.snuFiliale, "filID", "GpsNumber");
		eng.setAlwaysDisabled("filID");
		eng.addField(form.stxAnno, "praAnno", "GpsText");
		eng.setAlwaysDisabled("praAnno");
		eng.addField(form.scoNOrdine, "praNumero", "OtsCode"); // numero ordine
		eng.setAlwaysDisabled("praNumero");
		// The branch combo stays hidden; setParameters uses it only to look up the branch
		// description shown in stxFiliale.
		eng.addField(form.cmbFiliale, "cmbFiliale", "ComboData");
		eng.setAlwaysHide("cmbFiliale");
		eng.addField(form.stxFiliale, "filDescrizione", "GpsText");
		eng.setAlwaysDisabled("filDescrizione");
		eng.setFixedValue("filDescrizione");
		eng.addField(form.stxOperatore, "opeUsername", "GpsText");
		eng.setAlwaysDisabled("opeUsername");
		eng.setFixedValue("opeUsername");
		eng.addField(form.stxTipoOrdine, "praTipo", "GpsText");
		eng.setAlwaysDisabled("praTipo");
		eng.addField(form.stxCodiceOperatore, "opeID", "GpsText");
		eng.setAlwaysDisabled("opeID");
		eng.addField(form.sdaDataVendita, "praDataVendita", "GpsDate"); // data
																		// vendita

		eng.addField(form.sdaDataEC, "praDataEC", "GpsDate"); // data EC
		eng.addField(form.cmbCommessa, "comID", "ComboData"); // ID Commessa
		eng.addCommand(form.btnNuovoTipologia, "NUOVA_COMMESSA", "JButton");
		form.btnNuovoTipologia.setFocusable(false);
		eng.addField(form.snuCliId, "cliID", "GpsNumber"); // ID Cliente
		eng.setAlwaysHide("cliID");
		eng.addField(form.stxCodiceCliente, "cliCodice", "GpsText"); // codice
																		// cliente
		eng.setAlwaysDisabled("cliCodice");
		eng.addField(form.stxCliente, "cliRagioneSociale", "GpsText"); // ragione
																		// sociale
		eng.addCommand(form.btnNuovoCliente, "NUOVO_CLIENTE", "JButton");
		eng.addField(form.stxDescrizioneOrdine, "praDescrizione", "OtsTextArea");
		eng.addField(form.stxProvvDef, "praStato", "OtsEnum");
		eng.addField(form.sdaDataScadenza, "praDataScadenzaRichiesta", "GpsDate");

		eng.addField(form.stxDocRicCons, "praStatoDocumenti", "OtsEnum");

		eng.addField(form.stxECTO, "praControllatoEC", "OtsEnum");

		eng.addField(form.snuPraPropostaImpegnativa, "praPropostaImpegnativa", "GpsNumber");
		eng.setAlwaysHide("praPropostaImpegnativa");

		eng.addField(form.cmbCondizioniPagamento, "cpaID", "ComboData");
		eng.addCommand(form.btnNuovoCondizioniPagamento, "NUOVA_CONDIZIONE_PAGAMENTO", "JButton");

		// The two checkboxes are bound to names used as ValueChanged keys; chkPropImp is matched
		// by name there.
		eng.addField(form.chkOrdineGruppoAperto, "chkPGA", "JCheckBox");

		eng.addField(form.chkPraPropostaImpegnativa, "chkPropImp", "JCheckBox");

		eng.addCommand(form.btnBiglietti, "BIGLIETTI_SU_PRATICA", "JButton");
		eng.addCommand(form.btnMezzi, "MEZZI_SU_PRATICA", "JButton");
		eng.addCommand(form.btnSistemazione, "SISTEMAZIONI_SU_PRATICA", "JButton");

		// importi della pratica
		eng.addField(form.snuTotaleServizi, "praImportoServizi", "GpsNumber");
		eng.setAlwaysDisabled("praImportoServizi");
		eng.addField(form.snuRicaricoPerc, "praRicaricoPerc", "GpsNumber");
		eng.setAlwaysDisabled("praRicaricoPerc");
		eng.addField(form.snuRicarico, "praRicarico", "GpsNumber");
		eng.setAlwaysDisabled("praRicarico");
		eng.addField(form.snuDirittiPerc, "praDirittiPerc", "GpsNumber");
		eng.setAlwaysDisabled("praDirittiPerc");
		eng.addField(form.snuDiritti, "praDiritti", "GpsNumber");
		eng.setAlwaysDisabled("praDiritti");
		eng.addField(form.snuDirittiSuStorno, "pradirittisustorno", "GpsNumber");
		eng.setAlwaysDisabled("pradirittisustorno");
		eng.addField(form.snuStorno, "praStorno", "GpsNumber");
		eng.setAlwaysDisabled("praStorno");
		// Total of the order as shown by totale(); it is fed from pratica.totalepratica.
		eng.addField(form.snuTotaleOrdine, "VolatileTotaleOrdine", "GpsNumber");
		eng.setAlwaysDisabled("VolatileTotaleOrdine");
		eng.addField(form.snuIncassiDiretti, "praIncassiDiretti", "GpsNumber");
		eng.setAlwaysDisabled("praIncassiDiretti");
		eng.addField(form.snuIncassiIndiretti, "praIncassiIndiretti", "GpsNumber");
		eng.setAlwaysDisabled("praIncassiIndiretti");
		eng.addField(form.snuFinanziamenti, "praFinanziamenti", "GpsNumber");
		eng.setAlwaysDisabled("praFinanziamenti");
		eng.addField(form.snuCommissioni, "praCommissioni", "GpsNumber");
		eng.setAlwaysDisabled("praCommissioni");
		eng.addField(form.snuScontiPassivi, "praSconto", "GpsNumber");
		eng.addField(form.snuRimborsi, "praRimborsi", "GpsNumber");
		eng.setAlwaysDisabled("praRimborsi");
		eng.addField(form.snuSaldoOrdine, "praSaldo", "GpsNumber");
		eng.setAlwaysDisabled("praSaldo");

		// Associa i controlli ai comandi
		// Associa il pulsante della maschera al comando GESTIONE_PRODOTTI
		eng.addCommand(form.btnOrderDetail, "GESTIONE_PRODOTTI", "JButton");
		// Associa il pulsante della maschera al comando GESTIONE_SPEDIZIONI
		eng.addCommand(form.btnOrderCarrier, "GESTIONE_SPEDIZIONI", "JButton");
		eng.addCommand(form.btnDuplicaOrdine, "DUPLICA_PRATICA", "JButton");
		eng.addCommand(form.btnDocumenti, "DOCUMENTI", "JButton"); // documenti
																	// del
																	// cliente
		eng.addCommand(form.btnIncassiRimborsi, "INCASSI", "JButton"); // visualizza
																		// schermata'incassi'
		eng.addCommand(form.btnVisualizzaServizi, "VISUALIZZA_SERVIZI", "JButton");
		eng.addCommand(form.btnSituazioneFornitore, "RIEPILOGO_FORNITORE", "JButton");
		eng.addCommand(form.btnStampaRiepilogoOrdine, "STAMPA_RIEPILOGO_PRATICA", "JButton");
		eng.addCommand(form.btnStampaRicevutaSconto, "STAMPA_RICEVUTA_SCONTO", "JButton");
		eng.addCommand(form.btnStampaBollaConsegna, "STAMPA_BOLLA_CONSEGNA", "JButton");
		eng.addCommand(form.btnFatt74TerOrd, "FATTURA_74_ORD", "JButton");
		eng.addCommand(form.btnLinkSitiServizi, "NOTE_LINK", "JButton");
		// Exit goes through the same Command handler, so it is also subject to the date check at
		// the start of Command.
		eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");

		eng.setFieldValidator("VolatileTotaleOrdine", "N|##0.00|O");
		eng.setFieldValidator("praIncassiIndiretti", "N|##0.00|O");
		eng.setFieldValidator("praIncassiDiretti", "N|##0.00|O");

		// Applica un validator al campo
		eng.setFieldValidator("praStato", "D,P||R");
		eng.setFieldValidator("praStatoDocumenti", "N,R,C||R");
		eng.setFieldValidator("praControllatoEC", "N,S||O");
		eng.setFieldValidator("filID", "R");// e OBBLIGATORIO
		eng.setFieldValidator("praDirFatt", "R");// e OBBLIGATORIO
		eng.setFieldValidator("praAnno", "S|4|U|R");// e OBBLIGATORIO
		eng.setFieldValidator("praPropostaImpegnativa", "NI|0|O");
		eng.setFieldValidator("praPropostaImpegnativa", "NI|0|O");
		eng.setFieldValidator("praNumero", "C|9|U|R");
		eng.setFieldValidator("praTipo", "S|2|U|R");
		eng.setFieldValidator("opeID", "R");// e OBBLIGATORIO
		eng.setFieldValidator("praDataVendita", "D|dd/MM/yyyy|R|NOW_DATE");// e
																			// OBBLIGATORIO
		eng.setFieldValidator("praDataEC", "D|dd/MM/yyyy|O|NOW_DATE");
		eng.setFieldValidator("praDataScadenzaRichiesta", "D|dd/MM/yyyy|R|NOW_DATE");// e
																						// OBBLIGATORIO
		eng.setFieldValidator("comID", "O");
		eng.setFieldValidator("cliID", "R");// e OBBLIGATORIO
		// The description is required, which is why IMPORTA_TICKETS fills in a default text before
		// saving.
		eng.setFieldValidator("praDescrizione", "S|200|X|R");// e OBBLIGATORIO
		eng.setFieldValidator("cpaID", "R");// e OBBLIGATORIO
		eng.setFieldValidator("praImportoServizi", "NBD|#,##0.00|O");
		eng.setFieldValidator("praRicaricoPerc", "NBD|#,##0.00|O");
		eng.setFieldValidator("praRicarico", "NBD|#,##0.00|O");
		eng.setFieldValidator("praDirittiPerc", "NBD|#,##0.00|O");
		eng.setFieldValidator("praDiritti", "NBD|#,##0.00|O");
		eng.setFieldValidator("pradirittisustorno", "NBD|#,##0.00|O");
		eng.setFieldValidator("praStorno", "NBD|#,##0.00|O");
		eng.setFieldValidator("VolatileTotaleOrdine", "NBD|#,##0.00|O");
		eng.setFieldValidator("praIncassiDiretti", "NBD|#,##0.00|O");
		eng.setFieldValidator("praIncassiIndiretti", "NBD|#,##0.00|O");
		eng.setFieldValidator("praFinanziamenti", "NBD|#,##0.00|O");
		eng.setFieldValidator("praCommissioni", "NBD|#,##0.00|O");
		eng.setFieldValidator("praSconto", "NBD|#,##0.00|O");
		eng.setFieldValidator("praRimborsi", "NBD|#,##0.00|O");
		eng.setFieldValidator("praSaldo", "NBD|#,##0.00|O");
		// Both listeners are attached so either typing or a double click opens the client search;
		// "codice" or "descrizione" picks which text field supplies the starting search text.
		form.stxCodiceCliente.addMouseListener(new SearchKeyMouseListener("CodiceCliente", "codice"));
		form.stxCodiceCliente.addKeyListener(new SearchKeyMouseListener("CodiceCliente", "codice"));

		form.stxCliente.addMouseListener(new SearchKeyMouseListener("Cliente", "descrizione"));
		form.stxCliente.addKeyListener(new SearchKeyMouseListener("Cliente", "descrizione"));

		// Two-column combo showing code and description; its new button is the NUOVA_COMMESSA
		// command, so the combo and the form button share one handler.
		form.cmbCommessa.SetModel(2, 1);
		form.cmbCommessa.SetColumn(0, 15, "comCodice");
		form.cmbCommessa.SetColumn(1, 40, "comDescrizione");
		form.cmbCommessa.SetRecordID(117, "comDescrizione", 100);
		form.cmbCommessa.setPopupWidth(300);
		form.cmbCommessa.setNewButton(eng.getCommand("NUOVA_COMMESSA"));
		form.cmbCommessa.Activate();

		// Column 0 has zero width, so only the branch name is visible; setParameters reads column
		// 1 after selecting the branch id.
		form.cmbFiliale.SetModel(2, 1);
		form.cmbFiliale.SetColumn(0, 0, "filCodice");
		form.cmbFiliale.SetColumn(1, 150, "filRagioneSociale");
		form.cmbFiliale.SetRecordID(146, "filRagioneSociale", 100);
		form.cmbFiliale.Activate();

		form.cmbCondizioniPagamento.SetModel(2, 1);
		form.cmbCondizioniPagamento.SetColumn(0, 15, "cpaCodice");
		form.cmbCondizioniPagamento.SetColumn(1, 40, "cpaDescrizione");
		form.cmbCondizioniPagamento.SetRecordID(18, "cpaDescrizione", 55);
		// The new button reuses the NUOVA_CONDIZIONE_PAGAMENTO command, which opens the
		// payment-condition panel with a ComboEvent bound to this combo.
		form.cmbCondizioniPagamento.setNewButton(eng.getCommand("NUOVA_CONDIZIONE_PAGAMENTO"));
		form.cmbCondizioniPagamento.Activate();

		GpsDisplay.AdjustSize(form); // adatta le dimensioni della maschera
	}

	/**
	 * Reloads the current order by its key so the pratica reflects the stored data, then pushes
	 * the recomputed totals to the form.
	 */
	public void calcolaTotali() {

		eng.LoadRecord(eng.KeyValue);

		callevent.totale();
	}

	/**
	 * Copies the loaded client's code and name into the form and moves focus; it does nothing when
	 * no client is loaded.
	 */
	public void impostaCliente() {
		if(cliente != null) {
			form.stxCodiceCliente.setValue(cliente.getcliCodice());
			form.stxCliente.setText(cliente.getcliRagioneSociale());

			eng.Focus(14);
		}
	}

	// Gestore degli eventi dell'engine
	class EventManager extends EngineEvent {

		/**
		 * Only an explicit YES allows the delete; NO or closing the dialog returns false.
		 */
		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}

		/**
		 * Clears the form's callback so ricercapratiche finds nothing to notify after the form has
		 * exited.
		 */
		public void AfterExit() {
			form.call = null;
		}

		/**
		 * validateTipoOrdine must run before impostaControlliGA because the latter uses the
		 * tipopratica it sets; totals follow, and neighbours are computed only in mode 'E'.
		 */
		public void AfterActivate() {
			validateTipoOrdine();
			impostaControlliGA();
			callevent.totale(); // calcola i valori di importi su ordine
			if(eng.getMode()=='E'){
				gestioneOrdiniVicine();
			}
			eng.setCursor(0);
			// controllo se la data di vendita è nell'anno della pratica, se non è
			// cosi cambio la data
			int anno = fMain.frame.Anno;
			if(form.stxAnno.getText()!=null && !form.stxAnno.getText().equals("")){
				anno = Integer.valueOf(form.stxAnno.getText());
			}else{
				anno = fMain.frame.Anno;
			}

			SIU_Date data_vendita = new SIU_Date(form.sdaDataVendita.getDate());
			if(anno!=data_vendita._anno){
				SIU_Date nuova_data = new SIU_Date(31, 12, anno);
				form.sdaDataVendita.setDate(nuova_data.getDate());
				form.sdaDataEC.setDate(nuova_data.getDate());
			}
			// Limits the sale-date picker to the order's year, matching the year rule enforced by
			// verifyDate.
			form.sdaDataVendita.setSelectableDateRange((new SIU_Date(1,1,anno)).getDate(),
					(new SIU_Date(31,12,anno)).getDate());

			// imposta i dati passati alla maschera
			setParameters();

			// gestisce l'opzione proposta impegnativa
			tPraticheBO pratica = EngineOrdine.pratica;
			boolean impegnativa = false;
			if (pratica != null) {
				if ((pratica.getpraPropostaImpegnativa() != null) && (pratica.getpraPropostaImpegnativa() > 0)) {
					impegnativa = true; 
				}

				// se esportata in coge o con incassi e non impegnativa, l'opzione non è modificabile
				if((pratica.stato.isEsportatoInCoge() || pratica.stato.getIncassi().compareTo(zero)!= 0) && !impegnativa) {
					form.chkPraPropostaImpegnativa.setEnabled(false); 
				} 
			}

			form.chkPraPropostaImpegnativa.setSelected(impegnativa);
			impostaOperativita(impegnativa);
			// Reloads the client from cliID, so cliente always matches the record just activated.
			Integer cliId = (Integer) form.snuCliId.getValue();
			if(cliId != null) {
				cliente = fMain.frame.lsdb.getCliente(cliId);

				impostaCliente();
			}
			eng.Focus(0);
		}

		/**
		 * After a child panel returns, the form either exits, when leaving was already in
		 * progress, or refreshes itself fully.
		 */
		public void AfterReactivate() {
			if (preparedforexit) {
				eng.Exit();
			} else {
				AfterActivate();
			}
		}

		/**
		 * Copies the saved key and version back into the engine so the next Update targets the
		 * same row and version, then refills the controls and rebuilds form.Parameters from the
		 * saved state.
		 */
		public void AfterSave(RecordValue rv, RecordDescriptorImpl rd) {

			// recupera chiave e versione del record salvato
			FieldValue pkFld = rv.getFieldValue(rd.getNFieldIDKey());
			FieldValue verFld = rv.getFieldValue(rd.getNFieldIDVersion());
			eng.KeyValue = (Integer) pkFld.oFieldValue;
			eng.VersionValue = (Integer) verFld.oFieldValue;
			form.ID = eng.KeyValue;

			eng.FillComponents(rv);
			form.Parameters = getParameters(); // salvo i parametri
		}

		/**
		 * Accepts either a Vector whose first element is the record or a RecordValue itself and
		 * looks up its idObj field; nothing in the record is changed here.
		 */
		public void BeforeSave(Object p) {

			RecordValue rv = null;

			if (p instanceof Vector)
				rv = (RecordValue) ((Vector) p).get(0);
			else if (p instanceof RecordValue)
				rv = (RecordValue) p;
			if (rv != null) {

				RecordDescriptorImpl rd = eng.getControlsRecordDescriptor();
				data.FieldValue idObjFld = rv.getFieldValue(rd.getFieldID("idObj"));


				if(idObjFld == null) return;
			}



		}

		/**
		 * Paired with AfterLoad to suppress ValueChanged while the engine fills the controls.
		 */
		public void BeforeLoad() {
			isLoading = true;
		}

		@Override
		public void AfterEdit() {
		}

		@Override
		public void AfterNew() {




		}

		@Override
		public void AfterLoad(Object par) {
			isLoading = false;
		}

		/**
		 * Asks the pratica for the previous and next order ids and enables each navigation button
		 * only in mode 'E' with a non-null neighbour.
		 */
		public void gestioneOrdiniVicine(){
			// Inizializza gli ordini precedente e successivo in funzione dell'ordine corrente
			praticaPrecedente = EngineOrdine.pratica.getpraticaPrecedente();
			praticaSuccessiva = EngineOrdine.pratica.getpraticaSuccessiva();
			form.btnPrecedente.setEnabled(eng.getMode()=='E' && praticaPrecedente != null);
			form.btnSuccessivo.setEnabled(eng.getMode()=='E' && praticaSuccessiva != null);	
		}	

		/**
		 * The base class handles the command first; then every command, exit included, stops here
		 * if verifyDate fails, so invalid dates keep the form open.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			super.Command(sCmd, hParameters); // Richiama il comando della
												// classe base

			// RICEVE in input il nome del comando associato al pulsante

			if(!verifyDate())
				return;
			// On exit the order is saved first; then, in order, the fee-billing check, the
			// special-billing check, or a plain refresh and exit. isDirittiDaFatturare is tested
			// last in the condition, so its dialog appears only when fees were not just billed,
			// the type is not "7" and the order is not binding.
			if (sCmd.equals("EXIT_FORM")) { // Gestione chiusura form
										// ordini: se il salvataggio è andato
										// a buon fine controlla se ci sono
										// diritti da fatturare
				if(salvaOrdine()) {
					if ((!dirittiAppenaFatturati &&
							!form.stxTipoOrdine.getText().equals("7")) &&
							form.chkPraPropostaImpegnativa.isSelected() == false &&
							isDirittiDaFatturare()){
						preparedforexit = true;
						// Sets preparedforexit before opening the billing panel, so its return
						// exits this form through AfterReactivate.
						fMain.frame.stack.OpenPanelAddExit("fFatturazioneDiritti", callevent, prepareParameters("praDiritti", form.snuDiritti.getValueAsBigDecimal()));
						ricercapratiche();

					}else{
						// When the remote check reports special billing and the user confirms, the
						// 74ter invoice panel opens instead of exiting.
						if(isDaFatturareSsing()) {
							fattura74ter();
							ricercapratiche();
						}
						else
						{
							ricercapratiche();	//Aggiorna la pratica modificata
							eng.Exit();
						}
					}
				}else {
					// A failed save still lets the user leave, but only after confirming; NO or
					// closing the dialog keeps the form open with the unsaved data.
					int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("USCITA_SU_SALVATAGGIO_FALLITO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if(r != JOptionPane.YES_OPTION) return;
					eng.Exit();
				}



			}else if(sCmd.equals("IMPORTA_TICKETS")) { // Gestione Bottone
				// Importa Tickets
				if((form.stxDescrizioneOrdine.getText() == null) || (form.stxDescrizioneOrdine.getText().equals("")))
					form.stxDescrizioneOrdine.setText(form.boLogic.getResource(6));

				if(salvaOrdine() == true) {



					eng.Edit(); // riporta l'engine in edit
					// A null or zero key means the saved order has no id yet, so the import panel
					// is not opened and the user is asked to retry.
					if(eng.KeyValue != null && eng.KeyValue != 0) {


						// The client and order ids go into the frame's shared Parameters, which
						// the import panel receives; ReloadRecordEvent reloads the order when it
						// returns.
						fMain.frame.Parameters.put("cliID", (form.snuCliId.getValue()));
						fMain.frame.Parameters.put("praID", eng.KeyValue);

						fMain.frame.stack.OpenPanelAdd("fCatturaDati", new boOrdine.ReloadRecordEvent(), fMain.frame.Parameters);
					} else {
						JOptionPane.showMessageDialog(fMain.frame, "Sistema impegnato!\n Attendere qualche secondo e riprovare");
					}  

				}

			}else if(sCmd.equals("NUOVO_CLIENTE")) {
				// The client panel opens in new-client mode; NuovoClienteCallEvent writes the new
				// client's id back into cliID.
				Hashtable parameters = new Hashtable();
				parameters.put("CLIENTE", "NUOVO");
				NuovoClienteCallEvent p = new NuovoClienteCallEvent();
				fMain.frame.stack.OpenPanelAdd("fClienti", p, parameters);

			}else if(sCmd.equals("NUOVA_CONDIZIONE_PAGAMENTO")) {

				// ComboEvent ties the opened panel to this combo; OpenPanelAddExit is used instead
				// of OpenPanelAdd.
				ComboEvent evt = new ComboEvent(form.cmbCondizioniPagamento);
				fMain.frame.stack.OpenPanelAddExit("fCondizioniPagamento", evt);



			}else if(sCmd.equals("BIGLIETTI_SU_PRATICA")) {
				// Ticket, transport and accommodation panels get a fresh parameter set, and none
				// of them receives a callback.
				fMain.frame.stack.OpenPanelAdd("fBigliettiSuOrdine", getParameters());

			} else if(sCmd.equals("MEZZI_SU_PRATICA")) {
				fMain.frame.stack.OpenPanelAdd("fMezziSuOrdine", getParameters());

			} else if(sCmd.equals("SISTEMAZIONI_SU_PRATICA")) {
				fMain.frame.stack.OpenPanelAdd("fSistemazioniSuOrdine", getParameters());

			} else if(sCmd.equals("NUOVA_COMMESSA")) {

				ComboEvent evt = new ComboEvent(form.cmbCommessa);
				fMain.frame.stack.OpenPanelAddExit("fCommessa", evt);
			}else if(sCmd.equals("GESTIONE_PRODOTTI")) {
				// The mask clears bit 0x40 and checks the remaining bits: a value of 0x40 gives 0
				// and opens the detail panel, while 0x41 gives 1 and shows the already-invoiced
				// message.
				if(salvaOrdine() == true) {
					int servizioFatturato = eng.getServizioFatturato();

					if((servizioFatturato&~0x40)!= 0)
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
					else
						fMain.frame.stack.OpenPanelAdd("fOrderDetail", callevent, prepareParameters(null, null)); 
				}
			}else if(sCmd.equals("GESTIONE_SPEDIZIONI")) {
				if(salvaOrdine() == true) {
					int servizioFatturato = eng.getServizioFatturato();
					if((servizioFatturato&~0x40)!= 0)
						JOptionPane.showMessageDialog(fMain.frame, getResource("SERVIZIO_FATTURATO"));
					else
						fMain.frame.stack.OpenPanelAdd("fOrderCarrier", callevent, prepareParameters(null, null)); 
				}
			}else if(sCmd.equals("INCASSI")) {
				if(salvaOrdine()) {
					// Passes the current balance and the form itself so the payments panel can
					// report back through callevent.
					fMain.frame.stack.OpenPanelAdd("fIncassi", callevent, prepareParameters("praSaldo", form.snuSaldoOrdine.getValueAsBigDecimal()), form);
				}
			}else if(sCmd.equals("FATTURA_74_ORD")) {
				// Does not call salvaOrdine first; fattura74ter runs its own Update.
				fattura74ter();
			} else if(sCmd.equals("NOTE_LINK")) {
				// Stores a ReloadRecordEvent in form.Parameters so the notes and links panel can
				// reload this order when it closes.
				if(salvaOrdine()){//salva i parametri attuali
					ReloadRecordEvent rre = new ReloadRecordEvent();
					form.Parameters.put("reloadEvent", rre);//evento che ricarica il record al ritorno da note/link
					fMain.frame.stack.OpenPanelAdd("fNoteELink", form.Parameters);
				}
			}
			else if(sCmd.equals("VISUALIZZA_SERVIZI")) { // visualizza servizi
				if(salvaOrdine() == true) {
					// The order type is added so the services panel can tell which kind of order
					// it shows.
					form.Parameters.put("praTipo", EngineOrdine.pratica.getpraTipo());
					fMain.frame.stack.OpenPanelAdd("fDettaglioServizi", callevent, form.Parameters);
				}            	

			}
			else if(sCmd.equals("DUPLICA_PRATICA")) { // duplica ordine

				// The form exits before the duplication panel opens, and that panel receives the
				// parameters of the just-saved order.
				if(salvaOrdine()) {
					eng.Exit();
					fMain.frame.stack.OpenPanelAddExit("fDuplicaOrdine", null, form.Parameters);
				}
			}
			else if(sCmd.equals("DOCUMENTI")) { // visualizza documenti solo se l'ordine è stato salvato
				if(salvaOrdine()) // true se il salvataggio è andato a buon fine
					fMain.frame.stack.OpenPanelAdd("fDocumenti", form.Parameters);
			}
			else if(sCmd.equals("PRATICHE_ASSOCIATE")) { // visualizza associate
				if(salvaOrdine()){ // true se il salvataggio è andato a buon fine
					ReloadRecordEvent rre = new ReloadRecordEvent();
					form.Parameters.put("reloadEvent", rre);
					fMain.frame.stack.OpenPanelAdd("fOrdiniAssociate", form.Parameters);
				}
			}
			else if(sCmd.equals("RIEPILOGO_FORNITORE")) { // riepilogo per fornitore
				if(salvaOrdine()) // true se il salvataggio è andato a buon fine
					fMain.frame.stack.OpenPanelAdd("fRiepilogoPerFornitore", callevent, form.Parameters, form);
			} else if(sCmd.equals("STAMPA_RIEPILOGO_PRATICA")) {
				// After saving, Reactivate refreshes the pratica, and null discounts on both sides
				// become zero so the comparison can run. The print runs only when the stored and
				// displayed discounts are equal under BigDecimal.equals, which also compares
				// scale, so 5.0 and 5.00 do not match.
				if(salvaOrdine()){ // true se il salvataggio è andato a buon fine
					eng.Reactivate();

					// inizializza gli sconti nell'ordine
					if(EngineOrdine.pratica.getpraSconto() == null)
						EngineOrdine.pratica.setpraSconto(zero);
					if(form.snuScontiPassivi.getValue() == null)
						form.snuScontiPassivi.setValue(zero);

					// lancia la stampa del riepilogo se la verifica è avvenuta
					if(EngineOrdine.pratica.getpraSconto().equals(form.snuScontiPassivi.getValueAsBigDecimal())){
						// vedo se ci sono viaggi 74ter
						String par3 = "";
						// Choosing the second option, index 1, adds the 74ter parameters; the
						// first option, or closing the dialog with -1, prints without them.
						if(EngineOrdine.pratica.serviziViaggi74ter() != null &&
								EngineOrdine.pratica.serviziViaggi74ter().size() > 0 &&
								showOptionPanel(getResource(22),
										fMain.DIALOG_TITLE, new String[] {getResource(23), getResource(24)}, getResource(23)) == 1) {
							
							par3 = "&par2=0"+
									"&par3=74ter";
						}
						
						// Type "A" orders print the order summary report; every other type prints
						// the delivery-note report in summary mode.
						if(EngineOrdine.pratica.getpraTipo().equals("A")) {							
							PrintDocument("&sReport=RiepilogoOrdine"+
									"&sTipo=Riepilogo"+
									"&par1="+EngineOrdine.pratica.getidObj()+par3);
						} else {
							PrintDocument("&sReport=BolleConsegna"+
									"&sTipo=Riepilogo"+
									"&par1="+EngineOrdine.pratica.getidObj()+par3);
						}
					}					
				}

			} else if(sCmd.equals("STAMPA_BOLLA_CONSEGNA")) {
				// Same save, reactivate and discount check as the summary print, but it always
				// prints the DdtPmi report.
				if(salvaOrdine()) {
					eng.Reactivate();
					
					// inizializza gli sconti nell'ordine
					if(EngineOrdine.pratica.getpraSconto() == null)
						EngineOrdine.pratica.setpraSconto(zero);
					if(form.snuScontiPassivi.getValue() == null)
						form.snuScontiPassivi.setValue(zero);
					
					// lancia la stampa della bolla se la verifica è avvenuta
					if(EngineOrdine.pratica.getpraSconto().equals(form.snuScontiPassivi.getValueAsBigDecimal())){
						// vedo se ci sono viaggi 74ter
						String par3 = "";
						if(EngineOrdine.pratica.serviziViaggi74ter() != null &&
								EngineOrdine.pratica.serviziViaggi74ter().size() > 0 &&
								showOptionPanel(getResource(22),
										fMain.DIALOG_TITLE, new String[] {getResource(23), getResource(24)}, getResource(23)) == 1) {
							
							par3 = "&par2=0"+
									"&par3=74ter";
						}
						
						PrintDocument("&sReport=DdtPmi"+
									"&sTipo=Bolla"+
									"&par1="+EngineOrdine.pratica.getidObj()+par3);
					}
				}

				


			} else if(sCmd.equals("STAMPA_RICEVUTA_SCONTO")) {
				// Same checks again; the delivery-note report is printed in discount-receipt mode.
				if(salvaOrdine()) {
					eng.Reactivate();
					
					// inizializza gli sconti nell'ordine
					if(EngineOrdine.pratica.getpraSconto() == null)
						EngineOrdine.pratica.setpraSconto(zero);
					if(form.snuScontiPassivi.getValue() == null)
						form.snuScontiPassivi.setValue(zero);
					
					// lancia la stampa della ricevuta se la verifica è avvenuta
					if(EngineOrdine.pratica.getpraSconto().equals(form.snuScontiPassivi.getValueAsBigDecimal())){
						// vedo se ci sono viaggi 74ter
						String par3 = "";
						if(EngineOrdine.pratica.serviziViaggi74ter() != null &&
								EngineOrdine.pratica.serviziViaggi74ter().size() > 0 &&
								showOptionPanel(getResource(22),
										fMain.DIALOG_TITLE, new String[] {getResource(23), getResource(24)}, getResource(23)) == 1) {
							
							par3 = "&par2=0"+
									"&par3=74ter";
						}
						
						PrintDocument("&sReport=BolleConsegna"+
									"&sTipo=Sconto"+
									"&par1="+EngineOrdine.pratica.getidObj()+par3);
					}
				}



				
			}  else if(sCmd.equals("PRATICA_PRECEDENTE")) {
				// Before loading the neighbour, the open-group checkbox is cleared and the payment
				// and reversal controls are re-enabled, so the previous order's settings do not
				// carry over; Reactivate then recomputes them.
				if (praticaPrecedente != null) 
				{ 
					eng.KeyValue = praticaPrecedente;
					form.chkOrdineGruppoAperto.setSelected(false);
					form.btnIncassiRimborsi.setEnabled(true); 
					form.snuStorno.setEnabled(true);
					eng.LoadRecord(praticaPrecedente);
					eng.Reactivate();

				} 
			} else if(sCmd.equals("PRATICA_SUCCESSIVA")) { if (praticaSuccessiva != null)
			{ eng.KeyValue = praticaSuccessiva;
			form.chkOrdineGruppoAperto.setSelected(false);
			form.btnIncassiRimborsi.setEnabled(true); 
			form.snuStorno.setEnabled(true);
			eng.LoadRecord(praticaSuccessiva);
			eng.Reactivate(); }

			}
		}

		/**
		 * Refreshes the search list only when the form was opened from the order search; form.call
		 * is then cast to that search's callback.
		 */
		private void ricercapratiche() {
			if(form.opener instanceof fRicercaOrdini) {
				boRicercaOrdini.RicercaOrdineCallEvent p = (boRicercaOrdini.RicercaOrdineCallEvent) form.call;
				if(p != null)
					p.cerca();
			}
		}

		
		/**
		 * Runs only for types other than "D" and only when Update succeeds; the engine is put back
		 * into edit mode, and the services total and the order total are passed to the 74ter
		 * invoice panel.
		 */
		private void fattura74ter() {
			// apre la fattura 74ter se l'ordine non è di tipo D e il salvataggio riesce
			if(!form.stxTipoOrdine.getText().equals("D") && eng.Update()) {
				eng.Edit();
				form.Parameters.put("praImportoServizi", form.snuTotaleServizi.getValueAsBigDecimal());
				form.Parameters.put("snuTotaleOrdine", form.snuTotaleOrdine.getValueAsBigDecimal());
				fMain.frame.stack.OpenPanelAdd("fFattura74Ter", form.Parameters);
			}			
		}
		
		/**
		 * Asks the server whether the order needs special billing; only the reply "vero" leads to
		 * the confirmation dialog, and only YES returns true. Any exception, including a null
		 * reply, yields false.
		 */
		private boolean isDaFatturareSsing() {
			boolean result = false;
			try{	        		
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				String dafatturare = (String) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "dafatturaressing",  eng.KeyValue));				
				if ((dafatturare.equals("vero"))){
					int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(11), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if(r == JOptionPane.YES_OPTION)
						result = true;														
					else {										
						result = false;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				result = false;
			}			
			return result;
		}

		/**
		 * Both guards return early: one during a load, one while this handler is already running.
		 * The flag is cleared at the end so the next user change is processed.
		 */
		public void ValueChanged(String sField) {
			if(isLoading) return; //se si è in caricamento pratica non deve lanciare eventi di cambiamento dati
			if(isValueChange) return; //No ricorsione sui cambi dati...

			isValueChange = true;

			if (eng.getField(sField).getComponent() instanceof OtsField) 
			{
				OtsField sm = (OtsField) eng.getField(sField).getComponent();

				// aggiorna lo sconto della pratica
				if (sm == form.snuScontiPassivi && sm.getValueAsBigDecimal() != null && EngineOrdine.pratica != null) {
					EngineOrdine.pratica.setpraSconto(sm.getValueAsBigDecimal());
					// abilita o disablita bottone stampa ricevuta sulla base di sconto passivo
					if(form.snuScontiPassivi.getValueAsBigDecimal().compareTo(zero) == 0)
						form.btnStampaRicevutaSconto.setEnabled(false);
					else
						form.btnStampaRicevutaSconto.setEnabled(true);
					callevent.totale();
				}
			} else if (eng.getField(sField).getComponent() instanceof GpsDate) {
				// Outside engine status 2, changing the sale date copies it into the EC date.
				if(eng.getStatus() != 2) {

					// la data EC segue la data vendita
					GpsDate sm = (GpsDate) eng.getField(sField).getComponent();
					if(sm == form.sdaDataVendita) {
						GpsDate todate = form.sdaDataEC;
						todate.setDate(sm.getDate());
					}
				}
			} else if (sField.equals("chkPropImp")) { 
				JCheckBox ck = (JCheckBox) eng.getField(sField).getComponent();
				if (ck == form.chkPraPropostaImpegnativa) {				
					boolean impegnativa = ck.isSelected();

					if(EngineOrdine.pratica != null && EngineOrdine.pratica.stato.isEsportatoInCoge() && impegnativa != true) {
						int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_ANNULLA_PROPOSTA_IMPEGNATIVA"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
						if(r == JOptionPane.YES_OPTION) {
							impegnativa = false;
							form.chkPraPropostaImpegnativa.setSelected(false);
						}else {
							form.chkPraPropostaImpegnativa.setSelected(impegnativa = true);
							impegnativa = ck.isSelected();
						}
					}
					impostaOperativita(impegnativa);
				}
			}

			// A new client id reloads the client, fills its code and name, and takes its payment
			// condition; an unknown id changes nothing.
			if(sField.equals("cliID")) {
				Integer cliId = (Integer) form.snuCliId.getValue();
				if(cliId != null) {
					cliente = fMain.frame.lsdb.getCliente(cliId);
					if(cliente!= null) { 
						impostaCliente();
						form.cmbCondizioniPagamento.setValue(cliente.getcpaID());
					}
				}
			}
			isValueChange = false;
		}

		/**
		 * Engine hook for date checks; it applies the same rules as the command path.
		 */
		public boolean VerifyDate(String fieldName) {
			return verifyDate();
		}

	}

	// Ricarica la pratica indicata
	public class ReloadRecordEvent extends EngineCallEvent {
		public void ReloadRecord(Integer praId) {
			if(praId != null){
				try {
					EngineOrdine.pratica = null;
					eng.KeyValue = praId;

					form.chkOrdineGruppoAperto.setSelected(false);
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
	 * Checks only when both dates are set: the sale date may not be after the EC date, and its
	 * year must equal the year field. Equal dates pass; stxAnno must hold a number when both dates
	 * are set.
	 */
	public boolean verifyDate() {
		Date dateEC = (Date) form.sdaDataEC.getValue(); // Data Emissione Contabile
		Date dateVendita = (Date) form.sdaDataVendita.getValue();
		if (dateEC != null && dateVendita != null) { // verifica solo se entrambe le date sono presenti
			// la data di vendita non può essere successiva a quella di emissione contabile
			if (dateVendita.after(dateEC))
			{
				JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_VENDITA_SUCCESSIVA_A_DATA_EC"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// una pratica non può essere salvata se ha una data vendita che non corrisponde all'anno
			SIU_Date dvend = new SIU_Date(dateVendita);
			Integer Anno = Integer.valueOf(form.stxAnno.getText());
			if(Anno != dvend.getAnno()){
				JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_VENDITA_CON_ANNO_DIVERSO"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/*
	 * Impacchetta i parametri nell'hashtable parameters
	 */

	private Hashtable prepareParameters(String key, Object obj) {
		form.Parameters = getParameters();
		form.Parameters.remove("praDataVendita");
		form.Parameters.put("praDataVendita", form.sdaDataVendita.getDate());

		if(key != null && obj != null)
			form.Parameters.put(key, obj);

		return form.Parameters;
	}
	
	/**
	 * Returns the index of the chosen option, or JOptionPane.CLOSED_OPTION (-1) when the dialog is
	 * closed.
	 */
	protected int showOptionPanel(String message, String title, String[] options, String defaultoption) {
    	int r = javax.swing.JOptionPane.showOptionDialog(form, message, title,
    		    JOptionPane.DEFAULT_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE,
    		    null, options, defaultoption);
    	return r;
	}

	/**
	 * A Hashtable rejects null values, so the optional entries are added only when present; cliID
	 * falls back to 0 when the field is empty. The client data come from cliente, which must be
	 * loaded.
	 */
	public Hashtable getParameters() {
		Hashtable par = new Hashtable();
		par.put("praID", eng.KeyValue);
		if(form.snuDuplicataDa.getValue() !=null)
			par.put("praDuplicataDa", form.snuDuplicataDa.getValue());
		par.put("filID", form.snuFiliale.getValue());
		par.put("cliID", (form.snuCliId.getValue()!= null ? form.snuCliId.getValue() : 0));
		par.put("praAnno", form.stxAnno.getValue()); 
		par.put("praNumero", form.scoNOrdine.getValue());
		par.put("praTipo", form.stxTipoOrdine.getValue());
		par.put("opeID", form.stxCodiceOperatore.getValue());
		// dati del cliente presi dalla maschera
		par.put("cliCodice", form.stxCodiceCliente.getText());
		par.put("cliRagioneSociale", form.stxCliente.getText());
		par.put("praDescrizione", form.stxDescrizioneOrdine.getText());
		par.put("clienteCommerciale", cliente.getcliClienteCommerciale());
		LocalDate cliDataNascita = cliente.getcliDataNascita();
		Date praDataVendita = null;
		try {
			praDataVendita = (Date) form.sdaDataVendita.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cliDataNascita != null)
			par.put("cliDataNascita", cliDataNascita);
		
		if(praDataVendita != null)
			par.put("praDataVendita", praDataVendita);
		
		String cliTelefono = cliente.getcliTelefono();
		if(cliTelefono != null)
			par.put("cliTelefono", cliTelefono);
		
		BigDecimal praSaldo = form.snuSaldoOrdine.getValueAsBigDecimal();
		if(praSaldo != null)
			par.put("praSaldo", praSaldo);


		return par;
	}


	/**
	 * Sets the open-group buttons and the order type for the loaded order; nothing happens without
	 * a pratica. A child order, one with a positive duplicated-from id, never shows the group
	 * buttons.
	 */
	public void impostaControlliGA(){

		if(EngineOrdine.pratica== null)return;
		
		// An empty fee-billing state is initialised to 0 so later integer checks have a value.
		if(form.snuPraDirFatt.getValue()==null)
			form.snuPraDirFatt.setValue(0);

		Integer iddup = getSafeInteger(EngineOrdine.pratica.getpraIDDuplicataDa());
		boolean isFiglia = (iddup != null && iddup.compareTo(0) == 1);

		// by default questi controlli sono sempre disabilitati		
		form.btnBiglietti.setEnabled(false);
		form.btnMezzi.setEnabled(false);
		form.btnSistemazione.setEnabled(false);
		
		// The ticket, transport and accommodation buttons are visible and enabled only for an open
		// group that is not a child order.
		if (form.chkOrdineGruppoAperto.isSelected() && !isFiglia) {
			// Visualizza bottoni
			form.btnBiglietti.setVisible(true);
			form.btnMezzi.setVisible(true);
			form.btnSistemazione.setVisible(true);

			// Abilita controlli
			form.btnBiglietti.setEnabled(true);
			form.btnMezzi.setEnabled(true);
			form.btnSistemazione.setEnabled(true); 
		} else {			
			//Nasconde pulsanti
			form.btnBiglietti.setVisible(false); 
			
			form.btnMezzi.setVisible(false);
			form.btnSistemazione.setVisible(false);		

			// Disabilita controlli
			form.btnBiglietti.setEnabled(false);
			form.btnMezzi.setEnabled(false);
			form.btnSistemazione.setEnabled(false);
		}

		// una pratica figlia non può diventare gruppo aperto
		if(!tipopratica.equals("G") && isFiglia) {
			form.lblOrdineGruppoAperto.setVisible(false);
			form.chkOrdineGruppoAperto.setVisible(false);

		} else {

			if(tipopratica.equals("G")) {
				form.btnIncassiRimborsi.setEnabled(false);
			}
		}

		// The current type is written into the pratica, which then recalculates it; the result
		// replaces tipopratica and the displayed type.
		EngineOrdine.pratica.setpraTipo(tipopratica);
		tipopratica = EngineOrdine.pratica.calcolaTipoPratica();
		form.stxTipoOrdine.setValue(tipopratica);

		if(tipopratica.equals("7")) {
			form.snuScontiPassivi.setEnabled(false);				
		}
	}

	/**
	 * The 74ter invoice button is enabled only when the order is not binding, and the hidden field
	 * stores 1 for binding and 0 otherwise.
	 */
	public void impostaOperativita(boolean impegnativa) {
		// imposta i controlli in base alla proposta impegnativa
		boolean disableFatt74TerOrd = false;
		form.btnFatt74TerOrd.setEnabled(true);
		if (!impegnativa && !disableFatt74TerOrd)
			form.btnFatt74TerOrd.setEnabled(true);
		else		
			form.btnFatt74TerOrd.setEnabled(false);

		form.snuPraPropostaImpegnativa.setValue((impegnativa == true) ? new Integer(1) : new Integer(0));
	}

	/**
	 * Applies only to a saved order, with positive id, that is not a group and not binding. State
	 * 1 shows two choices: the first sets 5 and returns true, the second sets 6. State 5 shows one
	 * choice: choosing it keeps 5, closing the dialog sets 6. State 6 asks nothing. State 6
	 * records the fees remotely without an invoice and returns false.
	 */
	public boolean isDirittiDaFatturare() {
		Integer praDirFatt = 0;
		
		if(EngineOrdine.pratica== null)return false;

		Integer praID = getSafeInteger(EngineOrdine.pratica.getidObj());

		if ((praID > 0 ) && !tipopratica.equals("G")) {

			praDirFatt = getSafeInteger(form.snuPraDirFatt.getValue());
			Integer noSelect = (Integer) form.snuPraPropostaImpegnativa.getValue();
			if(((praDirFatt == 1  || praDirFatt == 6 || praDirFatt == 5) && (noSelect == null || noSelect == 0))) { 

				if(praDirFatt != 6) 
					if(showOptionPanel(getResource(148),
							fMain.DIALOG_TITLE, praDirFatt == 1 ?
									new String[] {getResource(149), getResource(150)} : new String[] { getResource(149)}, getResource(149)) == 0)
						praDirFatt = 5;
					else
						praDirFatt = 6;



				// The chosen state is written back into the hidden field before the remote call,
				// which sends that field's value.
				form.snuPraDirFatt.setValue(praDirFatt);	

				if (praDirFatt == 6) // registra i diritti senza fattura
					registraDirittiSenzaFattura();

				if (praDirFatt == 5 || praDirFatt == 3) {					

					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Sends the order id and the current fee-billing state to the server's Utility service; the
	 * reply is not read.
	 */
	private void registraDirittiSenzaFattura() {
		ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
		nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "registradirittisenzafattura",  new Object[] {eng.KeyValue, form.snuPraDirFatt.getValue()}));		
	}

	/**
	 * Sets the type before saving: "G" when the open-group box is ticked, otherwise a former "G"
	 * goes back to "D" and the pratica recalculates it. After a successful Update the engine
	 * returns to edit mode, which every save-then-open command relies on.
	 */
	public boolean salvaOrdine() {

		// salva l'ordine sul DB
		// controlla se l'ordine è un gruppo aperto
		if (form.chkOrdineGruppoAperto.isSelected() == true) 
			form.stxTipoOrdine.setText("G"); // setta il tipo di ordine a G per gruppo aperto
		else {
			if (EngineOrdine.pratica != null) {
				// un ordine non più gruppo aperto torna di tipo D prima del ricalcolo del tipo
				if (EngineOrdine.pratica.getpraTipo().equals("G")) 
					EngineOrdine.pratica.setpraTipo("D");				
				form.stxTipoOrdine.setText(EngineOrdine.pratica.calcolaTipoPratica());
			}
		}
		if (eng.Update()) {
			eng.Edit(); // riporta l'engine in edit
			return true;
		} else
			return false;
	}

	/**
	 * Reads the order's state, creating and attaching one keyed by order id and branch when
	 * missing, and derives tipopratica and the open-group checkbox from it. A group with child
	 * orders cannot be unticked, and without 74ter travel services the option is hidden and "G"
	 * becomes "D".
	 */
	private void validateTipoOrdine() { // Inizializza il check box di ordine di gruppo aperto
		if (EngineOrdine.pratica != null) {
			statoOrdine = EngineOrdine.pratica.getstato(); // preleva lo stato della pratica
			if(statoOrdine == null) {
				statoOrdine = new PraticaStato(); 
				statoOrdine.setPraid(EngineOrdine.pratica.getidObj());
				statoOrdine.setFilid(EngineOrdine.pratica.getfilID());
				EngineOrdine.pratica.setstato(statoOrdine);
			}


			if (EngineOrdine.pratica.getpraTipo() != null) // Se il tipo ordine all'interno
				// di pratica è valorizzato viene
				// preso
				tipopratica = EngineOrdine.pratica.getpraTipo();
			else
				tipopratica = "D";

			tipopratica = (boolean) statoOrdine.getPraticaGa() ? "G" : tipopratica; // "G" per ordine di gruppo aperto
			form.chkOrdineGruppoAperto.setSelected(statoOrdine.getPraticaGa());

			if(statoOrdine.getPraticaGa() && statoOrdine.getPratichefiglie() > 0) {
				form.chkOrdineGruppoAperto.setEnabled(false);
			}
			if (EngineOrdine.pratica.serviziViaggi74ter().size() > 0){
				form.chkOrdineGruppoAperto.setVisible(true);
				form.lblOrdineGruppoAperto.setVisible(true);
			} else {
				if(tipopratica.equals("G")) // senza viaggi 74ter non può essere gruppo aperto
					tipopratica = "D";

				form.chkOrdineGruppoAperto.setVisible(false); 
				form.lblOrdineGruppoAperto.setVisible(false);				
			}
		} else { // nessuna pratica: nasconde i controlli del gruppo aperto
			form.stxTipoOrdine.setValue("D");
			form.chkOrdineGruppoAperto.setVisible(false);  
			form.lblOrdineGruppoAperto.setVisible(false);
			form.btnBiglietti.setVisible(false);
			form.btnMezzi.setVisible(false);
			form.btnSistemazione.setVisible(false);		

		}	
	}

	/**
	 * Sends branch, year and order id to the server; only the reply "vero" gives true, and any
	 * other reply or an exception gives false.
	 */
	public boolean isDirittiEsportati() {
		boolean result = false;
		try{
			Object parameters[] = new Object[3];
			parameters[0] = (Integer) form.snuFiliale.getValue();
			parameters[1] = Integer.valueOf(form.stxAnno.getText());
			parameters[2] = eng.KeyValue;
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			String dafatturare = (String) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "diritticontabilizzati", parameters));
			if (dafatturare.equals("vero"))
				result = true;

			if (dafatturare.equals("falso"))
				result = false;


		}catch(Exception e){
			e.printStackTrace();
			result = false;
		}			
		return result;
	}

	/**
	 * Same reply handling as isDirittiEsportati, checking with the order id alone.
	 */
	public boolean isEsportatoInTempCoge() {
		boolean result = false;
		try{	        		
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			String dafatturare = (String) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "esportatoincoge",  eng.KeyValue));
			if (dafatturare.equals("vero"))
				result = true;

			if (dafatturare.equals("falso"))
				result = false;


		}catch(Exception e){
			e.printStackTrace();
			result = false;
		}			
		return result;
	}

	/**
	 * Requires praAnno in form.Parameters. The branch id is taken from the parameters only when
	 * the field is empty, and opeID is accepted either as a String, which is parsed, or as an
	 * object used as it is. The special-billing label shows only when an order is loaded.
	 */
	public void setParameters(){
		String anno = form.Parameters.get("praAnno").toString();

		if (form.snuFiliale.getValue() == null)
			form.snuFiliale.setValue(Integer.valueOf(""+form.Parameters.get("filID")));

		
		
		form.cmbFiliale.setValue(form.snuFiliale.getValue());

		form.stxFiliale.setValue(form.cmbFiliale.getColumnValue(1));
		form.stxAnno.setValue(anno);
		
		if(!(form.Parameters.get("opeID") instanceof String))
			form.stxCodiceOperatore.setValue(form.Parameters.get("opeID"));
		else
			form.stxCodiceOperatore.setValue(Integer.valueOf((String)form.Parameters.get("opeID")));
		
		
		
		// visualizza l'etichetta ssing
        form.lblSsing.setVisible(EngineOrdine.pratica == null ? false : isSSing());
        
	}

	/**
	 * Callback from the new-client panel; only a positive id is written into cliID.
	 */
	class NuovoClienteCallEvent extends EngineCallEvent {
		public void RecordChanged(GpsPanel caller, Integer nClienteID) {
			if (nClienteID != null && nClienteID > 0 )  {
				form.snuCliId.setValue(nClienteID);
			}
		}
	}

	// Apre la ricerca clienti partendo dal valore digitato
	class SearchKeyMouseListener extends SearchKeyMouseAdapter {

		SearchKeyMouseListener(String riga, String component) {
			super(riga,component);
		}

		/**
		 * A double click opens the search with the field's current text.
		 */
		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount() ==2) {
				String oldvalue = "";
				if(component.equals("codice")) {
					oldvalue = form.stxCodiceCliente.getText();
				} else {
					oldvalue = form.stxCliente.getText();	
				}
				parseEvent(oldvalue);
			}	
		}

		/**
		 * Navigation, editing and modifier keys are ignored so the field keeps its normal
		 * behaviour; any other key adds its character to the current text, so typing 'C' in a
		 * field holding "AB" searches for "ABC", and consuming the event keeps the character out
		 * of the field.
		 */
		public void keyPressed(KeyEvent e) {    	
			if(e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ENTER 
					|| e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_CANCEL 
					|| e.getKeyCode() == KeyEvent.VK_DELETE|| e.getKeyCode() == KeyEvent.VK_BACK_SLASH 
					|| e.getKeyCode() == KeyEvent.VK_SLASH || e.getKeyCode() == KeyEvent.VK_BACK_SPACE
					|| e.getKeyCode() == KeyEvent.VK_SHIFT || e.getKeyCode() == KeyEvent.VK_CONTROL || e.isControlDown()
					|| e.isActionKey() || e.isAltDown() || e.isAltGraphDown() ||  e.isMetaDown()) return;

			String oldvalue = "";
			if(component.equals("codice")) {
				oldvalue = form.stxCodiceCliente.getText();
			} else {
				oldvalue = form.stxCliente.getText();	
			}


			StringBuffer buffer = new StringBuffer(oldvalue);
			char ch = e.getKeyChar();

			if(ch != KeyEvent.CHAR_UNDEFINED)
				buffer.append(ch);

			parseEvent(buffer.toString());
			e.consume();
		}

		/**
		 * Mostra la ricerca clienti e imposta il cliente scelto
		 *
		 */
		public void parseEvent(String oldvalue) {
			// Faccio vedere all'utente in un SearchDialog i clienti che comprendono quella sequenza di codici

			Object result[] = (Object[]) fSearchDialog.showDialog(fMain.frame, "Ricerca clienti", null, "clienti", new String[] {"descrizione", oldvalue, "boClienti"}, new FilterCouple [0]);
			if(result != null)  {
				Integer cliId = (Integer) result[0];
				if (cliId != null ) {

					cliente = fMain.frame.lsdb.getCliente(cliId);
					form.snuCliId.setValue(cliId);

					impostaCliente(); 
					form.cmbCondizioniPagamento.setValue(cliente.getcpaID());
				}
			}

		}  

	}
}
