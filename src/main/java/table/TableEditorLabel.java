/*
 * Label that sits inside its own scroll pane and reports a double-click to its TableExtended as a
 * click on the stored row and column. setBounds moves the scroll pane rather than the label, so
 * the pane is what gets placed in a container.
 */
package table;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class TableEditorLabel extends JLabel {

	/**
	 * Built with this label as its view, so the pane exists as soon as the label does.
	 */
	public JScrollPane sp = new JScrollPane( this);
	public TableExtended table;
	public int row;
	public int col;

	
	public TableEditorLabel()
	{
		setScrollBar(true);
		addMouseListener( new TableEditorMouseListener( ));
	}
	
	class TableEditorMouseListener implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent e ) {
			// Any click count above 1 qualifies; setRef must have supplied the table first, and
			// nothing is sent when that table has no event handler.
			if ( e.getClickCount() > 1 )
			if ( table.event != null )
				table.event.CellClicked( row, col );
		}

		@Override
		public void mouseEntered(MouseEvent e ){}
		@Override
		public void mouseExited(MouseEvent e ) {}
		@Override
		public void mousePressed(MouseEvent e ) {}
		@Override
		public void mouseReleased(MouseEvent e ) {}
	}

	public void setRef( int r, int c, TableExtended t)
	{
		table = t;
		row = r;
		col = c;
	}
	
	void setScrollBar ( boolean has)
	{
		if ( has )
		{
			sp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ) ;
			sp.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED) ;
		} else {
			sp.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) ;
			sp.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER  ) ;
		}
		
	}
	
	@Override
	public void setBounds( Rectangle r)
	{
		sp.setBounds( r);
	}
	
	@Override
	public void setBackground( Color c)
	{
		super.setBackground( c);
	}

	public void setForeground_( Color c)
	{
	}

}
