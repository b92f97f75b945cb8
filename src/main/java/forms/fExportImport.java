/*
 * Builds the fixed-layout panel for fExportImport around a boExportImport logic object that is
 * created first in the constructor. jbInit places a large TableData grid, an action column with a
 * checkbox, and a right-hand column of three GpsNumber totals. applyResources fills the captions
 * by resource index, and Activate forwards window activation to the logic object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fExportImport extends GpsPanel
{
    private static final long serialVersionUID = -9141194368430015788L;
    GpsHeader titleBar = new GpsHeader();
    TableData grdExportDettaglio = new TableData();
    GpsLabel lblDare = new GpsLabel();
    GpsLabel lblAvere = new GpsLabel();
    GpsLabel lblCorreggidate = new GpsLabel();
    OtsCheckBox chkCorreggidate = new OtsCheckBox();
    GpsLabel lblTotMovimenti = new GpsLabel();

    OtsButton btnExportToExcel = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    OtsButton btnConferma = new OtsButton();
    OtsButton btnRiemetti = new OtsButton();
    
    GpsNumber snuDare = new GpsNumber();
    GpsNumber snuAvere = new GpsNumber();
    GpsNumber snuTotMovimenti = new GpsNumber();

    /**
     * Costruttore di classe
     */
    public fExportImport(fMain parent)
    {
        super(parent);

        // Created before jbInit; a layout exception skips InitializeComponentsTerminated and goes
        // to InitializeComponentsException.
        boLogic = new boExportImport(this);
        try
        {
            jbInit();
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
        // Same index-based captions as the other panels, with non-consecutive numbers.
        titleBar.setTitolo(boLogic.getResource( 2));

        lblDare             .setText(boLogic.getResource( 3));
        lblAvere            .setText(boLogic.getResource( 4));
        lblTotMovimenti     .setText(boLogic.getResource(45));

        btnExportToExcel    .setText(boLogic.getResource(46));
        btnUscita           .setText(boLogic.getResource( 6));
        btnConferma         .setText(boLogic.getResource( 7));
        btnRiemetti         .setText(boLogic.getResource(47));

        lblCorreggidate     .setText(boLogic.getResource( 8));
    }

    /**
     * Inizializza la videata con tutte le variabili per gestire il form
     *
     * @exception Exception Eccezione di sistema
     */
    private void jbInit() throws Exception {

        setLayout(null);

        // The grid covers x 20–780 and y 70–470. Like the other TableData grid, it is added
        // through its sp member.
        grdExportDettaglio.SetBounds(new Rectangle(20, 70, 760, 400));
        this.add(grdExportDettaglio.sp, null);

        btnExportToExcel.setBounds(new Rectangle(10, 500, 150, 20));
        this.add(btnExportToExcel, null);
        // btnRiemetti starts hidden and disabled, so it takes no clicks even though it has bounds
        // and is added.
        btnRiemetti.setVisible(false);
        btnRiemetti.setEnabled(false);
        btnRiemetti.setBounds(new Rectangle(155, 500, 150, 20));
        this.add(btnRiemetti, null);
        
        chkCorreggidate.setBounds(new Rectangle(10, 525, 20, 20));
        this.add(chkCorreggidate, null);
        lblCorreggidate.setBounds(new Rectangle(35, 525, 100, 20));
        this.add(lblCorreggidate, null);
        
        // btnConferma and btnUscita share x 350 and width 100 and are stacked at y 500 and 535.
        btnConferma.setBounds(new Rectangle(350, 500, 100, 20));
        this.add(btnConferma, null);
        btnUscita.setBounds(new Rectangle(350, 535, 100, 20));
        this.add(btnUscita, null);
        
        // Totals column: labels at x 580 and values at 680 on rows y 475, 500 and 525. The values
        // end at 780, in line with the grid's right edge.
        lblDare.setBounds(new Rectangle(580, 475, 100, 20));
        this.add(lblDare, null);
        snuDare.setBounds(new Rectangle(680, 475, 100, 20));
        this.add(snuDare, null);
        
        lblAvere.setBounds(new Rectangle(580, 500, 100, 20));
        this.add(lblAvere, null);
        snuAvere.setBounds(new Rectangle(680, 500, 100, 20));
        this.add(snuAvere, null);
        
        lblTotMovimenti.setBounds(new Rectangle(580, 525, 100, 20));
        this.add(lblTotMovimenti, null);
        snuTotMovimenti.setBounds(new Rectangle(680, 525, 100, 20));
        this.add(snuTotMovimenti, null);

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
