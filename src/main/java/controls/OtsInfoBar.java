/*
 * Shows one DataSet record as a narrow HTML summary panel that folds down to a strip holding only
 * a toggle icon. SetBounds records the full (opened) rectangle and a closed rectangle one icon
 * wide, aligned to the right edge of the full area, and then closes the panel. Clicking the label
 * swaps between the two. setInfo reads the money fields of one row and builds the HTML, keeping
 * the row and set so autosize can rebuild it after scaling bounds, font and icon by the main
 * frame's display ratio. SetBounds or autosize must run before the first click, since both
 * rectangles start null.
 */
package controls;

import com.gps.utility.NumberUtility;

import data.DataSet;
import data.RecordValue;

import forms.fMain;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class OtsInfoBar extends JPanel {
	private static final long 	serialVersionUID 	= -8036284238204180582L;	
	public static final int 	INFO_PRATICA	 	= 0;

	protected Rectangle			defaultBounds;
	protected Font				defaultFont;
	/**
	 * Display scale factor. It stays 1.0 until autosize copies it from the main frame, and it
	 * scales both the geometry and the HTML table width.
	 */
	double						ratio				= 1.0;	
	private GIcon 				 prevImage 			= null;
	private GIcon 				 nextImage 			= null;
	private GpsLabel 			 lblNewLabel;
	/**
	 * Starts true to match the "previous" icon the constructor puts on the label.
	 */
	private boolean				 closed				= true;
	private Rectangle		 	 closedRect			= null;
	private Rectangle		 	 openedRect			= null;
	private JEditorPane			 paneInfo;
	/**
	 * Unscaled 20x20 icon size, used by SetBounds. newSizeicon is the copy autosize scales, and
	 * openPanel and closePanel use that copy.
	 */
	private Dimension			 sizeicon			= new Dimension(20,20);
	private Dimension			 newSizeicon		= new Dimension(20,20);
	/**
	 * Kept from the last setInfo so autosize can regenerate the HTML with the rescaled font and
	 * width. While data is null, autosize skips that rebuild.
	 */
	private int 				 rindex;
	private DataSet 			 data;

	public OtsInfoBar() {
		lblNewLabel		= new GpsLabel();
		paneInfo		= new JEditorPane("text/html","");
		paneInfo.setEditable(false);
	    this.prevImage = new GIcon(GpsPanel.createImageIcon("previous", sizeicon));
	    this.nextImage = new GIcon(GpsPanel.createImageIcon("next", sizeicon));
	    // The click is consumed so no other listener handles it, then the panel flips between open
	    // and closed.
	    lblNewLabel.addMouseListener(new MouseAdapter() {
	        public void mouseClicked(MouseEvent e) {
	        	e.consume();
	        	toggleSate();
	        }
	      });
	    lblNewLabel.setIcon(prevImage.getImage());
	    
		// Null layout, so the label and pane sit only where the explicit setBounds calls in
		// SetBounds, autosize, openPanel and closePanel put them.
		setLayout(null);
	    this.add(paneInfo,null);
	    this.add(lblNewLabel);
	    this.setOpaque(false);
	    // Hidden to match the initial closed state; openPanel shows it.
	    paneInfo.setVisible(false);
	}

	/**
	 * Stores the row index and set, then replaces the pane text entirely, so calling it again for
	 * another row discards the previous summary.
	 */
	public void setInfo(int rindex, DataSet dataSet){
		this.rindex	= rindex;
		this.data	= dataSet;
		RecordValue rv = (RecordValue) dataSet.vData.elementAt(rindex);
		
		// Each field is looked up by name through RecDescriptor and then cast: praNumero must hold
		// a String and every other field a BigDecimal, or the cast throws.
		Integer keyID 				  	= dataSet.RecDescriptor.getFieldID("praNumero");
		String    pranumero              	= (String) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("importo");
		BigDecimal importo              	= (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("ricarichi");
		BigDecimal ricarichi              	= (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("diritti");
		BigDecimal diritti              	= (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("commissioniFornitore");
		BigDecimal commissioniFornitore 	= (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("commissioniCliente");
		BigDecimal commissioniCliente      	=  (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("incassiDiretti");
		BigDecimal incassiDiretti          	= (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("rimborsiDiretti");
		BigDecimal rimborsiDiretti       	= (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("incassiIndiretti");
		BigDecimal incassiIndiretti        	=  (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("rimborsiIndiretti");
		BigDecimal rimborsiIndiretti	   	=  (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("finanziamenti");
		BigDecimal finanziamenti 	       	=  (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("sconto");
		BigDecimal sconto              		=  (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		keyID 				  				= dataSet.RecDescriptor.getFieldID("praSaldo");
		BigDecimal praSaldo              	=  (BigDecimal) rv.getFieldValue(keyID).oFieldValue;
		
		// Font size comes from this panel's font, which autosize scales. The table width is 90 px
		// times the ratio, e.g. 90 * 1.5 = 135 px.
		int fontsize	            = this.getFont().getSize();
		int infowidth				= (int) (90.0 * ratio) ;

		String text = "<html>\n";
		text += "<style>\n";
		text += "table {font-family: arial; font-size: "+fontsize+"; font-weight: 400; text-wrap: none; width: "+infowidth+"px }\n";
		text += "hr {margin:0px; padding:0px; width: "+infowidth+"px }\n";
		text += "tr{margin:0px; padding:0px;}\n";
		text += "td {margin:0px; padding:0px;}\n";
		text += ".number {text-align: right}\n";
		text += "</style>\n";
		text += "<table>\n";
		// Each entry is a caption row followed by a value row with a rule under it. Values other
		// than the record number use the number class to right-align.
		text += "<tr><td><nobr>Numero pratica</nobr></td></tr><tr><td><nobr>"+pranumero+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Totale servizi</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(importo)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Ricarichi</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(ricarichi)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Diritti</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(diritti)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Commissioni Fornitore</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(commissioniFornitore)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Commissioni Cliente</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(commissioniCliente)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Incassi Diretti</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(incassiDiretti)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Rimborsi Diretti</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(rimborsiDiretti)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Incassi Indiretti</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(incassiIndiretti)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Rimborsi Indiretti</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(rimborsiIndiretti)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Finanziamenti</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(finanziamenti)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Sconti</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(sconto)+"</nobr><br><hr></td></tr>\n";
		text += "<tr><td><nobr>Saldo pratica</nobr></td></tr><tr><td class=\"number\"><nobr>"+formatCurrency(praSaldo)+"</nobr><br><hr></td></tr>\n";
		text += "</table>\n";
		text += "</html>\n";
		paneInfo.setText(text);
	}
	
	/**
	 * The parent is repainted because the panel's area grows or shrinks and the panel is not
	 * opaque.
	 */
	private void toggleSate() {
		if(closed)
			openPanel();
		else
			closePanel();
	    getParent().repaint();
	}
	
	/**
	 * The label is sized with newSizeicon rather than sizeicon, so a size set by autosize survives
	 * folding.
	 */
	private void closePanel(){
		closed		= true;
		super.setBounds(closedRect);
		lblNewLabel.setIcon(prevImage.getImage());
	    lblNewLabel.setBounds(0, 0, newSizeicon.width, newSizeicon.height);
	    paneInfo.setVisible(false);
	}
	
	private void openPanel(){
		closed		= false;
		super.setBounds(openedRect);
		lblNewLabel.setIcon(nextImage.getImage());
	    lblNewLabel.setBounds(0, 0, newSizeicon.width, newSizeicon.height);
	    paneInfo.setVisible(true);
	}
	
	/**
	 * Example: SetBounds(100, 50, 200, 300) gives openedRect (100, 50, 200, 300) and closedRect
	 * (280, 50, 20, 300), since 100 + 200 - 20 = 280. The pane then sits at (0, 20, 200, 280).
	 */
	public void SetBounds(int x, int y, int width, int height){
		closedRect	= new Rectangle(x + width - sizeicon.width, y, sizeicon.width, height);
		openedRect	= new Rectangle(x, y, width, height);

		paneInfo.setBounds(0, sizeicon.height, width, (height - sizeicon.height));
		lblNewLabel.setBounds(0, 0, sizeicon.width, sizeicon.height);
		// Always ends closed, whatever the previous state.
		closePanel();
	}
	
	public boolean isClosed() {
		return closed;
	}
	/**
	 * Rounds to two decimals using NumberUtility.ROUND. value must be non-null.
	 */
	private String formatCurrency(BigDecimal value){
		return value.setScale(2, NumberUtility.ROUND).toString();
	}
	public void autosize(){
		// Scales from stored defaults, not current values, so repeated calls do not compound the
		// ratio.
		ratio = fMain.frame.DisplayRatio;

		Rectangle r = defaultBounds;
		// On the first call, the current bounds become the default that all later scaling starts
		// from.
		if(r == null){
			r = this.getBounds();
			defaultBounds = r;
		}
		// Example: at ratio 1.5, defaults (100, 50, 200, 300) become (150, 75, 300, 450). Each
		// cast to int truncates.
		Rectangle rec = new Rectangle(
				(int)(r.x * ratio), (int)(r.y * ratio),
				(int)(r.width * ratio), (int)(r.height * ratio));
        setBounds(rec);
        
		// The font is captured once, like the bounds: size 12 at ratio 1.25 becomes 15, and size
		// 11 at 1.5 becomes 16 after truncation.
		Font f = defaultFont;
		if(f == null){
			f = this.getFont();
			defaultFont = f;
		}
		double scalefont = ratio;
		int s = f.getSize();
		int ns = (int)(s * scalefont);
		Font nf = new Font(f.getName(), f.getStyle(), ns);
		
        setFont(nf);
        newSizeicon= new Dimension((int) (sizeicon.width * ratio), (int) (sizeicon.height * ratio));
      	prevImage.setPreferredSize(newSizeicon);
        nextImage.setPreferredSize(newSizeicon);

        // Example: with rec (150, 75, 300, 450) and a 30-pixel icon, closedRect starts at x = 150
        // + 300 - 30 = 420.
        closedRect	= new Rectangle(rec.x + rec.width - newSizeicon.width, rec.y, newSizeicon.width, rec.height);
        openedRect	= new Rectangle(rec.x, rec.y, rec.width, rec.height);
        lblNewLabel.setBounds(0, 0, newSizeicon.width, newSizeicon.height);
        paneInfo.setBounds(0, newSizeicon.height, rec.width, (rec.height - newSizeicon.height));
		// Reapplies the current state, so the panel stays open or closed across a resize.
		if(closed){
			lblNewLabel.setIcon(prevImage.getImage());
			super.setBounds(closedRect);
		}else{
			lblNewLabel.setIcon(nextImage.getImage());
			super.setBounds(openedRect);
		}
		// Regenerates the HTML so the table picks up the new font size and width.
		if(data != null)
			setInfo(rindex,data);
        invalidate();
        repaint();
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
