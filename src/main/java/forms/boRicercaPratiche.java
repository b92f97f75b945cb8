/*
 * Runs a search screen over pratica records. FormDefinition binds the form's controls to an
 * Engine, defines the grid columns and fills the fixed combos, then registers the listeners. A
 * slider chooses one criterion panel. getWhere joins the common filters from getCommonWhere with
 * that criterion into an SQL WHERE string, and cercaPratiche puts it on the grid and reloads.
 * Commands and double-clicks open other panels through fMain.frame.stack with a
 * RicercaPraticaCallEvent, which reruns the search on return when lastCommand asks for it. The
 * gridreloading flag is shared with the selection and double-click handlers so they ignore events
 * during a reload.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.SIU_Date;

import combo.ComboProtocol;

import communication.PrintException;
import communication.Protocol;

import controls.GpsPanel;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EnginePratica;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import table.Table;
import table.TableData;

/**
 * Fields such as eng, proto, ResID, RecIDGrid and RecIDControls are not declared in this class and
 * are inherited from boTemplate; the constructor sets the IDs before any Engine is built from
 * them.
 */
public class boRicercaPratiche extends boTemplate{

	/**
	 * Same object as the parent passed to super, kept with its concrete type so the
	 * fRicercaPratiche controls can be reached directly.
	 */
	fRicercaPratiche form;
	
	/**
	 * Slider positions, in steps of 10. Both SliderChangeListener and getWhere switch on
	 * form.slider.getValue() against these constants. A value that matches none of them selects no
	 * criterion panel and adds no criterion filter.
	 */
	private static final int NUMERO_PRATICA=0;
	private static final int CLIENTE=10;
	private static final int FORNITORE=20;
	private static final int TIPO_PRATICA=30;
	private static final int COMMESSA=40;
	private static final int PASSEGGERO=50;
	private static final int CODICE_STATISTICO=60;
	private static final int NUMERO_TICKET=70;
	private static final int DESCRIZIONE_PRATICA=80;

    /**
     * Created and registered on form.slider in FormDefinition; it stays null until then.
     */
    ChangeListener changeListener = null;

	/**
	 * Record ID given to engInfoBar's Engine, which is built with -1 in place of a grid record ID.
	 */
	int RecIDInfoBar=207;
    Engine engInfoBar=null;
    /**
     * Starts true, so the selection and double-click handlers ignore events until the first
     * cercaPratiche completes and sets it to false.
     */
    boolean gridreloading=true;
    /**
     * Written by Command, cleared by a grid double-click, and read by
     * RicercaPraticaCallEvent.cerca to decide whether a returning panel should trigger a new
     * search.
     */
    String lastCommand="";

    /**
     * Field initializers run right after super(parent) returns, so this holds the main frame
     * bounds as they were when this object was built; BeforeExit puts them back.
     */
    Rectangle rtFmain = fMain.frame.getBounds();
    
	public boRicercaPratiche(fRicercaPratiche parent) {
		super(parent);
		this.form=parent;
		
		form.setModuleName("ADV");
		ResID=218;
		RecIDGrid=203;
		RecIDControls=20;
		
		// The Engine must come after ResID, RecIDGrid and RecIDControls are assigned, because it
		// takes the controls and grid record IDs as arguments.
		eng=new Engine(form,RecIDControls,RecIDGrid);
		// proto reuses the Engine's session, so it can only be created once eng exists.
		proto=new Protocol(eng.sessionID);
		
        // A second Engine on the same form with its own record ID and no grid.
        this.engInfoBar=new Engine(form,this.RecIDInfoBar,-1); 
	}

	/**
	 * Order matters here. The grid and its listeners are set up first, then the fields, commands
	 * and validators are registered on eng, EventManager is attached, and only then eng.Open and
	 * eng.Edit run. The static combos are filled after that. btnCerca ends up disabled.
	 */
	void FormDefinition(){

        changeListener = new SliderChangeListener();
		form.slider.addChangeListener(changeListener);

		// Texts for the grid's status label, keyed by the names setLabelInfoMsgs expects;
		// getResource turns each key into the displayed text.
		Hashtable<String, String> msgs = new Hashtable<String, String>();
		msgs.put("SEARCH",this.getResource("SEARCH"));
		msgs.put("MORE_RESULTS",this.getResource("MORE_RESULTS"));
		msgs.put("ONE_RESULT",this.getResource("ONE_RESULT"));
		msgs.put("NO_RESULTS",this.getResource("NO_RESULTS"));

		form.grdPratiche.SetAutoLoad();
		form.grdPratiche.setRowSelectionAllowed(true);
		form.grdPratiche.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The model has 26 columns, and the 26 SetColumn calls below fill positions 0 to 25.
		// GridLoadingAdapter reads positions 8, 21, 23 and 24 by index, so inserting or moving a
		// column here shifts what that code reads.
		form.grdPratiche.SetModel(26);
		form.grdPratiche.SetColumn(0, this.getResource(-1),0,"idObj","");
		form.grdPratiche.SetColumn(1, this.getResource(46),50,"praNumero","praNumero"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(2, this.getResource(2),70,"praDataVendita","praDataVendita"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(3, this.getResource(57),70,"dataPartenza","dataPartenza"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(4, this.getResource(63),70,"praDataScadenza","praDataScadenza"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(5, this.getResource("Cliente"),155,"cliRagioneSociale","cliRagioneSociale"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(6, this.getResource(45),100,"praDescrizione","praDescrizione"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(7, this.getResource("Fornitore"),100,"forRagioneSociale","forRagioneSociale"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(8, this.getResource(6),25,"praTipo","praTipo","=;'G'"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(9, this.getResource(60),60,"commissioniFornitore","commissioniFornitore"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(10, this.getResource(47),90,"opeDescrizione","opeDescrizione"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(11, this.getResource("Filiale"),50,"filRagioneSociale","filRagioneSociale"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(12, "Totale",55,"importo","importo"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(13, this.getResource(44),55,"praSaldo","praSaldo"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(14, this.getResource(40),0,"praimportoservizi","praimportoservizi"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(15, this.getResource(41),40,"diritti","diritti"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(16, this.getResource(61),40,"ricarichi","ricarichi"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(17, this.getResource(42),60,"incassiRimborsi","incassiRimborsi"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(18, this.getResource(43),50,"sconto","sconto"); // N.B. Metere i campi per l'ordinamento
		form.grdPratiche.SetColumn(19, this.getResource(-1),0,"praIDDuplicataDa","");
		form.grdPratiche.SetColumn(20, "",0,"importovendita","");
		form.grdPratiche.SetColumn(21, "",0,"datafattura","");
		form.grdPratiche.SetColumn(22, "",0,"importofatturato","");
		form.grdPratiche.SetColumn(23, "",0,"mimpositivo","");
		form.grdPratiche.SetColumn(24, "",0,"mcompiva","");
		form.grdPratiche.SetColumn(25, "",0,"mtotdocumento","");

		// One alignment per column starting at column 0; the 19 entries reach column 18 (sconto).
		Table.cellAlignment alignments[] = {
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.CENTER,
			};
		form.grdPratiche.setColAlignments(alignments);
		form.grdPratiche.setSearchButton(form.btnCerca);
		form.grdPratiche.setLabelInfoMsgs(msgs);
		form.grdPratiche.setLabelInfo(form.lblInfoStato);
		// chkCercaFull, through setFullLoad in cercaPratiche, decides whether a search loads past
		// this limit.
		form.grdPratiche.setPageLimit(200);

		// Applies row colours and per-row tooltips each time a load finishes.
		form.grdPratiche.addLoadingListener(new GridLoadingAdapter());

		// Pushes the selected row into form.infoBar, unless a reload is running or the bar is
		// closed.
		form.grdPratiche.getSelectionModel().addListSelectionListener(new SelectionListener(form.grdPratiche));
		
   	 	// On every mouse move the grid tooltip is updated from the row under the pointer, using
   	 	// the messages GridLoadingAdapter stores.
   	 	form.grdPratiche.addMouseMotionListener(new MouseMotionAdapter(){
			  public void mouseMoved(MouseEvent e){
				  getToolTipText(e);
			  }
   	});

		// Default ordering is newest sale date first, then highest praNumero. Double-clicks go to
		// GridMouseAdapter bound to the same eng.
		eng.setGrid(form.grdPratiche,"praDataVendita DESC, praNumero DESC",new GridMouseAdapter(eng));

		// Each control is bound to an engine field name with its control type. ValueChanged and
		// LostFocus receive these names, so they must match the strings tested there.
		eng.addField(form.stxNumeroPratica, "praNumero", "GpsText");	
		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.addField(form.cmbFornitore, "forID", "ComboData");
		eng.addField(form.cmbTipoPratica, "praTipo", "ComboData");
		eng.addField(form.cmbCommessa, "comID", "ComboData");
		eng.addField(form.stxPasseggero, "passeggero", "GpsText");
		eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
		eng.addField(form.stxSerieTicket, "serieTicket", "GpsText");
		eng.addField(form.snuNumeroTicket, "numeroTicket", "GpsNumber");
		eng.addField(form.stxDescrizionePratica, "praDescrizione", "GpsText");
		
		// Filters shared by every slider position; getCommonWhere reads them directly from the
		// controls.
		eng.addField(form.snuAnno, "praAnno", "GpsNumber");
		eng.addField(form.cmbFiliale, "filID", "ComboData");
		eng.addField(form.cmbOperatore, "opeID", "ComboData");
		eng.addField(form.cmbProvvisorioDefinitivo, "praStato", "ComboData");
		eng.addField(form.cmbDocumenti, "praStatoDocumenti", "ComboData");
		eng.addField(form.cmbEC, "praControllatoEC", "ComboData");
		eng.addField(form.sdaVenditaDal, "dataVenditaDal", "GpsDate");
		eng.addField(form.sdaVenditaAl, "dataVenditaAl", "GpsDate");
		eng.addField(form.sdaPartenzaDal, "dataPartenzaDal", "GpsDate");
		eng.addField(form.sdaPartenzaAl, "dataPartenzaAl", "GpsDate");

		eng.addField(form.sdaECDal, "dataECDal", "GpsDate");
		eng.addField(form.sdaECAl, "dataECAl", "GpsDate");
		eng.addField(form.sdaScadenzaDal, "dataScadenzaDal", "GpsDate");
		eng.addField(form.sdaScadenzaAl, "dataScadenzaAl", "GpsDate");
		eng.addField(form.chkPraticheAperte, "chkPaperte", "JCheckBox");

		
		// Funzioni
		eng.addCommand(form.btnCerca, "CERCA", "JButton");
		// Each button is bound to a command string that EventManager.Command dispatches on.
		eng.addCommand(form.btnNuovoPreventivo, "NUOVO_PREVENTIVO", "JButton");
		eng.addCommand(form.btnNuovaPratica, "NUOVA_PRATICA", "JButton");
		eng.addCommand(form.btnElimina, "ELIMINA", "JButton");
		eng.addCommand(form.btnExportaExcel, "EXPORT2EXCEL", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		// Setto i Validatori 
		eng.setFieldValidator("praNumero", "S|6|X|O");
		eng.setFieldValidator("passeggero", "S|60|X|O");
		eng.setFieldValidator("serieTicket", "S|4|X|O");
		eng.setFieldValidator("numeroTicket", "N|0|O");
		eng.setFieldValidator("praDescrizione", "S|60|X|O");

		eng.setFieldValidator("praAnno", "N|0|O");

		// Date fields use the dd/MM/yyyy pattern with the matching input mask. getCommonWhere
		// later writes them as yyyy-MM-dd.
		eng.setFieldValidator("dataVenditaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataVenditaAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataPartenzaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataPartenzaAl", "D|dd/MM/yyyy|O|__/__/____");

		eng.setFieldValidator("dataECDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataECAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataScadenzaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataScadenzaAl", "D|dd/MM/yyyy|O|__/__/____");
		
		//Attacco gli eventi standard
		eng.AttachEvent(new EventManager());
		
		// Opens the engine and puts it straight into edit mode, so the filter controls can be
		// typed into.
		eng.Open(false);
		eng.Edit();
		
		// ComboData provvisorio definitivo
		form.cmbProvvisorioDefinitivo.SetModel(1,0);
		// "T" is the catch-all code that getCommonWhere skips. "0" and "1" are compared against
		// prapropostaimpegnativa.
		form.cmbProvvisorioDefinitivo.SetColumn(0, 100 , "stato");
		Vector cmbProvvisorioDefinitivoData = new Vector();
		cmbProvvisorioDefinitivoData.add (form.cmbProvvisorioDefinitivo.getComboItem("T", new String[]{getResource(22)}));
		cmbProvvisorioDefinitivoData.add (form.cmbProvvisorioDefinitivo.getComboItem("0", new String[]{"definitiva"}));
		cmbProvvisorioDefinitivoData.add (form.cmbProvvisorioDefinitivo.getComboItem("1", new String[]{"r. impegnativa"}));
		form.cmbProvvisorioDefinitivo.setData(cmbProvvisorioDefinitivoData);

		
		// ComboData stato documenti
		form.cmbDocumenti.SetModel(1,0);
		// "T" again means no filter. "C", "R" and "N" are written as they are into a
		// praStatoDocumenti condition.
		form.cmbDocumenti.SetColumn(0, 100 , "documenti");
		Vector cmbDocumentiData = new Vector();
		cmbDocumentiData.add (form.cmbDocumenti.getComboItem("T", new String[]{getResource(26)}));
		cmbDocumentiData.add (form.cmbDocumenti.getComboItem("C", new String[]{getResource(23)}));
		cmbDocumentiData.add (form.cmbDocumenti.getComboItem("R", new String[]{getResource(24)}));
		cmbDocumentiData.add (form.cmbDocumenti.getComboItem("N", new String[]{getResource(25)}));
		form.cmbDocumenti.setData(cmbDocumentiData);
		
		// ComboData EC
		form.cmbEC.SetModel(1,0);
		// Codes "C" and "N" become a praControllatoEC condition, and "T" adds none.
		form.cmbEC.SetColumn(0, 100 , "EC");
		Vector cmbECData = new Vector();
		cmbECData.add (form.cmbEC.getComboItem("T", new String[]{getResource(26)}));
		cmbECData.add (form.cmbEC.getComboItem("C", new String[]{getResource(27)}));
		cmbECData.add (form.cmbEC.getComboItem("N", new String[]{getResource(28)}));
		form.cmbEC.setData(cmbECData);
		
		// Operatori
		form.cmbOperatore.SetModel(1,0);
		// Loaded from record 82 ordered by opeDescrizione, then an entry with key -1 is placed at
		// index 0. getCommonWhere treats -1 as no operator filter.
		form.cmbOperatore.SetColumn(0, 15 , "opeDescrizione");
		form.cmbOperatore.SetRecordID(82,"opeDescrizione",100);
		form.cmbOperatore.Activate();
		// Setto l'item "tutti"
		Vector datiOperatore = form.cmbOperatore.getData();
		datiOperatore.add(0,form.cmbOperatore.getComboItem(new Integer(-1), new String[] {getResource(26)}));
		form.cmbOperatore.setData(datiOperatore);

		// Filiali
		form.cmbFiliale.SetModel(2,1);
		// Two columns, code and name, filled from record 146. The -1 entry added next at index 0
		// means no filiale filter.
		form.cmbFiliale.SetColumn(0, 50 , "filCodice");
		form.cmbFiliale.SetColumn(1, 250 , "filRagioneSociale");
		form.cmbFiliale.SetRecordID(146,"filRagioneSociale",100);
		form.cmbFiliale.setPopupWidth(300);
		form.cmbFiliale.Activate();
		// Setto l'item "tutti"
		Vector datiFiliale = form.cmbFiliale.getData();
		datiFiliale.add(0,form.cmbFiliale.getComboItem(new Integer(-1), new String[] {"", getResource(22)}));
		form.cmbFiliale.setData(datiFiliale);
		
		// btnCerca starts disabled here; it is also registered with the grid through
		// setSearchButton.
		form.btnCerca.setEnabled(false);
		
	}

	/**
	 * Resets every common filter: year and filiale come from form.fmain, the operator is -1, and
	 * the three state combos are "T". The sale range is set to the first and last day of the
	 * current year. Because that range is not null, getCommonWhere leaves out the praAnno
	 * condition while it stays filled.
	 */
	public void setDefaultFilter(){
		form.snuAnno.setValue(form.fmain.getAnno());
		form.cmbFiliale.setValue(form.fmain.getFilialeID());
		form.cmbOperatore.setValue(new Integer(-1));
		form.cmbProvvisorioDefinitivo.setValue("T");
		form.cmbDocumenti.setValue("T");
		form.cmbEC.setValue("T");
		// cal keeps the current time of day. Only the date part matters, because getCommonWhere
		// formats with yyyy-MM-dd.
		GregorianCalendar cal = new GregorianCalendar(); 
		cal.setTime(new Date());
		cal.set(form.fmain.getAnno().intValue(), 0, 1);
		Date primoGiornoAnno = cal.getTime();
		form.sdaVenditaDal.setValue(primoGiornoAnno);
		// The day is set to 31 while the month is still January, so this is valid; moving the
		// month to 11 then gives 31 December of the same year Y.
		cal.set(Calendar.DATE, 31);
		cal.set(Calendar.MONTH, 11);
		Date ultimoGiornoAnno = cal.getTime();
		form.sdaVenditaAl.setValue(ultimoGiornoAnno);
	}
	
	/**
     * Classe che gestisce gli eventi della finestra
     */
	class EventManager extends EngineEvent{

		/**
		 * Set nowhere in the code shown here.
		 */
		boolean error = false;

		//-------------------------------------------------------------------------
		public void ModeModified(char mode){
		
			// Runs on any mode change, whatever the new mode is.
			form.btnElimina.setEnabled(true);
			form.btnUscita.setEnabled(true);
			
		}

		//-------------------------------------------------------------------------
		public void AfterActivate(){
			
			Rectangle rt = fMain.frame.getBounds();
			rt.width+= 150;
			// Applies the default filter on every activation, then reuses AfterReactivate for
			// layout.
			setDefaultFilter();
			AfterReactivate();
			
		}

		//-------------------------------------------------------------------------
		public void AfterReactivate(){
			// Called from AfterActivate and by the engine on reactivation.
			form.autosize();
		}

		//-------------------------------------------------------------------------
		public void BeforeExit(){
			// Restores the frame bounds captured in rtFmain when this object was created.
			fMain.frame.setBounds(rtFmain);
		}
		
		//-------------------------------------------------------------------------
		public boolean ConfirmDelete(){
			// Only YES confirms. NO or closing the dialog returns false, and eliminaPratiche then
			// sends nothing.
			int r=JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE_PRATICA"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if(r==JOptionPane.YES_OPTION)
				return true;

			return false;
		}
		
		// **************************************************************************
		// COMMANDS
		// **************************************************************************

		//-------------------------------------------------------------------------
		public void LostFocus(String sField){
			// When a filter combo is left empty, it is set back to the same catch-all value it is
			// initialised with: -1 for ID combos and "T" for code combos. The filter builders skip
			// those values.
			if(sField.equals("filID")){
				if(form.cmbFiliale.getValue()==null)
					form.cmbFiliale.setValue(new Integer(-1));
			} else if(sField.equals("opeID")){
				if(form.cmbOperatore.getValue()==null)
					form.cmbOperatore.setValue(new Integer(-1));
			} else if(sField.equals("praStato")){
				if(form.cmbProvvisorioDefinitivo.getValue()==null)
					form.cmbProvvisorioDefinitivo.setValue("T");
			} else if(sField.equals("praStatoDocumenti")){
				if(form.cmbDocumenti.getValue()==null)
					form.cmbDocumenti.setValue("T");
			} else if(sField.equals("praControllatoEC")){
				if(form.cmbEC.getValue()==null)
					form.cmbEC.setValue("T");
			} else if(sField.equals("praTipo")){
				if(form.cmbTipoPratica.getValue()==null)
					form.cmbTipoPratica.setValue("T");
			} else if(sField.equals("cstID")){
				if(form.cmbCodiceStatistico.getValue()==null)
					form.cmbCodiceStatistico.setValue(new Integer(-1));
			} else if(sField.equals("comID")){
				if(form.cmbCommessa.getValue()==null)
					form.cmbCommessa.setValue(new Integer(-1));
			}
		}
		
		/**
		 * Comandi
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			
			// Stored before dispatching, so a panel opened by the command can later check in
			// RicercaPraticaCallEvent.cerca which command opened it.
			lastCommand=sCmd;
			if(sCmd.equals("CERCA")){
				cercaPratiche(false);
			}else if(sCmd.equals("NUOVA_PRATICA")) {
				nuovapratica();
			}else if(sCmd.equals("NUOVO_PREVENTIVO")) {
				nuovopreventivo();
			}else if(sCmd.equals("ELIMINA")){
				eliminaPratiche();
			}else if(sCmd.equals("EXPORT2EXCEL")){
				// Export errors are only printed to the console; the user sees no dialog.
				try{
					form.grdPratiche.openExcelFile();
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(sCmd.equals("STAMPA_ELENCO")) {
				// The print request is a positional Vector: class name, language ID, search type,
				// search value, the sale from/to and departure from/to dates, and finally the IDs
				// of the loaded rows. The add order below is the layout sent to proto.print.
				Vector printParams = new Vector();
				String classe = "adv.ElencoPratiche";
				Integer linID = new Integer(fMain.frame.Language); 
				String tipo_ricerca=null;
				JPanel p=null;
				String value_ricerca="";
				
				Date vendDA= ((Date)form.sdaVenditaDal.getValue());
				Date vendA= ((Date)form.sdaVenditaAl.getValue());
				Date partDA= ((Date)form.sdaPartenzaDal.getValue());
				Date partA= ((Date)form.sdaPartenzaAl.getValue());
				
				if(p!=null && p.equals(form.pnlCliente))
					value_ricerca=form.cmbCliente.getText();
				if(p!=null && p.equals(form.pnlCodiceStatistico))
					value_ricerca=form.cmbCodiceStatistico.getText();
				if(p!=null && p.equals(form.pnlCommessa))
					value_ricerca=form.cmbCommessa.getText();
				if(p!=null && p.equals(form.pnlFornitore))
					value_ricerca=form.cmbFornitore.getText();
				if(p!=null && p.equals(form.pnlNumeroPratica))
					value_ricerca=form.stxNumeroPratica.getText();
				if(p!=null && p.equals(form.pnlNumeroTicket))
					value_ricerca=form.stxSerieTicket.getText();
				if(p!=null && p.equals(form.pnlPasseggero))
					value_ricerca=form.stxPasseggero.getText();
				if(p!=null && p.equals(form.pnlTipoPratica))
					value_ricerca=form.cmbTipoPratica.getText();

				
				// The IDs are the keys of the grid's hDataIndex, copied into a new Vector, so they
				// cover the rows currently loaded.
				Vector ids=new Vector(form.grdPratiche.Data.hDataIndex.keySet());
				
				printParams.add(classe);
				printParams.add(linID);
				printParams.add(tipo_ricerca);
				printParams.add(value_ricerca);
				printParams.add(vendDA);
				printParams.add(vendA);
				printParams.add(partDA);
				printParams.add(partA);
				printParams.add(ids);
				
				// A PrintException is only printed; the user gets no message.
				try {
					proto.print(printParams,"ADVft34Elenco_pratiche.pdf");
				} catch (PrintException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Opens fPreventivi in add mode with defaults from the main frame: current filiale, year
		 * and user ID, with lastMinute set to false. Because lastCommand is "NUOVO_PREVENTIVO",
		 * the callback reruns the search when the panel returns.
		 */
		private void nuovopreventivo(){
			
			Hashtable parameters=new Hashtable();
			parameters.put("filID",fMain.frame.getFilialeID());
			parameters.put("praAnno",fMain.frame.getAnno());
			parameters.put("opeID",fMain.frame.UtenteID);
			parameters.put("lastMinute", new Boolean(false));
			
	        // A new callback per opened panel; it reads lastCommand only when the panel calls
	        // back.
	        RicercaPraticaCallEvent evt=new RicercaPraticaCallEvent();
	        
			fMain.frame.stack.OpenPanelAdd("fPreventivi",evt,parameters,form);
		}
		
		private void nuovapratica(){
			// Clears the static EnginePratica.pratica, shared across panels, before fPratica is
			// opened in add mode.
			EnginePratica.pratica=null;

			Hashtable parameters=new Hashtable();
			parameters.put("filID",fMain.frame.getFilialeID());
			parameters.put("praAnno",fMain.frame.getAnno());
			parameters.put("opeID",fMain.frame.UtenteID);
			
	        RicercaPraticaCallEvent evt=new RicercaPraticaCallEvent();
	        
			fMain.frame.stack.OpenPanelAdd("fPratica",evt,parameters,form);
		}
		
		/**
		 * The check is all-or-nothing. Each selected row is tested, and the first row that is
		 * exported, invoiced or paid to the supplier stops the whole operation with an error, so
		 * nothing is sent. Example: with three rows selected and the second having fatturato 1,
		 * the first row is queued, ELIMINA_PRATICA_FATTURATA is shown with that row's number, and
		 * no delete is sent.
		 */
		public void eliminaPratiche(){

			// With nothing selected, the method only shows ELIMINA_SENZA_SELEZIONE.
			int r[] = eng.grid.getSelectedRows();
			RecordValue c;

			if(r.length>0){
				Vector praticheDaEliminare=new Vector();
				for(int i=0;i<r.length;i++){
					// The selected view index is used directly as the index into vData.
					c = (RecordValue)eng.grid.Data.vData.elementAt(r[i]);
					// getFieldValue takes field IDs, as GridMouseAdapter shows by resolving IDs
					// with getFieldID first; 26, 30 and 31 here and 14 below are such IDs, not
					// grid column positions. getSafeInteger turns each value into an int before
					// the checks.
					int esportato = getSafeInteger(c.getFieldValue(26).oFieldValue);
					int fatturato = getSafeInteger(c.getFieldValue(30).oFieldValue);
					int pagatoFornitore = getSafeInteger(c.getFieldValue(31).oFieldValue);
					// Only a row where all three values are 0 is queued for deletion. If one row
					// has several positive values, the message shown follows the order exported,
					// invoiced, paid.
					if(esportato==0 && fatturato==0 && pagatoFornitore==0){
						// The key is read using the grid record's key field ID and written under
						// the controls record's key field ID, because the delete is sent as a
						// RecIDControls record.
						FieldValue v = (FieldValue)c.hFields.get(eng.getGridRecordDescriptor().getNFieldIDKey());
						// sTipoOperazione "D" marks the record as a delete in the batch passed to
						// proto.deleteRecords.
						RecordValue d = new RecordValue(RecIDControls);
						d.sTipoOperazione="D";
						d.addField(v.oFieldValue,eng.getControlsRecordDescriptor().getNFieldIDKey().intValue());
						praticheDaEliminare.add(d);								
					} else {
						if(esportato>0){
							String pranumero = (String)c.getFieldValue(14).oFieldValue;
							eng.getEvent().ErrorDialog( getResource("ELIMINA_PRATICA_ESPORTATA") + " " + pranumero);
							return;
						}
						if(fatturato>0){
							String pranumero = (String)c.getFieldValue(14).oFieldValue;
							eng.getEvent().ErrorDialog( getResource("ELIMINA_PRATICA_FATTURATA") + " " + pranumero);
							return;
						}
						if(pagatoFornitore>0){
							String pranumero = (String)c.getFieldValue(14).oFieldValue;
							eng.getEvent().ErrorDialog( getResource("ELIMINA_PRATICA_PAGATO_FORNITORE") + " " + pranumero);
							return;
						}
					}
				}
				// Confirmation is asked once for the whole batch, after every row has passed the
				// check.
				if(eng.getEvent().ConfirmDelete()){
					CommandResult result = proto.deleteRecords(praticheDaEliminare);
					// Any returnCode other than 1 counts as failure; the returned message is used
					// as a resource key for the dialog.
					if(result.returnCode!=1){
						eng.getEvent().ErrorDialog(getResource(result.message));
						return;					
					}
					// Reloads the grid with the current filters so deleted rows disappear.
					cercaPratiche(false);
				}
			} else {
				eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
			}
		}

		//************************************************************************
		// VALIDAZIONE DEI CAMPI 
		//************************************************************************

		public void ValueChanged(String sField){
			// While the engine reports it is working, value changes are ignored, so only changes
			// made outside that state reformat the number or move the dates.
			if(eng.isWorking())
				return;

			if(sField.equals("praNumero")){
				if(form.stxNumeroPratica.getText().length()>0){
					try{
						// The text is parsed as a Double and shown zero-padded to six digits: "42"
						// becomes "000042". DecimalFormat rounds half-even, so "12.6" becomes
						// "000013". Text that is not a number throws NumberFormatException and is
						// left as typed.
						Double praNumero = Double.valueOf(form.stxNumeroPratica.getText());
						DecimalFormat df = new DecimalFormat("000000");
						form.stxNumeroPratica.setValue(df.format(praNumero));
					}catch (NumberFormatException e){
					}
				}
			} else if(sField.equals("praAnno")){
				Integer anno = (Integer)form.snuAnno.getValue();	
				// Empty years and years before 2000 leave the sale dates unchanged.
				if(anno==null || anno.intValue()<2000)
					return;
				// c keeps the current time of day, which the yyyy-MM-dd formatting in
				// getCommonWhere drops.
				Calendar c = Calendar.getInstance();
				c.set(anno.intValue(), 0, 1);
				form.sdaVenditaDal.setValue(c.getTime());
				c.set(anno.intValue(), 11, 31);
				
				// For the year the main frame is working in, the range ends today. For any other
				// year it ends on 31 December, which c was set to just above.
				if(fMain.frame.Anno.intValue() == anno.intValue())
					form.sdaVenditaAl.setValue(new Date());
				else
					form.sdaVenditaAl.setValue(c.getTime());
			}
		}
	}

    /**
     * Acts only when the slider stops moving. It shows the matching criterion panel and prepares
     * its combo where one is needed, then empties the grid so results from the previous criterion
     * are not left on screen. Any exception is caught and ignored.
     */
    class SliderChangeListener implements ChangeListener{
		public void stateChanged(ChangeEvent e){
			try{
		        if (e.getSource() instanceof JSlider) {
		            JSlider source = (JSlider)e.getSource();
		            if (!source.getValueIsAdjusting()) {
		                switch((int)source.getValue()) {
		                	case NUMERO_PRATICA:
		                		setMostra(form.pnlNumeroPratica);
		                		break;
		    				case CLIENTE:
		    					// The cliente combo is configured only on the first visit. Its
		    					// value is reset to null on every visit, so an earlier choice
		    					// never carries over.
		    					if(!form.cmbCliente.isComboLoaded()){
		    						form.cmbCliente.SetModel(2,0);
		    						form.cmbCliente.SetColumn(0, 340 , "cliRagioneSociale");
		    						form.cmbCliente.SetColumn(1, 15 , "cliCodice");
		    						form.cmbCliente.SetRecordID(1,"cliRagioneSociale",355);
		    						form.cmbCliente.setPopupWidth(400);
		    						form.cmbCliente.Activate();
		    						form.cmbCliente.setValue(null);
		    					}
		    					form.cmbCliente.setValue(null);
		    					setMostra(form.pnlCliente);
		    					break;
		    				case FORNITORE:
		    					if(!form.cmbFornitore.isComboLoaded()){
		    						form.cmbFornitore.SetModel(2,0);
		    						form.cmbFornitore.SetColumn(0, 340 , "forRagioneSociale");
		    						form.cmbFornitore.SetColumn(1, 15 , "forCodice");
		    						form.cmbFornitore.SetRecordID(2,"forRagioneSociale",355);
		    						form.cmbFornitore.setPopupWidth(400);
		    						form.cmbFornitore.Activate();
		    					}
		    					form.cmbFornitore.setValue(null);
		    					setMostra(form.pnlFornitore);
		    					break;
		    				case TIPO_PRATICA:
		    					// The type list is built only when the combo's rows exist and are
		    					// empty, so later visits keep the current selection. Codes
		    					// starting with "P" are the ones GridMouseAdapter opens in
		    					// fPreventivi.
		    					form.cmbTipoPratica.setFull(true);
		    					if( form.cmbTipoPratica.getData().getRows()!=null && form.cmbTipoPratica.getData().getRows().size()==0){
		    						form.cmbTipoPratica.SetModel(1,0);
		    						form.cmbTipoPratica.SetColumn(0, 100 , "tipoPratica");
		    						Vector cmbTipoPraticaData = new Vector();

		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("T", (new String[]{getResource(26)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("A", (new String[]{getResource(29)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("F", (new String[]{getResource(32)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("M", (new String[]{getResource(34)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("H", (new String[]{getResource(33)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("N", (new String[]{getResource(35)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("V", (new String[]{getResource(36)})));		
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("C", (new String[]{getResource(30)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("7", (new String[]{getResource(37)})));	
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("D", (new String[]{getResource(31)})));
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("PH", (new String[]{getResource(50)})));	
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("PN", (new String[]{getResource(51)})));	
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("PV", (new String[]{getResource(52)})));	
		    						cmbTipoPraticaData.add (form.cmbTipoPratica.getComboItem("P7", (new String[]{getResource(53)})));																
		    						form.cmbTipoPratica.setData(cmbTipoPraticaData);
		    						form.cmbTipoPratica.setValue("T");
		    					}
		    					setMostra(form.pnlTipoPratica);
		    					break;
		    				case COMMESSA:
		    					// Unlike cliente and fornitore, the commessa combo is set up again
		    					// on every visit, and its value is reset to -1, which getWhere
		    					// treats as no filter.
		    					form.cmbCommessa.setProtocol(new ComboProtocol(eng.sessionID));
		    					form.cmbCommessa.setPopupWidth(400);
		    					form.cmbCommessa.SetModel(2,0);
		    					form.cmbCommessa.SetColumn(0, 340 , "comDescrizione");
		    					form.cmbCommessa.SetColumn(1, 15 , "comCodice");
		    					form.cmbCommessa.SetRecordID(117,"comDescrizione",355);
		    					form.cmbCommessa.Activate();
		    					// The -1 entry is added at index 0 of whatever getData returns
		    					// after Activate.
		    					Vector datiCommessa = form.cmbCommessa.getData();
		    					datiCommessa.add(0,form.cmbCommessa.getComboItem(new Integer(-1), new String[] {getResource(22), "" }));
		    					form.cmbCommessa.setData(datiCommessa);
		    					form.cmbCommessa.setValue(new Integer(-1));
		    					setMostra(form.pnlCommessa);
		    					break;
		    				case PASSEGGERO:
		    					setMostra(form.pnlPasseggero);
		    					break;
		    				case CODICE_STATISTICO:
		    					// Rebuilt on every visit like commessa, ending on -1 so no codice
		    					// statistico filter applies until the user picks one.
		    					form.cmbCodiceStatistico.setFull(true);
		    					form.cmbCodiceStatistico.setProtocol(new ComboProtocol(eng.sessionID));
		    					form.cmbCodiceStatistico.SetModel(2,0);
		    					form.cmbCodiceStatistico.SetColumn(0, 340 , "cstDescrizione");
		    					form.cmbCodiceStatistico.SetColumn(1, 15 , "cstCodice");
		    					form.cmbCodiceStatistico.SetRecordID(3,"cstDescrizione",355);
		    					form.cmbCodiceStatistico.Activate();
		    					Vector datiCodiceStatistico = form.cmbCodiceStatistico.getData();
		    					datiCodiceStatistico.add(0,form.cmbCodiceStatistico.getComboItem(new Integer(-1), new String[] {getResource(26), "" }));
		    					form.cmbCodiceStatistico.setData(datiCodiceStatistico);
		    					form.cmbCodiceStatistico.setValue(new Integer(-1));
		    					setMostra(form.pnlCodiceStatistico);
		    					break;
		    				case NUMERO_TICKET:
		    					setMostra(form.pnlNumeroTicket);
		    					break;
		    				case DESCRIZIONE_PRATICA:
		    					setMostra(form.pnlDescrizionePratica);
		    					break;
		    				// Any other slider value leaves the visible panel unchanged, but the
		    				// grid is still cleared below.
		    				default:
		    					
		    					break;
		                }
		    			// Reset della tabella risultati
		                eng.grid.Data.vData.clear();
		                // hDataIndex is cleared together with vData so the rows and their index
		                // stay in step; Clear then empties the displayed table.
		                eng.grid.Data.hDataIndex.clear();
		                eng.grid.Clear();
		            }
		        }
			}catch (Exception e2){
			}
		}

		/**
		 * Makes exactly one of the nine criterion panels visible and hides the other eight. A
		 * panel that is not one of them changes nothing.
		 */
		private void setMostra(GpsPanel pnl){
			if(pnl==form.pnlNumeroPratica){
				form.pnlNumeroPratica.setVisible(true);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlCliente){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(true);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlFornitore){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(true);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlTipoPratica){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(true);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlCommessa){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(true);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlPasseggero){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(true);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlCodiceStatistico){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(true);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlNumeroTicket){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(true);
				form.pnlDescrizionePratica.setVisible(false);
			} else if(pnl==form.pnlDescrizionePratica){
				form.pnlNumeroPratica.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoPratica.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlPasseggero.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlNumeroTicket.setVisible(false);
				form.pnlDescrizionePratica.setVisible(true);
			}
		}
	}

    /**
	 * Ricerca le pratiche e riempie la griglia
	 */
	public void cercaPratiche(boolean full){
		// gridreloading is true for the length of the reload, so selection and double-click events
		// from the refill are ignored.
		eng.setLoadGridOnStartup(true);
		gridreloading=true;
		String filter = getWhere();
		// The WHERE string is rebuilt from the current control values on each search.
		eng.grid.Filter=filter;
		// A full load is requested either by the caller or by chkCercaFull.
		eng.grid.setFullLoad(full || form.chkCercaFull.isSelected());
		// Old row colours are cleared before the reload; GridLoadingAdapter paints the new ones
		// when loading finishes.
		eng.grid.ClearBackgroundColors();
		eng.grid.ReLoadData();
		eng.ReFillGrid();
		gridreloading=false;
	}
	
	
    /**
     * Ritorna la clausola WHERE da applicare alla query
     * @return WHERE
     */
    public String getWhere(){
    	// The common filters come first, and the criterion for the current slider position is
    	// ANDed on through AddToFilter. Example: with only filiale 3 and year Y set and cliente 15
    	// on the CLIENTE position, the result is " filID=3  AND  praAnno=Y  AND  cliID=15".
    	String where = getCommonWhere();
    	int panelIndex=form.slider.getValue();
    	switch(panelIndex){
		case NUMERO_PRATICA:
			String praNumero = form.stxNumeroPratica.getText();
			// Single quotes are doubled so the number can sit inside a quoted SQL literal.
			if(praNumero.length()>0 && praNumero!="T")
				where=AddToFilter(where," praNumero='"+praNumero.replace("'","''")+"' ");			
			break;
		case CLIENTE:
			Integer cliID = (Integer)form.cmbCliente.getValue();
			if(cliID!=null && cliID.intValue()!=-1)
				where=AddToFilter(where," cliID="+cliID);			
			break;
		case FORNITORE:
			Integer forID = (Integer)form.cmbFornitore.getValue();
			// Matches a pratica when any of its tServizi rows has this supplier.
			if(forID!=null && forID.intValue()!=-1)
				where=AddToFilter(where," praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.forID="+forID+") ");			
			break;
		case TIPO_PRATICA:
			String praTipo = (String)form.cmbTipoPratica.getValue();
			if(praTipo !=null && !praTipo.equals("T"))
				where=AddToFilter(where," praTipo='"+praTipo+"' ");			
			break;
		case COMMESSA:
			Integer comID = (Integer)form.cmbCommessa.getValue();
			if(comID!=null && comID.intValue()!=-1)
				where=AddToFilter(where," comID="+comID);			
			break;
		case PASSEGGERO:
			String passeggero = (String)form.stxPasseggero.getValue();
			// Case-insensitive substring match on the passenger name across seven kinds of
			// service. For tViaggi the match goes through tPartecipanti. All the ORs are wrapped
			// in one pair of parentheses so the ANDed common filters apply to the whole group.
			if(passeggero!=null && passeggero.length()>0)
				where=AddToFilter(where,
					" (praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT H.hotid as serid FROM tHotel H WHERE UPPER(H.hotPasseggero) LIKE '%" 
						+passeggero.toUpperCase().replace("'","''")+"%')) OR "
					+
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT N.nolid as serid FROM tNoleggi N " 
						+ "WHERE UPPER(N.nolPasseggero) LIKE '%" +passeggero.toUpperCase().replace("'","''") +	"%')) OR "
					+
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT V.varid as serid FROM tVarie V " 
						+ "WHERE UPPER(V.varPasseggero) LIKE '%" +passeggero.toUpperCase().replace("'","''") +	"%')) OR "
					+
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT A.taeid as serid FROM tTktAerei A " 
						+ "WHERE UPPER(A.taePasseggero) LIKE '%" +passeggero.toUpperCase().replace("'","''") +	"%')) OR "	
				    +
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT F.tfeid as serid FROM tTktFerroviari F " 
						+ "WHERE UPPER(F.tfePasseggero) LIKE '%" +passeggero.toUpperCase().replace("'","''") +	"%')) OR "	
					+
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT M.tmaid as serid FROM tTktMarittimi M " 
						+ "WHERE UPPER(M.tmaPasseggero) LIKE '%" +passeggero.toUpperCase().replace("'","''") +	"%')) OR "
					+
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT VG.viaid as serid FROM tViaggi VG " 
						+ "WHERE VG.viaID IN(SELECT DISTINCT PV.viaID FROM tPartecipanti PV WHERE UPPER(PV.parCognomeNome) LIKE '%" +passeggero.toUpperCase().replace("'","''") +	"%')))) "
					
				);
			break;
		case CODICE_STATISTICO:
			Integer cstID = (Integer)form.cmbCodiceStatistico.getValue();
			if(cstID!=null && cstID.intValue()!=-1)
				where=AddToFilter(where," praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.cstID="+cstID+") ");			
			break;
		case NUMERO_TICKET:
			// Four parallel per-table conditions are built from the same inputs. Series and number
			// are ANDed inside each table's condition.
			String filtroTicketAerei = "";
			String filtroTicketCongiunti = "";
			String filtroTicketFerroviari = "";
			String filtroTicketMarittimi = "";
			String serieTicket = (String)form.stxSerieTicket.getValue();
			Integer numeroTicket = (Integer)form.snuNumeroTicket.getValue();
			// All four filters get their conditions together, so they are either all empty or all
			// filled. That is why testing only filtroTicketAerei before using all four is enough.
			if(serieTicket!=null && serieTicket.length()>0){
				filtroTicketAerei=AddToFilter(filtroTicketAerei," A.taeSerieBiglietto='"+serieTicket.replace("'","''")+"' ");			
				filtroTicketCongiunti=AddToFilter(filtroTicketCongiunti," C.tcoSerie='"+serieTicket.replace("'","''")+"' ");			
				filtroTicketFerroviari=AddToFilter(filtroTicketFerroviari," F.tfeSerieBiglietto='"+serieTicket.replace("'","''")+"' ");			
				filtroTicketMarittimi=AddToFilter(filtroTicketMarittimi," M.tmaSerieBiglietto='"+serieTicket.replace("'","''")+"' ");			
			}
			// tcoNumero on tTktCongiunti is matched too, and a hit there selects the pratica
			// through the linked air ticket's taeid.
			if(numeroTicket!=null){
				filtroTicketAerei=AddToFilter(filtroTicketAerei," A.taeNumeroBiglietto="+numeroTicket+" ");			
				filtroTicketCongiunti=AddToFilter(filtroTicketCongiunti," C.tcoNumero="+numeroTicket+" ");			
				filtroTicketFerroviari=AddToFilter(filtroTicketFerroviari," F.tfeNumeroBiglietto="+numeroTicket+" ");			
				filtroTicketMarittimi=AddToFilter(filtroTicketMarittimi," M.tmaNumeroBiglietto="+numeroTicket+" ");			
			}
			// The OR alternatives are grouped so the common filter applies to all of them
			if(filtroTicketAerei.length()>0)
				where=AddToFilter(where,
					" (praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT A.taeid as serid FROM tTktAerei A WHERE " 
						+ filtroTicketAerei + " OR A.taeid IN(SELECT DISTINCT C.taeID FROM tTktCongiunti C WHERE "  
						+ filtroTicketCongiunti  
						+ "))) OR "
					+
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT F.tfeid as serid FROM tTktFerroviari F " 
						+ "WHERE " +filtroTicketFerroviari + "))" +	" OR "	
					+
					" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT M.tmaid as serid FROM tTktMarittimi M " 
						+ "WHERE " + filtroTicketMarittimi + "))) "
				);
			break;
		case DESCRIZIONE_PRATICA:
			String praDescrizione = (String)form.stxDescrizionePratica.getValue();
			// Only null is skipped. An empty string gives LIKE '%%', which matches every non-null
			// praDescrizione.
			if(praDescrizione!=null){
				where=AddToFilter(where," UPPER(praDescrizione) LIKE '%"+praDescrizione.toUpperCase().replace("'","''")+"%' ");	
			}
			break;
		}
    	return where;
    }

    public String getCommonWhere(){
    	
		// Each condition is ANDed on only when its control holds a real value: not null, not -1
		// for IDs, not "T" for codes.
		String where = "";
    	
		// Dates are written as yyyy-MM-dd string literals, so only the day takes part in the
		// comparison.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		Integer praAnno = (Integer)form.snuAnno.getValue();	
		Integer filID = (Integer)form.cmbFiliale.getValue();	
		Integer opeID = (Integer)form.cmbOperatore.getValue();	
		String praStato = (String)form.cmbProvvisorioDefinitivo.getValue();	
		String praStatoDocumenti = (String)form.cmbDocumenti.getValue();	
		String praControllatoEC = (String)form.cmbEC.getValue();	
		Date dataVenditaDal = (Date)form.sdaVenditaDal.getValue();	
		Date dataVenditaAl = (Date)form.sdaVenditaAl.getValue();	
		Date dataPartenzaDal = (Date)form.sdaPartenzaDal.getValue();	
		Date dataPartenzaAl = (Date)form.sdaPartenzaAl.getValue();	
		Date dataECDal = (Date)form.sdaECDal.getValue();	
		Date dataECAl = (Date)form.sdaECAl.getValue();	
		Date dataScadenzaDal = (Date)form.sdaScadenzaDal.getValue();	
		Date dataScadenzaAl = (Date)form.sdaScadenzaAl.getValue();	

		if(filID!=null && filID.intValue()!=-1)
			where=AddToFilter(where," filID="+filID+" ");		

		// The year acts only as a fallback. It is added only when all eight date fields are empty,
		// so any date range replaces the year filter.
		if(praAnno!=null && dataVenditaDal==null && dataVenditaAl==null && dataPartenzaDal==null && dataPartenzaAl==null && dataECDal==null && dataECAl==null && dataScadenzaDal==null && dataScadenzaAl==null)
			where=AddToFilter(where," praAnno="+praAnno+" ");						
		// Both ends of each date range are inclusive, and either end may be left open.
		if(dataVenditaDal!=null)
			where=AddToFilter(where," praDataVendita>='"+sdf.format(dataVenditaDal)+"' ");			
		if(dataVenditaAl!=null)
			where=AddToFilter(where," praDataVendita<='"+sdf.format(dataVenditaAl)+"' ");			

		if(opeID!=null && opeID.intValue()!=-1)
			where=AddToFilter(where," opeID="+opeID+" ");			
		if(praStato !=null && !praStato.equals("T"))
			where=AddToFilter(where," prapropostaimpegnativa='"+praStato+"' ");			
		if(praStatoDocumenti !=null && !praStatoDocumenti.equals("T"))
			where=AddToFilter(where," praStatoDocumenti='"+praStatoDocumenti+"' ");			
		if(praControllatoEC !=null && !praControllatoEC.equals("T"))
			where=AddToFilter(where," praControllatoEC='"+praControllatoEC+"' ");
		
		// Keeps only pratiche whose praSaldo is not zero.
		if(form.chkPraticheAperte.isSelected()){
			where=AddToFilter(where,"prasaldo<>0");			
		}
		
		// Seven parallel filters, one per service table, each built from the same departure range
		// with that table's own date column.
		String filtroDataPartenzaHotel = "";
		String filtroDataPartenzaNoleggio = "";
		String filtroDataPartenzaVarie = "";
		String filtroDataPartenzaTktAerei = "";
		String filtroDataPartenzaTktFerroviari = "";
		String filtroDataPartenzaTktMarittimi = "";
		String filtroDataPartenzaViaggi = "";
		// With only the start date set, each subquery gets a single >= condition; with both dates
		// set, each gets two conditions joined by AND.
		if(dataPartenzaDal!=null){
			filtroDataPartenzaHotel=AddToFilter(filtroDataPartenzaHotel," H.hotDataIn>='"+sdf.format(dataPartenzaDal)+"' ");			
			filtroDataPartenzaNoleggio=AddToFilter(filtroDataPartenzaNoleggio," N.nolDataRitiro>='"+sdf.format(dataPartenzaDal)+"' ");			
			filtroDataPartenzaVarie=AddToFilter(filtroDataPartenzaVarie," V.varDataPartenza>='"+sdf.format(dataPartenzaDal)+"' ");			
			filtroDataPartenzaTktAerei=AddToFilter(filtroDataPartenzaTktAerei," A.taeDataPartenza>='"+sdf.format(dataPartenzaDal)+"' ");	
			filtroDataPartenzaTktFerroviari=AddToFilter(filtroDataPartenzaTktFerroviari," F.tfeDataPartenza>='"+sdf.format(dataPartenzaDal)+"' ");			
			filtroDataPartenzaTktMarittimi=AddToFilter(filtroDataPartenzaTktMarittimi," M.tmaDataPartenza>='"+sdf.format(dataPartenzaDal)+"' ");			
			filtroDataPartenzaViaggi=AddToFilter(filtroDataPartenzaViaggi," VG.viaDataPartenza>='"+sdf.format(dataPartenzaDal)+"' ");			
		}
		if(dataPartenzaAl!=null){
			filtroDataPartenzaHotel=AddToFilter(filtroDataPartenzaHotel," H.hotDataIn<='"+sdf.format(dataPartenzaAl)+"' ");			
			filtroDataPartenzaNoleggio=AddToFilter(filtroDataPartenzaNoleggio," N.nolDataRitiro<='"+sdf.format(dataPartenzaAl)+"' ");			
			filtroDataPartenzaVarie=AddToFilter(filtroDataPartenzaVarie," V.varDataPartenza<='"+sdf.format(dataPartenzaAl)+"' ");			
			filtroDataPartenzaTktAerei=AddToFilter(filtroDataPartenzaTktAerei," A.taeDataPartenza<='"+sdf.format(dataPartenzaAl)+"' ");			
			filtroDataPartenzaTktFerroviari=AddToFilter(filtroDataPartenzaTktFerroviari," F.tfeDataPartenza<='"+sdf.format(dataPartenzaAl)+"' ");			
			filtroDataPartenzaTktMarittimi=AddToFilter(filtroDataPartenzaTktMarittimi," M.tmaDataPartenza<='"+sdf.format(dataPartenzaAl)+"' ");			
			filtroDataPartenzaViaggi=AddToFilter(filtroDataPartenzaViaggi," VG.viaDataPartenza<='"+sdf.format(dataPartenzaAl)+"' ");			
		}
		// As with the ticket filters, all seven are filled together, so checking the hotel one
		// decides for all. The ORs share one outer parenthesis so the surrounding ANDs cover the
		// whole group.
		if(filtroDataPartenzaHotel.length()>0)
			where=AddToFilter(where,
				" (praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT H.hotid as serid FROM tHotel H WHERE " 
					+filtroDataPartenzaHotel + ")) OR "
				+
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT N.nolid as serid FROM tNoleggi N " 
					+ "WHERE " + filtroDataPartenzaNoleggio + ")) OR "
				+
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT V.varid as serid FROM tVarie V " 
					+ "WHERE " + filtroDataPartenzaVarie + ")) OR "
				+
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT A.taeid as serid FROM tTktAerei A " 
					+ "WHERE " + filtroDataPartenzaTktAerei +	")) OR "	
			    +
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT F.tfeid as serid FROM tTktFerroviari F " 
					+ "WHERE " + filtroDataPartenzaTktFerroviari +	")) OR "	
				+
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT M.tmaid as serid FROM tTktMarittimi M " 
					+ "WHERE " + filtroDataPartenzaTktMarittimi + ")) OR "
				+
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN(SELECT DISTINCT VG.viaid as serid FROM tViaggi VG " 
					+ "WHERE " + filtroDataPartenzaViaggi + "))) "
			);
			
		if(dataECDal!=null)
			where=AddToFilter(where," praDataEC>='"+sdf.format(dataECDal)+"' ");			
		if(dataECAl!=null)
			where=AddToFilter(where," praDataEC<='"+sdf.format(dataECAl)+"' ");			
		if(dataScadenzaDal!=null)
			where=AddToFilter(where," praDataScadenza >='"+sdf.format(dataScadenzaDal)+"' ");			
		if(dataScadenzaAl!=null)
			where=AddToFilter(where," praDataScadenza <='"+sdf.format(dataScadenzaAl)+"' ");			

		// Returns "" when no common filter applies.
		return where;
    	
    }
	
	/**
	 * Aggiunge una nuova condizione alla stringa del filtro
	 */
	public String AddToFilter(String filter,String newCondition){
		// Joins with " AND " and adds no parentheses. Any condition that contains OR must bring
		// its own, as the passenger, ticket and departure conditions do. Example: "" plus "a"
		// gives "a"; "a" plus "b" gives "a AND b".
		if(filter.length()>0){
			filter+=" AND "+newCondition;
		}else{
			filter=newCondition;
		}
		return filter;
	}

	/**
	 * Reads the message GridLoadingAdapter stored for the row under the pointer. The grid tooltip
	 * is replaced only when that message is not empty; otherwise the previous text stays.
	 */
	private void getToolTipText(MouseEvent e){
		TableData grid;
		grid = form.grdPratiche;
		int row = grid.rowAtPoint(e.getPoint());
		String msg= grid.gettrowToolTipText(row);
		if(!this.isEmpty(msg)){
			grid.setToolTipText(msg.toString());
		}
	 }
	
	// Listener chiamato al doppio click sulla riga scelta della griglia
	   class GridMouseAdapter extends GpsMouseAdapter {
		   /**
		    * The Engine whose grid supplies the selected row, the field IDs and the row data.
		    */
		   Engine adaptee;
		   GridMouseAdapter(Engine adaptee) {
		      this.adaptee = adaptee;
		    }
	     	   
		   /**
		    * Opens the double-clicked pratica for editing in another panel.
		    */
		   public void mouseDoubleClicked(MouseEvent e){
		    	// Double-clicks during a reload are dropped, because the selected row may not
		    	// match vData yet.
		    	if(gridreloading)
		    		return;

			   // -1 means nothing is selected, and then nothing happens.
			   int r = adaptee.grid.getSelectedRow();
			   if(r!=-1){
				   eng.setCursor(Cursor.WAIT_CURSOR);

				   // Field IDs are looked up by name and then used with getFieldValue. This does
				   // not depend on column positions.
				   Integer keyID = adaptee.grid.Data.RecDescriptor.getFieldID("idObj");
				   Integer praTipoID = adaptee.grid.Data.RecDescriptor.getFieldID("praTipo");
				   Integer praAnnoID = adaptee.grid.Data.RecDescriptor.getFieldID("praAnno");
                   RecordValue rv = (RecordValue)adaptee.grid.Data.vData.elementAt(r);
				   String praTipo = (String)rv.getFieldValue(praTipoID).oFieldValue;
				   Integer praAnno = (Integer)rv.getFieldValue(praAnnoID).oFieldValue;
				   
                   Integer key = (Integer)rv.getFieldValue(keyID).oFieldValue;
                   
                   // The main frame's Parameters table is reused when it exists, so the puts below
                   // change that shared table directly.
                   Hashtable parameters=fMain.frame.Parameters;
                   if(parameters==null)
                	   parameters=new Hashtable();
                   
                   // The filiale and user come from the main frame, while the year comes from the
                   // row, so a pratica from another year opens with its own year.
                   parameters.put("filID",fMain.frame.getFilialeID());
     			   parameters.put("praAnno",praAnno);
     			   parameters.put("opeID",fMain.frame.UtenteID);
     			   parameters.put("lastMinute", new Boolean(false));
     			
     			   RicercaPraticaCallEvent evt=new RicercaPraticaCallEvent();
     			
                	// Cleared so that when the edit panel calls back,
                	// RicercaPraticaCallEvent.cerca does not rerun the search.
                	lastCommand="";
                	// Types starting with "P" open fPreventivi and all others open fPratica.
                	// Example: "PH" goes to fPreventivi, "A" to fPratica.
                	fMain.frame.stack.OpenPanelEdit(
                						praTipo.startsWith("P")? "fPreventivi":"fPratica",
    		            				key,
                                        evt,
                                        parameters,
                                        form);
			   }
		   }
	   }
	   
	   /**
	    * Classe che cattura l'evento di chiusura del dialog di praticaVendita
	    * evt.cerca la query di ricerca se sono state fatte operazioni di 
	    *       inserimento o cancellazione di nuove praticaVendite
	    */
	   class RicercaPraticaCallEvent extends EngineCallEvent{
	   	
           /**
            * Reruns the search only when lastCommand is one of the three listed; any other value,
            * including the empty string set by a double-click, leaves the grid as it is.
            */
           public void cerca(){
           		if (lastCommand.equals("NUOVA_PRATICA") || 
           		        lastCommand.equals("NUOVO_PREVENTIVO") ||
           		        lastCommand.equals("ELIMINA")){
                    cercaPratiche(false);		
           		}
           }

           /**
            * Lets the called panel change lastCommand, and so decide whether cerca will reload.
            */
           public void setLastCommand(String cmd) {
        	   lastCommand = cmd;
           }

	   }

	   /**
	    * After each load it sets up per-row tooltips and colours rows whose type is "7", using the
	    * hidden date columns.
	    */
	   class GridLoadingAdapter implements TableData.LoadingListener{

		   /**
		    * Only rows of type "7" whose column 23 date is already past are coloured; other rows
		    * keep the colours cleared by cercaPratiche.
		    */
		   public void finishedLoading(TableData.FinishedLoadingEvent evt){

			   String msg="";
			   TableData grid=form.grdPratiche;
		       int rows = grid.getRowCount();
		       // The tooltip store is sized to the new row count before any row message is
		       // written.
		       grid.initrowToolTipText(rows);

		       Date oggi = new Date();

		       // msg is declared outside the loop, but it is read only when bad or rit was set in
		       // the same pass, and in that case it was just written.
		       for(int r=0;r<rows;r++){
		    	   Boolean bad=false;
		    	   Boolean rit=false;
		    	   // Column 8 is praTipo (see FormDefinition).
		    	   String pratipo = (String)grid.getValueAt(r, 8);
		    	   if(pratipo.equals("7")){
		    		   String mimp=SafeString(grid.getValueAt(r, 23));
		    		   // Column 23 (mimpositivo) is the start date; an empty value skips the row.
		    		   if(!mimp.equals("")){
		    			   Date mimpositivo = new SIU_Date(mimp).getDate();
		    			   // Column 24 (mcompiva) is the deadline, and column 21 (datafattura) is
		    			   // the invoice date, empty when no invoice exists.
		    			   if(oggi.after(mimpositivo)){
		    				   String mcomp=SafeString(grid.getValueAt(r, 24));
		    				   Date mcompiva = new SIU_Date(mcomp).getDate();
		    				   String datafat=SafeString(grid.getValueAt(r, 21));
		    				   // With no invoice the row is bad. The message says whether the
		    				   // deadline is still ahead or already past, depending on whether
		    				   // today is after mcompiva.
		    				   if(datafat.equals("")){
		    					   String speriodo = "hai tempo fino al "+mcomp+" per emetterla";
		    					   if(oggi.after(mcompiva))
		    						   speriodo="bisognava emetterla entro il "+mcomp;
		    					   bad=true;
		    					   msg = "Fattura obbligatoria non emessa\n"+speriodo;
		    				   }else{
		    					   Date datafattura = new SIU_Date(datafat).getDate();
		    					   // An invoice dated after the deadline marks the row late (rit);
		    					   // an invoice on or before it leaves the row unmarked.
		    					   if(datafattura.after(mcompiva)){
		    						   rit=true;
		    						   msg = "Fattura obbligatoria emessa in ritardo\nLa data massima "+mcomp+" è stata superata.";
			    				   }
		    				   }
		    				   
		    				   // bad gives full red with white text, and rit gives light red with
		    				   // white text.
		    				   if(bad){
		    					   grid.setrowToolTipText(r,msg);
		    					   grid.SetRowBackground(r, new Color(255,0,0));
		    					   grid.SetRowForeground(r, new Color(255,255,255));
		    				   }else if(rit){
		    					   grid.setrowToolTipText(r,msg);
		    					   grid.SetRowBackground(r, new Color(255,153,153));
		    					   grid.SetRowForeground(r, new Color(255,255,255));
		    				   }else{
		    					   // Rows that pass all checks get the look-and-feel's default
		    					   // table colours.
		    					   grid.SetRowBackground(r,UIManager.getColor("Table.background"));
			    				   grid.SetRowForeground(r,UIManager.getColor("Table.foreground"));
		    				   }
		    			   }
		    		   }
		    	   }
		       }
		   }
		   /**
		    * Nothing is done when a load starts.
		    */
		   public void startedLoading(TableData.StartedLoadingEvent evt){
		   }
    }
	   
	   /**
	    * Shows the selected row in form.infoBar.
	    */
	   class SelectionListener implements ListSelectionListener{
			
		    TableData table;
		    SelectionListener(TableData table){
		        this.table = table;
		    }
		    public void valueChanged(ListSelectionEvent e){
		    	// Events are ignored during a reload and while the info bar is closed.
		    	if(gridreloading){
		        	return;
		    	}else if(form.infoBar.isClosed()){
		    		return;
		    	}
		        // Only events from the table's own selection model are handled, and only when row
		        // selection is on.
		        if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
		            int r = table.getSelectedRow();
		            // When the selection is cleared, getSelectedRow returns -1 and the info bar
		            // keeps its last content.
		            if(r!=-1){
			            form.infoBar.setInfo(r,table.Data);
			            form.infoBar.repaint();
		            }
		        }
		    }
		}

}
