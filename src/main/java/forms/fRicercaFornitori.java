/*
 * Builds a search form of labeled text filters, a result grid, a search button with a status label
 * and a row of action buttons, all at fixed pixel positions, with behaviour delegated to a
 * boRicercaFornitori object. The constructor creates that object, runs jbInit for layout, then
 * calls InitializeComponentsTerminated, or passes a layout exception to
 * InitializeComponentsException. applyResources fills captions from numeric resource indexes, and
 * Activate hands activation to the logic object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fRicercaFornitori extends GpsPanel {

	private static final long serialVersionUID = -5150247145845793196L;

	/**
	 * Set in the constructor before jbInit, so the catch block there can always report to it.
	 */
	public boRicercaFornitori boLogic;

	GpsHeader titleBar = new GpsHeader();

	GpsPanel pnlRicercaFornitore = new GpsPanel();

	public GpsLabel lblFornitore = new GpsLabel();

	public GpsText stxFornitori = new GpsText();

	public GpsLabel lblPartitaIva = new GpsLabel();

	public GpsText stxPartitaIva = new GpsText();

	public GpsLabel lblCodiceFiscale = new GpsLabel();

	public GpsText stxCodiceFiscale = new GpsText();

	public GpsLabel lblCitta = new GpsLabel();

	public GpsText stxCitta = new GpsText();

	public GpsLabel lblCap = new GpsLabel();

	public GpsText stxCap = new GpsText();

	public GpsLabel lblProvincia = new GpsLabel();

	public GpsText stxProvincia = new GpsText();

	public GpsLabel lblEMail = new GpsLabel();

	public GpsText stxEMail = new GpsText();

	/**
	 * Unlike fRicercaClienti, this form has telephone and ForCodice fields and no division combos.
	 */
	public GpsLabel lblTelefono = new GpsLabel();

	public GpsText stxTelefono = new GpsText();

	public GpsLabel lblForCodice = new GpsLabel();

	public GpsText stxForCodice = new GpsText();

	public GpsLabel lblInfoStato = new GpsLabel();

	/**
	 * Sized through TableData's SetBounds; jbInit adds its sp member to the panel rather than the
	 * TableData object.
	 */
	public TableData grdRicercaFornitore = new TableData();

	public OtsButton btnUscita = new OtsButton();

	public OtsButton btnCerca = new OtsButton();

	public OtsButton btnDettaglio = new OtsButton();

	public OtsButton btnNuovo = new OtsButton();

	public OtsButton btnReport = new OtsButton();

	public OtsButton btnElimina = new OtsButton();

	/**
	 * Same order as fRicercaClienti: super(parent), the logic object, jbInit, then
	 * InitializeComponentsTerminated only after layout succeeds. A layout exception goes to
	 * InitializeComponentsException and its stack trace is printed.
	 */
	public fRicercaFornitori(fMain parent) {
		super(parent);

		boLogic = new boRicercaFornitori(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
			e.printStackTrace();
		}

	}

	/**
	 * Fills the header title first, then every label and button caption, from getResource by
	 * index; lblInfoStato gets a single space instead. Index 2 here labels the code field, while
	 * in fRicercaClienti it labels the detail button, so indexes only make sense for this form's
	 * own logic object.
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		lblFornitore.setText(boLogic.getResource(61));
		lblPartitaIva.setText(boLogic.getResource(75));
		lblCodiceFiscale.setText(boLogic.getResource(74));
		lblCitta.setText(boLogic.getResource(78));
		lblCap.setText(boLogic.getResource(77));
		lblForCodice.setText(boLogic.getResource(2));
		lblProvincia.setText(boLogic.getResource(79));
		lblEMail.setText(boLogic.getResource(63));
		lblTelefono.setText(boLogic.getResource(81));
		lblInfoStato.setText(" ");
		btnUscita.setText(boLogic.getResource(91));
		btnCerca.setText(boLogic.getResource(24));
		btnDettaglio.setText(boLogic.getResource(0));
		btnNuovo.setText(boLogic.getResource(40));
		btnReport.setText(boLogic.getResource(13));
		btnElimina.setText(boLogic.getResource(172));

	}

	/**
	 * Filter rows sit at y = 50, 90, 130 and 170, forty pixels apart. The search button and status
	 * label are at 210, the grid runs from 240 to 515, and the action buttons are at 540.
	 */
	private void jbInit() throws Exception {
		lblFornitore.setBounds(new Rectangle(20, 50, 100, 20));
		pnlRicercaFornitore.add(lblFornitore, null);
		stxFornitori.setBounds(new Rectangle(120, 50, 650, 20));
		pnlRicercaFornitore.add(stxFornitori, null);
		lblForCodice.setBounds(new Rectangle(20, 90, 100, 20));
		pnlRicercaFornitore.add(lblForCodice, null);
		stxForCodice.setBounds(new Rectangle(120, 90, 120, 20));
		pnlRicercaFornitore.add(stxForCodice, null);
		lblCodiceFiscale.setBounds(new Rectangle(280, 90, 100, 20));
		pnlRicercaFornitore.add(lblCodiceFiscale, null);
		stxCodiceFiscale.setBounds(new Rectangle(405, 90, 160, 20));
		pnlRicercaFornitore.add(stxCodiceFiscale, null);
		lblPartitaIva.setBounds(new Rectangle(580, 90, 100, 20));
		pnlRicercaFornitore.add(lblPartitaIva, null);
		stxPartitaIva.setBounds(new Rectangle(650, 90, 120, 20));
		pnlRicercaFornitore.add(stxPartitaIva, null);
		lblCap.setBounds(new Rectangle(20, 130, 100, 20));
		pnlRicercaFornitore.add(lblCap, null);
		stxCap.setBounds(new Rectangle(120, 130, 100, 20));
		pnlRicercaFornitore.add(stxCap, null);
		lblCitta.setBounds(new Rectangle(240, 130, 100, 20));
		pnlRicercaFornitore.add(lblCitta, null);
		stxCitta.setBounds(new Rectangle(280, 130, 285, 20));
		pnlRicercaFornitore.add(stxCitta, null);
		lblProvincia.setBounds(new Rectangle(600, 130, 100, 20));
		pnlRicercaFornitore.add(lblProvincia, null);
		stxProvincia.setBounds(new Rectangle(670, 130, 100, 20));
		pnlRicercaFornitore.add(stxProvincia, null);
		// On the 170 row the telephone field (x 120 to 220) comes before the email field (x 280 to
		// 770) on screen, although email is added first.
		lblEMail.setBounds(new Rectangle(240, 170, 100, 20));
		pnlRicercaFornitore.add(lblEMail, null);
		stxEMail.setBounds(new Rectangle(280, 170, 490, 20));
		pnlRicercaFornitore.add(stxEMail, null);
		lblTelefono.setBounds(new Rectangle(20, 170, 100, 20));
		pnlRicercaFornitore.add(lblTelefono, null);
		stxTelefono.setBounds(new Rectangle(120, 170, 100, 20));
		pnlRicercaFornitore.add(stxTelefono, null);
		btnCerca.setBounds(new Rectangle(315, 210, 150, 20));
		pnlRicercaFornitore.add(btnCerca, null);
		lblInfoStato.setBounds(new Rectangle(490, 210, 150, 20));
		pnlRicercaFornitore.add(lblInfoStato, null);
		grdRicercaFornitore.SetBounds(new Rectangle(20, 240, 750, 275));
		pnlRicercaFornitore.add(grdRicercaFornitore.sp, null);
		// The button row matches fRicercaClienti: btnNuovo at 20–120, btnDettaglio at 170–270,
		// btnUscita at 315–450, btnReport at 490–625 and btnElimina at 670–770.
		btnNuovo.setBounds(new Rectangle(20, 540, 100, 20));
		pnlRicercaFornitore.add(btnNuovo, null);
		btnDettaglio.setBounds(new Rectangle(170, 540, 100, 20));
		pnlRicercaFornitore.add(btnDettaglio, null);
		btnUscita.setBounds(new Rectangle(315, 540, 135, 20));
		pnlRicercaFornitore.add(btnUscita, null);
		btnReport.setBounds(new Rectangle(490, 540, 135, 20));
		pnlRicercaFornitore.add(btnReport, null);

		btnElimina.setBounds(new Rectangle(670, 540, 100, 20));
		pnlRicercaFornitore.add(btnElimina, null);
		// The null layout keeps every bound set above, and the inner panel spans 800 × 600 at the
		// form's origin.
		pnlRicercaFornitore.setLayout(null);
		pnlRicercaFornitore.setBounds(new Rectangle(0, 0, 800, 600));

		// The header is added to the inner panel last. Unlike fRicercaClienti, this form sets its
		// own bounds to 800 × 600 and adds no border.
		this.add(pnlRicercaFornitore, null);
		pnlRicercaFornitore.add(titleBar, null);
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
	}

	/**
	 * Forwards activation to the eng member of the logic object.
	 */
	@Override
	public void Activate() {
		boRicercaFornitori prt = (boRicercaFornitori) boLogic;
		prt.eng.Activate();

	}

}
