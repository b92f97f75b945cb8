/*
 * Builds a fixed-size Swing settings screen of ten tabs. Each tab is a panel of rows, and each row
 * is a label, a ComboData selector and a read-only GpsText placed side by side at absolute pixel
 * coordinates. The constructor pairs the screen with a boAutomatismiCausali instance, lays out
 * every widget in jbInit, then reports either success or the thrown exception back to that object.
 * applyResources fills the title, buttons and labels from numbered resources fetched through
 * boLogic, and it is also where the ten tabs are attached to tp, so tp has no tabs until it runs.
 * Activate forwards to the eng member of the same logic object. The widget fields have package
 * access, which lets code in package forms, including boAutomatismiCausali, reach them directly.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

/**
 * Widget fields are grouped per tab by a name prefix, and each group has parallel sets of labels
 * (lbl), selectors (cmb) and read-only texts (stx) that jbInit pairs by position. A working row
 * needs four things: the fields declared here, bounds set in jbInit, an add call to its tab panel,
 * and a caption set in applyResources. Skipping the bounds leaves a widget with no size under the
 * null layouts used here, and skipping the caption leaves its label blank.
 */
public class fAutomatismiCausali extends GpsPanel {
	/**
	 * Fixed stream version id, so serialized instances stay compatible across recompiles for as
	 * long as this value is left unchanged.
	 */
	private static final long serialVersionUID = 8416581214304113191L;
	/**
	 * Created in the constructor with this screen as its argument. Every caption, both
	 * initialization callbacks and Activate go through it, which is why it is assigned before
	 * anything else runs.
	 */
	boAutomatismiCausali boLogic;

	/**
	 * Its title is set from resource 1 in applyResources; jbInit adds it to this panel last and
	 * gives it no bounds in this class.
	 */
	GpsHeader titleBar = new GpsHeader();
	
	/**
	 * Placed at (20, 50) with size 750x490 in jbInit, but it only receives its ten tab panels in
	 * applyResources.
	 */
	GpsTabbedPane tp = new GpsTabbedPane();
	GpsNumber snuFiliale = new GpsNumber();
	ComboData cmbAutomatismoCausali = new ComboData();

	//Vendita
	GpsPanel pnlVendita = new GpsPanel();	
	/**
	 * Rows of pnlVendita. Four rows are laid out, from top to bottom ConCommissione,
	 * AlNettoConFattura, AlNettoSenzaFattura and VEN_7VC, so screen order comes from the bounds in
	 * jbInit, not from declaration order.
	 */
	GpsLabel lblV_ConCommissione = new GpsLabel();
	GpsLabel lblV_AlNettoSenzaFattura = new GpsLabel();
	GpsLabel lblV_AlNettoConFattura = new GpsLabel();
	GpsLabel lblV_74Ter = new GpsLabel();
	GpsLabel lblVEN_7VC = new GpsLabel();
	
	/**
	 * One selector per placed row; each sits at x=220 with width 90, between its label and its
	 * read-only text.
	 */
	ComboData cmbV_ConCommissione = new ComboData();
	ComboData cmbV_AlNettoSenzaFattura = new ComboData();
	ComboData cmbV_AlNettoConFattura = new ComboData();
	ComboData cmbVEN_7VC = new ComboData();
	
	/**
	 * jbInit makes each of these non-editable, so within a row the selector is the only widget the
	 * user can change.
	 */
	GpsText stxV_ConCommissione = new GpsText();
	GpsText stxV_AlNettoSenzaFattura = new GpsText();
	GpsText stxV_AlNettoConFattura = new GpsText();
	GpsText stxVEN_7VC = new GpsText();
	
	//Chiusura a ricavi
	GpsPanel pnlChiusuraRicavi = new GpsPanel();
	/**
	 * Rows of pnlChiusuraRicavi: three CR rows followed directly by two CPAR rows, five in all,
	 * from y=30 down to y=130.
	 */
	GpsLabel  lblCR_RicaricoSenzaFattura = new GpsLabel();
	GpsLabel lblCR_AlNettoConFattura = new GpsLabel();
	GpsLabel lblCR_74Ter = new GpsLabel();
	GpsLabel lblCPAR_AlNettoConFattura = new GpsLabel();
	GpsLabel lblCPAR_74Ter = new GpsLabel();
	
	ComboData cmbCR_RicaricoSenzaFattura = new ComboData();
	ComboData cmbCR_AlNettoConFattura = new ComboData();
	ComboData cmbCR_74Ter = new ComboData();
	ComboData cmbCPAR_AlNettoConFattura = new ComboData();
	ComboData cmbCPAR_74Ter = new ComboData();
	
	GpsText stxCR_RicaricoSenzaFattura = new GpsText();
	GpsText stxCR_AlNettoConFattura = new GpsText();
	GpsText stxCR_74Ter = new GpsText();
	GpsText stxCPAR_AlNettoConFattura = new GpsText();
	GpsText stxCPAR_74Ter = new GpsText();
	
	//Incassi e rimborsi
	GpsPanel pnlIncassiRimborsi = new GpsPanel();
	/**
	 * pnlIncassiRimborsi holds four rows: Incassi, Rimborsi, IncassiEc and RimborsiEc at y=30, 55,
	 * 80 and 105. The fields are declared out of label/selector/text order, which does not matter
	 * because jbInit positions each one explicitly.
	 */
	GpsLabel lblIR_Incassi = new GpsLabel();
	
	ComboData cmbIR_Incassi = new ComboData();
	
	GpsText stxIR_Incassi = new GpsText();
	
	GpsLabel lblIR_Rimborsi = new GpsLabel();
	
	GpsText stxIR_Rimborsi = new GpsText();
	
	ComboData cmbIR_Rimborsi = new ComboData();
	
	GpsLabel lblIR_IncassiEc = new GpsLabel();
	
	ComboData cmbIR_IncassiEc = new ComboData();
	
	GpsText stxIR_IncassiEc = new GpsText();
	
	GpsLabel lblIR_RimborsiEc = new GpsLabel();
	
	GpsText stxIR_RimborsiEc = new GpsText();
	
	ComboData cmbIR_RimborsiEc = new ComboData();
	
	//Storno	
	GpsPanel pnlStorno = new GpsPanel();	
	/**
	 * Eight rows of pnlStorno, placed in the declaration order of these labels, from y=30 to y=205
	 * in steps of 25.
	 */
	GpsLabel lblS_ConCommissione = new GpsLabel();
	GpsLabel lblS_AlNettoSenzaFattura = new GpsLabel();
	GpsLabel lblS_RicaricoSenzaFatturaIncassato = new GpsLabel();
	GpsLabel lblS_RicaricoSenzaFatturaNonIncassato = new GpsLabel();
	GpsLabel lblS_AlNettoConFatturaIncassato = new GpsLabel();
	GpsLabel lblS_AlNettoConFatturaNonIncassato = new GpsLabel();
	GpsLabel lblS_74TerChiusoARicavi = new GpsLabel();
	GpsLabel lblS_74TerNonChiusoARicavi = new GpsLabel();
	
	ComboData cmbS_ConCommissione = new ComboData();
	ComboData cmbS_AlNettoSenzaFattura = new ComboData();
	ComboData cmbS_RicaricoSenzaFatturaIncassato = new ComboData();
	ComboData cmbS_RicaricoSenzaFatturaNonIncassato = new ComboData();
	ComboData cmbS_AlNettoConFatturaIncassato = new ComboData();
	ComboData cmbS_AlNettoConFatturaNonIncassato = new ComboData();
	ComboData cmbS_74TerChiusoARicavi = new ComboData();
	ComboData cmbS_74TerNonChiusoARicavi = new ComboData();
	
	GpsText stxS_ConCommissione = new GpsText();
	GpsText stxS_AlNettoSenzaFattura = new GpsText();
	GpsText stxS_RicaricoSenzaFatturaIncassato = new GpsText();
	GpsText stxS_RicaricoSenzaFatturaNonIncassato = new GpsText();
	GpsText stxS_AlNettoConFatturaIncassato = new GpsText();
	GpsText stxS_AlNettoConFatturaNonIncassato = new GpsText();
	GpsText stxS_74TerChiusoARicavi = new GpsText();
	GpsText stxS_74TerNonChiusoARicavi = new GpsText();
	
	
	//Abbuoni
	GpsPanel pnlAbbuoni = new GpsPanel();
	/**
	 * pnlAbbuoni has four rows: A_Attivo and A_Passivo, with AbbCommA and AbbCommP below them at
	 * y=80 and y=105.
	 */
	GpsLabel lblA_Attivo = new GpsLabel();
	GpsLabel lblA_Passivo = new GpsLabel();
	
	ComboData cmbA_Attivo = new ComboData();
	ComboData cmbA_Passivo = new ComboData();
	
	GpsText stxA_Attivo = new GpsText();
	GpsText stxA_Passivo = new GpsText();
	
	GpsLabel lblAbbCommA = new GpsLabel();
	GpsLabel lblAbbCommP = new GpsLabel();
	
	ComboData cmbAbbCommA = new ComboData();
	ComboData cmbAbbCommP = new ComboData();
	
	GpsText stxAbbCommA = new GpsText();
	GpsText stxAbbCommP = new GpsText();
	
	//Giroconti
	GpsPanel pnlGiroconti = new GpsPanel();
	/**
	 * Rows of pnlGiroconti. jbInit places the Fornitore row second at y=55 and the two commission
	 * rows at y=80 and y=105, so screen order differs from declaration order.
	 */
	GpsLabel  lblG_Cliente = new GpsLabel();
	GpsLabel lblG_CommissioniADV = new GpsLabel();
	GpsLabel lblG_StoCommissioniADV = new GpsLabel();
	GpsLabel lblG_Fornitore = new GpsLabel();
	
	/**
	 * Some selector and text names do not mirror their label names exactly (cmbG_Clienti goes with
	 * lblG_Cliente), so match rows by the pairing in jbInit rather than by spelling.
	 */
	ComboData cmbG_Clienti = new ComboData();
	ComboData cmbG_CommissioniADV = new ComboData();
	ComboData cmbG_StoCommissioniADV = new ComboData();
	ComboData cmbG_Fornitore = new ComboData();
	
	GpsText stxG_Clienti = new GpsText();
	GpsText stxG_CommissioniADV = new GpsText();
	GpsText stxG_StoCommissioniADV = new GpsText();
	GpsText stxG_Fornitore = new GpsText();
	
	//Fatture
	GpsPanel pnlFatture = new GpsPanel();
	GpsLabel lblF_EmessaFatturaCommissioni = new GpsLabel();
	GpsLabel lblF_EmessaNotaCreditoCommissioni = new GpsLabel();
	GpsLabel lblF_EmessaAutofatturaDebito = new GpsLabel();
	GpsLabel lblF_EmessaAutofatturaDebitoIva = new GpsLabel();
	GpsLabel lblF_EmessaAutofatturaCredito = new GpsLabel();
	GpsLabel lblF_EmessaAutofatturaCreditoIva = new GpsLabel();
	GpsLabel lblF_RicezioneAutofatturaDebito = new GpsLabel();
	GpsLabel lblF_RicezioneAutofatturaCredito = new GpsLabel();
	GpsLabel lblF_EmessaFatturaLibera = new GpsLabel();
	GpsLabel lblF_EmessaNotaCreditoLibera = new GpsLabel();
	GpsLabel lblF_RicezioneFattura74Ter = new GpsLabel();
	GpsLabel lblF_RicezioneNotaCredito74Ter = new GpsLabel();
	GpsLabel lblF_RicezioneFatturaServizioSingoloConFattura = new GpsLabel();
	GpsLabel lblF_RicezioneNotaCreditoServizioSingoloConFattura = new GpsLabel();
	GpsLabel lblF_EmessaFatturaCommissioneBSP = new GpsLabel();
	GpsLabel lblF_EmessaNotaCreditoBSP = new GpsLabel();
	
	/**
	 * Several selector and text stems differ from their labels' stems (Ricevuta against Ricezione,
	 * Emassa against Emessa, CommissioniBSP against CommissioneBSP). The setBounds calls in jbInit
	 * show which selector belongs to which label.
	 */
	ComboData cmbF_EmessaFatturaCommissioni = new ComboData();
	ComboData cmbF_EmessaNotaCreditoCommissioni = new ComboData();
	ComboData cmbF_EmessaAutofatturaDebito = new ComboData();
	ComboData cmbF_EmessaAutofatturaDebitoIva = new ComboData();
	ComboData cmbF_EmessaAutofatturaCredito = new ComboData();
	ComboData cmbF_EmessaAutofatturaCreditoIva = new ComboData();
	ComboData cmbF_RicevutaAutofatturaDebito = new ComboData();
	ComboData cmbF_RicevutaAutofatturaCredito = new ComboData();
	ComboData cmbF_EmessaFatturaLibera = new ComboData();
	ComboData cmbF_EmassaNotaCreditoLibera = new ComboData();
	ComboData cmbF_RicezioneFattura74Ter = new ComboData();
	ComboData cmbF_RicezioneNotaCredito74Ter = new ComboData();
	ComboData cmbF_RicezioneFatturaServizioSingoloConFattura = new ComboData();
	ComboData cmbF_RicezioneNotaCreditoServizioSingoloConFattura = new ComboData();
	ComboData cmbF_EmessaFatturaCommissioniBSP = new ComboData();
	ComboData cmbF_EmessaNotaCreditoBSP = new ComboData();
	
	GpsText stxF_EmessaFatturaCommissioni = new GpsText();
	GpsText stxF_EmessaNotaCreditoCommissioni = new GpsText();
	GpsText stxF_EmessaAutofatturaDebito = new GpsText();
	GpsText stxF_EmessaAutofatturaDebitoIva = new GpsText();
	GpsText stxF_EmessaAutofatturaCredito = new GpsText();
	GpsText stxF_EmessaAutofatturaCreditoIva = new GpsText();
	GpsText stxF_RicevutaAutofatturaDebito = new GpsText();
	GpsText stxF_RicevutaAutofatturaCredito = new GpsText();
	GpsText stxF_EmessaFatturaLibera = new GpsText();
	GpsText stxF_EmassaNotaCreditoLibera = new GpsText();
	GpsText stxF_RicezioneFattura74Ter = new GpsText();
	GpsText stxF_RicezioneNotaCredito74Ter = new GpsText();
	GpsText stxF_RicezioneFatturaServizioSingoloConFattura = new GpsText();
	GpsText stxF_RicezioneNotaCreditoServizioSingoloConFattura = new GpsText();
	GpsText stxF_EmessaFatturaCommissioniBSP = new GpsText();
	GpsText stxF_EmessaNotaCreditoBSP = new GpsText();
	
	//Fatture 74Ter
	GpsPanel pnlFatture74ter = new GpsPanel();
	GpsLabel lblF7_Numeratore74ter = new GpsLabel();
	GpsLabel lblF7_Numeratore74terPA = new GpsLabel();

	ComboData cmbF7_Numeratore74ter = new ComboData();
	ComboData cmbF7_Numeratore74terPA = new ComboData();
		
	GpsText stxF7_Numeratore74ter = new GpsText();
	GpsText stxF7_Numeratore74terPA = new GpsText();


	// Pagamento Fornitore
	GpsPanel pnlPagamentoFornitore = new GpsPanel();
	GpsLabel lblPF_PagamentoFornitore = new GpsLabel();
	
	ComboData cmbPF_PagamentoFornitore = new ComboData();
	
	GpsText stxPF_PagamentoFornitore = new GpsText();
	
	GpsLabel lblPF_IncassoFornitore = new GpsLabel();
	
	ComboData cmbPF_IncassoFornitore = new ComboData();
	
	GpsText stxPF_IncassoFornitore = new GpsText();

	//Diritti Agenzia
	GpsPanel pnlDirittiAgenzia = new GpsPanel();
	GpsLabel lblD_ConFatturaSenzaIncasso = new GpsLabel();
	GpsLabel lblD_ConFatturaConIncasso = new GpsLabel();
	GpsLabel lblD_StornoConFatturaConIncassi = new GpsLabel();
	GpsLabel lblD_PAConFatturaSenzaIncasso = new GpsLabel();
	GpsLabel lblD_PAConFatturaConIncasso = new GpsLabel();
	GpsLabel lblD_PAStornoConFatturaConIncassi = new GpsLabel();
	GpsLabel lblD_SenzaFatturaConIncasso = new GpsLabel();
	GpsLabel lblD_StornoSenzaFatturaConIncassi = new GpsLabel();
	
	ComboData cmbD_ConFatturaSenzaIncasso = new ComboData();
	ComboData cmbD_ConFatturaConIncasso = new ComboData();
	ComboData cmbD_StornoConFatturaConIncassi = new ComboData();
	ComboData cmbD_SenzaFatturaConIncasso = new ComboData();
	ComboData cmbD_StornoSenzaFatturaConIncassi = new ComboData();
	ComboData cmbD_PAConFatturaSenzaIncasso = new ComboData();
	ComboData cmbD_PAConFatturaConIncasso = new ComboData();
	ComboData cmbD_PAStornoConFatturaConIncassi = new ComboData();
	
	GpsText stxD_ConFatturaSenzaIncasso = new GpsText();
	GpsText stxD_ConFatturaConIncasso = new GpsText();
	GpsText stxD_StornoConFatturaConIncassi = new GpsText();
	GpsText stxD_SenzaFatturaSenzaIncasso = new GpsText();
	GpsText stxD_SenzaFatturaConIncasso = new GpsText();
	GpsText stxD_StornoSenzaIncassi = new GpsText();
	GpsText stxD_StornoSenzaFatturaConIncassi = new GpsText();
	GpsText stxD_PAConFatturaSenzaIncasso = new GpsText();
	GpsText stxD_PAConFatturaConIncasso = new GpsText();
	GpsText stxD_PAStornoConFatturaConIncassi = new GpsText();

	/**
	 * Bottom-row buttons. Their captions come from resources 2 (btnSalva), 3 (btnAnnulla) and 4
	 * (btnUscita) in applyResources.
	 */
	OtsButton btnSalva = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();

	/**
	 * Takes the owning fMain and hands it to GpsPanel. All widget fields already exist when the
	 * body starts, because field initializers run right after super(parent), but none is placed or
	 * added to a panel until jbInit runs.
	 */
	public fAutomatismiCausali(fMain parent) {
		super(parent);
		// Must come before the try block: the catch calls into boLogic, so building it later would
		// turn a layout failure into a NullPointerException.
		boLogic = new boAutomatismiCausali(this);
		
    try {
		    jbInit();
	      // Reached only if jbInit returns normally, so the logic object hears of completion once,
	      // after every widget is in place.
	      boLogic.InitializeComponentsTerminated();
    }
    catch (Exception e) {
      // Catches exceptions from both jbInit and InitializeComponentsTerminated without rethrowing
      // them. The constructor still returns normally, and if jbInit failed the layout stops at the
      // step that threw.
      boLogic.InitializeComponentsException(e);
    }
	}
	
	/**
	 * Every visible caption comes from boLogic.getResource with a fixed numeric id. The ids are
	 * grouped roughly per tab (1-4 for header and buttons, 11-16, 21-27, 31-32 and 55-56, 41-48,
	 * 51-54, 61-66, 71-84, 91-92, 101-110) but are not sequential within a tab. This method also
	 * attaches all ten tab panels to tp.
	 */
	@Override
	public void applyResources() {
		// Resource 1 is the header title and 2, 3 and 4 are the three button captions, in the
		// order Salva, Annulla, Uscita.
		titleBar.setTitolo(boLogic.getResource(1));
		btnSalva.setText(boLogic.getResource(2));
		btnAnnulla.setText(boLogic.getResource(3));
		btnUscita.setText(boLogic.getResource(4));
	
		// The number passed to getResource is the only link between a label and its text; 13 is
		// skipped in this first group.
		lblV_ConCommissione.setText(boLogic.getResource(11));
		lblV_AlNettoSenzaFattura.setText(boLogic.getResource(12));
		lblV_AlNettoConFattura.setText(boLogic.getResource(14));
		lblV_74Ter.setText(boLogic.getResource(15));
		lblVEN_7VC.setText(boLogic.getResource(16));
		
		lblCR_RicaricoSenzaFattura.setText(boLogic.getResource(21));
		lblCR_AlNettoConFattura.setText(boLogic.getResource(22));
		lblCR_74Ter.setText(boLogic.getResource(23));
		lblCPAR_AlNettoConFattura.setText(boLogic.getResource(24));
		lblCPAR_74Ter.setText(boLogic.getResource(25));
		
		lblIR_Incassi.setText(boLogic.getResource(31));
		lblIR_Rimborsi.setText(boLogic.getResource(32));
		// The Ec rows of pnlIncassiRimborsi take 55 and 56, outside the 31-32 block used by the
		// two rows above them.
		lblIR_IncassiEc.setText(boLogic.getResource(55));
		lblIR_RimborsiEc.setText(boLogic.getResource(56));
		
		lblS_ConCommissione.setText(boLogic.getResource(41));
		lblS_AlNettoSenzaFattura.setText(boLogic.getResource(42));
		lblS_RicaricoSenzaFatturaIncassato.setText(boLogic.getResource(43));
		lblS_RicaricoSenzaFatturaNonIncassato.setText(boLogic.getResource(44));
		lblS_AlNettoConFatturaIncassato.setText(boLogic.getResource(45));
		lblS_AlNettoConFatturaNonIncassato.setText(boLogic.getResource(46));
		lblS_74TerChiusoARicavi.setText(boLogic.getResource(47));
		lblS_74TerNonChiusoARicavi.setText(boLogic.getResource(48));
		
		lblA_Attivo.setText(boLogic.getResource(51));
		lblA_Passivo.setText(boLogic.getResource(52));
		lblAbbCommA.setText(boLogic.getResource(53));
		lblAbbCommP.setText(boLogic.getResource(54));
		
		lblG_Cliente.setText(boLogic.getResource(61));
		lblG_CommissioniADV.setText(boLogic.getResource(62));
		// Takes 64 while the next line takes 63, so caption ids follow neither declaration order
		// nor screen order.
		lblG_StoCommissioniADV.setText(boLogic.getResource(64));
		lblG_Fornitore.setText(boLogic.getResource(63));
		
		lblF_EmessaFatturaCommissioni.setText(boLogic.getResource(71));
		lblF_EmessaNotaCreditoCommissioni.setText(boLogic.getResource(72));
		lblF_EmessaAutofatturaDebito.setText(boLogic.getResource(73));
		// The two Iva rows take 65 and 66, while the pnlFatture rows around them use 71 to 84.
		lblF_EmessaAutofatturaDebitoIva.setText(boLogic.getResource(65));
		lblF_EmessaAutofatturaCredito.setText(boLogic.getResource(74));
		lblF_EmessaAutofatturaCreditoIva.setText(boLogic.getResource(66));
		lblF_RicezioneAutofatturaDebito.setText(boLogic.getResource(75));
		lblF_RicezioneAutofatturaCredito.setText(boLogic.getResource(76));
		lblF_EmessaFatturaLibera.setText(boLogic.getResource(77));
		lblF_EmessaNotaCreditoLibera.setText(boLogic.getResource(78));
		lblF_RicezioneFattura74Ter.setText(boLogic.getResource(79));
		lblF_RicezioneNotaCredito74Ter.setText(boLogic.getResource(80));
		lblF_RicezioneFatturaServizioSingoloConFattura.setText(boLogic.getResource(81));
		lblF_RicezioneNotaCreditoServizioSingoloConFattura.setText(boLogic.getResource(82));
		lblF_EmessaFatturaCommissioneBSP.setText(boLogic.getResource(83));
		lblF_EmessaNotaCreditoBSP.setText(boLogic.getResource(84));
		
		lblPF_PagamentoFornitore.setText(boLogic.getResource(91));
		lblPF_IncassoFornitore.setText(boLogic.getResource(92));
		
		// pnlFatture74ter gets its captions from 26 and 27 and its tab title from 59 further down.
		lblF7_Numeratore74ter.setText(boLogic.getResource(26));
		lblF7_Numeratore74terPA.setText(boLogic.getResource(27));
		
		
		// The ids here run 101, 102, 107, 104, 106, then 108 to 110, so each label's id has to be
		// read off its own line.
		lblD_ConFatturaSenzaIncasso.setText(boLogic.getResource(101));
		lblD_ConFatturaConIncasso.setText(boLogic.getResource(102));
		lblD_StornoConFatturaConIncassi.setText(boLogic.getResource(107));
		lblD_SenzaFatturaConIncasso.setText(boLogic.getResource(104));
		lblD_StornoSenzaFatturaConIncassi.setText(boLogic.getResource(106));
		lblD_PAConFatturaSenzaIncasso.setText(boLogic.getResource(108));
		lblD_PAConFatturaConIncasso.setText(boLogic.getResource(109));
		lblD_PAStornoConFatturaConIncassi.setText(boLogic.getResource(110));
		
		
		
		//tabs
		tp.addTab(boLogic.getResource(10), pnlVendita);
		// Tabs are added in this order, from pnlVendita first to pnlDirittiAgenzia last. Titles
		// use ids in steps of ten, 10 to 100, except pnlFatture74ter, which uses 59 and is added
		// eighth, right after pnlFatture.
		tp.addTab(boLogic.getResource(20), pnlChiusuraRicavi);
		tp.addTab(boLogic.getResource(30), pnlIncassiRimborsi);
		tp.addTab(boLogic.getResource(40), pnlStorno);
		tp.addTab(boLogic.getResource(50), pnlAbbuoni);
		tp.addTab(boLogic.getResource(60), pnlGiroconti);
		tp.addTab(boLogic.getResource(70), pnlFatture);
		tp.addTab(boLogic.getResource(59), pnlFatture74ter);
		tp.addTab(boLogic.getResource(90), pnlPagamentoFornitore);
		tp.addTab(boLogic.getResource(100), pnlDirittiAgenzia);
	}

	/**
	 * Places every widget at absolute pixel coordinates and adds it to its tab panel. It then
	 * gives each tab panel a null layout and bounds, and finally adds the buttons, tp and titleBar
	 * to this panel. A standard row puts the label at x=20 (200x15), the selector at x=220 (90x20)
	 * and the text at x=340 (390x20), with each row 25 pixels below the last. To add a row, take
	 * the tab's last y plus 25, for example 130 after a row at 105.
	 */
	private void jbInit() throws Exception {
		//Vendita
		lblV_ConCommissione.setBounds(new Rectangle(20, 30, 200, 15));
		// Bounds are set before the panel gets its null layout further down; the order is harmless
		// because a layout manager only repositions children when the container is laid out.
		cmbV_ConCommissione.setBounds(new Rectangle(220, 30, 90, 20));
		stxV_ConCommissione.setBounds(new Rectangle(340, 30, 390, 20));
		// Every stx text is made non-editable right after it is placed; a new row needs the same
		// call, or its text can be typed into.
		stxV_ConCommissione.setEditable(false);
		
		// AlNettoConFattura is placed above AlNettoSenzaFattura, although the fields are declared
		// the other way round.
		lblV_AlNettoConFattura.setBounds(new Rectangle(20, 55, 200, 15));
		cmbV_AlNettoConFattura.setBounds(new Rectangle(220, 55, 90, 20));
		stxV_AlNettoConFattura.setBounds(new Rectangle(340, 55, 390, 20));
		stxV_AlNettoConFattura.setEditable(false);
		
		lblV_AlNettoSenzaFattura.setBounds(new Rectangle(20, 80, 200, 15));
		cmbV_AlNettoSenzaFattura.setBounds(new Rectangle(220, 80, 90, 20));
		stxV_AlNettoSenzaFattura.setBounds(new Rectangle(340, 80, 390, 20));
		stxV_AlNettoSenzaFattura.setEditable(false);
		
		lblVEN_7VC.setBounds(new Rectangle(20, 105, 200, 15));
		cmbVEN_7VC.setBounds(new Rectangle(220, 105, 90, 20));
		stxVEN_7VC.setBounds(new Rectangle(340, 105, 390, 20));
		stxVEN_7VC.setEditable(false);
		

		// Under a null layout, add order does not change where a widget appears; it only sets
		// painting order for overlapping widgets. No two rows overlap: columns span 20-220,
		// 220-310 and 340-730, and rows are 25 apart with heights of at most 20.
		pnlVendita.add(lblV_ConCommissione, null);
		pnlVendita.add(cmbV_ConCommissione, null);
		pnlVendita.add(stxV_ConCommissione, null);
		pnlVendita.add(lblV_AlNettoSenzaFattura, null);
		pnlVendita.add(cmbV_AlNettoSenzaFattura, null);
		pnlVendita.add(stxV_AlNettoSenzaFattura, null);
		pnlVendita.add(lblV_AlNettoConFattura, null);
		pnlVendita.add(cmbV_AlNettoConFattura, null);
		pnlVendita.add(stxV_AlNettoConFattura, null);
		pnlVendita.add(lblVEN_7VC, null);
		pnlVendita.add(cmbVEN_7VC, null);
		pnlVendita.add(stxVEN_7VC, null);

		// Chiusura a Ricavi
		lblCR_RicaricoSenzaFattura.setBounds(new Rectangle(20, 30, 200, 15));
		// Five rows at y=30, 55, 80, 105 and 130; the two CPAR rows continue the grid directly
		// under the three CR rows.
		cmbCR_RicaricoSenzaFattura.setBounds(new Rectangle(220, 30, 90, 20));
		stxCR_RicaricoSenzaFattura.setBounds(new Rectangle(340, 30, 390, 20));
		stxCR_RicaricoSenzaFattura.setEditable(false);
		
		lblCR_AlNettoConFattura.setBounds(new Rectangle(20, 55, 200, 15));
		cmbCR_AlNettoConFattura.setBounds(new Rectangle(220, 55, 90, 20));
		stxCR_AlNettoConFattura.setBounds(new Rectangle(340, 55, 390, 20));
		stxCR_AlNettoConFattura.setEditable(false);
		
		lblCR_74Ter.setBounds(new Rectangle(20, 80, 200, 15));
		cmbCR_74Ter.setBounds(new Rectangle(220, 80, 90, 20));
		stxCR_74Ter.setBounds(new Rectangle(340, 80, 390, 20));
		stxCR_74Ter.setEditable(false);
		
		lblCPAR_AlNettoConFattura.setBounds(new Rectangle(20, 105, 200, 15));
		cmbCPAR_AlNettoConFattura.setBounds(new Rectangle(220, 105, 90, 20));
		stxCPAR_AlNettoConFattura.setBounds(new Rectangle(340, 105, 390, 20));
		stxCPAR_AlNettoConFattura.setEditable(false);
		
		lblCPAR_74Ter.setBounds(new Rectangle(20, 130, 200, 15));
		cmbCPAR_74Ter.setBounds(new Rectangle(220, 130, 90, 20));
		stxCPAR_74Ter.setBounds(new Rectangle(340, 130, 390, 20));
		stxCPAR_74Ter.setEditable(false);

		// Added in row order: three CR rows, then two CPAR rows, each as label, selector, text.
		pnlChiusuraRicavi.add(lblCR_RicaricoSenzaFattura, null);
		pnlChiusuraRicavi.add(cmbCR_RicaricoSenzaFattura, null);
		pnlChiusuraRicavi.add(stxCR_RicaricoSenzaFattura, null);
		pnlChiusuraRicavi.add(lblCR_AlNettoConFattura, null);
		pnlChiusuraRicavi.add(cmbCR_AlNettoConFattura, null);
		pnlChiusuraRicavi.add(stxCR_AlNettoConFattura, null);
		pnlChiusuraRicavi.add(lblCR_74Ter, null);
		pnlChiusuraRicavi.add(cmbCR_74Ter, null);
		pnlChiusuraRicavi.add(stxCR_74Ter, null);
		pnlChiusuraRicavi.add(lblCPAR_AlNettoConFattura, null);
		pnlChiusuraRicavi.add(cmbCPAR_AlNettoConFattura, null);
		pnlChiusuraRicavi.add(stxCPAR_AlNettoConFattura, null);
		pnlChiusuraRicavi.add(lblCPAR_74Ter, null);
		pnlChiusuraRicavi.add(cmbCPAR_74Ter, null);
		pnlChiusuraRicavi.add(stxCPAR_74Ter, null);
		
		//Incassi e rimborsi
		lblIR_Incassi.setBounds(new Rectangle(20, 30, 200, 15));
		// Standard grid, four rows from y=30 to y=105.
		cmbIR_Incassi.setBounds(new Rectangle(220, 30, 90, 20));
		stxIR_Incassi.setBounds(new Rectangle(340, 30, 390, 20));
		stxIR_Incassi.setEditable(false);
		
		lblIR_Rimborsi.setBounds(new Rectangle(20, 55, 200, 15));
		cmbIR_Rimborsi.setBounds(new Rectangle(220, 55, 90, 20));
		stxIR_Rimborsi.setBounds(new Rectangle(340, 55, 390, 20));
		stxIR_Rimborsi.setEditable(false);
		
		lblIR_IncassiEc.setBounds(new Rectangle(20, 80, 200, 15));
		cmbIR_IncassiEc.setBounds(new Rectangle(220, 80, 90, 20));
		stxIR_IncassiEc.setBounds(new Rectangle(340, 80, 390, 20));
		stxIR_IncassiEc.setEditable(false);
		
		lblIR_RimborsiEc.setBounds(new Rectangle(20, 105, 200, 15));
		cmbIR_RimborsiEc.setBounds(new Rectangle(220, 105, 90, 20));
		stxIR_RimborsiEc.setBounds(new Rectangle(340, 105, 390, 20));
		stxIR_RimborsiEc.setEditable(false);

		// Labels are added before their selectors here; because each widget carries its own
		// bounds, the mixed order changes nothing on screen.
		pnlIncassiRimborsi.add(lblIR_Incassi, null);
		pnlIncassiRimborsi.add(lblIR_Rimborsi, null);
		pnlIncassiRimborsi.add(cmbIR_Incassi, null);
		pnlIncassiRimborsi.add(stxIR_Incassi, null);
		pnlIncassiRimborsi.add(cmbIR_Rimborsi, null);
		pnlIncassiRimborsi.add(stxIR_Rimborsi, null);
		pnlIncassiRimborsi.add(lblIR_IncassiEc, null);
		pnlIncassiRimborsi.add(lblIR_RimborsiEc, null);
		pnlIncassiRimborsi.add(cmbIR_IncassiEc, null);
		pnlIncassiRimborsi.add(stxIR_IncassiEc, null);
		pnlIncassiRimborsi.add(cmbIR_RimborsiEc, null);
		pnlIncassiRimborsi.add(stxIR_RimborsiEc, null);
		
		//Storno
		lblS_ConCommissione.setBounds(new Rectangle(20, 30, 200, 15));
		// Eight rows. The last one, at y=205, ends at y=225, well inside the 450-pixel height
		// given to pnlStorno below.
		cmbS_ConCommissione.setBounds(new Rectangle(220, 30, 90, 20));
		stxS_ConCommissione.setBounds(new Rectangle(340, 30, 390, 20));
		stxS_ConCommissione.setEditable(false);
		
		lblS_AlNettoSenzaFattura.setBounds(new Rectangle(20, 55, 200, 15));
		cmbS_AlNettoSenzaFattura.setBounds(new Rectangle(220, 55, 90, 20));
		stxS_AlNettoSenzaFattura.setBounds(new Rectangle(340, 55, 390, 20));
		stxS_AlNettoSenzaFattura.setEditable(false);
		
		lblS_RicaricoSenzaFatturaIncassato.setBounds(new Rectangle(20, 80, 200, 15));
		cmbS_RicaricoSenzaFatturaIncassato.setBounds(new Rectangle(220, 80, 90, 20));
		stxS_RicaricoSenzaFatturaIncassato.setBounds(new Rectangle(340, 80, 390, 20));
		stxS_RicaricoSenzaFatturaIncassato.setEditable(false);
		
		lblS_RicaricoSenzaFatturaNonIncassato.setBounds(new Rectangle(20, 105, 200, 15));
		cmbS_RicaricoSenzaFatturaNonIncassato.setBounds(new Rectangle(220, 105, 90, 20));
		stxS_RicaricoSenzaFatturaNonIncassato.setBounds(new Rectangle(340, 105, 390, 20));
		stxS_RicaricoSenzaFatturaNonIncassato.setEditable(false);
		
		lblS_AlNettoConFatturaIncassato.setBounds(new Rectangle(20, 130, 200, 15));
		cmbS_AlNettoConFatturaIncassato.setBounds(new Rectangle(220, 130, 90, 20));
		stxS_AlNettoConFatturaIncassato.setBounds(new Rectangle(340, 130, 390, 20));
		stxS_AlNettoConFatturaIncassato.setEditable(false);
		
		lblS_AlNettoConFatturaNonIncassato.setBounds(new Rectangle(20, 155, 200, 15));
		cmbS_AlNettoConFatturaNonIncassato.setBounds(new Rectangle(220, 155, 90, 20));
		stxS_AlNettoConFatturaNonIncassato.setBounds(new Rectangle(340, 155, 390, 20));
		stxS_AlNettoConFatturaNonIncassato.setEditable(false);
		
		lblS_74TerChiusoARicavi.setBounds(new Rectangle(20, 180, 200, 15));
		cmbS_74TerChiusoARicavi.setBounds(new Rectangle(220, 180, 90, 20));
		stxS_74TerChiusoARicavi.setBounds(new Rectangle(340, 180, 390, 20));
		stxS_74TerChiusoARicavi.setEditable(false);
		
		lblS_74TerNonChiusoARicavi.setBounds(new Rectangle(20, 205, 200, 15));
		cmbS_74TerNonChiusoARicavi.setBounds(new Rectangle(220, 205, 90, 20));
		stxS_74TerNonChiusoARicavi.setBounds(new Rectangle(340, 205, 390, 20));
		stxS_74TerNonChiusoARicavi.setEditable(false);

		pnlStorno.add(lblS_ConCommissione, null);
		pnlStorno.add(cmbS_ConCommissione, null);
		pnlStorno.add(stxS_ConCommissione, null);
		pnlStorno.add(lblS_AlNettoSenzaFattura, null);
		pnlStorno.add(cmbS_AlNettoSenzaFattura, null);
		pnlStorno.add(stxS_AlNettoSenzaFattura, null);
		pnlStorno.add(lblS_RicaricoSenzaFatturaIncassato, null);
		pnlStorno.add(cmbS_RicaricoSenzaFatturaIncassato, null);
		pnlStorno.add(stxS_RicaricoSenzaFatturaIncassato, null);
		pnlStorno.add(lblS_RicaricoSenzaFatturaNonIncassato, null);
		pnlStorno.add(cmbS_RicaricoSenzaFatturaNonIncassato, null);
		pnlStorno.add(stxS_RicaricoSenzaFatturaNonIncassato, null);
		pnlStorno.add(lblS_AlNettoConFatturaIncassato, null);
		pnlStorno.add(cmbS_AlNettoConFatturaIncassato, null);
		pnlStorno.add(stxS_AlNettoConFatturaIncassato, null);
		pnlStorno.add(lblS_AlNettoConFatturaNonIncassato, null);
		pnlStorno.add(cmbS_AlNettoConFatturaNonIncassato, null);
		pnlStorno.add(stxS_AlNettoConFatturaNonIncassato, null);
		// The two 74Ter rows are added in the reverse of their placement order; their y values,
		// 205 and 180, decide where they appear.
		pnlStorno.add(lblS_74TerNonChiusoARicavi, null);
		pnlStorno.add(cmbS_74TerNonChiusoARicavi, null);
		pnlStorno.add(stxS_74TerNonChiusoARicavi, null);
		pnlStorno.add(lblS_74TerChiusoARicavi, null);
		pnlStorno.add(cmbS_74TerChiusoARicavi, null);
		pnlStorno.add(stxS_74TerChiusoARicavi, null);
		
		// Abbuoni
		lblA_Attivo.setBounds(new Rectangle(20, 30, 200, 15));
		// Four rows; the AbbComm pair sits directly under the Attivo/Passivo pair at y=80 and
		// y=105.
		cmbA_Attivo.setBounds(new Rectangle(220, 30, 90, 20));
		stxA_Attivo.setBounds(new Rectangle(340, 30, 390, 20));
		stxA_Attivo.setEditable(false);
		
		lblA_Passivo.setBounds(new Rectangle(20, 55, 200, 15));
		cmbA_Passivo.setBounds(new Rectangle(220, 55, 90, 20));
		stxA_Passivo.setBounds(new Rectangle(340, 55, 390, 20));
		stxA_Passivo.setEditable(false);
		
		lblAbbCommA.setBounds(new Rectangle(20, 80, 200, 15));
		cmbAbbCommA.setBounds(new Rectangle(220, 80, 90, 20));
		stxAbbCommA.setBounds(new Rectangle(340, 80, 390, 20));
		stxAbbCommA.setEditable(false);
		
		lblAbbCommP.setBounds(new Rectangle(20, 105, 200, 15));
		cmbAbbCommP.setBounds(new Rectangle(220, 105, 90, 20));
		stxAbbCommP.setBounds(new Rectangle(340, 105, 390, 20));
		stxAbbCommP.setEditable(false);

		pnlAbbuoni.add(lblA_Attivo, null);
		pnlAbbuoni.add(cmbA_Attivo, null);
		pnlAbbuoni.add(stxA_Attivo, null);
		pnlAbbuoni.add(lblA_Passivo, null);
		pnlAbbuoni.add(cmbA_Passivo, null);
		pnlAbbuoni.add(stxA_Passivo, null);
		pnlAbbuoni.add(lblAbbCommA, null);
		pnlAbbuoni.add(cmbAbbCommA, null);
		pnlAbbuoni.add(stxAbbCommA, null);
		pnlAbbuoni.add(lblAbbCommP, null);
		pnlAbbuoni.add(cmbAbbCommP, null);
		pnlAbbuoni.add(stxAbbCommP, null);
		
		//Giroconto

		lblG_Cliente.setBounds(new Rectangle(20, 30, 200, 15));
		cmbG_Clienti.setBounds(new Rectangle(220, 30, 90, 20));
		stxG_Clienti.setBounds(new Rectangle(340, 30, 390, 20));
		stxG_Clienti.setEditable(false);
		
		lblG_Fornitore.setBounds(new Rectangle(20, 55, 200, 15));
		cmbG_Fornitore.setBounds(new Rectangle(220, 55, 90, 20));
		stxG_Fornitore.setBounds(new Rectangle(340, 55, 390, 20));
		stxG_Fornitore.setEditable(false);

		lblG_CommissioniADV.setBounds(new Rectangle(20, 80, 200, 15));
		cmbG_CommissioniADV.setBounds(new Rectangle(220, 80, 90, 20));
		stxG_CommissioniADV.setBounds(new Rectangle(340, 80, 390, 20));
		stxG_CommissioniADV.setEditable(false);
		
		
		lblG_StoCommissioniADV.setBounds(new Rectangle(20, 105, 200, 15));
		cmbG_StoCommissioniADV.setBounds(new Rectangle(220, 105, 90, 20));
		stxG_StoCommissioniADV.setBounds(new Rectangle(340, 105, 390, 20));
		stxG_StoCommissioniADV.setEditable(false);
		
		pnlGiroconti.add(lblG_Cliente, null);
		pnlGiroconti.add(cmbG_Clienti, null);
		pnlGiroconti.add(stxG_Clienti, null);
		pnlGiroconti.add(lblG_CommissioniADV, null);
		pnlGiroconti.add(cmbG_CommissioniADV, null);
		pnlGiroconti.add(stxG_CommissioniADV, null);
		pnlGiroconti.add(lblG_StoCommissioniADV, null);
		pnlGiroconti.add(cmbG_StoCommissioniADV, null);
		pnlGiroconti.add(stxG_StoCommissioniADV, null);
		pnlGiroconti.add(lblG_Fornitore, null);
		pnlGiroconti.add(cmbG_Fornitore, null);
		pnlGiroconti.add(stxG_Fornitore, null);
		
		
		//Fatture
		lblF_EmessaFatturaCommissioni.setBounds(new Rectangle(20, 30, 250, 15));
		cmbF_EmessaFatturaCommissioni.setBounds(new Rectangle(270, 30, 90, 20));
		stxF_EmessaFatturaCommissioni.setBounds(new Rectangle(370, 30, 360, 20));
		stxF_EmessaFatturaCommissioni.setEditable(false);
		
		lblF_EmessaNotaCreditoCommissioni.setBounds(new Rectangle(20, 55, 250, 15));
		cmbF_EmessaNotaCreditoCommissioni.setBounds(new Rectangle(270, 55, 90, 20));
		stxF_EmessaNotaCreditoCommissioni.setBounds(new Rectangle(370, 55, 360, 20));
		stxF_EmessaNotaCreditoCommissioni.setEditable(false);
		
		lblF_EmessaAutofatturaDebito.setBounds(new Rectangle(20, 80, 250, 15));
		cmbF_EmessaAutofatturaDebito.setBounds(new Rectangle(270, 80, 90, 20));
		stxF_EmessaAutofatturaDebito.setBounds(new Rectangle(370, 80, 360, 20));
		stxF_EmessaAutofatturaDebito.setEditable(false);

		lblF_EmessaAutofatturaDebitoIva.setBounds(new Rectangle(20, 105, 250, 15));
		cmbF_EmessaAutofatturaDebitoIva.setBounds(new Rectangle(270, 105, 90, 20));
		stxF_EmessaAutofatturaDebitoIva.setBounds(new Rectangle(370, 105, 360, 20));
		stxF_EmessaAutofatturaDebitoIva.setEditable(false);

		lblF_EmessaAutofatturaCredito.setBounds(new Rectangle(20, 130, 250, 15));
		cmbF_EmessaAutofatturaCredito.setBounds(new Rectangle(270, 130, 90, 20));
		stxF_EmessaAutofatturaCredito.setBounds(new Rectangle(370, 130, 360, 20));
		stxF_EmessaAutofatturaCredito.setEditable(false);

		lblF_EmessaAutofatturaCreditoIva.setBounds(new Rectangle(20, 155, 250, 15));
		cmbF_EmessaAutofatturaCreditoIva.setBounds(new Rectangle(270, 155, 90, 20));
		stxF_EmessaAutofatturaCreditoIva.setBounds(new Rectangle(370, 155, 360, 20));
		stxF_EmessaAutofatturaCreditoIva.setEditable(false);

		lblF_RicezioneAutofatturaDebito.setBounds(new Rectangle(20, 180, 250, 15));
		// For this row the selector and text are the Ricevuta-named fields, while the label uses
		// Ricezione.
		cmbF_RicevutaAutofatturaDebito.setBounds(new Rectangle(270, 180, 90, 20));
		stxF_RicevutaAutofatturaDebito.setBounds(new Rectangle(370, 180, 360, 20));
		stxF_RicevutaAutofatturaDebito.setEditable(false);

		lblF_RicezioneAutofatturaCredito.setBounds(new Rectangle(20, 205, 250, 15));
		cmbF_RicevutaAutofatturaCredito.setBounds(new Rectangle(270, 205, 90, 20));
		stxF_RicevutaAutofatturaCredito.setBounds(new Rectangle(370, 205, 360, 20));
		stxF_RicevutaAutofatturaCredito.setEditable(false);
		
		lblF_EmessaFatturaLibera.setBounds(new Rectangle(20, 230, 250, 15));
		cmbF_EmessaFatturaLibera.setBounds(new Rectangle(270, 230, 90, 20));
		stxF_EmessaFatturaLibera.setBounds(new Rectangle(370, 230, 360, 20));
		stxF_EmessaFatturaLibera.setEditable(false);
		
		lblF_EmessaNotaCreditoLibera.setBounds(new Rectangle(20, 255, 250, 15));
		cmbF_EmassaNotaCreditoLibera.setBounds(new Rectangle(270, 255, 90, 20));
		stxF_EmassaNotaCreditoLibera.setBounds(new Rectangle(370, 255, 360, 20));
		stxF_EmassaNotaCreditoLibera.setEditable(false);
		
		lblF_RicezioneFattura74Ter.setBounds(new Rectangle(20, 280, 250, 15));
		cmbF_RicezioneFattura74Ter.setBounds(new Rectangle(270, 280, 90, 20));
		stxF_RicezioneFattura74Ter.setBounds(new Rectangle(370, 280, 360, 20));
		stxF_RicezioneFattura74Ter.setEditable(false);
		
		lblF_RicezioneNotaCredito74Ter.setBounds(new Rectangle(20, 305, 250, 15));
		cmbF_RicezioneNotaCredito74Ter.setBounds(new Rectangle(270, 305, 90, 20));
		stxF_RicezioneNotaCredito74Ter.setBounds(new Rectangle(370, 305, 360, 20));
		stxF_RicezioneNotaCredito74Ter.setEditable(false);
		
		lblF_RicezioneFatturaServizioSingoloConFattura.setBounds(new Rectangle(20, 330, 250, 15));
		cmbF_RicezioneFatturaServizioSingoloConFattura.setBounds(new Rectangle(270, 330, 90, 20));
		stxF_RicezioneFatturaServizioSingoloConFattura.setBounds(new Rectangle(370, 330, 360, 20));
		stxF_RicezioneFatturaServizioSingoloConFattura.setEditable(false);
		
		lblF_RicezioneNotaCreditoServizioSingoloConFattura.setBounds(new Rectangle(20, 355, 250, 15));
		cmbF_RicezioneNotaCreditoServizioSingoloConFattura.setBounds(new Rectangle(270, 355, 90, 20));
		stxF_RicezioneNotaCreditoServizioSingoloConFattura.setBounds(new Rectangle(370, 355, 360, 20));
		stxF_RicezioneNotaCreditoServizioSingoloConFattura.setEditable(false);
		
		lblF_EmessaFatturaCommissioneBSP.setBounds(new Rectangle(20, 380, 250, 15));
		cmbF_EmessaFatturaCommissioniBSP.setBounds(new Rectangle(270, 380, 90, 20));
		stxF_EmessaFatturaCommissioniBSP.setBounds(new Rectangle(370, 380, 360, 20));
		stxF_EmessaFatturaCommissioniBSP.setEditable(false);
		
		// Sixteenth and last row: 30 + 15 x 25 = 405. Its bottom edge at 425 still fits within the
		// 450-pixel height given to pnlFatture.
		lblF_EmessaNotaCreditoBSP.setBounds(new Rectangle(20, 405, 250, 15));
		cmbF_EmessaNotaCreditoBSP.setBounds(new Rectangle(270, 405, 90, 20));
		stxF_EmessaNotaCreditoBSP.setBounds(new Rectangle(370, 405, 360, 20));
		stxF_EmessaNotaCreditoBSP.setEditable(false);
		

		// All sixteen labels are added first, then the selector/text pairs; only the bounds above
		// decide the screen order.
		pnlFatture.add(lblF_EmessaFatturaCommissioni, null);
		pnlFatture.add(lblF_EmessaNotaCreditoCommissioni, null);
		pnlFatture.add(lblF_EmessaAutofatturaDebito, null);
		pnlFatture.add(lblF_EmessaAutofatturaDebitoIva, null);
		pnlFatture.add(lblF_EmessaAutofatturaCredito, null);
		pnlFatture.add(lblF_EmessaAutofatturaCreditoIva, null);
		pnlFatture.add(lblF_RicezioneAutofatturaDebito, null);
		pnlFatture.add(lblF_RicezioneAutofatturaCredito, null);
		pnlFatture.add(lblF_EmessaFatturaLibera, null);
		pnlFatture.add(lblF_EmessaNotaCreditoLibera, null);
		pnlFatture.add(lblF_RicezioneFattura74Ter, null);
		pnlFatture.add(lblF_RicezioneNotaCredito74Ter, null);
		pnlFatture.add(lblF_RicezioneFatturaServizioSingoloConFattura, null);
		pnlFatture.add(lblF_RicezioneNotaCreditoServizioSingoloConFattura, null);
		pnlFatture.add(lblF_EmessaFatturaCommissioneBSP, null);
		pnlFatture.add(lblF_EmessaNotaCreditoBSP, null);
		
		pnlFatture.add(cmbF_EmessaFatturaCommissioni, null);
		pnlFatture.add(stxF_EmessaFatturaCommissioni, null);
		pnlFatture.add(cmbF_EmessaNotaCreditoCommissioni, null);
		pnlFatture.add(stxF_EmessaNotaCreditoCommissioni, null);
		pnlFatture.add(cmbF_EmessaAutofatturaDebito, null);
		pnlFatture.add(stxF_EmessaAutofatturaDebito, null);
		pnlFatture.add(cmbF_EmessaAutofatturaDebitoIva, null);
		pnlFatture.add(stxF_EmessaAutofatturaDebitoIva, null);
		pnlFatture.add(cmbF_EmessaAutofatturaCredito, null);
		pnlFatture.add(stxF_EmessaAutofatturaCredito, null);
		pnlFatture.add(cmbF_EmessaAutofatturaCreditoIva, null);
		pnlFatture.add(stxF_EmessaAutofatturaCreditoIva, null);
		
		pnlFatture.add(cmbF_RicevutaAutofatturaDebito, null);
		pnlFatture.add(stxF_RicevutaAutofatturaDebito, null);
		pnlFatture.add(cmbF_RicevutaAutofatturaCredito, null);
		pnlFatture.add(stxF_RicevutaAutofatturaCredito, null);
		
		pnlFatture.add(cmbF_EmessaFatturaLibera, null);
		pnlFatture.add(stxF_EmessaFatturaLibera, null);
		pnlFatture.add(cmbF_EmassaNotaCreditoLibera, null);
		pnlFatture.add(stxF_EmassaNotaCreditoLibera, null);
		pnlFatture.add(cmbF_RicezioneFattura74Ter, null);
		pnlFatture.add(stxF_RicezioneFattura74Ter, null);
		pnlFatture.add(cmbF_RicezioneNotaCredito74Ter, null);
		pnlFatture.add(stxF_RicezioneNotaCredito74Ter, null);
		pnlFatture.add(cmbF_RicezioneFatturaServizioSingoloConFattura, null);
		pnlFatture.add(stxF_RicezioneFatturaServizioSingoloConFattura, null);
		pnlFatture.add(cmbF_RicezioneNotaCreditoServizioSingoloConFattura, null);
		pnlFatture.add(stxF_RicezioneNotaCreditoServizioSingoloConFattura, null);
		pnlFatture.add(cmbF_EmessaFatturaCommissioniBSP, null);
		pnlFatture.add(stxF_EmessaFatturaCommissioniBSP, null);
		pnlFatture.add(cmbF_EmessaNotaCreditoBSP, null);
		pnlFatture.add(stxF_EmessaNotaCreditoBSP, null);
		
		//Fatture 74Ter
		lblF7_Numeratore74ter.setBounds(new Rectangle(20, 30, 250, 15));
		// Uses the same 250/90/360 columns as pnlFatture.
		cmbF7_Numeratore74ter.setBounds(new Rectangle(270, 30, 90, 20));
		stxF7_Numeratore74ter.setBounds(new Rectangle(370, 30, 360, 20));
		stxF7_Numeratore74ter.setEditable(false);

		lblF7_Numeratore74terPA.setBounds(new Rectangle(20, 55, 250, 15));
		cmbF7_Numeratore74terPA.setBounds(new Rectangle(270, 55, 90, 20));
		stxF7_Numeratore74terPA.setBounds(new Rectangle(370, 55, 360, 20));
		stxF7_Numeratore74terPA.setEditable(false);

		
		pnlFatture74ter.add(lblF7_Numeratore74ter, null);
		pnlFatture74ter.add(cmbF7_Numeratore74ter, null);
		pnlFatture74ter.add(stxF7_Numeratore74ter, null);
		pnlFatture74ter.add(lblF7_Numeratore74terPA, null);
		pnlFatture74ter.add(cmbF7_Numeratore74terPA, null);
		pnlFatture74ter.add(stxF7_Numeratore74terPA, null);
		
		//Pagamento fornitore
		lblPF_PagamentoFornitore.setBounds(new Rectangle(20, 30, 200, 20));
		// Labels on this tab are 20 pixels tall, 5 more than on the other tabs, with the same x
		// positions as the standard grid.
		cmbPF_PagamentoFornitore.setBounds(new Rectangle(220, 30, 90, 20));
		stxPF_PagamentoFornitore.setBounds(new Rectangle(340, 30, 390, 20));
		stxPF_PagamentoFornitore.setEditable(false);
		
		lblPF_IncassoFornitore.setBounds(new Rectangle(20, 55, 200, 20));
		cmbPF_IncassoFornitore.setBounds(new Rectangle(220, 55, 90, 20));
		stxPF_IncassoFornitore.setBounds(new Rectangle(340, 55, 390, 20));
		stxPF_IncassoFornitore.setEditable(false);
		
		pnlPagamentoFornitore.add(lblPF_PagamentoFornitore, null);
		pnlPagamentoFornitore.add(cmbPF_PagamentoFornitore, null);
		pnlPagamentoFornitore.add(stxPF_PagamentoFornitore, null);
		pnlPagamentoFornitore.add(lblPF_IncassoFornitore, null);
		pnlPagamentoFornitore.add(cmbPF_IncassoFornitore, null);
		pnlPagamentoFornitore.add(stxPF_IncassoFornitore, null);
		
		//Diritti agenzia
		lblD_ConFatturaSenzaIncasso.setBounds(new Rectangle(20, 30, 200, 15));
		// Standard grid, eight rows from y=30 to y=205.
		cmbD_ConFatturaSenzaIncasso.setBounds(new Rectangle(220, 30, 90, 20));
		stxD_ConFatturaSenzaIncasso.setBounds(new Rectangle(340, 30, 390, 20));
		stxD_ConFatturaSenzaIncasso.setEditable(false);
		
		lblD_ConFatturaConIncasso.setBounds(new Rectangle(20, 55, 200, 15));
		cmbD_ConFatturaConIncasso.setBounds(new Rectangle(220, 55, 90, 20));
		stxD_ConFatturaConIncasso.setBounds(new Rectangle(340, 55, 390, 20));
		stxD_ConFatturaConIncasso.setEditable(false);
		
		lblD_StornoConFatturaConIncassi.setBounds(new Rectangle(20, 80, 200, 15));
		cmbD_StornoConFatturaConIncassi.setBounds(new Rectangle(220, 80, 90, 20));
		stxD_StornoConFatturaConIncassi.setBounds(new Rectangle(340, 80, 390, 20));
		stxD_StornoConFatturaConIncassi.setEditable(false);
		
		lblD_SenzaFatturaConIncasso.setBounds(new Rectangle(20, 105, 200, 15));
		cmbD_SenzaFatturaConIncasso.setBounds(new Rectangle(220, 105, 90, 20));
		stxD_SenzaFatturaConIncasso.setBounds(new Rectangle(340, 105, 390, 20));
		stxD_SenzaFatturaConIncasso.setEditable(false);
		
		lblD_StornoSenzaFatturaConIncassi.setBounds(new Rectangle(20, 130, 200, 15));
		cmbD_StornoSenzaFatturaConIncassi.setBounds(new Rectangle(220, 130, 90, 20));
		stxD_StornoSenzaFatturaConIncassi.setBounds(new Rectangle(340, 130, 390, 20));
		stxD_StornoSenzaFatturaConIncassi.setEditable(false);
		
		lblD_PAConFatturaSenzaIncasso.setBounds(new Rectangle(20, 155, 200, 15));
		cmbD_PAConFatturaSenzaIncasso.setBounds(new Rectangle(220, 155, 90, 20));
		stxD_PAConFatturaSenzaIncasso.setBounds(new Rectangle(340, 155, 390, 20));
		stxD_PAConFatturaSenzaIncasso.setEditable(false);
		
		lblD_PAConFatturaConIncasso.setBounds(new Rectangle(20, 180, 200, 15));
		cmbD_PAConFatturaConIncasso.setBounds(new Rectangle(220, 180, 90, 20));
		stxD_PAConFatturaConIncasso.setBounds(new Rectangle(340, 180, 390, 20));
		stxD_PAConFatturaConIncasso.setEditable(false);
		
		lblD_PAStornoConFatturaConIncassi.setBounds(new Rectangle(20, 205, 200, 15));
		cmbD_PAStornoConFatturaConIncassi.setBounds(new Rectangle(220, 205, 90, 20));
		stxD_PAStornoConFatturaConIncassi.setBounds(new Rectangle(340, 205, 390, 20));
		stxD_PAStornoConFatturaConIncassi.setEditable(false);
		
		// All eight labels are added first, then the selector/text pairs; the add order does not
		// follow row order, and it does not need to.
		pnlDirittiAgenzia.add(lblD_ConFatturaSenzaIncasso, null);
		pnlDirittiAgenzia.add(lblD_ConFatturaConIncasso, null);
		pnlDirittiAgenzia.add(lblD_StornoConFatturaConIncassi, null);
		pnlDirittiAgenzia.add(lblD_StornoSenzaFatturaConIncassi, null);
		pnlDirittiAgenzia.add(lblD_SenzaFatturaConIncasso, null);
		pnlDirittiAgenzia.add(lblD_PAConFatturaSenzaIncasso, null);
		pnlDirittiAgenzia.add(lblD_PAConFatturaConIncasso, null);
		pnlDirittiAgenzia.add(lblD_PAStornoConFatturaConIncassi, null);
		
		pnlDirittiAgenzia.add(cmbD_ConFatturaSenzaIncasso, null);
		pnlDirittiAgenzia.add(stxD_ConFatturaSenzaIncasso, null);
		
		pnlDirittiAgenzia.add(cmbD_ConFatturaConIncasso, null);
		pnlDirittiAgenzia.add(stxD_ConFatturaConIncasso, null);
		
		pnlDirittiAgenzia.add(cmbD_StornoConFatturaConIncassi, null);
		pnlDirittiAgenzia.add(stxD_StornoConFatturaConIncassi, null);
		
		pnlDirittiAgenzia.add(stxD_SenzaFatturaSenzaIncasso, null);	
		pnlDirittiAgenzia.add(cmbD_SenzaFatturaConIncasso, null);	
		pnlDirittiAgenzia.add(stxD_SenzaFatturaConIncasso, null);	
		pnlDirittiAgenzia.add(stxD_StornoSenzaIncassi, null);	
		pnlDirittiAgenzia.add(cmbD_StornoSenzaFatturaConIncassi, null);	
		pnlDirittiAgenzia.add(stxD_StornoSenzaFatturaConIncassi, null);
		
		pnlDirittiAgenzia.add(cmbD_PAConFatturaSenzaIncasso, null);
		pnlDirittiAgenzia.add(stxD_PAConFatturaSenzaIncasso, null);
		
		pnlDirittiAgenzia.add(cmbD_PAConFatturaConIncasso, null);
		pnlDirittiAgenzia.add(stxD_PAConFatturaConIncasso, null);
		
		pnlDirittiAgenzia.add(cmbD_PAStornoConFatturaConIncassi, null);
		pnlDirittiAgenzia.add(stxD_PAStornoConFatturaConIncassi, null);
		
		// Each tab panel gets a null layout so the bounds set above are kept; any layout manager
		// left on a panel would reposition its rows. Every panel is given y=50 and height 450, and
		// all but pnlChiusuraRicavi use x=20 and width 750; pnlChiusuraRicavi uses x=0 and width
		// 650.
		pnlVendita.setLayout(null);
		pnlVendita.setBounds(new Rectangle(20, 50, 750, 450));		
		pnlChiusuraRicavi.setLayout(null);
		pnlChiusuraRicavi.setBounds(new Rectangle(0, 50, 650, 450));	
		pnlStorno.setLayout(null);
		pnlStorno.setBounds(new Rectangle(20, 50, 750, 450));
		pnlIncassiRimborsi.setLayout(null);
		pnlIncassiRimborsi.setBounds(new Rectangle(20, 50, 750, 450));
		pnlFatture.setLayout(null);
		pnlFatture.setBounds(new Rectangle(20, 50, 750, 450));
		pnlFatture74ter.setLayout(null);
		pnlFatture74ter.setBounds(new Rectangle(20, 50, 750, 450));
		pnlAbbuoni.setLayout(null);
		pnlAbbuoni.setBounds(new Rectangle(20, 50, 750, 450));
		pnlGiroconti.setLayout(null);
		pnlGiroconti.setBounds(new Rectangle(20, 50, 750, 450));
		pnlPagamentoFornitore.setLayout(null);
		pnlPagamentoFornitore.setBounds(new Rectangle(20, 50, 750, 450));
		pnlDirittiAgenzia.setLayout(null);
		pnlDirittiAgenzia.setBounds(new Rectangle(20, 50, 750, 450));
		
		
		// The button row sits at y=550, 10 pixels below tp's lower edge (50 + 490 = 540).
		// btnAnnulla is at the left (x=20), btnSalva near the middle (345 to 445), and btnUscita
		// spans 670 to 770, so its right edge matches tp's (20 + 750).
		btnSalva.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnSalva, null);
		btnUscita.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnUscita, null);
		btnAnnulla.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnAnnulla, null);
		// tp is as wide as the tab panels and 40 pixels taller (490 against 450).
		tp.setBounds(new Rectangle(20, 50, 750, 490));
		this.add(tp, null);
		
		
		
		// A null layout keeps every child at its given bounds. Setting it after the add calls is
		// fine because no layout pass runs in between. The 800x600 size holds the buttons, whose
		// bottom edge is at 570.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Added last, with no bounds set in this class.
		this.add(titleBar, null);
	}

	/**
	 * Does no work of its own; it only forwards to the eng object held by boLogic, which the
	 * constructor assigns before anything else.
	 */
	@Override
	public void Activate() {
		((boAutomatismiCausali)boLogic).eng.Activate();
	}
}
