/*
 * Builds a fixed-position form with a header, three buttons and twelve rows. Each row pairs a
 * label with a short read-only text field and a wide combo box. The constructor creates the
 * boAutomatismi74Ter logic object with this panel, then lays out the controls in jbInit. After
 * that it tells the logic object that setup finished, or hands it the exception if setup failed.
 * applyResources takes label and button captions from the logic object's numbered resources, and
 * Activate passes activation on to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fAutomatismi74Ter extends GpsPanel {
	/**
	 * Fixes the identity Java serialization uses for this class, so serialized instances stay
	 * readable as long as this value is left unchanged.
	 */
	private static final long serialVersionUID = 9187077327749004801L;
	/**
	 * Created in the constructor, before any control is positioned, and given this panel; every
	 * caption and the Activate call go through it.
	 */
	boAutomatismi74Ter boLogic;
	/**
	 * Receives its title from resource 0 in applyResources and is added to the panel last in
	 * jbInit, with no bounds set there.
	 */
	GpsHeader titleBar = new GpsHeader();

	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	GpsLabel lblQB_Tkt_Aerei = new GpsLabel();
	GpsLabel lblTasse_Tkt_Aerei = new GpsLabel();
	GpsLabel lblQB_Tkt_Marittimi = new GpsLabel();
	GpsLabel lblQB_Visti = new GpsLabel();
	GpsLabel lblQB_Tkt_Ferroviari = new GpsLabel();
	GpsLabel lblTasse_Tkt_Marittimi = new GpsLabel();
	GpsLabel lblQB_Hotel = new GpsLabel();
	GpsLabel lblQB_Vcc = new GpsLabel();
	GpsLabel lblQB_Noleggio = new GpsLabel();
	/**
	 * From here on, the fields form pairs: a GpsText that jbInit places at x 240 and makes
	 * non-editable, and a ComboData on the same row at x 310.
	 */
	ComboData cmbQB_Vcc = new ComboData();
	GpsText stxQB_Vcc = new GpsText();
	GpsText stxQB_Ttk_Aerei = new GpsText();
	ComboData cmbQB_Tkt_Aerei = new ComboData();
	GpsText stxTasse_Tkt_Aerei = new GpsText();
	ComboData cmbTasse_Tkt_Aerei = new ComboData();
	GpsText stxQB_Tkt_Ferroviari = new GpsText();
	ComboData cmbQB_Tkt_Ferroviari = new ComboData();
	GpsText stxTasse_Tkt_Ferroviari = new GpsText();
	ComboData cmbTasse_Tkt_Ferroviari = new ComboData();
	GpsText stxTasse_Tkt_Marittimi = new GpsText();
	ComboData cmbTasse_Tkt_Marittimi = new ComboData();
	GpsText stxQB_Hotel = new GpsText();
	ComboData cmbQB_Hotel = new ComboData();
	GpsText stxQB_Visti = new GpsText();
	ComboData cmbQB_Visti = new ComboData();
	GpsText stxQB_Noleggio = new GpsText();
	ComboData cmbQB_Noleggio = new ComboData();
	ComboData cmbQB_Tkt_Marittimi = new ComboData();
	GpsText stxQB_Tkt_Marittimi = new GpsText();
	
	GpsLabel lblTasse_Tkt_Ferroviari = new GpsLabel();

	ComboData cmbTasse_Generica = new ComboData();
	GpsText stxTasse_Generica = new GpsText();
	ComboData cmbQB_Generica = new ComboData();
	GpsText stxQB_Generica = new GpsText();
	GpsLabel lblTasse_Generica = new GpsLabel();
	GpsLabel lblQB_Generica = new GpsLabel();
	OtsButton btnUscita = new OtsButton();
	
	TableData grdAutomatismo74Ter = new TableData();

	/**
	 * Field initializers have already created every control when boAutomatismi74Ter is
	 * constructed, but none is positioned or added yet, so the logic object cannot rely on layout
	 * until InitializeComponentsTerminated runs. An exception from jbInit or from
	 * InitializeComponentsTerminated itself is passed to InitializeComponentsException and not
	 * rethrown, so the constructor always returns a panel.
	 */
	public fAutomatismi74Ter(fMain parent) {
		super(parent);
		this.boLogic = new boAutomatismi74Ter(this);
		try {
			jbInit();
			this.boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			this.boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(0));
		btnAnnulla.setText(boLogic.getResource(2));
		btnSalva.setText(boLogic.getResource(3));
		lblQB_Tkt_Aerei.setText(boLogic.getResource(5));
		lblTasse_Tkt_Aerei.setText(boLogic.getResource(6));
		lblQB_Tkt_Marittimi.setText(boLogic.getResource(7));
		lblQB_Visti.setText(boLogic.getResource(8));
		lblQB_Tkt_Ferroviari.setText(boLogic.getResource(9));
		lblTasse_Tkt_Marittimi.setText(boLogic.getResource(10));
		lblQB_Hotel.setText(boLogic.getResource(11));
		lblQB_Vcc.setText(boLogic.getResource(12));
		lblQB_Noleggio.setText(boLogic.getResource(13));
		lblTasse_Tkt_Ferroviari.setText(boLogic.getResource(34));		
		lblTasse_Generica.setText(boLogic.getResource(39));
		lblQB_Generica.setText(boLogic.getResource(40));
		btnUscita.setText(boLogic.getResource(41));
	}

	/**
	 * Places every control at absolute pixel coordinates. Rows are 25 pixels apart, from the
	 * cmbQB_Vcc row at y 105 down to the QB_Generica and Tasse_Generica rows at y 355 and 380.
	 * Labels sit at x 20 (lblQB_Hotel at x 15), text fields at x 240 with width 60, and combos at
	 * x 310 with width 460, so they end at x 770.
	 */
	private void jbInit() throws Exception {
		btnAnnulla.setBounds(new Rectangle(20, 515, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(670, 510, 100, 20));
		this.add(btnSalva, null);
		lblQB_Tkt_Aerei.setBounds(new Rectangle(20, 130, 210, 20));
		this.add(lblQB_Tkt_Aerei, null);
		lblTasse_Tkt_Aerei.setBounds(new Rectangle(20, 155, 210, 20));
		this.add(lblTasse_Tkt_Aerei, null);
		lblQB_Tkt_Marittimi.setBounds(new Rectangle(20, 230, 210, 20));
		this.add(lblQB_Tkt_Marittimi, null);
		lblQB_Visti.setBounds(new Rectangle(20, 305, 215, 20));
		this.add(lblQB_Visti, null);
		lblQB_Tkt_Ferroviari.setBounds(new Rectangle(20, 180, 210, 20));
		this.add(lblQB_Tkt_Ferroviari, null);
		lblTasse_Tkt_Marittimi.setBounds(new Rectangle(20, 255, 210, 20));
		this.add(lblTasse_Tkt_Marittimi, null);
		lblQB_Hotel.setBounds(new Rectangle(15, 280, 215, 20));
		this.add(lblQB_Hotel, null);
		lblQB_Vcc.setBounds(new Rectangle(20, 105, 215, 20));
		this.add(lblQB_Vcc, null);
		lblQB_Noleggio.setBounds(new Rectangle(20, 330, 210, 20));
		this.add(lblQB_Noleggio, null);
		cmbQB_Vcc.setBounds(new Rectangle(310, 105, 460, 20));
		this.add(cmbQB_Vcc, null);
		stxQB_Vcc.setBounds(new Rectangle(240, 105, 60, 20));
		// Each narrow text field is made non-editable, and the same call is repeated for every
		// GpsText row below; the combo box beside it gets no such call.
		stxQB_Vcc.setEditable(false);
		this.add(stxQB_Vcc, null);
		stxQB_Ttk_Aerei.setBounds(new Rectangle(240, 130, 60, 20));
		stxQB_Ttk_Aerei.setEditable(false);
		this.add(stxQB_Ttk_Aerei, null);
		cmbQB_Tkt_Aerei.setBounds(new Rectangle(310, 130, 460, 20));
		this.add(cmbQB_Tkt_Aerei, null);
		stxTasse_Tkt_Aerei.setBounds(new Rectangle(240, 155, 60, 20));
		stxTasse_Tkt_Aerei.setEditable(false);
		this.add(stxTasse_Tkt_Aerei, null);
		cmbTasse_Tkt_Aerei.setBounds(new Rectangle(310, 155, 460, 20));
		this.add(cmbTasse_Tkt_Aerei, null);
		stxQB_Tkt_Ferroviari.setBounds(new Rectangle(240, 180, 60, 20));
		stxQB_Tkt_Ferroviari.setEditable(false);
		this.add(stxQB_Tkt_Ferroviari, null);
		cmbQB_Tkt_Ferroviari.setBounds(new Rectangle(310, 180, 460, 20));
		this.add(cmbQB_Tkt_Ferroviari, null);
		stxTasse_Tkt_Ferroviari.setBounds(new Rectangle(240, 205, 60, 20));
		stxTasse_Tkt_Ferroviari.setEditable(false);
		this.add(stxTasse_Tkt_Ferroviari, null);
		cmbTasse_Tkt_Ferroviari.setBounds(new Rectangle(310, 205, 460, 20));
		this.add(cmbTasse_Tkt_Ferroviari, null);
		stxTasse_Tkt_Marittimi.setBounds(new Rectangle(240, 255, 60, 20));
		stxTasse_Tkt_Marittimi.setEditable(false);
		this.add(stxTasse_Tkt_Marittimi, null);
		cmbTasse_Tkt_Marittimi.setBounds(new Rectangle(310, 255, 460, 20));
		this.add(cmbTasse_Tkt_Marittimi, null);
		stxQB_Hotel.setBounds(new Rectangle(240, 280, 60, 20));
		stxQB_Hotel.setEditable(false);
		this.add(stxQB_Hotel, null);
		cmbQB_Hotel.setBounds(new Rectangle(310, 280, 460, 20));
		this.add(cmbQB_Hotel, null);
		stxQB_Visti.setBounds(new Rectangle(240, 305, 60, 20));
		stxQB_Visti.setEditable(false);
		this.add(stxQB_Visti, null);
		cmbQB_Visti.setBounds(new Rectangle(310, 305, 460, 20));
		this.add(cmbQB_Visti, null);
		stxQB_Noleggio.setBounds(new Rectangle(240, 330, 60, 20));
		stxQB_Noleggio.setEditable(false);
		this.add(stxQB_Noleggio, null);
		cmbQB_Noleggio.setBounds(new Rectangle(310, 330, 460, 20));
		this.add(cmbQB_Noleggio, null);
		cmbQB_Tkt_Marittimi.setBounds(new Rectangle(310, 230, 460, 20));
		this.add(cmbQB_Tkt_Marittimi, null);
		stxQB_Tkt_Marittimi.setBounds(new Rectangle(240, 230, 60, 20));
		stxQB_Tkt_Marittimi.setEditable(false);
		this.add(stxQB_Tkt_Marittimi, null);
		lblTasse_Tkt_Ferroviari.setBounds(new Rectangle(20, 205, 210, 20));
		this.add(lblTasse_Tkt_Ferroviari, null);
		cmbTasse_Generica.setBounds(new Rectangle(310, 380, 460, 20));
		this.add(cmbTasse_Generica, null);
		stxTasse_Generica.setBounds(new Rectangle(240, 380, 60, 20));
		stxTasse_Generica.setEditable(false);
		this.add(stxTasse_Generica, null);
		cmbQB_Generica.setBounds(new Rectangle(310, 355, 460, 20));
		this.add(cmbQB_Generica, null);
		stxQB_Generica.setBounds(new Rectangle(240, 355, 60, 20));
		stxQB_Generica.setEditable(false);
		this.add(stxQB_Generica, null);
		lblTasse_Generica.setBounds(new Rectangle(20, 380, 210, 20));
		this.add(lblTasse_Generica, null);
		lblQB_Generica.setBounds(new Rectangle(20, 355, 215, 20));
		this.add(lblQB_Generica, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);		
		// The explicit bounds above take effect only under a null layout, which is why this call
		// is needed even though it comes after the adds.
		this.setLayout(null);
		// An 800 by 600 panel contains the right edge of the combos at x 770 and the bottom of
		// btnUscita at y 570.
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	/**
	 * The cast repeats the declared type of boLogic. Activation is not handled by the panel but
	 * forwarded to the logic object's eng member.
	 */
	@Override
	public void Activate() {
		((boAutomatismi74Ter) this.boLogic).eng.Activate();
	}
}
