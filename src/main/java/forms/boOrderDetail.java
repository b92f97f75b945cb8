/*
 * Drives the detail form that lists and edits the services of one pratica. It binds the form's
 * controls and grid to an EngineServizi record engine and keeps a running total of the grid rows.
 * Engine callbacks arrive in EventManager as commands, mode changes and load, edit and save hooks,
 * and it hands work to salva, calcolaTotaleServizio, impostaPraticaSsing and loadStorno. Inner
 * classes share a few fields. The saving flag silences change events during an update, oldforid
 * holds the supplier as it was when editing began, and cambio_ssing records a pending change to
 * the invoice checkbox. FormDefinition relies on eng, which the constructor creates, and it
 * attaches EventManager only after eng.Open().
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EngineServizi;

import forms.events.StornoCallEvent;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import language.ResourceSet;

import table.TableData;

public class boOrderDetail extends boTemplate {
	
	// Declaration Section
	BigDecimal zero = NumberUtility.ZERO;
	BigDecimal cento = NumberUtility.CENTO;
	int round = 4;
	int scale = 5;
	Integer praID = null;
	/**
	 * Totals handed to the calling order panel on EXIT_FORM. calcolaTotaleServizio overwrites
	 * totser, storno, diritti, ricarichi and commissioni from the grid rows each time it runs.
	 */
	BigDecimal totser = zero;
	BigDecimal storno = zero;
	BigDecimal diritti = zero;
	BigDecimal ricarichi = zero;
	BigDecimal incassidir = zero;
	BigDecimal incassiindir = zero;
	BigDecimal finanziamenti = zero;
	BigDecimal commissioni = zero;
	BigDecimal rimborsi = zero;
	/**
	 * True when the grid had at least one row at the last recompute.
	 */
	boolean serpresent;
	/**
	 * Set by salva before eng.Update(). AfterEdit or AfterNew clears it, or salva does when the
	 * update fails. While it is true, both the supplier combo listener and
	 * EventManager.ValueChanged return at once.
	 */
	boolean saving = false;
	fOrderDetail form = null;
	public ResourceSet rStrings;
	public EngineServizi eng = null;
	Protocol proto;
	/**
	 * Flips on each accepted click of the invoice checkbox, so checking and then unchecking leaves
	 * it false and no prompt follows the save.
	 */
	boolean cambio_ssing = false;
	/**
	 * Supplier id captured in AfterEdit and AfterNew; the supplier combo listener compares new
	 * values against it and restores it.
	 */
	Integer oldforid = null;
	// End Declaration Section
		
	// Costruttore
	public boOrderDetail(fOrderDetail parent) {
		// Manage parent panel
		super(parent);
		// form equal to parent
		form = parent;
		ResID=586;
		RecIDGrid=306;
		RecIDControls=306;
		// One record id serves both the grid and the controls. proto reuses the engine's session
		// id, so it has to be built after eng.
		eng=new EngineServizi(form,RecIDControls,RecIDGrid);
		proto = new Protocol(eng.sessionID);
		
	}
		
	void loadParameters(){
		// Caricamento dei dati per la gestione di dettaglio anagrafica
		// Load master detail parameters
		if (fMain.frame.Parameters != null) {
			// praID is read back from the number control and cast to Integer, so it holds whatever
			// value the control accepted.
			form.snuIdPratica.setValue(fMain.frame.Parameters.get("praID"));
			praID = (Integer)form.snuIdPratica.getValue();
			// Each of these keys must be present in Parameters, because toString is called on the
			// value without a null check.
			form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
		}
	}
	
	void FormDefinition() {
		// Definizione della struttura dell'anagrafica
		form.grdVarie.SetModel(5);
		form.grdVarie.SetAutoLoad();
		form.grdVarie.SetNoHorizontalScrollBar();
		form.grdVarie.SetColumn(0, getResource(15), 100, "reference", "reference");
		form.grdVarie.SetColumn(1, getResource(50), 100, "productreference", "productreference");
		form.grdVarie.SetColumn(2, getResource(13), 50, "productquantity", "productquantity");
		form.grdVarie.SetColumn(3, getResource(14), 200, "productname", "productname");
		form.grdVarie.SetColumn(4, getResource(48), 50, "serImportoVendita", "serImportoVendita");
		form.grdVarie.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Limits the grid to rows of the current praID, read from the shared Parameters, which
		// therefore must be filled before FormDefinition runs.
		form.grdVarie.Filter = "praID=" + fMain.frame.Parameters.get("praID");
		// After every grid load the adapter recomputes the service total.
		form.grdVarie.addLoadingListener(new GridLoadingAdapter(this));
		
		eng.addField(form.snuIdPratica, "praID", "GpsNumber");
		eng.setAlwaysHide("praID");
		eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
		// tseID is hidden and fixed. Further down the combo is preset to the entry whose first
		// column is OR.
		eng.setFixedValue("tseID");
		eng.setAlwaysHide("tseID");
		
		eng.addField(form.scoCodiceFornitore, "forCodice", "OtsCode");
		eng.setAlwaysDisabled("forCodice");
		
		eng.addField(form.cmbFornitore, "forID", "ComboData");
		eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
		eng.addField(form.snuImporto, "serImportoVendita", "GpsNumber");
		eng.addField(form.stxNote,"varNote","GpsText");
		eng.addField(form.chkFattura, "serFattura", "JCheckBox");
		eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
		eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
		eng.setAlwaysHide("esportatoincoge");
		eng.setAlwaysHide("fatturato");
		
		eng.addField(form.chkSuImporto, "chkSuImporto","JCheckBox");
		eng.addField(form.stxMotivodellostorno, "serMotivoStorno","GpsText");
		eng.setAlwaysHide("serMotivoStorno");
		eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
		eng.setAlwaysHide("serDataStorno");
		eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
		eng.setAlwaysHide("serImportoStorno");
		eng.addField(form.snuStornoCommFornitore, "serStornoFornitore", "GpsNumber");
		eng.setAlwaysHide("serStornoFornitore");
		eng.addField(form.chkStornato, "serStornato", "JCheckBox");
		eng.setAlwaysHide("serStornato");
		eng.addField(form.snuTotaleServizio,"totaleServizio","GpsNumber");
		eng.setAlwaysDisabled("totaleServizio");
		
		eng.addCommand(form.btnSalva,"SALVA", "JButton");
		eng.addCommand(form.btnStorno,"STORNO", "JButton");
		eng.addCommand(form.btnVoucher,"VOUCHER", "JButton");
		eng.addCommand(form.btnElimina,"DEL", "JButton");
		eng.addCommand(form.btnUscita,"EXIT_FORM", "JButton");
		
		// Validators the engine applies. praID, tseID and forID are required, so a save is refused
		// without a supplier.
		eng.setFieldValidator("praID", "R");
		eng.setFieldValidator("tseID", "R");
		eng.setFieldValidator("forID", "R");
		eng.setFieldValidator("varNote", "S|30|X|O");
		eng.setFieldValidator("serMotivoStorno", "S|50|X|O");
		eng.setFieldValidator("serDataStorno", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("serImportoStorno", "NBD|#,##0.00|O");
		eng.setFieldValidator("serStornoFornitore", "NBD|#,##0.00|O");
		eng.setFieldValidator("totaleServizio", "NBD|#,##0.00|O");
		
		form.cmbTipoServizio.SetModel(2, 2);
		form.cmbTipoServizio.SetColumn(0,15,"tseCodice");
		form.cmbTipoServizio.SetColumn(1,40,"tseDescrizione");
		form.cmbTipoServizio.SetColumn(2,0,"idObj");
		form.cmbTipoServizio.SetRecordID(208,"tseDescrizione",55);
		form.cmbTipoServizio.Activate();
		form.cmbTipoServizio.setValueByColumn(0, "OR");
		
		form.cmbFornitore.SetModel(2, 0); //numero di colonne e numero di righe nella combo
		form.cmbFornitore.SetColumn(0,340,"forRagioneSociale");
		form.cmbFornitore.SetColumn(1,60,"forCodice");
		// Every supplier change reaches ComboRagioneSocialeEvent, which keeps the supplier code
		// field in step.
		form.cmbFornitore.setEventManager(new ComboRagioneSocialeEvent());
		form.cmbFornitore.SetRecordID(2,"forRagioneSociale",100);
		// The combo's new button fires the NUOVO_FORNITORE command.
		form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
		form.cmbFornitore.setPopupWidth(400);
		form.cmbFornitore.Activate();
		
		eng.setGrid(form.grdVarie,"productname"); //va prima dell'open!
		fMain.frame.setTextFieldDisabled(form.snuTotaleServizio);
		// Amount fields start at zero rather than empty.
		form.snuImporto.setValue(zero);
		form.snuTotaleServizio.setValue(zero);
		eng.Open();
		form.snuStornoTotale.setValue(zero);
		form.snuStornoCommFornitore.setValue(zero);
		// Attached last, so setup steps above do not reach EventManager callbacks.
		eng.AttachEvent(new EventManager());
	}
	
	/**
	 * Walks every row of the grid's data vector, looks each field up by name in the record
	 * descriptor, treats null as zero and adds it. Supplier and client commissions both accumulate
	 * in sumCommFor while sumCommCli stays zero, so commissioni ends up as their combined total.
	 * Example: two rows selling 100.00 and 50.00, one of them with a storno of 20.00, give totser
	 * 150.00, storno 20.00, and the total field shows 150.00.
	 */
	public void calcolaTotaleServizio(){
		Vector v = form.grdVarie.Data.vData;
		RecordDescriptorImpl rd = form.grdVarie.Data.RecDescriptor;
		BigDecimal sum = zero;
		BigDecimal sumCommCli = zero;
		BigDecimal sumCommFor = zero;
		// These three are reset here so that repeated calls do not count rows twice. totser and
		// commissioni are assigned whole at the end.
		storno = zero;
		diritti = zero;
		ricarichi = zero;
		Iterator it = v.iterator();
		
		RecordValue rev;
		Integer fldId;
		BigDecimal f;
		// Each row runs inside its own try. A failure, such as a field missing from the descriptor
		// or a value that is not a BigDecimal, skips the rest of that row only. Amounts added
		// before the failure are kept, and the loop moves on to the next row.
		while( it.hasNext() )
			try {
				rev = (RecordValue) it.next();
				fldId = rd.getFieldID("serImportoVendita");
				f = (BigDecimal) (rev.getFieldValue( fldId).oFieldValue);
				if (f == null) f = zero;
				sum = sum.add( f );
				
				fldId = rd.getFieldID("serCommissioneFornitore");
				f = (BigDecimal) (rev.getFieldValue( fldId).oFieldValue);
				if (f == null) f = zero;
				sumCommFor = sumCommFor.add( f );
				
				fldId = rd.getFieldID("serCommissioneCliente");
				f = (BigDecimal) (rev.getFieldValue( fldId).oFieldValue);
				if (f == null) f = zero;
				sumCommFor = sumCommFor.add( f );
				
				fldId = rd.getFieldID("serImportoStorno");
				f = (BigDecimal) (rev.getFieldValue( fldId).oFieldValue);
				if (f == null) f = zero;
				storno = storno.add(f);
				
				fldId = rd.getFieldID("serDiritti");
				f = (BigDecimal) (rev.getFieldValue( fldId).oFieldValue);
				if (f == null) f = zero;
				diritti = diritti.add(f);
				
				fldId = rd.getFieldID("serRicarico");
				f = (BigDecimal) (rev.getFieldValue( fldId).oFieldValue);
				if (f == null) f = zero;
				ricarichi = ricarichi.add(f);
			} catch (Exception ex) {}
		totser = sum;
		commissioni = sumCommCli.add(sumCommFor);
		// Presence comes from the grid's row count, not from the data vector.
		serpresent = form.grdVarie.GetRowCount()>0;
		form.snuTotaleServizio.setValue(sum);
	}

	// ----------------------------------------------------------------------------
	// Gestione della ComboData sulla relativa combo box per i fornitori del
	// servizio
	// Combo Event
	class ComboRagioneSocialeEvent extends ComboEvent {
		
		/**
		 * True only between rejecting a change and the second ValueChanged that restoring the old
		 * supplier fires.
		 */
		boolean autochanged = false;
		// Constructor
		public ComboRagioneSocialeEvent() {
			super(form.cmbFornitore);
		}
		
		/**
		 * Ignored while saving. A change is examined only when an existing service is being
		 * edited, because KeyValue is non-null, and the supplier moves from a non-null old value
		 * to none or to a different id.
		 */
		public void ValueChanged(Object value) {
			if (saving) return;

			// ripristina il fornitore precedente dopo un cambio rifiutato
    	    if (autochanged) {
    	    	form.cmbFornitore.setValue(oldforid);
    	    	// The code comes from column 1 of the combo's current row, or is null when the
    	    	// value is null.
    	    	String codiceFornitore = (value != null ? this.combo.getColumnValue(1) : null); 
    	    	form.scoCodiceFornitore.setValue(codiceFornitore);
    	    	autochanged = false;
    	    	return ;
    	    }
			Integer forid = (Integer) form.cmbFornitore.getValue();
			Integer serid = eng.KeyValue;
			if (serid != null && (oldforid != null && forid == null || oldforid != null && forid != null && oldforid.intValue() != forid.intValue())) {
				// Set before restoring so the next ValueChanged, fired by restoring, takes the
				// autochanged branch and puts oldforid back. Only a change away from an
				// invoiced supplier is undone.
				if (isFornitoreConFattura(serid, oldforid)) {
					autochanged = true;
					form.cmbFornitore.setValue(oldforid);
                	JOptionPane.showMessageDialog(fMain.frame, getResource("MODIFICA_FORNITORE_CON_FATTURA"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					return ;
				}
			}

			// Clearing the supplier also clears its code.
			if (value == null) {
				form.scoCodiceFornitore.setValue(null);
				return ;
			}
			else {
				String codiceFornitore = this.combo.getColumnValue(1); 
				form.scoCodiceFornitore.setValue(codiceFornitore);
				}
			}
		
	}
	// End Combo Event
	// ----------------------------------------------------------------------------

	class EventManager extends EngineEvent {
		/**
		 * Vetoes the save with SSING_WARNING when a supplier is set, the invoice box is checked
		 * and checkFornitoreSsing rejects that supplier for the grid rows.
		 */
		public boolean CheckBeforeSave() {
			if (form.cmbFornitore.getValue() != null ) {
				Integer forID = (Integer) (form.cmbFornitore.getValue());
				
				if ( forID != null && form.chkFattura.isSelected() == true && checkFornitoreSsing(form.grdVarie, forID) == false)
				{
					eng.getEvent().AlertDialog(getResource("SSING_WARNING"));
					return false;
				}
			}
				
			return true;
		}
		
		
		/**
		 * changingValue stops ValueChanged from re-entering when it changes controls itself, for
		 * example when it unchecks chkFattura. isLoading is true between BeforeLoad and AfterLoad.
		 */
		boolean changingValue = false;
		boolean isLoading = false;

		public void ModeModified(char mode) {
			super.ModeModified(mode);
			
			form.snuTotaleServizio.setEditable(false);
			// In mode N the amount resets to zero. The total is cleared only when the grid is
			// empty, so the total of existing rows stays on screen. Storno and voucher buttons are
			// enabled only in mode E.
			if (mode == 'N') {
				form.snuImporto.setValue(zero);
				// cancella l'importo solo se è la prima riga
				if (eng.grid.GetRowCount() == 0) {
					form.snuTotaleServizio.setValue(zero);
				}
			}
			
			
			eng.grid.setEnabled(true);
			form.btnElimina.setEnabled(true);
			form.btnStorno.setEnabled(mode == 'E');
			form.btnVoucher.setEnabled(mode == 'E');
		}
		
		
		public void Command( String sCmd, Hashtable hParameters ) {
			// Puts praID back into the hidden field whenever it is empty, so a saved record keeps
			// its pratica.
			if (form.snuIdPratica.getValue() == null) {
				form.snuIdPratica.setValue(praID);
			}
			
			if (sCmd.equals("EXIT_FORM") ) {
				// Totals are recomputed just before they go to the caller. form.call must be a
				// boOrdine.OrdiniCallEvent, or the cast fails.
				calcolaTotaleServizio();
				((boOrdine.OrdiniCallEvent)form.call).importiTotali(serpresent,"SERVIZIO_VARIEV",totser,storno,diritti,ricarichi,incassidir,incassiindir,finanziamenti,commissioni, rimborsi);
				eng.Exit();
			}else if (sCmd.equals("DEL") ) {
				
				// getSelectedRow returns -1 when nothing is selected.
				if (eng.grid.getSelectedRow() == -1) {
					eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
					return ;
				}

				// Handles the selected rows in order. For an invoiced or exported service, only
				// zeroing is offered. Yes loads it into the editor, zeroes the amount, saves and
				// returns, so nothing is deleted and later rows are skipped. Any other row needs
				// its own confirmation, and any No cancels the whole deletion.
				int [] r = eng.grid.getSelectedRows();
				if (r.length > 0) {
					for (int i=0; i<r.length; i++) {
						RecordValue c = (RecordValue)eng.grid.Data.vData.elementAt(r[i]);
						Integer fieldID = eng.getGridRecordDescriptor().getFieldID("idObj");
						Integer serid = (Integer) c.getFieldValue(fieldID).oFieldValue;
						String stato = "";
						boolean fatturato = isServizioFatturato(eng, serid);
						boolean esportato = isServizioEsportato(eng, serid);
						if (fatturato || esportato) {
							if (fatturato) {
								stato += "servizio già fatturato";
							}
							if (esportato) {
								// With both flags the message lists two lines separated by CRLF.
								if (!stato.equals("")) stato += "\r\n";
								stato += "servizio già esportato";
							}
							if (!stato.equals("")) {
		            	        int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n\r\n" + stato + "\r\n\r\nVolete azzerare gli importi?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
		            	        if (choice != JOptionPane.YES_OPTION) return ;

		            	        eng.LoadRecord(serid);
		            			eng.KeyValue = serid;
		            			eng.Edit();
		            			// azzera l'importo invece di eliminare il servizio
		            			form.snuImporto.setValue(zero);
		            	        calcolaTotaleServizio();
		            	        salva();
								return ;
							}
						}
						int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
						if (choice != JOptionPane.YES_OPTION) return ;
					}
				}
				// Reached only when every selected row was confirmed. New then resets the editor.
				eng.DeleteAnyway();
				eng.New();
	        }else if (sCmd.equals("SALVA") ) {
	        		// A null or zero sale amount asks first. Only an explicit NO aborts. Closing
	        		// the dialog returns CLOSED_OPTION and the save goes on.
	        		if (form.snuImporto.getValue() ==null || (form.snuImporto.getValueAsBigDecimal().compareTo(zero)) == 0) {
                        int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                        if (choice == JOptionPane.NO_OPTION) return ;
	        		}
	        		
	            	salva();
	        } else if( sCmd.equals("NUOVO_FORNITORE")) {
	        	// Opens the supplier panel in new mode. NuovoFornitoreCallEvent then selects the
	        	// created supplier.
	        	NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
				Hashtable parameters = new Hashtable();				
				parameters.put("FORNITORE", "NUOVO");
				fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
			} else if( sCmd.equals("NUOVO_TIPO_VARIE")) {
				ComboEvent evt = new ComboEvent(form.cmbFornitore);
				fMain.frame.stack.OpenPanelAddExit("fTipiVarie", evt);
			} else if( sCmd.equals("VOUCHER")) {
				// serID is replaced with the current KeyValue, and the type is set to VA before
				// the voucher panel opens.
				form.Parameters.remove("serID");
				form.Parameters.put("serID", eng.KeyValue);
				form.Parameters.put("tipoServizio","VA");
	        	fMain.frame.stack.OpenPanelAdd("fVoucher", form.Parameters);
	        	
	        } else if (sCmd.equals("STORNO")) {
	        	loadStorno();
	        }
			
		}

		public void AfterSave() {
			// A pending invoice-flag change is sent before New resets the editor.
			impostaPraticaSsing();
			eng.New();
		}

		public void AfterSave(RecordValue rv, Integer id) {
			AfterSave();
			// The saved id is written after eng.New() has already run inside AfterSave().
			form.snuIdServizio.setValue(id);
		}

		public void AfterClearComponents() {
			super.AfterClearComponents();
		}
		
		public void AfterActivate() {
			// The header label reflects isSSing each time the form activates.
			if (isSSing() == true) {
				form.pnlIntestazionePratica.setLblSsing(true);
			} else {
				form.pnlIntestazionePratica.setLblSsing(false);
			}
			
			eng.Focus(0);
		}
		
		public void AfterDelete() {
			eng.New();
		}
		public void AfterEdit() {
			// The invoice checkbox is locked once the service is exported or invoiced. The header
			// label is lit only for a box that is both checked and enabled.
			if (isServizioEsportato(eng, eng.KeyValue) == true || isServizioFatturato(eng, eng.KeyValue) == true) {
				form.chkFattura.setEnabled(false);
			} else {
				form.chkFattura.setEnabled(true);
			}
			
			if (form.chkFattura.isSelected() && form.chkFattura.isEnabled()) {
				form.pnlIntestazionePratica.setLblSsing(true);
			} else {
				form.pnlIntestazionePratica.setLblSsing(false);
			}
			// Sets the supplier baseline for this edit and releases the flag set by salva.
			oldforid = (Integer)form.cmbFornitore.getValue();
			saving = false;
			
		}
		
		
		public void AfterNew() {
			super.AfterNew();
			// A new entry preselects whatever supplier getFornitoreSsing returns for the grid
			// rows, when it is non-null. oldforid is read afterwards, so the preselection counts
			// as the baseline.
			Integer forID = getFornitoreSsing(form.grdVarie);
			if (forID != null) {
				form.cmbFornitore.setValue(forID);
			}
			oldforid = (Integer)form.cmbFornitore.getValue();
			saving = false;
		}
		
		public void AfterLoad(Object p){
			// Clearing isLoading lets ValueChanged react again.
			isLoading=false;
			form.grdVarie.getSelectedRow();
		}

		public void BeforeLoad() {
			isLoading=true;
		}
		
		public void ValueChanged(String sField){
			
			try { 
				if (isLoading == true || changingValue == true) return ;
				if (eng.isWorking() == true || saving == true) return ;
				changingValue = true;
				
				// If isServizioFatturabile refuses, the box is unchecked and disabled and any
				// pending change is dropped. Otherwise cambio_ssing flips, for impostaPraticaSsing
				// to act on after the next save.
				if (sField.equals("serFattura") == true) {
        			if (!isServizioFatturabile(eng)) {
                        eng.getEvent().AlertDialog(getResource("SSING_DIFF_WARNING"));
        				form.chkFattura.setSelected(false);
        				form.chkFattura.setEnabled(false);
        				cambio_ssing = false;
        			} else {
        				cambio_ssing = !cambio_ssing;	
        			}
        		}
				
				if (eng.getField(sField).getComponent() instanceof OtsField) {
					OtsField tb = (OtsField) eng.getField(sField).getComponent();
					GpsNumber snuImporto = form.snuImporto;
				} 

			} finally {
				// Runs even when an exception escapes, so the guard is always released.
				changingValue = false;
			}
		}
		 
	    public void loadStorno() {
	    	// Copies the storno controls into the shared fMain.frame.Parameters and removes keys
	    	// whose control is empty, so values from an earlier service do not carry over.
	    	// serStornato is always put, and setStorno casts it without a null check. fStorni
	    	// opens with form.Parameters plus the sale amount, and StornoVarieCallEvent reads the
	    	// results back.
	    	fMain.frame.Parameters.put("serStornato", new Boolean(form.chkStornato.isSelected()));
	    	fMain.frame.Parameters.remove("serDataECStorno");
	    	if (form.sdaDataStorno.getValue() != null) {
	    		fMain.frame.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
	    	} else {
	    		fMain.frame.Parameters.remove("serDataStorno");
	    	}
	    	if (form.snuStornoTotale.getValue() != null) {
	    		fMain.frame.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
	    	} else {
	    		fMain.frame.Parameters.remove("serImportoStorno");
	    	}
	    	fMain.frame.Parameters.remove("serStornoCliente");
	    	if (form.snuStornoCommFornitore.getValue() != null) {
	    		fMain.frame.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
	    	} else {
	    		fMain.frame.Parameters.remove("serStornoFornitore");
	    	}
	    	if (form.stxMotivodellostorno.getValue() != null) {
	    		fMain.frame.Parameters.put("serMotivoStorno", form.stxMotivodellostorno.getValue());
	    	} else {
	    		fMain.frame.Parameters.remove("serMotivoStorno");
	    	}
	    	form.Parameters.put("serImportoVendita", form.snuImporto.getValue());
	    	fMain.frame.stack.OpenPanelAddExit("fStorni", new StornoVarieCallEvent(), form.Parameters);
		}
				
	}
		
	class GridLoadingAdapter implements TableData.LoadingListener {
		
		/**
		 * Kept from the constructor; the callback itself calls the enclosing instance's method.
		 */
		boOrderDetail bo = null;
		
		public GridLoadingAdapter(boOrderDetail bo) {
			this.bo = bo;
		}
		
		@Override
		public void startedLoading(TableData.StartedLoadingEvent evt) {
		}

		@Override
		public void finishedLoading(TableData.FinishedLoadingEvent evt) {
			// Only the end of a load does anything here.
			calcolaTotaleServizio();
		}
		
	}
	
	public void impostaPraticaSsing()
	{
		 // Without a pending change, issing stays false, the header label is cleared and nothing
		 // is sent. With one, OK keeps the checkbox state and Cancel inverts it. Example: the box
		 // is checked and the user cancels, so issing is false, the box is unchecked and the
		 // server is told false.
		 Boolean issing = false;
         if (cambio_ssing == true) {
             int res = 0;
             String msg_box = null;
             if (form.chkFattura.isSelected() == true) {
                 msg_box = getResource("SSING_CONFERMA");
             } else {
                 msg_box = getResource("SSING_NOCONFERMA");
             }
             res = JOptionPane.showConfirmDialog(fMain.frame, msg_box, fMain.DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION);
             if (res == JOptionPane.CANCEL_OPTION) {
                 if (form.chkFattura.isSelected() == true) {
                     issing = false;
                 } else {
                     issing = true;
                 }
             } else {
                 if (form.chkFattura.isSelected() == true) {
                     issing = true;
                 } else {
                     issing = false;
                 }
             }
             form.chkFattura.setSelected(issing);
             
             // imposta la pratica in ssing 
     		 Object[] parameters = new Object[2];
    		 parameters[0] = praID;
    		 parameters[1] = issing;
             

    		 // Sent through ProtocolNew at the configured URL with Configuration.sessionID, not
    		 // through proto. The command carries praID and issing.
    		 ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
    		 nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "impostapraticassing", parameters));

         }
         // Reset, so the next save prompts only after a new toggle.
         cambio_ssing = false;
         form.pnlIntestazionePratica.setLblSsing(issing);
         
	}
	
	public void fillColor() {
		// Skipped while the engine is working. Otherwise it refills the grid and paints every row
		// white on black, then gives each row whose column 7 value is greater than zero a grey
		// background and blue text.
		if (eng.isWorking()) return ;
		TableData grid = form.grdVarie;
		grid.ReFill();
		int rows = grid.GetRowCount();
		
		for (int r=0; r<rows; r++) {
			grid.SetRowBackground(r, Color.WHITE);
			grid.SetRowForeground(r, Color.BLACK);
			
			BigDecimal storno = (BigDecimal) grid.getValueAt(r, 7);
			if (storno.compareTo(NumberUtility.ZERO) == 1) {
				grid.SetRowBackground(r, new Color(220, 220, 220));
				grid.SetRowForeground(r, new Color(0, 143, 245));
			}
		}

	}
	
	class StornoVarieCallEvent extends StornoCallEvent {

		/**
		 * Copies the fStorni results from the shared Parameters into the hidden storno controls,
		 * persists them with eng.Update(), then refills the grid. It returns the update result.
		 */
		public boolean setStorno() {
			boolean res = true;
	    	form.chkStornato.setSelected(((Boolean)fMain.frame.Parameters.get("serStornato")).booleanValue());
	    	form.snuStornoCommFornitore.setValue(fMain.frame.Parameters.get("serStornoFornitore"));
	    	form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));
	    	form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));
	    	form.snuStornoTotale.setValue(fMain.frame.Parameters.get("serImportoStorno"));
	    	res = eng.Update();
	    	form.grdVarie.ReFill();
			return res;
		}
	}


	private boolean salva() {
		boolean res = true;
		// Set before Update so that change events fired while saving are ignored. AfterEdit or
		// AfterNew clears it again, or this method when the update does not succeed.
		saving = true;
		res = eng.Update();
		if (!res) saving = false;
		// The DEL and SALVA callers ignore this result.
		return res;
	}

	// ----------------------------------------------------------------------------
	class NuovoFornitoreCallEvent extends EngineCallEvent {
	
		public void RecordChanged( GpsPanel caller, Integer nID ) {
			// Only positive ids count. The combo is reloaded first, so the new supplier is in its
			// list before it is selected.
			if( nID!=null && nID.intValue()>0 ) {
				form.cmbFornitore.ReLoadData();
				form.cmbFornitore.setValue(nID); // per posizionarsi sul nuovo
			}
		}
	}
	// ----------------------------------------------------------------------------
		
}
