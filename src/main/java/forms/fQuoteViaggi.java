/*
 * Lays out an 800 by 600 quote screen and connects its numeric fields to two calculation helpers
 * held by boQuoteViaggi. The constructor creates boLogic, places the controls in jbInit, hands the
 * row-level fields to boLogic.frecalc and the totals fields to boLogic.frecalcTot, then tells
 * boLogic initialisation has finished. An exception from layout or wiring skips the remaining
 * steps and goes to InitializeComponentsException. Captions are set from numbered resources only
 * in applyResources, and Activate forwards to boLogic.eng.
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

public class fQuoteViaggi extends GpsPanel {
	
	private static final long serialVersionUID = 402665418142762208L;
	/**
	 * Package-private, like the controls, so other classes in the forms package can reach them.
	 */
	boQuoteViaggi boLogic;
	GpsHeader titleBar = new GpsHeader();
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente,fmain.Filiale);
	GpsNumber snuIDFiliale = new GpsNumber();
	GpsNumber snuIDViaggio = new GpsNumber();
	ComboData cmbQuota = new ComboData();
	OtsButton btnNuovaQuota = new OtsButton();
	GpsNumber snuImportoUnitario = new GpsNumber();
	GpsNumber snuPax = new GpsNumber();
	GpsNumber snuImportoTotale = new GpsNumber();
	GpsNumber snuPercentualeCommissioniFornitore = new GpsNumber();
	GpsNumber snuCommissioniFornitore = new GpsNumber();
	GpsNumber snuPercentualeCommissioniCliente = new GpsNumber();
	GpsNumber snuCommissioniCliente = new GpsNumber();
	OtsButton btnSalva = new OtsButton();
	GpsNumber snuImportoVendita = new GpsNumber();
	GpsNumber snuImportoTotaleFinale = new GpsNumber();	
	TableData grdQuoteVcc = new TableData();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsNumber snuTotaleCommissioneFornitore = new GpsNumber();
	GpsNumber snuTotaleCommissioneCliente = new GpsNumber();
	GpsLabel lblTotaleCliente = new GpsLabel();
	GpsLabel lblTotaleFornitore = new GpsLabel();	
	GpsLabel lblImportoTotale = new GpsLabel();	
	GpsLabel lblQuota = new GpsLabel();
	GpsLabel lblCostoUnitario = new GpsLabel();
	GpsLabel lblNumeroPax = new GpsLabel();	
	GpsLabel lblImporto = new GpsLabel();			
	GpsLabel lblPercCommissioneFornitore = new GpsLabel();
	GpsLabel lblCommissioneFornitore = new GpsLabel();	
	GpsLabel lblPercCommissioneCliente = new GpsLabel();
	GpsLabel lblCommissioneCliente = new GpsLabel();
	GpsLabel	lblTitolo = new GpsLabel();
	GpsLabel lblDirittiAgenzia = new GpsLabel();
	GpsLabel lblPercDirittiAgenzia = new GpsLabel();
	GpsLabel lblRicarichi = new GpsLabel();
	GpsLabel lblPercRicarichi = new GpsLabel();
	GpsNumber snuDiritti = new GpsNumber();
	GpsNumber snuPercDiritti = new GpsNumber();
	GpsNumber snuRicarichi= new GpsNumber();
	GpsNumber snuPercRicarichi = new GpsNumber();
	OtsCheckBox chkIVA = new OtsCheckBox();	
	OtsCheckBox chkIsNegativa= new OtsCheckBox();
	OtsCheckBox chkIsCommissionabile = new OtsCheckBox();
	GpsLabel lblIVA = new GpsLabel();
	GpsLabel lblTotaleDirittiRicarichi = new GpsLabel();
	GpsNumber snuTotaleDirittiRicarichi = new GpsNumber();
	
	/**
	 *  Constructor.
	 */
	public fQuoteViaggi(fMain parent) {
		super(parent);
			
		// Created before jbInit so the wiring below and the catch block both have a boLogic to
		// work with.
		boLogic = new boQuoteViaggi(this);
		
		try	{
			jbInit();
			// Runs only if jbInit succeeded; frecalc gets one setter call per row-level control,
			// so it works on the same components the user edits.
			boLogic.frecalc.setSnuNumeroPersone(snuPax);
			boLogic.frecalc.setSnuImportoUnitario(snuImportoUnitario);
			// The row's snuImportoTotale is passed as frecalc's ImportoVendita control, while the
			// separate snuImportoVendita field goes to frecalcTot.
			boLogic.frecalc.setSnuImportoVendita(snuImportoTotale);
			boLogic.frecalc.setSnuPercentualeCommissioniFornitore(snuPercentualeCommissioniFornitore);
			boLogic.frecalc.setSnuCommissioniFornitore(snuCommissioniFornitore);
			boLogic.frecalc.setSnuPercentualeCommissioniCliente(snuPercentualeCommissioniCliente);
			boLogic.frecalc.setSnuCommissioniCliente(snuCommissioniCliente);			
			// frecalcTot gets the totals area: both commission totals, the Diritti and Ricarichi
			// amount and percentage pairs, and snuImportoTotaleFinale as its ImportoTotale
			// control.
			boLogic.frecalcTot.setSnuImportoVendita(snuImportoVendita);
			boLogic.frecalcTot.setSnuCommissioniFornitore(snuTotaleCommissioneFornitore);
			boLogic.frecalcTot.setSnuCommissioniCliente(snuTotaleCommissioneCliente);
			boLogic.frecalcTot.setSnuDiritti(snuDiritti);
			boLogic.frecalcTot.setSnuDirittiPerc(snuPercDiritti);
			boLogic.frecalcTot.setSnuRicarichi(snuRicarichi);
			boLogic.frecalcTot.setSnuRicarichiPerc(snuPercRicarichi);
			boLogic.frecalcTot.setSnuImportoTotale(snuImportoTotaleFinale);			
			// Called last, after both helpers hold their controls, so anything it starts already
			// finds them wired.
			boLogic.InitializeComponentsTerminated();
			}
		catch (Exception e) {
			// Receives failures from jbInit or any setter above; steps after the failing one are
			// not run, leaving later controls unplaced or unwired.
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Captions come from boLogic resources by index and are not set by the constructor; titleBar
	 * and lblTitolo both use resource 45.
	 */
	public void applyResources() {
		btnNuovaQuota.setText(boLogic.getResource(2));
		btnSalva.setText(boLogic.getResource(10));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(40));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(12));
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(18));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(19));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(20));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(21));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(22));
		btnElimina.setText(boLogic.getResource(25));
		btnUscita.setText(boLogic.getResource(26));
		lblTotaleCliente.setText(boLogic.getResource(29));
		lblTotaleFornitore.setText(boLogic.getResource(30));
		lblImportoTotale.setText(boLogic.getResource(31));
		lblQuota.setText(boLogic.getResource(32));		
		lblCostoUnitario.setText(boLogic.getResource(33));
		lblNumeroPax.setText(boLogic.getResource(34));
		lblImporto.setText(boLogic.getResource(35));		
		lblPercCommissioneFornitore.setText(boLogic.getResource(36));
		lblCommissioneFornitore.setText(boLogic.getResource(37));
		lblPercCommissioneCliente.setText(boLogic.getResource(38));
		lblCommissioneCliente.setText(boLogic.getResource(39));	
		lblTitolo.setText(boLogic.getResource(45));
		lblDirittiAgenzia.setText(boLogic.getResource(50));
		lblPercDirittiAgenzia.setText(boLogic.getResource(51));
		lblRicarichi.setText(boLogic.getResource(52));
		lblPercRicarichi.setText(boLogic.getResource(53));		
		lblIVA.setText(boLogic.getResource(59));
		lblTotaleDirittiRicarichi.setText(boLogic.getResource(60));
		titleBar.setTitolo(boLogic.getResource(45));
	}	
	
	/**
	 *  Component initialization.
	 */
	private void jbInit() throws Exception {
		
		snuIDFiliale.setBounds(new Rectangle(0, 80, 345, 20));
		this.add(snuIDFiliale, null);
		
		snuIDViaggio.setBounds( new Rectangle( 120, 80, 345, 20));
		this.add( snuIDViaggio, null);
		
		cmbQuota.setBounds(new Rectangle(65, 120, 585, 20));
		this.add(cmbQuota, null);
		
		btnNuovaQuota.setBounds(new Rectangle(670, 120, 100, 20));
		this.add(btnNuovaQuota, null);
		
		// The entry row puts captions at y 155 above fields at y 175, left to right:
		// snuImportoUnitario, snuPax, snuImportoTotale, then a percentage and amount pair for
		// Fornitore and one for Cliente.
		snuImportoUnitario.setBounds(new Rectangle(20, 175, 100, 20));
		this.add(snuImportoUnitario, null);
		
		snuPax.setBounds(new Rectangle(120, 175, 40, 20));
		this.add(snuPax, null);
		
		snuImportoTotale.setBounds(new Rectangle(170, 175, 100, 20));
		this.add(snuImportoTotale, null);
		
		// A 45 pixel percentage field ending at x 325; lblPercCommissioneFornitore occupies 335 to
		// 355 and snuCommissioniFornitore starts at 355, so the caption fills the gap between the
		// pair.
		snuPercentualeCommissioniFornitore.setBounds(new Rectangle(280, 175, 45, 20));
		this.add(snuPercentualeCommissioniFornitore, null);
		
		snuCommissioniFornitore.setBounds(new Rectangle(355, 175, 100, 20));
		this.add(snuCommissioniFornitore, null);
		
		// Same pattern for the Cliente pair: field 465 to 510, caption 520 to 540, amount from
		// 540.
		snuPercentualeCommissioniCliente.setBounds(new Rectangle(465, 175, 45, 20));
		this.add(snuPercentualeCommissioniCliente, null);	
		
		snuCommissioniCliente.setBounds(new Rectangle(540, 175, 100, 20));
		this.add(snuCommissioniCliente, null);	
		
		btnSalva.setBounds(new Rectangle(335, 205, 100, 20));
		this.add(btnSalva, null);
		
		snuImportoTotaleFinale.setBounds(new Rectangle(160, 445, 95, 20));
		this.add(snuImportoTotaleFinale, null);
		
		// The grid's sp component is what joins the panel; TableData is positioned through its own
		// SetBounds, covering x 20 to 770 and y 230 to 360.
		grdQuoteVcc.SetBounds(new Rectangle(20, 230, 750, 130));
		this.add(grdQuoteVcc.sp, null);
		
		// Right-aligned under the grid: x 670 plus width 100 gives 770, and y 365 is just below
		// the grid's bottom at 360.
		btnElimina.setBounds(new Rectangle(670, 365, 100, 20));
		this.add(btnElimina, null);
		
		btnUscita.setBounds(new Rectangle(335, 550, 100, 20));
		this.add(btnUscita, null);
		
		snuTotaleCommissioneFornitore.setBounds(new Rectangle(160, 470, 95, 20));
		this.add(snuTotaleCommissioneFornitore, null);
		
		snuTotaleCommissioneCliente.setBounds(new Rectangle(160, 495, 95, 20));
		this.add(snuTotaleCommissioneCliente, null);
		
		// Totals captions span x 20 to 160 with their fields starting at 160, rows 25 pixels apart
		// at y 445, 470, 495 and 520; captions are added in a different order from the fields but
		// pair up by y.
		lblTotaleCliente.setBounds(new Rectangle(20, 495, 140, 20));
		this.add(lblTotaleCliente, null);
		
		lblTotaleFornitore.setBounds(new Rectangle(20, 470, 140, 20));
		this.add(lblTotaleFornitore, null);
		
		lblImportoTotale.setBounds(new Rectangle(20, 445, 140, 20));
		this.add(lblImportoTotale, null);
		
		lblQuota.setBounds(new Rectangle(20, 125, 70, 20));
		this.add(lblQuota, null);
		
		lblCostoUnitario.setBounds(new Rectangle(20, 155, 110, 20));
		this.add(lblCostoUnitario, null);
		
		lblNumeroPax.setBounds(new Rectangle(120, 155, 40, 20));
		this.add(lblNumeroPax, null);
		
		lblImporto.setBounds(new Rectangle(170, 155, 90, 20));
		this.add(lblImporto, null);
		
		lblPercCommissioneFornitore.setBounds(new Rectangle(335, 175, 20, 20));
		this.add(lblPercCommissioneFornitore, null);		
		
		lblCommissioneFornitore.setBounds(new Rectangle(280, 155, 130, 20));
		this.add(lblCommissioneFornitore, null);
		
		lblPercCommissioneCliente.setBounds(new Rectangle(520, 175, 20, 20));
		this.add(lblPercCommissioneCliente, null);
				
		lblCommissioneCliente.setBounds(new Rectangle(465, 155, 120, 20));
		this.add(lblCommissioneCliente, null);
		
		// In this row the percentage field precedes its amount: snuPercDiritti 75 to 120, caption
		// at 130, snuDiritti from 150; snuPercRicarichi 330 to 375, caption at 385, snuRicarichi
		// from 405.
		lblDirittiAgenzia.setBounds(new Rectangle(20, 400, 45, 20));
		this.add(lblDirittiAgenzia, null);
		
		lblPercDirittiAgenzia.setBounds(new Rectangle(130, 400, 20, 20));
		this.add(lblPercDirittiAgenzia, null);
		
		lblRicarichi.setBounds(new Rectangle(265, 400, 60, 20));
		this.add(lblRicarichi, null);
		
		lblPercRicarichi.setBounds(new Rectangle(385, 400, 20, 20));
		this.add(lblPercRicarichi, null);
		
		snuDiritti.setBounds(new Rectangle(150, 400, 95, 20));
		this.add(snuDiritti, null);		
		
		snuPercDiritti.setBounds(new Rectangle(75, 400, 45, 20));
		this.add(snuPercDiritti, null);
		
		snuRicarichi.setBounds(new Rectangle(405, 400, 95, 20));
		this.add(snuRicarichi, null);		
		
		snuPercRicarichi.setBounds(new Rectangle(330, 400, 45, 20));
		this.add(snuPercRicarichi, null);
								
		// A 25 pixel checkbox; lblIVA starts at x 47, just past the box's right edge at 45, and
		// sits 2 pixels lower.
		chkIVA.setBounds(new Rectangle(20, 370, 25, 25));
		this.add(chkIVA, null);

		lblIVA.setBounds(new Rectangle(47, 372, 200, 20));
		this.add(lblIVA, null);
						
		lblTotaleDirittiRicarichi.setBounds(new Rectangle(20, 520, 140, 20));
		this.add(lblTotaleDirittiRicarichi, null);
		
		snuTotaleDirittiRicarichi.setBounds(new Rectangle(160, 520, 95, 20));
		this.add(snuTotaleDirittiRicarichi, null);
		
		// Clearing the layout manager keeps the absolute bounds above in effect; a layout manager
		// would reposition the children when the panel is validated.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Added last, so header and title bar sit behind all earlier controls in the z-order.
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);
	
	}
	
	/**
	 * Forwards activation to boLogic.eng.
	 */
	public void Activate()
	{
		boLogic.eng.Activate();
	}
}
