/*
 * Lays out a fixed 800 by 600 panel with a code number field, supplier and service combos, series
 * and number-range fields, a code text field, a grid and six buttons. All controls are public
 * fields, and the panel itself is passed to the boSerieBiglietti created in the constructor. The
 * constructor lays out first and then signals the logic that initialization is done, sending any
 * exception to the logic. Activate delegates to the engine held by that logic.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import javax.swing.JProgressBar;

import table.TableData;

public class fSerieBiglietti extends GpsPanel {

  private static final long serialVersionUID = 87597210991885189L;
  // Gestore della finestra
  public boSerieBiglietti boLogic;

  /**
   * Its title comes from resource 16 in applyResources, and jbInit adds it last, so it is painted
   * beneath overlapping controls.
   */
  GpsHeader titleBar = new GpsHeader();

  /** Identificativo della filiale */
  public GpsNumber snuIDFiliale = new GpsNumber();

  /** Fornitore */
  public ComboData cmbFornitore = new ComboData();

  /**
   * Sits on row y=90 under the supplier combo at the same x and width, captioned by lblServizio.
   */
  public ComboData cmbServizio = new ComboData();

  /** Serie */
  public GpsText stxSerie = new GpsText();

  /** Dal num */
  public GpsNumber snuDalNum = new GpsNumber();

  /** Num */
  public GpsNumber snuNum = new GpsNumber();

  /** Al num */
  public GpsNumber snuAlNum = new GpsNumber();

  /** Codice iata */
  public GpsText stxCodiceIATA = new GpsText();

  /** Salva la serie */
  public OtsButton btnSalva = new OtsButton();

  /** Crea una nuova serie */
  public OtsButton btnNuovo = new OtsButton();

  /** Annulla */
  public OtsButton btnAnnulla = new OtsButton();

  /** Elenco delle serie biglietti */
  public TableData grdBiglietti = new TableData();

  /** Lbl Fornitore */
  public GpsLabel lblFornitore = new GpsLabel();

  /** Lbl Serie */
  public GpsLabel lblSerie = new GpsLabel();

  /** Lbl Dal num */
  public GpsLabel lblDalNum = new GpsLabel();

  /** Lbl Num */
  public GpsLabel lblNum = new GpsLabel();

  /** Lbl Biglietti */
  public GpsLabel lblBiglietti = new GpsLabel();

  /** Lbl Al num */
  public GpsLabel lblAlNum = new GpsLabel();

  /** Lbl Servizi */
  public GpsLabel lblServizio = new GpsLabel();

  /** Lbl Generazione Biglietti */
  public GpsLabel lblGenerazioneBiglietti = new GpsLabel();

  /** Progress Bar */
  public JProgressBar prbGenerazioneBiglietti = new JProgressBar();

  /** Lbl Codice IATA */
  public GpsLabel lblCodiceIATA = new GpsLabel();

  /** Button Stampa */
  public OtsButton btnStampa = new OtsButton();

  /** Button Cancella */
  public OtsButton btnElimina = new OtsButton();

  /** Button Uscita */
  public OtsButton btnUscita = new OtsButton();

  public fSerieBiglietti(fMain parent) {
    super(parent);

    // The logic must exist before jbInit and the initialization hooks, which all go through it.
    boLogic = new boSerieBiglietti(this);
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();

    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }

  }

  @Override
  public void applyResources() {

    // Indices 3, 4, 6 and 7 go to setText on input controls. The remaining indices go to buttons,
    // labels and the title.
    stxSerie.setText(boLogic.getResource(3));
    snuDalNum.setText(boLogic.getResource(4));
    snuAlNum.setText(boLogic.getResource(6));
    stxCodiceIATA.setText(boLogic.getResource(7));
    btnSalva.setText(boLogic.getResource(11));
    btnNuovo.setText(boLogic.getResource(12));
    btnAnnulla.setText(boLogic.getResource(13));
    lblFornitore.setText(boLogic.getResource(15));
    titleBar.setTitolo(boLogic.getResource(16));

    lblSerie.setText(boLogic.getResource(18));
    lblDalNum.setText(boLogic.getResource(19));
    lblNum.setText(boLogic.getResource(20));
    lblBiglietti.setText(boLogic.getResource(21));
    lblAlNum.setText(boLogic.getResource(22));
    lblServizio.setText(boLogic.getResource(24));

    lblGenerazioneBiglietti.setText(boLogic.getResource(27));
    lblCodiceIATA.setText(boLogic.getResource(31));

    // Stampa takes index 34 while Elimina and Uscita take 32 and 33, so these calls do not follow
    // index order.
    btnStampa.setText(boLogic.getResource(34));
    btnElimina.setText(boLogic.getResource(32));
    btnUscita.setText(boLogic.getResource(33));
  }

  private void jbInit() throws Exception {
    snuIDFiliale.setBounds(new Rectangle(0, 65, 100, 20));
    this.add(snuIDFiliale, null);
    cmbFornitore.setBounds(new Rectangle(100, 65, 280, 20));
    this.add(cmbFornitore, null);

    cmbServizio.setBounds(new Rectangle(100, 90, 280, 20));
    this.add(cmbServizio, null);

    // Row y=115 packs the series (x=100), the from-number (205), the count (330) and the
    // lblBiglietti caption (395). The to-number and code fields below reuse x=205, so the range
    // fields line up in one column.
    stxSerie.setBounds(new Rectangle(100, 115, 55, 20));
    this.add(stxSerie, null);
    snuDalNum.setBounds(new Rectangle(205, 115, 85, 20));
    this.add(snuDalNum, null);
    snuNum.setBounds(new Rectangle(330, 115, 50, 20));
    this.add(snuNum, null);
    snuAlNum.setBounds(new Rectangle(205, 140, 85, 20));
    this.add(snuAlNum, null);
    stxCodiceIATA.setBounds(new Rectangle(205, 165, 85, 20));
    this.add(stxCodiceIATA, null);
    // Buttons on y=255 use x=345, 670 and 20, the same centre, right and left columns as the
    // bottom row at y=560.
    btnSalva.setBounds(new Rectangle(345, 255, 100, 20));
    this.add(btnSalva, null);
    btnNuovo.setBounds(new Rectangle(670, 255, 100, 20));
    this.add(btnNuovo, null);
    btnAnnulla.setBounds(new Rectangle(20, 255, 100, 20));
    this.add(btnAnnulla, null);
    // The grid spans y=280 to 550, between the two button rows, and the component it exposes as sp
    // is what gets added.
    grdBiglietti.SetBounds(new Rectangle(20, 280, 750, 270));
    this.add(grdBiglietti.sp, null);
    lblFornitore.setBounds(new Rectangle(20, 65, 55, 20));
    this.add(lblFornitore, null);
    lblSerie.setBounds(new Rectangle(20, 115, 55, 20));
    this.add(lblSerie, null);
    lblDalNum.setBounds(new Rectangle(165, 115, 40, 20));
    this.add(lblDalNum, null);
    lblNum.setBounds(new Rectangle(300, 115, 20, 20));
    this.add(lblNum, null);
    lblBiglietti.setBounds(new Rectangle(395, 115, 55, 20));
    this.add(lblBiglietti, null);
    lblAlNum.setBounds(new Rectangle(170, 140, 40, 20));
    this.add(lblAlNum, null);
    lblServizio.setBounds(new Rectangle(20, 90, 55, 20));
    this.add(lblServizio, null);
    lblCodiceIATA.setBounds(new Rectangle(125, 165, 90, 20));
    this.add(lblCodiceIATA, null);

    btnStampa.setBounds(new Rectangle(20, 560, 100, 20));
    this.add(btnStampa, null);
    btnElimina.setBounds(new Rectangle(670, 560, 100, 20));
    this.add(btnElimina, null);
    btnUscita.setBounds(new Rectangle(345, 560, 100, 20));
    this.add(btnUscita, null);

    // The layout is cleared only after the adds. That still keeps the bounds, because a layout
    // manager repositions children when the panel is validated, not when they are added.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    lblGenerazioneBiglietti.setBounds(new Rectangle(10, 8, 377, 21));
    prbGenerazioneBiglietti.setBounds(new Rectangle(4, 34, 385, 11));
    this.add(titleBar, null);
  }

  /**
   * Not called by the constructor, so the engine is activated only when other code asks for it.
   */
  @Override
  public void Activate() {
    ((boSerieBiglietti) boLogic).eng.Activate();
  }

}
