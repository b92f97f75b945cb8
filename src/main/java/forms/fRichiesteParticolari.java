/*
 * Builds an 800x600 null-layout Swing screen with a code field, a description field, edit buttons
 * and a grid, and hands behaviour to a boRichiesteParticolari created with this panel. The
 * constructor runs jbInit and then reports completion to that object, or passes it the exception
 * without printing it. Captions and the title come later from numbered resources in
 * applyResources.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fRichiesteParticolari extends GpsPanel {
	private static final long serialVersionUID = -8816072607666169376L;
	/**
	 * Created in the constructor before jbInit, so it is present for both completion and failure
	 * callbacks.
	 */
	boRichiesteParticolari boLogic;
	GpsHeader titleBar = new GpsHeader();

	TableData grdRichiesteParticolari = new TableData();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsText stxDescrizione = new GpsText();
	OtsCode scoCodice = new OtsCode();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnStampa = new OtsButton();

	public fRichiesteParticolari(fMain parent) {
		super(parent);
		boLogic = new boRichiesteParticolari(this);

		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		lblCodice.setText(boLogic.getResource(2));
		lblDescrizione.setText(boLogic.getResource(3));
		btnAnnulla.setText(boLogic.getResource(6));
		btnSalva.setText(boLogic.getResource(7));
		btnNuovo.setText(boLogic.getResource(8));
		btnElimina.setText(boLogic.getResource(9));
		btnUscita.setText(boLogic.getResource(10));
		titleBar.setTitolo(boLogic.getResource(11));
		btnStampa.setText(boLogic.getResource(12));
	}

	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));

		// Grid spans y 200 to 530; only its sp component joins this panel.
		grdRichiesteParticolari.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdRichiesteParticolari.sp, null);
		lblCodice.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 90, 100, 20));
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(110, 90, 660, 20));
		this.add(stxDescrizione, null);
		scoCodice.setBounds(new Rectangle(110, 60, 100, 20));
		this.add(scoCodice, null);
		// Edit buttons on the y 170 row, between the entry fields and the grid.
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		// Bottom row at y 550 mirrors the x positions 20, 345 and 670 of the edit row.
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		this.add(titleBar, null);
	}

	/**
	 * Passes activation to the logic object's engine.
	 */
	@Override
	public void Activate() {
		((boRichiesteParticolari) this.boLogic).eng.Activate();
	}
}
