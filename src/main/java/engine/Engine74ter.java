/*
 * Saves, adds, deletes and loads records for a form engine. It extends EngineServizi so that each
 * record the server returns is also turned into a tServiziBO with voToBo and added to pratica.
 * Saves set the record's operation code to "E" or "A", append "G" when genera is set, and append
 * "GQ" when quotesingole is set as well. Each save takes one of three paths: on-memory grid data
 * with no server call, a multi-record command through proto.multipleCommandManage when IsMultiple,
 * or a single-record proto call. Successful saves clear the form and return it to mode 'V';
 * failures show res.message and return false.
 */
package engine;

import bo.tServiziBO;

import com.gps.utility.CommandResult;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Engine74ter extends EngineServizi{

	
	/**
	 * When true, saves append "G" to the operation code, so "E" becomes "EG" and "A" becomes "AG".
	 */
	boolean genera=false;
	/**
	 * Read only together with genera, giving "EGQ" or "AGQ"; with genera false it leaves the code
	 * unchanged.
	 */
	boolean quotesingole =false;

	public Engine74ter(GpsPanel parm, int rec, int grid) {
		super(parm, rec, grid);
	
	}

	  /**
	   * On-memory mode replaces the edited grid row in place and returns true. Otherwise the
	   * record carries the KeyValue and VersionValue kept from the last load or save, and it goes
	   * to the server.
	   */
	  protected boolean DoEditUpdate()
	  {
	    Vector rvs = new Vector();
	    RecordValue rv = GetRecordValue();
	    rvs.add(rv);
	    RecordValue rvo;
	    int idx;
	    if (IsOnMemory)
	    {
	      this.event.BeforeSave(rvs);
	      if (this.grid != null)
	      {
	        // IndexOfRow turns the edited view row into the position used in grid.Data.vData,
	        // where the old record is read and the new one is stored.
	        idx = IndexOfRow(this.RowEdited);
	        rvo = (RecordValue)this.grid.Data.vData.elementAt(idx);
	        rv.sTipoOperazione = "E";
	        if (genera){
		        rv.sTipoOperazione = "EG";
		    }
		    if (genera && quotesingole) {
			        rv.sTipoOperazione = "EGQ";
			}
	        try
	        {
	          // Key and version come from the stored row, not the form, so the replacement keeps
	          // the identity of the record it overwrites.
	          FieldValue fvk = rvo.getFieldValue(this.grid.Data.RecDescriptor.getNFieldIDKey());
	          FieldValue fvv = rvo.getFieldValue(this.grid.Data.RecDescriptor.getNFieldIDVersion());
	          rv.addField(fvk);
	          rv.addField(fvv);
	        }
	        catch (Exception e0)
	        {
	          // If reading the key or version throws, the row is saved as an add instead, with
	          // "A", "AG" or "AGQ" chosen by the same flags.
	          rv.sTipoOperazione = "A";
		        if (genera){
			        rv.sTipoOperazione = "AG";
			    }
			    if (genera && quotesingole) {
				        rv.sTipoOperazione = "AGQ";
				}
	        }
	        rv.sTipoOperazione.equals("E");
	        this.grid.Data.vData.setElementAt(rv, idx);
	        this.event.AfterSave(rv, this.grid.Data.RecDescriptor);
	        ReFillGrid();
	        ClearComponents();
	        SetEnabled(false);
	        SetMode('V');
	        SetNoFocus();
	        this.grid.setEnabled(true);
	      }
	      return true;
	    }
	    // Both values go at the field IDs that the descriptor gives for version and key.
	    rv.addField(this.VersionValue, this.DataControls.RecDescriptor.getNFieldIDVersion().intValue());
	    rv.addField(this.KeyValue, this.DataControls.RecDescriptor.getNFieldIDKey().intValue());
	    rv.sTipoOperazione = "E";
        if (genera)
        rv.sTipoOperazione = "EG";
        if (genera && quotesingole){
	        rv.sTipoOperazione = "EGQ";
	    }
	    Engine sub;
	    if (this.IsMultiple)
	    {
	      // Each sub-engine appends its own records after rv, so the main record stays first in
	      // rvs.
	      for (int i = 0; i < this.vSubEngines.size(); i++)
	      {
	        sub = (Engine)this.vSubEngines.elementAt(i);
	        sub.GetRecordValues(rvs);
	      }
	      this.event.BeforeSave(rvs);
	      CommandResult res = this.proto.multipleCommandManage(this.sFormName, rvs);
	      if (res.returnCode == 1)
	      {
	        // The saved main record is the first element of the list at res.data index 2. Its
	        // version and key are copied back so that a later edit sends current values.
	        RecordValue nrv = (RecordValue)((List)res.data.get(2)).get(0);
	        SetEnabled(false);
	        ClearComponents();
	        SetMode('V');
	        SetNoFocus();
	        if (this.grid != null)
	        {
	          this.grid.setEnabled(true);
	          this.grid.ReLoadData();
	          this.event.AfterGridDataLoad();
	          this.grid.Fill();
	        }
	        FillComponents(this.DataControls.RecDescriptor, nrv);

	        FieldValue fv = nrv.getFieldValue(this.DataControls.RecDescriptor.getNFieldIDVersion());
	        this.VersionValue = ((Integer)fv.oFieldValue);

	        fv = nrv.getFieldValue(this.DataControls.RecDescriptor.getNFieldIDKey());
	        this.KeyValue = ((Integer)fv.oFieldValue);
	        
	        servizio= (tServiziBO) voToBo(nrv, null);
            pratica.addServizio(servizio);

	        
	        this.event.AfterSave();
	        // When the parent panel's Operation is 3, its caller, if set, gets RecordChanged, and
	        // the top panel on fMain's stack is closed.
	        if (this.parent.Operation == 3)
	        {
	          if (this.parent.call != null) {
	            this.parent.call.RecordChanged(this.parent);
	          }
	          fMain.frame.stack.closePanel();
	        }
	        this.event.AfterSave();
				  
	        return true;
	      }
	      // Any returnCode other than 1 shows the message as an error and skips every reset above,
	      // so the form keeps its entered values.
	      JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
	      return false;
	    }
	    this.event.BeforeSave(rvs);
	    // The single-record path sends rvs holding only rv; the saved record comes back at
	    // res.data index 0.
	    CommandResult res = this.proto.updateRecord(rvs);
	    if (res.returnCode == 1)
	    {
	      RecordValue nrv = (RecordValue)res.data.get(0);
	      servizio= (tServiziBO) voToBo(nrv, null);
          pratica.addServizio(servizio);
	      ClearComponents();
	      SetEnabled(false);
	      SetMode('V');
	      SetNoFocus();
	      if (this.grid != null)
	      {
	        this.grid.setEnabled(true);
	        this.grid.ReLoadData();
	        this.event.AfterGridDataLoad();
	        this.grid.Fill();
	      }
	      if (this.parent.Operation == 3)
	      {
	        if (this.parent.call != null) {
	          this.parent.call.RecordChanged(this.parent);
	        }
	        fMain.frame.stack.closePanel();
	      }
	      // AfterSave with the returned record runs last, after the grid reload and any panel
	      // close.
	      this.event.AfterSave(nrv, this.DataControls.RecDescriptor);

	      return true;
	    }
	    JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
	    return false;
	  }
	

	  /**
	   * Adds a new record through the same three paths as DoEditUpdate. The operation code is set
	   * before branching, so the on-memory insert carries it too.
	   */
	  protected boolean DoAddUpdate()
	  {
	    Vector rvs = new Vector();
	    RecordValue rv = GetRecordValue();
	    rv.sTipoOperazione = "A";
        if (genera)
        rv.sTipoOperazione = "AG";
	    if (genera && quotesingole){
	        rv.sTipoOperazione = "AGQ";
	    }
	    rvs.add(rv);
	    if (this.IsOnMemory)
	    {
	      this.event.BeforeSave(rvs);
	      if (this.grid != null)
	      {
	        // Inserts into the grid data without a server call. With no grid the record is not
	        // kept, yet the form is still reset and true is returned.
	        this.grid.Data.InsertRecordValue(rv);
	        this.event.AfterSave(rv, this.DataControls.RecDescriptor);
	        ReFillGrid();
	      }
	      ClearComponents();
	      SetEnabled(false);
	      SetMode('V');
	      SetNoFocus();
	      if (this.grid != null) {
	        this.grid.setEnabled(true);
	      }
	      return true;
	    }
	    Engine sub;
	    rv.sTipoOperazione = "A";
        if (genera)
        rv.sTipoOperazione = "AG";
	    if (genera && quotesingole){
	        rv.sTipoOperazione = "AGQ";
	    }
	    if (this.IsMultiple)
	    {
	      for (int i = 0; i < this.vSubEngines.size(); i++)
	      {
	        sub = (Engine)this.vSubEngines.elementAt(i);
	        sub.GetRecordValues(rvs);
	      }
	      this.event.BeforeSave(rvs);
	      CommandResult res = this.proto.multipleCommandManage(this.sFormName, rvs);
	      if (res.returnCode == 1)
	      {
	        RecordValue nrv = (RecordValue)((List)res.data.get(2)).get(0);
	        ClearComponents();
	        SetEnabled(false);
	        SetMode('V');
	        SetNoFocus();
	        if (this.grid != null)
	        {
	          this.grid.setEnabled(true);
	          this.grid.ReLoadData();
	          this.event.AfterGridDataLoad();
	          this.grid.Fill();
	        }
	        FillComponents(this.DataControls.RecDescriptor, nrv);

	        FieldValue fv = nrv.getFieldValue(this.DataControls.RecDescriptor.getNFieldIDVersion());
	        this.VersionValue = ((Integer)fv.oFieldValue);

	        fv = nrv.getFieldValue(this.DataControls.RecDescriptor.getNFieldIDKey());
	        this.KeyValue = ((Integer)fv.oFieldValue);

	        servizio= (tServiziBO) voToBo(nrv, null);
            pratica.addServizio(servizio);
            
	        this.event.AfterSave();
	        // On success, a non-empty res.message is shown as a warning, not an error.
	        if ((res.message != null) && (res.message.length() > 0)) {
	          JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.WARNING_MESSAGE);
	        }
	        return true;
	      }
	      JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
	      return false;
	    }
	    // Unlike the edit path, BeforeSave and addRecord receive the single record, not the
	    // vector.
	    this.event.BeforeSave(rv);
	    CommandResult res = this.proto.addRecord(rv);
	    if (res.returnCode == 1)
	    {
	      RecordValue nrv = (RecordValue)res.data.get(0);
	      servizio= (tServiziBO) voToBo(nrv, null);
          pratica.addServizio(servizio);
	      // The new primary key is read here for RecordAdded, which is sent when the parent
	      // panel's Operation is 2.
	      FieldValue pkFld = nrv.getFieldValue(this.DataControls.RecDescriptor.getNFieldIDKey());
	      Integer ID = (Integer)pkFld.oFieldValue;
	      ClearComponents();
	      SetEnabled(false);
	      SetMode('V');
	      SetNoFocus();
	      if (this.grid != null)
	      {
	        this.grid.setEnabled(true);
	        this.grid.ReLoadData();
	        this.event.AfterGridDataLoad();
	        this.grid.Fill();
	      }
	      if (this.parent.Operation == 2)
	      {
	        if (this.parent.call != null) {
	          this.parent.call.RecordAdded(this.parent, ID);
	        }
	        fMain.frame.stack.closePanel();
	      }
	      this.event.AfterSave(nrv, this.DataControls.RecDescriptor);
	      if ((res.message != null) && (res.message.length() > 0)) {
	        JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.WARNING_MESSAGE);
	      }
	      return true;
	    }
	    JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
	    return false;
	  }
	  

	  /**
	   * Deletes the records selected in the grid, or the loaded record when there is no grid, and
	   * sends them in one command. On success it removes their keys from pratica's servizi.
	   */
	  public void DoDelete()
	  {
	    this.event.BeforeDelete();
	    if (this.IsOnMemory)
	    {
	      int[] r = this.grid.getSelectedRows();
	      // On-memory delete only tags each selected row "D", going from the last selection to the
	      // first; the rows stay in vData.
	      for (int i = r.length - 1; i >= 0; i--)
	      {
	        int idx = IndexOfRow(r[i]);
	        RecordValue rv = (RecordValue)this.grid.Data.vData.elementAt(idx);
	        rv.sTipoOperazione = "D";
	      }
	      ReFillGrid();
	      this.event.AfterDelete();
	      return;
	    }
	    Vector list = new Vector();
	    Vector ids = new Vector();
	    RecordValue c;
	    Object v;
	    RecordValue d;
	    int[] r;
	    if (this.grid != null)
	    {
	      r = this.grid.getSelectedRows();
	      for (int i = 0; i < r.length; i++)
	      {
	        // Selected row indices address vData directly. Each key is read with KeyIDGrid and
	        // written under KeyID into a new "D" record of type RecIDControls.
	        c = (RecordValue)this.grid.Data.vData.elementAt(r[i]);
	        v = (FieldValue)c.hFields.get(this.KeyIDGrid);
	        d = new RecordValue(this.RecIDControls);
	        d.sTipoOperazione = "D";
	        d.addField(((FieldValue)v).oFieldValue, this.KeyID.intValue());
	        list.add(d);
	        ids.add(((FieldValue)v).oFieldValue);
	      }
	    }
	    else
	    {
	      // Without a grid, only the loaded record, identified by KeyValue, is deleted.
	      RecordDescriptorImpl rd = this.DataControls.RecDescriptor;
	      c = new RecordValue(rd.getNRecordID().intValue());
	      c.sTipoOperazione = "D";
	      c.addField(this.KeyValue, rd.getNFieldIDKey().intValue());
	      list.add(c);
	      ids.add(this.KeyValue);
	    }
	    final CommandResult res;
	    if (this.IsMultiple) {
	      res = this.proto.multipleCommandManage(this.sFormName, list);
	    } else {
	      res = this.proto.deleteRecords(list);
	    }
	    if (res.returnCode == 1)
	    {
	      if (this.grid != null)
	      {
	        this.grid.ReLoadData();
	        this.event.AfterGridDataLoad();
	        this.grid.Fill();
	        
	      }
	      if (this.parent.call != null) {
	        this.parent.call.RecordDeleted(this.parent);

	      }
	      // ids holds the same key values sent for deletion; each one is removed from the
	      // collection that pratica.getservizi() returns.
	      Iterator it = ids.iterator();
    	  while(it.hasNext()) pratica.getservizi().remove(it.next());
	      ClearComponents();
	      this.event.AfterDelete();
	    }
	    else
	    {
	      // On failure nothing is reloaded and pratica is left untouched.
	      JOptionPane.showMessageDialog(fMain.frame, res.message, fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
	    }
	  }
	  
	  /**
	   * Loads record id into the form. status stays 1 during the load and is reset to 0 in
	   * finally, even when a call throws.
	   */
	  public void LoadRecord(int id)
	  {
		  
	    CommandResult res = null;
	    try
	    {
	      this.status = 1;
	      this.event.BeforeLoad();
	      if (this.IsMultiple)
	      {
	        res = this.proto.multipleCommandLoad(this.sFormName, new Integer(id));
	        
	  	
	        if (res.returnCode == 1)
	        {
	          this.event.AfterLoad(res);
	          // The returned vector holds the main record and child records; elements that are not
	          // a RecordValue are skipped.
	          Vector rvv = (Vector)res.data.get(2);
	          RecordValue rv;
	          Engine sub;
	          for (int n = 0; n < rvv.size(); n++) {
	            if ((rvv.elementAt(n) instanceof RecordValue))
	            {
	              rv = (RecordValue)rvv.elementAt(n);
	              
	              int RT = rv.getNRecordID();
	              // Records whose type differs from RecIDControls go to every sub-engine. The
	              // matching record fills the form, sets version and key, and switches to edit
	              // through Edit().
	              if (RT != this.RecIDControls)
	              {
	                for (int i = 0; i < this.vSubEngines.size(); i++)
	                {
	                  sub = (Engine)this.vSubEngines.elementAt(i);
	                  sub.AddRecord(rv);
	                }
	              }
	              else
	              {
	                FillComponents(this.DataControls.RecDescriptor, rv);

	                FieldValue fv = rv.getFieldValue(this.DataControls.RecDescriptor.getNFieldIDVersion());
	                this.VersionValue = ((Integer)fv.oFieldValue);

	                fv = rv.getFieldValue(this.DataControls.RecDescriptor.getNFieldIDKey());
	                this.KeyValue = ((Integer)fv.oFieldValue);

	                Edit();
	              }
	            servizio= (tServiziBO) voToBo(((RecordValue)((List)res.data.get(2)).get(0)),null);	
	            pratica.addServizio(servizio);
	              
	            }
	          }
	        }
	        else
	        {
	          // A failed multiple load starts a new record instead and clears servizio.
	          New();
	          servizio = null;
	        }
	      }
	      else
	      {
	        res = this.proto.loadRecordValue(this.RecIDControls, id);
	        if (res.returnCode == 1)
	        {
	          RecordValue rv = (RecordValue)res.data.get(0);
	          servizio= (tServiziBO) voToBo(rv, null);
	          
	          // In the single path, version and key come from the converted business object, not
	          // from rv's fields; a failed load changes nothing.
	          this.VersionValue = servizio.getverId();
	          this.KeyValue = servizio.getidObj();
	          this.event.AfterLoad(res);
	          FillComponents(this.DataControls.RecDescriptor, rv);
    
	        }
	      }
	    }
	    finally
	    {
	      this.status = 0;
	    }
	  }

	  public boolean isGenera() {
		return genera;
	}

	public void setGenera(boolean genera) {
		this.genera = genera;
	}

	public boolean isQuotesingole() {
		return quotesingole;
	}

	public void setQuotesingole(boolean quotesingole) {
		this.quotesingole = quotesingole;
	}
	
	/**
	 * Asks proto whether the record identified by the current KeyValue has contract data.
	 */
	public Boolean hasDatiContratto() {
		Boolean value= false;
		value = proto.hasContractData(KeyValue);
		return value;
	}
}
