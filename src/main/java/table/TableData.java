/*
 * Swing table that loads the records of one record type through a TableProtocol, stores them in a
 * DataSet and shows one formatted row per record. LoadData starts a DataLoader whose construct
 * step calls doWork. doWork fetches every record at once, a fixed count, or successive 200-record
 * pages, and hands each result to updateStatus, which stores the records and adds rows. Arrays
 * filled by SetModel and SetColumn map each column to a field name, sort text and a
 * conditional-format rule, and setConditionalFormatting colors every row that is added. Listeners
 * registered with addLoadingListener hear when a load starts and finishes, and the optional info
 * label and search button follow the same state.
 */
package table;

import com.fc.utility.Helper;
import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.Split;

import controls.GpsLabel;
import controls.OtsButton;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import reports.Corrispettivi;
import reports.ExcelExporter;
import reports.ExcelReports;

import utility.SwingWorker;

public class TableData extends Table{

	private static final long serialVersionUID = -3357882018979294450L;

	/**
	 * Records loaded or filled so far; SetRecordID replaces it and ReLoadData empties it. Records
	 * whose sTipoOperazione is "D" stay here but are neither counted by GetRowCount nor shown by
	 * Fill_.
	 */
	public DataSet Data;
	int PageLength;
	/**
	 * Zero-based index of the next page doWork requests in paged mode; it is reset to 0 whenever
	 * loading restarts.
	 */
	int NextPage;
	/**
	 * True while doWork should keep fetching; it is cleared after one fetch in full or limited
	 * mode, or when a page comes back short.
	 */
	boolean MoreData;
	
	/**
	 * Pattern used for both Date and LocalDate values in formatColumnValue.
	 */
	private String dateFormat = "dd/MM/yyyy";
	TableProtocol proto;
	

	public String[] colOrder;
	/**
	 * When true, ReLoadData does nothing, so the records already held are kept.
	 */
	public boolean IsOnMemory=false; 
	
	private SwingWorker worker=null;
	/**
	 * Set in DataLoader.construct and cleared in DataLoader.finished; LoadData ignores calls while
	 * it is true.
	 */
	private boolean loading = false;

	/**
	 * Key-field value kept by updateStatus and Fill_; Clear sets it to -1.
	 */
	private Integer LastLoadedId = null;
	/**
	 * Rows per request in paged mode; a page of exactly this size makes doWork ask for the next
	 * one.
	 */
	private final int PAGE_SIZE = 200;

	private boolean fullLoad = false;
	/**
	 * -1 means no limit; any value of 0 or more makes doWork fetch once, with this value as the
	 * count and page 0.
	 */
	private int PageLimit = -1;

	protected fMain form;
	
	private GpsLabel lblInfo;
	Hashtable<String, String> msgs = null;
	
	private OtsButton btnSearch = null;
	
	
	private String SortGrid = "";
	
	/**
	 * Number of decimal places formatColumnValue gives to BigDecimal cells.
	 */
	public  int scale = 2;

	public boolean IsLoading() { return loading; }
	

	
	/**
	 * Builds a RecordValue for the record type of Data's descriptor from the displayed cells of
	 * one row, matching each column to its field ID by name. Values are the cells' toString text,
	 * so they carry display formatting (a true Boolean comes back as "Sì"), and null cells add no
	 * field.
	 */
	public RecordValue GetRecordValue( int row){
		
		RecordDescriptorImpl rd= this.Data.RecDescriptor;
		RecordValue rv =new RecordValue( rd.getNRecordID().intValue()  );
		for ( int n=0; n< colField.length; n++){
			String s_field = colField[n];
			int f_id = rd.getFieldID(s_field);
			Object cell = this.getValueAt(row,n);
			if (cell == null)
				continue;
			String v = cell.toString();
			FieldValue fv = new FieldValue(v, f_id);
			if (fv!=null)
			 rv.addField(fv);
		}
		return  rv;
	}
	
	
	public void setProtocol(TableProtocol p)
	{
		proto = p;
	}
	
	
	/**
	 * Allocates the per-column arrays with c slots before the superclass sets up the columns;
	 * SetColumn writes into them by index, so it must follow this call and use an index below c.
	 */
	@Override
	public void SetModel( int c)
	{
		colField = new String[c];
		colOrder = new  String[c];
		colWidths = new int[c];
		defaultColWidths = new int[c];
		colCondFom= new String[c];
		super.SetModel(c);
	}
	
	

	/**
	 * Stores the width both as current and as default, so autosize can later rescale from the
	 * width given here.
	 */
	public void SetColumn( int c, String caption, int width, String field, String order, String conditionalFormatting)
	{
		colField[c]= field;
		colOrder[c]= order;
		colWidths[c]= width;
		defaultColWidths[c]= width;
		colCondFom[c] = conditionalFormatting;
		
		SetColumnText( c, caption);
		SetColumnWidth( c, width);
	}
	
	
	/**
	 * Passes an empty condition, which setConditionalFormatting skips.
	 */
	public void SetColumn( int c, String caption, int width, String field, String sOrder)
	{
		SetColumn(c, caption, width, field, sOrder, "");
	}

	

	/**
	 * Does nothing when the ratio already matches the frame's display ratio. Widths are recomputed
	 * from defaultColWidths and not from the current widths, so repeated calls do not compound: a
	 * default of 150 at ratio 1.2 gives 180, and the cast drops any fraction.
	 */
	@Override
	public void autosize()
	{
		if (this.ratio == fMain.frame.DisplayRatio)
			return;
		
		super.autosize();
		
		int[] cwdt = this.defaultColWidths;
		int ncols = cwdt.length;
		for ( int c=0; c< ncols; c++)
		{
			int w = (int)(cwdt[c]*ratio);
			colWidths[c] =  w;
			SetColumnWidth( c, w);
		}
		
		invalidate();
	}

	/**
	 * Each call also installs fresh header and cell renderers on column c.
	 */
	@Override
	public void SetColumnWidth( int c, int w)
	{
		super.SetColumnWidth( c, w);
		
			getTableHeader().getColumnModel().getColumn(c).setWidth( w );
			getTableHeader().getColumnModel().getColumn(c).setHeaderRenderer(new CellHeaderRender());
			getColumnModel().getColumn(c).setCellRenderer(new CellRender());
	}
	
	
	/**
	 * Resets paging and replaces Data with an empty DataSet that uses the given descriptor, so any
	 * records held before are dropped; nothing is fetched until LoadData.
	 */
	public void SetRecordID( int recID, RecordDescriptorImpl rd, String sort, int page)
	{
		RecordID = recID;
		Sort = sort;
		this.PageLength = page;
		this.NextPage = 0;
		this.MoreData = true;
		this.Data = new DataSet();
		this.Data.RecDescriptor = rd;
	}
	
	
	
	
	public void setParentForm(fMain form) { this.form = form;  }
	
	
	/**
	 * Fetches the descriptor from the parent form, so setParentForm must have been called first or
	 * form is null.
	 */
	public void SetRecordID( int recordID, String sort, int pageLength)
	{
		RecordID = recordID;
		Sort = sort;
		this.PageLength = pageLength;
		this.NextPage = 0;
		this.MoreData = true;
		this.Data = new DataSet();
		this.Data.RecDescriptor = form.getRecordDescriptor(recordID);
	}
	
	
	
	public void SetAutoLoad( )
	{ 
		JScrollBar sb = this.sp.getVerticalScrollBar();
		sb.addAdjustmentListener(new TableData.AdjustmentAdapter(this, sb));
	}
	
	/**
	 * Restarts loading from page 0: clears the held records and the shown rows, then starts a
	 * background load.
	 */
	public void ReLoadData()
	{
		if ( IsOnMemory)
			return ;
		
		this.MoreData = true;
		this.NextPage = 0;
		this.Data.vData.clear();
		this.Clear();
		LoadData();
	}

	
	
	

	
	/**
	 * Fetches until no more data is expected and inserts each result as it arrives. In paged mode
	 * with 450 matching records, pages 0, 1 and 2 return 200, 200 and 50 records; the short third
	 * page clears MoreData, and the next pass returns "All Done". With exactly 400 records, a
	 * fourth, empty request is needed before it stops. A return code of 0 counts as failure: the
	 * message is shown and loading stops, keeping the rows fetched so far.
	 */
	Object doWork()
	{ 
		CommandResult res=null;
		
		try {
			do {
				if (!MoreData) return "All Done";

				// The request mode is chosen in this order: full load, then fixed page limit, then
				// paged.
				if (fullLoad) {
					res = proto.loadRecordValues( RecordID, -1, -1, this.Sort, this.Filter);
				}
				else if (this.PageLimit != -1) {
					res = proto.loadRecordValues( RecordID, this.PageLimit, 0, this.Sort, this.Filter);
				}
				else {
					res = proto.loadRecordValues( RecordID, PAGE_SIZE, this.NextPage, this.Sort, this.Filter);
				}


				if (res.returnCode == 0)
				{
					JOptionPane.showMessageDialog( this.sp.getParent(), res.message,"", JOptionPane.ERROR_MESSAGE);
					return "Loading failed";
				}

				if (fullLoad || (this.PageLimit >= 0)) {
					MoreData = false;
				}
				else {
					NextPage++;
					MoreData = (res.data.size() == PAGE_SIZE);
				}
				
				CommandResult page = res;
				// Clearing res before inserting keeps the updateStatus call after the catch from
				// inserting this page a second time if an exception follows.
				res = null;
				updateStatus(page);
				// Thread.interrupted() also clears the flag. The exception lands in the catch
				// below before returning "Interrupted".
				if ( Thread.interrupted() ) {
					throw new InterruptedException();
				}
			} while  ( true );
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// If an exception left a fetched result in res, its records are still inserted;
		// updateStatus ignores a null res or one without data.
		updateStatus( res);
		return "Interrupted";

	}

	/**
	 * Marks each fetched record with operation type "N" and appends it to Data. When every column
	 * has a field name, it also adds a formatted row and colors it. A cell whose lookup or
	 * formatting throws, for example a field missing from the record, stays null in the row.
	 */
	void updateStatus( final CommandResult res)
	{ 		
		if (res == null || res.data==null)
			return;
		
		
			for ( int n=0; n< res.data.size(); n++)
			{
				RecordValue rv = (RecordValue)res.data.get( n);
				rv.sTipoOperazione = "N";
				this.Data.InsertRecordValue(rv);
				int cl = getColumnCount();
				
				// Rows are added only when there is a field name for every column; otherwise
				// records are stored without being shown.
				if ( colField.length==  cl)
				{
					Object[] s= new Object[cl];
					for (int i=0; i<cl; i++)
					{
						try {
							Integer f_id = Data.RecDescriptor.getFieldID(colField[i]);
							FieldValue v = rv.getFieldValue( f_id);
							Object value = v.oFieldValue;
							// Keeps the key field's value whenever n equals the last index of
							// Data. On a first load into an empty DataSet, that holds for each
							// record in turn and leaves the last record's key.
							if (f_id.compareTo(Data.RecDescriptor.getNFieldIDKey()) == 0 && (n == Data.vData.size() - 1))
								LastLoadedId = (Integer)value;
							s[i]= formatColumnValue( value);
						} catch ( Exception e ){}
					}
					AddRow(s );
					setConditionalFormatting( s, getRowCount() - 1);
				}
			}
	}

	
	

	
	/**
	 * Starts a DataLoader unless loading is already flagged, and disables the search button until
	 * the finished event enables it again.
	 */
	public void LoadData()
	{
		if (this.loading)
			return;
		
		if (btnSearch != null)
			btnSearch.setEnabled(false);
		
		this.worker = new DataLoader(this);
		this.worker.start(); 
	
	}
	

	
	
	/**
	 * SwingWorker subclass that runs doWork in construct and restores the label, cursor and
	 * listeners in finished.
	 */
	class DataLoader extends SwingWorker 
	{
		TableData owner =  null;
		
		public DataLoader( TableData owner)
		{
			this.owner = owner;
			
		}
		
		public Object construct()
		{
			loading=true;
			// The wait cursor and "SEARCH" text are set only when both the label and the message
			// table are present.
			if (lblInfo != null && msgs != null)
			{
				owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				lblInfo.setText(msgs.get("SEARCH"));
			}
			// Listeners are notified after the loading flag is set, so IsLoading() is already true
			// for them.
			fireLoadingEvent(new StartedLoadingEvent(this));
			return TableData.this.doWork();
		}
	
		//Runs on the event-dispatching thread.
		public void finished()
		{
			if (lblInfo != null && msgs != null)
			{
				// The count covers every stored record, including any marked "D": 3 records show
				// "3 " followed by the MORE_RESULTS text, 1 record shows the ONE_RESULT text, and
				// 0 records show the NO_RESULTS text.
				if (Data.vData.size() > 1)
					lblInfo.setText(Data.vData.size() + " " + msgs.get("MORE_RESULTS"));
				else if (Data.vData.size() == 1)
					lblInfo.setText("1 " + msgs.get("ONE_RESULT"));
				else
					lblInfo.setText(msgs.get("NO_RESULTS"));
				lblInfo.repaint();
			}
			// Cursor and enabled state are restored even when no label is set.
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			owner.setEnabled(true);
			loading=false;
			fireLoadingEvent(new FinishedLoadingEvent(owner));
		}
		
	}

	
	/**
	 * Rebuilds the shown rows from the records already in Data without fetching again.
	 */
	public void ReFill()
	{
		this.MoreData = true;
		this.NextPage = 0;
		this.Clear();
		this.Fill_();
	}
	
	@Override
	public void Clear() {
		super.Clear();
		if (lblInfo != null)
			lblInfo.setText("");
		this.LastLoadedId = new Integer(-1);		
	}

	/**
	 * Replaces both per-cell color maps with empty ones, dropping every stored cell color.
	 */
	public void ClearBackgroundColors( )
	{
		cellBackgroundColors=null;
		cellForegroundColors=null;
		
		cellBackgroundColors = new Hashtable<>();
		cellForegroundColors = new Hashtable<>();
	}
	
	/**
	 * Counts the stored records not marked "D", or returns 0 when there is no DataSet. This
	 * differs from the inherited getRowCount that Fill_ uses.
	 */
	@Override
	public int GetRowCount()
	{
		int n=0;
		if (this.Data == null)
			return 0;
		 
		for ( int r=0; r< this.Data.vData.size(); r++)
		{
			RecordValue rv = (RecordValue)this.Data.vData.elementAt(r);
			if ( !rv.sTipoOperazione.equals("D"))
				n++;
		}
		
		return n;
		
	}
	public void Fill() {
		this.ReFill();
	}
	
	 
	/**
	 * Adds one row per stored record not marked "D". It returns at once, clearing the label, when
	 * there is no DataSet or when the table's row count already equals the number of stored
	 * records. It also returns when the column fields do not match the column count.
	 */
	public void Fill_()
	{
		if (this.Data == null || getRowCount() == this.Data.vData.size())
		{
			if (lblInfo != null)
				lblInfo.setText("");
			return;
		}
		int n = getColumnCount();
		if ( colField.length !=  n)
			return;
		
		for ( int r=0; r< this.Data.vData.size(); r++)
		{
			RecordValue record = (RecordValue)this.Data.vData.elementAt(r);
			Object[] s= new Object[n];
			for (int i=0; i<n; i++)
			{
				try {
					Integer f_id = Data.RecDescriptor.getFieldID(colField[i]);
					FieldValue v = record.getFieldValue( f_id);
					Object value = v.oFieldValue;
					if (f_id.compareTo(Data.RecDescriptor.getNFieldIDKey()) == 0 && (r == Data.vData.size() - 1))
						LastLoadedId = (Integer)value;
					s[i]= formatColumnValue( value);
				} catch ( Exception e ){}
			}
			
			RecordValue rv = (RecordValue)this.Data.vData.elementAt(r);
			if ( !rv.sTipoOperazione.equals("D"))
				AddRow( s );	

			setConditionalFormatting( s, r);

		}
	}
	
	
	/**
	 * Each colCondFom entry has the form "op;value". A quoted value compares as text and an
	 * unquoted one as BigDecimal, or as text when the cell is a String. The first matching column
	 * grays the row with blue text, and otherwise the row gets look-and-feel defaults. Columns with
	 * an empty condition or a null cell are skipped.
	 */
	protected void setConditionalFormatting(Object[] s, int row)
	{
		// Valutiamo le condizioni
		boolean mustbeformatted=false;
		String comp="";
		String cond="";
		
		for ( int c=0; c < colField.length; c++)
		{
			String condition = colCondFom[c];
			if (condition.equals("") || s[c] == null)
				continue;
			
			Split splitter = new Split ( condition, ";");
			
			if (splitter.getSize() > 0)
			{
				comp = splitter.getItem( 0);
				cond = splitter.getItem( 1);
				
				if (comp.equals("="))
				{
					// A quote anywhere marks a text condition: "=;'OK'" strips the quotes and
					// matches a cell equal to OK, and the cell must then be a String.
					if (cond.indexOf("'") != -1)
					{
						cond = cond.replace("'", "");
						String v= (String)s[c];
						if (v.equals(cond))
						{
							mustbeformatted = true;
							break;
						}
					}
					else {
						// Unquoted conditions compare a BigDecimal cell as a number; formatColumnValue
						// returns every other field as a String, which compares as text.
						BigDecimal bv = s[c] instanceof BigDecimal ? (BigDecimal)s[c] : null;
						// An unquoted condition must parse as a number, or the BigDecimal
						// constructor throws NumberFormatException out of this method.
						BigDecimal bcond = new BigDecimal(cond);

						// compareTo ignores scale, so a cell of 5.00 matches "=;5", which
						// BigDecimal.equals would not.
						if (bv != null ? bv.compareTo(bcond) == 0 : s[c].equals(cond))
						{
							mustbeformatted = true;
							break;
						}
					}
					
				}
				else if (comp.equals(">"))
				{
					
				}
				else if (comp.equals("<"))
				{
					
				}
				else if (comp.equals("<>"))
				{
					
					// Mirrors the "=" branch with the test negated: "<>;'OK'" formats the row when
					// the cell text is anything but OK.
					if (cond.indexOf("'") != -1)
					{
						cond = cond.replace("'", "");
						String v= (String)s[c];
						if (!v.equals(cond))
						{
							mustbeformatted = true;
							break;
						}
					}
					else {
						BigDecimal bv = s[c] instanceof BigDecimal ? (BigDecimal)s[c] : null;
						BigDecimal bcond = new BigDecimal(cond);

						if (bv != null ? bv.compareTo(bcond) != 0 : !s[c].equals(cond))
						{
							mustbeformatted = true;
							break;
						}
					}
					
				}
			}
		}
		// Both branches set a color, so a row that no longer matches loses the highlight when it
		// is formatted again.
		if (mustbeformatted)
		{
			SetRowBackground( row, new Color(220,220,220));
			SetRowForeground( row, new Color( 0,143,245));
			
		}
		else
		{
			SetRowBackground(row, UIManager.getColor("Table.background") );
			SetRowForeground( row, UIManager.getColor("Table.foreground"));
		}
	
	}
	
	public String getDateFormat() {
		return dateFormat;
	}

	
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	
	/**
	 * Turns a field value into a cell value. Dates become text in dateFormat and Booleans become
	 * "Sì" or "No". BigDecimals stay numeric, set to scale places (1.5 with scale 2 becomes 1.50),
	 * so numeric conditions still work. Anything else becomes its toString text. A null value
	 * throws NullPointerException, which the callers catch, leaving the cell null.
	 */
	private Object formatColumnValue(Object value)
	{
		if (value instanceof Date)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			return sdf.format((Date)value); 
		}
		else if (value instanceof LocalDate)
		{
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dateFormat);
			return formatter.format((LocalDate)value); 
		}
		else if (value instanceof Boolean)
		{ 
			return ((Boolean)value) ? "Sì" : "No";
		}
		else if (value instanceof BigDecimal)
		{
			BigDecimal v =((BigDecimal)value).setScale(scale, NumberUtility.ROUND);
			return v;
			
		}
		return value.toString();
	}
	
	
	/**
	 * Listener that SetAutoLoad adds to the vertical scroll bar; it keeps references to the table
	 * and the bar.
	 */
	class AdjustmentAdapter implements AdjustmentListener	
	{
		TableData t;
		JScrollBar s;
		
		AdjustmentAdapter( TableData t, JScrollBar s){ this.t = t;	this.s = s; }

		@Override
		public void adjustmentValueChanged(AdjustmentEvent evt) { }
		
	}
	
	
	/**
	 * Listeners are told when a DataLoader starts and when it finishes.
	 */
	public interface LoadingListener extends EventListener 
	{
    	public void startedLoading(StartedLoadingEvent evt);
    	public void finishedLoading(FinishedLoadingEvent evt);
	}

	/**
	 * Base event; building any subtype first disables the search button, if one is set.
	 */
	public class LoadingEvent extends EventObject
	{
		private static final long serialVersionUID = 7990848375313924415L;

		public LoadingEvent(Object source) {
			super(source);
			
			if (btnSearch != null)
				btnSearch.setEnabled(false);
		}        
	}

	public  class StartedLoadingEvent extends LoadingEvent 
	{

		private static final long serialVersionUID = 6372379642996344515L;

		public StartedLoadingEvent(Object source) {
			super(source);
			
			if (btnSearch != null)
				btnSearch.setEnabled(false);
		}
	}

	/**
	 * The base constructor disables the button and this one then enables it, so a finished event
	 * leaves it enabled.
	 */
	public  class FinishedLoadingEvent extends LoadingEvent 
	{

		private static final long serialVersionUID = -2441041856523771571L;

		public FinishedLoadingEvent(Object source) {
			super(source);
			
			if (btnSearch != null)
				btnSearch.setEnabled(true);
		}
	}

	protected EventListenerList listenerList = new EventListenerList();

	public void addLoadingListener(LoadingListener listener) {
		listenerList.add(LoadingListener.class, listener);
	}

	public void removeLoadingListener(LoadingListener listener) {
		listenerList.remove(LoadingListener.class, listener);
    }

    /**
     * Only StartedLoadingEvent and FinishedLoadingEvent reach a listener; a plain LoadingEvent is
     * passed over.
     */
    void fireLoadingEvent(LoadingEvent evt) {
    	// Guaranteed to return a non-null array
    	Object[] listeners = listenerList.getListenerList();

    	// Process the listeners first to last, notifying
    	// those that are interested in this event
    	for (int i = 0; i < listeners.length; i+=2) {
    		if (listeners[i] == LoadingListener.class) {
    			if (evt instanceof StartedLoadingEvent)
    				((LoadingListener)listeners[i+1]).startedLoading((StartedLoadingEvent)evt);
    			else if (evt instanceof FinishedLoadingEvent)
    				((LoadingListener)listeners[i+1]).finishedLoading((FinishedLoadingEvent)evt);
    		}         
    	}
    }

    
    
	public void openExcelFile() throws Exception {
		openExcelFile(null, null, false);
	}

	public void openExcelFile(String reports, String Title) throws Exception {
		openExcelFile(reports, Title, false);
	}

	/**
	 * A null report name selects ExcelExporter and "corrispettivi" selects Corrispettivi; any
	 * other name leaves report null, so showTableExcel throws NullPointerException.
	 */
	public void openExcelFile(String reports, String Title, boolean solovisibile) throws Exception {
		ExcelReports report = null;

		if (reports == null) {
			report = new ExcelExporter(this, Title, solovisibile);
		}
		else  if (reports.equals("corrispettivi")) {
			report = new Corrispettivi(this, Title, solovisibile);
		}
		
		report.showTableExcel();
	}
	
	
	/**
	 * Opens in the browser a URL built from the print base URL and the frame's CodiceAzienda,
	 * sessionID, FilialeID, Language, UtenteID and Anno values, asking for the spreadsheet with
	 * the given ID. An IOException is shown in an error dialog.
	 */
	private void PrintDocument( String fileId)
	{
		try {
			BrowserLaunch.openURL(Configuration.getUrlPrint() + "ExcelServlet?code=" + fMain.frame.CodiceAzienda +
					"&site=" + fMain.frame.CodiceAzienda + "_" +fMain.sessionID + 
					"&filID=" + fMain.frame.FilialeID.intValue() +
					"&langID=" + fMain.frame.Language +
					"&opeID=" + fMain.frame.UtenteID.intValue() +
					"&Anno=" + fMain.frame.Anno.intValue() +
					"&azione=ExcelReport&comando=gridtoexcel&xlsid=" + fileId);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(fMain.frame, e.getMessage(), fMain.frame.Resources.getString("DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
		}	
	}
	
	/**
	 * Creates the tooltip array with r slots; setrowToolTipText needs it, and gettrowToolTipText
	 * returns an empty string until it exists.
	 */
	public void initrowToolTipText(int r) {
		rowToolTipText = new String[r];
	}

	public String gettrowToolTipText(int r) {
		if (rowToolTipText != null)
			return Helper.SafeString(rowToolTipText[r]);
		else
			return "";
	}

	/**
	 * Throws if initrowToolTipText has not been called or if r is outside the array.
	 */
	public void setrowToolTipText(int r, String value) {
		rowToolTipText[r] = value;
	}
	
	public void setLabelInfo(GpsLabel lbl)
	{
		lblInfo = lbl;
	}

	public void setLabelInfoMsgs(Hashtable<String, String> msgs)
	{
		this.msgs = msgs;
	}
	
	public void setSearchButton(OtsButton btnCerca)
	{
		btnSearch = btnCerca;
	}
	
	public OtsButton getSearchButton()
	{
		return btnSearch;
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{ 
		super.setEnabled(enabled);
	}
	
	public boolean isFullLoad() {
		return fullLoad;
	}

	public void setFullLoad(boolean fullLoad) {
		this.fullLoad = fullLoad;
	}

	public int getPageLimit() {
		return PageLimit;
	}

	public void setPageLimit(int pageLimit) {
		PageLimit = pageLimit;
	}

	/**
	 * Synchronized, so a value set on one thread is seen by reads on another.
	 */
	public synchronized String getSortGrid() {
		return SortGrid;
	}

	public synchronized void setSortGrid(String sortGrid) {
		SortGrid = sortGrid;
	}
}
