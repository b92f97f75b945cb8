/*
 * Builds an 800x600 panel for maintaining a list of code and description entries shown in a grid,
 * under an fAutobusTitleBar title bar. The constructor creates boOptional with this, places the
 * controls, then tells the logic that setup finished, routing any exception to the logic's
 * handler. applyResources fills captions from numbered resources. Activate forwards to the engine
 * kept by the logic object.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fOptional extends GpsPanel
{
  private static final long serialVersionUID = -2961931296079343462L;
  
  boOptional boLogic;

  fAutobusTitleBar titleBar = new fAutobusTitleBar();
  TableData grdAllestimento = new TableData();
  GpsLabel lblCodice = new GpsLabel();
  GpsLabel lblDescrizione = new GpsLabel();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  OtsCode scoCodice = new OtsCode();
  GpsText stxDescrizione = new GpsText();

  /**
   * Controls are already created by field initialisers when boOptional gets this. A failure in
   * jbInit skips InitializeComponentsTerminated.
   */
  public fOptional(fMain parent)
  {
    super(parent);
    boLogic = new boOptional(this);
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  public void applyResources()
  {
    // Numbers 2 to 8 go to labels and buttons in order; the title uses 11.
    lblCodice.setText(boLogic.getResource(2));
    lblDescrizione.setText(boLogic.getResource(3));
    btnAnnulla.setText(boLogic.getResource(4));
    btnSalva.setText(boLogic.getResource(5));
    btnNuovo.setText(boLogic.getResource(6));
    btnElimina.setText(boLogic.getResource(7));
    btnUscita.setText(boLogic.getResource(8));
    titleBar.setTitolo(boLogic.getResource(11));
  }

  private void jbInit() throws Exception
  {
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    // The grid spans y=200 to 530, between the action row at 175 and the delete and exit buttons
    // below.
    grdAllestimento.SetBounds(new Rectangle(20, 200, 750, 330));
    this.add(grdAllestimento.sp, null);
    lblCodice.setBounds(new Rectangle(20, 80, 100, 20));
    this.add(lblCodice, null);
    lblDescrizione.setBounds(new Rectangle(20, 110, 100, 20));
    this.add(lblDescrizione, null);
    btnAnnulla.setBounds(new Rectangle(20, 175, 100, 20));
    this.add(btnAnnulla, null);
    btnSalva.setBounds(new Rectangle(345, 175, 100, 20));
    this.add(btnSalva, null);
    btnNuovo.setBounds(new Rectangle(670, 175, 100, 20));
    this.add(btnNuovo, null);
    btnElimina.setBounds(new Rectangle(670, 540, 100, 20));
    this.add(btnElimina, null);
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    // Input fields sit 5 px higher than their labels: the code is at y=75 and its label at 80.
    scoCodice.setBounds(new Rectangle(110, 75, 100, 20));
    this.add(scoCodice, null);
    stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
    this.add(stxDescrizione, null);
    this.add(titleBar, null);
  }

  public void Activate()
  {
    ((boOptional)boLogic).eng.Activate();
  }

}
