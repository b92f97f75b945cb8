/*
 * Lays out an invoice search screen: filter combos, a date range, a code field, a results table,
 * two option checkboxes and a row of action buttons, each at fixed pixel coordinates under a
 * header. The constructor hands the panel to a new boVisualizzazioneFatture logic object, stored
 * in the boLogic field this class inherits. It then builds the layout and reports either the end
 * of setup or the exception that stopped it to that object. Captions come from the logic object by
 * resource index. Activation goes through the logic object's eng field once it is viewed as a
 * boTemplate.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fVisualizzazioneFatture extends GpsPanel {
    private static final long serialVersionUID = 2218490138074063630L;

    GpsHeader titleBar = new GpsHeader();

    /**
     * Status label next to the view button; it gets no resource text, only the blank set in
     * applyResources.
     */
    GpsLabel lblInfoStato = new GpsLabel();
    GpsLabel lblCliente = new GpsLabel();
    GpsLabel lblFornitore = new GpsLabel();
    GpsLabel lblDataEmissioneDal = new GpsLabel();
    GpsLabel lblTipofattura = new GpsLabel();
    GpsLabel lblFiliale = new GpsLabel();

    ComboData cmbTipofattura = new ComboData();
    ComboData cmbFiliale = new ComboData();
    ComboData cmbCliente = new ComboData();
    ComboData cmbFornitore = new ComboData();

    GpsDate sdaDataEmissioneDal = new GpsDate();
    GpsLabel lblDataEmissioneAl = new GpsLabel();
    GpsDate sdaDataEmissioneAl = new GpsDate();

    GpsLabel lblFatcode = new GpsLabel();
    GpsText stxFatcode = new GpsText();

    TableData grdFatture = new TableData();

    OtsButton btnVisualizza = new OtsButton();
    OtsButton btnStampa = new OtsButton();
    OtsButton btnDettaglio = new OtsButton();
    OtsButton btnExcel = new OtsButton();
    OtsButton btnElimina = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    OtsButton btnMovimento = new OtsButton();
    OtsButton btnAnnullamento = new OtsButton();

    public GpsLabel lblSintetica = new GpsLabel();
    public OtsCheckBox chkSintetica = new OtsCheckBox();
    public GpsLabel lblPassegero = new GpsLabel();
    public OtsCheckBox chkPassegero = new OtsCheckBox();

    public fVisualizzazioneFatture(fMain parent) {
        super(parent);
        // boLogic is not declared in this class, so this assigns the field inherited from GpsPanel
        // or an ancestor. Activate later reads that field as a boTemplate.
        boLogic = new boVisualizzazioneFatture(this);
        try {
            jbInit();
            // Runs only when jbInit finishes without throwing; otherwise the catch passes the
            // exception to InitializeComponentsException and this call is skipped.
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }
    }

    @Override
    public void applyResources() {
        this.titleBar.setTitolo(this.boLogic.getResource(0));
        // Starts as a single space rather than an empty string or a resource text.
        this.lblInfoStato.setText(" ");
        this.lblTipofattura.setText(this.boLogic.getResource(28));
        this.lblFiliale.setText(this.boLogic.getResource(34));
        this.lblCliente.setText(this.boLogic.getResource(1));
        this.lblFornitore.setText(this.boLogic.getResource(2));
        this.lblDataEmissioneDal.setText(this.boLogic.getResource(3));
        this.lblDataEmissioneAl.setText(this.boLogic.getResource(4));
        this.lblFatcode.setText(this.boLogic.getResource(40));
        this.btnVisualizza.setText(this.boLogic.getResource(5));
        this.lblPassegero.setText(this.boLogic.getResource(19));
        this.lblSintetica.setText(this.boLogic.getResource(36));
        this.btnStampa.setText(this.boLogic.getResource(7));
        this.btnDettaglio.setText(this.boLogic.getResource(8));
        this.btnExcel.setText(this.boLogic.getResource(6));
        this.btnElimina.setText(this.boLogic.getResource(9));
        this.btnUscita.setText(this.boLogic.getResource(10));
        this.btnMovimento.setText(this.boLogic.getResource(32));
        this.btnAnnullamento.setText(this.boLogic.getResource(41));
        // The table title is a fixed literal, so unlike the other captions it does not come from
        // the resource lookup.
        this.grdFatture.setTitle("Elenco Fatture Emesse");
    }

    private void jbInit() throws Exception {
        // No layout manager is set, so each setBounds below gives the final position and size in
        // panel pixels.
        this.setLayout(null);

        lblTipofattura.setBounds(new Rectangle(20, 75, 120, 20));
        add(lblTipofattura, null);
        cmbTipofattura.setBounds(new Rectangle(135, 75, 300, 20));
        add(cmbTipofattura, null);

        lblFiliale.setBounds(new Rectangle(470, 75, 100, 20));
        add(lblFiliale, null);
        cmbFiliale.setBounds(new Rectangle(520, 75, 250, 20));
        add(cmbFiliale, null);

        lblCliente.setBounds(new Rectangle(20, 100, 120, 20));
        add(lblCliente, null);
        cmbCliente.setBounds(new Rectangle(135, 100, 300, 20));
        add(cmbCliente, null);
        // The supplier label and combo take the same row and x origin as the customer pair above.
        // The supplier combo is 635 wide, ending at x=770, while the customer combo is 300 wide,
        // so the two pairs lie on top of each other.
        lblFornitore.setBounds(new Rectangle(20, 100, 120, 20));
        add(lblFornitore, null);
        cmbFornitore.setBounds(new Rectangle(135, 100, 635, 20));
        add(cmbFornitore, null);

        lblDataEmissioneDal.setBounds(new Rectangle(20, 125, 120, 20));
        add(lblDataEmissioneDal, null);
        sdaDataEmissioneDal.setBounds(new Rectangle(135, 125, 100, 20));
        add(sdaDataEmissioneDal, null);
        lblDataEmissioneAl.setBounds(new Rectangle(250, 125, 60, 20));
        add(lblDataEmissioneAl, null);
        sdaDataEmissioneAl.setBounds(new Rectangle(280, 125, 100, 20));
        add(sdaDataEmissioneAl, null);

        lblFatcode.setBounds(new Rectangle(410, 125, 120, 20));
        add(lblFatcode, null);
        stxFatcode.setBounds(new Rectangle(535, 125, 150, 20));
        add(stxFatcode, null);

        // The view button and status label share the row at y=150, just above the table that
        // starts at y=175.
        btnVisualizza.setBounds(new Rectangle(320, 150, 150, 20));
        add(btnVisualizza, null);
        lblInfoStato.setBounds(new Rectangle(480, 150, 150, 20));
        add(lblInfoStato, null);

        // TableData is placed through its own SetBounds, and its sp field is what is added to the
        // panel. Its 750 width from x=20 ends at x=770, the right edge the widest rows use.
        grdFatture.SetBounds(new Rectangle(20, 175, 750, 320));
        add(grdFatture.sp, null);

        chkPassegero.setBounds(new Rectangle(20, 500, 20, 20));
        add(chkPassegero, null);
        lblPassegero.setBounds(new Rectangle(50, 500, 180, 20));
        add(lblPassegero, null);

        chkSintetica.setBounds(new Rectangle(365, 500, 20, 20));
        add(chkSintetica, null);
        lblSintetica.setBounds(new Rectangle(390, 500, 100, 20));
        add(lblSintetica, null);

        btnAnnullamento.setBounds(new Rectangle(600, 500, 160, 20));
        add(btnAnnullamento, null);

        // Five 140-wide buttons start every 150 px (20, 170, 320, 470, 620), leaving 10 px gaps.
        // The last ends at 760.
        btnStampa.setBounds(new Rectangle(20, 530, 140, 20));
        add(btnStampa, null);
        btnDettaglio.setBounds(new Rectangle(170, 530, 140, 20));
        add(btnDettaglio, null);
        btnExcel.setBounds(new Rectangle(320, 530, 140, 20));
        add(btnExcel, null);
        btnMovimento.setBounds(new Rectangle(470, 530, 140, 20));
        add(btnMovimento, null);
        btnElimina.setBounds(new Rectangle(620, 530, 140, 20));
        add(btnElimina, null);

        btnUscita.setBounds(new Rectangle(320, 560, 140, 20));
        add(btnUscita, null);
        // Added last, the header is last in the AWT z-order and is painted under any overlapping
        // control.
        add(titleBar, null);
    }

    /**
     * Delegates to the eng of the logic object, cast to boTemplate. The cast fails at run time if
     * boLogic is not a boTemplate.
     */
    @Override
    public void Activate() {
        ((boTemplate) boLogic).eng.Activate();
    }
}
