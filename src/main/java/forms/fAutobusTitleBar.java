/*
 * Builds an 800x600 panel whose top 800x50 band holds a centred logo and the same title twice, in
 * red bold 16-point text at the left and right margins. setTitolo updates both labels together.
 * Default bounds and font can be stored and read back through plain setters and getters.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class fAutobusTitleBar extends JPanel {
	private static final long serialVersionUID = -5947636287652574784L;

	public Font fontBold14 = new Font("Dialog", Font.BOLD, 16);
	public Font fontBold12 = new Font("Dialog", Font.BOLD, 12);
	public Color colorTitleRED = Color.RED;
	public Color colorTitleBLUE = Color.BLUE;
	
	private Rectangle defaultBounds;
	private Font defaultFont;
		
	/**
	 * Resolved during field initialisation, outside the constructor's try block, so a missing
	 * image stops construction rather than being caught.
	 */
	ImageIcon imgLogo = new ImageIcon(getClass().getResource("/imgs/logo45.png"));	
	GpsLabel lblLogo = new GpsLabel("", imgLogo, JLabel.CENTER);
	GpsLabel lblTitoloL = new GpsLabel();
	GpsLabel lblTitoloR = new GpsLabel();
	GpsPanel pnlLeft  = new GpsPanel();
	GpsPanel pnlTop   = new GpsPanel();
	
	public fAutobusTitleBar() {
		try {
			jbInit();
		}
        catch(Exception ex) {
		}	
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
   
	
	private void jbInit() throws Exception {
		setLayout(null);
		setBounds(new Rectangle(0, 0, 800, 600));
		
		// TOP PANEL //
		
		pnlTop.setLayout(null);
		pnlTop.setBounds(new Rectangle(0, 0, 800, 50));
		add(pnlTop, null);		
		// The logo spans x=295 to 495, and the right label ends at 770, mirroring the left label's
		// 20-pixel margin; right alignment keeps the right copy flush with that edge.
		lblLogo.setBounds(new Rectangle(295, 0, 200, 50));
		pnlTop.add(lblLogo, null);
		lblTitoloL.setBounds(new Rectangle(20, 10, 200, 20));
		pnlTop.add(lblTitoloL, null);
		lblTitoloR.setBounds(new Rectangle(570, 10, 200, 20));
		pnlTop.add(lblTitoloR, null);
		lblTitoloL.setFont(fontBold14);
		lblTitoloR.setFont(fontBold14);
		lblTitoloL.setForeground(colorTitleRED);
		lblTitoloR.setForeground(colorTitleRED);
		lblTitoloR.setHorizontalAlignment(SwingConstants.RIGHT);		
		
	}	
	
	public void setTitolo(String title) {
		lblTitoloL.setText(title);
		lblTitoloR.setText(title);
		
	}

}
