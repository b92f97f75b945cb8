/*
 * Lays out a fixed-position panel with code and description fields, a table and five buttons, and
 * leaves behaviour to boLogic, which the constructor creates and then notifies after jbInit
 * succeeds or fails. createFormatter builds a MaskFormatter that accepts only hyphens, digits and
 * hex letters.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;
import java.text.ParseException;

import javax.swing.text.MaskFormatter;

import table.TableData;

public class fBilancioCEE extends GpsPanel 
{
	private static final long serialVersionUID = -6694514209555433813L;
	boBilancioCEE boLogic;
	
	public fBilancioCEE(fMain MainForm) 
	{
		super(MainForm);
		boLogic = new boBilancioCEE(this);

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
		
	GpsText txtCodice = new GpsText();
	GpsText txtDescrizione = new GpsText();
	
	TableData grdBilancioCEE = new TableData();
		
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblCodice = new GpsLabel();
	
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	
	OtsButton btnAnnulla = new OtsButton();
	
	public void applyResources()
	{
		lblDescrizione.setText(boLogic.getResource(2));
		lblCodice.setText(boLogic.getResource(3));
		titleBar.setTitolo(boLogic.getResource(4));
		btnNuovo.setText(boLogic.getResource(7));
		btnSalva.setText(boLogic.getResource(8));
		btnUscita.setText(boLogic.getResource(9));
		btnElimina.setText(boLogic.getResource(13));
		btnAnnulla.setText(boLogic.getResource(15));
	}
	
	private void jbInit() throws Exception 
	{
		// Fields start at x=100, and the description field runs to x=770, matching the right edge
		// of the table (20 + 750).
		txtCodice.setBounds(new Rectangle(100, 95, 100, 20));
		this.add(txtCodice, null);
		txtDescrizione.setBounds(new Rectangle(100, 125, 670, 20));
		this.add(txtDescrizione, null);
		lblDescrizione.setBounds(new Rectangle(20, 130, 115, 20));
		this.add(lblDescrizione, null);
		lblCodice.setBounds(new Rectangle(20, 100, 115, 20));
		this.add(lblCodice, null);
		
		grdBilancioCEE.SetBounds(new Rectangle(20, 220, 750, 280));
		this.add(grdBilancioCEE.sp, null);
		// The button row above the table puts btnAnnulla at x=20, btnSalva near the centre at 345
		// and btnNuovo at 670, so btnNuovo's right edge also reaches 770.
		btnNuovo.setBounds(new Rectangle(670, 195, 100, 20));
		this.add(btnNuovo, null);
		btnSalva.setBounds(new Rectangle(345, 195, 100, 20));
		this.add(btnSalva, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		btnElimina.setBounds(new Rectangle(670, 530, 100, 20));
		this.add(btnElimina, null);
		btnAnnulla.setBounds(new Rectangle(20, 195, 100, 20));
		this.add(btnAnnulla, null);

		// The null layout is set only after the children are added; with no layout manager, each
		// child keeps the bounds set above.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800,600));
		this.add(titleBar, null);
	}

	public void Activate()
	{
		((boBilancioCEE) boLogic).eng.Activate();
	}
	
	/**
	 * The placeholder fills positions not yet typed; for example, mask "##-##" with '_' shows
	 * "__-__". If the mask is bad, a ParseException message goes to standard error and null is
	 * returned, so callers get null rather than an exception.
	 */
	protected MaskFormatter createFormatter(String s, char placeHolder) 
	{
		MaskFormatter formatter = null;
		
		try 
		{
			formatter = new MaskFormatter(s);
			formatter.setPlaceholderCharacter(placeHolder);
			formatter.setValidCharacters("-0123456789abcdefABCDEF");
		} 
		catch (ParseException exc) 
		{
			System.err.println("formatter is bad: " + exc.getMessage());
		}
		
		return formatter;
	}
}
