/*
 * Builds the tariff-reason maintenance panel: code and description fields, a grid, and six action
 * buttons, all at absolute positions on an 800x600 form. The constructor creates the
 * boMotivazioniTariffa logic object, lays out through jbInit and reports completion or the thrown
 * exception to it; captions come from its resources, and Activate forwards to its eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fMotivazioniTariffa extends GpsPanel {

	private static final long serialVersionUID = -6091790292828351194L;
	boMotivazioniTariffa boLogic;
	GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	TableData grdMotivazioniTariffa = new TableData();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();

	public fMotivazioniTariffa(fMain parent) {
		super(parent);

		// Created before jbInit so that either the completion call or the exception handler has a
		// target.
		boLogic = new boMotivazioniTariffa(this);

		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}

	}

	/**
	 * Button captions use resources 7 to 12, with Stampa taking 12 and Elimina 10, so the index,
	 * not the order of these lines, ties each caption to its button.
	 */
	@Override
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

	private void jbInit() throws Exception {
		scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
		this.add(lblDescrizione, null);
		lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblCodice, null);
		grdMotivazioniTariffa.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdMotivazioniTariffa.sp, null);
		// Nuovo, Salva and Annulla share the row at y=170 above the grid, and Stampa, Elimina and
		// Uscita share the row at y=550 below it.
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(340, 170, 100, 20));
		this.add(btnSalva, null);
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(340, 550, 100, 20));
		this.add(btnUscita, null);

		// With a null layout the bounds set above are kept as given.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	@Override
	public void Activate() {
		((boMotivazioniTariffa) boLogic).eng.Activate();
	}
}
