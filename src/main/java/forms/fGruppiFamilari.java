/*
 * Lays out, at absolute pixel positions, a form that pairs a customer code and name with
 * per-person fields: code, name, date, phone, sex, one of three type options and document details,
 * above a grid and save, cancel, new and delete buttons. All behaviour lives in a boGruppiFamilari
 * object that the constructor creates before jbInit; that object is then told setup ended or is
 * given the exception. applyResources fills captions from its numbered resources, and Activate
 * forwards to its eng member.
 */
package forms;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

public class fGruppiFamilari extends GpsPanel
{
	private static final long	serialVersionUID	= -107478505154045319L;
	/**
	 * Same package as this form, so it can reach the package-private controls below.
	 */
	boGruppiFamilari				boLogic;

	GpsHeader						titleBar						= new GpsHeader();

	// ***********
	// CONTROLLI *
	// ***********
	GpsNumber					stxIdCliente					= new GpsNumber();
	GpsText				stxCodiceCliente				= new GpsText();
	GpsText				stxRagioneSociale				= new GpsText();
	GpsLabel						lblCodiceCliente				= new GpsLabel();
	GpsLabel						lblRagioneSociale			= new GpsLabel();
	GpsText						stxCognomeNome				= new GpsText();
	GpsText						stxTelefono						= new GpsText();
	OtsCode					scoCodice					= new OtsCode();
	GpsDate						sdaData							= new GpsDate();
	OtsRadioButton					optM								= new OtsRadioButton();
	OtsRadioButton					optF								= new OtsRadioButton();
	
	OtsButton						btnUscita						= new OtsButton();
	
	// LABEL GRUPPI FAMILIARI
	GpsLabel						lblSesso							= new GpsLabel();
	GpsLabel						lblData							= new GpsLabel();
	GpsLabel						lblCodice						= new GpsLabel();
	GpsLabel						lblTelefono						= new GpsLabel();
	GpsLabel						lblCognomeNome				= new GpsLabel();
	GpsLabel						lblPassaporto					= new GpsLabel();
	GpsLabel						lblEnteRilascio				= new GpsLabel();
	GpsLabel						lblDataRilascio				= new GpsLabel();
	GpsLabel						lblNumeroDocumento			= new GpsLabel();
	GpsLabel						lblDataScadenza				= new GpsLabel();
	GpsText						stxPassaporto					= new GpsText();
	GpsText						stxEnteRilascio				= new GpsText();
	GpsDate						sdaDataRilascio				= new GpsDate();
	GpsText						stxNumeroDocumento		= new GpsText();
	GpsDate						sdaDataScadenza				= new GpsDate();
	
	OtsButton						btnSalva							= new OtsButton();
	OtsButton						btnElimina						= new OtsButton();
	TableData							grdGruppiFamiliari		= new TableData();
	OtsButton						btnAnnulla						= new OtsButton();
	OtsButton						btnNuovo							= new OtsButton();
	GpsLabel						lblAnagraficaPasseggeri	= new GpsLabel();
	GpsLabel						lblMaschio					= new GpsLabel();
	GpsLabel						lblFemmina					= new GpsLabel();
	GpsLabel						lblTipo							= new GpsLabel();
	GpsLabel						lblAdulto					= new GpsLabel();
	GpsLabel						lblChildren					= new GpsLabel();
	GpsLabel						lblInfant					= new GpsLabel();
	
	OtsRadioButton					optAdulto					= new OtsRadioButton();
	OtsRadioButton					optChildren				= new OtsRadioButton();
	OtsRadioButton					optInfant				= new OtsRadioButton();

	/**
	 * boLogic must exist before jbInit because failures are reported through it;
	 * InitializeComponentsTerminated runs only after jbInit completes without an exception.
	 */
	public fGruppiFamilari(fMain parent)
	{
		super(parent);
		boLogic = new boGruppiFamilari(this);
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
		// Captions use resources 8 to 21 and 35 to 49; lblAdulto takes 15, while lblChildren and
		// lblInfant take 43 and 44.
		lblCodiceCliente.setText(boLogic.getResource(35));
		lblRagioneSociale.setText(boLogic.getResource(36));
		
		btnUscita.setText(boLogic.getResource(8));
		
		lblSesso.setText(boLogic.getResource(9));
		lblData.setText(boLogic.getResource(10));
		lblCodice.setText(boLogic.getResource(11));
		lblTelefono.setText(boLogic.getResource(12));
		lblTipo.setText(boLogic.getResource(13));
		lblCognomeNome.setText(boLogic.getResource(14));
		lblAdulto.setText(boLogic.getResource(15));

		btnSalva.setText(boLogic.getResource(17));
		btnElimina.setText(boLogic.getResource(18));
		btnAnnulla.setText(boLogic.getResource(20));
		btnNuovo.setText(boLogic.getResource(21));
		
		titleBar.setTitolo(boLogic.getResource(37));
		lblAnagraficaPasseggeri.setText(boLogic.getResource(38));
		lblMaschio.setText(boLogic.getResource(39));
		lblFemmina.setText(boLogic.getResource(40));
		lblChildren.setText(boLogic.getResource(43));
		lblInfant.setText(boLogic.getResource(44));

		lblPassaporto.setText(boLogic.getResource(45));
		lblEnteRilascio.setText(boLogic.getResource(46));
		lblDataRilascio.setText(boLogic.getResource(47));
		lblNumeroDocumento.setText(boLogic.getResource(48));
		lblDataScadenza.setText(boLogic.getResource(49));
	}

	private void jbInit() throws Exception
	{		
		// Positions form rows: y=70 customer, y=125 code, y=150 name, y=175 date, phone and
		// document number, y=205 sex and issuing body, y=235 type and release date, y=265 passport
		// and expiry.
		stxCodiceCliente.setBounds(new Rectangle(120, 70, 60, 20));
		this.add(stxCodiceCliente, null);
		stxCognomeNome.setBounds(new Rectangle(120, 150, 440, 20));
		this.add(stxCognomeNome, null);
		stxRagioneSociale.setBounds(new Rectangle(285, 70, 260, 20));
		this.add(stxRagioneSociale, null);
		stxTelefono.setBounds(new Rectangle(310, 175, 250, 20));
		this.add(stxTelefono, null);
		scoCodice.setBounds(new Rectangle(120, 125, 60, 20));
		this.add(scoCodice, null);
		stxIdCliente.setBounds(new Rectangle(100, 50, 50, 20));
		this.add(stxIdCliente, null);
		sdaData.setBounds(new Rectangle(120, 175, 105, 20));
		this.add(sdaData, null);
		// Each sex option is a bare 20-pixel button with its caption in a separate label 25 pixels
		// to its right: optM at 110 with lblMaschio at 135, optF at 155 with lblFemmina at 180.
		optM.setBounds(new Rectangle(110, 205, 20, 20));
		this.add(optM, null);
		optF.setBounds(new Rectangle(155, 205, 20, 20));
		this.add(optF, null);
    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
    this.add(btnUscita, null);
    
		//**********************
		//*   LABEL GRUPPI FAMILIARI
		//**********************
		lblSesso.setBounds(new Rectangle(20, 205, 45, 20));
		this.add(lblSesso, null);
		lblPassaporto.setBounds(new Rectangle(20, 265, 80, 20));
		this.add(lblPassaporto, null);
		stxPassaporto.setBounds(new Rectangle(120, 265, 100, 20));
		this.add(stxPassaporto, null);
		
		lblNumeroDocumento.setBounds(new Rectangle(570, 175, 140, 20));
		this.add(lblNumeroDocumento, null);
		stxNumeroDocumento.setBounds(new Rectangle(680, 175, 90, 20));		
		this.add(stxNumeroDocumento, null);

		lblEnteRilascio.setBounds(new Rectangle(420, 205, 80, 20));
		this.add(lblEnteRilascio, null);
		stxEnteRilascio.setBounds(new Rectangle(520, 205, 250, 22));
		this.add(stxEnteRilascio, null);
		
		lblDataRilascio.setBounds(new Rectangle(570, 235, 100, 20));
		this.add(lblDataRilascio, null);
		sdaDataRilascio.setBounds(new Rectangle(665, 235, 105, 20));
		this.add(sdaDataRilascio, null);
		
		lblDataScadenza.setBounds(new Rectangle(570, 265, 100, 20));
		this.add(lblDataScadenza, null);
		sdaDataScadenza.setBounds(new Rectangle(665, 265, 105, 20));
		this.add(sdaDataScadenza, null);
		
		lblData.setBounds(new Rectangle(20, 175, 100, 20));
		this.add(lblData, null);
		lblCodice.setBounds(new Rectangle(20, 125, 60, 20));
		this.add(lblCodice, null);
		lblTelefono.setBounds(new Rectangle(245, 175, 60, 20));
		this.add(lblTelefono, null);
		lblTipo.setBounds(new Rectangle(20, 235, 60, 20));
		this.add(lblTipo, null);
		lblCognomeNome.setBounds(new Rectangle(20, 150, 150, 20));
		this.add(lblCognomeNome, null);
		lblAdulto.setBounds(new Rectangle(330, 235, 45, 20));
		this.add(lblAdulto, null);
		// Type options run right to left against field order: infant at x=110, children at x=200,
		// adult at x=290, each followed by its caption label.
		optAdulto.setBounds(new Rectangle(290, 235, 20, 20));
		this.add(optAdulto, null);

		// Cancel, save and new sit on the y=305 row above the grid at x=20, 345 and 670; delete
		// sits below it at y=530 on the right.
		btnSalva.setBounds(new Rectangle(345, 305, 100, 20));
		this.add(btnSalva, null);
    
		btnElimina.setBounds(new Rectangle(670, 530, 100, 20));
		this.add(btnElimina, null);
    
		// The grid is placed through its own SetBounds, and its sp member is added to the panel
		// rather than the TableData itself.
		grdGruppiFamiliari.SetBounds(new Rectangle(20, 340, 750, 170));
		this.add(grdGruppiFamiliari.sp, null);
		btnAnnulla.setBounds(new Rectangle(20, 305, 100, 20));
		this.add(btnAnnulla, null);
		btnNuovo.setBounds(new Rectangle(670, 305, 100, 20));
		this.add(btnNuovo, null);
		lblCodiceCliente.setBounds(new Rectangle(20, 70, 120, 20));
		this.add(lblCodiceCliente, null);
		lblRagioneSociale.setBounds(new Rectangle(185, 70, 120, 20));
		this.add(lblRagioneSociale, null);
		lblAnagraficaPasseggeri.setBounds(new Rectangle(20, 100, 200, 20));
		this.add(lblAnagraficaPasseggeri, null);
		lblMaschio.setBounds(new Rectangle(135, 205, 20, 20));
		this.add(lblMaschio, null);
		lblFemmina.setBounds(new Rectangle(180, 205, 20, 20));
		this.add(lblFemmina, null);
		optChildren.setBounds(new Rectangle(200, 235, 20, 20));
		this.add(optChildren, null);
		optInfant.setBounds(new Rectangle(110, 235, 20, 20));
		this.add(optInfant, null);
		lblChildren.setBounds(new Rectangle(230, 235, 50, 20));
		this.add(lblChildren, null);
		lblInfant.setBounds(new Rectangle(140, 235, 70, 20));
		this.add(lblInfant, null);
		// The null layout is set only after every add; the bounds above still hold, because adding
		// a component only invalidates the container and no layout pass runs inside this method.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Added last, the title bar is lowest in the container's z-order, so overlapping controls
		// paint above it.
		this.add(titleBar, null);
		// Reuses the title bar's bold font and blue colour for this heading; these are ready here
		// because field initialisers, including titleBar's, run before the constructor body calls
		// jbInit.
		lblAnagraficaPasseggeri.setFont(titleBar.fontBold12);
		lblAnagraficaPasseggeri.setForeground(titleBar.colorTitleBLUE);
	}
	@Override
	public void Activate()
	{
		((boGruppiFamilari) boLogic).eng.Activate();
	}
}
