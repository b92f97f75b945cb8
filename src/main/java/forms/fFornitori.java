/*
 * Lays out a two-page data-entry form on fixed pixel coordinates and leaves all behaviour to the
 * boFornitori object held in boLogic. The first page holds the main record fields and a bordered
 * contacts strip. The second, full-size page holds accounting, withholding and bank fields. The
 * constructor creates boLogic, builds the widgets in jbInit, then reports success or the caught
 * exception back to boLogic. applyResources pulls each caption and title from boLogic by numeric
 * index, and Activate forwards activation to boLogic's eng member. Every widget is a public field,
 * so any class, boLogic included, can read or drive it.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCF;
import controls.OtsCheckBox;
import controls.OtsPI;
import controls.OtsRadioButton;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;

import table.TableData;

public class fFornitori extends GpsPanel {
  private static final long serialVersionUID = 8024897155372785262L;

  /**
   * Logic object for this form; it receives the form itself in its constructor, so it and the form
   * reference each other.
   */
  public boFornitori boLogic;

  /**
   * Field initializers run right after super(parent) returns, so every widget below already exists
   * when jbInit positions it.
   */
  public fFornitori(fMain parent) {
    super(parent);
    // boLogic must exist before jbInit, because both the success and the failure path below report
    // to it.
    boLogic = new boFornitori(this);
    try {
      // Any exception thrown by jbInit, or by the completion callback after it, is not propagated
      // to the caller; it goes to InitializeComponentsException instead.
      jbInit();

      // Reached only if jbInit finished without throwing, so the logic object sees a fully built
      // widget tree here.
      boLogic.InitializeComponentsTerminated();
    } catch (Exception ex) {
      boLogic.InitializeComponentsException(ex);
    }
  }

  /**
   * Overrides the GpsPanel hook and sets the visible text of labels, buttons and both title bars.
   * Each text comes from boLogic.getResource with an integer index, so the wording lives outside
   * this class.
   */
  @Override
  public void applyResources() {
    // Some indexes are shared on purpose. 57, 58, 60 and 172 each caption both a contact button
    // and the matching main-form button. 91 captions both exit buttons, and 71 titles both
    // headers.
    btnNuovaNaz.setText(boLogic.getResource(12));
    btnNuovaCondPag.setText(boLogic.getResource(15));
    btnNuovoContatto.setText(boLogic.getResource(57));
    btnSalvaContatto.setText(boLogic.getResource(58));
    btnDatiContabilita.setText(boLogic.getResource(59));
    btnAnnullaContatto.setText(boLogic.getResource(60));
    lblRagioneSociale.setText(boLogic.getResource(61));
    lblDescrizioneContatto.setText(boLogic.getResource(62));
    lblEMail.setText(boLogic.getResource(63));
    lblInternet.setText(boLogic.getResource(64));
    lblCondizioniPagamento.setText(boLogic.getResource(65));
    lblCommissioniNazCee.setText(boLogic.getResource(66));
    lblCodiceOperativo.setText(boLogic.getResource(67));
    lblCommissioniInterExCee.setText(boLogic.getResource(68));
    lblCodiceContabile.setText(boLogic.getResource(69));
    lblCodice.setText(boLogic.getResource(70));
    lblCodiceFiscale.setText(boLogic.getResource(74));
    lblPartitaIVA.setText(boLogic.getResource(75));
    lblIndirizzo.setText(boLogic.getResource(76));
    lblCAP.setText(boLogic.getResource(77));
    lblCitta.setText(boLogic.getResource(78));
    lblProvincia.setText(boLogic.getResource(79));
    lblNazione.setText(boLogic.getResource(80));
    lblTelefono.setText(boLogic.getResource(81));
    lblContatto.setText(boLogic.getResource(82));
    lblFax.setText(boLogic.getResource(83));
    btnUscita.setText(boLogic.getResource(91));
    lblPercCee.setText(boLogic.getResource(164));
    lblPercExCee.setText(boLogic.getResource(165));
    btnEliminaContatto.setText(boLogic.getResource(172));
    btnOverCommission.setText(boLogic.getResource(179));
    lblGruppo.setText(boLogic.getResource(182));
    lblModalitaPagamento.setText(boLogic.getResource(183));
    btnNuovaModPag.setText(boLogic.getResource(203));
    btnSalva.setText(boLogic.getResource(58));
    btnAnnulla.setText(boLogic.getResource(60));
    btnElimina.setText(boLogic.getResource(172));
    btnNuovo.setText(boLogic.getResource(57));
    lblCommissioniCeeNaz.setText(boLogic.getResource(208));
    lblCommissioniInternazExCee.setText(boLogic.getResource(211));
    lblCommissioniLMCee.setText(boLogic.getResource(212));
    lblCommissioniLMExCee.setText(boLogic.getResource(215));

    // This second block uses indexes from 3 to 44 and covers the captions on the accounting page.
    // The first block mostly uses indexes from 57 upward.
    lblContropartitaRicavi.setText(boLogic.getResource(31));
    lblContropartitaCosti.setText(boLogic.getResource(32));
    btnNuovoRicavi.setText(boLogic.getResource(33));
    btnNuovoCosti.setText(boLogic.getResource(34));
    lblFattura.setText(boLogic.getResource(35));
    lblAutoFattura.setText(boLogic.getResource(36));
    lblEntrambe.setText(boLogic.getResource(37));
    lblIvaCommissioni.setText(boLogic.getResource(38));
    lblReverseCharge.setText(boLogic.getResource(30));
    lblServiziGenerali.setText(boLogic.getResource(27));
    lblSplitPayment.setText(boLogic.getResource(26));
    lblCodiceUnivoco.setText(boLogic.getResource(22));
    lblIndirizzoPec.setText(boLogic.getResource(23));
    lblRifAdmin.setText(boLogic.getResource(3));
    lblOverCommission.setText(boLogic.getResource(39));
    btnNuovoOverCommission.setText(boLogic.getResource(40));
    lblCodiceDC.setText(boLogic.getResource(41));
    lblRagioneSocialeDC.setText(boLogic.getResource(42));
    lblTitoloDatiContabilita.setText(boLogic.getResource(43));
    lblTitoloRitenute.setText(boLogic.getResource(6));
    lblRitenutaAcconto.setText(boLogic.getResource(5));
    lblTipoRitenuta.setText(boLogic.getResource(7));
    lblCausalePagamentoRitenuta.setText(boLogic.getResource(8));
    lblCassaPrevidenziale.setText(boLogic.getResource(4));
    lblCassaSoggetaRitenuta.setText(boLogic.getResource(9));
    lbltipoCassaPrevidenziale.setText(boLogic.getResource(10));
    lblivaCassaPrevidenziale.setText(boLogic.getResource(11));
    lblTitoloBancaAppoggio.setText(boLogic.getResource(44));

    // The exit button on the accounting page reuses index 91, so it matches btnUscita on the main
    // page.
    btnUscitaDC.setText(boLogic.getResource(91));

    // Both pages carry the same title text, index 71, each in its own header instance.
    titleBar1.setTitolo(boLogic.getResource(71));
    titleBar2.setTitolo(boLogic.getResource(71));

    // Bank label and bank button captions come from indexes 214 and 213, which sit after the
    // commission captions above.
    lblBanche.setText(boLogic.getResource(214));
    btnBanche.setText(boLogic.getResource(213));
  }

  /**
   * Places every widget by absolute bounds and adds it to one of four containers: pnlPrincipale,
   * pnlContatti (nested inside pnlPrincipale), pnlDatiContabilita, or this panel. Coordinates are
   * relative to the container each widget is added to.
   */
  private void jbInit() throws Exception {
    // On the main page, rows are 25 px apart, starting at y=50. Captions sit at x=20 and inputs
    // mostly start at x=120.
    scoCodice.setBounds(new Rectangle(120, 50, 60, 20));
    pnlPrincipale.add(scoCodice, null);
    // The code field cannot be typed into, so its value can only be set from code.
    scoCodice.setEditable(false);

    // stxRagioneSociale and cmbFornitori get the identical rectangle (300, 50, 470, 20). jbInit
    // sets no visibility, so which of the two is seen is left to whoever toggles them.
    stxRagioneSociale.setBounds(new Rectangle(300, 50, 470, 20));
    pnlPrincipale.add(stxRagioneSociale, null);
    cmbFornitori.setBounds(new Rectangle(300, 50, 470, 20));
    pnlPrincipale.add(cmbFornitori, null);

    cmbNazione.setBounds(new Rectangle(120, 125, 530, 20));
    pnlPrincipale.add(cmbNazione, null);
    spiPartitaIva.setBounds(new Rectangle(120, 150, 120, 20));
    pnlPrincipale.add(spiPartitaIva, null);
    scfCodiceFiscale.setBounds(new Rectangle(505, 150, 130, 20));
    pnlPrincipale.add(scfCodiceFiscale, null);
    stxIndirizzo.setBounds(new Rectangle(120, 75, 650, 20));
    pnlPrincipale.add(stxIndirizzo, null);
    stxCap.setBounds(new Rectangle(120, 100, 60, 20));
    pnlPrincipale.add(stxCap, null);
    stxCitta.setBounds(new Rectangle(260, 100, 380, 20));
    pnlPrincipale.add(stxCitta, null);
    stxProvincia.setBounds(new Rectangle(730, 100, 35, 20));
    pnlPrincipale.add(stxProvincia, null);
    btnNuovaNaz.setBounds(new Rectangle(670, 125, 100, 20));
    pnlPrincipale.add(btnNuovaNaz, null);
    cmbCondizioniPagamento.setBounds(new Rectangle(120, 175, 530, 20));
    pnlPrincipale.add(cmbCondizioniPagamento, null);
    btnNuovaCondPag.setBounds(new Rectangle(670, 175, 100, 20));
    pnlPrincipale.add(btnNuovaCondPag, null);
    cmbModalitaPagamento.setBounds(new Rectangle(120, 200, 530, 20));
    pnlPrincipale.add(cmbModalitaPagamento, null);
    // The account row splits into three side-by-side inputs: 120 to 260, 285 to 365, and 380 to
    // 770.
    cmbMastroConto.setBounds(new Rectangle(120, 225, 140, 20));
    pnlPrincipale.add(cmbMastroConto, null);
    stxSottoConto.setBounds(new Rectangle(285, 225, 80, 20));
    pnlPrincipale.add(stxSottoConto, null);
    cmbCodiceContabile.setBounds(new Rectangle(380, 225, 390, 20));
    pnlPrincipale.add(cmbCodiceContabile, null);
    chkGroupHeader.setBounds(new Rectangle(120, 250, 20, 20));
    pnlPrincipale.add(chkGroupHeader, null);
    // Contact inputs sit at y=20 inside pnlContatti, directly under their captions at y=0. The
    // shared columns are x=20, 155, 310, 455 and 600.
    stxContatto.setBounds(new Rectangle(155, 20, 135, 20));
    pnlContatti.add(stxContatto, null);
    stxTelefono.setBounds(new Rectangle(310, 20, 125, 20));
    pnlContatti.add(stxTelefono, null);
    stxFax.setBounds(new Rectangle(455, 20, 125, 20));
    pnlContatti.add(stxFax, null);
    stxEmail.setBounds(new Rectangle(600, 20, 170, 20));
    pnlContatti.add(stxEmail, null);
    stxDescrizione.setBounds(new Rectangle(20, 20, 115, 20));
    pnlContatti.add(stxDescrizione, null);
    // The web address and the operative code share the row at y=300, just above pnlContatti, which
    // starts at y=325.
    stxInternet.setBounds(new Rectangle(120, 300, 340, 20));
    pnlPrincipale.add(stxInternet, null);
    stxCodiceOperativo.setBounds(new Rectangle(660, 300, 110, 20));
    pnlPrincipale.add(stxCodiceOperativo, null);
    // Contact action buttons sit on row y=45 of the strip: annulla at x=20, salva at x=345 and
    // nuovo at x=670.
    btnNuovoContatto.setBounds(new Rectangle(670, 45, 100, 20));
    pnlContatti.add(btnNuovoContatto, null);
    // The main-form action buttons go straight onto this panel, not onto pnlPrincipale. They are
    // added before either full-size page, so they come earlier in this container's child order
    // than both pages.
    btnSalva.setBounds(new Rectangle(220, 505, 130, 20));
    this.add(btnSalva, null);
    // btnDatiContabilita (y=530) and btnUscita (y=555) are centred at x=330, below the row of four
    // buttons at y=505.
    btnDatiContabilita.setBounds(new Rectangle(330, 530, 130, 20));
    this.add(btnDatiContabilita, null);
    btnAnnulla.setBounds(new Rectangle(20, 505, 130, 20));
    this.add(btnAnnulla, null);
    lblRagioneSociale.setBounds(new Rectangle(190, 50, 95, 20));
    pnlPrincipale.add(lblRagioneSociale, null);
    lblDescrizioneContatto.setBounds(new Rectangle(20, 0, 100, 20));
    pnlContatti.add(lblDescrizioneContatto, null);
    lblEMail.setBounds(new Rectangle(600, 0, 155, 20));
    pnlContatti.add(lblEMail, null);
    lblInternet.setBounds(new Rectangle(20, 300, 50, 20));
    pnlPrincipale.add(lblInternet, null);
    lblCondizioniPagamento.setBounds(new Rectangle(20, 175, 105, 20));
    pnlPrincipale.add(lblCondizioniPagamento, null);
    lblCodiceOperativo.setBounds(new Rectangle(550, 300, 105, 20));
    pnlPrincipale.add(lblCodiceOperativo, null);
    lblCodiceContabile.setBounds(new Rectangle(20, 225, 100, 20));
    pnlPrincipale.add(lblCodiceContabile, null);
    lblCodice.setBounds(new Rectangle(20, 50, 45, 20));
    pnlPrincipale.add(lblCodice, null);
    // The grid is positioned through its own SetBounds, while its sp member is what is actually
    // added to pnlContatti. Inside the strip it spans y=70 to 145, which is y=395 to 470 on the
    // page because the strip starts at 325.
    grdContatti.SetBounds(new Rectangle(20, 70, 750, 75));
    pnlContatti.add(grdContatti.sp, null);
    lblCodiceFiscale.setBounds(new Rectangle(405, 150, 95, 20));
    pnlPrincipale.add(lblCodiceFiscale, null);
    lblPartitaIVA.setBounds(new Rectangle(20, 150, 65, 20));
    pnlPrincipale.add(lblPartitaIVA, null);
    lblIndirizzo.setBounds(new Rectangle(20, 75, 50, 20));
    pnlPrincipale.add(lblIndirizzo, null);
    lblCAP.setBounds(new Rectangle(20, 100, 40, 20));
    pnlPrincipale.add(lblCAP, null);
    lblCitta.setBounds(new Rectangle(190, 100, 75, 20));
    pnlPrincipale.add(lblCitta, null);
    lblProvincia.setBounds(new Rectangle(665, 100, 100, 20));
    pnlPrincipale.add(lblProvincia, null);
    lblNazione.setBounds(new Rectangle(20, 125, 50, 20));
    pnlPrincipale.add(lblNazione, null);
    lblTelefono.setBounds(new Rectangle(310, 0, 120, 20));
    pnlContatti.add(lblTelefono, null);
    lblContatto.setBounds(new Rectangle(155, 0, 135, 20));
    pnlContatti.add(lblContatto, null);
    lblFax.setBounds(new Rectangle(455, 0, 115, 20));
    pnlContatti.add(lblFax, null);
    btnUscita.setBounds(new Rectangle(330, 555, 130, 20));
    this.add(btnUscita, null);
    btnElimina.setBounds(new Rectangle(640, 505, 130, 20));
    this.add(btnElimina, null);
    lblGruppo.setBounds(new Rectangle(20, 250, 85, 20));
    pnlPrincipale.add(lblGruppo, null);
    lblModalitaPagamento.setBounds(new Rectangle(20, 200, 100, 20));
    pnlPrincipale.add(lblModalitaPagamento, null);
    btnNuovaModPag.setBounds(new Rectangle(670, 200, 100, 20));
    pnlPrincipale.add(btnNuovaModPag, null);
    btnNuovo.setBounds(new Rectangle(440, 505, 130, 20));
    this.add(btnNuovo, null);
    // This button's caption comes from the same resource index as btnSalva, so the contact strip
    // and the main form show identical save wording.
    btnSalvaContatto.setBounds(new Rectangle(345, 45, 100, 20));
    pnlContatti.add(btnSalvaContatto, null);
    btnAnnullaContatto.setBounds(new Rectangle(20, 45, 100, 20));
    pnlContatti.add(btnAnnullaContatto, null);
    // Placed at y=150 in the strip, just below the grid's bottom edge at 145.
    btnEliminaContatto.setBounds(new Rectangle(670, 150, 100, 20));
    pnlContatti.add(btnEliminaContatto, null);
    lblCommissioniNazCee.setBounds(new Rectangle(20, 275, 105, 20));
    pnlPrincipale.add(lblCommissioniNazCee, null);
    // The commission row at y=275 holds four numeric inputs at x=120, 330, 530 and 690, each 80 px
    // wide, with a caption before each.
    snuCommissioniCeeNaz.setBounds(new Rectangle(120, 275, 80, 20));
    pnlPrincipale.add(snuCommissioniCeeNaz, null);
    snuCommissioniInternazExCee.setBounds(new Rectangle(330, 275, 80, 20));
    pnlPrincipale.add(snuCommissioniInternazExCee, null);
    lblCommissioniInternazExCee.setBounds(new Rectangle(235, 275, 100, 20));
    pnlPrincipale.add(lblCommissioniInternazExCee, null);

    lblCommissioniLMCee.setBounds(new Rectangle(440, 275, 100, 20));
    pnlPrincipale.add(lblCommissioniLMCee, null);
    snuCommissioniLMCee.setBounds(new Rectangle(530, 275, 80, 20));
    pnlPrincipale.add(snuCommissioniLMCee, null);

    lblCommissioniLMExCee.setBounds(new Rectangle(630, 275, 100, 20));
    pnlPrincipale.add(lblCommissioniLMExCee, null);
    snuCommissioniLMExCee.setBounds(new Rectangle(690, 275, 80, 20));
    pnlPrincipale.add(snuCommissioniLMExCee, null);

    // A null layout keeps the bounds given above. With a layout manager installed, the container
    // would recompute and override them.
    pnlPrincipale.setLayout(null);
    // pnlPrincipale and pnlDatiContabilita both cover the full 800x600 area, so they overlap
    // completely. jbInit shows or hides neither.
    pnlPrincipale.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(pnlPrincipale, null);
    pnlContatti.setLayout(null);
    // The contacts strip is nested inside pnlPrincipale, 175 px tall from y=325. That leaves y=500
    // onward free for the action buttons at y=505.
    pnlContatti.setBounds(new Rectangle(0, 325, 800, 175));
    pnlPrincipale.add(pnlContatti, null);

    // The header is added after every field of the main page. It gets no bounds here, so its size
    // and position come from GpsHeader itself.
    pnlPrincipale.add(titleBar1, null);

    // The accounting page is built like the main page. It gets a null layout and full-size bounds,
    // and its widgets go directly onto it at x=20 for captions and mostly x=150 for inputs.
    pnlDatiContabilita.setLayout(null);
    pnlDatiContabilita.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(pnlDatiContabilita, null);
    // The outer panel also uses a null layout, so the absolute bounds of the two pages and the
    // action buttons stay in force.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));

    // The two counter-account rows (y=120 and y=145) each pair a short code field at x=150 with a
    // 380 px combo at x=275 and a creation button at x=670.
    lblContropartitaRicavi.setBounds(new Rectangle(20, 120, 135, 20));
    pnlDatiContabilita.add(lblContropartitaRicavi, null);

    lblContropartitaCosti.setBounds(new Rectangle(20, 145, 120, 20));
    pnlDatiContabilita.add(lblContropartitaCosti, null);

    stxContropartitaCosti.setBounds(new Rectangle(150, 145, 120, 20));
    pnlDatiContabilita.add(stxContropartitaCosti, null);

    stxContropartitaRicavi.setBounds(new Rectangle(150, 120, 120, 20));
    pnlDatiContabilita.add(stxContropartitaRicavi, null);

    cmbContropartitaRicavi.setBounds(new Rectangle(275, 120, 380, 20));
    pnlDatiContabilita.add(cmbContropartitaRicavi, null);

    cmbContropartitaCosti.setBounds(new Rectangle(275, 145, 380, 20));
    pnlDatiContabilita.add(cmbContropartitaCosti, null);

    btnNuovoRicavi.setBounds(new Rectangle(670, 120, 100, 20));
    pnlDatiContabilita.add(btnNuovoRicavi, null);

    btnNuovoCosti.setBounds(new Rectangle(670, 145, 100, 20));
    pnlDatiContabilita.add(btnNuovoCosti, null);

    // The three radio buttons share row y=200. Each 20 px button is followed 25 px to its right by
    // a separate caption label, because the buttons themselves carry no text here.
    optFattura.setBounds(new Rectangle(150, 200, 20, 20));
    pnlDatiContabilita.add(optFattura, null);

    optAutoFattura.setBounds(new Rectangle(275, 200, 20, 20));
    pnlDatiContabilita.add(optAutoFattura, null);

    optEntrambe.setBounds(new Rectangle(400, 200, 20, 20));
    pnlDatiContabilita.add(optEntrambe, null);

    lblFattura.setBounds(new Rectangle(175, 200, 100, 20));
    pnlDatiContabilita.add(lblFattura, null);

    lblAutoFattura.setBounds(new Rectangle(300, 200, 100, 20));
    pnlDatiContabilita.add(lblAutoFattura, null);

    lblEntrambe.setBounds(new Rectangle(425, 200, 100, 20));
    pnlDatiContabilita.add(lblEntrambe, null);

    // Check boxes use the same pattern as the radio buttons: a 20 px box followed by a label 25 px
    // to its right.
    chkIvaCommissioni.setBounds(new Rectangle(150, 225, 20, 20));
    pnlDatiContabilita.add(chkIvaCommissioni, null);

    lblIvaCommissioni.setBounds(new Rectangle(175, 225, 200, 20));
    pnlDatiContabilita.add(lblIvaCommissioni, null);

    chkReverseCharge.setBounds(new Rectangle(150, 250, 20, 20));
    pnlDatiContabilita.add(chkReverseCharge, null);

    lblReverseCharge.setBounds(new Rectangle(175, 250, 100, 20));
    pnlDatiContabilita.add(lblReverseCharge, null);

    chkServiziGenerali.setBounds(new Rectangle(300, 250, 20, 20));
    pnlDatiContabilita.add(chkServiziGenerali, null);

    lblServiziGenerali.setBounds(new Rectangle(325, 250, 200, 20));
    pnlDatiContabilita.add(lblServiziGenerali, null);

    chkSplitPayment.setBounds(new Rectangle(450, 250, 20, 20));
    pnlDatiContabilita.add(chkSplitPayment, null);

    lblSplitPayment.setBounds(new Rectangle(475, 250, 200, 20));
    pnlDatiContabilita.add(lblSplitPayment, null);

    // The over-commission combo is 425 px wide so that its creation button fits at x=580, left of
    // the column used by the counter-account buttons.
    lblOverCommission.setBounds(new Rectangle(20, 170, 120, 20));
    pnlDatiContabilita.add(lblOverCommission, null);

    cmbOverCommission.setBounds(new Rectangle(150, 170, 425, 20));
    pnlDatiContabilita.add(cmbOverCommission, null);

    btnNuovoOverCommission.setBounds(new Rectangle(580, 170, 100, 20));
    pnlDatiContabilita.add(btnNuovoOverCommission, null);

    // The header row at y=60 repeats the record's code and name on the accounting page, so the
    // user can see which record is being edited.
    lblCodiceDC.setBounds(new Rectangle(20, 60, 100, 20));
    pnlDatiContabilita.add(lblCodiceDC, null);

    lblRagioneSocialeDC.setBounds(new Rectangle(150, 60, 120, 20));
    pnlDatiContabilita.add(lblRagioneSocialeDC, null);

    stxCodiceDC.setBounds(new Rectangle(70, 60, 75, 20));
    pnlDatiContabilita.add(stxCodiceDC, null);

    stxRagioneSocialeDC.setBounds(new Rectangle(275, 60, 365, 20));
    pnlDatiContabilita.add(stxRagioneSocialeDC, null);

    lblTitoloDatiContabilita.setBounds(new Rectangle(20, 90, 150, 20));
    pnlDatiContabilita.add(lblTitoloDatiContabilita, null);

    // Electronic-invoicing fields share row y=275. The PEC caption and field start at x=235 and
    // x=310, right after the 80 px code field at x=150.
    lblCodiceUnivoco.setBounds(new Rectangle(20, 275, 90, 20));
    pnlDatiContabilita.add(lblCodiceUnivoco, null);

    stxCodiceUnivoco.setBounds(new Rectangle(150, 275, 80, 20));
    pnlDatiContabilita.add(stxCodiceUnivoco, null);

    lblIndirizzoPec.setBounds(new Rectangle(235, 275, 70, 20));
    pnlDatiContabilita.add(lblIndirizzoPec, null);

    stxIndirizzoPec.setBounds(new Rectangle(310, 275, 240, 20));
    pnlDatiContabilita.add(stxIndirizzoPec, null);

    lblRifAdmin.setBounds(new Rectangle(20, 300, 70, 20));
    pnlDatiContabilita.add(lblRifAdmin, null);

    stxRifAdmin.setBounds(new Rectangle(150, 300, 240, 20));
    pnlDatiContabilita.add(stxRifAdmin, null);

    // Section titles (y=90, 325 and 450) start at x=20, while the fields under them are indented
    // to x=150 or further.
    lblTitoloRitenute.setBounds(new Rectangle(20, 325, 150, 20));
    pnlDatiContabilita.add(lblTitoloRitenute, null);

    lblRitenutaAcconto.setBounds(new Rectangle(150, 340, 100, 20));
    pnlDatiContabilita.add(lblRitenutaAcconto, null);

    cmbRitenutaAcconto.setBounds(new Rectangle(245, 340, 170, 20));
    pnlDatiContabilita.add(cmbRitenutaAcconto, null);

    lblTipoRitenuta.setBounds(new Rectangle(425, 340, 90, 20));
    pnlDatiContabilita.add(lblTipoRitenuta, null);

    cmbTipoRitenuta.setBounds(new Rectangle(510, 340, 150, 20));
    pnlDatiContabilita.add(cmbTipoRitenuta, null);

    lblCausalePagamentoRitenuta.setBounds(new Rectangle(150, 365, 130, 20));
    pnlDatiContabilita.add(lblCausalePagamentoRitenuta, null);

    // The payment-reason field is only 30 px wide, sized for a short code.
    stxCausalePagamentoRitenuta.setBounds(new Rectangle(285, 365, 30, 20));
    pnlDatiContabilita.add(stxCausalePagamentoRitenuta, null);

    lblCassaPrevidenziale.setBounds(new Rectangle(150, 400, 120, 20));
    pnlDatiContabilita.add(lblCassaPrevidenziale, null);

    cmbCassaPrevidenziale.setBounds(new Rectangle(275, 400, 170, 20));
    pnlDatiContabilita.add(cmbCassaPrevidenziale, null);

    lblCassaSoggetaRitenuta.setBounds(new Rectangle(450, 400, 130, 20));
    pnlDatiContabilita.add(lblCassaSoggetaRitenuta, null);

    // The check box sits at x=595 and its caption at x=450, so here the caption comes before the
    // box, unlike the rows at y=200 to 250.
    chkCassaSoggetaRitenuta.setBounds(new Rectangle(595, 400, 20, 20));
    pnlDatiContabilita.add(chkCassaSoggetaRitenuta, null);

    lbltipoCassaPrevidenziale.setBounds(new Rectangle(150, 425, 120, 20));
    pnlDatiContabilita.add(lbltipoCassaPrevidenziale, null);

    cmbtipoCassaPrevidenziale.setBounds(new Rectangle(275, 425, 190, 20));
    pnlDatiContabilita.add(cmbtipoCassaPrevidenziale, null);

    lblivaCassaPrevidenziale.setBounds(new Rectangle(470, 425, 110, 20));
    pnlDatiContabilita.add(lblivaCassaPrevidenziale, null);

    cmbivaCassaPrevidenziale.setBounds(new Rectangle(575, 425, 190, 20));
    pnlDatiContabilita.add(cmbivaCassaPrevidenziale, null);

    lblTitoloBancaAppoggio.setBounds(new Rectangle(20, 450, 150, 20));
    pnlDatiContabilita.add(lblTitoloBancaAppoggio, null);

    lblBanche.setBounds(new Rectangle(20, 475, 120, 20));
    pnlDatiContabilita.add(lblBanche, null);

    // The bank combo and its button use the same x=150 / x=580 split as the over-commission row
    // above.
    cmbBanche.setBounds(new Rectangle(150, 475, 425, 20));
    pnlDatiContabilita.add(cmbBanche, null);

    btnBanche.setBounds(new Rectangle(580, 475, 100, 20));
    pnlDatiContabilita.add(btnBanche, null);

    // This exit button belongs to the accounting page and shares caption index 91 with btnUscita
    // on the main page.
    btnUscitaDC.setBounds(new Rectangle(345, 545, 130, 20));
    pnlDatiContabilita.add(btnUscitaDC, null);

    // titleBar2 is the accounting page's own header, a separate instance from titleBar1 on the
    // main page.
    pnlDatiContabilita.add(titleBar2, null);

    // A one-pixel blue line on the top and bottom edges only, with none on the sides, marks off
    // the contacts strip from the fields above and the buttons below.
    pnlContatti.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.BLUE));

    // The section titles borrow titleBar2's bold font and title colour, so they match the header
    // styling without defining their own.
    lblTitoloDatiContabilita.setFont(titleBar2.fontBold12);
    lblTitoloDatiContabilita.setForeground(titleBar2.colorTitleBLUE);

    lblTitoloBancaAppoggio.setFont(titleBar2.fontBold12);
    lblTitoloBancaAppoggio.setForeground(titleBar2.colorTitleBLUE);

    lblTitoloRitenute.setFont(titleBar2.fontBold12);
    lblTitoloRitenute.setForeground(titleBar2.colorTitleBLUE);
  }

  /**
   * Two separate header instances are needed, one per page; a single component can only be added
   * to one parent.
   */
  public GpsHeader titleBar1 = new GpsHeader();
  public GpsHeader titleBar2 = new GpsHeader();

  OtsCheckBox contabilizzato = new OtsCheckBox();

  /**
   * Although typed GpsLabel, these three fields serve as containers: jbInit gives each a null
   * layout and adds child widgets to it.
   */
  public GpsLabel pnlPrincipale = new GpsLabel();
  public GpsLabel pnlContatti = new GpsLabel();
  public GpsLabel pnlDatiContabilita = new GpsLabel();

  /**
   * The prefixes group the input types: stx are text fields, cmb are ComboData drop-downs, snu are
   * GpsNumber inputs, and spi and scf use the OtsPI and OtsCF field types.
   */
  public GpsText scoCodice = new GpsText();
  public GpsText stxRagioneSociale = new GpsText();
  public ComboData cmbFornitori = new ComboData();
  public OtsPI spiPartitaIva = new OtsPI();
  public OtsCF scfCodiceFiscale = new OtsCF();
  public GpsText stxIndirizzo = new GpsText();
  public GpsText stxCap = new GpsText();
  public GpsText stxCitta = new GpsText();
  public GpsText stxProvincia = new GpsText();
  public ComboData cmbNazione = new ComboData();
  public OtsButton btnNuovaNaz = new OtsButton();
  public ComboData cmbCondizioniPagamento = new ComboData();
  public OtsButton btnNuovaCondPag = new OtsButton();
  public ComboData cmbModalitaPagamento = new ComboData();
  public GpsNumber snuPercCommissioniNazCee = new GpsNumber();
  public GpsNumber snuPercCommInternExCee = new GpsNumber();
  public ComboData cmbMastroConto = new ComboData();
  public GpsText stxSottoConto = new GpsText();
  public ComboData cmbCodiceContabile = new ComboData();
  public OtsCheckBox chkGroupHeader = new OtsCheckBox();
  public GpsText stxIdContatto = new GpsText();
  public GpsText stxContatto = new GpsText();
  public GpsText stxTelefono = new GpsText();
  public GpsText stxFax = new GpsText();
  public GpsText stxEmail = new GpsText();
  public GpsText stxDescrizione = new GpsText();
  public GpsText stxInternet = new GpsText();
  public GpsText stxCodiceOperativo = new GpsText();
  public OtsButton btnNuovoContatto = new OtsButton();
  public OtsButton btnSalvaContatto = new OtsButton();
  public OtsButton btnDatiContabilita = new OtsButton();
  public OtsButton btnAnnullaContatto = new OtsButton();
  public GpsLabel lblRagioneSociale = new GpsLabel();
  public GpsLabel lblEMail = new GpsLabel();
  public GpsLabel lblInternet = new GpsLabel();
  public GpsLabel lblCondizioniPagamento = new GpsLabel();
  public GpsLabel lblCommissioniNazCee = new GpsLabel();
  public GpsLabel lblCodiceOperativo = new GpsLabel();
  public GpsLabel lblCommissioniInterExCee = new GpsLabel();
  public GpsLabel lblCodiceContabile = new GpsLabel();
  public GpsLabel lblCodice = new GpsLabel();
  /**
   * Contacts grid. jbInit sizes it through its own SetBounds and adds its sp member to
   * pnlContatti.
   */
  public TableData grdContatti = new TableData();
  public GpsLabel lblCodiceFiscale = new GpsLabel();
  public GpsLabel lblPartitaIVA = new GpsLabel();
  public GpsLabel lblIndirizzo = new GpsLabel();
  public GpsLabel lblCAP = new GpsLabel();
  public GpsLabel lblCitta = new GpsLabel();
  public GpsLabel lblProvincia = new GpsLabel();
  public GpsLabel lblNazione = new GpsLabel();
  public GpsLabel lblTelefono = new GpsLabel();
  public GpsLabel lblDescrizioneContatto = new GpsLabel();
  public GpsLabel lblContatto = new GpsLabel();
  public GpsLabel lblFax = new GpsLabel();
  public OtsButton btnUscita = new OtsButton();
  public GpsLabel lblPercCee = new GpsLabel();
  public GpsLabel lblPercExCee = new GpsLabel();
  public OtsButton btnEliminaContatto = new OtsButton();
  public OtsButton btnOverCommission = new OtsButton();
  public OtsButton btnSalva = new OtsButton();
  public OtsButton btnAnnulla = new OtsButton();
  public OtsButton btnElimina = new OtsButton();
  public OtsButton btnNuovo = new OtsButton();
  public GpsLabel lblGruppo = new GpsLabel();
  public GpsLabel lblModalitaPagamento = new GpsLabel();
  public OtsButton btnNuovaModPag = new OtsButton();

  public GpsLabel lblCommissioniCeeNaz = new GpsLabel();

  /**
   * The four commission inputs placed on the main page's row at y=275.
   */
  public GpsNumber snuCommissioniCeeNaz = new GpsNumber();
  public GpsNumber snuCommissioniInternazExCee = new GpsNumber();
  public GpsLabel lblCommissioniInternazExCee = new GpsLabel();

  public GpsLabel lblCommissioniLMCee = new GpsLabel();
  public GpsNumber snuCommissioniLMCee = new GpsNumber();
  public GpsNumber snuCommissioniLMExCee = new GpsNumber();
  public GpsLabel lblCommissioniLMExCee = new GpsLabel();

  public GpsLabel lblContropartitaRicavi = new GpsLabel();
  public GpsLabel lblContropartitaCosti = new GpsLabel();
  public GpsText stxContropartitaCosti = new GpsText();
  public GpsText stxContropartitaRicavi = new GpsText();
  public ComboData cmbContropartitaRicavi = new ComboData();
  public ComboData cmbContropartitaCosti = new ComboData();
  public OtsButton btnNuovoRicavi = new OtsButton();
  public OtsButton btnNuovoCosti = new OtsButton();
  /**
   * Document-type choices shown side by side on the accounting page at y=200.
   */
  public OtsRadioButton optFattura = new OtsRadioButton();
  public OtsRadioButton optAutoFattura = new OtsRadioButton();
  public OtsRadioButton optEntrambe = new OtsRadioButton();
  public GpsLabel lblFattura = new GpsLabel();
  public GpsLabel lblAutoFattura = new GpsLabel();
  public GpsLabel lblEntrambe = new GpsLabel();
  public OtsCheckBox chkIvaCommissioni = new OtsCheckBox();
  public GpsLabel lblReverseCharge = new GpsLabel();
  public OtsCheckBox chkReverseCharge = new OtsCheckBox();
  public GpsLabel lblServiziGenerali = new GpsLabel();
  public OtsCheckBox chkServiziGenerali = new OtsCheckBox();
  public GpsLabel lblSplitPayment = new GpsLabel();
  public OtsCheckBox chkSplitPayment = new OtsCheckBox();
  public GpsLabel lblCodiceUnivoco = new GpsLabel();
  public GpsText stxCodiceUnivoco = new GpsText();
  public GpsLabel lblIndirizzoPec = new GpsLabel();
  public GpsText stxIndirizzoPec = new GpsText();
  public GpsLabel lblRifAdmin = new GpsLabel();
  public GpsText stxRifAdmin = new GpsText();
  public OtsCheckBox chkPa = new OtsCheckBox();

  /**
   * Withholding and pension-fund fields, all placed on the accounting page between y=325 and
   * y=425.
   */
  public GpsLabel lblTitoloRitenute = new GpsLabel();
  public GpsLabel lblRitenutaAcconto = new GpsLabel();
  public ComboData cmbRitenutaAcconto = new ComboData();
  public GpsLabel lblTipoRitenuta = new GpsLabel();
  public ComboData cmbTipoRitenuta = new ComboData();
  public GpsLabel lblCausalePagamentoRitenuta = new GpsLabel();
  public GpsText stxCausalePagamentoRitenuta = new GpsText();
  public GpsLabel lblCassaPrevidenziale = new GpsLabel();
  public ComboData cmbCassaPrevidenziale = new ComboData();
  public GpsLabel lblCassaSoggetaRitenuta = new GpsLabel();
  public OtsCheckBox chkCassaSoggetaRitenuta = new OtsCheckBox();
  public GpsLabel lbltipoCassaPrevidenziale = new GpsLabel();
  public ComboData cmbtipoCassaPrevidenziale = new ComboData();
  public GpsLabel lblivaCassaPrevidenziale = new GpsLabel();
  public ComboData cmbivaCassaPrevidenziale = new ComboData();
  public GpsLabel lblIvaCommissioni = new GpsLabel();
  public GpsLabel lblOverCommission = new GpsLabel();
  public ComboData cmbOverCommission = new ComboData();
  public OtsButton btnNuovoOverCommission = new OtsButton();
  public GpsLabel lblCodiceDC = new GpsLabel();
  public GpsLabel lblRagioneSocialeDC = new GpsLabel();
  public GpsText stxCodiceDC = new GpsText();
  public GpsText stxRagioneSocialeDC = new GpsText();
  public GpsLabel lblTitoloDatiContabilita = new GpsLabel();
  public GpsLabel lblTitoloBancaAppoggio = new GpsLabel();
  public GpsLabel lblBanche = new GpsLabel();
  public ComboData cmbBanche = new ComboData();
  public ComboData cmbIVA = new ComboData();
  public OtsButton btnBanche = new OtsButton();

  public OtsButton btnUscitaDC = new OtsButton();

  /**
   * Activation is handed to boLogic's eng member; nothing on the form is changed here directly.
   */
  @Override
  public void Activate() {
    ((boFornitori) boLogic).eng.Activate();
  }

}
