/*
 * Lays out a fixed-position filter screen with a branch combo, two account rows each entered
 * through a pair of combos, a date range, a checkbox, a print button and an exit button.
 * Construction runs in a fixed order: the business object is created, jbInit places the controls,
 * and then that object is told initialization finished, with any exception passed back to it.
 * Captions come from its resource strings in applyResources, and Activate forwards to its eng.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

public class fSaldoConti extends GpsPanel {

    private static final long serialVersionUID = 8999666291203030290L;
    boSaldoConti boLogic; //Business Objects

    GpsHeader titleBar = new GpsHeader(); //Titolo
    GpsLabel lblFiliale = new GpsLabel();
    GpsLabel lblDalConto = new GpsLabel();
    GpsLabel lblAlConto = new GpsLabel();
    GpsLabel lblDallaData = new GpsLabel();
    GpsLabel lblAllaData = new GpsLabel();
    GpsLabel lblContiAZero = new GpsLabel();
    
	ComboData cmbFiliale = new ComboData();
    ComboData cmbDalConto0 = new ComboData();
    ComboData cmbDalConto1 = new ComboData();
    ComboData cmbAlConto0 = new ComboData();
    ComboData cmbAlConto1 = new ComboData();
    GpsDate sdaDallaData = new GpsDate();
    GpsDate sdaAllaData = new GpsDate();
    OtsCheckBox chkContiAZero = new OtsCheckBox();
    
	OtsButton btnStampa = new OtsButton();
    OtsButton btnUscita = new OtsButton();

    public fSaldoConti(fMain parent) {
        super(parent);
        // Assigned before jbInit, because applyResources and Activate both read it.
        boLogic = new boSaldoConti(this);
        try {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }
    }

    @Override
    public void applyResources() { //carica le risorse nei componenti
    	titleBar.setTitolo(boLogic.getResource(1));
    	lblFiliale.setText(boLogic.getResource(2));
    	lblDalConto.setText(boLogic.getResource(3));
    	lblAlConto.setText(boLogic.getResource(4));
    	lblDallaData.setText(boLogic.getResource(5));
    	lblAllaData.setText(boLogic.getResource(6));
    	lblContiAZero.setText(boLogic.getResource(7));
    	btnStampa.setText(boLogic.getResource(16));
    	btnUscita.setText(boLogic.getResource(17));
    }

    //imposta proprietà e aggiunge i componenti
    private void jbInit() throws Exception {

        // Form rows are 25 pixels apart, from y 60 to 185, with captions in the column x 20 to 120
        // and inputs starting at x 120.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));

        //Filiale
        lblFiliale.setBounds(new Rectangle(20, 60, 100, 20));
        this.add(lblFiliale, null);
        //Dal conto
        lblDalConto.setBounds(new Rectangle(20, 85, 100, 20));
        this.add(lblDalConto, null);
        //al conto
        lblAlConto.setBounds(new Rectangle(20, 110, 100, 20));
        this.add(lblAlConto, null);
        //dalla data
        lblDallaData.setBounds(new Rectangle(20, 135, 100, 20));
        this.add(lblDallaData, null);
        //alla data
        lblAllaData.setBounds(new Rectangle(20, 160, 100, 20));
        this.add(lblAllaData, null);
        //conti a zero
        lblContiAZero.setBounds(new Rectangle(35, 185, 200, 20));
        this.add(lblContiAZero, null);
        
        cmbFiliale.setBounds(new Rectangle(120, 60, 300, 20));
        this.add(cmbFiliale, null);
               
        // Each account row holds two combos side by side, 120 to 215 and 220 to 420, spanning the
        // same 120 to 420 width as the branch combo above.
        cmbDalConto0.setBounds(new Rectangle(120, 85, 95, 20));
        this.add(cmbDalConto0, null);
        cmbDalConto1.setBounds(new Rectangle(220, 85, 200, 20));
        this.add(cmbDalConto1, null);
        
        cmbAlConto0.setBounds(new Rectangle(120, 110, 95, 20));
        this.add(cmbAlConto0, null);
        cmbAlConto1.setBounds(new Rectangle(220, 110, 200, 20));
        this.add(cmbAlConto1, null);
        
        sdaDallaData.setBounds(new Rectangle(120, 135, 100, 20));
        this.add(sdaDallaData, null);
        sdaAllaData.setBounds(new Rectangle(120, 160, 100, 20));
        this.add(sdaAllaData, null);
        
        // Unlike the other rows, the checkbox sits to the left of its caption: box at x 10 to 30,
        // caption from 35.
        chkContiAZero.setBounds(new Rectangle(10, 185, 20,20));
        this.add(chkContiAZero, null);
        
        // The print button sits 45 pixels below the last row, at y 250, while the exit button is
        // fixed near the bottom at 550, leaving the space between empty.
        btnStampa.setBounds(new Rectangle(345, 250, 100, 20));
        this.add(btnStampa, null);
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
        
        this.add(titleBar, null);
    }

    @Override
    public void Activate() {
        ((boSaldoConti) boLogic).eng.Activate();
    }

}
