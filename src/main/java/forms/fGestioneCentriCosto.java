/*
 * Builds a fixed-position Swing form of two text fields, three numeric fields, a combo box, a grid
 * and four buttons, using plain JLabel and JButton for labels and buttons. All behaviour is
 * delegated to a boGestioneCentriCosto object. The constructor creates that object with this
 * panel, runs jbInit and then reports completion, passing any exception to the object. Captions
 * are read by resource number in applyResources, and Activate forwards to the object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;

public class fGestioneCentriCosto extends GpsPanel {
  /**
   * Created before jbInit so that the completion and exception callbacks in the constructor can
   * use it.
   */
  boGestioneCentriCosto boLogic;
  GpsHeader titleBar = new GpsHeader();
  TableData grdGestioneCentriCosto = new TableData();
  JLabel lblSottoconto = new JLabel();
  GpsText stxSottoconto = new GpsText();
  GpsText stxSottocontoDescrizione = new GpsText();
  JLabel lblTotaleMovimento = new JLabel();
  GpsNumber snuTotaleMovimento = new GpsNumber();
  JLabel lblCentroDiCosto = new JLabel();
  ComboData cmbCentroDiCosto = new ComboData();
  JLabel lblImporto = new JLabel();
  GpsNumber snuImporto = new GpsNumber();
  JButton btnAnnulla = new JButton();
  JButton btnSalva = new JButton();
  JButton btnElimina = new JButton();
  JButton btnUscita = new JButton();
  JLabel lblPareggio = new JLabel();
  GpsNumber snuPareggio = new GpsNumber();

  public fGestioneCentriCosto(fMain parent) {
    super(parent);
    boLogic = new boGestioneCentriCosto(this);
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  @Override
  public void applyResources() {
    // Reads resources 2, 3, 6, 8, 10 and 12 to 16. The text, numeric and combo inputs get no
    // caption here.
    titleBar.setTitolo(boLogic.getResource(2));
    lblSottoconto.setText(boLogic.getResource(3));
    lblTotaleMovimento.setText(boLogic.getResource(6));
    lblCentroDiCosto.setText(boLogic.getResource(8));
    lblImporto.setText(boLogic.getResource(10));
    btnAnnulla.setText(boLogic.getResource(12));
    btnSalva.setText(boLogic.getResource(13));
    btnElimina.setText(boLogic.getResource(14));
    btnUscita.setText(boLogic.getResource(15));
    lblPareggio.setText(boLogic.getResource(16));
  }
  
  private void jbInit() throws Exception {
    // The null layout and panel size are set before any control is added, so positions come only
    // from the bounds below.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    // The grid spans x=10 to 640 and y=170 to 445. The right-hand inputs at x=540 are 100 wide, so
    // they also end at 640, in line with the grid.
    grdGestioneCentriCosto.SetBounds(new Rectangle(10, 170, 630, 275));
    this.add(grdGestioneCentriCosto.sp, null);
    lblSottoconto.setBounds(new Rectangle(10, 60, 100, 20));
    this.add(lblSottoconto, null);
    stxSottoconto.setBounds(new Rectangle(110, 60, 100, 20));
    this.add(stxSottoconto, null);
    stxSottocontoDescrizione.setBounds(new Rectangle(215, 60, 200, 20));
    this.add(stxSottocontoDescrizione, null);
    lblTotaleMovimento.setBounds(new Rectangle(430, 60, 100, 20));
    this.add(lblTotaleMovimento, null);
    snuTotaleMovimento.setBounds(new Rectangle(540, 60, 100, 20));
    this.add(snuTotaleMovimento, null);
    lblCentroDiCosto.setBounds(new Rectangle(10, 85, 100, 20));
    this.add(lblCentroDiCosto, null);
    cmbCentroDiCosto.setBounds(new Rectangle(110, 85, 305, 21));
    this.add(cmbCentroDiCosto, null);
    lblImporto.setBounds(new Rectangle(430, 85, 100, 20));
    this.add(lblImporto, null);
    snuImporto.setBounds(new Rectangle(540, 85, 100, 20));
    this.add(snuImporto, null);
    btnAnnulla.setBounds(new Rectangle(10, 145, 100, 20));
    this.add(btnAnnulla, null);
    btnSalva.setBounds(new Rectangle(275, 145, 100, 20));
    this.add(btnSalva, null);
    // btnElimina and the balance label both sit at y=450, just below the grid's bottom edge at
    // 445. The balance value sits under its label at y=475.
    btnElimina.setBounds(new Rectangle(540, 450, 100, 20));
    this.add(btnElimina, null);
    btnUscita.setBounds(new Rectangle(275, 525, 100, 20));
    this.add(btnUscita, null);
    lblPareggio.setBounds(new Rectangle(10, 450, 200, 20));
    this.add(lblPareggio, null);
    snuPareggio.setBounds(new Rectangle(10, 475, 100, 20));
    this.add(snuPareggio, null);
    this.add(titleBar, null);
  }
  
  /**
   * Forwards activation to the eng object held by boLogic.
   */
  @Override
	public void Activate(){
		((boGestioneCentriCosto)boLogic).eng.Activate();
	}
  
}
