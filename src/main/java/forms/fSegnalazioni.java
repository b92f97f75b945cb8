/*
 * Builds a fixed 790 by 590 panel that edits one record through combos, dates, text fields, a
 * description area and a priority number, above a grid and five buttons. A boSegnalazioni created
 * in the constructor receives the panel and supplies every caption through numbered resources. The
 * constructor lays out the controls, then tells the logic that initialization finished, and sends
 * any exception to the logic. Activate delegates to the engine held by that logic.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsTextArea;

import java.awt.Rectangle;

import table.TableData;

public class fSegnalazioni extends GpsPanel {

  private static final long serialVersionUID = 4863724133968763133L;

  GpsHeader titleBar = new GpsHeader();
  /**
   * Declared here with its concrete type. The search panels, by contrast, use an inherited boLogic
   * and must cast it.
   */
  boSegnalazioni boLogic;

  TableData grdSegnalazioni = new TableData();

  GpsLabel lblTipoSegnalazione = new GpsLabel();
  GpsLabel lblDataSegnalazione = new GpsLabel();
  GpsLabel lblOperatore = new GpsLabel();
  GpsLabel lblForm = new GpsLabel();
  GpsLabel lblCampo = new GpsLabel();
  GpsLabel lblDescrizione = new GpsLabel();
  GpsLabel lblPriorita = new GpsLabel();

  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();

  ComboData cmbTipoSegnalazione = new ComboData();
  GpsDate sdaData = new GpsDate();
  ComboData cmbOperatore = new ComboData();
  GpsText stxForm = new GpsText();
  GpsText stxCampo = new GpsText();
  OtsTextArea staDescrizione = new OtsTextArea();
  GpsNumber snuPriorita = new GpsNumber();

  GpsLabel lblDataChiusura = new GpsLabel();
  GpsDate sdaDataChiusura = new GpsDate();
  GpsLabel lblStato = new GpsLabel();
  ComboData cmbStato = new ComboData();
  GpsLabel lblRiferimento = new GpsLabel();
  GpsText stxRiferimento = new GpsText();

  GpsLabel lblProgrammatore = new GpsLabel();
  GpsText stxProgrammatore = new GpsText();

  public fSegnalazioni(fMain parent) {
    super(parent);

    // The logic is created before jbInit, so it exists for both InitializeComponentsTerminated and
    // InitializeComponentsException. Unlike the search panels, no Activate call and no hierarchy
    // listener follow.
    boLogic = new boSegnalazioni(this);
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }

  }

  @Override
  public void applyResources() {
    // Indices 2 to 13 caption the first labels and the buttons, 22, 24, 26 and 27 the later
    // fields, and 15 the header title.
    lblTipoSegnalazione.setText(boLogic.getResource(2));
    lblDataSegnalazione.setText(boLogic.getResource(3));
    lblOperatore.setText(boLogic.getResource(4));
    lblForm.setText(boLogic.getResource(5));
    lblCampo.setText(boLogic.getResource(6));
    lblDescrizione.setText(boLogic.getResource(7));
    lblPriorita.setText(boLogic.getResource(8));

    btnAnnulla.setText(boLogic.getResource(9));
    btnSalva.setText(boLogic.getResource(10));
    btnNuovo.setText(boLogic.getResource(11));
    btnElimina.setText(boLogic.getResource(12));
    btnUscita.setText(boLogic.getResource(13));

    lblDataChiusura.setText(boLogic.getResource(22));
    lblStato.setText(boLogic.getResource(24));
    lblRiferimento.setText(boLogic.getResource(26));

    lblProgrammatore.setText(boLogic.getResource(27));

    titleBar.setTitolo(boLogic.getResource(15));
  }

  private void jbInit() throws Exception {
    // The layout is cleared first so that every setBounds below is kept.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 790, 590));
    // The grid is sized through its own SetBounds, and the component it exposes as sp is what gets
    // added, not the TableData itself. It fills y=355 to 530, between the two button rows.
    grdSegnalazioni.SetBounds(new Rectangle(20, 355, 750, 175));
    this.add(grdSegnalazioni.sp, null);
    // Labels share x=20 and their controls x=150, stepping 25 pixels per row from y=65 to y=190.
    lblTipoSegnalazione.setBounds(new Rectangle(20, 65, 110, 20));
    this.add(lblTipoSegnalazione, null);
    lblDataSegnalazione.setBounds(new Rectangle(20, 90, 100, 20));
    this.add(lblDataSegnalazione, null);
    lblOperatore.setBounds(new Rectangle(20, 115, 100, 20));
    this.add(lblOperatore, null);
    lblForm.setBounds(new Rectangle(20, 140, 100, 20));
    this.add(lblForm, null);
    lblCampo.setBounds(new Rectangle(20, 165, 100, 20));
    this.add(lblCampo, null);
    lblDescrizione.setBounds(new Rectangle(20, 190, 100, 20));
    this.add(lblDescrizione, null);

    // The priority label and its 30-pixel field sit at the right of row y=255, ending at x=770
    // like the full-width fields (150 + 620).
    lblPriorita.setBounds(new Rectangle(670, 255, 100, 20));
    this.add(lblPriorita, null);
    // Buttons on y=330 sit at x=20, 345 and 670. Elimina and Uscita below the grid reuse the right
    // and centre columns.
    btnAnnulla.setBounds(new Rectangle(20, 330, 100, 20));
    this.add(btnAnnulla, null);
    btnSalva.setBounds(new Rectangle(345, 330, 100, 20));
    this.add(btnSalva, null);
    btnNuovo.setBounds(new Rectangle(670, 330, 100, 20));
    this.add(btnNuovo, null);
    btnElimina.setBounds(new Rectangle(670, 535, 100, 20));
    this.add(btnElimina, null);
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    cmbTipoSegnalazione.setBounds(new Rectangle(150, 65, 620, 20));
    this.add(cmbTipoSegnalazione, null);
    sdaData.setBounds(new Rectangle(150, 90, 100, 20));
    this.add(sdaData, null);
    cmbOperatore.setBounds(new Rectangle(150, 115, 620, 20));
    this.add(cmbOperatore, null);
    stxForm.setBounds(new Rectangle(150, 140, 620, 20));
    this.add(stxForm, null);
    stxCampo.setBounds(new Rectangle(150, 165, 620, 20));
    this.add(stxCampo, null);
    // The text area's scroll pane is bounded and added, not the area itself. The 60-pixel box
    // (y=190 to 250) is therefore what shows, and longer text scrolls inside it.
    staDescrizione.getScrollpane().setBounds(new Rectangle(150, 190, 620, 60));
    this.add(staDescrizione.getScrollpane(), null);

    snuPriorita.setBounds(new Rectangle(740, 255, 30, 20));
    this.add(snuPriorita, null);
    // Row y=280 puts the state combo on the left (x=150, 200 wide) and the closing date on the
    // right, with its label at x=580 and its field at 670.
    lblDataChiusura.setBounds(new Rectangle(580, 280, 100, 20));
    this.add(lblDataChiusura, null);
    sdaDataChiusura.setBounds(new Rectangle(670, 280, 100, 20));
    this.add(sdaDataChiusura, null);
    lblStato.setBounds(new Rectangle(20, 280, 60, 20));
    this.add(lblStato, null);
    cmbStato.setBounds(new Rectangle(150, 280, 200, 20));
    this.add(cmbStato, null);
    lblRiferimento.setBounds(new Rectangle(20, 255, 70, 20));
    this.add(lblRiferimento, null);
    stxRiferimento.setBounds(new Rectangle(150, 255, 200, 20));
    this.add(stxRiferimento, null);
    lblProgrammatore.setBounds(new Rectangle(20, 305, 90, 20));
    this.add(lblProgrammatore, null);
    stxProgrammatore.setBounds(new Rectangle(150, 305, 620, 20));
    this.add(stxProgrammatore, null);
    // The header is added last, so it has the highest index, and Swing paints it beneath any
    // control that overlaps it.
    this.add(titleBar, null);
  }

  /**
   * The constructor never calls this; activation happens only when other code invokes it.
   */
  @Override
  public void Activate() {
    ((boSegnalazioni) boLogic).eng.Activate();
  }

}
