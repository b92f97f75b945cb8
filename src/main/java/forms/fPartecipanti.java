/*
 * Builds a fixed 800 by 600 panel with pnlIntestazionePratica at the top, text, date, combo and
 * radio inputs for one entry, a TableData grid, and counter fields under the grid. The constructor
 * pairs the panel with a boPartecipanti object, which receives this panel. It then lays out the
 * controls in jbInit and tells that object either that setup finished or which exception stopped
 * it. applyResources sets every caption by index through boLogic.getResource, and Activate hands
 * activation to boLogic.eng. The panel itself only places and captions controls; the behaviour
 * reached from here sits behind boLogic.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsRadioButton;

import java.awt.Color;
import java.awt.Rectangle;

import table.TableData;

public class fPartecipanti extends GpsPanel
{
	private static final long serialVersionUID = 6315028662630322584L;
	
	/**
	 * Partner object built with this panel; every caption lookup, setup report and activation in
	 * this class goes through it.
	 */
	boPartecipanti boLogic;
	
    /**
     * jbInit never adds these two number fields to the panel, so they never show on screen.
     */
    GpsNumber         serID = new GpsNumber();
    GpsNumber         viaID = new GpsNumber();

    GpsHeader titleBar = new GpsHeader();
    /**
     * Field initialisers run after super(parent) returns, so this header reads fmain.Utente and
     * fmain.Filiale as they stand at that moment.
     */
    OtsHeaderPratica      pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
    OtsButton          btnPaxAssociati = new OtsButton();
    GpsLabel              lblCognomeNome = new GpsLabel();
    GpsLabel              lblTelefono = new GpsLabel();
    GpsLabel              lblPassaporto = new GpsLabel();
    GpsLabel              lblNazionalita = new GpsLabel();
    GpsLabel              lblIndirizzo = new GpsLabel();
    GpsLabel              lblCap = new GpsLabel();
    GpsLabel              lblCitta = new GpsLabel();
    GpsLabel              lblDataNascita = new GpsLabel();
    GpsLabel              lblSessoM = new GpsLabel();
    GpsLabel              lblSessoF = new GpsLabel();
    GpsLabel              lblAd = new GpsLabel();
    GpsLabel              lblCh = new GpsLabel();
    GpsLabel              lblIn = new GpsLabel();
    GpsText           stxCognomeNome = new GpsText();
    GpsText           stxTelefono = new GpsText();
    GpsText           stxPassaporto = new GpsText();
    ComboData         cmbNazionalita = new ComboData();
    GpsText           stxIndirizzo = new GpsText();
    GpsText           stxCap = new GpsText();
    GpsText           stxCitta = new GpsText();
    GpsDate           sdaDataNascita = new GpsDate();
    OtsRadioButton         optMaschio = new OtsRadioButton();
    OtsRadioButton         optFemmina = new OtsRadioButton();
    OtsRadioButton         optAdulto = new OtsRadioButton();
    OtsRadioButton         optChild = new OtsRadioButton();
    OtsRadioButton         optInfant = new OtsRadioButton();
    OtsButton          btnAnnulla = new OtsButton();
    OtsButton          btnSalva = new OtsButton();
    OtsButton          btnUscita = new OtsButton();
    TableData         grdPartecipanti = new TableData();
    OtsButton          btnElimina = new OtsButton();
    GpsLabel              lblMezzoPax = new GpsLabel();
    GpsLabel              lblMezzoAssegnati = new GpsLabel();
    GpsLabel              lblSistemazionePax = new GpsLabel();
    GpsLabel              lblSistemazioneAssegnati = new GpsLabel();
    OtsButton          btnMezzo = new OtsButton();
    GpsNumber         snuMezzoPax = new GpsNumber();
    GpsNumber         snuMezzoAssegnati = new GpsNumber();
    OtsButton          btnSistemazione = new OtsButton();
    GpsNumber         snuSistemazionePax = new GpsNumber();
    GpsNumber         snuSistemazioneAssegnati = new GpsNumber();
    OtsButton          btnAssocia = new OtsButton();
    OtsButton          btnNuovaNazionalita = new OtsButton();
    
	public fPartecipanti(fMain parent)
	{
		super(parent);
		
		// boLogic is created before jbInit so that it exists for the completion or failure report;
		// all the controls already exist because their initialisers ran after super(parent).
		boLogic = new boPartecipanti(this);
		
		// An exception from either jbInit or InitializeComponentsTerminated is caught and passed
		// to InitializeComponentsException instead of leaving the constructor, so the panel is
		// still built, possibly with only part of its controls added.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}
	}

    
	/**
	 * Each caption is fetched by resource index, so boLogic must already exist. Indexes 1 and 2
	 * serve both the transport and the accommodation counter labels, so the two pairs read the
	 * same.
	 */
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(57));
		
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(19));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(20));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(21));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(22));
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(23));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(51));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(52));
		
		btnPaxAssociati.setText(boLogic.getResource(34));
		
		lblCognomeNome.setText(boLogic.getResource(25));
		lblTelefono.setText(boLogic.getResource(27));
		lblPassaporto.setText(boLogic.getResource(14));
		lblNazionalita.setText(boLogic.getResource(15));
		btnNuovaNazionalita.setText(boLogic.getResource(24));
		lblIndirizzo.setText(boLogic.getResource(16));
		lblCap.setText(boLogic.getResource(17));
		lblCitta.setText(boLogic.getResource(18));
		lblDataNascita.setText(boLogic.getResource(28));
		lblSessoM.setText(boLogic.getResource(29));
		lblSessoF.setText(boLogic.getResource(30));
		lblAd.setText(boLogic.getResource(31));
		lblCh.setText(boLogic.getResource(32));
		lblIn.setText(boLogic.getResource(33));
		
		btnAnnulla.setText(boLogic.getResource(39));
		
		btnSalva.setText(boLogic.getResource(10));
		
		btnUscita.setText(boLogic.getResource(12));
		
		btnElimina.setText(boLogic.getResource(13));
		btnMezzo.setText(boLogic.getResource(0));
		lblMezzoPax.setText(boLogic.getResource(1));
		lblMezzoAssegnati.setText(boLogic.getResource(2));
		btnSistemazione.setText(boLogic.getResource(3));
		lblSistemazionePax.setText(boLogic.getResource(1));
		lblSistemazioneAssegnati.setText(boLogic.getResource(2));
		
		btnAssocia.setText(boLogic.getResource(11));
	}

    /**
     * Controls are positioned absolutely: each gets explicit pixel bounds before it is added. Form
     * rows run 40 pixels apart, with labels at y 125, 165 and 205 and their fields 15 pixels
     * lower. Several right edges stop at 770, the grid's right edge (20 + 750): for example
     * stxPassaporto at 310 + 460 and stxCitta at 400 + 370.
     */
    private void jbInit() throws Exception {
        // The red foreground marks this button; btnMezzo and btnSistemazione further down use the
        // same colour.
        btnPaxAssociati.setBounds(new Rectangle(315, 90, 155, 20));
        btnPaxAssociati.setForeground(Color.RED);
        
        add(btnPaxAssociati, null);
        lblCognomeNome.setBounds(new Rectangle(20, 125, 285, 15));
        add(lblCognomeNome, null);
        stxCognomeNome.setBounds(new Rectangle(20, 140, 285, 20));
        add(stxCognomeNome, null);
        lblTelefono.setBounds(new Rectangle(310, 125, 105, 15));
        add(lblTelefono, null);
        stxTelefono.setBounds(new Rectangle(310, 140, 105, 20));
        add(stxTelefono, null);
        lblNazionalita.setBounds(new Rectangle(420, 125, 120, 15));
        add(lblNazionalita, null);
        cmbNazionalita.setBounds(new Rectangle(420, 140, 240, 20));
        add(cmbNazionalita, null);
        btnNuovaNazionalita.setBounds(new Rectangle(670, 140, 100, 20));
        add(btnNuovaNazionalita,null);
        lblDataNascita.setBounds(new Rectangle(20, 165, 90, 15));
        add(lblDataNascita, null);
        sdaDataNascita.setBounds(new Rectangle(20, 180, 110, 20));
        add(sdaDataNascita, null);
        // Each of the five option buttons has a small label at y 165 above its 25-pixel button at
        // y 178, offset so the caption sits over the button; for example the label is at x 145 and
        // the button at x 140.
        lblSessoM.setBounds(new Rectangle(145, 165, 20, 20));
        add(lblSessoM, null);
        optMaschio.setBounds(new Rectangle(140, 178, 25, 25));
        add(optMaschio, null);
        lblSessoF.setBounds(new Rectangle(170, 165, 20, 20));
        add(lblSessoF, null);
        optFemmina.setBounds(new Rectangle(165, 178, 25, 25));
        add(optFemmina, null);
        lblAd.setBounds(new Rectangle(225, 165, 20, 20));
        add(lblAd, null);
        optAdulto.setBounds(new Rectangle(225, 178, 25, 25));
        add(optAdulto, null);
        lblCh.setBounds(new Rectangle(255, 165, 20, 20));
        add(lblCh, null);
        optChild.setBounds(new Rectangle(255, 178, 25, 25));
        add(optChild, null);
        lblIn.setBounds(new Rectangle(285, 165, 20, 20));
        add(lblIn, null);
        optInfant.setBounds(new Rectangle(285, 178, 25, 25));
        add(optInfant, null);
        lblPassaporto.setBounds(new Rectangle(310, 165, 100, 15));
        add(lblPassaporto, null);
        stxPassaporto.setBounds(new Rectangle(310, 180, 460, 20));
        add(stxPassaporto, null);
        lblCap.setBounds(new Rectangle(20, 205, 80, 15));
        add(lblCap, null);
        stxCap.setBounds(new Rectangle(20, 220, 80, 20));
        add(stxCap, null);
        lblIndirizzo.setBounds(new Rectangle(105, 205, 205, 15));
        add(lblIndirizzo, null);
        stxIndirizzo.setBounds(new Rectangle(105, 220, 295, 20));
        add(stxIndirizzo, null);
        lblCitta.setBounds(new Rectangle(400, 205, 335, 15));
        add(lblCitta, null);
        stxCitta.setBounds(new Rectangle(400, 220, 370, 20));
        add(stxCitta, null);
        btnAnnulla.setBounds(new Rectangle(20, 250, 100, 20));
        add(btnAnnulla, null);
        btnSalva.setBounds(new Rectangle(345, 250, 100, 20));
        add(btnSalva, null);
        // The grid takes its bounds through SetBounds, and the panel receives grdPartecipanti.sp
        // rather than the TableData object, so sp is the component that actually appears.
        grdPartecipanti.SetBounds(new Rectangle(20, 280, 750, 145));
        add(grdPartecipanti.sp, null);
        // btnAssocia and btnElimina sit at y 505, below the counter block that ends at y 475 (455
        // + 20), at the left and right ends of the grid's width.
        btnAssocia.setBounds(new Rectangle(20, 505, 100, 20));
        add(btnAssocia, null);
        btnElimina.setBounds(new Rectangle(670, 505, 100, 20));
        add(btnElimina, null);
        // These counters lie from y 430 to 475, below the grid, which runs from y 280 to y 425.
        lblMezzoPax.setBounds(new Rectangle(175, 430, 40, 20));
        add(lblMezzoPax, null);
        lblMezzoAssegnati.setBounds(new Rectangle(230, 430, 60, 20));
        add(lblMezzoAssegnati, null);
        lblSistemazionePax.setBounds(new Rectangle(440, 430, 40, 20));
        add(lblSistemazionePax, null);
        lblSistemazioneAssegnati.setBounds(new Rectangle(505, 430, 60, 20));
        add(lblSistemazioneAssegnati, null);
        btnMezzo.setBounds(new Rectangle(60, 455, 100, 20));
        btnMezzo.setForeground(Color.RED);
        add(btnMezzo, null);
        snuMezzoPax.setBounds(new Rectangle(175, 455, 40, 20));
        add(snuMezzoPax, null);
        snuMezzoAssegnati.setBounds(new Rectangle(230, 455, 40, 20));
        add(snuMezzoAssegnati, null);
        btnSistemazione.setBounds(new Rectangle(325, 455, 100, 20));
        btnSistemazione.setForeground(Color.RED);
        add(btnSistemazione, null);
        snuSistemazionePax.setBounds(new Rectangle(440, 455, 40, 20));
        add(snuSistemazionePax, null);
        snuSistemazioneAssegnati.setBounds(new Rectangle(505, 455, 40, 20));
        add(snuSistemazioneAssegnati, null);
        // With x 345 and width 100 the centre is at 395, near the middle of the 800-wide panel;
        // btnSalva above uses the same x.
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        add(btnUscita, null);
        // With a null layout the bounds set above are kept exactly as given.
        setLayout(null);
        setBounds(new Rectangle(0, 0, 800, 600));
        // The two header panels are added last and get no bounds here. In Swing a later add gets a
        // lower z-order, so they paint beneath earlier controls wherever they overlap.
        add(pnlIntestazionePratica, null);
        add(titleBar, null);
    }

	
	/**
	 * Has no logic of its own and forwards to boLogic.eng.Activate(); it relies on boLogic, which
	 * the constructor creates first.
	 */
	public void Activate()
	{
		boLogic.eng.Activate();
	}
}
