/*
 * Builds the Swing panel for managing IVA communications. It is a tabbed pane with a
 * communications page (a grid, year/number/period/date fields, three groups of radio options and
 * action buttons), an annulments page and six movement pages. The constructor first creates the
 * boComunicazioniIva_old logic object, handing it this panel, then lays out every component with
 * absolute coordinates in jbInit and reports success or the thrown exception back to that logic
 * object. Label texts, the border title, the Excel icon and all tab titles are applied only in
 * applyResources, which reads numbered resources from the logic object; tabs are added there too.
 * Activate forwards to the logic object's engine.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import table.TableEditable;

public class fComunicazioniIva_old extends GpsPanel {
    

	private static final long serialVersionUID = -6639460877898792200L;

    /**
     * Set as the first step of the constructor, so applyResources and Activate can rely on it;
     * both take every resource text and the engine from this object.
     */
    boComunicazioniIva_old boLogic;

    GpsHeader titleBar = new GpsHeader();

    /**
     * Holds eight pages, which applyResources adds in this order: communications, annulments, then
     * V, A, C, I, B, E, not the order the panels are declared in.
     */
    GpsTabbedPane tp = new GpsTabbedPane();
    GpsPanel panelComunicazioni = new GpsPanel();
    GpsPanel panelMovimentiE = new GpsPanel();
    GpsPanel panelMovimentiA = new GpsPanel();
    GpsPanel panelMovimentiC = new GpsPanel();
    GpsPanel panelMovimentiV = new GpsPanel();
    GpsPanel panelMovimentiI = new GpsPanel();
    GpsPanel panelMovimentiB = new GpsPanel();
    GpsPanel panelAnnullamenti = new GpsPanel();

    GpsLabel lblAnno = new GpsLabel();
    GpsLabel lblNumerocomunicazione = new GpsLabel();
    GpsLabel lblPeriodo = new GpsLabel();
    GpsLabel lblDataDal = new GpsLabel();
    GpsLabel lblDataAl = new GpsLabel();
    
    public ComboData cmbAnno = new ComboData();
    public  GpsNumber snuIdcomunicazione = new  GpsNumber();
    public GpsNumber snuNumerocomunicazione = new GpsNumber();
    public ComboData cmbPeriodo = new ComboData();
    public GpsDate sdaDataDal = new GpsDate();
    public GpsDate sdaDataAl = new GpsDate();
    public OtsCheckBox chkInviabile= new OtsCheckBox();
    public OtsCheckBox chkinviata = new OtsCheckBox();
    
    GpsLabel lblNoInCorrisp = new GpsLabel();
    GpsLabel lblInCorr3000 = new GpsLabel();
    GpsLabel lblInCorrisp = new GpsLabel();
    public OtsRadioButton optNoInclCorrisp = new OtsRadioButton();
    public OtsRadioButton optInclCorr3000 = new OtsRadioButton();
    public OtsRadioButton optInclCorrisp = new OtsRadioButton();
    
    GpsLabel lblNoIntraCosti = new GpsLabel();
    GpsLabel lblIntraCosti = new GpsLabel();
    GpsLabel lblNoIntra = new GpsLabel();
    public OtsRadioButton optNoIntraCosti = new OtsRadioButton();
    public OtsRadioButton optIntraCosti = new OtsRadioButton();
    public OtsRadioButton optNoIntra = new OtsRadioButton();

    GpsLabel lblNoBlackCosti = new GpsLabel();
    GpsLabel lblBlackCosti = new GpsLabel();
    GpsLabel lblNoBlack = new GpsLabel();
    public OtsRadioButton optNoBlackCosti = new OtsRadioButton();
    public OtsRadioButton optBlackCosti = new OtsRadioButton();
    public OtsRadioButton optNoBlack = new OtsRadioButton();
   
    //Filtri griglia
    ComboData cmbAnnoGrid = new ComboData();
    ComboData cmbPeriodoGrid = new ComboData();
    GpsDate sdaDataDalGrid = new GpsDate();
    GpsDate sdaDataAlGrid = new GpsDate();
    OtsCheckBox chkRigeneraCausali = new OtsCheckBox();

    OtsButton btnUscita = new OtsButton();
    
    TableEditable grdComunicazioni = new TableEditable();
    TableEditable grdMovimenti = new TableEditable();
    TableEditable grdAnnullamenti = new TableEditable();

    OtsButton btnNuovaComunicazione = new OtsButton();
    OtsButton btnGeneraComunicazione = new OtsButton();
    OtsButton btnAnnullaComunicazione = new OtsButton();
    OtsButton btnInviataComunicazione = new OtsButton();
    OtsButton btnGetAntprima = new OtsButton();
    
    OtsButton btnExcel = new OtsButton();
    
    /**
     * Constructor
     *
     * @param parent fMain
     */
    public fComunicazioniIva_old(fMain parent) {
        
        // Created before the try block so the catch can report a layout failure to it; an
        // exception thrown by this constructor call itself is not caught and leaves the panel
        // constructor.
        boLogic = new boComunicazioniIva_old(this);

        try {
            jbInit();
            // Runs only if jbInit finished; an exception from jbInit or from this call goes to
            // InitializeComponentsException instead.
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }
    }

    /**
     * Activates the logic engine
     */
    @Override
    public void Activate() {
        ((boComunicazioniIva_old) this.boLogic).eng.Activate();
    }

    /**
     * Resources - label, tab titles, icons
     */
    @Override
    public void applyResources() {
        // Resource keys are plain integers; each text below is looked up by its own number.
        titleBar.setTitolo(boLogic.getResource(1));
        
		lblAnno.setText(boLogic.getResource(9));
		lblNumerocomunicazione.setText(boLogic.getResource(15));
		lblPeriodo.setText(boLogic.getResource(16));
		lblDataDal.setText(boLogic.getResource(17));
		lblDataAl.setText(boLogic.getResource(18));

		lblNoInCorrisp.setText(boLogic.getResource(62));
		lblInCorr3000.setText(boLogic.getResource(63));
		lblInCorrisp.setText(boLogic.getResource(64));

		lblNoIntraCosti.setText(boLogic.getResource(67));
		lblIntraCosti.setText(boLogic.getResource(68));
		lblNoIntra.setText(boLogic.getResource(69));
		
		
		lblNoBlackCosti.setText(boLogic.getResource(70));
		lblBlackCosti.setText(boLogic.getResource(71));
		lblNoBlack.setText(boLogic.getResource(72));
    	
		btnUscita.setText(boLogic.getResource(2));
		chkRigeneraCausali.setText(boLogic.getResource(10));
		// The titled border is built here rather than in jbInit so its caption (resource 12) comes
		// from the same resource lookup as the labels.
		panelComunicazioni.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), boLogic.getResource(12),TitledBorder.LEADING, TitledBorder.TOP, null, null));
		btnNuovaComunicazione.setText(boLogic.getResource(13));
		btnGetAntprima.setText(boLogic.getResource(65));
		btnGeneraComunicazione.setText(boLogic.getResource(66));
		btnAnnullaComunicazione.setText(boLogic.getResource(76));
		btnInviataComunicazione.setText(boLogic.getResource(85));
		
		//altri buttons
		 btnExcel.setIcon(new ImageIcon(this.getClass().getResource("/imgs/excel60.png")));

        // Tab order follows the order of these addTab calls, so index 0 is the communications page
        // and index 1 the annulments page.
        tp.addTab(boLogic.getResource(27),panelComunicazioni);
        tp.addTab(boLogic.getResource(77),panelAnnullamenti);
        tp.addTab(boLogic.getResource(28),panelMovimentiV);
        tp.addTab(boLogic.getResource(29),panelMovimentiA);
        tp.addTab(boLogic.getResource(30),panelMovimentiC);
        tp.addTab(boLogic.getResource(31),panelMovimentiI);
        tp.addTab(boLogic.getResource(60),panelMovimentiB);
        tp.addTab(boLogic.getResource(61),panelMovimentiE);
                
         }

    /**
     * GUI
     * @throws Exception
     */
    private void jbInit() throws Exception {

        // --- Pannello
        this.setLayout(null);
        // With a null layout every child needs explicit bounds; a component added without them
        // keeps a zero size and stays invisible.
        this.setBounds(new Rectangle(0, 0, 800, 600));

        // -- Tabbed Panel ----------------------------------------------------
        panelComunicazioni.setLayout(null);
        // Each page also uses a null layout, so its children are placed only by the rectangles set
        // below.
        panelComunicazioni.setBounds(new Rectangle(10, 10, 770, 210));
        
        panelAnnullamenti.setLayout(null);
        panelAnnullamenti.setBounds(new Rectangle(10, 10, 770, 210));
        
        panelMovimentiV.setLayout(null);
        panelMovimentiV.setBounds(new Rectangle(10, 10, 770, 400));
        panelMovimentiA.setLayout(null);
        panelMovimentiA.setBounds(new Rectangle(10, 10, 770, 400));
        panelMovimentiC.setLayout(null);
        panelMovimentiC.setBounds(new Rectangle(10, 10, 770, 400));
        panelMovimentiI.setLayout(null);
        panelMovimentiI.setBounds(new Rectangle(10, 10, 770, 400));
        panelMovimentiB.setLayout(null);
        panelMovimentiB.setBounds(new Rectangle(10, 10, 770, 400));
        panelMovimentiE.setLayout(null);
        panelMovimentiE.setBounds(new Rectangle(10, 10, 770, 400));

        //comunicazioni---------------------------------------------------------------------------------        
        grdComunicazioni.setBounds(new Rectangle(10, 15, 745, 100),1);
        panelComunicazioni.add(grdComunicazioni, null);
        
        // Field columns step right by width plus a 5-pixel gap: 20+95+5=120, 120+80+5=205,
        // 205+80+5=290, 290+95+5=390. Each label sits at y=120 with its input 25 pixels lower at
        // y=145.
        lblAnno.setBounds(new Rectangle(20, 120, 95, 20));
        cmbAnno.setBounds(new Rectangle(20, 145, 95, 20));
        panelComunicazioni.add(lblAnno, null);
        panelComunicazioni.add(cmbAnno, null);
        
        lblNumerocomunicazione.setBounds(new Rectangle(120, 120, 80, 20));
        snuNumerocomunicazione.setBounds(new Rectangle(120, 145, 80, 20));
        panelComunicazioni.add(lblNumerocomunicazione, null);
        panelComunicazioni.add(snuNumerocomunicazione, null);
        
        lblPeriodo.setBounds(new Rectangle(205, 120, 80, 20));
        cmbPeriodo.setBounds(new Rectangle(205, 145, 80, 20));
        panelComunicazioni.add(lblPeriodo, null);
        panelComunicazioni.add(cmbPeriodo, null);
      
        lblDataDal.setBounds(new Rectangle(290, 120, 95, 20));
        sdaDataDal.setBounds(new Rectangle(290, 145, 95, 20));
        panelComunicazioni.add(lblDataDal, null);
        panelComunicazioni.add(sdaDataDal, null);

        lblDataAl.setBounds(new Rectangle(390, 120, 95, 20));
        sdaDataAl.setBounds(new Rectangle(390, 145, 95, 20));
        panelComunicazioni.add(lblDataAl, null);
        panelComunicazioni.add(sdaDataAl, null);
        
        // Right-aligned on the input row: x 560 plus width 200 ends at 760, inside the page's 770
        // width.
        btnNuovaComunicazione.setBounds(new Rectangle(560, 145, 200, 20));
        panelComunicazioni.add(btnNuovaComunicazione, null);
        
        //bottone frame comunicazioni
        optNoInclCorrisp.setBounds(new Rectangle(10, 180, 20, 20));
        lblNoInCorrisp.setBounds(new Rectangle(40, 180, 200, 20));
        panelComunicazioni.add(optNoInclCorrisp, null);
        panelComunicazioni.add(lblNoInCorrisp, null);
        
        optInclCorr3000.setBounds(new Rectangle(10, 205, 20, 20));
        lblInCorr3000.setBounds(new Rectangle(40, 205, 200, 20));
        panelComunicazioni.add(optInclCorr3000, null);
        panelComunicazioni.add(lblInCorr3000, null);
        
        optInclCorrisp.setBounds(new Rectangle(10, 230, 20, 20));
        lblInCorrisp.setBounds(new Rectangle(40, 230, 200, 20));
        panelComunicazioni.add(optInclCorrisp, null);
        panelComunicazioni.add(lblInCorrisp, null);
        
        // Second option column mirrors the first at x=260/290 on the same three rows; labels are
        // 250 wide, so they end at x=540.
        optNoIntraCosti.setBounds(new Rectangle(260, 180, 20, 20));
        lblNoIntraCosti.setBounds(new Rectangle(290, 180, 250, 20));
        panelComunicazioni.add(optNoIntraCosti, null);
        panelComunicazioni.add(lblNoIntraCosti, null);
        
        optIntraCosti.setBounds(new Rectangle(260, 205, 20, 20));
        lblIntraCosti.setBounds(new Rectangle(290, 205, 250, 20));
        panelComunicazioni.add(optIntraCosti, null);
        panelComunicazioni.add(lblIntraCosti, null);
        
        optNoIntra.setBounds(new Rectangle(260, 230, 20, 20));
        lblNoIntra.setBounds(new Rectangle(290, 230, 250, 20));
        panelComunicazioni.add(optNoIntra, null);
        panelComunicazioni.add(lblNoIntra, null);
        
        // Third group continues the left column after a 30-pixel step from the last row (230 to
        // 260), then resumes 25-pixel steps to 285 and 310.
        optNoBlackCosti.setBounds(new Rectangle(10, 260, 20, 20));
        lblNoBlackCosti.setBounds(new Rectangle(40, 260, 250, 20));
        panelComunicazioni.add(optNoBlackCosti, null);
        panelComunicazioni.add(lblNoBlackCosti, null);
        
        optBlackCosti.setBounds(new Rectangle(10, 285, 20, 20));
        lblBlackCosti.setBounds(new Rectangle(40, 285, 250, 20));
        panelComunicazioni.add(optBlackCosti, null);
        panelComunicazioni.add(lblBlackCosti, null);
        
        optNoBlack.setBounds(new Rectangle(10, 310, 20, 20));
        lblNoBlack.setBounds(new Rectangle(40, 310, 250, 20));
        panelComunicazioni.add(optNoBlack, null);
        panelComunicazioni.add(lblNoBlack, null);

        // Action buttons reuse the second column's x=290 below the intra options, on rows 285, 310
        // and 335. The last row ends at y=355, beyond the 210 height given to this page.
        btnGetAntprima.setBounds(new Rectangle(290, 285, 180, 20));
        btnGeneraComunicazione.setBounds(new Rectangle(290, 310, 180, 20));
        btnInviataComunicazione.setBounds(new Rectangle(290, 335, 180, 20));
        
        panelComunicazioni.add(btnGetAntprima, null);
        panelComunicazioni.add(btnGeneraComunicazione, null);
        panelComunicazioni.add(btnInviataComunicazione, null);
  
        chkRigeneraCausali.setBounds(new Rectangle(20, 20, 300, 20));
        
        //------------------------------------------------------
        // Tabbed Panel
        tp.setBounds(new Rectangle(10, 30, 770, 500));
        // The tabbed pane spans y=30 to 30+500=530 and x=10 to 780 inside the 800x600 panel.
        add(tp, null);
        
        // --- Bottone Esci
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        // Placed below the tabbed pane, whose bottom edge is at y=530, so the exit button at y=550
        // does not overlap any page.
        this.add(btnUscita, null);

        // Pannello
        this.add(this.titleBar, null);

    }
  
}
