/*
 * Reads and writes rows of the local tables tfornitori, tclienti and tpianoconti through one
 * SqliManager connection, and keeps a combocache table of Java-serialized objects keyed by a hex
 * string of the serialized key. Read methods build BO objects from result sets column by column,
 * and the list methods then turn those BOs into RecordValue lists by reflection over their get
 * methods, using the RecordDescriptorImpl registered for a record ID. The update methods go the
 * other way: they render RecordValue fields as SQL literals with getSqlFieldValue, then issue an
 * update when the key row already exists or an insert when it does not. Saving a tclienti record
 * also refreshes the tpianoconti rows it points to, fetching them from the server through
 * ProtocolNew. Failures are mostly printed and recorded in the public erroFound flag rather than
 * thrown. The constructor opens the manager that every local query uses until dispose.
 */
package com.fc.client.gpsdblocal;

import bo.BO;
import bo.tClientiBO;
import bo.tFornitoriBO;
import bo.tPianoContiBO;
import bo.vPianoContiGridBO;
import bo.vRicercaClientiBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.FastByteArrayOutputStream;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_Utils;
import com.gps.utility.SafeObject;

import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;
import dao.impl.jaxb.stub.FieldDescriptor;

import data.FieldValue;
import data.RecordValue;

import forms.fMain;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class LocalDbutils extends SafeObject
{
	/**
	 * The single database manager behind getConnection. The constructor opens it and dispose sets
	 * it to null, so no method that reaches getConnection may be called after dispose.
	 */
	SqliManager sqlmanager;
	
	/**
	 * Prefix for the .sql script files read by importData. It is concatenated directly with the
	 * table name, so it must end with its own path separator. It is also the location handed to
	 * SqliManager.
	 */
	String dbpath = null;
	String dbname = null;
	String tempdir = null;
	/**
	 * Public error flag. importData, voToBo, bosToVos and most read methods set it to true when
	 * they fail, and none of them reset it. Only importDataFromString can set it back to false,
	 * because it overwrites the flag with the manager's result.
	 */
	public boolean erroFound = false;
	/**
	 * Existence flags for the six tables. They are filled once in the constructor and are not
	 * refreshed after later imports or buildTable calls.
	 */
	public boolean foundFornitori = false;
	public boolean foundClienti = false;
	public boolean foundPianoconti = false;
	public boolean foundCausalicontabili = false;
	public boolean foundRegistriiva = false;
	public boolean foundCodiciiva = false;
	
	/**
	 * Row counts of the same six tables, taken once by the constructor. They go stale as soon as
	 * importData, the update methods or buildTable change a table.
	 */
	public int rcordFornitori = 0;
	public int rcordClienti = 0;
	public int rcordPianoconti = 0;
	public int rcordCausalicontabili = 0;
	public int rcordRegistriiva = 0;
	public int rcordCodiciiva = 0;

	/**
	 * Record descriptors keyed by record ID. The constructor replaces this empty map with the
	 * caller's map object, so entries the caller adds later are visible here.
	 */
	private Hashtable<Integer, RecordDescriptorImpl> recordDescriptors = new Hashtable<Integer, RecordDescriptorImpl>();
	
	/**
	 * Formats java.util.Date values as year-month-day text for SQL literals in getSqlFieldValue,
	 * so any time of day in the value is not written to the database.
	 */
	SimpleDateFormat sdfSql = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Page query for tfornitori joined to its tpianoconti row. pianoconto is '000000000' when the
	 * joined mastro is null; otherwise it is the three parts concatenated, e.g. mastro '01', conto
	 * '02', sottoconto '00012' gives '010200012'. searchFornitori appends filter, order and limit
	 * clauses to it.
	 */
	String querySearchFornitori = 
			"select fr.forid, fr.forcodice, fr.forragionesociale, fr.forindirizzo, fr.forpartitaiva, fr.forcodicefiscale, fr.forcitta, fr.forcap, fr.forprovincia, " +
			"pc.pcoid, pc.pcomastro, pc.pcoconto, pc.pcosottoconto, case when pc.pcomastro is null then '000000000'  else (pc.pcomastro|| pc.pcoconto|| pc.pcosottoconto) end as pianoconto "	+ 			
			"from tfornitori fr " + 
			"left join tpianoconti pc on pc.pcoid = fr.pcoid ";

	/**
	 * Count query with the same from and join as querySearchFornitori, so one filter written
	 * against the fr and pc aliases works for both the page and its total in getRowcount.
	 */
	String queryCountFornitori = 
			"select count(*) as recCount "	+ 			
			"from tfornitori fr " + 
			"left join tpianoconti pc on pc.pcoid = fr.pcoid ";

	/**
	 * Page query for tclienti joined on cl.pcoidcliente. Each null account part gets its own
	 * default, so mastro '01' with conto and sottoconto null gives '010000000', and a client with
	 * no account row gives '000000000'.
	 */
	String querySearchClienti =
			"select cl.cliid, cl.clicodice, cl.cliragionesociale, cl.cliindirizzo, cl.clipartitaiva, cl.clicodicefiscale, cl.clicitta, cl.clicap, cl.cliprovincia, " + 
			"cl.cliemail, cl.clitelefono, " + 
			"pc.pcoid, pc.pcomastro, pc.pcoconto, pc.pcosottoconto, (case when pc.pcomastro is null then '00' else pc.pcomastro end|| case when pc.pcoconto is null then '00' else pc.pcoconto end|| case when pc.pcosottoconto is null then '00000' else pc.pcosottoconto end) as pianoconto " +
			"from tclienti cl " + 
			"left join tpianoconti pc on pc.pcoid = cl.pcoidcliente ";

	/**
	 * Count counterpart of querySearchClienti with the same join, so a filter using the cl or pc
	 * alias applies to both.
	 */
	String queryCountClienti =
			"select count(*) as recCount " + 
			"from tclienti cl " + 
			"left join tpianoconti pc on pc.pcoid = cl.pcoidcliente ";

	/**
	 * Page query for tpianoconti. ordinamento is built like pianoconto in querySearchClienti, i.e.
	 * two, two and five characters of defaults for null parts, and is returned as a sortable code
	 * column.
	 */
	String querySearchPianoconti = 
			"select pc.pcoid, pc.pcomastro, pc.pcoconto, pc.pcoSottoconto, (case when pc.pcomastro is null then '00' else pc.pcomastro end|| case when pc.pcoconto is null then '00' else pc.pcoconto end|| case when pc.pcoSottoconto is null then '00000' else pc.pcoSottoconto end) as ordinamento, pc.pcodescrizione, pc.pcosezionebilancio, pc.pcoclientefornitore from tpianoconti pc ";

	/**
	 * Count counterpart of querySearchPianoconti, used by getRowcount with the same filter text.
	 */
	String queryCountPianoconti = 
			"select count(*) as recCount from tpianoconti pc ";
	
	/**
	 * The order matters: the manager must be opened on dbpath and dbname before the table probes,
	 * because every tableExists and tableCount call goes through it.
	 */
	public LocalDbutils(Hashtable<Integer, RecordDescriptorImpl> recordDescriptors, String tempdir, String dbpath, String dbname) 
	{
		this.recordDescriptors = recordDescriptors;
		this.dbpath = dbpath;
		this.dbname = dbname;
		this.tempdir = tempdir;
		sqlmanager = new SqliManager(dbpath, this.dbname, false);		
		foundFornitori = sqlmanager.tableExists("tfornitori");
		foundClienti = sqlmanager.tableExists("tclienti");
		foundPianoconti = sqlmanager.tableExists("tpianoconti");
		foundCausalicontabili = sqlmanager.tableExists("tcausalicontabili");
		foundRegistriiva = sqlmanager.tableExists("tregistriiva");
		foundCodiciiva = sqlmanager.tableExists("tcodiciiva");
		
		rcordFornitori = sqlmanager.tableCount("tfornitori");
		rcordClienti = sqlmanager.tableCount("tclienti");
		rcordPianoconti = sqlmanager.tableCount("tpianoconti");
		rcordCausalicontabili = sqlmanager.tableCount("tcausalicontabili");
		rcordRegistriiva = sqlmanager.tableCount("tregistriiva");
		rcordCodiciiva = sqlmanager.tableCount("tcodiciiva");
	}

	/**
	 * All local SQL goes through this connection. Several read methods return null early when it
	 * is null, but getRowcount, the update methods and the cache methods call createStatement on
	 * it directly.
	 */
	private Connection getConnection() {
		return sqlmanager.getConnection();
	}

	/**
	 * Replays the script dbpath + tablename + ".sql" one line at a time, so each statement in the
	 * file must sit on a single line. On success it returns before the flag is set. An IO or SQL
	 * error stops at the failing line, leaves the earlier lines applied, and sets erroFound.
	 */
	public void importData(String tablename) {
		if ( getConnection() == null ) return;
				
		Statement stmt = null;
		try {
			String filename = dbpath + tablename + ".sql";
			BufferedReader br = new BufferedReader(new FileReader(filename));
			stmt = getConnection().createStatement();
			String line;
			while ((line = br.readLine()) != null) {
				// Rewrites each backslash-quote pair into two single quotes before execution, e.g.
				// the text it\'s becomes it''s, which is how a quote is escaped inside an SQL
				// string literal.
				line = SIU_Utils.ReplaceString(line, "\\'", "''");
				stmt.executeUpdate(line);
			} 
			stmt.close();
			br.close();			
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}	catch (SQLException e) {
			e.printStackTrace();
		}
		erroFound = true;
	}

	/**
	 * Closes the manager and drops the reference. Any later call that needs getConnection will
	 * throw on the null manager.
	 */
	public void dispose()
	{
		sqlmanager.dispose();
		sqlmanager = null;
	}	

	/**
	 * Renders one field of rv as SQL literal text for the update and insert builders. Strings are
	 * quoted with inner quotes doubled, e.g. O'Neil becomes 'O''Neil'. Integers and BigDecimals
	 * are written as plain text, e.g. 42. Booleans become 1 or 0. Dates become a quoted
	 * year-month-day string via sdfSql. A missing field, a null value or any other type yields the
	 * unquoted word null, so the column is stored as SQL NULL.
	 */
	private String getSqlFieldValue(RecordValue rv, RecordDescriptorImpl rd, String fieldName)
	{
		// The field id is unboxed with intValue, so every field name passed by a caller must exist
		// in the descriptor.
		Integer fieldID = rd.getFieldID(fieldName).intValue();		
		FieldValue fv = rv.getFieldValue(fieldID);
		if (fv == null || fv.oFieldValue == null) {
			return "null";
		}
		else if (fv.oFieldValue instanceof String) 
			return "'" + SIU_Utils.ReplaceString((String) fv.oFieldValue, "'", "''") + "'";
		else if (fv.oFieldValue instanceof Integer)
			return ((Integer) fv.oFieldValue).toString().trim();
		else if (fv.oFieldValue instanceof Boolean)
			return ((Boolean) fv.oFieldValue).booleanValue() ? "1" : "0";			
		else if (fv.oFieldValue instanceof BigDecimal)
			return ((BigDecimal) fv.oFieldValue).toString().trim();			
		else if (fv.oFieldValue instanceof Date)
			return "'" + sdfSql.format((Date) fv.oFieldValue) + "'";			
		else return "null";		
	}
	
	/**
	 * Copies every field present in rv onto a BO by reflection and returns that BO, or null after
	 * setting erroFound. The descriptor for rv.nRecordID supplies, per field id, the property name
	 * and the fully qualified type used to find the setter.
	 */
	public Object voToBo(RecordValue rv, Object bo)
	{
		Class boClass = null;
		Object lbo = null;
		String methodname = "";
		RecordDescriptorImpl rd = null;
		try
		{
			// The descriptor must be registered for this record ID, because the loop and the error
			// message both read it.
			rd = recordDescriptors.get(rv.nRecordID);
			
			// With no target object given, a new instance of the class named by the descriptor is
			// created through its no-argument constructor.
			if (bo == null)
			{	boClass = Class.forName(rd.getSBOClass());	
				lbo = boClass.newInstance();
			}
			else {
				lbo = bo;
				boClass = bo.getClass();
			}

			// Only fields actually present in rv.hFields are set. Properties of the BO with no
			// field in rv keep their current or default values.
			for (Object obj : rv.hFields.values()) {
				FieldValue fieldV = (FieldValue)obj;
				FieldDescriptor fieldD = rd.getFieldDescriptor( fieldV.nFieldID);
				
				// The setter is found by exact name and parameter type. For example, a field named
				// cliCodice of type java.lang.String leads to a call of setcliCodice(String), and
				// a name or type mismatch throws into the catch below.
				Method m = boClass.getMethod("set" + fieldD.getSFieldName(),
						Class.forName(fieldD.getSFieldType()));							
				// The method name is kept so the error message can tell which setter was being
				// called when reflection failed.
				methodname = m.getName();
				m.invoke(lbo, fieldV.oFieldValue);
			}

			return lbo;
		} catch (Exception e)
		{
			System.err.println("voToBo error => idclass: " + rd.getNRecordID() + " method: " + methodname);
			e.printStackTrace();
			erroFound = true;
			return null;			
		}
	}
	
	/**
	 * Specifico metodo per avere la lista dei BO mappati nei VO
	 * @param recID l'identificativo del record descriptor
	 * @param bos la lista dei BO da convertire
	 * @return la Lista dei VO dei BO estratti
	 */
	private List<RecordValue> bosToVos(Integer recID, List bos)
	{
		// Walks a list of BOs of one class and produces one RecordValue per BO, all tagged with
		// the descriptor registered under recID.
		List<RecordValue> vos = new ArrayList<RecordValue>();
		Vector methods = new Vector();
		Class boClass = null;
		String fname = null;
		Class tboClass = null;
		String methodName = "";
		RecordDescriptorImpl rd = null;
		// A null list gives an empty result together with erroFound set, while an exception part
		// way gives null instead of the partial list.
		if (bos == null) 
		{
			erroFound = true;
			return vos;
		}		
		
		try
		{			
			rd = recordDescriptors.get(recID);
			Iterator it = bos.iterator();			
			{
				while(it.hasNext())
				{
					Object bo = (Object) it.next();
					RecordValue rv = new RecordValue(rd.getNRecordID().intValue());
					// Methods are gathered only once, from the class of the first BO, so every
					// element of the list is expected to be an instance of that class.
					if (boClass == null)
					{
						// cerco i metodi da chiamare.
						boClass = bo.getClass();
						tboClass = boClass;
						// Declared methods are collected from the BO class and each superclass
						// whose name ends in BO, stopping at the first ancestor with another name,
						// so inherited getters such as getidObj are included.
						while(tboClass.getName().endsWith("BO"))
						{
							Method[] methodsArray = tboClass.getDeclaredMethods();
							for (int j=0; j<methodsArray.length; j++)
							{
								// Metodi che ritornano liste e quindi scartati
								if (!methodsArray[j].getReturnType().getClass().getName().endsWith(".List") &&
								   !methodsArray[j].getReturnType().getClass().getName().endsWith(".Map") &&
								   !methodsArray[j].getReturnType().getClass().getName().endsWith(".Set") &&
								   !methodsArray[j].getReturnType().getClass().getName().endsWith("Blob") && 
								   !methodsArray[j].getReturnType().getClass().getName().endsWith("BO") )
										methods.add(methodsArray[j]);
							}	
							tboClass = tboClass.getSuperclass();
						}					
					}
					// Reset per BO so the error message names the getter being invoked for the
					// current element.
					methodName = "";
					for (int i = 0; i < methods.size(); i++) 
					{	
						Method method = (Method)methods.get(i);
						// Getters whose declared return type name ends in .List, .Map, .Set, Blob
						// or BO are skipped, so nested collections, binary values and linked BOs
						// never become record fields.
						if (!method.getReturnType().getName().endsWith(".List") && 
								!method.getReturnType().getName().endsWith(".Map") && 
								!method.getReturnType().getName().endsWith(".Set") &&
								!method.getReturnType().getName().endsWith("Blob") &&
								!method.getReturnType().getName().endsWith("BO"))
						{
							methodName = method.getName();
							// E' un  get
							if (methodName.startsWith("get"))
							{	
								// The field name is the getter name without its get prefix, e.g.
								// getcliCodice maps to the descriptor field cliCodice.
								fname = methodName.substring(3);
								
								// The getter is invoked with no arguments and its result is stored
								// under the id the descriptor gives for that name. No lookup
								// failure is filtered here, unlike in boToVo.
								FieldValue fv = new FieldValue(method.invoke(bo), rd.getFieldID(fname));
								rv.addField(fv);
							}
						}
					}
					vos.add(rv);
				}
			}
		}catch (Exception e)
		{
			// Any reflection or lookup failure stops the whole conversion and returns null, so
			// callers such as getPianiconti pass null on as their own result.
			System.err.println("bosToVos error => idclass: " + rd.getNRecordID() + " method: " + methodName);
			e.printStackTrace();
			erroFound = true;
			return null;			
		}
		return vos;
	}
	
	/**
	 * Fills an existing RecordValue from a BO's get methods, using the descriptor registered for
	 * rv.nRecordID. Failures are only reported through fMain.SystemOutPrintln and do not touch
	 * erroFound, so rv may be left partly filled.
	 */
	public void boToVo(BO bo, RecordValue rv)
	{
		Vector methods = new Vector();
		Class boClass = null;
		RecordDescriptorImpl rd = null;
		try
		{
			// The target descriptor comes from the record ID already set on rv, so callers must
			// construct rv with the right ID before calling, e.g. 76 in getPianiConto.
			rd = recordDescriptors.get(rv.nRecordID);

			if (boClass == null)
			{
				// cerco i metodi da chiamare.
				boClass = bo.getClass();
				Class tboClass = boClass;
				// Same class walk as in bosToVos: the BO class and each superclass whose name ends
				// in BO contribute their declared methods.
				while(tboClass.getName().endsWith("BO"))
				{
					Method[] methodsArray = tboClass.getDeclaredMethods();
					for (int j=0; j<methodsArray.length; j++)
					{
						// Metodi che ritornano liste o altri bo e quindi scartati
						if (!methodsArray[j].getReturnType().getClass().getName().endsWith(".List") &&
						   !methodsArray[j].getReturnType().getClass().getName().endsWith(".Map") && 
						   !methodsArray[j].getReturnType().getClass().getName().endsWith(".Set") &&
						   !methodsArray[j].getReturnType().getClass().getName().endsWith("Blob") && 
						   !methodsArray[j].getReturnType().getClass().getName().endsWith("BO"))
								methods.add(methodsArray[j]);
					}
					tboClass = tboClass.getSuperclass();
				}
			}

			for (int i = 0; i < methods.size(); i++) 
			{					
				Method method = (Method)methods.get(i);
				// As in bosToVos, getters returning list, map, set, Blob or BO types are not
				// copied into the record.
				if (!method.getReturnType().getName().endsWith(".List") && 
						!method.getReturnType().getName().endsWith(".Map") && 
						!method.getReturnType().getName().endsWith(".Set") &&
						!method.getReturnType().getName().endsWith("Blob") &&
						!method.getReturnType().getName().endsWith("BO"))
				{
					String methodName = method.getName();				
					if (methodName.startsWith("get"))				
					{
						String fieldName = methodName.substring(3);
						// Getters whose name has no field in the target descriptor are skipped, so
						// a BO with more properties than the descriptor, such as tPianoContiBO,
						// can still be converted.
						Integer fldIdx = rd.getFieldID(fieldName);
						if (fldIdx != null)
						{
							FieldValue fv = new FieldValue(method.invoke(bo), fldIdx);
							rv.addField(fv);
						}
					}
				}
			}
		}catch (Exception e)
		{
			fMain.SystemOutPrintln("bosToVos error\n" + e.getMessage());
		}
	}		

	/**
	 * Fills data with one page of tpianoconti rows and returns the same array, or null when there
	 * is no connection or on error. filter and order are appended verbatim after where and order
	 * by, so they must be valid SQL against the pc alias.
	 */
	public Object[][] searchPianiconti(Object data[][], String filter, String order, int from, int to)
	{
		if ( getConnection() == null ) return null;
		// The page size is to minus from, e.g. from 20 and to 40 give 20 rows starting at the
		// twenty-first. The loop below uses this count even when no limit clause is added.
		int numRows = to - from;
		Statement stmt = null;
		
		String query = querySearchPianoconti;
		
		if(!isEmpty(filter))
			query += " where " + filter;
		if (!isEmpty(order))
			query += " order by " + order;
		// The limit and offset clause is added only when both bounds are non-negative; passing -1
		// for either reads from the start with no SQL limit.
		if(from > -1 && to > -1)
			query += " limit " + numRows + " offset " + from + " ";
			
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null)				
			{
				// Reads at most numRows rows and stops early when the result set ends, so rows of
				// data past the last match keep whatever they held before. data needs at least
				// numRows rows of eight columns.
				for (int i=0; i<numRows; i++)
					if (RS.next()) {
						// Column layout: 0 id, 1 mastro, 2 conto, 3 sottoconto, 4 ordinamento, 5
						// descrizione, 6 sezione bilancio, 7 clientefornitore.
						data[i][0] = RS.getInt("pcoid");
						data[i][1] = RS.getString("pcomastro");
						data[i][2] = RS.getString("pcoconto");
						data[i][3] = RS.getString("pcosottoconto");
						data[i][4] = RS.getString("ordinamento");						
						data[i][5] = RS.getString("pcodescrizione");
						data[i][6] = RS.getString("pcosezionebilancio");
						data[i][7] = RS.getString("pcoclientefornitore");
					}
					else break;
			}
			stmt.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;		
		}
	}

	/**
	 * Loads all tpianoconti rows ordered by pcodescrizione as vPianoContiGridBO objects, then
	 * converts them to RecordValues.
	 */
	public List<RecordValue> getPianiconti() {
		
		if ( getConnection() == null ) return null;
		
		Statement stmt = null;
		
		String query = 
				"select pc.pcoid, pc.pcomastro, pc.pcoconto, pc.pcoSottoconto, (case when pc.pcomastro is null then '00' else pc.pcomastro end|| case when pc.pcoconto is null then '00' else pc.pcoconto end|| case when pc.pcoSottoconto is null then '00000' else pc.pcoSottoconto end) as ordinamento, pc.pcodescrizione, pc.pcosezionebilancio, pc.pcoclientefornitore from tpianoconti pc order by pcodescrizione ";		
			
		List<RecordValue> vos = null;
		List<vPianoContiGridBO> bos = new ArrayList<vPianoContiGridBO>();
			
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null)				
			{
				while(RS.next()) {
					vPianoContiGridBO pianoconto = new vPianoContiGridBO();
					pianoconto.setidObj(RS.getInt("pcoid"));
					// The version id is always 0 here, since the local query does not read a
					// version column.
					pianoconto.setverId(0);
					pianoconto.setpcoMastro(RS.getString("pcomastro"));
					pianoconto.setpcoConto(RS.getString("pcoconto"));
					pianoconto.setpcoSottoConto(RS.getString("pcoSottoconto"));
					pianoconto.setpcoDescrizione(RS.getString("pcodescrizione"));
					pianoconto.setordinamento(RS.getString("ordinamento"));
					pianoconto.setpcoSezioneBilancio(RS.getString("pcosezionebilancio"));
					pianoconto.setpcoClienteFornitore(RS.getString("pcoclientefornitore"));
					bos.add(pianoconto);					
				}
			}
			stmt.close();
			// Conversion uses the descriptor registered under 78, so that entry must exist in
			// recordDescriptors or bosToVos fails and null is returned.
			vos = bosToVos(78, bos);
			return vos;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;
		}
	}

	/**
	 * Builds the single-row query for one pcoid and delegates to getPianoConto(String). A null
	 * pcoID produces the condition pcoid=null, which matches no row, so the result is null.
	 */
	public vPianoContiGridBO getPianoConto(Integer pcoID) {
		
		if ( getConnection() == null ) return null;
		
		Statement stmt = null;
		
		String query = 
				"select pc.pcoid, pc.pcomastro, pc.pcoconto, pc.pcoSottoconto, (case when pc.pcomastro is null then '00' else pc.pcomastro end|| case when pc.pcoconto is null then '00' else pc.pcoconto end|| case when pc.pcoSottoconto is null then '00000' else pc.pcoSottoconto end) as ordinamento, pc.pcodescrizione, pc.pcosezionebilancio, pc.pcoclientefornitore from tpianoconti pc where pc.pcoid=" +  pcoID;		

		return getPianoConto(query);
		
	}

	/**
	 * Runs any query that returns the tpianoconti column set, including ordinamento, and maps only
	 * its first row. It returns null when no row matches or on error, and unlike the other readers
	 * it leaves erroFound untouched.
	 */
	public vPianoContiGridBO getPianoConto(String query) {
		
		if ( getConnection() == null ) return null;
		
		Statement stmt = null;
		
		vPianoContiGridBO pianoconto = null;
			
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null && RS.next())				
			{
				pianoconto = new vPianoContiGridBO();
				pianoconto.setidObj(RS.getInt("pcoid"));
				pianoconto.setverId(0);
				pianoconto.setpcoMastro(RS.getString("pcomastro"));
				pianoconto.setpcoConto(RS.getString("pcoconto"));
				pianoconto.setpcoSottoConto(RS.getString("pcoSottoconto"));
				pianoconto.setpcoDescrizione(RS.getString("pcodescrizione"));
				pianoconto.setordinamento(RS.getString("ordinamento"));
				pianoconto.setpcoSezioneBilancio(RS.getString("pcosezionebilancio"));
				pianoconto.setpcoClienteFornitore(RS.getString("pcoclientefornitore"));
			}
			stmt.close();
			return pianoconto;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * Wraps getPianoConto(pcoID) into a RecordValue for record ID 76, or returns null when the id
	 * has no local row.
	 */
	public RecordValue getPianiConto(Integer pcoID) {
		vPianoContiGridBO pianoconto = getPianoConto(pcoID);
		if (pianoconto != null)
		{
			RecordValue rv = new RecordValue(76);
			// boToVo copies only the BO getters that have a field in descriptor 76.
			boToVo(pianoconto, (RecordValue) rv);
			return rv;
		}
		else
			return null;
	}

	/**
	 * Same paging contract as searchPianiconti, over querySearchFornitori. The filter may use both
	 * the fr and pc aliases.
	 */
	public Object[][] searchFornitori(Object data[][], String filter, String order, int from, int to)
	{
		if ( getConnection() == null ) return null;
		int numRows = to - from;
		Statement stmt = null;
		
		String query = querySearchFornitori;
		
		if(!isEmpty(filter))
			query += " where " + filter;
		if (!isEmpty(order))
			query += " order by " + order;
		if(from > -1 && to > -1)
			query += " limit " + numRows + " offset " + from + " ";
			
		try {
			stmt = getConnection().createStatement();

			ResultSet RS = stmt.executeQuery(query);

			if(RS != null)				
			{
				for (int i=0; i<numRows; i++)
					if (RS.next()) {
						// Column layout: 0 forid, 1 pianoconto code, 2 codice, 3 ragione sociale,
						// 4 pcoid as text, 5 mastro, 6 conto, 7 sottoconto.
						data[i][0] = RS.getInt("forid");
						data[i][1] = RS.getString("pianoconto");
						data[i][2] = RS.getString("forcodice");
						data[i][3] = RS.getString("forragionesociale");
						data[i][4] = RS.getString("pcoid");
						data[i][5] = RS.getString("pcomastro");
						data[i][6] = RS.getString("pcoconto");
						data[i][7] = RS.getString("pcosottoconto");
					}
					else break;
			}
			stmt.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;		
		}
	}

	/**
	 * Same paging contract and the same eight-column layout as searchFornitori, over
	 * querySearchClienti, with cliid in column 0.
	 */
	public Object[][] searchClienti(Object data[][], String filter, String order, int from, int to)
	{
		if ( getConnection() == null ) return null;
		int numRows = to - from;
		Statement stmt = null;
		
		String query = querySearchClienti;
		
		if(!isEmpty(filter))
			query += " where " + filter;
		if (!isEmpty(order))
			query += " order by " + order;
		if(from > -1 && to > -1)
			query += " limit " + numRows + " offset " + from + " ";
			
		try {
			stmt = getConnection().createStatement();

			ResultSet RS = stmt.executeQuery(query);

			if(RS != null)				
			{
				for (int i=0; i<numRows; i++)
					if (RS.next()) {
						data[i][0] = RS.getInt("cliid");
						data[i][1] = RS.getString("pianoconto");
						data[i][2] = RS.getString("clicodice");
						data[i][3] = RS.getString("cliragionesociale");
						data[i][4] = RS.getString("pcoid");
						data[i][5] = RS.getString("pcomastro");
						data[i][6] = RS.getString("pcoconto");
						data[i][7] = RS.getString("pcosottoconto");
					}
					else break;
			}
			stmt.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;		
		}
	}

	/**
	 * Reads one tfornitori row by forid into a tFornitoriBO, or returns null when there is no row,
	 * no connection or an error. Only the error case sets erroFound.
	 */
	public tFornitoriBO getFornitore(Integer forId)
	{
		if ( getConnection() == null ) return null;
		tFornitoriBO fornitore = null;
		Statement stmt = null;
		// The id is inlined into the SQL text; a null forId gives forid=null, which matches no
		// row.
		String query = "select * from tfornitori where forid=" + forId;
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if (RS != null && RS.next())
			{
				fornitore = new tFornitoriBO();							
				fornitore.setnazID(RS.getInt("nazID"));
				fornitore.setidObj(RS.getInt("forid"));
				// Version and mastroConto are set to constants rather than read from the row.
				fornitore.setverId(0);
				fornitore.setpcoID(RS.getInt("pcoID"));
				fornitore.setmastroConto(0);
				// getInt and getBoolean return 0 and false for SQL NULL, so absent foreign keys
				// arrive as 0 and absent flags as false.
				fornitore.setmpaID(RS.getInt("mpaID"));
				fornitore.setcpaID(RS.getInt("cpaID"));
				fornitore.setpcoIDGruppo(RS.getInt("pcoIDGruppo"));
				fornitore.setpcoIDCosti(RS.getInt("pcoIDCosti"));
				fornitore.setpcoIDRicavi(RS.getInt("pcoIDRicavi"));
				fornitore.setocoID(RS.getInt("ocoID"));
				fornitore.setvalID(RS.getInt("valID"));
				fornitore.setforIdBanca(RS.getInt("forIdBanca"));
				fornitore.setforCommissioniCeeNaz(RS.getBigDecimal("forCommissioniCeeNaz"));
				fornitore.setforCommissioniExceeInternaz(RS.getBigDecimal("forCommissioniExceeInternaz"));				
				fornitore.setforCommissioniLMCee(RS.getBigDecimal("forCommissioniLMCee"));					
				fornitore.setforCommissioniLMExcee(RS.getBigDecimal("forCommissioniLMExcee"));
				fornitore.setforIvaInclusa(RS.getBoolean("forIvaInclusa"));
				fornitore.setcontabilizzato(RS.getBoolean("contabilizzato"));
				fornitore.setgrouphead(RS.getBoolean("grouphead"));
				fornitore.setforIndirizzo(RS.getString("forIndirizzo"));
				fornitore.setforCodice(RS.getString("forCodice"));
				fornitore.setforRagioneSociale(RS.getString("forRagioneSociale"));
				fornitore.setforCodiceFiscale(RS.getString("forCodiceFiscale"));
				fornitore.setforCAP(RS.getString("forCAP"));
				fornitore.setforProvincia(RS.getString("forProvincia"));
				fornitore.setforCitta(RS.getString("forCitta"));
				fornitore.setforPartitaIVA(RS.getString("forPartitaIVA"));
				fornitore.setforInternet(RS.getString("forInternet"));
				fornitore.setforCodiceOperativo(RS.getString("forCodiceOperativo"));
				fornitore.setforFatturaAutofattura(RS.getString("forFatturaAutofattura"));
				fornitore.setforCAB(RS.getString("forCAB"));
				fornitore.setforABI(RS.getString("forABI"));
				fornitore.setforNumeroCC(RS.getString("forNumeroCC"));
				fornitore.setforDescrizioneBanca(RS.getString("forDescrizioneBanca"));
				fornitore.setforCIN(RS.getString("forCIN"));
				fornitore.setreverseCharge(RS.getBoolean("reverseCharge"));
				fornitore.setserviziGenerali(RS.getBoolean("serviziGenerali"));
				fornitore.setcodiceUnivoco(RS.getString("codiceunivoco"));
				fornitore.setindirizzoPec(RS.getString("indirizzopec"));
				fornitore.setpa(RS.getBoolean("pa"));
				fornitore.setsplitPayment(RS.getBoolean("splitPayment"));	
				fornitore.setrifAdmin(RS.getString("rifAdmin"));
				fornitore.setritenutaAcconto(RS.getInt("ritenutaAcconto"));
				fornitore.settipoRitenuta(RS.getString("tipoRitenuta"));
				fornitore.setcausPagRritenuta(RS.getString("causPagRritenuta"));
				fornitore.setcassaPrevidenziale(RS.getInt("cassaPrevidenziale"));
				fornitore.setcassaSoggRitenuta(RS.getBoolean("cassaSoggRitenuta"));
			}
			// When no row matched, fornitore is still null and null is returned without setting
			// the flag.
			stmt.close();			
			return fornitore;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;		
		}
	}

	/**
	 * Reads one tclienti row by cliid into a tClientiBO, or returns null when there is no row, no
	 * connection or an error. Only the error case sets erroFound.
	 */
	public tClientiBO getCliente(Integer cliId) {
		if ( getConnection() == null ) return null;
		
		Statement stmt = null;
		String query = "select cl.* from tclienti cl where cl.cliid=" + cliId;
		tClientiBO cliente = null;
		
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null)				
			{
				if (RS.next()) {						
					cliente = new tClientiBO();
					cliente.setocoID(RS.getInt("ocoid"));
					cliente.setcliProvincia(RS.getString("cliprovincia"));
					cliente.setcliClienteCommerciale(RS.getBoolean("cliclientecommerciale"));
					cliente.setnazID(RS.getInt("nazid"));
					cliente.setcliPassaporto(RS.getString("clipassaporto"));
					cliente.setrclID(RS.getInt("rclid"));
					// The birth date is stored as text. SIU_Date parses it, and the resulting
					// instant is turned into a LocalDate in the JVM default time zone. A null
					// column leaves the date unset.
					if(RS.getString("clidatanascita") != null )
					{
						LocalDate ldate = (LocalDate) Instant.ofEpochMilli(new SIU_Date(RS.getString("clidatanascita")).getDate().getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
						cliente.setcliDataNascita(ldate);
					}
					cliente.setcliPartitaIVA(RS.getString("clipartitaiva"));
					cliente.setcliCodiceFiscale(RS.getString("clicodicefiscale"));
					cliente.setcliIndirizzo(RS.getString("cliindirizzo"));
					cliente.setcliDicituraEC(RS.getString("clidicituraec"));
					cliente.setageID(RS.getInt("ageid"));
					cliente.setcliEMail(RS.getString("cliemail"));
					cliente.setidObj(RS.getInt("cliid"));
					cliente.setcliNote(RS.getString("clinote"));
					cliente.setcliFax(RS.getString("clifax"));
					cliente.setpfeID(RS.getInt("pfeid"));
					// Unlike getFornitore, the version id is read from the cliversione column.
					cliente.setverId(RS.getInt("cliversione"));
					cliente.setpcoIDCliente(RS.getInt("pcoidcliente"));
					cliente.setfilID(RS.getInt("filid"));
					cliente.setintID(RS.getInt("intid"));
					cliente.setcliGruppoFamiliare(RS.getBoolean("cligruppofamiliare"));
					cliente.setpcoIDFornitore(RS.getInt("pcoidfornitore"));
					cliente.setpcoIDCosti(RS.getInt("pcoidcosti"));
					cliente.setpcoIDRicavi(RS.getInt("pcoidricavi"));
					cliente.setcpaID(RS.getInt("cpaid"));
					cliente.setcliCAP(RS.getString("clicap"));
					cliente.setecoID(RS.getInt("ecoid"));
					cliente.setcliCitta(RS.getString("clicitta"));
					cliente.setcliRagioneSociale(RS.getString("cliragionesociale"));
					cliente.setcliCodice(RS.getString("clicodice"));
					cliente.setcliTelefono(RS.getString("clitelefono"));
					cliente.setcliInternet(RS.getString("cliinternet"));
					cliente.setcliCommissioni(RS.getBoolean("clicommissioni"));
					cliente.setmpaID(RS.getInt("mpaid"));
					cliente.setcliCellulare(RS.getString("clicellulare"));
					cliente.setcliMassimoCredito(RS.getBigDecimal("climassimocredito"));
					cliente.setccoID(RS.getInt("ccoid"));
					cliente.setcliIdBanca(RS.getInt("cliidbanca"));
					cliente.setcliLogin(RS.getString("clilogin"));
					cliente.setcliPassword(RS.getString("clipassword"));
					cliente.setcliNome(RS.getString("clinome"));
					cliente.setcliCognome(RS.getString("clicognome"));
					cliente.setcontabilizzato(RS.getBoolean("contabilizzato"));
					cliente.setcodiceUnivoco(RS.getString("codiceunivoco"));
					cliente.setindirizzoPec(RS.getString("indirizzopec"));
					cliente.setpa(RS.getBoolean("pa"));
					cliente.setsplitPayment(RS.getBoolean("splitPayment"));
					cliente.setgestec(RS.getBoolean("gestec"));
				}
			}
			stmt.close();
			return cliente;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;		
		}
	}

	/**
	 * Loads every tclienti row joined to its customer account as vRicercaClientiBO objects, then
	 * converts them to RecordValues.
	 */
	public List<RecordValue> getClienti() {
		
		if ( getConnection() == null ) return null;

		Statement stmt = null;
		
		String query = 
				"select cl.cliid, cl.cliCodice, cl.cliragionesociale, cl.cliindirizzo, cl.clipartitaiva, " + 
				"cl.clicodicefiscale, cl.clicitta, cl.clicap, cl.cliprovincia, cl.cliemail, cl.clitelefono, cl.splitPayment, " + 
				"pc.pcoid, pc.pcoMastro, pc.pcoconto, pc.pcoSottoconto, " +
				"(case when pc.pcomastro is null then '00' else pc.pcomastro end|| " +
				"case when pc.pcoconto is null then '00' else pc.pcoconto end|| " + 
				"case when pc.pcoSottoconto is null then '00000' else pc.pcoSottoconto end) " + 
				"as pianoconto " +
				"from tclienti cl " +
				"left join tpianoconti pc on pc.pcoid = cl.pcoidcliente";		

		List<RecordValue> vos = null;
		List<vRicercaClientiBO> bos = new ArrayList<vRicercaClientiBO>();
			
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null)				
			{
				while(RS.next()) {
					vRicercaClientiBO clienti = new vRicercaClientiBO();
					clienti.setidObj(RS.getInt("cliid"));
					clienti.setcliCodice(RS.getString("cliCodice"));
					clienti.setcliRagioneSociale(RS.getString("cliRagioneSociale"));
					clienti.setcliIndirizzo(RS.getString("cliIndirizzo"));
					clienti.setcliPartitaIVA(RS.getString("cliPartitaIVA"));
					clienti.setcliCodiceFiscale(RS.getString("cliCodiceFiscale"));
					clienti.setcliCAP(RS.getString("cliCAP"));
					clienti.setcliProvincia(RS.getString("cliProvincia"));
					clienti.setcliCitta(RS.getString("cliCitta"));
					clienti.setcliEMail(RS.getString("cliEMail"));
					clienti.setcliTelefono(RS.getString("cliTelefono"));
					// With the left join, a client with no account row gets pcoid 0 from getInt
					// and null account parts, while pianoconto falls back to '000000000'.
					clienti.setpcoid(RS.getInt("pcoid"));					
					clienti.setpcoMastro(RS.getString("pcoMastro"));
					clienti.setpcoConto(RS.getString("pcoconto"));
					clienti.setpcoSottoConto(RS.getString("pcoSottoconto"));
					clienti.setpianoConto(RS.getString("pianoconto"));
					clienti.setpianoConto(RS.getString("pianoconto"));					
					bos.add(clienti);					
				}
			}
			stmt.close();
			// Conversion uses the descriptor registered under 298, which must be present in
			// recordDescriptors.
			vos = bosToVos(298, bos);
			return vos;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;
		}
	}

	/**
	 * Converts every tfornitori row to RecordValues with the descriptor registered under 2. If the
	 * read fails and returns null, bosToVos turns that into an empty list and sets erroFound.
	 */
	public List<RecordValue> getFornitori() {
			
		List<RecordValue> vos = null;
		List<tFornitoriBO> bos = getFornitori("");		
		vos = bosToVos(2, bos);
		return vos;
	}
		
	
	/**
	 * qry is appended after the table name, so it can be empty or any where or order clause, e.g.
	 * "where pcoid=5". Every row becomes a tFornitoriBO, and the result is null on error.
	 */
	public List<tFornitoriBO> getFornitori(String qry) {
		
		if ( getConnection() == null ) return null;

		Statement stmt = null;
		
		String query = "select * from tfornitori " + qry;		
		List<tFornitoriBO> bos = new ArrayList<tFornitoriBO>();
			
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null)				
			{
				while(RS.next()) {
					tFornitoriBO fornitori = new tFornitoriBO();							
					fornitori.setnazID(RS.getInt("nazID"));
					fornitori.setidObj(RS.getInt("forid"));
					fornitori.setverId(0);
					fornitori.setpcoID(RS.getInt("pcoID"));
					fornitori.setmastroConto(0);
					fornitori.setmpaID(RS.getInt("mpaID"));
					fornitori.setcpaID(RS.getInt("cpaID"));
					fornitori.setpcoIDGruppo(RS.getInt("pcoIDGruppo"));
					fornitori.setpcoIDCosti(RS.getInt("pcoIDCosti"));
					fornitori.setpcoIDRicavi(RS.getInt("pcoIDRicavi"));
					fornitori.setocoID(RS.getInt("ocoID"));
					fornitori.setvalID(RS.getInt("valID"));
					fornitori.setforIdBanca(RS.getInt("forIdBanca"));
					fornitori.setforCommissioniCeeNaz(RS.getBigDecimal("forCommissioniCeeNaz"));
					fornitori.setforCommissioniExceeInternaz(RS.getBigDecimal("forCommissioniExceeInternaz"));				
					fornitori.setforCommissioniLMCee(RS.getBigDecimal("forCommissioniLMCee"));					
					fornitori.setforCommissioniLMExcee(RS.getBigDecimal("forCommissioniLMExcee"));
					fornitori.setforIvaInclusa(RS.getBoolean("forIvaInclusa"));
					fornitori.setcontabilizzato(RS.getBoolean("contabilizzato"));
					fornitori.setgrouphead(RS.getBoolean("grouphead"));
					fornitori.setforIndirizzo(RS.getString("forIndirizzo"));
					fornitori.setforCodice(RS.getString("forCodice"));
					fornitori.setforRagioneSociale(RS.getString("forRagioneSociale"));
					fornitori.setforCodiceFiscale(RS.getString("forCodiceFiscale"));
					fornitori.setforCAP(RS.getString("forCAP"));
					fornitori.setforProvincia(RS.getString("forProvincia"));
					fornitori.setforCitta(RS.getString("forCitta"));
					fornitori.setforPartitaIVA(RS.getString("forPartitaIVA"));
					fornitori.setforInternet(RS.getString("forInternet"));
					fornitori.setforCodiceOperativo(RS.getString("forCodiceOperativo"));
					fornitori.setforFatturaAutofattura(RS.getString("forFatturaAutofattura"));
					fornitori.setforCAB(RS.getString("forCAB"));
					fornitori.setforABI(RS.getString("forABI"));
					fornitori.setforNumeroCC(RS.getString("forNumeroCC"));
					fornitori.setforDescrizioneBanca(RS.getString("forDescrizioneBanca"));
					fornitori.setforCIN(RS.getString("forCIN"));
					fornitori.setreverseCharge(RS.getBoolean("reverseCharge"));
					fornitori.setserviziGenerali(RS.getBoolean("serviziGenerali"));
					fornitori.setcodiceUnivoco(RS.getString("codiceunivoco"));
					fornitori.setindirizzoPec(RS.getString("indirizzopec"));
					fornitori.setpa(RS.getBoolean("pa"));
					fornitori.setsplitPayment(RS.getBoolean("splitPayment"));	
					fornitori.setrifAdmin(RS.getString("rifAdmin"));
					fornitori.setritenutaAcconto(RS.getInt("ritenutaAcconto"));
					fornitori.settipoRitenuta(RS.getString("tipoRitenuta"));
					fornitori.setcausPagRritenuta(RS.getString("causPagRritenuta"));
					fornitori.setcassaPrevidenziale(RS.getInt("cassaPrevidenziale"));
					fornitori.setcassaSoggRitenuta(RS.getBoolean("cassaSoggRitenuta"));
					// These two columns are read here but not in getFornitore, so the two readers
					// fill different sets of properties.
					fornitori.settipoCassaPrevidenziale(RS.getString("tipoCassaPrevidenziale"));
					fornitori.setivaCassaPrevidenziale(RS.getInt("ivaCassaPrevidenziale"));
					bos.add(fornitori);					
				}
			}
			stmt.close();
			return bos;
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;
		}
	}
	
	
	public void importDataFromString(String strQuery)
	{
		// The manager's result replaces the flag outright, so an error recorded earlier is lost if
		// this import reports none.
		erroFound = sqlmanager.importDataFromString(strQuery);
	}
		
	/**
	 * Upserts one tclienti row from a RecordValue keyed by the descriptor's key field. It returns
	 * true only when the update or insert ran. Errors are printed and do not set erroFound.
	 */
	public boolean updateCliente(RecordValue rv)
	{
		boolean changed = false;
		RecordDescriptorImpl rd = recordDescriptors.get(rv.nRecordID);
		// The key field must be present in rv, because its FieldValue is dereferenced before the
		// null check on the id.
		Integer cliID = (Integer) rv.getFieldValue(rd.getNFieldIDKey()).oFieldValue;
		Statement stmt = null;
		
		// Ids that are null, zero or negative skip all database work, and false is returned.
		if (cliID != null && cliID > 0)
		{
			// The select only decides between update and insert; its row contents are not used.
			String query = "select * from  tclienti where cliid = " + cliID;		
			try {
				stmt = getConnection().createStatement();
				ResultSet RS = stmt.executeQuery(query);
				if(RS != null && RS.next())				
				{
					// The update rewrites every listed column from rv. A column whose field is
					// absent in rv is set to NULL, not left unchanged, and cliid and cliversione
					// are not part of the set list.
					query = 
							"update tclienti set ocoID = " + getSqlFieldValue(rv, rd, "ocoID") + "," +
							"cliProvincia = " + getSqlFieldValue(rv, rd, "cliProvincia") +"," +
							"cliClienteCommerciale = " + getSqlFieldValue(rv, rd, "cliClienteCommerciale") +"," +
							"nazID = " + getSqlFieldValue(rv, rd, "nazID") +"," +
							"cliPassaporto = " + getSqlFieldValue(rv, rd, "cliPassaporto") +"," +
							"rclID = " + getSqlFieldValue(rv, rd, "rclID") + "," +
							"cliDataNascita = " + getSqlFieldValue(rv, rd, "cliDataNascita") + "," +
							"cliPartitaIVA = " + getSqlFieldValue(rv, rd, "cliPartitaIVA") + "," +
							"cliCodiceFiscale = " + getSqlFieldValue(rv, rd, "cliCodiceFiscale") + "," +
							"cliIndirizzo = " + getSqlFieldValue(rv, rd, "cliIndirizzo") + "," +
							"cliDicituraEC = " + getSqlFieldValue(rv, rd, "cliDicituraEC") +"," +
							"ageID = " + getSqlFieldValue(rv, rd, "ageID") +"," +
							"cliEMail = " + getSqlFieldValue(rv, rd, "cliEMail") +"," +
							"cliNote = " + getSqlFieldValue(rv, rd, "cliNote") +"," +
							"cliFax = " + getSqlFieldValue(rv, rd, "cliFax") +"," +
							"pfeID = " + getSqlFieldValue(rv, rd, "pfeID") +"," +
							"pcoIDCliente = " + getSqlFieldValue(rv, rd, "pcoIDCliente") +"," +
							"filID = " + getSqlFieldValue(rv, rd, "filID") +"," +
							"intID = " + getSqlFieldValue(rv, rd, "intID") +"," +
							"cliGruppoFamiliare = " + getSqlFieldValue(rv, rd, "cliGruppoFamiliare") +"," +
							"pcoIDFornitore = " + getSqlFieldValue(rv, rd, "pcoIDFornitore") +"," +
							"pcoIDCosti = " + getSqlFieldValue(rv, rd, "pcoIDCosti") +"," +
							"pcoIDRicavi = " + getSqlFieldValue(rv, rd, "pcoIDRicavi") +"," +
							"cpaID = " + getSqlFieldValue(rv, rd, "cpaID") +"," +
							"cliCAP = " + getSqlFieldValue(rv, rd, "cliCAP") +"," +
							"ecoID = " + getSqlFieldValue(rv, rd, "ecoID") +"," +
							"cliCitta = " + getSqlFieldValue(rv, rd, "cliCitta") +"," +
							"cliRagioneSociale = " + getSqlFieldValue(rv, rd, "cliRagioneSociale") + "," +
							"cliCodice = " + getSqlFieldValue(rv, rd, "cliCodice") + "," +
							"cliTelefono = " + getSqlFieldValue(rv, rd, "cliTelefono") + "," +
							"cliInternet = " + getSqlFieldValue(rv, rd, "cliInternet") + "," +
							"cliCommissioni = " + getSqlFieldValue(rv, rd, "cliCommissioni") + "," +
							"mpaID = " + getSqlFieldValue(rv, rd, "mpaID") + "," +
							"cliCellulare = " + getSqlFieldValue(rv, rd, "cliCellulare") + "," +
							"cliMassimoCredito = " + getSqlFieldValue(rv, rd, "cliMassimoCredito") + "," +
							"ccoID = " + getSqlFieldValue(rv, rd, "ccoID") + "," +
							"cliIdBanca = " + getSqlFieldValue(rv, rd, "cliIdBanca") + "," +
							"cliLogin = " + getSqlFieldValue(rv, rd, "cliLogin") + "," +
							"cliPassword = " + getSqlFieldValue(rv, rd, "cliPassword") + "," +
							"cliNome = " + getSqlFieldValue(rv, rd, "cliNome") + "," +
							"cliCognome = " + getSqlFieldValue(rv, rd, "cliCognome") + "," +
							"contabilizzato = " + getSqlFieldValue(rv, rd, "contabilizzato") + ", " +
							"codiceUnivoco = " + getSqlFieldValue(rv, rd, "codiceUnivoco") + ", " +
							"indirizzoPec = " + getSqlFieldValue(rv, rd, "indirizzoPec") + ", " +
							"pa = " + getSqlFieldValue(rv, rd, "pa") + ", " +
							"splitPayment = " + getSqlFieldValue(rv, rd, "splitPayment") + " " +							
							"where cliid = " + cliID;							
					stmt.executeUpdate(query);
					changed = true;
				}
				else
				{
					// The insert takes cliID from the idObj field and cliversione from verId, so
					// the local row keeps the id assigned by the record's source. The column list
					// and the values list must stay in the same order.
					query = 
							"insert into tclienti (ocoID, cliProvincia, cliClienteCommerciale, nazID, cliPassaporto, rclID, " +
							" cliDataNascita, cliPartitaIVA, cliCodiceFiscale, cliIndirizzo, cliDicituraEC, " +
							" ageID, cliEMail, cliID, cliNote, cliFax, pfeID, cliversione, pcoIDCliente, filID, " + 
							" intID, cliGruppoFamiliare, pcoIDFornitore, pcoIDCosti, pcoIDRicavi, " + 
							" cpaID, cliCAP, ecoID, cliCitta, cliRagioneSociale, cliCodice, cliTelefono, " + 
							" cliInternet, cliCommissioni, mpaID, cliCellulare, cliMassimoCredito, ccoID, " +
							" cliIdBanca, cliLogin, cliPassword, " +
							" cliNome, cliCognome, contabilizzato, codiceUnivoco, indirizzoPec, pa, splitPayment) " + 
							"VALUES ( " + getSqlFieldValue(rv, rd, "ocoID") + ", " +
							getSqlFieldValue(rv, rd, "cliProvincia") + ", " +
							getSqlFieldValue(rv, rd, "cliClienteCommerciale") + ", " +
							getSqlFieldValue(rv, rd, "nazID") + ", " +
							getSqlFieldValue(rv, rd, "cliPassaporto") + ", " +
							getSqlFieldValue(rv, rd, "rclID") + ", " +
							getSqlFieldValue(rv, rd, "cliDataNascita") + ", " +
							getSqlFieldValue(rv, rd, "cliPartitaIVA") + ", " +
							getSqlFieldValue(rv, rd, "cliCodiceFiscale") + ", " + 
							getSqlFieldValue(rv, rd, "cliIndirizzo") + ", " +
							getSqlFieldValue(rv, rd, "cliDicituraEC") + ", " + 
							getSqlFieldValue(rv, rd, "ageID") + ", " + 
							getSqlFieldValue(rv, rd, "cliEMail") + ", " + 
							getSqlFieldValue(rv, rd, "idObj") + ", " + 
							getSqlFieldValue(rv, rd, "cliNote") + ", " + 
							getSqlFieldValue(rv, rd, "cliFax") + ", " + 
							getSqlFieldValue(rv, rd, "pfeID") + ", " + 
							getSqlFieldValue(rv, rd, "verId") + ", " + 
							getSqlFieldValue(rv, rd, "pcoIDCliente") + ", " + 
							getSqlFieldValue(rv, rd, "filID") + ", " + 
							getSqlFieldValue(rv, rd, "intID") + ", " + 
							getSqlFieldValue(rv, rd, "cliGruppoFamiliare") + ", " + 
							getSqlFieldValue(rv, rd, "pcoIDFornitore") + ", " + 
							getSqlFieldValue(rv, rd, "pcoIDCosti") + ", " + 
							getSqlFieldValue(rv, rd, "pcoIDRicavi") + ", " + 
							getSqlFieldValue(rv, rd, "cpaID") + ", " + 
							getSqlFieldValue(rv, rd, "cliCAP") + ", " + 
							getSqlFieldValue(rv, rd, "ecoID") + ", " + 
							getSqlFieldValue(rv, rd, "cliCitta") + ", " + 
							getSqlFieldValue(rv, rd, "cliRagioneSociale") + ", " + 
							getSqlFieldValue(rv, rd, "cliCodice") + ", " + 
							getSqlFieldValue(rv, rd, "cliTelefono") + ", " + 
							getSqlFieldValue(rv, rd, "cliInternet") + ", " + 
							getSqlFieldValue(rv, rd, "cliCommissioni") + ", " + 
							getSqlFieldValue(rv, rd, "mpaID") + ", " + 
							getSqlFieldValue(rv, rd, "cliCellulare") + ", " + 
							getSqlFieldValue(rv, rd, "cliMassimoCredito") + ", " + 
							getSqlFieldValue(rv, rd, "ccoID") + ", " + 
							getSqlFieldValue(rv, rd, "cliIdBanca") + ", " + 
							getSqlFieldValue(rv, rd, "cliLogin") + ", " + 
							getSqlFieldValue(rv, rd, "cliPassword") + ", " + 
							getSqlFieldValue(rv, rd, "cliNome") + ", " + 
							getSqlFieldValue(rv, rd, "cliCognome") + ", " +
							getSqlFieldValue(rv, rd, "contabilizzato") + ", " +
							getSqlFieldValue(rv, rd, "codiceUnivoco") + ", " +
							getSqlFieldValue(rv, rd, "indirizzoPec") + ", " +
							getSqlFieldValue(rv, rd, "pa") + ", " +
							getSqlFieldValue(rv, rd, "splitPayment") + ") ";							
					stmt.executeUpdate(query);
					changed = true;
				}
				// If executeUpdate throws, this close is skipped and changed stays false.
				stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only after a successful write are the referenced account rows pulled from the server
			// and upserted locally.
			if (changed) {
				updatePianoContiFromCLiente(rv);
			}
		}
		return changed;
	}
	
	/**
	 * Refreshes the local tpianoconti rows named by the client's pcoIDCliente and pcoIDFornitore.
	 * It returns true if either one was found on the server.
	 */
	public boolean updatePianoContiFromCLiente(RecordValue rv)
	{
		boolean changed = false;
		
		RecordDescriptorImpl rd = recordDescriptors.get(rv.nRecordID);
		
		// Both fields are dereferenced directly, so rv must carry pcoIDCliente and pcoIDFornitore
		// entries. Only positive ids trigger a fetch.
		Integer pcoID = (Integer) rv.getFieldValue(rd.getFieldID("pcoIDCliente")).oFieldValue;			
		if (pcoID != null && pcoID > 0) {
			if(updatePianoConto(pcoID))
				changed = true;
		}		
		
		pcoID = (Integer) rv.getFieldValue(rd.getFieldID("pcoIDFornitore")).oFieldValue;			
		if (pcoID != null && pcoID > 0) {
			if(updatePianoConto(pcoID))
				changed = true;
		}
		
		return changed;
	}
	
	/**
	 * Supplier variant: refreshes the accounts in pcoID and pcoIDGruppo. Each field is checked for
	 * presence before its value is read, and only positive ids are fetched.
	 */
	public boolean updatePianoContiFromFornitore(RecordValue rv)
	{
		boolean changed = false;
		
		RecordDescriptorImpl rd = recordDescriptors.get(rv.nRecordID);
		
		if (rv.getFieldValue(rd.getFieldID("pcoID")) != null)
		{
			Integer pcoID = (Integer) rv.getFieldValue(rd.getFieldID("pcoID")).oFieldValue;			
			if (pcoID != null && pcoID > 0) {
				if(updatePianoConto(pcoID))
					changed = true;				
			}		
		}
		
		if (rv.getFieldValue(rd.getFieldID("pcoIDGruppo")) != null)
		{
			Integer pcoID = (Integer) rv.getFieldValue(rd.getFieldID("pcoIDGruppo")).oFieldValue;			
			if (pcoID != null && pcoID > 0) {
				if(updatePianoConto(pcoID))
					changed = true;
			}
		}
		
		return changed;
	}
	
	/**
	 * Fetches one tpianoconti row from the server through ProtocolNew, using the current
	 * Configuration session, then upserts it locally. It returns true whenever the server returned
	 * a row, whatever the local write did.
	 */
	public boolean updatePianoConto(Integer pcoID) {
		ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
		RecordSet RS = (RecordSet) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "recordset", "select * from tpianoconti where pcoid=" + pcoID));
		RecordValue rv = null;
		// Only the first returned row is used; a null or empty recordset returns false and changes
		// nothing locally.
		if(RS != null && RS.next())				
		{
			tPianoContiBO pianoconto = new tPianoContiBO();
			pianoconto.setidObj(RS.getInteger("pcoid"));
			pianoconto.setverId(0);
			pianoconto.setpcoMastro(RS.getString("pcomastro"));
			pianoconto.setpcoConto(RS.getString("pcoconto"));
			pianoconto.setpcoSottoConto(RS.getString("pcoSottoconto"));
			pianoconto.setpcoDescrizione(RS.getString("pcodescrizione"));
			pianoconto.setpcoSezioneBilancio(RS.getString("pcosezionebilancio"));
			pianoconto.setpcoClienteFornitore(RS.getString("pcoclientefornitore"));
			
			// The record is built for ID 76 and filled by boToVo, so only getters matching
			// descriptor 76 fields reach the local upsert.
			rv = new RecordValue(76, "A");
			boToVo(pianoconto, (RecordValue) rv);		
			updatePianoConto(rv);
			return true;
		}
		return false;
	}
	
	// Aggiorna il record del piano dei conti se esiste, altrimenti lo inserisce
	public boolean updatePianoConto(RecordValue rv)
	{
		boolean changed = false;
		
		// The descriptor comes from rv.nRecordID, and its key field holds the pcoid that decides
		// between update and insert.
		RecordDescriptorImpl rd = recordDescriptors.get(rv.nRecordID);
		
		Integer pcoID = (Integer) rv.getFieldValue(rd.getNFieldIDKey()).oFieldValue;
		Statement stmt = null;
		// The probe query is built before the guard. For a null or non-positive id nothing runs
		// and false is returned.
		String query = "select * from  tpianoconti where pcoid = " + pcoID;		
		if (pcoID != null && pcoID > 0)
		{
			try {
				stmt = getConnection().createStatement();
				ResultSet RS = stmt.executeQuery(query);
				if(RS != null && RS.next())				
				{
					// The update also rewrites pcoID itself from idObj. bceIDDare and bceIDAvere
					// become NULL whenever rv lacks them.
					query = 
							"update tpianoconti set pcoID = " + getSqlFieldValue(rv, rd, "idObj") + ", " +
							"pcoMastro = " + getSqlFieldValue(rv, rd, "pcoMastro") + ", " +
							"pcoconto = " + getSqlFieldValue(rv, rd, "pcoConto") + ", " +
							"pcoSottoconto = " + getSqlFieldValue(rv, rd, "pcoSottoConto") + ", " +
							"pcoDescrizione = " + getSqlFieldValue(rv, rd, "pcoDescrizione") + ", " +
							"pcoSezioneBilancio = " + getSqlFieldValue(rv, rd, "pcoSezioneBilancio") + ", " +
							"bceIDDare = " + getSqlFieldValue(rv, rd, "bceIDDare") + ", " +
							"bceIDAvere = " + getSqlFieldValue(rv, rd, "bceIDAvere") + ", " +
							"pcoClienteFornitore = " + getSqlFieldValue(rv, rd, "pcoClienteFornitore") + " " +
							"where pcoID=" + pcoID;
					stmt.executeUpdate(query);
					changed = true;
				}
				else
				{	
					// Insert column order must match the values order below, with idObj supplying
					// the primary key.
					query =	
							"insert into tpianoconti (pcoID, pcoMastro, pcoconto, pcoSottoconto, pcoDescrizione, pcoSezioneBilancio, bceIDDare, bceIDAvere, pcoClienteFornitore) " +
							"VALUES ( " + 
							getSqlFieldValue(rv, rd, "idObj") + ", " +
							getSqlFieldValue(rv, rd, "pcoMastro") + ", " +
							getSqlFieldValue(rv, rd, "pcoConto") + ", " +							
							getSqlFieldValue(rv, rd, "pcoSottoConto") + ", " +
							getSqlFieldValue(rv, rd, "pcoDescrizione") + ", " +
							getSqlFieldValue(rv, rd, "pcoSezioneBilancio") + ", " +
							getSqlFieldValue(rv, rd, "bceIDDare") + ", " +
							getSqlFieldValue(rv, rd, "bceIDAvere") + ", " +
							getSqlFieldValue(rv, rd, "pcoClienteFornitore") + ") ";							
					stmt.executeUpdate(query);
					changed = true;
				}
				stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return changed;
	}

	/**
	 * Upserts one tfornitori row keyed by the descriptor's key field, with the same contract as
	 * updateCliente. It does not refresh any tpianoconti rows itself.
	 */
	public boolean updateFornitore(RecordValue rv)
	{
		boolean changed = false;
		RecordDescriptorImpl rd = recordDescriptors.get(rv.nRecordID);
		Integer forID = (Integer) rv.getFieldValue(rd.getNFieldIDKey()).oFieldValue;
		Statement stmt = null;
		String query = "select * from  tfornitori where forid = " + forID;		
		// Null, zero or negative ids skip all work, and false is returned.
		if (forID != null && forID > 0)
		{
			try {
				stmt = getConnection().createStatement();
				ResultSet RS = stmt.executeQuery(query);
				if(RS != null && RS.next())				
				{
					// forversione is written from verId. Every other listed column is overwritten
					// from rv, and a field missing from rv becomes NULL.
					query = 
							"update tfornitori set forIndirizzo = " + getSqlFieldValue(rv, rd, "forIndirizzo") + "," +
							"forCodice = " + getSqlFieldValue(rv, rd, "forCodice") +"," +
							"nazID = " + getSqlFieldValue(rv, rd, "nazID") +"," +
							"forRagioneSociale = " + getSqlFieldValue(rv, rd, "forRagioneSociale") +"," +
							"forCodiceFiscale = " + getSqlFieldValue(rv, rd, "forCodiceFiscale") + "," +
							"forCAP = " + getSqlFieldValue(rv, rd, "forCAP") +"," +
							"forProvincia = " + getSqlFieldValue(rv, rd, "forProvincia") +"," +
							"forCitta = " + getSqlFieldValue(rv, rd, "forCitta") +"," +
							"forPartitaIVA = " + getSqlFieldValue(rv, rd, "forPartitaIVA") +"," +
							"forInternet = " + getSqlFieldValue(rv, rd, "forInternet") +"," +
							"forCodiceOperativo = " + getSqlFieldValue(rv, rd, "forCodiceOperativo") + "," +
							"forversione = " + getSqlFieldValue(rv, rd, "verId") + "," +
							"pcoID = " + getSqlFieldValue(rv, rd, "pcoID") + "," +
							"mpaID = " + getSqlFieldValue(rv, rd, "mpaID") + "," +
							"cpaID = " + getSqlFieldValue(rv, rd, "cpaID") + "," +
							"pcoIDGruppo = " + getSqlFieldValue(rv, rd, "pcoIDGruppo") + "," +
							"forCommissioniCeeNaz = " + getSqlFieldValue(rv, rd, "forCommissioniCeeNaz") + "," +
							"forCommissioniExceeInternaz = " + getSqlFieldValue(rv, rd, "forCommissioniExceeInternaz") + "," +
							"forCommissioniLMCee = " + getSqlFieldValue(rv, rd, "forCommissioniLMCee") + "," +
							"forCommissioniLMExcee = " + getSqlFieldValue(rv, rd, "forCommissioniLMExcee") + "," +							
							"pcoIDCosti = " + getSqlFieldValue(rv, rd, "pcoIDCosti") + "," +
							"pcoIDRicavi = " + getSqlFieldValue(rv, rd, "pcoIDRicavi") + "," +
							"ocoID = " + getSqlFieldValue(rv, rd, "ocoID") + "," +
							"forFatturaAutofattura = " + getSqlFieldValue(rv, rd, "forFatturaAutofattura") + "," +
							"forIvaInclusa = " + getSqlFieldValue(rv, rd, "forIvaInclusa") + "," +
							"forCAB = " + getSqlFieldValue(rv, rd, "forCAB") + "," +
							"forABI = " + getSqlFieldValue(rv, rd, "forABI") + "," +
							"forNumeroCC = " + getSqlFieldValue(rv, rd, "forNumeroCC") + "," +
							"forDescrizioneBanca = " + getSqlFieldValue(rv, rd, "forDescrizioneBanca") + "," +
							"forCIN = " + getSqlFieldValue(rv, rd, "forCIN") + "," +
							"valID = " + getSqlFieldValue(rv, rd, "valID") + "," +
							"forIdBanca = " + getSqlFieldValue(rv, rd, "forIdBanca") + "," +
							"contabilizzato = " + getSqlFieldValue(rv, rd, "contabilizzato") + "," +
							"grouphead = " + getSqlFieldValue(rv, rd, "grouphead") + "," +
							"reverseCharge = " + getSqlFieldValue(rv, rd, "reverseCharge") + ", " +
							"serviziGenerali = " + getSqlFieldValue(rv, rd, "serviziGenerali") + ", " +
							"codiceunivoco = " + getSqlFieldValue(rv, rd, "codiceUnivoco") + ", " +
							"indirizzopec = " + getSqlFieldValue(rv, rd, "indirizzoPec") + ", " +
							"pa = " + getSqlFieldValue(rv, rd, "pa") + ", " +
							"splitPayment = " + getSqlFieldValue(rv, rd, "splitPayment") + ", " +
							"rifAdmin = " + getSqlFieldValue(rv, rd, "rifAdmin") + ", " +
							"ritenutaAcconto = " + getSqlFieldValue(rv, rd, "ritenutaAcconto") + ", " +							
							"tipoRitenuta = " + getSqlFieldValue(rv, rd, "tipoRitenuta") + ", " +
							"causPagRritenuta = " + getSqlFieldValue(rv, rd, "causPagRritenuta") + ", " +
							"cassaPrevidenziale = " + getSqlFieldValue(rv, rd, "cassaPrevidenziale") + ", " +
							"cassaSoggRitenuta = " + getSqlFieldValue(rv, rd, "cassaSoggRitenuta") + ", " +
							"tipoCassaPrevidenziale = " + getSqlFieldValue(rv, rd, "tipoCassaPrevidenziale") + ", " +
							"ivaCassaPrevidenziale = " + getSqlFieldValue(rv, rd, "ivaCassaPrevidenziale") + " " +							
							"where forid = " + forID;							
					stmt.executeUpdate(query);
					changed = true;
				}
				else
				{	
					// The forty-nine column names and the forty-nine values below are paired
					// purely by position, so any addition must be made at the same index in both
					// lists.
					query =	"insert into tfornitori (" +
							"forid," +
							"forcodice," + 
							"forragionesociale," +
							"forpartitaiva," +
							"forcodicefiscale," +
							"forindirizzo," +
							"forcap," +
							"forcitta," +
							"forprovincia," +
							"nazid," +
							"cpaid," +
							"mpaid," +
							"grouphead," + 
							"pcoid," + 
							"pcoidgruppo," +
							"pcoidcosti," +
							"pcoidricavi," +
							"forinternet," +
							"forcodiceoperativo," +
							"forabi," +
							"forcab," +
							"fordescrizionebanca," +
							"fornumerocc," +
							"forcin," +
							"valid," +
							"ocoid," +
							"forfatturaautofattura," +
							"forcommissioniceenaz," +
							"forcommissioniexceeinternaz," +
							"forcommissionilmcee," +
							"forcommissionilmexcee," +
							"forivainclusa," +
							"foridbanca," +
							"forversione," +
							"contabilizzato," +
							"reversecharge," +
							"serviziGenerali," +
							"splitPayment," +
							"codiceunivoco," +
							"indirizzopec," +
							"pa," +
							"rifAdmin," +
							"cassaprevidenziale," + 
							"ritenutaacconto," + 
							"tipoRitenuta," + 
							"causPagRritenuta," + 
							"cassaSoggRitenuta," + 
							"ivaCassaPrevidenziale," + 
							"tipoCassaPrevidenziale" +
							") VALUES ( " + 
							getSqlFieldValue(rv, rd, "idObj") + ", " +
							getSqlFieldValue(rv, rd, "forCodice") + ", " +
							getSqlFieldValue(rv, rd, "forRagioneSociale") + ", " +
							getSqlFieldValue(rv, rd, "forPartitaIVA") + ", " +
							getSqlFieldValue(rv, rd, "forCodiceFiscale") + ", " +
							getSqlFieldValue(rv, rd, "forIndirizzo") + ", " +
							getSqlFieldValue(rv, rd, "forCAP") + ", " +
							getSqlFieldValue(rv, rd, "forCitta") + ", " +
							getSqlFieldValue(rv, rd, "forProvincia") + ", " +
							getSqlFieldValue(rv, rd, "nazID") + ", " +
							getSqlFieldValue(rv, rd, "cpaID") + ", " +
							getSqlFieldValue(rv, rd, "mpaID") + ", " +
							getSqlFieldValue(rv, rd, "grouphead") + ", " +
							getSqlFieldValue(rv, rd, "pcoID") + ", " +
							getSqlFieldValue(rv, rd, "pcoIDGruppo") + ", " +
							getSqlFieldValue(rv, rd, "pcoIDCosti") + ", " +
							getSqlFieldValue(rv, rd, "pcoIDRicavi") + ", " +
							getSqlFieldValue(rv, rd, "forInternet") + ", " +
							getSqlFieldValue(rv, rd, "forCodiceOperativo") + ", " +
							getSqlFieldValue(rv, rd, "forABI") + ", " +
							getSqlFieldValue(rv, rd, "forCAB") + ", " +							
							getSqlFieldValue(rv, rd, "forDescrizioneBanca") + ", " +
							getSqlFieldValue(rv, rd, "forNumeroCC") + ", " +
							getSqlFieldValue(rv, rd, "forCIN") + ", " +
							getSqlFieldValue(rv, rd, "valID") + ", " +
							getSqlFieldValue(rv, rd, "ocoID") + ", " +
							getSqlFieldValue(rv, rd, "forFatturaAutofattura") + ", " +
							getSqlFieldValue(rv, rd, "forCommissioniCeeNaz") + ", " +
							getSqlFieldValue(rv, rd, "forCommissioniExceeInternaz") + ", " +
							getSqlFieldValue(rv, rd, "forCommissioniLMCee") + ", " +
							getSqlFieldValue(rv, rd, "forCommissioniLMExcee") + ", " +							
							getSqlFieldValue(rv, rd, "forIvaInclusa") + ", " +
							getSqlFieldValue(rv, rd, "forIdBanca") + ", " +
							getSqlFieldValue(rv, rd, "verId") + ", " +
							getSqlFieldValue(rv, rd, "contabilizzato") + ", " +
							getSqlFieldValue(rv, rd, "reverseCharge") + ", " +
							getSqlFieldValue(rv, rd, "serviziGenerali") + ", " +
							getSqlFieldValue(rv, rd, "splitPayment") + ", " +
							getSqlFieldValue(rv, rd, "codiceUnivoco") + ", " +
							getSqlFieldValue(rv, rd, "indirizzoPec") + ", " +
							getSqlFieldValue(rv, rd, "pa") + ", " +							
							getSqlFieldValue(rv, rd, "rifAdmin") + ", " +
							getSqlFieldValue(rv, rd, "cassaPrevidenziale") + ", " +
							getSqlFieldValue(rv, rd, "ritenutaAcconto") + ", " +							
							getSqlFieldValue(rv, rd, "tipoRitenuta") + ", " +
							getSqlFieldValue(rv, rd, "causPagRritenuta") + ", " +							
							getSqlFieldValue(rv, rd, "cassaSoggRitenuta") + ", " +
							getSqlFieldValue(rv, rd, "ivaCassaPrevidenziale") + ", " +
							getSqlFieldValue(rv, rd, "tipoCassaPrevidenziale") + 
							") ";
					
					stmt.executeUpdate(query);
					changed = true;
				}
				// Reached only when the statement ran; an exception skips it and leaves changed
				// false without setting erroFound.
				stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return changed;
	}
	
	/**
	 * Counts rows for paging. It returns 0 when no row comes back or on error, and only the error
	 * case sets erroFound.
	 */
	public int getRowcount(String tablename, String filter, int from, int to) {
		String query = "";
		// For the three known tables the join-aware count queries are used and from and to are
		// ignored, so the result is the total number of matching rows.
		if (tablename.equals("tclienti"))		query = queryCountClienti + (isEmpty(filter) ? "" : " where " + filter);
		else if (tablename.equals("tfornitori"))	query = queryCountFornitori + (isEmpty(filter) ? "" : " where " + filter);
		else if (tablename.equals("tpianoconti"))	query = queryCountPianoconti + (isEmpty(filter) ? "" : " where " + filter);
		else {
			// Other tables are counted through a subquery that applies the page window. For
			// example, with 95 matching rows, from 80 and to 100 give limit 20 offset 80 and a
			// count of 15.
			query = "select count(*) as recCount from (select 1 from " + tablename;						
			if(!isEmpty(filter))
				query += " where " + filter;
			if(from > -1 && to > -1)
				query += " limit " + (to - from) + " offset " + from + " ";
			query += ")";
		}
		Statement stmt = null;
		int recCount = 0;
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null && RS.next())				
				recCount = safeInteger(RS.getInt("recCount"));				
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();			
			erroFound = true;
		}
		return recCount;
	}

	/**
	 * Returns every tpianoconti row matching the given condition as vPianoContiGridBO objects, or
	 * null on error with erroFound set.
	 */
	public List<vPianoContiGridBO> findPianoConto(String where) {
		
		if ( getConnection() == null ) return null;
		
		Statement stmt = null;
		
		// where is always appended, so the condition must be non-empty valid SQL against the pc
		// alias; an empty string ends in a failed query and a null result.
		String query = "select pc.pcoid, pc.pcomastro, pc.pcoconto, pc.pcoSottoconto, (case when pc.pcomastro is null then '00' else pc.pcomastro end|| case when pc.pcoconto is null then '00' else pc.pcoconto end|| case when pc.pcoSottoconto is null then '00000' else pc.pcoSottoconto end) as ordinamento, pc.pcodescrizione, pc.pcosezionebilancio, pc.pcoclientefornitore from tpianoconti pc where " + where;
			
		List<vPianoContiGridBO> pianoconti = new ArrayList<vPianoContiGridBO>();
			
		try {
			stmt = getConnection().createStatement();
			ResultSet RS = stmt.executeQuery(query);
			if(RS != null)				
			{
				while(RS.next()) {
					vPianoContiGridBO pianoconto = new vPianoContiGridBO();
					pianoconto.setidObj(RS.getInt("pcoid"));
					pianoconto.setverId(0);
					pianoconto.setpcoMastro(RS.getString("pcomastro"));
					pianoconto.setpcoConto(RS.getString("pcoconto"));
					pianoconto.setpcoSottoConto(RS.getString("pcoSottoconto"));
					pianoconto.setpcoDescrizione(RS.getString("pcodescrizione"));
					pianoconto.setordinamento(RS.getString("ordinamento"));
					pianoconto.setpcoSezioneBilancio(RS.getString("pcosezionebilancio"));
					pianoconto.setpcoClienteFornitore(RS.getString("pcoclientefornitore"));
					pianoconti.add(pianoconto);					
				}
			}
			stmt.close();
			
			return pianoconti;
		
		} catch (Exception e) {
			e.printStackTrace();
			erroFound = true;
			return null;			
		}		
	}

	/**
	 * Deletes the combocache rows for this type and key, and returns true when at least one row
	 * was removed. The key is serialized and hex-encoded exactly as in writeToCache, so an equal
	 * key object maps to the same text.
	 */
	public boolean removeFromCache(String cachetype, Object cachekey) {
		
		FastByteArrayOutputStream cachebinkey = toBinary(cachekey);			
		String cacheHexkey = Bytes2hex(cachebinkey.getByteArray(), cachebinkey.getSize());
		boolean res = false;
		try {
			String query = "delete from combocache where cachetype = ? and cachekey = ?";
			Connection c = getConnection();
			PreparedStatement p_stmt = c.prepareStatement(query);
			p_stmt.setString(1, cachetype);
			p_stmt.setString(2, cacheHexkey);
			// executeUpdate returns the number of deleted rows; zero means no entry existed.
			res = (p_stmt.executeUpdate() > 0);
			p_stmt.close();
		} catch (Exception e) {
			e.printStackTrace();			
		}
		return res;	
			
	}

	/**
	 * Stores a serialized value under a type and a serialized key. It returns false if either
	 * object cannot be serialized or the insert fails, and true when the insert runs or a recent
	 * entry already exists.
	 */
	public boolean writeToCache(String cachetype, Object cachekey, Object cachevalue) {
		
		try 
		{			
			FastByteArrayOutputStream cachebinkey = toBinary(cachekey);			
			FastByteArrayOutputStream cachebinval = toBinary(cachevalue);
			// toBinary returns null for objects that cannot be serialized, so this check keeps
			// such values out of the cache.
			if (cachebinkey == null || cachebinval == null) return false; 
				
			String cacheHexkey = Bytes2hex(cachebinkey.getByteArray(), cachebinkey.getSize());

			// Cerco lo stesso file se esiste in cache e non e' scaduto
			if (cacheExists(cachetype, cacheHexkey))
				return true;
					
			// dateinsert is not supplied by this insert, yet cacheExists measures the entry's age
			// from that column.
			String query = "insert into combocache (cachetype, cachekey, cachevalueclass, cachevalue ) values (?, ?, ?, ?)";
			Connection c = getConnection();
			PreparedStatement p_stmt = c.prepareStatement(query);
			p_stmt.setString(1, cachetype);
			p_stmt.setString(2, cacheHexkey);
			// The value's class name is stored so readFromCache can check the deserialized object
			// against it.
			p_stmt.setString(3, cachevalue.getClass().getName());
			// The stream length passed is the serialized size, so exactly the bytes written by
			// toBinary are stored.
			p_stmt.setBinaryStream(4, cachebinval.getInputStream(), cachebinval.getSize());
			p_stmt.execute();
			p_stmt.close();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reports whether a combocache entry for this type and key was inserted less than seven days
	 * ago, counting from today's local date at midnight. For example, an entry dated six days back
	 * gives 6, which passes, while one seven days back gives 7, which fails. Any SQL error answers
	 * false, which lets writeToCache go on and insert.
	 */
	private boolean cacheExists(String cachetype, String cacheHexkey) {
			
		try 
		{
			String query = "SELECT COUNT(*) AS nrec FROM combocache where cachetype = ? and cachekey = ? and JULIANDAY(strftime('%Y-%m-%d', 'now', 'localtime')) - JULIANDAY(dateinsert) < 7";
			PreparedStatement p_stmt = getConnection().prepareStatement(query);					
			p_stmt.setString(1, cachetype);						
			p_stmt.setString(2, cacheHexkey);		
			
			ResultSet r = p_stmt.executeQuery();

			// A COUNT query always yields exactly one row, so next is called without checking its
			// result.
			r.next();
			
			int count = r.getInt("nrec");
			
			r.close();
			p_stmt.close();

			if (count > 0) 
				return true;

		} catch (SQLException ex) {
			return false;
		}
		return false;
	}

	/**
	 * Turns the first size bytes into lowercase hex, two characters per byte. For example, the
	 * byte -1 gives ff and the byte 10 gives 0a. Only size bytes are read, because the stream's
	 * buffer can be longer than its content.
	 */
	private String Bytes2hex(byte[] bytes, int size) {
		String result = "";
		for (int i = 0; i < size; i++) 
		{
	       int num = bytes[i];
		   char[] hexDigits = new char[2];
		   // Masking with 0xF after the shift keeps the high nibble in range for negative bytes.
		   // For -1, the shift by 4 gives -1, and -1 & 0xF gives 15.
		   hexDigits[0] = Character.forDigit((num >> 4) & 0xF, 16);
		   hexDigits[1] = Character.forDigit((num & 0xF), 16);
		   result += new String(hexDigits);
		}
		return result;
	}

	/**
	 * Serializes obj with Java object serialization into a byte buffer. It returns null after
	 * printing the stack trace if writing fails, for example when obj or a field of it is not
	 * Serializable.
	 */
	private FastByteArrayOutputStream toBinary(Object obj) {

		FastByteArrayOutputStream fbos = new FastByteArrayOutputStream();
		ObjectOutputStream out;
		try {
			out = new ObjectOutputStream(fbos);
			out.writeObject(obj);
		    // Flushing and closing before returning makes sure all serialized bytes are in the
		    // buffer whose size callers read.
		    out.flush();
		    out.close();
		    return fbos;
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return null;							
	}

	/**
	 * Deserializes one object from the stream. It returns null for a null stream, and also after
	 * printing the error when the class is unknown or the bytes are unreadable.
	 */
	private Object fromBinary(InputStream stream) {
		
		Object obj = null;
		if (stream != null) 
		{
			ObjectInputStream in;
			try {
				in = new ObjectInputStream(stream);
				obj = in.readObject();
				in.close();
			} catch (ClassNotFoundException | IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	
	/**
	 * Looks up a cached value by type and serialized key, and returns it only when it deserializes
	 * to exactly the class recorded at write time. Otherwise, or on any error, it returns null.
	 */
	public Object readFromCache(String cachetype, Object cachekey) {
							
		FastByteArrayOutputStream cachebinkey = toBinary(cachekey);
		// The key must serialize the same way as when it was written, or the hex text will not
		// match the stored cachekey.
		String cacheHexkey = Bytes2hex(cachebinkey.getByteArray(), cachebinkey.getSize());
		Class cls = null;
		Object res = null;
		try {			
			// This lookup applies no age limit, so entries older than the seven days checked by
			// cacheExists are still returned.
			String query = "select * from combocache where cachetype = ? and cachekey = ?";
			Connection c = getConnection();
			PreparedStatement p_stmt = c.prepareStatement(query);
			p_stmt.setString(1, cachetype);
			p_stmt.setString(2, cacheHexkey);		
			ResultSet r = p_stmt.executeQuery();
			if (r != null)
			{				
				// When several rows match, each is deserialized in turn and the last one read is
				// the value kept.
				while(r.next()) {
					res = fromBinary(r.getBinaryStream("cachevalue"));
					// A stored class name that cannot be loaded throws into the catch, so the
					// result is null.
					cls = (Class) Class.forName(r.getString("cachevalueclass"));					
				}
				r.close();
			}
			p_stmt.close();
			
			// Exact class equality is required, so an instance of a subclass of the recorded class
			// is not returned.
			if (res != null && res.getClass().equals(cls)) 
				return res;
		} catch (Exception e) {
			e.printStackTrace();			
		}

		return null;
	}

	/**
	 * Delegates table creation and filling from a query to the manager. The row counts and
	 * existence flags set by the constructor are not updated afterward.
	 */
	public void buildTable(String tablename, String query) {
		sqlmanager.buildTable(tablename, query);
	}
	
	public void buildComboCache() {
		String query = "";
		try {
			Statement stm = getConnection().createStatement();
			stm.executeUpdate(query);	
			stm.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}	
}
