/*
 * Lays out an 800x600 panel for maintaining operators: identity and login fields, password rules,
 * contact data, group, language, theme, client, and per-area permission levels picked with radio
 * buttons on a grid of level columns. Construction follows the same order as the other forms:
 * create boOperatori with this, place controls in jbInit, then signal completion, sending any
 * failure to the logic's exception handler. Captions are filled separately by applyResources from
 * numbered resources. Activate forwards to the engine inside the logic object, and the
 * PERMISSION_LEVEL constants give the numeric level values.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsPassword;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

public class fOperatori extends GpsPanel
{
  private static final long serialVersionUID = 5846699249210512161L;
  /**
   * Levels run 0 to 5 to match the six level columns laid out below; 10 sits outside that run.
   */
  public static final int PERMISSION_LEVEL_0 = 0;
  public static final int PERMISSION_LEVEL_1 = 1;
  public static final int PERMISSION_LEVEL_2 = 2;
  public static final int PERMISSION_LEVEL_3 = 3;
  public static final int PERMISSION_LEVEL_4 = 4;
  public static final int PERMISSION_LEVEL_5 = 5;
  public static final int PERMISSION_LEVEL_10 = 10;
  /**
   * Created before jbInit runs, so it can be handed this while the controls exist but are not yet
   * placed.
   */
  boOperatori boLogic;
  GpsHeader titleBar = new GpsHeader();
  GpsText stxTipo = new GpsText();
  TableData grdUtenti = new TableData();
  GpsLabel lblNome = new GpsLabel();
  GpsLabel lblCognome = new GpsLabel();
  GpsLabel lblEmail = new GpsLabel();
  GpsLabel lblTelefono = new GpsLabel();
  GpsLabel lblPassword = new GpsLabel();
  GpsLabel lblConfermaPassword = new GpsLabel();
  GpsLabel lblFiltroIP = new GpsLabel();
  GpsLabel lblLivello = new GpsLabel();
  GpsLabel lblLivello0 = new GpsLabel();
  GpsLabel lblLivello1 = new GpsLabel();
  GpsLabel lblLivello2 = new GpsLabel();
  GpsLabel lblLivello3 = new GpsLabel();
  GpsLabel lblLivello4 = new GpsLabel();
  GpsLabel lblLivello5 = new GpsLabel();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  GpsText stxDescrizione = new GpsText();
  GpsText stxNome = new GpsText();
  GpsText stxCognome = new GpsText();
  GpsText stxPassword = new GpsText();
  /**
   * Masked entry fields; the second one is for retyping the password.
   */
  OtsPassword spwPassword = new OtsPassword();
  OtsPassword spwConfermaPassword = new OtsPassword();
  GpsText stxEmail = new GpsText();
  GpsText stxTelefono = new GpsText();
  GpsText stxLocalita = new GpsText();
  GpsText stxFiltroIP = new GpsText();
  GpsLabel lblUserName = new GpsLabel();
  GpsText stxUserName = new GpsText();
  GpsLabel lblCoge = new GpsLabel();
  GpsLabel lblAdv = new GpsLabel();
  /**
   * Each row of radio buttons is one area, with one button per level column 0 to 5.
   */
  OtsRadioButton optCogeLivello0 = new OtsRadioButton();
  OtsRadioButton optCogeLivello1 = new OtsRadioButton();
  OtsRadioButton optCogeLivello2 = new OtsRadioButton();
  OtsRadioButton optCogeLivello3 = new OtsRadioButton();
  OtsRadioButton optCogeLivello4 = new OtsRadioButton();
  OtsRadioButton optCogeLivello5 = new OtsRadioButton();
  OtsRadioButton optAdvLivello0 = new OtsRadioButton();
  OtsRadioButton optAdvLivello1 = new OtsRadioButton();
  OtsRadioButton optAdvLivello2 = new OtsRadioButton();
  OtsRadioButton optAdvLivello3 = new OtsRadioButton();
  OtsRadioButton optAdvLivello4 = new OtsRadioButton();
  OtsRadioButton optAdvLivello5 = new OtsRadioButton();
  OtsRadioButton optAutobusLivello0 = new OtsRadioButton();
  OtsRadioButton optAutobusLivello1 = new OtsRadioButton();
  OtsRadioButton optAutobusLivello2 = new OtsRadioButton();
  OtsRadioButton optAutobusLivello3 = new OtsRadioButton();
  OtsRadioButton optAutobusLivello4 = new OtsRadioButton();
  OtsRadioButton optAutobusLivello5 = new OtsRadioButton();
  OtsRadioButton optBarcheLivello0 = new OtsRadioButton();
  OtsRadioButton optBarcheLivello1 = new OtsRadioButton();
  OtsRadioButton optBarcheLivello2 = new OtsRadioButton();
  OtsRadioButton optBarcheLivello3 = new OtsRadioButton();
  OtsRadioButton optBarcheLivello4 = new OtsRadioButton();
  OtsRadioButton optBarcheLivello5 = new OtsRadioButton();
  OtsRadioButton optTourOperatorLivello0 = new OtsRadioButton();
  OtsRadioButton optTourOperatorLivello1 = new OtsRadioButton();
  OtsRadioButton optTourOperatorLivello2 = new OtsRadioButton();
  OtsRadioButton optTourOperatorLivello3 = new OtsRadioButton();
  OtsRadioButton optTourOperatorLivello4 = new OtsRadioButton();
  OtsRadioButton optTourOperatorLivello5 = new OtsRadioButton();
  GpsLabel lblLingua = new GpsLabel();
  /**
   * ComboData instances are placed here, but the options they list are not set in this class.
   */
  ComboData cmbLingua = new ComboData();
  GpsLabel lblSaldoCassa = new GpsLabel();
  GpsNumber snuSaldoCassa = new GpsNumber();
  GpsLabel lblGruppo = new GpsLabel();
  ComboData cmbGruppo = new ComboData();
  GpsLabel lblInterno = new GpsLabel();
  OtsRadioButton optInterno = new OtsRadioButton();
  GpsLabel lblEsterno = new GpsLabel();
  OtsRadioButton optEsterno = new OtsRadioButton();
  GpsLabel lblLocalita = new GpsLabel();
  GpsLabel lblCambioPassword = new GpsLabel();
  OtsCheckBox chkCambioPassword = new OtsCheckBox();
  GpsNumber snuGiorniCambioPassword = new GpsNumber();
  /**
   * Declared with the other controls but not placed by jbInit.
   */
  GpsNumber snuOpeFlagLevel = new GpsNumber();
  GpsLabel lblSerialHD = new GpsLabel();
  GpsText stxSerialHD = new GpsText();
  GpsLabel lblCliente = new GpsLabel();
  ComboData cmbCliente = new ComboData();
  GpsLabel lblTema = new GpsLabel();
  ComboData cmbTema = new ComboData();
  /**
   * These three are hidden in jbInit and never added to the panel, so they take no part in the
   * layout.
   */
  GpsDate sdaDataUltimoCambioPwd = new GpsDate();
  GpsText stxOpeSessId = new GpsText();
  GpsDate sdaOpeUltimoAccesso = new GpsDate();

  /**
   * Instance fields are initialised after super(parent) returns, so all controls exist when
   * boOperatori is built. If jbInit throws, InitializeComponentsTerminated is skipped and the
   * exception goes to InitializeComponentsException.
   */
  public fOperatori(fMain parent)
  {
    super(parent);
    boLogic = new boOperatori(this);
  try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
    }
    catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  /**
   * Resource numbers are not in control order. For example, lblLivello0 takes 58 while lblLivello1
   * to lblLivello5 take 7 to 11, and the title takes 57. Changing a number changes which text
   * appears on that control.
   */
  public void applyResources()
  {
    lblNome.setText(boLogic.getResource(3));
    lblCognome.setText(boLogic.getResource(25));
    lblTelefono.setText(boLogic.getResource(26));
    lblEmail.setText(boLogic.getResource(32));
    lblPassword.setText(boLogic.getResource(4));
    lblFiltroIP.setText(boLogic.getResource(5));
    lblLivello.setText(boLogic.getResource(6));
    lblLivello0.setText(boLogic.getResource(58));
    lblLivello1.setText(boLogic.getResource(7));
    lblLivello2.setText(boLogic.getResource(8));
    lblLivello3.setText(boLogic.getResource(9));
    lblLivello4.setText(boLogic.getResource(10));
    lblLivello5.setText(boLogic.getResource(11));
    btnAnnulla.setText(boLogic.getResource(12));
    btnSalva.setText(boLogic.getResource(13));
    btnNuovo.setText(boLogic.getResource(14));
    btnElimina.setText(boLogic.getResource(15));
    btnUscita.setText(boLogic.getResource(16));
    lblUserName.setText(boLogic.getResource(20));
    lblLingua.setText(boLogic.getResource(52));
    lblCoge.setText(boLogic.getResource(27));
    lblAdv.setText(boLogic.getResource(28));
    lblSaldoCassa.setText(boLogic.getResource(54));
    lblGruppo.setText(boLogic.getResource(1));
    lblInterno.setText(boLogic.getResource(18));
    lblEsterno.setText(boLogic.getResource(19));
    lblLocalita.setText(boLogic.getResource(59));
    lblConfermaPassword.setText(boLogic.getResource(22));
    lblCambioPassword.setText(boLogic.getResource(21));
    lblSerialHD.setText(boLogic.getResource(60));
    lblCliente.setText(boLogic.getResource(61));
    lblTema.setText(boLogic.getResource(24));
    titleBar.setTitolo(boLogic.getResource(57));
  }

  private void jbInit() throws Exception
  {
    // With a null layout every bounds value below is absolute and nothing reflows when the panel
    // size changes.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    // The upper block is two columns. Labels sit at x=20 with fields at x=100 and 300 wide, and
    // labels at x=440 with fields at x=530 and 240 wide. Rows are 25 px apart, starting at y=50.
    lblNome.setBounds(new Rectangle(20, 50, 150, 20));
    this.add(lblNome, null);
    stxNome.setBounds(new Rectangle(100, 50, 300, 20));
    this.add(stxNome, null);
    lblTema.setBounds(new Rectangle(440, 50, 100, 20));
    this.add(lblTema, null);
    cmbTema.setBounds(new Rectangle(530, 50, 240, 20));
    this.add(cmbTema, null);
    lblCognome.setBounds(new Rectangle(20, 75, 150, 20));
    this.add(lblCognome, null);
    stxCognome.setBounds(new Rectangle(100, 75, 300, 20));
    this.add(stxCognome, null);
    lblCliente.setBounds(new Rectangle(440, 75, 100, 20));
    this.add(lblCliente, null);
    cmbCliente.setBounds(new Rectangle(530, 75, 240, 20));
    this.add(cmbCliente, null);

    // At y=100 this row pairs the user name with the group combo.
    lblUserName.setBounds(new Rectangle(20, 100, 100, 20));
    this.add(lblUserName, null);
    stxUserName.setBounds(new Rectangle(100, 100, 300, 20));
    this.add(stxUserName, null);
    lblGruppo.setBounds(new Rectangle(440, 100, 100, 20));
    this.add(lblGruppo, null);
    cmbGruppo.setBounds(new Rectangle(530, 100, 240, 20));
    this.add(cmbGruppo, null);

    // Password and confirmation share one row, so the confirmation field is 240 wide against 300
    // for the first.
    lblPassword.setBounds(new Rectangle(20, 125, 100, 20));
    this.add(lblPassword, null);
    spwPassword.setBounds(new Rectangle(100, 125, 300, 20));
    this.add(spwPassword, null);
    lblConfermaPassword.setBounds(new Rectangle(440, 125, 100, 20));
    this.add(lblConfermaPassword, null);
    spwConfermaPassword.setBounds(new Rectangle(530, 125, 240, 20));
    this.add(spwConfermaPassword, null);

    lblEmail.setBounds(new Rectangle(20, 150, 100, 20));
    this.add(lblEmail, null);
    stxEmail.setBounds(new Rectangle(100, 150, 300, 20));
    this.add(stxEmail, null);
    lblTelefono.setBounds(new Rectangle(440, 150, 100, 20));
    this.add(lblTelefono, null);
    stxTelefono.setBounds(new Rectangle(530, 150, 240, 20));
    this.add(stxTelefono, null);

    // The checkbox at x=95 sits left of its caption at x=120. The days field at x=255 to 295 falls
    // inside the caption's 220 px width, from 120 to 340, so the caption text must stay short
    // enough not to run under it.
    lblCambioPassword.setBounds(new Rectangle(120, 175, 220, 20));
    this.add(lblCambioPassword, null);
    chkCambioPassword.setBounds(new Rectangle(95, 175, 20, 20));
    this.add(chkCambioPassword, null);
    snuGiorniCambioPassword.setBounds(new Rectangle(255, 175, 40, 20));
    this.add(snuGiorniCambioPassword, null);

    // Each radio button box starts 25 px left of its label and is 100 wide: optInterno covers 340
    // to 440 and lblInterno starts at 365. The label was added first, so Swing paints it above the
    // button where they overlap.
    lblInterno.setBounds(new Rectangle(365, 175, 100, 20));
    this.add(lblInterno, null);
    optInterno.setBounds(new Rectangle(340, 175, 100, 21));
    this.add(optInterno, null);
    lblEsterno.setBounds(new Rectangle(430, 175, 100, 20));
    this.add(lblEsterno, null);
    optEsterno.setBounds(new Rectangle(405, 175, 100, 21));
    this.add(optEsterno, null);

    // optEsterno's box reaches x=505, past the start of lblLocalita at 485. The location field is
    // only 90 wide, from 530 to 620.
    lblLocalita.setBounds(new Rectangle(485, 175, 100, 20));
    this.add(lblLocalita, null);
    stxLocalita.setBounds(new Rectangle(530, 175, 90, 20));
    this.add(stxLocalita, null);

    lblFiltroIP.setBounds(new Rectangle(20, 200, 100, 20));
    this.add(lblFiltroIP, null);
    stxFiltroIP.setBounds(new Rectangle(100, 200, 200, 20));
    this.add(stxFiltroIP, null);
    lblLingua.setBounds(new Rectangle(440, 200, 100, 20));
    this.add(lblLingua, null);
    cmbLingua.setBounds(new Rectangle(530, 200, 240, 20));
    this.add(cmbLingua, null);

    // The cash balance field is 100 wide, narrower than the text fields above it.
    lblSaldoCassa.setBounds(new Rectangle(20, 225, 100, 20));
    this.add(lblSaldoCassa, null);
    snuSaldoCassa.setBounds(new Rectangle(100, 225, 100, 20));
    this.add(snuSaldoCassa, null);
    lblSerialHD.setBounds(new Rectangle(440, 225, 100, 20));
    this.add(lblSerialHD, null);
    stxSerialHD.setBounds(new Rectangle(530, 225, 240, 20));
    this.add(stxSerialHD, null);

    // Level captions run at x=160, 270, 380, 490, 610 and 720. The steps are 110 px except 120
    // between levels 3 and 4.
    lblLivello.setBounds(new Rectangle(20, 255, 155, 20));
    this.add(lblLivello, null);
    lblLivello0.setBounds(new Rectangle(160, 255, 90, 20));
    this.add(lblLivello0, null);
    lblLivello1.setBounds(new Rectangle(270, 255, 90, 20));
    this.add(lblLivello1, null);
    lblLivello2.setBounds(new Rectangle(380, 255, 90, 20));
    this.add(lblLivello2, null);
    lblLivello3.setBounds(new Rectangle(490, 255, 90, 20));
    this.add(lblLivello3, null);
    lblLivello4.setBounds(new Rectangle(610, 255, 90, 20));
    this.add(lblLivello4, null);
    lblLivello5.setBounds(new Rectangle(720, 255, 90, 20));
    this.add(lblLivello5, null);

    // Each button is 25 px right of its level caption. Level 0, for example, has its caption at
    // 160 and its button at 185. Keep the two rows of x values in step if a column moves.
    lblCoge.setBounds(new Rectangle(20, 280, 100, 20));
    this.add(lblCoge, null);
    // Buttons start at y=275, 5 px above the row label at 280, so the 25 px box lines up with the
    // 20 px label.
    optCogeLivello0.setBounds(new Rectangle(185, 275, 25, 25));
    this.add(optCogeLivello0, null);
    optCogeLivello1.setBounds(new Rectangle(295, 275, 25, 25));
    this.add(optCogeLivello1, null);
    optCogeLivello2.setBounds(new Rectangle(405, 275, 25, 25));
    this.add(optCogeLivello2, null);
    optCogeLivello3.setBounds(new Rectangle(515, 275, 25, 25));
    this.add(optCogeLivello3, null);
    optCogeLivello4.setBounds(new Rectangle(635, 275, 25, 25));
    this.add(optCogeLivello4, null);
    optCogeLivello5.setBounds(new Rectangle(745, 275, 25, 25));
    this.add(optCogeLivello5, null);

    // The second row repeats the first row's x positions, 20 px lower.
    lblAdv.setBounds(new Rectangle(20, 300, 100, 20));
    this.add(lblAdv, null);
    optAdvLivello0.setBounds(new Rectangle(185, 295, 25, 25));
    this.add(optAdvLivello0, null);
    optAdvLivello1.setBounds(new Rectangle(295, 295, 25, 25));
    this.add(optAdvLivello1, null);
    optAdvLivello2.setBounds(new Rectangle(405, 295, 25, 25));
    this.add(optAdvLivello2, null);
    optAdvLivello3.setBounds(new Rectangle(515, 295, 25, 25));
    this.add(optAdvLivello3, null);
    optAdvLivello4.setBounds(new Rectangle(635, 295, 25, 25));
    this.add(optAdvLivello4, null);
    optAdvLivello5.setBounds(new Rectangle(745, 295, 25, 25));
    this.add(optAdvLivello5, null);

    // The action row sits above the grid. Cancel, save and new are spread left, centre and right
    // across the 750 px grid width.
    btnAnnulla.setBounds(new Rectangle(20, 360, 100, 20));
    this.add(btnAnnulla, null);
    btnSalva.setBounds(new Rectangle(345, 360, 100, 20));
    this.add(btnSalva, null);
    btnNuovo.setBounds(new Rectangle(670, 360, 100, 20));
    this.add(btnNuovo, null);
    // The grid is placed through its sp scroll pane, which is the component actually added.
    grdUtenti.SetBounds(new Rectangle(20, 385, 750, 160));
    this.add(grdUtenti.sp, null);
    // Exit and delete sit below the grid, which ends at y=545.
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
    this.add(btnElimina, null);
    // Hiding these keeps them out of view.
    stxOpeSessId.setVisible(false);
    sdaDataUltimoCambioPwd.setVisible(false);
    sdaOpeUltimoAccesso.setVisible(false);

    // The level heading borrows the title bar's bold font and blue colour fields, so it depends on
    // titleBar already being constructed. It is, because titleBar is a field initialised before
    // the constructor body.
    lblLivello.setFont(titleBar.fontBold12);
    lblLivello.setForeground(titleBar.colorTitleBLUE);
    // Added last, so it is painted beneath earlier controls wherever they overlap.
    this.add(titleBar, null);
  }

  /**
   * Forwards to the engine held by the logic object; this panel does no activation work itself.
   */
  public void Activate()
  {
    ((boOperatori)boLogic).eng.Activate();
  }

}
