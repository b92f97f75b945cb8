/*
 * Sets up the edit form for statistical code records, with a grid and edit controls bound through
 * an Engine that the constructor builds. FormDefinition registers fields, a five-value cstTipo
 * radio group, commands and validators, then calls eng.Open, and only after that configures the
 * three account combos and fills the destination combo. Each account combo has an always-disabled
 * text field beside it. EventManager.ValueChanged fills that field with the selected account's
 * MastroConto and pcoSottoconto, and keeps cmbDestinazione in step with cstTipo. Other callbacks
 * clear those texts on cancel, ask before delete and print the list report.
 */
package forms;

import combo.ComboData;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boCodiciStatistici extends boTemplate
{
  fCodiciStatistici form;
  
  /**
   * Same order as the other forms: the record ids come before the Engine, and the Engine comes
   * before the Protocol that uses its sessionID.
   */
  public boCodiciStatistici(fCodiciStatistici f)
  {
    super(f);
    form=f;
    // define security object code id
    form.setModuleName("ADV");
    // define form resource
    ResID=118;
    // define grid record and recordset
    RecIDGrid=3;
    RecIDControls=3;
    // create engine
    eng=new Engine(form,RecIDControls,RecIDGrid);
    // create protocol class
    proto=new Protocol(eng.sessionID);
  }
  
  void FormDefinition()
  {
    // grid definition
    form.grdCodiciStatistici.SetModel(4);
    form.grdCodiciStatistici.SetAutoLoad();
    form.grdCodiciStatistici.SetNoHorizontalScrollBar();
    // Width 0 hides the id column; it has no field name.
    form.grdCodiciStatistici.SetColumn(0,getResource(-1),0,"cstID","");
    form.grdCodiciStatistici.SetColumn(1,getResource(3),100,"cstCodice","cstCodice");
    form.grdCodiciStatistici.SetColumn(2,getResource(15),100,"tipoDestinazione","cstTipo");
    form.grdCodiciStatistici.SetColumn(3,getResource(2),-1,"cstDescrizione","cstDescrizione");
    // With this mode the last column, the description, takes up any width left over when the grid
    // is resized.
    form.grdCodiciStatistici.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    // controls definition
    eng.addField(form.scoCodice,"cstCodice","OtsCode");
    eng.addField(form.stxDescrizione,"cstDescrizione","GpsText");
    // The code text beside each account combo is display only; ValueChanged writes it from the
    // combo, so the user never types it.
    eng.addField(form.stxCodiceTransitorio,"sottocontoTransitorio","GpsText");
    eng.setAlwaysDisabled("sottocontoTransitorio");
    eng.addField(form.cmbDescrizioneTransitorio,"cstTransitorio","ComboData");
    eng.addField(form.stxCodiceRicavi,"sottocontoRicavi","GpsText");
    eng.setAlwaysDisabled("sottocontoRicavi");
    eng.addField(form.cmbDescrizioneRicavi,"cstRicavi","ComboData");
    eng.addField(form.stxCodiceCosti,"sottocontoCosti","GpsText");
    eng.setAlwaysDisabled("sottocontoCosti");
    eng.addField(form.cmbDescrizioneCosti,"cstCosti","ComboData");

    // Paired by position, so cstTipo is 1 for optItalia up to 5 for optMistoFuoriCee. These are
    // the same strings held in column 1 of the cmbDestinazione items.
    Vector vRbTipo=new Vector();
    vRbTipo.add(form.optItalia);
    vRbTipo.add(form.optCee);
    vRbTipo.add(form.optExtraCee);
    vRbTipo.add(form.optMistoCee);
    vRbTipo.add(form.optMistoFuoriCee);
    Vector vValueTipo=new Vector();
    vValueTipo.add(new Integer(1));
    vValueTipo.add(new Integer(2));
    vValueTipo.add(new Integer(3));
    vValueTipo.add(new Integer(4));
    vValueTipo.add(new Integer(5));
    eng.addField(vRbTipo,vValueTipo,"cstTipo","JRadioButton",0);

    // commands
    eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
    eng.addCommand(form.btnSalva,"UPDATE","JButton");
    eng.addCommand(form.btnNuovo,"NEW","JButton");
    // MOSTRA_LISTA is handled in EventManager.Command.
    eng.addCommand(form.btnStampa,"MOSTRA_LISTA","JButton");
    eng.addCommand(form.btnElimina,"DELETE","JButton");
    eng.addCommand(form.btnUscita,"EXIT","JButton");
    // Engine events
    eng.AttachEvent(new EventManager());
    // Validator definition
    eng.setFieldValidator("cstCodice","C|4|X|O");
    eng.setFieldValidator("cstDescrizione","S|60|X|R");
    eng.setFieldValidator("cstTransitorio","R");
    eng.setFieldValidator("cstRicavi","R");
    eng.setFieldValidator("cstCosti","R");
    // GRID definition
    eng.setGrid(form.grdCodiciStatistici,"cstCodice");
    // Open
    eng.Open();
    // combo data
    form.cmbDescrizioneTransitorio.SetModel(3,0);
    form.cmbDescrizioneTransitorio.SetColumn(0,300,"pcoDescrizione");
    form.cmbDescrizioneTransitorio.SetColumn(1,30,"MastroConto");
    form.cmbDescrizioneTransitorio.SetColumn(2,30,"pcoSottoconto");    
    form.cmbDescrizioneTransitorio.SetRecordID(33,"pcoDescrizione",360);
    form.cmbDescrizioneTransitorio.setPopupWidth(360);
    form.cmbDescrizioneTransitorio.setFilter(" pcoClienteFornitore='ST' ");

    form.cmbDescrizioneRicavi.SetModel(3,0);
    form.cmbDescrizioneRicavi.SetColumn(0,300,"pcoDescrizione");
    form.cmbDescrizioneRicavi.SetColumn(1,30,"MastroConto");
    form.cmbDescrizioneRicavi.SetColumn(2,30,"pcoSottoconto");   
    form.cmbDescrizioneRicavi.SetRecordID(33,"pcoDescrizione",360);
    form.cmbDescrizioneRicavi.setPopupWidth(360);
    form.cmbDescrizioneRicavi.setFilter(" pcoClienteFornitore='ST' ");

    form.cmbDescrizioneCosti.SetModel(3,0);
    form.cmbDescrizioneCosti.SetColumn(0,300,"pcoDescrizione");
    form.cmbDescrizioneCosti.SetColumn(1,30,"MastroConto");
    form.cmbDescrizioneCosti.SetColumn(2,30,"pcoSottoconto");   
    form.cmbDescrizioneCosti.SetRecordID(33,"pcoDescrizione",360);
    form.cmbDescrizioneCosti.setPopupWidth(360);
    form.cmbDescrizioneCosti.setFilter(" pcoClienteFornitore='ST' ");
    // fill combo tipo destinazione
    Vector tipiDestinazione = new Vector();
    // Each item uses the localized text as key and as column 0, with the type number as a string
    // in column 1, which setValueByColumn(1, ...) matches against cstTipo.
    tipiDestinazione.add(form.cmbDestinazione.getComboItem(getResource("DESTINAZIONE_ITALIA"), new String[]{getResource("DESTINAZIONE_ITALIA"),"1"}));
    tipiDestinazione.add(form.cmbDestinazione.getComboItem(getResource("DESTINAZIONE_CEE"), new String[]{getResource("DESTINAZIONE_CEE"),"2"}));
    tipiDestinazione.add(form.cmbDestinazione.getComboItem(getResource("DESTINAZIONE_EXTRA_CEE"), new String[]{getResource("DESTINAZIONE_EXTRA_CEE"),"3"}));
    tipiDestinazione.add(form.cmbDestinazione.getComboItem(getResource("DESTINAZIONE_MISTA_CEE"), new String[]{getResource("DESTINAZIONE_MISTA_CEE"),"4"}));
    tipiDestinazione.add(form.cmbDestinazione.getComboItem(getResource("DESTINAZIONE_MISTA_FUORI_CEE"), new String[]{getResource("DESTINAZIONE_MISTA_FUORI_CEE"),"5"}));
    form.cmbDestinazione.SetModel(1,0);
    form.cmbDestinazione.SetColumn(0,40,"tipoDestinazione");
    form.cmbDestinazione.setData(tipiDestinazione);
  }

  class EventManager extends EngineEvent
  {
    // event triggered on mode change
    public void ModeModified(char Mode)
    {
      // enable grid and report button
      eng.grid.setEnabled(true);
      form.btnStampa.setEnabled(true);
    }
    
    public void AfterCancel()
    {
        // Clears the three account code texts after a cancel.
        form.stxCodiceCosti.setText(null);
        form.stxCodiceRicavi.setText(null);
        form.stxCodiceTransitorio.setText(null);
    }
    
    public void Command(String sCmd,Hashtable hParameters)
    {
      if (sCmd.equals("MOSTRA_LISTA"))
      {
        // An empty grid prints nothing; otherwise the CodiciStatistici report is requested.
        if (form.grdCodiciStatistici.GetRowCount()>0)
        {
          String commandline = "&sReport=CodiciStatistici";
          PrintDocument(commandline);
        }
      }
    }
    

    public boolean ConfirmDelete()
    {
        // Returns true only for YES; NO or closing the dialog keeps the record.
        int r = JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
                JOptionPane.YES_NO_OPTION);
        if (r == JOptionPane.YES_OPTION)
            return true;
        else
            return false;
    }
    /**
     * Event after a new
     */
    public void AfterNew()
    {
        // Aligns the destination combo with the cstTipo value the new record starts with.
        form.cmbDestinazione.setValueByColumn(1, eng.getField("cstTipo").Get().toString());
    }
    
    /**
     * Aggiorna il codice mastro/sottoconto mostrato accanto alla combo modificata
     * e allinea la combo destinazione al tipo selezionato
     * @param fieldName
     */
    public void ValueChanged(String fieldName) 
    {
        // The displayed code is the two column strings joined with no separator; for example,
        // MastroConto "0101" and pcoSottoconto "005" give "0101005".
        if (fieldName.equals("cstTransitorio"))
        {
            ComboData combo = form.cmbDescrizioneTransitorio;
            String mastroconto = combo.getColumnValue(1);
            String SottoConto = combo.getColumnValue(2);
            
            form.stxCodiceTransitorio.setText(mastroconto+SottoConto);
        }
        else if (fieldName.equals("cstRicavi"))
        {
            ComboData combo = form.cmbDescrizioneRicavi;
            String mastroconto = combo.getColumnValue(1);
            String SottoConto = combo.getColumnValue(2);
            
            form.stxCodiceRicavi.setText(mastroconto+SottoConto);
        }
        else if (fieldName.equals("cstCosti"))
        {
            ComboData combo = form.cmbDescrizioneCosti;
            String mastroconto = combo.getColumnValue(1);
            String SottoConto = combo.getColumnValue(2);
            
            form.stxCodiceCosti.setText(mastroconto+SottoConto);
        }
        else if (fieldName.equals("cstTipo"))
        {
            // For example, choosing optCee sets cstTipo to 2, and "2" selects the item whose
            // column 1 is "2".
            form.cmbDestinazione.setValueByColumn(1, eng.getField("cstTipo").Get().toString());
        }
    }
  }
}
