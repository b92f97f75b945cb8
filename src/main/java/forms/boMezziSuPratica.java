/*
 * Edits the mezzi records tied to a single pratica, whose id and header details arrive in the
 * form's Parameters. InitializeComponentsTerminated loads resources, copies the parameters into
 * praID and the header panel, and only then runs FormDefinition. FormDefinition binds the controls
 * to the Engine, limits the grid to that pratica and opens the engine. The inner EventManager
 * handles engine callbacks: choosing a tipo mezzo copies its seat count into a disabled field, and
 * a button in the combo opens the panel for managing tipi mezzo.
 */
package forms;

import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import language.ResourceSet;
import javax.swing.JTable;

public class boMezziSuPratica extends boTemplate 
{
  
  fMezziSuPratica form;
  /**
   * Stays null until loadParameters reads "praID"; FormDefinition dereferences it, so it must be
   * set before that call.
   */
  Integer praID=null;//codice della pratica
  
  public ResourceSet rStrings;


  
  public Engine eng;
  Protocol proto;

  public boMezziSuPratica(fMezziSuPratica f) 
  {
    super(f);
    this.form=f;
    
    //Resource Identifier
    ResID = 543;
    form.setModuleName("ADV");
    
    //Record identifier
    RecIDGrid=241;
    RecIDControls=239;

    // The Engine receives both record identifiers, and the Protocol reuses the engine's session
    // id, so the engine has to exist first.
    eng=new Engine(form,RecIDControls,RecIDGrid);
    proto=new Protocol(eng.sessionID);
  }

  void FormDefinition() 
  {
    form.grdMezzi.SetAutoLoad();
    form.grdMezzi.SetModel(5);
    //si rimuove la barra di scorrimento orizzontale della griglia
    form.grdMezzi.SetNoHorizontalScrollBar();
    //
    form.grdMezzi.SetColumn(0,getResource(-1),0,"idObj","idObj");
    form.grdMezzi.SetColumn(1,getResource(-1),0,"tauId","tauId");
    form.grdMezzi.SetColumn(2,getResource(2),280,"tauDesc","tauDesc");
    form.grdMezzi.SetColumn(3,getResource(3),90,"tauPosti","tauPosti");
    form.grdMezzi.SetColumn(4,getResource(14),90,"cpmNumero","cpmNumero");
    //si vuole far vedere solo i mezzi sulla pratica.
    form.grdMezzi.Filter= new StringBuilder("praId=").append(praID.intValue()) .toString();
    form.grdMezzi.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    //Value Pratica
    form.snuIdPratica.setValue(praID);
    //
    eng.addField(form.snuCpmID,"idObj","GpsNumber");
    eng.setAlwaysHide("idObj");
    // praId is bound to a field that loadParameters has already filled, then hidden and fixed, so
    // the user never edits which pratica a row belongs to.
    eng.addField(form.snuIdPratica,"praId","GpsNumber");
    eng.setAlwaysHide("praId");
    eng.setFixedValue("praId");

    eng.addField(form.cmbTipoMezzo,"tauId","ComboData");
    eng.addCommand(form.btnNuovoTipoMezzo, "NUOVO_TIPOMEZZO", "JButton");
    eng.addField(form.snuNMezzi,"cpmNumero","GpsNumber");
    eng.addField(form.snuPosti,"cpmPosti","GpsNumber");
    // cpmPosti is never editable here; it gets its value only through impostaNumeroPosti when the
    // tipo mezzo changes.
    eng.setAlwaysDisabled("cpmPosti");
    eng.setGrid(form.grdMezzi, "tauDesc");
    eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
    eng.addCommand(form.btnSalva, "UPDATE", "JButton");
    eng.addCommand(form.btnNuovo, "NEW", "JButton");
    //si associa il proprio event manager
    eng.AttachEvent(new EventManager());
    eng.addCommand(form.btnUscita, "EXIT", "JButton");
    eng.addCommand(form.btnElimina, "DELETE", "JButton");
    eng.setFieldValidator("praId","N|#,##0|R");
    eng.setFieldValidator("cpmNumero","N|#,##0|R");
    
    eng.Open();

    form.cmbTipoMezzo.SetModel(3,0);
    form.cmbTipoMezzo.SetColumn(0,200,"tauDesc");
    form.cmbTipoMezzo.SetColumn(1,80,"tauPosti");
    form.cmbTipoMezzo.SetRecordID(44,"tauDesc", 40);
    //abilito il pulsante di aggiunta di un tipo-mezzo dalla combo
    form.cmbTipoMezzo.setNewButton(eng.getCommand("NUOVO_TIPOMEZZO"));
    form.cmbTipoMezzo.setPopupWidth(400);
    
    form.cmbTipoMezzo.Activate();

    GpsDisplay.AdjustSize(form);
  }

    /**
     * Order matters: resources come first for getResource, and loadParameters must precede
     * FormDefinition because the grid filter reads praID.
     */
    public void InitializeComponentsTerminated() 
    {
      LoadResources();
      form.applyResources();
      
      loadParameters();

      FormDefinition();
    }

    void loadParameters()
    {
      // With no Parameters, praID stays null and the header stays empty.
      if (form.Parameters!=null)
      {
        praID = (Integer)form.Parameters.get("praID");
        // Every header key must be present, because toString is called on each looked-up value.
        form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
        form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
        form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
        form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
        form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
        form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
        form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").toString());
      }

    }

    /**
     * Event manager associato alla form.
     */
    class EventManager extends EngineEvent
    {
      public void Command(String sCmd,Hashtable hParameters)
      {
        if (sCmd.equals("NUOVO_TIPOMEZZO"))
        {//apro la form per la gestione dei tipi di mezzo.
          // The ComboEvent wraps cmbTipoMezzo and is handed to the opened fTipiAutobus panel along
          // with the open request.
          ComboEvent evt=new ComboEvent(form.cmbTipoMezzo);
          form.fmain.stack.OpenPanelAddExit("fTipiAutobus",evt);


        }
      }

      public void ValueChanged(String sField)
      {
        // Only a change to tauId triggers the seat copy; changes to any other field are ignored.
        if (sField.equals("tauId"))
        {
          impostaNumeroPosti();
        }
      }

      /**
       * <p>Description: Riabilita la griglia a ogni cambio di modalita'.</p>
       * @param mode char
       */
      public void ModeModified(char mode)
      {
        eng.grid.setEnabled(true);

      }
    }//end EventManager

    /**
     * <p>Description: Imposta il Numero dei posti sul mezzo in base al mezzo scelto.</p>
     */
    private void impostaNumeroPosti()
    {
      // If nothing is selected, the seat field keeps its previous value.
      if (form.cmbTipoMezzo.getValue()!=null)
      {
        // Column 1 of the selected combo row is tauPosti, per the combo columns set in
        // FormDefinition.
        form.snuPosti.setValue(Integer.valueOf(form.cmbTipoMezzo.getColumnValue(1)));
      }
    }
}
