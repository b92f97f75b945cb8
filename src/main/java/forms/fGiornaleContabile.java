/*
 * Builds a fixed-position Swing form with two facing columns of fields and hands all behaviour to
 * a boGiornaleContabile object. The constructor creates that object first, places every control in
 * jbInit, and then either reports that setup finished or passes it the exception. jbInit sets no
 * captions; applyResources fetches each one from boLogic.getResource by number, so it needs
 * boLogic to exist. Activate forwards to the logic object's eng member, so the form holds no state
 * beyond its controls.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsRadioButton;

import java.awt.Rectangle;

public class fGiornaleContabile extends GpsPanel 
{
	private static final long		serialVersionUID			= -5621024786350885459L;
	/**
	 * Built in the constructor with this form as argument; being in the same package, it can reach
	 * the package-private controls below.
	 */
	boGiornaleContabile			boLogic;

	GpsHeader						 titleBar 				  				= new GpsHeader();

	OtsRadioButton					 optProva 				  				= new OtsRadioButton();
	OtsRadioButton					 optDefinitivo 			  				= new OtsRadioButton();

	GpsLabel						 lblUltimaStampa 		  				= new GpsLabel();
	GpsLabel						 lblUltimaPagina 		  				= new GpsLabel();
	GpsLabel						 lblUltimaRiga 			  				= new GpsLabel();
	GpsLabel						 lblRiportoDare 		  				= new GpsLabel();
	GpsLabel						 lblRiportoAvere 		  				= new GpsLabel();
	/**
	 * Left column: one date at y=60, then four numbers at x=175 stepping 25 pixels from y=140 to
	 * y=215, each beside its label at x=20.
	 */
	GpsDate							 sdaUltimaStampa 		  				= new GpsDate();
	GpsNumber						 snuNumeroPaginaIniziale  = new GpsNumber();
	GpsNumber						 snuUltimaRiga 			  				= new GpsNumber();
	GpsNumber						 snuSumDare 			  					= new GpsNumber();
	GpsNumber						 snuSumAvere 			  				= new GpsNumber();

	GpsLabel						 lblNextStampa 			  			= new GpsLabel();
	GpsLabel						 lblNextPagina 			  			= new GpsLabel();
	GpsLabel						 lblNextRiga 			  				= new GpsLabel();
	GpsLabel						 lblNextDare 			  				= new GpsLabel();
	GpsLabel						 lblNextAvere 			  				= new GpsLabel();
	/**
	 * The right column splits its date into a month combo plus a separate year number, while the
	 * left uses one GpsDate; the four numbers below match the left ones row for row.
	 */
	ComboData 					 cmbMeseProssimaStampa 	= new ComboData();
	GpsNumber						 snuAnnoProssimaStampa 	= new GpsNumber();
	GpsNumber						 snuNextPagina 			  				= new GpsNumber();
	GpsNumber						 snuNextRiga 			 					= new GpsNumber();
	GpsNumber						 snuNextDare 			  				= new GpsNumber();
	GpsNumber						 snuNextAvere 			  				= new GpsNumber();
	
	GpsLabel						 lblProva 				  					= new GpsLabel();
	GpsLabel						 lblDefinitivo 			  				= new GpsLabel();
	GpsLabel						 lblForzaRistampa 		  				= new GpsLabel();
	OtsCheckBox						 chkForzaRistampa 		  				= new OtsCheckBox();
	
	OtsButton						 btnAbilitaModifiche 		  		= new OtsButton();
	OtsButton						 btnStampa 					  				= new OtsButton();
	OtsButton						 btnUscita 					  				= new OtsButton();
	
	/**
	 * boLogic must exist before jbInit because a failure is reported through it;
	 * InitializeComponentsTerminated runs only if jbInit completed without an exception.
	 */
	public fGiornaleContabile(fMain parent)
	{
		super(parent);
		boLogic = new boGiornaleContabile(this);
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

	@Override
	public void applyResources()
	{
		// Resource numbers are not contiguous: 1 for the title, 28 to 37 for the two columns in
		// field order, then 6, 9, 10, 15, 38 and 16 for the checkbox, options and buttons.
		titleBar.setTitolo(boLogic.getResource(1));

		lblUltimaStampa.setText(boLogic.getResource(28));
		lblUltimaPagina.setText(boLogic.getResource(29));
		lblUltimaRiga.setText(boLogic.getResource(30));
		lblRiportoDare.setText(boLogic.getResource(31));
		lblRiportoAvere.setText(boLogic.getResource(32));
		
		lblNextStampa.setText(boLogic.getResource(33));
		lblNextPagina.setText(boLogic.getResource(34));
		lblNextRiga.setText(boLogic.getResource(35));
		lblNextDare.setText(boLogic.getResource(36));
		lblNextAvere.setText(boLogic.getResource(37));

		lblForzaRistampa.setText(boLogic.getResource(6));
		lblProva.setText(boLogic.getResource(9));
		lblDefinitivo.setText(boLogic.getResource(10));

		btnStampa.setText(boLogic.getResource(15));
		btnAbilitaModifiche.setText(boLogic.getResource(38));
		btnUscita.setText(boLogic.getResource(16));
	}

	private void jbInit() throws Exception
	{
		// With no layout manager, each control appears exactly at its Rectangle, in pixels
		// relative to this panel.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));

		// The left column leaves y=85 to y=135 empty; the two option buttons sit at those heights
		// in the right column.
		lblUltimaStampa.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblUltimaStampa, null);
		sdaUltimaStampa.setBounds(new Rectangle(175, 60, 100, 21));
		this.add(sdaUltimaStampa, null);

		lblUltimaPagina.setBounds(new Rectangle(20, 140, 150, 20));
		this.add(lblUltimaPagina, null);
		snuNumeroPaginaIniziale.setBounds(new Rectangle(175, 140, 100, 20));
		this.add(snuNumeroPaginaIniziale, null);
		
		lblUltimaRiga.setBounds(new Rectangle(20, 165, 150, 20));
		this.add(lblUltimaRiga, null);
		snuUltimaRiga.setBounds(new Rectangle(175, 165, 100, 20));
		this.add(snuUltimaRiga, null);
		
		lblRiportoDare.setBounds(new Rectangle(20, 190, 150, 20));
		this.add(lblRiportoDare, null);
		snuSumDare.setBounds(new Rectangle(175, 190, 100, 20));
		this.add(snuSumDare, null);
		
		lblRiportoAvere.setBounds(new Rectangle(20, 215, 150, 20));
		this.add(lblRiportoAvere, null);
		snuSumAvere.setBounds(new Rectangle(175, 215, 100, 20));
		this.add(snuSumAvere, null);

		lblNextStampa.setBounds(new Rectangle(300, 60, 100, 20));;
		this.add(lblNextStampa, null);
		cmbMeseProssimaStampa.setBounds(new Rectangle(405, 60, 180, 21));
		this.add(cmbMeseProssimaStampa, null);
		snuAnnoProssimaStampa.setBounds(new Rectangle(590, 60, 75, 20));
		this.add(snuAnnoProssimaStampa, null);
		
		lblNextPagina.setBounds(new Rectangle(300, 140, 150, 20));
		this.add(lblNextPagina, null);
		snuNextPagina.setBounds(new Rectangle(455, 140, 100, 20));
		this.add(snuNextPagina, null);
		
		lblNextRiga.setBounds(new Rectangle(300, 165, 150, 20));
		this.add(lblNextRiga, null);
		snuNextRiga.setBounds(new Rectangle(455, 165, 100, 20));
		this.add(snuNextRiga, null);
		
		lblNextDare.setBounds(new Rectangle(300, 190, 150, 20));
		this.add(lblNextDare, null);
		snuNextDare.setBounds(new Rectangle(455, 190, 100, 20));
		this.add(snuNextDare, null);

		lblNextAvere.setBounds(new Rectangle(300, 215, 150, 20));
		this.add(lblNextAvere, null);
		snuNextAvere.setBounds(new Rectangle(455, 215, 100, 20));
		this.add(snuNextAvere, null);
		
		lblForzaRistampa.setBounds(new Rectangle(325, 240, 150, 20));
		this.add(lblForzaRistampa, null);
		chkForzaRistampa.setBounds(new Rectangle(300, 240, 20, 20));
		this.add(chkForzaRistampa, null);
		
		// Each option button is a bare 35-pixel control at x=300 with its caption in a separate
		// label at x=340; the checkbox above uses the same pattern at x=300 and x=325.
		lblProva.setBounds(new Rectangle(340, 85, 100, 20));
		this.add(lblProva, null);
		optProva.setBounds(new Rectangle(300, 85, 35, 20));
		this.add(optProva, null);

		lblDefinitivo.setBounds(new Rectangle(340, 110, 100, 20));
		this.add(lblDefinitivo, null);
		optDefinitivo.setBounds(new Rectangle(300, 110, 35, 20));
		this.add(optDefinitivo, null);
		
		btnAbilitaModifiche.setBounds(new Rectangle(20, 400, 100, 20));
		this.add(btnAbilitaModifiche, null);
		
		btnStampa.setBounds(new Rectangle(345, 400, 100, 20));
		this.add(btnStampa, null);
		
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);

		// Added last, the title bar is lowest in the container's z-order, so any control
		// overlapping it is painted above it.
		this.add(titleBar, null);
	}
	@Override
	public void Activate()
	{
		((boGiornaleContabile) boLogic).eng.Activate();
	}
}
