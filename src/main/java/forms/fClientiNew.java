/*
 * Builds a fixed-pixel Swing form for a client record as two stacked 800 by 600 pages: a main page
 * of personal, contact and payment controls, and an accounting page. The constructor creates the
 * boClientiNew logic object with this panel, lays out the controls through jbInit, then reports
 * either success or the thrown exception back to that logic object. Captions are filled later by
 * applyResources, which pulls each text from boLogic by numeric resource index. Activate hands
 * activation on to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCF;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsPI;
import controls.OtsTextArea;

import java.awt.Rectangle;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Every control is created in its field initializer, so all of them exist before the constructor
 * body runs; jbInit only sizes them and attaches them to a page.
 */
public class fClientiNew extends GpsPanel {
	/**
	 * A fixed serial id keeps this panel's serialized form from depending on the id the compiler
	 * would otherwise compute.
	 */
	private static final long serialVersionUID = -6734689006820974786L;
	/**
	 * Logic object paired with this panel. It is assigned once in the constructor and then read by
	 * applyResources and Activate, both of which need construction to have finished.
	 */
	public boClientiNew boLogic;
	/**
	 * Header for the main page. jbInit adds it to pnlPrincipale, and its font and color fields
	 * style the main-page title label.
	 */
	GpsHeader titleBar1 = new GpsHeader();
	/**
	 * Header for the accounting page, added to pnlDatiContabilita. applyResources gives it the
	 * same title text, index 99, as titleBar1.
	 */
	GpsHeader titleBar2 = new GpsHeader();
	/**
	 * jbInit gives the main page and pnlDatiContabilita the same 0,0,800,600 bounds and adds both
	 * to this panel, so the two pages overlap completely. Nothing in this class hides either one.
	 */
	GpsPanel pnlPrincipale = new GpsPanel();
	GpsPanel pnlDatiContabilita = new GpsPanel();
	OtsCheckBox contabilizzato = new OtsCheckBox();
	public GpsLabel lblRagioneSociale = new GpsLabel();
	/**
	 * stxCodiceFiliale and snuIdFiliale get the identical rectangle (125, 50, 30, 20), so on
	 * screen the two controls sit on top of each other.
	 */
	public GpsText stxCodiceFiliale = new GpsText();
	public GpsNumber snuIdFiliale = new GpsNumber();
	public GpsNumber snuIdCLiente = new GpsNumber();
	public OtsCode scoCodiceCliente = new OtsCode();
	public ComboData cmbIntestazione = new ComboData();
	public OtsButton btnNuovoIntestazione = new OtsButton();
	public GpsText stxRagioneSociale = new GpsText();
	public GpsText stxIndirizzo = new GpsText();
	public GpsText stxCap = new GpsText();
	public GpsText stxCitta = new GpsText();
	public GpsText stxProvincia = new GpsText();
	public OtsCF scfCodiceFiscale = new OtsCF();
	public OtsPI spiPartitaIva = new OtsPI();
	public GpsText stxTelefono = new GpsText();
	public GpsText stxFax = new GpsText();
	public GpsText stxEMail = new GpsText();
	public GpsText stxCellulare = new GpsText();
	public GpsDate sdaDataNascita = new GpsDate();
	public ComboData cmbCondizioniPagamento = new ComboData();
	public OtsButton btnNuovoCondizionePagamento = new OtsButton();
	public ComboData cmbOverCommission = new ComboData();
	public OtsButton btnNuovoOverCommission = new OtsButton();
	public ComboData cmbEstrattoConto = new ComboData();
	public OtsButton btnNuovoEstrattoConto = new OtsButton();
	public GpsNumber snuPcoidCliente = new GpsNumber();
	public GpsNumber snuMastroContoCliente = new GpsNumber();
	/**
	 * Client accounting row at y 385: three fields starting at x 125, 205 and 255, with widths 70,
	 * 40 and 515. That leaves 10-pixel gaps and ends at x 770 (255 + 515).
	 */
	public GpsText stxMCClienteContabile = new GpsText();
	public GpsText stxSCClienteContabile = new GpsText();
	public GpsText stxClienteContabile = new GpsText();
	public GpsNumber snuPcoidFornitore = new GpsNumber();
	public GpsNumber snuMastroContoFornitore = new GpsNumber();
	/**
	 * Supplier accounting row, laid out with the same x positions and widths as the client row but
	 * one row lower, at y 410.
	 */
	public GpsText stxMCFornitoreContabile = new GpsText();
	public GpsText stxSCFornitoreContabile = new GpsText();
	public GpsText stxFornitoreContabile = new GpsText();
	/**
	 * The division combos are declared in the order 1, 3, 2, 4…, but jbInit places them by number,
	 * so their on-screen order follows the suffix, not the field order.
	 */
	public ComboData cmbDivisioni1 = new ComboData();
	public ComboData cmbDivisioni3 = new ComboData();
	public ComboData cmbDivisioni2 = new ComboData();
	public ComboData cmbDivisioni4 = new ComboData();
	public ComboData cmbDivisioni5 = new ComboData();
	public ComboData cmbDivisioni6 = new ComboData();
	public ComboData cmbDivisioni7 = new ComboData();
	public ComboData cmbDivisioni8 = new ComboData();
	public ComboData cmbDivisioni9 = new ComboData();
	public OtsButton btnNuovoDivisioni = new OtsButton();
	public OtsButton btnPasseggeri = new OtsButton();
	public ComboData cmbNazione = new ComboData();
	public ComboData cmbModalitaPagamento = new ComboData();
	public OtsButton btnCommissioni = new OtsButton();
	public OtsButton btnNuovo = new OtsButton();
	public OtsButton btnSalva = new OtsButton();
	public OtsButton btnDatiContabilita = new OtsButton();
	public OtsButton btnAnnulla = new OtsButton();
	public JTextField txtBancaAgenzia1 = new JTextField();
	public JTextField txtBancaAgenzia2 = new JTextField();
	public JTextField txtNumCC = new JTextField();
	public JTextField txtValuta1 = new JTextField();
	public JTextField txtValuta2 = new JTextField();
	public JTextField txtSconto1 = new JTextField();
	public JTextField txtSconto2 = new JTextField();
	public OtsButton btnChiudi3 = new OtsButton();
	public GpsLabel lblIndirizzo = new GpsLabel();
	public GpsLabel lblCap = new GpsLabel();
	public GpsLabel lblCitta = new GpsLabel();
	public GpsLabel lblProvincia2 = new GpsLabel();
	public GpsLabel lblCodiceFiscale = new GpsLabel();
	public GpsLabel lblPartitaIva = new GpsLabel();
	public GpsLabel lblTelefono = new GpsLabel();
	public GpsLabel lblFax = new GpsLabel();
	public GpsLabel lblEMail = new GpsLabel();
	public GpsLabel lblCellulare = new GpsLabel();
	public GpsLabel lblDataNascita = new GpsLabel();
	public GpsLabel lblEstrattoConto = new GpsLabel();
	public GpsLabel lblDivisioniClienti = new GpsLabel();
	public GpsLabel lblCondizioniPagamento = new GpsLabel();
	public GpsLabel lblOverCommission = new GpsLabel();
	public GpsLabel lblClienteContabile = new GpsLabel();
	public GpsLabel lblFornitoreContabile = new GpsLabel();
	public GpsLabel lblNazione = new GpsLabel();
	public GpsLabel lblClienteCommerciale = new GpsLabel();
	public OtsCheckBox chkClienteCommerciale = new OtsCheckBox();
	public GpsLabel lblCodicePA = new GpsLabel();
	public GpsText stxCodicePA = new GpsText();
	public GpsLabel lblIntestazione = new GpsLabel();
	public GpsLabel lblCodiceCliente = new GpsLabel();
	public GpsLabel lblCodiceFiliale = new GpsLabel();
	public GpsPanel pnlPannello3 = new GpsPanel();
	public GpsLabel lblBancaAgenzia = new GpsLabel();
	public GpsLabel lblSep = new GpsLabel();
	public GpsLabel lblNumeroCC = new GpsLabel();
	public GpsLabel lblValuta = new GpsLabel();
	public GpsLabel lblSconto1 = new GpsLabel();
	public GpsLabel lblSconto2 = new GpsLabel();
	public GpsLabel lblFatturazioneRiepilogativa = new GpsLabel();
	public GpsLabel lblAddebitoBolliInFattura = new GpsLabel();
	public GpsLabel lblScorporoIVAaFineFattura = new GpsLabel();
	public GpsLabel lblAddebitoSpeseIncasso = new GpsLabel();
	public GpsLabel lblStampaPrezzoInbolla = new GpsLabel();
	public OtsCheckBox chkAddebitoBolli = new OtsCheckBox();
	public OtsCheckBox chkScorporoIVA = new OtsCheckBox();
	public OtsCheckBox chkAddebitoSpeseIncasso = new OtsCheckBox();
	public OtsCheckBox chkStampaPrezzoInBolla = new OtsCheckBox();
	public OtsCheckBox chkFatturazioneRiepilogativa = new OtsCheckBox();
	public OtsButton btnElimina = new OtsButton();
	public GpsLabel lblDescrizionePerEstrattoconto = new GpsLabel();
	public JTextField txtDescrEstrattoConto = new JTextField();
	public OtsButton btnNuovoTipoPagamento = new OtsButton();
	public OtsButton btnFEE = new OtsButton();
	public GpsLabel lblTipoPagamento = new GpsLabel();
	public OtsButton btnUscita = new OtsButton();
	public OtsButton btnAnnullaContabilita = new OtsButton();
	public OtsButton btnSalvaContabilita = new OtsButton();
	public OtsButton btnGruppiFamiliari = new OtsButton();
	public OtsButton btnNuovoNazione = new OtsButton();
	public GpsLabel lblInternet = new GpsLabel();
	public GpsText stxInternet = new GpsText();
	public GpsLabel lblTitoloDatiAnagrafici = new GpsLabel();
	public GpsLabel lblTitoloDatiContabilita = new GpsLabel();
	public GpsLabel lblCodiceDC = new GpsLabel();
	public GpsLabel lblRagioneSocialeDC = new GpsLabel();
	public GpsText stxRagioneSocialeDC = new GpsText();
	public GpsText stxCodiceDC = new GpsText();
	public GpsLabel lblContropartitaCosti = new GpsLabel();
	public GpsLabel lblContropartitaRicavi = new GpsLabel();
	public GpsNumber snuContropartitaCosti = new GpsNumber();
	public GpsText stxContropartitaCosti = new GpsText();
	public GpsNumber snuContropartitaRicavi = new GpsNumber();
	public GpsText stxContropartitaRicavi = new GpsText();
	public GpsLabel lblMassimoCredito = new GpsLabel();
	public GpsLabel lblCentroCosto = new GpsLabel();
	public GpsNumber snuMassimoCredito = new GpsNumber();
	public ComboData cmbCentroCosto = new ComboData();
	public GpsLabel lblRaggruppamentoClienti = new GpsLabel();
	public GpsLabel lblDicituraEC = new GpsLabel();
	public GpsLabel lblNote = new GpsLabel();
	public ComboData cmbRaggruppamentoClienti = new ComboData();
	/**
	 * Text areas are never added directly. jbInit sizes and adds each one's getScrollpane()
	 * instead, so the scroll pane is the component that holds the area's position on the page.
	 */
	public OtsTextArea stxDicituraEC = new OtsTextArea();
	public OtsTextArea stxNote = new OtsTextArea();
	public ComboData cmbPasseggeriClienteCommerciale = new ComboData();
	public GpsLabel lblAgente = new GpsLabel();
	public ComboData cmbAgente = new ComboData();
	public GpsLabel lblBanca = new GpsLabel();
	public ComboData cmbBanche = new ComboData();
	public OtsButton btnBanche = new OtsButton();
	public GpsLabel lblPassaporto = new GpsLabel();
	public GpsText stxPassaporto = new GpsText();

	/**
	 * The order matters: the controls already exist, boLogic is created, jbInit positions the
	 * controls, and only then is the logic object told that initialization ended.
	 */
	public fClientiNew(fMain parent) {
		super(parent);
		// boLogic receives this panel with every control constructed by the field initializers but
		// not yet positioned or added to a page.
		boLogic = new boClientiNew(this);
		// An exception from jbInit or from InitializeComponentsTerminated lands in the catch below
		// and is not rethrown. The constructor therefore still returns a panel, possibly with only
		// some controls placed.
		try {
			jbInit();
			// This runs only when jbInit returned normally, so the logic object is notified after
			// every control has been placed.
			boLogic.InitializeComponentsTerminated();
		} catch(Exception e) {
			// The logic object is told of the failure first, and only then is the trace printed to
			// standard error.
			boLogic.InitializeComponentsException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Sets every caption from boLogic.getResource by index. Controls sharing an index get the same
	 * text: 19 on two new buttons, 47 on both save buttons, 49 on both cancel buttons, 101 and 0
	 * on the code and name labels of both pages, and 99 on lblClienteCommerciale and both headers.
	 */
	@Override
	public void applyResources() {
		lblRagioneSociale.setText(boLogic.getResource(0));
		btnNuovoIntestazione.setText(boLogic.getResource(19));
		btnNuovoCondizionePagamento.setText(boLogic.getResource(19));
		btnNuovoOverCommission.setText(boLogic.getResource(21));
		btnNuovoEstrattoConto.setText(boLogic.getResource(24));
		btnNuovoDivisioni.setText(boLogic.getResource(40));
		btnPasseggeri.setText(boLogic.getResource(42));
		btnCommissioni.setText(boLogic.getResource(45));
		btnNuovo.setText(boLogic.getResource(46));
		btnNuovoNazione.setText(boLogic.getResource(184));
		btnSalva.setText(boLogic.getResource(47));
		btnDatiContabilita.setText(boLogic.getResource(48));
		btnAnnulla.setText(boLogic.getResource(49));
		btnChiudi3.setText(boLogic.getResource(78));
		lblIndirizzo.setText(boLogic.getResource(81));
		lblCap.setText(boLogic.getResource(82));
		lblCitta.setText(boLogic.getResource(83));
		lblProvincia2.setText(boLogic.getResource(84));
		lblCodiceFiscale.setText(boLogic.getResource(85));
		lblPartitaIva.setText(boLogic.getResource(86));
		lblTelefono.setText(boLogic.getResource(87));
		lblFax.setText(boLogic.getResource(88));
		lblEMail.setText(boLogic.getResource(89));
		lblCellulare.setText(boLogic.getResource(90));
		lblDataNascita.setText(boLogic.getResource(91));
		lblEstrattoConto.setText(boLogic.getResource(92));
		lblDivisioniClienti.setText(boLogic.getResource(93));
		lblCondizioniPagamento.setText(boLogic.getResource(94));
		lblOverCommission.setText(boLogic.getResource(95));
		lblClienteContabile.setText(boLogic.getResource(96));
		lblFornitoreContabile.setText(boLogic.getResource(97));
		lblNazione.setText(boLogic.getResource(98));
		lblClienteCommerciale.setText(boLogic.getResource(99));
		lblCodicePA.setText(boLogic.getResource(5));
		lblIntestazione.setText(boLogic.getResource(100));
		lblCodiceCliente.setText(boLogic.getResource(101));
		lblCodiceFiliale.setText(boLogic.getResource(102));
		lblBancaAgenzia.setText(boLogic.getResource(121));
		lblSep.setText(boLogic.getResource(122));
		lblNumeroCC.setText(boLogic.getResource(123));
		lblValuta.setText(boLogic.getResource(124));
		lblSconto1.setText(boLogic.getResource(125));
		lblSconto2.setText(boLogic.getResource(126));
		lblFatturazioneRiepilogativa.setText(boLogic.getResource(127));
		lblAddebitoBolliInFattura.setText(boLogic.getResource(128));
		lblScorporoIVAaFineFattura.setText(boLogic.getResource(129));
		lblAddebitoSpeseIncasso.setText(boLogic.getResource(130));
		lblStampaPrezzoInbolla.setText(boLogic.getResource(131));
		btnElimina.setText(boLogic.getResource(163));
		lblDescrizionePerEstrattoconto.setText(boLogic.getResource(164));
		btnNuovoTipoPagamento.setText(boLogic.getResource(171));
		btnFEE.setText(boLogic.getResource(172));
		lblTipoPagamento.setText(boLogic.getResource(173));
		btnUscita.setText(boLogic.getResource(175));
		btnAnnullaContabilita.setText(boLogic.getResource(49));
		btnSalvaContabilita.setText(boLogic.getResource(47));
		btnGruppiFamiliari.setText(boLogic.getResource(176));
		lblMassimoCredito.setText(boLogic.getResource(177));
		lblAgente.setText(boLogic.getResource(1));
		lblCentroCosto.setText(boLogic.getResource(178));
		lblContropartitaCosti.setText(boLogic.getResource(179));
		lblContropartitaRicavi.setText(boLogic.getResource(180));
		lblRaggruppamentoClienti.setText(boLogic.getResource(185));
		lblDicituraEC.setText(boLogic.getResource(186));
		lblNote.setText(boLogic.getResource(187));
		lblCodiceDC.setText(boLogic.getResource(101));
		lblRagioneSocialeDC.setText(boLogic.getResource(0));
		lblBanca.setText(boLogic.getResource(174));
		btnBanche.setText(boLogic.getResource(166));
		lblInternet.setText(boLogic.getResource(181));
		lblTitoloDatiAnagrafici.setText(boLogic.getResource(182));
		lblTitoloDatiContabilita.setText(boLogic.getResource(183));
		lblPassaporto.setText(boLogic.getResource(103));
		// Headers take their text through setTitolo rather than setText, unlike every other
		// control set in this method.
		titleBar1.setTitolo(boLogic.getResource(99));
		titleBar2.setTitolo(boLogic.getResource(99));
	}

	/**
	 * Positions each control with an absolute rectangle on one of the two pages. Rows sit 25
	 * pixels apart (100, 125, 150, 175, 200…); labels start at x 20, and most inputs start at x
	 * 125 on the main page or x 140 on the accounting page.
	 */
	private void jbInit() throws Exception {
		// The label and stxRagioneSociale share row y 100, and the field spans x 125 to 775.
		lblRagioneSociale.setBounds(new Rectangle(20, 100, 105, 20));
		pnlPrincipale.add(lblRagioneSociale, null);
		stxCodiceFiliale.setBounds(new Rectangle(125, 50, 30, 20));
		pnlPrincipale.add(stxCodiceFiliale, null);
		snuIdFiliale.setBounds(new Rectangle(125, 50, 30, 20));
		pnlPrincipale.add(snuIdFiliale, null);
		// The top row at y 50 runs from lblCodiceFiliale at x 20 to btnNuovoIntestazione, which
		// ends at x 770 (670 + 100), the right edge most rows share.
		scoCodiceCliente.setBounds(new Rectangle(250, 50, 85, 20));
		pnlPrincipale.add(scoCodiceCliente, null);
		cmbIntestazione.setBounds(new Rectangle(425, 50, 230, 20));
		pnlPrincipale.add(cmbIntestazione, null);
		btnNuovoIntestazione.setBounds(new Rectangle(670, 50, 100, 20));
		pnlPrincipale.add(btnNuovoIntestazione, null);
		stxRagioneSociale.setBounds(new Rectangle(125, 100, 650, 20));
		pnlPrincipale.add(stxRagioneSociale, null);
		stxIndirizzo.setBounds(new Rectangle(125, 125, 650, 20));
		pnlPrincipale.add(stxIndirizzo, null);
		stxCap.setBounds(new Rectangle(125, 150, 90, 20));
		pnlPrincipale.add(stxCap, null);
		stxCitta.setBounds(new Rectangle(285, 150, 315, 20));
		pnlPrincipale.add(stxCitta, null);
		stxProvincia.setBounds(new Rectangle(695, 150, 75, 20));
		pnlPrincipale.add(stxProvincia, null);
		scfCodiceFiscale.setBounds(new Rectangle(125, 200, 205, 20));
		pnlPrincipale.add(scfCodiceFiscale, null);
		spiPartitaIva.setBounds(new Rectangle(415, 200, 350, 20));
		pnlPrincipale.add(spiPartitaIva, null);
		stxTelefono.setBounds(new Rectangle(125, 225, 205, 20));
		pnlPrincipale.add(stxTelefono, null);
		stxFax.setBounds(new Rectangle(125, 250, 205, 20));
		pnlPrincipale.add(stxFax, null);
		stxEMail.setBounds(new Rectangle(125, 275, 205, 20));
		pnlPrincipale.add(stxEMail, null);
		stxCellulare.setBounds(new Rectangle(415, 225, 350, 20));
		pnlPrincipale.add(stxCellulare, null);
		sdaDataNascita.setBounds(new Rectangle(125, 175, 90, 20));
		pnlPrincipale.add(sdaDataNascita, null);
		// Row y 335 holds two combo-and-button pairs: cmbModalitaPagamento at x 125 with its
		// button at 275, and cmbCondizioniPagamento at 475 with its button at 670. Row 360 repeats
		// the same x pattern for cmbOverCommission and cmbEstrattoConto.
		cmbCondizioniPagamento.setBounds(new Rectangle(475, 335, 180, 20));
		pnlPrincipale.add(cmbCondizioniPagamento, null);
		btnNuovoCondizionePagamento.setBounds(new Rectangle(670, 335, 100, 20));
		pnlPrincipale.add(btnNuovoCondizionePagamento, null);
		cmbOverCommission.setBounds(new Rectangle(125, 360, 140, 20));
		pnlPrincipale.add(cmbOverCommission, null);
		btnNuovoOverCommission.setBounds(new Rectangle(275, 360, 100, 20));
		pnlPrincipale.add(btnNuovoOverCommission, null);
		cmbEstrattoConto.setBounds(new Rectangle(475, 360, 180, 20));
		pnlPrincipale.add(cmbEstrattoConto, null);
		btnNuovoEstrattoConto.setBounds(new Rectangle(670, 360, 100, 20));
		pnlPrincipale.add(btnNuovoEstrattoConto, null);
		stxMCClienteContabile.setBounds(new Rectangle(125, 385, 70, 20));
		pnlPrincipale.add(stxMCClienteContabile, null);
		stxSCClienteContabile.setBounds(new Rectangle(205, 385, 40, 20));
		pnlPrincipale.add(stxSCClienteContabile, null);
		stxClienteContabile.setBounds(new Rectangle(255, 385, 515, 20));
		pnlPrincipale.add(stxClienteContabile, null);
		stxMCFornitoreContabile.setBounds(new Rectangle(125, 410, 70, 20));
		pnlPrincipale.add(stxMCFornitoreContabile, null);
		stxSCFornitoreContabile.setBounds(new Rectangle(205, 410, 40, 20));
		pnlPrincipale.add(stxSCFornitoreContabile, null);
		stxFornitoreContabile.setBounds(new Rectangle(255, 410, 515, 20));
		pnlPrincipale.add(stxFornitoreContabile, null);
		// Division combos step 60 pixels along y 435, each 50 wide plus a 10-pixel gap. Combo n
		// starts at x 125 + 60·(n−1), so the ninth sits at 605 and ends at 655, just before
		// btnNuovoDivisioni at 670.
		cmbDivisioni1.setBounds(new Rectangle(125, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni1, null);
		cmbDivisioni2.setBounds(new Rectangle(185, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni2, null);
		cmbDivisioni3.setBounds(new Rectangle(245, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni3, null);
		cmbDivisioni4.setBounds(new Rectangle(305, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni4, null);
		cmbDivisioni5.setBounds(new Rectangle(365, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni5, null);
		cmbDivisioni6.setBounds(new Rectangle(425, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni6, null);
		cmbDivisioni7.setBounds(new Rectangle(485, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni7, null);
		cmbDivisioni8.setBounds(new Rectangle(545, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni8, null);
		cmbDivisioni9.setBounds(new Rectangle(605, 435, 50, 20));
		pnlPrincipale.add(cmbDivisioni9, null);
		btnNuovoDivisioni.setBounds(new Rectangle(670, 435, 100, 20));
		pnlPrincipale.add(btnNuovoDivisioni, null);
		btnPasseggeri.setBounds(new Rectangle(315, 480, 135, 20));
		pnlPrincipale.add(btnPasseggeri, null);
		cmbNazione.setBounds(new Rectangle(285, 175, 190, 20));
		pnlPrincipale.add(cmbNazione, null);
		cmbModalitaPagamento.setBounds(new Rectangle(125, 335, 140, 20));
		pnlPrincipale.add(cmbModalitaPagamento, null);
		// Bottom button rows: y 480 holds five buttons from x 20 to 645, y 510 holds cancel, save,
		// delete and new, and y 540 holds btnUscita at the same x and width as btnPasseggeri.
		btnCommissioni.setBounds(new Rectangle(20, 480, 110, 20));
		pnlPrincipale.add(btnCommissioni, null);
		btnNuovo.setBounds(new Rectangle(645, 510, 125, 20));
		pnlPrincipale.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(205, 510, 125, 20));
		pnlPrincipale.add(btnSalva, null);
		btnDatiContabilita.setBounds(new Rectangle(645, 480, 125, 20));
		pnlPrincipale.add(btnDatiContabilita, null);
		btnAnnulla.setBounds(new Rectangle(20, 510, 125, 20));
		pnlPrincipale.add(btnAnnulla, null);
		lblIndirizzo.setBounds(new Rectangle(20, 125, 70, 20));
		pnlPrincipale.add(lblIndirizzo, null);
		lblCap.setBounds(new Rectangle(20, 150, 50, 20));
		pnlPrincipale.add(lblCap, null);
		lblCitta.setBounds(new Rectangle(220, 150, 60, 20));
		pnlPrincipale.add(lblCitta, null);
		lblProvincia2.setBounds(new Rectangle(615, 150, 75, 20));
		pnlPrincipale.add(lblProvincia2, null);
		lblCodiceFiscale.setBounds(new Rectangle(20, 200, 95, 20));
		pnlPrincipale.add(lblCodiceFiscale, null);
		lblPartitaIva.setBounds(new Rectangle(350, 200, 80, 20));
		pnlPrincipale.add(lblPartitaIva, null);
		lblTelefono.setBounds(new Rectangle(20, 225, 75, 20));
		pnlPrincipale.add(lblTelefono, null);
		lblFax.setBounds(new Rectangle(20, 250, 55, 20));
		pnlPrincipale.add(lblFax, null);
		lblEMail.setBounds(new Rectangle(20, 275, 60, 20));
		pnlPrincipale.add(lblEMail, null);
		lblCellulare.setBounds(new Rectangle(350, 225, 70, 20));
		pnlPrincipale.add(lblCellulare, null);
		lblDataNascita.setBounds(new Rectangle(20, 175, 90, 20));
		pnlPrincipale.add(lblDataNascita, null);
		lblEstrattoConto.setBounds(new Rectangle(390, 360, 90, 20));
		pnlPrincipale.add(lblEstrattoConto, null);
		lblDivisioniClienti.setBounds(new Rectangle(20, 435, 145, 20));
		pnlPrincipale.add(lblDivisioniClienti, null);
		lblCondizioniPagamento.setBounds(new Rectangle(390, 335, 130, 20));
		pnlPrincipale.add(lblCondizioniPagamento, null);
		lblOverCommission.setBounds(new Rectangle(20, 360, 115, 20));
		pnlPrincipale.add(lblOverCommission, null);
		lblClienteContabile.setBounds(new Rectangle(20, 385, 110, 20));
		pnlPrincipale.add(lblClienteContabile, null);
		lblFornitoreContabile.setBounds(new Rectangle(20, 410, 145, 20));
		pnlPrincipale.add(lblFornitoreContabile, null);
		lblNazione.setBounds(new Rectangle(220, 175, 175, 20));
		pnlPrincipale.add(lblNazione, null);
		lblIntestazione.setBounds(new Rectangle(345, 50, 90, 20));
		pnlPrincipale.add(lblIntestazione, null);
		lblCodiceCliente.setBounds(new Rectangle(165, 50, 100, 20));
		pnlPrincipale.add(lblCodiceCliente, null);
		lblCodiceFiliale.setBounds(new Rectangle(20, 50, 95, 20));
		pnlPrincipale.add(lblCodiceFiliale, null);
		lblTitoloDatiContabilita.setBounds(new Rectangle(20, 310, 135, 20));
		pnlPrincipale.add(lblTitoloDatiContabilita, null);
		btnElimina.setBounds(new Rectangle(430, 510, 125, 20));
		pnlPrincipale.add(btnElimina, null);
		btnNuovoTipoPagamento.setBounds(new Rectangle(275, 335, 100, 20));
		pnlPrincipale.add(btnNuovoTipoPagamento, null);
		btnFEE.setBounds(new Rectangle(160, 480, 125, 20));
		pnlPrincipale.add(btnFEE, null);
		lblTipoPagamento.setBounds(new Rectangle(20, 335, 95, 20));
		pnlPrincipale.add(lblTipoPagamento, null);
		btnUscita.setBounds(new Rectangle(315, 540, 135, 20));
		pnlPrincipale.add(btnUscita, null);
		btnGruppiFamiliari.setBounds(new Rectangle(480, 480, 140, 20));
		pnlPrincipale.add(btnGruppiFamiliari, null);
		btnNuovoNazione.setBounds(new Rectangle(500, 175, 100, 20));
		pnlPrincipale.add(btnNuovoNazione, null);
		lblPassaporto.setBounds(new Rectangle(615, 175, 70, 20));
		pnlPrincipale.add(lblPassaporto, null);
		stxPassaporto.setBounds(new Rectangle(695, 175, 75, 20));
		// This is the only field in this form with centered text. It shares row 175 with the birth
		// date, the nation combo and its new button.
		stxPassaporto.setHorizontalAlignment(SwingConstants.CENTER);
		pnlPrincipale.add(stxPassaporto, null);
		lblInternet.setBounds(new Rectangle(350, 275, 70, 20));
		pnlPrincipale.add(lblInternet, null);
		stxInternet.setBounds(new Rectangle(415, 275, 350, 20));
		pnlPrincipale.add(stxInternet, null);
		lblTitoloDatiAnagrafici.setBounds(new Rectangle(20, 75, 105, 20));
		pnlPrincipale.add(lblTitoloDatiAnagrafici, null);
		lblClienteCommerciale.setBounds(new Rectangle(350, 250, 125, 20));
		pnlPrincipale.add(lblClienteCommerciale, null);
		// The checkbox is just a 20 by 20 box. Its caption is the separate lblClienteCommerciale
		// placed to its left on the same row.
		chkClienteCommerciale.setBounds(new Rectangle(470, 250, 20, 20));
		pnlPrincipale.add(chkClienteCommerciale, null);
		lblCodicePA.setBounds(new Rectangle(525, 250, 70, 20));
		pnlPrincipale.add(lblCodicePA, null);
		stxCodicePA.setBounds(new Rectangle(600, 250, 80, 20));
		pnlPrincipale.add(stxCodicePA, null);
		// With a null layout, the rectangles given above are final; a layout manager would
		// recompute them on the next validation. Setting it after the adds still works because
		// positions are only used when the panel is laid out or painted.
		pnlPrincipale.setLayout(null);
		pnlPrincipale.setBounds(new Rectangle(0, 0, 800, 600));
		// The main page is added before the accounting page, so it gets the lower child index. In
		// Swing, the lower index is painted on top where siblings overlap.
		add(pnlPrincipale, null);
		// The header is added after the other children, so it takes the highest index on this page
		// and is painted beneath any control it overlaps.
		pnlPrincipale.add(titleBar1, null);
		// The accounting page starts at y 90 with code and name, and its inputs begin at x 140,
		// fifteen pixels right of the main page's input column.
		lblCodiceDC.setBounds(new Rectangle(20, 90, 100, 20));
		pnlDatiContabilita.add(lblCodiceDC, null);
		lblRagioneSocialeDC.setBounds(new Rectangle(250, 90, 120, 20));
		pnlDatiContabilita.add(lblRagioneSocialeDC, null);
		stxCodiceDC.setBounds(new Rectangle(140, 90, 100, 20));
		pnlDatiContabilita.add(stxCodiceDC, null);
		stxRagioneSocialeDC.setBounds(new Rectangle(350, 90, 420, 20));
		pnlDatiContabilita.add(stxRagioneSocialeDC, null);
		lblMassimoCredito.setBounds(new Rectangle(20, 115, 110, 20));
		pnlDatiContabilita.add(lblMassimoCredito, null);
		lblBanca.setBounds(new Rectangle(20, 140, 120, 20));
		pnlDatiContabilita.add(lblBanca, null);
		// cmbBanche stops at x 650 (140 + 510) to leave room for btnBanche at 670. The rows below
		// it have no button and stretch to x 770 (140 + 630).
		cmbBanche.setBounds(new Rectangle(140, 140, 510, 20));
		pnlDatiContabilita.add(cmbBanche, null);
		btnBanche.setBounds(new Rectangle(670, 140, 100, 20));
		pnlDatiContabilita.add(btnBanche, null);
		lblAgente.setBounds(new Rectangle(20, 165, 145, 20));
		pnlDatiContabilita.add(lblAgente, null);
		cmbAgente.setBounds(new Rectangle(140, 165, 630, 20));
		pnlDatiContabilita.add(cmbAgente, null);
		lblCentroCosto.setBounds(new Rectangle(20, 190, 145, 20));
		pnlDatiContabilita.add(lblCentroCosto, null);
		cmbCentroCosto.setBounds(new Rectangle(140, 190, 630, 20));
		pnlDatiContabilita.add(cmbCentroCosto, null);
		lblContropartitaCosti.setBounds(new Rectangle(20, 215, 110, 20));
		pnlDatiContabilita.add(lblContropartitaCosti, null);
		stxContropartitaCosti.setBounds(new Rectangle(140, 215, 630, 20));
		pnlDatiContabilita.add(stxContropartitaCosti, null);
		lblContropartitaRicavi.setBounds(new Rectangle(20, 240, 145, 20));
		pnlDatiContabilita.add(lblContropartitaRicavi, null);
		stxContropartitaRicavi.setBounds(new Rectangle(140, 240, 630, 20));
		pnlDatiContabilita.add(stxContropartitaRicavi, null);
		lblRaggruppamentoClienti.setBounds(new Rectangle(20, 265, 150, 20));
		pnlDatiContabilita.add(lblRaggruppamentoClienti, null);
		cmbRaggruppamentoClienti.setBounds(new Rectangle(140, 265, 630, 20));
		pnlDatiContabilita.add(cmbRaggruppamentoClienti, null);
		lblDicituraEC.setBounds(new Rectangle(20, 290, 150, 20));
		pnlDatiContabilita.add(lblDicituraEC, null);
		// Each text area is 80 pixels tall, so the stxDicituraEC area spans y 290 to 370 and the
		// next label resumes at 375 instead of the usual 25-pixel step.
		stxDicituraEC.getScrollpane().setBounds(new Rectangle(140, 290, 630, 80));
		pnlDatiContabilita.add(stxDicituraEC.getScrollpane(), null);
		lblNote.setBounds(new Rectangle(20, 375, 150, 20));
		pnlDatiContabilita.add(lblNote, null);
		stxNote.getScrollpane().setBounds(new Rectangle(140, 375, 630, 80));
		pnlDatiContabilita.add(stxNote.getScrollpane(), null);
		// This field is added after the text areas but still lands on row y 115 beside
		// lblMassimoCredito. The add order changes only overlap stacking, not position.
		snuMassimoCredito.setBounds(new Rectangle(140, 115, 100, 20));
		pnlDatiContabilita.add(snuMassimoCredito, null);
		// These buttons sit at y 510, the same row the main page uses for its save and cancel
		// buttons, and take their captions from the same resource indices.
		btnAnnullaContabilita.setBounds(new Rectangle(80, 510, 125, 20));
		pnlDatiContabilita.add(btnAnnullaContabilita, null);
		btnSalvaContabilita.setBounds(new Rectangle(345, 510, 125, 20));
		pnlDatiContabilita.add(btnSalvaContabilita, null);
		pnlDatiContabilita.setLayout(null);
		pnlDatiContabilita.setBounds(new Rectangle(0, 0, 800, 600));
		add(pnlDatiContabilita, null);
		// The outer panel also uses absolute positioning, which keeps both pages at 0,0, each
		// filling the same 800 by 600 area.
		setLayout(null);
		setBounds(new Rectangle(0, 0, 800, 600));
		pnlDatiContabilita.add(titleBar2, null);
		// This label takes fontBold12 and colorTitleBLUE from titleBar2's fields, although jbInit
		// added it to pnlPrincipale at y 310.
		lblTitoloDatiContabilita.setFont(titleBar2.fontBold12);
		lblTitoloDatiContabilita.setForeground(titleBar2.colorTitleBLUE);

		// The main-page title label takes the same styling fields, here from titleBar1.
		lblTitoloDatiAnagrafici.setFont(titleBar1.fontBold12);
		lblTitoloDatiAnagrafici.setForeground(titleBar1.colorTitleBLUE);

	}

	/**
	 * Forwards activation to the eng object held by boLogic. This relies on the constructor having
	 * already assigned boLogic.
	 */
	@Override
	public void Activate() {
		((boClientiNew) this.boLogic).eng.Activate();
	}
}
