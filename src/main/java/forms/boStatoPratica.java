/*
 * Builds a read-only summary window for one pratica, identified by the praID in form.Parameters,
 * with three grids for services, invoices and payments. Each grid is filled page by page through
 * proto, using filter strings built from praID plus the supplier chosen in cmbFornitore, if any.
 * AfterActivate resolves record field ids and then AggiornaDati reloads every grid, and every
 * ValueChanged repeats that reload. Button commands reach EventManager.Command, which confirms
 * with the user and sends credit-note, rights and unlock requests through ProtocolNew. The
 * nFatture, nPagamenti and dirittiincoge fields carry load results into button enabling and those
 * commands.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.EngineEvent;
import engine.EnginePratica;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import table.TableCell;
import table.TableEditableFree;

public class boStatoPratica extends boTemplate {

	fStatoPratica form;

	RecordDescriptorImpl rdServizi = null;
	/**
	 * The col_S_ values are grid column positions and must match the SetColumn calls and
	 * SetModel(4). The rd_S_ values are record field ids that AfterActivate resolves before any
	 * row is read.
	 */
	int col_S_RagioneSociale =0, col_S_Descrizione = 1, col_S_Importo = 2, col_S_Commissioni = 3;	
	int rd_S_RagioneSociale, rd_S_Descrizione, rd_S_Importo, rd_S_Commissioni;
	
	RecordDescriptorImpl rdPagamenti = null;
	/**
	 * Only rd_P_DataPagamento and rd_P_ImportoPagato are resolved in AfterActivate, so only their
	 * columns, plus the Pagato flag, are written per row.
	 */
	int col_P_DataScadenza = 0, col_P_Importo = 1, col_P_Pagato = 2, col_P_DataPagamento = 3, col_P_ImportoPagato = 4;		
	int rd_P_DataScadenza, rd_P_Importo, rd_P_Pagato, rd_P_DataPagamento, rd_P_ImportoPagato;

	RecordDescriptorImpl rdFatture = null;
	/**
	 * Column col_F_FatId holds the invoice id that GENERA NOTA CREDITO sends to the server.
	 * FormDefinition gives it zero width.
	 */
	int col_F_FatId = 0, col_F_Tipo =1, col_F_Data = 2, col_F_Numero = 3, col_F_Descrizione = 4, col_F_Imponibile = 5, col_F_Imposta = 6, col_F_Totale = 7;		
	int rd_F_FatId, rd_F_Tipo, rd_F_Data, rd_F_Numero, rd_F_Descrizione, rd_F_Imponibile, rd_F_Imposta, rd_F_Totale;
	
	
	/**
	 * These ids are passed both to getRecordDescriptor and to loadRecordValues, so descriptor and
	 * data always come from the same record.
	 */
	int RecIDServizi = 227;
	int RecIDFatture = 194;	
	int RecIDPagamenti = 228;	
	/**
	 * Both counters are reset and recounted by their grid loaders. Zero invoices enables
	 * SBLOCCA_PRATICA, and any payment adds a third confirmation to it.
	 */
	int nFatture = 0;
	int nPagamenti = 0;
	/**
	 * These fields are copied from form.Parameters on every AggiornaDati, so the casts there
	 * require those parameter types.
	 */
	Integer praID;
	String praTipo = "";
	Boolean isSSing=false;
	Boolean impegnativa=false;
	Integer praDirFatt=0;	
	/**
	 * Filled only when praDirFatt is 6 or 4. ELIMINA_DIRITTI acts only while this list is
	 * non-empty and sends it back to the server unchanged.
	 */
	List<String[]> dirittiincoge = null;	
	
	
	/**
	 * The engine is created with -1 for both grid and control record ids, and the grids are filled
	 * by the loadGridData methods instead. Protocol takes the engine's sessionID, so the engine
	 * must exist first.
	 */
	public boStatoPratica(fStatoPratica parent) {
		super(parent);
		form = parent;	
		ResID = 509;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new EnginePratica(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);	
		
	}
	
	
	/**
	 * Fields and commands must be registered and the EventManager attached before eng.Open. Each
	 * SetModel column count matches the number of SetColumn calls that follow it.
	 */
	void FormDefinition() {
		
		// IMPOSTO LA GRIGLIA SERVIZI
		form.grdVendite.table.setBackground(java.awt.Color.lightGray);
		form.grdVendite.table.SetModel(4);	
		form.grdVendite.table.SetHeaderHeight(20);
		form.grdVendite.table.SetColumn(col_S_RagioneSociale, getResource(5), 250, "String", false, null);
		form.grdVendite.table.SetColumn(col_S_Descrizione, getResource(20), 150, "String", false, null);
		form.grdVendite.table.SetColumn(col_S_Importo, getResource(21), 100, "GpsNumber", false, "##0.00");
		form.grdVendite.table.SetColumn(col_S_Commissioni, getResource(22), 100, "GpsNumber", false, "##0.00");
		form.grdVendite.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		   
		// IMPOSTO LA GRIGLIA Fatture
		form.grdFatture.table.setBackground(java.awt.Color.lightGray);
		form.grdFatture.table.SetModel(8);	
		form.grdFatture.table.SetHeaderHeight(20);
		// Zero width hides the id from the user but keeps it in the model for the credit-note
		// command.
		form.grdFatture.table.SetColumn(col_F_FatId, "", 0, "Integer",false,null);
		form.grdFatture.table.SetColumn(col_F_Tipo, getResource(30), 60, "String",false,null);
		form.grdFatture.table.SetColumn(col_F_Data, getResource(31), 90, "String",false,null);
		form.grdFatture.table.SetColumn(col_F_Numero, getResource(32), 90, "String",false,null);
		form.grdFatture.table.SetColumn(col_F_Descrizione, getResource(33), 100, "String", false, null);
		form.grdFatture.table.SetColumn(col_F_Imponibile, getResource(34), 90, "GpsNumber", false, "##0.00");
		form.grdFatture.table.SetColumn(col_F_Imposta, getResource(35), 90, "GpsNumber", false, "##0.00");		
		form.grdFatture.table.SetColumn(col_F_Totale, getResource(36), 90, "GpsNumber", false, "##0.00");		
		form.grdFatture.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
        //Ask to be notified of selection changes.
        ListSelectionModel rowSelMod = form.grdFatture.table.getSelectionModel();
        // Every selection change re-evaluates the credit-note button through fattureSelected.
        rowSelMod.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                fattureSelected(e);
            }
        });
		
		
		// IMPOSTO LA GRIGLIA PAGAMENTI
		form.grdPagamenti.table.setBackground(java.awt.Color.lightGray);
		form.grdPagamenti.table.SetModel(5);	
		form.grdPagamenti.table.SetHeaderHeight(20);
		form.grdPagamenti.table.SetColumn(col_P_DataScadenza, getResource(40), 250, "String", false, null);
		form.grdPagamenti.table.SetColumn(col_P_Importo, getResource(41), 100, "GpsNumber", false, "##0.00");
		form.grdPagamenti.table.SetColumn(col_P_Pagato, getResource(42), 100, "JCheckBox", false, null);
		form.grdPagamenti.table.SetColumn(col_P_DataPagamento, getResource(43), 250, "String", false, null);
		form.grdPagamenti.table.SetColumn(col_P_ImportoPagato, getResource(44), 100, "GpsNumber", false, "##0.00");
		form.grdPagamenti.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);		

		// Imposto i campi unversali
		eng.addField(form.stxFornitore,"fornitore", "GpsText");
		// Display only; ValueChanged fills it from the combo's second column (forCodice) whenever
		// forID changes.
		eng.setAlwaysDisabled("fornitore");
		eng.addField(form.cmbFornitore,"forID", "ComboData");
		
		eng.addCommand(form.btnStampa,"STAMPA_RIEPILOGO", "JButton");
		eng.addCommand(form.btnSbloccaPratica,"SBLOCCA_PRATICA", "JButton");
		eng.addCommand(form.btnEliminaDiritti,"ELIMINA_DIRITTI", "JButton");
		eng.addCommand(form.btnGeneraNotaCredito,"GENERA NOTA CREDITO", "JButton");		
		eng.addCommand(form.btnUscita,"EXIT", "JButton");	

		eng.AttachEvent(new EventManager());	
		eng.Open();
		
		form.cmbFornitore.SetModel(2, 0);
		form.cmbFornitore.SetColumn(0, 340, "forRagioneSociale");
		form.cmbFornitore.SetColumn(1, 60, "forCodice");
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
		form.cmbFornitore.setPopupWidth(580);		
		
		// Limits the supplier list to suppliers that have services in this pratica. praID is
		// concatenated into the filter, so a missing praID parameter throws here.
		form.cmbFornitore.setFilter( " forID IN (SELECT S.forID FROM tServizi S WHERE S.praID = "+form.Parameters.get("praID").toString()+")");
				
		
	}
	
	/**
	 * Grid cells can hold TableCell wrappers, as the totals code relies on. This returns the
	 * wrapped value, and passes any other object, including null, through unchanged.
	 */
	public Object getSafeValue(Object o) {
		
        if (o instanceof TableCell) {
        	return ((TableCell)o).getValue();
        }

		return o;
	}	
	
	/**
	 * Enables the button for any type starting with "F", so "FS" or even "FX" qualify. Command
	 * still accepts only FS, F7, FI and FC. With no selection (r = -1) the button keeps its
	 * current state.
	 */
	public void fattureSelected(ListSelectionEvent e) {
		TableEditableFree table = form.grdFatture.table;
		int r = table.getSelectedRow();
		if (r>=0) {				
			String fattipo = getSafeString(getSafeValue(table.getValueAt(r, col_F_Tipo)));
			if ( fattipo.startsWith("F") ) {
				form.btnGeneraNotaCredito.setEnabled(true);
			}
			else {
				form.btnGeneraNotaCredito.setEnabled(false);										
			}				
		}
	}
	
	class EventManager extends EngineEvent {
		
		/**
		 * Commands are matched by exact string. Any other string passes through every branch with
		 * no effect here.
		 */
		public void Command(String sCmd, Hashtable hParameters){			
			
			if (sCmd.equals("STAMPA_RIEPILOGO")) {
				Hashtable<String, Object> params = new Hashtable<String, Object>();			
				// chiamo il report fatture
				params.put("STAT_CLASSE", "statistiche.RiepilogoFornitore");
				
				// All three filters are built at click time, so the report follows the supplier
				// currently chosen in the combo.
				params.put("filterFatture", getFilterFatture());
				
				params.put("sortFatture", "ragionesociale");
				
				params.put("filterServizi", getFilterServizi());
				
				String sort = "forRagioneSociale";				
				params.put("sortSrvizi", "forRagioneSociale");				
				params.put("filterPagamenti", getFilterPagamenti());		
				params.put("sortPagamenti",sort);						

				String commandline = "&sReport=RiepilogoFornitori";
	
				PrintPreparedDocument(params, commandline, "PDF");	
			}
			else if (sCmd.equals("GENERA NOTA CREDITO")) {

				// Only the first button of the option dialog (index 0) goes on to the yes/no
				// confirmation. The default button, closing the dialog (-1) or NO (1) all stop
				// here.
				TableEditableFree table = form.grdFatture.table;
				int r = table.getSelectedRow();
				if (r>=0) {
					
					Integer fatID = getSafeInteger(getSafeValue(table.getValueAt(r, col_F_FatId)));
					String fatTipo = getSafeString(getSafeValue(table.getValueAt(r, col_F_Tipo)));
					
					// The type is checked again because fattureSelected enables the button for any
					// type starting with "F".
					if ( fatTipo.equals("FS") || fatTipo.equals("F7") || fatTipo.equals("FI") || fatTipo.equals("FC") ) {
						
						int action = JOptionPane.showOptionDialog(form, getResource(157), 
								fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
								null, 
								new String[] {getResource(152), getResource(153)}, getResource(153));
						if (action==0) {
							int ok = JOptionPane.showConfirmDialog(form, getResource(48), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
							if (ok==0) {
								
								// chiamo il server per generare la nota di credito
						        ProtocolNew nproto = new ProtocolNew( Configuration.getUrlProtocolNew() );
								
								Hashtable<String, Object> params = new Hashtable<String, Object>();
								params.put("praID", praID);
								params.put("praNumero", form.Parameters.get("praNumero")); 
								params.put("fatID", fatID);
								params.put("fatTipo", fatTipo);
								params.put("isPA", form.Parameters.get("isPA")); 
						        String result = (String) nproto.sendCommand( new Command(Configuration.sessionID, "Utility", "generaannullamento", params) );
								
						        // The server replies with text starting "OK" or "ERRORE". Any
						        // other reply, or none at all, gets a generic error message.
						        if (result == null || !(result instanceof String) || !(result.startsWith("OK") || result.startsWith("ERRORE")) ) {
									JOptionPane.showMessageDialog(fMain.frame, "Errore generico, non è stato possibile generare la nota di credito"); 						        	
						        }
						        else {
						        	// Skips the prefix and one separator character. For example,
						        	// "OK Nota creata" shows "Nota creata", and "ERRORE:manca iva"
						        	// shows "manca iva".
						        	int offset = 3;
						        	if (result.startsWith("ERRORE")) {
						        		offset = 7;
						        	}
									JOptionPane.showMessageDialog(fMain.frame, result.substring(offset)); 						        	
									if ( result.startsWith("OK") ) {
										// Reloaded only on success, so the new document appears in
										// the grid and nFatture is recounted.
										loadGridDataFatture();
									}
						        }														
							}							
						}
					}
					else {
						JOptionPane.showMessageDialog(fMain.frame, "Selezionare una fattura di tipo FS,F7,FI,FC"); 						
					}
					
				}
				else {
					JOptionPane.showMessageDialog(fMain.frame, "Selezionare una fattura"); 					
				}
				
			}

			else if (sCmd.equals("ELIMINA_DIRITTI")) {

				if( dirittiincoge!=null && dirittiincoge.size()>0 ){
					
			        // Button 0 deletes and button 1 unlinks. The third button, or closing the
			        // dialog (-1), returns without calling the server.
			        Integer action = JOptionPane.showOptionDialog(form, getResource(45), 
			                fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
			                null, 
			                new String[] {getResource(46), getResource(47),getResource(153)}, getResource(153));

			        String nextmsg="Hai scelto di eliminare i Diritti (Corrispettivi)";

			        if (action==0)
			        	nextmsg="Hai scelto di eliminare i Diritti (Corrispettivi)";
			        else if (action==1)
			        	nextmsg="Hai scelto di scollegare i Diritti (Corrispettivi)";
			        else
			        	return;

			        nextmsg+=", per confermare seleziona ESEGUI";
					
			        int conferma = JOptionPane.showOptionDialog(form, nextmsg, 
			                fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
			                null, 
			                new String[] {getResource(152), getResource(153)}, getResource(153));

					if (conferma==0) {
						
						// chiamo il server per segnalare l'eliminazione					
				        ProtocolNew nproto = new ProtocolNew( Configuration.getUrlProtocolNew() );
						
						Hashtable<String, Object> params = new Hashtable<String, Object>();
						params.put("praID", praID);
						// The chosen action, 0 or 1, is sent so the server can tell delete from
						// unlink.
						params.put("action", action);				
						params.put("dirittiincoge", dirittiincoge);
						String result = (String) nproto.sendCommand( new Command(Configuration.sessionID, "Utility", "dirittisenzafattura", params) );
						
				        if (result == null || !(result instanceof String) || !(result.startsWith("OK") || result.startsWith("ERRORE")) ) {
							JOptionPane.showMessageDialog(fMain.frame, "Errore generico, non è stato possibile eseguire l'operazione"); 						        	
				        }
				        else {
				        	int offset = 3;
				        	if (result.startsWith("ERRORE")) {
				        		offset = 7;
				        	}
							JOptionPane.showMessageDialog(fMain.frame, result.substring(offset)); 						        	
							
							
							//indico il cambiamento di stato pratica
							if ( form.opener instanceof fPratica ) {
								boPratica bologic = ((fPratica)form.opener).boLogic;
								bologic.praticaSbloccata=true;
							}							
				        }														
					}
				}
			}			
			
			else if (sCmd.equals("SBLOCCA_PRATICA")) {

		        // Unlocking needs two confirmations, and a third when nPagamenti > 0. That third
		        // dialog uses getResource(155) as its accept button, and anything but index 0
		        // aborts.
		        int action = JOptionPane.showOptionDialog(form, getResource(151), 
		                fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
		                null, 
		                new String[] {getResource(152), getResource(153)}, getResource(153));
		        
				if (action==0) {
					
			        action = JOptionPane.showOptionDialog(form, getResource(154), 
			                fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
			                null, 
			                new String[] {getResource(152), getResource(153)}, getResource(153));
	
					if (action==0) {
						
						// segnalo al server di eliminare fatture e pagamenti;
						if (nPagamenti>0) {
					        action = JOptionPane.showOptionDialog(form, getResource(156), 
					                fMain.DIALOG_TITLE, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
					                null, 
					                new String[] {getResource(155), getResource(153)}, getResource(153));
							
							if (action!=0) {
								return;
							}							
						}
						
						// chiamo il server per segnalare l'eliminazione					
				        ProtocolNew nproto = new ProtocolNew( Configuration.getUrlProtocolNew() );
						
						// Positional parameters: year, branch id, pratica number. The server
						// command reads them by index, so their order matters.
						Object[] parameters = new Object[3];
						parameters[0] = getSafeInteger(form.Parameters.get("praAnno"));
						parameters[1] =  form.Parameters.get("filID");
						parameters[2] =  form.Parameters.get("praNumero");
						

				        Command comando = new Command(eng.sessionID, "Manutenzione", "resettaMovimentiPratiche", parameters);
				        Object result = nproto.sendCommand(comando);
				        // return: una stringa con il messaggio di OK o di errore
						
				        if (result != null && result instanceof String && ((String)result).startsWith("OK")) {
							JOptionPane.showMessageDialog(fMain.frame, ((String)result).substring(3)); 						        	
							
							//indico il cambiamento di stato pratica
							if ( form.opener instanceof fPratica ) {
								boPratica bologic = ((fPratica)form.opener).boLogic;
								bologic.praticaSbloccata=true;
							}							
				        }														
						
					}				
					
				}
				
				
			}
		}

		/**
		 * Field ids must be resolved before AggiornaDati, because the addRow methods read record
		 * values by these ids.
		 */
		public void AfterActivate() {
			
			rdServizi = fMain.frame.getRecordDescriptor(RecIDServizi);
			rd_S_RagioneSociale = rdServizi.getFieldID("forRagioneSociale");
			rd_S_Descrizione = rdServizi.getFieldID("tseCodice");
			rd_S_Importo = rdServizi.getFieldID("serImportoVendita");
			rd_S_Commissioni = rdServizi.getFieldID("serCommissioneFornitore");

			rdFatture = fMain.frame.getRecordDescriptor(RecIDFatture);
			// The generic object id serves as the invoice id stored in the hidden column.
			rd_F_FatId = rdFatture.getFieldID("idObj");
			rd_F_Tipo = rdFatture.getFieldID("fatTipo");
			rd_F_Data = rdFatture.getFieldID("fatDataDocumento");
			rd_F_Numero = rdFatture.getFieldID("fatNumero");
			rd_F_Descrizione = rdFatture.getFieldID("fatDescrizione");
			rd_F_Imponibile = rdFatture.getFieldID("imponibile");
			rd_F_Imposta = rdFatture.getFieldID("iva");
			rd_F_Totale = rdFatture.getFieldID("totale");
			
			rdPagamenti = fMain.frame.getRecordDescriptor(RecIDPagamenti);
			rd_P_DataPagamento = rdPagamenti.getFieldID("pfoDataPagamento");
			rd_P_ImportoPagato = rdPagamenti.getFieldID("pfoImportoPagato");
			
			AggiornaDati();
		}
		
		/**
		 * praTipo must be non-null for equals, and isSSing and impegnativa are unboxed, so a
		 * missing parameter throws here. The title is picked by priority: a pratica with praTipo
		 * "G" and isSSing true gets the Gruppo Aperto title.
		 */
		private void AggiornaDati(){
			praID = (Integer)form.Parameters.get("praID");
			praTipo = (String)form.Parameters.get("praTipo");
			isSSing = (Boolean)form.Parameters.get("isSSing");
			impegnativa = (Boolean)form.Parameters.get("impegnativa");			
			praDirFatt = (Integer)form.Parameters.get("praDirFatt");			
			
			if( praTipo.equals("7")) {
				form.titleBar.setTitolo("Riepilogo Pratica 74Ter");
			}
			else if( praTipo.equals("G") ) {
				form.titleBar.setTitolo("Riepilogo Pratica Gruppo Aperto");
			}
			else if( isSSing ) {
				form.titleBar.setTitolo("Riepilogo Pratica Servizio Singolo");
			}
			else if( impegnativa ) {
				form.titleBar.setTitolo("Riepilogo Pratica Proposta Impegnativa");
			}			
			else {
				form.titleBar.setTitolo("Riepilogo Pratica Commissionabile");
			}
			
			// Sends the same server command name as ELIMINA_DIRITTI, but with an Integer array
			// instead of a Hashtable, and casts the reply to a list of String arrays.
			if( praDirFatt==6 || praDirFatt==4 ){
		        ProtocolNew nproto = new ProtocolNew( Configuration.getUrlProtocolNew() );
				dirittiincoge = (List<String[]>)nproto.sendCommand( new Command(Configuration.sessionID, "Utility", "dirittisenzafattura", new Integer[]{praID,0}) );
				if( dirittiincoge!=null && dirittiincoge.size()>0 ){
					form.lblSubTitle.setText(getResource(16));
					form.btnEliminaDiritti.setEnabled(true);
				}					
				else
					form.btnEliminaDiritti.setEnabled(false);
			}
			else {
				form.btnEliminaDiritti.setEnabled(false);				
			}
				
			// Invoices load before CalcolaSaldoReale and the nFatture test, because both read what
			// that load produces.
			loadGridDataServizi();
			loadGridDataFatture();
			loadGridDataPagamenti();
			
			CalcolaSaldoReale();
			
			// Unlocking is allowed only while no invoice is linked to the pratica's services.
			if( nFatture > 0 ) {
				form.btnSbloccaPratica.setEnabled(false);
			}
			else {
				form.btnSbloccaPratica.setEnabled(true);				
			}
			
			// The reload clears the selection, so the button stays off until fattureSelected sees
			// a new "F" row.
			form.btnGeneraNotaCredito.setEnabled(false);			
			
		}
		
		/**
		 * With praID 12 and no supplier chosen this gives " praID = 12 AND forID is not null".
		 * With supplier 5 chosen it gives " praID = 12 AND forID = 5".
		 */
		private String getFilterServizi() {

			String Filter = " praID = "+form.Parameters.get("praID");
			
			Integer forId = (Integer)form.cmbFornitore.getValue();
			if (forId!=null) {
				Filter += " AND forID = "+forId.toString();				
			}
			else {
				Filter += " AND forID is not null";
			}

			return Filter;
		}
		
		/**
		 * Each record is marked "N" before its values are copied. The description is looked up as
		 * a resource keyed by tseCodice plus "_DESCRIZIONE". Amounts must be BigDecimal or the
		 * casts throw.
		 */
		private void addRowToGridServizi(RecordValue rv, int rowIndex ) {
			rv.sTipoOperazione="N";			

			FieldValue fv = rv.getFieldValue(new Integer(rd_S_RagioneSociale));
			form.grdVendite.table.setValueAt((String)fv.oFieldValue, rowIndex, col_S_RagioneSociale);
			
			fv = rv.getFieldValue(new Integer(rd_S_Descrizione));
			String descrizione = getResource((String)fv.oFieldValue+"_DESCRIZIONE");
			form.grdVendite.table.setValueAt(descrizione, rowIndex, col_S_Descrizione);
			
			fv = rv.getFieldValue(new Integer(rd_S_Importo));
			form.grdVendite.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_S_Importo);

			fv = rv.getFieldValue(new Integer(rd_S_Commissioni));
			form.grdVendite.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_S_Commissioni);
			
		}
		
		/**
		 * Appends a totals row after the data rows. idx is the old row count, so it is both the
		 * index of the new row and the number of rows summed. For example, rows of 100.00/5.00 and
		 * 50.00/null total 150.00 and 5.00, with a null counted as zero.
		 */
		private void addEndRowToGridServizi() {
			TableEditableFree table = form.grdVendite.table;

			BigDecimal importoTotale = NumberUtility.ZERO;
			BigDecimal commissioniTotale = NumberUtility.ZERO;
			
			int idx = table.tm.getRowCount();
			table.tm.setRowCount(table.tm.getRowCount()+1);
						
			for (int i=0;i<idx;i++) {				
				BigDecimal importo = (BigDecimal)((TableCell)table.getValueAt(i,col_S_Importo)).getValue();
				BigDecimal commissione = (BigDecimal)((TableCell)table.getValueAt(i,col_S_Commissioni)).getValue();
				importoTotale = importoTotale.add( importo != null ? importo : NumberUtility.ZERO);
				commissioniTotale = commissioniTotale.add( commissione != null ? commissione : NumberUtility.ZERO);
			}
			
			table.setValueAt(getResource(23), idx, col_S_Descrizione);
			table.setValueAt(importoTotale, idx, col_S_Importo);
			table.setValueAt(commissioniTotale, idx, col_S_Commissioni);

			
		}
		
		/**
		 * Requests pages of up to 100 rows until a page comes back short. For 250 rows, pages 0, 1
		 * and 2 return 100, 100 and 50. For exactly 200 rows, a third request returns 0 and ends
		 * the loop. Rows are grown first, then filled at rCount - nRows + n.
		 */
		private void loadGridDataServizi() {
			TableEditableFree table = form.grdVendite.table;
			table.Clear();
			
			int NextPage = 0;
			int PageLength = 100;
			boolean MoreData = true;
			int rCount = 0;
			
			while(MoreData) {				
				CommandResult res = proto.loadRecordValues(RecIDServizi, NextPage, "", getFilterServizi());
				int nRows = res.data!=null ? res.data.size() : 0;
				rCount += nRows;
				table.tm.setRowCount(rCount);
				for (int n=0; n<nRows; n++) {
					RecordValue rv = (RecordValue)res.data.get(n);
					addRowToGridServizi(rv, rCount - nRows + n);
				}
				MoreData = (nRows == PageLength);
				NextPage++;
			}
			addEndRowToGridServizi();
		}
		
		
		/**
		 * Unlike the service filter, no supplier clause is added when none is chosen, so all
		 * payments of the pratica's services are listed.
		 */
		private String getFilterPagamenti() {

			String Filter = " serID IN (SELECT S.serID FROM tServizi S WHERE S.praID = "+form.Parameters.get("praID")+" )";
			
			Integer forId = (Integer)form.cmbFornitore.getValue();
			if (forId!=null) {
				Filter += " AND forID = "+forId.toString();				
			}

			return Filter;
		}
		
		/**
		 * Every loaded payment is shown as paid. A null amount becomes zero so that
		 * CalcolaSaldoReale can add every row without a null check.
		 */
		private void addRowToGridPagamenti(RecordValue rv, int rowIndex ) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			rv.sTipoOperazione="N";			

			form.grdPagamenti.table.setValueAt(new Boolean(true), rowIndex, col_P_Pagato);
			
			FieldValue fv = rv.getFieldValue(new Integer(rd_P_DataPagamento));
			form.grdPagamenti.table.setValueAt(fv.oFieldValue!=null ? sdf.format((Date)fv.oFieldValue) :null, rowIndex, col_P_DataPagamento);
			
			fv = rv.getFieldValue(new Integer(rd_P_ImportoPagato));
			form.grdPagamenti.table.setValueAt(fv.oFieldValue!=null ? (BigDecimal)fv.oFieldValue : NumberUtility.ZERO, rowIndex, col_P_ImportoPagato);
						
		}
		
		
		/**
		 * Uses the same short-page paging as the service grid, and leaves nPagamenti equal to the
		 * number of grid rows.
		 */
		private void loadGridDataPagamenti() {
			TableEditableFree table = form.grdPagamenti.table;
			table.Clear();
			
			int NextPage = 0;
			int PageLength = 100;
			boolean MoreData = true;
			nPagamenti = 0;
			
			while(MoreData) {				
				CommandResult res = proto.loadRecordValues(RecIDPagamenti, NextPage, "", getFilterPagamenti());
				int nRows = res.data!=null ? res.data.size() : 0;
				nPagamenti += nRows;
				table.tm.setRowCount(nPagamenti);
				for (int n=0; n<nRows; n++) {
					RecordValue rv = (RecordValue)res.data.get(n);
					addRowToGridPagamenti(rv, nPagamenti - nRows + n);
				}
				MoreData = (nRows == PageLength);
				NextPage++;
			}			
			
		}
		
		/**
		 * Totals the Totale column of invoice rows whose type is "C7" (any case), subtracts the
		 * sum of all paid amounts, and keeps the result in the local saldo. For example, C7 totals
		 * of 300.00 and payments of 120.00 give 180.00.
		 */
		private void CalcolaSaldoReale() {
			BigDecimal saldo = NumberUtility.ZERO;
			BigDecimal importoFatturato = NumberUtility.ZERO;
			BigDecimal importoPagamento = NumberUtility.ZERO;
			
			for (int i=0; i<form.grdFatture.table.getRowCount(); i++) {
				TableCell tipo_fatt = (TableCell)form.grdFatture.table.getValueAt(i,col_F_Tipo);
				if (tipo_fatt != null && tipo_fatt.getValue()!=null && String.valueOf(tipo_fatt.getValue()).equalsIgnoreCase("C7")) {
					importoFatturato = importoFatturato.add((BigDecimal)((TableCell)form.grdFatture.table.getValueAt(i,col_F_Totale)).getValue());
				}
			}
			for (int i=0; i<form.grdPagamenti.table.getRowCount(); i++) {
				importoPagamento = importoPagamento.add((BigDecimal)((TableCell)form.grdPagamenti.table.getValueAt(i,col_P_ImportoPagato)).getValue());			
			}
			
			saldo = importoFatturato.subtract(importoPagamento);
		}
		
		
		/**
		 * Exit and print stay enabled whatever the mode.
		 */
		public void ModeModified(char mode) {
			form.btnUscita.setEnabled(true);
			form.btnStampa.setEnabled(true);			
		}

		/**
		 * The code field is cleared first so that an empty combo leaves it blank. After that, any
		 * field change reloads every grid and re-queries the rights list.
		 */
		public void ValueChanged(String sField) {
			if (sField.equals("forID")) {
				form.stxFornitore.setText("");
				if (form.cmbFornitore.getValue()!=null) {
					form.stxFornitore.setText(form.cmbFornitore.getColumnValue(1));
				}				
			}		
			AggiornaDati();				
		}		
	}
	
	/**
	 * Selects invoices with at least one body line tied to a service of this pratica, narrowed to
	 * the chosen supplier when there is one.
	 */
	public String getFilterFatture() {

		String Filter = " fatID IN (SELECT FC.fatID FROM tFattureCorpo FC WHERE FC.serID IN (SELECT S.serID FROM tServizi S WHERE S.praID = "+form.Parameters.get("praID")+") )";
		Integer forId = (Integer)form.cmbFornitore.getValue();
		if (forId!=null) {
			Filter += " AND forID = "+forId.toString();				
		}
		
		return Filter;
	}	
	
	/**
	 * Dates are shown as dd/MM/yyyy and numbers as text. The id, type and amount casts require
	 * Integer, String and BigDecimal values.
	 */
	public void addRowToGridFatture(RecordValue rv, int rowIndex ) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		
		rv.sTipoOperazione="N";
		
		FieldValue fv = rv.getFieldValue(new Integer(rd_F_FatId));
		form.grdFatture.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_F_FatId);			
		fv = rv.getFieldValue(new Integer(rd_F_Tipo));
		form.grdFatture.table.setValueAt((String)fv.oFieldValue, rowIndex, col_F_Tipo);
		fv = rv.getFieldValue(new Integer(rd_F_Data));
		form.grdFatture.table.setValueAt(fv.oFieldValue!=null ? sdf.format((Date)fv.oFieldValue) : null, rowIndex, col_F_Data);
		fv = rv.getFieldValue(new Integer(rd_F_Numero));
		form.grdFatture.table.setValueAt(fv.oFieldValue!=null ? ((Integer)fv.oFieldValue).toString() : null, rowIndex, col_F_Numero);
		fv = rv.getFieldValue(new Integer(rd_F_Descrizione));
		form.grdFatture.table.setValueAt((String)fv.oFieldValue, rowIndex, col_F_Descrizione);

		fv = rv.getFieldValue(new Integer(rd_F_Imponibile));
		form.grdFatture.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_F_Imponibile);
		fv = rv.getFieldValue(new Integer(rd_F_Imposta));
		form.grdFatture.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_F_Imposta);
		fv = rv.getFieldValue(new Integer(rd_F_Totale));
		form.grdFatture.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_F_Totale);
				
		
	}
	
		
	/**
	 * Public because the credit-note command also calls it after a successful reply. It uses the
	 * same 100-row paging and recounts nFatture from zero.
	 */
	public void loadGridDataFatture() {
		TableEditableFree table = form.grdFatture.table;
		table.Clear();
		
		int NextPage = 0;
		int PageLength = 100;
		boolean MoreData = true;
		nFatture = 0;
		
		while(MoreData) {				
			CommandResult res = proto.loadRecordValues(RecIDFatture, NextPage, "", getFilterFatture());
			int nRows = res.data!=null ? res.data.size() : 0;
			nFatture += nRows;
			table.tm.setRowCount(nFatture);
			for (int n=0; n<nRows; n++) {
				RecordValue rv = (RecordValue)res.data.get(n);
				addRowToGridFatture(rv, nFatture - nRows + n);
			}
			MoreData = (nRows == PageLength);
			NextPage++;
		}
	}
	
	class GridMouseAdapter extends GpsMouseAdapter {
		
		public void mouseDoubleClicked(MouseEvent e) {			
		}
	
		/**
		 * Stricter than fattureSelected: only FS and F7 rows show and enable the credit-note
		 * button, and every other type hides it.
		 */
		public void mouseClicked(MouseEvent e) {
			TableEditableFree table = (TableEditableFree)e.getSource();	
			int r = table.getSelectedRow();
			if (r>=0) {				
				String fattipo = getSafeString(getSafeValue(table.getValueAt(r, col_F_Tipo)));
				if ( fattipo.equals("FS") || fattipo.equals("F7") ){
					form.btnGeneraNotaCredito.setEnabled(true);
					form.btnGeneraNotaCredito.setVisible(true);
				}
				else {
					form.btnGeneraNotaCredito.setEnabled(false);
					form.btnGeneraNotaCredito.setVisible(false);					
				}				
			}
		}	
	}


}
