/*
 * Builds the supplier search screen. FormDefinition sets up a twelve-column result grid, binds
 * nine filter text fields and six buttons to an Engine, attaches EventManager, and opens the
 * engine in edit mode. On the search command, getFilter turns the non-empty filter fields into one
 * condition string joined with AND, and loadGridData hands that string to the grid and reloads it.
 * Each grid selection change stores the selected row's id in forid. getDetails reads forid when it
 * opens the supplier panel, whether from the detail button or a double click. Deleting sends a
 * delete record for the first selected row through Protocol and then refills the grid.
 */
package forms;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.SIU_String;

import communication.Protocol;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;

public class boRicercaFornitori extends boTemplate {
	
	/**
	 * Id of the currently selected supplier. GridSelection resets it to null on every selection
	 * change, and getDetails does nothing while it is null.
	 */
	Integer forid = null;
	fRicercaFornitori form;
	
	public boRicercaFornitori(fRicercaFornitori parent) {
		super(parent);
		form = parent;

		form.setModuleName("ADV");
		
		// init parent properties
		ResID = 114;
		
		// Grid and controls use the same record id, so the Engine built below works on one record
		// type for both, and the Protocol reuses that engine's session id.
		RecIDGrid = 299;
		RecIDControls = 299;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
	
	@Override
	void FormDefinition() {
		// Status texts for the grid's info label, keyed by name and looked up in the form
		// resources; they are passed to the grid together with lblInfoStato.
		Hashtable<String, String> msgs = new Hashtable<String, String>();
		
		msgs.put("SEARCH", getResource("SEARCH"));
		msgs.put("MORE_RESULTS", getResource("MORE_RESULTS"));
		msgs.put("ONE_RESULT", getResource("ONE_RESULT"));
		msgs.put("NO_RESULTS", getResource("NO_RESULTS"));
		
		
		// Definizione griglia
		form.grdRicercaFornitore.SetModel(12);
		// Columns 0 and 11 have width 0, so their ids stay in the row data where GridSelection and
		// the delete code read column 0, but are not shown.
		form.grdRicercaFornitore.SetColumn(0, "idObj", 0, "idObj", "idObj");
		form.grdRicercaFornitore.SetColumn(1, getResource(61), 270, "forragionesociale", "forragionesociale");
		form.grdRicercaFornitore.SetColumn(2, getResource(2), 100, "forcodice","forcodice");
		form.grdRicercaFornitore.SetColumn(3, getResource(76), 270, "forindirizzo", "forindirizzo");
		form.grdRicercaFornitore.SetColumn(4, getResource(74), 110, "forcodicefiscale", "forcodicefiscale");
		form.grdRicercaFornitore.SetColumn(5, getResource(75), 110, "forpartitaiva", "forpartitaiva");
		form.grdRicercaFornitore.SetColumn(6, getResource(77), 75, "forcap", "forcap");
		form.grdRicercaFornitore.SetColumn(7, getResource(78), 210, "forcitta", "forcitta");
		form.grdRicercaFornitore.SetColumn(8, getResource(79), 55, "forprovincia", "forprovincia");
		form.grdRicercaFornitore.SetColumn(9, getResource(81), 110, "contelefono", "contelefono");
		form.grdRicercaFornitore.SetColumn(10, getResource(63), 110, "conemail", "conemail");
		form.grdRicercaFornitore.SetColumn(11, "", 0, "forid", "forid");
		Table.cellAlignment[] align = { Table.cellAlignment.LEFT, 
				Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT
				};
		
		form.grdRicercaFornitore.setColAlignments(align);
	    form.grdRicercaFornitore.setSearchButton(form.btnCerca);
	    form.grdRicercaFornitore.setLabelInfoMsgs( msgs );
	    form.grdRicercaFornitore.setLabelInfo( form.lblInfoStato );
		
		form.grdRicercaFornitore.addMouseListener( new GridMouseAdapter() );
	    
		// Each filter widget is bound to a record field name here, but getFilter reads the
		// widgets' text directly.
		eng.addField(form.stxFornitori, "forRagioneSociale", "GpsText");
		eng.addField(form.stxCodiceFiscale, "forCodiceFiscale", "GpsText");
		eng.addField(form.stxPartitaIva, "forPartitaIVA", "GpsText");
		eng.addField(form.stxCap, "forCAP", "GpsText");
		eng.addField(form.stxCitta, "forCitta", "GpsText");
		eng.addField(form.stxProvincia, "forProvincia", "GpsText");
		eng.addField(form.stxEMail, "conEMail", "GpsText");
		eng.addField(form.stxTelefono, "conTelefono", "GpsText");
		eng.addField(form.stxForCodice, "forCodice", "GpsText");
					
		// These command names are the strings matched in EventManager.Command.
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnNuovo, "NUOVO", "JButton");
		eng.addCommand(form.btnCerca, "CERCA", "JButton");
		eng.addCommand(form.btnDettaglio, "DETTAGLIO", "JButton");
		eng.addCommand(form.btnReport, "REPORT", "JButton");
		eng.addCommand(form.btnElimina, "ELIMINA", "JButton");

		eng.setGrid(form.grdRicercaFornitore, "forid" );
		
		form.titleBar.setHelplink("https://docs.example/manuale-duso/ricerca-fornitori/");
		
		// EventManager is attached before Open(false) and Edit(), so any events those calls raise
		// already reach it.
		eng.AttachEvent(new EventManager());
		eng.Open(false);
		
		// Prepare dei dati griglia
		eng.Edit();
		form.btnUscita.setEnabled(true);
		form.btnCerca.setEnabled(true);
		GpsDisplay.AdjustSize(form);
	}
	
	public void loadGridData()  {
		
		// The new filter replaces the grid's previous one on every search. When all fields are
		// blank the filter is an empty string, and ReLoadData and Fill run with it as is.
		String Filter = getFilter();
		
		// Query con filtro
		form.grdRicercaFornitore.Filter = Filter;
		form.grdRicercaFornitore.ReLoadData();
		form.grdRicercaFornitore.Fill();
		form.grdRicercaFornitore.setEnabled(true);
	}
		
	/**
	 * Reads each filter widget and adds one condition for each non-empty value through
	 * AddToFilter, after escaping the value with SIU_String.escapeMysql. The company name is
	 * matched with LIKE and every other field with equality. For example, name "Rossi" and city
	 * "Roma" give " forRagioneSociale like'%Rossi%' AND  forcitta = 'Roma'".
	 */
	public String getFilter() {
		String Filter = "";
		// Valori dei filtri
		String forRagioneSociale = form.stxFornitori.getText();
		String codiceFiscale = form.stxCodiceFiscale.getText();
		String partitaIva = form.stxPartitaIva.getText();
		String citta = form.stxCitta.getText();
		String cap = form.stxCap.getText();
		String provincia = form.stxProvincia.getText();
		String forCodice = form.stxForCodice.getText();
		
		String telefono = form.stxTelefono.getText();
		String email = form.stxEMail.getText();
		
		if( !forRagioneSociale.equals(null) && !forRagioneSociale.equals("") ) {
			// Escaping happens before the wildcard checks, so the first and last characters are
			// examined in the escaped text.
			forRagioneSociale= SIU_String.escapeMysql( forRagioneSociale );
			Integer stringLength = forRagioneSociale.length();
			Integer lastChar = 		stringLength - 1;
			if (stringLength>0) {
				// A trailing * or % is removed and the value becomes a prefix match, so "Ros*"
				// gives like'Ros%'. Failing that, a leading one gives a suffix match, so "*ssi"
				// gives like'%ssi'. With neither, the value may appear anywhere in the name.
				if (forRagioneSociale.substring( lastChar ).equals("*") || forRagioneSociale.substring(lastChar).equals("%")){
					forRagioneSociale = forRagioneSociale.substring( 0, lastChar );
					Filter = AddToFilter(Filter, " forRagioneSociale like'" + forRagioneSociale + "%'" );
				} else if (forRagioneSociale.startsWith("*") || forRagioneSociale.startsWith("%")) {
					forRagioneSociale = forRagioneSociale.substring(1, stringLength);
					Filter = AddToFilter(Filter, " forRagioneSociale like'%" + forRagioneSociale + "'" );
				} else {
					Filter = AddToFilter(Filter, " forRagioneSociale like'%" + forRagioneSociale + "%'" );
				}
			}
		}
		if( codiceFiscale != null && !codiceFiscale.equals("") ) {
			Filter = AddToFilter(Filter, " forcodicefiscale = '" + SIU_String.escapeMysql(codiceFiscale) + "'" );
		}
		if( partitaIva != null && !partitaIva.equals("") ) {
			Filter = AddToFilter(Filter, " forpartitaiva = '" + SIU_String.escapeMysql(partitaIva) + "'" );
		}
		if( citta != null && !citta.equals("") ) {
			Filter = AddToFilter(Filter, " forcitta = '" + SIU_String.escapeMysql(citta) + "'" );
		}
		if( forCodice!= null && !forCodice.equals("") ) {
			// Codes that begin with a digit are left-padded with zeros to five characters: "42"
			// becomes "00042" and "7" becomes "00007". A code beginning with any other character
			// is matched exactly as typed.
			if ( forCodice.startsWith("0") ||
				 forCodice.startsWith("1") ||
				 forCodice.startsWith("2") ||
				 forCodice.startsWith("3") ||
				 forCodice.startsWith("4") ||
				 forCodice.startsWith("5") ||
				 forCodice.startsWith("6") ||
				 forCodice.startsWith("7") ||
				 forCodice.startsWith("8") ||
				 forCodice.startsWith("9") ) {
				
				if( forCodice.length() == 1) {
					forCodice = "0000" + forCodice;
					Filter = AddToFilter(Filter, " forcodice = '" + SIU_String.escapeMysql(forCodice) +"'" );
				} else if( forCodice.length() == 2) {
					forCodice = "000" + forCodice;
					Filter = AddToFilter(Filter, " forcodice = '" + SIU_String.escapeMysql(forCodice) +"'" );
				} else if( forCodice.length() == 3) {
					forCodice = "00" + forCodice;
					Filter = AddToFilter(Filter, " forcodice = '" + SIU_String.escapeMysql(forCodice) +"'" );
				} else if( forCodice.length() == 4) {
					forCodice = "0" + forCodice;
					Filter = AddToFilter(Filter, " forcodice = '" + SIU_String.escapeMysql(forCodice) +"'" );
				} else if( forCodice.length() == 5) {
					Filter = AddToFilter(Filter, " forcodice = '" + SIU_String.escapeMysql(forCodice) +"'" );
				}
			} else {
				Filter = AddToFilter(Filter, " forcodice = '" + SIU_String.escapeMysql(forCodice) + "'" );
			}
		}
		if( cap != null && !cap.equals("") ) {
			Filter = AddToFilter(Filter, " forcap = '" + SIU_String.escapeMysql(cap) + "'" );
		}
		if( provincia != null && !provincia.equals("") ) {
			Filter = AddToFilter(Filter, " forprovincia = '" + SIU_String.escapeMysql(provincia) + "'" );
		}
		if (  email != null && !email.equals("") ) {
			Filter = AddToFilter(Filter, " conEMail = '" + SIU_String.escapeMysql(email) + "'" );
		}
		if (  telefono != null && !telefono.equals("") ) {
			Filter = AddToFilter(Filter, " conTelefono = '" + SIU_String.escapeMysql(telefono) + "'" );
		}
		return Filter;
	}
	
	/**
	 * Puts " AND " between the two parts only when both are non-empty; otherwise it returns
	 * message, so the first condition becomes the whole filter.
	 */
	public String AddToFilter(String fullstring, String message) {
		String output = "";
		if(fullstring.length()>0 && message.length()>0) {
			output = fullstring + " AND " + message;
		} else {
			output = message;
		}
		return output;
	}
	
	
	/**
	 * Opens the supplier panel with the stored forid and an empty FORNITORE parameter, where the
	 * NUOVO command passes "NUOVO" instead. It then re-allows row selection and repaints the grid.
	 */
	public void getDetails(){
		if (forid == null) return;
		Hashtable parameters = new Hashtable();

		parameters.put("forid", forid);
		parameters.put("FORNITORE", "");
    	fMain.frame.stack.OpenPanelAdd( "fFornitori", null, parameters );
		form.grdRicercaFornitore.setRowSelectionAllowed(true);
		form.grdRicercaFornitore.repaint();
		
	}
	
	class EventManager extends EngineEvent {
		public void ModeModified(char iMode) {		
			
			form.btnUscita.setEnabled(true);
		}
		
		public void GridSelection(int previous, int current) {
			// forid is cleared first, so no id is kept when engine status is 1 or 2 or when no row
			// is selected. The column 0 text is parsed with Integer.valueOf, which throws
			// NumberFormatException on non-numeric text.
			forid = null;
			if (eng.getStatus()!=2 && eng.getStatus()!=1) {
				int r = form.grdRicercaFornitore.getSelectedRow();
				if (r==-1) return;
				if (form.grdRicercaFornitore.GetValueAt(r,0)!=null)
					forid = Integer.valueOf((String)form.grdRicercaFornitore.GetValueAt(r,0));
			}
		}
		
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("CERCA")) {
				loadGridData();
				
				
			} else if (sCmd.equals("DETTAGLIO")) {
					// Details open only when at least one row is selected, and getDetails uses the
					// forid stored by the most recent selection.
					int[] r = eng.grid.getSelectedRows();
					if( r.length > 0 ){
						getDetails();
					} else {
						eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
					}
			} else if(sCmd.equals("NUOVO")) {
				Hashtable parameters = new Hashtable();
				
				parameters.put("FORNITORE", "NUOVO");
				
				// Opens the same supplier panel with FORNITORE set to "NUOVO" and no forid.
				fMain.frame.stack.OpenPanelAdd("fFornitori", parameters);
			} else if ( sCmd.equals("ELIMINA")) {
				eliminaFornitore();
			} else if ( sCmd.equals("REPORT") ) {
	        	// The report address is built from the configured server domain and opened in the
	        	// browser; an IOException is only printed.
	        	String url = "https://" + Configuration.serverdomain +"/reports/?op=errfornitori";
	        	try {
					BrowserLaunch.openURL(url);
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
		}

		/**
		 * Needs a selected row and a yes in the confirmation dialog, then a second yes from
		 * ConfirmDelete before the request is sent. The delete record carries only the key field
		 * value taken from the selected row's data record, with operation "D".
		 */
		private void eliminaFornitore() {
			int[] r = eng.grid.getSelectedRows();
			if( r.length>0 ) {
				int res = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (res==JOptionPane.YES_OPTION) {
					Vector fornitoreDaEliminare = new Vector(); 
					// only the first selected row is handled
					RecordValue record = ((RecordValue)eng.grid.Data.vData.elementAt(r[0]));
					Integer cliId = Integer.valueOf((String)form.grdRicercaFornitore.GetValueAt(r[0], 0));
					// A zero id in column 0 shows an alert instead of deleting, and the grid is
					// still refilled.
					if( cliId != null && cliId!= 0 ) {
						
						FieldValue fieldValue = ((FieldValue)record.hFields.get(eng.getGridRecordDescriptor().getNFieldIDKey()));
						RecordValue deleteRecord = new RecordValue(RecIDGrid);
						deleteRecord.addField(fieldValue.oFieldValue, fMain.frame.getRecordDescriptor(RecIDGrid).getNFieldIDKey());
						deleteRecord.sTipoOperazione = "D"; // imposta l'operazione da fare come DELETE
						
						fornitoreDaEliminare.add(deleteRecord);
						
						if (eng.getEvent().ConfirmDelete()) {
							for(int k = 0 ; k < fornitoreDaEliminare.size() ; k++ ) {
								CommandResult result = proto.deleteRecords(fornitoreDaEliminare);
								// When the return code is anything but 1, the server's message is
								// shown in an error dialog.
								if(result.returnCode != 1) {
									eng.getEvent().ErrorDialog(result.message);
								}
							}
						} else {
							// Declining ConfirmDelete returns before the grid is refilled; every
							// other path after the first yes refills it.
							return;
						}
					} else {
						eng.getEvent().AlertDialog(getResource("ELIMINA_PAGAMENTO_FORNITORE"));
					}
					
					form.grdRicercaFornitore.ReLoadData();
					form.grdRicercaFornitore.Fill();
				}
			} else {
				eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
			}
		}
	}
	
	class GridMouseAdapter implements MouseListener {
		public void mouseClicked(MouseEvent e){
			
			// A double click opens details for the row whose id the preceding selection stored in
			// forid, then clears the grid selection.
			if (e.getClickCount()==2) {
				getDetails();
				form.grdRicercaFornitore.clearSelection();
			}
		}
		public void mouseEntered(MouseEvent e) {}
	    public void mouseExited(MouseEvent e) {}
	    public void mouseMoved(MouseEvent e) { }
	    public void mousePressed(MouseEvent e) {}
	    public void mouseReleased(MouseEvent e) {}
	}
}
