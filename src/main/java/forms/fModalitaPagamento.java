/*
 * Builds the payment-method maintenance panel: a fixed-size form with code, description and
 * counter-entry fields, a three-way type choice, a service-type combo, action buttons and a data
 * grid. The constructor creates the boModalitaPagamento logic object, lays out the controls
 * through jbInit, then reports either success or the thrown exception back to that object.
 * applyResources takes every caption from the logic object's numbered resources, and Activate
 * hands activation to that object's eng member. The form itself holds no behaviour beyond placing
 * controls.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

public class fModalitaPagamento extends GpsPanel {

	private static final long serialVersionUID = 6746623795654154302L;
	/**
	 * Assigned in the constructor with this panel as its argument; applyResources and Activate
	 * both dereference it, so it must be set before either runs.
	 */
	boModalitaPagamento boLogic;
    GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	OtsButton btnElimina = new OtsButton();
	TableData grdModalitaPagamento = new TableData();
	GpsLabel lblTipologia = new GpsLabel();
	GpsLabel lblDiretto = new GpsLabel();
	GpsLabel lblIndiretto  = new GpsLabel();
	GpsLabel lblFinanziamento = new GpsLabel();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsText stxControPartita = new GpsText();
	GpsLabel lblControPartita = new GpsLabel();
	OtsButton btnAnnulla = new OtsButton();
	ComboData cmbContropartita = new ComboData();
	GpsLabel lblTiposervizio = new GpsLabel();
	ComboData cmbTiposervizio= new ComboData();
	OtsRadioButton optDiretto = new OtsRadioButton();
	OtsRadioButton optFinanziamento = new OtsRadioButton();
	OtsRadioButton optIndiretto = new OtsRadioButton();
	

	public fModalitaPagamento(fMain parent) {
		super(parent);

		// The logic object is created before jbInit so that it exists to receive either the
		// completion call or the exception below.
		boLogic = new boModalitaPagamento(this);

		// If jbInit throws partway, InitializeComponentsTerminated is skipped and the exception
		// goes to InitializeComponentsException instead, leaving on the panel whatever controls
		// were already added.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}

	}


	/**
	 * Resource indices are not contiguous (1, 5, 7 and 15 are not read here), so each index, not
	 * the order of these lines, ties a caption to its control.
	 */
	@Override
	public void applyResources() {
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		titleBar.setTitolo(boLogic.getResource(4));
		btnElimina.setText(boLogic.getResource(6));
		lblTipologia.setText(boLogic.getResource(8));
		lblDiretto.setText(boLogic.getResource(9));
		lblIndiretto .setText(boLogic.getResource(10));
		lblFinanziamento.setText(boLogic.getResource(11));
		btnNuovo.setText(boLogic.getResource(12));
		btnSalva.setText(boLogic.getResource(13));
		btnUscita.setText(boLogic.getResource(14));
		lblControPartita.setText(boLogic.getResource(16));
		lblTiposervizio.setText(boLogic.getResource(17));
		btnAnnulla.setText(boLogic.getResource(18));
	}

	/**
	 * Places every control with absolute pixel bounds; right edges line up at x=770, e.g.
	 * description 110+660, grid 20+750 and the Elimina and Nuovo buttons 670+100.
	 */
	private void jbInit() throws Exception {
		scoCodice.setBounds(new Rectangle(110, 85, 55, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 110, 660, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 110, 115, 20));
		this.add(lblDescrizione, null);
		lblCodice.setBounds(new Rectangle(20, 85, 115, 20));
		this.add(lblCodice, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		// The grid is sized through TableData.SetBounds, and its sp component, not the TableData
		// object itself, is what is added to the panel.
		grdModalitaPagamento.SetBounds(new Rectangle(20, 280, 750, 260));
		this.add(grdModalitaPagamento.sp, null);
		lblTipologia.setBounds(new Rectangle(20, 165, 110, 20));
		this.add(lblTipologia, null);
		lblDiretto.setBounds(new Rectangle(160, 165, 100, 20));
		this.add(lblDiretto, null);
		lblIndiretto .setBounds(new Rectangle(275, 165, 75, 20));
		this.add(lblIndiretto , null);
		lblFinanziamento.setBounds(new Rectangle(390, 165, 100, 20));
		this.add(lblFinanziamento, null);
		btnNuovo.setBounds(new Rectangle(670, 240, 100, 20));
		this.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(345, 240, 100, 20));
		this.add(btnSalva, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		stxControPartita.setBounds(new Rectangle(110, 135, 65, 20));
		this.add(stxControPartita, null); 
		lblControPartita.setBounds(new Rectangle(20, 135, 115, 20));
		this.add(lblControPartita, null); 
		cmbContropartita.setBounds(new Rectangle(195, 135, 305, 20));
		this.add(cmbContropartita, null);
		// Each radio button sits just left of its caption: Diretto spans x 135-155 before its
		// label at 160, Indiretto 250-270 before 275, Finanziamento 365-385 before 390.
		optDiretto.setBounds(new Rectangle(135, 165, 20, 20));
		this.add(optDiretto, null);
		optFinanziamento .setBounds(new Rectangle(365, 165, 20, 20));
		this.add(optFinanziamento , null);
		optIndiretto.setBounds(new Rectangle(250, 165, 20, 20));
		this.add(optIndiretto, null);
		lblTiposervizio .setBounds(new Rectangle(20, 195, 115, 20));
		this.add(lblTiposervizio , null);
		cmbTiposervizio.setBounds(new Rectangle(110, 195, 250, 20));
		this.add(cmbTiposervizio, null);
		btnAnnulla.setBounds(new Rectangle(20, 240, 100, 20));
		this.add(btnAnnulla, null);
		
		// A null layout makes the panel keep the bounds set above instead of recomputing them; the
		// panel itself is fixed at 800x600.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// The title bar is added last and gets no bounds here.
		this.add(titleBar, null);
	}
	/**
	 * Delegates activation to the eng member of the logic object; the form does no work of its own
	 * here.
	 */
	@Override
	public void Activate() {
		(( boModalitaPagamento) boLogic).eng.Activate();
    	}
}
