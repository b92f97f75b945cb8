/*
 * Sets up and drives a maintenance form for causale records through an Engine: FormDefinition
 * binds each form control to a named record field, command and validator, then fills the lookup
 * combos, and from then on the Engine calls back into EventManager. The two causale search combos
 * load a chosen record and switch to edit, while the register combo writes its key into the hidden
 * rivID field. Up to ten rows each hold a Dare account, an Avere account and a row type, and the
 * row logic keeps only the filled rows plus the next one editable. Before add, edit or save,
 * checkAddEdit rejects invalid rows and radio combinations and stores the key that AfterSave
 * reselects. The flags comboChanged, clearingComponents and setRegistroIva stop change events from
 * re-entering the handlers while those handlers change field values themselves.
 */
package forms;

import combo.ComboData;
import combo.ComboEvent;
import combo.OtsCombo;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import language.ResourceSet;

public class boCausaliContabili extends boTemplate {
	
	/**
	 * The concrete form whose public controls are bound below; the same object is passed to the
	 * superclass.
	 */
	fCausaliContabili form;
	public ResourceSet rStrings;

	/**
	 * Engine bound to this form; every field lookup, mode query and record operation in the
	 * handlers goes through it.
	 */
	Engine eng;
	/**
	 * Built from the engine's session ID, so it can only be created after eng.
	 */
	Protocol proto;
	
	/**
	 * Key of the record being confirmed, taken in checkAddEdit and used by AfterSave to select the
	 * same record again in both search combos after the list reloads.
	 */
	Integer lastId  = null;
	/**
	 * Re-entry guard for ComboEventCausali: setting one search combo from the other's handler must
	 * not start a second load.
	 */
	boolean comboChanged = false;

	public boCausaliContabili(fCausaliContabili parent){
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		this.ResID = 175;
		this.RecIDGrid = 201;
		this.RecIDControls = 61;
		eng = new Engine(form,RecIDControls,RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
	
	void FormDefinition() {
	    
	    // Attach the callback handler first so the field and command registrations below already
	    // report to it.
	    eng.AttachEvent(new EventManager());
        
	    //Dati Generali
	   	eng.addField(form.scoCodiceCausale, "ccnCodice", "OtsCode");
	    eng.addField(form.stxDescrizioneCausale, "ccnDescrizione", "GpsText");
	    eng.addField(form.cmbCodiceCausale, "cmbCodice", "ComboData");
	    eng.addField(form.cmbDescrizioneCausale, "cmbDescrizione", "ComboData");

	    //Tipo Registro IVA
	    Vector vRbTipoRegistro = new Vector();
	    vRbTipoRegistro.add(form.optTR_Nessuno);
	    vRbTipoRegistro.add(form.optTR_Corrispettivi);
	    vRbTipoRegistro.add(form.optTR_Vendite);
	    vRbTipoRegistro.add(form.optTR_Acquisiti);
	    eng.addField(form.cmbNumeroRegistro, "numreg", "ComboData");
	    eng.addField(form.snuNumeroRegistro, "rivID", "GpsNumber");
	    eng.setAlwaysHide("rivID");
	    // The register number is hidden and held only as the rivID key, which ComboEventRegistro
	    // fills and cercaRegistro reads back.
	    eng.setFieldValidator("rivID","N|0|O");
	    Vector vValueTipoRegistro = new Vector();
	    vValueTipoRegistro.add("N");
	    vValueTipoRegistro.add("C");
	    vValueTipoRegistro.add("V");
	    vValueTipoRegistro.add("A");
	    // Buttons and values pair by position, so optTR_Vendite stores "V" and optTR_Acquisiti
	    // stores "A"; the two vectors must stay the same length and order.
	    eng.addField(vRbTipoRegistro, vValueTipoRegistro, "ccnTipoRegistro", "JRadioButton", 0);
	    
	    //Tipo Documento
	    Vector vRbTipoCausale = new Vector();
	    vRbTipoCausale.add(form.optTC_Nessuna);
	    vRbTipoCausale.add(form.optTC_Fattura);
	    vRbTipoCausale.add(form.optTC_NotaCredito);
	    vRbTipoCausale.add(form.optTC_NotaDebito);
	    Vector vValueTipoCausale = new Vector();
	    vValueTipoCausale.add("NE");
	    vValueTipoCausale.add("FT");
	    vValueTipoCausale.add("NC");
	    vValueTipoCausale.add("ND");
	    // Same positional mapping: optTC_NotaCredito stores "NC". The all-none case "NE" is
	    // checked against the register type in checkAddEdit.
	    eng.addField(vRbTipoCausale, vValueTipoCausale, "ccnTipoDocumento", "JRadioButton", 0);

	    //Operativita
	    Vector vRbOperativita = new Vector();
	    vRbOperativita.add(form.optO_Normale);
	    vRbOperativita.add(form.optO_AperturaBilancio);
	    vRbOperativita.add(form.optO_ChiusuraBilancio);
	    Vector vValueOperativita = new Vector();
	    vValueOperativita.add("N");
	    vValueOperativita.add("A");
	    vValueOperativita.add("C");
	    // Same positional mapping: optO_ChiusuraBilancio stores "C".
	    eng.addField(vRbOperativita, vValueOperativita, "ccnAperturaChiusuraConti", "JRadioButton", 0);

	    //Gestione Scadenziario
	    Vector vRbGestioneScadenziario = new Vector();
	    vRbGestioneScadenziario.add(form.optGS_Nessuna);
	    vRbGestioneScadenziario.add(form.optGS_AperturaPartita);
	    vRbGestioneScadenziario.add(form.optGS_ChiusuraPartita);
	    vRbGestioneScadenziario.add(form.optGS_DecisionaleINota);
	    Vector vValueGestioneScadenziario = new Vector();
	    vValueGestioneScadenziario.add("NE");
	    vValueGestioneScadenziario.add("AP");
	    vValueGestioneScadenziario.add("CP");
	    vValueGestioneScadenziario.add("DN");	    
	    // Same positional mapping: optGS_DecisionaleINota stores "DN".
	    eng.addField(vRbGestioneScadenziario, vValueGestioneScadenziario, "ccnGestioneScadenziario", "JRadioButton", 0);

	  	//Squadratura / Solo IVA
	    eng.addField(form.chkSquadraturaIVA, "ccnSquadraturaIva", "JCheckBox");
	    eng.addField(form.chkSoloIVA, "ccnSoloIva", "JCheckBox");

	    //Piano dei conti
	    //Riga 1
		eng.addField(form.cmbDare1, "pcoIDSPD1", "ComboData");
		eng.addField(form.cmbAvere1, "pcoIDSPA1", "ComboData");	    
		eng.addField(form.cmbTipoRigo1, "ccnTipoRigo1", "ComboData");	   
		//Riga 2
		eng.addField(form.cmbDare2, "pcoIDSPD2", "ComboData");
		eng.addField(form.cmbAvere2, "pcoIDSPA2", "ComboData");	    
		eng.addField(form.cmbTipoRigo2, "ccnTipoRigo2", "ComboData");
        //Riga 3
		eng.addField(form.cmbDare3, "pcoIDSPD3", "ComboData");
		eng.addField(form.cmbAvere3, "pcoIDSPA3", "ComboData");	    
		eng.addField(form.cmbTipoRigo3, "ccnTipoRigo3", "ComboData");
		//Riga 4
		eng.addField(form.cmbDare4, "pcoIDSPD4", "ComboData");
		eng.addField(form.cmbAvere4, "pcoIDSPA4", "ComboData");	    
		eng.addField(form.cmbTipoRigo4, "ccnTipoRigo4", "ComboData");
		//Riga 5
		eng.addField(form.cmbDare5, "pcoIDSPD5", "ComboData");
		eng.addField(form.cmbAvere5, "pcoIDSPA5", "ComboData");	    
		eng.addField(form.cmbTipoRigo5, "ccnTipoRigo5", "ComboData");
		//Riga 6
		eng.addField(form.cmbDare6, "pcoIDSPD6", "ComboData");
		eng.addField(form.cmbAvere6, "pcoIDSPA6", "ComboData");	    
		eng.addField(form.cmbTipoRigo6, "ccnTipoRigo6", "ComboData");
		//Riga 7
		eng.addField(form.cmbDare7, "pcoIDSPD7", "ComboData");
		eng.addField(form.cmbAvere7, "pcoIDSPA7", "ComboData");	    
		eng.addField(form.cmbTipoRigo7, "ccnTipoRigo7", "ComboData");
		//Riga 8
		eng.addField(form.cmbDare8, "pcoIDSPD8", "ComboData");
		eng.addField(form.cmbAvere8, "pcoIDSPA8", "ComboData");	    
		eng.addField(form.cmbTipoRigo8, "ccnTipoRigo8", "ComboData");
		//Riga 9
		eng.addField(form.cmbDare9, "pcoIDSPD9", "ComboData");
		eng.addField(form.cmbAvere9, "pcoIDSPA9", "ComboData");	    
		eng.addField(form.cmbTipoRigo9, "ccnTipoRigo9", "ComboData");
		//Riga 10
		eng.addField(form.cmbDare10, "pcoIDSPD10", "ComboData");
		eng.addField(form.cmbAvere10, "pcoIDSPA10", "ComboData");	    
		eng.addField(form.cmbTipoRigo10, "ccnTipoRigo10", "ComboData");
	    
        //Pulsanti        
	    eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
	    eng.addCommand(form.btnSalva, "UPDATE", "JButton");
	    eng.addCommand(form.btnNuovo, "NEW", "JButton");
	    eng.addCommand(form.btnElimina, "ELIMINA", "JButton");
	    eng.addCommand(form.btnUscita, "EXIT", "JButton");
        eng.addCommand(form.btnStampa, "STAMPA_ELENCO", "JButton");
        eng.addCommand(form.btnStampaHD, "STAMPA_ELENCO_ESTESO", "JButton");
        
        //Field Validator
        eng.setFieldValidator("ccnCodice","C|4|U|O");
        eng.setFieldValidator("ccnDescrizione","S|80|X|R");
	    
	    //Alt Fields Group
	    eng.addAltFieldsGroup("pcoIDSPD1|pcoIDSPA1");
	    eng.addAltFieldsGroup("pcoIDSPD2|pcoIDSPA2");
	    eng.addAltFieldsGroup("pcoIDSPD3|pcoIDSPA3");
	    eng.addAltFieldsGroup("pcoIDSPD4|pcoIDSPA4");
	    eng.addAltFieldsGroup("pcoIDSPD5|pcoIDSPA5");
	    eng.addAltFieldsGroup("pcoIDSPD6|pcoIDSPA6");
	    eng.addAltFieldsGroup("pcoIDSPD7|pcoIDSPA7");
	    eng.addAltFieldsGroup("pcoIDSPD8|pcoIDSPA8");
	    eng.addAltFieldsGroup("pcoIDSPD9|pcoIDSPA9");
	    eng.addAltFieldsGroup("pcoIDSPD10|pcoIDSPA10");
	    
	    eng.Open();
	   
	    //Alimento il combo delle causali per Codice
	    List cmbsCausale = new Vector();
	    // The description combo is the only combo linked to the code combo; both share one
	    // ComboEventCausali type, so a pick in either one loads the record.
	    cmbsCausale.add(form.cmbDescrizioneCausale);
	    form.cmbDescrizioneCausale.setEventManager(new ComboEventCausali(form.cmbDescrizioneCausale));
	    
	    form.cmbCodiceCausale.setFull(true);
	    form.cmbCodiceCausale.setParentForm(fMain.frame);
	    // Seven columns, and only code and description are visible. The zero-width columns carry
	    // rivID, idObj and three ccn values for each row of the list.
	    form.cmbCodiceCausale.SetModel(7, 0);
	    form.cmbCodiceCausale.SetColumn(0, 40, "ccnCodice");
	    form.cmbCodiceCausale.SetColumn(1, 360, "ccnDescrizione");
	    form.cmbCodiceCausale.SetColumn(2, 0, "rivID");
	    form.cmbCodiceCausale.SetColumn(3, 0, "idObj");
	    form.cmbCodiceCausale.SetColumn(4, 0, "ccnGestioneScadenziario");
	    form.cmbCodiceCausale.SetColumn(5, 0, "ccnSquadraturaIva");
	    form.cmbCodiceCausale.SetColumn(6, 0, "ccnTipoRegistro");
	    form.cmbCodiceCausale.SetRecordID(61,"ccnCodice",100);
	    form.cmbCodiceCausale.setPopupWidth(425);
	    form.cmbCodiceCausale.setEventManager(new ComboEventCausali(form.cmbCodiceCausale));
	    // Links the description combo to column 1 (ccnDescrizione) of the code combo's data.
	    form.cmbCodiceCausale.setLinkedCombos(cmbsCausale,1,"ccnDescrizione");
	    form.cmbCodiceCausale.Activate();
	    
	    //Alimentazione Combo Numero registro IVA
	    form.cmbNumeroRegistro.SetModel(4, 0);
	    // Column 3 holds rivID, the key; cercaRegistro selects a row through this column index, so
	    // it must stay at position 3.
	    form.cmbNumeroRegistro.SetColumn(0, 30, "rivNumero");
	    form.cmbNumeroRegistro.SetColumn(1, 250, "rivDescrizione");
	    form.cmbNumeroRegistro.SetColumn(2, 0, "rivAnno");
	    form.cmbNumeroRegistro.SetColumn(3, 0, "rivID");
	    form.cmbNumeroRegistro.SetRecordID(177,"rivNumero",100);
	    form.cmbNumeroRegistro.setKeyField("rivID");
	    form.cmbNumeroRegistro.setPopupWidth(300);
	    form.cmbNumeroRegistro.setEventManager(new ComboEventRegistro(form.cmbNumeroRegistro));
	    // Initial filter on year and branch only; cercaRegistro narrows it further by register
	    // type once a type is chosen.
	    form.cmbNumeroRegistro.setFilter("rivanno="+fMain.frame.Anno+" and filid="+fMain.frame.FilialeID);
	    
	    //Alimentazione Combo Tipi Riga *
	    //1. Creo il vector per i Tipi riga
	    Vector tipiRigo = new Vector();
	    // The row type list is built locally rather than loaded: six codes, N, C, F, I, V and B,
	    // each with a description and a short code from the resource strings, in the column order
	    // of the model below.
	    tipiRigo.add(form.cmbTipoRigo1.getComboItem("N", new String[]{this.getResource("TIPO_RIGO_N_DESCRIZIONE"), this.getResource("TIPO_RIGO_N_CODICE")}));
	    tipiRigo.add(form.cmbTipoRigo1.getComboItem("C", new String[]{this.getResource("TIPO_RIGO_C_DESCRIZIONE"), this.getResource("TIPO_RIGO_C_CODICE")}));
	    tipiRigo.add(form.cmbTipoRigo1.getComboItem("F", new String[]{this.getResource("TIPO_RIGO_F_DESCRIZIONE"), this.getResource("TIPO_RIGO_F_CODICE")}));
	    tipiRigo.add(form.cmbTipoRigo1.getComboItem("I", new String[]{this.getResource("TIPO_RIGO_I_DESCRIZIONE"), this.getResource("TIPO_RIGO_I_CODICE")}));
	    tipiRigo.add(form.cmbTipoRigo1.getComboItem("V", new String[]{this.getResource("TIPO_RIGO_V_DESCRIZIONE"), this.getResource("TIPO_RIGO_V_CODICE")}));
	    tipiRigo.add(form.cmbTipoRigo1.getComboItem("B", new String[]{this.getResource("TIPO_RIGO_B_DESCRIZIONE"), this.getResource("TIPO_RIGO_B_CODICE")}));
	    //2. Lego il combo alla sua maschera
	    Vector cmbsTipoRigo = new Vector();
	    cmbsTipoRigo.add(form.cmbTipoRigo2);
	    cmbsTipoRigo.add(form.cmbTipoRigo3);
	    cmbsTipoRigo.add(form.cmbTipoRigo4);
	    cmbsTipoRigo.add(form.cmbTipoRigo5);
	    cmbsTipoRigo.add(form.cmbTipoRigo6);
	    cmbsTipoRigo.add(form.cmbTipoRigo7);
	    cmbsTipoRigo.add(form.cmbTipoRigo8);
	    cmbsTipoRigo.add(form.cmbTipoRigo9);
	    cmbsTipoRigo.add(form.cmbTipoRigo10);
	    // Autoload is off because the data comes from the setData call below; the nine linked row
	    // type combos share the same item list.
	    form.cmbTipoRigo1.SetModel(2, 1);
	    form.cmbTipoRigo1.SetAutoload(false);
	    form.cmbTipoRigo1.SetColumn(0, 75, "tipoRigoDescrizione");
	    form.cmbTipoRigo1.SetColumn(1, 15, "tipoRigoCodice");
	    form.cmbTipoRigo1.setPopupWidth(100);
	    form.cmbTipoRigo1.setData(tipiRigo);
	    form.cmbTipoRigo1.setLinkedCombos(cmbsTipoRigo);
	    
	    //Alimentazione Combo Sottoconti *
	    Vector cmbsPianoConti = new Vector();    
	    cmbsPianoConti.add(form.cmbDare2);
	    cmbsPianoConti.add(form.cmbDare3);
	    cmbsPianoConti.add(form.cmbDare4);
	    cmbsPianoConti.add(form.cmbDare5);
	    cmbsPianoConti.add(form.cmbDare6);
	    cmbsPianoConti.add(form.cmbDare7);
	    cmbsPianoConti.add(form.cmbDare8);
	    cmbsPianoConti.add(form.cmbDare9);
	    cmbsPianoConti.add(form.cmbDare10);
	    cmbsPianoConti.add(form.cmbAvere1);
	    cmbsPianoConti.add(form.cmbAvere2);
	    cmbsPianoConti.add(form.cmbAvere3);
	    cmbsPianoConti.add(form.cmbAvere4);
	    cmbsPianoConti.add(form.cmbAvere5);
	    cmbsPianoConti.add(form.cmbAvere6);
	    cmbsPianoConti.add(form.cmbAvere7);
	    cmbsPianoConti.add(form.cmbAvere8);
	    cmbsPianoConti.add(form.cmbAvere9);
	    cmbsPianoConti.add(form.cmbAvere10);
	    form.cmbDare1.SetModel(3, 0);
	    form.cmbDare1.SetColumn(0, 300, "pcoDescrizione");
	    // Column 1, MastroConto, is what checkAddEdit tests by prefix and what the labels under
	    // the combos show together with column 2.
	    form.cmbDare1.SetColumn(1, 40, "MastroConto");
	    form.cmbDare1.SetColumn(2, 40, "pcoSottoconto");
	    form.cmbDare1.SetRecordID(33,"pcoDescrizione",400);
	    form.cmbDare1.setPopupWidth(400);
	    form.cmbDare1.setLinkedCombos(cmbsPianoConti);
	    form.cmbDare1.Activate();
	    
	    //Rendering
	    GpsDisplay.AdjustSize(form);

	}
	
	/**
	 * Syncs the register combo with the chosen register type. For any type other than "N" it
	 * enables the combo, filters by year, branch and type (type "V" adds " and rivTipo='V'") and
	 * reselects the stored rivID if one exists. For "N" it clears the register and forces the
	 * document type to none, which keeps the pairing rule in checkAddEdit satisfied. Any exception
	 * is printed and otherwise ignored.
	 */
	private void cercaRegistro () {
	    try {
    		Integer rivID = (Integer) form.snuNumeroRegistro.getValue();
    		String tipoRegistro  = (String) eng.getField("ccnTipoRegistro").Get();
    		// Comparing against "N" also resets the register whenever the type radio goes back to
    		// optTR_Nessuno.
    		if (!tipoRegistro.equals("N")) { // Non nullo
    			form.cmbNumeroRegistro.setEnabled(true);
    			form.cmbNumeroRegistro.setFilter("rivanno="+fMain.frame.Anno+" and filid="+fMain.frame.FilialeID+" and rivTipo='"+ tipoRegistro + "'");
    			if (rivID != null) {
    				form.cmbNumeroRegistro.setValueByColumn(3, rivID.toString());
    			}
    		} else {
    			form.cmbNumeroRegistro.setValue(null);
    			form.cmbNumeroRegistro.setEnabled(false);
    			// Setting document type to none alongside register type none is the only
    			// combination checkAddEdit accepts when there is no register.
    			form.optTC_Nessuna.setSelected(true);
    			form.snuNumeroRegistro.setValue(null);
    		}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * Handler shared by the code and description search combos. The value passed in is used as the
	 * record key to load.
	 */
	class ComboEventCausali extends ComboEvent {
	    public ComboEventCausali(ComboData cmb) {
    		super(cmb);
	    }
	    
	    public void ValueChanged(Object value) {
			// Setting the other combo below fires this handler again; the flag makes that nested
			// call return at once.
			if (comboChanged) {
			    return;
			}
			// The handler does nothing while the engine status is 1 or 2.
			if (eng.getStatus() == 2 || eng.getStatus() == 1) {
			    return;
			}
			comboChanged = true;
			if (value != null) {
			    try {
	                if (combo.equals(form.cmbDescrizioneCausale)) {
	                    // Mirror the pick into the other combo before loading so both show the
	                    // same causale.
	                    form.cmbCodiceCausale.setValue(form.cmbDescrizioneCausale.getValue());
	                } else {
	                    form.cmbDescrizioneCausale.setValue(form.cmbCodiceCausale.getValue());
	                }
	    			eng.LoadRecord((Integer) value);
	    			// After the load the form moves straight to edit, and both combos are then set
	    			// from the engine's key so they agree with the loaded record.
	    			eng.Edit();
	    			form.cmbDescrizioneCausale.setValue(eng.KeyValue);
	    			form.cmbCodiceCausale.setValue(eng.KeyValue);
	    			// The plain text description field takes column 1 of the selected description
	    			// combo row.
	    			form.stxDescrizioneCausale.setValue(form.cmbDescrizioneCausale.getColumnValue(1));
	    			eng.getField("ccnDescrizione").SetFocus();
			    }
			    catch (Exception e) {
					e.printStackTrace();
			    }
			}
			comboChanged = false;
	    }
	 }
	/**
	 * Copies the chosen register key into the hidden rivID number field; a null value leaves the
	 * field unchanged, and the value must parse as an integer.
	 */
	class ComboEventRegistro extends ComboEvent {

        public ComboEventRegistro(OtsCombo cmb) {
            super(cmb);
        }
        
        public void ValueChanged(Object value) {
            if (value != null) {
                form.snuNumeroRegistro.setValue(Integer.valueOf(value.toString()));
            }
        }
	    
	}
	/**
	 * Engine callbacks for this form: mode changes, validation before add, edit and save,
	 * commands, clearing, and per-field value changes.
	 */
	class EventManager extends EngineEvent {
	    /**
	     * True between BeforeClearComponents and AfterClearComponents so that ValueChanged ignores
	     * the changes the clear produces.
	     */
	    private boolean clearingComponents = false;
	    /**
	     * Re-entry guard around cercaRegistro, which itself changes rivID and the radio fields.
	     */
	    private boolean setRegistroIva = false;
	    public void AfterNew() {
			// Focus goes to the code field only if it is enabled, so a disabled code field gets no
			// focus.
			if (form.scoCodiceCausale.isEnabled()) {
			    	eng.getField("ccnCodice").SetFocus();   
			}

	    }
	    
	    /**
	     * Re-enable and reload the search combos so a new or renamed causale appears in the list,
	     * then select lastId, saved by checkAddEdit, in both of them.
	     */
	    public void AfterSave() {
		    form.cmbDescrizioneCausale.setEnabled(true);
		    form.cmbCodiceCausale.setEnabled(true);
		    form.cmbCodiceCausale.ReLoadData();
		    clearComboPianoconti();
	    	form.cmbDescrizioneCausale.setValue(lastId);
	    	form.cmbCodiceCausale.setValue(lastId);

	    }
	    /**
	     * Empties all three fields of every row and the twenty labels under the account combos,
	     * which ValueChanged fills from the combo columns.
	     */
	    private void clearComboPianoconti() {
		    for (int r = 1; r <= 10; r++) {
		       eng.getField("pcoIDSPD"+r).Set(""); 
		       eng.getField("pcoIDSPA"+r).Set(""); 
		       eng.getField("ccnTipoRigo"+r).Set("");
		    }
		    
		    //canc tutti i testi sotto i combo
		    form.stxAvere1.setText("");
		    form.stxAvere2.setText("");
		    form.stxAvere3.setText("");
		    form.stxAvere4.setText("");
		    form.stxAvere5.setText("");
		    form.stxAvere6.setText("");
		    form.stxAvere7.setText("");		    
		    form.stxAvere8.setText("");
		    form.stxAvere9.setText("");
		    form.stxAvere10.setText("");
		    
		    form.stxDare1.setText("");
		    form.stxDare2.setText("");
		    form.stxDare3.setText("");
		    form.stxDare4.setText("");
		    form.stxDare5.setText("");
		    form.stxDare6.setText("");
		    form.stxDare7.setText("");		    
		    form.stxDare8.setText("");
		    form.stxDare9.setText("");
		    form.stxDare10.setText("");
		    
	    }
	    /**
	     * Switches between search mode, where the two combos are shown and emptied, and entry
	     * mode, where the plain description field is shown instead.
	     */
	    private void activateSearch (boolean b) {
	        form.cmbDescrizioneCausale.setVisible(b);
		    form.cmbDescrizioneCausale.setEnabled(b);
		    form.cmbCodiceCausale.setVisible(b);
		    form.cmbCodiceCausale.setEnabled(b);
		    if (b) {
				form.cmbDescrizioneCausale.setValue(null);
				form.cmbCodiceCausale.setValue(null);
		    }
	    	form.stxDescrizioneCausale.setVisible(!b);
	    	form.stxDescrizioneCausale.setEnabled(!b);
	    }
	    private boolean checkAddEdit () {
	        boolean isValidTipoRiga = true;
	        boolean isPresentTipoRiga = true;
	        for (int i=1; i<=10; i++) {
	            ComboData cmbConto = null ; 
	            String mastroconto = "";
	            if (eng.getField("pcoIDSPD"+i) != null) { //gestisco pcoidspd1/spa1 opzionale
	                if (eng.getField("pcoIDSPD"+i).Get() != null) {
	        	    	// The Dare side is preferred; the Avere combo is used only when Dare is
	        	    	// empty.
	        	    	cmbConto = (ComboData)(eng.getField("pcoIDSPD"+i).getComponent());
	                }
	            }
	            if (cmbConto == null && eng.getField("pcoIDSPA"+i) != null) { //idem come sopra
	                if (eng.getField("pcoIDSPA"+i).Get() != null) {
	            		cmbConto = (ComboData)(eng.getField("pcoIDSPA"+i).getComponent());
	                }
	            } 
	            if (cmbConto == null) break;
	            // Column 1 of the account combo is MastroConto, as configured on cmbDare1 and its
	            // linked combos.
	            mastroconto = cmbConto.getColumnValue(1);
	            if(eng.getField("ccnTipoRigo"+i) == null) {
	                isPresentTipoRiga = false ;
	            	break;
	            }
	            if ("C".equals(eng.getField("ccnTipoRigo"+i).Get())) {
		            if (!mastroconto.startsWith("02")) {
		            	isValidTipoRiga = false;
		            	break;
		            }
		        } else if ("F".equals(eng.getField("ccnTipoRigo"+i).Get())) {
		            if (!mastroconto.startsWith("03")) {
		            	isValidTipoRiga = false;
		            	break;
		            }
		        } else if ("V".equals(eng.getField("ccnTipoRigo"+i).Get())) {
		            if (!mastroconto.startsWith("04")) {
		            	isValidTipoRiga = false;
		            	break;
		            }
	            }
	        }
	        if (!isPresentTipoRiga) {
	            JOptionPane.showMessageDialog(null, getResource(7), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
	            return false;
	   	    }
	        if (!isValidTipoRiga) {
	            JOptionPane.showMessageDialog(null, getResource(6), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
	            return false;
	   	    }
	        // Register type and document type must be both none or both set: a register with no
	        // document type, or a document type with no register, gives resource message 4.
	        if (!form.optTR_Nessuno.isSelected() && form.optTC_Nessuna.isSelected()) {
	       	    JOptionPane.showMessageDialog(null, getResource(4), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
	       	    return false;
	       	} else if (form.optTR_Nessuno.isSelected() && !form.optTC_Nessuna.isSelected()) {
	       	    JOptionPane.showMessageDialog(null, getResource(4), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
	       	    return false;
	       	}
	       	// Stored only when every check passes, so AfterSave reselects the record that was just
	       	// confirmed.
	       	lastId = eng.KeyValue;
	       	return true;
	    }
	  
	    public boolean CheckBeforeSave() {
	        return checkAddEdit();
	    }
	    
	    public boolean ConfirmAdd() {
	        return checkAddEdit();
	    }
		
	    public boolean ConfirmEdit() {
	        return checkAddEdit();
	    }
	    
	    /**
	     * Handles the commands not processed elsewhere: delete after a yes/no confirmation, and
	     * two list reports that differ only in the report name passed to PrintDocument.
	     */
	    public void Command (String sCmd, Hashtable hParameters) {
			if (sCmd.equals("ELIMINA")) {
			    int r = JOptionPane.showConfirmDialog(fMain.frame,
			    	getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
			    	JOptionPane.YES_NO_OPTION);
					    if (r == JOptionPane.YES_OPTION) {
					        // After the delete, Cancel leaves the current mode and the code combo
					        // is reloaded so the removed causale no longer shows.
					        eng.Delete();
					        eng.Cancel();
					        form.cmbCodiceCausale.ReLoadData();
					    }
			} else if (sCmd.equals("STAMPA_ELENCO")) {
			    String commandline="&sReport=CausaliContabili";
				PrintDocument(commandline);
		    } else if (sCmd.equals("STAMPA_ELENCO_ESTESO")) {
		        String commandline="&sReport=CausaliContabiliHD";
				PrintDocument(commandline);
		    }
	    }
	    
	    /**
	     * Sets the guard before clearing the rows, so the field changes caused by the clear do not
	     * run the row logic or the label updates.
	     */
	    public void BeforeClearComponents() {
            clearingComponents = true;
	        clearComboPianoconti();
	    }
	    
	    public void AfterClearComponents() {
            clearingComponents = false;
	    }
	    
	    /**
	     * Mode 'N' enables the register combo unless register type is "N", then runs the row logic
	     * as if row 1's Dare field had changed, so only row 1 (plus any filled rows) is editable.
	     * Mode 'E' locks the rows after the first incomplete one, and mode 'V' brings back the
	     * search combos. In every mode the two print buttons are enabled.
	     */
	    public void ModeModified(char mode) {
	    	if (mode == 'N') {
	    	    form.cmbNumeroRegistro.setEnabled(!eng.getField("ccnTipoRegistro").Get().equals("N"));
	    	    gestioneComboSottoconti("pcoIDSPD1");
	    	    activateSearch(false);
	    	} else if (mode == 'E') {
	    	    disabilitaRigheFinaliSottoconti();
	    	    activateSearch(false);
	    	} else if (mode == 'V') {
	    	    activateSearch(true);
	    	}
			//abilito i pulsanti di stampa
			form.btnStampa.setEnabled(true);
			form.btnStampaHD.setEnabled(true);
        }
	    /**
	     * Used on entering edit mode. A row counts as complete when it has an account on either
	     * side and a row type. All rows get optional validators, the first incomplete row stays
	     * editable, and every later row is disabled and emptied. Example: rows 1 and 2 complete,
	     * row 3 empty gives firstEmptyRow 3, so rows 4 to 10 are disabled while row 3 stays open.
	     * In the rows kept open, a filled side disables the opposite account combo.
	     */
	    public void disabilitaRigheFinaliSottoconti() {
	        int firstEmptyRow = -1;
	        for (int r=1; r<=10; r++) {
	            boolean rowStatus = ((eng.getField("pcoIDSPD"+r).Get() != null || eng.getField("pcoIDSPA"+r).Get() != null) &&
		        		 		 	eng.getField("ccnTipoRigo"+r).Get() != null);
	            eng.setFieldValidator("pcoIDSPD"+r,"O");
	            eng.setFieldValidator("pcoIDSPA"+r,"O");
	            eng.setFieldValidator("ccnTipoRigo"+r,"O");
	            if (!rowStatus && firstEmptyRow == -1) {
	                firstEmptyRow = r;
	            }
                if (firstEmptyRow != -1 && r>=(firstEmptyRow+1)) {
                    eng.getField("pcoIDSPD"+r).getComponent().setEnabled(false);
                    eng.getField("pcoIDSPA"+r).getComponent().setEnabled(false);
                    eng.getField("ccnTipoRigo"+r).getComponent().setEnabled(false);
                    eng.getField("pcoIDSPD"+r).Set("");
                    eng.getField("pcoIDSPA"+r).Set("");
                    eng.getField("ccnTipoRigo"+r).Set("");
                } else {
                    if (eng.getField("pcoIDSPD"+r).Get() != null) eng.getField("pcoIDSPA"+r).getComponent().setEnabled(false);
                    if (eng.getField("pcoIDSPA"+r).Get() != null) eng.getField("pcoIDSPD"+r).getComponent().setEnabled(false);
                    
                }
	        }
	    }
	    /**
	     * Recomputes required flags and enabled states after a row field changes; any other field
	     * name does nothing. It walks from row 10 up to row 1, tracking the last non-empty row, so
	     * every row at or above the lowest filled row becomes required ("R") and the rest optional
	     * ("O"). Example: rows 1 and 2 filled: row 3 stays enabled because row 2 is filled, rows 4
	     * to 10 are disabled and set to null because the row above them is empty, and rows 1 and 2
	     * are required. An empty row between filled rows is also required.
	     */
	    public void gestioneComboSottoconti (String fieldChanged) {
	        int lastNotEmptyRow = 0;
	        if (fieldChanged.startsWith("pcoIDSP") || fieldChanged.startsWith("ccnTipoRigo")) {
		        for (int r=10; r>=1; r--) {
		            boolean emptyRow = (eng.getField("pcoIDSPD"+r).Get() == null && eng.getField("pcoIDSPA"+r).Get() == null &&
		        		 				eng.getField("ccnTipoRigo"+r).Get() == null);
		            // lastNotEmptyRow starts at 0, so it only changes at a non-empty row, and the
		            // walk runs bottom to top: a gap row above a filled row keeps the larger index
		            // and is marked required.
		            lastNotEmptyRow = (!emptyRow && lastNotEmptyRow != -1 ? r : lastNotEmptyRow);
		            String required = (r<=lastNotEmptyRow ? "R" : "O");
		            eng.setFieldValidator("pcoIDSPD"+r,required);
		            eng.setFieldValidator("pcoIDSPA"+r,required);
		            eng.setFieldValidator("ccnTipoRigo"+r,required);
		            ((ComboData)(eng.getField("pcoIDSPD"+r).getComponent())).SetOriginalBorder();
		            ((ComboData)(eng.getField("pcoIDSPA"+r).getComponent())).SetOriginalBorder();
		            ((ComboData)(eng.getField("ccnTipoRigo"+r).getComponent())).SetOriginalBorder();
		            if (emptyRow && r>lastNotEmptyRow) {
		                // Row 1 never counts as following an empty row, so it stays enabled even
		                // when empty.
		                boolean previousRowEmpty = (r<=1 ? false : (eng.getField("pcoIDSPD"+(r-1)).Get() == null && eng.getField("pcoIDSPA"+(r-1)).Get() == null &&
				                eng.getField("ccnTipoRigo"+(r-1)).Get() == null));
		                if (previousRowEmpty) {
		                    eng.getField("pcoIDSPD"+r).getComponent().setEnabled(false);
		                    eng.getField("pcoIDSPA"+r).getComponent().setEnabled(false);
		                    eng.getField("ccnTipoRigo"+r).getComponent().setEnabled(false);
		                    eng.getField("pcoIDSPD"+r).Set((String)null);
		                    eng.getField("pcoIDSPA"+r).Set((String)null);
		                    eng.getField("ccnTipoRigo"+r).Set((String)null);
		                } else { 	
		                    eng.getField("pcoIDSPD"+r).getComponent().setEnabled(true);
		                    eng.getField("pcoIDSPA"+r).getComponent().setEnabled(true);
		                    eng.getField("ccnTipoRigo"+r).getComponent().setEnabled(true);
		                }
		            } else {
		                // In a filled row only one account side stays editable: the side that is
		                // set disables the other.
		                if (eng.getField("pcoIDSPD"+r).Get() != null) {
		                    eng.getField("pcoIDSPA"+r).getComponent().setEnabled(false);
		                    ((ComboData)(eng.getField("pcoIDSPA"+r).getComponent())).SetOriginalBorder();
		                }
		                if (eng.getField("pcoIDSPA"+r).Get() != null) eng.getField("pcoIDSPD"+r).getComponent().setEnabled(false);
		            }
		        }
	        }
	    }
		/**
		 * Per-field change callback. During a clear it does nothing; in modes 'N' and 'E', when
		 * the engine is not working, the row logic runs. With status 1 it stops there; otherwise
		 * it refreshes the label of the changed account combo or resyncs the register.
		 */
		public void ValueChanged (String fieldName) {
		    if (clearingComponents) return;
		    // A row the user fills in new or edit mode opens the next one.
		    if (!eng.isWorking() && (eng.getMode() == 'N' || eng.getMode() == 'E')) gestioneComboSottoconti(fieldName);
		    if (eng.getStatus() == 1) return;
		    // The label under each account combo shows MastroConto and sottoconto separated by a
		    // space, for example "01" and "0005" become "01 0005".
		    if (fieldName.equals("pcoIDSPA1")) {
		    	ComboData cmbConto = form.cmbAvere1;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere1.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA2")) {
		    	ComboData cmbConto = form.cmbAvere2;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere2.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA3")) {
		    	ComboData cmbConto = form.cmbAvere3;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere3.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA4")) {
		    	ComboData cmbConto = form.cmbAvere4;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere4.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA5")) {
		    	ComboData cmbConto = form.cmbAvere5;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere5.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA6")) {
		    	ComboData cmbConto = form.cmbAvere6;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere6.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA7")) {
		    	ComboData cmbConto = form.cmbAvere7;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere7.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA8")) {
		    	ComboData cmbConto = form.cmbAvere8;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere8.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA9")) {
		    	ComboData cmbConto = form.cmbAvere9;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere9.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPA10")) {
		    	ComboData cmbConto = form.cmbAvere10;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxAvere10.setText(mastroconto + " " + SottoConto);
		    	//gestione Piano dei conti DARE
		    } else if (fieldName.equals("pcoIDSPD1")) {
		    	ComboData cmbConto = form.cmbDare1;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare1.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD2")) {
		    	ComboData cmbConto = form.cmbDare2;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare2.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD3")) {
		    	ComboData cmbConto = form.cmbDare3;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare3.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD4")) {
		    	ComboData cmbConto = form.cmbDare4;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare4.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD5")) {
		    	ComboData cmbConto = form.cmbDare5;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare5.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD6")) {
		    	ComboData cmbConto = form.cmbDare6;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare6.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD7")) {
		    	ComboData cmbConto = form.cmbDare7;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare7.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD8")) {
		    	ComboData cmbConto = form.cmbDare8;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare8.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD9")) {
		    	ComboData cmbConto = form.cmbDare9;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare9.setText(mastroconto + " " + SottoConto);
		    } else if (fieldName.equals("pcoIDSPD10")) {
		    	ComboData cmbConto = form.cmbDare10;
	    		String mastroconto = cmbConto.getColumnValue(1);
	    		String SottoConto = cmbConto.getColumnValue(2);
	    		form.stxDare10.setText(mastroconto + " " + SottoConto);
		    }  else if (fieldName.equals("rivID") || fieldName.equals("ccnTipoRegistro")) {
		        if (setRegistroIva) return;
		        setRegistroIva = true;
		        cercaRegistro();
		        setRegistroIva = false;
	        }
		}

	}
	

}
