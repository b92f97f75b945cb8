package table;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/*
 * 
 * This class is create for fill the need to have in a TableCell any component
 * We do a CellRenderer & CellEditor for allowing text & any HTML content
 * to take effect.
 * 
 * */
public class TableExtended extends Table
{
	/**
	 * One renderer and one editor are shared by every cell; they are reconfigured from the cell's
	 * TableCell on each call.
	 */
	TableExtendedCellRenderer renderer;
	TableExtendedCellEditor editor;
	public TableExtendedEvent event=null;
	
	public TableExtended()
	{
		 // The custom UI is installed first so painting goes through the span-aware paint below.
		 setUI(new TableExtendedUI());
		 renderer=new TableExtendedCellRenderer();
		 editor=new TableExtendedCellEditor();
		 
		 setCellSelectionEnabled(true);		 
		 setAutoResizeMode(TableExtended.AUTO_RESIZE_OFF);
		 setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		 sp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		 sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		 	 
		 // The header's getTable() is this table, so this sets the model's row count to two rows
		 // of 30 pixels each.
		 DefaultTableModel dtm=(DefaultTableModel) getTableHeader().getTable().getModel();
		 dtm.setRowCount(2);
		 getTableHeader().getTable().setRowHeight(0, 30);
		 getTableHeader().getTable().setRowHeight(1, 30);
		 // 60 is the sum of the two 30 pixel rows set above.
		 getTableHeader().setSize(getWidth(), 60);
		 
		 addMouseListener(new TableExtendedMouseListener());
	}
	
	public void setEvent(TableExtendedEvent e)
	{
		event=e;
	}
	

	/**
	 * Only double or more clicks are acted on; a single click does nothing here.
	 */
	class TableExtendedMouseListener implements MouseListener
	{

		@Override
		public void mouseClicked(MouseEvent e) {
			switch (e.getClickCount())
			{
			case 1:
				break;
				
			default:
			{
				/* Double (or more) click reports the span origin of the clicked cell */
				int x = e.getX();
			    int y = e.getY();
			    
			    // A click on a spanned cell reports its span origin, not the cell under the
			    // pointer.
			    int pos[]=cellAtPoint(new Point(x,y));
			    if (event!=null)
			    {event.CellClicked(pos[0], pos[1]);}
			    break;
			}
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			
		}

		@Override
		public void mouseExited(MouseEvent e) {
			
		}

		@Override
		public void mousePressed(MouseEvent e) {
			
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			
		}
		
	}
	
	
	/*Every cell is handled as a TableCell; an empty cell gives a new empty TableCell*/
	public Object getValueAt(int row,int col)
	{
		// Anything that is not a TableCell, including null, reads as a fresh empty TableCell, so
		// callers can always cast the result.
		Object v=super.getValueAt(row, col);
		if (v instanceof TableCell)
		{
			return v;
		} 

		return new TableCell();	
	}
	
	
	/**
	 * Every setter copies the current TableCell, changes the copy and stores it, so the cell's
	 * other settings carry over.
	 */
	public void setValueAt(Object v,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setValue(v);
		super.setValueAt(tc_new,row,col);	
	}
	
	/*This must be used when the content is HTML;
	it is wrapped in html tags when rendered*/
	public void setValueHTMLAt(String v,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setHTML(v);
		super.setValueAt(tc_new,row,col);
	}
	
	/*If the cell content is connected to an object
	we put it in cell ref*/
	public void setRefAt(Object v,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setRef(v);
		super.setValueAt(tc_new,row,col);
	}
	
	public void setHasScrollBar(boolean scroll,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setHasScrollBar(scroll);
		super.setValueAt(tc_new,row,col);
	}
	
	/*We can set background of the cell*/
	public void setCellBackground(Color  color,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setBackColor(color);
		super.setValueAt(tc_new,row,col);
	}
	
	/*We can set foreground of the cell*/
	public void setCellForeground(Color  color,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setForeColor(color);
		super.setValueAt(tc_new,row,col);
	}
	
	/*We can set vertical alignment of the cell*/
	public void setVAlign(int align,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setVAlign(align);
		super.setValueAt(tc_new,row,col);
	}
	
	/*We can set horizontal alignment of the cell*/
	public void setHAlign(int align,int row,int col)
	{
		TableCell tc=(TableCell) getValueAt(row,col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setHAlign(align);
		super.setValueAt(tc_new,row,col);
	}
	
	/*Put a name & a width for a column*/
	public void SetColumn(int col,String name,int width)
	{
		SetColumnText(col,name);
		SetColumnWidth(col,width);
	}
	
	/**
	 * The origin cell keeps the span size; every other cell in the rSpan by cSpan block is marked
	 * as spanned by row,col. For example setSpan(1,2,2,3) marks six cells, five of them pointing
	 * back to (1,2).
	 */
	public void setSpan(int row,int col, int rSpan, int cSpan)
	{
		TableCell tc=(TableCell) getValueAt(row, col);
		TableCell tc_new=(TableCell) tc.clone();
		tc_new.setSpan(rSpan, cSpan);
		
		super.setValueAt(tc_new,row,col);
		// The block must fit inside the table; there is no bounds check on row+z or col+i.
		for (int i=0;i<cSpan;i++)
		{
			for (int z=0;z<rSpan;z++)
			{
				if (z!=0||i!=0)
				{
					TableCell tc_span=(TableCell) getValueAt(row+z, col+i);
					tc_new=(TableCell) tc_span.clone();
					tc_new.setSpanned(row, col);
					super.setValueAt(tc_new,row+z,col+i);
				}
			}
		}		
	}
	
	public boolean isCellEditable(int row, int col)
	{
		return true;
	}
	
	public void SetHeaderHeight(int h)
	{
		Dimension dim = new Dimension(0,h);
		getTableHeader().setPreferredSize(dim);
	}
	
	/**
	 * rowAtPoint and columnAtPoint return -1 outside the table, and that index goes straight into
	 * getValueAt.
	 */
	public int[] cellAtPoint(Point p)
	{
		int x=p.x;
		int y=p.y;
		int row=super.rowAtPoint(p);
		int col=super.columnAtPoint(p);
		int ret[]=new int[2];
		
		TableCell tc=(TableCell) getValueAt(row, col);
		if (tc.isSpanned())
		{
			ret[0]=tc.getSpanOriginRow();
			ret[1]=tc.getSpanOriginColumn();
		}
		else
		{
			ret[0]=row;
			ret[1]=col;
		}
		return ret;
	}
	
	/*We override this so we can change that renderer of each cell*/
	public TableCellRenderer getCellRenderer(int row,int col)
	{
		return renderer;
	}
	
	/*We override this so we can change that editor of each cell*/
	public TableCellEditor getCellEditor(int row,int col)
	{
		return editor;
	}
	
	/*We override this so we don't add any component directly but add scroll pane*/
	public Component add(Component c)
	{
		if (c instanceof TableEditorLabel)
		{
			TableEditorLabel e=(TableEditorLabel) c;
			return super.add(e.sp);
		}
		
		return super.add(c);
	}
	
	/*Spanned cells get an empty rectangle, span origins cover all their spanned cells*/
	public Rectangle getCellRect(int row,int col,boolean includeSpacing)
	{
		int h1=0;
		// Indices outside the model fall back to the plain rectangle so the span lookup is never made
		// for them.
		boolean isValid=row>=0 && col>=0 && row<getRowCount() && col<getColumnCount();
		if (!isValid)
		{
			return super.getCellRect(row, col, includeSpacing);
		}
		
		TableCell tc=(TableCell) getValueAt(row, col);
		// A spanned cell gets width and height -1 so it takes up no area and the span origin
		// paints over it.
		if (tc.isSpanned())
		{
			Rectangle cRect=super.getCellRect(row, col, includeSpacing);
			cRect.width=-1;
			cRect.height=-1;
			return cRect;
		}
		
		Rectangle cRect=super.getCellRect(row, col, includeSpacing);
		if (tc.isSpan())
		{
			// Widths of columns to the right and heights of rows below are added, so a 2x3 span
			// covers the full block, spacing included.
			for (int i=1;i<tc.getSpanColumns();i++)
			{
				Rectangle r=super.getCellRect(row, col+i, includeSpacing);
				cRect.width+=r.width;
			}
			for (int i=1;i<tc.getSpanRows();i++)
			{
				Rectangle r=super.getCellRect(row+i, col, includeSpacing);
				cRect.height+=r.height;
			}
			return cRect;
		}
		
		return cRect;
	}
		
	
	class TableExtendedCellRenderer extends TableEditorLabel implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int col)
		{
			// The cell is read again through getValueAt so a non-TableCell value is still rendered
			// as an empty TableCell.
			TableCell tc=(TableCell)getValueAt(row, col);
			setOpaque(true);
			if (isSelected)
			{
				setForeground(TableExtended.this.getSelectionForeground());
				setBackground(TableExtended.this.getSelectionBackground());
			}
			else
			{
				setForeground(tc.getForeColor());
				setBackground(tc.getBackColor());
			}
			
			setHorizontalAlignment(tc.getHAlign());
			setVerticalAlignment(tc.getVAlign());
			
			String t="";
			if (tc.isHTML())
			{
				// HTML content is stored without the html tags; they are added only for display.
				t="<html>"+tc.toString()+"</html>";
			}
			else
			{
				t=tc.toString();
			}
			setText(t);
			setScrollBar(tc.getHasScrollbar());
			
			// The scroll pane that wraps the label is returned, not the label, so the scroll bar
			// setting can take effect.
			return sp;
		}	
	}
	
	class TableExtendedCellEditor extends TableEditorLabel implements TableCellEditor
	
	{
		public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int col)
		{
			// The editor is told which cell and table it serves before it is drawn.
			setRef(row, col, (TableExtended) table);
			
			TableCell tc=(TableCell)getValueAt(row, col);
			setOpaque(true);
			if (isSelected)
			{
				setForeground(TableExtended.this.getSelectionForeground());
				setBackground(TableExtended.this.getSelectionBackground());
			}
			else
			{
				setForeground(tc.getForeColor());
				setBackground(tc.getBackColor());
			}
			
			setHorizontalAlignment(tc.getHAlign());
			setVerticalAlignment(tc.getVAlign());
			
			String t="";
			if (tc.isHTML())
			{
				t="<html>"+tc.toString()+"</html>";
			}
			else
			{
				t=tc.toString();
			}
			setText(t);
			setScrollBar(tc.getHasScrollbar());
			
			return sp;
		}
		
		/**
		 * Edits are never committed through the editor protocol: stopping always succeeds, the
		 * editor value is null and listeners are not kept.
		 */
		public void cancelCellEditing()
		{}
		
		public boolean stopCellEditing()
		{
			return true;
		}
		
		public Object getCellEditorValue()
		{
			return null;
		}
		
		public boolean isCellEditable(EventObject anEvent)
		{
			return true;
		}
		
		public boolean shouldSelectCell(EventObject anEvent)
		{
			return true;
		}
		
		public void	addCellEditorListener(CellEditorListener l)
		{
			
		}
		
		public void removeCellEditorListener(CellEditorListener l)
		{
			
		}		
	}
	
	/*We override TableUI so we can control cell span*/
	public class TableExtendedUI extends BasicTableUI 
	{
		/**
		 * Every cell is visited, not only those the clip covers, because a span origin outside the
		 * clip can still reach into it.
		 */
		public void paint(Graphics g, JComponent c) 
		{
			Rectangle clipRect = g.getClipBounds();
			
			for (int row = 0; row < table.getRowCount(); row++) 
			{
			      for (int col = 0; col < table.getColumnCount(); col++) 
			      {
			        Rectangle cellRect = table.getCellRect(row, col, true);
			        // Spanned cells have a negative size and so never intersect the clip; only
			        // their origin paints.
			        if (cellRect.intersects(clipRect)) 
			        {
			          paintCell(g, cellRect, row, col);
			        } 
			      }
			}
		}
		
		
		private void paintCell(Graphics g, Rectangle cellRect, int row, int col) 
		{
			/* We make a smaller cellRect so table cells draws pretty,
			 * if not that it look sloapy without any borders*/
			cellRect.setBounds(cellRect.x,cellRect.y, cellRect.width - 1, cellRect.height-1);

			 // The cell being edited keeps its live editor component, which is only resized here
			 // instead of painted by the renderer.
			 if ((table.isEditing()) && (table.getEditingRow() == row) && (table.getEditingColumn() == col)) 
			 {
				 Component component = table.getEditorComponent();
				 component.setBounds(cellRect);
				 component.validate();
			 } 
			 else 
			 {
				 TableCellRenderer renderer = table.getCellRenderer(row, col);
				 Component component = table.prepareRenderer(renderer, row, col);
				 // The renderer is added to the renderer pane once, the first time it has no
				 // parent.
				 if (component.getParent() == null) 
				 {
					 rendererPane.add(component);
				 }
				 
				 rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
			 }
		}
	}	
}
