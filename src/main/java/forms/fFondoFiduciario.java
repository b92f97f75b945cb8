/*
 * Builds a fixed-position Swing form with eight labelled text fields, six buttons and a data grid,
 * and hands all behaviour to a boFondoFiduciario object. The constructor creates that object
 * first, passing this panel, then runs jbInit to place the controls and tells the object when
 * layout has finished. Any exception from either call goes to the object instead of escaping the
 * constructor. Captions come from the object as numbered resources in applyResources, and
 * activation is forwarded to its eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fFondoFiduciario extends GpsPanel {
	
	private static final long serialVersionUID = -5732477409893806046L;
	/**
	 * Created in the constructor before jbInit, so it already exists when layout runs; every
	 * caption and the activation call go through it.
	 */
	boFondoFiduciario boLogic;
  GpsHeader titleBar = new GpsHeader();
  GpsLabel lblCodice = new GpsLabel();
  GpsText stxCodice = new GpsText();
  GpsLabel lblRagionesociale = new GpsLabel();
  GpsText stxRagionesociale = new GpsText();
  GpsLabel lblIndirizzo = new GpsLabel();
  GpsText stxIndirizzo = new GpsText();
  GpsLabel lblCap = new GpsLabel();
  GpsText stxCap = new GpsText();
  GpsLabel lblCitta = new GpsLabel();
  GpsText stxCitta = new GpsText();
  GpsLabel lblProvincia = new GpsLabel();
  GpsText stxProvincia = new GpsText();
  GpsLabel lblTelefono = new GpsLabel();
  GpsText stxTelefono = new GpsText();
  GpsLabel lblEmail = new GpsLabel();
  GpsText stxEmail = new GpsText();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnStampa = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  TableData grdFondoFiduciario = new TableData();

  public fFondoFiduciario(fMain parent) {
    super(parent);
    boLogic = new boFondoFiduciario(this);
    // InitializeComponentsTerminated is reached only if jbInit returns normally. An exception from
    // jbInit or from that call is passed to InitializeComponentsException, so the constructor
    // still returns a panel even when layout fails part way.
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  @Override
  public void applyResources() {
    // Resource indexes run 1 to 15 with no gaps. Elimina takes 12 and Stampa 13, the reverse of
    // the order in which those buttons are declared.
    lblCodice.setText(boLogic.getResource(1));
    lblRagionesociale.setText(boLogic.getResource(2));
    lblIndirizzo.setText(boLogic.getResource(3));
    lblCap.setText(boLogic.getResource(4));
    lblCitta.setText(boLogic.getResource(5));
    lblProvincia.setText(boLogic.getResource(6));
    lblTelefono.setText(boLogic.getResource(7));
    lblEmail.setText(boLogic.getResource(8));
    btnAnnulla.setText(boLogic.getResource(9));
    btnSalva.setText(boLogic.getResource(10));
    btnNuovo.setText(boLogic.getResource(11));
    btnElimina.setText(boLogic.getResource(12));
    btnStampa.setText(boLogic.getResource(13));
    btnUscita.setText(boLogic.getResource(14));
    titleBar.setTitolo(boLogic.getResource(15));
  }

  private void jbInit() throws Exception {
    // Labels sit at x=20 and their fields at x=120, in rows 25 px apart (65, 90, 115, 140, 165).
    // CAP, city and province share the y=140 row, and telephone and e-mail share y=165.
    lblCodice.setBounds(new Rectangle(20, 65, 60, 20));
    this.add(lblCodice, null);
    stxCodice.setBounds(new Rectangle(120, 65, 70, 20));
    this.add(stxCodice, null);
    lblRagionesociale.setBounds(new Rectangle(20, 90, 95, 20));
    this.add(lblRagionesociale, null);
    stxRagionesociale.setBounds(new Rectangle(120, 90, 640, 20));
    this.add(stxRagionesociale, null);
    lblIndirizzo.setBounds(new Rectangle(20, 115, 95, 20));
    this.add(lblIndirizzo, null);
    stxIndirizzo.setBounds(new Rectangle(120, 115, 640, 20));
    this.add(stxIndirizzo, null);
    lblCap.setBounds(new Rectangle(20, 140, 50, 20));
    this.add(lblCap, null);
    stxCap.setBounds(new Rectangle(120, 140, 50, 20));
    this.add(stxCap, null);
    lblCitta.setBounds(new Rectangle(175, 140, 50, 20));
    this.add(lblCitta, null);
    stxCitta.setBounds(new Rectangle(230, 140, 250, 20));
    this.add(stxCitta, null);
    lblProvincia.setBounds(new Rectangle(485, 140, 70, 20));
    this.add(lblProvincia, null);
    stxProvincia.setBounds(new Rectangle(560, 140, 30, 20));
    this.add(stxProvincia, null);
    lblTelefono.setBounds(new Rectangle(20, 165, 95, 20));
    this.add(lblTelefono, null);
    stxTelefono.setBounds(new Rectangle(120, 165, 200, 20));
    this.add(stxTelefono, null);
    lblEmail.setBounds(new Rectangle(325, 165, 50, 20));
    this.add(lblEmail, null);
    stxEmail.setBounds(new Rectangle(380, 165, 300, 20));
    this.add(stxEmail, null);
    // Each button row places its three buttons at x=20, 345 and 670, each 100 wide. The right one
    // ends at 770, the grid's right edge (20+750), and the middle one is centred on the grid at
    // 395.
    btnAnnulla.setBounds(new Rectangle(20, 195, 100, 20));
    this.add(btnAnnulla, null);
    btnSalva.setBounds(new Rectangle(345, 195, 100, 20));
    this.add(btnSalva, null);
    btnNuovo.setBounds(new Rectangle(670, 195, 100, 20));
    this.add(btnNuovo, null);
    // The grid spans y=220 to 520. SetBounds is called on the TableData, but its sp member is what
    // gets added to the panel.
    grdFondoFiduciario.SetBounds(new Rectangle(20, 220, 750, 300));
    this.add(grdFondoFiduciario.sp, null);
    btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
    this.add(btnStampa, null);
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
    this.add(btnElimina, null);
    // The null layout is set only after all the adds, so the bounds given above remain the final
    // positions and sizes.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(titleBar, null);
  }
  
  /**
   * Forwards activation to the eng object held by boLogic and does nothing else here.
   */
  @Override
	public void Activate(){
		((boFondoFiduciario)boLogic).eng.Activate();
	}
  
}
