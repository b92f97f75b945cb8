/*
 * Builds a ten-tab utility screen with absolute pixel positioning, plus a status bar and a row of
 * action buttons below the tabs, and hands its logic to a boHdUtility object. The constructor
 * creates that object, runs the layout in jbInit, and then reports either completion or the
 * exception to it. applyResources fills each caption from numbered resources through boLogic, adds
 * the tabs in a fixed order, and disables tabs by index. The index constants therefore have to
 * match the order of the addTab calls.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import table.TableEditable;

public class fHdUtility extends GpsPanel {

    public static final long serialVersionUID = -4601722556618179480L;

    /**
     * Tab positions in the pane, matching the order in which applyResources adds the tabs.
     * setEnabledAt uses these values to disable tabs, so reordering the addTab calls without
     * renumbering would disable the wrong tabs.
     */
    public static final int INCASSI         = 0;
    public static final int DIRITTI         = 1;
    public static final int FORNITORI       = 2;
    public static final int CLIENTI         = 3;
    public static final int FATTURE_EXPORT  = 4;
    public static final int FATTURE         = 5;
    public static final int AUTOMATISMI     = 6;
    public static final int MOVIMENTI       = 7;
    public static final int PAGAMENTI_FORNITORI = 8;
    public static final int TOOLS_VARI      = 9;

    /**
     * Read once from fmain in the constructor. Later, only TOOLS_VARI is enabled when this is
     * true.
     */
    public boolean isSuperAdmin = false;

    /**
     * Built with a reference to this panel. It supplies caption text by number and receives the
     * outcome of initialisation.
     */
    boHdUtility boLogic;

    /**
     * Field initialisers run in textual order, so this icon exists before btnStampaXLS is created
     * with it further down.
     */
    Icon XLSIcon = new ImageIcon(getClass().getResource("/imgs/excel.png"));

    ComboData cmbMastroConto = new ComboData();

    GpsHeader titleBar = new GpsHeader();
    GpsTabbedPane tp             = new GpsTabbedPane();
    GpsPanel      pnlInfoBar     = new GpsPanel();
    JScrollPane   scpInfo        = new JScrollPane();
    JEditorPane   lblStatus      = new JEditorPane();
    GpsPanel      pnlFornitori   = new GpsPanel();
    GpsPanel      pnlClienti     = new GpsPanel();
    GpsPanel      pnlFattureExport   = new GpsPanel();
    GpsPanel      pnlFatture         = new GpsPanel();
    GpsPanel      pnlAutomatismi = new GpsPanel();
    GpsPanel      pnlMovimenti   = new GpsPanel();
    GpsPanel      pnlPagamenti   = new GpsPanel();
    GpsPanel      pnlToolsVari   = new GpsPanel();
    GpsPanel      pnlIncassi     = new GpsPanel();
    GpsPanel      pnlDiritti     = new GpsPanel();
    GpsLabel      lblDataEmissioneDal   = new GpsLabel();
    GpsLabel      lblDataEmissioneAl    = new GpsLabel();
    JEditorPane   lblInfo           = new JEditorPane();
    GpsDate       sdaDataEmissioneDal = new GpsDate();
    GpsDate       sdaDataEmissioneAl  = new GpsDate();
    GpsLabel      lblCliente         = new GpsLabel();
    GpsLabel      lblFornitore       = new GpsLabel();
    GpsLabel      lblTutti         = new GpsLabel();
    GpsLabel      lblIncludi         = new GpsLabel();
    OtsCheckBox   chkFornitori       = new OtsCheckBox();
    OtsCheckBox   chkClienti         = new OtsCheckBox();
    OtsCheckBox   chkTutti         = new OtsCheckBox();
    OtsButton     btnStampaCausali   = new OtsButton();
    OtsButton     btnAzzeraMovimenti = new OtsButton();
    OtsButton     btnRiesportaFattura= new OtsButton();
    OtsButton     btnRiesportaPerCausali = new OtsButton();
    OtsButton     btnRiesportaIncassi    = new OtsButton();
    OtsButton     btnRiesportaRicarichi  = new OtsButton();
    OtsButton     btnRiesportaPratiche   = new OtsButton();
    OtsButton     btnResettaMovimentiPratiche = new OtsButton();
    OtsButton     btnCerca         = new OtsButton();
    OtsButton     btnSelezionaTutti= new OtsButton();
    OtsButton     btnRipara        = new OtsButton();
    OtsButton     btnStampaXLS     = new OtsButton(XLSIcon);
    OtsButton     btnUscita        = new OtsButton();
    GpsLabel      lblAnno = new GpsLabel();
    ComboData cmbAnno = new ComboData();
    GpsLabel lblNumeroFattura = new GpsLabel();
    GpsLabel lblTipoFattura = new GpsLabel();
    GpsText stxNumeroFattura = new GpsText();
    ComboData cmbTipofattura = new ComboData();
    GpsLabel      lblRiesportaPerCausali = new GpsLabel();
    GpsText       stxCausali = new GpsText();
    GpsLabel      lblFiliale = new GpsLabel();
    ComboData     cmbFiliale  = new ComboData();
    GpsLabel      lblNumeroPratica = new GpsLabel();
    GpsText       stxNumeroPratica = new GpsText();
    TableEditable grdElenchi = new TableEditable();
    OtsButton     btnStartLogger = new OtsButton();
    OtsButton     btnStopLogger = new OtsButton();

    /**
     * Initialisation order matters here. boLogic must exist before jbInit, and boLogic is only
     * told initialisation finished if jbInit returns without throwing. Otherwise the exception is
     * passed to InitializeComponentsException and the terminated call is skipped.
     */
    public fHdUtility(fMain parent) {
        super(parent);
        // The flag must be read before applyResources runs, because applyResources decides from it
        // whether the tools tab stays enabled.
        isSuperAdmin = fmain.isSuperAdmin();
        boLogic = new boHdUtility(fHdUtility.this);
        try {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }
    }

    /**
     * Delegates activation to the eng member of boLogic. The panel itself does no work here.
     */
    @Override
    public void Activate() {
        ((boHdUtility)boLogic).eng.Activate();
    }

    /**
     * Captions come from numbered resources, so changing a number changes which text a control
     * shows. For example, number 10 labels btnCerca.
     */
    @Override
    public void applyResources() {
        // GUI
        titleBar.setTitolo(boLogic.getResource(1));
        // Both panes are cleared whenever resources are applied, so status or info text shown
        // earlier does not carry over.
        lblStatus.setText("");
        lblInfo.setText("");
        lblIncludi.setText(boLogic.getResource(2));
        lblCliente.setText(boLogic.getResource(3));
        lblFornitore.setText(boLogic.getResource(4));
        lblTutti.setText(boLogic.getResource(5));
        lblDataEmissioneDal.setText(boLogic.getResource(11));
        lblDataEmissioneAl.setText(boLogic.getResource(12));
        btnAzzeraMovimenti.setText(boLogic.getResource(13));
        lblRiesportaPerCausali.setText(boLogic.getResource(15));
        btnRiesportaPerCausali.setText(boLogic.getResource(16));
        lblNumeroFattura.setText(boLogic.getResource(28));
        lblTipoFattura.setText(boLogic.getResource(29));
        btnRiesportaFattura.setText(boLogic.getResource(30));
        lblFiliale.setText(boLogic.getResource(31));
        lblNumeroPratica.setText(boLogic.getResource(32));
        btnRiesportaIncassi.setText(boLogic.getResource(33));
        btnRiesportaRicarichi.setText(boLogic.getResource(34));
        btnRiesportaPratiche.setText(boLogic.getResource(35));
        btnResettaMovimentiPratiche.setText(boLogic.getResource(38));

        btnCerca.setText(boLogic.getResource(10));
        btnSelezionaTutti.setText(boLogic.getResource(6));
        btnRipara.setText(boLogic.getResource(7));
        btnStampaXLS.setText(boLogic.getResource(8));
        btnUscita.setText(boLogic.getResource(9));

        // These two captions are fixed English strings rather than numbered resources.
        btnStartLogger.setText("Start logging");
        btnStopLogger.setText("Stop logging");

        lblAnno.setText(boLogic.getResource(14));

        // Tabs are added in index order 0 to 9. Resource numbers 36 and 37 go to the first two
        // tabs, and 27 comes before 26 for the last two. The resource numbers do not follow tab
        // position.
        tp.addTab(boLogic.getResource(36), pnlIncassi);
        tp.addTab(boLogic.getResource(37), pnlDiritti);
        tp.addTab(boLogic.getResource(20), pnlFornitori);
        tp.addTab(boLogic.getResource(21), pnlClienti);
        tp.addTab(boLogic.getResource(22), pnlFattureExport);
        tp.addTab(boLogic.getResource(23), pnlFatture);
        tp.addTab(boLogic.getResource(24), pnlAutomatismi);
        tp.addTab(boLogic.getResource(25), pnlMovimenti);
        tp.addTab(boLogic.getResource(27), pnlPagamenti);
        tp.addTab(boLogic.getResource(26), pnlToolsVari);
        // The tools tab at index 9 stays disabled unless the user is a super admin.
        if (!isSuperAdmin) tp.setEnabledAt(TOOLS_VARI, false);

        // Tabs 2 to 8 are disabled whatever the user's rights. The incassi and diritti tabs (0 and
        // 1) remain selectable, and the tools tab is selectable for a super admin.
        tp.setEnabledAt(FORNITORI, false);
        tp.setEnabledAt(CLIENTI, false);
        tp.setEnabledAt(FATTURE_EXPORT, false);
        tp.setEnabledAt(FATTURE, false);
        tp.setEnabledAt(AUTOMATISMI, false);
        tp.setEnabledAt(MOVIMENTI, false);
        tp.setEnabledAt(PAGAMENTI_FORNITORI, false);
    }

    /**
     * Every container here uses a null layout, so each component needs explicit bounds or it will
     * not be sized or shown correctly.
     */
    private void jbInit() throws Exception {
        // The screen is 800 by 600 pixels. The tabs span y 50 to 470, the info bar y 480 to 540,
        // and the buttons start at y 550.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));

        pnlFornitori.setLayout(null);
        // All ten tab panels get the same 770 by 420 bounds with null layouts. Controls added to
        // them later need absolute coordinates within that area.
        pnlFornitori.setBounds(new Rectangle(0, 0, 770, 420));
        pnlClienti.setLayout(null);
        pnlClienti.setBounds(new Rectangle(0, 0, 770, 420));
        pnlFattureExport.setLayout(null);
        pnlFattureExport.setBounds(new Rectangle(0, 0, 770, 420));
        pnlFatture.setLayout(null);
        pnlFatture.setBounds(new Rectangle(0, 0, 770, 420));
        pnlAutomatismi.setLayout(null);
        pnlAutomatismi.setBounds(new Rectangle(0, 0, 770, 420));
        pnlMovimenti.setLayout(null);
        pnlMovimenti.setBounds(new Rectangle(0, 0, 770, 420));
        pnlToolsVari.setLayout(null);
        pnlToolsVari.setBounds(new Rectangle(0, 0, 770, 420));
        pnlPagamenti.setLayout(null);
        pnlPagamenti.setBounds(new Rectangle(0, 0, 770, 420));
        pnlIncassi.setLayout(null);
        pnlIncassi.setBounds(new Rectangle(0, 0, 770, 420));
        pnlDiritti.setLayout(null);
        pnlDiritti.setBounds(new Rectangle(0, 0, 770, 420));

        // Placing the tab pane at x 10 with width 780 leaves a 10-pixel margin on both sides of
        // the 800-pixel screen. The info bar below uses the same x and width.
        tp.setBounds(new Rectangle(10, 50, 780, 420));
        this.add(tp, null);

        // lblStatus is shown through the scroll pane, which never scrolls sideways and adds a
        // vertical bar only when the text exceeds the 60-pixel bar height.
        scpInfo.setViewportView(lblStatus);
        scpInfo.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scpInfo.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pnlInfoBar.setLayout(new BorderLayout());
        pnlInfoBar.add(scpInfo, BorderLayout.CENTER);

        // Both panes share the title bar's blue for their borders, and both are made read-only so
        // users cannot type into them.
        lblStatus.setBorder(BorderFactory.createLineBorder(titleBar.colorTitleBLUE));
        lblStatus.setEditable(false);
        lblInfo.setBorder(BorderFactory.createLineBorder(titleBar.colorTitleBLUE));
        lblInfo.setEditable(false);
        pnlInfoBar.setBounds(10, 480, 780, 60);
        this.add(pnlInfoBar, null);

        // The buttons sit 20 pixels apart. Three are 130 wide and the XLS button is 140, so the
        // row runs from x 95 to x 685.
        btnSelezionaTutti.setBounds(new Rectangle(95, 550, 130, 20));
        this.add(btnSelezionaTutti, null);
        btnRipara.setBounds(new Rectangle(245, 550, 130, 20));
        this.add(btnRipara, null);
        btnStampaXLS.setBounds(new Rectangle(395, 550, 140, 20));
        this.add(btnStampaXLS, null);
        btnUscita.setBounds(new Rectangle(555, 550, 130, 20));
        this.add(btnUscita, null);

        // The title bar is added last, after the tabs, info bar and buttons, and no bounds are set
        // for it here.
        this.add(titleBar, null);
    }
}
