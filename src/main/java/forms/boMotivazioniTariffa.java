package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * <p>Description: Business Object per la gestione delle motivazioni di tipo Tariffa.</p>
 */
public class boMotivazioniTariffa extends boTemplate 
{  
  fMotivazioniTariffa form;

  /**
   * The engine is built from RecIDControls and RecIDGrid, so both must be assigned before it.
   */
  public boMotivazioniTariffa(fMotivazioniTariffa f) 
  {
    super(f);
    form=f;
    //Identificativo del modulo al quale e' collegato il form
    form.setModuleName("ADV");

    //Resource Identifier
    ResID = 131;

    //Record identifier
    RecIDGrid=7;
    RecIDControls=7;

    eng=new Engine(form,RecIDControls,RecIDGrid);
    proto=new Protocol(eng.sessionID);
  }

  void FormDefinition() 
  {
    form.grdMotivazioniTariffa.SetModel(3);
    form.grdMotivazioniTariffa.SetAutoLoad();
    form.grdMotivazioniTariffa.SetNoHorizontalScrollBar();
    // The hidden id column has width 0 and no field name, so it is never shown or edited.
    form.grdMotivazioniTariffa.SetColumn(0,getResource(-1),0,"mtaID","");
    form.grdMotivazioniTariffa.SetColumn(1,getResource(3),100,"mtaCodice","mtaCodice");
    form.grdMotivazioniTariffa.SetColumn(2,getResource(2),-1,"mtaDescrizione","mtaDescrizione");
    form.grdMotivazioniTariffa.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    //si associa il proprio event manager
    eng.AttachEvent(new EventManager());
    eng.addField(form.scoCodice,"mtaCodice","OtsCode");
    eng.addField(form.stxDescrizione,"mtaDescrizione","GpsText");
    //valorizzo i bottoni previsti da disegno
    eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
    eng.addCommand(form.btnSalva,"UPDATE","JButton");
    eng.addCommand(form.btnNuovo,"NEW","JButton");
    eng.addCommand(form.btnStampa,"MOSTRA_LISTA","JButton");
    eng.addCommand(form.btnElimina,"DELETE","JButton");
    eng.addCommand(form.btnUscita,"EXIT","JButton");

    // The code field accepts at most 4 characters, the description at most 60.
    eng.setFieldValidator("mtaCodice", "C|4|X|O");
    eng.setFieldValidator("mtaDescrizione", "S|60|X|R");
    
    eng.setGrid(form.grdMotivazioniTariffa,"mtaCodice");
    eng.Open();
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
      // Only an explicit Yes deletes; No or closing the dialog returns false.
      int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
      if (r == JOptionPane.YES_OPTION)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    
    /**
     * The grid and the print button stay enabled whatever the mode, so the list can always be
     * browsed and printed.
     */
    public void ModeModified(char mode)
    {
    	eng.grid.setEnabled(true);
    	form.btnStampa.setEnabled(true);
    }
    
    public void Command(String sCmd, Hashtable hParameters)
    {
    	if(sCmd.equals("MOSTRA_LISTA"))
      {
    		// Printing is skipped when the grid has no rows, so an empty report is never
    		// requested.
    		if(form.grdMotivazioniTariffa.GetRowCount() > 0)
      		{
    			String commandline = "&sReport=MotivazioniTariffe";
    			PrintDocument(commandline);
      		}
      }
    }
    
  }
}
