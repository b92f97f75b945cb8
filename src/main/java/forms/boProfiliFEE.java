/*
 * Drives an edit form with one main record and three band records. The main record holds groups of
 * paired value and percentage fields. Each band record has from/to limits and its own value and
 * percentage fields. The main engine is built first; the three band engines share one record ID
 * and are kept in subEngines, so new, cancel and clear on the main record are repeated on each
 * band, and loaded records are spread across them. On SAVE, the bands with both limits filled are
 * collected into rvsTA and added to the list the main engine saves. A lookup combo picks records
 * in 'V' mode, and the focus handlers link tab 0, the three band panels and the Cancel button into
 * one keyboard path.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Extends boTemplate, which supplies eng, proto, ResID, RecIDGrid and RecIDControls. The inner
 * event classes read engTA1, engTA2, engTA3 and tabbedPaneChangeAdapter directly, so none of their
 * handlers may run before FormDefinition and FormDefinitionTA have assigned those fields.
 */
public class boProfiliFEE extends boTemplate 
{
	/**
	 * Record ID used for all three band engines, each built with a grid ID of -1, while the main
	 * engine is built with RecIDGrid.
	 */
	int RecIDTA = 54;
	RecordDescriptorImpl rdTA = null;
	/**
	 * Record values of the bands that pass the filled-limits check in controllaFasce; it is
	 * cleared and refilled on each SAVE command and appended to the outgoing list in BeforeSave.
	 */
	Vector rvsTA = new Vector();
	/**
	 * Same object as the parent passed to the constructor, kept with its concrete type so the
	 * named widgets (cmbDescrizione, tp, the snu fields) can be reached without casts.
	 */
	fProfiliFEE form;
	/**
	 * The three band engines bind the same field names to different widgets (suffixes 1, 2, 3);
	 * keeping separate references lets the focus handlers jump from one band's last field to the
	 * next band's first field.
	 */
	Engine engTA1;
	Engine engTA2;
	Engine engTA3;
	/**
	 * Holds engTA1, engTA2, engTA3 in that order; the order sets which loaded record value goes to
	 * which band in setRelatedRVs and the order of rvsTA in controllaFasce.
	 */
	Vector subEngines = new Vector();
	/**
	 * Stored as a field rather than a local so EventManagerTA1 can set a one-shot focus target
	 * just before it switches tabs.
	 */
	TabbedPaneChangeAdapter tabbedPaneChangeAdapter = null;
	
	/**
	 * The order here matters: the record IDs must be assigned before the main Engine is built from
	 * them, and proto needs eng.sessionID, so it can only be created after eng.
	 */
	public boProfiliFEE(fProfiliFEE parent)
	{
		super(parent);			
		form = parent;
		form.setModuleName("COGE");
		ResID = 272;
		RecIDGrid = 39;		
		RecIDControls = 39;
		// The main engine uses 39 for both its controls and its grid record, the same value later
		// passed to the lookup combo in SetRecordID.
		eng = new Engine(form, RecIDControls, RecIDGrid);
	    proto = new Protocol(eng.sessionID);
	}
	
	/**
	 * Runs the whole setup once the form's components exist: resources are loaded before the form
	 * applies them. FormDefinition must come before FormDefinitionTA so the main engine is open
	 * before the bands, and the band engines exist before any tab switch reaches the listener that
	 * focuses engTA1.
	 */
	public void InitializeComponentsTerminated()
	{
		LoadResources();
		form.applyResources();
		FormDefinition();
		FormDefinitionTA();
	}

	/**
	 * Binds every main-record widget to a field name, sets validators and alternative groups,
	 * attaches EventManager, and opens the engine. It then sets up the lookup combo and the tab
	 * listener. Commands and fields must all be registered before eng.Open() is called.
	 */
	void FormDefinition()
	{
		// The description has two controls: the combo for searching and the text field for
		// editing. activateSearch shows only one of them at a time, depending on the engine mode.
		eng.addField(form.cmbDescrizione, "cmbDescrizione", "ComboData");
		eng.addField(form.stxDescrizione, "pfeDescrizione", "GpsText");
		
		// Each block registers four numeric fields: a value, its Perc, a refund value and its
		// Perc. The widget suffixes _V, _VP, _R and _RP follow that same order in every block down
		// to the VLM block.
		eng.addField(form.snuTF_V, "pfeFerrovie", "GpsNumber");
		eng.addField(form.snuTF_VP, "pfeFerroviePerc", "GpsNumber");
		eng.addField(form.snuTF_R, "pfeRimborsoFerrovie", "GpsNumber");
		eng.addField(form.snuTF_RP, "pfeRimborsoFerroviePerc", "GpsNumber");
		
		eng.addField(form.snuTM_V, "pfeMarittimi", "GpsNumber");
		eng.addField(form.snuTM_VP, "pfeMarittimiPerc", "GpsNumber");
		eng.addField(form.snuTM_R, "pfeRimborsoMarittimi", "GpsNumber");
		eng.addField(form.snuTM_RP, "pfeRimborsoMarittimiPerc", "GpsNumber");
		
		eng.addField(form.snuHI_V, "pfeHotelItalia", "GpsNumber");
		eng.addField(form.snuHI_VP, "pfeHotelItaliaPerc", "GpsNumber");
		eng.addField(form.snuHI_R, "pfeRimborsoHotelItalia", "GpsNumber");
		eng.addField(form.snuHI_RP, "pfeRimborsoHotelItaliaPerc", "GpsNumber");  
		
		eng.addField(form.snuHE_V, "pfeHotelEstero", "GpsNumber");
		eng.addField(form.snuHE_VP, "pfeHotelEsteroPerc", "GpsNumber");
		eng.addField(form.snuHE_R, "pfeRimborsoHotelEstero", "GpsNumber");
		eng.addField(form.snuHE_RP, "pfeRimborsoHotelEsteroPerc", "GpsNumber");
		
		eng.addField(form.snuNA_V, "pfeAutoNoleggi", "GpsNumber");
		eng.addField(form.snuNA_VP, "pfeAutoNoleggiPerc", "GpsNumber");
		eng.addField(form.snuNA_R, "pfeRimborsoAutoNoleggi", "GpsNumber");
		eng.addField(form.snuNA_RP, "pfeRimborsoAutoNoleggiPerc", "GpsNumber");
		
		eng.addField(form.snuVA_V, "pfeVisti", "GpsNumber");
		eng.addField(form.snuVA_VP, "pfeVistiPerc", "GpsNumber");
		eng.addField(form.snuVA_R, "pfeRimborsoVisti", "GpsNumber");
		eng.addField(form.snuVA_RP, "pfeRimborsoVistiPerc", "GpsNumber"); 
		
		eng.addField(form.snuVCEE_V, "pfeViaggiCommCEE", "GpsNumber");
		eng.addField(form.snuVCEE_VP, "pfeViaggiCommCEEPerc", "GpsNumber");
		eng.addField(form.snuVCEE_R, "pfeRimbViaggiCommCEE", "GpsNumber");
		eng.addField(form.snuVCEE_RP, "pfeRimbViaggiCommCEEPerc", "GpsNumber"); 
		
		eng.addField(form.snuVEXCEE_V, "pfeViaggiCommExtraCEE", "GpsNumber");
		eng.addField(form.snuVEXCEE_VP, "pfeViaggiCommExtraCEEPerc", "GpsNumber");
		eng.addField(form.snuVEXCEE_R, "pfeRimbViaggiCommExtraCEE", "GpsNumber");
		eng.addField(form.snuVEXCEE_RP, "pfeRimbViaggiCommExtraCEEPerc", "GpsNumber");
		
		eng.addField(form.snuVLM_V, "pfeViaggiCommLastMin", "GpsNumber");
		eng.addField(form.snuVLM_VP, "pfeViaggiCommLastMinPerc", "GpsNumber");
		eng.addField(form.snuVLM_R, "pfeRimbViaggiCommLastMin", "GpsNumber");
		eng.addField(form.snuVLM_RP, "pfeRimbViaggiCommLastMinPerc", "GpsNumber");		
		
	// Bottoni di comando
		eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
	    // Each command name here (CANCEL, SAVE, NEW, DELETE, EXIT) is the key the engine passes
	    // back in Command and BeforeFocusLost; EventManager matches on "SAVE" and "CANCEL" by
	    // these exact strings.
	    eng.addCommand(form.btnSalva,"SAVE","JButton");
	    eng.addCommand(form.btnNuovo,"NEW","JButton");
	    eng.addCommand(form.btnElimina,"DELETE","JButton");
	    eng.addCommand(form.btnUscita,"EXIT","JButton");
	    
	// Regole di validazione
		eng.setFieldValidator("pfeDescrizione","S|60|X|R");
		
		// Every numeric main field gets the same rule string, and only the description gets a
		// different text rule. A new field added above needs a matching setFieldValidator call
		// here under the same name.
		eng.setFieldValidator("pfeFerrovie","N|#,##0.00|O");
		eng.setFieldValidator("pfeFerroviePerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoFerrovie","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoFerroviePerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeMarittimi","N|#,##0.00|O");
		eng.setFieldValidator("pfeMarittimiPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoMarittimi","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoMarittimiPerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeHotelItalia","N|#,##0.00|O");
		eng.setFieldValidator("pfeHotelItaliaPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoHotelItalia","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoHotelItaliaPerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeHotelEstero","N|#,##0.00|O");
		eng.setFieldValidator("pfeHotelEsteroPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoHotelEstero","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoHotelEsteroPerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeAutoNoleggi","N|#,##0.00|O");
		eng.setFieldValidator("pfeAutoNoleggiPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoAutoNoleggi","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoAutoNoleggiPerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeVisti","N|#,##0.00|O");
		eng.setFieldValidator("pfeVistiPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoVisti","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimborsoVistiPerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeViaggiCommCEE","N|#,##0.00|O");
		eng.setFieldValidator("pfeViaggiCommCEEPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimbViaggiCommCEE","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimbViaggiCommCEEPerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeViaggiCommExtraCEE","N|#,##0.00|O");
		eng.setFieldValidator("pfeViaggiCommExtraCEEPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimbViaggiCommExtraCEE","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimbViaggiCommExtraCEEPerc","N|#,##0.00|O");
		
		eng.setFieldValidator("pfeViaggiCommLastMin","N|#,##0.00|O");
		eng.setFieldValidator("pfeViaggiCommLastMinPerc","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimbViaggiCommLastMin","N|#,##0.00|O");
		eng.setFieldValidator("pfeRimbViaggiCommLastMinPerc","N|#,##0.00|O");
		
	// Gruppi di modifica alternativa per i campi
		eng.addAltFieldsGroup("pfeFerrovie|pfeFerroviePerc");
		// Each call pairs a field with its Perc counterpart as one alternative group, one group
		// per value/percentage pair registered above; the names must match the addField names
		// exactly.
		eng.addAltFieldsGroup("pfeRimborsoFerrovie|pfeRimborsoFerroviePerc");
		
		eng.addAltFieldsGroup("pfeMarittimi|pfeMarittimiPerc");
		eng.addAltFieldsGroup("pfeRimborsoMarittimi|pfeRimborsoMarittimiPerc");
		
		eng.addAltFieldsGroup("pfeHotelItalia|pfeHotelItaliaPerc");
		eng.addAltFieldsGroup("pfeRimborsoHotelItalia|pfeRimborsoHotelItaliaPerc");
		
		eng.addAltFieldsGroup("pfeHotelEstero|pfeHotelEsteroPerc");
		eng.addAltFieldsGroup("pfeRimborsoHotelEstero|pfeRimborsoHotelEsteroPerc");
		
		eng.addAltFieldsGroup("pfeAutoNoleggi|pfeAutoNoleggiPerc");
		eng.addAltFieldsGroup("pfeRimborsoAutoNoleggi|pfeRimborsoAutoNoleggiPerc");
		
		eng.addAltFieldsGroup("pfeVisti|pfeVistiPerc");
		eng.addAltFieldsGroup("pfeRimborsoVisti|pfeRimborsoVistiPerc");
		
		eng.addAltFieldsGroup("pfeViaggiCommCEE|pfeViaggiCommCEEPerc");
		eng.addAltFieldsGroup("pfeRimbViaggiCommCEE|pfeRimbViaggiCommCEEPerc");
		
		eng.addAltFieldsGroup("pfeViaggiCommExtraCEE|pfeViaggiCommExtraCEEPerc");
		eng.addAltFieldsGroup("pfeRimbViaggiCommExtraCEE|pfeRimbViaggiCommExtraCEEPerc");
		
		eng.addAltFieldsGroup("pfeViaggiCommLastMin|pfeViaggiCommLastMinPerc");
		eng.addAltFieldsGroup("pfeRimbViaggiCommLastMin|pfeRimbViaggiCommLastMinPerc");
		
	// Aggancio gestore eventi
	    eng.AttachEvent(new EventManager()); 
		
		// The form name is set before Open so the opened engine is registered under "ProfiliFEE".
		eng.SetFormName("ProfiliFEE");	
		eng.Open();
		
	// Creo la tabella di ricerca rapida
		form.cmbDescrizione.SetModel(1, 0);
		// The combo shows one column, 40 wide, filled from pfeDescrizione; SetModel(1, 0) has to
		// come first so column 0 exists when SetColumn addresses it.
		form.cmbDescrizione.SetColumn(0, 40, "pfeDescrizione");
		// Reads the same record as the main engine (39), so the value a user picks is a key that
		// ComboEventProfiloFEE can pass straight to eng.LoadRecord.
		form.cmbDescrizione.SetRecordID(39, "pfeDescrizione", 40);
		// The combo event handler is installed before Activate, so selections made as soon as the
		// combo goes live already load a record.
		form.cmbDescrizione.setEventManager(new ComboEventProfiloFEE(form.cmbDescrizione));
		form.cmbDescrizione.Activate();
		
		// The listener is added only after eng.Open(), because its tab-0 branch calls eng.getField
		// on the main engine.
		tabbedPaneChangeAdapter = new TabbedPaneChangeAdapter();
		form.tp.addChangeListener(tabbedPaneChangeAdapter);
	}
	/**
	 * Builds three band engines the same way, changing only the widget suffix and event manager.
	 * Each is opened and then added to subEngines, so subEngines ends up in the order 1, 2, 3. The
	 * form is resized last, once all band widgets are bound.
	 */
	void FormDefinitionTA()
	{
		/************************
		 * TABELLA APPOGGIO 1
		 ************************/
		//Creazione engine e relativa definizione gestore eventi
		engTA1 = new Engine(form,RecIDTA,-1);
		// The event manager is attached first; EventManagerTA1 carries the focus chain from this
		// band's last field to engTA2 and from its first field back to tab 0.
		engTA1.AttachEvent(new EventManagerTA1());

		// idObj carries the band's record ID and is hidden on every band; it uses its own
		// whole-number rule, while the other numeric fields share one rule.
		engTA1.addField(form.snuPfdId1, "idObj", "GpsNumber");
		engTA1.setAlwaysHide("idObj");
		
		// The from/to limits; controllaFasce keeps this band on save only when both of these
		// return a non-null value.
		engTA1.addField(form.snuDaFascia1 , "pfdDaFascia" , "GpsNumber");
		engTA1.addField(form.snuAFascia1 , "pfdAFascia" , "GpsNumber");
		
		engTA1.addField(form.snuV_N_N_1, "pfdAereiNaz", "GpsNumber");
		engTA1.addField(form.snuV_N_NP_1, "pfdAereiNazPerc", "GpsNumber");
		engTA1.addField(form.snuV_N_LC_1, "pfdAereiNazLowCost", "GpsNumber");
		engTA1.addField(form.snuV_N_LCP_1, "pfdAereiNazLowCostPerc", "GpsNumber");
		engTA1.addField(form.snuV_N_T_1, "pfdAereiNazETicket", "GpsNumber");
		engTA1.addField(form.snuV_N_TP_1, "pfdAereiNazETicketPerc", "GpsNumber");
		engTA1.addField(form.snuV_N_P_1, "pfdAereiNazPrep", "GpsNumber");
		engTA1.addField(form.snuV_N_PP_1, "pfdAereiNazPrepPerc", "GpsNumber");
		
		engTA1.addField(form.snuV_I_N_1, "pfdAereiInter", "GpsNumber");
		engTA1.addField(form.snuV_I_NP_1, "pfdAereiInterPerc", "GpsNumber");
		engTA1.addField(form.snuV_I_LC_1, "pfdAereiInterLowCost", "GpsNumber");
		engTA1.addField(form.snuV_I_LCP_1, "pfdAereiInterLowCostPerc", "GpsNumber");
		engTA1.addField(form.snuV_I_T_1, "pfdAereiInterETicket", "GpsNumber");
		engTA1.addField(form.snuV_I_TP_1, "pfdAereiInterETicketPerc", "GpsNumber");
		engTA1.addField(form.snuV_I_P_1, "pfdAereiInterPrep", "GpsNumber");
		engTA1.addField(form.snuV_I_PP_1, "pfdAereiInterPrepPerc", "GpsNumber");
		
		engTA1.addField(form.snuV_C_N_1, "pfdAereiInterc", "GpsNumber");
		engTA1.addField(form.snuV_C_NP_1, "pfdAereiIntercPerc", "GpsNumber");
		engTA1.addField(form.snuV_C_LC_1, "pfdAereiIntercLowCost", "GpsNumber");
		engTA1.addField(form.snuV_C_LCP_1, "pfdAereiIntercLowCostPerc", "GpsNumber");
		engTA1.addField(form.snuV_C_T_1, "pfdAereiIntercETicket", "GpsNumber");
		engTA1.addField(form.snuV_C_TP_1, "pfdAereiIntercETicketPerc", "GpsNumber");
		engTA1.addField(form.snuV_C_P_1, "pfdAereiIntercPrep", "GpsNumber");
		engTA1.addField(form.snuV_C_PP_1, "pfdAereiIntercPrepPerc", "GpsNumber");
		
		engTA1.addField(form.snuR_N_N_1, "pfdRimbAereiNaz", "GpsNumber");
		engTA1.addField(form.snuR_N_NP_1, "pfdRimbAereiNazPerc", "GpsNumber");
		engTA1.addField(form.snuR_N_LC_1, "pfdRimbAereiNazLowCost", "GpsNumber");
		engTA1.addField(form.snuR_N_LCP_1, "pfdRimbAereiNazLowCostPerc", "GpsNumber");
		engTA1.addField(form.snuR_N_T_1, "pfdRimbAereiNazETicket", "GpsNumber");
		engTA1.addField(form.snuR_N_TP_1, "pfdRimbAereiNazETicketPerc", "GpsNumber");
		engTA1.addField(form.snuR_N_P_1, "pfdRimbAereiNazPrep", "GpsNumber");
		engTA1.addField(form.snuR_N_PP_1, "pfdRimbAereiNazPrepPerc", "GpsNumber");
		
		engTA1.addField(form.snuR_I_N_1, "pfdRimbAereiInter", "GpsNumber");
		engTA1.addField(form.snuR_I_NP_1, "pfdRimbAereiInterPerc", "GpsNumber");
		engTA1.addField(form.snuR_I_LC_1, "pfdRimbAereiInterLowCost", "GpsNumber");
		engTA1.addField(form.snuR_I_LCP_1, "pfdRimbAereiInterLowCostPerc", "GpsNumber");
		engTA1.addField(form.snuR_I_T_1, "pfdRimbAereiInterETicket", "GpsNumber");
		engTA1.addField(form.snuR_I_TP_1, "pfdRimbAereiInterETicketPerc", "GpsNumber");
		engTA1.addField(form.snuR_I_P_1, "pfdRimbAereiInterPrep", "GpsNumber");
		engTA1.addField(form.snuR_I_PP_1, "pfdRimbAereiInterPrepPerc", "GpsNumber");
		
		engTA1.addField(form.snuR_C_N_1, "pfdRimbAereiInterc", "GpsNumber");
		engTA1.addField(form.snuR_C_NP_1, "pfdRimbAereiIntercPerc", "GpsNumber");
		engTA1.addField(form.snuR_C_LC_1, "pfdRimbAereiIntercLowCost", "GpsNumber");
		engTA1.addField(form.snuR_C_LCP_1, "pfdRimbAereiIntercLowCostPerc", "GpsNumber");
		engTA1.addField(form.snuR_C_T_1, "pfdRimbAereiIntercETicket", "GpsNumber");
		engTA1.addField(form.snuR_C_TP_1, "pfdRimbAereiIntercETicketPerc", "GpsNumber");
		engTA1.addField(form.snuR_C_P_1, "pfdRimbAereiIntercPrep", "GpsNumber");
		engTA1.addField(form.snuR_C_PP_1, "pfdRimbAereiIntercPrepPerc", "GpsNumber");
		
	    // Regole di validazione
		engTA1.setFieldValidator("idObj","N|#0|O");
		
		// The band limits use the same numeric rule as the other amount fields.
		engTA1.setFieldValidator("pfdDaFascia","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAFascia","N|#,##0.00|O");
		
		engTA1.setFieldValidator("pfdAereiNaz","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiNazPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiNazLowCost","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiNazLowCostPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiNazETicket","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiNazETicketPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiNazPrep","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiNazPrepPerc","N|#,##0.00|O");
		
		engTA1.setFieldValidator("pfdAereiInter","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiInterPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiInterLowCost","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiInterLowCostPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiInterETicket","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiInterETicketPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiInterPrep","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiInterPrepPerc","N|#,##0.00|O");
		
		engTA1.setFieldValidator("pfdAereiInterc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiIntercPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiIntercLowCost","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiIntercLowCostPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiIntercETicket","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiIntercETicketPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiIntercPrep","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdAereiIntercPrepPerc","N|#,##0.00|O");
		
		engTA1.setFieldValidator("pfdRimbAereiNaz","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiNazPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiNazLowCost","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiNazLowCostPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiNazETicket","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiNazETicketPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiNazPrep","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiNazPrepPerc","N|#,##0.000|O");
		
		engTA1.setFieldValidator("pfdRimbAereiInter","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiInterPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiInterLowCost","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiInterLowCostPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiInterETicket","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiInterETicketPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiInterPrep","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiInterPrepPerc","N|#,##0.00|O");
		
		engTA1.setFieldValidator("pfdRimbAereiInterc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiIntercPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiIntercLowCost","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiIntercLowCostPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiIntercETicket","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiIntercETicketPerc","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiIntercPrep","N|#,##0.00|O");
		engTA1.setFieldValidator("pfdRimbAereiIntercPrepPerc","N|#,##0.00|O");

	// Gruppi di modifica alternativa per i campi	    
		engTA1.addAltFieldsGroup("pfdAereiNaz|pfdAereiNazPerc");
		// The band engine pairs each value with its Perc field in the same way the main engine
		// does, for all twenty-four value/percentage pairs.
		engTA1.addAltFieldsGroup("pfdAereiNazLowCost|pfdAereiNazLowCostPerc");
		engTA1.addAltFieldsGroup("pfdAereiNazETicket|pfdAereiNazETicketPerc");
		engTA1.addAltFieldsGroup("pfdAereiNazPrep|pfdAereiNazPrepPerc");
		
		engTA1.addAltFieldsGroup("pfdAereiInter|pfdAereiInterPerc");
		engTA1.addAltFieldsGroup("pfdAereiInterLowCost|pfdAereiInterLowCostPerc");
		engTA1.addAltFieldsGroup("pfdAereiInterETicket|pfdAereiInterETicketPerc");
		engTA1.addAltFieldsGroup("pfdAereiInterPrep|pfdAereiInterPrepPerc");
		
		engTA1.addAltFieldsGroup("pfdAereiInterc|pfdAereiIntercPerc");
		engTA1.addAltFieldsGroup("pfdAereiIntercLowCost|pfdAereiIntercLowCostPerc");
		engTA1.addAltFieldsGroup("pfdAereiIntercETicket|pfdAereiIntercETicketPerc");
		engTA1.addAltFieldsGroup("pfdAereiIntercPrep|pfdAereiIntercPrepPerc");
		
		engTA1.addAltFieldsGroup("pfdRimbAereiNaz|pfdRimbAereiNazPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiNazLowCost|pfdRimbAereiNazLowCostPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiNazETicket|pfdRimbAereiNazETicketPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiNazPrep|pfdRimbAereiNazPrepPerc");
		
		engTA1.addAltFieldsGroup("pfdRimbAereiInter|pfdRimbAereiInterPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiInterLowCost|pfdRimbAereiInterLowCostPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiInterETicket|pfdRimbAereiInterETicketPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiInterPrep|pfdRimbAereiInterPrepPerc");
		
		engTA1.addAltFieldsGroup("pfdRimbAereiInterc|pfdRimbAereiIntercPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiIntercLowCost|pfdRimbAereiIntercLowCostPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiIntercETicket|pfdRimbAereiIntercETicketPerc");
		engTA1.addAltFieldsGroup("pfdRimbAereiIntercPrep|pfdRimbAereiIntercPrepPerc");
		
		// Open is called before the engine is added to subEngines, so the loops over subEngines
		// only ever see engines that are already open.
		engTA1.Open();
		subEngines.add(engTA1);
		
		/************************
		 * TABELLA APPOGGIO 2
		 ************************/
		//Creazione engine e relativa definizione gestore eventi
		engTA2 = new Engine(form,RecIDTA,-1);
		// Same layout as the first band; only the widget suffix 2 and EventManagerTA2 differ, and
		// that manager links this band to engTA1 going back and engTA3 going forward.
		engTA2.AttachEvent(new EventManagerTA2());

		// This band's hidden ID, in a separate widget from band 1, so each band keeps its own
		// record key during edit and save.
		engTA2.addField(form.snuPfdId2, "idObj", "GpsNumber");
		engTA2.setAlwaysHide("idObj");
		
		engTA2.addField(form.snuDaFascia2 , "pfdDaFascia" , "GpsNumber");
		engTA2.addField(form.snuAFascia2 , "pfdAFascia" , "GpsNumber");
		
		engTA2.addField(form.snuV_N_N_2, "pfdAereiNaz", "GpsNumber");
		engTA2.addField(form.snuV_N_NP_2, "pfdAereiNazPerc", "GpsNumber");
		engTA2.addField(form.snuV_N_LC_2, "pfdAereiNazLowCost", "GpsNumber");
		engTA2.addField(form.snuV_N_LCP_2, "pfdAereiNazLowCostPerc", "GpsNumber");
		engTA2.addField(form.snuV_N_T_2, "pfdAereiNazETicket", "GpsNumber");
		engTA2.addField(form.snuV_N_TP_2, "pfdAereiNazETicketPerc", "GpsNumber");
		engTA2.addField(form.snuV_N_P_2, "pfdAereiNazPrep", "GpsNumber");
		engTA2.addField(form.snuV_N_PP_2, "pfdAereiNazPrepPerc", "GpsNumber");
		
		engTA2.addField(form.snuV_I_N_2, "pfdAereiInter", "GpsNumber");
		engTA2.addField(form.snuV_I_NP_2, "pfdAereiInterPerc", "GpsNumber");
		engTA2.addField(form.snuV_I_LC_2, "pfdAereiInterLowCost", "GpsNumber");
		engTA2.addField(form.snuV_I_LCP_2, "pfdAereiInterLowCostPerc", "GpsNumber");
		engTA2.addField(form.snuV_I_T_2, "pfdAereiInterETicket", "GpsNumber");
		engTA2.addField(form.snuV_I_TP_2, "pfdAereiInterETicketPerc", "GpsNumber");
		engTA2.addField(form.snuV_I_P_2, "pfdAereiInterPrep", "GpsNumber");
		engTA2.addField(form.snuV_I_PP_2, "pfdAereiInterPrepPerc", "GpsNumber");
		
		engTA2.addField(form.snuV_C_N_2, "pfdAereiInterc", "GpsNumber");
		engTA2.addField(form.snuV_C_NP_2, "pfdAereiIntercPerc", "GpsNumber");
		engTA2.addField(form.snuV_C_LC_2, "pfdAereiIntercLowCost", "GpsNumber");
		engTA2.addField(form.snuV_C_LCP_2, "pfdAereiIntercLowCostPerc", "GpsNumber");
		engTA2.addField(form.snuV_C_T_2, "pfdAereiIntercETicket", "GpsNumber");
		engTA2.addField(form.snuV_C_TP_2, "pfdAereiIntercETicketPerc", "GpsNumber");
		engTA2.addField(form.snuV_C_P_2, "pfdAereiIntercPrep", "GpsNumber");
		engTA2.addField(form.snuV_C_PP_2, "pfdAereiIntercPrepPerc", "GpsNumber");
		
		engTA2.addField(form.snuR_N_N_2, "pfdRimbAereiNaz", "GpsNumber");
		engTA2.addField(form.snuR_N_NP_2, "pfdRimbAereiNazPerc", "GpsNumber");
		engTA2.addField(form.snuR_N_LC_2, "pfdRimbAereiNazLowCost", "GpsNumber");
		engTA2.addField(form.snuR_N_LCP_2, "pfdRimbAereiNazLowCostPerc", "GpsNumber");
		engTA2.addField(form.snuR_N_T_2, "pfdRimbAereiNazETicket", "GpsNumber");
		engTA2.addField(form.snuR_N_TP_2, "pfdRimbAereiNazETicketPerc", "GpsNumber");
		engTA2.addField(form.snuR_N_P_2, "pfdRimbAereiNazPrep", "GpsNumber");
		engTA2.addField(form.snuR_N_PP_2, "pfdRimbAereiNazPrepPerc", "GpsNumber");
		
		engTA2.addField(form.snuR_I_N_2, "pfdRimbAereiInter", "GpsNumber");
		engTA2.addField(form.snuR_I_NP_2, "pfdRimbAereiInterPerc", "GpsNumber");
		engTA2.addField(form.snuR_I_LC_2, "pfdRimbAereiInterLowCost", "GpsNumber");
		engTA2.addField(form.snuR_I_LCP_2, "pfdRimbAereiInterLowCostPerc", "GpsNumber");
		engTA2.addField(form.snuR_I_T_2, "pfdRimbAereiInterETicket", "GpsNumber");
		engTA2.addField(form.snuR_I_TP_2, "pfdRimbAereiInterETicketPerc", "GpsNumber");
		engTA2.addField(form.snuR_I_P_2, "pfdRimbAereiInterPrep", "GpsNumber");
		engTA2.addField(form.snuR_I_PP_2, "pfdRimbAereiInterPrepPerc", "GpsNumber");
		
		engTA2.addField(form.snuR_C_N_2, "pfdRimbAereiInterc", "GpsNumber");
		engTA2.addField(form.snuR_C_NP_2, "pfdRimbAereiIntercPerc", "GpsNumber");
		engTA2.addField(form.snuR_C_LC_2, "pfdRimbAereiIntercLowCost", "GpsNumber");
		engTA2.addField(form.snuR_C_LCP_2, "pfdRimbAereiIntercLowCostPerc", "GpsNumber");
		engTA2.addField(form.snuR_C_T_2, "pfdRimbAereiIntercETicket", "GpsNumber");
		engTA2.addField(form.snuR_C_TP_2, "pfdRimbAereiIntercETicketPerc", "GpsNumber");
		engTA2.addField(form.snuR_C_P_2, "pfdRimbAereiIntercPrep", "GpsNumber");
		engTA2.addField(form.snuR_C_PP_2, "pfdRimbAereiIntercPrepPerc", "GpsNumber");
		
	    // Regole di validazione
		engTA2.setFieldValidator("idObj","N|#0|O");
		
		engTA2.setFieldValidator("pfdDaFascia","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAFascia","N|#,##0.00|O");
		
		engTA2.setFieldValidator("pfdAereiNaz","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiNazPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiNazLowCost","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiNazLowCostPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiNazETicket","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiNazETicketPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiNazPrep","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiNazPrepPerc","N|#,##0.00|O");
		
		engTA2.setFieldValidator("pfdAereiInter","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiInterPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiInterLowCost","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiInterLowCostPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiInterETicket","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiInterETicketPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiInterPrep","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiInterPrepPerc","N|#,##0.00|O");
		
		engTA2.setFieldValidator("pfdAereiInterc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiIntercPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiIntercLowCost","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiIntercLowCostPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiIntercETicket","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiIntercETicketPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiIntercPrep","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdAereiIntercPrepPerc","N|#,##0.00|O");
		
		engTA2.setFieldValidator("pfdRimbAereiNaz","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiNazPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiNazLowCost","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiNazLowCostPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiNazETicket","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiNazETicketPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiNazPrep","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiNazPrepPerc","N|#,##0.00|O");
		
		engTA2.setFieldValidator("pfdRimbAereiInter","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiInterPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiInterLowCost","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiInterLowCostPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiInterETicket","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiInterETicketPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiInterPrep","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiInterPrepPerc","N|#,##0.00|O");
		
		engTA2.setFieldValidator("pfdRimbAereiInterc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiIntercPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiIntercLowCost","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiIntercLowCostPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiIntercETicket","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiIntercETicketPerc","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiIntercPrep","N|#,##0.00|O");
		engTA2.setFieldValidator("pfdRimbAereiIntercPrepPerc","N|#,##0.00|O");

	// Gruppi di modifica alternativa per i campi	    
		engTA2.addAltFieldsGroup("pfdAereiNaz|pfdAereiNazPerc");
		engTA2.addAltFieldsGroup("pfdAereiNazLowCost|pfdAereiNazLowCostPerc");
		engTA2.addAltFieldsGroup("pfdAereiNazETicket|pfdAereiNazETicketPerc");
		engTA2.addAltFieldsGroup("pfdAereiNazPrep|pfdAereiNazPrepPerc");
		
		engTA2.addAltFieldsGroup("pfdAereiInter|pfdAereiInterPerc");
		engTA2.addAltFieldsGroup("pfdAereiInterLowCost|pfdAereiInterLowCostPerc");
		engTA2.addAltFieldsGroup("pfdAereiInterETicket|pfdAereiInterETicketPerc");
		engTA2.addAltFieldsGroup("pfdAereiInterPrep|pfdAereiInterPrepPerc");
		
		engTA2.addAltFieldsGroup("pfdAereiInterc|pfdAereiIntercPerc");
		engTA2.addAltFieldsGroup("pfdAereiIntercLowCost|pfdAereiIntercLowCostPerc");
		engTA2.addAltFieldsGroup("pfdAereiIntercETicket|pfdAereiIntercETicketPerc");
		engTA2.addAltFieldsGroup("pfdAereiIntercPrep|pfdAereiIntercPrepPerc");
		
		engTA2.addAltFieldsGroup("pfdRimbAereiNaz|pfdRimbAereiNazPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiNazLowCost|pfdRimbAereiNazLowCostPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiNazETicket|pfdRimbAereiNazETicketPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiNazPrep|pfdRimbAereiNazPrepPerc");
		
		engTA2.addAltFieldsGroup("pfdRimbAereiInter|pfdRimbAereiInterPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiInterLowCost|pfdRimbAereiInterLowCostPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiInterETicket|pfdRimbAereiInterETicketPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiInterPrep|pfdRimbAereiInterPrepPerc");
		
		engTA2.addAltFieldsGroup("pfdRimbAereiInterc|pfdRimbAereiIntercPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiIntercLowCost|pfdRimbAereiIntercLowCostPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiIntercETicket|pfdRimbAereiIntercETicketPerc");
		engTA2.addAltFieldsGroup("pfdRimbAereiIntercPrep|pfdRimbAereiIntercPrepPerc");
		
		// Added second, so on load this band receives the third element of the related list (index
		// 2).
		engTA2.Open();
		subEngines.add(engTA2);
		
		/************************
		 * TABELLA APPOGGIO 3
		 ************************/
		//Creazione engine e relativa definizione gestore eventi
		engTA3 = new Engine(form,RecIDTA,-1);
		// The last band; EventManagerTA3 sends forward focus from its last field to the main
		// engine's Cancel command instead of to another band.
		engTA3.AttachEvent(new EventManagerTA3());

		engTA3.addField(form.snuPfdId3, "idObj", "GpsNumber");
		engTA3.setAlwaysHide("idObj");
		
		engTA3.addField(form.snuDaFascia3 , "pfdDaFascia" , "GpsNumber");
		engTA3.addField(form.snuAFascia3 , "pfdAFascia" , "GpsNumber");
		
		engTA3.addField(form.snuV_N_N_3, "pfdAereiNaz", "GpsNumber");
		engTA3.addField(form.snuV_N_NP_3, "pfdAereiNazPerc", "GpsNumber");
		engTA3.addField(form.snuV_N_LC_3, "pfdAereiNazLowCost", "GpsNumber");
		engTA3.addField(form.snuV_N_LCP_3, "pfdAereiNazLowCostPerc", "GpsNumber");
		engTA3.addField(form.snuV_N_T_3, "pfdAereiNazETicket", "GpsNumber");
		engTA3.addField(form.snuV_N_TP_3, "pfdAereiNazETicketPerc", "GpsNumber");
		engTA3.addField(form.snuV_N_P_3, "pfdAereiNazPrep", "GpsNumber");
		engTA3.addField(form.snuV_N_PP_3, "pfdAereiNazPrepPerc", "GpsNumber");
		
		engTA3.addField(form.snuV_I_N_3, "pfdAereiInter", "GpsNumber");
		engTA3.addField(form.snuV_I_NP_3, "pfdAereiInterPerc", "GpsNumber");
		engTA3.addField(form.snuV_I_LC_3, "pfdAereiInterLowCost", "GpsNumber");
		engTA3.addField(form.snuV_I_LCP_3, "pfdAereiInterLowCostPerc", "GpsNumber");
		engTA3.addField(form.snuV_I_T_3, "pfdAereiInterETicket", "GpsNumber");
		engTA3.addField(form.snuV_I_TP_3, "pfdAereiInterETicketPerc", "GpsNumber");
		engTA3.addField(form.snuV_I_P_3, "pfdAereiInterPrep", "GpsNumber");
		engTA3.addField(form.snuV_I_PP_3, "pfdAereiInterPrepPerc", "GpsNumber");
		
		engTA3.addField(form.snuV_C_N_3, "pfdAereiInterc", "GpsNumber");
		engTA3.addField(form.snuV_C_NP_3, "pfdAereiIntercPerc", "GpsNumber");
		engTA3.addField(form.snuV_C_LC_3, "pfdAereiIntercLowCost", "GpsNumber");
		engTA3.addField(form.snuV_C_LCP_3, "pfdAereiIntercLowCostPerc", "GpsNumber");
		engTA3.addField(form.snuV_C_T_3, "pfdAereiIntercETicket", "GpsNumber");
		engTA3.addField(form.snuV_C_TP_3, "pfdAereiIntercETicketPerc", "GpsNumber");
		engTA3.addField(form.snuV_C_P_3, "pfdAereiIntercPrep", "GpsNumber");
		engTA3.addField(form.snuV_C_PP_3, "pfdAereiIntercPrepPerc", "GpsNumber");
		
		engTA3.addField(form.snuR_N_N_3, "pfdRimbAereiNaz", "GpsNumber");
		engTA3.addField(form.snuR_N_NP_3, "pfdRimbAereiNazPerc", "GpsNumber");
		engTA3.addField(form.snuR_N_LC_3, "pfdRimbAereiNazLowCost", "GpsNumber");
		engTA3.addField(form.snuR_N_LCP_3, "pfdRimbAereiNazLowCostPerc", "GpsNumber");
		engTA3.addField(form.snuR_N_T_3, "pfdRimbAereiNazETicket", "GpsNumber");
		engTA3.addField(form.snuR_N_TP_3, "pfdRimbAereiNazETicketPerc", "GpsNumber");
		engTA3.addField(form.snuR_N_P_3, "pfdRimbAereiNazPrep", "GpsNumber");
		engTA3.addField(form.snuR_N_PP_3, "pfdRimbAereiNazPrepPerc", "GpsNumber");
		
		engTA3.addField(form.snuR_I_N_3, "pfdRimbAereiInter", "GpsNumber");
		engTA3.addField(form.snuR_I_NP_3, "pfdRimbAereiInterPerc", "GpsNumber");
		engTA3.addField(form.snuR_I_LC_3, "pfdRimbAereiInterLowCost", "GpsNumber");
		engTA3.addField(form.snuR_I_LCP_3, "pfdRimbAereiInterLowCostPerc", "GpsNumber");
		engTA3.addField(form.snuR_I_T_3, "pfdRimbAereiInterETicket", "GpsNumber");
		engTA3.addField(form.snuR_I_TP_3, "pfdRimbAereiInterETicketPerc", "GpsNumber");
		engTA3.addField(form.snuR_I_P_3, "pfdRimbAereiInterPrep", "GpsNumber");
		engTA3.addField(form.snuR_I_PP_3, "pfdRimbAereiInterPrepPerc", "GpsNumber");
		
		engTA3.addField(form.snuR_C_N_3, "pfdRimbAereiInterc", "GpsNumber");
		engTA3.addField(form.snuR_C_NP_3, "pfdRimbAereiIntercPerc", "GpsNumber");
		engTA3.addField(form.snuR_C_LC_3, "pfdRimbAereiIntercLowCost", "GpsNumber");
		engTA3.addField(form.snuR_C_LCP_3, "pfdRimbAereiIntercLowCostPerc", "GpsNumber");
		engTA3.addField(form.snuR_C_T_3, "pfdRimbAereiIntercETicket", "GpsNumber");
		engTA3.addField(form.snuR_C_TP_3, "pfdRimbAereiIntercETicketPerc", "GpsNumber");
		engTA3.addField(form.snuR_C_P_3, "pfdRimbAereiIntercPrep", "GpsNumber");
		engTA3.addField(form.snuR_C_PP_3, "pfdRimbAereiIntercPrepPerc", "GpsNumber");
		
	    // Regole di validazione
		engTA3.setFieldValidator("idObj","N|#0|O");
		
		engTA3.setFieldValidator("pfdDaFascia","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAFascia","N|#,##0.00|O");
		
		engTA3.setFieldValidator("pfdAereiNaz","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiNazPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiNazLowCost","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiNazLowCostPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiNazETicket","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiNazETicketPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiNazPrep","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiNazPrepPerc","N|#,##0.00|O");
		
		engTA3.setFieldValidator("pfdAereiInter","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiInterPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiInterLowCost","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiInterLowCostPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiInterETicket","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiInterETicketPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiInterPrep","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiInterPrepPerc","N|#,##0.00|O");
		
		engTA3.setFieldValidator("pfdAereiInterc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiIntercPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiIntercLowCost","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiIntercLowCostPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiIntercETicket","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiIntercETicketPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiIntercPrep","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdAereiIntercPrepPerc","N|#,##0.00|O");
		
		engTA3.setFieldValidator("pfdRimbAereiNaz","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiNazPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiNazLowCost","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiNazLowCostPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiNazETicket","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiNazETicketPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiNazPrep","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiNazPrepPerc","N|#,##0.00|O");
		
		engTA3.setFieldValidator("pfdRimbAereiInter","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiInterPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiInterLowCost","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiInterLowCostPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiInterETicket","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiInterETicketPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiInterPrep","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiInterPrepPerc","N|#,##0.00|O");
		
		engTA3.setFieldValidator("pfdRimbAereiInterc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiIntercPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiIntercLowCost","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiIntercLowCostPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiIntercETicket","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiIntercETicketPerc","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiIntercPrep","N|#,##0.00|O");
		engTA3.setFieldValidator("pfdRimbAereiIntercPrepPerc","N|#,##0.00|O");

	// Gruppi di modifica alternativa per i campi	    
		engTA3.addAltFieldsGroup("pfdAereiNaz|pfdAereiNazPerc");
		engTA3.addAltFieldsGroup("pfdAereiNazLowCost|pfdAereiNazLowCostPerc");
		engTA3.addAltFieldsGroup("pfdAereiNazETicket|pfdAereiNazETicketPerc");
		engTA3.addAltFieldsGroup("pfdAereiNazPrep|pfdAereiNazPrepPerc");
		
		engTA3.addAltFieldsGroup("pfdAereiInter|pfdAereiInterPerc");
		engTA3.addAltFieldsGroup("pfdAereiInterLowCost|pfdAereiInterLowCostPerc");
		engTA3.addAltFieldsGroup("pfdAereiInterETicket|pfdAereiInterETicketPerc");
		engTA3.addAltFieldsGroup("pfdAereiInterPrep|pfdAereiInterPrepPerc");
		
		engTA3.addAltFieldsGroup("pfdAereiInterc|pfdAereiIntercPerc");
		engTA3.addAltFieldsGroup("pfdAereiIntercLowCost|pfdAereiIntercLowCostPerc");
		engTA3.addAltFieldsGroup("pfdAereiIntercETicket|pfdAereiIntercETicketPerc");
		engTA3.addAltFieldsGroup("pfdAereiIntercPrep|pfdAereiIntercPrepPerc");
		
		engTA3.addAltFieldsGroup("pfdRimbAereiNaz|pfdRimbAereiNazPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiNazLowCost|pfdRimbAereiNazLowCostPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiNazETicket|pfdRimbAereiNazETicketPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiNazPrep|pfdRimbAereiNazPrepPerc");
		
		engTA3.addAltFieldsGroup("pfdRimbAereiInter|pfdRimbAereiInterPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiInterLowCost|pfdRimbAereiInterLowCostPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiInterETicket|pfdRimbAereiInterETicketPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiInterPrep|pfdRimbAereiInterPrepPerc");
		
		engTA3.addAltFieldsGroup("pfdRimbAereiInterc|pfdRimbAereiIntercPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiIntercLowCost|pfdRimbAereiIntercLowCostPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiIntercETicket|pfdRimbAereiIntercETicketPerc");
		engTA3.addAltFieldsGroup("pfdRimbAereiIntercPrep|pfdRimbAereiIntercPrepPerc");
		
		engTA3.Open();
		// Added last, so it receives index 3 of the related list on load and is the last entry in
		// rvsTA when its limits are filled.
		subEngines.add(engTA3);
		
		// Called after all three bands have bound their widgets, so the resize covers every field
		// on both tabs.
		GpsDisplay.AdjustSize(form);
	}
	/**
	 * Event handler for the main engine. It repeats new, cancel and clear on the band engines,
	 * fills them after a load, adds their records on save, and routes focus at the edges of tab 0.
	 */
	class EventManager extends EngineEvent
	{
		/**
		 * Only an explicit Yes confirms the delete; No or closing the dialog (CLOSED_OPTION)
		 * returns false.
		 */
		public boolean ConfirmDelete() 
		{
		  	// Messaggio di conferma cancellazione
	        	int r = JOptionPane.showConfirmDialog(fMain.frame, boProfiliFEE.this.getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
	        	if(r == JOptionPane.YES_OPTION) 
	        		return true;
	        	else return false;					
		}
		/**
		 * Returns false on each branch that moves focus or switches tabs itself, and true in all
		 * other cases. In 'V' mode it always returns true, so this tab routing only applies while
		 * a record is being edited or created.
		 */
		public boolean BeforeFocusLost(String fieldName, boolean forward) 
		{
			if (eng.getMode() == 'V')
				return true;
			
			// Tabbing forward off the description while the band tab is showing brings back tab 0,
			// where the listener focuses pfeFerrovie because no target is set.
			if (fieldName.equals("pfeDescrizione") && forward)
			{
				// If tab 0 is already selected, setSelectedIndex(0) would fire no ChangeEvent, so
				// the switch is done only when index 1 is active and the normal move is left alone
				// otherwise.
				if(form.tp.getSelectedIndex() == 1)
				{
					form.tp.setSelectedIndex(0);
					return false;
				}
			}
			else if (fieldName.equals("pfeRimbViaggiCommLastMinPerc") && forward)
			{
				// Moving forward off the last main field opens the band tab; the change listener
				// then focuses engTA1's pfdDaFascia.
				form.tp.setSelectedIndex(1);
				return false;
			}
			else if (fieldName.equals("CANCEL") && !forward)
			{
				// Shift-tab from Cancel goes back to the last band's last field. The tab is
				// switched first because, when coming from tab 0, the listener focuses engTA1's
				// pfdDaFascia during the switch; the explicit SetFocus after it sets the final
				// position.
				form.tp.setSelectedIndex(1);
				engTA3.getField("pfdRimbAereiIntercPrepPerc").SetFocus();
				return false;
			}
			return true;
		}
		/**
		 * A null result means nothing was loaded, so the bands are left as they are. Otherwise
		 * element 2 of the result data is the list of band records.
		 */
		public void AfterLoad(Object p)
		{
			CommandResult result = (CommandResult)p;
			if (result != null)
			{
				// Cast to List without a check, so element 2 of result.data must be a List
				// whenever the result is non-null.
				final List rvs= (List) result.data.get(2);
				setRelatedRVs(rvs);
			}
		}
		/**
		 * The superclass runs first, then the band records are added after the main ones. rvsTA
		 * therefore has to be current before the save, which the SAVE branch of Command ensures by
		 * calling controllaFasce right before eng.Update().
		 */
		public void BeforeSave(Object p) 
		{
			// The main record values are expected to be already in the list (AfterSave reads the
			// saved key from rvs.get(0)), so the bands are appended behind them.
			super.BeforeSave(p);
			List rvs = (List)p;
			rvs.addAll(rvsTA);
		}
		public void AfterNew() 					 
		{
			subEnginesNew();
		}
		/**
		 * When the form was opened with a boFEECliente.ProfiloFEEEvent as its call, the caller is
		 * told the key of the saved record. The key is read from the first record value at the
		 * descriptor's key field index. The combo reloads either way, so a new or renamed
		 * description shows up in the search list.
		 */
		public void AfterSave(List rvs) 
		{
			if (form.call!=null && form.call instanceof boFEECliente.ProfiloFEEEvent)
			{
				RecordValue rv = (RecordValue)rvs.get(0);
				// The key field value is cast to Integer, so the key field of the first saved
				// record must hold an Integer.
				Integer pfeid = (Integer)rv.getFieldValue(eng.getControlsRecordDescriptor().getNFieldIDKey()).oFieldValue;
				boFEECliente.ProfiloFEEEvent evt = (boFEECliente.ProfiloFEEEvent)form.call;
				evt.RecordAdded(form, pfeid);
			} 
				
			refreshSearchCombo();
		}
		public void AfterCancel() 					 
		{
			subEnginesCancel();
		}				
		/**
		 * The combo is refreshed before the engine is cancelled, so the deleted record is gone
		 * from the list when search mode turns the combo back on.
		 */
		public void AfterDelete()		
		{
			refreshSearchCombo();
			//Setto in modalita' ricerca
			eng.Cancel();
		}
		public void AfterClearComponents() 					
		{
			subEnginesClearComponents();
		}
		/**
		 * 'V' turns on search mode; every other mode letter turns it off and shows the editable
		 * description.
		 */
		public void ModeModified(char mode)
		{
			if (mode == 'V')
				activateSearch(true);
			else 
				activateSearch(false);
		}
		/**
		 * Switches between the search combo and the description text field, and enables Delete
		 * only when not searching. Clearing the combo value on entry to search makes the next pick
		 * a new selection rather than the record just shown.
		 */
		public void activateSearch(boolean b)
		{
			form.cmbDescrizione.setVisible(b);
			form.cmbDescrizione.setEnabled(b);
			if (b) 
				form.cmbDescrizione.setValue(null);
			form.stxDescrizione.setVisible(!b);
			form.stxDescrizione.setEnabled(!b);
			setButtonsEnabled(!b);
		}
		public void refreshSearchCombo()
		{
			form.cmbDescrizione.ReLoadData();
		}
		/**
		 * Only the delete button follows the mode; the other command buttons are left as the
		 * engine sets them.
		 */
		public void setButtonsEnabled(boolean b)
		{
			form.btnElimina.setEnabled(b);
		}
		/**
		 * Rebuilds rvsTA from the bands that have both pfdDaFascia and pfdAFascia set, taken in
		 * subEngines order. Bands missing either limit are skipped and not saved. It also tracks
		 * the lowest start, beginning from zero, and the highest end among the kept bands.
		 */
		public void controllaFasce() throws DefinizioneFasceException
		{
			BigDecimal importoMinimo = NumberUtility.ZERO;
			BigDecimal importoMassimo = NumberUtility.ZERO;
			// Cleared first so values from a previous SAVE attempt are never appended twice.
			rvsTA.clear();
			int y = 0;
			for(int i = 0; i < subEngines.size(); i++)
			{
				Engine sEng = (Engine)subEngines.get(i);
				BigDecimal importoMinimoFascia = (BigDecimal)sEng.getField("pfdDaFascia").Get();
				BigDecimal importoMassimoFascia = (BigDecimal)sEng.getField("pfdAFascia").Get();
				// The check is for null, not zero: a band from 0 to 0 is kept, while a band with
				// only one limit filled is dropped.
				if(importoMinimoFascia != null && importoMassimoFascia != null)
				{
					y++;
					rvsTA.add(sEng.GetRecordValue());
					// The minimum starts at zero, so only a negative start replaces it. For
					// example, bands 0–1000 and 1000–5000 leave it at zero.
					if(importoMinimo != null && (importoMinimoFascia == null || importoMinimoFascia.compareTo(importoMinimo) < 0))
					{
						importoMinimo = importoMinimoFascia;
					}
					// Because the test is >=, a later band with the same end replaces the stored
					// one. For bands 0–1000 and 1000–5000 the maximum becomes 5000.
					if(importoMassimo != null && (importoMassimoFascia == null || importoMassimoFascia.compareTo(importoMassimo) >= 0))
					{
						importoMassimo = importoMassimoFascia;
					}
				}
			}
		}
		/**
		 * Band i is filled from rvs.get(i + 1); element 0 is skipped. With a list of size 3, bands
		 * 1 and 2 are filled from elements 1 and 2, and band 3 keeps its current contents. Every
		 * band is put in edit mode whether it was filled or not.
		 */
		public void setRelatedRVs(List rvs)
		{
			for (int i=0; i<subEngines.size();i++)
			{
				Engine sEng = (Engine)subEngines.get(i);
				if (i+1<rvs.size())
					sEng.FillComponents((RecordValue)rvs.get(i+1));
				sEng.Edit();
			}
		}
		/**
		 * Puts every band into new mode and, when the form was opened from an fFEECliente,
		 * pre-fills the description from the caller's client and supplier.
		 */
		public void subEnginesNew()
		{
			for (int i=0; i<subEngines.size();i++)
			{
				Engine sEng = (Engine)subEngines.get(i);
				sEng.New();
			}
			if (form.opener instanceof fFEECliente)
			{
				// When the opener is an fFEECliente, form.call is cast to
				// boFEECliente.ProfiloFEEEvent without a check, so that opener must always pass
				// such an event as the call.
				String cliente = ((boFEECliente.ProfiloFEEEvent)form.call).getCliente();
				String foritore = ((boFEECliente.ProfiloFEEEvent)form.call).getFornitore();
				// A null or empty supplier drops the separator. Client "C1" and supplier "F1" give
				// "Profili FEE C1 - F1", and client "C1" with an empty supplier gives "Profili FEE
				// C1".
				if (foritore != null && foritore.length() > 0)
					form.stxDescrizione.setValue("Profili FEE "+cliente+" - "+foritore);
				else
					form.stxDescrizione.setValue("Profili FEE "+cliente);
			}
		}
		/**
		 * Cancels each band in subEngines order after the main engine has cancelled, so the band
		 * engines follow its mode.
		 */
		public void subEnginesCancel()
		{
			for (int i=0; i<subEngines.size();i++)
			{
				Engine sEng = (Engine)subEngines.get(i);
				sEng.Cancel();
			}
		}
		/**
		 * Clears the widgets of all three bands whenever the main engine clears its own, so no
		 * band values carry over to the next record.
		 */
		public void subEnginesClearComponents()
		{
			for (int i=0; i<subEngines.size();i++)
			{
				Engine sEng = (Engine)subEngines.get(i);
				sEng.ClearComponents();
			}
		}
		
		/**
		 * Only SAVE is handled here; any other command name passes through with no action in this
		 * method.
		 */
		@Override
		public void Command(String sCmd, Hashtable hParameters) 
		{
			if (sCmd.equals("SAVE"))
			{
				try
				{
					// controllaFasce must run before eng.Update() because it refills rvsTA, which
					// BeforeSave appends. If it throws, Update is skipped and the exception
					// message is shown in the engine's error dialog.
					controllaFasce();
					eng.Update();
				}
				catch (DefinizioneFasceException e)
				{
					eng.getEvent().ErrorDialog(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Focus routing for the first band: its last field goes forward to the second band, and its
	 * first field goes back to the last main field on tab 0.
	 */
	class EventManagerTA1 extends EngineEvent
	{
		boolean setting = false;
		
	    public boolean BeforeFocusLost(String fieldName, boolean forward) 
	    {
	    	if (fieldName.equals("pfdRimbAereiIntercPrepPerc") && forward)
	    	{
	    		// Focus(0) puts focus on engTA2's first element in focus order, and false is
	    		// returned because focus has already been moved.
	    		engTA2.Focus(0);
	    		return false;
	    	}
	    	else if (fieldName.equals("pfdDaFascia") && !forward)
	    	{
	    		// The target must be set before the tab switch because the listener reads
	    		// fieldToFocus during setSelectedIndex and then clears it; in the other order tab
	    		// 0 would fall back to pfeFerrovie.
	    		tabbedPaneChangeAdapter.setFieldToFocus("pfeRimbViaggiCommLastMinPerc");
	    		form.tp.setSelectedIndex(0);
	    		return false;
	    	}
	    	
	    	return true;
	    }
	}
	/**
	 * Middle band: forward from its last field goes to the third band, and backward from its first
	 * field goes to the first band's last field. Both tabs stay the same here because all bands
	 * are on tab 1.
	 */
	class EventManagerTA2 extends EngineEvent
	{
		boolean setting = false;
		
	    public boolean BeforeFocusLost(String fieldName, boolean forward) 
	    {
	    	if (fieldName.equals("pfdRimbAereiIntercPrepPerc") && forward)
	    	{
	    		engTA3.Focus(0);
	    		return false;
	    	}
	    	else if (fieldName.equals("pfdDaFascia") && !forward)
	    	{
	    		// Moves straight to engTA1's last field, with no tab switch, since both bands are
	    		// on the same page.
	    		engTA1.getField("pfdRimbAereiIntercPrepPerc").SetFocus();
	    		return false;
	    	}
	    	
	    	return true;
	    }
	}
	/**
	 * Last band: forward leaves the bands for the main engine's Cancel command, and backward
	 * returns to engTA2's last field. This mirrors the CANCEL branch of
	 * EventManager.BeforeFocusLost.
	 */
	class EventManagerTA3 extends EngineEvent
	{
		boolean setting = false;
		
	    public boolean BeforeFocusLost(String fieldName, boolean forward) 
	    {
	    	if (fieldName.equals("pfdRimbAereiIntercPrepPerc") && forward)
	    	{
	    		// Looks up the Cancel command's focus order in the main engine and focuses that
	    		// position, so the button does not need its own index here.
	    		eng.Focus(eng.getCommand("CANCEL").getFocusOrder());
	    		return false;
	    	}
	    	else if (fieldName.equals("pfdDaFascia") && !forward)
	    	{
	    		engTA2.getField("pfdRimbAereiIntercPrepPerc").SetFocus();
	    		return false;
	    	}
	    	
	    	return true;
	    }
	}
	
	/**
	 * Loads the record picked in the search combo into the main engine and switches it to edit
	 * mode. AfterLoad then fills the bands from the same load result.
	 */
	class ComboEventProfiloFEE extends ComboEvent
	{
		public ComboEventProfiloFEE(ComboData cmb)
		{
			super(cmb);
		}		
		/**
		 * A null value, such as the one set by activateSearch when search starts, does nothing, so
		 * clearing the combo never triggers a load.
		 */
		public void ValueChanged(Object value)
		{
			if (value!=null)
			{
				try
				{
					// The combo value is expected to be the numeric record key. A non-numeric
					// value throws NumberFormatException, which the catch below prints, and
					// nothing is loaded.
					int pfeID = Integer.parseInt(value.toString());
									
					// The record is loaded before KeyValue is set and Edit is called, so edit mode
					// starts on the data that was just loaded.
					eng.LoadRecord(pfeID);		

					eng.KeyValue= new Integer(pfeID);
					eng.Edit();
										
				} catch (Exception e) { e.printStackTrace(); }	
			}
		}
	}
	
	/**
	 * Puts focus on a field whenever the selected tab changes. By default it uses pfeFerrovie on
	 * tab 0 and engTA1's pfdDaFascia on tab 1. A target set just before the switch overrides tab
	 * 0, once.
	 */
	class TabbedPaneChangeAdapter implements ChangeListener 
	{
		private String fieldToFocus;
		
		public String getFieldToFocus() 
		{
			return fieldToFocus;
		}
		/**
		 * Meant to be called right before form.tp.setSelectedIndex; the value lasts for one change
		 * event only.
		 */
		public void setFieldToFocus(String fieldToFocus) 
		{
			this.fieldToFocus = fieldToFocus;
		}	
	
		//Gestisce il cambiamento del cursore di focus tra i tab del pannello
		public void stateChanged(ChangeEvent e) 
	    {
	        // Only changes coming from form.tp move focus, but fieldToFocus is cleared after every
	        // event, whatever its source.
	        if (e.getSource() == form.tp)
	        {
	            int currentPanel = form.tp.getSelectedIndex();
	            String field;
	            
	            switch (currentPanel)
	            {
	            	case 0:
	            		// Tab 0 uses the pending target when one is set, such as
	            		// pfeRimbViaggiCommLastMinPerc from the first band's backward move, and
	            		// pfeFerrovie otherwise.
	            		field = (fieldToFocus!=null? fieldToFocus: "pfeFerrovie");
	            		eng.getField(field).SetFocus();
	            		break;
	            	// Tab 1 always lands on engTA1's pfdDaFascia, for a forward move from the main
	            	// fields and for a direct click on the tab alike.
	            	case 1:
	            		field = (fieldToFocus!=null? fieldToFocus: "pfdDaFascia");
	            		engTA1.getField("pfdDaFascia").SetFocus();
	            		break;
	            }
	        }
	        // Clearing here makes the target one-shot, so a later tab click is not sent to a field
	        // chosen for an earlier keyboard move.
	        fieldToFocus = null;
	    }
	}
	/**
	 * Checked exception declared by controllaFasce; Command catches it and shows its message in
	 * the engine's error dialog instead of updating.
	 */
	class DefinizioneFasceException extends Exception
	{
		private static final long serialVersionUID = -5527182068105901821L;

		public DefinizioneFasceException(String message)
		{
			super(message);
		}
	}
}
