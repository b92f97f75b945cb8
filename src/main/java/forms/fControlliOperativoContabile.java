/*
 * Lays out an 800x600 panel with a bordered inner area that holds a titled group containing one
 * check button, year and anomaly-type combos, and two more action buttons, plus an exit button and
 * a header. The constructor creates boControlliOperativoContabile with this panel, runs jbInit,
 * then reports completion or the caught exception to it. applyResources later fills the captions
 * from numbered resources, and Activate passes activation to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class fControlliOperativoContabile extends GpsPanel  {
	private static final long serialVersionUID = -4601722556618179480L;
	boControlliOperativoContabile boLogic;
	
	GpsHeader titleBar = new GpsHeader();
	
	GpsPanel panelHD=new GpsPanel();
	
	GpsPanel panelCausali=new GpsPanel();
	
	GpsLabel lblTipiAnomalie=new GpsLabel();
	GpsLabel lblAnno=new GpsLabel();
	ComboData cmbTipiAnomalie=new ComboData();
	ComboData cmbAnno=new ComboData();
	
	OtsButton btnCheckCausali=new OtsButton();
	OtsButton btnCheckOperativoCOntabile=new OtsButton();
	OtsButton btnRiparaOperativoCOntabile=new OtsButton();
	OtsButton btnUscita=new OtsButton();
	
	/**
	 * boLogic is assigned outside the try, so the catch always has an object to report the
	 * exception to.
	 */
	public fControlliOperativoContabile(fMain parent) {
		super(parent);
		boLogic=new boControlliOperativoContabile(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}	
	}

	public void Activate(){
		((boControlliOperativoContabile)boLogic).eng.Activate();
	}

	/**
	 * Captions come from resources 1, 2, 4 and 7 to 10; the titled border's caption is a fixed
	 * string set in jbInit and is not changed here.
	 */
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		
		lblTipiAnomalie.setText(boLogic.getResource(4));
		lblAnno.setText(boLogic.getResource(9));
		
		btnUscita.setText(boLogic.getResource(2));
		btnCheckCausali.setText(boLogic.getResource(10));
		btnCheckOperativoCOntabile.setText(boLogic.getResource(7));
		btnRiparaOperativoCOntabile.setText(boLogic.getResource(8));
	}
	
	private void jbInit() throws Exception {
		setLayout(null);
	    setBounds(new Rectangle(0, 0, 800, 600));
	    
	    // Children of panelHD use coordinates relative to it: panelHD starts at (10,50), so
	    // panelCausali at (15,10) lands at (25,60) on the form.
	    panelHD.setLayout(null);
	    panelHD.setBounds(new Rectangle(10, 50, 770, 450));
	    panelHD.setBorder(new EtchedBorder(EtchedBorder.LOWERED,null,null));
	    
	    panelCausali.setLayout(null);
	    panelCausali.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,null,null),
	    										"Controllo Causali Contabili",TitledBorder.LEADING,TitledBorder.TOP,null,null));
	    panelCausali.setBounds(new Rectangle(15, 10, 750, 50));
	    
	    // Bounds are relative to panelCausali, so on the form the button sits at (175,80):
	    // 10+15+150 across and 50+10+20 down.
	    btnCheckCausali.setBounds(new Rectangle(150,20,200,20));
	    panelCausali.add(btnCheckCausali,null);
	    
	    panelHD.add(panelCausali,null);
	    
	    // Rows below the 50-pixel-high titled group start at y=70 inside panelHD, which is y=120
	    // on the form, and are spaced 35 apart with labels at x=20 and combos at x=120.
	    lblAnno.setBounds(new Rectangle(20, 70, 95, 20));
	    panelHD.add(lblAnno, null);
	    cmbAnno.setBounds(new Rectangle(120, 70, 80, 20));
		panelHD.add(cmbAnno, null);
		
	    lblTipiAnomalie.setBounds(new Rectangle(20, 105, 95, 20));
	    panelHD.add(lblTipiAnomalie, null);
	    cmbTipiAnomalie.setBounds(new Rectangle(120, 105, 380, 20));
		panelHD.add(cmbTipiAnomalie, null);
	    
		btnCheckOperativoCOntabile.setBounds(new Rectangle(150,140,200,20));
	    panelHD.add(btnCheckOperativoCOntabile,null);
	    
	    btnRiparaOperativoCOntabile.setBounds(new Rectangle(150,180,200,20));
	    panelHD.add(btnRiparaOperativoCOntabile,null);
	    
	    add(panelHD,null);
	    
	    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
	    add(btnUscita, null);
	    // The header is added last, so it ends up beneath the inner panel and the exit button in
	    // Swing's z-order.
	    add(titleBar, null);
	}	
}
