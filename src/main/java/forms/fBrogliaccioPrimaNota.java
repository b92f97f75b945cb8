/*
 * Lays out a fixed-position panel with two date fields, two number fields, a code field beside a
 * combo, and two buttons, leaving behaviour to boLogic. The constructor creates boLogic, runs
 * jbInit, then reports success or the caught exception to it. applyResources sets captions from
 * boLogic.getResource, and Activate calls boLogic.eng.Activate().
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

public class fBrogliaccioPrimaNota extends GpsPanel 
{
	private static final long serialVersionUID = -7862375233712430251L;

	boBrogliaccioPrimaNota  boLogic;
	
	public fBrogliaccioPrimaNota(fMain MainForm) 
	{
		super(MainForm);
		
		boLogic = new boBrogliaccioPrimaNota(this);
		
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

	GpsHeader titleBar = new GpsHeader();
	
	GpsLabel lblDallaData = new GpsLabel();
	GpsLabel lblAllaData = new GpsLabel();
	GpsLabel lblDalNumero = new GpsLabel();
	GpsLabel lblAlNumero = new GpsLabel();
	GpsLabel lblCausaleContabile = new GpsLabel();					

	GpsDate sdaDallaData = new GpsDate();
	GpsDate sdaAllaData = new GpsDate();
						
	GpsText stxDalNumero = new GpsText();
	GpsText stxAlNumero = new GpsText();
	
	ComboData cmbCausaleContabile = new ComboData();
	GpsText stxCausaleContabile = new GpsText();
	
	OtsButton btnUscita = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	
	public void applyResources()
	{
		titleBar.setTitolo(boLogic.getResource(1));
		lblDallaData.setText(boLogic.getResource(2));
		lblAllaData.setText(boLogic.getResource(3));
		lblDalNumero.setText(boLogic.getResource(4));
		lblAlNumero.setText(boLogic.getResource(5));
		lblCausaleContabile.setText(boLogic.getResource(6));
		btnUscita.setText(boLogic.getResource(15));
		btnStampa.setText(boLogic.getResource(16));
	}
	
	private void jbInit() throws Exception 
	{
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		
		// Each row has a left pair (label at x=20, field at 130) and a right pair (label at 560,
		// field at 670); the right fields end at x=770, 30 pixels inside the 800-wide panel.
		lblDallaData.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblDallaData, null);
		lblAllaData.setBounds(new Rectangle(560, 60, 100, 20));
		this.add(lblAllaData, null);
		
		lblDalNumero.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblDalNumero, null);
		lblAlNumero.setBounds(new Rectangle(560, 85, 100, 20));
		this.add(lblAlNumero, null);
		
		lblCausaleContabile.setBounds(new Rectangle(20, 110, 105, 20));
		this.add(lblCausaleContabile, null);
		
		sdaDallaData.setBounds(new Rectangle(130, 60, 100, 20));
		this.add(sdaDallaData, null);
		sdaAllaData.setBounds(new Rectangle(670, 60, 100, 20));
		this.add(sdaAllaData, null);

		stxDalNumero.setBounds(new Rectangle(130, 85, 100, 20));
		this.add(stxDalNumero, null);
		stxAlNumero.setBounds(new Rectangle(670, 85, 100, 20));
		this.add(stxAlNumero, null);
		
		// The code field (130 to 230) and the combo (235 to 770) share one row, 5 pixels apart.
		cmbCausaleContabile.setBounds(new Rectangle(235, 110, 535, 20));
		this.add(cmbCausaleContabile, null);
		stxCausaleContabile.setBounds(new Rectangle(130, 110, 100, 20));
		this.add(stxCausaleContabile, null);
		
		// Both buttons start at x=345 and are 100 wide, so they are centred near x=395 of the
		// 800-wide panel, one above the other.
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		btnStampa.setBounds(new Rectangle(345, 400, 100, 20));
		this.add(btnStampa, null);
		
		// Added last, the title bar sits lowest in Swing's painting order and is drawn over by any
		// child that overlaps it.
		this.add(titleBar, null);
	}
	
	public void Activate()
	{
		boLogic.eng.Activate();
	}
}
