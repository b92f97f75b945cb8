/*
 * Builds the air-ticket form, a Swing panel that holds the editing controls for a ticket and
 * places them with fixed pixel coordinates. The constructor creates a boTktAerei that is given
 * this panel, and passes ten of the amount and percentage fields to that object's frecalc. It then
 * calls jbInit to size and add the controls and reports the outcome to boLogic, as success or as
 * an exception. applyResources fills label and button captions from numbered resources that
 * boLogic supplies. Activate hands control to boLogic.eng.
 */
package forms;

import bo.tFornitoriBO;

import combo.ComboData;
import combo.OtsCacheCombo;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import javax.swing.JList;

import table.TableData;

/**
 * Ticket aereo.
 *
 */
public class fTktAerei extends GpsPanel {

    /**
     * Fixed stream version, so the serialized form of the panel stays readable across builds that
     * keep the same fields.
     */
    private static final long serialVersionUID = 5580130983988754L;
    
    //---------------------------------------------------------------------------------------
    //  Business Object Logic 
    //---------------------------------------------------------------------------------------
    public boTktAerei boLogic;
    
	//---------------------------------------------------------------------------------------
	//  Declarations
	//---------------------------------------------------------------------------------------
	GpsHeader titleBar = new GpsHeader();
	/**
	 * fmain.Utente and fmain.Filiale are read once, when each form instance's fields are
	 * initialised, so the header gets the values they hold at that moment.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
    public GpsNumber snuIdServizio = new GpsNumber();
    public GpsNumber snuIdPratica = new GpsNumber();
    public ComboData cmbTipoServizio = new ComboData();
    public GpsDate sdaDataStorno = new GpsDate();
    public GpsDate sdaDataECStorno = new GpsDate();
    public GpsText stxMotivodellostorno = new GpsText();
    public GpsNumber snuStornoTotale = new GpsNumber();
    public GpsNumber snuStornoTasse = new GpsNumber();
    public GpsNumber snuStornoCommCliente = new GpsNumber();
    public GpsNumber snuStornoCommFornitore = new GpsNumber();
    public GpsNumber snuDirittisuStorno = new GpsNumber();
    public OtsCheckBox chkStornato = new OtsCheckBox();
	/**
	 * Unlike the other controls it is built with a business-object class and a string, and in
	 * jbInit it is positioned through its own setBounds overload that receives the panel.
	 */
	public OtsCacheCombo snuFornitore = new OtsCacheCombo(tFornitoriBO.class, "boTktAerei");
    public OtsButton btnNuovoFornitore  = new OtsButton();
    public GpsDate sdaDataEmissione = new GpsDate();
    public GpsDate sdaDataPartenza = new GpsDate();
    public ComboData cmbSerieBiglietto = new ComboData();
    public GpsText stxNumeroBiglietto = new GpsText();
    public OtsCheckBox chkFattura = new  OtsCheckBox();
    public OtsCheckBox chkEsportatoInCoge = new  OtsCheckBox();
    public OtsCheckBox chkFatturato = new  OtsCheckBox();
    public ComboData cmbPasseggero = new ComboData();
    public ComboData cmbScalo = new ComboData();
    public ComboData cmbScalo1 = new ComboData();
    public ComboData cmbScalo2 = new ComboData();
    public ComboData cmbScalo3 = new ComboData();
    public ComboData cmbScalo4 = new ComboData();
    public ComboData cmbScalo5 = new ComboData();
    public ComboData cmbScalo6 = new ComboData();
    public ComboData cmbScalo7 = new ComboData();
    public ComboData cmbScalo8 = new ComboData();
    public ComboData cmbScalo9 = new ComboData();
    public ComboData cmbScalo10 = new ComboData();
    public ComboData cmbCodiceStatistico = new ComboData();
    public OtsButton btnNuovoCodiceStatistico  = new OtsButton();
    public ComboData cmbCodiceStatisticoSettore = new ComboData();
    public GpsNumber snuImportoVendita = new GpsNumber();
    public GpsNumber snuTasse = new GpsNumber();
    public GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
    public GpsNumber snuCommissioniFornitore = new GpsNumber();
    public GpsNumber snuPercentualeCommissioniCliente = new GpsNumber();
    public GpsNumber snuCommissioniCliente = new GpsNumber();
    public GpsText stxNote = new GpsText();
    public OtsCheckBox chkIATA = new OtsCheckBox();
    public OtsButton btnSalva = new OtsButton();
	public OtsButton btnCongiunzioneBiglietti = new OtsButton();
	/**
	 * Only its sp member is added to the panel; its size and position are set through the
	 * TableData's own SetBounds method.
	 */
	public TableData grdTicketAerei = new TableData();
	public GpsNumber snuTotaleServizio = new GpsNumber();
	public ComboData cmbTipo = new ComboData();
	
	public GpsLabel lblTasse = new GpsLabel();
	public GpsLabel lblImportoVendita = new GpsLabel();
	public GpsLabel lblCodiceStatistico = new GpsLabel();
	public GpsLabel lblFattura = new GpsLabel();
	public GpsLabel lblNote = new GpsLabel();
	public GpsLabel lblImportoTotaleServizio = new GpsLabel();
	public GpsLabel lblDataPartenza = new GpsLabel();
	public GpsLabel lblItinerario = new GpsLabel();
	public GpsLabel lblPasseggero = new GpsLabel();
	public GpsLabel lblDestinazione = new GpsLabel();
	public GpsLabel lblSerieBiglietto = new GpsLabel();
	public GpsLabel lblNumeroBiglietto = new GpsLabel();
	public GpsLabel lblCommissioniCliente = new GpsLabel();
	public GpsLabel lblCommissioniFornitore = new GpsLabel();
	public GpsLabel lblCommissioniFornitorePerc = new GpsLabel();
	public GpsLabel lblCommissioniClientePerc = new GpsLabel();
	
	/**
	 * Declared and constructed here, but jbInit neither positions nor adds it to the panel.
	 */
	public JList lstFornitori = new JList();
	public ComboData cmbDestinazione = new ComboData();
	public GpsLabel lblCCCFIATA = new GpsLabel();
	public JList lstSerieBiglietti = new JList();
	public OtsButton btnNuovoCodiceStatisticoSettore  = new OtsButton();
	public GpsLabel lblSegmenti = new GpsLabel();
	public GpsNumber snuSegmenti = new GpsNumber();
	public OtsButton btnNuovoAeroporto = new OtsButton();
	public GpsLabel lblTitolo = new GpsLabel();
	public GpsLabel lblDataEmissione = new GpsLabel();
	public GpsNumber snuNBiglietti = new GpsNumber();
	public GpsLabel lblNumeroBiglietti = new GpsLabel();
	public GpsLabel lblTipoDefault = new GpsLabel();
	public OtsButton btnGestioneCommerciale = new OtsButton();
	public OtsButton btnStorno = new OtsButton();
	public OtsButton btnVoid = new OtsButton();
	public OtsButton btnEliminaBiglietti = new OtsButton();
	public OtsButton btnUscita = new OtsButton();
	public GpsLabel lblInfo = new GpsLabel();
	public GpsLabel lblCodiceStatisticoSettore = new GpsLabel();
	public OtsCheckBox chkVoid = new OtsCheckBox();
	public OtsCheckBox chkCartaCredito = new OtsCheckBox();
	public GpsNumber snuTariffaRiferimento = new GpsNumber();
    public GpsNumber snuMotivazioneTariffa = new GpsNumber();
	public GpsNumber snuClasseTkt = new GpsNumber();
	public GpsNumber snuDestinazione = new GpsNumber();
	public GpsLabel lblDiritti = new GpsLabel();
	public GpsLabel lblRicarichi = new GpsLabel();
	public GpsNumber snuDirittiPerc = new GpsNumber();
	public GpsNumber snuDiritti = new GpsNumber();
	public GpsNumber snuRicarichiPerc = new GpsNumber();
	public GpsNumber snuRicarichi = new GpsNumber();
	public GpsLabel lblRicarichiPerc = new GpsLabel();
	public GpsLabel lblDirittiPerc = new GpsLabel();
    public OtsCheckBox chkBypassTicketCheck = new OtsCheckBox();

	// ------------------------------------------------------------
	// Metodo costruttore
	// ------------------------------------------------------------
    public fTktAerei(fMain parent) {    	
    	// Field initialisers run after this super call returns and before the next statement, so
    	// every control declared above already exists when boTktAerei receives this panel.
    	super(parent);
    	
    	// Inizializza Business Object Logic
    	this.boLogic = new boTktAerei(this);
    	
    	// Collega i calcoli alla business object
    	this.boLogic.frecalc.setSnuImportoVendita(this.snuImportoVendita);
    	// Each of the ten sales, tax, commission, duty and mark-up fields is handed to frecalc
    	// before layout and before InitializeComponentsTerminated runs, so frecalc holds all of
    	// them by the time boLogic is told the form is ready.
    	this.boLogic.frecalc.setSnuTasse(this.snuTasse);
    	this.boLogic.frecalc.setSnuPercentualeCommissioniFornitore(this.snuPercentualeCommissioniFornitore);
    	this.boLogic.frecalc.setSnuCommissioniFornitore(this.snuCommissioniFornitore);
    	this.boLogic.frecalc.setSnuPercentualeCommissioniCliente(this.snuPercentualeCommissioniCliente);
    	this.boLogic.frecalc.setSnuCommissioniCliente(this.snuCommissioniCliente);
    	this.boLogic.frecalc.setSnuDiritti(this.snuDiritti);
    	this.boLogic.frecalc.setSnuDirittiPerc(this.snuDirittiPerc);
    	this.boLogic.frecalc.setSnuRicarichi(this.snuRicarichi);
    	this.boLogic.frecalc.setSnuRicarichiPerc(this.snuRicarichiPerc);
    	
		// An exception from jbInit skips InitializeComponentsTerminated and goes to
		// InitializeComponentsException instead; the constructor does not rethrow it, so the panel
		// is still returned, possibly only partly laid out.
		try {
		    jbInit();            
	    	this.boLogic.InitializeComponentsTerminated();
		} catch (Exception ex) {this.boLogic.InitializeComponentsException(ex);}
		
    }

    // ------------------------------------------------------------
    // Applica Risorse alle grafica
    // ------------------------------------------------------------
    public void applyResources() {
	   	// Each caption comes from boLogic.getResource by a fixed number, and those numbers do not
	   	// follow the order of the controls (for example 77 comes before 76 in the header block),
	   	// so check the number for each control when editing.
	   	this.btnNuovoFornitore.setText(this.boLogic.getResource(2));
    	this.btnNuovoCodiceStatistico.setText(this.boLogic.getResource(23));
    	this.btnSalva.setText(this.boLogic.getResource(35));
		this.btnCongiunzioneBiglietti.setText(this.boLogic.getResource(37));

    	// Intestazione pratica
    	this.pnlIntestazionePratica.lblOperatore.setText(this.boLogic.getResource(45));
        this.pnlIntestazionePratica.lblFiliale.setText(this.boLogic.getResource(46));
    	this.pnlIntestazionePratica.lblNumeroPratica.setText(this.boLogic.getResource(47));
    	this.pnlIntestazionePratica.lblTipoPratica.setText(this.boLogic.getResource(48));
    	this.pnlIntestazionePratica.lblAnno.setText(this.boLogic.getResource(49));
    	// The customer-code label uses resource 77 and the company-name label, on the next line,
    	// uses 76.
    	this.pnlIntestazionePratica.lblCodiceCliente.setText(this.boLogic.getResource(77));
    	this.pnlIntestazionePratica.lblRagioneSocialeCliente.setText(this.boLogic.getResource(76));

    	// etichette campi
    	this.lblTasse.setText(this.boLogic.getResource(53));
		this.lblImportoVendita.setText(this.boLogic.getResource(54));
		this.lblCodiceStatistico.setText(this.boLogic.getResource(55));
		this.lblFattura.setText(this.boLogic.getResource(56));
		this.lblNote.setText(this.boLogic.getResource(57));
		this.lblImportoTotaleServizio.setText(this.boLogic.getResource(58));
	   	// The supplier combo takes two captions at once, resources 59 and 60, through setLabels
	   	// rather than a single setText.
	   	this.snuFornitore.setLabels(this.boLogic.getResource(59), this.boLogic.getResource(60));
		this.lblDataPartenza.setText(this.boLogic.getResource(61));
		this.lblItinerario.setText(this.boLogic.getResource(62));
		this.lblPasseggero.setText(this.boLogic.getResource(63));
		this.lblDestinazione.setText(this.boLogic.getResource(64));
		this.lblSerieBiglietto.setText(this.boLogic.getResource(65));
		this.lblNumeroBiglietto.setText(this.boLogic.getResource(66));
		this.lblCommissioniCliente.setText(this.boLogic.getResource(68));
		this.lblCommissioniFornitore.setText(this.boLogic.getResource(69));
		this.lblCommissioniFornitorePerc.setText(this.boLogic.getResource(70));
		this.lblCommissioniClientePerc.setText(this.boLogic.getResource(71));
		this.lblCCCFIATA.setText(this.boLogic.getResource(79));
    	this.btnNuovoCodiceStatisticoSettore.setText(this.boLogic.getResource(82));
		this.lblSegmenti.setText(this.boLogic.getResource(83));
		this.btnNuovoAeroporto.setText(this.boLogic.getResource(85));
		// Resource 106 is used twice, here for the form label and again below for the title bar,
		// so both always show the same text.
		this.lblTitolo.setText(this.boLogic.getResource(106));
		this.lblDataEmissione.setText(this.boLogic.getResource(107));
		this.lblNumeroBiglietti.setText(this.boLogic.getResource(109));
		this.lblTipoDefault.setText(this.boLogic.getResource(111));
    	this.btnGestioneCommerciale.setText(this.boLogic.getResource(113));
    	this.btnStorno.setText(this.boLogic.getResource(114));
    	this.btnVoid.setText(this.boLogic.getResource(115));
    	this.btnEliminaBiglietti.setText(this.boLogic.getResource(116));
    	this.btnUscita.setText(this.boLogic.getResource(117));
    	this.lblInfo.setText(this.boLogic.getResource(124));
    	this.lblCodiceStatisticoSettore.setText(this.boLogic.getResource(125));
    	this.lblDiritti.setText(this.boLogic.getResource(126));
    	this.lblRicarichi.setText(this.boLogic.getResource(127));
    	this.lblRicarichiPerc.setText(this.boLogic.getResource(132));
    	this.lblDirittiPerc.setText(this.boLogic.getResource(133));
    	
		// Header form
		this.titleBar.setTitolo(this.boLogic.getResource(106));

    }

	//---------------------------------------------------------------------------------------
	//	 Inizializza Form
	//---------------------------------------------------------------------------------------
    private void jbInit() throws Exception {

		// Controls start at y=105 and run in rows 20 or 25 pixels apart down to the exit button at
		// y=550, inside the 800 by 600 panel size set at the end of this method. The supplier
		// combo spans x 20 to 660, and the button beside it starts at 680.
		this.snuFornitore.setBounds(this, new Rectangle(20, 105, 640, 20));
    	// The right-hand buttons use x=680 and width 100, so they end at 780, the same right edge
    	// as the grid (20 + 760), which leaves a 20-pixel margin inside the 800-pixel panel.
    	this.btnNuovoFornitore.setBounds(new Rectangle(670 + 10, 105, 100, 20));
	this.add(this.btnNuovoFornitore, null);

	this.lblDestinazione.setBounds(new Rectangle(20, 125, 85, 20));
    	this.add(lblDestinazione, null);
	this.cmbDestinazione.setBounds(new Rectangle(20, 145, 100, 20));
    	this.add(cmbDestinazione, null);
	this.lblTipoDefault.setBounds(new Rectangle(145, 125, 45, 20));
    	this.add(lblTipoDefault, null);
	this.cmbTipo.setBounds(new Rectangle(145, 145, 100, 20));
    	this.add(cmbTipo, null);
	// In this row, the label and field x values are offset by +25, which makes each field end
	// where the next one begins. The issue date runs from 270 to 375, the departure date from 375
	// to 480, and the ticket series from 480 to 615; the ticket number starts at 630 and ends at
	// 770.
	this.lblDataEmissione.setBounds(new Rectangle(245 + 25, 125, 70, 20));
    	this.add(lblDataEmissione, null);
	this.sdaDataEmissione.setBounds(new Rectangle(245 + 25, 145, 105, 20));
    	this.add(sdaDataEmissione, null);
	this.lblDataPartenza.setBounds(new Rectangle(350 + 25, 125, 60, 20));
    	this.add(lblDataPartenza, null);
	this.sdaDataPartenza.setBounds(new Rectangle(350 + 25, 145, 105, 20));
    	this.add(this.sdaDataPartenza, null);
	this.lblSerieBiglietto.setBounds(new Rectangle(455 + 25, 125, 35, 20));
    	this.add(lblSerieBiglietto, null);
	this.cmbSerieBiglietto.setBounds(new Rectangle(455 + 25, 145, 135, 20));
		this.add(this.cmbSerieBiglietto, null);
	this.lblNumeroBiglietto.setBounds(new Rectangle(605 + 25, 125, 95, 20));
    	this.add(lblNumeroBiglietto, null);
	this.stxNumeroBiglietto.setBounds(new Rectangle(605 + 25, 145, 140, 20));
    	this.add(stxNumeroBiglietto, null);
	this.lblPasseggero.setBounds(new Rectangle(20, 170, 75, 20));
    	this.add(lblPasseggero, null);
	// The passenger combo starts at x=100 with width 651 + 29 = 680, so it ends at 780 on the
	// shared right edge.
	this.cmbPasseggero.setBounds(new Rectangle(100, 170, 651 + 29, 20));
    	this.add(cmbPasseggero, null);
	this.lblItinerario.setBounds(new Rectangle(20, 190, 160, 20));
    	this.add(lblItinerario, null);
	// The ten stop combos step by 66 pixels, a width of 65 plus a 1-pixel gap: 20, 86, 152,
	// through 614. The last one ends at 679, just before the new-airport button at 680.
	this.cmbScalo1.setBounds(new Rectangle(20, 210, 65, 20));
    	this.add(cmbScalo1, null);
	this.cmbScalo2.setBounds(new Rectangle(86, 210, 65, 20));
    	this.add(cmbScalo2, null);
	this.cmbScalo3.setBounds(new Rectangle(152, 210, 65, 20));
    	this.add(cmbScalo3, null);
	this.cmbScalo4.setBounds(new Rectangle(218, 210, 65, 20));
    	this.add(cmbScalo4, null);
	this.cmbScalo5.setBounds(new Rectangle(284, 210, 65, 20));
    	this.add(cmbScalo5, null);
	this.cmbScalo6.setBounds(new Rectangle(350, 210, 65, 20));
    	this.add(cmbScalo6, null);
	this.cmbScalo7.setBounds(new Rectangle(416, 210, 65, 20));
    	this.add(cmbScalo7, null);
	this.cmbScalo8.setBounds(new Rectangle(482, 210, 65, 20));
    	this.add(cmbScalo8, null);
	this.cmbScalo9.setBounds(new Rectangle(548, 210, 65, 20));
    	this.add(cmbScalo9, null);
	this.cmbScalo10.setBounds(new Rectangle(614, 210, 65, 20));
    	this.add(cmbScalo10, null);
	this.btnNuovoAeroporto.setBounds(new Rectangle(670 + 10, 210, 100, 20));
    	this.add(btnNuovoAeroporto, null);
	this.lblCodiceStatistico.setBounds(new Rectangle(20, 230, 100, 20));
		this.add(this.lblCodiceStatistico, null);
	this.cmbCodiceStatistico.setBounds(new Rectangle(20, 250, 275, 20));
    	this.add(cmbCodiceStatistico, null);
	this.btnNuovoCodiceStatistico.setBounds(new Rectangle(297, 250, 100, 20));
    	this.add(btnNuovoCodiceStatistico, null);
	this.lblCodiceStatisticoSettore.setBounds(new Rectangle(400, 230, 120, 20));
    	this.add(lblCodiceStatisticoSettore, null);
	this.cmbCodiceStatisticoSettore.setBounds(new Rectangle(400, 250, 277, 20));
		this.add(this.cmbCodiceStatisticoSettore, null);
	this.btnNuovoCodiceStatisticoSettore.setBounds(new Rectangle(670 + 10, 250, 100, 20));
    	this.add(btnNuovoCodiceStatisticoSettore, null);
	this.lblImportoVendita.setBounds(new Rectangle(20, 275, 95, 20));
    	this.add(lblImportoVendita, null);
	this.snuImportoVendita.setBounds(new Rectangle(65, 275, 140, 20));
    	this.add(snuImportoVendita, null);
	this.lblTasse.setBounds(new Rectangle(210, 275, 75, 20));
    	this.add(lblTasse, null);
	this.snuTasse.setBounds(new Rectangle(285, 275, 140, 20));
    	this.add(snuTasse, null);
	this.lblCommissioniFornitore.setBounds(new Rectangle(430, 275, 85, 20));
    	this.add(lblCommissioniFornitore, null);
	// Each commission row places a 50-wide percentage field at 515 to 565, a 20-wide label at 570,
	// and a 95-wide amount field at 585 that ends at 680, which is where the right-hand IATA or
	// invoice column begins.
	this.snuPercentualeCommissioniFornitore.setBounds(new Rectangle(515, 275, 50, 20));
    	this.add(snuPercentualeCommissioniFornitore, null);
	this.lblCommissioniFornitorePerc.setBounds(new Rectangle(570, 275, 20, 20));
    	this.add(lblCommissioniFornitorePerc, null);
	this.snuCommissioniFornitore.setBounds(new Rectangle(585, 275, 95, 20));
    	this.add(snuCommissioniFornitore, null);
	this.lblCCCFIATA.setBounds(new Rectangle(676 + 14, 275, 70, 20));
    	this.add(lblCCCFIATA, null);
	// The checkboxes are 25 pixels tall, 5 more than the fields, and are raised 2 to 3 pixels (273
	// against 275, 297 against 300) so that they line up roughly with the 20-pixel rows beside
	// them.
	this.chkIATA.setBounds(new Rectangle(743 + 14, 273, 25, 25));
		this.add(this.chkIATA, null);
	this.lblDiritti.setBounds(new Rectangle(20, 300, 80, 20));
    	this.add(lblDiritti, null);
	this.snuDirittiPerc.setBounds(new Rectangle(65, 300, 50, 20));
    	this.add(snuDirittiPerc, null);
	this.lblDirittiPerc.setBounds(new Rectangle(120, 300, 40, 20));
    	this.add(lblDirittiPerc, null);
	this.snuDiritti.setBounds(new Rectangle(135, 300, 70, 20));
    	this.add(snuDiritti, null);
	this.lblRicarichi.setBounds(new Rectangle(225, 300, 100, 20));
    	this.add(lblRicarichi, null);
	this.snuRicarichiPerc.setBounds(new Rectangle(285, 300, 50, 20));
    	this.add(snuRicarichiPerc, null);
	this.lblRicarichiPerc.setBounds(new Rectangle(340, 300, 40, 20));
    	this.add(lblRicarichiPerc, null);
	this.snuRicarichi.setBounds(new Rectangle(355, 300, 70, 20));
    	this.add(snuRicarichi, null);
	this.lblCommissioniCliente.setBounds(new Rectangle(430, 300, 95, 20));
		this.add(this.lblCommissioniCliente, null);
	this.snuPercentualeCommissioniCliente.setBounds(new Rectangle(515, 300, 50, 20));
    	this.add(snuPercentualeCommissioniCliente, null);
	this.lblCommissioniClientePerc.setBounds(new Rectangle(570, 300, 20, 20));
    	this.add(lblCommissioniClientePerc, null);
	this.snuCommissioniCliente.setBounds(new Rectangle(585, 300, 95, 20));
    	this.add(snuCommissioniCliente, null);
	this.lblFattura.setBounds(new Rectangle(676 + 14, 300, 50, 20));
    	this.add(lblFattura, null);
	this.chkFattura.setBounds(new Rectangle(743 + 14, 297, 25, 25));
		this.add(this.chkFattura, null);
	this.lblNote.setBounds(new Rectangle(20, 325, 35, 20));
    	this.add(lblNote, null);
	this.stxNote.setBounds(new Rectangle(65, 325, 615, 20));
    	this.add(stxNote, null);
	this.lblSegmenti.setBounds(new Rectangle(676 + 14, 325, 40, 20));
    	this.add(lblSegmenti, null);
	this.snuSegmenti.setBounds(new Rectangle(726 + 14, 325, 40, 20));
    	this.add(snuSegmenti, null);
	this.btnSalva.setBounds(new Rectangle(350, 350, 100, 20));
		this.add(this.btnSalva, null);


		// The grid fills the full 760-pixel content width from y=375 to 490, between the save
		// button row and the action buttons at y=495.
		this.grdTicketAerei.SetBounds(new Rectangle(20, 375, 760, 115));
		this.add(this.grdTicketAerei.sp, null);
		// The action buttons sit left to right at x 20, 200, 345, 480 and 670. They are not added
		// in that order, because the void button is added after the commercial-management button.
		this.btnCongiunzioneBiglietti.setBounds(new Rectangle(20, 495, 145, 20));
	this.add(this.btnCongiunzioneBiglietti, null);
	this.btnStorno.setBounds(new Rectangle(200, 495, 100, 20));
    	this.add(btnStorno, null);
	this.btnGestioneCommerciale.setBounds(new Rectangle(480, 495, 175, 20));
		this.add(this.btnGestioneCommerciale, null);
	this.btnVoid.setBounds(new Rectangle(345, 495, 100, 20));
    	this.add(btnVoid, null);
	this.btnEliminaBiglietti.setBounds(new Rectangle(670, 495, 100, 20));
    	this.add(btnEliminaBiglietti, null);
	this.lblImportoTotaleServizio.setBounds(new Rectangle(20, 525, 90, 20));
    	this.add(lblImportoTotaleServizio, null);
	this.snuTotaleServizio.setBounds(new Rectangle(130, 525, 75, 20));
    	this.add(snuTotaleServizio, null);
	this.lblNumeroBiglietti.setBounds(new Rectangle(610, 525, 100, 20));
		this.add(this.lblNumeroBiglietti, null);
	this.snuNBiglietti.setBounds(new Rectangle(710, 525, 70, 20));
    	this.add(snuNBiglietti, null);
	this.btnUscita.setBounds(new Rectangle(350, 550, 100, 20));
		this.add(this.btnUscita, null);
    	// The null layout is what keeps the coordinates above. Swing applies a layout manager only
    	// when the container is validated, so bounds set before this call are kept as long as no
    	// layout manager is in place by then.
    	this.setLayout(null);
        // The panel itself is fixed at 800 by 600 pixels, and every position above is measured
        // from its top-left corner.
        this.setBounds(new Rectangle(0, 0, 800, 600));
    	// No bounds are set here for the practice header or the title bar, unlike every field
    	// control in this method.
    	this.add(pnlIntestazionePratica, null);
		this.add(this.titleBar, null);

    }
    
	// ------------------------------------------------------------
	// Activate
	// ------------------------------------------------------------
    public void Activate() {
    	// Activation is entirely delegated: the panel does nothing itself and forwards the call to
    	// the eng member of boLogic.
    	this.boLogic.eng.Activate();    	
    }

}
