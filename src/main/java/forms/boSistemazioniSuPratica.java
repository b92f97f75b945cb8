/*
 * Keeps the rows of grdSistemazioni that belong to one pratica, whose id arrives in the form's
 * Parameters, and binds the grid and its edit controls to a generic Engine.
 * InitializeComponentsTerminated sets the order: resources, then parameters (which set praID),
 * then FormDefinition, which registers fields, commands and validators, opens the engine and only
 * then configures the two combos. The inner EventManager reacts to engine callbacks. It fills the
 * min/max place fields from the chosen type, copies the supplier combo's code into the hidden
 * forCode field, and opens other panels to add a supplier or type. For a new or edited record with
 * no supplier, the first hotel service of the current pratica provides a default code.
 */
package forms;

import bo.tHotelBO;
import bo.tPraticheBO;

import combo.ComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;
import engine.EnginePratica;

import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

import language.ResourceSet;

public class boSistemazioniSuPratica extends boTemplate {

	fSistemazioniSuPratica form;
	/**
	 * Stays null until loadParameters reads "praID". FormDefinition calls intValue on it for the
	 * grid filter, so the parameters must be loaded first.
	 */
	Integer praID=null;

	public ResourceSet rStrings;
	public Engine eng;
	Protocol proto;  

	/**
	 * The ids are set before the Engine is built because the Engine receives RecIDControls and
	 * RecIDGrid. Protocol reuses the engine's session id.
	 */
	public boSistemazioniSuPratica(fSistemazioniSuPratica parent) {
		super(parent);
		this.form = parent;
		this.ResID =544;
		this.RecIDGrid = 242;
		this.RecIDControls = 240;
		eng = new Engine(form,RecIDControls,RecIDGrid); 
		proto = new Protocol(eng.sessionID);
	}

	@Override
	void FormDefinition() {

		form.grdSistemazioni.SetAutoLoad();
		// The model size 6 matches the six columns 0 to 5 defined below. Columns 0 and 1 have
		// width 0, so idObj and tcaId are carried in the rows but not shown.
		form.grdSistemazioni.SetModel(6);
		form.grdSistemazioni.SetNoHorizontalScrollBar();
		form.grdSistemazioni.SetColumn (0,getResource(-1),0,"idObj","idObj");
		form.grdSistemazioni.SetColumn (1,getResource(-1),0,"tcaId","tcaId");
		form.grdSistemazioni.SetColumn (2,getResource(16),280,"tcaDescrizione","tcaDescrizione");
		form.grdSistemazioni.SetColumn (3,getResource(4),90,"tcaPostiMinimo","tcaPostiMinimo");         
		form.grdSistemazioni.SetColumn (4,getResource(5),90,"tcaPostiMassimo","tcaPostiMassimo");         
		form.grdSistemazioni.SetColumn (5,getResource(3),90,"cpsNumero","cpsNumero");         
		// Limits the grid to the current pratica; for example, praID 123 gives the filter
		// "praId=123".
		form.grdSistemazioni.Filter = "praId="+praID.intValue();
		form.grdSistemazioni.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);

		// Seeds the hidden praId control with the pratica id; praId is then marked as a fixed
		// value for the engine.
		form.snuIdPratica.setValue(praID);


		eng.addField(form.snuCpsID, "idObj", "GpsNumber");   
		eng.setAlwaysHide("idObj");
		eng.addField(form.snuIdPratica, "praId", "GpsNumber");
		eng.setAlwaysHide("praId");
		eng.setFixedValue("praId");
		// forCode is the field that holds the supplier code. The visible fofv combo is kept in
		// step with it in ValueChanged, AfterLoad and setFornitore.
		eng.addField(form.stxForCode, "forCode", "GpsText");
		eng.setAlwaysHide("forCode");
		eng.addField(form.cmbFornitore, "fofv", "ComboData");
		eng.addCommand (form.btnNuovoFornitore,"NUOVO_FORNITORE", "JButton");
		eng.addField(form.cmbTipoSistemazione, "tcaId", "ComboData");
		eng.addCommand (form.btnNuovoTipoSistemazione,"NUOVO_TIPOSISTEMAZIONE", "JButton");
		eng.addField(form.snuNSistemazioni, "cpsNumero", "GpsNumber");
		eng.addField(form.snuMinPosti, "tcaPostiMinimo", "GpsNumber");   
		eng.addField(form.snuMaxPosti, "tcaPostiMassimo", "GpsNumber");   
		// Min and max places cannot be typed; impostaNumeroPosti fills them from the type combo.
		eng.setAlwaysDisabled("tcaPostiMinimo");
		eng.setAlwaysDisabled("tcaPostiMassimo");

		eng.setGrid(form.grdSistemazioni, "tcaDescrizione");
		eng.addCommand (form.btnAnnulla,"CANCEL", "JButton");
		eng.addCommand (form.btnSalva,"UPDATE", "JButton");
		eng.addCommand (form.btnNuovo,"NEW", "JButton");
		eng.AttachEvent(new EventManager());      
		eng.addCommand (form.btnUscita,"EXIT", "JButton");
		eng.addCommand (form.btnElimina,"DELETE", "JButton");

		eng.setFieldValidator("praId","N|#,##0|R");
		eng.setFieldValidator("tcaId","R");
		eng.setFieldValidator("forCode","R");
		eng.setFieldValidator("cpsNumero","N|#,##0|R");
                
               

		// The combos are configured after Open, and their new-item buttons are fetched with
		// getCommand. The NUOVO_* commands must therefore be registered above first.
		eng.Open();

		// Column 0 shows the name; column 1 (width 0) holds the id that ValueChanged copies into
		// forCode.
		form.cmbFornitore.SetModel(2,0);                       
		form.cmbFornitore.SetColumn (0,200,"ragioneSociale");
		form.cmbFornitore.SetColumn(1,0,"id");
		form.cmbFornitore.SetRecordID(226,"ragioneSociale",40);
		form.cmbFornitore.setKeyField("id");
		form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
		form.cmbFornitore.setPopupWidth(400);
		form.cmbFornitore.Activate();


		// Only column 0 is visible. impostaNumeroPosti reads columns 1 and 2 as the minimum and
		// maximum places.
		form.cmbTipoSistemazione.SetModel(4,0);                       
		form.cmbTipoSistemazione.SetColumn (0,200,"tcaDescrizione");        
		form.cmbTipoSistemazione.SetColumn(1,0,"tcaPostiMinimo");
		form.cmbTipoSistemazione.SetColumn(2,0,"tcaPostiMassimo");
		form.cmbTipoSistemazione.SetColumn(3,0,"idObj");
		form.cmbTipoSistemazione.SetRecordID(11,"tcaDescrizione",40);   
		form.cmbTipoSistemazione.setNewButton(eng.getCommand("NUOVO_TIPOSISTEMAZIONE"));
		form.cmbTipoSistemazione.setPopupWidth(400);
		form.cmbTipoSistemazione.Activate();  


		GpsDisplay.AdjustSize(form);
	}

	@Override
	public void InitializeComponentsTerminated() {
		// loadParameters must run before FormDefinition, since the grid filter and snuIdPratica
		// both use praID.
		LoadResources();    
		form.applyResources();       
		loadParameters();        
		FormDefinition();
	}

	@Override
	void loadParameters() {
		// With no Parameters, praID stays null. Otherwise every header key read below must be
		// present, because toString is called on each value.
		if (form.Parameters != null) {
			praID = (Integer) form.Parameters.get("praID");
			form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());            
			form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").toString());           
		}    
	}


	class EventManager extends EngineEvent {        


		@Override
		public void AfterSave(RecordValue rv, RecordDescriptorImpl rd) {   
		}


		@Override
		public void Command (String sCmd, Hashtable hParameters) {
                
			// Opens fTipiSistemazione with a ComboEvent tied to the type combo and passes along
			// this form's parameters.
			if(sCmd.equals("NUOVO_TIPOSISTEMAZIONE")) {
				ComboEvent evt  = new ComboEvent(form.cmbTipoSistemazione);
				form.fmain.stack.OpenPanelAdd("fTipiSistemazione",evt,form.Parameters);
			}
			if(sCmd.equals("NUOVO_FORNITORE")) {
                            final String[] choice = {"Standard","Voucher","Annulla"};                           
                            // r is the index of the chosen option: 0 opens the standard supplier
                            // panel and 1 the voucher panel. "Annulla" (2) or closing the dialog
                            // (-1) opens nothing.
                            int r = JOptionPane.showOptionDialog(form.fmain, getResource("SEL_TIPO_FORNITORE"), fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null, choice, "Fornitore Standard");
                            if (r == 0) {                       
                                ComboEvent evt  = new ComboEvent(form.cmbFornitore);
                                form.fmain.stack.OpenPanelAddExit("fFornitori",evt);
                            } else if (r == 1) {             
                                ComboEvent evt  = new ComboEvent(form.cmbFornitore);
                                form.fmain.stack.OpenPanelAddExit("fFornitoriVoucher",evt);                                                            
                            }
                        }
		}

		@Override
		public void AfterEdit () { 
			// After entering edit mode, a supplier is defaulted if forCode is empty.
			setFornitore();
		}
		@Override
		public void AfterNew () { 
			setFornitore();

		}


		@Override
		public void AfterLoad (Object param) {   
			// Shows the loaded record's supplier by setting the combo from the hidden forCode.
			form.cmbFornitore.setValue(form.stxForCode.getValue());
		}


		@Override
		public void AfterGridReFill() {                    
			String aql = "SELECT vs.cpsid, vs.praid, vs.tspid, vs.forcode, fo.ragionesociale, SUM(vs.cpsnumero) ";
			aql += "FROM vsistemazionisupratica vs, vfornitoricombo fo ";
			aql += "WHERE fo.id=vs.forcode ";
			aql += "AND praid=" + praID;            
			aql += "GROUP by forcode"; 

		}

		@Override
		public void AfterGridDataLoad() { 
			String aql = "SELECT vs.cpsid, vs.praid, vs.tspid, vs.forcode, fo.ragionesociale, SUM(vs.cpsnumero) ";
			aql += "FROM vsistemazionisupratica vs, vfornitoricombo fo ";
			aql += "WHERE fo.id=vs.forcode ";
			aql += "AND praid=" + praID;            
			aql += "GROUP by forcode"; 
		}

		@Override
		public void ValueChanged(String sField) {  

			// The type check runs before the isWorking guard, so min and max places are refreshed
			// even while the engine is busy.
			if(sField.equals("tcaId")) {                    
				impostaNumeroPosti();                    
			}

			// While the engine is working, the supplier combo's id is not copied into forCode.
			if (eng.isWorking()) return;   

			if (sField.equals("fofv") && form.cmbFornitore.getValue() != null ) {                                                             
				form.stxForCode.setValue(form.cmbFornitore.getColumnValue(1));                    

			}                
		}

		@Override
		public void ModeModified(char mode) {        
			// The grid is re-enabled on every mode change, whatever the new mode is.
			eng.grid.setEnabled(true);    

		}
	}



	/**
	 * Runs only when a type is selected; the combo's columns 1 and 2 are converted with
	 * Integer.valueOf.
	 */
	private void impostaNumeroPosti() {
		if (form.cmbTipoSistemazione.getValue() != null) {
			form.snuMinPosti.setValue(Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(1)));
			form.snuMaxPosti.setValue(Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(2)));




		}
	}


	private int swoOptionPanel(String message, String tipo, String[] opzioni, String opzionedue){

		// seleziono il tipo del fornitore, voucher o standard
		JOptionPane optionPane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, opzioni, opzionedue);
		optionPane.createInternalFrame(form.fmain, tipo);
		optionPane.setVisible(true);
		return 1;
	}


	/**
	 * Only when forCode is empty does it take the first hotel service of EnginePratica.pratica and
	 * build the code "FO" plus its forID; for example, forID 57 gives "FO57". With no hotel
	 * services forCode stays null. In both cases the combo is then set from forCode.
	 */
	public void setFornitore () {
		if (form.stxForCode.getValue() == null) {
			tPraticheBO pra = EnginePratica.pratica;
			List<tHotelBO> hotels = pra.serviziHotel();
			if (hotels.size()>0) {
				tHotelBO hotel = hotels.get(0);
				Integer forID= hotel.getforID();
				form.stxForCode.setValue("FO"+forID.intValue());
			}
		}
		form.cmbFornitore.setValue(form.stxForCode.getValue());

	}

}
