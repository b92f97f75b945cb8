/*
 * Edits a list of bands, each with a from value, a to value, a percentage and a flag, under a code
 * and description, with all behaviour in boOverCommission. The constructor builds the logic
 * object, places controls in jbInit, then lets the logic finish setup, sending any exception to
 * the logic object. applyResources sets captions from numbered resources and Activate forwards to
 * the logic's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

/**
 * Form Sovraprovvigione
 */
public class fOverCommission extends GpsPanel
{
    private static final long serialVersionUID = -1991873533798095294L;
    /**
     * Package-private, as are the controls below, so the logic object in this package can reach
     * them directly.
     */
    boOverCommission boLogic;

    GpsHeader           titleBar                    = new GpsHeader();
    OtsCode             scoCodice                   = new OtsCode();
    GpsText             stxDescrizione              = new GpsText();
    GpsLabel            lblDescrizione              = new GpsLabel();
    GpsLabel            lblCodice                   = new GpsLabel();
    TableData           grdOverCommission           = new TableData();
    OtsButton           btnNuovo                    = new OtsButton();
    OtsButton           btnSalva                    = new OtsButton();
    OtsButton           btnAnnulla                  = new OtsButton();
    GpsNumber           snuDa                       = new GpsNumber();
    GpsLabel            lblDa                       = new GpsLabel();
    GpsNumber           snuA                        = new GpsNumber();
    GpsLabel            lblA                        = new GpsLabel();
    GpsNumber           snuPercentuale              = new GpsNumber();
    GpsLabel            lblPercentuale              = new GpsLabel();
    GpsLabel            lblLastMinute               = new GpsLabel();
    OtsCheckBox         chkLastMinute               = new OtsCheckBox();
    OtsButton           btnStampa                   = new OtsButton();
    OtsButton           btnElimina                  = new OtsButton();
    OtsButton           btnUscita                   = new OtsButton();

    public fOverCommission(fMain parent)
    {
        super(parent);
        // Created before jbInit so the catch block has a logic object to report to if layout
        // fails.
        boLogic = new boOverCommission(this);

        try
        {
            jbInit(); // Inizializza i controlli del form
            // Runs only once jbInit has placed the controls; an exception in jbInit skips it.
            boLogic.InitializeComponentsTerminated(); // Inizializza la logica applicativa ( o Business Objet )
        } catch (Exception e)
        {
            // Errors from either step stop here, so the constructor never throws.
            boLogic.InitializeComponentsException(e);
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void applyResources()
    {
        // Resource numbers are not in field order; each control's caption depends only on its own
        // number.
        lblDescrizione.setText(boLogic.getResource(2));
        lblCodice.setText(boLogic.getResource(3));
        titleBar.setTitolo(boLogic.getResource(4));
        btnNuovo.setText(boLogic.getResource(8));
        btnSalva.setText(boLogic.getResource(9));
        btnAnnulla.setText(boLogic.getResource(10));
        lblDa.setText(boLogic.getResource(12));
        lblA.setText(boLogic.getResource(14));
        lblPercentuale.setText(boLogic.getResource(16));
        btnStampa.setText(boLogic.getResource(20));
        btnElimina.setText(boLogic.getResource(17));
        btnUscita.setText(boLogic.getResource(18));
        lblLastMinute.setText(boLogic.getResource(19));
    }

    //--------------------------------------------------------------------------------------------------------------
    private void jbInit() throws Exception
    {
        // Labels sit at x 20 and inputs at x 110, one row every 25 pixels: code at 65, description
        // 90, from 115, to 140, percentage 165, last-minute flag 190.
        scoCodice.setBounds(new Rectangle(110, 65, 95, 20));
        add(scoCodice, null);
        stxDescrizione.setBounds(new Rectangle(110, 90, 660, 20));
        add(stxDescrizione, null);
        lblDescrizione.setBounds(new Rectangle(20, 90, 115, 20));
        add(lblDescrizione, null);
        lblCodice.setBounds(new Rectangle(20, 65, 115, 20));
        add(lblCodice, null);
        // The grid's sp member is what goes on the panel; it covers x 20 to 770 and y 280 to 530,
        // between the button rows at 240 and 545.
        grdOverCommission.SetBounds(new Rectangle(20, 280, 750, 250));
        add(grdOverCommission.sp, null);
        // Row at y 240 puts btnAnnulla left at x 20, btnSalva centred at 345 and btnNuovo right at
        // 670; the row at 545 repeats this for btnStampa, btnUscita and btnElimina.
        btnNuovo.setBounds(new Rectangle(670, 240, 100, 20));
        add(btnNuovo, null);
        btnSalva.setBounds(new Rectangle(345, 240, 100, 20));
        add(btnSalva, null);
        btnAnnulla.setBounds(new Rectangle(20, 240, 100, 20));
        add(btnAnnulla, null);
        snuDa.setBounds(new Rectangle(110, 115, 95, 20));
        add(snuDa, null);
        lblDa.setBounds(new Rectangle(20, 115, 20, 20));
        add(lblDa, null);
        snuA.setBounds(new Rectangle(110, 140, 95, 20));
        add(snuA, null);
        lblA.setBounds(new Rectangle(20, 140, 20, 20));
        add(lblA, null);
        snuPercentuale.setBounds(new Rectangle(110, 165, 95, 20));
        add(snuPercentuale, null);
        lblPercentuale.setBounds(new Rectangle(20, 165, 70, 20));
        add(lblPercentuale, null);
        btnStampa.setBounds(new Rectangle(20, 545, 100, 20));
        add(btnStampa, null);
        btnElimina.setBounds(new Rectangle(670, 545, 100, 20));
        add(btnElimina, null);
        btnUscita.setBounds(new Rectangle(345, 545, 100, 20));
        add(btnUscita, null);
        lblLastMinute.setBounds(new Rectangle(20, 190, 95, 20));
        add(lblLastMinute, null);
        chkLastMinute.setBounds(new Rectangle(110, 190, 20, 20));
        add(chkLastMinute, null);

        // A null layout keeps every bounds set above; the panel itself is 800 by 600.
        setLayout(null);
        setBounds(new Rectangle(0, 0, 800, 600));
        add(titleBar, null);
    }

    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void Activate()
    {
        ((boOverCommission) this.boLogic).eng.Activate();
    }
}
