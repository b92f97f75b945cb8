/*
 * Builds the data-entry panel for a single pratica record and hands its behaviour to a boPratica
 * logic object. The constructor creates every control first, then builds boPratica with this
 * panel, lays the controls out in jbInit, and reports success or the thrown exception back to
 * boPratica. Layout uses absolute pixel rectangles on null layouts: a header strip, detail rows,
 * three button columns and an accounting column of label/value pairs. applyResources later fills
 * captions from boPratica by numeric index or string key. Activate and Reactivate pass straight
 * through to boPratica's eng member. The controls are public fields, so code holding the panel can
 * read and set them directly.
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
 * Every child is positioned by explicit bounds because jbInit switches this panel and its strip to
 * a null layout; moving a control means editing its Rectangle.
 */
public class fPratica extends GpsPanel
{
	/**
	 * A fixed stream identifier keeps serialized panels compatible across recompiles, since Swing
	 * and AWT components are Serializable.
	 */
	private static final long serialVersionUID = -5450764444344121031L;
	/**
	 * Created in the constructor with this panel as its argument; applyResources, Activate and
	 * Reactivate all dereference it, so none of them may run before construction reaches that
	 * assignment.
	 */
	boPratica boLogic;

	/**
	 * Besides being added to the panel, the header supplies fontBold12 and colorTitleBLUE to other
	 * labels in jbInit, so it has to exist before jbInit runs.
	 */
	GpsHeader 	titleBar;
	/**
	 * Holds the current user name copied from fmain in applyResources, not a resource caption.
	 */
	public GpsText stxOperatore;
	public GpsText stxFiliale;
	public ComboData cmbFiliale;
	public GpsNumber snuDuplicataDa;
	public GpsNumber snuPraDirFatt;
	public OtsButton btnSuccessivo;
	public OtsButton btnPrecedente;
	public GpsLabel lblSsing;
	public GpsNumber snuFiliale;
	public GpsText stxAnno;
	/**
	 * Sits between the year field and the pair of stacked arrow buttons in the top strip.
	 */
	public OtsCode scoNPratica;
	public GpsText stxTipoPratica;
	public GpsText stxCodiceOperatore;
	public GpsDate sdaDataVendita;
	public GpsDate sdaDataEC;
	public GpsText stxCliente;
	public GpsText stxCodiceCliente;
	public GpsNumber snuCliId;
	public OtsTextArea stxDescrizionePratica;
	/**
	 * Added to the panel but hidden in jbInit, together with its label, so it can still hold a
	 * value while not being shown.
	 */
	public OtsEnum stxProvvDef;
	public OtsEnum stxDocRicCons;
	public OtsEnum stxECTO;
	public ComboData cmbCondizioniPagamento;
	public OtsButton btnViaggiConCommissioni;
	public OtsButton btnTicketAerei;
	public OtsButton btnTicketFerroviari;
	public OtsButton btnTicketMarittimi;
	public OtsButton btnNoleggiAutoBus;
	public OtsButton btnHotel;
	public OtsButton btnVarie;
	public OtsButton btnViaggi74Ter;
	public OtsButton btnDuplicaPratica;
	public OtsButton btnPraticheAssociate;
	public OtsButton btnVisualizzaServizi;
	public OtsButton btnStampaBollaConsegna;
	public OtsButton btnStatoPratica;
	public OtsButton btnStampaRicevutaSconto;
	public OtsButton btnStampaRiepilogoPratica;
	public OtsButton btnFatturazioneDiritti;
	public OtsButton btnFatt74TerOrd;
	public OtsButton btnLinkSitiServizi;
	public OtsButton btnDocumenti;
	public OtsButton btnUscita;
	public OtsButton btnIncassiRimborsi;
	public OtsButton btnMastriniPratica;
	public OtsButton btnImportaTickets;
	/**
	 * Eight buttons stacked in the third column below btnMastriniPratica; jbInit leaves btn002
	 * enabled and disables the other seven, and applyResources gives none of them a caption.
	 */
	public OtsButton btn001;
	public OtsButton btn002;
	public OtsButton btn003;
	public OtsButton btn004;
	public OtsButton btn005;
	public OtsButton btn006;
	public OtsButton btn007;
	public OtsButton btn008;
	public GpsNumber snuTotaleServizi;
	public GpsNumber snuRicaricoPerc;
	public GpsNumber snuRicarico;
	public GpsNumber snuDirittiPerc;
	public GpsNumber snuDiritti;
	public GpsNumber snuDirittiSuStorno;
	public GpsNumber snuStorno;
	public GpsNumber snuTotalePratica;
	public GpsNumber snuIncassiDiretti;
	public GpsNumber snuIncassiIndiretti;
	public GpsNumber snuFinanziamenti;
	public GpsNumber snuCommissioni;
	public GpsNumber snuScontiPassivi;
	public GpsNumber snuRimborsi;
	public GpsNumber snuSaldoPratica;
	/**
	 * Header strip 800 px wide and 40 px high placed at y 50; the controls it holds use
	 * coordinates relative to it, not to the whole form.
	 */
	public GpsPanel pnlSSPanel1;
	public GpsLabel lblCodiceOperatore;
	public GpsLabel lblFiliale;
	public GpsLabel lblNPratica;
	public GpsLabel lblTipoPratica;
	public GpsLabel lblAnno;
	public GpsLabel lblDataVendita;
	public GpsLabel lblCodiceCliente;
	public GpsLabel lblCliente;
	public GpsLabel lblDescrizionePratica;
	public GpsLabel lblProvvDef;
	public GpsLabel lblDocRicCons;
	public GpsLabel lblDataEC;
	public GpsLabel lblCondizioniPagamento;
	public GpsLabel lblInserModificaServizi;
	public GpsLabel lblFinanziamenti;
	public GpsLabel lblIncassiIndiretti;
	public GpsLabel lblRicaricoPerc;
	public GpsLabel lblSaldoPratica;
	public GpsLabel lblRimborsi;
	public GpsLabel lblScontiPassivi;
	public GpsLabel lblIncassiDiretti;
	public GpsLabel lblCommissioni;
	public GpsLabel lblTotalePratica;
	public GpsLabel lblDiritti;
	public GpsLabel lblTotaleServizi;
	public GpsLabel lblIncassiVisualizzazioni;
	public GpsLabel lblFunzioniSpeciali;
	public GpsLabel lblSituazioneContabile;
	public GpsLabel lblDirittiSuStorno;
	public GpsLabel lblStorni;
	public GpsLabel lblCommessa;
	public ComboData cmbCommessa;
	public OtsButton btnNuovoCondizioniPagamento;
	public GpsLabel lblECTO;
	public GpsLabel lblPraticaGruppoAperto;
	public OtsCheckBox chkPraticaGruppoAperto;
	/**
	 * Fifteen narrow 15-px labels placed just left of the accounting value fields (x 657) or of
	 * the percentage fields (x 575); their texts come from resources 121 to 135.
	 */
	public GpsLabel lblLabel13_0;
	public GpsLabel lblLabel13_1;
	public GpsLabel lblLabel13_2;
	public GpsLabel lblLabel13_3;
	public GpsLabel lblLabel13_4;
	public GpsLabel lblLabel13_5;
	public GpsLabel lblLabel13_6;
	public GpsLabel lblLabel13_7;
	public GpsLabel lblLabel13_8;
	public GpsLabel lblLabel13_9;
	public GpsLabel lblLabel13_10;
	public GpsLabel lblLabel13_11;
	public GpsLabel lblLabel13_12;
	public GpsLabel lblLabel13_13;
	public GpsLabel lblLabel13_14;
	public OtsButton btnNuovoCliente;
	public GpsLabel lblDataScadenza;
	public GpsDate sdaDataScadenza;
	public OtsButton btnNuovoTipologia;
	public GpsNumber praID;
	
	public OtsButton btnMezzi;
	public OtsButton btnSistemazione;
	
	/**
	 * Forms one row at y 250 with btnMezzi and btnSistemazione.
	 */
	public OtsButton btnBiglietti;
	
	/**
	 * Placed on the y 250 row between btnSistemazione and its own label and check box.
	 */
	public GpsNumber snuPraPropostaImpegnativa;
	public GpsLabel lblPraPropostaImpegnativa;
	public OtsCheckBox chkPraPropostaImpegnativa;
	
	/**
	 * The order matters: all controls are built first, then the logic object, then the layout, so
	 * boPratica receives a panel whose control fields are already non-null.
	 */
	public fPratica(fMain parent)
	{
		// The parent frame is passed to GpsPanel; applyResources later reads the user name through
		// the inherited fmain reference.
		super(parent);
		// Created before jbInit runs because jbInit reads its fonts and colors to style the other
		// labels.
		titleBar = new GpsHeader();
		stxOperatore = new GpsText();
		stxFiliale = new GpsText();
		cmbFiliale = new ComboData();
		snuDuplicataDa = new GpsNumber();
		snuPraDirFatt = new GpsNumber();
		btnSuccessivo = new OtsButton();
		btnPrecedente = new OtsButton();
		lblSsing = new GpsLabel();
		snuFiliale = new GpsNumber();
		stxAnno = new GpsText();
		scoNPratica = new OtsCode();
		stxTipoPratica = new GpsText();
		stxCodiceOperatore = new GpsText();
		sdaDataVendita = new GpsDate();
		sdaDataEC = new GpsDate();
		stxCliente = new GpsText();
		stxCodiceCliente = new GpsText();
		snuCliId = new GpsNumber();
		stxDescrizionePratica = new OtsTextArea();
		stxProvvDef = new OtsEnum();
		stxDocRicCons = new OtsEnum();
		stxECTO = new OtsEnum();
		cmbCondizioniPagamento = new ComboData();
		btnViaggiConCommissioni = new OtsButton();
		btnTicketAerei = new OtsButton();
		btnTicketFerroviari = new OtsButton();
		btnTicketMarittimi = new OtsButton();
		btnNoleggiAutoBus = new OtsButton();
		btnHotel = new OtsButton();
		btnVarie = new OtsButton();
		btnViaggi74Ter = new OtsButton();
		btnDuplicaPratica = new OtsButton();
		btnPraticheAssociate = new OtsButton();
		btnVisualizzaServizi = new OtsButton();
		btnStampaBollaConsegna = new OtsButton();
		btnStatoPratica = new OtsButton();
		btnStampaRicevutaSconto = new OtsButton();
		btnStampaRiepilogoPratica = new OtsButton();
		btnFatturazioneDiritti = new OtsButton();
		btnFatt74TerOrd = new OtsButton();
		btnLinkSitiServizi = new OtsButton();
		btnDocumenti = new OtsButton();
		btnUscita = new OtsButton();
		btnIncassiRimborsi = new OtsButton();
		btnMastriniPratica = new OtsButton();
		btnImportaTickets = new OtsButton();
		btn001 = new OtsButton();
		btn002 = new OtsButton();
		btn003 = new OtsButton();
		btn004 = new OtsButton();
		btn005 = new OtsButton();
		btn006 = new OtsButton();
		btn007 = new OtsButton();
		btn008 = new OtsButton();
		snuTotaleServizi = new GpsNumber();
		snuRicaricoPerc = new GpsNumber();
		snuRicarico = new GpsNumber();
		snuDirittiPerc = new GpsNumber();
		snuDiritti = new GpsNumber();
		snuDirittiSuStorno = new GpsNumber();
		snuStorno = new GpsNumber();
		snuTotalePratica = new GpsNumber();
		snuIncassiDiretti = new GpsNumber();
		snuIncassiIndiretti = new GpsNumber();
		snuFinanziamenti = new GpsNumber();
		snuCommissioni = new GpsNumber();
		snuScontiPassivi = new GpsNumber();
		snuRimborsi = new GpsNumber();
		snuSaldoPratica = new GpsNumber();
		pnlSSPanel1 = new GpsPanel();
		lblCodiceOperatore = new GpsLabel();
		lblFiliale = new GpsLabel();
		lblNPratica = new GpsLabel();
		lblTipoPratica = new GpsLabel();
		lblAnno = new GpsLabel();
		lblDataVendita = new GpsLabel();
		lblCodiceCliente = new GpsLabel();
		lblCliente = new GpsLabel();
		lblDescrizionePratica = new GpsLabel();
		lblProvvDef = new GpsLabel();
		lblDocRicCons = new GpsLabel();
		lblDataEC = new GpsLabel();
		lblCondizioniPagamento = new GpsLabel();
		lblInserModificaServizi = new GpsLabel();
		lblFinanziamenti = new GpsLabel();
		lblIncassiIndiretti = new GpsLabel();
		lblRicaricoPerc = new GpsLabel();
		lblSaldoPratica = new GpsLabel();
		lblRimborsi = new GpsLabel();
		lblScontiPassivi = new GpsLabel();
		lblIncassiDiretti = new GpsLabel();
		lblCommissioni = new GpsLabel();
		lblTotalePratica = new GpsLabel();
		lblDiritti = new GpsLabel();
		lblTotaleServizi = new GpsLabel();
		lblIncassiVisualizzazioni = new GpsLabel();
		lblFunzioniSpeciali = new GpsLabel();
		lblSituazioneContabile = new GpsLabel();
		lblDirittiSuStorno = new GpsLabel();
		lblStorni = new GpsLabel();
		lblCommessa = new GpsLabel();
		cmbCommessa = new ComboData();
		btnNuovoCondizioniPagamento = new OtsButton();
		lblECTO = new GpsLabel();
		lblPraticaGruppoAperto = new GpsLabel();
		chkPraticaGruppoAperto = new OtsCheckBox();
		lblLabel13_0 = new GpsLabel();
		lblLabel13_1 = new GpsLabel();
		lblLabel13_2 = new GpsLabel();
		lblLabel13_3 = new GpsLabel();
		lblLabel13_4 = new GpsLabel();
		lblLabel13_5 = new GpsLabel();
		lblLabel13_6 = new GpsLabel();
		lblLabel13_7 = new GpsLabel();
		lblLabel13_8 = new GpsLabel();
		lblLabel13_9 = new GpsLabel();
		lblLabel13_10 = new GpsLabel();
		lblLabel13_11 = new GpsLabel();
		lblLabel13_12 = new GpsLabel();
		lblLabel13_13 = new GpsLabel();
		lblLabel13_14 = new GpsLabel();
		btnNuovoCliente = new OtsButton();
		lblDataScadenza = new GpsLabel();
		sdaDataScadenza = new GpsDate();
		btnNuovoTipologia = new OtsButton();
		praID = new GpsNumber();
		
		btnMezzi = new OtsButton();
		btnSistemazione = new OtsButton();
		
		btnBiglietti = new OtsButton();
		snuPraPropostaImpegnativa = new GpsNumber();
		lblPraPropostaImpegnativa = new GpsLabel();
		chkPraPropostaImpegnativa = new OtsCheckBox();
		
		// Built only after every control field is set, so boPratica never sees a null control
		// through this panel.
		boLogic	= new boPratica(this);
		// Layout and the completion callback share one try block: if jbInit throws, for example
		// from a missing color property, InitializeComponentsTerminated is skipped.
		try
		{
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e)
		{
			// The exception is passed to boPratica rather than rethrown, so the constructor still
			// returns a panel that may be only partly laid out.
			boLogic.InitializeComponentsException(e);
		}
	}
	/**
	 * Sets every caption from boPratica; it uses boLogic and therefore works only after the
	 * constructor has assigned it.
	 */
	@Override
	public void applyResources()
	{
		// The operator field shows the user name held by the parent frame; it is the only text
		// here that does not come from getResource.
		stxOperatore.setText(fmain.Utente);
		// This caption is looked up by string key, while all the others use numeric indexes.
		lblSsing.setText(boLogic.getResource("LBL_PRATICA_SSING"));
		// The resource indexes do not follow field order, so the index beside each control is what
		// decides its caption; the order of these independent calls does not.
		btnMezzi.setText(boLogic.getResource(2));
		btnSistemazione.setText(boLogic.getResource(3));
		btnBiglietti.setText(boLogic.getResource(5));
		btnViaggiConCommissioni.setText( boLogic.getResource(13));
		btnTicketAerei.setText( boLogic.getResource(14));
		btnTicketFerroviari.setText( boLogic.getResource(15));
		btnTicketMarittimi.setText( boLogic.getResource(16));
		btnNoleggiAutoBus.setText( boLogic.getResource(17));
		btnHotel.setText( boLogic.getResource(18));
		btnVarie.setText( boLogic.getResource(19));
		btnViaggi74Ter.setText( boLogic.getResource(20));
		btnDuplicaPratica.setText( boLogic.getResource(21));
		btnPraticheAssociate.setText( boLogic.getResource(22));
		btnVisualizzaServizi.setText( boLogic.getResource(23));
		btnStampaBollaConsegna.setText( boLogic.getResource(24));
		btnStatoPratica.setText( boLogic.getResource(25));
		btnStampaRicevutaSconto.setText( boLogic.getResource(26));
		btnStampaRiepilogoPratica.setText( boLogic.getResource(27));
		btnFatturazioneDiritti.setText( boLogic.getResource(28));
		btnFatt74TerOrd.setText( boLogic.getResource(29));
		btnLinkSitiServizi.setText( boLogic.getResource(30));
		btnDocumenti.setText( boLogic.getResource(31));
		btnUscita.setText( boLogic.getResource(32));
		btnIncassiRimborsi.setText( boLogic.getResource(33));
		btnImportaTickets.setText( boLogic.getResource(48));
		btnMastriniPratica.setText( boLogic.getResource(54));
		lblCodiceOperatore.setText( boLogic.getResource(57));
		lblFiliale.setText( boLogic.getResource(58));
		lblNPratica.setText( boLogic.getResource(59));
		lblTipoPratica.setText( boLogic.getResource(60));
		lblAnno.setText( boLogic.getResource(61));
		lblCodiceCliente.setText( boLogic.getResource(63));
		lblCliente.setText( boLogic.getResource(64));
		btnNuovoCliente.setText( boLogic.getResource(4));
		lblDataVendita.setText( boLogic.getResource(62));
		lblDescrizionePratica.setText( boLogic.getResource(65));
		lblProvvDef.setText( boLogic.getResource(66));
		lblDocRicCons.setText( boLogic.getResource(67));
		lblDataEC.setText( boLogic.getResource(68));
		lblCondizioniPagamento.setText( boLogic.getResource(69));
		lblInserModificaServizi.setText( boLogic.getResource(75));
		lblFinanziamenti.setText( boLogic.getResource(77));
		lblIncassiIndiretti.setText( boLogic.getResource(78));
		lblRicaricoPerc.setText( boLogic.getResource(79));
		lblSaldoPratica.setText( boLogic.getResource(80));
		lblRimborsi.setText( boLogic.getResource(81));
		lblScontiPassivi.setText( boLogic.getResource(82));
		lblIncassiDiretti.setText( boLogic.getResource(83));
		lblCommissioni.setText( boLogic.getResource(84));
		lblTotalePratica.setText( boLogic.getResource(85));
		lblDiritti.setText( boLogic.getResource(86));
		lblTotaleServizi.setText( boLogic.getResource(87));
		lblIncassiVisualizzazioni.setText( boLogic.getResource(88));
		lblFunzioniSpeciali.setText( boLogic.getResource(72));
		lblSituazioneContabile.setText( boLogic.getResource(89));
		lblDirittiSuStorno.setText( boLogic.getResource(97));
		lblStorni.setText( boLogic.getResource(90));
		lblCommessa.setText( boLogic.getResource(111));
		btnNuovoCondizioniPagamento.setText( boLogic.getResource(113));
		lblECTO.setText( boLogic.getResource(116));
		lblPraticaGruppoAperto.setText(boLogic.getResource(118));
		lblPraPropostaImpegnativa.setText(boLogic.getResource(112));
		// The small labels of the accounting column take consecutive indexes, 121 for lblLabel13_0
		// up to 135 for lblLabel13_14, apart from the call for lblLabel13_2.
		lblLabel13_0.setText( boLogic.getResource(121));
		lblLabel13_1.setText( boLogic.getResource(122));
		lblLabel13_2.setText( boLogic.getResource(122));
		lblLabel13_3.setText( boLogic.getResource(124));
		lblLabel13_4.setText( boLogic.getResource(125));
		lblLabel13_5.setText( boLogic.getResource(126));
		lblLabel13_6.setText( boLogic.getResource(127));
		lblLabel13_7.setText( boLogic.getResource(128));
		lblLabel13_8.setText( boLogic.getResource(129));
		lblLabel13_9.setText( boLogic.getResource(130));
		lblLabel13_10.setText( boLogic.getResource(131));
		lblLabel13_11.setText( boLogic.getResource(132));
		lblLabel13_12.setText( boLogic.getResource(133));
		lblLabel13_13.setText( boLogic.getResource(134));
		lblLabel13_14.setText( boLogic.getResource(135));
		lblDataScadenza.setText( boLogic.getResource(145));
		btnNuovoTipologia.setText( boLogic.getResource(147));
		btnPrecedente.setText( boLogic.getResource(143));
		btnSuccessivo.setText( boLogic.getResource(144));
		// The header title also comes from the resources, at index 1.
		titleBar.setTitolo(boLogic.getResource(1));
	}
	
    /**
     * Places every control with absolute rectangles, then styles fonts and colors; any exception,
     * including a bad color property, propagates to the constructor's catch block.
     */
    private void jbInit() throws Exception
    {
        
        // With a null layout the strip's children keep exactly the bounds set below and are not
        // rearranged on resize.
        pnlSSPanel1.setLayout(null);
        // The strip spans y 50 to 90, so a child at strip y 5 is drawn at form y 55.
        pnlSSPanel1.setBounds(new Rectangle(0, 50, 800, 40));
        this.add(pnlSSPanel1, null);
        
        
        lblCodiceOperatore.setBounds(new Rectangle(460, 5, 30, 20));
        pnlSSPanel1.add(lblCodiceOperatore, null);
        
        lblFiliale.setBounds(new Rectangle(275, 5, 25, 20));
        pnlSSPanel1.add(lblFiliale, null);
        
        lblNPratica.setBounds(new Rectangle(95, 5, 25, 20));
        pnlSSPanel1.add(lblNPratica, null);
        
        lblTipoPratica.setBounds(new Rectangle(220, 5, 35, 20));
        pnlSSPanel1.add(lblTipoPratica, null);
        
        // Header row order from left to right: year at 10, practice number at 95, type at 220,
        // branch at 275, operator at 460, and the caption lblSsing at 650.
        lblAnno.setBounds(new Rectangle(10, 5, 35, 20));
        pnlSSPanel1.add(lblAnno, null);
        
        
        snuFiliale.setBounds(new Rectangle(300, 5, 150, 20));
        
        
        
        stxFiliale.setBounds(new Rectangle(300, 5, 150, 20));
        pnlSSPanel1.add(stxFiliale, null);
        
        
        stxCodiceOperatore.setBounds(new Rectangle(485, 5, 155, 20));
        
        
        
        stxOperatore.setBounds(new Rectangle(485, 5, 155, 20));
        pnlSSPanel1.add(stxOperatore, null);
        
        lblSsing.setForeground(new Color(65, 111, 159));
        lblSsing.setFont(titleBar.fontBold12);
        lblSsing.setBounds(new Rectangle(650, 5, 150, 20));
        pnlSSPanel1.add(lblSsing, null);
        
        
        
        stxAnno.setBounds(new Rectangle(45, 5, 50, 20));
        pnlSSPanel1.add(stxAnno, null);
        
        
        // The number field ends at x 170, exactly where the two arrow buttons start.
        scoNPratica.setBounds(new Rectangle(120, 5, 50, 20));
        pnlSSPanel1.add(scoNPratica, null);
        
        
        
        // Lower half of a stacked pair at x 170: 15 px high starting at strip y 20, so it ends at
        // y 35, inside the 40 px strip.
        btnPrecedente.setBounds(new Rectangle(170, 20, 20, 15));
        btnPrecedente.setFont(titleBar.fontBold12);
        pnlSSPanel1.add(btnPrecedente, null);
        
        
        
        // Upper half of the pair, from strip y 0 to 15, leaving a 5 px gap above btnPrecedente.
        btnSuccessivo.setBounds(new Rectangle(170, 0, 20, 15));
        btnSuccessivo.setFont(titleBar.fontBold12);
        pnlSSPanel1.add(btnSuccessivo, null);
        
        
        stxTipoPratica.setBounds(new Rectangle(250, 5, 25, 20));
        pnlSSPanel1.add(stxTipoPratica, null);
        
        
        // First detail row at form y 95, just below the strip that ends at y 90, holding the sale
        // date, EC date and commessa combo.
        lblDataVendita.setBounds(new Rectangle(20, 95, 100, 20));
        this.add(lblDataVendita, null);
        
        
        sdaDataVendita.setBounds(new Rectangle(110, 95, 105, 20));
        this.add(sdaDataVendita, null);
        
        lblDataEC.setBounds(new Rectangle(220, 95, 60, 20));
        this.add(lblDataEC, null);
        
        
        sdaDataEC.setBounds(new Rectangle(270, 95, 105, 20));
        this.add(sdaDataEC, null);
        
        
        lblCommessa.setBounds(new Rectangle(355, 95, 80, 20));
        this.add(lblCommessa, null);
        
        cmbCommessa.setBounds(new Rectangle(425, 95, 215, 20));
        this.add(cmbCommessa, null);
        
        
        // Second detail row at y 120, 25 px below the first: customer code, customer name and the
        // new-customer button.
        lblCodiceCliente.setBounds(new Rectangle(20, 120, 105, 20));
        this.add(lblCodiceCliente, null);
        
        
        stxCodiceCliente.setBounds(new Rectangle(110, 120, 75, 20));
        this.add(stxCodiceCliente, null);
        
        
        lblCliente.setBounds(new Rectangle(205, 120, 75, 20));
        this.add(lblCliente, null);
        
        
        stxCliente.setBounds(new Rectangle(260, 120, 380, 20));
        this.add(stxCliente, null);
        
        btnNuovoCliente.setBounds(new Rectangle(655, 120, 115, 20));
        this.add(btnNuovoCliente, null);
        
        
        // The text area is shown through its scroll pane, so the scroll pane receives the 530 by
        // 70 bounds and is the component added to the panel.
        stxDescrizionePratica.getScrollpane().setBounds(new Rectangle(110, 145, 530, 70));
        this.add(stxDescrizionePratica.getScrollpane(), null);
        
        stxProvvDef.setBounds(new Rectangle(750, 145, 20, 20));
        this.add(stxProvvDef, null);
        stxProvvDef.setVisible(false);
        
        
        // Placed on the right edge at y 215 with its label at x 650, while stxECTO and its label
        // use y 250.
        stxDocRicCons.setBounds(new Rectangle(740, 215, 30, 20));
        this.add(stxDocRicCons, null);
        
        stxECTO.setBounds(new Rectangle(740, 250, 30, 20));
        this.add(stxECTO, null);
        
        
        
        // Payment-condition row at y 220; the combo ends at x 505 and the new-condition button
        // starts at 515.
        cmbCondizioniPagamento.setBounds(new Rectangle(110, 220, 395, 20));
        this.add(cmbCondizioniPagamento, null);
        
        
        // First column of service buttons at x 20, each 25 px high and stacked with no gap: row k
        // is at y 290 + 25·k, for example btnVarie at k = 6 gives y 440.
        btnViaggiConCommissioni.setBounds(new Rectangle(20, 290, 165, 25));
        this.add(btnViaggiConCommissioni, null);
        
        
        btnTicketAerei.setBounds(new Rectangle(20, 315, 165, 25));
        this.add(btnTicketAerei, null);
        
        
        btnTicketFerroviari.setBounds(new Rectangle(20, 340, 165, 25));
        this.add(btnTicketFerroviari, null);
        
        
        btnTicketMarittimi.setBounds(new Rectangle(20, 365, 165, 25));
        this.add(btnTicketMarittimi, null);
        
        
        btnNoleggiAutoBus.setBounds(new Rectangle(20, 390, 165, 25));
        this.add(btnNoleggiAutoBus, null);
        
        
        btnHotel.setBounds(new Rectangle(20, 415, 165, 25));
        this.add(btnHotel, null);
        
        
        btnVarie.setBounds(new Rectangle(20, 440, 165, 25));
        this.add(btnVarie, null);
        
        
        btnViaggi74Ter.setBounds(new Rectangle(20, 465, 165, 25));
        this.add(btnViaggi74Ter, null);
        
        
        btnDuplicaPratica.setBounds(new Rectangle(20, 490, 165, 25));
        this.add(btnDuplicaPratica, null);
        
        
        // Second column at x 187 uses the same 25 px grid; this button shares the y 490 row with
        // btnDuplicaPratica.
        btnPraticheAssociate.setBounds(new Rectangle(187, 490, 165, 25));
        this.add(btnPraticheAssociate, null);
        
        
        btnVisualizzaServizi.setBounds(new Rectangle(187, 315, 165, 25));
        this.add(btnVisualizzaServizi, null);
        
        
        
        btnStampaBollaConsegna.setBounds(new Rectangle(187, 365, 165, 25));
        this.add(btnStampaBollaConsegna, null);
        
        
        btnStatoPratica.setBounds(new Rectangle(187, 340, 165, 25));
        this.add(btnStatoPratica, null);
        
        
        btnStampaRicevutaSconto.setBounds(new Rectangle(187, 390, 165, 25));
        this.add(btnStampaRicevutaSconto, null);
        
        
        btnStampaRiepilogoPratica.setBounds(new Rectangle(187, 415, 165, 25));
        this.add(btnStampaRiepilogoPratica, null);
        
        
        btnFatturazioneDiritti.setBounds(new Rectangle(187, 440, 165, 25));
        this.add(btnFatturazioneDiritti, null);
        
        
        btnFatt74TerOrd.setBounds(new Rectangle(187, 465, 165, 25));
        this.add(btnFatt74TerOrd, null);
        
        
        
        
        btnDocumenti.setBounds(new Rectangle(20, 515, 165, 25));
        this.add(btnDocumenti, null);
        
        
        btnLinkSitiServizi.setBounds(new Rectangle(187, 515, 165, 25));
        this.add(btnLinkSitiServizi, null);
        
        
        
        
        
        // The exit button spans x 320 to 480, so its center is x 400, the middle of the 800 px
        // strip width.
        btnUscita.setBounds(new Rectangle(320, 550, 160, 25));
        this.add(btnUscita, null);
        
        
        btnIncassiRimborsi.setBounds(new Rectangle(187, 290, 165, 25));
        this.add(btnIncassiRimborsi, null);
        
        
        
        
        
        
        
        
        
        
        // Accounting column: captions at x 570 and values at x 670, 95 px wide, stepping 20 px
        // from y 295 to y 535, twelve rows in all.
        lblTotaleServizi.setBounds(new Rectangle(570, 295, 100, 20));
        this.add(lblTotaleServizi, null);
        
        snuTotaleServizi.setBounds(new Rectangle(670, 295, 95, 20));
        this.add(snuTotaleServizi, null);
        
        // The two percentage rows add a 50 px field at x 595 between the caption and the amount,
        // for mark-up at y 315 and fees at y 335.
        lblRicaricoPerc.setBounds(new Rectangle(520, 315, 50, 20));
        this.add(lblRicaricoPerc, null);
        
        snuRicaricoPerc.setBounds(new Rectangle(595, 315, 50, 20));
        this.add(snuRicaricoPerc, null);
        
        snuRicarico.setBounds(new Rectangle(670, 315, 95, 20));
        this.add(snuRicarico, null);
        
        snuDirittiPerc.setBounds(new Rectangle(595, 335, 50, 20));
        this.add(snuDirittiPerc, null);
        
        lblDiritti.setBounds(new Rectangle(520, 335, 40, 20));
        this.add(lblDiritti, null);
        
        snuDiritti.setBounds(new Rectangle(670, 335, 95, 20));
        this.add(snuDiritti, null);
        
        lblDirittiSuStorno.setBounds(new Rectangle(570, 355, 110, 20));
        this.add(lblDirittiSuStorno, null);
        
        // From here on, each accounting row puts a 15 px label at x 657, directly before the value
        // field at x 670.
        lblLabel13_2.setBounds(new Rectangle(657, 355, 15, 20));
        this.add(lblLabel13_2, null);
        
        snuDirittiSuStorno.setBounds(new Rectangle(670, 355, 95, 20));
        this.add(snuDirittiSuStorno, null);
        
        lblStorni.setBounds(new Rectangle(570, 375, 110, 20));
        this.add(lblStorni, null);
        
        lblLabel13_3.setBounds(new Rectangle(657, 375, 15, 20));
        this.add(lblLabel13_3, null);
        
        snuStorno.setBounds(new Rectangle(670, 375, 95, 20));
        this.add(snuStorno, null);
        
        lblTotalePratica.setBounds(new Rectangle(570, 395, 120, 20));
        this.add(lblTotalePratica, null);
        
        lblLabel13_4.setBounds(new Rectangle(657, 395, 15, 20));
        this.add(lblLabel13_4, null);
        
        snuTotalePratica.setBounds(new Rectangle(670, 395, 95, 20));
        this.add(snuTotalePratica, null);
        
        lblIncassiDiretti.setBounds(new Rectangle(570, 415, 100, 20));
        this.add(lblIncassiDiretti, null);
        
        lblLabel13_5.setBounds(new Rectangle(657, 415, 15, 20));
        this.add(lblLabel13_5, null);
        
        snuIncassiDiretti.setBounds(new Rectangle(670, 415, 95, 20));
        this.add(snuIncassiDiretti, null);
        
        lblIncassiIndiretti.setBounds(new Rectangle(570, 435, 100, 20));
        this.add(lblIncassiIndiretti, null);
        
        lblLabel13_6.setBounds(new Rectangle(657, 435, 15, 20));
        this.add(lblLabel13_6, null);
        
        snuIncassiIndiretti.setBounds(new Rectangle(670, 435, 95, 20));
        this.add(snuIncassiIndiretti, null);
        
        lblFinanziamenti.setBounds(new Rectangle(570, 455, 100, 20));
        this.add(lblFinanziamenti, null);
        
        lblLabel13_7.setBounds(new Rectangle(657, 455, 15, 20));
        this.add(lblLabel13_7, null);
        
        snuFinanziamenti.setBounds(new Rectangle(670, 455, 95, 20));
        this.add(snuFinanziamenti, null);
        
        lblCommissioni.setBounds(new Rectangle(570, 475, 95, 20));
        this.add(lblCommissioni, null);
        
        lblLabel13_8.setBounds(new Rectangle(657, 475, 15, 20));
        this.add(lblLabel13_8, null);
        
        snuCommissioni.setBounds(new Rectangle(670, 475, 95, 20));
        this.add(snuCommissioni, null);
        
        lblScontiPassivi.setBounds(new Rectangle(570, 495, 95, 20));
        this.add(lblScontiPassivi, null);
        
        lblLabel13_9.setBounds(new Rectangle(657, 495, 15, 20));
        this.add(lblLabel13_9, null);
        
        snuScontiPassivi.setBounds(new Rectangle(665, 495, 105, 20));
        this.add(snuScontiPassivi, null);
        
        lblRimborsi.setBounds(new Rectangle(570, 515, 120, 20));
        this.add(lblRimborsi, null);
        
        lblLabel13_10.setBounds(new Rectangle(657, 515, 15, 20));
        this.add(lblLabel13_10, null);
        
        snuRimborsi.setBounds(new Rectangle(670, 515, 95, 20));
        this.add(snuRimborsi, null);
        
        lblSaldoPratica.setBounds(new Rectangle(570, 535, 125, 20));
        this.add(lblSaldoPratica, null);
        
        lblLabel13_11.setBounds(new Rectangle(657, 535, 15, 20));
        this.add(lblLabel13_11, null);
        
        snuSaldoPratica.setBounds(new Rectangle(670, 535, 95, 20));
        this.add(snuSaldoPratica, null);
        
        // Caption above the description box; it is 15 px high and starts at the same y 145 as the
        // scroll pane.
        lblDescrizionePratica.setBounds(new Rectangle(20, 145, 300, 15));
        this.add(lblDescrizionePratica, null);
        
        
        
        // Hidden like stxProvvDef, so neither control takes part in the visible form.
        lblProvvDef.setBounds(new Rectangle(650, 145, 75, 20));
        this.add(lblProvvDef, null);
        lblProvvDef.setVisible(false);
        
        
        
        lblDocRicCons.setBounds(new Rectangle(650, 215, 100, 20));
        this.add(lblDocRicCons, null);
        
        
        lblCondizioniPagamento.setBounds(new Rectangle(20, 220, 145, 20));
        this.add(lblCondizioniPagamento, null);
        
        
        
        
        
        
        // Section headings for the button columns and the accounting column share the y 270 line,
        // 20 px above the first buttons at y 290.
        lblInserModificaServizi.setBounds(new Rectangle(60, 270, 190, 20));
        this.add(lblInserModificaServizi, null);
        
        
        
        lblIncassiVisualizzazioni.setBounds(new Rectangle(225, 270, 105, 20));
        this.add(lblIncassiVisualizzazioni, null);
        
        lblFunzioniSpeciali.setBounds(new Rectangle(380, 270, 105, 20));
        this.add(lblFunzioniSpeciali, null);
        
        
        lblSituazioneContabile.setBounds(new Rectangle(570, 270, 280, 20));
        this.add(lblSituazioneContabile, null);
        
        // Third column at x 353 starts at y 290 with the same 25 px step as the other two columns.
        btnImportaTickets.setBounds(new Rectangle(353, 290, 165, 25));
        this.add(btnImportaTickets, null);
        
        
        
        
        
        
        btnMastriniPratica.setBounds(new Rectangle(353, 315, 165, 25));
        this.add(btnMastriniPratica, null);
        
        
        
        // The disabled buttons keep their place in the grid; enabling one only needs a
        // setEnabled(true) call.
        btn001.setBounds(new Rectangle(353, 340, 165, 25));
        btn001.setEnabled(false);
        
        this.add(btn001, null);
        
        
        
        // The only button of btn001 to btn008 left enabled at startup.
        btn002.setBounds(new Rectangle(353, 365, 165, 25));
        
        this.add(btn002, null);
        
        
        
        btn003.setBounds(new Rectangle(353, 390, 165, 25));
        btn003.setEnabled(false);
        
        this.add(btn003, null);
        
        
        
        btn004.setBounds(new Rectangle(353, 415, 165, 25));
        btn004.setEnabled(false);
        
        this.add(btn004, null);
        
        
        
        btn005.setBounds(new Rectangle(353, 440, 165, 25));
        btn005.setEnabled(false);
        
        
        this.add(btn005, null);
        
        
        
        btn006.setBounds(new Rectangle(353, 465, 165, 25));
        btn006.setEnabled(false);
        
        this.add(btn006, null);
        
        
        
        btn007.setBounds(new Rectangle(353, 490, 165, 25));
        btn007.setEnabled(false);
        
        this.add(btn007, null);
        
        
        btn008.setBounds(new Rectangle(353, 515, 165, 25));
        btn008.setEnabled(false);
        
        this.add(btn008, null);
        
        
        
        // Sits to the right of the payment combo on the y 220 row.
        btnNuovoCondizioniPagamento.setBounds(new Rectangle(515, 220, 125, 20));
        this.add(btnNuovoCondizioniPagamento, null);
        
        
        lblECTO.setBounds(new Rectangle(650, 250, 100, 20));
        this.add(lblECTO, null);
        
        
        
        // The y 250 row holds, from left to right, the open-group label and check box, the three
        // row buttons, the commitment amount, label and check box, and the ECTO controls.
        lblPraticaGruppoAperto.setBounds(new Rectangle(20, 250, 155, 20));
        this.add(lblPraticaGruppoAperto, null);
        
        
        
        
        
        
        
        // The 25 px check box starts at y 247, so its center (259.5) lines up with the center of
        // the 20 px labels at y 250 (260).
        chkPraticaGruppoAperto.setBounds(new Rectangle(172, 247, 25, 25));
        this.add(chkPraticaGruppoAperto, null);
        
        
        
        lblPraPropostaImpegnativa.setBounds(new Rectangle(495, 250, 130, 20));
        this.add(lblPraPropostaImpegnativa, null);
        
        chkPraPropostaImpegnativa.setBounds(new Rectangle(620, 247, 25, 25));
        this.add(chkPraPropostaImpegnativa, null);
        
        
        snuPraPropostaImpegnativa.setBounds(new Rectangle(405, 247, 75, 25));
        this.add(snuPraPropostaImpegnativa, null);
        
        
        
        // Row buttons are 90 px wide and placed 95 px apart: 205, 300 and 395.
        btnBiglietti.setBounds(new Rectangle(205, 250, 90, 20));
        
        this.add(btnBiglietti, null);
        
        btnMezzi.setBounds(new Rectangle(300, 250, 90, 20));
        
        this.add(btnMezzi, null);
        
        btnSistemazione.setBounds(new Rectangle(395, 250, 90, 20));
        
        this.add(btnSistemazione, null);
        
        // These labels complete the x 657 series for the first three accounting rows, at y 315,
        // 335 and 295.
        lblLabel13_0.setBounds(new Rectangle(657, 315, 15, 20));
        this.add(lblLabel13_0, null);
        
        lblLabel13_1.setBounds(new Rectangle(657, 335, 15, 20));
        this.add(lblLabel13_1, null);
        
        lblLabel13_12.setBounds(new Rectangle(657, 295, 15, 20));
        this.add(lblLabel13_12, null);
        
        // The two labels at x 575 sit between the percentage captions and the percentage fields at
        // x 595.
        lblLabel13_13.setBounds(new Rectangle(575, 315, 15, 20));
        this.add(lblLabel13_13, null);
        
        lblLabel13_14.setBounds(new Rectangle(575, 335, 15, 20));
        this.add(lblLabel13_14, null);
        
        // The due-date label and field are stacked in the right column at y 170 and 190, between
        // the description row and the delivery-document row.
        lblDataScadenza.setBounds(new Rectangle(650, 170, 100, 20));
        this.add(lblDataScadenza, null);
        
        sdaDataScadenza.setBounds(new Rectangle(650, 190, 115, 20));
        this.add(sdaDataScadenza, null);
        
        
        // Aligned with btnNuovoCliente at x 655 and the same 115 px width, on the first detail
        // row.
        btnNuovoTipologia.setBounds(new Rectangle(655, 95, 115, 20));
        this.add(btnNuovoTipologia, null);
        
        
        
        // gestisco il titleBar 
		this.add(titleBar,null);
        // Switching to a null layout here keeps the form's children at the bounds already set,
        // instead of letting an inherited layout manager move them.
        this.setLayout(null);
		
        ///// FONT  /////////////////////////////////////////
        
		lblCodiceOperatore.setFont(titleBar.fontBold12);
		// Header-strip captions reuse the header's bold font so they match lblSsing and the arrow
		// buttons.
		lblFiliale.setFont(titleBar.fontBold12); 
		lblNPratica.setFont(titleBar.fontBold12); 
		lblTipoPratica.setFont(titleBar.fontBold12); 
		lblAnno.setFont(titleBar.fontBold12); 
		lblInserModificaServizi .setFont(titleBar.fontBold12);
		// The four section headings take both the bold font and the header's blue.
		lblInserModificaServizi .setForeground(titleBar.colorTitleBLUE);
		lblIncassiVisualizzazioni.setFont(titleBar.fontBold12);
		lblIncassiVisualizzazioni.setForeground(titleBar.colorTitleBLUE);
		lblFunzioniSpeciali.setFont(titleBar.fontBold12);
		lblFunzioniSpeciali.setForeground(titleBar.colorTitleBLUE);
		lblSituazioneContabile.setFont(titleBar.fontBold12);
		lblSituazioneContabile.setForeground(titleBar.colorTitleBLUE);
		
		////COLORI ////////////////////////////////////////////////////////
		Color coloreBalu = Color.decode(System.getProperty("pratica.color1"));
		// The service buttons' color comes from the pratica.color1 system property through
		// Color.decode, which accepts forms such as "#FF0000" for red (255, 0, 0); if the property
		// is missing, decode receives null and throws, ending jbInit early.
		btnViaggiConCommissioni.setForeground(coloreBalu);
		btnTicketAerei.setForeground(coloreBalu);
		btnTicketFerroviari.setForeground(coloreBalu);
		btnTicketMarittimi.setForeground(coloreBalu);
		btnNoleggiAutoBus.setForeground(coloreBalu);
		btnHotel.setForeground(coloreBalu);
		btnVarie.setForeground(coloreBalu);
		btnViaggi74Ter.setForeground(coloreBalu);
		
		// The print and invoicing buttons use pratica.color2, with the same rule: the property
		// must be set and must decode as an integer color value.
		Color coloreOro = Color.decode(System.getProperty("pratica.color2"));
		btnStampaBollaConsegna.setForeground(coloreOro);
		btnStampaRicevutaSconto.setForeground(coloreOro);
		btnStampaRiepilogoPratica.setForeground(coloreOro);
		btnFatturazioneDiritti.setForeground(coloreOro);
		btnFatt74TerOrd.setForeground(coloreOro);

		// The third color, from pratica.color3, goes to the duplicate, documents, links and
		// associated-practice buttons; it is decoded last, so a failure here leaves the first two
		// groups already colored.
		Color coloreRosso = Color.decode(System.getProperty("pratica.color3"));
		btnDuplicaPratica.setForeground(coloreRosso);
		btnDocumenti.setForeground(coloreRosso);
		btnLinkSitiServizi.setForeground(coloreRosso);
		btnPraticheAssociate.setForeground(coloreRosso);		
    }
    
    /**
     * Activation is forwarded to boPratica's eng member; nothing on the panel itself changes here.
     */
    @Override
    public void Activate()
    {
    	boLogic.eng.Activate();
    }
    
    /**
     * Reactivation is forwarded in the same way, so any refresh of the shown values depends on
     * that member.
     */
    @Override
    public void Reactivate()
    {
    	boLogic.eng.Reactivate();
    }

}
