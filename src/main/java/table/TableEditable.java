/*
 * Panel that shows an editable table inside a scroll pane, with a second table of the same type as
 * an optional row header whose table header fills the upper-left corner, and that exports the main
 * table to a spreadsheet.
 */
package table;

import controls.GpsPanel;
import controls.OtsScrollPane;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

import reports.ExcelExporter;

public class TableEditable extends GpsPanel {

	private static final long serialVersionUID = -7552909478572188852L;
	
	public TableEditableFree table = new TableEditableFree();
	public TableEditableFree rows = new TableEditableFree();
	public OtsScrollPane scroll = new OtsScrollPane();
	JViewport v_rows = new JViewport();
	private Rectangle defaultBounds;
	private Font defaultFont;
	

	/**
	 * Uses absolute layout, with the scroll pane filling the panel. header_width only decides
	 * whether the row-header table is attached; its width comes from that table's preferred size.
	 * Each call adds the scroll pane again with a new viewport.
	 */
	public void setBounds( Rectangle r, int header_width)
	{
		setLayout( null);
		super.setBounds(r);
		
		scroll.setViewport( new JViewport());
		scroll.setViewportView( table);
		scroll.setBounds( new Rectangle( 0, 0, r.width, r.height));
		table.getColumnModel().setColumnMargin( 0);
	
		if (header_width > 0)
		{
			scroll.setRowHeaderView( rows);
			scroll.getRowHeader().setPreferredSize( rows.getPreferredSize());
			rows.getColumnModel().setColumnMargin( 0);
		}
		
		scroll.setCorner( ScrollPaneConstants.UPPER_LEFT_CORNER, rows.getTableHeader());
		
		add( scroll, null);
	}
	
	
	/**
	 * Lays out the panel and also stores the bounds as its defaults.
	 */
	public void Rebounds( Rectangle bounds, int header_width)
	{
		setBounds(bounds, header_width);
		setDefaultBounds((Rectangle)bounds);
	}
	
	
	@Override
	public void setDefaultBounds( Rectangle defaultBounds) { this.defaultBounds = defaultBounds; }

	@Override
	public Rectangle getDefaultBounds() { return defaultBounds; }
	
	@Override
	public void setDefaultFont( Font defaultFont) { this.defaultFont = defaultFont; }

	@Override
	public Font getDefaultFont() { return defaultFont; }
	
	
	public void openExcelFile() throws Exception
	{
		openExcelFile( null, false);
	}
	
	
	public void openExcelFile(final String Title) throws Exception
	{
		openExcelFile( Title, false);
	}
	
	
	/**
	 * Only the main table is exported, not the row-header table.
	 */
	public void openExcelFile(final String Title, boolean solovisibile) throws Exception
	{
		ExcelExporter exporter = new ExcelExporter( this.table, Title, solovisibile);
		exporter.showTableExcel();
	}
}
