/*
 * Drives a report-selection form: it binds the form's controls to an Engine, sets up their data
 * sources, and turns the user's choices into a parameter vector that is sent to a print servlet.
 * FormDefinition registers fields, commands, validators and listeners, and the other handlers
 * depend on that setup. A change of selection in form.tp runs TabbedPaneChangeListener. That
 * listener clears the Engine, resets the print buttons and moves the shared controls onto the
 * newly selected panel. The inner EventManager answers Engine callbacks: it restores blank or
 * default combo values, mirrors check boxes, and on a print command checks required fields, fills
 * vParametriStampa and calls PrintPreparedDocument. CmbAnnoEvent keeps the competence date range
 * in step with the year chosen in cmbAnno.
 */
package forms;

import com.gps.utility.SIU_Date;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shared state for every handler below: the form, the year captured at construction, and
 * vParametriStampa, which sCmd rebuilds on each print request and SetStampa then fills.
 */
public class boStampeStatisticheCoge extends boTemplate {

	/**
	 * Set once in the constructor; every method reaches the controls through it, so it must not be
	 * reassigned.
	 */
	fStampeStatisticheCoge form;
	/**
	 * Read once when the object is built, from fMain.frame. It then serves as the fallback year
	 * whenever cmbAnno is empty: in setDefaultFilter, in LostFocus and in CmbAnnoEvent.
	 */
	Integer anno = fMain.frame.getAnno();
	/**
	 * Holds the listener that FormDefinition attaches to form.tp, so the same instance can be
	 * referred to later.
	 */
	ChangeListener changeListener = null;
	
	//numero corrispondente al tab
	private static final int CONSUNTIVO_OPERAZIONI_IVA=0;
	/**
	 * The switches in SetStampa, sCmd, chkValidParameters and the tab listener compare these
	 * values with form.tp's selected index. Index 0 is the first tab and index 1 the second, so
	 * reordering the tabs means changing these numbers too.
	 */
	private static final int REPILOGO_VENDITE_CHIUSURE_IVA = 1;
    //lista contenente i parametri del report
	Vector vParametriStampa = new Vector();

	/**
	 * The order of steps matters. The record IDs are set before the Engine is built because they
	 * are passed to its constructor, and the Protocol needs the Engine's sessionID, so eng must
	 * exist first.
	 */
	public boStampeStatisticheCoge(fStampeStatisticheCoge parent) {
		super(parent);
		form = parent;

		// ID cartella in database****
		ResID = 584;

		// ID del registro che contiene la struttura dei controlli nella
		// gestione documentale
		RecIDGrid = -1;

		// ID del registro con gli eventuali valori di default
		RecIDControls = -1;

		// Istanzio l'oggetto Engine demandato al collegamento ai dati
		eng = new Engine(form, RecIDControls, RecIDGrid);
		// proto and eng are fields from boTemplate and are not declared here; the print path later
		// goes through the inherited PrintPreparedDocument.
		proto = new Protocol(eng.sessionID);
	}

	/**
	 * The full setup of the form. It registers every bound control with the Engine under a field
	 * name, then calls eng.Open() and eng.Edit(), and only after that configures each combo's
	 * columns, record source, filter and static items. The field names used here are the strings
	 * that EventManager.ValueChanged and LostFocus compare against, so renaming one needs matching
	 * changes there.
	 */
	void FormDefinition() {
		changeListener = new TabbedPaneChangeListener();
		// Registered before any control is bound. The AfterActivate step that switches form.tp to
		// -1 and then back to 0 depends on this listener to lay out the first tab.
		form.tp.addChangeListener(changeListener);

		// Each addField call pairs a control with a field name and a control-type string that the
		// Engine uses to read and write its value.
		eng.addField(form.cmbFiliale, "filiale", "ComboData");
		eng.addField(form.cmbOperatore, "operatore", "ComboData");
		eng.addField(form.cmbAnno, "anno", "ComboData");
		eng.addField(form.cmbCliente, "cliente", "ComboData");
		eng.addField(form.cmbClientePrimario, "clientePrimario", "ComboData");
		eng.addField(form.cmbFornitore, "fornitore", "ComboData");
		eng.addField(form.cmbClientePasseggero, "clientePasseggero",
				"ComboData");
		eng.addField(form.stxPasseggero, "passeggero", "otsText");

		eng.addField(form.cmbDivisione1, "divisione1", "ComboData");
		// Several divisione combos share a field name: cmbDivisione1/6/8/10 use "divisione1" and
		// cmbDivisione2/7/9/11 use "mastroConto". Renaming one of them changes which name the
		// Engine reports for that control.
		eng.addField(form.cmbDivisione2, "mastroConto", "ComboData");
		eng.addField(form.cmbDivisione3, "divisione3", "ComboData");
		eng.addField(form.cmbDivisione4, "divisione4", "ComboData");
		eng.addField(form.cmbDivisione5, "divisione5", "ComboData");
		eng.addField(form.cmbDivisione6, "divisione1", "ComboData");
		eng.addField(form.cmbDivisione7, "mastroConto", "ComboData");
		eng.addField(form.cmbDivisione8, "divisione1", "ComboData");
		eng.addField(form.cmbDivisione9, "mastroConto", "ComboData");
		eng.addField(form.cmbDivisione10, "divisione1", "ComboData");
		eng.addField(form.cmbDivisione11, "mastroConto", "ComboData");

		eng.addField(form.cmbTipoPratica, "tipoPratica", "ComboData");
		eng.addField(form.cmbCodiceStatistico, "codiceStatistico", "ComboData");

		eng.addField(form.cmbTipoTicket, "tipoTicket", "ComboData");
		eng.addField(form.cmbDestinazioneViaggio, "tipoViaggio", "ComboData");
		eng.addField(form.cmbCap, "cap", "ComboData");
		eng.addField(form.cmbNumeroPratica, "numeroPratica", "ComboData");
		eng.addField(form.cmbNumeroPraticaTer, "numeroPraticaTer", "ComboData");
		eng.addField(form.cmbNumeroPraticaNetti, "numeroPraticaNetti",
				"ComboData");
		eng.addField(form.cmbFornitoreTer, "fornitoreTer", "ComboData");
		eng.addField(form.cmbFornitoreNetti, "fornitoreTer", "ComboData");
		eng.addField(form.sdaDataVenditaDal, "venditaDal", "GpsDate");
		eng.addField(form.sdaDataVenditaAl, "venditaAl", "GpsDate");
		eng.addField(form.sdaDataPartenzaDal, "partenzaDal", "GpsDate");
		eng.addField(form.sdaDataPartenzaAl, "partenzaAl", "GpsDate");
		eng.addField(form.sdaDataScadenzaDal, "scadenzaDal", "GpsDate");
		eng.addField(form.sdaDataScadenzaAl, "scadenzaAl", "GpsDate");
		eng.addField(form.sdaDataEmissioneDal, "EmissioneDal", "GpsDate");
		eng.addField(form.sdaDataEmissioneAl, "EmissioneAl", "GpsDate");
		eng.addField(form.cmbMastro, "mastro", "ComboData");
		eng.addField(form.cmbConto, "conto", "ComboData");
		eng.addField(form.cmbSottoconto, "sottoconto", "ComboData");
		eng.addField(form.cmbTipoVarie, "tvaCodice", "ComboData");
		eng.addField(form.cmbCommessa, "comDescrizione", "ComboData");

		// chkTutti is bound as a field rather than a command, so changes to it arrive in
		// EventManager.ValueChanged as "chkTutti". There it copies its state into the seven
		// service check boxes.
		eng.addField(form.chkTutti, "chkTutti", "OtsCheckBox");

		// From this point the Engine sends ValueChanged, LostFocus, AfterActivate,
		// AfterClearComponents and Command callbacks to the EventManager.
		eng.AttachEvent(new EventManager());

		Vector vRadio = new Vector();
		vRadio.add(form.optMensile);
		vRadio.add(form.optPratica);
		Vector vValues = new Vector();
		vValues.add("M");
		vValues.add("P");
		// A radio group is registered as parallel vectors, with the button at index i stored as
		// value i. Here optMensile gives "M" and optPratica gives "P"; the final 0 is passed to
		// the Engine as given.
		eng.addField(vRadio, vValues, "mensilePratica", "JRadioButton", 0);


		Vector vRadioVenditaIncassi = new Vector();
		vRadioVenditaIncassi.add(form.optVendita);
		vRadioVenditaIncassi.add(form.optIncassi);
		Vector vValuesVenditaIncassi = new Vector();
		vValuesVenditaIncassi.add("0");
		vValuesVenditaIncassi.add("1");
		// Here optVendita maps to "0" and optIncassi to "1".
		eng.addField(vRadioVenditaIncassi, vValuesVenditaIncassi, "venditaincassi", "JRadioButton", 0);
		// Sets the initial visibility directly, since no item event has fired yet. The vendita
		// date controls start visible and the incasso and cassa controls start hidden.
		impostaControlliIncasso(false);    // all'inizio ho tutti i controlli di vendita in quanto la prima opzione è vendita
		// Both buttons of the pair get the same handler. Selecting one fires a deselect on the
		// other, so the handler can run twice per click. Each run reads optIncassi.isSelected()
		// rather than the event, so both runs reach the same visibility.
		form.optVendita.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					impostaControlliIncasso(form.optIncassi.isSelected()); }
			}

		);

		form.optIncassi.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e){
					impostaControlliIncasso(form.optIncassi.isSelected()); }
			}

		);

		Vector vRadioCF = new Vector();
		vRadioCF.add(form.optClienti);
		vRadioCF.add(form.optFornitori);
		Vector vValuesCF = new Vector();
		vValuesCF.add("C");
		vValuesCF.add("F");
		eng.addField(vRadioCF, vValuesCF, "clientiFornitori", "JRadioButton", 0);

		// Both client and supplier radios call SelectFornitoriClienti. It reads
		// optClienti.isSelected() and ignores the event, so the select and deselect calls from one
		// click give the same result.
		form.optFornitori.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				SelectFornitoriClienti(e);
			}
		});

		form.optClienti.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				SelectFornitoriClienti(e);
			}
		});

		Vector vRadioTransitori = new Vector();
		vRadioTransitori.add(form.optTransitori);
		vRadioTransitori.add(form.optNettiTransitori);
		Vector vValueTransitori = new Vector();
		// The value vector for this group is empty, unlike the other groups that list one value
		// per button.
		eng.addField(vRadioTransitori, vValueTransitori,
				"checkOperativoContabileTransitori", "JRadioButton", 0);
		// These handlers only enable and disable the TER and Netti controls through
		// SelectTerNetti.
		form.optTransitori.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				SelectTerNetti(e);
			}
		});

		form.optNettiTransitori.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				SelectTerNetti(e);
			}
		});

		// ************************** Etichette
		Vector vRadioEtichette = new Vector();
		vRadioEtichette.add(form.optListaAnagrafica);
		vRadioEtichette.add(form.optEtichette);
		Vector vValuesEtichette = new Vector();
		vValuesEtichette.add("L");
		vValuesEtichette.add("E");
		eng.addField(vRadioEtichette, vValuesEtichette, "choiceAnagrafica",
				"JRadioButton", 0);

		Vector tipiEtichette = new Vector();
		// The label-type combo is filled from two static items keyed by the code strings shown.
		// SetAutoload(false) keeps it from loading a record source, and setValue then selects the
		// first key.
		tipiEtichette.add(form.cmbTipoEtichette.getComboItem("ET16_10X3_5",
				new String[] { "16 per pagina, 2 colonne 10cm X 3,5cm" }));
		tipiEtichette.add(form.cmbTipoEtichette.getComboItem("ET14_10X4_1",
				new String[] { "14 per pagina, 2 colonne 10cm X 4,1cm" }));
		form.cmbTipoEtichette.SetAutoload(false);
		form.cmbTipoEtichette.SetModel(1, 0);
		form.cmbTipoEtichette.SetColumn(0, 300, "tipoEtichetta");
		form.cmbTipoEtichette.setData(tipiEtichette);
		form.cmbTipoEtichette.setPopupWidth(300);
		form.cmbTipoEtichette.setValue("ET16_10X3_5");
		
		eng.addField(form.snuAltezza, "altezza", "GpsNumber");
		eng.addField(form.snuLarghezza, "larghezza", "GpsNumber");
		eng.addField(form.snuRighe, "righe", "GpsNumber");
		eng.addField(form.snuColonne, "colonne", "GpsNumber");

		// The check boxes from here on are plain fields. Their values are read by the Engine and
		// do not trigger layout changes.
		eng.addField(form.chkDirittiNetti, "dirittiNetti", "JCheckBox");

		eng.addField(form.chkDettaglioPasseggeri, "dettaglioPasseggeri",
				"JCheckBox");
		eng.addField(form.chkVisualizzazioneDettagliata,
				"visualizzazioneDettagliata", "JCheckBox");
		eng.addField(form.chkPraticheAperte, "praticheAperte", "JCheckBox");
		eng.addField(form.cmbProgrammazione, "programmazione", "ComboData");
		eng.addField(form.sdaDataPartenzaAndataAutobus, "dataPartenzaAndata",
				"GpsDate");
		eng.addField(form.sdaDataPartenzaRitornoAutobus, "dataPartenzaRitorno",
				"GpsDate");
		eng.addField(form.cmbHotelSoggiorno, "hotelSoggiorno", "ComboData");
		eng.addField(form.chkDatiArrivo, "stampaDatiArrivo", "JCheckBox");

		// Commands are delivered to EventManager.Command under these names. Only the three
		// STAMPA_* names are acted on there.
		eng.addCommand(form.btnStampaRTF, "STAMPA_RTF", "JButton");
		eng.addCommand(form.btnStampaXLS, "STAMPA_XLS", "JButton");
		eng.addCommand(form.btnStampaPDF, "STAMPA_PDF", "JButton");

		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		// These check boxes are registered as commands rather than fields, so the Engine treats a
		// click on them as a command with the given name. EventManager.Command does nothing for
		// these names.
		eng.addCommand(form.chkPagamento,"Pagamento","JCheckBox");
		eng.addCommand(form.chkFatture,"Fatture","JCheckBox");
		eng.addCommand(form.chkCostiNetti,"CostiNetti","JCheckBox");
		eng.addCommand(form.chkTer,"Ter","JCheckBox");
		eng.addCommand(form.chkMovimentiEspo,"MovimentiEspo","JCheckBox");

		eng.addField(form.chkDettaglioCliente, "dettagliocliente", "JCheckBox");
		eng.addField(form.chkFatturatoVenditaSintetico,
				"fatturatosintetico", "JCheckBox");

		eng.addField(form.cmbCassa, "cassa", "ComboData");

		// campi obbligatori
		eng.setFieldValidator("anno", "R");

		// Every date field below uses the same validator string. Only "anno" gets the "R" spec,
		// which is what CheckAnno tests through eng.CheckRequired().
		eng.setFieldValidator("venditaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("venditaAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("partenzaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("partenzaAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("scadenzaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("scadenzaAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("EmissioneDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("EmissioneAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataPartenzaAndata", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataPartenzaRitorno", "D|dd/MM/yyyy|O|__/__/____");

		// Open and Edit run before the combos are configured. The SetModel, SetRecordID and
		// Activate calls that follow therefore act on controls the Engine already tracks.
		eng.Open();

		eng.Edit();

		// cmbFiliale is filtered to the year captured at construction. Changing cmbAnno later does
		// not refresh this filter.
		form.cmbFiliale.SetModel(3, 1);
		form.cmbFiliale.SetColumn(0, 50, "filCodice");
		form.cmbFiliale.SetColumn(1, 350, "filRagioneSociale");
		form.cmbFiliale.SetColumn(2, 0, "idObj");
		// SetRecordID supplies the record source and display field, and the combo is filled when
		// it is activated. This one is never activated here, unlike the operator and year combos
		// below.
		form.cmbFiliale.SetRecordID(179, "filCodice", 100);
		form.cmbFiliale.setPopupWidth(400);
		form.cmbFiliale.setFilter("anno=" + anno);

		form.cmbOperatore.SetModel(2, 0);
		form.cmbOperatore.SetColumn(0, 400, "opeDescrizione");
		form.cmbOperatore.SetColumn(1, 0, "idObj");
		form.cmbOperatore.SetRecordID(82, "opeDescrizione", 15);
		form.cmbOperatore.setPopupWidth(400);
		form.cmbOperatore.Activate();

		form.cmbAnno.SetModel(1, 0);
		form.cmbAnno.SetColumn(0, 15, "anno");
		form.cmbAnno.SetRecordID(178, "anno", 15);
		// al cambio dell'anno aggiorno le date di competenza
		form.cmbAnno.setEventManager(new CmbAnnoEvent(form.cmbAnno));
		// cmbAnno gets a CmbAnnoEvent before it is activated, so any value change, including the
		// first load, updates the competence dates.
		form.cmbAnno.Activate();

		Vector cmbsClienti = new Vector();
		cmbsClienti.add(form.cmbClientePrimario);

		form.cmbCliente.SetModel(3, 0);
		form.cmbCliente.SetColumn(0, 350, "cliRagioneSociale");
		form.cmbCliente.SetColumn(1, 50, "cliCodice");
		form.cmbCliente.SetColumn(2, 0, "idObj");
		// The client and supplier combos show the company name in the wide first column and the
		// code in a narrow second one.
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 100);
		form.cmbCliente.setPopupWidth(400);
		form.cmbCliente.Activate();

		form.cmbFornitore.SetModel(3, 0);
		form.cmbFornitore.SetColumn(0, 350, "forRagioneSociale");
		form.cmbFornitore.SetColumn(1, 50, "forCodice");
		form.cmbFornitore.SetColumn(2, 0, "idObj");
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
		form.cmbFornitore.setPopupWidth(400);
		form.cmbFornitore.Activate();

		form.cmbCodiceStatistico.SetModel(2, 1);
		form.cmbCodiceStatistico.SetColumn(0, 15, "cstCodice");
		form.cmbCodiceStatistico.SetColumn(1, 40, "cstDescrizione");
		form.cmbCodiceStatistico.SetRecordID(3, "cstDescrizione", 100);
		form.cmbCodiceStatistico.Activate();

		Vector cmbsDivisioni = new Vector();
		cmbsDivisioni.add(form.cmbDivisione3);
		cmbsDivisioni.add(form.cmbDivisione4);
		cmbsDivisioni.add(form.cmbDivisione5);

		// cmbDivisione1, 6, 8 and 10 share the same layout, record source and linked-combo list
		// (cmbDivisione3, 4 and 5). They sit in one row of DivisioniCliente and are enabled
		// together when clients are selected.
		form.cmbDivisione1.SetModel(2, 1);
		form.cmbDivisione1.SetColumn(0, 50, "divCodice");
		form.cmbDivisione1.SetColumn(1, 350, "divDescrizione");
		form.cmbDivisione1.SetRecordID(9, "divCodice", 100);
		form.cmbDivisione1.setPopupWidth(400);
		form.cmbDivisione1.setLinkedCombos(cmbsDivisioni);
		form.cmbDivisione1.Activate();

		// cmbDivisione2, 7, 9 and 11 share a four-column layout over record source 33. They use
		// one filter on pcoClienteFornitore, pcoConto and pcoSottoconto, and are the set enabled
		// when suppliers are selected.
		form.cmbDivisione2.SetModel(4, 2);
		form.cmbDivisione2.SetColumn(0, 0, "idObj");
		form.cmbDivisione2.SetColumn(1, 15, "MastroConto");
		form.cmbDivisione2.SetColumn(2, 40, "pcoDescrizione");
		form.cmbDivisione2.SetColumn(3, 0, "pcoConto");
		form.cmbDivisione2.SetRecordID(33, "MastroConto", 55);
		form.cmbDivisione2.setPopupWidth(400);
		form.cmbDivisione2
				.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbDivisione2.Activate();

		form.cmbDivisione6.SetModel(2, 1);
		form.cmbDivisione6.SetColumn(0, 50, "divCodice");
		form.cmbDivisione6.SetColumn(1, 350, "divDescrizione");
		form.cmbDivisione6.SetRecordID(9, "divCodice", 100);
		form.cmbDivisione6.setPopupWidth(400);
		form.cmbDivisione6.setLinkedCombos(cmbsDivisioni);
		form.cmbDivisione6.Activate();

		form.cmbDivisione7.SetModel(4, 2);
		form.cmbDivisione7.SetColumn(0, 0, "idObj");
		form.cmbDivisione7.SetColumn(1, 15, "MastroConto");
		form.cmbDivisione7.SetColumn(2, 40, "pcoDescrizione");
		form.cmbDivisione7.SetColumn(3, 0, "pcoConto");
		form.cmbDivisione7.SetRecordID(33, "MastroConto", 55);
		form.cmbDivisione7.setPopupWidth(400);
		form.cmbDivisione7
				.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbDivisione7.Activate();

		form.cmbDivisione8.SetModel(2, 1);
		form.cmbDivisione8.SetColumn(0, 50, "divCodice");
		form.cmbDivisione8.SetColumn(1, 350, "divDescrizione");
		form.cmbDivisione8.SetRecordID(9, "divCodice", 100);
		form.cmbDivisione8.setPopupWidth(400);
		form.cmbDivisione8.setLinkedCombos(cmbsDivisioni);
		form.cmbDivisione8.Activate();

		form.cmbDivisione9.SetModel(4, 2);
		form.cmbDivisione9.SetColumn(0, 0, "idObj");
		form.cmbDivisione9.SetColumn(1, 15, "MastroConto");
		form.cmbDivisione9.SetColumn(2, 40, "pcoDescrizione");
		form.cmbDivisione9.SetColumn(3, 0, "pcoConto");
		form.cmbDivisione9.SetRecordID(33, "MastroConto", 55);
		form.cmbDivisione9.setPopupWidth(400);
		form.cmbDivisione9
				.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbDivisione9.Activate();

		form.cmbDivisione10.SetModel(2, 1);
		form.cmbDivisione10.SetColumn(0, 50, "divCodice");
		form.cmbDivisione10.SetColumn(1, 350, "divDescrizione");
		form.cmbDivisione10.SetRecordID(9, "divCodice", 100);
		form.cmbDivisione10.setPopupWidth(400);
		form.cmbDivisione10.setLinkedCombos(cmbsDivisioni);
		form.cmbDivisione10.Activate();

		form.cmbDivisione11.SetModel(4, 2);
		form.cmbDivisione11.SetColumn(0, 0, "idObj");
		form.cmbDivisione11.SetColumn(1, 15, "MastroConto");
		form.cmbDivisione11.SetColumn(2, 40, "pcoDescrizione");
		form.cmbDivisione11.SetColumn(3, 0, "pcoConto");
		form.cmbDivisione11.SetRecordID(33, "MastroConto", 55);
		form.cmbDivisione11.setPopupWidth(400);
		form.cmbDivisione11
				.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbDivisione11.Activate();

		// cmbMastro, cmbConto and cmbSottoconto read the same record source, 76, and differ only
		// in their filters. Mastro takes rows with pcoConto '00' and pcoSottoConto '00000', Conto
		// takes rows with pcoSottoConto '00000', and Sottoconto takes rows whose pcoSottoConto is
		// not '00000'.
		form.cmbMastro.SetModel(2, 1);
		form.cmbMastro.SetColumn(0, 50, "pcoMastro");
		form.cmbMastro.SetColumn(1, 350, "pcoDescrizione");
		form.cmbMastro.SetRecordID(76, "pcoDescrizione", 100);
		form.cmbMastro.setFilter("pcoConto='00' AND pcoSottoConto='00000'");
		form.cmbMastro.setPopupWidth(400);
		form.cmbMastro.Activate();

		form.cmbConto.SetModel(3, 2);
		form.cmbConto.SetColumn(0, 50, "pcoMastro");
		form.cmbConto.SetColumn(1, 50, "pcoConto");
		form.cmbConto.SetColumn(2, 300, "pcoDescrizione");
		form.cmbConto.SetRecordID(76, "pcoDescrizione", 100);
		form.cmbConto.setFilter("pcoSottoConto='00000'");
		form.cmbConto.setPopupWidth(400);
		form.cmbConto.Activate();

		form.cmbSottoconto.SetModel(4, 3);
		form.cmbSottoconto.SetColumn(0, 50, "pcoMastro");
		form.cmbSottoconto.SetColumn(1, 50, "pcoConto");
		form.cmbSottoconto.SetColumn(2, 50, "pcoSottoConto");
		form.cmbSottoconto.SetColumn(3, 250, "pcoDescrizione");
		form.cmbSottoconto.SetRecordID(76, "pcoDescrizione", 100);
		form.cmbSottoconto.setFilter("pcoSottoConto <> '00000'");
		form.cmbSottoconto.setPopupWidth(400);
		form.cmbSottoconto.Activate();

		/******************** BIGLIETTERIA AEREA ********************************/
		Vector tipiBiglietto = new Vector();
		// The ticket-type combo is filled from four fixed keys whose labels come from resources,
		// so it needs no database load.
		tipiBiglietto.add(form.cmbTipoTicket.getComboItem("N",
				new String[] { getResource("BIGLIETTO_NORMALE") }));
		tipiBiglietto.add(form.cmbTipoTicket.getComboItem("E",
				new String[] { getResource("BIGLIETTO_ETICKET") }));
		tipiBiglietto.add(form.cmbTipoTicket.getComboItem("L",
				new String[] { getResource("BIGLIETTO_LOW_COST") }));
		tipiBiglietto
				.add(form.cmbTipoTicket.getComboItem("P",
						new String[] { getResource("BIGLIETTO_PREPAGATO") }));

		// With autoload off and data set by hand, this combo is never activated. Its items are
		// exactly the four built above.
		form.cmbTipoTicket.SetAutoload(false);
		form.cmbTipoTicket.SetModel(1, 0);
		form.cmbTipoTicket.SetColumn(0, 40, "tipoBiglietto");
		form.cmbTipoTicket.setData(tipiBiglietto);
		form.cmbTipoTicket.setPopupWidth(400);

		Vector destinazioni = new Vector();
		destinazioni
				.add(form.cmbDestinazioneViaggio.getComboItem("C",
						new String[] { getResource("DESTINAZIONE_INTERCONTINENTALE") }));
		destinazioni
				.add(form.cmbDestinazioneViaggio.getComboItem("I",
						new String[] { getResource("DESTINAZIONE_INTERNAZIONALE") }));
		destinazioni
				.add(form.cmbDestinazioneViaggio.getComboItem("N",
						new String[] { getResource("DESTINAZIONE_NAZIONALE") }));

		form.cmbDestinazioneViaggio.SetAutoload(false);
		form.cmbDestinazioneViaggio.SetModel(1, 0);
		form.cmbDestinazioneViaggio.SetColumn(0, 400, "destinazioneBiglietto");
		form.cmbDestinazioneViaggio.setData(destinazioni);
		form.cmbDestinazioneViaggio.setPopupWidth(400);

		// ************************BIGLIETTERIA SERVIZI
		// OPTIONAL****************************************
		form.cmbTipoPratica.SetAutoload(false);
		// These bounds are set during setup. A layout helper that calls setBounds again for this
		// combo would override them.
		form.cmbTipoPratica.setBounds(new Rectangle(105, 115, 250, 20));
		form.cmbTipoPratica.SetModel(2, 1);
		form.cmbTipoPratica.SetColumn(0, 30, "codice");
		form.cmbTipoPratica.SetColumn(1, 350, "descrizione");

		// ***************************** PRATICHE
		// ***************************************************************************************
		form.cmbNumeroPratica.setOutOfListAllowed(true);
		// setOutOfListAllowed(true) lets the user type a pratica number that is not among the
		// loaded rows.
		form.cmbNumeroPratica.setBounds(new Rectangle(105, 115, 250, 20));
		form.cmbNumeroPratica.SetModel(3, 2);
		form.cmbNumeroPratica.SetColumn(0, 30, "praNumero");
		form.cmbNumeroPratica.SetColumn(1, 30, "praAnno");
		form.cmbNumeroPratica.SetColumn(2, 150, "praDescrizione");
		form.cmbNumeroPratica.SetRecordID(20, "praNumero", 100);
		form.cmbNumeroPratica.setPopupWidth(400);
		form.cmbNumeroPratica.Activate();

		// ***************************** PRATICHE TER
		// ***************************************************************************************
		form.cmbNumeroPraticaTer.setOutOfListAllowed(true);
		// The TER pratica combo keeps praID as a fourth column and reads record source 192. The
		// TER supplier combo below reads the same source.
		form.cmbNumeroPraticaTer.SetModel(4, 2);
		form.cmbNumeroPraticaTer.SetColumn(0, 30, "praNumero");
		form.cmbNumeroPraticaTer.SetColumn(1, 30, "praAnno");
		form.cmbNumeroPraticaTer.SetColumn(2, 150, "praDescrizione");
		form.cmbNumeroPraticaTer.SetColumn(3, 0, "praID");
		form.cmbNumeroPraticaTer.SetRecordID(192, "praNumero", 100);
		form.cmbNumeroPraticaTer.Activate();

		// **************************** FORNITORI TER
		// **********************************************************************************
		form.cmbFornitoreTer.SetModel(2, 0);
		// The displayed and stored columns are the company name and forID. Record source 192 is
		// keyed on forID.
		form.cmbFornitoreTer.SetColumn(0, 300, "forRagioneSociale");
		form.cmbFornitoreTer.SetColumn(1, 50, "forID");
		form.cmbFornitoreTer.SetRecordID(192, "forID", 100);
		form.cmbFornitoreTer.setPopupWidth(400);
		form.cmbFornitoreTer.Activate();

		// **************************** FORNITORI NETTI
		// ********************************************************************************
		form.cmbFornitoreNetti.setOutOfListAllowed(false);
		// Out-of-list values are refused here, unlike the pratica combos. The filter limits the
		// list to suppliers that have a tservizi row with serfattura=1.
		form.cmbFornitoreNetti.SetModel(2, 0);
		form.cmbFornitoreNetti.SetColumn(0, 350, "forRagioneSociale");
		form.cmbFornitoreNetti.SetColumn(1, 50, "forID");
		form.cmbFornitoreNetti.SetRecordID(2, "forRagioneSociale", 100);
		form.cmbFornitoreNetti.setPopupWidth(400);
		// This combo and cmbNumeroPraticaNetti get their filters but are not activated in this
		// method.
		form.cmbFornitoreNetti.setFilter("forID in ( select forid from tservizi where serfattura=1 )");

		// ****************************PRATICHE NETTI
		// ******************************************************************
		form.cmbNumeroPraticaNetti.setOutOfListAllowed(true);
		form.cmbNumeroPraticaNetti.SetModel(3, 2);
		form.cmbNumeroPraticaNetti.SetColumn(0, 30, "praNumero");
		form.cmbNumeroPraticaNetti.SetColumn(1, 30, "praAnno");
		form.cmbNumeroPraticaNetti.SetColumn(2, 150, "praDescrizione");
		form.cmbNumeroPraticaNetti.SetRecordID(20, "praNumero", 100);
		form.cmbNumeroPraticaNetti.setPopupWidth(400);
		// Limits the Netti pratica list to pratiche referenced by a tservizi row with
		// serfattura=1. It mirrors the supplier filter above.
		form.cmbNumeroPraticaNetti
				.setFilter("praid in (select praid from tservizi where serfattura=1) ");

		Vector tipoPraticaData = new Vector();
		// Each item's key is repeated as the first display column, so the two-column model shows
		// the code next to its resource-based description.
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("A", new String[] {
				"A", getResource("p_0999_0001") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("F", new String[] {
				"F", getResource("p_0999_0002") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("M", new String[] {
				"M", getResource("p_0999_0003") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("N", new String[] {
				"N", getResource("p_0999_0004") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("H", new String[] {
				"H", getResource("p_0999_0005") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("C", new String[] {
				"C", getResource("p_0999_0006") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("7", new String[] {
				"7", getResource("p_0999_0007") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("V", new String[] {
				"V", getResource("p_0999_0008") }));
		tipoPraticaData.add(form.cmbTipoPratica.getComboItem("D", new String[] {
				"D", getResource("p_0999_0009") }));
		form.cmbTipoPratica.setData(tipoPraticaData);

		// Loaded from record source 91 and activated before the blank entry below is inserted, so
		// that entry goes in front of the loaded rows.
		form.cmbProgrammazione.SetModel(2, 0);
		form.cmbProgrammazione.SetColumn(0, 400, "proDescrizione");
		form.cmbProgrammazione.SetColumn(1, 0, "proAnno");
		form.cmbProgrammazione.SetRecordID(91, "proDescrizione", 100);
		form.cmbProgrammazione.Activate();

		// inserisco il valore vuoto nella combo della programmazione
		Vector datiProgrammazione = form.cmbProgrammazione.getData();
		// Puts an item keyed -1 at index 0 of the vector returned by getData(). setDefaultFilter
		// and LostFocus select this -1 key to mean "no programmazione".
		datiProgrammazione.add(0, form.cmbProgrammazione.getComboItem(new Integer(-1), new String[] {getResource(83),""} ));

		// Activated before its blank -1 entry is added, in the same order as the programmazione
		// combo.
		form.cmbHotelSoggiorno.setFull( true );
		form.cmbHotelSoggiorno.SetModel(2, 0);
		form.cmbHotelSoggiorno.SetColumn(0, 350, "fvoRagioneSociale");
		form.cmbHotelSoggiorno.SetColumn(1, 50, "fvoCodice");
		form.cmbHotelSoggiorno.SetRecordID(125, "fvoRagioneSociale", 100);
		form.cmbHotelSoggiorno.Activate();

		// Inserisco il valore vuoto nella combo dell'hotel soggiorno
		Vector datiHotelSoggiorno = form.cmbHotelSoggiorno.getData();
		// The hotel combo's -1 item works the same way as the programmazione one, with a label
		// from resource 84 instead of 83.
		datiHotelSoggiorno.add(0, form.cmbHotelSoggiorno.getComboItem(new Integer(-1), new String[] {getResource(84),""} ));

		// The tipo varie and commessa combos are bound to "tvaCodice" and "comDescrizione". Those
		// field names are what the Engine reports for them.
		form.cmbTipoVarie.SetModel(2, 1);
		form.cmbTipoVarie.SetColumn(0, 15, "tvaCodice");
		form.cmbTipoVarie.SetColumn(1, 40, "tvaDescrizione");
		form.cmbTipoVarie.SetRecordID(47, "tvaDescrizione", 100);
		form.cmbTipoVarie.setPopupWidth(400);
		form.cmbTipoVarie.Activate();

		form.cmbCommessa.SetModel(2, 1);
		form.cmbCommessa.SetColumn(0, 15, "comCodice");
		form.cmbCommessa.SetColumn(1, 40, "comDescrizione");
		form.cmbCommessa.SetRecordID(117, "comDescrizione", 100);
		form.cmbCommessa.setPopupWidth(300);
		form.cmbCommessa.Activate();  
		
		// imposto per default il check di stampa arrivi
		form.chkDatiArrivo.setSelected(true);

		// cassa per incassi 
		form.cmbCassa.SetModel(3, 2);
		form.cmbCassa.SetColumn(0, 15, "MastroConto" );
		form.cmbCassa.SetColumn(1, 15, "pcoSottoconto" );
		form.cmbCassa.SetColumn(2, 40, "pcoDescrizione");
		form.cmbCassa.SetRecordID(33, "pcoDescrizione", 100);
		form.cmbCassa.setPopupWidth( 305 );
		// cmbCassa lists only sottoconti under pcoMastro '01' and pcoConto '01', excluding the
		// '00000' header row. It is not activated here, and impostaControlliIncasso decides
		// whether it is visible.
		form.cmbCassa.setFilter("pcoMastro='01' and pcoConto = '01' and pcoSottoConto <> '00000'");
		
		
		// The exit button is enabled explicitly. The tab listener turns the three print buttons on
		// and off, but it never changes btnUscita.
		form.btnUscita.setEnabled(true);

	}

	/**
	 * Switches between two sets of controls. With visible=true the cassa and incasso date controls
	 * appear and the vendita date controls are hidden; with false it is the reverse.
	 * VenditaIncasso puts both date rows at the same y, so only this method keeps them from
	 * overlapping on screen.
	 */
	private void impostaControlliIncasso(boolean visible){
		form.lblCassa.setVisible(visible);
		form.cmbCassa.setVisible(visible);
		form.lblDataIncassoDal.setVisible(visible);
		form.sdaDataIncassoDal.setVisible(visible);
		form.lblDataIncassoAl.setVisible(visible);
		form.sdaDataIncassoAl.setVisible(visible);
		form.lblDataVenditaDal.setVisible(!visible);
		form.sdaDataVenditaDal.setVisible(!visible);
		form.lblDataVenditaAl.setVisible(!visible);
		form.sdaDataVenditaAl.setVisible(!visible);
	}

	/**
	 * Puts the combos back to their neutral values. Programmazione, hotel and operatore get the -1
	 * key, and the year gets the value captured at construction. It runs after activation and
	 * after every ClearComponents, so the cleared state is never left empty.
	 */
	public void setDefaultFilter() {
		form.cmbProgrammazione.setValue(new Integer(-1)); // riarmo la combo delle programmazioni
		form.cmbHotelSoggiorno.setValue( new Integer(-1));   // riarmo la combo degli hotel soggiorno
		form.cmbOperatore.setValue(new Integer(-1)); // riarmo la combo degli operatori
		form.cmbAnno.setValue(anno);	
	}
	
	/**
	 * Receives the Engine callbacks registered by AttachEvent. It also carries the print workflow:
	 * Command → sCmd → CheckAnno, chkValidParameters and SetStampa → PrintPreparedDocument.
	 */
	class EventManager extends EngineEvent {

		/**
		 * sField is the name given in addField. Names with no branch here, such as most date and
		 * combo fields, cause no action.
		 */
		public void ValueChanged(String sField) {

			if (sField.equals("clientePrimario")) {
				// Limits the passenger combo to rows whose cliID equals column 1 of the selected
				// primary client, then reloads it. Without ReLoadData the old list would stay
				// until the next load.
				form.cmbClientePasseggero.setFilter("cliID="
						+ form.cmbClientePrimario.getColumnValue(1));
				form.cmbClientePasseggero.ReLoadData();
			} else if (sField.equals("chkTutti")) {
				// Copies chkTutti's state into the seven service check boxes. Unticking it
				// therefore also unticks every service.
				boolean set = form.chkTutti.isSelected();
				form.chkBiglietteriaAerea.setSelected(set);
				form.chkBiglietteriaFerroviaria.setSelected(set);
				form.chkBiglietteriaMarittima.setSelected(set);
				form.chkViaggiCC.setSelected(set);
				form.chkHotel.setSelected(set);
				form.chkNoleggioAuto.setSelected(set);
				form.chkVarie.setSelected(set);

			}
			else if( sField.equals("fatturatosintetico") ) {
				// The synthetic option and the three detail check boxes exclude each other. When
				// it is ticked, chkVenduto, chkUtile and chkRedditivita are disabled and cleared.
				if( form.chkFatturatoVenditaSintetico.isSelected() ) {
					form.chkVenduto.setEnabled( false );
					form.chkUtile.setEnabled( false );
					form.chkRedditivita.setEnabled( false );
					form.chkVenduto.setSelected( false);
					form.chkUtile.setSelected( false );
					form.chkRedditivita.setSelected( false );
				}
				else {
					form.chkVenduto.setEnabled( true );
					form.chkUtile.setEnabled( true );
					form.chkRedditivita.setEnabled( true  );
					// When the option is unticked, all three are re-enabled and chkVenduto is
					// ticked again as the default, while the other two stay cleared.
					form.chkVenduto.setSelected( true);
					form.chkUtile.setSelected( false );
					form.chkRedditivita.setSelected( false );
				}
			}
			
			
		}

		/**
		 * Runs once the form is active. It forces the first tab's layout, applies the default
		 * filter values, and then limits both competence date pickers to the year now in cmbAnno.
		 */
		public void AfterActivate() {

			// Moving to -1 and then to 0 makes the selection change twice, so the tab listener
			// runs for index 0 even if it was already selected. At -1 the selected component is
			// null, the instanceof test in the listener fails, and that pass does nothing.
			form.tp.setSelectedIndex(-1);
			form.tp.setSelectedIndex(0);
			
			// This must run before the date ranges below. It guarantees cmbAnno holds a value,
			// since the ranges call getValue().toString(), which would throw on null.
			setDefaultFilter();

			// imposto un poco di filtraggi
			form.sdaDataCompetenzaDal
					.setSelectableDateRange(new SIU_Date(1, 1,
							Integer.parseInt(form.cmbAnno.getValue().toString()))
							.getDate(), new SIU_Date(31, 12,
							Integer.parseInt(form.cmbAnno.getValue().toString()))
							.getDate());
			// The Al picker gets the same range as the Dal picker, from SIU_Date(1, 1, year) to
			// SIU_Date(31, 12, year). The year is parsed from the combo's text, so a non-numeric
			// value would throw NumberFormatException.
			form.sdaDataCompetenzaAl
					.setSelectableDateRange(new SIU_Date(1, 1,
							Integer.parseInt(form.cmbAnno.getValue().toString()))
							.getDate(), new SIU_Date(31, 12,
							Integer.parseInt(form.cmbAnno.getValue().toString()))
							.getDate());
		}
		
		/**
		 * The tab listener calls eng.ClearComponents() on every tab change. Reapplying the
		 * defaults here keeps the year and the -1 blank entries from being left empty.
		 */
		public void AfterClearComponents() {
			setDefaultFilter();
		}

		/**
		 * When a combo is left empty it is reset: programmazione and hotel go back to their -1
		 * entry, and the year goes back to the captured anno. This keeps later getValue() calls
		 * from returning null.
		 */
		public void LostFocus(String sField) {
			
			if (sField.equals("programmazione")) {  // nella combo delle programmazioni ho il campo vuoto
				if(form.cmbProgrammazione.getValue()==null) {
					form.cmbProgrammazione.setValue(new Integer(-1));
				}
			}
			else if (sField.equals("hotelSoggiorno")) {  // nella combo degli hotel soggiorno ho il campo vuoto
				if(form.cmbHotelSoggiorno.getValue()==null) {
					form.cmbHotelSoggiorno.setValue(new Integer(-1));
				}
			}
			else if (sField.equals("anno")) {  // idem per la combo dell'anno
				if(form.cmbAnno.getValue()==null) {
					form.cmbAnno.setValue(anno);
				}
			}
		}

		/**
		 * Returns false and shows an error dialog when eng.CheckRequired() reports a problem. In
		 * the shown setup only "anno" has the "R" validator. TurnOnRequired runs before the dialog
		 * so the flagged fields are marked while it is open.
		 */
		public boolean CheckAnno(int idx) {

			// controlli raggruppati nell'engine
			if (eng.CheckRequired()) {
				eng.TurnOnRequired();
				JOptionPane.showMessageDialog(fMain.frame,
						getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI"),
						fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Clears any marking left by an earlier failed check once the required fields pass.
			eng.TurnOffRequired();
			return true;
		}

		/**
		 * Fills the shared positions of vParametriStampa (4 language, 5 filiale, 6 operatore, 7
		 * year) and then the tab-specific ones. It calls set(), not add(), so sCmd must already
		 * have sized the vector to 76 entries; called on a shorter vector it throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public void SetStampa() {

			vParametriStampa.set(4, new Integer(fMain.frame.Language));
			vParametriStampa.set(5, form.cmbFiliale.getValue());
			vParametriStampa.set(6, form.cmbOperatore.getValue());
			// The conditional gives the same result as a direct getValue(): null stays null and
			// any other value is passed through.
			vParametriStampa.set(7, (form.cmbAnno.getValue()) != null ? form.cmbAnno
					.getValue()
					: null);

			// Both handled tabs write the registration range to positions 31–32 and the competence
			// range to 66–67. Any other index leaves those positions null.
			int idx = form.tp.getSelectedIndex();

			switch (idx) {

			case REPILOGO_VENDITE_CHIUSURE_IVA:

				vParametriStampa.set(31, form.sdaDataRegistrazioneDal.getValue());
				vParametriStampa.set(32, form.sdaDataRegistrazioneAl.getValue());

				vParametriStampa.set(66, form.sdaDataCompetenzaDal.getValue());
				vParametriStampa.set(67, form.sdaDataCompetenzaAl.getValue());
				break;
			case CONSUNTIVO_OPERAZIONI_IVA:
				vParametriStampa.set(31, form.sdaDataRegistrazioneDal.getValue());
				vParametriStampa.set(32, form.sdaDataRegistrazioneAl.getValue());

				vParametriStampa.set(66, form.sdaDataCompetenzaDal.getValue());
				vParametriStampa.set(67, form.sdaDataCompetenzaAl.getValue());
				break;

			default:
				break;
			}

		}

		/**
		 * Only the three print commands are handled. Each passes its format string to sCmd, and
		 * any other command name, such as EXIT or the check-box commands, is ignored here.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("STAMPA_PDF")) {
				sCmd("PDF");
			} else if (sCmd.equals("STAMPA_RTF")) {
				sCmd("RTF");
			} else if (sCmd.equals("STAMPA_XLS")) {
				sCmd("XLS");
			}
		}

		/**
		 * Builds and sends a print request for the selected tab. It checks the required fields,
		 * checks the parameters, resets vParametriStampa to 76 nulls, sets title, servlet and
		 * query parts per tab, fills values through SetStampa, and passes everything to
		 * PrintPreparedDocument. An early return leaves the previous vector untouched.
		 */
		public void sCmd(String Media) {
			String sReport = "";
			String azione = "";
			String comando = "";
			String servlet = "PrintDocument";

			int idx = form.tp.getSelectedIndex();

			// The index is read once at the start. Both the validation and the per-tab switch use
			// this snapshot.
			if (!CheckAnno(idx)) {
				return;
			}
			// Oltre a questo faccio un controllo su tutti i controlli per
			// prendermi il filtro form
			if (!chkValidParameters())
				return;

			// Clearing and refilling gives positions 0 to 75 and sets each one to null. Every
			// later set() call, up to index 67, then stays in range, and positions not set for the
			// tab reach the servlet as null.
			vParametriStampa.clear();

			for (int i = 0; i < 76; i++) {
				vParametriStampa.add(i, null);
			}

			switch (idx) {

			case CONSUNTIVO_OPERAZIONI_IVA:
				vParametriStampa.set(0, getResource(61));
				sReport = "";
				// Both tabs replace the requested format with "" and send the request to
				// ExcelServlet. The PDF, RTF or XLS choice does not reach PrintPreparedDocument
				// for these tabs.
				Media = "";
				servlet = "ExcelServlet";
				azione = "&azione=ExcelContab";
				comando = "&comando=ConsuntivoOperazioniIva";
				break;
				
				case REPILOGO_VENDITE_CHIUSURE_IVA:
				vParametriStampa.set(0, getResource(61));
				sReport = "";
				Media = "";
				servlet = "ExcelServlet";
				azione = "&azione=ExcelContab";
				comando = "&comando=RiepilogoVenditeChiusureIva";
				break;

			}

			// Runs after the switch has set position 0 and after the vector was sized, which is
			// the order SetStampa's set() calls require.
			SetStampa();

			// sReport is empty for both tabs, so for the first tab the line is
			// "&azione=ExcelContab&comando=ConsuntivoOperazioniIva". For the second, the comando
			// part is "RiepilogoVenditeChiusureIva". An index matching no case leaves the line as
			// "".
			String commandline = sReport + azione + comando;
			
			PrintPreparedDocument(vParametriStampa, commandline, Media, servlet);

		}

		/**
		 * Per-tab hook for extra validation before printing. Every shown branch and the
		 * fallthrough return true, so at present only CheckAnno can stop a print.
		 */
		public boolean chkValidParameters() {
			int idx = form.tp.getSelectedIndex();
			switch (idx) {

			case CONSUNTIVO_OPERAZIONI_IVA:
				return true;
				
			case REPILOGO_VENDITE_CHIUSURE_IVA:
				return true;
				
			}
			return true;
		}

	}

	/**
	 * The layout helpers that follow place shared form controls onto panel p at fixed pixel
	 * positions. Adding a component to a new container removes it from its previous parent, so the
	 * same controls can be reused on each tab's panel. This one puts filiale, operatore and anno
	 * on one row at y=20.
	 */
	private void AnnoFilialeOperatore(JPanel p) {

		form.lblAnno.setBounds(new Rectangle(580, 20, 80, 20));
		p.add(form.lblAnno, null);
		form.lblFiliale.setBounds(new Rectangle(20, 20, 120, 20));
		p.add(form.lblFiliale, null);
		form.lblOperatore.setBounds(new Rectangle(340, 20, 100, 20));
		p.add(form.lblOperatore, null);
		form.cmbAnno.setBounds(new Rectangle(620, 20, 80, 20));
		p.add(form.cmbAnno, null);
		form.cmbFiliale.setBounds(new Rectangle(130, 20, 200, 20));
		p.add(form.cmbFiliale, null);
		form.cmbOperatore.setBounds(new Rectangle(410, 20, 150, 20));
		p.add(form.cmbOperatore, null);
	}
	
	
	/**
	 * Uses the same row as AnnoFilialeOperatore but with the year moved to x=640. It adds a second
	 * row at y=45 with lblAnnoP1 and stxAnnoP1 under it.
	 */
	private void anniPrecedenti(JPanel p) {

		form.lblFiliale.setBounds(new Rectangle(20, 20, 120, 20));
		p.add(form.lblFiliale, null);
		form.lblOperatore.setBounds(new Rectangle(340, 20, 100, 20));
		p.add(form.lblOperatore, null);
		form.lblAnno.setBounds(new Rectangle(570, 20, 80, 20));
		p.add(form.lblAnno, null);
		form.cmbAnno.setBounds(new Rectangle(640, 20, 80, 20));
		p.add(form.cmbAnno, null);
		form.cmbFiliale.setBounds(new Rectangle(130, 20, 200, 20));
		p.add(form.cmbFiliale, null);
		form.cmbOperatore.setBounds(new Rectangle(410, 20, 150, 20));
		p.add(form.cmbOperatore, null);
		form.lblAnnoP1.setBounds(new Rectangle(570, 45, 80, 20));
		p.add(form.lblAnnoP1, null);
		form.stxAnnoP1.setBounds(new Rectangle(640, 45, 80, 20));
		p.add(form.stxAnnoP1, null);
	}

	/**
	 * Places only the year label and combo. The tab listener uses it for both handled tabs.
	 */
	private void Anno(JPanel p) {

		form.lblAnno.setBounds(new Rectangle(580, 20, 80, 20));
		p.add(form.lblAnno, null);
		form.cmbAnno.setBounds(new Rectangle(620, 20, 80, 20));
		p.add(form.cmbAnno, null);

	}

	/**
	 * Each enabled row sits at y = 95 + offSet, and the offset moves down 25 after the
	 * registration row. With offSet -25 and both flags true, as the tab listener passes,
	 * registration lands at y=70 and competence at y=95.
	 */
	private void DataRegistrazioneCompetenza(GpsPanel p, int offSet,
			boolean registrazione, boolean competenza) {
		
		if (registrazione) {
			form.lblDataRegistrazioneDal.setBounds(new Rectangle(20, 95 + offSet, 140, 20));
			p.add(form.lblDataRegistrazioneDal, null);
			form.lblDataRegistrazioneAl.setBounds(new Rectangle(290, 95 + offSet, 30, 20));
			p.add(form.lblDataRegistrazioneAl, null);
			form.sdaDataRegistrazioneDal.setBounds(new Rectangle(165, 95 + offSet, 100, 20));
			p.add(form.sdaDataRegistrazioneDal, null);
			form.sdaDataRegistrazioneAl.setBounds(new Rectangle(315, 95 + offSet, 100, 20));
			p.add(form.sdaDataRegistrazioneAl, null);
			// This step is why competence falls on the next row. With registrazione=false, the
			// competence row takes the registration row's y instead.
			offSet+=25;
		}
		if (competenza) {
			form.lblDataCompetenzaDal.setBounds(new Rectangle(20, 95 + offSet, 140, 20));
			p.add(form.lblDataCompetenzaDal, null);
			form.lblDataCompetenzaAl.setBounds(new Rectangle(290, 95 + offSet, 30, 20));
			p.add(form.lblDataCompetenzaAl, null);
			form.sdaDataCompetenzaDal.setBounds(new Rectangle(165, 95 + offSet, 100, 20));
			p.add(form.sdaDataCompetenzaDal, null);
			form.sdaDataCompetenzaAl.setBounds(new Rectangle(315, 95 + offSet, 100, 20));
			p.add(form.sdaDataCompetenzaAl, null);
		}
	}

	/**
	 * Each row is placed at y = 95 + offSet, and the offset moves down 25 after the vendita row.
	 * With offSet 0 and both flags set, vendita is at y=95 and partenza at y=120.
	 */
	private void VenditaPartenza(GpsPanel p, int offSet, boolean bvendita,
			boolean bpartenza) {
		if (bvendita) {
			form.lblDataVenditaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataVenditaDal, null);
			form.lblDataVenditaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataVenditaAl, null);
			form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaDal, null);
			form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaAl, null);
			offSet+=25;
		}
		if (bpartenza) {
			form.lblDataPartenzaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataPartenzaDal, null);
			form.lblDataPartenzaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataPartenzaAl, null);
			form.sdaDataPartenzaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataPartenzaDal, null);
			form.sdaDataPartenzaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataPartenzaAl, null);
		}
	}


	/**
	 * Unlike its sibling helpers, it does not move the offset between the two rows, so vendita and
	 * incasso share one y position. impostaControlliIncasso shows one set and hides the other so
	 * they do not overlap.
	 */
	private void VenditaIncasso(GpsPanel p, int offSet, boolean bvendita,
			boolean bincasso) {
		if (bvendita) {
			form.lblDataVenditaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataVenditaDal, null);
			form.lblDataVenditaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataVenditaAl, null);
			form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaDal, null);
			form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaAl, null);
		}

		if (bincasso) {
			form.lblDataIncassoDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataIncassoDal, null);
			form.lblDataIncassoAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataIncassoAl, null);
			form.sdaDataIncassoDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataIncassoDal, null);
			form.sdaDataIncassoAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataIncassoAl, null);
		}

	}

	/**
	 * Stacks up to three rows 25 pixels apart in the order vendita, partenza, scadenza. With
	 * offSet 0 and all flags set they land at y=95, 120 and 145; a false flag closes the gap.
	 */
	private void VenditaPartenzaScadenza(GpsPanel p, int offSet,
			boolean bvendita, boolean bpartenza, boolean bscadenza) {
		if (bvendita) {
			form.lblDataVenditaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataVenditaDal, null);
			form.lblDataVenditaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataVenditaAl, null);
			form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaDal, null);
			form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaAl, null);
			offSet+=25;
		}
		if (bpartenza) {
			form.lblDataPartenzaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataPartenzaDal, null);
			form.lblDataPartenzaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataPartenzaAl, null);
			form.sdaDataPartenzaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataPartenzaDal, null);
			form.sdaDataPartenzaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataPartenzaAl, null);
			offSet+=25;
		}
		if (bscadenza) {
			form.lblDataScadenzaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataScadenzaDal, null);
			form.lblDataScadenzaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataScadenzaAl, null);
			form.sdaDataScadenzaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataScadenzaDal, null);
			form.sdaDataScadenzaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataScadenzaAl, null);
		}
	}

	/**
	 * The rows are laid out vendita, emissione, partenza, which differs from the parameter order.
	 * With offSet 0 and all flags true, emissione is at y=120 and partenza at y=145.
	 */
	private void VenditaPartenzaEmissione(JPanel p, int offSet,
			boolean bvendita, boolean bpartenza, boolean bemissione) {
		if (bvendita) {
			form.lblDataVenditaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataVenditaDal, null);
			form.lblDataVenditaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataVenditaAl, null);
			form.sdaDataVenditaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaDal, null);
			form.sdaDataVenditaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataVenditaAl, null);
			offSet+=25;
		}
		// The offset grows here only when emissione is shown. If bemissione is false, partenza
		// moves up to the emissione row.
		if (bemissione) {
			form.lblDataEmissioneDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataEmissioneDal, null);
			form.lblDataEmissioneAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataEmissioneAl, null);
			form.sdaDataEmissioneDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataEmissioneDal, null);
			form.sdaDataEmissioneAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataEmissioneAl, null);
			offSet+=25;
		}
		if (bpartenza) {
			form.lblDataPartenzaDal.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
			p.add(form.lblDataPartenzaDal, null);
			form.lblDataPartenzaAl.setBounds(new Rectangle(240, 95 + offSet, 60, 20));
			p.add(form.lblDataPartenzaAl, null);
			form.sdaDataPartenzaDal.setBounds(new Rectangle(130, 95 + offSet, 100, 20));
			p.add(form.sdaDataPartenzaDal, null);
			form.sdaDataPartenzaAl.setBounds(new Rectangle(265, 95 + offSet, 100, 20));
			p.add(form.sdaDataPartenzaAl, null);
		}
		
	}
	
	/**
	 * Places up to five check-box and label pairs at fixed positions with no offset. The first
	 * column holds pagamento, fatture and ter at y=125, 145 and 165; the second, at x=160, holds
	 * costi netti and movimenti esportati at y=125 and 145.
	 */
	private void CheckOperativo(JPanel p,boolean pagamento,boolean fatture,boolean ter,boolean netti,boolean esportati){
		
		if (pagamento){
			form.chkPagamento.setBounds(new Rectangle(20,125,20,20));
			p.add(form.chkPagamento,null);
			form.lblPagamento.setBounds(new Rectangle(50,125,100,20));
			p.add(form.lblPagamento,null);
		}
		if(fatture){
			form.chkFatture.setBounds(new Rectangle(20,145,20,20));
			p.add(form.chkFatture,null);
			form.lblFatture.setBounds(new Rectangle(50,145,100,20));
			p.add(form.lblFatture,null);
		}
		if(ter){
			form.chkTer.setBounds(new Rectangle(20,165,20,20));
			p.add(form.chkTer,null);
			form.lblTer.setBounds(new Rectangle(50,165,100,20));
			p.add(form.lblTer,null);
		}
		if(netti){
			form.chkCostiNetti.setBounds(new Rectangle(160,125,20,20));
			p.add(form.chkCostiNetti,null);
			form.lblCostiNetti.setBounds(new Rectangle(190,125,130,20));
			p.add(form.lblCostiNetti,null);
		}
		if(esportati){
			form.chkMovimentiEspo.setBounds(new Rectangle(160,145,20,20));
			p.add(form.chkMovimentiEspo,null);
			form.lblMovimentiEspo.setBounds(new Rectangle(190,145,230,20));
			p.add(form.lblMovimentiEspo,null);			
		}				
	}

	/**
	 * Lays out one row of service check boxes at y=offSet itself, not 95+offSet like the date
	 * helpers. The chkTutti box at the end drives the others through EventManager.ValueChanged.
	 */
	private void TipiBiglietteria(GpsPanel p, int offSet) {

		form.lblSelezionaServizio.setBounds(new Rectangle(20, offSet, 70, 20));
		p.add(form.lblSelezionaServizio, null);

		form.chkBiglietteriaAerea.setBounds(new Rectangle(125, offSet, 20, 20));
		p.add(form.chkBiglietteriaAerea, null);
		form.lblBiglietteriaAerea.setBounds(new Rectangle(155, offSet, 50, 20));
		p.add(form.lblBiglietteriaAerea, null);
		form.chkBiglietteriaFerroviaria.setBounds(new Rectangle(210, offSet,
				20, 20));
		p.add(form.chkBiglietteriaFerroviaria, null);
		form.lblBiglietteriaFerroviaria.setBounds(new Rectangle(235, offSet,
				50, 20));
		p.add(form.lblBiglietteriaFerroviaria, null);
		form.chkBiglietteriaMarittima.setBounds(new Rectangle(290, offSet, 20,
				20));
		p.add(form.chkBiglietteriaMarittima, null);
		form.lblBiglietteriaMarittima.setBounds(new Rectangle(315, offSet, 50,
				20));
		p.add(form.lblBiglietteriaMarittima, null);
		form.chkViaggiCC.setBounds(new Rectangle(370, offSet, 20, 20));
		p.add(form.chkViaggiCC, null);
		form.lblViaggCC.setBounds(new Rectangle(395, offSet, 50, 20));
		p.add(form.lblViaggCC, null);
		form.chkNoleggioAuto.setBounds(new Rectangle(450, offSet, 20, 20));
		p.add(form.chkNoleggioAuto, null);
		form.lblNoleggioAuto
				.setBounds(new Rectangle(475, offSet, 50, 20));
		p.add(form.lblNoleggioAuto, null);
		form.chkHotel.setBounds(new Rectangle(530, offSet, 20, 20));
		p.add(form.chkHotel, null);
		form.lblHotel.setBounds(new Rectangle(555, offSet, 50, 20));
		p.add(form.lblHotel, null);
		form.chkVarie.setBounds(new Rectangle(610, offSet, 20, 20));
		p.add(form.chkVarie, null);
		form.lblVarie.setBounds(new Rectangle(635, offSet, 50, 20));
		p.add(form.lblVarie, null);
		form.chkTutti.setBounds(new Rectangle(690, offSet, 20, 20));
		p.add(form.chkTutti, null);
		form.lblTutti.setBounds(new Rectangle(715, offSet, 50, 20));
		p.add(form.lblTutti, null);

		// Each call re-ticks chkBiglietteriaAerea, so building this row restores that default even
		// if the user had cleared it.
		form.chkBiglietteriaAerea.setSelected(true);

	}

	/**
	 * Puts the passenger label and text field on the row y = 95 + offSet, in line with the date
	 * helpers.
	 */
	private void Passegero(GpsPanel p, int offSet) {
		form.lblPassegero.setBounds(new Rectangle(20, 95 + offSet, 120, 20));
		form.stxPasseggero.setBounds(new Rectangle(130, 95 + offSet, 400, 20));
		p.add(form.lblPassegero, null);
		p.add(form.stxPasseggero, null);
	}

	/**
	 * Bounds are set for all four controls on every call, but a control is added to p only when
	 * its flag is true. The client row is at y = 45 + offSet and the supplier row 25 pixels below.
	 */
	private void ClienteFornitore(GpsPanel p, boolean c, boolean f, int offSet) {

		form.lblCliente.setBounds(new Rectangle(20, 45 + offSet, 120, 20));
		if (c)
			p.add(form.lblCliente, null);

		form.lblFornitore.setBounds(new Rectangle(20, 70 + offSet, 120, 20));
		if (f)
			p.add(form.lblFornitore, null);
		form.cmbCliente.setBounds(new Rectangle(130, 45 + offSet, 400, 20));
		if (c)
			p.add(form.cmbCliente, null);

		form.cmbFornitore.setBounds(new Rectangle(130, 70 + offSet, 400, 20));
		if (f)
			p.add(form.cmbFornitore, null);
	}

	/**
	 * Fixed rows at y=45 and y=70. Choosing a primary client refilters the passenger combo placed
	 * here, through EventManager.ValueChanged.
	 */
	private void ClienteCommerciale(GpsPanel p) {

		form.lblClientePrimario.setBounds(new Rectangle(20, 45, 120, 20));
		p.add(form.lblClientePrimario, null);
		form.lblClientePasseggero.setBounds(new Rectangle(20, 70, 120, 20));
		p.add(form.lblClientePasseggero, null);
		form.cmbClientePrimario.setBounds(new Rectangle(130, 45, 250, 20));
		p.add(form.cmbClientePrimario, null);
		form.cmbClientePasseggero.setBounds(new Rectangle(130, 70, 250, 20));
		p.add(form.cmbClientePasseggero, null);

	}

	/**
	 * The check box sits to the left of its label on the same row, y=190.
	 */
	private void EsposizioneCliente(GpsPanel p) {
		form.lblPraticheAperte.setBounds(new Rectangle(50, 190, 120, 20));
		p.add(form.lblPraticheAperte, null);
		form.chkPraticheAperte.setBounds(new Rectangle(20, 190, 20, 20));
		p.add(form.chkPraticheAperte, null);
	}

	/**
	 * Four client division combos go on row y=90 and the matching supplier combos on row y=130 at
	 * the same x positions. SelectFornitoriClienti then enables one row and disables the other.
	 * The cap combo goes at y=170.
	 */
	private void DivisioniCliente(GpsPanel p, boolean sovrapposti) {
		form.lblDivisioniClienti1.setBounds(new Rectangle(20, 90, 120, 20));
		p.add(form.lblDivisioniClienti1, null);

		form.cmbDivisione1.setBounds(new Rectangle(130, 90, 140, 20));
		p.add(form.cmbDivisione1, null);
		form.cmbDivisione6.setBounds(new Rectangle(280, 90, 140, 20));
		p.add(form.cmbDivisione6, null);
		form.cmbDivisione8.setBounds(new Rectangle(440, 90, 140, 20));
		p.add(form.cmbDivisione8, null);
		form.cmbDivisione10.setBounds(new Rectangle(600, 90, 140, 20));
		p.add(form.cmbDivisione10, null);

		form.lblCap.setBounds(new Rectangle(100, 170, 170, 20));
		p.add(form.lblCap, null);
		form.cmbCap.setBounds(new Rectangle(270, 170, 400, 20));
		p.add(form.cmbCap, null);

		if (sovrapposti) {
			form.cmbDivisione2.setBounds(new Rectangle(130, 130, 140, 20));
		} else {
			form.cmbDivisione2.setBounds(new Rectangle(130, 130, 140, 20));
		}
		p.add(form.cmbDivisione2, null);
		if (sovrapposti) {
			form.cmbDivisione7.setBounds(new Rectangle(280, 130, 140, 20));
		} else {
			form.cmbDivisione7.setBounds(new Rectangle(280, 130, 140, 20));
		}
		p.add(form.cmbDivisione7, null);
		if (sovrapposti) {
			form.cmbDivisione9.setBounds(new Rectangle(440, 130, 140, 20));
		} else {
			form.cmbDivisione9.setBounds(new Rectangle(440, 130, 140, 20));
		}
		p.add(form.cmbDivisione9, null);
		if (sovrapposti) {
			form.cmbDivisione11.setBounds(new Rectangle(600, 130, 140, 20));
		} else {
			form.cmbDivisione11.setBounds(new Rectangle(600, 130, 140, 20));
		}
		p.add(form.cmbDivisione11, null);

		if (sovrapposti) {
			form.lblDivisioniClienti2.setBounds(new Rectangle(20, 130, 120, 20));
		} else {
			form.lblDivisioniClienti2.setBounds(new Rectangle(20, 130, 120, 20));
		}
		p.add(form.lblDivisioniClienti2, null);

		// mi assicuro che questi non siano mai visibili
		form.cmbDivisione3.setVisible(false);
		// cmbDivisione3/4/5 are linked to the first-row combos but belong to the
		// DivisioniClienteEsposizione layout. Hiding them here keeps them off this panel.
		form.cmbDivisione4.setVisible(false);
		form.cmbDivisione5.setVisible(false);
	}

	/**
	 * Puts cmbDivisione1 and its linked combos 3, 4 and 5 side by side at y=20. This is the only
	 * helper that adds the three linked combos to a panel.
	 */
	private void DivisioniClienteEsposizione(GpsPanel p) {
		form.lblDivisioniClienti.setBounds(new Rectangle(20, 20, 100, 20));
		p.add(form.lblDivisioniClienti, null);

		form.cmbDivisione1.setBounds(new Rectangle(130, 20, 100, 20));
		p.add(form.cmbDivisione1, null);
		form.cmbDivisione3.setBounds(new Rectangle(240, 20, 100, 20));
		p.add(form.cmbDivisione3, null);
		form.cmbDivisione4.setBounds(new Rectangle(350, 20, 100, 20));
		p.add(form.cmbDivisione4, null);
		form.cmbDivisione5.setBounds(new Rectangle(460, 20, 95, 20));
		p.add(form.cmbDivisione5, null);
	}

	/**
	 * The two radios stand at x=20 with their labels at x=50. Changing which one is selected runs
	 * SelectFornitoriClienti.
	 */
	private void Indirizzi(GpsPanel p) {

		form.lblClienti.setBounds(new Rectangle(50, 20, 100, 20));
		p.add(form.lblClienti, null);
		form.lblFornitori.setBounds(new Rectangle(50, 45, 100, 20));
		p.add(form.lblFornitori, null);

		form.optClienti.setBounds(new Rectangle(20, 20, 20, 20));
		p.add(form.optClienti, null);
		form.optFornitori.setBounds(new Rectangle(20, 45, 20, 20));
		p.add(form.optFornitori, null);

	}

	
	/**
	 * A full layout for one panel. It holds the filiale, operatore and anno header, a vendita date
	 * row, TER and Netti supplier and pratica combos, and the two radios that SelectTerNetti uses
	 * to enable one set.
	 */
	private void checkOperativoTransitorio(GpsPanel p) {

		form.lblAnno.setBounds(new Rectangle(600, 20, 80, 20));
		p.add(form.lblAnno, null);
		form.lblFiliale.setBounds(new Rectangle(20, 20, 120, 20));
		p.add(form.lblFiliale, null);
		form.lblOperatore.setBounds(new Rectangle(360, 20, 100, 20));
		p.add(form.lblOperatore, null);
		form.cmbAnno.setBounds(new Rectangle(640, 20, 80, 20));
		p.add(form.cmbAnno, null);
		form.cmbFiliale.setBounds(new Rectangle(150, 20, 200, 20));
		p.add(form.cmbFiliale, null);
		form.cmbOperatore.setBounds(new Rectangle(430, 20, 150, 20));
		p.add(form.cmbOperatore, null);

		form.lblDataVenditaDal.setBounds(new Rectangle(20, 45, 120, 20));
		p.add(form.lblDataVenditaDal, null);
		form.lblDataVenditaAl.setBounds(new Rectangle(260, 45, 60, 20));
		p.add(form.lblDataVenditaAl, null);
		form.sdaDataVenditaDal.setBounds(new Rectangle(150, 45, 100, 20));
		p.add(form.sdaDataVenditaDal, null);
		form.sdaDataVenditaAl.setBounds(new Rectangle(285, 45, 100, 20));
		p.add(form.sdaDataVenditaAl, null);

		form.lblFornitori74.setBounds(new Rectangle(20, 70, 100, 20));
		p.add(form.lblFornitori74, null);
		form.cmbFornitoreTer.setBounds(new Rectangle(150, 70, 400, 20));
		p.add(form.cmbFornitoreTer, null);
		form.lblFornitoriNetti.setBounds(new Rectangle(20, 95, 150, 20));
		p.add(form.lblFornitoriNetti, null);
		form.cmbFornitoreNetti.setBounds(new Rectangle(150, 95, 400, 20));
		p.add(form.cmbFornitoreNetti, null);

		form.lblNumeroPratica74.setBounds(new Rectangle(20, 120, 100, 20));
		p.add(form.lblNumeroPratica74, null);
		form.cmbNumeroPraticaTer.setBounds(new Rectangle(150, 120, 400, 20));
		p.add(form.cmbNumeroPraticaTer, null);

		form.lblNumeroPraticaNetti.setBounds(new Rectangle(20, 145, 150, 20));
		p.add(form.lblNumeroPraticaNetti, null);
		form.cmbNumeroPraticaNetti.setBounds(new Rectangle(150, 145, 400, 20));
		p.add(form.cmbNumeroPraticaNetti, null);

		form.optTransitori.setBounds(new Rectangle(20, 170, 20, 20));
		p.add(form.optTransitori, null);
		form.lblTransitori.setBounds(new Rectangle(50, 170, 300, 20));
		p.add(form.lblTransitori, null);
		form.optNettiTransitori.setBounds(new Rectangle(360, 170, 20, 20));
		p.add(form.optNettiTransitori, null);
		form.lblNettiTransitori.setBounds(new Rectangle(390, 170, 300, 20));
		p.add(form.lblNettiTransitori, null);

	}

	/**
	 * Rebuilds the selected panel on every tab change: it clears the Engine state, resets the
	 * print buttons and calls the layout helpers for the new index.
	 */
	class TabbedPaneChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// When no tab is selected the component is null and instanceof is false, so the -1
			// step in AfterActivate is skipped here.
			if (form.tp.getSelectedComponent() instanceof JPanel) {

				// ClearComponents empties every bound field. AfterClearComponents then calls
				// setDefaultFilter, so the year and the -1 combo entries come back before the
				// panel is shown.
				eng.TurnOffRequired();
				eng.ClearComponents();
				eng.Focus(0);

				// The cast assumes every tab component is a GpsPanel. A plain JPanel would pass
				// the instanceof test and then throw ClassCastException here.
				GpsPanel p = (GpsPanel) form.tp.getSelectedComponent();

				int idx = form.tp.getSelectedIndex();

				// ripristino il pulsante come inizializzato all'inizio!!
				form.btnStampaXLS.setVisible(true);
				form.btnStampaPDF.setVisible(true);
				form.btnStampaRTF.setVisible(true);

				// Only XLS stays enabled after a tab change. sCmd sends both handled tabs to
				// ExcelServlet with an empty format, so PDF and RTF are disabled.
				form.btnStampaXLS.setEnabled(true);
				form.btnStampaPDF.setEnabled(false);
				form.btnStampaRTF.setEnabled(false);

				switch (idx) {
				
					
				// Both cases build the same layout: the year row, registration and competence
				// dates at y=70 and 95 (offset -25), and the synthetic check box with its label at
				// y=70 to the right. An index with no case leaves the panel as it was.
				case CONSUNTIVO_OPERAZIONI_IVA:
					Anno(p);
					DataRegistrazioneCompetenza(p, -25, true, true);
					form.chkFatturatoVenditaSintetico.setBounds(new Rectangle(565, 70, 20, 20));
					p.add(form.chkFatturatoVenditaSintetico, null);
					// The label text is set here on every layout, so the label shows "Dettaglio"
					// on both tabs.
					form.lblFatturatoVenditaSintetico.setText("Dettaglio");
					form.lblFatturatoVenditaSintetico.setBounds(new Rectangle(590, 70, 80, 20));
					p.add(form.lblFatturatoVenditaSintetico, null);
					break;
				case REPILOGO_VENDITE_CHIUSURE_IVA:
					Anno(p);
					DataRegistrazioneCompetenza(p, -25, true , true );
					form.chkFatturatoVenditaSintetico.setBounds(new Rectangle(565, 70, 20, 20));
					p.add(form.chkFatturatoVenditaSintetico, null);
					form.lblFatturatoVenditaSintetico.setText("Dettaglio");
					form.lblFatturatoVenditaSintetico.setBounds(new Rectangle(590, 70, 80, 20));
					p.add(form.lblFatturatoVenditaSintetico, null);
					break;				
				
				
				}
			}

		}
	}

	/**
	 * Combo event handler that keeps sdaDataCompetenzaDal and sdaDataCompetenzaAl matched to the
	 * first and last day of the year selected in cmbAnno.
	 */
	class CmbAnnoEvent extends ComboEvent {
		/**
		 * The no-argument form passes null to the ComboData constructor. FormDefinition uses the
		 * one-argument form with cmbAnno.
		 */
		CmbAnnoEvent() {
			this(null);
		}

		CmbAnnoEvent(ComboData cd) {
			super(cd);
		}

		/**
		 * The value argument is not used; the year is read again from cmbAnno. That value must be
		 * an Integer, or the cast throws ClassCastException, whereas AfterActivate parses it from
		 * text.
		 */
		public void ValueChanged(Object value) {
			// When the combo is empty, the dates fall back to the year captured at construction,
			// so the competence range is never left unset by this handler.
			if (form.cmbAnno != null && form.cmbAnno.getValue() != null) {
				form.sdaDataCompetenzaDal.setValue(new SIU_Date(1, 1,
						((Integer) form.cmbAnno.getValue()).intValue())
						.getDate());

				form.sdaDataCompetenzaAl.setValue(new SIU_Date(31, 12,
						((Integer) form.cmbAnno.getValue()).intValue())
						.getDate());
			} else {
				// SE IL CAMPO è vuoto inserisco la data in automatico
				form.sdaDataCompetenzaDal.setValue(new SIU_Date(1, 1, anno
						.intValue()).getDate());

				form.sdaDataCompetenzaAl.setValue(new SIU_Date(31, 12, anno
						.intValue()).getDate());
			}

		}
	}

	/**
	 * Runs for both radios on every item event. It re-applies cmbCap's three-column model and
	 * record source, sets the captipo filter to 'C' or 'F', and enables the matching row of
	 * division combos. Activate is called last so the combo loads with the new filter.
	 */
	public void SelectFornitoriClienti(ItemEvent e) {

		form.cmbCap.SetModel(3, 1);
		form.cmbCap.SetColumn(0, 80, "cap");
		form.cmbCap.SetColumn(1, 100, "provincia");
		form.cmbCap.SetColumn(2, 200, "citta");
		form.cmbCap.SetRecordID(289, "citta", 100);

		// se cliccano sul radio dei clienti
		if (form.optClienti.isSelected()) {
			// With clients selected, the first row (cmbDivisione1/6/8/10) and lblDivisioniClienti1
			// are enabled and the second row is disabled. The supplier branch below does the
			// opposite.
			form.lblDivisioniClienti1.setEnabled(true);
			form.lblDivisioniClienti2.setEnabled(false);
			form.cmbDivisione1.setEnabled(true);
			form.cmbDivisione2.setEnabled(false);
			form.cmbDivisione6.setEnabled(true);
			form.cmbDivisione7.setEnabled(false);
			form.cmbDivisione8.setEnabled(true);
			form.cmbDivisione9.setEnabled(false);
			form.cmbDivisione10.setEnabled(true);
			form.cmbDivisione11.setEnabled(false);

			form.cmbCap.setFilter("captipo='C'");
		}
		// se cliccano sul radio dei fornitori
		else {
			form.lblDivisioniClienti1.setEnabled(false);
			form.lblDivisioniClienti2.setEnabled(true);
			form.cmbDivisione1.setEnabled(false);
			form.cmbDivisione2.setEnabled(true);
			form.cmbDivisione6.setEnabled(false);
			form.cmbDivisione7.setEnabled(true);
			form.cmbDivisione8.setEnabled(false);
			form.cmbDivisione9.setEnabled(true);
			form.cmbDivisione10.setEnabled(false);
			form.cmbDivisione11.setEnabled(true);

			form.cmbCap.setFilter("captipo='F'");
		}

		// Activate is called after the filter so the reload uses the captipo value just chosen.
		// Calling it earlier would load the previous filter.
		form.cmbCap.setPopupWidth(500);
		form.cmbCap.Activate();
	}

	/**
	 * Enables the TER pratica and supplier combos, or the Netti ones, depending on which radio is
	 * selected. If neither radio is selected, no control changes state.
	 */
	private void SelectTerNetti(ItemEvent e) {

		if (form.optTransitori.isSelected()) {
			form.cmbNumeroPraticaTer.setEnabled(true);
			form.cmbNumeroPraticaNetti.setEnabled(false);

			form.lblNumeroPratica74.setEnabled(true);
			form.lblNumeroPraticaNetti.setEnabled(false);

			form.cmbFornitoreTer.setEnabled(true);
			form.lblFornitori74.setEnabled(true);

			form.cmbFornitoreNetti.setEnabled(false);
			form.lblFornitoriNetti.setEnabled(false);

		} else if (form.optNettiTransitori.isSelected()) {
			form.cmbNumeroPraticaTer.setEnabled(false);
			form.cmbNumeroPraticaNetti.setEnabled(true);

			form.lblNumeroPratica74.setEnabled(false);
			form.lblNumeroPraticaNetti.setEnabled(true);

			form.cmbFornitoreTer.setEnabled(false);
			form.lblFornitori74.setEnabled(false);

			form.cmbFornitoreNetti.setEnabled(true);
			form.lblFornitoriNetti.setEnabled(true);

		}
	}
}
