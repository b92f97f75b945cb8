/*
 * Places a form of mostly read-only fields, two grids and a column of three totals on a panel, and
 * leaves its behaviour to a boVisualizzazioneDettaglioFatture object. The constructor creates that
 * object with this panel, runs jbInit, and then calls the completion callback; an exception from
 * either is handed to the logic object. applyResources sets the captions from numbered resources,
 * and Activate forwards to the logic object's eng member. Text and number inputs are made
 * non-editable, the date inputs disabled, and the combos and check box are left as created.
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

import java.awt.Rectangle;

import table.TableData;

public class fVisualizzazioneDettaglioFatture extends GpsPanel
{
	/**
	 * Fixed serialization id, kept so serialized panels still match this class after recompiling.
	 */
	private static final long serialVersionUID = 8133657474044246946L;
    /**
     * Created in the constructor with a reference to this panel; applyResources and Activate both
     * call through it.
     */
    boVisualizzazioneDettaglioFatture boLogic;
    GpsHeader titleBar = new GpsHeader();
    ComboData cmbIva = new ComboData();
    TableData grdDettaglioFattura = new TableData();
    GpsLabel lblFornitore = new GpsLabel();
    GpsLabel lblFiliale = new GpsLabel();
    GpsText stxCodiceFornitore = new GpsText();
    OtsButton btnStampa = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    GpsLabel lblImponibile = new GpsLabel();
    GpsLabel lblImposta = new GpsLabel();
    GpsLabel lblTotaleComplessivo = new GpsLabel();
    GpsNumber snuImponibile = new GpsNumber();
    GpsNumber snuImposta = new GpsNumber();
    GpsNumber snuTotaleComplessivo = new GpsNumber();
    TableData grdAliquoteIva = new TableData();
    GpsLabel lblDataDocumento = new GpsLabel();
    GpsLabel lblDataRegistrazione = new GpsLabel();
    GpsLabel lblNumeroFattura = new GpsLabel();
    GpsDate sdaDataRegistrazione = new GpsDate();
    GpsDate sdaDataDocumento = new GpsDate();
    GpsNumber snuNumeroFattura = new GpsNumber();
    ComboData cmbFornitore = new ComboData();
    GpsLabel lblCliente = new GpsLabel();
    GpsText stxCodiceCliente = new GpsText();
    ComboData cmbCliente = new ComboData();
    ComboData cmbFiliale = new ComboData();
    GpsLabel lblDescrizione = new GpsLabel();
    GpsText stxDescrizione = new GpsText();
    GpsLabel lblTipoFattura = new GpsLabel();
    GpsText stxTipoFattura = new GpsText();
    GpsLabel lblNote = new GpsLabel();
    GpsText stxNote = new GpsText();
    GpsLabel lblConto = new GpsLabel();
    GpsLabel lblCausaleContabile = new GpsLabel();
    ComboData cmbConto = new ComboData();
    ComboData cmbCausaleContabile = new ComboData();
    GpsLabel lblRaggrPerDestinazione  = new GpsLabel();
    OtsCheckBox chkRaggrPerDestinazione = new OtsCheckBox();
    
    public fVisualizzazioneDettaglioFatture(fMain parent)
    {
        super(parent);
        boLogic = new boVisualizzazioneDettaglioFatture(this);
            // Exceptions from jbInit or from the completion callback are passed to the logic
            // object and not rethrown, so the constructor still returns a panel.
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
     * Caption indexes follow no screen order: the title bar takes 2, exit 39, print 75, so each
     * index has to match an entry the logic object's resources hold.
     */
    @Override
    public void applyResources()
    {        
        titleBar.setTitolo(boLogic.getResource(2));
        lblFornitore.setText(boLogic.getResource(3));
        lblFiliale.setText(boLogic.getResource(6));
        btnStampa.setText(boLogic.getResource(75));
        btnUscita.setText(boLogic.getResource(39));
        lblImponibile.setText(boLogic.getResource(42));
        lblImposta.setText(boLogic.getResource(43));
        lblTotaleComplessivo.setText(boLogic.getResource(44));
        lblDataDocumento.setText(boLogic.getResource(51));
        lblDataRegistrazione.setText(boLogic.getResource(68));
        lblNumeroFattura.setText(boLogic.getResource(52));
        lblCliente.setText(boLogic.getResource(56));
        lblDescrizione.setText(boLogic.getResource(60));
        lblTipoFattura.setText(boLogic.getResource(62));
        lblNote.setText(boLogic.getResource(64));
        lblConto.setText(boLogic.getResource(66));
        lblCausaleContabile.setText(boLogic.getResource(67));
        lblRaggrPerDestinazione.setText(boLogic.getResource(74));
    }
    
    private void jbInit() throws Exception
    {
        // Null layout is set before anything is added, so each Rectangle below is the final
        // position and size of its control.
        this.setLayout(null);
        // The grid is sized through its own SetBounds, and its sp member is what the panel
        // receives.
        grdDettaglioFattura.SetBounds(new Rectangle(20, 265, 750, 165));
        this.add(grdDettaglioFattura.sp, null);
        lblFornitore.setBounds(new Rectangle(20, 60, 100, 20));
        this.add(lblFornitore, null);
        lblFiliale.setBounds(new Rectangle(20, 110, 100, 20));
        this.add(lblFiliale, null);
        stxCodiceFornitore.setBounds(new Rectangle(145, 60, 60, 20));
        // The code field shows a value the user cannot type over; the number, type, description
        // and notes fields get the same setEditable(false), while the two date inputs use
        // setEnabled(false) instead.
        stxCodiceFornitore.setEditable(false);
        this.add(stxCodiceFornitore, null);        
        btnStampa.setBounds(new Rectangle(20, 550, 150, 20));
        this.add(btnStampa, null);
        btnUscita.setBounds(new Rectangle(320, 550, 150, 20));
        this.add(btnUscita, null);
        lblRaggrPerDestinazione.setBounds(new Rectangle(570, 437, 150, 20));
        this.add(lblRaggrPerDestinazione, null);
        // The check box at x=542 sits just right of the second grid, which ends at x=540 (20 plus
        // 520), with its caption starting at 570.
        chkRaggrPerDestinazione.setBounds(new Rectangle(542, 435, 25, 25));
        this.add(chkRaggrPerDestinazione, null);
        // Totals column: captions at x=550 and values at x=670, 100 wide, ending at 770 like the
        // rows above; the three rows step 25 pixels from 470 to 520.
        lblImponibile.setBounds(new Rectangle(550, 470, 100, 20));
        this.add(lblImponibile, null);
        lblImposta.setBounds(new Rectangle(550, 495, 100, 20));
        this.add(lblImposta, null);
        lblTotaleComplessivo.setBounds(new Rectangle(550, 520, 130, 20));
        this.add(lblTotaleComplessivo, null);
        snuImponibile.setBounds(new Rectangle(670, 470, 100, 20));
        this.add(snuImponibile, null);
        snuImposta.setBounds(new Rectangle(670, 495, 100, 20));
        this.add(snuImposta, null);
        snuTotaleComplessivo.setBounds(new Rectangle(670, 520, 100, 20));
        this.add(snuTotaleComplessivo, null);
        grdAliquoteIva.SetBounds(new Rectangle(20, 435, 520, 105));
        this.add(grdAliquoteIva.sp, null);
        // Row y=235 packs four caption and field pairs from left to right, the last field ending
        // at 770 (720 plus 50).
        lblDataRegistrazione.setBounds(new Rectangle(20, 235, 120, 20));
        this.add(lblDataRegistrazione, null);
        sdaDataRegistrazione.setBounds(new Rectangle(145, 235, 100, 20));
        sdaDataRegistrazione.setEnabled(false);
        this.add(sdaDataRegistrazione, null);
        lblDataDocumento.setBounds(new Rectangle(250, 235, 100, 20));
        this.add(lblDataDocumento, null);
        sdaDataDocumento.setBounds(new Rectangle(350, 235, 100, 20));
        sdaDataDocumento.setEnabled(false);
        this.add(sdaDataDocumento, null);
        lblNumeroFattura.setBounds(new Rectangle(460, 235, 100, 20));
        this.add(lblNumeroFattura, null);
        snuNumeroFattura.setBounds(new Rectangle(560, 235, 80, 20));
        snuNumeroFattura.setEditable(false);
        this.add(snuNumeroFattura, null);
        lblTipoFattura.setBounds(new Rectangle(650, 235, 70, 20));
        this.add(lblTipoFattura, null);
        stxTipoFattura.setBounds(new Rectangle(720, 235, 50, 20));
        stxTipoFattura.setEditable(false);
        this.add(stxTipoFattura, null);
        // The name combos start at 210, just after the 60-pixel code fields that run from 145 to
        // 205, and stretch 560 pixels to 770.
        cmbFornitore.setBounds(new Rectangle(210, 60, 560, 20));
        this.add(cmbFornitore, null);
        lblCliente.setBounds(new Rectangle(20, 85, 100, 20));
        this.add(lblCliente, null);
        stxCodiceCliente.setBounds(new Rectangle(145, 85, 60, 20));
        stxCodiceCliente.setEditable(false);
        this.add(stxCodiceCliente, null);        
        cmbCliente.setBounds(new Rectangle(210, 85, 560, 20));
        this.add(cmbCliente, null);
        cmbFiliale.setBounds(new Rectangle(145, 110, 625, 20));
        this.add(cmbFiliale, null);
        lblDescrizione.setBounds(new Rectangle(20, 135, 100, 20));
        this.add(lblDescrizione, null);
        stxDescrizione.setBounds(new Rectangle(145, 135, 625, 20));
        stxDescrizione.setEditable(false);
        this.add(stxDescrizione, null);
        lblNote.setBounds(new Rectangle(20, 160, 100, 20));
        this.add(lblNote, null);
        stxNote.setBounds(new Rectangle(145, 160, 625, 20));
        stxNote.setEditable(false);
        this.add(stxNote, null);        
        lblConto.setBounds(new Rectangle(20, 185, 100, 20));
        this.add(lblConto, null);
        lblCausaleContabile.setBounds(new Rectangle(20, 210, 115, 20));
        this.add(lblCausaleContabile, null);
        cmbConto.setBounds(new Rectangle(145, 185, 625, 20));
        this.add(cmbConto, null);
        cmbCausaleContabile.setBounds(new Rectangle(145, 210, 625, 20));
        this.add(cmbCausaleContabile, null);
        
        // Added after every other control, so it takes the last child index.
        this.add(titleBar, null);
    }
    
    /**
     * Forwards activation to the eng member of the logic object and does nothing else.
     */
    @Override
    public void Activate()
    {
    	((boVisualizzazioneDettaglioFatture)boLogic).eng.Activate();
    }
    
}
