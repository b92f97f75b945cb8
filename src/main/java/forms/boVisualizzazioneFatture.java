/*
 * Drives an invoice list screen. FormDefinition binds the form's fields, commands and grid to the
 * Engine, fills the invoice-type combo locally and attaches the key, mouse, checkbox and loading
 * listeners. Choosing a type in cmbTipofattura stores its id in SezioneAttuale, clears the other
 * fields and shows only the customer and supplier combos that type uses. The VISUALIZZA command
 * then has getFilter turn the section and the field values into a condition string and reloads the
 * grid. Grid selection caches fatID, fatTipo and fatStatus, which the delete, detail, cancellation
 * and status-change actions read, so those actions act on the row that was selected last.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;

import combo.ComboEvent;
import combo.ComboItem;

import communication.Protocol;
import communication.ProtocolNew;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;
import table.TableCell;
import table.TableData;

import utility.FATFILES;

public class boVisualizzazioneFatture extends boTemplateFatture
{
	// Costanti associate ad ogni singolo pannello - comandi contenuti in cmbTipofattura
	private final int TUTTE 							= 0;
	/**
	 * These values double as the item ids given in setComboTipoFatture and as the selectors
	 * switched on in ComboTipofatturaEvent, chkValidChoice and getFilter, so changing one number
	 * means changing it in every one of those places.
	 */
	private final int VENDITE 							= 1;
	private final int VENDITE_NON_CONSEGNATE 			= 2;
	private final int ACQUISTI 							= 3;
	private final int AUTOFATTURA_DI_NOTIFICA 			= 4;
	private final int AUTOFATTURA_COSTI 				= 5;
	private final int FATTURE_COMMISSIONE 				= 6;
	private final int VENDITE_SERVIZIO_SINGOLO 			= 7;
	private final int FATTURE_LIBERE 					= 8;
	private final int AUTOFATTURE_EMESSE 				= 9;
	private final int AUTOFATTURE_RICEVUTE 				= 10;
	private final int COSTI_SERVIZI_SINGOLI 			= 11;
	private final int COSTI_74TER 						= 12;
	private final int VENDITA_74TER						= 13;
	private final int VENDITA_VCC						= 14;
	private final int COMPENSI_INTERMEDIAZIONE			= 15;
	private final int COSTI_REVERSE_CHARGE				= 16;
	private final int COSTI_SERVIZI_GENERALI			= 17;
	
	// Costanti colonna
	int col_idObj = 0;
	/**
	 * Column indexes into the 14-column grid model; they must match the order of the SetColumn
	 * calls in FormDefinition, because GetValueAt and setValueAt address cells by these numbers.
	 */
	int col_praNumero = 1;
	int col_numerodocumento = 2;
	int col_fatcode = 3;
	int col_fatDataRegistrazione = 4;
	int col_fatDataDocumento = 5;
	int col_ragioneSociale = 6;
	int col_imponibile = 7;
	int col_iva = 8;
	int col_totale = 9;
	int col_fatTipo= 10;
	int col_fatpa  = 11;
	int col_status = 12;
	int col_stato = 13;
	
	/**
	 * The concrete form, kept with its own type so that its widgets can be reached without
	 * casting.
	 */
	fVisualizzazioneFatture form;
	
	/**
	 * Id of the section currently chosen in cmbTipofattura. It starts at 0 (TUTTE) and is read by
	 * loadGridData through getFilter, by chkValidChoice and by ChkListener.
	 */
	int SezioneAttuale = 0;
	
	/**
	 * Snapshot of the customer and supplier combo values, taken before a detail or print panel
	 * opens and put back by refreshGrid before it reloads.
	 */
	Object oldcli = null;
	Object oldfor = null;
	
	/**
	 * Status of the selected row, parsed from the hidden status column. GridSelection and
	 * eliminaFatture overwrite it, and getDetails reads it to route AN invoices.
	 */
	Integer fatStatus = 0;
		
	/**
	 * Costruttore
	 * @param f form associato
	 */
	public boVisualizzazioneFatture(fVisualizzazioneFatture f)
	{
		super(f);
		form = f;
		
		form.setModuleName("COGE");
		this.ResID = 517;
		this.RecIDGrid = 194;
		this.RecIDControls = 194;

		eng = new Engine(form, RecIDControls, RecIDGrid );
		// Protocol takes the engine's session id, so the Engine has to exist first.
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());	
		
		
	}
	
	void FormDefinition()
	{
		// Messages that the grid writes into lblInfoStato while a search runs and when it returns
		// no, one or several results.
		Hashtable<String,String> msgs = new Hashtable<String,String>();
		msgs.put("SEARCH", getResource("SEARCH") );
		msgs.put("MORE_RESULTS", getResource("MORE_RESULTS") );
		msgs.put("ONE_RESULT",getResource("ONE_RESULT") );
		msgs.put("NO_RESULTS",getResource("NO_RESULTS"));		
				
		form.grdFatture.SetModel(14);
		form.grdFatture.sp.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);		
		
		// Width 0 hides idObj and praNumero; they still hold values, and GridSelection reads idObj
		// to set fatID.
		form.grdFatture.SetColumn(col_idObj,getResource(-1),0,"idObj","idObj");		
		form.grdFatture.SetColumn(col_praNumero,getResource(20),0,"praNumero","praNumero");		
		form.grdFatture.SetColumn(col_numerodocumento,getResource(21),80,"numerodocumento","numerodocumento");
		form.grdFatture.SetColumn(col_fatcode,getResource(39),120,"fatCode","fatCode");
		form.grdFatture.SetColumn(col_fatDataRegistrazione,getResource(33),80,"fatDataRegistrazione","fatDataRegistrazione");
		form.grdFatture.SetColumn(col_fatDataDocumento,getResource(22),80,"fatDataDocumento","fatDataDocumento");
		form.grdFatture.SetColumn(col_ragioneSociale,getResource(23),220,"ragioneSociale","ragioneSociale");
		form.grdFatture.SetColumn(col_imponibile,getResource(24),70,"imponibile","imponibile");
		form.grdFatture.SetColumn(col_iva,getResource(25),70,"iva","iva");
		form.grdFatture.SetColumn(col_totale,getResource(26),70,"totale","totale");
		form.grdFatture.SetColumn(col_fatTipo,getResource(27),70,"fatTipo","fatTipo");
		form.grdFatture.SetColumn(col_fatpa,getResource(37),70,"fatpa","fatpa");
		// Hidden, untitled status column. GridSelection and eliminaFatture parse its text as an
		// integer, so it must always hold a number.
		form.grdFatture.SetColumn(col_status,"",0,"status","status");
		// The stato column is not filled by the query. GridLoadingAdapter writes a label into it
		// after each load.
		form.grdFatture.SetColumn(col_stato,getResource(38),70,"stato","stato");
		form.grdFatture.addLoadingListener(new GridLoadingAdapter());
		
		Table.cellAlignment[] a = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,
				Table.cellAlignment.LEFT,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,
				Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER};		
				
		form.grdFatture.setColAlignments(a);
		
		form.grdFatture.setLabelInfoMsgs(msgs);
		form.grdFatture.setLabelInfo(form.lblInfoStato);
		form.grdFatture.setSearchButton(form.btnVisualizza);
		// Initial filter on FC/NC for the working year and branch. loadGridData replaces it with
		// the getFilter result on every reload.
		form.grdFatture.Filter = "(fatTipo = 'FC' or fatTipo = 'NC') and fatAnno="+fMain.frame.Anno+" and filid="+fMain.frame.FilialeID;
		form.grdFatture.addMouseListener(new GridMouseAdapter());
		form.grdFatture.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {				
			}

			@Override
			public void keyPressed(KeyEvent e)
			{
				int key = e.getKeyCode();
				int mask = e.getModifiers();
				// The modifier mask is compared with ==, so only a bare Ctrl+C copies;
				// Ctrl+Shift+C does not match.
				if (key == KeyEvent.VK_C && mask == InputEvent.CTRL_MASK)
				{
					int r = form.grdFatture.getSelectedRow();
					if (r!= -1)
					{
						// The event is consumed as soon as a row is selected, even when its
						// document number turns out to be empty and nothing reaches the clipboard.
						e.consume();
						String fatnumero = (String)form.grdFatture.GetValueAt(r,col_numerodocumento);
						if (!isEmpty(fatnumero))
							Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(fatnumero),null);
					}
				}
			}
		});
		
		// Routes the Engine callbacks (field changes, grid selection, load and activation events,
		// commands) to the inner EventManager.
		eng.AttachEvent(new EventManager());

		// The field names given here ("filID", "cliID", "forID") are the keys that
		// EventManager.ValueChanged compares against.
		eng.addField(form.cmbTipofattura,"tipoFattura","ComboData");
		eng.addField(form.cmbCliente,"cliID","ComboData");
		
		eng.addField(form.cmbFiliale,"filID","ComboData");
		eng.addField(form.cmbFornitore,"forID","ComboData");
		eng.addField(form.sdaDataEmissioneDal,"emissioneDal","GpsDate");
		eng.addField(form.sdaDataEmissioneAl,"emissioneAl","GpsDate");
		
		
		// These command strings are the ones matched in EventManager.Command. The two checkbox
		// states are instead read by ChkListener.
		eng.addCommand(form.btnVisualizza, 			"VISUALIZZA","JButton");
		eng.addCommand(form.chkPassegero, 			"chkPassegero","JCheckBox");
		eng.addCommand(form.chkSintetica,			"chkSintetica", "JCheckBox");
		eng.addCommand(form.btnAnnullamento, 		"GENERA_ANNULLAMENTO","JButton");
		eng.addCommand(form.btnStampa, 				"STAMPA","JButton");
		eng.addCommand(form.btnMovimento, 			"MOSTRA_MOVIMENTO","JButton");
		eng.addCommand(form.btnDettaglio, 			"DETTAGLIO","JButton");
		eng.addCommand(form.btnExcel, 				"EXPORTTOEXCEL","JButton");
		eng.addCommand(form.btnElimina, 			"ELIMINA","JButton");
		eng.addCommand(form.btnUscita, 				"EXIT","JButton");
		
		// Both dates use the dd/MM/yyyy pattern with the same input mask. getFilter later
		// reformats them as yyyy-MM-dd for the condition string.
		eng.setFieldValidator("emissioneDal","D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("emissioneAl","D|dd/MM/yyyy|O|__/__/____");
		
		eng.setGrid(form.grdFatture,"fatNumero");
			
		form.titleBar.setHelplink("https://docs.example/manuale-duso/elenco-fatture/");
		eng.Open(false);
		
		// One-column model with autoload off; its items come from setComboTipoFatture rather than
		// from a record query.
		form.cmbTipofattura.SetModel(1, 0);
		form.cmbTipofattura.SetColumn(0,200,"Tipofattura");	
		form.cmbTipofattura.SetAutoload(false);
		form.cmbTipofattura.setEventManager(new ComboTipofatturaEvent());
		setComboTipoFatture();
		
		// The hidden third column (width 0) carries idObj, which getFilter reads through
		// getColumnValue(2) to build the cliID condition.
		form.cmbCliente.SetModel(3, 1);
		form.cmbCliente.SetColumn(0, 15,"cliCodice");
		form.cmbCliente.SetColumn(1, 40,"cliRagioneSociale");
		form.cmbCliente.SetColumn(2, 0,"idObj");
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 55);
		form.cmbCliente.setPopupWidth(280);
		form.cmbCliente.Activate();
		
		form.cmbFornitore.SetModel(3, 1);
		form.cmbFornitore.SetColumn(0,15,"forCodice");
		form.cmbFornitore.SetColumn(1,40,"forRagioneSociale");
		form.cmbFornitore.SetColumn(2, 0,"idObj");
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 55);
		// A width of 635 matches the full-width layout that ClienteFornitore uses when only the
		// supplier combo is shown. With both combos visible it is reset to 280.
		form.cmbFornitore.setPopupWidth(635);
		form.cmbFornitore.Activate();
					
		form.cmbFiliale.SetModel(2, 1);
		form.cmbFiliale.SetColumn(0, 50,"filCodice");
		form.cmbFiliale.SetColumn(1, 250,"filRagioneSociale");
		form.cmbFiliale.SetRecordID(146, "filRagioneSociale", 100);
		form.cmbFiliale.setPopupWidth(300);
		form.cmbFiliale.Activate();
		
		// Voce "<Tutte>" in testa alle filiali
		Vector datiFiliale = form.cmbFiliale.getData();
		// Puts a -1 "<Tutte>" entry first. getFilter treats -1 as no branch condition, and
		// ValueChanged falls back to it when the branch combo is emptied.
		datiFiliale.add(0,form.cmbFiliale.getComboItem(new Integer(-1),new String[]{"","<Tutte>"}));
		form.cmbFiliale.setData(datiFiliale);
		
		// One listener class serves both checkboxes, because each change recomputes both flags
		// together.
		form.chkPassegero.addItemListener(new ChkListener());
		form.chkSintetica.addItemListener(new ChkListener());
		
		eng.Edit();
		
		form.btnUscita.setEnabled(true);
		form.btnDettaglio.setEnabled(true);
		form.btnElimina.setEnabled(true);
		form.grdFatture.setEnabled(true);
		// The cancellation button stays disabled until GridSelection finds a row that qualifies
		// for it.
		form.btnAnnullamento.Disable(true);

	}
		
	private void setComboTipoFatture()
	{
		Vector<ComboItem> items= new Vector<ComboItem>();	
		// Each item id equals the matching section constant, so the value handed to
		// ComboTipofatturaEvent can be used directly as SezioneAttuale.
		items.add(form.cmbTipofattura.getComboItem(0, new String[] {"Tutte"}));
		items.add(form.cmbTipofattura.getComboItem(1, new String[] {"Tutte Vendite"}));
		items.add(form.cmbTipofattura.getComboItem(2, new String[] {"Non Consegnate"}));
		items.add(form.cmbTipofattura.getComboItem(3, new String[] {"Tutte Acquisti"}));
		items.add(form.cmbTipofattura.getComboItem(4, new String[] {"Autofattura di Notifica"}));
		items.add(form.cmbTipofattura.getComboItem(5, new String[] {"Autofattura Costi"}));
		items.add(form.cmbTipofattura.getComboItem(6, new String[] {"Commissioni"}));
		items.add(form.cmbTipofattura.getComboItem(7, new String[] {"Vendita singoli servizi"}));
		items.add(form.cmbTipofattura.getComboItem(8, new String[] {"Fattura libera"}));
		items.add(form.cmbTipofattura.getComboItem(10, new String[]{"Autofattura ricevuta"}));
		items.add(form.cmbTipofattura.getComboItem(11, new String[]{"Costi servizi singoli"}));
		items.add(form.cmbTipofattura.getComboItem(12, new String[]{"Costi 74Ter"}));
		items.add(form.cmbTipofattura.getComboItem(13, new String[]{"Vendita 74Ter"}));
		items.add(form.cmbTipofattura.getComboItem(14, new String[]{"Vendita viaggi con commissione"}));
		items.add(form.cmbTipofattura.getComboItem(15, new String[]{"Compensi intermediazione"}));
		items.add(form.cmbTipofattura.getComboItem(16, new String[]{"Costi Reverse Charge"}));
		items.add(form.cmbTipofattura.getComboItem(17, new String[]{"Costi Servizi Generali"}));
		
		form.cmbTipofattura.setData(items);
		
		// Starts on id 0, "Tutte", the section with no type condition.
		form.cmbTipofattura.setValue(0);
	
	}

	class EventManager extends EngineEvent
	{

		@Override
		public void AfterGridDataLoad() {
			// After each load the print button is re-evaluated for whatever row is still selected.
			setInitializeData();
		}
		
		@Override
		public void ValueChanged(String sField)
		{
			// Changes that arrive while the engine is busy filling fields are ignored, so
			// programmatic loads do not trigger these reactions.
			if (eng.isWorking()) return;
			
			if(sField.equals( "filID"))
			{
				// Emptying the branch combo restores -1 ("<Tutte>"), so getFilter drops the branch
				// condition instead of getting null.
				if (form.cmbFiliale.getValue()==null)
					form.cmbFiliale.setValue(new Integer(-1));
			}
			else if(sField.equals( "cliID")|| sField.equals( "forID"))
			{
				chkValidChoice();
			}
		}
		
		@Override
		public void GridSelection(int firstRowIndex, int lastRowIndex)
		{ 
			// Selection changes are ignored while the engine status is 1 or 2.
			if (eng.getStatus() == 2 || eng.getStatus() == 1)
				return;
			
			int r = form.grdFatture.getSelectedRow();
			if (r==-1) return;

			// Cells come back as strings and are parsed. An empty idObj or status cell would make
			// Integer.valueOf throw NumberFormatException.
			fatID = Integer.valueOf((String) form.grdFatture.GetValueAt(r, col_idObj));
			fatTipo = (String) form.grdFatture.GetValueAt(r, col_fatTipo);
			fatStatus = Integer.valueOf((String) form.grdFatture.GetValueAt(r, col_status));
			
			// Only FS, F7, FI, FC and FL invoices with a positive status and a user holding the
			// FEAUTO role or SUPER permission 10 can be cancelled, and for those rows delete is
			// disabled. Every other row gets the reverse. Example: an FC row with status 0 enables
			// delete and disables cancellation.
			if (fatTipo.equals("FS") || fatTipo.equals("F7") || fatTipo.equals("FI") || fatTipo.equals("FC") || fatTipo.equals("FL"))
				if (fatStatus>0 && (fMain.frame.Roles.indexOf("FEAUTO")>=0 || fMain.frame.getPermissions("SUPER")==10))
				{
					form.btnElimina.Disable(true);
					form.btnAnnullamento.Disable(false);
				}
				else
				{
					form.btnElimina.Disable(false);
					form.btnAnnullamento.Disable(true);
				}
			else
			{
				form.btnElimina.Disable(false);
				form.btnAnnullamento.Disable(true);
			}
		}

		@Override
		public void AfterEdit() {
			setDefaultDates();
		}

		@Override
		public void AfterLoad(Object p) {
			form.btnUscita.setEnabled(true);
		}

		@Override
		public void AfterActivate() {
			// Each activation resets the branch to the user's own branch, fills any empty dates
			// and selects section 0 again.
			form.cmbFiliale.setValue(fMain.frame.getFilialeID());
			setDefaultDates();
			form.cmbTipofattura.setValue(0);
		}
		@Override
		public void Command( String sCmd, Hashtable hParameters)
		{
			
			if( sCmd.equals("STAMPA") )
				stampaFatture();
			else
			if( sCmd.equals("ELIMINA") )
				eliminaFatture();
			else
			if( sCmd.equals("MOSTRA_MOVIMENTO") )
				mostraPrimaNota();
			else
			if( sCmd.equals("VISUALIZZA") )
				loadGridData();
			else
			if (sCmd.equals("DETTAGLIO"))
				getDetails();
			else
			if (sCmd.equals("GENERA_ANNULLAMENTO"))					
				GeneraAnnullamento();
			else
			if( sCmd.equals("EXPORTTOEXCEL"))
			{
				try
				{
					// The visible text of the invoice-type combo becomes the title of the exported
					// sheet. Failures are only printed.
					String Title = form.cmbTipofattura.getText();
					form.grdFatture.openExcelFile(null, Title);
				}
				catch( Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		
		private void mostraPrimaNota()
		{
			try
			{
				// The row index only checks that something is selected; the panel opens with the
				// cached fatID under the key "fatId".
				int row = form.grdFatture.getSelectedRow();
				if (row >= 0)
				{
					Hashtable<String,Integer> params = new Hashtable<String,Integer>();
					params.put("fatId", fatID);
					fMain.frame.stack.OpenPanel("fPrimaNota", form, params);
				}
				else
					JOptionPane.showMessageDialog(fMain.frame, getResource("ELIMINA_SENZA_SELEZIONE"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);

			} 
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		public void eliminaFatture()
		{
			// Works on every selected row, not only the one cached by GridSelection.
			int r[] = eng.grid.getSelectedRows();		
			if( r.length > 0 )
			{
				int res = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				
				if (res == JOptionPane.YES_OPTION)
				{
					Vector fattureDaEliminare = new Vector();
					
					for (int i=0; i<r.length ; i++)
					{
						fatStatus = Integer.valueOf((String) form.grdFatture.GetValueAt(r[i], col_status));
						int res1;
						// A downloaded invoice (status > 0) needs an extra confirmation from users
						// without the FEAUTO role. Answering No skips only that row. Users with
						// the role pass without a prompt.
						if (fatStatus>0)
							if (fMain.frame.Roles.indexOf("FEAUTO")==-1)
							{
								res1 = JOptionPane.showConfirmDialog(fMain.frame, 
										"Attenzione la fattura risulta scaricata," +
										"\nnon essendo connesso al canale, il sistema"+
										"\nnon è in grado di stabilire se la fattura è stata spedita!"+
										"\nSe siete sicuri che la fattura non è stata inviata da altri canali"+
										"\ncliccate su Sì, altrimenti su No"
										,fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
								if (res1!= JOptionPane.YES_OPTION)
										continue;
							}
						// Reads the raw record behind the row. A non-zero field 20 stops the whole
						// operation with an error that names the number from field 8, and nothing
						// is deleted, not even rows already queued.
						RecordValue c = (RecordValue) eng.grid.Data.vData.elementAt(r[i]);
						Integer esportato = (Integer) c.getFieldValue(20).oFieldValue;
						
						if( esportato != 0)
						{
							Integer fatnumero = (Integer) c.getFieldValue(8).oFieldValue;
							eng.getEvent().ErrorDialog(getResource("ELIMINA_FATTURA_ESPORTATA")+" "+fatnumero);
							return;
						}
						
						// Takes the primary key through the grid's record descriptor and places it
						// in a delete record for descriptor 64, under that descriptor's key field
						// id.
						FieldValue v = (FieldValue) c.hFields.get(eng.getGridRecordDescriptor().getNFieldIDKey());

						RecordValue d = new RecordValue(64);
						
						d.sTipoOperazione="D";
						d.addField(v.oFieldValue, fMain.frame.getRecordDescriptor(64).getNFieldIDKey().intValue());
						
						fattureDaEliminare.add(d);
					}	
					
					// When every row was skipped, no request is sent and the grid is not reloaded.
					if (fattureDaEliminare.size()>0)
					{
						CommandResult result = proto.deleteRecords(fattureDaEliminare);
						// Any return code other than 1 shows the server's message and leaves the
						// grid unchanged. Success reloads it.
						if (result.returnCode != 1)
						{
							eng.getEvent().ErrorDialog(result.message);
							return;
						}
						loadGridData();
					}
				}
			}
			else
			{
				eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
			}
			
		}
		
		public void stampaFatture()
		{
			String fattipo;
			int r[] = eng.grid.getSelectedRows();		
			if( r.length > 0 )
			{
				// A single selection goes through getFatturaPA, which snapshots the combos before
				// delegating to the parent class.
				if (r.length == 1)
				{
					getFatturaPA();
				}
				else
				{
					String listafatture = "";
					String modulostampa="";
					for (int i = 0; i < r.length; i++)
					{
						fatID = Integer.valueOf( (String) form.grdFatture.GetValueAt(r[i], col_idObj));
						fattipo = (String)form.grdFatture.GetValueAt(r[i], col_fatTipo);
						String tmpModulo = "";
						// FL rows use the FattureLibere report and every other type uses Fatture.
						// A single print job needs all rows to share one report.
						if (fattipo.equals("FL"))
							tmpModulo = "FattureLibere";
						else
							if (fattipo.equals("EA"))
								tmpModulo = "Fatture";
							else
								tmpModulo = "Fatture";
						
						// The first row fixes the report. Any later row that needs a different
						// report aborts with warning 30 and prints nothing.
						if (modulostampa.equals(""))
							modulostampa = tmpModulo;
						else
							if (!modulostampa.equals(tmpModulo))
							{
								JOptionPane.showMessageDialog(null, getResource(30), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE );
								return;
							}

						// An RA row anywhere in the selection aborts the print with warning 31.
						if (fattipo.equals("RA"))
						{
							JOptionPane.showMessageDialog(null, getResource(31), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE );
							return;
						}
						
						// Ids are joined with "%20", a URL-encoded space. For example, ids 12 and
						// 15 give "12%2015".
						if (listafatture.length()>0) 
							listafatture = listafatture + "%20";
						listafatture = listafatture + fatID;
					}
					
					// par2 carries the id list, and par6 and par7 carry the summary and passenger
					// flags that ChkListener last copied from the checkboxes.
					String commandline = "&sReport="+modulostampa+"&par1=0&par2="+listafatture+"&par3="+fMain.frame.getFilialeID()+"&par4="+fMain.frame.Language+"&par5="+fMain.sessionID+"&par6="+(setSintetica?"1":"0")+"&par7="+(setPassegero?"1":"0");
					PrintDocument(commandline);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null, getResource(29), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			}
		
		}
	}

	public void ClienteFornitore(boolean c, boolean f)
	{		
		// When neither party applies, all four widgets are hidden and the method returns without
		// changing their enabled state.
		if (!c && !f)
		{
			form.lblCliente.setVisible(false);
			form.cmbCliente.setVisible(false);
			
			form.lblFornitore.setVisible(false);
			form.cmbFornitore.setVisible(false);
			
			return;
		}
			
		if (c && f)
		{
			// With both combos shown, the supplier combo moves to the right half (x 470/520, width
			// 250) beside the customer combo.
			form.lblFornitore.setBounds(new Rectangle(470,100,100,20));
			form.cmbFornitore.setBounds(new Rectangle(520,100,250,20));
			form.cmbFornitore.setPopupWidth(280);
		}
		else
			if (f)
			{
				// With only the supplier shown, it takes the full row from x 135 with a width of
				// 635. When only the customer applies, the supplier bounds are left alone because
				// the combo is hidden.
				form.lblFornitore.setBounds(new Rectangle(20,100,120,20));
				form.cmbFornitore.setBounds(new Rectangle(135,100,635,20));
				form.cmbFornitore.setPopupWidth(635);
			}

		if (c)
		{
			form.lblCliente.setVisible(true);
			form.cmbCliente.setVisible(true);
			form.cmbCliente.setEnabled(true);
		}
		else
		{
			form.lblCliente.setVisible(false);
			form.cmbCliente.setVisible(false);
			form.cmbCliente.setEnabled(false);
		}
		
		if (f)
		{
			form.lblFornitore.setVisible(true);
			form.cmbFornitore.setVisible(true);
			form.cmbFornitore.setEnabled(true);
		}
		else
		{
			form.lblFornitore.setVisible(false);
			form.cmbFornitore.setVisible(false);
			form.cmbFornitore.setEnabled(false);
		}
	}

	class ComboTipofatturaEvent extends ComboEvent
	{
		/**
		 * Set while the handler runs. The handler's own setValue(idx) at the end could otherwise
		 * re-enter it.
		 */
		private boolean isChanging = false;

		public ComboTipofatturaEvent()
		{
			super(form.cmbTipofattura);
		}
		
		@Override
		public void ValueChanged(Object value)
		{
			if (eng.isWorking()) return;
			if(isChanging) return; // evita la rientranza mentre la combo viene reimpostata
			isChanging=true;
			
			// The branch is captured before ClearComponents wipes every field, and then put back,
			// so the branch choice survives a change of section.
			Integer fliId= (Integer) form.cmbFiliale.getValue(); // si recupera il valore dalla cmbFiliale
			
			eng.ClearComponents(); // vengono azzerati tutti i campi presenti nel form
			
			form.cmbFiliale.setValue(fliId); // viene rimesso dentro la cmbFiliale il valore che aveva in input
			
			form.grdFatture.Clear();
			
			// A null value is treated as TUTTE.
			if (value == null)
				value = TUTTE;
			int idx = ((Integer)value).intValue();
			SezioneAttuale = idx;
			
			// Runs with the new SezioneAttuale already stored, so the summary checkbox matches the
			// new section.
			chkValidChoice();
			
			// Each case chooses which party combos apply. TUTTE and AUTOFATTURA_COSTI also disable
			// printing; the other cases leave the print button as it was until setInitializeData
			// changes it.
			switch (idx)
			{	
				case TUTTE:
					ClienteFornitore(false,false);
					form.btnStampa.setEnabled(false);
					break;
				case VENDITE:
					ClienteFornitore(true,true);
					break;
				case VENDITE_NON_CONSEGNATE:
					ClienteFornitore(true,true);
					break;
				case ACQUISTI:
					ClienteFornitore(false,true);
					break;		
				case FATTURE_COMMISSIONE:
					ClienteFornitore(false,true);
					break;
				case AUTOFATTURA_COSTI:
					ClienteFornitore(false,true);
					form.btnStampa.setEnabled(false);
					break;
				case AUTOFATTURA_DI_NOTIFICA:
					ClienteFornitore(false,true);
					break;
				case VENDITE_SERVIZIO_SINGOLO:
					ClienteFornitore(true,false);
					break;
				case FATTURE_LIBERE:
					ClienteFornitore(true,true);
					break;
				case AUTOFATTURE_RICEVUTE:
					ClienteFornitore(false,true);
					break;
				case COSTI_SERVIZI_SINGOLI:
					ClienteFornitore(false,true);
					break;	
				case COSTI_74TER:
					ClienteFornitore(false,true);
					break;
				case VENDITA_74TER:
					ClienteFornitore(true,false);
					break;
				case VENDITA_VCC:
					ClienteFornitore(true,false);
					break;
				case COMPENSI_INTERMEDIAZIONE:
					ClienteFornitore(true,false);
					break;
				case COSTI_REVERSE_CHARGE:
					ClienteFornitore(false,true);
					break;
				case COSTI_SERVIZI_GENERALI:
					ClienteFornitore(false,true);
					break;
			}
			// ClearComponents emptied the dates, so they are refilled with the working-year
			// defaults.
			setDefaultDates();
			// Restores the selection that ClearComponents cleared. The isChanging guard stops this
			// from re-entering the handler.
			form.cmbTipofattura.setValue(idx);
			isChanging = false;
		}

		
	}

	class ChkListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e) 
		{
			// The summary checkbox is offered only in the FATTURE_COMMISSIONE and
			// COMPENSI_INTERMEDIAZIONE sections. Elsewhere it is cleared and hidden, so a stale
			// summary flag cannot reach a print.
			if (SezioneAttuale==FATTURE_COMMISSIONE || SezioneAttuale==COMPENSI_INTERMEDIAZIONE)
				{
				if (SezioneAttuale==FATTURE_COMMISSIONE || SezioneAttuale==COMPENSI_INTERMEDIAZIONE)
					form.chkSintetica.setVisible(true);
				form.lblSintetica.setVisible(true);
				}
			else
				{
					form.chkSintetica.setSelected(false);
					form.chkSintetica.setVisible(false);
					form.lblSintetica.setVisible(false);
				}
			// Both flags are copied on every change. stampaFatture reads these fields rather than
			// the checkboxes.
			setPassegero = form.chkPassegero.isSelected();
			setSintetica = form.chkSintetica.isSelected();
			
		}
	}
	
	class GridMouseAdapter implements MouseListener
	{

		@Override
		public void mouseClicked(MouseEvent e) 
		{
			// Every click, single or double, re-evaluates the print button for the selected row.
			setInitializeData();
			if (e.getClickCount()==2)
			{					
				// Only F-prefixed and AN invoices open the status dialog. Relies on fatTipo having
				// been set by a prior GridSelection.
				if ((fatTipo.startsWith("F") || fatTipo.equals("AN")))
					{
						// Each entry is {control type, label, value}. "NON MODIFICARE" carries -1.
						Object[][] elements = {{"radio", "MANCATA CONSEGNA", FATFILES.STATUS_MANCATA_CONSEGNA},
								{"radio", "RICEVUTA DI CONSEGNA", FATFILES.STATUS_CONSEGNATA},  
								{"radio", "SCARTATA", FATFILES.STATUS_SCARTATA},
								{"radio", "NON MODIFICARE",-1} };
			
						Hashtable<String,Integer> result = showOptionRadioPanel("Selezionare lo stato della fattura", "Fatture Elettroniche", elements, 3);
						int radioindex,chkindex;
						if (result!=null && result.size() > 0)
						{
							// A missing "radio" entry counts as -1 and a missing "chk" entry
							// counts as 0.
							radioindex = ((result.get("radio")!=null)?result.get("radio"):-1);
							chkindex = ((result.get("chk")!=null)?result.get("chk"):0);
							
							// A positive value is sent to the server as the new status. A
							// non-positive value or an empty or cancelled dialog only reloads the
							// grid.
							if (radioindex > 0)
								impostaStatoFattura(radioindex,chkindex);
							else
							{
								loadGridData();
							}
						}
						else
						{
							loadGridData();
						}
					}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}


	}

	
	class GridLoadingAdapter implements TableData.LoadingListener
	{
		@Override
		public void finishedLoading(TableData.FinishedLoadingEvent evt) 
		{
			int rows = form.grdFatture.GetRowCount();
			for (int r=0 ; r<rows ; r++)
			{
				// The status field id is looked up through the grid's record descriptor, so the
				// code does not depend on the position of the status field.
				Integer nstatus = form.grdFatture.Data.RecDescriptor.getFieldID("status");
				RecordValue rv = (RecordValue) form.grdFatture.Data.vData.elementAt(r);
				int status = ((Integer)rv.getFieldValue(nstatus).oFieldValue).intValue();
				
				// Only FEAUTO users get row colours and stato labels. For other users the rows
				// keep their default look and the stato cell stays as loaded.
				if (fMain.frame.Roles.indexOf("FEAUTO")>=0)
				{				
					// NON_PRESA_IN_CARICO and SCARTATA are both shown in red as "Scartata". A
					// status outside the four listed inside this branch is left unchanged.
					if (status != FATFILES.STATUS_NON_PRESA_IN_CARICO && status != FATFILES.STATUS_SCARTATA)
					{
						if (status == FATFILES.STATUS_IN_USCITA)
						{
							form.grdFatture.SetRowBackground(r, new Color(200,200,200));
							form.grdFatture.SetRowForeground(r, Color.BLACK);
							form.grdFatture.setValueAt("In Uscita", r, col_stato);
						}
						else
						if (status == FATFILES.STATUS_CONSEGNATA)
						{
							form.grdFatture.SetRowBackground(r, Color.GREEN);
							form.grdFatture.SetRowForeground(r, Color.BLACK);
							form.grdFatture.setValueAt("Ricevuta Consegna", r, col_stato);
						}
						else
						if (status == FATFILES.STATUS_MANCATA_CONSEGNA)
						{
							form.grdFatture.SetRowBackground(r, new Color(125,255,125));
							form.grdFatture.SetRowForeground(r, Color.BLACK);
							form.grdFatture.setValueAt("Mancata Consegna", r, col_stato);
						}
						else
						if (status == FATFILES.STATUS_INVIATA)
						{
							form.grdFatture.SetRowBackground(r, new Color(120,120,255));
							form.grdFatture.SetRowForeground(r, Color.BLACK);
							form.grdFatture.setValueAt("Inviata", r, col_stato);
						}
					}
					else
					{
						form.grdFatture.SetRowBackground(r, Color.RED);
						form.grdFatture.SetRowForeground(r, Color.WHITE);
						form.grdFatture.setValueAt("Scartata", r, col_stato);
					}
				}
				

			}
			// A repaint makes the colours set in the loop appear at once.
			form.repaint();
		}

		@Override
		public void startedLoading(TableData.StartedLoadingEvent evt) {
		}
	}
	
	
	public void setInitializeData()
	{
		// With no selection the print button keeps its current state.
		int r = form.grdFatture.getSelectedRow();
		if (r!=-1)
		{
			RecordValue rv = (RecordValue) form.grdFatture.Data.vData.elementAt(r);
			Integer nfattipo = form.grdFatture.Data.RecDescriptor.getFieldID("fatTipo");
			
			String fattipo = (String) rv.getFieldValue(nfattipo).oFieldValue;
			
			// RA, CS, C7, CR, CG and AC rows cannot be printed from here. Every other type
			// re-enables printing.
			if (fattipo.equals("RA") || fattipo.equals("CS") || fattipo.equals("C7") || fattipo.equals("CR") || fattipo.equals("CG") || fattipo.equals("AC"))
				form.btnStampa.setEnabled(false);
			else
				form.btnStampa.setEnabled(true);
		
		}
	}
	
	public void impostaStatoFattura(int radioindex, int chkindex)
	{

		Hashtable<String,String> parameters = new Hashtable<String,String>();
		// Uses the fatID cached by the last grid selection. chkindex is sent as "cleantemp".
		parameters.put("fatID",fatID+"");
		parameters.put("status",radioindex+"");
		parameters.put("cleantemp",chkindex+"");
		Object result = this.protonew.sendCommand(new Command(Configuration.sessionID,"XmlReport","impostaStatoFattura",parameters));
		// Only the exact reply "OK" counts as success. The grid reloads in both cases to show the
		// server's state.
		if (result instanceof String && ((String)result).equals("OK"))
			JOptionPane.showMessageDialog(null, "Lo stato fattura é stato impostato correttamente", fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE );
		else
			JOptionPane.showMessageDialog(null, "Il server ha ritornato un errore non riconosciuto", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE );
		loadGridData();
	}
	
	/**Carica la griglia con i dati ricevuti dal server*/
	public void loadGridData()
	{
		// Rebuilds the whole condition from the current fields on each call, so no condition from
		// an earlier section remains.
		String filter = getFilter(SezioneAttuale);
		form.grdFatture.Filter = filter;
		form.grdFatture.ReLoadData();
		form.grdFatture.Fill();
		form.grdFatture.setEnabled(true);
	}

	/**Apre il dettaglio della fattura selezionata*/
	public void getDetails()
	{
		// Does nothing until a row has been selected at least once.
		if (fatID != null)
		{
			// Snapshot for refreshGrid, so the same customer/supplier filter can be restored when
			// the list is reloaded.
			oldcli = form.cmbCliente.getValue();
			oldfor = form.cmbFornitore.getValue();
			
			Hashtable parameters = new Hashtable();
			parameters.put("title","Modifica Fatture Costi");
			parameters.put("mode", new Integer(4));
			parameters.put("fatID", fatID);
			parameters.put("fatTipo", fatTipo);
			
			// C-prefixed types, AC, and AN with status 0 open the editable panel; everything else
			// opens the read-only detail. Example: AN with status 3 goes to the detail panel.
			if (fatTipo.startsWith("C") || (fatTipo.equals("AN") && fatStatus == 0 ) ||fatTipo.equals("AC"))
				fMain.frame.stack.OpenPanelAdd("fModificaFatture", null, parameters, form);
			else
				fMain.frame.stack.OpenPanelAdd("fVisualizzazioneDettaglioFatture", null, parameters, form);
		}
	}
	
	public void chkValidChoice()
	{
		// The same section rule as ChkListener, applied at each section change and after a
		// customer or supplier change.
		switch(SezioneAttuale)
		{
			case FATTURE_COMMISSIONE:
			case COMPENSI_INTERMEDIAZIONE:
				form.chkSintetica.setVisible(true);
				form.lblSintetica.setVisible(true);
				form.chkSintetica.setEnabled(true);
				break;
			default:
				form.chkSintetica.setSelected(false);
				form.chkSintetica.setEnabled(false);
				form.chkSintetica.setVisible(false);
				form.lblSintetica.setVisible(false);
		}
	}
		
	public void getFatturaPA()
	{
		// Mirrors getDetails: takes the snapshot and delegates only when a row has been selected.
		if (fatID != null)
		{		
			oldcli = form.cmbCliente.getValue();
			oldfor = form.cmbFornitore.getValue();
			super.getFatturaPA();
		}
	}
	
	/**Costruisce il filtro in base alla combo selezionata*/
	public String getFilter(int idx)
	{
		// Field conditions are added first and the section's type condition last. Example: branch
		// 3, supplier id 42, section ACQUISTI and no dates or number give " filid = 3 AND  forID =
		// 42 AND  (fatTipo like 'C%') ".
		String filter = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String cliId = form.cmbCliente.getColumnValue(2);
		String forId = form.cmbFornitore.getColumnValue(2);
		Date emissioneDal = (Date) form.sdaDataEmissioneDal.getValue();
		Date emissioneAl = (Date) form.sdaDataEmissioneAl.getValue();
		String numdoc = form.stxFatcode.getText();		
		Integer filID = (Integer) form.cmbFiliale.getValue();


		// filid -1 rappresenta tutte le filiali
		if (filID!=null && filID.intValue()!=-1)
			filter = AddToFilter(filter, " filid = "+form.cmbFiliale.getValue());
			
		// Customer and supplier ids come from the hidden idObj column. An empty selection adds no
		// condition.
		if(cliId != null && cliId.length() >0)
			filter = AddToFilter(filter, " cliID = "+cliId+"");
		if(forId != null && forId.length() >0)
			filter = AddToFilter(filter, " forID = "+forId+"");
		if(emissioneDal != null)
			filter = AddToFilter(filter, " fatDataRegistrazione >= '"+sdf.format(emissioneDal)+"'");
		if (emissioneAl != null)
			filter = AddToFilter(filter, " fatDataRegistrazione <= '"+sdf.format(emissioneAl)+"'");
		// Single quotes are doubled so that the typed document number stays inside one quoted
		// literal.
		if(!isEmpty(numdoc))
			filter = AddToFilter(filter, " fatCode = '"+numdoc.replace("'", "''")+"'");
		
		
		// TUTTE, and any id without a case, adds no type condition, so those rows are filtered
		// only by the field conditions.
		switch(idx)
		{
			case VENDITE:
				filter = AddToFilter(filter," (fatTipo like 'F%' or fatTipo = 'NC') ");
				break;
			case VENDITE_NON_CONSEGNATE:
				// Same sales types as VENDITE, plus status<5.
				filter = AddToFilter(filter," (fatTipo like 'F%' or fatTipo = 'NC') and status<5 ");
				break;
			case ACQUISTI:
				filter = AddToFilter(filter," (fatTipo like 'C%') ");
				break;
			case AUTOFATTURA_DI_NOTIFICA:
				filter = AddToFilter(filter," fatTipo = 'AN' ");
				break;
			case AUTOFATTURA_COSTI:
				filter = AddToFilter(filter," fatTipo = 'AC' ");
				break;							
			case FATTURE_COMMISSIONE:
				filter = AddToFilter(filter," (fatTipo = 'FC' or fatTipo = 'NC') ");
				break;						
			case VENDITE_SERVIZIO_SINGOLO:
				filter = AddToFilter(filter," fatTipo = 'FS' ");
				break;			
			case FATTURE_LIBERE:
				filter = AddToFilter(filter," fatTipo = 'FL' ");
				break;	
			case AUTOFATTURE_EMESSE:
				filter = AddToFilter(filter," fatTipo = 'EA' ");
				break;	
			case AUTOFATTURE_RICEVUTE:
				filter = AddToFilter(filter," fatTipo = 'RA' ");
				break;	
			case COSTI_SERVIZI_SINGOLI:
				filter = AddToFilter(filter," fatTipo = 'CS' ");
				break;	
			case COSTI_74TER:
				filter = AddToFilter(filter," fatTipo = 'C7' ");
				break;
			case VENDITA_74TER:
				filter = AddToFilter(filter," fatTipo = 'F7' ");
				break;
			case VENDITA_VCC:
				filter = AddToFilter(filter," fatTipo = 'FV' ");
				break;
			case COMPENSI_INTERMEDIAZIONE:
				filter = AddToFilter(filter," fatTipo = 'FI' ");
				break;
			case COSTI_REVERSE_CHARGE:
				filter = AddToFilter(filter," fatTipo = 'CR' ");
				break;
			case COSTI_SERVIZI_GENERALI:
				filter = AddToFilter(filter," fatTipo = 'CG' ");
				break;
		}
		
		return filter;
		
	}
	/**Aggiunge una condizione ad un filtro preesistente*/
	public String AddToFilter(String filter, String newCondition)
	{
		// Joins with " AND " when both parts are non-empty. Otherwise the result is newCondition
		// alone, which for the first call is the initial condition.
		if(filter.length() >0 && newCondition.length() >0)
			filter += " AND " + newCondition;
		else
			filter = newCondition;
		return filter;
	}
	
	public void setDefaultDates()
	{
		// Only empty fields are filled, so dates the user typed survive. Calendar months are
		// zero-based: 0 and 11 give 1 January and 31 December of the working year.
		Calendar c = Calendar.getInstance();
		if (form.sdaDataEmissioneDal.getValue() == null){
			// set() keeps the current time of day from getInstance. This does not matter, because
			// getFilter formats only yyyy-MM-dd.
			c.set(fMain.frame.Anno.intValue(), 0, 1);
			form.sdaDataEmissioneDal.setValue(c.getTime());
			form.sdaDataEmissioneDal.setEnabled(true);
		}
		if (form.sdaDataEmissioneAl.getValue() == null){
			c.set(fMain.frame.Anno.intValue(), 11, 31);
			form.sdaDataEmissioneAl.setValue(c.getTime());
			form.sdaDataEmissioneAl.setEnabled(true);
		}
		form.invalidate();
	}
	
	public void refreshGrid()
	{
		// Puts back the combo values saved by getDetails or getFatturaPA before the reload, so the
		// reload uses the same customer and supplier conditions.
		form.cmbCliente.setValue(oldcli);
		form.cmbFornitore.setValue(oldfor);
		loadGridData();
	}
	
	public Object getSafeValue(Object value)
	{		
		// Grid cells may hold a TableCell wrapper. Unwrapping it gives the plain value that the
		// getSafe converters expect.
		if (value instanceof TableCell)
		{
			return ((TableCell)value).getValue();
		}
		return value;
	}
	
	/* Genera una nota di credito di annullamento dalla fattura selezionata.
	 * */
	public void GeneraAnnullamento() 
	{
		TableData table1 = form.grdFatture;
		
		int r = table1.getSelectedRow();
		if (r>=0)
		{
			// These locals shadow the cached fields and come straight from the selected row, so
			// this action does not depend on an earlier GridSelection call.
			Integer fatID = getSafeInteger(getSafeValue(table1.getValueAt(r, col_idObj)));
			String fatTipo = getSafeString(getSafeValue(table1.getValueAt(r, col_fatTipo)));
			Boolean isPA = getSafeBoolean(getSafeValue(table1.getValueAt(r, col_fatpa)));
			
			// Uses the same type list that GridSelection checks before enabling this button.
			if ( !fatTipo.equals("FS") && !fatTipo.equals("F7") && !fatTipo.equals("FI") && !fatTipo.equals("FC") && !fatTipo.equals("FL"))
				JOptionPane.showMessageDialog(fMain.frame, "Selezionare una fattura di tipo FS,F7,FI,FC");
			else
			{
				// showOptionDialog returns the index of the pressed button. Index 0 is the first
				// option (resource 43), and a closed dialog returns -1, which does nothing.
				int option = JOptionPane.showOptionDialog(form,getResource(42),
						fMain.DIALOG_TITLE,JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,
						new String[]{getResource(43),getResource(44) },getResource(44));
	
				if (option==0) //INDICE YES=0
				{
  
					// A second yes/no confirmation is needed before the request is sent.
					int result2 = JOptionPane.showConfirmDialog(form, getResource(45), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if (result2 == JOptionPane.YES_OPTION)
					{
						ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
						Hashtable<String,Object> params = new Hashtable<String,Object>();
						
						params.put("fatID", fatID);
						params.put("fatTipo", fatTipo);
						params.put("isPA", isPA);
						
						String result = (String)nproto.sendCommand(new Command(Configuration.sessionID,"Utility","generaannullamento",params));

						// The reply starts with "OK" or "ERRORE" followed by one separator
						// character, which the offset skips. Example: "OK Nota creata" shows "Nota
						// creata".
						if (result != null && (result instanceof String) && (result.startsWith("OK") || result.startsWith("ERRORE") ))	
						{
							int offset = 3; //OK.
							if (result.startsWith("ERRORE") )
								offset = 7; //ERRORE
							JOptionPane.showMessageDialog(fMain.frame, result.substring(offset));
							// The grid reloads only on success, so an error leaves the current
							// list as it was.
							if (result.startsWith("OK") )
								loadGridData();
						}
						else
							JOptionPane.showMessageDialog(fMain.frame, "Errore generico, non è stato possibile generare la nota di credito");
						
					}
				}
			}
		}
		else
			JOptionPane.showMessageDialog(fMain.frame, "Selezionare una fattura");
	}
	
}
