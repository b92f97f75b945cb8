/*
 * Drives a screen that edits one record of code choices per branch and year, made of a hidden
 * selector combo and a large set of code combos, each bound to an engine field. The constructor
 * sets the resource and record IDs and builds the Engine and the Protocol from them.
 * FormDefinition binds every combo and button, links the other code combos to the commission
 * combo, gives each code combo a ComboCausaleEvent and then opens the engine. On activation
 * EventManager filters the selector on the current branch and year, then either starts a new
 * record or loads the first one for editing. From then on each combo change copies the chosen
 * code's description into its label and, depending on an operator value, enters edit mode and
 * enables or disables Save. Cancel and save both reload the selector's first record, so the screen
 * always comes back to the same record.
 */
package forms;

import combo.ComboEvent;
import combo.OtsCombo;

import communication.Protocol;

import data.FieldValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Business object for fAutomatismiCausali. It fills in the eng, proto, ResID and record-ID members
 * inherited from boTemplate, and FormDefinition relies on eng, so it only works once the
 * constructor has built the engine.
 */
public class boAutomatismiCausali extends boTemplate{
	
	/**
	 * The same form handed to super, kept with its concrete type so the inner handlers can reach
	 * its combos, labels and buttons directly.
	 */
	fAutomatismiCausali form;

	/**
	 * Null until FormDefinition fills it with the code combos that are handed to
	 * cmbV_ConCommissione as its linked combos.
	 */
	Vector cmbCausali = null;
	Vector stxCausali = null;
	
	
	public boAutomatismiCausali(fAutomatismiCausali form)
	{
		super(form);
		this.form = form;
		
		//--- ID PARAMETRI
		form.setModuleName("COGE");
		// No grid (-1) and control record set 115. The hidden selector combo later uses the same
		// record ID 115.
		this.ResID = 169;
		this.RecIDGrid = -1;
		this.RecIDControls = 115; 

		// The engine must be built after the IDs above are assigned, because it receives their
		// current values as arguments, and reassigning the fields later does not reach it.
		eng  = new Engine(this.form, this.RecIDControls, this.RecIDGrid);
		// Protocol takes the engine's session ID, so it can only be created after eng.
		proto= new Protocol(this.eng.sessionID);
		
	}

	/**
	 * Setup runs in a fixed order. Fields and commands are bound first, then the linked-combo
	 * vector is built and the commission combo is configured and activated. After that every code
	 * combo gets its handler, the selector combo is activated last among the combos, and the
	 * EventManager is attached just before eng.Open.
	 */
	void FormDefinition(){
		// Starts the branch field at 1 before it is bound. AfterActivate overwrites it with the
		// frame's branch ID, so the 1 only stands until activation.
		form.snuFiliale.setValue(new Integer(1));
		eng.addField(form.snuFiliale, "filId", "GpsNumber");
		eng.setFixedValue("filId");
		// Marked both fixed and always hidden, so the branch belongs to the record without being
		// shown on screen.
		eng.setAlwaysHide("filId");
		
		//fake control
		eng.addField(form.cmbAutomatismoCausali, "cmbCausali", "ComboData");
		// The selector combo is registered under the field name cmbCausali but kept hidden. Its
		// column 0 supplies the record ID that EventManager loads.
		eng.setAlwaysHide("cmbCausali");
		
		// Each code combo is bound under a field-name string. ComboCausaleEvent.ValueChanged
		// compares these exact strings to choose a label, so renaming a field here without
		// renaming it there stops its description label from refreshing.
		eng.addField(form.cmbV_ConCommissione, "VEN_COM", "ComboData");
		eng.addField(form.cmbV_AlNettoSenzaFattura, "VEN_COM_SFATT", "ComboData");
		eng.addField(form.cmbV_AlNettoConFattura, "VSSIN_FATT", "ComboData");
		eng.addField(form.cmbVEN_7VC, "VEN_7VC", "ComboData");
		
		eng.addField(form.cmbCR_RicaricoSenzaFattura, "RIC_SFATT", "ComboData");
		eng.addField(form.cmbCR_AlNettoConFattura, "RIC_FATT", "ComboData");
		eng.addField(form.cmbCR_74Ter, "RIC_74TER", "ComboData");
		eng.addField(form.cmbCPAR_AlNettoConFattura, "PA_RIC_FATT", "ComboData");
		eng.addField(form.cmbCPAR_74Ter, "PA_RIC_74TER", "ComboData");
		
		eng.addField(form.cmbIR_Incassi, "INCASSO", "ComboData");
		eng.addField(form.cmbIR_Rimborsi, "RIMBORSO", "ComboData");
		eng.addField(form.cmbIR_IncassiEc, "INCASSO_EC", "ComboData");
		eng.addField(form.cmbIR_RimborsiEc, "RIMBORSO_EC", "ComboData");
		
		eng.addField(form.cmbS_ConCommissione, "STO_COMM", "ComboData");		
		eng.addField(form.cmbS_AlNettoSenzaFattura, "STO_COMM_SFATT", "ComboData");

		eng.addField(form.cmbS_RicaricoSenzaFatturaIncassato, "SRIC_SFATT", "ComboData");
		eng.addField(form.cmbS_RicaricoSenzaFatturaNonIncassato, "SRICA_SFATT", "ComboData");
		eng.addField(form.cmbS_AlNettoConFatturaIncassato, "SRIC_FATT", "ComboData");
		eng.addField(form.cmbS_AlNettoConFatturaNonIncassato, "SSSIN_FATT", "ComboData");
		eng.addField(form.cmbS_74TerChiusoARicavi, "SRIC_74TER", "ComboData");
		eng.addField(form.cmbS_74TerNonChiusoARicavi, "STO_74TER", "ComboData");

		eng.addField(form.cmbA_Attivo, "SCONTO_A", "ComboData");
		eng.addField(form.cmbA_Passivo, "SCONTO_P", "ComboData");
		eng.addField(form.cmbAbbCommA, "ABB_COMM_A", "ComboData");
		eng.addField(form.cmbAbbCommP, "ABB_COMM_P", "ComboData");
		
		eng.addField(form.cmbG_Clienti, "GIR_CLIENTE", "ComboData");
		eng.addField(form.cmbG_CommissioniADV, "GIR_ADV", "ComboData");
		eng.addField(form.cmbG_StoCommissioniADV, "GIR_STO_ADV", "ComboData");
		eng.addField(form.cmbG_Fornitore, "GIR_FORNITORE", "ComboData");
		
		eng.addField(form.cmbF_EmessaFatturaCommissioni, "EM_FATT_COMM", "ComboData");		
		eng.addField(form.cmbF_EmessaNotaCreditoCommissioni, "EM_NC_COMM", "ComboData");		
		eng.addField(form.cmbF_EmessaAutofatturaDebito, "EM_AUT_DEB", "ComboData");		
		eng.addField(form.cmbF_EmessaAutofatturaDebitoIva, "EM_AUT_DEB_IVA", "ComboData");	
		eng.addField(form.cmbF_EmessaAutofatturaCredito, "EM_AUT_CRED", "ComboData");
		eng.addField(form.cmbF_EmessaAutofatturaCreditoIva, "EM_AUT_CRED_IVA", "ComboData");		
		eng.addField(form.cmbF_RicevutaAutofatturaDebito, "RIC_AUT_DEB", "ComboData");		
		eng.addField(form.cmbF_RicevutaAutofatturaCredito, "RIC_AUT_CRED", "ComboData");		
		eng.addField(form.cmbF_EmessaFatturaLibera, "EM_FATT_LIB", "ComboData");		
		eng.addField(form.cmbF_EmassaNotaCreditoLibera, "EM_NC_LIB", "ComboData");		
		eng.addField(form.cmbF_RicezioneFattura74Ter, "RIC_FATT_74TER", "ComboData");		
		eng.addField(form.cmbF_RicezioneNotaCredito74Ter, "RIC_NC_74TER", "ComboData");		
		eng.addField(form.cmbF_RicezioneFatturaServizioSingoloConFattura, "RIC_FATT_SSING", "ComboData");		
		eng.addField(form.cmbF_RicezioneNotaCreditoServizioSingoloConFattura, "RIC_NC_SSING", "ComboData");		
		eng.addField(form.cmbF_EmessaFatturaCommissioniBSP, "EM_FATT_BSP", "ComboData");
		eng.addField(form.cmbF_EmessaNotaCreditoBSP, "EM_NC_BSP", "ComboData");		
		
		eng.addField(form.cmbPF_PagamentoFornitore, "PAG_FORN", "ComboData");
		eng.addField(form.cmbPF_IncassoFornitore, "INC_FORN", "ComboData");		
		
		eng.addField(form.cmbD_ConFatturaSenzaIncasso, "VDIR_FATT", "ComboData");		
		eng.addField(form.cmbD_ConFatturaConIncasso, "DIR_FATT", "ComboData");		
		eng.addField(form.cmbD_StornoConFatturaConIncassi, "SDIR_FATT", "ComboData");		
		// The two numerator combos sit among the D bindings but are treated like every other code
		// combo, each with its own handler and label.
		eng.addField(form.cmbF7_Numeratore74ter,"NUM_74TER","ComboData");
		eng.addField(form.cmbF7_Numeratore74terPA,"PA_NUM_74TER","ComboData");
		eng.addField(form.cmbD_SenzaFatturaConIncasso, "DIR_SFATT", "ComboData");
		eng.addField(form.cmbD_StornoSenzaFatturaConIncassi, "SDIR_SFATT", "ComboData");
		eng.addField(form.cmbD_PAConFatturaSenzaIncasso, "PA_VDIR_FATT", "ComboData");
		eng.addField(form.cmbD_PAConFatturaConIncasso, "PA_DIR_FATT", "ComboData");
		eng.addField(form.cmbD_PAStornoConFatturaConIncassi, "PA_SDIR_FATT", "ComboData");
		
		
		// These command strings must match the ones compared in EventManager.Command. Only ANNULLA
		// and USCITA are acted on there.
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnUscita, "USCITA", "JButton");
		
		//--- filtro x rifrescare il vettore della causali
		cmbCausali = new Vector();
		cmbCausali.clear();
		
		// The vector receives every code combo bound above except cmbV_ConCommissione, 56 entries
		// in all, in an order of its own rather than the binding order.
		cmbCausali.add(form.cmbV_AlNettoConFattura);
		cmbCausali.add(form.cmbVEN_7VC);
		cmbCausali.add(form.cmbV_AlNettoSenzaFattura);
		cmbCausali.add(form.cmbCR_RicaricoSenzaFattura);
		cmbCausali.add(form.cmbCR_AlNettoConFattura);
		cmbCausali.add(form.cmbCR_74Ter);
		cmbCausali.add(form.cmbCPAR_AlNettoConFattura);
		cmbCausali.add(form.cmbCPAR_74Ter);
		cmbCausali.add(form.cmbIR_Incassi);
		cmbCausali.add(form.cmbIR_Rimborsi);
		cmbCausali.add(form.cmbIR_IncassiEc);
		cmbCausali.add(form.cmbIR_RimborsiEc);
		cmbCausali.add(form.cmbS_ConCommissione);
		cmbCausali.add(form.cmbS_AlNettoSenzaFattura);
		cmbCausali.add(form.cmbS_RicaricoSenzaFatturaIncassato);
		cmbCausali.add(form.cmbS_RicaricoSenzaFatturaNonIncassato);
		cmbCausali.add(form.cmbS_AlNettoConFatturaIncassato);
		cmbCausali.add(form.cmbS_AlNettoConFatturaNonIncassato);
		cmbCausali.add(form.cmbS_74TerChiusoARicavi);
		cmbCausali.add(form.cmbS_74TerNonChiusoARicavi);
		cmbCausali.add(form.cmbA_Attivo);
		cmbCausali.add(form.cmbA_Passivo);
		cmbCausali.add(form.cmbAbbCommA);
		cmbCausali.add(form.cmbAbbCommP);
		cmbCausali.add(form.cmbG_Clienti);
		cmbCausali.add(form.cmbG_CommissioniADV);
		cmbCausali.add(form.cmbG_StoCommissioniADV);
		cmbCausali.add(form.cmbG_Fornitore);
		cmbCausali.add(form.cmbF_EmessaFatturaCommissioni);
		cmbCausali.add(form.cmbF_EmessaNotaCreditoCommissioni);
		cmbCausali.add(form.cmbF_EmessaAutofatturaDebito);
		cmbCausali.add(form.cmbF_EmessaAutofatturaDebitoIva);
		cmbCausali.add(form.cmbF_EmessaAutofatturaCredito);
		cmbCausali.add(form.cmbF_EmessaAutofatturaCreditoIva);
		cmbCausali.add(form.cmbF_RicevutaAutofatturaDebito);
		cmbCausali.add(form.cmbF_RicevutaAutofatturaCredito);
		cmbCausali.add(form.cmbF_EmessaFatturaLibera);
		cmbCausali.add(form.cmbF_EmassaNotaCreditoLibera);
		cmbCausali.add(form.cmbF_RicezioneFattura74Ter);
		cmbCausali.add(form.cmbF_RicezioneNotaCredito74Ter);
		cmbCausali.add(form.cmbF_RicezioneFatturaServizioSingoloConFattura);
		cmbCausali.add(form.cmbF_RicezioneNotaCreditoServizioSingoloConFattura);
		cmbCausali.add(form.cmbF_EmessaFatturaCommissioniBSP);
		cmbCausali.add(form.cmbF_EmessaNotaCreditoBSP);
		cmbCausali.add(form.cmbPF_PagamentoFornitore);
		cmbCausali.add(form.cmbPF_IncassoFornitore);
		cmbCausali.add(form.cmbD_ConFatturaSenzaIncasso);
		cmbCausali.add(form.cmbD_ConFatturaConIncasso);
		cmbCausali.add(form.cmbD_StornoConFatturaConIncassi);
		cmbCausali.add(form.cmbD_SenzaFatturaConIncasso);
		cmbCausali.add(form.cmbD_StornoSenzaFatturaConIncassi);
		cmbCausali.add(form.cmbD_PAConFatturaSenzaIncasso);
		cmbCausali.add(form.cmbD_PAConFatturaConIncasso);
		cmbCausali.add(form.cmbD_PAStornoConFatturaConIncassi);
		cmbCausali.add(form.cmbF7_Numeratore74ter);
		cmbCausali.add(form.cmbF7_Numeratore74terPA);
		
		//--- inserire la combo della commissione per prima
		form.cmbV_ConCommissione.SetModel(2,0);
		// Commission combo with two columns, code 15 wide and description 40 wide. Column 1 is the
		// description that ValueChanged copies into stxV_ConCommissione.
		form.cmbV_ConCommissione.SetColumn(0,15,"ccnCodice");
		form.cmbV_ConCommissione.SetColumn(1,40,"ccnDescrizione");
		form.cmbV_ConCommissione.SetRecordID(61,"ccnCodice",55);
		form.cmbV_ConCommissione.setPopupWidth(400);
		// The commission combo gets the vector built above and is activated before any handler is
		// attached and before the selector combo is activated.
		form.cmbV_ConCommissione.setLinkedCombos(cmbCausali);
		form.cmbV_ConCommissione.Activate();

		//--- metto la descrizione lasciando la count = 0
		form.cmbAutomatismoCausali.SetModel(1, 0); 
		// One column, idObj, 50 wide. AfterCancel, AfterSave and AfterActivate parse column 0 of
		// the selected row into the Integer record ID passed to eng.LoadRecord.
		form.cmbAutomatismoCausali.SetColumn(0,50,"idObj");
		// Record ID 115 here is the same value as RecIDControls set in the constructor.
		form.cmbAutomatismoCausali.SetRecordID(115, "acaID",100);
		// The commission combo also gets a ComboCausaleEvent, so it behaves like the 56 linked
		// combos when its value changes.
		form.cmbV_ConCommissione.setEventManager(new ComboCausaleEvent(form.cmbV_ConCommissione));
		
		// Each handler is built with the combo it is attached to, so inside ValueChanged
		// engineField names the combo that fired.
		form.cmbV_AlNettoConFattura.setEventManager(new ComboCausaleEvent(form.cmbV_AlNettoConFattura));
		form.cmbVEN_7VC.setEventManager(new ComboCausaleEvent(form.cmbVEN_7VC));
		form.cmbV_AlNettoSenzaFattura.setEventManager(new ComboCausaleEvent(form.cmbV_AlNettoSenzaFattura));
		
		form.cmbCR_RicaricoSenzaFattura.setEventManager(new ComboCausaleEvent(form.cmbCR_RicaricoSenzaFattura));
		form.cmbCR_AlNettoConFattura.setEventManager(new ComboCausaleEvent(form.cmbCR_AlNettoConFattura));
		form.cmbCR_74Ter.setEventManager(new ComboCausaleEvent(form.cmbCR_74Ter));
		form.cmbCPAR_AlNettoConFattura.setEventManager(new ComboCausaleEvent(form.cmbCPAR_AlNettoConFattura));
		form.cmbCPAR_74Ter.setEventManager(new ComboCausaleEvent(form.cmbCPAR_74Ter));
		
		form.cmbIR_Incassi.setEventManager(new ComboCausaleEvent(form.cmbIR_Incassi));
		form.cmbIR_Rimborsi.setEventManager(new ComboCausaleEvent(form.cmbIR_Rimborsi));
		form.cmbIR_IncassiEc.setEventManager(new ComboCausaleEvent(form.cmbIR_IncassiEc));
		form.cmbIR_RimborsiEc.setEventManager(new ComboCausaleEvent(form.cmbIR_RimborsiEc));
		
		form.cmbS_ConCommissione.setEventManager(new ComboCausaleEvent(form.cmbS_ConCommissione));
		form.cmbS_AlNettoSenzaFattura.setEventManager(new ComboCausaleEvent(form.cmbS_AlNettoSenzaFattura));
		form.cmbS_RicaricoSenzaFatturaIncassato.setEventManager(new ComboCausaleEvent(form.cmbS_RicaricoSenzaFatturaIncassato));
		form.cmbS_RicaricoSenzaFatturaNonIncassato.setEventManager(new ComboCausaleEvent(form.cmbS_RicaricoSenzaFatturaNonIncassato));
		form.cmbS_AlNettoConFatturaIncassato.setEventManager(new ComboCausaleEvent(form.cmbS_AlNettoConFatturaIncassato));
		form.cmbS_AlNettoConFatturaNonIncassato.setEventManager(new ComboCausaleEvent(form.cmbS_AlNettoConFatturaNonIncassato));
		form.cmbS_74TerChiusoARicavi.setEventManager(new ComboCausaleEvent(form.cmbS_74TerChiusoARicavi));
		form.cmbS_74TerNonChiusoARicavi.setEventManager(new ComboCausaleEvent(form.cmbS_74TerNonChiusoARicavi));
		
		form.cmbA_Attivo.setEventManager(new ComboCausaleEvent(form.cmbA_Attivo));
		form.cmbA_Passivo.setEventManager(new ComboCausaleEvent(form.cmbA_Passivo));
		form.cmbAbbCommA.setEventManager(new ComboCausaleEvent(form.cmbAbbCommA));
		form.cmbAbbCommP.setEventManager(new ComboCausaleEvent(form.cmbAbbCommP));
		
		form.cmbG_Clienti.setEventManager(new ComboCausaleEvent(form.cmbG_Clienti));
		form.cmbG_CommissioniADV.setEventManager(new ComboCausaleEvent(form.cmbG_CommissioniADV));
		form.cmbG_StoCommissioniADV.setEventManager(new ComboCausaleEvent(form.cmbG_StoCommissioniADV));
		form.cmbG_Fornitore.setEventManager(new ComboCausaleEvent(form.cmbG_Fornitore));

		form.cmbF_EmessaFatturaCommissioni.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaFatturaCommissioni));
		form.cmbF_EmessaNotaCreditoCommissioni.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaNotaCreditoCommissioni));
		form.cmbF_EmessaAutofatturaDebito.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaAutofatturaDebito));
		form.cmbF_EmessaAutofatturaDebitoIva.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaAutofatturaDebitoIva));
		form.cmbF_EmessaAutofatturaCredito.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaAutofatturaCredito));
		form.cmbF_EmessaAutofatturaCreditoIva.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaAutofatturaCreditoIva));
		form.cmbF_RicevutaAutofatturaDebito.setEventManager(new ComboCausaleEvent(form.cmbF_RicevutaAutofatturaDebito));
		form.cmbF_RicevutaAutofatturaCredito.setEventManager(new ComboCausaleEvent(form.cmbF_RicevutaAutofatturaCredito));
		form.cmbF_EmessaFatturaLibera.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaFatturaLibera));
		form.cmbF_EmassaNotaCreditoLibera.setEventManager(new ComboCausaleEvent(form.cmbF_EmassaNotaCreditoLibera));
		form.cmbF_RicezioneFattura74Ter.setEventManager(new ComboCausaleEvent(form.cmbF_RicezioneFattura74Ter));
		form.cmbF_RicezioneNotaCredito74Ter.setEventManager(new ComboCausaleEvent(form.cmbF_RicezioneNotaCredito74Ter));
		form.cmbF_RicezioneFatturaServizioSingoloConFattura.setEventManager(new ComboCausaleEvent(form.cmbF_RicezioneFatturaServizioSingoloConFattura));
		form.cmbF_RicezioneNotaCreditoServizioSingoloConFattura.setEventManager(new ComboCausaleEvent(form.cmbF_RicezioneNotaCreditoServizioSingoloConFattura));
		form.cmbF_EmessaFatturaCommissioniBSP.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaFatturaCommissioniBSP));		
		form.cmbF_EmessaNotaCreditoBSP.setEventManager(new ComboCausaleEvent(form.cmbF_EmessaNotaCreditoBSP));

		form.cmbPF_PagamentoFornitore.setEventManager(new ComboCausaleEvent(form.cmbPF_PagamentoFornitore));
		form.cmbPF_IncassoFornitore.setEventManager(new ComboCausaleEvent(form.cmbPF_IncassoFornitore));		

		form.cmbD_ConFatturaSenzaIncasso.setEventManager(new ComboCausaleEvent(form.cmbD_ConFatturaSenzaIncasso));		
		form.cmbD_ConFatturaConIncasso.setEventManager(new ComboCausaleEvent(form.cmbD_ConFatturaConIncasso));
		form.cmbD_StornoConFatturaConIncassi.setEventManager(new ComboCausaleEvent(form.cmbD_StornoConFatturaConIncassi));
		form.cmbD_SenzaFatturaConIncasso.setEventManager(new ComboCausaleEvent(form.cmbD_SenzaFatturaConIncasso));		
		form.cmbD_StornoSenzaFatturaConIncassi.setEventManager(new ComboCausaleEvent(form.cmbD_StornoSenzaFatturaConIncassi));
		form.cmbD_PAConFatturaSenzaIncasso.setEventManager(new ComboCausaleEvent(form.cmbD_PAConFatturaSenzaIncasso));
		form.cmbD_PAConFatturaConIncasso.setEventManager(new ComboCausaleEvent(form.cmbD_PAConFatturaConIncasso));
		form.cmbD_PAStornoConFatturaConIncassi.setEventManager(new ComboCausaleEvent(form.cmbD_PAStornoConFatturaConIncassi));
		form.cmbF7_Numeratore74ter.setEventManager(new ComboCausaleEvent(form.cmbF7_Numeratore74ter));
		form.cmbF7_Numeratore74terPA.setEventManager(new ComboCausaleEvent(form.cmbF7_Numeratore74terPA));
		
		//--- riaggancio la combo vera dopo avere preso i fake
		form.cmbAutomatismoCausali.Activate();

		//--- inizio gestione
		eng.AttachEvent(new EventManager());
		// Opening happens only after the EventManager is attached, and it is the last step of the
		// setup.
		eng.Open();
	}
	
/**
 * Handler shared by all code combos. engineField is inherited from ComboEvent and set through the
 * super constructor with the combo passed in.
 */
class ComboCausaleEvent extends ComboEvent{
		
		public ComboCausaleEvent(OtsCombo engineField)
		{
			super(engineField);
		}
		
		/**
		 * Runs on a value change of its combo. Only when slot 24 of fMain.frame.operatorRV holds
		 * an Integer equal to 10 does it update the label, call eng.Edit and enable Save. A null
		 * payload, a non-Integer payload or any other number disables Save and leaves the label
		 * unchanged. For example, a change in cmbIR_Incassi, field INCASSO, with slot 24 equal to
		 * 10 sets stxIR_Incassi to that combo's column 1.
		 */
		public void ValueChanged(Object oCode)
		{
                        // The result is cast to FieldValue before its payload is tested. This
                        // handler reads slot 24, while AfterActivate reads slot 25.
                        FieldValue fv = ((FieldValue)fMain.frame.operatorRV.getFieldValue(24));
					 if (fv.oFieldValue!=null && (fv.oFieldValue instanceof Integer && ((Integer)fv.oFieldValue).intValue()==10)) {
                           			 					 
					 // The field name picks the label, and each branch reads the combo from form
					 // rather than from engineField, so each name must stay paired with its own
					 // combo and label. A name that matches no branch changes no label but still
					 // reaches Edit and enables Save.
					 if(engineField.getFieldName().equals("STO_COMM_SFATT"))			form.stxS_AlNettoSenzaFattura.setText(form.cmbS_AlNettoSenzaFattura.getColumnValue(1));
					 else if(engineField.getFieldName().equals("EM_NC_COMM"))		form.stxF_EmessaNotaCreditoCommissioni.setText(form.cmbF_EmessaNotaCreditoCommissioni.getColumnValue(1));
					 else if(engineField.getFieldName().equals("INCASSO"))			form.stxIR_Incassi.setText(form.cmbIR_Incassi.getColumnValue(1));
					 else if(engineField.getFieldName().equals("RIMBORSO"))			form.stxIR_Rimborsi.setText(form.cmbIR_Rimborsi.getColumnValue(1));
					 else if(engineField.getFieldName().equals("INCASSO_EC"))		form.stxIR_IncassiEc.setText(form.cmbIR_IncassiEc.getColumnValue(1));
					 else if(engineField.getFieldName().equals("RIMBORSO_EC"))		form.stxIR_RimborsiEc.setText(form.cmbIR_RimborsiEc.getColumnValue(1));
					 else if(engineField.getFieldName().equals("EM_FATT_BSP"))		form.stxF_EmessaFatturaCommissioniBSP.setText(form.cmbF_EmessaFatturaCommissioniBSP.getColumnValue(1));
					 else if(engineField.getFieldName().equals("VEN_COM_SFATT"))    form.stxV_AlNettoSenzaFattura.setText(form.cmbV_AlNettoSenzaFattura.getColumnValue(1));
					 else if(engineField.getFieldName().equals("SRIC_SFATT"))		form.stxS_RicaricoSenzaFatturaIncassato.setText(form.cmbS_RicaricoSenzaFatturaIncassato.getColumnValue(1));
					 else if(engineField.getFieldName().equals("DIR_SFATT"))		form.stxD_SenzaFatturaConIncasso.setText(form.cmbD_SenzaFatturaConIncasso.getColumnValue(1));
					 else if(engineField.getFieldName().equals("RIC_AUT_CRED"))		form.stxF_RicevutaAutofatturaCredito.setText(form.cmbF_RicevutaAutofatturaCredito.getColumnValue(1));
					 else if(engineField.getFieldName().equals("RIC_AUT_DEB"))		form.stxF_RicevutaAutofatturaDebito.setText(form.cmbF_RicevutaAutofatturaDebito.getColumnValue(1));
					 else if(engineField.getFieldName().equals("DIR_FATT"))			form.stxD_ConFatturaConIncasso.setText(form.cmbD_ConFatturaConIncasso.getColumnValue(1));
					 else if(engineField.getFieldName().equals("PA_DIR_FATT"))		form.stxD_PAConFatturaConIncasso.setText(form.cmbD_PAConFatturaConIncasso.getColumnValue(1));
					 else if(engineField.getFieldName().equals("PA_VDIR_FATT"))		form.stxD_PAConFatturaSenzaIncasso.setText(form.cmbD_PAConFatturaSenzaIncasso.getColumnValue(1));
					 else if(engineField.getFieldName().equals("RIC_FATT"))			form.stxCR_AlNettoConFattura.setText(form.cmbCR_AlNettoConFattura.getColumnValue(1));
					 else if(engineField.getFieldName().equals("PA_RIC_FATT"))		form.stxCPAR_AlNettoConFattura.setText(form.cmbCPAR_AlNettoConFattura.getColumnValue(1));
					 else if(engineField.getFieldName().equals("VEN_COM"))			form.stxV_ConCommissione.setText(form.cmbV_ConCommissione.getColumnValue(1));
					 else if(engineField.getFieldName().equals("GIR_CLIENTE"))		form.stxG_Clienti.setText(form.cmbG_Clienti.getColumnValue(1));
					 else if(engineField.getFieldName().equals("GIR_ADV"))			form.stxG_CommissioniADV.setText(form.cmbG_CommissioniADV.getColumnValue(1));
					 else if(engineField.getFieldName().equals("GIR_STO_ADV"))		form.stxG_StoCommissioniADV.setText(form.cmbG_StoCommissioniADV.getColumnValue(1));
					 else if(engineField.getFieldName().equals("SCONTO_P"))		    form.stxA_Passivo.setText(form.cmbA_Passivo.getColumnValue(1));
					 else if(engineField.getFieldName().equals("SCONTO_A"))			form.stxA_Attivo.setText(form.cmbA_Attivo.getColumnValue(1));
					 else if(engineField.getFieldName().equals("ABB_COMM_A"))		form.stxAbbCommA.setText(form.cmbAbbCommA.getColumnValue(1));
					 else if(engineField.getFieldName().equals("ABB_COMM_P"))		form.stxAbbCommP.setText(form.cmbAbbCommP.getColumnValue(1));
					 else if(engineField.getFieldName().equals("SRIC_74TER"))		form.stxS_74TerChiusoARicavi.setText(form.cmbS_74TerChiusoARicavi.getColumnValue(1));
					 else if(engineField.getFieldName().equals("PAG_FORN"))			form.stxPF_PagamentoFornitore.setText(form.cmbPF_PagamentoFornitore.getColumnValue(1));
					 else if(engineField.getFieldName().equals("INC_FORN"))			form.stxPF_IncassoFornitore.setText(form.cmbPF_IncassoFornitore.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("RIC_SFATT")) 	    form.stxCR_RicaricoSenzaFattura.setText(form.cmbCR_RicaricoSenzaFattura.getColumnValue(1));
					 else if(engineField.getFieldName().equals("EM_NC_BSP")) 		form.stxF_EmessaNotaCreditoBSP.setText(form.cmbF_EmessaNotaCreditoBSP.getColumnValue(1));
					 else if(engineField.getFieldName().equals("EM_FATT_COMM"))		form.stxF_EmessaFatturaCommissioni.setText(form.cmbF_EmessaFatturaCommissioni.getColumnValue(1));
					 else if(engineField.getFieldName().equals("GIR_FORNITORE")) 	form.stxG_Fornitore.setText(form.cmbG_Fornitore.getColumnValue(1));
					 else if(engineField.getFieldName().equals("VDIR_FATT")) 		form.stxD_ConFatturaSenzaIncasso.setText(form.cmbD_ConFatturaSenzaIncasso.getColumnValue(1));
					 else if(engineField.getFieldName().equals("EM_FATT_LIB")) 		form.stxF_EmessaFatturaLibera.setText(form.cmbF_EmessaFatturaLibera.getColumnValue(1));
					 else if(engineField.getFieldName().equals("SRICA_SFATT")) 		form.stxS_RicaricoSenzaFatturaNonIncassato.setText(form.cmbS_RicaricoSenzaFatturaNonIncassato.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("STO_COMM")) 		form.stxS_ConCommissione.setText(form.cmbS_ConCommissione.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("SSSIN_FATT")) 		form.stxS_AlNettoConFatturaNonIncassato.setText(form.cmbS_AlNettoConFatturaNonIncassato.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("VSSIN_FATT")) 		form.stxV_AlNettoConFattura.setText(form.cmbV_AlNettoConFattura.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("RIC_FATT_74TER")) 	form.stxF_RicezioneFattura74Ter.setText(form.cmbF_RicezioneFattura74Ter.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("RIC_74TER"))		form.stxCR_74Ter.setText(form.cmbCR_74Ter.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("PA_RIC_74TER")) 	form.stxCPAR_74Ter.setText(form.cmbCPAR_74Ter.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("STO_74TER")) 		form.stxS_74TerNonChiusoARicavi.setText(form.cmbS_74TerNonChiusoARicavi.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("SRIC_FATT")) 		form.stxS_AlNettoConFatturaIncassato.setText(form.cmbS_AlNettoConFatturaIncassato.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("EM_AUT_DEB")) 		form.stxF_EmessaAutofatturaDebito.setText(form.cmbF_EmessaAutofatturaDebito.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("EM_AUT_DEB_IVA")) 	form.stxF_EmessaAutofatturaDebitoIva.setText(form.cmbF_EmessaAutofatturaDebitoIva.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("EM_AUT_CRED")) 		form.stxF_EmessaAutofatturaCredito.setText(form.cmbF_EmessaAutofatturaCredito.getColumnValue(1));
					 else if(engineField.getFieldName().equals("EM_AUT_CRED_IVA"))	form.stxF_EmessaAutofatturaCreditoIva.setText(form.cmbF_EmessaAutofatturaCreditoIva.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("EM_NC_LIB")) 		form.stxF_EmassaNotaCreditoLibera.setText(form.cmbF_EmassaNotaCreditoLibera.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("RIC_NC_74TER")) 	form.stxF_RicezioneNotaCredito74Ter.setText(form.cmbF_RicezioneNotaCredito74Ter.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("RIC_FATT_SSING")) 	form.stxF_RicezioneFatturaServizioSingoloConFattura.setText(form.cmbF_RicezioneFatturaServizioSingoloConFattura.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("RIC_NC_SSING")) 	form.stxF_RicezioneNotaCreditoServizioSingoloConFattura.setText(form.cmbF_RicezioneNotaCreditoServizioSingoloConFattura.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("SDIR_SFATT")) 		form.stxD_StornoSenzaFatturaConIncassi.setText(form.cmbD_StornoSenzaFatturaConIncassi.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("SDIR_FATT")) 		form.stxD_StornoConFatturaConIncassi.setText(form.cmbD_StornoConFatturaConIncassi.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("PA_SDIR_FATT")) 	form.stxD_PAStornoConFatturaConIncassi.setText(form.cmbD_PAStornoConFatturaConIncassi.getColumnValue(1));					 
					 else if(engineField.getFieldName().equals("VEN_7VC")) 			form.stxVEN_7VC.setText(form.cmbVEN_7VC.getColumnValue(1));
					 else if(engineField.getFieldName().equals("NUM_74TER")) 		form.stxF7_Numeratore74ter.setText(form.cmbF7_Numeratore74ter.getColumnValue(1));
					 else if(engineField.getFieldName().equals("PA_NUM_74TER")) 	form.stxF7_Numeratore74terPA.setText(form.cmbF7_Numeratore74terPA.getColumnValue(1));
					 
					 // Edit runs after the label is updated and before Save is enabled, on every
					 // accepted change, so the change can then be saved through the UPDATE button.
					 eng.Edit();
					 form.btnSalva.setEnabled(true);
                			}
					else form.btnSalva.setEnabled(false);
		}

	}
    

	/**
	 * Engine callbacks for this form. Each one works on the outer form and eng.
	 */
	class EventManager extends EngineEvent{

		/**
		 * After a cancel, the selector's first row is reloaded, the engine is reopened and edit
		 * mode is entered again.
		 */
		public void AfterCancel()
		{
			// Selecting index 0 makes the next getColumnValue(0) read the first row's idObj.
			form.cmbAutomatismoCausali.setSelectedIndex(0);
			String cod = form.cmbAutomatismoCausali.getColumnValue(0);
			try{
				// Integer.valueOf throws on a null or non-numeric code. The stack trace is printed
				// and execution carries on to Open and Edit.
				eng.LoadRecord(Integer.valueOf(cod));
			}catch(Exception E){
				E.printStackTrace();
			}
			// Open comes before Edit, and both run whether or not the load succeeded.
			eng.Open();
			eng.Edit();
		}
		
		/**
		 * Same reload as AfterCancel, but without Open.
		 */
		public void AfterSave()
		{
			form.cmbAutomatismoCausali.setSelectedIndex(0);
			String cod = form.cmbAutomatismoCausali.getColumnValue(0);
			try{
				eng.LoadRecord(Integer.valueOf(cod));
				// Edit sits inside the try, so it is skipped when LoadRecord or the parse throws.
				eng.Edit();
			}catch(Exception E){
				E.printStackTrace();
			}
			
		}
		
		public boolean ConfirmDelete()
		{
			// The dialog is parented to form.fmain and its text comes from resource key
			// CONFERMA_CANCELLAZIONE.
			int r = JOptionPane.showConfirmDialog(form.fmain, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			// Only YES confirms, so answering No or closing the dialog both refuse the delete.
			if(r == JOptionPane.YES_OPTION) return true;
			else	return false;
		}
		
		/**
		 * ANNULLA and USCITA are handled here. USCITA saves before exiting only when Save is
		 * enabled, so an operator without save rights leaves the record as it was.
		 */
		public void Command(String sCmd,Hashtable hParameters){

			// Any other command string, UPDATE included, gets no action here.
			if (sCmd.equals("ANNULLA"))			eng.Cancel();
			else if (sCmd.equals("USCITA"))		{
				if (form.btnSalva.isEnabled()) eng.Update();
				// Exit runs in both cases, after the optional Update.
				eng.Exit();
			}
			
		}
		
		/**
		 * Enables Exit, narrows the selector to the current branch and year, then either starts an
		 * insert when no row matches or loads the first row for editing. Finally it sets Save from
		 * operator slot 25.
		 */
		public void AfterActivate()
		{
			
			form.btnUscita.setEnabled(true);
			// The branch ID is written as text into the hidden field and read back from it, so the
			// filter uses its string form.
			String filiale=fMain.frame.getFilialeID().toString();
			
			form.snuFiliale.setText(filiale);
			
			// Built by concatenation. With branch 3 the filter reads filId = 3 and anno= followed
			// by the value of fMain.frame.Anno.
			form.cmbAutomatismoCausali.setFilter("filId = "+form.snuFiliale.getText()+" and anno="+fMain.frame.Anno);
			// ReLoadData runs after setFilter and before getItemCount, whose result decides
			// between insert and edit.
			form.cmbAutomatismoCausali.ReLoadData();
			
			//-- se non ci sono righe entro in modalita insert
			if(form.cmbAutomatismoCausali.getItemCount() == 0){
				// After New the branch is set again, this time with setValue and the ID object
				// itself rather than text.
				eng.New();
				form.snuFiliale.setValue(fMain.frame.getFilialeID());
			}else{
				// With rows present, the first one becomes the edited record, as in AfterCancel
				// and AfterSave, and a failed parse or load only prints its stack trace.
				form.cmbAutomatismoCausali.setSelectedIndex(0);
				String cod = form.cmbAutomatismoCausali.getColumnValue(0);
				try{
					eng.LoadRecord(Integer.valueOf(cod));				
					eng.Edit();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Save starts from slot 25 here. Each later combo change re-evaluates it from slot 24,
			// so the last event to run decides whether Save stays enabled.
			FieldValue fv = ((FieldValue)fMain.frame.operatorRV.getFieldValue(25));
			if (fv.oFieldValue!=null && (fv.oFieldValue instanceof Integer && ((Integer)fv.oFieldValue).intValue()==10))form.btnSalva.setEnabled(true);
			else form.btnSalva.setEnabled(false);
		}
	}
}
