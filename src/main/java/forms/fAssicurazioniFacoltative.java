/*
 * Builds an 800x600 panel with absolute positions. It holds a code field, a description field, a
 * grid, an edit row of three buttons and a bottom row of three. Its behaviour belongs to a
 * boAssicurazioniFacoltative instance created before jbInit. Failures during layout or
 * InitializeComponentsTerminated are handed to InitializeComponentsException. applyResources sets
 * the title, labels and buttons from resource numbers, and Activate forwards to the logic's
 * engine.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fAssicurazioniFacoltative extends GpsPanel{
	private static final long serialVersionUID = -5732477409893806046L;
	boAssicurazioniFacoltative boLogic;

  GpsHeader  titleBar = new GpsHeader();
  OtsCode scoCodice = new OtsCode();
  GpsText stxDescrizione = new GpsText();
  GpsLabel lblCodice = new GpsLabel();
  GpsLabel lblDescrizione = new GpsLabel();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnStampa = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  TableData grdAssicurzioniFacoltative = new TableData();

  public fAssicurazioniFacoltative(fMain parent) {
	  super(parent);
	  boLogic = new boAssicurazioniFacoltative(this);

    try{
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch(Exception e){
      boLogic.InitializeComponentsException(e);
    }
  }

  public void applyResources(){
    // Each control reads a fixed resource number from boLogic, so reordering these lines changes
    // nothing, but changing a number changes the text.
    lblCodice.setText(boLogic.getResource(3));
    lblDescrizione.setText(boLogic.getResource(4));
    btnAnnulla.setText(boLogic.getResource(5));
    btnSalva.setText(boLogic.getResource(6));
    btnNuovo.setText(boLogic.getResource(7));
    btnElimina.setText(boLogic.getResource(8));
    btnStampa.setText(boLogic.getResource(12));
    btnUscita.setText(boLogic.getResource(9));
    titleBar.setTitolo(boLogic.getResource(11));
  }

  private void jbInit() throws Exception {
    // Labels sit at x 20 and inputs at x 110, on rows 25 pixels apart starting at y 65.
    lblCodice.setBounds(new Rectangle(20, 65, 60, 20));
    this.add(lblCodice, null);
    lblDescrizione.setBounds(new Rectangle(20, 90, 95, 20));
    this.add(lblDescrizione, null);
    scoCodice.setBounds(new Rectangle(110, 65, 50, 20));
    this.add(scoCodice, null);
    stxDescrizione.setBounds(new Rectangle(110, 90, 660, 20));
    this.add(stxDescrizione, null);
    // The grid covers y 200 to 530 and is added through its sp member.
    grdAssicurzioniFacoltative.SetBounds(new Rectangle(20, 200, 750, 330));
    this.add(grdAssicurzioniFacoltative.sp, null);
    // The edit row at y 170 puts Annulla left, Salva centre and Nuovo right.
    btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
    this.add(btnNuovo, null);
    btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
    this.add(btnSalva, null);
    btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
    this.add(btnAnnulla, null);
    // The bottom row at y 550 puts Stampa left, Uscita centre and Elimina right.
    btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
    this.add(btnStampa, null);
    btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
    this.add(btnElimina, null);
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    // With a null layout, the setBounds calls above decide every position.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(titleBar, null);
  }

  /**
   * Delegates activation to the engine held by boLogic.
   */
  public void Activate(){
    ((boAssicurazioniFacoltative)boLogic).eng.Activate();
  }


}
