/*
 * Builds an 800x600 data-entry panel with a code field, a description field, a check box, a grid
 * and two rows of buttons, all at fixed pixel positions. The constructor creates the
 * boTipiPrenotazione object with a reference back to this panel, lays out the controls, then
 * notifies that object. Any exception from the layout or that notification goes to the same object
 * instead of leaving the constructor. Captions are fetched from it by numeric index, and Activate
 * forwards to its eng field.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fTipiPrenotazione extends GpsPanel
{
	private static final long serialVersionUID = 7155580577055476723L;
	/**
	 * Assigned before jbInit runs, so it is set for every later call on this panel.
	 */
	boTipiPrenotazione boLogic;
	
	GpsHeader       titleBar            = new GpsHeader();
	
	TableData       grdTipiPrenotazione = new TableData();
	GpsLabel        lblDescrizione      = new GpsLabel();
	GpsLabel        lblCodice           = new GpsLabel();
	OtsButton       btnSalva            = new OtsButton();
	OtsButton       btnAnnulla          = new OtsButton();
	OtsButton       btnUscita           = new OtsButton();
	GpsText         stxDescrizione      = new GpsText();
	OtsCode         scoCodice           = new OtsCode();
	OtsButton       btnNuovo            = new OtsButton();
	GpsLabel		lblSoloPrenotazione	= new GpsLabel();
	OtsCheckBox		chkSoloPrenotazione	= new OtsCheckBox();
    OtsButton       btnElimina          = new OtsButton();
    OtsButton       btnStampa           = new OtsButton();

    public fTipiPrenotazione(fMain _parentForm)
    {
        super(_parentForm);
        boLogic = new boTipiPrenotazione(this);
        try
        {
             jbInit();
             // Reached only if jbInit returns normally, so the logic object sees every control
             // already added; if jbInit throws, this call is skipped.
             boLogic.InitializeComponentsTerminated();
        }
        catch (Exception ex)
        {
            boLogic.InitializeComponentsException(ex);
        }
    }

	@Override
	public void applyResources() 
	{
		// Captions are looked up by fixed number; indices 7, 8 and 12 are not used here, so
		// renumbering the resource entries changes which text each control shows.
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		btnSalva.setText(boLogic.getResource(4));
		btnAnnulla.setText(boLogic.getResource(5));
		btnUscita.setText(boLogic.getResource(6));
		titleBar.setTitolo(boLogic.getResource(9));
        btnNuovo.setText(boLogic.getResource(10));
        lblSoloPrenotazione.setText(boLogic.getResource(11));
        btnElimina.setText(boLogic.getResource(13));
        btnStampa.setText(boLogic.getResource(14));
	}

	private void jbInit() throws Exception 
	{
		// With a null layout nothing repositions the controls, so each setBounds below is what
		// places them.
		setLayout(null);
		setBounds(new Rectangle(0, 0, 800, 600));
		// The bounds go through TableData.SetBounds, but the component added is its sp field; the
		// right edge at 20+750=770 matches the description field (110+660) and the Nuovo button
		// (670+100).
		grdTipiPrenotazione.SetBounds(new Rectangle(20, 200, 750, 330));
		add(grdTipiPrenotazione.sp, null);
		lblDescrizione.setBounds(new Rectangle(20, 95, 100, 20));
		add(lblDescrizione, null);
		lblCodice.setBounds(new Rectangle(20, 70, 100, 20));
		add(lblCodice, null);
		// The buttons in this row sit at x=20, 345 and 670; 345 plus half of 100 gives 395, near
		// the middle of the 800-pixel panel.
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		add(btnSalva, null);
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		add(btnAnnulla, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		add(btnUscita, null);
		stxDescrizione.setBounds(new Rectangle(110, 95, 660, 20));
		add(stxDescrizione, null);
		scoCodice.setBounds(new Rectangle(110, 70, 55, 20));
		add(scoCodice, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		add(btnNuovo, null);
		lblSoloPrenotazione.setBounds(new Rectangle(20, 125, 125, 20));
		add(lblSoloPrenotazione, null);
		chkSoloPrenotazione.setBounds(new Rectangle(130, 125, 20, 20));
		add(chkSoloPrenotazione, null);
        btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
        add(btnStampa, null);
        btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
        add(btnElimina, null);
		// Added last, with no bounds set in this method.
		add(titleBar, null);

	}

	@Override
	public void Activate() {
		((boTipiPrenotazione) boLogic).eng.Activate();
	}
}
