/*
 * Shows a summary row in an 800x50 panel at y=50. Its inner panel lines up bold black labels and
 * borderless, opaque, read-only text fields for year, type, number, branch and operator, ending
 * with a blue status label. All geometry is fixed pixels under null layouts. The constructor
 * builds the layout first and only then writes the operator and branch text it receives;
 * setLblSsing later sets or clears the status label.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;

public class OtsHeaderPratica extends GpsPanel
{
    private static final long serialVersionUID = 5307244805120713573L;

    /**
     * Filled with the constructor's ope argument once jbInit has finished.
     */
    private GpsText txtOperatore = new GpsText();

    /**
     * Filled with the constructor's fil argument.
     */
    private GpsText txtFiliale = new GpsText();

    /**
     * Bold 12-point Dialog font shared by every label, including the status label.
     */
    private Font fontBold = new Font("Dialog", Font.BOLD, 12);
    
    /**
     * Inner panel covering the whole 800x50 area; every positioned child is added to it rather
     * than to this panel.
     */
    GpsPanel iPnl = new GpsPanel ();
    GpsText txtTipoPratica = new GpsText();
    GpsText txtCodiceOperatore = new GpsText();
    
    GpsText txtCodiceFiliale = new GpsText();
    GpsText txtNumeroPratica = new GpsText();
    GpsText txtAnno = new GpsText();
    
    GpsLabel lblOperatore = new GpsLabel();
    GpsLabel lblFiliale = new GpsLabel();
    GpsLabel lblNumeroPratica = new GpsLabel();
    GpsLabel lblTipoPratica = new GpsLabel();
    GpsLabel lblAnno = new GpsLabel();
    
    GpsLabel lblSsing = new GpsLabel();
    
    GpsText txtRagioneSocialeCliente = new GpsText();
    GpsText txtCodiceCliente = new GpsText();

    GpsLabel lblRagioneSocialeCliente = new GpsLabel();
    GpsLabel lblCodiceCliente = new GpsLabel();
    
    /**
     * If jbInit throws, the trace is printed and the operator and branch texts are left unset,
     * because the setText calls come after it.
     */
    public OtsHeaderPratica(String ope, String fil)
    {
        super();
        try
        {
            jbInit();
            txtOperatore.setText(ope);
            txtFiliale.setText(fil);
            
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setLayout(null);
        // Placed at y=50, which leaves free the top 50 pixels of the parent, the height GpsHeader
        // uses for its own bar.
        this.setBounds(new Rectangle(0, 50, 800, 50));
        
        iPnl.setLayout(null);
        iPnl.setBounds(new Rectangle(0, 0, 800, 50));
        this.add(iPnl, null);
       
        // Each label sits just left of its field in one 20-pixel-high row: year 20 and 65, type
        // 105 and 140, number 170 and 200, branch 260 and 290, operator 470 and 525. The branch
        // field is the widest at 170 pixels.
        lblAnno.setBounds(new Rectangle(20, 0, 35, 20));
        iPnl.add(lblAnno, null);
        
        txtAnno.setBounds(new Rectangle(65, 0, 40, 20));
        iPnl.add(txtAnno, null);
        
        
        lblTipoPratica.setBounds(new Rectangle(105, 0, 35, 20));
        iPnl.add(lblTipoPratica, null);        
        
        txtTipoPratica.setBounds(new Rectangle(140, 0, 20, 20));
        iPnl.add(txtTipoPratica, null);
                         
      
       
        lblNumeroPratica.setBounds(new Rectangle(170, 0, 25, 20));
        iPnl.add(lblNumeroPratica, null);        
       
        txtNumeroPratica.setBounds(new Rectangle(200, 0, 55, 20));        
        iPnl.add(txtNumeroPratica, null);        
        
        lblFiliale.setBounds(new Rectangle(260, 0, 25, 20));
        iPnl.add(lblFiliale, null);        
        
        
        txtFiliale.setBounds(new Rectangle(290, 0, 170, 20));
        iPnl.add(txtFiliale, null);
        
        lblOperatore.setBounds(new Rectangle(470, 0, 50, 20));
        iPnl.add(lblOperatore, null);        
        
        
        txtOperatore.setBounds(new Rectangle(525, 0, 100, 20));
        iPnl.add(txtOperatore, null);
        
        // Placed at x=650 and 150 wide, the status label runs to the right edge at 800;
        // setLblSsing fills or clears its text.
        lblSsing.setFont(this.fontBold);
        lblSsing.setForeground(new Color(65, 111, 159));
        lblSsing.setBounds(new Rectangle(650, 0, 150, 25));
        iPnl.add(lblSsing, null);
       
        // An empty border, an opaque background and no editing make each field a display-only
        // value box.
        txtAnno.setBorder(BorderFactory.createEmptyBorder());
        txtAnno.setEditable(false);
        
        
        txtAnno.setOpaque(true);
        txtAnno.setAlignmentX((float)0.5);
        
        txtTipoPratica.setBorder(BorderFactory.createEmptyBorder());
        txtTipoPratica.setOpaque(true);
        txtTipoPratica.setEditable(false);
        
        txtOperatore.setBorder(BorderFactory.createEmptyBorder());
        txtOperatore.setOpaque(true);
        txtOperatore.setEditable(false);
        
        txtFiliale.setBorder(BorderFactory.createEmptyBorder());
        txtFiliale.setOpaque(true);
        txtFiliale.setEditable(false);
       
       
        txtNumeroPratica.setBorder(BorderFactory.createEmptyBorder());
        txtNumeroPratica.setOpaque(true);
        txtNumeroPratica.setEditable(false);
       
       
        txtRagioneSocialeCliente.setBorder(BorderFactory.createEmptyBorder());
        txtRagioneSocialeCliente.setOpaque(true);
        txtRagioneSocialeCliente.setEditable(false);
        
        txtCodiceCliente.setBorder(BorderFactory.createEmptyBorder());
        txtCodiceCliente.setOpaque(true);
        txtCodiceCliente.setEditable(false);
        
        // Font and colour are set for all seven labels, including the two client labels.
        lblAnno.setFont(this.fontBold);        
        lblTipoPratica.setFont(this.fontBold);
        lblNumeroPratica.setFont(this.fontBold);
        lblFiliale.setFont(this.fontBold);
        lblOperatore.setFont(this.fontBold);
        lblCodiceCliente.setFont(this.fontBold);
        lblRagioneSocialeCliente.setFont(this.fontBold);
       
       
       
        lblAnno.setForeground(Color.BLACK);
        lblTipoPratica.setForeground(Color.BLACK);
        lblNumeroPratica.setForeground(Color.BLACK);
        lblFiliale.setForeground(Color.BLACK);
        lblOperatore.setForeground(Color.BLACK);
        lblCodiceCliente.setForeground(Color.BLACK);
        lblRagioneSocialeCliente.setForeground(Color.BLACK);
        
    	
        
       
    }
    
    /**
     * true shows a fixed caption and false sets empty text; the label's bounds and styling are
     * untouched either way.
     */
    public void setLblSsing(boolean boSingolo){
    	
    	if (boSingolo){
    		lblSsing.setText("Pratica Serv.Singolo");
    	}
    	else{
    		lblSsing.setText("");
    	}
    	
    	
    }
}
