/*
 * Lays out the bus-type maintenance panel: a description text and a seats number above a grid.
 * Cancel, save and new sit between the entries and the grid; print, delete and exit sit below it.
 * The constructor builds boTipiAutobus with this panel before jbInit, then tells it whether the
 * layout finished or failed. applyResources loads the texts by id from boLogic, and Activate hands
 * activation to the logic's engine.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

/**
 * Maintenance panel for bus types (description and number of seats) with the shared Tipi layout:
 * entry rows, grid from y 200, and buttons at y 170 and 550.
 */
public class fTipiAutobus extends GpsPanel {
	private static final long serialVersionUID = 3902841716154380527L;
	boTipiAutobus boLogic;
	GpsHeader titleBar = new GpsHeader();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblPosti = new GpsLabel();
	GpsText stxDescrizione = new GpsText();
	GpsNumber snuPosti = new GpsNumber();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	TableData grdTipiAutobus = new TableData();

	public fTipiAutobus(fMain parent) {
		super(parent);
		boLogic = new boTipiAutobus(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		// Texts 3, 4 and 11 of this form are not read by this panel.
		lblDescrizione.setText(boLogic.getResource(1));
		lblPosti.setText(boLogic.getResource(2));
		btnAnnulla.setText(boLogic.getResource(5));
		btnSalva.setText(boLogic.getResource(6));
		btnNuovo.setText(boLogic.getResource(7));
		btnElimina.setText(boLogic.getResource(8));
		btnUscita.setText(boLogic.getResource(9));
		titleBar.setTitolo(boLogic.getResource(10));
		btnStampa.setText(boLogic.getResource(12));
	}

	private void jbInit() throws Exception {
		lblDescrizione.setBounds(new Rectangle(20, 65, 95, 20));
		this.add(lblDescrizione, null);
		lblPosti.setBounds(new Rectangle(20, 90, 95, 20));
		this.add(lblPosti, null);
		stxDescrizione.setBounds(new Rectangle(110, 65, 660, 20));
		this.add(stxDescrizione, null);
		snuPosti.setBounds(new Rectangle(110, 90, 50, 20));
		this.add(snuPosti, null);
		grdTipiAutobus.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdTipiAutobus.sp, null);
		// The three button columns share the grid's geometry. At x 20 they align with the grid's
		// left edge, and 670 + 100 = 770 matches the grid's right edge at 20 + 750. The middle one
		// at 345 is centred at 395, the grid's centre.
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(btnSalva, null);
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		// Clearing the layout manager here makes the absolute bounds set above decide where each
		// component sits.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	/**
	 * Activation is delegated to the engine held by boLogic.
	 */
	@Override
	public void Activate() {
		((boTipiAutobus) boLogic).eng.Activate();
	}
}
