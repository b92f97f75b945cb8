/*
 * Builds an 800x600 panel with absolute positions. It holds a code field, a description field, a
 * nation combo, a search row of two text fields and a button, a grid, and six action buttons. Its
 * behaviour belongs to a boAeroporti instance. The constructor creates boLogic before jbInit, so
 * the logic object exists while the layout runs. Any exception from the layout or from
 * InitializeComponentsTerminated goes to InitializeComponentsException instead of leaving the
 * constructor. applyResources fills every label, button and the title from boLogic's resource
 * strings, and Activate forwards to the logic's engine.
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

public class fAeroporti extends GpsPanel{
	private static final long serialVersionUID = -7148649431226843394L;
	boAeroporti boLogic;

	GpsHeader  titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	TableData grdAeroporti = new TableData();
	GpsText stxDescrizione2 = new GpsText();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnMostraLista = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsLabel lblNazione = new GpsLabel();
	ComboData cmbNazione = new ComboData();
  GpsText stxFindCodice = new GpsText();
  GpsText stxFindDescrizione = new GpsText();
  OtsButton btnCerca = new OtsButton();

	public fAeroporti(fMain parent) {
		super(parent);
		boLogic = new boAeroporti(this);

		try{
			jbInit();
      boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e){
      boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Resource numbers index boLogic's string table. Changing a number here changes which text a
	 * control shows.
	 */
	public void applyResources(){
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		lblNazione.setText(boLogic.getResource(5));
		btnCerca.setText(boLogic.getResource(6));

		titleBar.setTitolo(boLogic.getResource(4));
		btnNuovo.setText(boLogic.getResource(8));
		btnSalva.setText(boLogic.getResource(9));
		btnAnnulla.setText(boLogic.getResource(10));
		btnElimina.setText(boLogic.getResource(11));
		btnUscita.setText(boLogic.getResource(12));
		btnMostraLista.setText(boLogic.getResource(13));
	}

	private void jbInit() throws Exception {
		// Labels sit at x 20 and inputs at x 110, on rows 25 pixels apart starting at y 75.
		lblCodice.setBounds(new Rectangle(20, 75, 115, 20));
		this.add(lblCodice, null);
		scoCodice.setBounds(new Rectangle(110, 75, 55, 20));
		this.add(scoCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 100, 115, 20));
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(110, 100, 660, 20));
		this.add(stxDescrizione, null);
		
		lblNazione.setBounds(new Rectangle(20, 125, 115, 20));
		this.add(lblNazione, null);
		cmbNazione.setBounds(new Rectangle(110, 125, 200, 20));
		this.add(cmbNazione, null);
		
		// Annulla, Salva and Nuovo are placed left, centre and right on one row at y 155. Together
		// they span x 20 to 770.
		btnAnnulla.setBounds(new Rectangle(20, 155, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 155, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 155, 100, 20));
		this.add(btnNuovo, null);
		
		// The two search fields and Cerca sit directly above the grid, at y 185.
		stxFindCodice.setBounds(new Rectangle(20, 185, 100, 20));
		this.add(stxFindCodice, null);
		stxFindDescrizione.setBounds(new Rectangle(122, 185, 400, 20));
		this.add(stxFindDescrizione, null);
		btnCerca.setBounds(new Rectangle(535, 185, 100, 20));
		this.add(btnCerca, null);
		
		// The grid is added through its sp member, so sp is what appears in the panel.
		grdAeroporti.SetBounds(new Rectangle(20, 205, 750, 330));
		this.add(grdAeroporti.sp, null);

		btnMostraLista.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnMostraLista, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		
		
		// A null layout makes every setBounds call above the final position. A layout manager
		// would override them.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));

		// The title bar is added last, with no bounds set in this method.
		this.add(titleBar, null);
	}

	/**
	 * Delegates activation to the engine held by boLogic.
	 */
	public void Activate(){
	((boAeroporti)boLogic).eng.Activate();
	}


}
