/*
 * Builds a Swing detail panel with a null layout that shows a single record in read-only fields
 * and hands its behaviour to a boStoricoPagamentiDettaglio instance. It holds a fixed top block of
 * fields, a second block of fields at x 200, a TableData grid and two buttons. The constructor
 * creates the logic object before jbInit and then reports success or the layout exception to it.
 * Captions are looked up by resource index, and Activate forwards to the logic object's engine.
 * The panel only displays values; every shown input except the combo is made non-editable during
 * layout.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fStoricoPagamentiDettaglio
  extends GpsPanel
{
  /**
   * Fixed serialization version id for the panel.
   */
  private static final long serialVersionUID = -9177929598769150218L;
  //business logic
  boStoricoPagamentiDettaglio boLogic;
  //components
  GpsHeader titleBar = new GpsHeader();
  GpsPanel pnlPannello = new GpsPanel();
  TableData grdDettaglioPagamenti = new TableData();
  GpsLabel lblFornitore = new GpsLabel();
  GpsLabel lblImportoPagato = new GpsLabel();
  GpsLabel lblSpeseBancarie = new GpsLabel();
  GpsLabel lblDataPagamento = new GpsLabel();
  GpsLabel lblModalitaPagamento = new GpsLabel();
  GpsLabel lblOperatore = new GpsLabel();
  GpsLabel lblNotePagamento = new GpsLabel();
  GpsLabel lblCodicePratica = new GpsLabel();
  GpsLabel lblDataVendita = new GpsLabel();
  GpsLabel lblDescrizionePrartica = new GpsLabel();
  GpsLabel lblTipoServizio = new GpsLabel();
  GpsLabel lblSerieBiglietto = new GpsLabel();
  GpsLabel lblNumeroBiglietto = new GpsLabel();
  GpsLabel lblNumeroMovimento = new GpsLabel();
  GpsLabel lblCausaleContabile = new GpsLabel();
  GpsLabel lblDescrMovimento = new GpsLabel();
  GpsLabel lblDataRegistrazione = new GpsLabel();
  GpsText stxFornitore = new GpsText();
  ComboData cmbFornitore = new ComboData();
  GpsText stxImportoPagato = new GpsText();
  GpsText stxSpeseBancarie = new GpsText();
  GpsDate sdaDataPagamento = new GpsDate();
  GpsText stxModalitaPagamento = new GpsText();
  GpsText stxOperatore = new GpsText();
  GpsText stxNotePagamento = new GpsText();
  GpsText stxCodicePratica = new GpsText();
  GpsDate sdaDataVendita = new GpsDate();
  GpsText stxDescrizionePrartica = new GpsText();
  GpsText stxTipoServizio = new GpsText();
  GpsText stxSerieBiglietto = new GpsText();
  GpsText stxNumeroBiglietto = new GpsText();
  GpsText stxNumeroMovimento = new GpsText();
  GpsText stxCausaleContabile = new GpsText();
  GpsText stxDescrMovimento = new GpsText();
  GpsDate sdaDataRegistrazione = new GpsDate();
  OtsButton btnUscita = new OtsButton();
  OtsButton btnMostraMovimento = new OtsButton();


  /**
   * Component fields are already initialized when boStoricoPagamentiDettaglio receives this panel,
   * but they are not yet placed. A failure in jbInit skips InitializeComponentsTerminated and is
   * passed to InitializeComponentsException without being rethrown.
   */
  public fStoricoPagamentiDettaglio(fMain mainActivity)
  {
    super(mainActivity);
    boLogic = new boStoricoPagamentiDettaglio(this);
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
   * The title line count is set before the title text. Each caption is fetched by its own numeric
   * resource index, and several indices are shared with fStoricoPagamenti, such as 2, 7 and 33.
   */
  public void applyResources()
  {
    titleBar.setRigheTitolo(2);
    titleBar.setTitolo(boLogic.getResource(18));
    lblFornitore.setText(boLogic.getResource(2));
    lblSpeseBancarie.setText(boLogic.getResource(13));
    lblDataPagamento.setText(boLogic.getResource(14));
    lblModalitaPagamento.setText(boLogic.getResource(15));
    lblOperatore.setText(boLogic.getResource(16));
    lblNotePagamento.setText(boLogic.getResource(34));
    lblNumeroMovimento.setText(boLogic.getResource(26));
    lblCausaleContabile.setText(boLogic.getResource(27));
    lblDescrMovimento.setText(boLogic.getResource(28));
    lblDataRegistrazione.setText(boLogic.getResource(29));
    btnUscita.setText(boLogic.getResource(7));
    btnMostraMovimento.setText(boLogic.getResource(33));
  }

  private void jbInit() throws Exception
  {
    // The null layout means every component below is placed by explicit bounds, and no bounds are
    // set for the panel itself here.
    this.setLayout(null);

    lblFornitore.setBounds(new Rectangle(20, 60, 100, 20));
    this.add(lblFornitore, null);

    // Fields are set non-editable as they are placed, so the user can read the values but cannot
    // type into them. The text field spans 125-185 and the combo 190-770 on the y 60 row.
    stxFornitore.setBounds(new Rectangle(125, 60, 60, 20));
    stxFornitore.setEditable(false);
    this.add(stxFornitore, null);

    cmbFornitore.setBounds(new Rectangle(190, 60, 580, 20));
    this.add(cmbFornitore, null);

    lblDataPagamento.setBounds(new Rectangle(20, 100, 100, 20));
    this.add(lblDataPagamento, null);

    // The first block places labels at x 20 and values at x 125 on rows y 100, 140 and 180. On the
    // y 100 row, the payment-method field runs from 550 to 770. The notes field is widened to 645
    // so it also ends at 770.
    sdaDataPagamento.setBounds(new Rectangle(125, 100, 100, 20));
    sdaDataPagamento.setEditable(false);
    this.add(sdaDataPagamento, null);

    lblModalitaPagamento.setBounds(new Rectangle(420, 100, 120, 20));
    this.add(lblModalitaPagamento, null);

    stxModalitaPagamento.setBounds(new Rectangle(550, 100, 220, 20));
    stxModalitaPagamento.setEditable(false);
    this.add(stxModalitaPagamento, null);

    lblOperatore.setBounds(new Rectangle(20, 140, 120, 20));
    this.add(lblOperatore, null);

    lblNotePagamento.setBounds(new Rectangle(20, 180, 120, 20));
    this.add(lblNotePagamento, null);

    stxOperatore.setBounds(new Rectangle(125, 140, 300, 20));
    stxOperatore.setEditable(false);
    this.add(stxOperatore, null);

    stxNotePagamento.setBounds(new Rectangle(125, 180, 645, 20));
    stxNotePagamento.setEditable(false);
    this.add(stxNotePagamento, null);

    lblNumeroMovimento.setBounds(new Rectangle(20, 240, 120, 20));
    this.add(lblNumeroMovimento, null);

    // The second block moves values to x 200 on rows y 240, 270, 300 and 330, 30 pixels apart, so
    // that the wider labels (up to 200 pixels) fit in front of them.
    stxNumeroMovimento.setBounds(new Rectangle(200, 240, 100, 20));
    stxNumeroMovimento.setEditable(false);
    this.add(stxNumeroMovimento, null);

    lblCausaleContabile.setBounds(new Rectangle(20, 270, 160, 20));
    this.add(lblCausaleContabile, null);

    stxCausaleContabile.setBounds(new Rectangle(200, 270, 150, 20));
    stxCausaleContabile.setEditable(false);
    this.add(stxCausaleContabile, null);

    lblDescrMovimento.setBounds(new Rectangle(20, 300, 200, 20));
    this.add(lblDescrMovimento, null);

    stxDescrMovimento.setBounds(new Rectangle(200, 300, 220, 20));
    stxDescrMovimento.setEditable(false);
    this.add(stxDescrMovimento, null);

    lblDataRegistrazione.setBounds(new Rectangle(20, 330, 200, 20));
    this.add(lblDataRegistrazione, null);

    sdaDataRegistrazione.setBounds(new Rectangle(200, 330, 100, 20));
    sdaDataRegistrazione.setEditable(false);
    this.add(sdaDataRegistrazione, null);

    // TableData is positioned with its own SetBounds method. The panel then adds the table's sp
    // member, not the table object, so that member is the component that appears at 20, 220, 750
    // by 300.
    grdDettaglioPagamenti.SetBounds(new Rectangle(20, 220, 750, 300));
    this.add(grdDettaglioPagamenti.sp, null);

    // The two buttons share the y 550 row: btnUscita at 345-495 and btnMostraMovimento at 620-770,
    // right-aligned with the fields above.
    btnMostraMovimento.setBounds(new Rectangle(620, 550, 150, 20));
    this.add(btnMostraMovimento, null);

    btnUscita.setBounds(new Rectangle(345, 550, 150, 20));
    this.add(btnUscita, null);

    //Title Bar
    this.add(titleBar, null);
  }

  /**
   * Activation is forwarded to the eng member of boLogic.
   */
  public void Activate()
  {
    ((boStoricoPagamentiDettaglio)boLogic).eng.Activate();
  }
}
