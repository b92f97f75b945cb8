/*
 * Builds a fixed-position 800 by 600 panel with a code field, a description field, a grid and six
 * buttons, and hands its behaviour to a boVaccinazioniProfilassi object created over this panel.
 * The constructor lays out the controls in jbInit and then notifies that logic object. Any
 * exception raised during layout goes to the logic object's exception handler instead.
 * applyResources takes button and label captions from the logic object by index, and Activate
 * forwards to the logic object.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fVaccinazioniProfilassi extends GpsPanel {

	private static final long serialVersionUID = -8852291085833250727L;
	/**
	 * Created in the constructor with this panel as its argument; applyResources, Activate and the
	 * constructor's catch block all go through it.
	 */
	boVaccinazioniProfilassi boLogic;
	
	GpsHeader titleBar=new GpsHeader();
	GpsLabel lblCodice=new GpsLabel();
	GpsLabel lblDescrizione=new GpsLabel();
	OtsCode scoCodice=new OtsCode();
	GpsText stxDescrizione=new GpsText();
	TableData grdVaccinazioniProfilassi=new TableData();
	OtsButton btnNuovo=new OtsButton();
	OtsButton btnSalva=new OtsButton();
	OtsButton btnAnnulla=new OtsButton();
	OtsButton btnStampa=new OtsButton();
	OtsButton btnElimina=new OtsButton();
	OtsButton btnUscita=new OtsButton();
	
	/**
	 * boLogic is assigned before the try so that the catch can report through it; if jbInit
	 * throws, InitializeComponentsTerminated is skipped and only InitializeComponentsException
	 * runs.
	 */
	public fVaccinazioniProfilassi(fMain parent) {
		super(parent);
		boLogic=new boVaccinazioniProfilassi(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	
	@Override
	public void applyResources(){
		lblCodice.setText(boLogic.getResource(0));
		lblDescrizione.setText(boLogic.getResource(1));
		titleBar.setTitolo(boLogic.getResource(5));
		btnNuovo.setText(boLogic.getResource(6));
		btnSalva.setText(boLogic.getResource(7));
		btnAnnulla.setText(boLogic.getResource(8));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(11));
		btnStampa.setText(boLogic.getResource(12));
	}

	/**
	 * Each button row, at y=170 and at y=550, puts 100-wide buttons at x=20, 345 and 670, spanning
	 * the same 20 to 770 range as the 750-wide grid.
	 */
	private void jbInit() throws Exception {
		//labels
		lblCodice.setBounds(new Rectangle(20,65,60,20));
		this.add(lblCodice,null);
		lblDescrizione.setBounds(new Rectangle(20,90,95,20));
		this.add(lblDescrizione,null);
		
		scoCodice.setBounds(new Rectangle(110,65,50,20));
		this.add(scoCodice,null);
		
		//textboxes
		stxDescrizione.setBounds(new Rectangle(110,90,660,20));
		this.add(stxDescrizione,null);
		
		//grid
		grdVaccinazioniProfilassi.SetBounds(new Rectangle(20,200,750,330));
		// The grid's bounds are set on the TableData, but its sp member is what gets added to the
		// panel.
		this.add(grdVaccinazioniProfilassi.sp,null);
		
		//buttons
		btnNuovo.setBounds(new Rectangle(670,170,100,20));
		this.add(btnNuovo,null);
		btnSalva.setBounds(new Rectangle(345,170,100,20));
		this.add(btnSalva,null);
		btnAnnulla.setBounds(new Rectangle(20,170,100,20));
		this.add(btnAnnulla,null);
		btnStampa.setBounds(new Rectangle(20,550,100,20));
		this.add(btnStampa,null);
		btnElimina.setBounds(new Rectangle(670,550,100,20));
		this.add(btnElimina,null);
		btnUscita.setBounds(new Rectangle(345,550,100,20));
		this.add(btnUscita,null);
		
		//this
		this.setLayout(null);
		this.setBounds(new Rectangle(0,0,800,600));
		this.add(titleBar,null);
	}

	@Override
	public void Activate() {
		((boVaccinazioniProfilassi)boLogic).eng.Activate();
	}

}
