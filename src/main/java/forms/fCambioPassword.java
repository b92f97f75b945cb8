/*
 * Lays out a small fixed-position panel with a user field, password fields and two buttons,
 * leaving behaviour to boLogic. Both constructors create boLogic, run jbInit, then report success
 * or the caught exception to it. They differ only in that the second stores a GpsDialog first.
 */
package forms;

import controls.GpsPanel;
import controls.GpsText;
import controls.OtsPassword;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

public class fCambioPassword extends GpsPanel 
{
	private static final long serialVersionUID = -4195785223094717481L;
	
	boCambioPassword boLogic;
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	GpsDialog dialog;
	
	public fCambioPassword(fMain MainForm) 
	{
		super(MainForm);

		boLogic = new boCambioPassword(this);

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

	public fCambioPassword(fMain MainForm, GpsDialog dialog) 
	{
		super(MainForm);
		// dialog is assigned before boLogic is constructed, so anything reading it from this panel
		// during that construction already sees it.
		this.dialog = dialog;
		
		boLogic = new boCambioPassword(this);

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
	
	GpsText stxUtente = new GpsText();
	JLabel  lblUtente = new JLabel();
		
	/**
	 * spwPassword is never added in jbInit, so it does not appear on the panel.
	 */
	OtsPassword spwPassword = new OtsPassword();
	
	JLabel lblVecchiaPassword = new JLabel();
	OtsPassword spwVecchiaPassword = new OtsPassword();
	
	JLabel lblNuovaPassword = new JLabel();
	OtsPassword spwNuovaPassword = new OtsPassword();
	
	JLabel lblConfermaPassword = new JLabel();
	OtsPassword spwConfermaPassword = new OtsPassword();
	
	JButton btnConferma = new JButton();
	JButton btnAnnulla = new JButton();

	public void applyResources()
	{
		lblVecchiaPassword.setText(boLogic.getResource(1));
		lblNuovaPassword.setText(boLogic.getResource(2));
		lblConfermaPassword.setText(boLogic.getResource(3));
		btnConferma.setText(boLogic.getResource(4));
		btnAnnulla.setText(boLogic.getResource(5));
		lblUtente.setText(boLogic.getResource(7));
	}

	private void jbInit() throws Exception 
	{
		this.setLayout(null);
		// Rows sit 25 pixels apart from y=50, with labels at x=10 and fields spanning x=125 to
		// 305.
		this.setBounds(new Rectangle(0, 0, 340, 270));
		spwVecchiaPassword.setBounds(new Rectangle(125, 75, 180, 21));
		this.add(spwVecchiaPassword, null);

		lblUtente.setBounds(new Rectangle(10, 50, 100, 20));
		this.add(lblUtente, null);
		stxUtente.setBounds(new Rectangle(125, 50, 180, 20));
		this.add(stxUtente, null);
		
		lblVecchiaPassword.setBounds(new Rectangle(10, 75, 100, 20));
		this.add(lblVecchiaPassword, null);
		lblNuovaPassword.setBounds(new Rectangle(10, 100, 100, 20));
		this.add(lblNuovaPassword, null);
		spwNuovaPassword.setBounds(new Rectangle(125, 100, 180, 20));
		this.add(spwNuovaPassword, null);
		lblConfermaPassword.setBounds(new Rectangle(10, 125, 100, 20));
		this.add(lblConfermaPassword, null);
		spwConfermaPassword.setBounds(new Rectangle(125, 125, 180, 20));
		this.add(spwConfermaPassword, null);
		// The two 100-wide buttons, with a 10-pixel gap, span 65 to 275, leaving 65 pixels on each
		// side of the 340-wide panel.
		btnConferma.setBounds(new Rectangle(65, 195, 100, 25));
		this.add(btnConferma, null);
		btnAnnulla.setBounds(new Rectangle(175, 195, 100, 25));
		this.add(btnAnnulla, null);
	}
	
	public void Activate()
	{
		((boCambioPassword)this.boLogic).eng.Activate();
	}
}
