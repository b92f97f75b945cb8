/*
 * Builds an 800 by 600 form with absolute positioning. The form has 33 rows in three columns, and
 * each row is a label over a read-only text field paired with a combo. It also has a header and
 * two buttons. The constructor creates the boAutomatismiConti object with this panel, runs jbInit
 * to place every component, and then reports success or the exception back to that object.
 * applyResources fills the header, label and button texts from numbered resources supplied by the
 * same object. Activate hands activation on to that object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

/**
 * A panel whose work other than layout is done by the boAutomatismiConti instance held in boLogic.
 * That instance supplies text resources, receives initialization callbacks and exposes the eng
 * member used by Activate.
 */
public class fAutomatismiConti extends GpsPanel
{
	/**
	 * A fixed serialization id, so the serialized form of the panel stays compatible as long as
	 * its fields stay compatible.
	 */
	private static final long serialVersionUID = 2436853744676315655L;
	/**
	 * Assigned once in the constructor before any other step, so applyResources, Activate and the
	 * constructor's exception handler can all rely on it being set.
	 */
	boAutomatismiConti boLogic;

    /**
     * Gets its title from resource 1 in applyResources. It is added to the panel last in jbInit,
     * and no bounds are set for it there.
     */
    GpsHeader titleBar = new GpsHeader();
    GpsNumber snuFiliale = new GpsNumber();
    ComboData cmbAutomatismoConti = new ComboData();

    /**
     * Construction runs in a fixed order: create the logic object, build the layout, then notify
     * completion. A failure at any step of layout or notification goes to the logic object instead
     * of escaping the constructor.
     */
    public fAutomatismiConti(fMain aMain)
    {
        super(aMain);
        // Created before jbInit on purpose: if layout throws, the catch block below calls boLogic,
        // which would fail if the field were still null.
        boLogic=new boAutomatismiConti(this);

        try
        {
            // If jbInit throws partway, the components added up to that point stay on the panel
            // and the completion call below is skipped.
            jbInit();
            // Reached only when every component has been placed, so the logic object can assume
            // the whole layout exists when this runs.
            boLogic.InitializeComponentsTerminated();
        }
        catch (Exception e)
        {
            // Also catches exceptions thrown by InitializeComponentsTerminated itself. Nothing is
            // rethrown, so the caller always gets a panel object, even when initialization failed.
            boLogic.InitializeComponentsException(e);
        }
    }

    /**
     * Resource indices follow a fixed scheme: 1 for the header, 2 through 34 for the 33 labels,
     * and 101 and 102 for the two buttons. Index 13, for example, gives lblCosti74TerServizioTerra
     * its text. A new row needs a new index outside the ones already in use, and its label field
     * must be set here as well as placed in jbInit.
     */
    @Override
    public void applyResources()
    {
    	titleBar.setTitolo(boLogic.getResource(1));
        // Label indices run consecutively from 2 in the order the label fields are declared, not
        // in the on-screen column order. For example, index 11 goes to lblBolliApplicatiTO, which
        // sits in the first column near the bottom.
        lblCassa.setText(boLogic.getResource(2));
        lblIvaVendite.setText(boLogic.getResource(3));
        lblIvaAcquisti.setText(boLogic.getResource(4));
        lblIvaCorrispettivi.setText(boLogic.getResource(5));
        lblIvaCompensiIntermediazione.setText(boLogic.getResource(6));
        lblTransitorioRicaviServiziSingoli.setText(boLogic.getResource(7));
        lblTransitorioRicaviCee.setText(boLogic.getResource(8));
        lblTransitorioRicaviExCee.setText(boLogic.getResource(9));
        lblTransitorioDirittiAgenzia.setText(boLogic.getResource(10));
        lblBolliApplicatiTO.setText(boLogic.getResource(11));
        lblCosti74TerTrasporto.setText(boLogic.getResource(12));
        lblCosti74TerServizioTerra.setText(boLogic.getResource(13));
        lblCosti74TerVari.setText(boLogic.getResource(14));
        lblSpeseBancarie.setText(boLogic.getResource(15));
        lblCostiServiziSingoli.setText(boLogic.getResource(16));
        lblProvvigioniPassive.setText(boLogic.getResource(17));
        lblSconti.setText(boLogic.getResource(18));
        lblScontiCommerciali.setText(boLogic.getResource(19));
        lblArrotondamentiPassivi.setText(boLogic.getResource(20));
        lblRecuperoBolli.setText(boLogic.getResource(21));
        lblDirittiAgenzia.setText(boLogic.getResource(22));
        lblCompensiIntermediazione.setText(boLogic.getResource(23));
        lblRicavi74TerCee.setText(boLogic.getResource(24));
        lblRicavi74TerExCee.setText(boLogic.getResource(25));
        lblRicaviServiziSingoli.setText(boLogic.getResource(26));
        lblArrotondamentiAttivi.setText(boLogic.getResource(27));
        lblCommissioniVCC.setText(boLogic.getResource(28));
        lblCommissioniAerei.setText(boLogic.getResource(29));
        lblCommissioniFerroviari.setText(boLogic.getResource(30));
        lblCommissioniMarittimi.setText(boLogic.getResource(31));
        lblCommissioniNoleggio.setText(boLogic.getResource(32));
        lblCommissioniHotel.setText(boLogic.getResource(33));
        lblCommissioniVarie.setText(boLogic.getResource(34));

        // The buttons use their own index range starting at 101, so adding labels after index 34
        // does not collide with them.
        btnSalva.setText(boLogic.getResource(101));
        btnAnnulla.setText(boLogic.getResource(102));
    }

    /**
     * Each label has exactly one matching stx text field and cmb combo with the same suffix.
     * jbInit places the label at some y and places its pair 20 pixels lower in the same column.
     */
    GpsLabel lblCassa = new GpsLabel();
    GpsLabel lblIvaVendite = new GpsLabel();
    GpsLabel lblIvaAcquisti = new GpsLabel();
    GpsLabel lblIvaCorrispettivi = new GpsLabel();
    GpsLabel lblIvaCompensiIntermediazione = new GpsLabel();
    GpsLabel lblTransitorioRicaviServiziSingoli = new GpsLabel();
    GpsLabel lblTransitorioRicaviCee = new GpsLabel();
    GpsLabel lblTransitorioRicaviExCee = new GpsLabel();
    GpsLabel lblTransitorioDirittiAgenzia = new GpsLabel();
    GpsLabel lblBolliApplicatiTO = new GpsLabel();
    GpsLabel lblCosti74TerTrasporto = new GpsLabel();
    GpsLabel lblCosti74TerServizioTerra = new GpsLabel();
    GpsLabel lblCosti74TerVari = new GpsLabel();
    GpsLabel lblSpeseBancarie = new GpsLabel();
    GpsLabel lblCostiServiziSingoli = new GpsLabel();
    GpsLabel lblProvvigioniPassive = new GpsLabel();
    GpsLabel lblSconti = new GpsLabel();
    GpsLabel lblScontiCommerciali = new GpsLabel();
    GpsLabel lblArrotondamentiPassivi = new GpsLabel();
    GpsLabel lblRecuperoBolli = new GpsLabel();
    GpsLabel lblDirittiAgenzia = new GpsLabel();
    GpsLabel lblCompensiIntermediazione = new GpsLabel();
    GpsLabel lblRicavi74TerCee = new GpsLabel();
    GpsLabel lblRicavi74TerExCee = new GpsLabel();
    GpsLabel lblRicaviServiziSingoli = new GpsLabel();
    GpsLabel lblArrotondamentiAttivi = new GpsLabel();
    GpsLabel lblCommissioniVCC = new GpsLabel();
    GpsLabel lblCommissioniAerei = new GpsLabel();
    GpsLabel lblCommissioniFerroviari = new GpsLabel();
    GpsLabel lblCommissioniMarittimi = new GpsLabel();
    GpsLabel lblCommissioniNoleggio = new GpsLabel();
    GpsLabel lblCommissioniHotel = new GpsLabel();
    GpsLabel lblCommissioniVarie = new GpsLabel();

    /**
     * Within each pair the declaration order varies between text field first and combo first. That
     * has no effect, because jbInit gives every component explicit bounds.
     */
    GpsText stxCassa = new GpsText();
    ComboData cmbCassa = new ComboData();
    GpsText stxIvaVendite = new GpsText();
    ComboData cmbIvaVendite = new ComboData();
    ComboData cmbIvaAcquisti = new ComboData();
    GpsText stxIvaAcquisti = new GpsText();
    GpsText stxIvaCorrispettivi = new GpsText();
    ComboData cmbIvaCorrispettivi = new ComboData();
    ComboData cmbIvaCompensiIntermediazione = new ComboData();
    GpsText stxIvaCompensiIntermediazione = new GpsText();
    GpsText stxSpeseBancarie = new GpsText();
    ComboData cmbSpeseBancarie = new ComboData();
    ComboData cmbCostiServiziSingoli = new ComboData();
    GpsText stxCostiServiziSingoli = new GpsText();
    GpsText stxProvvigioniPassive = new GpsText();
    ComboData cmbProvvigioniPassive = new ComboData();
    ComboData cmbSconti = new ComboData();
    GpsText stxSconti = new GpsText();
    GpsText stxScontiCommerciali = new GpsText();
    ComboData cmbScontiCommerciali = new ComboData();
    ComboData cmbBolliApplicatiTO = new ComboData();
    GpsText stxBolliApplicatiTO = new GpsText();
    GpsText stxRecuperoBolli = new GpsText();
    ComboData cmbRecuperoBolli = new ComboData();
    GpsText stxTransitorioRicaviServiziSingoli = new GpsText();
    ComboData cmbTransitorioRicaviServiziSingoli = new ComboData();
    GpsText stxTransitorioRicaviCee = new GpsText();
    ComboData cmbTransitorioRicaviCee = new ComboData();
    ComboData cmbTransitorioRicaviExCee = new ComboData();
    GpsText stxTransitorioRicaviExCee = new GpsText();
    GpsText stxTransitorioDirittiAgenzia = new GpsText();
    ComboData cmbTransitorioDirittiAgenzia = new ComboData();
    ComboData cmbCosti74TerTrasporto = new ComboData();
    GpsText stxCosti74TerTrasporto = new GpsText();
    GpsText stxCosti74TerServizioTerra = new GpsText();
    ComboData cmbCosti74TerServizioTerra = new ComboData();
    ComboData cmbCosti74TerVari = new ComboData();
    GpsText stxCosti74TerVari = new GpsText();
    GpsText stxRicavi74TerCee = new GpsText();
    ComboData cmbRicavi74TerCee = new ComboData();
    ComboData cmbRicavi74TerExCee = new ComboData();
    GpsText stxRicavi74TerExCee = new GpsText();
    GpsText stxRicaviServiziSingoli = new GpsText();
    ComboData cmbRicaviServiziSingoli = new ComboData();
    GpsText stxDirittiAgenzia = new GpsText();
    ComboData cmbDirittiAgenzia = new ComboData();
    GpsText stxCompensiIntermediazione = new GpsText();
    ComboData cmbCompensiIntermediazione = new ComboData();
    ComboData cmbArrotondamentiPassivi = new ComboData();
    GpsText stxArrotondamentiPassivi = new GpsText();
    GpsText stxArrotondamentiAttivi = new GpsText();
    ComboData cmbArrotondamentiAttivi = new ComboData();
    ComboData cmbCommissioniVCC = new ComboData();
    GpsText stxCommissioniVCC = new GpsText();
    GpsText stxCommissioniAerei = new GpsText();
    ComboData cmbCommissioniAerei = new ComboData();
    ComboData cmbCommissioniFerroviari = new ComboData();
    GpsText stxCommissioniFerroviari = new GpsText();
    GpsText stxCommissioniMarittimi = new GpsText();
    ComboData cmbCommissioniMarittimi = new ComboData();
    ComboData cmbCommissioniNoleggio = new ComboData();
    GpsText stxCommissioniNoleggio = new GpsText();
    GpsText stxCommissioniHotel = new GpsText();
    ComboData cmbCommissioniHotel = new ComboData();
    ComboData cmbCommissioniVarie = new ComboData();
    GpsText stxCommissioniVarie = new GpsText();

    /**
     * Both buttons get their captions from resources 101 and 102. jbInit pins them to the bottom
     * corners of the form.
     */
    OtsButton btnSalva = new OtsButton();
    OtsButton btnAnnulla = new OtsButton();

    /**
     * With no layout manager, each component's bounds decide where it appears. The grid has three
     * columns at x equal to 20, 285 and 560, and row labels start at y 50 and step by 40. A row's
     * text field is at the column x with width 80, and its combo is 85 pixels to the right with
     * width 125. Tracing the Cassa row: the label is at (20,50), the text field spans x 20 to 100
     * at y 70, and the combo spans x 105 to 230 at y 70.
     */
    private void jbInit() throws Exception
    {
        // A null layout disables automatic arrangement. Any component added without setBounds
        // keeps its default size and would not be visible where expected.
        setLayout(null);
        // The form occupies 800 by 600 pixels, and every component below is positioned to fit
        // inside that area.
        setBounds(new Rectangle(0, 0, 800, 600));

        // The first column holds 12 rows, from Cassa at y 50 down to RecuperoBolli at y 490. Most
        // labels here are 200 wide, ending at x 220, which is before the second column starts at
        // 285.
        lblCassa.setBounds(new Rectangle(20, 50, 100, 20));
        this.add(lblCassa, null);
        lblIvaVendite.setBounds(new Rectangle(20, 90, 100, 20));
        this.add(lblIvaVendite, null);
        lblIvaAcquisti.setBounds(new Rectangle(20, 130, 100, 20));
        this.add(lblIvaAcquisti, null);
        // This label is wider (145) than the three above it (100), but it still ends at x 165,
        // well inside its column.
        lblIvaCorrispettivi.setBounds(new Rectangle(20, 170, 145, 20));
        this.add(lblIvaCorrispettivi, null);
        lblIvaCompensiIntermediazione.setBounds(new Rectangle(20, 210, 200, 20));
        this.add(lblIvaCompensiIntermediazione, null);
        // The second column starts here at x 285 and holds 10 rows, from
        // TransitorioRicaviServiziSingoli at y 50 down to RicaviServiziSingoli at y 410.
        lblTransitorioRicaviServiziSingoli.setBounds(new Rectangle(285, 50, 200, 20));
        this.add(lblTransitorioRicaviServiziSingoli, null);
        lblTransitorioRicaviCee.setBounds(new Rectangle(285, 90, 200, 20));
        this.add(lblTransitorioRicaviCee, null);
        lblTransitorioRicaviExCee.setBounds(new Rectangle(285, 130, 200, 20));
        this.add(lblTransitorioRicaviExCee, null);
        lblTransitorioDirittiAgenzia.setBounds(new Rectangle(285, 170, 200, 20));
        this.add(lblTransitorioDirittiAgenzia, null);
        // BolliApplicatiTO is placed in the first column at y 450, even though it is added among
        // second-column labels. The add order does not determine position; only the rectangle
        // does.
        lblBolliApplicatiTO.setBounds(new Rectangle(20, 450, 200, 20));
        this.add(lblBolliApplicatiTO, null);
        lblCosti74TerTrasporto.setBounds(new Rectangle(285, 210, 200, 20));
        this.add(lblCosti74TerTrasporto, null);
        lblCosti74TerServizioTerra.setBounds(new Rectangle(285, 250, 200, 20));
        this.add(lblCosti74TerServizioTerra, null);
        lblCosti74TerVari.setBounds(new Rectangle(285, 290, 200, 20));
        this.add(lblCosti74TerVari, null);
        lblSpeseBancarie.setBounds(new Rectangle(20, 250, 200, 20));
        this.add(lblSpeseBancarie, null);
        lblCostiServiziSingoli.setBounds(new Rectangle(20, 290, 200, 20));
        this.add(lblCostiServiziSingoli, null);
        lblProvvigioniPassive.setBounds(new Rectangle(20, 330, 200, 20));
        this.add(lblProvvigioniPassive, null);
        lblSconti.setBounds(new Rectangle(20, 370, 200, 20));
        this.add(lblSconti, null);
        lblScontiCommerciali.setBounds(new Rectangle(20, 410, 200, 20));
        this.add(lblScontiCommerciali, null);
        // Third-column labels start at x 560. This column's rows begin with DirittiAgenzia at y
        // 50, so ArrotondamentiPassivi falls at y 130, the third row.
        lblArrotondamentiPassivi.setBounds(new Rectangle(560, 130, 200, 20));
        this.add(lblArrotondamentiPassivi, null);
        lblRecuperoBolli.setBounds(new Rectangle(20, 490, 200, 20));
        this.add(lblRecuperoBolli, null);
        lblDirittiAgenzia.setBounds(new Rectangle(560, 50, 200, 20));
        this.add(lblDirittiAgenzia, null);
        lblCompensiIntermediazione.setBounds(new Rectangle(560, 90, 200, 20));
        this.add(lblCompensiIntermediazione, null);
        lblRicavi74TerCee.setBounds(new Rectangle(285, 330, 200, 20));
        this.add(lblRicavi74TerCee, null);
        lblRicavi74TerExCee.setBounds(new Rectangle(285, 370, 200, 20));
        this.add(lblRicavi74TerExCee, null);
        lblRicaviServiziSingoli.setBounds(new Rectangle(285, 410, 200, 20));
        this.add(lblRicaviServiziSingoli, null);
        lblArrotondamentiAttivi.setBounds(new Rectangle(560, 170, 200, 20));
        this.add(lblArrotondamentiAttivi, null);
        // This label is 215 wide, ending at x 775; the others in this column are 210 wide, ending
        // at 770. Both fit within the 800-pixel panel.
        lblCommissioniVCC.setBounds(new Rectangle(560, 210, 215, 20));
        this.add(lblCommissioniVCC, null);
        lblCommissioniAerei.setBounds(new Rectangle(560, 250, 210, 20));
        this.add(lblCommissioniAerei, null);
        lblCommissioniFerroviari.setBounds(new Rectangle(560, 290, 210, 20));
        this.add(lblCommissioniFerroviari, null);
        lblCommissioniMarittimi.setBounds(new Rectangle(560, 330, 210, 20));
        this.add(lblCommissioniMarittimi, null);
        lblCommissioniNoleggio.setBounds(new Rectangle(560, 370, 210, 20));
        this.add(lblCommissioniNoleggio, null);
        lblCommissioniHotel.setBounds(new Rectangle(560, 410, 210, 20));
        this.add(lblCommissioniHotel, null);
        // The lowest third-column row is at y 450, giving 11 rows in this column. Together with 12
        // and 10 rows in the other two columns, that makes 33 labels, matching resources 2 through
        // 34.
        lblCommissioniVarie.setBounds(new Rectangle(560, 450, 210, 20));
        this.add(lblCommissioniVarie, null);

        // Every stx text field is made non-editable in the same way. In each row only the combo
        // beside it keeps its default editability.
        stxCassa.setBounds(new Rectangle(20, 70, 80, 20));
        stxCassa.setEditable(false);
        this.add(stxCassa, null);
        // The combo starts 5 pixels after the text field ends (100 to 105). The same gap applies
        // in the other columns: 365 to 380 is wider at 15 pixels, and 640 to 645 is 5 pixels.
        cmbCassa.setBounds(new Rectangle(105, 70, 125, 20));
        this.add(cmbCassa, null);
        stxIvaVendite.setBounds(new Rectangle(20, 110, 80, 20));
        stxIvaVendite.setEditable(false);
        this.add(stxIvaVendite, null);
        cmbIvaVendite.setBounds(new Rectangle(105, 110, 125, 20));
        this.add(cmbIvaVendite, null);
        cmbIvaAcquisti.setBounds(new Rectangle(105, 150, 125, 20));
        this.add(cmbIvaAcquisti, null);
        stxIvaAcquisti.setBounds(new Rectangle(20, 150, 80, 20));
        stxIvaAcquisti.setEditable(false);
        this.add(stxIvaAcquisti, null);
        stxIvaCorrispettivi.setBounds(new Rectangle(20, 190, 80, 20));
        stxIvaCorrispettivi.setEditable(false);
        this.add(stxIvaCorrispettivi, null);
        cmbIvaCorrispettivi.setBounds(new Rectangle(105, 190, 125, 20));
        this.add(cmbIvaCorrispettivi, null);
        cmbIvaCompensiIntermediazione.setBounds(new Rectangle(105, 230, 125, 20));
        this.add(cmbIvaCompensiIntermediazione, null);
        stxIvaCompensiIntermediazione.setBounds(new Rectangle(20, 230, 80, 20));
        stxIvaCompensiIntermediazione.setEditable(false);
        this.add(stxIvaCompensiIntermediazione, null);
        stxSpeseBancarie.setBounds(new Rectangle(20, 270, 80, 20));
        stxSpeseBancarie.setEditable(false);
        this.add(stxSpeseBancarie, null);
        cmbSpeseBancarie.setBounds(new Rectangle(105, 270, 125, 20));
        this.add(cmbSpeseBancarie, null);
        cmbCostiServiziSingoli.setBounds(new Rectangle(105, 310, 125, 20));
        this.add(cmbCostiServiziSingoli, null);
        stxCostiServiziSingoli.setBounds(new Rectangle(20, 310, 80, 20));
        stxCostiServiziSingoli.setEditable(false);
        this.add(stxCostiServiziSingoli, null);
        stxProvvigioniPassive.setBounds(new Rectangle(20, 350, 80, 20));
        stxProvvigioniPassive.setEditable(false);
        this.add(stxProvvigioniPassive, null);
        cmbProvvigioniPassive.setBounds(new Rectangle(105, 350, 125, 20));
        this.add(cmbProvvigioniPassive, null);
        cmbSconti.setBounds(new Rectangle(105, 390, 125, 20));
        this.add(cmbSconti, null);
        stxSconti.setBounds(new Rectangle(20, 390, 80, 20));
        stxSconti.setEditable(false);
        this.add(stxSconti, null);
        stxScontiCommerciali.setBounds(new Rectangle(20, 430, 80, 20));
        stxScontiCommerciali.setEditable(false);
        this.add(stxScontiCommerciali, null);
        cmbScontiCommerciali.setBounds(new Rectangle(105, 430, 125, 20));
        this.add(cmbScontiCommerciali, null);
        cmbBolliApplicatiTO.setBounds(new Rectangle(105, 470, 125, 20));
        this.add(cmbBolliApplicatiTO, null);
        stxBolliApplicatiTO.setBounds(new Rectangle(20, 470, 80, 20));
        stxBolliApplicatiTO.setEditable(false);
        this.add(stxBolliApplicatiTO, null);
        stxRecuperoBolli.setBounds(new Rectangle(20, 510, 80, 20));
        stxRecuperoBolli.setEditable(false);
        this.add(stxRecuperoBolli, null);
        cmbRecuperoBolli.setBounds(new Rectangle(105, 510, 125, 20));
        this.add(cmbRecuperoBolli, null);
        // Second-column pairs use the text field at x 285 and the combo at x 380. The combo ends
        // at 505, leaving room before the third column at 560.
        stxTransitorioRicaviServiziSingoli.setBounds(new Rectangle(285, 70, 80, 20));
        stxTransitorioRicaviServiziSingoli.setEditable(false);
        this.add(stxTransitorioRicaviServiziSingoli, null);
        cmbTransitorioRicaviServiziSingoli.setBounds(new Rectangle(380, 70, 125, 20));
        this.add(cmbTransitorioRicaviServiziSingoli, null);
        stxTransitorioRicaviCee.setBounds(new Rectangle(285, 110, 80, 20));
        stxTransitorioRicaviCee.setEditable(false);
        this.add(stxTransitorioRicaviCee, null);
        cmbTransitorioRicaviCee.setBounds(new Rectangle(380, 110, 125, 20));
        this.add(cmbTransitorioRicaviCee, null);
        cmbTransitorioRicaviExCee.setBounds(new Rectangle(380, 150, 125, 20));
        this.add(cmbTransitorioRicaviExCee, null);
        stxTransitorioRicaviExCee.setBounds(new Rectangle(285, 150, 80, 20));
        stxTransitorioRicaviExCee.setEditable(false);
        this.add(stxTransitorioRicaviExCee, null);
        stxTransitorioDirittiAgenzia.setBounds(new Rectangle(285, 190, 80, 20));
        stxTransitorioDirittiAgenzia.setEditable(false);
        this.add(stxTransitorioDirittiAgenzia, null);
        cmbTransitorioDirittiAgenzia.setBounds(new Rectangle(380, 190, 125, 20));
        this.add(cmbTransitorioDirittiAgenzia, null);
        cmbCosti74TerTrasporto.setBounds(new Rectangle(380, 230, 125, 20));
        this.add(cmbCosti74TerTrasporto, null);
        stxCosti74TerTrasporto.setBounds(new Rectangle(285, 230, 80, 20));
        stxCosti74TerTrasporto.setEditable(false);
        this.add(stxCosti74TerTrasporto, null);
        stxCosti74TerServizioTerra.setBounds(new Rectangle(285, 270, 80, 20));
        stxCosti74TerServizioTerra.setEditable(false);
        this.add(stxCosti74TerServizioTerra, null);
        cmbCosti74TerServizioTerra.setBounds(new Rectangle(380, 270, 125, 20));
        this.add(cmbCosti74TerServizioTerra, null);
        cmbCosti74TerVari.setBounds(new Rectangle(380, 310, 125, 20));
        this.add(cmbCosti74TerVari, null);
        stxCosti74TerVari.setBounds(new Rectangle(285, 310, 80, 20));
        stxCosti74TerVari.setEditable(false);
        this.add(stxCosti74TerVari, null);
        stxRicavi74TerCee.setBounds(new Rectangle(285, 350, 80, 20));
        stxRicavi74TerCee.setEditable(false);
        this.add(stxRicavi74TerCee, null);
        cmbRicavi74TerCee.setBounds(new Rectangle(380, 350, 125, 20));
        this.add(cmbRicavi74TerCee, null);
        cmbRicavi74TerExCee.setBounds(new Rectangle(380, 390, 125, 20));
        this.add(cmbRicavi74TerExCee, null);
        stxRicavi74TerExCee.setBounds(new Rectangle(285, 390, 80, 20));
        stxRicavi74TerExCee.setEditable(false);
        this.add(stxRicavi74TerExCee, null);
        stxRicaviServiziSingoli.setBounds(new Rectangle(285, 430, 80, 20));
        stxRicaviServiziSingoli.setEditable(false);
        this.add(stxRicaviServiziSingoli, null);
        cmbRicaviServiziSingoli.setBounds(new Rectangle(380, 430, 125, 20));
        this.add(cmbRicaviServiziSingoli, null);
        // Third-column pairs use x 560 and 645. The combo's right edge at 770 is the same x at
        // which the Salva button ends.
        stxDirittiAgenzia.setBounds(new Rectangle(560, 70, 80, 20));
        stxDirittiAgenzia.setEditable(false);
        this.add(stxDirittiAgenzia, null);
        cmbDirittiAgenzia.setBounds(new Rectangle(645, 70, 125, 20));
        this.add(cmbDirittiAgenzia, null);
        stxCompensiIntermediazione.setBounds(new Rectangle(560, 110, 80, 20));
        stxCompensiIntermediazione.setEditable(false);
        this.add(stxCompensiIntermediazione, null);
        cmbCompensiIntermediazione.setBounds(new Rectangle(645, 110, 125, 20));
        this.add(cmbCompensiIntermediazione, null);
        cmbArrotondamentiPassivi.setBounds(new Rectangle(645, 150, 125, 20));
        this.add(cmbArrotondamentiPassivi, null);
        stxArrotondamentiPassivi.setBounds(new Rectangle(560, 150, 80, 20));
        stxArrotondamentiPassivi.setEditable(false);
        this.add(stxArrotondamentiPassivi, null);
        stxArrotondamentiAttivi.setBounds(new Rectangle(560, 190, 80, 20));
        stxArrotondamentiAttivi.setEditable(false);
        this.add(stxArrotondamentiAttivi, null);
        cmbArrotondamentiAttivi.setBounds(new Rectangle(645, 190, 125, 20));
        this.add(cmbArrotondamentiAttivi, null);
        cmbCommissioniVCC.setBounds(new Rectangle(645, 230, 125, 20));
        this.add(cmbCommissioniVCC, null);
        stxCommissioniVCC.setBounds(new Rectangle(560, 230, 80, 20));
        stxCommissioniVCC.setEditable(false);
        this.add(stxCommissioniVCC, null);
        stxCommissioniAerei.setBounds(new Rectangle(560, 270, 80, 20));
        stxCommissioniAerei.setEditable(false);
        this.add(stxCommissioniAerei, null);
        cmbCommissioniAerei.setBounds(new Rectangle(645, 270, 125, 20));
        this.add(cmbCommissioniAerei, null);
        cmbCommissioniFerroviari.setBounds(new Rectangle(645, 310, 125, 20));
        this.add(cmbCommissioniFerroviari, null);
        stxCommissioniFerroviari.setBounds(new Rectangle(560, 310, 80, 20));
        stxCommissioniFerroviari.setEditable(false);
        this.add(stxCommissioniFerroviari, null);
        stxCommissioniMarittimi.setBounds(new Rectangle(560, 350, 80, 20));
        stxCommissioniMarittimi.setEditable(false);
        this.add(stxCommissioniMarittimi, null);
        cmbCommissioniMarittimi.setBounds(new Rectangle(645, 350, 125, 20));
        this.add(cmbCommissioniMarittimi, null);
        cmbCommissioniNoleggio.setBounds(new Rectangle(645, 390, 125, 20));
        this.add(cmbCommissioniNoleggio, null);
        stxCommissioniNoleggio.setBounds(new Rectangle(560, 390, 80, 20));
        stxCommissioniNoleggio.setEditable(false);
        this.add(stxCommissioniNoleggio, null);
        stxCommissioniHotel.setBounds(new Rectangle(560, 430, 80, 20));
        stxCommissioniHotel.setEditable(false);
        this.add(stxCommissioniHotel, null);
        cmbCommissioniHotel.setBounds(new Rectangle(645, 430, 125, 20));
        this.add(cmbCommissioniHotel, null);
        cmbCommissioniVarie.setBounds(new Rectangle(645, 470, 125, 20));
        this.add(cmbCommissioniVarie, null);
        stxCommissioniVarie.setBounds(new Rectangle(560, 470, 80, 20));
        stxCommissioniVarie.setEditable(false);
        this.add(stxCommissioniVarie, null);
        
        // Salva spans x 670 to 770 at y 545, lining up with the right edge of the third-column
        // combos. Its bottom at 565 stays inside the 600-pixel height.
        btnSalva.setBounds(new Rectangle(670, 545, 100, 20));
        this.add(btnSalva, null);
        // Annulla sits at the left margin x 20, which is the same x as the first column. The
        // lowest row, RecuperoBolli's combo at y 510 to 530, ends 15 pixels above the buttons.
        btnAnnulla.setBounds(new Rectangle(20, 545, 100, 20));
        this.add(btnAnnulla, null);

        // No bounds are set for the header here, unlike every other component. Its position and
        // size therefore come from GpsHeader itself or from outside this method.
        this.add(titleBar, null);
    }

    /**
     * Activation only forwards to the logic object's eng member. The panel does no work of its own
     * here, so any change to activation behaviour belongs there.
     */
    @Override
    public void Activate()
    {
    	// The cast is to the field's own declared type, so it cannot fail. It also cannot be null,
    	// because the constructor always assigns boLogic.
    	boAutomatismiConti bus=(boAutomatismiConti)boLogic;
        bus.eng.Activate();
    }
}
