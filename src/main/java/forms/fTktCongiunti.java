/*
 * Lays out a fixed 800 by 600 panel of labels, text fields, a numeric field, a combo, a grid and
 * three buttons, and hands its behaviour to a boTktCongiunti object. The constructor creates that
 * object first, then runs jbInit to place the controls, then calls InitializeComponentsTerminated;
 * an exception from either step is passed to InitializeComponentsException instead. The header
 * panel and title bar come from field initializers, which run after the super constructor returns
 * and before the constructor body assigns boLogic. applyResources fills captions from
 * boLogic.getResource by numeric index, and Activate passes activation on to boLogic's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fTktCongiunti extends GpsPanel {

	private static final long serialVersionUID = -7622527170538968648L;
	
	/**
	 * boLogic is assigned before the try because both the success path and the catch call methods
	 * on it; an exception thrown by new boTktCongiunti itself is outside the try and reaches the
	 * caller.
	 */
	public fTktCongiunti(fMain fmain) {
    	super(fmain);
        boLogic = new boTktCongiunti(this);
        try {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception ex) {
            boLogic.InitializeComponentsException(ex);
        }
    }
	
	/**
	 * Each caption comes from a fixed resource index; index 101 feeds both
	 * lblSerieBigliettoPrincipale and lblSerieBigliettoCongiunto, so editing that one resource
	 * changes both labels.
	 */
	@Override
	public void applyResources() {
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(45));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(46));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(47));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(48));
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(49));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(77));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(76));
		btnUscita.setText(boLogic.getResource(90));
		btnElimina.setText(boLogic.getResource(91));
		stxNumeroBigliettoPrincipale.setText(boLogic.getResource(92));
		stxSerieBigliettoPrincipale.setText(boLogic.getResource(93));
		btnSalva.setText(boLogic.getResource(94));
		stxRagioneSocialeFornitore.setText(boLogic.getResource(97));
		stxCodiceFornitore.setText(boLogic.getResource(99));
		lblSerieBigliettoPrincipale.setText(boLogic.getResource(101));
		lblNumeroBigliettoPrincipale.setText(boLogic.getResource(102));
		lblSerieBigliettoCongiunto.setText(boLogic.getResource(101));
		lblNumeroBigliettoCongiunto.setText(boLogic.getResource(104));
		lblFornitore.setText(boLogic.getResource(105));
		titleBar.setTitolo(boLogic.getResource(87));
	}

	/**
	 * Each control gets an explicit x, y, width, height rectangle and is then added; labels sit 20
	 * pixels above their fields, e.g. lblFornitore at y=170 over stxCodiceFornitore at y=190.
	 */
	private void jbInit() throws Exception
    {
        // Component insertion
        snuIdTicketPrincipale.setBounds(new Rectangle(20, 0, 70, 20));
        this.add(snuIdTicketPrincipale, null);
        grdBigliettiCongiunti.SetBounds(new Rectangle(20, 310, 750, 190));
        // SetBounds is called on grdBigliettiCongiunti, but it is its sp member that goes into the
        // panel.
        this.add(grdBigliettiCongiunti.sp, null);
        btnUscita.setBounds(new Rectangle(345, 545, 100, 20));
        this.add(btnUscita, null);
        btnElimina.setBounds(new Rectangle(670, 515, 100, 20));
        this.add(btnElimina, null);
        stxNumeroBigliettoPrincipale.setBounds(new Rectangle(145, 140, 165, 20));
        this.add(stxNumeroBigliettoPrincipale, null);
        stxSerieBigliettoPrincipale.setBounds(new Rectangle(20, 140, 90, 20));
        this.add(stxSerieBigliettoPrincipale, null);
        btnSalva.setBounds(new Rectangle(345, 285, 100, 20));
        this.add(btnSalva, null);
        stxNumeroBigliettoCongiunto.setBounds(new Rectangle(115, 240, 165, 20));
        this.add(stxNumeroBigliettoCongiunto, null);
        cmbSerieBigliettoCongiunto.setBounds(new Rectangle(20, 240, 90, 20));
        this.add(cmbSerieBigliettoCongiunto, null);
        stxRagioneSocialeFornitore.setBounds(new Rectangle(105, 190, 315, 20));
        this.add(stxRagioneSocialeFornitore, null);
        stxCodiceFornitore.setBounds(new Rectangle(20, 190, 90, 20));
        this.add(stxCodiceFornitore, null);
        // This second setBounds replaces the earlier 20,0,70,20 rectangle, so the field ends up 15
        // wide at 325,120; adding a component already in this container moves it rather than
        // adding a second copy.
        snuIdTicketPrincipale.setBounds(new Rectangle(325, 120, 15, 20));
        this.add(snuIdTicketPrincipale, null);
        lblSerieBigliettoPrincipale.setBounds(new Rectangle(20, 120, 70, 20));
        this.add(lblSerieBigliettoPrincipale, null);
        lblNumeroBigliettoPrincipale.setBounds(new Rectangle(145, 120, 70, 20));
        this.add(lblNumeroBigliettoPrincipale, null);
        lblSerieBigliettoCongiunto.setBounds(new Rectangle(20, 220, 70, 20));
        this.add(lblSerieBigliettoCongiunto, null);
        lblNumeroBigliettoCongiunto.setBounds(new Rectangle(115, 220, 70, 20));
        this.add(lblNumeroBigliettoCongiunto, null);
        lblFornitore.setBounds(new Rectangle(20, 170, 55, 20));
        this.add(lblFornitore, null);
        // With a null layout manager the setBounds values above decide position and size; the
        // panel itself is placed at the origin, 800 by 600.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));
        // The header panel and title bar are added last, with no bounds set in this method.
        this.add(pnlIntestazionePratica, null);
        this.add(titleBar, null);
        
	}

	/**
	 * Activation is delegated to the eng member of the business-logic object.
	 */
	@Override
	public void Activate() {
		((boTktCongiunti)boLogic).eng.Activate();
	}
	/**
	 * Has no initializer, so it stays null until the constructor body assigns it.
	 */
	boTktCongiunti boLogic;

	GpsHeader titleBar = new GpsHeader();

	/**
	 * Field initializers cannot see the constructor parameter, so fmain here is a member reachable
	 * from this class, read after the super constructor has returned.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

	GpsNumber snuIdTicketPrincipale = new GpsNumber();
	TableData grdBigliettiCongiunti = new TableData();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	GpsText stxNumeroBigliettoPrincipale = new GpsText();
	GpsText stxSerieBigliettoPrincipale = new GpsText();
	OtsButton btnSalva = new OtsButton();
	ComboData cmbSerieBigliettoCongiunto = new ComboData();
	GpsText stxNumeroBigliettoCongiunto = new GpsText();
	GpsText stxRagioneSocialeFornitore = new GpsText();
	GpsText stxCodiceFornitore  = new GpsText();
	GpsLabel lblSerieBigliettoPrincipale = new GpsLabel();
	GpsLabel lblNumeroBigliettoPrincipale = new GpsLabel();
	GpsLabel lblSerieBigliettoCongiunto = new GpsLabel();
	GpsLabel lblNumeroBigliettoCongiunto = new GpsLabel();
	GpsLabel lblFornitore = new GpsLabel();
	OtsCheckBox chkBypassTicketCheck = new OtsCheckBox();
	ComboData cmbBigliettiUtilizzati = new ComboData();
}
