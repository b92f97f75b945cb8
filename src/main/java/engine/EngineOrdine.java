/*
 * Saves and loads pratica records for a form panel and turns record values into a business object
 * by reflection. Edits work in an in-memory grid mode, a multi-record mode with sub-engines, or a
 * single-record mode. Adds and loads always use single-record proto calls. After each successful
 * load or write outside the in-memory mode the static pratica is rebuilt with voToBo, and
 * getServizioFatturato reads it, so a load or save must come first.
 */
package engine;

import bo.tPraticheBO;

import com.gps.utility.CommandResult;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

public class EngineOrdine extends Engine{
	
	/**
	 * Static and shared by all instances; null until a load or save succeeds.
	 */
	public static tPraticheBO pratica = null;
		
	public EngineOrdine(GpsPanel p, int rec_id,int grid_id){
		super(p,rec_id,grid_id);
	}

	protected boolean DoEditUpdate() {
		Vector rvs = new Vector<RecordValue>();

		RecordValue rv=GetRecordValue();
		rvs.add(rv);
				
		// The old row's key and version are copied onto rv, which falls back to tag "A" if that
		// throws, and rv replaces the row without calling proto.
		if(IsOnMemory){
			event.BeforeSave(rvs);
			if(grid!=null){
				int idx=IndexOfRow(RowEdited);
				RecordValue rvo=(RecordValue)grid.Data.vData.elementAt(idx);
				rv.sTipoOperazione="E";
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
	
		rv.addField(VersionValue,DataControls.RecDescriptor.getNFieldIDVersion().intValue());
		rv.addField(KeyValue,DataControls.RecDescriptor.getNFieldIDKey().intValue());
		rv.sTipoOperazione="E";
		if(IsMultiple){
			for(int i=0;i<vSubEngines.size();i++){
				Engine sub = (Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}
			
			event.BeforeSave(rvs);
			CommandResult res=proto.multipleCommandManage(sFormName,rvs);			
			if(res.returnCode==1){				
				// The data returned by multipleCommandManage is not read, so pratica is built from
				// the submitted record.
				pratica=(tPraticheBO) this.voToBo(rv, null);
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
				RecordValue nrv=(RecordValue)res.data.get(0);
				pratica=(tPraticheBO) this.voToBo(nrv, null);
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
	
	protected boolean DoAddUpdate(){
		Vector rvs = new Vector<RecordValue>();
		RecordValue rv=GetRecordValue();
		
		rv.sTipoOperazione="A";
		rvs.add(rv);

		
		// Adds have no in-memory or multiple branch; BeforeSave gets the single RecordValue and
		// one addRecord call is made.
		event.BeforeSave(rv);
		CommandResult res=proto.addRecord(rv);
		
		if(res.returnCode==1){			
			RecordValue nrv=(RecordValue)res.data.get(0);
			pratica=(tPraticheBO) this.voToBo(nrv, null);
			// The generated key from the returned record is passed to RecordAdded when
			// parent.Operation is 2.
			FieldValue pkFld=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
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
	
	public void LoadRecord(int id) {
		CommandResult res=null;
		try{
			// status stays 1 during the load and is reset in finally; on a failed returnCode
			// nothing is shown, while on success pratica, VersionValue and KeyValue are set before
			// AfterLoad fires.
			status=1;
			event.BeforeLoad();
			res=proto.loadRecordValue(RecIDControls,id);		
			if(res.returnCode==1){
				RecordValue rv=(RecordValue)res.data.get(0);
				pratica=(tPraticheBO) this.voToBo(rv, null);
				VersionValue=pratica.getverId();
				KeyValue=pratica.getidObj();
				event.AfterLoad(res);				
				FillComponents(DataControls.RecDescriptor,rv);
			}		
		}
		finally{
			status=0;
		}		
	}
	
	//copia i valori del record nel business object tramite i setter
	protected Object voToBo(RecordValue rv,Object bo){
		// The BO class comes from the controls record descriptor, and a new instance is made only
		// when bo is null. For each field, set<SFieldName> taking SFieldType is invoked, so a
		// field Totale of type java.lang.Double calls setTotale(Double). Reflection errors are
		// printed, and the partly filled object is returned, or null if no instance was made.
		Class boClass=null;
		Object lbo=null;
		Method m;
		try {
			RecordDescriptorImpl rd=this.getControlsRecordDescriptor();
			boClass = Class.forName(rd.getSBOClass());	
			if(bo==null)lbo=boClass.newInstance();
			else lbo=bo;
			for(Object obj : rv.hFields.values() ){
				FieldValue fieldV=(FieldValue)obj;
				FieldDescriptor fieldD=(FieldDescriptor)rd.htFieldsID.get(fieldV.nFieldID);
				m=boClass.getMethod("set"+fieldD.getSFieldName(),Class.forName(fieldD.getSFieldType()));
				m.invoke(lbo,fieldV.oFieldValue);
			}		
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return lbo;
	}
	
	public int getServizioFatturato(){
		// Throws NullPointerException if pratica has not yet been set.
		return pratica.servizioFatturato();
	}

	@Override
	public void Exit(){		
		event.BeforeExit();
		
		// The caller, if any, always gets RecordChanged before the panel closes, whether or not
		// anything was saved.
		if(parent.call!=null)
			parent.call.RecordChanged(parent);
		fMain.frame.stack.closePanel();
		event.AfterExit();
	}

}
