/*
 * Lists the services of one practice, passed in as the praID parameter, in a checkbox grid and
 * pays the ticked ones through a two-step server command. InitializeComponentsTerminated runs
 * resources, FormDefinition and loadGridData in that order; loading pulls records in pages, writes
 * each one to the grid and keeps it in rvs at the same index as its grid row. On ELABORA,
 * EventManager copies the records of ticked rows into rv1 and sends them with "verifica"; only on
 * an OK answer does it resend them with "esegui", and after success it disables the button.
 */
package forms;

import com.gps.utility.CommandResult;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.TableData;
import table.TableEditable;

public class boPagamentoAirPlus extends boTemplate
{

	fPagamentoAirPlus form;

	/**
	 * Grid column indexes; entries 0 to 7 match the columns defined in FormDefinition, while
	 * columns 8, 11 and 12 are addressed there and in addRowToGrid by literal numbers.
	 */
	int col_check = 0;
	int col_IDServizio = 1;
	int col_IDPratica = 2;
	int col_IDCliente = 3;
	int col_praAnno = 4;
	int col_praTipo = 5;
	int col_praDataVendita = 6;
	int col_AliquotaDiritti = 7;
	int col_AliquotaRicarichi = 8;
	int col_AliquotaCommissioni = 9;
	int col_TipoServizio = 10;
	int col_Sconti = 11;
	int col_Storni = 12;
	int col_SaldoPratica = 13;
	int col_praNumero = 14;
	
	int col_DescrizioneServizio = 15;
	int col_ImportoServizio = 16;
	int col_Fornitore = 17;
	int col_CommissioniCliente = 18;
	int col_CommissioniFornitore = 19;
	int col_ImportoRicarichi = 20;
	int col_ImportoDiritti = 21;
	
	/**
	 * Positions of fields inside each RecordValue loaded from record descriptor 290; addRowToGrid
	 * uses them to pick the value for each grid column.
	 */
	int rd_serid = 0;
	int rd_praid = 25;
	int rd_cliid = 11;
	int rd_praanno = 9;
	int rd_pratipo = 17;
	int rd_pradatavendita = 7;
	int rd_aliquotadiritti = 19;
	int rd_includi = 45;
	int rd_descrizione = 69;
	int rd_pranumero = 12;
	int rd_cliente = 3;
	
	boolean primavolta = false;
	Integer praId;
	/**
	 * rvs holds the loaded records in load order, so rvs.get(i) is the record shown in grid row i;
	 * rv1 is the request payload, rebuilt on each ELABORA.
	 */
	Vector rvs = new Vector();
	Vector rv1 = new Vector();
	MouseListener gridMouseListener = null;
	TableModelListener gridModelListener = null;
	RecordDescriptorImpl rd = null;
	Hashtable rvsIndex = new Hashtable();
	
	public boPagamentoAirPlus(fPagamentoAirPlus parent)
	{
		super (parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 570;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol (eng.sessionID);
	}



	@Override
	public void InitializeComponentsTerminated()
	{
		//carica le risorse
		LoadResources();
		// Resources are applied before FormDefinition, which must in turn precede loadGridData: it
		// reads praId, which the load filter uses, and defines the columns that the rows are
		// written into.
		form.applyResources();

		//definizioni varie del form
		FormDefinition();
		
		//carica i dati del grid
		loadGridData();
		
	}
	
	@Override
	void FormDefinition()
	{	
		// praID must be an Integer in the form parameters; any other type fails the cast, and a
		// missing key leaves praId null, so the load filter becomes "praID=null".
		praId = ((Integer)(form.Parameters.get("praID")));
		
		form.grdServizi.table.setBackground (Color.lightGray);
		form.grdServizi.table.SetModel(13);
		form.grdServizi.table.SetHeaderHeight(20);
		
		form.grdServizi.table.SetColumn(col_check, "Includi", 60, "JCheckBox", true, null);
		form.grdServizi.table.SetColumn(col_IDServizio, "serId", 0, "String", false, null);
		form.grdServizi.table.SetColumn(col_IDPratica, "praId", 0, "String", false, null);
		form.grdServizi.table.SetColumn(col_IDCliente, "cliId", 0, "String", false, null);
		form.grdServizi.table.SetColumn(col_praAnno, "praAnno", 0, "String", false, null);
		form.grdServizi.table.SetColumn(col_praTipo, "praTipo", 0, "String", false, null);
		form.grdServizi.table.SetColumn(col_praDataVendita, "Data Vendita", 150, "String", false, null);
		form.grdServizi.table.SetColumn(col_AliquotaDiritti, "aliquota_Diritti", 0, "GpsNumber", false, "##0.00");
		form.grdServizi.table.SetColumn(8, "tsedescrizione", 0, "String", false, null);
		form.grdServizi.table.SetColumn(9, "serImportoVendita", 0, "BigDecimal", false, null);
		form.grdServizi.table.SetColumn(10, "papdatapagamento", 0, "Date", false, null);
		form.grdServizi.table.SetColumn(11, "Cliente", 300, "String", false, null);
		form.grdServizi.table.SetColumn(12, "Nr. Pratica", 180, "String", false, null);
		
		form.grdServizi.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		gridModelListener = new GridModelListener();
		form.grdServizi.table.getModel().addTableModelListener(gridModelListener);
		form.grdServizi.table.SetHeaderHeight(20);	
		
		//elabora bottone
		eng.addCommand(form.btnElabora, "ELABORA", "JButton");
		eng.addCommand(form.btnUscita, "USCITA", "JButton");
		
		eng.AttachEvent(new EventManager());
		gridMouseListener = new GridMouseListener();
		eng.Open();
		GpsDisplay.AdjustSize(form);

	}
	
	 /** 
	  * Esegue il load della pagina richiedendo i dati necessari al server
	  */
	 public void loadGridData()
	 {
		
		 // Definizione lettura dal DataBase
		 int PageLength = 100;
		 int NextPage = 0;
		 boolean MoreData = true;

		 // Requests pages with the same filter until a page returns fewer than 100 rows. For
		 // example, 250 records arrive as 100, 100 and 50 in pages 0 to 2; exactly 200 records
		 // need a third request, which returns none and ends the loop.
		 while (MoreData)
		 {
			 CommandResult res = proto.loadRecordValues (290, NextPage, "", "praID=" + praId);
			 // A null data vector counts as an empty page, which also ends the loop.
			 int nRows = res.data == null ? 0 : res.data.size();
			 int rowIndex = 0;
			 for (int n=0; n< nRows; n++)
			 {
				 RecordValue rv = (RecordValue) res.data.get(n);
				 // The row is written at index rvs.size() before the record is appended, so grid
				 // row i and rvs element i refer to the same record, which ELABORA relies on.
				 addRowToGrid (rv, rvs.size());
				 rvsIndex.put (new Integer(rowIndex), new Integer(rvs.size()));
				 rvs.add(rv);
			 }

			 // Verifica la necessita' di inviare un'altra richiesta
			 if (nRows == PageLength)
				MoreData = true;
			 else
				MoreData = false;
			 NextPage++;
		 }
		 
	 }
	 
	 public void addRowToGrid (RecordValue rv, int rowIndex)
	 {
		 FieldValue fv;
		 // Each loaded record is marked with operation type "N" before it is kept in rvs and
		 // possibly sent to the server.
		 rv.sTipoOperazione = "N";
		 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		 
		 //ritorna l'oggetto tabella
		 TableEditable table = form.grdServizi;

		 //se numero di righe della tabella è minore è ridimensiona
		 if (form.grdServizi.table.getRowCount() < rowIndex + 1)
		 {
			 // Grows the model only when needed; rows arrive at consecutive indexes, so a call
			 // normally adds one row.
			 form.grdServizi.table.tm.setRowCount(rowIndex + 1);
		 }
			 
		 //CASELLA DI CONTROLLO: sempre deselezionata
		 fv = rv.getFieldValue(rd_includi);
		 // The checkbox starts unticked whatever the record holds.
		 form.grdServizi.table.setValueAt(false, rowIndex, col_check);
		 
		 fv = rv.getFieldValue(rd_serid);
		 // These casts require the record fields to hold Integer values, otherwise a
		 // ClassCastException aborts the load.
		 form.grdServizi.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_IDServizio);
		 
		 fv = rv.getFieldValue(rd_praid);
		 form.grdServizi.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_IDPratica);
		 
		 fv = rv.getFieldValue(rd_cliid);
		 form.grdServizi.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_IDCliente);
		 
		 fv = rv.getFieldValue(rd_praanno);
		 form.grdServizi.table.setValueAt((Integer)fv.oFieldValue, rowIndex, col_praAnno);
		 
		 fv = rv.getFieldValue(rd_pradatavendita);
		 // The sale date must be a non-null Date; it is shown as dd/MM/yyyy text.
		 form.grdServizi.table.setValueAt(sdf.format((Date)fv.oFieldValue), rowIndex, col_praDataVendita);
		 
		 fv = rv.getFieldValue(rd_aliquotadiritti);
		 form.grdServizi.table.setValueAt((BigDecimal)fv.oFieldValue, rowIndex, col_AliquotaDiritti);
		 
		 fv = rv.getFieldValue(rd_descrizione);
		 // Literal columns 8, 12 and 11 are the description, practice number and client columns
		 // defined in FormDefinition.
		 form.grdServizi.table.setValueAt((String)fv.oFieldValue, rowIndex, 8);
		 
		 fv = rv.getFieldValue(rd_pranumero);
		 form.grdServizi.table.setValueAt((String)fv.oFieldValue, rowIndex, 12);
		 
		 fv = rv.getFieldValue(rd_cliente);
		 form.grdServizi.table.setValueAt((String)fv.oFieldValue, rowIndex, 11);
		 
	 
	 }
	
	

	class EventManager extends EngineEvent
	{

		public void Command(String cmd, Hashtable parameters)
		{			
			if (cmd.equals("USCITA"))
			{
				eng.Exit();
			}			
			else if (cmd.equals("ELABORA"))
			{
				boolean col_sel = false;
				// Cleared on every run so that a repeated ELABORA does not carry records or
				// command strings from the previous one.
				rv1.removeAllElements();
				TableEditable table = form.grdServizi;
				rd = fMain.frame.getRecordDescriptor(290);
				
				
				//Read and elaborate data in grid
				for (int i = 0; i < form.grdServizi.table.getRowCount(); i++)
				{
					// Ticked rows are mapped back to their records by row index i into rvs, which
					// relies on the grid keeping the load order.
					if (form.grdServizi.table.getCellValue(i, col_check).equals(true)) {
						
						 col_sel = true;
						 rv1.add((RecordValue)rvs.get(i));
					 }
					
				}
				//non ho selezionato nessuna riga
				if (!col_sel){
					JOptionPane.showMessageDialog(form.fmain, "Selezionare almeno una pratica",
							 			  fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				}
				//ho selezionato almeno una riga
				else {
					pagaConAirPlus();
				}
			}	
			
		}

		public void AfterActivate()
		{
			
		}
				
		private String pagaConAirPlus() 
		{
			String message = null;
			String result = null;
			//operazione eseguita: verifica
			String comando = "verifica";
			// Check starts as "KO", so anything but an explicit "OK" reply leads to the negative
			// branch.
			String Check = "KO";
			// The command name is appended after the selected records, so the server receives the
			// records followed by "verifica" as the last element.
			rv1.add(comando);
			
			//Chiamata al server
			CommandResult res = proto.multipleCommandManage("PagamentoAirPlus", rv1);
			Vector _result = res.data;
			
			//gestione errore della verifica
			if (res.returnCode == 0)
			{
				// returnCode 0 means the call failed; only the error message is shown and no
				// payment is attempted.
				eng.getEvent().ErrorDialog(res.message); 	
			} 
			//ritorno corretto (anche se la verifica è negativa): OK (pagamento dato correttamente) oppure KO
			else 
			{
				//esito della verifica restituito dal server
				if (((Vector)(_result.elementAt(2))).elementAt(0) != null) 
				{
					// The code expects element 2 of the reply to be a vector with the check
					// outcome at index 0 and an optional message at index 1.
					Check = (String)(((Vector) _result.elementAt(2)).elementAt(0));//dovrebbe essere OK
				} 
				//posso avere un messaggio di ritorno: dovrebbe essere solo KO
				else 
				{
					Check = "KO";
					if (((Vector)(_result.elementAt(2))).elementAt(1) != null) 
					{
						message = (String)(((Vector) _result.elementAt(2)).elementAt(1));
					}
				}

				
				//se verifica = OK allora effettuo il pagamento
				if (Check.equals("OK")) 
				{
					// Swaps "verifica" for "esegui" at the end of the same list, so the payment
					// request carries exactly the records that passed the check.
					rv1.remove(comando);
					comando = "esegui";
					
					rv1.add(comando);
					//Chiamata al server
					res = proto.multipleCommandManage("PagamentoAirPlus", rv1);
					
					//gestione errore del pagamento
					if (res.returnCode == 0){
						eng.getEvent().ErrorDialog(res.message); 	
					} 
					else {
						// On success the Elabora button is disabled, so the same selection cannot
						// be submitted again from this form.
						JOptionPane.showMessageDialog(form.fmain, "Pagamento effettuato correttamente",
											fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
						
						//pagamento riuscito: disabilito il bottone di elaborazione
						form.btnElabora.setEnabled(false);
					}
				}
				//verifica negativa: mostro il messaggio del server o uno predefinito
				else 
				{
					// Reached for "KO" or any other outcome; the server's message is shown if
					// present, otherwise a fixed text about payments already made.
					if (((Vector)(_result.elementAt(2))).elementAt(1) != null) 
					{
						message = (String)(((Vector) _result.elementAt(2)).elementAt(1));
					} else {
						message = "Alcuni pagamenti risultano gia' eseguiti, verificare";
					}
					JOptionPane.showMessageDialog(form.fmain, message, 
							fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
				}
			}
			
			// result is never assigned, so the method always returns null and callers see only its
			// dialogs.
			return result;
		}
		
		

	}
	
	/**
	 * Loading listener that keeps a reference back to this object; both callbacks are empty.
	 */
	class GridLoadingAdapter implements TableData.LoadingListener{ 

		boPagamentoAirPlus form = null;
		
		public GridLoadingAdapter (boPagamentoAirPlus form) { 
			 this.form = form; 
		} 
		 
		public void startedLoading(TableData.StartedLoadingEvent evt) { 
						  
		} 
						 
	    public void finishedLoading(TableData.FinishedLoadingEvent evt) { 
	    	
	    } 
	}
	
	/**
	 * Instance stored in gridMouseListener by FormDefinition; every handler is empty.
	 */
	class GridMouseListener implements MouseListener 
	{

		public void mouseClicked (MouseEvent e)
		{

		}

		public void mouseEntered (MouseEvent e)
		{

		}

		public void mouseExited (MouseEvent e)
		{

		}

		public void mousePressed (MouseEvent e) {
			
		}

		public void mouseReleased (MouseEvent e)
		{

		}
	}
	
	
	/**
	 * Registered on the grid model in FormDefinition; tableChanged is empty, so cell changes from
	 * addRowToGrid or from ticking checkboxes do nothing here.
	 */
	class GridModelListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e) {			
			
		}



	}

}
