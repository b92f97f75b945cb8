/*
 * Builds and wires the data-entry panel for a "varie" item, with fields for supplier, ticket,
 * passenger, amounts, commissions, rights and surcharges, plus a grid and action buttons. The
 * constructor creates a boVarie business object that receives the panel itself. It then registers
 * twelve of the panel's number fields with that object's frecalc member. After that it lays out
 * the controls in jbInit and reports success or failure back to boVarie. Control texts come from
 * numbered resources in applyResources, and Activate forwards to the business object's eng member.
 * Every control is a public field created at declaration, so other code can reach it directly.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

/**
 * Absolute-layout panel whose fields are the controls; behaviour lives in boVarie, reached through
 * boLogic.
 */
public class fVarie extends GpsPanel {

	public fVarie(fMain parent) {
		super(parent);

		// Field initializers run after super(parent) returns and before this line, so every
		// control already exists when the business object is built and when the setters below
		// receive them. boLogic itself stays null until this assignment, so nothing before it may
		// touch boLogic.
		this.boLogic = new boVarie(this);

		// Twelve GpsNumber fields are handed to frecalc: quantity, unit amount, sale amount,
		// exempt amount, the supplier and customer commission pairs, and the rights and surcharge
		// pairs. Each pair is a percentage field and an amount field. Registration happens before
		// jbInit, so it does not depend on the controls being placed.
		boLogic.frecalc.setSnuNumeroPersone(snuPax);
		boLogic.frecalc.setSnuImportoUnitario(snuImportoPerPax);
		boLogic.frecalc.setSnuImportoVendita(snuImporto);
		boLogic.frecalc.setSnuImportoEsente(snuEsente);
		boLogic.frecalc.setSnuPercentualeCommissioniFornitore(snuPercentualeCommissioniFornitore);
		boLogic.frecalc.setSnuCommissioniFornitore(snuCommissioniFornitore);
		boLogic.frecalc.setSnuPercentualeCommissioniCliente(snuPercentualeCommissioniCliente);
		boLogic.frecalc.setSnuCommissioniCliente(snuCommissioniCliente);
		boLogic.frecalc.setSnuDiritti(snuDiritti);
		boLogic.frecalc.setSnuDirittiPerc(snuDirittiPerc);
		boLogic.frecalc.setSnuRicarichi(snuRicarichi);
		boLogic.frecalc.setSnuRicarichiPerc(snuRicarichiPerc);

		//Instaurazione della catena di event Handler per l'inizializzazzione dei controlli (componnetes O GUI o Grafici
		try {
			// If jbInit throws part way, the controls added so far stay on the panel and
			// InitializeComponentsTerminated is skipped. The exception goes to
			// InitializeComponentsException instead, so the constructor itself never rethrows it.
			this.jbInit();
			//Una volta che i controlli sono creati, si attiva la gestione grafica degli stessi
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			//Si comunicano al business object eventuali exception
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Imposta i testi dei controlli a partire dalle risorse del business object
	 */
	@Override
	public void applyResources() {
		// Some resource numbers are shared: 3 labels both btnNuovoFornitore and btnNuovoTipoVarie,
		// 12 labels both statistic-code buttons, and 65 is used for lblTitolo and the title bar.
		// Changing one of those resources changes every control that uses it.
		btnNuovoFornitore.setText(boLogic.getResource(3));
		btnNuovoCodiceStatistico.setText(boLogic.getResource(12));
		btnNuovoCodiceStatisticoSettore.setText(boLogic.getResource(12));
		btnSalva.setText(boLogic.getResource(24));
		btnUscita.setText(boLogic.getResource(25));
		btnElimina.setText(boLogic.getResource(26));
		// The header panel's labels are reached through its fields, so this method expects
		// pnlIntestazionePratica to expose lblAnno, lblTipoPratica and the rest.
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(36));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(37));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(38));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(39));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(40));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(60));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(61));
		lblCodiceStatistico.setText(boLogic.getResource(42));
		lblFattura.setText(boLogic.getResource(43));
		lblSuImporto.setText(boLogic.getResource(58));
		lblCodiceFornitore.setText(boLogic.getResource(44));
		lblFornitore.setText(boLogic.getResource(45));
		lblDataPartenza.setText(boLogic.getResource(46));
		lblDescrizione.setText(boLogic.getResource(47));
		lblImporto.setText(boLogic.getResource(48));
		lblEsente.setText(boLogic.getResource(49));
		lblPasseggero.setText(boLogic.getResource(50));
		lblSerie.setText(boLogic.getResource(51));
		lblNumeroBiglietto.setText(boLogic.getResource(52));
		lblNote.setText(boLogic.getResource(53));
		lblPercCommissioniCliente.setText(boLogic.getResource(54));
		lblPercCommissioniFornitore.setText(boLogic.getResource(55));
		lblCommissioniFornitore.setText(boLogic.getResource(56));
		lblCommissioniCliente.setText(boLogic.getResource(57));
		lblTotaleServizio.setText(boLogic.getResource(63));
		lblTitolo.setText(boLogic.getResource(65));
		lblCodiceStudiSettore.setText(boLogic.getResource(67));
		lblImportoPerPax.setText(boLogic.getResource(70));
		lblPax.setText(boLogic.getResource(71));
		lblDiritti.setText(boLogic.getResource(72));
		lblDirittiPerc.setText(boLogic.getResource(77));
		lblRicarichi.setText(boLogic.getResource(78));
		lblRicarichiPecr.setText(boLogic.getResource(79));
		lblTipoVarie.setText(boLogic.getResource(80));
		btnVoucher.setText(boLogic.getResource(82));
		btnNuovoTipoVarie.setText(boLogic.getResource(3));
		btnStorno.setText(boLogic.getResource(68));

		// The title bar shows the same resource 65 text as lblTitolo.
		titleBar.setTitolo(boLogic.getResource(65));
	}

	/**
	 * Places each control with a fixed Rectangle and adds it to the panel. Rows are spaced on the
	 * y axis with 20-pixel-high controls. A caption usually sits 20 pixels above its field at the
	 * same x, for example lblDataPartenza at (290,130) over sdaDataPartenza at (290,150). Moving a
	 * field without its caption breaks that pairing.
	 */
	private void jbInit() throws Exception {

		//Identificativo della pratica
		snuIdPratica.setBounds(new Rectangle(20, 380, 100, 20));
		// The practice id field shares the y=380 row with btnSalva at x=345.
		this.add(snuIdPratica, null);

		// The supplier row at y=105 runs left to right as code (75–140), supplier label (150–260),
		// supplier combo (265–665) and the new-supplier button (670–770).
		scoCodiceFornitore.setBounds(new Rectangle(75, 105, 65, 20));
		this.add(scoCodiceFornitore, null);
		cmbFornitore.setBounds(new Rectangle(265, 105, 400, 20));
		this.add(cmbFornitore, null);

		btnNuovoFornitore.setBounds(new Rectangle(670, 105, 100, 20));
		this.add(btnNuovoFornitore, null);
		sdaDataPartenza.setBounds(new Rectangle(290, 150, 105, 20));
		this.add(sdaDataPartenza, null);

		cmbSerie.setBounds(new Rectangle(395, 150, 195, 20));
		this.add(cmbSerie, null);
		stxNumeroBiglietto.setBounds(new Rectangle(595, 150, 180, 20));
		this.add(stxNumeroBiglietto, null);
		cmbPasseggero.setBounds(new Rectangle(20, 195, 350, 20));
		this.add(cmbPasseggero, null);
		stxDescrizione.setBounds(new Rectangle(395, 195, 380, 20));
		this.add(stxDescrizione, null);
		cmbCodiceStatistico.setBounds(new Rectangle(20, 240, 280, 20));
		this.add(cmbCodiceStatistico, null);
		btnNuovoCodiceStatistico.setBounds(new Rectangle(320, 240, 100, 20));
		this.add(btnNuovoCodiceStatistico, null);
		cmbCodiceStudiSettore.setBounds(new Rectangle(445, 240, 215, 20));
		this.add(cmbCodiceStudiSettore, null);
		btnNuovoCodiceStatisticoSettore.setBounds(new Rectangle(670, 240, 100, 20));
		this.add(btnNuovoCodiceStatisticoSettore, null);
		// Amount row at y=275: unit amount, quantity, taxable amount and exempt amount, the same
		// four values later read through frecalc.
		snuImportoPerPax.setBounds(new Rectangle(120, 275, 80, 20));
		this.add(snuImportoPerPax, null);
		snuPax.setBounds(new Rectangle(240, 275, 40, 20));
		this.add(snuPax, null);
		snuImporto.setBounds(new Rectangle(410, 275, 80, 20));
		this.add(snuImporto, null);
		snuEsente.setBounds(new Rectangle(610, 275, 80, 20));
		this.add(snuEsente, null);
		// Commission row at y=300. The supplier side uses x 20–280 and the customer side mirrors
		// it from x 440, with the chkSuImporto check box between them at x=360.
		lblCommissioniFornitore.setBounds(new Rectangle(20, 300, 110, 20));
		this.add(lblCommissioniFornitore, null);
		snuPercentualeCommissioniFornitore.setBounds(new Rectangle(120, 300, 50, 20));
		this.add(snuPercentualeCommissioniFornitore, null);
		lblPercCommissioniFornitore.setBounds(new Rectangle(180, 300, 30, 20));
		this.add(lblPercCommissioniFornitore, null);
		snuCommissioniFornitore.setBounds(new Rectangle(200, 300, 80, 20));
		this.add(snuCommissioniFornitore, null);
		lblSuImporto.setBounds(new Rectangle(285, 300, 70, 20));
		this.add(lblSuImporto, null);
		chkSuImporto.setBounds(new Rectangle(360, 300, 20, 20));
		this.add(chkSuImporto, null);
		lblCommissioniCliente.setBounds(new Rectangle(440, 300, 110, 20));
		this.add(lblCommissioniCliente, null);
		snuPercentualeCommissioniCliente.setBounds(new Rectangle(540, 300, 50, 20));
		this.add(snuPercentualeCommissioniCliente, null);
		lblPercCommissioniCliente.setBounds(new Rectangle(590, 300, 30, 20));
		this.add(lblPercCommissioniCliente, null);
		snuCommissioniCliente.setBounds(new Rectangle(610, 300, 80, 20));
		this.add(snuCommissioniCliente, null);
		stxNote.setBounds(new Rectangle(120, 350, 570, 20));
		this.add(stxNote, null);
		// The action buttons share x=345 on different rows: btnSalva at y=380, btnVoucher at 515
		// and btnUscita at 550.
		btnSalva.setBounds(new Rectangle(345, 380, 100, 20));
		this.add(btnSalva, null);
		//Bottone di uscita dalla pratica
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		btnElimina.setBounds(new Rectangle(670, 515, 100, 20));
		this.add(btnElimina, null);
		chkFattura.setBounds(new Rectangle(750, 350, 25, 25));
		this.add(chkFattura, null);
		snuTotaleServizio.setBounds(new Rectangle(105, 515, 55, 20));
		this.add(snuTotaleServizio, null);
		// The grid takes its bounds through TableData's own SetBounds, while the component
		// actually added to the panel is its sp member. Its 105-pixel height ends at y=510, just
		// above the button row at y=515.
		grdVarie.SetBounds(new Rectangle(20, 405, 755, 105));
		this.add(grdVarie.sp, null);
		lblCodiceStatistico.setBounds(new Rectangle(20, 220, 100, 20));
		this.add(lblCodiceStatistico, null);
		lblFattura.setBounds(new Rectangle(700, 350, 60, 20));
		this.add(lblFattura, null);
		lblCodiceFornitore.setBounds(new Rectangle(20, 105, 95, 20));
		this.add(lblCodiceFornitore, null);
		lblFornitore.setBounds(new Rectangle(150, 105, 110, 20));
		this.add(lblFornitore, null);
		lblDataPartenza.setBounds(new Rectangle(290, 130, 95, 20));
		this.add(lblDataPartenza, null);
		lblDescrizione.setBounds(new Rectangle(395, 175, 85, 20));
		this.add(lblDescrizione, null);
		lblImporto.setBounds(new Rectangle(345, 275, 45, 20));
		this.add(lblImporto, null);
		lblEsente.setBounds(new Rectangle(520, 275, 80, 20));
		this.add(lblEsente, null);
		lblPasseggero.setBounds(new Rectangle(20, 175, 85, 20));
		this.add(lblPasseggero, null);
		lblSerie.setBounds(new Rectangle(395, 130, 50, 20));
		this.add(lblSerie, null);
		lblNumeroBiglietto.setBounds(new Rectangle(595, 130, 110, 20));
		this.add(lblNumeroBiglietto, null);
		lblNote.setBounds(new Rectangle(20, 350, 35, 20));
		this.add(lblNote, null);
		lblTotaleServizio.setBounds(new Rectangle(20, 515, 85, 20));
		this.add(lblTotaleServizio, null);
		lblTitolo.setBounds(new Rectangle(525, 20, 150, 20));
		lblCodiceStudiSettore.setBounds(new Rectangle(445, 220, 105, 20));
		this.add(lblCodiceStudiSettore, null);
		lblImportoPerPax.setBounds(new Rectangle(20, 275, 80, 20));
		this.add(lblImportoPerPax, null);
		lblPax.setBounds(new Rectangle(210, 275, 35, 20));
		this.add(lblPax, null);
		// Rights and surcharges row at y=325, laid out like the commission row above it:
		// percentage field, then amount field.
		lblDiritti.setBounds(new Rectangle(20, 325, 80, 20));
		this.add(lblDiritti, null);
		snuDirittiPerc.setBounds(new Rectangle(120, 325, 50, 20));
		this.add(snuDirittiPerc, null);
		snuDiritti.setBounds(new Rectangle(180, 325, 80, 20));
		this.add(snuDiritti, null);
		snuRicarichiPerc.setBounds(new Rectangle(540, 325, 50, 20));
		this.add(snuRicarichiPerc, null);
		snuRicarichi.setBounds(new Rectangle(610, 325, 80, 20));
		this.add(snuRicarichi, null);
		lblDirittiPerc.setBounds(new Rectangle(190, 325, 30, 20));
		this.add(lblDirittiPerc, null);
		lblRicarichi.setBounds(new Rectangle(440, 325, 80, 20));
		this.add(lblRicarichi, null);
		lblRicarichiPecr.setBounds(new Rectangle(590, 325, 30, 20));
		this.add(lblRicarichiPecr, null);
		// The type selector sits in the row at y=150 at x 20–160, with its new-type button at x
		// 180–280, left of the departure date.
		lblTipoVarie.setBounds(new Rectangle(20, 130, 60, 20));
		this.add(lblTipoVarie, null);
		cmbTipoVarie.setBounds(new Rectangle(20, 150, 140, 20));
		this.add(cmbTipoVarie, null);
		btnNuovoTipoVarie.setBounds(new Rectangle(180, 150, 100, 20));
		this.add(btnNuovoTipoVarie, null);
		btnStorno.setBounds(new Rectangle(200, 515, 100, 20));
		this.add(btnStorno, null);
		btnVoucher.setBounds(new Rectangle(345, 515, 100, 20));
		this.add(btnVoucher, null);
		// With a null layout manager, components keep the bounds set above and are not rearranged.
		// The panel itself is fixed at 800 by 600, so every control above must fit within that
		// area; the lowest, btnUscita, ends at y=570.
		this.setLayout(null);
		// The header panel and title bar are added after this without bounds set here, so where
		// they appear is decided by their own classes.
		this.setBounds(new Rectangle(0, 0, 800, 600));
		//Header con informazioni aggiuntive della pratica
		this.add(pnlIntestazionePratica, null);
		//Titolo principale con il testo del form
		this.add(titleBar, null);
	}

	/**
	 * Activation is fully delegated: the panel does nothing itself beyond calling Activate on
	 * boLogic.eng. That call fails if the constructor has not set boLogic.
	 */
	@Override
	public void Activate() {
		this.boLogic.eng.Activate();
	}

	/**
	 * Fixed serialization version for this Serializable Swing subclass.
	 */
	private static final long serialVersionUID = 1L;
	//Indirizzo al Business Object della forma
	public boVarie boLogic;

	//Definizione della sezione grafica
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Built at field initialization from fmain.Utente and fmain.Filiale, so those values are read
	 * once, when the panel is constructed.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

	//Tipo servizio
	public ComboData cmbTipoServizio = new ComboData();

	//Data del primo storno richiesto
	public GpsDate sdaDataStorno = new GpsDate();
	//Data dell'eventuale secondo storno richiesto
	public GpsDate sdaDataECStorno = new GpsDate();
	//Descrizione della motivazione dello storno o degli storni
	public GpsText stxMotivodellostorno = new GpsText();
	//Importo totale stornati relativi ad una fattura
	public GpsNumber snuStornoTotale = new GpsNumber();
	//Importo totale stornati relativi alle tasse di un servizio
	public GpsNumber snuStornoTasse = new GpsNumber();
	//Storno importo relativo alle commissioni cliente
	public GpsNumber snuStornoCommCliente = new GpsNumber();
	//Storno importo relativo alle commissioni fornitore
	public GpsNumber snuStornoCommFornitore = new GpsNumber();
	//Diritti sullo storno
	public GpsNumber snuDirittisuStorno = new GpsNumber();
	//Eventuale fattura del fornitore
	public GpsNumber snuFattura = new GpsNumber();
	//Indica se il servizio e' stato stornato
	public OtsCheckBox chkStornato = new OtsCheckBox();

	//Indicazione di servizio nazionale
	public OtsCheckBox chkNazionale = new OtsCheckBox();

	//Identificativo della pratica
	public GpsNumber snuIdPratica = new GpsNumber();

	//Identificativo del servizio
	public GpsNumber snuIdServizio = new GpsNumber();

	//CodiceFornitore
	public OtsCode scoCodiceFornitore = new OtsCode();
	//Fornitore
	public ComboData cmbFornitore = new ComboData();
	/**
	 * Caption from resource 3. It is placed at the end of the supplier row.
	 */
	public OtsButton btnNuovoFornitore = new OtsButton();

	/**
	 * Departure date, placed under its caption in the y=150 row.
	 */
	public GpsDate sdaDataPartenza = new GpsDate();
	//Serie del biglietto richiesto
	public ComboData cmbSerie = new ComboData();
	//Numero del biglietto
	public GpsText stxNumeroBiglietto = new GpsText();
	//Passeggero o fruitore del servizio
	public ComboData cmbPasseggero = new ComboData();
	//Descrizione aggiuntiva del servizio
	public GpsText stxDescrizione = new GpsText();
	//Codice statistico
	public ComboData cmbCodiceStatistico = new ComboData();
	//Comando attraverso il quale vengono instaurati o modificati i dati relativi al codice statistico
	public OtsButton btnNuovoCodiceStatistico = new OtsButton();
	/**
	 * Shares resource 12 with btnNuovoCodiceStatistico but sits beside cmbCodiceStudiSettore at
	 * x=670.
	 */
	public OtsButton btnNuovoCodiceStatisticoSettore = new OtsButton();

	/**
	 * Sector-studies code selector, placed at y=240 between the two statistic-code buttons.
	 */
	public ComboData cmbCodiceStudiSettore = new ComboData();
	//Importo unitario della voce
	public GpsNumber snuImportoPerPax = new GpsNumber();
	//Quantita' e/o  numero di persone
	public GpsNumber snuPax = new GpsNumber();

	//Campi importo / importo esente
	//Importo imponibile
	public GpsNumber snuImporto = new GpsNumber();
	//Importo esente
	public GpsNumber snuEsente = new GpsNumber();

	//Informazioni aggiuntive
	//Percentuale delle commissioni fornitore
	public GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
	//Commissioni fornitore
	public GpsNumber snuCommissioniFornitore = new GpsNumber();
	//Percentuale commissioni cliente
	public GpsNumber snuPercentualeCommissioniCliente = new GpsNumber();
	//Commissione cliente
	public GpsNumber snuCommissioniCliente = new GpsNumber();
	//Note
	public GpsText stxNote = new GpsText();
	//Bottone di conferma dell'operazione
	public OtsButton btnSalva = new OtsButton();
	//Bottone di uscita dalla forma
	public OtsButton btnUscita = new OtsButton();
	//Comando atto all'eliminare una delle voci aggiuntive
	public OtsButton btnElimina = new OtsButton();
	//Indicazione della fattura
	public OtsCheckBox chkFattura = new OtsCheckBox();
	//Campo atto all'indicare la tipologia di calcolo delle commissioni
	public OtsCheckBox chkSuImporto = new OtsCheckBox();
	//Indicazione atta a stabilire se il documento relativo alla varie e' stato esportato in contabilita'
	public OtsCheckBox chkEsportatoInCoge = new OtsCheckBox();
	//Indica se la voce e' stata fatturata
	public OtsCheckBox chkFatturato = new OtsCheckBox();
	//Totale relativo al costo della voce
	public GpsNumber snuTotaleServizio = new GpsNumber();

	//Grid atto all'evidenziare la lista complessiva delle voci aggiuntive
	public TableData grdVarie = new TableData();
	//Elenco delle etichette relative alle caselle di testo o di altro contenimento
	public GpsLabel lblCodiceStatistico = new GpsLabel();
	/**
	 * Captions for the fields above. Each one gets its text only in applyResources, so a new label
	 * needs both a bounds entry in jbInit and a resource line there.
	 */
	public GpsLabel lblFattura = new GpsLabel();
	public GpsLabel lblSuImporto = new GpsLabel();
	public GpsLabel lblCodiceFornitore = new GpsLabel();
	public GpsLabel lblFornitore = new GpsLabel();
	public GpsLabel lblDataPartenza = new GpsLabel();
	public GpsLabel lblDescrizione = new GpsLabel();
	public GpsLabel lblImporto = new GpsLabel();
	public GpsLabel lblEsente = new GpsLabel();
	public GpsLabel lblPasseggero = new GpsLabel();
	public GpsLabel lblSerie = new GpsLabel();
	public GpsLabel lblNumeroBiglietto = new GpsLabel();
	public GpsLabel lblNote = new GpsLabel();
	public GpsLabel lblPercCommissioniCliente = new GpsLabel();
	public GpsLabel lblPercCommissioniFornitore = new GpsLabel();
	public GpsLabel lblCommissioniFornitore = new GpsLabel();
	public GpsLabel lblCommissioniCliente = new GpsLabel();
	public GpsLabel lblTotaleServizio = new GpsLabel();
	//Voce Principale del Form
	public GpsLabel lblTitolo = new GpsLabel();
	/**
	 * Caption placed over cmbCodiceStudiSettore at (445,220).
	 */
	public GpsLabel lblCodiceStudiSettore = new GpsLabel();
	public GpsLabel lblImportoPerPax = new GpsLabel();
	public GpsLabel lblPax = new GpsLabel();
	public GpsLabel lblDiritti = new GpsLabel();
	/**
	 * Percentage and amount for rights. Both are registered with frecalc in the constructor, so
	 * they take part in the same recalculation as the commission fields.
	 */
	public GpsNumber snuDirittiPerc = new GpsNumber();
	public GpsNumber snuDiritti = new GpsNumber();
	/**
	 * Percentage and amount for surcharges, also registered with frecalc.
	 */
	public GpsNumber snuRicarichiPerc = new GpsNumber();
	public GpsNumber snuRicarichi = new GpsNumber();
	public GpsLabel lblDirittiPerc = new GpsLabel();
	public GpsLabel lblRicarichi = new GpsLabel();
	/**
	 * Percent caption for the surcharge row, text from resource 79.
	 */
	public GpsLabel lblRicarichiPecr = new GpsLabel();
	public GpsLabel lblTipoVarie = new GpsLabel();
	/**
	 * Type selector, placed under lblTipoVarie at (20,150).
	 */
	public ComboData cmbTipoVarie = new ComboData();
	/**
	 * Voucher button, caption from resource 82.
	 */
	public OtsButton btnVoucher = new OtsButton();
	/**
	 * New-type button, caption from resource 3 like btnNuovoFornitore.
	 */
	public OtsButton btnNuovoTipoVarie = new OtsButton();
	/**
	 * Reversal button, caption from resource 68, placed at (200,515) on the bottom button row.
	 */
	public OtsButton btnStorno = new OtsButton();
}
