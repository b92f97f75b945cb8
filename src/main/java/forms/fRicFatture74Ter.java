/*
 * Lays out a filter-and-results panel with a customer code and combo, three from/to date pairs,
 * two type check boxes, an editable grid and three total fields. The constructor pairs the panel
 * with a boRicFatture74Ter instance, runs jbInit to place each control, then notifies that object
 * or hands it any exception. applyResources sets captions by resource index, and Activate forwards
 * to that object's eng field.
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

import java.awt.Rectangle;

import table.TableEditable;

public class fRicFatture74Ter extends GpsPanel {
	private static final long serialVersionUID = 3748171534404580554L;
	boRicFatture74Ter boLogic;

	GpsHeader titleBar = new GpsHeader();
	ComboData cmbIva = new ComboData();
	TableEditable grdFatture = new TableEditable();
	GpsLabel lblInfoStato = new GpsLabel();
	GpsLabel lblCliente = new GpsLabel();
	GpsText stxCodiceCliente = new GpsText();
	ComboData cmbCliente = new ComboData();
	OtsButton btnVisualizza = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnEmetti = new OtsButton();
	OtsButton btnGridStampa = new OtsButton();
	GpsLabel lblImponibile = new GpsLabel();
	GpsLabel lblImposta = new GpsLabel();
	GpsLabel lblTotaleComplessivo = new GpsLabel();
	GpsNumber snuImponibile = new GpsNumber();
	GpsNumber snuImposta = new GpsNumber();
	GpsNumber snuTotaleComplessivo = new GpsNumber();
	GpsLabel lblDataVendita = new GpsLabel();
	GpsLabel lblDataPartenza = new GpsLabel();
	GpsLabel lblDataSaldo = new GpsLabel();
	GpsDate sdaDataVenditaDal = new GpsDate();
	GpsDate sdaDataPartenzaDal = new GpsDate();
	GpsDate sdaDataSaldoDal = new GpsDate();
	GpsDate sdaDataVenditaAl = new GpsDate();
	GpsDate sdaDataPartenzaAl = new GpsDate();
	GpsDate sdaDataSaldoAl = new GpsDate();
	GpsLabel lblDal = new GpsLabel();
	GpsLabel lblAl = new GpsLabel();
	/**
	 * These four controls are public, unlike the rest, so code outside the forms package can read
	 * or set the two check boxes and their captions.
	 */
	public GpsLabel lbl74terType = new GpsLabel();
	public OtsCheckBox chk74terType = new OtsCheckBox();
	public GpsLabel lblSSNType = new GpsLabel();
	public OtsCheckBox chkSSNType = new OtsCheckBox();

	/**
	 * Costruttore
	 * 
	 * @param mainForm Form principale
	 */
	public fRicFatture74Ter(fMain mainForm) {
		super(mainForm);
		boLogic = new boRicFatture74Ter(this);
		// jbInit and the completion callback share one try, so an exception in either goes to
		// InitializeComponentsException and skips the callback if jbInit failed.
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
		// The title is given two rows before its text is set.
		titleBar.setRigheTitolo(2);
		titleBar.setTitolo(boLogic.getResource(0));
		lblCliente.setText(boLogic.getResource(3));
		btnVisualizza.setText(boLogic.getResource(55));
		btnUscita.setText(boLogic.getResource(39));
		btnStampa.setText(boLogic.getResource(40));
		btnEmetti.setText(boLogic.getResource(11));
		lblImponibile.setText(boLogic.getResource(42));
		lblImposta.setText(boLogic.getResource(43));
		lblTotaleComplessivo.setText(boLogic.getResource(44));
		lblDataVendita.setText(boLogic.getResource(56));
		lblDataPartenza.setText(boLogic.getResource(57));
		lblDataSaldo.setText(boLogic.getResource(58));
		lblDal.setText(boLogic.getResource(26));
		lblAl.setText(boLogic.getResource(27));
		lbl74terType.setText(boLogic.getResource(1));
		lblSSNType.setText(boLogic.getResource(2));
	}

	/**
	 * Inizializza i componenti visuali della Form
	 * 
	 * @throws Exception eccezione
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		lblCliente.setBounds(new Rectangle(20, 70, 100, 20));
		this.add(lblCliente, null);
		stxCodiceCliente.setBounds(new Rectangle(90, 70, 60, 20));
		this.add(stxCodiceCliente, null);
		cmbCliente.setBounds(new Rectangle(155, 70, 325, 21));
		this.add(cmbCliente, null);
		// Date filters form three columns at x 70, 180 and 290, each 100 wide with a 10-pixel gap.
		// Column captions are at y 95, the from row (lblDal) at y 115 and the to row (lblAl) at y
		// 145.
		lblDataVendita.setBounds(new Rectangle(70, 95, 100, 20));
		this.add(lblDataVendita, null);
		lblDataPartenza.setBounds(new Rectangle(180, 95, 100, 20));
		this.add(lblDataPartenza, null);
		lblDataSaldo.setBounds(new Rectangle(290, 95, 200, 20));
		this.add(lblDataSaldo, null);
		lblDal.setBounds(new Rectangle(20, 115, 50, 20));
		this.add(lblDal, null);
		sdaDataVenditaDal.setBounds(new Rectangle(70, 115, 100, 20));
		this.add(sdaDataVenditaDal, null);
		sdaDataPartenzaDal.setBounds(new Rectangle(180, 115, 100, 20));
		this.add(sdaDataPartenzaDal, null);
		sdaDataSaldoDal.setBounds(new Rectangle(290, 115, 100, 20));
		this.add(sdaDataSaldoDal, null);
		// Each type check box shares a row with one date row and has its caption 25 pixels to its
		// right (495 + 25 = 520).
		chk74terType.setBounds(new Rectangle(495, 115, 20, 20));
		this.add(chk74terType, null);
		lbl74terType.setBounds(new Rectangle(520, 115, 150, 20));
		this.add(lbl74terType, null);
		lblAl.setBounds(new Rectangle(20, 145, 50, 20));
		this.add(lblAl, null);
		sdaDataVenditaAl.setBounds(new Rectangle(70, 145, 100, 20));
		this.add(sdaDataVenditaAl, null);
		sdaDataPartenzaAl.setBounds(new Rectangle(180, 145, 100, 20));
		this.add(sdaDataPartenzaAl, null);
		sdaDataSaldoAl.setBounds(new Rectangle(290, 145, 100, 20));
		this.add(sdaDataSaldoAl, null);
		chkSSNType.setBounds(new Rectangle(495, 145, 20, 20));
		this.add(chkSSNType, null);
		lblSSNType.setBounds(new Rectangle(520, 145, 150, 20));
		this.add(lblSSNType, null);
		btnVisualizza.setBounds(new Rectangle(320, 175, 150, 20));
		this.add(btnVisualizza, null);
		lblInfoStato.setBounds(new Rectangle(410, 175, 150, 20));
		this.add(lblInfoStato, null);
		// This grid uses a two-argument setBounds whose extra integer is passed as 1.
		grdFatture.setBounds(new Rectangle(20, 205, 750, 240), 1);
		this.add(grdFatture, null);
		// Totals sit in a right-hand column below the grid with captions at x 550 and values at x
		// 670, 25 pixels apart from y 455.
		lblImponibile.setBounds(new Rectangle(550, 455, 100, 20));
		this.add(lblImponibile, null);
		snuImponibile.setBounds(new Rectangle(670, 455, 100, 20));
		this.add(snuImponibile, null);
		lblImposta.setBounds(new Rectangle(550, 480, 100, 20));
		this.add(lblImposta, null);
		snuImposta.setBounds(new Rectangle(670, 480, 100, 20));
		this.add(snuImposta, null);
		lblTotaleComplessivo.setBounds(new Rectangle(550, 505, 130, 20));
		this.add(lblTotaleComplessivo, null);
		snuTotaleComplessivo.setBounds(new Rectangle(670, 505, 100, 20));
		this.add(snuTotaleComplessivo, null);
		// Uscita is centred under the grid at x 320 (320 + 75 = 395), while Emetti and Stampa
		// stack on the left at y 470 and 500.
		btnUscita.setBounds(new Rectangle(320, 550, 150, 20));
		this.add(btnUscita, null);
		btnStampa.setBounds(new Rectangle(20, 500, 150, 20));
		this.add(btnStampa, null);
		btnEmetti.setBounds(new Rectangle(20, 470, 150, 20));
		this.add(btnEmetti, null);

		// Aggiunge il titolo
		this.add(titleBar, null);
	}

	/**
	 * Attiva il motore
	 */
	@Override
	public void Activate() {
    	((boRicFatture74Ter) boLogic).eng.Activate();
	}
}
