/*
 * Builds the fixed-layout panel for fEstrattiContoStorico around a boEstrattiContoStorico logic
 * object that is created in the constructor. jbInit places a filter area at the top: client code
 * and combo, an issue-date range and a year combo. Below it come three option checkboxes with a
 * button, a large TableData grid and a row of six action buttons above the exit button.
 * applyResources then fills captions by resource index, and Activate forwards activation to the
 * logic object's eng member through a cast to boTemplate.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fEstrattiContoStorico extends GpsPanel
{
    private static final long serialVersionUID = 679489922926513308L;
    GpsHeader titleBar = new GpsHeader();
    GpsLabel lblClienteStorico = new GpsLabel();
    GpsLabel lblDataEmissione = new GpsLabel();
    GpsLabel lblDataEmissioneAl = new GpsLabel();
    GpsText stxCodiceClienteStorico = new GpsText();
    ComboData cmbClienteStorico = new ComboData();
    GpsDate sdaDataEmissioneDal = new GpsDate();
    GpsDate sdaDataEmissioneAl = new GpsDate();

    OtsButton btnVisualizza = new OtsButton();
    OtsButton btnSaldoEC = new OtsButton();
    OtsButton btnElimina = new OtsButton();
    OtsButton btnStampaEC = new OtsButton();
    OtsButton btnStampaECXLS = new OtsButton();
    OtsButton btnStampaFattura = new OtsButton();
    OtsButton btnEmettiFattura = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    /**
     * Grid added through its sp member rather than directly. jbInit also calls bindPrintButtons on
     * it with this panel.
     */
    TableData grdStoricoEC = new TableData();

    GpsLabel lblAnno = new GpsLabel();
    ComboData cmbAnno = new ComboData();
    GpsLabel lblInfoStato = new GpsLabel();
    OtsCheckBox chkMostraRiepilogo = new OtsCheckBox();
    GpsLabel lblMostraRiepilogo = new GpsLabel();
    OtsCheckBox chkMostraQuote = new OtsCheckBox();
    GpsLabel lblMostraQuote = new GpsLabel();
    OtsCheckBox chkMostraImportiQuote = new OtsCheckBox();
    GpsLabel lblMostraImportiQuote = new GpsLabel();

    /**
     * Costruttore di classe
     */
    public fEstrattiContoStorico(fMain parent)
    {
        super(parent);

        // Assigned before jbInit, so the notifications below and later calls to applyResources
        // have a logic object to use.
        boLogic = new boEstrattiContoStorico(this);
        try
        {
            jbInit();
            // Reached only when jbInit completes; otherwise the exception goes to
            // InitializeComponentsException instead.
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
        // Captions come from fixed resource indices, so a new control needs its own index here or
        // it shows no text from resources.
        titleBar.setTitolo(boLogic.getResource( 48));

        lblClienteStorico       .setText(boLogic.getResource( 49));
        lblDataEmissione        .setText(boLogic.getResource( 50));
        lblDataEmissioneAl        .setText(boLogic.getResource( 52));

        lblMostraRiepilogo      .setText(boLogic.getResource( 72));
        lblMostraQuote          .setText(boLogic.getResource( 73));
        lblMostraImportiQuote   .setText(boLogic.getResource( 74));

        btnVisualizza           .setText(boLogic.getResource( 57));
        btnSaldoEC              .setText(boLogic.getResource( 60));
        btnElimina              .setText(boLogic.getResource( 61));
        btnStampaEC             .setText(boLogic.getResource( 69));
        btnStampaECXLS          .setText(boLogic.getResource( 53));
        btnStampaFattura        .setText(boLogic.getResource( 11));
        btnEmettiFattura        .setText(boLogic.getResource( 9));

        btnUscita               .setText(boLogic.getResource( 70));

        lblAnno                 .setText(boLogic.getResource( 71));

        // The grid title is a literal string rather than a resource, so it does not change with
        // the other captions.
        grdStoricoEC            .setTitle("Lista storico estratti conto cliente");
        // lblInfoStato starts out showing a single space.
        lblInfoStato            .setText(" ");
    }

    /**
     * Inizializza la videata con tutte le variabili per gestire il form
     *
     * @exception Exception Eccezione di sistema
     */
    private void jbInit() throws Exception {

        // Absolute positioning; unlike fEstrattiContoCliente, no bounds are set for the panel
        // itself here.
        setLayout(null);

        lblClienteStorico.setBounds(new Rectangle(20, 60, 100, 20));
        this.add(lblClienteStorico, null);
        lblDataEmissione.setBounds(new Rectangle(20, 95, 95, 20));
        this.add(lblDataEmissione, null);
        lblDataEmissioneAl.setBounds(new Rectangle(285, 95, 60, 20));
        this.add(lblDataEmissioneAl, null);
        
        stxCodiceClienteStorico.setBounds(new Rectangle(90, 60, 80, 20));
        this.add(stxCodiceClienteStorico, null);
        cmbClienteStorico.setBounds(new Rectangle(175, 60, 300, 20));
        this.add(cmbClienteStorico, null);

        sdaDataEmissioneDal.setBounds(new Rectangle(175, 95, 100, 20));
        this.add(sdaDataEmissioneDal, null);
        sdaDataEmissioneAl.setBounds(new Rectangle(305, 95, 100, 20));
        this.add(sdaDataEmissioneAl, null);
        
        // Six buttons, 120 px wide on a 125 px step (20, 145, 270, 395, 520, 645), end at 765 and
        // stay inside the grid's 20–770 width.
        btnStampaEC.setBounds(new Rectangle(20, 510, 120, 20));
        this.add(btnStampaEC, null);
        btnStampaECXLS.setBounds(new Rectangle(145, 510, 120, 20));
        this.add(btnStampaECXLS, null);
        btnSaldoEC.setBounds(new Rectangle(270, 510, 120, 20));
        this.add(btnSaldoEC, null);
        btnStampaFattura.setBounds(new Rectangle(395, 510, 120, 20));
        this.add(btnStampaFattura, null);
        btnEmettiFattura.setBounds(new Rectangle(520, 510, 120, 20));
        this.add(btnEmettiFattura, null);
        btnElimina.setBounds(new Rectangle(645, 510, 120, 20));
        this.add(btnElimina, null);
        
        btnUscita.setBounds(new Rectangle(325, 545, 140, 20));
        this.add(btnUscita, null);

        // The grid fills y 155 to 505, just above the button row at y 510.
        grdStoricoEC.SetBounds(new Rectangle(20, 155, 750, 350));
        this.add(grdStoricoEC.sp, null);
        // Called after the grid has its bounds and has been added, and given this panel.
        grdStoricoEC.bindPrintButtons(this);
        
        lblAnno.setBounds(new Rectangle(645, 60, 90, 20));
        this.add(lblAnno, null);
        cmbAnno.setBounds(new Rectangle(690, 60, 80, 20));
        this.add(cmbAnno, null);
        
        // Three checkbox/label pairs on the row at y 127–130, at x 17, 175 and 310. Each 25 px box
        // sits 3 px above its label.
        chkMostraRiepilogo.setBounds(new Rectangle(17, 127, 25, 25));
        this.add(chkMostraRiepilogo, null);
        lblMostraRiepilogo.setBounds(new Rectangle(50, 130, 100, 20));
        this.add(lblMostraRiepilogo, null);

        chkMostraQuote.setBounds(new Rectangle(175, 127, 25, 25));
        this.add(chkMostraQuote, null);
        lblMostraQuote.setBounds(new Rectangle(205, 130, 100, 20));
        this.add(lblMostraQuote, null);
        
        chkMostraImportiQuote.setBounds(new Rectangle(310, 127, 25, 25));
        this.add(chkMostraImportiQuote, null);
        lblMostraImportiQuote.setBounds(new Rectangle(340, 130, 100, 20));
        this.add(lblMostraImportiQuote, null);
        
        btnVisualizza.setBounds(new Rectangle(445, 130, 150, 20));
        this.add(btnVisualizza, null);
        
        // Status label from x 600 to 750, to the right of btnVisualizza (445–595).
        lblInfoStato.setBounds(new Rectangle(600, 130, 150, 20));
        this.add(lblInfoStato, null);
        
        // titleBar is added after every other control and is given no bounds here.
        this.add(titleBar, null);
    }

    /**
     * Overrides the Form's Window Activate message
     * to assure the event gets to the logic
     */
    @Override
    public void Activate()
    {
        ((boTemplate)boLogic).eng.Activate();
    }

}
