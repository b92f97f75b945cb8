/*
 * Binds a form panel's controls, commands and optional grid to record data exchanged through a
 * Protocol. Fields and commands are registered first, then Open loads the record descriptors and
 * the grid rows, and Activate or the caller moves the form between the modes 'V', 'N' and 'E'
 * through New, Edit and Cancel, which enable or disable controls and commands. Saving goes Update,
 * then CheckRequired, then DoAddUpdate or DoEditUpdate. Sub engines marked IsOnMemory keep their
 * changes in their own grid data, and the parent collects them through GetRecordValues when it
 * saves in multiple mode. EngineEvent hooks fire around each step, and keyboard navigation walks
 * vFocusList, a shared ordered list of fields and focusable commands.
 */
package engine;

import com.gps.utility.CommandResult;

import combo.ComboData;
import combo.ComboProtocol;
import combo.OtsCacheCombo;

import communication.Protocol;

import controls.GpsDate;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCF;
import controls.OtsCode;
import controls.OtsField;
import controls.OtsHex;
import controls.OtsPI;
import controls.OtsTextArea;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.FieldValue;
import data.RecordValue;

import forms.ErrorDialog;
import forms.fMain;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

import table.TableData;
import table.TableProtocol;

/**
 * Holds one form's registered controls, current mode, loaded key and version, and its sub engines;
 * every server round trip treats returnCode 1 as success.
 */
public class Engine
{
	/**
	 * Values of status; isWorking reports true for LOADING_RECORD and FILLING_COMPONENTS, the
	 * states set by LoadRecord, DoEditRow and FillComponents.
	 */
	public static final int SLEEPING=0;
	public static final int LOADING_RECORD=1;
	public static final int FILLING_COMPONENTS=2;

	/**
	 * Record id of the grid rows; -1 makes LoadRecordDefinition skip loading the grid descriptor.
	 */
	int RecIDGrid;
	/**
	 * Filled by LoadRecordDefinition; getModule prefers its module once it is set, and SetRecordID
	 * needs it before the grid can load.
	 */
	RecordDescriptorImpl RecordDesGrid;
	public TableData grid;
	/**
	 * Primary key of the record shown in the controls, set by LoadRecord, DoEditRow, Activate and
	 * a multiple-mode add; DoEditUpdate and the no-grid branch of DoDelete send it back.
	 */
	public Integer KeyValue;
	/**
	 * Field id of the key inside grid rows, used to read the key of a selected or clicked row.
	 */
	Integer KeyIDGrid;
	Integer VersionIDGrid;
	/**
	 * Version read when the record was loaded; DoEditUpdate sends it together with KeyValue.
	 */
	public Integer VersionValue;
	/**
	 * Visible row index opened by DoEditRow; DoEditUpdate maps it back through IndexOfRow to
	 * replace that row when working in memory.
	 */
	int RowEdited;
	String SortGrid="";
	public String sessionID;
	/**
	 * Record id used for the controls; -1 skips its descriptor, and LoadRecord uses it to pick the
	 * main record out of a multiple load.
	 */
	int RecIDControls;
	Integer KeyID;
	Integer VersionID;
	/**
	 * Only its RecDescriptor is used here, as the field layout for filling and reading the
	 * controls.
	 */
	DataSet DataControls=new DataSet();
	int status=SLEEPING;
	/**
	 * When true, saves and deletes change only the grid's data vector, marked with
	 * sTipoOperazione, and nothing is sent to the server.
	 */
	boolean IsOnMemory=false;
	boolean IsSubEngine=false;
	Protocol proto;
	/**
	 * vFields keeps registration order for bulk operations, while hFields looks fields up by name;
	 * a repeated name replaces the hash entry but leaves both entries in the vector.
	 */
	Vector vFields;
	Hashtable hFields;
	/**
	 * Same pairing as vFields and hFields, for commands.
	 */
	Vector vCommands;
	Hashtable hCommands;
	EngineEvent event=new EngineEvent();
	/**
	 * Set together with IsMultiple by SetFormName; in multiple mode loads, saves and deletes use
	 * the multipleCommand calls under this form name.
	 */
	String sFormName="";
	boolean IsMultiple=false;
	GpsPanel parent;
	/**
	 * 'V' is set by Open, Cancel and successful saves, 'N' by New and 'E' by Edit.
	 */
	char Mode='V';
	int RecID=0;
	Engine EngineParent;
	Vector vSubEngines;
	/**
	 * Each entry is one group of field names separated by '|', used by CheckRequired and
	 * ManageAlternativeFields.
	 */
	Vector vAltFields;
	/**
	 * Fields and button commands in registration order; each stores its own index here as focus
	 * order, so the order of addField and addCommand calls is the tab order.
	 */
	Vector vFocusList;
	/**
	 * Parallel to vFields; CheckRequired rebuilds it and TurnOnRequired reads it, so
	 * TurnOnRequired must only run after CheckRequired.
	 */
	boolean[] bRequired;
	public boolean FocusDisabled=false;
	/**
	 * Stays -1 until SetVisibleMap records a page.
	 */
	private int currentPage = -1;
	Component focusedComponent = null;

	/**
	 * When false, Open sets up the grid but does not fetch its rows.
	 */
	private boolean loadgridonstartup=true;
	
	Boolean isGridAlive = Boolean.TRUE;
	
 	/**
 	 * Only stores the ids and creates empty registries; descriptors are not fetched until Open
 	 * calls LoadRecordDefinition. Pass -1 for rec_id or grid_id when the form has no such record.
 	 */
 	public Engine(GpsPanel p,int rec_id,int grid_id)
	{
		parent=p;
		sessionID=fMain.sessionID;
		proto=new Protocol(sessionID);
                parent.Parameters = fMain.frame.Parameters;
		RecIDControls=rec_id;
		RecIDGrid=grid_id;
		vFields=new Vector();
		hFields=new Hashtable();
		vCommands=new Vector();
		hCommands=new Hashtable();
		vSubEngines=new Vector();
		vAltFields=new Vector();
		vFocusList=new Vector();
		EngineParent=null;
	}

        /**
         * Returns early for a null or empty module name or "ACCOUNTS". For an OtsButton that is
         * already enabled, it calls setEnabled(true) only when the frame's permission level for
         * the module is at least the button's minimum level.
         */
        private void ApplyPermissions(Component cmd)
        {
          String mName = parent.getModuleName();
          if (mName==null || mName.equals("") || mName.equals("ACCOUNTS")) return;

          if (cmd instanceof OtsButton)
          {
            OtsButton btn = (OtsButton)cmd;

            if(btn.isEnabled())
              if(fMain.frame.getPermissions(mName)>=btn.getMinPermissionLevel().intValue())
                cmd.setEnabled(true);
          }
        }

	/**
	 * A panel module of "UTILITA" takes precedence; otherwise the grid descriptor's module is
	 * used, then the panel's module name, then "ADV". Example: no grid descriptor and a panel
	 * module of null gives "ADV".
	 */
	public String getModule()
	{
		String modulo="";
		if (parent.getModuleName()!=null && parent.getModuleName().equals("UTILITA"))
		{
			modulo="UTILITA";
		}
		else {
                  modulo = RecordDesGrid!=null?RecordDesGrid.getModulo():( parent.getModuleName()!=null?parent.getModuleName():"ADV");
                }
		return modulo;
		
	}
	
	public char getMode() {
		return Mode;
	}

	public EngineEvent getEvent() {
		return event;
	}	

	public Protocol getProtocol() {
		return proto;
	}	

	public RecordDescriptorImpl getControlsRecordDescriptor() {
		return DataControls.RecDescriptor;
	}	

	public RecordDescriptorImpl getGridRecordDescriptor() {
		return RecordDesGrid;
	}	

	public EngineField getField(String fieldName){
		return (EngineField)hFields.get(fieldName);
	}

	public EngineCommand getCommand(String sCmd){
		return (EngineCommand)hCommands.get(sCmd);
	}
	
	public int getStatus()
	{
		return status;
	}

	public boolean isWorking()
	{
		if(getStatus() != Engine.FILLING_COMPONENTS && getStatus() !=Engine.LOADING_RECORD)
		{	
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public boolean GetSubEngine()
	{
		return IsSubEngine;
	}

	/**
	 * Called by AddSubEngine on the child; marks it as a sub engine and remembers the owning
	 * engine.
	 */
	public void SetSubEngine(Engine parent)
	{
		IsSubEngine=true;
		EngineParent=parent;
        }

	/**
	 * Also puts the child in memory mode, so its saves stay in its grid data until this engine's
	 * multiple-mode save collects them. SetOnMemory flags the grid only if the child already has
	 * one, so the child's setGrid should come before this call.
	 */
	public void AddSubEngine(Engine sub)
	{
		sub.SetSubEngine(this);
		sub.SetOnMemory();
		vSubEngines.add(sub);
	}

	public void SetOnMemory()
	{
		IsOnMemory=true;
		if (grid!=null) grid.IsOnMemory=true;
	}
	
	public void ClearOnMemory()
	{
		IsOnMemory=false;
		if (grid!=null) grid.IsOnMemory=false;
	}

	public String GetFormName()
	{
		return sFormName;
	}
	
	/**
	 * Also switches the engine into multiple mode; nothing here turns IsMultiple off again.
	 */
	public void SetFormName(String sName)
	{
		sFormName=sName;
		IsMultiple=true;
	}

	public void AttachEvent(EngineEvent e)
	{
		event=e;
	}

	/**
	 * Swaps the active grid and reloads it at once with the stored descriptor and a page size of
	 * 100, so Open must already have loaded RecordDesGrid. No listeners are added here;
	 * setMultipleGrid is expected to have wired g.
	 */
	public void setActiveGrid(TableData g)
	{
		grid=g;
		SortGrid=g.getSortGrid();
		grid.SetRecordID(RecIDGrid,RecordDesGrid,SortGrid,100);
		grid.ReLoadData();
		event.AfterGridDataLoad();
		FillGrid();
	}

	/**
	 * Wires protocol, parent form and the key, mouse, header and selection adapters on every grid,
	 * but assigns none as the active grid; setActiveGrid chooses one later.
	 */
	public void setMultipleGrid(TableData[] g)
	{
		for (int i=0;i<g.length;i++) {
			g[i].setProtocol(new TableProtocol(sessionID));
			g[i].setParentForm(fMain.frame);
			g[i].addKeyListener(new GridKeyAdapter(this));
			g[i].addMouseListener(new GridMouseAdapter(this));
			g[i].getTableHeader().addMouseListener(new GridHeaderMouseAdapter(this));
			g[i].getSelectionModel().addListSelectionListener(new GridSelectionAdapter(this));
		}	

	}	

        /**
         * Wires the grid to this engine's adapters; the sort string is only stored and is applied
         * when Open calls SetRecordID.
         */
        public void setGrid(TableData g,String sort)
        {
          grid=g;
          grid.setProtocol(new TableProtocol(sessionID));
          grid.setParentForm(fMain.frame);
          grid.addKeyListener(new GridKeyAdapter(this));
          grid.addMouseListener(new GridMouseAdapter(this));
          grid.getTableHeader().addMouseListener(new GridHeaderMouseAdapter(this));
          grid.getSelectionModel().addListSelectionListener(new GridSelectionAdapter(this));
          SortGrid=sort;
        }
        /**
         * Same as the two-argument form, except that the mouse adapter also receives the
         * isGridAlive flag passed in.
         */
        public void setGrid(TableData g,String sort, Boolean isGridAlive)
        {
          grid=g;
          grid.setProtocol(new TableProtocol(sessionID));
          grid.setParentForm(fMain.frame);
          grid.addKeyListener(new GridKeyAdapter(this));
          grid.addMouseListener(new GridMouseAdapter(this, isGridAlive));
          grid.getTableHeader().addMouseListener(new GridHeaderMouseAdapter(this));
          grid.getSelectionModel().addListSelectionListener(new GridSelectionAdapter(this));
          SortGrid=sort;
        }

        /**
         * The caller supplies the mouse listener; unlike the other setGrid overloads, this one
         * sets no parent form and adds no selection listener.
         */
        public void setGrid(TableData g,String sort,MouseListener mListener)
        {
          grid=g;
          grid.setProtocol(new TableProtocol(sessionID));
          grid.addKeyListener(new GridKeyAdapter(this));
          grid.addMouseListener(mListener);
          grid.getTableHeader().addMouseListener(new GridHeaderMouseAdapter(this));
          SortGrid=sort;
        }

	/**
	 * Does the setup each control type needs before registering it: combos get the frame and a
	 * protocol, OtsPI and OtsCF get the panel, and a GpsDate gets the field name as its label. The
	 * new field's focus order is the current size of vFocusList.
	 */
	public void addField(Component o,String fn,String s)
	{
		if (o instanceof ComboData)
		{
                  ((ComboData)o).setParentForm(fMain.frame);
                  ((ComboData)o).setProtocol(new ComboProtocol(sessionID));			
		}
		else if (o instanceof OtsPI)
		{
			((OtsPI)o).setParentForm(parent);
		}
		else if (o instanceof OtsCF)
		{
			((OtsCF)o).setParentForm(parent);
		}
		else if (o instanceof GpsDate)
		{
		    ((GpsDate)o).setLabel(fn);
		}
		EngineField f=new EngineField(o,fn,s,this,vFocusList.size());
		vFields.add(f);
		hFields.put(fn,f);
		vFocusList.add(f);
	}

	/**
	 * Only ComboData gets extra setup in this overload; the given label component is kept in
	 * oLabel.
	 */
	public void addField(Component o,String fn,String s,Component l)
	{
		if (o instanceof ComboData)
		{
			((ComboData)o).setProtocol(new ComboProtocol(sessionID));
			((ComboData)o).setParentForm(fMain.frame);
		}
		EngineField f=new EngineField(o,fn,s,this,vFocusList.size());
		vFields.add(f);
		hFields.put(fn,f);
		f.oLabel=l;
		vFocusList.add(f);
	}

	/**
	 * Registers a group of controls with their values and a default index def as one field, taking
	 * a single focus slot.
	 */
	public void addField(Vector oControls,Vector oValues,String fn,String s,int def)
	{
		EngineField f=new EngineField(oControls,oValues,fn,s,this,vFocusList.size(),def);
		vFields.add(f);
		hFields.put(fn,f);
		vFocusList.add(f);
	}

	/**
	 * Example: "A|B" makes A and B alternatives, so CheckRequired is satisfied when either is
	 * filled, and filling one clears the other through ManageAlternativeFields.
	 */
	public void addAltFieldsGroup(String sFields)
	{
		vAltFields.add(sFields);
	}
	
	/**
	 * An unknown name makes the lookup return null; the resulting exception is caught and ignored,
	 * so the call does nothing. The setters below follow the same pattern.
	 */
	public void setAlwaysDisabled(String sField)
	{
		try
		{
			EngineField f=(EngineField)hFields.get(sField);
			f.SetAlwaysDisabled();
		}
		catch (Exception e)
		{
		}
	}

	public void setAlwaysHide(String sField)
	{
		try
		{
			EngineField f=(EngineField)hFields.get(sField);
			f.SetAlwaysHide();
		}
		catch (Exception e)
		{
		}
	}
		
	public void setFixedValue(String sField)
	{
		try
		{
			EngineField f=(EngineField)hFields.get(sField);
			f.SetFixedValue();
		}
		catch (Exception e)
		{
		}
	}

	public void setFieldAutoCode(String sField, boolean bFiliale)
	{
		try
		{
			EngineField f=(EngineField)hFields.get(sField);
			f.SetAutoCode(sField, bFiliale);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Unlike the other setters, a failure here prints its stack trace.
	 */
	public void setFieldValidator(String sField,String sValidator)
	{
		try
		{
			EngineField f=(EngineField)hFields.get(sField);
			f.SetValidator(sValidator);
		}
		catch (Exception e)
		{
                  e.printStackTrace();
		}
	}
	
	public void setFieldMap(String sField,String sVisibleMap,String sEnabledMap)
	{
		try
		{
			EngineField f=(EngineField)hFields.get(sField);
			f.SetMap(sVisibleMap,sEnabledMap);
		}
		catch (Exception e)
		{
		}
	}
	
	public void setCommandMap(String sCommand,String sVisibleMap,String sEnabledMap)
	{
		try
		{
			EngineCommand c=(EngineCommand)hCommands.get(sCommand);
			c.SetMap(sVisibleMap,sEnabledMap);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Get the current page for maps.
	 *
	 * @return int currentPage
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Set the current page for maps.
	 * 
	 * @param currentPage
	 */
	private void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * Records nPage for getCurrentPage, then applies that page's visibility to every field and
	 * command.
	 */
	public void SetVisibleMap(int nPage)
	{
		setCurrentPage(nPage);
		for (int n=0;n<vFields.size();n++)
		{
			EngineField f=(EngineField)vFields.elementAt(n);
			f.SetVisibleMap(nPage);	
		}
		for (int n=0;n<vCommands.size();n++)
		{
			EngineCommand c=(EngineCommand)vCommands.elementAt(n);
			c.SetVisibleMap(nPage);
		}
	}

	/**
	 * Applies the enabled state for nPage to every field and command, without changing
	 * currentPage.
	 */
	public void SetEnabledMap(int nPage)
	{
		for (int n=0;n<vFields.size();n++)
		{
			EngineField f=(EngineField)vFields.elementAt(n);
			f.SetEnabledMap(nPage);
		}
		for (int n=0;n<vCommands.size();n++)
		{
			EngineCommand c=(EngineCommand)vCommands.elementAt(n);
			c.SetEnabledMap(nPage);
		}
	}
	
	/**
	 * Changes the cursor of the main frame's container, not of this panel alone.
	 */
	public void setCursor(int cursorType) {
		fMain.frame.container.setCursor(Cursor.getPredefinedCursor(cursorType));
	}
	
	/**
	 * Fetches record id and fills the controls, setting KeyValue and VersionValue from the
	 * record's key and version fields. The finally block always resets status and the cursor and
	 * fires AfterLoad(null), so a successful load fires AfterLoad twice, first with the result and
	 * then with null.
	 */
	public void LoadRecord(int id) throws Exception
	{
		CommandResult res=null;
		try
		{
			setCursor(Cursor.WAIT_CURSOR);
			status=LOADING_RECORD;
			event.BeforeLoad();
			if (IsMultiple)
			{
				// In multiple mode the response's data element 2 holds the main record plus
				// related records.
				res=proto.multipleCommandLoad(sFormName,new Integer(id));

				if (res.returnCode==1)
				{
					// This AfterLoad fires before the records are handed out or the controls are
					// filled.
					event.AfterLoad(res);
					Vector rvv=(Vector)res.data.get(2);
					for (int n=0;n<rvv.size();n++)
					{
						if (rvv.elementAt(n) instanceof RecordValue)
						{
							RecordValue rv=(RecordValue)rvv.elementAt(n);
							int RT=rv.getNRecordID();
							// Records of other types go to every sub engine; each one's AddRecord
							// keeps only the record ids it knows and passes the rest to its own
							// subs.
							if (RT!=RecIDControls)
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
							}
						}
					}
					// Leaving here still runs the finally block.
					return;
				}
				throw new Exception(res.message);
			}
			else
			{
				res=proto.loadRecordValue(RecIDControls,id);
			}

			// Any other return code throws with the server message; Activate catches it and prints
			// it.
			if (res.returnCode!=1) throw new Exception(res.message);

			RecordValue rv=(RecordValue)res.data.get(0);
			FieldValue fv=rv.getFieldValue(DataControls.RecDescriptor.getNFieldIDVersion());
			VersionValue=(Integer)fv.oFieldValue;
			fv=rv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
			KeyValue=(Integer)fv.oFieldValue;
			FillComponents(DataControls.RecDescriptor,rv);

			event.AfterLoad(res);
		}
		finally
		{
			status=SLEEPING;
			setCursor(Cursor.DEFAULT_CURSOR);
			event.AfterLoad(null);
		}
	}

	/**
	 * Fill is used after a data reload, ReFill to repaint existing data; both notify
	 * AfterGridReFill and do nothing without a grid.
	 */
	public void FillGrid()
	{
		if (grid!=null)
		{
			grid.Fill();
			event.AfterGridReFill();
		} 
	}
	
	public void ReFillGrid()
	{
		if (grid!=null) {
			grid.ReFill();
			event.AfterGridReFill();
		}
	}

	/**
	 * Appends this engine's pending in-memory changes, then those of every sub engine. Rows marked
	 * "A" and "E" are always added, "N" only when this engine has sub engines, and "D" only when
	 * the row has a key field. Example: a row added locally and then deleted has no key, so it is
	 * dropped instead of being sent as a delete.
	 */
	public void GetRecordValues(Vector rvs)
	{
		if (IsOnMemory && grid!=null)
		{
			Integer k_id=grid.Data.RecDescriptor.getNFieldIDKey();

			for (int i=0;i<grid.Data.vData.size();i++)
			{
				RecordValue rv=(RecordValue)grid.Data.vData.elementAt(i);
				String sOp=rv.sTipoOperazione;

				if (sOp.equals("N") && vSubEngines.size()>0) rvs.add(rv);
				
				if (sOp.equals("A")) rvs.add(rv);

				if (sOp.equals("E")) rvs.add(rv);

				if (sOp.equals("D"))
				{
					FieldValue fv=null;
					try
					{
						// getFieldValue may throw for a missing field; that leaves fv null and the
						// row out.
						fv=(FieldValue)rv.getFieldValue(k_id);
					}
					catch (Exception e) {}
					if (fv!=null) rvs.add(rv);
				}
			}
		}
		for (int i=0;i<vSubEngines.size();i++)
		{
			Engine sub=(Engine)vSubEngines.elementAt(i);
			sub.GetRecordValues(rvs);
		}
	}

	/**
	 * Marks the record "N" as already stored, then routes it by record id: grid rows are inserted
	 * and the grid redrawn, the controls record fills the fields, and anything else goes to the
	 * sub engines. A grid record needs a non-null grid here.
	 */
	public void AddRecord(RecordValue rv)
	{
		rv.sTipoOperazione="N";
		int RT=rv.getNRecordID();

		if (RT==RecIDGrid)
		{
			grid.Data.InsertRecordValue(rv);
			FillGrid();
			return;
		}

		if (RT==RecIDControls)
		{
			FillComponents(DataControls.RecDescriptor,rv);
			return;
		}

		for (int i=0;i<vSubEngines.size();i++)
		{
			Engine sub=(Engine)vSubEngines.elementAt(i);
			sub.AddRecord(rv);
		}
	}

	/**
	 * Dispatches on the panel's Operation: 2 and 4 start a new record, 3 and 5 load parent.ID and
	 * start editing, any other value only focuses the first entry. If the load throws, Edit is
	 * skipped, but AfterActivate still fires.
	 */
	public void Activate()
	{
		try
		{
			switch (parent.Operation)
			{
				case 2:
				case 4:
					New();
					break;

				case 3:
					LoadRecord(parent.ID);
					KeyValue=parent.ID;
					Edit();
					break;

				case 5:
					LoadRecord(parent.ID);
					KeyValue=parent.ID;
					Edit();
					break;

				default:
					Focus(0);
					break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		event.AfterActivate();
	}

	public void Reactivate()
	{
		event.AfterReactivate();
	}

	/**
	 * Delegates with no parameters, and the four-argument overload then passes false for the flag.
	 */
	public void addCommand(Component o,String cn,String s)
	{
		addCommand(o,cn,s,null);
	}
	
	/**
	 * Only "JButton" and "OtsButton" types join the focus list here and get permissions applied,
	 * while the Hashtable overload also accepts "GpsButton" and "GpsButtonGraphics".
	 */
	public void addCommand(Component o,String cn,String s,boolean b)
	{
		EngineCommand c=new EngineCommand(o,cn,s,this,null,b);
		vCommands.add(c);
		hCommands.put(cn,c);

                if (s.equals("JButton") || s.equals("OtsButton")) {
                    c.setFocusOrder(vFocusList.size());
                    ApplyPermissions(o);
                    vFocusList.add(c);
                }

	}

	/**
	 * add new command
	 * @param o Component
	 * @param cn String
	 * @param s String
	 * @param p Hashtable
	 */
	public void addCommand(Component o,String cn,String s,Hashtable p)
	{
		addCommand(o,cn,s,p,false);
	}

	/**
	 * add new command
	 * @param o Component
	 * @param cn String
	 * @param s String
	 * @param p Hashtable
	 * @param b boolean
	 */
	public void addCommand(Component o,String cn,String s,Hashtable p,boolean b)
	{
		// Menu items and other command types are stored for lookup and maps but never take
		// keyboard focus.
		EngineCommand c=new EngineCommand(o,cn,s,this,p,b);
		vCommands.add(c);
		hCommands.put(cn,c);

		if (s.equals("JButton") || s.equals("OtsButton") || s.equals("GpsButton") || s.equals("GpsButtonGraphics"))
		{
                        c.setFocusOrder(vFocusList.size());
                        ApplyPermissions(o);
                        vFocusList.add(c);
		}
	}

	/**
	 * add new command
	 * @param o Component
	 * @param cn String
	 * @param s String
	 * @param p Hashtable
	 * @param minPermissionLevel Integer
	 */
	public void addCommand(Component o,String cn,String s,Hashtable p, Integer minPermissionLevel)
        {
                // The minimum level is set before delegating, so ApplyPermissions inside
                // addCommand already sees it.
                if((o instanceof OtsButton)){ 
                    ((OtsButton)o).setMinPermissionLevel(minPermissionLevel); 
                }
                addCommand(o, cn, s, p);
        }

	/**
	 * Builds a record of the controls' record id from every descriptor field name that has a
	 * registered field; other names are skipped. In memory mode the operation comes from Mode: 'N'
	 * gives "A", 'E' gives "E", and any other mode gives "".
	 */
	public RecordValue GetRecordValue()
	{
		RecordDescriptorImpl rd=DataControls.RecDescriptor;
        RecordValue rv=new RecordValue(rd.getNRecordID().intValue());
		if (IsOnMemory) rv.sTipoOperazione=(Mode == 'N' ? "A" : (Mode == 'E' ? "E" : ""));
		for (Object en : rd.hFieldsName.keySet())
		{
			EngineField ef=(EngineField)hFields.get(en);
			if (ef!=null) rv.addField(ef.Get(rd));
		}
		return rv;
	}

	/**
	 * Sets each registered field that the descriptor names from rv. The previous status is
	 * restored rather than reset to SLEEPING, so a fill inside LoadRecord returns to
	 * LOADING_RECORD, and AfterFillComponents fires even if a setter throws.
	 */
	public void FillComponents(RecordDescriptorImpl rd,RecordValue rv)
	{
		int oldStatus = getStatus();
		try
		{
			status=FILLING_COMPONENTS;
			EngineField f;
			Enumeration flds=rd.hFieldsName.keys();

			while (flds.hasMoreElements())
			{
				f=(EngineField)hFields.get(flds.nextElement());
				if (f!=null) f.Set(rd,rv);
			}
		}
		finally
		{
			status=oldStatus;
			event.AfterFillComponents();
		}
	}

	/**
	 * Same as the two-argument version, always using the controls' descriptor.
	 */
	public void FillComponents(RecordValue rv)
	{
		int oldStatus = getStatus();
		try
		{
			status=FILLING_COMPONENTS;
			EngineField f;
			Enumeration flds=DataControls.RecDescriptor.hFieldsName.keys();

			while (flds.hasMoreElements())
			{
				f=(EngineField)hFields.get(flds.nextElement());
				if (f!=null) f.Set(DataControls.RecDescriptor,rv);
			}
		}
		finally
		{
			status=oldStatus;
			event.AfterFillComponents();
		}
	}

	public void ClearComponents()
	{
		event.BeforeClearComponents();

		for (int n=0;n<vFields.size();n++)
		{
			EngineField f=(EngineField)vFields.elementAt(n);
			f.Clear();
		}

		event.AfterClearComponents();
	}

	/**
	 * Sub engines use this to enable their fields from their own mode: 'V' disables, and any other
	 * mode enables.
	 */
	public void AnalizeEnabledStatus()
	{
		if (Mode=='V') SetEnabled(false);
		else SetEnabled(true);
	}
	
	/**
	 * Sub engines first re-evaluate their own mode, then every field of this engine gets b
	 * together with the current Mode.
	 */
	public void SetEnabled(boolean b)
	{
		Engine sub;
		for (int i=0;i<vSubEngines.size();i++)
		{
			sub=(Engine)vSubEngines.elementAt(i);
			sub.AnalizeEnabledStatus();
		}

		for (int n=0;n<vFields.size();n++)
		{
			EngineField f=(EngineField)vFields.elementAt(n);
			f.SetEnabled(b,Mode);
		}
	}

	/**
	 * Takes the mode explicitly because Edit, New and Cancel call it before SetMode, while Mode
	 * still holds the previous value.
	 */
	public void SetEnabled(boolean b,char mode)
	{
		Engine sub;
		for (int i=0;i<vSubEngines.size();i++)
		{
			sub=(Engine)vSubEngines.elementAt(i);
			sub.AnalizeEnabledStatus();
		}

		for (int n=0;n<vFields.size();n++)
		{
			EngineField f=(EngineField)vFields.elementAt(n);
			f.SetEnabled(b,mode);
		}
	}

	public void SetDefaults()
	{
		for (int n=0;n<vFields.size();n++)
		{
			EngineField f=(EngineField)vFields.elementAt(n);
			f.SetDefault();
		}
	}

	public void SetNoFocus()
	{
	}

	/**
	 * Sub engines are always forced back to 'V'. Commands other than menu items are enabled only
	 * when m is not 'V', so menu items keep their own state, and required-field borders are
	 * cleared before ModeModified fires.
	 */
	public void SetMode(char m)
	{
		Mode=m;
		for (int i=0;i<vSubEngines.size();i++)
		{
			Engine sub=(Engine)vSubEngines.elementAt(i);
			sub.SetMode('V');
		}
		for (int n=0;n<vCommands.size();n++)
		{
			EngineCommand c=(EngineCommand)vCommands.elementAt(n);
			if (!(c.oCommand instanceof JMenuItem))
                            c.SetEnabled(m!='V');
			
		}
		TurnOffRequired();
		event.ModeModified(Mode);
	}

	/**
	 * Tells the caller panel that the record changed before closing, whether or not anything was
	 * saved.
	 */
	public void Exit()
	{
		event.BeforeExit();
		if (parent.call!=null) parent.call.RecordChanged(parent);
		fMain.frame.stack.closePanel(parent);
		event.AfterExit();
	}

	/**
	 * Pass the command on to the event handler.
	 * @param sCmd String
	 * @param parameters Hashtable
	 */
	public void GotCommand(String sCmd,Hashtable parameters)
	{
		event.Command(sCmd,parameters);
	}

	/**
	 * Pass the command on to the event handler.
	 * @param sCmd String
	 * @param parameters Hashtable
	 * @param cmp Component
	 */
	public void GotCommand(String sCmd,Hashtable parameters, Component cmp)
	{
		event.Command(sCmd,parameters,cmp);
	}
	
	/**
	 * A false BeforeEdit cancels the whole switch. The grid is disabled so that no other row can
	 * be picked while the form is being edited.
	 */
	public void Edit() {
		if (!event.BeforeEdit()) return;
                SetEnabled(true,'E');
                if (grid != null) grid.setEnabled(false);
                SetMode('E');
                
                Focus(0);

                event.AfterEdit();
        }

	/**
	 * Order matters: fields are cleared, enabled in 'N', given auto codes, switched to 'N', and
	 * only then get their defaults. CheckAutoCode always receives a null filID here.
	 */
	public void New() {
        	ClearComponents();
        	SetEnabled(true,'N');
        	if (grid!=null) grid.setEnabled(false);
        	Integer filID=null;
        	for (int n=0;n<vFields.size();n++)
		{
			EngineField f=(EngineField)vFields.elementAt(n);
			f.CheckAutoCode(filID,RecIDControls);
		}
        	SetMode('N');
        	SetDefaults();
        	
        	Focus(0);

        	event.AfterNew();
        }

	/**
	 * Clears borders, disables and clears the fields, and re-enables the grid before returning to
	 * 'V' and focusing the first entry.
	 */
	public void Cancel() {
        	event.BeforeCancel();
        	
          	TurnOffRequired();
                                       
                SetEnabled(false,'V');
           	
        	ClearComponents();
        	
        	if (grid!=null) grid.setEnabled(true);
        	SetMode('V');
        	
        	Focus(0);
        	
        	event.AfterCancel();
        }

	/**
	 * Maps a visible grid row to its index in vData by skipping rows marked "D", which stay in the
	 * data but are not shown. Example: ops [A, D, E] with r=1 gives index 2, and -1 when r is
	 * beyond the visible rows.
	 */
	protected int IndexOfRow(int r)
	{
		int n=-1;
		int idx=-1;
		RecordValue rv;
		for (int i=0;i<grid.Data.vData.size();i++)
		{
			rv=(RecordValue)grid.Data.vData.elementAt(i);
			if (!rv.sTipoOperazione.equals("D")) n++;
			if (n==r)
			{
				idx=i;
				break;
			}
		}
		return idx;
	}

	/**
	 * In memory, each selected row is only marked "D", walking the selection from last to first,
	 * so GetRecordValues can later send the delete. Otherwise one delete record is built per
	 * selected grid row, or one from KeyValue when there is no grid.
	 */
	public void DoDelete()
	{
		event.BeforeDelete();

		if (IsOnMemory)
		{

			int[] r=grid.getSelectedRows();

			int idx;
			RecordValue rv;

			for (int i=r.length-1;i>=0;i--)
			{
                                idx = IndexOfRow(r[i]);
				rv = (RecordValue)grid.Data.vData.elementAt(idx);
				rv.sTipoOperazione="D";
			}

			FillGrid();

			event.AfterDelete();

			return;
		}

		Vector list=new Vector();

		RecordValue c;

		c=null;

		if (grid!=null)
		{
			int[] r=grid.getSelectedRows();
			for (int i=0;i<r.length;i++)
			{
				// In this branch the selected row number is used directly as the vData index, and
				// the key is sent with record id RecIDControls and field id KeyID.
				c=(RecordValue)grid.Data.vData.elementAt(r[i]);
				FieldValue v=(FieldValue)c.hFields.get(KeyIDGrid);
				RecordValue d=new RecordValue(RecIDControls);
				d.sTipoOperazione="D";
				d.addField(v.oFieldValue,KeyID.intValue());
				list.add(d);
			}
		}
		else
		{
			RecordDescriptorImpl rd=DataControls.RecDescriptor;
			c=new RecordValue(rd.getNRecordID().intValue());
			c.sTipoOperazione="D";
			c.addField(KeyValue,rd.getNFieldIDKey().intValue());
			list.add(c);
		}


		CommandResult res;
		if (IsMultiple)
			res=proto.multipleCommandManage(sFormName,list);
		else
			res=proto.deleteRecords(list);

		// On success the grid is reloaded and the caller panel is told; on failure only a message
		// box appears and AfterDelete does not fire.
		if (res.returnCode==1)
		{
			if (grid!=null)
			{
				grid.ReLoadData();
				event.AfterGridDataLoad();
				FillGrid();
			}
			if (parent.call!=null) parent.call.RecordDeleted(parent);

			event.AfterDelete();
		}
		else
		{
			JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * In 'V' a grid with a selection is needed; in 'E' it deletes only when there is no grid,
	 * which means the loaded record; in 'N' nothing happens.
	 */
	public void Delete()
	{
		if (Mode=='V')
		{
			if (grid.getSelectedRowCount()>0)
			{
				if (event.ConfirmDelete()) DoDelete();
			}
			else
			{
				String msg=fMain.frame.Resources.getString("ELIMINA_SENZA_SELEZIONE");
				JOptionPane.showMessageDialog(fMain.frame,msg,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (Mode=='E')
		{
			if (grid==null) {
				if (event.ConfirmDelete()) DoDelete();
			}
		}
	}

	/**
	 * Skips the mode and selection checks but still asks for confirmation.
	 */
	public void DeleteAnyway()
	{
		if (event.ConfirmDelete()) DoDelete();
	}

	/**
	 * Saves a new record. In memory mode it is inserted into the grid data with operation "A" and
	 * nothing is sent to the server. Otherwise the record, plus in multiple mode every sub
	 * engine's pending changes, goes to the server, and on success the form returns to 'V' and the
	 * grid reloads.
	 */
	protected boolean DoAddUpdate()
	{
		Vector rvs=new Vector();

		RecordValue rv=GetRecordValue();
		rv.sTipoOperazione="A";
		rvs.add(rv);

		if (IsOnMemory)
		{
			// In memory mode BeforeSave receives the vector, while the single-record server path
			// below passes the record alone.
			event.BeforeSave(rvs);
			if (grid!=null)
			{
				grid.Data.InsertRecordValue(rv);
				event.AfterSave(rv,DataControls.RecDescriptor);
				FillGrid();
			}
			ClearComponents();
			SetEnabled(false);
			SetMode('V');
			SetNoFocus();
			if (grid!=null) grid.setEnabled(true);
			
			return true;
		}

		rv.sTipoOperazione="A";
		CommandResult res;

		if (IsMultiple)
		{
			// Sub changes are appended after the main record, so the main record stays first in
			// the request.
			for (int i=0;i<vSubEngines.size();i++)
			{
				Engine sub=(Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}

			event.BeforeSave(rvs);

			res=proto.multipleCommandManage(sFormName,rvs);

			if (res.returnCode==1)
			{
				// The response's element 2 holds the saved records; its first one carries the key
				// assigned to the main record.
				rvs=(Vector)res.data.get(2);
				RecordValue nrv=(RecordValue)rvs.get(0);
				FieldValue pkFld=nrv.getFieldValue(DataControls.RecDescriptor.getNFieldIDKey());
				Integer ID=(Integer)pkFld.oFieldValue;
				KeyValue=ID;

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
				// Operation 2 means this panel was opened only to add a record, so it closes and
				// reports the new id to the caller.
				if (parent.Operation==2)
				{
					fMain.frame.stack.closePanel();
					if (parent.call!=null) parent.call.RecordAdded(parent,ID);
				}

				event.AfterSave(rvs);
				// A message sent along with a success is still shown, in an ErrorDialog.
				if (res.message!=null && res.message.length()>0)
					new ErrorDialog(fMain.frame, fMain.frame.Resources.getString("DIALOG_TITLE"), "", res.message);
		
				return true;
			}
			else
			{
				JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		event.BeforeSave(rv);

		res=proto.addRecord(rv);

		if (res.returnCode==1)
		{
			RecordValue nrv=(RecordValue)res.data.get(0);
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
			if (parent.Operation==2)
			{
				fMain.frame.stack.closePanel();
				if (parent.call!=null) parent.call.RecordAdded(parent,ID);
			}

			event.AfterSave(nrv,DataControls.RecDescriptor);

			if (res.message!=null && res.message.length()>0)
				new ErrorDialog(fMain.frame, fMain.frame.Resources.getString("DIALOG_TITLE"), "", res.message);
		
			return true;
		}
		else
		{
			JOptionPane.showMessageDialog(fMain.frame,res.message,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);

			event.AfterSaveError(res);
			
			return false;
		}
	}

	/**
	 * Saves the edited record. In memory mode it replaces the grid row opened by DoEditRow.
	 * Otherwise it sends the record with the key and version captured at load, collecting sub
	 * engine changes in multiple mode, and on success returns the form to 'V'.
	 */
	protected boolean DoEditUpdate()
	{
		Vector rvs=new Vector();

		RecordValue rv=GetRecordValue();
		rvs.add(rv);

		if (IsOnMemory)
		{
			event.BeforeSave(rvs);

			if (grid!=null)
			{
				int idx=IndexOfRow(RowEdited);
				RecordValue rvo=(RecordValue)grid.Data.vData.elementAt(idx);
				rv.sTipoOperazione="E";
				try
				{
					// Copies key and version from the stored row; a row added locally has none, so
					// the exception leaves the record as "A" and it is later sent as an add.
					FieldValue fvk=rvo.getFieldValue(grid.Data.RecDescriptor.getNFieldIDKey());
					FieldValue fvv=rvo.getFieldValue(grid.Data.RecDescriptor.getNFieldIDVersion());
					rv.addField(fvk);
					rv.addField(fvv);
				}
				catch (Exception e)
				{
					rv.sTipoOperazione="A";
				}
				if (rv.sTipoOperazione.equals("E"))
				{
				}
				grid.Data.vData.setElementAt(rv,idx);
				event.AfterSave(rv,grid.Data.RecDescriptor);
				FillGrid();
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

		CommandResult res;

		if (IsMultiple)
		{
			for (int i=0;i<vSubEngines.size();i++)
			{
				Engine sub=(Engine)vSubEngines.elementAt(i);
				sub.GetRecordValues(rvs);
			}

			event.BeforeSave(rvs);

			res=proto.multipleCommandManage(sFormName,rvs);

			if (res.returnCode==1)
			{
				SetEnabled(false);
				ClearComponents();
				SetMode('V');
				SetNoFocus();
				if (grid!=null)
				{
					grid.setEnabled(true);
					grid.ReLoadData();
					event.AfterGridDataLoad();
					FillGrid();
				}
				// Operation 3 closes the panel and reports the change to the caller, matching the
				// edit case of Activate.
				if (parent.Operation==3)
				{
					parent.fmain.stack.closePanel();
					if (parent.call!=null) parent.call.RecordChanged(parent);
				}

				event.AfterSave(rvs);
				
				if (res.message!=null && res.message.length()>0)
					new ErrorDialog(parent.fmain, parent.fmain.Resources.getString("DIALOG_TITLE"), "", res.message);

				return true;
			}
			else
			{
				JOptionPane.showMessageDialog(parent.fmain,res.message,parent.fmain.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
				event.AfterSaveError(res);
				
				return false;
			}
		}

		event.BeforeSave(rvs);

		res=proto.updateRecord(rvs);

		if (res.returnCode==1)
		{
			RecordValue nrv=(RecordValue)res.data.get(0);
			ClearComponents();
			SetEnabled(false);
			SetMode('V');
			SetNoFocus();
			if (grid!=null)
			{
				grid.setEnabled(true);
				grid.ReLoadData();
				event.AfterGridDataLoad();
				FillGrid();
			}
			if (parent.Operation==3)
			{
				parent.fmain.stack.closePanel();
				if (parent.call!=null) parent.call.RecordChanged(parent);
			}


			event.AfterSave(nrv,DataControls.RecDescriptor);
                        
			if (res.message!=null && res.message.length()>0)
				new ErrorDialog(parent.fmain, parent.fmain.Resources.getString("DIALOG_TITLE"), "", res.message);

			return true;
		}
		else
		{
			JOptionPane.showMessageDialog(parent.fmain,res.message,parent.fmain.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
			event.AfterSaveError(res);
			
			return false;
		}
	}
	
	/**
	 * CheckRequired returning true means something is missing: borders are shown only while the
	 * message box is open and then cleared. An edit also needs ConfirmEdit. The result is false
	 * whenever nothing was saved, including in mode 'V'.
	 */
	public boolean Update()
	{
		boolean result=false;

		TurnOffRequired();
		
		if (CheckRequired())
		{
			TurnOnRequired();
			String msg=fMain.frame.Resources.getString("CAMPI_OBBLIGATORI_NON_IMPOSTATI");
			JOptionPane.showMessageDialog(fMain.frame,msg,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
			TurnOffRequired();
		} 
		else if (event.CheckBeforeSave())
		{
            if (Mode=='N') result = DoAddUpdate();
            
            if (Mode=='E' && event.ConfirmEdit()) result = DoEditUpdate();
		}
		return result;
    }

	/**
	 * Unlike Update, skips ConfirmEdit and leaves the required borders visible after the message.
	 */
	public boolean UpdateSilently()
	{
		boolean result=false;
		TurnOffRequired();
		if (CheckRequired())
		{
			TurnOnRequired();
			String msg=fMain.frame.Resources.getString("CAMPI_OBBLIGATORI_NON_IMPOSTATI");
			JOptionPane.showMessageDialog(fMain.frame,msg,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
		}
		else if (event.CheckBeforeSave())
		{
			if (Mode=='N') result = DoAddUpdate();
			if (Mode=='E') result = DoEditUpdate();
		}

		return result;
    }
	
	private boolean ArrayContains(String[] vv,String v)
	{
		for (int i=0;i<vv.length;i++) if (vv[i].equals(v)) return true;
		return false;
	}

	/**
	 * Returns true, meaning still missing, only when every field in the group is required but
	 * empty. Example: "A|B" with A empty and B filled gives false. An unknown name in the group
	 * throws.
	 */
	public boolean CheckRequiredAlternative(String[] sFields)
	{
		boolean b=false;
		
		for (int i=0;i<sFields.length;i++)
		{
			EngineField fldAlt=(EngineField)hFields.get(sFields[i]);
			if (!fldAlt.IsRequiredButEmpty())
			{
				b=true;
			}
		}
		return !b;
	}

	/**
	 * Returns true when any field is missing, after AfterCheckRequired also agrees. Each result is
	 * stored in bRequired for TurnOnRequired. A field in an alternative group is judged by its
	 * first matching group.
	 */
	public boolean CheckRequired()
	{
		boolean bt=false;
		boolean bf=false;
		bRequired=new boolean[vFields.size()];
		
		int i;
		
		for (i=0;i<vFields.size();i++) bRequired[i]=false;
 
		for (int k=0;k<vFields.size();k++)
		{
			EngineField f=(EngineField)vFields.elementAt(k);
			
			bf=f.IsRequiredButEmpty();
			if (bf)
			{
				// Only the tab of the first empty required field is selected, and this happens
				// before its alternatives are checked.
				if (!bt)
					ActivateComponentTab(f.oField);
				
				for (i=0;i<vAltFields.size();i++) 
				{
						String sFields=(String)vAltFields.elementAt(i);
						// alternative field groups are separated by '|'
						String[] vv=sFields.split("\\x7c");
						
						if (ArrayContains(vv,f.sField))
						{
							bf=CheckRequiredAlternative(vv);
							break;
						}
				}
			}
			
			bRequired[k]=bf;
			bt|=bf;
		}
		
		bt = bt && event.AfterCheckRequired();
		
		return bt;
	}

	/**
	 * Walks up the parent chain, selecting in each JTabbedPane the tab that contains the
	 * component, and stops at the first GpsPanel so tabs outside the form are left alone.
	 */
	public void ActivateComponentTab(Component cmp) {

		if (!(cmp instanceof Component))
			return;

		if (cmp instanceof GpsPanel)
			return;

		if (cmp.getParent() != null) {

			if (cmp.getParent() instanceof JTabbedPane)
				((JTabbedPane)cmp.getParent()).setSelectedComponent(cmp);

			ActivateComponentTab(cmp.getParent());
		}
	}



	/**
	 * When the changed field has content, meaning non-empty OtsField text or a non-null combo
	 * value, every other field of the group is cleared. Other control types and empty values
	 * change nothing.
	 */
	private void ManageAlternativeFields(String sField,String[] sFields)
	{
		int i;
		EngineField fld=(EngineField)hFields.get(sField);
		if (fld.oField instanceof OtsField)
		{
			OtsField o=(OtsField)fld.oField;
			if (o.getText().length()>0)
			{
				for (i=0;i<sFields.length;i++) if (!sField.equals(sFields[i]))
				{
					EngineField fldAlt=(EngineField)hFields.get(sFields[i]);
					fldAlt.Clear();
				}		
				return;
			}
		}
		else if (fld.oField instanceof ComboData)
		{
			ComboData c=(ComboData)fld.oField;
			if (c.getValue()!=null)
			{
				for (i=0;i<sFields.length;i++) if (!sField.equals(sFields[i]))
				{
					EngineField fldAlt=(EngineField)hFields.get(sFields[i]);
					fldAlt.Clear();
				}		
				return;
			}
		}
	}
	
	/**
	 * Only the first group that contains sField is applied.
	 */
	public void ManageAlternativeFields(String sField)
	{
		for (int i=0;i<vAltFields.size();i++) 
		{
			String sFields=(String)vAltFields.elementAt(i);
			// alternative field groups are separated by '|'
			String[] vv=sFields.split("\\x7c");
			if (ArrayContains(vv,sField))
			{
				ManageAlternativeFields(sField,vv);
				return;
			}
		}
	}
	
	/**
	 * Needs bRequired from a CheckRequired run over the same fields. Ots controls always get a
	 * border from bRequired, while nType 7, 4 and 12 fields are updated only when they are still
	 * required but empty.
	 */
	public void TurnOnRequired()
	{
		for (int i=0;i<vFields.size();i++)
		{
			EngineField f=(EngineField)vFields.elementAt(i);
               
				if(f.IsOtsControl())
				{
						OtsField o=(OtsField)f.oField;

                                if(bRequired[i]) o.SetLineBorder(fMain.frame.ColorRequired);
                                else o.SetOriginalBorder();

				}
	
			if (f.nType==7 && f.IsRequiredButEmpty())
			{
				ComboData o=(ComboData)f.oField;
				
				if(bRequired[i]) o.SetLineBorder(fMain.frame.ColorRequired);
				else o.SetOriginalBorder();
			}
			if (f.nType==4 && f.IsRequiredButEmpty())
			{
				GpsDate o=(GpsDate)f.oField;
				
				if(bRequired[i]) o.SetLineBorder(fMain.frame.ColorRequired);
				else o.SetOriginalBorder();
			}
		    if (f.nType==12 && f.IsRequiredButEmpty())
		    {
		        OtsTextArea o=(OtsTextArea)f.oField;
		    	
		    	if(bRequired[i]) o.SetLineBorder(fMain.frame.ColorRequired);
		    	else o.SetOriginalBorder();
		    }
		    
		}
	}

	/**
	 * Restores the original border of every field, chosen by control type; each nType value is
	 * cast to the control class used for it here.
	 */
	public void TurnOffRequired()
	{
		event.TurnOffRequired();
		
		for (int i=0;i<vFields.size();i++)
		{
			EngineField f=(EngineField)vFields.elementAt(i);
			
			if(f.IsOtsControl())	
			{
				OtsField o=(OtsField)f.oField;
				o.SetOriginalBorder();
			}
			
			if (f.nType==7)
			{
				ComboData o=(ComboData)f.oField;
				o.SetOriginalBorder();
			}
			else if (f.nType==4)
			{
				GpsDate o = (GpsDate)f.oField;
				
				o.SetOriginalBorder();
			}
			else if (f.nType==1)
			{
				GpsText o=(GpsText)f.oField;
				o.SetOriginalBorder();
			}
			else if (f.nType==18)
			{
				OtsHex o=(OtsHex)f.oField;
				o.SetOriginalBorder();
			}
			else if (f.nType==12)
			{
				OtsTextArea o=(OtsTextArea)f.oField;
				o.SetOriginalBorder();
			}
			else if (f.nType==3)
			{
				GpsNumber o = (GpsNumber)f.oField;
				o.SetOriginalBorder();
			}
			
			else if (f.nType==19)
			{
				OtsCacheCombo o = (OtsCacheCombo)f.oField;
				o.SetOriginalBorder();
			}
			
			else if (f.nType==2)
			{
				OtsCode o=(OtsCode)f.oField;
				o.SetOriginalBorder();
			}
		}
	}

	public void Open(boolean loadOnStartup){
		setLoadGridOnStartup(loadOnStartup);
		Open();
	}
	
	/**
	 * Opens sub engines first and hides fields marked always hidden. The descriptors must be
	 * loaded before SetRecordID, and in-memory grids are not fetched because their rows come from
	 * the parent. The form ends disabled in 'V'.
	 */
	public void Open()
	{
		event.BeforeOpen();

		for (int i=0;i<vSubEngines.size();i++)
		{
			Engine sub=(Engine)vSubEngines.elementAt(i);
			sub.Open();
		}

		for (int i=0;i<vFields.size();i++)
		{
			EngineField f=(EngineField)vFields.elementAt(i);

			if (f.IsAlwaysHide) f.SetVisible(false);
		}

		LoadRecordDefinition();

		if (grid!=null)
		{
			grid.SetRecordID(RecIDGrid,RecordDesGrid,SortGrid,100);
			if (!grid.IsOnMemory && getLoadGridOnStartup()){
				grid.ReLoadData();
				event.AfterGridDataLoad();
				FillGrid();
			}
		}

		SetEnabled(false);
		SetMode('V');

		event.AfterOpen();
	}
	
	/**
	 * Same as NextFocus(int) but passes skipButtons, so a button at the next position is passed
	 * over.
	 */
	public void NextFocusField(int p)
	{	
		Object o = vFocusList.elementAt(p);
		
		if(o instanceof EngineField){

			EngineField ff=(EngineField)vFocusList.elementAt(p);
			if (!event.BeforeFocusLost(ff.getFieldName(),true)) return;
	
			if (ff.IsRadioButton && ff.RadioSelected!=-1 && ff.RadioSelected<ff.RadioTotal-1)
			{
				JRadioButton rb=(JRadioButton)ff.vRadioControls.elementAt(ff.RadioSelected);
				if (rb.isShowing() && rb.isFocusable())
				{
					ff.SetFocus(ff.RadioSelected+1);
					return;
				}
			}
		}else if(o instanceof EngineCommand){
			EngineCommand cmd = (EngineCommand)vFocusList.elementAt(p);
			if (!event.BeforeFocusLost(cmd.getCommandAction(),true)) return;
		}
		int s=vFocusList.size();
		int n=p+1;
		if (n>=s) n=0;
		Focus(n,true,true);

	}
	
	/**
	 * A false BeforeFocusLost keeps focus where it is. Inside a radio group focus first moves to
	 * the next button, and the index wraps from the last entry back to 0.
	 */
	public void NextFocus(int p)
	{	
		Object o = vFocusList.elementAt(p);
		
		if(o instanceof EngineField){

			EngineField ff=(EngineField)vFocusList.elementAt(p);
			if (!event.BeforeFocusLost(ff.getFieldName(),true)) return;
	
			if (ff.IsRadioButton && ff.RadioSelected!=-1 && ff.RadioSelected<ff.RadioTotal-1)
			{
				JRadioButton rb=(JRadioButton)ff.vRadioControls.elementAt(ff.RadioSelected);
				if (rb.isShowing() && rb.isFocusable())
				{
					ff.SetFocus(ff.RadioSelected+1);
					return;
				}
			}
		}else if(o instanceof EngineCommand){
			EngineCommand cmd = (EngineCommand)vFocusList.elementAt(p);
			if (!event.BeforeFocusLost(cmd.getCommandAction(),true)) return;
		}
		int s=vFocusList.size();
		int n=p+1;
		if (n>=s) n=0;
		Focus(n,true,false);

	}

	
	/**
	 * Mirror of NextFocus: steps to the previous radio button first, and wraps from index 0 to the
	 * last entry.
	 */
	public void PreviousFocus(int p)
	{
		Object o = vFocusList.elementAt(p);
		int n,s;
		if(o instanceof EngineField){

			EngineField ff=(EngineField)vFocusList.elementAt(p);

			if (!event.BeforeFocusLost(ff.getFieldName(),false)) return;

			if (ff.IsRadioButton && ff.RadioSelected!=-1 && ff.RadioSelected>0)
			{
				JRadioButton rb=(JRadioButton)ff.vRadioControls.elementAt(ff.RadioSelected);
				if (rb.isShowing() && rb.isFocusable())
				{
					ff.SetFocus(ff.RadioSelected-1);
					return;
				}
			}
		}else if(o instanceof EngineCommand){
			EngineCommand cmd = (EngineCommand)vFocusList.elementAt(p);
			if (!event.BeforeFocusLost(cmd.getCommandAction(),false)) return;
		}

		s=vFocusList.size();
		n=p-1;
		if (n<0) n=s-1;

		Focus(n,false,false);
	}
	
	/**
	 * Field names are tried before command names; an unknown name does nothing.
	 */
	public void NextFocus(String controlName) {		
		
		EngineField engineField = getField(controlName);
		if (engineField != null) {
			int currentFieldIndex = vFocusList.indexOf(engineField);
			NextFocus(currentFieldIndex);
		} else {
			EngineCommand engineCommand = getCommand(controlName);
			if (engineCommand != null) {
				int currentCommandIndex = vFocusList.indexOf(engineCommand);
				NextFocus(currentCommandIndex);
			}
		}
		
	}
	
	public void Focus(int n)
	{
		Focus(n,true,false);
	}
        
    public int getFocusableListSize(){
        return vFocusList.size();
    }

	/**
	 * Does nothing when focus is disabled, when no entry can take focus, or when n is outside the
	 * list. An entry that cannot take focus is skipped by calling NextFocus or PreviousFocus,
	 * which fires BeforeFocusLost for it and passes skipButtons false, so only the entry at n is
	 * skipped as a button. event.Focus fires for each entry visited as the calls return.
	 */
	public void Focus(int n, boolean forward, boolean skipButtons)
	{
			if (FocusDisabled) return;
			
			// With nothing focusable, the skipping below would never find a target.
			if(countFocusableFields() == 0) return;
			
			if(vFocusList != null && n < vFocusList.size()) {
				Object o = vFocusList.get(n);
				
				if(o instanceof EngineField){
					EngineField f=(EngineField)o;
					if(f != null){
						if(isFocusableControl(f)){
							// Moving forward enters a radio group at its first button, moving
							// backward at its last.
							if (f.IsRadioButton) f.SetFocus(forward?0:(f.vRadioControls.size()-1));
							else f.SetFocus();
						}
						else{
							if(forward) NextFocus(n);
							else PreviousFocus(n);
						}
						
					}
				}
				if(o instanceof EngineCommand){
					EngineCommand c = (EngineCommand)o;
					if (!skipButtons && c.oCommand.isShowing() && c.oCommand.isEnabled() && c.oCommand.isFocusable()) c.SetFocus();
					else {
						// Se il controllo corrente non e' quello corretto
						// mi sposto di 1 in avanti
						if(forward)NextFocus(n);
						// o all'indietro
						else PreviousFocus(n);
					}
				}	
				event.Focus(o);
			}	
	}
	
	public Component getFocusedComponent() {
		return focusedComponent;
	}

	public void setFocusedComponent(Component focusedComponent) {
		this.focusedComponent = focusedComponent;
	}

	/**
	 * Always-disabled, always-hidden and OtsCode fields never take focus. A radio group counts
	 * when any of its buttons is showing, enabled and focusable, and any other field or command
	 * when its component is.
	 */
	public boolean isFocusableControl(Object control){
		if(control instanceof EngineField){	
			EngineField engineField = (EngineField)control;
			if(!engineField.IsAlwaysDisabled && !engineField.IsAlwaysHide && !(engineField.oField instanceof OtsCode) ){
				if(engineField.IsRadioButton){
					for(int i=0;i<engineField.vRadioControls.size();i++){
						Component comp = (Component)engineField.vRadioControls.get(i);
						if(comp.isShowing() && comp.isEnabled() && comp.isFocusable())
						return true;
					}
					return false;
				}else{
					if( engineField.oField != null && 
						engineField.oField.isShowing() && 
						engineField.oField.isEnabled() && 
						engineField.oField.isFocusable()){				
						return true;
					}	
					else 
						return false;
				}
			}else return false;
		}
		else if(control instanceof EngineCommand){
			EngineCommand engineCommand = (EngineCommand)control;
			if(engineCommand.oCommand.isShowing() && engineCommand.oCommand.isEnabled() && engineCommand.oCommand.isFocusable()){
				return true;
			}else return false;
		}
		return false;
	}
	
	public int countFocusableFields(){
		int ff = 0;
		for(Iterator it = vFocusList.iterator();it.hasNext();){
			if(isFocusableControl(it.next())) ff++;
		}
		return ff;
	}

	/**
	 * -1 ids are skipped. A failed lookup is printed and leaves the descriptor, and the key and
	 * version ids taken from it, as they were.
	 */
	public void LoadRecordDefinition()
	{
		try
		{
		    if (RecIDGrid!=-1)
		    {
				RecordDesGrid=fMain.frame.getRecordDescriptor(RecIDGrid);
				KeyIDGrid=RecordDesGrid.getNFieldIDKey();
				VersionIDGrid=RecordDesGrid.getNFieldIDVersion();
		    }
		}
		catch (Exception e)
		{
                  e.printStackTrace();
		}
		
		try
		{
			if (RecIDControls!=-1)
			{
				DataControls.RecDescriptor=fMain.frame.getRecordDescriptor(RecIDControls);
				KeyID=DataControls.RecDescriptor.getNFieldIDKey();
				VersionID=DataControls.RecDescriptor.getNFieldIDVersion();
			}
		}
		catch (Exception e)
		{
                  e.printStackTrace();
		}
	}

	/**
	 * Loads the clicked grid row into the form for editing. In memory mode the stored RecordValue
	 * is used directly. Otherwise the row's key and version (0 when missing) are read and the full
	 * record is fetched. In multiple mode, every sub grid is cleared once before the extra records
	 * go to AddRecord, so a sub grid keeps every record routed to it. The return inside the try
	 * still runs the finally block, which resets the status and cursor. When CheckBeforeLoad
	 * refuses, no BeforeLoad is fired.
	 */
	public void DoEditRow(int r)
	{
		try
		{
			setCursor(Cursor.WAIT_CURSOR);
			status=LOADING_RECORD;
			if (!event.CheckBeforeLoad()) return;
			event.BeforeLoad();
			RowEdited=r;
			RecordValue c;
			int idx=IndexOfRow(r);
			if (idx!=-1)
			{
				c=(RecordValue)grid.Data.vData.elementAt(idx);
				if (IsOnMemory)
				{
					FillComponents(DataControls.RecDescriptor,c);
					Edit();
					return;
				}
				// The key must be an Integer field stored under KeyIDGrid in the grid row.
				FieldValue v=(FieldValue)c.hFields.get(KeyIDGrid);
				int key=((Integer)v.oFieldValue).intValue();
				KeyValue=new Integer(key);

				int version=0;
				if (VersionIDGrid!=null)
				{
					v=(FieldValue)c.hFields.get(VersionIDGrid);
				                version=((v!=null) && (v.oFieldValue!=null) ? ((Integer)v.oFieldValue).intValue():0);
				}
				VersionValue=new Integer(version);

				CommandResult res;
				if (IsMultiple)
					res=proto.multipleCommandLoad(sFormName,KeyValue);
				else 
					res=proto.loadRecordValue(RecIDControls,key);	

				// When the load fails or returns no data, the method leaves without a message.
				if (res.returnCode==1 && res.data.size()>=1)
				{
					List rvs=null;
					RecordValue rv;
					if (IsMultiple)
					{
						rvs=(List)res.data.get(2);
						rv=(RecordValue)rvs.get(0);
						for (int j=0;j<vSubEngines.size();j++)
						{
							Engine sub=(Engine)vSubEngines.elementAt(j);
							sub.grid.Data.vData.clear();
							sub.grid.Data.hDataIndex.clear();
							sub.grid.Clear();
						}
						for (int i=1;i<rvs.size();i++) {

							RecordValue srv=(RecordValue)rvs.get(i);

							for (int j=0;j<vSubEngines.size();j++)
							{
								Engine sub=(Engine)vSubEngines.elementAt(j);
								sub.AddRecord(srv);
							}
						}
					}
					else 
					{
						rv=(RecordValue)res.data.get(0);
						rvs=new Vector();
						rvs.add(rv);
					}

					FillComponents(DataControls.RecDescriptor,rv);
					Edit();
					event.AfterLoad(rvs);
				}
				return;
			}
		}
		catch (Exception e)
		{
                  e.printStackTrace();
			return;
		}
		finally
		{
			status=SLEEPING;
			setCursor(Cursor.DEFAULT_CURSOR);
		}
	}

	public Hashtable getHFields() {
		return hFields;
	}

	/**
	 * @param loadgridonstartup the loadgridonstartup to set
	 */
	public void setLoadGridOnStartup(boolean loadgridonstartup) {
		this.loadgridonstartup = loadgridonstartup;
	}
	
	/**
	 * @return the loadgridonstartup
	 */
	public boolean getLoadGridOnStartup() {
		return loadgridonstartup;
	}

	/**
	 * Runs the same required check as Update without saving, and leaves the required borders
	 * visible when it fails.
	 */
	public boolean isValidForm() {
		
		TurnOffRequired();
		
		if (CheckRequired()) {
			TurnOnRequired();
			String msg=fMain.frame.Resources.getString("CAMPI_OBBLIGATORI_NON_IMPOSTATI");
			JOptionPane.showMessageDialog(fMain.frame,msg,fMain.frame.Resources.getString("DIALOG_TITLE"),JOptionPane.ERROR_MESSAGE);
			return false;
		} 
		else return true;
			
	}
}
