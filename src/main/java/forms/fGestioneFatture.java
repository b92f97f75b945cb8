/*
 * Builds a fixed-layout form panel with a supplier cache combo, paired date fields, a grid of
 * checkbox/label rows, two editable tables, a rate table, note and description inputs, and a
 * totals block. The constructor creates the logic object first, lays out every component in
 * jbInit, then tells the logic object whether initialisation finished or failed. applyResources
 * fills captions from numbered resources obtained through that logic object. setBlocRitenuta and
 * setBlocTotali move and show or hide the lower-right totals rows, and Activate forwards
 * activation to the logic object's eng member.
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
import controls.OtsTextArea;

import java.awt.Rectangle;

import table.TableData;
import table.TableEditable;

public class fGestioneFatture extends GpsPanel {
	private static final long serialVersionUID = 5351554476419105080L;
	/**
	 * Created in the constructor with this panel as its argument; applyResources, the
	 * constructor's completion callbacks and Activate all go through it, so it must be set before
	 * any of them run.
	 */
	public boGestioneFatture boLogic;
	public GpsHeader titleBar = new GpsHeader();
	public ComboData cmbIva = new ComboData();
	public ComboData cmbPratiche = new ComboData();
	public ComboData cmbRegistriIva = new ComboData();
	public ComboData cmbAzienda = new ComboData();
	public ComboData cmbDescrizioneRiga = new ComboData();
	public GpsText stxTipoFattura = new GpsText();
	public ComboData comboColumn=new ComboData();
	
	/**
	 * Given the same rectangle as grdFattureGeneriche in jbInit, so the two tables overlap
	 * exactly; moving or resizing one without the other breaks that arrangement.
	 */
	public TableEditable grdFattureCommissioni = new TableEditable();
	public TableEditable grdFattureGeneriche = new TableEditable();
	public GpsLabel lblInfoStato = new GpsLabel();
	public GpsLabel lblFornitoreContabile = new GpsLabel();
	public GpsLabel lblAnno = new GpsLabel();
	public GpsLabel lblFiliale = new GpsLabel();
	public GpsLabel lblViaggCC = new GpsLabel();
	public GpsLabel lblBiglietteriaAerea = new GpsLabel();
	public GpsLabel lblBiglietteriaFerroviaria = new GpsLabel();
	public GpsLabel lblBiglietteriaMarittima = new GpsLabel();
	public GpsLabel lblNoleggioAuto = new GpsLabel();
	public GpsLabel lblHotel = new GpsLabel();
	public GpsLabel lblVarie = new GpsLabel();
	
	public GpsText stxCodiceFornitore = new GpsText();

	/**
	 * Cache combo built from the tFornitoriBO class and the string "boGestioneFatture"; unlike
	 * most controls it is positioned through setBounds(this, rect) with the panel passed in, and
	 * jbInit makes no separate add call for it.
	 */
	public OtsCacheCombo snuFornitore=new OtsCacheCombo<tFornitoriBO>(tFornitoriBO.class, "boGestioneFatture");
	
	public ComboData cmbCliente = new ComboData();
	public ComboData cmbFiliale = new ComboData();
	public OtsCheckBox chkFornitoreContabile = new OtsCheckBox();
	public ComboData cmbAnno = new ComboData();
	public GpsLabel lblDataPartenza = new GpsLabel();
	public GpsLabel lblDataPartenzaDal = new GpsLabel();
	public GpsLabel lblDataPartenzaAl = new GpsLabel();
	public GpsLabel lblDataVenditaAl = new GpsLabel();
	public GpsLabel lblDataVenditaDal = new GpsLabel();
	public GpsLabel lblDataVendita = new GpsLabel();
	public GpsDate sdaDataPartenzaDal = new GpsDate();
	public GpsDate sdaDataPartenzaAl = new GpsDate();
	public GpsDate sdaDataVenditaAl = new GpsDate();
	public GpsDate sdaDataVenditaDal = new GpsDate();
	public GpsLabel lblDataFattura = new GpsLabel();
	public GpsDate sdaDataFattura = new GpsDate();
	public GpsLabel lblDataDocumento = new GpsLabel();
	public GpsDate sdaDataDocumento = new GpsDate();
	public OtsCheckBox chkViaggiCC = new OtsCheckBox();
	public OtsCheckBox chkBiglietteriaAerea = new OtsCheckBox();
	public OtsCheckBox chkBiglietteriaFerroviaria = new OtsCheckBox();
	public OtsCheckBox chkBiglietteriaMarittima = new OtsCheckBox();
	public OtsCheckBox chkNoleggioAuto = new OtsCheckBox();
	public OtsCheckBox chkHotel = new OtsCheckBox();
	public OtsCheckBox chkVarie = new OtsCheckBox();
	public OtsCheckBox chkTutti = new OtsCheckBox();
	public GpsLabel lblTutti = new GpsLabel();

	public OtsButton btnVisualizza = new OtsButton();
	public OtsButton btnUscita = new OtsButton();
	public OtsButton btnStampa = new OtsButton();
	public OtsButton btnStampaElenco = new OtsButton();
	public OtsButton btnRegistra = new OtsButton();

	public GpsLabel lblImponibile = new GpsLabel();
	public GpsLabel lblImposta = new GpsLabel();
	public GpsLabel lblTotaleComplessivo = new GpsLabel();
	public GpsNumber snuImponibile = new GpsNumber();
	public GpsNumber snuImposta = new GpsNumber();
	public GpsNumber snuTotaleComplessivo = new GpsNumber();
	/**
	 * Placed with SetBounds, and the panel adds its sp component rather than the table object
	 * itself.
	 */
	public TableData grdAliquoteIva = new TableData();
	
	public OtsCheckBox chkFatturaBSP = new OtsCheckBox();
	public GpsLabel lblFatturaBSP = new GpsLabel();
	public GpsLabel lblNumeroFattura = new GpsLabel();
	public GpsNumber snuNumeroFattura = new GpsNumber();
	public GpsLabel lblNumeroDocumento = new GpsLabel();
	public GpsLabel lblNote = new GpsLabel();
	public GpsLabel lblDescrizione = new GpsLabel();
	public GpsText stxNumeroDocumento = new GpsText();
	public OtsTextArea stxDescrizione = new OtsTextArea();
	public GpsText stxNote = new GpsText();
	public GpsLabel lblTipofattura = new GpsLabel();
	public ComboData cmbTipofattura = new ComboData();
	public GpsLabel lblRc = new GpsLabel();
	public OtsCheckBox chkRC = new OtsCheckBox();
	public GpsLabel lblTipoNotifica = new GpsLabel();
	public ComboData cmbTipoNotifica = new ComboData();
	public GpsNumber snuParent = new GpsNumber();
	public GpsNumber snuccnID = new GpsNumber();
	public GpsLabel lblRaggrPerDestinazione = new GpsLabel();
	public OtsCheckBox chkRaggrPerDestinazione = new OtsCheckBox();
	public GpsLabel lblRitenuta = new GpsLabel();
	public ComboData cmbRitenuta = new ComboData();
	public GpsLabel lblTotaleParziale = new GpsLabel();
	public GpsLabel lblRitenutaAcconto = new GpsLabel();
	public GpsLabel lblCassaPrevidenziale = new GpsLabel();
	public GpsNumber snuTotaleParziale = new GpsNumber();
	public GpsNumber snuRitenutaAcconto = new GpsNumber();
	public GpsNumber snuCassaPrevidenziale = new GpsNumber();
	
	/**
	 * The logic object is created outside the try block, so an exception from its construction
	 * propagates to the caller instead of reaching InitializeComponentsException.
	 */
	public fGestioneFatture(fMain parent) {
		super(parent);
		this.boLogic = new boGestioneFatture(this);
		try {
			// jbInit runs before InitializeComponentsTerminated, so the logic object only sees a
			// fully laid-out panel; an exception from either call is handed to
			// InitializeComponentsException.
			this.jbInit();
			this.boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			this.boLogic.InitializeComponentsException(e);
		}
	}
	
	/**
	 * Every caption comes from getResource with a numeric id; resource 3 and 86 both go to the
	 * supplier combo's setLabels, and id 64 is used for both lblRitenuta and lblRitenutaAcconto,
	 * so those two labels always show the same text.
	 */
	@Override
	public void applyResources() {
		this.titleBar.setTitolo(this.boLogic.getResource(2));
		this.snuFornitore.setLabels(this.boLogic.getResource(3),this.boLogic.getResource(86));
		this.lblFornitoreContabile.setText(this.boLogic.getResource(4));
		this.lblAnno.setText(this.boLogic.getResource(5));
		this.lblFiliale.setText(this.boLogic.getResource(6));
		this.lblDataPartenza.setText(this.boLogic.getResource(7));
		this.lblDataPartenzaDal.setText(this.boLogic.getResource(8));
		this.lblDataPartenzaAl.setText(this.boLogic.getResource(9));
		this.lblDataVenditaAl.setText(this.boLogic.getResource(10));
		this.lblDataVenditaDal.setText(this.boLogic.getResource(11));
		this.lblDataVendita.setText(this.boLogic.getResource(12));
		this.lblViaggCC.setText(this.boLogic.getResource(13));
		this.lblBiglietteriaAerea.setText(this.boLogic.getResource(14));
		this.lblBiglietteriaFerroviaria.setText(this.boLogic.getResource(15));
		this.lblBiglietteriaMarittima.setText(this.boLogic.getResource(16));
		this.lblNoleggioAuto.setText(this.boLogic.getResource(17));
		this.lblHotel.setText(this.boLogic.getResource(18));
		this.lblVarie.setText(this.boLogic.getResource(19));
		this.lblTutti.setText(this.boLogic.getResource(37));
		this.btnVisualizza.setText(this.boLogic.getResource(38));
		this.btnUscita.setText(this.boLogic.getResource(39));
		this.btnStampaElenco.setText(this.boLogic.getResource(40));
		this.btnStampa.setText(this.boLogic.getResource(45));
		this.btnRegistra.setText(this.boLogic.getResource(41));
		this.lblImponibile.setText(this.boLogic.getResource(42));
		this.lblImposta.setText(this.boLogic.getResource(43));
		this.lblTotaleComplessivo.setText(this.boLogic.getResource(44));
		this.lblDescrizione.setText(this.boLogic.getResource(47));
		this.lblNote.setText(this.boLogic.getResource(85));
		this.lblFatturaBSP.setText(this.boLogic.getResource(50));
		this.lblDataFattura.setText(this.boLogic.getResource(51));
		this.lblNumeroFattura.setText(this.boLogic.getResource(52));
		this.lblDataDocumento.setText(this.boLogic.getResource(55));
		this.lblNumeroDocumento.setText(this.boLogic.getResource(56));
		this.lblTipofattura.setText(this.boLogic.getResource(59));
		this.lblRc.setText(this.boLogic.getResource(57));
		this.lblTipoNotifica.setText(this.boLogic.getResource(48));
		this.lblRaggrPerDestinazione.setText(this.boLogic.getResource(79));
		// The status label gets a single space rather than a resource, clearing whatever status
		// text it held before.
		this.lblInfoStato.setText(" ");
		this.lblRitenuta.setText(this.boLogic.getResource(64));
		this.lblTotaleParziale.setText(this.boLogic.getResource(61));
		this.lblCassaPrevidenziale.setText(this.boLogic.getResource(62));
		this.lblRitenutaAcconto.setText(this.boLogic.getResource(64));
	}
	
	/**
	 * With a null layout nothing is sized automatically, so every component added here needs
	 * explicit bounds or it stays zero-sized and invisible; coordinates are absolute pixels from
	 * the panel's top-left corner.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		// Sits at y 203, just above the two tables starting at y 225.
		this.btnVisualizza.setBounds(new Rectangle(320, 203, 150, 20));
		this.add(btnVisualizza, null);

		// This setBounds overload takes an extra int argument besides the rectangle.
		this.grdFattureCommissioni.setBounds(new Rectangle(20, 225, 750, 130), 1);
		this.add(grdFattureCommissioni, null);

		this.grdFattureGeneriche.setBounds(new Rectangle(20, 225, 750, 130), 1);
		this.add(grdFattureGeneriche, null);
		
		this.snuFornitore.setBounds(this,new Rectangle(20, 60, 490, 20));
		
		this.chkFornitoreContabile.setBounds(new Rectangle(510, 60, 25, 25));
		this.add(this.chkFornitoreContabile, null);

		this.lblFornitoreContabile.setBounds(new Rectangle(535, 60, 120, 20));
		this.add(this.lblFornitoreContabile, null);

		this.lblAnno.setBounds(new Rectangle(655, 60, 60, 20));
		this.add(this.lblAnno, null);

		this.lblFiliale.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(this.lblFiliale, null);

		this.lblDataPartenza.setBounds(new Rectangle(20, 120, 100, 20));
		this.add(this.lblDataPartenza, null);

		this.lblDataPartenzaDal.setBounds(new Rectangle(110, 120, 50, 20));
		this.add(this.lblDataPartenzaDal, null);

		this.sdaDataPartenzaDal.setBounds(new Rectangle(140, 120, 105, 20));
		this.add(this.sdaDataPartenzaDal, null);

		this.lblDataPartenzaAl.setBounds(new Rectangle(250, 120, 50, 20));
		this.add(this.lblDataPartenzaAl, null);

		this.sdaDataPartenzaAl.setBounds(new Rectangle(270, 120, 105, 20));
		this.add(this.sdaDataPartenzaAl, null);

		this.lblDataVendita.setBounds(new Rectangle(20, 145, 100, 20));
		this.add(this.lblDataVendita, null);

		this.lblDataVenditaDal.setBounds(new Rectangle(110, 145, 50, 20));
		this.add(this.lblDataVenditaDal, null);

		this.sdaDataVenditaDal.setBounds(new Rectangle(140, 145, 105, 20));
		this.add(this.sdaDataVenditaDal, null);

		this.lblDataVenditaAl.setBounds(new Rectangle(250, 145, 50, 20));
		this.add(this.lblDataVenditaAl, null);

		this.sdaDataVenditaAl.setBounds(new Rectangle(270, 145, 105, 20));
		this.add(this.sdaDataVenditaAl, null);

		// This rectangle (x 155 to 455) falls inside the supplier combo's rectangle (x 20 to 510)
		// on the same row, so both occupy the same space.
		this.cmbCliente.setBounds(new Rectangle(155, 60, 300, 20));
		this.add(this.cmbCliente, null);

		this.cmbFiliale.setBounds(new Rectangle(90, 85, 355, 20));
		this.add(this.cmbFiliale, null);

		this.cmbAnno.setBounds(new Rectangle(690, 60, 75, 20));
		this.add(this.cmbAnno, null);

		this.lblViaggCC.setBounds(new Rectangle(485, 85, 100, 20));
		this.add(this.lblViaggCC, null);

		this.chkViaggiCC.setBounds(new Rectangle(460, 85, 25, 25));
		this.add(this.chkViaggiCC, null);

		this.lblNoleggioAuto.setBounds(new Rectangle(645, 85, 130, 20));
		this.add(this.lblNoleggioAuto, null);

		this.chkNoleggioAuto.setBounds(new Rectangle(620, 85, 25, 25));
		this.add(this.chkNoleggioAuto, null);

		this.lblBiglietteriaAerea.setBounds(new Rectangle(485, 105, 100, 20));
		this.add(this.lblBiglietteriaAerea, null);

		this.chkBiglietteriaAerea.setBounds(new Rectangle(460, 105, 25, 25));
		this.add(this.chkBiglietteriaAerea, null);

		this.lblHotel.setBounds(new Rectangle(645, 105, 100, 20));
		this.add(this.lblHotel, null);

		this.chkHotel.setBounds(new Rectangle(620, 105, 25, 25));
		this.add(this.chkHotel, null);

		this.lblBiglietteriaFerroviaria.setBounds(new Rectangle(485, 125, 130, 20));
		this.add(this.lblBiglietteriaFerroviaria, null);

		this.chkBiglietteriaFerroviaria.setBounds(new Rectangle(460, 125, 25, 25));
		this.add(this.chkBiglietteriaFerroviaria, null);

		this.lblVarie.setBounds(new Rectangle(645, 125, 100, 20));
		this.add(this.lblVarie, null);

		this.chkVarie.setBounds(new Rectangle(620, 125, 25, 25));
		this.add(this.chkVarie, null);

		this.lblBiglietteriaMarittima.setBounds(new Rectangle(485, 145, 130, 20));
		this.add(this.lblBiglietteriaMarittima, null);

		this.chkBiglietteriaMarittima.setBounds(new Rectangle(460, 145, 25, 25));
		this.add(this.chkBiglietteriaMarittima, null);

		this.lblTutti.setBounds(new Rectangle(645, 145, 100, 20));
		this.add(this.lblTutti, null);

		this.chkTutti.setBounds(new Rectangle(620, 145, 25, 25));
		this.add(this.chkTutti, null);

		// chkFatturaBSP and lblFatturaBSP overlap lblTipofattura and cmbTipofattura at y 170, so
		// layout changes in this row have to account for both pairs.
		this.chkFatturaBSP.setBounds(new Rectangle(15, 170, 25, 25));
		this.add(this.chkFatturaBSP, null);

		this.lblFatturaBSP.setBounds(new Rectangle(47, 170, 100, 20));
		this.add(this.lblFatturaBSP, null);

		this.lblTipofattura.setBounds(new Rectangle(20, 170, 80, 20));
		this.add(this.lblTipofattura, null);

		this.cmbTipofattura.setBounds(new Rectangle(105, 170, 180, 20));
		this.add(this.cmbTipofattura, null);

		this.chkRC.setBounds(new Rectangle(285, 170, 25, 20));
		this.add(this.chkRC, null);

		this.lblRc.setBounds(new Rectangle(315, 170, 100, 20));
		this.add(this.lblRc, null);

		this.lblTipoNotifica.setBounds(new Rectangle(435, 170, 80, 20));
		this.add(this.lblTipoNotifica, null);

		this.cmbTipoNotifica.setBounds(new Rectangle(520, 170, 180, 20));
		this.add(this.cmbTipoNotifica, null);

		this.lblRitenuta.setBounds(new Rectangle(20, 195, 80, 20));
		this.add(this.lblRitenuta, null);

		this.cmbRitenuta.setBounds(new Rectangle(105, 195, 180, 20));
		this.add(this.cmbRitenuta, null);

		// Overlaps cmbTipoNotifica (x 520 to 700, y 170) on this row.
		this.lblInfoStato.setBounds(new Rectangle(480, 175, 150, 20));
		this.add(this.lblInfoStato, null);
		
		this.grdAliquoteIva.SetBounds(new Rectangle(20, 360, 480, 90));
		this.add(this.grdAliquoteIva.sp,null);
		

		
		this.lblNote.setBounds(new Rectangle(20, 455, 60, 20));
		this.add(this.lblNote, null);
		
		this.stxNote.setBounds(new Rectangle(80, 455, 420, 20));
		this.add(this.stxNote, null);


		this.lblDescrizione.setBounds(new Rectangle(20, 470, 200, 20));
		this.add(this.lblDescrizione, null);

		// Bounds are set on the text area's scroll pane and the scroll pane is what gets added, so
		// the text area is displayed inside it.
		this.stxDescrizione.getScrollpane().setBounds(new Rectangle(20, 490, 480, 55));
		this.add(this.stxDescrizione.getScrollpane(), null);

		// Falls within cmbTipofattura's area (x 105 to 285, y 170) and the neighbouring rows.
		this.chkRaggrPerDestinazione.setBounds(new Rectangle(135, 175, 25, 25));
		this.add(this.chkRaggrPerDestinazione, null);

		this.lblRaggrPerDestinazione.setBounds(new Rectangle(165, 177, 150, 20));
		this.add(this.lblRaggrPerDestinazione, null);

		this.lblImponibile.setBounds(new Rectangle(550, 360, 100, 20));
		this.add(this.lblImponibile, null);

		this.snuImponibile.setBounds(new Rectangle(670, 360, 100, 20));
		this.add(this.snuImponibile, null);

		this.lblImposta.setBounds(new Rectangle(550, 385, 100, 20));
		this.add(this.lblImposta, null);

		this.snuImposta.setBounds(new Rectangle(670, 385, 100, 20));
		this.add(this.snuImposta, null);
		
		// Gives the partial-total and withholding rows their bounds and hides them before they are
		// added; they stay hidden until setBlocRitenuta(true) is called.
		this.setBlocRitenuta(false);
		this.add(this.lblRitenutaAcconto, null);
		this.add(this.snuRitenutaAcconto, null);

		this.add(this.snuTotaleParziale, null);
		this.add(this.lblTotaleParziale, null);
		
		// Offset 0 puts the totals rows at y 410 through 510.
		this.setBlocTotali(this,0);
		
		this.add(this.lblTotaleComplessivo, null);

		this.add(this.snuTotaleComplessivo, null);

		this.add(this.lblDataFattura, null);
		this.add(this.sdaDataFattura, null);

		this.add(this.lblNumeroFattura, null);
		this.add(this.snuNumeroFattura, null);

		this.add(this.lblDataDocumento, null);
		this.add(this.sdaDataDocumento, null);

		this.add(this.lblNumeroDocumento, null);
		this.add(this.stxNumeroDocumento, null);

		this.btnStampaElenco.setBounds(new Rectangle(20, 550, 110, 20));
		this.add(this.btnStampaElenco, null);

		this.btnStampa.setBounds(new Rectangle(145, 550, 110, 20));
		this.add(this.btnStampa, null);

		this.btnRegistra.setBounds(new Rectangle(270, 550, 110, 20));
		this.add(this.btnRegistra, null);

		this.btnUscita.setBounds(new Rectangle(395, 550, 105, 20));
		this.add(this.btnUscita, null);

		// Added last, so it has the highest child index; in an AWT container a higher index is
		// painted behind lower ones wherever components overlap.
		this.add(this.titleBar, null);

		// Takes its font and colour from fields of the title bar, which is created as a field
		// initialiser and therefore exists here.
		this.lblTutti.setFont(this.titleBar.fontBold12);
		this.lblTutti.setForeground(this.titleBar.colorTitleBLUE);
	}

	/**
	 * Reapplies the same fixed bounds on every call and only toggles visibility of the four
	 * components; both number fields are disabled whatever the flag, so they only display values.
	 */
	public void setBlocRitenuta(boolean show) {
		this.lblTotaleParziale.setBounds(new Rectangle(550, 410, 130, 20));
		this.lblTotaleParziale.setVisible(show);
		this.snuTotaleParziale.setBounds(new Rectangle(670, 410, 105, 20));
		this.snuTotaleParziale.setVisible(show);
		this.snuTotaleParziale.setEnabled(false);
		this.lblRitenutaAcconto.setBounds(new Rectangle(550, 435, 130, 20));
		this.lblRitenutaAcconto.setVisible(show);
		this.snuRitenutaAcconto.setBounds(new Rectangle(670, 435, 105, 20));
		this.snuRitenutaAcconto.setVisible(show);
		this.snuRitenutaAcconto.setEnabled(false);
	}
	
	/**
	 * Lays out five label/field rows 25 px apart starting at y 410+topPlus, labels at x 550 and
	 * fields at x 670. With topPlus 0 the first two rows sit at y 410 and 435, the same rows
	 * setBlocRitenuta uses, so showing that block without a positive offset overlaps it; for
	 * example topPlus 50 moves the total to y 460 and the last row to y 560. topPlus is an
	 * Integer, so null throws a NullPointerException when unboxed.
	 */
	public void setBlocTotali(GpsPanel pnl,Integer topPlus) {
		this.lblTotaleComplessivo.setBounds(new Rectangle(550, 410+topPlus, 130, 20));
		this.snuTotaleComplessivo.setBounds(new Rectangle(670, 410+topPlus, 100, 20));
		this.lblDataFattura.setBounds(new Rectangle(550, 435+topPlus, 130, 20));
		this.sdaDataFattura.setBounds(new Rectangle(670, 435+topPlus, 105, 20));
		this.lblNumeroFattura.setBounds(new Rectangle(550, 460+topPlus, 130, 20));
		this.snuNumeroFattura.setBounds(new Rectangle(670, 460+topPlus, 105, 20));
		this.lblDataDocumento.setBounds(new Rectangle(550, 485+topPlus, 130, 20));
		this.sdaDataDocumento.setBounds(new Rectangle(670, 485+topPlus, 105, 20));
		this.lblNumeroDocumento.setBounds(new Rectangle(550, 510+topPlus, 130, 20));
		this.stxNumeroDocumento.setBounds(new Rectangle(670, 510+topPlus, 105, 20));
	}

	/**
	 * Delegates activation to the eng member of the logic object.
	 */
	@Override
	public void Activate() {
		((boGestioneFatture)this.boLogic).eng.Activate();
	}
}
