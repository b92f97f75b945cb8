/*
 * Builds a fixed-layout 800×600 form for choosing an import type and a file, with a title bar, an
 * operator/branch strip, and select, send and exit buttons. The constructor creates the
 * boImportExport business object first, so it already exists when jbInit places the controls.
 * After layout, control returns to that object through InitializeComponentsTerminated, or through
 * InitializeComponentsException if anything in the try block throws. applyResources fills the
 * operator and branch fields from fmain and takes each label and button caption from
 * boLogic.getResource by numeric index.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;

public class fImportExport extends GpsPanel {
	private static final long serialVersionUID = -5089606591089043245L;

	public GpsPanel pnlSSPanel1 = new GpsPanel();
	public GpsLabel lblCodiceOperatore = new GpsLabel();
	public GpsLabel lblFiliale = new GpsLabel();
	public GpsLabel lblAnno = new GpsLabel();
	public GpsNumber snuFiliale = new GpsNumber();
	public GpsText stxOperatore = new GpsText();
	public GpsText stxFiliale = new GpsText();
	public GpsText stxAnno = new GpsText();
	public GpsText stxCodiceOperatore = new GpsText();
	public GpsLabel lblTipoImport = new GpsLabel();
	public ComboData cmbTipoImport = new ComboData();
	public GpsLabel lblSelectedFile = new GpsLabel();
	public GpsText stxSelectedFile = new GpsText();
	public OtsButton btnSelectFile = new OtsButton();
	public OtsButton btnInvia = new OtsButton();
	public OtsButton btnUscita = new OtsButton();
	
	/**
	 * Created in the constructor before jbInit runs, so applyResources and the layout code can
	 * rely on it being set.
	 */
	boImportExport boLogic;
	GpsHeader titleBar = new GpsHeader();

	public fImportExport(fMain parent) {
		super(parent);
		boLogic = new boImportExport(this);

		// Exceptions from layout or from InitializeComponentsTerminated are not rethrown; they go
		// to InitializeComponentsException, and the panel is still constructed.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();

		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
		
	@Override
	public void applyResources() {
		// Base resources are applied first, then this form's captions; indices 1 to 9 each map to
		// exactly one label, button or the header title.
		super.applyResources();
		stxOperatore.setText(fmain.Utente);
		stxFiliale.setText(fmain.Filiale);
		lblCodiceOperatore.setText(boLogic.getResource(1));
		lblFiliale.setText(boLogic.getResource(2));
		lblAnno.setText(boLogic.getResource(3));
		titleBar.setTitolo(boLogic.getResource(4));
		lblTipoImport.setText(boLogic.getResource(5));
		lblSelectedFile.setText(boLogic.getResource(6));
		btnSelectFile.setText(boLogic.getResource(7));
		btnInvia.setText(boLogic.getResource(8));
		btnUscita.setText(boLogic.getResource(9));
	}

	private void jbInit() {
		// With a null layout, each child is placed only by its setBounds rectangle: here a
		// 40-pixel strip starting at y=50, directly under the 50-pixel title bar.
		pnlSSPanel1.setLayout(null);
		pnlSSPanel1.setBounds(new Rectangle(0, 50, 800, 40));
		
		lblAnno.setBounds(new Rectangle(20, 5, 40, 20));
		pnlSSPanel1.add(lblAnno, null);
		stxAnno.setBounds(new Rectangle(65, 5, 50, 20));
		pnlSSPanel1.add(stxAnno, null);
		
		lblFiliale.setBounds(new Rectangle(120, 5, 60, 20));
		pnlSSPanel1.add(lblFiliale, null);
		snuFiliale.setBounds(new Rectangle(185, 5, 250, 20));
		stxFiliale.setBounds(new Rectangle(185, 5, 250, 20));
		pnlSSPanel1.add(stxFiliale, null);
		
		lblCodiceOperatore.setBounds(new Rectangle(440, 5, 80, 20));
		pnlSSPanel1.add(lblCodiceOperatore, null);
		stxCodiceOperatore.setBounds(new Rectangle(525, 5, 155, 20));
		stxOperatore.setBounds(new Rectangle(525, 5, 155, 20));
		pnlSSPanel1.add(stxOperatore, null);
		
		pnlSSPanel1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLUE));
		this.add(pnlSSPanel1, null);
		
		lblTipoImport.setBounds(new Rectangle(20,100,150,20));
		this.add(lblTipoImport, null);
		cmbTipoImport.setBounds(new Rectangle(175,100,150,20));
		this.add(cmbTipoImport, null);
		
		lblSelectedFile.setBounds(new Rectangle(20,125,150,20));
		this.add(lblSelectedFile, null);
		stxSelectedFile.setBounds(new Rectangle(175,125,100,20));
		this.add(stxSelectedFile, null);
		btnSelectFile.setBounds(new Rectangle(280,125,100,20));
		this.add(btnSelectFile, null);
		
		btnInvia.setBounds(new Rectangle( 100,150,100,20));
		this.add(btnInvia, null);
		btnUscita.setBounds(new Rectangle( 350,550,100,20));
		this.add(btnUscita, null);
		
		// With no layout manager, nothing repositions the children, so every rectangle set above
		// is final; the form itself spans 800×600.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		titleBar.setBounds(new Rectangle(0, 0, 800,50));
		titleBar.pnlTop.setBounds(new Rectangle(0, 0, 800,  50));
		// Added last, the title bar is lowest in Swing's z-order, so anything overlapping its 0–50
		// band would paint over it; pnlSSPanel1 starts at y=50 and does not overlap.
		this.add(titleBar, null);
		// Fonts are taken from the header so the strip labels use the same bold font.
		lblCodiceOperatore.setFont(titleBar.fontBold12);
		lblFiliale.setFont(titleBar.fontBold12);
		lblAnno.setFont(titleBar.fontBold12);
	}
}
