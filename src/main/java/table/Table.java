/*
 * A Swing table that owns its own DefaultTableModel, scroll pane and print-button panel. Callers
 * set the column count with SetModel and then fill rows with AddRow. autosize rescales bounds,
 * font and row height from remembered base values against the main frame's display ratio. Row and
 * cell colors live in two hashtables that the inner renderers read, and selection colors take
 * priority over them. bindPrintButtons puts the button panel under the table, and a click sends
 * the visible columns' fields, widths and alignments from getTableParams to the panel's business
 * logic for printing.
 */
package table;

import com.fc.utility.Helper;
import com.gps.utility.Field;
import com.gps.utility.MySqlError;

import controls.GpsPanel;
import controls.OtsScrollPane;

import forms.boTemplate;
import forms.fMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class Table extends JTable
{
	public enum cellAlignment 
	{
	    LEFT,
	    CENTER,
	    RIGHT
	}	

	private static final long serialVersionUID = -1461145253938864075L;

	/**
	 * Last display ratio applied. Because it starts at 1, autosize does nothing until the frame's
	 * ratio differs from 1.
	 */
	double ratio=1D;
	/**
	 * Unscaled base bounds, captured on the first autosize unless set earlier, so that each
	 * rescale starts from the same values instead of compounding.
	 */
	protected Rectangle defaultBounds;
	protected Font defaultFont;
	protected Helper hp = new Helper();
	
	/**
	 * Per model column: field name for export, a width (a positive value in colWidths marks the
	 * column as exported), conditional formats and row tooltips.
	 */
	public  String[] colField;
	public  int defaultRowheight = -1;
	public  int[] defaultColWidths;
	public  int[] colWidths;

	public  String[] colCondFom;
	public  String[] rowToolTipText;

	
	public int RecordID;
	public String Sort;
	public String Filter = "";

	/**
	 * Number of decimal places the sum from getColumnSum starts with.
	 */
	public int scale=2;
	
	Icon iUp   = new ImageIcon(this.getClass().getResource("/imgs/up.gif"));
	Icon iDown = new ImageIcon(this.getClass().getResource("/imgs/down.gif")); 
	
	/**
	 * -1 means no header shows a sort icon; ReverseSorting picks the down icon over the up icon.
	 */
	public int ColSorted=-1;
	public boolean ReverseSorting=false;
	
	public String title = ""; 
	
	/**
	 * The scroll pane's bounds are kept in step with the table's by SetBounds and
	 * bindPrintButtons.
	 */
	public OtsScrollPane sp = new OtsScrollPane();
	public PrinterButtonPanel pbp = new PrinterButtonPanel();
	public DefaultTableModel tm = new DefaultTableModel(0,0);	
	// colors keyed by "row|" for a whole row or "row|col" for a single cell
	protected Hashtable cellBackgroundColors = new Hashtable();
	protected Hashtable cellForegroundColors = new Hashtable();

	GpsPanel panel;
	PrinterButtonMouseAdaper PBMouseAdaper = new PrinterButtonMouseAdaper(); 	
	
	/**
	 * Auto resize is off so the preferred widths from SetColumnWidth are kept as given and not
	 * stretched to fit.
	 */
	Table()
	{
		super();
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	public void SetModel(int c)
	{
		// The column count is set before the model is installed, so the table builds its columns
		// from the resized model.
		tm.setColumnCount(c);
		this.setModel(tm);
	}
	
	/**
	 * Rescales bounds, font and row height to the current display ratio.
	 */
	public void autosize()
	{
		// Skips the work when the ratio has not changed. Example: ratio 1.5 and base bounds
		// (10,20,200,100) give (15,30,300,150).
		if(ratio==fMain.frame.DisplayRatio)
			return;
		ratio=fMain.frame.DisplayRatio;
		Rectangle r = defaultBounds;
		if(r==null)
		{
			r=this.getBounds();
			defaultBounds=r;
		}
		SetBounds(new Rectangle((int)(r.x*ratio),(int)(r.y*ratio),
									(int)(r.width*ratio),(int)(r.height*ratio)));
		Font f = defaultFont;
		if(f==null)
		{
			f = this.getFont();
			defaultFont = f;
		}
		double scalefont=ratio;
		// On macOS the font gets an extra 0.9 factor: size 12 at ratio 1.5 becomes (int)(12*1.35)
		// = 16.
		if(fMain.MACOS)
			scalefont = ratio*0.9;
		int s = f.getSize();
		int ns = (int)(s * scalefont);
		Font nf = new Font(f.getName(), f.getStyle(), ns);
		setFont(nf);

		getTableHeader().setFont(nf);
        FontMetrics metrics = this.getFontMetrics(nf);
        int fontHeight = metrics.getHeight();
        // Row height follows the scaled font's line height so rows fit the new text.
        this.setRowHeight(fontHeight);
	}

	/**
	 * The scroll pane takes the bounds, and the table is sized to match as its viewport view.
	 */
	public void SetBounds(Rectangle r)
	{
		sp.setBounds(r);
		super.setBounds(new Rectangle(r.x, r.y, r.width, r.height));
		setPreferredScrollableViewportSize(new Dimension(r.width, r.height));
		sp.setViewportView(this);		
	}

	/**
	 * Cached font. getFont fills it from the superclass when it is still null, and the renderers
	 * read it through getFont.
	 */
	protected Font font;
	public Font getFont() 
	{
		if(font==null)
			font=super.getFont();
		return font;
	}
	
	public void setFont(Font font) 
	{
		this.font = font;
		super.setFont(this.font);
	}


	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}
	
	public void setBounds(int x, int y, int width, int height) 
	{
		super.setBounds(x,y,width,height);
	}

	public void setBounds(Rectangle r) 
	{
		super.setBounds(r);
	}

	public void SetNoHorizontalScrollBar()
	{
		sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}
	
	/**
	 * Every cell is read-only, whatever the model allows.
	 */
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
	
	/**
	 * A width of 0 hides the column; -1 on the last column fills the remaining width.
	 */
	public void SetColumnWidth(int c, int w)
	{
		// Setting both min and max to 0 pins the column at zero width. Example for -1: table width
		// 500 and other columns 100 and 150 give a last column of 250. If the other columns
		// already use the full width, tw is not positive and nothing changes.
		if(w==0)
		{
			getColumnModel().getColumn(c).setMinWidth(w);
			getColumnModel().getColumn(c).setMaxWidth(w);
		}
		else if(w==-1 && c==(getColumnCount()-1))
		{
			int tw = getWidth();
			for(int i=0;i<getColumnCount();i++)
				if(i!=c)
					tw-=getColumnModel().getColumn(i).getPreferredWidth();
			if(tw>0)
				getColumnModel().getColumn(c).setPreferredWidth(tw);
			
		}
		else
			getColumnModel().getColumn(c).setPreferredWidth(w);
	}

	private cellAlignment[] colsAligns;
	public void setColAlignments(cellAlignment[] alignments)
	{
		colsAligns=alignments;
	}

	private cellAlignment[] colsHeaderAligns;
	public void setColHeaderAlignments(cellAlignment[] alignments)
	{
		colsHeaderAligns=alignments;
	}
	
	public void SetRowHeight(int r, int h)
	{
		setRowHeight(r,h);
	}
	
	/**
	 * Passing null removes the row color. Row 3 uses the key "3|", which is distinct from cell
	 * keys such as "3|0".
	 */
	public void SetRowBackground(int r, Color color)
	{
		if(color==null)
			cellBackgroundColors.remove(r + "|") ;
		else 
				cellBackgroundColors.put(r + "|", color);
	}

	public Color GetRowBackground(int r)
	{
		return (Color)cellBackgroundColors.get(r + "|");
	}

	public void SetRowForeground(int r, Color color)
	{
		if(color==null)
			cellForegroundColors.remove(r + "|");
		else 
				cellForegroundColors.put(r + "|", color);
	}

	public Color GetRowForeground(int r)
	{
		Object res = cellForegroundColors.get(r + "|");
		if(res==null)
			return null;
		return (Color)res;
	}

	public void SetColumnText(int c, String text)
	{
		getColumnModel().getColumn(c).setHeaderValue(text);
	}
	
	/**
	 * The count is read once, and removing index 0 that many times empties the model.
	 */
	public void Clear()
	{
		int n = tm.getRowCount();
		for(int r=0;r<n;r++)
			tm.removeRow(0);
	}

	public void AddRow(Object[] rowValues)
	{
		tm.addRow(rowValues);
	}

	public int GetRowCount()
	{
		return tm.getRowCount();
	}
	
	public Object GetValueAt(int r, int c)
	{
		return tm.getValueAt(r, c);
	}

	/**
	 * Cell color first, then row color, otherwise null.
	 */
	protected Color getCellBackground(int rowIndex, int colIndex) 
	{
		Color cellColor=null;
		
		if(cellBackgroundColors.get(rowIndex + "|" + colIndex)!=null)
			cellColor = (Color)cellBackgroundColors.get(rowIndex + "|" + colIndex);
		else if(cellBackgroundColors.get(rowIndex + "|")!=null)
			cellColor = (Color)cellBackgroundColors.get(rowIndex + "|");
		return cellColor;
	}

	/**
	 * Cell color first, then row color, otherwise null.
	 */
	protected Color getCellForeground(int rowIndex, int colIndex) 
	{
		Color cellColor=null;
		
		if(cellForegroundColors.get(rowIndex + "|" + colIndex)!=null)
			cellColor = (Color)cellForegroundColors.get(rowIndex + "|" + colIndex);
		else if(cellForegroundColors.get(rowIndex + "|")!=null)
			cellColor = (Color)cellForegroundColors.get(rowIndex + "|");
		return cellColor;
	}


	public class CellRender extends DefaultTableCellRenderer 
	{

		private static final long serialVersionUID = 5797365931769312208L;

		/**
		 * Body renderer. Selection colors override stored colors, and alignment comes from
		 * colsAligns, falling back to center when the array is missing or too short for the
		 * column.
		 */
		public Component getTableCellRendererComponent
			(JTable table1, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{
			setText((value == null) ? "" : value.toString());	
			if(row==-1 && column == ColSorted)
			{
				if(ReverseSorting)
					setIcon(iDown);
				else
					setIcon(iUp);
			}
			else
				setIcon(null);
			// Opaque, so the background color set below is actually painted.
			setOpaque(true);
			if (isSelected) 
			{
				setForeground(getSelectionForeground());
				setBackground(getSelectionBackground());
			} 
			else 
			{
				setForeground(getCellForeground(row, column));
				setBackground(getCellBackground(row, column));
			}
			if(colsAligns!=null && colsAligns.length>0 && column<colsAligns.length) 
			{
				if(colsAligns[column]==cellAlignment.LEFT)
					setHorizontalAlignment(LEFT);
				else if(colsAligns[column]==cellAlignment.CENTER)
					setHorizontalAlignment(CENTER);
				else
					setHorizontalAlignment(RIGHT);
			}
			else
				setHorizontalAlignment(CENTER);
			
			// Uses the table's cached font so autosize scaling reaches the cells. This requires
			// table1 to be a Table.
			setFont(((Table)table1).getFont());
			
			return this;
		}
	}
	public class CellHeaderRender extends DefaultTableCellRenderer 
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table1,
	                                                   Object value,
	                                                   boolean isSelected,
	                                                   boolean hasFocus,
	                                                   int row,
	                                                   int column) 
	    {
	      // Header cells take their colors and font from the table header when one exists.
	      if(table1 != null )
	      {
	    	  JTableHeader header = table1.getTableHeader();
	    	  if(header != null ) 
	    	  {
	    		  setForeground(header.getForeground());
	    		  setBackground(header.getBackground());
	    		  setFont(header.getFont());
	    	  }
	      }
	      setText((value == null) ? "" : value.toString());	
			if(row==-1 && column == ColSorted)
			{
				if(ReverseSorting)
					setIcon(iDown);
				else
					setIcon(iUp);
			}
			else
				setIcon(null);

			// Uses the look-and-feel header cell border.
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			if(colsHeaderAligns!=null && colsHeaderAligns.length>0 && column<colsHeaderAligns.length) 
			{
				if(colsHeaderAligns[column]==cellAlignment.LEFT)
					setHorizontalAlignment(LEFT);
				else if(colsHeaderAligns[column]==cellAlignment.CENTER)
					setHorizontalAlignment(CENTER);
				else
					setHorizontalAlignment(RIGHT);
			}
			else
				setHorizontalAlignment(CENTER);

	      return this;
	    }
	}

	
	/**
	 * Each non-null value is parsed from its toString, so non-numeric text throws
	 * NumberFormatException. The sum starts at scale 2 (0.00), and addition keeps the larger
	 * scale: "1.5" plus "2" gives 3.50, while "1.234" raises the scale to 3.
	 */
	public BigDecimal getColumnSum(int columnIndex) 
	{
		BigDecimal sum = BigDecimal.ZERO; 
		Object val=null;
	    sum = sum.setScale(scale,BigDecimal.ROUND_HALF_UP);
	    for(int row = 0;row < getRowCount();row++)
	    {
	      val = getValueAt(row, columnIndex);
	      if(val!=null)
	    	  sum = sum.add(new BigDecimal(val.toString()));
	    }
	    return sum;
  	}

	/**
	 * Shrinks the table by the printer panel height and places the panel below it.
	 */
	public void bindPrintButtons(GpsPanel panel)
	{
		// Takes 24 pixels off the scroll pane's height for the button panel. Example:
		// (0,0,400,300) leaves the table 400x276, with the panel at y=276 and height 24.
		Rectangle r = sp.getBounds();
		Rectangle rec = new Rectangle(r.x, r.y, r.width, r.height - 24);
		sp.setBounds(rec);
		super.setBounds(new Rectangle(r.x, r.y, rec.width, rec.height));
		setPreferredScrollableViewportSize(new Dimension(rec.width, rec.height));
		sp.setViewportView(this);	
		
		
		pbp.setBounds(rec.x, rec.y + rec.height, rec.width, 24);
		panel.add(pbp, null);
		pbp.addMouseAdapter(PBMouseAdaper);

		// Saved so that the click handler can reach the panel's boLogic.
		this.panel = panel;		 
	}
	
	class PrinterButtonMouseAdaper extends MouseAdapter
	{
				
		public void mouseClicked(MouseEvent e)
		{
			// The button's name is passed as the print target. Clicks are ignored when the name is
			// null or empty or when there is no business logic. The event is consumed in every
			// case.
			JButton obj = (JButton)e.getSource();
			boTemplate bologic = ((GpsPanel)panel).boLogic;
			
			if(bologic != null && obj != null && obj.getName()!=null && !obj.getName().equals(""))
			{
				String commandline = "&sReport=ExportReport";
				bologic.PrintPreparedDocument(getTableParams(), commandline, 
												obj.getName(), "PrintPreparedTable");
			} 

			e.consume();
		}
	}

	/**
	 * Builds the report parameters: STAT_CLASSE, fields, colWindts, Sort, Filter, RecordID, title.
	 * Only columns with a positive width are exported.
	 */
	private Hashtable<String,Object> getTableParams() throws MySqlError
	{
		// The first pass counts the columns to export so the array has the exact size. Example:
		// widths {80,0,120} give 2 fields. colWidths and colField must have an entry for every
		// model column.
		Hashtable<String,Object> params = new Hashtable<String,Object>();
		int i=0;
		int columns=this.getModel().getColumnCount();
		int daaggiungere=0;
		int aggiunti=0;
		for(i=0;i<columns;i++)
			if(colWidths[i]>0)
				daaggiungere++;
		Field[] fields=new Field[daaggiungere];
		for(i=0;i<columns;i++)
			if(colWidths[i]>0)
			{
				// Every exported column must have a CellRender cell renderer and a
				// CellHeaderRender header renderer, or these casts fail. Alignments other than
				// center, left and right map to an empty string.
				int align = ((CellRender)(getColumnModel().getColumn(i)).getCellRenderer()).getHorizontalAlignment();
				fields[aggiunti]=new Field(colField[i],false,0,colWidths[i], "" ,(align==SwingConstants.CENTER ? "Center" : (align==SwingConstants.LEFT ? "Left" : (align==SwingConstants.RIGHT ? "Right" : ""))));
				fields[aggiunti].hdname = (String)getColumnModel().getColumn(i).getHeaderValue();

				align = ((CellHeaderRender)(getColumnModel().getColumn(i)).getHeaderRenderer()).getHorizontalAlignment();
				fields[aggiunti].hdalign = (align==SwingConstants.CENTER ? "Center" : (align==SwingConstants.LEFT ? "Left" : (align==SwingConstants.RIGHT ? "Right" : "")));
				aggiunti++;
			}
		
		params.put( "STAT_CLASSE" , "tabelle.PreparedTable");
		params.put("fields", fields);
		// The full colWidths array is sent, hidden columns included, under the key spelled
		// "colWindts".
		params.put("colWindts", colWidths);
		// A null Sort is sent as an empty string.
		params.put("Sort", (Sort==null?"":Sort));
		params.put("Filter", Filter);
		params.put("RecordID", RecordID);
		params.put("title", getTitle());

		return params;
	}

	
	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title) 
	{
		this.title = title;
	}
}
