/*
 * Builds a fixed-layout panel with a code field, a description field, a TableData grid and six
 * buttons, whose behaviour lives in a boTipiDocumento created with this panel. The constructor
 * runs jbInit to place the controls, then InitializeComponentsTerminated, and routes any exception
 * to InitializeComponentsException. applyResources sets texts by resource index, and Activate
 * forwards to boLogic.eng.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fTipiDocumento extends GpsPanel {
	private static final long serialVersionUID = -9134485140469501782L;
	boTipiDocumento boLogic;
	GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	TableData grdTipiDocumento = new TableData();

	/**
	 * The field initialisers run before this body, so boTipiDocumento gets a panel whose controls
	 * exist. They are placed only when jbInit runs next.
	 */
	public fTipiDocumento(fMain parent) {
		super(parent);
		boLogic = new boTipiDocumento(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	/**
	 * lblCodice takes index 9 although it is set first. The other texts use 2 to 8, and btnStampa
	 * uses 10.
	 */
	@Override
	public void applyResources() {
		lblCodice.setText(boLogic.getResource(9));
		lblDescrizione.setText(boLogic.getResource(2));
		btnAnnulla.setText(boLogic.getResource(3));
		btnSalva.setText(boLogic.getResource(4));
		btnNuovo.setText(boLogic.getResource(5));
		btnElimina.setText(boLogic.getResource(6));
		btnUscita.setText(boLogic.getResource(7));
		titleBar.setTitolo(boLogic.getResource(8));
		btnStampa.setText(boLogic.getResource(10));
	}
	/**
	 * The code and description rows are at y=90 and 120, with inputs from x=110. stxDescrizione
	 * ends at 110+660=770, the same right edge as the grid at 20+750.
	 */
	private void jbInit() throws Exception {
		lblCodice.setBounds(new Rectangle(20, 90, 95, 20));
		this.add(lblCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 120, 95, 20));
		this.add(lblDescrizione, null);
		scoCodice.setBounds(new Rectangle(110, 90, 100, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 120, 660, 20));
		this.add(stxDescrizione, null);
		// Only the grid's sp member is added to the panel, after SetBounds gives it y 200–530.
		grdTipiDocumento.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdTipiDocumento.sp, null);
		// The edit buttons sit at y=170 above the grid, and the print, delete and exit buttons at
		// y=550 below it.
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
		// The null layout comes after the adds. The bounds set above hold provided no layout pass
		// ran in between.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}
	@Override
	public void Activate() {
		((boTipiDocumento) boLogic).eng.Activate();
	}
}
