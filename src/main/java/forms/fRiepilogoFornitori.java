/*
 * Builds a fixed-position screen with three editable grids stacked top to bottom, a checkbox with
 * its caption above the third grid, a delete button, three print buttons, a balance field and an
 * exit button. The constructor creates the business object first, then places the components in
 * jbInit and reports back to that object. applyResources fills every caption from that object's
 * resource strings, and Activate forwards to its eng. Placement is absolute, so moving one control
 * means recomputing its rectangle against its neighbours.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import table.TableEditable;

public class fRiepilogoFornitori extends GpsPanel {

    private static final long serialVersionUID = 1511383255190902201L;
    /**
     * Created in the constructor before anything else, because applyResources and Activate both
     * dereference it.
     */
    boRiepilogoFornitori boLogic; //Business Objects

    GpsHeader titleBar = new GpsHeader(); //Titolo
    TableEditable grdVendite = new TableEditable(); //Grid vendita
    TableEditable grdFatture = new TableEditable(); //Grid fatture
    TableEditable grdPagamenti = new TableEditable(); //Grid pagamenti
    OtsCheckBox chkScadenzePagate = new OtsCheckBox(); //Scadenze pagate
    GpsLabel lblScadenzePagate = new GpsLabel();
    GpsLabel lblVendita = new GpsLabel();
    GpsLabel lblFatture = new GpsLabel();
    GpsLabel lblPagamenti = new GpsLabel();
    OtsButton btnUscita = new OtsButton(); //Uscita
    OtsButton btnElimina = new OtsButton(); //Elimina pagamenti
    
    //Stampe
    Icon RTFIcon = new ImageIcon(this.getClass().getResource("/imgs/winword.png"));
    /**
     * The icons load from the classpath while fields are initialized, before the constructor body
     * runs; if an image is missing, getResource returns null and ImageIcon throws, outside the
     * constructor's try block.
     */
    Icon PDFIcon = new ImageIcon(this.getClass().getResource("/imgs/acrobat.png"));
    Icon XLSIcon = new ImageIcon(this.getClass().getResource("/imgs/excel.png"));
    
    OtsButton btnStampaRTF = new OtsButton(RTFIcon);
    OtsButton btnStampaPDF = new OtsButton(PDFIcon);
    OtsButton btnStampaXLS = new OtsButton(XLSIcon);
    
    GpsLabel lblSaldoReale = new GpsLabel(); //Saldo reale
    GpsNumber snuSaldoReale = new GpsNumber(); //Campo saldo reale

    //Costruttore
    public fRiepilogoFornitori(fMain parent) {
        super(parent);
        boLogic = new boRiepilogoFornitori(this);
        // Any exception from jbInit or InitializeComponentsTerminated goes to
        // InitializeComponentsException; if jbInit fails midway, the remaining components are
        // never added and InitializeComponentsTerminated is skipped.
        try {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }
    }

    @Override
    public void applyResources() { //carica le risorse nei componenti
        titleBar.setTitolo(boLogic.getResource(4));
        lblScadenzePagate.setText(boLogic.getResource(5));
        lblVendita.setText(boLogic.getResource(8));
        lblFatture.setText(boLogic.getResource(9));
        lblPagamenti.setText(boLogic.getResource(10));
        
        btnElimina.setText(boLogic.getResource(14));
        btnUscita.setText(boLogic.getResource(11));
        
        //Stampe
        btnStampaRTF.setText(boLogic.getResource(12));
        // All three print buttons take resource 12 as their caption, so only their icons tell them
        // apart.
        btnStampaXLS.setText(boLogic.getResource(12));
        btnStampaPDF.setText(boLogic.getResource(12));
        
        lblSaldoReale.setText(boLogic.getResource(13));
    }

    //imposta proprietà e aggiunge i componenti
    private void jbInit() throws Exception {

        // With no layout manager every component keeps exactly the rectangle given to it, so each
        // one needs setBounds before it is added.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));

        //label vendita
        lblVendita.setBounds(new Rectangle(20, 60,100,20));
        this.add(lblVendita, null);
        //grid vendita
        grdVendite.setBounds(new Rectangle(20, 80, 750, 110),1);
        this.add(grdVendite, null);

        //label fatture
        lblFatture.setBounds(new Rectangle(20, 200, 200,20));
        this.add(lblFatture, null);
        //grid fatture
        grdFatture.setBounds(new Rectangle(20, 220, 750, 110),1);
        this.add(grdFatture, null);

        //label pagamenti
        lblPagamenti.setBounds(new Rectangle(20, 370, 200, 20));
        this.add(lblPagamenti, null);
        //check scadenze pagate
        chkScadenzePagate.setBounds(new Rectangle(215, 370, 20,20));
        this.add(chkScadenzePagate, null);
        //label scadenze pagate
        lblScadenzePagate.setBounds(new Rectangle(235, 370, 200,20));
        this.add(lblScadenzePagate, null);
        //grid di pagamenti
        grdPagamenti.setBounds(new Rectangle(20, 390, 750, 110),1);
        this.add(grdPagamenti, null);
        
        //bottone elimina
        btnElimina.setBounds(new Rectangle(620, 505, 150, 20));
        this.add(btnElimina, null);
        
        // Print buttons are spaced 130 pixels apart: x 20, 150 and 280.
        btnStampaRTF.setBounds(new Rectangle(20, 520, 100, 20));
        this.add(btnStampaRTF, null);
        
        btnStampaXLS.setBounds(new Rectangle(150, 520, 100, 20));
        this.add(btnStampaXLS, null);
        
        btnStampaPDF.setBounds(new Rectangle(280, 520, 100, 20));
        this.add(btnStampaPDF, null);
        
        //label saldo reale
        lblSaldoReale.setBounds(new Rectangle(555, 530, 100, 20));
        // The label at 555 to 655 and the field at 670 to 770 put the balance flush with the
        // grids' right edge.
        this.add(lblSaldoReale, null);
        
        //campo saldo reale
        snuSaldoReale.setBounds(new Rectangle(670, 530, 100, 20));
        this.add(snuSaldoReale, null);
        
        //bottone uscita
        btnUscita.setBounds(new Rectangle(345, 555, 100, 20));
        this.add(btnUscita, null);
        
        //titleBar
        this.add(titleBar, null);
    }

    @Override
    public void Activate() {
        ((boRiepilogoFornitori) boLogic).eng.Activate();
    }

}
