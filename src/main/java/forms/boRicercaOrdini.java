/*
 * Drives an order-search screen: FormDefinition binds the filter controls, command buttons and a
 * 14-column results grid to an Engine, and EventManager receives that engine's mode, focus, value
 * and command callbacks. A slider picks one of seven criterion panels. CERCA runs cercaPratiche,
 * which joins the year, date and status conditions from getCommonWhere with the slider's single
 * criterion from getWhere and reloads the grid with that filter. Double-clicking a row opens the
 * order or quote panel, and deletions pass per-row checks, a confirmation and a server call. The
 * shared lastCommand field decides whether RicercaOrdineCallEvent re-runs the search when a called
 * panel returns, and gridreloading makes the grid listeners ignore events during a reload.
 */
package forms;

import com.gps.utility.CommandResult;

import combo.ComboProtocol;

import communication.PrintException;
import communication.Protocol;

import controls.GpsPanel;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EngineOrdine;

import forms.events.GpsMouseAdapter;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import table.Table;
import table.TableData;

/**
 * Holds the form and its engines; the inner classes read and write the outer fields form, eng,
 * lastCommand and gridreloading.
 */
public class boRicercaOrdini extends boTemplate
{
	fRicercaOrdini form;

	/**
	 * Slider positions in steps of 10. Both getWhere and SliderChangeListener switch on
	 * form.slider.getValue(), so a value between them (say 15) matches no case: no panel changes
	 * and getWhere adds only the common conditions.
	 */
	private final static int NUMERO_ORDINE       = 0;
	private final static int CLIENTE   					= 10;
	private final static int FORNITORE 					= 20;
	private final static int TIPO_ORDINE 				= 30;
	private final static int COMMESSA 					= 40;
	private final static int CODICE_STATISTICO 	= 50;
	private final static int DESCRIZIONE_ORDINE = 60;

	ChangeListener changeListener = null;

	/**
	 * Record source for the second engine built in the constructor, which is given -1 in place of
	 * a grid record id.
	 */
	int RecIDInfoBar = 207;
	Engine engInfoBar = null;

	/**
	 * Starts true and stays true for the whole of each cercaPratiche reload, so the double-click
	 * and selection listeners return at once until the first search has finished.
	 */
	boolean gridreloading = true;

	/**
	 * Set by Command before each dispatch and cleared by a grid double-click;
	 * RicercaOrdineCallEvent.cerca reads it to decide whether to refresh the results when a called
	 * panel returns.
	 */
	String lastCommand = "";

	/**
	 * Main frame bounds captured when this object is created; BeforeExit puts the frame back to
	 * them.
	 */
	Rectangle rtFmain = fMain.frame.getBounds();

	public boRicercaOrdini(fRicercaOrdini parent)
  {
		super(parent);
		form=parent;
		form.setModuleName("ADV");

		// These ids are passed to the Engine below; RecIDControls is also the record id of the
		// delete requests built in eliminaPratiche.
		ResID           = 595;
		RecIDGrid       = 203;
		RecIDControls   = 20;

		eng=new Engine(form,RecIDControls,RecIDGrid);
		// The protocol uses the engine's session id, so print and delete requests sent through
		// proto belong to the same session as eng.
		proto=new Protocol(eng.sessionID);

		engInfoBar = new Engine(form, RecIDInfoBar,-1);
  }

	/**
	 * Registers the grid, fields, commands and validators on eng, then attaches EventManager,
	 * opens the engine and enters edit mode, and only after that fills the fixed-choice combos and
	 * the operator combo.
	 */
	void FormDefinition()
	{
		changeListener = new SliderChangeListener();
		form.slider.addChangeListener(changeListener);

		// Messages handed to the grid with setLabelInfoMsgs below, keyed by the same names used to
		// look up their text.
		Hashtable msgs = new Hashtable();
		msgs.put("SEARCH", getResource("SEARCH"));
		msgs.put("MORE_RESULTS", getResource("MORE_RESULTS"));
		msgs.put("ONE_RESULT", getResource("ONE_RESULT"));
		msgs.put("NO_RESULTS", getResource("NO_RESULTS"));

		form.grdPratiche.SetAutoLoad();
		form.grdPratiche.setRowSelectionAllowed(true);
		form.grdPratiche.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The model has 14 columns, indexed 0 to 13 below; columns 0, 10 and 13 get width 0 so
		// they take no space on screen, and column 0 carries idObj, the key the double-click
		// handler reads.
		form.grdPratiche.SetModel(14);
		form.grdPratiche.SetColumn(0,getResource(-1),0,"idObj","");	// id dell'oggetto non va in grid!!! è solo per index
		form.grdPratiche.SetColumn(1,getResource(46),80,"praNumero","praNumero");
		form.grdPratiche.SetColumn(2,getResource(2),70,"praDataVendita","praDataVendita");
		form.grdPratiche.SetColumn(3,getResource("Cliente"),155,"cliRagioneSociale","cliRagioneSociale");
		form.grdPratiche.SetColumn(4,getResource(45),150,"praDescrizione","praDescrizione");
		form.grdPratiche.SetColumn(5,getResource("Fornitore"),100,"forRagioneSociale","forRagioneSociale");
		form.grdPratiche.SetColumn(6,getResource(6),25,"praTipo","praTipo","=;'G'");
		form.grdPratiche.SetColumn(7,getResource(47),90,"opeDescrizione","opeDescrizione");
		form.grdPratiche.SetColumn(8,getResource("Filiale"),50,"filRagioneSociale","filRagioneSociale");
		form.grdPratiche.SetColumn(9,getResource(44),55,"praSaldo","praSaldo");
		form.grdPratiche.SetColumn(10,getResource(40),0,"praimportoservizi","praimportoservizi");
		form.grdPratiche.SetColumn(11,getResource(42),60,"incassiRimborsi","incassiRimborsi");
		form.grdPratiche.SetColumn(12,getResource(43),50,"sconto","sconto");
		form.grdPratiche.SetColumn(13,getResource(-1),0,"praIDDuplicataDa","");
		// One alignment per model column, in the same order as the SetColumn calls, so adding or
		// removing a column means editing both lists.
		Table.cellAlignment[] alignments = {
				Table.cellAlignment.LEFT, // "idObj"
				Table.cellAlignment.LEFT, // "praNumero"
				Table.cellAlignment.LEFT, // "praDataVendita"
				Table.cellAlignment.LEFT, // "cliRagioneSociale"
				Table.cellAlignment.LEFT, // "praDescrizione"
				Table.cellAlignment.LEFT, // "forRagionesociale"
				Table.cellAlignment.CENTER, // "praTipo"
				Table.cellAlignment.LEFT, // "opeDescrizione"
				Table.cellAlignment.LEFT, // "filrag"
				Table.cellAlignment.RIGHT, // "praSaldo"
				Table.cellAlignment.RIGHT, // "importo servizi"
				Table.cellAlignment.RIGHT, // "incassi rimborsi"
				Table.cellAlignment.RIGHT, // "sconto"
				Table.cellAlignment.RIGHT  // "id dup da"
		};
		form.grdPratiche.setColAlignments(alignments);

		form.grdPratiche.setSearchButton(form.btnCerca);
		form.grdPratiche.setLabelInfoMsgs(msgs);
		form.grdPratiche.setLabelInfo(form.lblInfoStato);
		// Caps a load at 200 rows per page; cercaPratiche switches full loading on or off with
		// setFullLoad.
		form.grdPratiche.setPageLimit(200);

		form.grdPratiche.addLoadingListener(new GridLoadingAdapter());
		form.grdPratiche.getSelectionModel().addListSelectionListener(new SelectionListener(form.grdPratiche));

		// Default order is newest sale date first, then highest order number; the mouse adapter
		// gets eng, so double-clicks read the selected row from eng.grid.
		eng.setGrid(form.grdPratiche,"praDataVendita DESC, praNumero DESC", new GridMouseAdapter(eng));

		// These field names are the ones EventManager receives in LostFocus and ValueChanged, so
		// renaming a field means renaming its check there too.
		eng.addField(form.stxNumeroOrdine,"praNumero","GpsText");
		eng.addField(form.cmbCliente,"cliID","ComboData");
		eng.addField(form.cmbFornitore,"forID","ComboData");
		eng.addField(form.cmbTipoOrdine,"praTipo","ComboData");
		eng.addField(form.cmbCommessa,"comID","ComboData");
		eng.addField(form.cmbCodiceStatistico,"cstID","ComboData");
		eng.addField(form.stxDescrizioneOrdine,"praDescrizione","GpsText");

		// From praAnno down are the filters shared by every slider position; getCommonWhere reads
		// these controls directly.
		eng.addField(form.snuAnno,"praAnno","GpsNumber");
		eng.addField(form.cmbOperatore,"opeID","ComboData");
		eng.addField(form.cmbProvvisorioDefinitivo,"praStato","ComboData");
		eng.addField(form.cmbDocumenti,"praStatoDocumenti","ComboData");
		eng.addField(form.cmbEC,"praControllatoEC","ComboData");
		eng.addField(form.sdaVenditaDal,"dataVenditaDal","GpsDate");
		eng.addField(form.sdaVenditaAl,"dataVenditaAl","GpsDate");
		eng.addField(form.sdaECDal,"dataECDal","GpsDate");
		eng.addField(form.sdaECAl,"dataECAl","GpsDate");
		eng.addField(form.chkPraticheAperte,"chkPaperte","JCheckBox");

    // buttons
    eng.addCommand(form.btnCerca,"CERCA","JButton");
    eng.addCommand(form.btnNuovoPreventivo,"NUOVO_PREVENTIVO","JButton");
    eng.addCommand(form.btnNuovaOrdine,"NUOVO_ORDINE","JButton");
    eng.addCommand(form.btnElimina,"ELIMINA","JButton");
    eng.addCommand(form.btnExportaExcel,"EXPORT2EXCEL","JButton");
    eng.addCommand(form.btnUscita,"EXIT","JButton");

    // Validator strings are handed to the engine as written; the four date filters all use the
    // same dd/MM/yyyy pattern with an underscore mask.
    eng.setFieldValidator("praNumero","S|6|X|O");
		eng.setFieldValidator("praDescrizione","S|60|X|O");
    eng.setFieldValidator("praAnno","N|0|O");
    eng.setFieldValidator("dataVenditaDal","D|dd/MM/yyyy|O|__/__/____");
    eng.setFieldValidator("dataVenditaAl","D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataECDal","D|dd/MM/yyyy|O|__/__/____");
    eng.setFieldValidator("dataECAl","D|dd/MM/yyyy|O|__/__/____");


    // set event handler
    eng.AttachEvent(new EventManager());

    // open Engine
    eng.Open(false);

    // set in EDIT mode
    eng.Edit();

    // Fixed-choice combos: 'T' is the "all" item, and getCommonWhere adds no condition when a
    // combo holds 'T' or null, while any other code goes into the SQL filter as a quoted literal.
    form.cmbProvvisorioDefinitivo.SetModel(1,0);
    form.cmbProvvisorioDefinitivo.SetColumn(0,100,"stato");

    Vector cmbProvvisorioDefinitivoData = new Vector();
    cmbProvvisorioDefinitivoData.add(form.cmbProvvisorioDefinitivo.getComboItem("T",new String[]{getResource(22)}));
    cmbProvvisorioDefinitivoData.add(form.cmbProvvisorioDefinitivo.getComboItem("0",new String[]{"definitiva"}));
    cmbProvvisorioDefinitivoData.add(form.cmbProvvisorioDefinitivo.getComboItem("1",new String[]{"r. impegnativa"}));
    form.cmbProvvisorioDefinitivo.setData(cmbProvvisorioDefinitivoData);

    form.cmbDocumenti.SetModel(1,0);
    form.cmbDocumenti.SetColumn(0,100,"documenti");

    Vector cmbDocumentiData = new Vector();
    cmbDocumentiData.add(form.cmbDocumenti.getComboItem("T",new String[]{getResource(26)}));
    cmbDocumentiData.add(form.cmbDocumenti.getComboItem("C",new String[]{getResource(23)}));
    cmbDocumentiData.add(form.cmbDocumenti.getComboItem("R",new String[]{getResource(24)}));
    cmbDocumentiData.add(form.cmbDocumenti.getComboItem("N",new String[]{getResource(25)}));
    form.cmbDocumenti.setData(cmbDocumentiData);

    form.cmbEC.SetModel(1,0);
    form.cmbEC.SetColumn(0,100,"EC");

    Vector cmbECData = new Vector();
    cmbECData.add(form.cmbEC.getComboItem("T",new String[]{getResource(26)}));
    cmbECData.add(form.cmbEC.getComboItem("C",new String[]{getResource(27)}));
    cmbECData.add(form.cmbEC.getComboItem("N",new String[]{getResource(28)}));
    form.cmbEC.setData(cmbECData);

    form.cmbOperatore.SetModel(1,0);
    form.cmbOperatore.SetColumn(0,15,"opeDescrizione");
    form.cmbOperatore.SetRecordID(82,"opeDescrizione",100);
    form.cmbOperatore.Activate();

    // aggiungo la voce "tutti" in testa
    Vector datiOperatore = form.cmbOperatore.getData();
    // -1 is the value that getCommonWhere treats as no operator filter and that setDefaultFilter
    // and LostFocus put back.
    datiOperatore.add(0,form.cmbOperatore.getComboItem(new Integer(-1),new String[]{getResource(26)}));
    form.cmbOperatore.setData(datiOperatore);

    // Search starts disabled; the same button was handed to the grid through setSearchButton
    // above.
    form.btnCerca.setEnabled(false);

    GpsDisplay.AdjustSize(form);
	}

	/**
	 * Resets the shared filters: the working year, the "all" item in each combo, and a sale date
	 * range from the first to the last day of that year.
	 */
	public void setDefaultFilter()
	{
		form.snuAnno.setValue(form.fmain.getAnno());

    form.cmbOperatore.setValue(new Integer(-1));
    form.cmbProvvisorioDefinitivo.setValue("T");
    form.cmbDocumenti.setValue("T");
    form.cmbEC.setValue("T");

    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(new Date());
    // set(year, 0, 1) changes only year, month and day, so both dates keep the time of day taken
    // from new Date(); month 0 is January in Calendar.
    cal.set(form.fmain.getAnno().intValue(), 0, 1);
    Date primoGiornoAnno = cal.getTime();
    form.sdaVenditaDal.setValue(primoGiornoAnno);
    // From January 1, setting day 31 gives January 31 and then month 11 gives December 31; both
    // months have 31 days, so neither step rolls over into another month.
    cal.set(Calendar.DAY_OF_MONTH,31);
    cal.set(Calendar.MONTH,11);
    Date ultimoGiornoAnno = cal.getTime();
    form.sdaVenditaAl.setValue(ultimoGiornoAnno);
	}

	/**
	 * Receives the callbacks of eng, attached in FormDefinition.
	 */
	class EventManager extends EngineEvent
	{
		boolean error = false;

		/**
		 * Re-enables delete and exit whatever mode the engine reports.
		 */
		public void ModeModified(char mode)
		{
			form.btnElimina.setEnabled(true);
			form.btnUscita.setEnabled(true);
		}

    public void AfterActivate()
    {
    	Rectangle rt =  fMain.frame.getBounds();
    	rt.width+=150;

    	// Runs each time the engine reports activation, so filters typed before leaving the screen
    	// are reset when it becomes active again.
    	setDefaultFilter();
    }

    public void BeforeExit()
    {
    	fMain.frame.setBounds(rtFmain);
    }

	  public boolean ConfirmDelete()
	  {
	    int r=JOptionPane.showConfirmDialog(fMain.frame,
	    	getResource("CONFERMA_CANCELLAZIONE_PRATICA"),
				fMain.DIALOG_TITLE,
				JOptionPane.YES_NO_OPTION);

	    // Any answer but Yes, including closing the dialog, returns false, and eliminaPratiche
	    // then sends nothing.
	    if (r==JOptionPane.YES_OPTION)
	      return true;
	    else
	      return false;
	  }

		/**
		 * When a combo is left empty, puts back its "all" value: -1 for the id-based combos and
		 * 'T' for the code-based ones, which getWhere and getCommonWhere treat as no filter, just
		 * as they treat null.
		 */
		public void LostFocus(String sField)
		{
			if (sField.equals("opeID"))
			{
				if (form.cmbOperatore.getValue() == null)
					form.cmbOperatore.setValue(new Integer(-1));
			}

			else if (sField.equals("praStato"))
			{
				if (form.cmbProvvisorioDefinitivo.getValue() == null)
					form.cmbProvvisorioDefinitivo.setValue("T");
			}

			else if (sField.equals("praStatoDocumenti"))
			{
				if (form.cmbDocumenti.getValue() == null)
					form.cmbDocumenti.setValue("T");
			}

			else if (sField.equals("praControllatoEC"))
			{
				if (form.cmbEC.getValue() == null)
					form.cmbEC.setValue("T");
			}

			else if (sField.equals("praTipo"))
			{
				if (form.cmbTipoOrdine.getValue() == null)
					form.cmbTipoOrdine.setValue("T");
			}

			else if (sField.equals("cstID"))
			{
				if (form.cmbCodiceStatistico.getValue() == null)
					form.cmbCodiceStatistico.setValue(new Integer(-1));
			}

			else if (sField.equals("comID"))
			{
				if (form.cmbCommessa.getValue() == null)
					form.cmbCommessa.setValue(new Integer(-1));
			}
		}

    public void Command(String sCmd, Hashtable hParameters)
    {
    	// Recorded before dispatch so the callback object given to a called panel can see which
    	// command opened it.
    	lastCommand = sCmd;
    	if (sCmd.equals("CERCA"))
    	{
    		cercaPratiche(false);
    		return;
    	}

    	else if (sCmd.equals("NUOVO_ORDINE"))
			{
    		nuovapratica();
    		return;
			}

    	else if (sCmd.equals("NUOVO_PREVENTIVO"))
			{
    		nuovopreventivo();
    		return;
			}

    	else if (sCmd.equals("ELIMINA"))
			{
    		eliminaPratiche();
    		return;
			}

			else if (sCmd.equals("EXPORT2EXCEL"))
			{
				try
				{
					// Export failures are only printed to the console; the user sees no message.
					form.grdPratiche.openExcelFile();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return;
			}

			else if (sCmd.equals("STAMPA_ELENCO"))
			{
				// The print request is a positional list: report class, language id, a null search
				// type, an empty search value, the two sale dates and then the ids of the rows
				// loaded in the grid.
				Vector printParams = new Vector();
				String classe = "adv.ElencoPratiche";
				Integer linID = new Integer(fMain.frame.Language);
				String tipo_ricerca = null;
				String value_ricerca = "";
				Date vendDA = (Date) form.sdaVenditaDal.getValue();
				Date vendA = (Date) form.sdaVenditaAl.getValue();

				// lista degli id delle pratiche in griglia da stampare
				Vector ids = new Vector();
				ids.addAll(form.grdPratiche.Data.hDataIndex.keySet());
				printParams.add(classe);
				printParams.add(linID);
				printParams.add(tipo_ricerca);
				printParams.add(value_ricerca);
				printParams.add(vendDA);
				printParams.add(vendA);
				// v. sopra
				printParams.add(ids);
				try
				{
				  // Print failures are only printed to the console.
				  proto.print(printParams, "ADVft34Elenco_pratiche.pdf");
				}
				catch (PrintException e)
				{
				  e.printStackTrace();
				}
	    }
		}

		/**
		 * Opens the quote panel in add mode with the user's branch, working year and user id, and
		 * with a RicercaOrdineCallEvent so the list can refresh on return.
		 */
		private void nuovopreventivo()
		{
			Hashtable parameters = new Hashtable();

			parameters.put("filID",fMain.frame.getFilialeID());
			parameters.put("praAnno",fMain.frame.getAnno());
			parameters.put("opeID",fMain.frame.UtenteID);

			parameters.put("lastMinute",new Boolean(false));

			RicercaOrdineCallEvent evt = new RicercaOrdineCallEvent();
			fMain.frame.stack.OpenPanelAdd("fPreventivi", evt, parameters, form);
		}

		/**
		 * Same parameters as nuovopreventivo except the lastMinute flag, and it opens the order
		 * panel instead.
		 */
		private void nuovapratica()
		{
			EngineOrdine.pratica = null; // azzera la pratica corrente prima di aprire il form
			Hashtable parameters = new Hashtable();

			parameters.put("filID",fMain.frame.getFilialeID());
			parameters.put("praAnno",fMain.frame.getAnno());
			parameters.put("opeID",fMain.frame.UtenteID);

			RicercaOrdineCallEvent evt = new RicercaOrdineCallEvent();
			fMain.frame.stack.OpenPanelAdd("fOrdine", evt, parameters, form);
		}

		/**
		 * Turns each selected row into a delete request only if its three blocking flags are all
		 * zero; the first blocked row shows an error and ends the operation, and the requests are
		 * sent only after confirmation.
		 */
		public void eliminaPratiche()
		{
	    int r[] = eng.grid.getSelectedRows();
	    if (r.length > 0)
	    {
	    	Vector praticheDaEliminare = new Vector();
	      for (int i=0;i<r.length;i++)
	      {
	        RecordValue c = (RecordValue)eng.grid.Data.vData.elementAt(r[i]);

	        // The three flags are read at fixed field positions of the grid record.
	        int esportato = getSafeInteger(c.getFieldValue(26).oFieldValue);
	        int fatturato = getSafeInteger(c.getFieldValue(30).oFieldValue);
	        int pagatoFornitore = getSafeInteger(c.getFieldValue(31).oFieldValue);
	        // Example: flags 0,0,0 queue a delete; flags 0,1,0 stop the whole operation at this
	        // row with the invoiced message, and nothing is sent, even for rows already queued. A
	        // flag below zero matches neither branch, so that row is skipped without a message.
	        if (esportato == 0 && fatturato == 0 && pagatoFornitore == 0)
	        {
	        	// The delete record carries only the key: the value of the grid record's key
	        	// field, stored under the controls record's key field id, with operation type 'D'.
	        	FieldValue v = (FieldValue)c.hFields.get(eng.getGridRecordDescriptor().getNFieldIDKey());
	          RecordValue d  = new RecordValue(RecIDControls);
	          d.sTipoOperazione = "D";
	          d.addField(v.oFieldValue, eng.getControlsRecordDescriptor().getNFieldIDKey().intValue());
	          praticheDaEliminare.add(d);
	        }
	        else
	        {
	        	// Checks run in the order exported, invoiced, supplier-paid, so a row with several
	        	// flags set reports only the first one.
	        	if (esportato > 0)
	          {
	        		String pranumero = (String)c.getFieldValue(14).oFieldValue;
	            eng.getEvent().ErrorDialog(getResource("ELIMINA_PRATICA_ESPORTATA") + " " + pranumero);
	            return;
	          }
	        	if (fatturato > 0)
	          {
	        		String pranumero = (String)c.getFieldValue(14).oFieldValue;
	            eng.getEvent().ErrorDialog(getResource("ELIMINA_PRATICA_FATTURATA") + " " + pranumero);
	            return;
	          }
	        	if (pagatoFornitore > 0)
	          {
	        		String pranumero = (String)c.getFieldValue(14).oFieldValue;
	            eng.getEvent().ErrorDialog(getResource("ELIMINA_PRATICA_PAGATO_FORNITORE") + " " + pranumero);
	            return;
	          }
	        }
	      }

	      // Reached only when no row was blocked.
	      if (eng.getEvent().ConfirmDelete())
	      {
	    		CommandResult result = proto.deleteRecords(praticheDaEliminare);
	        // Only return code 1 re-runs the search, which drops the deleted rows from the grid;
	        // any other code shows the server's message, looked up as a resource key.
	        if (result.returnCode == 1)
	    	  {
	    	  	cercaPratiche(false);
	    	  }
	    	  else
	    	  {
	    	  	eng.getEvent().ErrorDialog(getResource(result.message));
	    	  }
	      }
	    }
	    else
	      eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
		}

		public void ValueChanged(String sField)
		{
			// Returns while eng.isWorking() is true, so the reformatting below runs only outside
			// engine work.
			if (eng.isWorking()) return;

			if (sField.equals("praNumero"))
			{ // numero pratica è stringa, ma per far funzionare la ricerca va completato con zeri davanti
				// Example: '123' parses to 123.0 and is written back as '000123'; '12a' fails to
				// parse and the text stays as typed. An empty field is left alone.
				if (form.stxNumeroOrdine.getText().length()>0) {
					Double praNumero;
					try
					{
						praNumero = new Double(form.stxNumeroOrdine.getText());
						DecimalFormat df = new DecimalFormat("000000");
						form.stxNumeroOrdine.setValue(df.format(praNumero));
					}
					catch (NumberFormatException e)
					{
					}
				}
			}
			else if (sField.equals("praAnno"))
			{
				Integer anno = (Integer) form.snuAnno.getValue();
				// Null or a year before 2000 changes nothing, so partial typing such as '20' does
				// not move the date range.
				if (anno==null || anno.intValue()<2000)
					return;

				Calendar c = Calendar.getInstance();

				c.set(anno.intValue(),0,1);
				form.sdaVenditaDal.setValue(c.getTime());
				c.set(anno.intValue(),11,31);
				// For the application's working year the range ends today, otherwise on December
				// 31 of the chosen year; setDefaultFilter always uses December 31.
				if (fMain.frame.Anno.intValue() == anno.intValue())
					form.sdaVenditaAl.setValue(new Date()); // oggi (adesso)
				else
					form.sdaVenditaAl.setValue(c.getTime());
			}
		}
	}

	/**
	 * Swaps the visible criterion panel to match the slider, prepares that panel's combo and
	 * empties the grid.
	 */
	class SliderChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			try
			{
				if (e.getSource() instanceof JSlider)
				{
					JSlider source = (JSlider) e.getSource();
					// Acts only once the user releases the thumb, not on each intermediate value.
					if (!source.getValueIsAdjusting())
					{
						switch (source.getValue())
						{
							case NUMERO_ORDINE:
								setMostra(form.pnlNumeroOrdine); // NUMERO_ORDINE
								break;
							case CLIENTE:
								// The client and supplier combos are configured and loaded on
								// first use only; after that the selection is just cleared.
								if (!form.cmbCliente.isComboLoaded())
								{
									form.cmbCliente.SetModel(2,0);
									form.cmbCliente.SetColumn(0,340,"cliRagioneSociale");
									form.cmbCliente.SetColumn(1,15,"cliCodice");
									form.cmbCliente.SetRecordID(1,"cliRagioneSociale",355);
									form.cmbCliente.setPopupWidth(400);
									form.cmbCliente.Activate();
									form.cmbCliente.setValue(null);
								}
								form.cmbCliente.setValue(null);
								setMostra(form.pnlCliente); // CLIENTE
								break;
							case FORNITORE:
								if (!form.cmbFornitore.isComboLoaded())
								{
									form.cmbFornitore.SetModel(2,0);
									form.cmbFornitore.SetColumn(0,340,"forRagioneSociale");
									form.cmbFornitore.SetColumn(1,15,"forCodice");
									form.cmbFornitore.SetRecordID(2,"forRagioneSociale",355);
									form.cmbFornitore.setPopupWidth(400);
									form.cmbFornitore.Activate();
								}
								form.cmbFornitore.setValue(null);
								setMostra(form.pnlFornitore); // FORNITORE
								break;
							case TIPO_ORDINE:
								form.cmbTipoOrdine.setFull(true);
								// The type list is built only while its rows list exists and is
								// empty, so later visits keep the current choice; the codes
								// starting with 'P' are the ones the double-click handler opens as
								// quotes.
								if (form.cmbTipoOrdine.getData().getRows()!=null && form.cmbTipoOrdine.getData().getRows().size() == 0)
								{
									form.cmbTipoOrdine.SetModel(1,0);
									form.cmbTipoOrdine.SetColumn(0,100,"tipoOrdine");

									Vector cmbTipoOrdineData = new Vector();
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("T",new String[]{getResource(26)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("A",new String[]{getResource(29)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("F",new String[]{getResource(32)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("M",new String[]{getResource(34)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("H",new String[]{getResource(33)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("N",new String[]{getResource(35)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("V",new String[]{getResource(36)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("C",new String[]{getResource(30)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("7",new String[]{getResource(37)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("D",new String[]{getResource(31)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("PH",new String[]{getResource(50)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("PN",new String[]{getResource(51)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("PV",new String[]{getResource(52)}));
									cmbTipoOrdineData.add(form.cmbTipoOrdine.getComboItem("P7",new String[]{getResource(53)}));
									form.cmbTipoOrdine.setData(cmbTipoOrdineData);
									form.cmbTipoOrdine.setValue("T");
								}
								setMostra(form.pnlTipoOrdine); // TIPO_ORDINE
								break;
							case COMMESSA:
								// The job and statistic-code combos are configured and activated
								// on every visit, then an item with id -1 is put at the top and
								// selected, which is the value getWhere ignores.
								form.cmbCommessa.setProtocol(new ComboProtocol (eng.sessionID));
								form.cmbCommessa.setPopupWidth(400);
								form.cmbCommessa.SetModel(2,0);
								form.cmbCommessa.SetColumn(0,340,"comDescrizione");
								form.cmbCommessa.SetColumn(1,15,"comCodice");
								form.cmbCommessa.SetRecordID(117,"comDescrizione",355);
						    form.cmbCommessa.Activate();

						    Vector datiCommessa = form.cmbCommessa.getData();
						    datiCommessa.add(0,form.cmbCommessa.getComboItem(new Integer(-1),new String[]{getResource(22),""}));
						    form.cmbCommessa.setData(datiCommessa);

								form.cmbCommessa.setValue(new Integer(-1));
								setMostra(form.pnlCommessa); // COMMESSA
								break;
							case CODICE_STATISTICO:
								form.cmbCodiceStatistico.setFull(true);
								form.cmbCodiceStatistico.setProtocol(new ComboProtocol (eng.sessionID));
								form.cmbCodiceStatistico.SetModel(2,0);
								form.cmbCodiceStatistico.SetColumn(0,340,"cstDescrizione");
								form.cmbCodiceStatistico.SetColumn(1,15,"cstCodice");
								form.cmbCodiceStatistico.SetRecordID(3,"cstDescrizione",355);
								form.cmbCodiceStatistico.Activate();

							    Vector datiCodiceStatistico = form.cmbCodiceStatistico.getData();
							    datiCodiceStatistico.add(0,form.cmbCodiceStatistico.getComboItem(new Integer(-1),new String[]{getResource(26),""}));
							    form.cmbCodiceStatistico.setData(datiCodiceStatistico);

								form.cmbCodiceStatistico.setValue(new Integer(-1));
								setMostra(form.pnlCodiceStatistico); // CODICE_STATISTICO
								break;

							case DESCRIZIONE_ORDINE:
								setMostra(form.pnlDescrizioneOrdine); // DESCRIZIONE_ORDINE
								break;
						}

						// Old results are cleared whatever position was chosen, so rows found with
						// a different criterion never stay on screen under the new one.
						eng.grid.Data.vData.clear();
	          eng.grid.Data.hDataIndex.clear();
	          eng.grid.Clear();
					}
				}
			}
			catch (Exception e1)
			{
			}
		}

		/**
		 * Shows only the given panel and hides the other six; a panel not in the list changes
		 * nothing.
		 */
		private void setMostra(GpsPanel pnl)
		{
			if (pnl == form.pnlNumeroOrdine)
			{
				form.pnlNumeroOrdine.setVisible(true);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoOrdine.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlDescrizioneOrdine.setVisible(false);
			}
			else if (pnl == form.pnlCliente)
			{
				form.pnlNumeroOrdine.setVisible(false);
				form.pnlCliente.setVisible(true);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoOrdine.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlDescrizioneOrdine.setVisible(false);
			}
			else if (pnl == form.pnlFornitore)
			{
				form.pnlNumeroOrdine.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(true);
				form.pnlTipoOrdine.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlDescrizioneOrdine.setVisible(false);
			}
			else if (pnl == form.pnlTipoOrdine)
			{
				form.pnlNumeroOrdine.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoOrdine.setVisible(true);
				form.pnlCommessa.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlDescrizioneOrdine.setVisible(false);
			}
			else if (pnl == form.pnlCommessa)
			{
				form.pnlNumeroOrdine.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoOrdine.setVisible(false);
				form.pnlCommessa.setVisible(true);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlDescrizioneOrdine.setVisible(false);
			}
			else if (pnl == form.pnlCodiceStatistico)
			{
				form.pnlNumeroOrdine.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoOrdine.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlCodiceStatistico.setVisible(true);
				form.pnlDescrizioneOrdine.setVisible(false);
			}
			else if (pnl == form.pnlDescrizioneOrdine)
			{
				form.pnlNumeroOrdine.setVisible(false);
				form.pnlCliente.setVisible(false);
				form.pnlFornitore.setVisible(false);
				form.pnlTipoOrdine.setVisible(false);
				form.pnlCommessa.setVisible(false);
				form.pnlCodiceStatistico.setVisible(false);
				form.pnlDescrizioneOrdine.setVisible(true);
			}
		}
	}

	/**
	 * Rebuilds the filter from the current controls and reloads the grid with it.
	 */
	public void cercaPratiche(boolean full)
	{
		eng.setLoadGridOnStartup(true);
		// Held true for the whole reload so the grid listeners ignore any events that arrive
		// during it.
		gridreloading = true;
		String filter = getWhere();
		eng.grid.Filter = filter;
		// Loads in full when the caller asks for it or the form's full-search box is checked;
		// every caller in this class passes false.
		eng.grid.setFullLoad(full || form.chkCercaFull.isSelected());
		eng.grid.ClearBackgroundColors();
		eng.grid.ReLoadData();
		eng.ReFillGrid();
		gridreloading = false;
	}

	/**
	 * Builds the grid's SQL condition: the shared conditions first, then at most one condition
	 * from the panel chosen on the slider. Example: on the client panel with cliID 42 and no
	 * shared filter set, the result is ' cliID=42'.
	 */
	public String getWhere()
	{
		String where = getCommonWhere();
		int panelIndex = form.slider.getValue();

		switch (panelIndex)
		{
			case NUMERO_ORDINE: // NUMERO_ORDINE
				String praNumero = form.stxNumeroOrdine.getText();
				// 'T' and empty text both mean no number filter; quotes in the text are doubled
				// inside the SQL literal.
				if (praNumero.length()>0 && !praNumero.equals("T"))
					where = AddToFilter(where," praNumero='" + praNumero.replace("'", "''") + "' ");
				break;
			case CLIENTE: // CLIENTE
				Integer cliID = (Integer)form.cmbCliente.getValue();
				if (cliID != null && cliID.intValue() != -1)
					where = AddToFilter(where," cliID=" + cliID + "" );
				break;
			case FORNITORE: // FORNITORE
				Integer forID = (Integer)form.cmbFornitore.getValue();
				if (forID != null && forID.intValue() != -1)
					where = AddToFilter(where," praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.forID=" + forID + ") " );
				break;
			case TIPO_ORDINE: // TIPO_ORDINE
				String praTipo = (String)form.cmbTipoOrdine.getValue();
				if (praTipo != null && !praTipo.equals("T"))
					where = AddToFilter(where," praTipo='" + praTipo + "' " );
				break;
			case COMMESSA: // COMMESSA
				Integer comID = (Integer)form.cmbCommessa.getValue();
				if (comID != null && comID.intValue() != -1)
					where = AddToFilter(where," comID=" + comID + "" );
				break;
			case CODICE_STATISTICO: // CODICE_STATISTICO
				Integer cstID = (Integer)form.cmbCodiceStatistico.getValue();
				if (cstID != null && cstID.intValue() != -1)
					where = AddToFilter(where," praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.cstID=" + cstID + ") " );
				break;
			case DESCRIZIONE_ORDINE: // DESCRIZIONE_ORDINE
				String praDescrizione = (String)form.stxDescrizioneOrdine.getValue();
				// Any non-null text, even empty, adds the condition; empty text gives the pattern
				// '%%', which matches every non-null description, and the match ignores case
				// because both sides are upper-cased.
				if (praDescrizione != null)
					where = AddToFilter(where," UPPER(praDescrizione) LIKE '%" + praDescrizione.toUpperCase().replace("'", "''") + "%' " );
				break;
		}
		return where;
	}

	public String getCommonWhere()
	{
		String where = "";
		// Dates go into the SQL as yyyy-MM-dd literals, whatever format the date fields display,
		// and only the day part is written, so the time of day kept by setDefaultFilter has no
		// effect.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Integer praAnno = (Integer) form.snuAnno.getValue();
		Integer opeID = (Integer) form.cmbOperatore.getValue();
		String praStato = (String) form.cmbProvvisorioDefinitivo.getValue();
		String praStatoDocumenti = (String) form.cmbDocumenti.getValue();
		String praControllatoEC = (String) form.cmbEC.getValue();
		Date dataVenditaDal = (Date) form.sdaVenditaDal.getValue();
		Date dataVenditaAl = (Date) form.sdaVenditaAl.getValue();
		Date dataECDal = (Date) form.sdaECDal.getValue();
		Date dataECAl = (Date) form.sdaECAl.getValue();

		// The year applies only when all four date filters are empty, so with the default sale
		// range from setDefaultFilter the year box adds nothing and the dates decide.
		if (praAnno != null && dataVenditaDal == null && dataVenditaAl == null && dataECDal == null && dataECAl == null)
			where = AddToFilter(where," praAnno=" + praAnno + " " );

		// Both ends of the sale range are inclusive.
		if (dataVenditaDal != null)
			where = AddToFilter(where," praDataVendita>='" + sdf.format(dataVenditaDal) + "' " );

		if (dataVenditaAl != null)
			where = AddToFilter(where," praDataVendita<='" + sdf.format(dataVenditaAl) + "' " );

		if (opeID != null && opeID.intValue() != -1)
			where = AddToFilter(where," opeID=" + opeID + " " );

		// The provisional/definitive combo is matched against column prapropostaimpegnativa.
		if (praStato != null && !praStato.equals("T")) {
			where = AddToFilter(where," prapropostaimpegnativa='" + praStato + "' ");
		}

		if (praStatoDocumenti != null && !praStatoDocumenti.equals("T")) {
			where = AddToFilter(where," praStatoDocumenti='" + praStatoDocumenti + "' ");
		}

		if (praControllatoEC != null && !praControllatoEC.equals("T")) {
			where = AddToFilter(where," praControllatoEC='" + praControllatoEC + "' ");
		}

		// Open orders are those whose balance is non-zero.
		if (form.chkPraticheAperte.isSelected())
			where = AddToFilter(where,"prasaldo<>0");

		String filtroDataPartenzaHotel = "";
		String filtroDataPartenzaNoleggio = "";
		String filtroDataPartenzaVarie = "";
		String filtroDataPartenzaTktAerei = "";
		String filtroDataPartenzaTktFerroviari = "";
		String filtroDataPartenzaTktMarittimi = "";
		String filtroDataPartenzaViaggi = "";

		// vanno filtrati tutti i sottoservizi al giorno x
		if (filtroDataPartenzaHotel.length() > 0)
		{
			where = AddToFilter(where,
				" (praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN" +
				"(SELECT DISTINCT H.hotid as serid FROM tHotel H WHERE " + filtroDataPartenzaHotel + ")) OR " +
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN" +
				"(SELECT DISTINCT N.nolid as serid FROM tNoleggi N " +
				"WHERE " + filtroDataPartenzaNoleggio + ")) OR " +
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN" +
				"(SELECT DISTINCT V.varid as serid FROM tVarie V " +
				"WHERE " + filtroDataPartenzaVarie + ")) OR " +
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN" +
				"(SELECT DISTINCT A.taeid as serid FROM tTktAerei A " +
				"WHERE " + filtroDataPartenzaTktAerei + ")) OR " +
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN" +
				"(SELECT DISTINCT F.tfeid as serid FROM tTktFerroviari F " +
				"WHERE " + filtroDataPartenzaTktFerroviari + ")) OR " +
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN" +
				"(SELECT DISTINCT M.tmaid as serid FROM tTktMarittimi M " +
				"WHERE " + filtroDataPartenzaTktMarittimi + ")) OR " +
				" praID IN (SELECT DISTINCT S.praID FROM tServizi S WHERE S.serid IN" +
				"(SELECT DISTINCT VG.viaid as serid FROM tViaggi VG " +
				"WHERE " + filtroDataPartenzaViaggi + "))) "
			);
		}

		// The EC dates form a second inclusive range, ANDed with the sale range when both are set.
		if (dataECDal != null) {
			where = AddToFilter(where," praDataEC>='" + sdf.format(dataECDal) + "' ");
		}

		if (dataECAl != null) {
			where = AddToFilter(where," praDataEC<='" + sdf.format(dataECAl) + "' ");
		}

		return where;
	}

	/**
	 * Joins conditions with AND. Example: '' plus ' a=1 ' gives ' a=1 ', and adding ' b=2 ' then
	 * gives ' a=1  AND  b=2 '. No parentheses are added, so a condition that contains OR has to
	 * bring its own.
	 */
	public String AddToFilter(String filter, String newCondition)
	{
		if (filter.length()>0)
			filter+=" AND " + newCondition;
		else
			filter=newCondition;

		return filter;
	}

//	BEGIN GRID EVENT MANAGMENT
	class GridMouseAdapter extends GpsMouseAdapter
	{
		Engine adaptee;

		GridMouseAdapter(Engine adaptee)
		{
			this.adaptee = adaptee;
		}

		/**
		 * Opens the double-clicked order in edit mode, choosing the quote or order panel by its
		 * type.
		 */
		public void mouseDoubleClicked(MouseEvent e)
		{
			if (gridreloading) return;

	    int r = adaptee.grid.getSelectedRow();
	    if (r!=-1)
	    {
		    boRicercaOrdini.this.eng.setCursor(Cursor.WAIT_CURSOR);
		    // Field ids are looked up by name in the grid's record descriptor and then used to
		    // read the selected record's values.
		    Integer keyID = (Integer)adaptee.grid.Data.RecDescriptor.getFieldID("idObj");
		    Integer praTipoID = (Integer)adaptee.grid.Data.RecDescriptor.getFieldID("praTipo");
		    Integer praAnnoID = (Integer)adaptee.grid.Data.RecDescriptor.getFieldID("praAnno");
		    RecordValue rv = (RecordValue)adaptee.grid.Data.vData.elementAt(r);
		    String praTipo = (String)rv.getFieldValue(praTipoID).oFieldValue;
		    Integer praAnno = (Integer)rv.getFieldValue(praAnnoID).oFieldValue;
		    Integer key = (Integer)rv.getFieldValue(keyID).oFieldValue;
		    // The frame's shared Parameters table is reused when present, so the four keys written
		    // here overwrite any earlier values in it.
		    Hashtable parameters = fMain.frame.Parameters;

		    if (parameters == null) parameters = new Hashtable();

		    parameters.put("filID",fMain.frame.getFilialeID());
		    parameters.put("praAnno",praAnno);
		    parameters.put("opeID",fMain.frame.UtenteID);

				parameters.put("lastMinute",new Boolean(false));

				RicercaOrdineCallEvent evt = new RicercaOrdineCallEvent();

				// al ritorno dal pannello non si rilancia la ricerca
				lastCommand = "";
		    // Types starting with 'P' (PH, PN, PV and P7 in the type combo) open the quote panel;
		    // all others open the order panel.
		    fMain.frame.stack.OpenPanelEdit( praTipo.startsWith("P") ? "fPreventivi" : "fOrdine",
		    		key, evt, parameters, form);
		  }
	  }
	}

	/**
	 * Callback handed to the panels opened from this screen; it decides whether the list is
	 * searched again when they return.
	 */
	class RicercaOrdineCallEvent extends EngineCallEvent
	{
	  public void cerca()
	  {
    	// Only a return from a new order, a new quote or a delete refreshes the list; a
    	// double-click clears lastCommand, so returning from an edit leaves the results as they
    	// were.
    	if (lastCommand.equals("NUOVO_ORDINE") || lastCommand.equals("NUOVO_PREVENTIVO") || lastCommand.equals("ELIMINA"))
    	{
    		cercaPratiche(false);
    	}
	  }

	  /**
	   * Lets the called panel overwrite lastCommand, which changes what the next cerca does.
	   */
	  public void setLastCommand(String cmd)
	  {
	  	lastCommand = cmd;
	  }
	}

	class GridLoadingAdapter implements TableData.LoadingListener
	{
		public void startedLoading(TableData.StartedLoadingEvent evt)
		{ }
		public void finishedLoading(TableData.FinishedLoadingEvent evt)
		{ }
	}

	/**
	 * Repaints the form when the user selects a grid row.
	 */
	class SelectionListener implements ListSelectionListener
	{
	  TableData table;
	  SelectionListener(TableData table)
	  {
	    this.table = table;
	  }

	  public void valueChanged(ListSelectionEvent e)
	  {
			if (gridreloading) return;
	    // Reacts only to the table's own selection model and only while row selection is on; a
	    // selected row repaints the form, and an empty selection (-1) does nothing.
	    if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed())
	    {
	      int r = table.getSelectedRow();
	      if (r!=-1)
	      {
	        form.repaint();
	      }
	    }
	  }
	}
//	END GRID EVENT MANAGMENT
  }
