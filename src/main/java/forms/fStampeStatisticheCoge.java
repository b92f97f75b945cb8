/*
 * Builds the Swing panel for statistics printouts: filter controls, option toggles, three export
 * buttons and an exit button. All behaviour is delegated to a boStampeStatisticheCoge object
 * created in the constructor. The constructor first lets jbInit place the top-level components. It
 * then tells that logic object whether initialisation finished or which exception stopped it.
 * Later, applyResources pulls every caption from numbered resources through the same object, and
 * Activate forwards activation to the object's eng member. jbInit places only the buttons, the
 * tabbed pane and the title bar directly on this panel. The two inner panels get bounds there but
 * join the tabbed pane only when applyResources adds them as tabs.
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
 * Panel hosted by an fMain parent, passed straight to the GpsPanel constructor. Layout is
 * absolute, so every visible component needs explicit bounds to appear in a useful position.
 */
public class fStampeStatisticheCoge extends GpsPanel {

   /**
    * Fixed stream identifier for Java serialization; changing it makes instances serialized with
    * the old value fail to deserialize.
    */
   private static final long serialVersionUID = 5708805810296613396L;

   /**
    * Assigned once in the constructor right after super(parent). Every caption lookup, both
    * initialisation callbacks and Activate go through it, so it must exist before applyResources
    * or Activate runs.
    */
   boStampeStatisticheCoge boLogic;
	/**
	 * Receives its title from resource 0 in applyResources. jbInit adds it with no bounds, so
	 * under the null layout it shows only at whatever bounds GpsHeader gives itself.
	 */
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Gets its bounds in jbInit but holds no tabs until applyResources adds the two panels
	 * declared next.
	 */
	GpsTabbedPane tp = new GpsTabbedPane();
	/**
	 * Both tab panels use a null layout, so any component later placed on them needs absolute
	 * bounds relative to the panel.
	 */
	GpsPanel pnlConsuntivoOperazioniIva = new GpsPanel();
	GpsPanel pnlRiepilogoPraticheCoge = new GpsPanel();
	/**
	 * Every control below is built during field initialisation, before the constructor body runs.
	 * Captions come later from applyResources, so a freshly constructed label shows no text until
	 * that call.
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
	GpsLabel lblDataRegistrazioneDal = new GpsLabel();
	GpsLabel lblDataCompetenzaDal = new GpsLabel();
	GpsLabel lblDataRegistrazioneAl = new GpsLabel();
	GpsLabel lblDataCompetenzaAl = new GpsLabel();
	/**
	 * Date range fields come in pairs that share a label pattern. Each pair has its own caption
	 * entries in applyResources, though some end-of-range labels reuse one resource index.
	 */
	GpsDate sdaDataRegistrazioneDal = new GpsDate();
	GpsDate sdaDataRegistrazioneAl = new GpsDate();
	GpsDate sdaDataCompetenzaDal = new GpsDate();
	GpsDate sdaDataCompetenzaAl = new GpsDate();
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
	GpsLabel lblCap = new GpsLabel();
	GpsLabel lblDivisioniClienti = new GpsLabel();
	GpsLabel lblDivisioniClienti1 = new GpsLabel();
	GpsLabel lblDivisioniClienti2 = new GpsLabel();
	/**
	 * Combo fields are created empty here. Nothing in this class fills them, so their contents
	 * depend on code outside this panel.
	 */
	ComboData cmbFiliale = new ComboData();
	ComboData cmbMastro = new ComboData();
	ComboData cmbCliente = new ComboData();
	ComboData cmbClientePrimario = new ComboData();
	ComboData cmbConto = new ComboData();
	ComboData cmbFornitore = new ComboData();
	ComboData cmbClientePasseggero = new ComboData();
	GpsText stxPasseggero = new GpsText();
	ComboData cmbSottoconto = new ComboData();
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
	ComboData cmbAnno = new ComboData();
	GpsText stxAnnoP1 = new GpsText();
	GpsLabel lblAnno = new GpsLabel();
	GpsLabel lblAnnoP1 = new GpsLabel();
	ComboData cmbOperatore = new ComboData();
	GpsLabel lblCassa = new GpsLabel();
	ComboData cmbCassa = new ComboData();
	GpsLabel lblOperatore = new GpsLabel();
	OtsCheckBox chkDirittiNetti = new OtsCheckBox();
	GpsLabel lblDirittiNetti = new GpsLabel();
	OtsCheckBox chkDettaglioPasseggeri = new OtsCheckBox();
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
	GpsNumber snuAltezza = new GpsNumber();
	GpsNumber snuLarghezza = new GpsNumber();
	GpsNumber snuRighe = new GpsNumber();
	GpsNumber snuColonne = new GpsNumber();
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
	OtsCheckBox chkPagamento = new OtsCheckBox();
	OtsCheckBox chkFatture = new OtsCheckBox();
	OtsCheckBox chkCostiNetti = new OtsCheckBox();
	OtsCheckBox chkTer = new OtsCheckBox();
	OtsCheckBox chkMovimentiEspo = new OtsCheckBox();
	OtsCheckBox chkDettaglioCliente = new OtsCheckBox();
	OtsRadioButton optTransitori = new OtsRadioButton();
	OtsRadioButton optNettiTransitori = new OtsRadioButton();
	GpsLabel lblPagamento = new GpsLabel();
	GpsLabel lblFatture = new GpsLabel();
	GpsLabel lblCostiNetti = new GpsLabel();
	GpsLabel lblTer = new GpsLabel();
	GpsLabel lblMovimentiEspo = new GpsLabel();
	GpsLabel lblTransitori = new GpsLabel();
	GpsLabel lblNettiTransitori = new GpsLabel();
	OtsButton btnUscita = new OtsButton();
	/**
	 * Each icon is resolved against the classpath during field initialisation. If an image path is
	 * absent, getResource returns null, ImageIcon throws, and construction fails before the try
	 * block in the constructor is reached.
	 */
	Icon RTFIcon = new ImageIcon(this.getClass().getResource( "/imgs/winword.png" ));
	Icon PDFIcon = new ImageIcon(this.getClass().getResource( "/imgs/acrobat.png" ));
	Icon XLSIcon = new ImageIcon(this.getClass().getResource( "/imgs/excel.png" ));
	/**
	 * The export buttons are built with their icons already set; their text is added afterwards in
	 * applyResources (indices 87, 88 and 89 for RTF, XLS and PDF).
	 */
	OtsButton btnStampaRTF = new OtsButton(RTFIcon);
	OtsButton btnStampaPDF = new OtsButton(PDFIcon);
	OtsButton btnStampaXLS = new OtsButton(XLSIcon);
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
	ComboData cmbTipoEtichette = new ComboData();
	OtsRadioButton optEtichette = new OtsRadioButton();
	OtsRadioButton optListaAnagrafica = new OtsRadioButton();
	OtsRadioButton optEntrambe = new OtsRadioButton();


	  /**
	   * Order matters here. super(parent) runs first, then all field initialisers, then the logic
	   * object is created with a reference to this not-yet-laid-out panel, and only then does
	   * jbInit run.
	   */
	  public fStampeStatisticheCoge(fMain parent) {
	      
	      super(parent);
         // Created before jbInit so the object already exists when either completion callback
         // below is invoked.
         boLogic = new boStampeStatisticheCoge(this);
		 try {
			 // Any exception from layout is caught below instead of escaping the constructor, so
			 // the caller always gets an instance, possibly only partly laid out.
			 jbInit();
            
            // Reached only if jbInit returned normally. An exception thrown by this callback is
            // itself caught and passed to InitializeComponentsException.
            boLogic.InitializeComponentsTerminated();  
		 }
		 catch (Exception e) {
        	// Exceptions from field initialisers or from the logic object's constructor happen
        	// outside this try and still propagate to the caller.
        	boLogic.InitializeComponentsException(e);
		 }
  	  }
		 
	/**
	 * Sets each caption from boLogic.getResource(index), where index selects an entry from the
	 * logic object's resources. Several captions share an index, for example 26 for the sale,
	 * registration and competence end-date labels, so editing that one entry changes all three.
	 * Tabs are also added here, so the tabbed pane is empty until this method runs.
	 */
	@Override
	public void applyResources() {
		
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
		
		// Registration and competence ranges: the two start labels use indices 24 and 25, while
		// both end labels reuse 26.
		lblDataRegistrazioneDal.setText(boLogic.getResource(24));
		lblDataRegistrazioneAl.setText(boLogic.getResource(26));
		lblDataCompetenzaDal.setText(boLogic.getResource(25));
		lblDataCompetenzaAl.setText(boLogic.getResource(26));
		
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
		lblDivisioniClienti1.setText(boLogic.getResource(16));
		lblDivisioniClienti2.setText(boLogic.getResource(106));
		lblDataVenditaAl.setText(boLogic.getResource(26));
		lblDataPartenzaAl.setText(boLogic.getResource(30));
		lblDataScadenzaAl.setText(boLogic.getResource(34));
		lblDataEmissioneDal.setText(boLogic.getResource(111));
		lblDataEmissioneAl.setText(boLogic.getResource(110));
		
		// Year, operator and option captions. Index 53 is used for lblFornitori here and again for
		// lblFornitoriTer further down.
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
		
		// Captions for the TER and net-cost selectors, the report-type checkboxes, the service
		// filters and the label-printing choices.
		lblFornitoriTer.setText(boLogic.getResource(53));
		lblTipoVarie.setText(boLogic.getResource(129));
		lblCommessa.setText(boLogic.getResource(129));
		lblDettaglioCliente.setText(boLogic.getResource(131));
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
		// Button text is set after the icons were given at construction, so each export button
		// shows both its icon and a caption.
		btnStampaRTF.setText(boLogic.getResource(87));
		btnStampaXLS.setText(boLogic.getResource(88));
		btnStampaPDF.setText(boLogic.getResource(89));
		btnUscita.setText(boLogic.getResource(60));
		// Tab order follows call order: pnlConsuntivoOperazioniIva becomes the first tab and
		// pnlRiepilogoPraticheCoge the second.
		tp.addTab(boLogic.getResource(61),pnlConsuntivoOperazioniIva);
		tp.addTab(boLogic.getResource(61),pnlRiepilogoPraticheCoge);
	
	}
		  


  	  /**
  	   * Lays out the panel absolutely on an 800 by 600 area. The tabbed pane spans x 20 to 770 and
  	   * y 50 to 450. The export row sits 30 pixels below it at y 480. The exit button sits at y
  	   * 550.
  	   */
  	  private void jbInit() throws Exception {
	    this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Export buttons are 140 wide at x 90, 320 and 580. They end at 230, 460 and 720, leaving
		// gaps of 90 and 120 pixels between them.
		btnStampaRTF.setBounds(new Rectangle(90, 480, 140, 20));
		this.add(btnStampaRTF, null);
		btnStampaXLS.setBounds(new Rectangle(320, 480, 140, 20));
		this.add(btnStampaXLS, null);
		btnStampaPDF.setBounds(new Rectangle(580, 480, 140, 20));
		this.add(btnStampaPDF, null);
		// Exit button is 100 wide at x 345, so its centre is at 395, five pixels left of the
		// panel's 400 midpoint.
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		pnlConsuntivoOperazioniIva.setLayout(null);
		// Once these panels become tabs, the tabbed pane's own layout sizes them to its content
		// area, so these 650 by 300 bounds apply mainly before applyResources adds them.
		pnlConsuntivoOperazioniIva.setBounds(new Rectangle(0, 0, 650, 300));
		pnlRiepilogoPraticheCoge.setLayout(null);
		pnlRiepilogoPraticheCoge.setBounds(new Rectangle(0, 0, 650, 300));
		// The tabbed pane's 750 by 400 area leaves a 20-pixel margin left of it and 30 to the
		// right within the 800-wide panel.
		tp.setBounds(new Rectangle(20, 50, 750, 400));
		this.add(tp, null);
		// Added last, after the buttons and tabbed pane; its position depends on bounds GpsHeader
		// sets, since none are given here.
		this.add(titleBar, null);
   }


   /**
    * Forwards activation to the eng member of the logic object. The constructor always assigns
    * boLogic before returning, so it is set by the time this can be called on a constructed panel.
    */
   @Override
   public void Activate() {
      ((boStampeStatisticheCoge)boLogic).eng.Activate();
   }
	  
}
