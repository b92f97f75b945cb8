/*
 * Builds a form screen as a Swing panel with fixed pixel positions, and hands its behaviour to a
 * boFatturaPA object created with this panel. The constructor creates that object first, then
 * places every control in jbInit, then reports completion to it. An exception from either step is
 * passed to the same object rather than thrown to the caller. applyResources fills captions by
 * looking up numeric resource indices through that object, and Activate forwards activation to its
 * eng field. The header dates, number, type, description and note are shown read-only, while the
 * code fields below them stay editable.
 */
package forms;

import bo.tClientiBO;
import bo.tFornitoriBO;

import combo.ComboData;
import combo.OtsCacheCombo;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

/**
 * Every control is a field initialised where it is declared, so all of them exist before the
 * constructor body runs and before jbInit positions them; the public buttons and combos can also
 * be reached from outside the package.
 */
public class fFatturaPA extends GpsPanel {
    private static final long serialVersionUID = 8133657474044246946L;
    /**
     * Assigned in the constructor before jbInit runs. Every caption lookup and the Activate call
     * go through it, so it must be set before either can be used.
     */
    boFatturaPA boLogic;
    GpsHeader titleBar = new GpsHeader();
    ComboData cmbIva = new ComboData();
    GpsLabel lblFiliale = new GpsLabel();
    public OtsButton btnSalva = new OtsButton();
    public OtsButton btnStampa = new OtsButton();
    public OtsButton btnStampaPDF = new OtsButton();
    public OtsButton btnUscita = new OtsButton();
    GpsLabel lblDataDocumento = new GpsLabel();
    GpsLabel lblDataRegistrazione = new GpsLabel();
    GpsLabel lblNumeroFattura = new GpsLabel();
    GpsLabel lblfatPropressivoPA = new GpsLabel();
    GpsLabel lblcodiceCommessa = new GpsLabel();
    GpsLabel lblcodiceCUP = new GpsLabel();
    GpsLabel lblcodiceCIG = new GpsLabel();
    GpsLabel lblidriferimento = new GpsLabel();
    GpsLabel lbldatariferimento = new GpsLabel();
    GpsText stxfatPropressivoPA = new GpsText();
    GpsLabel lblPA = new GpsLabel();

    OtsCheckBox chkPa = new OtsCheckBox();
    GpsLabel lblcodiceUnivoco = new GpsLabel();
    GpsText stxcodiceUnivoco = new GpsText();
    GpsLabel lblSplitPayment = new GpsLabel();
    OtsCheckBox chkSplitPayment = new OtsCheckBox();
    GpsText stxcodiceCUP = new GpsText();
    GpsText stxcodiceCIG = new GpsText();
    GpsText stxcodiceCommessa = new GpsText();
    GpsText stxidRiferimento = new GpsText();
    GpsDate sdadatariferimento = new GpsDate();


    GpsDate sdaDataRegistrazione = new GpsDate();
    GpsDate sdaDataDocumento = new GpsDate();
    GpsNumber snuNumeroFattura = new GpsNumber();
    GpsNumber snuStatus = new GpsNumber();
    /**
     * Both cache combos are built with the same string argument, and in jbInit they get the same
     * rectangle.
     */
    public OtsCacheCombo<tClientiBO> cmbCliente = new OtsCacheCombo<tClientiBO>( tClientiBO.class, "boFatturaPA" );
    public OtsCacheCombo<tFornitoriBO> cmbFornitore = new OtsCacheCombo<tFornitoriBO>( tFornitoriBO.class, "boFatturaPA" );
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

    GpsLabel lblRaggrPerDestinazione = new GpsLabel();
    OtsCheckBox chkRaggrPerDestinazione = new OtsCheckBox();
    GpsLabel lblFaturaProForma = new GpsLabel();
    OtsCheckBox chkFaturaProForma = new OtsCheckBox();

    /**
     * The order matters: boLogic must exist before jbInit and applyResources can use it.
     * InitializeComponentsTerminated runs only if jbInit returns normally; if jbInit throws, that
     * call is skipped and the exception goes to InitializeComponentsException.
     */
    public fFatturaPA( fMain parent ){
        super( parent );
        boLogic = new boFatturaPA( this );
        try {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch ( Exception e ) {
            boLogic.InitializeComponentsException( e );
        }
    }

    /**
     * Apply Resources Manager
     */
    public void applyResources(){
        // Each caption comes from a fixed integer index into boLogic's resources. The indices are
        // not in screen order, so to change a caption you must find its index here rather than
        // count fields.
        titleBar.setTitolo( boLogic.getResource( 2 ) );
        lblFiliale.setText( boLogic.getResource( 6 ) );

        btnStampa.setText( boLogic.getResource( 75 ) );
        btnStampaPDF.setText( boLogic.getResource( 77 ) );

        // indexOf returns -1 when FEAUTO is absent, so only a non-negative result selects caption
        // 78 for the save button; any other result falls back to caption 76.
        if ( fMain.frame.Roles.indexOf( "FEAUTO" ) >= 0 ) {
            btnSalva.setText( boLogic.getResource( 78 ) );
        } else {
            btnSalva.setText( boLogic.getResource( 76 ) );
        }

        btnUscita.setText( boLogic.getResource( 39 ) );
        lblDataDocumento.setText( boLogic.getResource( 51 ) );
        lblDataRegistrazione.setText( boLogic.getResource( 68 ) );
        lblNumeroFattura.setText( boLogic.getResource( 52 ) );
        lblcodiceUnivoco.setText( boLogic.getResource( 21 ) );
        lblPA.setText( boLogic.getResource( 34 ) );
        lblSplitPayment.setText( boLogic.getResource( 33 ) ); 
        lblcodiceCommessa .setText( boLogic.getResource( 28 ) );
        lblcodiceCUP .setText( boLogic.getResource( 29 ) );
        lblcodiceCIG .setText( boLogic.getResource( 30 ) );
        lblidriferimento .setText( boLogic.getResource( 31 ) );
        lbldatariferimento .setText( boLogic.getResource( 32 ) );
        lblfatPropressivoPA .setText( boLogic.getResource( 22 ) );
        // The two combo captions are literal text rather than resource entries, so they do not
        // follow the resource table.
        cmbCliente.setLabels( "Cliente", "Ragione Sociale" );
        cmbFornitore.setLabels( "Fornitore", "Ragione Sociale" );
        lblDescrizione.setText( boLogic.getResource( 60 ) );

        lblTipoFattura.setText( boLogic.getResource( 62 ) );

        lblNote.setText( boLogic.getResource( 64 ) );

        lblConto.setText( boLogic.getResource( 66 ) );
        lblCausaleContabile.setText( boLogic.getResource( 67 ) );

        lblRaggrPerDestinazione.setText(boLogic.getResource(74));
        
        lblFaturaProForma.setText(boLogic.getResource(81));        
    }

    private void jbInit() throws Exception{
        // With a null layout nothing is placed automatically. Each component needs its own
        // setBounds, otherwise it keeps Swing's default zero size and never shows.
        this.setLayout( null );
       
        
        lblFiliale.setBounds ( new Rectangle( 20, 110, 100, 20 ) );
        this.add(lblFiliale, null);

        // The four action buttons share y=550 and width 150 and are spaced 200 pixels apart from
        // x=20: 20, 220, 420, 620.
        btnStampa.setBounds(new Rectangle(20, 550, 150, 20));
        this.add(btnStampa, null);
        btnSalva.setBounds(new Rectangle(220, 550, 150, 20));
        this.add(btnSalva, null);
        
        btnStampaPDF.setBounds(new Rectangle(420, 550, 150, 20));
        this.add(btnStampaPDF, null);

        btnUscita.setBounds(new Rectangle(620, 550, 150, 20));
        this.add(btnUscita, null);
        
        chkRaggrPerDestinazione.setBounds(new Rectangle(542, 435, 25, 25));
        this.add( chkRaggrPerDestinazione, null );
        lblRaggrPerDestinazione.setBounds( new Rectangle( 570, 437, 150, 20 ) );
        this.add( lblRaggrPerDestinazione, null );
        chkFaturaProForma .setBounds( new Rectangle( 542, 465, 25, 25 ) );
        this.add( chkFaturaProForma , null );
        lblFaturaProForma.setBounds( new Rectangle( 570, 467, 150, 20 ) );
        this.add( lblFaturaProForma, null );
        
        // The pro-forma checkbox and label are positioned and added but hidden, so their slot at
        // y=465 is reserved. Showing them takes setVisible(true) on both.
        lblFaturaProForma.setVisible(false);
        chkFaturaProForma.setVisible(false);

        lblDataRegistrazione.setBounds(new Rectangle( 20, 235, 120, 20 ) );
        this.add( lblDataRegistrazione, null );
        sdaDataRegistrazione.setBounds(new Rectangle( 145, 235, 100, 20 ) );
        // The two dates are disabled, and the number, type, description and note fields are
        // non-editable. Their values can only be filled in by code, not typed by the user.
        sdaDataRegistrazione.setEnabled(false);
        this.add(sdaDataRegistrazione, null);
        
        lblDataDocumento.setBounds(new Rectangle( 250, 235, 100, 20 ) );
        this.add( lblDataDocumento, null );
        sdaDataDocumento.setBounds(new Rectangle( 350, 235, 100, 20 ) );
        sdaDataDocumento.setEnabled(false);
        this.add(sdaDataDocumento, null);
        lblNumeroFattura.setBounds(new Rectangle( 460, 235, 100, 20 ) );
        this.add( lblNumeroFattura, null );
        
        snuNumeroFattura.setBounds(new Rectangle( 560, 235, 80, 20 ) );
        snuNumeroFattura.setEditable(false);
        this.add(snuNumeroFattura, null);
        
        lblTipoFattura.setBounds(new Rectangle(650, 235, 70, 20));
        this.add(lblTipoFattura, null);
        stxTipoFattura.setBounds(new Rectangle(720, 235, 50, 20));
        stxTipoFattura.setEditable(false);
        this.add(stxTipoFattura, null);

        // These combos take the panel as an argument instead of going through this.add. Both use
        // the same rectangle at y=85, so they overlap whenever both are visible.
        cmbCliente.setBounds( this, new Rectangle( 20, 85, 560, 20 ) );
        cmbFornitore.setBounds( this, new Rectangle( 20, 85, 560, 20 ) );
        // The branch combo starts at x=145, the column where every editor in the left block
        // begins, and ends at x=770 (145 + 625), the right edge shared by the wide fields.
        cmbFiliale.setBounds ( new Rectangle( 145, 110, 625, 20 ) );
        this.add(cmbFiliale, null);

        lblDescrizione.setBounds( new Rectangle( 20, 135, 100, 20 ) );
        this.add( lblDescrizione, null );
        
        stxDescrizione.setBounds(new Rectangle(145, 135, 625, 20));
        stxDescrizione.setEditable(false);
        this.add( stxDescrizione, null );

        lblNote.setBounds( new Rectangle( 20, 160, 100, 20 ) );
        this.add( lblNote, null );
        stxNote.setBounds( new Rectangle( 145, 160, 625, 20 ) );
        stxNote.setEditable(false);
        this.add( stxNote, null );

        lblConto.setBounds( new Rectangle( 20, 185, 100, 20 ) );
        this.add( lblConto, null );
        lblCausaleContabile.setBounds( new Rectangle( 20, 210, 115, 20 ) );
        this.add( lblCausaleContabile, null );
        
        cmbConto.setBounds( new Rectangle( 145, 185, 625, 20 ) );
        this.add( cmbConto, null );        
        cmbCausaleContabile.setBounds( new Rectangle( 145, 210, 625, 20 ) );
        this.add( cmbCausaleContabile, null );

        // From y=260 the rows step down by 25 pixels to y=410. Each label sits at x=20, width 100,
        // and its editor at x=145, also width 100.
        lblcodiceUnivoco.setBounds (new Rectangle( 20, 260, 100, 20 ) );
        this.add ( lblcodiceUnivoco, null );
        stxcodiceUnivoco.setBounds (new Rectangle( 145, 260, 100, 20 ) );
        this.add ( stxcodiceUnivoco, null );
        lblSplitPayment.setBounds (new Rectangle( 250, 260, 100, 20 ) );
        this.add ( lblSplitPayment, null );
        // These checkboxes get a 100-pixel-wide box like the text fields, unlike the 25x25 boxes
        // used for the grouping and pro-forma options.
        chkSplitPayment.setBounds (new Rectangle( 355, 260, 100, 20 ) );
        this.add ( chkSplitPayment, null );        
        lblPA.setBounds (new Rectangle( 460, 260, 100, 20 ) );
        this.add ( lblPA, null );
        chkPa.setBounds (new Rectangle( 565, 260, 100, 20 ) );
        this.add ( chkPa, null );
        lblcodiceCommessa .setBounds (new Rectangle( 20, 285, 100, 20 ) );
        this.add ( lblcodiceCommessa , null );   
        stxcodiceCommessa .setBounds (new Rectangle( 145, 285, 100, 20 ) );
        this.add ( stxcodiceCommessa , null ); 
        lblcodiceCUP.setBounds (new Rectangle( 20, 310, 100, 20 ) );
        this.add ( lblcodiceCUP , null ); 
        stxcodiceCUP.setBounds (new Rectangle( 145, 310, 100, 20 ) );
        this.add ( stxcodiceCUP , null );   
        lblcodiceCIG.setBounds (new Rectangle( 20, 335, 100, 20 ) );
        this.add ( lblcodiceCIG , null );    
        stxcodiceCIG.setBounds (new Rectangle( 145, 335, 100, 20 ) );
        this.add ( stxcodiceCIG , null );
        lblidriferimento.setBounds (new Rectangle( 20, 360, 100, 20 ) );
        this.add ( lblidriferimento , null );
        stxidRiferimento.setBounds (new Rectangle( 145, 360, 100, 20 ) );
        this.add ( stxidRiferimento , null );
        lbldatariferimento.setBounds (new Rectangle( 20, 385, 100, 20 ) );
        this.add ( lbldatariferimento , null );
        sdadatariferimento .setBounds (new Rectangle( 145, 385, 100, 20 ) );
        this.add ( sdadatariferimento , null );
        lblfatPropressivoPA.setBounds (new Rectangle( 20, 410, 100, 20 ) );
        this.add ( lblfatPropressivoPA , null );
        stxfatPropressivoPA.setBounds (new Rectangle( 145, 410, 100, 20 ) );
        this.add ( stxfatPropressivoPA , null );
        
        // The title bar is added last, which puts it lowest in Swing's z-order, so any component
        // overlapping it paints above it.
        this.add( titleBar, null );
    } 
      
    /**
     * Casts boLogic to its declared type and forwards to its eng field; the panel itself does
     * nothing else on activation.
     */
    public void Activate(){
        ( (boFatturaPA)this.boLogic ).eng.Activate();
    }
    
}
