/*
 * Builds an 800x600 data-entry panel with a code field, a description field, two check boxes, a
 * grid and two rows of buttons, all at fixed pixel positions. The constructor creates the
 * boTipiVarie object with a reference back to this panel, lays out the controls, then notifies
 * that object. Any exception from either step is passed to InitializeComponentsException instead
 * of leaving the constructor. Captions are fetched from the logic object by numeric index, and
 * Activate forwards to its eng field.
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

public class fTipiVarie extends GpsPanel
{
	private static final long serialVersionUID = -5616039098391482187L;
	/**
	 * Assigned before jbInit runs, so it is set for every later call on this panel.
	 */
	boTipiVarie 	boLogic;
	
	GpsHeader       titleBar            = new GpsHeader();
	GpsLabel        lblCodice           = new GpsLabel();
	GpsLabel        lblDescrizione      = new GpsLabel();
	GpsLabel        lblAccessoriHotel   = new GpsLabel();
	GpsLabel        lblAccessoriTicket  = new GpsLabel();
	OtsCode         scoCodice           = new OtsCode();
	GpsText         stxDescrizione      = new GpsText();
	OtsCheckBox     chkAccessoriHotel   = new OtsCheckBox();
	OtsCheckBox     chkAccessoriTicket  = new OtsCheckBox();
	OtsButton       btnAnnulla          = new OtsButton();
	OtsButton       btnSalva            = new OtsButton();
	OtsButton       btnNuovo            = new OtsButton();
	OtsButton       btnElimina          = new OtsButton();
	OtsButton       btnUscita           = new OtsButton();
	OtsButton       btnStampa           = new OtsButton();

	TableData       grdTipiVarie        = new TableData();

    public fTipiVarie(fMain _parentForm)
    {
        super(_parentForm);
        boLogic = new boTipiVarie(this);
        try
        {
             jbInit();
             // Runs only after jbInit finishes without error, so every control already exists; a
             // failure in jbInit skips it.
             boLogic.InitializeComponentsTerminated();
        }
        catch (Exception ex)
        {
            boLogic.InitializeComponentsException(ex);
        }
    }

	@Override
	public void applyResources() {
		// Indices are not in control order: the code label uses 9 while the buttons use 3 to 7,
		// and index 2 is unused, so renumbering the resource entries changes the captions.
		lblCodice.setText(boLogic.getResource(9));
		lblDescrizione.setText(boLogic.getResource(1));
		lblAccessoriHotel.setText(boLogic.getResource(11));
		lblAccessoriTicket.setText(boLogic.getResource(12));
		btnAnnulla.setText(boLogic.getResource(3));
		btnSalva.setText(boLogic.getResource(4));
		btnNuovo.setText(boLogic.getResource(5));
		btnElimina.setText(boLogic.getResource(6));
		btnUscita.setText(boLogic.getResource(7));
		titleBar.setTitolo(boLogic.getResource(8));
		btnStampa.setText(boLogic.getResource(10));
	}

	private void jbInit() throws Exception 
	{
		lblCodice.setBounds(new Rectangle(20, 90, 95, 20));
		add(lblCodice, null);
		scoCodice.setBounds(new Rectangle(110, 90, 100, 20));
		add(scoCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 120, 95, 20));
		add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(110, 120, 660, 20));
		add(stxDescrizione, null);
		// The two check-box pairs share one row: label at 20, box at 110, second label at 135 (box
		// 110 plus width 20 plus 5) and second box at 230 (135+95).
		lblAccessoriHotel.setBounds(new Rectangle(20, 145, 95, 20));
		add(lblAccessoriHotel, null);
		chkAccessoriHotel.setBounds(new Rectangle(110, 145, 20, 20));
		add(chkAccessoriHotel, null);
		lblAccessoriTicket.setBounds(new Rectangle(135, 145, 95, 20));
		add(lblAccessoriTicket, null);
		chkAccessoriTicket.setBounds(new Rectangle(230, 145, 20, 20));
		add(chkAccessoriTicket, null);
		// Buttons at x=20, 345 and 670 form left, centre and right columns; the right edge
		// 670+100=770 matches the description field's 110+660.
		btnNuovo.setBounds(new Rectangle(670, 175, 100, 20));
		add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(345, 175, 100, 20));
		add(btnSalva, null);
		btnAnnulla.setBounds(new Rectangle(20, 175, 100, 20));
		add(btnAnnulla, null);
		// Sized through TableData.SetBounds, but the component placed on the panel is its sp
		// field.
		grdTipiVarie.SetBounds(new Rectangle(20, 205, 750, 330));
		add(grdTipiVarie.sp, null);
		btnStampa.setBounds(new Rectangle(20, 555, 100, 20));
		add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 555, 100, 20));
		add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 555, 100, 20));
		add(btnUscita, null);
		// The null layout is set only after all controls are added; from then on nothing
		// repositions them, so each one sits at the bounds set above.
		setLayout(null);
		setBounds(new Rectangle(0, 0, 800, 600));
		// Added last, with no bounds set in this method.
		add(titleBar, null);

	}

	@Override
	public void Activate() {
		((boTipiVarie) boLogic).eng.Activate();
	}
}
