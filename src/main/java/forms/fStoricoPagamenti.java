/*
 * Builds a Swing search panel with a null layout and hands its behaviour to a boStoricoPagamenti
 * instance. The top holds filter inputs: two combos, a from/to number pair, a from/to date pair
 * and two checkboxes. Below them sit one editable results table and a bottom row of buttons. The
 * constructor creates the logic object before laying out components and routes any layout failure
 * back to it. Activate forwards to that object's engine.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableEditable;

public class fStoricoPagamenti
  extends GpsPanel
{
  /**
   * Fixed serialization version id for the panel.
   */
  private static final long serialVersionUID = 6288696728008351318L;
  //business logic
  boStoricoPagamenti boLogic;
  //components
  GpsHeader titleBar = new GpsHeader();
  TableEditable grdPagamenti = new TableEditable();
  GpsLabel lblInfoStato = new GpsLabel();
  GpsLabel lblFornitore = new GpsLabel();
  GpsLabel lblFiliale = new GpsLabel();
  GpsLabel lblPratica = new GpsLabel();
  GpsLabel lblPagamento = new GpsLabel();
  GpsLabel lblPagamAl = new GpsLabel();
  GpsLabel lblPraticaAl = new GpsLabel();
  GpsNumber snuPraticaDal = new GpsNumber();
  GpsNumber snuPraticaAl = new GpsNumber();
  ComboData cmbFornitore = new ComboData();
  ComboData cmbFiliale = new ComboData();
  GpsDate sdaDaData = new GpsDate();
  GpsDate sdaaData = new GpsDate();
  OtsButton btnMostraMovimento = new OtsButton();
  OtsButton btnVisualizza = new OtsButton();
  OtsButton btnDettaglio = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  OtsCheckBox chkFornitoreContabile = new OtsCheckBox();
  GpsLabel lblFornitoreContabile = new GpsLabel();
  OtsCheckBox chkSmartMode = new OtsCheckBox();
  GpsLabel lblSmartMode = new GpsLabel();


  /**
   * The logic object is built before jbInit so it exists for InitializeComponentsException if
   * layout throws. The exception is handled there and not rethrown, so the panel is still
   * constructed.
   */
  public fStoricoPagamenti(fMain mainActivity)
  {
    super(mainActivity);
    boLogic = new boStoricoPagamenti(this);
    try
    {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch(Exception e)
    {
      boLogic.InitializeComponentsException(e);
    }
  }

  /**
   * All captions come from boLogic.getResource by index, except lblInfoStato, which is set to a
   * single space, and lblSmartMode, which gets a fixed literal. The title line count is set before
   * the title text.
   */
  public void applyResources()
  {
    titleBar.setRigheTitolo(2);
    titleBar.setTitolo(boLogic.getResource(1));
    lblInfoStato.setText(" ");
    lblFornitore.setText(boLogic.getResource(2));
    lblFiliale.setText(boLogic.getResource(3));
    lblPratica.setText(boLogic.getResource(6));
    lblPraticaAl.setText(boLogic.getResource(31));
    lblPagamento.setText(boLogic.getResource(4));
    lblPagamAl.setText(boLogic.getResource(5));
    btnMostraMovimento.setText(boLogic.getResource(33));
    btnVisualizza.setText(boLogic.getResource(8));
    btnUscita.setText(boLogic.getResource(7));
    btnElimina.setText(boLogic.getResource(17));
    btnDettaglio.setText(boLogic.getResource(30));
    lblFornitoreContabile.setText(boLogic.getResource(37));
    lblSmartMode.setText("Samrt Mode");
  }

  private void jbInit() throws Exception
  {
    // Unlike fStatoPratica, this method sets no bounds for the panel itself, only for its
    // children. Under the null layout each child must be positioned explicitly.
    this.setLayout(null);

    // The filters follow a grid: labels at x 20 and inputs starting at x 155 on rows y 75, 115 and
    // 145. The range pairs put the "from" input at 155-255, a label at 270 and the "to" input at
    // 300-400.
    lblFornitore.setBounds(new Rectangle(20, 75, 100, 20));
    this.add(lblFornitore, null);

    cmbFornitore.setBounds(new Rectangle(155, 75, 305, 20));
    this.add(cmbFornitore, null);

    lblFiliale.setBounds(new Rectangle(470, 75, 100, 20));
    this.add(lblFiliale, null);

    cmbFiliale.setBounds(new Rectangle(520, 75,250, 20));
    this.add(cmbFiliale, null);

    lblPratica.setBounds(new Rectangle(20, 115, 120, 20));
    this.add(lblPratica, null);

    lblPraticaAl.setBounds(new Rectangle(270,115, 60, 20));
    this.add(lblPraticaAl, null);

    snuPraticaDal.setBounds(new Rectangle(155, 115, 100, 20));
    this.add(snuPraticaDal, null);

    snuPraticaAl.setBounds(new Rectangle(300, 115, 100, 20));
    this.add(snuPraticaAl, null);

    lblPagamento.setBounds(new Rectangle(20, 145, 120, 20));
    this.add(lblPagamento, null);

    sdaDaData.setBounds(new Rectangle(155, 145, 100, 20));
    this.add(sdaDaData, null);

    lblPagamAl.setBounds(new Rectangle(270, 145, 60, 20));
    this.add(lblPagamAl, null);

    sdaaData.setBounds(new Rectangle(300,145, 100, 20));
    this.add(sdaaData, null);

    lblFornitoreContabile.setBounds(new Rectangle(647, 145, 150, 20));
    this.add(lblFornitoreContabile, null);

    // Each 25-pixel checkbox at x 620 ends at 645, and its caption label starts at 647, on rows y
    // 145 and 175.
    chkFornitoreContabile.setBounds(new Rectangle(620, 145, 25, 25));
    this.add(chkFornitoreContabile, null);

    lblSmartMode.setBounds(new Rectangle(647, 175, 150, 20));
    this.add(lblSmartMode, null);

    chkSmartMode.setBounds(new Rectangle(620, 175, 25, 25));
    this.add(chkSmartMode, null);

    // The table fills y 210 to 535, leaving 15 pixels above the button row at y 550.
    grdPagamenti.setBounds(new Rectangle(20, 210, 750, 325),1);
    this.add(grdPagamenti, null);

    // The status label at 480-630 sits right of btnVisualizza (325-475) on the same y 175 row.
    lblInfoStato.setBounds(new Rectangle(480, 175, 150, 20));
    this.add(lblInfoStato, null);

    btnVisualizza.setBounds(new Rectangle(325, 175, 150, 20));
    this.add(btnVisualizza, null);

    // Bottom row: btnElimina 20-120, btnUscita 345-445, btnMostraMovimento 485-635, btnDettaglio
    // 670-770.
    btnMostraMovimento.setBounds(new Rectangle(485, 550, 150, 20));
    this.add(btnMostraMovimento, null);

    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);

    btnElimina.setBounds(new Rectangle(20, 550, 100, 20));
    this.add(btnElimina, null);

    btnDettaglio.setBounds(new Rectangle(670, 550, 100, 20));
    this.add(btnDettaglio, null);

    //Title Bar
    this.add(titleBar, null);
  }

  /**
   * Activation is forwarded to the eng member of boLogic.
   */
  public void Activate()
  {
    ((boStoricoPagamenti)boLogic).eng.Activate();
  }
}
