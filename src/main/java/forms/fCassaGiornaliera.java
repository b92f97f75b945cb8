/*
 * Lays out a fixed-position panel with three combos, a date field, a table between two buttons,
 * and an exit button, leaving behaviour to boLogic. The constructor creates boLogic, runs jbInit,
 * then reports success or the caught exception to it. applyResources sets captions from
 * boLogic.getResource, and Activate calls boLogic.eng.Activate().
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fCassaGiornaliera extends GpsPanel 
{
	private static final long serialVersionUID = 2110209861130350999L;
	
	boCassaGiornaliera boLogic;
	
	public fCassaGiornaliera(fMain MainForm) 
	{
		super(MainForm);
		boLogic = new boCassaGiornaliera(this);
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

	GpsHeader titleBar = new GpsHeader();
	
	TableData grdCassaGiornaliera = new TableData();
	
	OtsButton btnUscita = new OtsButton();
	OtsButton btnStampaControllo = new OtsButton();
	
	GpsLabel lblFiliale = new GpsLabel();
	GpsLabel lblOperatore = new GpsLabel();
	GpsLabel lblData = new GpsLabel();
	GpsLabel lblSottoconto = new GpsLabel();
	
	ComboData cmbFiliale = new ComboData();
	ComboData cmbOperatore = new ComboData();
	/**
	 * cmbAperturaCassa is never added in jbInit, so it stays off screen.
	 */
	ComboData cmbAperturaCassa = new ComboData();
	ComboData cmbSottoconto = new ComboData();
	
	GpsDate sdaData = new GpsDate();
	
	OtsButton btnStampaDefinitiva = new OtsButton();
	
	public void applyResources()
	{
		btnUscita.setText(boLogic.getResource(2));
		btnStampaControllo.setText(boLogic.getResource(3));
		titleBar.setTitolo(boLogic.getResource(4));
		lblFiliale.setText(boLogic.getResource(5));
		lblOperatore.setText(boLogic.getResource(6));
		lblData.setText(boLogic.getResource(7));
		lblSottoconto.setText(boLogic.getResource(12));
		btnStampaDefinitiva.setText(boLogic.getResource(11));
	}
	
	private void jbInit() throws Exception 
	{
		lblFiliale.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblFiliale, null);
		
		lblOperatore.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblOperatore, null);
		lblSottoconto.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblSottoconto, null);
		lblData.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblData, null);
		
		// Each combo runs from x=110 for 660 pixels to x=770, the same right edge as the table (20
		// + 750).
		cmbFiliale.setBounds(new Rectangle(110, 60, 660, 20));
		this.add(cmbFiliale, null);
		
		cmbOperatore.setBounds(new Rectangle(110, 85, 660, 20));
		this.add(cmbOperatore, null);
		
		cmbSottoconto.setBounds(new Rectangle(110, 110, 660, 20));
		this.add(cmbSottoconto, null);
		
		sdaData.setBounds(new Rectangle(110, 135, 100, 20));
		this.add(sdaData, null);
		// The two 150-wide buttons line up with the table's left and right edges: 20 to 170 and
		// 620 to 770.
		btnStampaControllo.setBounds(new Rectangle(20, 185, 150, 20));
		this.add(btnStampaControllo, null);
		btnStampaDefinitiva.setBounds(new Rectangle(620, 185, 150, 20));
		this.add(btnStampaDefinitiva, null);
		grdCassaGiornaliera.SetBounds(new Rectangle(20, 210, 750, 300));
		this.add(grdCassaGiornaliera.sp, null);
		
		// At x=350 with width 100, the exit button is centred on x=400, the middle of the 800-wide
		// panel.
		btnUscita.setBounds(new Rectangle(350, 545, 100, 20));
		this.add(btnUscita, null);
		
		// The null layout is set only after the children are added; from then on, each child keeps
		// the bounds set above.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800,600));
		this.add(titleBar, null);
	}
	
	public void Activate()
	{
		((boCassaGiornaliera) boLogic).eng.Activate();
	}
}
