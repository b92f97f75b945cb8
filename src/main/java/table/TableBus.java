/*
 * Shows a bus seat plan as a grid whose cells each hold a TableCellBus; the cell's type ("S", "D",
 * "P" or other) and its free, selected and active flags choose the background, foreground, font
 * and icon drawn. Every mutator reads a cell through getValueAt, clones it, changes one property
 * and stores the copy with super.setValueAt, so stored cells are replaced, not edited in place. A
 * mouse click, when a TableBusEvent is set, first moves the active cell and then reports the row
 * and column to that event. Painting goes through TableBusUI, which draws each cell crossing the
 * clip with the one shared renderer.
 */
package table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableBus extends Table {

	/**
	 * One renderer and one editor instance serve every cell; getCellRenderer and getCellEditor
	 * ignore row and column.
	 */
	TableBusCellRenderer renderer;
	TableBusCellEditor editor;
	/**
	 * While null, clicks are ignored entirely, including moving the active cell.
	 */
	TableBusEvent event=null;
	
	/**
	 * Public colors are read on each render call, so a change shows on the next repaint.
	 */
	public Color BackGroundSeatFree=Color.yellow;
	public Color BackGroundSeatFreeSelected=Color.orange;
	public Color BackGroundSeatNotFree=Color.red;
	public Color BackGroundDrive=Color.blue;
	public Color BackGroundServiceSeat=Color.cyan;
	public Color BackGroundOther=Color.gray;
	public Color BackGroundActiveCell=Color.green;
	
	public Color ForeGroundSeatFree=Color.black;
	public Color ForeGroundSeatFreeSelected=Color.black;
	public Color ForeGroundSeatNotFree=Color.white;
	public Color ForeGroundDrive=Color.white;
	public Color ForeGroundServiceSeat=Color.white;
	public Color ForeGroundOther=Color.gray;
	
	/**
	 * FontSize is used with a plain style for most cells, FontSizeNotFree with bold for seats that
	 * are not free.
	 */
	public int FontSize=12;
	public int FontSizeNotFree=12;
	
	/**
	 * Stays null until the first activateCell call; a row or col of -1 means no active cell.
	 */
	ActiveCell activeCell=null;
	boolean highlightActiveCell=false;

	public TableBus() {
		super();

		this.setUI(new TableBusUI());

		renderer=new TableBusCellRenderer();
		editor = new TableBusCellEditor();
		
		this.setCellSelectionEnabled(true);
		this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		// Columns keep the widths given by SetColumnWidth, and the always-visible horizontal
		// scroll bar handles overflow.
		this.setAutoResizeMode(AUTO_RESIZE_OFF);
		
		sp.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		sp.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		this.addMouseListener(new TableBusMouseListener());
		
		sp.setViewportView(this);		
		
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		// Any stored value that is not a TableCellBus, null included, yields a fresh default cell
		// (type "", free, number 0) that is not stored, so callers' casts to TableCellBus always
		// succeed.
		Object v=super.getValueAt( row, column);
		if(v instanceof TableCellBus){
			return v;
		}else{
			return new TableCellBus();		
		}
	}	

	class TableBusMouseListener implements MouseListener{

		public void mouseClicked(MouseEvent e) {
			int x=e.getX();
			int y=e.getY();
			// For a click outside all rows or columns, JTable gives -1, so activateCell clears the
			// old active cell without marking a new one.
			int[] pos=cellAtPoint(new Point(x,y));
			if(event!=null){
				activateCell(pos[0], pos[1]);
				event.CellClicked(pos[0],pos[1]);
			}
		}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		
	}
	
	public void setEvent(TableBusEvent e){
		event=e;
	}
	
	public void setIsActive(boolean active, int row,int column){
		// Returns without change when no position is recorded; activeCell must already be
		// non-null, which activateCell ensures before calling.
		if(activeCell.row==-1 || activeCell.col==-1){
			return;
		}else{
			TableCellBus o=(TableCellBus)getValueAt(row,column);
			TableCellBus t=(TableCellBus)o.clone();
			t.setIsActive(active);
			super.setValueAt(t, row, column);
		}
	}
	
	public boolean getHighlightActiveCell(){
		return highlightActiveCell;
	}
	
	public void setHighlightActiveCell(boolean b){
		highlightActiveCell=b;
	}
	
	/**
	 * Numbering a cell also makes it a seat by forcing type "S".
	 */
	public void setNumber(int number, int row,int column){
		TableCellBus o=(TableCellBus)getValueAt(row,column);
		TableCellBus t=(TableCellBus)o.clone();
		t.setNumber(number);
		t.setType("S");
		super.setValueAt(t, row, column);
	}
	
	public void setType(String type, int row,int column){
		TableCellBus o=(TableCellBus)this.getValueAt(row,column);
		TableCellBus t=(TableCellBus)o.clone();
		t.setType(type);
		super.setValueAt(t, row, column);
	}
	
	public void setTooltip(String tooltip, int row,int column){
		TableCellBus o=(TableCellBus)this.getValueAt(row,column);
		TableCellBus t=(TableCellBus)o.clone();
		t.setTooltip(tooltip);
		super.setValueAt(t, row, column);
	}
	
	public void setIsFree(boolean free, int row,int column){
		TableCellBus o=(TableCellBus)this.getValueAt(row,column);
		TableCellBus t=(TableCellBus)o.clone();
		t.setIsFree(free);
		super.setValueAt(t, row, column);
	}
	
	public void setIsSelected(boolean sel, int row,int column){
		TableCellBus o=(TableCellBus)this.getValueAt(row,column);
		TableCellBus t=(TableCellBus)o.clone();
		t.setIsSelected(sel);
		super.setValueAt(t, row, column);
	}
	
	/**
	 * The active-cell color wins only when highlighting is on; otherwise seats split by free and
	 * selected state. Example: type "S", free, selected gives BackGroundSeatFreeSelected (orange
	 * by default).
	 */
	private Color getCellBackGround(TableCellBus c){
		if(c.getIsActive() && this.highlightActiveCell){
			return this.BackGroundActiveCell;
		}
		if(c.getType().equals("S")){
			if(c.getIsFree()){
				if(c.getIsSelected()){
					return BackGroundSeatFreeSelected;
				}else{
					return BackGroundSeatFree;
				}
			}else{
				return BackGroundSeatNotFree;
			}
		}else if(c.getType().equals("D")){
			return this.BackGroundDrive;
		}else if(c.getType().equals("P")){
			return this.BackGroundServiceSeat;
		}else{
			return this.BackGroundOther;
		}
	}
	
	/**
	 * Unlike the background, any type other than "S" and "D", including "P", gets ForeGroundOther.
	 */
	private Color getCellForeGround(TableCellBus c){
		if(c.getType().equals("S")){
			if(c.getIsFree()){
				if(c.getIsSelected()){
					return ForeGroundSeatFreeSelected;
				}else{
					return ForeGroundSeatFree;
				}
			}else{
				return ForeGroundSeatNotFree;
			}
		}else if(c.getType().equals("D")){
			return ForeGroundDrive;
		}else{
			return ForeGroundOther;
		}
	}	
	
	private Font getCellFont(TableCellBus c){
		Font f=null;
		if(c.getType().equals("S") && !c.getIsFree()){
			f=new Font(this.getFont().getName(),Font.BOLD,FontSizeNotFree);
		}else{
			f=new Font(this.getFont().getName(),Font.PLAIN,FontSize);
		}
		return f;
	}	
	
	public void SetColumn(int c, String s, int w){
		SetColumnText(c, s);
		SetColumnWidth(c, w);
	}
	
	@Override
	public boolean isCellEditable(int row, int column){
		return false;
	}
	
	public void SetHeaderHeight(int h){
		Dimension dim=new Dimension(0, h);
		this.getTableHeader().setPreferredSize(dim);
	}
	
	/**
	 * Returns {row, column}, each -1 when the point lies outside the table's rows or columns.
	 */
	public int[] cellAtPoint(Point point){
		int x=point.x;
		int y=point.y;
		int row=rowAtPoint(point);
		int column=columnAtPoint(point);
		int[] pos=new int[2];
		pos[0]=row;
		pos[1]=column;
		return pos;
	}
	
	public ActiveCell getActiveCell(){
		return activeCell;
	}
	
	public boolean isActiveCell(int row, int col){
		if(activeCell==null){
			return false;
		}
		if(row==activeCell.row && col==activeCell.col){
			return true;
		}
		return false;
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column){
		return renderer;
	}
	
	@Override
	public TableCellEditor getCellEditor(int row, int column){
		return editor;
	}
	
	class TableBusCellRenderer extends JLabel implements TableCellRenderer {
		public TableBusCellRenderer() {
			super();
		}
		
		public Component getTableCellRendererComponent(JTable jTable,Object value,boolean isSelected, boolean hasFocus,int row, int column){
			
			// Reads the cell through getValueAt rather than using value, so non-TableCellBus
			// entries still render as default cells.
			TableCellBus c=(TableCellBus)TableBus.this.getValueAt( row, column);
			
			// A JLabel is not opaque by default and would not fill its background color otherwise.
			this.setOpaque(true);
			
			if (isSelected){
				this.setForeground(getCellForeGround(c));
				this.setBackground(getCellBackGround(c));
				
			}else{
				this.setForeground(getCellForeGround(c));
				this.setBackground(getCellBackGround(c));
			}
			this.setHorizontalAlignment(CENTER);
			this.setVerticalAlignment(CENTER);
			this.setFont( getCellFont(c));
			
			// Text is the seat number for "S", "D" for the driver, and empty for other types.
			String s=c.toString();

			setText(s);
			
			String tooltip=c.getTooltip();
			
			// A null tooltip turns off the tooltip for this cell.
			this.setToolTipText(tooltip);
			this.setIcon(c.getIcon());
			
			return this;
		}
	}
	
	/**
	 * Since isCellEditable returns false, editing does not start through the normal JTable path;
	 * the listener and value methods below hold no state.
	 */
	class TableBusCellEditor extends TableEditorLabel implements TableCellEditor{
		
		public Component getTableCellEditorComponent(JTable jTable,Object value,boolean isSelected, int row, int column){
			TableCellBus c=(TableCellBus)TableBus.this.getValueAt( row, column);
			setOpaque(true);
			if (isSelected){
				this.setForeground(TableBus.this.getSelectionForeground());
				this.setBackground(TableBus.this.getSelectionBackground());
			}else{
				this.setForeground(getCellForeGround(c));
				this.setBackground(getCellBackGround(c));
			}
			this.setHorizontalAlignment(CENTER);
			this.setVerticalAlignment(CENTER);
			String s=c.toString();
			this.setText(s);
			return sp;
		}
	
		public void cancelCellEditing(){}
		
		public boolean stopCellEditing(){return true;}
		
		public Object getCellEditorValue(){return null;}
		
		public boolean isCellEditable(EventObject anEvent){return true;}
		
		public boolean shouldSelectCell(EventObject anEvent){return true;}
		
		public void addCellEditorListener(CellEditorListener l){}
		
		public void removeCellEditorListener(CellEditorListener l){}
		
	}
	
	public class TableBusUI extends BasicTableUI{
		
		/**
		 * Visits every row and column and paints only cells whose rectangle, spacing included,
		 * meets the clip, so the loop cost grows with the whole grid size.
		 */
		public void paint(Graphics g, JComponent c){
	    	Rectangle clipBounds = g.getClipBounds();
	    	for (int row = 0; row < getRowCount(); row++){
	    		for (int column = 0; column < getColumnCount(); column++){
	    			Rectangle cellRect = getCellRect(row, column, true);
	    			if (cellRect.intersects(clipBounds)){
	    				paintCell( g, cellRect, row, column );
	    			}
	    		}
	    	}
		}
	    
	    private void paintCell( Graphics g, Rectangle cellRect, int row, int column)
	    {
	    	int spacingHeight = getRowMargin();
	    	int spacingWidth = getColumnModel().getColumnMargin();
	    	
	    	TableCellBus c=(TableCellBus)TableBus.this.getValueAt( row, column);

	    	Color cg=g.getColor();
    		g.setColor(TableBus.this.getGridColor());
	    	g.setColor(cg);
	    	
	    	
	    	// Removes half the margin on the leading sides and the full margin from the size, with
	    	// integer division. Example: margins 1 and 1 on (0,0,50,20) give (0,0,49,19), then the
	    	// next line gives 48 by 18.
	    	cellRect.setBounds( cellRect.x + spacingWidth / 2, cellRect.y + spacingHeight / 2, cellRect.width - spacingWidth, cellRect.height - spacingHeight);
	    	
	    	cellRect.setBounds(cellRect.x,cellRect.y,cellRect.width-1,cellRect.height-1);

	    	// The cell being edited gets the editor component moved over it instead of a rendered
	    	// image.
	    	if (isEditing() && getEditingRow()==row && getEditingColumn()==column ){
	    		Component component = getEditorComponent();
	    		component.setBounds( cellRect );
	    		component.validate();
	    	}else{
	    		TableCellRenderer renderer = getCellRenderer(row, column);
	    		Component component = prepareRenderer(renderer, row, column);
	    		// The renderer is added to rendererPane only while it has no parent.
	    		if (component.getParent() == null){
	    			rendererPane.add( component );
	    		}
	    		// The final true asks the pane to validate the component before painting it.
	    		rendererPane.paintComponent( g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true );
	    	}
	    }
	}
	
	class ActiveCell{
		public int row = -1;
		public int col = -1;
		
		ActiveCell(){}
		ActiveCell(int row, int col){
			this.row = row;
			this.col = col;
		}		
	}
	
	/**
	 * Returns {-1, -1} when no cell has been activated.
	 */
	public int[] getActiveCellPosition(){
		int[] pos = new int[2];
		pos[0] = activeCell != null ? activeCell.row : -1;
		pos[1] = activeCell != null ? activeCell.col : -1;
		return pos;
	}
	
	public void activateCell(int row, int col){
		// Clears the flag on the previous active cell first; when no position is recorded yet it
		// makes a new holder instead.
		if(activeCell != null && activeCell.row !=-1 && activeCell.col !=-1){
			setIsActive(false, activeCell.row, activeCell.col);
		}else{
			activeCell = new ActiveCell();
		}
		// The new position must be stored before the next setIsActive call, whose guard reads
		// activeCell. Example: active (2,3), click (4,1): (2,3) gets IsActive false, then (4,1)
		// gets true.
		activeCell.row = row;
		activeCell.col = col;
		if(row!=-1 && col!=-1){
			setIsActive(true, activeCell.row, activeCell.col);
		}
	}
}
