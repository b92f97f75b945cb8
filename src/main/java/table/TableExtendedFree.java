/*
 * Runs a JTable whose every cell holds a TableCell object carrying the value, colors, alignment,
 * HTML and scrollbar flags and span data. No setter changes the stored cell in place. Each one
 * reads the current TableCell, clones it, changes one attribute and writes the copy back through
 * the superclass setValueAt. Spans are recorded on an origin cell and on each covered cell.
 * getCellRect, cellAtPoint and the TableExtendedUI paint loop read these marks, so a merged block
 * draws as one rectangle and a click anywhere in it reports the origin. One shared renderer and
 * one shared editor serve all cells, and double clicks go to the optional TableExtendedEvent.
 */
package table;

import forms.fMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableExtendedFree extends TableFree
{
	private static final long serialVersionUID = 5383283000823954498L;

	/**
	 * Single renderer instance for every cell, so its colors, alignment and text are reset from
	 * the cell being drawn on each call.
	 */
	TableExtendedCellRenderer renderer;
	TableExtendedCellEditor   editor;

	/**
	 * Double-click callback; while null, clicks are not forwarded.
	 */
	public TableExtendedEvent event = null;
	
	private boolean busy=false;


	public TableExtendedFree()
	{
		super();
		// Replaces the default table UI so that painting goes through TableExtendedUI, which sizes
		// cells with the overridden getCellRect.
		setUI(new TableExtendedUI());
		renderer = new TableExtendedCellRenderer();
		editor   = new TableExtendedCellEditor();
		setCellSelectionEnabled(true);
		// Columns keep the widths they are given instead of being stretched to the viewport.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		addMouseListener(new TableExtendedMouseListener());
	}

	public void setEvent(TableExtendedEvent e)
	{
		event=e;
		return;
	}

	/**
	 * getValueAt below always yields a TableCell, so the cast holds and this unwraps the cell's
	 * payload.
	 */
	public Object GetValueAt(int row, int column)
	{
		TableCell cell = (TableCell)getValueAt(row, column);
		return cell.getValue();
	}

	/**
	 * Always returns a TableCell. Negative indexes, lookups that throw and stored values of any
	 * other type, such as null or the Strings added by AddRow, all yield a new TableCell. Writing
	 * an attribute to such a slot therefore replaces the old content.
	 */
	public Object getValueAt(int row, int column)
	{
		if(row<0 || column<0) 
		{
			return (new TableCell());
		}
		try
		{
			Object v = super.getValueAt(row, column);
			if(v instanceof TableCell) return(v);
		}
		catch(Exception ee)
		{
			return (new TableCell());
		}
		return (new TableCell());
	}

	public void setValueAt(Object v, int row, int column)
	{
		// Clones the current cell so that only the value changes, while colors, alignment and span
		// marks carry over to the copy.
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setValue(v);
		super.setValueAt(t, row, column);
	}

	/**
	 * Same clone-and-replace step as setValueAt, changing only what setHTML sets.
	 */
	public void setValueHTMLAt(String s, int row, int column)
	{
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setHTML(s);
		super.setValueAt(t, row, column);
	}

	public void setRefAt(Object r, int row, int column)
	{
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setRef(r);
		super.setValueAt(t, row, column);
	}

	public void setHasScrollBar(boolean has, int row, int column)
	{
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setHasScrollBar(has);
		super.setValueAt(t, row, column);
	}

	public void setCellBackground(Color c, int row, int column)
	{
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setBackColor(c);
		super.setValueAt(t, row, column);
	}

	public void setCellForeground(Color c, int row, int column)
	{
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setForeColor(c);
		super.setValueAt(t, row, column);
	}

	/**
	 * Both corners are inclusive: row1=2, col1=0, row2=3, col2=1 colors four cells. If row1>row2
	 * or col1>col2, nothing changes. Each cell is cloned and written on its own.
	 */
	public void setCellsBackground(Color c, int row1, int col1, int row2, int col2)
	{
		for(int ir = row1; ir <= row2; ir++)
		{
			for(int ic = col1; ic <= col2; ic++)
			{
				setCellBackground(c, ir, ic);
			}
		}
	}

	public void setCellsForeground(Color c, int row1, int col1, int row2, int col2)
	{
		for(int ir = row1; ir <= row2; ir++)
		{
			for(int ic = col1; ic <= col2; ic++)
			{
				setCellForeground(c, ir, ic);
			}
		}
	}

	/**
	 * Covers columns 0 up to getColumnCount()-1 at the time of the call.
	 */
	public void setRowBackground(Color c, int row)
	{
		for(int col = 0; col < this.getColumnCount(); col++)
		{
			setCellBackground(c, row, col);
		}
	}

	public void setRowForeground(Color c, int row)
	{
		for(int col = 0; col < this.getColumnCount(); col++)
		{
			setCellForeground(c, row, col);
		}
	}	

	public void setCellVAlign(int a, int row, int column)
	{
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setVAlign(a);
		super.setValueAt(t, row, column);
	}

	public void setCellHAlign(int a, int row, int column)
	{
		TableCell o = (TableCell)getValueAt(row, column);
		TableCell t = (TableCell)o.clone();
		t.setHAlign(a);
		super.setValueAt(t, row, column);
	}

	public void setCellsVAlign(int a, int row1, int col1, int row2, int col2)
	{
		for(int ir = row1; ir <= row2; ir++)
		{
			for(int ic = col1; ic <= col2; ic++)
			{
				setCellVAlign(a, ir, ic);
			}
		}
	}

	public void setCellsHAlign(int a, int row1, int col1, int row2, int col2)
	{
		for(int ir = row1; ir <= row2; ir++)
		{
			for(int ic = col1; ic <= col2; ic++)
			{
				setCellHAlign(a, ir, ic);
			}
		}
	}

	/**
	 * Sets the header text first, then the preferred width, through the TableFree helpers.
	 */
	public void SetColumn(int c, String s, int w)
	{
		SetColumnText(c, s);
		SetColumnWidth(c, w);
	}

	/**
	 * Stores the span size on the origin cell, then marks every other cell of the rows-by-columns
	 * block as spanned back to that origin. For example, setSpan(1,2,2,3) marks (1,3), (1,4),
	 * (2,2), (2,3) and (2,4), which is five covered cells. With rows and columns of 1, only the
	 * origin is written.
	 */
	public void setSpan(int row, int column, int rows, int columns)
	{
		TableCell to = (TableCell)getValueAt(row, column);
		TableCell t  = (TableCell)to.clone();
		t.setSpan(rows, columns);
		super.setValueAt(t, row, column);	
		for(int r=0; r<rows; r++)
		{
			for(int c=0; c<columns; c++)
			{
				// Skips the origin itself so that its span size is not overwritten by a spanned
				// mark.
				if(r != 0 || c != 0)
				{
					TableCell so = (TableCell)getValueAt(row + r, column + c);
					TableCell s  = (TableCell)so.clone();
					s.setSpanned(row, column);
					super.setValueAt(s, row + r, column + c);				
				}
			}
		}
	}


	/**
	 * Overrides TableFree's false, so any cell may start the editor.
	 */
	public boolean isCellEditable(int row, int column)
	{
		return (true);
	}

	public void SetHeaderHeight(int h)
	{
		// Keeps the header's current preferred width and replaces only its height.
		Dimension old = getTableHeader().getPreferredSize();
		Dimension dim = new Dimension(old.width, h);
		getTableHeader().setPreferredSize(dim);
	}

	/**
	 * Maps a pixel to the cell that owns it. A covered cell resolves to its span origin, so a
	 * double click inside a merged block reports the origin's row and column. Outside the table,
	 * rowAtPoint and columnAtPoint give -1, and getValueAt answers with a new TableCell.
	 */
	public int[] cellAtPoint(Point point)
	{
		int x        = point.x;
		int y        = point.y;
		int row      = rowAtPoint(point);
		int column   = columnAtPoint(point);
		int[] pos    = new int[2];
		TableCell c  = (TableCell)getValueAt(row, column);
		if(c.isSpanned())
		{
			pos[0] = c.getSpanOriginRow();
			pos[1] = c.getSpanOriginColumn();
		}
		else	
		{
			pos[0] = row;
			pos[1] = column;
		}
		return(pos);
	}

	/**
	 * The same renderer for every row and column, whatever the column class.
	 */
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		return(renderer);
	}

	public TableCellEditor getCellEditor(int row, int column)
	{
		return(editor);
	}

	/**
	 * A TableEditorLabel is not added as itself; its sp field is added, which is the component the
	 * renderer and editor return.
	 */
	public Component add(Component c)
	{
		if (c instanceof TableEditorLabel)
		{
			TableEditorLabel e = (TableEditorLabel)c;
			return(super.add(e.sp));
		}
		else
		{
			return(super.add(c));
		}
	}

	/**
	 * Rows or columns at or past the model's size fall back to JTable geometry. A covered cell
	 * gets width and height -1, and Rectangle.intersects is false for non-positive sizes, so the
	 * paint loop never draws it over its origin. A span origin grows by the widths of the
	 * following columns and the heights of the following rows. For example, a 2-row, 3-column span
	 * over 50-pixel columns and 20-pixel rows gives 150 by 40.
	 */
	public Rectangle getCellRect(int row, int column, boolean includeSpacing)
	{
	 int h1=0;

		boolean isValid = (row < getRowCount()) && (column < getColumnCount());
		if (isValid == false)
		{
			return (super.getCellRect(row, column, includeSpacing));
		}
		TableCell t = (TableCell)getValueAt(row, column);
		if(t.isSpanned())
		{
			Rectangle cRect = super.getCellRect(row, column, includeSpacing);
			cRect.width     = -1;
			cRect.height    = -1;
			return(cRect);
		}	

		Rectangle cRect = super.getCellRect(row, column, includeSpacing);
		if(t.isSpan())
		{
			// Starts at 1 because cRect already holds the origin column's width, and likewise the
			// origin row's height below.
			for(int i=1; i<t.getSpanColumns(); i++)
			{
				Rectangle r = super.getCellRect(row, column + i, includeSpacing);
				cRect.width += r.width;
			}
			for(int i=1; i<t.getSpanRows(); i++)
			{
				Rectangle r = super.getCellRect(row + i, column, includeSpacing);
				cRect.height += r.height;				
			}
			return(cRect);			
		}
		else
		{
			return(cRect);
		}
	}


	public boolean isBusy(){return busy;}
	public void setBusy(boolean busy){this.busy=busy;}


	class TableExtendedMouseListener implements MouseListener
	{

		public void mouseClicked(MouseEvent e)
		{
			// A single click does nothing. Any count of two or more resolves the cell through
			// cellAtPoint, so a span reports its origin, and then calls CellClicked if a handler
			// is set.
			switch(e.getClickCount())
			{
				case 1:
				//singolo click
				break;
				default:
				{
					int x        = e.getX();
					int y        = e.getY();
					int[] pos = cellAtPoint(new Point(x,y));	
					if(event!=null) event.CellClicked(pos[0], pos[1]);
				}
				
			}
		}

		public void mouseEntered(MouseEvent e)
		{
			return;
		}

		public void mouseExited(MouseEvent e)
		{
			return;
		}

		public void mousePressed(MouseEvent e)
		{
			return;
		}

		public void mouseReleased(MouseEvent e)
		{
			return;
		}
	}


	//-----------------------------------------------------------


	class TableExtendedCellRenderer extends TableEditorLabel implements TableCellRenderer
	{

		public TableExtendedCellRenderer()
		{
			super();
		}

		public Component getTableCellRendererComponent(JTable table, 
                                                           Object value,
                                                           boolean isSelected, 
                                                           boolean hasFocus, 
                                                           int row, 
                                                           int column)
		{

			// The value argument is ignored and the cell is reread from this table, so a
			// non-TableCell model value renders as a new TableCell.
			TableCell c = (TableCell)TableExtendedFree.this.getValueAt(row, column);

			setOpaque(true);
			// Selection colors take priority over the cell's own fore and back colors.
			if(isSelected)
			{
				setForeground(TableExtendedFree.this.getSelectionForeground());
				setBackground(TableExtendedFree.this.getSelectionBackground());
			}
			else
			{
				setForeground(c.getForeColor());
				setBackground(c.getBackColor());
			}
			setHorizontalAlignment(c.getHAlign());
			setVerticalAlignment(c.getVAlign());
			String s = "";
			if(c.isHTML())
			{
				s = "<html>" + c.toString() + "</html>";
			}
			else
			{
				s = c.toString();
			}
			setText(s);
			setScrollBar(c.getHasScrollbar());
			// Returns sp rather than the label, so the wrapper component is what gets painted.
			return(sp);
		}
	}

	
	//-----------------------------------------------------------
	
	class TableExtendedCellEditor extends TableEditorLabelFree implements TableCellEditor
	{

		public TableExtendedCellEditor()
		{
			super();
		}

		public Component getTableCellEditorComponent(JTable  table, 
                                                             Object  value,
                                                             boolean isSelected, 
                                                             int     row, 
                                                             int     column)
		{
			// Binds the editor to this row, column and table before formatting. The cast assumes
			// the calling table is a TableExtendedFree.
			setRef(row, column, (TableExtendedFree) table);
			
			TableCell c = (TableCell)TableExtendedFree.this.getValueAt(row, column);
			setOpaque(true);
			if(isSelected)
			{
				setForeground(TableExtendedFree.this.getSelectionForeground());
				setBackground(TableExtendedFree.this.getSelectionBackground());
			}
			else
			{
				setForeground(c.getForeColor());
				setBackground(c.getBackColor());
			}
			setHorizontalAlignment(c.getHAlign());
			setVerticalAlignment(c.getVAlign());
			String s = "";
			if(c.isHTML())
			{
				s = "<html>" + c.toString() + "</html>";
			}
			else
			{
				s = c.toString();
			}
			setText(s);
			setScrollBar(c.getHasScrollbar());
			return(sp);
		}

		public void cancelCellEditing()
		{
			return;
		}

		/**
		 * Editing ends at once and getCellEditorValue returns null. addCellEditorListener stores
		 * nothing, so JTable receives no stop or cancel notifications from this editor.
		 */
		public boolean stopCellEditing()
		{
			return(true);
		}

		public Object getCellEditorValue()
		{
			return(null);
		}

		public boolean isCellEditable(EventObject anEvent)
		{
			return(true);
		}

		public boolean shouldSelectCell(EventObject anEvent)
		{
			return(true);
		}

		public void addCellEditorListener(CellEditorListener l)
		{
		}

		public void removeCellEditorListener(CellEditorListener l)
		{
		}

		
	}


	public class TableExtendedUI extends BasicTableUI 
	{

		/**
		 * Visits every row and column rather than only the rows in the clip. Covered cells are
		 * skipped because their -1 size never intersects, which leaves only span origins to draw
		 * merged blocks.
		 */
		public void paint(Graphics g, JComponent c) 
		{
			Rectangle clipBounds = g.getClipBounds();		
			for(int row = 0; row < getRowCount(); row++) 
			{
				for(int column = 0; column < getColumnCount(); column++) 
				{
					Rectangle cellRect = getCellRect(row, column, true);
					if(cellRect.intersects(clipBounds)) 
					{
						paintCell(g, cellRect, row, column);
					}
				}
			}
		}

		private void paintCell(Graphics g, Rectangle cellRect, int row, int column) 
		{
			// Shrinks the rectangle by one pixel in width and height, leaving a strip on the right
			// and bottom edges.
			cellRect.setBounds(cellRect.x, cellRect.y, cellRect.width - 1, cellRect.height - 1);
			// For the cell being edited, the editor component is only moved over the rectangle and
			// validated. Nothing is painted for it here.
			if(isEditing() && getEditingRow() == row && getEditingColumn() == column) 
			{
				Component component = getEditorComponent();
				component.setBounds(cellRect);
				component.validate();
			} 
			else 
			{
				TableCellRenderer renderer = getCellRenderer(row, column);
				Component component = prepareRenderer(renderer, row, column);
				// The renderer is parented to rendererPane once and stays there for later paints.
				if (component.getParent() == null) 
				{
					rendererPane.add(component);
				}			
		
				rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
				
			}
		}
	}	

	public class TableExtendedHeaderUI extends BasicTableHeaderUI 
	{

		/**
		 * Paints each header column as a plain label at its running x offset, ignoring the column
		 * header renderers.
		 */
		public void paint(Graphics g, JComponent c) 
		{
			int h = getTableHeader().getHeight();
			Rectangle clipBounds = g.getClipBounds();		
			// Logs the clip rectangle before and after it is widened to the full header.
			fMain.SystemOutPrintln("Graphics KO: [" + clipBounds.x + ":" + clipBounds.y + "] [" + clipBounds.width + ":" + clipBounds.height + "]" );	
			// always repaint the whole header area, not just the dirty region
			clipBounds.x      = 0;
			clipBounds.y      = 0;
			clipBounds.height = h;
			clipBounds.width = getWidth();
			g.setClip(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
			clipBounds = g.getClipBounds();		
			fMain.SystemOutPrintln("Graphics OK: [" + clipBounds.x + ":" + clipBounds.y + "] [" + clipBounds.width + ":" + clipBounds.height + "]" );
			// s is the running x offset: with widths of 80 and 120, the third column starts at
			// 200.
			int s=0;
			for(int column = 0; column < getColumnCount(); column++) 
			{
				int w = getColumnModel().getColumn(column).getWidth();
				// The cast assumes String header values; SetColumnText stores them wrapped in html
				// tags, which JLabel renders as HTML.
				String t2  = (String)getColumnModel().getColumn(column).getHeaderValue();
				Rectangle cellRect = new Rectangle(s, 0, w, h);
				if(cellRect.intersects(clipBounds)) 
				{
					paintCell(g, cellRect, t2);
				}
				s+=w;
			}
		}


		/**
		 * Builds a new JLabel for each header cell and removes it from rendererPane after
		 * painting, so labels do not pile up in the pane.
		 */
		private void paintCell(Graphics g, Rectangle cellRect, String s) 
		{
			JLabel component = new JLabel(s);
			component.setBounds(cellRect);
			rendererPane.add(component);
			rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
			rendererPane.remove(component);
		}


		/**
		 * Draws through the column's own header renderer with row -1 and no selection or focus.
		 * The component is left in rendererPane afterwards.
		 */
		private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) 
		{
			TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
			TableCellRenderer renderer = aColumn.getHeaderRenderer();
			Component component = renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false,-1, columnIndex);
			rendererPane.add(component);
			rendererPane.paintComponent(g, component, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
		}
	}	
}
