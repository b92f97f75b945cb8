/*
 * Builds the absolutely positioned voucher panel, with a header panel and an unlabeled number
 * field at the top. Below them are voucher code, date and nights fields, a supplier combo with
 * address, city, phone and email fields, two text areas, booking and payment combos, a
 * confirmation field, a grid and its buttons. The constructor creates the boVoucher logic object,
 * lays out the controls, and then tells that object the layout finished or hands it any exception
 * thrown. applyResources pulls every caption from that object's getResource by index, including
 * the header panel's labels and the title. Activate passes activation on to the logic object's eng
 * member.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;
import controls.OtsTextArea;

import java.awt.Rectangle;

import javax.swing.SwingConstants;

import table.TableData;

public class fVoucher extends GpsPanel {
	
	private static final long serialVersionUID = -6010791249229438969L;
	
	/**
	 * Assigned right after the superclass constructor returns, so the field initializers below
	 * have already run but jbInit and applyResources have not.
	 */
	boVoucher boLogic;
	
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Built during field initialization from fmain.Utente and fmain.Filiale. Its caption labels
	 * are filled later in applyResources.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
	
	GpsNumber serID = new GpsNumber();

	OtsCode scoVoucherNr = new OtsCode();
	GpsNumber snuPersone = new GpsNumber();
	GpsNumber snuNotti = new GpsNumber();
	GpsDate sdaDa = new GpsDate();
	GpsDate sdaA = new GpsDate();
	
	ComboData cmbFornitore = new ComboData();
	
	GpsText stxIndirizzoRichiedente = new GpsText();
	GpsText stxTelefonoRichiedente = new GpsText();
	GpsText stxEmailRichiedente = new GpsText();
	
	OtsButton btnRicercaRichiedente = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	
	GpsText stxMrMrs = new GpsText();
	OtsTextArea staServizio1 = new OtsTextArea();
	OtsTextArea staNote = new OtsTextArea();
	
	ComboData cmbPagabileDa = new ComboData();
	ComboData cmbPrentotatoDA = new ComboData();
	
	GpsLabel lblPreghiamoFornireA = new GpsLabel();
	GpsLabel lblTitoloServizi = new GpsLabel();
	GpsLabel lblPrenotatoDa = new GpsLabel();
	GpsLabel lblPagabileDa = new GpsLabel();
	GpsLabel lblVoucherNr = new GpsLabel();
	GpsLabel lblFornitore = new GpsLabel();
	GpsLabel lblNotti = new GpsLabel();
	GpsLabel lblDa = new GpsLabel();
	GpsLabel lblA = new GpsLabel();
	
	OtsButton btnUscita = new OtsButton();
	TableData grdVouchers = new TableData();
	
	GpsLabel lblNote = new GpsLabel();
	GpsLabel lblMrMrs = new GpsLabel();
	
	OtsButton btnSalva = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	
	GpsLabel lblNConferma = new GpsLabel();
	GpsText stxNConferma = new GpsText();
	GpsText stxCittaRichiedente= new GpsText();
	
	//Campi per la fornitura
	GpsLabel lblIndirizzoFornitore = new GpsLabel();
	GpsLabel lblCAPCittaPRFornitore = new GpsLabel();
	GpsLabel lblTelefonoEFaxFornitore = new GpsLabel();
	GpsLabel lblEmailFornitore = new GpsLabel();
	
	/**
	 * Added to the panel in jbInit but hidden as the last step there.
	 */
	ComboData cmbServizio = new ComboData();
	
	GpsNumber snuIDFornitore = new GpsNumber();
	ComboData cmbTipoNoleggio = new ComboData();
	ComboData cmbTipoCamera = new ComboData();
	ComboData cmbTrattamentoHotel = new ComboData();
	
	public fVoucher(fMain fmain) {
		super(fmain);
		boLogic = new boVoucher(this);
		// If jbInit throws, InitializeComponentsTerminated is skipped and the exception is handed
		// to InitializeComponentsException.
		try {
		      jbInit();
		      boLogic.InitializeComponentsTerminated();
		    } catch (Exception ex) {
		      boLogic.InitializeComponentsException(ex);
		    }
	}
	
	/**
	 * Indices skip around: lblNotti uses 21 or 25, btnAnnulla takes 44, and lblEmailFornitore
	 * takes 55 after 45 to 47 for the other supplier labels. A new caption therefore needs its
	 * index checked against this list.
	 */
	public void applyResources() {
		btnRicercaRichiedente.setText(boLogic.getResource(8));
		btnNuovo.setText(boLogic.getResource(9));
		
		lblPreghiamoFornireA.setText(boLogic.getResource(15));
		lblTitoloServizi.setText(boLogic.getResource(16));
		lblPrenotatoDa.setText(boLogic.getResource(17));
		lblPagabileDa.setText(boLogic.getResource(18));
		lblVoucherNr.setText(boLogic.getResource(19));
		lblFornitore.setText(boLogic.getResource(20));
		//L'etichetta dipende dal tipo di servizio (HT oppure altro)
		lblNotti.setText( boLogic.getResource( Parameters.get("tipoServizio").equals("HT") ? 21 : 25 )  );
		lblDa.setText(boLogic.getResource(22));
		lblA.setText(boLogic.getResource(23));
		btnUscita.setText(boLogic.getResource(24));
		lblNote.setText(boLogic.getResource(26));
		lblMrMrs.setText(boLogic.getResource(27));
		btnSalva.setText(boLogic.getResource(28));
		
		btnElimina.setText(boLogic.getResource(29));
		btnStampa.setText(boLogic.getResource(30));
		
		lblNConferma.setText(boLogic.getResource(35));
		
		btnAnnulla.setText(boLogic.getResource(44));
		
		lblIndirizzoFornitore.setText(boLogic.getResource(45));
		lblCAPCittaPRFornitore.setText(boLogic.getResource(46));
		lblTelefonoEFaxFornitore.setText(boLogic.getResource(47));
		lblEmailFornitore.setText(boLogic.getResource(55));
		
		// The header panel's caption labels are its public members, set here from indices 37 to 43
		// in field order.
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(37));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(38));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(39));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(40));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(41));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(42));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(43));
		
		// The title is set last, after every label, with index 31.
		titleBar.setTitolo(boLogic.getResource(31));
	}
	
	private void jbInit() throws Exception {
	    
		serID.setBounds(new Rectangle(20, 50, 70, 20));
	    this.add(serID, null);
	    
	    lblVoucherNr.setBounds(new Rectangle(20, 80, 175, 20));
	    this.add(lblVoucherNr, null);
		scoVoucherNr.setBounds(new Rectangle(20, 100, 210, 20));
	    scoVoucherNr.setHorizontalAlignment(SwingConstants.CENTER);
	    this.add(scoVoucherNr, null);
	    
	    // Sits right of the two date fields on the same row, under lblNotti at y 145. The date
	    // fields sdaDa and sdaA sit under lblDa and lblA.
	    snuNotti.setBounds(new Rectangle(205, 165, 35, 20));
	    snuNotti.setHorizontalAlignment(SwingConstants.CENTER);
	    this.add(snuNotti, null);
	    
	    sdaDa.setBounds(new Rectangle(20, 165, 90, 20));
	    this.add(sdaDa, null);
	    
	    sdaA.setBounds(new Rectangle(110, 165, 90, 20));
	    this.add(sdaA, null);

	    lblFornitore.setBounds(new Rectangle(235, 80, 70, 20));
	    this.add(lblFornitore, null);
		cmbFornitore.setBounds(new Rectangle(235, 100, 430, 20));
	    this.add(cmbFornitore, null);
	    
	    btnRicercaRichiedente.setBounds(new Rectangle(670, 100, 100, 20));
	    this.add(btnRicercaRichiedente, null);
	    
	    lblIndirizzoFornitore.setBounds(new Rectangle(255, 125, 100, 20));
	    this.add(lblIndirizzoFornitore, null);
	    // Each supplier caption at x 255 pairs with the text field at x 355 on the same row. The
	    // rows step by 20 from y 125 to y 185.
	    stxIndirizzoRichiedente.setBounds(new Rectangle(355, 125, 280, 20));
	    this.add(stxIndirizzoRichiedente, null);
	    
	    lblCAPCittaPRFornitore.setBounds(new Rectangle(255, 145, 100, 20));
	    this.add(lblCAPCittaPRFornitore, null);
	    stxCittaRichiedente.setBounds(new Rectangle(355, 145, 280, 20));
	    this.add(stxCittaRichiedente, null);
	    
	    lblTelefonoEFaxFornitore.setBounds(new Rectangle(255, 165, 100, 20));
	    this.add(lblTelefonoEFaxFornitore, null);
	    stxTelefonoRichiedente.setBounds(new Rectangle(355, 165, 280, 20));
	    this.add(stxTelefonoRichiedente, null);
	    
	    lblEmailFornitore.setBounds(new Rectangle(255, 185, 100, 20));
	    this.add(lblEmailFornitore, null);
	    stxEmailRichiedente.setBounds(new Rectangle(355, 185, 280, 20));
	    this.add(stxEmailRichiedente, null);
	    
	    btnNuovo.setBounds(new Rectangle(670, 390, 100, 20));
	    this.add(btnNuovo, null);

	    stxMrMrs.setBounds(new Rectangle(135, 210, 630, 20));
	    this.add(stxMrMrs, null);
	    
	    // The text area is positioned through its scroll pane, and the panel receives the scroll
	    // pane, so the area scrolls within the 630 by 60 box.
	    staServizio1.getScrollpane().setBounds(new Rectangle(135, 235, 630, 60));
	    this.add(staServizio1.getScrollpane(), null);
	    staNote.getScrollpane().setBounds(new Rectangle(135, 300, 630, 40));
	    this.add(staNote.getScrollpane(), null);

	    cmbPrentotatoDA.setBounds(new Rectangle(20, 365, 345, 20));
	    this.add(cmbPrentotatoDA, null);
	    
	    cmbPagabileDa.setBounds(new Rectangle(380, 365, 265, 20));
	    this.add(cmbPagabileDa, null);
	    
	    lblPreghiamoFornireA.setBounds(new Rectangle(20, 210, 135, 20));
	    this.add(lblPreghiamoFornireA, null);
	    lblTitoloServizi.setBounds(new Rectangle(20, 235, 130, 20));
	    this.add(lblTitoloServizi, null);
	    lblPrenotatoDa.setBounds(new Rectangle(20, 345, 90, 20));
	    this.add(lblPrenotatoDa, null);
	    lblPagabileDa.setBounds(new Rectangle(380, 345, 75, 20));
	    this.add(lblPagabileDa, null);
	    
	    lblNotti.setBounds(new Rectangle(205, 145, 65, 20));
	    this.add(lblNotti, null);
	    
	    lblDa.setBounds(new Rectangle(20, 145, 45, 20));
	    this.add(lblDa, null);
	    
	    lblA.setBounds(new Rectangle(110, 145, 25, 20));
	    this.add(lblA, null);
	    
	    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
	    this.add(btnUscita, null);
	    
	    // The grid is sized through its own SetBounds, and the panel receives its sp component
	    // rather than the TableData itself.
	    grdVouchers.SetBounds(new Rectangle(20, 415, 750, 105));
	    this.add(grdVouchers.sp, null);

	    lblNote.setBounds(new Rectangle(20, 300, 65, 20));
	    this.add(lblNote, null);
	    
	    // btnAnnulla, btnSalva and btnNuovo share row y 390 at x 20, 345 and 670, just above the
	    // grid at y 415. btnStampa and btnElimina share y 525 below the grid, with btnUscita at y
	    // 550.
	    btnSalva.setBounds(new Rectangle(345, 390, 100, 20));
	    this.add(btnSalva, null);
	    btnAnnulla.setBounds(new Rectangle(20, 390, 100, 20));
	    this.add(btnAnnulla, null);
	    
	    btnElimina.setBounds(new Rectangle(670, 525, 100, 20)); 
	    this.add(btnElimina, null);
	    btnStampa.setBounds(new Rectangle(20, 525, 100, 20));
	    this.add(btnStampa, null);
	    
	    lblNConferma.setBounds(new Rectangle(660, 345, 85, 20));
		this.add(lblNConferma, null);
		stxNConferma.setBounds(new Rectangle(660, 365, 110, 20));
		this.add(stxNConferma, null);
	    
		cmbServizio.setBounds(new Rectangle(530, 355, 110, 20));
		this.add(cmbServizio, null);
		
	    // With no layout manager, the bounds set above are the final positions and sizes inside
	    // the 800 by 600 panel.
	    this.setLayout(null);
	    this.setBounds(new Rectangle(0, 0, 800, 600));
	    // These are added after all other controls. Swing paints earlier-added children above
	    // later ones, so these two sit beneath any control they overlap.
	    this.add(pnlIntestazionePratica, null);
	    this.add(titleBar, null);
	    // Hidden after being added, so it keeps its bounds and its place among the panel's
	    // children but is not shown until something makes it visible.
	    cmbServizio.setVisible(false);
	}
	
	/**
	 * Delegates to the eng member of the logic object created in the constructor.
	 */
	public void Activate() {
		((boVoucher)boLogic).eng.Activate();
	}
	
}
