/*
 * Builds a fixed 800 by 600 panel of labels, numeric fields, check boxes, radio buttons, a table
 * and buttons, each placed by absolute pixel coordinates. The panel holds no logic of its own. The
 * constructor hands itself to a boCondizioniPagamento, lays out the controls, and then tells that
 * object either that layout finished or which exception stopped it. Captions come from the same
 * object by numeric index in applyResources, and Activate forwards to its eng field. The controls
 * have no access modifier, so code in the forms package can read and set them directly.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;
import controls.OtsRadioButton;

import java.awt.Rectangle;

import table.TableData;

/**
 * <p>Titolo: fCondizioniPagamento.java</p>
 */
public class fCondizioniPagamento extends GpsPanel {
    private static final long serialVersionUID = -3725240960866281099L;
    /**
     * Created in the constructor with this panel as its argument, before jbInit runs. It supplies
     * every caption used in applyResources and the eng object that Activate calls.
     */
    boCondizioniPagamento boLogic;
    GpsHeader titleBar = new GpsHeader();
    GpsLabel lblCodice = new GpsLabel();
    OtsCode scoCodice = new OtsCode();
    GpsLabel lblDescrizione = new GpsLabel();
    GpsText stxDescrizione = new GpsText();
    GpsLabel lblCalcolosu = new GpsLabel();
    GpsLabel lblAl = new GpsLabel();
    GpsLabel lblAGiorno = new GpsLabel();
    GpsLabel lblDaGiorno = new GpsLabel();
    GpsLabel lblAl2 = new GpsLabel();
    GpsNumber snuAl = new GpsNumber();
    OtsCheckBox chkMeseinCorso = new OtsCheckBox();
    GpsNumber snuDaGiorno = new GpsNumber();
    GpsNumber snuAGiorno = new GpsNumber();
    GpsNumber snuAl2 = new GpsNumber();
    OtsCheckBox chkMeseinCorso2 = new OtsCheckBox();
    GpsNumber snuGiorniSlittamento = new GpsNumber();
    OtsCheckBox chkPrima = new OtsCheckBox();
    GpsNumber snuNumeroRata1 = new GpsNumber();
    GpsNumber snuGiornoRata1 = new GpsNumber();
    GpsNumber snuMeseRata1 = new GpsNumber();
    GpsNumber snuPercentualeRata1 = new GpsNumber();
    GpsNumber snuNumeroRata2 = new GpsNumber();
    GpsNumber snuGiornoRata2 = new GpsNumber();
    GpsNumber snuMeseRata2 = new GpsNumber();
    GpsNumber snuPercentualeRata2 = new GpsNumber();
    GpsNumber snuNumeroRata3 = new GpsNumber();
    GpsNumber snuGiornoRata3 = new GpsNumber();
    GpsNumber snuMeseRata3 = new GpsNumber();
    GpsNumber snuPercentualeRata3 = new GpsNumber();
    TableData grdCondPagamento = new TableData();
    GpsLabel lblDataFissa = new GpsLabel();
    GpsLabel lblSlittamento = new GpsLabel();
    GpsLabel lblGiorniSlittamento = new GpsLabel();
    GpsLabel lblRate = new GpsLabel();
    GpsLabel lblIntervallogg = new GpsLabel();
    GpsLabel lblIntervallomm = new GpsLabel();
    GpsLabel lblPercsulTotale = new GpsLabel();
    GpsLabel lblPagamentoaRate = new GpsLabel();
    GpsLabel lblMeseinCorso = new GpsLabel();
    GpsLabel lblPrima = new GpsLabel();
    OtsButton btnUscita = new OtsButton();
    OtsButton btnSalva = new OtsButton();
    OtsButton btnElimina = new OtsButton();
    OtsButton btnStampa = new OtsButton();
    GpsLabel lblMeseinCorso1 = new GpsLabel();
    OtsButton btnAnnulla = new OtsButton();
    OtsButton btnNuovo = new OtsButton();
    OtsRadioButton optDataEC = new OtsRadioButton();
    OtsRadioButton optDataFissa = new OtsRadioButton();
    OtsRadioButton optDataVendita = new OtsRadioButton();
    OtsRadioButton optDataPartenza = new OtsRadioButton();
    OtsRadioButton optDataDocumento = new OtsRadioButton();
    OtsRadioButton optRate = new OtsRadioButton();
    OtsRadioButton optSlittamento = new OtsRadioButton();
    GpsLabel lblCalcoloDataVendita = new GpsLabel();
    GpsLabel lblCalcoloDataPartenza = new GpsLabel();
    GpsLabel lblCalcoloDataEC = new GpsLabel();
    GpsLabel lblCalcoloDataDocumento = new GpsLabel();

    /**
     * Order matters here. boLogic exists before jbInit runs, and InitializeComponentsTerminated
     * runs only if jbInit returns normally. An exception from either call goes to
     * InitializeComponentsException instead of leaving the constructor. An exception from the
     * boCondizioniPagamento constructor itself is outside the try and does propagate.
     */
    public fCondizioniPagamento(fMain parent) {
        super(parent);
        boLogic = new boCondizioniPagamento(this);
        try {
            this.jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }

    }

    /**
     * Each caption is read by a fixed index that follows neither screen order nor a continuous
     * range. For example, lblCalcoloDataDocumento reads 3 while the captions beside it read 5, 6
     * and 7, and indices 1, 12 to 55, 63, 71, 73 and 74 are not read here. To change a caption,
     * change its index, not the order of these lines.
     */
    @Override
    public void applyResources() {

        lblCodice.setText(boLogic.getResource(0));
        lblDescrizione.setText(boLogic.getResource(2));
        lblCalcolosu.setText(boLogic.getResource(4));
        lblAl.setText(boLogic.getResource(8));
        lblDaGiorno.setText(boLogic.getResource(9));
        lblAGiorno.setText(boLogic.getResource(10));
        lblAl2.setText(boLogic.getResource(11));
        lblDataFissa.setText(boLogic.getResource(56));
        lblSlittamento.setText(boLogic.getResource(57));
        lblGiorniSlittamento.setText(boLogic.getResource(58));
        lblRate.setText(boLogic.getResource(59));
        lblIntervallogg.setText(boLogic.getResource(60));
        lblIntervallomm.setText(boLogic.getResource(61));
        lblPercsulTotale.setText(boLogic.getResource(62));
        lblPagamentoaRate.setText(boLogic.getResource(64));
        lblMeseinCorso.setText(boLogic.getResource(65));
        lblPrima.setText(boLogic.getResource(66));
        btnUscita.setText(boLogic.getResource(67));
        btnSalva.setText(boLogic.getResource(68));
        titleBar.setTitolo(boLogic.getResource(69));
        btnElimina.setText(boLogic.getResource(70));
        btnStampa.setText(boLogic.getResource(72));
        lblMeseinCorso1.setText(boLogic.getResource(75));
        btnAnnulla.setText(boLogic.getResource(76));
        btnNuovo.setText(boLogic.getResource(77));
        lblCalcoloDataVendita.setText(boLogic.getResource(5));
        lblCalcoloDataPartenza.setText(boLogic.getResource(6));
        lblCalcoloDataEC.setText(boLogic.getResource(7));
        lblCalcoloDataDocumento.setText(boLogic.getResource(3));
    }

    /**
     * Every control gets explicit pixel bounds (x, y, width, height) and is then added with a null
     * constraint. Nothing is sized for it, so moving one control means editing its Rectangle and
     * checking its neighbours by hand.
     */
    private void jbInit() throws Exception {

        // Captions start at x 20 and their fields at x 100. The first two rows are 25 pixels
        // apart, at y 55 and 80.
        this.lblCodice.setBounds(new Rectangle(20, 55, 90, 20));
        this.add(lblCodice, null);

        this.scoCodice.setBounds(new Rectangle(100, 55, 50, 20));
        this.add(scoCodice, null);

        this.lblDescrizione.setBounds(new Rectangle(20, 80, 90, 20));
        this.add(lblDescrizione, null);

        this.stxDescrizione.setBounds(new Rectangle(100, 80, 660, 20));
        this.add(stxDescrizione, null);

        this.lblCalcolosu.setBounds(new Rectangle(20, 115, 70, 20));
        this.add(lblCalcolosu, null);

        // The two rows at y 145 and 170 each pair a number field at x 295 with a check box at x
        // 340. The first row also carries the snuDaGiorno and snuAGiorno fields at x 670 and 735.
        this.lblAl.setBounds(new Rectangle(160, 145, 130, 20));
        this.add(lblAl, null);

        this.lblDaGiorno.setBounds(new Rectangle(555, 145, 110, 20));
        this.add(lblDaGiorno, null);

        this.lblAGiorno.setBounds(new Rectangle(715, 145, 20, 20));
        this.add(lblAGiorno, null);

        this.lblAl2.setBounds(new Rectangle(160, 170, 130, 20));
        this.add(lblAl2, null);

        this.snuAl.setBounds(new Rectangle(295, 145, 35, 20));
        this.add(snuAl, null);

        this.chkMeseinCorso.setBounds(new Rectangle(340, 145, 20, 20));
        this.add(chkMeseinCorso, null);

        this.snuDaGiorno.setBounds(new Rectangle(670, 145, 35, 20));
        this.add(snuDaGiorno, null);

        this.snuAGiorno.setBounds(new Rectangle(735, 145, 35, 20));
        this.add(snuAGiorno, null);

        this.snuAl2.setBounds(new Rectangle(295, 170, 35, 20));
        this.add(snuAl2, null);

        this.chkMeseinCorso2.setBounds(new Rectangle(340, 170, 20, 20));
        this.add(chkMeseinCorso2, null);

        this.snuGiorniSlittamento.setBounds(new Rectangle(295, 215, 35, 20));
        this.add(snuGiorniSlittamento, null);

        this.chkPrima.setBounds(new Rectangle(340, 215, 20, 20));
        this.add(chkPrima, null);

        // The three instalment rows repeat the same four columns at x 160, 205, 295 and 395, with
        // y stepping by 25 (270, 295, 320). The header labels added later at y 250 use the same x
        // values, so a column change must be made in all three rows and in the header.
        this.snuNumeroRata1.setBounds(new Rectangle(160, 270, 40, 20));
        this.add(snuNumeroRata1, null);

        this.snuGiornoRata1.setBounds(new Rectangle(205, 270, 85, 20));
        this.add(snuGiornoRata1, null);

        this.snuMeseRata1.setBounds(new Rectangle(295, 270, 95, 20));
        this.add(snuMeseRata1, null);

        this.snuPercentualeRata1.setBounds(new Rectangle(395, 270, 80, 20));
        this.add(snuPercentualeRata1, null);

        this.snuNumeroRata2.setBounds(new Rectangle(160, 295, 40, 20));
        this.add(snuNumeroRata2, null);

        this.snuGiornoRata2.setBounds(new Rectangle(205, 295, 85, 20));
        this.add(snuGiornoRata2, null);

        this.snuMeseRata2.setBounds(new Rectangle(295, 295, 95, 20));
        this.add(snuMeseRata2, null);

        this.snuPercentualeRata2.setBounds(new Rectangle(395, 295, 80, 20));
        this.add(snuPercentualeRata2, null);

        this.snuNumeroRata3.setBounds(new Rectangle(160, 320, 40, 20));
        this.add(snuNumeroRata3, null);

        this.snuGiornoRata3.setBounds(new Rectangle(205, 320, 85, 20));
        this.add(snuGiornoRata3, null);

        this.snuMeseRata3.setBounds(new Rectangle(295, 320, 95, 20));
        this.add(snuMeseRata3, null);

        this.snuPercentualeRata3.setBounds(new Rectangle(395, 320, 80, 20));
        this.add(snuPercentualeRata3, null);

        // TableData is positioned through its own SetBounds, and its sp field is what goes into
        // the panel. It is 750 wide from x 20, so it ends at x 770, the same right edge as
        // stxDescrizione (100 + 660).
        this.grdCondPagamento.SetBounds(new Rectangle(20, 380, 750, 125));
        this.add(grdCondPagamento.sp, null);

        this.lblDataFissa.setBounds(new Rectangle(45, 155, 125, 20));
        this.add(lblDataFissa, null);

        this.lblSlittamento.setBounds(new Rectangle(45, 215, 125, 20));
        this.add(lblSlittamento, null);

        this.lblGiorniSlittamento.setBounds(new Rectangle(160, 215, 130, 15));
        this.add(lblGiorniSlittamento, null);

        this.lblRate.setBounds(new Rectangle(160, 250, 40, 20));
        this.add(lblRate, null);

        this.lblIntervallogg.setBounds(new Rectangle(205, 250, 80, 20));
        this.add(lblIntervallogg, null);

        this.lblIntervallomm.setBounds(new Rectangle(295, 250, 85, 20));
        this.add(lblIntervallomm, null);

        this.lblPercsulTotale.setBounds(new Rectangle(395, 250, 80, 20));
        this.add(lblPercsulTotale, null);

        // At 35 pixels high this label spans y 295 to 330, level with the second and third
        // instalment rows and beside optRate at y 295.
        this.lblPagamentoaRate.setBounds(new Rectangle(45, 295, 110, 35));
        this.add(lblPagamentoaRate, null);

        // Placed 3 pixels above its check box (142 against 145), as lblMeseinCorso1 and lblPrima
        // are above theirs (167 against 170, 212 against 215).
        this.lblMeseinCorso.setBounds(new Rectangle(365, 142, 95, 20));
        this.add(lblMeseinCorso, null);

        this.lblPrima.setBounds(new Rectangle(365, 212, 95, 20));
        this.add(lblPrima, null);

        // btnAnnulla, btnSalva and btnNuovo share y 355 at x 20, 345 and 670, between the
        // instalment rows and the table. btnStampa and btnElimina sit below the table at y 510,
        // and btnUscita sits alone at y 545.
        this.btnUscita.setBounds(new Rectangle(345, 545, 100, 20));
        this.add(btnUscita, null);

        this.btnSalva.setBounds(new Rectangle(345, 355, 100, 20));
        this.add(btnSalva, null);

        this.btnElimina.setBounds(new Rectangle(670, 510, 100, 20));
        this.add(btnElimina, null);

        this.btnStampa.setBounds(new Rectangle(20, 510, 100, 20));
        this.add(btnStampa, null);

        this.lblMeseinCorso1.setBounds(new Rectangle(365, 167, 95, 20));
        this.add(lblMeseinCorso1, null);

        this.btnAnnulla.setBounds(new Rectangle(20, 355, 100, 20));
        this.add(btnAnnulla, null);

        this.btnNuovo.setBounds(new Rectangle(670, 355, 100, 20));
        this.add(btnNuovo, null);

        this.lblCalcoloDataVendita.setBounds(new Rectangle(130, 115, 100, 20));
        this.add(lblCalcoloDataVendita, null);

        this.lblCalcoloDataPartenza.setBounds(new Rectangle(250, 115, 100, 20));
        this.add(lblCalcoloDataPartenza, null);

        this.lblCalcoloDataEC.setBounds(new Rectangle(455, 115, 100, 20));
        this.add(lblCalcoloDataEC, null);

        // Starts 10 pixels higher and is twice as tall as the other captions in its row, so its
        // centre (105 + 40 / 2 = 125) matches theirs (115 + 20 / 2 = 125).
        this.lblCalcoloDataDocumento.setBounds(new Rectangle(550, 105, 100,
                40));
        this.add(lblCalcoloDataDocumento, null);

        // Each radio button is 20 pixels wide, with its caption to the right on the same row: 100
        // to 130, 220 to 250, 415 to 455 and 520 to 550. optSlittamento, optDataFissa and optRate
        // open their rows at x 20, with captions at x 45.
        this.optDataVendita.setBounds(new Rectangle(100, 115, 20, 20));
        this.add(optDataVendita, null);

        this.optDataPartenza.setBounds(new Rectangle(220, 115, 20, 20));
        this.add(optDataPartenza, null);

        this.optDataEC.setBounds(new Rectangle(415, 115, 20, 20));
        this.add(optDataEC, null);

        this.optDataDocumento.setBounds(new Rectangle(520, 115, 20, 20));
        this.add(optDataDocumento, null);

        this.optSlittamento.setBounds(new Rectangle(20, 215, 20, 20));
        this.add(optSlittamento, null);

        this.optDataFissa.setBounds(new Rectangle(20, 155, 20, 20));
        this.add(optDataFissa, null);

        this.optRate.setBounds(new Rectangle(20, 295, 20, 20));
        this.add(optRate, null);

        // With the layout set to null, the bounds given above are the final positions. The panel
        // itself covers 800 by 600 from its parent's origin.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));
        // The title bar is added last and gets no bounds in this method.
        this.add(titleBar, null);

    }

    /*
     * (non-Javadoc)
     * 
     * @see controls.GpsPanel#Activate()
     */
    @Override
    public void Activate() {
        // Activation is left entirely to boLogic.eng, and the panel does nothing before or after
        // the call.
        boLogic.eng.Activate();

    }

}
