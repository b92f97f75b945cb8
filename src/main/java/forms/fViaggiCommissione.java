/*
 * Builds an absolutely positioned form and hands its behaviour to a boViaggiCommissione object.
 * The constructor creates that object with a reference to this panel, places every control in
 * jbInit, and then calls the logic object's completion callback. applyResources fills the captions
 * from the logic object's numbered resources, and Activate forwards to the logic object's eng
 * member. The controls are fields with package access, three check boxes public, so any class in
 * the package that holds this panel can read or set them directly.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsTextArea;

import java.awt.Rectangle;

import table.TableData;

public class fViaggiCommissione extends GpsPanel
{
	/**
	 * Fixed serialization id, so serialized instances keep matching this class across
	 * recompilations as long as its fields stay compatible.
	 */
	private static final long serialVersionUID = -8556344754808959531L;
    /**
     * Assigned in the constructor right after super returns; applyResources and Activate both
     * dereference it, so it must be set before either runs.
     */
    boViaggiCommissione boLogic;

    GpsHeader titleBar = new GpsHeader();
    /**
     * Field initializers run after super(parent) has finished and before the constructor body, so
     * fmain.Utente and fmain.Filiale are read at that point, once for each panel built.
     */
    OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente,fmain.Filiale);
    ComboData cmbTipoServizio = new ComboData();
    GpsNumber snuIdPratica = new GpsNumber();
    GpsNumber snuIdServizio = new GpsNumber();
    GpsNumber snuCommissioniFornitore = new GpsNumber();
    GpsNumber snuCommissioniCliente = new GpsNumber();
    GpsNumber snuDiritti = new GpsNumber();
    GpsNumber snuDirittiPerc = new GpsNumber();
    GpsNumber snuRicarichi = new GpsNumber();
    GpsNumber snuRicarichiPerc = new GpsNumber();    
    /**
     * Public, unlike the other controls, so code outside the forms package can also read or change
     * these three boxes.
     */
    public OtsCheckBox  chkFattura = new OtsCheckBox();
    public OtsCheckBox  chkEsportatoInCoge = new OtsCheckBox();
    public OtsCheckBox  chkFatturato = new OtsCheckBox();
    OtsCheckBox  chkStornato = new OtsCheckBox();    
    OtsCheckBox  chkIvaInclusa = new OtsCheckBox();
    ComboData cmbFornitore = new ComboData();
    ComboData cmbCliente = new ComboData();
    GpsDate sdaDataPartenza = new GpsDate();
    GpsText stxVoloAndata = new GpsText();
    OtsCheckBox chkAndataCharter = new OtsCheckBox();
    GpsDate sdaDataRientro = new GpsDate();
    GpsText stxVoloRitorno = new GpsText();
    OtsCheckBox chkRitornoCharter = new OtsCheckBox();
    OtsTextArea stxDescrizione = new OtsTextArea();
    GpsText stxConfermatoDa = new GpsText();
    GpsText stxNumeroConferma = new GpsText();    
    ComboData cmbCodiceStatistico = new ComboData();
    OtsCheckBox chkLastMinute = new OtsCheckBox();
    ComboData cmbCodiceStudiSettore = new ComboData();
    OtsButton btnNuovoCodiceStatistico = new OtsButton();
    GpsNumber snuAdulti = new GpsNumber();
    GpsNumber snuChildren = new GpsNumber();
    GpsNumber snuInfants = new GpsNumber();
    GpsNumber snuImportoVendita = new GpsNumber();
    GpsNumber snuImportoTotale = new GpsNumber();
    GpsLabel lblVoloRitorno = new GpsLabel();
    GpsLabel lblVoloAndata = new GpsLabel();        
    GpsLabel lblNumeroConferma = new GpsLabel();
    GpsLabel lblCodiceFornitore = new GpsLabel();
    GpsLabel lblFornitore  = new GpsLabel();
    GpsLabel lblDataPartenza = new GpsLabel();
    GpsLabel lblDataRientro = new GpsLabel();
    GpsLabel lblDescrizione = new GpsLabel();
    GpsLabel lblCodiceStatistico = new GpsLabel();
    GpsLabel lblConfermatoDa = new GpsLabel();
    GpsLabel lblImportoTotale = new GpsLabel();
    GpsLabel lblAdulti = new GpsLabel();
    GpsLabel lblChildren = new GpsLabel();
    GpsLabel lblNumeroPax = new GpsLabel();
    OtsCode scoCodiceFornitore = new OtsCode();
    OtsButton btnQuote = new OtsButton();
    OtsButton btnPartecipanti = new OtsButton();
    OtsButton btnDatiContratto  = new OtsButton();
    OtsButton btnIncassi  = new OtsButton();
    OtsButton btnStampaProposta  = new OtsButton();
    OtsButton btnStampaContratto  = new OtsButton();    
    OtsButton btnEstrattoConto  = new OtsButton();  
    OtsButton btnSalva  = new OtsButton();    
    TableData grdViaggiCC = new TableData();  
    OtsButton btnUscita = new OtsButton();  
    OtsButton btnElimina  = new OtsButton();
    OtsButton btnNuovoFornitore  = new OtsButton();
    GpsLabel lblInfants  = new GpsLabel();
    GpsLabel lblViaggiConCommissione = new GpsLabel();
    GpsLabel lblCharterAndata = new GpsLabel();
    GpsLabel lblCharterRitorno = new GpsLabel();
    GpsLabel lblLastMinute = new GpsLabel();
    GpsLabel lblCodiceStudiSettore = new GpsLabel();
    OtsButton btnNuovoStudioSettore = new OtsButton();
    
    public fViaggiCommissione(fMain parent)
    {
        super(parent);
        // Created before jbInit so that the catch block below can report a layout failure through
        // it; passing this gives the logic object the panel it was built for.
        boLogic = new boViaggiCommissione(this);
            try
            {
                // An exception thrown by jbInit or by the completion callback ends up in the
                // catch, and the constructor does not rethrow it, so the caller still gets a panel
                // back even when setup stopped partway.
                jbInit();
                // Reached only if jbInit completed without throwing, so at this point every
                // control placed below exists and has been added to the panel.
                boLogic.InitializeComponentsTerminated();
            }
            catch(Exception e)
            {
                boLogic.InitializeComponentsException(e);
            }
    }
    /**
     * Sets each caption to the text boLogic.getResource returns for a fixed integer index; the
     * indexes are neither contiguous nor in screen order (37 and 38 for the flight captions, 40
     * for the passenger-count caption, 41 onward for the rest), so adding a caption means choosing
     * the index the resource source actually holds.
     */
    @Override
    public void applyResources()
    {        
        btnNuovoCodiceStatistico.setText(boLogic.getResource(15));
        pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(28));
        pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(29));
        pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(30));
        pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(31));
        pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(32));
        pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(35));
        pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(36));
        lblVoloRitorno.setText(boLogic.getResource(37));
        lblVoloAndata.setText(boLogic.getResource(38));        
        lblNumeroConferma.setText(boLogic.getResource(41));
        lblCodiceFornitore.setText(boLogic.getResource(42));
        lblFornitore.setText(boLogic.getResource(43));
        lblDataPartenza.setText(boLogic.getResource(44));
        lblDataRientro.setText(boLogic.getResource(45));
        lblDescrizione.setText(boLogic.getResource(46));
        lblCodiceStatistico.setText(boLogic.getResource(47));
        lblConfermatoDa.setText(boLogic.getResource(48));
        lblImportoTotale.setText(boLogic.getResource(49));
        lblAdulti.setText(boLogic.getResource(51));
        lblChildren.setText(boLogic.getResource(52));
        lblNumeroPax.setText(boLogic.getResource(40));
        btnQuote.setText(boLogic.getResource(55));
        btnPartecipanti.setText(boLogic.getResource(56));
        btnDatiContratto.setText(boLogic.getResource(57));
        btnIncassi.setText(boLogic.getResource(58));
        btnStampaProposta.setText(boLogic.getResource(59));
        btnStampaContratto.setText(boLogic.getResource(60));
        btnEstrattoConto.setText(boLogic.getResource(61));
        btnSalva.setText(boLogic.getResource(62));
        btnUscita.setText(boLogic.getResource(65));
        btnElimina.setText(boLogic.getResource(66));
        btnNuovoFornitore.setText(boLogic.getResource(67));        
        lblInfants.setText(boLogic.getResource(70));
        lblViaggiConCommissione.setText(boLogic.getResource(71));
        lblCharterAndata.setText(boLogic.getResource(72));
        lblCharterRitorno.setText(boLogic.getResource(73));
        lblLastMinute.setText(boLogic.getResource(75));
        lblCodiceStudiSettore.setText(boLogic.getResource(76));
        btnNuovoStudioSettore.setText(boLogic.getResource(77));
        // Index 71 is also used for lblViaggiConCommissione above, so the title bar and that label
        // show the same text.
        titleBar.setTitolo(boLogic.getResource(71));
    }

    /**
     * Places each control with Rectangle(x, y, width, height) and adds it to the panel; rows step
     * down 25 pixels (105, 130, 155, 180 and so on), captions start at x=20, inputs start around
     * x=110, and the widest rows end at x=770, e.g. the grid at x=20 with width 750.
     */
    private void jbInit() throws Exception
    {
        cmbFornitore.setBounds(new Rectangle(300, 105, 360, 20));
        this.add(cmbFornitore, null);
        sdaDataPartenza.setBounds(new Rectangle(110, 130, 105, 20));
        this.add(sdaDataPartenza, null);
        lblVoloAndata.setBounds(new Rectangle(220, 130, 100, 20));
        this.add(lblVoloAndata, null);
        stxVoloAndata.setBounds(new Rectangle(320, 130, 400, 20));
        this.add(stxVoloAndata, null);
        // Worked row at y=130: caption 220 to 320, flight text 320 to 720, then this 25-pixel
        // check box from 745 to 770, the same right edge as the other rows.
        chkAndataCharter.setBounds(new Rectangle(745, 130, 25, 25));
        this.add(chkAndataCharter, null);
        sdaDataRientro.setBounds(new Rectangle(110, 155, 105, 20));
        this.add(sdaDataRientro, null);
        lblVoloRitorno.setBounds(new Rectangle(220, 155, 100, 20));
        this.add(lblVoloRitorno, null);
        stxVoloRitorno.setBounds(new Rectangle(320, 155, 400, 20));
        this.add(stxVoloRitorno, null);
        chkRitornoCharter.setBounds(new Rectangle(745, 155, 25, 25));
        this.add(chkRitornoCharter, null);        
        // The text area is sized and added through its scroll pane, so the 610 by 60 rectangle
        // fixes the scrolling view around the area rather than the area itself.
        stxDescrizione.getScrollpane().setBounds(new Rectangle(110, 180, 610, 60));
        this.add(stxDescrizione.getScrollpane(), null);
        stxConfermatoDa.setBounds(new Rectangle(120, 245, 200, 20));
        this.add(stxConfermatoDa, null);
        stxNumeroConferma.setBounds(new Rectangle(490, 245, 170, 20));
        this.add(stxNumeroConferma, null);
        cmbCodiceStatistico.setBounds(new Rectangle(120, 270, 540, 20));
        this.add(cmbCodiceStatistico, null);
        chkLastMinute.setBounds(new Rectangle(745, 180, 25, 25));
        this.add(chkLastMinute, null);
        cmbCodiceStudiSettore.setBounds(new Rectangle(120, 295, 540, 20));
        this.add(cmbCodiceStudiSettore, null);
        btnNuovoCodiceStatistico.setBounds(new Rectangle(670, 270, 100, 20));
        this.add(btnNuovoCodiceStatistico, null);
        // The three passenger counts share the y=320 row in narrow 25-pixel fields, each sitting
        // just right of its caption: adults at 145, children at 230, infants at 305.
        snuAdulti.setBounds(new Rectangle(145, 320, 25, 20));
        this.add(snuAdulti, null);      
        snuChildren.setBounds(new Rectangle(230, 320, 25, 20));
        this.add(snuChildren, null);
        snuInfants.setBounds(new Rectangle(305, 320, 25, 20));
        this.add(snuInfants, null);  
        chkIvaInclusa.setBounds(new Rectangle(335, 320, 25, 25));
        this.add(chkIvaInclusa, null);
        snuImportoVendita.setBounds(new Rectangle(305, 320, 25, 20));
        this.add(snuImportoVendita, null);
        snuImportoTotale.setBounds(new Rectangle(110, 525, 80, 20));
        this.add(snuImportoTotale, null);
        lblNumeroPax.setBounds(new Rectangle(20, 320, 90, 15));
        this.add(lblNumeroPax, null);
        lblNumeroConferma.setBounds(new Rectangle(370, 245, 130, 20));
        this.add(lblNumeroConferma, null);
        lblCodiceFornitore.setBounds(new Rectangle(20, 105, 95, 20));
        this.add(lblCodiceFornitore, null);
        lblFornitore.setBounds(new Rectangle(190, 105, 125, 20));
        this.add(lblFornitore, null);
        lblDataPartenza.setBounds(new Rectangle(20, 130, 105, 20));
        this.add(lblDataPartenza, null);
        lblDataRientro.setBounds(new Rectangle(20, 155, 95, 20));
        this.add(lblDataRientro, null);
        lblDescrizione.setBounds(new Rectangle(20, 180, 80, 30));
        this.add(lblDescrizione, null);
        lblCodiceStatistico.setBounds(new Rectangle(20, 270, 110, 20));
        this.add(lblCodiceStatistico, null);
        lblConfermatoDa.setBounds(new Rectangle(20, 245, 100, 20));
        this.add(lblConfermatoDa, null);
        lblImportoTotale.setBounds(new Rectangle(20, 525, 105, 20));
        this.add(lblImportoTotale, null);
        lblAdulti.setBounds(new Rectangle(110, 320, 45, 20));
        this.add(lblAdulti, null);
        lblChildren.setBounds(new Rectangle(180, 320, 60, 20));
        this.add(lblChildren, null);
        scoCodiceFornitore.setBounds(new Rectangle(110, 105, 75, 20));
        this.add(scoCodiceFornitore, null);
        // Four 155-pixel buttons share the y=350 row, starting at x=20, 225, 425 and 615, so the
        // last one ends at 770; the print row below uses y=375.
        btnQuote.setBounds(new Rectangle(20, 350, 155, 20));
        this.add(btnQuote, null);
        btnPartecipanti.setBounds(new Rectangle(225, 350, 155, 20));
        this.add(btnPartecipanti, null);
        btnDatiContratto.setBounds(new Rectangle(425, 350, 155, 20));
        this.add(btnDatiContratto, null);
        btnIncassi.setBounds(new Rectangle(615, 350, 155, 20));
        this.add(btnIncassi, null);
        btnStampaProposta.setBounds(new Rectangle(90, 375, 180, 20));
        this.add(btnStampaProposta, null);
        btnStampaContratto.setBounds(new Rectangle(310, 375, 155, 20));
        this.add(btnStampaContratto, null);
        btnEstrattoConto.setBounds(new Rectangle(540, 375, 155, 20));
        this.add(btnEstrattoConto, null);
        btnSalva.setBounds(new Rectangle(345, 405, 100, 20));
        this.add(btnSalva, null);
        // Bounds go through the grid's own SetBounds, and what the panel receives is its sp
        // member, not the TableData object itself.
        grdViaggiCC.SetBounds(new Rectangle(20, 430, 750, 85));
        this.add(grdViaggiCC.sp, null);
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
        btnElimina.setBounds(new Rectangle(670, 520, 100, 20));
        this.add(btnElimina, null);
        btnNuovoFornitore.setBounds(new Rectangle(670, 105, 100, 20));
        this.add(btnNuovoFornitore, null);
        lblInfants.setBounds(new Rectangle(260, 320, 60, 20));
        this.add(lblInfants, null);
        lblViaggiConCommissione.setBounds(new Rectangle(495, 10, 160, 20));
        lblCharterAndata.setBounds(new Rectangle(730, 130, 40, 20));
        this.add(lblCharterAndata, null);
        lblCharterRitorno.setBounds(new Rectangle(730, 155, 40, 20));
        this.add(lblCharterRitorno, null);
        lblLastMinute.setBounds(new Rectangle(730, 180, 40, 20));
        this.add(lblLastMinute, null);
        lblCodiceStudiSettore.setBounds(new Rectangle(20, 295, 100, 15));
        this.add(lblCodiceStudiSettore, null);
        btnNuovoStudioSettore.setBounds(new Rectangle(670, 295, 100, 20));
        this.add(btnNuovoStudioSettore, null);
        
        // With a null layout the Rectangle values set above are used as given, and no layout
        // manager moves or resizes the controls when the panel changes size.
        this.setLayout(null);
        // Header and title bar are added after every other control, so they take the highest child
        // indexes; Swing paints children from the last index to the first, so where they overlap a
        // control it is drawn above them.
        this.add(pnlIntestazionePratica, null);
        this.add(titleBar, null);
    }
    
    /**
     * Does no work of its own and simply forwards activation to the eng member of the logic
     * object.
     */
    @Override
    public void Activate()
    {
    	boLogic.eng.Activate();
    }    
}
