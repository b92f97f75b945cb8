/*
 * Builds the order form as a panel whose controls are created by field initializers, placed at
 * fixed pixel positions in jbInit, and captioned from the logic object's resources in
 * applyResources. The constructor creates a boOrdine bound to this form, runs jbInit, and then
 * reports either completion or the raised exception back to that object. The controls are public
 * fields, so code holding the form can read and drive them, including the logic object that
 * receives it. Activate and Reactivate do no work here and only forward to the logic object's eng
 * member.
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
import controls.OtsCode;
import controls.OtsEnum;
import controls.OtsTextArea;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Extends GpsPanel, whose constructor takes the fMain container; fmain, add and setLayout used
 * below are not declared here and come through that superclass.
 */
public class fOrdine extends GpsPanel
{

	private static final long serialVersionUID = -5450764444344121031L;

	/**
	 * Set in the constructor before jbInit runs. Every resource lookup in applyResources and both
	 * activation forwards go through it, so none of them can run before the constructor has
	 * assigned it.
	 */
	boOrdine							boLogic;

	/**
	 * Besides being placed on the form last in jbInit, the header supplies fontBold12 and
	 * colorTitleBLUE for the styling there, and applyResources sets its title. As a field
	 * initializer it already exists when the constructor body calls jbInit.
	 */
	GpsHeader							titleBar								= new GpsHeader();

	/**
	 * Shows the current user taken from fmain.Utente in applyResources, rather than a resource
	 * string.
	 */
	public GpsText						stxOperatore						= new GpsText();
	public GpsText						stxFiliale							= new GpsText();
	public ComboData					cmbFiliale							= new ComboData();
	public GpsNumber					snuDuplicataDa						= new GpsNumber();
	public GpsNumber					snuPraDirFatt						= new GpsNumber();
	public OtsButton					btnSuccessivo						= new OtsButton();
	public OtsButton					btnPrecedente						= new OtsButton();
	public GpsLabel						lblSsing							= new GpsLabel();
	public GpsNumber					snuFiliale							= new GpsNumber();
	public GpsText						stxAnno								= new GpsText();
	public OtsCode						scoNOrdine							= new OtsCode();
	public GpsText						stxTipoOrdine						= new GpsText();
	public GpsText						stxCodiceOperatore					= new GpsText();
	public GpsDate						sdaDataVendita						= new GpsDate();
	public GpsDate						sdaDataEC							= new GpsDate();

	public GpsText						stxCliente							= new GpsText();
	public GpsText						stxCodiceCliente					= new GpsText();

	public GpsNumber					snuCliId							= new GpsNumber();
	public OtsTextArea					stxDescrizioneOrdine				= new OtsTextArea();
	public OtsEnum						stxProvvDef							= new OtsEnum();
	public OtsEnum						stxDocRicCons						= new OtsEnum();
	public OtsEnum						stxECTO								= new OtsEnum();
	public ComboData					cmbCondizioniPagamento				= new ComboData();
	public OtsButton					btnOrderDetail						= new OtsButton();
	public OtsButton					btnOrderCarrier						= new OtsButton();
	public OtsButton					btnDuplicaOrdine					= new OtsButton();
	public OtsButton					btnPraticheAssociate				= new OtsButton();
	public OtsButton					btnVisualizzaServizi				= new OtsButton();
	public OtsButton					btnStampaBollaConsegna				= new OtsButton();
	public OtsButton					btnSituazioneFornitore				= new OtsButton();
	public OtsButton					btnStampaRicevutaSconto				= new OtsButton();
	public OtsButton					btnStampaRiepilogoOrdine			= new OtsButton();
	public OtsButton					btnFatt74TerOrd						= new OtsButton();
	public OtsButton					btnLinkSitiServizi					= new OtsButton();
	public OtsButton					btnDocumenti						= new OtsButton();
	public OtsButton					btnUscita							= new OtsButton();
	public OtsButton					btnIncassiRimborsi					= new OtsButton();
	public OtsButton					btnPagAirPlus						= new OtsButton();
	public OtsButton					btnRendiImpegnativa					= new OtsButton();

	public OtsButton					btn002								= new OtsButton();
	public OtsButton					btn003								= new OtsButton();
	public OtsButton					btn004								= new OtsButton();
	public OtsButton					btn005								= new OtsButton();
	public OtsButton					btn006								= new OtsButton();
	public OtsButton					btn007								= new OtsButton();
	public OtsButton					btn008								= new OtsButton();

	public GpsNumber					snuTotaleServizi					= new GpsNumber();
	public GpsNumber					snuRicaricoPerc						= new GpsNumber();
	public GpsNumber					snuRicarico							= new GpsNumber();
	public GpsNumber					snuDirittiPerc						= new GpsNumber();
	public GpsNumber					snuDiritti							= new GpsNumber();
	public GpsNumber					snuDirittiSuStorno					= new GpsNumber();
	public GpsNumber					snuStorno							= new GpsNumber();
	public GpsNumber					snuTotaleOrdine						= new GpsNumber();
	public GpsNumber					snuIncassiDiretti					= new GpsNumber();
	public GpsNumber					snuIncassiIndiretti					= new GpsNumber();
	public GpsNumber					snuFinanziamenti					= new GpsNumber();
	public GpsNumber					snuCommissioni						= new GpsNumber();
	public GpsNumber					snuScontiPassivi					= new GpsNumber();
	public GpsNumber					snuRimborsi							= new GpsNumber();
	public GpsNumber					snuSaldoOrdine						= new GpsNumber();

	public GpsPanel						pnlSSPanel1							= new GpsPanel();

	public GpsLabel						lblCodiceOperatore					= new GpsLabel();
	public GpsLabel						lblFiliale							= new GpsLabel();
	public GpsLabel						lblNOrdine							= new GpsLabel();
	public GpsLabel						lblTipoOrdine						= new GpsLabel();
	public GpsLabel						lblAnno								= new GpsLabel();
	public GpsLabel						lblDataVendita						= new GpsLabel();
	public GpsLabel						lblCodiceCliente					= new GpsLabel();
	public GpsLabel						lblCliente							= new GpsLabel();
	public GpsLabel						lblDescrizioneOrdine				= new GpsLabel();
	public GpsLabel						lblProvvDef							= new GpsLabel();

	public GpsLabel						lblDocRicCons						= new GpsLabel();
	public GpsLabel						lblDataEC							= new GpsLabel();
	public GpsLabel						lblCondizioniPagamento				= new GpsLabel();
	public GpsLabel						lblInserModificaServizi				= new GpsLabel();
	public GpsLabel						lblFinanziamenti					= new GpsLabel();
	public GpsLabel						lblIncassiIndiretti					= new GpsLabel();
	public GpsLabel						lblRicaricoPerc						= new GpsLabel();
	public GpsLabel						lblSaldoOrdine						= new GpsLabel();
	public GpsLabel						lblRimborsi							= new GpsLabel();
	public GpsLabel						lblScontiPassivi					= new GpsLabel();
	public GpsLabel						lblIncassiDiretti					= new GpsLabel();
	public GpsLabel						lblCommissioni						= new GpsLabel();
	public GpsLabel						lblTotaleOrdine						= new GpsLabel();
	public GpsLabel						lblDiritti							= new GpsLabel();
	public GpsLabel						lblTotaleServizi					= new GpsLabel();
	public GpsLabel						lblIncassiVisualizzazioni			= new GpsLabel();
	public GpsLabel						lblFunzioniSpeciali					= new GpsLabel();
	public GpsLabel						lblSituazioneContabile				= new GpsLabel();
	public GpsLabel						lblDirittiSuStorno					= new GpsLabel();
	public GpsLabel						lblStorni							= new GpsLabel();
	public GpsLabel						lblCommessa							= new GpsLabel();
	public ComboData					cmbCommessa							= new ComboData();
	public OtsButton					btnNuovoCondizioniPagamento			= new OtsButton();
	public GpsLabel						lblECTO								= new GpsLabel();

	public GpsLabel						lblOrdineGruppoAperto				= new GpsLabel();
	public OtsCheckBox					chkOrdineGruppoAperto				= new OtsCheckBox();

	public GpsLabel						lblLabel13_0						= new GpsLabel();
	public GpsLabel						lblLabel13_1						= new GpsLabel();
	public GpsLabel						lblLabel13_2						= new GpsLabel();
	public GpsLabel						lblLabel13_3						= new GpsLabel();
	public GpsLabel						lblLabel13_4						= new GpsLabel();
	public GpsLabel						lblLabel13_5						= new GpsLabel();
	public GpsLabel						lblLabel13_6						= new GpsLabel();
	public GpsLabel						lblLabel13_7						= new GpsLabel();
	public GpsLabel						lblLabel13_8						= new GpsLabel();
	public GpsLabel						lblLabel13_9						= new GpsLabel();
	public GpsLabel						lblLabel13_10						= new GpsLabel();
	public GpsLabel						lblLabel13_11						= new GpsLabel();
	public GpsLabel						lblLabel13_12						= new GpsLabel();
	public GpsLabel						lblLabel13_13						= new GpsLabel();
	public GpsLabel						lblLabel13_14						= new GpsLabel();
	public OtsButton					btnNuovoCliente						= new OtsButton();
	public GpsLabel						lblDataScadenza						= new GpsLabel();
	public GpsDate						sdaDataScadenza						= new GpsDate();
	public OtsButton					btnNuovoTipologia					= new OtsButton();
	public GpsNumber					praID								= new GpsNumber();

	public OtsButton					btnMezzi							= new OtsButton();
	public OtsButton					btnSistemazione						= new OtsButton();
	public OtsButton					btnBiglietti						= new OtsButton();

	public GpsNumber					snuPraPropostaImpegnativa			= new GpsNumber();
	public GpsLabel						lblPraPropostaImpegnativa			= new GpsLabel();
	public OtsCheckBox					chkPraPropostaImpegnativa			= new OtsCheckBox();

	/**
	 * Steps run in a fixed order: super(Container), then the logic object, then the layout, then
	 * the completion callback. That callback therefore sees every control jbInit managed to place.
	 */
	public fOrdine(fMain Container)
	{
		super(Container);

		// Nel costruttore dichiariamo subito il logic passando in input il form
		boLogic = new boOrdine(this);

		// Any Exception thrown by jbInit or by InitializeComponentsTerminated is caught and handed
		// to InitializeComponentsException, so the constructor still returns a form. If jbInit
		// fails, the completion callback never runs. If the callback itself fails, it may have
		// done only part of its work.
		try
		{
			jbInit();

			// Dopo il jbInit
			// richiamo la InitializeComponentsTerminated del logic
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception ex)
		{
			// Gesione delle eccezioni
			// richiamo la InitializeComponentsException del logic
			boLogic.InitializeComponentsException(ex);
		}
	}

	/**
	 * Sets captions only, without touching bounds or layout, so running it again relabels the form
	 * in place. Numeric ids go to getResource(int), one label uses a string key, and the operator
	 * field gets the user name directly. btnPagAirPlus, btnRendiImpegnativa and btn002 to btn008
	 * get no caption here.
	 */
	@Override
	public void applyResources()
	{

		// Etichette
		stxOperatore.setText(fmain.Utente);

		// The only caption looked up by string key rather than by number.
		lblSsing.setText(boLogic.getResource("LBL_PRATICA_SSING"));

		// The three quick buttons on the row at y 250 take ids 2, 3 and 5; id 4 is used further
		// down for btnNuovoCliente.
		btnMezzi.setText(boLogic.getResource(2));
		btnSistemazione.setText(boLogic.getResource(3));
		btnBiglietti.setText(boLogic.getResource(5));

		// Buttons
		btnOrderDetail.setText(boLogic.getResource(12));
		btnOrderCarrier.setText(boLogic.getResource(53));
		btnDuplicaOrdine.setText(boLogic.getResource(21));
		btnPraticheAssociate.setText(boLogic.getResource(22));
		btnVisualizzaServizi.setText(boLogic.getResource(23));
		btnStampaBollaConsegna.setText(boLogic.getResource(24));
		btnSituazioneFornitore.setText(boLogic.getResource(25));
		btnStampaRicevutaSconto.setText(boLogic.getResource(26));
		btnStampaRiepilogoOrdine.setText(boLogic.getResource(27));
		btnFatt74TerOrd.setText(boLogic.getResource(29));
		btnLinkSitiServizi.setText(boLogic.getResource(30));
		btnDocumenti.setText(boLogic.getResource(31));
		btnUscita.setText(boLogic.getResource(32));

		btnIncassiRimborsi.setText(boLogic.getResource(33));

		lblCodiceOperatore.setText(boLogic.getResource(57));
		lblFiliale.setText(boLogic.getResource(58));
		lblNOrdine.setText(boLogic.getResource(59));
		lblTipoOrdine.setText(boLogic.getResource(60));
		lblAnno.setText(boLogic.getResource(61));
		lblDataVendita.setText(boLogic.getResource(62));
		lblCodiceCliente.setText(boLogic.getResource(63));
		lblCliente.setText(boLogic.getResource(64));
		lblDescrizioneOrdine.setText(boLogic.getResource(65));
		lblProvvDef.setText(boLogic.getResource(66));

		lblDocRicCons.setText(boLogic.getResource(67));
		lblDataEC.setText(boLogic.getResource(68));
		lblCondizioniPagamento.setText(boLogic.getResource(69));
		lblInserModificaServizi.setText(boLogic.getResource(75));
		lblFinanziamenti.setText(boLogic.getResource(77));
		lblIncassiIndiretti.setText(boLogic.getResource(78));
		lblRicaricoPerc.setText(boLogic.getResource(79));
		lblSaldoOrdine.setText(boLogic.getResource(80));
		lblRimborsi.setText(boLogic.getResource(81));
		lblScontiPassivi.setText(boLogic.getResource(82));
		lblIncassiDiretti.setText(boLogic.getResource(83));
		lblCommissioni.setText(boLogic.getResource(84));
		lblTotaleOrdine.setText(boLogic.getResource(85));
		lblDiritti.setText(boLogic.getResource(86));
		lblTotaleServizi.setText(boLogic.getResource(87));
		lblIncassiVisualizzazioni.setText(boLogic.getResource(88));
		lblFunzioniSpeciali.setText(boLogic.getResource(72));
		lblSituazioneContabile.setText(boLogic.getResource(89));
		lblDirittiSuStorno.setText(boLogic.getResource(97));
		lblStorni.setText(boLogic.getResource(90));
		lblCommessa.setText(boLogic.getResource(111));

		btnNuovoCondizioniPagamento.setText(boLogic.getResource(113));

		lblECTO.setText(boLogic.getResource(116));

		lblOrdineGruppoAperto.setText(boLogic.getResource(118));

		lblPraPropostaImpegnativa.setText(boLogic.getResource(112));

		// The small marker labels beside the summary amounts take their text from ids in the 121
		// to 135 range.
		lblLabel13_0.setText(boLogic.getResource(121));
		lblLabel13_1.setText(boLogic.getResource(122));
		lblLabel13_2.setText(boLogic.getResource(122));
		lblLabel13_3.setText(boLogic.getResource(124));
		lblLabel13_4.setText(boLogic.getResource(125));
		lblLabel13_5.setText(boLogic.getResource(126));
		lblLabel13_6.setText(boLogic.getResource(127));
		lblLabel13_7.setText(boLogic.getResource(128));
		lblLabel13_8.setText(boLogic.getResource(129));
		lblLabel13_9.setText(boLogic.getResource(130));
		lblLabel13_10.setText(boLogic.getResource(131));
		lblLabel13_11.setText(boLogic.getResource(132));

		lblLabel13_12.setText(boLogic.getResource(133));
		lblLabel13_13.setText(boLogic.getResource(134));
		lblLabel13_14.setText(boLogic.getResource(135));

		btnNuovoCliente.setText(boLogic.getResource(4));

		lblDataScadenza.setText(boLogic.getResource(145));
		btnNuovoTipologia.setText(boLogic.getResource(147));

		// The two small stacked buttons next to the order number take ids 143 and 144.
		btnPrecedente.setText(boLogic.getResource(143));
		btnSuccessivo.setText(boLogic.getResource(144));

		// The header title comes from id 1 and is set after all the other captions.
		titleBar.setTitolo(boLogic.getResource(1));
	}

	/**
	 * Places controls with absolute Rectangle(x, y, width, height) bounds, first inside the 800 by
	 * 40 strip pnlSSPanel1 and then directly on the form, and ends with fonts and colours.
	 * Positions are literal numbers, so moving one control means checking its neighbours by hand.
	 * For example, the summary rows step 20 pixels from y 295 to y 535.
	 */
	protected void jbInit() throws Exception
	{
		// ----------------------------------------
		// Ordine
		// ----------------------------------------
		pnlSSPanel1.setLayout(null);
		// The strip starts at form y 50 and has a null layout, so its children's bounds are
		// relative to it. lblAnno at (10, 5) therefore appears at form position (10, 55).
		pnlSSPanel1.setBounds(new Rectangle(0, 50, 800, 40));

		// Labels
		add(pnlSSPanel1, null);

		// Strip children run left to right: year (x 10 to 95), order number (95 to 170), the
		// stacked buttons (170 to 190), order type (220 to 275), branch (275 to 450), operator
		// (460 to 640) and lblSsing (650 to 800).
		lblCodiceOperatore.setBounds(new Rectangle(460, 5, 30, 20));
		pnlSSPanel1.add(lblCodiceOperatore, null);

		lblFiliale.setBounds(new Rectangle(275, 5, 25, 20));
		pnlSSPanel1.add(lblFiliale, null);

		lblNOrdine.setBounds(new Rectangle(95, 5, 25, 20));
		pnlSSPanel1.add(lblNOrdine, null);

		lblTipoOrdine.setBounds(new Rectangle(220, 5, 35, 20));
		pnlSSPanel1.add(lblTipoOrdine, null);

		lblAnno.setBounds(new Rectangle(10, 5, 35, 20));
		pnlSSPanel1.add(lblAnno, null);

		snuFiliale.setBounds(new Rectangle(300, 5, 150, 20));

		// snuFiliale gets this same rectangle but only stxFiliale is added to the strip, so the
		// text field is what shows in the branch slot.
		stxFiliale.setBounds(new Rectangle(300, 5, 150, 20));
		pnlSSPanel1.add(stxFiliale, null);

		stxCodiceOperatore.setBounds(new Rectangle(485, 5, 155, 20));
		// Likewise stxCodiceOperatore and stxOperatore share one rectangle, and only stxOperatore
		// is added to the strip.
		stxOperatore.setBounds(new Rectangle(485, 5, 155, 20));
		pnlSSPanel1.add(stxOperatore, null);

		// lblSsing gets its own explicit RGB colour, while the section headings later use
		// titleBar.colorTitleBLUE.
		lblSsing.setForeground(new Color(65, 111, 159));
		lblSsing.setFont(titleBar.fontBold12);
		lblSsing.setBounds(new Rectangle(650, 5, 150, 20));
		pnlSSPanel1.add(lblSsing, null);

		stxAnno.setBounds(new Rectangle(45, 5, 50, 20));
		pnlSSPanel1.add(stxAnno, null);

		scoNOrdine.setBounds(new Rectangle(120, 5, 50, 20));
		pnlSSPanel1.add(scoNOrdine, null);

		// btnPrecedente covers strip y 20 to 35 and btnSuccessivo y 0 to 15. The pair stacks
		// inside the 40-pixel strip with Successivo on top, beside the order number field at y 5
		// to 25.
		btnPrecedente.setBounds(new Rectangle(170, 20, 20, 15));
		btnPrecedente.setFont(titleBar.fontBold12);
		pnlSSPanel1.add(btnPrecedente, null);

		btnSuccessivo.setBounds(new Rectangle(170, 0, 20, 15));
		btnSuccessivo.setFont(titleBar.fontBold12);
		pnlSSPanel1.add(btnSuccessivo, null);

		stxTipoOrdine.setBounds(new Rectangle(250, 5, 25, 20));
		pnlSSPanel1.add(stxTipoOrdine, null);

		// From here controls go onto the form itself, so coordinates are form-relative. The body
		// starts at y 95, just below the strip, which ends at y 90.
		sdaDataVendita.setBounds(new Rectangle(110, 95, 90, 20));
		add(sdaDataVendita, null);

		sdaDataEC.setBounds(new Rectangle(260, 95, 90, 20));
		add(sdaDataEC, null);

		stxCliente.setBounds(new Rectangle(260, 120, 380, 20));
		add(stxCliente, null);

		// The text area is not added directly: its scroll pane receives the 530 by 70 bounds and
		// is the component added, so longer descriptions scroll inside that box.
		stxDescrizioneOrdine.getScrollpane().setBounds(new Rectangle(110, 145, 530, 70));
		add(stxDescrizioneOrdine.getScrollpane(), null);

		// This field and lblProvvDef are added and then hidden, so they keep their place at x 650
		// to 770 on row 145 but do not show.
		stxProvvDef.setBounds(new Rectangle(750, 145, 20, 20));
		add(stxProvvDef, null);
		stxProvvDef.setVisible(false);

		stxDocRicCons.setBounds(new Rectangle(750, 215, 20, 20));
		add(stxDocRicCons, null);

		stxECTO.setBounds(new Rectangle(750, 250, 20, 20));
		add(stxECTO, null);

		// The payment combo spans x 110 to 505, and btnNuovoCondizioniPagamento shares its row at
		// x 515 to 640.
		cmbCondizioniPagamento.setBounds(new Rectangle(110, 220, 395, 20));
		add(cmbCondizioniPagamento, null);

		// Buttons form a grid of 165 by 25 cells in columns at x 20, 187 and 353, under headings
		// at y 270. Cells are filled out of order: btnIncassiRimborsi at (187, 290) is added well
		// after btnVisualizzaServizi just below it at (187, 315).
		btnOrderDetail.setBounds(new Rectangle(20, 290, 165, 25));
		add(btnOrderDetail, null);

		btnOrderCarrier.setBounds(new Rectangle(20, 320, 165, 25));
		add(btnOrderCarrier, null);

		btnDuplicaOrdine.setBounds(new Rectangle(20, 490, 165, 25));
		add(btnDuplicaOrdine, null);

		btnPraticheAssociate.setBounds(new Rectangle(187, 490, 165, 25));
		add(btnPraticheAssociate, null);

		btnVisualizzaServizi.setBounds(new Rectangle(187, 315, 165, 25));
		add(btnVisualizzaServizi, null);

		btnStampaBollaConsegna.setBounds(new Rectangle(187, 365, 165, 25));
		add(btnStampaBollaConsegna, null);

		btnSituazioneFornitore.setBounds(new Rectangle(187, 340, 165, 25));
		add(btnSituazioneFornitore, null);

		btnStampaRicevutaSconto.setBounds(new Rectangle(187, 390, 165, 25));
		add(btnStampaRicevutaSconto, null);

		btnStampaRiepilogoOrdine.setBounds(new Rectangle(187, 415, 165, 25));
		add(btnStampaRiepilogoOrdine, null);

		btnFatt74TerOrd.setBounds(new Rectangle(187, 465, 165, 25));
		add(btnFatt74TerOrd, null);

		btnDocumenti.setBounds(new Rectangle(20, 515, 165, 25));
		add(btnDocumenti, null);

		btnLinkSitiServizi.setBounds(new Rectangle(187, 515, 165, 25));
		add(btnLinkSitiServizi, null);

		// The exit button sits alone below the grid at x 320 to 480, y 550.
		btnUscita.setBounds(new Rectangle(320, 550, 160, 25));
		add(btnUscita, null);

		btnIncassiRimborsi.setBounds(new Rectangle(187, 290, 165, 25));
		add(btnIncassiRimborsi, null);

		// The summary column pairs a row label at x 570 with an amount field at x 670 to 765. Each
		// row is 20 high, from y 295 (total services) down to y 535 (order balance).
		lblTotaleServizi.setBounds(new Rectangle(570, 295, 100, 20));
		add(lblTotaleServizi, null);

		snuTotaleServizi.setBounds(new Rectangle(670, 295, 95, 20));
		add(snuTotaleServizi, null);

		// Rows at y 315 and 335 also carry a 50-wide percentage field at x 595, between the short
		// label at x 520 and the amount field, with marker labels at x 575 added near the end.
		lblRicaricoPerc.setBounds(new Rectangle(520, 315, 50, 20));
		add(lblRicaricoPerc, null);

		snuRicaricoPerc.setBounds(new Rectangle(595, 315, 50, 20));
		add(snuRicaricoPerc, null);

		snuRicarico.setBounds(new Rectangle(670, 315, 95, 20));
		add(snuRicarico, null);

		snuDirittiPerc.setBounds(new Rectangle(595, 335, 50, 20));
		add(snuDirittiPerc, null);

		lblDiritti.setBounds(new Rectangle(520, 335, 40, 20));
		add(lblDiritti, null);

		snuDiritti.setBounds(new Rectangle(670, 335, 95, 20));
		add(snuDiritti, null);

		lblDirittiSuStorno.setBounds(new Rectangle(570, 355, 110, 20));
		add(lblDirittiSuStorno, null);

		// Each marker label sits at x 657 to 672, over the right end of its row label and just
		// touching the amount field at x 670.
		lblLabel13_2.setBounds(new Rectangle(657, 355, 15, 20));
		add(lblLabel13_2, null);

		snuDirittiSuStorno.setBounds(new Rectangle(670, 355, 95, 20));
		add(snuDirittiSuStorno, null);

		lblStorni.setBounds(new Rectangle(570, 375, 110, 20));
		add(lblStorni, null);

		lblLabel13_3.setBounds(new Rectangle(657, 375, 15, 20));
		add(lblLabel13_3, null);

		snuStorno.setBounds(new Rectangle(670, 375, 95, 20));
		add(snuStorno, null);

		lblTotaleOrdine.setBounds(new Rectangle(570, 395, 120, 20));
		add(lblTotaleOrdine, null);

		lblLabel13_4.setBounds(new Rectangle(657, 395, 15, 20));
		add(lblLabel13_4, null);

		snuTotaleOrdine.setBounds(new Rectangle(670, 395, 95, 20));
		add(snuTotaleOrdine, null);

		lblIncassiDiretti.setBounds(new Rectangle(570, 415, 100, 20));
		add(lblIncassiDiretti, null);

		lblLabel13_5.setBounds(new Rectangle(657, 415, 15, 20));
		add(lblLabel13_5, null);

		snuIncassiDiretti.setBounds(new Rectangle(670, 415, 95, 20));
		add(snuIncassiDiretti, null);

		lblIncassiIndiretti.setBounds(new Rectangle(570, 435, 100, 20));
		add(lblIncassiIndiretti, null);

		lblLabel13_6.setBounds(new Rectangle(657, 435, 15, 20));
		add(lblLabel13_6, null);

		snuIncassiIndiretti.setBounds(new Rectangle(670, 435, 95, 20));
		add(snuIncassiIndiretti, null);

		lblFinanziamenti.setBounds(new Rectangle(570, 455, 100, 20));
		add(lblFinanziamenti, null);

		lblLabel13_7.setBounds(new Rectangle(657, 455, 15, 20));
		add(lblLabel13_7, null);

		snuFinanziamenti.setBounds(new Rectangle(670, 455, 95, 20));
		add(snuFinanziamenti, null);

		lblCommissioni.setBounds(new Rectangle(570, 475, 95, 20));
		add(lblCommissioni, null);

		lblLabel13_8.setBounds(new Rectangle(657, 475, 15, 20));
		add(lblLabel13_8, null);

		snuCommissioni.setBounds(new Rectangle(670, 475, 95, 20));
		add(snuCommissioni, null);

		lblScontiPassivi.setBounds(new Rectangle(570, 495, 95, 20));
		add(lblScontiPassivi, null);

		lblLabel13_9.setBounds(new Rectangle(657, 495, 15, 20));
		add(lblLabel13_9, null);

		snuScontiPassivi.setBounds(new Rectangle(665, 495, 105, 20));
		add(snuScontiPassivi, null);

		lblRimborsi.setBounds(new Rectangle(570, 515, 120, 20));
		add(lblRimborsi, null);

		lblLabel13_10.setBounds(new Rectangle(657, 515, 15, 20));
		add(lblLabel13_10, null);

		snuRimborsi.setBounds(new Rectangle(670, 515, 95, 20));
		add(snuRimborsi, null);

		lblSaldoOrdine.setBounds(new Rectangle(570, 535, 125, 20));
		add(lblSaldoOrdine, null);

		lblLabel13_11.setBounds(new Rectangle(657, 535, 15, 20));
		add(lblLabel13_11, null);

		snuSaldoOrdine.setBounds(new Rectangle(670, 535, 95, 20));
		add(snuSaldoOrdine, null);

		// The body field labels are added after their fields. On row 95 the sale date label starts
		// at x 20, the field at 110, and the second date pair at 205 and 260.
		lblDataVendita.setBounds(new Rectangle(20, 95, 100, 20));
		add(lblDataVendita, null);

		lblCodiceCliente.setBounds(new Rectangle(20, 120, 105, 20));
		add(lblCodiceCliente, null);

		lblCliente.setBounds(new Rectangle(205, 120, 75, 20));
		add(lblCliente, null);

		lblDescrizioneOrdine.setBounds(new Rectangle(20, 145, 300, 15));
		add(lblDescrizioneOrdine, null);

		lblProvvDef.setBounds(new Rectangle(650, 145, 75, 20));
		add(lblProvvDef, null);
		lblProvvDef.setVisible(false);

		lblDocRicCons.setBounds(new Rectangle(650, 215, 100, 20));
		add(lblDocRicCons, null);

		lblDataEC.setBounds(new Rectangle(205, 95, 100, 20));
		add(lblDataEC, null);

		lblCondizioniPagamento.setBounds(new Rectangle(20, 220, 145, 20));
		add(lblCondizioniPagamento, null);

		// Three of the section headings sit at y 270 above the button columns. The fourth,
		// lblSituazioneContabile, heads the summary column at x 570.
		lblInserModificaServizi.setBounds(new Rectangle(60, 270, 190, 20));
		add(lblInserModificaServizi, null);

		lblIncassiVisualizzazioni.setBounds(new Rectangle(225, 270, 105, 20));
		add(lblIncassiVisualizzazioni, null);

		lblFunzioniSpeciali.setBounds(new Rectangle(380, 270, 105, 20));
		add(lblFunzioniSpeciali, null);

		lblSituazioneContabile.setBounds(new Rectangle(570, 270, 280, 20));
		add(lblSituazioneContabile, null);

		// Third grid column at x 353, rows from y 315 to 515.
		btnPagAirPlus.setBounds(new Rectangle(353, 315, 165, 25));
		add(btnPagAirPlus, null);

		// Starts disabled in this form; nothing in this file enables it.
		btnRendiImpegnativa.setBounds(new Rectangle(353, 340, 165, 25));
		btnRendiImpegnativa.setEnabled(false);
		add(btnRendiImpegnativa, null);

		// btn002 stays enabled, while btn003 to btn008 below start disabled. This file gives none
		// of them a caption.
		btn002.setBounds(new Rectangle(353, 365, 165, 25));
		add(btn002, null);

		btn003.setBounds(new Rectangle(353, 390, 165, 25));
		btn003.setEnabled(false);
		add(btn003, null);

		btn004.setBounds(new Rectangle(353, 415, 165, 25));
		btn004.setEnabled(false);
		add(btn004, null);

		btn005.setBounds(new Rectangle(353, 440, 165, 25));
		btn005.setEnabled(false);
		add(btn005, null);

		btn006.setBounds(new Rectangle(353, 465, 165, 25));
		btn006.setEnabled(false);
		add(btn006, null);

		btn007.setBounds(new Rectangle(353, 490, 165, 25));
		btn007.setEnabled(false);
		add(btn007, null);

		btn008.setBounds(new Rectangle(353, 515, 165, 25));
		btn008.setEnabled(false);
		add(btn008, null);

		// The job combo spans x 425 to 640 on row 95, after the two date fields.
		lblCommessa.setBounds(new Rectangle(355, 95, 80, 20));
		add(lblCommessa, null);

		cmbCommessa.setBounds(new Rectangle(425, 95, 215, 20));
		add(cmbCommessa, null);

		btnNuovoCondizioniPagamento.setBounds(new Rectangle(515, 220, 125, 20));
		add(btnNuovoCondizioniPagamento, null);

		lblECTO.setBounds(new Rectangle(650, 250, 100, 20));
		add(lblECTO, null);

		lblOrdineGruppoAperto.setBounds(new Rectangle(20, 250, 155, 20));
		add(lblOrdineGruppoAperto, null);

		// The 25 by 25 checkbox at y 247 centres on the 20-high label row at y 250 (middle near y
		// 260 for both); the second checkbox uses the same offset.
		chkOrdineGruppoAperto.setBounds(new Rectangle(172, 247, 25, 25));
		add(chkOrdineGruppoAperto, null);

		lblPraPropostaImpegnativa.setBounds(new Rectangle(495, 250, 130, 20));
		add(lblPraPropostaImpegnativa, null);

		chkPraPropostaImpegnativa.setBounds(new Rectangle(620, 247, 25, 25));
		add(chkPraPropostaImpegnativa, null);

		snuPraPropostaImpegnativa.setBounds(new Rectangle(405, 247, 75, 25));
		add(snuPraPropostaImpegnativa, null);

		// The three quick buttons are each 90 wide at x 205, 300 and 395 on row 250, between the
		// open-group checkbox and the proposal label.
		btnBiglietti.setBounds(new Rectangle(205, 250, 90, 20));
		add(btnBiglietti, null);

		btnMezzi.setBounds(new Rectangle(300, 250, 90, 20));
		add(btnMezzi, null);

		btnSistemazione.setBounds(new Rectangle(395, 250, 90, 20));
		add(btnSistemazione, null);

		// Marker labels for the first three summary rows (y 295, 315, 335) are added only here,
		// after the rows they belong to.
		lblLabel13_0.setBounds(new Rectangle(657, 315, 15, 20));
		add(lblLabel13_0, null);

		lblLabel13_1.setBounds(new Rectangle(657, 335, 15, 20));
		add(lblLabel13_1, null);

		lblLabel13_12.setBounds(new Rectangle(657, 295, 15, 20));
		add(lblLabel13_12, null);

		lblLabel13_13.setBounds(new Rectangle(575, 315, 15, 20));
		add(lblLabel13_13, null);

		lblLabel13_14.setBounds(new Rectangle(575, 335, 15, 20));
		add(lblLabel13_14, null);

		// Added late, but it belongs to row 120 with stxCliente at x 260 and btnNuovoCliente at x
		// 655.
		stxCodiceCliente.setBounds(new Rectangle(110, 120, 75, 20));
		add(stxCodiceCliente, null);

		btnNuovoCliente.setBounds(new Rectangle(655, 120, 115, 20));
		add(btnNuovoCliente, null);

		// The expiry date label and its field stack at x 650 on rows 170 and 190, right of the
		// description box.
		lblDataScadenza.setBounds(new Rectangle(650, 170, 100, 20));
		add(lblDataScadenza, null);

		sdaDataScadenza.setBounds(new Rectangle(650, 190, 115, 20));
		add(sdaDataScadenza, null);

		btnNuovoTipologia.setBounds(new Rectangle(655, 95, 115, 20));
		add(btnNuovoTipologia, null);

		// The header is added after every other control, and this method sets no bounds for it.
		// The form's own null layout is set just after this, so the explicit bounds above are the
		// positions used.
		add(titleBar, null);

		// ----------------------------------------
		// Form
		// ----------------------------------------

		// Opzioni del form
		this.setLayout(null);

		// Bold alle label della request
		lblCodiceOperatore.setFont(titleBar.fontBold12);
		// The five strip labels use the same bold font as lblSsing and the stacked navigation
		// buttons.
		lblFiliale.setFont(titleBar.fontBold12);
		lblNOrdine.setFont(titleBar.fontBold12);
		lblTipoOrdine.setFont(titleBar.fontBold12);
		lblAnno.setFont(titleBar.fontBold12);

		// Bold in blu alle label dei frame
		lblInserModificaServizi.setFont(titleBar.fontBold12);
		// The three column headings and the accounting heading are drawn bold in the header's blue
		// to set them apart from ordinary labels.
		lblInserModificaServizi.setForeground(titleBar.colorTitleBLUE);

		lblIncassiVisualizzazioni.setFont(titleBar.fontBold12);
		lblIncassiVisualizzazioni.setForeground(titleBar.colorTitleBLUE);

		lblFunzioniSpeciali.setFont(titleBar.fontBold12);
		lblFunzioniSpeciali.setForeground(titleBar.colorTitleBLUE);

		lblSituazioneContabile.setFont(titleBar.fontBold12);
		lblSituazioneContabile.setForeground(titleBar.colorTitleBLUE);

		// Colora certi bottoni
		btnOrderDetail.setForeground(Color.RED);
		// Foreground colours mark button groups: red for the two order detail buttons, and blue
		// for duplicate, documents, links and associated records.
		btnOrderCarrier.setForeground(Color.RED);
		btnDuplicaOrdine.setForeground(Color.BLUE);
		btnDocumenti.setForeground(Color.BLUE);
		btnLinkSitiServizi.setForeground(Color.BLUE);
		btnPraticheAssociate.setForeground(Color.BLUE);

		// Magenta marks the three print buttons and the invoice button in the middle column.
		btnStampaBollaConsegna.setForeground(Color.MAGENTA);
		btnStampaRicevutaSconto.setForeground(Color.MAGENTA);
		btnStampaRiepilogoOrdine.setForeground(Color.MAGENTA);
		btnFatt74TerOrd.setForeground(Color.MAGENTA);

	}

	/**
	 * Forwards to boLogic.eng; it needs boLogic, which the constructor sets before any other
	 * method can be called.
	 */
	@Override
	public void Activate()
	{
		boLogic.eng.Activate();
	}

	/**
	 * Forwards to boLogic.eng in the same way as Activate.
	 */
	@Override
	public void Reactivate()
	{
		boLogic.eng.Reactivate();
	}

}
