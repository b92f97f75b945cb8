/*
 * Lays out a search panel with three text filters, a result grid and confirm and cancel buttons in
 * one hidden container, and attaches a boSendDocument as its logic. Construction runs layout, the
 * initialization hook, Activate, the displayable step and then listener registration, and any
 * failure is handed to the logic. Afterwards, each hierarchy change re-activates the logic only
 * while the owning dialog is showing.
 */
package forms;

import controls.GpsText;

import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import table.OtsCacheTable;

public class fSendDocument extends fSearch {

  private static final long serialVersionUID = 3439672800661856698L;

  fSearchDialog dialog;

  JLabel lblConto = new JLabel();
  JLabel lblCodice = new JLabel();
  JLabel lblDescrizione = new JLabel();

  GpsText stxConto = new GpsText();
  GpsText stxCodice = new GpsText();
  GpsText stxDescrizione = new GpsText();
  OtsCacheTable grdSearch = new OtsCacheTable();
  JScrollPane scrlgrdSearch;
  JButton btnConferma = new JButton();
  JButton btnAnnulla = new JButton();

  JPanel container = new JPanel();

  public fSendDocument(fMain parent, fSearchDialog dialog) {
    super(parent, "/imgs/login.jpg");
    setIsBbgImageLoopable(false);

    // hierarchyChanged reads this on every event, so a null dialog would fail there.
    this.dialog = dialog;
    boLogic = new boSendDocument(this);

    try {
      jbInit();
      boLogic.InitializeComponentsTerminated();
      Activate();

      super.addNotify();
      addHierarchyListener(this);
    } catch (Exception e) {
      boLogic.InitializeComponentsException(e);
    }
  }

  @Override
  public void applyResources() {
    // Indices 5, 16 and 11 caption the filter labels. Indices 3 and 4 caption the buttons, as in
    // fSearchPianoConti.
    lblConto.setText(boLogic.getResource(5));
    lblCodice.setText(boLogic.getResource(16));
    lblDescrizione.setText(boLogic.getResource(11));

    btnConferma.setText(boLogic.getResource(3));
    btnAnnulla.setText(boLogic.getResource(4));
  }

  public void jbInit() throws Exception {
    // Each label sits directly above its field at the same x (10, 110, 210). The description pair
    // is 340 wide, so both rows end at x=550.
    lblConto.setBounds(new Rectangle(10, 10, 100, 20));
    container.add(lblConto, null);
    lblCodice.setBounds(new Rectangle(110, 10, 100, 20));
    container.add(lblCodice, null);
    lblDescrizione.setBounds(new Rectangle(210, 10, 340, 20));
    container.add(lblDescrizione, null);
    stxConto.setBounds(new Rectangle(10, 35, 100, 20));
    container.add(stxConto, null);
    stxCodice.setBounds(new Rectangle(110, 35, 100, 20));
    container.add(stxCodice, null);
    stxDescrizione.setBounds(new Rectangle(210, 35, 340, 20));
    container.add(stxDescrizione, null);
    // Nothing occupies y=60 here. The grid still starts at y=85 and is 560 wide, inside the
    // 580-pixel container.
    scrlgrdSearch = new JScrollPane(grdSearch);
    scrlgrdSearch.setBounds(new Rectangle(10, 85, 560, 240));
    container.add(scrlgrdSearch, null);
    btnConferma.setBounds(new Rectangle(100, 330, 100, 25));
    container.add(btnConferma, null);
    btnAnnulla.setBounds(new Rectangle(300, 330, 100, 25));
    container.add(btnAnnulla, null);
    // The null layout keeps the bounds above. The container starts hidden, so its controls show
    // only once it is made visible.
    container.setLayout(null);
    container.setBounds(new Rectangle(0, 0, 580, 400));
    container.setVisible(false);
    add(container, null);
    setLayout(null);
    setBounds(new Rectangle(0, 0, 580, 400));
  }

  @Override
  public void Activate() {
    ((boSearch) boLogic).eng.Activate();
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    // The check keeps re-activation to moments when the dialog is on screen, however often
    // hierarchy events arrive.
    if (dialog.isShowing()) {
      boLogic.Activate();
    }
  }

}
