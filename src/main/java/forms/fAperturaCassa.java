/*
 * Builds an 800x600 panel with absolute positions. It holds three combos (filiale, operatore,
 * sottoconto), an amount field, a grid, and five buttons. Its behaviour belongs to a
 * boAperturaCassa instance created before jbInit. Exceptions during layout or
 * InitializeComponentsTerminated are routed to InitializeComponentsException. applyResources pulls
 * every visible text from resource numbers, and Activate forwards to the logic's engine.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fAperturaCassa extends GpsPanel{
	private static final long serialVersionUID = 4274595568951298118L;
	boAperturaCassa boLogic;

  GpsHeader  titleBar = new GpsHeader();
  TableData grdAperturaCassa = new TableData();
  OtsButton btnUscita = new OtsButton();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSave = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  GpsLabel lblFiliale = new GpsLabel();
  GpsLabel lblOperatore = new GpsLabel();
  GpsLabel lblImporto = new GpsLabel();
  GpsLabel lblSottoconto = new GpsLabel();
  ComboData cmbFiliale = new ComboData();
  ComboData cmbOperatore = new ComboData();
  ComboData cmbSottoconto = new ComboData();
  GpsNumber snuAcsImporto = new GpsNumber();

  public fAperturaCassa(fMain parent) {
	  super(parent);
	  boLogic = new boAperturaCassa(this);

    try{
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch(Exception e){
      boLogic.InitializeComponentsException(e);
    }
  }

  public void applyResources(){
    // Resource numbers are not in screen order. For example, Uscita uses 2 while Annulla uses 15,
    // so each number maps to one specific string in boLogic.
    btnUscita.setText(boLogic.getResource(2));
    btnAnnulla.setText(boLogic.getResource(15));
    titleBar.setTitolo(boLogic.getResource(10));
    lblFiliale.setText(boLogic.getResource(5));
    lblOperatore.setText(boLogic.getResource(6));
    lblImporto.setText(boLogic.getResource(14));
    lblSottoconto.setText(boLogic.getResource(12));
    btnNuovo.setText(boLogic.getResource(17));
    btnSave.setText(boLogic.getResource(16));
    btnElimina.setText(boLogic.getResource(20));
  }

  private void jbInit() throws Exception {
    // Labels sit at x 20 and inputs at x 110, on rows 25 pixels apart starting at y 60.
    lblFiliale.setBounds(new Rectangle(20, 60, 100, 20));
    this.add(lblFiliale, null);
    lblOperatore.setBounds(new Rectangle(20, 85, 100, 20));
    this.add(lblOperatore, null);
    lblSottoconto.setBounds(new Rectangle(20, 110, 100, 20));
    this.add(lblSottoconto, null);
    lblImporto.setBounds(new Rectangle(20, 135, 100, 20));
    this.add(lblImporto, null);
    cmbFiliale.setBounds(new Rectangle(110, 60, 660, 20));
    this.add(cmbFiliale, null);
    cmbOperatore.setBounds(new Rectangle(110, 85, 660, 20));
    this.add(cmbOperatore, null);
    cmbSottoconto.setBounds(new Rectangle(110, 110, 660, 20));
    this.add(cmbSottoconto, null);
    // The amount field is 110 pixels wide, unlike the 660-pixel combos above it.
    snuAcsImporto.setBounds(new Rectangle(110, 135, 110, 20));
    this.add(snuAcsImporto, null);
    // Annulla, Save and Nuovo form a row at y 185, just above the grid.
    btnAnnulla.setBounds(new Rectangle(20, 185, 110, 20));
    this.add(btnAnnulla, null);
    btnSave.setBounds(new Rectangle(345, 185, 110, 20));
    this.add(btnSave, null);
    // Elimina sits under the grid at y 520, on its own row above Uscita at y 545.
    btnElimina.setBounds(new Rectangle(20, 520, 110, 20));
    this.add(btnElimina, null);
    btnNuovo.setBounds(new Rectangle(660, 185, 110, 20));
    this.add(btnNuovo, null);
    // The grid runs from y 210 to 510 and is added through its sp member.
    grdAperturaCassa.SetBounds(new Rectangle(20, 210, 750, 300));
    this.add(grdAperturaCassa.sp, null);
    btnUscita.setBounds(new Rectangle(345, 545, 100, 20));
    this.add(btnUscita, null);
    // The null layout keeps every setBounds position exactly as given.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(titleBar, null);
  }

  /**
   * Delegates activation to the engine held by boLogic.
   */
  public void Activate(){
    ((boAperturaCassa)boLogic).eng.Activate();
  }


}
