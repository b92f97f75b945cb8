/*
 * Lays out a fixed-position Swing form with four numeric fields, three combo boxes, a header panel
 * built from fmain.Utente and fmain.Filiale, and three buttons, delegating all behaviour to a
 * boGestioneCommerciale object. The constructor creates that object with this panel, runs jbInit,
 * then reports completion. Any exception is sent to the object rather than out of the constructor.
 * applyResources sets the label, button, header and title captions from numbered resources, and
 * Activate forwards to the object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

public class fGestioneCommerciale extends GpsPanel {
	
	private static final long serialVersionUID = -6872439093594546610L;
	boGestioneCommerciale boLogic;
  GpsHeader titleBar = new GpsHeader();
  /**
   * Field initialisers run after super(parent) returns and before the constructor body. So
   * fmain.Utente and fmain.Filiale are read in the state the superclass constructor leaves them,
   * before boLogic exists.
   */
  OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
  GpsLabel lblTariffaRiferimento = new GpsLabel();
  GpsLabel lblTariffaApplicata = new GpsLabel();
  GpsLabel lblDifferenza = new GpsLabel();
  GpsLabel lblMotivazione = new GpsLabel();
  GpsLabel lblClasse = new GpsLabel();
  GpsLabel lblDestinazione = new GpsLabel();
  GpsLabel lblTitolo = new GpsLabel();
  GpsNumber snuTariffaRiferimento = new GpsNumber();
  GpsNumber snuTariffaApplicata = new GpsNumber();
  GpsNumber snuDifferenza = new GpsNumber();
  GpsNumber snuDifferenzaPerc = new GpsNumber();
  ComboData cmbMotivazioneTariffa = new ComboData();
  ComboData cmbClasseTkt = new ComboData();
  ComboData cmbDestinazione = new ComboData();
  GpsLabel lblDifferenzaPerc = new GpsLabel();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnUscita = new OtsButton();

  public fGestioneCommerciale(fMain parent) {
    super(parent);
    boLogic = new boGestioneCommerciale(this);
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  @Override
  public void applyResources() {
    lblTariffaRiferimento.setText(boLogic.getResource(1));
    lblTariffaApplicata.setText(boLogic.getResource(2));
    lblDifferenza.setText(boLogic.getResource(3));
    lblMotivazione.setText(boLogic.getResource(4));
    lblClasse.setText(boLogic.getResource(5));
    lblDestinazione.setText(boLogic.getResource(6));
    // Indexes 1 to 6 fill the field labels, 15 to 18 the percent label and the buttons, 19 to 25
    // the header panel's seven labels, and 7 the title. Indexes 8 to 14 are not read here, and
    // lblTitolo receives no text in this method.
    lblDifferenzaPerc.setText(boLogic.getResource(15));
    btnAnnulla.setText(boLogic.getResource(16));
    btnSalva.setText(boLogic.getResource(17));
    btnUscita.setText(boLogic.getResource(18));
    pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(19));
    pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(20));
    pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(21));
    pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(22));
    pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(23));
    pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(24));
    pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(25));
    titleBar.setTitolo(boLogic.getResource(7));
  }
  
  private void jbInit() throws Exception {
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    // Rows are 30 px apart, from y=120 to y=270. Labels start at x=20 and inputs at x=155.
    lblTariffaRiferimento.setBounds(new Rectangle(20, 120, 145, 20));
    this.add(lblTariffaRiferimento, null);
    lblTariffaApplicata.setBounds(new Rectangle(20, 150, 150, 20));
    this.add(lblTariffaApplicata, null);
    lblDifferenza.setBounds(new Rectangle(20, 180, 135, 20));
    this.add(lblDifferenza, null);
    lblMotivazione.setBounds(new Rectangle(20, 210, 135, 20));
    this.add(lblMotivazione, null);
    lblClasse.setBounds(new Rectangle(20, 240, 135, 20));
    this.add(lblClasse, null);
    lblDestinazione.setBounds(new Rectangle(20, 270, 135, 20));
    this.add(lblDestinazione, null);
    lblTitolo.setBounds(new Rectangle(450, 5, 135, 20));
    this.add(lblTitolo, null);
    snuTariffaRiferimento.setBounds(new Rectangle(155, 120, 100, 20));
    this.add(snuTariffaRiferimento, null);
    snuTariffaApplicata.setBounds(new Rectangle(155, 150, 100, 20));
    this.add(snuTariffaApplicata, null);
    snuDifferenza.setBounds(new Rectangle(155, 180, 100, 20));
    this.add(snuDifferenza, null);
    // The percentage shares the difference row. The difference field ends at 255, the percent
    // label covers 285 to 305, and the percent field starts at 305.
    snuDifferenzaPerc.setBounds(new Rectangle(305, 180, 50, 20));
    this.add(snuDifferenzaPerc, null);
    cmbMotivazioneTariffa.setBounds(new Rectangle(155, 210, 400, 20));
    this.add(cmbMotivazioneTariffa, null);
    cmbClasseTkt.setBounds(new Rectangle(155, 240, 400, 20));
    this.add(cmbClasseTkt, null);
    cmbDestinazione.setBounds(new Rectangle(155, 270, 400, 20));
    this.add(cmbDestinazione, null);
    lblDifferenzaPerc.setBounds(new Rectangle(285, 180, 20, 20));
    this.add(lblDifferenzaPerc, null);
    // btnAnnulla sits at y=350 beneath the combos, while Salva and Uscita share x=345 and stack at
    // y=510 and y=550.
    btnAnnulla.setBounds(new Rectangle(20, 350, 100, 20));
    this.add(btnAnnulla, null);
    btnSalva.setBounds(new Rectangle(345, 510, 100, 20));
    this.add(btnSalva, null);
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    // No bounds are set for the header panel in this method, unlike every other control.
    this.add(pnlIntestazionePratica, null);
    this.add(titleBar, null);
  }
  
  /**
   * Forwards activation to the eng object held by boLogic.
   */
  @Override
	public void Activate(){
		((boGestioneCommerciale)boLogic).eng.Activate();
	}
  
}
