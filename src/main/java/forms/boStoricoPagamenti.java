/*
 * Drives a Swing screen that searches payment records on a server and shows one grid row per
 * payment number. FormDefinition binds the filter fields and buttons to an Engine, and the Engine
 * calls back into EventManager for commands and field changes. loadGridData builds a filter string
 * through getFilter, then merges consecutive records that share a payment number, summing their
 * paid amounts and expenses. Selecting a row copies its hidden ids into instance fields.
 * getDetails, mostraPrimaNota and the delete flow read those fields later, so a row must be
 * selected before they act.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_String;

import communication.Protocol;
import communication.ProtocolNew;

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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import table.Table;
import table.TableEditableFree;

public class boStoricoPagamenti extends boTemplate 
{
	fStoricoPagamenti form;

	/**
	 * Ids of the currently selected grid row, written by GridSelectionAdapter and read by
	 * getDetails and mostraPrimaNota; pcoid is different, being set from the supplier combo in
	 * ValueChanged rather than from the grid.
	 */
	private Integer serid = null; 
	private Integer forid = null;
	private Integer fatid = null;
	private Integer pcoid = null;
	private Integer praid = null;
	private Integer pfonumero = null;
	private Integer movid = null;
	private Integer pfoid = null;
	private Integer movreg = null;
	private String numeroMovimento = null;
	String tipoPagamento = null;
	
	/**
	 * Grid column positions, 0 to 14, matching the 15-column model set in FormDefinition; columns
	 * given width 0 there hold hidden ids.
	 */
	int col_idObj = 0;
	int col_pfonumero=1;
	int col_pfodatapagamento=2;
	int col_forragionesociale=3;
	int col_mpadescrizione=4;
	int col_pfoimportopagato=5;
	int col_pfospese=6;
	int col_movid=7;
	int col_serid=8;
	int col_forid=9;
	int col_fatid=10;
	int col_cogeelaborato=11;
	int col_movnumero=12;
	int col_praid=13;
	int col_movreg=14;
	
    /**
     * Default record field ids; AfterActivate replaces them with the ids the record descriptor
     * reports, and loadGridData reads each RecordValue through them.
     */
    int rd_idObj = 0;
    int rd_pfonumero = 1;
	int rd_pfodatapagamento=2;
	int rd_forragionesociale=3;
	int rd_mpadescrizione=4;
	int rd_pfoimportopagato=5;
	int rd_pfospese=6;
	int rd_movid = 7;
	int rd_serid = 8; 
	int rd_forid = 9;
	int rd_fatid = 10;
	int rd_movnumero = 11;
	int rd_praid = 12;
	int rd_movreg = 13;
	
	/**
	 * Mirrors the chkSmartMode checkbox; getFilter turns it into "smartmode = 1" or "smartmode =
	 * 0".
	 */
	private Boolean SmartMode = false;
	
	
	/**
	 * Grid and edit controls both use record 296, so one Engine serves both; the Protocol shares
	 * the engine's session id.
	 */
	public boStoricoPagamenti(fStoricoPagamenti parent) 
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 575; // Form Name
		RecIDGrid = 296; // PAGAMENTI FATTURE
		RecIDControls = 296; // PAGAMENTI FATTURE
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	/**
	 * Builds the grid, binds filter fields and command buttons to the engine, then opens it and
	 * switches to edit mode. The delete and detail buttons are enabled from the start, while
	 * MOSTRA_MOVIMENTO waits for a selected row.
	 */
	void FormDefinition()
	{
        Hashtable<String,String> msgs = new Hashtable<String,String>();
        msgs.put("SEARCH", getResource("SEARCH"));
        msgs.put("MORE_RESULTS", getResource("MORE_RESULTS"));
        msgs.put("ONE_RESULT", getResource("ONE_RESULT"));
        msgs.put("NO_RESULTS", getResource("NO_RESULTS"));		
		// Width-0 columns keep ids (idObj, movid, serid, forid, fatid, cogeelaborato, movnumero,
		// praid, movreg) in the row without showing them.
		form.grdPagamenti.table.SetModel(15);
		form.grdPagamenti.table.setBackground(Color.lightGray);
		form.grdPagamenti.table.SetColumn(col_idObj,"idObj",0,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_pfonumero,getResource(36),100,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_pfodatapagamento,getResource(10),90,"String",false,null);
		form.grdPagamenti.table.SetColumn(col_forragionesociale,getResource(2),270,"String",false,null);
		form.grdPagamenti.table.SetColumn(col_mpadescrizione,getResource(15),210,"String",false,null);
		form.grdPagamenti.table.SetColumn(col_pfoimportopagato,getResource(9),75,"GpsNumber",false,"##0.00");
		form.grdPagamenti.table.SetColumn(col_pfospese,getResource(11),90,"GpsNumber",false,"##0.00");
		form.grdPagamenti.table.SetColumn(col_movid,"movid",0,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_serid,"serid",0,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_forid,"forid",0,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_fatid,"fatid",0,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_cogeelaborato,"cogeelaborato",0,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_movnumero,"movnumero",0,"String",false,null);
		form.grdPagamenti.table.SetColumn(col_praid,"praid",0,"GpsNumber",false,"##0");
		form.grdPagamenti.table.SetColumn(col_movreg,"movreg",0,"String",false,null);

		Table.cellAlignment[] a = {Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.LEFT,
	            Table.cellAlignment.LEFT,
	            Table.cellAlignment.RIGHT,
	            Table.cellAlignment.RIGHT,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER,
	            Table.cellAlignment.CENTER};
			form.grdPagamenti.table.setColAlignments(a);
			form.grdPagamenti.table.setColumnSelectionAllowed(false);
			form.grdPagamenti.table.setRowSelectionAllowed(true);
			form.grdPagamenti.table.setLabelInfoMsgs(msgs);
			form.grdPagamenti.table.setLabelInfo(form.lblInfoStato);

			// A double-click opens the detail panel, and every selection change refreshes the
			// selected-row fields.
			form.grdPagamenti.table.addMouseListener(new GridMouseAdapter());
			form.grdPagamenti.table.getSelectionModel().addListSelectionListener(new GridSelectionAdapter());

		eng.AttachEvent(new EventManager());
		
		// The second argument names the field that ValueChanged receives and that the engine uses
		// for each control.
		eng.addField(form.cmbFornitore,"forid","ComboData"); 
		eng.addField(form.cmbFiliale,"filid","ComboData"); 
		eng.addField(form.snuPraticaDal, "numeroPraticaDal", "GpsNumber");
		eng.addField(form.snuPraticaAl, "numeroPraticaAl", "GpsNumber");
        eng.addField(form.sdaDaData,"datapagamentodal","GpsDate");
        eng.addField(form.sdaaData,"datapagamentoal","GpsDate");
		eng.addField(form.chkFornitoreContabile,"chkFornitoreContabile","OtsCheckBox");
		eng.addField(form.chkSmartMode,"chkSmartMode","OtsCheckBox");
		
		eng.setFieldValidator("numeroPraticaDal","N|00000#|O");
		eng.setFieldValidator("numeroPraticaAl","N|00000#|O");
		
		eng.addCommand(form.btnVisualizza, "VISUALIZZA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnElimina, "ELIMINA", "JButton");
		eng.addCommand(form.btnMostraMovimento, "MOSTRA_MOVIMENTO", "JButton");
		// Enabled again only by GridSelectionAdapter, and only when the selected row has a
		// positive movreg.
		form.btnMostraMovimento.setEnabled(false);
        eng.addCommand(form.btnDettaglio, "DETTAGLIO", "JButton");
        
		eng.Open(false);

		form.cmbFornitore.SetModel(3,0);
		form.cmbFornitore.SetColumn(0,350,"forRagioneSociale");
		form.cmbFornitore.SetColumn(1,50,"forCodice");
		// Hidden column 2 holds the supplier's pcoid, which ValueChanged and getFilter read
		// through getColumnValue(2).
		form.cmbFornitore.SetColumn(2,0,"pcoid");
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
		form.cmbFornitore.setPopupWidth(400);
		form.cmbFornitore.Activate();

		form.cmbFiliale.SetModel(1,0);
		form.cmbFiliale.SetColumn(0,15,"filRagioneSociale");
		form.cmbFiliale.SetRecordID(146, "filRagioneSociale", 100);
		form.cmbFiliale.setPopupWidth(250);
		form.cmbFiliale.Activate();

		eng.Edit();
		form.btnMostraMovimento.setEnabled(false);
		form.btnVisualizza.setEnabled(true);
        form.btnElimina.setEnabled(true);
        form.btnUscita.setEnabled(true);
        form.btnDettaglio.setEnabled(true);
		
		GpsDisplay.AdjustSize(form);
	}

    /**
     * Sends a "cogeElaborato" command for the given praid through ProtocolNew. If the call throws,
     * the trace is printed and 0 is returned; a null reply from the server is returned as null.
     */
    public Integer caricaCoge(Integer praid)
    {
    	Integer cogeElaborato = new Integer(0);
    	
		try
		{
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			Object[] parameters = new Object[1];
			parameters[0] = praid;
			cogeElaborato = (Integer)nproto.sendCommand(new Command(Configuration.sessionID,"Utility","cogeElaborato",parameters));
		}
		catch (Exception e)
		{ e.printStackTrace(); }
		return cogeElaborato;
    }
    
    /**
     * Receives engine callbacks: field changes, activation and the commands registered in
     * FormDefinition.
     */
    class EventManager extends EngineEvent
    {
		/**
		 * pcoid follows the supplier combo only while chkFornitoreContabile is ticked. For
		 * example, ticking it with a supplier whose hidden column holds 12 sets pcoid to 12, and
		 * unticking it sets pcoid back to null.
		 */
		public void ValueChanged(String sField)
		{
			if (sField.equals("chkFornitoreContabile") || sField.equals("forid")) {
				if (form.chkFornitoreContabile.isSelected()){
					// An empty column 2 (no supplier chosen yet) leaves pcoid null.
					Object colPcoid = form.cmbFornitore.getColumnValue(2);
					pcoid = (colPcoid == null || colPcoid.toString().trim().equals("")) ? null : Integer.valueOf(colPcoid.toString());
				} else {
					pcoid = null;
				}
			}
			if (sField.equals("chkSmartMode")) {
				if (form.chkSmartMode.isSelected()){
					SmartMode = true;
				} else {
					SmartMode = false;
				}
			}
		}

		/**
		 * Looks up each grid field id by name in the descriptor of RecIDGrid, so loadGridData
		 * reads the right values even if the descriptor orders fields differently from the
		 * defaults.
		 */
		public void AfterActivate() 
		{
			
			RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(RecIDGrid);
			
			rd_idObj = rd.getFieldID("idObj");
		    rd_pfonumero = rd.getFieldID("pfonumero");
			rd_pfodatapagamento=rd.getFieldID("pfodatapagamento");
			rd_forragionesociale=rd.getFieldID("forragionesociale");
			rd_mpadescrizione=rd.getFieldID("mpadescrizione");
			rd_pfoimportopagato=rd.getFieldID("pfoimportopagato");
			rd_pfospese=rd.getFieldID("pfospese");
			rd_movid = rd.getFieldID("movid");
			rd_serid = rd.getFieldID("serid"); 
			rd_forid = rd.getFieldID("forid");
			rd_fatid = rd.getFieldID("fatid"); 
			rd_movnumero = rd.getFieldID("movnumero");
			rd_movreg = rd.getFieldID("movreg");
			rd_praid = rd.getFieldID("praid");
		}

		/**
		 * Dispatches on the command names registered with addCommand; names not listed here are
		 * ignored.
		 */
		public void Command(String sCmd, @SuppressWarnings("rawtypes") Hashtable hParameters)
		{
			if (sCmd.equals("VISUALIZZA"))
			{
				loadGridData();
			}
			else if (sCmd.equals("ELIMINA"))
			{
				eliminaPagamenti();
			}
			else if (sCmd.equals("MOSTRA_MOVIMENTO"))
			{
				mostraPrimaNota();
			}
			else if (sCmd.equals("DETTAGLIO"))
			{
				// Details need at least one selected row; getDetails itself works from the fields
				// stored at the last selection change.
				int [] r = form.grdPagamenti.table.getSelectedRows();
				if(r.length > 0)
				{
					getDetails();
				}
				else
				{
			        eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
				}
			}
		}
		
		/**
		 * Opens the fPrimaNota panel with the selected row's movreg as "movID". Nothing happens
		 * when no row is selected or movreg is null or not positive.
		 */
		private void mostraPrimaNota()
		{
			try 
			{
				int row = form.grdPagamenti.table.getSelectedRow();
				if(row >= 0 && movreg != null && movreg.intValue() > 0)
				{
					Hashtable<String,Object> params = new Hashtable<String,Object>();
					params.put("movID",movreg);				
					fMain.frame.stack.OpenPanel("fPrimaNota",form,params);
				}
			} 
			catch (NumberFormatException e) 
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Deletes the selected payments after confirmation. Rows whose movid is null or 0 are
		 * queued for deletion; each other row raises an alert and is skipped. A single
		 * deleteRecords call sends the queue, and the grid reloads afterwards.
		 */
		private void eliminaPagamenti()
		{
			
			TableEditableFree table = form.grdPagamenti.table;
			
			int[] r = table.getSelectedRows();
			
			if (r.length > 0)
			{
				int res = JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
				if (res == JOptionPane.YES_OPTION)
				{
					boolean cogeElaborato = false;
					// Any selected row with a non-null movreg, even 0, triggers a second
					// confirmation about the related movement, and a No there cancels the whole
					// deletion.
					for (int i = 0; i < r.length; i++) 
					{
						if(table.GetValueAt(r[i],col_movreg) != null)
						{
							cogeElaborato = true;
							break;
						}
					}
					if (cogeElaborato)
					{
						res = JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE_MOVIMENTO_CORRELATO"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
						if(res != JOptionPane.YES_OPTION)
							return;
					}
					Vector pagamentoDaEliminare = new Vector();
					for (int j = 0; j < r.length; j++) 
					{
						Integer movid = null;
						if(table.GetValueAt(r[j], col_movid) != null)
							movid = (Integer)table.GetValueAt(r[j], col_movid);
						if(movid == null || movid == 0)
						{
							{
								// The delete request carries the row's payment number in the idObj
								// field, with operation "D".
								RecordValue d = new RecordValue(RecIDGrid);
								Integer pfonumero = (Integer) table.GetValueAt(r[j],col_pfonumero);
								d.addField(pfonumero,rd_idObj);
								d.sTipoOperazione  = "D";
								pagamentoDaEliminare.add(d);
							}
						}
						else
						{
							eng.getEvent().AlertDialog(getResource("ELIMINA_PAGAMENTO_FORNITORE"));
						}
					}
					if(pagamentoDaEliminare.size() > 0)
					{
						// Any return code other than 1 is shown as an error, and the grid reloads
						// in both cases so it shows the server state.
						CommandResult result = proto.deleteRecords(pagamentoDaEliminare);
						if(result.returnCode != 1)
						{
							eng.getEvent().ErrorDialog(result.message);
						}
						loadGridData();
					}
				}
			}
			else
                eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
		}

	}

    /**
     * Handles double-clicks on the grid; the other mouse events do nothing.
     */
    class GridMouseAdapter implements MouseListener
    {
    	public void mouseClicked(MouseEvent e) 
    	{
     		if (e.getClickCount() == 2)
			{
     			// getDetails must run before clearSelection, because the selection listener nulls
     			// the stored ids when the selection is cleared.
     			getDetails();
     			form.grdPagamenti.table.clearSelection();
			}
    	}

    	public void mouseEntered(MouseEvent e) {	}
    	public void mouseExited(MouseEvent e) {	}
        public void mouseMoved(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) 
        {	
        	
	   	}
    }

    /**
     * Copies the selected row's hidden ids into the instance fields and toggles the movement
     * button.
     */
    class GridSelectionAdapter implements ListSelectionListener 
    {
		public void valueChanged(ListSelectionEvent e) 
		{

			// While the engine status is 1 or 2, selection changes leave the stored ids untouched.
			if (eng.getStatus() == 2
				|| eng.getStatus() == 1)
				return;
			
			TableEditableFree table = form.grdPagamenti.table;

			if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed())
			{
				// Reset first so a column that is null in the new row does not keep the previous
				// row's id.
				pfoid = null;
				forid = null;
				fatid = null;
				serid = null;
				movid = null;
				praid = null;
				int r = table.getSelectedRow();
				if(r == -1)
				{
					// Si verifica quando il grid e' composto da una sola riga e cancelliamo la stessa
					return;
				}
				if (table.GetValueAt(r,col_serid) != null)
					serid = (Integer)table.GetValueAt(r,col_serid);
				if (table.GetValueAt(r,col_movid) != null)
					movid = (Integer)table.GetValueAt(r,col_movid);
				String forragionesociale = (String)table.GetValueAt(r,col_forragionesociale);
				if (table.GetValueAt(r,col_forid) != null) 
					forid = (Integer)table.GetValueAt(r,col_forid);
				if (table.GetValueAt(r,col_fatid) != null) //la fatid può essere null se il movimento e' di tipo FP 
					fatid = (Integer)table.GetValueAt(r,col_fatid);
				if (table.GetValueAt(r,col_pfonumero) != null)
					pfonumero = (Integer)table.GetValueAt(r,col_pfonumero);
				// Defaults to 0 so a row without movreg leaves the movement button disabled.
				movreg = 0;
				if(table.GetValueAt(r, col_movreg) != null)
					movreg = (Integer)table.GetValueAt(r, col_movreg);
				if(table.GetValueAt(r, col_idObj) != null)
					pfoid = (Integer)table.GetValueAt(r, col_idObj);

				form.btnMostraMovimento.setEnabled(movreg != null && movreg.intValue() > 0);
	}
		}
    }
	
	/**
	 * Loads records matching getFilter, sorted by payment date descending and then by forid. Each
	 * run of consecutive records with the same pfonumero becomes one grid row.
	 */
	public void loadGridData() 
	{
		// With all six filters empty, the user must confirm an unfiltered search (resource 32).
		// Only No aborts; closing the dialog returns CLOSED_OPTION and the load goes on.
		if(form.cmbFiliale.getValue() == null && form.cmbFornitore.getValue() == null && form.snuPraticaDal.getValue() == null && form.snuPraticaAl.getValue() == null && form.sdaDaData.getValue() == null && form.sdaaData.getValue() == null)
		{
            int r = JOptionPane.showConfirmDialog(null,getResource(32),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
            if(r == JOptionPane.NO_OPTION)
                return;
		}

		form.grdPagamenti.setEnabled(false);

		TableEditableFree table = form.grdPagamenti.table;
		table.Clear();
		
		Vector rvs = new Vector();
		String filter = getFilter();
		CommandResult res = proto.loadRecordValues(RecIDGrid, 0, "pfodatapagamento desc,forid", filter);

		if (res.data != null) 
			rvs.addAll(res.data);

		int nRows = rvs.size();
				
		if(nRows == 0)
			return;
		
		RecordValue rv = null;
		FieldValue fv = null;
		
		// First pass: counts output rows and works out one supplier name per payment number.
		// oldPfoNumero starts at 0, so numbers 5, 5, 7 give two rows.
		Integer oldPfoNumero = 0;
		int ncountRow = 0;
		// arrivo alla grid e conto i fornitori distetti per sapere se metterre varioi in celal fornitore
		Hashtable<Integer,String> elencofornitori = new Hashtable<Integer,String>();
		for (int n = 0; n < nRows; n++)
		{
			rv = (RecordValue) res.data.get(n);
			fv = rv.getFieldValue(Integer.valueOf(rd_pfonumero));
			Integer pfoNumero = (Integer)fv.oFieldValue;
			
			fv = rv.getFieldValue(Integer.valueOf(rd_forragionesociale));
			String fornitore = (String)fv.oFieldValue;
			
			String oldfornitore = (String)elencofornitori.get(pfoNumero);

			// The first supplier name seen for a payment number is kept, trimmed. Any later record
			// whose trimmed name differs replaces it with "FORNITORI VARI".
			if (oldfornitore == null || oldfornitore.equals(""))
				elencofornitori.put(pfoNumero,fornitore.trim());
			else
				if (!oldfornitore.equals(fornitore.trim()))
					elencofornitori.put(pfoNumero, "FORNITORI VARI"); 
			
			if(pfoNumero.intValue() != oldPfoNumero.intValue())
			{
				oldPfoNumero = pfoNumero;
				ncountRow++;
			}
		}

		// The grid is sized to the group count before the second pass writes the rows by index.
		table.tm.setRowCount(ncountRow);
		ncountRow = 0;
		
		// Accumulators for the current group: amounts are summed, and the other values come from
		// the group's last record.
		BigDecimal pfoimportopagato = zero;
		BigDecimal pfospese = zero;
		SIU_Date pfodatapagamento = new SIU_Date();
		String mpadescrizione = "";
		Integer cmovid = 0;
		Integer cserid = 0; 
		Integer cfatid = 0; 
		String cmovnumero = "";
		Integer cmovreg = 0; 
		Integer cpraid = 0; 
		Integer cforid = 0;
		// Seeded with the first record's number so the first iteration does not flush an empty
		// group.
		rv = (RecordValue) res.data.get(0);
		fv = rv.getFieldValue(Integer.valueOf(rd_pfonumero));
		oldPfoNumero = (Integer)fv.oFieldValue;
		for (int n = 0; n < nRows; n++)
		{
			rv = (RecordValue) res.data.get(n);
			fv = rv.getFieldValue(Integer.valueOf(rd_pfonumero));
			Integer pfoNumero = (Integer)fv.oFieldValue;
			
			// A change of number writes the finished group to row ncountRow. For example, records
			// (5, 10.00), (5, 2.50), (7, 4.00) write row 0 as number 5 with 12.50 when the 7
			// arrives.
			if (pfoNumero.intValue() != oldPfoNumero.intValue())
			{
				table.setValueAt(oldPfoNumero,ncountRow,col_pfonumero);
				table.setValueAt(pfodatapagamento.getDataConBarra(),ncountRow,col_pfodatapagamento);
				table.setValueAt(pfoimportopagato,ncountRow,col_pfoimportopagato);
				table.setValueAt(pfospese,ncountRow,col_pfospese);
				table.setValueAt(mpadescrizione,ncountRow,col_mpadescrizione);
				table.setValueAt(cmovid,ncountRow,col_movid);
				table.setValueAt(cserid,ncountRow,col_serid);
				table.setValueAt(cfatid,ncountRow,col_fatid);
				String forragionesociale = (String)elencofornitori.get(oldPfoNumero);
				table.setValueAt(forragionesociale,ncountRow,col_forragionesociale);
				// A group with several suppliers gets no forid, so no single supplier is implied.
				if (forragionesociale.equals("FORNITORI VARI"))
					table.setValueAt(null,ncountRow,col_forid);
				else
					table.setValueAt(cforid,ncountRow,col_forid);
				table.setValueAt(cmovnumero,ncountRow,col_movnumero);
				table.setValueAt(cmovreg,ncountRow,col_movreg);
				table.setValueAt(cpraid,ncountRow,col_praid);

				// Only the sums need resetting, because the next record overwrites every other
				// value.
				pfoimportopagato = zero;
				pfospese = zero;
				oldPfoNumero = pfoNumero;
				ncountRow++;
			}
						
			fv = rv.getFieldValue(Integer.valueOf(rd_pfoimportopagato));
			pfoimportopagato = pfoimportopagato.add((BigDecimal)fv.oFieldValue);
			fv = rv.getFieldValue(Integer.valueOf(rd_pfospese));
			pfospese = pfospese.add((BigDecimal)fv.oFieldValue);
			fv = rv.getFieldValue(Integer.valueOf(rd_pfodatapagamento));
			pfodatapagamento = new SIU_Date((Date)fv.oFieldValue);
			fv = rv.getFieldValue(Integer.valueOf(rd_mpadescrizione));
			mpadescrizione = (String)fv.oFieldValue;
			fv = rv.getFieldValue(Integer.valueOf(rd_movid));
			cmovid = (Integer)fv.oFieldValue; 
			fv = rv.getFieldValue(Integer.valueOf(rd_serid));
			cserid = (Integer)fv.oFieldValue;
			fv = rv.getFieldValue(Integer.valueOf(rd_fatid));
			cfatid = (Integer)fv.oFieldValue;
			fv = rv.getFieldValue(Integer.valueOf(rd_forid));
			cforid = (Integer)fv.oFieldValue;
			fv = rv.getFieldValue(Integer.valueOf(rd_movnumero));
			cmovnumero = (String)fv.oFieldValue;
			fv = rv.getFieldValue(Integer.valueOf(rd_movreg));
			cmovreg = (Integer)fv.oFieldValue;
			fv = rv.getFieldValue(Integer.valueOf(rd_praid));
			cpraid = (Integer)fv.oFieldValue;
			
			// The last record flushes the final group; in the example above, row 1 gets number 7
			// with 4.00.
			if (n==nRows-1)
			{
				table.setValueAt(oldPfoNumero,ncountRow,col_pfonumero);
				table.setValueAt(pfodatapagamento.getDataConBarra(),ncountRow,col_pfodatapagamento);
				table.setValueAt(pfoimportopagato,ncountRow,col_pfoimportopagato);
				table.setValueAt(pfospese,ncountRow,col_pfospese);
				table.setValueAt(mpadescrizione,ncountRow,col_mpadescrizione);
				table.setValueAt(cmovid,ncountRow,col_movid);
				table.setValueAt(cserid,ncountRow,col_serid);
				table.setValueAt(cfatid,ncountRow,col_fatid);
				String forragionesociale = (String)elencofornitori.get(oldPfoNumero);
				table.setValueAt(forragionesociale,ncountRow,col_forragionesociale);
				if (forragionesociale.equals("FORNITORI VARI"))
					table.setValueAt(null,ncountRow,col_forid);
				else
					table.setValueAt(cforid,ncountRow,col_forid);
				table.setValueAt(cmovnumero,ncountRow,col_movnumero);
				table.setValueAt(cmovreg,ncountRow,col_movreg);
				table.setValueAt(cpraid,ncountRow,col_praid);
			}
		}
		
		// Re-enabled only on this path; the early return for an empty result skips it.
		form.grdPagamenti.setEnabled(true);
	}

	/**
	 * Builds the WHERE-style text, joining conditions with AND through AddToFilter. The smartmode
	 * condition is always added, so the result is never empty.
	 */
	public String getFilter() 
	{
		String filter = "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		Integer filId = (Integer) form.cmbFiliale.getValue();
		Integer forId = (Integer) form.cmbFornitore.getValue();
		
		Date pagamentoDal = (Date) form.sdaDaData.getValue();
		Date pagamentoAl = (Date) form.sdaaData.getValue();
		
		String praticadal = "";
		String praticaal = "";
		String filtropratica = "";
		
		// Empty or non-positive practice numbers add no bound. Set bounds are formatted to six
		// characters padded with "0" and compared as quoted text against pranumero.
		Integer npraticadal = form.snuPraticaDal.getValue() != null?((Integer)form.snuPraticaDal.getValue()).intValue():0;
		Integer npraticaal = form.snuPraticaAl.getValue() != null?((Integer)form.snuPraticaAl.getValue()).intValue():0;
		
		if(npraticadal.intValue() > 0)
            {
            	praticadal = SIU_String.Format(npraticadal.intValue(),6,"0",true);
            	filtropratica = "pranumero >= '" + praticadal + "'";
            }
            if(npraticaal.intValue() > 0)
            {
            	praticaal = SIU_String.Format(npraticaal.intValue(),6,"0",true);
            	if(!filtropratica.equals(""))
            		filtropratica = filtropratica + " and ";
            	filtropratica = filtropratica + "pranumero <= '" + praticaal + "'";
            }
		
		if (filId != null && filId.intValue() > 0)
			filter = AddToFilter(filter," filid = " + filId);
		
		// With the accounting-supplier box ticked and a pcoid present, the filter uses pcoid
		// instead of forid, and the combo's forid is ignored.
		if(form.chkFornitoreContabile.isSelected() && form.cmbFornitore.getColumnValue(2) != null)
			filter = AddToFilter(filter," pcoid = " + form.cmbFornitore.getColumnValue(2) + " ");
		else
			if (forId != null && forId.intValue() > 0)
				filter = AddToFilter(filter," forid = " + forId);
		
		if (!filtropratica.equals(""))
			filter = AddToFilter(filter,filtropratica);
		
		// Dates are sent as quoted yyyy-MM-dd text, and both bounds are inclusive.
		if (pagamentoDal!=null) 
			filter = AddToFilter(filter," pfodatapagamento >= '" + sdf.format(pagamentoDal) + "'");
		
		if (pagamentoAl!=null) 
			filter = AddToFilter(filter," pfodatapagamento <= '" + sdf.format(pagamentoAl) + "'");
		
		if (SmartMode)
			filter = AddToFilter(filter, " smartmode = 1");
		else
			filter = AddToFilter(filter, " smartmode = 0");
		
		return filter;
	}
	
	/**
	 * Appends a condition with " AND ". If either part is empty it returns newCondition alone, so
	 * an empty newCondition returns "".
	 */
	public String AddToFilter(String filter, String newCondition)
	{
		if (filter.length()>0 && newCondition.length()>0)
			filter = filter + " AND " + newCondition;
		else
			filter = newCondition;
		return filter;
	}
	
	/**
	 * Builds parameters for the detail panel from the stored selection. A non-null serid makes it
	 * an "FO" lookup by pfonumero; otherwise a non-null movid makes it "FP" by movid. forid, pfoid
	 * and pcoid are added when present, and the panel opens only if pfonumero or movid is set.
	 */
	public void getDetails(){
		Hashtable parameters = new Hashtable();
		if (serid!=null) {
			tipoPagamento = "FO";
			parameters.put("pfonumero",pfonumero);
			parameters.put("tipoPagamento",tipoPagamento);
		} else if(movid!=null) {
			tipoPagamento = "FP";
			parameters.put("movid",movid);
			parameters.put("tipoPagamento",tipoPagamento);
		}
		if (forid!=null) {
			parameters.put("forid",forid);
		}
		if (pfoid!=null) {
			parameters.put("pfoid",pfoid);
		}
		if (pcoid!=null) {
			parameters.put("pcoid",pcoid);
		}
		if (pfonumero!=null || movid!=null) {
			fMain.frame.stack.OpenPanelAdd("fStoricoPagamentiDettaglio", null, parameters);
			form.grdPagamenti.table.setRowSelectionAllowed(true); // riabilita la selezione delle righe sulla griglia principale
			form.grdPagamenti.repaint();
		}
	}
}
