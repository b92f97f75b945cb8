/*
 * Builds a fixed 800x600 panel for maintaining destinations: code and description fields, cancel,
 * save and new buttons above a data grid, and print, exit and delete buttons below it. The
 * constructor creates boDestinazioni with this panel, places the controls in jbInit, then reports
 * completion or any exception to that object. applyResources sets the title and every caption from
 * resource indices, and Activate forwards to the logic object's eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fDestinazioni extends GpsPanel
{
	private static final long serialVersionUID = 7495050899084434121L;
	/**
	 * Assigned in the constructor before jbInit; applyResources and Activate both dereference it.
	 */
	boDestinazioni        boLogic;
        
    //Control
    GpsHeader      titleBar        = new GpsHeader();
   	OtsCode        scoCodice       = new OtsCode();
	GpsText        stxDescrizione  = new GpsText();
	GpsLabel       lblDescrizione  = new GpsLabel();
	GpsLabel       lblCodice       = new GpsLabel();
	TableData      grdDestinazioni = new TableData();
	OtsButton      btnNuovo        = new OtsButton();
	OtsButton      btnSalva        = new OtsButton();
	OtsButton      btnAnnulla      = new OtsButton();
	OtsButton      btnStampa       = new OtsButton();
	OtsButton      btnElimina      = new OtsButton();
	OtsButton      btnUscita       = new OtsButton();
	
	//Costruttore
    public fDestinazioni(fMain parent) 
    {
        super(parent);
        boLogic = new boDestinazioni(this);
        try 
        {
        	jbInit();
            boLogic.InitializeComponentsTerminated();
        }
        catch (Exception e) 
        {
            boLogic.InitializeComponentsException(e);
        }
    }
    
    //Resources metodo
    public void applyResources() 
    {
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
    
    /**
     * Layout is set to null only after every add call; the rectangles still hold because a null
     * layout never repositions children.
     */
    private void jbInit() throws Exception 
	{
		// Entry rows sit at y=80 for the code and y=105 for the description, with fields starting
		// at x=110.
		scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
		this.add(lblDescrizione, null);
		lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
		this.add(lblCodice, null);
		// The grid is sized through TableData, but its sp member is what goes onto the panel.
		grdDestinazioni.SetBounds(new Rectangle(20, 200, 750, 330));
		this.add(grdDestinazioni.sp, null);
		btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(btnSalva, null);
		btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(btnAnnulla, null);
		// The bottom row mirrors the action row: print left at x=20, exit centred at 345, delete
		// right at 670.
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

    public void Activate() 
    {
        ((boDestinazioni)boLogic).eng.Activate();
    }
}
