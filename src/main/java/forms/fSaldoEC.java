/*
 * Lays out a fixed-position screen, 650 pixels tall, with an editable grid at the top and an entry
 * area below it: amount, date, payment type, description, and a counterpart given as a code field
 * beside a description combo, followed by a confirm button. Under that, a data-only grid sits with
 * a checkbox that starts selected, a delete button and an exit button. As in the other panels, the
 * business object is created first, jbInit places the controls, and applyResources and Activate
 * delegate to that object.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;
import table.TableEditable;

public class fSaldoEC extends GpsPanel {

	private static final long serialVersionUID = -7859193855091084765L;
	boSaldoEC boLogic; //Business Objects
    
    GpsHeader titleBar = new GpsHeader(); //Titolo
    GpsLabel lblSaldoPerPratica = new GpsLabel();
    
    TableEditable grdSaldiEC = new TableEditable(); //Grid saldi EC
    
    GpsLabel lblImporto = new GpsLabel();
    GpsNumber snuImporto = new GpsNumber();
    
	GpsLabel lblData = new GpsLabel();
    GpsDate sdaData = new GpsDate();    
	
    GpsLabel lblTipoPagamento = new GpsLabel();
    ComboData cmbTipoPagamento = new ComboData();
    
    GpsLabel lblDescrizione = new GpsLabel();
	GpsText stxDescrizione = new GpsText();
    
	GpsLabel lblContropartita = new GpsLabel();
    GpsText stxCodiceContropartita = new GpsText();
    ComboData cmbDescrizioneContropartita = new ComboData();
    
    ///////////////////////// ---------- \\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    /*                      CAMPI INDICE                              */
    ///////////////////////// ---------- \\\\\\\\\\\\\\\\\\\\\\\\\\\\\   
    
	GpsNumber snuIDPratica = new GpsNumber();
	/**
	 * snuIDPratica, these other ID fields and chkRimborso below are created but never placed by
	 * jbInit, so they take no space in this layout.
	 */
	GpsNumber snuIDServizio = new GpsNumber();
	GpsNumber snuIDFiliale = new GpsNumber();
	GpsNumber snuIDOperatore = new GpsNumber();
	GpsNumber snuIDEcl = new GpsNumber();
	
	OtsCheckBox chkRimborso = new OtsCheckBox();
	
	OtsButton btnConferma = new OtsButton();
    
	GpsLabel lblPagamenti = new GpsLabel();
	
	GpsLabel lblTutteLePratiche = new GpsLabel();
	OtsCheckBox chkTutteLePratiche = new OtsCheckBox();
	
	TableData grdPagamenti = new TableData();
	
	OtsButton btnEliminaIncasso = new OtsButton();
	OtsButton btnUscita = new OtsButton(); //Uscita

    //Costruttore
    public fSaldoEC(fMain parent) {
        super(parent);
        boLogic = new boSaldoEC(this);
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
        lblSaldoPerPratica.setText(boLogic.getResource(16));
        lblImporto.setText(boLogic.getResource(7));
        lblData.setText(boLogic.getResource(8));
        lblTipoPagamento.setText(boLogic.getResource(9));
        lblContropartita.setText(boLogic.getResource(10));
        lblDescrizione.setText(boLogic.getResource(11));
        lblPagamenti.setText(boLogic.getResource(22));
        lblTutteLePratiche.setText(boLogic.getResource(24));
        btnConferma.setText(boLogic.getResource(13));
        btnEliminaIncasso.setText(boLogic.getResource(23));
        btnUscita.setText(boLogic.getResource(14));
    }

    //imposta proprietà e aggiunge i componenti
    private void jbInit() throws Exception {

        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 650));
		
		lblSaldoPerPratica.setBounds(new Rectangle(20,20,150,20));
		this.add(lblSaldoPerPratica, null);        
        
		grdSaldiEC.setBounds(new Rectangle(20, 50, 750, 180),1);
		this.add(grdSaldiEC,null);
		
		// Captions sit on row y 240 and their inputs on row 265 directly below, sharing the x
		// positions 20, 135 and 240.
		lblImporto.setBounds(new Rectangle(20,240,90,20));
		this.add(lblImporto,null);
		
		lblData.setBounds(new Rectangle(135,240,90,20));
		this.add(lblData,null);
		
		lblTipoPagamento.setBounds(new Rectangle(240,240,420,20));
		this.add(lblTipoPagamento,null);
		
		snuImporto.setBounds(new Rectangle(20,265,90,20));
		this.add(snuImporto,null);
		
		sdaData.setBounds(new Rectangle(135,265,90,20));
		this.add(sdaData,null);
		
		cmbTipoPagamento.setBounds(new Rectangle(240,265,530,20));
		this.add(cmbTipoPagamento,null);
		
		lblDescrizione.setBounds(new Rectangle(20,290,90,20));
		this.add(lblDescrizione,null);
		
		stxDescrizione.setBounds(new Rectangle(135,290,635,20));
		this.add(stxDescrizione,null);
		
		lblContropartita.setBounds(new Rectangle(20,315,120,20));
		this.add(lblContropartita,null);
		
		// The code field spans 135 to 225 and its description combo spans 230 to 770, so together
		// they fill the same width as the description field above, which runs from 135 to 770.
		stxCodiceContropartita.setBounds(new Rectangle(135,315,90,20));
		this.add(stxCodiceContropartita, null);
		
		cmbDescrizioneContropartita.setBounds(new Rectangle(230,315,540,20));
		this.add(cmbDescrizioneContropartita, null);
		
		// Confirm ends at x 770, right-aligned with the grids, and at y 345 to 365 it lies between
		// the entry rows and the lower grid.
		btnConferma.setBounds(new Rectangle(670,345,100,20));
		this.add(btnConferma,null);
		
		lblPagamenti.setBounds(new Rectangle(20, 355, 100, 20));
		this.add(lblPagamenti, null);
		
		// Selected before InitializeComponentsTerminated runs, so the business object first sees
		// this box checked.
		chkTutteLePratiche.setSelected(true);
		// The 25-pixel box starts 3 pixels above the 20-pixel captions so their centres line up:
		// 352 + 12.5 is about 355 + 10.
		chkTutteLePratiche.setBounds(new Rectangle(130, 352, 25, 25));
		this.add(chkTutteLePratiche, null);
		
		lblTutteLePratiche.setBounds(new Rectangle(160, 355, 100, 20));
		this.add(lblTutteLePratiche,null);
		
		// This grid is sized through its own SetBounds, and the panel adds grdPagamenti.sp rather
		// than grdPagamenti itself; it spans y 375 to 535.
		grdPagamenti.SetBounds(new Rectangle(20, 375, 750, 160));
        this.add(grdPagamenti.sp, null);
		
		// Delete sits 10 pixels under the lower grid and is right-aligned at 770, beside the
		// centred exit button at 550.
		btnEliminaIncasso.setBounds(new Rectangle(670, 545, 100, 20));
		this.add(btnEliminaIncasso,null);
		
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
		
		this.add(titleBar, null);
    }

    @Override
    public void Activate() {
        ((boSaldoEC) boLogic).eng.Activate();
    }

}
