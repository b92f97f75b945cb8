/*
 * Builds a tabbed Swing panel for VAT communications. The first page holds an editable grid, a
 * filter checkbox, year, number, period and date-range inputs, and action buttons, and three more
 * pages follow. The constructor pairs the panel with a boComunicazioniIva, runs jbInit and then
 * reports completion, routing any exception to the business object. jbInit only positions
 * controls. applyResources later sets the captions, the border title and the Excel icon, and
 * creates the four tabs, so the tab strip stays empty until it runs.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import table.TableEditable;

public class fComunicazioniIva extends GpsPanel{
	

	private static final long serialVersionUID = -6639460877898792200L;

	// Controlli
	boComunicazioniIva boLogic;
	GpsHeader         titleBar = new GpsHeader();
	GpsTabbedPane     tp = new GpsTabbedPane();
	GpsPanel          panelComunicazioni = new GpsPanel();
	GpsPanel          panelMovimentiE = new GpsPanel();
	GpsPanel          panelMovimentiA = new GpsPanel();
	GpsPanel          panelMovimentiC = new GpsPanel();
	GpsLabel          lblAnno = new GpsLabel();
	GpsLabel          lblNumerocomunicazione = new GpsLabel();
	GpsLabel          lblPeriodo = new GpsLabel();
	GpsLabel          lblDataDal = new GpsLabel();
	GpsLabel          lblDataAl = new GpsLabel();
	GpsLabel          lblCrDataDal = new GpsLabel();
	GpsLabel          lblCrDataAl = new GpsLabel();
	GpsLabel          lblDefinitiva = new GpsLabel("Definitiva");
	GpsLabel          lblPertiposervizio = new GpsLabel("Per tipo servizio");
	GpsLabel          lblDettaglio = new GpsLabel("Dettaglio");
	/**
	 * Starts with the same text as lblDettaglio, but applyResources replaces it with resource 89.
	 */
	GpsLabel          lblSoloAcquisti = new GpsLabel("Dettaglio");
	/**
	 * These inputs are public, so code outside the package can reach their values directly.
	 */
	public ComboData        cmbAnno = new ComboData();
	public GpsNumber        snuIdcomunicazione = new GpsNumber();
	public GpsNumber        snuNumerocomunicazione = new GpsNumber();
	public ComboData        cmbPeriodo = new ComboData();
	public GpsDate          sdaDataDal = new GpsDate();
	public GpsDate          sdaDataAl = new GpsDate();
	public OtsCheckBox      chkInviabile = new OtsCheckBox();
	public OtsCheckBox      chkinviata = new OtsCheckBox();
	public GpsDate          sdaCrDataDal = new GpsDate();
	public GpsDate          sdaCrDataAl = new GpsDate();
	public OtsCheckBox      chkDefinitiva = new OtsCheckBox();
	public OtsCheckBox      chkPertiposervizio = new OtsCheckBox();
	public OtsCheckBox      chkDettaglio = new OtsCheckBox();
	public OtsCheckBox      chkSoloAcquisti = new OtsCheckBox();
	ComboData       cmbAnnoGrid = new ComboData();
	ComboData       cmbPeriodoGrid = new ComboData();
	GpsDate         sdaDataDalGrid = new GpsDate();
	GpsDate         sdaDataAlGrid = new GpsDate();
	OtsCheckBox     chkRigeneraCausali = new OtsCheckBox();
	OtsButton       btnUscita = new OtsButton();
	TableEditable   grdComunicazioni = new TableEditable();
	TableEditable   grdMovimenti = new TableEditable();
	TableEditable   grdAnnullamenti = new TableEditable();
	OtsButton       btnNuovaComunicazione = new OtsButton();
	OtsButton       btnGeneraComunicazione = new OtsButton();
	OtsButton       btnAnnullaComunicazione = new OtsButton();
	OtsButton       btnInviataComunicazione = new OtsButton();
	OtsButton       btnGetAntprima = new OtsButton();
	OtsButton       btnGetCorispettivi = new OtsButton("Aggiorna");
	OtsButton       btnExcel = new OtsButton();
	
	public fComunicazioniIva(fMain parent) {
		boLogic = new boComunicazioniIva(this);
		try {
			jbInit();
			// Reached only when jbInit completes; otherwise the exception goes to
			// InitializeComponentsException.
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	public void Activate() {
		boComunicazioniIva tmpBo = (boComunicazioniIva)boLogic;
		tmpBo.eng.Activate();
	}

	public void applyResources() {
		// Resource positions are not in field order: the exit button takes 2 and the year label 9.
		// Both date-range label pairs share 17 and 18, so changing those entries renames both
		// pairs.
		this.titleBar.setTitolo(boLogic.getResource(1));
		this.lblAnno.setText(boLogic.getResource(9));
		this.lblNumerocomunicazione.setText(boLogic.getResource(15));
		this.lblPeriodo.setText(boLogic.getResource(16));
		this.lblDataDal.setText(boLogic.getResource(17));
		this.lblDataAl.setText(boLogic.getResource(18));
		this.lblCrDataDal.setText(boLogic.getResource(17));
		this.lblCrDataAl.setText(boLogic.getResource(18));
		this.lblSoloAcquisti.setText(boLogic.getResource(89));
		this.btnUscita.setText(boLogic.getResource(2));
		this.chkRigeneraCausali.setText(boLogic.getResource(10));
		// The communications page gets a lowered etched border whose title, placed at the leading
		// top, is resource 12.
		this.panelComunicazioni.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),boLogic.getResource(12), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		this.btnNuovaComunicazione.setText(boLogic.getResource(13));
		this.btnGetAntprima.setText(boLogic.getResource(65));
		this.btnGeneraComunicazione.setText(boLogic.getResource(66));
		this.btnAnnullaComunicazione.setText(boLogic.getResource(76));
		this.btnInviataComunicazione.setText(boLogic.getResource(85));
		// The path is resolved from the classpath root through getClass().getResource, so the
		// image has to be packaged under imgs.
		this.btnExcel.setIcon(new ImageIcon(getClass().getResource("/imgs/excel60.png")));
		// Tabs
		this.tp.addTab(boLogic.getResource(86),panelComunicazioni);
		this.tp.addTab(boLogic.getResource(88),panelMovimentiA);
		this.tp.addTab(boLogic.getResource(61),panelMovimentiE);
		this.tp.addTab(boLogic.getResource(87),panelMovimentiC);	
	}
	
	private void jbInit() throws Exception {
		// Null layouts on the outer panel and on each page mean every control is placed only by
		// the bounds set here.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		// Pannello Comunicazioni
		panelComunicazioni.setLayout(null);
		// Each page starts at (10,10) and is 770 wide; the communications page is 210 high and the
		// three movement pages are 400.
		panelComunicazioni.setBounds(new Rectangle(10,10,770,210));
		// Pannello Movimenti acquisto
		panelMovimentiA.setLayout(null);
		panelMovimentiA.setBounds(new Rectangle(10,10,770,400));
		// Pannello Movimenti corrispettivi
		panelMovimentiC.setLayout(null);
		panelMovimentiC.setBounds(new Rectangle(10,10,770,400));
		// Pannello Movimenti emessi
		panelMovimentiE.setLayout(null);
		panelMovimentiE.setBounds(new Rectangle(10,10,770,400));
		// Grid Comunicazioni
		grdComunicazioni.setBounds(new Rectangle(10, 15, 745, 100), 1);
		panelComunicazioni.add(grdComunicazioni, null);
		// Solo acquisti
		chkSoloAcquisti.setBounds(new Rectangle(20, 120, 20, 20));
		lblSoloAcquisti.setBounds(new Rectangle(45, 120, 100, 20));
		panelComunicazioni.add(chkSoloAcquisti,null);
		panelComunicazioni.add(lblSoloAcquisti,null);
		// Anno label
		lblAnno.setBounds(new Rectangle(20, 145, 95, 20));
		// Anno
        cmbAnno.setBounds(new Rectangle(20, 170, 95, 20));
		panelComunicazioni.add(lblAnno, null);
		panelComunicazioni.add(cmbAnno, null);
		// Numero Comunicazione etichetta
		lblNumerocomunicazione.setBounds(new Rectangle(120, 145, 80, 20));
        snuNumerocomunicazione.setBounds(new Rectangle(120, 170, 80, 20));
		panelComunicazioni.add(lblNumerocomunicazione, null);
		panelComunicazioni.add(snuNumerocomunicazione, null);
		// Periodo
       	lblPeriodo.setBounds(new Rectangle(205, 145, 80, 20));
        cmbPeriodo.setBounds(new Rectangle(205, 170, 80, 20));
		panelComunicazioni.add(lblPeriodo, null);
		panelComunicazioni.add(cmbPeriodo, null);
		// Data dal
		lblDataDal.setBounds(new Rectangle(290, 145, 95, 20));
		sdaDataDal.setBounds(new Rectangle(290, 170, 95, 20));
		panelComunicazioni.add(lblDataDal, null);
		panelComunicazioni.add(sdaDataDal, null);
		// Data al
		lblDataAl.setBounds(new Rectangle(390, 145, 95, 20));
		sdaDataAl.setBounds(new Rectangle(390, 170, 95, 20));
		panelComunicazioni.add(lblDataAl, null);
		panelComunicazioni.add(sdaDataAl, null);
        // Bottone nuova comunicazione
        btnNuovaComunicazione.setBounds(new Rectangle(560, 170, 200, 20));
        panelComunicazioni.add(btnNuovaComunicazione,null);
        btnNuovaComunicazione.setEnabled(false);
        // Bottone anteprima comunicazione
        btnGetAntprima.setBounds(new Rectangle(290, 285, 180, 20));
        // Bottone genera comunicazione
        btnGeneraComunicazione.setBounds(new Rectangle(290, 310, 180, 20));
        // Bottone invia comunicazione
        btnInviataComunicazione.setBounds(new Rectangle(290, 335, 180, 20));
        panelComunicazioni.add(btnGetAntprima,null);
        panelComunicazioni.add(btnGeneraComunicazione,null);
        panelComunicazioni.add(btnInviataComunicazione,null);
		// Rigenera causali
		chkRigeneraCausali.setBounds(new Rectangle(20, 20, 300, 20));
		// The tabbed pane covers y=30 to 530, leaving the exit button alone at y=550, centred on
		// x=395 (345 + 100/2).
		tp.setBounds(new Rectangle(10,30,770,500));
		this.add(tp, null);
        // Bottone Uscita
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
		this.add(titleBar, null);
	}

}
