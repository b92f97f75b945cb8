/*
 * Builds a supplier-payment screen as a GpsPanel with absolutely positioned controls, and leaves
 * its behaviour to a boPagamentoFornitori object created in the constructor. The constructor lays
 * out the controls in jbInit and then tells the business logic that setup has finished, or passes
 * it any exception thrown along the way. applyResources takes the title and the text of every
 * label and button, apart from the blank status label, from numbered resources fetched through the
 * same logic. Activate forwards show or reactivation events to the logic's eng object. The
 * controls are package-private fields, so classes in the forms package, the business logic
 * included, can read and drive them directly.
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
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableEditable;

/**
 * Holds one field per control on the screen; no layout manager is involved, so each position and
 * size comes only from jbInit.
 */
public class fPagamentoFornitori extends GpsPanel {

	private static final long serialVersionUID = 2452535476822025315L;

	//Riferimento all'oggetto contenente la business logic
	//------------------------------------------------------
	boPagamentoFornitori boLogic;

	//GUI Variables
	//-------------------------------------------------------------------------
    GpsHeader titleBar = new GpsHeader();
    /**
     * Result grid below the filter area; jbInit gives grdPagamentoBiglietteria almost the same
     * bounds (20,290 here against 20,295 there), so the two tables share one region of the screen.
     */
    TableEditable grdPagamentoFornitore = new TableEditable();
    GpsLabel lblFornitore = new GpsLabel();
	GpsLabel lblFiliale = new GpsLabel();
	GpsLabel lblDataPartenza = new GpsLabel();
	GpsLabel lblDataPartenzaDal = new GpsLabel();
	GpsLabel lblDataPartenzaAl = new GpsLabel();
	GpsLabel lblDataVenditaAl = new GpsLabel();
	GpsLabel lblDataVenditaDal = new GpsLabel();
	GpsLabel lblDataVendita = new GpsLabel();
	GpsLabel lblViaggCC = new GpsLabel();
	GpsLabel lblBiglietteriaAerea = new GpsLabel();
	GpsLabel lblBiglietteriaFerroviaria = new GpsLabel();
	GpsLabel lblBiglietteriaMarittima = new GpsLabel();
	GpsLabel lblNoleggioAuto = new GpsLabel();
	GpsLabel lblHotel = new GpsLabel();
	GpsLabel lblVarie = new GpsLabel();
    /**
     * Short code box in front of cmbFornitore on the same row, running from x 120 to 180 so that
     * cmbFornitore can start at 185.
     */
    GpsText stxCodiceFornitore = new GpsText();
    ComboData cmbFornitore = new ComboData();
    ComboData cmbFiliale = new ComboData();
    GpsDate sdaDataPartenzaDal = new GpsDate();
    GpsDate sdaDataPartenzaAl = new GpsDate();
    GpsDate sdaDataVenditaAl = new GpsDate();
    GpsDate sdaDataVenditaDal = new GpsDate();
    OtsCheckBox chkViaggiCC = new OtsCheckBox();
    OtsCheckBox chkBiglietteriaAerea = new OtsCheckBox();
    OtsCheckBox chkBiglietteriaFerroviaria = new OtsCheckBox();
    OtsCheckBox chkBiglietteriaMarittima = new OtsCheckBox();
    OtsCheckBox chkNoleggioAuto = new OtsCheckBox();
    OtsCheckBox chkHotel = new OtsCheckBox();
    OtsCheckBox chkVarie = new OtsCheckBox();
    OtsCheckBox chkTutti = new OtsCheckBox();
    OtsCheckBox chkFornitoreContabile = new OtsCheckBox();
    GpsLabel lblTutti = new GpsLabel();
    GpsLabel lblFornitoreContabile = new GpsLabel();
    OtsButton btnVisualizza = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    OtsButton btnRendicontazione = new OtsButton();
    OtsButton btnRegistra = new OtsButton();
    TableEditable grdPagamentoBiglietteria = new TableEditable();
    /**
     * Three radio buttons stacked at x 500 on rows y 60, 85 and 110, beside the supplier, branch
     * and payment-type rows; their captions are the separate labels at x 530.
     */
    OtsRadioButton optPagamentoFornitore = new OtsRadioButton();
    OtsRadioButton optPagamentoBiglietteria = new OtsRadioButton();
    OtsRadioButton optPagamentoFornitoreSpeseGenerali = new OtsRadioButton();
    GpsLabel lblPagamentoBiglietteria = new GpsLabel();
    GpsLabel lblPagamentoFornitore = new GpsLabel();
    GpsLabel lblPagamentoFornitoriSpeseGenerali = new GpsLabel();
    GpsLabel lblTipoPagamento = new GpsLabel();
    ComboData cmbTipoPagamento = new ComboData();
    GpsLabel lblPratica = new GpsLabel();
    GpsLabel lblPraticaDal = new GpsLabel();
    GpsLabel lblPraticaAl = new GpsLabel();
    /**
     * Numeric bounds of the Pratica range, placed on row y 140 between its Dal and Al labels.
     */
    GpsNumber snuPraticaDal = new GpsNumber();
    GpsNumber snuPraticaAl = new GpsNumber();
    GpsLabel lblDataScadenza = new GpsLabel();
    GpsLabel lblDataScadenzaDal = new GpsLabel();
    GpsLabel lblDataScadenzaAl = new GpsLabel();
    GpsDate sdaDataScadenzaAl = new GpsDate();
    GpsDate sdaDataScadenzaDal = new GpsDate();
	/**
	 * Unlike the other controls, jbInit neither sizes it nor adds it to the panel, so it never
	 * appears on screen.
	 */
	GpsNumber snuNumeroPagamento = new GpsNumber();

    /**
     * Public, unlike the other controls, so code outside the forms package can write status text;
     * applyResources resets it to a single space and jbInit puts it at the right end of the button
     * row at y 265.
     */
    public GpsLabel lblInfoStato = new GpsLabel();

    //Costruttore
	//----------------------------------------------------------------------------------------------------------------------
	public  fPagamentoFornitori(fMain parent){

		//Costruttore della classe base
		//-------------------------------------------
		super(parent);

		//Creazione dell'oggetto Business Logic
		//------------------------------------------------------------
		boLogic = new boPagamentoFornitori(this);
		// The business logic already exists when jbInit runs, so InitializeComponentsException can
		// receive a layout failure; InitializeComponentsTerminated is reached only if jbInit
		// returns without throwing.
		try {

			//Disegno della prima videata
			jbInit();

			//Inizializzazioene terminato
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e) {
			//Problemi durante l'inizializzazione
			boLogic.InitializeComponentsException(e);
		}
	}
	
	 //----------------------------------------------------------------------------------------------------------------------
	@Override
	public void applyResources() {
		// Resource ids do not follow screen order: lblDataVendita takes 5 while its Dal and Al
		// labels take 11 and 10, so when changing a caption, check its id against the resource
		// table rather than against the ids of neighbouring controls.
		titleBar.setTitolo(boLogic.getResource(2));
		lblFornitore.setText(boLogic.getResource(3));
		lblFiliale.setText(boLogic.getResource(6));
		lblDataPartenza.setText(boLogic.getResource(7));
		lblDataPartenzaDal.setText(boLogic.getResource(8));
		lblDataPartenzaAl.setText(boLogic.getResource(9));
	    lblDataVenditaAl.setText(boLogic.getResource(10));
	    lblDataVenditaDal.setText(boLogic.getResource(11));
	    lblDataVendita.setText(boLogic.getResource(5));
	    lblViaggCC.setText(boLogic.getResource(13));
	    lblBiglietteriaAerea.setText(boLogic.getResource(14));
	    lblBiglietteriaFerroviaria.setText(boLogic.getResource(15));
	    lblBiglietteriaMarittima.setText(boLogic.getResource(16));
	    lblNoleggioAuto.setText(boLogic.getResource(17));
	    lblHotel.setText(boLogic.getResource(18));
	    lblVarie.setText(boLogic.getResource(19));
	    lblPagamentoFornitoriSpeseGenerali.setText(boLogic.getResource(52));
	    lblTutti.setText(boLogic.getResource(37));
	    lblFornitoreContabile.setText(boLogic.getResource(20));
	    btnVisualizza.setText(boLogic.getResource(38));
	    btnUscita.setText(boLogic.getResource(39));
	    btnRendicontazione.setText(boLogic.getResource(50));
	    btnRegistra.setText(boLogic.getResource(41));
	    lblPagamentoBiglietteria.setText(boLogic.getResource(53));
	    lblPagamentoFornitore.setText(boLogic.getResource(54));
	    lblTipoPagamento.setText(boLogic.getResource(55));
	    lblPratica.setText(boLogic.getResource(57));
	    lblPraticaDal.setText(boLogic.getResource(58));
	    lblPraticaAl.setText(boLogic.getResource(59));
	    lblDataScadenza.setText(boLogic.getResource(62));
	    lblDataScadenzaDal.setText(boLogic.getResource(63));
	    lblDataScadenzaAl.setText(boLogic.getResource(64));

	    // Set to a blank rather than to a resource, so a resource refresh also clears any earlier
	    // status message.
	    lblInfoStato.setText(" ");
	}
	
	//----------------------------------------------------------------------------------------------------------------------
	private void jbInit() throws Exception {
		// With a null layout, each control is sized and placed only by its own setBounds call; a
		// control added without bounds keeps a zero size and stays invisible.
		this.setLayout(null);
		// The two-argument setBounds of TableEditable is called here and again after the panel is
		// sized, with identical values.
		grdPagamentoFornitore.setBounds(new Rectangle(20, 290, 750, 215), 1);
		// Panel fixed at 800 by 600; the grid ending at y 505 and the buttons at y 510 and 550 fit
		// inside that height.
		this.setBounds(new Rectangle(0, 0, 800, 600));
		grdPagamentoFornitore.setBounds(new Rectangle(20, 290, 750, 215), 1);
		this.add(grdPagamentoFornitore, null);
		lblFornitore.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblFornitore, null);
		lblFiliale.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblFiliale, null);
		// Date filter rows sit 25 pixels apart, with expiry at y 165, departure at 190 and sale at
		// 215, each with a Dal picker at x 140 and an Al picker at x 280.
		lblDataScadenza.setBounds(new Rectangle(20, 165, 100, 20));
		this.add(lblDataScadenza, null);
		lblDataScadenzaDal.setBounds(new Rectangle(110, 165, 60, 20));
		this.add(lblDataScadenzaDal, null);
		sdaDataScadenzaDal.setBounds(new Rectangle(140, 165, 105, 20));
		this.add(sdaDataScadenzaDal, null);
		lblDataScadenzaAl.setBounds(new Rectangle(255, 165, 60, 20));
		this.add(lblDataScadenzaAl, null);
		sdaDataScadenzaAl.setBounds(new Rectangle(280, 165, 105, 20));
		this.add(sdaDataScadenzaAl, null);
		lblDataPartenza.setBounds(new Rectangle(20, 190, 100, 20));
		this.add(lblDataPartenza, null);
		lblDataPartenzaDal.setBounds(new Rectangle(110, 190, 50, 20));
		this.add(lblDataPartenzaDal, null);
		sdaDataPartenzaDal.setBounds(new Rectangle(140, 190, 105, 20));
		this.add(sdaDataPartenzaDal, null);
		lblDataPartenzaAl.setBounds(new Rectangle(255, 190, 50, 20));
		this.add(lblDataPartenzaAl, null);
		sdaDataPartenzaAl.setBounds(new Rectangle(280, 190, 105, 20));
		this.add(sdaDataPartenzaAl, null);
		lblDataVendita.setBounds(new Rectangle(20, 215, 100, 20));
		this.add(lblDataVendita, null);
		lblDataVenditaDal.setBounds(new Rectangle(110, 215, 50, 20));
		this.add(lblDataVenditaDal, null);
		sdaDataVenditaDal.setBounds(new Rectangle(140, 215, 105, 20));
		this.add(sdaDataVenditaDal, null);
		lblDataVenditaAl.setBounds(new Rectangle(255, 215, 50, 20));
		this.add(lblDataVenditaAl, null);
		sdaDataVenditaAl.setBounds(new Rectangle(280, 215, 105, 20));
		this.add(sdaDataVenditaAl, null);
		lblViaggCC.setBounds(new Rectangle(505, 145, 100, 20));
		this.add(lblViaggCC, null);
		lblBiglietteriaAerea.setBounds(new Rectangle(505, 170, 100, 20));
		this.add(lblBiglietteriaAerea, null);
		lblBiglietteriaFerroviaria.setBounds(new Rectangle(505, 195, 130, 20));
		this.add(lblBiglietteriaFerroviaria, null);
		lblBiglietteriaMarittima.setBounds(new Rectangle(505, 220, 130, 20));
		this.add(lblBiglietteriaMarittima, null);
		stxCodiceFornitore.setBounds(new Rectangle(120, 60, 60, 20));
		this.add(stxCodiceFornitore, null);
		// cmbFornitore spans x 185 to 490 (185 + 305) and cmbFiliale spans 120 to 490 (120 + 370),
		// so both end at the same right edge, and the radio buttons start just past it at x 500.
		cmbFornitore.setBounds(new Rectangle(185, 60, 305, 20));
		this.add(cmbFornitore, null);
		cmbFiliale.setBounds(new Rectangle(120, 85, 370, 20));
		this.add(cmbFiliale, null);
		// Category checkboxes form two columns, with boxes at x 480 and 620 and their labels 25
		// pixels to the right at 505 and 645, on rows from y 145 to 220; chkFornitoreContabile
		// sits alone lower down at y 250.
		chkViaggiCC.setBounds(new Rectangle(480, 145, 25, 25));
		this.add(chkViaggiCC, null);
		chkBiglietteriaAerea.setBounds(new Rectangle(480, 170, 25, 25));
		this.add(chkBiglietteriaAerea, null);
		chkBiglietteriaFerroviaria.setBounds(new Rectangle(480, 195, 25, 25));
		this.add(chkBiglietteriaFerroviaria, null);
		chkBiglietteriaMarittima.setBounds(new Rectangle(480, 220, 25, 25));
		this.add(chkBiglietteriaMarittima, null);
		chkNoleggioAuto.setBounds(new Rectangle(620, 145, 25, 25));
		this.add(chkNoleggioAuto, null);
		chkHotel.setBounds(new Rectangle(620, 170, 25, 25));
		this.add(chkHotel, null);
		chkVarie.setBounds(new Rectangle(620, 195, 25, 25));
		this.add(chkVarie, null);
		chkTutti.setBounds(new Rectangle(620, 220, 25, 25));
		this.add(chkTutti, null);
		chkFornitoreContabile.setBounds(new Rectangle(620, 250, 25, 25));
		this.add(chkFornitoreContabile, null);
		lblNoleggioAuto.setBounds(new Rectangle(645, 145, 130, 20));
		this.add(lblNoleggioAuto, null);
		lblHotel.setBounds(new Rectangle(645, 170, 100, 20));
		this.add(lblHotel, null);
		lblVarie.setBounds(new Rectangle(645, 195, 100, 20));
		this.add(lblVarie, null);
		lblTutti.setBounds(new Rectangle(645, 220, 100, 20));
		this.add(lblTutti, null);
		lblFornitoreContabile.setBounds(new Rectangle(647, 253, 150, 20));
		this.add(lblFornitoreContabile, null);
		// Action row at y 265: btnRendicontazione on the left, btnVisualizza in the middle and
		// lblInfoStato at x 480, just above the grid that starts at y 290.
		btnVisualizza.setBounds(new Rectangle(325, 265, 150, 20));
		this.add(btnVisualizza, null);
		btnRendicontazione.setBounds(new Rectangle(20, 265, 180, 20));
		this.add(btnRendicontazione, null);
		// btnUscita and btnRegistra sit below the grid's bottom edge at y 505 (290 + 215).
		btnUscita.setBounds(new Rectangle(320, 550, 150, 20));
		this.add(btnUscita, null);
		btnRegistra.setBounds(new Rectangle(320, 510, 150, 20));
		this.add(btnRegistra, null);
		// Covers nearly the same rectangle as grdPagamentoFornitore, 5 pixels lower and 5 shorter,
		// so both grids end at y 505.
		grdPagamentoBiglietteria.setBounds(new Rectangle(20, 295, 750, 210), 1);
		this.add(grdPagamentoBiglietteria, null);
		optPagamentoFornitore.setBounds(new Rectangle(500, 60, 25, 25));
		this.add(optPagamentoFornitore, null);
		optPagamentoBiglietteria.setBounds(new Rectangle(500, 85, 25, 25));
		this.add(optPagamentoBiglietteria, null);
		optPagamentoFornitoreSpeseGenerali.setBounds(new Rectangle(500, 110, 25, 25));
		this.add(optPagamentoFornitoreSpeseGenerali, null);
		lblPagamentoFornitore.setBounds(new Rectangle(530, 60, 155, 20));
		this.add(lblPagamentoFornitore, null);
		lblPagamentoBiglietteria.setBounds(new Rectangle(530, 85, 155, 20));
		this.add(lblPagamentoBiglietteria, null);
		lblPagamentoFornitoriSpeseGenerali.setBounds(new Rectangle(530, 110, 200, 20));
		this.add(lblPagamentoFornitoriSpeseGenerali, null);
		lblTipoPagamento.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblTipoPagamento, null);
		cmbTipoPagamento.setBounds(new Rectangle(120, 110, 370, 20));
		this.add(cmbTipoPagamento, null);
		lblPratica.setBounds(new Rectangle(20, 140, 100, 20));
		this.add(lblPratica, null);
		lblPraticaDal.setBounds(new Rectangle(110, 140, 60, 20));
		this.add(lblPraticaDal, null);
		lblPraticaAl.setBounds(new Rectangle(250, 140, 60, 20));
		this.add(lblPraticaAl, null);
		snuPraticaDal.setBounds(new Rectangle(140, 140, 100, 20));
		this.add(snuPraticaDal, null);
		snuPraticaAl.setBounds(new Rectangle(275, 140, 100, 20));
		this.add(snuPraticaAl, null);
		lblInfoStato.setBounds(new Rectangle(480, 265, 200, 20));
		this.add(lblInfoStato, null);

        // The header is added after all other controls; its fontBold12 and colorTitleBLUE then
        // style lblTutti, which sets that label apart from the other checkbox captions.
        this.add(titleBar,null);
        lblTutti.setFont(titleBar.fontBold12);
        lblTutti.setForeground(titleBar.colorTitleBLUE);
	}

	//Chiamato quando la maschera viene mostrata/riattivata
	//---------------------------
	@Override
	public void Activate() {

		//Avvisa il motore della attivazione
		//---------------------------------------------------
		((boPagamentoFornitori)boLogic).eng.Activate();
	}
}
