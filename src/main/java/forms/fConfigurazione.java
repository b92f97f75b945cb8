/*
 * Lays out an 800 by 600 panel with two combo boxes, text fields, a check box, a table and six
 * buttons, all at absolute positions. The constructor builds a boConfigurazione around this panel,
 * runs jbInit, and then reports completion or the caught exception to that object. applyResources
 * sets the captions, taking each from that object by index except one fixed button text.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

/**
 * <p>Titolo: fConfigurazione.java</p>
 */
public class fConfigurazione extends GpsPanel {
    private static final long serialVersionUID = -1014953132063861656L;
    /**
     * Created in the constructor with this panel as its argument, before any control is laid out.
     * Every caption except btnCerca's comes from it.
     */
    boConfigurazione boLogic;
    GpsHeader titleBar = new GpsHeader();
    GpsLabel lblTipo = new GpsLabel();
    GpsLabel lblParametro = new GpsLabel();
    GpsLabel lblValore = new GpsLabel();
    GpsLabel lblPattern = new GpsLabel();
    GpsLabel lblGlobal = new GpsLabel();
    ComboData cmbTipo = new ComboData();
    ComboData cmbParametro = new ComboData();
    GpsText stxHdserial = new GpsText();
    GpsText stxValore = new GpsText();
    GpsText stxPattern = new GpsText();
    OtsCheckBox chkGlobal = new OtsCheckBox();
    OtsButton btnCerca = new OtsButton();
    OtsButton btnAnnulla = new OtsButton();
    OtsButton btnNuovo = new OtsButton();
    OtsButton btnSalva = new OtsButton();
    OtsButton btnUscita = new OtsButton();
    OtsButton btnElimina = new OtsButton();
    TableData grdParametri = new TableData();

    /**
     * InitializeComponentsTerminated runs only if jbInit returns normally. Otherwise the exception
     * goes to InitializeComponentsException.
     */
    public fConfigurazione(fMain parent) {
        super(parent);
        boLogic = new boConfigurazione(this);
        try {
            this.jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }

    }

    /**
     * btnCerca gets a fixed "..." text, the only caption not taken from boLogic. The rest read
     * indices 1 to 9, 13 and 15, with the title at 1.
     */
    @Override
    public void applyResources() {

        titleBar.setTitolo(boLogic.getResource(1));
        lblTipo.setText(boLogic.getResource(2));
        lblParametro.setText(boLogic.getResource(3));
        lblValore.setText(boLogic.getResource(4));
        lblPattern.setText(boLogic.getResource(9));
        lblGlobal.setText(boLogic.getResource(15));
        btnCerca.setText("...");
        btnElimina.setText(boLogic.getResource(13));
        btnAnnulla.setText(boLogic.getResource(5));
        btnSalva.setText(boLogic.getResource(6));
        btnNuovo.setText(boLogic.getResource(7));
        btnUscita.setText(boLogic.getResource(8));
    }

    private void jbInit() throws Exception {

        this.setLayout(null);

        // Captions sit at x 20 and inputs at x 160, 280 pixels wide, with rows 25 pixels apart
        // from y 100 to 175.
        this.lblTipo.setBounds(new Rectangle(20, 100, 100, 20));
        this.add(lblTipo, null);

        this.cmbTipo.setBounds(new Rectangle(160, 100, 280, 20));
        this.add(cmbTipo, null);

        this.lblParametro.setBounds(new Rectangle(20, 125, 110, 20));
        this.add(lblParametro, null);

        this.cmbParametro.setBounds(new Rectangle(160, 125, 280, 20));
        this.add(cmbParametro, null);

        this.lblValore.setBounds(new Rectangle(20, 150, 110, 20));
        this.add(lblValore, null);

        this.stxValore.setBounds(new Rectangle(160, 150, 280, 20));
        this.add(stxValore, null);
        // btnCerca sits 20 pixels past the end of stxValore on the same row (160 + 280 = 440,
        // button at 460).
        this.btnCerca.setBounds(new Rectangle(460, 150, 100, 20));
        this.add(btnCerca, null);
        this.lblPattern.setBounds(new Rectangle(20, 175, 110, 20));
        this.add(lblPattern, null);

        this.stxPattern.setBounds(new Rectangle(160, 175, 80, 20));
        this.add(stxPattern, null);
        // lblGlobal and chkGlobal share the stxPattern row: the field ends at x 240, the caption
        // runs from 270 to 440, and the check box starts at 440.
        this.lblGlobal.setBounds(new Rectangle(270, 175, 170, 20));
        this.add(lblGlobal, null);

        this.chkGlobal.setBounds(new Rectangle(440, 175, 20, 20));
        this.add(chkGlobal, null);
        // The buttons above the grid share y 215 at x 20, 345 and 670. btnElimina (670, 520) and
        // btnUscita (345, 550) below the grid reuse the same columns.
        this.btnAnnulla.setBounds(new Rectangle(20, 215, 100, 20));
        this.add(btnAnnulla, null);
        this.btnNuovo.setBounds(new Rectangle(670, 215, 100, 20));
        this.add(btnNuovo, null);
        this.btnSalva.setBounds(new Rectangle(345, 215, 100, 20));
        this.add(btnSalva, null);
        // The grid is added through its sp field. It is 750 wide from x 20, so it ends at x 770,
        // level with the right edge of btnNuovo and btnElimina (670 + 100).
        this.grdParametri.SetBounds(new Rectangle(20, 240, 750, 260));
        this.add(grdParametri.sp, null);
        this.btnElimina.setBounds(new Rectangle(670, 520, 100, 20));
        this.add(btnElimina, null);
        this.btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
        // This repeats the null layout set at the start of the method. The panel then takes its
        // 800 by 600 size, and the title bar is added as the last child.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));
        this.add(titleBar, null);

    }
}
