/*
 * Builds a reduced supplier-payment screen with supplier, branch, payment type and a Dal/Al period
 * filter above a single result grid, all placed at absolute positions in jbInit. The constructor
 * creates a boPagamentoFornitoriSmart bound to this panel before layout, so a layout failure
 * reaches InitializeComponentsException and success reaches InitializeComponentsTerminated.
 * applyResources takes the title and the text of each label and button except the status label
 * from that logic, and Activate relays show or reactivation events to its eng object.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableEditable;

public class fPagamentoFornitoriSmart extends GpsPanel {

	private static final long serialVersionUID = 2452535476822025315L;

	//Riferimento all'oggetto contenente la business logic
	//------------------------------------------------------
	boPagamentoFornitoriSmart boLogic;

	//GUI Variables
	//-------------------------------------------------------------------------
    GpsHeader titleBar = new GpsHeader();
    TableEditable grdPagamentoFornitore = new TableEditable();
    GpsLabel lblFornitore = new GpsLabel();
	GpsLabel lblFiliale = new GpsLabel();
    GpsText stxCodiceFornitore = new GpsText();
    ComboData cmbFornitore = new ComboData();
    ComboData cmbFiliale = new ComboData();
    OtsButton btnVisualizza = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    /**
     * Takes resource 50, the id that fPagamentoFornitori gives btnRendicontazione, and sits in the
     * same left-hand slot with width 180.
     */
    OtsButton btnVisualizzaRiepilogo = new OtsButton();
    OtsButton btnRegistra = new OtsButton();
	GpsLabel lblTipoPagamento = new GpsLabel();
    ComboData cmbTipoPagamento = new ComboData();
	GpsLabel lblPeriodo = new GpsLabel();
	GpsLabel lblPeriodoDal = new GpsLabel();
	GpsLabel lblPeriodoAl = new GpsLabel();
    GpsDate sdaPeriodoAl = new GpsDate();
    GpsDate sdaPeriodoDal = new GpsDate();
	/**
	 * jbInit neither places it nor adds it to the panel, so it is never displayed.
	 */
	GpsNumber snuNumeroPagamento = new GpsNumber();

    /**
     * Public so code outside the package can post status text; jbInit puts it at (480, 265), which
     * falls inside the grid's span from y 195 to 410.
     */
    public GpsLabel lblInfoStato = new GpsLabel();

    //Costruttore
	//----------------------------------------------------------------------------------------------------------------------
	public  fPagamentoFornitoriSmart(fMain parent){

		//Costruttore della classe base
		//-------------------------------------------
		super(parent);

		//Creazione dell'oggetto Business Logic
		//------------------------------------------------------------
		boLogic = new boPagamentoFornitoriSmart(this);
		try {

			//Disegno della prima videata
			jbInit();

			//Inizializzazioene terminato
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e) {
			//Problemi durante l'inizializzazione
			boLogic.InitializeComponentsException(e);
		}
	}
	
	 //----------------------------------------------------------------------------------------------------------------------
	@Override
	public void applyResources() {
		// Title id 79 and period id 80 belong to this screen alone; lblPeriodoDal and lblPeriodoAl
		// reuse ids 63 and 64, which fPagamentoFornitori uses for its expiry-date Dal and Al
		// labels.
		titleBar.setTitolo(boLogic.getResource(79));
		lblFornitore.setText(boLogic.getResource(3));
		lblFiliale.setText(boLogic.getResource(6));
	    btnVisualizza.setText(boLogic.getResource(38));
	    btnUscita.setText(boLogic.getResource(39));
	    btnVisualizzaRiepilogo.setText(boLogic.getResource(50));
	    btnRegistra.setText(boLogic.getResource(41));
	    lblTipoPagamento.setText(boLogic.getResource(55));
	    lblPeriodo.setText(boLogic.getResource(80));
	    lblPeriodoDal.setText(boLogic.getResource(63));
	    lblPeriodoAl.setText(boLogic.getResource(64));

	    lblInfoStato.setText(" ");
	}
	
	//----------------------------------------------------------------------------------------------------------------------
	private void jbInit() throws Exception {
		// Rows stay 25 pixels apart from y 60 to 135, the buttons follow at 170 and the grid
		// starts at 195; moving a row means shifting everything below it by hand.
		this.setLayout(null);
		lblFornitore.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblFornitore, null);
		stxCodiceFornitore.setBounds(new Rectangle(120, 60, 60, 20));
		this.add(stxCodiceFornitore, null);
		cmbFornitore.setBounds(new Rectangle(185, 60, 305, 20));
		this.add(cmbFornitore, null);
		lblFiliale.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblFiliale, null);
		cmbFiliale.setBounds(new Rectangle(120, 85, 370, 20));
		this.add(cmbFiliale, null);
		lblTipoPagamento.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblTipoPagamento, null);
		cmbTipoPagamento.setBounds(new Rectangle(120, 110, 370, 20));
		this.add(cmbTipoPagamento, null);
		lblPeriodo.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblPeriodo, null);
		lblPeriodoDal.setBounds(new Rectangle(120, 135, 60, 20));
		this.add(lblPeriodoDal, null);
		sdaPeriodoDal.setBounds(new Rectangle(145, 135, 105, 20));
		this.add(sdaPeriodoDal, null);
		lblPeriodoAl.setBounds(new Rectangle(255, 135, 60, 20));
		this.add(lblPeriodoAl, null);
		sdaPeriodoAl.setBounds(new Rectangle(280, 135, 105, 20));
		this.add(sdaPeriodoAl, null);
		btnVisualizzaRiepilogo.setBounds(new Rectangle(20, 170, 180, 20));
		this.add(btnVisualizzaRiepilogo, null);
		btnVisualizza.setBounds(new Rectangle(325, 170, 150, 20));
		this.add(btnVisualizza, null);
		// The grid ends at y 410 (195 + 215), leaving free space above btnRegistra at 510.
		grdPagamentoFornitore.setBounds(new Rectangle(20, 195, 750, 215), 1);
		this.add(grdPagamentoFornitore, null);
		btnRegistra.setBounds(new Rectangle(320, 510, 150, 20));
		this.add(btnRegistra, null);
		btnUscita.setBounds(new Rectangle(320, 550, 150, 20));
		this.add(btnUscita, null);
		lblInfoStato.setBounds(new Rectangle(480, 265, 200, 20));
		this.add(lblInfoStato, null);
		this.add(titleBar,null);
		// The order does not matter here: with a null layout, child bounds are absolute and do not
		// depend on the panel's own size.
		this.setBounds(new Rectangle(0, 0, 800, 600));
	}

	//Chiamato quando la maschera viene mostrata/riattivata
	//---------------------------
	@Override
	public void Activate() {

		//Avvisa il motore della attivazione
		//---------------------------------------------------
		((boPagamentoFornitoriSmart)boLogic).eng.Activate();
	}
}
