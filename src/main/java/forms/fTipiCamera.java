/*
 * Builds a fixed-layout panel with a code field, a description field, a TableData grid and six
 * buttons, and delegates behaviour to a boTipiCamera created with this panel. The constructor
 * positions the controls through jbInit, then calls InitializeComponentsTerminated, and sends any
 * exception to InitializeComponentsException. applyResources fills texts by resource index, and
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

public class fTipiCamera extends GpsPanel {
	private static final long serialVersionUID = 7232394688197826960L;
	/**
	 * Unlike the other forms here, the business object and controls are public, so code in other
	 * packages can reach them directly.
	 */
	public boTipiCamera boLogic;
	GpsHeader titleBar = new GpsHeader();
	public OtsCode scoCodice = new OtsCode();
	public GpsText stxDescrizione = new GpsText();
	public GpsLabel lblDescrizione = new GpsLabel();
	public OtsButton btnSalva = new OtsButton();
	public OtsButton btnNuovo = new OtsButton();
	public GpsLabel lblCodice = new GpsLabel();
	public OtsButton btnAnnulla = new OtsButton();
	public TableData grdTipiCamera = new TableData();
	public OtsButton btnStampa = new OtsButton();
	public OtsButton btnElimina = new OtsButton();
	public OtsButton btnUscita = new OtsButton();

	/**
	 * boTipiCamera is created after the field initialisers, so it sees every control already
	 * constructed. InitializeComponentsTerminated runs only once jbInit has placed them all.
	 */
	public fTipiCamera(fMain parent) {
		super(parent);
		boLogic = new boTipiCamera(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	/**
	 * Indices 2 to 6, 8 and 11 to 13 are used. scoCodice, stxDescrizione and the grid get no text
	 * here.
	 */
	@Override
	public void applyResources() {
		lblDescrizione.setText(boLogic.getResource(2));
		btnSalva.setText(boLogic.getResource(3));
		btnNuovo.setText(boLogic.getResource(4));
		lblCodice.setText(boLogic.getResource(5));
		titleBar.setTitolo(boLogic.getResource(6));
		btnAnnulla.setText(boLogic.getResource(8));
		btnElimina.setText(boLogic.getResource(11));
		btnUscita.setText(boLogic.getResource(12));
		btnStampa.setText(boLogic.getResource(13));
	}
	/**
	 * The controls are added while the panel's previous layout is still set, and the layout is
	 * nulled afterwards. The given bounds take effect as long as this happens before any layout
	 * pass.
	 */
	private void jbInit() throws Exception {
		scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
		this.add(lblDescrizione, null);
		// The 100-wide buttons at x=20, 345 and 670 sit left, centre and right of the 20–770 span.
		// For example, 345+50=395 is that span's midpoint.
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblCodice, null);
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		// Only the grid's sp member becomes a child of the panel; SetBounds is TableData's own
		// method. The grid spans y 200–530, between the button rows at 170 and 550.
		grdTipiCamera.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdTipiCamera.sp, null);
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}
	@Override
	public void Activate() {
		((boTipiCamera) boLogic).eng.Activate();
	}
}
