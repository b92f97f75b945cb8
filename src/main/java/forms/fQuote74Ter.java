/*
 * Lays out a fixed 800 by 600 quote screen whose controls are public fields, and pairs it with a
 * boQuote74Ter built on this panel. The constructor creates boLogic before any control is placed,
 * runs jbInit, then tells boLogic either that initialisation finished or which exception it
 * raised. Captions are not set during construction; applyResources fills them from
 * boLogic.getResource by index, and Activate forwards to boLogic.eng.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fQuote74Ter extends GpsPanel {

	private static final long serialVersionUID = -7904189417131132878L;
	/**
	 * Public, like the controls below, so code outside the forms package can reach the logic
	 * object; assigned once in the constructor.
	 */
	public boQuote74Ter boLogic;
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Built with fmain.Utente and fmain.Filiale during instance field initialisation, which Java
	 * runs after super(parent) returns and before the constructor body creates boLogic.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente,fmain.Filiale);
	public GpsNumber snuIDFiliale = new GpsNumber();
	public GpsNumber snuIDViaggio = new GpsNumber();
	public ComboData cmbQuota = new ComboData();
	public OtsButton btnNuovaQuota = new OtsButton();
	public GpsNumber snuImportoUnitario = new GpsNumber();
	public GpsNumber snuPax = new GpsNumber();
	public GpsNumber snuImportoTotale = new GpsNumber();
	public GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
	public GpsNumber snuCommissioniFornitore = new GpsNumber();
	public GpsNumber snuPercentualeCommissioniADV = new GpsNumber();
	public GpsNumber snuCommissioniADV = new GpsNumber();
	public OtsButton btnSalva = new OtsButton();
	public GpsNumber snuImportoTotaleFinale = new GpsNumber();	
	public TableData grdQuote74T = new TableData();
	public OtsButton btnElimina = new OtsButton();
	public OtsButton btnUscita = new OtsButton();
	public GpsNumber snuTotaleCommissioneFornitore = new GpsNumber();
	public GpsNumber snuTotaleCommissioneCliente = new GpsNumber();
	public GpsLabel lblTotaleCommissioniCliente = new GpsLabel();
	public GpsLabel lblTotaleCommissioniFornitore = new GpsLabel();	
	public GpsLabel lblImportoTotale = new GpsLabel();	
	public GpsLabel lblQuota = new GpsLabel();
	public GpsLabel lblImportoUnitario = new GpsLabel();
	public GpsLabel lblPax = new GpsLabel();	
	public GpsLabel lblImporto = new GpsLabel();			
	public GpsLabel lblPercCommissioneFornitore = new GpsLabel();
	public GpsLabel lblCommissioneFornitore = new GpsLabel();	
	public GpsLabel lblPercCommissioniADV = new GpsLabel();
	public GpsLabel lblCommissioniADV = new GpsLabel();
	public GpsLabel	lblTitolo = new GpsLabel();
	public GpsLabel lblRicarico = new GpsLabel();
	public GpsLabel lblPercDirittiAgenzia = new GpsLabel();
	public GpsLabel lblRicaricoPax = new GpsLabel();
	public GpsLabel lblPercRicarico = new GpsLabel();
	public GpsLabel lblTotRicarico = new GpsLabel();
	public GpsNumber snuDiritti = new GpsNumber();
	public GpsNumber snuPercDiritti = new GpsNumber();
	public GpsNumber snuRicarichi= new GpsNumber();
	public GpsNumber snuPercRicarichi = new GpsNumber();
	public OtsCheckBox chkIVA = new OtsCheckBox();	
	public OtsCheckBox chkIsNegativa= new OtsCheckBox();
	public OtsCheckBox chkIsCommissionabile = new OtsCheckBox();
	public GpsLabel lblIVA = new GpsLabel();
	public GpsNumber snuRicaricoPax= new GpsNumber();
	public GpsNumber snuPercentualeRicarico= new GpsNumber();
	public GpsNumber snuRicaricoTotale= new GpsNumber();
	
	/**
	 *  Constructor.
	 */
	public fQuote74Ter(fMain parent) {
		super(parent);
			
		// Created first so the catch block below has a boLogic to report to, even if jbInit throws
		// on its first control.
		boLogic = new boQuote74Ter(this);
		
		try	{
			jbInit();
			// Reached only when jbInit completes; if any layout step throws, this call is skipped
			// and the exception goes to InitializeComponentsException.
			boLogic.InitializeComponentsTerminated();
			}
		catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Sets captions from boLogic's resources by numeric index; the constructor does not call this,
	 * so captions are only set when it runs.
	 */
	public void applyResources() {
		
		// The practice header's labels are reached through its own fields and take resources 3 and
		// 22 to 26.
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(3));
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(22));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(23));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(24));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(25));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(26));
		lblImportoUnitario.setText(boLogic.getResource(30));
		lblPax.setText(boLogic.getResource(31));
		lblImporto.setText(boLogic.getResource(32));
		lblCommissioneFornitore.setText(boLogic.getResource(33));
		lblRicarico.setText(boLogic.getResource(34));
		lblQuota.setText(boLogic.getResource(37));		
		lblCommissioniADV.setText(boLogic.getResource(40));
		btnSalva.setText(boLogic.getResource(41));
		btnUscita.setText(boLogic.getResource(42));
		btnElimina.setText(boLogic.getResource(43));
		btnNuovaQuota.setText(boLogic.getResource(45));
		lblImportoTotale.setText(boLogic.getResource(49));
		lblTotaleCommissioniCliente.setText(boLogic.getResource(51));
		lblPercRicarico.setText(boLogic.getResource(56));
		lblPercCommissioneFornitore.setText(boLogic.getResource(57));
		lblPercCommissioniADV.setText(boLogic.getResource(58));
		lblRicaricoPax.setText(boLogic.getResource(61));
		lblTotRicarico.setText(boLogic.getResource(62));
		titleBar.setTitolo(boLogic.getResource(59));
	}	
	
	/**
	 *  Component initialization.
	 */
	private void jbInit() throws Exception {
		
		// Each control gets absolute pixel bounds and is added with null constraints; rows are
		// grouped by y, with captions at y 180 above fields at y 200, and the ADV caption at 235
		// above its fields at 255.
		snuIDFiliale.setBounds(new Rectangle(0, 80, 345, 20));
		this.add(snuIDFiliale, null);
		
		cmbQuota.setBounds(new Rectangle(140, 135, 520, 20));
		this.add(cmbQuota, null);
				
		snuImportoUnitario.setBounds(new Rectangle(20, 200, 90, 20));
		this.add(snuImportoUnitario, null);
		
		snuPax.setBounds(new Rectangle(125, 200, 50, 20));
		this.add(snuPax, null);
						
		snuRicaricoPax.setBounds(new Rectangle(235, 200, 90, 20));
		this.add(snuRicaricoPax, null);
		
		snuPercentualeRicarico.setBounds(new Rectangle(375, 200, 50, 20));
		this.add(snuPercentualeRicarico, null);
		
		snuRicaricoTotale.setBounds(new Rectangle(535, 200, 75, 20));
		this.add(snuRicaricoTotale, null);
		
		snuImportoTotale.setBounds(new Rectangle(680, 200, 90, 20));
		this.add(snuImportoTotale, null);
		
		snuPercentualeCommissioniADV.setBounds(new Rectangle(310, 255, 50, 20));
		this.add(snuPercentualeCommissioniADV, null);	
		
		snuCommissioniADV.setBounds(new Rectangle(395, 255, 75, 20));
		this.add(snuCommissioniADV, null);	
				
		// TableData is positioned through its own SetBounds, but the component added to the panel
		// is its sp field; the area spans x 20 to 770 and y 315 to 435.
		grdQuote74T.SetBounds(new Rectangle(20, 315, 750, 120));
		this.add(grdQuote74T.sp, null);
										
		lblImportoUnitario.setBounds(new Rectangle(20, 180, 95, 20));
		this.add(lblImportoUnitario, null);
		
		lblPax.setBounds(new Rectangle(125, 180, 85, 20));
		this.add(lblPax, null);
		
		lblImporto.setBounds(new Rectangle(685, 180, 85, 20));
		this.add(lblImporto, null);
		
		lblTotRicarico.setBounds(new Rectangle(535, 180, 85, 20));
		this.add(lblTotRicarico, null);
				
		lblRicarico.setBounds(new Rectangle(375, 180, 110, 20));
		this.add(lblRicarico, null);
	   
		lblQuota.setBounds(new Rectangle(20, 135, 80, 20));
		this.add(lblQuota, null);		
				
		lblCommissioniADV.setBounds(new Rectangle(340, 235, 105, 20));
		this.add(lblCommissioniADV, null);
		
		btnSalva.setBounds(new Rectangle(345, 290, 100, 20));
		this.add(btnSalva, null);								
		
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		
		// Right-aligned with the grid: x 670 plus width 100 ends at 770, the grid's right edge,
		// and y 440 is just below the grid's bottom at 435.
		btnElimina.setBounds(new Rectangle(670, 440, 100, 20));
		this.add(btnElimina, null);
					
		btnNuovaQuota.setBounds(new Rectangle(670, 135, 100, 20));
		this.add(btnNuovaQuota, null);	
						
		// The totals column stacks three fields 25 pixels apart at y 450, 475 and 500, at x 165,
		// right of captions starting at x 20.
		snuImportoTotaleFinale.setBounds(new Rectangle(165, 450, 95, 20));
		this.add(snuImportoTotaleFinale, null);
		
		snuTotaleCommissioneFornitore.setBounds(new Rectangle(165, 475, 95, 20));
		this.add(snuTotaleCommissioneFornitore, null);
		
		snuTotaleCommissioneCliente.setBounds(new Rectangle(165, 500, 95, 20));
		this.add(snuTotaleCommissioneCliente, null);
	
		lblImportoTotale.setBounds(new Rectangle(20, 450, 100, 20));
		this.add(lblImportoTotale, null);
				
		lblTotaleCommissioniCliente.setBounds(new Rectangle(20, 500, 130, 20));
		this.add(lblTotaleCommissioniCliente, null);
				
		// A 20 pixel caption just right of snuPercentualeRicarico, which spans x 375 to 425,
		// leaving a 10 pixel gap before x 435.
		lblPercRicarico.setBounds(new Rectangle(435, 200, 20, 20));
		this.add(lblPercRicarico, null);
		
		// Likewise sits between snuPercentualeCommissioniADV (x 310 to 360) and snuCommissioniADV
		// at x 395.
		lblPercCommissioniADV.setBounds(new Rectangle(375, 255, 20, 20));
		this.add(lblPercCommissioniADV, null);
				
		lblRicaricoPax.setBounds(new Rectangle(235, 180, 65, 20));
		this.add(lblRicaricoPax, null);		
						
		// Clearing the layout manager is what lets the setBounds calls above hold; with a layout
		// manager the container would reposition its children when validated.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Header and title bar are added last, so in AWT's z-order they sit behind every control
		// added earlier, and those controls are drawn over them wherever bounds overlap.
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);
	}
	
	/**
	 * Delegates activation to boLogic.eng; boLogic always exists here because the constructor
	 * assigns it before anything else.
	 */
	public void Activate()
	{
		boLogic.eng.Activate();
	}
}
