/*
 * Builds a fixed-position form from a header, sixteen labels, fifteen text fields, the cmbNazioni
 * combo box, a TableData grid, three number fields that are not laid out, and six buttons. Each
 * label sits beside either a text field or the combo box. The constructor creates the boBanche
 * logic object with this panel, lays everything out in jbInit and then signals completion, routing
 * any exception to the logic object. applyResources reads the header title and all captions from
 * boBanche's numbered resources, and Activate forwards to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fBanche extends GpsPanel {

	/**
	 * Fixes the identity Java serialization uses for this class, so serialized instances stay
	 * readable as long as this value is left unchanged.
	 */
	private static final long serialVersionUID = -7783699418346637944L;
	/**
	 * Created in the constructor with this panel, before jbInit places any control; all captions
	 * and activation go through it.
	 */
	boBanche boLogic;
	GpsHeader titleBar = new GpsHeader();
	GpsLabel lblIndirizzo = new GpsLabel();
	GpsLabel lblCap = new GpsLabel();
	GpsLabel lblCitta = new GpsLabel();
	GpsLabel lblProvincia = new GpsLabel();
	GpsLabel lblnazioni = new GpsLabel();
	GpsLabel lblAbi = new GpsLabel();
	GpsLabel lblCab = new GpsLabel();
	GpsLabel lblCin = new GpsLabel();
	GpsLabel lblCc = new GpsLabel();
	GpsLabel lblBBAN = new GpsLabel();
	GpsLabel lblIBAN = new GpsLabel();
	GpsLabel lblRiferimento = new GpsLabel();
	GpsLabel lblTelefono = new GpsLabel();
	GpsLabel lblSwift = new GpsLabel();
	GpsLabel lblNome = new GpsLabel();
	GpsText stxNome = new GpsText();
	GpsLabel lblBeneficiario = new GpsLabel();
	GpsText stxBeneficiario = new GpsText();
	GpsText stxIndirizzo = new GpsText();
	GpsText stxCap = new GpsText();
	GpsText stxCitta = new GpsText();
	GpsText stxProvincia = new GpsText();
	GpsText stxAbi = new GpsText();
	GpsText stxCab = new GpsText();
	GpsText stxCin = new GpsText();
	GpsText stxCc = new GpsText();
	ComboData cmbNazioni = new ComboData();
	GpsText stxBBAN = new GpsText();
	GpsText stxIBAN = new GpsText();
	GpsText stxRiferimento = new GpsText();
	GpsText stxTelefono = new GpsText();
	GpsText stxSwift = new GpsText();
	/**
	 * Sized through its own SetBounds call, while the component jbInit actually adds to the panel
	 * is its sp member, not the TableData itself.
	 */
	TableData grdBanche = new TableData();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	/**
	 * jbInit never adds these three number fields to the panel. Because they are package-private,
	 * boBanche can reach them: it receives this panel in the constructor and belongs to the same
	 * forms package.
	 */
	GpsNumber snuFilId = new GpsNumber();
	GpsNumber snuCliId = new GpsNumber();
	GpsNumber snuForId = new GpsNumber();

	/**
	 * Same sequence as the other form: an exception from jbInit or from
	 * InitializeComponentsTerminated goes to InitializeComponentsException and is not rethrown.
	 */
	public fBanche(fMain parent) {
		super(parent);
		this.boLogic = new boBanche(this);
		try {
			jbInit();
			this.boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			this.boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		lblNome.setText(boLogic.getResource(2));
		lblBeneficiario.setText(boLogic.getResource(23));
		lblIndirizzo.setText(boLogic.getResource(3));
		lblCitta.setText(boLogic.getResource(4));
		lblProvincia.setText(boLogic.getResource(18));
		lblCap.setText(boLogic.getResource(5));
		lblnazioni.setText(boLogic.getResource(19));
		lblAbi.setText(boLogic.getResource(6));
		lblCab.setText(boLogic.getResource(7));
		lblCin.setText(boLogic.getResource(8));
		lblCc.setText(boLogic.getResource(9));
		lblBBAN.setText(boLogic.getResource(20));
		lblIBAN.setText(boLogic.getResource(21));
		lblRiferimento.setText(boLogic.getResource(10));
		lblTelefono.setText(boLogic.getResource(11));
		lblSwift.setText(boLogic.getResource(22));
		btnAnnulla.setText(boLogic.getResource(12));
		btnSalva.setText(boLogic.getResource(13));
		btnNuovo.setText(boLogic.getResource(14));
		btnElimina.setText(boLogic.getResource(15));
		btnUscita.setText(boLogic.getResource(16));
		btnStampa.setText(boLogic.getResource(17));
	}

	/**
	 * Unlike in fAutomatismi74Ter, the null layout and the 800 by 600 size are set before any
	 * control is added. Field rows step 25 pixels, from y 90 to y 290. Several rows hold more than
	 * one pair: y 90 has name and beneficiary, y 140 has city, CAP and province, and y 190 has
	 * five pairs.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		lblNome.setBounds(new Rectangle(20, 90, 60, 20));
		this.add(lblNome, null);
		stxNome.setBounds(new Rectangle(100, 90, 250, 20));
		this.add(stxNome, null);
		lblBeneficiario.setBounds(new Rectangle(365, 90, 75, 20));
		this.add(lblBeneficiario, null);
		stxBeneficiario.setBounds(new Rectangle(445, 90, 250, 20));
		this.add(stxBeneficiario, null);
		lblIndirizzo.setBounds(new Rectangle(20, 115, 100, 20));
		this.add(lblIndirizzo, null);
		stxIndirizzo.setBounds(new Rectangle(100, 115, 250, 20));
		this.add(stxIndirizzo, null);
		lblCitta.setBounds(new Rectangle(20, 140, 100, 20));
		this.add(lblCitta, null);
		stxCitta.setBounds(new Rectangle(100, 140, 250, 20));
		this.add(stxCitta, null);
		lblCap.setBounds(new Rectangle(365, 140, 100, 20));
		this.add(lblCap, null);
		stxCap.setBounds(new Rectangle(400, 140, 50, 20));
		this.add(stxCap, null);
		lblProvincia.setBounds(new Rectangle(455, 140, 100, 20));
		this.add(lblProvincia, null);
		stxProvincia.setBounds(new Rectangle(560, 140, 50, 20));
		this.add(stxProvincia, null);
		lblnazioni.setBounds(new Rectangle(20, 165, 80, 20));
		this.add(lblnazioni, null);
		cmbNazioni.setBounds(new Rectangle(100, 165, 250, 20));
		this.add(cmbNazioni, null);
		// The y 190 row packs ABI, CAB, Cc, CIN and Swift side by side from x 20 to x 720, so
		// widening one field means shifting every pair after it.
		lblAbi.setBounds(new Rectangle(20, 190, 40, 20));
		this.add(lblAbi, null);
		stxAbi.setBounds(new Rectangle(100, 190, 50, 20));
		this.add(stxAbi, null);
		lblCab.setBounds(new Rectangle(165, 190, 40, 20));
		this.add(lblCab, null);
		stxCab.setBounds(new Rectangle(200, 190, 50, 20));
		this.add(stxCab, null);
		lblCc.setBounds(new Rectangle(270, 190, 35, 20));
		this.add(lblCc, null);
		stxCc.setBounds(new Rectangle(305, 190, 110, 20));
		this.add(stxCc, null);
		lblCin.setBounds(new Rectangle(430, 190, 40, 20));
		this.add(lblCin, null);
		stxCin.setBounds(new Rectangle(470, 190, 30, 20));
		this.add(stxCin, null);
		lblSwift.setBounds(new Rectangle(505, 190, 60, 20));
		this.add(lblSwift, null);
		stxSwift.setBounds(new Rectangle(570, 190, 150, 20));
		this.add(stxSwift, null);
		lblBBAN.setBounds(new Rectangle(20, 215, 40, 20));
		this.add(lblBBAN, null);
		stxBBAN.setBounds(new Rectangle(100, 215, 250, 20));
		this.add(stxBBAN, null);
		lblIBAN.setBounds(new Rectangle(20, 240, 40, 20));
		this.add(lblIBAN, null);
		stxIBAN.setBounds(new Rectangle(100, 240, 250, 20));
		this.add(stxIBAN, null);
		lblRiferimento.setBounds(new Rectangle(20, 265, 100, 20));
		this.add(lblRiferimento, null);
		stxRiferimento.setBounds(new Rectangle(100, 265, 250, 20));
		this.add(stxRiferimento, null);
		lblTelefono.setBounds(new Rectangle(20, 290, 100, 20));
		this.add(lblTelefono, null);
		stxTelefono.setBounds(new Rectangle(100, 290, 150, 20));
		this.add(stxTelefono, null);
		// These three buttons sit just under the last field row at y 290. The grid then fills y
		// 345 to 520, and the remaining buttons are placed below it.
		btnAnnulla.setBounds(new Rectangle(20, 320, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 320, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 320, 100, 20));
		this.add(btnNuovo, null);
		grdBanche.SetBounds(new Rectangle(20, 345, 750, 175));
		this.add(grdBanche.sp, null);
		btnStampa.setBounds(new Rectangle(20, 535, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 535, 100, 20));
		this.add(btnElimina, null);
		// At y 550, btnUscita sits lower than btnStampa and btnElimina at y 535, and it ends at y
		// 570 inside the 600-pixel panel.
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		// Added last, with no bounds set in this method, so its position and size come from
		// GpsHeader itself.
		this.add(titleBar, null);
	}

	/**
	 * The cast repeats the declared type of boLogic. Activation is forwarded to the logic object's
	 * eng member.
	 */
	@Override
	public void Activate() {
		((boBanche) this.boLogic).eng.Activate();
	}
}
