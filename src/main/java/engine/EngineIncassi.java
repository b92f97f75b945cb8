/*
 * Saves, deletes and loads incasso records for a form panel in one of three ways. When IsOnMemory
 * is set the changes go straight into the grid's data. When IsMultiple is set they go through one
 * multipleCommandManage call together with the sub-engines' records. Otherwise single-record proto
 * calls are used. Each successful write clears and disables the controls, switches to mode 'V',
 * refreshes the grid and fires the matching hooks, while a failure shows res.message in an error
 * dialog and returns false.
 */
package engine;

import bo.tIncassiBO;

import com.gps.utility.CommandResult;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

//Classe che implementa le funzionalita' degli engine per gli incassi
public class EngineIncassi extends EngineServizi {
	
	/**
	 * Static, so shared by every EngineIncassi instance; it is overwritten on each single-record
	 * load or save and stays null until then.
	 */
	public static tIncassiBO incasso = null;
		
	//costruttore
	public EngineIncassi(GpsPanel p, int rec_id,int grid_id){
		super(p,rec_id,grid_id);
	}	
	
	//aggiornamento del record
	protected boolean DoEditUpdate() {
		// rv is added first, so the master record is element 0 and the sub-engines' records follow
		// it in the multiple path.
		Vector rvs = new Vector<RecordValue>();

		RecordValue rv = GetRecordValue();
		rvs.add(rv);
				
		// In-memory edits never reach proto: rv replaces the row at IndexOfRow(RowEdited) in
		// grid.Data.vData, and true is returned even when grid is null and nothing is stored.
		if(IsOnMemory){//modifica del record in memoria
			event.BeforeSave(rvs);
			if(grid!=null){
				int idx=IndexOfRow(RowEdited);
				RecordValue rvo=(RecordValue)grid.Data.vData.elementAt(idx);//costruito partendo dal descriptor della tabella
				rv.sTipoOperazione="E";
				// The key and version are copied from the row being replaced; if reading them
				// throws, the record is tagged "A" instead of "E".
				try{
					FieldValue fvk=rvo.getFieldValue(grid.Data.RecDescriptor.getNFieldIDKey());
					FieldValue fvv=rvo.getFieldValue(grid.Data.RecDescriptor.getNFieldIDVersion());
					rv.addField(fvk);
					rv.addField(fvv);				
				}
				catch(Exception e){
					rv.sTipoOperazione="A";	
				}
				rv.sTipoOperazione.equals("E");
				grid.Data.vData.setElementAt(rv,idx);
				event.AfterSave(rv,grid.Data.RecDescriptor);
				ReFillGrid();
				ClearComponents();
				SetEnabled(false);
				SetMode('V');
				SetNoFocus();
				grid.setEnabled(true);
			}
			return true;
		}
	
		// The version and key captured by LoadRecord are attached so the update addresses the
		// loaded record.
		rv.addField(VersionValue,DataControls.RecDescriptor.getNFieldIDVersion().intValue());
		rv.addField(KeyValue,DataControls.RecDescriptor.getNFieldIDKey().intValue());
		rv.sTipoOperazione="E";
		
		if(IsMultiple){
			for(int i=0;i<vSubEngines.size();i++){
				Engine sub=(Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}
			
			event.BeforeSave(rvs);
			// A returnCode of 1 is the only success case; any other value shows res.message and
			// returns false without clearing the controls.
			CommandResult res=proto.multipleCommandManage(sFormName,rvs);
			if(res.returnCode==1){
				SetEnabled(false);
				ClearComponents();		
				SetMode('V');
				SetNoFocus();	
				if(grid!=null){
					grid.setEnabled(true);
					grid.ReLoadData();
					event.AfterGridDataLoad();
					grid.Fill();
				}
				// When parent.Operation is 3 the caller, if any, is told the record changed and
				// the panel is closed before AfterSave fires.
				if(parent.Operation==3){
					if(parent.call!=null)
						parent.call.RecordChanged(parent);
					fMain.frame.stack.closePanel();
				}
				event.AfterSave();
				return true;
			}
			JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);				
			return false;
		}
		else{
			event.BeforeSave(rvs);
			CommandResult res=proto.updateRecord(rvs);	
			if(res.returnCode==1){
				// The first element of res.data is taken as the saved record; incasso is rebuilt
				// from it and added to pratica only when pratica is set.
				RecordValue nrv=(RecordValue)res.data.get(0);
				if ( pratica!=null ){
					incasso=(tIncassiBO)this.voToBo(nrv,null);
					pratica.addIncasso(incasso);
				}
				ClearComponents();		
				SetEnabled(false);
				SetMode('V');
				SetNoFocus();
				if(grid!=null){
					grid.setEnabled(true);
					grid.ReLoadData();
					event.AfterGridDataLoad();
					grid.Fill();
				}
				if(parent.Operation==3){
					if(parent.call!=null)
						parent.call.RecordChanged(parent);
					fMain.frame.stack.closePanel();
				}
				event.AfterSave(nrv,DataControls.RecDescriptor);
				return true;
			}
			JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);				
			return false;
		}
	}
	
	//inserimento
	protected boolean DoAddUpdate(){
		Vector rvs = new Vector<RecordValue>();
		RecordValue rv = GetRecordValue();
		rv.sTipoOperazione="A";
		rvs.add(rv);
		// In-memory adds only insert rv into grid.Data; AfterSave fires only when a grid exists,
		// but the controls are reset either way.
		if(IsOnMemory){
			event.BeforeSave(rvs);
			if(grid!=null){
				grid.Data.InsertRecordValue(rv);
				event.AfterSave(rv,DataControls.RecDescriptor);
				
				ReFillGrid();
			}
			
			ClearComponents();
			SetEnabled(false);
			SetMode('V');//VIEW
			SetNoFocus();
			if(grid!=null){
				grid.setEnabled(true);
			}
			return true;
		}
		
		rv.sTipoOperazione="A";	
		if(IsMultiple){
			for(int i=0;i<vSubEngines.size();i++){
				Engine sub=(Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}
			
			event.BeforeSave(rvs);
			CommandResult res=proto.multipleCommandManage(sFormName,rvs);
			if(res.returnCode==1){
				ClearComponents();	
				SetEnabled(false);
				SetMode('V');
				SetNoFocus();	
				if(grid!=null){
					grid.setEnabled(true);
					grid.ReLoadData();
					event.AfterGridDataLoad();
					grid.Fill();
				}
				if(parent.Operation==2){
					if(parent.call!=null)
						parent.call.RecordChanged(parent);
					fMain.frame.stack.closePanel();					
				}
				event.AfterSave();		
				if(res.message!=null && res.message.length()>0)
					JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.WARNING_MESSAGE);
				return true;
			}
			JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);				
			return false;
		}
		else{
			// Unlike the other paths, BeforeSave here receives the single RecordValue rather than
			// the vector.
			event.BeforeSave(rv);
			CommandResult res=proto.addRecord(rv);
			if ( res.returnCode == 1 ) {
				// The returned record carries the generated key, read as an Integer and passed to
				// RecordAdded when parent.Operation is 2.
				RecordValue nrv=(RecordValue)res.data.get(0);
				incasso=(tIncassiBO)this.voToBo(nrv,null);
				if(pratica!=null)
					pratica.addIncasso(incasso);
				FieldValue pkFld=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());//prende la chiave primaria
				Integer ID=(Integer)pkFld.oFieldValue;
				ClearComponents();	
				SetEnabled(false);
				SetMode('V');
				SetNoFocus();	
				if(grid!=null){
					grid.setEnabled(true);
					grid.ReLoadData();
					event.AfterGridDataLoad();		
					grid.Fill();
				}	
				if(parent.Operation==2){
					if(parent.call!=null)
						parent.call.RecordAdded(parent,ID);
					fMain.frame.stack.closePanel();					
				}
				event.AfterSave(nrv,DataControls.RecDescriptor);
				if(res.message!=null && res.message.length()>0)
					JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.WARNING_MESSAGE);
				return true;
			}
			JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);				
			return false;
		}
	}
	
	//cancellazione
	public void DoDelete() {
		event.BeforeDelete();
		
		// In-memory deletes tag each selected row's record "D" instead of removing it, then refill
		// the grid; grid is used without a null check, so this mode needs a grid.
		if(IsOnMemory){
			int r[]=grid.getSelectedRows();
			for(int i=r.length-1;i>=0;i--){
				int idx=IndexOfRow(r[i]);
				RecordValue rv=(RecordValue)grid.Data.vData.elementAt(idx);
				rv.sTipoOperazione="D";
			}
			ReFillGrid();
			event.AfterDelete();
			return;
		}
		
		Vector list = new Vector();
		Vector ids = new Vector();
		if(grid!=null){
			// One delete record per selected row holds only the key from the row's KeyIDGrid
			// field, and the key is also kept in ids; selecting two rows with keys 15 and 40 sends
			// two "D" records and leaves ids as [15, 40].
			int r[]=grid.getSelectedRows();
			for(int i=0;i<r.length;i++){
				RecordValue c=(RecordValue)grid.Data.vData.elementAt(r[i]);	
				FieldValue v=(FieldValue)c.hFields.get(KeyIDGrid);
									
				RecordValue d = new RecordValue(RecIDControls);
				d.sTipoOperazione = "D";
				d.addField(v.oFieldValue,KeyID.intValue());
			
				list.add(d);
				
				ids.add(v.oFieldValue);
			}
		}
		else{
			// Without a grid, only the record currently shown, identified by KeyValue, is deleted.
			RecordDescriptorImpl rd = DataControls.RecDescriptor;
			RecordValue c=new RecordValue(rd.getNRecordID().intValue());
			c.sTipoOperazione="D";
			c.addField(KeyValue,rd.getNFieldIDKey().intValue());	
			list.add(c);
			ids.add(KeyValue);
		}
		
		CommandResult res;
		if(IsMultiple)
			res = proto.multipleCommandManage(sFormName, list);
		else
			res = proto.deleteRecords(list);
		
		// On failure AfterDelete is not fired and pratica is left unchanged.
		if(res.returnCode == 1){
			if(grid!=null){
				grid.ReLoadData();
				event.AfterGridDataLoad();
				grid.Fill();
			}
			if(parent.call!=null)
				parent.call.RecordDeleted(parent);
			if(pratica!=null){
				Iterator it=ids.iterator();
				while(it.hasNext())
					pratica.removeIncasso((Integer)it.next());
			}
			event.AfterDelete();
			return;
		}		
		JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);		
	}
	
	public void LoadRecord(int id) {
		CommandResult res=null;
		try{
			// status is 1 for the whole load and reset to 0 in finally, even when a proto call
			// throws; a failed returnCode shows no dialog and fires no AfterLoad.
			status=1;
			event.BeforeLoad();
			if(IsMultiple){
				res=proto.multipleCommandLoad(sFormName,new Integer(id));//metto l id che ho trovato nella ricerca
				if(res.returnCode==1){
					event.AfterLoad(res);
					// Element 2 of res.data is read as a Vector: records whose ID differs from
					// RecIDControls go to every sub-engine, while the master fills this form and
					// supplies VersionValue and KeyValue; incasso is not rebuilt here.
					Vector rvv=(Vector)res.data.get(2);
					for(int n=0;n< rvv.size();n++){
						if(rvv.elementAt(n) instanceof RecordValue){
							RecordValue rv=(RecordValue)rvv.elementAt(n);
							int RT=rv.getNRecordID();
							if(RT!=RecIDControls){
								for(int i=0;i<vSubEngines.size();i++){//alimento gli engine dei sottoform contenuti
									Engine sub=(Engine)vSubEngines.elementAt(i);
									sub.AddRecord(rv);
								}
							}
							else{
								FillComponents(DataControls.RecDescriptor,rv);//alimento i miei componenti
								FieldValue fv=rv.getFieldValue(DataControls.RecDescriptor.getNFieldIDVersion());
								VersionValue=(Integer)fv.oFieldValue;
								fv=rv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
								KeyValue=(Integer)fv.oFieldValue;
							}
						}
					}
					return;
				}
			}
			else{
				res=proto.loadRecordValue(RecIDControls,id);
				if(res.returnCode==1){
					//res.data.get(0) contiene il record value del master
					RecordValue rv=(RecordValue)res.data.get(0);
					// incasso is built before AfterLoad fires, and its version and key become the
					// values sent by the next edit.
					incasso=(tIncassiBO) this.voToBo(rv, null);
					VersionValue=incasso.getverId();
					KeyValue=incasso.getidObj();
					event.AfterLoad(res);
					FillComponents(DataControls.RecDescriptor,rv);
				}
			}		
		}
		finally{
			status=0;
		}		
	}
	
}
