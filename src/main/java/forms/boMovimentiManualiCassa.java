/*
 * Defines the manual cash movement screen: a grid of movements, bound edit fields with validators,
 * command buttons and four combos, with an inner event handler reacting to engine callbacks. The
 * constructor assigns the module, resource and record ids before building the Engine from them,
 * then builds the Protocol from that engine's session id. Choosing a movement type while the
 * engine status is 0 copies that type's causale and its two accounts from hidden combo columns
 * into their combos. Choosing an account writes its mastro and sottoconto code into a text box,
 * and deleting is refused when the row's hidden column 8 is above zero.
 */
package forms;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;

public class boMovimentiManualiCassa extends boTemplate
{
  fMovimentiManualiCassa form;
  
  public boMovimentiManualiCassa(fMovimentiManualiCassa f)
  {
    super(f);
    this.form = f;
    this.form.setModuleName("COGE");
    // These ids must be set before the next lines, because the Engine takes RecIDControls and
    // RecIDGrid as constructor arguments.
    ResID = 507;
    RecIDGrid = 174;
    RecIDControls = 173;
    this.eng = new Engine(f, RecIDControls, RecIDGrid);
    
    // Needs the engine's session id, so it can only follow the Engine construction.
    proto = new Protocol(this.eng.sessionID);
  }
  
  void FormDefinition()
  {
    // Model size 9 matches column indexes 0 to 8; columns 0 and 8 have width 0, so they are loaded
    // but not shown. The event handler reads column 5, column 6 and column 8 by index, so
    // reordering these columns changes what it reads.
    this.form.grdMovimentiManualiCassa.SetModel(9);
    this.form.grdMovimentiManualiCassa.SetAutoLoad();
    
    this.form.grdMovimentiManualiCassa.SetColumn(0, getResource(-1), 0, "mmaID", "mmaID");
    this.form.grdMovimentiManualiCassa.SetColumn(1, getResource(24), 80, "mmaData", "mmaData");
    this.form.grdMovimentiManualiCassa.SetColumn(2, getResource(20), 160, "mmcDescrizione", "mmcDescrizione");
    this.form.grdMovimentiManualiCassa.SetColumn(3, getResource(5), 200, "ccnDescrizione", "ccnDescrizione");
    this.form.grdMovimentiManualiCassa.SetColumn(4, getResource(4), 180, "mmaDescrizione", "mmaDescrizione");
    this.form.grdMovimentiManualiCassa.SetColumn(5, getResource(6), 80, "contoDare", "contoDare");
    this.form.grdMovimentiManualiCassa.SetColumn(6, getResource(7), 80, "contoAvere", "contoAvere");
    this.form.grdMovimentiManualiCassa.SetColumn(7, getResource(22), 100, "mmaImporto", "mmaImporto");
    this.form.grdMovimentiManualiCassa.SetColumn(8, "esportatoincoge", 0, "esportatoInCoge", "esportatoInCoge");
    
    // One alignment per grid column, in the same order as the SetColumn indexes above, so both
    // lists must stay nine long.
    Table.cellAlignment[] a = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT, Table.cellAlignment.CENTER };
    this.form.grdMovimentiManualiCassa.setColAlignments(a);
    
    // Operator and branch ids are bound but always hidden; CheckBeforeSave fills them from the
    // main frame, not the user.
    this.eng.addField(this.form.snuOpeID, "opeID", "GpsNumber");
    this.eng.setAlwaysHide("opeID");
    
    this.eng.addField(this.form.snuFilID, "filID", "GpsNumber");
    this.eng.setAlwaysHide("filID");
    
    this.eng.addField(this.form.snuProgressivo, "mmaProgressivo", "GpsNumber");
    this.eng.setAlwaysDisabled("mmaProgressivo");
    
    this.eng.addField(this.form.sdaData, "mmaData", "GpsDate");
    this.eng.addField(this.form.stxDescrizione, "mmaDescrizione", "GpsText");
    this.eng.addField(this.form.cmbTipologia, "mmcID", "ComboData");
    this.eng.addField(this.form.cmbCausale, "ccnID", "ComboData");
    // The causale is never typed here; ValueChanged sets it from the chosen movement type.
    this.eng.setAlwaysDisabled("ccnID");
    this.eng.addField(this.form.cmbContoDare, "pcoIDDare", "ComboData");
    this.eng.addField(this.form.cmbContoAvere, "pcoIDAvere", "ComboData");
    this.eng.addField(this.form.snuImporto, "mmaImporto", "GpsNumber");
    
    this.eng.addCommand(this.form.btnNuovaTipologia, "NUOVA_TIPOLOGIA", "JButton");
    this.eng.addCommand(this.form.btnAnnulla, "CANCEL", "JButton");
    this.eng.addCommand(this.form.btnSalva, "UPDATE", "JButton");
    this.eng.addCommand(this.form.btnNuovo, "NEW", "JButton");
    this.eng.addCommand(this.form.btnElimina, "DELETE", "JButton");
    this.eng.addCommand(this.form.btnUscita, "EXIT", "JButton");
    
    this.eng.AttachEvent(new EventManager());
    
    this.eng.setFieldValidator("mmaData", "D|dd-MM-yyyy|R");
    this.eng.setFieldValidator("mmaDescrizione", "S|50|X|O");
    this.eng.setFieldValidator("mmcID", "R");
    this.eng.setFieldValidator("ccnID", "R");
    this.eng.setFieldValidator("pcoIDDare", "R");
    this.eng.setFieldValidator("pcoIDAvere", "R");
    
    this.eng.setFieldValidator("mmaImporto", "N|#,##0.00|R");
    
    // The grid rows are keyed by mmaID, the same name as hidden column 0.
    this.eng.setGrid(this.form.grdMovimentiManualiCassa, "mmaID");
    // Open is called after every field, command, validator and the event handler have been
    // registered.
    this.eng.Open();
    
    GpsDisplay.AdjustSize(this.form);
    
    // Five columns with only type and description visible; columns 2 to 4 have width 0 and carry
    // ccnID, pcoIDDare and pcoIDAvere, which ValueChanged reads with getColumnValue(2), (3) and
    // (4).
    this.form.cmbTipologia.SetModel(5, 1);
    this.form.cmbTipologia.SetColumn(0, 15, "mmcTipo");
    this.form.cmbTipologia.SetColumn(1, 40, "mmcDescrizione");
    this.form.cmbTipologia.SetColumn(2, 0, "ccnID");
    this.form.cmbTipologia.SetColumn(3, 0, "pcoIDDare");
    this.form.cmbTipologia.SetColumn(4, 0, "pcoIDAvere");
    this.form.cmbTipologia.SetRecordID(172, "mmcTipo", 55);
    this.form.cmbTipologia.setPopupWidth(400);
    // The combo's new button reuses the NUOVA_TIPOLOGIA command, handled in EventManager.Command.
    this.form.cmbTipologia.setNewButton(this.eng.getCommand("NUOVA_TIPOLOGIA"));
    this.form.cmbTipologia.setEventManager(new ComboEvent(this.form.cmbTipologia, this.eng.getField("mmcID")));
    this.form.cmbTipologia.Activate();
    
    this.form.cmbCausale.SetModel(3, 1);
    this.form.cmbCausale.SetColumn(0, 15, "ccnCodice");
    this.form.cmbCausale.SetColumn(1, 40, "ccnDescrizione");
    this.form.cmbCausale.SetColumn(2, 0, "idObj");
    this.form.cmbCausale.SetRecordID(61, "ccnCodice", 55);
    this.form.cmbCausale.setPopupWidth(400);
    this.form.cmbCausale.Activate();
    
    // Holds only cmbContoDare and is handed to cmbContoAvere as its linked combos below.
    Vector<ComboData> cmbsPianoConti = new Vector();
    
    cmbsPianoConti.add(this.form.cmbContoDare);
    
    this.form.cmbContoAvere.setEventManager(new ComboEvent(this.form.cmbContoAvere, this.eng.getField("pcoIDAvere")));
    this.form.cmbContoDare.setEventManager(new ComboEvent(this.form.cmbContoDare, this.eng.getField("pcoIDDare")));
    
    // Column 1 holds MastroConto and column 2 the sottoconto, the two values ValueChanged joins
    // into the account code.
    this.form.cmbContoAvere.SetModel(4, 3);
    this.form.cmbContoAvere.SetColumn(0, 0, "idObj");
    this.form.cmbContoAvere.SetColumn(1, 15, "MastroConto");
    this.form.cmbContoAvere.SetColumn(2, 15, "pcoSottoconto");
    this.form.cmbContoAvere.SetColumn(3, 40, "pcoDescrizione");
    this.form.cmbContoAvere.SetRecordID(33, "MastroConto", 100);
    this.form.cmbContoAvere.setLinkedCombos(cmbsPianoConti);
    // Rows whose sottoconto is '00000' are left out of this list.
    this.form.cmbContoAvere.setFilter("pcoSottoConto <> '00000'");
  }
  
  /**
   * Engine callbacks for this form, all working on the outer form's controls and engine.
   */
  class EventManager extends EngineEvent
  {
    EventManager() {}
    
    public void AfterLoad(Object data)
    {
      // A loaded record's account codes come from grid columns 5 and 6 of the selected row rather
      // than from the combos.
      int r = boMovimentiManualiCassa.this.form.grdMovimentiManualiCassa.getSelectedRow();
      boMovimentiManualiCassa.this.form.stxContoDare.setText("" + boMovimentiManualiCassa.this.form.grdMovimentiManualiCassa.GetValueAt(r, 5));
      boMovimentiManualiCassa.this.form.stxContoAvere.setText("" + boMovimentiManualiCassa.this.form.grdMovimentiManualiCassa.GetValueAt(r, 6));
    }
    
    public boolean ConfirmDelete()
    {
      int row = boMovimentiManualiCassa.this.form.grdMovimentiManualiCassa.getSelectedRow();
      
      // Column 8 is parsed as an int; any positive value shows an information message and returns
      // false before the confirm dialog is shown.
      int esportatoincoge = Integer.valueOf(boMovimentiManualiCassa.this.form.grdMovimentiManualiCassa.GetValueAt(row, 8).toString()).intValue();
      if (esportatoincoge > 0)
      {
        JOptionPane.showMessageDialog(fMain.frame, 
          boMovimentiManualiCassa.this.getResource("ELIMINA_MOV_MANUALE_ESPORTATO"), 
          fMain.DIALOG_TITLE, 1);
        return false;
      }
      
      // Option type 0 is a yes/no dialog and 0 is the yes answer, so only yes allows the delete.
      int r = JOptionPane.showConfirmDialog(fMain.frame, 
        boMovimentiManualiCassa.this.getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, 
        0);
      if (r == 0) {
        return true;
      }
      return false;
    }
    
    public void AfterNew()
    {
      super.AfterNew();
      
      // After the base new-record handling, the date field defaults to the current date and time.
      boMovimentiManualiCassa.this.form.sdaData.setValue(new Date());
    }
    
    public boolean CheckBeforeSave()
    {
      // Operator and branch ids are written into the hidden fields just before the base check
      // runs, so the base check sees them.
      boMovimentiManualiCassa.this.form.snuOpeID.setValue(fMain.frame.getOperatoreID());
      boMovimentiManualiCassa.this.form.snuFilID.setValue(fMain.frame.getFilialeID());
      return super.CheckBeforeSave();
    }
    
    public void ValueChanged(String fieldName)
    {
      // While the engine reports it is working, no field change is handled, so none of the
      // cascades below fire.
      if (boMovimentiManualiCassa.this.eng.isWorking()) {
        return;
      }
      if (fieldName.equals("pcoIDDare"))
      {
        ComboData combo = boMovimentiManualiCassa.this.form.cmbContoDare;
        String mastroconto = combo.getColumnValue(1);
        String sottoconto = combo.getColumnValue(2);
        // Plain concatenation with no separator: mastroconto "01" and sottoconto "00012" give
        // "0100012".
        boMovimentiManualiCassa.this.form.stxContoDare.setText("" + mastroconto + sottoconto);
      }
      if (fieldName.equals("pcoIDAvere"))
      {
        ComboData combo = boMovimentiManualiCassa.this.form.cmbContoAvere;
        String mastroconto = combo.getColumnValue(1);
        String sottoconto = combo.getColumnValue(2);
        boMovimentiManualiCassa.this.form.stxContoAvere.setText("" + mastroconto + sottoconto);
      }
      // Only runs while the engine status is 0; in any other status the causale and account combos
      // are left unchanged.
      if ((fieldName.equals("mmcID")) && (boMovimentiManualiCassa.this.eng.getStatus() == 0))
      {
        ComboData combo = boMovimentiManualiCassa.this.form.cmbTipologia;
        
        String ccnID = combo.getColumnValue(2);
        String contoDare = combo.getColumnValue(3);
        String contoAvere = combo.getColumnValue(4);
        
        // An empty hidden column gives null, otherwise the text is parsed into an Integer; for
        // example a ccnID column of "12" selects causale 12.
        boMovimentiManualiCassa.this.form.cmbCausale.setValue(ccnID.length() > 0 ? 
          new Integer(ccnID) : null, true);
        boMovimentiManualiCassa.this.form.cmbContoDare.setValue(contoDare.length() > 0 ? 
          new Integer(contoDare) : null, true);
        boMovimentiManualiCassa.this.form.cmbContoAvere.setValue(contoAvere.length() > 0 ? 
          new Integer(contoAvere) : null, true);
      }
    }
    
    public void Command(String sCmd, Hashtable hParameters)
    {
      if (sCmd.equals("NUOVA_TIPOLOGIA"))
      {
        // The movement type panel is opened through the main frame's stack with a ComboEvent tied
        // to cmbTipologia.
        ComboEvent evt = new ComboEvent(boMovimentiManualiCassa.this.form.cmbTipologia);
        fMain.frame.stack.OpenPanelAddExit("fTipiMovimentiManualiCassa", evt);
      }
    }
  }
}
