/*
 * Lays out a fixed-position Swing form of a code control, nine text fields, two combo boxes each
 * paired with a button on its right, a data grid and six further buttons, and leaves all behaviour
 * to a boFornitoriVoucher object. The constructor builds that object with this panel, runs jbInit,
 * then signals the end of layout. Exceptions from either step are handed to the object rather than
 * thrown. applyResources pulls every label, button and title caption from the object by resource
 * number, and Activate forwards to the object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fFornitoriVoucher extends GpsPanel {
	
	private static final long serialVersionUID = 8925726993800542310L;
	/**
	 * Built before jbInit runs; applyResources and Activate both read from it.
	 */
	boFornitoriVoucher boLogic;
  GpsHeader titleBar = new GpsHeader();
  OtsCode scoCodice = new OtsCode();
  GpsText stxRagioneSociale = new GpsText();
  GpsText stxIndirizzo = new GpsText();
  GpsText stxCAP = new GpsText();
  GpsText stxCitta = new GpsText();
  GpsText stxProv = new GpsText();
  ComboData cmbDescrizioneNazione = new ComboData();
  OtsButton btnNuovoNazione = new OtsButton();
  GpsText stxContatto = new GpsText();
  GpsText stxTelefono = new GpsText();
  GpsText stxFax = new GpsText();
  GpsText stxEMail = new GpsText();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnAnnulla = new OtsButton();
  GpsLabel lblRagioneSociale = new GpsLabel();
  GpsLabel lblEMail = new GpsLabel();
  GpsLabel lblCodice = new GpsLabel();
  TableData grdFornitoriVoucher = new TableData();
  GpsLabel lblIndirizzo = new GpsLabel();
  GpsLabel lblCAP = new GpsLabel();
  GpsLabel lblCitta = new GpsLabel();
  GpsLabel lblProv = new GpsLabel();
  GpsLabel lblNazione = new GpsLabel();
  GpsLabel lblTelefono = new GpsLabel();
  GpsLabel lblContatto = new GpsLabel();
  GpsLabel lblFax = new GpsLabel();
  OtsButton btnStampa = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  GpsLabel lblFornitore = new GpsLabel();
  ComboData cmbFornitore = new ComboData();
  OtsButton btnNuovoFornitore = new OtsButton();

  public fFornitoriVoucher(fMain parent) {
    super(parent);
    boLogic = new boFornitoriVoucher(this);
    // If jbInit throws, InitializeComponentsTerminated is skipped and the exception goes to
    // InitializeComponentsException, so neither call lets an exception leave the constructor.
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  @Override
  public void applyResources() {
    // btnNuovoNazione and btnNuovoFornitore both read resource 11. The indexes skip 1 to 10, 12 to
    // 15, 23 to 26 and 36, and the exit button takes index 0.
    btnNuovoNazione.setText(boLogic.getResource(11));
    btnNuovo.setText(boLogic.getResource(16));
    btnSalva.setText(boLogic.getResource(17));
    btnAnnulla.setText(boLogic.getResource(18));
    lblRagioneSociale.setText(boLogic.getResource(19));
    lblEMail.setText(boLogic.getResource(20));
    lblCodice.setText(boLogic.getResource(21));
    titleBar.setTitolo(boLogic.getResource(22));
    lblIndirizzo.setText(boLogic.getResource(27));
    lblCAP.setText(boLogic.getResource(28));
    lblCitta.setText(boLogic.getResource(29));
    lblProv.setText(boLogic.getResource(30));
    lblNazione.setText(boLogic.getResource(31));
    lblTelefono.setText(boLogic.getResource(32));
    lblContatto.setText(boLogic.getResource(33));
    lblFax.setText(boLogic.getResource(34));
    lblFornitore.setText(boLogic.getResource(38));
    btnElimina.setText(boLogic.getResource(35));
    btnStampa.setText(boLogic.getResource(37));
    btnUscita.setText(boLogic.getResource(0));
    btnNuovoFornitore.setText(boLogic.getResource(11));
  }
  
  private void jbInit() throws Exception {
    // Rows step 25 px, from y=50 for the code through 75, 100, 125, 150, 175, 200 and 225 to y=250
    // for the second combo. Labels sit at x=20 and inputs start at x=120. Controls are added in a
    // different order from their rows, but with absolute bounds the adding order does not move
    // them.
    scoCodice.setBounds(new Rectangle(120, 50, 60, 20));
    this.add(scoCodice, null);
    stxRagioneSociale.setBounds(new Rectangle(120, 75, 650, 20));
    this.add(stxRagioneSociale, null);
    stxIndirizzo.setBounds(new Rectangle(120, 100, 650, 20));
    this.add(stxIndirizzo, null);
    stxCAP.setBounds(new Rectangle(120, 125, 80, 20));
    this.add(stxCAP, null);
    stxCitta.setBounds(new Rectangle(260, 125, 270, 20));
    this.add(stxCitta, null);
    stxProv.setBounds(new Rectangle(600, 125, 35, 20));
    this.add(stxProv, null);
    // Each combo box is 530 wide and ends at 650, leaving a 20 px gap before its button at x=670.
    // The same pairing repeats at y=250 for cmbFornitore.
    cmbDescrizioneNazione.setBounds(new Rectangle(120, 150, 530, 20));
    this.add(cmbDescrizioneNazione, null);
    btnNuovoNazione.setBounds(new Rectangle(670, 150, 100, 20));
    this.add(btnNuovoNazione, null);
    stxContatto.setBounds(new Rectangle(120, 175, 650, 20));
    this.add(stxContatto, null);
    stxTelefono.setBounds(new Rectangle(120, 200, 190, 20));
    this.add(stxTelefono, null);
    stxFax.setBounds(new Rectangle(450, 200, 185, 20));
    this.add(stxFax, null);
    stxEMail.setBounds(new Rectangle(120, 225, 650, 20));
    this.add(stxEMail, null);
    // The button row at y=285 falls between the last input row, which ends at 270, and the grid,
    // which starts at 310.
    btnNuovo.setBounds(new Rectangle(670, 285, 100, 20));
    this.add(btnNuovo, null);
    btnSalva.setBounds(new Rectangle(345, 285, 100, 20));
    this.add(btnSalva, null);
    btnAnnulla.setBounds(new Rectangle(20, 285, 100, 20));
    this.add(btnAnnulla, null);
    lblRagioneSociale.setBounds(new Rectangle(20, 75, 95, 20));
    this.add(lblRagioneSociale, null);
    lblEMail.setBounds(new Rectangle(20, 225, 95, 20));
    this.add(lblEMail, null);
    lblCodice.setBounds(new Rectangle(20, 50, 45, 20));
    this.add(lblCodice, null);
    // The grid covers y=310 to 485. Stampa and Elimina sit just below it at y=490, while Uscita is
    // placed lower, at y=545, in the middle column.
    grdFornitoriVoucher.SetBounds(new Rectangle(20, 310, 750, 175));
    this.add(grdFornitoriVoucher.sp, null);
    lblIndirizzo.setBounds(new Rectangle(20, 100, 50, 20));
    this.add(lblIndirizzo, null);
    lblCAP.setBounds(new Rectangle(20, 125, 40, 20));
    this.add(lblCAP, null);
    lblCitta.setBounds(new Rectangle(215, 125, 55, 20));
    this.add(lblCitta, null);
    lblProv.setBounds(new Rectangle(535, 125, 60, 20));
    this.add(lblProv, null);
    lblNazione.setBounds(new Rectangle(20, 150, 50, 20));
    this.add(lblNazione, null);
    lblTelefono.setBounds(new Rectangle(20, 200, 90, 20));
    this.add(lblTelefono, null);
    lblContatto.setBounds(new Rectangle(20, 175, 90, 20));
    this.add(lblContatto, null);
    lblFax.setBounds(new Rectangle(410, 200, 90, 20));
    this.add(lblFax, null);
    lblFornitore.setBounds(new Rectangle(20, 250, 95, 20));
    this.add(lblFornitore, null);
    cmbFornitore.setBounds(new Rectangle(120, 250, 530, 20));
    this.add(cmbFornitore, null);
    btnNuovoFornitore.setBounds(new Rectangle(670, 250, 100, 20));
    this.add(btnNuovoFornitore, null);
    btnStampa.setBounds(new Rectangle(20, 490, 100, 20));
    this.add(btnStampa, null);
    btnElimina.setBounds(new Rectangle(670, 490, 100, 20));
    this.add(btnElimina, null);
    btnUscita.setBounds(new Rectangle(345, 545, 100, 20));
    this.add(btnUscita, null);
    // The null layout is set only after every control is added, so the bounds set above stand as
    // given.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(titleBar, null);
  }
  
  /**
   * Forwards activation to the eng object held by boLogic.
   */
  @Override
	public void Activate(){
		((boFornitoriVoucher)boLogic).eng.Activate();
	}
  
}
