/*
 * Builds an account-lookup form. It has a base-account text field and customer, supplier and
 * account combo boxes, each combo paired with a "new" button, plus cancel and save buttons.
 * Construction creates boCercaConto, lays out the controls in jbInit, then notifies that object of
 * success or of the thrown exception. Captions come from applyResources, and Activate forwards to
 * the logic object's engine.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

public class fCercaConto extends GpsPanel{
	private static final long serialVersionUID = 8296407914416725268L;
	
	boCercaConto boLogic;
	GpsHeader titleBar = new GpsHeader();
	GpsLabel lblContoBase = new GpsLabel();
	GpsLabel lblCliente = new GpsLabel();
	GpsLabel lblFornitore = new GpsLabel();
	GpsLabel lblConto = new GpsLabel();
	GpsText txtContoBase = new GpsText();
	ComboData cmbCliente = new ComboData();
	ComboData cmbFornitore = new ComboData();
	ComboData cmbConto = new ComboData();
	OtsButton btnNuovoCliente = new OtsButton();
	OtsButton btnNuovoFornitore = new OtsButton();
	OtsButton btnNuovoContoGenerico = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	
	/**
	 * A failure inside jbInit skips InitializeComponentsTerminated; the exception goes to boLogic
	 * and the constructor still returns normally.
	 */
	public fCercaConto(fMain parent) 
	{
		super(parent);
		this.boLogic = new boCercaConto(this);
  		try 
  		{
  			jbInit();
  			boLogic.InitializeComponentsTerminated();
  		}
  		catch(Exception e) {
  			boLogic.InitializeComponentsException(e);
  		}

	}
	public void Activate() {

		((boCercaConto)boLogic).eng.Activate();
		
	}
	
    public void applyResources()
    {
    	titleBar.setTitolo(boLogic.getResource(1));
    	lblContoBase.setText(boLogic.getResource(5));
    	lblCliente.setText(boLogic.getResource(2));
    	lblFornitore.setText(boLogic.getResource(3));
    	lblConto.setText(boLogic.getResource(4));
		btnAnnulla.setText(boLogic.getResource(6));
		btnSalva.setText(boLogic.getResource(7));
    	// All three "new" buttons read resource 9, so they always show the same caption.
    	btnNuovoCliente.setText(boLogic.getResource(9));
    	btnNuovoFornitore.setText(boLogic.getResource(9));
    	btnNuovoContoGenerico.setText(boLogic.getResource(9));
    }

    /**
     * Unlike the sibling forms, this method sets no size for the panel itself and clears the
     * layout manager only as its last step. The child rectangles below take effect because the
     * layout is null by the time the panel is laid out.
     */
    private void jbInit() throws Exception 
    {
		lblContoBase.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblContoBase, null);
		lblCliente.setBounds(new Rectangle(20, 100, 100, 20));
		this.add(lblCliente, null);
		lblFornitore.setBounds(new Rectangle(20, 130, 100, 20));
		this.add(lblFornitore, null);
		lblConto.setBounds(new Rectangle(20, 160, 100, 20));
		this.add(lblConto, null);
		txtContoBase.setBounds(new Rectangle(130, 60, 450, 20));
		this.add(txtContoBase, null);
		cmbCliente.setBounds(new Rectangle(130, 100, 450, 20));
		this.add(cmbCliente, null);
		btnNuovoCliente.setBounds(new Rectangle(620, 100, 150, 20));
		this.add(btnNuovoCliente, null);
		cmbFornitore.setBounds(new Rectangle(130, 130, 450, 20));
		this.add(cmbFornitore, null);
		btnNuovoFornitore.setBounds(new Rectangle(620, 130, 150, 20));
		this.add(btnNuovoFornitore, null);
		cmbConto.setBounds(new Rectangle(130, 160, 450, 20));
		this.add(cmbConto, null);
		btnNuovoContoGenerico.setBounds(new Rectangle(620, 160, 150, 20));
		this.add(btnNuovoContoGenerico, null);
		// Cancel starts at the left edge of the combo column (x 130), and save ends at x 580, the
		// same right edge as the combos.
		btnAnnulla.setBounds(new Rectangle(130, 220, 150, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(430, 220, 150, 20));
		this.add(btnSalva, null);
		this.add(titleBar, null);
		this.setLayout(null);
    }



}
