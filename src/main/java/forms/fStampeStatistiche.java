/*
 * Builds a Swing panel of report options whose work is split between this class and a
 * boStampeStatistiche object that receives the panel itself. The constructor makes that logic
 * object first, then runs jbInit to place the buttons, the tab pane and the header at fixed pixel
 * positions, and then lets the logic object finish its set-up. applyResources must be called
 * before the form is usable, because it fills every caption from the logic object's resource table
 * and is the only place that adds the twenty-one panels to the tab pane. Activate passes
 * activation straight on to the logic object.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Most widgets are package-private fields created by their initializers, so the logic class in the
 * same package can read and fill them directly; the constructor, jbInit and applyResources only
 * lay them out and give them text.
 */
public class fStampeStatistiche extends GpsPanel {

	/**
	 * Fixed serial version so serialized forms of this panel stay compatible while the class shape
	 * is unchanged.
	 */
	private static final long serialVersionUID = 5708805810296613396L;
	/**
	 * Created in the constructor with this panel as its argument; every caption, the start-up
	 * hooks and Activate go through it, so it must be set before jbInit's result is reported or
	 * applyResources runs.
	 */
	boStampeStatistiche boLogic;

    /**
     * Caption comes from resource 0; it is the last component jbInit adds, so under Swing's
     * z-order it is painted beneath any sibling that overlaps it.
     */
    GpsHeader titleBar = new GpsHeader();
    /**
     * Placed at (20, 50) with size 750x400, so its bottom edge is at y = 450, just above the row
     * of export buttons at y = 480. It has no tabs until applyResources adds them.
     */
    GpsTabbedPane tp = new GpsTabbedPane();
    /**
     * Each tab panel gets a null layout and 650x300 bounds in jbInit; the order of the tabs comes
     * from the addTab calls in applyResources, not from the order these fields are declared in.
     */
    GpsPanel pnlProspettoMensileFatturato = new GpsPanel();
    GpsPanel pnlProvvigioniIncassiRedditivita = new GpsPanel();
    GpsPanel pnlVendutoClienteFornitore = new GpsPanel();
    GpsPanel pnlPagamentoFornitori = new GpsPanel();
    GpsPanel pnlFatturatoFornitore = new GpsPanel();
    GpsPanel pnlFatturatoCliente = new GpsPanel();
    GpsPanel pnlFatturatoTipologiaVendita = new GpsPanel();
    GpsPanel pnlDirittiAgenzia = new GpsPanel();
    GpsPanel pnlVenditeParticolari = new GpsPanel();
    GpsPanel pnlCodiceStatistico = new GpsPanel();
    GpsPanel pnlUtileClientiCommerciali = new GpsPanel();
    GpsPanel pnlEsposizioneClienti = new GpsPanel();
    GpsPanel pnlIndirizzi = new GpsPanel();
    GpsPanel pnlListaFornitoriClienti = new GpsPanel();
    GpsPanel pnlTotaleIncassi = new GpsPanel();
    GpsPanel pnlTotaliVendite = new GpsPanel();
    GpsPanel pnlCheckOperativoContabile = new GpsPanel();
    GpsPanel pnlCheckOperativoContabileTransitori = new GpsPanel();
    GpsPanel pnlVenditeServiziVari = new GpsPanel();
    GpsPanel pnlCommesse = new GpsPanel();
    GpsPanel pnlStudiSettore = new GpsPanel();

    /**
     * Caption labels whose text comes from applyResources by resource index; some labels share an
     * index and so show the same text, for example lblDivisioniClienti and lblDivisioniClienti1
     * both use 16.
     */
    GpsLabel lblFiliale = new GpsLabel();
    GpsLabel lblMastro = new GpsLabel();
    GpsLabel lblPassegero = new GpsLabel();
    GpsLabel lblCliente = new GpsLabel();
    GpsLabel lblClientePrimario = new GpsLabel();
    GpsLabel lblConto = new GpsLabel();
    GpsLabel lblFornitore = new GpsLabel();
    GpsLabel lblClientePasseggero = new GpsLabel();
    GpsLabel lblSottoconto = new GpsLabel();
    GpsLabel lblDataVenditaDal = new GpsLabel();
    GpsLabel lblTipoTicket = new GpsLabel();
    GpsLabel lblDataPartenzaDal = new GpsLabel();
	GpsLabel lblDataIncassoDal = new GpsLabel();
	GpsLabel lblDataIncassoAl = new GpsLabel();
    GpsLabel lblDestinazioneViaggio = new GpsLabel();
    GpsLabel lblDataScadenzaDal = new GpsLabel();
    GpsLabel lblCodiceStatistico = new GpsLabel();
    GpsLabel lblTipoPratica = new GpsLabel();
    GpsLabel lblNumeroPratica = new GpsLabel();
    GpsLabel lblDettaglioCliente = new GpsLabel();
    GpsLabel lblEscludiPiva = new GpsLabel();
    GpsLabel lblCap = new GpsLabel();
    GpsLabel lblDivisioniClienti = new GpsLabel();
    GpsLabel lblDivisioniClienti1 = new GpsLabel();
    GpsLabel lblDivisioniClienti2 = new GpsLabel();
    /**
     * Selection combos; nothing in this class fills or places them, so their content and position
     * are set elsewhere through the package-private fields.
     */
    ComboData cmbFiliale = new ComboData();
    ComboData cmbMastro = new ComboData();
    ComboData cmbCliente = new ComboData();
    ComboData cmbClientePrimario = new ComboData();
    ComboData cmbConto = new ComboData();
    ComboData cmbFornitore = new ComboData();
    ComboData cmbClientePasseggero = new ComboData();
    /**
     * Free-text input captioned by lblPassegero, which takes resource 144.
     */
    GpsText stxPasseggero = new GpsText();
    ComboData cmbSottoconto = new ComboData();
    /**
     * Date inputs come in Dal/Al pairs, each with its own caption label; this class sets only the
     * labels' text and does not check how the two dates of a pair relate.
     */
    GpsDate sdaDataVenditaDal = new GpsDate();
    GpsDate sdaDataIncassoDal = new GpsDate();
    GpsDate sdaDataIncassoAl = new GpsDate();
    GpsDate sdaDataEmissioneDal = new GpsDate();
    GpsDate sdaDataEmissioneAl = new GpsDate();
    GpsLabel lblDataEmissioneDal = new GpsLabel();
    GpsLabel lblDataEmissioneAl = new GpsLabel();
    GpsLabel lblDataVenditaAl = new GpsLabel();
    GpsDate sdaDataVenditaAl = new GpsDate();
    ComboData cmbTipoTicket = new ComboData();
    GpsDate sdaDataPartenzaDal = new GpsDate();
    GpsLabel lblDataPartenzaAl = new GpsLabel();
    GpsDate sdaDataPartenzaAl = new GpsDate();
    ComboData cmbDestinazioneViaggio = new ComboData();
    GpsDate sdaDataScadenzaDal = new GpsDate();
    GpsLabel lblDataScadenzaAl = new GpsLabel();
    GpsDate sdaDataScadenzaAl = new GpsDate();
    GpsLabel lblDataMovimentoDal = new GpsLabel();
    GpsDate sdaDataMovimentoDal = new GpsDate();
    GpsLabel lblDataMovimentoAl = new GpsLabel();
    GpsDate sdaDataMovimentoAl = new GpsDate();
    /**
     * lblNumeroPratica74 and lblNumeroPraticaNetti caption the Ter and Netti combo variants with
     * resources 124 and 125, and lblFornitori74 and lblFornitoriNetti use 126 and 127.
     */
    ComboData cmbCodiceStatistico = new ComboData();
    ComboData cmbTipoPratica = new ComboData();
    ComboData cmbNumeroPratica = new ComboData();
    ComboData cmbNumeroPraticaTer = new ComboData();
    ComboData cmbNumeroPraticaNetti = new ComboData();
    ComboData cmbFornitoreTer = new ComboData();
    ComboData cmbFornitoreNetti = new ComboData();
    ComboData cmbTipoVarie = new ComboData();
    ComboData cmbCommessa = new ComboData();
    GpsLabel lblTipoVarie = new GpsLabel();
    GpsLabel lblCommessa = new GpsLabel();
    GpsLabel lblFornitoriTer = new GpsLabel();
    GpsLabel lblNumeroPratica74 = new GpsLabel();
    GpsLabel lblNumeroPraticaNetti = new GpsLabel();
    GpsLabel lblFornitori74 = new GpsLabel();
    GpsLabel lblFornitoriNetti = new GpsLabel();
    GpsLabel lblFatturatoVenditaSintetico = new GpsLabel();
    GpsLabel lblVenduto = new GpsLabel();
    GpsLabel lblUtile = new GpsLabel();
    GpsLabel lblRedditivita = new GpsLabel();
    GpsLabel lblSoloElenco = new GpsLabel();
    ComboData cmbCap = new ComboData();
    ComboData cmbDivisione1 = new ComboData();
    ComboData cmbDivisione2 = new ComboData();
    ComboData cmbDivisione3 = new ComboData();
    ComboData cmbDivisione4 = new ComboData();
    ComboData cmbDivisione5 = new ComboData();
    ComboData cmbDivisione6 = new ComboData();
    ComboData cmbDivisione7 = new ComboData();
    ComboData cmbDivisione8 = new ComboData();
    ComboData cmbDivisione9 = new ComboData();
    ComboData cmbDivisione10 = new ComboData();
    ComboData cmbDivisione11 = new ComboData();
    /**
     * Text inputs captioned by lblAnno (resource 44) and lblAnnoP1 (resource 132).
     */
    GpsText stxAnno = new GpsText();
    GpsText stxAnnoP1 = new GpsText();
    GpsLabel lblAnno = new GpsLabel();
    GpsLabel lblAnnoP1 = new GpsLabel();
    ComboData cmbOperatore = new ComboData();
    GpsLabel lblCassa = new GpsLabel();
    ComboData cmbCassa = new ComboData();
    GpsLabel lblOperatore = new GpsLabel();
    /**
     * Check boxes and radio buttons are created without text; their visible wording comes from the
     * separate label fields filled in applyResources.
     */
    OtsCheckBox chkDirittiNetti = new OtsCheckBox();
    GpsLabel lblDirittiNetti = new GpsLabel();
    OtsCheckBox chkDettaglioPasseggeri = new OtsCheckBox();
    /**
     * optVendita and optIncassi are captioned through lblVendita and lblIncassi with resources 104
     * and 105.
     */
    OtsRadioButton optVendita = new OtsRadioButton();
    OtsRadioButton optIncassi = new OtsRadioButton();
    OtsCheckBox chkFatturatoVenditaSintetico = new OtsCheckBox();
    OtsCheckBox chkVenduto = new OtsCheckBox();
    OtsCheckBox chkUtile = new OtsCheckBox();
    OtsCheckBox chkRedditivita = new OtsCheckBox();
    OtsCheckBox chkSoloElenco = new OtsCheckBox();
    GpsLabel lblVendita = new GpsLabel();
    GpsLabel lblIncassi = new GpsLabel();
    GpsLabel lblDettaglioPasseggeri = new GpsLabel();
    GpsLabel lblVisualizzazioneDettagliata = new GpsLabel();
    OtsCheckBox chkVisualizzazioneDettagliata = new OtsCheckBox();
    OtsCheckBox chkPraticheAperte = new OtsCheckBox();
    GpsLabel lblPraticheAperte = new GpsLabel();
    /**
     * Radio choices captioned by resources 56, 58, 52 and 53; lblFornitoriTer also uses 53, so it
     * shows the same text as lblFornitori.
     */
    OtsRadioButton optMensile = new OtsRadioButton();
    GpsLabel lblMensile = new GpsLabel();
    OtsRadioButton optPratica = new OtsRadioButton();
    GpsLabel lblPratica = new GpsLabel();
    OtsRadioButton optClienti = new OtsRadioButton();
    GpsLabel lblClienti = new GpsLabel();
    OtsRadioButton optFornitori = new OtsRadioButton();
    GpsLabel lblFornitori = new GpsLabel();
    GpsLabel lblAltezza = new GpsLabel();
    GpsLabel lblLarghezza = new GpsLabel();
    GpsLabel lblRighe = new GpsLabel();
    GpsLabel lblColonne = new GpsLabel();
    /**
     * Numeric inputs captioned by lblAltezza, lblLarghezza, lblRighe and lblColonne with resources
     * 35 to 38 in that order.
     */
    GpsNumber snuAltezza = new GpsNumber();
    GpsNumber snuLarghezza = new GpsNumber();
    GpsNumber snuRighe = new GpsNumber();
    GpsNumber snuColonne = new GpsNumber();
    /**
     * Captions use resources 78 to 82, one for each of these five inputs.
     */
    GpsLabel lblProgrammazione = new GpsLabel();
    GpsLabel lblDataPartenzaAndataAutobus = new GpsLabel();
    GpsLabel lblDataPartenzaRitornoAutobus = new GpsLabel();
    GpsLabel lblHotelSoggiorno = new GpsLabel();
    GpsLabel lblDatiArrivo = new GpsLabel();
    ComboData cmbProgrammazione = new ComboData();
    GpsDate sdaDataPartenzaAndataAutobus = new GpsDate();
    GpsDate sdaDataPartenzaRitornoAutobus = new GpsDate();
    ComboData cmbHotelSoggiorno = new ComboData();
    OtsCheckBox chkDatiArrivo = new OtsCheckBox();
    /**
     * Option check boxes captioned by resources 116 to 120; the two radio buttons below take 122
     * and 123, and 121 is used instead as the title of the transitori tab.
     */
    OtsCheckBox chkPagamento = new OtsCheckBox();
    OtsCheckBox chkFatture = new OtsCheckBox();
    OtsCheckBox chkCostiNetti = new OtsCheckBox();
    OtsCheckBox chkTer = new OtsCheckBox();
    OtsCheckBox chkMovimentiEspo = new OtsCheckBox();
    OtsCheckBox chkDettaglioCliente = new OtsCheckBox();
    OtsCheckBox chkEscludiPiva = new OtsCheckBox();
    OtsRadioButton optTransitori = new OtsRadioButton();
    OtsRadioButton optNettiTransitori = new OtsRadioButton();
    GpsLabel lblPagamento = new GpsLabel();
    GpsLabel lblFatture = new GpsLabel();
    GpsLabel lblCostiNetti = new GpsLabel();
    GpsLabel lblTer = new GpsLabel();
    GpsLabel lblMovimentiEspo = new GpsLabel();
    GpsLabel lblTransitori = new GpsLabel();
    GpsLabel lblNettiTransitori = new GpsLabel();
    /**
     * Caption comes from resource 60; jbInit puts it at x = 345 with width 100, so its centre is
     * 345 + 50 = 395, close to the middle of the 800-pixel panel.
     */
    OtsButton btnUscita = new OtsButton();
    /**
     * These resources are loaded while the fields are initialized, before the constructor body and
     * its try block run. A missing image makes getResource return null, and ImageIcon then throws
     * out of the constructor instead of reaching InitializeComponentsException. The leading slash
     * resolves each path from the classpath root, whatever the package of the runtime class.
     */
    Icon RTFIcon = new ImageIcon(getClass().getResource("/imgs/winword.png"));
    Icon PDFIcon = new ImageIcon(getClass().getResource("/imgs/acrobat.png"));
    Icon XLSIcon = new ImageIcon(getClass().getResource("/imgs/excel.png"));
    /**
     * The icon is passed in at construction; the caption is added later by applyResources
     * (resources 87, 88 and 89 for RTF, XLS and PDF).
     */
    OtsButton btnStampaRTF = new OtsButton(RTFIcon);
    OtsButton btnStampaPDF = new OtsButton(PDFIcon);
    OtsButton btnStampaXLS = new OtsButton(XLSIcon);

    /**
     * One check box per service type plus chkTutti; their labels use resources 136 to 143, and
     * lblSelezionaServizio, with resource 135, heads the group.
     */
    OtsCheckBox chkViaggiCC = new OtsCheckBox();
    OtsCheckBox chkBiglietteriaAerea = new OtsCheckBox();
    OtsCheckBox chkBiglietteriaFerroviaria = new OtsCheckBox();
    OtsCheckBox chkBiglietteriaMarittima = new OtsCheckBox();
    OtsCheckBox chkNoleggioAuto = new OtsCheckBox();
    OtsCheckBox chkHotel = new OtsCheckBox();
    OtsCheckBox chkVarie = new OtsCheckBox();
    OtsCheckBox chkTutti = new OtsCheckBox();
    GpsLabel lblViaggCC = new GpsLabel();
    GpsLabel lblBiglietteriaAerea = new GpsLabel();
    GpsLabel lblBiglietteriaFerroviaria = new GpsLabel();
    GpsLabel lblBiglietteriaMarittima = new GpsLabel();
    GpsLabel lblNoleggioAuto = new GpsLabel();
    GpsLabel lblHotel = new GpsLabel();
    GpsLabel lblVarie = new GpsLabel();
    GpsLabel lblTutti = new GpsLabel();
    GpsLabel lblSelezionaServizio = new GpsLabel();
    GpsLabel lblTipoEtichette = new GpsLabel();
    GpsLabel lblListaAnagrafica = new GpsLabel();
    GpsLabel lblEtichette = new GpsLabel();
    /**
     * Selection between labels, a registry list or both; the captions use resources 149 to 151,
     * and optEntrambe has no matching caption field in this class.
     */
    ComboData cmbTipoEtichette = new ComboData();
    OtsRadioButton optEtichette = new OtsRadioButton();
    OtsRadioButton optListaAnagrafica = new OtsRadioButton();
    OtsRadioButton optEntrambe = new OtsRadioButton();


    /**
     * The field initializers, including the icon loads, have already run when the body starts, so
     * boLogic is handed a panel whose widgets all exist but are not yet laid out. An exception
     * from jbInit or from InitializeComponentsTerminated is passed to
     * InitializeComponentsException, and in that case the constructor still completes normally.
     * InitializeComponentsTerminated runs only if jbInit succeeds.
     */
    public fStampeStatistiche(fMain parent) {
        super(parent);
        // Must come before jbInit, because both the success hook and the failure hook are called
        // on this object.
        boLogic = new boStampeStatistiche(this);
        try {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }

    }
    /**
     * Not called by the constructor; until it runs, every label and button is blank and the tab
     * pane is empty. It reads boLogic, so it depends on the constructor having finished.
     */
    @Override
    public void applyResources() {
        // Resource indices are positions in the logic object's table, so changing or renumbering
        // an entry there changes the caption shown here.
        titleBar.setTitolo(boLogic.getResource(0));
        lblFiliale.setText(boLogic.getResource(1));
        lblMastro.setText(boLogic.getResource(2));
        lblCliente.setText(boLogic.getResource(3));
        lblPassegero.setText(boLogic.getResource(144));
        lblClientePrimario.setText(boLogic.getResource(4));
        lblConto.setText(boLogic.getResource(5));
        lblFornitore.setText(boLogic.getResource(6));
        lblClientePasseggero.setText(boLogic.getResource(7));
        lblSottoconto.setText(boLogic.getResource(8));
        lblDataVenditaDal.setText(boLogic.getResource(9));
        lblTipoTicket.setText(boLogic.getResource(10));
        lblDataPartenzaDal.setText(boLogic.getResource(11));
        lblDataIncassoDal.setText(boLogic.getResource(154));
        lblDataIncassoAl.setText(boLogic.getResource(155));
        lblDestinazioneViaggio.setText(boLogic.getResource(12));
        lblDataScadenzaDal.setText(boLogic.getResource(13));
        lblCodiceStatistico.setText(boLogic.getResource(14));
        lblTipoPratica.setText(boLogic.getResource(15));
        lblNumeroPratica.setText(boLogic.getResource(115));
        lblCap.setText(boLogic.getResource(113));
        lblDivisioniClienti.setText(boLogic.getResource(16));
        // Same index as the previous line, so both division labels read the same;
        // lblDivisioniClienti2 uses 106 instead.
        lblDivisioniClienti1.setText(boLogic.getResource(16));
        lblDivisioniClienti2.setText(boLogic.getResource(106));
        lblDataVenditaAl.setText(boLogic.getResource(26));
        lblDataPartenzaAl.setText(boLogic.getResource(30));
        lblDataScadenzaAl.setText(boLogic.getResource(34));
        lblDataEmissioneDal.setText(boLogic.getResource(111));
        lblDataEmissioneAl.setText(boLogic.getResource(110));
        lblAnno.setText(boLogic.getResource(44));
        lblAnnoP1.setText(boLogic.getResource(132));
        lblOperatore.setText(boLogic.getResource(46));
        lblDirittiNetti.setText(boLogic.getResource(48));
        lblDettaglioPasseggeri.setText(boLogic.getResource(50));
        lblVisualizzazioneDettagliata.setText(boLogic.getResource(51));
        lblPraticheAperte.setText(boLogic.getResource(54));
        lblMensile.setText(boLogic.getResource(56));
        lblPratica.setText(boLogic.getResource(58));
        lblClienti.setText(boLogic.getResource(52));
        lblFornitori.setText(boLogic.getResource(53));
        lblAltezza.setText(boLogic.getResource(35));
        lblLarghezza.setText(boLogic.getResource(36));
        lblRighe.setText(boLogic.getResource(37));
        lblColonne.setText(boLogic.getResource(38));
        lblProgrammazione.setText(boLogic.getResource(78));
        lblDataPartenzaAndataAutobus.setText(boLogic.getResource(79));
        lblDataPartenzaRitornoAutobus.setText(boLogic.getResource(80));
        lblHotelSoggiorno.setText(boLogic.getResource(81));
        lblDatiArrivo.setText(boLogic.getResource(82));
        lblVendita.setText(boLogic.getResource(104));
        lblIncassi.setText(boLogic.getResource(105));
        lblCassa.setText(boLogic.getResource(153));

        lblDataMovimentoDal.setText(boLogic.getResource(108));
        lblDataMovimentoAl.setText(boLogic.getResource(109));
        lblNumeroPratica74.setText(boLogic.getResource(124));
        lblNumeroPraticaNetti.setText(boLogic.getResource(125));
        lblFornitori74.setText(boLogic.getResource(126));
        lblFornitoriNetti.setText(boLogic.getResource(127));
        lblPagamento.setText(boLogic.getResource(116));
        lblFatture.setText(boLogic.getResource(117));
        lblCostiNetti.setText(boLogic.getResource(118));
        lblTer.setText(boLogic.getResource(119));
        lblMovimentiEspo.setText(boLogic.getResource(120));
        lblTransitori.setText(boLogic.getResource(122));
        lblNettiTransitori.setText(boLogic.getResource(123));
        lblFornitoriTer.setText(boLogic.getResource(53));
        lblTipoVarie.setText(boLogic.getResource(129));
        // lblTipoVarie and lblCommessa both take 129, and lblDettaglioCliente and
        // lblFatturatoVenditaSintetico further down both take 131.
        lblCommessa.setText(boLogic.getResource(129));
        lblDettaglioCliente.setText(boLogic.getResource(131));
        lblEscludiPiva.setText(boLogic.getResource(91));
        lblFatturatoVenditaSintetico.setText(boLogic.getResource(131));
        lblVenduto.setText(boLogic.getResource(146));
        lblUtile.setText(boLogic.getResource(147));
        lblRedditivita.setText(boLogic.getResource(148));
        lblSoloElenco.setText(boLogic.getResource(152));
        lblSelezionaServizio.setText(boLogic.getResource(135));
        lblBiglietteriaAerea.setText(boLogic.getResource(136));
        lblBiglietteriaFerroviaria.setText(boLogic.getResource(137));
        lblBiglietteriaMarittima.setText(boLogic.getResource(138));
        lblViaggCC.setText(boLogic.getResource(139));
        lblNoleggioAuto.setText(boLogic.getResource(140));
        lblHotel.setText(boLogic.getResource(141));
        lblVarie.setText(boLogic.getResource(142));
        lblTutti.setText(boLogic.getResource(143));
        lblTipoEtichette.setText(boLogic.getResource(149));
        lblListaAnagrafica.setText(boLogic.getResource(150));
        lblEtichette.setText(boLogic.getResource(151));
        // Button captions are set here rather than in jbInit, so buttons that are laid out but not
        // yet localized show only their icon.
        btnStampaRTF.setText(boLogic.getResource(87));
        btnStampaXLS.setText(boLogic.getResource(88));
        btnStampaPDF.setText(boLogic.getResource(89));
        btnUscita.setText(boLogic.getResource(60));
        // Tab positions follow the order of these calls, starting from index 0 for
        // pnlProspettoMensileFatturato and ending at index 20 for pnlListaFornitoriClienti.
        // pnlProvvigioniIncassiRedditivita is declared second but lands at index 11, and
        // pnlPagamentoFornitori lands at index 14, so any code that picks a report by tab index
        // must follow this list.
        tp.addTab(boLogic.getResource(61), pnlProspettoMensileFatturato);
        tp.addTab(boLogic.getResource(62), pnlVendutoClienteFornitore);
        tp.addTab(boLogic.getResource(64), pnlFatturatoFornitore);
        tp.addTab(boLogic.getResource(65), pnlFatturatoCliente);
        tp.addTab(boLogic.getResource(66), pnlFatturatoTipologiaVendita);
        tp.addTab(boLogic.getResource(67), pnlDirittiAgenzia);
        tp.addTab(boLogic.getResource(69), pnlVenditeParticolari);
        tp.addTab(boLogic.getResource(70), pnlCodiceStatistico);
        tp.addTab(boLogic.getResource(72), pnlUtileClientiCommerciali);
        tp.addTab(boLogic.getResource(73), pnlEsposizioneClienti);
        tp.addTab(boLogic.getResource(74), pnlIndirizzi);
        tp.addTab(boLogic.getResource(86), pnlProvvigioniIncassiRedditivita);
        tp.addTab(boLogic.getResource(102), pnlTotaleIncassi);
        tp.addTab(boLogic.getResource(103), pnlTotaliVendite);
        tp.addTab(boLogic.getResource(107), pnlPagamentoFornitori);
        tp.addTab(boLogic.getResource(114), pnlCheckOperativoContabile);
        tp.addTab(boLogic.getResource(121), pnlCheckOperativoContabileTransitori);
        tp.addTab(boLogic.getResource(128), pnlVenditeServiziVari);
        tp.addTab(boLogic.getResource(130), pnlCommesse);
        tp.addTab(boLogic.getResource(145), pnlStudiSettore);
        tp.addTab(boLogic.getResource(156), pnlListaFornitoriClienti);

    }

    /**
     * Uses absolute positioning throughout: with a null layout each component shows only at the
     * bounds set here, and a component added without bounds has zero size.
     */
    private void jbInit() throws Exception {
        this.setLayout(null);
        // Fixes the form at 800x600, the space the coordinates below are measured against.
        this.setBounds(new Rectangle(0, 0, 800, 600));
        // The three export buttons share the row y = 480 with width 140, at x = 90, 320 and 580,
        // so they end at 230, 460 and 720 and do not overlap.
        btnStampaRTF.setBounds(new Rectangle(90, 480, 140, 20));
        this.add(btnStampaRTF, null);
        btnStampaXLS.setBounds(new Rectangle(320, 480, 140, 20));
        this.add(btnStampaXLS, null);
        btnStampaPDF.setBounds(new Rectangle(580, 480, 140, 20));
        this.add(btnStampaPDF, null);
        // The exit button sits on its own row at y = 550, below the export row.
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
        // Every tab panel gets a null layout so the logic class can place its inputs by
        // coordinates; the 650x300 bounds are the same for all twenty-one panels.
        pnlProvvigioniIncassiRedditivita.setLayout(null);
        pnlProvvigioniIncassiRedditivita.setBounds(new Rectangle(0, 0, 650, 300));
        pnlProspettoMensileFatturato.setLayout(null);
        pnlProspettoMensileFatturato.setBounds(new Rectangle(0, 0, 650, 300));
        pnlPagamentoFornitori.setLayout(null);
        pnlPagamentoFornitori.setBounds(new Rectangle(0, 0, 650, 300));
        pnlVendutoClienteFornitore.setLayout(null);
        pnlVendutoClienteFornitore.setBounds(new Rectangle(0, 0, 650, 300));
        pnlFatturatoFornitore.setLayout(null);
        pnlFatturatoFornitore.setBounds(new Rectangle(0, 0, 650, 300));
        pnlFatturatoCliente.setLayout(null);
        pnlFatturatoCliente.setBounds(new Rectangle(0, 0, 650, 300));
        pnlFatturatoTipologiaVendita.setLayout(null);
        pnlFatturatoTipologiaVendita.setBounds(new Rectangle(0, 0, 650, 300));
        pnlDirittiAgenzia.setLayout(null);
        pnlDirittiAgenzia.setBounds(new Rectangle(0, 0, 650, 300));
        pnlVenditeParticolari.setLayout(null);
        pnlVenditeParticolari.setBounds(new Rectangle(0, 0, 650, 300));
        pnlCodiceStatistico.setLayout(null);
        pnlCodiceStatistico.setBounds(new Rectangle(0, 0, 650, 300));
        pnlUtileClientiCommerciali.setLayout(null);
        pnlUtileClientiCommerciali.setBounds(new Rectangle(0, 0, 650, 300));
        pnlEsposizioneClienti.setLayout(null);
        pnlEsposizioneClienti.setBounds(new Rectangle(0, 0, 650, 300));
        pnlIndirizzi.setLayout(null);
        pnlIndirizzi.setBounds(new Rectangle(0, 0, 650, 300));
        pnlListaFornitoriClienti.setLayout(null);
        pnlListaFornitoriClienti.setBounds(new Rectangle(0, 0, 650, 300));
        pnlTotaleIncassi.setLayout(null);
        pnlTotaleIncassi.setBounds(new Rectangle(0, 0, 650, 300));
        pnlTotaliVendite.setLayout(null);
        pnlTotaliVendite.setBounds(new Rectangle(0, 0, 650, 300));
        pnlCheckOperativoContabile.setLayout(null);
        pnlCheckOperativoContabile.setBounds(new Rectangle(0, 0, 650, 300));
        pnlCheckOperativoContabileTransitori.setLayout(null);
        pnlCheckOperativoContabileTransitori.setBounds(new Rectangle(0, 0, 650, 300));
        pnlVenditeServiziVari.setLayout(null);
        pnlVenditeServiziVari.setBounds(new Rectangle(0, 0, 650, 300));
        pnlCommesse.setLayout(null);
        pnlCommesse.setBounds(new Rectangle(0, 0, 650, 300));
        pnlStudiSettore.setLayout(null);
        pnlStudiSettore.setBounds(new Rectangle(0, 0, 650, 300));
        // The tab pane is added after the buttons, so it has a higher child index than they do.
        // Its 400-pixel height stops it at y = 450, clear of the buttons at y = 480.
        tp.setBounds(new Rectangle(20, 50, 750, 400));
        this.add(tp, null);

        // The header is added last and so has the highest child index. No bounds are given for it
        // here.
        this.add(titleBar, null);
    }

    /**
     * Overrides the panel's activation hook and passes it straight to the eng member of boLogic;
     * the cast is to the type boLogic is already declared with.
     */
    @Override
	public void Activate(){
        ((boStampeStatistiche) boLogic).eng.Activate();
    }
}
