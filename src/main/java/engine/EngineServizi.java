/*
 * Saves, deletes and loads one service of a pratica through the protocol, in one of three ways: as
 * a single record, as a multiple form whose sub-engines add their own records, or only in the
 * grid's in-memory data. After a successful server save or load, the returned record is turned
 * into a business object by reflection in voToBo. That object is kept in the static servizio and
 * added to the shared pratica. A successful server delete removes the deleted keys from that
 * pratica. The pratica is taken from EnginePratica.pratica when the engine is built, so a pratica
 * must be loaded or saved there first; otherwise the pratica updates are skipped.
 */
package engine;

import bo.tPraticheBO;
import bo.tQuoteViaggiBO;
import bo.tServiziBO;
import bo.tViaggiBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;

import com.gps.utility.CommandResult;

import communication.ProtocolNew;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Engine for a service of the pratica. Every successful add, edit, delete or load keeps the
 * service list of the shared pratica in step, and the service loaded or saved last is kept in
 * the static field servizio.
 */
public class EngineServizi extends Engine
{
	/**
	 * Copied from EnginePratica.pratica by the constructor; while it is null, services are saved,
	 * loaded and deleted without touching any pratica.
	 */
	public static tPraticheBO pratica = null;

	/**
	 * Rebuilt from the server's record after each successful server save or load; in-memory saves
	 * and deletes leave it as it was.
	 */
	public static tServiziBO servizio = null;

	/**
	 * Set from the hidden "esportatoincoge" check box each time the controls are filled: a service
	 * exported to general accounting can no longer be invoiced.
	 */
	public boolean esportatoInCoge=false;

	/**
	 * A service panel works on the pratica loaded in the pratica panel that opened it.
	 */
	public EngineServizi(GpsPanel p,int rec_id,int grid_id)
	{
		super(p,rec_id,grid_id);
		// Read once here, so a later change to EnginePratica.pratica reaches this field only when
		// another engine is built or the field is set directly.
		pratica=EnginePratica.pratica;
	}

	public void FillComponents(RecordDescriptorImpl rd,RecordValue rv)
	{
		// The base fill runs first, so the check box already holds the new record's value when it
		// is read; a missing field or a null value gives false.
		super.FillComponents(rd,rv);
		EngineField f=getField("esportatoincoge");
		esportatoInCoge=(f!=null && Boolean.TRUE.equals(f.Get()));
	}

	protected boolean DoEditUpdate()
	{
		Vector rvs=new Vector();
		RecordValue rv=GetRecordValue();
		rvs.add(rv);
		// In memory, the edited row replaces its old one in the grid data and nothing is sent to
		// the server.
		if (IsOnMemory)
		{
			event.BeforeSave(rvs);
			if (grid!=null)
			{
				int idx=IndexOfRow(RowEdited);
				RecordValue rvo=(RecordValue)grid.Data.vData.elementAt(idx);
				rv.sTipoOperazione="E";
				// The old row's key and version are carried over so the row stays an edit; if they
				// cannot be read, the row is marked "A" instead.
				try
				{
					FieldValue fvk=rvo.getFieldValue(grid.Data.RecDescriptor.getNFieldIDKey());
					FieldValue fvv=rvo.getFieldValue(grid.Data.RecDescriptor.getNFieldIDVersion());
					rv.addField(fvk);
					rv.addField(fvv);
				}
				catch (Exception e)
				{
					rv.sTipoOperazione="A";
				}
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
		// The key and version of the last load go with the update, so the server can find the row
		// and check its version.
		rv.addField(VersionValue,DataControls.RecDescriptor.getNFieldIDVersion().intValue());
		rv.addField(KeyValue,DataControls.RecDescriptor.getNFieldIDKey().intValue());
		rv.sTipoOperazione="E";
		if (IsMultiple)
		{
			// Each sub-engine appends its records after the main one, so the main record stays
			// first in rvs.
			for (int i=0;i<vSubEngines.size();i++)
			{
				Engine sub=(Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}
			event.BeforeSave(rvs);
			CommandResult res=proto.multipleCommandManage(sFormName,rvs);
			if (res.returnCode==1)
			{
				// the saved main record is the first one of data[2]
				RecordValue nrv=(RecordValue)((List)res.data.get(2)).get(0);
				SetEnabled(false);
				ClearComponents();
				SetMode('V');
				SetNoFocus();
				if (grid!=null)
				{
					grid.setEnabled(true);
					grid.ReLoadData();
					event.AfterGridDataLoad();
					grid.Fill();
				}
				// The form is refilled after ClearComponents so it shows the saved values; version
				// and key are then taken from the saved record, so the next edit sends the new
				// version.
				FillComponents(DataControls.RecDescriptor,nrv);
				FieldValue fv=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDVersion());
				VersionValue=(Integer)fv.oFieldValue;
				fv=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
				KeyValue=(Integer)fv.oFieldValue;
				servizio=(tServiziBO)voToBo(nrv,null);
				if (pratica!=null) pratica.addServizio(servizio);
				// With Operation 3 the caller is told the record changed and the panel closes.
				if (parent.Operation==3)
				{
					if (parent.call!=null)
						parent.call.RecordChanged(parent);
					fMain.frame.stack.closePanel();
				}
				event.AfterSave();
				return true;
			}
			JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
			// The form's error hook receives the failed result after the message is shown.
			event.AfterSaveError(res);
			return false;
		}
		event.BeforeSave(rvs);
		CommandResult res=proto.updateRecord(rvs);
		if (res.returnCode==1)
		{
			// A single update returns the saved record as the first element of data.
			RecordValue nrv=(RecordValue)res.data.get(0);
			servizio=(tServiziBO)voToBo(nrv,null);
			if (pratica!=null) pratica.addServizio(servizio);
			ClearComponents();
			SetEnabled(false);
			SetMode('V');
			SetNoFocus();
			if (grid!=null)
			{
				grid.setEnabled(true);
				grid.ReLoadData();
				event.AfterGridDataLoad();
				grid.Fill();
			}
			if (parent.Operation==3)
			{
				if (parent.call!=null)
					parent.call.RecordChanged(parent);
				fMain.frame.stack.closePanel();
			}
			// AfterSave reads the saved values from the form, as after a multiple save
			FillComponents(DataControls.RecDescriptor,nrv);
			event.AfterSave(nrv,DataControls.RecDescriptor);
			return true;
		}
		JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
		event.AfterSaveError(res);
		return false;
	}

	protected boolean DoAddUpdate()
	{
		Vector rvs=new Vector();
		RecordValue rv=GetRecordValue();
		rv.sTipoOperazione="A";
		rvs.add(rv);
		// In memory the new row is inserted into the grid data; the controls are cleared and
		// locked even when there is no grid.
		if (IsOnMemory)
		{
			event.BeforeSave(rvs);
			if (grid!=null)
			{
				grid.Data.InsertRecordValue(rv);
				event.AfterSave(rv,DataControls.RecDescriptor);
				ReFillGrid();
			}
			ClearComponents();
			SetEnabled(false);
			SetMode('V');
			SetNoFocus();
			if (grid!=null) grid.setEnabled(true);
			return true;
		}
		if (IsMultiple)
		{
			for (int i=0;i<vSubEngines.size();i++)
			{
				Engine sub=(Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}
			event.BeforeSave(rvs);
			CommandResult res=proto.multipleCommandManage(sFormName,rvs);
			if (res.returnCode==1)
			{
				// As in the edit, the saved main record is the first one of data[2].
				RecordValue nrv=(RecordValue)((List)res.data.get(2)).get(0);
				ClearComponents();
				SetEnabled(false);
				SetMode('V');
				SetNoFocus();
				if (grid!=null)
				{
					grid.setEnabled(true);
					grid.ReLoadData();
					event.AfterGridDataLoad();
					grid.Fill();
				}
				FillComponents(DataControls.RecDescriptor,nrv);
				FieldValue fv=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDVersion());
				VersionValue=(Integer)fv.oFieldValue;
				fv=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
				KeyValue=(Integer)fv.oFieldValue;
				servizio=(tServiziBO)voToBo(nrv,null);
				if (pratica!=null) pratica.addServizio(servizio);
				event.AfterSave();
				// A non-empty message on success is shown as a warning, not an error.
				if (res.message!=null && res.message.length()>0)
					JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.WARNING_MESSAGE);
				return true;
			}
			JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// A single add sends only the main record, not the vector.
		event.BeforeSave(rv);
		CommandResult res=proto.addRecord(rv);
		if (res.returnCode==1)
		{
			RecordValue nrv=(RecordValue)res.data.get(0);
			servizio=(tServiziBO)voToBo(nrv,null);
			if (pratica!=null) pratica.addServizio(servizio);
			// The new key is read from the saved record and handed to RecordAdded below.
			FieldValue pkFld=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
			Integer ID=(Integer)pkFld.oFieldValue;
			ClearComponents();
			SetEnabled(false);
			SetMode('V');
			SetNoFocus();
			if (grid!=null)
			{
				grid.setEnabled(true);
				grid.ReLoadData();
				event.AfterGridDataLoad();
				grid.Fill();
			}
			// a panel opened to add one service hands the new key to its caller and closes
			if (parent.Operation==2)
			{
				if (parent.call!=null)
					parent.call.RecordAdded(parent,ID);
				fMain.frame.stack.closePanel();
			}
			// AfterSave reads the saved values from the form, as after a multiple save
			FillComponents(DataControls.RecDescriptor,nrv);
			event.AfterSave(nrv,DataControls.RecDescriptor);
			if (res.message!=null && res.message.length()>0)
				JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.WARNING_MESSAGE);
			return true;
		}
		JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
		event.AfterSaveError(res);
		return false;
	}

	public void DoDelete()
	{
		event.BeforeDelete();
		if (IsOnMemory)
		{
			// In memory the selected rows are only marked "D" and stay in the data; ReFillGrid
			// then redraws them.
			int[] r=grid.getSelectedRows();
			for (int i=r.length-1;i>=0;i--)
			{
				int idx=IndexOfRow(r[i]);
				RecordValue rv=(RecordValue)grid.Data.vData.elementAt(idx);
				rv.sTipoOperazione="D";
			}
			ReFillGrid();
			event.AfterDelete();
			return;
		}
		Vector list=new Vector();
		Vector ids=new Vector();
		if (grid!=null)
		{
			// Each selected row becomes a delete record carrying only its key, read from the
			// grid's key column and stored under KeyID; for example, selected keys 7 and 9 send
			// two "D" records and collect ids [7, 9].
			int[] r=grid.getSelectedRows();
			for (int i=0;i<r.length;i++)
			{
				RecordValue c=(RecordValue)grid.Data.vData.elementAt(r[i]);
				FieldValue v=(FieldValue)c.hFields.get(KeyIDGrid);
				RecordValue d=new RecordValue(RecIDControls);
				d.sTipoOperazione="D";
				d.addField(v.oFieldValue,KeyID.intValue());
				list.add(d);
				ids.add(v.oFieldValue);
			}
		}
		else
		{
			// Without a grid, only the record currently loaded, found by KeyValue, is deleted.
			RecordDescriptorImpl rd=DataControls.RecDescriptor;
			RecordValue c=new RecordValue(rd.getNRecordID().intValue());
			c.sTipoOperazione="D";
			c.addField(KeyValue,rd.getNFieldIDKey().intValue());
			list.add(c);
			ids.add(KeyValue);
		}
		CommandResult res;
		if (IsMultiple)
			res=proto.multipleCommandManage(sFormName,list);
		else
			res=proto.deleteRecords(list);
		if (res.returnCode==1)
		{
			if (grid!=null)
			{
				grid.ReLoadData();
				event.AfterGridDataLoad();
				grid.Fill();
			}
			if (parent.call!=null)
				parent.call.RecordDeleted(parent);
			// the deleted services leave the pratica once the server has confirmed
			if (pratica!=null)
			{
				// Each collected key is passed to remove on the pratica's service collection.
				Iterator it=ids.iterator();
				while (it.hasNext()) pratica.getservizi().remove(it.next());
			}
			ClearComponents();
			event.AfterDelete();
		}
		else
		{
			// On failure only the message is shown; the grid, the controls and the pratica keep
			// their state.
			JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Declared without checked exceptions: the forms call it outside any try.
	 */
	public void LoadRecord(int id)
	{
		CommandResult res=null;
		try
		{
			status=LOADING_RECORD;
			event.BeforeLoad();
			// In a multiple load, data[2] holds the main record and the sub-forms' records;
			// AfterLoad runs before any of them is applied.
			if (IsMultiple)
			{
				res=proto.multipleCommandLoad(sFormName,Integer.valueOf(id));
				if (res.returnCode==1)
				{
					event.AfterLoad(res);
					Vector rvv=(Vector)res.data.get(2);
					for (int n=0;n<rvv.size();n++)
					{
						// Elements that are not RecordValue are skipped.
						if (rvv.elementAt(n) instanceof RecordValue)
						{
							RecordValue rv=(RecordValue)rvv.elementAt(n);
							// Each record of another record type is offered to every sub-engine's
							// AddRecord; the record of this engine's type fills the controls and
							// becomes servizio.
							if (rv.getNRecordID().intValue()!=RecIDControls)
							{
								for (int i=0;i<vSubEngines.size();i++)
								{
									Engine sub=(Engine)vSubEngines.elementAt(i);
									sub.AddRecord(rv);
								}
							}
							else
							{
								FillComponents(DataControls.RecDescriptor,rv);
								FieldValue fv=rv.getFieldValue(DataControls.RecDescriptor.getNFieldIDVersion());
								VersionValue=(Integer)fv.oFieldValue;
								fv=rv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
								KeyValue=(Integer)fv.oFieldValue;
								servizio=(tServiziBO)voToBo(rv,null);
								if (pratica!=null) pratica.addServizio(servizio);
							}
						}
					}
				}
			}
			else
			{
				// In a single load, version and key come from the business object's getters, and
				// AfterLoad runs before the controls are filled, the reverse of
				// EnginePratica.LoadRecord.
				res=proto.loadRecordValue(RecIDControls,id);
				if (res.returnCode==1)
				{
					RecordValue rv=(RecordValue)res.data.get(0);
					servizio=(tServiziBO)voToBo(rv,null);
					VersionValue=servizio.getverId();
					KeyValue=servizio.getidObj();
					event.AfterLoad(res);
					FillComponents(DataControls.RecDescriptor,rv);
				}
			}
		}
		finally
		{
			// The status goes back to SLEEPING even when the load fails or throws.
			status=SLEEPING;
		}
	}

	/**
	 * The quotas of the trip (tquoteviaggi by viaID), by key.
	 */
	void caricaQuote(tViaggiBO viaggio)
	{
		// A new ProtocolNew is built on each call from the configured URL; the filter string is
		// built from the trip key, so trip 42 asks for "viaID=42".
		ProtocolNew nproto=new ProtocolNew(Configuration.getUrlProtocolNew());
		List l=(List)nproto.sendCommand(new Command(Configuration.sessionID,"Utility","entity",new Object[]{tQuoteViaggiBO.class,"viaID="+viaggio.getidObj()}));
		Hashtable quote=new Hashtable();
		// A null reply leaves the table empty, and setquote is still called, so the trip's quotas
		// are replaced either way.
		if (l!=null)
			for (Object o : l) quote.put(((tQuoteViaggiBO)o).getidObj(),o);
		viaggio.setquote(quote);
	}

	//copia i valori del record nel business object tramite i setter
	protected Object voToBo(RecordValue rv,Object bo)
	{
		Class boClass=null;
		Object lbo=null;
		Method m;
		try
		{
			// The business-object class is named by the controls' record descriptor; with no bo
			// given, a new one is made through its no-argument constructor.
			RecordDescriptorImpl rd=getControlsRecordDescriptor();
			boClass=Class.forName(rd.getSBOClass());
			if (bo==null) lbo=boClass.newInstance();
			else lbo=bo;
			for (Object obj : rv.hFields.values())
			{
				FieldValue fieldV=(FieldValue)obj;
				FieldDescriptor fieldD=(FieldDescriptor)rd.htFieldsID.get(fieldV.nFieldID);
				// The setter is found from the field's descriptor: a field named X of type
				// java.lang.Integer calls setX(Integer), so the descriptor's type must match the
				// setter's parameter exactly.
				m=boClass.getMethod("set"+fieldD.getSFieldName(),Class.forName(fieldD.getSFieldType()));
				m.invoke(lbo,fieldV.oFieldValue);
			}
			// a trip comes with its quotas
			if (lbo instanceof tViaggiBO && ((tViaggiBO)lbo).getidObj()!=null)
				caricaQuote((tViaggiBO)lbo);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		// After a reflection error the trace is printed and lbo is returned as it stands: null if
		// the class or the instance could not be made, otherwise filled up to the failing field.
		return lbo;
	}
}
