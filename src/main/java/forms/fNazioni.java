/*
 * Lays out a maintenance form on absolute coordinates: a code, a state, Intrastat and blacklist
 * check boxes, description, nationality, a continent combo, two search fields with a search
 * button, a results grid and action buttons. The constructor creates the boNazioni logic object
 * with this panel, places every component through jbInit, and then reports success or failure back
 * to that object. applyResources fills label, button and title texts from numbered resources
 * fetched through boLogic. Activate passes activation on to the logic object's eng.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fNazioni extends GpsPanel{

	private static final long serialVersionUID = 6617157696434054100L;
	
	//***** Livello logico 
	boNazioni boLogic;
	
	//***** Componenti GUI
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Each component is created by its field initializer, which runs after the GpsPanel super
	 * constructor and before the constructor body, so all of them already exist when boNazioni is
	 * built with this panel.
	 */
	OtsCode scoCodice = new OtsCode();
	GpsText stxStato = new GpsText();
	GpsText stxDescrizione = new GpsText();
	GpsText stxNazionalita = new GpsText();
	ComboData cmbContinente = new ComboData();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblNazionalita = new GpsLabel();
	GpsLabel lblContinente = new GpsLabel();
	GpsLabel lblBlacklist = new GpsLabel();
	GpsLabel lblIntrastat = new GpsLabel();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblStato = new GpsLabel();
	OtsButton btnAnnulla = new OtsButton();
	TableData grdNazioni = new TableData();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsCheckBox chkBlacklist = new OtsCheckBox();
	OtsCheckBox chkIntrastat = new OtsCheckBox();
	GpsText stxFindCodice = new GpsText();
	GpsText stxFindDescrizione = new GpsText();
	OtsButton btnCerca = new OtsButton();

	//***** CTOR
	public fNazioni(fMain MainForm) {
		super(MainForm);
		// The logic object is created before the try block so that either outcome of jbInit can be
		// reported to it.
		this.boLogic = new boNazioni(this); 

		try {
			// If jbInit throws, InitializeComponentsTerminated is skipped. Any exception from
			// jbInit or from that notification goes to InitializeComponentsException instead of
			// leaving the constructor.
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception E){
			boLogic.InitializeComponentsException(E);
		} 
	}

	/** Imposta i testi dei componenti dalle risorse **/
	@Override
	public void applyResources(){
		// Resource indexes are not in screen order: for example, lblStato takes 1 and titleBar
		// takes 6. Indexes 1 to 15 are all in use, so a new text needs index 16 or above.
		lblDescrizione.setText(boLogic.getResource(2));
		lblNazionalita.setText(boLogic.getResource(7));
		lblContinente.setText(boLogic.getResource(9));
		btnSalva.setText(boLogic.getResource(3));
		btnNuovo.setText(boLogic.getResource(4));
		lblCodice.setText(boLogic.getResource(5));
		lblStato.setText(boLogic.getResource(1));
		titleBar.setTitolo(boLogic.getResource(6));
		btnAnnulla.setText(boLogic.getResource(8));
		btnStampa.setText(boLogic.getResource(12));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(11));
		btnCerca.setText(boLogic.getResource(13));
		lblBlacklist.setText(boLogic.getResource(14));
		lblIntrastat.setText(boLogic.getResource(15));

	}
	
	/** Posiziona e aggiunge i componenti al pannello **/
	private void jbInit() throws Exception {
		
		// Bounds are absolute pixels (x, y, width, height), honoured because setLayout(null) is
		// applied at the end. Rows are 25 px apart: code, state and check boxes at y=80,
		// description 105, nationality 130, continent 155, Salva/Nuovo/Annulla 180 and search
		// fields 205.
		lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblCodice, null);
		scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
		this.add(scoCodice, null);
		lblStato.setBounds(new Rectangle(170, 80, 70, 20));
		this.add(lblStato, null);
		stxStato.setBounds(new Rectangle(250, 80, 55, 20));
		this.add(stxStato, null);
		chkIntrastat.setBounds(new Rectangle(315, 80, 25, 20));
		this.add(chkIntrastat, null);
		lblIntrastat.setBounds(new Rectangle(345, 80, 50, 20));
		this.add(lblIntrastat, null);
		chkBlacklist.setBounds(new Rectangle(400, 80, 25, 20));
		this.add(chkBlacklist, null);
		lblBlacklist.setBounds(new Rectangle(430, 80, 1580, 20));
		this.add(lblBlacklist, null);
		stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
		this.add(lblDescrizione, null);
		lblNazionalita.setBounds(new Rectangle(20, 130, 115, 20));
		this.add(lblNazionalita, null);
		stxNazionalita.setBounds(new Rectangle(110, 130, 660, 20));
		this.add(stxNazionalita, null);
		lblContinente.setBounds(new Rectangle(20, 155, 115, 20));
		this.add(lblContinente, null);
		cmbContinente.setBounds(new Rectangle(110, 155, 350, 20));
		this.add(cmbContinente, null);
		btnSalva.setBounds(new Rectangle(345, 180, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 180, 100, 20));
		this.add(btnNuovo, null);
		btnAnnulla.setBounds(new Rectangle(20, 180, 100, 20));
		this.add(btnAnnulla, null);
		stxFindCodice.setBounds(new Rectangle(20, 205, 100, 20));
		this.add(stxFindCodice, null);
		stxFindDescrizione.setBounds(new Rectangle(122, 205, 400, 20));
		this.add(stxFindDescrizione, null);
		btnCerca.setBounds(new Rectangle(535, 205, 100, 20));
		this.add(btnCerca, null);
		// The grid is sized through TableData's own SetBounds, and its sp member, not the
		// TableData object, is what gets added to the panel.
		grdNazioni.SetBounds(new Rectangle(20, 230, 750, 300));
		this.add(grdNazioni.sp, null);
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		// titleBar gets no bounds here and is added last. In AWT z-order the earliest-added
		// component is on top, so titleBar sits beneath any component it overlaps.
		this.add(titleBar, null);
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));


	}

	/**
	 * Activation is forwarded to the eng object held by the boNazioni instance.
	 */
	@Override
	public void Activate(){
		((boNazioni)boLogic).eng.Activate();
		return;
	}
	

}
