/*
 * Loads rows for a combo box through a ComboProtocol command and turns each row into a ComboItem
 * kept in the inherited list, plus a RecordValue in vData and an entry in index keyed by the item
 * key. Open, LoadData, MatchItems and OpenNative call formatQuery to build query and querycounter,
 * then retrieveData starts a thread running RecordsetLoader, whose run stores totals, rows and
 * field tables and calls _filldata to build the items. The loading flag, guarded by this object's
 * monitor with wait and notifyAll, lets page moves and the overridden list accessors block until
 * the loader finishes. Callers set protocol, mycombo, primaryKey and usually recorddescriptor
 * before opening, and Initialize sets the field used for matching.
 */
package combo;

import com.gps.utility.Column;
import com.gps.utility.Command;
import com.gps.utility.Field;
import com.gps.utility.NumberUtility;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_Utils;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import data.RecordValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

public class ComboRecordset extends RecordSet
{
	private static final long serialVersionUID = -4838912053530600630L;

	/**
	 * Page size used only by matchItemFromSet to turn a flat index into a page number and an
	 * offset.
	 */
	public int MAX_KEY_TO_MATCH = 8;
	/**
	 * In Open, a table with fewer rows than this is loaded whole as a single page instead of being
	 * paged.
	 */
	public int MIN_ROW_FOR_AUTOLOAD = 100;
	
	private ComboProtocol protocol;
	protected boolean visible = true;
	/**
	 * Once Open sets this to true nothing in this class sets it back, so later loads also omit the
	 * limit clause.
	 */
	protected boolean full = false;
	
	private String codiceAzienda;
	
	/**
	 * One RecordValue per row of the loaded page, rebuilt by each load.
	 */
	public Vector vData = new Vector();
	public boolean moreData;
	
	private boolean primaryInColumn=false;
	private String primaryKey;
	
	private MyCombo mycombo;
	
	/**
	 * Passed into every RecordValue; while it is -1, get and size fall back to the inherited list
	 * without the RecordCount checks.
	 */
	public int recordID = -1;
    public RecordDescriptorImpl recorddescriptor;
  
    /**
     * Column whose value becomes each item's key; when null, _filldata uses the descriptor's ID
     * key field instead.
     */
    protected String keyField = null;
	/**
	 * Column compared with the typed prefix through Like, and the column returned by the
	 * matchfield commands.
	 */
	protected String fieldToMatch = null;
    
    
    protected String columnsToMatch = null;
    protected String whereclause = null;
    protected String orderclause = null;
    
    
    /**
     * Prefix typed by the user; empty means no match condition is added to the query.
     */
    private String pattern = "";
    /**
     * When false, MatchItems does nothing and the overridden list accessors skip waiting for the
     * loader.
     */
    protected boolean autoLoading = true;
    /**
     * Set to true before the loader thread starts and cleared on every exit path of its run;
     * readers wait on it in isLoading.
     */
    private boolean loading = false;
    protected boolean nativequery = false;
    protected String querysrc = "";
    
    protected Hashtable index;
    
    private RecordsetLoader loader = null;
    
    protected boolean matching = false;
    
    /**
     * Passed to every sendCommand; LoadData sets it from its force argument and it stays in effect
     * for later commands.
     */
    private boolean forceRemoteReload = false;
    
    /**
     * Only this constructor creates loader and index; the other constructors leave both null.
     */
    public ComboRecordset()
    {
        loader = new RecordsetLoader(this);
        index = new Hashtable();
    }
    
    
    public void setProtocol(ComboProtocol proto)
    {
    	protocol = proto;
    }
    
    public String getCodiceAzienda() {
		return codiceAzienda;
	}

	public void setCodiceAzienda(String codiceAzienda) {
		this.codiceAzienda = codiceAzienda;
	}
	
	/**
	 * fieldnum holds zero-based positions under lower-case names, while the getters take 1-based
	 * positions, so one is added: if "descr" maps to 2, the value comes from getString(3). A null
	 * or unknown name gives null.
	 */
	public Object getCastedObject(String columnName,String typeCast)
	{
		if (columnName==null)
			return null;
		
		Integer nfield = (Integer)fieldnum.get(columnName.toLowerCase());
		if (nfield!=null)
		{
			return getCastedObject(Integer.valueOf(nfield.intValue()+1),typeCast);
		}
		return null;
	}
		
	/**
	 * typeCast is a class name; dates are parsed from the column's string through SIU_Date, and
	 * any other name, including an empty one, falls back to the string value.
	 */
	public Object getCastedObject(Integer columnIndex,String typeCast)
	{
		if (typeCast.equals("java.lang.String"))
		{
			return getString(columnIndex.intValue());
		}
		else if (typeCast.equals("java.lang.Integer"))
		{
			return getInteger(columnIndex.intValue());
		}
		else if (typeCast.equals("java.lang.Boolean"))
		{
			return getBoolean(columnIndex.intValue());
		}
		else if (typeCast.equals("java.util.Date"))
		{
			SIU_Date date = new SIU_Date(getString(columnIndex.intValue()));
			return date.getDate();
		}
		else if (typeCast.equals("java.math.BigDecimal"))
		{
			return getBigDecimal(columnIndex.intValue());
		}
		else 
			return getString(columnIndex.intValue());
	}
    
    
    /*
     * questa funzione non è consentita in questo contesto.
     */
    public void Open(Connection conn, String query)
    {
    	// The exception is thrown and caught at once, so the caller only sees a printed stack
    	// trace and the recordset is left as it was.
    	try{
    		throw new Exception("Chiamata al metodo:\nOpen(Connection conn, String query)\nNon Consentita in questo contesto!");
    	}catch(Exception e)
    	{e.printStackTrace();}
    }
    
    
	/*
	 * questa funzione non è consentita in questo contesto.
	 */
	public void Open(Connection conn, String query, String querycounter)
	{
    	try{
    		throw new Exception("Chiamata al metodo:\nOpen(Connection conn, String query, String querycounter)\nNon Consentita in questo contesto!");
    	}catch(Exception e)
    	{e.printStackTrace();}
	}
	
	/*
	 * questa funzione non è consentita in questo contesto.
	 */
	public void Open(Connection conn, String query, String querycounter,int recordperpage)
	{
    	try{
    		throw new Exception("Chiamata al metodo:\nOpen(Connection conn, String tablename, String whereclause,String orderclause)\nNon Consentita in questo contesto!");
    	}catch(Exception e)
    	{e.printStackTrace();}
	}
	
	/*
	 * questa funzione NON è consentita in questo contesto.
	 */
	public void Open(Connection conn, String tablename, String whereclause,String orderclause)
	{
    	try{
    		throw new Exception("Chiamata al metodo:\nOpen(Connection conn, String tablename, String whereclause,String orderclause)\nNon Consentita in questo contesto!");
    	}catch(Exception e)
    	{e.printStackTrace();}
	}
	
	
	/*
	 * questa funzione NON è consentita in questo contesto.
	 */
	public void Open(Connection conn, String tablename, String whereclause,String orderclause,int recordperpage)
	{
    	try{
    		throw new Exception("Chiamata al metodo:\nOpen(Connection conn, String tablename, String whereclause,\tString orderclause, int recordperpage)\nNon Consentita in questo contesto!");
    	}catch(Exception e)
    	{e.printStackTrace();}
	}	
	
    /**
     * Must run after setMycombo and before any matching, since formatQuery reads fieldToMatch.
     */
    public void Initialize()
    {
    	int ncol = mycombo.getColumnToShow();
        
        Column col = (Column)mycombo.getColumns().get(ncol);
    	
    	fieldToMatch = col.getFieldName();
    }
	
    /**
     * Switches formatQuery to the native-query branch; nothing in this class switches it back.
     */
    public void setQuesrySource(String querysrc)
    {
    	this.querysrc=querysrc;
    	nativequery = true;
    }
    
    
    /**
     * Keeps the current column list and order clause and replaces only the filter.
     */
    public void setMachFilter(String _whereclause)
    {
    	setMachFilter(columnsToMatch,_whereclause,orderclause);
    }
    
    public void setMachFilter(String columns,String _whereclause,String _orderclause)
    {
    	columnsToMatch = columns;
    	whereclause = _whereclause;
    	orderclause = _orderclause;
    	
    	// Nulls become empty strings so formatQuery can call equals and indexOf on all three.
    	if (columnsToMatch==null)
    	{
    		columnsToMatch= "";
    	}
    	if (whereclause==null)
    	{
    		whereclause= "";
    	}
    	if (orderclause==null)
    	{
    		orderclause= "";
    	}
    	
    }
    
    /**
     * Waits for any load in progress, then sends "count" plus the table name; a reply of "OK"
     * followed by an Integer gives the count, and any other reply gives 0. The where sent holds
     * only the pattern condition, so Open's call with "" counts every row of the table.
     */
    public int countMacthingItem(String pattern)
    {
    	WaitLoaderFlag();
    	
    	int ItemMatched = 0;
    	
    	String swhere= "";
    	
    	if (pattern!=null && pattern.length()>0)
    	{
    		swhere = " where " + fieldToMatch + " Like '"+ escapeLiteral(pattern) +"%'";
    	}
    	
    	Command command = new Command(null,"count"+tablename,"",new String[]{codiceAzienda,swhere});
		Vector result = (Vector) protocol.sendCommand(command,forceRemoteReload);
		
		if (result!=null)
		{
			if (result.size()>0)
			{
				if (((String)result.get(0)).equals("OK"))
				{
					ItemMatched = ((Integer)result.get(1)).intValue();
				}
			}
			
			
		}
    	
    	return ItemMatched;
    } 
    
    /**
     * Integer keys go unquoted and anything else is quoted and escaped: key 42 gives " where code
     * = 42", key A'1 gives " where code = 'A\'1'". The result is the first column of the first row
     * in reply element 2, or "" when the reply is not "OK".
     */
    public String fieldToMatchFromField(String fieldname,Object key)
    {
    	WaitLoaderFlag();
    	String field = "";
    	String skey = key.toString();
    	if (!(key instanceof Integer)) skey = "'"+escapeLiteral(key.toString())+"'";
    	String swhere = " where " + fieldname + " = "+skey;
    	
    	com.gps.utility.Command command = new com.gps.utility.Command(null,"matchfield"+tablename,"",new String[]{codiceAzienda,swhere,fieldToMatch});
		Vector result = (Vector) protocol.sendCommand(command,forceRemoteReload);
		
		if (result!=null && result.size()>0 && ((String)result.get(0)).equals("OK"))
		{
			Vector vc = (Vector) result.get(2);
			String[] scol = (String[])vc.get(0);
			field = scol[0];
		}
    	
    	return field;	
	
    }
    
	public String fieldToMatchFromPrimary(Object key)
	{
		return fieldToMatchFromPrimary(key,false);	
	}

	/**
	 * The lookup column is primaryKey unless keyField is set and force is false, in which case
	 * keyField is used; without a protocol the result is "".
	 */
	public String fieldToMatchFromPrimary(Object key,boolean force)
    {
    	WaitLoaderFlag();
    	String field = "";
    	String skey = key.toString();
    	if (!(key instanceof Integer)) skey = "'"+escapeLiteral(key.toString())+"'";
    	String swhere = " where " + primaryKey + " = "+skey;
    	
    	if (force==false && (keyField!=null && !keyField.equals("")))
    	{
    		swhere = " where " + keyField + " = "+skey;
    	}
    	
    	com.gps.utility.Command command = new com.gps.utility.Command(null,"matchfield"+tablename,"",new String[]{codiceAzienda,swhere,fieldToMatch});
    	if (protocol != null){
    		Vector result = (Vector) protocol.sendCommand(command,forceRemoteReload);
    		if (result!=null && result.size()>0 && ((String)result.get(0)).equals("OK"))
    		{
    			Vector vc = (Vector) result.get(2);
    			String[] scol = (String[])vc.get(0);
    			field = scol[0];
    		}
    	}
    	return field;	
	
    }
    
    
    public Object matchItemFromSet(int index)
    {
        // Pages are 1-based: with MAX_KEY_TO_MATCH 8, index 10 gives npage 1 and pos 2, and npage
        // then becomes 2. Index 0 also gives page 1.
        int npage = index/MAX_KEY_TO_MATCH;
        int pos = index%MAX_KEY_TO_MATCH;
        npage++;

        // A reload happens only when the index falls on another page; a failed gotoPage leaves
        // recpos at -1 and the method returns null.
        if (npage!=currentpage)
        {
	        gotoPage(npage);
			if (recpos== -1)
				return null;
        }

        // Reads the inherited list directly, so the bounds checks of the overridden get are not
        // applied.
        return super.get(pos);
    }
    

    /**
     * Restarts from page 1 with the new prefix; an empty prefix clears matching. The load runs on
     * another thread, so this returns before the data is ready.
     */
    public void MatchItems(String pattern)
    {
   		if (!autoLoading) return;
    	
    	try
	    {
    		if (protocol==null)
    		{
    			throw new Exception("ComboProtocol non settato");
    		}
        	
        	matching = true;
        	this.pattern = pattern;
        	currentpage = 1;
    	    if (pattern == null || pattern.length()==0)
    	    {
    	    	currentpage = 1;
    	    	matching = false;
    	    }
    	    
    	    formatQuery();
    	    retrieveData();
	    }
    	catch(Exception e){e.printStackTrace();}
    }
    

    public void OpenNative()
    {
   		// Returns only when both autoLoading and nativequery are false.
   		if (!autoLoading && !nativequery) return;
    	
        matching = false;
 		formatQuery();
	    retrieveData();
    }
    
    public void Open(String cols,String tablename,String _whereClause,String _orderClause)
    {
        matching = false;
        pattern = "";
	    this.tablename = tablename.toLowerCase();
	    
	    setMachFilter(cols,_whereClause,_orderClause);
	    
	    // Example: a table of 40 rows gives full true and a page size of 40, so the whole table
	    // arrives in one load. With 0 rows the page size becomes 0 and currentpage keeps its
	    // value.
	    int totrecord = countMacthingItem("");
	    if (full==false && totrecord<MIN_ROW_FOR_AUTOLOAD)
	    {
	    	full = true;
	    	setRecordperpage(totrecord);
	    }
	    
	    if (getRecordperpage()>0) currentpage = 1;

	    formatQuery();
	    retrieveData();
    }
    
 
    /**
     * loading is set before the thread starts, so a reader calling isLoading right after this
     * cannot see a stale false. The method returns without waiting.
     */
    private void retrieveData()
    {
    	try
    	{
    		setLoading(true);
    		Thread thloader = new Thread(loader);
    		thloader.setPriority(Thread.MAX_PRIORITY);
    		thloader.start();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    public boolean previousPage()
    {
    	// After a reload it waits and moves to the last row of the new page; on the first page it
    	// clears the cursor instead.
    	if (totalpage>1 && currentpage-1>0)
    	{
	    	currentpage--;
	    	formatQuery();
		    retrieveData();
	    	// last() runs after the loader started just above has finished.
	    	WaitLoaderFlag();
	    	return last();
    	}
    	else
		{
			recpos=-1;
			currentRow = null;
			return false;
		}
    }
    
    /**
     * Moves over the raw rows in aRows; stepping before the first row clears the cursor to -1 with
     * no current row.
     */
    public boolean previous()
    {
		if (RecordCount>0 && recpos-1>=0)
		{
			recpos--;
			currentRow = (String[])aRows.elementAt(recpos);
			return true;
		}
		else
		{
			recpos=-1;
			currentRow = null;
			return false;
		}
    }
    
    /**
     * Positions are zero-based within the loaded page; any index outside 0 to RecordCount-1 clears
     * the cursor.
     */
    public boolean gotoRecord(int index)
    {
		if (index>=0 && index<RecordCount )
		{
			recpos=index;
			currentRow = (String[])aRows.elementAt(recpos);
			return true;
		}
		else
		{
			recpos=-1;
			currentRow = null;
			return false;
		}
    }
    
    public boolean gotoPage(int npage)
    {
    	// Reloads only when the page changes, then waits and moves to the first row. A set with a
    	// single page always returns false here, even for page 1.
    	if (totalpage>1 && npage>0 && npage<=totalpage )
    	{
    		if (currentpage !=npage)
    		{
		    	currentpage = npage;
		    	formatQuery();
			    retrieveData();
    		}
    		
    		WaitLoaderFlag();
	    	return first();
    	}
    	else
    	{    	
			recpos=-1;
			currentRow = null;
			return false;
    	}
    }    
    
    public boolean nextPage()
    {
    	if (totalpage>1 && currentpage+1<=totalpage )
    	{
	    	currentpage++;
	    	formatQuery();
		    retrieveData();
	    	// first() also runs only after the reload has finished.
	    	WaitLoaderFlag();
	    	return first();
    	}
    	else
		{
			recpos=-1;
			currentRow = null;
			return false;
		}    	
    }
    
    @Override
    public boolean next()
    {
    	// Running past the last row resets recpos to -1, so a later call starts again at row 0.
    	if (RecordCount>0 && recpos+1<RecordCount)
    	{
			recpos++;
			currentRow = (String[])aRows.elementAt(recpos);
			return true;
    	}
    	else
		{
			recpos=-1;
			currentRow = null;
			return false;
		}
    }
    
    public synchronized void LoadDataNative()
    {
    	    	
    	// Without a native source query nothing is loaded.
    	if (querysrc==null || querysrc.equals("") ) return;
    	
    	OpenNative();
    }
    
    public synchronized void LoadData(String filteredColumns, String tablename,String filter, String sort)
    {
    	LoadData(filteredColumns, tablename,filter, sort,false);
    }
    public synchronized void LoadData(String filteredColumns, String tablename,String filter, String sort,boolean force)
    {
    	// force is kept after this call, so every later command also uses it.
    	forceRemoteReload = force;
    	Open(filteredColumns, tablename,filter,sort);
    }
    
    /**
     * Builds query and querycounter for the loader. Any exception thrown here is caught at the
     * end, so both keep their previous values and a following load reruns the old query.
     */
    private void formatQuery()
    {
    	try
    	{
    		if (nativequery)
    		{
    			String pre="";
    			String post="";
    			String where ="";
    			// The native source query must not carry its own order by; the check is on the
    			// lower-cased text.
    			if (querysrc.toLowerCase().indexOf("order by")!=-1)
    			{
        			throw new Exception("Specificare il/i campi order by nel metodo SetRecordID(-1, \"campoorderby\", maxrecord)\nnon nella query:"+querysrc);
    			}
    			
    			// A prefix can be matched only when the match field appears in the source query
    			// text.
    			if (querysrc.toLowerCase().indexOf(fieldToMatch.toLowerCase())==-1 && pattern.length()>0)
    			{
        			throw new Exception("Non e' possibile eseguire un match su un campo vincolato dal comando setfilter:"+fieldToMatch);
    			}
    			
    			if (pattern.length()>0)
    			{
    				where+=fieldToMatch+" Like '"+escapeLiteral(pattern)+"%'";
    				
    				// The match condition is inserted after the first occurrence of "where" and
    				// ANDed with what follows; without one it is appended as a new where clause.
    				int poswhere = querysrc.toLowerCase().indexOf("where");
    				if (poswhere!=-1)
    				{
    					pre = querysrc.substring(0, poswhere+5);
    					post = querysrc.substring(poswhere+5);
    					where+=" and ";
    					query = pre + where + post;
    				}
    				else
    					query = querysrc + " where " +where;
   					
   				}
    			else
    			{
    				query = querysrc;
    			}
    			
    			// The count query keeps everything from the first "from" on: "select a from t"
    			// gives "SELECT count(*) as totalrecord from t".
    			int posfrom = query.toLowerCase().indexOf("from");
    			
   				querycounter="SELECT count(*) as totalrecord "+  query.substring(posfrom);
			}
    		else//querybuilder version
    		{
    		
	    		String where = this.whereclause;    		
	    		// The prefix is ANDed onto the filter only when the filter does not already name
	    		// the match field; if it does, a non-empty prefix raises an exception.
	    		if (where.indexOf(fieldToMatch)==-1)
	    		{
	    			if (pattern!=null && pattern.length()>0)
	    			{ 
	    				if (where.length()>0) where = where+" and ";   					
	    				where+= fieldToMatch+" Like '"+escapeLiteral(pattern)+"%'";
	    			}
	    		}
	    		else
	    		{
	    			if (pattern!=null && pattern.length()>0)
	    			{ 
	        			throw new Exception("Non e' possibile eseguire un match su un campo vincolato dal comando setfilter:"+fieldToMatch);
	    			}
	    		}
    		
   				// primaryKey must be non-null here. When it is empty, a constant idObj column is
   				// added so _filldata can number the rows.
   				if (primaryKey.equals("") && (columnsToMatch.indexOf("idObj")==-1))
   					columnsToMatch = "0 as idObj,"+columnsToMatch;
    			
   				String strquery = " FROM " + tablename;
   				if (!where.equals("") )
   				{
   					strquery +=" WHERE " + where;
   				}
   				if (!orderclause.equals("") )
   				{
   					strquery +=" ORDER BY " + orderclause;
   				}
				// The count query is built before the limit clause, so it counts every matching
				// row, not just one page.
				querycounter="SELECT count(*) as totalrecord"+strquery;
				
				if (visible && !full)
   				{
   					// The offset is (currentpage-1) times the page size: page 3 with 20 rows per
   					// page gives " limit 40,20".
   					strquery += " limit "+(currentpage*getRecordperpage()-getRecordperpage())+","+getRecordperpage();
   				}
		
    			query =  "SELECT " + columnsToMatch + strquery;
    			
    		}
    		
    	}
    	catch (Exception e)
    	{e.printStackTrace();}
    }
	
	/**
	 * Runs on its own thread. The reply is read as status, total row count, row vector, field
	 * table and name-to-position table, in that order.
	 */
	class RecordsetLoader implements Runnable 
	{
		
		ComboRecordset parent;
		
		RecordsetLoader(ComboRecordset parent)
		{
			this.parent = parent;
		}
	    
	    @Override
	    public void run() 
	    {
	    	try 
	    	{
	    		setLoading(true);
	    		// While the load runs, RecordCount is 0 and the set is marked closed.
	    		RecordCount = 0;
	    		opened = false;
	    		
				Command command = new Command(null,tablename,"",new String[]{codiceAzienda,query,querycounter});
				Vector result = (Vector) protocol.sendCommand(command,forceRemoteReload);

				if (result!=null)
				{
					if (result.size()>0)
					{
						if (((String)result.get(0)).equals("OK"))
						{
							totalrecord = ((Integer)result.get(1)).intValue();
							totalpage = 1;
							// Pages round up: 45 rows at 20 per page give 2 plus 1, so 3 pages.
							// With a page size of 0 the count stays 1.
							if (getRecordperpage()>0 && totalrecord>0)
							{
								totalpage = totalrecord/getRecordperpage();
								if (totalrecord%getRecordperpage()!=0)
									totalpage++;
							}
							
							aRows=(Vector)result.get(2);//vector di righe da elaborare
							fields = (Hashtable)result.get(3);//tabella dei field
							fieldnum = (Hashtable)result.get(4);//tabella indici per nome field

							RecordCount = aRows.size();
							opened = true;
							resetCursor();
							_filldata();
							// loading is cleared before the scroll values are pushed to the combo;
							// every other branch clears it too, so waiting readers are always
							// released.
							setLoading(false);
							mycombo.setScrollValues(getRecordperpage(),0,totalrecord);
						}
						else
							setLoading(false);
					}
					else
						setLoading(false);
				}
				else
				{
					setLoading(false);
				}
			} 
	    	catch (Exception e) 
	    	{
	    		setLoading(false);
				e.printStackTrace();
			}
	    }
	    
		/**
		 * Runs inside the loader while loading is still true, which is why it uses __clearSuper
		 * and __addSuper: clear and add would wait on loading and never return.
		 */
		private void _filldata() 
		{
			try 
			{
				if (!isOpened())
					throw new Exception("Recupero dati dal database fallito per la query:\n"+getQuery());
				
				int count=0;
				int nfields = fields.size();
				
				//gestione del campo key
				if (!nativequery)
				{
					//**************IDOBJ****************
					if (primaryKey.equals(""))
					{
						resetCursor();
						while (next())
						{
							setValue("idObj", count++ +"");
						}
					}
					else
					{
				    	for(int i = 0; i < nfields; i++)
				    	{
				    		Field fld = (Field)fields.get(i);
				    		if (fld.name.equals(primaryKey))
				    		{
				    			// The returned primary-key column is renamed to the descriptor's
				    			// field name in lower case. fieldnum also gets the new name, so
				    			// lookups by either name find the key (a column list naming the key
				    			// column again, e.g. as the key field, still reads it).
				    			FieldDescriptor fd = recorddescriptor.getFieldDescriptor(recorddescriptor.getNFieldIDKey());
				    			//setto il nome del campo primario!!!
				    			String name = fld.name;
				    			//scrivo il nome nel formato giusto
				    			fld.name=fd.getSFieldName().toLowerCase();
				    			//aggiungo il valore giusto
				    			fieldnum.put(fld.name,i);
				    			break;
				    		}
				    	}
					}
				}
				
				String primarykeytype = "";
				String primarykeyname = "";
				
				if (primaryKey!= null && recorddescriptor!= null)
				{
					Integer k_idP = recorddescriptor.getNFieldIDKey();
			    	primarykeyname = recorddescriptor.getFieldDescriptor(k_idP).getSFieldName();
			    	primarykeytype = recorddescriptor.getFieldDescriptor(k_idP).getSFieldType();
				}
				//**************ID****************
				String fieldkeyname = "";
				String fieldkeytype = "";
				// A keyField is matched against the returned field names ignoring case. Its type
				// stays empty, so keys are read as strings, and if no field matches the name also
				// stays empty.
				if (keyField!= null)
				{
					//id non definito nel descrittore!!!
			        for(int i = 0; i < fields.size(); i++)
			        {
			        	Field fld = (Field) fields.get(i);
			        	if (fld.name.equalsIgnoreCase(keyField))
			        	{
			        		//TODO: caso FK mancante o IDKey non settata!!!
			        		fieldkeyname = fld.name;
			        		break;
			        	}
			        }
				}
				else
				{
			    	// Without a keyField, recorddescriptor must be set, since the key comes from
			    	// its ID key field.
			    	Integer k_id = recorddescriptor.getNFieldIDKey();
	
			    	fieldkeyname = recorddescriptor.getFieldDescriptor(k_id).getSFieldName();
			    	fieldkeytype = recorddescriptor.getFieldDescriptor(k_id).getSFieldType();
				}                                            
				String valore;
				String val;
		        
		        Object k;
		        Object kP;
		        
	    		int n = mycombo.getColumnCount();
		        
		    	resetCursor();
		    	
		    	vData.clear();
		    	
		    	__clearSuper();
		    	
		    	while (next())
		    	{
		    		RecordValue rv = new RecordValue(recordID,"N");
			    	for(int i = 0; i < nfields; i++)
			    	{
			    		Field fld = (Field)fields.get(i);
			    		Integer nfield = (Integer)fieldnum.get(fld.name);
			    		
			    		if (nfield!= null) 
			    		{
			    			val = getString(nfield.intValue()+1);
			    			rv.addField(val,nfield.intValue());
			    		}
			    	}
	        
			    	vData.add(rv);
			    	          
		            k = getCastedObject(fieldkeyname,fieldkeytype);
		            kP = getCastedObject(primarykeyname,primarykeytype);
		            // One display string per combo column. Columns with the "#,###.00" format get
		            // two decimals, and a column that fails leaves a null entry.
		            String[] s = new String[n];
				    for(int i = 0; i < n; i++) 
				    {
				    	try
				    	{
					    	valore = getString( mycombo.getColumnName(i));
					    	Column col  = (Column)mycombo.getColumns().get(i);
					    	//solo con questi formati!!!
					    	if (col.format!= null && col.format.equals("#,###.00"))
					    	{
					    		valore= formatCurrency(valore);
					    	}
					    	s[i]= valore;
				    	}
				    	catch (Exception e)
				    	{}
				    }
	    	        	
		            ComboItem item = new ComboItem(kP,k,s,mycombo.getColumnToShow()); 
	    	        
		            __addSuper(item);
	    	        	
		            // Items with a null key are kept in the list but not in index; a repeated key
		            // replaces the earlier entry in index.
		            if (k!=null) 
		            	index.put(k,item);
	    	        
		    	}
		    	// True while pages remain after the current one.
		    	moreData = currentpage < totalpage;
			}
			catch(Exception e){e.printStackTrace();}
		}
	}

	private static String escapeLiteral(String value)
	{
		// Backslashes are doubled before quotes are escaped, so the backslash added before a quote
		// is not doubled again: O'Neil becomes O\'Neil.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * The exception is thrown and caught at once, so callers such as get just go on and return
	 * null.
	 */
	private void fireException(Exception e)
	{
		try
		{
			throw e;
		}catch(Exception ee)
		{}
	}
    
	public boolean isPrimaryInColumn() {
		return primaryInColumn;
	}

	public void setPrimaryInColumn(boolean primaryInColumn) {
		this.primaryInColumn = primaryInColumn;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * Null or empty becomes "0.0". Parentheses are turned into spaces and trimmed away, so
	 * "(12.5)" becomes "12.50" with no sign. Text that is not numeric throws
	 * NumberFormatException.
	 */
	private String formatCurrency(String value)
	{
		if (value == null || value.equals(""))
			value = "0.0";
		
		String svalue = value.replace('(',' ');
		svalue = svalue.replace(')',' ');
		svalue = svalue.trim();
		return formatCurrency(new BigDecimal(svalue));
	}

	private String formatCurrency(BigDecimal value)
	{
		// Scale 2 using the rounding mode named by NumberUtility.ROUND.
		return value.setScale(2,NumberUtility.ROUND).toString();
	}

	public MyComboInterface getMycombo() {
		return mycombo;
	}

	public void setMycombo(MyCombo mycombo) {
		this.mycombo = mycombo;
	}
	
	/**
	 * Blocks until no load is in progress.
	 */
	public void WaitLoaderFlag()
	{
		isLoading();
		
		//throw da implementare
	}
	
	
	/**
	 * wait releases the monitor, so the synchronized setLoading can run; the loop keeps waiting
	 * after spurious wakeups and after interrupts. The returned value is always false.
	 */
	protected synchronized boolean isLoading()
	{
		if (this.loading)
		{
			while (this.loading)
			{
				try
				{
					this.wait();
				} 
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
		return this.loading;
	}
	
	protected synchronized void setLoading(boolean state)
	{
		try
		{
			loading = state;
			// Waiters are woken only when loading ends.
			if (state==false)
				this.notifyAll();
		}
		catch(IllegalMonitorStateException e)
		{
			e.printStackTrace();
		}
	}
	
	public Vector getvData() {
		return vData;
	}

	public void setIndex(Hashtable index)
	{
		this.index = index;
	}
	public Hashtable getIndex()
	{
		return index;
	}
	
	/**
	 * Rebuilds the index by iterating the set: ComboItems are keyed by their key and any other
	 * element by itself, and a later duplicate replaces the earlier entry.
	 */
	public void createIndex()
	{
        index = new Hashtable();
		Iterator it = this.iterator();
		Object item = null;
		Object key = null;
		
		while ( it.hasNext() )
		{
			item = it.next();
			if (item instanceof ComboItem)
				key = ((ComboItem)item).getKey();
			else 
				key = item;
			index.put(key,item);
		}
	}

	public ComboProtocol getProtocol()
	{
		return protocol;
	}
	
	
	
	/*******************gestione vector super*******************/
	
	public ComboRecordset(Collection c) 
	{
        super(c);
    }
	
	public ComboRecordset(int initialCapacity, int capacityIncrement) 
	{
        super(initialCapacity,capacityIncrement);
    }
	
	public ComboRecordset(int initialCapacity) 
	{
        super(initialCapacity);
    }
	
	@Override
	public boolean add(Object e) 
	{
		if (!autoLoading)
    		return super.add(e);
		isLoading();
		return super.add(e);
	}
	
	protected boolean __addSuper(Object e)
	{
		return super.add(e);
	}
	
	protected void __clearSuper()
	{
		index.clear();
		super.clear();
	}
	
	@Override
	public void clear()
	{
		// Waits for the loader before clearing, so a load in progress is not cut off halfway.
		isLoading();
		index.clear();
		super.clear();
	}
	
	@Override
	public Object elementAt(int index) 
	{
		// Goes through get, so the same waiting and bounds rules apply.
		return get(index);
	} 
	
	@Override
	public Object get(int index) 
	{
    	if (!autoLoading)
    		return super.get(index);
		isLoading();
    	if (recordID == -1)
    		return super.get(index);
    	// Out-of-range indexes return null instead of throwing: with RecordCount 5, get(5) gives
    	// null.
    	if (index<0)
    	{
    		fireException(new ArrayIndexOutOfBoundsException(index+ " < di 0"));
    		return null;
    	}
    	if (index>RecordCount-1)
    	{
    		fireException(new ArrayIndexOutOfBoundsException(index+ " > di "+RecordCount));
    		return null;
    	}
		return super.get(index);
	} 
	
	@Override
	public int indexOf(Object value) 
	{
    	if (!autoLoading)
    		return super.indexOf(value);
		isLoading();
		return super.indexOf(value);
	} 
	
	@Override
	public int size() 
	{
    	if (!autoLoading)
    		return super.size();
		isLoading();
    	if (recordID == -1)
    		return super.size();
		// With a recordID set, the size is the row count of the loaded page, which matches the
		// item count once _filldata has finished.
		return RecordCount;
	}
	@Override
	public Iterator iterator()
	{
    	// A full set is entirely in memory, so plain iteration is allowed. A paged set with a
    	// recordID waits for a load in progress and iterates the rows of the loaded page.
    	if (!autoLoading || full)
    		return super.iterator();
		isLoading();
    	if (recordID == -1)
    		return super.iterator();
		return super.iterator();
	}
	
	@Override
	public ListIterator listIterator() 
	{
    	// Apart from the waiting, this behaves like the inherited listIterator.
    	if (!autoLoading)
    		return super.listIterator(); 
		isLoading();
    	if (recordID == -1)
    		return super.listIterator();
		return super.listIterator();
	}
	
	/*******************gestione vector super*******************/
    
}
