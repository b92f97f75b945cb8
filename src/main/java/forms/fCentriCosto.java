/*
 * Builds an 800 by 600 cost-centre form with absolute positioning. Code and description fields sit
 * at the top, then a row of cancel, save and new buttons, a data grid, and an exit button at the
 * foot. It follows the same sequence as the sibling forms: create boCentriCosto, run jbInit, then
 * report either completion or the exception to that object. Captions come from numbered resources
 * in applyResources, and Activate forwards to the logic object's engine.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fCentriCosto extends GpsPanel{
	private static final long serialVersionUID = 6809329602267085378L;
	
	boCentriCosto boLogic;
	GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	
	// tabella
	TableData grdCentriCosto = new TableData();
	
	// GRUPPO PULSANTI PER CRUD NUOVI CENTRI DI COSTO
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	

	/**
	 * If jbInit throws, InitializeComponentsTerminated is skipped and the exception is handed to
	 * boLogic instead of propagating to the caller.
	 */
	public fCentriCosto(fMain parent) 
	{
		super(parent);
		this.boLogic = new boCentriCosto(this);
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
    public void applyResources()
    {
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		titleBar.setTitolo(boLogic.getResource(4));
		btnNuovo.setText(boLogic.getResource(7));
		btnSalva.setText(boLogic.getResource(8));
		btnUscita.setText(boLogic.getResource(9));
		btnAnnulla.setText(boLogic.getResource(10));
		btnElimina.setText(boLogic.getResource(11));
    }

    private void jbInit() throws Exception 
    {
    	
    	this.setLayout(null);
    	
    	this.setBounds(new Rectangle(0, 0, 800, 600));
		scoCodice.setBounds(new Rectangle(135, 75, 55, 20));
		this.add(scoCodice, null);
		stxDescrizione.setBounds(new Rectangle(135, 100, 635, 20));
		this.add(stxDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 100, 115, 20));
		this.add(lblDescrizione, null);
		lblCodice.setBounds(new Rectangle(20, 75, 115, 20));
		this.add(lblCodice, null);
		// TableData is sized with its own SetBounds method. What goes onto the panel is its sp
		// member, not the TableData object. The grid spans y 210 to 530.
		grdCentriCosto.SetBounds(new Rectangle(20, 210, 750, 320));
		this.add(grdCentriCosto.sp, null);
		btnNuovo.setBounds(new Rectangle(670, 185, 100, 20));
		this.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(345, 185, 100, 20));
		this.add(btnSalva, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		btnAnnulla.setBounds(new Rectangle(20, 185, 100, 20));
		this.add(btnAnnulla, null);
		btnElimina.setBounds(new Rectangle(670, 415, 100, 20));
		this.add(btnElimina, null);
		this.add(titleBar, null);
    }
    public void Activate() {

    	((boCentriCosto)boLogic).eng.Activate();
    }

}
