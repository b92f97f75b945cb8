/*
 * Builds a screen with a party selector, document header fields, an editable grid, a rate table,
 * totals and a second table, as a Swing panel with fixed pixel positions. Behaviour belongs to a
 * boFatturaSmart object, created first in the constructor. jbInit then places the controls, and
 * completion or any exception is reported back to that object. It mixes plain Swing JButton and
 * JLabel controls with the project's own number, date, text and combo controls. Captions come from
 * resource indices, and Activate forwards to the logic object's eng field.
 */
package forms;

import bo.tClientiBO;

import combo.ComboData;
import combo.OtsCacheCombo;

import controls.GpsDate;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsCheckBox;
import controls.OtsTextArea;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;
import table.TableEditable;

/**
 * All controls are fields initialised at declaration, so they exist before jbInit places them.
 */
public class fFatturaSmart extends GpsPanel{
    private static final long serialVersionUID=4238220912376437424L;
    boFatturaSmart boLogic;

    ComboData cmbIva = new ComboData();
    ComboData cmbRegistriIva = new ComboData();
    ComboData cmbAzienda = new ComboData();
    ComboData cmbFiliale = new ComboData();
    ComboData cmbFatture = new ComboData();
    ComboData comboColumn = new ComboData();

    GpsNumber snuccnID = new GpsNumber();
    GpsHeader titleBar = new GpsHeader();
    /**
     * The editable grid spans the full width at y=240, above the rate table and the second table.
     */
    TableEditable grdFatturaQuote = new TableEditable();

    /**
     * These are plain Swing buttons and labels, so their captions are set with setText in
     * applyResources.
     */
    JButton btnUscita = new JButton();
    JButton btnStampa = new JButton();
    JButton btnRegistra = new JButton();

    JLabel lblImponibile = new JLabel();
    JLabel lblImposta = new JLabel();
    JLabel lblTotaleComplessivo = new JLabel();

    GpsNumber snuImponibile = new GpsNumber();
    GpsNumber snuImposta = new GpsNumber();
    GpsNumber snuTotaleComplessivo = new GpsNumber();

    TableData grdAliquoteIva = new TableData();

    JButton  btnNuovoCliente = new JButton();
    JLabel   lblFatturePA = new JLabel();
    JLabel   lblNumeroDocumento = new JLabel();
    JLabel   lblDataDocumento = new JLabel();
    JLabel   lblNote = new JLabel();
    JLabel   lblDescrizionePratica = new JLabel();
    OtsCheckBox chkFatturePA = new OtsCheckBox();
    GpsNumber snuNumeroDocumento = new GpsNumber();
    GpsText stxBarrato = new GpsText();
    GpsDate sdaDataDocumento = new GpsDate();
    OtsTextArea stxNote = new OtsTextArea();
    OtsTextArea stxDescrizioneFattura = new OtsTextArea();

    TableData grdFatture = new TableData();
    JLabel lblTotaleDafatturare = new JLabel();
    JLabel lblTotaleFatturato = new JLabel();
    JLabel lblSaldoDaFatturato = new JLabel();
    GpsNumber snuTotaleDafatturare = new GpsNumber();
    GpsNumber snuTotaleFatturato = new GpsNumber();
    GpsNumber snuSaldoDaFatturare = new GpsNumber();

    JLabel lblCliente = new JLabel();
    GpsText stxCodiceCliente = new GpsText();
    /**
     * Both cache combos are typed to tClientiBO and built with the same string argument, and they
     * share one rectangle in jbInit.
     */
    public OtsCacheCombo<tClientiBO> snuCliente = new OtsCacheCombo<tClientiBO>(tClientiBO.class,"boFatturaSmart");
    
    JLabel lblFornitore = new JLabel();
    GpsText stxCodiceFornitore = new GpsText();
    public OtsCacheCombo<tClientiBO> snuFornitore = new OtsCacheCombo<tClientiBO>(tClientiBO.class,"boFatturaSmart");

    /**
     * The logic object is created before jbInit. InitializeComponentsTerminated runs only if
     * jbInit returns normally; otherwise the exception goes to InitializeComponentsException.
     */
    public fFatturaSmart(fMain parent){
        super(parent);
        this.boLogic = new boFatturaSmart(this);
        try{
            jbInit();
            boLogic.InitializeComponentsTerminated();
        }catch(Exception e){ boLogic.InitializeComponentsException(e); }
    }

    public void applyResources(){
        // The title uses resource index 0, while the other captions use indices 3 and 39 to 70.
        titleBar.setTitolo(boLogic.getResource(0));

        lblCliente.setText( boLogic.getResource( 3 ) );
        btnUscita.setText(boLogic.getResource(39));

        btnStampa.setText(boLogic.getResource(40));
        btnRegistra.setText(boLogic.getResource(41));

        lblImponibile.setText(boLogic.getResource(42));
        lblImposta.setText(boLogic.getResource(43));
        lblTotaleComplessivo.setText(boLogic.getResource(44));
        btnNuovoCliente.setText( boLogic.getResource( 55 ) );
        lblFatturePA.setText( boLogic.getResource( 60 ) );
        lblNumeroDocumento.setText( boLogic.getResource( 56 ) );
        lblDataDocumento.setText( boLogic.getResource( 57 ) );
        lblNote.setText( boLogic.getResource( 58 ) );
        lblDescrizionePratica.setText( boLogic.getResource( 59 ) );

        lblTotaleDafatturare.setText( boLogic.getResource( 67 ) );
        lblTotaleFatturato.setText( boLogic.getResource( 68 ) );
        lblSaldoDaFatturato.setText( boLogic.getResource( 69 ) );


        lblFornitore.setText(boLogic.getResource(70));
        // The combo captions are literal strings, not resource entries.
        this.snuCliente.setLabels( "Cliente", "Ragione Sociale" );
        this.snuFornitore.setLabels( "Fornitore", "Ragione Sociale" );
    }

    private void jbInit() throws Exception{
        // With a null layout, each control below keeps only the bounds set here; any control left
        // without bounds stays zero-sized.
        setLayout(null);
        lblCliente.setBounds( new Rectangle( 10, 50, 100, 20 ) );
        this.add(lblCliente, null);
        stxCodiceCliente.setBounds( new Rectangle(  90, 50, 60, 20 ) );
        this.add( stxCodiceCliente, null );
        // The combo is placed through its own setBounds with the panel as argument. Its rectangle
        // covers x 20 to 565 on y=50, which includes the positions given to the client label and
        // code field just above.
        snuCliente.setBounds( this, new Rectangle( 20, 50, 545, 20 ) );
        
        // The supplier label, code field and combo reuse exactly the client rectangles, so the two
        // sets overlap when both are visible.
        lblFornitore.setBounds( new Rectangle( 10, 50, 100, 20 ) );
        add(lblFornitore, null);
        stxCodiceFornitore.setBounds( new Rectangle(  90, 50, 60, 20 ) );
        add( stxCodiceFornitore, null );
        snuFornitore.setBounds( this, new Rectangle( 20, 50, 545, 20 ) );

        btnNuovoCliente.setBounds( new Rectangle( 570, 50, 100, 20 ) );
        this.add( btnNuovoCliente, null );
        chkFatturePA.setBounds( new Rectangle( 10, 95, 20, 20 ) );
        this.add( chkFatturePA, null );
        lblFatturePA.setBounds( new Rectangle( 35, 95, 80, 20 ) );
        this.add( lblFatturePA, null );
        lblNumeroDocumento.setBounds( new Rectangle( 130, 95, 70, 20 ) );
        this.add( lblNumeroDocumento, null );
        snuNumeroDocumento.setBounds( new Rectangle( 195, 95, 70, 20 ) );
        this.add( snuNumeroDocumento, null );
        stxBarrato.setBounds( new Rectangle( 270, 95, 30, 20 ) );
        this.add( stxBarrato, null );
        lblDataDocumento.setBounds( new Rectangle( 310, 95, 70, 20 ) );
        this.add( lblDataDocumento, null );
        sdaDataDocumento.setBounds( new Rectangle( 380, 95, 100, 20 ) );
        this.add( sdaDataDocumento, null );
        lblNote.setBounds( new Rectangle( 10, 120, 60, 20 ) );
        this.add( lblNote, null );
        stxNote.setBounds( new Rectangle( 60, 120, 615, 40 ) );
        this.add( stxNote, null );
        lblDescrizionePratica.setBounds( new Rectangle( 10, 155, 200, 20 ) );
        this.add( lblDescrizionePratica, null );
        stxDescrizioneFattura.setBounds( new Rectangle( 10, 175, 665, 60 ) );
        this.add( stxDescrizioneFattura, null );
        
        // The grid's setBounds takes a second integer argument, unlike the other controls.
        grdFatturaQuote.setBounds( new Rectangle( 10, 240, 770, 85 ), 1 );
        this.add( grdFatturaQuote, null );
        // TableData is sized through SetBounds, but what goes onto the panel is its sp component,
        // so only sp, not the TableData itself, is a child of this panel.
        grdAliquoteIva.SetBounds( new Rectangle( 10, 330, 540, 75 ) );
        this.add( grdAliquoteIva.sp, null );

        // The totals column pairs a label at x=560 with a value at x=680, stepping 25 pixels from
        // y=330 to y=380.
        lblImponibile.setBounds(new Rectangle(560, 330, 100, 20));
        this.add(lblImponibile, null);
        snuImponibile.setBounds(new Rectangle(680, 330, 100, 20));
        this.add(snuImponibile, null);
        lblImposta.setBounds(new Rectangle(560, 355, 100, 20));
        this.add(lblImposta, null);
        snuImposta.setBounds(new Rectangle(680, 355, 100, 20));
        this.add(snuImposta, null);
        lblTotaleComplessivo.setBounds(new Rectangle(560, 380, 130, 20));
        this.add(lblTotaleComplessivo, null);
        snuTotaleComplessivo.setBounds(new Rectangle(680, 380, 100, 20));
        this.add(snuTotaleComplessivo, null);

        grdFatture.SetBounds( new Rectangle( 10, 410, 770, 85 ) );
        this.add( grdFatture.sp, null );

        // The right column stacks three label and value pairs. Each value is 20 pixels below its
        // label, and the pairs are 45 pixels apart: labels at 50, 95, 140 and values at 70, 115,
        // 160.
        lblTotaleDafatturare.setBounds( new Rectangle( 680, 50, 105, 20 ) );
        add( lblTotaleDafatturare, null );
        lblTotaleFatturato.setBounds( new Rectangle( 680, 95, 100, 20 ) );
        add( lblTotaleFatturato, null );
        lblSaldoDaFatturato.setBounds( new Rectangle( 680, 140, 150, 20 ) );
        add( lblSaldoDaFatturato, null );
        snuTotaleDafatturare.setBounds( new Rectangle( 680, 70, 100, 20 ) );
        add( snuTotaleDafatturare, null );
        snuTotaleFatturato.setBounds( new Rectangle( 680, 115, 100, 20 ) );
        add( snuTotaleFatturato, null );
        snuSaldoDaFatturare.setBounds( new Rectangle( 680, 160, 100, 20 ) );
        add( snuSaldoDaFatturare, null );

        // The exit button is centred at y=550 (325 + 150/2 = 400, half of 800). The print and
        // register buttons sit at y=500, aligned with the left and right table edges (630 + 150 =
        // 780).
        btnUscita.setBounds(new Rectangle(325, 550, 150, 20));
        this.add(btnUscita, null);

        btnStampa.setBounds(new Rectangle(10, 500, 150, 20));
        this.add(btnStampa, null);

        btnRegistra.setBounds(new Rectangle(630, 500, 150, 20));
        this.add(btnRegistra, null);

        this.add(titleBar, null);
    }

    /**
     * Forwards activation to the eng field of the logic object.
     */
    public void Activate(){
        ((boFatturaSmart)this.boLogic).eng.Activate();
    }

}
