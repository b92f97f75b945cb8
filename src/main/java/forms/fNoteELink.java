/*
 * Builds an 800x600 panel for a practice's notes and a list of service links, with every control
 * placed at fixed coordinates. The constructor creates the boNoteELink logic object, places the
 * controls in jbInit, then tells the logic that setup is done. Captions come later from
 * applyResources, which fetches each text from the logic by number. Activate passes activation to
 * the engine the logic object holds, so this class holds layout and no behaviour.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsTextArea;

import java.awt.Rectangle;

import table.TableData;

public class fNoteELink extends GpsPanel
{
  private static final long serialVersionUID = -2516059924781485168L;
  /**
   * Set in the constructor before jbInit, so it exists before any control is placed; every caption
   * lookup and the Activate call go through it.
   */
  boNoteELink boLogic;
  GpsHeader titleBar = new GpsHeader();
  /**
   * Built during field initialisation from fmain.Utente and fmain.Filiale as they are when the
   * form is created.
   */
  OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente,fmain.Filiale);
  GpsNumber snuPraID = new GpsNumber();
  TableData grdNoteLink = new TableData();
  GpsLabel lblNote = new GpsLabel();
  OtsTextArea staNote = new OtsTextArea();
  GpsLabel lblLink = new GpsLabel();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  GpsText stxLink = new GpsText();
  OtsButton btnNuovoLink = new OtsButton();
  OtsButton btnSalvaLink = new OtsButton();
  OtsButton btnEliminaLink = new OtsButton();
  OtsButton btnAnnullaLink = new OtsButton();
  OtsButton btnApriLink = new OtsButton();
  GpsLabel lblServizio = new GpsLabel();
  GpsText stxServizio = new GpsText();

  /**
   * Field initialisers run right after super(parent), so every control already exists when
   * boNoteELink receives this. InitializeComponentsTerminated runs only if jbInit completes. An
   * exception from either step goes to InitializeComponentsException instead of leaving the
   * constructor.
   */
  public fNoteELink(fMain parent)
  {
    super(parent);
    boLogic = new boNoteELink(this);
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  /**
   * The numbers are resource keys and do not follow control order: the buttons skip 8 and jump
   * from 12 to 27, and the header labels take 20 to 26.
   */
  public void applyResources()
  {
    titleBar.setTitolo(boLogic.getResource(2));
    lblNote.setText(boLogic.getResource(3));
    lblServizio.setText(boLogic.getResource(4));
    lblLink.setText(boLogic.getResource(5));
    btnSalva.setText(boLogic.getResource(6));
    btnUscita.setText(boLogic.getResource(7));
    btnNuovoLink.setText(boLogic.getResource(9));
    btnSalvaLink.setText(boLogic.getResource(10));
    btnEliminaLink.setText(boLogic.getResource(11));
    btnAnnullaLink.setText(boLogic.getResource(12));
    btnApriLink.setText(boLogic.getResource(27));
    pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(20));
    pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(21));
    pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(22));
    pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(23));
    pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(24));
    pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(25));
    pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(26));
  }

  private void jbInit() throws Exception
  {
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    grdNoteLink.SetBounds(new Rectangle(20, 275, 750, 200));
    // The grid goes on through its sp scroll pane, and the note area below through getScrollpane,
    // so the wrappers are the panel's children.
    this.add(grdNoteLink.sp, null);
    lblNote.setBounds(new Rectangle(20, 105, 100, 20));
    this.add(lblNote, null);
    staNote.getScrollpane().setBounds(new Rectangle(20, 125, 750, 60));
    this.add(staNote.getScrollpane(), null);
    lblServizio.setBounds(new Rectangle(20, 195, 100, 20));
    this.add(lblServizio, null);
    lblLink.setBounds(new Rectangle(270, 195, 100, 20));
    this.add(lblLink, null);
    btnSalva.setBounds(new Rectangle(350, 505, 100, 20));
    this.add(btnSalva, null);
    btnUscita.setBounds(new Rectangle(350, 540, 100, 20));
    this.add(btnUscita, null);
    stxServizio.setBounds(new Rectangle(20, 220, 245, 20));
    this.add(stxServizio, null);
    stxLink.setBounds(new Rectangle(270, 220, 500, 20));
    this.add(stxLink, null);
    btnNuovoLink.setBounds(new Rectangle(670, 250, 100, 20));
    this.add(btnNuovoLink, null);
    btnApriLink.setBounds(new Rectangle(20, 480, 100, 20));
    this.add(btnApriLink, null);
    btnSalvaLink.setBounds(new Rectangle(350, 250, 100, 20));
    this.add(btnSalvaLink, null);
    btnEliminaLink.setBounds(new Rectangle(670, 480, 100, 20));
    this.add(btnEliminaLink, null);
    btnAnnullaLink.setBounds(new Rectangle(20, 250, 100, 20));
    this.add(btnAnnullaLink, null);
    this.add(pnlIntestazionePratica, null);
    // Added last, so in Swing's z-order the title bar lies beneath any earlier control that
    // overlaps it.
    this.add(titleBar, null);
  }

  public void Activate()
  {
    ((boNoteELink)boLogic).eng.Activate();
  }

}
