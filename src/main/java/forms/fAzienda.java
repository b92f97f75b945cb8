/*
 * Builds a company settings screen whose widgets are placed at fixed pixel rectangles on four
 * panels, which are then shown as tabs of one tabbed pane. The constructor creates the boAzienda
 * logic object first, then runs jbInit to position every widget, and then lets the logic object
 * finish setup. Any exception from those steps goes back to the same logic object. applyResources
 * later fills every label from numbered resources and only then adds the tabs. The progress tab
 * and the CI checkbox depend on getPermissions("SUPER") returning 10, and Activate hands
 * activation on to the logic object.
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
import controls.OtsCF;
import controls.OtsCheckBox;
import controls.OtsPI;

import java.awt.Rectangle;

/**
 * Every widget is a field created when the form is built, and most are package-private. boAzienda
 * is used without an import, so it lives in this package and can read and fill these fields
 * directly.
 */
public class fAzienda extends GpsPanel {
	private static final long serialVersionUID = 5664071345330836502L;
	/**
	 * Created in the constructor with this form passed in. It supplies the label texts in
	 * applyResources and receives both the normal and the failed end of setup.
	 */
	boAzienda boLogic;
	/**
	 * Besides showing the screen title, it provides the bold font and blue colour that jbInit
	 * copies onto every section heading label.
	 */
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Gets no tabs in jbInit. Panels are attached only in applyResources, so until then the pane
	 * is empty even though its bounds are set.
	 */
	GpsTabbedPane tp = new GpsTabbedPane();
	GpsLabel lblUltimaliquidazioneiva = new GpsLabel();
	/**
	 * Shown on pnlProgressivi at x 170, beside its label at x 20, which is 150 wide.
	 */
	GpsDate sdaUltimaliquidazioneiva = new GpsDate();
	GpsLabel lblProgressivi_UltimaStampa = new GpsLabel();
	GpsDate sdaProgressivi_UltimaStampa = new GpsDate();
	GpsNumber snuProgressivi_NrRiga = new GpsNumber();
	GpsNumber snuProgressivi_AmmontareDare = new GpsNumber();
	GpsNumber snuProgressivi_AmmontareAvere = new GpsNumber();
	GpsNumber snuProgressivi_Pagina = new GpsNumber();
	GpsNumber snuNextProgressivi_NrRiga = new GpsNumber();
	GpsNumber snuNextProgressivi_AmmontareDare = new GpsNumber();
	GpsNumber snuNextProgressivi_AmmontareAvere = new GpsNumber();
	GpsDate sdaNextProgressivi_UltimaStampa = new GpsDate();
	GpsNumber snuNextProgressivi_Pagina = new GpsNumber();
	GpsLabel lblTitoloDatiFiscali = new GpsLabel();
	GpsLabel lblNumeroCCIAA = new GpsLabel();
	GpsLabel lblNumeroLicenza = new GpsLabel();
	GpsLabel lblDataRilascio = new GpsLabel();
	GpsLabel lblDataCostituzione = new GpsLabel();
	GpsLabel lblDataApprovaziooneBilancio = new GpsLabel();
	GpsLabel lblMeseChiusuraFiscale = new GpsLabel();
	GpsLabel lblIvaTrimestrale = new GpsLabel();
	GpsLabel lblGestioneCentriCosto = new GpsLabel();
	GpsLabel lblDefaultClienti = new GpsLabel();
	GpsLabel lblDefaultFornitori = new GpsLabel();
	GpsText stxNumeroCCIAA = new GpsText();
	GpsText stxNumeroLicenza = new GpsText();
	GpsDate sdaDataRilascio = new GpsDate();
	GpsDate sdaDataCostituzione = new GpsDate();
	GpsDate sdaDataApprovazioneBilancio = new GpsDate();
	/**
	 * A numeric field, unlike the dates around it. It sits on the right column of
	 * pnlDatiContabilita, at x 570 and y 90.
	 */
	GpsNumber snuMeseChiusuraFiscale = new GpsNumber();
	OtsCheckBox chkIvaTrimestrale = new OtsCheckBox();
	GpsDate sdaDataUltimaChiusuraConti = new GpsDate();
	GpsDate sdaIscrCameraCommercio = new GpsDate();
	GpsLabel lblPercInteressiIva = new GpsLabel();
	GpsNumber snuPercInteressiIva = new GpsNumber();
	OtsCheckBox chkGestioneCentriCosto = new OtsCheckBox();
	/**
	 * Kept with its name as spelled. It is the left-column combo at row y 140 on
	 * pnlDatiContabilita, and its partner cmbDefalutFornitori sits at x 570 on the same row.
	 */
	ComboData cmbDefalutClienti = new ComboData();
	ComboData cmbDefalutFornitori = new ComboData();
	GpsLabel lblTitoloChiusuraBilancio = new GpsLabel();
	GpsLabel lblCausaleAperturaBilancio = new GpsLabel();
	GpsLabel lblCausaleChiusuraBilancio = new GpsLabel();
	GpsLabel lblUtileEsercizio = new GpsLabel();
	GpsLabel lblPerditaEsercizio = new GpsLabel();
	GpsLabel lblProfittiPerdite = new GpsLabel();
	GpsLabel lblStatoPatrimonialeIniziale = new GpsLabel();
	GpsLabel lblStatoPatrimonialeFinale = new GpsLabel();
	GpsLabel lblUltimaChiusuraConti = new GpsLabel();
	ComboData cmbCausaleAperturaBilancio = new ComboData();
	ComboData cmbUtileEsercizio = new ComboData();
	ComboData cmbProfittiPerdite = new ComboData();
	ComboData cmbStatoPatrimonialeIniziale = new ComboData();
	ComboData cmbStatoPatrimonialeFinale = new ComboData();
	ComboData cmbPerdiataEsercizio = new ComboData();
	ComboData cmbCausaleChiusuraBilancio = new ComboData();
	GpsLabel lblTitoloDatiContratto = new GpsLabel();
	GpsLabel lblNumeroPolizza = new GpsLabel();
	GpsLabel lblAssicurazione = new GpsLabel();
	GpsLabel lblNumeroRec = new GpsLabel();
	GpsLabel lblNumeroRea = new GpsLabel();
	GpsLabel lblCapitaleSociale = new GpsLabel();
	GpsLabel lblIscCameraCommercio = new GpsLabel();
	GpsText stxNumeroPolizza = new GpsText();
	GpsText stxAssicurazione = new GpsText();
	GpsText stxNumeroRec = new GpsText();
	GpsText stxNumeroRea = new GpsText();
	GpsText stxCapitaleSociale = new GpsText();
	GpsPanel pnlDatiAzienda = new GpsPanel();
	GpsPanel pnlDatiContabilita = new GpsPanel();
	GpsPanel pnlFatturazione = new GpsPanel();
	GpsPanel pnlProgressivi = new GpsPanel();
	OtsButton btnUscita = new OtsButton();
	GpsLabel lblRagioneSociale = new GpsLabel();
	GpsLabel lblPartitaIva = new GpsLabel();
	GpsLabel lblCodiceFiscale = new GpsLabel();
	GpsLabel lblCodiceAttivita = new GpsLabel();
	GpsLabel lblAttivita = new GpsLabel();
	GpsLabel lblIndirizzo = new GpsLabel();
	GpsLabel lblNazione = new GpsLabel();
	GpsLabel lblCap = new GpsLabel();
	GpsLabel lblCitta = new GpsLabel();
	GpsLabel lblProvincia = new GpsLabel();
	GpsLabel lblTelefono = new GpsLabel();
	GpsLabel lblFax = new GpsLabel();
	GpsLabel lblInternet = new GpsLabel();
	GpsLabel lblEmail = new GpsLabel();
	GpsText stxRagioneSociale = new GpsText();
	OtsPI spiPartitaIva = new OtsPI();
	OtsCF scfCodiceFiscale = new OtsCF();
	GpsText stxCodiceAttivita = new GpsText();
	GpsText stxAttivita = new GpsText();
	/**
	 * A combo rather than a text box. It sits at row y 190, above stxIndirizzo at y 215, although
	 * its field is declared after it.
	 */
	ComboData cmbNazione = new ComboData();
	GpsText stxIndirizzo = new GpsText();
	GpsText stxCap = new GpsText();
	GpsText stxCitta = new GpsText();
	/**
	 * Unlike its neighbours this field is public, so code outside the forms package can reach it
	 * directly.
	 */
	public GpsText stxProvincia = new GpsText();
	GpsText stxTelefono = new GpsText();
	GpsText stxFax = new GpsText();
	GpsText stxInternet = new GpsText();
	GpsText stxEmail = new GpsText();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	GpsLabel lblValuta = new GpsLabel();
	ComboData cmbValuta = new ComboData();
	GpsLabel lblGestioneFiliali = new GpsLabel();
	OtsCheckBox chkGestioneFiliali = new OtsCheckBox();
	GpsLabel lblMovimentiAzero = new GpsLabel();
	OtsCheckBox chkMovimentiAzero = new OtsCheckBox();
	GpsLabel lblEnableCI = new GpsLabel();
	OtsCheckBox chkEnableCI = new OtsCheckBox();
	
	/**
	 * Fields from here on are mostly public and are laid out on pnlFatturazione. The exceptions
	 * are the 74ter and IscrImprese pairs below, which go on pnlDatiContabilita.
	 */
	public GpsLabel lblTitoloDatiAzienda = new GpsLabel();
	public GpsLabel lblCodiceUnivoco = new GpsLabel();
	public GpsText stxCodiceUnivoco = new GpsText();
	public GpsLabel lblIndirizzoPec = new GpsLabel();
	public GpsText stxIndirizzoPec = new GpsText();
	
	public GpsLabel lblTitoloDatiTerzo = new GpsLabel();
	public GpsLabel lblTerzoIdPaese = new GpsLabel();
	public GpsLabel lblTerzoIdCodice = new GpsLabel();
	public GpsLabel lblTerzoCodiceFiscale = new GpsLabel();
	public GpsLabel lblTerzoDenominazione = new GpsLabel();
	public GpsLabel lblTerzoCodEORI = new GpsLabel();
	public GpsLabel lblRegime = new GpsLabel();
	public GpsLabel lblRifAdmin = new GpsLabel();
	
	public GpsText stxRifAdmin = new GpsText();
	public GpsLabel lblTitoloRitenute = new GpsLabel();
	public GpsLabel lblRitenutaAcconto = new GpsLabel();
	public GpsLabel lblCassaPrevidenziale = new GpsLabel();
	public GpsNumber snuRitenutaAcconto = new GpsNumber();
	public GpsNumber snuCassaPrevidenziale = new GpsNumber();
	
	public GpsText stxTerzoIdPaese = new GpsText();
	public GpsText stxTerzoIdCodice = new GpsText();
	public GpsText stxTerzoCodiceFiscale = new GpsText();
	public GpsText stxTerzoDenominazione = new GpsText();
	public GpsText stxTerzoCodEORI = new GpsText();
	public ComboData cmbRegime = new ComboData();
	
	public GpsLabel lblAutofatture = new GpsLabel();
	public GpsLabel lblAutofatturaN5 = new GpsLabel();
	public OtsCheckBox chkAutofatturaN5 = new OtsCheckBox();
	
	/**
	 * Placed on pnlDatiContabilita at row y 450, on the same row as lblIscrImprese and
	 * stxIscrImprese, which start at x 345.
	 */
	GpsLabel lblLiquidazioneIva74ter = new GpsLabel(); 
	ComboData cmbLiquidazioneIva74ter = new ComboData();
	
	GpsLabel lblIscrImprese = new GpsLabel();
	GpsText stxIscrImprese = new GpsText();
	
	/**
	 * Order matters here: boLogic is created before the try block so that the catch can report
	 * through it. InitializeComponentsTerminated runs only after jbInit has placed every widget.
	 */
	public fAzienda(fMain parent) {

		super(parent);
		// Passing this lets the logic object work on the widget fields, which are already
		// initialised at this point because field initialisers run right after super(parent)
		// returns.
		boLogic = new boAzienda(this);
		try {
			jbInit();
			// Reached only when jbInit throws nothing.
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			// Catches a failure from either jbInit or InitializeComponentsTerminated and leaves
			// its handling to the logic object. The constructor itself does not rethrow it.
			boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		lblUltimaliquidazioneiva.setText(boLogic.getResource(66));
		lblProgressivi_UltimaStampa.setText(boLogic.getResource(86));
		lblTitoloDatiFiscali.setText(boLogic.getResource(2));
		lblNumeroCCIAA.setText(boLogic.getResource(3));
		lblNumeroLicenza.setText(boLogic.getResource(4));
		lblDataRilascio.setText(boLogic.getResource(5));
		lblDataCostituzione.setText(boLogic.getResource(6));
		lblDataApprovaziooneBilancio.setText(boLogic.getResource(7));
		lblMeseChiusuraFiscale.setText(boLogic.getResource(8));
		lblIvaTrimestrale.setText(boLogic.getResource(9));
		lblPercInteressiIva.setText(boLogic.getResource(97));
		lblGestioneCentriCosto.setText(boLogic.getResource(10));
		lblDefaultClienti.setText(boLogic.getResource(11));
		lblDefaultFornitori.setText(boLogic.getResource(12));
		lblTitoloChiusuraBilancio.setText(boLogic.getResource(23));
		lblCausaleAperturaBilancio.setText(boLogic.getResource(24));
		lblCausaleChiusuraBilancio.setText(boLogic.getResource(25));
		lblUtileEsercizio.setText(boLogic.getResource(26));
		lblPerditaEsercizio.setText(boLogic.getResource(27));
		lblProfittiPerdite.setText(boLogic.getResource(28));
		lblStatoPatrimonialeIniziale.setText(boLogic.getResource(29));
		lblStatoPatrimonialeFinale.setText(boLogic.getResource(30));
		lblUltimaChiusuraConti.setText(boLogic.getResource(31));
		lblTitoloDatiContratto.setText(boLogic.getResource(38));
		lblNumeroPolizza.setText(boLogic.getResource(39));
		lblAssicurazione.setText(boLogic.getResource(40));
		lblNumeroRec.setText(boLogic.getResource(41));
		lblNumeroRea.setText(boLogic.getResource(42));
		lblIscCameraCommercio.setText(boLogic.getResource(43));
		lblCapitaleSociale.setText(boLogic.getResource(44));
		// The exit button is the only button whose text is set outside the first tab's group. It
		// lives on the form itself rather than on a panel.
		btnUscita.setText(boLogic.getResource(46));
		// Key 61 labels the CI checkbox. The label gets its text for every user, even when jbInit
		// has hidden the checkbox.
		lblEnableCI.setText(boLogic.getResource(61));
		lblRagioneSociale.setText(boLogic.getResource(47));
		lblPartitaIva.setText(boLogic.getResource(48));
		lblCodiceFiscale.setText(boLogic.getResource(49));
		lblCodiceAttivita.setText(boLogic.getResource(50));
		lblAttivita.setText(boLogic.getResource(51));
		lblIndirizzo.setText(boLogic.getResource(52));
		lblNazione.setText(boLogic.getResource(53));
		lblCap.setText(boLogic.getResource(54));
		lblCitta.setText(boLogic.getResource(55));
		lblProvincia.setText(boLogic.getResource(56));
		lblTelefono.setText(boLogic.getResource(57));
		lblFax.setText(boLogic.getResource(58));
		lblInternet.setText(boLogic.getResource(59));
		lblEmail.setText(boLogic.getResource(60));
		btnAnnulla.setText(boLogic.getResource(75));
		btnSalva.setText(boLogic.getResource(76));
		lblValuta.setText(boLogic.getResource(78));
		lblGestioneFiliali.setText(boLogic.getResource(80));
		// Keys 100 and 81 label the zero-movements checkbox and the 74ter combo, both on
		// pnlDatiContabilita.
		lblMovimentiAzero.setText(boLogic.getResource(100));
		lblLiquidazioneIva74ter.setText(boLogic.getResource(81));
		lblIscrImprese.setText(boLogic.getResource(99));
		// Keys 101 to 113 cover the pnlFatturazione labels, except the withholding section, which
		// uses 62, 63 and 64.
		lblCodiceUnivoco.setText(boLogic.getResource(101));
		lblIndirizzoPec.setText(boLogic.getResource(102));
		lblRegime.setText(boLogic.getResource(110));
		lblRifAdmin.setText(boLogic.getResource(111));
		lblCassaPrevidenziale.setText(boLogic.getResource(62));
		lblRitenutaAcconto.setText(boLogic.getResource(63));
		lblTitoloRitenute.setText(boLogic.getResource(64));
		
		lblTitoloDatiAzienda.setText(boLogic.getResource(103));
		lblTitoloDatiTerzo.setText(boLogic.getResource(104));
		
		lblTerzoIdPaese.setText(boLogic.getResource(105));
		lblTerzoIdCodice.setText(boLogic.getResource(106));
		lblTerzoCodiceFiscale.setText(boLogic.getResource(107));
		lblTerzoDenominazione.setText(boLogic.getResource(108));
		lblTerzoCodEORI.setText(boLogic.getResource(109));
		
		lblAutofatture.setText(boLogic.getResource(112));
		lblAutofatturaN5.setText(boLogic.getResource(113));
		
		// Tabs are appended in a fixed order: pnlDatiAzienda, pnlDatiContabilita and
		// pnlFatturazione take positions 0, 1 and 2. pnlProgressivi can only be fourth, because it
		// is added last and only under the permission check.
		tp.addTab(boLogic.getResource(1), pnlDatiAzienda);
		tp.addTab(boLogic.getResource(77), pnlDatiContabilita);
		tp.addTab(boLogic.getResource(79), pnlFatturazione);
		// the progress tab is shown only to users with SUPER permission level 10
		if (fmain.getPermissions("SUPER") == 10)
			tp.addTab(boLogic.getResource(65), pnlProgressivi);
	}

	/**
	 * Places every widget by hand: each gets a Rectangle of x, y, width and height and is then
	 * added to its panel with a null constraint. With a null layout those rectangles are the final
	 * pixel positions. The form is 800 by 600, and each tab panel is 780 by 500.
	 */
	private void jbInit() throws Exception {
		// A null layout means nothing resizes or moves the children. Every position below must be
		// kept consistent by hand when a field is added.
		setLayout(null);
		setBounds(new Rectangle(0, 0, 800, 600));
		// pnlProgressivi holds only two label and date pairs, at y 40 and y 70. Labels sit at x 20
		// and the dates at x 170.
		lblUltimaliquidazioneiva.setBounds(new Rectangle(20, 40, 150, 20));
		pnlProgressivi.add(lblUltimaliquidazioneiva, null);
		sdaUltimaliquidazioneiva.setBounds(new Rectangle(170, 40, 120, 20));
		pnlProgressivi.add(sdaUltimaliquidazioneiva, null);
		lblProgressivi_UltimaStampa.setBounds(new Rectangle(20, 70, 150, 20));
		pnlProgressivi.add(lblProgressivi_UltimaStampa, null);
		sdaProgressivi_UltimaStampa.setBounds(new Rectangle(170, 70, 120, 20));
		pnlProgressivi.add(sdaProgressivi_UltimaStampa, null);
		// pnlDatiContabilita uses a two-column grid. Left labels are at x 20 with fields at x 185,
		// and right labels are at x 410 with fields at x 570. Rows step by 25 pixels: 40, 65, 90,
		// 115, 140 and 165.
		lblTitoloDatiFiscali.setBounds(new Rectangle(20, 10, 150, 20));
		pnlDatiContabilita.add(lblTitoloDatiFiscali, null);
		lblNumeroCCIAA.setBounds(new Rectangle(20, 40, 100, 20));
		pnlDatiContabilita.add(lblNumeroCCIAA, null);
		lblNumeroLicenza.setBounds(new Rectangle(410, 40, 100, 20));
		pnlDatiContabilita.add(lblNumeroLicenza, null);
		lblDataRilascio.setBounds(new Rectangle(20, 65, 100, 20));
		pnlDatiContabilita.add(lblDataRilascio, null);
		lblDataCostituzione.setBounds(new Rectangle(410, 65, 100, 20));
		pnlDatiContabilita.add(lblDataCostituzione, null);
		lblDataApprovaziooneBilancio.setBounds(new Rectangle(20, 90, 165, 20));
		pnlDatiContabilita.add(lblDataApprovaziooneBilancio, null);
		lblMeseChiusuraFiscale.setBounds(new Rectangle(410, 90, 160, 20));
		pnlDatiContabilita.add(lblMeseChiusuraFiscale, null);
		lblIvaTrimestrale.setBounds(new Rectangle(20, 115, 160, 20));
		pnlDatiContabilita.add(lblIvaTrimestrale, null);
		lblGestioneCentriCosto.setBounds(new Rectangle(410, 115, 165, 20));
		pnlDatiContabilita.add(lblGestioneCentriCosto, null);
		lblDefaultClienti.setBounds(new Rectangle(20, 140, 200, 20));
		pnlDatiContabilita.add(lblDefaultClienti, null);
		lblDefaultFornitori.setBounds(new Rectangle(410, 140, 200, 20));
		pnlDatiContabilita.add(lblDefaultFornitori, null);
		stxNumeroCCIAA.setBounds(new Rectangle(185, 40, 140, 20));
		pnlDatiContabilita.add(stxNumeroCCIAA, null);
		stxNumeroLicenza.setBounds(new Rectangle(570, 40, 200, 20));
		pnlDatiContabilita.add(stxNumeroLicenza, null);
		sdaDataRilascio.setBounds(new Rectangle(185, 65, 140, 20));
		pnlDatiContabilita.add(sdaDataRilascio, null);
		sdaDataCostituzione.setBounds(new Rectangle(570, 65, 140, 20));
		pnlDatiContabilita.add(sdaDataCostituzione, null);
		sdaDataApprovazioneBilancio.setBounds(new Rectangle(185, 90, 140, 20));
		pnlDatiContabilita.add(sdaDataApprovazioneBilancio, null);
		snuMeseChiusuraFiscale.setBounds(new Rectangle(570, 90, 200, 20));
		pnlDatiContabilita.add(snuMeseChiusuraFiscale, null);
		// Checkboxes are 25 by 25 while text rows are 20 high. On row y 115 the box therefore runs
		// from 115 to 140, below its label's 135 bottom edge.
		chkIvaTrimestrale.setBounds(new Rectangle(180, 115, 25, 25));
		pnlDatiContabilita.add(chkIvaTrimestrale, null);
		lblPercInteressiIva.setBounds(new Rectangle(210, 115, 65, 20));
		pnlDatiContabilita.add(lblPercInteressiIva, null);
		snuPercInteressiIva.setBounds(new Rectangle(260, 115, 65, 20));
		pnlDatiContabilita.add(snuPercInteressiIva, null);
		// Like chkIvaTrimestrale, this box starts just left of its column: at x 565 rather than
		// the field column at 570.
		chkGestioneCentriCosto.setBounds(new Rectangle(565, 115, 25, 25));
		pnlDatiContabilita.add(chkGestioneCentriCosto, null);
		cmbDefalutClienti.setBounds(new Rectangle(185, 140, 210, 20));
		pnlDatiContabilita.add(cmbDefalutClienti, null);
		cmbDefalutFornitori.setBounds(new Rectangle(570, 140, 200, 20));
		pnlDatiContabilita.add(cmbDefalutFornitori, null);
		// The second section heading sits at y 195, leaving a gap after the last first-section row
		// at y 165. Its rows follow at 225, 250, 275, 300 and 325.
		lblTitoloChiusuraBilancio.setBounds(new Rectangle(20, 195, 200, 20));
		pnlDatiContabilita.add(lblTitoloChiusuraBilancio, null);
		lblCausaleAperturaBilancio.setBounds(new Rectangle(20, 225, 150, 20));
		pnlDatiContabilita.add(lblCausaleAperturaBilancio, null);
		lblCausaleChiusuraBilancio.setBounds(new Rectangle(410, 225, 150, 20));
		pnlDatiContabilita.add(lblCausaleChiusuraBilancio, null);
		lblUtileEsercizio.setBounds(new Rectangle(20, 250, 150, 20));
		pnlDatiContabilita.add(lblUtileEsercizio, null);
		lblPerditaEsercizio.setBounds(new Rectangle(410, 250, 150, 20));
		pnlDatiContabilita.add(lblPerditaEsercizio, null);
		lblProfittiPerdite.setBounds(new Rectangle(20, 275, 150, 20));
		pnlDatiContabilita.add(lblProfittiPerdite, null);
		lblStatoPatrimonialeIniziale.setBounds(new Rectangle(20, 300, 150, 20));
		pnlDatiContabilita.add(lblStatoPatrimonialeIniziale, null);
		lblStatoPatrimonialeFinale.setBounds(new Rectangle(410, 300, 150, 20));
		pnlDatiContabilita.add(lblStatoPatrimonialeFinale, null);
		lblUltimaChiusuraConti.setBounds(new Rectangle(20, 325, 150, 20));
		pnlDatiContabilita.add(lblUltimaChiusuraConti, null);
		// The last-closing date shares the left column with the combos of this section, at row y
		// 325.
		sdaDataUltimaChiusuraConti.setBounds(new Rectangle(185, 325, 140, 20));
		pnlDatiContabilita.add(sdaDataUltimaChiusuraConti, null);
		// The combos are added in a different order from their rows. Each row comes only from its
		// y value: 225 for opening, 250 for profit and 275 for profit and loss, in the left
		// column.
		cmbCausaleAperturaBilancio.setBounds(new Rectangle(185, 225, 210, 20));
		pnlDatiContabilita.add(cmbCausaleAperturaBilancio, null);
		cmbUtileEsercizio.setBounds(new Rectangle(185, 250, 210, 20));
		pnlDatiContabilita.add(cmbUtileEsercizio, null);
		cmbProfittiPerdite.setBounds(new Rectangle(185, 275, 210, 20));
		pnlDatiContabilita.add(cmbProfittiPerdite, null);
		cmbStatoPatrimonialeIniziale.setBounds(new Rectangle(185, 300, 210, 20));
		pnlDatiContabilita.add(cmbStatoPatrimonialeIniziale, null);
		// Right-column combos of this section start at x 570 and are 200 wide, so they end at 770,
		// inside the 780-wide panel.
		cmbStatoPatrimonialeFinale.setBounds(new Rectangle(570, 300, 200, 20));
		pnlDatiContabilita.add(cmbStatoPatrimonialeFinale, null);
		cmbPerdiataEsercizio.setBounds(new Rectangle(570, 250, 200, 20));
		pnlDatiContabilita.add(cmbPerdiataEsercizio, null);
		cmbCausaleChiusuraBilancio.setBounds(new Rectangle(570, 225, 200, 20));
		pnlDatiContabilita.add(cmbCausaleChiusuraBilancio, null);
		// The third section heading sits at y 365. Its rows are at y 395 and 420, and the
		// IscrImprese and 74ter pair fill y 450.
		lblTitoloDatiContratto.setBounds(new Rectangle(20, 365, 150, 20));
		pnlDatiContabilita.add(lblTitoloDatiContratto, null);
		lblNumeroPolizza.setBounds(new Rectangle(20, 420, 150, 20));
		pnlDatiContabilita.add(lblNumeroPolizza, null);
		lblAssicurazione.setBounds(new Rectangle(280, 420, 150, 20));
		pnlDatiContabilita.add(lblAssicurazione, null);
		// Row y 395 packs four label and field pairs across the panel, at x 20, 245, 415 and 570.
		// Their widths are set by hand so that, for example, stxCapitaleSociale ends at 650 + 120
		// = 770.
		lblNumeroRea.setBounds(new Rectangle(245, 395, 150, 20));
		pnlDatiContabilita.add(lblNumeroRea, null);
		stxNumeroRea.setBounds(new Rectangle(320, 395, 70, 20));
		pnlDatiContabilita.add(stxNumeroRea, null);
		stxNumeroPolizza.setBounds(new Rectangle(125, 420, 125, 20));
		pnlDatiContabilita.add(stxNumeroPolizza, null);
		stxAssicurazione.setBounds(new Rectangle(425, 420, 345, 20));
		pnlDatiContabilita.add(stxAssicurazione, null);
		
		// This pair occupies the right part of row y 450. lblLiquidazioneIva74ter and its combo
		// take the left part further down in jbInit.
		lblIscrImprese.setBounds(new Rectangle(345, 450, 100, 20));
		pnlDatiContabilita.add(lblIscrImprese, null);
		stxIscrImprese.setBounds(new Rectangle(425, 450, 345, 20));
		pnlDatiContabilita.add(stxIscrImprese, null);
		
		lblNumeroRec.setBounds(new Rectangle(20, 395, 150, 20));
		pnlDatiContabilita.add(lblNumeroRec, null);
		stxNumeroRec.setBounds(new Rectangle(125, 395, 70, 20));
		pnlDatiContabilita.add(stxNumeroRec, null);
		lblIscCameraCommercio.setBounds(new Rectangle(415, 395, 150, 20));
		pnlDatiContabilita.add(lblIscCameraCommercio, null);
		sdaIscrCameraCommercio.setBounds(new Rectangle(460, 395, 95, 20));
		pnlDatiContabilita.add(sdaIscrCameraCommercio, null);
		lblCapitaleSociale.setBounds(new Rectangle(570, 395, 150, 20));
		pnlDatiContabilita.add(lblCapitaleSociale, null);
		stxCapitaleSociale.setBounds(new Rectangle(650, 395, 120, 20));
		pnlDatiContabilita.add(stxCapitaleSociale, null);
		// chkGestioneFiliali starts at y 160 while its label starts at y 165, so the 25-high box
		// ends at 185, level with the label's bottom edge.
		lblGestioneFiliali.setBounds(new Rectangle(20, 165, 200, 20));
		pnlDatiContabilita.add(lblGestioneFiliali, null);
		chkGestioneFiliali.setBounds(new Rectangle(180, 160, 25, 25));
		pnlDatiContabilita.add(chkGestioneFiliali, null);
		lblMovimentiAzero.setBounds(new Rectangle(410, 165, 200, 20));
		pnlDatiContabilita.add(lblMovimentiAzero, null);
		chkMovimentiAzero.setBounds(new Rectangle(570, 160, 25, 25));
		pnlDatiContabilita.add(chkMovimentiAzero, null);
		// Added to the form itself, not to a tab panel, so it stays visible whichever tab is
		// chosen. At y 545 it lies below the tab pane, which ends at 30 + 500 = 530.
		btnUscita.setBounds(new Rectangle(315, 545, 150, 20));
		add(btnUscita, null);
		// pnlDatiAzienda uses labels at x 20, 100 wide, and fields at x 150. Rows run from y 40
		// for the CI checkbox to y 415 for the currency, stepping by 25.
		lblEnableCI.setBounds(new Rectangle(20, 40, 180, 20));
		pnlDatiAzienda.add(lblEnableCI, null);
		chkEnableCI.setBounds(new Rectangle(205, 40, 25, 25));
		pnlDatiAzienda.add(chkEnableCI, null);
		lblRagioneSociale.setBounds(new Rectangle(20, 65, 100, 20));
		pnlDatiAzienda.add(lblRagioneSociale, null);
		lblPartitaIva.setBounds(new Rectangle(20, 90, 100, 20));
		pnlDatiAzienda.add(lblPartitaIva, null);
		lblCodiceFiscale.setBounds(new Rectangle(20, 115, 100, 20));
		pnlDatiAzienda.add(lblCodiceFiscale, null);
		lblCodiceAttivita.setBounds(new Rectangle(20, 140, 100, 20));
		pnlDatiAzienda.add(lblCodiceAttivita, null);
		lblAttivita.setBounds(new Rectangle(20, 165, 100, 20));
		pnlDatiAzienda.add(lblAttivita, null);
		// The address label is placed at y 215, below the country at 190, even though it is added
		// first. Only the y value fixes the order on screen.
		lblIndirizzo.setBounds(new Rectangle(20, 215, 100, 20));
		pnlDatiAzienda.add(lblIndirizzo, null);
		lblNazione.setBounds(new Rectangle(20, 190, 100, 20));
		pnlDatiAzienda.add(lblNazione, null);
		lblCap.setBounds(new Rectangle(20, 240, 100, 20));
		pnlDatiAzienda.add(lblCap, null);
		lblCitta.setBounds(new Rectangle(20, 265, 100, 20));
		pnlDatiAzienda.add(lblCitta, null);
		lblProvincia.setBounds(new Rectangle(20, 290, 100, 20));
		pnlDatiAzienda.add(lblProvincia, null);
		lblTelefono.setBounds(new Rectangle(20, 315, 100, 20));
		pnlDatiAzienda.add(lblTelefono, null);
		lblFax.setBounds(new Rectangle(20, 340, 100, 20));
		pnlDatiAzienda.add(lblFax, null);
		lblInternet.setBounds(new Rectangle(20, 365, 100, 20));
		pnlDatiAzienda.add(lblInternet, null);
		lblEmail.setBounds(new Rectangle(20, 390, 100, 20));
		pnlDatiAzienda.add(lblEmail, null);
		stxRagioneSociale.setBounds(new Rectangle(150, 65, 450, 20));
		pnlDatiAzienda.add(stxRagioneSociale, null);
		// OtsPI and OtsCF fields take the same 150-wide slots as plain text fields at x 150.
		spiPartitaIva.setBounds(new Rectangle(150, 90, 150, 20));
		pnlDatiAzienda.add(spiPartitaIva, null);
		scfCodiceFiscale.setBounds(new Rectangle(150, 115, 150, 20));
		pnlDatiAzienda.add(scfCodiceFiscale, null);
		stxCodiceAttivita.setBounds(new Rectangle(150, 140, 150, 20));
		pnlDatiAzienda.add(stxCodiceAttivita, null);
		stxAttivita.setBounds(new Rectangle(150, 165, 450, 20));
		pnlDatiAzienda.add(stxAttivita, null);
		cmbNazione.setBounds(new Rectangle(150, 190, 450, 20));
		pnlDatiAzienda.add(cmbNazione, null);
		stxIndirizzo.setBounds(new Rectangle(150, 215, 450, 20));
		pnlDatiAzienda.add(stxIndirizzo, null);
		stxCap.setBounds(new Rectangle(150, 240, 55, 20));
		pnlDatiAzienda.add(stxCap, null);
		stxCitta.setBounds(new Rectangle(150, 265, 300, 20));
		pnlDatiAzienda.add(stxCitta, null);
		stxProvincia.setBounds(new Rectangle(150, 290, 55, 20));
		pnlDatiAzienda.add(stxProvincia, null);
		stxTelefono.setBounds(new Rectangle(150, 315, 150, 20));
		pnlDatiAzienda.add(stxTelefono, null);
		stxFax.setBounds(new Rectangle(150, 340, 150, 20));
		pnlDatiAzienda.add(stxFax, null);
		stxInternet.setBounds(new Rectangle(150, 365, 300, 20));
		pnlDatiAzienda.add(stxInternet, null);
		stxEmail.setBounds(new Rectangle(150, 390, 300, 20));
		pnlDatiAzienda.add(stxEmail, null);
		// Save and cancel are on pnlDatiAzienda, at x 315 and x 20 on row y 450. They show only on
		// the first tab, unlike the exit button.
		btnSalva.setBounds(new Rectangle(315, 450, 150, 20));
		btnAnnulla.setBounds(new Rectangle(20, 450, 150, 20));
		pnlDatiAzienda.add(btnAnnulla, null);
		pnlDatiAzienda.add(btnSalva, null);
		lblValuta.setBounds(new Rectangle(20, 415, 100, 20));
		pnlDatiAzienda.add(lblValuta, null);
		cmbValuta.setBounds(new Rectangle(150, 415, 150, 20));
		pnlDatiAzienda.add(cmbValuta, null);
		
		// Placed on pnlDatiContabilita even though it is declared with the later fields. It takes
		// the left side of row y 450.
		lblLiquidazioneIva74ter.setBounds(new Rectangle(20, 450, 150, 20));
		pnlDatiContabilita.add(lblLiquidazioneIva74ter, null);
		cmbLiquidazioneIva74ter.setBounds(new Rectangle(155, 450, 140, 20));
		pnlDatiContabilita.add(cmbLiquidazioneIva74ter, null);
		
		lblRagioneSociale.setBounds(new Rectangle(20, 65, 100, 20));
		
		// pnlFatturazione places labels at x 20 and fields at x 125. Its rows step by 25 from y 65
		// to 290. The withholding rows then follow at 335 and 360, after the heading at 315.
		lblTitoloDatiAzienda.setBounds(new Rectangle(20, 45, 150, 20));
		pnlFatturazione.add(lblTitoloDatiAzienda, null);
		lblCodiceUnivoco.setBounds(new Rectangle(20, 65, 100, 20));
		pnlFatturazione.add(lblCodiceUnivoco, null);
		stxCodiceUnivoco.setBounds(new Rectangle(125, 65, 80, 20));
		pnlFatturazione.add(stxCodiceUnivoco, null);
		lblIndirizzoPec.setBounds(new Rectangle(20, 90, 100, 20));
		pnlFatturazione.add(lblIndirizzoPec, null);
		stxIndirizzoPec.setBounds(new Rectangle(125, 90, 240, 20));
		pnlFatturazione.add(stxIndirizzoPec, null);
		lblRegime.setBounds(new Rectangle(20, 115, 100, 20));
		pnlFatturazione.add(lblRegime, null);
		cmbRegime.setBounds(new Rectangle(125, 115, 400, 20));
		pnlFatturazione.add(cmbRegime, null);
		lblRifAdmin.setBounds(new Rectangle(20, 140, 100, 20));
		pnlFatturazione.add(lblRifAdmin, null);
		stxRifAdmin.setBounds(new Rectangle(125, 140, 400, 20));
		pnlFatturazione.add(stxRifAdmin, null);
		lblTitoloDatiTerzo.setBounds(new Rectangle(20, 165, 150, 20));
		pnlFatturazione.add(lblTitoloDatiTerzo, null);
		lblTerzoIdPaese.setBounds(new Rectangle(20, 190, 100, 20));
		pnlFatturazione.add(lblTerzoIdPaese, null);
		stxTerzoIdPaese.setBounds(new Rectangle(125, 190, 50, 20));
		pnlFatturazione.add(stxTerzoIdPaese, null);
		lblTerzoIdCodice.setBounds(new Rectangle(20, 215, 100, 20));
		pnlFatturazione.add(lblTerzoIdCodice, null);
		stxTerzoIdCodice.setBounds(new Rectangle(125, 215, 100, 20));
		pnlFatturazione.add(stxTerzoIdCodice, null);
		lblTerzoCodiceFiscale.setBounds(new Rectangle(20, 240, 100, 20));
		pnlFatturazione.add(lblTerzoCodiceFiscale, null);
		stxTerzoCodiceFiscale.setBounds(new Rectangle(125, 240, 150, 20));
		pnlFatturazione.add(stxTerzoCodiceFiscale, null);
		lblTerzoDenominazione.setBounds(new Rectangle(20, 265, 100, 20));
		pnlFatturazione.add(lblTerzoDenominazione, null);
		stxTerzoDenominazione.setBounds(new Rectangle(125, 265, 240, 20));
		pnlFatturazione.add(stxTerzoDenominazione, null);
		lblTerzoCodEORI.setBounds(new Rectangle(20, 290, 100, 20));
		pnlFatturazione.add(lblTerzoCodEORI, null);
		stxTerzoCodEORI.setBounds(new Rectangle(125, 290, 100, 20));
		pnlFatturazione.add(stxTerzoCodEORI, null);
		// The withholding heading sits only 20 pixels above its first row, at 315 and then 335,
		// where other rows in this panel are 25 apart.
		lblTitoloRitenute.setBounds(new Rectangle(20, 315, 150, 20));
		pnlFatturazione.add(lblTitoloRitenute, null);
		lblRitenutaAcconto.setBounds(new Rectangle(20, 335, 150, 20));
		pnlFatturazione.add(lblRitenutaAcconto, null);
		snuRitenutaAcconto.setBounds(new Rectangle(175, 335, 50, 20));
		pnlFatturazione.add(snuRitenutaAcconto, null);
		lblCassaPrevidenziale.setBounds(new Rectangle(20, 360, 150, 20));
		pnlFatturazione.add(lblCassaPrevidenziale, null);
		snuCassaPrevidenziale.setBounds(new Rectangle(175, 360, 50, 20));
		pnlFatturazione.add(snuCassaPrevidenziale, null);
		lblAutofatture.setBounds(new Rectangle(20, 385, 280, 20));
		pnlFatturazione.add(lblAutofatture, null);
		lblAutofatturaN5.setBounds(new Rectangle(20, 410, 260, 20));
		pnlFatturazione.add(lblAutofatturaN5, null);
		// As on the other panels, the 25-high checkbox starts 5 pixels above its label, at y 405
		// against 410.
		chkAutofatturaN5.setBounds(new Rectangle(285, 405, 25, 25));
		pnlFatturazione.add(chkAutofatturaN5, null);
		
		
		
		// Every tab panel gets a null layout and the same 780 by 500 size as the tab pane. The
		// bounds given to their children above are therefore the positions they keep.
		pnlDatiAzienda.setLayout(null);
		pnlDatiAzienda.setBounds(new Rectangle(0, 0, 780, 500));
		pnlDatiContabilita.setLayout(null);
		pnlDatiContabilita.setBounds(new Rectangle(0, 0, 780, 500));
		pnlFatturazione.setLayout(null);
		pnlFatturazione.setBounds(new Rectangle(0, 0, 780, 500));
		
		pnlProgressivi.setLayout(null);
		pnlProgressivi.setBounds(new Rectangle(0, 0, 780, 500));
		// Only pnlDatiAzienda is left visible at this point. The other three start hidden.
		pnlDatiContabilita.setVisible(false);
		pnlFatturazione.setVisible(false);
		pnlProgressivi.setVisible(false);
		// Starts at y 30, leaving the top 30 pixels of the form free for the title bar.
		tp.setBounds(new Rectangle(0, 30, 780, 500));
		add(tp, null);
		add(titleBar, null);
		// Every section heading label takes the bold font and blue colour from titleBar, so they
		// all match its style.
		lblTitoloDatiContratto.setFont(titleBar.fontBold12);
		lblTitoloDatiFiscali.setFont(titleBar.fontBold12);
		lblTitoloChiusuraBilancio.setFont(titleBar.fontBold12);
		lblTitoloDatiAzienda.setFont(titleBar.fontBold12);
		lblTitoloDatiContratto.setForeground(titleBar.colorTitleBLUE);
		lblTitoloDatiFiscali.setForeground(titleBar.colorTitleBLUE);
		lblTitoloChiusuraBilancio.setForeground(titleBar.colorTitleBLUE);
		lblTitoloDatiAzienda.setForeground(titleBar.colorTitleBLUE);
		lblTitoloDatiTerzo.setFont(titleBar.fontBold12);
		lblTitoloDatiTerzo.setForeground(titleBar.colorTitleBLUE);
		lblTitoloRitenute.setFont(titleBar.fontBold12);
		lblTitoloRitenute.setForeground(titleBar.colorTitleBLUE);
		lblAutofatture.setFont(titleBar.fontBold12);
		lblAutofatture.setForeground(titleBar.colorTitleBLUE);
		// the CI checkbox is usable only with SUPER permission level 10
		if (fmain.getPermissions("SUPER") == 10) {
			// Both visibility and enabled state are switched together, so a user without the level
			// can neither see nor toggle the box.
			chkEnableCI.setVisible(true);
			chkEnableCI.setEnabled(true);
		}
		else {
			// Only the checkbox is hidden here. lblEnableCI remains on the first tab with its
			// text.
			chkEnableCI.setVisible(false);
			chkEnableCI.setEnabled(false);
		}
	}

	/**
	 * Activation is not handled by the form itself. It casts boLogic to boAzienda, which it
	 * already is, and calls Activate on that object's eng member.
	 */
	@Override
	public void Activate() {
		((boAzienda) boLogic).eng.Activate();
	}

}
