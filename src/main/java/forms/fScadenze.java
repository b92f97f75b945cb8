/*
 * Lays out a fixed-position screen, 790 by 590 pixels, with a combo, a date range and a show
 * button above a data-only grid, plus an exit button. The constructor creates the business object,
 * lets jbInit place the controls, and then reports completion or any exception to that object.
 * applyResources fills captions from resource ids 1 to 6, and Activate hands off to the object's
 * eng.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fScadenze extends GpsPanel {

    GpsHeader titleBar = new GpsHeader(); //Titolo
	private static final long serialVersionUID = 5815107011746844285L;
	boScadenze boLogic;
	GpsLabel lblModulo = new GpsLabel();
	GpsLabel lblDaData = new GpsLabel();
	GpsLabel lblAData = new GpsLabel();
	ComboData cmbModulo = new ComboData();
	GpsDate sdaDaData = new GpsDate();
	GpsDate sdaAData = new GpsDate();
	TableData grdScadenze = new TableData();
	OtsButton btnVisualizza = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	
	public fScadenze(fMain parent){
		super(parent);
		boLogic = new boScadenze(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	
	@Override
	public void applyResources(){
		titleBar.setTitolo(boLogic.getResource(1));
		lblModulo.setText(boLogic.getResource(2));
		lblDaData.setText(boLogic.getResource(3));
		lblAData.setText(boLogic.getResource(4));
		btnVisualizza.setText(boLogic.getResource(5));
		btnUscita.setText(boLogic.getResource(6));
	}
	
	 //imposta proprietà e aggiunge i componenti
    private void jbInit() throws Exception {

        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 790, 590));
        
        //grid
        grdScadenze.SetBounds(new Rectangle(20, 200, 750, 330));
        // The grid is sized through its own SetBounds and the panel adds grdScadenze.sp; it covers
        // y 200 to 530, above the exit button at 550.
        this.add(grdScadenze.sp, null);
        
        //Modulo        
        lblModulo.setBounds(new Rectangle(20,65,110, 20));
        this.add(lblModulo, null);
        cmbModulo.setBounds(new Rectangle(130,65,640, 20));
        this.add(cmbModulo, null);
        
        //Dalla data
        lblDaData.setBounds(new Rectangle(20,100,100, 20));
        this.add(lblDaData, null);
        // The from-date starts at x 130 and the to-date ends at 770 (670 + 100), so the range
        // spans the same width as the combo above.
        sdaDaData.setBounds(new Rectangle(130,100,100, 20));
        this.add(sdaDaData, null);
        
        //Alla data
        lblAData.setBounds(new Rectangle(565,100,100, 20));
        this.add(lblAData, null);
        sdaAData.setBounds(new Rectangle(670,100,100, 20));
        this.add(sdaAData, null);
        
        //Bottone mostra scadenze
        btnVisualizza.setBounds(new Rectangle(345, 150, 100, 20));
        // Centred at x 345 to 445, between the filters, which end at y 120, and the grid, which
        // starts at 200.
        this.add(btnVisualizza, null);
        //Bottone uscita
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
        
        this.add(titleBar, null);
    }
	
	@Override
	public void Activate(){
		((boScadenze)boLogic).eng.Activate();
	}
}
