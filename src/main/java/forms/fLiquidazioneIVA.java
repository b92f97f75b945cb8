/*
 * Builds an 800×600 panel with a month, a year, a branch, three option checkboxes and two print
 * actions, and delegates behaviour to a boLiquidazioneIVA instance that receives the panel.
 * Construction follows the same sequence as the other forms: logic object, then jbInit, then
 * InitializeComponentsTerminated, with exceptions routed to InitializeComponentsException.
 * Captions come from numbered resources, and Activate forwards to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

public class fLiquidazioneIVA extends GpsPanel {
	private static final long serialVersionUID = -2269691955918848537L;
	boLiquidazioneIVA boLogic;
	GpsHeader             titleBar             = new GpsHeader();
	GpsLabel              lblMese             	= new GpsLabel();
	GpsLabel              lblAnno              = new GpsLabel();
	GpsLabel              lblFiliale           = new GpsLabel();
	GpsLabel              lblDefinitiva        = new GpsLabel();
	GpsLabel              lblAnnuale	       	= new GpsLabel();
	GpsLabel              lblXLS      			   = new GpsLabel();
	ComboData             cmbMese                   = new ComboData(); 
	GpsNumber             snuAnno              = new GpsNumber();
	ComboData             cmbFiliale           = new ComboData();
	OtsCheckBox           chkDefinitiva        = new OtsCheckBox();
	OtsCheckBox						 chkAnnuale           = new OtsCheckBox();
	OtsCheckBox          chkXLS               = new OtsCheckBox();
	OtsButton             btnStampaLiquidazione= new OtsButton();
	OtsButton             btnStampaRiepilogo   = new OtsButton();
	OtsButton             btnUscita            = new OtsButton();

	public fLiquidazioneIVA(fMain parent) {
		super(parent);
		boLogic = new boLiquidazioneIVA(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e){
			boLogic.InitializeComponentsException(e);
		}
	}
	
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		lblMese.setText(boLogic.getResource(2));
		lblAnno.setText(boLogic.getResource(3));
		lblFiliale.setText(boLogic.getResource(4));
		// Indexes jump from 4 to 8 and then to 96 and 97 for the last two checkbox labels; the
		// buttons use 15 to 17.
		lblDefinitiva.setText(boLogic.getResource(8));
		lblAnnuale.setText(boLogic.getResource(96));
		lblXLS.setText(boLogic.getResource(97));
		btnStampaLiquidazione.setText(boLogic.getResource(15));
		btnStampaRiepilogo.setText(boLogic.getResource(16));
		btnUscita.setText(boLogic.getResource(17));
	}

	private void jbInit() throws Exception {

		// The null layout and the panel size are set before any component is added. The resulting
		// positions are the same as in the forms that set them afterwards.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Each label sits at x=20 with its input at x=118–120, one row every 25 pixels from y=60
		// to y=160. The year field shares the first row at the far right.
		lblMese.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblMese, null);
		lblFiliale.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblFiliale, null);
		// The combos are 21 pixels high, one more than the labels and the year field.
		cmbMese.setBounds(new Rectangle(120, 60, 180, 21));
		this.add(cmbMese, null);
		lblAnno.setBounds(new Rectangle(650, 60, 100, 20));
		this.add(lblAnno, null);
		snuAnno.setBounds(new Rectangle(700, 60, 70, 20));
		this.add(snuAnno, null);
		cmbFiliale.setBounds(new Rectangle(120, 85, 650, 21));
		this.add(cmbFiliale, null);
		chkDefinitiva.setBounds(new Rectangle(118, 110, 25, 25));
		this.add(chkDefinitiva, null);
		lblDefinitiva.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblDefinitiva, null);
		lblAnnuale.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblAnnuale, null);
		chkAnnuale.setBounds(new Rectangle(118, 135, 25, 25));
		this.add(chkAnnuale, null);
		lblXLS.setBounds(new Rectangle(20, 160, 100, 20));
		this.add(lblXLS, null);
		chkXLS.setBounds(new Rectangle(118, 160, 25, 25));
		this.add(chkXLS, null);
		// The two print buttons are 150 pixels wide at opposite ends of row y=230, ending at x=170
		// and x=770.
		btnStampaLiquidazione.setBounds(new Rectangle(20, 230, 150, 20));
		this.add(btnStampaLiquidazione, null);
		btnStampaRiepilogo.setBounds(new Rectangle(620,230, 150, 20));
		this.add(btnStampaRiepilogo, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		this.add(titleBar, null);
	}

	@Override
	public void Activate() {
		((boLiquidazioneIVA)boLogic).eng.Activate();
	}
}
