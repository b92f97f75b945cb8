/*
 * Lays out a fixed-position Swing panel for job records: a code and description pair, a grid of
 * records, and buttons above and below the grid. The constructor pairs the panel with a boCommessa
 * and runs jbInit, then reports success or the caught exception to that object. applyResources
 * fills the captions from its resources, and Activate forwards to it.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fCommessa extends GpsPanel {
	
	private static final long serialVersionUID = -4765201985795689223L;

	// Controlli
	boCommessa boLogic;
	GpsHeader titleBar = new GpsHeader();
	TableData     grdCommesse = new TableData();
	GpsLabel      lblCodice = new GpsLabel();
	GpsLabel      lblDescrizione = new GpsLabel();
    OtsButton     btnSalva = new OtsButton();
    OtsButton     btnElimina = new OtsButton();
    OtsButton     btnUscita = new OtsButton();
    OtsCode       scoCodice = new OtsCode();
    GpsText       stxDescrizione = new GpsText();
    OtsButton     btnStampa = new OtsButton();
    OtsButton     btnAnnulla = new OtsButton();
    OtsButton     btnNuovo = new OtsButton();
	
	public fCommessa(fMain parent) {
		super(parent);
		boLogic = new boCommessa(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	public void applyResources() {
		// Captions use resource positions 2 to 12 of the business object, skipping 7 and 8, e.g.
		// the save button takes entry 4 and the title bar entry 9.
		this.lblCodice.setText(boLogic.getResource(2));
		this.lblDescrizione.setText(boLogic.getResource(3));
		this.btnSalva.setText(boLogic.getResource(4));
		this.btnElimina.setText(boLogic.getResource(5));
		this.btnUscita.setText(boLogic.getResource(6));
		this.titleBar.setTitolo(boLogic.getResource(9));
		this.btnAnnulla.setText(boLogic.getResource(10));
		this.btnNuovo.setText(boLogic.getResource(11));
		this.btnStampa.setText(boLogic.getResource(12));
	}
	
	private void jbInit() throws Exception {
		// The layout becomes null before anything is added, so each control keeps exactly the
		// bounds given below.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Grid delle commesse
		grdCommesse.SetBounds(new Rectangle(20, 200, 750, 330));
		// Bounds were set on the TableData itself, but only its sp member is added to the panel.
		this.add(grdCommesse.sp, null);
		// Codice
		lblCodice.setBounds(new Rectangle(20, 70, 100, 20));
		this.add(lblCodice, null);
		// Descrizione
		lblDescrizione.setBounds(new Rectangle(20, 95, 100, 20));
		this.add(lblDescrizione, null);
        // Bottone Salva
        btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
        this.add(btnSalva, null);
        // Bottone Stampa
        btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
        this.add(btnStampa, null);
        // Bottone Elimina
        btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
        this.add(btnElimina, null);
        // Bottone Uscita
        btnUscita.setBounds(new Rectangle(340, 550, 100, 20));
        this.add(btnUscita, null);
        // Codice
        scoCodice.setBounds(new Rectangle(110, 70, 80, 20));
        this.add(scoCodice, null);
        // Descrizione
        stxDescrizione.setBounds(new Rectangle(110, 95, 660, 20));
        this.add(stxDescrizione, null);
        // Bottone Annulla
        btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
        // The three top-row buttons sit at x=20, 345 and 670 on y=170, between the inputs and the
        // grid that starts at y=200.
        this.add(btnAnnulla, null);
        // Bottone new
        btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
        this.add(btnNuovo, null);
        // Header
		this.add(titleBar, null);
	}

	public void Activate() {
		// Activation is handed to the business object's eng member.
		boCommessa tmpBo = (boCommessa)boLogic;
		tmpBo.eng.Activate();
	}
}
