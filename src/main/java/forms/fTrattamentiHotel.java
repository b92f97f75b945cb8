/*
 * Builds a fixed-position panel with a code field, a description field, a grid and six buttons,
 * and hands all behaviour to a boTrattamentiHotel instance created with this panel. The
 * constructor runs jbInit to place the controls and then boLogic.InitializeComponentsTerminated,
 * sending any exception from either to boLogic.InitializeComponentsException. applyResources sets
 * captions from boLogic.getResource by fixed indices, and Activate forwards to boLogic.eng.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fTrattamentiHotel extends GpsPanel {
	private static final long serialVersionUID = -349760085367468067L;
	/**
	 * Package-private, like the controls below, so other classes in the forms package can reach
	 * them directly.
	 */
	boTrattamentiHotel              boLogic;

	GpsHeader                 titleBar			  = new GpsHeader();
	OtsCode                   scoCodice           = new OtsCode();
	GpsText                   stxDescrizione      = new GpsText();
	GpsLabel                  lblDescrizione      = new GpsLabel();
	GpsLabel                  lblCodice           = new GpsLabel();
	TableData             grdTrattamentiHotel = new TableData();
	OtsButton                     btnNuovo            = new OtsButton();
	OtsButton                     btnSalva            = new OtsButton();
	OtsButton                     btnAnnulla          = new OtsButton();
	OtsButton                     btnStampa           = new OtsButton();
	OtsButton                     btnElimina          = new OtsButton();
	OtsButton                     btnUscita           = new OtsButton();

	public fTrattamentiHotel(fMain parent) {
		super(parent);
		boLogic = new boTrattamentiHotel(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e) {
			boLogic.InitializeComponentsException(e);
		}		
	}
	
	@Override
	public void applyResources() {
		// Captions use indices 2 to 4 and 8 to 13 of boLogic.getResource; the title bar takes
		// index 4 through setTitolo.
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		titleBar.setTitolo(boLogic.getResource(4));
		btnNuovo.setText(boLogic.getResource(8));
		btnSalva.setText(boLogic.getResource(9));
		btnAnnulla.setText(boLogic.getResource(10));
		btnElimina.setText(boLogic.getResource(11));
		btnUscita.setText(boLogic.getResource(12));
		btnStampa.setText(boLogic.getResource(13));
	  }
	/**
	 * Three buttons sit above the grid at y 170: Annulla at x 20, Salva at 345 and Nuovo at 670.
	 * The grid fills y 200 to 530, and Stampa, Uscita and Elimina repeat those x positions at y
	 * 550. The null layout set below keeps these rectangles in force.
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
		grdTrattamentiHotel.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdTrattamentiHotel.sp, null);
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
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	@Override
	public void Activate() {
		boLogic.eng.Activate();
	}
}
