/*
 * Builds a fixed 800x600 panel for maintaining divisions: code and description fields, cancel,
 * save and new buttons above a data grid, and print, exit and delete buttons below it. The
 * constructor creates boDivisioni with this panel, places the controls in jbInit and reports
 * completion or any exception to that object. applyResources captions the title, labels and
 * buttons from resource indices, and Activate forwards to the logic object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fDivisioni extends GpsPanel
{
	private static final long serialVersionUID = -5849452565292807204L;
	/**
	 * Assigned in the constructor before jbInit; applyResources and Activate both dereference it.
	 */
	boDivisioni   boLogic;	
	
	//Object
	GpsHeader	           titleBar         = new GpsHeader();	
	OtsCode                scoCodice    	= new OtsCode();
	GpsText	               stxDescrizione   = new GpsText();
	GpsLabel               lblDescrizione 	= new GpsLabel();
	OtsButton              btnSalva 		= new OtsButton();
	OtsButton              btnNuovo 		= new OtsButton();
	GpsLabel               lblCodice 	    = new GpsLabel();
	OtsButton              btnAnnulla 		= new OtsButton();
	TableData              grdDivisioni    = new TableData();
	OtsButton              btnStampa 		= new OtsButton();
	OtsButton              btnElimina 		= new OtsButton();
	OtsButton              btnUscita 		= new OtsButton();
	
	//Costruttore
	public fDivisioni(fMain parent)
	{
		super(parent);     
		boLogic = new boDivisioni(this);
		try
		{
			jbInit();			
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e)
		{
			boLogic.InitializeComponentsException(e);			
		}
	}
	
	//Resources metodo
	public void applyResources()
	{
		 lblDescrizione.setText(boLogic.getResource(2));
		 btnSalva.setText(boLogic.getResource(3));
		 btnNuovo.setText(boLogic.getResource(4));
		 lblCodice.setText(boLogic.getResource(5));
		 titleBar.setTitolo(boLogic.getResource(6));
		 btnAnnulla.setText(boLogic.getResource(8));
		 btnStampa.setText(boLogic.getResource(13));
		 btnElimina.setText(boLogic.getResource(11));
		 btnUscita.setText(boLogic.getResource(12));
	}

	/**
	 * Layout is nulled after all add calls; the set rectangles remain because a null layout does
	 * not move children.
	 */
	private void jbInit() throws Exception 
	{
		scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
		this.add(lblDescrizione, null);
		// Save and exit start at x=350, so their 100-px width is centred on x=400, half of the
		// 800-px panel.
		btnSalva.setBounds(new Rectangle(350, 170, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblCodice, null);
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		// The grid is sized through TableData, but its sp member is the component added to the
		// panel.
		grdDivisioni.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdDivisioni.sp, null);
		btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnStampa, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(350, 550, 100, 20));
		this.add(btnUscita, null);
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(titleBar, null);
	}

	public void Activate() 
	{
		((boDivisioni)boLogic).eng.Activate();
	}
 }
