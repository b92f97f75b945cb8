/*
 * Lays out a service form on absolute coordinates with supplier code and combo, Ritiro and
 * Consegna dates and places, passenger, car class, Noleggio type, statistical and Studi Settore
 * codes, sale amount, supplier and customer commissions, Diritti and Ricarichi, notes, flags, a
 * detail grid and action buttons. The constructor creates boNoleggi with this panel and hands the
 * date and amount components to boLogic.frecalc. It then places everything through jbInit and
 * reports the outcome to the logic object. applyResources fills texts from numbered resources,
 * including the OtsHeaderPratica header's labels, and Activate forwards to boLogic.eng.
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

public class fNoleggi extends GpsPanel{
	
	private static final long serialVersionUID = -373530831933011228L;
	
	
	//***** Livello logico
	public boNoleggi boLogic;

	//***** Componenti GUI
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Built in its field initializer from fmain.Utente and fmain.Filiale, which are read once,
	 * after the super constructor returns and before boLogic exists. Its labels get their texts in
	 * applyResources from indexes 37 to 41, 62 and 63.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
	/**
	 * These fields are public, so code holding a reference to this panel can read and set them
	 * directly, not only through boLogic.
	 */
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
	public OtsCheckBox chkStornato = new OtsCheckBox();
	public GpsNumber snuIdPratica = new GpsNumber();
	public GpsNumber snuIdServizio = new GpsNumber();
	public GpsNumber snuTariffaRiferimento = new GpsNumber();
	public GpsNumber snuMotivazioneTariffa = new GpsNumber();
	public GpsNumber snuClasseTkt = new GpsNumber();
	public GpsNumber snuDestinazione = new GpsNumber();
	public OtsCode scoCodiceFornitore = new OtsCode();
	public ComboData cmbFornitore = new ComboData();
	public OtsButton btnNuovoFornitore = new OtsButton();
	public GpsDate pradataVendita = new GpsDate();
	public GpsDate sdaDataRitiro = new GpsDate();
	public GpsText stxLuogoRitiro = new GpsText();
	public GpsDate sdaDataConsegna = new GpsDate();
	public GpsText stxLuogoConsegna = new GpsText();
	public ComboData cmbPasseggero = new ComboData();
	public GpsText stxClasseAuto = new GpsText();
	public OtsCheckBox chkFattura = new OtsCheckBox();
	public OtsCheckBox chkEsportatoInCoge = new OtsCheckBox();
	public OtsCheckBox chkFatturato = new OtsCheckBox();
	public OtsCheckBox chkSoloPrenotazione = new OtsCheckBox();
	public GpsText stxNote = new GpsText();
	public ComboData cmbCodiceStatistico = new ComboData();
	public OtsButton btnNuovoCodiceStatistico = new OtsButton();
	public ComboData cmbCodiceStudiSettore = new ComboData();
	public GpsNumber snuImportoVendita = new GpsNumber();
	public GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
	public GpsNumber snuCommissioniFornitore = new GpsNumber();
	public GpsNumber snuPercentualeCommissioniCliente = new GpsNumber();
	public GpsNumber snuCommissioniCliente = new GpsNumber();
	public OtsButton btnSalva = new OtsButton();
	public OtsButton btnUscita = new OtsButton();
	public OtsButton btnVoucher = new OtsButton();
	public OtsButton btnGestioneCommerciale = new OtsButton();
	public OtsButton btnElimina = new OtsButton();
	public TableData grdNoleggioAuto = new TableData();
	public GpsNumber snuTotaleServizio = new GpsNumber();
	public ComboData cmbTipoNoleggio = new ComboData();
	public GpsLabel lblFattura = new GpsLabel();
	public GpsLabel lblCodiceStatistico = new GpsLabel();
	public GpsLabel lblCodiceFornitore = new GpsLabel();
	public GpsLabel lblFornitore = new GpsLabel();
	public GpsLabel lblDataRitiro = new GpsLabel();
	public GpsLabel lblDataConsegna = new GpsLabel();
	public GpsLabel lblImportoVendita = new GpsLabel();
	public GpsLabel lblPasseggero = new GpsLabel();
	public GpsLabel lblImportoServizio = new GpsLabel();
	public GpsLabel lblLuogoRitiro = new GpsLabel();
	public GpsLabel lblLuogoConsegna = new GpsLabel();
	public GpsLabel lblClasseAuto = new GpsLabel();
	public GpsLabel lblCommissioniCliente = new GpsLabel();
	public GpsLabel lblCommissioniFornitore = new GpsLabel();
	public GpsLabel lblPercFornitore = new GpsLabel();
	public GpsLabel lblPercCliente = new GpsLabel();
	public GpsLabel lblSoloPrenotazione = new GpsLabel();
	public GpsLabel lblTipoNoleggio = new GpsLabel();
	public GpsLabel lblTitolo = new GpsLabel();
	public GpsLabel lblNote = new GpsLabel();
	public GpsLabel lblCodiceStudiSettore = new GpsLabel();
	public GpsLabel lblDiritti = new GpsLabel();
	public GpsNumber snuDirittiPerc = new GpsNumber();
	public GpsNumber snuDiritti = new GpsNumber();
	public GpsNumber snuRicarichiPerc = new GpsNumber();
	public GpsNumber snuRicarichi = new GpsNumber();
	public GpsLabel lblRicarichi = new GpsLabel();
	public GpsLabel lblDirittiPerc = new GpsLabel();
	public GpsLabel lblRicarichiPerc = new GpsLabel();
	public OtsButton btnNuovoStudioSettore = new OtsButton();
	public OtsButton btnPartecipanti = new OtsButton();
	public OtsButton btnNuovoTipoNoleggio = new OtsButton();
	public GpsText stxPasseggeroHide = new GpsText();
	
	//Costruttore della form
	public fNoleggi(fMain MainForm) {
		super(MainForm);
		// boLogic must exist before the frecalc calls below dereference it. boNoleggi receives
		// this panel while its constructor is still running, but all component fields already
		// exist because their initializers ran right after super(MainForm).
		this.boLogic = new boNoleggi(this);
		
		// Sets the service type to the literal "NO" before any component is wired in.
		boLogic.frecalc.setTiposervizio("NO");
		
		// frecalc receives references to the component objects, not their current values. jbInit
		// later positions these same instances, so whatever frecalc does with them acts on the
		// visible fields. The amounts come in percentage-and-value pairs for supplier commissions,
		// customer commissions, Diritti and Ricarichi.
		boLogic.frecalc.setSdaDatain(this.sdaDataRitiro);
		boLogic.frecalc.setSdaDataout(this.sdaDataConsegna);
		boLogic.frecalc.setPraDataVendita(this.pradataVendita);
		boLogic.frecalc.setSnuImportoVendita(this.snuImportoVendita);
		boLogic.frecalc.setSnuPercentualeCommissioniFornitore(this.snuPercentualeCommissioniFornitore);
		boLogic.frecalc.setSnuCommissioniFornitore(this.snuCommissioniFornitore);
		boLogic.frecalc.setSnuPercentualeCommissioniCliente(this.snuPercentualeCommissioniCliente);
		boLogic.frecalc.setSnuCommissioniCliente(this.snuCommissioniCliente);
		boLogic.frecalc.setSnuDiritti(this.snuDiritti);
		boLogic.frecalc.setSnuDirittiPerc(this.snuDirittiPerc);
		boLogic.frecalc.setSnuRicarichi(this.snuRicarichi);
		boLogic.frecalc.setSnuRicarichiPerc(this.snuRicarichiPerc);
		
		
		try {
			// jbInit runs only after the frecalc wiring. If jbInit throws,
			// InitializeComponentsTerminated is skipped, and any exception from either call goes
			// to InitializeComponentsException rather than leaving the constructor.
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception E){
			boLogic.InitializeComponentsException(E);
		} 
	}
	
	@Override
	public void applyResources(){
		// Indexes are not contiguous: buttons use 3, 15, 24 to 28, 78 and 79; the header uses 37
		// to 41, 62 and 63; labels use 43 to 59, 65, 67 to 70 and 75 to 77.
		btnNuovoFornitore.setText(boLogic.getResource(3));
		btnNuovoCodiceStatistico.setText(boLogic.getResource(15));
		btnSalva.setText(boLogic.getResource(24));
		btnUscita.setText(boLogic.getResource(25));
		btnVoucher.setText(boLogic.getResource(26));
		btnGestioneCommerciale.setText(boLogic.getResource(27));
		btnElimina.setText(boLogic.getResource(28));
		
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(37));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(38));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(39));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(40));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(41));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(62));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(63));
		
		lblFattura.setText(boLogic.getResource(43));
		lblCodiceStatistico.setText(boLogic.getResource(44));
		lblCodiceFornitore.setText(boLogic.getResource(45));
		lblFornitore.setText(boLogic.getResource(46));
		lblDataRitiro.setText(boLogic.getResource(47));
		lblDataConsegna.setText(boLogic.getResource(48));
		lblImportoVendita.setText(boLogic.getResource(49));
		lblPasseggero.setText(boLogic.getResource(50));
		lblImportoServizio.setText(boLogic.getResource(51));
		lblLuogoRitiro.setText(boLogic.getResource(52));
		lblLuogoConsegna.setText(boLogic.getResource(53));
		lblClasseAuto.setText(boLogic.getResource(54));
		lblCommissioniCliente.setText(boLogic.getResource(55));
		lblCommissioniFornitore.setText(boLogic.getResource(56));
		
		lblPercFornitore.setText(boLogic.getResource(57));
		lblPercCliente.setText(boLogic.getResource(58));
		lblSoloPrenotazione.setText(boLogic.getResource(59));
		lblTipoNoleggio.setText(boLogic.getResource(65));
		// Index 67 feeds both lblTitolo and titleBar.setTitolo below, so changing that one
		// resource changes both texts.
		lblTitolo.setText(boLogic.getResource(67));
		lblNote.setText(boLogic.getResource(68));
		lblCodiceStudiSettore.setText(boLogic.getResource(69));
		lblDiritti.setText(boLogic.getResource(70));
		lblRicarichi.setText(boLogic.getResource(75));
		lblDirittiPerc.setText(boLogic.getResource(76));
		lblRicarichiPerc.setText(boLogic.getResource(77));
		
		btnNuovoStudioSettore.setText(boLogic.getResource(78));
		btnPartecipanti.setText(boLogic.getResource(79));
		// Index 78 is shared with btnNuovoStudioSettore, so both buttons show the same text.
		btnNuovoTipoNoleggio.setText(boLogic.getResource(78));
		
		titleBar.setTitolo(boLogic.getResource(67));

	}
	
	private void jbInit() throws Exception{

		// Bounds are absolute pixels (x, y, width, height) and rows run top to bottom. The
		// supplier is at y=110, dates and places at 155 (labels at 135), passenger, car class and
		// type at 200, codes at 245, amounts at 280, Diritti and Ricarichi at 310, notes and flags
		// at 340, Salva at 375, the grid from 400 to 515, buttons at 520 and Uscita at 550.
		scoCodiceFornitore.setBounds(new Rectangle(110, 110, 55, 20));
		this.add(scoCodiceFornitore, null);
		cmbFornitore.setBounds(new Rectangle(275, 110, 390, 20));
		this.add(cmbFornitore, null);
		btnNuovoFornitore.setBounds(new Rectangle(675, 110, 100, 20));
		this.add(btnNuovoFornitore, null);
		sdaDataRitiro.setBounds(new Rectangle(20, 155, 105, 20));
		this.add(sdaDataRitiro, null);
		stxLuogoRitiro.setBounds(new Rectangle(130, 155, 215, 20));
		this.add(stxLuogoRitiro, null);
		sdaDataConsegna.setBounds(new Rectangle(350, 155, 105, 20));
		this.add(sdaDataConsegna, null);
		stxLuogoConsegna.setBounds(new Rectangle(460, 155, 215, 20));
		this.add(stxLuogoConsegna, null);
		cmbPasseggero.setBounds(new Rectangle(20, 200, 255, 20));
		this.add(cmbPasseggero, null);
		stxClasseAuto.setBounds(new Rectangle(335,200, 30, 20));
		this.add(stxClasseAuto, null);
		// Each check box sits to the right of its label: lblFattura starts at x=700 and chkFattura
		// at 750, lblSoloPrenotazione at 520 and chkSoloPrenotazione at 630.
		chkFattura.setBounds(new Rectangle(750, 340, 25, 25));
		this.add(chkFattura, null);
		chkSoloPrenotazione.setBounds(new Rectangle(630, 340, 25, 25));
		this.add(chkSoloPrenotazione, null);
		stxNote.setBounds(new Rectangle(60, 340, 440, 20));
		this.add(stxNote, null);
		cmbCodiceStatistico.setBounds(new Rectangle(20, 245, 255, 20));
		this.add(cmbCodiceStatistico, null);
		btnNuovoCodiceStatistico.setBounds(new Rectangle(300, 245, 100, 20));
		this.add(btnNuovoCodiceStatistico, null);
		cmbCodiceStudiSettore.setBounds(new Rectangle(430, 245, 235, 20));
		this.add(cmbCodiceStudiSettore, null);
		// The amount row pairs each percentage field with its value field, supplier at x=395/465
		// and customer at 635/705, with 20 px wide percentage labels between them. These are the
		// same objects frecalc received in the constructor.
		snuImportoVendita.setBounds(new Rectangle(70, 280, 80, 20));
		this.add(snuImportoVendita, null);
		snuPercentualeCommissioniFornitore.setBounds(new Rectangle(395, 280, 45, 20));
		this.add(snuPercentualeCommissioniFornitore, null);
		snuCommissioniFornitore.setBounds(new Rectangle(465, 280, 70, 20));
		this.add(snuCommissioniFornitore, null);
		snuPercentualeCommissioniCliente.setBounds(new Rectangle(635, 280, 45, 20));
		this.add(snuPercentualeCommissioniCliente, null);
		snuCommissioniCliente.setBounds(new Rectangle(705, 280, 70, 20));
		this.add(snuCommissioniCliente, null);
		btnSalva.setBounds(new Rectangle(345, 375, 110, 20));
		this.add(btnSalva, null);
		btnUscita.setBounds(new Rectangle(345, 550, 110, 20));
		this.add(btnUscita, null);
		btnVoucher.setBounds(new Rectangle(485, 520, 110, 20));
		this.add(btnVoucher, null);
		btnGestioneCommerciale.setBounds(new Rectangle(20, 520, 170, 20));
		this.add(btnGestioneCommerciale, null);
		btnElimina.setBounds(new Rectangle(675, 520, 100, 20));
		this.add(btnElimina, null);
		// The grid is sized through TableData.SetBounds and its sp member is what gets added. It
		// spans y=400 to 515, between Salva and the bottom row of buttons.
		grdNoleggioAuto.SetBounds(new Rectangle(20, 400, 755, 115));
		this.add(grdNoleggioAuto.sp, null);
		snuTotaleServizio.setBounds(new Rectangle(100, 540, 85, 20));
		this.add(snuTotaleServizio, null);
		cmbTipoNoleggio.setBounds(new Rectangle(430, 200, 235, 20));
		this.add(cmbTipoNoleggio, null);
		lblFattura.setBounds(new Rectangle(700, 340, 50, 20));
		this.add(lblFattura, null);
		lblCodiceStatistico.setBounds(new Rectangle(20, 225, 105, 20));
		this.add(lblCodiceStatistico, null);
		lblCodiceFornitore.setBounds(new Rectangle(20, 110, 60, 20));
		this.add(lblCodiceFornitore, null);
		lblFornitore.setBounds(new Rectangle(175, 110, 100, 20));
		this.add(lblFornitore, null);
		lblDataRitiro.setBounds(new Rectangle(20, 135, 65, 20));
		this.add(lblDataRitiro, null);
		lblDataConsegna.setBounds(new Rectangle(350, 135, 90, 20));
		this.add(lblDataConsegna, null);
		lblImportoVendita.setBounds(new Rectangle(20, 280, 95, 20));
		this.add(lblImportoVendita, null);
		lblPasseggero.setBounds(new Rectangle(20, 180, 85, 20));
		this.add(lblPasseggero, null);
		lblImportoServizio.setBounds(new Rectangle(20, 540, 125, 20));
		this.add(lblImportoServizio, null);
		lblLuogoRitiro.setBounds(new Rectangle(130, 135, 75, 20));
		this.add(lblLuogoRitiro, null);
		lblLuogoConsegna.setBounds(new Rectangle(460, 135, 105, 20));
		this.add(lblLuogoConsegna, null);
		lblClasseAuto.setBounds(new Rectangle(320, 180, 80, 20));
		this.add(lblClasseAuto, null);
		lblCommissioniCliente.setBounds(new Rectangle(545, 280, 110, 20));
		this.add(lblCommissioniCliente, null);
		lblCommissioniFornitore.setBounds(new Rectangle(295, 280, 115, 20));
		this.add(lblCommissioniFornitore, null);
		lblPercFornitore.setBounds(new Rectangle(445, 280, 20, 20));
		this.add(lblPercFornitore, null);
		lblPercCliente.setBounds(new Rectangle(685, 280, 20, 20));
		this.add(lblPercCliente, null);
		lblSoloPrenotazione.setBounds(new Rectangle(520, 340, 110, 20));
		this.add(lblSoloPrenotazione, null);
		lblTipoNoleggio.setBounds(new Rectangle(430, 180, 85, 20));
		this.add(lblTipoNoleggio, null);
		//Titolo della Pagina
		lblTitolo.setBounds(new Rectangle(495, 20, 150, 20));
		lblNote.setBounds(new Rectangle(20, 340, 160, 20));
		this.add(lblNote, null);
		lblCodiceStudiSettore.setBounds(new Rectangle(430, 225, 145, 20));
		this.add(lblCodiceStudiSettore, null);
		lblDiritti.setBounds(new Rectangle(20, 315, 45, 20));
		this.add(lblDiritti, null);
		// Diritti and Ricarichi repeat the percentage-then-value pattern at y=310: snuDirittiPerc
		// at x=60 with snuDiritti at 125, and snuRicarichiPerc at 360 with snuRicarichi at 430.
		snuDirittiPerc.setBounds(new Rectangle(60, 310, 45, 20));
		this.add(snuDirittiPerc, null);
		snuDiritti.setBounds(new Rectangle(125, 310, 70, 20));
		this.add(snuDiritti, null);
		snuRicarichiPerc.setBounds(new Rectangle(360, 310, 45, 20));
		this.add(snuRicarichiPerc, null);
		snuRicarichi.setBounds(new Rectangle(430, 310, 70, 20));
		this.add(snuRicarichi, null);
		lblRicarichi.setBounds(new Rectangle(300, 310, 70, 20));
		this.add(lblRicarichi, null);
		lblDirittiPerc.setBounds(new Rectangle(110, 310, 20, 20));
		this.add(lblDirittiPerc, null);
		lblRicarichiPerc.setBounds(new Rectangle(440, 310, 20, 20));
		this.add(lblRicarichiPerc, null);
		btnNuovoStudioSettore.setBounds(new Rectangle(675, 245, 100, 20));
		this.add(btnNuovoStudioSettore, null);
		btnPartecipanti.setBounds(new Rectangle(250, 520, 110, 20));
		this.add(btnPartecipanti, null);
		btnNuovoTipoNoleggio.setBounds(new Rectangle(675, 200, 100, 20));
		this.add(btnNuovoTipoNoleggio, null);
		this.add(btnPartecipanti, null);

		// The layout manager is removed only after every setBounds call, and the bounds above take
		// effect because no layout manager repositions the components afterwards.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// The header panel and titleBar are added last and get no bounds here. Since earlier-added
		// components sit higher in AWT z-order, both are drawn beneath any field they overlap.
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);

	}

	@Override
	public void Activate() {
		// Activation is delegated entirely to boLogic.eng.
		boLogic.eng.Activate();
	}
	
}
