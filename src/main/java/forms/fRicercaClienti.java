/*
 * Builds a search form from labeled text filters, a row of nine combo boxes, a result grid and
 * action buttons, all placed at fixed pixel positions on an inner panel, with behaviour handed to
 * a boRicercaClienti object. The constructor creates that logic object first, lays out the
 * controls in jbInit, and then calls InitializeComponentsTerminated, or passes any layout
 * exception to InitializeComponentsException. Captions are not set during layout: applyResources
 * fills them by numeric index from the logic object. Activate forwards to the logic object's eng
 * member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.border.LineBorder;

import table.TableData;

public class fRicercaClienti extends GpsPanel {

	private static final long serialVersionUID = -7351622616088881166L;

	/**
	 * Created in the constructor before jbInit runs, so the catch block there always has an object
	 * to report to; applyResources and Activate also read through it.
	 */
	public boRicercaClienti boLogic;

	GpsHeader titleBar = new GpsHeader();

	GpsPanel pnlRicercaCliente = new GpsPanel();

	/**
	 * These controls are public, so any code holding this panel can read or fill them directly;
	 * jbInit gives them their positions and applyResources their captions.
	 */
	public GpsLabel lblCliente = new GpsLabel();

	public GpsText stxCliente = new GpsText();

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

	public GpsLabel lblInfoStato = new GpsLabel();

	public GpsLabel lblDivisioneClienti = new GpsLabel();

	/**
	 * Declared out of numeric order (1, 3, 2, 4 ...), but jbInit places them left to right by
	 * number.
	 */
	public ComboData cmbDivisioni1 = new ComboData();

	public ComboData cmbDivisioni3 = new ComboData();

	public ComboData cmbDivisioni2 = new ComboData();

	public ComboData cmbDivisioni4 = new ComboData();

	public ComboData cmbDivisioni5 = new ComboData();

	public ComboData cmbDivisioni6 = new ComboData();

	public ComboData cmbDivisioni7 = new ComboData();

	public ComboData cmbDivisioni8 = new ComboData();

	public ComboData cmbDivisioni9 = new ComboData();

	/**
	 * jbInit sizes this grid through TableData's own SetBounds and then adds its sp member to the
	 * panel, not the TableData object itself.
	 */
	public TableData grdRicercaCliente = new TableData();

	public OtsButton btnCerca = new OtsButton();

	public OtsButton btnNuovo = new OtsButton();

	public OtsButton btnDettaglio = new OtsButton();

	public OtsButton btnUscita = new OtsButton();

	public OtsButton btnReport = new OtsButton();

	public OtsButton btnElimina = new OtsButton();

	/**
	 * super(parent) runs first, then the logic object is built, so it exists before jbInit.
	 * InitializeComponentsTerminated runs only if jbInit finishes without throwing; otherwise
	 * InitializeComponentsException gets the error and its stack trace is printed. An exception
	 * from the boRicercaClienti constructor is outside the try and reaches the caller.
	 */
	public fRicercaClienti(fMain parent) {
		super(parent);
		boLogic = new boRicercaClienti(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
			e.printStackTrace();
		}

	}

	/**
	 * Each caption comes from the logic object's getResource by index, so the indexes must match
	 * what that object serves. The exit button uses 175 here and 91 in fRicercaFornitori, so
	 * indexes cannot be copied between forms. lblInfoStato gets a single space instead of resource
	 * text, and the header title is set last.
	 */
	@Override
	public void applyResources() {
		lblCliente.setText(boLogic.getResource(0));
		lblPartitaIva.setText(boLogic.getResource(86));
		lblCodiceFiscale.setText(boLogic.getResource(85));
		lblCitta.setText(boLogic.getResource(83));
		lblCap.setText(boLogic.getResource(82));
		lblProvincia.setText(boLogic.getResource(84));
		lblEMail.setText(boLogic.getResource(89));
		lblDivisioneClienti.setText(boLogic.getResource(93));
		btnUscita.setText(boLogic.getResource(175));
		btnCerca.setText(boLogic.getResource(28));
		btnDettaglio.setText(boLogic.getResource(2));
		btnNuovo.setText(boLogic.getResource(46));
		btnReport.setText(boLogic.getResource(9));
		btnElimina.setText(boLogic.getResource(163));
		lblInfoStato.setText(" ");
		titleBar.setTitolo(boLogic.getResource(3));

	}

	/**
	 * Rows sit at y = 50, 80, 110, 140, 180 and 210, the grid runs from 240 to 515 (240 + 275),
	 * and the button row is at 540. Right edges line up at x = 770, for example stxCliente 120 +
	 * 650, stxPartitaIva 420 + 350 and btnElimina 670 + 100, inside the 800-pixel-wide panel.
	 */
	private void jbInit() throws Exception {
		lblCliente.setBounds(new Rectangle(20, 50, 100, 20));
		pnlRicercaCliente.add(lblCliente, null);
		stxCliente.setBounds(new Rectangle(120, 50, 650, 20));
		pnlRicercaCliente.add(stxCliente, null);
		lblCodiceFiscale.setBounds(new Rectangle(20, 80, 100, 20));
		pnlRicercaCliente.add(lblCodiceFiscale, null);
		stxCodiceFiscale.setBounds(new Rectangle(120, 80, 205, 20));
		pnlRicercaCliente.add(stxCodiceFiscale, null);
		lblPartitaIva.setBounds(new Rectangle(340, 80, 100, 20));
		pnlRicercaCliente.add(lblPartitaIva, null);
		stxPartitaIva.setBounds(new Rectangle(420, 80, 350, 20));
		pnlRicercaCliente.add(stxPartitaIva, null);
		lblCap.setBounds(new Rectangle(20, 110, 100, 20));
		pnlRicercaCliente.add(lblCap, null);
		stxCap.setBounds(new Rectangle(120, 110, 100, 20));
		pnlRicercaCliente.add(stxCap, null);
		lblCitta.setBounds(new Rectangle(240, 110, 100, 20));
		pnlRicercaCliente.add(lblCitta, null);
		stxCitta.setBounds(new Rectangle(280, 110, 285, 20));
		pnlRicercaCliente.add(stxCitta, null);
		lblProvincia.setBounds(new Rectangle(600, 110, 100, 20));
		pnlRicercaCliente.add(lblProvincia, null);
		stxProvincia.setBounds(new Rectangle(670, 110, 100, 20));
		pnlRicercaCliente.add(stxProvincia, null);
		lblEMail.setBounds(new Rectangle(20, 140, 100, 20));
		pnlRicercaCliente.add(lblEMail, null);
		stxEMail.setBounds(new Rectangle(120, 140, 500, 20));
		pnlRicercaCliente.add(stxEMail, null);
		lblDivisioneClienti.setBounds(new Rectangle(20, 180, 100, 20));
		pnlRicercaCliente.add(lblDivisioneClienti, null);
		// Combo n starts at x = 125 + 60 × (n − 1) and is 50 wide, which leaves 10 pixels between
		// boxes; for n = 9 that gives 605, ending at 655.
		cmbDivisioni1.setBounds(new Rectangle(125, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni1, null);
		cmbDivisioni2.setBounds(new Rectangle(185, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni2, null);
		cmbDivisioni3.setBounds(new Rectangle(245, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni3, null);
		cmbDivisioni4.setBounds(new Rectangle(305, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni4, null);
		cmbDivisioni5.setBounds(new Rectangle(365, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni5, null);
		cmbDivisioni6.setBounds(new Rectangle(425, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni6, null);
		cmbDivisioni7.setBounds(new Rectangle(485, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni7, null);
		cmbDivisioni8.setBounds(new Rectangle(545, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni8, null);
		cmbDivisioni9.setBounds(new Rectangle(605, 180, 50, 20));
		pnlRicercaCliente.add(cmbDivisioni9, null);
		btnCerca.setBounds(new Rectangle(315, 210, 150, 20));
		pnlRicercaCliente.add(btnCerca, null);
		lblInfoStato.setBounds(new Rectangle(490, 210, 150, 20));
		pnlRicercaCliente.add(lblInfoStato, null);
		grdRicercaCliente.SetBounds(new Rectangle(20, 240, 750, 275));
		pnlRicercaCliente.add(grdRicercaCliente.sp, null);
		btnNuovo.setBounds(new Rectangle(20, 540, 100, 20));
		pnlRicercaCliente.add(btnNuovo, null);
		btnDettaglio.setBounds(new Rectangle(170, 540, 100, 20));
		pnlRicercaCliente.add(btnDettaglio, null);
		btnUscita.setBounds(new Rectangle(315, 540, 135, 20));
		pnlRicercaCliente.add(btnUscita, null);
		btnReport.setBounds(new Rectangle(490, 540, 135, 20));
		pnlRicercaCliente.add(btnReport, null);

		btnElimina.setBounds(new Rectangle(670, 540, 100, 20));
		pnlRicercaCliente.add(btnElimina, null);
		// With a null layout no manager moves or resizes the children, so the bounds set above are
		// their final positions.
		pnlRicercaCliente.setLayout(null);
		pnlRicercaCliente.setBounds(new Rectangle(0, 0, 800, 600));

		this.add(pnlRicercaCliente, null);
		// The header goes into the inner panel after every other control, and its bounds are not
		// set here.
		pnlRicercaCliente.add(titleBar, null);

		// This form also uses a null layout, so the inner panel keeps its 800 × 600 bounds. A
		// 1-pixel blue border with rounded corners is drawn around the form.
		this.setLayout(null);
		this.setBorder(new LineBorder(Color.BLUE, 1, true));

	}

	/**
	 * Forwards activation to the eng member of the logic object and relies on the constructor
	 * having set boLogic.
	 */
	@Override
	public void Activate() {
		boRicercaClienti cli = (boRicercaClienti) boLogic;
		cli.eng.Activate();

	}

}
