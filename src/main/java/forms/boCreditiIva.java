/*
 * Binds a two-tab form to one data engine: the first tab edits VAT credit rows (month, year, cost,
 * VAT, VAT code) and the second edits payment rows (date, paid and offset amounts, reason, year).
 * FormDefinition wires the grids, fields, commands, validators and the VAT combo, opens the engine
 * and then calls refreshPanels. The shared field idx holds the selected tab index; the tab
 * listener, the event handlers and refreshPanels all read it to decide which panel to rebuild,
 * which grid is active and which filter applies. The schkAnnuale checkbox switches the credits tab
 * between monthly and annual rows. The hidden fields criImporti and criAnnuale are set on each new
 * record so that it matches the active grid's filter.
 */
package forms;

import combo.ComboEvent;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Rectangle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import table.Table;
import table.TableData;

public class boCreditiIva extends boTemplate {

    /**
     * These are compared with idx, which comes from the tabbed pane's selected index, so the
     * credits panel must be the first tab and payments the second.
     */
    private final static int	CREDITI  			= 0;
    private final static int	VERSAMENTI		   	= 1;
    /**
     * Column indexes for the credits grid. The payments indexes below reuse 1 to 5 because each
     * grid has its own six-column model, and idObj is column 0 in both.
     */
    int			col_idObj               			= 0;
    int         col_criAnno			= 1;
    int			col_criMese         		= 2;
    int			col_criCosto         		= 3;
    int			col_criIva              				= 4;
    int			col_civCodice           				= 5;
    int			col_criData							= 1;
    int			col_criImportoVersato				= 2;
    int			col_criImportoCompensato			= 3;
    int			col_criCausale						= 4;
    int			col_Esercizio						= 5;

    fCreditiIva 	form;
    boolean 		annuale 	= false;
    boolean 		versamenti 	= false;

    private ChangeListener 					changeListener;

    /**
     * Index of the selected tab. It starts at 0 to match the credits panel, which FormDefinition
     * selects before its first refreshPanels call.
     */
    private int								idx					= 0;

    //---------------------------------------------------------------------------- CONSTRUCTOR
    public boCreditiIva(fCreditiIva parent) {
        super(parent);

        form 		= parent;

        form.setModuleName("COGE");
        ResID		= 568;
        RecIDGrid	= 278;
        RecIDControls= 278;
        // Controls and grid use the same record id, so both grids and every field are bound to one
        // record set. Protocol needs the engine's sessionID, so the engine must be created first.
        eng 	= new Engine(form,RecIDControls,RecIDGrid);
        proto 	= new Protocol(eng.sessionID);
    }

    //--------------------------------------------------------------------------- FORMDEFINITION
    void FormDefinition() {

        // The listener rebuilds the panel on each tab switch; refreshPanels is still called
        // directly at the end of this method, so the first layout does not depend on a change
        // event.
        changeListener 			= new TabbedPaneChangeListener();

        form.tp.addChangeListener(changeListener);

        //------------------------------------------------------------------------------- GRID DATA - CREDITI
        form.grdCrediti.SetModel(6);
        form.grdCrediti.SetAutoLoad();
        form.grdCrediti.SetNoHorizontalScrollBar();

        // A width of 0 keeps the record id in the model without showing it.
        form.grdCrediti.SetColumn(col_idObj,				getResource(-1),  			0	,	"idObj",					"");
        form.grdCrediti.SetColumn(col_criAnno,			getResource(3),	100	,	"criAnno",				"criAnno");
        form.grdCrediti.SetColumn(col_criMese,				getResource(2),	100	,	"criMese",				"criMese");
        form.grdCrediti.SetColumn(col_criCosto,			getResource(4),	100	,	"criCosto",				"criCosto");
        form.grdCrediti.SetColumn(col_criIva,				getResource(5),	100	,	"criIva",				"criIva");
        form.grdCrediti.SetColumn(col_civCodice,			getResource(19),	100	,	"civCodice",				"civCodice");

        Table.cellAlignment[] creditiAlignments = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT};
        form.grdCrediti.setColAlignments(creditiAlignments);

        form.grdCrediti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        form.grdCrediti.setSortGrid("criAnno, criMese");
        // criImporti=0 marks credit rows and criImporti=1 marks payment rows. refreshPanels
        // replaces this filter with one based on schkAnnuale.
        form.grdCrediti.Filter = "criImporti=0 and criannuale="+(form.chkAnnuale.isSelected()?1:0);

        //------------------------------------------------------------------------------- GRID DATA - VERSAMENTI
        form.grdVersamenti.SetModel(6);
        form.grdVersamenti.SetAutoLoad();
        form.grdVersamenti.SetNoHorizontalScrollBar();

        form.grdVersamenti.SetColumn(col_idObj,					getResource(-1),  0	,				"idObj",											"");
        form.grdVersamenti.SetColumn(col_criData,					getResource(15),			70	,				"criData",				 						"criData");
        form.grdVersamenti.SetColumn(col_criImportoVersato,		getResource(9),	100	,				"criImportoVersato",					 	"criImportoVersato");
        form.grdVersamenti.SetColumn(col_criImportoCompensato,getResource(10),	100	,			"criImportoCompensato",					"criImportoCompensato");
        form.grdVersamenti.SetColumn(col_criCausale,				getResource(11),	200	,			"criCausale",									"criCausale");
        // The year column of the payments grid shows the same criAnno field that the credits grid
        // uses as its year.
        form.grdVersamenti.SetColumn(col_Esercizio,				getResource(16),	70,				"criAnno",				"criAnno");

        Table.cellAlignment[] versamentiAlignments = {Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT,Table.cellAlignment.LEFT,Table.cellAlignment.CENTER};
        form.grdVersamenti.setColAlignments(versamentiAlignments);

        form.grdVersamenti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        form.grdVersamenti.setSortGrid("criData");
        form.grdVersamenti.Filter = "criImporti=1";

        eng.AttachEvent(new EventManager());
        //--------------------------------------------------------------------------- FIELDS

        eng.addField(form.stxMese,		    			"criMese",					"GpsNumber");
        eng.addField(form.stxAnno,	            		"criAnno",					 "GpsNumber");
        eng.addField(form.stxCreditoCosto,         		"criCosto",					 "GpsNumber");
        eng.addField(form.stxCreditoIva,              	"criIva",					 "GpsNumber");
        // criAnnuale is bound to a checkbox that is always hidden; AfterNew copies the visible
        // schkAnnuale state into it.
        eng.addField(form.chkAnnuale,   			"criAnnuale",				"OtsCheckBox");
        eng.addField(form.cmbIva,					"civCodice",				"ComboData");
        eng.setAlwaysHide("criAnnuale");

        // schkAnnuale is registered as a field so that toggling it reaches ValueChanged, which
        // rebuilds the credits panel.
        eng.addField(form.schkAnnuale,   				"schkAnnuale",				"OtsCheckBox");

        eng.addField(form.sdaData,								"criData",					"GpsDate");
        eng.addField(form.stxImportoVersato,					"criImportoVersato",		"GpsNumber");
        eng.addField(form.stxImportoCompensato,				"criImportoCompensato",		"GpsNumber");
        eng.addField(form.stxCausale,							"criCausale",				"GpsText");
        // Hidden flag that separates payments from credits; AfterNew sets it before the record is
        // saved.
        eng.addField(form.chkImporti,							"criImporti",			"JCheckBox");
        eng.setAlwaysHide("criImporti");


        //---------------------------------------------------------------------------- COMMANDS
        eng.addCommand(form.btnAnnulla, 			"CANCEL", 			"JButton");
        eng.addCommand(form.btnSalva,   			"UPDATE", 			"JButton");
        eng.addCommand(form.btnNuovo,   			"NEW",    				"JButton");
        eng.addCommand(form.btnElimina, 			"DELETE", 			"JButton");
        eng.addCommand(form.btnUscita,  			"EXIT",   				"JButton");

        //---------------------------------------------------------------------------- VALIDATION
        eng.setFieldValidator("criMese",				"N|#000|O");
        eng.setFieldValidator("criAnno",				"N|#000|R");
        eng.setFieldValidator("criCosto",				"NBD|#,##0.00|R");
        eng.setFieldValidator("criIva",				"NBD|#,##0.00|R");


        eng.setFieldValidator("criImportoVersato",				"NBD|#,##0.00|R");
        eng.setFieldValidator("criImportoCompensato","NBD|#,##0.00|R");

        //---------------------------------------------------------------------------- COMBODATA
        form.cmbIva.setParentForm(fMain.frame);

        form.cmbIva.SetModel(5, 0);
        form.cmbIva.SetColumn(0, 200, 														"civDescrizione");
        form.cmbIva.SetColumn(1, 40,  														"civCodice");
        form.cmbIva.SetColumn(2, 0, 														"civAliquota",        		"#,###.00");
        form.cmbIva.SetColumn(3, 0, 															"civIndeducibilita", "#,###.00");
        form.cmbIva.SetColumn(4, 0, 															"idObj");
        form.cmbIva.setKeyField("civCodice");
        form.cmbIva.SetRecordID(63, "civDescrizione", 100);
        form.cmbIva.setPopupWidth(300);
        // The combo keys on civCodice, so the bound civCodice field stores the VAT code and not
        // the row id.
        form.cmbIva.setEventManager(new ComboEvent(form.cmbIva, eng.getField("civID")));
        form.cmbIva.Activate();
        //---------------------------------------------------------------------------- ENGINE SETUP

        eng.setMultipleGrid(new TableData[] {form.grdCrediti, form.grdVersamenti});
        eng.setLoadGridOnStartup(false);
        eng.Open();

        idx = 0;

        form.tp.setSelectedComponent(form.pnlCrediti);

        GpsDisplay.AdjustSize(form);
        refreshPanels();

    }

    //---------------------------------------------------------------------------- REFRESHPANELS
    private void refreshPanels(){

        // Any pending edit is discarded before the layout and the active grid change, so a
        // half-edited record never moves to the other grid.
        eng.Cancel();
        switch(idx){

            case CREDITI:
                creditiChoice(form.pnlCrediti,  25);

                // In annual mode the month field is hidden and the grid shows only rows with
                // criAnnuale=1. Unchecked, it shows monthly rows and the month field returns.
                if (form.schkAnnuale.isSelected()){
                    form.grdCrediti.Filter = "criAnnuale=1 and criImporti=0";
                    form.stxMese.setVisible(false);
                    eng.Focus(eng.getField("criAnno").getFocusOrder());
                }
                else{
                    form.grdCrediti.Filter = "criAnnuale=0 and criImporti=0";
                    form.stxMese.setVisible(true);
                    eng.Focus(eng.getField("criMese").getFocusOrder());
                }
                eng.setActiveGrid(form.grdCrediti);
                eng.Focus(eng.getField("criMese").getFocusOrder());
                break;
            case VERSAMENTI:
                versamentiChoice(form.pnlVersamenti,  25);
                form.grdVersamenti.Filter = "criImporti=1";
                eng.setActiveGrid(form.grdVersamenti);
                eng.Focus(eng.getField("criData").getFocusOrder());
                break;
        }

        // New and Delete are visible only for annual credits or for payments. For example, idx=0
        // with schkAnnuale unchecked hides both, so monthly credit rows can only be edited and
        // saved.
        form.btnNuovo.setVisible((form.schkAnnuale.isSelected() && idx==CREDITI)||(idx==VERSAMENTI));
        form.btnElimina.setVisible((form.schkAnnuale.isSelected() && idx==CREDITI)||(idx==VERSAMENTI));
    }

    //---------------------------------------------------------------------------- CREDITI
    private void creditiChoice(GpsPanel p, int offSet){

        // The panels share components such as stxAnno, btnSalva and btnAnnulla. A Swing component
        // has only one parent, so adding it here takes it away from the other panel, and the panel
        // must be rebuilt on every switch.
        p.removeAll();
        form.schkAnnuale.setEnabled(true);

        // Rows are 25 pixels apart, starting at offSet. With offSet=25 the month row sits at y=25,
        // the buttons at y=175 and the grid at y=200.
        form.lblMese.setBounds(new Rectangle(20,  0+offSet, 55, 20));
        p.add(form.lblMese, 	null);
        form.stxMese.setBounds(new Rectangle(135,  0+offSet, 115, 20));
        p.add(form.stxMese, null);

        form.lblAnno.setBounds(new Rectangle(20,  25+offSet, 115, 20));
        p.add(form.lblAnno, 	 null);
        form.stxAnno.setBounds(new Rectangle(135,  25+offSet, 115, 20));
        p.add(form.stxAnno, null);

        form.lblCreditoCosto.setBounds(new Rectangle(20,  50+offSet, 115, 20));
        p.add(form.lblCreditoCosto, 	null);
        form.stxCreditoCosto.setBounds(new Rectangle(135,  50+offSet, 115, 20));
        p.add(form.stxCreditoCosto, null);

        form.lblCreditoIva.setBounds(new Rectangle(20,  75+offSet, 115, 20));
        p.add(form.lblCreditoIva, 	null);
        form.stxCreditoIva.setBounds(new Rectangle(135,  75+offSet, 115, 20));
        p.add(form.stxCreditoIva, null);

        form.lblCodiciIva.setBounds(new Rectangle(20,  100+offSet, 115, 20));
        p.add(form.lblCodiciIva, 	null);
        form.cmbIva.setBounds(new Rectangle(135,  100+offSet, 115, 20));
        p.add(form.cmbIva, null);

        form.schkAnnuale.setBounds(new Rectangle(20,  125+offSet, 20, 20));
        p.add(form.schkAnnuale, null);

        form.lblAnnuale.setBounds(new Rectangle(45,  125+offSet, 115, 20));
        p.add(form.lblAnnuale, null);

        form.btnAnnulla.setBounds(new Rectangle(20,  150+offSet, 100, 20));
        p.add(form.btnAnnulla, null);
        form.btnSalva.setBounds(new Rectangle(345,  150+offSet, 100, 20));
        p.add(form.btnSalva, null);
        form.btnNuovo.setBounds(new Rectangle(640,  150+offSet, 100, 20));
        p.add(form.btnNuovo, null);

        // The grid is placed through its scroll pane sp, not the table itself.
        form.grdCrediti.SetBounds(new Rectangle(0, 175+offSet, 755, 270));
        p.add(form.grdCrediti.sp, null);

    }
    //---------------------------------------------------------------------------- VERSAMENTI
    private void versamentiChoice(GpsPanel p, int offSet){

        p.removeAll();
        form.schkAnnuale.setEnabled(true);
        // Unchecking the annual box here means returning to the credits tab always starts in
        // monthly mode.
        form.schkAnnuale.setSelected(false);

        form.lblData.setBounds(new Rectangle(20,  0+offSet, 115, 20));
        p.add(form.lblData, 	null);
        form.sdaData.setBounds(new Rectangle(135,  0+offSet, 115, 20));
        p.add(form.sdaData, null);

        form.lblImportoVersato.setBounds(new Rectangle(20,  25+offSet, 115, 20));
        p.add(form.lblImportoVersato,	 null);
        form.stxImportoVersato.setBounds(new Rectangle(135,  25+offSet, 115, 20));
        p.add(form.stxImportoVersato,	null);

        form.lblImportoCompensato.setBounds(new Rectangle(20,  50+offSet, 115, 20));
        p.add(form.lblImportoCompensato,	null);
        form.stxImportoCompensato.setBounds(new Rectangle(135,  50+offSet, 115, 20));
        p.add(form.stxImportoCompensato,null);

        form.lblCausale.setBounds(new Rectangle(20,  75+offSet, 115, 20));
        p.add(form.lblCausale,	 null);
        form.stxCausale.setBounds(new Rectangle(135,  75+offSet, 300, 20));
        p.add(form.stxCausale,	null);

        form.lblEsercizio.setBounds(new Rectangle(20,  100+offSet, 115, 20));
        p.add(form.lblEsercizio,	 null);
        // stxAnno is reused as the fiscal-year field and narrowed to 70 pixels, matching the
        // grid's year column width.
        form.stxAnno.setBounds(new Rectangle(135,  100+offSet, 70, 20));
        p.add(form.stxAnno,null);

        form.btnSalva.setBounds(new Rectangle(345,  125+offSet, 100, 20));
        p.add(form.btnSalva, null);

        form.btnAnnulla.setBounds(new Rectangle(20,  125+offSet, 100, 20));
        p.add(form.btnAnnulla, null);

        form.btnNuovo.setBounds(new Rectangle(640,  125+offSet, 100, 20));
        p.add(form.btnNuovo, null);

        form.grdVersamenti.SetBounds(new Rectangle(0, 150+offSet, 755, 295));
        p.add(form.grdVersamenti.sp, null);

    }


    //------------------------------------------------------------------------------- EVENTMANAGER
    class EventManager extends EngineEvent {

        //--------------------------------------------------------------------------- AFTERNEW
        public void AfterNew(){

            // The year is prefilled from the main frame only in the cases where the New button is
            // visible.
            if ((form.schkAnnuale.isSelected() && idx==CREDITI)||(idx==VERSAMENTI))
                form.stxAnno.setValue(fMain.frame.Anno);

            // The hidden flags are set so that the new row passes the active grid's filter.
            // Payments get criImporti=1 and criAnnuale=0; credits get criImporti=0 and copy the
            // annual state from schkAnnuale.
            if (idx==VERSAMENTI){
                form.chkImporti.setSelected(true);
                form.chkAnnuale.setSelected(false);
            }
            else{
            	form.chkImporti.setSelected(false);
                form.chkAnnuale.setSelected(form.schkAnnuale.isSelected());
            }
        }
        //--------------------------------------------------------------------------- CONFIRMDELETE
        public boolean ConfirmDelete() {

            int r=JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,  JOptionPane.YES_NO_OPTION);
            // 0 is JOptionPane.YES_OPTION. Choosing No or closing the dialog returns false, and
            // the delete does not go ahead.
            if (r==0) return true;
            return false;
        }
        //--------------------------------------------------------------------------- MODEMODIFIED
        public void ModeModified(char mode){

            // Only the credits tab reacts to a mode change. In monthly mode, month and year stay
            // visible but disabled, so an existing row's period cannot be edited. In annual mode
            // the month is hidden.
            if (idx==CREDITI){

                if (!form.schkAnnuale.isSelected()){

                    form.stxMese.setVisible(true);

                    form.stxMese.setEnabled(false);
                    form.stxAnno.setEnabled(false);
                }
                else
                    form.stxMese.setVisible(false);
            }

        }
        //------------------------------------------------------------------------------- VALUECHANGED
        public void ValueChanged(String sField){

            // Only the annual toggle rebuilds the layout. refreshPanels calls eng.Cancel, so
            // toggling drops any unsaved changes.
            if (sField.equals("schkAnnuale")){
                refreshPanels();
            }
        }
    }

    //------------------------------------------------------------------------------- TABBEDPANELISTENER
    class TabbedPaneChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {

            // The guard skips tab contents that are not panels. The cast assumes each panel tab is
            // a GpsPanel.
            if (form.tp.getSelectedComponent() instanceof JPanel) {
                eng.Cancel();
                GpsPanel p = (GpsPanel) form.tp.getSelectedComponent();

                // idx is updated before refreshPanels, because refreshPanels and the event
                // handlers read it to choose the panel, the filter and the defaults for new
                // records.
                idx = form.tp.getSelectedIndex();
                refreshPanels();

            }
        }
    }
}
