/*
 * Builds the Swing panel for a hotel service ("HT") record. Every control is created as a field,
 * and jbInit places it at fixed pixel bounds on a panel with no layout manager. The constructor
 * creates the boHotel logic object with this panel, lays out the controls, and then passes the
 * pricing, date and commission controls to boLogic.frecalc. It finishes with
 * InitializeComponentsTerminated, or with InitializeComponentsException if any of those steps
 * throws. applyResources fills every visible caption from boLogic.getResource by numeric index, so
 * captions depend on boLogic existing when it runs.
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

import javax.swing.JTextField;

import table.TableData;

/**
 * The controls are public fields, so any code holding this panel can read or change them,
 * including the boHotel instance that receives this in the constructor.
 */
public class fHotel extends GpsPanel{

private static final long serialVersionUID = -3969902043171292934L;
/**
 * Assigned once, in the constructor before the try block. Both the normal path and the exception
 * handler call methods on it, and applyResources reads every caption through it.
 */
public boHotel boLogic;


	//Dichiarazione dei Gps controls
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Field initializers run after super(parent) returns and before boLogic is assigned. The
	 * static fmain.Utente and fmain.Filiale values are therefore read when each panel is built,
	 * not later.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
	public ComboData cmbCliente = new ComboData();
	public ComboData cmbTipoServizio = new ComboData();
	public GpsDate sdaDataStorno = new GpsDate();
	public GpsDate sdaDataECStorno = new GpsDate();
	public GpsText stxMotivodellostorno = new GpsText();
	public GpsNumber snuStornoTotale = new GpsNumber();
	public GpsNumber snuStornoTasse = new GpsNumber();
	public GpsNumber snuStornoCommCliente = new GpsNumber();
	public GpsNumber snuStornoCommFornitore = new GpsNumber();
	public GpsNumber snuDirittisuStorno = new GpsNumber();
	public GpsNumber snuFattura = new GpsNumber();
	public OtsCheckBox chkStornato = new OtsCheckBox();
	public GpsNumber snuIdPratica = new GpsNumber();
	public GpsNumber snuIdServizio = new GpsNumber();
	public GpsNumber snuTariffaRiferimento = new GpsNumber();
	public GpsNumber snuMotivazioneTariffa = new GpsNumber();
	public GpsNumber snuClasseTkt = new GpsNumber();
	public GpsNumber snuDestinazione = new GpsNumber();

	public ComboData cmbFornitore = new ComboData();
	public OtsButton btnNuovoFornitore = new OtsButton();

	public ComboData cmbPasseggero = new ComboData();

	public GpsDate pradataVendita = new GpsDate();
	public GpsDate sdaDatain = new GpsDate();
	public GpsDate sdaDataout = new GpsDate();

	public GpsText stxDescrizione = new GpsText();

	public ComboData cmbTipoCamera = new ComboData();
	public OtsButton btnNuovoTipoCamera = new OtsButton();

	public ComboData cmbTrattamento = new ComboData();
	public OtsButton btnNuovoTrattamento = new OtsButton();

	public ComboData cmbTipoPrenotaz = new ComboData();
	public OtsButton btnNuovoTipoPrenotaz = new OtsButton();

	public OtsCheckBox chkFattura = new OtsCheckBox();
	public OtsCheckBox chkEsportatoInCoge = new OtsCheckBox();
	public OtsCheckBox chkFatturato = new OtsCheckBox();

	public ComboData cmbCodiceStatistico = new ComboData();
	public OtsButton btnNuovoCodiceStatistico = new OtsButton();
	public OtsButton btnNuovoCodiceStatisticoSettore = new OtsButton();

	public ComboData cmbCodiceStudiSettore = new ComboData();

	public GpsNumber snuImportoNotte = new GpsNumber();
	public GpsNumber snuNotti = new GpsNumber();
	public GpsNumber snuNumeroPersone = new GpsNumber();
	public GpsNumber snuImportoVendita = new GpsNumber();
	public GpsNumber snuTasse = new GpsNumber();
	public GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
	public GpsNumber snuCommissioniFornitore = new GpsNumber();
	public GpsNumber snuPercentualeCommissioniCliente = new GpsNumber();
	public GpsNumber snuCommissioniCliente = new GpsNumber();

	public GpsText stxNote = new GpsText();

	public OtsButton btnSalva = new OtsButton();
	public OtsButton btnPartecipanti = new OtsButton();
	public OtsButton btnGestioneCommerciale = new OtsButton();
	public OtsButton btnVoucher = new OtsButton();
	public OtsButton btnElimina = new OtsButton();
	public OtsButton btnUscita = new OtsButton();

	public OtsCode scoCodiceFornitore = new OtsCode();

	public TableData grdHotel = new TableData();

	public GpsLabel lblFattura = new GpsLabel();
	public GpsLabel lblCodiceStatistico = new GpsLabel();
	public GpsLabel lblTipoPrenotaz = new GpsLabel();
	public GpsLabel lblTipoCamera = new GpsLabel();
	public GpsLabel lblTrattamento = new GpsLabel();
	public GpsLabel lblDestinazione = new GpsLabel();
	public GpsLabel lblNum = new GpsLabel();
	public GpsLabel lblTotale = new GpsLabel();
	public GpsLabel lblCodiceFornitore = new GpsLabel();
	public GpsLabel lblFornitore = new GpsLabel();
	public GpsLabel lblImporto = new GpsLabel();
	public GpsLabel lblPasseggero = new GpsLabel();
	public GpsLabel lblDataout = new GpsLabel();
	public GpsLabel lblDatain = new GpsLabel();

	public GpsLabel lblCommissioneCliente = new GpsLabel();
	public GpsLabel lblCommissioneFornitore = new GpsLabel();
	public GpsLabel lblCommissioneFornitorePerc = new GpsLabel();
	public GpsLabel lblCommissioneClientePerc = new GpsLabel();
	public GpsLabel lblNote = new GpsLabel();

	/**
	 * Hidden by setVisible(false) in jbInit, yet applyResources still gives it text from resource
	 * 74.
	 */
	public JTextField txtTxtNascosto = new JTextField();

	public GpsNumber snuTotaleServizio = new GpsNumber();
	public GpsLabel lblTotaleServizio = new GpsLabel();

	public GpsLabel lblNotti = new GpsLabel();
	public GpsLabel lblTasse = new GpsLabel();
	public GpsLabel lblTitolo = new GpsLabel();
	public GpsLabel lblCodStudisettore = new GpsLabel();
	public OtsButton btnNuovoStudioSettore = new OtsButton();

	public GpsLabel lblDiritti = new GpsLabel();
	public GpsNumber snuDirittiPerc = new GpsNumber();
	public GpsNumber snuDiritti = new GpsNumber();

	public GpsNumber snuRicarichiPerc = new GpsNumber();
	public GpsNumber snuRicarichi = new GpsNumber();

	public GpsLabel lblRicarichi = new GpsLabel();
	public GpsLabel lblRicarichiPerc = new GpsLabel();
	public GpsLabel lblDirittiPerc = new GpsLabel();
	public GpsText stxPasseggeroHide = new GpsText();


	/**
	 * The order here matters: boLogic, then the layout, then the frecalc wiring, then the
	 * completion call. Any exception from jbInit or a setter skips the remaining setters and
	 * InitializeComponentsTerminated, and goes to the handler instead.
	 */
	public fHotel(fMain parent) {
	super(parent);

		// Created outside the try block, so boLogic is already non-null when the catch block calls
		// InitializeComponentsException on it.
		boLogic = new boHotel(this);

		try {
			jbInit();

			// The service type code and the control references themselves are given to frecalc,
			// not their current values. snuImportoNotte is registered as the unit amount,
			// alongside nights, people, dates, sale amount, taxes, the two commission pairs,
			// diritti and ricarichi.
			boLogic.frecalc.setTiposervizio("HT");
			boLogic.frecalc.setSnuNumeroPersone(snuNumeroPersone);
			boLogic.frecalc.setSnuNotti(snuNotti);
			boLogic.frecalc.setSnuImportoUnitario(snuImportoNotte);
			boLogic.frecalc.setSdaDatain(sdaDatain);
			boLogic.frecalc.setSdaDataout(sdaDataout);
			boLogic.frecalc.setPraDataVendita(pradataVendita);
			boLogic.frecalc.setSnuImportoVendita(snuImportoVendita);
			boLogic.frecalc.setSnuTasse(snuTasse);
			boLogic.frecalc.setSnuPercentualeCommissioniFornitore(snuPercentualeCommissioniFornitore);
			boLogic.frecalc.setSnuCommissioniFornitore(snuCommissioniFornitore);
			boLogic.frecalc.setSnuPercentualeCommissioniCliente(snuPercentualeCommissioniCliente);
			boLogic.frecalc.setSnuCommissioniCliente(snuCommissioniCliente);
			boLogic.frecalc.setSnuDiritti(snuDiritti);
			boLogic.frecalc.setSnuDirittiPerc(snuDirittiPerc);
			boLogic.frecalc.setSnuRicarichi(snuRicarichi);
			boLogic.frecalc.setSnuRicarichiPerc(snuRicarichiPerc);

			// Reached only when jbInit and all sixteen frecalc setters have completed without
			// throwing.
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			// Any exception thrown by jbInit or by the frecalc setters ends up here. The panel may
			// then be only partly laid out, because jbInit adds controls one by one.
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Overridden with an empty body, so activating this panel runs no code of its own here.
	 */
	@Override
	public void Activate() {
	}

	/**
	 * Each caption is fetched by a fixed integer index, and the indexes are not contiguous, for
	 * example 2, 10, 14, 18, 23, then 35 to 41. Changing a resource table entry changes the
	 * caption here without any code change. Index 85 is read twice, for lblTitolo and for the
	 * title bar.
	 */
	@Override
	public void applyResources()
	{
		btnNuovoFornitore.setText(boLogic.getResource(2));
		btnNuovoTipoCamera.setText(boLogic.getResource(10));
		btnNuovoTrattamento.setText(boLogic.getResource(14));
		btnNuovoTipoPrenotaz.setText(boLogic.getResource(18));
		btnNuovoCodiceStatistico.setText(boLogic.getResource(23));
		btnSalva.setText(boLogic.getResource(36));
		btnGestioneCommerciale.setText(boLogic.getResource(35));
		btnPartecipanti.setText(boLogic.getResource(37));
		btnVoucher.setText(boLogic.getResource(38));
		btnElimina.setText(boLogic.getResource(40));
		btnUscita.setText(boLogic.getResource(41));
		// Sets the captions inside the header panel, reaching its label fields directly. This
		// needs pnlIntestazionePratica to expose lblAnno, lblTipoPratica and the other labels used
		// here.
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(48));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(49));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(50));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(51));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(52));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(79));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(80));
		lblFattura.setText(boLogic.getResource(55));
		lblCodiceStatistico.setText(boLogic.getResource(56));
		lblTipoPrenotaz.setText(boLogic.getResource(57));
		lblTipoCamera.setText(boLogic.getResource(58));
		lblTrattamento.setText(boLogic.getResource(59));
		lblDestinazione.setText(boLogic.getResource(60));
		lblNum.setText(boLogic.getResource(61));
		lblTotale.setText(boLogic.getResource(62));
		lblCodiceFornitore.setText(boLogic.getResource(63));
		lblFornitore.setText(boLogic.getResource(64));
		lblImporto.setText(boLogic.getResource(65));
		lblPasseggero.setText(boLogic.getResource(66));
		lblDataout.setText(boLogic.getResource(67));
		lblDatain.setText(boLogic.getResource(68));
		lblCommissioneCliente.setText(boLogic.getResource(69));
		lblCommissioneFornitore.setText(boLogic.getResource(70));
		lblCommissioneFornitorePerc.setText(boLogic.getResource(71));
		lblCommissioneClientePerc.setText(boLogic.getResource(72));
		lblNote.setText(boLogic.getResource(73));
		// The text goes into a field that jbInit makes invisible, so the user never sees this
		// value on screen.
		txtTxtNascosto.setText(boLogic.getResource(74));
		lblTotaleServizio.setText(boLogic.getResource(76));
		lblTasse.setText(boLogic.getResource(83));
		lblNotti.setText(boLogic.getResource(84));
		lblTitolo.setText(boLogic.getResource(85));
		lblCodStudisettore.setText(boLogic.getResource(87));
		btnNuovoStudioSettore.setText(boLogic.getResource(88));
		lblDiritti.setText(boLogic.getResource(89));
		lblRicarichi.setText(boLogic.getResource(94));
		lblRicarichiPerc.setText(boLogic.getResource(95));
		lblDirittiPerc.setText(boLogic.getResource(96));
		// The same resource index as lblTitolo, so the title bar and the title label always show
		// the same text.
		titleBar.setTitolo(boLogic.getResource(85));
	}

	/**
	 * Bounds are (x, y, width, height) in pixels. Rows are spaced 25 px apart, from y=105 down to
	 * y=380. The right-hand "new" buttons sit at x=670 with width 100, ending at 770, which
	 * matches the grid spanning x=20 plus 750 = 770.
	 */
	private void jbInit() throws Exception {
		// First row, at y=105: the supplier combo runs from x=265 to 665, and its button starts 5
		// px later at 670. The code field and both labels for this row are added further down.
		cmbFornitore.setBounds(new Rectangle(265, 105, 400, 20));
		this.add(cmbFornitore, null);
		btnNuovoFornitore.setBounds(new Rectangle(670, 105, 100, 20));
		this.add(btnNuovoFornitore, null);
		cmbPasseggero.setBounds(new Rectangle(115, 130, 330, 20));
		this.add(cmbPasseggero, null);
		lblDatain.setBounds(new Rectangle(460, 130, 45, 20));
		this.add(lblDatain, null);
		sdaDatain.setBounds(new Rectangle(505, 130, 105, 20));
		this.add(sdaDatain, null);
		lblDataout.setBounds(new Rectangle(615, 130, 50, 20));
		this.add(lblDataout, null);
		sdaDataout.setBounds(new Rectangle(665, 130, 105, 20));
		this.add(sdaDataout, null);
		stxDescrizione.setBounds(new Rectangle(115, 155, 530, 20));
		this.add(stxDescrizione, null);
		cmbTipoCamera.setBounds(new Rectangle(115, 180, 550, 20));
		this.add(cmbTipoCamera, null);
		btnNuovoTipoCamera.setBounds(new Rectangle(670, 180, 100, 20));
		this.add(btnNuovoTipoCamera, null);
		cmbTrattamento.setBounds(new Rectangle(115, 205, 550, 20));
		this.add(cmbTrattamento, null);
		btnNuovoTrattamento.setBounds(new Rectangle(670, 205, 100, 20));
		this.add(btnNuovoTrattamento, null);
		cmbTipoPrenotaz.setBounds(new Rectangle(115, 230, 550, 20));
		this.add(cmbTipoPrenotaz, null);
		btnNuovoTipoPrenotaz.setBounds(new Rectangle(670, 230, 100, 20));
		this.add(btnNuovoTipoPrenotaz, null);
		// Placed out of row order, at (745, 378) with size 25x25. This sits beside lblFattura at
		// (700, 380), on the same line as the notes field at y=380.
		chkFattura.setBounds(new Rectangle(745, 378, 25, 25));
		this.add(chkFattura, null);
		cmbCodiceStatistico.setBounds(new Rectangle(115, 255, 550, 20));
		this.add(cmbCodiceStatistico, null);
		btnNuovoCodiceStatistico.setBounds(new Rectangle(670, 255, 100, 20));
		this.add(btnNuovoCodiceStatistico, null);
		cmbCodiceStudiSettore.setBounds(new Rectangle(115, 280, 550, 20));
		this.add(cmbCodiceStudiSettore, null);
		// Amount row at y=305, ordered left to right: amount per night, nights, number of people,
		// total, taxes. Narrow widths, such as 30 px for nights and 25 px for people, leave room
		// for only a few digits.
		lblImporto.setBounds(new Rectangle(20, 305, 90, 20));
		this.add(lblImporto, null);
		snuImportoNotte.setBounds(new Rectangle(115, 305, 90, 20));
		this.add(snuImportoNotte, null);
		lblNotti.setBounds(new Rectangle(205, 305, 25, 20));
		this.add(lblNotti, null);
		snuNotti.setBounds(new Rectangle(235, 305, 30, 20));
		this.add(snuNotti, null);
		lblNum.setBounds(new Rectangle(270, 305, 65, 20));
		this.add(lblNum, null);
		snuNumeroPersone.setBounds(new Rectangle(335, 305, 25, 20));
		this.add(snuNumeroPersone, null);
		lblTotale.setBounds(new Rectangle(370, 305, 40, 20));
		this.add(lblTotale, null);
		snuImportoVendita.setBounds(new Rectangle(415, 305, 90, 20));
		this.add(snuImportoVendita, null);
		lblTasse.setBounds(new Rectangle(510, 305, 65, 20));
		this.add(lblTasse, null);
		snuTasse.setBounds(new Rectangle(580, 305, 90, 20));
		this.add(snuTasse, null);
		// At y=330, the supplier percentage and amount go on the left (x=115 and 175) and the
		// customer percentage and amount on the right (x=500 and 570). Their labels are added
		// further down.
		snuPercentualeCommissioniFornitore.setBounds(new Rectangle(115, 330, 45, 20));
		this.add(snuPercentualeCommissioniFornitore, null);
		snuCommissioniFornitore.setBounds(new Rectangle(175, 330, 100, 20));
		this.add(snuCommissioniFornitore, null);
		snuPercentualeCommissioniCliente.setBounds(new Rectangle(500, 330, 45, 20));
		this.add(snuPercentualeCommissioniCliente, null);
		snuCommissioniCliente.setBounds(new Rectangle(570, 330, 100, 20));
		this.add(snuCommissioniCliente, null);
		stxNote.setBounds(new Rectangle(115, 380, 440, 20));
		this.add(stxNote, null);
		// The save button is centered under the form, at x=345 to 445. The action buttons at y=525
		// and the exit button at y=550 sit below the grid, which spans y=430 to 520.
		btnSalva.setBounds(new Rectangle(345, 405, 100, 20));
		this.add(btnSalva, null);
		btnGestioneCommerciale.setBounds(new Rectangle(20, 525, 180, 20));
		this.add(btnGestioneCommerciale, null);
		btnPartecipanti.setBounds(new Rectangle(280, 525, 105, 20));
		this.add(btnPartecipanti, null);
		btnVoucher.setBounds(new Rectangle(490, 525, 100, 20));
		this.add(btnVoucher, null);
		btnElimina.setBounds(new Rectangle(670, 525, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		scoCodiceFornitore.setBounds(new Rectangle(110, 105, 40, 20));
		this.add(scoCodiceFornitore, null);
		// TableData is sized with its own SetBounds method, but what goes on the panel is its sp
		// member rather than the TableData object itself.
		grdHotel.SetBounds(new Rectangle(20, 430, 750, 90));
		this.add(grdHotel.sp, null);
				// From here on the labels for rows already placed are added. Their y values match
				// their controls, for example lblCodiceStatistico at y=255 beside
				// cmbCodiceStatistico.
				lblFattura.setBounds(new Rectangle(700, 380, 50, 20));
	this.add(lblFattura, null);
	lblCodiceStatistico.setBounds(new Rectangle(20, 255, 100, 20));
	this.add(lblCodiceStatistico, null);
	lblTipoPrenotaz.setBounds(new Rectangle(20, 230, 115, 20));
	this.add(lblTipoPrenotaz, null);
	lblTipoCamera.setBounds(new Rectangle(20, 180, 80, 20));
	this.add(lblTipoCamera, null);
	lblTrattamento.setBounds(new Rectangle(20, 205, 75, 20));
	this.add(lblTrattamento, null);
	lblDestinazione.setBounds(new Rectangle(20, 155, 95, 20));
	this.add(lblDestinazione, null);
	lblCodiceFornitore.setBounds(new Rectangle(20, 105, 100, 20));
	this.add(lblCodiceFornitore, null);
	lblFornitore.setBounds(new Rectangle(155, 105, 100, 20));
	this.add(lblFornitore, null);
	lblPasseggero.setBounds(new Rectangle(20, 130, 85, 20));
	this.add(lblPasseggero, null);
	lblCommissioneCliente.setBounds(new Rectangle(400, 330, 90, 20));
	this.add(lblCommissioneCliente, null);
	lblCommissioneFornitore.setBounds(new Rectangle(20, 330, 100, 20));
	this.add(lblCommissioneFornitore, null);
	lblCommissioneFornitorePerc.setBounds(new Rectangle(160, 330, 20, 20));
	this.add(lblCommissioneFornitorePerc, null);
	lblCommissioneClientePerc.setBounds(new Rectangle(550, 330, 20, 20));
	this.add(lblCommissioneClientePerc, null);
	lblNote.setBounds(new Rectangle(20, 380, 85, 20));
	this.add(lblNote, null);
	// Given bounds that sit inside the area of the y=230 and y=255 combos, but made invisible
	// before it is added, so it is never drawn.
	txtTxtNascosto.setBounds(new Rectangle(550, 245, 40, 20));
	txtTxtNascosto.setVisible(false);
	this.add(txtTxtNascosto, null);
	snuTotaleServizio.setBounds(new Rectangle(100, 550, 105, 20));
	this.add(snuTotaleServizio, null);
	lblTotaleServizio.setBounds(new Rectangle(20, 550, 95, 20));
	this.add(lblTotaleServizio, null);
	lblCodStudisettore.setBounds(new Rectangle(20, 280, 100, 20));
	this.add(lblCodStudisettore, null);
	btnNuovoStudioSettore.setBounds(new Rectangle(670, 280, 100, 20));
	this.add(btnNuovoStudioSettore, null);

	// A row at y=355 mirrors the commission row above it: diritti percentage and amount on the
	// left at x=115 and 175, ricarichi percentage and amount on the right at x=500 and 570.
	lblDiritti.setBounds(new Rectangle(20, 355, 90, 20));
	this.add(lblDiritti, null);
	snuDirittiPerc.setBounds(new Rectangle(115, 355, 45, 20));
	this.add(snuDirittiPerc, null);
	snuDiritti.setBounds(new Rectangle(175, 355, 100, 20));
	this.add(snuDiritti, null);

	snuRicarichiPerc.setBounds(new Rectangle(500, 355, 45, 20));
	this.add(snuRicarichiPerc, null);
	snuRicarichi.setBounds(new Rectangle(570, 355, 100, 20));
	this.add(snuRicarichi, null);

	lblRicarichi.setBounds(new Rectangle(400, 355, 90, 20));
	this.add(lblRicarichi, null);
	lblRicarichiPerc.setBounds(new Rectangle(550, 355, 30, 20));
	this.add(lblRicarichiPerc, null);
	lblDirittiPerc.setBounds(new Rectangle(160, 355, 30, 20));
	this.add(lblDirittiPerc, null);
	// With a null layout manager the container never repositions its children, so every setBounds
	// call above is final. Calling this after the adds works because Swing applies a layout only
	// when the container is validated.
	this.setLayout(null);
	// Fixes the panel at 800x600. The rightmost controls end at x=770 and the lowest row at y=570.
	this.setBounds(new Rectangle(0, 0, 800, 600));
	// Added last and with no bounds set in this method. In Swing, children added later are painted
	// beneath earlier ones, so these two lie under every other control wherever they overlap.
	this.add(pnlIntestazionePratica, null);
	this.add(titleBar, null);
	}
}
