/*
 * Runs a form for recording payments received from a client: it binds the form's controls to an
 * Engine, which loads, validates, saves and deletes the records, and it reacts to that engine's
 * events. The constructor creates the engine and the two protocol clients. FormDefinition then
 * sets up the payments grid, the fields, the validators and the combos, attaches EventManager and
 * opens the engine. A client is picked through SearchKeyMouseListener, which sets cliID and
 * reloads the grid filtered on that client. Selecting a grid row fills incID and fatID, and these
 * decide whether the invoice button is enabled. The FATTURA command asks the server to invoice the
 * selected payment, and GridLoadingAdapter paints red every row that still has no invoice.
 */
package forms;

import bo.tClientiBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.FilterCouple;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;
import engine.EngineField;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

import table.Table;
import table.TableData;

/**
 * Holds the state shared by the nested listeners: the chosen client, the selected grid row's ids
 * and the payment type of the loaded record.
 */
public class boIncassiSmart extends boTemplate {
	Integer fatID = null;
	/**
	 * Set only by a client search; it drives the grid filter, the client field of new records and
	 * whether invoicing is allowed.
	 */
	Integer cliID = null;
	/**
	 * incID and fatID come from grid columns 0 and 10 of the selected row, and FATTURA sends incID
	 * to the server.
	 */
	Integer incID = null;
	Integer oldmpadID = 0;
	/**
	 * Payment type of the loaded record, with "F" stored as "I". ValueChanged compares it with a
	 * newly chosen type, and null means no check.
	 */
	String oldmpaTipo = null;
	BigDecimal importoTotale = null;
	boolean modified = false;
	/**
	 * Receives the idObj of the record just saved.
	 */
	Integer LastID = null;
	fIncassiSmart form = null;
	boolean stamparicevuta = false;
	boolean nascondiImporti = false;
	/**
	 * Client record fetched after a search, shown by impostaCliente.
	 */
	tClientiBO cliente = null;

	/**
	 * The ids are assigned before the Engine is built because the engine is created from
	 * RecIDControls and RecIDGrid, and Protocol needs the engine's sessionID.
	 */
	public boIncassiSmart(fIncassiSmart parent){
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		this.ResID = 204;
		this.RecIDGrid = 71;
		this.RecIDControls = 70;
		eng = new Engine(form, this.RecIDControls, this.RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}

	@Override
	void loadParameters() {
		Hashtable ht = form.Parameters;
	}

	@Override
	void FormDefinition() {
		// Model 12 matches columns 0 to 11 below. Later code reads columns by index: 0 is idObj, 8
		// is eclId, 9 is incStampato and 10 is fatID, so reordering columns breaks ConfirmDelete,
		// GridSelection and the row colouring.
		form.grdPagamenti.SetAutoLoad();
		form.grdPagamenti.SetModel(12);
		form.grdPagamenti.SetColumn(0,getResource(-1),0,"idObj","");
		form.grdPagamenti.SetColumn(1,getResource(18), 80, "incDataPagamento", "incDataPagamento");
		form.grdPagamenti.SetColumn(2,getResource(17), 90, "incImporto", "incImporto");
		form.grdPagamenti.SetColumn(3, getResource(16), 200, "mpaDescrizione", "mpaDescrizione");
		form.grdPagamenti.SetColumn(4,getResource(52), 200, "incDescrizionePagamento", "incDescrizionePagamento");
		form.grdPagamenti.SetColumn(5,getResource(53), 200, "incNote", "incNote");
		form.grdPagamenti.SetColumn(6,getResource(-1), 0, "incRimborso", "incRimborso");
		form.grdPagamenti.SetColumn(7,getResource(48), 0, "rimborso", "rimborso","<>;'No'");
		form.grdPagamenti.SetColumn(8,"eclid", 0, "eclId", "eclId");
		form.grdPagamenti.SetColumn(9,"incStampato", 0, "incStampato", "incStampato");
		form.grdPagamenti.SetColumn(10,"fatID", 0, "fatID", "fatID");
		form.grdPagamenti.SetColumn(11,"cliID", 0, "cliID", "cliID");

		// The loading listener colours rows once data arrives, and mouse movement updates the
		// tooltip for the row under the pointer.
		form.grdPagamenti.addLoadingListener(new GridLoadingAdapter());
		form.grdPagamenti.addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent e) {
				getToolTipText(e);
			}
		});
		// Only eight alignments are given, for columns 0 to 7.
		Table.cellAlignment[] a = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.RIGHT,Table.cellAlignment.LEFT,Table.cellAlignment.LEFT,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER};
		form.grdPagamenti.setColAlignments(a);
		// With no client chosen yet the filter is the literal "false", so the grid starts empty
		// instead of listing every client's payments.
		String filter = "false";
		if(!isEmpty(cliID)){
			filter = "i.cliID=" + cliID;
		}
		form.grdPagamenti.Filter = filter;
		eng.setGrid(form.grdPagamenti,"incDataPagamento, incRimborso, incImporto");
		eng.addField(form.snuIDOperatore,"opeID","GpsNumber");
		eng.setAlwaysHide("opeID");

		// fatID, cliID, opeID and incStampato are engine fields that stay hidden; they are filled
		// by code, not typed by the user.
		eng.addField(form.snuIDFattura,"fatID","GpsNumber");
		eng.setAlwaysHide("fatID");

		eng.addField(form.snuCliId,"cliID","GpsNumber");
		eng.setAlwaysHide("cliID");

		eng.addField(form.chkStampato,"incStampato","JCheckBox");
		eng.setAlwaysHide("incStampato");

		eng.addField(form.stxCodiceCliente,"cliCodice","GpsText");
		eng.setAlwaysDisabled("cliCodice");
		eng.addField(form.stxCliente, "cliRagioneSociale", "GpsText");

		eng.addField(form.chkRimborso,"incRimborso","JCheckBox");
		eng.addField(form.snuImporto,"incImporto","GpsNumber");
		eng.addField(form.snuSpese,"incspese","GpsNumber");
		eng.addField(form.sdaData,"incDataPagamento","GpsDate");
		eng.addField(form.cmbTipoPagamento,"mpaID","ComboData");
		eng.addCommand(form.btnNuovoTipoPagamento, "NUOVO_TIPO_PAGAMENTO","JButton");
		eng.addField(form.cmbDescrizione,"incDescrizionePagamento","ComboData");
		eng.addField(form.cmbDettaglio,"incNote","ComboData");
		eng.addField(form.cmbDescrizioneContropartita, "pcoID","ComboData");
		eng.addCommand(form.btnFattura, "FATTURA", "JButton");
		form.btnFattura.setVisible(true);

		eng.addCommand(form.btnAnnulla, "CANCEL","JButton");
		eng.addCommand(form.btnSalva, "UPDATE","JButton");
		eng.addCommand(form.btnNuovo,"NEW","JButton");
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("cliID", "N|0|R");
		eng.setFieldValidator("fatID", "N|0|O");
		eng.setFieldValidator("opeID", "N|0|R");
		eng.setFieldValidator("incImporto", "N|#,##0.00|R");
		eng.setFieldValidator("incspese","N|#,##0.00|O");
		eng.setFieldValidator("incDataPagamento", "D|dd/MM/yyyy|R|NOW_DATE");
		eng.setFieldValidator("mpaID", "R");
		eng.setFieldValidator("incDescrizionePagamento", "S|255|X|O");
		eng.setFieldValidator("incNote", "S|255|X|O");
		eng.setFieldValidator("pcoID", "O");

		/*Inserimento cliente per ricerca*/
		form.stxCodiceCliente.addMouseListener(new SearchKeyMouseListener("CodiceCliente","codice"));
		form.stxCodiceCliente.addKeyListener(new SearchKeyMouseListener("CodiceCliente","codice"));
		form.stxCliente.addMouseListener(new SearchKeyMouseListener("Cliente","descrizione"));
		form.stxCliente.addKeyListener(new SearchKeyMouseListener("Cliente","descrizione"));
		form.stxCodiceCliente.setVisible(true);
		form.stxCliente.setVisible(true);
		form.lblCliente.setVisible(true);
		form.lblCodiceCliente.setVisible(true);
		form.btnNuovoCliente.setVisible(true);

		// Both description combos accept free text up to 255 characters, which matches the S|255
		// validators on incDescrizionePagamento and incNote. Only their vftTipo filters differ.
		form.cmbDescrizione.SetModel(1, 0);
		form.cmbDescrizione.SetColumn(0,400,"vftDescrizione");
		form.cmbDescrizione.SetRecordID(74, "vftDescrizione",40);
		form.cmbDescrizione.setKeyField("vftDescrizione");
		form.cmbDescrizione.setOutOfListAllowed(true);
		form.cmbDescrizione.setMaxLength(255);
		form.cmbDescrizione.setFilter("vftTipo='HEADER'");
		form.cmbDescrizione.Activate();
		form.cmbDescrizione.setVisible(true);
		form.stxDescrizione.setVisible(false);
		form.cmbDettaglio.SetModel(1, 0);
		form.cmbDettaglio.SetColumn(0,400,"vftDescrizione");
		form.cmbDettaglio.SetRecordID(74, "vftDescrizione",40);
		form.cmbDettaglio.setKeyField("vftDescrizione");
		form.cmbDettaglio.setFilter("vftTipo='RIGHE'");
		form.cmbDettaglio.setOutOfListAllowed(true);
		form.cmbDettaglio.setMaxLength(255);
		form.cmbDettaglio.Activate();
		// Column 1 (mpaTipologia) is read as the payment type and column 2 (pcoID) supplies the
		// default contropartita in ValueChanged.
		form.cmbTipoPagamento.SetModel(3, 0);
		form.cmbTipoPagamento.SetColumn(0, 400, "mpaDescrizione");
		form.cmbTipoPagamento.SetColumn(1,0,"mpaTipologia");
		form.cmbTipoPagamento.SetColumn(2,0,"pcoID");
		form.cmbTipoPagamento.SetRecordID(19,"mpaDescrizione",100);
		form.cmbTipoPagamento.setNewButton(eng.getCommand("NUOVO_TIPO_PAGAMENTO"));
		form.cmbTipoPagamento.setEventManager(new ComboEvent(form.cmbTipoPagamento, eng.getField("mpaID")));
		form.cmbTipoPagamento.Activate();
		form.cmbDescrizioneContropartita.SetModel(3, 0);
		form.cmbDescrizioneContropartita.SetColumn(0,200,"pcoDescrizione");
		form.cmbDescrizioneContropartita.SetColumn(1,30,"MastroConto");
		form.cmbDescrizioneContropartita.SetColumn(2,30,"pcoSottoconto");
		form.cmbDescrizioneContropartita.SetRecordID(33, "pcoDescrizione",260);
		form.cmbDescrizioneContropartita.setEventManager(new ComboEvent(form.cmbDescrizioneContropartita, eng.getField("pcoID")));
		form.cmbDescrizioneContropartita.setFilter("pcoMastro<>'02' and pcoMastro<>'03' and pcoSottoConto <> '00000'");

		// The event manager is attached before Open so that events raised while the engine opens
		// are already handled.
		EventManager evt = new EventManager();
		eng.AttachEvent(evt);

		eng.Open();

	}
	class EventManager extends EngineEvent{

		/**
		 * p is a Vector whose first element is the loaded record. Field 4 is used as the
		 * contropartita id and field 3 as the payment method id. The code shown beside the combo
		 * is column 1 followed by column 2 as plain text.
		 */
		public void AfterLoad(Object p) {
			RecordValue rv = (RecordValue)((Vector)p).get(0);
			Integer pcoid = (Integer)rv.getFieldValue(4).oFieldValue;
			if(pcoid!=null){
				form.cmbDescrizioneContropartita.setValue(pcoid);
				String conto = form.cmbDescrizioneContropartita.getColumnValue(1)+form.cmbDescrizioneContropartita.getColumnValue(2);
				form.stxCodiceContropartita.setText(conto);
			}
			// A null method id becomes 0, so only a positive id selects the combo and records the
			// old type.
			Integer oldmpadID = (Integer)rv.getFieldValue(3).oFieldValue;
			if(oldmpadID==null){
				oldmpadID=0;
			}
			if(oldmpadID>0){
				form.cmbTipoPagamento.setValue(oldmpadID);
				oldmpaTipo = form.cmbTipoPagamento.getColumnValue(1);
				// "F" is folded into "I" so that both count as one category in ValueChanged's
				// comparison.
				if(oldmpaTipo.equals("F")){
					oldmpaTipo="I";
				}
			}

			form.btnUscita.setEnabled(true);

			// After a load the invoice button stays disabled until GridSelection decides
			// otherwise.
			form.btnFattura.Disable(true);
			form.snuIDOperatore.setValue(fMain.frame.getOperatoreID());
		}

		/**
		 * Payments with an eclId are never deleted. Printed payments (column 9 equal to "true")
		 * get their own yes/no question and skip the generic one. Everything else, including the
		 * case with no selected row, gets the standard confirmation.
		 */
		public boolean ConfirmDelete() {
			int row = form.grdPagamenti.getSelectedRow();
			if(row>=0){
				if(form.grdPagamenti.GetValueAt(row, 8)!=null){
					eng.getEvent().AlertDialog(getResource(19));
					return false;
				}
				if(form.grdPagamenti.GetValueAt(row, 9)!=null && form.grdPagamenti.GetValueAt(row, 9).toString().equals("true")){
					int r = javax.swing.JOptionPane.showConfirmDialog(fMain.frame, getResource(20), fMain.DIALOG_TITLE, javax.swing.JOptionPane.YES_NO_OPTION);
					if(r==javax.swing.JOptionPane.YES_OPTION){
						return true;
					} else {
						return false;
					}
				}
			}
			int r = javax.swing.JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, javax.swing.JOptionPane.YES_NO_OPTION);
			if(r==javax.swing.JOptionPane.YES_OPTION){
				return true;
			} else {
				return false;
			}
		}

		public void ValueChanged(String sField) {
			// When the engine status is 2 the changes are ignored.
			if(eng.getStatus()== 2)
				return;
			if(sField.equals("mpaID")){
				ComboData combo = form.cmbTipoPagamento;
				if(combo.getValue()==null || combo.getColumnValue(1)==null){
					return;
				}
				String mpatipo = combo.getColumnValue(1);
				if(mpatipo.equals("F")){
					mpatipo="I";
				}
				// A loaded payment cannot switch category. If it was "F", oldmpaTipo is "I", so
				// picking an "I" type passes and any other type shows the error, cancels the edit
				// and starts a new record.
				if(oldmpaTipo!=null && !mpatipo.equals(oldmpaTipo)){
					javax.swing.JOptionPane.showMessageDialog(fMain.frame, "Impossibile modificare un pagamento indiretto a diretto e viceversa,\neliminare il pagamento e reinserirlo", fMain.DIALOG_TITLE, javax.swing.JOptionPane.ERROR_MESSAGE);
					oldmpadID=0;
					oldmpaTipo=null;
					eng.Cancel();
					eng.New();
					return;
				}

				// Non-"F" types preset the contropartita from the method's column 2, parsed as an
				// integer when it is non-empty. "F" types use the pcoIDfornitore parameter unless
				// the form was opened from fPratica.
				if(!combo.getColumnValue(1).equals("F")){
					String pcoId = (String)combo.getColumnValue(2);
					if(pcoId!=null && pcoId.length()>0){
						form.cmbDescrizioneContropartita.setValue(Integer.valueOf(pcoId));
					}
				} else {
					if(!(form.opener instanceof fPratica)){
						Integer pcoIDfornitore = (Integer)(form.Parameters.get("pcoIDfornitore"));
						if(pcoIDfornitore!=null)
							form.cmbDescrizioneContropartita.setValue(pcoIDfornitore);
					}
				}

			} else if(sField.equals("pcoID")){
				// Keeps the displayed account code in step with the chosen contropartita.
				String conto = form.cmbDescrizioneContropartita.getColumnValue(1)+form.cmbDescrizioneContropartita.getColumnValue(2);
				form.stxCodiceContropartita.setText(conto);
			}
		}
		/**
		 * With no selected row, incID and fatID keep their previous values. The invoice button is
		 * enabled only for a payment that has an id, has no invoice yet and belongs to a chosen
		 * client.
		 */
		public void GridSelection(int firstRowIndex, int lastRowIndex) {
			int row = form.grdPagamenti.getSelectedRow();
			if(row>=0){
				incID = getSafeInteger(form.grdPagamenti.GetValueAt(row, 0));
				fatID = getSafeInteger(form.grdPagamenti.GetValueAt(row, 10));
			}
			if(isEmpty(fatID) && !isEmpty(incID) && !isEmpty(cliID)){
				form.btnFattura.Disable(false);
			} else {
				form.btnFattura.Disable(true);
			}
		}
		/**
		 * Clearing oldmpaTipo lets a new record take any payment type. The operator and the
		 * current client are preset.
		 */
		public void AfterNew() {
			oldmpaTipo = null;
			form.snuIDOperatore.setValue(fMain.frame.getOperatoreID());
			if(!isEmpty(cliID)){
				form.snuCliId.setValue(cliID);
			}
		}
		public void Command(String sCmd, Hashtable hParameters) {
			if(sCmd.equals("STAMPA_RICEVUTA")){
				int[] r = form.grdPagamenti.getSelectedRows();
				// STAMPA_RICEVUTA only warns when nothing is selected.
				if(r.length<=0 || form.grdPagamenti.getSelectedRow()==-1){
					javax.swing.JOptionPane.showMessageDialog(form,getResource("ELIMINA_SENZA_SELEZIONE"),fMain.DIALOG_TITLE,javax.swing.JOptionPane.WARNING_MESSAGE);
				}
			}
			if(sCmd.equals("STAMPA_INCASSI")){
			}
			if(sCmd.equals("NUOVO_TIPO_PAGAMENTO")){
				// The ComboEvent tied to the payment-type combo is passed to the payment-methods
				// panel opened here.
				ComboEvent evt = new ComboEvent(form.cmbTipoPagamento);
				fMain.frame.stack.OpenPanelAddExit("fModalitaPagamento", evt);
			}
			if(sCmd.equals("FATTURA")){
				// The server answers with a message string. An empty answer is replaced by a
				// default error text, and any text starting with "Errore" is shown as an error,
				// anything else as information.
				Object result = protonew.sendCommand(new Command(Configuration.sessionID, "ManageSmart", "fatturaDaIncasso",incID));
				String err = (String)result;
				if(isEmpty(err)){
					err = "Errore impossibile generare la fattura";
				}
				if(err.startsWith("Errore")){
					javax.swing.JOptionPane.showMessageDialog(form.fmain, err, fMain.DIALOG_TITLE,javax.swing.JOptionPane.ERROR_MESSAGE);
				} else {
					javax.swing.JOptionPane.showMessageDialog(form.fmain, err, fMain.DIALOG_TITLE,javax.swing.JOptionPane.INFORMATION_MESSAGE);
				}
				// Reloading the grid lets a newly invoiced row lose its red highlight.
				if(!isEmpty(cliID)){
				String filter = "i.cliID=" + cliID;
				form.grdPagamenti.Filter = filter;
				eng.grid.ReLoadData();}
			}
		}
		public void AfterSave() {
			// After every save the form moves straight to a new empty record.
			eng.New();
		}
		public void AfterSave(RecordValue rv, RecordDescriptorImpl rd) {
			// The saved record's id is looked up through the descriptor's field number for idObj
			// before the shared handler runs.
			LastID = (Integer)(rv.getFieldValue(rd.getFieldID("idObj")).oFieldValue);
			AfterSave();
		}
		public void AfterDelete() {
			eng.New();
		}
		public void ErrorDialog(String s) {
			javax.swing.JOptionPane.showMessageDialog(fMain.frame, s, fMain.DIALOG_TITLE, javax.swing.JOptionPane.ERROR_MESSAGE);
		}
		/**
		 * The checks run in order and stop at the first failure: the amount must be above zero
		 * (0.00 shows an error and moves focus to incImporto), then the date, then the payment
		 * type. A missing type returns false with no message.
		 */
		public boolean CheckBeforeSave(){
			if(form.snuImporto.getSafeValueAsBigDecimal().compareTo(java.math.BigDecimal.ZERO) <= 0){
				eng.getEvent().ErrorDialog(getResource("IMPORTO_INCASSO_UGUALE_A_ZERO"));
				eng.Focus(eng.getField("incImporto").getFocusOrder());
				return false;
			}

			if(!verifyDate("incDataPagamento")){
				eng.Focus(eng.getField("incDataPagamento").getFocusOrder());
				return false;
			}


			ComboData combo = form.cmbTipoPagamento;
			if(combo.getValue()==null || combo.getColumnValue(1)==null){
				return false;
			}else{
				String mpatipo = combo.getColumnValue(1);
				// se la modalità di pagamento non è F o I serve la contropartita, altrimenti si segnala il campo obbligatorio
				if (mpatipo.equals("F") || mpatipo.equals("I") || form.cmbDescrizioneContropartita.getValue()!=null){
					return true;
				}else{
					String msg = fMain.frame.Resources.getString("CAMPI_OBBLIGATORI_NON_IMPOSTATI");
					EngineField f = eng.getField("pcoid");
					OtsField o = (OtsField)f.getComponent();
					o.SetLineBorder(fMain.frame.ColorRequired);
					javax.swing.JOptionPane.showMessageDialog(fMain.frame,msg,fMain.frame.Resources.getString("DIALOG_TITLE"),javax.swing.JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		public void LostFocus(String sField){
			// Leaving the payment-date field runs the same date check that is used before saving.
			if(sField.equals("incDataPagamento")){
				verifyDate(sField);
			}
		}
	}
	private boolean verifyDate(String fieldName){
		if(fieldName.equals("incDataPagamento")){
		}
		return true;
	}
	/**
	 * Does nothing until a client search has loaded cliente.
	 */
	public void impostaCliente(){
		if(cliente!=null){
			form.stxCodiceCliente.setValue(cliente.getcliCodice());
			form.stxCliente.setText(cliente.getcliRagioneSociale());
		}
	}
	/**
	 * Opens the client search from either client text field, seeded with that field's current
	 * text.
	 */
	class SearchKeyMouseListener extends forms.events.SearchKeyMouseAdapter{
		SearchKeyMouseListener(String riga,String component){
			super(riga,component);
		}
		public void mouseClicked(MouseEvent e) {
			// Only a double click opens the search.
			if(e.getClickCount()==2){
				String oldvalue = "";
				if(component.equals("codice")){
					oldvalue = form.stxCodiceCliente.getText();
				} else {
					oldvalue = form.stxCliente.getText();
				}
				parseEvent(oldvalue);
			}
		}
		public void keyPressed(KeyEvent e) {
			// Navigation, editing and modifier keys, and keys pressed together with Ctrl, Alt,
			// AltGr or Meta, pass through to the field untouched.
			if(!(e.getKeyCode()==KeyEvent.VK_TAB 		|| e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_ESCAPE ||
					e.getKeyCode()==KeyEvent.VK_CANCEL 		|| e.getKeyCode()==KeyEvent.VK_DELETE || e.getKeyCode()==KeyEvent.VK_BACK_SLASH ||
					e.getKeyCode()==KeyEvent.VK_SLASH 		|| e.getKeyCode()==KeyEvent.VK_BACK_SPACE ||
					e.getKeyCode()==KeyEvent.VK_SHIFT 		|| e.getKeyCode()==KeyEvent.VK_CONTROL || e.isControlDown() ||
					e.isActionKey() 						|| e.isAltDown() ||
					e.isAltGraphDown() 						|| e.isMetaDown())){
				String oldvalue = "";
				if(component.equals("codice")){
					oldvalue = form.stxCodiceCliente.getText();
				} else {
					oldvalue = form.stxCliente.getText();
				}
				// The typed character is appended to the current text before searching, so "Ros"
				// plus 'a' searches for "Rosa". Consuming the event stops the key from also
				// reaching the field.
				StringBuffer buffer = new StringBuffer(oldvalue);
				char ch = e.getKeyChar();
				if(ch!=java.awt.event.KeyEvent.CHAR_UNDEFINED)
					buffer.append(ch);
				parseEvent(buffer.toString());
				e.consume();
			}
		}
		public void parseEvent(String oldvalue){
			// A null result leaves everything unchanged. Otherwise element 0 is taken as the
			// client id, and a non-null id loads the client, fills the fields and reloads the grid
			// filtered on that client.
			Object[] result = (Object[])fSearchDialog.showDialog(fMain.frame, "Ricerca clienti", null, "clienti", new String[]{"descrizione",oldvalue,"boClienti"},new FilterCouple[]{});
			if(result!=null){
				cliID = (Integer)(result[0]);
				if(cliID!=null){
					cliente = fMain.frame.lsdb.getCliente(cliID);
					form.snuCliId.setValue(cliID);
					impostaCliente();
					String filter = "i.cliID=" + cliID;
					form.grdPagamenti.Filter = filter;
					eng.grid.ReLoadData();
				}
			}
		}
	}
	/**
	 * Shows the stored per-row message for the row under the pointer. The tooltip keeps its last
	 * value when that row has no message.
	 */
	private void getToolTipText(MouseEvent e){
		TableData table = form.grdPagamenti;
		java.awt.Point p = e.getPoint();
		int row = table.rowAtPoint(p);
		String msg = table.gettrowToolTipText(row);
		if(!isEmpty(msg)){
			table.setToolTipText(msg.toString());
		}
	}
	class GridLoadingAdapter implements TableData.LoadingListener{
		/**
		 * The tooltip store is sized to the new row count first. Rows with no fatID get a warning
		 * tooltip and red background with white text. The others get the look-and-feel default
		 * colours, so a row that has since been invoiced loses its red colouring.
		 */
		public void finishedLoading(TableData.FinishedLoadingEvent evt) {
			TableData table = form.grdPagamenti;
			int rows = table.getRowCount();
			table.initrowToolTipText(rows);
			for(int r= 0; r< rows;r++){
				Integer fatid = getSafeInteger(table.getValueAt(r, 10));
				boolean bad = false;
				if(isEmpty(fatid)){
					table.setrowToolTipText(r, "Fattura obbligatoria da emettere.");
					table.SetRowBackground(r, new java.awt.Color(255, 0, 0));
					table.SetRowForeground(r, new java.awt.Color(255, 255, 255));
				}else{
					table.SetRowBackground(r, javax.swing.UIManager.getColor("Table.background"));
					table.SetRowForeground(r, javax.swing.UIManager.getColor("Table.foreground"));
				}
			}
		}

		public void startedLoading(TableData.StartedLoadingEvent evt) {}

	}

}
