/*
 * Builds a fixed-position Swing panel for statistical sector codes: code, description and
 * service-type inputs sit above a grid, with action buttons above and below it. The constructor
 * creates the paired boCodiciStatisticiSettore with a reference to this panel, lays out the
 * controls in jbInit, and then tells the business object that setup finished. Any exception from
 * those steps goes to the business object instead of propagating. applyResources fills the
 * captions from its resources, and Activate forwards to it.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fCodiciStatisticiSettore extends GpsPanel {
	
	private static final long serialVersionUID = 6013162790593338116L;

	// Controlli
	boCodiciStatisticiSettore boLogic;
	GpsHeader titleBar = new GpsHeader();
	
	GpsLabel    lblCodice = new GpsLabel();
	GpsLabel    lblDescrizione = new GpsLabel();
	GpsLabel    lblTipoServizio = new GpsLabel();
	OtsCode     scoCodice = new OtsCode();
	GpsText     stxDescrizione = new GpsText();
	ComboData   cmbTipoServizio = new ComboData();
	TableData   grdCodiciStatisticiSettore = new TableData();
	OtsButton   btnNuovo = new OtsButton();
    OtsButton   btnSalva = new OtsButton();
    OtsButton   btnAnnulla = new OtsButton();
	OtsButton   btnStampa = new OtsButton();
    OtsButton   btnElimina = new OtsButton();
    OtsButton   btnUscita = new OtsButton();
	
	public fCodiciStatisticiSettore(fMain parent) {
		super(parent);
		boLogic = new boCodiciStatisticiSettore(this);
		try {
			jbInit();
			// Runs only if jbInit returned normally; an exception from either call skips the rest
			// and goes to InitializeComponentsException.
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Every caption comes from a numbered resource of the business object, e.g. the code label
	 * takes entry 0 and the title bar entry 5. The numbers are positions in that list, so they
	 * must stay in step with it.
	 */
	public void applyResources() {
		lblCodice.setText(boLogic.getResource(0));
		lblDescrizione.setText(boLogic.getResource(1));
		lblTipoServizio.setText(boLogic.getResource(2));
		titleBar.setTitolo(boLogic.getResource(5));
		btnNuovo.setText(boLogic.getResource(6));
		btnSalva.setText(boLogic.getResource(7));
		btnAnnulla.setText(boLogic.getResource(8));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(11));
		btnStampa.setText(boLogic.getResource(12));
	}
	
	private void jbInit() throws Exception {
		// Labels form a column at x=20 and their inputs start at x=110, one row every 25 pixels
		// (60, 85, 110).
		lblCodice.setBounds(new Rectangle(20, 60, 60, 20));
		this.add(lblCodice, null);
		// Descrizione
		lblDescrizione.setBounds(new Rectangle(20, 85, 95, 20));
		this.add(lblDescrizione, null);
		// Tipo servizio
		lblTipoServizio.setBounds(new Rectangle(20, 110, 95, 20));
		this.add(lblTipoServizio, null);
		//	Codice
		scoCodice.setBounds(new Rectangle(110, 60, 50, 20));
		this.add(scoCodice, null);
		// Descrizione
		stxDescrizione.setBounds(new Rectangle(110, 85, 660, 20));
		this.add(stxDescrizione, null);
		// Tipo servizio
		cmbTipoServizio.setBounds(new Rectangle(110, 110, 200, 20));
		this.add(cmbTipoServizio, null);
		// Grid dei codici
		grdCodiciStatisticiSettore.SetBounds(new Rectangle(20, 200, 750, 330));
		// Bounds are set on the TableData, but the component placed in the panel is its sp member.
		this.add(grdCodiciStatisticiSettore.sp, null);
        // Bottone new
        btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
        this.add(btnNuovo, null);
        // Bottone Salva
        btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
        this.add(btnSalva, null);
        // Bottone Annulla
        btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
        this.add(btnAnnulla, null);
        // Bottone Stampa
        btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
        this.add(btnStampa, null);
        // Bottone Elimina
        btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
        this.add(btnElimina, null);
        // Bottone Uscita
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
		// With a null layout the controls keep exactly the bounds set above on an 800×600 panel.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	/**
	 * Activation is handed to the business object's eng member; the cast repeats the field's
	 * declared type.
	 */
	public void Activate() {
		boCodiciStatisticiSettore tmpBo = (boCodiciStatisticiSettore)boLogic;
		tmpBo.eng.Activate();
	}
}
