/*
 * A fixed-position Swing form for a journal entry, built as four stacked panels (header, currency,
 * VAT with its own grid, movement body grid) and a row of command buttons underneath. The
 * constructor creates the boPrimaNota logic object with this panel, then builds the layout in
 * jbInit, then tells that object whether building succeeded or threw. applyResources fills every
 * caption from numeric resource ids through boLogic. setSezioneMovimento switches between two
 * placements: the body panel sits below the VAT panel, or it grows upward over the VAT panel's
 * area. Activate passes activation on to the logic object's eng.
 */
package forms;

import bo.tPianoContiBO;

import combo.ComboData;
import combo.OtsCacheComponent;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ScrollPaneConstants;

import table.OtsCacheTableEditable;
import table.TableData;

/**
 * Every control is a public field created at declaration. Field initializers run right after
 * super(_parent) returns, so all of them exist before boPrimaNota receives this panel.
 */
public class fPrimaNota extends GpsPanel {

	/**
	 * Fixed serial id for this Serializable Swing component, so its serialized form keeps the same
	 * identity across builds.
	 */
	private static final long serialVersionUID = 2424711366098559586L;
	//
	// Variabili di classe
	//
	boPrimaNota boLogic;
	//
	// Pannelli UI
	//
	public GpsHeader titleBar = new GpsHeader();

	//
	// Controlli UI
	//
	public OtsCacheComponent<tPianoContiBO> snuPianoconti = new OtsCacheComponent<tPianoContiBO>(tPianoContiBO.class, "boPrimaNota");
	/**
	 * This combo and the three numeric fields below are created here but are never added to a
	 * container by jbInit, so the layout on screen does not include them.
	 */
	public ComboData cmbMovimenti = new ComboData();
	public GpsNumber praId = new GpsNumber();
	public GpsNumber serId = new GpsNumber();
	public GpsNumber fatId = new GpsNumber();
	//
	// Pannello testata
	//
	public GpsPanel pnlTestata = new GpsPanel();
	public GpsLabel lblTitoloTestata = new GpsLabel();
	public GpsLabel lblAnno = new GpsLabel();
	public ComboData cmbAnno = new ComboData();
	public GpsLabel lblNumeroMovimento = new GpsLabel();
	public GpsText stxNumeroMovimento = new GpsText();
	public OtsButton btnMovimentoNext = new OtsButton();
	public OtsButton btnMovimentoPrior = new OtsButton();
	public GpsLabel lblDataRegistrazione = new GpsLabel();
	public GpsLabel lblCausaleContabile = new GpsLabel();
	public GpsDate sdaDataRegistrazione = new GpsDate();
	public ComboData cmbCausaleContabile = new ComboData();
	public GpsText stxDescCausaleContabile = new GpsText();
	public OtsButton btnNuovoCausaleContabile = new OtsButton();
	public GpsLabel lblRegistroIva = new GpsLabel();
	public GpsLabel lblCompetenzaIva = new GpsLabel();
	public GpsLabel lblProtocolloIva = new GpsLabel();
	public ComboData cmbRegistroIva = new ComboData();
	public GpsText stxDescRegistroIva = new GpsText();
	public GpsDate sdaCompetenzaIva = new GpsDate();
	public GpsNumber snuProtocolloIva = new GpsNumber();
	/**
	 * Checkboxes here carry no text of their own. Each is paired with a separate label placed just
	 * to its right, which gets its caption in applyResources.
	 */
	public OtsCheckBox chkFate = new OtsCheckBox();
	public GpsLabel lblFate = new GpsLabel();
	public OtsCheckBox chkDfSent = new OtsCheckBox();
	public GpsLabel lblDfSent = new GpsLabel();
	public GpsLabel lblNumeroDocumento = new GpsLabel();
	public GpsLabel lblDataDocumento = new GpsLabel();
	public GpsText stxNumeroDocumento = new GpsText();
	public GpsDate sdaDataDocumento = new GpsDate();
	public GpsLabel lblTotaleDocumento = new GpsLabel();
	public GpsNumber snuTotaleDocumento = new GpsNumber();
	//
	// Pannello valuta
	//
	public GpsPanel pnlValuta = new GpsPanel();
	public OtsCheckBox chkInValuta = new OtsCheckBox();
	public GpsLabel lblInValuta = new GpsLabel();
	public GpsLabel lblValuta = new GpsLabel();
	public ComboData cmbValuta = new ComboData();
	public OtsButton btnNuovoValuta = new OtsButton();
	public GpsLabel lblCambio = new GpsLabel();
	public GpsNumber snuCambio = new GpsNumber();
	public GpsLabel lblTotaleInValuta = new GpsLabel();
	public GpsNumber snuTotaleInValuta = new GpsNumber();
	//
	// Pannello fiscale
	//
	public GpsPanel pnlIva = new GpsPanel();
	public GpsLabel lblTitoloIva = new GpsLabel();
	public GpsLabel lblCodiceIva74Ter = new GpsLabel();
	public GpsLabel lblCodiceIva = new GpsLabel();
	public GpsLabel lblImponibileIva = new GpsLabel();
	public GpsLabel lblIvaDetraibile = new GpsLabel();
	public GpsLabel lblPercIvaIndetraibile = new GpsLabel();
	public GpsLabel lblIvaIndetraibile = new GpsLabel();
	public GpsLabel lblTotaleIva = new GpsLabel();
	public ComboData cmbIva74Ter = new ComboData();
	public ComboData cmbIva = new ComboData();
	public GpsNumber snuImponibileIva = new GpsNumber();
	public GpsNumber snuIvaDetraibile = new GpsNumber();
	public GpsNumber snuPercIvaIndetraibile = new GpsNumber();
	public GpsNumber snuIvaIndetraibile = new GpsNumber();
	public GpsNumber snuTotaleIva = new GpsNumber();
	public OtsButton btnAggiungiIva = new OtsButton();
	public OtsButton btnAnnullaIva = new OtsButton();
	/**
	 * A TableData is placed through its sp scroll pane, not added directly, as jbInit shows.
	 */
	public TableData grdMovimentiIva = new TableData();
	public GpsLabel lblQuadraturaIva = new GpsLabel();
	public GpsNumber snuQuadraturaIva = new GpsNumber();
	public OtsButton btnEliminaIva = new OtsButton();
	//
	// Pannello movimento
	//
	public GpsPanel pnlMovimento = new GpsPanel();
	public GpsLabel lblTitoloMovimento = new GpsLabel();
	public GpsLabel lblBilanciaRighe = new GpsLabel();
	public OtsCheckBox chkBilanciaRighe = new OtsCheckBox();
	/**
	 * This editable grid is added to its panel directly. Its setBounds and Rebounds take an extra
	 * integer argument, always 1 in this file.
	 */
	public OtsCacheTableEditable grdMovimentiCorpo = new OtsCacheTableEditable();
	public GpsLabel lblQuadratura = new GpsLabel();
	public GpsNumber snuQuadraturaMovimento = new GpsNumber();
	public GpsNumber snuTotaleDare = new GpsNumber();
	public GpsNumber snuTotaleAvere = new GpsNumber();
	public OtsButton btnInvertRigaCorpo = new OtsButton();
	public OtsButton btnInserisciRigaCorpo = new OtsButton();
	public OtsButton btnEliminaRigaMovimento = new OtsButton();
	public OtsButton btnCentriDiCosto = new OtsButton();
	//
	// Pulsanti menu principale
	//
	public OtsButton btnAnnulla = new OtsButton();
	public OtsButton btnSalva = new OtsButton();
	public OtsButton btnElimina = new OtsButton();
	public OtsButton btnUscita = new OtsButton();

	//
	// Costruttore
	//
	public fPrimaNota(fMain _parent) {
		// The parent must be passed up first, and the controls in the field initializers are
		// already built at this point.
		super(_parent);
		// The logic object is created before jbInit, so it sees a panel whose controls are not yet
		// positioned or added to any container.
		boLogic = new boPrimaNota(this);
		try {
			// If any layout step throws, InitializeComponentsTerminated is skipped. The exception
			// is printed and handed to InitializeComponentsException instead, and the constructor
			// does not rethrow, so the caller still gets a panel object.
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception ex) {
			ex.printStackTrace();
			boLogic.InitializeComponentsException(ex);
		}
	}

	//
	// Metodi
	//
	@Override
	public void applyResources() {

		//
		// Titolo della maschera
		//
		titleBar.setTitolo(boLogic.getResource(2));
		//
		// Descrizioni
		//
		lblNumeroMovimento.setText(boLogic.getResource(3));
		// Each caption is looked up by an integer id through boLogic.getResource. The text behind
		// an id is not known here, so changing a caption means changing the id or the resource it
		// points to.
		lblDataRegistrazione.setText(boLogic.getResource(4));
		lblCausaleContabile.setText(boLogic.getResource(5));
		lblNumeroDocumento.setText(boLogic.getResource(7));
		lblDataDocumento.setText(boLogic.getResource(8));
		btnNuovoCausaleContabile.setText(boLogic.getResource(18));
		btnEliminaRigaMovimento.setText(boLogic.getResource(19));
		btnUscita.setText(boLogic.getResource(20));
		btnInserisciRigaCorpo.setText(boLogic.getResource(21));
		btnInvertRigaCorpo.setText(boLogic.getResource(23));
		lblQuadratura.setText(boLogic.getResource(25));
		lblRegistroIva.setText(boLogic.getResource(26));
		lblCompetenzaIva.setText(boLogic.getResource(27));
		lblProtocolloIva.setText(boLogic.getResource(28));
		lblTotaleDocumento.setText(boLogic.getResource(29));
		lblInValuta.setText(boLogic.getResource(35));
		lblValuta.setText(boLogic.getResource(37));
		btnNuovoValuta.setText(boLogic.getResource(39));
		lblCambio.setText(boLogic.getResource(40));
		lblTotaleInValuta.setText(boLogic.getResource(42));
		lblCodiceIva.setText(boLogic.getResource(45));
		// This label takes id 123, outside the 45 to 55 run used by the other VAT labels in this
		// block.
		lblCodiceIva74Ter.setText(boLogic.getResource(123));
		lblImponibileIva.setText(boLogic.getResource(47));
		lblIvaDetraibile.setText(boLogic.getResource(49));
		lblPercIvaIndetraibile.setText(boLogic.getResource(51));
		lblIvaIndetraibile.setText(boLogic.getResource(53));
		lblTotaleIva.setText(boLogic.getResource(55));
		btnAggiungiIva.setText(boLogic.getResource(58));
		lblQuadraturaIva.setText(boLogic.getResource(61));
		btnEliminaIva.setText(boLogic.getResource(63));
		// The three main command buttons get their captions here. btnUscita was already set above
		// with id 20. The arrow buttons btnMovimentoNext and btnMovimentoPrior get no text at all
		// and rely only on their icons.
		btnAnnulla.setText(boLogic.getResource(66));
		btnSalva.setText(boLogic.getResource(67));
		btnElimina.setText(boLogic.getResource(68));
		//
		// Titoli
		//
		lblTitoloTestata.setText(boLogic.getResource(70));
		lblTitoloIva.setText(boLogic.getResource(73));
		lblTitoloMovimento.setText(boLogic.getResource(75));
		//
		// Checkbox
		//
		lblBilanciaRighe.setText(boLogic.getResource(78));
		// Both button captions are set under the checkbox heading. The extra parentheses around
		// the call for btnAnnullaIva do not change the result.
		btnCentriDiCosto.setText(boLogic.getResource(79));
		btnAnnullaIva.setText((boLogic.getResource(76)));
		lblAnno.setText(boLogic.getResource(122));
		// chkDfSent and chkFate themselves get no text. Their captions come only through these two
		// labels.
		lblDfSent.setText(boLogic.getResource(125));
		lblFate.setText(boLogic.getResource(126));
	}

	/**
	 * Builds the whole component tree with null layouts, so each setBounds call is the only thing
	 * that places a component and nothing re-flows on resize. Vertically, pnlTestata spans y 50 to
	 * 175, pnlValuta spans 170 to 205, pnlIva spans 200 to 380 and pnlMovimento spans 380 to 525.
	 * The command buttons follow at y 530, with btnUscita alone at 555.
	 */
	private void jbInit() throws Exception {

		// With a null layout, a component added without bounds is placed at zero size unless it
		// sizes itself.
		this.setLayout(null);
		this.add(titleBar, null);
		//
		// Pannello testata
		//
		pnlTestata.setLayout(null);
		pnlTestata.setBounds(new Rectangle(0, 50, 800, 125));
		// Each panel gets the same one-pixel bottom-only matte border in this color, which draws a
		// separator line between the stacked sections.
		pnlTestata.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(65, 111, 159)));

		this.add(pnlTestata, null);
		// A y of -4 in a 20-high label puts its top four pixels above the panel's edge. That part
		// is clipped, which pulls the title text up against the border.
		lblTitoloTestata.setBounds(new Rectangle(20, -4, 150, 20));
		lblTitoloTestata.setFont(titleBar.fontBold12);
		lblTitoloTestata.setForeground(titleBar.colorTitleBLUE);
		pnlTestata.add(lblTitoloTestata, null);
		lblNumeroMovimento.setBounds(new Rectangle(20, 10, 100, 20));
		pnlTestata.add(lblNumeroMovimento, null);
		// The number field runs from x 20 to 115. The two arrow buttons start exactly at x 115,
		// right against its right edge.
		stxNumeroMovimento.setBounds(new Rectangle(20, 30, 95, 20));
		pnlTestata.add(stxNumeroMovimento, null);

		{
			// Resource paths starting with a slash are resolved from the classpath root. The block
			// braces keep iUp local to this one button.
			Icon iUp = new ImageIcon(getClass().getResource("/imgs/up.gif"));
			// Next sits at y 25 and Prior at y 40, each 15 high. They meet at y 40 and together
			// cover y 25 to 55, beside the 20-high number field at y 30.
			btnMovimentoNext.setBounds(new Rectangle(115, 25, 17, 15));
			btnMovimentoNext.setIcon(iUp);
			btnMovimentoNext.setFont(new Font("Sans Serif", Font.PLAIN, 5));
		}

		pnlTestata.add(btnMovimentoNext, null);

		{
			Icon iDown = new ImageIcon(getClass().getResource("/imgs/down.gif"));
			btnMovimentoPrior.setBounds(new Rectangle(115, 40, 17, 15));
			btnMovimentoPrior.setIcon(iDown);
			btnMovimentoPrior.setFont(new Font("Sans Serif", Font.PLAIN, 5));
		}

		pnlTestata.add(btnMovimentoPrior, null);
		// The year label and combo sit alone at the top right, x 650 to 690 and 690 to 765, on the
		// same row as the panel title.
		lblAnno.setBounds(new Rectangle(650, 0, 40, 20));
		pnlTestata.add(lblAnno, null);
		cmbAnno.setBounds(new Rectangle(690, 0, 75, 20));
		pnlTestata.add(cmbAnno, null);
		lblDataRegistrazione.setBounds(new Rectangle(140, 10, 150, 20));
		pnlTestata.add(lblDataRegistrazione, null);
		lblCausaleContabile.setBounds(new Rectangle(255, 10, 150, 20));
		pnlTestata.add(lblCausaleContabile, null);
		sdaDataRegistrazione.setBounds(new Rectangle(140, 30, 105, 20));
		pnlTestata.add(sdaDataRegistrazione, null);
		cmbCausaleContabile.setBounds(new Rectangle(250, 30, 70, 20));
		pnlTestata.add(cmbCausaleContabile, null);
		stxDescCausaleContabile.setBounds(new Rectangle(325, 30, 350, 20));
		pnlTestata.add(stxDescCausaleContabile, null);
		btnNuovoCausaleContabile.setBounds(new Rectangle(680, 30, 100, 20));
		pnlTestata.add(btnNuovoCausaleContabile, null);
		lblRegistroIva.setBounds(new Rectangle(20, 46, 150, 20));
		pnlTestata.add(lblRegistroIva, null);
		lblCompetenzaIva.setBounds(new Rectangle(325, 46, 105, 20));
		pnlTestata.add(lblCompetenzaIva, null);
		lblProtocolloIva.setBounds(new Rectangle(430, 46, 100, 20));
		pnlTestata.add(lblProtocolloIva, null);
		cmbRegistroIva.setBounds(new Rectangle(20, 65, 115, 20));
		pnlTestata.add(cmbRegistroIva, null);
		stxDescRegistroIva.setBounds(new Rectangle(140, 65, 180, 20));
		pnlTestata.add(stxDescRegistroIva, null);
		sdaCompetenzaIva.setBounds(new Rectangle(325, 65, 105, 20));
		pnlTestata.add(sdaCompetenzaIva, null);
		snuProtocolloIva.setBounds(new Rectangle(430, 65, 110, 20));
		pnlTestata.add(snuProtocolloIva, null);
		// Along row y 65, chkFate (555 to 575) is followed by lblFate (580 to 650). chkDfSent (645
		// to 665) then slightly overlaps the end of lblFate, and lblDfSent runs from 670 to 780.
		chkFate.setBounds(new Rectangle(555, 65, 20, 20));
		pnlTestata.add(chkFate, null);
		lblFate.setBounds(new Rectangle(580, 65, 70, 20));
		pnlTestata.add(lblFate, null);

		chkDfSent.setBounds(new Rectangle(645, 65, 20, 20));
		pnlTestata.add(chkDfSent, null);
		lblDfSent.setBounds(new Rectangle(670, 65, 110, 20));
		pnlTestata.add(lblDfSent, null);

		// The document number and date start at x 10 here. setSezioneMovimento later moves them to
		// x 20 and x 140 and picks their row depending on its isIva argument.
		lblNumeroDocumento.setBounds(new Rectangle(10, 80, 100, 20));
		pnlTestata.add(lblNumeroDocumento, null);
		lblDataDocumento.setBounds(new Rectangle(115, 80, 100, 20));
		pnlTestata.add(lblDataDocumento, null);
		stxNumeroDocumento.setBounds(new Rectangle(10, 100, 100, 20));
		pnlTestata.add(stxNumeroDocumento, null);
		sdaDataDocumento.setBounds(new Rectangle(115, 100, 105, 20));
		pnlTestata.add(sdaDataDocumento, null);
		// As placed here, the total pair runs from x 680 to 860, past the 800-wide panel.
		// setSezioneMovimento moves it to 600 to 780.
		lblTotaleDocumento.setBounds(new Rectangle(680, 95, 80, 20));
		lblTotaleDocumento.setForeground(titleBar.colorTitleRED);
		pnlTestata.add(lblTotaleDocumento, null);
		snuTotaleDocumento.setBounds(new Rectangle(760, 95, 100, 20));
		pnlTestata.add(snuTotaleDocumento, null);
		//
		// Pannello valuta
		//
		pnlValuta.setLayout(null);
		// This panel starts at y 170, five pixels inside pnlTestata, whose bounds end at 50 + 125
		// = 175. setSezioneMovimento later moves it to y 175.
		pnlValuta.setBounds(new Rectangle(0, 170, 800, 35));
		pnlValuta.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(65, 111, 159)));
		this.add(pnlValuta, null);
		chkInValuta.setBounds(new Rectangle(10, 5, 20, 20));
		pnlValuta.add(chkInValuta, null);
		lblInValuta.setBounds(new Rectangle(30, 5, 60, 20));
		pnlValuta.add(lblInValuta, null);
		lblValuta.setBounds(new Rectangle(90, 5, 100, 20));
		pnlValuta.add(lblValuta, null);
		cmbValuta.setBounds(new Rectangle(125, 5, 100, 20));
		pnlValuta.add(cmbValuta, null);
		btnNuovoValuta.setBounds(new Rectangle(240, 5, 100, 20));
		pnlValuta.add(btnNuovoValuta, null);
		lblCambio.setBounds(new Rectangle(345, 5, 100, 20));
		pnlValuta.add(lblCambio, null);
		snuCambio.setBounds(new Rectangle(390, 5, 70, 20));
		pnlValuta.add(snuCambio, null);
		lblTotaleInValuta.setBounds(new Rectangle(465, 5, 100, 20));
		pnlValuta.add(lblTotaleInValuta, null);
		snuTotaleInValuta.setBounds(new Rectangle(540, 5, 100, 20));
		pnlValuta.add(snuTotaleInValuta, null);
		//
		// Pannello fiscale
		//
		pnlIva.setLayout(null);
		pnlIva.setBounds(new Rectangle(0, 200, 800, 180));
		pnlIva.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(65, 111, 159)));
		this.add(pnlIva, null);
		lblTitoloIva.setBounds(new Rectangle(20, 0, 150, 20));
		lblTitoloIva.setFont(titleBar.fontBold12);
		lblTitoloIva.setForeground(titleBar.colorTitleBLUE);
		pnlIva.add(lblTitoloIva, null);
		lblCodiceIva74Ter.setBounds(new Rectangle(20, 15, 135, 20));
		pnlIva.add(lblCodiceIva74Ter, null);
		lblCodiceIva.setBounds(new Rectangle(160, 15, 135, 20));
		pnlIva.add(lblCodiceIva, null);
		lblImponibileIva.setBounds(new Rectangle(295, 15, 100, 20));
		pnlIva.add(lblImponibileIva, null);
		lblIvaDetraibile.setBounds(new Rectangle(410, 15, 100, 20));
		pnlIva.add(lblIvaDetraibile, null);
		lblPercIvaIndetraibile.setBounds(new Rectangle(515, 15, 55, 20));
		pnlIva.add(lblPercIvaIndetraibile, null);
		lblIvaIndetraibile.setBounds(new Rectangle(570, 15, 110, 20));
		pnlIva.add(lblIvaIndetraibile, null);
		lblTotaleIva.setBounds(new Rectangle(680, 15, 100, 20));
		pnlIva.add(lblTotaleIva, null);
		cmbIva74Ter.setBounds(new Rectangle(20, 35, 135, 20));
		pnlIva.add(cmbIva74Ter, null);
		cmbIva.setBounds(new Rectangle(160, 35, 135, 20));
		pnlIva.add(cmbIva, null);
		snuImponibileIva.setBounds(new Rectangle(295, 35, 105, 20));
		pnlIva.add(snuImponibileIva, null);
		snuIvaDetraibile.setBounds(new Rectangle(410, 35, 100, 20));
		pnlIva.add(snuIvaDetraibile, null);
		snuPercIvaIndetraibile.setBounds(new Rectangle(515, 35, 45, 20));
		pnlIva.add(snuPercIvaIndetraibile, null);
		snuIvaIndetraibile.setBounds(new Rectangle(570, 35, 100, 20));
		pnlIva.add(snuIvaIndetraibile, null);
		snuTotaleIva.setBounds(new Rectangle(680, 35, 100, 20));
		pnlIva.add(snuTotaleIva, null);
		btnAggiungiIva.setBounds(new Rectangle(680, 60, 100, 20));
		pnlIva.add(btnAggiungiIva, null);
		btnAnnullaIva.setBounds(new Rectangle(20, 60, 100, 20));
		pnlIva.add(btnAnnullaIva, null);
		// TableData uses its own SetBounds. The scroll pane sp is what goes into the panel.
		grdMovimentiIva.SetBounds(new Rectangle(20, 85, 760, 65));
		// Users cannot drag the VAT grid's columns into a different order.
		grdMovimentiIva.getTableHeader().setReorderingAllowed(false);
		pnlIva.add(grdMovimentiIva.sp, null);
		lblQuadraturaIva.setBounds(new Rectangle(20, 155, 100, 20));
		pnlIva.add(lblQuadraturaIva, null);
		snuQuadraturaIva.setBounds(new Rectangle(115, 155, 100, 20));
		pnlIva.add(snuQuadraturaIva, null);
		btnEliminaIva.setBounds(new Rectangle(680, 155, 100, 20));
		pnlIva.add(btnEliminaIva, null);
		//
		// Pannello movimento
		//
		pnlMovimento.setLayout(null);
		pnlMovimento.setBounds(new Rectangle(0, 380, 800, 145));
		pnlMovimento.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(65, 111, 159)));
		this.add(pnlMovimento, null);

		lblTitoloMovimento.setBounds(new Rectangle(10, 0, 150, 20));
		lblTitoloMovimento.setFont(titleBar.fontBold12);
		lblTitoloMovimento.setForeground(titleBar.colorTitleBLUE);
		pnlMovimento.add(lblTitoloMovimento, null);

		chkBilanciaRighe.setBounds(new Rectangle(250, 0, 25, 25));
		pnlMovimento.add(chkBilanciaRighe, null);
		lblBilanciaRighe.setBounds(new Rectangle(280, 0, 150, 20));
		pnlMovimento.add(lblBilanciaRighe, null);

		// The grid occupies y 20 to 115, leaving the row at y 120 for the balance field, the
		// totals and the row buttons.
		grdMovimentiCorpo.setBounds(new Rectangle(20, 20, 760, 95), 1);
		// Horizontal scrolling is turned off, so the grid's columns must fit within its 760-pixel
		// width.
		grdMovimentiCorpo.scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		pnlMovimento.add(grdMovimentiCorpo, null);
		lblQuadratura.setBounds(new Rectangle(10, 120, 100, 20));
		pnlMovimento.add(lblQuadratura, null);
		snuQuadraturaMovimento.setBounds(new Rectangle(85, 120, 100, 20));
		pnlMovimento.add(snuQuadraturaMovimento, null);
		snuTotaleDare.setBounds(new Rectangle(270, 120, 60, 20));
		pnlMovimento.add(snuTotaleDare, null);
		snuTotaleAvere.setBounds(new Rectangle(331, 120, 60, 20));
		pnlMovimento.add(snuTotaleAvere, null);
		btnInvertRigaCorpo.setBounds(new Rectangle(470, 120, 100, 20));
		pnlMovimento.add(btnInvertRigaCorpo, null);
		btnInserisciRigaCorpo.setBounds(new Rectangle(570, 120, 100, 20));
		pnlMovimento.add(btnInserisciRigaCorpo, null);
		btnEliminaRigaMovimento.setBounds(new Rectangle(660, 120, 100, 20));
		pnlMovimento.add(btnEliminaRigaMovimento, null);

		// The bottom row places four 150-wide buttons at x 20, 223, 426 and 630, spaced 203 apart.
		// btnUscita goes on a second row at y 555, centred at x 325.
		btnAnnulla.setBounds(new Rectangle(20, 530, 150, 20));
		this.add(btnAnnulla, null);

		btnCentriDiCosto.setBounds(new Rectangle(223, 530, 150, 20));
		this.add(btnCentriDiCosto);

		btnUscita.setBounds(new Rectangle(325, 555, 150, 20));
		this.add(btnUscita, null);

		btnSalva.setBounds(new Rectangle(426, 530, 150, 20));
		// Save is drawn in the header's red, the same color used for the document total label.
		btnSalva.setForeground(titleBar.colorTitleRED);
		this.add(btnSalva, null);

		btnElimina.setBounds(new Rectangle(630, 530, 150, 20));
		this.add(btnElimina, null);

		//
		// Dimensioni della maschera
		//
		this.setBounds(fMain.frame.container.getBounds());

	}

	/**
	 * Nothing is laid out or refreshed here. Activation is passed on to the eng object held by
	 * boLogic.
	 */
	@Override
	public void Activate() {
		((boPrimaNota) boLogic).eng.Activate();
	}

	/**
	 * Repositions existing components without adding or removing any. The totals and currency row
	 * move the same way in both cases. isIva only chooses between a short body panel below the VAT
	 * panel (y 380 to 525) and a tall one from y 200 to 525. The tall one covers pnlIva's
	 * rectangle, and pnlIva's own bounds and visibility are not touched here.
	 */
	public void setSezioneMovimento(boolean isIva) {

		// Moving the label to 600 and the field to 680 ends the pair at 780, inside the 800-wide
		// header panel.
		lblTotaleDocumento.Rebounds(new Rectangle(600, 95, 80, 20));
		snuTotaleDocumento.Rebounds(new Rectangle(680, 95, 100, 20));

		// At y 175 with height 29, the currency panel starts exactly where pnlTestata ends (50 +
		// 125) and ends at 204.
		pnlValuta.Rebounds(new Rectangle(0, 175, 800, 29));
		chkInValuta.Rebounds(new Rectangle(15, 5, 20, 20));
		lblInValuta.Rebounds(new Rectangle(45, 5, 60, 20));
		lblValuta.Rebounds(new Rectangle(140, 5, 100, 20));
		cmbValuta.Rebounds(new Rectangle(180, 5, 100, 20));
		btnNuovoValuta.Rebounds(new Rectangle(290, 5, 100, 20));
		lblCambio.Rebounds(new Rectangle(420, 5, 60, 20));
		snuCambio.Rebounds(new Rectangle(480, 5, 100, 20));
		lblTotaleInValuta.Rebounds(new Rectangle(600, 5, 80, 20));
		snuTotaleInValuta.Rebounds(new Rectangle(680, 5, 100, 20));

		//
		// Pannello Movimento
		//
		if (isIva) {
			// The short body starts at 380, right under pnlIva (200 + 180). It ends at 525, the
			// same bottom edge as the tall layout, so the command buttons at y 530 fit both.
			pnlMovimento.Rebounds(new Rectangle(0, 380, 800, 145));
			// Grid from y 25 to 115. The row at y 120 holds the balance, totals and row buttons,
			// all inside the 145-high panel.
			grdMovimentiCorpo.Rebounds(new Rectangle(20, 25, 760, 90), 1);
			btnInvertRigaCorpo.Rebounds(new Rectangle(470, 120, 100, 20));
			btnInserisciRigaCorpo.Rebounds(new Rectangle(570, 120, 100, 20));
			btnEliminaRigaMovimento.Rebounds(new Rectangle(680, 120, 100, 20));
			snuTotaleDare.Rebounds(new Rectangle(270, 120, 60, 20));
			snuTotaleAvere.Rebounds(new Rectangle(331, 120, 60, 20));
			snuQuadraturaMovimento.Rebounds(new Rectangle(85, 120, 100, 20));
			lblQuadratura.Rebounds(new Rectangle(20, 120, 100, 20));

			// In the VAT layout, the document number and date sit lower in the header, labels at y
			// 80 and fields at y 100.
			lblNumeroDocumento.Rebounds(new Rectangle(20, 80, 115, 20));
			stxNumeroDocumento.Rebounds(new Rectangle(20, 100, 115, 20));
			lblDataDocumento.Rebounds(new Rectangle(140, 80, 100, 20));
			sdaDataDocumento.Rebounds(new Rectangle(140, 100, 105, 20));
		} else {
			// Without VAT the body panel starts at y 200 with height 325. The 200 + 325 = 525
			// bottom edge matches the VAT layout's 380 + 145.
			pnlMovimento.Rebounds(new Rectangle(0, 200, 800, 325));
			// The grid grows to 270 high and ends at 295. The balance, totals and row buttons move
			// down to y 300, inside the panel's 325 height.
			grdMovimentiCorpo.Rebounds(new Rectangle(20, 25, 760, 270), 1);
			btnInvertRigaCorpo.Rebounds(new Rectangle(470, 300, 100, 20));
			btnInserisciRigaCorpo.Rebounds(new Rectangle(570, 300, 100, 20));
			btnEliminaRigaMovimento.Rebounds(new Rectangle(680, 300, 100, 20));
			snuTotaleDare.Rebounds(new Rectangle(270, 300, 60, 20));
			snuTotaleAvere.Rebounds(new Rectangle(331, 300, 60, 20));
			snuQuadraturaMovimento.Rebounds(new Rectangle(85, 300, 100, 20));
			lblQuadratura.Rebounds(new Rectangle(20, 300, 100, 20));

			// Here the document fields move 20 pixels higher than in the VAT case (labels at 60,
			// fields at 80). The date field is 100 wide instead of 105.
			lblNumeroDocumento.Rebounds(new Rectangle(20, 60, 115, 20));
			stxNumeroDocumento.Rebounds(new Rectangle(20, 80, 115, 20));
			lblDataDocumento.Rebounds(new Rectangle(140, 60, 100, 20));
			sdaDataDocumento.Rebounds(new Rectangle(140, 80, 100, 20));

		}
	}

}
