/*
 * Lays out a fixed 800x600 panel with connection fields (host, user, password, path) in a left
 * column, card and merchant fields in a right column, action buttons, and a grid of configurations
 * underneath. The constructor gives the panel to a new boConfigurazioneAirPlus, places every
 * control in jbInit, then tells that object whether setup ended normally or threw. Caption texts
 * are set separately by applyResources from numbered resources. Activate hands activation to the
 * logic object's eng member.
 */
package forms;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fConfigurazioneAirPlus extends GpsPanel{
	private static final long serialVersionUID = 1790119398392196955L;
	boConfigurazioneAirPlus bologic;
	
	GpsLabel lblHost=new GpsLabel();
	GpsText stxHost=new GpsText();
	GpsLabel lblUser=new GpsLabel();
	GpsText stxUser=new GpsText();
	GpsLabel lblPass=new GpsLabel();
	GpsText stxPass=new GpsText();
	GpsLabel lblPath=new GpsLabel();
	GpsText stxPath=new GpsText();
	
	GpsHeader titleBar = new GpsHeader();
	
	/**
	 * Numeric field that jbInit hides and places at (20,65), over the host row, so it holds a
	 * value without being shown.
	 */
	GpsNumber snuFilId=new GpsNumber();
	
	GpsLabel lblPartnerId=new GpsLabel();
	GpsText stxPartnerId=new GpsText();
	GpsLabel lblCardNumber=new GpsLabel();
	GpsText stxCardNumber=new GpsText();
	GpsLabel lblCardExpireDate=new GpsLabel();
	GpsDate sdaCardExpireDate=new GpsDate();
	GpsLabel lblMerchantIataNumber=new GpsLabel();
	GpsText snuMerchantIataNumber=new GpsText();
	GpsLabel lblAcquirerPrefix=new GpsLabel();
	GpsText snuAcquirerPrefix=new GpsText();
	GpsLabel lblAcquirerProcessingPage=new GpsLabel();
	GpsText snuAcquirerProcessingPage=new GpsText();
	GpsLabel lblCreditCardInd=new GpsLabel();
	GpsText snuCreditCardInd=new GpsText();	
	
	TableData grdConfigurazioni=new TableData();
	OtsButton btnAnnulla=new OtsButton();
	OtsButton btnSalva=new OtsButton();
	OtsButton btnNuovo=new OtsButton();
	OtsButton btnElimina=new OtsButton();
	OtsButton btnUscita=new OtsButton();
	
	/**
	 * The logic object is created before the try, so the catch can pass a failure from jbInit or
	 * from InitializeComponentsTerminated back to it.
	 */
	public fConfigurazioneAirPlus(fMain parent) {
		super(parent);
		boLogic=new boConfigurazioneAirPlus(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		
		}	
	}

	private void jbInit() {
		snuFilId.setVisible(false);	
		snuFilId.setBounds(new Rectangle(20, 65, 150, 20));
		add(snuFilId, null);
		
		// Left column: labels at x=20 and inputs at x=135, one row every 25 pixels from y=60, so
		// the four rows sit at 60, 85, 110 and 135.
		lblHost.setBounds(new Rectangle(20, 60, 150, 20));
		add(lblHost, null);
		stxHost.setBounds(new Rectangle(135, 60, 200, 20));
		add(stxHost, null);
		
		lblUser.setBounds(new Rectangle(20, 85, 150, 20));
		add(lblUser, null);
		stxUser.setBounds(new Rectangle(135, 85, 200, 20));
		add(stxUser, null);
		
		lblPass.setBounds(new Rectangle(20, 110, 150, 20));
		add(lblPass, null);
		stxPass.setBounds(new Rectangle(135, 110, 200, 20));
		add(stxPass, null);		
		
		lblPath.setBounds(new Rectangle(20, 135, 150, 20));
		add(lblPath, null);
		stxPath.setBounds(new Rectangle(135, 135, 200, 20));
		add(stxPath, null);		
			
		// The right column repeats that pattern with labels at x=420 and inputs at x=585, giving
		// seven rows from y=60 to y=210; the date input is 100 wide, the others 200.
		lblPartnerId.setBounds(new Rectangle(420, 60, 150, 20));
		add(lblPartnerId, null);
		stxPartnerId.setBounds(new Rectangle(585, 60, 200, 20));
		add(stxPartnerId, null);
		
		lblCardNumber.setBounds(new Rectangle(420, 85, 150, 20));
		add(lblCardNumber, null);
		stxCardNumber.setBounds(new Rectangle(585, 85, 200, 20));
		add(stxCardNumber, null);	
		
		lblCardExpireDate.setBounds(new Rectangle(420, 110, 150, 20));
		add(lblCardExpireDate, null);
		sdaCardExpireDate.setBounds(new Rectangle(585, 110, 100, 20));
		add(sdaCardExpireDate, null);
		
		lblMerchantIataNumber.setBounds(new Rectangle(420, 135, 150, 20));
		add(lblMerchantIataNumber, null);
		snuMerchantIataNumber.setBounds(new Rectangle(585, 135, 200, 20));
		add(snuMerchantIataNumber, null);
		
		lblAcquirerPrefix.setBounds(new Rectangle(420, 160, 150, 20));
		add(lblAcquirerPrefix, null);
		snuAcquirerPrefix.setBounds(new Rectangle(585, 160, 200, 20));
		add(snuAcquirerPrefix, null);
		
		lblAcquirerProcessingPage.setBounds(new Rectangle(420, 185, 150, 20));
		add(lblAcquirerProcessingPage, null);
		snuAcquirerProcessingPage.setBounds(new Rectangle(585, 185, 200, 20));
		add(snuAcquirerProcessingPage, null);
		
		lblCreditCardInd.setBounds(new Rectangle(420, 210, 150, 20));
		add(lblCreditCardInd, null);
		snuCreditCardInd.setBounds(new Rectangle(585, 210, 200, 20));
		add(snuCreditCardInd, null);		
		
		// The action row at y=235 is one step below the last right-column row at 210, and its
		// buttons at x=20, 345 and 670 span the same 20..770 width as the grid.
		btnAnnulla.setBounds(new Rectangle(20, 235, 100, 20));
		add(btnAnnulla, null);	
		btnSalva.setBounds(new Rectangle(345, 235, 100, 20));
		add(btnSalva, null);
		btnElimina.setBounds(new Rectangle(670, 235, 100, 20));
		add(btnElimina, null);

		// The grid takes x 20..770 and y 260..520; SetBounds positions the TableData, and its sp
		// member is what is added to the panel.
		grdConfigurazioni.SetBounds(new Rectangle(20, 260, 750, 260));
		add(grdConfigurazioni.sp, null);	
		
		// Nuovo at y=525 sits just under the grid's bottom edge at 520, and Uscita follows at 550,
		// both at x=345.
		btnNuovo.setBounds(new Rectangle(345, 525, 100, 20));
		add(btnNuovo, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		add(btnUscita, null);
		
	    // With a null layout, the bounds set above are the final positions and sizes.
	    setLayout(null);
	    setBounds(new Rectangle(0, 0, 800, 600));
	    // Added last, so in Swing's z-order the header is painted beneath every control added
	    // before it.
	    add(titleBar, null);		
	}

	/**
	 * Reaches the eng member of the logic object through a cast to boTemplate and activates it.
	 */
	public void Activate()
	{
		((boTemplate)boLogic).eng.Activate();
	}
	
	/**
	 * Resource 1 is the title, 2 to 8 the right-column labels, 9 to 13 the buttons, and 14, 15, 16
	 * and 18 the left-column labels; the inputs and the hidden field get no text here.
	 */
	public void applyResources() {		
		titleBar.setTitolo(boLogic.getResource(1));
		lblPartnerId.setText(boLogic.getResource(2));
		lblCardNumber.setText(boLogic.getResource(3));
		lblCardExpireDate.setText(boLogic.getResource(4));
		lblMerchantIataNumber.setText(boLogic.getResource(5));
		lblAcquirerPrefix.setText(boLogic.getResource(6));
		lblAcquirerProcessingPage.setText(boLogic.getResource(7));
		lblCreditCardInd.setText(boLogic.getResource(8));
		btnAnnulla.setText(boLogic.getResource(9));
		btnSalva.setText(boLogic.getResource(10));
		btnElimina.setText(boLogic.getResource(11));
		btnUscita.setText(boLogic.getResource(12));
		btnNuovo.setText(boLogic.getResource(13));
		
		lblHost.setText(boLogic.getResource(14));
		lblUser.setText(boLogic.getResource(15));
		lblPass.setText(boLogic.getResource(16));
		lblPath.setText(boLogic.getResource(18));
	}	
}
