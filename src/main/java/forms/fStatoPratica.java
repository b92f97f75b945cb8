/*
 * Builds an 800 by 600 Swing panel with a null layout and hands all behaviour to a boStatoPratica
 * instance. The panel holds three editable tables stacked vertically, a text field and a combo on
 * the top row, and a row of action buttons. The constructor creates that object first, places the
 * components in jbInit, and then reports either success or the thrown exception back to it.
 * Captions are pulled from it by numeric resource index.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

import table.TableEditable;

public class fStatoPratica
  extends GpsPanel
{
  /**
   * Fixed serialization version id, so the stream id does not change when the class is recompiled.
   */
  private static final long serialVersionUID = 4255161950355998515L;
  //business logic
  boStatoPratica boLogic;
  //components
  GpsHeader titleBar = new GpsHeader();
  GpsLabel lblSubTitle = new GpsLabel();
  TableEditable grdVendite = new TableEditable();
  TableEditable grdFatture = new TableEditable();
  TableEditable grdPagamenti = new TableEditable();
  GpsLabel lblFornitore = new GpsLabel();
  GpsText stxFornitore = new GpsText();
  ComboData cmbFornitore = new ComboData();
  GpsLabel lblVendita = new GpsLabel();
  GpsLabel lblFatture = new GpsLabel();
  GpsLabel lblPagamenti = new GpsLabel();
  OtsButton btnUscita = new OtsButton();
  OtsButton btnStampa = new OtsButton();
  OtsButton btnSbloccaPratica = new OtsButton();
  OtsButton btnEliminaDiritti = new OtsButton();
  OtsButton btnGeneraNotaCredito = new OtsButton();


  /**
   * Field initializers have run before the body, so boStatoPratica receives a panel whose
   * components exist but are not yet placed. An exception from jbInit skips
   * InitializeComponentsTerminated and goes to InitializeComponentsException instead; it is not
   * rethrown, so construction still completes.
   */
  public fStatoPratica(fMain mainActivity)
  {
    super(mainActivity);
    boLogic = new boStatoPratica(this);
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

  public void applyResources()
  {
    titleBar.setTitolo(boLogic.getResource(4));
    lblSubTitle.setText("");
    lblFornitore.setText(boLogic.getResource(5));
    lblVendita.setText(boLogic.getResource(8));
    lblFatture.setText(boLogic.getResource(9));
    lblPagamenti.setText(boLogic.getResource(10));
    btnUscita.setText(boLogic.getResource(11));
    btnStampa.setText(boLogic.getResource(12));
    btnSbloccaPratica.setText(boLogic.getResource(14));
    btnEliminaDiritti.setText(boLogic.getResource(15));
    btnGeneraNotaCredito.setText(boLogic.getResource(17));
  }

  private void jbInit() throws Exception
  {
    // With a null layout nothing is sized automatically, so every component below needs explicit
    // bounds or it stays zero-sized.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));

    // The three tables share x 20 and width 750, ending at 770, and are spaced 140 apart (110-220,
    // 250-360, 390-500), each with its caption label 20 pixels above it.
    grdVendite.setBounds(new Rectangle(20, 110, 750, 110),1);
    this.add(grdVendite, null);

    grdFatture.setBounds(new Rectangle(20, 250, 750, 110),1);
    this.add(grdFatture, null);

    grdPagamenti.setBounds(new Rectangle(20, 390, 750, 110),1);
    this.add(grdPagamenti, null);

    lblFornitore.setBounds(new Rectangle(20, 60, 200, 20));
    this.add(lblFornitore, null);



    stxFornitore.setBounds(new Rectangle(100, 60, 80, 20));
    this.add(stxFornitore, null);

    cmbFornitore.setBounds(new Rectangle(190, 60, 580, 20));
    this.add(cmbFornitore, null);

    lblVendita.setBounds(new Rectangle(20, 90, 100, 20));
    this.add(lblVendita, null);

    lblFatture.setBounds(new Rectangle(20, 230, 200, 20));
    this.add(lblFatture, null);

    lblPagamenti.setBounds(new Rectangle(20, 370, 200, 20));
    this.add(lblPagamenti, null);

    btnUscita.setBounds(new Rectangle(350, 550, 100, 20));
    this.add(btnUscita, null);

    // Four buttons sit on the y 510 row just under the last table, each starting 10 pixels after
    // the previous one ends: 20-120, 130-260, 270-450, 460-640.
    btnStampa.setBounds(new Rectangle(20, 510, 100, 20));
    this.add(btnStampa, null);

    btnSbloccaPratica.setBounds(new Rectangle(130, 510, 130, 20));
    this.add(btnSbloccaPratica, null);

    btnEliminaDiritti.setBounds(new Rectangle(270, 510, 180, 20));
    this.add(btnEliminaDiritti, null);

    btnGeneraNotaCredito.setBounds(new Rectangle(460, 510, 180, 20));
    this.add(btnGeneraNotaCredito, null);

    lblSubTitle.setForeground(new Color(65, 111, 159));
    // Right alignment pushes the subtitle text against x 740, the right edge of its 340 to 740
    // box.
    lblSubTitle.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSubTitle.setFont(titleBar.fontBold12);
    lblSubTitle.setForeground(Color.RED);
    lblSubTitle.setBounds(new Rectangle(340, 35, 400, 20));
    this.add(lblSubTitle, null);

    //Title Bar
    this.add(titleBar, null);
  }

  /**
   * Activation is forwarded to the eng member of boLogic.
   */
  public void Activate()
  {
    ((boStatoPratica)boLogic).eng.Activate();
  }
}
