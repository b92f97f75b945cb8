/*
 * Lays out a fixed 800x600 form with an OtsPI field, a numeric user count, four checkboxes, a time
 * field and two OtsHex code fields, plus buttons to create a code, activate and exit. The
 * constructor builds a boAttivazione logic object, runs jbInit to place the controls, then
 * notifies that object of success or failure. applyResources takes every caption from that
 * object's numbered resources, and Activate forwards to its engine. An optional GpsDialog may be
 * supplied and is kept in the dialog field.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsHex;
import controls.OtsPI;
import controls.OtsTime;

import java.awt.Rectangle;

public class fAttivazione extends GpsPanel {
	private static final long serialVersionUID = -5772058324473250104L;

	/**
	 * Typed as boAttivazione here so its members, such as eng, can be reached directly.
	 */
	boAttivazione boLogic;
	GpsDialog dialog;
	
	GpsHeader titleBar = new GpsHeader();
	GpsLabel lblPartitaIva = new GpsLabel();
	OtsPI spiPartitaIva = new OtsPI();
	GpsLabel lblNumeroUtenti = new GpsLabel();
	GpsNumber snuNumeroUtenti = new GpsNumber();
	GpsLabel lblADV = new GpsLabel();
	OtsCheckBox chkADV = new OtsCheckBox();
	GpsLabel lblCoGe = new GpsLabel();
	OtsCheckBox chkCoGe = new OtsCheckBox();
	GpsLabel lblTOBus = new GpsLabel();
	OtsCheckBox chkTOBus = new OtsCheckBox();
	GpsLabel lblTOBarche = new GpsLabel();
	OtsCheckBox chkTOBarche = new OtsCheckBox();
	GpsLabel lblDataAttivazione = new GpsLabel();
	OtsTime sdaDataAttivazione = new OtsTime();
	
	GpsLabel lblCodiceRegistrazione = new GpsLabel();
	OtsHex shxCodiceRegistrazione = new OtsHex();
	GpsLabel lblCodiceAttivazione = new GpsLabel();
	OtsHex shxCodiceAttivazione = new OtsHex();
	
	OtsButton btnCreaCodice = new OtsButton();
	OtsButton btnAttiva = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	
	boolean IsModal = false;
	
	/**
	 * Delegates with a null dialog, so the dialog field may be null and any code reading it must
	 * allow for that.
	 */
	public fAttivazione(fMain parent) {
		this(parent, null);
	}
	
	public fAttivazione(fMain parent, GpsDialog dialog){
		super(parent);
		
		// The dialog is stored before boAttivazione is constructed, so it is already set if the
		// logic object reads it during its own construction.
		this.dialog = dialog;
		this.boLogic = new boAttivazione(this);
		
		try {
			jbInit();						
			this.boLogic.InitializeComponentsTerminated();			
		} 
		catch (Exception e) {
			this.boLogic.InitializeComponentsException(e);
		}
	}	
	
	/**
	 * Sets the IsModal flag to true; there is no method here to clear it again.
	 */
	public void setModal(){
		IsModal = true;
	}
	
	public void applyResources() {
		titleBar.setTitolo(this.boLogic.getResource(1));
		lblPartitaIva.setText(this.boLogic.getResource(2));
		lblNumeroUtenti.setText(this.boLogic.getResource(3));
		lblADV.setText(this.boLogic.getResource(4));
		lblCoGe.setText(this.boLogic.getResource(5));
		lblTOBus.setText(this.boLogic.getResource(6));
		lblTOBarche.setText(this.boLogic.getResource(7));
		// Resource 13 belongs to the date label even though that label sits between those for
		// resources 7 and 8 in screen order, so resource ids do not follow layout order.
		lblDataAttivazione.setText(this.boLogic.getResource(13));
		
		lblCodiceRegistrazione.setText(this.boLogic.getResource(8));
		lblCodiceAttivazione.setText(this.boLogic.getResource(9));		
		btnCreaCodice.setText(this.boLogic.getResource(10));
		btnAttiva.setText(this.boLogic.getResource(11));		
		btnUscita.setText(this.boLogic.getResource(12));		
	}
	
	private void jbInit() throws Exception {

		// Labels share x=60 and inputs share x=200. Rows step by 25 pixels from y=80, with a
		// 40-pixel gap after the user count (105 to 145) separating the numeric fields from the
		// checkboxes.
		lblPartitaIva.setBounds(new Rectangle(60, 80, 130, 20));
		this.add(lblPartitaIva, null);
		spiPartitaIva.setBounds(new Rectangle(200, 80, 120, 20));
		this.add(spiPartitaIva, null);
		
		lblNumeroUtenti.setBounds(new Rectangle(60, 105, 130, 20));
		this.add(lblNumeroUtenti, null);
		snuNumeroUtenti.setBounds(new Rectangle(200, 105, 55, 20));
		this.add(snuNumeroUtenti, null);
		
		lblADV.setBounds(new Rectangle(60, 145, 130, 20));
		this.add(lblADV, null);
		chkADV.setBounds(new Rectangle(200, 145, 20, 20));
		this.add(chkADV, null);
		
		lblCoGe.setBounds(new Rectangle(60, 170, 130, 20));
		this.add(lblCoGe, null);
		chkCoGe.setBounds(new Rectangle(200, 170, 20, 20));
		this.add(chkCoGe, null);
		
		lblTOBus.setBounds(new Rectangle(60, 195, 130, 20));
		this.add(lblTOBus, null);
		chkTOBus.setBounds(new Rectangle(200, 195, 20, 20));
		this.add(chkTOBus, null);
		
		lblTOBarche.setBounds(new Rectangle(60, 220, 130, 20));
		this.add(lblTOBarche, null);
		chkTOBarche.setBounds(new Rectangle(200, 220, 20, 20));
		this.add(chkTOBarche, null);
		
		lblDataAttivazione.setBounds(new Rectangle(60, 245, 130, 20));
		this.add(lblDataAttivazione, null);
		sdaDataAttivazione.setBounds(new Rectangle(200, 245, 80, 20));
		this.add(sdaDataAttivazione, null);
		
		btnCreaCodice.setBounds(new Rectangle(200, 280, 270, 20));
		this.add(btnCreaCodice, null);
				
		lblCodiceRegistrazione.setBounds(new Rectangle(60, 320, 130, 20));
		this.add(lblCodiceRegistrazione, null);
		shxCodiceRegistrazione.setBounds(new Rectangle(200, 320, 290, 20));
		this.add(shxCodiceRegistrazione, null);
					
		lblCodiceAttivazione.setBounds(new Rectangle(60, 390, 130, 20));
		this.add(lblCodiceAttivazione, null);
		shxCodiceAttivazione.setBounds(new Rectangle(200, 390, 290, 20));
		this.add(shxCodiceAttivazione, null);
		
		btnAttiva.setBounds(new Rectangle(250, 420, 170, 20));
		this.add(btnAttiva, null);
		btnUscita.setBounds(new Rectangle(285, 530, 100, 20));
		this.add(btnUscita, null);
		
		this.add(titleBar, null);
		
		// Set after the adds; with a null layout the bounds given above are the final positions,
		// and the panel itself is fixed at 800x600.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
	}

	public void Activate() {
		((boAttivazione)(this.boLogic)).eng.Activate();
	}
	
		
}
