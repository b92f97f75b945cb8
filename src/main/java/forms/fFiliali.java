/*
 * Builds a fixed-size form for editing branch records, with labels, text and number fields, combo
 * boxes, check boxes, image areas and buttons, all placed at absolute pixel positions. The fields
 * are split across two tab pages (registry details and accounting data), and a further panel holds
 * letterhead and footer settings. The constructor first creates a boFiliali logic object bound to
 * this panel and then lays everything out in jbInit. Afterwards it reports success or the thrown
 * exception back to that logic object. Visible texts and tab titles are filled in later by
 * applyResources from numbered resources, and Activate forwards to the logic object's eng field.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCF;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsImage;
import controls.OtsPI;
import controls.OtsTextArea;

import java.awt.Rectangle;

/**
 * Look & feel dei filiali.
 *
 */
public class fFiliali extends GpsPanel {

	/**
	 * Serialization version for this panel class; keep it unchanged unless serialized forms of
	 * older layouts must stop being readable.
	 */
	private static final long serialVersionUID = 8659531201103021253L;

	/**
	 * Logic object for the form, created in the constructor with this panel. It supplies every
	 * text through getResource, receives the initialization outcome, and its eng field handles
	 * Activate.
	 */
	boFiliali boLogic;
	
	/**
	 * Added to the panel in jbInit; besides showing the title, its fontBold12, colorTitleRED and
	 * colorTitleBLUE fields are reused to style several labels, and applyResources sets its title
	 * from resource 34.
	 */
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Placed at the top-left of the registry page with a small 40x20 box, next to chkMaster at
	 * x=100.
	 */
	ComboData cmbAzienda = new ComboData();
	OtsCheckBox chkMaster = new OtsCheckBox();
	GpsPanel pnlAnagraficaFiliali = new GpsPanel();
	OtsCode scoFiliale = new OtsCode();
	/**
	 * The text field and cmbRagioneSociale below share the same origin (130,60) on the registry
	 * page; the combo is wider, 495 against 405 pixels.
	 */
	GpsText stxRagioneSociale = new GpsText();
	ComboData cmbRagioneSociale = new ComboData();
	OtsCF scfCodiceFiscale = new OtsCF();
	OtsPI spiPartitaIva = new OtsPI();
	GpsText stxIndirizzo = new GpsText();
	GpsText stxCap = new GpsText();
	GpsText stxLocalita = new GpsText();
	/**
	 * The only public control field, so code outside the class can read or set the province text
	 * directly.
	 */
	public GpsText stxProvincia = new GpsText();
	GpsLabel lblInternet = new GpsLabel();
	GpsText stxTelefono = new GpsText();
	ComboData cmbNazione = new ComboData();
	GpsText stxEMail = new GpsText();
	GpsText stxInternet = new GpsText();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsLabel lblTitoloDatiAnagrafici = new GpsLabel();
	GpsLabel lblFiliale = new GpsLabel();
	GpsLabel lblMaxSessions = new GpsLabel();
	GpsNumber snuMaxSessions = new GpsNumber();
	GpsLabel lblCap = new GpsLabel();
	GpsLabel lblCodiceFiscale = new GpsLabel();
	GpsLabel lblNazione = new GpsLabel();
	GpsLabel lblIndirizzo = new GpsLabel();
	GpsLabel lblLocalita = new GpsLabel();
	GpsLabel lblPartitaIva = new GpsLabel();
	GpsLabel lblTelefono = new GpsLabel();
	GpsLabel lblProvincia = new GpsLabel();
	GpsLabel lblRagioneSociale = new GpsLabel();
	GpsLabel lblEMail = new GpsLabel();
	/**
	 * Placed through its scroll pane, not directly, at (190,255) and 540x70 on the registry page.
	 */
	OtsTextArea stxDicituraEC = new OtsTextArea();
	GpsLabel lblDescrizioneEC = new GpsLabel();
	GpsText stxFax = new GpsText();
	GpsLabel lblFax = new GpsLabel();
	GpsLabel lblTitoloStampe = new GpsLabel();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnDatiContabilita = new OtsButton();
	GpsPanel pnlDatiContabilitaFiliali = new GpsPanel();
	ComboData cmbBanche = new ComboData();
	ComboData cmbBanche2 = new ComboData();
	ComboData cmbBanche3 = new ComboData();
	ComboData cmbValuta = new ComboData();
	OtsButton btnNuovoProfiloCommissioni = new OtsButton();
	OtsButton btnNuovoProfiloFEE = new OtsButton();
	OtsButton btnSalvaContabilita = new OtsButton();
	OtsButton btnAnnullaContabilita = new OtsButton();
	GpsLabel lblValuta = new GpsLabel();
	GpsNumber snuSlittamentoIva74Ter = new GpsNumber();
	GpsLabel lblSlittamentoIva74Ter = new GpsLabel();
	GpsLabel lblBolloEC = new GpsLabel();
	GpsNumber snuBolloEC = new GpsNumber();
	GpsLabel lblBolloFatture = new GpsLabel();
	GpsNumber snuBolloFatture = new GpsNumber();
	GpsNumber snuImportoBollo = new GpsNumber();
	GpsNumber snuScontoMax = new GpsNumber();
	GpsLabel lblImportoBollo = new GpsLabel();
	GpsLabel lblScontoMax = new GpsLabel();
	GpsText stxBarratoInFattura = new GpsText();
	GpsLabel lblBarratoInFattura = new GpsLabel();
	GpsLabel lblTitoloDatiContabili = new GpsLabel();
	OtsButton btnNuovoValuta = new OtsButton();
	GpsLabel lblPathDocumenti = new GpsLabel();
	GpsText stxPathDocumenti = new GpsText();
	GpsLabel lblProfiloFEE = new GpsLabel();
	ComboData cmbProfiloFEE = new ComboData();
	GpsLabel lblProfiloCommissioni = new GpsLabel();
	ComboData cmbProfiloCommissioni = new ComboData();
	OtsButton btnImmagineIntestazione = new OtsButton();
	OtsButton btnImmaginePiePagina = new OtsButton();
	OtsCheckBox chkLogo2Sfondo = new OtsCheckBox();
	OtsButton btnBanche = new OtsButton();
	OtsButton btnBanche2 = new OtsButton();
	OtsButton btnBanche3 = new OtsButton();
	GpsTabbedPane tbPane = new GpsTabbedPane();
	GpsLabel lblBanca = new GpsLabel();
	GpsLabel lblBanca2 = new GpsLabel();
	GpsLabel lblBanca3 = new GpsLabel();
	GpsLabel lblDicituraPiePagina = new GpsLabel();
	GpsLabel lblAlignPiePagina = new GpsLabel();
	GpsLabel lblTipoPiePagina = new GpsLabel();
	GpsLabel lblImmagineIntestazione = new GpsLabel();
	GpsLabel lblLogo2Sfondo = new GpsLabel();
	GpsLabel lblImmaginePiePagina = new GpsLabel();
	GpsLabel lblStampaECCartaIntestata = new GpsLabel();
	GpsLabel lblStampaFattureCartaIntestata = new GpsLabel();
	/**
	 * Holds the footer type, alignment, footer text, header and footer images, and the two
	 * letterhead check boxes, all laid out in jbInit.
	 */
	GpsPanel pnlCartaIntestata = new GpsPanel();
	OtsTextArea stxDicituraPiePagina = new OtsTextArea();
	ComboData cmbAlignPiePagina = new ComboData();
	ComboData cmbTipoPiePagina = new ComboData();
	/**
	 * Built with this during field initialization, which Java runs after super(parent) returns but
	 * before the constructor body assigns boLogic, so boLogic is still null at that point.
	 */
	OtsImage imgImmagineIntestazione = new OtsImage(this);
	OtsImage imgImmaginePiePagina = new OtsImage(this);
	OtsCheckBox chkCartaIntestataEC = new OtsCheckBox();
	OtsCheckBox chkCartaIntestataFatture = new OtsCheckBox();

	/**
	 * Order matters: the parent constructor runs first, then all field initializers create the
	 * controls, then the logic object is built, then the controls are laid out, and only then is
	 * the logic object told that initialization finished.
	 */
	public fFiliali(fMain parent) {
		super(parent);
		
		// Created before jbInit, so the logic object receives a panel whose controls already exist
		// but have no position or text yet.
		boLogic = new boFiliali(this);
		// An exception from jbInit or from InitializeComponentsTerminated is handed to
		// InitializeComponentsException instead of leaving the constructor, so the form object is
		// still returned after a failure.
		try {
			jbInit();
			// Azioni successive all'inizializzazione degli oggetti funzionali e grafici dell'F/S
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e) {
			// Azioni conseguenti all'errore durante l'inizializzazione
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Sets every visible text from numbered resources. Several ids are shared: 59 serves btnNuovo,
	 * btnNuovoProfiloCommissioni, btnNuovoProfiloFEE and btnNuovoValuta; 18 both save buttons; 60
	 * both cancel buttons; 110 the three bank labels and 111 the three bank buttons. Changing one
	 * of these resources changes all its users.
	 */
	@Override
	public void applyResources() {
		lblInternet.setText(boLogic.getResource(8));
		btnSalva.setText(boLogic.getResource(18));
		btnUscita.setText(boLogic.getResource(19));
		lblFiliale.setText(boLogic.getResource(21));
		// Ids are not in screen order: resource 36 sits between 21 and 22 here, so look up each
		// control by its own id.
		lblMaxSessions.setText(boLogic.getResource(36));		
		lblCap.setText(boLogic.getResource(22));
		lblCodiceFiscale.setText(boLogic.getResource(23));
		lblNazione.setText(boLogic.getResource(24));
		lblIndirizzo.setText(boLogic.getResource(25));
		lblLocalita.setText(boLogic.getResource(26));
		lblPartitaIva.setText(boLogic.getResource(27));
		lblTelefono.setText(boLogic.getResource(28));
		lblProvincia.setText(boLogic.getResource(29));
		lblValuta.setText(boLogic.getResource(30));
		lblRagioneSociale.setText(boLogic.getResource(31));
		lblImmagineIntestazione.setText(boLogic.getResource(32));
		lblLogo2Sfondo.setText(boLogic.getResource(39));
		lblImmaginePiePagina.setText(boLogic.getResource(33));
		lblEMail.setText(boLogic.getResource(35));
		lblSlittamentoIva74Ter.setText(boLogic.getResource(37));
		lblBolloEC.setText(boLogic.getResource(38));
		lblBolloFatture.setText(boLogic.getResource(40));
		lblImportoBollo.setText(boLogic.getResource(44));
		lblDescrizioneEC.setText(boLogic.getResource(46));
		lblScontoMax.setText(boLogic.getResource(47));
		lblStampaECCartaIntestata.setText(boLogic.getResource(48));
		lblStampaFattureCartaIntestata.setText(boLogic.getResource(49));
		lblBarratoInFattura.setText(boLogic.getResource(53));
		lblFax.setText(boLogic.getResource(56));
		lblTitoloStampe.setText(boLogic.getResource(58));
		btnNuovo.setText(boLogic.getResource(59));
		btnAnnulla.setText(boLogic.getResource(60));
		btnElimina.setText(boLogic.getResource(61));
		btnDatiContabilita.setText(boLogic.getResource(62));
		lblPathDocumenti.setText(boLogic.getResource(50));
		lblProfiloFEE.setText(boLogic.getResource(63));
		btnNuovoProfiloCommissioni.setText(boLogic.getResource(59));
		lblProfiloCommissioni.setText(boLogic.getResource(64));
		btnNuovoProfiloFEE.setText(boLogic.getResource(59));
		btnSalvaContabilita.setText(boLogic.getResource(18));
		btnAnnullaContabilita.setText(boLogic.getResource(60));
		btnNuovoValuta.setText(boLogic.getResource(59));
		lblBanca.setText(boLogic.getResource(110));
		lblBanca2.setText(boLogic.getResource(110));
		lblBanca3.setText(boLogic.getResource(110));
		btnBanche.setText(boLogic.getResource(111));
		btnBanche2.setText(boLogic.getResource(111));
		btnBanche3.setText(boLogic.getResource(111));
		titleBar.setTitolo(boLogic.getResource(34));
		lblTipoPiePagina.setText(boLogic.getResource(65));	
		lblAlignPiePagina.setText(boLogic.getResource(66));	
		lblDicituraPiePagina.setText(boLogic.getResource(67));	
		
		// The two pages are added to the tabbed pane only here, not in jbInit, because their tab
		// titles come from resources 20 and 57; the registry page is added first, so it is the
		// first tab.
		tbPane.addTab(boLogic.getResource(20), pnlAnagraficaFiliali);
		tbPane.addTab(boLogic.getResource(57), pnlDatiContabilitaFiliali);
		
	}

	/**
	 * Lays out all controls with absolute coordinates. Every container used here has a null
	 * layout, so each control appears exactly where its Rectangle(x, y, width, height) puts it.
	 */
	private void jbInit() throws Exception {
		
		// With a null layout the panel does not size its children, so a child added without
		// setBounds would have zero size and not appear.
		pnlAnagraficaFiliali.setLayout(null);
		pnlAnagraficaFiliali.setBounds(new Rectangle(0, 40, 750, 570));
		pnlDatiContabilitaFiliali.setLayout(null);
		pnlDatiContabilitaFiliali.setBounds(new Rectangle(0, 50, 750, 550));
		
		// At (20,50) with size 750x550, the tabbed pane's right edge is 770 and its bottom edge is
		// 600, matching the 800x600 size set for this panel at the end of jbInit.
		tbPane.setBounds(new Rectangle(20,50,750,550));

		// Both top-level children go straight onto this panel; all other controls are placed on
		// the page panels or on pnlCartaIntestata.
		this.add(tbPane, null);
		this.add(titleBar, null);
		cmbAzienda.setBounds(new Rectangle(0, 0, 40, 20));
		pnlAnagraficaFiliali.add(cmbAzienda, null);
		chkMaster.setBounds(new Rectangle(100, 0, 40, 20));
		pnlAnagraficaFiliali.add(chkMaster, null);
		cmbRagioneSociale.setBounds(new Rectangle(130, 60, 495, 20));
		pnlAnagraficaFiliali.add(cmbRagioneSociale, null);
		scoFiliale.setBounds(new Rectangle(130, 35, 50, 20));
		pnlAnagraficaFiliali.add(scoFiliale, null);
		
		// The session limit label is styled in red bold from titleBar, unlike the other field
		// labels on this page.
		lblMaxSessions.setBounds(new Rectangle(220, 35, 100, 20));
		lblMaxSessions.setForeground(titleBar.colorTitleRED);
		lblMaxSessions.setFont(titleBar.fontBold12);
		pnlAnagraficaFiliali.add(lblMaxSessions, null);		
		snuMaxSessions.setBounds(new Rectangle(300, 35, 50, 20));
		pnlAnagraficaFiliali.add(snuMaxSessions, null);
				
		stxRagioneSociale.setBounds(new Rectangle(130, 60, 405, 20));
		pnlAnagraficaFiliali.add(stxRagioneSociale, null);
		scfCodiceFiscale.setBounds(new Rectangle(130, 85, 150, 20));
		pnlAnagraficaFiliali.add(scfCodiceFiscale, null);
		spiPartitaIva.setBounds(new Rectangle(575, 85, 155, 20));
		pnlAnagraficaFiliali.add(spiPartitaIva, null);
		stxIndirizzo.setBounds(new Rectangle(130, 110, 350, 20));
		pnlAnagraficaFiliali.add(stxIndirizzo, null);
		stxCap.setBounds(new Rectangle(130, 135, 50, 20));
		pnlAnagraficaFiliali.add(stxCap, null);
		stxLocalita.setBounds(new Rectangle(250, 135, 235, 20));
		pnlAnagraficaFiliali.add(stxLocalita, null);
		stxProvincia.setBounds(new Rectangle(575, 135, 45, 20));
		pnlAnagraficaFiliali.add(stxProvincia, null);
		// Registry rows step by 25 pixels: code at y=35, company name at 60, tax codes at 85,
		// address and country at 110, postcode, town and province at 135, phone and fax at 160,
		// web and e-mail at 185.
		lblInternet.setBounds(new Rectangle(20, 185, 45, 20));
		pnlAnagraficaFiliali.add(lblInternet, null);
		stxTelefono.setBounds(new Rectangle(130, 160, 150, 20));
		pnlAnagraficaFiliali.add(stxTelefono, null);
		cmbNazione.setBounds(new Rectangle(575, 110, 155, 21));
		cmbNazione.setBounds(new Rectangle(575, 110, 155, 21));
		pnlAnagraficaFiliali.add(cmbNazione, null);
		stxEMail.setBounds(new Rectangle(435, 185, 305, 20));
		pnlAnagraficaFiliali.add(stxEMail, null);
		stxInternet.setBounds(new Rectangle(130, 185, 225, 20));
		pnlAnagraficaFiliali.add(stxInternet, null);
		btnSalva.setBounds(new Rectangle(295, 445, 150, 20));
		pnlAnagraficaFiliali.add(btnSalva, null);
		btnUscita.setBounds(new Rectangle(295, 470, 150, 20));
		pnlAnagraficaFiliali.add(btnUscita, null);
		lblTitoloDatiAnagrafici.setBounds(new Rectangle(10, 10, 155, 20));
		pnlAnagraficaFiliali.add(lblTitoloDatiAnagrafici, null);
		lblFiliale.setBounds(new Rectangle(20, 35, 95, 20));
		pnlAnagraficaFiliali.add(lblFiliale, null);
		lblCap.setBounds(new Rectangle(20, 135, 30, 20));
		pnlAnagraficaFiliali.add(lblCap, null);
		lblCodiceFiscale.setBounds(new Rectangle(20, 85, 90, 20));
		pnlAnagraficaFiliali.add(lblCodiceFiscale, null);
		lblNazione.setBounds(new Rectangle(495, 110, 100, 20));
		pnlAnagraficaFiliali.add(lblNazione, null);
		lblIndirizzo.setBounds(new Rectangle(20, 110, 55, 20));
		pnlAnagraficaFiliali.add(lblIndirizzo, null);
		lblLocalita.setBounds(new Rectangle(195, 135, 50, 20));
		pnlAnagraficaFiliali.add(lblLocalita, null);
		lblPartitaIva.setBounds(new Rectangle(495, 85, 100, 20));
		pnlAnagraficaFiliali.add(lblPartitaIva, null);
		lblTelefono.setBounds(new Rectangle(20, 160, 60, 20));
		pnlAnagraficaFiliali.add(lblTelefono, null);
		lblProvincia.setBounds(new Rectangle(495, 135, 60, 20));
		pnlAnagraficaFiliali.add(lblProvincia, null);
		lblRagioneSociale.setBounds(new Rectangle(20, 60, 100, 20));
		pnlAnagraficaFiliali.add(lblRagioneSociale, null);
		lblEMail.setBounds(new Rectangle(370, 185, 125, 20));
		pnlAnagraficaFiliali.add(lblEMail, null);
		// The text area is placed and added through getScrollpane(), so the scroll pane is what
		// sits on the page and provides scrolling around the text area.
		stxDicituraEC.getScrollpane().setBounds(new Rectangle(190, 255, 540, 70));
		pnlAnagraficaFiliali.add(stxDicituraEC.getScrollpane(), null);
		lblDescrizioneEC.setBounds(new Rectangle(20, 250, 585, 20));
		pnlAnagraficaFiliali.add(lblDescrizioneEC, null);
		stxFax.setBounds(new Rectangle(335, 160, 150, 20));
		pnlAnagraficaFiliali.add(stxFax, null);
		lblFax.setBounds(new Rectangle(295, 160, 55, 20));
		pnlAnagraficaFiliali.add(lblFax, null);
		lblTitoloStampe.setBounds(new Rectangle(20, 225, 200, 20));
		pnlAnagraficaFiliali.add(lblTitoloStampe, null);
		btnNuovo.setBounds(new Rectangle(630, 60, 100, 20));
		pnlAnagraficaFiliali.add(btnNuovo, null);
		// Bottom action buttons share y=445 in three columns at x=20, 295 and 580, each 150 wide.
		// The last ends at 730, inside the 750-pixel page; btnUscita sits below the middle one at
		// y=470.
		btnAnnulla.setBounds(new Rectangle(20, 445, 150, 20));
		pnlAnagraficaFiliali.add(btnAnnulla, null);
		btnElimina.setBounds(new Rectangle(580, 445, 150, 20));
		pnlAnagraficaFiliali.add(btnElimina, null);
		btnDatiContabilita.setBounds(new Rectangle(490, 425, 150, 20));
		lblPathDocumenti.setBounds(new Rectangle(20, 380, 195, 15));
		pnlAnagraficaFiliali.add(lblPathDocumenti, null);
		stxPathDocumenti.setBounds(new Rectangle(190, 380, 540, 20));
		pnlAnagraficaFiliali.add(stxPathDocumenti, null);
		btnSalvaContabilita.setBounds(new Rectangle(435, 480, 100, 20));
		btnAnnullaContabilita.setBounds(new Rectangle(220, 480, 100, 20));
		
		// Accounting page rows: banks at y=15, 40 and 65, profiles at 90 and 115, then currency at
		// 315, VAT shift at 340, maximum discount at 365 and stamp duty rows from 390 down to
		// about 445.
		lblBolloEC.setBounds(new Rectangle(20, 390, 180, 20));
		pnlDatiContabilitaFiliali.add(lblBolloEC, null);
		snuBolloEC.setBounds(new Rectangle(220, 390, 100, 20));
		pnlDatiContabilitaFiliali.add(snuBolloEC, null);
		lblBolloFatture.setBounds(new Rectangle(20, 420, 180, 20));
		pnlDatiContabilitaFiliali.add(lblBolloFatture, null);
		snuBolloFatture.setBounds(new Rectangle(220, 415, 100, 20));
		pnlDatiContabilitaFiliali.add(snuBolloFatture, null);
		snuImportoBollo.setBounds(new Rectangle(220, 440, 100, 20));
		pnlDatiContabilitaFiliali.add(snuImportoBollo, null);
		snuScontoMax.setBounds(new Rectangle(220, 365, 100, 20));
		pnlDatiContabilitaFiliali.add(snuScontoMax, null);
		lblImportoBollo.setBounds(new Rectangle(20, 445, 165, 20));
		pnlDatiContabilitaFiliali.add(lblImportoBollo, null);
		lblScontoMax.setBounds(new Rectangle(20, 365, 180, 20));
		pnlDatiContabilitaFiliali.add(lblScontoMax, null);
		// Each bank row uses the same three columns: label at x=20 and 200 wide, combo from x=220
		// to 615, button from x=630 to 730. The two profile rows and the currency row follow the
		// same grid.
		lblBanca.setBounds(new Rectangle(20, 15, 200, 20));
		pnlDatiContabilitaFiliali.add(lblBanca, null);
		cmbBanche.setBounds(new Rectangle(220, 15, 395, 20));
		pnlDatiContabilitaFiliali.add(cmbBanche, null);
		btnBanche.setBounds(new Rectangle(630, 15, 100, 20));
		pnlDatiContabilitaFiliali.add(btnBanche, null);
		lblBanca2.setBounds(new Rectangle(20, 40, 200, 20));
		pnlDatiContabilitaFiliali.add(lblBanca2, null);
		cmbBanche2.setBounds(new Rectangle(220, 40, 395, 20));
		pnlDatiContabilitaFiliali.add(cmbBanche2, null);
		btnBanche2.setBounds(new Rectangle(630, 40, 100, 20));
		pnlDatiContabilitaFiliali.add(btnBanche2, null);
		lblBanca3.setBounds(new Rectangle(20, 65, 200, 20));
		pnlDatiContabilitaFiliali.add(lblBanca3, null);
		cmbBanche3.setBounds(new Rectangle(220, 65, 395, 20));
		pnlDatiContabilitaFiliali.add(cmbBanche3, null);
		btnBanche3.setBounds(new Rectangle(630, 65, 100, 20));
		pnlDatiContabilitaFiliali.add(btnBanche3, null);
		lblProfiloCommissioni.setBounds(new Rectangle(20, 90, 200, 20));
		pnlDatiContabilitaFiliali.add(lblProfiloCommissioni, null);
		cmbProfiloCommissioni.setBounds(new Rectangle(220, 90, 395, 20));
		pnlDatiContabilitaFiliali.add(cmbProfiloCommissioni, null);
		btnNuovoProfiloCommissioni.setBounds(new Rectangle(630, 90, 100, 20));
		pnlDatiContabilitaFiliali.add(btnNuovoProfiloCommissioni, null);
		lblProfiloFEE.setBounds(new Rectangle(20, 115, 200, 20));
		pnlDatiContabilitaFiliali.add(lblProfiloFEE, null);
		cmbProfiloFEE.setBounds(new Rectangle(220, 115, 395, 20));
		pnlDatiContabilitaFiliali.add(cmbProfiloFEE, null);
		btnNuovoProfiloFEE.setBounds(new Rectangle(630, 115, 100, 20));
		pnlDatiContabilitaFiliali.add(btnNuovoProfiloFEE, null);
		lblValuta.setBounds(new Rectangle(20, 315, 170, 20));
		pnlDatiContabilitaFiliali.add(lblValuta, null);
		cmbValuta.setBounds(new Rectangle(220, 315, 390, 20));
		pnlDatiContabilitaFiliali.add(cmbValuta, null);
		btnNuovoValuta.setBounds(new Rectangle(630, 315, 100, 20));
		pnlDatiContabilitaFiliali.add(btnNuovoValuta, null);
		// A narrow 35-pixel number field; the field for invoice crossing on the same row starts at
		// x=395.
		snuSlittamentoIva74Ter.setBounds(new Rectangle(220, 340, 35, 20));
		pnlDatiContabilitaFiliali.add(snuSlittamentoIva74Ter, null);
		lblSlittamentoIva74Ter.setBounds(new Rectangle(20, 340, 180, 20));
		pnlDatiContabilitaFiliali.add(lblSlittamentoIva74Ter, null);
		stxBarratoInFattura.setBounds(new Rectangle(395, 340, 35, 20));
		pnlDatiContabilitaFiliali.add(stxBarratoInFattura, null);
		lblBarratoInFattura.setBounds(new Rectangle(300, 340, 125, 20));
		pnlDatiContabilitaFiliali.add(lblBarratoInFattura, null);
		// A y of -5 puts the top of this title five pixels above the accounting page's upper edge.
		lblTitoloDatiContabili.setBounds(new Rectangle(20, -5, 200, 20));
		pnlDatiContabilitaFiliali.add(lblTitoloDatiContabili, null);
	
		// Letterhead rows start at y=35 with the footer type, then the alignment at 60 and the
		// footer text at 85. The text's scroll pane is 70 high, so the next row starts at 160 (85
		// + 70 + 5).
		lblTipoPiePagina.setBounds(new Rectangle(20, 35, 170, 20));
		pnlCartaIntestata.add(lblTipoPiePagina, null);		
		cmbTipoPiePagina.setBounds(new Rectangle(175, 35, 150, 20));
		pnlCartaIntestata.add(cmbTipoPiePagina, null);
		
		lblAlignPiePagina.setBounds(new Rectangle(20, 60, 170, 20));
		pnlCartaIntestata.add(lblAlignPiePagina, null);		
		cmbAlignPiePagina.setBounds(new Rectangle(175, 60, 150, 20));
		pnlCartaIntestata.add(cmbAlignPiePagina, null);
		
		lblDicituraPiePagina.setBounds(new Rectangle(20, 85, 170, 20));
		pnlCartaIntestata.add(lblDicituraPiePagina, null);
		// As with stxDicituraEC, the footer text area is added through its scroll pane.
		stxDicituraPiePagina.getScrollpane().setBounds(new Rectangle(175, 85, 500, 70));
		pnlCartaIntestata.add(stxDicituraPiePagina.getScrollpane(), null);
		
		lblImmagineIntestazione.setBounds(new Rectangle(20, 160, 180, 20));
		pnlCartaIntestata.add(lblImmagineIntestazione, null);
		
		// The background-logo check box and its label sit at y=185, to the left of the header
		// image area, which spans x=175 to 675.
		chkLogo2Sfondo.setBounds(new Rectangle(20, 185, 20, 20));
		pnlCartaIntestata.add(chkLogo2Sfondo, null);
		lblLogo2Sfondo.setBounds(new Rectangle(45, 185, 180, 20));
		pnlCartaIntestata.add(lblLogo2Sfondo, null);
		// Header image area is 500x130 and spans y=160 to 290. The footer image below starts at
		// y=295 and ends at 425, just above the two check boxes at y=430.
		imgImmagineIntestazione.setBounds(new Rectangle(175, 160, 500, 130));
		pnlCartaIntestata.add(imgImmagineIntestazione, null);
		
		lblImmaginePiePagina.setBounds(new Rectangle(20, 295, 130, 20));
		pnlCartaIntestata.add(lblImmaginePiePagina, null);
		imgImmaginePiePagina.setBounds(new Rectangle(175, 295, 500, 130));
		pnlCartaIntestata.add(imgImmaginePiePagina, null);		
		
		// Each letterhead check box sits just left of its label: the statement box at x=20 with
		// its label at 45, the invoice box at x=215 with its label at 245.
		lblStampaECCartaIntestata.setBounds(new Rectangle(45, 430, 170, 15));
		pnlCartaIntestata.add(lblStampaECCartaIntestata, null);
		chkCartaIntestataEC.setBounds(new Rectangle(20, 430, 20, 20));
		pnlCartaIntestata.add(chkCartaIntestataEC, null);
		lblStampaFattureCartaIntestata.setBounds(new Rectangle(245, 430, 195, 15));
		pnlCartaIntestata.add(lblStampaFattureCartaIntestata, null);
		chkCartaIntestataFatture.setBounds(new Rectangle(215, 430, 20, 20));
		pnlCartaIntestata.add(chkCartaIntestataFatture, null);
		
		// The panel itself uses absolute positioning too, and 800x600 is the frame that the tabbed
		// pane's bounds fill down to the bottom edge.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// The three section titles share titleBar's bold 12 font and blue title color, so a style
		// change on titleBar's fields changes them all.
		lblTitoloDatiAnagrafici.setFont(titleBar.fontBold12);
		lblTitoloDatiContabili.setFont(titleBar.fontBold12);
		lblTitoloStampe.setFont(titleBar.fontBold12);
		
		lblTitoloDatiAnagrafici.setForeground(titleBar.colorTitleBLUE);
		lblTitoloDatiContabili.setForeground(titleBar.colorTitleBLUE);
		lblTitoloStampe.setForeground(titleBar.colorTitleBLUE);

	}

	/**
	 * boLogic is already declared as boFiliali, so the cast has no effect. Activation is passed to
	 * the eng field of the logic object.
	 */
	@Override
	public void Activate() {
		((boFiliali)boLogic).eng.Activate();
	}
	
}
