/*
 * Builds a fixed-layout 800x600 panel for contract data on a practice: a header strip, an
 * organiser combo, package and catalogue fields, booking code, nights, a balance-due date, and a
 * five-tab pane where each tab holds a button and an editable grid. The constructor creates the
 * boDatiContratto object with this panel, runs jbInit to place every control, then hands
 * completion or any exception back to that object. Captions and tab titles are not set in jbInit.
 * applyResources fetches them by index through boLogic.getResource, and it is also where the five
 * tab pages are put into the tabbed pane. Activate forwards to the eng member of the logic object.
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
import controls.OtsEnum;

import java.awt.Rectangle;

import table.TableEditable;

public class fDatiContratto extends GpsPanel {
    //Form
    private static final long serialVersionUID = 5362540760076202285L;
    /**
     * Assigned in the constructor before jbInit runs; applyResources and Activate both dereference
     * it.
     */
    boDatiContratto boLogic;
    
    //Text
	GpsText dcoRichiesteParticolari                = new GpsText();
	GpsText dcoAssicurazioniFacoltative            = new GpsText();
	GpsText dcoVaccinazioniProfilassi              = new GpsText();
	GpsText dcoDocumentiRichiesti                  = new GpsText();
	GpsText dcoFondoFiduciario                     = new GpsText();
	
	//Control
	GpsHeader          titleBar                    = new GpsHeader();
	/**
	 * Field initializers run after super(parent) and before the constructor body, so fmain.Utente
	 * and fmain.Filiale are read at that point, before boLogic exists; the header's operator,
	 * branch, practice and customer labels are captioned later in applyResources.
	 */
	OtsHeaderPratica   pnlIntestazionePratica 		 = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
	GpsNumber          snuViaId                    = new GpsNumber();
	ComboData          cmbDatiContratto            = new ComboData();
	GpsLabel          lblOrganizzatore             = new GpsLabel();
    ComboData          cmbOrganizzatore            = new ComboData();
    OtsEnum    		   enumPacchettoServizio	   = new OtsEnum();  
    OtsEnum    		   enumCatalogoViaggioMisura   = new OtsEnum();
    GpsText            stxDescrizioneCatalogo      = new GpsText();
    GpsText            stxEdizioneCatalogo         = new GpsText();
    GpsNumber          snuPaginaCatalogo           = new GpsNumber();
    GpsText            stxCodiceElettronicoPrenotazione = new GpsText();
    GpsNumber          snuNottiPreviste            = new GpsNumber();
    GpsDate            sdaSaldoEntroIl             = new GpsDate();

	
	OtsButton btnSalva         = new OtsButton(); 
	OtsButton btnUscita        = new OtsButton(); 
	GpsLabel lblSaldoEntroIl          = new GpsLabel(); 
	GpsLabel lblNottiPreviste         = new GpsLabel();
	GpsLabel lblCodiceElettronicoPrenotazione = new GpsLabel();
	GpsLabel lblPaginaCatalogo = new GpsLabel();
	GpsLabel lblEdizioneCatalogo = new GpsLabel();
	GpsLabel lblDescrizioneCatalogo = new GpsLabel();
	GpsLabel lblCatalogoViaggioSuMisura = new GpsLabel();
	GpsLabel lblPacchettoServizio = new GpsLabel();
	
	OtsButton btnNuovoRichiesteParticolari = new OtsButton();
	OtsButton btnNuovoAssicurazioniFacoltative = new OtsButton();
	OtsButton btnNuovoDocumentiRichiesti = new OtsButton();
	OtsButton btnNuovoVaccinazioneProfilassi = new OtsButton();
	TableEditable grdFondoFiduciario = new TableEditable();
	TableEditable grdRichiesteParticolari = new TableEditable();
	TableEditable grdAssicurazioniFacoltative = new TableEditable();
	TableEditable grdDocumentiRichiesti = new TableEditable();
	TableEditable grdVaccinazioneProfilassi = new TableEditable();
	OtsButton btnNuovoFondoFiduciario = new OtsButton();
	GpsTabbedPane accordion = new GpsTabbedPane();
	
	GpsPanel pannello_1 = new GpsPanel();
	GpsPanel pannello_2 = new GpsPanel();
	GpsPanel pannello_3 = new GpsPanel();
	GpsPanel pannello_4 = new GpsPanel();
	GpsPanel pannello_5 = new GpsPanel();
	
	/**
	 * boLogic is built first so the catch block can report through it, and jbInit runs before
	 * InitializeComponentsTerminated so every control is already placed; an exception from either
	 * call goes to InitializeComponentsException instead of leaving the constructor.
	 */
	public fDatiContratto(fMain parent) {
		super(parent);
        boLogic = new boDatiContratto(this);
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
	 * Every caption is a numbered resource looked up through boLogic, so changing a text means
	 * changing its index here, not a literal.
	 */
	public void applyResources() {
		//Form
		titleBar.setTitolo(boLogic.getResource(44));
		//Button
		btnSalva.setText(boLogic.getResource(13));
		btnUscita.setText(boLogic.getResource(14));
		//Text
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(21));		
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(22));
	    pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(23));
	    pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(24));
	    pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(25));

	    lblSaldoEntroIl.setText(boLogic.getResource(30));
		lblNottiPreviste.setText(boLogic.getResource(31));
		lblCodiceElettronicoPrenotazione.setText(boLogic.getResource(32));
		lblPaginaCatalogo.setText(boLogic.getResource(33));
		lblEdizioneCatalogo.setText(boLogic.getResource(34));
		lblDescrizioneCatalogo.setText(boLogic.getResource(35));
		lblCatalogoViaggioSuMisura.setText(boLogic.getResource(36));
		lblPacchettoServizio.setText(boLogic.getResource(37));
		lblOrganizzatore.setText(boLogic.getResource(12));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(38));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(39));
		
		btnNuovoRichiesteParticolari.setText(boLogic.getResource(41));
		btnNuovoAssicurazioniFacoltative.setText(boLogic.getResource(41));
		btnNuovoDocumentiRichiesti.setText(boLogic.getResource(42));
		btnNuovoVaccinazioneProfilassi.setText(boLogic.getResource(43));
		btnNuovoFondoFiduciario.setText(boLogic.getResource(43));
		
		// jbInit adds no tabs; each call here appends one, so tab order follows pannello_1 to
		// pannello_5 while the title indices run 29, 28, 26, 27, 40.
		accordion.addTab(boLogic.getResource(29), pannello_1);
		accordion.addTab(boLogic.getResource(28), pannello_2);
		accordion.addTab(boLogic.getResource(26), pannello_3);
		accordion.addTab(boLogic.getResource(27), pannello_4);
		accordion.addTab(boLogic.getResource(40), pannello_5);
	}
	
	/**
	 * Controls are placed by absolute rectangles: labels at x=20 and inputs at x=200 in rows 25 px
	 * apart, each 15-px label set 5 px lower than its 20-px input, e.g. lblPaginaCatalogo at y=205
	 * beside snuPaginaCatalogo at y=200.
	 */
	private void jbInit() throws Exception {
		enumPacchettoServizio.setBounds(new Rectangle(200, 120, 25, 20));
		this.add(enumPacchettoServizio, null);
		enumCatalogoViaggioMisura.setBounds(new Rectangle(590, 120, 25, 20));
		this.add(enumCatalogoViaggioMisura, null);
		stxDescrizioneCatalogo.setBounds(new Rectangle(200, 150, 335, 20));
		this.add(stxDescrizioneCatalogo, null);
		stxEdizioneCatalogo.setBounds(new Rectangle(200, 175, 335, 20));
		this.add(stxEdizioneCatalogo, null);
		snuPaginaCatalogo.setBounds(new Rectangle(200, 200, 45, 20));
		this.add(snuPaginaCatalogo, null);
		stxCodiceElettronicoPrenotazione.setBounds(new Rectangle(200, 225, 335, 20));
		this.add(stxCodiceElettronicoPrenotazione, null);
		snuNottiPreviste.setBounds(new Rectangle(200, 250, 45, 20));
		this.add(snuNottiPreviste, null);
		// The date shares the nights row (y=250) on the right; its label runs from x=295 to 440,
		// just before the field at x=450.
		sdaSaldoEntroIl.setBounds(new Rectangle(450, 250, 105, 20));
		this.add(sdaSaldoEntroIl, null);
		
		//Pannelli
		setPanel(pannello_1, btnNuovoRichiesteParticolari, grdRichiesteParticolari);
		setPanel(pannello_2, btnNuovoAssicurazioniFacoltative, grdAssicurazioniFacoltative);
		setPanel(pannello_3, btnNuovoDocumentiRichiesti, grdDocumentiRichiesti);
		setPanel(pannello_4, btnNuovoVaccinazioneProfilassi, grdVaccinazioneProfilassi);
		setPanel(pannello_5, btnNuovoFondoFiduciario, grdFondoFiduciario);
		
		lblOrganizzatore.setBounds(new Rectangle(20, 95, 185, 15));
		this.add(lblOrganizzatore, null);

        cmbOrganizzatore.setBounds(new Rectangle(200, 95, 335, 20));
        this.add(cmbOrganizzatore, null);

        btnSalva.setBounds(new Rectangle(255, 550, 120, 20));  
		this.add(btnSalva, null);
		btnUscita.setBounds(new Rectangle(385, 550, 120, 20));
		this.add(btnUscita, null);

		lblSaldoEntroIl.setBounds(new Rectangle(295, 255, 145, 15));
		this.add(lblSaldoEntroIl, null);

		lblNottiPreviste.setBounds(new Rectangle(20, 255, 80, 15));
		this.add(lblNottiPreviste, null);

		lblCodiceElettronicoPrenotazione.setBounds(new Rectangle(20, 230, 170, 15));
		this.add(lblCodiceElettronicoPrenotazione, null);

		lblPaginaCatalogo.setBounds(new Rectangle(20, 205, 120, 15));
		this.add(lblPaginaCatalogo, null);

		lblEdizioneCatalogo.setBounds(new Rectangle(20, 180, 125, 15));
		this.add(lblEdizioneCatalogo, null);

		lblDescrizioneCatalogo.setBounds(new Rectangle(20, 155, 150, 15));
		this.add(lblDescrizioneCatalogo, null);

		lblCatalogoViaggioSuMisura.setBounds(new Rectangle(270, 125, 290, 15));
		this.add(lblCatalogoViaggioSuMisura, null);

		lblPacchettoServizio.setBounds(new Rectangle(20, 125, 185, 15));
		this.add(lblPacchettoServizio, null);
		
		// The tabbed pane spans y=280 to 530, leaving the save and exit buttons at y=550 below it.
		accordion.setBounds(new Rectangle(50, 280, 720, 250));
		this.add(accordion, null);
		
		// A null layout is what lets the setBounds rectangles above stand as given instead of
		// being recomputed by a layout manager.
		this.setLayout(null);

		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);
	}
	
	/**
	 * Lays out one tab page: the button at (100,5) sized 100x20, the grid at (20,35) sized
	 * 680x180, then the page at 720x200 with null layout so both rectangles are used unchanged.
	 */
	private void setPanel(GpsPanel pannello, OtsButton pulsante, TableEditable griglia)
	{
		pulsante.setBounds(new Rectangle(100, 5, 100, 20));
		pannello.add(pulsante, null);
		
		griglia.setBounds(new Rectangle(20, 35, 680, 180),1);
		pannello.add(griglia, null);
        
		pannello.setBounds(new Rectangle(0, 0, 720, 200));
		pannello.setLayout(null);
	}
	
	/**
	 * Forwards activation to the eng member of the logic object; the cast matches the field's
	 * declared type.
	 */
	public void Activate() {
        ((boDatiContratto)boLogic).eng.Activate();
    }
	
}
