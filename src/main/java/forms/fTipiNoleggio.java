/*
 * Builds a fixed-layout panel with a code field, a description field, a TableData grid and six
 * buttons, whose behaviour is supplied by a boTipiNoleggio created with this panel. The
 * constructor runs jbInit to place the controls, then InitializeComponentsTerminated, and routes
 * any exception to InitializeComponentsException. applyResources sets texts by resource index, and
 * Activate forwards to boLogic.eng.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fTipiNoleggio extends GpsPanel {
	private static final long serialVersionUID = -8742790467408468291L;
	boTipiNoleggio boLogic;
	GpsHeader titleBar = new GpsHeader();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	TableData grdTipiNoleggio = new TableData();

	/**
	 * boTipiNoleggio receives the panel after the field initialisers have built every control.
	 * InitializeComponentsTerminated runs after jbInit has placed them.
	 */
	public fTipiNoleggio(fMain parent) {
		super(parent);
		boLogic = new boTipiNoleggio(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	/**
	 * Indices 1, 2, 5 to 10 and 12 are used. The code field, description field and grid get no
	 * text here.
	 */
	@Override
	public void applyResources() {
		lblCodice.setText(boLogic.getResource(1));
		lblDescrizione.setText(boLogic.getResource(2));
		btnAnnulla.setText(boLogic.getResource(5));
		btnSalva.setText(boLogic.getResource(6));
		btnNuovo.setText(boLogic.getResource(7));
		btnElimina.setText(boLogic.getResource(8));
		btnUscita.setText(boLogic.getResource(9));
		titleBar.setTitolo(boLogic.getResource(10));
		btnStampa.setText(boLogic.getResource(12));
	}
	/**
	 * The code and description rows sit at y=65 and 90. stxDescrizione runs from x=110 to 770, the
	 * grid's right edge.
	 */
	private void jbInit() throws Exception {
		lblCodice.setBounds(new Rectangle(20, 65, 60, 20));
		this.add(lblCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 90, 95, 20));
		this.add(lblDescrizione, null);
		scoCodice.setBounds(new Rectangle(110, 65, 50, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 90, 660, 20));
		this.add(stxDescrizione, null);
		// Only the grid's sp member is added to the panel. It spans y 200–530, between the button
		// rows at 170 and 550.
		grdTipiNoleggio.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdTipiNoleggio.sp, null);
		// The 100-wide buttons at x=20, 345 and 670 are left, centre and right of the 20–770 span
		// in both button rows.
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(btnSalva, null);
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		// The layout is nulled only after the controls are added. Their bounds take effect
		// provided no layout pass happened before this point.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}
	@Override
	public void Activate() {
		((boTipiNoleggio) boLogic).eng.Activate();
	}
}
