/*
 * Lays out a fixed-position Swing panel holding an OtsHeaderPratica panel, two combo boxes each
 * paired with a button, three text fields, a table and action buttons, and leaves all behaviour to
 * boLogic. The constructor creates boLogic, builds the layout in jbInit, then tells boLogic
 * whether that succeeded or which exception it hit. applyResources sets every caption from
 * boLogic.getResource, and Activate calls boLogic.eng.Activate().
 */
package forms;

import combo.ComboData;

import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;

public class fBigliettiSuPratica extends GpsPanel 
{
	private static final long serialVersionUID = 2016941388658520874L;
	public boBigliettiSuPratica boLogic;
	
	public fBigliettiSuPratica (fMain MainForm) 
	{
		super(MainForm);
		// boLogic must exist before the try block, since both the success path and the failure
		// path call it.
		boLogic = new boBigliettiSuPratica(this);
		try 
		{
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception e) 
		{
			// An exception from jbInit skips InitializeComponentsTerminated and is handed here
			// instead, so the constructor does not rethrow it.
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * jbInit never places these three fields on the panel, so they stay off screen.
	 */
	public GpsNumber snuIdPratica = new GpsNumber();
	public GpsNumber snuCpbID = new GpsNumber();
	public GpsText   stxForCode = new GpsText();
	
	GpsHeader titleBar = new GpsHeader();

	/**
	 * Field initializers run after super(MainForm) returns, so fmain.Utente and fmain.Filiale are
	 * read at that moment.
	 */
	public OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

	public JLabel lblfornitore = new JLabel();
	public ComboData cmbFornitore = new ComboData();
	public JButton btnNuovoFornitore = new JButton();
	
	public JLabel lblSerieBiglietti = new JLabel();
	public ComboData cmbSerieBiglietti = new ComboData();
	public JButton btnNuovoSerieBiglietti = new JButton();
	
	public JLabel lblSerie = new JLabel();
	public GpsText stxSerie = new GpsText();
	
	public JLabel lblDanumero = new JLabel();
	public GpsText stxDanumero = new GpsText();
	
	public JLabel lblAnumero = new JLabel();
	public GpsText stxAnumero = new GpsText();
	
	public JButton btnAnnulla = new JButton();
	public JButton btnSalva = new JButton();
	public JButton btnNuovo = new JButton();
	
	public TableData grdBiglietti = new TableData();
	public JButton btnElimina = new JButton();
	public JButton btnUscita = new JButton();
	
	/**
	 * Uses boLogic, so it can only run after the constructor has assigned it; it also sets the
	 * OtsHeaderPratica labels through that panel's public fields.
	 */
	public void applyResources()
	{
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(48));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(49));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(50));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(51));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(52));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(79));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(80));
		
		titleBar.setTitolo(boLogic.getResource(85));
		lblfornitore.setText(boLogic.getResource(15));
		btnNuovoFornitore.setText(boLogic.getResource(13));
		lblSerieBiglietti.setText(boLogic.getResource(16));
		btnNuovoSerieBiglietti.setText(boLogic.getResource(14));
		lblSerie.setText(boLogic.getResource(3));
		lblDanumero.setText(boLogic.getResource(4));
		lblAnumero.setText(boLogic.getResource(5));
		btnAnnulla.setText(boLogic.getResource(6));
		btnSalva.setText(boLogic.getResource(8));
		btnNuovo.setText(boLogic.getResource(7));
		btnElimina.setText(boLogic.getResource(10));
		btnUscita.setText(boLogic.getResource(9));
	}
	
	private void jbInit() throws Exception 
	{
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 650,600));
		
		// Rows sit 25 pixels apart from y=150; the supplier combo spans x=110 to 535 and its
		// button 540 to 640, ending 10 pixels inside the 650-wide panel.
		lblfornitore.setBounds(new Rectangle(10, 150, 100, 20));
		this.add(lblfornitore, null);
		cmbFornitore.setBounds(new Rectangle(110, 150, 425, 20));
		this.add(cmbFornitore, null);
		btnNuovoFornitore.setBounds(new Rectangle(540, 150, 100, 20));
		this.add(btnNuovoFornitore, null);
		
		lblSerieBiglietti.setBounds(new Rectangle(10, 175, 100, 20));
		this.add(lblSerieBiglietti, null);
		cmbSerieBiglietti.setBounds(new Rectangle(110, 175, 425, 20));
		this.add(cmbSerieBiglietti, null);
		btnNuovoSerieBiglietti.setBounds(new Rectangle(540, 175, 100, 20));
		this.add(btnNuovoSerieBiglietti, null);
		
		lblSerie.setBounds(new Rectangle(10, 200, 100, 20));
		this.add(lblSerie, null);
		stxSerie.setBounds(new Rectangle(110, 200, 80, 20));
		this.add(stxSerie, null);

		lblDanumero.setBounds(new Rectangle(220, 200, 70, 20));
		this.add(lblDanumero, null);
		stxDanumero.setBounds(new Rectangle(295, 200, 70, 20));
		this.add(stxDanumero, null);

		lblAnumero.setBounds(new Rectangle(390, 200, 70, 20));
		this.add(lblAnumero, null);
		stxAnumero.setBounds(new Rectangle(465, 200, 70, 20));
		this.add(stxAnumero, null);

		btnAnnulla.setBounds(new Rectangle(10, 225, 100, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(275, 225, 100, 20));
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(540, 225, 100, 20));
		this.add(btnNuovo, null);
		
		// The table is sized through its own SetBounds, and what goes on the panel is
		// grdBiglietti.sp, not the TableData object itself.
		grdBiglietti.SetBounds(new Rectangle(10, 250, 630, 160));
		this.add(grdBiglietti.sp, null);
		
		btnElimina.setBounds(new Rectangle(545, 415, 100, 20));
		this.add(btnElimina, null);
		
		btnUscita.setBounds(new Rectangle(295, 440, 100, 20));
		this.add(btnUscita, null);
	
		// Swing paints children added earlier on top, so these two, added last, lie beneath
		// anything that overlaps them.
		this.add(pnlIntestazionePratica, null);
		
		this.add(titleBar, null);
	}
	
	public void Activate()
	{
		boLogic.eng.Activate();
	}
}
