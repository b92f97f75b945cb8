/*
 * Lays out a fixed-position form for IVA codes, handing its behaviour to a boCodiciIVA object. The
 * constructor creates the logic object, places three tab buttons, the entry fields, a row of check
 * boxes and a row of radio buttons, the grid and two button rows, and then tells the logic object
 * whether setup finished or failed. applyResources pulls every caption from the logic object by
 * numeric index. Activate forwards to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedButton;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

public class fCodiciIVA extends GpsPanel {
	private static final long serialVersionUID = 8831063996526165246L;
	boCodiciIVA boLogic;

	GpsHeader titleBar = new GpsHeader();
	/**
	 * The three tab buttons receive their captions from resources 17, 23 and 24 in applyResources.
	 */
	GpsTabbedButton btnTabIva = new GpsTabbedButton();
	GpsTabbedButton btnTabRitenuta = new GpsTabbedButton();
	GpsTabbedButton btnTabCassa = new GpsTabbedButton();
	TableData grdCodiciIva = new TableData();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnExcel = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblAliquota = new GpsLabel();
	GpsLabel lblIndeducibilita = new GpsLabel();
	GpsText stxCodice = new GpsText();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblNatura = new GpsLabel();
	ComboData cmbNatura = new ComboData();
	GpsLabel lblRitenuta = new GpsLabel();
	OtsCheckBox chkRitenuta = new OtsCheckBox();
	GpsLabel lblCassaNazPrev = new GpsLabel();
	OtsCheckBox chkCassaNazPrev = new OtsCheckBox();
	GpsLabel lblBollo = new GpsLabel();
	OtsCheckBox chkBollo = new OtsCheckBox();
	/**
	 * The three GpsNumber fields are declared here; only snuAliquota and snuIndeducibilita are
	 * placed on the panel in jbInit.
	 */
	GpsNumber snuAliquota = new GpsNumber();
	GpsNumber snuIndeducibilita = new GpsNumber();
	GpsNumber snucee = new GpsNumber();
	GpsLabel lblIndiceIva74 = new GpsLabel();
	OtsCheckBox chkIndiceIva74 = new OtsCheckBox();
	GpsLabel lblItalia = new GpsLabel();
	GpsLabel lblInternoCee = new GpsLabel();
	GpsLabel lblEsternoCee = new GpsLabel();
	GpsLabel lblMistoCee = new GpsLabel();
	GpsLabel lblMistoFuoriCee = new GpsLabel();
	/**
	 * These five radio buttons share row y 185 with chkIndiceIva74. Each one sits to the left of
	 * its matching label from the block above.
	 */
	OtsRadioButton chkceeItalia = new OtsRadioButton();
	OtsRadioButton chkceeInternoCee = new OtsRadioButton();
	OtsRadioButton chkceeEsternoCee = new OtsRadioButton();
	OtsRadioButton chkceeMistoCee = new OtsRadioButton();
	OtsRadioButton chkceeMistoFuoriCee = new OtsRadioButton();

	public fCodiciIVA(fMain parent) {
		super(parent);

		// The logic object exists before jbInit runs, so the catch block can always report a
		// layout failure to it. Errors from the boCodiciIVA constructor itself are not caught
		// here.
		boLogic = new boCodiciIVA(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Resource indices are fixed positions and need not follow control order. Index 1 labels the
	 * natura combo, indices 21, 23 and 24 are used out of sequence, and index 17 is used twice,
	 * for both the title bar and the first tab button.
	 */
	public void applyResources() {
		btnAnnulla.setText(boLogic.getResource(2));
		btnSalva.setText(boLogic.getResource(3));
		btnNuovo.setText(boLogic.getResource(4));
		btnElimina.setText(boLogic.getResource(5));
		btnExcel.setText(boLogic.getResource(21));
		btnUscita.setText(boLogic.getResource(6));
		lblCodice.setText(boLogic.getResource(7));
		lblDescrizione.setText(boLogic.getResource(8));
		lblNatura.setText(boLogic.getResource(1));
		lblCassaNazPrev.setText(boLogic.getResource(18));
		lblRitenuta.setText(boLogic.getResource(19));
		lblBollo.setText(boLogic.getResource(20));
		lblAliquota.setText(boLogic.getResource(9));
		lblIndeducibilita.setText(boLogic.getResource(10));
		lblIndiceIva74.setText(boLogic.getResource(11));
		lblItalia.setText(boLogic.getResource(12));
		lblInternoCee.setText(boLogic.getResource(13));
		lblEsternoCee.setText(boLogic.getResource(14));
		lblMistoCee.setText(boLogic.getResource(15));
		lblMistoFuoriCee.setText(boLogic.getResource(16));
		titleBar.setTitolo(boLogic.getResource(17));

		btnTabIva.setText(boLogic.getResource(17));
		btnTabRitenuta.setText(boLogic.getResource(23));
		btnTabCassa.setText(boLogic.getResource(24));

	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// The layout is cleared before anything is added, so each later setBounds rectangle is
		// kept as given.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		
		// The tabs sit edge to edge, 150 pixels wide each: 20 to 170, 170 to 320, and 320 to 470.
		btnTabIva.setBounds(new Rectangle(20, 30, 150, 25));
		this.add(btnTabIva, null);
		
		btnTabRitenuta.setBounds(new Rectangle(170, 30, 150, 25));
		this.add(btnTabRitenuta, null);
		
		btnTabCassa.setBounds(new Rectangle(320, 30, 150, 25));
		this.add(btnTabCassa, null);
		
		lblCodice.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblCodice, null);
		stxCodice.setBounds(new Rectangle(115, 60, 100, 20));
		this.add(stxCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(115, 85, 405, 20));
		this.add(stxDescrizione, null);
		lblNatura.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblNatura, null);
		cmbNatura.setBounds(new Rectangle(115, 110, 150, 20));
		this.add(cmbNatura, null);
		// Row y 110 follows one pattern: a 20-pixel box, then its label 25 pixels to the right.
		// For example, chkRitenuta at 270 has its label at 295, and chkBollo at 540 has its label
		// at 565.
		chkRitenuta.setBounds(new Rectangle(270, 110, 20, 20));
		this.add(chkRitenuta, null);
		lblRitenuta.setBounds(new Rectangle(295, 110, 100, 20));
		this.add(lblRitenuta, null);
		chkCassaNazPrev.setBounds(new Rectangle(400, 110, 20, 20));
		this.add(chkCassaNazPrev, null);
		lblCassaNazPrev.setBounds(new Rectangle(425, 110, 120, 20));
		this.add(lblCassaNazPrev, null);
		chkBollo.setBounds(new Rectangle(540, 110, 20, 20));
		this.add(chkBollo, null);
		lblBollo.setBounds(new Rectangle(565, 110, 120, 20));
		this.add(lblBollo, null);
		lblAliquota.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblAliquota, null);
		snuAliquota.setBounds(new Rectangle(115, 135, 50, 20));
		this.add(snuAliquota, null);
		lblIndeducibilita.setBounds(new Rectangle(20, 160, 105, 20));
		this.add(lblIndeducibilita, null);
		snuIndeducibilita.setBounds(new Rectangle(115, 160, 50, 20));
		this.add(snuIndeducibilita, null);
		lblIndiceIva74.setBounds(new Rectangle(20, 185, 90, 20));
		this.add(lblIndiceIva74, null);
		chkIndiceIva74.setBounds(new Rectangle(115, 185, 20, 20));
		this.add(chkIndiceIva74, null);
		// The Italia label is added before its radio button but placed after it: the radio covers
		// x 130 to 150, and the label starts at 155.
		lblItalia.setBounds(new Rectangle(155, 185, 70, 20));
		this.add(lblItalia, null);
		chkceeItalia.setBounds(new Rectangle(130, 185, 20, 20));
		this.add(chkceeItalia, null);
		chkceeInternoCee.setBounds(new Rectangle(235, 185, 20, 20));
		this.add(chkceeInternoCee, null);
		lblInternoCee.setBounds(new Rectangle(260, 185, 70, 20));
		this.add(lblInternoCee, null);
		chkceeEsternoCee.setBounds(new Rectangle(365, 185, 20, 20));
		this.add(chkceeEsternoCee, null);
		lblEsternoCee.setBounds(new Rectangle(390, 185, 100, 20));
		this.add(lblEsternoCee, null);
		chkceeMistoCee.setBounds(new Rectangle(495, 185, 20, 20));
		this.add(chkceeMistoCee, null);
		lblMistoCee.setBounds(new Rectangle(520, 185, 70, 20));
		this.add(lblMistoCee, null);
		chkceeMistoFuoriCee.setBounds(new Rectangle(595, 185, 20, 20));
		this.add(chkceeMistoFuoriCee, null);
		lblMistoFuoriCee.setBounds(new Rectangle(620, 185, 150, 20));
		this.add(lblMistoFuoriCee, null);
		// The grid fills y 245 to 525. The button row at y 220 sits between the radio row, which
		// ends at 205, and the grid.
		grdCodiciIva.SetBounds(new Rectangle(20, 245, 750, 280));
		this.add(grdCodiciIva.sp, null);

		btnAnnulla.setBounds(new Rectangle(20, 220, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 220, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 220, 100, 20));
		this.add(btnNuovo, null);
		// btnExcel is 150 pixels wide, unlike the 100-pixel buttons, so it spans x 20 to 170.
		btnExcel.setBounds(new Rectangle(20, 545, 150, 20));
		this.add(btnExcel, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		btnElimina.setBounds(new Rectangle(670, 545, 100, 20));
		this.add(btnElimina, null);
		// The title bar is added after every other control.
		this.add(titleBar, null);

	}

	public void Activate() {
		((boCodiciIVA) boLogic).eng.Activate();
	}

}
