/*
 * Lays out the accommodation-type panel whose controls boTipiSistemazione binds to the tca fields:
 * code, description, and minimum and maximum places above the grid. Cancel, save and new sit
 * between the entries and the grid, and print, delete and exit sit below it. The constructor
 * creates boTipiSistemazione with this panel before jbInit runs, then reports completion or
 * failure to it. applyResources sets the texts from that object's resources, and Activate hands
 * activation to its engine.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

/**
 * Maintenance panel for accommodation types: the room type list with the minimum and maximum
 * number of places of each room, laid out like fTipiCamera.
 */
public class fTipiSistemazione extends GpsPanel {
	private static final long serialVersionUID = -1874402295560329148L;
	/**
	 * The controls below are package-private because boTipiSistemazione reads them directly, as in
	 * form.scoCodice. Renaming one means changing that class too.
	 */
	boTipiSistemazione boLogic;
	GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsNumber snuPostiMinimo = new GpsNumber();
	GpsNumber snuPostiMassimo = new GpsNumber();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblPostiMinimo = new GpsLabel();
	GpsLabel lblPostiMassimo = new GpsLabel();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	TableData grdTipiSistemazione = new TableData();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();

	public fTipiSistemazione(fMain parent) {
		super(parent);
		// The logic object already uses these controls in its constructor. They exist from the
		// field initialisers, even though jbInit has not yet placed them.
		boLogic = new boTipiSistemazione(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		// Texts 2, 5, 14 and 15 are the same ids used for the grid column titles in
		// FormDefinition, so each label matches its column heading.
		lblDescrizione.setText(boLogic.getResource(2));
		btnSalva.setText(boLogic.getResource(3));
		btnNuovo.setText(boLogic.getResource(4));
		lblCodice.setText(boLogic.getResource(5));
		titleBar.setTitolo(boLogic.getResource(6));
		btnAnnulla.setText(boLogic.getResource(8));
		btnElimina.setText(boLogic.getResource(11));
		btnUscita.setText(boLogic.getResource(12));
		btnStampa.setText(boLogic.getResource(13));
		lblPostiMinimo.setText(boLogic.getResource(14));
		lblPostiMassimo.setText(boLogic.getResource(15));
	}

	private void jbInit() throws Exception {
		// The entry rows are 25 pixels apart at y 80, 105 and 130, and the maximum places share
		// the third row at x 200 and 310.
		lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblCodice, null);
		scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
		this.add(scoCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
		this.add(stxDescrizione, null);
		lblPostiMinimo.setBounds(new Rectangle(20, 130, 115, 20));
		this.add(lblPostiMinimo, null);
		snuPostiMinimo.setBounds(new Rectangle(110, 130, 55, 20));
		this.add(snuPostiMinimo, null);
		lblPostiMassimo.setBounds(new Rectangle(200, 130, 115, 20));
		this.add(lblPostiMassimo, null);
		snuPostiMassimo.setBounds(new Rectangle(310, 130, 55, 20));
		this.add(snuPostiMassimo, null);
		// The button positions match fTipiAutobus: 20 and 670 + 100 = 770 align with the grid's
		// edges, and 345 centres the middle button on it.
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		// The grid is sized through TableData.SetBounds but its scroll pane sp is what gets added.
		grdTipiSistemazione.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdTipiSistemazione.sp, null);
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		// With the layout cleared, only the bounds set above position the components inside the
		// 800 by 600 panel.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	/**
	 * Activation is delegated to the engine held by boLogic.
	 */
	@Override
	public void Activate() {
		((boTipiSistemazione) boLogic).eng.Activate();
	}
}
