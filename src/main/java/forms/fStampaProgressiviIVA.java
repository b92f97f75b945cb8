/*
 * Lays out a small fixed-position Swing form with a numeric year field, a Filiale combo, a print
 * button and an exit button, and delegates behaviour to a boStampaProgressiviIVA built in the
 * constructor. The constructor runs jbInit and then InitializeComponentsTerminated, passing any
 * Exception to InitializeComponentsException; applyResources takes captions by index and Activate
 * forwards to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

public class fStampaProgressiviIVA extends GpsPanel
	{
		private static final long serialVersionUID = 4560993502506536211L;
		/**
		 * Set first in the constructor, before jbInit, so the catch block and Activate can use it.
		 */
		boStampaProgressiviIVA boLogic;
		
		GpsHeader titleBar = new GpsHeader();
		
		GpsLabel         lblAnno = new GpsLabel            ();
		GpsLabel         lblFiliale = new GpsLabel            ();
		
		GpsNumber        snuAnno = new GpsNumber();
		ComboData        cmbFiliale = new ComboData();
		
		OtsButton        btnStampa = new OtsButton();
		OtsButton        btnUscita = new OtsButton();
		
		public fStampaProgressiviIVA(fMain parent)
		{
			super(parent);
			boLogic = new boStampaProgressiviIVA(this);
			
			try
			{
				// If jbInit throws, InitializeComponentsTerminated is skipped and the constructor
				// still returns normally after the exception is handed over.
				jbInit();
				boLogic.InitializeComponentsTerminated();
			}
			catch (Exception e)
			{
				boLogic.InitializeComponentsException(e);
			}
		}
	////	***************************************************************************************
	////	Set resource string by location
	////	***************************************************************************************
		public void applyResources()
		{
			// Captions for the title, two labels and two buttons come from getResource indexes 1,
			// 2, 3, 8 and 9; snuAnno and cmbFiliale get no text.
			titleBar.setTitolo(boLogic.getResource(1));
			
			lblAnno.          setText(boLogic.getResource(2));
			lblFiliale.       setText(boLogic.getResource(3));
			
			btnStampa.        setText(boLogic.getResource(8));
			btnUscita.        setText(boLogic.getResource(9));
		}
		
	// ***************************************************************************************
	//  Component initialization.
	// ***************************************************************************************
		private void jbInit() throws Exception
		{
			// Null layout in an 800 by 600 panel: labels at x 20 and inputs at x 120 on rows y 60
			// and 85.
			this.setLayout(null);
			this.setBounds(new Rectangle(0, 0, 800, 600));
			lblAnno.setBounds(new Rectangle(20, 60, 100, 20));
			this.add(lblAnno, null);
			lblFiliale.setBounds(new Rectangle(20, 85, 100, 20));
			this.add(lblFiliale, null);
			
			snuAnno.setBounds(new Rectangle(120, 60, 100, 20));
			this.add(snuAnno, null);
			cmbFiliale.setBounds(new Rectangle(120, 85, 250, 20));
			this.add(cmbFiliale, null);
			
			// Stampa at y 400 and Uscita at y 550 share x 345, forming one button column.
			btnStampa.setBounds(new Rectangle(345, 400, 100, 20));
			this.add(btnStampa, null);
			btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
			this.add(btnUscita, null);
			
			// Added last without bounds, so its size comes from elsewhere.
			this.add(titleBar, null);
		}

	//	***********************************************************************************
	//	Activate frame window
	//	***********************************************************************************
		public void Activate()		
		{
			((boStampaProgressiviIVA)boLogic).eng.Activate();		
		}
	}
