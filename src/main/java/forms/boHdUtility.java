/*
 * Drives a maintenance window that checks for inconsistencies between operational and accounting
 * data, lists the problems found in one shared grid, and sends repair or re-export requests to the
 * server's "Manutenzione" service. When the user picks a tab, the tab listener stores its index in
 * idx and moves the shared form controls onto that tab's panel with one of the choice methods. idx
 * then decides which query loadGridData sends, how the returned rows fill the grid, and which
 * repair ripara builds. EventManager handles the engine's commands. CERCA loads the grid, RIPARA
 * sends the selected rows, and STAMPA serializes the grid to XML for an Excel export. The tool
 * buttons send year, branch, date and number filters straight to server methods.
 */
package forms;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_Utils;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.helpers.AttributesImpl;

import table.Table.cellAlignment;
import table.TableEditableFree;

/**
 * Shares one grid (form.grdElenchi) and one set of filter controls among all tabs, so the grid's
 * columns, the col_* indexes in use and the meaning of each row depend on the tab last laid out by
 * TabbedPaneChangeListener.
 */
public class boHdUtility extends boTemplate
{	
	/**
	 * Positions of the entries in the invoice-type list built in FormDefinition. The
	 * FORZA_EXPORT_FATTURA handler maps the selected entry's position back to one of these to pick
	 * the fatTipo clause, so the list order and these values must stay aligned.
	 */
	private static final int FATTURE_COMMISSIONE = 0;
	private static final int VENDITE_SERVIZIO_SINGOLO = 1;
	private static final int FATTURE_LIBERE = 2;
	private static final int AUTOFATTURE_EMESSE = 3;
	private static final int AUTOFATTURE_RICEVUTE = 4;
	private static final int COSTI_SERVIZI_SINGOLI = 5;
	private static final int COSTI_74TER = 6;
	private static final int VENDITA_74TER = 7;
	private static final int VENDITA_VCC = 8;
	private static final int COMPENSI_INTERMEDIAZIONE = 9;
	private static final int COSTI_REVERSE_CHARGE = 10;
	private static final int COSTI_SERVIZI_GENERALI = 11;
	private static final int AUTOFATTURA_NOTIFICA = 12;
	private static final int AUTOFATTURA_COSTI = 13;
	
	
	/** controllo di incongruenza incassi/coge pianoconto per cliente */
	private final String[] fieldsIncassi = new String[] {"seleziona","cliid","pcoid","pianoconto","pcodescrizione","incasso","rimborso","avere","dare","diff"};
	private final String[] headersIncassi = new String[] {"Seleziona","cliid","pcoid","Pianoconto","Cliente","Incasso","Rimborso","Avere","Dare","Diff."};
	private final cellAlignment[] alignIncassi = new cellAlignment[] {cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.RIGHT,cellAlignment.RIGHT,cellAlignment.RIGHT,cellAlignment.RIGHT,cellAlignment.RIGHT};
	/**
	 * Widths are parallel to fieldsIncassi and headersIncassi. A zero width keeps the cliid and
	 * pcoid columns in the model, where ripara reads the ids, while leaving no visible room for
	 * them.
	 */
	private final int[] widthsIncassi = new int[] {50,0,0,80,150,50,50,50,50,50};

	/** controllo di incongruenza diritti/coge pratica */
	private final String[] fieldsDiritti = new String[] {"seleziona","cliid","pcoid","pianoconto","pcodescrizione","filid","filragionesociale","praid","praanno","pranumero","pratipo","diritti","ricarichi","nincassi","dirittisenzafattura","dirittifatturati","stornisenzafattura","stornifatturati","diff"};
	private final String[] headersDiritti = new String[] {"Seleziona","cliid","pcoid","Pianoconto","Cliente","filid","filragionesociale","praid","praanno","pranumero","pratipo","diritti","ricarichi","nincassi","dirittisenzafattura","dirittifatturati","stornisenzafattura","stornifatturati","diff"};
	private final cellAlignment[] alignDiritti = new cellAlignment[] {cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.RIGHT,cellAlignment.RIGHT,cellAlignment.CENTER,cellAlignment.RIGHT,cellAlignment.RIGHT,cellAlignment.RIGHT,cellAlignment.RIGHT,cellAlignment.RIGHT};
	/**
	 * Parallel to fieldsDiritti and headersDiritti by col_* index. The zero-width columns hold ids
	 * such as praid, which ripara sends for the diritti repair.
	 */
	private final int[] widthsDiritti = new int[] {50,0,0,50,150,0,150,0,50,50,50,50,50,50,50,50,50,50,50};

	/**
	 * Column names for the customer and supplier tabs (2 and 3). loadGridData reads the record set
	 * fields by these names, using the same col_* index that places the value in the grid.
	 */
	private final String[] fieldsCliFor = new String[] {"seleziona","problema","idproblema","id","codice","descrizione","soluzione"};
	private final String[] headersCliFor = new String[] {"seleziona","problema","idproblema","id","codice","descrizione","soluzione"};
	
	/**
	 * The last two fields of each row go into the columns at col_rividcausale and col_rividcoge,
	 * whose headers compare the calculated register with the one stored.
	 */
	private final String[] fieldsFatture = new String[] {"seleziona","problema","idproblema","id","filiale","anno","fattipo","numero","importo","rividcalcolata","rividesistente"};
	private final String[] headersFatture = new String[] {"seleziona","problema","idproblema","id","filiale","anno","fattipo","numero","importo","reg. iva corretto","reg. iva impostato"};

	/**
	 * The empty name at index 6 sits at col_fattipo. loadGridData writes an empty string into that
	 * column for movements and payments instead of reading a field, so the blank name is never
	 * looked up.
	 */
	private final String[] fieldsMovimenti = new String[] {"seleziona","problema","idproblema","id","filiale","anno","","numero"};
	private final String[] headersMovimenti = new String[] {"seleziona","problema","idproblema","id","filiale","anno","","numero"};
	
	private final String[] fieldsPagamenti = new String[] {"seleziona","problema","idproblema","id","filiale","anno","","numero"};
	private final String[] headersPagamenti = new String[] {"seleziona","problema","idproblema","id","filiale","anno","","numero"};

	private final cellAlignment[] alignCliFor = new cellAlignment[] {cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.LEFT,cellAlignment.LEFT,cellAlignment.CENTER,cellAlignment.CENTER};
	private final cellAlignment[] alignMovimenti = new cellAlignment[] {cellAlignment.CENTER,cellAlignment.LEFT,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER};
	private final cellAlignment[] alignPagamenti = new cellAlignment[] {cellAlignment.CENTER,cellAlignment.LEFT,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER,cellAlignment.CENTER};
	private final int[] widthsCliFor = new int[] {50,300,0,50,50,150,50};
	private final int[] widthsFatture = new int[] {50,300,0,50,50,50,50,50,70,50,50};
	private final int[] widthsMovimenti = new int[] {50,300,0,50,50,50,50,50,70,50,50};
	private final int[] widthsPagamenti = new int[] {50,300,0,50,50,50,50,50,70,50,50};
	/**
	 * Column indexes for the shared grid. Only seleziona, problema, idproblema and id keep the
	 * same meaning on every problem-list tab. The indexes after them are reused by different tabs
	 * with different meanings.
	 */
	private int col_seleziona = 0;
	private int col_problema = 1;
	private int col_idproblema = 2;
	private int col_id = 3;	
	/**
	 * These indexes overlap the ones above (col_cliid equals col_problema, col_pcoid equals
	 * col_idproblema), because the Incassi and Diritti grids use their own layout. Which name is
	 * right depends on idx.
	 */
	private int col_cliid = 1;
	private int col_pcoid = 2;
	private int col_pianoconto = 3;
	private int col_pcodescrizione = 4;
	private int col_incasso = 5;
	private int col_rimborso = 6;
	private int col_avere = 7;
	private int col_dare = 8;
	private int col_diff = 9;
	private int col_filid = 5;
	private int col_filragionesociale = 6;
	private int col_praid = 7;
	private int col_praanno = 8;
	private int col_pranumero = 9;
	private int col_pratipo = 10;
	private int col_diritti = 11;
	private int col_ricarichi = 12;
	private int col_nincassi = 13;
	private int col_dirittisenzafattura = 14;
	private int col_dirittifatturati = 15;
	private int col_stornisenzafattura = 16;
	private int col_stornifatturati = 17;
	private int col_diffd = 18;
	private int col_codice = 4;
	private int col_descrizione = 5;
	private int col_soluzione = 6;
	private int col_filiale = 4;
	private int col_anno = 5; 
	private int col_fattipo = 6;
	private int col_numero = 7;
	private int col_importo = 8;
	private int col_rividcausale = 9;
	private int col_rividcoge = 10;
	/**
	 * The window whose controls this object lays out and reads. The constructor sets it before any
	 * other method runs.
	 */
	fHdUtility form;
	private ChangeListener changeListener;
	private TableModelListener gridModelListener = null;
	/**
	 * Holds the grid's soluzione cell combo so that cmbMastroConto can be linked to it for the
	 * customer and supplier tabs.
	 */
	private Vector cmbsPianoConti = new Vector();
	/**
	 * Index of the selected tab, written only by TabbedPaneChangeListener. It selects the branch
	 * taken in loadGridData, in ripara and in the CERCA command, so those calls act on the tab
	 * last shown.
	 */
	private int idx = 0;
	
	/**
	 * Negative record ids are passed to the Engine together with the form. Both protocol objects
	 * are built here, although the command handlers below create a fresh ProtocolNew for each
	 * call.
	 */
	public boHdUtility(fHdUtility parent)
	{
		super(parent);
		form = parent;
		ResID = 580;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form,RecIDControls,RecIDGrid);
		proto = new Protocol(eng.sessionID);	
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}

	/**
	 * Registers the controls with the engine under the names its events use, attaches
	 * EventManager, and configures the combo boxes. It ends by putting the engine into edit mode
	 * and enabling the exit button.
	 */
	void FormDefinition()
	{
	    // The tab listener is attached before any tab is laid out. AfterActivate later forces a
	    // tab change, so stateChanged builds the first tab.
	    changeListener = new TabbedPaneChangeListener();
	    form.tp.addChangeListener(changeListener);
		
		//service menu
		eng.addField(form.chkClienti,"chkclienti","OtsCheckBox");
		eng.addField(form.chkFornitori,"chkfornitori","OtsCheckBox");
		eng.addField(form.chkTutti,"chktutti","OtsCheckBox");
		// The chart-of-accounts combo is registered but kept disabled and hidden. ripara uses it
		// only as a lookup: it sets an account id and reads the client/supplier column of the
		// matching row.
		eng.addField(form.cmbMastroConto,"mastroConto","ComboData");
		eng.setAlwaysDisabled("mastroConto");
		eng.setAlwaysHide("mastroConto");
		eng.addField(form.cmbAnno,"anno","ComboData");
		eng.addCommand(form.btnStartLogger,"START_LOGGER","JButton"); 				
		eng.addCommand(form.btnStopLogger,"STOP_LOGGER","JButton"); 
		eng.addCommand(form.sdaDataEmissioneDal,"datadal","GpsDate");
		eng.addCommand(form.sdaDataEmissioneAl,"dataal","GpsDate");
		eng.addCommand(form.btnAzzeraMovimenti,"AZZERA_MOVIMENTI","JButton");
		eng.addField(form.stxNumeroFattura,"numerofattura","GpsText");
		eng.addField(form.cmbTipofattura,"tipoFattura","ComboData");		
		eng.addCommand(form.btnRiesportaFattura,"FORZA_EXPORT_FATTURA","JButton");
		eng.addCommand(form.btnRiesportaPerCausali,"AZZERA_E_RIESPORTA_MOVIMENTI_PER_CAUSALI","JButton");
		eng.addField(form.cmbFiliale,"filiale","ComboData");
		eng.addField(form.stxNumeroPratica,"numeroPratica","GpsText");
		eng.addCommand(form.btnRiesportaIncassi,"FORZA_EXPORT_INCASSI","JButton");
		eng.addCommand(form.btnRiesportaRicarichi,"FORZA_EXPORT_RICARICHI","JButton");
		eng.addCommand(form.stxCausali,"causali","GpsText");
		eng.addCommand(form.btnRiesportaPratiche,"FORZA_EXPORT_PRATICHE","JButton");
		eng.addCommand(form.btnResettaMovimentiPratiche,"RESETTA_MOVIMENTI_PRATICHE","JButton");
		//main
		eng.addCommand(form.btnCerca,"CERCA","JButton");
		eng.addCommand(form.btnSelezionaTutti,"SELEZIONA_TUTTI","JButton");
		eng.addCommand(form.btnRipara,"RIPARA","JButton");
		eng.addCommand(form.btnStampaXLS,"STAMPA","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");		
		
		eng.AttachEvent(new EventManager());
		
		// Four columns, with only account and description given a width. Column 3
		// (pcoClienteFornitore) is the one ripara reads with getColumnValue(3) to build the tipo
		// array.
		form.cmbMastroConto.setFull(true);
		form.cmbMastroConto.SetModel(4,1);
		form.cmbMastroConto.SetColumn(0,0,"idObj");
		form.cmbMastroConto.SetColumn(1,15,"MastroConto");
		form.cmbMastroConto.SetColumn(2,40,"pcoDescrizione");
		form.cmbMastroConto.SetColumn(3,0,"pcoClienteFornitore");
		form.cmbMastroConto.SetRecordID(33,"MastroConto",55);
		form.cmbMastroConto.setEventManager(new ComboEvent(form.cmbMastroConto,eng.getField("mastroConto")));
		form.cmbMastroConto.setPopupWidth(400);
		// Restricts the lookup to accounts typed FO or FA whose conto is set and not '00', and
		// whose sottoconto is empty or '00000'.
		form.cmbMastroConto.setFilter("(pcoClienteFornitore = 'FO' OR pcoClienteFornitore = 'FA') AND NOT (pcoConto IS NULL OR pcoConto = '' OR pcoConto = '00') AND (pcoSottoconto = '' OR pcoSottoconto = '00000')");
		form.cmbMastroConto.Activate();

		form.cmbAnno.SetModel(1,0);
		form.cmbAnno.SetColumn(0,15,"anno");
		form.cmbAnno.SetRecordID(178,"anno",15);
		// The year list is filtered by the branch of the logged-in frame, so each branch sees only
		// its own years.
		form.cmbAnno.setFilter("filid="+fMain.frame.getFilialeID());
		
		// Entry positions 0 to 13 match the constants FATTURE_COMMISSIONE to AUTOFATTURA_COSTI.
		// Inserting or reordering an entry shifts every later invoice type in
		// FORZA_EXPORT_FATTURA.
		Vector items = new Vector();
		items.add(0, "Commissioni");
		items.add(1, "Vendita singoli servizi");
		items.add(2, "Fattura libera");
		items.add(3, "Autofattura emessa");
		items.add(4, "Autofattura ricevuta");
		items.add(5, "Costi servizi singoli");
		items.add(6, "Costi 74Ter");
		items.add(7, "Vendita 74Ter");
		items.add(8, "Vendita viaggi con commissione");
		items.add(9, "Compensi intermediazione");
		items.add(10, "Costi Reverse Charge");
		items.add(11, "Costi Servizi Generali");
		items.add(12, "Autofattura Notifica");
		items.add(13, "Autofattura Costi");
		// Autoload is off because the list comes from the vector above rather than from a record
		// id. Entry 0 is preselected, so the export always has a type.
		form.cmbTipofattura.SetModel(1,0);
		form.cmbTipofattura.SetColumn(0,200,"Tipofattura");
		form.cmbTipofattura.SetAutoload(false);
		form.cmbTipofattura.setData(items);	
		form.cmbTipofattura.setSelectedIndex(0);
		
		form.cmbFiliale.SetModel(2,1);
		form.cmbFiliale.SetColumn(0,50,"filCodice");
		form.cmbFiliale.SetColumn(1,250,"filRagioneSociale");
		form.cmbFiliale.SetRecordID(146,"filRagioneSociale",100);
		form.cmbFiliale.setPopupWidth(300);
		form.cmbFiliale.Activate();
		
		// Edit mode is entered after every control is registered and configured. The exit button
		// is enabled again afterwards so the window can always be closed.
		eng.Edit();
		form.btnUscita.setEnabled(true);
	}

	/**
	 * Receives the engine callbacks for the controls registered in FormDefinition. It dispatches
	 * button commands by name and keeps the date range in step with the year combo.
	 */
	class EventManager extends EngineEvent
	{
		@Override
		public void AfterActivate()
		{
			// The grid action buttons start disabled. loadGridData re-enables them only when it
			// has filled at least one row, so selezionaTutti and ripara never see an empty grid
			// from here.
			form.btnSelezionaTutti.setEnabled(false);
			form.btnRipara.setEnabled(false);
			form.btnStampaXLS.setEnabled(false);
			// Going through -1 before selecting 0 guarantees a selection change even when tab 0 is
			// already selected, so stateChanged runs and lays out the first tab. With -1 there is
			// no selected component, and the listener's JPanel check skips it.
			form.tp.setSelectedIndex(-1);
			form.tp.setSelectedIndex(0);
		}
		
		@Override
		public void ValueChanged(String sField)
		{
			// Sets the date range to the chosen year. The end is today when that year is the
			// current one and 31 December otherwise. The start is always 1 January. The combo
			// value must be an Integer for the cast.
			if (sField.equals("anno") && (form.cmbAnno.getValue() != null))
			{
				int anno = (Integer)form.cmbAnno.getValue();
				Calendar c = Calendar.getInstance();
				int canno = c.get(Calendar.YEAR);
				// For an earlier year, such as the year before the current one, the else branch
				// moves the calendar to 31 December of that year before storing the end date.
				if (canno == anno)	form.sdaDataEmissioneAl.setValue(c.getTime());
				else
				{
					c.set(anno,Calendar.DECEMBER,31);
					form.sdaDataEmissioneAl.setValue(c.getTime());
				}
				// Runs after the end date is stored, so the same Calendar can be reused. The time
				// of day taken from getInstance is kept in both dates.
				c.set(anno,Calendar.JANUARY,1);
				form.sdaDataEmissioneDal.setValue(c.getTime());
			}
		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{
			// Matches commands by exact name as registered in FormDefinition. Unknown names fall
			// through without effect.
			if (sCmd.equals("SELEZIONA_TUTTI")) selezionaTutti();
			else if (sCmd.equals("RIPARA")) ripara();
			else if (sCmd.equals("STAMPA")) stampa();
			else if (sCmd.equals("CERCA"))
			{
				// Only tabs 0 to 4, 7 and 8 have a grid to search. For any other idx, CERCA does
				// nothing. Tabs 2 and 3 share the customer/supplier field list.
				switch (idx)
				{
					case 0: loadGridData(fieldsIncassi); break;
					case 1: loadGridData(fieldsDiritti); break;
					case 2: 
					case 3: loadGridData(fieldsCliFor); break;
					case 4: loadGridData(fieldsFatture); break;
					case 7: loadGridData(fieldsMovimenti); break;
					case 8: loadGridData(fieldsPagamenti); break;
				}
			}
			else if (sCmd.equals("AZZERA_MOVIMENTI"))
			{
				// Sends the date range to azzeraMovimenti. A success message appears only when the
				// reply is Boolean true. A false, null or other reply produces no dialog.
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Object[] parameters = new Object[2];
				parameters[0] = form.sdaDataEmissioneDal.getDate();
				parameters[1] = form.sdaDataEmissioneAl.getDate();
				Command comando = new Command(eng.sessionID,"Manutenzione","azzeraMovimenti",parameters);
				Object result = nproto.sendCommand(comando);
				// Same rule as the reset above: only Boolean true is confirmed to the user. The
				// free-text causali field is passed as typed.
				if (result != null && result instanceof Boolean)
				{
					if ((Boolean)result) JOptionPane.showMessageDialog(fMain.frame,  getResource("RIPARAZIONE_OK"));
				}
			}
			else if (sCmd.equals("AZZERA_E_RIESPORTA_MOVIMENTI_PER_CAUSALI"))
			{
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Object[] parameters = new Object[5];
				parameters[0] = form.cmbAnno.getValue();
				parameters[1] = form.cmbFiliale.getValue();
				parameters[2] = form.sdaDataEmissioneDal.getDate();
				parameters[3] = form.sdaDataEmissioneAl.getDate();
				parameters[4] = form.stxCausali.getText();
				Command comando = new Command(eng.sessionID,"Manutenzione","riesportaPerCausali",parameters);
				Object result = nproto.sendCommand(comando);
				if (result != null && result instanceof Boolean)
				{
					if ((Boolean)result) JOptionPane.showMessageDialog(fMain.frame,  getResource("RIPARAZIONE_OK"));
				}
			}
			else if (sCmd.equals("FORZA_EXPORT_FATTURA"))
			{
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Object[] parameters = new Object[3];
				parameters[0] = form.cmbAnno.getValue();
				
				// This local idx shadows the tab field. It is the position of the selected value
				// in the combo's data vector, and -1 if the value is not in it, in which case no
				// case matches and parameters[1] stays null.
				int idx = form.cmbTipofattura.getData().indexOf(form.cmbTipofattura.getValue());
				switch (idx)
				{
					// Each case sends a ready-made WHERE fragment on fatTipo. Commission invoices
					// match two codes, FC and NC; every other type matches one code.
					case FATTURE_COMMISSIONE: parameters[1] = " (fatTipo = 'FC' or fatTipo = 'NC') "; break;
					case VENDITE_SERVIZIO_SINGOLO: parameters[1] = " fatTipo = 'FS' "; break;
					case FATTURE_LIBERE: parameters[1] = " fatTipo = 'FL' "; break;
					case AUTOFATTURE_EMESSE: parameters[1] = " fatTipo = 'EA' "; break;
					case AUTOFATTURE_RICEVUTE: parameters[1] = " fatTipo = 'RA' "; break;
					case COSTI_SERVIZI_SINGOLI: parameters[1] = " fatTipo = 'CS' "; break;
					case COSTI_74TER: parameters[1] = " fatTipo = 'C7' "; break;
					case VENDITA_74TER: parameters[1] = " fatTipo = 'F7' "; break;
					case VENDITA_VCC: parameters[1] = " fatTipo = 'FV' "; break;
					case COMPENSI_INTERMEDIAZIONE: parameters[1] = " fatTipo = 'FI' "; break;
					case COSTI_REVERSE_CHARGE: parameters[1] = " fatTipo = 'CR' "; break;
					case COSTI_SERVIZI_GENERALI: parameters[1] = " fatTipo = 'CG' "; break;
					case AUTOFATTURA_NOTIFICA: parameters[1] = " fatTipo = 'AN' "; break;
					case AUTOFATTURA_COSTI: parameters[1] = " fatTipo = 'AC' "; break;
				}
				// The invoice number is passed as the raw text of the field, with no parsing here.
				parameters[2] = form.stxNumeroFattura.getText();
				Command comando = new Command(eng.sessionID,"Manutenzione","forzaExportFattura",parameters);
				Object result = nproto.sendCommand(comando);
				// A String reply is shown without its first three characters. A reply shorter than
				// three characters would make substring throw.
				if (result != null && result instanceof String)
				{
					JOptionPane.showMessageDialog(fMain.frame, ((String)result).substring(3));
				}
			}
			else if (sCmd.equals("FORZA_EXPORT_INCASSI"))
			{
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Object[] parameters = new Object[5];
				parameters[0] = form.cmbAnno.getValue();
				parameters[1] = form.cmbFiliale.getValue();
				parameters[2] = form.stxNumeroPratica.getText();
				parameters[3] = form.sdaDataEmissioneDal.getDate();
				parameters[4] = form.sdaDataEmissioneAl.getDate();
				Command comando = new Command(eng.sessionID,"Manutenzione","forzaExportIncassi",parameters);
				Object result = nproto.sendCommand(comando);
				if (result != null && result instanceof String)
				{
					JOptionPane.showMessageDialog(fMain.frame, ((String)result).substring(3));
				}
			}
			else if ((sCmd.equals("FORZA_EXPORT_RICARICHI")) || (sCmd.equals("FORZA_EXPORT_PRATICHE")) || (sCmd.equals("RESETTA_MOVIMENTI_PRATICHE")))
			{
				// The three commands send the same five parameters (year, branch, practice number,
				// date range). Only the server method name changes with the button pressed.
				String method = "forzaExportRicarichi";
				if (sCmd.equals("FORZA_EXPORT_PRATICHE")) method = "forzaExportPratiche";
				else if (sCmd.equals("RESETTA_MOVIMENTI_PRATICHE")) method = "resettaMovimentiPratiche";
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Object[] parameters = new Object[5];
				parameters[0] = form.cmbAnno.getValue();
				parameters[1] = form.cmbFiliale.getValue();
				parameters[2] = form.stxNumeroPratica.getText();
				parameters[3] = form.sdaDataEmissioneDal.getDate();
				parameters[4] = form.sdaDataEmissioneAl.getDate();
				Command comando = new Command(eng.sessionID,"Manutenzione",method,parameters);
				Object result = nproto.sendCommand(comando);
				if (result != null && result instanceof String)
				{
					JOptionPane.showMessageDialog(fMain.frame, ((String)result).substring(3));
				}
			}
		}
		
		/**
		 * Repairs the rows ticked in the grid for the current tab. It counts the selection, asks
		 * for confirmation on the riskier tabs, builds the parameters that tab's server method
		 * expects, sends them, reports the reply and reloads the grid. It returns false on every
		 * path.
		 */
		private boolean ripara()
		{
			TableEditableFree table = form.grdElenchi.table;
			int nrows = table.GetRowCount();
			int totrows = 0;
			// The first pass only counts ticked rows, so idObj and nproblema can be sized exactly.
			// Each case then makes a second pass to fill them. For example, 3 ticks out of 10 rows
			// give arrays of length 3.
			for (int nrow = 0; nrow < nrows; nrow++)
			{
				Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
				if (selected) totrows++;
			}
			if (totrows == 0)
			{
				JOptionPane.showMessageDialog(fMain.frame, getResource("VOID_SENZA_SELEZIONE"), "Errore", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Five slots suit every repair except the payments one (tab 8), which replaces the
			// array with six slots.
			Object[] parameters = new Object[5];
			Integer[] idObj = new Integer[totrows];
			Integer[] nproblema = new Integer[totrows];
			int count = 0;
			String function = "";
			String where = "";
			String msg = "";
			Integer[] defaultValue = null;
			String[] tipo = null;
			int r = 0; int r1 = 0;
			// Tabs 0, 1 and 5 show a confirmation dialog, and tab 5 then a second one. Tabs 2, 3,
			// 4, 7 and 8 send without asking. No case exists for 6 or 9, so those send with an
			// empty function name.
			switch (idx)
			{
				// getIntervalloDate decides the wording: an empty result picks the "selected"
				// wording instead of the "date range" one.
				case 0: where = getIntervalloDate();
				msg = " nell'intervallo date  scelto.";
				if (where.equals("")) msg = " selezionati.";
				r = JOptionPane.showConfirmDialog(fMain.frame,"Verr\u00E0 tentata la riparazione degli incassi non passati per i pianoconti"+msg+
																"\nQuesta operazione forzer\u00E0 anche l'export di diritti non passati a causa degli incassi non passati."+
																"\nQuesto potrebbe creare problemi, rendendo esportabili incassi e diritti che,"+
																"\nprobabilmente, sono stati inseriti manualmente in coge,"+
																"\nin questo caso dovrete provvedere ad eliminare le doppie registrazioni dai mastrini."+
																"\nL'operazione \u00E8 irreversibile\nvuoi continuare?", "ATTENZIONE!!!", JOptionPane.YES_NO_OPTION);
				// Closing the dialog gives CLOSED_OPTION, which stops the repair like an explicit
				// No.
				if (r != JOptionPane.YES_OPTION) return false;
				// For the incassi grid, the id sent is the customer id from the hidden cliid
				// column, with the date range alongside.
				count = 0;
				for (int nrow = 0; nrow < nrows; nrow++)
				{
					Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
					if (selected) idObj[count++] = (Integer)table.GetValueAt(nrow, col_cliid);
				}
				parameters[0] = idx;
				parameters[1] = idObj;
				parameters[2] = form.sdaDataEmissioneDal.getDate();
				parameters[3] = form.sdaDataEmissioneAl.getDate();
				function = "riparaIncassi";
				break;
				case 1: where = getIntervalloDate();
				msg = " nell'intervallo date  scelto.";
				if (where.equals("")) msg = " selezionate.";
				r = JOptionPane.showConfirmDialog(fMain.frame,"Verr\uFFFD tentata la riparazione dei diritti non passati per le pratiche"+msg+
															"\nQuesto potrebbe creare problemi, rendendo esportabili diritti che,"+
															"\nprobabilmente, sono stati inseriti manualmente in coge,"+
															"\nin questo caso dovrete provvedere ad eliminare le doppie registrazioni dai mastrini."+
															"\nL'operazione \uFFFD irreversibile\nvuoi continuare?", "ATTENZIONE!!!", JOptionPane.YES_NO_OPTION);
				if (r != JOptionPane.YES_OPTION) return false;
				count = 0;
				for (int nrow = 0; nrow < nrows; nrow++)
				{
					Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
					// The diritti repair sends practice ids from the hidden praid column rather
					// than customer ids.
					if (selected) idObj[count++] = (Integer)table.GetValueAt(nrow, col_praid);
				}
				parameters[0] = idx;
				parameters[1] = idObj;
				parameters[2] = form.sdaDataEmissioneDal.getDate();
				parameters[3] = form.sdaDataEmissioneAl.getDate();
				function = "riparaDiritti";
				break;
				case 2:
				case 3:
				// defaultValue and tipo are sized by all rows, while idObj holds only the ticked
				// ones. Only the first count entries of each are filled.
				defaultValue = new Integer[nrows];
				tipo = new String[nrows];
				count = 0;
				for (int nrow = 0; nrow < nrows; nrow++)
				{
					Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
					if (selected)
					{
						idObj[count] = (Integer)table.GetValueAt(nrow, col_id);
						// Every ticked row must have an account chosen in the soluzione combo. An
						// empty choice stops the whole repair before anything is sent.
						String soluzione = table.GetValueAt(nrow, col_soluzione).toString();
						if ((soluzione == null) || (soluzione.equals("")))
						{
							JOptionPane.showMessageDialog(fMain.frame, getResource("SELEZIONARE_MASTROCONTO"), "Errore", JOptionPane.ERROR_MESSAGE);
							return false;
						}
						defaultValue[count] = Integer.valueOf(soluzione);
						// Selecting the chosen account in the hidden lookup combo makes column 3
						// return that account's client/supplier type, which is sent with the ids.
						form.cmbMastroConto.setValue(defaultValue[count]);
						tipo[count] = (String)form.cmbMastroConto.getColumnValue(3);
						count++;
					}
				}
				if (count == 0)
				{
					JOptionPane.showMessageDialog(fMain.frame, getResource("VOID_SENZA_SELEZIONE"), "Errore", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The "multiline" marker, types, ids, chosen accounts and TRUE go to
				// matchPianoConto in that order.
				parameters[0] = "multiline";
				parameters[1] = tipo;
				parameters[2] = idObj;
				parameters[3] = defaultValue;
				parameters[4] = Boolean.TRUE;
				function = "matchPianoConto";
				break;
				// The invoice-movement repair sends each row's problem code with its id and no
				// confirmation. The fourth parameter is null.
				case 4:
				count = 0;
				for (int nrow = 0; nrow < nrows; nrow++)
				{
					Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
					if (selected)
					{
						idObj[count] = (Integer)table.GetValueAt(nrow, col_id);
						nproblema[count] = (Integer)table.GetValueAt(nrow, col_idproblema);
						count++;
					}
				}
				// Problem codes and ids travel as parallel arrays: position i of nproblema belongs
				// to position i of idObj.
				parameters[0] = "multiline";
				parameters[1] = nproblema;
				parameters[2] = idObj;
				parameters[3] = null;
				parameters[4] = Boolean.TRUE;
				function = "riparaFattureMovimenti";
				break;
				// Tab 5 has no layout in the tab listener, so this branch runs only if idx is 5
				// when ripara is called.
				case 5: where = getIntervalloDate();
				msg = " nell'intervallo date  scelto ";
				if (where.equals("")) msg = " selezionate ";
				r = JOptionPane.showConfirmDialog(fMain.frame,"Verranno riparate tutte le fatture"+msg+"\nquesto potrebbe creare problemi, rendendo esportabili fatture che,"+
																	"\nprobabilmente, sono state inserite manualmente in coge\nl'operazione \uFFFD irreversibile\nvuoi continuare?", "ATTENZIONE!!!", JOptionPane.YES_NO_OPTION);
				if (r != JOptionPane.YES_OPTION) return false;
				count = 0;
				for (int nrow = 0; nrow < nrows; nrow++)
				{
					Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
					if (selected)
					{
						idObj[count] = (Integer)table.GetValueAt(nrow, col_id);
						nproblema[count] = (Integer)table.GetValueAt(nrow, col_idproblema);
						count++;
					}
				}
				parameters[0] = "multiline";
				parameters[1] = nproblema;
				parameters[2] = idObj;
				// A fixed string takes the year slot here, while tab 7 and tab 8 pass the value of
				// the year combo.
				parameters[3] = "2010";
				parameters[4] = Boolean.FALSE;
				function = "riparaFatture";
				// The answer to this second question only switches the last parameter from FALSE
				// to TRUE. Answering No still sends the repair.
				r1 = JOptionPane.showConfirmDialog(fMain.frame,"Vuoi rendere esportabili le fatture riparate?", "ATTENZIONE!!!", JOptionPane.YES_NO_OPTION);
				if (r1 == JOptionPane.YES_OPTION) parameters[4] = Boolean.TRUE;
				break;
				case 7:
				count = 0;
				for (int nrow = 0; nrow < nrows; nrow++)
				{
					Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
					if (selected)
					{
						idObj[count] = (Integer)table.GetValueAt(nrow, col_id);
						nproblema[count] = (Integer)table.GetValueAt(nrow, col_idproblema);
						count++;
					}
				}
				parameters[0] = "multiline";
				parameters[1] = nproblema;
				parameters[2] = idObj;
				// The selected year goes to the server as a string. A null combo value becomes
				// "null" through the concatenation.
				parameters[3] = (form.cmbAnno.getValue())+"";
				parameters[4] = Boolean.TRUE;
				function = "riparaMovimenti";
				break;
				case 8:
				count = 0; 
				// The payments repair also needs each document number, taken from col_numero, so a
				// third parallel array is filled.
				Integer[] numeri = new Integer[totrows];
				for (int nrow = 0; nrow < nrows; nrow++)
				{
					Boolean selected = (Boolean)table.GetValueAt(nrow, col_seleziona);
					if (selected)
					{
						idObj[count] = (Integer)table.GetValueAt(nrow, col_id);
						nproblema[count] = (Integer)table.GetValueAt(nrow, col_idproblema);
						numeri[count] = (Integer)table.GetValueAt(nrow, col_numero);
						count++;
					}
				}
				// Six slots: the marker, problem codes, ids, numbers, year string and TRUE.
				parameters = new Object[6];
				parameters[0] = "multiline";
				parameters[1] = nproblema;
				parameters[2] = idObj;
				parameters[3] = numeri;
				parameters[4] = (form.cmbAnno.getValue())+"";
				parameters[5] = Boolean.TRUE;
				function = "riparaPagamentiFornitori";
				break;
			}
			try
			{
				// Sends with Configuration.sessionID, while the command handlers above use
				// eng.sessionID.
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Object result = nproto.sendCommand(new Command(Configuration.sessionID,"Manutenzione",function,parameters));
				// A String reply is shown minus its first three characters, a null reply shows the
				// failure text, and any other reply shows the success text.
				if (result != null && result instanceof String)
				{
					JOptionPane.showMessageDialog(fMain.frame, ((String)result).substring(3));
				}
				else if (result == null) JOptionPane.showMessageDialog(fMain.frame,  getResource("RIPARAZIONE_KO"));
				else JOptionPane.showMessageDialog(fMain.frame,  getResource("RIPARAZIONE_OK"));
				// The grid is reloaded after every reply, including a failure, so repaired rows
				// disappear if the server no longer reports them. Tab 5 reloads with the invoice
				// fields.
				switch (idx)
				{
					case 0: loadGridData(fieldsIncassi); break;
					case 1: loadGridData(fieldsDiritti); break;
					case 2:
					case 3: loadGridData(fieldsCliFor); break;
					case 4: loadGridData(fieldsFatture); break;
					case 5: loadGridData(fieldsFatture); break;
					case 7: loadGridData(fieldsMovimenti); break;
					case 8: loadGridData(fieldsPagamenti); break;
				}
			}
			catch (Exception e)
			{
				// A failure while sending or reloading is only printed. The user gets no dialog
				// from this catch.
				e.printStackTrace();
			}
			return false;
		}
		
		/**
		 * Toggles all rows to the opposite of the first row's tick. For example, if row 0 is
		 * unticked, every row becomes ticked. It relies on at least one row, which the disabled
		 * button guarantees until loadGridData fills the grid.
		 */
		private boolean selezionaTutti()
		{
			TableEditableFree table = form.grdElenchi.table;
			int r = table.getRowCount();
			// The first cell's text is parsed as a boolean, so any value other than "true"
			// (ignoring case) counts as unticked.
			Boolean flagged = new Boolean(table.getValueAt(0, col_seleziona).toString());
			for (int i = 0; i < r; i++)
			{
				table.setValueAt(!flagged, i, col_seleziona);
			}
			return false;
			
		}
		/**
		 * Opens in the browser the servlet that turns the stored XML grid into an Excel file. The
		 * id returned by stampa is passed along with company, session, branch, language, user and
		 * year taken from the main frame.
		 */
		private void PrintDocument(String fileId)
		{
			try
			{
				// An IOException from opening the browser is shown in an error dialog. Other
				// exceptions are not caught here.
				BrowserLaunch.openURL(Configuration.getUrlPrint() + "ExcelServlet?code=" + fMain.frame.CodiceAzienda
										+ "&site=" + fMain.frame.CodiceAzienda + "_"+ fMain.sessionID
										+"&filID=" + fMain.frame.FilialeID.intValue() + "&langID=" + fMain.frame.Language
										+"&opeID=" + fMain.frame.UtenteID.intValue() + "&Anno=" + fMain.frame.Anno.intValue()
										+"&=&azione=ExcelReport&comando=gridtoexcel&xlsid="+fileId);
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog( fMain.frame , e.getMessage(), fMain.frame.Resources.getString("DIALOG_TITLE") , JOptionPane.ERROR_MESSAGE);
			}		
		}
		/**
		 * Serializes the visible grid to XML (grid, columns, col, rows, row, cell) and sends it to
		 * the Utility service's gridtoexcel method. If a non-empty file id comes back, the export
		 * is opened with PrintDocument. Errors are only printed, and the method returns false on
		 * every path.
		 */
		private boolean stampa()
		{
			try
			{
				TableEditableFree table = form.grdElenchi.table;
				String xmlBody = "";
				int totCols = table.getColumnCount();
				int totRows = table.GetRowCount();

				// The SAX TransformerHandler writes each start/end/characters call as serialized
				// UTF-8 XML into the StringWriter. Indent is on so the text is readable.
				SAXTransformerFactory tf = (SAXTransformerFactory)SAXTransformerFactory.newInstance();
				TransformerHandler hd = tf.newTransformerHandler();
				Transformer serializer = hd.getTransformer();
				serializer.setOutputProperty(OutputKeys.VERSION,"1.0");
				serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
				serializer.setOutputProperty(OutputKeys.STANDALONE,"yes");
				serializer.setOutputProperty(OutputKeys.INDENT, "yes");

				StringWriter sw = new StringWriter();
				Result result = new StreamResult(sw);
				hd.setResult(result);
				hd.startDocument();
				AttributesImpl atts = new AttributesImpl();
				hd.startElement("","","grid",atts);
				hd.startElement("","","columns",atts);
				String value = "";
				String className = String.class.getCanonicalName();
				for (int c = 0; c < totCols; c++)
				{
					// Header text has its <html> and </html> wrappers removed, so headers rendered
					// as HTML export as plain text. Every column is declared as String.
					value = SIU_Utils.ReplaceString(SIU_Utils.ReplaceString((String)table.getColumnModel().getColumn(c).getHeaderValue(),"</html>",""),"<html>","");
					atts.clear();
					atts.addAttribute("","","index","CDATA",String.valueOf(c));
					atts.addAttribute("","","class","CDATA",className);
					hd.startElement("","","col",atts);
					hd.characters(value.toCharArray(),0,value.length());
					hd.endElement("","","col");
				}
				hd.endElement("","","columns");

				atts.clear();
				hd.startElement("","","rows",atts);
				for (int r = 0; r < totRows; r++) 
				{
					atts.clear();
					// Row indexes are 1-based while column indexes start at 0, as written in the
					// attributes.
					atts.addAttribute("","","index","CDATA",String.valueOf(r+1));
					hd.startElement("","","row",atts);
					for (int c = 0; c < totCols; c++)
					{
						className = String.class.getCanonicalName();
						// Null cells become empty strings. The class is guessed in this order:
						// integer first, then decimal, then date. For example, "12" is tagged
						// Integer, "12.5" BigDecimal, and text that none of the tests accept stays
						// String.
						value = String.valueOf((table.GetValueAt(r,c) != null?table.GetValueAt(r,c):""));

						//deducing class
						if (isInteger(value)) className = Integer.class.getCanonicalName();
						else if (isDecimal(value)) className = BigDecimal.class.getCanonicalName();
						else if (isDate(value)) className = Date.class.getCanonicalName();
						atts.clear();
						atts.addAttribute("","","index","CDATA",String.valueOf(c));
						atts.addAttribute("","","class","CDATA",className);
						hd.startElement("","","cell",atts);
						hd.characters(value.toCharArray(),0,value.length());
						hd.endElement("","","cell");
					}
					hd.endElement("","","row");				
				}
				hd.endElement("","","rows");
				hd.endElement("","","grid");
				hd.endDocument();

				// The XML is complete only after endDocument, so the text is read from the writer
				// after that call.
				xmlBody = sw.toString();
				sw.flush();
				sw.close();
				// The first parameter is the literal "test" and the second the whole XML document.
				Object[] params = {"test", xmlBody};
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Command comando = new Command(Configuration.sessionID,"Utility","gridtoexcel",params);
				String fileId = (String)nproto.sendCommand(comando);	
				// A null or empty id means the server produced no file, and nothing is opened.
				if ((fileId != null) && (!fileId.equals(""))) PrintDocument(fileId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * Asks for confirmation, then sends the frame's year to the Utility ricalcolapratiche
		 * method. A non-null reply is shown as an error and a null reply as success. The result
		 * stays false on every path.
		 */
		private boolean ricalcolapratiche()
		{
			boolean result = false;
			try
			{
				int r = JOptionPane.showConfirmDialog(fMain.frame,getResource(6), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (r == JOptionPane.YES_OPTION)
				{
					Object[] parameters = new Object[2];
					parameters[0] = fMain.frame.Anno;

					ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
					String msg = (String)nproto.sendCommand(new Command(Configuration.sessionID,"Utility","ricalcolapratiche",parameters));
					if (msg != null) eng.getEvent().ErrorDialog(msg);
					else eng.getEvent().InfoDialog(getResource(5));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result = false;
			}
			return result;
		}
	}
	
	/**
	 * Lays out the tools tab. The year and date fields are on top, then the invoice re-export
	 * controls, then the branch and practice controls with their four export buttons. Each y value
	 * is shifted by offSet.
	 */
	private void choiceTools(GpsPanel p, int offSet)
	{
		form.lblAnno.setBounds(new Rectangle(100,75+offSet,70,20));
		form.cmbAnno.setBounds(new Rectangle(165,75+offSet,100,20));
		p.add(form.lblAnno,null);
		p.add(form.cmbAnno,null);
		// Adding a control to this panel takes it off the panel of any tab laid out before, since
		// a Swing component has one parent. The year is reset to the frame's year each time.
		form.cmbAnno.setSelectedItem(fMain.frame.Anno);

		form.lblDataEmissioneDal.setBounds(new Rectangle(20,100+offSet,140,20));
		form.sdaDataEmissioneDal.setBounds(new Rectangle(165,100+offSet,100,20));
		form.lblDataEmissioneAl.setBounds(new Rectangle(290,100+offSet,140,20));
		form.sdaDataEmissioneAl.setBounds(new Rectangle(430,100+offSet,100,20));
		p.add(form.lblDataEmissioneDal,null);
		p.add(form.sdaDataEmissioneDal,null);
		p.add(form.lblDataEmissioneAl,null);
		p.add(form.sdaDataEmissioneAl,null);
		form.btnAzzeraMovimenti.setBounds(new Rectangle(110,140+offSet,150,20));
		p.add(form.btnAzzeraMovimenti,null);
		
		form.lblNumeroFattura.setBounds(new Rectangle(20,190+offSet,140,20));
		form.stxNumeroFattura.setBounds(new Rectangle(165,190+offSet,140,20));
		form.lblTipoFattura.setBounds(new Rectangle(20,215+offSet,140,20));
		form.cmbTipofattura.setBounds(new Rectangle(165,215+offSet,180,20));
		form.lblRiesportaPerCausali.setBounds(new Rectangle(410,215+offSet,80,20));
		form.stxCausali.setBounds(new Rectangle(480,215+offSet,200,20));
		form.btnRiesportaFattura.setBounds(new Rectangle(110,240+offSet,180,20));
		form.btnRiesportaPerCausali.setBounds(new Rectangle(470,240+offSet,220,20));
		p.add(form.lblNumeroFattura,null);
		p.add(form.stxNumeroFattura,null);
		p.add(form.lblTipoFattura,null);
		p.add(form.cmbTipofattura,null);
		p.add(form.btnRiesportaFattura,null);
		p.add(form.lblRiesportaPerCausali,null);
		p.add(form.stxCausali,null);
		p.add(form.btnRiesportaPerCausali,null);
		
		form.lblFiliale.setBounds(new Rectangle(20,290+offSet,140,20));
		form.cmbFiliale.setBounds(new Rectangle(165,290+offSet,300,20));
		form.lblNumeroPratica.setBounds(new Rectangle(20,315+offSet,140,20));
		form.stxNumeroPratica.setBounds(new Rectangle(165,315+offSet,180,20));
		form.btnRiesportaIncassi.setBounds(new Rectangle(10,340+offSet,175,20));
		form.btnRiesportaRicarichi.setBounds(new Rectangle(190,340+offSet,175,20));
		form.btnRiesportaPratiche.setBounds(new Rectangle(370,340+offSet,175,20));
		form.btnResettaMovimentiPratiche.setBounds(new Rectangle(550,340+offSet,175,20));
		
		p.add(form.lblFiliale,null);
		p.add(form.cmbFiliale,null);
		p.add(form.lblNumeroPratica,null);
		p.add(form.stxNumeroPratica,null);
		p.add(form.btnRiesportaIncassi,null);
		p.add(form.btnRiesportaRicarichi,null);
		p.add(form.btnRiesportaPratiche,null);
		p.add(form.btnResettaMovimentiPratiche,null);
	    
	}
	/**
	 * Builds the grid for the customer and supplier tabs. Its soluzione column is an editable
	 * combo in which the user picks the account used by ripara. The clienti and fornitori flags
	 * are passed by the tab listener but do not change the layout.
	 */
	private void choiceFornitoriClienti(GpsPanel p, boolean clienti, boolean fornitori, int offSet)
	{
		// A fresh empty combo serves as the soluzione editor. loadGridData later links it to
		// cmbMastroConto so it can offer accounts.
		ComboData slave = new ComboData();
		form.grdElenchi.setBounds(new Rectangle(20,50+offSet,740,250),1);
		form.grdElenchi.table.Clear();
		form.grdElenchi.table.setBackground(Color.lightGray);
		form.grdElenchi.table.SetModel(headersCliFor.length);
		form.grdElenchi.table.SetHeaderHeight(20);
		form.grdElenchi.table.SetColumn(col_seleziona,headersCliFor[col_seleziona],widthsCliFor[col_seleziona],"JCheckBox",true,null);
		form.grdElenchi.table.SetColumn(col_id,headersCliFor[col_id],widthsCliFor[col_id],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_codice,headersCliFor[col_codice],widthsCliFor[col_codice],"String",false,null);
		form.grdElenchi.table.SetColumn(col_descrizione,headersCliFor[col_descrizione],widthsCliFor[col_descrizione],"String",false,null);
		form.grdElenchi.table.SetColumn(col_problema,headersCliFor[col_problema],widthsCliFor[col_problema],"String",false,null);
		// Only the tick and soluzione columns are editable (the true flag). The other columns are
		// read-only.
		form.grdElenchi.table.SetColumn(col_soluzione,headersCliFor[col_soluzione],widthsCliFor[col_soluzione],"ComboData",true,slave);
		form.grdElenchi.table.SetColumn(col_idproblema,headersCliFor[col_idproblema],widthsCliFor[col_idproblema],"GpsNumber",false,"##0");
		form.grdElenchi.table.setColAlignments(alignCliFor);
		form.grdElenchi.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// The listener is created once and reused by every layout method.
		if (gridModelListener == null) gridModelListener = new GridModelListener();
		form.btnCerca.setBounds(new Rectangle(310,25+offSet,100,20));
		p.add(form.btnCerca,null);
		p.add(form.grdElenchi);
	}

	/**
	 * Asks the Manutenzione service for the current tab's problem list, writes one grid row per
	 * record, counts rows per problem and writes that summary to the status label. The columns of
	 * fields must match the layout already built for the same idx.
	 */
	public void loadGridData(String[] fields)
	{  
		TableEditableFree table = form.grdElenchi.table;
		table.Clear();
		int rowIndex = 0;
		RecordSet localRs = null;
		Object[] parameters = null;
		
		// Tabs 0 and 1 send the date range, tabs 4, 7 and 8 the year as a string, and tab 5 the
		// getIntervalloDate result. Tabs 2, 3 and 6 send no parameters (null), and any other tab
		// sends only its index.
		switch (idx)
		{
			case 0:
			case 1: parameters = new Object[3];
					parameters[0] = idx;
					parameters[1] = form.sdaDataEmissioneDal.getDate();
					parameters[2] = form.sdaDataEmissioneAl.getDate();
					break;
			case 2: 
			case 3: 
			case 6: break;
			case 4: parameters = new Object[2];
					parameters[0] = idx;
					parameters[1] = (form.cmbAnno.getValue())+"";
					break;
			case 5: parameters = new Object[2];
					parameters[0] = idx;
					String where = getIntervalloDate();
					parameters[1] = where;
					break;
			case 7: case 8: parameters = new Object[2];
						 	parameters[0] = idx;
						 	parameters[1] = (form.cmbAnno.getValue())+"";
						 	break;
			default: parameters = new Object[1]; parameters[0] = idx; break;
		}
		ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
		Command comando = new Command(eng.sessionID,"Manutenzione","loadGridData",parameters);
		Object result = nproto.sendCommand(comando);
		// Any reply that is not a RecordSet is treated like an empty result and leads to the "no
		// problem" status.
		if (result != null && result instanceof RecordSet)
		{
			localRs = (RecordSet)result;
		}
		Integer countproblema = null;
		Hashtable<String,Integer> status = new Hashtable<String,Integer>();
		// status maps a problem key to its row count and is filled while the rows are copied.
		if ((localRs != null) && (localRs.RecordCount > 0))
		{
			localRs.resetCursor();
			rowIndex = 0;
			while (localRs.next())
			{
				// The model grows one row per record, so setValueAt always targets a row that
				// exists.
				table.tm.setRowCount(rowIndex+1);
				String problema = idx + "";
				// On tabs 0 and 1, every row is counted under the tab index itself, giving a
				// single total. Other tabs count by the problem text, so rows with problems A, A
				// and B give A: 2 and B: 1.
				if ((idx != 0) && (idx != 1)) problema = localRs.getString(fields[col_problema]);
				countproblema = status.get(problema);
				if (countproblema == null) countproblema = 0;
				countproblema++;
				status.put(problema, countproblema);
				// Each case fills exactly the columns its layout defined. Tick cells start as
				// false, which selezionaTutti and ripara rely on when reading them as Boolean.
				switch (idx)
				{
					case 0: table.setValueAt(false, rowIndex, col_seleziona);
							table.setValueAt(localRs.getInteger(fields[col_cliid]), rowIndex, col_cliid);
							table.setValueAt(localRs.getInteger(fields[col_pcoid]), rowIndex, col_pcoid);
							table.setValueAt(localRs.getString(fields[col_pianoconto]), rowIndex, col_pianoconto);
							table.setValueAt(localRs.getString(fields[col_pcodescrizione]), rowIndex, col_pcodescrizione);
							table.setValueAt(localRs.getBigDecimal(fields[col_incasso]), rowIndex, col_incasso);
							table.setValueAt(localRs.getBigDecimal(fields[col_rimborso]), rowIndex, col_rimborso);
							table.setValueAt(localRs.getBigDecimal(fields[col_avere]), rowIndex, col_avere);
							table.setValueAt(localRs.getBigDecimal(fields[col_dare]), rowIndex, col_dare);
							table.setValueAt(localRs.getBigDecimal(fields[col_diff]), rowIndex, col_diff); break;
					case 1: table.setValueAt(false, rowIndex, col_seleziona);
							table.setValueAt(localRs.getInteger(fields[col_cliid]),rowIndex, col_cliid);
							table.setValueAt(localRs.getInteger(fields[col_pcoid]),rowIndex, col_pcoid);
							table.setValueAt(localRs.getString(fields[col_pianoconto]),rowIndex, col_pianoconto);
							table.setValueAt(localRs.getString(fields[col_pcodescrizione]), rowIndex, col_pcodescrizione);
							table.setValueAt(localRs.getInteger(fields[col_filid]),rowIndex, col_filid);
							table.setValueAt(localRs.getString(fields[col_filragionesociale]),rowIndex, col_filragionesociale);
							table.setValueAt(localRs.getInteger(fields[col_praid]),rowIndex, col_praid);
							table.setValueAt(localRs.getString(fields[col_praanno]), rowIndex, col_praanno);
							table.setValueAt(localRs.getString(fields[col_pranumero]),rowIndex, col_pranumero);
							table.setValueAt(localRs.getString(fields[col_pratipo]),rowIndex, col_pratipo);
							table.setValueAt(localRs.getBigDecimal(fields[col_diritti]), rowIndex, col_diritti);
							table.setValueAt(localRs.getBigDecimal(fields[col_ricarichi]), rowIndex, col_ricarichi);
							String nincassi = "NO";
							// More than one receipt shows as "SI". One or none shows as "NO". A
							// null count from the record set would throw here.
							if (localRs.getInteger(fields[col_nincassi]).intValue() > 1) nincassi = "SI";
							table.setValueAt(nincassi, rowIndex, col_nincassi);
							table.setValueAt(localRs.getBigDecimal(fields[col_dirittisenzafattura]), rowIndex, col_dirittisenzafattura);
							table.setValueAt(localRs.getBigDecimal(fields[col_dirittifatturati]), rowIndex, col_dirittifatturati);
							table.setValueAt(localRs.getBigDecimal(fields[col_stornisenzafattura]), rowIndex, col_stornisenzafattura);
							table.setValueAt(localRs.getBigDecimal(fields[col_stornifatturati]), rowIndex, col_stornifatturati);
							table.setValueAt(localRs.getBigDecimal(fields[col_diffd]), rowIndex, col_diffd); break;
					case 2: table.setValueAt(localRs.getInteger(fields[col_id]), rowIndex, col_id);
							table.setValueAt(localRs.getString(fields[col_codice]), rowIndex, col_codice);
							table.setValueAt(localRs.getString(fields[col_descrizione]), rowIndex, col_descrizione);
							table.setValueAt(localRs.getString(fields[col_problema]), rowIndex, col_problema);
							table.setValueAt(localRs.getInteger(fields[col_idproblema]), rowIndex, col_idproblema);
							table.setValueAt(false, rowIndex, col_seleziona);
							table.setValueAt("", rowIndex, col_soluzione);
							// The list is cleared and refilled on every row, so after the loop it
							// holds just the soluzione editor combo, and the lookup combo is
							// linked to it.
							cmbsPianoConti.clear();
							cmbsPianoConti.add((ComboData)(table.getCellComponent(col_soluzione)));
							form.cmbMastroConto.setLinkedCombos(cmbsPianoConti);
							break;
					case 3: table.setValueAt(localRs.getInteger(fields[col_id]), rowIndex, col_id);
							table.setValueAt(localRs.getString(fields[col_codice]), rowIndex, col_codice);
							table.setValueAt(localRs.getString(fields[col_descrizione]), rowIndex, col_descrizione);
							table.setValueAt(localRs.getString(fields[col_problema]), rowIndex, col_problema);
							table.setValueAt(localRs.getInteger(fields[col_idproblema]), rowIndex, col_idproblema);
							table.setValueAt(false, rowIndex, col_seleziona);
							table.setValueAt("", rowIndex, col_soluzione);
							cmbsPianoConti.clear();
							cmbsPianoConti.add((ComboData)(table.getCellComponent(col_soluzione)));
							form.cmbMastroConto.setLinkedCombos(cmbsPianoConti);
							break;
					case 4:
					case 5: table.setValueAt(false, rowIndex, col_seleziona);
							table.setValueAt(localRs.getString(fields[col_problema]), rowIndex, col_problema);
							table.setValueAt(localRs.getInteger(fields[col_idproblema]), rowIndex, col_idproblema);
							table.setValueAt(localRs.getInteger(fields[col_id]), rowIndex, col_id);
							table.setValueAt(localRs.getInteger(fields[col_filiale]), rowIndex, col_filiale);
							table.setValueAt(localRs.getInteger(fields[col_anno]), rowIndex, col_anno);
							table.setValueAt(localRs.getString(fields[col_fattipo]), rowIndex, col_fattipo);
							table.setValueAt(localRs.getInteger(fields[col_numero]), rowIndex, col_numero);
							table.setValueAt(localRs.getBigDecimal(fields[col_importo]), rowIndex, col_importo);
							table.setValueAt(localRs.getInteger(fields[col_rividcausale]), rowIndex, col_rividcausale);
							table.setValueAt(localRs.getInteger(fields[col_rividcoge]), rowIndex, col_rividcoge);
							break;
					case 7: table.setValueAt(false, rowIndex, col_seleziona);
							table.setValueAt(localRs.getString(fields[col_problema]), rowIndex, col_problema);
							table.setValueAt(localRs.getInteger(fields[col_idproblema]), rowIndex, col_idproblema);
							table.setValueAt(localRs.getInteger(fields[col_id]), rowIndex, col_id);
							table.setValueAt("", rowIndex, col_fattipo);
							table.setValueAt(localRs.getInteger(fields[col_filiale]), rowIndex, col_filiale);
							table.setValueAt(localRs.getInteger(fields[col_anno]), rowIndex, col_anno);
							table.setValueAt(localRs.getInteger(fields[col_numero]), rowIndex, col_numero);
							break;
					case 8: table.setValueAt(false, rowIndex, col_seleziona);
							table.setValueAt(localRs.getString(fields[col_problema]), rowIndex, col_problema);
							table.setValueAt(localRs.getInteger(fields[col_idproblema]), rowIndex, col_idproblema);
							table.setValueAt(localRs.getInteger(fields[col_id]), rowIndex, col_id);
							table.setValueAt("", rowIndex, col_fattipo);
							table.setValueAt(localRs.getInteger(fields[col_filiale]), rowIndex, col_filiale);
							table.setValueAt(localRs.getInteger(fields[col_anno]), rowIndex, col_anno);
							table.setValueAt(localRs.getInteger(fields[col_numero]), rowIndex, col_numero);
							break;
				}
				rowIndex++;
			}
			// The heading is written first, and the counts are appended after it on new lines.
			form.lblStatus.setText("Elenco problemi riscontarti:");
			// Problem-list tabs append one line per problem key, in the Hashtable's iteration
			// order, which is not the order of the rows.
			if ((idx != 0) && (idx != 1))
			{
				for (String problema : status.keySet())
				{
					countproblema = status.get(problema);
					form.lblStatus.setText(form.lblStatus.getText() + "\r\n" + problema + ": " + countproblema + " errori riscontrati");
				}
			}
			else
			{
				// For tabs 0 and 1 the single key holds the total. For example, 12 rows give "Su
				// 12 pianoconti" on tab 0 or "Su 12 pratiche" on tab 1.
				countproblema = status.get(idx+"");
				String messaggio = "\r\nSu " + countproblema + " ";
				if (idx == 0) messaggio += "pianoconti";
				else messaggio += "pratiche";
				messaggio += " sono state riscontrate incongruenze\nE' possibile selezionare ";
				if (idx == 0) messaggio += "i pianoconti";
				else messaggio += "le pratiche";
				messaggio += " su cui si vuole tentare la riparazione\n";
				messaggio += "o verificare dai mastrini che il problema non sia dovuto a registrazioni manuali non legate alle pratiche.";
				form.lblStatus.setText(form.lblStatus.getText() + messaggio);
			}				
		}
		else
		{
			form.lblStatus.setText("Nessun problema noto riscontrato su questa sessione");
		}
		// Runs on each load, including empty ones, and registers the listener on the current
		// model.
		table.getModel().addTableModelListener(gridModelListener);
		// All three grid buttons follow the row count, so they stay disabled after a load that
		// returned nothing.
		form.btnSelezionaTutti.setEnabled((rowIndex > 0));
		form.btnRipara.setEnabled((rowIndex > 0));
		form.btnStampaXLS.setEnabled((rowIndex > 0));
	}
	
	/**
	 * Lays out tab 0: search button, info text, year and date range above a ten-column grid of
	 * receipts against debit and credit per account.
	 */
	private void choiceIncassi(GpsPanel p, int offSet)
	{
		form.btnCerca.setBounds(new Rectangle(310,25+offSet,100,20));
		p.add(form.btnCerca,null);

		form.lblInfo.setBounds(new Rectangle(460,5+offSet,300,40));
		form.lblInfo.setText("Controllo incongruenza tra operativo e contabile\nINCASSI per pianocont/clienti");
		p.add(form.lblInfo,null);
		
		form.lblAnno.setBounds(new Rectangle(100,25+offSet,70,20));
		form.cmbAnno.setBounds(new Rectangle(165,25+offSet,100,20));
		p.add(form.lblAnno,null);
		p.add(form.cmbAnno,null);
		// Selecting the frame's year fires ValueChanged, which rewrites the date range for that
		// year.
		form.cmbAnno.setSelectedItem(fMain.frame.Anno);
		
		form.lblDataEmissioneDal.setBounds(new Rectangle(20,50+offSet,140,20));
		form.sdaDataEmissioneDal.setBounds(new Rectangle(165,50+offSet,100,20));
		form.lblDataEmissioneAl.setBounds(new Rectangle(290,50+offSet,140,20));
		form.sdaDataEmissioneAl.setBounds(new Rectangle(430,50+offSet,100,20));
		p.add(form.lblDataEmissioneDal,null);
		p.add(form.sdaDataEmissioneDal,null);
		p.add(form.lblDataEmissioneAl,null);
		p.add(form.sdaDataEmissioneAl,null);
		// The grid sits below the date row. Its columns follow the Incassi arrays, with the
		// amounts formatted to two decimals.
		form.grdElenchi.setBounds(new Rectangle(20,75+offSet,740,280),1);
		form.grdElenchi.table.Clear();
		form.grdElenchi.table.setBackground(Color.lightGray);
		form.grdElenchi.table.SetModel(headersIncassi.length);
		form.grdElenchi.table.SetHeaderHeight(20);
		form.grdElenchi.table.SetColumn(col_seleziona,headersIncassi[col_seleziona],widthsIncassi[col_seleziona],"JCheckBox",true,null);
		form.grdElenchi.table.SetColumn(col_cliid,headersIncassi[col_cliid],widthsIncassi[col_cliid],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_pcoid,headersIncassi[col_pcoid],widthsIncassi[col_pcoid],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_pianoconto,headersIncassi[col_pianoconto],widthsIncassi[col_pianoconto],"String",false,null);
		form.grdElenchi.table.SetColumn(col_pcodescrizione,headersIncassi[col_pcodescrizione],widthsIncassi[col_pcodescrizione],"String",false,null);
		form.grdElenchi.table.SetColumn(col_incasso,headersIncassi[col_incasso],widthsIncassi[col_incasso],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_rimborso,headersIncassi[col_rimborso],widthsIncassi[col_rimborso],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_avere,headersIncassi[col_avere],widthsIncassi[col_avere],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_dare,headersIncassi[col_dare],widthsIncassi[col_dare],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_diff,headersIncassi[col_diff],widthsIncassi[col_diff],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.setColAlignments(alignIncassi);
		form.grdElenchi.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		if (gridModelListener == null) gridModelListener = new GridModelListener();
		p.add(form.grdElenchi);
	}
	
	/**
	 * Lays out tab 1 like tab 0, but with the nineteen practice columns for fees and markups. The
	 * hidden practice id is the value ripara sends.
	 */
	private void choiceDiritti(GpsPanel p, int offSet)
	{
		form.btnCerca.setBounds(new Rectangle(310,25+offSet,100,20));
		p.add(form.btnCerca,null);
		
		form.lblInfo.setBounds(new Rectangle(460,5+offSet,300,40));
		form.lblInfo.setText("Controllo incongruenza tra operativo e contabile\nDIRITTI/RICARICHI su VSS");
		p.add(form.lblInfo,null);
		
		form.lblAnno.setBounds(new Rectangle(100,25+offSet,70,20));
		form.cmbAnno.setBounds(new Rectangle(165,25+offSet,100,20));
		p.add(form.lblAnno,null);
		p.add(form.cmbAnno,null);
		form.cmbAnno.setSelectedItem(fMain.frame.Anno);

		form.lblDataEmissioneDal.setBounds(new Rectangle(20,50+offSet,140,20));
		form.sdaDataEmissioneDal.setBounds(new Rectangle(165,50+offSet,100,20));
		form.lblDataEmissioneAl.setBounds(new Rectangle(290,50+offSet,140,20));
		form.sdaDataEmissioneAl.setBounds(new Rectangle(430,50+offSet,100,20));
		p.add(form.lblDataEmissioneDal,null);
		p.add(form.sdaDataEmissioneDal,null);
		p.add(form.lblDataEmissioneAl,null);
		p.add(form.sdaDataEmissioneAl,null);
		form.grdElenchi.setBounds(new Rectangle(20,75+offSet,740,280),1);
		form.grdElenchi.table.Clear();
		form.grdElenchi.table.setBackground(Color.lightGray);
		form.grdElenchi.table.SetModel(headersDiritti.length);
		form.grdElenchi.table.SetHeaderHeight(20);
		form.grdElenchi.table.SetColumn(col_seleziona,headersDiritti[col_seleziona],widthsDiritti[col_seleziona],"JCheckBox",true,null);
		form.grdElenchi.table.SetColumn(col_seleziona,headersDiritti[col_seleziona],widthsDiritti[col_seleziona],"JCheckBox",true,null);
		form.grdElenchi.table.SetColumn(col_cliid,headersDiritti[col_cliid],widthsDiritti[col_cliid],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_pcoid,headersDiritti[col_pcoid],widthsDiritti[col_pcoid],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_pianoconto,headersDiritti[col_pianoconto],widthsDiritti[col_pianoconto],"String",false,null);
		form.grdElenchi.table.SetColumn(col_pcodescrizione,headersDiritti[col_pcodescrizione],widthsDiritti[col_pcodescrizione],"String",false,null);
		form.grdElenchi.table.SetColumn(col_filid,headersDiritti[col_filid],widthsDiritti[col_filid],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_filragionesociale,headersDiritti[col_filragionesociale],widthsDiritti[col_filragionesociale],"String",false,null);
		form.grdElenchi.table.SetColumn(col_praid,headersDiritti[col_praid],widthsDiritti[col_praid],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_praanno,headersDiritti[col_praanno],widthsDiritti[col_praanno],"String",false,null);
		form.grdElenchi.table.SetColumn(col_pranumero,headersDiritti[col_pranumero],widthsDiritti[col_pranumero],"String",false,null);
		form.grdElenchi.table.SetColumn(col_pratipo,headersDiritti[col_pratipo],widthsDiritti[col_pratipo],"String",false,null);
		form.grdElenchi.table.SetColumn(col_diritti,headersDiritti[col_diritti],widthsDiritti[col_diritti],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_ricarichi,headersDiritti[col_ricarichi],widthsDiritti[col_ricarichi],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_nincassi,headersDiritti[col_nincassi],widthsDiritti[col_nincassi],"String",false,null);
		form.grdElenchi.table.SetColumn(col_dirittisenzafattura,headersDiritti[col_dirittisenzafattura],widthsDiritti[col_dirittisenzafattura],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_dirittifatturati,headersDiritti[col_dirittifatturati],widthsDiritti[col_dirittifatturati],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_stornisenzafattura,headersDiritti[col_stornisenzafattura],widthsDiritti[col_stornisenzafattura],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_stornifatturati,headersDiritti[col_stornifatturati],widthsDiritti[col_stornifatturati],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_diffd,headersDiritti[col_diffd],widthsDiritti[col_diffd],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.setColAlignments(alignDiritti);
		form.grdElenchi.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		if (gridModelListener == null) gridModelListener = new GridModelListener();
		p.add(form.grdElenchi);
	}
	
	/**
	 * Lays out an invoice grid. With export true it shows the year combo instead of the date
	 * pickers, otherwise the date pickers. Tab 4 always passes true.
	 */
	private void choiceFatture(GpsPanel p, boolean export, int offSet)
	{
		form.btnCerca.setBounds(new Rectangle(310,25+offSet,100,20));
		p.add(form.btnCerca,null);
		// Removing the date controls first keeps them off this panel in case they were added to it
		// by an earlier layout.
		if (export)
		{
			p.remove(form.lblDataEmissioneDal);
			p.remove(form.lblDataEmissioneAl);
			p.remove(form.sdaDataEmissioneDal);
			p.remove(form.sdaDataEmissioneAl);

			form.lblAnno.setBounds(new Rectangle(20,25+offSet,70,20));
			form.cmbAnno.setBounds(new Rectangle(95,25+offSet,100,20));
			p.add(form.lblAnno,null);
			p.add(form.cmbAnno,null);
			form.cmbAnno.setSelectedItem(fMain.frame.Anno);
		}
		else
		{
			form.lblDataEmissioneDal.setBounds(new Rectangle(20,25+offSet,140,20));
			form.sdaDataEmissioneDal.setBounds(new Rectangle(165,25+offSet,100,20));
			form.lblDataEmissioneAl.setBounds(new Rectangle(290,25+offSet,140,20));
			form.sdaDataEmissioneAl.setBounds(new Rectangle(430,25+offSet,100,20));
			p.add(form.lblDataEmissioneDal,null);
			p.add(form.sdaDataEmissioneDal,null);
			p.add(form.lblDataEmissioneAl,null);
			p.add(form.sdaDataEmissioneAl,null);
		}
		form.grdElenchi.setBounds(new Rectangle(20,50+offSet,740,250),1);
		form.grdElenchi.table.Clear();
		form.grdElenchi.table.setBackground(Color.lightGray);
		form.grdElenchi.table.SetModel(headersFatture.length);
		form.grdElenchi.table.SetHeaderHeight(20);
		form.grdElenchi.table.SetColumn(col_seleziona,headersFatture[col_seleziona],widthsFatture[col_seleziona],"JCheckBox",true,null);
		form.grdElenchi.table.SetColumn(col_problema,headersFatture[col_problema],widthsFatture[col_problema],"String",false,null);
		form.grdElenchi.table.SetColumn(col_idproblema,headersFatture[col_idproblema],widthsFatture[col_idproblema],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_id,headersFatture[col_id],widthsFatture[col_id],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_filiale,headersFatture[col_filiale],widthsFatture[col_filiale],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_anno,headersFatture[col_anno],widthsFatture[col_anno],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_fattipo,headersFatture[col_fattipo],widthsFatture[col_fattipo],"String",false,null);
		form.grdElenchi.table.SetColumn(col_numero,headersFatture[col_numero],widthsFatture[col_numero],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_importo,headersFatture[col_importo],widthsFatture[col_importo],"GpsNumber",false,"##0.00");
		form.grdElenchi.table.SetColumn(col_rividcausale,headersFatture[col_rividcausale],widthsFatture[col_rividcausale],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_rividcoge,headersFatture[col_rividcoge],widthsFatture[col_rividcoge],"GpsNumber",false,"##0");
		form.grdElenchi.table.setColAlignments(alignCliFor);
		form.grdElenchi.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		if (gridModelListener == null) gridModelListener = new GridModelListener();
		p.add(form.grdElenchi);
	}

	/**
	 * Lays out the movements tab with a year filter only. The export flag is not used by this
	 * layout.
	 */
	private void choiceMovimenti(GpsPanel p, boolean export, int offSet)
	{
		p.remove(form.lblDataEmissioneDal);
		p.remove(form.lblDataEmissioneAl);
		p.remove(form.sdaDataEmissioneDal);
		p.remove(form.sdaDataEmissioneAl);

		form.lblAnno.setBounds(new Rectangle(20,25+offSet,70,20));
		form.cmbAnno.setBounds(new Rectangle(95,25+offSet,100,20));
		form.btnCerca.setBounds(new Rectangle(310,25+offSet,100,20));
		p.add(form.lblAnno,null);
		p.add(form.cmbAnno,null);
		p.add(form.btnCerca,null);
		// The year is preselected only when the combo already has items, which avoids selecting
		// into an empty list.
		if (form.cmbAnno.getItemCount() > 0) form.cmbAnno.setSelectedItem(fMain.frame.Anno);
		
		form.grdElenchi.setBounds(new Rectangle(20,50+offSet,740,250),1);
		form.grdElenchi.table.Clear();
		form.grdElenchi.table.setBackground(Color.lightGray);
		form.grdElenchi.table.SetModel(headersMovimenti.length);
		form.grdElenchi.table.SetHeaderHeight(20);
		form.grdElenchi.table.SetColumn(col_seleziona,headersMovimenti[col_seleziona],widthsMovimenti[col_seleziona],"JCheckBox",true,null);
		form.grdElenchi.table.SetColumn(col_problema,headersMovimenti[col_problema],widthsMovimenti[col_problema],"String",false,null);
		form.grdElenchi.table.SetColumn(col_idproblema,headersMovimenti[col_idproblema],widthsMovimenti[col_idproblema],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_id,headersMovimenti[col_id],widthsMovimenti[col_id],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_filiale,headersMovimenti[col_filiale],widthsMovimenti[col_filiale],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_anno,headersMovimenti[col_anno],widthsMovimenti[col_anno],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_fattipo,headersMovimenti[col_fattipo],widthsMovimenti[col_fattipo],"String",false,null);
		form.grdElenchi.table.SetColumn(col_numero,headersMovimenti[col_numero],widthsMovimenti[col_numero],"GpsNumber",false,"##0");
		form.grdElenchi.table.setColAlignments(alignMovimenti);
		form.grdElenchi.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		if (gridModelListener == null) gridModelListener = new GridModelListener();
		p.add(form.grdElenchi);
	}
	/**
	 * Same layout as the movements tab, but with the payments arrays. tab 8 loads into it.
	 */
	private void choicePagamenti(GpsPanel p, boolean export, int offSet)
	{
		p.remove(form.lblDataEmissioneDal);
		p.remove(form.lblDataEmissioneAl);
		p.remove(form.sdaDataEmissioneDal);
		p.remove(form.sdaDataEmissioneAl);

		form.lblAnno.setBounds(new Rectangle(20,25+offSet,70,20));
		form.cmbAnno.setBounds(new Rectangle(95,25+offSet,100,20));
		form.btnCerca.setBounds(new Rectangle(310,25+offSet,100,20));
		p.add(form.lblAnno,null);
		p.add(form.cmbAnno,null);
		p.add(form.btnCerca,null);
		if (form.cmbAnno.getItemCount() > 0) form.cmbAnno.setSelectedItem(fMain.frame.Anno);
		
		form.grdElenchi.setBounds(new Rectangle(20,50+offSet,740,250),1);
		form.grdElenchi.table.Clear();
		form.grdElenchi.table.setBackground(Color.lightGray);
		form.grdElenchi.table.SetModel(headersPagamenti.length);
		form.grdElenchi.table.SetHeaderHeight(20);
		form.grdElenchi.table.SetColumn(col_seleziona,headersPagamenti[col_seleziona],widthsPagamenti[col_seleziona],"JCheckBox",true,null);
		form.grdElenchi.table.SetColumn(col_problema,headersPagamenti[col_problema],widthsPagamenti[col_problema],"String",false,null);
		form.grdElenchi.table.SetColumn(col_idproblema,headersPagamenti[col_idproblema],widthsPagamenti[col_idproblema],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_id,headersPagamenti[col_id],widthsPagamenti[col_id],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_filiale,headersPagamenti[col_filiale],widthsPagamenti[col_filiale],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_anno,headersPagamenti[col_anno],widthsPagamenti[col_anno],"GpsNumber",false,"##0");
		form.grdElenchi.table.SetColumn(col_fattipo,headersPagamenti[col_fattipo],widthsPagamenti[col_fattipo],"String",false,null);
		form.grdElenchi.table.SetColumn(col_numero,headersPagamenti[col_numero],widthsPagamenti[col_numero],"GpsNumber",false,"##0");
		form.grdElenchi.table.setColAlignments(alignPagamenti);
		form.grdElenchi.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		if (gridModelListener == null) gridModelListener = new GridModelListener();
		p.add(form.grdElenchi);
	}	
	
	/**
	 * Places the include checkboxes for customers, suppliers and all in one row, with the grid
	 * below them, shifted down by offSet.
	 */
	private void pianoContiChoice(GpsPanel p, boolean clienti, boolean fornitori, int offSet)
	{
	    form.lblIncludi.setBounds(new Rectangle(10,0+offSet,80,20));
	    p.add(form.lblIncludi,null);
	    
	    form.chkClienti.setBounds(new Rectangle(95,0+offSet,20,20));
	    p.add(form.chkClienti,null);
	    form.lblCliente.setBounds(new Rectangle(120,0+offSet,80,20));
	    p.add(form.lblCliente,null);
	    
	    form.chkFornitori.setBounds(new Rectangle(205,0+offSet,20,20));
	    p.add(form.chkFornitori,null);
	    form.lblFornitore.setBounds(new Rectangle(230,0+offSet,80,20));
	    p.add(form.lblFornitore,null);
	    
	    form.chkTutti.setBounds(new Rectangle(315,0+offSet,20,20));
	    p.add(form.chkTutti,null);
	    form.lblTutti.setBounds(new Rectangle(340,0+offSet,80,20));
	    p.add(form.lblTutti,null);
	    
		form.grdElenchi.setBounds(new Rectangle(20,40+offSet,710,140),1);
		p.add(form.grdElenchi,null);
	}
	
	class GridModelListener implements TableModelListener 
 	{
	    @Override
		public void tableChanged(TableModelEvent e) 
 		{
	    }  
 	}
	
	/**
	 * True only when the text parses as a Java int. "1.0" is false, and "3000000000" is false
	 * because it is out of range, so stampa then tries the decimal test.
	 */
	private boolean isInteger(String s)
	{
		try
		{
			Integer.parseInt(s);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	/**
	 * Accepts anything Double.parseDouble accepts, including exponents such as "1e3". A comma
	 * decimal such as "12,50" is rejected, so that text stays a String in the export.
	 */
	private boolean isDecimal(String s)
	{
		try
		{
			Double.parseDouble(s);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	/**
	 * Uses the lenient Date.parse, which throws for text it cannot read, and that throw makes the
	 * result false.
	 */
	private boolean isDate(String s)
	{
		try
		{
			Date.parse(s);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Reads both date pickers and returns an empty string. Callers compare the result with "" to
	 * choose their wording or pass it as a filter.
	 */
	private String getIntervalloDate()
	{
		form.sdaDataEmissioneDal.getDate();
		form.sdaDataEmissioneAl.getDate();
		return "";
	}
	/**
	 * Rebuilds the selected tab whenever the selection changes. It clears the engine state and the
	 * status text, then moves the shared controls and grid onto the new panel.
	 */
	class TabbedPaneChangeListener implements ChangeListener
	{		
		public void stateChanged(ChangeEvent e)
		{
			// A selection of -1 or a non-panel tab is ignored. Otherwise the component is cast to
			// GpsPanel.
			if (form.tp.getSelectedComponent() instanceof JPanel)
			{
				eng.TurnOffRequired();
				eng.ClearComponents();
				eng.Focus(0);
				form.lblStatus.setText("");
				GpsPanel p = (GpsPanel)form.tp.getSelectedComponent();
				// The search button is removed first, and each layout method re-adds it where that
				// tab needs it. The tools tab does not re-add it.
				p.remove(form.btnCerca);
				// idx is updated before the layout runs, and CERCA, loadGridData and ripara read
				// it later to act on this tab.
				idx = form.tp.getSelectedIndex();
				// Tabs 5 and 6 have no layout case, so their panel keeps whatever it already
				// holds, and idx still changes to 5 or 6.
				switch (idx)
				{
					case 0: choiceIncassi(p,0); break;
					case 1: choiceDiritti(p,0);	break;
					case 2: choiceFornitoriClienti(p,false,true,0); break;
					case 3: choiceFornitoriClienti(p,true,false,0); break;
					case 4: choiceFatture(p,true,0); break;
					case 7: choiceMovimenti(p,false,0); break;
					case 8: choicePagamenti(p,false,0); break;
					case 9: choiceTools(p,0); break;
				}
			}
		}
	}
}
