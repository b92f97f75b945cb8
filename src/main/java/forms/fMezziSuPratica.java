/*
 * Builds a form for editing the vehicles on a file: a header panel, a vehicle-type combo with a
 * button for a new type, count and seat fields, cancel/save/new buttons, a data grid and
 * delete/exit buttons in a fixed 650x600 panel. The constructor creates boMezziSuPratica with this
 * panel, lays out the controls and reports the outcome to it. Most controls are public, and
 * applyResources sets both the header captions and this form's captions by numeric key.
 */
package forms;

import combo.ComboData;

import controls.GpsNumber;
import controls.GpsPanel;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;

public class fMezziSuPratica extends GpsPanel {
    
    public boMezziSuPratica boLogic;
    
    /**
     * These two number fields are never added to the panel, so they do not appear on screen.
     */
    public GpsNumber snuIdPratica = new GpsNumber();
    public GpsNumber snuCpmID = new GpsNumber();
    
    GpsHeader titleBar = new  GpsHeader();
    /**
     * Built during field initialization, after the superclass constructor and before boLogic
     * exists, so it takes whatever fmain.Utente and fmain.Filiale hold when this form is created.
     */
    OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

    public JLabel lblTipoMezzo = new JLabel();
    public ComboData cmbTipoMezzo = new ComboData();
    public JButton btnNuovoTipoMezzo = new JButton();

    public JLabel lblNMezzi = new JLabel();
    public GpsNumber snuNMezzi = new GpsNumber();

    public JLabel lblPosti = new JLabel();
    public GpsNumber snuPosti = new GpsNumber();

    public JButton btnAnnulla = new JButton();
    public JButton btnSalva = new JButton();
    public JButton btnNuovo = new JButton();

    public TableData grdMezzi = new TableData();

    public JButton btnUscita = new JButton();
    public JButton btnElimina = new JButton();
    
    public fMezziSuPratica(fMain mainForm) {
    	
        // Field initializers, including the header panel above, run right after this call and
        // before boLogic is created.
        super(mainForm);
        boLogic = new boMezziSuPratica(this);
            try {
                
                jbInit();

                boLogic.InitializeComponentsTerminated();
            } 
            catch (Exception ex) {
                // Handles exceptions from jbInit and from InitializeComponentsTerminated alike.
                boLogic.InitializeComponentsException(ex);
            }
    }

    public void applyResources() {
        
        // Header labels use keys 48 to 52, 79 and 80; key 7 is used both for btnNuovoTipoMezzo and
        // btnNuovo, so they show the same caption.
        pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(48));
        pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(49));
        pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(50));
        pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(51));
        pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(52));
        pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(79));
        pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(80));
        
        titleBar.setTitolo(boLogic.getResource(85));
        lblTipoMezzo.setText(boLogic.getResource(2));
        btnNuovoTipoMezzo.setText(boLogic.getResource(7));
        lblNMezzi.setText(boLogic.getResource(14));
        lblPosti.setText(boLogic.getResource(3));
        
        btnAnnulla.setText(boLogic.getResource(6));
        btnSalva.setText(boLogic.getResource(8));
        btnNuovo.setText(boLogic.getResource(7));
        
        btnUscita.setText(boLogic.getResource(9));
        btnElimina.setText(boLogic.getResource(10));
        
    }
    
    private void jbInit() throws Exception {
    	this.setLayout(null);
    	// The panel's own size is set first; with the null layout each child keeps the bounds
    	// given below.
    	this.setBounds(new Rectangle(0, 0, 650, 600));
    	
        this.lblTipoMezzo.setBounds(new Rectangle(10, 150, 100, 20));
        this.add(lblTipoMezzo, null);
        this.cmbTipoMezzo.setBounds(new Rectangle(110, 150, 425, 20));
        this.add(cmbTipoMezzo, null);
        this.btnNuovoTipoMezzo.setBounds(new Rectangle(540, 150, 100, 20));
        this.add(btnNuovoTipoMezzo, null);
        
        // Second input row at y=175: count field at x=110 and seats label and field from x=350,
        // with the seats field ending at 535 to line up with the type combo.
        this.lblNMezzi.setBounds(new Rectangle(10, 175, 100, 20));
        this.add(lblNMezzi, null);
        this.snuNMezzi.setBounds(new Rectangle(110, 175, 80, 20));
        this.add(snuNMezzi, null);
        
        this.lblPosti.setBounds(new Rectangle(350, 175, 100, 20));
        this.add(lblPosti, null);
        this.snuPosti.setBounds(new Rectangle(455, 175, 80, 20));
        this.add(snuPosti, null);
        
        this.btnAnnulla.setBounds(new Rectangle(10, 225, 100, 20));
        this.add(btnAnnulla, null);
        // At x=275 the 100 px save button is centred in 650, since (650-100)/2 = 275; btnNuovo
        // ends at 640, matching the grid's right edge.
        this.btnSalva.setBounds(new Rectangle(275, 225, 100, 20));
        this.add(btnSalva, null);
        this.btnNuovo.setBounds(new Rectangle(540, 225, 100, 20));
        this.add(btnNuovo, null);
        
        // The bounds are set through TableData's own SetBounds, but the component added is
        // grdMezzi.sp rather than grdMezzi itself.
        this.grdMezzi.SetBounds(new Rectangle(10, 250, 630, 200));
        this.add(grdMezzi.sp, null);
        
        this.btnElimina.setBounds(new Rectangle(544, 455, 100, 20));
        this.add(btnElimina, null);
        this.btnUscita.setBounds(new Rectangle(275, 480, 100, 20));
        this.add(btnUscita, null);
        
        // Header and title bar are added last and get no bounds here, so they sit lowest in the
        // z-order beneath any overlapping control.
        this.add(pnlIntestazionePratica, null);
        this.add(titleBar, null);
        
    }
    
    public void Activate() {
        // Uses boLogic directly; it is set in the only constructor, before jbInit.
        boLogic.eng.Activate();
    }
}
