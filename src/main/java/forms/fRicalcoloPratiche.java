/*
 * Builds a small 800x600 panel with a customer combo and two buttons. The constructor pairs it
 * with a boRicalcoloPratiche instance, places the controls in jbInit and then notifies that
 * object, while any exception goes to that object instead. applyResources sets captions by
 * resource index and Activate forwards to that object's eng field.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

public class fRicalcoloPratiche extends GpsPanel {
	private static final long serialVersionUID = -4601722556618179480L;
	boRicalcoloPratiche boLogic;

	GpsHeader titleBar = new GpsHeader();
	GpsLabel lblCliente = new GpsLabel();
	ComboData cmbCliente = new ComboData();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnRicalcola = new OtsButton();

	/**
	 * Costruttore
	 * 
	 * @param mainForm Form principale
	 */
	public fRicalcoloPratiche(fMain mainForm) {
		super(mainForm);
		boLogic = new boRicalcoloPratiche(this);
		// Exceptions from jbInit or the completion callback are handed to
		// InitializeComponentsException instead of leaving the constructor.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}
	}

	/**
	 * Attiva il motore
	 */
	@Override
	public void Activate() {
    	((boRicalcoloPratiche) boLogic).eng.Activate();
	}

	/**
	 * Applica le risorse ai componenti visuali
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		lblCliente.setText(boLogic.getResource(4));
		btnUscita.setText(boLogic.getResource(2));
		btnRicalcola.setText(boLogic.getResource(3));
	}

	/**
	 * Inizializza i componenti visuali della Form
	 * 
	 * @throws Exception eccezione
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		lblCliente.setBounds(new Rectangle(20, 120, 75, 20));
		this.add(lblCliente, null);
		cmbCliente.setBounds(new Rectangle(75, 120, 380, 20));
		this.add(cmbCliente, null);
		// Both buttons are centred on x 395: 320 + 150 / 2 and 345 + 100 / 2.
		btnRicalcola.setBounds(new Rectangle(320, 165, 150, 20));
		this.add(btnRicalcola, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);

		// Aggiunge il titolo
		this.add(titleBar, null);
	}
}
