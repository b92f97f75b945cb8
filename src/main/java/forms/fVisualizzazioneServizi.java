/*
 * Builds a screen that shows a table of services, a checkbox and caption above it, and a block of
 * numeric fields with captions below it: amounts, VAT amounts, totals, a profit group and a group
 * of taxable figures. All are at fixed pixel positions on an 800x600 panel. The profit and taxable
 * groups sit in two nested null-layout panels, so their children use coordinates relative to those
 * panels. Every control is public, so code outside this class, such as the
 * boVisualizzazioneServizi object built in the constructor, can reach it directly. That object
 * receives the end of setup or any exception raised during it, supplies captions by resource index
 * and runs activation through its eng field.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fVisualizzazioneServizi extends GpsPanel {
    private static final long serialVersionUID = 5372920393288486329L;

    /**
     * Typed as boVisualizzazioneServizi. It is created in the constructor before jbInit, so it
     * exists for InitializeComponentsTerminated and later for applyResources and Activate.
     */
    public boVisualizzazioneServizi boLogic;

    GpsHeader titleBar = new GpsHeader();

    public ComboData cmbCliente = new ComboData();

    public TableData grdVisualizzazioneServiziPratica = new TableData();

    public OtsCheckBox chkPraticheAssociate = new OtsCheckBox();
    public GpsLabel lblPraticheAssociate = new GpsLabel();

    public GpsLabel lblTotaleServizi = new GpsLabel();
    public GpsLabel lblImportoRicarichi = new GpsLabel();
    public GpsLabel lblImportoDiritti = new GpsLabel();
    public GpsLabel lblCommissioniClienti = new GpsLabel();
    public GpsLabel lblCommissioniFornitori = new GpsLabel();
    public GpsLabel lblScontiPassivi = new GpsLabel();
    public GpsLabel lblCostoServizi = new GpsLabel();
    public GpsLabel lblCostiAccessori = new GpsLabel();
    public GpsLabel lblUtile = new GpsLabel();
    public GpsLabel lblPercentuale = new GpsLabel();

    public OtsButton btnUscita = new OtsButton();
    public OtsButton btnStampaRoomingList = new OtsButton();
    public OtsButton btnStampaBusList = new OtsButton();
    public OtsButton btnStampaPasseggeri = new OtsButton();
    public OtsButton btnStampaRiepilogo = new OtsButton();

    /**
     * Number fields for the left amount column; each lines up with the label of the same name at
     * the same y.
     */
    public GpsNumber snuTotaleServizi = new GpsNumber();
    public GpsNumber snuImportoRicarichi = new GpsNumber();
    public GpsNumber snuImportoDiritti = new GpsNumber();
    public GpsNumber snuCommissioniClienti = new GpsNumber();
    public GpsNumber snuCommissioniFornitori = new GpsNumber();
    public GpsNumber snuScontiPassivi = new GpsNumber();
    public GpsNumber snuCostoServizi = new GpsNumber();
    public GpsNumber snuCostiAccessori = new GpsNumber();
    public GpsNumber snuUtile = new GpsNumber();
    public GpsNumber snuPercentuale = new GpsNumber();

    public GpsLabel lblImportoPratica = new GpsLabel();
    public GpsNumber snuImportoPratica = new GpsNumber();

    /**
     * VAT column: captions at x=290 and fields at x=380 on the rows at y=275, 300 and 325, beside
     * the matching amounts.
     */
    public GpsLabel lblIvaRicarichi = new GpsLabel();
    public GpsLabel lblIvaDiritti = new GpsLabel();
    public GpsLabel lblIvaCommissioniCliente = new GpsLabel();

    public GpsNumber snuIvaCommissioniCliente = new GpsNumber();
    public GpsNumber snuIvaDiritti = new GpsNumber();
    public GpsNumber snuIvaRicarichi = new GpsNumber();

    /**
     * Total column for the same three rows: captions at x=490 and fields at x=510.
     */
    public GpsLabel lblTotaleRicarichi = new GpsLabel();
    public GpsLabel lblTotaleDiritti = new GpsLabel();
    public GpsLabel lblTotaleCommissioniCliente = new GpsLabel();

    public GpsNumber snuTotaleCommissioniCliente = new GpsNumber();
    public GpsNumber snuTotaleDiritti = new GpsNumber();
    public GpsNumber snuTotaleRicarichi = new GpsNumber();

    public GpsLabel lblImponibile = new GpsLabel();
    public GpsLabel lblNonImponibile = new GpsLabel();
    public GpsLabel lblUtileOperativoNetto = new GpsLabel();
    public GpsLabel lblIvaImponibile = new GpsLabel();

    public GpsNumber snuIvaImponibile = new GpsNumber();
    public GpsNumber snuImponibile = new GpsNumber();
    public GpsNumber snuNonImponibile = new GpsNumber();
    public GpsNumber snuUtileOpertivoNetto = new GpsNumber();
    public GpsLabel lblPercentualeTotale = new GpsLabel();
    public GpsNumber snuPercentualeTotale = new GpsNumber();

    /**
     * Two nested containers. pnlUtile holds the profit and percentage pair. pnl74Ter holds the
     * taxable, non-taxable, net operating profit, taxable VAT and overall percentage fields.
     */
    public GpsPanel pnlUtile = new GpsPanel();
    public GpsPanel pnl74Ter = new GpsPanel();

    public fVisualizzazioneServizi(fMain parent) {
        super(parent);
        boLogic = new boVisualizzazioneServizi(this);
        try {
            jbInit();
            // Runs only if jbInit completes; any exception from either call goes to
            // InitializeComponentsException.
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }
    }

    @Override
    public void applyResources() {
        // DECODIFICA AUTOMATICA delle stringhe di multilinguismo

        this.titleBar.setTitolo(this.boLogic.getResource(2));
        // Each caption is fetched from the logic object by an integer resource index. Some
        // controls, such as the grid, get no caption here.
        this.lblPraticheAssociate.setText(this.boLogic.getResource(4));
        this.lblTotaleServizi.setText(this.boLogic.getResource(5));
        // This second call on the same label replaces the text set from index 5, so the label ends
        // up with the text from index 6.
        this.lblTotaleServizi.setText(this.boLogic.getResource(6));
        this.lblImportoRicarichi.setText(this.boLogic.getResource(7));
        this.lblImportoDiritti.setText(this.boLogic.getResource(8));
        this.lblCommissioniClienti.setText(this.boLogic.getResource(9));
        this.lblCommissioniFornitori.setText(this.boLogic.getResource(10));
        this.lblScontiPassivi.setText(this.boLogic.getResource(12));
        this.lblCostoServizi.setText(this.boLogic.getResource(13));
        this.lblCostiAccessori.setText(this.boLogic.getResource(14));
        this.lblUtile.setText(this.boLogic.getResource(15));
        this.lblPercentuale.setText(this.boLogic.getResource(16));
        this.btnUscita.setText(this.boLogic.getResource(17));
        this.btnStampaRoomingList.setText(this.boLogic.getResource(18));
        this.btnStampaBusList.setText(this.boLogic.getResource(19));
        this.btnStampaPasseggeri.setText(this.boLogic.getResource(20));
        this.btnStampaRiepilogo.setText(this.boLogic.getResource(21));
        this.lblImportoPratica.setText(this.boLogic.getResource(33));

        // Only the VAT and total rows for recharges, fees and customer commissions get captions;
        // the numeric fields themselves get no text here.
        this.lblIvaRicarichi.setText(this.boLogic.getResource(35));
        this.lblIvaDiritti.setText(this.boLogic.getResource(36));
        this.lblIvaCommissioniCliente.setText(this.boLogic.getResource(37));
        this.lblTotaleRicarichi.setText(this.boLogic.getResource(41));
        this.lblTotaleDiritti.setText(this.boLogic.getResource(42));
        this.lblTotaleCommissioniCliente.setText(this.boLogic.getResource(43));
        this.lblImponibile.setText(this.boLogic.getResource(47));
        this.lblNonImponibile.setText(this.boLogic.getResource(48));
        this.lblUtileOperativoNetto.setText(this.boLogic.getResource(49));
        this.lblIvaImponibile.setText(this.boLogic.getResource(50));
        this.lblPercentualeTotale.setText(this.boLogic.getResource(55));

    }

    private void jbInit() throws Exception {
        // Null layout means setBounds is final for every control placed below, including the two
        // nested panels.
        this.setLayout(null);
        // This panel fixes its own size at 800x600, and every rectangle below fits inside it.
        this.setBounds(new Rectangle(0, 0, 800, 600));

        // Grid top at y=85 sits below the checkbox row at y=60. Its 150 height ends at y=235, just
        // above the first amount row at y=250. TableData is sized via SetBounds, and its sp field
        // is what goes on the panel.
        grdVisualizzazioneServiziPratica.SetBounds(new Rectangle(20, 85, 750, 150));
        add(grdVisualizzazioneServiziPratica.sp, null);

        chkPraticheAssociate.setBounds(new Rectangle(20, 60, 20, 20));
        this.add(chkPraticheAssociate, null);
        lblPraticheAssociate.setBounds(new Rectangle(50, 60, 200, 20));
        this.add(lblPraticheAssociate, null);

        // Left caption column at x=20. Rows step 25 px from y=250 down to y=425, with one row per
        // amount.
        lblTotaleServizi.setBounds(new Rectangle(20, 250, 100, 20));
        this.add(lblTotaleServizi, null);
        lblImportoRicarichi.setBounds(new Rectangle(20, 275, 100, 20));
        this.add(lblImportoRicarichi, null);
        lblImportoDiritti.setBounds(new Rectangle(20, 300, 100, 20));
        this.add(lblImportoDiritti, null);
        lblCommissioniClienti.setBounds(new Rectangle(20, 325, 120, 20));
        this.add(lblCommissioniClienti, null);
        lblCommissioniFornitori.setBounds(new Rectangle(20, 350, 120, 20));
        this.add(lblCommissioniFornitori, null);
        lblScontiPassivi.setBounds(new Rectangle(20, 375, 100, 20));
        this.add(lblScontiPassivi, null);

        lblCostoServizi.setBounds(new Rectangle(20, 400, 100, 20));
        this.add(lblCostoServizi, null);

        lblCostiAccessori.setBounds(new Rectangle(20, 425, 100, 20));
        this.add(lblCostiAccessori, null);

        // The exit button sits alone on the bottom row at y=555, under the print buttons at y=525.
        btnUscita.setBounds(new Rectangle(325, 555, 150, 20));
        this.add(btnUscita, null);

        // Four 150-wide print buttons start every 200 px (20, 220, 420, 620), leaving 50 px gaps.
        // The last ends at 770, the same right edge as the grid (20+750).
        btnStampaRoomingList.setBounds(new Rectangle(20, 525, 150, 20));
        this.add(btnStampaRoomingList, null);
        btnStampaBusList.setBounds(new Rectangle(220, 525, 150, 20));
        this.add(btnStampaBusList, null);
        btnStampaPasseggeri.setBounds(new Rectangle(420, 525, 150, 20));
        this.add(btnStampaPasseggeri, null);
        btnStampaRiepilogo.setBounds(new Rectangle(620, 525, 150, 20));
        this.add(btnStampaRiepilogo, null);

        // Number fields at x=155 repeat the caption rows from y=250 to y=425, so each value sits
        // beside its label.
        snuTotaleServizi.setBounds(new Rectangle(155, 250, 100, 20));
        this.add(snuTotaleServizi, null);
        snuImportoRicarichi.setBounds(new Rectangle(155, 275, 100, 20));
        this.add(snuImportoRicarichi, null);
        snuImportoDiritti.setBounds(new Rectangle(155, 300, 100, 20));
        this.add(snuImportoDiritti, null);
        snuCommissioniClienti.setBounds(new Rectangle(155, 325, 100, 20));
        this.add(snuCommissioniClienti, null);
        snuCommissioniFornitori.setBounds(new Rectangle(155, 350, 100, 20));
        this.add(snuCommissioniFornitori, null);
        snuScontiPassivi.setBounds(new Rectangle(155, 375, 100, 20));
        this.add(snuScontiPassivi, null);
        snuCostoServizi.setBounds(new Rectangle(155, 400, 100, 20));
        this.add(snuCostoServizi, null);
        snuCostiAccessori.setBounds(new Rectangle(155, 425, 100, 20));
        this.add(snuCostiAccessori, null);

        // The case amount has its own column at x=650, with the caption at y=255 above its field
        // at y=275.
        lblImportoPratica.setBounds(new Rectangle(650, 255, 100, 20));
        this.add(lblImportoPratica, null);
        snuImportoPratica.setBounds(new Rectangle(650, 275, 100, 20));
        this.add(snuImportoPratica, null);

        lblIvaRicarichi.setBounds(new Rectangle(290, 275, 100, 20));
        this.add(lblIvaRicarichi, null);
        lblIvaDiritti.setBounds(new Rectangle(290, 300, 100, 20));
        this.add(lblIvaDiritti, null);
        lblIvaCommissioniCliente.setBounds(new Rectangle(290, 325, 100, 20));
        this.add(lblIvaCommissioniCliente, null);

        // Added in reverse row order (325, 300, 275); each field's y still matches its caption
        // above.
        snuIvaCommissioniCliente.setBounds(new Rectangle(380, 325, 80, 20));
        this.add(snuIvaCommissioniCliente, null);
        snuIvaDiritti.setBounds(new Rectangle(380, 300, 80, 20));
        this.add(snuIvaDiritti, null);
        snuIvaRicarichi.setBounds(new Rectangle(380, 275, 80, 20));
        this.add(snuIvaRicarichi, null);

        lblTotaleRicarichi.setBounds(new Rectangle(490, 275, 40, 20));
        this.add(lblTotaleRicarichi, null);
        lblTotaleDiritti.setBounds(new Rectangle(490, 300, 40, 20));
        this.add(lblTotaleDiritti, null);
        lblTotaleCommissioniCliente.setBounds(new Rectangle(490, 325, 40, 20));
        this.add(lblTotaleCommissioniCliente, null);

        snuTotaleCommissioniCliente.setBounds(new Rectangle(510, 325, 100, 20));
        this.add(snuTotaleCommissioniCliente, null);
        snuTotaleDiritti.setBounds(new Rectangle(510, 300, 100, 20));
        this.add(snuTotaleDiritti, null);
        snuTotaleRicarichi.setBounds(new Rectangle(510, 275, 100, 20));
        this.add(snuTotaleRicarichi, null);

        // Child rectangles inside this panel are relative to its origin. lblUtile at (4,5) lands
        // at (24,455) on the form, and snuUtile at (135,5) lands at (155,455), which matches the x
        // of the amount fields above.
        pnlUtile.setBounds(new Rectangle(20, 450, 250, 60));
        // Needed so the child rectangles added to this nested panel keep their own setBounds
        // values.
        pnlUtile.setLayout(null);
        this.add(pnlUtile, null);

        lblUtile.setBounds(new Rectangle(4, 5, 100, 20));
        pnlUtile.add(lblUtile, null);
        lblPercentuale.setBounds(new Rectangle(4, 30, 100, 20));
        pnlUtile.add(lblPercentuale, null);

        snuUtile.setBounds(new Rectangle(135, 5, 100, 20));
        pnlUtile.add(snuUtile, null);
        snuPercentuale.setBounds(new Rectangle(135, 30, 100, 20));
        pnlUtile.add(snuPercentuale, null);

        // Starts at (270,420), so its children shift by that much. lblImponibile at (60,5) appears
        // at (330,425), and snuImponibile at (175,5) appears at (445,425).
        pnl74Ter.setBounds(new Rectangle(270, 420, 370, 90));
        // The nested panel uses null layout too; otherwise its own layout manager would replace
        // the child rectangles below.
        pnl74Ter.setLayout(null);
        this.add(pnl74Ter, null);

        lblImponibile.setBounds(new Rectangle(60, 5, 100, 20));
        pnl74Ter.add(lblImponibile, null);
        snuImponibile.setBounds(new Rectangle(175, 5, 100, 20));
        pnl74Ter.add(snuImponibile, null);

        lblNonImponibile.setBounds(new Rectangle(60, 30, 200, 20));
        pnl74Ter.add(lblNonImponibile, null);
        snuNonImponibile.setBounds(new Rectangle(175, 30, 100, 20));
        pnl74Ter.add(snuNonImponibile, null);

        lblUtileOperativoNetto.setBounds(new Rectangle(60, 55, 200, 20));
        pnl74Ter.add(lblUtileOperativoNetto, null);
        snuUtileOpertivoNetto.setBounds(new Rectangle(175, 55, 100, 20));
        pnl74Ter.add(snuUtileOpertivoNetto, null);

        lblIvaImponibile.setBounds(new Rectangle(285, 5, 100, 20));
        pnl74Ter.add(lblIvaImponibile, null);
        snuIvaImponibile.setBounds(new Rectangle(275, 5, 90, 20));
        pnl74Ter.add(snuIvaImponibile, null);
        
        // Bottom-right of the nested panel. The caption at x=285 and the field at x=315 map to
        // form x=555 and x=585 on the row at y=475.
        lblPercentualeTotale.setBounds(new Rectangle(285, 55, 30, 20));
        pnl74Ter.add(lblPercentualeTotale, null);
        snuPercentualeTotale.setBounds(new Rectangle(315, 55, 50, 20));
        pnl74Ter.add(snuPercentualeTotale, null);

        // Added last, the header takes the last z-order slot and is painted under anything that
        // overlaps it.
        this.add(titleBar, null);
    }

    /**
     * Forwards to the eng object held by the logic object, so this panel itself adds no activation
     * steps of its own.
     */
    @Override
    public void Activate() {
        // La Activate viene richiamata dinamicamente solo quando la sequenza
        // logica di avvio
        // delle maschere Ù conclusa ma sempre prima di ogni eventuale source
        // registrato del motore
        // Di default Ù vuota e assume un significato per quelle maschere prive
        // di motore o in generale
        // quando si vuole eseguire della logica (sempre inserita a vantaggio
        // dei sources) aggiuntiva
        // prima dell'avvio del sources.
        // Nel caso per˜ vi sia un engine se si ridefinisce questo metodo Ù
        // NECESSARIO richiamare
        // il metodo Activate del boLogic INCLUDENDOLO come PRIMA istruzione.

        ((boVisualizzazioneServizi) boLogic).eng.Activate();
    }

}
