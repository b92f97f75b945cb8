/*
 * Maintains modalità di pagamento records (code, description, tipologia, contropartita account and
 * service type) through an Engine bound to the form's text fields, radio group, combos, grid and
 * buttons. The constructor creates the Engine and Protocol. FormDefinition uses that engine: it
 * registers bindings, validators and the grid, opens the engine, and then sets up the two lookup
 * combos. EventManager asks the user before a delete, and ComboEventPianoConti writes the chosen
 * account's mastro and sottoconto into the disabled contropartita text field.
 */
package forms;

import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * <p>Description: Business Object per la gestione dei tipi di modalità di Pagamento.</p>
 */
public class boModalitaPagamento extends boTemplate 
{  
  fModalitaPagamento form;
  
  public boModalitaPagamento(fModalitaPagamento f) 
  {
    super(f);
    form=f;
    //Identificativo del modulo al quale e' collegato il form
    form.setModuleName("ADV");

    //Resource Identifier
    ResID = 199;
    //Record identifier
    RecIDGrid=19;
    // Grid and controls share record identifier 19, so both read the same record set.
    RecIDControls=19;

    eng=new Engine(form,RecIDControls,RecIDGrid);
    proto=new Protocol(eng.sessionID);
  }

  void FormDefinition() 
  {
    form.grdModalitaPagamento.SetModel(4);
    form.grdModalitaPagamento.SetAutoLoad();
    form.grdModalitaPagamento.SetNoHorizontalScrollBar();
    form.grdModalitaPagamento.SetColumn(0,getResource(-1),0,"mpaID","mpaID");
    form.grdModalitaPagamento.SetColumn(1,getResource(3),150,"mpaCodice","mpaCodice");
    // This header is a literal string, unlike the other columns, whose headers come from
    // getResource.
    form.grdModalitaPagamento.SetColumn(2,"Tipologia",50,"mpaTipologia","mpaTipologia");
    form.grdModalitaPagamento.SetColumn(3,getResource(2),-1,"mpaDescrizione","mpaDescrizione");
    form.grdModalitaPagamento.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    //si associa il proprio event manager
    eng.AttachEvent(new EventManager());
    eng.addField(form.scoCodice,"mpaCodice","OtsCode");
    eng.addField(form.stxDescrizione,"mpaDescrizione","GpsText");
    eng.addField(form.cmbContropartita,"pcoID","ComboData");
    eng.addField(form.stxControPartita,"contropartita","GpsText");
    eng.addField(form.cmbTiposervizio,"tipoServizio","ComboData");
    // contropartita can't be typed; ComboEventPianoConti fills it when the account combo changes.
    eng.setAlwaysDisabled("contropartita");
    //radiobutton.
    Vector vRadio=new Vector();
    vRadio.add(form.optDiretto);
    vRadio.add(form.optIndiretto);
    vRadio.add(form.optFinanziamento);
    Vector vValues=new Vector();
    vValues.add("D");
    vValues.add("I");
    vValues.add("F");
    eng.addField(vRadio,vValues,"mpaTipologia","JRadioButton",0);    
    //valorizzo i bottoni previsti da disegno
    eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
    eng.addCommand(form.btnSalva,"UPDATE","JButton");
    eng.addCommand(form.btnNuovo,"NEW","JButton");
    eng.addCommand(form.btnElimina,"DELETE","JButton");
    eng.addCommand(form.btnUscita,"EXIT","JButton");

    eng.setFieldValidator("mpaCodice", "C|4|X|O");
    eng.setFieldValidator("mpaDescrizione", "S|60|X|R");
    eng.setFieldValidator("tipoServizio","O");
    eng.setFieldValidator("pcoID","O");
    
    // The grid is attached before Open so the engine loads it together with the bound fields.
    eng.setGrid(form.grdModalitaPagamento, "mpaCodice");
    eng.Open();
    //impostazioni per la combo Contropartita
    form.cmbContropartita.SetModel(3, 2);
    form.cmbContropartita.SetColumn(0, 15, "MastroConto");
    form.cmbContropartita.SetColumn(1, 15, "pcoSottoconto");
    form.cmbContropartita.SetColumn(2, 40, "pcoDescrizione");
    form.cmbContropartita.SetRecordID(33,"pcoDescrizione",100);
    form.cmbContropartita.setEventManager(new ComboEventPianoConti());
    form.cmbContropartita.setPopupWidth(300 + 5); //5 per la barra
    form.cmbContropartita.setFull(true);
    // Hides accounts whose mastro is '02' or '03' and those with sottoconto '00000'.
    form.cmbContropartita.setFilter("pcoMastro<>'02' and pcoMastro<>'03' and pcoSottoConto <> '00000'");
    form.cmbTiposervizio.SetModel(2, 1);
    form.cmbTiposervizio.SetColumn(0, 15, "tseCodice");
    form.cmbTiposervizio.SetColumn(1, 40, "descrizione");
    form.cmbTiposervizio.SetRecordID(58, "descrizione", 150);
    //setto come chiave il codice del tipo servizio
    form.cmbTiposervizio.setKeyField("tseCodice");
    form.cmbTiposervizio.setFilter("tsecodice<>'VC' and tsecodice <>'7T'");
    
    //infine si sistema la form  con le dimensioni esatte relativamente
    //al tipo di risoluzione impostato
    GpsDisplay.AdjustSize(form);
  }

  /**
   * Event manager associato alla form.
   */
  class EventManager extends EngineEvent
  {
    public boolean ConfirmDelete()
    {
      // Returns true only for YES; NO or closing the dialog returns false, and the engine then
      // skips the delete.
      int r = JOptionPane.showConfirmDialog(form.fmain, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
      if (r == JOptionPane.YES_OPTION)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    
  }
 

  class ComboEventPianoConti extends ComboEvent
  {
    public ComboEventPianoConti()
    {
       super(form.cmbContropartita);
    }
    
    public void ValueChanged(Object value)
    {
      // A null value means the combo was cleared, so the derived text is cleared too.
      if(value == null)
      {
        form.stxControPartita.setValue(null);
      }
      else
      {
        // Joins column 0 (MastroConto) and column 1 (pcoSottoconto); the empty string forces
        // string concatenation, e.g. "04" and "00123" give "0400123".
        String contropartita = combo.getColumnValue(0)+""+combo.getColumnValue(1);
        form.stxControPartita.setValue(contropartita);
      }
    }
    
  }
 
}
