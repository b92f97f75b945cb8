/*
 * Backs a form that lets the user tick grid rows and send the matching records, together with the
 * fatID and fcoid values from the form parameters, to the server command AssociaServizioFattura.
 * On start the parameters are read and the grid columns are set up. Record set 292 is then loaded
 * for that fatid/fcoid pair, and each of its records fills the header controls and sets praid.
 * praid drives loading record set 227 into the grid and record set 20 into the pratica fields.
 * rvservizio and the grid rows share one order, so a ticked row's index picks its record when
 * SALVA runs.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.SIU_Date;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.TableEditable;

/**
 * Business object for fAssociaServizioFattura; every server load and command below goes through
 * the proto built in the constructor.
 */
public class boAssociaServizioFattura extends boTemplate {
	
	fAssociaServizioFattura form;
	Vector rvs = new Vector();
	MouseListener gridMouseListener = null;
	TableModelListener gridModelListener = null;
	RecordDescriptorImpl rd = null;
    Hashtable rvsIndex = new Hashtable();
    
	/**
	 * Records behind grdServizio, one per row in the same order; rewritten by loadGridData and by
	 * each updateGridRow call, and read by row index in SALVA.
	 */
	List rvservizio = null;
	/**
	 * Set from field 9 of a record in updateGridRow; used in the filters of record sets 227 and
	 * 20.
	 */
	Integer praid =null;
	Integer serid = null;
	List rpratica = null;
	List rservizio = null;
	
	
	//colonne mov
	int col_serid= 0;
	int col_praNumero  =1;
	int col_Descrizione =2;
	int col_Quantita =3;
	int col_ImportoTotale = 4;
	int col_DataVendita =5;
	int col_DescrizioneServizio = 6; 
	int col_FatId=7;
	/**
	 * Column of the Includi checkbox; initializeGrid places the checkbox here and SALVA reads it
	 * to choose rows.
	 */
	int col_check=4;
	
	
	Integer praId;
	/**
	 * Filled from form.Parameters in FormDefinition; fatId and fcoid filter record set 292 and are
	 * appended to every parameter vector sent on SALVA.
	 */
	Integer fatId;
	Integer fcoid;
    Integer quantita;
    BigDecimal imptot;
    String descrizione;
    
	public boAssociaServizioFattura(fAssociaServizioFattura parent) {
		super(parent);
		
		form = parent;

		form.setModuleName("ADV");
		
		ResID = 9002;
		RecIDGrid = -1;
		RecIDControls = -1;
		
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		// Protocol takes the Engine's session id, so it must be built after eng.
		proto = new Protocol(eng.sessionID);
		
	    RecordDescriptorImpl rd = null;
		
	}

	/**
	 * Carica le risorse necessarie
	 */
	public void InitializeComponentsTerminated() {
		// FormDefinition must run first because it reads fatId and fcoid before loadGridData puts
		// them in its filter, and initializeGrid must define the columns before any row is
		// written.
		LoadResources();
		form.applyResources();

		FormDefinition();
		initializeGrid();
		loadGridData();
		LoadPratica();
		
	}
	
	void FormDefinition() {
		
		// The casts expect an Integer under fatID, fcoid and quantita, a String under
		// fcoDescrizione and a BigDecimal under ImpTot; another type throws ClassCastException
		// here.
		fatId = (Integer)form.Parameters.get("fatID");
		
		fcoid = (Integer)form.Parameters.get("fcoid");
		quantita = (Integer)form.Parameters.get("quantita");
		descrizione  = (String)form.Parameters.get("fcoDescrizione");
		imptot = (BigDecimal)form.Parameters.get("ImpTot");
		eng.AttachEvent(new EventManager());
		
		gridMouseListener = new GridMouseListener();
		
	    eng.Open();
		
		//allineo le dimensioni alla risoluzione utilizzata dall'utente
		GpsDisplay.AdjustSize(form);
		
		// These command strings must match those tested in EventManager.Command, which acts only
		// on SALVA.
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnSalva, "SALVA", "JButton");
		
		form.grdServizi.setEnabled(true);
		form.grdTmacthserid.setEnabled(true);
	}
	
	
	 /**
	 * Esegue un filler sulla grid
	 */
	public void loadGridData()
	  {

		 TableEditable table1 = form.grdServizio;
		 int NextPage = 0;
		 int rowIndex = 1;
		   
		 // Example: fatId 10 and fcoid 3 give the filter fatid = 10 and fcoid=3. Only return code
		 // 1 is read as data; any other code has its message thrown and printed below.
		 CommandResult res = proto.loadRecordValues(292, NextPage, "", "fatid = " + fatId + " and fcoid=" + fcoid);
		
			try
			{
				if (res.returnCode == 1)
				{
					this.rvservizio = res.data;
					table1.table.Clear();
					// Rows are sized for record set 292 here, but each updateGridRow call clears
					// and resizes this same grid, so the rows left are those of the last record's
					// pratica.
					table1.table.tm.setRowCount(this.rvservizio.size());
					
					// Each row overwrites the header controls and praid, so after the loop praid
					// comes from the last record loaded; LoadPratica relies on this running first.
					// The loop walks res.data, since updateGridRow replaces rvservizio.
					for (rowIndex = 0; rowIndex < res.data.size(); rowIndex++)	{
						
						RecordValue rv = (RecordValue) res.data.get(rowIndex);
						updateGridRow(rv, rowIndex);
						
					}
				}
				else
					throw new Exception(res.message);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
		
}
	
	
	/**
	 * Carica i dati della pratica
	 */
	
	public void LoadPratica()	{
	

		 int indexRow =0;
		 int PageNext =0;
		 
		 // Example: praid 42 gives the filter praid = 42. Each returned record overwrites the same
		 // three header fields, so the last one stays shown.
		 CommandResult res = proto.loadRecordValues(20, PageNext, "", "praid = " + praid);
		 
			try
			{
				if (res.returnCode == 1)
				{
					this.rpratica = res.data;
					
					
					for (indexRow = 0; indexRow < this.rpratica.size(); indexRow++)	{
						
						RecordValue rv = (RecordValue) rpratica.get(indexRow);
						// Field 8 fills the year, 17 the number and 9 the description of the
						// pratica.
						form.stxAnnoPratica.setValue(rv.getFieldValue(8).oFieldValue);
						form.stxNumeroPratica.setValue(rv.getFieldValue(17).oFieldValue);
						form.stxDescrPratica.setValue(rv.getFieldValue(9).oFieldValue);
					
					}
				}
				else
					throw new Exception(res.message);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
}
	
	private void initializeGrid()
	{
		try
		{
			
			TableEditable tp = form.grdServizio;
			
			// Five columns, 0 to 4; the checkbox must stay at index 4 because updateGridRow writes
			// false there by literal index while SALVA reads it through col_check.
			tp.table.SetModel(5);
	    
			tp.table.tm.setRowCount(0);
			tp.table.SetHeaderHeight(20);
		
			tp.table.SetColumn(0, "Fornitore", 200, "String", false, "");
			tp.table.SetColumn(1, "Imp. Vendita", 120, "GpsNumber",true, "#0.00");
			tp.table.SetColumn(2, "Descrizione Servizio", 200, "String", false, "");
			tp.table.SetColumn(3, "Commissione Fornitore", 185, "GpsNumber",true, "#0.00");
			tp.table.SetColumn(col_check, "Includi", 45, "JCheckBox",true, null);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	private void updateGridRow(RecordValue rv, int rowIndex) {
	
		try	{
			// Prepara l'RV per l'update (JAVA-SERVER)
			rv.sTipoOperazione = "N";
			
			SimpleDateFormat dataCompleta = new SimpleDateFormat("dd/MM/yyyy");
			
			// Field 0 is kept in serid, fields 3 to 6 fill quantity, total, sale date and type,
			// and field 9 gives praid.
			serid = (Integer)rv.getFieldValue(0).oFieldValue;
			fMain.SystemOutPrintln("serid ="+serid);
			
			form.stxQuantita.setValue(rv.getFieldValue(3).oFieldValue);
			
			form.snuTotale.setValue(rv.getFieldValue(4).oFieldValue);
			
			
			SIU_Date data = new SIU_Date((Date) rv.getFieldValue(Integer.valueOf(5)).oFieldValue);
			form.sdaDataVendita.setValue(data.getDataConBarra());
			
			form.stxTipo.setValue(rv.getFieldValue(6).oFieldValue);
			
			praid = (Integer)rv.getFieldValue(9).oFieldValue;
			
			
		}
		
		catch (Exception ex)
		{
			// A failure while reading the record only shows a dialog; the load below still runs
			// with whatever praid already holds.
			eng.getEvent().ErrorDialog(ex.getMessage());
		}
		
		TableEditable t = form.grdServizio;
		
		
		 int NextPage = 0;
		 
		 // Record set 227 replaces rvservizio and the grid rows together, keeping row i matched to
		 // record i for SALVA.
		 CommandResult res = proto.loadRecordValues(227, NextPage, "", "praid=" + praid);
		 
			try{
				
				if (res.returnCode == 1)	{
					
					this.rvservizio = res.data;
					t.table.Clear();
					t.table.tm.setRowCount(this.rvservizio.size());
					
					
					for (rowIndex = 0; rowIndex < this.rvservizio.size(); rowIndex++)	{
						
						RecordValue rv1 = (RecordValue) rvservizio.get(rowIndex);
						
						//fornitore
						if(rv1.getFieldValue(3).oFieldValue== null || rv1.getFieldValue(3).oFieldValue.equals("")){
							t.table.setValueAt(("") , rowIndex, 0);
							
						}
						
						else
							t.table.setValueAt(( (String) rv1.getFieldValue(3).oFieldValue) , rowIndex, 0);
						
						//imp fornitore
						if(rv1.getFieldValue(22).oFieldValue  != null && !rv1.getFieldValue(22).oFieldValue.equals("")){
						
							t.table.setValueAt(( (BigDecimal) rv1.getFieldValue(22).oFieldValue) , rowIndex, 1);
						
						}
						//descrizione servizio
						if(rv1.getFieldValue(49).oFieldValue  != null && !rv1.getFieldValue(49).oFieldValue.equals("")){
						
							t.table.setValueAt(( (String) rv1.getFieldValue(49).oFieldValue) , rowIndex, 2);
						
						}
						
						///comm fornitore
						if(	rv1.getFieldValue(27).oFieldValue != null && !rv1.getFieldValue(27).oFieldValue.equals("")){
							t.table.setValueAt(( (BigDecimal) rv1.getFieldValue(27).oFieldValue) , rowIndex, 3);
						
						}
							// Every row starts unticked, so no record is chosen until the user
							// ticks Includi.
							t.table.setValueAt( false , rowIndex, 4);
					}
						
						
				}
					else
			throw new Exception(res.message);
			
			
			}
		 catch (Exception ex)
			{
				ex.printStackTrace();
			}
		
	}
	

	
	class EventManager extends EngineEvent {
		
		/**
		 * Re-enables the exit button and grdServizi each time the engine reports activation.
		 */
		public void AfterActivate() {
			form.btnUscita.setEnabled(true);
			form.grdServizi.setEnabled(true);
		}

		public void AfterGridReFill() {
			/* Avvisa l'engine che è avvenuto il caricamento dati/pagine */
			super.AfterGridReFill();
			
		}
		public void AfterLoad(Object p) {
			
	
		}
	
		public void ValueChanged(String sField)
		{
			
		}
		
		/**
		 * Rows whose Includi cell equals Boolean true are collected from rvservizio at the same
		 * index.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			
			
			Vector rvv = new Vector();
			Vector macthserid = new Vector();
			
			rvv.removeAllElements();
			
			
			if (sCmd.equals("SALVA"))  {
				
				try{
					
					for( int i =0;i<form.grdServizio.table.getRowCount();i++){
						
					if(form.grdServizio.table.getCellValue(i, col_check).equals(true)){
					
						rvv.add(rvservizio.get(i));					
							
						}
						
					}
				
				// With no ticked row this loop is skipped and the command below is sent with an
				// empty vector.
				if (rvv.size() != 0) {
					
					for(int j =0;j<rvv.size();j++){
						
						// Each parameter vector holds field 25 and field 0 (each only when set),
						// fatId, fcoid and three nulls, in the order the server command receives them.
						Vector p = new Vector();
						RecordValue rv2 = (RecordValue) rvv.get(j);
						if(rv2.getFieldValue(25).oFieldValue != null &&  !rv2.getFieldValue(25).oFieldValue.equals(""))
							
								p.add((Integer) rv2.getFieldValue(Integer.valueOf(25)).oFieldValue);
						
						if(rv2.getFieldValue(0).oFieldValue != null &&  !rv2.getFieldValue(0).oFieldValue.equals(""))	
								
								p.add((Integer) rv2.getFieldValue(Integer.valueOf(0)).oFieldValue);
						
								//fatid->fatId
								p.add(fatId);
								//fcoid-->fcoid
								p.add(fcoid);
								
								p.add(null);
								p.add(null);
								p.add(null);
								
								
								macthserid.add(p);}
						
					
						for(int i =0;i<macthserid.size();i++){
								fMain frame = fMain.frame;
								fMain.SystemOutPrintln(macthserid.get(i));
						}
				}
						
						// Return code 0 shows the server message and ends the command.
						CommandResult res =	proto.multipleCommandManage("AssociaServizioFattura", macthserid);
						
						Vector _result = (Vector) res.data;	
						
						if (res.returnCode == 0)
						{
							eng.getEvent().ErrorDialog(res.message);
							return;
						}
										
						String Check;
						
						
						// Element 0 of the third vector in the result holds the outcome; null is
						// treated as KO.
						if(((Vector)_result.elementAt(2)).elementAt(0) == null)
							Check="KO";
						
						else
						
						Check = (((Vector)_result.elementAt(2)).elementAt(0).toString());
						
						// OK reports success and disables Salva; GIA reports an association made
						// earlier; any other value, KO included, reports failure.
						if (Check.equals("OK")) {
						{	JOptionPane.showMessageDialog(form.fmain,"Associazione eseguita", fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
							
						form.btnSalva.setEnabled(false);	
							}
					}
					else
					
					if (Check.equals("GIA")) {
					{
						
						JOptionPane.showMessageDialog(form.fmain,"Associazione eseguita precedentemente", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
						
					}
										
					}else  {
							JOptionPane.showMessageDialog(form.fmain,"Non e' stato possibile eseguire l'associazione richiesta", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
							
						}
					
				}catch (Exception ex)
				{
					// Any exception here, a failed cast of a parameter field included, is only
					// printed.
					ex.printStackTrace();
				}
		    	
		    			}
					
					
			}
	}
	
///////////////FINE EVENTO////////////////////
	class GridMouseListener implements MouseListener
    {
		
		/**
		 * All handlers are empty, so an instance reacts to no mouse event.
		 */
		public void mouseClicked(MouseEvent e) {
        
		}
 		 
		public void mouseEntered(MouseEvent e) {
		}
 		 
		public void mouseExited(MouseEvent e) {
		}
 		 
		public void mousePressed(MouseEvent e)  {
			
		}
 		 
		public void mouseReleased(MouseEvent e)  {
			
		}

	
 	}

	class GridModelListener implements TableModelListener
    {
       /**
        * Does nothing on table changes; grid edits are not written back to the records in
        * rvservizio.
        */
       public void tableChanged(TableModelEvent e)
        {
   	
}
       
       private void synchronizeRV(int rowIndex, int column)
       {
     
       }
     
	}
	
}
