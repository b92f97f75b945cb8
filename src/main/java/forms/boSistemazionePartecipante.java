/*
 * Drives a form that assigns participants of a service and trip to rooms of an accommodation type
 * copied from the source booking (praDuplicataDa). InitializeComponentsTerminated loads resources
 * and parameters and then builds the engine fields, grid and three combos. Picking a supplier
 * narrows the accommodation-type combo, and picking a type loads its occupied places into the
 * shared sistemazioni record set. From that set getSistemazioni proposes a room, and
 * impostaNumeroPosto derives the next place and the remaining minimum and maximum counts. The
 * ABBINA and CHIUDISTANZA commands send those values to the server and then refresh everything.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.RecordSet;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import language.ResourceSet;

public class boSistemazionePartecipante extends boTemplate
{
    fSistemazionePartecipante form;
    /**
     * Booking, service and trip keys plus the source booking whose accommodations are offered; all
     * are filled by loadParameters and are used in every query this form builds.
     */
    Integer praID,serID,viaID,praDuplicataDa;

    /**
     * Occupied rooms and places for the selected accommodation type, with one row per room
     * carrying its highest place. It stays null until a type is chosen, and impostaNumeroPosto
     * does nothing while it is null.
     */
    RecordSet sistemazioni= null;

    public ResourceSet rStrings;
    Engine eng;
    Protocol proto;
    ProtocolNew nproto;
    
      public boSistemazionePartecipante(fSistemazionePartecipante prn)
      {
        super(prn);
        form=prn;
        this.ResID=546;
        this.RecIDGrid=243;
        this.RecIDControls=240;
        eng=new Engine(form,this.RecIDControls,this.RecIDGrid);
        // Two channels: proto is bound to the engine session, while nproto posts to the main URL
        // with "commandmanager" replaced by "new/commandmanager" and carries every room command
        // below.
        proto=new Protocol(eng.sessionID);
        this.nproto=new ProtocolNew(Configuration.getUrlMain().replaceAll("commandmanager", "new/commandmanager"));

    }

    void FormDefinition()
    {
    	form.grdSistemazioni.SetAutoLoad();
    	form.grdSistemazioni.SetModel(6);
    	form.grdSistemazioni.SetNoHorizontalScrollBar();
      form.grdSistemazioni.SetColumn(0,this.getResource(-1),0,"cpsId","cpsId");
    	form.grdSistemazioni.SetColumn(1,this.getResource(-1),0,"tcaId","tcaId");
    	form.grdSistemazioni.SetColumn(2,this.getResource(16),280,"parCognomeNome","parCognomeNome");
    	form.grdSistemazioni.SetColumn(3,this.getResource(4),90,"RagioneSociale","RagioneSociale");		
    	form.grdSistemazioni.SetColumn(4,this.getResource(5),90,"tcaDescrizione","tcaDescrizione");
    	form.grdSistemazioni.SetColumn(5,this.getResource(3),90,"parNumeroStanza","parNumeroStanza");

      // The grid only lists rows of this service and trip that already have a non-empty room
      // number, so it shows the assignments made so far.
      form.grdSistemazioni.Filter="serId="+serID.intValue()+" and viaId="+viaID.intValue()+" and parnumerostanza <>'' ";

      form.grdSistemazioni.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
      form.snuIdPratica.setValue(praID);

      eng.addField(form.snuCpsID,"idObj","GpsNumber");
      eng.setAlwaysHide("idObj");
      eng.addField(form.snuIdPratica,"praId","GpsNumber");
      eng.setAlwaysHide("praId");
      eng.setFixedValue("praId");
      eng.addField(form.stxForCode,"forCode","GpsText");
      eng.setAlwaysHide("forCode");
      eng.addField(form.cmbFornitore,"fofv","ComboData");
      eng.addField(form.cmbTipoSistemazione,"tcaId","ComboData");
      
      eng.addField(form.snuNSistemazione,"parNumeroStanza","GpsNumber");
      eng.setAlwaysHide("parNumeroStanza");
      eng.addField(form.snuTotStanze,"TotStanze","GpsNumber");
      eng.setAlwaysDisabled("TotStanze");
      eng.addField(form.snuStanzeDisp,"StanzeDisp","GpsNumber");
      eng.setAlwaysDisabled("StanzeDisp");
      eng.addField(form.snuPostiMin,"PostiMin","GpsNumber");
      eng.setAlwaysDisabled("PostiMin");
      eng.addField(form.snuPostiMax,"PostiMax","GpsNumber");
      eng.setAlwaysDisabled("PostiMax");
      eng.addField(form.snuCamera,"Camera","GpsNumber");
      eng.addField(form.snuPosto,"Posto","GpsNumber");
      eng.setAlwaysDisabled("Posto");
      eng.addField(form.snuNPostiMin,"NPostiMin","GpsNumber");
      eng.setAlwaysDisabled("NPostiMin");
      eng.addField(form.snuNPostiMax,"NPostiMax","GpsNumber");
      eng.setAlwaysDisabled("NPostiMax");
      
      // Column 1 of this combo holds parid, which ABBINA reads as the participant id.
      eng.addField(form.cmbPartecipante,"parId","ComboData");
      
      eng.addCommand(form.btnAbbina,"ABBINA","JButton");
      eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
      eng.addCommand(form.btnSalva,"CHIUDISTANZA","JButton");
      eng.setGrid(form.grdSistemazioni,"tcaDescrizione");
      eng.AttachEvent(new EventManager());

      eng.addCommand(form.btnUscita,"ESCI","JButton");
      
      eng.addCommand(form.btnElimina,"DELETE","JButton");

      // Counters are integers, but parNumeroStanza is a two-decimal value of the form room.place
      // built in impostaNumeroPosto.
      eng.setFieldValidator("TotStanze","N|#,##0|O");
        eng.setFieldValidator("StanzeDisp","N|#,##0|O");
        eng.setFieldValidator("PostiMin","N|#,##0|O");
        eng.setFieldValidator("PostiMax","N|#,##0|O");
        eng.setFieldValidator("Camera","N|#,##0|O");
        eng.setFieldValidator("Posto","N|#,##0|O");
        eng.setFieldValidator("parNumeroStanza","BD|#,##0.00|R");
        eng.setFieldValidator("NPostiMin","N|#,##0|O");
        eng.setFieldValidator("NPostiMax","N|#,##0|O");
        
        // The engine is opened only after every field, command and validator is registered. The
        // combos are set up afterwards, and their new-item buttons look up commands the engine
        // already knows.
        eng.Open();
        
        form.cmbFornitore.SetModel(3,0);
        form.cmbFornitore.SetColumn(0,200,"ragionesociale");
        form.cmbFornitore.SetColumn(1,0,"forcode");
        form.cmbFornitore.SetColumn(2,0,"numsistemazioni");
        form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
        // The query lists suppliers that have accommodations on the source booking, one row per
        // supplier, with the summed number of rooms.
        form.cmbFornitore.setQuerysrc("select vs.forcode, fo.ragionesociale, "+
        								"sum(vs.cpsnumero) as numsistemazioni " +
        								"from vsistemazionisupratica vs, vfornitoricombo fo " +
        								"where fo.id=vs.forcode and vs.praid="+praDuplicataDa+" group by vs.forcode");
        form.cmbFornitore.setProto(form.fmain.sessionID);
        form.cmbFornitore.SetRecordID(-1,"ragionesociale",40);
        form.cmbFornitore.setKeyField("forcode");
        form.cmbFornitore.Activate();
        
        form.cmbTipoSistemazione.SetModel(8,0);
        form.cmbTipoSistemazione.SetColumn(0,200,"tcadescrizione");
        form.cmbTipoSistemazione.SetColumn(1,0,"cpsid");
        form.cmbTipoSistemazione.SetColumn(2,0,"forcode");
        form.cmbTipoSistemazione.SetColumn(3,0,"tcapostiminimo");
        form.cmbTipoSistemazione.SetColumn(4,0,"tcapostimassimo");
        form.cmbTipoSistemazione.SetColumn(5,0,"cpsnumero");
        form.cmbTipoSistemazione.setNewButton(eng.getCommand("NUOVO_TIPOSISTEMAZIONE"));
        // Column order matters: getColumnValue(1) is cpsid, 3 the minimum places, 4 the maximum
        // places and 5 the number of rooms. The query is narrowed to the hidden supplier code when
        // one is set, and ValueChanged rebuilds it the same way.
        form.cmbTipoSistemazione.setQuerysrc("select cpsid, forcode, tcadescrizione, tcapostiminimo," +
        		"	tcapostimassimo, cpsnumero from vsistemazionisupratica sp where praid="+praDuplicataDa+
        		(form.stxForCode.getValue()!=null?" and forcode = '"+form.stxForCode.getValue()+"'":""));
        form.cmbTipoSistemazione.setProto(form.fmain.sessionID);
        form.cmbTipoSistemazione.SetRecordID(-1,"tcadescrizione",40);
        form.cmbTipoSistemazione.setKeyField("cpsid");
        form.cmbTipoSistemazione.Activate();
        
        form.cmbPartecipante.SetModel(2,0);
        form.cmbPartecipante.SetColumn(0,200,"parcognomenome");
        form.cmbPartecipante.SetColumn(1,0,"parid");
        // Only participants of this service and trip with no accommodation yet (cpsid IS NULL) can
        // be picked.
        form.cmbPartecipante.setQuerysrc("select pa.parid, pa.parcognomenome from tpartecipanti pa where serid="+serID.intValue()+" and viaid="+viaID.intValue()+" and cpsid IS NULL");
        form.cmbPartecipante.setProto(form.fmain.sessionID);
        form.cmbPartecipante.SetRecordID(-1,"parcognomenome",40);
        form.cmbPartecipante.setKeyField("parid");
        form.cmbPartecipante.Activate();
        

        GpsDisplay.AdjustSize(form);
    }

    public void InitializeComponentsTerminated()
    {
        // The order is required, because FormDefinition dereferences serID and viaID and builds
        // queries from praDuplicataDa, all of which loadParameters sets.
        LoadResources();
        form.applyResources();
        loadParameters();
        FormDefinition();
    }

    void loadParameters()
    {
    	// Each header key is read with toString, so every key listed here must be present whenever
    	// Parameters is not null.
    	if (form.Parameters!=null)
        {
    	   serID=(Integer)form.Parameters.get("serID");
           praID=(Integer)form.Parameters.get("praID");
           viaID=(Integer)form.Parameters.get("viaID");
           praDuplicataDa=(Integer)form.Parameters.get("praDuplicataDa");
    	   form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
           form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
           form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
           form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
           form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
           form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
           form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").toString());

    	}
     }

    class EventManager extends EngineEvent
    {


        /**
         * The command names are checked one after another, not with else-if, and each branch
         * returns or falls through on its own.
         */
        public void Command(String sCmd,Hashtable hParameters)
        {

        	if (sCmd.equals("NUOVO_TIPOSISTEMAZIONE"))
            {
            	ComboEvent evt=new ComboEvent(form.cmbTipoSistemazione);
            	form.fmain.stack.OpenPanelAddExit("fTipiSistemazione",evt);
            }
           if (sCmd.equals("NUOVO_FORNITORE"))
            {

           	  String choice[]= {"Standard","Voucher","Annulla"};
           	  // The result index matches the choice array: 0 opens the standard supplier panel and
           	  // 1 the voucher panel. "Annulla" (2) or closing the dialog (-1) does nothing.
           	  int r=  JOptionPane.showOptionDialog(
           			  form.fmain,
           			  getResource("SEL_TIPO_FORNITORE"),
           			  fMain.DIALOG_TITLE,
           			  JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
           			  null,
           			  choice,
           			  "Fornitore Standard");
           	  //standard
           	  if (r==0)
           	  {
           		ComboEvent evt=new ComboEvent(form.cmbFornitore);
           		form.fmain.stack.OpenPanelAddExit("fFornitori",evt);

           	  }
           	  //voucher
           	  else if (r==1)
           	  {
              		ComboEvent evt=new ComboEvent(form.cmbFornitore);
              		form.fmain.stack.OpenPanelAddExit("fFornitoriVoucher",evt);

              	  }
            }

            if (sCmd.equals("ABBINA"))
            {
            	// Both combos must be set before the ids are read, and the focus moves to the
            	// missing field.
            	if(form.cmbPartecipante.getValue()==null){

            		showmessage("selezionare un partecipante");
                	int focusorder=eng.getField("parId").getFocusOrder();
                	eng.Focus(focusorder,true,false);
            		return;
            	}
            	
            	if(form.cmbTipoSistemazione.getValue()==null){
            		showmessage("Selezionare un tipo sistemazione");
                	int focusorder=eng.getField("tcaId").getFocusOrder();
                	eng.Focus(focusorder,true,false);
            		return;
            	}
            	int id_partecipante = Integer.valueOf(form.cmbPartecipante.getColumnValue(1));
            	int cpsid=Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(1));

            	// The parameter order is type cpsid, participant, room and place. Room and place
            	// are unboxed, so they must already have been set by impostaNumeroPosto.
            	String params[]={""+cpsid,""+id_partecipante,""+((Integer)form.snuCamera.getValue()).intValue(),""+((Integer)form.snuPosto.getValue()).intValue()};
            	Integer ok=(Integer)nproto.sendCommand(new Command(eng.sessionID,"Utility","updatestanze",params));
            	// On a positive result the type combo is reloaded with its selection restored,
            	// because its cpsnumero and place data may change. The participant list and grid
            	// are then requeried, and a new room and place are proposed; passing true skips
            	// the missing-type warning.
            	if(ok!=null && ok>0){

            		Object ob = form.cmbTipoSistemazione.getValue();
                	form.cmbTipoSistemazione.ReLoadData();
                	form.cmbTipoSistemazione.setValue(ob);
                	
                	form.cmbPartecipante.ReLoadData();
                	eng.grid.ReLoadData();
                    getSistemazioni();
                    impostaNumeroPosto(true);
            	}
            }

            if (sCmd.equals("CHIUDISTANZA"))
            {

            	// Both remaining counts are filled only after impostaNumeroPosto has run for a
            	// selected type.
            	if(form.snuNPostiMin.getValue()==null || form.snuNPostiMax.getValue()==null){
            		showmessage("Selezionare un tipo sistemazione");
                	int focusorder=eng.getField("tcaId").getFocusOrder();
                	eng.Focus(focusorder,true,false);
            		return;
            	}
            	int minimoposti = (Integer)form.snuNPostiMin.getValue();
            	int massimoposti = (Integer)form.snuNPostiMax.getValue();
            	
            	// The remaining minimum takes priority. For example, with a type minimum of 2 and
            	// a highest place of 1, NPostiMin is 1, so the user confirms closing an
            	// under-filled room. Only when it is 0 or less is a positive remaining maximum
            	// reported, and if both are 0 or less no prompt is shown.
            	if(minimoposti>0){
            	if(!showConfirm("Il minimo di posti assegnabili per la camera e di "+minimoposti+" posti!\nvolete chiudere la stanza ugualmente?")){
            		return;
            	}
            	}else if(massimoposti>0){
            		if(!showConfirm("E' possibile assegnare ancora "+massimoposti+" posti per la camera!\nvolete chiudere la stanza ugualmente?")){
            		return;
            		}
            	}
            	
            	int cpsid=Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(1));
                // Sends the type cpsid and the room number, and on success refreshes the same way
                // as ABBINA.
                String params[]={""+cpsid,""+((Integer)form.snuCamera.getValue()).intValue()};
            	Integer ok=(Integer)nproto.sendCommand(new Command(eng.sessionID,"Utility","chiudistanza",params));
            	if(ok!=null && ok>0){
            		Object ob = form.cmbTipoSistemazione.getValue();
                	form.cmbTipoSistemazione.ReLoadData();
                	form.cmbTipoSistemazione.setValue(ob);
                	
                	form.cmbPartecipante.ReLoadData();
                	eng.grid.ReLoadData();
                    getSistemazioni();
                    impostaNumeroPosto(true);
            	}
            }

            if (sCmd.equals("ESCI"))
            {
            	((boPartecipanti.PartecipantiCallEvent)form.call).refreshPartecipanti();
            	eng.Exit();
            }

        }
        public void AfterLoad(Object param)
        {
    		// Restores the supplier combo from the hidden supplier code of the loaded record.
    		form.cmbFornitore.setValue(form.stxForCode.getValue());

        }
		public void AfterGridReFill()
        {
		}
        public void AfterGridDataLoad()
        {

        }
		@Override
		public void ValueChanged(String sField) {
			// A typed room recomputes the place with warnings, a new type reloads the occupied
			// places and proposes a room, and a non-null supplier is copied to the hidden code
			// before the type combo is requeried for that supplier.
			if(sField.equals("Camera")){
				impostaNumeroPosto(false);
			}else if(sField.equals("tcaId")){
	            getSistemazioni();
			}else if(sField.equals("fofv") && form.cmbFornitore.getValue()!=null){
				form.stxForCode.setValue(form.cmbFornitore.getValue());
		        form.cmbTipoSistemazione.setQuerysrc("select cpsid, forcode, tcadescrizione, tcapostiminimo," +
		        		"	tcapostimassimo, cpsnumero from vsistemazionisupratica sp where praid="+praDuplicataDa+
		        		(form.stxForCode.getValue()!=null?" and forcode = '"+form.stxForCode.getValue()+"'":""));
			    form.cmbTipoSistemazione.ReLoadData();
			}

		}
		@Override
		public void ModeModified(char mode) {
           // The grid is re-enabled after every mode change, whatever the mode.
           eng.grid.setEnabled(true);
		}

    }

    /**
     * Carica le sistemazioni del tipo selezionato e propone la prima stanza
     * con posti ancora liberi.
     */
    private void getSistemazioni(){

    	// The server command takes the type cpsid, the hidden supplier code and the source
    	// booking. With no type selected nothing is loaded and sistemazioni keeps its previous
    	// value.
    	if(form.cmbTipoSistemazione.getValue()!=null){

        	String[] params = new String[]{""+form.cmbTipoSistemazione.getColumnValue(1), ""+form.stxForCode.getValue(), ""+praDuplicataDa};
            Command comando = new Command(eng.sessionID, "Utility", "loadsistemazioni", params);
            sistemazioni = (RecordSet)nproto.sendCommand(comando);
            int stanza=0;

            //imposto la stanza
            int postimassimo = Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(4));
            int nStanze = Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(5));

            boolean okloop = true;
            // Rooms are scanned from 1 to nStanze-1 for one whose recorded place is below the
            // maximum. For example, with nStanze 3, a maximum of 2 and rows (1,2) and (2,1), room
            // 1 is full and room 2 is chosen. If no room matches, the loop ends with stanza equal
            // to nStanze, and with nStanze of 1 or less it stays at 1.
            for(stanza=1;stanza<nStanze;stanza++){

            	// The cursor is rewound for each candidate room because the inner loop consumes
            	// the whole set.
            	sistemazioni.resetCursor();

            	while(sistemazioni.next()){
            		if(stanza==sistemazioni.getInteger("stanza") && sistemazioni.getInteger("posto")<postimassimo){
            			okloop = false;
            			break;
            		}
            	}
            	if(!okloop)break;
            }

            form.snuCamera.setValue(stanza);

    	}
    }

    /**
     * Imposta posto e contatori della stanza indicata in snuCamera.
     * 
     * <p>se la stanza e fuori dall'intervallo 1..numero stanze mostra un messaggio</p>
     * 
     * @param refresh  se true non segnala la mancanza del tipo sistemazione
     * @return true se i valori sono stati impostati
     */
    private boolean impostaNumeroPosto(boolean refresh){

    	if(form.cmbTipoSistemazione.getValue()!=null && sistemazioni!=null){

    		Integer stanza = (Integer)form.snuCamera.getValue();
            Integer nStanze = Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(5));

            // The room must lie between 1 and the type's room count; otherwise the user is told so
            // and the focus returns to the room field.
            if(stanza==null || stanza<1 || stanza>nStanze){
            	showmessage("Valori possibili tra minimo 1 e " +
            			"massimo "+nStanze+" per le stanze");
            	int focusorder=eng.getField("Camera").getFocusOrder();
            	eng.Focus(focusorder,true,false);
            	return false;
            }

            Integer posto = 0;


            // The available-rooms field shows how many rows the server returned.
            form.snuStanzeDisp.setValue(sistemazioni.RecordCount);

            sistemazioni.resetCursor();

        	// The first row for this room gives its current place, and a room with no row keeps
        	// place 0.
        	while(sistemazioni.next()){
        		if(stanza.compareTo(sistemazioni.getInteger("stanza"))==0){
        			posto = sistemazioni.getInteger("posto");
        			break;
        		}
        	}


        	Integer postiminimo = Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(3));
        	Integer postimassimo = Integer.valueOf(form.cmbTipoSistemazione.getColumnValue(4));

        	form.snuTotStanze.setValue(nStanze);
        	form.snuPostiMin.setValue(postiminimo);
        	form.snuPostiMax.setValue(postimassimo);

        	// The remaining counts are the type limits minus the places already used. For example,
        	// a minimum of 2, a maximum of 4 and place 1 give 1 and 3.
        	form.snuNPostiMin.setValue(postiminimo - posto);
        	form.snuNPostiMax.setValue(postimassimo - posto);

        	BigDecimal st = new BigDecimal(stanza);

        	form.snuCamera.setValue(stanza);
        	// The proposed place is the next one after the highest used place.
        	form.snuPosto.setValue(posto+1);

        	// Encodes the room and place as room + place/100. For example, room 3 and place 2 give
        	// 3.02. Division by 100 always has an exact decimal result, so divide needs no
        	// rounding mode.
        	BigDecimal sist = st.add(new BigDecimal(posto+1).divide(new BigDecimal(100)));

        	form.snuNSistemazione.setValue(sist);


        	return true;

    	}else if(!refresh){

    		// Only reached when no type is selected or no places have been loaded, and the warning
    		// is shown only when the call is not a refresh.
    		showmessage("Selezionare un tipo sistemazione");

        	int focusorder=eng.getField("tcaId").getFocusOrder();
        	eng.Focus(focusorder,true,false);
    	}


    	return false;
    }


    private void showmessage(String msg){

    	// A two-button confirm dialog is used only to show a message, and its result is ignored.
    	JOptionPane.showConfirmDialog(form.fmain,
    			msg,
    			fMain.DIALOG_TITLE,
    			    JOptionPane.OK_CANCEL_OPTION);
    }

    private boolean showConfirm(String msg){

    	int r=JOptionPane.showConfirmDialog(form.fmain,
    			msg,
    				fMain.DIALOG_TITLE,
    			    JOptionPane.OK_CANCEL_OPTION);
    	// OK_OPTION and YES_OPTION share the same value, so only OK counts as consent, while
    	// Cancel or closing the dialog declines.
    	if(r == JOptionPane.YES_OPTION)return true;
        return false;

    }

    private int swoOptionPanel(String message, String title, String options[],String defaultoption){

    	// Builds a plain option pane with the given choices, shows it in an internal frame of the
    	// main window, and returns 1.
    	JOptionPane optionPane = new JOptionPane(message, JOptionPane.PLAIN_MESSAGE,
    	    		 JOptionPane.DEFAULT_OPTION, null, options, defaultoption);

    	//Make the internal frame.
    	optionPane.createInternalFrame(form.fmain, title);
    	optionPane.setVisible(true);

    	return 1;

    }

}
