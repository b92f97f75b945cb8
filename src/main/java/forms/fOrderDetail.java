/*
 * Builds a fixed-position panel for supplier details under a file header (supplier code and combo,
 * amount, notes, invoice flags, a grid and a service total), with all behaviour delegated to a
 * boOrderDetail. Construction runs in a set order: the logic object first, then jbInit to place
 * the controls, then the logic's own setup. An exception from those two steps is handed to the
 * logic object rather than thrown. applyResources fills captions from numbered resources, and
 * Activate forwards to the logic's eng member.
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

import java.awt.Rectangle;

import table.TableData;

public class fOrderDetail extends GpsPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Public and built in the constructor from this form, so the form and its logic object hold
     * references to each other.
     */
    public boOrderDetail boLogic;
    GpsHeader titleBar = new GpsHeader();
    /**
     * Initialised as a field, after super(parent) and before the constructor body, which is when
     * fmain.Utente and fmain.Filiale are read.
     */
    OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

    /**
     * Public so the logic object, which receives this form, can read and write each control
     * directly.
     */
    public ComboData cmbTipoServizio = new ComboData();
    public GpsDate sdaDataStorno = new GpsDate();
    public GpsText stxMotivodellostorno = new GpsText();
    public GpsNumber snuStornoTotale = new GpsNumber();
    public GpsNumber snuStornoCommFornitore = new GpsNumber();
    public GpsNumber snuFattura = new GpsNumber();
    public OtsCheckBox chkStornato = new OtsCheckBox();
    public GpsNumber snuIdPratica = new GpsNumber();
    public GpsNumber snuIdServizio = new GpsNumber();
    public OtsCode scoCodiceFornitore = new OtsCode();
    public ComboData cmbFornitore = new ComboData();
    public OtsButton btnNuovoFornitore = new OtsButton();
    public GpsNumber snuImporto = new GpsNumber();
    public GpsText stxNote = new GpsText();
    public OtsButton btnSalva = new OtsButton();
    public OtsButton btnUscita = new OtsButton();
    public OtsButton btnElimina = new OtsButton();
    public OtsCheckBox chkFattura = new OtsCheckBox();
    public OtsCheckBox chkSuImporto = new OtsCheckBox();
    public OtsCheckBox chkEsportatoInCoge = new OtsCheckBox();
    public OtsCheckBox chkFatturato = new OtsCheckBox();
    public GpsNumber snuTotaleServizio = new GpsNumber();
    public TableData grdVarie = new TableData();
    public GpsLabel lblFattura = new GpsLabel();
    public GpsLabel lblSuImporto = new GpsLabel();
    public GpsLabel lblCodiceFornitore = new GpsLabel();
    public GpsLabel lblFornitore = new GpsLabel();
    public GpsLabel lblImporto = new GpsLabel();
    public GpsLabel lblNote = new GpsLabel();
    public GpsLabel lblTotaleServizio = new GpsLabel();
    public GpsLabel lblTitolo = new GpsLabel();

    public OtsButton btnVoucher = new OtsButton();
    public OtsButton btnStorno = new OtsButton();

    //--------------------------------------------------------------------------------------------------------------
    public fOrderDetail(fMain parent)
    {
        super(parent);
        // Made before jbInit so the catch block always has a logic object to hand errors to, even
        // if layout fails.
        boLogic = new boOrderDetail(this);
        try
        {
            jbInit(); // Inizializza i controlli del form
            // Comes after jbInit so the logic sees controls that are already placed; an exception
            // in jbInit skips it.
            boLogic.InitializeComponentsTerminated(); // Inizializza la logica applicativa ( o Business Objet )
        }
        catch (Exception e)
        {
            // Any exception from layout or logic setup ends here, so the constructor never throws
            // and the form is still built.
            boLogic.InitializeComponentsException(e);
        }
    }

    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void applyResources()
    {
        // Captions come from resource numbers; lblTitolo and titleBar share 65 and so show the
        // same text.
        btnNuovoFornitore.setText(boLogic.getResource(3));
        btnSalva.setText(boLogic.getResource(24));
        btnUscita.setText(boLogic.getResource(25));
        btnElimina.setText(boLogic.getResource(26));
        pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(36));
        pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(37));
        pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(38));
        pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(39));
        pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(40));
        pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(60));
        pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(61));
        lblFattura.setText(boLogic.getResource(43));
        lblSuImporto.setText(boLogic.getResource(58));
        lblCodiceFornitore.setText(boLogic.getResource(44));
        lblFornitore.setText(boLogic.getResource(45));
        lblImporto.setText(boLogic.getResource(48));
        lblNote.setText(boLogic.getResource(53));
        lblTotaleServizio.setText(boLogic.getResource(63));
        lblTitolo.setText(boLogic.getResource(65));
        btnVoucher.setText(boLogic.getResource(82));
        btnStorno.setText(boLogic.getResource(68));
        titleBar.setTitolo(boLogic.getResource(65));
    }

    //--------------------------------------------------------------------------------------------------------------
    private void jbInit() throws Exception
    {
        // Every rectangle is an absolute x, y, width, height that stays as given only because
        // setLayout(null) follows.
        snuIdPratica.setBounds(new Rectangle(20, 380, 100, 20));
        add(snuIdPratica, null);
        scoCodiceFornitore.setBounds(new Rectangle(75, 105, 65, 20));
        add(scoCodiceFornitore, null);
        cmbFornitore.setBounds(new Rectangle(265, 105, 400, 20));
        add(cmbFornitore, null);
        btnNuovoFornitore.setBounds(new Rectangle(670, 105, 100, 20));
        add(btnNuovoFornitore, null);
        snuImporto.setBounds(new Rectangle(410, 275, 80, 20));
        add(snuImporto, null);
        lblSuImporto.setBounds(new Rectangle(285, 300, 70, 20));
        add(lblSuImporto, null);
        chkSuImporto.setBounds(new Rectangle(360, 300, 20, 20));
        add(chkSuImporto, null);
        stxNote.setBounds(new Rectangle(120, 350, 570, 20));
        add(stxNote, null);
        btnSalva.setBounds(new Rectangle(345, 380, 100, 20));
        add(btnSalva, null);
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        add(btnUscita, null);
        btnElimina.setBounds(new Rectangle(670, 515, 100, 20));
        add(btnElimina, null);
        chkFattura.setBounds(new Rectangle(750, 350, 25, 25));
        add(chkFattura, null);
        snuTotaleServizio.setBounds(new Rectangle(105, 515, 55, 20));
        add(snuTotaleServizio, null);

        // The grid sets its bounds through its own SetBounds and its sp member is added to the
        // panel; it covers x 20 to 775 and y 405 to 510, just below btnSalva at 380 to 400 and
        // above the bottom row at 515.
        grdVarie.SetBounds(new Rectangle(20, 405, 755, 105));
        add(grdVarie.sp, null);
        lblFattura.setBounds(new Rectangle(700, 350, 60, 20));
        add(lblFattura, null);
        lblCodiceFornitore.setBounds(new Rectangle(20, 105, 95, 20));
        add(lblCodiceFornitore, null);
        lblFornitore.setBounds(new Rectangle(150, 105, 110, 20));
        add(lblFornitore, null);
        lblImporto.setBounds(new Rectangle(345, 275, 45, 20));
        add(lblImporto, null);
        lblNote.setBounds(new Rectangle(20, 350, 35, 20));
        add(lblNote, null);
        lblTotaleServizio.setBounds(new Rectangle(20, 515, 85, 20));
        add(lblTotaleServizio, null);
        lblTitolo.setBounds(new Rectangle(525, 20, 150, 20));
        // Row at y 515: btnStorno x 200 to 300, btnVoucher 345 to 445, btnElimina 670 to 770;
        // btnUscita sits alone at y 550.
        btnStorno.setBounds(new Rectangle(200, 515, 100, 20));
        add(btnStorno, null);
        btnVoucher.setBounds(new Rectangle(345, 515, 100, 20));
        add(btnVoucher, null);

        // A null layout keeps the bounds above; the panel is 800 by 600, so a 100-wide button at x
        // 345 is centred near x 395.
        setLayout(null);
        setBounds(new Rectangle(0, 0, 800, 600));
        // The file header and title bar are added after the form's own controls.
        add(pnlIntestazionePratica, null);
        add(titleBar, null);
    }

    //--------------------------------------------------------------------------------------------------------------
    @Override
    public void Activate()
    {
        boLogic.eng.Activate();
    }


}
