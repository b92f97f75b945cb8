/*
 * Builds a settings form in which each row pairs a label with a ComboData selector, laid out at
 * fixed pixel positions. The rows are grouped into seven panels shown as tabs of one tabbed pane,
 * with save, exit and cancel buttons below the pane. The constructor first creates the
 * boAutomatismiIVA logic object, passing it this form. It then runs jbInit to place every control
 * and tells the logic object whether that build finished or threw. applyResources later fills the
 * header, tab captions, labels and buttons with numbered resource texts read through the same
 * logic object, and it is also the step that attaches the panels to the pane.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.OtsButton;

import java.awt.Rectangle;

/**
 * Form panel whose controls are all package-visible fields, so other classes in the package can
 * reach each label, selector and panel directly.
 */
public class fAutomatismiIVA extends GpsPanel {
	private static final long serialVersionUID = 2668736754573534380L;

	/**
	 * Created in the constructor before jbInit. Every resource text and both init callbacks go
	 * through it, so applyResources depends on it being set.
	 */
	boAutomatismiIVA boLogic;

	/**
	 * Added to the form by jbInit without bounds of its own. Its title text comes from resource
	 * 11.
	 */
	GpsHeader titleBar = new GpsHeader();
	ComboData cmbAutomatismoIva = new ComboData();
	GpsLabel lblTitoloVcc = new GpsLabel();
	GpsLabel lblTitoloTkt = new GpsLabel();
	GpsLabel lblTitoloNoleggio = new GpsLabel();
	GpsLabel lblTitoloVisti = new GpsLabel();
	GpsLabel lblTitoloHotel = new GpsLabel();
	GpsLabel lblEmissioneAutofattureCee = new GpsLabel();
	GpsLabel lblEmissioneAutofattureExCee = new GpsLabel();
	
	OtsButton btnAnnulla = new OtsButton();
	/**
	 * Selectors of the pnlVcc tab. In jbInit they are stacked 30 pixels apart: the two RA rows
	 * first, then DN, DI and the three SC rows, from y 85 down to y 265.
	 */
	ComboData cmbVCC_SC_N = new ComboData();
	ComboData cmbVCC_SC_CEE = new ComboData();
	ComboData cmbVCC_SC_EXCEE = new ComboData();
	ComboData cmbVCC_RA_CEE = new ComboData();
	ComboData cmbVCC_RA_EXCEE = new ComboData();
	ComboData cmbVCC_DN = new ComboData();
	ComboData cmbVCC_DI = new ComboData();
	/**
	 * Declaration order here does not set screen order. jbInit gives each selector its panel and y
	 * position; for example, cmbTKT_DN goes on pnlTicket and cmbNOL_DN on pnlNoleggi, both at y
	 * 145.
	 */
	ComboData cmbTKT_DN = new ComboData();
	ComboData cmbTKT_DI = new ComboData();
	ComboData cmbNOL_DN = new ComboData();
	ComboData cmbTKT_SS_N = new ComboData();
	ComboData cmbNOL_DI = new ComboData();
	ComboData cmbTKT_SS_I = new ComboData();
	ComboData cmbVIS_DN = new ComboData();
	ComboData cmbTKT_SC_N = new ComboData();
	ComboData cmbVIS_DI = new ComboData();
	ComboData cmbTKT_SC_I = new ComboData();
	ComboData cmbHTL_DN = new ComboData();
	ComboData cmbNOL_SS_N = new ComboData();
	ComboData cmbHTL_DI = new ComboData();
	ComboData cmbHTL_ES = new ComboData();
	ComboData cmbNOL_SC_I = new ComboData();
	ComboData cmbNOL_SC_N = new ComboData();
	ComboData cmbNOL_SS_I = new ComboData();
	ComboData cmbVIS_IVA = new ComboData();
	ComboData cmbVIS_ES = new ComboData();
	ComboData cmbHTL_SS_N = new ComboData();
	ComboData cmbHTL_SS_CEE = new ComboData();
	ComboData cmbHTL_SS_EXCEE = new ComboData();
	ComboData cmbHTL_SC_N = new ComboData();
	ComboData cmbHTL_SC_CEE = new ComboData();
	ComboData cmbHTL_SC_EXCEE = new ComboData();
	
	/**
	 * Selectors of the pnlViaggi74Ter tab, stacked in jbInit from y 25 to y 175 in steps of 30, in
	 * the order EA_CEE, EA_EXCEE, I, F, MI, MF.
	 */
	ComboData cmbV74T_EA_CEE = new ComboData();
	ComboData cmbV74T_EA_EXCEE = new ComboData();
	ComboData cmbV74T_I_CEE = new ComboData();
	ComboData cmbV74T_F_CEE = new ComboData();
	ComboData cmbV74T_MI_CEE = new ComboData();
	ComboData cmbV74T_MF_CEE = new ComboData();

	/**
	 * The only selector on the pnlCommCli tab.
	 */
	ComboData cmbComm_CLI = new ComboData();

	
	/**
	 * The save, exit and cancel buttons live on the form itself rather than in a tab panel, so
	 * they stay visible whichever tab is selected.
	 */
	OtsButton btnSalva = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	/**
	 * Row labels. Several of them share one resource text: lblTkt_DI and lblNoleggi_DI both use
	 * 202, and lblVcc_SC_N and lblHotel_SC_Nazionale both use 105, so editing one of these texts
	 * changes every label that uses it.
	 */
	GpsLabel lblVcc_SC_N = new GpsLabel();
	GpsLabel lblVcc_SC_CEE = new GpsLabel();
	GpsLabel lblVcc_SC_EXCEE = new GpsLabel();
	GpsLabel lblVcc_RA_Cee = new GpsLabel();
	GpsLabel lblVcc_RA_ExCee = new GpsLabel();
	GpsLabel lblVcc_DN = new GpsLabel();
	GpsLabel lblVcc_DI = new GpsLabel();
	GpsLabel lblTkt_SS_Nazionale = new GpsLabel();
	GpsLabel lblTkt_SS_Internazionale = new GpsLabel();
	GpsLabel lblNoleggi_SS_Nazionali = new GpsLabel();
	GpsLabel lblNoleggi_SS_Estero = new GpsLabel();
	GpsLabel lblVisti_Iva = new GpsLabel();
	GpsLabel lblVisti_Esente = new GpsLabel();
	GpsLabel lblHotel_SS_Nazionale = new GpsLabel();
	GpsLabel lblHotel_SS_Cee = new GpsLabel();
	GpsLabel lblHotel_SS_ExCee = new GpsLabel();
	GpsLabel lblViaggi74T_MistoFuoriCee = new GpsLabel();
	GpsLabel lblViaggi74T_MistoInternoCee = new GpsLabel();
	GpsLabel lblViaggi74T_FuoriCee = new GpsLabel();
	GpsLabel lblViaggi74T_InternoCee = new GpsLabel();
	GpsLabel lblTitoloViaggi74Ter = new GpsLabel();
	GpsLabel lblHotel_SC_ExCee = new GpsLabel();
	GpsLabel lblHotel_SC_Nazionale = new GpsLabel();
	GpsLabel lblHotel_SC_Cee = new GpsLabel();
	GpsLabel lblTkt_SC_Nazionale = new GpsLabel();
	GpsLabel lblTkt_SC_Internazionale = new GpsLabel();
	GpsLabel lblNoleggi_SC_Nazionali = new GpsLabel();
	GpsLabel lblNoleggi_SC_Estero = new GpsLabel();
	GpsLabel lblTkt_DI = new GpsLabel();
	GpsLabel lblNoleggi_DI = new GpsLabel();
	GpsLabel lblTkt_DN = new GpsLabel();
	GpsLabel lblNoleggi_DN = new GpsLabel();
	GpsLabel lblVisti_DI = new GpsLabel();
	GpsLabel lblVisti_DN = new GpsLabel();
	GpsLabel lblHotel_DN = new GpsLabel();
	GpsLabel lblHotel_DI = new GpsLabel();
	GpsLabel lblHotel_ES = new GpsLabel();
	GpsLabel lblCom_CLI = new GpsLabel();

	GpsNumber snuFiliale = new GpsNumber();
	GpsNumber snuAnno = new GpsNumber();
	GpsNumber snuId = new GpsNumber();
	/**
	 * Holds the seven panels as tabs, but only once applyResources has added them. jbInit only
	 * sizes it, to 750 by 450 at (20, 50).
	 */
	GpsTabbedPane tbpIva = new GpsTabbedPane();
	GpsPanel pnlVcc = new GpsPanel();
	GpsPanel pnlTicket = new GpsPanel();
	GpsPanel pnlNoleggi = new GpsPanel();
	GpsPanel pnlVisti = new GpsPanel();
	GpsPanel pnlHotel = new GpsPanel();
	GpsPanel pnlViaggi74Ter = new GpsPanel();
	GpsPanel pnlCommCli = new GpsPanel();


	/**
	 * boLogic is created first because it receives this form and later supplies every text. If
	 * jbInit throws, InitializeComponentsTerminated is skipped and the exception is caught here
	 * and passed to InitializeComponentsException.
	 */
	public fAutomatismiIVA(fMain parent) {
		super(parent);
		boLogic = new boAutomatismiIVA(this);

		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Sets all visible text from boLogic's numbered resources. Tab order follows the order of the
	 * addTab calls: pnlVcc first, pnlViaggi74Ter sixth with resource 212, and pnlCommCli last.
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(11));
		// The panels are attached to tbpIva only here. jbInit builds them but never adds them to
		// the pane, so no tab appears until this method has run.
		tbpIva.addTab(boLogic.getResource(0), pnlVcc);
		tbpIva.addTab(boLogic.getResource(1), pnlTicket);
		tbpIva.addTab(boLogic.getResource(2), pnlNoleggi);
		tbpIva.addTab(boLogic.getResource(3), pnlVisti);
		tbpIva.addTab(boLogic.getResource(4), pnlHotel);
		tbpIva.addTab(boLogic.getResource(212), pnlViaggi74Ter);
		tbpIva.addTab(boLogic.getResource(5), pnlCommCli);

		// The title labels reuse the tab caption resources 0 to 4, while lblTitoloViaggi74Ter uses
		// 99 rather than the 212 given to its tab.
		lblTitoloVcc.setText(boLogic.getResource(0));
		lblTitoloTkt.setText(boLogic.getResource(1));
		lblTitoloNoleggio.setText(boLogic.getResource(2));
		lblTitoloVisti.setText(boLogic.getResource(3));
		lblTitoloHotel.setText(boLogic.getResource(4));
		lblTitoloViaggi74Ter.setText(boLogic.getResource(99));
		lblEmissioneAutofattureCee.setText(boLogic.getResource(7));
		lblEmissioneAutofattureExCee.setText(boLogic.getResource(8));
		btnAnnulla.setText(boLogic.getResource(13));
		btnSalva.setText(boLogic.getResource(83));
		btnUscita.setText(boLogic.getResource(84));
		lblTkt_SS_Nazionale.setText(boLogic.getResource(86));
		lblTkt_SS_Internazionale.setText(boLogic.getResource(87));
		lblNoleggi_SS_Nazionali.setText(boLogic.getResource(88));
		lblNoleggi_SS_Estero.setText(boLogic.getResource(89));
		lblVisti_Iva.setText(boLogic.getResource(90));
		lblVisti_Esente.setText(boLogic.getResource(91));
		lblHotel_SS_Nazionale.setText(boLogic.getResource(92));
		lblHotel_SS_Cee.setText(boLogic.getResource(93));
		lblHotel_SS_ExCee.setText(boLogic.getResource(94));
		lblViaggi74T_MistoFuoriCee.setText(boLogic.getResource(95));
		lblViaggi74T_MistoInternoCee.setText(boLogic.getResource(96));
		lblViaggi74T_FuoriCee.setText(boLogic.getResource(97));
		lblViaggi74T_InternoCee.setText(boLogic.getResource(98));
		lblHotel_SC_ExCee.setText(boLogic.getResource(104));
		lblHotel_SC_Nazionale.setText(boLogic.getResource(105));
		lblHotel_SC_Cee.setText(boLogic.getResource(106));
		lblTkt_SC_Nazionale.setText(boLogic.getResource(109));
		lblTkt_SC_Internazionale.setText(boLogic.getResource(110));
		lblNoleggi_SC_Nazionali.setText(boLogic.getResource(111));
		lblNoleggi_SC_Estero.setText(boLogic.getResource(116));
		// The DI and DN labels on the ticket and rental tabs share resources 202 and 203, so one
		// text change shows up on both tabs.
		lblTkt_DI.setText(boLogic.getResource(202));
		lblNoleggi_DI.setText(boLogic.getResource(202));
		lblTkt_DN.setText(boLogic.getResource(203));
		lblNoleggi_DN.setText(boLogic.getResource(203));
		lblVisti_DI.setText(boLogic.getResource(207));
		lblVisti_DN.setText(boLogic.getResource(208));
		lblHotel_DN.setText(boLogic.getResource(210));
		lblHotel_DI.setText(boLogic.getResource(211));
		lblHotel_ES.setText(boLogic.getResource(100));
		// The three SC labels of pnlVcc reuse the hotel SC resources: 105 for N, 106 for CEE and
		// 104 for EXCEE. These match lblHotel_SC_Nazionale, lblHotel_SC_Cee and lblHotel_SC_ExCee.
		lblVcc_SC_N.setText(boLogic.getResource(105));
		lblVcc_SC_CEE.setText(boLogic.getResource(106));
		lblVcc_SC_EXCEE.setText(boLogic.getResource(104));
		lblVcc_RA_Cee.setText(boLogic.getResource(9));
		lblVcc_RA_ExCee.setText(boLogic.getResource(10));
		lblVcc_DN.setText(boLogic.getResource(103));
		lblVcc_DI.setText(boLogic.getResource(120));
		// The only label on pnlCommCli shows resource 5, the same text as that tab's caption.
		lblCom_CLI.setText(boLogic.getResource(5));
	}


	/**
	 * Places every control by explicit pixel bounds. In each row the label sits at x 20 and its
	 * selector at x 250 with width 480, the selector 5 pixels lower than the label. For example,
	 * lblVcc_RA_Cee is at y 80 and cmbVCC_RA_CEE at y 85. Rows are 30 pixels apart, so moving a
	 * row means shifting both controls of the pair.
	 */
	private void jbInit() throws Exception {
		lblTitoloVcc.setBounds(new Rectangle(0, 0, 100, 20));
		lblTitoloTkt.setBounds(new Rectangle(0, 0, 100, 20));
		lblTitoloNoleggio.setBounds(new Rectangle(0, 0, 100, 20));
		lblTitoloVisti.setBounds(new Rectangle(0, 0, 100, 20));
		lblTitoloHotel.setBounds(new Rectangle(0, 0, 100, 20));
		lblTitoloViaggi74Ter.setBounds(new Rectangle(0, 0, 100, 20));

		//Vouchers
		lblVcc_RA_Cee.setBounds(new Rectangle(20, 80, 200, 20));
		// The voucher tab's first row is at y 80 rather than 20, so the two topmost row positions
		// on this panel stay empty.
		pnlVcc.add(lblVcc_RA_Cee, null);
		cmbVCC_RA_CEE.setBounds(new Rectangle(250, 85, 480, 20));
		pnlVcc.add(cmbVCC_RA_CEE, null);
		
		lblVcc_RA_ExCee.setBounds(new Rectangle(20, 110, 200, 20));
		pnlVcc.add(lblVcc_RA_ExCee, null);
		cmbVCC_RA_EXCEE.setBounds(new Rectangle(250, 115, 480, 20));
		pnlVcc.add(cmbVCC_RA_EXCEE, null);



		lblVcc_DN.setBounds(new Rectangle(20, 140, 200, 20));
		pnlVcc.add(lblVcc_DN, null);
		cmbVCC_DN.setBounds(new Rectangle(250, 145, 480, 20));
		pnlVcc.add(cmbVCC_DN, null);

		lblVcc_DI.setBounds(new Rectangle(20, 170, 200, 20));
		pnlVcc.add(lblVcc_DI, null);
		cmbVCC_DI.setBounds(new Rectangle(250, 175, 480, 20));
		pnlVcc.add(cmbVCC_DI, null);

		lblVcc_SC_N.setBounds(new Rectangle(20, 200, 200, 20));
		pnlVcc.add(lblVcc_SC_N, null);
		cmbVCC_SC_N.setBounds(new Rectangle(250, 205, 480, 20));
		pnlVcc.add(cmbVCC_SC_N, null);
		
		lblVcc_SC_CEE.setBounds(new Rectangle(20, 230, 200, 20));
		pnlVcc.add(lblVcc_SC_CEE, null);
		cmbVCC_SC_CEE.setBounds(new Rectangle(250, 235, 480, 20));
		pnlVcc.add(cmbVCC_SC_CEE, null);
		
		lblVcc_SC_EXCEE.setBounds(new Rectangle(20, 260, 200, 20));
		pnlVcc.add(lblVcc_SC_EXCEE, null);
		cmbVCC_SC_EXCEE.setBounds(new Rectangle(250, 265, 480, 20));
		pnlVcc.add(cmbVCC_SC_EXCEE, null);
		
		//Ticket
		
		lblTkt_SS_Nazionale.setBounds(new Rectangle(20, 20, 220, 20));
		// The ticket and rental tabs add all six labels first and then the six selectors. Labels
		// and selectors are paired only by y; for example, lblTkt_DN at 140 goes with cmbTKT_DN at
		// 145.
		pnlTicket.add(lblTkt_SS_Nazionale, null);
		
		lblTkt_SS_Internazionale.setBounds(new Rectangle(20, 50, 220, 20));
		pnlTicket.add(lblTkt_SS_Internazionale, null);
		
		lblTkt_SC_Nazionale.setBounds(new Rectangle(20, 80, 220, 20));
		pnlTicket.add(lblTkt_SC_Nazionale, null);
		
		lblTkt_SC_Internazionale.setBounds(new Rectangle(20, 110, 220, 20));
		pnlTicket.add(lblTkt_SC_Internazionale, null);
		
		lblTkt_DN.setBounds(new Rectangle(20, 140, 200, 20));
		pnlTicket.add(lblTkt_DN, null);
		
		lblTkt_DI.setBounds(new Rectangle(20, 170, 200, 20));
		pnlTicket.add(lblTkt_DI, null);

		cmbTKT_SS_N.setBounds(new Rectangle(250, 25, 480, 20));
		pnlTicket.add(cmbTKT_SS_N, null);
		
		cmbTKT_SS_I.setBounds(new Rectangle(250, 55, 480, 20));
		pnlTicket.add(cmbTKT_SS_I, null);
		
		cmbTKT_SC_N.setBounds(new Rectangle(250, 85, 480, 20));
		pnlTicket.add(cmbTKT_SC_N, null);
		
		cmbTKT_SC_I.setBounds(new Rectangle(250, 115, 480, 20));
		pnlTicket.add(cmbTKT_SC_I, null);

		cmbTKT_DN.setBounds(new Rectangle(250, 145, 480, 20));
		pnlTicket.add(cmbTKT_DN, null);

		cmbTKT_DI.setBounds(new Rectangle(250, 175, 480, 20));
		pnlTicket.add(cmbTKT_DI, null);
		

		//Noleggi
		
		lblNoleggi_SS_Nazionali.setBounds(new Rectangle(20, 20, 200, 20));
		pnlNoleggi.add(lblNoleggi_SS_Nazionali, null);

		lblNoleggi_SS_Estero.setBounds(new Rectangle(20, 50, 200, 20));
		pnlNoleggi.add(lblNoleggi_SS_Estero, null);

		lblNoleggi_SC_Nazionali.setBounds(new Rectangle(20, 80, 200, 20));
		pnlNoleggi.add(lblNoleggi_SC_Nazionali, null);

		lblNoleggi_SC_Estero.setBounds(new Rectangle(20, 110, 200, 20));
		pnlNoleggi.add(lblNoleggi_SC_Estero, null);

		lblNoleggi_DN.setBounds(new Rectangle(20, 140, 200, 20));
		pnlNoleggi.add(lblNoleggi_DN, null);

		lblNoleggi_DI.setBounds(new Rectangle(20, 170, 200, 20));
		pnlNoleggi.add(lblNoleggi_DI, null);
		
		cmbNOL_SS_N.setBounds(new Rectangle(250, 25, 480, 20));
		pnlNoleggi.add(cmbNOL_SS_N, null);
		
		cmbNOL_SS_I.setBounds(new Rectangle(250, 55, 480, 20));
		pnlNoleggi.add(cmbNOL_SS_I, null);
		
		cmbNOL_SC_N.setBounds(new Rectangle(250, 85, 480, 20));
		pnlNoleggi.add(cmbNOL_SC_N, null);
		
		cmbNOL_SC_I.setBounds(new Rectangle(250, 115, 480, 20));
		pnlNoleggi.add(cmbNOL_SC_I, null);

		cmbNOL_DN.setBounds(new Rectangle(250, 145, 480, 20));
		pnlNoleggi.add(cmbNOL_DN, null);

		cmbNOL_DI.setBounds(new Rectangle(250, 175, 480, 20));
		pnlNoleggi.add(cmbNOL_DI, null);

		
		//Visti

		lblVisti_Iva.setBounds(new Rectangle(20, 20, 200, 20));
		pnlVisti.add(lblVisti_Iva, null);

		lblVisti_Esente.setBounds(new Rectangle(20, 50, 200, 20));
		pnlVisti.add(lblVisti_Esente, null);

		// lblVisti_DI is added first but placed at y 110, and lblVisti_DN at y 80. As a result DN
		// lines up with cmbVIS_DN at 85 and DI with cmbVIS_DI at 115.
		lblVisti_DI.setBounds(new Rectangle(20, 110, 200, 20));
		pnlVisti.add(lblVisti_DI, null);
		
		lblVisti_DN.setBounds(new Rectangle(20, 80, 200, 20));
		pnlVisti.add(lblVisti_DN, null);
		
		cmbVIS_IVA.setBounds(new Rectangle(250, 25, 480, 20));
		pnlVisti.add(cmbVIS_IVA, null);
		
		cmbVIS_ES.setBounds(new Rectangle(250, 55, 480, 20));
		pnlVisti.add(cmbVIS_ES, null);
		
		cmbVIS_DN.setBounds(new Rectangle(250, 85, 480, 20));
		pnlVisti.add(cmbVIS_DN, null);
		
		cmbVIS_DI.setBounds(new Rectangle(250, 115, 480, 20));
		pnlVisti.add(cmbVIS_DI, null);

		//Hotel
		lblHotel_SS_Nazionale.setBounds(new Rectangle(20, 20, 200, 20));
		pnlHotel.add(lblHotel_SS_Nazionale, null);
		
		lblHotel_SS_Cee.setBounds(new Rectangle(20, 50, 200, 20));
		pnlHotel.add(lblHotel_SS_Cee, null);
		
		lblHotel_SS_ExCee.setBounds(new Rectangle(20, 80, 200, 20));
		pnlHotel.add(lblHotel_SS_ExCee, null);
		
		// The hotel SC labels are added out of screen order: ExCee at 170, Nazionale at 110, Cee
		// at 140. By y they pair with cmbHTL_SC_EXCEE at 175, cmbHTL_SC_N at 115 and cmbHTL_SC_CEE
		// at 145. The hotel tab has nine rows, reaching y 260 for labels and y 265 for selectors.
		lblHotel_SC_ExCee.setBounds(new Rectangle(20, 170, 200, 20));
		pnlHotel.add(lblHotel_SC_ExCee, null);
		
		lblHotel_SC_Nazionale.setBounds(new Rectangle(20, 110, 200, 20));
		pnlHotel.add(lblHotel_SC_Nazionale, null);
		
		lblHotel_SC_Cee.setBounds(new Rectangle(20, 140, 200, 20));
		pnlHotel.add(lblHotel_SC_Cee, null);


		lblHotel_DN.setBounds(new Rectangle(20, 200, 200, 20));
		pnlHotel.add(lblHotel_DN, null);
		
		lblHotel_DI.setBounds(new Rectangle(20, 230, 200, 20));
		pnlHotel.add(lblHotel_DI, null);

		lblHotel_ES.setBounds(new Rectangle(20, 260, 200, 20));
		pnlHotel.add(lblHotel_ES, null);

		
		cmbHTL_SS_N.setBounds(new Rectangle(250, 25, 480, 20));
		pnlHotel.add(cmbHTL_SS_N, null);
		
		cmbHTL_SS_CEE.setBounds(new Rectangle(250, 55, 480, 20));
		pnlHotel.add(cmbHTL_SS_CEE, null);
		
		cmbHTL_SS_EXCEE.setBounds(new Rectangle(250, 85, 480, 20));
		pnlHotel.add(cmbHTL_SS_EXCEE, null);

		cmbHTL_SC_N.setBounds(new Rectangle(250, 115, 480, 20));
		pnlHotel.add(cmbHTL_SC_N, null);
		
		cmbHTL_SC_CEE.setBounds(new Rectangle(250, 145, 480, 20));
		pnlHotel.add(cmbHTL_SC_CEE, null);
		
		cmbHTL_SC_EXCEE.setBounds(new Rectangle(250, 175, 480, 20));
		pnlHotel.add(cmbHTL_SC_EXCEE, null);
		
		cmbHTL_DN.setBounds(new Rectangle(250, 205, 480, 20));
		pnlHotel.add(cmbHTL_DN, null);
		
		cmbHTL_DI.setBounds(new Rectangle(250, 235, 480, 20));
		pnlHotel.add(cmbHTL_DI, null);

		cmbHTL_ES.setBounds(new Rectangle(250, 265, 480, 20));
		pnlHotel.add(cmbHTL_ES, null);
		
		//V74T		
		lblEmissioneAutofattureCee.setBounds(new Rectangle(20, 20, 200, 20));
		// This tab adds each label and its selector together, label at y and selector at y plus 5,
		// in six rows from y 20 to y 170.
		pnlViaggi74Ter.add(lblEmissioneAutofattureCee, null);
		
		cmbV74T_EA_CEE.setBounds(new Rectangle(250, 25, 480, 20));
		pnlViaggi74Ter.add(cmbV74T_EA_CEE, null);
		
		lblEmissioneAutofattureExCee.setBounds(new Rectangle(20, 50, 200, 20));
		pnlViaggi74Ter.add(lblEmissioneAutofattureExCee, null);
		
		cmbV74T_EA_EXCEE.setBounds(new Rectangle(250, 55, 480, 20));
		pnlViaggi74Ter.add(cmbV74T_EA_EXCEE, null);
		
		lblViaggi74T_InternoCee.setBounds(new Rectangle(20, 80, 200, 20));
		pnlViaggi74Ter.add(lblViaggi74T_InternoCee, null);
		
		cmbV74T_I_CEE.setBounds(new Rectangle(250, 85, 480, 20));
		pnlViaggi74Ter.add(cmbV74T_I_CEE, null);
		
		lblViaggi74T_FuoriCee.setBounds(new Rectangle(20, 110, 200, 20));
		pnlViaggi74Ter.add(lblViaggi74T_FuoriCee, null);
		
		cmbV74T_F_CEE.setBounds(new Rectangle(250, 115, 480, 20));
		pnlViaggi74Ter.add(cmbV74T_F_CEE, null);
		
		lblViaggi74T_MistoInternoCee.setBounds(new Rectangle(20, 140, 200, 20));
		pnlViaggi74Ter.add(lblViaggi74T_MistoInternoCee, null);
		
		cmbV74T_MI_CEE.setBounds(new Rectangle(250, 145, 480, 20));
		pnlViaggi74Ter.add(cmbV74T_MI_CEE, null);
		
		lblViaggi74T_MistoFuoriCee.setBounds(new Rectangle(20, 170, 200, 20));
		pnlViaggi74Ter.add(lblViaggi74T_MistoFuoriCee, null);

		cmbV74T_MF_CEE.setBounds(new Rectangle(250, 175, 480, 20));
		pnlViaggi74Ter.add(cmbV74T_MF_CEE, null);
		
		//Comunicazione CLI		

		
		lblCom_CLI.setBounds(new Rectangle(20, 50, 200, 20));
		// Here the label and selector share y 50, with no 5-pixel offset, and the single row sits
		// at 50 rather than at the top row position 20.
		pnlCommCli.add(lblCom_CLI, null);

		cmbComm_CLI.setBounds(new Rectangle(250, 50, 480, 20));
		pnlCommCli.add(cmbComm_CLI, null);

		
		// The buttons sit below the tab pane. btnSalva and btnAnnulla share y 520 at the left and
		// right, and btnUscita sits between them one row lower, at y 550.
		btnSalva.setBounds(new Rectangle(20, 520, 100, 20));
		this.add(btnSalva, null);
		
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);

		btnAnnulla.setBounds(new Rectangle(670, 520, 100, 20));
		this.add(btnAnnulla, null);
		
		// Each tab panel gets a null layout, so its children keep the bounds set above. Every
		// panel is sized 650 by 350 here.
		pnlVcc.setLayout(null);
		pnlVcc.setBounds(new Rectangle(0, 10, 650, 350));
		pnlTicket.setLayout(null);
		pnlTicket.setBounds(new Rectangle(0, 10, 650, 350));
		pnlNoleggi.setLayout(null);
		pnlNoleggi.setBounds(new Rectangle(0, 10, 650, 350));
		pnlVisti.setLayout(null);
		pnlVisti.setBounds(new Rectangle(0, 10, 650, 350));
		pnlHotel.setLayout(null);
		pnlHotel.setBounds(new Rectangle(0, 10, 650, 350));
		pnlViaggi74Ter.setLayout(null);
		pnlViaggi74Ter.setBounds(new Rectangle(0, 10, 650, 350));
		pnlCommCli.setLayout(null);
		pnlCommCli.setBounds(new Rectangle(0, 10, 650, 350));
		
		// The form itself also uses absolute positions, inside an 800 by 600 area. The tab pane
		// spans x 20 to 770 and y 50 to 500, which is why the buttons start at y 520.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		tbpIva.setBounds(new Rectangle(20, 50, 750, 450));
		this.add(tbpIva);

//  	add title bar
		this.add(titleBar, null);
		// This selector goes directly on the form at (0, 0), outside the tab pane. It is added
		// after titleBar, which gets no bounds here, and no items are loaded into it in this code.
		cmbAutomatismoIva.setBounds(new Rectangle(0, 0, 100, 20));
		this.add(cmbAutomatismoIva, null);
	}
	/**
	 * Forwards activation to the eng member of boLogic and does nothing else.
	 */
	@Override
	public void Activate() {
		((boAutomatismiIVA)boLogic).eng.Activate();
	}
}
