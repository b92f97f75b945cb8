/*
 * Lays out a ledger query screen: a title bar, a branch combo, from/to account pickers each paired
 * with a description combo, a date range, five option checkboxes, an editable results grid and a
 * row of action buttons. The constructor creates boMastrini with this panel, builds the layout
 * with jbInit and then tells boMastrini whether setup finished or threw. Captions are filled from
 * boMastrini by numeric key in applyResources, and Activate passes activation to the engine held
 * by boMastrini. All controls are package-private fields, positioned absolutely with a null
 * layout.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableEditable;

public class fMastrini extends GpsPanel {
  
	private static final long serialVersionUID = 8054118369327217818L;
	/**
	 * Created before jbInit, so the later callbacks and getResource calls always go to the same
	 * instance this panel handed itself to.
	 */
	boMastrini boLogic;
    
    /**
     * Added last in jbInit; in Swing's z-order a later-added component lies beneath earlier ones,
     * so any overlapping control draws above the title bar.
     */
    GpsHeader titleBar = new  GpsHeader();
    TableEditable grdMastrini = new TableEditable();
    GpsLabel lblFiliale = new GpsLabel();
    ComboData cmbFiliale = new ComboData();
    GpsLabel lblDalConto = new GpsLabel();
    GpsLabel lblAlConto = new GpsLabel();
    ComboData cmbAlConto = new ComboData();
    /**
     * Each account range uses two combos on the same row: a 100 px code combo at x=110 and a 405
     * px description combo at x=215.
     */
    ComboData cmbDalConto = new  ComboData();
    ComboData cmbDalContoDescrizione = new ComboData();
    ComboData cmbAlContoDescrizione = new ComboData();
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
    OtsCheckBox chkNumeroMovimento = new OtsCheckBox();
    OtsCheckBox chkProtocollo = new OtsCheckBox();
    OtsCheckBox chkContropartite = new OtsCheckBox();
    OtsCheckBox chkSaldoPrecedente = new OtsCheckBox();
    OtsCheckBox chkElencoSottoconti = new OtsCheckBox();
    GpsLabel lblNumeroMovimento = new GpsLabel();
    GpsLabel lblProtocollo = new GpsLabel();
    GpsLabel lblContropartite = new GpsLabel();
    GpsLabel lblSaldoPrecedente = new GpsLabel();
    GpsLabel lblElencoSottoconti = new GpsLabel();
    
    /**
     * Field initializers run before this body, so every control exists when boMastrini receives
     * the panel.
     */
    public fMastrini(fMain mainForm) {
        super(mainForm);
        boLogic = new boMastrini(this);
            try {
                
                jbInit();

                boLogic.InitializeComponentsTerminated();

            } catch (Exception ex) {
                
                // Receives any exception thrown by jbInit or by InitializeComponentsTerminated, so
                // a layout failure skips the terminated callback.
                boLogic.InitializeComponentsException(ex);
            }
    }

    public void applyResources() {
        
        // Keys jump around (for example 2, 3, 5, 6, 11, 12, then 60, 61, 58), so a new caption
        // needs its key looked up, not inferred from its neighbours.
        titleBar.setTitolo(boLogic.getResource(2));
        lblFiliale.setText(boLogic.getResource(3));
        lblDalConto.setText(boLogic.getResource(5));
        lblAlConto.setText(boLogic.getResource(6));
        lblDallaData.setText(boLogic.getResource(11));
        lblAllaData.setText(boLogic.getResource(12));
        btnElabora.setText(boLogic.getResource(15));
        btnPulisci.setText(boLogic.getResource(16));
        btnStampa.setText(boLogic.getResource(17));
        btnEsportaXls.setText(boLogic.getResource(60));
        btnUscita.setText(boLogic.getResource(18));
        btnMostraMovimento.setText(boLogic.getResource(61));
        btnMovimentiSquadrati.setText(boLogic.getResource(58));
        lblNumeroMovimento.setText(boLogic.getResource(29));
        lblProtocollo.setText(boLogic.getResource(30));
        lblContropartite.setText(boLogic.getResource(31));
        lblSaldoPrecedente.setText(boLogic.getResource(32));
        lblElencoSottoconti.setText(boLogic.getResource(34));
    }
    
    private void jbInit() throws Exception {
    	// A null layout makes every setBounds call below the final position; a layout manager
    	// would override them.
    	setLayout(null);
        // This two-argument setBounds belongs to TableEditable; the grid fills y=190 to 535,
        // leaving room for the button row at y=545.
        this.grdMastrini.setBounds(new Rectangle(20, 190, 760, 345), 1);
        this.add(grdMastrini, null);
        
        // Filter rows are 25 px apart from y=60: branch at 60, from-account at 85, to-account at
        // 110 and the dates at 135, labels at x=20 and inputs from x=110.
        this.lblFiliale.setBounds(new Rectangle(20, 60, 100, 20));
        this.add(lblFiliale, null);
        this.cmbFiliale.setBounds(new Rectangle(110, 60, 510, 20));
        this.add(cmbFiliale, null);
        this.lblDalConto.setBounds(new Rectangle(20, 85, 100, 20));
        this.add(lblDalConto, null);
        this.lblAlConto.setBounds(new Rectangle(20, 110, 100, 20));
        this.add(lblAlConto, null);
        this.cmbAlConto.setBounds(new Rectangle(110, 110, 100, 20));
        this.add(cmbAlConto, null);
        this.cmbDalConto.setBounds(new Rectangle(110, 85, 100, 20));
        this.add(cmbDalConto, null);
        // The description combo ends at x=620 (215 + 405), where the checkbox column begins.
        this.cmbDalContoDescrizione.setBounds(new Rectangle(215, 85, 405, 20));
        this.add(cmbDalContoDescrizione, null);
        this.cmbAlContoDescrizione.setBounds(new Rectangle(215, 110, 405, 20));
        this.add(cmbAlContoDescrizione, null);
        this.lblDallaData.setBounds(new Rectangle(20, 135, 100, 20));
        this.add(lblDallaData, null);
        this.lblAllaData.setBounds(new Rectangle(220, 135, 100, 20));
        this.add(lblAllaData, null);
        this.sdaAllaData.setBounds(new Rectangle(275, 135, 100, 20));
        this.add(sdaAllaData, null);
        this.sdaDallaData.setBounds(new Rectangle(110, 135, 100, 20));
        this.add(sdaDallaData, null);
        // Clear sits at x=20 and Process at x=350 on the y=165 row, between the filters and the
        // grid.
        this.btnElabora.setBounds(new Rectangle(350, 165, 100, 20));
        this.add(btnElabora, null);
        this.btnPulisci.setBounds(new Rectangle(20, 165, 100, 20));
        this.add(btnPulisci, null);
        // Bottom buttons sit at x=20, 180, 340, 460 and 620 with 10 px gaps; the last ends at 770,
        // inside the grid's right edge at 780.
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
        // Checkboxes are 25 px tall but stepped only 20 px apart (y=60 to 140), so each overlaps
        // the next by 5 px; their labels follow at x=650.
        this.chkNumeroMovimento.setBounds(new Rectangle(620, 60, 25, 25));
        this.add(chkNumeroMovimento, null);
        this.chkProtocollo.setBounds(new Rectangle(620, 80, 25, 25));
        this.add(chkProtocollo, null);
        this.chkContropartite.setBounds(new Rectangle(620, 100, 25, 25));
        this.add(chkContropartite, null);
        this.chkSaldoPrecedente.setBounds(new Rectangle(620, 120, 25, 25));
        this.add(chkSaldoPrecedente, null);
        this.chkElencoSottoconti.setBounds(new Rectangle(620, 140, 25, 25));
        this.add(chkElencoSottoconti, null);
        this.lblNumeroMovimento.setBounds(new Rectangle(650, 60, 140, 20));
        this.add(lblNumeroMovimento, null);
        this.lblProtocollo.setBounds(new Rectangle(650, 80, 140, 20));
        this.add(lblProtocollo, null);
        this.lblContropartite.setBounds(new Rectangle(650, 100, 140, 20));
        this.add(lblContropartite, null);
        this.lblSaldoPrecedente.setBounds(new Rectangle(650, 120, 140, 20));
        this.add(lblSaldoPrecedente, null);
        this.lblElencoSottoconti.setBounds(new Rectangle(650, 140, 135, 20));
        this.add(lblElencoSottoconti, null);
        
        // Added last, so it is lowest in the z-order; its bounds are not set in this file.
        this.add(titleBar, null);
    }
    
    public void Activate() {
        ((boMastrini)boLogic).eng.Activate();
    }
}
