/*
 * Builds an order-search screen as a Swing panel with absolute positioning. The constructor
 * creates a boRicercaOrdini bound to this panel, lays out every control in jbInit, and then tells
 * that logic object whether construction finished or threw. Criterion panels are stacked at the
 * same place beside a vertical slider whose seven labelled stops are filled in by applyResources.
 * Below them sit fixed filters (year, operator, combos, date ranges), a search row, the result
 * grid and a row of action buttons. Activate hands activation to the eng object reached through
 * boLogic.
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
import controls.OtsSlider;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.JSlider;

import table.TableData;

public class fRicercaOrdini extends GpsPanel {
    
    /**
     * Fixes the serialization identity of this panel class so that serialized forms stay
     * compatible while this value is unchanged.
     */
    private static final long serialVersionUID = -4243055184460231513L;
    /**
     * Controls are public fields so that code outside this class can read and drive them directly.
     */
    public GpsHeader titleBar = new GpsHeader();
    public GpsPanel pnlNumeroOrdine = new GpsPanel();
    public GpsPanel pnlCliente = new GpsPanel();
    public GpsPanel pnlFornitore = new GpsPanel();
    public GpsPanel pnlTipoOrdine = new GpsPanel();
    public GpsPanel pnlCommessa = new GpsPanel();
    public GpsPanel pnlDataEC = new GpsPanel();
    public GpsPanel pnlCodiceStatistico = new GpsPanel();
    public GpsPanel pnlDescrizioneOrdine = new GpsPanel();

    public GpsLabel lblNumeroOrdine = new GpsLabel();
    public GpsText stxNumeroOrdine = new GpsText();
    public GpsLabel lblCliente = new GpsLabel();
    public ComboData cmbCliente = new ComboData();
    public GpsLabel lblFornitore = new GpsLabel();
    public ComboData cmbFornitore = new ComboData();
    public GpsLabel lblTipoOrdine = new GpsLabel();
    public ComboData cmbTipoOrdine = new ComboData();
    public GpsLabel lblCommessa = new GpsLabel();
    public ComboData cmbCommessa = new ComboData();
    public GpsLabel lblCodiceStatistico = new GpsLabel();
    public ComboData cmbCodiceStatistico = new ComboData();
    public GpsLabel lblDescrizioneOrdine = new GpsLabel();
    public GpsText stxDescrizioneOrdine = new GpsText();
    public GpsLabel lblPraticheAperte = new GpsLabel();
    public OtsCheckBox chkPraticheAperte = new OtsCheckBox();

    public GpsLabel lblAnno = new GpsLabel();
    public GpsNumber snuAnno = new GpsNumber();
    public GpsLabel lblOperatore = new GpsLabel();
    public ComboData cmbOperatore = new ComboData();
    public GpsLabel lblProvvisorioDefinitivo = new GpsLabel();
    public ComboData cmbProvvisorioDefinitivo = new ComboData();
    public ComboData cmbDocumenti = new ComboData();
    public GpsLabel lblDocumenti = new GpsLabel();
    public GpsLabel lblVenditaDal = new GpsLabel();
    public GpsLabel lblVenditaAl = new GpsLabel();
    public GpsDate sdaVenditaDal = new GpsDate();
    public GpsDate sdaVenditaAl = new GpsDate();
    public GpsLabel lblECDal = new GpsLabel();
    public GpsLabel lblECAl = new GpsLabel();
    public GpsDate sdaECDal = new GpsDate();
    public GpsDate sdaECAl = new GpsDate();
    public ComboData cmbEC = new ComboData();
    public GpsLabel lblEC = new GpsLabel();
    public GpsLabel lblInfoStato = new GpsLabel();

    public TableData grdPratiche = new TableData();
    public OtsButton btnNuovaOrdine = new OtsButton();
    public OtsButton btnNuovoPreventivo = new OtsButton();
    public OtsButton btnCerca = new OtsButton();
    public OtsButton btnElimina = new OtsButton();
    public OtsButton btnUscita = new OtsButton();
    public OtsButton btnExportaExcel = new OtsButton();
    public OtsCheckBox chkCercaFull = new OtsCheckBox();
    public GpsLabel lblCercaFull = new GpsLabel();
    
    /**
     * Raw table mapping slider positions (Integer keys) to the label component shown at that
     * position; it is empty until applyResources fills it and passes it to the slider.
     */
    public Hashtable labelTable = new Hashtable();
    /**
     * Vertical slider over 0 to 60 starting at 0; together with the tick spacing of 10 and
     * snap-to-ticks, it can only rest on 0, 10, 20, 30, 40, 50 and 60, which are exactly the keys
     * put into labelTable.
     */
    public OtsSlider slider = new OtsSlider(JSlider.VERTICAL, 0, 60, 0);

    public fRicercaOrdini(fMain parent) {
        super(parent);

        // boLogic is assigned before jbInit because both follow-up calls below go through it. If
        // jbInit throws, the trace is printed, InitializeComponentsTerminated is skipped and the
        // exception is passed to InitializeComponentsException instead.
        boLogic = new boRicercaOrdini(this);
        try {
            jbInit();

            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            e.printStackTrace();

            boLogic.InitializeComponentsException(e);
        }
    }

    /**
     * Title and criterion labels get fixed Italian text, while the remaining captions come from
     * boLogic.getResource by numeric id; lblVenditaAl and lblECAl both use id 16, so they always
     * show the same caption.
     */
    @Override
    public void applyResources() {
        titleBar.setTitolo("Ricerca Ordini");
        lblNumeroOrdine.setText("Numero Ordine");
        lblCliente.setText("Cliente");
        lblFornitore.setText("Fornitore");
        lblTipoOrdine.setText("Tipo Ordine");
        lblCommessa.setText("Commessa");
        lblCodiceStatistico.setText("CodiceStatistico");
        lblDescrizioneOrdine.setText("DescrizioneOrdine");

        lblInfoStato.setText(" ");

        lblPraticheAperte.setText(boLogic.getResource(58));
        btnNuovaOrdine.setText(boLogic.getResource(54));
        btnNuovoPreventivo.setText(boLogic.getResource(55));
        btnCerca.setText(boLogic.getResource(39));
        btnElimina.setText(boLogic.getResource(19));
        btnUscita.setText(boLogic.getResource(10));
        btnExportaExcel.setText(boLogic.getResource(56));
        lblAnno.setText(boLogic.getResource(11));
        lblOperatore.setText(boLogic.getResource(7));
        lblProvvisorioDefinitivo.setText(boLogic.getResource(13));
        lblDocumenti.setText(boLogic.getResource(38));
        lblEC.setText(boLogic.getResource(14));
        lblVenditaDal.setText(boLogic.getResource(15));
        lblVenditaAl.setText(boLogic.getResource(16));
        lblECDal.setText(boLogic.getResource(18));
        lblECAl.setText(boLogic.getResource(16));
        lblCercaFull.setText(boLogic.getResource(59));
        grdPratiche.setTitle("Lista da Ricerca Ordini");
        // one slider label per search criterion panel
        labelTable.put(new Integer( 0 ), new GpsLabel( "Numero Ordine" ) );
        // The middle slider labels use the string-key overload of getResource, whereas positions 0
        // and 60 use literal text.
        labelTable.put(new Integer( 10 ), new GpsLabel( boLogic.getResource("Cliente") ) );
        labelTable.put(new Integer( 20 ), new GpsLabel( boLogic.getResource("Fornitore") ) );
        labelTable.put(new Integer( 30 ), new GpsLabel( boLogic.getResource("TipoOrdine") ) );
        labelTable.put(new Integer( 40 ), new GpsLabel( boLogic.getResource("Commessa") ) );
        labelTable.put(new Integer( 50 ), new GpsLabel( boLogic.getResource("CodiceStatistico") ) );
        labelTable.put(new Integer( 60 ), new GpsLabel( "Descrizione Ordine") );
        // Installing a custom label table makes the slider paint these components instead of
        // generated numbers, once setPaintLabels is on.
        slider.setLabelTable(labelTable);
        // Spacing 10 matches the 0, 10, …, 60 keys, so every major tick carries one label and
        // snapping lands on a labelled value.
        slider.setMajorTickSpacing(10);
        slider.setSnapToTicks(true);
        slider.setPaintLabels(true);

    }

    /**
     * Every component is placed with explicit pixel bounds. Changing one control's size or
     * position means shifting its neighbours by hand, because nothing is laid out automatically.
     */
    private void jbInit() throws Exception {

        // A null layout means setBounds alone decides where each child appears; a component added
        // without bounds has zero size.
        this.setLayout(null);

        // the criterion panels share the same bounds; only the number panel starts visible

        pnlNumeroOrdine.setLayout(null);
        // Each criterion panel gets these same bounds, (190, 60, 400, 50), so they overlap
        // completely and visibility alone decides which one is seen. This panel is the only one
        // not hidden below.
        pnlNumeroOrdine.setBounds(new Rectangle(190, 60, 400, 50));
        lblNumeroOrdine.setForeground(Color.RED);
        // Inside each criterion panel the label is 192 wide but the input starts at x 128, so the
        // label's bounds extend under the input field.
        lblNumeroOrdine.setBounds(new Rectangle(0, 000, 192, 25));
        pnlNumeroOrdine.add(lblNumeroOrdine, null);
        // The order-number text field is 128 wide, half the 256 used by the combo and description
        // inputs in the other panels.
        stxNumeroOrdine.setBounds(new Rectangle(128, 000, 128, 25));
        pnlNumeroOrdine.add(stxNumeroOrdine, null);
        this.add(pnlNumeroOrdine);

        pnlCliente.setLayout(null);
        pnlCliente.setBounds(new Rectangle(190, 60, 400, 50));
        lblCliente.setBounds(new Rectangle(000, 000, 192, 25));
        lblCliente.setForeground(Color.RED);
        pnlCliente.add(lblCliente, null);
        cmbCliente.setBounds(new Rectangle(128, 000, 256, 25));
        pnlCliente.add(cmbCliente, null);
        // Hidden at start, like every other criterion panel after the number panel.
        pnlCliente.setVisible(false);
        this.add(pnlCliente);

        pnlFornitore.setLayout(null);
        pnlFornitore.setBounds(new Rectangle(190, 60, 400, 50));
        lblFornitore.setBounds(new Rectangle(000, 000, 192, 25));
        lblFornitore.setForeground(Color.RED);
        pnlFornitore.add(lblFornitore, null);
        cmbFornitore.setBounds(new Rectangle(128, 000, 256, 25));
        pnlFornitore.add(cmbFornitore, null);
        pnlFornitore.setVisible(false);
        this.add(pnlFornitore);

        pnlTipoOrdine.setLayout(null);
        pnlTipoOrdine.setBounds(new Rectangle(190, 60, 400, 50));
        lblTipoOrdine.setBounds(new Rectangle(000, 000, 192, 25));
        lblTipoOrdine.setForeground(Color.RED);
        pnlTipoOrdine.add(lblTipoOrdine, null);
        cmbTipoOrdine.setBounds(new Rectangle(128, 000, 256, 25));
        pnlTipoOrdine.add(cmbTipoOrdine, null);
        pnlTipoOrdine.setVisible(false);
        this.add(pnlTipoOrdine);

        pnlCommessa.setLayout(null);
        pnlCommessa.setBounds(new Rectangle(190, 60, 400, 50));
        lblCommessa.setBounds(new Rectangle(000, 000, 192, 25));
        lblCommessa.setForeground(Color.RED);
        pnlCommessa.add(lblCommessa, null);
        cmbCommessa.setBounds(new Rectangle(128, 000, 256, 25));
        pnlCommessa.add(cmbCommessa, null);
        pnlCommessa.setVisible(false);
        this.add(pnlCommessa);

        pnlCodiceStatistico.setLayout(null);
        pnlCodiceStatistico.setBounds(new Rectangle(190, 60, 400, 50));
        lblCodiceStatistico.setBounds(new Rectangle(000, 000, 192, 25));
        lblCodiceStatistico.setForeground(Color.RED);
        pnlCodiceStatistico.add(lblCodiceStatistico, null);
        cmbCodiceStatistico.setBounds(new Rectangle(128, 000, 256, 25));
        pnlCodiceStatistico.add(cmbCodiceStatistico, null);
        pnlCodiceStatistico.setVisible(false);
        this.add(pnlCodiceStatistico);

        pnlDescrizioneOrdine.setLayout(null);
        pnlDescrizioneOrdine.setBounds(new Rectangle(190, 60, 400, 50));
        lblDescrizioneOrdine.setBounds(new Rectangle(000, 000, 192, 25));
        lblDescrizioneOrdine.setForeground(Color.RED);
        pnlDescrizioneOrdine.add(lblDescrizioneOrdine, null);
        stxDescrizioneOrdine.setBounds(new Rectangle(128, 000, 256, 25));
        pnlDescrizioneOrdine.add(stxDescrizioneOrdine, null);
        pnlDescrizioneOrdine.setVisible(false);
        this.add(pnlDescrizioneOrdine);

        // Fixed filters start below the criterion band. The rows sit at y 134 and 172, then date
        // captions at 204 with their date fields at 230, and the search row at 281.
        lblAnno.setBounds(new Rectangle(198, 134, 64, 25));
        this.add(lblAnno, null);
        snuAnno.setBounds(new Rectangle(268, 134, 64, 25));
        this.add(snuAnno, null);
        lblOperatore.setBounds(new Rectangle(710, 134, 89, 25));
        this.add(lblOperatore, null);
        cmbOperatore.setBounds(new Rectangle(793, 134, 204, 25));
        this.add(cmbOperatore, null);
        lblProvvisorioDefinitivo.setBounds(new Rectangle(198, 172, 64, 25));
        this.add(lblProvvisorioDefinitivo, null);
        cmbProvvisorioDefinitivo.setBounds(new Rectangle(268, 172, 128, 25));
        this.add(cmbProvvisorioDefinitivo, null);
        lblDocumenti.setBounds(new Rectangle(422, 172, 128, 25));
        this.add(lblDocumenti, null);
        cmbDocumenti.setBounds(new Rectangle(512, 172, 179, 25));
        this.add(cmbDocumenti, null);
        lblEC.setBounds(new Rectangle(710, 172, 64, 25));
        this.add(lblEC, null);
        cmbEC.setBounds(new Rectangle(793, 172, 204, 25));
        this.add(cmbEC, null);
        // Each date range pairs a from caption and a to caption over two 115-wide date fields at x
        // 198/320 for sales and 748/870 for the EC range.
        lblVenditaDal.setBounds(new Rectangle(198, 204, 102, 25));
        this.add(lblVenditaDal, null);
        lblVenditaAl.setBounds(new Rectangle(320, 204, 25, 25));
        this.add(lblVenditaAl, null);
        lblECDal.setBounds(new Rectangle(748, 204, 192, 25));
        this.add(lblECDal, null);
        lblECAl.setBounds(new Rectangle(870, 204, 153, 25));
        this.add(lblECAl, null);
        sdaVenditaDal.setBounds(new Rectangle(198, 230, 115, 25));
        this.add(sdaVenditaDal, null);
        sdaVenditaAl.setBounds(new Rectangle(320, 230, 115, 25));
        this.add(sdaVenditaAl, null);
        sdaECDal.setBounds(new Rectangle(748, 230, 115, 25));
        this.add(sdaECDal, null);
        sdaECAl.setBounds(new Rectangle(870, 230, 115, 25));
        this.add(sdaECAl, null);
        lblPraticheAperte.setBounds(new Rectangle(832, 281, 192, 25));
        this.add(lblPraticheAperte, null);
        chkPraticheAperte.setBounds(new Rectangle(960, 281, 32, 32));
        this.add(chkPraticheAperte, null);
        lblCercaFull.setBounds(new Rectangle(294, 281, 89, 25));
        this.add(lblCercaFull, null);
        // The full-search check box sits just left of the search button, and the status label to
        // its right receives the single-space text set in applyResources.
        chkCercaFull.setBounds(new Rectangle(384, 281, 32, 32));
        this.add(chkCercaFull, null);
        btnCerca.setBounds(new Rectangle(441, 281, 140, 25));
        this.add(btnCerca, null);
        lblInfoStato.setBounds(new Rectangle(601, 281, 364, 25));
        this.add(lblInfoStato, null);
        // TableData is positioned with its own SetBounds, and its sp field, not the TableData
        // itself, is the component added to the panel; adding anything else would leave the grid
        // invisible.
        grdPratiche.SetBounds(new Rectangle(6, 320, 998, 371));
        this.add(grdPratiche.sp, null);
        // Bottom buttons share y 704 and width 166. Left to right they run new quote (12), new
        // order (192), exit (428), Excel export (652) and delete (832), which is not their
        // declaration order.
        btnNuovoPreventivo.setBounds(new Rectangle(12, 704, 166, 25));
        this.add(btnNuovoPreventivo, null);
        btnNuovaOrdine.setBounds(new Rectangle(192, 704, 166, 25));
        this.add(btnNuovaOrdine, null);
        btnElimina.setBounds(new Rectangle(832, 704, 166, 25));
        this.add(btnElimina, null);
        btnUscita.setBounds(new Rectangle(428, 704, 166, 25));
        this.add(btnUscita, null);
        btnExportaExcel.setBounds(new Rectangle(652, 704, 166, 25));
        this.add(btnExportaExcel, null);
        // The slider fills the left column from x 6 to 198 and y 64 to 320, reaching just past the
        // criterion panels that start at x 190, and it ends where the result grid begins.
        slider.setBounds(new Rectangle(6, 64, 192, 256));
        slider.setPaintTicks(true);
        slider.setSnapToTicks(true);
        slider.setAutoscrolls(true);
        this.add(slider, null);
        // The title bar is added last and receives no bounds here, so its size and position must
        // come from GpsHeader itself.
        this.add(titleBar, null);

    }

    /**
     * The cast requires boLogic to be a boTemplate at runtime; otherwise it throws
     * ClassCastException before eng is reached.
     */
    @Override
    public void Activate() {
        (((boTemplate) boLogic).eng).Activate();
    }
}
