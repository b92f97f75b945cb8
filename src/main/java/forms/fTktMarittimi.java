/*
 * Builds a fixed-position panel of ticket, supplier, amount and commission controls, and hands its
 * behaviour to a boTktMarittimi instance that is given this panel. Each constructor creates the
 * logic object and passes eleven of the amount fields to its frecalc helper. It then calls jbInit
 * to size and add the controls, and finally boLogic.InitializeComponentsTerminated; an exception
 * from either of those two steps goes to boLogic.InitializeComponentsException instead.
 * applyResources fills label and button captions from boLogic.getResource by fixed indices, and
 * Activate forwards to boLogic.eng. The controls are public fields, so the logic object can read
 * and write them directly.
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

import engine.EngineCallEvent;

import java.awt.Rectangle;
import java.util.Hashtable;

import table.TableData;

/**
 * Extends GpsPanel, whose inherited Operation, ID, Parameters and call fields are filled only by
 * the second constructor.
 */
public class fTktMarittimi extends GpsPanel {
	private static final long serialVersionUID = 327012835052895844L;
	/**
	 * Created first in both constructors, before the frecalc wiring, jbInit or any resource
	 * lookup, all of which depend on it.
	 */
	public boTktMarittimi boLogic;
	GpsHeader            titleBar	    	              = new GpsHeader();
	/**
	 * Field initializer built from fmain.Utente and fmain.Filiale when the panel is constructed,
	 * before either constructor body runs; jbInit adds it to the panel near the end.
	 */
	OtsHeaderPratica     pnlIntestazionePratica         = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
	/**
	 * jbInit does not place every control declared here. cmbCliente, the storno dates, text and
	 * amounts, chkStornato, chkVoid, the two id fields, cmbTipoServizio, cmbTipo,
	 * chkEsportatoInCoge, chkFatturato and chkBypassTicketCheck are created but never added to the
	 * panel in this class.
	 */
	public ComboData     cmbCliente                     = new ComboData();
	public GpsDate       sdaDataStorno                  = new GpsDate();
	public GpsDate       sdaDataECStorno                = new GpsDate();
	public GpsText       stxMotivodellostorno           = new GpsText();
	public GpsNumber     snuStornoTotale                = new GpsNumber();
	public GpsNumber     snuStornoTasse                 = new GpsNumber();
	public GpsNumber     snuStornoCommCliente           = new GpsNumber();
	public GpsNumber     snuStornoCommFornitore         = new GpsNumber();
	public GpsNumber     snuDirittisuStorno             = new GpsNumber();
	public OtsCheckBox   chkStornato                    = new OtsCheckBox();
	public OtsCheckBox   chkVoid                        = new OtsCheckBox();
	public GpsNumber     snuIdPratica                   = new GpsNumber();
	public GpsNumber     snuIdServizio                  = new GpsNumber();
	public ComboData     cmbTipoServizio                = new ComboData();
	public ComboData     cmbTipo                        = new ComboData();
	public OtsCode       scoCodiceFornitore             = new OtsCode();
	public ComboData     cmbFornitore                   = new ComboData();
	public GpsLabel      lblTasseNonCommissionabili     = new GpsLabel();
	public OtsButton     btnNuovoFornitore              = new OtsButton();
	public GpsDate       sdaDataEmissione               = new GpsDate();
	public GpsDate       sdaDataPartenza                = new GpsDate();
	public ComboData     cmbSerieBiglietto              = new ComboData();
	public ComboData     cmbDestinazione                = new ComboData();
	public GpsText       stxNumeroBiglietto             = new GpsText();
	public ComboData     cmbPasseggero                  = new ComboData();
	public GpsText       stxItinerario                  = new GpsText();
	public ComboData     cmbCodiceStatistico            = new ComboData();
	public OtsCheckBox   chkSoloPrenotazione            = new OtsCheckBox();
	public OtsButton     btnNuovoCodiceStatistico       = new OtsButton();
	public GpsText       stxAutoAlSeguito               = new GpsText();
	public ComboData     cmbCodiceStudiSettore          = new ComboData();
	public OtsCheckBox   chkFattura                     = new OtsCheckBox();
	public OtsCheckBox   chkEsportatoInCoge             = new OtsCheckBox();
	public OtsCheckBox   chkFatturato                   = new OtsCheckBox();
	/**
	 * This field and the percentage and commission fields down to snuCommissioniCliente, together
	 * with snuTasseNonCommissionabili and the diritti and ricarichi pairs further down, are the
	 * controls handed to boLogic.frecalc by both constructors.
	 */
	public GpsNumber     snuImportoVendita              = new GpsNumber();
	public GpsNumber     snuTasseCommissionabili        = new GpsNumber();
	public GpsNumber     snuPercentualeCommissioniFornitore = new GpsNumber();
	public GpsNumber     snuCommissioniFornitore        = new GpsNumber();
	public GpsNumber     snuPercentualeCommissioniCliente = new GpsNumber();
	public GpsNumber     snuCommissioniCliente          = new GpsNumber();
	public GpsText       stxNote                        = new GpsText();
	public OtsButton     btnSalva                       = new OtsButton();
	public OtsButton     btnPartecipanti                = new OtsButton();
	public OtsButton     btnUscita                      = new OtsButton();
	public OtsButton     btnStorno                      = new OtsButton();
	public OtsButton     btnElimina                     = new OtsButton();
	/**
	 * Unlike the amount fields above, snuTotaleServizio and snuNumeroBiglietti are not passed to
	 * frecalc.
	 */
	public GpsNumber     snuTotaleServizio              = new GpsNumber();
	public GpsNumber     snuTasseNonCommissionabili     = new GpsNumber();
	public TableData     grdTicketMarittimi             = new TableData();
	public GpsLabel      lblTasse                       = new GpsLabel();
	public GpsLabel      lblImportoVendita              = new GpsLabel();
	public GpsLabel      lblCodiceStatistico            = new GpsLabel();
	public GpsLabel      lblFattura                     = new GpsLabel();
	public GpsLabel      lblNote                        = new GpsLabel();
	public GpsLabel      lblTotaleServizio              = new GpsLabel();
	public GpsLabel      lblCodiceFornitore             = new GpsLabel();
	public GpsLabel      lblFornitore                   = new GpsLabel();
	public GpsLabel      lblDataPartenza                = new GpsLabel();
	public GpsLabel      lblItinerario                  = new GpsLabel();
	public GpsLabel      lblPasseggero                  = new GpsLabel();
	public GpsLabel      lblDestinazione                = new GpsLabel();
	public GpsLabel      lblSerie                       = new GpsLabel();
	public GpsLabel      lblNumeroBiglietto             = new GpsLabel();
	public GpsLabel      lblCommissioniCliente          = new GpsLabel();
	public GpsLabel      lblCommissioniFornitore        = new GpsLabel();
	public GpsLabel      lblPercFornitore               = new GpsLabel();
	public GpsLabel      lblPercCliente                 = new GpsLabel();
	public OtsButton     btnVoid                        = new OtsButton();
	public GpsLabel      lblAutoAlSeguito               = new GpsLabel();
	public GpsDate       sdaDataRientro                 = new GpsDate();
	public GpsNumber     snuNumeroBiglietti             = new GpsNumber();
	public GpsLabel      lblNumeroBiglietti             = new GpsLabel();
	public GpsLabel      lblDataEmissione               = new GpsLabel();
	public GpsLabel      lblDataRientro                 = new GpsLabel();
	public GpsLabel      lblCodiceStudiSettore          = new GpsLabel();
	public OtsButton     btnNuovoStudioSettore          = new OtsButton();
	public GpsLabel      lblTassaCommissionabili        = new GpsLabel();
	public GpsLabel      lblTitolo                      = new GpsLabel();
	public GpsLabel      lblDiritti                     = new GpsLabel();
	public GpsLabel      lblDirittiPerc                 = new GpsLabel();
	public GpsLabel      lblRicarichiPerc               = new GpsLabel();
	public GpsLabel      lblRicarichi                   = new GpsLabel();
	public GpsNumber     snuRicarichiPerc               = new GpsNumber();
	public GpsNumber     snuRicarichi                   = new GpsNumber();
	public GpsNumber     snuDirittiPerc                 = new GpsNumber();
	public GpsNumber     snuDiritti                     = new GpsNumber();
	public GpsLabel      lblSoloPrenotazione            = new GpsLabel();
	public OtsCheckBox   chkBypassTicketCheck           = new OtsCheckBox();

	/**
	 * Plain constructor: it leaves the inherited Operation, ID, Parameters and call as the
	 * superclass set them.
	 */
	public fTktMarittimi(fMain parent) {
		// super(parent) must come first. Field initializers run right after it, so every control
		// declared above already exists when the frecalc setters below receive it.
		super(parent);
		boLogic = new boTktMarittimi(this);

		// The recalculation helper works on these live controls and never on copies, so moving or
		// replacing one of these fields after this point detaches it from the totals. Both
		// constructors wire them up.
		boLogic.frecalc.setSnuImportoVendita                  (snuImportoVendita);
		// The pairing is not by identical names. snuTasseCommissionabili goes in as the tax input
		// and snuTasseNonCommissionabili as the non-commissionable amount, so swapping these two
		// arguments would swap their roles in the helper.
		boLogic.frecalc.setSnuTasse                           (snuTasseCommissionabili);
		boLogic.frecalc.setSnuImportoNonCommissionabile       (snuTasseNonCommissionabili);
		boLogic.frecalc.setSnuPercentualeCommissioniFornitore (snuPercentualeCommissioniFornitore);
		boLogic.frecalc.setSnuCommissioniFornitore            (snuCommissioniFornitore);
		boLogic.frecalc.setSnuPercentualeCommissioniCliente   (snuPercentualeCommissioniCliente);
		boLogic.frecalc.setSnuCommissioniCliente              (snuCommissioniCliente);
		boLogic.frecalc.setSnuDiritti                         (snuDiritti);
		boLogic.frecalc.setSnuDirittiPerc                     (snuDirittiPerc);
		boLogic.frecalc.setSnuRicarichi                       (snuRicarichi);
		boLogic.frecalc.setSnuRicarichiPerc                   (snuRicarichiPerc);
		// jbInit must finish before InitializeComponentsTerminated so the controls are sized and
		// added by then. If jbInit throws partway, the remaining controls are never added and
		// InitializeComponentsTerminated is skipped.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e) {
			// The exception is not rethrown, so construction still returns a panel object, which
			// may be only partly built.
			boLogic.InitializeComponentsException(e);
		}		
	}
	
	/**
	 * Constructor taking context: an operation code, a record id, the calling engine event and a
	 * parameter table, all stored on inherited fields.
	 */
	public fTktMarittimi(fMain parent, Integer operation, Integer id, EngineCallEvent call, Hashtable parameters) {
		super(parent);
		boLogic = new boTktMarittimi(this);
		boLogic.frecalc.setSnuImportoVendita                  (snuImportoVendita);
		boLogic.frecalc.setSnuTasse                           (snuTasseCommissionabili);
		boLogic.frecalc.setSnuImportoNonCommissionabile       (snuTasseNonCommissionabili);
		boLogic.frecalc.setSnuPercentualeCommissioniFornitore (snuPercentualeCommissioniFornitore);
		boLogic.frecalc.setSnuCommissioniFornitore            (snuCommissioniFornitore);
		boLogic.frecalc.setSnuPercentualeCommissioniCliente   (snuPercentualeCommissioniCliente);
		boLogic.frecalc.setSnuCommissioniCliente              (snuCommissioniCliente);
		boLogic.frecalc.setSnuDiritti                         (snuDiritti);
		boLogic.frecalc.setSnuDirittiPerc                     (snuDirittiPerc);
		boLogic.frecalc.setSnuRicarichi                       (snuRicarichi);
		boLogic.frecalc.setSnuRicarichiPerc                   (snuRicarichiPerc);
		// A null operation keeps whatever Operation the superclass already holds. By contrast, id,
		// parameters and call are assigned unconditionally, even when null.
		if (operation != null) {
			this.Operation = operation;
		}
		// These assignments come before jbInit and InitializeComponentsTerminated, so the values
		// are already in place while initialization runs.
		this.ID = id;
		this.Parameters = parameters;
		this.call = call;
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Each caption comes from boLogic.getResource with a fixed index. The indices are not
	 * sequential (0 for lblSoloPrenotazione, 70 for the title), so renumbering the resources means
	 * editing each matching call here.
	 */
	@Override
	public void applyResources() {
		this.lblTasseNonCommissionabili.setText(boLogic.getResource(2));
		this.btnNuovoFornitore.setText(boLogic.getResource(3));
		this.btnNuovoCodiceStatistico.setText(boLogic.getResource(14));
		this.btnSalva.setText(boLogic.getResource(25));
		this.btnPartecipanti.setText(boLogic.getResource(26));
		this.btnUscita.setText(boLogic.getResource(27));
		this.btnStorno.setText(boLogic.getResource(28));
		this.btnElimina.setText(boLogic.getResource(29));
		// The header panel's captions are set through its public label fields, using indices 37 to
		// 41 and 64 to 65.
		this.pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(37));
		this.pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(38));
		this.pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(39));
		this.pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(40));
		this.pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(41));
		this.pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(64));
		this.pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(65));
		this.lblTasse.setText(boLogic.getResource(44));
		this.lblImportoVendita.setText(boLogic.getResource(45));
		this.lblCodiceStatistico.setText(boLogic.getResource(46));
		this.lblFattura.setText(boLogic.getResource(47));
		this.lblNote.setText(boLogic.getResource(48));
		this.lblTotaleServizio.setText(boLogic.getResource(49));
		this.lblCodiceFornitore.setText(boLogic.getResource(50));
		this.lblFornitore.setText(boLogic.getResource(51));
		this.lblDataPartenza.setText(boLogic.getResource(52));
		this.lblItinerario.setText(boLogic.getResource(53));
		this.lblPasseggero.setText(boLogic.getResource(54));
		this.lblDestinazione.setText(boLogic.getResource(55));
		this.lblSerie.setText(boLogic.getResource(56));
		this.lblNumeroBiglietto.setText(boLogic.getResource(57));
		this.lblCommissioniCliente.setText(boLogic.getResource(58));
		this.lblCommissioniFornitore.setText(boLogic.getResource(59));
		this.lblPercFornitore.setText(boLogic.getResource(60));
		this.lblPercCliente.setText(boLogic.getResource(61));
		this.btnVoid.setText(boLogic.getResource(66));
		this.lblAutoAlSeguito.setText(boLogic.getResource(67));
		this.lblNumeroBiglietti.setText(boLogic.getResource(72));
		this.lblDataEmissione.setText(boLogic.getResource(73));
		this.lblDataRientro.setText(boLogic.getResource(74));
		this.lblCodiceStudiSettore.setText(boLogic.getResource(75));
		this.btnNuovoStudioSettore.setText(boLogic.getResource(76));
		this.lblTassaCommissionabili.setText(boLogic.getResource(77));
		this.lblDiritti.setText(boLogic.getResource(78));
		this.lblDirittiPerc.setText(boLogic.getResource(79));
		this.lblRicarichiPerc.setText(boLogic.getResource(80));
		this.lblRicarichi.setText(boLogic.getResource(81));
		this.lblSoloPrenotazione.setText(boLogic.getResource(0));

		// The title bar receives its text through setTitolo rather than setText.
		this.titleBar.setTitolo(boLogic.getResource(70));
	}

	/**
	 * Places each control by an absolute rectangle (x, y, width, height) inside an 800 by 600
	 * panel. Controls on one row share a y value; for example, labels at y 135 sit above their
	 * fields at y 155.
	 */
	private void jbInit() throws Exception {
		scoCodiceFornitore.setBounds(new Rectangle(85, 110, 70, 20));
		this.add(scoCodiceFornitore, null);
		cmbFornitore.setBounds(new Rectangle(265, 110, 400, 20));
		this.add(cmbFornitore, null);
		lblTasseNonCommissionabili.setBounds(new Rectangle(430, 270, 75, 20));
		this.add(lblTasseNonCommissionabili, null);
		btnNuovoFornitore.setBounds(new Rectangle(675, 110, 100, 20));
		this.add(btnNuovoFornitore, null);
		sdaDataEmissione.setBounds(new Rectangle(245, 155, 105, 20));
		this.add(sdaDataEmissione, null);
		sdaDataPartenza.setBounds(new Rectangle(350, 155, 105, 20));
		this.add(sdaDataPartenza, null);
		cmbSerieBiglietto.setBounds(new Rectangle(560, 155, 85, 20));
		this.add(cmbSerieBiglietto, null);
		cmbDestinazione.setBounds(new Rectangle(20, 155, 220, 20));
		this.add(cmbDestinazione, null);
		stxNumeroBiglietto.setBounds(new Rectangle(650, 155, 120, 20));
		this.add(stxNumeroBiglietto, null);
		cmbPasseggero.setBounds(new Rectangle(95, 180, 680, 20));
		this.add(cmbPasseggero, null);
		stxItinerario.setBounds(new Rectangle(95, 205, 385, 20));
		this.add(stxItinerario, null);
		cmbCodiceStatistico.setBounds(new Rectangle(20, 250, 265, 20));
		this.add(cmbCodiceStatistico, null);
		chkSoloPrenotazione.setBounds(new Rectangle(630, 340, 25, 25));
		this.add(chkSoloPrenotazione, null);
		chkFattura.setBounds(new Rectangle(750, 340, 25, 25));
		this.add(chkFattura, null);
		btnNuovoCodiceStatistico.setBounds(new Rectangle(300, 250, 100, 20));
		this.add(btnNuovoCodiceStatistico, null);
		stxAutoAlSeguito.setBounds(new Rectangle(520, 205, 255, 20));
		this.add(stxAutoAlSeguito, null);
		cmbCodiceStudiSettore.setBounds(new Rectangle(405, 250, 255, 20));
		this.add(cmbCodiceStudiSettore, null);
		// The amount row at y 290 runs from snuImportoVendita at x 70 to snuCommissioniFornitore,
		// which ends at x 705 + 70 = 775. That matches the right edge used by the supplier button
		// and the passenger combo.
		snuImportoVendita.setBounds(new Rectangle(70, 290, 90, 20));
		this.add(snuImportoVendita, null);
		snuTasseCommissionabili.setBounds(new Rectangle(355, 290, 70, 20));
		this.add(snuTasseCommissionabili, null);
		// Each percent box and amount box share a row with a 20-pixel label between them: the box
		// spans 630 + 45 = 675, the label spans 680 to 700, and the amount starts at 705.
		snuPercentualeCommissioniFornitore.setBounds(new Rectangle(630, 290, 45, 20));
		this.add(snuPercentualeCommissioniFornitore, null);
		snuCommissioniFornitore.setBounds(new Rectangle(705, 290, 70, 20));
		this.add(snuCommissioniFornitore, null);
		snuPercentualeCommissioniCliente.setBounds(new Rectangle(630, 315, 45, 20));
		this.add(snuPercentualeCommissioniCliente, null);
		snuCommissioniCliente.setBounds(new Rectangle(705, 315, 70, 20));
		this.add(snuCommissioniCliente, null);
		stxNote.setBounds(new Rectangle(70, 340, 430, 20));
		this.add(stxNote, null);
		btnSalva.setBounds(new Rectangle(345, 370, 100, 20));
		this.add(btnSalva, null);
		btnPartecipanti.setBounds(new Rectangle(235, 495, 110, 20));
		this.add(btnPartecipanti, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		btnStorno.setBounds(new Rectangle(525, 495, 100, 20));
		this.add(btnStorno, null);
		btnElimina.setBounds(new Rectangle(675, 495, 100, 20));
		this.add(btnElimina, null);
		snuTotaleServizio.setBounds(new Rectangle(105, 500, 100, 20));
		this.add(snuTotaleServizio, null);
		snuTasseNonCommissionabili.setBounds(new Rectangle(430, 290, 70, 20));
		this.add(snuTasseNonCommissionabili, null);
		// The grid is sized through TableData's own SetBounds. Its member sp, not the TableData
		// object, is what is added to the panel.
		grdTicketMarittimi.SetBounds(new Rectangle(20, 395, 755, 95));
		this.add(grdTicketMarittimi.sp, null);
		lblTasse.setBounds(new Rectangle(275, 290, 70, 20));
		this.add(lblTasse, null);
		lblImportoVendita.setBounds(new Rectangle(20, 290, 95, 20));
		this.add(lblImportoVendita, null);
		lblCodiceStatistico.setBounds(new Rectangle(20, 230, 110, 20));
		this.add(lblCodiceStatistico, null);
		lblNote.setBounds(new Rectangle(20, 340, 80, 20));
		this.add(lblNote, null);
		lblTotaleServizio.setBounds(new Rectangle(20, 500, 90, 20));
		this.add(lblTotaleServizio, null);
		lblCodiceFornitore.setBounds(new Rectangle(20, 110, 90, 20));
		this.add(lblCodiceFornitore, null);
		lblFornitore.setBounds(new Rectangle(170, 110, 105, 20));
		this.add(lblFornitore, null);
		lblDataPartenza.setBounds(new Rectangle(350, 135, 85, 20));
		this.add(lblDataPartenza, null);
		lblItinerario.setBounds(new Rectangle(20, 205, 60, 20));
		this.add(lblItinerario, null);
		lblPasseggero.setBounds(new Rectangle(20, 180, 75, 20));
		this.add(lblPasseggero, null);
		lblDestinazione.setBounds(new Rectangle(20, 135, 90, 20));
		this.add(lblDestinazione, null);
		lblSerie.setBounds(new Rectangle(560, 135, 35, 20));
		this.add(lblSerie, null);
		lblNumeroBiglietto.setBounds(new Rectangle(650, 135, 95, 20));
		this.add(lblNumeroBiglietto, null);
		lblCommissioniCliente.setBounds(new Rectangle(520, 315, 160, 20));
		this.add(lblCommissioniCliente, null);
		lblCommissioniFornitore.setBounds(new Rectangle(520, 290, 130, 20));
		this.add(lblCommissioniFornitore, null);
		lblPercFornitore.setBounds(new Rectangle(680, 290, 20, 20));
		this.add(lblPercFornitore, null);
		lblPercCliente.setBounds(new Rectangle(680, 315, 20, 20));
		this.add(lblPercCliente, null);
		// btnVoid spans x 385 to 485 in the y 495 row. That places it between btnPartecipanti (235
		// to 345) and btnStorno (525 to 625), with btnElimina at 675 to 775.
		btnVoid.setBounds(new Rectangle(385, 495, 100, 20));
		this.add(btnVoid, null);
		lblAutoAlSeguito.setBounds(new Rectangle(485, 205, 45, 20));
		this.add(lblAutoAlSeguito, null);
		sdaDataRientro.setBounds(new Rectangle(455, 155, 105, 20));
		this.add(sdaDataRientro, null);
		lblTitolo.setBounds(new Rectangle(490, 25, 150, 15));
		snuNumeroBiglietti.setBounds(new Rectangle(105, 520, 100, 20));
		this.add(snuNumeroBiglietti, null);
		lblNumeroBiglietti.setBounds(new Rectangle(20, 520, 60, 20));
		this.add(lblNumeroBiglietti, null);
		lblDataEmissione.setBounds(new Rectangle(245, 135, 80, 20));
		this.add(lblDataEmissione, null);
		lblDataRientro.setBounds(new Rectangle(455, 135, 70, 20));
		this.add(lblDataRientro, null);
		lblCodiceStudiSettore.setBounds(new Rectangle(405, 230, 115, 20));
		this.add(lblCodiceStudiSettore, null);
		btnNuovoStudioSettore.setBounds(new Rectangle(675, 250, 100, 20));
		this.add(btnNuovoStudioSettore, null);
		lblTassaCommissionabili.setBounds(new Rectangle(355, 270, 70, 20));
		this.add(lblTassaCommissionabili, null);
		lblDiritti.setBounds(new Rectangle(20, 315, 95, 20));
		this.add(lblDiritti, null);
		lblDirittiPerc.setBounds(new Rectangle(120, 315, 30, 20));
		this.add(lblDirittiPerc, null);
		lblRicarichiPerc.setBounds(new Rectangle(415, 315, 30, 20));
		this.add(lblRicarichiPerc, null);
		lblRicarichi.setBounds(new Rectangle(305, 315, 60, 20));
		this.add(lblRicarichi, null);
		snuDirittiPerc.setBounds(new Rectangle(70, 315, 45, 20));
		this.add(snuDirittiPerc, null);
		snuDiritti.setBounds(new Rectangle(135, 315, 70, 20));
		this.add(snuDiritti, null);
		snuRicarichiPerc.setBounds(new Rectangle(365, 315, 45, 20));
		this.add(snuRicarichiPerc, null);
		snuRicarichi.setBounds(new Rectangle(430, 315, 70, 20));
		this.add(snuRicarichi, null);
		lblSoloPrenotazione.setBounds(new Rectangle(520, 340, 120, 20));
		this.add(lblSoloPrenotazione, null);
		lblFattura.setBounds(new Rectangle(700, 340, 90, 20));
		this.add(lblFattura, null);
		// With a null layout manager, the setBounds values above are what position each child; any
		// layout manager would replace them whenever the panel is laid out.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// No bounds are set here for the header panel or the title bar. Because they are added
		// last, they sit lowest in the Swing z-order, so where they overlap earlier controls they
		// are drawn beneath them.
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);
	}

	/**
	 * Activation is delegated entirely to boLogic.eng; the panel does nothing else of its own
	 * here.
	 */
	@Override
	public void Activate() {
		boLogic.eng.Activate();
	}
}
