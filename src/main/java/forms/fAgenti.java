/*
 * Builds an 800x600 panel with absolute positions. It holds a code field, a description field, a
 * grid, three edit buttons above the grid and three buttons below it. Its behaviour belongs to a
 * boAgenti instance created before jbInit. Layout or initialisation failures are passed to
 * InitializeComponentsException instead of propagating. applyResources sets all visible texts from
 * resource numbers, and Activate hands control to the logic's engine.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fAgenti extends GpsPanel{
	private static final long serialVersionUID = -5628972721420325349L;
	boAgenti boLogic;

  GpsHeader  titleBar = new GpsHeader();
  GpsLabel lblCodice = new GpsLabel();
  GpsLabel lblDescrizione = new GpsLabel();
  OtsCode scoCodice = new OtsCode();
  GpsText stxDescrizione = new GpsText();
  TableData grdAgenti = new TableData();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnStampa = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();

  public fAgenti(fMain parent) {
	  super(parent);
	  boLogic = new boAgenti(this);

    try{
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch(Exception e){
      boLogic.InitializeComponentsException(e);
    }
  }

  public void applyResources(){
    // Each control's text comes from a fixed resource number, so the numbers must stay aligned
    // with boLogic's string table.
    titleBar.setTitolo(boLogic.getResource(1));
    lblCodice.setText(boLogic.getResource(2));
    lblDescrizione.setText(boLogic.getResource(3));
    btnAnnulla.setText(boLogic.getResource(7));
    btnSalva.setText(boLogic.getResource(8));
    btnNuovo.setText(boLogic.getResource(9));
    btnElimina.setText(boLogic.getResource(10));
    btnUscita.setText(boLogic.getResource(11));
    btnStampa.setText(boLogic.getResource(12));
  }

  private void jbInit() throws Exception {
    // Labels sit at x 20 and inputs at x 110, on rows 30 pixels apart starting at y 90.
    lblCodice.setBounds(new Rectangle(20, 90, 60, 20));
    //Codice
    this.add(lblCodice, null);
    lblDescrizione.setBounds(new Rectangle(20, 120, 100, 20));
    //Descrizione
    this.add(lblDescrizione, null);
    scoCodice.setBounds(new Rectangle(110, 90, 60, 20));
    this.add(scoCodice, null);
    stxDescrizione.setBounds(new Rectangle(110, 120, 660, 20));
    this.add(stxDescrizione, null);
    // The grid spans y 200 to 530, between the edit buttons at y 170 and the bottom row at y 550.
    grdAgenti.SetBounds(new Rectangle(20, 200, 750, 330));
    // The grid is added through its sp member rather than the table object itself.
    this.add(grdAgenti.sp, null);
    btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
    this.add(btnAnnulla, null);
    btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
    this.add(btnSalva, null);
    btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
    this.add(btnNuovo, null);
    // The bottom row puts Stampa left, Uscita centre and Elimina right at y 550.
    btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
    this.add(btnStampa, null);
    btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
    this.add(btnElimina, null);
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    // With no layout manager, the setBounds values above are the final positions.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(titleBar, null);
  }

  /**
   * Delegates activation to the engine held by boLogic.
   */
  public void Activate(){
    ((boAgenti)boLogic).eng.Activate();
  }


}
