/*
 * Builds a fixed 800 by 600 panel with absolute positioning: a header, a form area of codes,
 * combos, text fields and radio buttons, a search row, a table, and two rows of buttons. All
 * behaviour lives in the boPianoConti object, which the constructor creates with this panel before
 * any component is laid out. Construction runs jbInit, then tells that object that setup ended, or
 * hands it whatever exception was thrown. applyResources fills every caption from numbered
 * resources of the same object, and Activate forwards to its eng field.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

public class fPianoConti extends GpsPanel {

    /**
     * Fixed serialization identity for the panel, kept as long as the serialized form stays
     * compatible.
     */
    private static final long serialVersionUID = 6541487733838295332L;
	
	/**
	 * Every caption lookup, the end of setup and activation pass through this object, so it must
	 * be set before any of them run.
	 */
	boPianoConti boLogic;


	// Declaring Variable.
    GpsHeader titleBar = new GpsHeader();

    OtsButton btnUscita = new OtsButton();

    OtsButton btnSalva = new OtsButton();

    OtsButton btnNuovo = new OtsButton();

    OtsButton btnStampa = new OtsButton();

    OtsButton btnElimina = new OtsButton();

    OtsButton btnSearch = new OtsButton();

    /**
     * Only the table's sp field is added to the panel, sized through its own SetBounds method, so
     * the table shows inside that wrapper.
     */
    TableData grdPianoConti = new TableData();

    GpsLabel lblMastro = new GpsLabel();

    GpsLabel lblConto = new GpsLabel();

    GpsLabel lblSottoconto = new GpsLabel();

    GpsLabel lblDescrizione = new GpsLabel();

    GpsLabel lblSottocontoDareCEE = new GpsLabel();

    GpsLabel lblSottocontoAvereCee = new GpsLabel();

    GpsLabel lblStatoPartimoniale = new GpsLabel();

    GpsLabel lblContoEconomico = new GpsLabel();

    ComboData cmbMastro = new ComboData();

    ComboData cmbConto = new ComboData();

    /**
     * These two combos, stxSelDescrizione and btnSearch share the row at y 295, directly above the
     * table at y 325.
     */
    ComboData cmbSelMastro = new ComboData();

    ComboData cmbSelConto = new ComboData();

    GpsText stxSelDescrizione = new GpsText();

    GpsText stxSottoconto = new GpsText();

    GpsText stxDescrizione = new GpsText();

    ComboData cmbSottocontoDareCEE = new ComboData();

    ComboData cmbSottocontoAvereCEE = new ComboData();

    /**
     * These two radio buttons sit at x 740 beside their labels at x 630; no ButtonGroup is built
     * for them in this file.
     */
    OtsRadioButton optStatoPatrimoniale = new OtsRadioButton();

    OtsRadioButton optContoEconomico = new OtsRadioButton();

    OtsButton btnAnnulla = new OtsButton();

    GpsText stxMastro = new GpsText();

    GpsText stxConto = new GpsText();

    GpsLabel lblStandard = new GpsLabel();

    GpsLabel lblClienteContabile = new GpsLabel();

    GpsLabel lblClienteAgenzia = new GpsLabel();

    GpsLabel lblFornitoreAgenzia = new GpsLabel();

    GpsLabel lblFornitoreContabile = new GpsLabel();

    /**
     * Five radio buttons on the row at y 230, each followed by its label; for example optStandard
     * spans x 20 to 45 and lblStandard starts at 45.
     */
    OtsRadioButton optStandard = new OtsRadioButton();

    OtsRadioButton optClienteContabile = new OtsRadioButton();

    OtsRadioButton optClienteAgenzia = new OtsRadioButton();

    OtsRadioButton optFornitoreContabile = new OtsRadioButton();

    OtsRadioButton optFornitoreAgenzia = new OtsRadioButton();

    public fPianoConti(fMain parent) {
        super(parent);
        
        // Created first, with this panel, so that the calls after jbInit and the later
        // applyResources and Activate find it set.
        boLogic = new boPianoConti(this);
        // An exception from jbInit skips InitializeComponentsTerminated, and the exception then
        // goes to InitializeComponentsException instead of leaving the constructor.
        try {
            jbInit();

            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
        	boLogic.InitializeComponentsException(e);
        }
    }
    

    /**
     * Captions come by resource number; the numbers are not contiguous here, since 5, 16 to 23, 26
     * and 27 are not read by this method.
     */
    @Override
	public void applyResources() {

        btnUscita       .setText(    boLogic.getResource( 1));
        btnSalva        .setText(    boLogic.getResource( 2));
        btnNuovo        .setText(    boLogic.getResource( 3));
        btnStampa       .setText(    boLogic.getResource( 4));
        btnElimina      .setText(    boLogic.getResource( 6));
        btnSearch       .setText(    boLogic.getResource( 7));
        lblMastro       .setText(    boLogic.getResource( 8));
        lblConto        .setText(    boLogic.getResource( 9));
        lblSottoconto   .setText(    boLogic.getResource(10));
        lblDescrizione  .setText(    boLogic.getResource(11));
        lblSottocontoDareCEE.setText(boLogic.getResource(12));
        lblSottocontoAvereCee.setText(boLogic.getResource(13));
        lblStatoPartimoniale.setText(boLogic.getResource(14));
        lblContoEconomico.setText(   boLogic.getResource(15));
        btnAnnulla      .setText(    boLogic.getResource(24));
        titleBar        .setTitolo(  boLogic.getResource(25));
        lblStandard     .setText(    boLogic.getResource(28));
        lblClienteContabile.setText( boLogic.getResource(29));
        lblClienteAgenzia.setText(   boLogic.getResource(30));
        lblFornitoreContabile.setText(boLogic.getResource(31));
        lblFornitoreAgenzia .setText(boLogic.getResource(32));
		
	}

    private void jbInit() throws Exception {
        // With no layout manager, each child keeps only the bounds set below; one added without
        // bounds stays at zero size.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));

        // Buttons form two rows of three at x 20, 345 and 670: y 265 holds btnAnnulla, btnSalva
        // and btnNuovo, and y 545 holds btnStampa, btnUscita and btnElimina.
        btnUscita.setBounds(new Rectangle(345, 545, 100, 20));

        this.add(btnUscita, null);
        btnSalva.setBounds(new Rectangle(345, 265, 100, 20));
        this.add(btnSalva, null);
        btnNuovo.setBounds(new Rectangle(670, 265, 100, 20));
        this.add(btnNuovo, null);
        btnStampa.setBounds(new Rectangle(20, 545, 100, 20));
        this.add(btnStampa, null);
        btnElimina.setBounds(new Rectangle(670, 545, 100, 20));
        this.add(btnElimina, null);

        cmbSelMastro.setBounds(new Rectangle(20, 295, 95, 20));
        this.add(cmbSelMastro, null);

        cmbSelConto.setBounds(new Rectangle(120, 295, 100, 20));
        this.add(cmbSelConto, null);

        stxSelDescrizione.setBounds(new Rectangle(313, 295, 340, 20));
        this.add(stxSelDescrizione, null);

        btnSearch.setBounds(new Rectangle(670, 295, 100, 20));
        this.add(btnSearch, null);

        // The table covers x 20 to 770 and y 325 to 525, leaving a 20 pixel gap above the bottom
        // buttons at y 545.
        grdPianoConti.SetBounds(new Rectangle(20, 325, 750, 200));
        this.add(grdPianoConti.sp, null);

        // Form labels sit at x 20 on rows 30 pixels apart, from y 50 to y 200.
        lblMastro.setBounds(new Rectangle(20, 50, 100, 20));
        this.add(lblMastro, null);
        lblConto.setBounds(new Rectangle(20, 80, 100, 20));
        this.add(lblConto, null);
        lblSottoconto.setBounds(new Rectangle(20, 110, 100, 20));
        this.add(lblSottoconto, null);
        lblDescrizione.setBounds(new Rectangle(20, 140, 100, 20));
        this.add(lblDescrizione, null);
        lblSottocontoDareCEE.setBounds(new Rectangle(20, 170, 135, 20));
        this.add(lblSottocontoDareCEE, null);
        lblSottocontoAvereCee.setBounds(new Rectangle(20, 200, 130, 20));
        this.add(lblSottocontoAvereCee, null);
        lblStatoPartimoniale.setBounds(new Rectangle(630, 170, 130, 20));
        this.add(lblStatoPartimoniale, null);
        lblContoEconomico.setBounds(new Rectangle(630, 200, 130, 20));
        this.add(lblContoEconomico, null);

        // Each combo on the Mastro and Conto rows starts at x 240, just past the 80 wide code
        // field at x 155 that ends at 235.
        cmbMastro.setBounds(new Rectangle(240, 50, 520, 20));
        this.add(cmbMastro, null);

        cmbConto.setBounds(new Rectangle(240, 80, 520, 20));
        this.add(cmbConto, null);

        stxSottoconto.setBounds(new Rectangle(155, 110, 80, 20));
        this.add(stxSottoconto, null);

        stxDescrizione.setBounds(new Rectangle(155, 140, 605, 20));
        this.add(stxDescrizione, null);

        cmbSottocontoDareCEE.setBounds(new Rectangle(155, 170, 460, 20));
        this.add(cmbSottocontoDareCEE, null);

        cmbSottocontoAvereCEE.setBounds(new Rectangle(155, 200, 460, 20));
        this.add(cmbSottocontoAvereCEE, null);

        optStatoPatrimoniale.setBounds(new Rectangle(740, 170, 20, 25));
        this.add(optStatoPatrimoniale, null);

        optContoEconomico.setBounds(new Rectangle(740, 200, 25, 25));
        this.add(optContoEconomico, null);

        btnAnnulla.setBounds(new Rectangle(20, 265, 100, 20));
        this.add(btnAnnulla, null);

        stxMastro.setBounds(new Rectangle(155, 50, 80, 20));
        this.add(stxMastro, null);

        stxConto.setBounds(new Rectangle(155, 80, 80, 20));
        this.add(stxConto, null);

        lblStandard.setBounds(new Rectangle(45, 230, 100, 20));
        this.add(lblStandard, null);

        lblClienteContabile.setBounds(new Rectangle(145, 230, 100, 20));
        this.add(lblClienteContabile, null);

        lblClienteAgenzia.setBounds(new Rectangle(285, 230, 100, 20));
        this.add(lblClienteAgenzia, null);

        // The add order does not decide position; lblFornitoreAgenzia still sits right of
        // lblFornitoreContabile because of its x of 545 against 410.
        lblFornitoreAgenzia.setBounds(new Rectangle(545, 230, 110, 20));
        this.add(lblFornitoreAgenzia, null);

        lblFornitoreContabile.setBounds(new Rectangle(410, 230, 110, 20));
        this.add(lblFornitoreContabile, null);

        optStandard.setBounds(new Rectangle(20, 230, 25, 25));
        this.add(optStandard, null);

        optClienteContabile.setBounds(new Rectangle(120, 230, 25, 25));
        this.add(optClienteContabile, null);

        optClienteAgenzia.setBounds(new Rectangle(255, 230, 25, 25));
        this.add(optClienteAgenzia, null);

        optFornitoreContabile.setBounds(new Rectangle(380, 230, 25, 25));
        this.add(optFornitoreContabile, null);

        optFornitoreAgenzia.setBounds(new Rectangle(515, 230, 25, 25));
        this.add(optFornitoreAgenzia, null);

        // Swing paints earlier children over later ones, so adding the header last puts it beneath
        // any control that overlaps it.
        this.add(titleBar, null);
        
    }
    
	/**
	 * Activation does no work in the panel; it is passed on to the eng object held by the logic
	 * instance.
	 */
	@Override
	public void Activate() {
		((boPianoConti) boLogic).eng.Activate();
	}
    

}
