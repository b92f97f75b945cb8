/*
 * Builds the login screen: a fixed 800x600 panel with absolutely placed fields for company, user
 * name, password, branch combo and year, plus save-password and TOTP checkboxes and confirm/cancel
 * buttons, all on one sub-panel. Two more sub-panels, one for entering a one-time code and one for
 * showing a QR code image, are laid out below it and start hidden. The constructor creates
 * boLoginPanel with this panel before building the components, then reports success or any failure
 * back to it. Captions come from boLogic by numeric key in applyResources, and Activate hands
 * activation to the engine held by boLogic.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsPassword;

import java.awt.Font;
import java.awt.Rectangle;

public class fLoginPanel extends GpsPanel {

	private static final long serialVersionUID = 4305056409048381259L;

	// definizione Rectangle e Font per il ridimensionamento
		protected Rectangle defaultBounds;
		/**
		 * definizione del Font di default per il form.
		 * 
		 */
		protected Font defaultFont;
		
		/**
		 * Created in the two-argument constructor before jbInit runs, so it is already set when
		 * the widget setup or its exception handler calls back into it.
		 */
		boLoginPanel boLogic;
	  
		/**
		 * Three absolutely positioned containers: pnlLogin holds the credential fields, pnlTotp
		 * the one-time-code entry and pnlQRCode the QR label; each child's bounds are relative to
		 * its own sub-panel.
		 */
		GpsPanel pnlLogin = new  GpsPanel();
	    GpsPanel pnlTotp = new  GpsPanel();
	    GpsPanel pnlQRCode = new GpsPanel();
	    
	    GpsLabel lblUserName = new  GpsLabel();
	    GpsText stxUserName = new  GpsText();
	    GpsLabel lblPassword = new  GpsLabel();
	    OtsPassword spwPassword = new OtsPassword();
	    GpsLabel lblAzienda = new  GpsLabel();
	    OtsButton btnConferma = new  OtsButton();
	    GpsText stxAzienda = new  GpsText();
	    OtsButton btnAnnulla = new  OtsButton();
	    ComboData cmbFiliale = new  ComboData();
	    GpsLabel lblFiliale = new  GpsLabel();
	    GpsLabel lblAnno = new  GpsLabel();
	    GpsNumber snuAnno = new   GpsNumber();
	    GpsLabel lblSavePassword = new GpsLabel();
	    OtsCheckBox chkSavePassword = new OtsCheckBox();
	    GpsLabel lblUSeTotp = new GpsLabel();
	    OtsCheckBox chkUSeTotp = new OtsCheckBox();
	    
	    GpsLabel lblOtpAutCode = new  GpsLabel();
	    GpsText stxOtpAutCode = new GpsText();
	    OtsButton btnOtpAutCode = new OtsButton();
	    GpsLabel lblQRcode = new  GpsLabel();
	    GpsLabel lblTxtQRcode = new  GpsLabel();
	    
	    /**
	     * Set only by the two-argument constructor, before boLogic is created, so boLoginPanel can
	     * already read it from its own constructor.
	     */
	    fMenuPrincipaleNew parent;
	    
	    /**
	     * Only the implicit superclass constructor runs here: no components are built and boLogic
	     * and parent stay null, so Activate and applyResources cannot be used on a panel made this
	     * way.
	     */
	    public fLoginPanel(fMain mainForm) {
	    	
	    }
	    
	    public fLoginPanel(fMain mainForm, fMenuPrincipaleNew parent) {
	        super(mainForm);
	        this.parent = parent;
	        // Field initializers have already run at this point, so every control exists when
	        // boLoginPanel receives this panel, even though none is placed yet.
	        boLogic = new boLoginPanel(this);
	            try {
	                
	                this.jbInit();

	                boLogic.InitializeComponentsTerminated();

	            } catch (Exception ex) {
	                
	                // Any exception from jbInit or from InitializeComponentsTerminated ends up
	                // here, so a failure partway through layout skips the terminated callback.
	                boLogic.InitializeComponentsException(ex);
	            }
	       
	    }

	    /**<p><b>Metodo</b> che provvede ad impostare le Resource al controllo</p> */
	    public void applyResources() {
	        
	        // Keys are not in screen order: for example the company label uses 4, the user name 0
	        // and the password 2, so match controls by key, not by position, when editing.
	        lblAzienda.setText(boLogic.getResource(4));
	        lblFiliale.setText(boLogic.getResource(10));
	        lblUserName.setText(boLogic.getResource(0));
	        lblPassword.setText(boLogic.getResource(2));
	        lblAnno.setText(boLogic.getResource(11));
	        btnConferma.setText(boLogic.getResource(5));
	        btnAnnulla.setText(boLogic.getResource(8));
	        lblSavePassword.setText(boLogic.getResource(1));
	        lblUSeTotp.setText(boLogic.getResource(3));
	        lblOtpAutCode.setText(boLogic.getResource(6));
	        btnOtpAutCode.setText(boLogic.getResource(7));
	        lblTxtQRcode.setText(boLogic.getResource(9));
	    }
	    
	    private void jbInit() throws Exception {
	    	// With a null layout the bounds set below are used as they are; any layout manager
	    	// would recompute child positions and ignore them.
	    	setLayout(null);
	    	
	        // Login rows are 25 px apart starting at y=25, labels at x=10 (135 wide) and fields at
	        // x=150, so the fifth row (year) sits at y=125.
	        this.lblAzienda.setBounds(new Rectangle(10, 25, 135, 20));
	        pnlLogin.add(lblAzienda, null);
	        
	        this.stxAzienda.setBounds(new Rectangle(150, 25, 200, 20));
	        pnlLogin.add(stxAzienda, null);

	        this.lblUserName.setBounds(new Rectangle(10, 50, 135, 20));
	        pnlLogin.add(lblUserName, null);
	        
	        this.stxUserName.setBounds(new Rectangle(150, 50, 200, 20));
	        pnlLogin.add(stxUserName, null);
	        
	        this.lblPassword.setBounds(new Rectangle(10, 75, 135, 20));
	        pnlLogin.add(lblPassword, null);

	        this.spwPassword.setBounds(new Rectangle(150, 75, 200, 20));
	        pnlLogin.add(spwPassword, null);
	        
	        
	        this.lblFiliale.setBounds(new Rectangle(10, 100, 135, 20));
	        pnlLogin.add(lblFiliale, null);

	        // The branch combo is 250 wide from x=150, reaching x=400, exactly the 400 px width of
	        // pnlLogin.
	        cmbFiliale.setBounds(new Rectangle(150, 100, 250, 20));
	        pnlLogin.add(cmbFiliale, null);
	        
	        this.lblAnno.setBounds(new Rectangle(10, 125, 135, 20));
	        pnlLogin.add(lblAnno, null);

	        this.snuAnno.setBounds(new Rectangle(150, 125, 55, 20));
	        pnlLogin.add(snuAnno, null);
	        
	        this.chkSavePassword.setBounds(new Rectangle(50, 150, 20, 20));
	        pnlLogin.add(chkSavePassword, null);
	        
	        this.lblSavePassword.setBounds(new Rectangle(75, 150, 100, 20));
	        pnlLogin.add(lblSavePassword, null);
	        
	        this.chkUSeTotp.setBounds(new Rectangle(50, 175, 20, 20));
	        pnlLogin.add(chkUSeTotp, null);
	        
	        this.lblUSeTotp.setBounds(new Rectangle(75, 175, 200, 20));
	        pnlLogin.add(lblUSeTotp, null);
	        
	        // The buttons are 25 high at y=200, ending at 225, just inside the 230 px height of
	        // pnlLogin.
	        this.btnConferma.setBounds(new Rectangle(85, 200, 100, 25));
	        pnlLogin.add(btnConferma, null);

	        this.btnAnnulla.setBounds(new Rectangle(195, 200, 100, 25));
	        pnlLogin.add(btnAnnulla, null);
	        
	        this.lblOtpAutCode.setBounds(new Rectangle(25, 25, 350, 45));
	        pnlTotp.add(lblOtpAutCode, null);
	      
	        this.stxOtpAutCode.setBounds(new Rectangle(150, 100, 100, 25));
	        pnlTotp.add(stxOtpAutCode, null);
	        
	        this.btnOtpAutCode.setBounds(new Rectangle(150, 140, 100, 25));
	        pnlTotp.add(btnOtpAutCode, null);
	        
	        this.lblTxtQRcode.setBounds(new Rectangle(25, 20, 350, 45));
	        pnlQRCode.add(lblTxtQRcode, null);
	      
	        // The 250x250 QR label starts at x=75, centring it in the 400 px panel since
	        // (400-250)/2 = 75; it ends at y=340, inside the 370 px height.
	        this.lblQRcode.setBounds(new Rectangle(75, 90, 250, 250));
	        pnlQRCode.add(lblQRcode, null);
	        
	        // These are set after the children were added but before the panels are laid out, so
	        // the children still keep the bounds given above.
	        pnlLogin.setLayout(null);
	        pnlTotp.setLayout(null);
	        pnlQRCode.setLayout(null);
	        
	        // x=200 centres the 400 px login block in the 800 px panel, since (800-400)/2 = 200.
	        pnlLogin.setBounds(new Rectangle(200, 100, 400, 230));

	        // The two lower panels split the width into halves (0-400 and 400-800) and run from
	        // y=230 to 600, the bottom of the panel; they overlap the login block between y=230
	        // and y=330.
	        pnlTotp.setBounds(new Rectangle(0, 230, 400, 370));
	        pnlQRCode.setBounds(new Rectangle(400, 230, 400, 370));
	        
	        // Both start hidden; nothing in this file shows them again.
	        pnlQRCode.setVisible(false);
	        pnlTotp.setVisible(false);
	         
	        add(pnlLogin, null);
	        add(pnlTotp, null);
	        add(pnlQRCode, null);
	        
	        this.setBounds(new Rectangle(0, 0, 800, 600));

	    }
	    
	    /**
	     * Needs the two-argument constructor, since boLogic is assigned only there.
	     */
	    public void Activate() {
	        ((boLoginPanel)boLogic).eng.Activate();
	    }
	    
	    //##########################################################################
	    // ####################   METODI PER IL RIDIMENSIONAMENTO  ##################
	    // ##########################################################################
	    
	    @Override
	    public void setDefaultBounds(Rectangle defaultBounds) {
	    	// Only stored here and returned by getDefaultBounds; this file never reads it itself.
	    	this.defaultBounds = defaultBounds;
	    }

	    @Override
	    public Rectangle getDefaultBounds() {
	    	return this.defaultBounds;
	    }

	    @Override
	    public void setDefaultFont(Font defaultFont) {
	    	this.defaultFont = defaultFont;
	    }

	    @Override
	    public Font getDefaultFont() {
	    	return this.defaultFont;
	    }

	    
	    @Override
	    public void setBounds(int x, int y, int width, int height) {
	    	super.setBounds(x, y, width, height);
	    }

	    @Override
	    public void setBounds(Rectangle r) {
	    	super.setBounds(r);
	    }

}
