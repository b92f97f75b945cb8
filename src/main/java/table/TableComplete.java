/*
 * Builds a panel whose scroll pane shows a main table with a second table as row header and that
 * table's header in the upper-left corner. Default bounds and font are only stored and returned
 * here.
 */
package table;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class TableComplete extends JPanel{
	
	private static final long serialVersionUID = 2675333060485673975L;
	public TableExtendedFree table=new TableExtendedFree();
	public TableExtendedFree rows=new TableExtendedFree();    
	public JScrollPane scroll=new JScrollPane();
	JViewport v_rows=new JViewport();
	
    private Rectangle defaultBounds;
    private Font defaultFont;
	
	public void setBounds(Rectangle r,int header_width){
		// Uses a null layout, so the scroll pane is sized by hand to fill the given rectangle.
		this.setLayout( null );
		super.setBounds(r);
		scroll.setViewportView(table);
		scroll.setBounds(new Rectangle(0,0,r.width,r.height));
		table.getColumnModel().setColumnMargin(0);
	    // The row header is installed only for a positive header_width, at the rows table's
	    // preferred size; the corner is set either way.
	    if(header_width>0){
	    	scroll.setRowHeaderView(rows);
	    	scroll.getRowHeader().setPreferredSize(rows.getPreferredSize());
	    	rows.getColumnModel().setColumnMargin(0);
	    }
		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, rows.getTableHeader());
		this.add(scroll,null);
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
	
}
