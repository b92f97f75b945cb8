/*
 * Extends a table so that each column, once set up with SetColumn, is drawn and edited by a
 * component chosen from a type string: check box, number, date, combo, text, plain string, button
 * or icon. That column's parameter, a format pattern or a combo source, is kept in htParameter.
 * SetModel must run first, because it creates the per-column tables that SetColumn fills and that
 * the renderer and editor lookups read. A cell is editable only when its column, its row and the
 * cell itself all allow it. Each typed editor passes the old and new value to an optional
 * TableCellListener that may veto the change. F2 toggles editing and moves keyboard focus into the
 * editor.
 */
package table;

import combo.ComboData;
import combo.ComboItem;
import combo.MyCombo;

import controls.GpsDate;
import controls.GpsNumber;
import controls.GpsText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TableEditableFree extends TableExtendedFree 
{
	private static final long serialVersionUID = -2511795455664080001L;
	
	/**
	 * Shows each edited cell as a new button labelled with the value's text. Pressing it ends the
	 * edit at once through fireEditingStopped, so the button is active for a single click only.
	 */
	public class JButtonCellEditor extends AbstractCellEditor implements TableCellEditor 
	{
		private static final long serialVersionUID = 2510354527916298191L;
		
		public	Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
		{
			JButton button = new JButton((value == null) ? "" : value.toString());
			button.setOpaque(true);
			button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{	fireEditingStopped();
					}
				}
			);

			return button;
		}
		
		public Object getCellEditorValue()
		{	return null;
		}
	}
	

    /**
     * There is one shared renderer and one shared editor per column type. getCellRenderer and
     * getCellEditor return these same instances for every cell of that type, so each call must
     * reset all the state the component shows.
     */
    JCheckBoxCellRenderer jcheckbox_renderer 	 = new JCheckBoxCellRenderer();
    JCheckBoxCellEditor   jcheckbox_editor 	 	= new JCheckBoxCellEditor();
    
    OtsNumberCellRenderer otsnumber_renderer = new OtsNumberCellRenderer();
    OtsNumberCellEditor   otsnumber_editor   = new OtsNumberCellEditor();

    GpsDateCellRenderer   GpsDate_renderer 	 = new GpsDateCellRenderer();
    GpsDateCellEditor     GpsDate_editor 	 	= new GpsDateCellEditor();

    MyComboCellRenderer   mycombo_renderer   = new MyComboCellRenderer();
    MyComboCellEditor     mycombo_editor     = new MyComboCellEditor();

    StringCellRenderer    string_renderer    = new StringCellRenderer();

    OtsTextCellRenderer    otstext_renderer    = new OtsTextCellRenderer();
    OtsTextCellEditor      otstext_editor = new OtsTextCellEditor();

    JButtonCellRenderer       jbutton_renderer 	 = new JButtonCellRenderer();
    IconRenderer			icon_renderer = new IconRenderer();
    JButtonCellEditor     jbutton_editor 	 	= new JButtonCellEditor();
    
    

	/**
	 * These per-column tables are keyed by Integer column index: htType holds the type string,
	 * htEditable a Boolean, and htParameter the format pattern or combo source. htIcon is keyed by
	 * Point(row, col). All of them stay null until SetModel builds them.
	 */
	Hashtable htIcon				;
	Hashtable htType				;
	Hashtable htEditable			;
	Hashtable htParameter			;
	Hashtable htObject;
    
    /**
     * htRows holds rows made read-only, with the same Integer as key and value. htCells holds
     * single read-only cells as Point(row, col).
     */
    Hashtable htRows 					= new Hashtable();
    Hashtable htCells					= new Hashtable();
    
    /****************************
    *
    *	Keep track of parent/child (hierarchy) rows 
    * 	
    ****************************/    
    Hashtable     rowsHierarchy          = new Hashtable();
    
	/**
	 * The typed editors' getCellEditorValue consults this hook before accepting a change; while it
	 * is null every edit is accepted.
	 */
	TableCellListener cellListener = null;
	private JLabel lblInfo;
	private Hashtable<String, String> msgs = null;
	// Utilizzato per allineamento colonne nello StringCellRenderer 
	private Table.cellAlignment[] colsAligns;
	
	/**
	 * This listener is attached to each text editor when that editor is first built, and it also
	 * receives the editor's typed keys. Set it before a text column is first edited, or that
	 * column's cached editor never gets it as a mouse listener.
	 */
	OtsCacheTableEditable.SearchKeyMouseListener searchKeyMouseListener = null;

	/**
	 * Gives the header the table's preferred width while keeping the header's own preferred
	 * height. The header's preferred size changes as a side effect of every size query.
	 */
	@Override
	public Dimension getPreferredSize()
	{
		JTableHeader theader = getTableHeader();
		Dimension dim = new Dimension(super.getPreferredSize().width, theader.getPreferredSize().height); 
		theader.setPreferredSize(dim);
		return super.getPreferredSize();
	}
	
	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		JTableHeader theader = new JTableHeader(columnModel);
		return theader;
	}
	
       
	/**
	 * The two-argument form gives the column the empty type and makes it not editable. An empty
	 * type matches no branch in getCellRenderer or getCellEditor, so the column falls back to the
	 * inherited renderer and editor fields.
	 */
	@Override
    public void SetColumn(int c, String s, int w)
    {
    	SetColumn(c, s, w, "", false, "");
    }
    
	/**
	 * Records type t, editability e and parameter p for column c. The cached editor components of
	 * that column are dropped, so the next edit rebuilds them with the new parameter. A null p
	 * keeps any earlier parameter. This must follow SetModel, which creates these tables.
	 */
	public void SetColumn(int c, String s, int w, String t, boolean e, Object p) 
	{
		super.SetColumn(c, s, w);
		Integer k = new Integer(c);
		htType.put(k, t);
		htEditable.put(k, new Boolean(e));
		otsnumber_editor.snComponents.remove(k);
		GpsDate_editor.snComponents.remove(k);
		mycombo_editor.comboComponents.remove(k);
		otstext_editor.stComponents.remove(k);
		if (p != null)
			htParameter.put(k, p);
	}
	
	/**
	 * Both SetModel forms replace the per-column tables with empty ones, so every column needs
	 * SetColumn again. The renderer lookup reads htType and isCellEditable reads htEditable
	 * without any null check.
	 */
	@Override
	public void SetModel(int c) 
    {	super.SetModel(c);
		htType 	 	 = new Hashtable()			;
		htEditable 		 = new Hashtable()		;
		htParameter	    = new Hashtable()			;
		htIcon          = new Hashtable();
	}
	
	
	public void SetModel(TableModel tm) 
    {	this.setModel(tm);
		htType 	 	 = new Hashtable()			;
		htEditable 		 = new Hashtable()		;
		htParameter	    = new Hashtable()			;
		htIcon          = new Hashtable();
	}

	/**
	 * In this Point, x is the row and y is the column. getCellIcon, JButtonCellRenderer and
	 * IconRenderer all look up the same pair.
	 */
	public void setCellIcon(Icon icon, int row, int col)
	{
		Point p = new Point(row, col);
		this.htIcon.put(p, icon);
	}

	public Icon getCellIcon(int row, int col)
	{
		Point p = new Point(row, col);
		Icon icon = (Icon)  this.htIcon.get(p);
		return icon;
	}

	
	
    /**
     * Returns the parameter that SetColumn stored for the column, such as a pattern string or a
     * combo source. The int is boxed to the same Integer key that SetColumn used.
     */
    public Object getCellComponent(int col)
    {
    	return htParameter.get(col);
    }

    /**
     * Marks a whole row read-only for isCellEditable; calling it again for the same row leaves a
     * single entry.
     */
    public void setRowNotEditable(int row)
    {	
    	Integer r = new Integer(row);
    	if (!this.htRows.containsKey(r))
    		this.htRows.put(r, r);
    }

    public void clearRowsNotEditable()
    {	
    	this.htRows.clear();
    }
    
    public void setCellEditable(int row, int col, boolean editable) {
    	if (editable)
    		setCellEditable(row, col);
    	else
    		setCellNotEditable(row, col);
    }

    /**
     * htCells stores the Point as both key and value, so checking the values with contains matches
     * the same entries as containsKey would.
     */
    public void setCellNotEditable(int row, int col)
    {	
    	Point p = new Point(row, col);
    	if (!this.htCells.contains(p))
    		this.htCells.put(p, p);
    }

    public void setCellEditable(int row, int col)
    {	
    	Point p = new Point(row, col);
    	if (this.htCells.contains(p))
    		this.htCells.remove(p);
    }

    public void clearCellsNotEditable()
    {	this.htCells.clear();
    }

    /**
     * Model values are TableCell wrappers; this method casts the model value and unwraps it.
     */
    public Object getCellValue(int row, int column)
    {	TableCell c = (TableCell) getValueAt(row, column);
 		return c.getValue();
    }
     
          
    /**
     * A cell is editable only when all three conditions hold: its column was set editable, its row
     * is not in htRows, and the cell is not in htCells. Example: column 3 is set editable and
     * setRowNotEditable(5) has been called; cell (5, 3) is then read-only while (4, 3) stays
     * editable. The column lookup requires SetColumn to have run for that column index.
     */
    public boolean isCellEditable(int row, int column)
    {
    	Integer r = new Integer(row);
    	Integer c = new Integer(column);
    	Point p = new Point(row, column);
    	boolean c_ed = ((Boolean) htEditable.get(c)).booleanValue();
    	boolean r_ed = !htRows.containsKey(r); 
    	boolean p_ed = !htCells.containsKey(p); 
    	if (c_ed && r_ed && p_ed)
    		return (true) ;
    	else
    		return false ;
    }

    /**
     * Picks the shared renderer from the column's type string. "MyCombo" and "ComboData" share one
     * renderer. Any other string, including the empty one set by the two-argument SetColumn, gets
     * the inherited renderer field. The row is ignored, so a whole column renders alike.
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
         Integer c = new Integer(column);
      	 String sType = (String) 	htType.get(c) ;
         if (sType.equals("JCheckBox"))
         	return (jcheckbox_renderer) ;
    	 if (sType.equals("GpsNumber"))
         	return (otsnumber_renderer) ;
    	 if (sType.equals("GpsDate"))
         	return (GpsDate_renderer) ;
         if (sType.equals("MyCombo"))
         	return (mycombo_renderer) ;
         if (sType.equals("ComboData"))
          	return (mycombo_renderer) ;
         if (sType.equals("String"))
         	return (string_renderer) ;
         if (sType.equals("GpsText"))
         	return (otstext_renderer) ;
         if (sType.equals("JButton"))
          	return (jbutton_renderer) ;
         if (sType.equals("Icon"))
          	return (icon_renderer) ;
         return renderer;
    }

    
    /**
     * Uses the same type dispatch as getCellRenderer. "String" and "Icon" have no typed editor and
     * fall back to the inherited editor field, as does any unknown type.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
    
         Integer c = new Integer(column);
      	 String sType = (String) 	htType.get(c) ;

         if (sType.equals("JCheckBox"))
         	return (jcheckbox_editor) ;
    	
    	 if (sType.equals("GpsNumber"))
          	return (otsnumber_editor) ;
    	
    	 if (sType.equals("GpsDate"))
         	return (GpsDate_editor) ;
         
         if (sType.equals("MyCombo"))
          	return (mycombo_editor) ;
         if (sType.equals("ComboData"))
           	return (mycombo_editor) ;
         
        if (sType.equals("GpsText"))
         	return (otstext_editor) ;
        
        if (sType.equals("JButton"))
          	return (jbutton_editor) ;
    	
    	return editor;
    }
    
    /**
     * Renders a Boolean cell value as a ticked box; any non-Boolean value, including null, shows
     * unticked. Colours and alignment come from the TableCell, or from the table's selection
     * colours when the row is selected.
     */
    class JCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer 
    {
		private static final long serialVersionUID = 5931187183733237814L;

		public Component getTableCellRendererComponent(
         JTable table, Object value,
         boolean isSelected, boolean hasFocus,
         int row, int column) 
       	{
         	TableCell c = (TableCell)table.getValueAt(row, column) ;
         	// getRowSelectionAllowed, isRowSelected and the selection colours used here belong to
         	// the enclosing table.
         	if (isSelected || getRowSelectionAllowed() && isRowSelected(row)) 
	        {	setForeground(getSelectionForeground());
	        	setBackground(getSelectionBackground());
	        	}
	        	else
	        	{	setForeground(c.getForeColor());
	        		setBackground(c.getBackColor());
	        	}

          	setHorizontalAlignment(c.getHAlign()) ;
          	setVerticalAlignment(c.getVAlign()) ;
          
          Object v = c.getValue() ;
          boolean b = false;
          if (v instanceof Boolean)
	          b = ((Boolean)v).booleanValue();
          	setSelected(b) ;
          	return this ;
    }
    
    /**
     * Only the Color.white constant itself is skipped, because the comparison is by reference; an
     * equal new Color(255, 255, 255) is still applied. A skipped call keeps the background left by
     * the previous cell drawn with this shared component.
     */
    public void setBackground(Color bg)
    {
        if (bg != Color.white) {
        	super.setBackground(bg);
        }
    }

	
}

/**
 * Edits a Boolean cell with one reused check box; changing the tick state ends the edit
 * immediately.
 */
class JCheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor 
{
	private static final long serialVersionUID = -4086056418822654840L;

	int ro ;
	int co ;
	JTable tb;
	JCheckBox jcb = new JCheckBox();
	public Component getTableCellEditorComponent(
		JTable table, Object value,
		boolean isSelected, int row, 
		int column) 
		{
			ro = row ;
			co = column ;
			tb = table ;

			// getValueAt and the selection colours resolve to the enclosing table, not to the
			// table argument.
			TableCell c = (TableCell)getValueAt(row, column) ;
			jcb.setOpaque(true);
			if (isSelected) 
			{	jcb.setForeground(getSelectionForeground());
				jcb.setBackground(getSelectionBackground());
			}
			else
			{	jcb.setForeground(c.getForeColor());
				jcb.setBackground(c.getBackColor());
		    	}
			jcb.setHorizontalAlignment(c.getHAlign()) ;
			jcb.setVerticalAlignment(c.getVAlign()) ;
          
			Object v = c.getValue() ;
			boolean b = false;
			if (v instanceof Boolean)
				b = ((Boolean)v).booleanValue();
			jcb.setSelected(b) ;
			jcb.addItemListener((ItemListener) 
				new ItemListener()
				{	public void itemStateChanged(ItemEvent e)
					{	stopCellEditing();
					}
				}
				);
			return jcb; 
		}
	/**
	 * Reads the tick state and asks cellListener to confirm the change for the table's current
	 * editing row and column. On a veto the old value is returned, so the table writes back what
	 * the cell already held. This must run while the edit is still open, because the editing row
	 * and column are read from the table.
	 */
	public Object getCellEditorValue()
	{	Boolean v =  new Boolean(jcb.isSelected());
		int er = tb.getEditingRow() ;
		int ec = tb.getEditingColumn() ;
		TableCell ov = (TableCell) tb.getValueAt(er, ec) ;
		if (TableEditableFree.this.cellListener == null ||
			 TableEditableFree.this.cellListener.confirmCellChange(er, ec, ov.getValue(), v))
			return v ;
		else
			return ov.getValue() ;
	}
}

/**
 * Formats numbers with the column's DecimalFormat pattern from htParameter. A pattern without '.'
 * expects an Integer value; any other pattern expects a BigDecimal. Negative values turn red and
 * all others black, overriding the selection foreground. Example: pattern "#,##0.00" with
 * BigDecimal -3.5 shows the formatted -3.50 in red, and a null value shows empty text.
 */
class OtsNumberCellRenderer extends TableEditorLabel implements TableCellRenderer 
{  
	private static final long serialVersionUID = -5676271461532830577L;

	public Component getTableCellRendererComponent(
		JTable table, Object value,
		boolean isSelected, boolean hasFocus,
		int row, int column)
	{
			TableCell c = (TableCell)getValueAt(row, column) ;
			// A new plain font with the same name and size is set on every call, which drops any
			// bold or italic style left on this shared label.
			Font of = getFont() ;
			Font nf = new Font(of.getFontName(), Font.PLAIN, of.getSize()) ;
			setFont(nf) ;
			setOpaque(true);
			
			if (isSelected || getRowSelectionAllowed() && isRowSelected(row)) 
			{	setForeground(getSelectionForeground());
				setBackground(getSelectionBackground());
				}
			else
			{	setForeground(c.getForeColor());
		    	setBackground(c.getBackColor());
		    	}
			
			setHorizontalAlignment(javax.swing.SwingConstants.RIGHT) ;
			setVerticalAlignment(javax.swing.SwingConstants.CENTER) ;
      
          	Object v = c.getValue() ;
          	Integer co = new Integer(column);
          	String p = (String) htParameter.get(co) ;
          	// Example: "#,##0" selects the Integer branch and "0.00" the BigDecimal branch. The
          	// cast below fails if the model holds the other type.
          	boolean IsInteger = p.indexOf('.') == -1;
	          
	          String s = "";
	          if (IsInteger)
	          {	NumberFormat formatter = new DecimalFormat(p);
	          	Integer I = (Integer)v ;
	          	if (I != null)
	          	{	long i = I.longValue();
	          		s = formatter.format(i);
				if (i < 0)
					setForeground(Color.red);
				else
					setForeground(Color.black);
	          	}
	          }
				else
          	{	NumberFormat formatter = new DecimalFormat(p);
          		BigDecimal B = (BigDecimal)v ;
          		if (B!= null)
          		{	double b = B.doubleValue();
				s = formatter.format(b);
				if (b < 0)
					setForeground(Color.red);
				else
					setForeground(Color.black);
          		}
          	}
          	setText(s) ;
          	return(this);
    }

  }
    
    
  /**
   * Edits numeric cells with one GpsNumber per column. Each control is built on first use and
   * cached in snComponents until SetColumn redefines that column. Colours are set only when the
   * control is built, so later selection changes do not recolour it.
   */
  class OtsNumberCellEditor extends AbstractCellEditor implements TableCellEditor 
  {    
	private static final long serialVersionUID = -8073231964764110712L;
	
	int ro ;
	int co ;
	JTable tb;
	Hashtable snComponents = new Hashtable() ;
	GpsNumber sn = null ;
	Component dlg = null ;
	
	public Component getTableCellEditorComponent(
         JTable table, Object value,
         boolean isSelected, int row, 
         int column) 
       	{
         	tb = table ;
         	
         	TableCell c = (TableCell)getValueAt(row, column) ;
         	
     	 	Integer col = new Integer(column);
     	 	sn = (GpsNumber) snComponents.get(col) ;
     	 	if (sn == null)
     	 	{	sn = new GpsNumber() ;
     	 		snComponents.put(col, sn) ;
     	 		sn.setOpaque(true);
     	 		if (isSelected) 
     	 		{	sn.setForeground(getSelectionForeground());
     	 			sn.setBackground(getSelectionBackground());
     	 		}
     	 		else
     	 		{	sn.setForeground(c.getForeColor());
     	 			sn.setBackground(c.getBackColor());
     	 		}
     	 		String p = (String) htParameter.get(col) ;
     	 		// The column pattern is placed between fixed markers and handed to
     	 		// applyProperties, which configures the control.
     	 		String pv = "N|" + p + "|O" ;
     	 		sn.applyProperties(pv) ;
     	 		sn.addKeyListener(new KeyAdapter());
     	 		sn.setBorder(null) ;
     	 	}
         	// The value is pushed on every call, whether or not the control was cached, so the
         	// reused control always starts from the cell being edited.
         	Object v = c.getValue() ;
     	 	sn.setValue(v) ;
	        return(sn) ; 
    }
    
    /**
     * Uses the same confirm-or-revert flow as JCheckBoxCellEditor, applied to the typed value from
     * getValueByType.
     */
    public Object getCellEditorValue()
    {	Object v = sn.getValueByType();
		int er = tb.getEditingRow() ;
		int ec = tb.getEditingColumn() ;
		TableCell ov = (TableCell) tb.getValueAt(er, ec) ;
		if (TableEditableFree.this.cellListener == null ||
			 TableEditableFree.this.cellListener.confirmCellChange(er, ec, ov.getValue(), v))
			return v ;
		else
			return ov.getValue() ;
    }

	class KeyAdapter implements KeyListener
	{
		public void keyPressed(KeyEvent e)
		{
		}

		public void keyReleased(KeyEvent e)
		{
		}

		/**
		 * A typed point is rewritten to a comma before the field sees it. Enter ends the edit, and
		 * the table then reaches getCellEditorValue.
		 */
		public void keyTyped(KeyEvent e)
		{
			if (e.getKeyChar() == '.')
				e.setKeyChar(',');
			if (e.getKeyChar() == '\n')
				stopCellEditing();
		}
	}
}


/**
 * Formats Date values with the column's SimpleDateFormat pattern from htParameter, right-aligned.
 * The value must be a Date or null, and null shows empty text. Example: pattern "dd/MM/yyyy" gives
 * a two-digit day, a two-digit month and a four-digit year separated by slashes.
 */
class GpsDateCellRenderer extends TableEditorLabel implements TableCellRenderer 
{  
	private static final long serialVersionUID = -7306954519522035280L;

	public Component getTableCellRendererComponent(
		JTable table, Object value,
		boolean isSelected, boolean hasFocus,
		int row, int column) 
     {
         TableCell c = (TableCell)getValueAt(row, column) ;
         Font of = getFont() ;
         Font nf = new Font(of.getFontName(), Font.PLAIN, of.getSize()) ;
         setFont(nf) ;
         setOpaque(true);
         
         if (isSelected || getRowSelectionAllowed() && isRowSelected(row)) 
         {	setForeground(getSelectionForeground());
         	setBackground(getSelectionBackground());
         	}
         	else
         	{	setForeground(c.getForeColor());
         		setBackground(c.getBackColor());
         	}

          	setHorizontalAlignment(javax.swing.SwingConstants.RIGHT) ;
          	setVerticalAlignment(javax.swing.SwingConstants.CENTER) ;
          
          	Object v = c.getValue() ;
          	Integer co = new Integer(column);
          	String p = (String) htParameter.get(co) ;
          	String s = "";
	          // A new formatter is built from the pattern on every paint, so the column must have
	          // a pattern string stored.
	          SimpleDateFormat formatter = new SimpleDateFormat(p);	
	          Date d = (Date)v ;
	          if (d != null)
	          	s = formatter.format(d);
          	setText(s) ;
          return(this) ;
    }
  }
    
/**
 * This is the date counterpart of OtsNumberCellEditor: one GpsDate per column, cached until
 * SetColumn, coloured once at creation, with the same confirm-or-revert flow on commit. Only Enter
 * is intercepted; no characters are rewritten.
 */
class GpsDateCellEditor extends AbstractCellEditor implements TableCellEditor 
{    
	private static final long serialVersionUID = -1482461375548747207L;
	
	int ro ;
	int co ;
	JTable tb;
	Hashtable snComponents = new Hashtable() ;
	GpsDate sd = null ;
	
	public Component getTableCellEditorComponent(
         JTable table, Object value,
         boolean isSelected, int row, 
         int column) 
       	{
         	tb = table ;
         	
         	TableCell c = (TableCell)getValueAt(row, column) ;
         	
        	 	Integer col = new Integer(column);
        	 	sd = (GpsDate) snComponents.get(col) ;
        	 	if (sd == null)
        	 	{	sd = new GpsDate() ;
        	 		snComponents.put(col, sd) ;
        	 		sd.setOpaque(true);
        	 		if (isSelected) 
        	 		{	sd.setForeground(getSelectionForeground());
        	 			sd.setBackground(getSelectionBackground());
        	 			}
        	 			else
        	 			{	sd.setForeground(c.getForeColor());
        	 				sd.setBackground(c.getBackColor());
        	 			}
        	 		String p = (String) htParameter.get(col) ;
        	 		// The pattern is wrapped between fixed markers in the same way as in the
        	 		// number editor, but with its own leading marker.
        	 		String pv = "D|" + p + "|O" ;
        	 		sd.applyProperties(pv) ;
     	 		sd.addKeyListener(new KeyAdapter());
     	 		sd.setBorder(null) ;
        	 	}
            Object v = c.getValue() ;
        	 	sd.setValue(v) ;
        	 	return(sd) ; 
    }
    
    public Object getCellEditorValue()
    {	Object v = sd.getValue();
		int er = tb.getEditingRow() ;
		int ec = tb.getEditingColumn() ;
		TableCell ov = (TableCell) tb.getValueAt(er, ec) ;
		if (TableEditableFree.this.cellListener == null ||
			 TableEditableFree.this.cellListener.confirmCellChange(er, ec, ov.getValue(), v))
			return v ;
		else
			return ov.getValue() ;
    }
    
	class KeyAdapter implements KeyListener
	{
		public void keyPressed(KeyEvent e)
		{
		}

		public void keyReleased(KeyEvent e)
		{
		}

		public void keyTyped(KeyEvent e)
		{
			if (e.getKeyChar() == '\n')
				stopCellEditing();
		}
	}
}
    
/**
 * Shows the display text for a combo key. With a TableComboColumn parameter it scans the items for
 * an equal key and shows that item's data entry at getColumnToShow. With a MyCombo or ComboData
 * parameter it asks the combo for the item's index. If no item matches, or the parameter is
 * neither kind, the key's own toString is shown. Example: key 7 matching an item with data {"7",
 * "Red"} and column-to-show 1 displays Red.
 */
class MyComboCellRenderer extends TableEditorLabel implements TableCellRenderer 
{  
	private static final long serialVersionUID = 5169383173936482595L;

	public Component getTableCellRendererComponent(
		JTable table, Object value,
         boolean isSelected, boolean hasFocus,
         int row, int column)
     {
         TableCell c = (TableCell)getValueAt(row, column) ;
         Font of = getFont() ;
         Font nf = new Font(of.getFontName(), Font.PLAIN, of.getSize()) ;
         setFont(nf) ;
         setOpaque(true);
         
         if (isSelected || getRowSelectionAllowed() && isRowSelected(row)) 
         {	setForeground(getSelectionForeground());
         	setBackground(getSelectionBackground());
        	}
           else
           {   setForeground(c.getForeColor());
            	setBackground(c.getBackColor());
           }

         setHorizontalAlignment(javax.swing.SwingConstants.LEFT) ;
         setVerticalAlignment(javax.swing.SwingConstants.CENTER) ;
          
          Object k = c.getValue() ;
          String s = (k != null ? k.toString () : "") ;
          
          if (k != null){
	          Integer co = new Integer(column);
			  if (TableEditableFree.this.htParameter.get(co) instanceof TableComboColumn) 
			  {
				  TableComboColumn comboColumn = (TableComboColumn) TableEditableFree.this.htParameter.get(co);
				  Iterator it = comboColumn.getComboItems().iterator();
				  if (it != null) 
				  {	while (it.hasNext()) 
				  	{
				  		ComboItem item = (ComboItem) it.next();
			            Object kv = item.getKey();	      		
			            String[] kd = item.getData();	      		
				     	// The keys are compared with equals, so an Integer 7 and a Long 7 do not
				     	// match and the raw key text is shown.
				     	if (kv.equals(k)) 
				     	{
				     		s = kd[comboColumn.getColumnToShow()];
				     		break;
				     	}
				  	}
				  }
			  } else if (TableEditableFree.this.htParameter.get(co) instanceof MyCombo || TableEditableFree.this.htParameter.get(co) instanceof ComboData) {
	          	// ComboData is cast to MyCombo, as the editor also assigns a new ComboData to a
	          	// MyCombo variable. The lookup uses the same parameter instance that the editor
	          	// shows.
	          	MyCombo combo =(MyCombo) TableEditableFree.this.htParameter.get(column);
	          	
	          	int index = combo.lookupIndexByValue(k);
		    	if (index >= 0)
		    	{	ComboItem MyItem = (ComboItem) combo.getItemAt(index);
		    		String[] kds= (String[]) MyItem.getData() ;
		        	int colsh = combo.getColumnToShow() ;
		        	s = kds[colsh] ;
		    	}
			}
          }
	      setText(s) ;
          return(this) ;
    }
         
}

/**
 * Edits combo columns with one combo per column, cached in comboComponents until SetColumn. A
 * TableComboColumn parameter gets a new MyCombo filled from its settings and items. A MyCombo or
 * ComboData parameter becomes the editor itself, so the renderer looks up that same instance.
 * Anything else gets an empty ComboData.
 */
class MyComboCellEditor extends AbstractCellEditor implements TableCellEditor 
{
	private static final long serialVersionUID = -3498705054318223232L;
	
	Hashtable comboComponents = new Hashtable() ;
	MyCombo combo = null ;
	JTable tb;

	public Component getTableCellEditorComponent(
		JTable table, Object value,
		boolean isSelected, int row, 
		int column)
		{
			tb = table ;
		
			Integer col = new Integer(column);
			combo = (MyCombo) comboComponents.get(col) ;
			if (combo == null)
			{	
				if ( TableEditableFree.this.htParameter.get(col) instanceof TableComboColumn) 
				{
					combo = new MyCombo() ;
					TableComboColumn comboColumn = (TableComboColumn) TableEditableFree.this.htParameter.get(col);

					combo.setColumns(comboColumn.getComboColumns());
					combo.setColumnToShow(comboColumn.getColumnToShow());
					combo.setPopupWidth(comboColumn.getPopupWidth());
					combo.setOutOfListAllowed(comboColumn.isOutOfListAllowed());
					combo.setMaxLength(comboColumn.getMaxLength());

					combo.setPopupAlwaysFiltered(comboColumn.isPopupAlwaysFiltered());
					combo.setBorder(null);

					Iterator it = comboColumn.getComboItems().iterator();
					if (it != null) {
						while (it.hasNext()) {
		    		  		ComboItem item = (ComboItem) it.next();
		            		combo.addComboItem(item.getKey(), item.getData());	      		
		    	  		}
					}
					// Choosing an item ends the edit, and requestFocus, which belongs to the
					// enclosing table, takes focus back from the combo.
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{	stopCellEditing();
							requestFocus();
						}
					});
					
				} else if (TableEditableFree.this.htParameter.get(col) instanceof MyCombo || TableEditableFree.this.htParameter.get(col) instanceof ComboData){
					combo = (MyCombo) TableEditableFree.this.htParameter.get(col) ; 	
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{	stopCellEditing();
							requestFocus();
						}
					});
				} else {
					// No action listener is added here, so selecting in this combo does not end
					// the edit by itself.
					combo = new ComboData() ;
				}
				comboComponents.put(col, combo) ;
			}
		
			TableCell c = (TableCell)getValueAt(row, column) ;
	        // The value is set on every call, so the cached combo starts at this cell's key.
	        combo.setValue(c.getValue(), false) ;
	        return(combo) ; 
    }

	/**
	 * Uses the same confirm-or-revert flow, applied to the combo's current value.
	 */
	public Object getCellEditorValue()
	{	Object v = combo.getValue() ;
		int er = tb.getEditingRow() ;
		int ec = tb.getEditingColumn() ;
		TableCell ov = (TableCell) tb.getValueAt(er, ec) ;
		if (TableEditableFree.this.cellListener == null ||
				 TableEditableFree.this.cellListener.confirmCellChange(er, ec, ov.getValue(), v))
			return v ;
		else
			return ov.getValue() ;
	}
	
	/**
	 * A mouse click starts editing only on a double click, so a single click just selects the
	 * cell. Keyboard and other events always start an edit.
	 */
	public boolean isCellEditable(EventObject e)
	{	if (e instanceof MouseEvent)
			return ((MouseEvent)e).getClickCount() >= 2;
		else
			return true;
	}	
}

/**
 * Edits free text with one GpsText per column, cached until SetColumn. The search listener, when
 * present, is attached only at build time, and it also receives every typed key except Enter.
 */
class OtsTextCellEditor extends AbstractCellEditor implements TableCellEditor 
{
	private static final long serialVersionUID = 6173575214004697712L;
	
	Hashtable stComponents = new Hashtable() ;
	GpsText st = null ;
	JTable tb;
	
	public Component getTableCellEditorComponent(
        JTable table, Object value,
        boolean isSelected, int row, 
        int column) 
    {
     	tb = table ;
     	
         TableCell c = (TableCell)getValueAt(row, column) ;
         Integer col = new Integer(column);
         st = (GpsText) stComponents.get(col) ;
     	 if (st == null)
     	 {	st = new GpsText() ;
     	 	stComponents.put(col, st) ;
     	 	st.setOpaque(true);
     	 	if (isSelected) 
     	 	{	st.setForeground(getSelectionForeground());
     	 		st.setBackground(getSelectionBackground());
     	 	}
     		else
     		{	st.setForeground(c.getForeColor());
     			st.setBackground(c.getBackColor());
     		}
     		String p = (String) htParameter.get(col) ;
     		String pv = "N|" + p + "|O" ;
     		st.applyProperties(pv) ;
     		st.addKeyListener(new KeyAdapter());
			if (TableEditableFree.this.searchKeyMouseListener != null){
				st.addMouseListener(TableEditableFree.this.searchKeyMouseListener);
			}
     	 	st.setBorder(null) ;
     	}
         Object v = c.getValue() ;
     	 	st.setValue(v) ;
	        return(st) ; 
    }
    
    /**
     * Commits the control's text as a String under the same confirm-or-revert rule used by the
     * other editors.
     */
    public Object getCellEditorValue()
    {	int er = tb.getEditingRow() ;
		int ec = tb.getEditingColumn() ;
		TableCell ov = (TableCell) tb.getValueAt(er, ec) ;
		if (TableEditableFree.this.cellListener == null ||
				 TableEditableFree.this.cellListener.confirmCellChange(er, ec, ov.getValue(), st.getText()))
			return st.getText() ;
		else
			return ov.getValue() ;
    }

	class KeyAdapter implements KeyListener
	{
		public void keyPressed(KeyEvent e)
		{
		}

		public void keyReleased(KeyEvent e)
		{
		}

		/**
		 * Enter ends the edit and is not forwarded; every other typed key goes to the search
		 * listener as well as to the field.
		 */
		public void keyTyped(KeyEvent e)
		{
			if (e.getKeyChar() == '\n')
				stopCellEditing();
			else if (TableEditableFree.this.searchKeyMouseListener != null){
				TableEditableFree.this.searchKeyMouseListener.keyTyped(e);
			}
		}
	}

}

/**
 * Shows the value as plain left-aligned text; the value must be a String or null.
 */
class OtsTextCellRenderer extends TableEditorLabel implements TableCellRenderer 
{  
	private static final long serialVersionUID = 3378278363354570929L;

	public Component getTableCellRendererComponent(
		JTable table, Object value,
         boolean isSelected, boolean hasFocus,
         int row, int column) 
     {
         TableCell c = (TableCell)getValueAt(row, column) ;
         Font of = getFont() ;
         Font nf = new Font(of.getFontName(), Font.PLAIN, of.getSize()) ;
         setFont(nf) ;
         setOpaque(true);
         
         if (isSelected || getRowSelectionAllowed() && isRowSelected(row)) 
         {	setForeground(getSelectionForeground());
        	setBackground(getSelectionBackground());
        }
       	else
       	{	setForeground(c.getForeColor());
       		setBackground(c.getBackColor());
       	}

         setHorizontalAlignment(javax.swing.SwingConstants.LEFT) ;
         setVerticalAlignment(javax.swing.SwingConstants.CENTER) ;
          
         Object v = c.getValue() ;
         String s = (String) v ;
         setText(s) ;
         return(this) ;
    }  
}

/**
 * Draws the TableCell's own toString rather than the value argument. Horizontal alignment comes
 * from colsAligns for columns inside that array, and is centred otherwise. A leading #AR, #AL or
 * #AC overrides that alignment and is removed from the text. Example: "#ARTotal" shows Total
 * right-aligned, while "#XY" is shown unchanged. HTML cells are wrapped first, so their text
 * starts with <html> and the prefixes are not recognised.
 */
class StringCellRenderer extends TableEditorLabel implements TableCellRenderer 
{  
	private static final long serialVersionUID = -2422618828957299938L;

	public Component getTableCellRendererComponent(
		JTable table, Object value,
         boolean isSelected, boolean hasFocus,
         int row, int column) 
     {
         TableCell c = (TableCell)getValueAt(row, column) ;
         
         setOpaque(true);
         
         if (isSelected || getRowSelectionAllowed() && isRowSelected(row)) 
         {	setForeground(getSelectionForeground());
        	setBackground(getSelectionBackground());
        }
       	else
       	{	setForeground(c.getForeColor());
       		setBackground(c.getBackColor());
       	}

         // Any entry other than LEFT or CENTER, including null, right-aligns the column.
         if (colsAligns != null && colsAligns.length > 0 && column < colsAligns.length){
        	if (colsAligns[column] == Table.cellAlignment.LEFT)
        		setHorizontalAlignment(javax.swing.SwingConstants.LEFT) ;
        	else if (colsAligns[column] == Table.cellAlignment.CENTER)
        		setHorizontalAlignment(javax.swing.SwingConstants.CENTER) ; 
        	else
        		setHorizontalAlignment(javax.swing.SwingConstants.RIGHT) ;
         }
         else
        	 setHorizontalAlignment(javax.swing.SwingConstants.CENTER) ;
        	 // This line runs after the alignment choice in both cases; only the line above it
        	 // belongs to the else.
        	 setVerticalAlignment(c.getVAlign()) ;
        	 
        	 String s = "";
        	 if (c.isHTML())
        		 s = "<html>" + c.toString() + "</html>";
        	 else
        		 s = c.toString();
        	 if (s.startsWith("#")) {
        		 if (s.startsWith("#AR")) {
        			 setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        			 s = s.substring(3);//cut special characters from string
        		 }
        		 else
        			 if (s.startsWith("#AL")) {
        				 setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        				 s = s.substring(3);//cut special characters from string
        			 }
        			 else
        				 if (s.startsWith("#AC")) {
        					 setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        					 s = s.substring(3);//cut special characters from string
        				 }
        	 }
        	 setText(s) ;
        	 setScrollBar(c.getHasScrollbar()) ;
        	 return(this) ;
         }  
}

	/**
	 * Column reordering stays off because getCellRenderer, getCellEditor and isCellEditable look
	 * up the per-column tables by the view column index, which would stop matching SetColumn's
	 * index after a drag. Only one row can be selected at a time.
	 */
	public TableEditableFree()
    {	
		this.getTableHeader().setReorderingAllowed(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }


	
	/**
	 * This field holds the real surrender-focus setting and has no initializer. The value set by
	 * initEditProperties during the superclass constructor therefore survives, because no field
	 * initializer of this class reassigns it afterwards.
	 */
	private boolean reallySurrendersFocus;

	public void setSurrendersFocusOnKeystroke(boolean surrender) {
	    this.reallySurrendersFocus = surrender;
	}

	public boolean isReallySurrendersFocusEnabled() {
	    return reallySurrendersFocus;
	}
	
	/**
	 * Always reports false, so JTable's own key handling never moves focus into the editor.
	 * processKeyBinding does that instead when reallySurrendersFocus is set.
	 */
	public boolean getSurrendersFocusOnKeystroke() {
		return false;
	}
	
	/**
	 * Passes the cell's model value and its selection state to the editor and returns the
	 * component exactly as the editor built it.
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Object value = getValueAt(row, column);
        boolean isSelected = isCellSelected(row, column);
        return editor.getTableCellEditorComponent(this, value, isSelected,
                                                  row, column);
    }
	
	/**
	 * @param transferFocus moves the focus to the cell editor
	 */
	public void startEditing(boolean transferFocus) {
	    // Edits the anchor cell of the row and column selection. With no anchor the index is -1,
	    // editCellAt refuses, and nothing happens.
	    ListSelectionModel rsm = getSelectionModel();
	    int anchorRow = rsm.getAnchorSelectionIndex();

	    ListSelectionModel csm = getColumnModel().getSelectionModel();
	    int anchorColumn = csm.getAnchorSelectionIndex();

	    boolean startedEdit = editCellAt(anchorRow, anchorColumn);
	    if (startedEdit && transferFocus) {
	        transferFocusToEditor();
	    }
	}

	/**
	 * Returns early when the editor refuses to stop, which leaves the edit open. Call this only
	 * while editing, because getCellEditor is null otherwise.
	 */
	public void stopEditing(boolean grabFocus) {
	    if (!getCellEditor().stopCellEditing()) {
	        return;
	    }
	    if (grabFocus) {
	        requestFocus();
	    }
	}

	/**
	 * JTable handles the key first. Comparing the editing state before and after the call limits
	 * the focus transfer to edits that this key started.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
										int condition, 
								        boolean pressed) {
        
		boolean notWasEditing = !isEditing();
		boolean result = super.processKeyBinding(ks, e, condition, pressed);
		if (notWasEditing && isEditing() 
		        && isReallySurrendersFocusEnabled()) {
		    transferFocusToEditor();
		}
		return result;
		
    }
	
	/**
	 * Replaces the action registered under the startEditing key, so the keystroke that opens an
	 * edit also closes it, with focus following each time.
	 */
	private class ToggleEditAction extends AbstractAction {
		private static final long serialVersionUID = 8360546677314961377L;
		
		public void actionPerformed(ActionEvent e) {
			if (isEditing()) {
				stopEditing(true);
			} else {
				startEditing(true);
			}
	    
		}
	}

	/**
	 * If the table is not the current focus cycle root, it first moves down-cycle to become one.
	 * transferFocus then moves to the next component in its own cycle, which is the editor
	 * component inside the table.
	 */
	protected void transferFocusToEditor() {
	    if (getManager().getCurrentFocusCycleRoot() != this) {
	    	    transferFocusDownCycle();
	    }
	    transferFocus();
	}

	private KeyboardFocusManager getManager() {
	    return  KeyboardFocusManager.getCurrentKeyboardFocusManager();
	}
	
	/**
	 * JTable's constructor calls this method, so it runs before this class's field initializers.
	 * initEditProperties must therefore not rely on fields that have initializers.
	 */
	protected void initializeLocalVars() {
		super.initializeLocalVars();
		initEditProperties();
	}
	
	/**
     * editing properties 
     */ 
	protected void initEditProperties() {
	    // Ends an open edit when focus leaves the table for another component.
	    putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); 
	    // specialized focus handling:
	    // this basically translates the keystrokes immediately into actions
	    setSurrendersFocusOnKeystroke(true);
	    // need to set this to get F2 keystroke to work properly
	    setFocusCycleRoot(true);
	    getActionMap().put("startEditing", createToggleEditAction());
	    setFocusTraversalPolicy(createTablePolicy());
	    
	}

	/**
	 * Implicit down-cycle traversal is off, so focus entering the table stays on the table instead
	 * of moving into a child component.
	 */
	protected FocusTraversalPolicy createTablePolicy() {
	    LayoutFocusTraversalPolicy policy = new LayoutFocusTraversalPolicy();
	    policy.setImplicitDownCycleTraversal(false);
	    return policy;
	}

	protected Action createToggleEditAction() {
	    return new ToggleEditAction();
	}
	
	/**
	*
	*	Keep track of parent/child (hierarchy) rows 
	* 	
	****************************/	 
    
    public Integer getParentRowIndex(int row)
    {	return (Integer) rowsHierarchy.get(new Integer(row)) ;
    }
    
    /**
     * Records a child row's parent index; a later call for the same row replaces it.
     * getParentRowIndex returns null for any row never recorded.
     */
    public void setParentRowIndex(int row, int parentRowIndex)
    {	rowsHierarchy.put(new Integer(row), new Integer(parentRowIndex)) ;
    }

	/**
	*
	*	Referenced to TableCellListener class object
	* 	
	****************************/	 

	
	public TableCellListener getCellListener()
	{	return cellListener;
	}
	
	public void setCellListener(TableCellListener cellListener)
	{	this.cellListener = cellListener;
	}

    /**
     * Draws cells as buttons. When setCellIcon stored an icon for the cell, the icon is shown with
     * left-aligned text; otherwise the text is centred. The text is the value's toString, or empty
     * for null.
     */
    public class JButtonCellRenderer extends JButton implements TableCellRenderer {
     
		private static final long serialVersionUID = -9058058963223516806L;

		public JButtonCellRenderer() {
			
				setOpaque(true);
				
		}
     
		public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus,
			int row, int column) {

				Icon icon = getCellIcon(row, column);
				
				if (icon != null)
				{	setIcon(icon);
					setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
				}
				else
				{	setIcon(null);
					setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
				}
				
				setText((value == null) ? "" : value.toString());
				return this;
		}
    }

	/**
	 * Builds a new centred JLabel on every paint, showing the ImageIcon stored with setCellIcon
	 * for that cell, if any. It uses the TableCell colours, or the selection colours when the row
	 * is selected. A stored Icon that is not an ImageIcon fails the cast.
	 */
	public class IconRenderer implements TableCellRenderer 
    {
		private static final long serialVersionUID = -1145899580765590679L;

		public IconRenderer()
        { 	setOpaque(true);
        }
        
        public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int col) 
          {	Point p = new Point(row, col);
          	ImageIcon icon = (ImageIcon) 	htIcon.get(p) ;
          	JLabel lbl = new JLabel("", icon, JLabel.CENTER) ; 
            TableCell c = (TableCell)table.getValueAt(row, col) ;
            lbl.setOpaque(true);
            if (isSelected || getRowSelectionAllowed() && isRowSelected(row)) 
            {	lbl.setForeground(getSelectionForeground());
            	lbl.setBackground(getSelectionBackground());
            	}
            	else
            	{	lbl.setForeground(c.getForeColor());
            		lbl.setBackground(c.getBackColor());
            	}
             return lbl;
            }
    }

    public void setLabelInfo(JLabel lbl)
	{	this.lblInfo = lbl;
	}
	
	/**
	*
	*	Setta la Label d'info dei messaggi al posto di @
	* 	
	****************************/
	public void setLabelInfoMsgs(Hashtable<String, String> msgs)
	{
		this.msgs = msgs;
	}
	
	/**
	*
	*	Default column alignments
	* 	
	****************************/
	public void setColAlignments(Table.cellAlignment[] a)
	{
		// The array is kept by reference and indexed by view column; columns past its end are
		// centred by StringCellRenderer.
		this.colsAligns = a;
	}
	
	/**
	 * Both indices must lie in the range 0 to getRowCount()-1; otherwise nothing changes and no
	 * exception is raised. With 3 rows, (1, 3) is ignored. Under the single-selection mode set in
	 * the constructor, a valid interval selects only index1.
	 */
	public void setRowSelectionInterval(int index0, int index1)
	{	// EVITO DI FARE LA SELEZIONE DI UN ELEMENTO FUORI RANGE	
		if (index0 >=0 && index1 >=0 && index0 < getRowCount() && index1 < getRowCount()){
			super.setRowSelectionInterval(index0, index1);
			super.addRowSelectionInterval(index0, index1);
			return;
		}
	}
	
	public void setMouseKeyListener(OtsCacheTableEditable.SearchKeyMouseListener keyMouseListener){
		this.searchKeyMouseListener = keyMouseListener;
	}
	
	TableCellRenderer headerRenderer;
	
	/**
	 * Applies the renderer only to the columns present now; columns added later keep their own
	 * header renderer.
	 */
	public void setHeaderRenderer(TableCellRenderer headerRenderer) {
		this.headerRenderer = headerRenderer;
		Enumeration<TableColumn> columns = this.getColumnModel().getColumns();
		while (columns.hasMoreElements()) {
			TableColumn col = columns.nextElement();
			col.setHeaderRenderer(this.headerRenderer);
		}
		
	}
	
	
	/**
	 * Selects just this cell and clears any other selection, since toggle and extend are both
	 * false. The Integer arguments are unboxed, so neither may be null.
	 */
	public void changeSelection(Integer rowIndex, Integer columnIndex){
		super.changeSelection(rowIndex, columnIndex,false, false);
	}
}
