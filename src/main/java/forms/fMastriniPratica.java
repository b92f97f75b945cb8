/*
 * Builds a reduced ledger screen with only a date range, an editable grid and the action buttons,
 * using the same positions as the full ledger screen minus the branch, account and option rows.
 * The constructor creates boMastriniPratica with this panel, runs jbInit and reports success or
 * failure back to it, and Activate forwards to that object's engine.
 */
package forms;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableEditable;

public class fMastriniPratica extends GpsPanel {
  
	private static final long serialVersionUID = 8054118369327217818L;
	/**
	 * Assigned before jbInit, so the success or exception callback always reaches the instance
	 * that received this panel.
	 */
	boMastriniPratica boLogic;
    
    GpsHeader titleBar = new  GpsHeader();
    TableEditable grdMastrini = new TableEditable();
    GpsLabel lblDallaData = new GpsLabel();
    GpsLabel lblAllaData = new GpsLabel();
    GpsDate sdaAllaData = new GpsDate();
    GpsDate sdaDallaData = new GpsDate();
    OtsButton btnElabora = new OtsButton();
    OtsButton btnPulisci = new OtsButton();
    OtsButton btnStampa = new OtsButton();
    OtsButton btnEsportaXls = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    OtsButton btnMostraMovimento = new OtsButton();
    OtsButton btnMovimentiSquadrati = new OtsButton();

    public fMastriniPratica(fMain mainForm) {
        super(mainForm);
        boLogic = new boMastriniPratica(this);
            try {
                
                jbInit();

                boLogic.InitializeComponentsTerminated();

            } catch (Exception ex) {
                
                // Catches failures from jbInit and from InitializeComponentsTerminated alike.
                boLogic.InitializeComponentsException(ex);
            }
    }

    public void applyResources() {
        
        titleBar.setTitolo(boLogic.getResource(2));
        lblDallaData.setText(boLogic.getResource(11));
        lblAllaData.setText(boLogic.getResource(12));
        btnElabora.setText(boLogic.getResource(15));
        btnPulisci.setText(boLogic.getResource(16));
        btnStampa.setText(boLogic.getResource(17));
        btnEsportaXls.setText(boLogic.getResource(60));
        btnUscita.setText(boLogic.getResource(18));
        btnMostraMovimento.setText(boLogic.getResource(61));
        btnMovimentiSquadrati.setText(boLogic.getResource(58));
        // The grid title is fixed text rather than a resource key, so it does not change with the
        // other captions.
        grdMastrini.table.setTitle("Elenco Mastrini");
        
    }
    
    private void jbInit() throws Exception {
    	setLayout(null);
        // Same TableEditable two-argument bounds call as the full ledger screen; the grid spans
        // y=190 to 535.
        this.grdMastrini.setBounds(new Rectangle(20, 190, 760, 345), 1);
        this.add(grdMastrini, null);
        
        this.lblDallaData.setBounds(new Rectangle(20, 135, 100, 20));
        this.add(lblDallaData, null);
        // Date fields here are 105 wide: the from-date runs x=110 to 215, 5 px short of the
        // to-date label at x=220.
        this.sdaDallaData.setBounds(new Rectangle(110, 135, 105, 20));
        this.add(sdaDallaData, null);
        this.lblAllaData.setBounds(new Rectangle(220, 135, 100, 20));
        this.add(lblAllaData, null);
        this.sdaAllaData.setBounds(new Rectangle(275, 135, 105, 20));
        this.add(sdaAllaData, null);
        this.btnElabora.setBounds(new Rectangle(350, 165, 100, 20));
        this.add(btnElabora, null);
        this.btnPulisci.setBounds(new Rectangle(20, 165, 100, 20));
        this.add(btnPulisci, null);
        // Bottom buttons are spaced 10 px apart from x=20 to 770 on the y=545 row.
        this.btnStampa.setBounds(new Rectangle(20, 545, 150, 20));
        this.add(btnStampa, null);
        this.btnEsportaXls.setBounds(new Rectangle(180, 545, 150, 20));
        this.add(btnEsportaXls, null);
        this.btnUscita.setBounds(new Rectangle(340, 545, 110, 20));
        this.add(btnUscita, null);
        this.btnMostraMovimento.setBounds(new Rectangle(460, 545, 150, 20));
        this.add(btnMostraMovimento, null);
        this.btnMovimentiSquadrati.setBounds(new Rectangle(620, 545, 150, 20));
        this.add(btnMovimentiSquadrati, null);
        // Added last, so it sits lowest in Swing's z-order beneath any overlapping control.
        this.add(titleBar, null);
        
    }
    
    public void Activate() {
        ((boMastriniPratica)boLogic).eng.Activate();
    }
}
