/*
 * Lays out a search panel with two text filters, three check boxes, a result grid and confirm and
 * cancel buttons, all inside one container, and hands its behaviour to a boSearchPianoConti built
 * in the constructor. The constructor runs the layout, then the logic's initialization hook, then
 * Activate, and registers this panel as its own hierarchy listener only at the end. After that,
 * each hierarchy change re-activates the logic, but only while the owning dialog is showing.
 * Captions come from the logic's numbered resources.
 */
package forms;

import controls.GpsText;
import controls.OtsCheckBox;

import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import table.OtsCacheTable;

/**
 * La finestra di ricerca del piano dei conti
 */
public class fSearchPianoConti extends fSearch {

  private static final long serialVersionUID = 4305056409048381259L;

  fSearchDialog dialog;

  JLabel lblCodice = new JLabel();
  JLabel lblDescrizione = new JLabel();
  JLabel lblClienti = new JLabel();
  JLabel lblFornitori = new JLabel();
  JLabel lblStandard = new JLabel();

  GpsText stxCodice = new GpsText();
  GpsText stxDescrizione = new GpsText();
  OtsCheckBox chkClienti = new OtsCheckBox();
  OtsCheckBox chkFornitori = new OtsCheckBox();
  OtsCheckBox chkStandard = new OtsCheckBox();

  OtsCacheTable grdSearch = new OtsCacheTable();
  JScrollPane scrlgrdSearch;

  JButton btnConferma = new JButton();
  JButton btnAnnulla = new JButton();

  JPanel container = new JPanel();

  public fSearchPianoConti(fMain parent, fSearchDialog dialog) {
    super(parent, "/imgs/login.jpg");
    setIsBbgImageLoopable(false);

    // The dialog is stored before anything else runs. hierarchyChanged dereferences it on every
    // event, so it must not be null.
    this.dialog = dialog;
    boLogic = new boSearchPianoConti(this);

    // Any exception from these steps goes to InitializeComponentsException. The listener is
    // registered last, so a failure earlier leaves the panel without hierarchy notifications.
    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
      Activate();

      // The inherited addNotify is called directly, which makes the panel displayable. This
      // happens after Activate, so activation runs on a panel that is not yet displayable.
      super.addNotify();
      addHierarchyListener(this);
    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  @Override
  public void applyResources() {
    // Indices 1, 2 and 7 to 9 caption the labels. Indices 3 and 4 caption the buttons, the same
    // indices fSendDocument uses for its buttons.
    lblCodice.setText(boLogic.getResource(1));
    lblDescrizione.setText(boLogic.getResource(2));
    lblClienti.setText(boLogic.getResource(7));
    lblFornitori.setText(boLogic.getResource(8));
    lblStandard.setText(boLogic.getResource(9));

    btnConferma.setText(boLogic.getResource(3));
    btnAnnulla.setText(boLogic.getResource(4));
  }

  public void jbInit() throws Exception {
    // Labels sit on row y=10 and text fields on y=35. On y=60 each 20-pixel check box has its
    // caption 25 pixels to its right (10/35, 125/150, 240/265).
    lblCodice.setBounds(new Rectangle(10, 10, 85, 20));
    container.add(lblCodice, null);
    lblDescrizione.setBounds(new Rectangle(110, 10, 85, 20));
    container.add(lblDescrizione, null);
    stxCodice.setBounds(new Rectangle(10, 35, 105, 20));
    container.add(stxCodice, null);
    stxDescrizione.setBounds(new Rectangle(115, 35, 330, 20));
    container.add(stxDescrizione, null);
    chkClienti.setBounds(new Rectangle(10, 60, 20, 20));
    container.add(chkClienti, null);
    lblClienti.setBounds(new Rectangle(35, 60, 85, 20));
    container.add(lblClienti, null);
    chkFornitori.setBounds(new Rectangle(125, 60, 20, 20));
    container.add(chkFornitori, null);
    lblFornitori.setBounds(new Rectangle(150, 60, 85, 20));
    container.add(lblFornitori, null);
    chkStandard.setBounds(new Rectangle(240, 60, 20, 20));
    container.add(chkStandard, null);
    lblStandard.setBounds(new Rectangle(265, 60, 85, 20));
    container.add(lblStandard, null);
    // The grid gets its own scroll pane and spans y=85 to 325, which leaves the button row at
    // y=330 clear.
    scrlgrdSearch = new JScrollPane(grdSearch);
    scrlgrdSearch.setBounds(new Rectangle(10, 85, 460, 240));
    container.add(scrlgrdSearch, null);
    btnConferma.setBounds(new Rectangle(100, 330, 100, 25));
    container.add(btnConferma, null);
    btnAnnulla.setBounds(new Rectangle(300, 330, 100, 25));
    container.add(btnAnnulla, null);
    // The null layout makes the setBounds calls above stick. The container is added hidden, so
    // none of its controls appear until it is made visible.
    container.setLayout(null);
    container.setBounds(new Rectangle(0, 0, 500, 420));
    container.setVisible(false);
    add(container, null);
    setLayout(null);
    setBounds(new Rectangle(0, 0, 500, 420));
  }

  /**
   * Activates the engine held by the logic, so boLogic must be a boSearch. hierarchyChanged calls
   * the logic's own Activate instead.
   */
  @Override
  public void Activate() {
    ((boSearch) boLogic).eng.Activate();
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    // Hierarchy events fire for several kinds of change, such as a new parent or a new showing
    // state. This check limits re-activation to times when the dialog is on screen.
    if (dialog.isShowing()) {
      boLogic.Activate();
    }
  }

}
