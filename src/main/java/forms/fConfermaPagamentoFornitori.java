/*
 * Lays out a fixed 800 by 600 panel with a date field, a combo box, number and text fields, two
 * buttons and a title bar, all at absolute positions. The constructor builds a
 * boConfermaPagamentoFornitori around this panel, runs jbInit, and then reports completion or the
 * caught exception to that object. Captions come from the same object by index in applyResources,
 * and Activate forwards to its eng field.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

/**
 * <p>Titolo: fConfermaPagamentoFornitori.java</p>
 */
public class fConfermaPagamentoFornitori extends GpsPanel {
    private static final long serialVersionUID = -5534312562775863173L;
    boConfermaPagamentoFornitori boLogic;

    GpsHeader titleBar = new GpsHeader();
    GpsLabel lblDataPagamento = new GpsLabel();
    GpsLabel lblModalitaPagamento = new GpsLabel();
    GpsLabel lblSpeseBancarie = new GpsLabel();
    GpsDate sdaDataPagamento = new GpsDate();
    ComboData cmbModalitaPagamento = new ComboData();
    GpsNumber snuSpeseBancarie = new GpsNumber();
    GpsText stxNotePagamento = new GpsText();
    GpsLabel lblFornitore = new GpsLabel();
    GpsLabel lblImporto = new GpsLabel();
    GpsLabel lblNotePagamento = new GpsLabel();
    GpsText stxFornitore = new GpsText();
    GpsNumber snuImporto = new GpsNumber();
    GpsNumber snuNumeroPagamento = new GpsNumber();
    OtsButton btnRegistra = new OtsButton();
    OtsButton btnUscita = new OtsButton();

    /**
     * If jbInit throws, InitializeComponentsTerminated is skipped and the exception goes to
     * InitializeComponentsException rather than escaping the constructor.
     */
    public fConfermaPagamentoFornitori(fMain parent) {
        super(parent);
        boLogic = new boConfermaPagamentoFornitori(this);
        try {
            this.jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }

    }

    /**
     * The indices read here are 1, 2, 6 to 9, 16, 18 and 23. The title reads 1, btnUscita 2 and
     * btnRegistra 6, so the order of these lines is not index order.
     */
    @Override
    public void applyResources() {

        lblDataPagamento.setText(boLogic.getResource(7));
        lblModalitaPagamento.setText(boLogic.getResource(8));
        lblSpeseBancarie.setText(boLogic.getResource(9));
        lblFornitore.setText(boLogic.getResource(16));
        lblImporto.setText(boLogic.getResource(18));
        lblNotePagamento.setText(boLogic.getResource(23));
        btnRegistra.setText(boLogic.getResource(6));
        btnUscita.setText(boLogic.getResource(2));
        titleBar.setTitolo(boLogic.getResource(1));
    }

    private void jbInit() throws Exception {

        // The null layout and the 800 by 600 size are set before any child is added. Every child
        // below then gets explicit bounds.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));

        // Captions sit at x 20 and their inputs at x 150, one row every 25 pixels from y 60 to
        // 135.
        this.lblDataPagamento.setBounds(new Rectangle(20, 60, 120, 20));
        this.add(lblDataPagamento, null);

        this.lblModalitaPagamento.setBounds(new Rectangle(20, 85, 125, 20));
        this.add(lblModalitaPagamento, null);

        this.lblSpeseBancarie.setBounds(new Rectangle(20, 110, 120, 20));
        this.add(lblSpeseBancarie, null);

        this.lblNotePagamento.setBounds(new Rectangle(20, 135, 120, 20));
        this.add(lblNotePagamento, null);

        this.sdaDataPagamento.setBounds(new Rectangle(150, 60, 100, 20));
        this.add(sdaDataPagamento, null);

        this.cmbModalitaPagamento.setBounds(new Rectangle(150, 85, 300, 21));
        this.add(cmbModalitaPagamento, null);

        this.snuSpeseBancarie.setBounds(new Rectangle(150, 110, 100, 20));
        this.add(snuSpeseBancarie, null);

        this.stxNotePagamento.setBounds(new Rectangle(150, 135, 620, 20));
        this.add(stxNotePagamento, null);
        // snuNumeroPagamento continues the input column one row lower, at y 160, and is the only
        // input in that column with no caption beside it.
        this.snuNumeroPagamento.setBounds(new Rectangle(150, 160, 100, 20));
        this.add(snuNumeroPagamento, null);

        // A gap of 45 pixels (160 to 205) separates the inputs above from the lblFornitore and
        // lblImporto rows.
        this.lblFornitore.setBounds(new Rectangle(20, 205, 150, 20));
        this.add(lblFornitore, null);

        this.stxFornitore.setBounds(new Rectangle(150, 205, 620, 20));
        this.add(stxFornitore, null);

        this.lblImporto.setBounds(new Rectangle(20, 230, 150, 20));
        this.add(lblImporto, null);

        this.snuImporto.setBounds(new Rectangle(150, 230, 100, 20));
        this.add(snuImporto, null);

        // Both buttons are 150 wide at x 345, stacked 25 pixels apart below the snuImporto row at
        // y 230.
        this.btnRegistra.setBounds(new Rectangle(345, 260, 150, 20));
        this.add(btnRegistra, null);

        this.btnUscita.setBounds(new Rectangle(345, 285, 150, 20));
        this.add(btnUscita, null);

        this.add(titleBar, null);

    }

    /*
     * (non-Javadoc)
     * 
     * @see controls.GpsPanel#Activate()
     */
    @Override
    public void Activate() {
        // Activation is passed unchanged to boLogic.eng.
        boLogic.eng.Activate();
    }

}
