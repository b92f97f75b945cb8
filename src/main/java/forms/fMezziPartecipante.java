/*
 * Lays out the panel that assigns participants to vehicle seats, using absolute positions under a
 * practice header and a title bar. The constructor creates boMezziPartecipante with this panel
 * before jbInit places the controls. It then reports either completion or the caught exception
 * back to that logic object. applyResources fills the header labels, field labels, title and
 * buttons from boLogic's resources, and Activate forwards to the logic's engine.
 */
package forms;

import combo.ComboData;

import controls.GpsNumber;
import controls.GpsPanel;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;

/**
 * Panel that gives the participants of a service a seat on one of the vehicles of the group
 * practice, under a header showing the practice; laid out like fMezziSuPratica.
 */
public class fMezziPartecipante extends GpsPanel {

	private static final long serialVersionUID = 6127735010921934311L;

	public boMezziPartecipante boLogic;

	/**
	 * The title bar and the practice header are added after all the other controls in jbInit.
	 */
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Built from the user and branch held by fmain when the field is initialised.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

	JLabel lblMezzo = new JLabel();
	ComboData cmbMezzo = new ComboData();

	JLabel lblTotMezzi = new JLabel();
	GpsNumber snuTotMezzi = new GpsNumber();
	JLabel lblPostiMezzo = new JLabel();
	GpsNumber snuPostiMezzo = new GpsNumber();

	JLabel lblNumeroPosto = new JLabel();
	GpsNumber snuMezzo = new GpsNumber();
	GpsNumber snuPosto = new GpsNumber();

	JLabel lblPartecipante = new JLabel();
	ComboData cmbPartecipante = new ComboData();

	JButton btnAbbina = new JButton();

	TableData grdPartecipanti = new TableData();

	JButton btnElimina = new JButton();
	JButton btnUscita = new JButton();

	/**
	 * Any exception from jbInit or InitializeComponentsTerminated is handed to
	 * InitializeComponentsException instead of leaving the constructor.
	 * InitializeComponentsTerminated runs only if the layout completed.
	 */
	public fMezziPartecipante(fMain mainForm) {
		super(mainForm);
		boLogic = new boMezziPartecipante(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}
	}

	/**
	 * The practice header takes texts 48 to 52, 79 and 80 of this form, and the title is text 85.
	 */
	public void applyResources() {
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(48));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(49));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(50));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(51));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(52));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(79));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(80));

		titleBar.setTitolo(boLogic.getResource(85));
		lblMezzo.setText(boLogic.getResource(2));
		lblTotMezzi.setText(boLogic.getResource(14));
		lblPostiMezzo.setText(boLogic.getResource(3));
		lblNumeroPosto.setText(boLogic.getResource(15));
		lblPartecipante.setText(boLogic.getResource(4));

		btnAbbina.setText(boLogic.getResource(7));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(9));
	}

	private void jbInit() throws Exception {
		// With the null layout, each component is placed only by the bounds set below, inside a
		// 650 by 600 panel.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 650, 600));

		this.lblMezzo.setBounds(new Rectangle(10, 150, 100, 20));
		this.add(lblMezzo, null);
		this.cmbMezzo.setBounds(new Rectangle(110, 150, 425, 20));
		this.add(cmbMezzo, null);

		this.lblTotMezzi.setBounds(new Rectangle(10, 175, 100, 20));
		this.add(lblTotMezzi, null);
		this.snuTotMezzi.setBounds(new Rectangle(110, 175, 40, 20));
		this.add(snuTotMezzi, null);
		this.lblPostiMezzo.setBounds(new Rectangle(270, 175, 80, 20));
		this.add(lblPostiMezzo, null);
		this.snuPostiMezzo.setBounds(new Rectangle(350, 175, 40, 20));
		this.add(snuPostiMezzo, null);

		// Vehicle and seat are shown as a pair separated by a slash label, e.g. vehicle 2 / seat 14.
		this.lblNumeroPosto.setBounds(new Rectangle(10, 200, 100, 20));
		this.add(lblNumeroPosto, null);
		this.snuMezzo.setBounds(new Rectangle(110, 200, 30, 20));
		this.add(snuMezzo, null);
		// The slash is a local label with fixed text, so applyResources cannot reach or relabel
		// it.
		JLabel lblbarra = new JLabel(" / ");
		lblbarra.setBounds(new Rectangle(140, 200, 20, 20));
		this.add(lblbarra, null);
		this.snuPosto.setBounds(new Rectangle(160, 200, 30, 20));
		this.add(snuPosto, null);

		this.lblPartecipante.setBounds(new Rectangle(10, 225, 100, 20));
		this.add(lblPartecipante, null);
		this.cmbPartecipante.setBounds(new Rectangle(110, 225, 425, 20));
		this.add(cmbPartecipante, null);

		// Starting at x 275 with width 100 centres the button at 325, half of the panel's 650
		// width; btnUscita below uses the same x.
		this.btnAbbina.setBounds(new Rectangle(275, 250, 100, 20));
		this.add(btnAbbina, null);

		// TableData is sized through its own SetBounds and then its scroll pane sp is added.
		this.grdPartecipanti.SetBounds(new Rectangle(10, 280, 630, 180));
		this.add(grdPartecipanti.sp, null);

		// The right edge at 540 + 100 = 640 lines up with the grid's right edge at 10 + 630.
		this.btnElimina.setBounds(new Rectangle(540, 465, 100, 20));
		this.add(btnElimina, null);
		this.btnUscita.setBounds(new Rectangle(275, 500, 100, 20));
		this.add(btnUscita, null);

		// No bounds are set here for these two components.
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);
	}

	/**
	 * Activation is left to the engine that boLogic holds in its eng field.
	 */
	public void Activate() {
		boLogic.eng.Activate();
	}
}
