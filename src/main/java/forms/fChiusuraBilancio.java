/*
 * Builds an 800 by 600 closing-balance form with absolute positioning. It has seven rows of
 * closing and opening causale and sottoconto fields, a row of four dates, an editable grid, and
 * preview, generate and exit buttons. Each field row pairs a text field with a combo box that
 * jbInit adds hidden, so after construction only the text fields are in view. Construction creates
 * boChiusuraBilancio, runs jbInit and reports success or the exception to it. Captions come from
 * numbered resources in applyResources, and Activate forwards to the logic object's engine.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableComboColumn;
import table.TableEditable;

public class fChiusuraBilancio extends GpsPanel{
	private static final long serialVersionUID = 8094759481132509883L;
	
	/**
	 * Logic object, created in the constructor before jbInit so that both
	 * InitializeComponentsTerminated and InitializeComponentsException have a receiver.
	 */
	boChiusuraBilancio boLogic;
	TableComboColumn comboPCOIDColumn = new TableComboColumn();
	ComboData cmbAzienda = new ComboData();

	GpsHeader titleBar = new GpsHeader();

	// GRIGLIA CHIUSURA BILANCIO
	TableEditable grdChiusuraBilancio = new TableEditable();
	// DATI OPERATIVI PER LA CHIUSURA BILANCIO
	GpsLabel lblCausaleBilancioChiusura = new GpsLabel();
	GpsLabel lblSottocontoProfittiPerdita = new GpsLabel();
	GpsLabel lblSottocontoUtile = new GpsLabel();
	GpsLabel lblSottocontoPerdite = new GpsLabel();
	GpsLabel lblSottocontoBilancioChiusura = new GpsLabel();
	GpsLabel lblCausaleBilancioApertura = new GpsLabel();
	GpsLabel lblSottocontoBilancioApertura = new GpsLabel();
	
	GpsLabel lblDal = new GpsLabel();
	GpsLabel lblAl = new GpsLabel();
	GpsLabel lblChiusuraAl = new GpsLabel();
	GpsLabel lblAperuraAl = new GpsLabel();
	GpsText stxCausaleBilancioChiusura = new GpsText();
	ComboData cmbCausaleBilancioChiusura = new ComboData();
	GpsText stxSottocontoProfittiPerdite = new GpsText();
	ComboData cmbSottocontoProfittiPerdite = new ComboData();
	ComboData cmbSottocontoUtileEsercizio = new ComboData();
	GpsText stxSottocontoUtileEsercizio = new GpsText();
	GpsText stxSottocontoPerditeEsercizio = new GpsText();
	ComboData cmbSottocontoPerditeEsercizio = new ComboData();
	ComboData cmbSottocontoBilancioChiusura = new ComboData();
	GpsText stxSottocontoBilancioChiusura = new GpsText();
	GpsText stxCausaleBilancioApertura = new GpsText();
	ComboData cmbCausaleBilancioApertura = new ComboData();
	ComboData cmbSottocontoBilancioApertura = new ComboData();
	GpsText stxSottocontoBilancioApertura = new GpsText();
	GpsDate sdaDal = new GpsDate();
	GpsDate sdaAl = new GpsDate();
	GpsDate sdaChiusuraAl = new GpsDate();
	GpsDate sdaAperturaAl = new GpsDate();
	// TASTI
	OtsButton btnUscita = new OtsButton();
	OtsButton btnAnteprima = new OtsButton();
	OtsButton btnGenera = new OtsButton();

	/**
	 * If jbInit throws, the remaining layout steps are skipped and the error goes to boLogic
	 * rather than to the caller.
	 */
	public fChiusuraBilancio(fMain parent) 
	{
		super(parent);
		this.boLogic = new boChiusuraBilancio(this);
  		try 
  		{
  			jbInit();
  			boLogic.InitializeComponentsTerminated();
  		}
  		catch(Exception e) 
  		{
  			boLogic.InitializeComponentsException(e);
  		}	}
    /**
     * Resource numbers run 2 to 13 for the title and labels, then jump to 30 to 32 for the three
     * buttons.
     */
    public void applyResources()
    {
		titleBar.setTitolo(boLogic.getResource(2));
		lblCausaleBilancioChiusura.setText(boLogic.getResource(3));
		lblSottocontoProfittiPerdita.setText(boLogic.getResource(4));
		lblSottocontoUtile.setText(boLogic.getResource(5));
		lblSottocontoPerdite.setText(boLogic.getResource(6));
		lblSottocontoBilancioChiusura.setText(boLogic.getResource(7));
		lblCausaleBilancioApertura.setText(boLogic.getResource(8));
		lblSottocontoBilancioApertura.setText(boLogic.getResource(9));
		lblDal.setText(boLogic.getResource(10));
		lblAl.setText(boLogic.getResource(11));
		lblChiusuraAl.setText(boLogic.getResource(12));
		lblAperuraAl.setText(boLogic.getResource(13));
		btnUscita.setText(boLogic.getResource(30));
		btnAnteprima.setText(boLogic.getResource(31));
		btnGenera.setText(boLogic.getResource(32));   
    }

    /**
     * The panel's own layout is cleared first and its size fixed to 800 by 600, so all rectangles
     * below are absolute pixel positions inside that area.
     */
    private void jbInit() throws Exception {
    	this.setLayout(null);
    	
    	this.setBounds(new Rectangle(0, 0, 800, 600));

		// The grid occupies y 290 to 490, below the date fields at y 260 and above the preview and
		// generate buttons at y 500.
		grdChiusuraBilancio.setBounds(new Rectangle(20, 290, 750, 200),1);
		this.add(grdChiusuraBilancio, null);
		// Label rows step by 25 pixels from y 60 to y 210, one per field pair added further down
		// at the same y.
		lblCausaleBilancioChiusura.setBounds(new Rectangle(20, 60, 190, 20));
		this.add(lblCausaleBilancioChiusura, null);
		lblSottocontoProfittiPerdita.setBounds(new Rectangle(20, 85, 190, 20));
		this.add(lblSottocontoProfittiPerdita, null);
		lblSottocontoUtile.setBounds(new Rectangle(20, 110, 190, 20));
		this.add(lblSottocontoUtile, null);
		lblSottocontoPerdite.setBounds(new Rectangle(20, 135, 190, 20));
		this.add(lblSottocontoPerdite, null);
		lblSottocontoBilancioChiusura.setBounds(new Rectangle(20, 160, 190, 20));
		this.add(lblSottocontoBilancioChiusura, null);
		lblCausaleBilancioApertura.setBounds(new Rectangle(20, 185, 190, 20));
		this.add(lblCausaleBilancioApertura, null);
		lblSottocontoBilancioApertura.setBounds(new Rectangle(20, 210, 190, 20));
		this.add(lblSottocontoBilancioApertura, null);
		lblDal.setBounds(new Rectangle(20, 240, 50, 20));
		this.add(lblDal, null);
		lblAl.setBounds(new Rectangle(145, 240, 60, 20));
		this.add(lblAl, null);
		lblChiusuraAl.setBounds(new Rectangle(560, 240, 100, 20));
		this.add(lblChiusuraAl, null);
		lblAperuraAl.setBounds(new Rectangle(670, 240, 100, 20));
		this.add(lblAperuraAl, null);
		// Each causale row stacks a text field and a combo on the identical rectangle, 570 wide at
		// x 200, so whichever is visible fills the row. The combo starts hidden, which leaves the
		// text field in view.
		stxCausaleBilancioChiusura.setBounds(new Rectangle(200, 60, 570, 20));
		this.add(stxCausaleBilancioChiusura, null);
		cmbCausaleBilancioChiusura.setBounds(new Rectangle(200, 60, 570, 20));
		cmbCausaleBilancioChiusura.setVisible(false);
		this.add(cmbCausaleBilancioChiusura, null);
		stxSottocontoProfittiPerdite.setBounds(new Rectangle(200, 85, 570, 20));
		this.add(stxSottocontoProfittiPerdite, null);
		// The sottoconto combos are narrower, running from x 305 to 515, and lie over the middle
		// of the 570-wide text field on the same row. They too start hidden.
		cmbSottocontoProfittiPerdite.setBounds(new Rectangle(305, 85, 210, 20));
		cmbSottocontoProfittiPerdite.setVisible(false);
		this.add(cmbSottocontoProfittiPerdite, null);
		cmbSottocontoUtileEsercizio.setBounds(new Rectangle(305, 110, 210, 20));
		cmbSottocontoUtileEsercizio.setVisible(false);
		this.add(cmbSottocontoUtileEsercizio, null);
		stxSottocontoUtileEsercizio.setBounds(new Rectangle(200, 110, 570, 20));
		this.add(stxSottocontoUtileEsercizio, null);
		stxSottocontoPerditeEsercizio.setBounds(new Rectangle(200, 135, 570, 20));
		this.add(stxSottocontoPerditeEsercizio, null);
		cmbSottocontoPerditeEsercizio.setBounds(new Rectangle(305, 135, 210, 20));
		cmbSottocontoPerditeEsercizio.setVisible(false);
		this.add(cmbSottocontoPerditeEsercizio, null);
		cmbSottocontoBilancioChiusura.setBounds(new Rectangle(305, 160, 210, 20));
		cmbSottocontoBilancioChiusura.setVisible(false);
		this.add(cmbSottocontoBilancioChiusura, null);
		stxSottocontoBilancioChiusura.setBounds(new Rectangle(200, 160, 570, 20));
		this.add(stxSottocontoBilancioChiusura, null);
		cmbCausaleBilancioApertura.setBounds(new Rectangle(200, 185, 570, 20));
		cmbCausaleBilancioApertura.setVisible(false);
		this.add(cmbCausaleBilancioApertura, null);
		stxCausaleBilancioApertura.setBounds(new Rectangle(200, 185, 570, 20));
		this.add(stxCausaleBilancioApertura, null);
		cmbSottocontoBilancioApertura.setBounds(new Rectangle(305, 210, 210, 20));
		cmbSottocontoBilancioApertura.setVisible(false);
		this.add(cmbSottocontoBilancioApertura, null);
		stxSottocontoBilancioApertura.setBounds(new Rectangle(200, 210, 570, 20));
		this.add(stxSottocontoBilancioApertura, null);
		// Each date field sits 20 pixels under its label at the same x, except sdaAl, which is at
		// x 140 under lblAl at x 145.
		sdaDal.setBounds(new Rectangle(20, 260, 100, 20));
		this.add(sdaDal, null);
		sdaAl.setBounds(new Rectangle(140, 260, 100, 20));
		this.add(sdaAl, null);
		sdaChiusuraAl.setBounds(new Rectangle(560, 260, 100, 20));
		this.add(sdaChiusuraAl, null);
		sdaAperturaAl.setBounds(new Rectangle(670, 260, 100, 20));
		this.add(sdaAperturaAl, null);
		btnUscita.setBounds(new Rectangle(345, 540, 100, 20));
		this.add(btnUscita, null);
		btnAnteprima.setBounds(new Rectangle(20, 500, 100, 20));
		this.add(btnAnteprima, null);
		btnGenera.setBounds(new Rectangle(670, 500, 100, 20));
		this.add(btnGenera, null);
		// The generate button takes the title bar's red colour constant, which sets it apart from
		// the preview and exit buttons.
		btnGenera.setForeground(titleBar.colorTitleRED);
		this.add(titleBar, null);

    }
  	/**
  	 * Forwards activation to the engine held by boLogic; the controls themselves are not touched
  	 * here.
  	 */
  	public void Activate() {

		((boChiusuraBilancio)boLogic).eng.Activate();

	}

}
