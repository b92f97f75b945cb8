/*
 * Maintains segnalazioni records through an Engine-bound form. The constructor fixes the module,
 * resource and record ids and creates the Engine and Protocol, and FormDefinition binds the grid,
 * controls, commands and validators, then opens the records. The type, operator and status combos
 * are configured after eng.Open, with status given a fixed list of four items whose labels come
 * from resources, and EventManager asks for confirmation before a delete.
 */
package forms;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boSegnalazioni extends boTemplate {
	fSegnalazioni form;
	
    public boSegnalazioni(fSegnalazioni parent) {
    	super(parent);
    	/*
    	 * Memorizzo l'oggetto della finestra
    	 */
    	form=parent;
    	form.setModuleName("ADV");
    	ResID=286;
    	/*
    	 * Definisco per questa form 
    	 * l'id del record della grid e dei controlli 
    	 */
		RecIDGrid=79;
   		RecIDControls=80;
   		/*
   		 * Inizializzo l'engine con i recid dei controlli e della grid
   		 */
   		eng=new Engine(form,RecIDControls,RecIDGrid);
   		/*
   		 * Setto il protocol
   		 */
   		proto=new Protocol(eng.sessionID);
    }
    void FormDefinition() {
    	// Definisco le colonne della grid,la funziona etradotta un chiamata come segue
    	// grdSegnalazioni.setColumn(posizione della colonna compreso l'idCol,Label Della Colonna,Dimensione,Nome Della Colonna dentro la table inclusa di run,
    	// nomecolonna per i query dinamiche
    	form.grdSegnalazioni.SetModel(8);
    	form.grdSegnalazioni.SetAutoLoad();
    	form.grdSegnalazioni.SetNoHorizontalScrollBar();//eliminare se necessito della barra
    	form.grdSegnalazioni.SetColumn(0,getResource(0),50,"idObj","segID");
    	form.grdSegnalazioni.SetColumn(1,getResource(2),50,"tisDescrizione","tisDescrizione");
    	form.grdSegnalazioni.SetColumn(2,getResource(5),100,"frmDescrizione","frmDescrizione");
    	form.grdSegnalazioni.SetColumn(3,getResource(6),50,"segCampo","segCampo");
    	form.grdSegnalazioni.SetColumn(4,getResource(7),150,"segDescrizione","segDescrizione");
    	form.grdSegnalazioni.SetColumn(5,getResource(4),100,"opeDescrizione","opeDescrizione");
    	form.grdSegnalazioni.SetColumn(6,getResource(3),80,"segData","segData");
    	// The last column is given width -1, and AUTO_RESIZE_LAST_COLUMN lets the grid adjust only
    	// that column when resizing.
    	form.grdSegnalazioni.SetColumn(7,getResource(8),-1,"segPriorita","segPriorita");
    	
    	form.grdSegnalazioni.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    	
    	
    	                                 
    	// Aggiungo i controlli all'Engine
    	eng.addField(form.cmbTipoSegnalazione,"tisID","ComboData");
    	eng.addField(form.sdaData,"segData","GpsDate");
    	eng.addField(form.sdaDataChiusura,"segDataChiusura","GpsDate");
    	// The same check repeats for closing date, priority and programmer: any permission level
    	// other than exactly 5, lower or higher, leaves the field always disabled.
    	if (form.fmain.getPermissions("COGE")!=5)
    	    eng.setAlwaysDisabled("segDataChiusura");
    	eng.addField(form.cmbOperatore,"opeID","ComboData");
    	eng.addField(form.stxForm,"segForm","GpsText");
    	eng.addField(form.stxCampo,"segCampo","GpsText");
    	eng.addField(form.staDescrizione,"segDescrizione","OtsTextArea");
    	eng.addField(form.snuPriorita,"segPriorita","GpsNumber");
    	if (form.fmain.getPermissions("COGE")!=5)
    	    eng.setAlwaysDisabled("segPriorita");
    	eng.addField(form.cmbStato,"segStato","ComboData");
    	eng.addField(form.stxRiferimento,"segRiferimento","GpsText");
    	eng.addField(form.stxProgrammatore,"segProgrammatore","GpsText");
    	if (form.fmain.getPermissions("COGE")!=5)
    	    eng.setAlwaysDisabled("segProgrammatore");
    	
    	
    	
    	
   	
    	// Setto i pulsanti di comando
    	eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
    	eng.addCommand(form.btnSalva,"UPDATE","JButton");
    	eng.addCommand(form.btnNuovo,"NEW","JButton");
    	eng.addCommand(form.btnElimina,"DELETE","JButton");
    	eng.addCommand(form.btnUscita,"EXIT","JButton");
    	// Setto i validatori
    	eng.setFieldValidator("tisID", "R");
    	eng.setFieldValidator("segData", "D|dd/MM/yyyy|R|NOW_DATE");
    	eng.setFieldValidator("segDataChiusura", "D|dd/MM/yyyy|O");
    	eng.setFieldValidator("opeID", "R");
    	eng.setFieldValidator("segForm", "S|50|X|R");
    	eng.setFieldValidator("segCampo", "S|50|X|R");
    	eng.setFieldValidator("segDescrizione", "S|50|X|R");
    	eng.setFieldValidator("segPriorita", "N|#0|O");
    	eng.setFieldValidator("segStato", "O");
    	eng.setFieldValidator("segRiferimento", "S|50|X|O");
    	eng.setFieldValidator("segProgrammatore", "S|50|X|O");
    	//Setto La grid
    	eng.setGrid(form.grdSegnalazioni,"segID");
    	//Imposto l'evento del Form 
    	eng.AttachEvent(new EventManager());
    	//Carico i record
    	eng.Open();
    	
    	// The combos are set up only after eng.Open; type and operator are pointed at records 81
    	// and 82, showing tisDescrizione and opeDescrizione.
    	form.cmbTipoSegnalazione.SetModel(1,0);
    	form.cmbTipoSegnalazione.SetColumn(0,100,"tisDescrizione");
    	form.cmbTipoSegnalazione.SetRecordID(81, "tisDescrizione",100);
    	form.cmbTipoSegnalazione.Activate();
    	
    	form.cmbOperatore.SetModel(2,1);
    	form.cmbOperatore.SetColumn(0,40,"idObj");
    	form.cmbOperatore.SetColumn(1,100,"opeDescrizione");
    	form.cmbOperatore.SetRecordID(82, "opeDescrizione",100);
    	form.cmbOperatore.Activate();
    	
    	// Status has no backing record: SetAutoload(false) and setData give it these four fixed
    	// entries, each labelled from resources.
    	Vector StatiSegnalazione = new Vector<>();
    	StatiSegnalazione.add(form.cmbStato.getComboItem("Non risolto", new String[]{getResource("Segnalazioni.StatoNonRisolto")}));
    	StatiSegnalazione.add(form.cmbStato.getComboItem("In programmazione", new String[]{getResource("Segnalazioni.StatoInProgrammazione")}));
    	StatiSegnalazione.add(form.cmbStato.getComboItem("Test in Atena", new String[]{getResource("Segnalazioni.StatoTest")}));
    	StatiSegnalazione.add(form.cmbStato.getComboItem("Risolto", new String[]{getResource("Segnalazioni.StatoRisolto")}));
    	form.cmbStato.SetAutoload(false);
    	form.cmbStato.SetModel(1,0);
    	form.cmbStato.SetColumn(0,40,"segStato");
    	form.cmbStato.setData(StatiSegnalazione);
    	form.cmbStato.setPopupWidth(200);
    }	

    /*
     * Gli eventi vengono inseriti nella seguente form.
     */
    class EventManager extends EngineEvent {
		
    	/*
    	 * ConfirmDelete chiede conferma prima della cancellazione del record.
    	 */
    	public boolean ConfirmDelete() {
    		// OK_OPTION has the same value as YES_OPTION, so a Yes answer confirms, while No or
    		// closing the dialog returns false.
    		int r=JOptionPane.showConfirmDialog(form.fmain,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
    		if (r==JOptionPane.OK_OPTION) return true;
    		return false;
    	}

    }
    
	/*
	 * Carica in edit il record indicato dal valore della combo.
	 */
    class ComboEventSegnalazioni extends ComboEvent {
    	
    	public ComboEventSegnalazioni(ComboData cmb) {super(cmb);}
    			
    		/**
    		 * The combo value must parse as an integer id; that record is loaded, made the current
    		 * key and put in edit. A non-numeric value only prints the stack trace, and null does
    		 * nothing.
    		 */
    		public void ValueChanged(Object value) {
	   			if (value!=null) {
	   		  		try {
	   		  		    int cliID = Integer.parseInt(value.toString());
	   		  		    eng.LoadRecord(cliID);
	   		  		    eng.KeyValue=new Integer(cliID);
	   		  		    eng.Edit();
	   		  		}catch (Exception e) {
	   		  			e.printStackTrace();
	   		  		}
	   			}
   			}
   	}
}
