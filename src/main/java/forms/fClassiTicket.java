/*
 * Lays out a fixed-position form with a code field, a description field, a grid and six buttons,
 * and passes its behaviour to a boClassiTicket object. The constructor builds that object first,
 * then the controls, then reports to it either completion or the exception that stopped the
 * layout.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fClassiTicket extends GpsPanel {
	private static final long serialVersionUID = 583721484513765454L;
	boClassiTicket boLogic;

	GpsHeader titleBar = new GpsHeader();

	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	TableData grdClassiTkt = new TableData();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();

	public fClassiTicket(fMain parent) {
		super(parent);
		// The logic object is created outside the try, so a failure in its constructor reaches the
		// caller. A failure in jbInit skips InitializeComponentsTerminated and goes to
		// InitializeComponentsException instead.
		boLogic = new boClassiTicket(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Each caption is fetched by a fixed resource index, so changing an index changes which text
	 * appears on that control.
	 */
	public void applyResources() {
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		titleBar.setTitolo(boLogic.getResource(4));
		btnNuovo.setText(boLogic.getResource(7));
		btnSalva.setText(boLogic.getResource(8));
		btnAnnulla.setText(boLogic.getResource(9));
		btnStampa.setText(boLogic.getResource(12));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(11));
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
		this.add(scoCodice, null);

		stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
		this.add(stxDescrizione, null);

		lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
		this.add(lblDescrizione, null);

		lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblCodice, null);

		// The grid spans x 20 to 770 and y 200 to 530. The buttons at y 170 start at x 20, 345 and
		// 670, so the last one also ends at 770. The panel receives the grid's sp member,
		// positioned through TableData.SetBounds.
		grdClassiTkt.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdClassiTkt.sp, null);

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

		// With a null layout the panel keeps every rectangle given by setBounds. Its 800 by 600
		// size holds the bottom row, which ends at y 570.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	public void Activate() {
		((boClassiTicket) boLogic).eng.Activate();
	}
}
