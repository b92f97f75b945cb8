/*
 * Lays out a fixed-position panel of date, text, number and combo fields, checkboxes, labels, a
 * grid and buttons, and delegates behaviour to a public boTktFerroviari object. Before any
 * placement, the constructor hands nine GpsNumber controls to boLogic.frecalc through its setters,
 * so frecalc works on the same instances that jbInit later positions. jbInit then places the
 * controls and InitializeComponentsTerminated runs; an exception from either goes to
 * InitializeComponentsException. applyResources sets captions by numeric resource index, and
 * Activate passes activation to boLogic.eng. The controls are public fields, so classes in any
 * package can reach them directly.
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

import table.TableData;

public class fTktFerroviari extends GpsPanel {

	private static final long serialVersionUID = 4462650666485919840L;

    /**
     * The frecalc setters can run before jbInit because the field initializers have already built
     * every control by the time the super constructor returns; only their placement waits for
     * jbInit.
     */
    public fTktFerroviari(fMain fmain) {
    	super(fmain);
        boLogic = new boTktFerroviari(this);
   	
        // Registers snuImportoVendita, the two commission percentage and amount pairs, and the
        // snuDiritti and snuRicarichi fields with their percentage fields, nine controls in all.
        boLogic.frecalc.setSnuImportoVendita(snuImportoVendita);
        boLogic.frecalc.setSnuPercentualeCommissioniFornitore(snuPercentualeCommissioniFornitore);
        boLogic.frecalc.setSnuCommissioniFornitore(snuCommissioniFornitore);
        boLogic.frecalc.setSnuPercentualeCommissioniCliente(snuPercentualeCommissioniCliente);
        boLogic.frecalc.setSnuCommissioniCliente(snuCommissioniCliente);
        boLogic.frecalc.setSnuDiritti(snuDiritti);
        boLogic.frecalc.setSnuDirittiPerc(snuDirittiPerc);
        boLogic.frecalc.setSnuRicarichi(snuRicarichi);
        boLogic.frecalc.setSnuRicarichiPerc(snuRicarichiPerc);
        
    	// A failure inside jbInit skips InitializeComponentsTerminated and goes straight to
    	// InitializeComponentsException.
    	try
        {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        }
        catch (Exception ex)
        {
            boLogic.InitializeComponentsException(ex);
        }
    }
    
/**
 * Public and without an initializer, so it is null until the constructor body assigns it.
 */
public boTktFerroviari boLogic;
	
	GpsHeader titleBar = new GpsHeader();

	/**
	 * Field initializers cannot see the constructor parameter, so fmain here is a member reachable
	 * from this class, read after the super constructor has returned.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
    /**
     * The public modifier on these controls lets classes in any package read and change them
     * directly.
     */
    public ComboData cmbCliente = new ComboData();
	public  GpsDate sdaDataStorno = new GpsDate();
	public  GpsDate sdaDataECStorno = new GpsDate();
	public  GpsText stxMotivodellostorno = new GpsText();
	public  GpsNumber snuStornoTotale = new GpsNumber();
	public  GpsNumber snuStornoTasse = new GpsNumber();
	public  GpsNumber snuStornoCommCliente = new GpsNumber();
	public  GpsNumber snuStornoCommFornitore = new GpsNumber();
	public  GpsNumber snuDirittisuStorno = new GpsNumber();
	public  GpsNumber snuFattura = new GpsNumber();
	public  GpsNumber snuStornato = new GpsNumber();
	public  GpsNumber snuIdPratica = new GpsNumber();
	public  GpsNumber snuIdServizio = new GpsNumber();
	public  ComboData cmbTipoServizio = new ComboData();
	public  OtsCheckBox chkStornato = new OtsCheckBox();
	public  OtsCheckBox chkVoid = new OtsCheckBox();
	/**
	 * Built from tFornitoriBO.class and the name string boTktFerroviari; jbInit places it through
	 * its own setBounds, which receives this panel, rather than through this.add.
	 */
	public  OtsCacheCombo snuFornitore = new OtsCacheCombo<>(tFornitoriBO.class,"boTktFerroviari");
	public  ComboData cmbTipo = new ComboData();
	public  OtsButton btnNuovoFornitore = new OtsButton();
	public  ComboData cmbDestinazione = new ComboData();
	public  OtsCheckBox chkFattura = new OtsCheckBox();
	public  OtsCheckBox chkEsportatoInCoge = new OtsCheckBox();
	public  OtsCheckBox chkFatturato = new OtsCheckBox();
	public  GpsDate sdaDataEmissione = new GpsDate();
	public  GpsDate sdaDataPartenza = new GpsDate();
	public  ComboData cmbSerieBiglietto = new ComboData();
	public  GpsText stxNumeroBiglietto = new GpsText();
	public  ComboData cmbPasseggero = new ComboData();
	public  GpsText stxItinerario = new GpsText();
	public  ComboData cmbCodiceStatistico = new ComboData();
	public  OtsButton btnNuovoCodiceStatistico = new OtsButton();
	public  ComboData cmbCodiceStudiSettore = new ComboData();
	/**
	 * snuImportoVendita, the four commission fields after it and snuDirittiPerc through
	 * snuRicarichi further down are the instances shared with boLogic.frecalc.
	 */
	public  GpsNumber snuImportoVendita = new GpsNumber();
	public  GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
	public  GpsNumber snuCommissioniFornitore = new GpsNumber();
	public  GpsNumber snuPercentualeCommissioniCliente = new GpsNumber();
	public  GpsNumber snuCommissioniCliente = new GpsNumber();
	public  GpsText stxNote = new GpsText();
	public  OtsCheckBox chkPosFS = new OtsCheckBox();
	public  OtsButton btnSalva = new OtsButton();
	public  OtsButton btnPartecipanti = new OtsButton();
	public  OtsButton btnUscita = new OtsButton();
	public  OtsButton btnStorno = new OtsButton();
	public  OtsButton btnElimina = new OtsButton();
	public  TableData grdTicketFerroviari = new TableData();
	public  GpsNumber snuTotaleServizio = new GpsNumber();
	public  GpsLabel lblCommissioniFornitore = new GpsLabel();
	public  GpsLabel lblCommissioniFornitorePerc = new GpsLabel();
	public  GpsLabel lblCommissioniCliente = new GpsLabel();
	public  GpsLabel lblCommissioniClientePerc = new GpsLabel();
	public  GpsLabel lblNumeroBiglietto = new GpsLabel();
	public  GpsLabel lblSerie = new GpsLabel();
	public  GpsLabel lblDestinazione = new GpsLabel();
	public  GpsLabel lblPasseggero = new GpsLabel();
	public  GpsLabel lblItinerario = new GpsLabel();
	public  GpsLabel lblDataPartenza = new GpsLabel();
	public  GpsLabel lblTotaleServizio = new GpsLabel();
	public  GpsLabel lblNote = new GpsLabel();
	public  GpsLabel lblFattura = new GpsLabel();
	public  GpsLabel lblCodiceStatistico = new GpsLabel();
	public  GpsLabel lblImportoVendita = new GpsLabel();
	public  GpsLabel lblTipoTFE = new GpsLabel();
	public  GpsLabel lblPOS_FS = new GpsLabel();
	public  GpsLabel lblTitolo = new GpsLabel();
	public  GpsLabel lblNumeroBiglietti = new GpsLabel();
	public  GpsLabel lblDataEmissione = new GpsLabel();
	public  GpsLabel lblCodiceStudiSettore = new GpsLabel();
	public  GpsLabel lblDiritti = new GpsLabel();
	public  GpsLabel lblDirittiPerc = new GpsLabel();
	public  GpsLabel lblRicarichi = new GpsLabel();
	public  GpsLabel lblRicarichiPerc = new GpsLabel();
	public  GpsNumber snuDirittiPerc = new GpsNumber();
	public  GpsNumber snuDiritti = new GpsNumber();
	public  GpsNumber snuRicarichiPerc = new GpsNumber();
	public  GpsNumber snuRicarichi = new GpsNumber();
	public  GpsNumber snuNBiglietti = new GpsNumber();
	public  OtsCheckBox chkBypassTicketCheck = new OtsCheckBox();
	
	/**
	 * Indices are fixed per caption: 87 labels lblRicarichiPerc, lblCommissioniFornitorePerc and
	 * lblCommissioniClientePerc, and 74 labels both lblTitolo and the title bar, so editing one of
	 * those resources changes several captions at once.
	 */
	@Override
	public void applyResources() {
		btnNuovoFornitore.setText(boLogic.getResource(4));
		btnNuovoCodiceStatistico.setText(boLogic.getResource(18));
		btnSalva.setText(boLogic.getResource(30));
		btnPartecipanti.setText(boLogic.getResource(31));
		btnUscita.setText(boLogic.getResource(32));
		btnStorno.setText(boLogic.getResource(33));
		btnElimina.setText(boLogic.getResource(34));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(41));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(42));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(43));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(44));
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(45));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(68));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(69));
		lblCommissioniFornitore.setText(boLogic.getResource(50));
		lblCommissioniCliente.setText(boLogic.getResource(51));
		lblNumeroBiglietto.setText(boLogic.getResource(52));
		lblSerie.setText(boLogic.getResource(53));
		lblDestinazione.setText(boLogic.getResource(54));
		lblPasseggero.setText(boLogic.getResource(55));
		lblItinerario.setText(boLogic.getResource(56));
		lblDataPartenza.setText(boLogic.getResource(57));
		// snuFornitore takes its two captions in one setLabels call, with index 59 passed before
		// 58.
		snuFornitore.setLabels(boLogic.getResource(59), boLogic.getResource(58));
		lblTotaleServizio.setText(boLogic.getResource(60));
		lblNote.setText(boLogic.getResource(61));
		lblFattura.setText(boLogic.getResource(62));
		lblCodiceStatistico.setText(boLogic.getResource(63));
		lblImportoVendita.setText(boLogic.getResource(64));
		lblTipoTFE.setText(boLogic.getResource(71));
		lblPOS_FS.setText(boLogic.getResource(72));
		lblTitolo.setText(boLogic.getResource(74));
		lblNumeroBiglietti.setText(boLogic.getResource(76));
		lblDataEmissione.setText(boLogic.getResource(77));
		lblCodiceStudiSettore.setText(boLogic.getResource(79));
		lblDiritti.setText(boLogic.getResource(80));
		lblDirittiPerc.setText(boLogic.getResource(81));
		lblRicarichi.setText(boLogic.getResource(82));
		lblRicarichiPerc.setText(boLogic.getResource(87));
		lblCommissioniFornitorePerc.setText(boLogic.getResource(87));
		lblCommissioniClientePerc.setText(boLogic.getResource(87));
		titleBar.setTitolo(boLogic.getResource(74));
	}

	/**
	 * Controls are arranged in rows by y: labels at 130, 175 and 220 sit 20 pixels above their
	 * fields at 150, 195 and 240; amounts at 270; the snuDiritti, snuRicarichi and checkbox row at
	 * 293 to 295; notes at 320; save at 345; grid from 370; totals and action buttons at 500;
	 * snuNBiglietti at 525; exit at 550.
	 */
	private void jbInit() throws Exception
    {
        // Component insertion
    	snuFornitore.setBounds(this,new Rectangle(20, 105, 640, 20));
        cmbTipo.setBounds(new Rectangle(160, 150, 145, 21));
        this.add(cmbTipo, null);
        btnNuovoFornitore.setBounds(new Rectangle(670, 105, 100, 20));
        this.add(btnNuovoFornitore, null);
        cmbDestinazione.setBounds(new Rectangle(20, 150, 135, 20));
        this.add(cmbDestinazione, null);
        // A 25-high box at y=293 has its middle at 305.5, level with the middle of the 20-high
        // lblFattura at y=295 (305); chkPosFS and lblPOS_FS use the same offsets.
        chkFattura.setBounds(new Rectangle(750, 293, 25, 25));
        this.add(chkFattura, null);
        sdaDataEmissione.setBounds(new Rectangle(310, 150, 105, 20));
        this.add(sdaDataEmissione, null);
        sdaDataPartenza.setBounds(new Rectangle(405, 150, 105, 20));
        this.add(sdaDataPartenza, null);
        cmbSerieBiglietto.setBounds(new Rectangle(500, 150, 135, 20));
        this.add(cmbSerieBiglietto, null);
        stxNumeroBiglietto.setBounds(new Rectangle(640, 150, 135, 20));
        this.add(stxNumeroBiglietto, null);
        cmbPasseggero.setBounds(new Rectangle(20, 195, 380, 20));
        this.add(cmbPasseggero, null);
        stxItinerario.setBounds(new Rectangle(405, 195, 370, 20));
        this.add(stxItinerario, null);
        cmbCodiceStatistico.setBounds(new Rectangle(20, 240, 270, 20));
        this.add(cmbCodiceStatistico, null);
        btnNuovoCodiceStatistico.setBounds(new Rectangle(300, 240, 100, 20));
        this.add(btnNuovoCodiceStatistico, null);
        cmbCodiceStudiSettore.setBounds(new Rectangle(405, 240, 370, 20));
        this.add(cmbCodiceStudiSettore, null);
        snuImportoVendita.setBounds(new Rectangle(65, 270, 130, 20));
        this.add(snuImportoVendita, null);
        // Each commission group runs percentage field, a 45-wide label starting where that field
        // ends (300+45=345), then the amount field at 370; the client group repeats this at 630,
        // 675 and 705.
        snuPercentualeCommissioniFornitore.setBounds(new Rectangle(300, 270, 45, 20));
        this.add(snuPercentualeCommissioniFornitore, null);
        lblCommissioniFornitorePerc.setBounds(new Rectangle(345, 270, 45, 20));
        this.add(lblCommissioniFornitorePerc, null);
        snuCommissioniFornitore.setBounds(new Rectangle(370, 270, 70, 20));
        this.add(snuCommissioniFornitore, null);
        snuPercentualeCommissioniCliente.setBounds(new Rectangle(630, 270, 45, 20));
        this.add(snuPercentualeCommissioniCliente, null);
        lblCommissioniClientePerc.setBounds(new Rectangle(675, 270, 45, 20));
        this.add(lblCommissioniClientePerc, null);
        snuCommissioniCliente.setBounds(new Rectangle(705, 270, 70, 20));
        this.add(snuCommissioniCliente, null);
        stxNote.setBounds(new Rectangle(65, 320, 710, 20));
        this.add(stxNote, null);
        chkPosFS.setBounds(new Rectangle(650, 293, 25, 25));
        this.add(chkPosFS, null);
        btnSalva.setBounds(new Rectangle(345, 345, 100, 20));
        this.add(btnSalva, null);
        btnPartecipanti.setBounds(new Rectangle(340, 500, 110, 20));
        this.add(btnPartecipanti, null);
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
        btnStorno.setBounds(new Rectangle(510, 500, 100, 20));
        this.add(btnStorno, null);
        btnElimina.setBounds(new Rectangle(675, 500, 100, 20));
        this.add(btnElimina, null);
        // The grid spans y=370 to 495 (370+125), leaving 5 pixels before the row at 500; its sp
        // member, not the grid object, is what goes into the panel.
        grdTicketFerroviari.SetBounds(new Rectangle(20, 370, 755, 125));
        this.add(grdTicketFerroviari.sp, null);
        snuTotaleServizio.setBounds(new Rectangle(100, 500, 100, 20));
        this.add(snuTotaleServizio, null);
        lblCommissioniFornitore.setBounds(new Rectangle(220, 270, 105, 20));
        this.add(lblCommissioniFornitore, null);
        lblCommissioniCliente.setBounds(new Rectangle(540, 270, 115, 20));
        this.add(lblCommissioniCliente, null);
        lblNumeroBiglietto.setBounds(new Rectangle(640, 130, 105, 20));
        this.add(lblNumeroBiglietto, null);
        lblSerie.setBounds(new Rectangle(500, 130, 100, 20));
        this.add(lblSerie, null);
        lblDestinazione.setBounds(new Rectangle(20, 130, 90, 20));
        this.add(lblDestinazione, null);
        lblPasseggero.setBounds(new Rectangle(20, 175, 75, 20));
        this.add(lblPasseggero, null);
        lblItinerario.setBounds(new Rectangle(405, 175, 70, 20));
        this.add(lblItinerario, null);
        lblDataPartenza.setBounds(new Rectangle(405, 130, 90, 20));
        this.add(lblDataPartenza, null);
        lblTotaleServizio.setBounds(new Rectangle(20, 500, 90, 20));
        this.add(lblTotaleServizio, null);
        lblNote.setBounds(new Rectangle(20, 320, 35, 20));
        this.add(lblNote, null);
        lblFattura.setBounds(new Rectangle(710, 295, 50, 20));
        this.add(lblFattura, null);
        lblCodiceStatistico.setBounds(new Rectangle(20, 220, 110, 20));
        this.add(lblCodiceStatistico, null);
        lblImportoVendita.setBounds(new Rectangle(20, 270, 95, 20));
        this.add(lblImportoVendita, null);
        lblTipoTFE.setBounds(new Rectangle(160, 130, 60, 20));
        this.add(lblTipoTFE, null);
        lblPOS_FS.setBounds(new Rectangle(605, 295, 50, 20));
        this.add(lblPOS_FS, null);
        lblTitolo.setBounds(new Rectangle(545, 15, 150, 20));
        snuNBiglietti.setBounds(new Rectangle(100, 525, 100, 20));
        this.add(snuNBiglietti, null);
        lblNumeroBiglietti.setBounds(new Rectangle(20, 525, 60, 20));
        this.add(lblNumeroBiglietti, null);
        lblDataEmissione.setBounds(new Rectangle(310, 130, 90, 20));
        this.add(lblDataEmissione, null);
        lblCodiceStudiSettore.setBounds(new Rectangle(405, 220, 150, 20));
        this.add(lblCodiceStudiSettore, null);
        lblDiritti.setBounds(new Rectangle(20, 295, 95, 20));
        this.add(lblDiritti, null);
        lblDirittiPerc.setBounds(new Rectangle(110, 295, 30, 20));
        this.add(lblDirittiPerc, null);
        lblRicarichi.setBounds(new Rectangle(220, 295, 75, 20));
        this.add(lblRicarichi, null);
        snuDirittiPerc.setBounds(new Rectangle(65, 295, 45, 20));
        this.add(snuDirittiPerc, null);
        snuDiritti.setBounds(new Rectangle(125, 295, 70, 20));
        this.add(snuDiritti, null);
        snuRicarichiPerc.setBounds(new Rectangle(300, 295, 45, 20));
        this.add(snuRicarichiPerc, null);
        snuRicarichi.setBounds(new Rectangle(370, 295, 70, 20));
        this.add(snuRicarichi, null);
        lblRicarichiPerc.setBounds(new Rectangle(345, 295, 30, 20));
        this.add(lblRicarichiPerc, null);
        // With no layout manager, the setBounds rectangles above decide where each added control
        // appears.
        this.setLayout(null);
        // The header panel and title bar go in last, with no bounds set in this method.
        this.add(pnlIntestazionePratica, null);
        this.add(titleBar, null);
	}


	/**
	 * Activation is delegated to the eng member of boLogic.
	 */
	@Override
	public void Activate() {
		boLogic.eng.Activate();
	}
}
