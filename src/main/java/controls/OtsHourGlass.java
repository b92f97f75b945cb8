/*
 * Shows a waiting panel with an animated image above the message "Attendere caricamento dati in
 * corso.". Both labels use absolute bounds. The constructor places them at fixed positions inside
 * a 240 by 207 panel, and a resize listener re-centres the pair as one block whenever the panel
 * changes size.
 */
package controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;

/**
 * Pannello che facendo uso di una clessidra, avvisa di un caricamento dati in corso.
 * 
 */
public class OtsHourGlass extends JPanel {
    JLabel label;
    JLabel lblAttendere;
    public OtsHourGlass ()
    {
        label = new JLabel("");
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                JComponent c = (JComponent) e.getComponent();
                Rectangle r = c.getBounds();
                // The labels are centred as a stacked block: at the initial height of 207, 169
                // plus 24 gives 193, so y1 is 7 and the message starts at 176; horizontally (240 -
                // 168) / 2 puts the image at x 36.
                int totalHeight = label.getBounds().height + lblAttendere.getBounds().height;
                //y iniziale del label della clessidra
                int y1 = (r.height - totalHeight) / 2;
                //y iniziale del label "Attendere..."
                int y2 = y1 + label.getBounds().height;
                //posizionamento verticale delle label
                label.setBounds( (r.width - 168) / 2, y1, 168, 169);
                lblAttendere.setBounds( (r.width - 240) / 2, y2, 240, 24);
            }
        });
        this.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED,
            null, null, null, null));
        // With a null layout the explicit setBounds calls decide where the labels appear.
        this.setLayout( null);        
        this.setBounds(new Rectangle(120, 75, 240, 207));
        label.setBounds(40, 0, 168, 169);
        this.add(label);
        label.setBackground(Color.white);
        // The image is loaded from the classpath, relative to this class's loader.
        label.setIcon(new ImageIcon(OtsHourGlass.class.getResource("/imgs/finishedsmall.gif")));
        lblAttendere = new JLabel("");
        lblAttendere.setText("Attendere caricamento dati in corso.");
        lblAttendere.setHorizontalAlignment(SwingConstants.CENTER);
        lblAttendere.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 14));
        lblAttendere.setBounds(0, 178, 240, 24);
        this.add(lblAttendere);
        
    }
}
