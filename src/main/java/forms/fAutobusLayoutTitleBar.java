/*
 * Draws an 800x50 header strip with a centred logo image and the same title shown twice in red,
 * left-aligned near the left edge and right-aligned near the right, using absolute positioning.
 */
package forms;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class fAutobusLayoutTitleBar extends JPanel {
	public Font fontBold14 = new Font("Dialog", Font.BOLD, 16);
	public Font fontBold12 = new Font("Dialog", Font.BOLD, 12);
	public Color colorTitleRED = Color.RED;
	public Color colorTitleBLUE = Color.BLUE;
	
	/**
	 * Loaded while fields initialise, before the constructor's try block, so the image must be on
	 * the classpath or construction fails.
	 */
	ImageIcon imgLogo = new ImageIcon(getClass().getResource("/imgs/logo_bus_form.png"));	
	JLabel lblLogo = new JLabel("", imgLogo, JLabel.CENTER);
	JLabel lblTitoloL = new JLabel();
	JLabel lblTitoloR = new JLabel();
	
	public fAutobusLayoutTitleBar() {
		try {
			jbInit();
		}
		catch(Exception ex) {
		}
	}
	
	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 50));
		lblLogo.setBounds(new Rectangle(225, 0, 200, 50));
		this.add(lblLogo, null);
		lblTitoloL.setBounds(new Rectangle(10, 10, 200, 20));
		this.add(lblTitoloL, null);
		lblTitoloR.setBounds(new Rectangle(440, 10, 200, 20));
		this.add(lblTitoloR, null);
		lblTitoloL.setFont(fontBold14);
		lblTitoloR.setFont(fontBold14);
		lblTitoloL.setForeground(colorTitleRED);
		lblTitoloR.setForeground(colorTitleRED);
		lblTitoloR.setHorizontalAlignment(SwingConstants.RIGHT);		
		
	}
	
	/**
	 * Both labels get the same text; the right one is right-aligned, so its text ends at x=640.
	 */
	public void setTitolo(String title) {
		lblTitoloL.setText(title);
		lblTitoloR.setText(title);
	}

}
