/*
 * Builds a fixed-position 800x600 form of labels, two text fields, two combo boxes, a table and
 * action buttons, and hands its behaviour to a boFEECliente created in the constructor. The
 * constructor creates the logic object, places the controls in jbInit and then notifies the logic
 * object. applyResources fills the label, button and title texts from the logic object's numbered
 * resources, and Activate forwards to the logic object's eng.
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

public class fFEECliente extends GpsPanel  {
	private static final long serialVersionUID = -7534196239225129185L;

	/**
	 * Created in the constructor and given this panel; applyResources and Activate both go through
	 * it, so they rely on construction having completed.
	 */
	boFEECliente boLogic;	

	GpsNumber snuIdObj = new GpsNumber();
	
	GpsHeader titleBar = new GpsHeader();
	GpsText snuIdCliente = new GpsText();
	GpsLabel lblCodiceCliente = new GpsLabel();
	GpsLabel lblRagioneSociale = new GpsLabel();
	GpsText stxCodiceCliente = new GpsText();
	GpsText stxRagioneSociale = new GpsText();
	GpsLabel lblFornitore = new GpsLabel();
	OtsButton btnNuovoFornitore = new OtsButton();
	GpsLabel lblProfiloFEE = new GpsLabel();
	OtsButton btnNuovoProfiloFEE = new OtsButton();
	ComboData cmbProfiloFEE = new ComboData();
	ComboData cmbFornitore = new ComboData();
	TableData grdFEECliente = new TableData();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnSalva = new OtsButton();

	public fFEECliente(fMain parent) {
		super(parent);
		
		// Created before the try block so the catch handler below can report a failure of jbInit
		// through it.
		boLogic = new boFEECliente(this);
		
		try {
			jbInit();
			// Reached only if jbInit returned normally; if it threw, this call is skipped and the
			// exception goes to InitializeComponentsException instead.
			boLogic.InitializeComponentsTerminated();
		} catch (Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}

	}
	@Override
	public void applyResources() {		
		// Each control reads a fixed resource index; 3, 4 and 9 to 11 are not read here, so
		// reordering the resource table changes these texts.
		lblCodiceCliente.setText(boLogic.getResource(1));
		lblRagioneSociale.setText(boLogic.getResource(2));
		lblFornitore.setText(boLogic.getResource(5));
		btnNuovoFornitore.setText(boLogic.getResource(6));
		lblProfiloFEE.setText(boLogic.getResource(7));
		btnNuovoProfiloFEE.setText(boLogic.getResource(8));
		
		btnNuovo.setText(boLogic.getResource(12));
		btnAnnulla.setText(boLogic.getResource(13));
		btnElimina.setText(boLogic.getResource(14));
		btnUscita.setText(boLogic.getResource(15));
		btnSalva.setText(boLogic.getResource(16));
		
		titleBar.setTitolo(boLogic.getResource(17));
		
	}

	private void jbInit() throws Exception {
		// With a null layout every control keeps the absolute rectangle given below, and nothing
		// reflows when the panel is resized.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		
		// Codice Cliente
		lblCodiceCliente.setBounds(new Rectangle(20, 70, 60, 20));
		add(lblCodiceCliente, null);
		// Ragione Sociale
		lblRagioneSociale.setBounds(new Rectangle(160, 70, 120, 20));
		add(lblRagioneSociale, null);
		// The text fields sit on the same y 70 row as their labels, each just to the right of its
		// label.
		stxCodiceCliente.setBounds(new Rectangle(80, 70, 60, 20));
		add(stxCodiceCliente, null);
		stxRagioneSociale.setBounds(new Rectangle(270, 70, 260, 20));
		add(stxRagioneSociale, null);
		// Fornitore
		lblFornitore.setBounds(new Rectangle(20, 120, 120, 20));
		add(lblFornitore, null);
		btnNuovoFornitore.setBounds(new Rectangle(670, 120, 100, 20));
		add(btnNuovoFornitore, null);
		// Profilo FEE
		lblProfiloFEE.setBounds(new Rectangle(20, 150, 120, 20));
		add(lblProfiloFEE, null);
		btnNuovoProfiloFEE.setBounds(new Rectangle(670, 150, 100, 20));
		add(btnNuovoProfiloFEE, null);
		cmbProfiloFEE.setBounds(new Rectangle(140, 150, 515, 20));
		add(cmbProfiloFEE, null);
		
		// Same x 140 and width 515 as the profile combo one row below, so both end at x 655 before
		// the buttons that start at x 670.
		cmbFornitore.setBounds(new Rectangle(140, 120, 515, 20));
		add(cmbFornitore, null);
		// Grid
		grdFEECliente.SetBounds(new Rectangle(20, 260, 750, 260));
		// The TableData's sp component is what joins the panel; SetBounds on the TableData sets
		// where it is placed.
		this.add(grdFEECliente.sp, null);
		// Nuovo
		btnNuovo.setBounds(new Rectangle(670, 235, 100, 20));
		add(btnNuovo, null);
		btnAnnulla.setBounds(new Rectangle(20, 235, 100, 20));
		add(btnAnnulla, null);
		// Elimina
		btnElimina.setBounds(new Rectangle(670, 535, 100, 20));
		add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		add(btnUscita, null);
		btnSalva.setBounds(new Rectangle(345, 235, 100, 20));
		add(btnSalva, null);
		// The title bar is added last and gets no bounds in this method.
		add(titleBar, null);

	}

	/**
	 * Only forwards to the logic object's eng; the panel itself does nothing else on activation.
	 */
	@Override
	public void Activate() {
		((boFEECliente)boLogic).eng.Activate();
	}
}
