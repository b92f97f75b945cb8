/*
 * Lays out a fixed-position form for statistical codes, delegating behaviour to a
 * boCodiciStatistici object. The logic object is created first, then jbInit places a code and
 * description pair, three rows pairing a code field with a description combo, a row of five radio
 * options with labels, the grid and two button rows. Finally the logic object is told whether
 * setup ended normally or with an exception. applyResources sets captions by resource index, and
 * Activate forwards to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

public class fCodiciStatistici extends GpsPanel {
	private static final long serialVersionUID = 7360769974216112213L;
	boCodiciStatistici boLogic;

	GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	GpsLabel lblTitolo = new GpsLabel();
	GpsLabel lblLabel3 = new GpsLabel();
	GpsLabel lblLabel4 = new GpsLabel();
	TableData grdCodiciStatistici = new TableData();
	GpsLabel lblItalia = new GpsLabel();
	GpsLabel lblCEE = new GpsLabel();
	GpsLabel lblExtraCEE = new GpsLabel();
	GpsLabel lblMistoCee = new GpsLabel();
	GpsLabel lblMistoFuoriCee = new GpsLabel();

	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();

	GpsLabel lblViaggi74Ter = new GpsLabel();
	GpsLabel lblTransitorio = new GpsLabel();
	GpsText stxCodiceTransitorio = new GpsText();
	GpsLabel lblRicavi = new GpsLabel();
	GpsText stxCodiceRicavi = new GpsText();
	GpsLabel lblCosti = new GpsLabel();
	GpsText stxCodiceCosti = new GpsText();
	/**
	 * The three description combos line up with the code fields stxCodiceTransitorio,
	 * stxCodiceRicavi and stxCodiceCosti, row by row.
	 */
	ComboData cmbDescrizioneTransitorio = new ComboData();
	ComboData cmbDescrizioneRicavi = new ComboData();
	ComboData cmbDescrizioneCosti = new ComboData();

	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	/**
	 * The five options are placed in jbInit at x 110, 200, 300, 400 and 500. Each of the labels
	 * above is offset 27 pixels to the right of its option.
	 */
	OtsRadioButton optMistoCee = new OtsRadioButton();
	OtsRadioButton optMistoFuoriCee = new OtsRadioButton();
	OtsRadioButton optExtraCee = new OtsRadioButton();
	OtsRadioButton optCee = new OtsRadioButton();
	OtsRadioButton optItalia = new OtsRadioButton();
	ComboData cmbDestinazione = new ComboData();

	public fCodiciStatistici(fMain parent) {
		super(parent);
		// Because the logic object is constructed before the try, the catch block can always hand
		// a jbInit exception to InitializeComponentsException. Errors from the constructor itself
		// still propagate to the caller.
		boLogic = new boCodiciStatistici(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Indices jump between controls; for example, lblMistoFuoriCee takes 17 while its neighbours
	 * take 8 to 11. lblTitolo gets no text here, and the title bar takes index 4.
	 */
	public void applyResources() {
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		lblLabel3.setText(boLogic.getResource(5));
		lblLabel4.setText(boLogic.getResource(6));
		lblItalia.setText(boLogic.getResource(8));
		lblCEE.setText(boLogic.getResource(9));
		lblExtraCEE.setText(boLogic.getResource(10));
		lblMistoCee.setText(boLogic.getResource(11));
		lblMistoFuoriCee.setText(boLogic.getResource(17));
		btnNuovo.setText(boLogic.getResource(12));
		btnSalva.setText(boLogic.getResource(13));
		btnAnnulla.setText(boLogic.getResource(14));
		lblViaggi74Ter.setText(boLogic.getResource(15));
		lblTransitorio.setText(boLogic.getResource(16));
		lblRicavi.setText(boLogic.getResource(18));
		lblCosti.setText(boLogic.getResource(20));
		btnStampa.setText(boLogic.getResource(30));
		btnElimina.setText(boLogic.getResource(28));
		btnUscita.setText(boLogic.getResource(29));
		titleBar.setTitolo(boLogic.getResource(4));
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		scoCodice.setBounds(new Rectangle(110, 55, 100, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 80, 660, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblDescrizione, null);
		lblCodice.setBounds(new Rectangle(20, 55, 115, 20));
		this.add(lblCodice, null);

		// lblTitolo is only 10 pixels high, unlike the 20-pixel labels elsewhere on the form.
		lblTitolo.setBounds(new Rectangle(20, 10, 85, 10));
		this.add(lblTitolo, null);

		// The grid covers y 290 to 525. Its right edge at 770 matches the right edges of btnNuovo
		// and btnElimina, which start at 670 and are 100 pixels wide.
		grdCodiciStatistici.SetBounds(new Rectangle(20, 290, 750, 235));
		this.add(grdCodiciStatistici.sp, null);
		lblItalia.setBounds(new Rectangle(137, 212, 70, 20));
		this.add(lblItalia, null);
		lblCEE.setBounds(new Rectangle(227, 212, 70, 20));
		this.add(lblCEE, null);
		lblExtraCEE.setBounds(new Rectangle(327, 212, 70, 20));
		this.add(lblExtraCEE, null);
		lblMistoCee.setBounds(new Rectangle(427, 212, 70, 20));
		this.add(lblMistoCee, null);
		lblMistoFuoriCee.setBounds(new Rectangle(527, 212, 70, 20));
		this.add(lblMistoFuoriCee, null);
		btnNuovo.setBounds(new Rectangle(670, 265, 100, 20));
		this.add(btnNuovo, null);
		// btnSalva starts at x 350 here, while btnUscita below starts at 345.
		btnSalva.setBounds(new Rectangle(350, 265, 100, 20));
		this.add(btnSalva, null);
		btnAnnulla.setBounds(new Rectangle(20, 265, 100, 20));
		this.add(btnAnnulla, null);

		lblViaggi74Ter.setBounds(new Rectangle(20, 212, 105, 20));
		this.add(lblViaggi74Ter, null);

		// The three account rows are 25 pixels apart, at y 115, 140 and 165. In each row the code
		// field spans x 110 to 210, and the description combo spans 215 to 575.
		lblTransitorio.setBounds(new Rectangle(20, 115, 85, 20));
		this.add(lblTransitorio, null);
		stxCodiceTransitorio.setBounds(new Rectangle(110, 115, 100, 20));
		this.add(stxCodiceTransitorio, null);
		lblRicavi.setBounds(new Rectangle(20, 140, 85, 20));
		this.add(lblRicavi, null);
		stxCodiceRicavi.setBounds(new Rectangle(110, 140, 100, 20));
		this.add(stxCodiceRicavi, null);
		lblCosti.setBounds(new Rectangle(20, 165, 70, 20));
		this.add(lblCosti, null);
		stxCodiceCosti.setBounds(new Rectangle(110, 165, 100, 20));
		this.add(stxCodiceCosti, null);

		cmbDescrizioneTransitorio.setBounds(new Rectangle(215, 115, 360, 20));
		this.add(cmbDescrizioneTransitorio, null);
		cmbDescrizioneRicavi.setBounds(new Rectangle(215, 140, 360, 20));
		this.add(cmbDescrizioneRicavi, null);
		cmbDescrizioneCosti.setBounds(new Rectangle(215, 165, 360, 20));
		this.add(cmbDescrizioneCosti, null);

		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);

		// The options are 25 by 25 at y 210, while their labels are 20 high at y 212. A label such
		// as lblCEE at 227 starts 2 pixels past the end of optCee, which spans 200 to 225.
		optItalia.setBounds(new Rectangle(110, 210, 25, 25));
		this.add(optItalia, null);
		optCee.setBounds(new Rectangle(200, 210, 25, 25));
		this.add(optCee, null);
		optExtraCee.setBounds(new Rectangle(300, 210, 25, 25));
		this.add(optExtraCee, null);
		optMistoCee.setBounds(new Rectangle(400, 210, 25, 25));
		this.add(optMistoCee, null);
		optMistoFuoriCee.setBounds(new Rectangle(500, 210, 25, 25));
		this.add(optMistoFuoriCee, null);

		// The null layout keeps the rectangles already set. Here it is applied after the controls
		// are added, and the panel's own bounds are not set in this method.
		this.setLayout(null);
		this.add(titleBar, null);

		// The label borrows the bold font and blue colour held by the title bar, so this must run
		// after titleBar is initialised, which field initialisation guarantees.
		lblViaggi74Ter.setFont(titleBar.fontBold12);
		lblViaggi74Ter.setForeground(titleBar.colorTitleBLUE);
	}

	/**
	 * The cast repeats the declared type of boLogic; the call only forwards activation to the
	 * logic object's eng member.
	 */
	public void Activate() {
		((boCodiciStatistici) boLogic).eng.Activate();
	}

}
