/*
 * Builds an 800 by 600 form with absolute positioning. At the top is a two-tab area: one tab holds
 * an air-ticket grid and the other a rail-ticket grid, each with its own delete button. Below it
 * are a customer row, a grid of practices, and the import, delete and exit buttons. The
 * constructor creates the boCatturaDati logic object, lays out the controls, then reports to that
 * object. Captions and tab titles come from that object's numbered resources in applyResources,
 * and Activate forwards to the engine it exposes.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableEditable;

public class fCatturaDati extends GpsPanel{
	private static final long serialVersionUID = 8799944138004248606L;
	GpsDate data_test = new GpsDate();
	
	/**
	 * Logic object for this form. It is created before jbInit so that the constructor can report
	 * either a finished layout or the exception to it; applyResources and Activate also use it.
	 */
	boCatturaDati boLogic;
	GpsHeader titleBar = new GpsHeader();
	/************************************************************************************************
	 * 
	 * PANELLO ORIZZONTALE CON ELENCO TIPOLOGIA TICKET
	 * 
	 * 1) AEREO
	 * 
	 * 2) FERROVIARIO
	 * 
	 * ***********************************************************************************************/
	GpsTabbedPane mainPanel = new GpsTabbedPane();
	GpsPanel pnlAir = new GpsPanel();
	GpsPanel pnlRail = new GpsPanel();
		
	// --------------- SEZIONE CLIENTE ---------------- //
	GpsLabel lblCliente = new GpsLabel();
	GpsText stxCodiceCliente = new GpsText();
	ComboData cmbCliente = new ComboData();
	ComboData cmbCodiciStatistici = new ComboData();
	ComboData cmbStudiSettore = new ComboData();
	ComboData cmbFornitori = new ComboData();
	OtsButton btnNuovoCliente = new OtsButton();
	OtsButton btnNuovoFornitore = new OtsButton();

	/************************************************************************************************
	 * 
	 * ELENCO TICKET CATTURATI
	 * 
	 * 
	 * ***********************************************************************************************/
	GpsLabel lblCattura = new GpsLabel();
	OtsCheckBox chkTicketAssociati= new OtsCheckBox();
	GpsLabel lblTicketAssociati = new GpsLabel();
	TableEditable grdCatturaDati = new TableEditable();
	TableEditable grdTktFerroviari = new TableEditable();
	
	/************************************************************************************************
	 * 
	 * ELENCO PRATICHE PRESENTI NEL SISTEMA
	 * 
	 * ***********************************************************************************************/
	// ---------------------- GRIGLIA PRATICHE PRESENTI ------------------- //
	TableEditable grdPratiche = new TableEditable();
	// ---------------------- TASTI ----------------- //
	OtsButton btnStampaCC = new OtsButton();
	OtsButton btnImporta = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnEliminaTktAereo = new OtsButton();
	OtsButton btnEliminaTktFerroviario = new OtsButton();
	
	GpsPanel pnlSrc = new GpsPanel();
	/************************************************************************************************
	 * 
	 * SEZIONE DI FILTRO
	 * 
	 * 
	 * ***********************************************************************************************/
	public GpsLabel lblSerieTicket = new GpsLabel();
	public GpsText stxSerieTicket = new GpsText();
	public GpsLabel lblNumeroTicket = new GpsLabel();
	public GpsNumber snuNumeroTicket = new GpsNumber();
	public GpsLabel lblVenditaDal = new GpsLabel();
	public GpsLabel lblVenditaAl = new GpsLabel();
	public GpsDate sdaVenditaDal = new GpsDate();
	public GpsDate sdaVenditaAl = new GpsDate();
	public GpsLabel lblPartenzaDal = new GpsLabel();
	public GpsLabel lblPartenzaAl = new GpsLabel();
	public GpsDate sdaPartenzaDal = new GpsDate();
	public GpsDate sdaPartenzaAl = new GpsDate();
	public OtsButton btnCerca = new OtsButton();
	
	/**
	 * boLogic must exist before jbInit runs, because the catch block calls it.
	 * InitializeComponentsTerminated is reached only when jbInit returns normally. Otherwise the
	 * exception goes to InitializeComponentsException and is not rethrown to the caller.
	 */
	public fCatturaDati(fMain parent) 
	{
		super(parent);
		this.boLogic = new boCatturaDati(this);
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
    /**
     * Every caption, including the title bar, is looked up by number through boLogic.getResource.
     */
    public void applyResources()
    {
		titleBar.setTitolo(boLogic.getResource(1));
		lblCliente.setText(boLogic.getResource(30));
		btnNuovoCliente.setText(boLogic.getResource(31));
		lblCattura.setText(boLogic.getResource(46));
		lblTicketAssociati.setText(boLogic.getResource(28));
		btnNuovoFornitore.setText(boLogic.getResource(56));
		btnStampaCC.setText(boLogic.getResource(36));
		btnImporta.setText(boLogic.getResource(2));
		btnElimina.setText(boLogic.getResource(3));
		btnUscita.setText(boLogic.getResource(4));
		btnEliminaTktAereo.setText(boLogic.getResource(53));
		btnEliminaTktFerroviario.setText(boLogic.getResource(54));
		// The two tabs are created here and not in jbInit, so mainPanel has no pages and neither
		// ticket panel shows until this method runs. Tabs appear in call order: air first, rail
		// second.
		mainPanel.addTab(boLogic.getResource(48), pnlAir);
		mainPanel.addTab(boLogic.getResource(49), pnlRail);
    }

    private void jbInit() throws Exception 
    {
    	// With no layout manager, each control keeps exactly the rectangle it is given, so every
    	// position below is in pixels relative to its container.
    	this.setLayout(null);
    	
    	this.setBounds(new Rectangle(0, 0, 800, 600));
		lblCattura.setBounds(new Rectangle(20, 5, 100, 20));
		pnlAir.add(lblCattura, null);
		chkTicketAssociati.setBounds(new Rectangle(123, 2, 25, 25));
		pnlAir.add(chkTicketAssociati, null);
		lblTicketAssociati.setBounds(new Rectangle(150, 5, 150, 20));
		pnlAir.add(lblTicketAssociati, null);
		// The air grid and the rail grid share the same 705 by 160 rectangle at (20, 30) because
		// each sits on its own tab panel. For the same reason the two delete buttons on those tabs
		// share x 575, y 195.
		grdCatturaDati.setBounds(new Rectangle(20, 30, 705, 160),1);
		pnlAir.add(grdCatturaDati, null);
		btnNuovoFornitore.setBounds(new Rectangle(20, 195, 150, 20));
		pnlAir.add(btnNuovoFornitore, null);
		btnStampaCC.setBounds(new Rectangle(305, 195, 150, 20));
		pnlAir.add(btnStampaCC, null);
		btnEliminaTktAereo.setBounds(new Rectangle(575, 195, 150, 20));
		pnlAir.add(btnEliminaTktAereo, null);
		grdTktFerroviari.setBounds(new Rectangle(20, 30, 705, 160),1);
		pnlRail.add(grdTktFerroviari, null);
		btnEliminaTktFerroviario.setBounds(new Rectangle(575, 195, 150, 20));
		pnlRail.add(btnEliminaTktFerroviario, null);
		// These coordinates are relative to the form itself. The tab area spans y 50 to 300 (set
		// below), so the customer row at y 320 starts 20 pixels under it.
		lblCliente.setBounds(new Rectangle(20, 320, 60, 20));
		this.add(lblCliente, null);
		stxCodiceCliente.setBounds(new Rectangle(80, 320, 80, 20));
		this.add(stxCodiceCliente, null);
		cmbCliente.setBounds(new Rectangle(165, 320, 480, 20));
		this.add(cmbCliente, null);
		btnNuovoCliente.setBounds(new Rectangle(665, 320, 100, 20));
		this.add(btnNuovoCliente, null);
		// The practices grid fills y 345 to 515. That leaves the import and delete buttons at y
		// 520 and the exit button at y 550, still inside the 600-pixel form height.
		grdPratiche.setBounds(new Rectangle(20, 345, 745, 170),1);
		this.add(grdPratiche, null);
		btnImporta.setBounds(new Rectangle(20, 520, 100, 20));
		this.add(btnImporta, null);
		btnElimina.setBounds(new Rectangle(665, 520, 100, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(350, 550, 100, 20));
		this.add(btnUscita, null);
		// The tab panels also use absolute layout, which is why the children added to them above
		// carry explicit bounds.
		pnlAir.setLayout(null);
		pnlAir.setBounds(new Rectangle(20, 0, 750, 200));
		pnlRail.setLayout(null);
		pnlRail.setBounds(new Rectangle(20, 0, 750, 200));
		mainPanel.setBounds(new Rectangle(20, 50, 750, 250));
		this.add(mainPanel, null);
		this.add(titleBar, null);
    }
    /**
     * Delegates activation to the engine held by boLogic; the cast only restates the field's
     * declared type.
     */
    public void Activate() {

    	((boCatturaDati)boLogic).eng.Activate();
    }

}
