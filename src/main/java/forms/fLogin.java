/*
 * Provides the login form shown inside a dialog: company, user name, password, branch and year
 * fields with confirm and cancel buttons, all driven by a boLogin instance built with the panel.
 * Besides the usual construct, lay out and caption sequence, the panel is a Runnable. fLoginDialog
 * starts it on its own thread just before showing the dialog. run waits for the dialog to appear,
 * then switches the logic object's eng member into edit mode.
 */
package forms;

import combo.ComboData;

import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsPassword;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JLabel;

public class fLogin extends GpsPanel implements Runnable {
	private static final long serialVersionUID = 4305056409048381259L;
	
	/**
	 * Polling interval in milliseconds used by run while it waits for the dialog to show.
	 */
	private static final int SLEEP_TIME = 100;
	boLogin                 boLogic;
	GpsDialog             dialog;
	JLabel                  lblUserName         = new JLabel();
	GpsText             stxUserName        = new GpsText();
	JLabel                  lblPassword         = new JLabel();
	OtsPassword            spwPassword         = new OtsPassword();
	JLabel                  lblAzienda          = new JLabel();
	JButton                 btnConferma         = new JButton();
	GpsText                 stxAzienda        = new GpsText();
	JButton                 btnAnnulla          = new JButton();
	ComboData               cmbFiliale         	= new ComboData();
	JLabel                  lblFiliale          = new JLabel();
	JLabel                  lblAnno             = new JLabel();
	GpsNumber               snuAnno          	= new GpsNumber();
	ComboData               cmbAzienda         	= new ComboData();

	public fLogin(fMain parent,GpsDialog dialog) {
		super(parent);
		// The icon is loaded from the classpath resource /imgs/logo.png and set on the dialog
		// before anything else, so the dialog argument must not be null.
		Image ico = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/imgs/logo.png"));
		dialog.setIconImage(ico);
		this.setIsBbgImageLoopable(false);
		// Kept so run can poll whether the dialog is showing yet.
		this.dialog=dialog;
		boLogic = new boLogin(this);
		try{
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e){
			boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		lblAzienda		.setText(boLogic.getResource(4));	
		lblFiliale		.setText(boLogic.getResource(10));
		lblUserName		.setText(boLogic.getResource(0));	
		lblPassword		.setText(boLogic.getResource(2));	
		lblAnno				.setText(boLogic.getResource(11));
		btnConferma		.setText(boLogic.getResource(5));
		btnAnnulla		.setText(boLogic.getResource(8));
	}
	
	private void jbInit() throws Exception {
		this.setLayout(null);
		lblAzienda		.setBounds(new Rectangle(10, 65, 135, 20));
		this.add(lblAzienda, null);
		stxAzienda		.setBounds(new Rectangle(150, 65, 200, 20));
		this.add(stxAzienda, null);
		// cmbAzienda gets the same rectangle as stxAzienda. The text field, added first, is
		// painted above the combo when both are visible.
		cmbAzienda		.setBounds(new Rectangle(150, 65, 200, 20));
		this.add(cmbAzienda, null);
		lblUserName		.setBounds(new Rectangle(10, 90, 135, 20));
		this.add(lblUserName, null);
		stxUserName	.setBounds(new Rectangle(150, 90, 200, 20));
		this.add(stxUserName, null);
		lblPassword		.setBounds(new Rectangle(10, 115, 135, 20));
		this.add(lblPassword, null);
		spwPassword		.setBounds(new Rectangle(150, 115, 200, 20));
		this.add(spwPassword, null);
		lblFiliale		 .setBounds(new Rectangle(10, 140, 135, 20));
		this.add(lblFiliale, null);
		cmbFiliale		.setBounds(new Rectangle(150, 140, 200, 20));
		this.add(cmbFiliale, null);
		lblAnno				.setBounds(new Rectangle(10, 165, 135, 20));
		this.add(lblAnno, null);
		snuAnno			.setBounds(new Rectangle(150, 165, 55, 20));
		this.add(snuAnno, null);
		btnConferma.setBounds(new Rectangle(85, 195, 100, 25));
		this.add(btnConferma, null);
		btnAnnulla	.setBounds(new Rectangle(195, 195, 100, 25));
		this.add(btnAnnulla, null);
	}

	public void Activate() {
		((boLogin)boLogic).eng.Activate();
	}

	public void run()	{
		try {
			// Wait until the dialog is showing before entering edit mode.
			while(!dialog.isShowing()) {
				
					// The dialog may not be showing yet when this thread starts, so it rechecks
					// every 100 ms. If the dialog never shows, the loop never ends; an interrupt
					// during sleep lands in the catch below.
					Thread.sleep(SLEEP_TIME);
				}	
			((boLogin)this.boLogic).eng.Edit();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
}
