/*
 * Builds a Swing form that places its controls at fixed pixel bounds and hands all behaviour to
 * the boCausaliContabili companion. The constructor creates that companion with a reference to
 * this panel, runs jbInit to size and attach every control, and then calls
 * InitializeComponentsTerminated; an exception from either step goes to
 * InitializeComponentsException instead. Captions are not set during layout: applyResources fills
 * each one from boLogic.getResource by index. Activate forwards to boLogic.eng. The control fields
 * are package-private, so other classes in package forms can reach them directly.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import javax.swing.BorderFactory;

public class fCausaliContabili extends GpsPanel
{
    /**
     * Fixed so the serialized form of this panel keeps the same version id across rebuilds.
     */
    private static final long serialVersionUID = 3515726101154279028L;
    
    /**
     * Companion created in the constructor with this panel passed in; afterwards it supplies
     * captions, receives the initialization callbacks and handles Activate.
     */
    boCausaliContabili boLogic;

    // vari titleBar.colorTitleBLUE
    GpsHeader titleBar = new GpsHeader();
    
    // frame
    GpsPanel pnlTipoRegistro = new GpsPanel();
    /**
     * Group panels: jbInit gives each one a null layout, bounds and a one-pixel border, and the
     * option buttons and captions added to it are positioned in that panel's coordinates, not the
     * form's.
     */
    GpsPanel pnlTipoCausale = new GpsPanel();
    GpsPanel pnlOperativita = new GpsPanel();
    GpsPanel pnlGestioneScadenziario = new GpsPanel();
    GpsPanel pnlSottoconti = new GpsPanel();
    
    // label
    GpsLabel lblCodiceCausale = new GpsLabel();
    /**
     * jbInit sets no text on any of these labels; applyResources sets each one from
     * boLogic.getResource.
     */
    GpsLabel lblDescrizioneCausale = new GpsLabel();
    GpsLabel lblSottocontiProposti = new GpsLabel();
    GpsLabel lblDare = new GpsLabel();
    GpsLabel lblAvere = new GpsLabel();
    GpsLabel lblTipoRiga = new GpsLabel();
    GpsLabel lblNumeroRegistro = new GpsLabel();
    GpsLabel lblTR_Nessuno = new GpsLabel();
    GpsLabel lblTR_Vendite = new GpsLabel();
    GpsLabel lblTR_Acquisiti = new GpsLabel();
    GpsLabel lblTR_Corrispettivi = new GpsLabel();
    GpsLabel lblTipoRegistro = new GpsLabel();
    GpsLabel lblOperativita = new GpsLabel();
    GpsLabel lblO_Normale = new GpsLabel();
    GpsLabel lblO_AperturaBilancio = new GpsLabel();
    GpsLabel lblO_ChiusuraBilancio = new GpsLabel();
    GpsLabel lblGestioneScadenziario = new GpsLabel();
	GpsLabel lblGS_Nessuna = new GpsLabel();
	GpsLabel lblGS_AperturaPartita = new GpsLabel();
	GpsLabel lblGS_ChiusuraPartita = new GpsLabel();
	GpsLabel lblGS_DecisionaleINota = new GpsLabel();

    // numbers
    GpsNumber snuNumeroRegistro = new GpsNumber();
    
    // button, combo e text
    OtsCode scoCodiceCausale = new OtsCode();
    ComboData cmbCodiceCausale = new ComboData();
    ComboData cmbDescrizioneCausale = new ComboData();
    GpsText stxDescrizioneCausale = new GpsText();
    
    /**
     * Tipo registro choices, laid out inside pnlTipoRegistro as a two-by-two block, each with an
     * lblTR_ caption to its right.
     */
    OtsRadioButton optTR_Nessuno = new OtsRadioButton();
    OtsRadioButton optTR_Vendite = new OtsRadioButton();
    OtsRadioButton optTR_Acquisiti = new OtsRadioButton();
    OtsRadioButton optTR_Corrispettivi = new OtsRadioButton();
    /**
     * Sits on the bottom row of pnlTipoRegistro beside lblNumeroRegistro, while snuNumeroRegistro
     * is a separate control placed on the form itself.
     */
    ComboData cmbNumeroRegistro = new ComboData();
    
    GpsLabel lblTipoCausale = new GpsLabel();
	GpsLabel lblTC_Nessuna = new GpsLabel();
	GpsLabel lblTC_Fattura = new GpsLabel();
	GpsLabel lblTC_NotaCredito = new GpsLabel();
	GpsLabel lblTC_NotaDebito = new GpsLabel();
	
	/**
	 * Tipo causale choices, stacked one per 20-pixel row inside pnlTipoCausale.
	 */
	OtsRadioButton optTC_Nessuna = new OtsRadioButton();
	OtsRadioButton optTC_Fattura = new OtsRadioButton();
	OtsRadioButton optTC_NotaCredito = new OtsRadioButton();
	OtsRadioButton optTC_NotaDebito = new OtsRadioButton();

    /**
     * Operativita choices, three rows inside pnlOperativita.
     */
    OtsRadioButton optO_Normale = new OtsRadioButton();
    OtsRadioButton optO_AperturaBilancio = new OtsRadioButton();
    OtsRadioButton optO_ChiusuraBilancio = new OtsRadioButton();
    
	/**
	 * Gestione scadenziario choices, four rows inside pnlGestioneScadenziario.
	 */
	OtsRadioButton optGS_Nessuna = new OtsRadioButton();
	OtsRadioButton optGS_AperturaPartita = new OtsRadioButton();
	OtsRadioButton optGS_ChiusuraPartita = new OtsRadioButton();
	OtsRadioButton optGS_DecisionaleINota = new OtsRadioButton();

    /**
     * Both check boxes and their captions go on the form directly, not into a group panel.
     */
    GpsLabel lblSquadraturaIVA = new GpsLabel();
    GpsLabel lblSoloIVA = new GpsLabel();
    OtsCheckBox chkSquadraturaIVA = new OtsCheckBox();
    OtsCheckBox chkSoloIVA = new OtsCheckBox();

    /**
     * Code boxes for the ten Dare rows, all made read-only in jbInit; row n is placed at y = 20 *
     * n inside pnlSottoconti.
     */
    GpsText stxDare1 = new GpsText();
    GpsText stxDare2 = new GpsText();
    GpsText stxDare3 = new GpsText();
    GpsText stxDare4 = new GpsText();
    GpsText stxDare5 = new GpsText();
    GpsText stxDare6 = new GpsText();
    GpsText stxDare7 = new GpsText();
    GpsText stxDare8 = new GpsText();
    GpsText stxDare9 = new GpsText();
    GpsText stxDare10 = new GpsText();

    /**
     * Dare combos, each on the same row as the matching stxDare box and directly to its right.
     */
    ComboData cmbDare1 = new ComboData();
    ComboData cmbDare2 = new ComboData();
    ComboData cmbDare3 = new ComboData();
    ComboData cmbDare4 = new ComboData();
    ComboData cmbDare5 = new ComboData();
    ComboData cmbDare6 = new ComboData();
    ComboData cmbDare7 = new ComboData();
    ComboData cmbDare8 = new ComboData();
    ComboData cmbDare9 = new ComboData();
    ComboData cmbDare10 = new ComboData();

    /**
     * Read-only code boxes for the Avere side, placed at x = 335 on the same rows as the Dare
     * controls.
     */
    GpsText stxAvere1 = new GpsText();
    GpsText stxAvere2 = new GpsText();
    GpsText stxAvere3 = new GpsText();
    GpsText stxAvere4 = new GpsText();
    GpsText stxAvere5 = new GpsText();
    GpsText stxAvere6 = new GpsText();
    GpsText stxAvere7 = new GpsText();
    GpsText stxAvere8 = new GpsText();
    GpsText stxAvere9 = new GpsText();
    GpsText stxAvere10 = new GpsText();

    /**
     * Avere combos, each directly right of the matching stxAvere box.
     */
    ComboData cmbAvere1 = new ComboData();
    ComboData cmbAvere2 = new ComboData();
    ComboData cmbAvere3 = new ComboData();
    ComboData cmbAvere4 = new ComboData();
    ComboData cmbAvere5 = new ComboData();
    ComboData cmbAvere6 = new ComboData();
    ComboData cmbAvere7 = new ComboData();
    ComboData cmbAvere8 = new ComboData();
    ComboData cmbAvere9 = new ComboData();
    ComboData cmbAvere10 = new ComboData();
    
    /**
     * Declared from 10 down to 1, but declaration order has no effect on layout: each combo's row
     * comes only from the bounds set in jbInit, which puts cmbTipoRigo1 at the top.
     */
    ComboData cmbTipoRigo10 = new ComboData();
    ComboData cmbTipoRigo9 = new ComboData();
    ComboData cmbTipoRigo8 = new ComboData();
    ComboData cmbTipoRigo7 = new ComboData();
    ComboData cmbTipoRigo6 = new ComboData();
    ComboData cmbTipoRigo5 = new ComboData();
    ComboData cmbTipoRigo4 = new ComboData();
    ComboData cmbTipoRigo3 = new ComboData();
    ComboData cmbTipoRigo2 = new ComboData();
    ComboData cmbTipoRigo1 = new ComboData();

    // Buttons
    OtsButton btnAnnulla = new OtsButton();
    /**
     * The seven buttons get their text in applyResources and their positions in jbInit; no
     * listener is attached in this class.
     */
    OtsButton btnSalva = new OtsButton();
    OtsButton btnNuovo = new OtsButton();
    OtsButton btnElimina = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    OtsButton btnStampa = new OtsButton();
    OtsButton btnStampaHD = new OtsButton();
    
    
    public fCausaliContabili(fMain parent)
    {
        // Field initializers run only after this call returns, so every control declared above
        // exists before boLogic is created below.
        super(parent);
        // Created before jbInit, so the companion receives this panel while its controls exist but
        // have no bounds and are not yet attached.
        boLogic = new boCausaliContabili(this);
        
        try
        {
            jbInit();
            // Reached only when jbInit completes; any exception thrown by jbInit skips this call.
            boLogic.InitializeComponentsTerminated();
        }
        catch (Exception e)
        {
            // Catches any Exception from jbInit or from InitializeComponentsTerminated alike, so
            // neither escapes the constructor.
            boLogic.InitializeComponentsException(e);
        }
    }

    /**
     * Sets every label caption, every button text and the header title from boLogic.getResource.
     * Each integer is a resource index, not a screen position, so the calls can be reordered
     * freely, but changing an index changes which text appears. The number, combo, text and
     * check-box controls get no text here.
     */
    @Override
    public void applyResources()
    {
        lblCodiceCausale.setText(boLogic.getResource(0));
        btnSalva.setText(boLogic.getResource(55));
        btnAnnulla.setText(boLogic.getResource(56));
        btnStampa.setText(boLogic.getResource(5));
        btnStampaHD.setText(boLogic.getResource(8));
        lblDescrizioneCausale.setText(boLogic.getResource(57));
        
        // Tipo registro group: its heading, the four choice captions and the numero registro
        // caption.
        lblTipoRegistro.setText(boLogic.getResource(72));
        lblTR_Nessuno.setText(boLogic.getResource(64));
        lblTR_Corrispettivi.setText(boLogic.getResource(67));
        lblTR_Vendite.setText(boLogic.getResource(65));
        lblTR_Acquisiti.setText(boLogic.getResource(66));
        lblNumeroRegistro.setText(boLogic.getResource(63));
        
        // Tipo causale group: heading and four choice captions.
        lblTipoCausale.setText(boLogic.getResource(74));
        lblTC_Nessuna.setText(boLogic.getResource(123));
        lblTC_NotaCredito.setText(boLogic.getResource(81));
        lblTC_Fattura.setText(boLogic.getResource(82));
        lblTC_NotaDebito.setText(boLogic.getResource(73));
        
        // Operativita group: heading and three choice captions.
        lblOperativita.setText(boLogic.getResource(106));
        lblO_ChiusuraBilancio.setText(boLogic.getResource(107));
        lblO_AperturaBilancio.setText(boLogic.getResource(108));
        lblO_Normale.setText(boLogic.getResource(109));
       
        // Gestione scadenziario group: heading and four choice captions.
        lblGestioneScadenziario.setText(boLogic.getResource(159));
        lblGS_Nessuna.setText(boLogic.getResource(158));		
        lblGS_AperturaPartita.setText(boLogic.getResource(126));			
        lblGS_ChiusuraPartita.setText(boLogic.getResource(128));		
        lblGS_DecisionaleINota.setText(boLogic.getResource(155)); 
        
        // Captions for the check boxes and the sottoconti grid headings.
        lblSottocontiProposti.setText(boLogic.getResource(58));
        lblSquadraturaIVA.setText(boLogic.getResource(61));
        lblSoloIVA.setText(boLogic.getResource(157));
        
        lblDare.setText(boLogic.getResource(59));
        lblAvere.setText(boLogic.getResource(60));
        lblTipoRiga.setText(boLogic.getResource(62));
        
        btnUscita.setText(boLogic.getResource(129));
        btnNuovo.setText(boLogic.getResource(130));
        btnElimina.setText(boLogic.getResource(131));
        // The header's title is set through setTitolo rather than setText.
        titleBar.setTitolo(boLogic.getResource(156));
    }

    /**
     * Gives each control absolute bounds and attaches it either to the form or to one of the group
     * panels. Children of a group panel are positioned relative to that panel, so moving a panel
     * moves everything in it. Declared to throw Exception so any failure ends up in the
     * constructor's catch.
     */
    private void jbInit() throws Exception
    {
        // Placed at the form's top-left corner, outside every group panel.
        snuNumeroRegistro.setBounds(new Rectangle(0, 0, 100, 20));
        this.add(snuNumeroRegistro,null);
        
        // Top row at y = 50: the causale code label and code field come first, then the
        // description label at x = 180.
        lblCodiceCausale.setBounds(new Rectangle(15, 50, 105, 20));
        this.add(lblCodiceCausale,null);
        
        scoCodiceCausale.setBounds(new Rectangle(115, 50, 50, 20));
        this.add(scoCodiceCausale,null);
        
        lblDescrizioneCausale.setBounds(new Rectangle(180, 50, 95, 20));
        this.add(lblDescrizioneCausale,null);
        
        cmbCodiceCausale.setBounds(new Rectangle(270, 50, 70, 20));
        this.add(cmbCodiceCausale,null);
        
        cmbDescrizioneCausale.setBounds(new Rectangle(345, 50, 425, 20));
        this.add(cmbDescrizioneCausale,null);
        
        // Given x 270 to 770, the same band the two combos above cover together: cmbCodiceCausale
        // spans 270 to 340 and cmbDescrizioneCausale 345 to 770. This method sets no visibility on
        // any of the three.
        stxDescrizioneCausale.setBounds(new Rectangle(270, 50, 500, 20));
        this.add(stxDescrizioneCausale,null);
        
        this.add(lblAvere,null);
       
       
        // Tipo Registro
        pnlTipoRegistro.setLayout(null);
        // Group row at y = 75: pnlTipoRegistro spans x 20 to 265, pnlTipoCausale 290 to 410,
        // pnlOperativita 435 to 570 and pnlGestioneScadenziario 605 to 770, leaving gaps of 25 to
        // 35 pixels.
        pnlTipoRegistro.setBounds(new Rectangle(20, 75, 245, 85));
        // The colour is read from titleBar's colorTitleBLUE field; all five group panels use it,
        // so that one value recolours every border.
        pnlTipoRegistro.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, titleBar.colorTitleBLUE));
        this.add(pnlTipoRegistro,null);
        
        lblTipoRegistro.setBounds(new Rectangle(20, 0, 150, 20));
        pnlTipoRegistro.add(lblTipoRegistro,null);
        
        lblTR_Nessuno.setBounds(new Rectangle(30, 20, 75, 20));
        pnlTipoRegistro.add(lblTR_Nessuno,null);
        
        lblTR_Corrispettivi.setBounds(new Rectangle(135, 20, 85, 20));
        pnlTipoRegistro.add(lblTR_Corrispettivi,null);
        
        lblTR_Vendite.setBounds(new Rectangle(30, 40, 85, 20));
        pnlTipoRegistro.add(lblTR_Vendite,null);
        
        lblTR_Acquisiti.setBounds(new Rectangle(135, 40, 55, 20));
        pnlTipoRegistro.add(lblTR_Acquisiti,null);
        
        // Bottom row at y = 60, 15 high, inside a panel 85 high.
        lblNumeroRegistro.setBounds(new Rectangle(20, 60, 100, 15));
        pnlTipoRegistro.add(lblNumeroRegistro,null);
        
        // Each radio is 25 wide, so a radio at x = 5 ends at 30 where its caption begins, and one
        // at x = 110 ends at 135 where the second-column caption begins.
        optTR_Nessuno.setBounds(new Rectangle(5, 20, 25, 25));
        pnlTipoRegistro.add(optTR_Nessuno,null);
        
        optTR_Vendite.setBounds(new Rectangle(5, 40, 25, 25));
        pnlTipoRegistro.add(optTR_Vendite,null);
        
        optTR_Acquisiti.setBounds(new Rectangle(110, 40, 25, 25));
        pnlTipoRegistro.add(optTR_Acquisiti,null);
        
        optTR_Corrispettivi.setBounds(new Rectangle(110, 20, 25, 25));
        pnlTipoRegistro.add(optTR_Corrispettivi,null);
        
        // Spans x 120 to 225, inside the panel's 245-pixel width.
        cmbNumeroRegistro.setBounds(new Rectangle(120, 60, 105, 20));
        pnlTipoRegistro.add(cmbNumeroRegistro,null);
        
        // Tipo Operativita
        optO_Normale.setBounds(new Rectangle(5, 20, 25, 25));
        // pnlOperativita receives its radio buttons here, but its layout, bounds and border are
        // set only at its setLayout(null) step further down, where its captions are added too.
        pnlOperativita.add(optO_Normale,null);
        
        optO_AperturaBilancio.setBounds(new Rectangle(5, 40, 25, 25));
        pnlOperativita.add(optO_AperturaBilancio,null);
        
        optO_ChiusuraBilancio.setBounds(new Rectangle(5, 60, 25, 25));
        pnlOperativita.add(optO_ChiusuraBilancio,null);
        
		// Same pattern for pnlGestioneScadenziario: four radios at y = 20, 40, 60 and 80 here,
		// with the panel itself configured further down.
		optGS_Nessuna.setBounds(new Rectangle(5,20,25,25));
		pnlGestioneScadenziario.add(optGS_Nessuna,null);
		
		optGS_AperturaPartita.setBounds(new Rectangle(5,40,25,25));
		pnlGestioneScadenziario.add(optGS_AperturaPartita,null);
		
		optGS_ChiusuraPartita.setBounds(new Rectangle(5,60,25,25));
		pnlGestioneScadenziario.add(optGS_ChiusuraPartita,null);
		
		optGS_DecisionaleINota.setBounds(new Rectangle(5,80,25,25));
		pnlGestioneScadenziario.add(optGS_DecisionaleINota,null);

		// Tipo Causale
        pnlTipoCausale.setLayout(null);
        // Height 105 fits four rows exactly: the last radio starts at y = 80 and is 25 high,
        // ending at 105.
        pnlTipoCausale.setBounds(new Rectangle(290, 75, 120, 105));
        pnlTipoCausale.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, titleBar.colorTitleBLUE));
        this.add(pnlTipoCausale,null);
        
        lblTipoCausale.setBounds(new Rectangle(20, 0, 150, 20));
        pnlTipoCausale.add(lblTipoCausale,null);
        
        // Captions start at x = 30, right where each 25-wide radio at x = 5 ends.
        lblTC_Nessuna.setBounds(new Rectangle(30, 20, 55, 20));
        pnlTipoCausale.add(lblTC_Nessuna,null);
       
        optTC_Nessuna.setBounds(new Rectangle(5, 20, 25, 25));
        pnlTipoCausale.add(optTC_Nessuna,null);
        
        lblTC_Fattura.setBounds(new Rectangle(30, 40, 55, 20));
        pnlTipoCausale.add(lblTC_Fattura,null);
        
        optTC_Fattura.setBounds(new Rectangle(5, 40, 25, 25));
        pnlTipoCausale.add(optTC_Fattura,null);
        
        lblTC_NotaCredito.setBounds(new Rectangle(30, 60, 75, 20));
        pnlTipoCausale.add(lblTC_NotaCredito,null);
        
        optTC_NotaCredito.setBounds(new Rectangle(5, 60, 25, 25));
        pnlTipoCausale.add(optTC_NotaCredito,null);
        
        lblTC_NotaDebito.setBounds(new Rectangle(30, 80, 75, 20));
        pnlTipoCausale.add(lblTC_NotaDebito,null);
        
        optTC_NotaDebito.setBounds(new Rectangle(5, 80, 25, 25));
        pnlTipoCausale.add(optTC_NotaDebito,null);
        
       
        pnlOperativita.setLayout(null);
        // Height 85 fits three rows: the last radio at y = 60 plus 25 ends at 85.
        pnlOperativita.setBounds(new Rectangle(435, 75, 135, 85));
        pnlOperativita.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, titleBar.colorTitleBLUE));
        this.add(pnlOperativita,null);
        
        lblOperativita.setBounds(new Rectangle(20, 0, 150, 20));
        pnlOperativita.add(lblOperativita,null);
        
        lblO_Normale.setBounds(new Rectangle(30, 20, 100, 20));
        pnlOperativita.add(lblO_Normale,null);
        
        lblO_AperturaBilancio.setBounds(new Rectangle(30, 40, 105, 20));
        pnlOperativita.add(lblO_AperturaBilancio,null);
        
        lblO_ChiusuraBilancio.setBounds(new Rectangle(30, 60, 110, 20));
        pnlOperativita.add(lblO_ChiusuraBilancio,null);

		pnlGestioneScadenziario.setLayout(null);
		// Height 110 holds four rows, with the last radio ending at 80 + 25 = 105; captions at x =
		// 35 and 120 wide end at 155, inside the 165 width.
		pnlGestioneScadenziario.setBounds(new Rectangle(605,75,165,110));
		pnlGestioneScadenziario.setBorder(BorderFactory.createMatteBorder(1,1,1,1,titleBar.colorTitleBLUE));
		this.add(pnlGestioneScadenziario,null);
		
		lblGestioneScadenziario.setBounds(new Rectangle(20,0,150,20));
		pnlGestioneScadenziario.add(lblGestioneScadenziario,null);
		
		lblGS_Nessuna.setBounds(new Rectangle(35,20,120,20));
		pnlGestioneScadenziario.add(lblGS_Nessuna,null);
		
		lblGS_AperturaPartita.setBounds(new Rectangle(35,40,120,20));
		pnlGestioneScadenziario.add(lblGS_AperturaPartita,null);
		
		lblGS_ChiusuraPartita.setBounds(new Rectangle(35,60,120,20));
		pnlGestioneScadenziario.add(lblGS_ChiusuraPartita,null);
		
		lblGS_DecisionaleINota.setBounds(new Rectangle(35,80,120,20));
		pnlGestioneScadenziario.add(lblGS_DecisionaleINota,null); 
        
        
       
        
       

        
        // Sub
        chkSquadraturaIVA.setBounds(new Rectangle(20, 165, 25, 25));
        // Check-box row at y = 165 sits below pnlTipoRegistro, which ends at y = 160; lblSoloIVA,
        // at x 190 and 100 wide, ends at 290 exactly where pnlTipoCausale begins.
        this.add(chkSquadraturaIVA,null);
        
        lblSquadraturaIVA.setBounds(new Rectangle(50, 165, 100, 20));
        this.add(lblSquadraturaIVA,null);
        
        chkSoloIVA.setBounds(new Rectangle(160, 165, 25, 25));
        this.add(chkSoloIVA,null);
        
        lblSoloIVA.setBounds(new Rectangle(190, 165, 100, 20));
        this.add(lblSoloIVA,null);

        // Sottoconti
        lblSottocontiProposti.setBounds(new Rectangle(305, 190, 180, 20));
        // Heading at y = 190, just above pnlSottoconti, which starts at y = 210 and so clears
        // pnlGestioneScadenziario ending at 185.
        this.add(lblSottocontiProposti,null);
        
        pnlSottoconti.setLayout(null);
        // Grid of ten rows, 20 pixels each starting at y = 20, so the tenth row occupies 200 to
        // 220 in this 230-high panel. Columns: Dare code 10 to 90, Dare combo 90 to 330, Avere
        // code 335 to 415, Avere combo 415 to 655 and tipo rigo 660 to 740, within the 750 width.
        pnlSottoconti.setBounds(new Rectangle(20, 210, 750, 230));
        pnlSottoconti.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, titleBar.colorTitleBLUE));
        this.add(pnlSottoconti,null);
        
        // Column headings on y = 0, each aligned with the left edge of its combo column: 90 for
        // Dare, 415 for Avere and 660 for tipo rigo.
        lblDare.setBounds(new Rectangle(90, 0, 40, 20));
        pnlSottoconti.add(lblDare,null);
        
        lblAvere.setBounds(new Rectangle(415, 0, 40, 20));
        pnlSottoconti.add(lblAvere,null);
        
        lblTipoRiga.setBounds(new Rectangle(660, 0, 40, 20));
        pnlSottoconti.add(lblTipoRiga,null);
        
        // Dare
        stxDare1.setBounds(new Rectangle(10, 20, 80, 20));
        // Read-only, so the user cannot type a code into this box; the same holds for every
        // stxDare and stxAvere box below.
        stxDare1.setEditable(false);
        pnlSottoconti.add(stxDare1,null);
        
        cmbDare1.setBounds(new Rectangle(90, 20, 240, 20));
        pnlSottoconti.add(cmbDare1,null);
        
        // Avere
        stxAvere1.setBounds(new Rectangle(335, 20, 80, 20));
        stxAvere1.setEditable(false);
        pnlSottoconti.add(stxAvere1,null);
        
        cmbAvere1.setBounds(new Rectangle(415, 20, 240, 20));
        pnlSottoconti.add(cmbAvere1,null);
        
        // Tipo Rigo
        cmbTipoRigo1.setBounds(new Rectangle(660, 20, 80, 20));
        // Tipo rigo column, 660 to 740, repeated for each row below with only y changing by 20.
        pnlSottoconti.add(cmbTipoRigo1,null);

        // Dare
        stxDare2.setBounds(new Rectangle(10, 40, 80, 20));
        stxDare2.setEditable(false);
        pnlSottoconti.add(stxDare2,null);
        
        cmbDare2.setBounds(new Rectangle(90, 40, 240, 20));
        pnlSottoconti.add(cmbDare2,null);
        
        // Avere
        stxAvere2.setBounds(new Rectangle(335, 40, 80, 20));
        stxAvere2.setEditable(false);
        pnlSottoconti.add(stxAvere2,null);
        
        cmbAvere2.setBounds(new Rectangle(415, 40, 240, 20));
        pnlSottoconti.add(cmbAvere2,null);
        
        // Tipo Rigo
        cmbTipoRigo2.setBounds(new Rectangle(660, 40, 80, 20));
        pnlSottoconti.add(cmbTipoRigo2,null);

        // Dare
        stxDare3.setBounds(new Rectangle(10, 60, 80, 20));
        stxDare3.setEditable(false);
        pnlSottoconti.add(stxDare3,null);
        
        cmbDare3.setBounds(new Rectangle(90, 60, 240, 20));
        pnlSottoconti.add(cmbDare3,null);

        // Avere
        stxAvere3.setBounds(new Rectangle(335, 60, 80, 20));
        stxAvere3.setEditable(false);
        pnlSottoconti.add(stxAvere3,null);
        
        cmbAvere3.setBounds(new Rectangle(415, 60, 240, 20));
        pnlSottoconti.add(cmbAvere3,null);
        
        // Tipo Rigo
        cmbTipoRigo3.setBounds(new Rectangle(660, 60, 80, 20));
        pnlSottoconti.add(cmbTipoRigo3,null);

        // Dare
        stxDare4.setBounds(new Rectangle(10, 80, 80, 20));
        stxDare4.setEditable(false);
        pnlSottoconti.add(stxDare4,null);
        
        cmbDare4.setBounds(new Rectangle(90, 80, 240, 20));
        pnlSottoconti.add(cmbDare4,null);
        
        // Avere
        stxAvere4.setBounds(new Rectangle(335, 80, 80, 20));
        stxAvere4.setEditable(false);
        pnlSottoconti.add(stxAvere4,null);
        
        cmbAvere4.setBounds(new Rectangle(415, 80, 240, 20));
        pnlSottoconti.add(cmbAvere4,null);
        
        // Tipo Rigo
        cmbTipoRigo4.setBounds(new Rectangle(660, 80, 80, 20));
        pnlSottoconti.add(cmbTipoRigo4,null);

        // Dare
        stxDare5.setBounds(new Rectangle(10, 100, 80, 20));
        stxDare5.setEditable(false);
        pnlSottoconti.add(stxDare5,null);
        
        cmbDare5.setBounds(new Rectangle(90, 100, 240, 20));
        pnlSottoconti.add(cmbDare5,null);
        
        // Avere
        stxAvere5.setBounds(new Rectangle(335, 100, 80, 20));
        stxAvere5.setEditable(false);
        pnlSottoconti.add(stxAvere5,null);
        
        cmbAvere5.setBounds(new Rectangle(415, 100, 240, 20));
        pnlSottoconti.add(cmbAvere5,null);
        
        // Tipo Rigo
        cmbTipoRigo5.setBounds(new Rectangle(660, 100, 80, 20));
        pnlSottoconti.add(cmbTipoRigo5,null);

        // Dare
        stxDare6.setBounds(new Rectangle(10, 120, 80, 20));
        stxDare6.setEditable(false);
        pnlSottoconti.add(stxDare6,null);
        
        cmbDare6.setBounds(new Rectangle(90, 120, 240, 20));
        pnlSottoconti.add(cmbDare6,null);
        
        // Avere
        stxAvere6.setBounds(new Rectangle(335, 120, 80, 20));
        stxAvere6.setEditable(false);
        pnlSottoconti.add(stxAvere6,null);
        
        cmbAvere6.setBounds(new Rectangle(415, 120, 240, 20));
        pnlSottoconti.add(cmbAvere6,null);
        
        // Tipo Rigo
        cmbTipoRigo6.setBounds(new Rectangle(660, 120, 80, 20));
        pnlSottoconti.add(cmbTipoRigo6,null);

        // Dare
        stxDare7.setBounds(new Rectangle(10, 140, 80, 20));
        stxDare7.setEditable(false);
        pnlSottoconti.add(stxDare7,null);
        
        cmbDare7.setBounds(new Rectangle(90, 140, 240, 20));
        pnlSottoconti.add(cmbDare7,null);
        
        // Avere
        stxAvere7.setBounds(new Rectangle(335, 140, 80, 20));
        stxAvere7.setEditable(false);
        pnlSottoconti.add(stxAvere7,null);
        
        cmbAvere7.setBounds(new Rectangle(415, 140, 240, 20));
        pnlSottoconti.add(cmbAvere7,null);
        
        // Tipo Rigo
        cmbTipoRigo7.setBounds(new Rectangle(660, 140, 80, 20));
        pnlSottoconti.add(cmbTipoRigo7,null);

        // Dare
        stxDare8.setBounds(new Rectangle(10, 160, 80, 20));
        stxDare8.setEditable(false);
        pnlSottoconti.add(stxDare8,null);
        
        cmbDare8.setBounds(new Rectangle(90, 160, 240, 20));
        pnlSottoconti.add(cmbDare8,null);
        
        // Avere
        stxAvere8.setBounds(new Rectangle(335, 160, 80, 20));
        stxAvere8.setEditable(false);
        pnlSottoconti.add(stxAvere8,null);
        
        cmbAvere8.setBounds(new Rectangle(415, 160, 240, 20));
        pnlSottoconti.add(cmbAvere8,null);
        
        // Tipo Rigo
        cmbTipoRigo8.setBounds(new Rectangle(660, 160, 80, 20));
        pnlSottoconti.add(cmbTipoRigo8,null);

        // Dare
        stxDare9.setBounds(new Rectangle(10, 180, 80, 20));
        stxDare9.setEditable(false);
        pnlSottoconti.add(stxDare9,null);
        
        cmbDare9.setBounds(new Rectangle(90, 180, 240, 20));
        pnlSottoconti.add(cmbDare9,null);
        
        // Avere
        stxAvere9.setBounds(new Rectangle(335, 180, 80, 20));
        stxAvere9.setEditable(false);
        pnlSottoconti.add(stxAvere9,null);
        
        cmbAvere9.setBounds(new Rectangle(415, 180, 240, 20));
        pnlSottoconti.add(cmbAvere9,null);
        
        // Tipo Rigo
        cmbTipoRigo9.setBounds(new Rectangle(660, 180, 80, 20));
        pnlSottoconti.add(cmbTipoRigo9,null);
        
        // Dare
        stxDare10.setBounds(new Rectangle(10, 200, 80, 20));
        // Tenth and last row at y = 200; adding an eleventh row at 220 would overrun the panel's
        // 230-pixel height.
        stxDare10.setEditable(false);
        pnlSottoconti.add(stxDare10,null);
        
        cmbDare10.setBounds(new Rectangle(90, 200, 240, 20));
        pnlSottoconti.add(cmbDare10,null);
        
        // Avere
        stxAvere10.setBounds(new Rectangle(335, 200, 80, 20));
        stxAvere10.setEditable(false);
        pnlSottoconti.add(stxAvere10,null);
        
        cmbAvere10.setBounds(new Rectangle(415, 200, 240, 20));
        pnlSottoconti.add(cmbAvere10,null);
        
        // Tipo Rigo
        cmbTipoRigo10.setBounds(new Rectangle(660, 200, 80, 20));
        pnlSottoconti.add(cmbTipoRigo10,null);        

        // Buttons
        btnAnnulla.setBounds(new Rectangle(20, 475, 110, 20));
        // Main button row at y = 475, every button 110 wide: Annulla at 20, Stampa at 175, Salva
        // at 345, Elimina at 500 and Nuovo at 660.
        this.add(btnAnnulla,null);
        
        btnStampa.setBounds(new Rectangle(175, 475, 110, 20));
        this.add(btnStampa,null);
        
        // Second row at y = 545 places StampaHD under Annulla and, below, Uscita under Salva, both
        // at the same x.
        btnStampaHD.setBounds(new Rectangle(20, 545, 110, 20));
        this.add(btnStampaHD,null);
        
        btnSalva.setBounds(new Rectangle(345, 475, 110, 20));
        this.add(btnSalva,null);
        
        btnNuovo.setBounds(new Rectangle(660, 475, 110, 20));
        this.add(btnNuovo,null);
        
        btnElimina.setBounds(new Rectangle(500, 475, 110, 20));
        this.add(btnElimina,null);
        
        btnUscita.setBounds(new Rectangle(345, 545, 110, 20));
        this.add(btnUscita,null);

        // Added last and given no bounds in this method.
        this.add(titleBar,null);
        // Switches the form itself to null layout after all adds, so the bounds set above are what
        // position each control.
        this.setLayout(null);
    }

	/**
	 * Forwards activation to the eng object held by boLogic; this panel keeps no activation state
	 * of its own.
	 */
	@Override
	public void Activate() 
	{
		boLogic.eng.Activate();
	}
}
