/*
 * Builds a screen with a checkbox and its caption, a table, a numeric field with its caption and
 * two buttons, all at fixed pixel positions under a header. A companion logic object, created
 * before any layout, gets told when setup ends or which exception stopped it, supplies captions by
 * resource index and does the activation work through its eng field.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fVisualizzazioneExport extends GpsPanel {
    private static final long serialVersionUID = 1623155030773167103L;

    /**
     * Assigned in the constructor before jbInit runs, then read by applyResources for captions and
     * by Activate.
     */
    boVisualizzazioneExport boLogic;

    GpsHeader titleBar = new GpsHeader();

    TableData grdExportInseriti = new TableData();

    GpsLabel lblAnnoRif = new GpsLabel();
    GpsNumber snuAnnoRif = new GpsNumber();

    OtsButton btnElabora = new OtsButton();
    OtsButton btnUscita = new OtsButton();

    public OtsCheckBox chkCercaFull = new OtsCheckBox();
    public GpsLabel lblCercaFull = new GpsLabel();

    public fVisualizzazioneExport(fMain parent) {
        super(parent);
        boLogic = new boVisualizzazioneExport(this);
        try {
            // If jbInit throws, InitializeComponentsTerminated is skipped and the exception goes
            // to InitializeComponentsException instead.
            jbInit();
            boLogic.InitializeComponentsTerminated();
        } catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }
    }

    @Override
    public void applyResources() {
        titleBar.setTitolo(this.boLogic.getResource(2));
        lblAnnoRif.setText(this.boLogic.getResource(10));
        lblCercaFull.setText(this.boLogic.getResource(12));
        btnElabora.setText(this.boLogic.getResource(3));
        btnUscita.setText(this.boLogic.getResource(4));
    }

    private void jbInit() throws Exception {
        // With no layout manager, the setBounds rectangles below alone decide where each control
        // sits and how big it is.
        this.setLayout(null);

        chkCercaFull.setBounds(new Rectangle(20, 70, 25, 25));
        add(chkCercaFull, null);
        lblCercaFull.setBounds(new Rectangle(50, 70, 150, 20));
        add(lblCercaFull, null);

        // The table is sized through TableData's own SetBounds, and its sp field, not the
        // TableData, is what joins the panel.
        grdExportInseriti.SetBounds(new Rectangle(20, 100, 750, 390));
        add(grdExportInseriti.sp, null);

        lblAnnoRif.setBounds(new Rectangle(20, 515, 150, 20));
        add(lblAnnoRif, null);
        snuAnnoRif.setBounds(new Rectangle(155, 515, 100, 20));
        add(snuAnnoRif, null);

        btnElabora.setBounds(new Rectangle(350, 515, 100, 20));
        add(btnElabora, null);

        btnUscita.setBounds(new Rectangle(350, 550, 100, 20));
        add(btnUscita, null);

        // Added last, the header takes the last z-order slot, so AWT paints it beneath any control
        // it overlaps.
        add(titleBar, null);
    }

    @Override
    public void Activate() {
        ((boVisualizzazioneExport) boLogic).eng.Activate();
    }
}
