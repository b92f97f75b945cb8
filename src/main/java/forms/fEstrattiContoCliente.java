/*
 * Builds the fixed-layout panel for fEstrattiContoCliente and hands all behaviour to a
 * boEstrattiContoCliente created with this panel. The constructor makes the logic object, lays out
 * the controls in jbInit and then reports success or the exception back to that object. Captions
 * are not set during layout: applyResources pulls every title, label and button text from the
 * logic object by numeric resource index. The screen reads top to bottom as filter fields, a first
 * grid, a block of totals, an emission row, a second grid and the action buttons. Activate
 * forwards window activation to the logic's eng member.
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

import java.awt.Rectangle;

import table.TableEditable;

public class fEstrattiContoCliente extends GpsPanel
{
    private static final long serialVersionUID = -2383504469490357184L;
    /**
     * Logic object for this panel, assigned in the constructor before any layout. applyResources
     * reads every caption through it and Activate reaches its eng member, so both depend on it
     * being non-null.
     */
    boEstrattiContoCliente boLogic;
    GpsHeader titleBar = new GpsHeader();
    ComboData cmbRegistriIva = new ComboData();
    ComboData cmbPianoConti = new ComboData();
    /**
     * Upper grid, placed by jbInit between the filter rows and the totals block (y 150 to 290).
     */
    TableEditable grdEstrattiContoPeriodici = new TableEditable();
    GpsLabel lblCliente = new GpsLabel();
    GpsLabel lblFiliale = new GpsLabel();
    GpsLabel lblAnno = new GpsLabel();
    GpsLabel lblTipoEC = new GpsLabel();
    GpsLabel lblDataVendita = new GpsLabel();
    GpsLabel lblDataEC = new GpsLabel();
    GpsText stxCodiceCliente = new GpsText();
    ComboData cmbCliente = new ComboData();
    ComboData cmbFiliale = new ComboData();
    ComboData cmbAnno = new ComboData();
    ComboData cmbTipoEC = new ComboData();
    GpsLabel lblDataVenditaAl = new GpsLabel();
    GpsLabel lblDataECAl = new GpsLabel();
    GpsDate sdaDataVenditaDal = new GpsDate();
    GpsDate sdaDataVenditaAl = new GpsDate();
    GpsDate sdaDataECAl = new GpsDate();
    GpsDate sdaDataECDal = new GpsDate();
    GpsLabel lblEmissione = new GpsLabel();
    GpsDate sdaEmissione = new GpsDate();

    OtsCheckBox chkPraticheAperte = new OtsCheckBox();
    OtsCheckBox chkEclDaPratica = new OtsCheckBox();
    GpsLabel lblPraticheAperte = new GpsLabel();
    OtsCheckBox chkMostraRiepilogo = new OtsCheckBox();
    GpsLabel lblMostraRiepilogo = new GpsLabel();
    OtsButton btnElabora = new OtsButton();
    
    /**
     * Totals block: labels sit at x 20, 290 and 575, and each GpsNumber sits 95 or 100 px to the
     * right of its label, on three rows at y 295, 315 and 335.
     */
    GpsLabel lblTotalePratiche = new GpsLabel();
    GpsNumber snuTotalePratiche = new GpsNumber();
    GpsNumber snuImportoStorni = new GpsNumber();
    GpsNumber snuSerID = new GpsNumber();
    GpsLabel lblImportoStorni = new GpsLabel();
    GpsLabel lblImportoDiritti = new GpsLabel();
    GpsNumber snuImportoDiritti = new GpsNumber();
    GpsNumber snuImportoRicarichi = new GpsNumber();
    GpsLabel lblImportoRicarichi = new GpsLabel();
    GpsLabel lblImportoIncassi = new GpsLabel();
    GpsNumber snuImportoIncassi = new GpsNumber();
    GpsNumber snuImportoRimborsi = new GpsNumber();
    GpsLabel lblImportoRimborsi = new GpsLabel();
    GpsLabel lblScontiCommissioni = new GpsLabel();
    GpsNumber snuScontiCommissioni = new GpsNumber();
    GpsLabel lblImportoBollo = new GpsLabel();
    GpsNumber snuImportoBollo = new GpsNumber();
    GpsLabel lblTotaleDebito = new GpsLabel();
    GpsNumber snuTotaleDebito = new GpsNumber();

    OtsButton btnEmettiEC = new OtsButton();
    OtsButton btnStampaEC = new OtsButton();
    OtsButton btnEmettiFatture = new OtsButton();
    OtsButton btnStampaFatture = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    /**
     * Lower grid, placed at y 400 to 520, directly above the print buttons at y 525.
     */
    TableEditable grdEmissioneEC = new TableEditable();

    /**
     * Costruttore di classe
     */
    public fEstrattiContoCliente(fMain parent)
    {
        // The parent form must reach the GpsPanel constructor before anything else runs.
        super(parent);

        // Created before jbInit so the logic object already exists for any later call that needs
        // it, including the two notifications below.
        boLogic = new boEstrattiContoCliente(this);
        try
        {
            jbInit();
            // Runs only if jbInit finished without throwing. An exception from jbInit skips this
            // call and goes to InitializeComponentsException, leaving the panel partly built; an
            // exception thrown by this call is routed the same way.
            boLogic.InitializeComponentsTerminated();
        }
        catch (Exception e)
        {
            boLogic.InitializeComponentsException(e);
        }
    }

    /**
     * Applica le proprietà di localizzazione alle varie voci della videata.
     */
    @Override
    public void applyResources()
    {
        // Each caption comes from getResource with a fixed index, and the indices are not
        // consecutive. Changing a number changes which text appears on that control, not the
        // control's position.
        titleBar.setTitolo(boLogic.getResource( 2));

        lblCliente         .setText(boLogic.getResource( 3));
        lblFiliale         .setText(boLogic.getResource( 4));
        lblAnno            .setText(boLogic.getResource( 6));
        lblTipoEC          .setText(boLogic.getResource( 7));
        lblDataVendita     .setText(boLogic.getResource( 8));
        lblDataEC          .setText(boLogic.getResource( 9));

        lblDataVenditaAl   .setText(boLogic.getResource(17));
        lblDataECAl          .setText(boLogic.getResource(18));

        lblPraticheAperte  .setText(boLogic.getResource(25));
        lblMostraRiepilogo .setText(boLogic.getResource(23));
        btnElabora         .setText(boLogic.getResource(26));

        lblTotalePratiche   .setText(boLogic.getResource(27));
        lblImportoStorni    .setText(boLogic.getResource(30));
        lblImportoDiritti   .setText(boLogic.getResource(31));
        lblImportoRicarichi .setText(boLogic.getResource(34));
        lblImportoIncassi   .setText(boLogic.getResource(35));
        lblImportoRimborsi  .setText(boLogic.getResource(38));
        lblScontiCommissioni.setText(boLogic.getResource(39));
        lblImportoBollo     .setText(boLogic.getResource(41));
        lblTotaleDebito     .setText(boLogic.getResource(43));

        btnEmettiEC        .setText(boLogic.getResource(45));
        btnStampaEC        .setText(boLogic.getResource(46));
        btnEmettiFatture   .setText(boLogic.getResource(47));
        btnStampaFatture   .setText(boLogic.getResource(107));
        btnUscita          .setText(boLogic.getResource(58));
        lblEmissione       .setText(boLogic.getResource(19));
    }

    /**
     * Inizializza la videata con tutte le variabili per gestire il form
     *
     * @exception Exception Eccezione di sistema
     */
    private void jbInit() throws Exception {

        // With a null layout no layout manager moves anything, so each Rectangle(x, y, width,
        // height) below is the control's exact final position and size.
        setLayout(null);
        // Fixed 800x600 area; the widest controls span x 20 to 770 (20 + 750), and the lowest,
        // btnUscita, ends at y 570 (550 + 20).
        this.setBounds(new Rectangle(0, 0, 800, 600));

        grdEstrattiContoPeriodici.setBounds(new Rectangle(20, 150, 750, 140),1);
        this.add(grdEstrattiContoPeriodici, null);
 
        lblCliente.setBounds(new Rectangle(20, 55, 100, 20));
        this.add(lblCliente, null);
        lblFiliale.setBounds(new Rectangle(305, 55, 100, 20));
        this.add(lblFiliale, null);
        lblAnno.setBounds(new Rectangle(700, 55, 100, 20));
        this.add(lblAnno, null);
        lblTipoEC.setBounds(new Rectangle(545, 55, 120, 20));
        this.add(lblTipoEC, null);
        lblDataVendita.setBounds(new Rectangle(20, 100, 115, 20));
        this.add(lblDataVendita, null);
        lblDataEC.setBounds(new Rectangle(340, 100, 90, 20));
        this.add(lblDataEC, null);
        
        stxCodiceCliente.setBounds(new Rectangle(70, 55, 70, 20));
        this.add(stxCodiceCliente, null);

        // Combo row at y 75, with 5 px gaps between them: cmbCliente 20–300, cmbFiliale 305–540,
        // cmbTipoEC 545–695, cmbAnno 700–770. Each combo sits under its label from the row at y
        // 55.
        cmbCliente.setBounds(new Rectangle(20, 75, 280, 20));
        this.add(cmbCliente, null);
        cmbFiliale.setBounds(new Rectangle(305, 75, 235, 20));
        this.add(cmbFiliale, null);
        cmbAnno.setBounds(new Rectangle(700, 75, 70, 20));
        this.add(cmbAnno, null);
        cmbTipoEC.setBounds(new Rectangle(545, 75, 150, 20));
        this.add(cmbTipoEC, null);
        
        lblDataVenditaAl.setBounds(new Rectangle(215, 100, 60, 20));
        this.add(lblDataVenditaAl, null);
        lblDataECAl.setBounds(new Rectangle(525, 100, 60, 20));
        this.add(lblDataECAl, null);
        
        // Two date ranges on the row at y 100. The sale range uses 110–210 for "Dal", an "Al"
        // label at 215 and 230–330 for "Al". The EC range uses 415–515 for "Dal", a label at 525
        // and 540–640 for "Al". The order of add calls only changes the component index, not the
        // position.
        sdaDataVenditaDal.setBounds(new Rectangle(110, 100, 100, 20));
        this.add(sdaDataVenditaDal, null);
        sdaDataVenditaAl.setBounds(new Rectangle(230, 100, 100, 20));
        this.add(sdaDataVenditaAl, null);
        sdaDataECAl.setBounds(new Rectangle(540, 100, 100, 20));
        this.add(sdaDataECAl, null);
        sdaDataECDal.setBounds(new Rectangle(415, 100, 100, 20));
        this.add(sdaDataECDal, null);
        
        // Checkboxes are 25x25 and start 3 px above and left of their 20 px labels, so the tick
        // box lines up with the label text (127 vs 130, 122 vs 125).
        chkPraticheAperte.setBounds(new Rectangle(17, 127, 25, 25));
        this.add(chkPraticheAperte, null);
        lblPraticheAperte.setBounds(new Rectangle(50, 130, 155, 20));
        this.add(lblPraticheAperte, null);
        btnElabora.setBounds(new Rectangle(325, 125, 150, 20));
        this.add(btnElabora, null);
        
        chkMostraRiepilogo.setBounds(new Rectangle(493, 122, 25, 25));
        this.add(chkMostraRiepilogo, null);
        lblMostraRiepilogo.setBounds(new Rectangle(527, 125, 100, 20));
        this.add(lblMostraRiepilogo, null);
        
        lblTotalePratiche.setBounds(new Rectangle(20, 295, 100, 20));
        this.add(lblTotalePratiche, null);
        snuTotalePratiche.setBounds(new Rectangle(115, 295, 100, 20));
        this.add(snuTotalePratiche, null);
        snuImportoStorni.setBounds(new Rectangle(390, 295, 100, 20));
        this.add(snuImportoStorni, null);
        lblImportoStorni.setBounds(new Rectangle(290, 295, 100, 20));
        this.add(lblImportoStorni, null);
        lblImportoDiritti.setBounds(new Rectangle(20, 315, 100, 20));
        this.add(lblImportoDiritti, null);
        snuImportoDiritti.setBounds(new Rectangle(115, 315, 100, 20));
        this.add(snuImportoDiritti, null);
        snuImportoRicarichi.setBounds(new Rectangle(115, 335, 100, 20));
        this.add(snuImportoRicarichi, null);
        lblImportoRicarichi.setBounds(new Rectangle(20, 335, 100, 20));
        this.add(lblImportoRicarichi, null);
        lblImportoIncassi.setBounds(new Rectangle(290, 315, 100, 20));
        this.add(lblImportoIncassi, null);
        snuImportoIncassi.setBounds(new Rectangle(390, 315, 100, 20));
        this.add(snuImportoIncassi, null);
        snuImportoRimborsi.setBounds(new Rectangle(390, 335, 100, 20));
        this.add(snuImportoRimborsi, null);
        lblImportoRimborsi.setBounds(new Rectangle(290, 335, 100, 20));
        this.add(lblImportoRimborsi, null);
        lblScontiCommissioni.setBounds(new Rectangle(575, 295, 100, 20));
        this.add(lblScontiCommissioni, null);
        snuScontiCommissioni.setBounds(new Rectangle(670, 295, 100, 20));
        this.add(snuScontiCommissioni, null);
        lblImportoBollo.setBounds(new Rectangle(575, 315, 100, 20));
        this.add(lblImportoBollo, null);
        snuImportoBollo.setBounds(new Rectangle(670, 315, 100, 20));
        this.add(snuImportoBollo, null);
        lblTotaleDebito.setBounds(new Rectangle(575, 335, 100, 20));
        this.add(lblTotaleDebito, null);
        snuTotaleDebito.setBounds(new Rectangle(670, 335, 100, 20));
        this.add(snuTotaleDebito, null);
        
        // Emission row at y 370: the 200 px button, then lblEmissione at 230 and the sdaEmissione
        // date at 330.
        btnEmettiEC.setBounds(new Rectangle(20, 370, 200, 20));
        this.add(btnEmettiEC, null);
        
        lblEmissione.setBounds(new Rectangle(230, 370, 100, 20));
        this.add(lblEmissione, null);
        sdaEmissione.setBounds(new Rectangle(330, 370, 100, 20));
        this.add(sdaEmissione, null);
        
        btnStampaEC.setBounds(new Rectangle(20, 525, 200, 20));
        this.add(btnStampaEC, null);

        // btnStampaFatture and btnEmettiFatture are given the same rectangle, 570,525 at 200x20.
        // Because btnStampaFatture is added first, it gets the lower component index of the two.
        btnStampaFatture.setBounds(new Rectangle(570, 525, 200, 20));
        this.add(btnStampaFatture, null);
        btnEmettiFatture.setBounds(new Rectangle(570, 525, 200, 20));
        this.add(btnEmettiFatture, null);
        
        btnUscita.setBounds(new Rectangle(335, 550, 150, 20));
        this.add(btnUscita, null);
        // The second grid uses the same two-argument setBounds form as the upper grid.
        grdEmissioneEC.setBounds(new Rectangle(20, 400, 750, 120),1);
        this.add(grdEmissioneEC, null);

        // titleBar is added last and gets no bounds here.
        this.add(titleBar, null);
    }

    /**
     * Overrides the Form's Window Activate message
     * to assure the event gets to the logic
     */
    @Override
    public void Activate()
    {
        ((boEstrattiContoCliente)boLogic).eng.Activate();
    }
}
