/*
 * Drives a payment form that lists amounts owed to suppliers in one of three modes, lets the user
 * exclude rows or edit commission and payment amounts, and passes the records on for confirmation
 * or prints a report. setFormMode fixes the grid layout and col_ indices, and AfterActivate
 * resolves the rd_ field IDs; both must have run before loadGridData reads them. visualizza runs
 * loadGridData on the Swing thread through GridLoaderThread. It fetches records filtered by
 * getFilter and builds either per-supplier header and detail rows held in PagamentoFornitore, or a
 * four-level NodoPagamento tree for ticketing. Each grid edit reaches synchronizeRV through
 * GridModelListener, which writes values back into the RecordValue objects in rvs and refreshes
 * the group totals.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_String;

import combo.ComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.TableEditableFree;

/**
 * Businness logic per la gestione del pagamento e della rendicontazione dei
 * fornitori
 * Esiste una classe di business logic per ogni form. La classe si occupa della
 * logica di presentazione e di
 * interfacciarsi con il servizio di oggetti di business per recuperare le
 * informazioni.
 * viene esposto tuttavia il comando particolare REGISTRA_MANUALE, utilizzato
 * quando si vogliono inserire dei pagamenti manuali non collegati a richieste
 * di business.
 * 
 */
public class boPagamentoFornitori extends boTemplate
{  
 /** Tipi di pagamento.<br>
  *  Le tre tipologie di pagamento gestite dal sistema sono:
  *  <ul>
  *  <li> <i>MODE_PAGAMENTO_FORNITORI</i> - Pagamenti delle richieste di business confermate con i fornitori
  *  <li> <i>MODE_PAGAMENTO_BIGLIETTERIA</i> - Pagamenti eseguiti con Carta di Credito sulle emissioni di biglietti area, treni e traghetti
  *  <li> <i>MODE_PAGAMENTO_SERVIZI_GENERALI</i> - Pagamenti non collegati a richieste di business ma a fatture di beni e servizi acquistati dall'agenzia 
  *  </ul>
  *  Il <b>tipo di pagamento</b> determina la pagina di presentazione da caricare e in parte la scelta degli elementi
  *  da visualizzare nei filtri di ricerca e nella lista di visualizzazione dei pagamenti da eseguire.
  */
  public static final int            MODE_PAGAMENTO_FORNITORI         = 1;   /** Pagamento fornitori **/  
  /**
   * These values are also the ones bound to the three radio buttons in FormDefinition, so the
   * tipoPagamento field hands setFormMode a value from this set. Any other value reaches its
   * default branch and leaves the grids untouched.
   */
  public static final int            MODE_PAGAMENTO_BIGLIETTERIA      = 2;   /** Pagamento effettuato con carte di credito **/
  public static final int            MODE_PAGAMENTO_SERVIZI_GENERALI  = 3;   /** Pagamento spese generali **/

  // this are the list group nodes
  public final static int            PAGAMENTO_BIGLIETTERIA = 0;   /** Nodo radice **/
  /**
   * In ticketing mode the level-1 node type is the record's ordineBiglietteria value itself, as
   * set in PagamentoBiglietteria.aggiungiPagamento. That value must be 1, 2 or 3 for
   * aggiornaRigaTabella to draw the row; any other type reaches its default branch and the row is
   * left empty.
   */
  public final static int            VENDITA = 1;   /** Nodi di livello 1 **/
  public final static int            STORNO = 2;    /** Nodi di livello 1 **/
  /**
   * VOID nodes hold their payment nodes directly, without supplier and destination levels between
   * them.
   */
  public final static int            VOID = 3;      /** Nodi di livello 1 **/
  public final static int            FORNITORE = 4; /** Nodi di livello 2 **/
  public final static int            BIGLIETTI_NAZIONALI = 5;  /** Nodi di livello 3 **/
  /**
   * A destination node gets BIGLIETTI_NAZIONALI when ordineDestinazione is 1 and
   * BIGLIETTI_INTERNAZIONALI for any other value.
   */
  public final static int            BIGLIETTI_INTERNAZIONALI = 6; /** Nodi di livello 3 **/
  /**
   * PAGAMENTO is the only node type whose valore is the RecordValue, and the only one whose edits
   * are written back to the record.
   */
  public final static int            PAGAMENTO = 7; /** Nodi di livello 4 **/


  /**
   * Current payment mode. setFormMode, the filters, the row builders and synchronizeRV all branch
   * on it, so it must match the grid that is visible.
   */
  private int         mode  = MODE_PAGAMENTO_FORNITORI; 
  fPagamentoFornitori               form;
  /**
   * Descriptor of the RecIDGrid record type. It stays null until AfterActivate loads it, and every
   * rd.getFieldID call below depends on that.
   */
  RecordDescriptorImpl              rd = null;
  /**
   * Holds the records in load order. rvsIndex points into it by position, conteggioPagamenti
   * counts over it, and the REGISTRA command puts this same Vector into the parameters for the
   * confirmation panel.
   */
  Vector  rvs = new Vector(); /** Riferimenti ai Records restituiti dal servizio di business per ogni pagamento **/

  
  /** Indici che mettono in relazione il numero di riga con il pagamento trovato alla riga **/

  // Hashtable in cui la chiave è l'indice di riga nella tabella e il valore è l'indice del RV in rvs 
  Hashtable rvsIndex = new Hashtable();
  
  /**
   * Keyed by supplier ID. In the standard and servizi generali modes the values are
   * PagamentoFornitore aggregates; in ticketing mode loadGridData stores the supplier's last
   * loaded RecordValue instead, so a reader must know the mode before casting.
   */
  Hashtable pagamentiFornitori = new Hashtable();
  

  /** Solo per pagamento Biglietteria. Struttura ad albero della tabella dei pagamenti da eseguire 
   *  Ogni Nodo rappresenta un corrispondente livello di ragruppamento dei pagamenti**/
  PagamentoBiglietteria             pagamentoBiglietteria = null;
  
  /**
   * Maps each supplier header row index to its supplier ID. escludiPagamentiFornitore uses it to
   * find the PagamentoFornitore behind a clicked header.
   */
  Hashtable rowsFornitori = new Hashtable(); 
  
  /** Listener da catturare in caso di modifica* */
  TableModelListener                gridModelListener = null;
  
  /** Slots e Links della griglia **/
  int col_escludi;
  /**
   * setFormMode reassigns the col_ indices for each mode. An index that a mode does not assign
   * keeps the value from the last mode that set it, so writes to columns that a grid lacks are
   * guarded by mode checks.
   */
  int col_dataScadenza; 
  int col_numeroPratica; 
  int col_numeroDocumento; 
  int col_cliente; 
  int col_fornitore; 
  int col_dataVendita; 
  int col_dataFattura; 
  int col_dataPartenza;
  int col_importoLordo; 
  int col_commissioni; 
  int col_dovuto; 
  int col_pagato; 
  int col_finanziamento;
  int col_pagamento; 
  int col_destinazione;
  int col_biglietto;
  int col_cartaCredito;
  int col_tasse;
  
  
  /** Slots del record **/
  int               rd_movID; 
  /**
   * The rd_ values are field IDs resolved by name in AfterActivate. RecordValue.getFieldValue
   * looks fields up with them, so they hold usable values only after activation.
   */
  int               rd_forID; 
  int               rd_forCodice;
  int               rd_forRagioneSociale; 
  int               rd_escludi;
  int               rd_dataScadenza; 
  int               rd_numeroPratica; 
  int               rd_numeroDocumento;
  int               rd_cliente; 
  int               rd_dataVendita; 
  int               rd_dataFattura; 
  int               rd_dataPartenza; 
  int               rd_importoLordo; 
  int               rd_commissioni; 
  int               rd_dovuto; 
  int               rd_pagato; 
  int               rd_finanziamento;
  int               rd_pagamento; 
  int               rd_destinazione; 
  int               rd_biglietto;  
  int               rd_tasse;
  int               rd_cartaCredito;
  int               rd_ordineBiglietteria;
  int               rd_ordineDestinazione;
  int               rd_chiuso;
  int               rd_pfoFornitoreContabile;
  
  
  
  
  /**
   * Stores the form, then sets the module name, resource set and record IDs before the Engine is
   * built from them; RecIDControls is -1 here.
   */
  public boPagamentoFornitori(fPagamentoFornitori parent)
  {
    super(parent);
    form = parent;

    form.setModuleName("COGE");
    ResID = 504;
    RecIDGrid = 185;
    RecIDControls = -1;
    eng = new Engine(form, RecIDControls, RecIDGrid);
    // Built after the Engine because it takes eng.sessionID.
    proto = new Protocol(eng.sessionID);
  }
  
  
  /** 
   * Imposta le grid della form in fuzione del tipo di pagamento richiesto.<br>
   * Alcune colonne deella grid sono differenti in funzione del tipo di pagamento richiesto.
   * @param mode 
   */
  public void setFormMode(int mode)
  {
	 // Stored first: the checkbox helpers that ValueChanged calls right after this method branch
	 // on mode.
	 this.mode           = mode;
	 
	 // Every mode change clears the supplier, branch and payment-condition filters.
	 form.cmbFiliale.setValue(null);
	 form.cmbFornitore.setValue(null);
	 form.cmbTipoPagamento.setValue(null);
	 
	 TableEditableFree table;
     switch(mode)
     {
      case MODE_PAGAMENTO_FORNITORI:
    	   table = form.grdPagamentoFornitore.table;
    	   
    	   // inizilizzazione indici
           col_escludi = 0;
           col_dataScadenza =1; 
           col_numeroPratica =2; 
           col_cliente =3; 
           col_dataPartenza=4;
           col_importoLordo=5; 
           col_commissioni=6; 
           col_dovuto=7; 
           col_pagato=8; 
           col_finanziamento=9;
           col_pagamento=10; 
           col_destinazione=11;
    	   
           // rimuovo eventuale listener precedentemente inserito
    	   if (gridModelListener!=null)
    		   table.getModel().removeTableModelListener(gridModelListener); 
    	   
    	   // The shared listener is detached just above, before the grid is cleared and reshaped,
    	   // so changes made by the rebuild are not sent to synchronizeRV. It is attached again at
    	   // the end of the case.
    	   table.Clear();
           // Twelve columns, matching the indices 0 to 11 assigned above.
           table.SetModel(12);
           table.SetHeaderHeight(20);
           // Only escludi, commissioni and pagamento are created with the boolean argument true,
           // and these are the cells synchronizeRV reads back as user input.
           table.SetColumn(col_escludi, getResource(72), 50, "JCheckBox", true, null);
           table.SetColumn(col_dataScadenza, getResource(62), 100, "String", false, null);
           table.SetColumn(col_numeroPratica, getResource(57), 60, "String", false, null);
           table.SetColumn(col_cliente, getResource(65), 100, "String", false, null);
           table.SetColumn(col_dataPartenza, getResource(7), 100, "String", false, null);
           table.SetColumn(col_importoLordo, getResource(66), 90, "GpsNumber", false, "##0.00");
           table.SetColumn(col_commissioni, getResource(67), 70, "GpsNumber", true, "##0.00");
           table.SetColumn(col_dovuto, getResource(68), 90, "GpsNumber", false, "##0.00");
           table.SetColumn(col_pagato, getResource(69), 80, "GpsNumber", false, "##0.00");
           table.SetColumn(col_finanziamento, getResource(78), 90, "GpsNumber", false, "##0.00");
           table.SetColumn(col_pagamento, getResource(70), 80, "GpsNumber", true, "##0.00");
           table.SetColumn(col_destinazione, getResource(71), 230, "String", false, null);
           table.setAutoResizeMode(table.AUTO_RESIZE_OFF); 
           
           // One GridModelListener is created the first time and then reused for every mode and
           // for both grids.
           if (gridModelListener==null) gridModelListener = new GridModelListener();
 
           table.getModel().addTableModelListener(gridModelListener);
           // Standard mode and servizi generali share grdPagamentoFornitore; only ticketing uses
           // the second grid.
           form.grdPagamentoFornitore.setVisible(true);
           form.grdPagamentoBiglietteria.setVisible(false);
           break;
           
      case MODE_PAGAMENTO_BIGLIETTERIA:
     	   // The ticketing layout adds biglietto, carta di credito and tasse, and has no cliente,
     	   // date or finanziamento columns.
     	   table = form.grdPagamentoBiglietteria.table;
     	   
           // inizilizzazione indici
           col_escludi = 0;
           col_biglietto = 1; 
           col_numeroPratica =2;  
           col_cartaCredito=3;
           col_importoLordo=4; 
           col_tasse=5;
           col_commissioni=6; 
           col_dovuto=7; 
           col_pagato=8; 
           col_pagamento=9; 
           col_destinazione=10;

            if (gridModelListener!=null)
         	   table.getModel().removeTableModelListener(gridModelListener); 
 
            table.Clear();
         	table.setBackground(Color.lightGray);
            // Eleven columns, indices 0 to 10.
            table.SetModel(11);
            table.SetHeaderHeight(20);
            table.SetColumn(col_escludi, getResource(72), 50, "JCheckBox", true, null);
            table.SetColumn(col_biglietto, getResource(73), 90, "String", false, null);
            table.SetColumn(col_numeroPratica, getResource(57), 60, "String", false, null);
 
            table.SetColumn(col_cartaCredito, getResource(74), 90, "JCheckBox",false, "");
            table.SetColumn(col_importoLordo, getResource(66), 90, "GpsNumber", false, "##0.00");
            table.SetColumn(col_tasse, getResource(75), 70, "GpsNumber", false, "##0.00");
            table.SetColumn(col_commissioni, getResource(67), 100, "GpsNumber", true, "##0.00");
            table.SetColumn(col_dovuto, getResource(68), 90, "GpsNumber", false, "##0.00");
            table.SetColumn(col_pagato, getResource(69), 80, "GpsNumber", false, "##0.00");
            table.SetColumn(col_pagamento, getResource(70), 80, "GpsNumber", true, "##0.00");
            table.SetColumn(col_destinazione, getResource(71), 230, "String", false, null);
            table.setAutoResizeMode(table.AUTO_RESIZE_OFF); 
           
           if (gridModelListener==null) gridModelListener = new GridModelListener();
           
           table.getModel().addTableModelListener(gridModelListener);
           form.grdPagamentoBiglietteria.setVisible(true);
           form.grdPagamentoFornitore.setVisible(false);
           
           break;

      case MODE_PAGAMENTO_SERVIZI_GENERALI :
    	  // Servizi generali reuses the standard grid with eight columns.
    	  table = form.grdPagamentoFornitore.table;
     	   
    	   // inizilizzazione indici
          col_escludi = 0;
          col_numeroDocumento  = 1; 
          col_fornitore= 2; 
          col_dataFattura= 3;
          // Aliases for addRowsHeaderToGrid, which writes at col_dataScadenza and spans
          // col_dataPartenza - col_escludi columns. Here the supplier description lands in column
          // 1 and spans 3 columns, 1 to 3. In standard mode it spans 4 columns, 1 to 4.
          col_dataScadenza = col_numeroDocumento;
          col_dataPartenza = col_dataFattura;
          col_importoLordo = 4; 
          col_dovuto= 5; 
          col_pagato= 6; 
          col_pagamento = 7; 
 
           if (gridModelListener!=null)
        	   table.getModel().removeTableModelListener(gridModelListener); 
           table.Clear();
           
           table.setBackground(Color.lightGray);
           // Eight columns, indices 0 to 7; this layout has no commission or finanziamento column.
           table.SetModel(8);
           table.SetHeaderHeight(20);
           table.SetColumn(col_escludi, getResource(72), 50, "JCheckBox", true, null);
           table.SetColumn(col_numeroDocumento,getResource(4), 60, "String", false, null);
           table.SetColumn(col_fornitore, getResource(3), 100, "String", false, null);
           table.SetColumn(col_dataFattura, getResource(12), 90, "String", false, null);
           table.SetColumn(col_importoLordo, getResource(66), 80, "GpsNumber", false, "##0.00");
           table.SetColumn(col_dovuto, getResource(68), 80, "GpsNumber", false, "##0.00");
           table.SetColumn(col_pagato, getResource(69), 80, "GpsNumber", false, "##0.00");
           table.SetColumn(col_pagamento, getResource(70), 80, "GpsNumber", true, "##0.00");
           table.setAutoResizeMode(table.AUTO_RESIZE_OFF); 
          
           if (gridModelListener==null) gridModelListener = new GridModelListener();
           table.getModel().addTableModelListener(gridModelListener);
           form.grdPagamentoFornitore.setVisible(true);
           form.grdPagamentoBiglietteria.setVisible(false);
           break;

      // An unknown mode only resets the combos; the grids keep their previous layout and listener.
      default: ;
     }

  }
  
  /**
   * Estrae dalla lista dei parametri, il tipo pagamento da eseguire.
   */
  public int getFormMode()
  {
	  // Falls back to standard supplier payments when Parameters or its mode key is missing. A
	  // value under mode that is not an Integer fails the cast.
	  int mode = MODE_PAGAMENTO_FORNITORI;
	  
	  if (form.Parameters != null)
	  {	  
	    Integer iMode = (Integer)form.Parameters.get("mode");
	    if (iMode != null)
	    	mode = iMode;
	  }	
	  return mode;
  }
  
  /**
   * Definisce i comandi, i campi, i validatori e le combo della form.
   */
  void FormDefinition()
  {
	//Inizializzazione Form in base alla tipo di pagamento ,o modalita richiesta
	setFormMode(getFormMode());
    
    // VISUALIZZA, VISUALIZZA_ELENCO and REGISTRA are the names EventManager.Command switches on.
    eng.addCommand(form.btnVisualizza, "VISUALIZZA", "JButton");
    eng.addCommand(form.btnRendicontazione, "VISUALIZZA_ELENCO", "JButton");
    eng.addCommand(form.btnRegistra, "REGISTRA", "JButton");
    eng.addCommand(form.btnUscita, "EXIT", "JButton");

    eng.AttachEvent(new EventManager());
    
    eng.addField(form.stxCodiceFornitore,  "forCodice", "GpsText");
    // Filled only from the supplier combo in ValueChanged. stampaRendicontazione uses its
    // emptiness to decide whether to send a supplier ID.
    eng.setAlwaysDisabled("forCodice");

    eng.addField(form.cmbFornitore,    "forID", "ComboData");

    eng.addField(form.cmbFiliale,      "filID", "ComboData");

    
    // Aggiunta un singolo Control->Field per i 3 RadioButtons
    Vector vRadio = new Vector();
    // The three radio buttons form one field, tipoPagamento, whose value is the mode constant at
    // the same position in vValues. ValueChanged reacts to it by calling setFormMode.
    vRadio.add(form.optPagamentoFornitore);
    vRadio.add(form.optPagamentoBiglietteria);
    vRadio.add(form.optPagamentoFornitoreSpeseGenerali);
     
    Vector vValues = new Vector();
    vValues.add(new Integer(MODE_PAGAMENTO_FORNITORI));
    vValues.add(new Integer(MODE_PAGAMENTO_BIGLIETTERIA));
    vValues.add(new Integer(MODE_PAGAMENTO_SERVIZI_GENERALI));
    
	eng.addField(vRadio, vValues, "tipoPagamento", "JRadioButton", 0);
    
    eng.addField(form.cmbTipoPagamento,  "cpaID", "ComboData");

    eng.addField(form.snuPraticaDal,     "numeroPraticaDal", "GpsNumber");
    eng.addField(form.snuPraticaAl,      "numeroPraticaAl", "GpsNumber");

    eng.addField(form.sdaDataScadenzaDal,"dataScadenzaDal", "GpsDate");
    eng.addField(form.sdaDataScadenzaAl, "dataScadenzaAl", "GpsDate");
    eng.addField(form.sdaDataPartenzaDal,"dataPartenzaDal", "GpsDate");
    eng.addField(form.sdaDataPartenzaAl, "dataPartenzaAl", "GpsDate");
    eng.addField(form.sdaDataVenditaDal, "dataVenditaDal", "GpsDate");
    eng.addField(form.sdaDataVenditaAl,  "dataVenditaAl", "GpsDate");

    eng.addField(form.chkViaggiCC,        "chkVC", "JCheckBox");
    eng.addField(form.chkBiglietteriaAerea,            "chkTA", "JCheckBox");
    eng.addField(form.chkBiglietteriaFerroviaria,      "chkTF", "JCheckBox");
    eng.addField(form.chkBiglietteriaMarittima,        "chkTM", "JCheckBox");
    eng.addField(form.chkNoleggioAuto,    "chkNO", "JCheckBox");
    eng.addField(form.chkHotel,           "chkHT", "JCheckBox");
    eng.addField(form.chkVarie,           "chkVA", "JCheckBox");
    // chkTutti is bound as field servizi; ValueChanged turns a change of it into selecting or
    // clearing the service boxes through selezionaTuttiITipiServizi.
    eng.addField(form.chkTutti,           "servizi", "JCheckBox");

    //Validatori o formattatori del campo 
    eng.setFieldValidator("dataScadenzaDal", "D|dd/MM/yyyy|O|__/__/____");
    // The date validators use the mask __/__/____ for an empty field. That exact text is what
    // AfterActivate and stampaRendicontazione compare against to detect a blank date.
    eng.setFieldValidator("dataScadenzaAl","D|dd/MM/yyyy|O|__/__/____");
	eng.setFieldValidator("dataPartenzaDal","D|dd/MM/yyyy|O|__/__/____");
	eng.setFieldValidator("dataPartenzaAl","D|dd/MM/yyyy|O|__/__/____");	
	eng.setFieldValidator("dataVenditaDal","D|dd/MM/yyyy|O|__/__/____");
	eng.setFieldValidator("dataVenditaAl","D|dd/MM/yyyy|O|__/__/____");	
	eng.setFieldValidator("numeroPraticaDal","N|00000#|O");
	eng.setFieldValidator("numeroPraticaAl","N|00000#|O");

	eng.SetFormName("PagamentoFornitori");
	eng.Open();

	//impostare comboBox
	form.cmbFornitore.SetModel(3,1);
	form.cmbFornitore.SetColumn(0,40,"forCodice");
	form.cmbFornitore.SetColumn(1,200, "forRagioneSociale");
	form.cmbFornitore.SetColumn(2,200, "pcoID");
	form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 65);
	form.cmbFornitore.setPopupWidth(305);
	form.cmbFornitore.setEventManager(new ComboEvent(form.cmbFornitore, eng.getField("forID")));
	form.cmbFornitore.Activate();

	form.cmbFiliale.SetModel(2,1);
	form.cmbFiliale.SetColumn(0,15,"filCodice");
	form.cmbFiliale.SetColumn(1,40,"filRagioneSociale");
    form.cmbFiliale.SetRecordID(179, "filCodice", 65);
    form.cmbFiliale.setPopupWidth(370);
	// Branches are restricted to the working year held by the main frame.
	form.cmbFiliale.setFilter("anno=" + fMain.frame.getAnno());
	form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale,eng.getField("filID")));
	
	// getFilter and stampaRendicontazione read this combo's selection directly through getValue.
	form.cmbTipoPagamento.SetModel(2,1);
	form.cmbTipoPagamento.SetColumn(0, 15, "cpaCodice");
	form.cmbTipoPagamento.SetColumn(1, 40, "cpaDescrizione");
	form.cmbTipoPagamento.SetRecordID(18, "cpaDescrizione", 55);
	form.cmbTipoPagamento.Activate();
			
	eng.Edit();
	
}

  /**
   * Receives the engine callbacks for this form: confirmation prompts, activation, field changes
   * and button commands.
   */
  class EventManager extends EngineEvent
  {
	  
	/**
	 * Only a YES answer confirms; NO or closing the dialog returns false.
	 */
	public boolean ConfirmEdit()
	{
	      int             r = JOptionPane.showConfirmDialog(null, "Confermare modifica ?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

	      if (r == JOptionPane.YES_OPTION) return true; else return false;
	}
	    
	public boolean ConfirmAdd()
	{ 
	    return true; 
	}
	    
	public boolean ConfirmDelete()
	{
	    int             r = JOptionPane.showConfirmDialog(null, "Confermare cancellazione ?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

	    if (r == JOptionPane.YES_OPTION) return true; else return false;
	}
	   
	/**
	 * Runs once the form is active. It resolves every rd_ field ID from the grid record descriptor
	 * and selects the service types allowed for the current mode. It also keeps Registra disabled
	 * until a load and fills a default sale-date range. loadGridData, addRowToGrid and the node
	 * code all depend on the IDs set here.
	 */
	public void AfterActivate()
	{
		super.AfterActivate();
        
		rd = fMain.frame.getRecordDescriptor(RecIDGrid);
        rd_forID = rd.getFieldID("forID");
        rd_forCodice = rd.getFieldID("forCodice");
        rd_forRagioneSociale = rd.getFieldID("forRagioneSociale");
		  
        rd_movID = rd.getFieldID("movID");
        rd_escludi = rd.getFieldID("escludi");
        rd_dataScadenza = rd.getFieldID("praDataScadenzaRichiesta");
        rd_numeroPratica    = rd.getFieldID("praNumero");
        rd_numeroDocumento    = rd.getFieldID("numeroDocumento");
        rd_cliente  = rd.getFieldID("cliRagioneSociale");
        rd_dataVendita  = rd.getFieldID("dataVendita");
        // Invoice date and sale date are the same record field, so servizi generali rows show
        // dataVendita in the invoice column.
        rd_dataFattura  = rd.getFieldID("dataVendita");
        rd_dataPartenza     = rd.getFieldID("dataPartenza");
        rd_importoLordo     = rd.getFieldID("lordo");
        rd_commissioni      = rd.getFieldID("serCommissioni");
        rd_dovuto           = rd.getFieldID("dovuto");
        rd_pagato           = rd.getFieldID("pagato");
        rd_finanziamento   = rd.getFieldID("finanziamento");
        rd_pagamento        = rd.getFieldID("pagamento");
        rd_biglietto        = rd.getFieldID("biglietto");
        rd_destinazione  = rd.getFieldID("itinerario");
        rd_tasse =  rd.getFieldID("tasse");
        rd_cartaCredito =  rd.getFieldID("cartaDiCredito");
        rd_ordineBiglietteria = rd.getFieldID("ordineBiglietteria");
        rd_ordineDestinazione = rd.getFieldID("ordineDestinazione");
        rd_chiuso   = rd.getFieldID("chiuso");
        rd_pfoFornitoreContabile =rd.getFieldID("pfoFornitoreContabile");
        // Seleziona tutti i tipi di servizio
        selezionaTuttiITipiServizi(true);
        form.chkTutti.setSelected(true);
		
        form.btnRegistra.setEnabled(false);
        
        // A blank sale-from date is replaced by the whole working year. Calendar months are
        // zero-based, so month 0 day 1 is the first day and month 11 day 31 the last day of
        // fMain.frame.getAnno(). The to-date is overwritten as well, even when it was filled.
        if (   form.sdaDataVenditaDal.getText()!= null
        	&& form.sdaDataVenditaDal.getText().equals("__/__/____"))
        {            
        	Calendar c = Calendar.getInstance();
        	c.set(fMain.frame.getAnno().intValue(),0,1);
        	form.sdaDataVenditaDal.setValue(c.getTime());
        	c.set(fMain.frame.getAnno().intValue(),11,31);
        	form.sdaDataVenditaAl.setValue(c.getTime());
        }
	}
	   
    /** Abilita il pulsante di uscita dalla form */
	public void ModeModified(char mode)
    { 
       form.btnUscita.setEnabled(true);
     
    }
	
	public void ValueChanged(String sField)
	{
		     if (sField.equals("forID")) 
		     {
		    	 // Copies combo column 0, the supplier code, into the read-only code field.
		    	 form.stxCodiceFornitore.setValue(form.cmbFornitore.getColumnValue(0));
		     }
		     else if (sField.equals("servizi"))
		     {
		    	 selezionaTuttiITipiServizi(form.chkTutti.isSelected());
		     }
		     else if (   sField.equals("chkVC") 
		    		 ||  sField.equals("chkTA")
		    		 ||  sField.equals("chkTF")
		    		 ||  sField.equals("chkTM")
		    		 ||  sField.equals("chkNO")
		    		 ||  sField.equals("chkHT")
		    		 ||  sField.equals("chkVA"))
		     {
		    	 // Any single service box makes chkTutti be recomputed from all the boxes.
		    	 aggiornaCheckboxTuttiITipiServizi();
		     }
		     
		     else if (sField.equals("tipoPagamento"))
		     {
		    	 // setFormMode runs before the checkbox helpers because they branch on mode.
		    	 // Servizi generali disables and clears every service box and hides the travel
		    	 // filters. The other modes enable the boxes allowed for them and reapply
		    	 // chkTutti.
		    	 int mode = ((Integer)eng.getField(sField).Get()).intValue();
		    	 setFormMode(mode);
		    	 if (mode == MODE_PAGAMENTO_SERVIZI_GENERALI)
		    	 {
		    		 abilitaFlagTipoServizio(false);
		    		 selezionaTuttiITipiServizi(false);
		    		 aggiornaCheckboxTuttiITipiServizi();
		    		 aggiornaCtrlSpeseGenerali(true);
		    	 }		    	 	 
			     else
			     {
			    	 abilitaFlagTipoServizio(true);
			    	 selezionaTuttiITipiServizi(form.chkTutti.isSelected());
			    	 aggiornaCheckboxTuttiITipiServizi();
			    	 aggiornaCtrlSpeseGenerali(false);
			     }
		     }                	
	}
    
    /**
     * b applies as given to chkTutti and the three ticketing boxes, but in ticketing mode the
     * other four are always disabled. Example: mode 2 with b true enables aerea, ferroviaria and
     * marittima and disables Viaggi C/C, noleggio, hotel and varie.
     */
    public void abilitaFlagTipoServizio(boolean b)
    {
		 form.chkTutti.setEnabled(b);
		 
		 
		 
	     form.chkBiglietteriaAerea.setEnabled(b);
	     form.chkBiglietteriaFerroviaria.setEnabled(b);
	     form.chkBiglietteriaMarittima.setEnabled(b);
	     
   		 b = mode == MODE_PAGAMENTO_BIGLIETTERIA ? false : b;
   		 
   		 form.chkViaggiCC.setEnabled(b);				    	 
	     form.chkNoleggioAuto.setEnabled(b);
	     form.chkHotel.setEnabled(b);
	     form.chkVarie.setEnabled(b);
    	
    }
    
	/** Abilita le sole checkbox della biglietteria (e "tutti") disabilitando le altre,
     *  o viceversa
     **/
    public void gestioneCheckBoxBiglietteria(boolean b)
    {
    	// disabilito o abilito tutto il resto fronte di biglietteria
    	abilitaFlagTipoServizio(!b);
		  
		 // The call above sets every box to !b; these lines then give the ticketing boxes and
		 // chkTutti the opposite state, b.
		 form.chkBiglietteriaAerea.setEnabled(b);
		 form.chkBiglietteriaFerroviaria.setEnabled(b);
		 form.chkBiglietteriaMarittima.setEnabled(b);
		 form.chkTutti.setEnabled(b);
    }
    
    
    /**
     * Same split as abilitaFlagTipoServizio: in ticketing mode the four non-ticketing boxes are
     * always cleared, whatever b is.
     */
    public void selezionaTuttiITipiServizi(boolean b)
    {
        form.chkBiglietteriaAerea.setSelected(b);
        form.chkBiglietteriaFerroviaria.setSelected(b);
        form.chkBiglietteriaMarittima.setSelected(b);
        b = mode == MODE_PAGAMENTO_BIGLIETTERIA ? false : b;
        form.chkViaggiCC.setSelected(b);
        form.chkNoleggioAuto.setSelected(b);
        form.chkHotel.setSelected(b);
        form.chkVarie.setSelected(b);    	
    }
    
	public void aggiornaCheckboxTuttiITipiServizi()
	{
		// chkTutti is never ticked in servizi generali. In ticketing it reflects only the three
		// ticketing boxes, otherwise all seven. Example: in ticketing, with aerea, ferroviaria and
		// marittima ticked, it becomes true although hotel is clear.
		boolean b = (mode != MODE_PAGAMENTO_SERVIZI_GENERALI);
		if (b)
		{	
		  b = (form.chkBiglietteriaAerea.isSelected() == true);
	      b = b && (form.chkBiglietteriaFerroviaria.isSelected());
	      b = b && (form.chkBiglietteriaMarittima.isSelected() == true);
	      if (mode != MODE_PAGAMENTO_BIGLIETTERIA)
	      {	
	          b = b && (form.chkViaggiCC.isSelected() == true);
	          b = b && (form.chkNoleggioAuto.isSelected() == true);
	          b = b && (form.chkHotel.isSelected() == true);
	          b = b && (form.chkVarie.isSelected() == true);
		  }
		}
	    form.chkTutti.setSelected(b);		
	}
    
	/**
	 * spg true hides the departure, due-date and practice-number filters. It relabels the
	 * sale-date filter with resource 12, the same resource used as the invoice-date column header
	 * in servizi generali. false shows them again with resource 5.
	 */
	public void aggiornaCtrlSpeseGenerali(boolean spg)
	{
		form.lblDataPartenza.setVisible(!spg);
		form.lblDataPartenzaDal.setVisible(!spg);
		form.lblDataPartenzaAl.setVisible(!spg);
		form.sdaDataPartenzaDal.setVisible(!spg);
		form.sdaDataPartenzaAl.setVisible(!spg);
		form.lblDataScadenza.setVisible(!spg);
		form.lblDataScadenzaDal.setVisible(!spg);
		form.lblDataScadenzaAl.setVisible(!spg);
		form.sdaDataScadenzaDal.setVisible(!spg);
		form.sdaDataScadenzaAl.setVisible(!spg);		
		form.lblPratica.setVisible(!spg);
		form.lblPraticaDal.setVisible(!spg);
		form.lblPraticaAl.setVisible(!spg);
		form.snuPraticaDal.setVisible(!spg);
		form.snuPraticaAl.setVisible(!spg);				
		form.lblDataVendita.setText(spg ? getResource(12) : getResource(5));
	}
    
	public void Command(String sCmd, Hashtable hParameters)
	{
	      if (sCmd.equals("VISUALIZZA")) 
	      {
	    	  visualizza();
		  }
		  else if (sCmd.equals("VISUALIZZA_ELENCO"))
		  {
			  stampaRendicontazione();
		  }
		  else if (sCmd.equals("REGISTRA") || sCmd.equals("REGISTRA_MANUALE"))
		  {
			  // Both commands open fConfermaPagamentoFornitori with the supplier name, the rvs
			  // Vector and the command name as pagtipo.
			  Hashtable parameters = new Hashtable();
              
			  // REGISTRA_MANUALE empties rvs first, so the panel receives no loaded records; the
			  // next loadGridData refills it.
			  if (sCmd.equals("REGISTRA_MANUALE")) rvs.removeAllElements();
	          parameters.put("forRagioneSociale", form.cmbFornitore.getColumnValue(1));
			  parameters.put("rvs", rvs);
			  parameters.put("pagtipo", sCmd);
	          // pagcontabile is sent only when the accounting-supplier box is ticked and the
	          // selected supplier has a pcoID in combo column 2. Its value is the selected forID,
	          // not the pcoID.
	          if (form.chkFornitoreContabile.isSelected() && (form.cmbFornitore.getColumnValue(2)!=null))
			     parameters.put("pagcontabile", form.cmbFornitore.getValue());
	          else
	        	 parameters.remove("pagcontabile");
	                  
			  fMain.frame.stack.OpenPanel("fConfermaPagamentoFornitori",  form, parameters);
		  }
	}

	/**
	 * Builds a query-style parameter string for report PagamentoFornitori and passes it to
	 * PrintDocument. Parameters 1 to 12 are always present: IDs as text, practice numbers as
	 * integers with 0 for empty, and dates as epoch milliseconds with 0 for a blank field. Service
	 * types 13 to 19 appear only when their box is ticked.
	 */
	private void stampaRendicontazione()
	{
        String commandLine = "";

		Date dataScadenzaDal = null;
		Date dataScadenzaAl = null;
		Date dataPartenzaDal = null;
		Date dataPartenzaAl = null;
		Date dataVenditaDal = null;
		Date dataVenditaAl = null;
		commandLine = "&sReport=PagamentoFornitori";

		// par1, id fornitore
		commandLine += "&par1=";
		// The supplier ID is appended only when the code field is non-empty; otherwise par1 stays
		// empty.
		if (! form.stxCodiceFornitore.getText().equals(""))
		{
			Integer forID = (Integer)form.cmbFornitore.getValue();
			commandLine = commandLine +  forID;
		}
    	// par2, tipo di pagamento (modalita della form)
	    commandLine += "&par2=" + boPagamentoFornitori.this.mode;
	    // par3, Filiale Agenzia
	    commandLine += "&par3=";
			  
		// A null branch, like a null condition below, is appended by string concatenation as the
		// text null.
		Integer filID = (Integer)form.cmbFiliale.getValue();
		commandLine = commandLine +  filID;
	    // par4, condizione di pagamento
		commandLine += "&par4=";
		Integer cpaID = (Integer)form.cmbTipoPagamento.getValue();
		commandLine = commandLine +  cpaID;    	 
			  
	    // par5, n.pratica dal 
		commandLine += "&par5=";
		// 0 stands for no bound on the practice number.
		Integer npraticadal = form.snuPraticaDal.getValue() != null ? ((Integer)form.snuPraticaDal.getValue()).intValue() : 0;
		commandLine += npraticadal;

		// par6, n.pratica al
		commandLine += "&par6=";
		Integer npraticaal  = form.snuPraticaAl.getValue() != null  ? ((Integer)form.snuPraticaAl.getValue()).intValue() : 0;
		commandLine += npraticaal;

		// par7, data scadenza dal
        commandLine += "&par7=";
        // A date counts as blank when the field text equals the empty mask. A filled date is
        // parsed as dd/MM/yyyy with the form locale and sent as milliseconds since the epoch. If
        // parsing fails the stack trace is printed and nothing follows &par7=, so the parameter is
        // empty rather than 0.
        if (form.sdaDataScadenzaDal.getText()!=null)
        {        
		  if (!form.sdaDataScadenzaDal.getText().equals("__/__/____"))
		  {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
			try
			{
			  dataScadenzaDal = sdf.parse(form.sdaDataScadenzaDal.getText());
			  commandLine += dataScadenzaDal.getTime();
			}
			catch (ParseException pe)
			{
				pe.printStackTrace();
			}
		  }
		  else
		  {
				commandLine += "0";
		  }
		}
		else
		{
				commandLine += "0";
		}
		// par8, data scadenza al 
		commandLine += "&par8=";
		// par8 to par12 repeat the par7 handling for the remaining five date fields.
		if (form.sdaDataScadenzaAl.getText()!=null)
		{        
			if (!form.sdaDataScadenzaAl.getText().equals("__/__/____"))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
				try
				{
				  dataScadenzaAl = sdf.parse(form.sdaDataScadenzaAl.getText());
				  commandLine += dataScadenzaAl.getTime();
				}
				catch (ParseException pe)
				{
					pe.printStackTrace();
				}
			}
			else
			{
				commandLine += "0";
			}
		}
		else
		{
				commandLine += "0";
		}
		// par9, data partenza dal 
		commandLine += "&par9=";
		if (form.sdaDataPartenzaDal.getText()!=null)
		{        
		    if (!form.sdaDataPartenzaDal.getText().equals("__/__/____"))
		    {
			    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
				try
				{
					dataPartenzaDal = sdf.parse(form.sdaDataPartenzaDal.getText());
					commandLine += dataPartenzaDal.getTime();
			    }
				catch (ParseException pe)
				{
					pe.printStackTrace();
				}
			}
			else
			{
				commandLine += "0";
			}
		}
		else
		{
				commandLine += "0";
		}
		// par10, data partenza al
		commandLine += "&par10=";
		if (form.sdaDataPartenzaAl.getText()!=null)
		{        
			if (!form.sdaDataPartenzaAl.getText().equals("__/__/____"))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
				try
				{
				  dataPartenzaAl = sdf.parse(form.sdaDataPartenzaAl.getText());
				  commandLine += dataPartenzaAl.getTime();
				}
				catch (ParseException pe)
				{
					pe.printStackTrace();
				}
			}
			else
			{
				commandLine += "0";
			}
		}
		else
		{
				commandLine += "0";
		}
		// par11, data vendita dal
		commandLine += "&par11=";
		if (form.sdaDataVenditaDal.getText()!=null)
		{        
			if (!form.sdaDataVenditaDal.getText().equals("__/__/____"))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
				try
				{
				  dataVenditaDal = sdf.parse(form.sdaDataVenditaDal.getText());
				  commandLine += dataVenditaDal.getTime();
				}
				catch (ParseException pe)
				{
					pe.printStackTrace();
				}
			}
			else
			{
				commandLine += "0";
			}
		}
		else
		{
				commandLine += "0";
		}
		// par12, data vendita al 
		commandLine += "&par12=";
		if (form.sdaDataVenditaAl.getText()!=null)
		{        
			if (!form.sdaDataVenditaAl.getText().equals("__/__/____"))
			{
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
				try
				{
				  dataVenditaAl = sdf.parse(form.sdaDataVenditaAl.getText());
				  commandLine += dataVenditaAl.getTime();
				}
				catch (ParseException pe)
				{
					pe.printStackTrace();
				}
			}
			else
			{
				commandLine += "0";
			}
		}
		else
		{
				commandLine += "0";
		}
		// Example: with only aerea and hotel ticked the tail is &par13=AE&par17=HT; unticked types
		// are left out entirely rather than sent empty.
		String tipoServizio = "";
		//p13,tipo servizio aereo
		if (form.chkBiglietteriaAerea.isSelected())
		{
			commandLine += "&par13=";
			tipoServizio = "AE";
			commandLine = commandLine +  tipoServizio;
		}
		//p14,tipo servizio ferroviario
		if (form.chkBiglietteriaFerroviaria.isSelected())
		{
			commandLine += "&par14=";
			tipoServizio = "FS";
			commandLine = commandLine +  tipoServizio;
		}
		//p15,tipo servizio marittimo
		if (form.chkBiglietteriaMarittima.isSelected())
		{
			commandLine += "&par15=";
			tipoServizio = "MA";
			commandLine = commandLine +  tipoServizio;
		}
		//p16,tipo servizio di autonoleggio
		if (form.chkNoleggioAuto.isSelected())
		{
			commandLine += "&par16=";
			tipoServizio = "NO";
			commandLine = commandLine +  tipoServizio;
		}
		//p17,tipo servizio Hotel
		if (form.chkHotel.isSelected())
		{
			commandLine += "&par17=";
			tipoServizio = "HT";
			commandLine = commandLine +  tipoServizio;
		}
		//p18,tipo servizio Viaggi C/C
		if (form.chkViaggiCC.isSelected())
		{
			commandLine += "&par18=";
			tipoServizio = "VC";
			commandLine = commandLine +  tipoServizio;
		}
		//p19,tipo servizio Vario
		if (form.chkVarie.isSelected())
		{
			commandLine += "&par19=";
			tipoServizio = "VA";
			commandLine = commandLine +  tipoServizio;
		}  
		PrintDocument(commandLine);
	}
  }

	/**
	 * Joins conditions with AND, and an empty filter takes the new condition alone. Example: "
	 * filID = 3" followed by "movid=0" gives " filID = 3 AND movid=0".
	 */
	public String AddToFilter(String filter, String newCondition)
	{

	  if (filter.length() > 0) filter = filter + " AND " + newCondition;
	  else
	  filter = newCondition;
	  return filter;
	}
		
	/**
	 * Builds the where-condition that loadGridData sends with the grid query, combining only the
	 * filters the user filled.
	 */
	public String getFilter()
	{
	  String Filter = "";
	  
	  String praticadal    = "";
	  String praticaal	   = "";
	  String filtropratica = "";
	  
	  Integer npraticadal = 0;
	  Integer npraticaal  = 0;		
	  
	  npraticadal = form.snuPraticaDal.getValue() != null ? 
			        ((Integer)form.snuPraticaDal.getValue()).intValue() : 0;
	  npraticaal  = form.snuPraticaAl.getValue() != null  ? 
	    		   ((Integer)form.snuPraticaAl.getValue()).intValue() : 0;
	  
	  // An empty or non-positive practice number sets no bound. A set bound is formatted by
	  // SIU_String.Format with width 6 and fill 0, and compared as quoted text against pranumero.
	  if (npraticadal > 0)
	  {
		  praticadal = SIU_String.Format(npraticadal, 6, "0", true);
		  filtropratica = "pranumero >= '" + praticadal + "'";
	  }
	  
	  if (npraticaal > 0)
	  {
		  praticaal = SIU_String.Format(npraticaal, 6, "0", true);
		  if (!filtropratica.equals(""))
			  filtropratica += " and ";
		  filtropratica += "pranumero <= '" + praticaal + "'";
	  }
	  
	  Integer forID = (Integer)form.cmbFornitore.getValue();
	  Integer filID = (Integer)form.cmbFiliale.getValue();
	  Integer cpaID = (Integer)form.cmbTipoPagamento.getValue();
	  Date     scadenzaDal = (Date)form.sdaDataScadenzaDal.getValue();
	  Date     scadenzaAl  = (Date)form.sdaDataScadenzaAl.getValue();
	  Date     partenzaDal = (Date)form.sdaDataPartenzaDal.getValue();
	  Date     partenzaAl  = (Date)form.sdaDataPartenzaAl.getValue();
	  Date     venditaDal  = (Date)form.sdaDataVenditaDal.getValue();
	  Date     venditaAl   = (Date)form.sdaDataVenditaAl.getValue();
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  
	  if (!filtropratica.equals(""))
	  {      
	      Filter = AddToFilter(Filter, filtropratica);
	  }
	  
	  // With the accounting-supplier box ticked and a pcoID in combo column 2, rows are filtered
	  // by pcoid instead of forID. With the box ticked and no pcoID, no supplier condition is
	  // added at all.
	  if (form.chkFornitoreContabile.isSelected() && (form.cmbFornitore.getColumnValue(2) != null))
	  {
		  Filter = AddToFilter(Filter, " pcoid = " + form.cmbFornitore.getColumnValue(2) + " "); 
	  }
	  else if (!form.chkFornitoreContabile.isSelected() && forID != null)
	  {
		  Filter = AddToFilter(Filter, " forID = " + forID);
	  }  

	  if (filID != null)
	  {
		  Filter = AddToFilter(Filter, " filID = " + filID); 
	  } 

	  if (cpaID != null)
	  {
		  Filter = AddToFilter(Filter, " cpaID = " + cpaID); 
	  } 
		    
	  // Dates are compared as quoted yyyy-MM-dd text, and a field whose getValue is null adds no
	  // condition.
	  if (scadenzaDal != null)
	  {
		  Filter = AddToFilter(Filter, " praDataScadenzaRichiesta >= '" 
				   + sdf.format(scadenzaDal) + "'" ); 
	  }
	  
	  if (scadenzaAl != null)
	  {
		  Filter = AddToFilter(Filter, " praDataScadenzaRichiesta <= '" 
	    		   + sdf.format(scadenzaAl) + "'"); 
	  }
	  
	  if (partenzaDal != null)
	  {
		  Filter = AddToFilter(Filter, " dataPartenza >= '" 
		    	   + sdf.format(partenzaDal) + "'"); 
	  }
	  
	  if (partenzaAl != null)
	  {
		  Filter = AddToFilter(Filter, " dataPartenza <= '" 
		    	   + sdf.format(partenzaAl) + "'");
	  }
		    
	  if (venditaDal != null)
	  {
		  Filter = AddToFilter(Filter, " dataVendita >= '" 
              	   + sdf.format(venditaDal) + "'"); 
	  }
	  
	  if (venditaAl != null)
	  {
	  	  Filter = AddToFilter(Filter, " dataVendita <= '" 
		         + sdf.format(venditaAl) + "'"); 
	  }
	  
		// Servizi generali selects movid>0 and the other two modes movid=0, so each mode sees a
		// disjoint set of records.
		if (mode == this.MODE_PAGAMENTO_SERVIZI_GENERALI)
		{
	        Filter = AddToFilter(Filter,  "movid>0" ); 
		}
		else
		{
	        Filter = AddToFilter(Filter,  "movid=0" ); 
		}
		
		if (mode != MODE_PAGAMENTO_SERVIZI_GENERALI)
		{
		  // Each ticked box adds one tseCodice test; the tests are OR-joined and wrapped in
		  // parentheses. Example: aerea and hotel ticked give (tseCodice='AE' OR tseCodice='HT'),
		  // apart from spacing.
		  String filtroTipoServizio = new String("");
		  
          if (form.chkBiglietteriaAerea.isSelected())
          	filtroTipoServizio = filtroTipoServizio + 
               (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='AE' ";
          if (form.chkBiglietteriaFerroviaria.isSelected())
          	filtroTipoServizio = filtroTipoServizio + 
               (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='FS' ";
          if (form.chkBiglietteriaMarittima.isSelected())
          	filtroTipoServizio = filtroTipoServizio + 
               (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='MA' ";
          if (form.chkNoleggioAuto.isSelected())
          	filtroTipoServizio = filtroTipoServizio + 
               (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='NO' ";
          if (form.chkHotel.isSelected())
          	filtroTipoServizio = filtroTipoServizio + 
               (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='HT' ";
          if (form.chkViaggiCC.isSelected())
              filtroTipoServizio = filtroTipoServizio + 
                 (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='VC' ";
          if (form.chkVarie.isSelected())
              filtroTipoServizio = filtroTipoServizio + 
                 (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='VA' ";            
          
          filtroTipoServizio = filtroTipoServizio.length() > 0 ? ("(" + filtroTipoServizio + ")") : "";
          
          // In standard supplier mode "tutti" drops the service-type condition; in ticketing mode
          // the selected ticketing types are always added.
          if (    form.chkTutti.isSelected()
          	   && this.mode == MODE_PAGAMENTO_FORNITORI)
          {
          	filtroTipoServizio = "";
          }	
          
          // In standard mode the group is added only when chkTutti is clear. In ticketing it is
          // added whenever non-empty, and since the helpers clear and disable the four other boxes
          // there, it holds only AE, FS and MA tests.
          if (   (!form.chkTutti.isSelected() || mode == MODE_PAGAMENTO_BIGLIETTERIA)
               && !filtroTipoServizio.equals(""))   
          {
             Filter = AddToFilter(Filter,  filtroTipoServizio); 
          }
		}
	  return Filter;
	}

	/**
	 * Collects the same filter values as getFilter into named entries for a summary: dates as
	 * yyyy-MM-dd, IDs as text, and the OR group of service types whatever chkTutti or the mode. It
	 * has no practice-number range and no movid condition, and it uses forID even when the
	 * accounting-supplier box is ticked.
	 */
	public Hashtable<String, String> getFilterRiepilogo()
	{
	  Hashtable<String, String> hashfilter = new Hashtable();
		  
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	  Integer forID = (Integer)form.cmbFornitore.getValue();
	  Integer filID = (Integer)form.cmbFiliale.getValue();
	  Integer cpaID = (Integer)form.cmbTipoPagamento.getValue();
	  Date     scadenzaDal = (Date)form.sdaDataScadenzaDal.getValue();
	  Date     scadenzaAl  = (Date)form.sdaDataScadenzaAl.getValue();
	  Date     partenzaDal = (Date)form.sdaDataPartenzaDal.getValue();
	  Date     partenzaAl  = (Date)form.sdaDataPartenzaAl.getValue();
	  Date     venditaDal  = (Date)form.sdaDataVenditaDal.getValue();
	  Date     venditaAl   = (Date)form.sdaDataVenditaAl.getValue();
	  
	  if (scadenzaDal != null)
	  {
	    hashfilter.put("scadenzaDal", sdf.format(scadenzaDal)); 
	  }
	  
	  if (scadenzaAl != null)
	  {
	    hashfilter.put("scadenzaAl", sdf.format(scadenzaAl)); 
	  }
	  
	  if (partenzaDal != null)
	  {
	    hashfilter.put("partenzaDal", sdf.format(partenzaDal)); 
	  }
	  
	  if (partenzaAl != null)
	  {
	    hashfilter.put("partenzaAl", sdf.format(partenzaAl));
	  }
		    
	  if (venditaDal != null)
	  {
	    hashfilter.put("venditaDal", sdf.format(venditaDal)); 
	  }
	  
	  if (venditaAl != null)
	  {
	    hashfilter.put("venditaAl", sdf.format(venditaAl)); 
	  }
	  
	  if (forID != null)
	  {
		hashfilter.put("forID", forID  + "");
	  }
	  
	  if (filID != null)
	  {
		hashfilter.put("filID", filID  + ""); 
	  } 

	  if (cpaID != null)
	  {
		hashfilter.put("cpaID", cpaID + ""); 
	  } 
	  
	  String filtroTipoServizio = new String("");
	  
      if (form.chkBiglietteriaAerea.isSelected())
      	filtroTipoServizio = filtroTipoServizio + 
           (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='AE' ";
      if (form.chkBiglietteriaFerroviaria.isSelected())
      	filtroTipoServizio = filtroTipoServizio + 
           (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='FS' ";
      if (form.chkBiglietteriaMarittima.isSelected())
      	filtroTipoServizio = filtroTipoServizio + 
           (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='MA' ";
      if (form.chkNoleggioAuto.isSelected())
      	filtroTipoServizio = filtroTipoServizio + 
           (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='NO' ";
      if (form.chkHotel.isSelected())
      	filtroTipoServizio = filtroTipoServizio + 
           (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='HT' ";
      if (form.chkViaggiCC.isSelected())
          filtroTipoServizio = filtroTipoServizio + 
             (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='VC' ";
      if (form.chkVarie.isSelected())
          filtroTipoServizio = filtroTipoServizio + 
             (filtroTipoServizio.length() > 0 ? " OR " : "") + " tseCodice='VA' ";            
      
      filtroTipoServizio = filtroTipoServizio.length() > 0 ? ("(" + filtroTipoServizio + ")") : "";
      
      if (!filtroTipoServizio.equals(""))   
      {
          hashfilter.put("filtroTipoServizio", filtroTipoServizio);
      }
      
      // Standard and servizi generali give " ordineBiglietteria IS NULL "; ticketing gives "NOT
      // ordineBiglietteria IS NULL ", so ticketing keeps only records that carry a ticketing
      // order.
      hashfilter.put("ordineBiglietteria", (mode == MODE_PAGAMENTO_FORNITORI || mode == MODE_PAGAMENTO_SERVIZI_GENERALI ? "" : "NOT") + " ordineBiglietteria IS NULL ");
      
	  return hashfilter;
	}

   /**
    * Aggiunge alla table una riga relativa ad un pagamento dovuto ad un fornitore (solo per
    * pagamenti fornitori standard).
    * @param pagamento
    * @param rowIndex
    */
   
   public void addRowsHeaderToGrid(PagamentoFornitore pagamento, int rowIndex)
   {
	    // Draws a supplier total row in grdPagamentoFornitore. loadGridData gives these rows no
	    // parent index, and that is how synchronizeRV tells a header from a detail row.
	    TableEditableFree table = form.grdPagamentoFornitore.table; 

        // Grows the model when the row lies past the end, so rows can be written in increasing
        // order without preallocating.
        if (table.tm.getRowCount() < rowIndex + 1) table.tm.setRowCount(rowIndex + 1);

    	table.setValueAt(pagamento.getDescrizione(), rowIndex, col_dataScadenza);
        table.setValueAt(pagamento.getImportoLordo(), rowIndex, col_importoLordo);
        // Commission and finanziamento exist only in the standard grid.
        if (mode == MODE_PAGAMENTO_FORNITORI) table.setValueAt(pagamento.getCommissioni(), rowIndex, col_commissioni);
        table.setValueAt(pagamento.getDovuto(), rowIndex, col_dovuto);
        table.setValueAt(pagamento.getPagato(), rowIndex, col_pagato);
        if (mode == MODE_PAGAMENTO_FORNITORI) table.setValueAt(pagamento.getFinanziamento(), rowIndex, col_finanziamento);
        table.setValueAt(pagamento.getPagamento(), rowIndex, col_pagamento);

        // The description spans from col_dataScadenza across col_dataPartenza - col_escludi
        // columns: 4 in standard mode, 3 in servizi generali.
        table.setSpan(rowIndex, col_dataScadenza, 1, (col_dataPartenza - col_escludi));
        table.setRowBackground(new Color(65,111,159), rowIndex);
   }
    
   /** Aggiunge alla table una riga relativa ad un rv (solo per pagamenti fornitori standard)
    *  @param rv
    *  @param rowIndex
    */
   public void addRowToGrid(RecordValue rv, int rowIndex)
   {
 	    // Sets the operation code to N on load; synchronizeRV sets it to E when the row is edited.
 	    rv.sTipoOperazione="N";
        FieldValue fv; 
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        TableEditableFree  table = form.grdPagamentoFornitore.table; 
        if (table.tm.getRowCount() < rowIndex + 1) table.tm.setRowCount(rowIndex + 1);

    	// Values are cast to the column types. A field of another type fails the cast, and
    	// loadGridData's catch prints it and moves to the next record.
    	fv = rv.getFieldValue(new Integer(rd_escludi));
        table.setValueAt((Boolean)fv.oFieldValue, rowIndex, col_escludi);

        fv = rv.getFieldValue(new Integer(rd_importoLordo));
        table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_importoLordo);

        fv = rv.getFieldValue(new Integer(rd_dovuto));
        table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_dovuto);

        fv = rv.getFieldValue(new Integer(rd_pagato));
        table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_pagato);
 
        // finanziamento is read in every mode but written only to the standard grid, the only one
        // with that column.
        fv = rv.getFieldValue(new Integer(rd_finanziamento));
        if (mode == MODE_PAGAMENTO_FORNITORI) table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_finanziamento);
        
        fv = rv.getFieldValue(new Integer(rd_pagamento));
        table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_pagamento);
        
        if (mode== MODE_PAGAMENTO_FORNITORI)
        {
	        fv = rv.getFieldValue(new Integer(rd_dataScadenza));
	        // Dates are shown as dd/MM/yyyy text because these are String columns; a null date
	        // stays null.
	        table.setValueAt((fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null), rowIndex, col_dataScadenza);

	        fv = rv.getFieldValue(new Integer(rd_numeroPratica));
	        table.setValueAt((String)fv.oFieldValue, rowIndex, col_numeroPratica);
	
	        fv = rv.getFieldValue(new Integer(rd_cliente));
	        table.setValueAt((String)fv.oFieldValue, rowIndex, col_cliente);
	
	        fv = rv.getFieldValue(new Integer(rd_dataPartenza));
	        table.setValueAt((fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null), rowIndex, col_dataPartenza);
	
	        fv = rv.getFieldValue(new Integer(rd_destinazione));
	        table.setValueAt((String)fv.oFieldValue, rowIndex, col_destinazione);
	
	        fv = rv.getFieldValue(new Integer(rd_commissioni));
	        table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_commissioni);
        }
        else if (mode== MODE_PAGAMENTO_SERVIZI_GENERALI)
        {
	        // Document number, supplier name and invoice date; the invoice date comes from the
	        // dataVendita field.
	        fv = rv.getFieldValue(new Integer(rd_numeroDocumento));
	        table.setValueAt((String)fv.oFieldValue, rowIndex, col_numeroDocumento);
	
	        fv = rv.getFieldValue(new Integer(rd_forRagioneSociale));
	        table.setValueAt(((String)(fv.oFieldValue)), rowIndex, col_fornitore);

	        fv = rv.getFieldValue(new Integer(rd_dataFattura));
	        table.setValueAt((fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null), rowIndex, col_dataFattura);
        }        	
   }

 
   /**
    * Reloads the visible grid from the server and rebuilds the row bookkeeping: rvs, rvsIndex, the
    * supplier maps and the ticketing tree. It runs on the Swing event thread through
    * GridLoaderThread.
    */
   public void loadGridData()
   {
	  form.btnVisualizza.setEnabled(false);
	  form.btnRegistra.setEnabled(false);
	  CommandResult res;
	  TableEditableFree table;
	  
	  // Standard and servizi generali share grdPagamentoFornitore.
	  table = (this.mode == this.MODE_PAGAMENTO_FORNITORI || mode == MODE_PAGAMENTO_SERVIZI_GENERALI ) ? 
	            form.grdPagamentoFornitore.table :  form.grdPagamentoBiglietteria.table;
	        
	  // The listener is detached for the whole load so filling cells does not run synchronizeRV,
	  // and it is attached again at the end.
	  if (gridModelListener!=null)
	  {
		  table.getModel().removeTableModelListener(gridModelListener); 
	  }  	 
	  table.Clear();
	  table.setBusy(true);
	  
	  // Records and supplier aggregates from the previous load are dropped before refilling.
	  rvs.clear();
	  pagamentiFornitori.clear();
	  rowsFornitori.clear();
	  		
      int NextPage = 0;
      int PageLength = 100;
      boolean MoreData = true; 

	  
      Integer lastForID = null; 
      
      
      // Sorting by supplier name first keeps each supplier's records together, so its detail rows
      // follow its header row. Ticketing also sorts by ordineBiglietteria and ordineDestinazione
      // within a supplier.
      String sort = (this.mode == this.MODE_PAGAMENTO_FORNITORI || mode == MODE_PAGAMENTO_SERVIZI_GENERALI)? 
    		  "forRagioneSociale, pranumero" : "forRagioneSociale, ordineBiglietteria, ordineDestinazione, pranumero";
      
      // A fresh tree is built on every load, so nodes and row numbers from the previous load are
      // discarded.
      pagamentoBiglietteria = new PagamentoBiglietteria(this.rd);
      res = proto.loadRecordValues(this.RecIDGrid, NextPage, sort, getFilter());
      // No data counts as zero rows and leaves an empty grid.
      int nRows = res.data != null ? res.data.size() : 0; 
      
      int rowIndex = 0;
      Integer forID;
      
      for (int n = 0; n<nRows && MoreData; n++)
      {
    	  RecordValue rv = (RecordValue)res.data.get(n);
    	  // An exception on one record, such as a null flag, is printed and the loop goes on with
    	  // the next record.
    	  try
    	  {
	    	  switch (mode)
	    	  {
	    	  // The standard case has no break and falls through to share the servizi generali
	    	  // handling.
	    	  case MODE_PAGAMENTO_FORNITORI : 
	  	    	  
	  	    	  case MODE_PAGAMENTO_SERVIZI_GENERALI:
	  	  		    forID = (Integer)rv.getFieldValue(new Integer(rd_forID)).oFieldValue;
	  	  		    
	      		    Boolean pagamentoChiuso = (Boolean)rv.getFieldValue(new Integer(rd_chiuso)).oFieldValue;
	              
		 		    PagamentoFornitore pf = (PagamentoFornitore)pagamentiFornitori.get(forID);
		 		    // Closed records are skipped before anything is registered, so they never
		 		    // enter rvs or the totals. A null chiuso throws on unboxing and ends in the
		 		    // catch below.
		 		    if (pagamentoChiuso) break;
		 		    
		 		    // For a supplier's first record, the previous supplier's header is refreshed
		 		    // and a header row is written at rowIndex with commission and payment locked.
		 		    // The detail then goes to the next row. Example: two records for supplier A
		 		    // and one for B give A's header at 0 with details at 1 and 2, and B's header
		 		    // at 3 with its detail at 4.
		 		    if (pf==null)
		 		    {
			 		   	pf = new PagamentoFornitore(forID, (String)rv.getFieldValue(new Integer(rd_forCodice)).oFieldValue, 
			 		   							    (String)rv.getFieldValue(new Integer(rd_forRagioneSociale)).oFieldValue,  
			 		   							    this.rd); 
			 		   	if (lastForID != null)
			 		   	{
			 		   		PagamentoFornitore ppf = (PagamentoFornitore)pagamentiFornitori.get(lastForID);
			 		   		ppf.updateRowsHeader();
			 		   	}
			 		   	pagamentiFornitori.put(forID, pf);
			 		   	lastForID = forID;
			 		    // setGridRow must come before aggiungiPagamento, whose updateRowsHeader
			 		    // writes at gridRow.
			 		    pf.setGridRow(rowIndex);
	         		    addRowsHeaderToGrid(pf, rowIndex);
	         		    rowsFornitori.put(new Integer(rowIndex), forID);
	         		    if (mode == MODE_PAGAMENTO_FORNITORI) table.setCellNotEditable(rowIndex, col_commissioni);
	         		    table.setCellNotEditable(rowIndex, col_pagamento);
	         		    rowIndex++;
	         		    pf.aggiungiPagamento(rv, rowIndex);
		 		    }
		 		    else
		 		      pf.aggiungiPagamento(rv, rowIndex);
		 		    
		 		    addRowToGrid(rv, rowIndex);
		 		    // Maps the grid row to the record's position in rvs; synchronizeRV uses it to
		 		    // find the record behind an edited row.
		 		    rvsIndex.put(new Integer(rowIndex), new Integer(rvs.size()));
		 		    rvs.add(rv);
						  
	         		// A detail row's parent index is its supplier ID, not the header row number.
	         		table.setParentRowIndex(rowIndex, lastForID);
	         		rowIndex++;
	         		break;
			  
			    // Ticketing rows are drawn by the tree itself as nodes are added; rowIndex is
			    // counted here but not used for placement.
			    case MODE_PAGAMENTO_BIGLIETTERIA : 
			    	Integer tipoPagamento = (Integer)rv.getFieldValue(new Integer(rd_ordineBiglietteria)).oFieldValue;
			    	Integer fornitore = (Integer)rv.getFieldValue(new Integer(rd_forID)).oFieldValue;
			    	String descrizioneFornitore = (String)rv.getFieldValue(new Integer(rd_forRagioneSociale)).oFieldValue;
			    	Integer destinazione = (Integer)rv.getFieldValue(new Integer(rd_ordineDestinazione)).oFieldValue;
			    	
			    	Boolean chiuso = (Boolean)rv.getFieldValue(new Integer(rd_chiuso)).oFieldValue;
		    		if (chiuso) break;

		    		pagamentoBiglietteria.aggiungiPagamento(tipoPagamento, fornitore, descrizioneFornitore, destinazione, rv);

		    		// In this mode pagamentiFornitori keeps the last record per supplier, not a
		    		// PagamentoFornitore.
		    		pagamentiFornitori.put(fornitore, rv);
		    		
		    		// The payment node is always the last row aggiungiPagamento adds, so
		    		// tableRowCount - 1 is its row.
		    		rvsIndex.put(pagamentoBiglietteria.tableRowCount   - 1, new Integer(rvs.size()));

			    	rvs.add(rv);
			    	rowIndex++;
			    break;
			    
			  default : 
		  }      
      	}
      	catch (Exception e)
      	{ 
      		 e.printStackTrace();
      	}; 
     }
     
     table.setBusy(false);
     
     if (gridModelListener!=null)
     	table.getModel().addTableModelListener(gridModelListener);

     form.btnRegistra.setEnabled(conteggioPagamenti() > 0);
     form.btnVisualizza.setEnabled(true);
     form.btnRegistra.setEnabled(true);

     
   }
   
   /**
    * Metodo invocato ad ogni modifica di cella sulla griglia.
    * @param rowIndex
    * @param column
    */
   public void synchronizeRV(int rowIndex, int column)
   {
 	// Called for each table model event. It writes the changed row's cells back into its record
 	// and refreshes the affected totals. The listener is detached while it runs, so the cells it
 	// writes do not re-enter it.
 	RecordValue rvPagamento;
	NodoPagamento nodoPagamento;
	Boolean escludi;
	BigDecimal pagamento;
	BigDecimal commissioni;
 		
   	if (mode == MODE_PAGAMENTO_FORNITORI || mode == MODE_PAGAMENTO_SERVIZI_GENERALI)
   	{
   	    TableEditableFree table = form.grdPagamentoFornitore.table;
   	    if (gridModelListener!=null)
   	      table.getModel().removeTableModelListener(gridModelListener);
   	    
 		if (table.getParentRowIndex(rowIndex) == null) // Se è riferito ad un fornitore
 			this.escludiPagamentiFornitore(rowIndex, (Boolean)table.getCellValue(rowIndex, col_escludi));
 		else
 		{ // Riferito ad un pagamento
 			escludi = (Boolean)table.getCellValue(rowIndex, col_escludi);
 			pagamento = (BigDecimal)table.getCellValue(rowIndex, col_pagamento);
 			BigDecimal lordo = (BigDecimal)table.getCellValue(rowIndex, col_importoLordo);
 			
 			rvPagamento= (RecordValue)rvs.get((Integer)rvsIndex.get(new Integer(rowIndex)));
 			// The servizi generali grid has no commission column: the record keeps its own.
 			commissioni = mode == MODE_PAGAMENTO_FORNITORI ? (BigDecimal)table.getCellValue(rowIndex, col_commissioni) : (BigDecimal)rvPagamento.getFieldValue(rd.getFieldID("serCommissioni")).oFieldValue;
 			rvPagamento.sTipoOperazione="E";
 			
 			rvPagamento.getFieldValue(rd.getFieldID("escludi")).oFieldValue = escludi;
 			rvPagamento.getFieldValue(rd.getFieldID("serCommissioni")).oFieldValue = commissioni;
 			rvPagamento.getFieldValue(rd.getFieldID("pagamento")).oFieldValue = pagamento;
	        // dovuto is recomputed from the grid's lordo and the commission: lordo 100.00 with
	        // commission 8.50 gives 91.50, written to both the record and the dovuto cell.
	        rvPagamento.getFieldValue(rd.getFieldID("dovuto")).oFieldValue = lordo.subtract(commissioni) ;
	        
	        table.setValueAt(rvPagamento.getFieldValue(rd.getFieldID("dovuto")).oFieldValue, rowIndex, col_dovuto);
	        
 			Integer forID = (Integer)rvPagamento.getFieldValue(rd.getFieldID("forID")).oFieldValue;
 			PagamentoFornitore pf = (PagamentoFornitore)pagamentiFornitori.get(forID);
 			
 			// A change in the exclusion box adds or removes the row's amounts from the supplier
 			// aggregate; any other column goes through modificaPagamento. The record's escludi is
 			// already set above, so the recomputed totals skip an excluded row.
 			if (column == col_escludi)
 			{
	 	  	    if (escludi.booleanValue())
	 	  	         pf.rimuoviPagamento(new Integer(rowIndex));
	 	        else
	 	  	         pf.aggiungiPagamento(rvPagamento, rowIndex);
			}
			else
			{
				pf.modificaPagamento(new Integer(rowIndex), rvPagamento);
			}
 		}	
 		if (gridModelListener!=null)
 		  table.getModel().addTableModelListener(gridModelListener);
  	}
 	else if (mode == MODE_PAGAMENTO_BIGLIETTERIA)
 	{
 		TableEditableFree table = form.grdPagamentoBiglietteria.table;
 		if (gridModelListener!=null) table.getModel().removeTableModelListener(gridModelListener);

 		// The row can belong to a node of any level. A row with no node, such as an eliminated
 		// payment, is ignored.
 		nodoPagamento = pagamentoBiglietteria.recuperaPagamento(rowIndex);
 		if (nodoPagamento != null)
 		{
	 		escludi = (Boolean)form.grdPagamentoBiglietteria.table.getCellValue(rowIndex, col_escludi);
	 		pagamento = (BigDecimal)form.grdPagamentoBiglietteria.table.getCellValue(rowIndex, col_pagamento);
	 		commissioni = (BigDecimal)form.grdPagamentoBiglietteria.table.getCellValue(rowIndex, col_commissioni);
	 		// Only payment leaves write into their record, and a commission edit also sets
	 		// modificaPratica to true.
	 		if (nodoPagamento.getTipoNodo() == PAGAMENTO)
	 		{
		 			
	  			rvPagamento= (RecordValue)rvs.get((Integer)rvsIndex.get(new Integer(rowIndex)));
	  			rvPagamento.sTipoOperazione="E";
	  			rvPagamento.getFieldValue(rd.getFieldID("escludi")).oFieldValue = escludi;
	 			rvPagamento.getFieldValue(rd.getFieldID("serCommissioni")).oFieldValue = commissioni;
	 			rvPagamento.getFieldValue(rd.getFieldID("pagamento")).oFieldValue = pagamento;
	 			if (column == col_commissioni)
	 			   rvPagamento.getFieldValue(rd.getFieldID("modificaPratica")).oFieldValue = new Boolean(true);
	  			
	  		}	 
	 		// setEscludi cascades to the children and adjusts ancestor totals, and setPagamento
	 		// passes the difference to every ancestor. Example: a leaf payment going from 50 to 40
	 		// lowers the destination, supplier and type totals by 10 each. aggiornaRigaTabella
	 		// then redraws the row and all its ancestors.
	 		nodoPagamento.setEscludi(escludi);
			nodoPagamento.setPagamento(pagamento);
		
	 		
		    nodoPagamento.aggiornaRigaTabella(nodoPagamento, form.grdPagamentoBiglietteria.table);
		    
 		}	
 		if (gridModelListener!=null)
 		   table.getModel().addTableModelListener(gridModelListener);
 	}

 	// Enabled only while at least one open, non-excluded record remains.
 	form.btnRegistra.setEnabled(conteggioPagamenti() > 0);	
 	
   }

   /**
    * Resolves the header row to its supplier through rowsFornitori, then excludes or includes
    * every detail row of that supplier.
    */
   public void escludiPagamentiFornitore(int rowIndex, Boolean b)
   {
	   Integer forID = (Integer)rowsFornitori.get(new Integer(rowIndex));
	   PagamentoFornitore pf = (PagamentoFornitore)pagamentiFornitori.get(forID);
	   pf.setEscludi(b);
	   
   }

   /**
    * Counts records in rvs whose chiuso and escludi are both false. Closed records are never added
    * to rvs at load, so this is in effect the number of rows not excluded.
    */
   public int conteggioPagamenti()
   {
	  int conteggioPagamenti = 0;
	  Iterator it = rvs.iterator();
	  while (it.hasNext())
	  {
		RecordValue rv = (RecordValue)it.next();  
		boolean chiuso =  ((Boolean)rv.getFieldValue(new Integer(rd_chiuso)).oFieldValue).booleanValue();
		boolean escludi =  ((Boolean)rv.getFieldValue(new Integer(rd_escludi)).oFieldValue).booleanValue();
		if (!chiuso && !escludi) conteggioPagamenti++; 
	  }
      return conteggioPagamenti;
   }    
   
   /**
    * Forwards every change of the grid model to synchronizeRV with the event's first row and
    * column. An event for a whole row carries TableModelEvent.ALL_COLUMNS, -1, which matches no
    * col_ index.
    */
   class GridModelListener implements TableModelListener
   {
   	public void tableChanged(TableModelEvent e)
   	{
   	  	synchronizeRV(e.getFirstRow(), e.getColumn());
   	}
   }  
   
   /**
    * Aggregate for one supplier in the standard modes: its header row, its detail records by row
    * index, and running totals. updateRowsHeader shows lordo and pagato from the running totals.
    * Commission, dovuto, payment and finanziamento are recomputed from the detail records that are
    * not excluded.
    */
   public class PagamentoFornitore
   {
	 private Integer idFornitore;  
	 private String  codiceFornitore;
	 private String  ragioneSocialeFornitore;
	 private Boolean escludi = new Boolean(false);
	 private BigDecimal importoLordo = NumberUtility.ZERO;
	 private BigDecimal commissioni = NumberUtility.ZERO;
	 private BigDecimal dovuto = NumberUtility.ZERO;
	 private BigDecimal pagato = NumberUtility.ZERO;
	 private BigDecimal finanziamento = NumberUtility.ZERO;
	 private BigDecimal pagamento = NumberUtility.ZERO;
	   
	 /**
	  * Detail records keyed by grid row. Entries stay after exclusion and are skipped through the
	  * record's escludi flag.
	  */
	 private Hashtable  rowsDettaglioPagamenti = new Hashtable();
	 private RecordDescriptorImpl rdPagamento = null;
	 /**
	  * Inside this class these Integer field IDs shadow the outer int fields of the same names.
	  * rd_finanziamento has no copy here and resolves to the outer field.
	  */
	 private Integer rd_importoLordo;
	 private Integer rd_commissioni;
	 private Integer rd_dovuto;
	 private Integer rd_pagato;
	 private Integer rd_pagamento;
	 
	 /**
	  * -1 until loadGridData assigns the header row.
	  */
	 private int gridRow = -1;
	 
	 
	 public PagamentoFornitore(Integer idFornitore, String codiceFornitore, String ragioneSociale, RecordDescriptorImpl rdPagamento)
	 {
		this.idFornitore = idFornitore;
		this.codiceFornitore = codiceFornitore;
		this.ragioneSocialeFornitore = ragioneSociale;
		this.rdPagamento = rdPagamento;
		
        // Sets the outer class's rd_escludi, not a field of this class, and reads the IDs from the
        // outer rd rather than from rdPagamento.
        boPagamentoFornitori.this.rd_escludi = rd.getFieldID("escludi");
        this.rd_importoLordo = rd.getFieldID("lordo");
        this.rd_commissioni = rd.getFieldID("serCommissioni");
        this.rd_dovuto = rd.getFieldID("dovuto");
        this.rd_pagato = rd.getFieldID("pagato");
        this.rd_pagamento = rd.getFieldID("pagamento");
	 }

	 /**
	  * Writes the header at gridRow, so setGridRow must have been called first.
	  */
	 public void updateRowsHeader()
	 {
	    TableEditableFree  table = form.grdPagamentoFornitore.table; 
	    table.setValueAt(getDescrizione(), gridRow, col_dataScadenza);
        table.setValueAt(getImportoLordo(), gridRow, col_importoLordo);
        if (mode == MODE_PAGAMENTO_FORNITORI) table.setValueAt(getTotCommissioni(), gridRow, col_commissioni);
        table.setValueAt(getTotDovuto(), gridRow, col_dovuto);
        table.setValueAt(getPagato(), gridRow, col_pagato);
        table.setValueAt(getTotPagamento(), gridRow, col_pagamento);
        if (mode == MODE_PAGAMENTO_FORNITORI) table.setValueAt(getTotFinanziamento(), gridRow, col_finanziamento);
	 }
	 
     public Boolean isEscludi()
     {
        return escludi;
     }

     public void setEscludi (Boolean escludi)
     {
    	// Setting the value it already holds does nothing.
    	if (this.escludi.booleanValue() == escludi.booleanValue()) return;
    	 
     	this.escludi = escludi;
     	// Excluding zeroes the running totals except finanziamento and ticks every detail row
     	// below.
     	if (escludi.booleanValue())
     	{
          this.importoLordo = NumberUtility.ZERO;
          this.commissioni = NumberUtility.ZERO;
          this.dovuto = NumberUtility.ZERO;
          this.pagato = NumberUtility.ZERO;
          this.pagamento = NumberUtility.ZERO;
     	}
     	
     	Enumeration en = rowsDettaglioPagamenti.keys();
     	while (en.hasMoreElements())
     	{
     		Integer rowIndex = (Integer)en.nextElement();
     		RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
     		// Including again adds back each detail row whose box is ticked, which after an
     		// exclusion is every row. When reached from synchronizeRV, the cell writes below
     		// happen with the listener detached, so they do not re-enter it row by row.
     		if (!escludi.booleanValue())
     		{
     		  Boolean pagamentoEscluso = (Boolean)form.grdPagamentoFornitore.table.getCellValue(rowIndex, col_escludi);
     		  if (pagamentoEscluso.booleanValue())
     		  aggiungiATotaleFornitore(rvPagamento);
     		}
     		rvPagamento.getFieldValue(rd.getFieldID("escludi")).oFieldValue = escludi;
     		
     		form.grdPagamentoFornitore.table.setValueAt(escludi, rowIndex.intValue(), col_escludi);
     	}
     	updateRowsHeader();
     	
     }

     public String getDescrizione()
     {
    	return this.codiceFornitore + " - " + this.ragioneSocialeFornitore;
     }
     
     public BigDecimal getCommissioni()
     {
    	return this.commissioni; 
     }

     public BigDecimal getDovuto()
  	 {
      	return this.dovuto; 
  	 }

     public BigDecimal getImportoLordo()
  	 {
      	return this.importoLordo; 
  	 }

     public BigDecimal getPagamento()
  	 {
      	return this.pagamento; 
  	 }

     public BigDecimal getPagato()
     {
    	return this.pagato; 
     }

     
     public synchronized BigDecimal getFinanziamento()
     {
    	return finanziamento;
     }
     
     public synchronized void setFinanziamento(BigDecimal finanziamento)
     {
    	this.finanziamento = finanziamento;
     }
          
     /**
      * Null amounts count as zero. Example: lordo 120.00 with pagamento null adds 120.00 and 0 to
      * the running totals.
      */
     public void aggiungiATotaleFornitore(RecordValue rvPagamento)
     {
    	BigDecimal lordo = (BigDecimal)rvPagamento.getFieldValue(this.rd_importoLordo).oFieldValue; 
    	BigDecimal commissioni = (BigDecimal)rvPagamento.getFieldValue(this.rd_commissioni).oFieldValue; 
    	BigDecimal dovuto = (BigDecimal)rvPagamento.getFieldValue(this.rd_dovuto).oFieldValue; 
    	BigDecimal pagato = (BigDecimal)rvPagamento.getFieldValue(this.rd_pagato).oFieldValue; 
    	BigDecimal pagamento = (BigDecimal)rvPagamento.getFieldValue(this.rd_pagamento).oFieldValue; 
 	    BigDecimal finanziamento = (BigDecimal)rvPagamento.getFieldValue(rd_finanziamento).oFieldValue; 
    	
 		this.importoLordo= this.importoLordo.add(lordo != null ? lordo : NumberUtility.ZERO);
 		this.commissioni = this.commissioni.add(commissioni != null ? commissioni : NumberUtility.ZERO);
 		this.dovuto = this.dovuto.add(dovuto != null ? dovuto :  NumberUtility.ZERO);
 		this.pagato = this.pagato.add(pagato != null ? pagato : NumberUtility.ZERO);
 		this.pagamento = this.pagamento.add(pagamento != null ? pagamento : NumberUtility.ZERO);
 		this.finanziamento = this.finanziamento.add(finanziamento != null ? finanziamento : NumberUtility.ZERO);
     }

     /**
      * Adds new minus old for each amount, taking the old values from the record stored for the
      * row. Nothing changes when the row's box is ticked. Example: a stored pagamento of 80 and a
      * given one of 100 add 20.
      */
     public void aggiornaTotaliFornitore(Integer rowIndex, RecordValue rvPagamento)
     {
    	 Boolean escludi = ((Boolean)form.grdPagamentoFornitore.table.getCellValue(rowIndex, col_escludi));
    	 if (escludi) return;
    	 RecordValue rvPagamentoOld = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
    	 
    	 BigDecimal lordoOld = (BigDecimal)rvPagamentoOld.getFieldValue(this.rd_importoLordo).oFieldValue; 
    	 BigDecimal commissioniOld = (BigDecimal)rvPagamentoOld.getFieldValue(this.rd_commissioni).oFieldValue; 
    	 BigDecimal dovutoOld = (BigDecimal)rvPagamentoOld.getFieldValue(this.rd_dovuto).oFieldValue; 
    	 BigDecimal pagatoOld = (BigDecimal)rvPagamentoOld.getFieldValue(this.rd_pagato).oFieldValue; 
    	 BigDecimal pagamentoOld = (BigDecimal)rvPagamentoOld.getFieldValue(this.rd_pagamento).oFieldValue; 
    	
    	
    	 BigDecimal lordo = (BigDecimal)rvPagamento.getFieldValue(this.rd_importoLordo).oFieldValue; 
     	 BigDecimal commissioni = (BigDecimal)rvPagamento.getFieldValue(this.rd_commissioni).oFieldValue; 
     	 BigDecimal dovuto = (BigDecimal)rvPagamento.getFieldValue(this.rd_dovuto).oFieldValue; 
     	 BigDecimal pagato = (BigDecimal)rvPagamento.getFieldValue(this.rd_pagato).oFieldValue; 
     	 BigDecimal pagamento = (BigDecimal)rvPagamento.getFieldValue(this.rd_pagamento).oFieldValue; 
     	

     	 
		 this.importoLordo= this.importoLordo.add(lordo.subtract(lordoOld));
		 this.commissioni = this.commissioni.add(commissioni.subtract(commissioniOld));
		 this.dovuto = this.dovuto.add(dovuto.subtract(dovutoOld));
		 this.pagato = this.pagato.add(pagato.subtract(pagatoOld));
		 this.pagamento = this.pagamento.add(pagamento.subtract(pagamentoOld));
   	    
     }
     /**
      * Stores or replaces the record for the row, adds its amounts and refreshes the header.
      */
     public void aggiungiPagamento(RecordValue rvPagamento, int rowIndex)
     {
    	 rowsDettaglioPagamenti.put(new Integer(rowIndex), rvPagamento);
    	 aggiungiATotaleFornitore(rvPagamento);
    	 updateRowsHeader();
    	
     }

     /**
      * Totals are adjusted before the stored record is replaced, because the adjustment reads the
      * stored one as the old value.
      */
     public void modificaPagamento(Integer rowIndex, RecordValue rvPagamento)
     {
    	 aggiornaTotaliFornitore(rowIndex, rvPagamento);
    	 rowsDettaglioPagamenti.put(rowIndex, rvPagamento);
    	 updateRowsHeader();
     }
     
     /**
      * Subtracts the row's amounts but keeps its entry in rowsDettaglioPagamenti. The recomputed
      * totals leave it out because synchronizeRV has already set its escludi to true.
      */
     public void rimuoviPagamento(Integer rowIndex)
     {
       RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex); 	
       BigDecimal lordo = (BigDecimal)rvPagamento.getFieldValue(this.rd_importoLordo).oFieldValue; 
   	   BigDecimal commissioni = (BigDecimal)rvPagamento.getFieldValue(this.rd_commissioni).oFieldValue; 
   	   BigDecimal dovuto = (BigDecimal)rvPagamento.getFieldValue(this.rd_dovuto).oFieldValue; 
   	   BigDecimal pagato = (BigDecimal)rvPagamento.getFieldValue(this.rd_pagato).oFieldValue; 
   	   BigDecimal pagamento = (BigDecimal)rvPagamento.getFieldValue(this.rd_pagamento).oFieldValue; 

   	   this.importoLordo= this.importoLordo.subtract(lordo);
		 this.commissioni = this.commissioni.subtract(commissioni);
		 this.dovuto = this.dovuto.subtract(dovuto);
		 this.pagato = this.pagato.subtract(pagato);
		 this.pagamento = this.pagamento.subtract(pagamento);
		 updateRowsHeader();
     }
     
     public int getGridRow()
     {
		return gridRow;
	 }

     public void setGridRow(int gridRow)
     {
 		this.gridRow = gridRow;
 	 }

 	
     /**
      * The commission total is computed again from the stored detail records that are not
      * excluded, instead of coming from the running total.
      */
     public BigDecimal getTotCommissioni()
     {
    	 BigDecimal totale = zero;
    	 Enumeration en = rowsDettaglioPagamenti.keys();
    	 while (en.hasMoreElements())
    	 {
    		 Integer rowIndex = (Integer)en.nextElement();
    		 RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
    		 // Only Boolean.TRUE excludes; a record with a null escludi is counted.
    		 if (Boolean.TRUE.equals(rvPagamento.getFieldValue(new Integer(rd_escludi)).oFieldValue)) continue;
    		 totale =  totale.add((BigDecimal)rvPagamento.getFieldValue(rd.getFieldID("serCommissioni")).oFieldValue);
    	 }
    	 return totale;
     }

     
     public BigDecimal getTotDovuto()
     {
    	 BigDecimal totale = zero;
    	 Enumeration en = rowsDettaglioPagamenti.keys();
    	 while (en.hasMoreElements())
    	 {
    		 Integer rowIndex = (Integer)en.nextElement();
    		 RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
    		 if (Boolean.TRUE.equals(rvPagamento.getFieldValue(new Integer(rd_escludi)).oFieldValue)) continue;
    		 // Null lordo or commissione count as zero here, so the total dovuto is the sum of
    		 // lordo minus commission over every stored row that is not excluded.
    		 BigDecimal lordo =  (BigDecimal)rvPagamento.getFieldValue(rd.getFieldID("lordo")).oFieldValue;
    		 BigDecimal commissione =  (BigDecimal)rvPagamento.getFieldValue(rd.getFieldID("serCommissioni")).oFieldValue;
    		 lordo = lordo == null ? zero : lordo;
    		 commissione = commissione == null ? zero : commissione;
    		 totale = totale.add((lordo.subtract(commissione)));
    	 }
    	 return totale;
     }

     public BigDecimal getTotPagamento()
     {
    	 BigDecimal totale = zero;
    	 Enumeration en = rowsDettaglioPagamenti.keys();
    	 while (en.hasMoreElements())
    	 {
    		 Integer rowIndex = (Integer)en.nextElement();
    		 RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
    		 if (Boolean.TRUE.equals(rvPagamento.getFieldValue(new Integer(rd_escludi)).oFieldValue)) continue;
    		 totale =  totale.add((BigDecimal)rvPagamento.getFieldValue(rd.getFieldID("pagamento")).oFieldValue);
    	 }
    	 return totale;
     }
     
     public BigDecimal getTotFinanziamento()
     {
    	 BigDecimal totale = zero;
    	 Enumeration en = rowsDettaglioPagamenti.keys();
    	 while (en.hasMoreElements())
    	 {
    		 Integer rowIndex = (Integer)en.nextElement();
    		 RecordValue rvPagamento = (RecordValue)rowsDettaglioPagamenti.get(rowIndex);
    		 if (Boolean.TRUE.equals(rvPagamento.getFieldValue(new Integer(rd_escludi)).oFieldValue)) continue;
    		 totale =  totale.add((BigDecimal)rvPagamento.getFieldValue(rd.getFieldID("finanziamento")).oFieldValue);
    	 }
    	 return totale;
     }
   }
   /**
    * Struttura ad albero di supporto al caricamento dei pagamenti biglietteria
    */
   public class  PagamentoBiglietteria  extends NodoPagamento
   { 
           /**
            * Root of the ticketing tree: type 0, no key and no grid row. tableRowCount is the next
            * free grid row, and indiceNodi maps each used row back to its node.
            */
           RecordDescriptorImpl rdPagamento = null;
       	   int tableRowCount = 0;
       	   Hashtable indiceNodi = new Hashtable();
       	   
           public PagamentoBiglietteria(RecordDescriptorImpl rdPagamento)
           {
        	   super(0, null, null);  
               this.rdPagamento = rdPagamento;
           }
           
           /**
            * Adds one record and creates any missing type, supplier and destination nodes on the
            * way. Each new node takes the next row, so rows follow arrival order rather than tree
            * position. Example: a first sale for supplier 7 to destination 1 fills rows 0 VENDITA,
            * 1 supplier, 2 NAZIONALI and 3 payment, and a second such record takes row 4. A first
            * VOID record then puts its type node on row 5 and its payment on row 6.
            */
           public void aggiungiPagamento(int tipoPagamento, Integer fornitore, String descrizioneFornitore, Integer destinazione, RecordValue pagamentoRV)
           {
               Hashtable figli = this.getFigli();
        	   NodoPagamento nodoTipo = (NodoPagamento)figli.get(new Integer(tipoPagamento));
        	   
        	   if (nodoTipo == null) // Se tipo pagamento 
        	   {
                   // The node type is the tipoPagamento value itself, so it must be VENDITA,
                   // STORNO or VOID.
                   nodoTipo = new NodoPagamento(tipoPagamento, new Integer(tipoPagamento), null);
        		   this.aggiungiFiglio(nodoTipo, tableRowCount);
        		   indiceNodi.put(new Integer(tableRowCount), nodoTipo);
        		   tableRowCount++;
        	   } 
        	   if (nodoTipo.getTipoNodo() != VOID)
        	   {
            	   Hashtable fornitori = nodoTipo.getFigli();
            	   NodoPagamento nodoFornitore = (NodoPagamento)fornitori.get(fornitore);
            	   
            	   if (nodoFornitore == null)
            	   {
                       nodoFornitore = new NodoPagamento(FORNITORE, fornitore, descrizioneFornitore);
            		   nodoTipo.aggiungiFiglio(nodoFornitore, tableRowCount);
            		   indiceNodi.put(new Integer(tableRowCount), nodoFornitore);
            		   tableRowCount++;
            	   } 
            	   Hashtable destinazioni = nodoFornitore.getFigli();
            	   NodoPagamento nodoDestinazione = (NodoPagamento)destinazioni.get(destinazione);
            	   
            	   if (nodoDestinazione == null)
            	   {
            		   // Destination 1 becomes NAZIONALI and any other value INTERNAZIONALI; a
            		   // null destination throws NullPointerException here.
            		   nodoDestinazione = new NodoPagamento((destinazione.equals(new Integer(1)) ? BIGLIETTI_NAZIONALI : BIGLIETTI_INTERNAZIONALI), destinazione, null);
            		   nodoFornitore.aggiungiFiglio(nodoDestinazione, tableRowCount);
            		   indiceNodi.put(new Integer(tableRowCount), nodoDestinazione);
            		   tableRowCount++;
            	   } 
            	   NodoPagamento nodoPagamento = costruisciNodoPagamento(pagamentoRV);
                   nodoDestinazione.aggiungiFiglio(nodoPagamento, tableRowCount);
                   indiceNodi.put(new Integer(tableRowCount), nodoPagamento);
                   tableRowCount++;
        	   }
        	   else
        	   {
        		   // VOID payments hang directly from the type node.
        		   NodoPagamento nodoPagamento = costruisciNodoPagamento(pagamentoRV);
        		   nodoTipo.aggiungiFiglio(nodoPagamento, tableRowCount);
        		   indiceNodi.put(new Integer(tableRowCount), nodoPagamento);
        		   tableRowCount++;
        	   }
        	   
           }

           /**
            * Finds the payment leaf by the record's key field and sets its payment, which passes
            * the difference to its ancestors; no grid row is redrawn here.
            */
           public void modificaPagamento(int tipoPagamento, Integer fornitore, Integer destinazione, RecordValue pagamentoRV)
           {
        	  Integer idPagamento = (Integer)pagamentoRV.getFieldValue(rdPagamento.getNFieldIDKey()).oFieldValue;
        	  NodoPagamento nodoPagamento = trovaNodo(new Integer(tipoPagamento), fornitore, destinazione, idPagamento);
        	  
        	  BigDecimal pagamento = (BigDecimal)pagamentoRV.getFieldValue(rdPagamento.getFieldID("pagamento")).oFieldValue;
        	  
        	  nodoPagamento.setPagamento(pagamento);
        	  
           }
           
           /**
            * rimuoviFiglio zeroes the leaf, taking its amounts off every ancestor before it is
            * detached. Its row is dropped from indiceNodi, so later edits on that row are ignored,
            * but the grid row itself stays.
            */
           public void eliminaPagamento(int tipoPagamento, Integer fornitore, Integer destinazione, RecordValue pagamentoRV)
           {
        	   Integer idPagamento = (Integer)pagamentoRV.getFieldValue(rdPagamento.getNFieldIDKey()).oFieldValue;
        	   NodoPagamento nodoPagamento = trovaNodo(new Integer(tipoPagamento), fornitore, destinazione, idPagamento);
        	   nodoPagamento.getPadre().rimuoviFiglio(nodoPagamento.getChiave());
        	   indiceNodi.remove(new Integer(nodoPagamento.getTableRowIndex()));
           }
           
           public NodoPagamento recuperaPagamento(int rowIndex)
           {
        	   return (NodoPagamento)indiceNodi.get(new Integer(rowIndex));
           }
           
           /**
            * Fills the leaf while it has no parent, so the setters do not propagate;
            * aggiungiFiglio adds its amounts to the ancestors once afterwards. Null amounts become
            * zero.
            */
           private NodoPagamento costruisciNodoPagamento(RecordValue pagamentoRV)
           {
        	   NodoPagamento nodoPagamento;
        	   Integer idPagamento = (Integer)pagamentoRV.getFieldValue(rdPagamento.getNFieldIDKey()).oFieldValue;
        	   nodoPagamento = new NodoPagamento(PAGAMENTO, idPagamento, pagamentoRV);
   	           BigDecimal commissioni = (BigDecimal)pagamentoRV.getFieldValue(rdPagamento.getFieldID("serCommissioni")).oFieldValue;
               commissioni = commissioni == null ? NumberUtility.ZERO : commissioni;
               
			   BigDecimal dovuto = (BigDecimal)pagamentoRV.getFieldValue(rdPagamento.getFieldID("dovuto")).oFieldValue;
			   dovuto = dovuto == null ? NumberUtility.ZERO : dovuto;

			   BigDecimal lordo = (BigDecimal)pagamentoRV.getFieldValue(rdPagamento.getFieldID("lordo")).oFieldValue;
			   lordo = lordo == null ? NumberUtility.ZERO : lordo;

			   BigDecimal pagato = (BigDecimal)pagamentoRV.getFieldValue(rdPagamento.getFieldID("pagato")).oFieldValue;
			   pagato = pagato == null ? NumberUtility.ZERO : pagato;
		   
			   BigDecimal pagamento = (BigDecimal)pagamentoRV.getFieldValue(rdPagamento.getFieldID("pagamento")).oFieldValue;
			   pagamento = pagamento == null ? NumberUtility.ZERO : pagamento;
		   
			   BigDecimal tasse = (BigDecimal)pagamentoRV.getFieldValue(rdPagamento.getFieldID("tasse")).oFieldValue;
			   tasse = tasse == null ? NumberUtility.ZERO : tasse;
		   
			   Boolean chiuso = (Boolean)pagamentoRV.getFieldValue(rdPagamento.getFieldID("chiuso")).oFieldValue;
		   
			   Boolean cdc = (Boolean)pagamentoRV.getFieldValue(rdPagamento.getFieldID("cartaDiCredito")).oFieldValue;
               String praNumero = (String)pagamentoRV.getFieldValue(rdPagamento.getFieldID("praNumero")).oFieldValue;
               
               nodoPagamento.setCartaDiCredito(cdc);
			   nodoPagamento.setCommissioni(commissioni);
			   nodoPagamento.setDovuto(dovuto);
			   nodoPagamento.setLordo(lordo);
			   nodoPagamento.setPagato(pagato);
			   nodoPagamento.setPagamento(pagamento);
			   nodoPagamento.setTasse(tasse);
			   nodoPagamento.setChiuso(chiuso);
			   nodoPagamento.setPraNumero(praNumero);
			   
			   return nodoPagamento;
           }
           
           /**
            * Walks the same keys aggiungiPagamento uses and skips the supplier and destination
            * levels for VOID. A key that is not in the tree leaves a null node, and the next call
            * on it throws NullPointerException.
            */
           public NodoPagamento trovaNodo(Integer tipoPagamento, Integer fornitore, Integer destinazione, Integer idPagamento)
           {
        	   NodoPagamento nodoPagamento = null;
        	   NodoPagamento nodoDestinazione;
        	   NodoPagamento nodoFornitore;
        	   NodoPagamento nodoTipo;
        	   
               Hashtable figli = this.getFigli();
        	   nodoTipo = (NodoPagamento)figli.get(tipoPagamento);
        	   if (nodoTipo.getTipoNodo() != VOID)
        	   {
            	   Hashtable fornitori = nodoTipo.getFigli();
            	   nodoFornitore = (NodoPagamento)fornitori.get(fornitore);
            	   Hashtable destinazioni = nodoFornitore.getFigli();
            	   nodoDestinazione = (NodoPagamento)destinazioni.get(destinazione);
            	   Hashtable pagamenti = nodoDestinazione.getFigli();
            	   nodoPagamento = (NodoPagamento)pagamenti.get(idPagamento);
            	   
        	   }
        	   else
        	   {
        		   Hashtable pagamenti = nodoTipo.getFigli();
        		   nodoPagamento = (NodoPagamento)pagamenti.get(idPagamento);
        	   }
        	   
               return nodoPagamento;
           }
           

   }

   /**
    * Nodo di una struttura ad albero
    * Un nodo è caratterizzato da una chiave e da un valore. Ad ogni nodo possono essere associati dei nodi figli che sono contenuti in una struttura Hashtable.
    * <br>
    * Valore di un nodo rappresentatore di un gruppo (VENDITA, STORNO, ecc ecc):
    * <ul>
    *  <li> Importi monetari : aggregati su tutti i nodi che dependo da lui
    * </ul>
    * <br>
    * Tipi di nodi:
    * <ul>
    * <li>Nodi di LivelloI:  VENDITA, STORNO, VOID
    * <li>Nodi di Livello II: Fornitore
    * <li>Nodi di Livello III: BIGLIETTI_NAZIONALI,BIGLIETTI_INTERNAZIONALI 
    * <li>Nodi di Livello IV: PAGAMENTO (a farti effettivi)  
    * </ul>
    * @see PAGAMENTO_BIGLIETTERIA
    * @see VENDITA
    * @see STORNO
    * @see VOID
    * @see FORNITORE
    * @see BIGLIETTI_NAZIONALI
    * @see BIGLIETTI_INTERNAZIONALI
    * @see PAGAMENTO
    */
   public class NodoPagamento
    {
	   /**
	    * One of the node-type constants of the outer class; the root has 0.
	    */
	   private int  tipoNodo;
	   
	   /** Chiave del nodo **/
	   private Object chiave;
	   
	   /** Valore associato al nodo **/
	   private Object valore;
	   // Nodi di livello 1: chiave = tipo pagamento (VENDITA/STORNO/VOID), valore = null
	   // Nodi di livello 2: chiave = id fornitore, valore = descrizione fornitore
	   // Nodi di livello 3: chiave = destinazione (1 = nazionali), valore = null
	   // Nodi di livello 4: chiave = id pagamento, valore = RecordValue del pagamento
	   
	   private NodoPagamento padre = null;
	   
	   /** Indirizzi dei nodi figli **/
	   private Hashtable figli = new Hashtable();
	   
	   /** Indice della riga di tabella in cui è rappresentato questo nodo **/
	   int tableRowIndex = -1;
	   
	   /* Importi e flag del nodo */
	   private Boolean escludi       = new Boolean(false);	   
	   /**
	    * For group nodes these amounts are sums over their leaves, kept current by the private
	    * setters.
	    */
	   private BigDecimal commissioni = NumberUtility.ZERO;
	   private BigDecimal dovuto     = NumberUtility.ZERO;
  	   private BigDecimal lordo      = NumberUtility.ZERO;
  	   private BigDecimal pagato      = NumberUtility.ZERO;
	   private BigDecimal pagamento  = NumberUtility.ZERO; 
	   private BigDecimal tasse  = NumberUtility.ZERO; 
	   private Boolean chiuso    = Boolean.FALSE;
	   private Boolean cartaDiCredito    = Boolean.FALSE;
	   private String praNumero;

	   
	   /** Costruisce il nodo con la chiave ed il valore da associare **/
	   NodoPagamento(int tipoNodo, Object chiave, Object valore)
	   {
		   this.tipoNodo = tipoNodo;
	       this.chiave = chiave;
		   this.valore = valore;
	   }

	   public int getTipoNodo()
	   {
		   return this.tipoNodo;
	   }

	   /** Ritorna la chiave del nodo **/
	   public Object getChiave()
	   {
		   return this.chiave;
	   }

	   /** Ritorna il valore associato al nodo **/
	   public Object getValore()
	   {
		   return this.valore;
	   }
	   
	   /** Restituisce la Hastable con i nodi dipendenti da questo nodo **/
	   public Hashtable getFigli()
	   {
		   return this.figli;
	   }
	   
	   public NodoPagamento getPadre()
	   {
		   return this.padre;
	   }
	   
	   public void setPadre(NodoPagamento padre)
	   {
		   this.padre = padre;
	   }
	   
	   public Boolean isEscludi()
	   {
	     return escludi;
	   }

	   /**
	    * Excluding locks the payment cell and including unlocks it. A node cannot be included
	    * while its parent is excluded: its box is ticked again and the method returns. Otherwise
	    * the flag is stored, written to the record for a leaf and cascaded to every child, and a
	    * leaf's amounts are taken from or returned to its parent. Example: excluding a leaf with
	    * lordo 120 lowers the destination, supplier and type lordo by 120 each.
	    */
	   public void setEscludi(Boolean escludi)
	   {
	      if (this.escludi.booleanValue() == escludi.booleanValue()) return;
	   	   
	   	  if (escludi.booleanValue()) // se escludo disabilito
	   	     form.grdPagamentoBiglietteria.table.setCellNotEditable(getTableRowIndex(), col_pagamento);
	   	  else
	   	     form.grdPagamentoBiglietteria.table.setCellEditable(getTableRowIndex(), col_pagamento);		  
	   		 
	      NodoPagamento padre = this.getPadre();
	      if (!escludi.booleanValue() && padre != null && padre.isEscludi())   
	      {
	    	  form.grdPagamentoBiglietteria.table.setValueAt(new Boolean(true), getTableRowIndex(), col_escludi);
	    	  // For a leaf the record stays excluded as well, so the record and the ticked box
	    	  // agree.
	    	  if (tipoNodo == PAGAMENTO) ((RecordValue)valore).getFieldValue(new Integer(rd_escludi)).oFieldValue = Boolean.TRUE;
	          return;
	      }
	 	
	 	  this.escludi = escludi;
	 	  
	      if (tipoNodo == PAGAMENTO)
	      {
	    	  ((RecordValue)valore).sTipoOperazione = "E";
	    	  ((RecordValue)valore).getFieldValue(new Integer(rd_escludi)).oFieldValue = escludi;
	      }
	      // Children are processed recursively and redrawn one by one; their leaf adjustments move
	      // the group totals.
	      Enumeration en = this.figli.elements();
	      while (en.hasMoreElements())
	      {
	    	  NodoPagamento figlio = (NodoPagamento)en.nextElement();
	    	  figlio.setEscludi(escludi);
	    	  aggiornaRigaTabella(figlio, form.grdPagamentoBiglietteria.table);	    	  
	      }
	      
	      // Only leaves move amounts between levels; a group node's totals change only through its
	      // leaves.
	      if (tipoNodo == PAGAMENTO)
	      {	

	    	  if (this.isEscludi())
	    	  {	
	    	     padre.setCommissioni(padre.getCommissioni().subtract(this.getCommissioni()));
	    	     padre.setDovuto(padre.getDovuto().subtract(this.getDovuto()));
	    	     padre.setLordo(padre.getLordo().subtract(this.getLordo()));
	    	     padre.setPagato(padre.getPagato().subtract(this.getPagato()));
	    	     padre.setPagamento(padre.getPagamento().subtract(this.getPagamento()));
	    	     padre.setTasse(padre.getTasse().subtract(this.getTasse()));	    		  
	    	  }
	    	  else
	    	  {
    	         padre.setCommissioni(padre.getCommissioni().add(this.getCommissioni()));
    	         padre.setDovuto(padre.getDovuto().add(this.getDovuto()));
    	         padre.setLordo(padre.getLordo().add(this.getLordo()));
    	         padre.setPagato(padre.getPagato().add(this.getPagato()));
    	         padre.setPagamento(padre.getPagamento().add(this.getPagamento()));
    	         padre.setTasse(padre.getTasse().add(this.getTasse()));
	    	  	  
	    	  }
	    	  
	      }
	   }

	   public BigDecimal getCommissioni()
	   {
	    	return this.commissioni;
	   }
	   
	   /**
	    * Each setter stores the new value and passes only the difference upward, so one change
	    * reaches every ancestor. Example: commissioni going from 10 to 15 adds 5 to the
	    * commissioni of each ancestor.
	    */
	   private void setCommissioni(BigDecimal commissioni)
	   {
	    	BigDecimal delta = commissioni.subtract(this.commissioni);
	    	this.commissioni = commissioni;
	    	if (padre!=null)
	    		padre.setCommissioni(padre.getCommissioni().add(delta));
	   }

	   public BigDecimal getDovuto()
	   {
	    	return this.dovuto;
	   } 
	   
	   private void setDovuto(BigDecimal dovuto)
	   {
	    	BigDecimal delta = dovuto.subtract(this.dovuto);
	    	this.dovuto = dovuto;
	    	if (padre!=null)
	    		padre.setDovuto(padre.getDovuto().add(delta));
	   } 

	   public BigDecimal getLordo()
	   {
	    	return this.lordo;
	   } 
	   
	   private void setLordo(BigDecimal lordo)
	   {
	    	BigDecimal delta = lordo.subtract(this.lordo);
	    	this.lordo = lordo;
	    	if (padre!=null)
	    		padre.setLordo(padre.getLordo().add(delta));
	   } 

	   public BigDecimal getPagamento()
	   {
	    	return this.pagamento;
	   } 
	   
	   private void setPagamento(BigDecimal pagamento)
	   {
	    	BigDecimal delta = pagamento.subtract(this.pagamento);
	    	this.pagamento = pagamento;
	    	if (padre!=null)
	    		padre.setPagamento(padre.getPagamento().add(delta));
	   }
	   
	   public BigDecimal getPagato()
	   {
	    	return this.pagato;
	   }
	   
	   private void setPagato(BigDecimal pagato)
	   {
	    	BigDecimal delta = pagato.subtract(this.pagato);
	    	this.pagato = pagato;
	    	if (padre!=null)
	    		padre.setPagato(padre.getPagato().add(delta));
	   } 
	   
	   public BigDecimal getTasse()
	   {
	    	return this.tasse;
	   }
	   
	   private void setTasse(BigDecimal tasse)
	   {
	    	BigDecimal delta = tasse.subtract(this.tasse);
	    	this.tasse = tasse;
	    	if (padre!=null)
	    		padre.setTasse(padre.getTasse().add(delta));
	   } 

	   
  	   public Boolean getChiuso()
	   {
	    	return this.chiuso;
	   }

	   public void setChiuso(Boolean chiuso)
	   {
	    	this.chiuso = chiuso;
	   }

	   public int getTableRowIndex()
	   {
		   return this.tableRowIndex; 
	   }
	    
	   public void setTableRowIndex(int tableRowIndex)
	   {
	      this.tableRowIndex = tableRowIndex;
	   }
	   
	   
	   
	   
	   /** Aggiunge un nodo figlio **/
	   public void aggiungiFiglio(NodoPagamento figlio, int rowIndex)
	   {
		   figli.put(figlio.getChiave(), figlio);
		   
		   // A child that already has a parent keeps it.
		   if (figlio.getPadre() == null)
		   {
			   figlio.setPadre(this);
		   }
		   
		   this.setCommissioni(this.getCommissioni().add(figlio.getCommissioni()));
		   this.setDovuto(this.getDovuto().add(figlio.getDovuto()));
		   this.setLordo(this.getLordo().add(figlio.getLordo()));
		   this.setPagato(this.getPagato().add(figlio.getPagato()));
		   this.setPagamento(this.getPagamento().add(figlio.getPagamento()));
		   this.setTasse(this.getTasse().add(figlio.getTasse()));
		   
		   figlio.setTableRowIndex(rowIndex);
		   aggiornaRigaTabella(figlio, form.grdPagamentoBiglietteria.table);
	   }
	   
	   /**
	    * Changes one child's payment, which propagates upward, then redraws that child and its
	    * ancestors.
	    */
	   public void modificaFiglio(Object chiave, BigDecimal pagamento)
	   {
		  NodoPagamento figlio = (NodoPagamento)figli.get(chiave);
	      figlio.setPagamento(pagamento);	
		  aggiornaRigaTabella(figlio, form.grdPagamentoBiglietteria.table);
	   }
	   
	   /**
	    * Zeroing the amounts through the setters subtracts them from this node and its ancestors
	    * before the child leaves figli.
	    */
	   public void rimuoviFiglio(Object chiave)
	   {
	      NodoPagamento figlio = (NodoPagamento)figli.get(chiave);
	      figlio.setCommissioni(NumberUtility.ZERO);
		  figlio.setDovuto(NumberUtility.ZERO);
		  figlio.setLordo(NumberUtility.ZERO);
		  figlio.setPagato(NumberUtility.ZERO);
		  figlio.setPagamento(NumberUtility.ZERO);
		  figlio.setTasse(NumberUtility.ZERO);
		  
		  figli.remove(chiave);
		  figlio = null;

	   }
	

	   /**
	    * Writes one node's row according to its type, then calls itself on the parent. Every
	    * redraw therefore refreshes all ancestor rows up to the root, whose type 0 reaches the
	    * default branch and stops the recursion.
	    */
	   public void aggiornaRigaTabella(NodoPagamento nodoPagamento, TableEditableFree table)
	   {
	     int rowIndex = nodoPagamento.getTableRowIndex();
		    
	     // Grows the model to reach the row: row 5 with 3 rows makes the count 6, and row 0 on an
	     // empty model makes it 1.
	     if (rowIndex > table.tm.getRowCount() - 1) table.tm.setRowCount(rowIndex > 0 ? rowIndex + 1 : 1 ); 
	  	 RecordValue rv;
	  	 NodoPagamento padre;
	  	 
		 switch (nodoPagamento.getTipoNodo())
		 {		
          case PAGAMENTO:
			      rv = (RecordValue)nodoPagamento.getValore();
			      String biglietto =  (String)rv.getFieldValue(new Integer(rd_biglietto)).oFieldValue;
			      String destinazione =   (String)rv.getFieldValue(new Integer(rd_destinazione)).oFieldValue;

 			      table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
 			      table.setValueAt(nodoPagamento.getPraNumero(), rowIndex, col_numeroPratica);
			      table.setValueAt(nodoPagamento.getCartaDiCredito(), rowIndex, col_cartaCredito);
			      table.setValueAt(biglietto, rowIndex, col_biglietto);
			      // When lordo is negative the commission is shown with its sign flipped, so
			      // -15.00 appears as 15.00. VENDITA and VOID rows show it unchanged.
			      if (nodoPagamento.getLordo().compareTo(zero) == -1)
			    	  table.setValueAt(nodoPagamento.getCommissioni().negate(), rowIndex, col_commissioni);
			      else    	  
			    	  table.setValueAt(nodoPagamento.getCommissioni(), rowIndex, col_commissioni);
			      
			      table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
			      table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_importoLordo);
			      table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			      table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			      table.setValueAt(nodoPagamento.getTasse(), rowIndex, col_tasse);
			      table.setValueAt(destinazione, rowIndex, col_destinazione);
			      
			      if (nodoPagamento.getChiuso())
			      {
				    table.setRowNotEditable(rowIndex);
    	            table.setRowBackground(Color.green, rowIndex);
			      }
  	              break;
	
	      case FORNITORE :
		          table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
		          // Group rows merge col_biglietto across col_commissioni - col_importoLordo = 2
		          // columns, 1 and 2, for their label, and lock the commission and payment cells.
		          table.setSpan(rowIndex, col_biglietto, 1, (col_commissioni - col_importoLordo));
		          table.setValueAt(nodoPagamento.getValore(), rowIndex, col_biglietto);
			      if (nodoPagamento.getLordo().compareTo(zero) == -1)
			    	  table.setValueAt(nodoPagamento.getCommissioni().negate(), rowIndex, col_commissioni);
			      else    	  
			    	  table.setValueAt(nodoPagamento.getCommissioni(), rowIndex, col_commissioni);
			      table.setCellNotEditable(rowIndex,col_commissioni);
			      table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
		          table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_importoLordo);
			      table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			      table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			      table.setCellNotEditable(rowIndex,col_pagamento);
			      table.setValueAt(nodoPagamento.getTasse(), rowIndex, col_tasse);
		          break;
		 
          case BIGLIETTI_NAZIONALI:
	                  table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
                      table.setValueAt("NAZIONALI", rowIndex, col_biglietto);
                      table.setSpan(rowIndex, col_biglietto, 1, (col_commissioni - col_importoLordo));
				      if (nodoPagamento.getLordo().compareTo(zero) == -1)
				    	  table.setValueAt(nodoPagamento.getCommissioni().negate(), rowIndex, col_commissioni);
				      else    	  
				    	  table.setValueAt(nodoPagamento.getCommissioni(), rowIndex, col_commissioni);
                      table.setCellNotEditable(rowIndex, col_commissioni);
                      table.setValueAt(nodoPagamento.getCartaDiCredito(), rowIndex, col_cartaCredito);
                      table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
                      table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_importoLordo);
                      table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
                      table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
                      table.setCellNotEditable(rowIndex,col_pagamento);
                      table.setValueAt(nodoPagamento.getTasse(), rowIndex, col_tasse);
      	              table.setRowBackground(Color.lightGray, rowIndex);
        	          break;
        	          
	      case BIGLIETTI_INTERNAZIONALI:
	                  table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
			          table.setValueAt("INTERNAZIONALI", rowIndex, col_biglietto);
			          table.setSpan(rowIndex, col_biglietto, 1, (col_commissioni - col_importoLordo));
				      if (nodoPagamento.getLordo().compareTo(zero) == -1)
				    	  table.setValueAt(nodoPagamento.getCommissioni().negate(), rowIndex, col_commissioni);
				      else    	  
				    	  table.setValueAt(nodoPagamento.getCommissioni(), rowIndex, col_commissioni);
			          table.setCellNotEditable(rowIndex, col_commissioni);
			          table.setValueAt(nodoPagamento.getPraNumero(), rowIndex, col_numeroPratica);
			          table.setValueAt(nodoPagamento.getCartaDiCredito(), rowIndex, col_cartaCredito);
			          table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
			          table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_importoLordo);
			          table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			          table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			           table.setCellNotEditable(rowIndex,col_pagamento);
			          table.setValueAt(nodoPagamento.getTasse(), rowIndex, col_tasse);
	                  table.setRowBackground(Color.lightGray, rowIndex);
		        	  
		        	  break;
			          
	      case STORNO:
			          table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
			          table.setSpan(rowIndex, col_biglietto, 1, (col_commissioni - col_importoLordo));
			          // Column 1 is col_biglietto in the ticketing layout, so the label goes where
			          // the span starts.
			          table.setValueAt("STORNI", rowIndex, 1);
				      if (nodoPagamento.getLordo().compareTo(zero) == -1)
				    	  table.setValueAt(nodoPagamento.getCommissioni().negate(), rowIndex, col_commissioni);
				      else    	  
				    	  table.setValueAt(nodoPagamento.getCommissioni(), rowIndex, col_commissioni);
			          table.setCellNotEditable(rowIndex,col_commissioni);
				      table.setValueAt(nodoPagamento.getCartaDiCredito(), rowIndex, col_cartaCredito);
			          table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
			          table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_importoLordo);
			          table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			          table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			          table.setCellNotEditable(rowIndex,col_pagamento);
			          table.setValueAt(nodoPagamento.getTasse(), rowIndex, col_tasse);
	                  table.setRowBackground(Color.orange, rowIndex);
		        	  break;

	      case VOID:
		          table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
		          table.setSpan(rowIndex, col_biglietto, 1, (col_commissioni - col_importoLordo));
		          table.setValueAt("VOID", rowIndex, 1);
			      table.setValueAt(nodoPagamento.getCommissioni(), rowIndex, col_commissioni);
			      table.setCellNotEditable(rowIndex,col_commissioni);
			      table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
		          table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_importoLordo);
			      table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			      table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			      table.setCellNotEditable(rowIndex,col_pagamento);
			      table.setValueAt(nodoPagamento.getTasse(), rowIndex, col_tasse);
	              table.setRowBackground(Color.orange, rowIndex);
		          break;

	      case VENDITA :
	    		  table.setValueAt(nodoPagamento.isEscludi(), rowIndex, col_escludi);
		          table.setSpan(rowIndex, col_biglietto, 1, (col_commissioni - col_importoLordo));
			      table.setValueAt("VENDITE", rowIndex, 1);
			      table.setValueAt(nodoPagamento.getCommissioni(), rowIndex, col_commissioni);
			      table.setCellNotEditable(rowIndex,col_commissioni);
			      table.setValueAt(nodoPagamento.getDovuto(), rowIndex, col_dovuto);
		          table.setValueAt(nodoPagamento.getLordo(), rowIndex, col_importoLordo);
			      table.setValueAt(nodoPagamento.getPagato(), rowIndex, col_pagato);
			      table.setValueAt(nodoPagamento.getPagamento(), rowIndex, col_pagamento);
			      table.setCellNotEditable(rowIndex,col_pagamento);
			      table.setValueAt(nodoPagamento.getTasse(), rowIndex, col_tasse);
	              table.setRowBackground(Color.orange, rowIndex);
		          break;

		  default:
	    	  return;  	  
		 }
		 
		 padre = nodoPagamento.getPadre();
		 if (padre != null)
		   aggiornaRigaTabella(padre, table);
	   } 

	   /**
	    * Only leaves get these values; group nodes keep FALSE and null, which is what their rows
	    * show.
	    */
	   public void setCartaDiCredito(Boolean cartaDiCredito)
	   {
		   this.cartaDiCredito = cartaDiCredito;
	   }

	   public Boolean getCartaDiCredito()
	   {
		   return this.cartaDiCredito;
	   }

	   public void setPraNumero(String praNumero)
	   {
		   this.praNumero = praNumero;
	   }

	   public String getPraNumero()
	   {
		   return this.praNumero;
	   }

    }

   /**
    * Thread che passa il caricamento dei pagamenti al Thread di GUI, dove si aggiornano griglia,
    * cursore ed etichetta.
    *
    */
   class GridLoaderThread extends Thread
   {
      Vector pFilter;
 	  String pSessionID;
 	  boPagamentoFornitori pBo;
 	  CommandResult pResults;
      
 	  /**
 	   * Keeps the business object whose loadGridData run queues on the Swing thread.
 	   */
 	  public GridLoaderThread(boPagamentoFornitori bo, Vector filter, String sessionId)
 	  {
        pFilter = filter;
 		pSessionID = sessionId;
 		pBo = bo;
 	  }
   
      @Override
      public void run()
      {
         // Thread.run with no Runnable does nothing; loadGridData writes the grid's models, so it
         // runs on the Swing event thread, with the cursor and the label.
         super.run();
         SwingUtilities.invokeLater(() -> {
 			 pBo.loadGridData();
     	 
 			 // The cursor and status label are reset in the same queued task, after loadGridData
 			 // returns.
 			 form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 			 form.lblInfoStato.setText("");  
         });
      }
   }  

   /**
    * Avvia la fase di ricerca tramite GridLoaderThread.
    */
   public void visualizza()
   {
	  // With no supplier selected the user must confirm with resource 76. Only NO cancels; YES or
	  // closing the dialog goes on with the search.
	  if (form.cmbFornitore.getValue()==null)
	  {
		  int r = JOptionPane.showConfirmDialog(null, getResource(76), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
	      if (r == JOptionPane.NO_OPTION) return; 
	  }
      // The wait cursor and search message set here are cleared by the task GridLoaderThread
      // queues, so visualizza returns before the grid is loaded.
      form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      form.lblInfoStato.setText(getResource("SEARCH"));
   	  GridLoaderThread glt = new GridLoaderThread(this, null, eng.sessionID);
 	  glt.start();
   }
}
