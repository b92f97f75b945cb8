/*
 * Lays out an 800x600 panel with one input row for an amount and a description, a grid below it,
 * and buttons to cancel, save, create, delete and exit. The constructor creates
 * boCostiAccessoriPratica on this panel, runs jbInit, and reports success or the exception to that
 * object. applyResources sets the captions from numbered resources, and Activate forwards to the
 * logic object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fCostiAccessoriPratica extends GpsPanel{
	private static final long serialVersionUID = 5060642013790832633L;
	boCostiAccessoriPratica boLogic;
	
	/**
	 * Neither numeric field is placed on the panel by jbInit, so neither appears on screen.
	 */
	GpsNumber snuPraId=new GpsNumber();
	GpsNumber snuFilId=new GpsNumber();
	
	GpsHeader titleBar = new GpsHeader();
	
	TableData grdADVgp09 = new TableData();

	GpsLabel lblImporto=new GpsLabel();
	GpsLabel lblDescrizione=new GpsLabel();
	GpsText stxDescrizione=new GpsText();
	GpsNumber snuImporto=new GpsNumber();

	OtsButton btnAnnulla =new OtsButton();
	OtsButton btnSalva =new OtsButton();
	OtsButton btnNuovo =new OtsButton();
	OtsButton btnElimina =new OtsButton();
	OtsButton btnUscita=new OtsButton();
	
	public fCostiAccessoriPratica(fMain parent) {
		super(parent);
		boLogic=new boCostiAccessoriPratica(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}	
	}
	
	/**
	 * The title uses resource 2, the two labels 3 and 4, and the five buttons 7 to 11.
	 */
	public void applyResources() {	
		titleBar.setTitolo(boLogic.getResource(2));
		
		lblImporto.setText(boLogic.getResource(3));
		lblDescrizione.setText(boLogic.getResource(4));
		btnAnnulla.setText(boLogic.getResource(7));
		btnSalva.setText(boLogic.getResource(8));
		btnNuovo.setText(boLogic.getResource(9));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(11));
	}

	private void jbInit() throws Exception {
		setLayout(null);
		setBounds(new Rectangle(0, 0, 800, 600));

		grdADVgp09.SetBounds(new Rectangle(20, 175, 750, 200));
		add(grdADVgp09.sp, null);
		
		// Single input row at y=80: the Importo label at x=20 with its number field at x=100, then
		// the Descrizione label at x=230 and a 440-wide text field ending at x=770, which is the
		// grid's right edge.
		lblImporto.setBounds(new Rectangle(20, 80, 100, 20));
		add(lblImporto, null);
		lblDescrizione.setBounds(new Rectangle(230, 80, 100, 20));
		add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(330, 80, 440, 20));
		add(stxDescrizione, null);
		
		snuImporto.setBounds(new Rectangle(100, 80, 100, 20));
		add(snuImporto, null);
		
		// Annulla, Salva and Nuovo at y=150 sit just above the grid (y 175..375); Elimina is at
		// (670,380), right under the grid's right end, and Uscita is at y=530.
		btnAnnulla.setBounds(new Rectangle(20, 150, 100, 20));
		add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 150, 100, 20));
		add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 150, 100, 20));
		add(btnNuovo, null);
		btnElimina.setBounds(new Rectangle(670, 380, 100, 20));
		add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(345, 530, 100, 20));
		add(btnUscita, null);
		
		add(titleBar, null);
	}
	
	public void Activate()
	{
		((boCostiAccessoriPratica)boLogic).eng.Activate();
	}
}
