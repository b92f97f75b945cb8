/*
 * Builds a fixed-layout panel of a code field, a description field, three ComboData lists, two
 * GpsText fields beside two of them, a TableData grid and five buttons. Its behaviour belongs to a
 * boTipiMovimentiManualiCassa created with this panel. The constructor places the controls through
 * jbInit, then calls InitializeComponentsTerminated, and hands any exception to
 * InitializeComponentsException. applyResources fills the title, captions and button texts by
 * resource index, and Activate forwards to boLogic.eng.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fTipiMovimentiManualiCassa extends GpsPanel {
	private static final long serialVersionUID = 3588158089438838122L;
	boTipiMovimentiManualiCassa boLogic;
	GpsHeader titleBar = new GpsHeader();
	TableData grdTipiMovimentiManualiCassa = new TableData();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCausaleContabile = new GpsLabel();
	GpsLabel lblContoDare = new GpsLabel();
	GpsLabel lblContoAvere = new GpsLabel();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	ComboData cmbCausale = new ComboData();
	/**
	 * stxContoDare and stxContoAvere each share a row with a ComboData. The text field runs x
	 * 120–220 and the list 225–770, on y=135 and y=160 respectively.
	 */
	GpsText stxContoDare = new GpsText();
	GpsText stxContoAvere = new GpsText();
	ComboData cmbContoDare = new ComboData();
	ComboData cmbContoAvere = new ComboData();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();

	/**
	 * The controls already exist when the business object receives this panel.
	 * InitializeComponentsTerminated waits until jbInit has given each one its bounds and added
	 * it.
	 */
	public fTipiMovimentiManualiCassa(fMain parent) {
		super(parent);
		boLogic = new boTipiMovimentiManualiCassa(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	/**
	 * Indices 2 to 7 and 15 to 19 are used. The combos, the text fields and the grid get no text
	 * here.
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		lblDescrizione.setText(boLogic.getResource(4));
		lblCausaleContabile.setText(boLogic.getResource(5));
		lblContoDare.setText(boLogic.getResource(6));
		lblContoAvere.setText(boLogic.getResource(7));
		btnAnnulla.setText(boLogic.getResource(15));
		btnSalva.setText(boLogic.getResource(16));
		btnNuovo.setText(boLogic.getResource(17));
		btnElimina.setText(boLogic.getResource(18));
		btnUscita.setText(boLogic.getResource(19));
	}
	/**
	 * Unlike the sibling forms, this one nulls the layout and sizes the panel to 800x600 before
	 * adding anything. The captions then step by 25 pixels from y=60 to y=160.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Only the grid's sp member is added. Its area spans x 20–770 and y 245–495, between the
		// edit buttons at 220 and btnElimina at 500.
		grdTipiMovimentiManualiCassa.SetBounds(new Rectangle(20, 245, 750, 250));
		this.add(grdTipiMovimentiManualiCassa.sp, null);
		lblCodice.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblDescrizione, null);
		lblCausaleContabile.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblCausaleContabile, null);
		lblContoDare.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblContoDare, null);
		lblContoAvere.setBounds(new Rectangle(20, 160, 100, 20));
		this.add(lblContoAvere, null);
		scoCodice.setBounds(new Rectangle(120, 60, 100, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(120, 85, 650, 20));
		this.add(stxDescrizione, null);
		// The causale list matches stxDescrizione at x 120–770. The conto lists start at 225, 5
		// pixels past their 100-wide text fields.
		cmbCausale.setBounds(new Rectangle(120, 110, 650, 20));
		this.add(cmbCausale, null);
		stxContoDare.setBounds(new Rectangle(120, 135, 100, 20));
		this.add(stxContoDare, null);
		stxContoAvere.setBounds(new Rectangle(120, 160, 100, 20));
		this.add(stxContoAvere, null);
		cmbContoDare.setBounds(new Rectangle(225, 135, 545, 20));
		this.add(cmbContoDare, null);
		cmbContoAvere.setBounds(new Rectangle(225, 160, 545, 20));
		this.add(cmbContoAvere, null);
		// Annulla, Salva and Nuovo share y=220 at x=20, 350 and 670, the last ending at 770 with
		// the fields above.
		btnAnnulla.setBounds(new Rectangle(20, 220, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(350, 220, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 220, 100, 20));
		this.add(btnNuovo, null);
		btnElimina.setBounds(new Rectangle(670, 500, 100, 20));
		this.add(btnElimina, null);
		// btnUscita sits at y=545, below btnElimina at 500.
		btnUscita.setBounds(new Rectangle(350, 545, 100, 20));
		this.add(btnUscita, null);
		this.add(titleBar, null);
	}
	/**
	 * No control is touched here; activation is left entirely to boLogic.eng.
	 */
	@Override
	public void Activate() {
		((boTipiMovimentiManualiCassa) boLogic).eng.Activate();
	}
}
