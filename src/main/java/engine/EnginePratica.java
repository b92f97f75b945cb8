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

/**
 * Engine for a pratica (the sibling of EngineOrdine): the pratica loaded or saved last is kept in
 * the static field, where the service and incassi engines and the forms find it.
 */
public class EnginePratica extends Engine
{
	/**
	 * Replaced on every successful load or save. A failed call or Exit leaves the previous pratica
	 * here.
	 */
	public static tPraticheBO pratica = null;

	// classe dei servizi per tipo (tseID 1..8)

	public EnginePratica(GpsPanel p,int rec_id,int grid_id)
	{
		super(p,rec_id,grid_id);
	}

	protected boolean DoEditUpdate()
	{
		// The main record goes first. In multiple mode the sub-engines append their records after
		// it.
		Vector rvs=new Vector<RecordValue>();

		RecordValue rv=GetRecordValue();
		rvs.add(rv);

		// In-memory mode makes no server call. Only the grid row changes, and the static pratica
		// is left untouched.
		if (IsOnMemory)
		{
			event.BeforeSave(rvs);
			if (grid!=null)
			{
				// RowEdited is a grid row. IndexOfRow turns it into the index in vData.
				int idx=IndexOfRow(RowEdited);
				RecordValue rvo=(RecordValue)grid.Data.vData.elementAt(idx);
				rv.sTipoOperazione="E";
				try
				{
					// The edit takes the key and version of the row it replaces. If they cannot be
					// read, the row stays an add ("A").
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

		// key and version of the last load go with the update, so the server finds the row and
		// checks its version
		rv.addField(VersionValue,DataControls.RecDescriptor.getNFieldIDVersion().intValue());
		rv.addField(KeyValue,DataControls.RecDescriptor.getNFieldIDKey().intValue());
		rv.sTipoOperazione="E";
		if (IsMultiple)
		{
			for (int i=0;i<vSubEngines.size();i++)
			{
				Engine sub=(Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}

			event.BeforeSave(rvs);
			// The sub-engine records go in the same command, so the server saves them together
			// with the pratica.
			CommandResult res=proto.multipleCommandManage(sFormName,rvs);
			if (res.returnCode==1)
			{
				// The pratica is rebuilt from the record as it was sent, because the reply data is
				// not read here.
				pratica=(tPraticheBO)voToBo(rv,null);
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
				// A panel opened to edit (Operation 3) tells its caller and closes before
				// AfterSave runs.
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
			return false;
		}
		else
		{
			event.BeforeSave(rvs);
			CommandResult res=proto.updateRecord(rvs);
			if (res.returnCode==1)
			{
				// The server's copy of the saved record, carrying the new version, becomes the
				// shared pratica.
				RecordValue nrv=(RecordValue)res.data.get(0);
				pratica=(tPraticheBO)voToBo(nrv,null);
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
				event.AfterSave(nrv,DataControls.RecDescriptor);
				return true;
			}
			JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	protected boolean DoAddUpdate()
	{
		RecordValue rv=GetRecordValue();
		rv.sTipoOperazione="A";

		// Unlike the edit path, BeforeSave gets the single record here, not a Vector.
		event.BeforeSave(rv);
		CommandResult res=proto.addRecord(rv);

		if (res.returnCode==1)
		{
			RecordValue nrv=(RecordValue)res.data.get(0);
			pratica=(tPraticheBO)voToBo(nrv,null);
			// The new key comes only from the server reply, because the record sent with "A" has
			// none.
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
			// a panel opened to add (Operation 2) hands the new id to its caller and closes
			if (parent.Operation==2)
			{
				if (parent.call!=null)
					parent.call.RecordAdded(parent,ID);
				fMain.frame.stack.closePanel();
			}
			event.AfterSave(nrv,DataControls.RecDescriptor);
			// On success a non-empty server message is only a warning. The save is still reported
			// as done.
			if (res.message!=null && res.message.length()>0)
				JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.WARNING_MESSAGE);
			return true;
		}
		JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Declared without checked exceptions: the forms call it outside any try.
	 */
	public void LoadRecord(int id)
	{
		CommandResult res=null;
		try
		{
			// The status is reset in finally, so an exception thrown while loading does not leave
			// the engine in LOADING_RECORD.
			status=LOADING_RECORD;
			event.BeforeLoad();
			res=proto.loadRecordValue(RecIDControls,id);
			// On failure nothing is shown, and the controls and the pratica keep their earlier
			// values.
			if (res.returnCode==1)
			{
				RecordValue rv=(RecordValue)res.data.get(0);
				pratica=(tPraticheBO)voToBo(rv,null);
				// These are kept for DoEditUpdate, which sends them back with the next update.
				VersionValue=pratica.getverId();
				KeyValue=pratica.getidObj();
				// the controls are filled before AfterLoad, as Engine does for one record: the form
				// ignores the changes fired while it is loading (a practice keeps its own payment
				// terms, not its client's)
				FillComponents(DataControls.RecDescriptor,rv);
				event.AfterLoad(res);
			}
		}
		finally
		{
			status=SLEEPING;
		}
	}

	//copia i valori del record nel business object tramite i setter
	protected Object voToBo(RecordValue rv,Object bo)
	{
		// Each field calls the setter "set"+field name, with the exact class named in the
		// descriptor. For example, a field idObj of type java.lang.Integer calls
		// setidObj(Integer). A reflection error is only printed, so the object may come back
		// partly filled, or null.
		Class boClass=null;
		Object lbo=null;
		Method m;
		try
		{
			RecordDescriptorImpl rd=getControlsRecordDescriptor();
			boClass=Class.forName(rd.getSBOClass());
			if (bo==null) lbo=boClass.newInstance();
			else lbo=bo;
			for (Object obj : rv.hFields.values())
			{
				FieldValue fieldV=(FieldValue)obj;
				FieldDescriptor fieldD=(FieldDescriptor)rd.htFieldsID.get(fieldV.nFieldID);
				m=boClass.getMethod("set"+fieldD.getSFieldName(),Class.forName(fieldD.getSFieldType()));
				m.invoke(lbo,fieldV.oFieldValue);
			}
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
		return lbo;
	}

	/**
	 * Bit mask of the service groups already invoiced (air 2, rail 4, sea 8, rental 16, hotel 32,
	 * commission trips 1).
	 */
	public int getServizioFatturato()
	{
		// This needs a pratica already loaded or saved in this engine.
		return pratica.servizioFatturato();
	}

	@Override
	public void Exit()
	{
		// The caller is always told RecordChanged on exit, even when nothing was saved.
		event.BeforeExit();
		if (parent.call!=null)
			parent.call.RecordChanged(parent);
		fMain.frame.stack.closePanel();
		event.AfterExit();
	}
}
