/*
 * Lays out an 800×600 maintenance panel with a code, a description, a default flag, a grid and six
 * action buttons, and leaves all behaviour to a boIntestazioni instance built with a reference to
 * the panel. The constructor creates the logic object, builds the layout in jbInit, then calls
 * InitializeComponentsTerminated. Any exception from jbInit or that call goes to
 * InitializeComponentsException. applyResources captions the controls from numbered resources, and
 * Activate forwards to the logic object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fIntestazioni 		extends GpsPanel { 
	private static final long serialVersionUID = 7992643720470318077L;
	boIntestazioni   			   boLogic;
	GpsHeader                titleBar= new GpsHeader();
	GpsLabel                lblCodice 					= new GpsLabel();
	GpsLabel                lblDescrizione 		= new GpsLabel();
	GpsLabel                lblDefault 	  			= new GpsLabel();
	OtsCode							scoCodice                       = new OtsCode(); 
	GpsText                 stxDescrizione                  = new GpsText();
	OtsCheckBox              chkDefault                      = new OtsCheckBox();
	TableData					grdIntestazioni                 = new TableData();
	OtsButton              btnAnnulla                      = new OtsButton();
	OtsButton               btnSalva                        = new OtsButton();
	OtsButton              btnNuovo                        = new OtsButton();
	OtsButton            btnStampa         						= new OtsButton();
	OtsButton             btnElimina                      = new OtsButton();
	OtsButton              btnUscita                       = new OtsButton();

	public fIntestazioni(fMain parent) { 
		super(parent);  
		boLogic = new boIntestazioni(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();    
		} catch(Exception e) { 
			// No stack trace is printed here; the exception goes only to the logic object.
			boLogic.InitializeComponentsException(e);
		} 
	}
	
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		lblCodice.setText(boLogic.getResource(2));
		lblDescrizione.setText(boLogic.getResource(3));
		lblDefault.setText(boLogic.getResource(4));
		// This method uses no indexes 5 or 6. The buttons take 7 to 12 in an order that differs
		// from their on-screen positions.
		btnAnnulla.setText(boLogic.getResource(7));
		btnSalva.setText(boLogic.getResource(8));
		btnNuovo.setText(boLogic.getResource(9));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(11));
		btnStampa.setText(boLogic.getResource(12));

	}

	private void jbInit() throws Exception { 
		
		// Fields stack at y=70, 100 and 130, with inputs starting near x=105–110. The edit buttons
		// follow at y=170 above the grid, which spans y=200 to 530. Print, exit and delete sit at
		// y=550 on the left, centre and right.
		lblCodice.setBounds(new Rectangle(20, 70, 60, 20)); 
		this.add(lblCodice, null); 
		lblDescrizione.setBounds(new Rectangle(20, 100, 100, 20)); 
		this.add(lblDescrizione, null); 
		lblDefault.setBounds(new Rectangle(20, 130, 100, 20)); 
		this.add(lblDefault, null); 
		scoCodice.setBounds(new Rectangle(110, 70, 60, 20)); 
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(105, 100, 660, 20)); 
		this.add(stxDescrizione, null);
		chkDefault.setBounds(new Rectangle(110, 130, 20, 20)); 
		this.add(chkDefault, null);
		// The grid is sized with its own SetBounds, and its sp member is what gets added to the
		// panel.
		grdIntestazioni.SetBounds(new Rectangle(20,200, 750, 330));
		this.add(grdIntestazioni.sp, null); 
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20)); 
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20)); 
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20)); 
		this.add(btnNuovo, null);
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
		((boIntestazioni) boLogic).eng.Activate(); 
	}
}
