package com.gps.utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Risultato di una query: righe di testo (String[], un valore per colonna, null per NULL)
 * con un cursore e letture tipizzate sulla riga corrente.
 * Le colonne si cercano per nome senza distinzione di maiuscole; gli indici numerici
 * dei metodi get partono da 1.
 */
public class RecordSet extends Vector implements Serializable
{
	private static final long serialVersionUID = 1L;

	//***** righe (String[])
	protected Vector aRows = new Vector();
	protected String[] currentRow = null;
	//***** posizione del cursore, -1 = prima della prima riga
	protected int recpos = -1;
	/**
	 * next(), first() and last() bound the cursor by this counter, not by aRows.size().
	 */
	public int RecordCount = 0;
	//***** indice colonna (da 0) -> Field
	protected Hashtable fields = new Hashtable();
	//***** nome colonna in minuscolo -> indice colonna (da 0)
	protected Hashtable fieldnum = new Hashtable();

	protected int currentpage = 0;
	protected int totalpage = 0;
	protected int totalrecord = 0;
	protected int recordperpage = 0;
	protected boolean opened = false;

	protected String query = null;
	protected String querycounter = null;
	protected String tablename = null;

	public RecordSet()
	{
		super();
	}

	public RecordSet(Collection c)
	{
		super(c);
	}

	public RecordSet(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}

	public RecordSet(int initialCapacity)
	{
		super(initialCapacity);
	}

	/**
	 * Riempie il recordset con i nomi delle colonne e le righe (Vector di String[] nello
	 * stesso ordine delle colonne) e porta il cursore prima della prima riga.
	 */
	public void Open(String[] columns, Vector rows)
	{
		fields = new Hashtable();
		fieldnum = new Hashtable();
		for (int i = 0; i < columns.length; i++)
		{
			fields.put(Integer.valueOf(i), new Field(columns[i], false, 0, 0, "", ""));
			// Names are stored lowercased. With duplicate column names, the later column wins.
			fieldnum.put(columns[i].toLowerCase(), Integer.valueOf(i));
		}
		// The rows are kept by reference, not copied; getRows() returns this same Vector.
		aRows = rows;
		RecordCount = rows.size();
		totalrecord = RecordCount;
		currentpage = 1;
		totalpage = 1;
		opened = true;
		// Leaves the cursor before the first row, so a while (next()) loop starts at row 0.
		resetCursor();
	}

	/**
	 * una voce messa in una posizione (es. "<<tutte>>" in testa agli elementi di una combo) conta
	 * come una riga: la combo (ComboRecordset.size) ne riporta RecordCount
	 **/
	public synchronized void insertElementAt(Object obj, int index)
	{
		super.insertElementAt(obj, index);
		RecordCount++;
	}

	/********************* cursore *********************/

	public void resetCursor()
	{
		recpos = -1;
		currentRow = null;
	}

	public boolean next()
	{
		if (recpos + 1 < RecordCount)
		{
			recpos++;
			currentRow = (String[])aRows.elementAt(recpos);
			return true;
		}
		// Past the end, the cursor stays at RecordCount. Further next() calls return false until
		// resetCursor() or first().
		recpos = RecordCount;
		currentRow = null;
		return false;
	}

	public boolean first()
	{
		if (RecordCount > 0)
		{
			recpos = 0;
			currentRow = (String[])aRows.elementAt(recpos);
			return true;
		}
		resetCursor();
		return false;
	}

	public boolean last()
	{
		if (RecordCount > 0)
		{
			recpos = RecordCount - 1;
			currentRow = (String[])aRows.elementAt(recpos);
			return true;
		}
		resetCursor();
		return false;
	}

	public boolean isOpened()
	{
		return opened;
	}

	public String getQuery()
	{
		return query;
	}

	public Vector getRows()
	{
		return aRows;
	}

	/********************* paginazione *********************/

	public int getRecordperpage()
	{
		return recordperpage;
	}

	public void setRecordperpage(int recordperpage)
	{
		this.recordperpage = recordperpage;
	}

	public int getCurrentpage()
	{
		return currentpage;
	}

	public int getTotalpage()
	{
		return totalpage;
	}

	/********************* valori della riga corrente *********************/

	private int columnIndex(String columnName)
	{
		// Lookup ignores case. A null name throws NullPointerException.
		Integer n = (Integer)fieldnum.get(columnName.toLowerCase());
		return (n == null) ? -1 : n.intValue();
	}

	public String getString(int columnIndex)
	{
		// No current row or an index out of 1..length gives null, not an exception.
		if (currentRow == null || columnIndex < 1 || columnIndex > currentRow.length)
			return null;
		return currentRow[columnIndex - 1];
	}

	public String getString(String columnName)
	{
		// An unknown name gives -1 + 1 = 0, which getString rejects, so the result is null.
		return getString(columnIndex(columnName) + 1);
	}

	public Integer getInteger(int columnIndex)
	{
		String s = getString(columnIndex);
		if (s == null || s.trim().equals(""))
			return null;
		// Blank gives null; non-numeric text throws NumberFormatException.
		return Integer.valueOf(s.trim());
	}

	public Integer getInteger(String columnName)
	{
		return getInteger(columnIndex(columnName) + 1);
	}

	public BigDecimal getBigDecimal(int columnIndex)
	{
		String s = getString(columnIndex);
		if (s == null || s.trim().equals(""))
			return null;
		// Blank gives null; non-numeric text throws NumberFormatException.
		return new BigDecimal(s.trim());
	}

	public BigDecimal getBigDecimal(String columnName)
	{
		return getBigDecimal(columnIndex(columnName) + 1);
	}

	/** "1" e "true" valgono vero **/
	public Boolean getBoolean(int columnIndex)
	{
		String s = getString(columnIndex);
		if (s == null)
			return null;
		s = s.trim();
		// Any other text, including "", "0" and "yes", is false; only a NULL value gives null.
		return Boolean.valueOf(s.equals("1") || s.equalsIgnoreCase("true"));
	}

	public Boolean getBoolean(String columnName)
	{
		return getBoolean(columnIndex(columnName) + 1);
	}

	/** data letta dal testo secondo il formato dato, es. "yyyy-MM-dd" **/
	public Date getDate(String columnName, String pattern)
	{
		String s = getString(columnName);
		if (s == null || s.trim().equals(""))
			return null;
		try
		{
			// Uses the default locale and time zone. Text left after a matching date is ignored,
			// and parse errors give null.
			return new SimpleDateFormat(pattern).parse(s.trim());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** scrive il valore della colonna nella riga corrente **/
	public void setValue(String columnName, String value)
	{
		int n = columnIndex(columnName);
		if (currentRow != null && n >= 0 && n < currentRow.length)
			currentRow[n] = value;
	}
}
