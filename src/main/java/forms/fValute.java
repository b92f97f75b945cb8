/*
 * Builds a fixed-position 800 by 600 panel with a code field, a description field, a numeric
 * field, a grid and five buttons, and passes its behaviour to a boValute object created over this
 * panel. The constructor runs jbInit for layout, then tells the logic object that initialisation
 * finished. If layout throws, the logic object's exception handler gets the exception instead.
 * applyResources fills captions by resource index, and Activate forwards to the logic object.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fValute extends GpsPanel {

	private static final long serialVersionUID = 6659630988197323436L;
	/**
	 * Built in the constructor from this panel; read by applyResources, Activate and the
	 * constructor's catch block.
	 */
	boValute boLogic;
	
	GpsHeader titleBar=new GpsHeader();
	OtsCode scoCodice=new OtsCode();
	GpsText stxDescrizione=new GpsText();
	GpsLabel lblDescrizione=new GpsLabel();
	GpsLabel lblCodice=new GpsLabel();
	GpsLabel lblTitolo=new GpsLabel();
	TableData grdValute=new TableData();
	GpsLabel lblCambio=new GpsLabel();
	GpsNumber snuCambio=new GpsNumber();
	OtsButton btnAnnulla=new OtsButton();
	OtsButton btnSalva=new OtsButton();
	OtsButton btnNuovo=new OtsButton();
	OtsButton btnElimina=new OtsButton();
	OtsButton btnUscita=new OtsButton();
	
	/**
	 * boLogic must exist before the try because the catch reports through it; a failure in jbInit
	 * skips InitializeComponentsTerminated.
	 */
	public fValute(fMain parent) {
		super(parent);
		boLogic=new boValute(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	
	@Override
	public void applyResources(){
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(5));
		lblCambio.setText(boLogic.getResource(11));
		btnAnnulla.setText(boLogic.getResource(13));
		btnSalva.setText(boLogic.getResource(14));
		btnNuovo.setText(boLogic.getResource(15));
		btnElimina.setText(boLogic.getResource(16));
		btnUscita.setText(boLogic.getResource(17));
		titleBar.setTitolo(boLogic.getResource(6));
	}

	/**
	 * The field rows sit 25 pixels apart, at y=95, 120 and 145 for the code, description and
	 * numeric fields, with labels at x=20 and inputs at x=95.
	 */
	private void jbInit() throws Exception {
		scoCodice.setBounds(new Rectangle(95,95,85,20));
		this.add(scoCodice,null);
		
		//textboxes
		stxDescrizione.setBounds(new Rectangle(95,120,305,20));
		this.add(stxDescrizione,null);
		
		//labels
		lblDescrizione.setBounds(new Rectangle(20,120,115,20));
		this.add(lblDescrizione,null);
		lblCodice.setBounds(new Rectangle(20,95,115,20));
		this.add(lblCodice,null);
		lblTitolo.setBounds(new Rectangle(20,60,290,20));
		this.add(lblTitolo,null);
		
		//grid
		grdValute.SetBounds(new Rectangle(20,225,750,300));
		// The grid is sized through the TableData and added through its sp member, starting at
		// y=225 just below the button row at y=200.
		this.add(grdValute.sp,null);
		
		//more labels
		lblCambio.setBounds(new Rectangle(20,145,115,20));
		this.add(lblCambio,null);
		//more textboxes
		snuCambio.setBounds(new Rectangle(95,145,85,20));
		this.add(snuCambio,null);
		
		//buttons
		btnAnnulla.setBounds(new Rectangle(20,200,100,20));
		this.add(btnAnnulla,null);
		btnSalva.setBounds(new Rectangle(345,200,100,20));
		this.add(btnSalva,null);
		btnNuovo.setBounds(new Rectangle(670,200,100,20));
		this.add(btnNuovo,null);
		
		// These two buttons sit below the grid, which ends at y=525.
		btnElimina.setBounds(new Rectangle(670,530,100,20));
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
		((boValute)boLogic).eng.Activate();
	}

}
