/*
 * Lays out a small fixed-position form with a date field and an amount field above save and cancel
 * buttons, without a title bar. The constructor creates the business object, places controls in
 * jbInit and reports completion or failure to that object. Captions come from resource ids 1 to 4.
 */
package forms;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fScadenziarioFornitori extends GpsPanel {
	
	private static final long serialVersionUID = -2302646895603330295L;
	boScadenziarioFornitori boLogic; //Business Objects
	
	/**
	 * Created but not placed by jbInit, so this class does not put it on screen.
	 */
	TableData grdScadenzeFornitori = new TableData(); //Grid controllo scadenze
	GpsLabel lblImporto = new GpsLabel(); 
	GpsLabel lblData = new GpsLabel();
	/**
	 * The date and amount fields are public, so code outside the package can read or set them
	 * directly.
	 */
	public GpsDate sdaData = new GpsDate();
	public GpsNumber snuImporto = new GpsNumber();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	

	public fScadenziarioFornitori(fMain parent){
		super(parent);
		boLogic = new boScadenziarioFornitori(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	
	@Override
	public void applyResources() { //carica le risorse nei componenti
		lblImporto.setText(boLogic.getResource(1));
		lblData.setText(boLogic.getResource(2));
        btnSalva.setText(boLogic.getResource(3));
        btnAnnulla.setText(boLogic.getResource(4));
    }
	
	private void jbInit() throws Exception {
		
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		
		//Label data
        lblData.setBounds(new Rectangle(20, 30, 100, 20));
        this.add(lblData, null);
        
        //Data
        sdaData.setBounds(new Rectangle(120,30,100,20));
        this.add(sdaData, null);
        
        //Label importo
        lblImporto.setBounds(new Rectangle(20, 60, 100, 20));
        this.add(lblImporto, null);
        
        //Importo
        snuImporto.setBounds(new Rectangle(120,60,100,20));
        this.add(snuImporto, null);
        
		//Salva
        btnSalva.setBounds(new Rectangle(20,100,100,20));
        this.add(btnSalva, null);
        
        //Annulla
        btnAnnulla.setBounds(new Rectangle(670,100,100,20));
        // Cancel is pushed to x 670 to 770, the right edge, while save stays at the left.
        this.add(btnAnnulla, null);
		
	}
	
	@Override
	public void Activate() {
		((boScadenziarioFornitori)boLogic).eng.Activate();
	}
}
