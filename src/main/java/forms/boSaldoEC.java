/*
 * Runs a settlement screen for one statement, whose key comes from the eclID form parameter. It
 * loads the statement's lines into an editable grid and lists existing payments in a second grid.
 * On confirm it builds one payment record per line and sends them all to the server in one call.
 * FormDefinition wires the grids, fields and combos and attaches EventManager; its AfterNew
 * resolves field IDs from two record descriptors, then calls loadGridData and loadincassi. rvs
 * holds the loaded lines and rvsinc the payment record for each line at the same index:
 * generaIncasso fills rvsinc at load, and updateIncasso completes each entry just before conferma
 * submits.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_String;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.Table;
import table.TableEditableFree;

public class boSaldoEC extends boTemplate {
	/**
	 * Typed reference to the parent form, so its grids, combos and fields are reached directly.
	 */
	fSaldoEC form;
	/**
	 * Kept in a field so loadGridData can detach it from the grid model while filling rows and
	 * reattach it afterward.
	 */
	TableModelListener gridModelListener = null;
	/**
	 * False while loadGridData fills the grid and true afterward; GridModelListener ignores model
	 * events until it is true.
	 */
	boolean endTableChanged = false;	
	
	/**
	 * Column indices of grdSaldiEC as defined in FormDefinition; col_idobj and col_praid have
	 * width 0 and hold hidden keys.
	 */
	int col_idobj=0,col_pranumero=1,col_pradatavendita=2,col_pradescrizione=3,col_dapagare=4,col_pagato=5,col_praid=6;
	RecordDescriptorImpl rd=null;
	/**
	 * Field IDs inside descriptor 266, which describes the loaded statement lines; they stay zero
	 * until AfterNew resolves them, so no line can be read before that.
	 */
	int rd_filid,rd_praid, rd_pranumero, rd_pradatavendita, rd_pradescrizione, rd_dapagare,rd_pagato, rd_eclnumero, rd_eclanno, rd_mpaid, rd_pcoid,rd_pfoid,rd_eclimportobollo;

	
	RecordDescriptorImpl rdi=null;
	/**
	 * Field IDs inside the RecIDControls descriptor, used to build the payment records in rvsinc.
	 */
	int rd_mpaID,rd_incNote,rd_idObj,rd_praID,rd_serID,rd_pcoID,rd_eclid,rd_incDescrizionePagamento,rd_incNascondiTotale,rd_opeID,rd_incRimborso,rd_incStampato,rd_verId,rd_incImporto,rd_filID,rd_incDataPagamento,rd_tipoPagamento;
	
	/**
	 * Statement key, read in AfterNew and used in every load filter and in each new payment
	 * record.
	 */
	Integer eclID;
	/**
	 * Lines as returned by the server; rvsinc must stay parallel to it, index for index.
	 */
	Vector rvs=new Vector();
	Vector rvsinc=new Vector();
	/**
	 * Set to true by verificaPagamentoBollo when a payment whose description starts with Bollo
	 * already exists for the statement.
	 */
	boolean bollogiapagato=false;
	/**
	 * Subtracted from the grid total in aggiornaTotali when deciding whether confirm is enabled.
	 */
	BigDecimal bollo=zero;
	
	public boSaldoEC(fSaldoEC parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		ResID=565;
		RecIDGrid=71;
		RecIDControls=70;        
		// The Engine is built before the Protocol because the Protocol takes the engine's session
		// ID.
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto=new Protocol(eng.sessionID);	
	}
	
	void FormDefinition() {	
		form.grdSaldiEC.table.SetModel(7);
		form.grdSaldiEC.table.SetHeaderHeight(20);
		form.grdSaldiEC.table.SetColumn(col_idobj,"ID",0,"String",false,"");
		// Of the seven columns, only the amount-to-pay column is editable, so the user can change
		// what each line will collect.
		form.grdSaldiEC.table.SetColumn(col_pranumero,getResource(2),80,"String",false,"");
		form.grdSaldiEC.table.SetColumn(col_pradatavendita,"Pratica",80,"String",false,"");
		form.grdSaldiEC.table.SetColumn(col_pradescrizione,"Descrizione",350,"String",false,"");
		form.grdSaldiEC.table.SetColumn(col_dapagare,getResource(5),100,"GpsNumber",true,"##0.00");
		form.grdSaldiEC.table.SetColumn(col_pagato,getResource(6),100,"GpsNumber",false,"##0.00");
		form.grdSaldiEC.table.SetColumn(col_praid,"praid",0,"String",false,"");
		
		Table.cellAlignment[] saldiAlignments = {
			Table.cellAlignment.CENTER,
			Table.cellAlignment.CENTER,
			Table.cellAlignment.CENTER,
			Table.cellAlignment.LEFT,
			Table.cellAlignment.RIGHT,
			Table.cellAlignment.RIGHT,
			Table.cellAlignment.CENTER
		};
		form.grdSaldiEC.table.setColAlignments(saldiAlignments);
		form.grdSaldiEC.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
		// After a load, each model change recomputes the total through aggiornaTotali.
		gridModelListener = new GridModelListener();
		form.grdSaldiEC.table.getModel().addTableModelListener(gridModelListener);			
		GridMouseAdapter mouseListener = new GridMouseAdapter(eng);	
		form.grdSaldiEC.table.addMouseListener(mouseListener);
		
		form.grdPagamenti.SetNoHorizontalScrollBar();
		form.grdPagamenti.SetModel(8);
		form.grdPagamenti.SetColumn(0,"idObj",0,"idObj","");
		form.grdPagamenti.SetColumn(1,"Data",80,"incDataPagamento","incDataPagamento");
		form.grdPagamenti.SetColumn(2,"Importo",90,"incImporto","incImporto");
		form.grdPagamenti.SetColumn(3,"Tipo Pagamento",200,"mpaDescrizione","mpaDescrizione");
		form.grdPagamenti.SetColumn(4,"Descrizione",270,"incDescrizionePagamento","incDescrizionePagamento");
		form.grdPagamenti.SetColumn(5,"Rimborso",0,"incRimborso","incRimborso");
		form.grdPagamenti.SetColumn(6,"Rimborso",70,"rimborso","rimborso","<>;'No'");
		form.grdPagamenti.SetColumn(7,"eclid",0,"eclId","eclId");
				
		Table.cellAlignment[] pagamentiAlignments = {
			Table.cellAlignment.CENTER,
			Table.cellAlignment.CENTER,
			Table.cellAlignment.RIGHT,
			Table.cellAlignment.LEFT,
			Table.cellAlignment.LEFT,
			Table.cellAlignment.CENTER,
			Table.cellAlignment.CENTER
		};
		form.grdPagamenti.setColAlignments(pagamentiAlignments);
		// The initial filter shows payments for every practice linked to the statement, the same
		// filter loadincassi builds when the all-practices box is ticked.
		form.grdPagamenti.Filter="praid IN (select b.praid from teccliente a inner join tecclientecorpo b on a.eclid=b.eclid where a.eclid="+form.Parameters.get("eclID")+")";
		eng.setGrid(form.grdPagamenti,"incDataPagamento, incRimborso, incImporto",false);	
		
		eng.addField(form.snuIDPratica,"praID","GpsNumber");
		eng.setAlwaysHide("praID");
		eng.addField(form.snuIDServizio,"serID","GpsNumber");
		eng.setAlwaysHide("serID");
		eng.addField(form.snuIDFiliale,"filID","GpsNumber");
		eng.setAlwaysHide("filID");
		eng.addField(form.snuIDOperatore,"opeID","GpsNumber");
		eng.setAlwaysHide("opeID");
		eng.addField(form.snuIDEcl,"eclid","GpsNumber");
		eng.setAlwaysHide("eclid");
		eng.addField(form.chkRimborso,"incRimborso","JCheckBox");
		eng.setAlwaysHide("incRimborso");
		
		eng.addField(form.chkTutteLePratiche,"TUTTE_LE_PRATICHE","JCheckBox");	
		
		eng.addField(form.snuImporto,"incImporto","GpsNumber");
		// Disabled because aggiornaTotali writes the sum of the grid amounts here.
		eng.setAlwaysDisabled("incImporto");
		eng.addField(form.sdaData,"incDataPagamento","GpsDate");	
		eng.addField(form.cmbTipoPagamento,"mpaID","ComboData");	
		eng.addField(form.stxDescrizione,"incDescrizionePagamento","GpsText");
		eng.addField(form.cmbDescrizioneContropartita,"pcoID","ComboData");	
		
		eng.addCommand(form.btnEliminaIncasso, "DELETE_INCASSO", "JButton");
		eng.addCommand(form.btnConferma, "UPDATE_PAGAMENTO", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
				
		form.cmbTipoPagamento.SetModel(3,0);
		form.cmbTipoPagamento.SetColumn(0,400,"mpaDescrizione");
		// The hidden columns 1 (mpaTipologia) and 2 (pcoID) are read by ValueChanged to choose the
		// counter-account.
		form.cmbTipoPagamento.SetColumn(1,0,"mpaTipologia");
		form.cmbTipoPagamento.SetColumn(2,0,"pcoID");
		form.cmbTipoPagamento.SetRecordID(19,"mpaDescrizione",100);
		form.cmbTipoPagamento.setNewButton(eng.getCommand("NUOVO_TIPO_PAGAMENTO"));
		form.cmbTipoPagamento.setEventManager(new ComboEvent(form.cmbTipoPagamento, eng.getField("mpaID")));	
		form.cmbTipoPagamento.Activate();
		
		form.cmbDescrizioneContropartita.SetModel(3,0);
		form.cmbDescrizioneContropartita.SetColumn(0,200,"pcoDescrizione");
		// ValueChanged joins columns 1 and 2 into the code shown in stxCodiceContropartita.
		form.cmbDescrizioneContropartita.SetColumn(1,30,"MastroConto");
		form.cmbDescrizioneContropartita.SetColumn(2,30,"pcoSottoconto");
		form.cmbDescrizioneContropartita.SetRecordID(33,"pcoDescrizione",260);
		// The event manager for the contropartita combo is bound to that combo and updates the
		// pcoID field.
		form.cmbDescrizioneContropartita.setEventManager(new ComboEvent(form.cmbDescrizioneContropartita, eng.getField("pcoID")));
		form.cmbDescrizioneContropartita.Activate();
		
		// The event manager is attached before the engine is opened.
		eng.AttachEvent(new EventManager());
		eng.Open();
		GpsDisplay.AdjustSize(form);
								
	}
	
	/**
	 * Sums the amount-to-pay column over rows whose description cell (column 3) is non-null and
	 * non-empty, shows the sum in snuImporto, and disables confirm when the sum minus bollo is
	 * zero. Example: rows 120.00 and -20.00 give 100.00, so confirm stays enabled. With bollo at
	 * zero, a sum of 0.00 disables it, because compareTo ignores scale.
	 */
	public void aggiornaTotali()
	{
		TableEditableFree table=form.grdSaldiEC.table;
		int rows=table.tm.getRowCount();
		BigDecimal importototale=zero;
		for (int i=0;i<rows;i++)
		{
			if (table.getValueAt(i, 3)!=null)
			{
				String imp=table.getValueAt(i, 3).toString();
				if (!imp.equals(""))
				{
					// The value is parsed from the cell's text, so a non-numeric cell throws
					// NumberFormatException.
					BigDecimal importo=new BigDecimal(table.getValueAt(i, col_dapagare).toString());					
					importototale=importototale.add(importo);
				}
			}
		}
		form.snuImporto.setValue(importototale);
		if (importototale.subtract(bollo).compareTo(zero)==0)
			form.btnConferma.setEnabled(false);
		else
			form.btnConferma.setEnabled(true);
	}
	
	/**
	 * Completes the payment record at rvsinc[row] from the current form and grid, so user edits to
	 * the amount are captured here. Both rvs and rvsinc must hold at least row+1 entries. The
	 * payment type, counter-account and date come from shared controls and are the same for every
	 * row.
	 */
	public void updateIncasso(int row)
	{
		RecordValue rv=(RecordValue)rvsinc.get(row);
		rv.addField(new FieldValue(form.cmbTipoPagamento.getValue(),new Integer(rd_mpaID).intValue()));
		rv.addField(new FieldValue(form.cmbDescrizioneContropartita.getValue(),new Integer(rd_pcoID).intValue()));		
		Object pratica=((RecordValue)rvs.get(row)).getFieldValue(rd_pranumero).oFieldValue;
		// The last line with no practice number gets resource 17 followed by the first row's
		// statement number and year, for example "<text> 7/5". Every other line takes the free
		// description field.
		if (row==rvs.size()-1 && pratica==null)
		{
			String desc=getResource(17) + " ";
			desc=desc+(Integer)((RecordValue)rvs.get(0)).getFieldValue(new Integer(rd_eclnumero)).oFieldValue;
			desc=desc+"/";
			desc=desc+(Integer)((RecordValue)rvs.get(0)).getFieldValue(new Integer(rd_eclanno)).oFieldValue;
			
			rv.addField(new FieldValue(desc,new Integer(rd_incDescrizionePagamento).intValue()));
		}
		else
			rv.addField(new FieldValue(form.stxDescrizione.getValue(),new Integer(rd_incDescrizionePagamento).intValue()));
		TableEditableFree table=form.grdSaldiEC.table;
		// The hidden ID cell is parsed from text and stored in the pfoID field.
		Integer idobj=Integer.valueOf(table.getValueAt(row, col_idobj).toString());
		rv.addField(new FieldValue(idobj,new Integer(rd_pfoid).intValue()));
		BigDecimal importo=new BigDecimal(table.getValueAt(row, col_dapagare).toString());
		Boolean rimborso=false;
		// A negative amount marks a refund: -15.00 sets incRimborso to true, while 15.00 or 0
		// leaves it false.
		if (importo.compareTo(zero)==-1)
			rimborso=true;
		rv.addField(new FieldValue(rimborso,new Integer(rd_incRimborso).intValue()));
		rv.addField(new FieldValue(importo,new Integer(rd_incImporto).intValue()));
		rv.addField(new FieldValue(form.sdaData.getDate(),new Integer(rd_incDataPagamento).intValue()));
	}
	
	/**
	 * Creates the fixed part of a payment record and inserts it at index row. It sets no ID, no
	 * service, not hidden, not printed, version 0 and empty notes, plus the statement ID, the
	 * current operator and the branch of the source line. When lastrow is true, praID is null;
	 * otherwise praID is copied from the source line.
	 */
	public void generaIncasso(int row,RecordValue rvecl,String desc,boolean lastrow)
	{
		RecordValue rv=new RecordValue(rdi.getNRecordID().intValue());
		rv.addField(new FieldValue(null,new Integer(rd_idObj).intValue()));
		rv.addField(new FieldValue(null,new Integer(rd_serID).intValue()));
		rv.addField(new FieldValue(Boolean.FALSE,new Integer(rd_incNascondiTotale).intValue()));
		rv.addField(new FieldValue(Boolean.FALSE,new Integer(rd_incStampato).intValue()));
		rv.addField(new FieldValue(new Integer(0),new Integer(rd_verId).intValue()));
		rv.addField(new FieldValue("",new Integer(rd_incNote).intValue()));
		rv.addField(new FieldValue(new Integer(eclID.intValue()),new Integer(rd_eclid).intValue()));		
		rv.addField(new FieldValue(fMain.frame.getOperatoreID(),new Integer(rd_opeID).intValue()));
		rv.addField(new FieldValue(rvecl.getFieldValue(new Integer(rd_filid)).oFieldValue,new Integer(rd_filID).intValue()));	
		if (lastrow)
		{
			rv.addField(new FieldValue(null,new Integer(rd_praID).intValue()));
		}
		else
		{
			rv.addField(new FieldValue(rvecl.getFieldValue(new Integer(rd_praid)).oFieldValue,new Integer(rd_praID).intValue()));
		}
		rv.addField(new FieldValue(desc,new Integer(rd_incDescrizionePagamento).intValue()));
		// add(row, rv) throws IndexOutOfBoundsException when row exceeds the current size, so rows
		// must be generated in order after rvsinc is cleared.
		rvsinc.add(row,rv);
	}
	
	/**
	 * Points the payments grid either at every practice of the statement or at the selected line's
	 * practice, then reloads and fills it.
	 */
	private void loadincassi()
	{
		TableEditableFree table=form.grdSaldiEC.table;
		int row=table.getSelectedRow();
		String filter=null;
		if (form.chkTutteLePratiche.isSelected())
			filter="praid IN (select b.praid from teccliente a inner join tecclientecorpo b on a.eclid=b.eclid where a.eclid="+eclID+")";
		else
		{
			// With no row selected, getSelectedRow returns -1 and nothing is reloaded.
			if (row<0)
				return;
			// An empty hidden practice cell leaves the payments grid unchanged.
			if (table.getValueAt(row,col_praid).toString().equals(""))
				return;
			filter="praid="+table.getValueAt(row,col_praid).toString();
		}
		form.grdPagamenti.Filter=filter;
		form.grdPagamenti.ReLoadData();
		form.grdPagamenti.Fill();
	}
	
	class EventManager extends EngineEvent {
		
		public void AfterActivate() {
			// Ticking the box on activation starts with the view of all practices.
			form.chkTutteLePratiche.setSelected(true);
		}
		
		public boolean ConfirmDelete() {
			// Only an explicit Yes confirms; No or closing the dialog counts as a refusal.
			int res = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if(res == JOptionPane.YES_OPTION) {
				return true;
			}
			return false;
		}
		
		public void ValueChanged(String sField)
		{			
			if (sField.equals("mpaID"))
			{
				ComboData combo =form.cmbTipoPagamento;
				if (combo.getValue()!=null)				
				{
					// A payment type with no tipologia, or tipologia "F", takes its
					// counter-account from the pcoIDfornitore parameter, except when the form was
					// opened from fPratica or the parameter is absent. Any other type uses its own
					// pcoID column when that is non-empty.
					if (combo.getColumnValue(1)==null || combo.getColumnValue(1).equals("F"))
					{
						if (!(form.opener instanceof fPratica))
						{
							Integer pcoIDfornitore=(Integer)form.Parameters.get("pcoIDfornitore");
							if (pcoIDfornitore!=null)
								form.cmbDescrizioneContropartita.setValue(pcoIDfornitore);
						}
					}
					else
					{
						String pcoId=combo.getColumnValue(2);
						if (pcoId!=null && pcoId.length()>0)
							form.cmbDescrizioneContropartita.setValue(Integer.valueOf(pcoId));
					}
				}
			}
			else if (sField.equals("pcoID"))
			{
				if (form.cmbDescrizioneContropartita.getValue()!=null)
				{
					String pcode=form.cmbDescrizioneContropartita.getColumnValue(1);
					// The code is the MastroConto column followed by pcoSottoconto, so "12" and
					// "034" give "12034".
					pcode=pcode+form.cmbDescrizioneContropartita.getColumnValue(2);
					form.stxCodiceContropartita.setValue(pcode);
				}
			}
			else if (sField.equals("TUTTE_LE_PRATICHE"))
			{
				loadincassi();
			}
		}
		
		/**
		 * The field IDs must be resolved before loadGridData, which reads lines and builds payment
		 * records through them.
		 */
		public void AfterNew() {			
			rd=fMain.frame.getRecordDescriptor(new Integer(266));    
			rd_filid=rd.getFieldID("filid");
			rd_praid=rd.getFieldID("praid");
			rd_pranumero=rd.getFieldID("pranumero");
			rd_pradatavendita=rd.getFieldID("pradatavendita");
			rd_pradescrizione=rd.getFieldID("praDescrizione");
			rd_dapagare=rd.getFieldID("dapagare");
			rd_pagato=rd.getFieldID("pagato");
			rd_eclnumero=rd.getFieldID("eclnumero");		
			rd_eclanno=rd.getFieldID("eclanno");
			rd_eclimportobollo=rd.getFieldID("eclimportobollo");
			rd_mpaid=rd.getFieldID("mpaid");
			rd_pcoid=rd.getFieldID("pcoid");
						
			rdi=fMain.frame.getRecordDescriptor(RecIDControls);    
			rd_mpaID=rdi.getFieldID("mpaID");
			rd_incNote=rdi.getFieldID("incNote");
			rd_idObj=rdi.getFieldID("idObj");
			rd_praID=rdi.getFieldID("praID");
			rd_serID=rdi.getFieldID("serID");
			rd_pcoID=rdi.getFieldID("pcoID");
			rd_pfoid=rdi.getFieldID("pfoID");
			rd_eclid=rdi.getFieldID("eclid");
			rd_incDescrizionePagamento=rdi.getFieldID("incDescrizionePagamento");
			rd_incNascondiTotale=rdi.getFieldID("incNascondiTotale");
			rd_opeID=rdi.getFieldID("opeID");
			rd_incRimborso=rdi.getFieldID("incRimborso");
			rd_incStampato=rdi.getFieldID("incStampato");
			rd_verId=rdi.getFieldID("verId");
			rd_incImporto=rdi.getFieldID("incImporto");
			rd_filID=rdi.getFieldID("filID");
			rd_incDataPagamento=rdi.getFieldID("incDataPagamento");
			rd_tipoPagamento=rdi.getFieldID("tipoPagamento");
			
			
			form.btnUscita.setEnabled(true);	
			// The parameter must be an Integer, or the cast throws.
			eclID=(Integer)form.Parameters.get("eclID");
			
			loadGridData();	
			loadincassi();
		}
		
	
		
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("UPDATE_PAGAMENTO")) {
				conferma();
			}
			else if (sCmd.equals("DELETE_INCASSO")) {
				int row = form.grdPagamenti.getSelectedRow();
				if (row >= 0) {
					// After a payment is deleted, loadGridData rebuilds the lines and rvsinc from
					// the server.
					eng.DeleteAnyway();
					loadGridData();
				} 
				else
					eng.getEvent().AlertDialog(getResource("ELIMINA_SENZA_SELEZIONE_SINGOLA"));
			}
		}
		
		/**
		 * Requires a payment type, completes every payment record, submits them, and on success
		 * refreshes the calling screen and closes.
		 */
		private void conferma()
		{	
			if (form.cmbTipoPagamento.getValue()==null)
			{
				eng.getEvent().AlertDialog(getResource(19));
				return;
			}
			int nrec=rvs.size();
			// Loops over rvs, so each line's record at the same index in rvsinc gets completed.
			for (int i=0;i<nrec;i++)
				updateIncasso(i);
			if (rvsinc.size()>0)
			{
				// All records go in one call; returnCode 1 means success, and any other code shows
				// the server message while the form stays open.
				CommandResult res=proto.multipleCommandManage("SaldoEC", rvsinc);		
				if (res.returnCode!=1)
					JOptionPane.showMessageDialog(null, res.message,"",JOptionPane.ERROR_MESSAGE);
				else
				{
					((boEstrattiContoStorico.EstrattiContoStoricoEvent)form.call).caricadati();
					eng.getEvent().InfoDialog(getResource(20));
					eng.Exit();
				}
			}
		}
		
		/**
		 * Looks up payments for this statement whose description begins with Bollo, using a SQL
		 * LIKE prefix.
		 */
		public void verificaPagamentoBollo()
		{			
			CommandResult res=proto.loadRecordValues(RecIDControls,-1,"","eclid="+eclID+" and incDescrizionePagamento like 'Bollo%'");
			if (res.data!=null && res.data.size()>0)
				bollogiapagato=true;
		}
		
		/**
		 * Rebuilds the grid, rvs and rvsinc from the server for eclID, fills the header controls
		 * from the first line, then recomputes the total once.
		 */
		public void loadGridData()
		{		
			TableEditableFree table=form.grdSaldiEC.table;
			
			// sgancia modello x evitare eventi da disabilitare ...
			if (gridModelListener!=null)	
			{
				// Detached so that the many setValueAt calls below do not each recompute the
				// total.
				table.getModel().removeTableModelListener(gridModelListener);
			}
			
			table.Clear();
			rvs.clear();
			rvsinc.clear();
			verificaPagamentoBollo();
			int rCount=0;
			endTableChanged=false;
			// Element 2 of the result holds the line vector; on a failed call or null data, rCount
			// stays 0 and the grid stays empty.
			CommandResult res = proto.multipleCommandLoad("SaldoEC", eclID);
			if (res.returnCode == 1 && res.data!=null) {
				rvs.addAll((Vector)res.data.get(2));
				rCount=((Vector)res.data.get(2)).size();
			}			
			
			FieldValue fv=null;
			RecordValue rv=null;
			String desc="";
			Integer praid=null;
			if (rCount>0)
			{
				table.tm.setRowCount(rCount);
				for (int n=0;n<rCount;n++)
				{
					String value="";
					rv=(RecordValue)rvs.get(n);
					fv=rv.getFieldValue(rd_praid);
					// A missing practice ID becomes 0, which marks the stamp-duty line further
					// down.
					praid=Integer.valueOf(fv!=null && fv.oFieldValue!=null ? fv.oFieldValue.toString():"0");
					fv=rv.getFieldValue(new Integer(0));
					// Field 0 is the line ID and is parsed without a null check.
					Integer tcsid=Integer.valueOf(fv.oFieldValue.toString());
					table.setValueAt(tcsid, n, col_idobj);
					
					fv=rv.getFieldValue(new Integer(rd_pranumero));
					if(fv!=null && fv.oFieldValue!=null){
						value = SIU_String.Format(fv.oFieldValue.toString(), 6, "0", true);
						table.setValueAt(value,n,col_pranumero);
					}					
					fv=rv.getFieldValue(new Integer(rd_pradatavendita));
					if (fv!=null && fv.oFieldValue!=null)
					{	
						value = SIU_String.getSafeString(fv.oFieldValue.toString());
						table.setValueAt(new SIU_Date(value).getDataConBarra(),n,col_pradatavendita);
					}
					fv = rv.getFieldValue(new Integer(rd_pradescrizione));				
					value = SIU_String.getSafeString(fv.oFieldValue);
					table.setValueAt(value, n, col_pradescrizione);
					
					fv=rv.getFieldValue(new Integer(rd_dapagare));
					BigDecimal dapagare=fv.oFieldValue!=null ? (BigDecimal)fv.oFieldValue:zero;
					table.setValueAt(dapagare, n, col_dapagare);
					
					fv=rv.getFieldValue(new Integer(rd_pagato));
					BigDecimal pagato=fv.oFieldValue!=null ? (BigDecimal)fv.oFieldValue:zero;
					table.setValueAt(pagato, n, col_pagato);	
					
					table.setValueAt(praid, n, col_praid);				
					
					//descrizione
					desc=getResource(15);
					fv=rv.getFieldValue(new Integer(rd_eclnumero));
					desc=desc+" "+(Integer)fv.oFieldValue+"/";
					fv=rv.getFieldValue(new Integer(rd_eclanno));
					desc=desc+(Integer)fv.oFieldValue;
					
					
					// On the line with practice 0, the description cell gets resource 12 so that
					// aggiornaTotali counts it, and its payment record is described with resource
					// 17.
					if (praid==null || praid==0) //Bollo
					{		
						String descbollo=getResource(17);
						fv=rv.getFieldValue(new Integer(rd_eclnumero));
						descbollo=descbollo+" "+(Integer)fv.oFieldValue+"/";
						fv=rv.getFieldValue(new Integer(rd_eclanno));
						descbollo=descbollo+(Integer)fv.oFieldValue;
						table.setValueAt(getResource(12), n, col_pradescrizione);
						generaIncasso(n,rv,descbollo,false);
					}
					else
						generaIncasso(n, rv, desc,false);						
				}
				
				//descrizione				
				rv=(RecordValue)rvs.get(0);
				form.stxDescrizione.setValue(desc);
				fv=rv.getFieldValue(new Integer(rd_mpaid));
				Integer mpaid=(Integer)fv.oFieldValue;				
				form.cmbTipoPagamento.setValue(mpaid);
				fv=rv.getFieldValue(new Integer(rd_pcoid));
				Integer pcoid=(Integer)fv.oFieldValue;				
				form.cmbDescrizioneContropartita.setValue(pcoid);
				fv=rv.getFieldValue(new Integer(rd_praid));
				praid=(Integer)fv.oFieldValue;				
				form.snuIDPratica.setValue(praid);
				fv=rv.getFieldValue(new Integer(rd_filid));
				Integer filid=(Integer)fv.oFieldValue;				
				form.snuIDFiliale.setValue(filid);
				form.snuIDOperatore.setValue(fMain.frame.getOperatoreID());
				form.snuIDEcl.setValue(eclID);
				form.sdaData.setValue(new Date());
			}
			// The total is computed once here; only then is the flag set and the listener
			// reattached.
			aggiornaTotali();
			endTableChanged=true;
			if (gridModelListener!=null)	
			{
				table.getModel().addTableModelListener(gridModelListener);
			}
		}
	}
	
	/**
	 * A single click reloads the payments for the newly selected line; a double click does
	 * nothing.
	 */
	class GridMouseAdapter extends GpsMouseAdapter 	{
		Engine adaptee;
		GridMouseAdapter(Engine adaptee) {
			this.adaptee = adaptee;
		}
		
		public void mouseDoubleClicked(MouseEvent e) 
		{				
		}
		
		public void mouseClicked(MouseEvent e) 
		{	
			loadincassi();
		}
	}
	
	class GridModelListener implements TableModelListener {		
		public void tableChanged(TableModelEvent e) {		
			// Model events fired during a load are skipped until endTableChanged is true.
			if (!endTableChanged) return;		
			aggiornaTotali();
		}
	}
}
