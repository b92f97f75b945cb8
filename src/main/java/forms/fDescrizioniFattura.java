/*
 * Builds a fixed 800x600 panel for maintaining invoice descriptions: a code and description entry
 * row, cancel, save and new buttons, a data grid, and exit and delete buttons below it. The
 * constructor creates boDescrizioniFattura with this panel, lays the controls out in jbInit and
 * reports completion or any exception to that object. applyResources captions the labels, buttons
 * and title from resource indices, and Activate forwards to the logic object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fDescrizioniFattura extends GpsPanel
{
	private static final long serialVersionUID = -6360139190341298675L;
	/**
	 * Assigned in the constructor before jbInit; applyResources and Activate both dereference it.
	 */
	boDescrizioniFattura  boLogic;	
	
	//Objects
	GpsHeader				titleBar        = new GpsHeader();		
	OtsCode                 scoCodice 	    = new OtsCode();
	GpsLabel                lblDescrizione 	= new GpsLabel();
	OtsButton               btnSalva 		= new OtsButton();
	OtsButton               btnNuovo 		= new OtsButton();
	GpsLabel                lblCodice 	    = new GpsLabel();
	OtsButton               btnAnnulla      = new OtsButton();
	TableData               grdDescrizioniFattura  = new TableData();
	OtsButton               btnElimina      = new OtsButton();
	OtsButton               btnUscita       = new OtsButton();
	GpsText	                stxDescrizione 	= new GpsText();
	
	//Costruttore
	public fDescrizioniFattura(fMain parent)
	{
		super(parent);
		boLogic = new boDescrizioniFattura(this);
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
		btnElimina.setText(boLogic.getResource(15));
		btnUscita.setText(boLogic.getResource(16));
	}
	
	private void jbInit() throws Exception 
	{
		// Layout is nulled before anything is added, so each rectangle below is used as given.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		lblCodice.setBounds(new Rectangle(20, 60, 115, 20));
		this.add(lblCodice, null);
		scoCodice.setBounds(new Rectangle(110, 60, 55, 20));
		this.add(scoCodice, null);
		lblDescrizione.setBounds(new Rectangle(20, 85, 115, 20));
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(110, 85, 660, 20));
		this.add(stxDescrizione, null);
		// The three action buttons share the row at y=170 at x=20, 345 and 670; 670 plus the
		// 100-px width ends at 770, the grid's right edge (20+750).
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		// Bounds are set through TableData, but its sp member is the component actually added to
		// the panel.
		grdDescrizioniFattura.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdDescrizioniFattura.sp, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(btnElimina, null);
		this.add(titleBar, null);
	}

	public void Activate() 
	{
		((boDescrizioniFattura)boLogic).eng.Activate();
	}
 }
