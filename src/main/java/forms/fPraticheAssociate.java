/*
 * Panel with a title bar, a grid and an exit button that hands its behaviour to
 * boPraticheAssociate. The constructor creates that logic object, builds the components and
 * reports success or any exception to it. applyResources takes its strings 0 and 1 from it, and
 * Activate goes to its engine.
 */
package forms;

import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fPraticheAssociate extends GpsPanel
{
	private static final long serialVersionUID = -6838376282874886443L;

	boPraticheAssociate boLogic;

	GpsHeader titleBar = new GpsHeader();

	TableData grdPraticheAssociate = new TableData();

	OtsButton btnUscita = new OtsButton();

	public fPraticheAssociate(fMain parent)
	{
		super(parent);
		// The logic object has to exist before jbInit, since both the success and the exception
		// paths report to it.
		boLogic = new boPraticheAssociate(this);

		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}


	@Override
	public void applyResources() 
	{
		titleBar.setTitolo(boLogic.getResource(0));
		btnUscita.setText(boLogic.getResource(1));
	}

	private void jbInit() throws Exception 
	{
		// Set dimensions
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));

		// ************************
		// Inizialize grid
		// ************************
		grdPraticheAssociate.SetBounds(new Rectangle(20, 85, 750, 300));
		// The grid's sp component, not the grid, is what is added to the panel.
		this.add(grdPraticheAssociate.sp, null);

		btnUscita.setBounds(new Rectangle(325, 550, 150, 20));
		this.add(btnUscita, null);

		// ************************
		// Set titlebar
		// ************************
		this.add(titleBar, null);
	}

	@Override
	public void Activate()
	{
		((boPraticheAssociate)boLogic).eng.Activate();
	} 

}
