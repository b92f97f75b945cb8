/*
 * Builds the main menu screen: a login panel, a header with company, branch, operator, year and
 * server fields, and twelve GpsScrollablePanel button pages, of which only the main page starts
 * visible inside a scroll pane. The constructor creates the login panel and the
 * boMenuPrincipaleNew logic, each given a reference to this panel, then jbInit lays everything out
 * and finally notifies that logic. applyResources fills button texts from numbered resources read
 * through boLogic and assigns icons. buttonsInit enables or disables each function button from the
 * permissions and roles reported by fMain.frame, and activation calls are forwarded to the logic's
 * eng object.
 */
package forms;

import controls.GpsButton;
import controls.GpsButtonGraphics;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsScrollPane;
import controls.GpsScrollablePanel;

import engine.Engine;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class fMenuPrincipaleNew extends GpsPanel {
	
	private static final long serialVersionUID = -3689021422828487732L;
	
	protected Rectangle defaultBounds;
	protected Font defaultFont;
	
	Engine eng;
	/**
	 * Logic object that serves every text through getResource and receives the
	 * InitializeComponentsTerminated call at the end of jbInit; Activate and Reactivate also go
	 * through its eng field, so it must exist before any of those run.
	 */
	boMenuPrincipaleNew boLogic;
	/**
	 * Built in the constructor with both the parent fMain and this menu, and added in jbInit as
	 * the first direct child of this panel, before the header, scroll pane and title bar.
	 */
	fLoginPanel pannelloLogin;
	/**
	 * Public so other code can change it; jbInit titles it Login, centres the title and adds it as
	 * the last direct child.
	 */
	public GpsHeader titleBar = new GpsHeader();
                      
	/**
	 * The next eight controls are not children of this panel but of pannelloHeader, and jbInit
	 * gives each one fixed bounds inside the 800-pixel-wide header.
	 */
	GpsLabel lblAzienda = new GpsLabel();
	GpsLabel lblFiliale = new GpsLabel();
	GpsLabel lblAnno = new GpsLabel();
	GpsNumber snuAnno = new GpsNumber();
	GpsButton btnRefreshAnno = new GpsButton();
	GpsLabel lblOperator = new GpsLabel();
	/**
	 * Gets a 32x32 exit icon in applyResources and 32x32 bounds at the far left of the header's
	 * year row, so icon and button have the same size.
	 */
	GpsButton btnRewind = new GpsButton();
	public GpsLabel lblServer = new GpsLabel();
	/**
	 * Null-layout container for the header controls, placed from y 25 to y 160 and created hidden,
	 * so it shows nothing until its visibility is changed.
	 */
	public GpsPanel pannelloHeader = new GpsPanel("pannelloHeader");

	/**
	 * Top-level page holding the ten section buttons; it is the only page left visible by jbInit
	 * and the only one set as the view of scrollMain's viewport here.
	 */
	public GpsScrollablePanel pannelloMain = new GpsScrollablePanel("pannelloMain");
	/**
	 * Each remaining page holds the buttons of one section; jbInit hides them all and registers
	 * them in pannelli so they can be found by name.
	 */
	public GpsScrollablePanel pannelloPratiche = new GpsScrollablePanel("pannelloPratiche");
	public GpsScrollablePanel pannelloClienti = new GpsScrollablePanel("pannelloClienti");
	public GpsScrollablePanel pannelloFornitori = new GpsScrollablePanel("pannelloFornitori");
	public GpsScrollablePanel pannelloFatturazione = new GpsScrollablePanel("pannelloFatturazione");
	public GpsScrollablePanel pannelloMagazzino = new GpsScrollablePanel("pannelloMagazzino");
	public GpsScrollablePanel pannelloGestioneCassa = new GpsScrollablePanel("pannelloGestioneCassa");
	public GpsScrollablePanel pannelloContabilita = new GpsScrollablePanel("pannelloContabilita");
	public GpsScrollablePanel pannelloReports = new GpsScrollablePanel("pannelloReports");
	public GpsScrollablePanel pannelloImpostazioniGenerali = new GpsScrollablePanel("pannelloImpostazioniGenerali");
	public GpsScrollablePanel pannelloImpostazioniContabilita = new GpsScrollablePanel("pannelloImpostazioniContabilita");
	public GpsScrollablePanel pannelloUtilita = new GpsScrollablePanel("pannelloUtilita");
	/**
	 * Lookup of every page by its component name, filled near the end of jbInit with all twelve
	 * pages; as a HashMap it keeps no order, and two pages reporting the same name would leave
	 * only the one put later.
	 */
	public Map<String, GpsScrollablePanel> pannelli = new HashMap<String, GpsScrollablePanel>();

	/**
	 * Assigned in jbInit rather than at declaration, so it is still null while field initializers
	 * run; refreshScrollPane depends on it being set.
	 */
	public GpsScrollPane scrollMain;
	
	// menu
	
	GpsButtonGraphics btnPratiche = new GpsButtonGraphics();
	/**
	 * Section buttons shown on pannelloMain, together with btnPratiche declared just above;
	 * SetButton passes false to Disable for these ten without any permission check.
	 */
	GpsButtonGraphics btnClienti = new GpsButtonGraphics();
	GpsButtonGraphics btnFornitori = new GpsButtonGraphics();
	GpsButtonGraphics btnFatturazione = new GpsButtonGraphics();
	GpsButtonGraphics btnGestioneCassa = new GpsButtonGraphics();
	GpsButtonGraphics btnContabilita = new GpsButtonGraphics();
	GpsButtonGraphics btnReports = new GpsButtonGraphics();
	GpsButtonGraphics btnImpostazioniGenerali = new GpsButtonGraphics();
	GpsButtonGraphics btnImpostazioniContabilita = new GpsButtonGraphics();
	GpsButtonGraphics btnUtilita = new GpsButtonGraphics();
	
	/**
	 * Function buttons, grouped by the page jbInit adds them to; each one gets its text and icon
	 * in applyResources and its enabled state in SetButton, so a new button needs an entry in all
	 * three places.
	 */
	GpsButtonGraphics btnRicercaPratica = new GpsButtonGraphics();
	GpsButtonGraphics btnInserimentoPratica = new GpsButtonGraphics();
	GpsButtonGraphics btnPreventivi = new GpsButtonGraphics();
	GpsButtonGraphics btnCatturaDati = new GpsButtonGraphics();
	
	GpsButtonGraphics btnRicercaClienti = new GpsButtonGraphics();
	GpsButtonGraphics btnInsClienti = new GpsButtonGraphics();
	GpsButtonGraphics btnIncassi = new GpsButtonGraphics();
	GpsButtonGraphics btnScadenze = new GpsButtonGraphics();
	GpsButtonGraphics btnEstrattoContoCliente = new GpsButtonGraphics();
	GpsButtonGraphics btnStoricoEstrattoConto = new GpsButtonGraphics();
	
	GpsButtonGraphics btnRicercaFornitori = new GpsButtonGraphics();
	GpsButtonGraphics btnInsFornitori = new GpsButtonGraphics();
	GpsButtonGraphics btnPagamentoFornitori = new GpsButtonGraphics();
	GpsButtonGraphics btnPagamentoFornitoriSmart = new GpsButtonGraphics();
	GpsButtonGraphics btnStoricoPagamentoFornitori = new GpsButtonGraphics();
	
	GpsButtonGraphics btnRicercaFatture = new GpsButtonGraphics();
	GpsButtonGraphics btnEmissioneFatture = new GpsButtonGraphics();
	GpsButtonGraphics btnEmissioneAutoFatture = new GpsButtonGraphics();
	GpsButtonGraphics btnEmissioneFatturaLibera = new GpsButtonGraphics();
	GpsButtonGraphics btnGestioneFattureCosti = new GpsButtonGraphics();
	GpsButtonGraphics btnRicezioneAutoFatture = new GpsButtonGraphics();
	GpsButtonGraphics btnFattureElettroniche = new GpsButtonGraphics();
	GpsButtonGraphics btnFattureDaEmettere = new GpsButtonGraphics();
	GpsButtonGraphics btnFattureSmart = new GpsButtonGraphics();
	
	GpsButtonGraphics btnAperturaCassa = new GpsButtonGraphics();
	GpsButtonGraphics btnTipiMovimentiManuali = new GpsButtonGraphics();
	GpsButtonGraphics btnMovimentiManuali = new GpsButtonGraphics();
	GpsButtonGraphics btnCassa = new GpsButtonGraphics();
	
	GpsButtonGraphics btnPrimaNota = new GpsButtonGraphics();
	GpsButtonGraphics btnExport = new GpsButtonGraphics();
	GpsButtonGraphics btnChiusuraAperturaConti = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaBrogliaccioPrimaNota = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaGiornaleContabile = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaRegistroIva = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaLiquidazioneIva = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaProgressiviIva = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaSaldoConti = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaBilancio = new GpsButtonGraphics();
	GpsButtonGraphics btnCreditiIva = new GpsButtonGraphics();
	GpsButtonGraphics btnRicercaMovimenti = new GpsButtonGraphics();
	
	/**
	 * Both are added to pannelloContabilita after the twelve accounting buttons above, bringing
	 * that page to fourteen buttons.
	 */
	GpsButtonGraphics btnCoivaSupport = new GpsButtonGraphics();
	GpsButtonGraphics btnGestioneGiroconti = new GpsButtonGraphics();

	GpsButtonGraphics btnStampeStatistiche = new GpsButtonGraphics();
	GpsButtonGraphics btnStampeStatisticheCoge = new GpsButtonGraphics();
	GpsButtonGraphics btnStampaMovSquadrati = new GpsButtonGraphics();
	GpsButtonGraphics btnPraticheCoge = new GpsButtonGraphics();

	
	GpsButtonGraphics btnAeroporti = new GpsButtonGraphics();
	GpsButtonGraphics btnAgenti = new GpsButtonGraphics();
	GpsButtonGraphics btnAssicurazioni = new GpsButtonGraphics();
	GpsButtonGraphics btnClassiTicket = new GpsButtonGraphics();
	GpsButtonGraphics btnCodiciStatistici = new GpsButtonGraphics();
	GpsButtonGraphics btnCodiciStatisticiSettore = new GpsButtonGraphics();
	GpsButtonGraphics btnCommesse = new GpsButtonGraphics();
	GpsButtonGraphics btnDestinazioni = new GpsButtonGraphics();
	GpsButtonGraphics btnDivisioni = new GpsButtonGraphics();
	GpsButtonGraphics btnDocumenti = new GpsButtonGraphics();
	GpsButtonGraphics btnTipoEstrattiConto = new GpsButtonGraphics();
	GpsButtonGraphics btnFornitoreVoucher = new GpsButtonGraphics();
	GpsButtonGraphics btnIntestazioni = new GpsButtonGraphics();
	GpsButtonGraphics btnModalitaPagamento = new GpsButtonGraphics();
	GpsButtonGraphics btnMotivazioniTariffa = new GpsButtonGraphics();
	GpsButtonGraphics btnNazioni = new GpsButtonGraphics();
	GpsButtonGraphics btnOverCommission = new GpsButtonGraphics();
	GpsButtonGraphics btnQuote = new GpsButtonGraphics();
	GpsButtonGraphics btnRichiesteParticolari = new GpsButtonGraphics();
	GpsButtonGraphics btnSerieBiglietti = new GpsButtonGraphics();
	GpsButtonGraphics btnTipoCamera = new GpsButtonGraphics();
	GpsButtonGraphics btnTipoDocumento = new GpsButtonGraphics();
	GpsButtonGraphics btnTipoNoleggio = new GpsButtonGraphics();
	GpsButtonGraphics btnTipoPrenotazione = new GpsButtonGraphics();
	GpsButtonGraphics btnTipoVarie = new GpsButtonGraphics();
	GpsButtonGraphics btnTrattamentoHotel = new GpsButtonGraphics();
	GpsButtonGraphics btnVaccinazioniProfilassi = new GpsButtonGraphics();
	GpsButtonGraphics btnVociFatture = new GpsButtonGraphics();
	
	GpsButtonGraphics btnAutomatismo74ter = new GpsButtonGraphics();
	GpsButtonGraphics btnAutomatismoCausaliContabili = new GpsButtonGraphics();
	GpsButtonGraphics btnAutomatismoConti = new GpsButtonGraphics();
	GpsButtonGraphics btnAutomatismoIva = new GpsButtonGraphics();
	GpsButtonGraphics btnCausaliContabili = new GpsButtonGraphics();
	GpsButtonGraphics btnCodiciIva = new GpsButtonGraphics();
	GpsButtonGraphics btnCondizioniPagamento = new GpsButtonGraphics();
	GpsButtonGraphics btnPianoconti = new GpsButtonGraphics();
	GpsButtonGraphics btnProfiliCommissioni = new GpsButtonGraphics();
	GpsButtonGraphics btnProfiliFee = new GpsButtonGraphics();
	GpsButtonGraphics btnRegistriIva = new GpsButtonGraphics();
	GpsButtonGraphics btnBanche = new GpsButtonGraphics();
	
	GpsButtonGraphics btnDatiAzienda = new GpsButtonGraphics();
	GpsButtonGraphics btnDatiFiliale = new GpsButtonGraphics();
	GpsButtonGraphics btnUtenti = new GpsButtonGraphics();
	GpsButtonGraphics btnConfigurazione = new GpsButtonGraphics();
	GpsButtonGraphics btnConfigurazioneAirPlus = new GpsButtonGraphics();
	GpsButtonGraphics btnRicalcoloPratiche = new GpsButtonGraphics();
	/**
	 * This button and the two after it are the only ones whose visibility SetButton changes; the
	 * other buttons only have their enabled state set.
	 */
	GpsButtonGraphics btnCheckOperativoCOntabile = new GpsButtonGraphics();
	GpsButtonGraphics btnHdUtility = new GpsButtonGraphics();
	GpsButtonGraphics btnImportExport = new GpsButtonGraphics();
	
	/**
	 * Field initializers have already created every control by the time this body runs. The login
	 * panel and boLogic both receive this before jbInit, so they get the panel before any child is
	 * laid out or added, and boLogic must be created before jbInit because jbInit ends by calling
	 * boLogic.InitializeComponentsTerminated.
	 */
	public fMenuPrincipaleNew(fMain parent) {
		super();
		pannelloLogin = new fLoginPanel(parent, this);
		boLogic = new boMenuPrincipaleNew(this);
		jbInit();
	}


	/**
	 * Sets every text from boLogic.getResource, using one fixed integer index per control, then
	 * assigns the icons. It only sets properties and adds no components. Each index belongs to
	 * exactly one call here, so renaming or moving a button does not change its text as long as
	 * its own getResource line is kept.
	 */
	@Override
	public void applyResources(){

		// Texts for the header's year row: the label before the number field and the refresh
		// button after it.
		lblAnno.setText(boLogic.getResource(192));
		btnRefreshAnno.setText(boLogic.getResource(193));
		
		// primo livello
		btnClienti.setText(boLogic.getResource(184));
		btnFornitori.setText(boLogic.getResource(185));
		btnFatturazione.setText(boLogic.getResource(186));
		// btnPratiche receives its text after the other section buttons, but it is the fourth
		// button added to pannelloMain; the order of calls in this method has no effect on layout.
		btnPratiche.setText(boLogic.getResource(194));
		btnGestioneCassa.setText(boLogic.getResource(187));
		btnContabilita.setText(boLogic.getResource(188));
		btnReports.setText(boLogic.getResource(189));
		btnImpostazioniGenerali.setText(boLogic.getResource(190));
		btnImpostazioniContabilita.setText(boLogic.getResource(191));
		btnUtilita.setText(boLogic.getResource(198));
	
		// pratiche
		btnRicercaPratica.setText(boLogic.getResource(195));
		btnInserimentoPratica.setText(boLogic.getResource(196));
		btnPreventivi.setText(boLogic.getResource(157));
		btnCatturaDati.setText(boLogic.getResource(160));
	
		// clienti
		btnRicercaClienti.setText(boLogic.getResource(28));
		btnInsClienti.setText(boLogic.getResource(14));
		btnIncassi.setText(boLogic.getResource(1));
		btnScadenze.setText(boLogic.getResource(156));
		btnEstrattoContoCliente.setText(boLogic.getResource(26));
		btnStoricoEstrattoConto.setText(boLogic.getResource(142));
	
		// fornitori
		btnRicercaFornitori.setText(boLogic.getResource(29));
		btnInsFornitori.setText(boLogic.getResource(15));
		btnPagamentoFornitori.setText(boLogic.getResource(21));
		btnPagamentoFornitoriSmart.setText(boLogic.getResource(206));
		btnStoricoPagamentoFornitori.setText(boLogic.getResource(163));
		
		// fatturazione
		btnRicercaFatture.setText(boLogic.getResource(143));
		btnEmissioneFatture.setText(boLogic.getResource(22));
		btnEmissioneAutoFatture.setText(boLogic.getResource(23));
		btnEmissioneFatturaLibera.setText(boLogic.getResource(48));
		btnGestioneFattureCosti.setText(boLogic.getResource(25));
		btnRicezioneAutoFatture.setText(boLogic.getResource(24));
		btnFattureElettroniche.setText(boLogic.getResource(182));
		btnFattureDaEmettere.setText(boLogic.getResource(161));
		btnFattureSmart.setText(boLogic.getResource(199));
		
		// cassa
		btnAperturaCassa.setText(boLogic.getResource(158));
		btnTipiMovimentiManuali.setText(boLogic.getResource(45));
		btnMovimentiManuali.setText(boLogic.getResource(43));
		btnCassa.setText(boLogic.getResource(19));
		
		// contabilita
		btnPrimaNota.setText(boLogic.getResource(18));
		btnRicercaMovimenti.setText(boLogic.getResource(145));
		btnExport.setText(boLogic.getResource(147));
		btnChiusuraAperturaConti.setText(boLogic.getResource(148));
		btnStampaBrogliaccioPrimaNota.setText(boLogic.getResource(149));
		btnStampaGiornaleContabile.setText(boLogic.getResource(150));
		btnStampaRegistroIva.setText(boLogic.getResource(151));
		btnStampaLiquidazioneIva.setText(boLogic.getResource(152));
		btnStampaProgressiviIva.setText(boLogic.getResource(153));
		btnStampaSaldoConti.setText(boLogic.getResource(154));
		btnStampaBilancio.setText(boLogic.getResource(155));
		btnCreditiIva.setText(boLogic.getResource(162));

		btnCoivaSupport.setText(boLogic.getResource(177));
		btnGestioneGiroconti.setText(boLogic.getResource(181));
		
		// reports
		btnStampeStatistiche.setText(boLogic.getResource(31));
		btnStampeStatisticheCoge.setText(boLogic.getResource(178));
		btnStampaMovSquadrati.setText(boLogic.getResource(32));
		btnPraticheCoge.setText(boLogic.getResource(208));
		
		// impostazioni generali
		btnAeroporti.setText(boLogic.getResource(72));
		btnAgenti.setText(boLogic.getResource(76));
		btnAssicurazioni.setText(boLogic.getResource(80));
		btnClassiTicket.setText(boLogic.getResource(63));
		btnCodiciStatistici.setText(boLogic.getResource(61));
		btnCodiciStatisticiSettore.setText(boLogic.getResource(73));
		btnCommesse.setText(boLogic.getResource(77));
		btnDestinazioni.setText(boLogic.getResource(64));
		btnDivisioni.setText(boLogic.getResource(67));
		btnDocumenti.setText(boLogic.getResource(74));
		btnTipoEstrattiConto.setText(boLogic.getResource(62));
		btnFornitoreVoucher.setText(boLogic.getResource(79));
		btnIntestazioni.setText(boLogic.getResource(146));
		btnModalitaPagamento.setText(boLogic.getResource(86));
		btnMotivazioniTariffa.setText(boLogic.getResource(65));
		btnNazioni.setText(boLogic.getResource(71));
		btnOverCommission.setText(boLogic.getResource(66));
		btnQuote.setText(boLogic.getResource(68));
		btnRichiesteParticolari.setText(boLogic.getResource(140));
		btnSerieBiglietti.setText(boLogic.getResource(78));
		btnTipoCamera.setText(boLogic.getResource(69));
		btnTipoDocumento.setText(boLogic.getResource(82));
		btnTipoNoleggio.setText(boLogic.getResource(83));
		btnTipoPrenotazione.setText(boLogic.getResource(84));
		btnTipoVarie.setText(boLogic.getResource(85));
		btnTrattamentoHotel.setText(boLogic.getResource(70));
		btnVaccinazioniProfilassi.setText(boLogic.getResource(75));
		btnVociFatture.setText(boLogic.getResource(205));

		// impostazioni contabilita
		btnAutomatismo74ter.setText(boLogic.getResource(98));
		btnAutomatismoCausaliContabili.setText(boLogic.getResource(99));
		btnAutomatismoConti.setText(boLogic.getResource(137));
		btnAutomatismoIva.setText(boLogic.getResource(97));
		btnCausaliContabili.setText(boLogic.getResource(92));
		btnCodiciIva.setText(boLogic.getResource(93));
		btnCondizioniPagamento.setText(boLogic.getResource(88));
		btnPianoconti.setText(boLogic.getResource(95));
		btnProfiliCommissioni.setText(boLogic.getResource(89));
		btnProfiliFee.setText(boLogic.getResource(90));
		btnRegistriIva.setText(boLogic.getResource(35));
		btnBanche.setText(boLogic.getResource(180));
		
		// utilita
		btnDatiAzienda.setText(boLogic.getResource(139));
		btnDatiFiliale.setText(boLogic.getResource(138));
		btnUtenti.setText(boLogic.getResource(110));
		btnConfigurazione.setText(boLogic.getResource(159));
		btnConfigurazioneAirPlus.setText(boLogic.getResource(164));
		btnRicalcoloPratiche.setText(boLogic.getResource(166));
		btnCheckOperativoCOntabile.setText(boLogic.getResource(174));
		btnHdUtility.setText(boLogic.getResource(173));
		btnImportExport.setText(boLogic.getResource(207));

		// One 48x48 Dimension is used for every menu icon; only btnRewind gets a different size,
		// 32x32, which matches its 32x32 bounds in jbInit.
		Dimension sizeicon = new Dimension(48,48);
		
		btnRewind.setIcon("exit",new Dimension(32,32));
		
		// main
		btnClienti.setIcon("user-check", sizeicon,0);
		// The third setIcon argument is passed through as given; across this method its values
		// stay between 0 and 7.
		btnFornitori.setIcon("user-tie", sizeicon,1);
		btnFatturazione.setIcon("fatturazione", sizeicon,2);
		btnPratiche.setIcon("pratiche", sizeicon,4);
		btnGestioneCassa.setIcon("cassa", sizeicon,5);
		btnContabilita.setIcon("contabilita", sizeicon,6);
		btnReports.setIcon("reports", sizeicon,1);
		btnImpostazioniGenerali.setIcon("cog", sizeicon,2);
		btnImpostazioniContabilita.setIcon("cog-coin", sizeicon, 3);
		btnUtilita.setIcon("utility", sizeicon,4);
		
		// pratiche
		btnRicercaPratica.setIcon("ricercapratica", sizeicon,0);
		btnInserimentoPratica.setIcon("inspratica", sizeicon,2);
		// btnPreventivi uses the same inspratica icon name as btnInserimentoPratica and differs
		// from it only in the third argument.
		btnPreventivi.setIcon("inspratica", sizeicon,3);
		btnCatturaDati.setIcon("tickets", sizeicon,4);
	
		// clienti
		btnRicercaClienti.setIcon("ricercaclienti", sizeicon,0);
		btnInsClienti.setIcon("inserimentoclienti", sizeicon,1);
		btnIncassi.setIcon("incassi", sizeicon,3);
		btnScadenze.setIcon("scadenziario", sizeicon,4);
		btnEstrattoContoCliente.setIcon("estratticonto", sizeicon,5);
		btnStoricoEstrattoConto.setIcon("storicoincassi", sizeicon,6);
	
		// fornitori
		btnRicercaFornitori.setIcon("ricercafornitori", sizeicon,0);
		btnInsFornitori.setIcon("inserimentofornitori", sizeicon,1);
		// Both supplier payment buttons reuse the incassi icon name of btnIncassi, and the history
		// button reuses storicoincassi as btnStoricoEstrattoConto does.
		btnPagamentoFornitori.setIcon("incassi", sizeicon,2);
		btnPagamentoFornitoriSmart.setIcon("incassi", sizeicon,3);
		btnStoricoPagamentoFornitori.setIcon("storicoincassi", sizeicon,4);
		
		// fatturazione
		btnRicercaFatture.setIcon("fatturazione", sizeicon,0);
		btnEmissioneFatture.setIcon("fatturazione", sizeicon,1);
		btnEmissioneAutoFatture.setIcon("fatturazione", sizeicon,2);
		btnEmissioneFatturaLibera.setIcon("fatturazione", sizeicon,3);
		btnGestioneFattureCosti.setIcon("fatturazione", sizeicon,4);
		btnRicezioneAutoFatture.setIcon("fatturazione", sizeicon,5);
		btnFattureElettroniche.setIcon("fatturazione", sizeicon,6);
		btnFattureDaEmettere.setIcon("fatturazione", sizeicon,7);
		btnFattureSmart.setIcon("fatturazione", sizeicon,0);
		
		// cassa
		btnAperturaCassa.setIcon("cassa", sizeicon,0);
		btnTipiMovimentiManuali.setIcon("cassa", sizeicon,1);
		btnMovimentiManuali.setIcon("cassa", sizeicon,2);
		btnCassa.setIcon("cassa", sizeicon,3);
		
		// contabilita
		btnPrimaNota.setIcon("contabilita", sizeicon,0);
		btnRicercaMovimenti.setIcon("contabilita", sizeicon,4);
		btnExport.setIcon("contabilita", sizeicon,2);
		btnChiusuraAperturaConti.setIcon("contabilita", sizeicon,3);
		btnStampaBrogliaccioPrimaNota.setIcon("contabilita", sizeicon,4);
		btnStampaGiornaleContabile.setIcon("contabilita", sizeicon,5);
		btnStampaRegistroIva.setIcon("contabilita", sizeicon,6);
		btnStampaLiquidazioneIva.setIcon("contabilita", sizeicon,7);
		btnStampaProgressiviIva.setIcon("contabilita", sizeicon,0);
		btnStampaSaldoConti.setIcon("contabilita", sizeicon,1);
		btnStampaBilancio.setIcon("contabilita", sizeicon,2);
		btnCreditiIva.setIcon("contabilita", sizeicon,3);

		btnCoivaSupport.setIcon("contabilita", sizeicon,5);
		btnGestioneGiroconti.setIcon("contabilita", sizeicon,6);
		
		// stampe
		btnStampeStatistiche.setIcon("reports", sizeicon,0);
		btnStampeStatisticheCoge.setIcon("reports", sizeicon,1);
		btnStampaMovSquadrati.setIcon("reports", sizeicon,2);
		btnPraticheCoge.setIcon("reports", sizeicon,2);
		
		// impostazioni generali
		btnAeroporti.setIcon("cog", sizeicon,0);
		btnAgenti.setIcon("cog", sizeicon,1);
		btnAssicurazioni.setIcon("cog", sizeicon,2);
		btnClassiTicket.setIcon("cog", sizeicon, 3);
		btnCodiciStatistici.setIcon("cog", sizeicon,4);
		btnCodiciStatisticiSettore.setIcon("cog",sizeicon,5);
		btnCommesse.setIcon("cog", sizeicon,6);
		btnDestinazioni.setIcon("cog", sizeicon,7);
		btnDivisioni.setIcon("cog",sizeicon,0);
		btnDocumenti.setIcon("cog",sizeicon,1);
		btnTipoEstrattiConto.setIcon("cog",sizeicon,2);
		btnFornitoreVoucher.setIcon("cog",sizeicon,3);
		btnIntestazioni.setIcon("cog",sizeicon,4);
		btnModalitaPagamento.setIcon("cog",sizeicon,5);
		btnMotivazioniTariffa.setIcon("cog",sizeicon,6);
		btnNazioni.setIcon("cog",sizeicon,7);
		btnOverCommission.setIcon("cog",sizeicon,0);
		btnQuote.setIcon("cog",sizeicon,1);
		btnRichiesteParticolari.setIcon("cog",sizeicon,2);
		btnSerieBiglietti.setIcon("cog",sizeicon,3);
		btnTipoCamera.setIcon("cog",sizeicon,4);
		btnTipoDocumento.setIcon("cog",sizeicon,5);
		btnTipoNoleggio.setIcon("cog",sizeicon,6);
		btnTipoPrenotazione.setIcon("cog",sizeicon,7);
		btnTipoVarie.setIcon("cog",sizeicon,0);
		btnTrattamentoHotel.setIcon("cog",sizeicon,1);
		btnVaccinazioniProfilassi.setIcon("cog",sizeicon,2);
		btnVociFatture.setIcon("cog",sizeicon,3);
		
		// impostazioni contabilita
		btnAutomatismo74ter.setIcon("cog-coin",sizeicon,0);
		btnAutomatismoCausaliContabili.setIcon("cog-coin",sizeicon, 1);
		btnAutomatismoConti.setIcon("cog-coin",sizeicon,2);
		btnAutomatismoIva.setIcon("cog-coin",sizeicon,3);
		btnCausaliContabili.setIcon("cog-coin",sizeicon,4);
		btnCodiciIva.setIcon("cog-coin",sizeicon,5);
		btnCondizioniPagamento.setIcon("cog-coin",sizeicon,6);
		btnPianoconti.setIcon("cog-coin", sizeicon,7);
		btnProfiliCommissioni.setIcon("cog-coin", sizeicon,0);
		btnProfiliFee.setIcon("cog-coin", sizeicon,1);
		btnRegistriIva.setIcon("cog-coin", sizeicon,2);
		btnBanche.setIcon("cog-coin", sizeicon, 3);
		
		// Utilita
		btnDatiAzienda.setIcon("utilita",sizeicon,0);
		btnDatiFiliale.setIcon("utilita",sizeicon,1);
		btnUtenti.setIcon("utilita",sizeicon,2);
		btnConfigurazione.setIcon("utilita",sizeicon,3);
		btnConfigurazioneAirPlus.setIcon("utilita",sizeicon,4);
		btnRicalcoloPratiche.setIcon("utilita",sizeicon,5);
		btnCheckOperativoCOntabile.setIcon("utilita",sizeicon,6);
		btnHdUtility.setIcon("utilita",sizeicon,7);
		btnImportExport.setIcon("utilita",sizeicon,0);
	}

	
	/**
	 * Builds the component tree with absolute positioning. It fills each page with its buttons,
	 * lays out the header, wraps pannelloMain in scrollMain, then adds the login panel, header,
	 * scroll pane and title bar to this panel, and only then notifies boLogic. The constructor
	 * calls it once.
	 */
	public void jbInit(){
		// With a null layout, nothing is positioned automatically; the header, the scroll pane and
		// this panel itself each get explicit bounds further down.
		setLayout(null);
		// Spacing value passed unchanged to the setRowAndGap call of every page.
		int gap = 15;
		
		// pannello principale
		pannelloMain.setLayout(null);
		// Every page gets the same 800, 140 and gap values. Only the third argument differs: 1 for
		// pratiche, fornitori, cassa and reports, 2 for clienti, fatturazione, magazzino and
		// utilita, 3 for main and impostazioni contabilita, 4 for contabilita and 7 for
		// impostazioni generali.
		pannelloMain.setRowAndGap(800, 140, 3, gap);
		// Buttons are passed to the page in the order of these calls; the main page receives the
		// ten section buttons with btnPratiche fourth.
		pannelloMain.addButton(btnClienti);
		pannelloMain.addButton(btnFornitori);
		pannelloMain.addButton(btnFatturazione);
		pannelloMain.addButton(btnPratiche);
		pannelloMain.addButton(btnGestioneCassa);
		pannelloMain.addButton(btnContabilita);
		pannelloMain.addButton(btnReports);
		pannelloMain.addButton(btnImpostazioniGenerali);
		pannelloMain.addButton(btnImpostazioniContabilita);
		pannelloMain.addButton(btnUtilita);
		
		// pannello pratiche
		pannelloPratiche.setLayout(null);
		pannelloPratiche.setRowAndGap(800, 140, 1, gap);
		pannelloPratiche.addButton(btnRicercaPratica);
		pannelloPratiche.addButton(btnInserimentoPratica);
		pannelloPratiche.addButton(btnPreventivi);
		pannelloPratiche.addButton(btnCatturaDati);
		
		// pannello clienti
		pannelloClienti.setLayout(null);
		pannelloClienti.setRowAndGap(800, 140, 2, gap);
		pannelloClienti.addButton(btnRicercaClienti);
		pannelloClienti.addButton(btnInsClienti);
		pannelloClienti.addButton(btnIncassi);
		pannelloClienti.addButton(btnScadenze);
		pannelloClienti.addButton(btnEstrattoContoCliente);
		pannelloClienti.addButton(btnStoricoEstrattoConto);
		
		// pannello fornitori
		pannelloFornitori.setLayout(null);
		pannelloFornitori.setRowAndGap(800, 140, 1, gap);
		pannelloFornitori.addButton(btnRicercaFornitori);
		pannelloFornitori.addButton(btnInsFornitori);
		pannelloFornitori.addButton(btnPagamentoFornitori);
		pannelloFornitori.addButton(btnPagamentoFornitoriSmart);
		pannelloFornitori.addButton(btnStoricoPagamentoFornitori);
		
		// pannello fatturazione
		pannelloFatturazione.setLayout(null);
		// Fatturazione receives its page settings here, but its nine buttons are added only after
		// the magazzino setup that follows.
		pannelloFatturazione.setRowAndGap(800, 140, 2, gap);
		
		// pannello magazzino
		pannelloMagazzino.setLayout(null);
		pannelloMagazzino.setRowAndGap(800, 140, 2, gap);
		
		// finisci fatturazione
		pannelloFatturazione.addButton(btnRicercaFatture);
		// Nine invoicing buttons in total, btnFattureSmart last.
		pannelloFatturazione.addButton(btnEmissioneFatture);
		pannelloFatturazione.addButton(btnEmissioneAutoFatture);
		pannelloFatturazione.addButton(btnEmissioneFatturaLibera);
		pannelloFatturazione.addButton(btnGestioneFattureCosti);
		pannelloFatturazione.addButton(btnRicezioneAutoFatture);
		pannelloFatturazione.addButton(btnFattureElettroniche);
		pannelloFatturazione.addButton(btnFattureDaEmettere);
		pannelloFatturazione.addButton(btnFattureSmart);
		
		// finisci magazzino
		pannelloMagazzino.setLayout(null);
		pannelloMagazzino.setRowAndGap(800, 140, 2, gap);
		
		// pannello cassa
		pannelloGestioneCassa.setLayout(null);
		pannelloGestioneCassa.setRowAndGap(800, 140, 1, gap);
		pannelloGestioneCassa.addButton(btnAperturaCassa);
		pannelloGestioneCassa.addButton(btnTipiMovimentiManuali);
		pannelloGestioneCassa.addButton(btnMovimentiManuali);
		pannelloGestioneCassa.addButton(btnCassa);
		
		// pannello contabilita
		pannelloContabilita.setLayout(null);
		// The twelve buttons below plus btnCoivaSupport and btnGestioneGiroconti give this page
		// fourteen buttons, the second largest after impostazioni generali.
		pannelloContabilita.setRowAndGap(800, 140, 4, gap);
		pannelloContabilita.addButton(btnPrimaNota);
		pannelloContabilita.addButton(btnRicercaMovimenti);
		pannelloContabilita.addButton(btnExport);
		pannelloContabilita.addButton(btnChiusuraAperturaConti);
		pannelloContabilita.addButton(btnStampaBrogliaccioPrimaNota);
		pannelloContabilita.addButton(btnStampaGiornaleContabile);
		pannelloContabilita.addButton(btnStampaRegistroIva);
		pannelloContabilita.addButton(btnStampaLiquidazioneIva);
		pannelloContabilita.addButton(btnStampaProgressiviIva);
		pannelloContabilita.addButton(btnStampaSaldoConti);
		pannelloContabilita.addButton(btnStampaBilancio);
		pannelloContabilita.addButton(btnCreditiIva);
		
		pannelloContabilita.addButton(btnCoivaSupport);
		pannelloContabilita.addButton(btnGestioneGiroconti);
		
		// pannello reports
		pannelloReports.setLayout(null);
		pannelloReports.setRowAndGap(800, 140, 1, gap);
		pannelloReports.addButton(btnStampeStatistiche);
		pannelloReports.addButton(btnStampeStatisticheCoge);
		pannelloReports.addButton(btnStampaMovSquadrati);
		pannelloReports.addButton(btnPraticheCoge);
		
		// pannello impostazioni generali
		pannelloImpostazioniGenerali.setLayout(null);
		// Largest page: twenty-eight buttons are added below, one per general settings table.
		pannelloImpostazioniGenerali.setRowAndGap(800, 140, 7, gap);
		pannelloImpostazioniGenerali.addButton(btnAeroporti);
		pannelloImpostazioniGenerali.addButton(btnAgenti);
		pannelloImpostazioniGenerali.addButton(btnAssicurazioni);
		pannelloImpostazioniGenerali.addButton(btnClassiTicket);
		pannelloImpostazioniGenerali.addButton(btnCodiciStatistici);
		pannelloImpostazioniGenerali.addButton(btnCodiciStatisticiSettore);
		pannelloImpostazioniGenerali.addButton(btnCommesse);
		pannelloImpostazioniGenerali.addButton(btnDestinazioni);
		pannelloImpostazioniGenerali.addButton(btnDivisioni);
		pannelloImpostazioniGenerali.addButton(btnDocumenti);
		pannelloImpostazioniGenerali.addButton(btnTipoEstrattiConto);
		pannelloImpostazioniGenerali.addButton(btnFornitoreVoucher);
		pannelloImpostazioniGenerali.addButton(btnIntestazioni);
		pannelloImpostazioniGenerali.addButton(btnModalitaPagamento);
		pannelloImpostazioniGenerali.addButton(btnMotivazioniTariffa);
		pannelloImpostazioniGenerali.addButton(btnNazioni);
		pannelloImpostazioniGenerali.addButton(btnOverCommission);
		pannelloImpostazioniGenerali.addButton(btnQuote);
		pannelloImpostazioniGenerali.addButton(btnRichiesteParticolari);
		pannelloImpostazioniGenerali.addButton(btnSerieBiglietti);
		pannelloImpostazioniGenerali.addButton(btnTipoCamera);
		pannelloImpostazioniGenerali.addButton(btnTipoDocumento);
		pannelloImpostazioniGenerali.addButton(btnTipoNoleggio);
		pannelloImpostazioniGenerali.addButton(btnTipoPrenotazione);
		pannelloImpostazioniGenerali.addButton(btnTipoVarie);
		pannelloImpostazioniGenerali.addButton(btnTrattamentoHotel);
		pannelloImpostazioniGenerali.addButton(btnVaccinazioniProfilassi);
		pannelloImpostazioniGenerali.addButton(btnVociFatture);
		
		// pannello impostazioni contabilita
		pannelloImpostazioniContabilita.setLayout(null);
		pannelloImpostazioniContabilita.setRowAndGap(800, 140, 3, gap);
		pannelloImpostazioniContabilita.addButton(btnAutomatismo74ter);
		pannelloImpostazioniContabilita.addButton(btnAutomatismoCausaliContabili);
		pannelloImpostazioniContabilita.addButton(btnAutomatismoConti);
		pannelloImpostazioniContabilita.addButton(btnAutomatismoIva);
		pannelloImpostazioniContabilita.addButton(btnCausaliContabili);
		pannelloImpostazioniContabilita.addButton(btnCodiciIva);
		pannelloImpostazioniContabilita.addButton(btnCondizioniPagamento);
		pannelloImpostazioniContabilita.addButton(btnPianoconti);
		pannelloImpostazioniContabilita.addButton(btnProfiliCommissioni);
		pannelloImpostazioniContabilita.addButton(btnProfiliFee);
		pannelloImpostazioniContabilita.addButton(btnRegistriIva);
		pannelloImpostazioniContabilita.addButton(btnBanche);
		
		// pannello utilita
		pannelloUtilita.setLayout(null);
		// Nine buttons are added, but SetButton hides the last three unless SUPER is exactly 10,
		// leaving six visible for every other user.
		pannelloUtilita.setRowAndGap(800, 140, 2, gap);
		pannelloUtilita.addButton(btnDatiAzienda);
		pannelloUtilita.addButton(btnDatiFiliale);
		pannelloUtilita.addButton(btnUtenti);
		pannelloUtilita.addButton(btnConfigurazione);
		pannelloUtilita.addButton(btnConfigurazioneAirPlus);
		pannelloUtilita.addButton(btnRicalcoloPratiche);
		pannelloUtilita.addButton(btnCheckOperativoCOntabile);
		pannelloUtilita.addButton(btnHdUtility);
		pannelloUtilita.addButton(btnImportExport);
			
		// pannello header
		lblAzienda.setBounds(new Rectangle(200, 0, 400, 20));
		// The three identity labels share x 200 and width 400, which centres them in the 800-pixel
		// header (200 + 400 + 200), and are stacked 25 pixels apart at y 0, 25 and 50.
		lblAzienda.setHorizontalAlignment(SwingUtilities.CENTER);
		pannelloHeader.add(lblAzienda, null);
		lblFiliale.setBounds(new Rectangle(200, 25, 400, 20));
		lblFiliale.setHorizontalAlignment(SwingUtilities.CENTER);
		pannelloHeader.add(lblFiliale, null);
		lblOperator.setBounds(new Rectangle(200, 50, 400, 20));
		lblOperator.setHorizontalAlignment(SwingUtilities.CENTER);
		pannelloHeader.add(lblOperator, null);
		// Year row at y 75: the label spans x 240 to 360, the number field 365 to 425 and the
		// refresh button 430 to 560, with 5 pixels between each pair.
		lblAnno.setBounds(new Rectangle(240, 75, 120, 20));
		pannelloHeader.add(lblAnno, null);
		snuAnno.setBounds(new Rectangle(365, 75, 60, 20));
		pannelloHeader.add(snuAnno, null);
		btnRefreshAnno.setBounds(new Rectangle(430,75,130,25));
		pannelloHeader.add(btnRefreshAnno, null);
		// Sits alone at the left edge, x 10 to 42, away from the year controls that start at 240.
		btnRewind.setBounds(new Rectangle(10,75,32,32));
		pannelloHeader.add(btnRewind, null);
		// Spans x 650 to 800, so it ends exactly at the header's right edge.
		lblServer.setBounds(new Rectangle(650,75,150,20));
		pannelloHeader.add(lblServer, null);
		
		// These calls run only after every page has received all of its buttons, so each page
		// already holds its complete set when setPanelReBounds is called; placing them before the
		// addButton lines would run them on partly filled pages.
		pannelloMain.setPanelReBounds();
		pannelloPratiche.setPanelReBounds();
		pannelloClienti.setPanelReBounds();
		pannelloFornitori.setPanelReBounds();
		pannelloFatturazione.setPanelReBounds();
		pannelloMagazzino.setPanelReBounds();
		pannelloGestioneCassa.setPanelReBounds();
		pannelloContabilita.setPanelReBounds();
		pannelloReports.setPanelReBounds();
		pannelloImpostazioniGenerali.setPanelReBounds();
		pannelloImpostazioniContabilita.setPanelReBounds();
		pannelloUtilita.setPanelReBounds();
		// Every page except pannelloMain is hidden; pannelloMain is set visible only after the map
		// below has been filled.
		pannelloPratiche.setVisible(false);
		pannelloClienti.setVisible(false);
		pannelloFornitori.setVisible(false);
		pannelloFatturazione.setVisible(false);
		pannelloMagazzino.setVisible(false);
		pannelloGestioneCassa.setVisible(false);
		pannelloContabilita.setVisible(false);
		pannelloReports.setVisible(false);
		pannelloImpostazioniGenerali.setVisible(false);
		pannelloImpostazioniContabilita.setVisible(false);
		pannelloUtilita.setVisible(false);
		
		
		// Keys come from getName(), so any lookup in pannelli must use the name the page reports.
		pannelli.put(pannelloMain.getName(), pannelloMain);
		pannelli.put(pannelloPratiche.getName(),pannelloPratiche);
		pannelli.put(pannelloClienti.getName(),pannelloClienti);
		pannelli.put(pannelloFornitori.getName(),pannelloFornitori);
		pannelli.put(pannelloFatturazione.getName(),pannelloFatturazione);
		pannelli.put(pannelloMagazzino.getName(),pannelloMagazzino);
		pannelli.put(pannelloGestioneCassa.getName(),pannelloGestioneCassa);
		pannelli.put(pannelloContabilita.getName(),pannelloContabilita);
		pannelli.put(pannelloReports.getName(),pannelloReports);
		pannelli.put(pannelloImpostazioniGenerali.getName(),pannelloImpostazioniGenerali);
		pannelli.put(pannelloImpostazioniContabilita.getName(),pannelloImpostazioniContabilita);
		pannelli.put(pannelloUtilita.getName(),pannelloUtilita);
		
		// solo main e' visbile ed e' quello impostato come default
		pannelloMain.setVisible(true);
		
		// A new JViewport gets pannelloMain as its view and is then installed in the scroll pane;
		// no other page is set as the view here.
		scrollMain = new GpsScrollPane();
		JViewport viewport = new JViewport();
		
		viewport.setView(pannelloMain);
		scrollMain.setViewport(viewport);
		// The scroll pane is 800 pixels wide and never scrolls sideways; a vertical bar appears
		// only when the view is taller than the visible area.
		scrollMain.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollMain.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		// init pannello di finestra & menu di fondo
		pannelloLogin.setLayout(null);
		// The login panel is the first direct child, so in standard Swing z-order it is painted
		// above the children added after it wherever they overlap.
		add(pannelloLogin,null);
		
		// The header covers y 25 to 160 and the scroll pane y 135 to 585, so they overlap by 25
		// pixels. Because the header is added first it sits above the scroll pane in standard
		// z-order, and setOpaque(false) lets the scroll pane show through wherever the header
		// draws nothing.
		pannelloHeader.setBounds(new Rectangle(0,25,800,135));
		// Header and scroll pane both start hidden while the title reads Login.
		pannelloHeader.setVisible(false);
		pannelloHeader.setLayout(null);
		pannelloHeader.setOpaque(false);
		add(pannelloHeader,null);
		
		scrollMain.setBounds(new Rectangle(0,135,800,450));
		scrollMain.setVisible(false);
		add(scrollMain,null);
		
		// Outer size is 800x596; the scroll pane ends at y 585, which leaves 11 pixels of this
		// panel below it.
		setBounds(new Rectangle(0,0,800,596));
		// The title bar is the last child added, so in standard z-order it is painted below the
		// others where they overlap.
		titleBar.setTitolo("Login");
		titleBar.setAlign(SwingConstants.CENTER);
		add(titleBar,null);
		
		// Called as the last step, so boLogic is notified only after every child, page and map
		// entry exists.
		boLogic.InitializeComponentsTerminated();
	}
	
	/**
	 * Calls SetButton on every GpsButtonGraphics field; the header's GpsButton controls are not
	 * included. Each call reads only its own button and fMain.frame, so the order here does not
	 * change the result. All function buttons except the ten section buttons read fMain.frame, so
	 * that field must be set before this runs.
	 */
	public void buttonsInit(){

		SetButton(btnPratiche);
		SetButton(btnClienti);
		SetButton(btnFornitori);
		SetButton(btnFatturazione);
		SetButton(btnGestioneCassa);
		SetButton(btnContabilita);
		SetButton(btnReports);
		SetButton(btnImpostazioniGenerali);
		SetButton(btnImpostazioniContabilita);
		SetButton(btnUtilita);
		
		SetButton(btnInserimentoPratica);
		SetButton(btnPreventivi);
		SetButton(btnInsClienti);
		SetButton(btnIncassi);
		SetButton(btnInsFornitori);
		SetButton(btnEmissioneFatture);
		SetButton(btnEmissioneAutoFatture);
		SetButton(btnEmissioneFatturaLibera);
		SetButton(btnRicezioneAutoFatture);
		SetButton(btnGestioneFattureCosti);
		SetButton(btnPagamentoFornitori);
		SetButton(btnPagamentoFornitoriSmart);
		
		SetButton(btnCatturaDati);
		SetButton(btnFattureElettroniche);
		
		SetButton(btnRicercaPratica);
		SetButton(btnRicercaClienti);
		SetButton(btnRicercaFornitori);
		SetButton(btnRicercaFatture);
	
		SetButton(btnFattureDaEmettere);
		SetButton(btnFattureSmart);
		SetButton(btnScadenze);
		SetButton(btnStoricoPagamentoFornitori);
		SetButton(btnEstrattoContoCliente);
		
		SetButton(btnStampeStatistiche);
		SetButton(btnStampeStatisticheCoge);
		SetButton(btnStampaMovSquadrati);
		SetButton(btnPraticheCoge);

		SetButton(btnStoricoEstrattoConto);
		
		SetButton(btnAeroporti);
		SetButton(btnAgenti);
		SetButton(btnAssicurazioni);
		SetButton(btnClassiTicket);
		SetButton(btnCodiciStatistici);
		SetButton(btnCodiciStatisticiSettore);
		SetButton(btnCommesse);
		SetButton(btnDestinazioni);
		SetButton(btnDivisioni);
		SetButton(btnDocumenti);
		SetButton(btnTipoEstrattiConto);
		SetButton(btnFornitoreVoucher);
		SetButton(btnIntestazioni);
		SetButton(btnModalitaPagamento);
		SetButton(btnMotivazioniTariffa);
		SetButton(btnNazioni);
		SetButton(btnOverCommission);
		SetButton(btnQuote);
		SetButton(btnRichiesteParticolari);
		SetButton(btnSerieBiglietti);
		SetButton(btnTipoCamera);
		SetButton(btnTipoDocumento);
		SetButton(btnTipoNoleggio);
		SetButton(btnTipoPrenotazione);
		SetButton(btnTipoVarie);
		SetButton(btnTrattamentoHotel);
		SetButton(btnVaccinazioniProfilassi);
		SetButton(btnVociFatture);
		
		SetButton(btnAperturaCassa);
		SetButton(btnMovimentiManuali);
		SetButton(btnTipiMovimentiManuali);
		SetButton(btnCassa);
		
		SetButton(btnAutomatismo74ter);
		SetButton(btnAutomatismoCausaliContabili);
		SetButton(btnAutomatismoConti);
		SetButton(btnAutomatismoIva);
		SetButton(btnCausaliContabili);
		SetButton(btnCodiciIva);
		SetButton(btnCondizioniPagamento);
		SetButton(btnPianoconti);
		SetButton(btnProfiliCommissioni);
		SetButton(btnProfiliFee);
		SetButton(btnRegistriIva);
		SetButton(btnBanche);
		
		SetButton(btnPrimaNota);
		SetButton(btnRicercaMovimenti);
		SetButton(btnExport);
		SetButton(btnChiusuraAperturaConti);
		SetButton(btnStampaBrogliaccioPrimaNota);
		SetButton(btnStampaGiornaleContabile);
		SetButton(btnStampaRegistroIva);
		SetButton(btnStampaLiquidazioneIva);
		SetButton(btnStampaProgressiviIva);
		SetButton(btnStampaSaldoConti);
		SetButton(btnStampaBilancio);
		SetButton(btnCreditiIva);
		SetButton(btnCoivaSupport);
		SetButton(btnGestioneGiroconti);
		
		SetButton(btnDatiAzienda);
		SetButton(btnDatiFiliale);
		SetButton(btnUtenti);
		SetButton(btnConfigurazione);
		SetButton(btnConfigurazioneAirPlus);
		SetButton(btnRicalcoloPratiche);
		SetButton(btnCheckOperativoCOntabile);
		SetButton(btnHdUtility);
		SetButton(btnImportExport);
	}
	
	/**
	 * Places the text below the icon and centres it, then takes the first branch whose button list
	 * contains btn, compared by reference, and passes true or false to Disable according to that
	 * branch's check. A button that matches no branch only gets its text positions, and its
	 * enabled state is left as it was.
	 */
	void SetButton(GpsButtonGraphics btn) {
		btn.setVerticalTextPosition(SwingConstants.BOTTOM);
		btn.setHorizontalTextPosition(SwingConstants.CENTER);
		
		// The ten section buttons are never gated, so any user can open every page, even one on
		// which all of the buttons end up disabled.
		if (btn==btnPratiche) {
			btn.Disable(false);					
		} else if (btn==btnClienti) {
			btn.Disable(false);					
		} else if (btn==btnFornitori) {
			btn.Disable(false);					
		} else if (btn==btnFatturazione) {
			btn.Disable(false);					
		} else if (btn==btnGestioneCassa) {
			btn.Disable(false);					
		} else if (btn==btnContabilita) {
			btn.Disable(false);					
		} else if (btn==btnReports) {
			btn.Disable(false);					
		} else if (btn==btnImpostazioniGenerali) {
			btn.Disable(false);					
		} else if (btn==btnImpostazioniContabilita) {
			btn.Disable(false);					
		} else if (btn==btnUtilita) {
			btn.Disable(false);					
		} else if (btn==btnRicercaPratica) {
			// Direct checks like this one read ADV and skip the SUPER shortcut of isInPermitted: a
			// user with SUPER 10 but ADV 0 still gets these buttons disabled.
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnInserimentoPratica) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnPreventivi) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnCatturaDati) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnRicercaClienti || btn==btnInsClienti
					 || btn==btnEstrattoContoCliente || btn==btnStoricoEstrattoConto) {
			// With SUPER not equal to 10, these four client buttons need role ADV and an ADV
			// permission above 0.
			if (isInPermitted("ADV", "ADV", 0)) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnIncassi || btn==btnScadenze) {
			// Incassi and Scadenze require role SMART instead of ADV, with the same ADV-above-0
			// module test.
			if (isInPermitted("SMART", "ADV", 0)) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnRicercaFornitori || btn==btnInsFornitori || btn==btnPagamentoFornitori || btn==btnStoricoPagamentoFornitori) {
			if (isInPermitted("ADV", "ADV", 0)) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnPagamentoFornitoriSmart) {
			// The smart payment button follows the same SMART role rule as Incassi, while the
			// other four supplier buttons above require role ADV.
			if (isInPermitted("SMART", "ADV", 0)) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnRicercaFatture || btn==btnEmissioneFatture || btn==btnEmissioneAutoFatture || btn==btnEmissioneFatturaLibera 
			    || btn==btnGestioneFattureCosti || btn==btnRicezioneAutoFatture || btn==btnFattureDaEmettere) {
			if (isInPermitted("ADV", "ADV", 0)) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnFattureElettroniche) {
			// Electronic invoices require role FEAUTO plus ADV above 0.
			if (isInPermitted("FEAUTO", "ADV", 0)) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnFattureSmart) {
			// Same SMART role rule as Incassi, unlike the other invoicing buttons, which require
			// role ADV.
			if (isInPermitted("SMART", "ADV", 0)) {
				btn.Disable(false);
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnAperturaCassa || btn==btnTipiMovimentiManuali || btn==btnMovimentiManuali || btn==btnCassa) {
			// The four cash buttons use the direct ADV-above-0 test, so SUPER 10 alone does not
			// enable them.
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnPrimaNota || btn==btnRicercaMovimenti || btn==btnExport || btn==btnChiusuraAperturaConti 
				|| btn==btnStampaBrogliaccioPrimaNota || btn==btnStampaGiornaleContabile || btn==btnStampaLiquidazioneIva
				|| btn==btnStampaProgressiviIva || btn==btnStampaSaldoConti || btn==btnStampaBilancio
				|| btn==btnCreditiIva || btn==btnGestioneGiroconti || btn==btnStampaRegistroIva) 	{
			// Role GPSCOGE and COGE above 4: with the role held, COGE 4 disables these buttons and
			// COGE 5 enables them, unless SUPER is 10, in which case they are always enabled.
			if (isInPermitted("GPSCOGE", "COGE", 4)) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnStampeStatistiche || btn==btnStampeStatisticheCoge || btn==btnStampaMovSquadrati) {
			// Direct COGE-above-0 test with no SUPER shortcut and no role requirement.
			if (fMain.frame.getPermissions("COGE")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnPraticheCoge) {
			// Both conditions must hold: COGE above 0 and role ONLINE; SUPER 10 alone does not
			// enable this button.
			if (fMain.frame.getPermissions("COGE")>0 && fMain.frame.hasRole("ONLINE")) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnAeroporti) {
			// Each branch from here through the general settings buttons repeats the same direct
			// ADV-above-0 test, for one or two buttons at a time.
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnAgenti) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnAssicurazioni) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnClassiTicket) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnCodiciStatistici) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnCodiciStatisticiSettore) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnCommesse) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnDestinazioni) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnDivisioni) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnDocumenti) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnTipoEstrattiConto) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnFornitoreVoucher) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnIntestazioni) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnModalitaPagamento) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnMotivazioniTariffa) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnNazioni) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnOverCommission) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnQuote) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnRichiesteParticolari) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnSerieBiglietti) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnTipoCamera) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnTipoDocumento) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnTipoNoleggio) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnTipoPrenotazione) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnTipoVarie) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnTrattamentoHotel) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnVaccinazioniProfilassi || btn==btnVociFatture) {
			if (fMain.frame.getPermissions("ADV")>0) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnAutomatismo74ter || btn==btnAutomatismoCausaliContabili || btn==btnAutomatismoConti || btn==btnAutomatismoIva 
				|| btn==btnCausaliContabili || btn==btnCondizioniPagamento 
			|| btn==btnPianoconti || btn==btnProfiliCommissioni || btn==btnProfiliFee
			|| btn==btnBanche) {
			// Same GPSCOGE role and COGE-above-4 rule as the accounting page buttons.
			if (isInPermitted("GPSCOGE", "COGE", 4)) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}	
		} else if (btn==btnRegistriIva || btn==btnCodiciIva) {
			// No role is named here, and the module test is COGE above 4.
			if (isInPermitted(null, "COGE", 4)) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnConfigurazione || btn==btnConfigurazioneAirPlus || btn==btnRicalcoloPratiche) {
			// COGE must exceed 5, one step stricter than the threshold of 4 used for the
			// accounting buttons, and role ADV is named.
			if (isInPermitted("ADV", "COGE", 5)) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}	
		} else if (btn==btnUtenti) {
			// No role is named; ADV must be above 0.
			if (isInPermitted(null, "ADV",0)) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}	
		} else if (btn==btnDatiAzienda || btn==btnDatiFiliale) {
			// No role is named; COGE must be above 4, the same threshold as the accounting
			// settings.
			if (isInPermitted(null, "COGE", 4)) {
				btn.Disable(false);					
			} else {
				btn.Disable(true);					
			}
		} else if (btn==btnCheckOperativoCOntabile || btn==btnHdUtility || btn==btnImportExport) {
			// Requires SUPER to be exactly 10. This is the only branch that also sets visibility,
			// so with SUPER 9 these three buttons are both hidden and disabled.
			if (fMain.frame.getPermissions("SUPER")==10) {
				btn.setVisible(true);
				btn.Disable(false);					
			} else {
				btn.setVisible(false);
				btn.Disable(true);	
			}
		}
			
		
	}
	
	// controllo di role e di modulo permissions
	private boolean isInPermitted(String role, String module, int permission) {
		// SUPER equal to 10 returns true before any role or module test, which is why buttons
		// checked through this method are always enabled for such users.
		if (fMain.frame.getPermissions("SUPER")==10) return true;
		// A role counts only when boTemplate.isEmpty reports it as non-empty; if that role is not
		// held, the result is false whatever the module permission.
		if (!boTemplate.isEmpty(role)) {
			if (!fMain.frame.hasRole(role)) return false;
		}
		// The comparison is strictly greater: with threshold 4, COGE 4 returns false and COGE 5
		// returns true; with threshold 0, any ADV above 0 passes.
		if (fMain.frame.getPermissions(module)>permission) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Forwards to the eng object held by boLogic; nothing else happens in this panel.
	 */
	@Override
	public void Activate() {
		((boMenuPrincipaleNew)boLogic).eng.Activate();
	}
	
	/**
	 * Forwards to the eng object of boLogic, in the same way as Activate.
	 */
	@Override
 	public void Reactivate() {
		((boMenuPrincipaleNew)boLogic).eng.Reactivate();  
	}
	
	/**
	 * scrollMain is assigned in jbInit, which the constructor always runs, so it is set before any
	 * outside caller can reach this method.
	 */
	public void refreshScrollPane(){
		scrollMain.refreshCurrent();
	}
	
	/**
	 * Only delegates to the superclass, so sizing behaves exactly as GpsPanel defines it.
	 */
	@Override
	public void setSize(int x, int y){
		super.setSize(x, y);
	}
	
	
}
