/*
 * Builds an 800 by 600 Swing form with absolute layout: a bordered inner panel holding two radio
 * options with code fields, a client combo, a branch combo and a year field, then a checkbox with
 * a date range, a display button, a table and print and exit buttons. The constructor creates the
 * boGestioneScadenze logic object, runs jbInit to place the controls, and reports completion or
 * the caught exception to that object. applyResources fills captions from numbered resources
 * supplied by boLogic, and Activate forwards to the logic object. The table field is public; the
 * others are package-private.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

import table.TableData;

public class fGestioneScadenze extends GpsPanel {

	private static final long serialVersionUID = 2219541037169363344L;

	boGestioneScadenze	boLogic;
	
	GpsHeader	 titleBar		         = new GpsHeader();
	/**
	 * Public, unlike the other fields, so code outside the forms package can reach the table.
	 */
	public TableData  grdScadenzeFornitori = new TableData();
	GpsPanel    pnlTipoScadenze  = new GpsPanel();
	GpsLabel    lblTipoScadenze  = new GpsLabel();
	GpsLabel    lblCliente       = new GpsLabel();
	GpsLabel    lblPratica       = new GpsLabel();
	GpsLabel    lblFiliale       = new GpsLabel();
	GpsLabel    lblAnno          = new GpsLabel();
	OtsRadioButton  optCliente       = new OtsRadioButton();
	OtsRadioButton  optPratica       = new OtsRadioButton();
	GpsText		stxCodiceCliente = new GpsText();
	GpsText		stxNumeroPratica = new GpsText();
	ComboData	cmbCliente	     = new ComboData();
	ComboData	cmbFiliale       = new ComboData();
	GpsNumber	snuAnno          = new GpsNumber();
	GpsLabel    lblScadenzePagate = new GpsLabel();
	GpsLabel	lblInfoStato = new GpsLabel();
	/**
	 * A plain Swing JCheckBox, unlike the Ots controls used for the other inputs.
	 */
	JCheckBox	chkScadenzePagate = new JCheckBox();
	GpsLabel	lblDaData      = new GpsLabel();
	GpsDate 	sdaDaData      = new GpsDate();		
	GpsLabel	lblAData      = new GpsLabel();
	GpsDate 	sdaAData       = new GpsDate();		
	OtsButton 	 btnVisualizza			= new OtsButton();
	OtsButton 	 btnStampa				= new OtsButton();
	OtsButton 	 btnUscita				= new OtsButton();

	
public fGestioneScadenze(fMain parent) {

	super(parent);
	
	// Created before jbInit so that applyResources and Activate find it set.
	this.boLogic = new boGestioneScadenze(this);
	
	// Exceptions from layout or the completion call are passed to InitializeComponentsException; a
	// failure in jbInit skips InitializeComponentsTerminated.
	try {

		jbInit();

		boLogic.InitializeComponentsTerminated();
	
	} catch (Exception e) {

		boLogic.InitializeComponentsException(e);
	
	}
}

@Override
public void applyResources() {

	this.titleBar.setTitolo(this.boLogic.getResource(1));
	this.lblTipoScadenze.setText(this.boLogic.getResource(2));
	this.lblCliente.setText(this.boLogic.getResource(4));
	this.lblPratica.setText(this.boLogic.getResource(5));
	this.lblScadenzePagate.setText(this.boLogic.getResource(6));
	this.lblDaData.setText(this.boLogic.getResource(7));
	this.lblAData.setText(this.boLogic.getResource(8));
	this.btnVisualizza.setText(this.boLogic.getResource(9));
	this.btnStampa.setText(this.boLogic.getResource(10));
	this.btnUscita.setText(this.boLogic.getResource(12));
    this.lblFiliale.setText(this.boLogic.getResource(13));
    // Given a single space instead of a resource, so the status label shows no visible text until
    // something else sets it.
    this.lblInfoStato.setText(" ");
    this.lblAnno.setText(this.boLogic.getResource(14));
    
}
	
/**
 * Component initialization.
 *
 * @exception java.lang.Exception Thrown when exception occurs.
 */
private void jbInit() throws Exception {

	this.setLayout(null);
	this.setBounds(new Rectangle(0, 0, 800, 600));

    // TableData is sized through its own SetBounds, and its sp field is what goes on the form,
    // covering y 260 to 505 and x 20 to 770.
    this.grdScadenzeFornitori.SetBounds(new Rectangle(20, 260, 750, 245) );
	this.add(grdScadenzeFornitori.sp, null);

    // The inner panel also has no layout, so its children's bounds are relative to its origin at
    // (20, 50): lblCliente at (50, 45) appears at (70, 95) on the form.
    this.pnlTipoScadenze.setLayout( null );
    this.pnlTipoScadenze.setBounds( new Rectangle(20, 50, 750, 130) );
    // A 1 px border on all four sides in titleBar.colorTitleBLUE, the same colour the heading
    // label is given at the end of jbInit.
    this.pnlTipoScadenze.setBorder( BorderFactory.createMatteBorder(1, 1, 1, 1, titleBar.colorTitleBLUE) );
    this.add( pnlTipoScadenze, null );

    this.lblTipoScadenze.setBounds( new Rectangle(20, 10, 120, 20) );
    this.pnlTipoScadenze.add( lblTipoScadenze, null );

    this.lblCliente.setBounds( new Rectangle(50, 45, 80, 20) );
    this.pnlTipoScadenze.add( lblCliente, null );

    this.lblPratica.setBounds( new Rectangle(50, 90, 80, 20) );
    this.pnlTipoScadenze.add( lblPratica, null );

    // Radio buttons sit at x 20 inside the panel, with their captions at x 50 on the same rows, y
    // 45 and 90.
    this.optCliente.setBounds( new Rectangle(20, 45, 25, 25) );
    this.pnlTipoScadenze.add( optCliente, null );

    this.optPratica.setBounds( new Rectangle(20, 90, 25, 25) );
    this.pnlTipoScadenze.add( optPratica, null );

    this.stxCodiceCliente.setBounds( new Rectangle(130, 45, 80, 20) );
    this.pnlTipoScadenze.add( stxCodiceCliente, null );

    this.stxNumeroPratica.setBounds( new Rectangle(130, 90, 80, 20) );
    this.pnlTipoScadenze.add( stxNumeroPratica, null );

    this.cmbCliente.setBounds( new Rectangle(240, 45, 490, 20) );
    this.pnlTipoScadenze.add( cmbCliente, null );

    this.lblFiliale.setBounds( new Rectangle(240, 90, 100, 20) );
    this.pnlTipoScadenze.add( lblFiliale, null );

    this.cmbFiliale.setBounds( new Rectangle(290, 90, 280, 20) );
    this.pnlTipoScadenze.add( cmbFiliale, null );

    this.lblAnno.setBounds( new Rectangle(610, 90, 80, 20) );
    this.pnlTipoScadenze.add( lblAnno, null );

    this.snuAnno.setBounds( new Rectangle(650, 90, 80, 20) );
    this.pnlTipoScadenze.add( snuAnno, null );

    // The date range row is outside the panel, at y 200, just below its bottom edge at 50+130=180.
    this.lblDaData.setBounds( new Rectangle(240, 200, 60, 20) );
	this.add(lblDaData, null);

	this.sdaDaData.setBounds( new Rectangle(300, 200, 100, 20) );
	this.add(sdaDaData, null);
	this.lblAData.setBounds( new Rectangle(440, 200, 60, 20) );
	this.add(lblAData, null);

	this.sdaAData.setBounds( new Rectangle(500, 200, 100, 20) );
	this.add(sdaAData, null);
     
    // Placed on the panel's heading row at y 10, beside lblTipoScadenze.
    this.lblInfoStato.setBounds( new Rectangle(325, 10, 150, 20) );
    this.pnlTipoScadenze.add( lblInfoStato, null );

    this.chkScadenzePagate.setBounds( new Rectangle(20, 200, 25, 25) );
	this.add(chkScadenzePagate, null);
	
    this.lblScadenzePagate.setBounds( new Rectangle(60, 200, 200, 20) );
    this.add( lblScadenzePagate, null );

    // 150 px wide at x 325, so it is centred on x 400 of the form, between the date row and the
    // table at y 260.
    this.btnVisualizza.setBounds( new Rectangle(325, 235, 150, 20) );
	this.add(btnVisualizza, null);
     
    this.btnStampa.setBounds( new Rectangle(20, 510, 150, 20) );
    this.add( btnStampa, null );

    this.btnUscita.setBounds( new Rectangle(320, 550, 150, 20) );
    this.add(btnUscita, null);

    // Adding the panel again moves it to the end of the child list, because Swing removes a
    // component from its parent before adding it; with titleBar after it, both paint beneath the
    // other children.
    this.add(pnlTipoScadenze, null);
    this.add(titleBar, null);
    
    // Heading font and colour come from the title bar's fields, so the caption matches the panel
    // border colour.
    this.lblTipoScadenze.setFont(titleBar.fontBold12);
    this.lblTipoScadenze.setForeground(titleBar.colorTitleBLUE);
 
}

/**
 * Forwards activation to the eng field of the logic object.
 */
@Override
public void Activate() {
    ((boGestioneScadenze)this.boLogic).eng.Activate();

}

}
