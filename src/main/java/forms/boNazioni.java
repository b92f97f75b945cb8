/*
 * Sets up a country maintenance screen: a six-column grid, bound edit fields with validators,
 * commands, two search boxes and a continent combo. The continent combo's items are loaded once,
 * during form definition, by sending a distinct-continent SQL query through ProtocolNew; an empty
 * continent keeps "" as its value but is shown as "NON IMPOSTATO". The inner event handler asks
 * before deleting, re-enables the grid, print and search controls on every mode change, and turns
 * the search boxes into a LIKE filter that reloads the grid.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.RecordSet;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boNazioni extends boTemplate
{
  fNazioni form;
  
  public boNazioni(fNazioni f)
  {
    super(f);
    this.form = f;
    
    this.form.setModuleName("ADV");
    
    ResID = 115;
    // Both record ids are 0 and are passed to the Engine constructor as they are.
    RecIDGrid = 0;
    RecIDControls = 0;
    
    this.eng = new Engine(f, RecIDControls, RecIDGrid);
    
    proto = new Protocol(this.eng.sessionID);
  }
  
  void FormDefinition()
  {
    this.form.grdNazioni.SetModel(6);
    this.form.grdNazioni.SetAutoLoad();
    this.form.grdNazioni.SetNoHorizontalScrollBar();
    
    // Unlike the other columns, the key column is given an empty second name.
    this.form.grdNazioni.SetColumn(0, getResource(-1), 0, "nazID", "");
    this.form.grdNazioni.SetColumn(1, getResource(5), 100, "nazCodice", "nazCodice");
    this.form.grdNazioni.SetColumn(2, getResource(1), 100, "nazStato", "nazStato");
    this.form.grdNazioni.SetColumn(3, getResource(2), 250, "nazDescrizione", "nazDescrizione");
    this.form.grdNazioni.SetColumn(4, getResource(7), 250, "nazNazionalita", "nazNazionalita");
    // Width -1 is used for this last column, which reads its data from nazContinente.
    this.form.grdNazioni.SetColumn(5, getResource(9), -1, "nazContinente", "nazContinente");
    
    // When the grid is resized, only the last column changes width.
    this.form.grdNazioni.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    
    this.eng.AttachEvent(new EventManager());
    
    this.eng.addField(this.form.scoCodice, "nazCodice", "OtsCode");
    this.eng.addField(this.form.stxStato, "nazStato", "GpsText");
    this.eng.addField(this.form.chkIntrastat, "intrastat", "JCheckBox");
    this.eng.addField(this.form.chkBlacklist, "blacklist", "JCheckBox");
    this.eng.addField(this.form.stxDescrizione, "nazDescrizione", "GpsText");
    this.eng.addField(this.form.stxNazionalita, "nazNazionalita", "GpsText");
    this.eng.addField(this.form.cmbContinente, "nazContinente", "ComboData");
    
    this.eng.addCommand(this.form.btnAnnulla, "CANCEL", "JButton");
    this.eng.addCommand(this.form.btnSalva, "UPDATE", "JButton");
    this.eng.addCommand(this.form.btnNuovo, "NEW", "JButton");
    
    // The search boxes are engine fields too, but no validator is set for them.
    this.eng.addField(this.form.stxFindCodice, "findcodice", "GpsText");
    this.eng.addField(this.form.stxFindDescrizione, "finddescrizione", "GpsText");
    
    this.eng.addCommand(this.form.btnCerca, "CERCA", "JButton");
    
    this.eng.addCommand(this.form.btnStampa, "MOSTRA_LISTA", "JButton");
    this.eng.addCommand(this.form.btnElimina, "DELETE", "JButton");
    this.eng.addCommand(this.form.btnUscita, "EXIT", "JButton");
    
    this.eng.setFieldValidator("nazCodice", "C|2|X|R");
    this.eng.setFieldValidator("nazStato", "S|3|X|O");
    this.eng.setFieldValidator("nazDescrizione", "S|60|X|R");
    this.eng.setFieldValidator("nazNazionalita", "S|60|X|O");
    
    this.eng.setGrid(this.form.grdNazioni, "nazDescrizione");
    // Autoload is off because the items are supplied by setData below from a direct query.
    this.form.cmbContinente.SetAutoload(false);
    this.form.cmbContinente.SetModel(1, 0);
    this.form.cmbContinente.setOutOfListAllowed(true);
    this.form.cmbContinente.SetColumn(0, 200, "nazcontinente");
    this.form.cmbContinente.setPopupWidth(200);
    Vector continenti = new Vector();
    
    ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
    
    String strsql = "select distinct nazcontinente from tnazioni order by nazcontinente";
    
    // If the query returns null, the loop is skipped and the combo is given an empty list.
    RecordSet recs = (RecordSet)nproto.sendCommand(new Command(fMain.sessionID, "Utility", "recordset", strsql));
    String desc;
    if (recs != null)
    {
      recs.resetCursor();
      while (recs.next())
      {
        String nazcontinente = recs.getString("nazcontinente");
        // A null continent becomes "" so the item value is never null; its display text then
        // becomes "NON IMPOSTATO".
        if (nazcontinente == null) {
          nazcontinente = "";
        }
        desc = nazcontinente;
        if (isEmpty(desc)) {
          desc = "NON IMPOSTATO";
        }
        continenti.add(this.form.cmbContinente.getComboItem(nazcontinente, new String[] { desc }));
      }
    }
    this.form.cmbContinente.setData(continenti);
    
    // Opened only after the continent combo has its data.
    this.eng.Open();
    
    // The search controls are enabled again right after Open.
    this.form.stxFindCodice.setEnabled(true);
    this.form.stxFindDescrizione.setEnabled(true);
    this.form.btnCerca.setEnabled(true);
    
    GpsDisplay.AdjustSize(this.form);
  }
  
  class EventManager
    extends EngineEvent
  {
    EventManager() {}
    
    public boolean ConfirmDelete()
    {
      int r = JOptionPane.showConfirmDialog(fMain.frame, 
        boNazioni.this.getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, 
        0);
      if (r == 0) {
        return true;
      }
      return false;
    }
    
    /**
     * The mode argument is not used; every mode change re-enables the grid, the print button and
     * the search controls.
     */
    public void ModeModified(char mode)
    {
      boNazioni.this.eng.grid.setEnabled(true);
      boNazioni.this.form.btnStampa.setEnabled(true);
      
      boNazioni.this.form.stxFindCodice.setEnabled(true);
      boNazioni.this.form.stxFindDescrizione.setEnabled(true);
      boNazioni.this.form.btnCerca.setEnabled(true);
    }
    
    public void Command(String sCmd, Hashtable hParameters)
    {
      if (sCmd.equals("MOSTRA_LISTA"))
      {
        // Printing is skipped when the grid has no rows; otherwise the Nazioni report is
        // requested.
        if (boNazioni.this.form.grdNazioni.GetRowCount() > 0)
        {
          String commandline = "&sReport=Nazioni";
          boNazioni.this.PrintDocument(commandline);
        }
      }
      else if (sCmd.equals("CERCA"))
      {
        // Code "I" and description "Ital" give: nazCodice like '%I%' and nazDescrizione like
        // '%Ital%'; either part can appear alone.
        String filter = "";
        String findCodice = boNazioni.this.form.stxFindCodice.getText();
        String findDescrizione = boNazioni.this.form.stxFindDescrizione.getText();
        // quotes are doubled so the search text stays inside the SQL literal
        if (!boNazioni.isEmpty(findCodice)) {
          filter = "nazCodice like '%" + findCodice.replace("'", "''") + "%'";
        }
        if (!boNazioni.isEmpty(findDescrizione))
        {
          if (!boNazioni.isEmpty(filter)) {
            filter = filter + " and ";
          }
          filter = filter + "nazDescrizione like '%" + findDescrizione.replace("'", "''") + "%'";
        }
        // With both boxes empty, the grid keeps its previous Filter and is not reloaded.
        if (!boNazioni.isEmpty(filter))
        {
          boNazioni.this.form.grdNazioni.Filter = filter;
          boNazioni.this.form.grdNazioni.ReLoadData();
        }
      }
    }
  }
}
