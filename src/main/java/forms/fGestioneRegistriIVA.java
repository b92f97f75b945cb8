/*
 * Builds an 800 by 600 Swing form with absolute layout: combos, number fields and date fields
 * arranged in two columns, three checkboxes with captions, and print and exit buttons. The
 * constructor creates the boGestioneRegistriIVA logic object, calls jbInit to place the controls,
 * then tells that object whether initialisation finished or which exception was caught.
 * applyResources sets the title and all captions from numbered resources supplied by boLogic, and
 * Activate passes activation to the logic object. No listeners are attached in this class.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

public class fGestioneRegistriIVA extends GpsPanel {

	private static final long serialVersionUID = 1612915396826335613L;

	/**
	 * Set in the constructor before jbInit; applyResources and Activate both depend on it being
	 * non-null.
	 */
	boGestioneRegistriIVA	boLogic;
	
	GpsHeader	 titleBar					   		= new GpsHeader();
	GpsLabel	 lblMese						= new GpsLabel();
	GpsLabel	 lblAnno						= new GpsLabel();
	GpsLabel	 lblDallaData                   = new GpsLabel();
	GpsLabel	 lblAllaData                    = new GpsLabel();
	GpsLabel	 lblRegistro                    = new GpsLabel();
	GpsLabel	 lblNumero                      = new GpsLabel();
	GpsLabel	 lblPaginaIniziale              = new GpsLabel();
	GpsLabel	 lblRiferimentoMovimento        = new GpsLabel();
	GpsLabel	 lblCartaIntestata              = new GpsLabel();
	GpsLabel	 lblDefinitiva                  = new GpsLabel();
	OtsButton 	 btnUscita						= new OtsButton();
	ComboData	 cmbMese						= new ComboData();
	GpsNumber	     snuAnno                        = new GpsNumber();
	GpsDate		 sdaDallaData					= new GpsDate();		
	GpsDate		 sdaAllaData					= new GpsDate();		
	ComboData	 cmbRegistro					= new ComboData();
	ComboData	 cmbNumero                      = new ComboData();
	GpsNumber	 snuPaginaIniziale              = new GpsNumber();
	OtsCheckBox		 chkRiferimentoMovimento    = new OtsCheckBox();
	OtsCheckBox		 chkCartaIntestata          = new OtsCheckBox();
	OtsCheckBox		 chkDefinitiva              = new OtsCheckBox();
	OtsButton 	 btnStampa						= new OtsButton();

	
public fGestioneRegistriIVA(fMain parent) {

	super(parent);
	
	this.boLogic = new boGestioneRegistriIVA(this);
	
	// Exceptions from either call are handed to InitializeComponentsException so construction
	// completes; a failure inside jbInit skips InitializeComponentsTerminated.
	try {

		jbInit();

		boLogic.InitializeComponentsTerminated();
	
	} catch (Exception e) {

		boLogic.InitializeComponentsException(e);
	
	}
}

@Override
public void applyResources() {

	// Each caption comes from a fixed resource index passed to getResource; the indices skip
	// values, so each line must keep its own number.
	this.titleBar.setTitolo(this.boLogic.getResource(1));
	this.lblMese.setText(this.boLogic.getResource(2));
	this.lblAnno.setText(this.boLogic.getResource(3));
	this.lblDallaData.setText(this.boLogic.getResource(4));
	this.lblAllaData.setText(this.boLogic.getResource(5));
	this.lblRegistro.setText(this.boLogic.getResource(6));
	this.lblNumero.setText(this.boLogic.getResource(7));
	this.lblPaginaIniziale.setText(this.boLogic.getResource(9));
	this.lblRiferimentoMovimento.setText(this.boLogic.getResource(11));
	this.lblCartaIntestata.setText(this.boLogic.getResource(12));
	this.lblDefinitiva.setText(this.boLogic.getResource(27));
	this.btnUscita.setText(this.boLogic.getResource(13));
	this.btnStampa.setText(this.boLogic.getResource(25));

}
	
/**
 * Component initialization.
 *
 * @exception java.lang.Exception Thrown when exception occurs.
 */
private void jbInit() throws Exception {

	this.setLayout(null);
	// The layout below is measured against this 800 px width: the right-hand inputs end at
	// 670+100=770.
	this.setBounds(new Rectangle(0, 0, 800, 600));

	// Two-column grid: captions at x 20 and x 570, their inputs at x 120 and x 670, on rows y 60,
	// 85 and 110, 25 px apart.
	this.lblMese.setBounds(new Rectangle(20, 60, 100, 20));
	this.add(lblMese, null);

	this.lblAnno.setBounds(new Rectangle(570, 60, 100, 20));
	this.add(lblAnno, null);

	this.lblDallaData.setBounds(new Rectangle(20, 85, 100, 20));
	this.add(lblDallaData, null);

	this.lblAllaData.setBounds(new Rectangle(570, 85, 100, 20));
	this.add(lblAllaData, null);

	this.lblRegistro.setBounds(new Rectangle(20, 110, 100, 20));
	this.add(lblRegistro, null);

	this.lblNumero.setBounds(new Rectangle(570, 110, 100, 20));
	this.add(lblNumero, null);

	// The starting-page row jumps to y 160, leaving one empty 25 px row below the register row.
	this.lblPaginaIniziale.setBounds(new Rectangle(20, 160, 100, 20));
	this.add(lblPaginaIniziale, null);
	
	// Option captions at x 50 pair with the checkboxes at x 20 on rows y 210, 235 and 260.
	this.lblRiferimentoMovimento.setBounds(new Rectangle(50, 210, 150, 20));
	this.add(lblRiferimentoMovimento, null);

	this.lblCartaIntestata.setBounds(new Rectangle(50, 235, 150, 20));
	this.add(lblCartaIntestata, null);

	this.lblDefinitiva.setBounds(new Rectangle(50, 260, 150, 20));
	this.add(lblDefinitiva, null);

	// Both buttons use x 345 and width 100, centring them at x 395 near the middle of the 800 px
	// panel.
	this.btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
	this.add(btnUscita, null);

	this.cmbMese.setBounds(new Rectangle(120, 60, 170, 20));
	this.add(cmbMese, null);

	this.snuAnno.setBounds(new Rectangle(670, 60, 100, 20));
	this.add(snuAnno, null);

	this.sdaDallaData.setBounds(new Rectangle(120, 85, 100, 20));
	this.add(sdaDallaData, null);

	this.sdaAllaData.setBounds(new Rectangle(670, 85, 100, 20));
	this.add(sdaAllaData, null);

	this.cmbRegistro.setBounds(new Rectangle(120, 110, 170, 20));
	this.add(cmbRegistro, null);

	this.cmbNumero.setBounds(new Rectangle(670, 110, 100, 20));
	this.add(cmbNumero, null);

	this.snuPaginaIniziale.setBounds(new Rectangle(120, 160, 100, 20));
	this.add(snuPaginaIniziale, null);

	this.chkRiferimentoMovimento.setBounds(new Rectangle(20, 210, 25, 25));
	this.add(chkRiferimentoMovimento, null);
	
	this.chkCartaIntestata.setBounds(new Rectangle(20, 235, 25, 25));
	this.add(chkCartaIntestata, null);
	
	this.chkDefinitiva.setBounds(new Rectangle(20, 260, 25, 25));
	this.add(chkDefinitiva, null);

	// The print button sits at y 400, well above the exit button at y 550, in the same centred
	// column.
	this.btnStampa.setBounds(new Rectangle(345, 400, 100, 20));
	this.add(btnStampa, null);

	// Added last with no bounds set here, so it is painted beneath any earlier component it
	// overlaps.
	this.add(titleBar, null);
	
}

/**
 * Passes activation on to the eng field of the logic object.
 */
@Override
public void Activate() {
    ((boGestioneRegistriIVA)this.boLogic).eng.Activate();

}

}
