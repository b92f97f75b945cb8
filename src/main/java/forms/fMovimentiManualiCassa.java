/*
 * Builds the manual cash-movement panel: sequence number and date, description, type and
 * accounting-reason combos, debit and credit account fields, an amount, action buttons and a grid.
 * The constructor creates the boMovimentiManualiCassa logic object, runs jbInit to lay out every
 * control at fixed coordinates, then tells the logic object either that layout finished or which
 * exception stopped it. applyResources fills captions from the logic object's numbered resources,
 * and Activate forwards to that object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fMovimentiManualiCassa extends GpsPanel {

	private static final long serialVersionUID = -3197727741526988853L;
	/**
	 * Assigned in the constructor before layout; applyResources and Activate dereference it.
	 */
	boMovimentiManualiCassa boLogic;
	GpsHeader titleBar = new GpsHeader();
	GpsNumber snuOpeID = new GpsNumber();
	GpsNumber snuFilID = new GpsNumber();
	TableData grdMovimentiManualiCassa = new TableData();
	GpsLabel lblProgressivo = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCausaleContabile = new GpsLabel();
	GpsLabel lblContoDare = new GpsLabel();
	GpsLabel lblContoAvere = new GpsLabel();
	GpsNumber snuProgressivo = new GpsNumber();
	GpsText stxDescrizione = new GpsText();
	ComboData cmbCausale = new ComboData();
	GpsText stxContoDare = new GpsText();
	GpsText stxContoAvere = new GpsText();
	ComboData cmbContoDare = new ComboData();
	ComboData cmbContoAvere = new ComboData();
	OtsButton btnNuovaTipologia = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsLabel lblTipologia = new GpsLabel();
	ComboData cmbTipologia = new ComboData();
	GpsLabel lblImporto = new GpsLabel();
	GpsNumber snuImporto = new GpsNumber();
	// Campo data
	GpsLabel lblData = new GpsLabel();
	GpsDate sdaData = new GpsDate();

	public fMovimentiManualiCassa(fMain parent) {
		super(parent);

		// Created first so that both outcomes of jbInit have somewhere to be reported.
		boLogic = new boMovimentiManualiCassa(this);

		// If jbInit throws, InitializeComponentsTerminated is not called and the exception goes to
		// InitializeComponentsException.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}

	}

	/**
	 * Captions use resources 2 to 8, then 15 to 20, 22 and 24; each index has to match its
	 * control's entry in the resource table.
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(2));
		lblProgressivo.setText(boLogic.getResource(3));
		lblDescrizione.setText(boLogic.getResource(4));
		lblCausaleContabile.setText(boLogic.getResource(5));
		lblContoDare.setText(boLogic.getResource(6));
		lblContoAvere.setText(boLogic.getResource(7));
		btnNuovaTipologia.setText(boLogic.getResource(8));
		btnAnnulla.setText(boLogic.getResource(15));
		btnSalva.setText(boLogic.getResource(16));
		btnNuovo.setText(boLogic.getResource(17));
		btnElimina.setText(boLogic.getResource(18));
		btnUscita.setText(boLogic.getResource(19));
		lblTipologia.setText(boLogic.getResource(20));
		lblImporto.setText(boLogic.getResource(22));
		lblData.setText(boLogic.getResource(24));
	}

	private void jbInit() throws Exception {
		// The null layout is set before any control is added, so each control keeps the exact
		// bounds given below.
		this.setLayout(null);
		// The grid is sized through SetBounds, and its sp component, not the TableData itself, is
		// added to the panel.
		grdMovimentiManualiCassa.SetBounds(new Rectangle(20, 295, 750, 200));
		this.add(grdMovimentiManualiCassa.sp, null);
		lblProgressivo.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblProgressivo, null);
		snuProgressivo.setBounds(new Rectangle(120, 60, 100, 20));
		this.add(snuProgressivo, null);
		lblDescrizione.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(120, 85, 535, 20));
		this.add(stxDescrizione, null);
		lblTipologia.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblTipologia, null);
		// Nuova tipologia sits on the type row at x 670, to the right of the type combo, which
		// ends at 655.
		btnNuovaTipologia.setBounds(new Rectangle(670, 110, 100, 20));
		this.add(btnNuovaTipologia, null);
		cmbTipologia.setBounds(new Rectangle(120, 110, 535, 20));
		this.add(cmbTipologia, null);
		lblCausaleContabile.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblCausaleContabile, null);
		cmbCausale.setBounds(new Rectangle(120, 135, 535, 20));
		this.add(cmbCausale, null);
		// Each account row pairs a 100-wide text field at x 120-220 with a combo from 225 to 655.
		lblContoDare.setBounds(new Rectangle(20, 160, 100, 20));
		this.add(lblContoDare, null);
		stxContoDare.setBounds(new Rectangle(120, 160, 100, 20));
		this.add(stxContoDare, null);
		cmbContoDare.setBounds(new Rectangle(225, 160, 430, 20));
		this.add(cmbContoDare, null);
		lblContoAvere.setBounds(new Rectangle(20, 185, 100, 20));
		this.add(lblContoAvere, null);
		stxContoAvere.setBounds(new Rectangle(120, 185, 100, 20));
		this.add(stxContoAvere, null);
		cmbContoAvere.setBounds(new Rectangle(225, 185, 430, 20));
		this.add(cmbContoAvere, null);
		lblImporto.setBounds(new Rectangle(20, 210, 100, 20));
		this.add(lblImporto, null);
		snuImporto.setBounds(new Rectangle(120, 210, 100, 20));
		this.add(snuImporto, null);
		// Annulla, Salva and Nuovo share the row at y=270, just above the grid, which starts at
		// 295.
		btnAnnulla.setBounds(new Rectangle(20, 270, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(350, 270, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 270, 100, 20));
		this.add(btnNuovo, null);
		// Elimina sits at y=505, below the grid's bottom edge at 495, and Uscita sits lower still
		// at 545.
		btnElimina.setBounds(new Rectangle(670, 505, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(350, 545, 100, 20));
		this.add(btnUscita, null);
		// The date caption and field share the sequence-number row at y=60.
		lblData.setBounds(new Rectangle(240, 60, 100, 20));
		this.add(lblData, null);
		sdaData.setBounds(new Rectangle(280, 60, 100, 20));
		this.add(sdaData, null);

		// The title bar is added last with no bounds set here.
		this.add(titleBar, null);
	}

	@Override
	public void Activate() {
		((boMovimentiManualiCassa) boLogic).eng.Activate();
	}
}
