/*
 * Builds a fixed 800x600 register-maintenance panel. It has a branch combo, three radio buttons
 * for the register type, text, number and date fields for the register's data, a 74Ter check box,
 * action buttons and a grid below. The constructor pairs the panel with a boRegistriIVA instance
 * that receives the panel itself, lays out each control in jbInit, then notifies that object.
 * applyResources fills captions from that object's resources by index. No listeners are attached
 * in this file.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

public class fRegistriIVA extends GpsPanel {
	private static final long serialVersionUID = -7276573313560228132L;
	boRegistriIVA boLogic;

	GpsHeader titleBar = new GpsHeader();
	TableData grdRegistriIva = new TableData();
	GpsLabel lblFiliale = new GpsLabel();
	ComboData cmbFiliale = new ComboData();
	GpsLabel lblTipoRegistro = new GpsLabel();
	GpsLabel lblNumeroRegistro = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblNumeroUltimoProtocollo = new GpsLabel();
	GpsLabel lblDataUltimoProtocollo = new GpsLabel();
	GpsLabel lblNumeroUltimoBollato = new GpsLabel();
	GpsLabel lblDataUltimoBollato = new GpsLabel();
	GpsLabel lblRegistro74Ter = new GpsLabel();
	GpsLabel lblRivSezione = new GpsLabel();
	GpsText stxNumeroRegistro = new GpsText();
	GpsText stxRivSezione = new GpsText();
	GpsText stxSezionale = new GpsText();
	GpsText stxDescrizione = new GpsText();
	GpsNumber snuNumeroUltimoProtocollo = new GpsNumber();
	GpsDate sdaDataUltimoProtocollo = new GpsDate();
	GpsNumber snuNumeroUltimoBollato = new GpsNumber();
	GpsDate sdaDataUltimoBollato = new GpsDate();
	OtsCheckBox chkRegistro74Ter = new OtsCheckBox();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsRadioButton optRegistroVendite = new OtsRadioButton();
	OtsRadioButton optRegistroAcquisti = new OtsRadioButton();
	OtsRadioButton optRegistroCorrispettivi = new OtsRadioButton();
	GpsLabel lblRegistroCorrispettivi = new GpsLabel();
	GpsLabel lblRegistroAcquisti = new GpsLabel();
	GpsLabel lblRegistroVendite = new GpsLabel();
	GpsNumber snuAnno = new GpsNumber();

	/**
	 * Costruttore
	 * 
	 * @param mainForm Form principale
	 */
	public fRegistriIVA(fMain mainForm) {
		super(mainForm);
		boLogic = new boRegistriIVA(this);
		// Exceptions from jbInit or from the completion callback both go to
		// InitializeComponentsException, so this block never lets them escape the constructor. If
		// jbInit fails partway, the completion callback is skipped and only the controls added so
		// far are on the panel.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}
	}

	/**
	 * Applica le risorse ai componenti visuali
	 */
	@Override
	public void applyResources() {
		// Captions are looked up by numeric index and the indexes are not contiguous, so a new
		// caption needs its own entry in that resource table. The branch caption is set as literal
		// text instead.
		titleBar.setTitolo(boLogic.getResource(2));
		lblFiliale.setText("Filiale");
		lblTipoRegistro.setText(boLogic.getResource(3));
		lblNumeroRegistro.setText(boLogic.getResource(4));
		lblDescrizione.setText(boLogic.getResource(5));
		lblNumeroUltimoProtocollo.setText(boLogic.getResource(6));
		lblDataUltimoProtocollo.setText(boLogic.getResource(7));
		lblNumeroUltimoBollato.setText(boLogic.getResource(8));
		lblDataUltimoBollato.setText(boLogic.getResource(9));
		lblRegistro74Ter.setText(boLogic.getResource(10));
		lblRivSezione.setText(boLogic.getResource(12));
		btnAnnulla.setText(boLogic.getResource(18));
		btnSalva.setText(boLogic.getResource(19));
		btnNuovo.setText(boLogic.getResource(20));
		btnElimina.setText(boLogic.getResource(21));
		btnUscita.setText(boLogic.getResource(22));
		lblRegistroCorrispettivi.setText(boLogic.getResource(26));
		lblRegistroAcquisti.setText(boLogic.getResource(27));
		lblRegistroVendite.setText(boLogic.getResource(28));
	}

	/**
	 * Inizializza i componenti visuali della Form
	 * 
	 * @throws Exception eccezione
	 */
	private void jbInit() throws Exception {
		// With no layout manager, each control shows only where its setBounds rectangle puts it; a
		// control added without bounds has zero size.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// The grid spans x 20 to 770 and y 335 to 545, sharing its right edge with the Nuovo and
		// Elimina buttons (670 + 100 = 770). Its bounds go through the TableData's SetBounds,
		// while the component actually added is its sp field.
		grdRegistriIva.SetBounds(new Rectangle(20, 335, 750, 210));
		this.add(grdRegistriIva.sp, null);
		lblFiliale.setBounds(new Rectangle(20, 80, 100, 20));
		this.add(lblFiliale, null);
		cmbFiliale.setBounds(new Rectangle(160, 80, 610, 20));
		this.add(cmbFiliale, null);
		// Captions sit in a column at x 20 and their fields start at x 160. Rows step down 25
		// pixels, from y 125 for the register number to y 275 for the 74Ter check box.
		lblTipoRegistro.setBounds(new Rectangle(20, 100, 125, 20));
		this.add(lblTipoRegistro, null);
		lblNumeroRegistro.setBounds(new Rectangle(20, 125, 125, 20));
		this.add(lblNumeroRegistro, null);
		stxNumeroRegistro.setBounds(new Rectangle(160, 125, 100, 20));
		this.add(stxNumeroRegistro, null);
		lblRivSezione.setBounds(new Rectangle(310, 125, 80, 20));
		this.add(lblRivSezione, null);
		stxRivSezione.setBounds(new Rectangle(395, 125, 25, 20));
		this.add(stxRivSezione, null);
		lblDescrizione.setBounds(new Rectangle(20, 150, 125, 20));
		this.add(lblDescrizione, null);
		lblNumeroUltimoProtocollo.setBounds(new Rectangle(20, 175, 125, 20));
		this.add(lblNumeroUltimoProtocollo, null);
		lblDataUltimoProtocollo.setBounds(new Rectangle(20, 200, 125, 20));
		this.add(lblDataUltimoProtocollo, null);
		lblNumeroUltimoBollato.setBounds(new Rectangle(20, 225, 125, 20));
		this.add(lblNumeroUltimoBollato, null);
		lblDataUltimoBollato.setBounds(new Rectangle(20, 250, 120, 20));
		this.add(lblDataUltimoBollato, null);
		lblRegistro74Ter.setBounds(new Rectangle(20, 275, 120, 20));
		this.add(lblRegistro74Ter, null);
		stxDescrizione.setBounds(new Rectangle(160, 150, 610, 20));
		this.add(stxDescrizione, null);
		snuNumeroUltimoProtocollo.setBounds(new Rectangle(160, 175, 100, 20));
		this.add(snuNumeroUltimoProtocollo, null);
		sdaDataUltimoProtocollo.setBounds(new Rectangle(160, 200, 100, 20));
		this.add(sdaDataUltimoProtocollo, null);
		snuNumeroUltimoBollato.setBounds(new Rectangle(160, 225, 100, 20));
		this.add(snuNumeroUltimoBollato, null);
		sdaDataUltimoBollato.setBounds(new Rectangle(160, 250, 100, 20));
		this.add(sdaDataUltimoBollato, null);
		chkRegistro74Ter.setBounds(new Rectangle(155, 275, 25, 25));
		this.add(chkRegistro74Ter, null);
		// Annulla, Salva and Nuovo sit on one row at y 310 between the fields and the grid.
		// Salva's 345 + 50 = 395 centres it on the 800-pixel panel, and Uscita and Elimina reuse
		// the centre and right positions at y 550.
		btnAnnulla.setBounds(new Rectangle(20, 310, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 310, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 310, 100, 20));
		this.add(btnNuovo, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		// Left to right the buttons are Acquisti (x 155), Vendite (x 270) and Corrispettivi (x
		// 390), not declaration order. Each caption is 27 pixels right and 3 pixels lower, e.g.
		// 155 + 27 = 182 and 100 + 3 = 103 for Acquisti.
		optRegistroVendite.setBounds(new Rectangle(270, 100, 25, 25));
		this.add(optRegistroVendite, null);
		optRegistroAcquisti.setBounds(new Rectangle(155, 100, 25, 25));
		this.add(optRegistroAcquisti, null);
		optRegistroCorrispettivi.setBounds(new Rectangle(390, 100, 25, 25));
		this.add(optRegistroCorrispettivi, null);
		lblRegistroCorrispettivi.setBounds(new Rectangle(417, 103, 100, 20));
		this.add(lblRegistroCorrispettivi, null);
		lblRegistroAcquisti.setBounds(new Rectangle(182, 103, 100, 20));
		this.add(lblRegistroAcquisti, null);
		lblRegistroVendite.setBounds(new Rectangle(297, 103, 100, 20));
		this.add(lblRegistroVendite, null);

		// Aggiunge il titolo
		this.add(titleBar, null);

		// Applica all'etichetta del tipo registro il font e il colore del titolo
		lblTipoRegistro.setFont(titleBar.fontBold12);
		// Both style values are read from titleBar's fields, which exist here because field
		// initializers run before the constructor body.
		lblTipoRegistro.setForeground(titleBar.colorTitleBLUE);
	}
}
