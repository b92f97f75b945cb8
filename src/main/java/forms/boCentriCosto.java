/*
 * Sets up the cost-centre maintenance screen. The constructor fixes the resource id and record 48
 * for both grid and controls, then builds the Engine and a Protocol on its session. FormDefinition
 * binds a three-column grid, the code and description fields and five commands to that engine
 * before opening it.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import javax.swing.JTable;

public class boCentriCosto extends boTemplate {

    fCentriCosto form;

    /** Creates a new instance of boCentriCosto */
    public boCentriCosto(fCentriCosto parent) {
        super(parent);
        form = parent;
        form.setModuleName("COGE");

        ResID = 176;
        RecIDGrid = 48;
        RecIDControls = 48;
        // RecIDControls and RecIDGrid must be assigned before this call, because the Engine
        // receives them here.
        eng = new Engine(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
    }

    @Override
    void FormDefinition() {

        form.grdCentriCosto.SetModel(3);
        form.grdCentriCosto.SetAutoLoad();
        form.grdCentriCosto.SetNoHorizontalScrollBar();
        // Width 0 keeps the ccoID column out of view.
        form.grdCentriCosto.SetColumn(0, getResource(-1), 0, "ccoID", "ccoID");
        form.grdCentriCosto.SetColumn(1, getResource(3), 100, "ccoCodice", "ccoCodice");
        form.grdCentriCosto.SetColumn(2, getResource(2), -1, "ccoDescrizione", "ccoDescrizione");
        form.grdCentriCosto.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        eng.AttachEvent(new EventManager());

        eng.addField(form.scoCodice, "ccoCodice", "OtsCode");
        eng.addField(form.stxDescrizione, "ccoDescrizione", "GpsText");

        eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
        eng.addCommand(form.btnSalva, "UPDATE", "JButton");
        eng.addCommand(form.btnNuovo, "NEW", "JButton");
        eng.addCommand(form.btnElimina, "DELETE", "JButton");
        eng.addCommand(form.btnUscita, "EXIT", "JButton");

        // The code field is limited to 4 characters and the description to 60.
        eng.setFieldValidator("ccoCodice","C|4|X|O");
        eng.setFieldValidator("ccoDescrizione","S|60|X|R");
        // Grid rows are keyed on ccoCodice.
        eng.setGrid(form.grdCentriCosto, "ccoCodice");
        eng.Open();
    }
}
