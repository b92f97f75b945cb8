/*
 * Shows the accounting movements waiting to be exported in a grid, and lets the user confirm the
 * export, re-emit an earlier pass or open the grid in Excel. On activation EventManager sets which
 * buttons show and calls loadMovimenti, whose GridLoaderThread fetches rows through Protocol and
 * passes them to setResults. setResults fills the grid through Fill and manageRow, which band rows
 * by movement and add to the debit, credit and movement totals kept in shared fields, then checks
 * the registration dates. The confirm and re-emit commands pass a filter to elaboraMovimenti,
 * which runs the export remotely and closes the form on success.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.ValidazioneDateMovimenti;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.DataSet;
import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;
import table.TableData;

public class boExportImport extends boTemplate
{
  fExportImport form;
  Object progFormRes;
  /**
   * Colour of the current movement band. It starts as a grey that is not WHITE, so manageRow
   * paints the first movement WHITE.
   */
  Color tempColor = Color.LIGHT_GRAY;
  /**
   * Movement number of the previous added row; manageRow starts a new band only when this changes.
   */
  Integer numMov = null;
  /**
   * Grid column of the hidden movNumero value that manageRow tests for null.
   */
  int colonna_nummov = 2;
  int colonna_dare = 5;
  int colonna_avere = 6;
  /**
   * True when the form was opened with annoRiferimento (a new export); false when opened with
   * movNrPassaggio or with neither.
   */
  Boolean inElaborazione = new Boolean(false);
  Vector rvs = new Vector();
  /**
   * Running totals filled by manageRow. With a starting scale of 5, sums keep five decimals, e.g.
   * 13.46 shows as 13.46000.
   */
  BigDecimal dare = new BigDecimal("0.00000"); 
  BigDecimal avere = new BigDecimal("0.00000"); 
  /**
   * Count of movement number changes seen by manageRow, shown in the snuTotMovimenti field.
   */
  int totMovimenti = 0;
  MouseListener gridMouseListener = null;
  ValidazioneDateMovimenti datemovHelper = null; 
  
  public boExportImport(fExportImport parent)
  {
    super(parent);
    this.form = parent;
    this.form.setModuleName("COGE");
    this.ResID = 524;

    this.RecIDGrid = -1;
    this.RecIDControls = -1;

    this.eng = new Engine(this.form, this.RecIDControls, this.RecIDGrid);

    this.proto = new Protocol(this.eng.sessionID);
    this.protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
    this.datemovHelper = getDateValidator();
  }

  void FormDefinition()
  {
    this.gridMouseListener = new GridMouseListener();
    this.form.grdExportDettaglio.addMouseListener(this.gridMouseListener);

    // Twenty columns. Columns 1 and 2 have width 0, so movnrpassaggio and movNumero stay hidden
    // while numeroMovimento is shown; mostramovimento and manageRow still read column 2.
    this.form.grdExportDettaglio.SetModel(20);
    this.form.grdExportDettaglio.SetAutoLoad();
    

    this.form.grdExportDettaglio.SetColumn(0, getResource(10), 50, "idObj", 
      "idObj");
    this.form.grdExportDettaglio.SetColumn(1, getResource(11), 0, 
      "movnrpassaggio", "movnrpassaggio");
    this.form.grdExportDettaglio.SetColumn(2, getResource(12), 0, "movNumero", 
      "movNumero");
    this.form.grdExportDettaglio.SetColumn(3, getResource(12), 50, "numeroMovimento", 
      "numeroMovimento");
    this.form.grdExportDettaglio.SetColumn(4, getResource(13), 60, "causale", 
      "causale");
    this.form.grdExportDettaglio.SetColumn(5, getResource(14), 80, 
      "contoDare", "contoDare");
    this.form.grdExportDettaglio.SetColumn(6, getResource(27), 80, 
      "descrizioneDare", "descrizioneDare");
    this.form.grdExportDettaglio.SetColumn(7, getResource(15), 80, 
      "importoDare", "importoDare");
    this.form.grdExportDettaglio.SetColumn(8, getResource(16), 80, 
      "importoAvere", "importoAvere");
    this.form.grdExportDettaglio.SetColumn(9, getResource(17), 80, 
      "contoAvere", "contoAvere");
    this.form.grdExportDettaglio.SetColumn(10, getResource(28), 80, 
      "descrizioneAvere", "descrizioneAvere");
    this.form.grdExportDettaglio.SetColumn(11, getResource(18), 250, 
      "descrizione", "descrizione");
    this.form.grdExportDettaglio.SetColumn(12, getResource(19), 80, 
      "dataMovimento", "dataMovimento");
    this.form.grdExportDettaglio.SetColumn(13, getResource(20), 80, 
      "registroIva", "registroIva");
    this.form.grdExportDettaglio.SetColumn(14, getResource(21), 100, 
      "dataDocumento", "dataDocumento");
    this.form.grdExportDettaglio.SetColumn(15, getResource(22), 80, 
      "numeroDocumento", "numeroDocumento");
    this.form.grdExportDettaglio.SetColumn(16, getResource(23), 60, 
      "codiceIva", "codIva");
    this.form.grdExportDettaglio.SetColumn(17, getResource(24), 80, 
      "imponibile", "imponibile");
    this.form.grdExportDettaglio.SetColumn(18, getResource(25), 80, 
      "imposta", "imposta");
    this.form.grdExportDettaglio.SetColumn(19, getResource(26), 80, 
      "protocolloIva", "protocolloIva");

    this.form.grdExportDettaglio.setRowSelectionAllowed(true);

    // annoRiferimento is tested first, so if both parameters are present the form counts as a new
    // export.
    if (this.form.Parameters.get("annoRiferimento") != null)
      this.inElaborazione = Boolean.valueOf(true);
    else if (this.form.Parameters.get("movNrPassaggio") != null) {
      this.inElaborazione = Boolean.valueOf(false);
    }

    this.form.grdExportDettaglio.addLoadingListener(new LoaderListener());

    // Totals are display-only; they are set from the fields in setResults, never typed in.
    this.eng.addField(this.form.snuDare, "dare", "GpsNumber");
    this.eng.setAlwaysDisabled("dare");
    this.eng.addField(this.form.snuAvere, "avere", "GpsNumber");
    this.eng.setAlwaysDisabled("avere");
    this.eng.addField(this.form.snuTotMovimenti, "totmovimenti", "GpsNumber");
    this.eng.setFieldValidator("totmovimenti", "N|#000|O");
    this.eng.setAlwaysDisabled("totmovimenti");
    this.eng.addField(this.form.chkCorreggidate, "Correggidate",  "OtsCheckBox");

    this.eng.addCommand(this.form.btnExportToExcel, 
      "EXPORTTOEXCEL", 
      "JButton");
    
    this.eng.addCommand(this.form.btnRiemetti, 
      "RIEMETTI", 
      "JButton");
    this.eng.addCommand(this.form.btnUscita, 
      "EXIT", 
      "JButton");
    this.eng.addCommand(this.form.btnConferma, 
      "CONFERMA", 
      "JButton");

    // The correct-dates checkbox stays hidden until setResults finds a date it can correct; its
    // state is sent as filter item 4 by both export commands.
    this.form.lblCorreggidate.setVisible(false);
    this.form.chkCorreggidate.setVisible(false);
    this.form.chkCorreggidate.setSelected(false);
    
    EngineEvent evt = new EventManager();
    this.eng.AttachEvent(evt);

    this.eng.Open();

    GpsDisplay.AdjustSize(this.form);
  }

  public void loadMovimenti()
  {
    // Parameters are cast to Integer, so they must hold Integer values or null.
    this.rvs.clear();
    Vector filter = new Vector();

    // Filter order is fixed: branch, reference year, pass number.
    filter.add(0, fMain.frame.getFilialeID());
    filter.add(1, (Integer)this.form.Parameters.get("annoRiferimento"));
    filter.add(2, (Integer)this.form.Parameters.get("movNrPassaggio"));

    // The remote fetch runs on its own thread; the thread then calls setResults.
    GridLoaderThread glt = new GridLoaderThread(this, filter, this.eng.sessionID);
    glt.start();
  }
  
  /**
   * Synchronized so two loader threads cannot fill the grid at the same time. On return code 1 the
   * rows are the Vector at index 2 of res.data, read with record descriptor 248; any other code
   * only shows res.message.
   */
  synchronized public void setResults(CommandResult res)
  {
    try
    {
      TableData table1 = this.form.grdExportDettaglio;

      table1.Clear();
      if (res.returnCode == 1) {
        RecordDescriptorImpl rdf = 
          fMain.frame.getRecordDescriptor(248);

        if (table1.Data == null) {
          table1.Data = new DataSet();
        }
        table1.Data.RecDescriptor = rdf;

        table1.Data.vData = ((Vector)res.data.get(2));

        Fill(table1);

        // Re-emit is offered only when rows exist and the form was opened for an earlier pass,
        // i.e. movNrPassaggio is above 0.
        if ((table1.Data.vData.size() > 0) && (this.form.Parameters.get("movNrPassaggio") != null) && (((Integer)this.form.Parameters.get("movNrPassaggio")).intValue() > 0))
        {
          this.form.btnRiemetti.setVisible(true);
          this.form.btnRiemetti.setEnabled(true);
        }

        this.form.snuDare.setValue(this.dare);
        this.form.snuAvere.setValue(this.avere);
        this.form.snuTotMovimenti.setValue(this.totMovimenti);
        
        // This runs after Fill, which always enables confirm, so an empty result disables it
        // again.
        if (table1.Data.vData.size() == 0){
            this.form.btnExportToExcel.setEnabled(false);
            this.form.btnConferma.setEnabled(false);
         }
        else{
            this.form.btnExportToExcel.setEnabled(true);
            this.form.btnConferma.setEnabled(true);
        }
        //se qualche data di registrazione e' errata
        //segnala l'errore.
        if (table1.Data.vData.size() > 0){
            int rows =  table1.Data.vData.size();
            RecordDescriptorImpl rd = table1.Data.RecDescriptor;
            for (int i = 0; i< rows; i++){
                RecordValue rv;
                rv = (RecordValue)table1.Data.vData.get(i);
                String ri = (String)rv.getFieldValue(rd.getFieldID("registroIva")).oFieldValue;
                if ( !isEmpty(ri) && ( ri.startsWith("V") || ri.startsWith("A") || ri.startsWith("C") ) ){
                    Date dataMovimento = (Date)rv.getFieldValue(rd.getFieldID("dataMovimento")).oFieldValue;
                    int response = datemovHelper.isValidData(dataMovimento, true);
                    if (response != ValidazioneDateMovimenti.DATAVALID){
                        // A date after the last open accounting year blocks the export: confirm is
                        // disabled and checking stops at the first such row.
                        if (response == ValidazioneDateMovimenti.AFTERULTIMOANNOCONTABILE){
                            String messaggio = "Impossibile eseguire l'export!,\n" +
                            "una o più date sono posteriori all'ultimo anno contabile aperto.";
                            this.form.btnConferma.setEnabled(false);                            
                          
                                JOptionPane.showMessageDialog(null, messaggio, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                            break;
                        } else if (response != ValidazioneDateMovimenti.DATAERROR){
                            Integer movNumero = (Integer)rv.getFieldValue(rd.getFieldID("movNumero")).oFieldValue;
                            String descrizione = (String)rv.getFieldValue(rd.getFieldID("descrizione")).oFieldValue;
                            String messaggio = "Errore durante la transazione.\n" +
                            "Uno o più movimenti non possono essere esportati perché la data non é valida\n" +
                            "movimento "+ movNumero + " "+ descrizione + "\n"+ datemovHelper.getMessage(response) +".\n\n" +
                            "Mettere il flag correggi date, modificherà la data del movimento alla prima data valida\n"+
                            "Verificare nella lista quanti e quali siano i movimenti coinvolti pima di mettere il flag.";
                            JOptionPane.showMessageDialog(null, messaggio, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                            this.form.chkCorreggidate.setVisible(true);
                            this.form.lblCorreggidate.setVisible(true);
                            break;
                        }else {
                            Integer movNumero = (Integer)rv.getFieldValue(rd.getFieldID("movNumero")).oFieldValue;
                            String descrizione = (String)rv.getFieldValue(rd.getFieldID("descrizione")).oFieldValue;
                            String messaggio =
                                    "Errore durante la transazione.\n" +
                           "movimento "+ movNumero + " "+ descrizione + "\n" + datemovHelper.getMessage(response)+".\n\n" +
                           "Inviate una email ad assistenza@supporto.example\n";
                           JOptionPane.showMessageDialog(null, messaggio, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
                          }
                    }
                }
            }
        }
      }
      else {
        JOptionPane.showMessageDialog(
          null, 
          "Si sono verificati i seguenti errori durante l'elaborazione:\n" + res.message, 
          fMain.DIALOG_TITLE, 0);
      }

      this.form.grdExportDettaglio.repaint();
      this.form.grdExportDettaglio.setRowSelectionAllowed(true);

      ((fExportImport)this.form).boLogic.focusFirstComponent();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void Fill(TableData table1)
  {
    // Fill runs only when the grid row count differs from the data size, so a grid already showing
    // every record is not filled twice.
    if ((table1.Data != null) && (table1.getRowCount() != table1.Data.vData.size())) {
      int columnCount = table1.getColumnCount();

      Table.cellAlignment[] alignments = { 
        Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, 
        Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, 
        Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, 
        Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT,
        Table.cellAlignment.CENTER, Table.cellAlignment.LEFT,
        Table.cellAlignment.LEFT, Table.cellAlignment.CENTER,
        Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
        Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
        Table.cellAlignment.RIGHT,
        Table.cellAlignment.RIGHT };
      table1.setColAlignments(alignments);

      // Each column must have a field name, otherwise nothing is added.
      if (table1.colField.length != columnCount) {
        return;
      }
      for (int r = 0; r < table1.Data.vData.size(); r++) {
        RecordValue recordAt = (RecordValue)table1.Data.vData.elementAt(r);

        Object[] rowValues = new Object[columnCount];
        for (int i = 0; i < columnCount; i++)
        {
          // A field that cannot be read, e.g. a null value making formatColumnValue fail on
          // toString, leaves that cell null instead of stopping the row.
          try {
            Integer f_id = table1.Data.RecDescriptor.getFieldID(table1.colField[i]);
            FieldValue fieldValue = recordAt.getFieldValue(f_id);
            Object value = fieldValue.oFieldValue;
            rowValues[i] = formatColumnValue(value);
          } catch (Exception e) {
          }
        }

        RecordValue rv = (RecordValue)table1.Data.vData.elementAt(r);
        // Rows marked "D" are not shown and do not go through manageRow. Shown rows go through
        // manageRow with their grid row index.
        if (!rv.sTipoOperazione.equals("D")) {
          table1.AddRow(rowValues);
          // The new row is the last grid row, so its index is row count minus one. Totals come
          // from the raw record amounts, not the formatted cell values.
          manageRow(table1.getRowCount() - 1, 
            (Integer)rv.getFieldValue(
            table1.Data.RecDescriptor.getFieldID("movNumero")).oFieldValue, 
            (BigDecimal)rv.getFieldValue(
            table1.Data.RecDescriptor.getFieldID("importoDare")).oFieldValue, 
            (BigDecimal)rv.getFieldValue(
            table1.Data.RecDescriptor.getFieldID("importoAvere")).oFieldValue);
        }
      }

      this.form.btnConferma.setEnabled(true);
    }
  }

  /**
   * Dates become dd/MM/yyyy text, amounts are set to scale 5 with NumberUtility.ROUND, and every
   * other value becomes its toString text, so an Integer movNumero ends up as a String in the
   * grid.
   */
  private Object formatColumnValue(Object value)
  {
    String dateFormat = "dd/MM/yyyy";
    if ((value instanceof Date)) {
      SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
      return sdf.format((Date)value);
    }if ((value instanceof BigDecimal)) {
      BigDecimal v = ((BigDecimal)value).setScale(5, NumberUtility.ROUND);
      return v;
    }return value.toString();
  }

  private void manageRow(int index, Integer curMov, BigDecimal curDare, BigDecimal curAvere)
  {
    // index is the grid row just added. Column 2 holds movNumero.
    if (this.form.grdExportDettaglio.GetValueAt(index, this.colonna_nummov) != null) {
      // Example: movNumero 7, 7, 8. Row 1: 7 differs from null, colour goes from LIGHT_GRAY to
      // WHITE, count 1. Row 2: same movement, stays WHITE. Row 3: 8 switches to grey 220, count 2.
      if (!curMov.equals(this.numMov)) {
        this.numMov = curMov;
        if (this.tempColor == Color.WHITE) {
          this.tempColor = new Color(220, 220, 220);
        }
        else {
          this.tempColor = Color.WHITE;
        }
        this.totMovimenti += 1;
      }

      // Every row of one movement gets the same colour, so alternating bands mark movement
      // boundaries.
      this.form.grdExportDettaglio.SetRowBackground(index, this.tempColor);

      if (curDare != null) {
        // Each amount is rounded to two decimals before adding, e.g. 10.125 and 3.333 add as 10.13
        // + 3.33 = 13.46.
        this.dare = this.dare.add(curDare.setScale(2, RoundingMode.HALF_UP));
      }
      if (curAvere != null) {
        this.avere = this.avere.add(curAvere.setScale(2, RoundingMode.HALF_UP));
      }
    }
  }

  private void elaboraMovimenti(Vector filter)
  {
    // The filter carries branch, year, pass, the re-emit flag and the correct-dates flag, in that
    // order.
    CommandResult res = this.proto.multipleCommandManage("Export", filter);

    switch (res.returnCode) {
    // Return codes -1 and 2 do nothing, leaving the form open.
    case -1:
      break;
    case 0:
      JOptionPane.showMessageDialog(null, res.message, fMain.DIALOG_TITLE, 
        0);
      break;
    // On success the opener must be an fVisualizzazioneExport, whose grid is reloaded before this
    // form exits; any other opener throws a ClassCastException.
    case 1:
      JOptionPane.showMessageDialog(null, getResource(40), fMain.DIALOG_TITLE, 
        1);

      ((boVisualizzazioneExport)((fVisualizzazioneExport)this.form.opener).
        boLogic).eng.grid.ReLoadData();
      this.eng.Exit();
      break;
    case 2:
    }
  }

  class GridMouseListener
    implements MouseListener
  {
    GridMouseListener()
    {
    }

    public void mouseClicked(MouseEvent e)
    {
      // Only a double click opens the movement; single clicks just select the row.
      if (e.getClickCount() == 2)
        boExportImport.this.mostramovimento();
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }
  }

  class LoaderListener
    implements TableData.LoadingListener
  {
    LoaderListener()
    {
    }

    /**
     * Runs when the grid reports loading finished; during a new export it shows a message and
     * closes the form.
     */
    public void finishedLoading(TableData.FinishedLoadingEvent evt)
    {
      if (boExportImport.this.inElaborazione.equals(Boolean.TRUE))
      {
        JOptionPane.showMessageDialog(null, 
          boExportImport.this.getResource(41), 
          fMain.DIALOG_TITLE, 
          1);

        boExportImport.this.eng.Exit();
      }
    }

    public void startedLoading(TableData.StartedLoadingEvent evt)
    {
    }
  }

  class EventManager extends EngineEvent
  {
    EventManager()
    {
    }

    public void AfterActivate()
    {
      // For a new export, confirm is shown but disabled until setResults enables it; when viewing
      // an earlier pass only Excel export is shown.
      if (boExportImport.this.inElaborazione.equals(Boolean.TRUE)) {
        boExportImport.this.form.btnExportToExcel.setVisible(true);
        boExportImport.this.form.btnConferma.setVisible(true);
        boExportImport.this.form.btnConferma.setEnabled(false);
      }
      else {
        boExportImport.this.form.btnExportToExcel.setVisible(true);
        boExportImport.this.form.btnConferma.setVisible(false);
      }

      boExportImport.this.loadMovimenti();
    }

    public void Command(String sCmd, Hashtable hParameters)
    {
      int choice;
      Vector filter = new Vector();
      if (sCmd.equals("CONFERMA")) {
        choice = JOptionPane.showConfirmDialog(fMain.frame, 
        boExportImport.this.getResource(39),fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

        // Nothing is sent if the user answers no or the grid is empty.
        if ((choice == JOptionPane.YES_OPTION) && 
          (boExportImport.this.form.grdExportDettaglio.GetRowCount() > 0)) {
          filter.add(0, fMain.frame.getFilialeID());
          filter.add(1, (Integer)boExportImport.this.form.Parameters.get("annoRiferimento"));
          // No pass number and re-emit false: export the year's pending movements.
          filter.add(2, null);

          filter.add(3, Boolean.valueOf(false));
          filter.add(4, Boolean.valueOf(boExportImport.this.form.chkCorreggidate.isSelected()));
          
          boExportImport.this.elaboraMovimenti(filter);
        }

      }
      else if (sCmd.equals("EXPORTTOEXCEL")) {
        try {
          boExportImport.this.form.grdExportDettaglio.openExcelFile();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      else if (sCmd.equals("RIEMETTI")) {
        choice = JOptionPane.showConfirmDialog(fMain.frame, 
          boExportImport.this.getResource(48), 
          fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);

        if (choice == JOptionPane.YES_OPTION) {
          filter.add(0, fMain.frame.getFilialeID());
          filter.add(1, (Integer)boExportImport.this.form.Parameters.get("annoRiferimento"));
          // Re-emit sends the original pass number with the re-emit flag set to true.
          filter.add(2, (Integer)boExportImport.this.form.Parameters.get("movNrPassaggio"));

          filter.add(3, Boolean.valueOf(true));
          filter.add(4, Boolean.valueOf(boExportImport.this.form.chkCorreggidate.isSelected()));
          boExportImport.this.elaboraMovimenti(filter);
        }
      }
    }
  }

  class GridLoaderThread extends Thread
  {
    Vector pFilter;
    String pSessionID;
    boExportImport pBo;
    CommandResult pResults;

    GridLoaderThread(boExportImport bo, Vector filter, String sessionID)
    {
      this.pFilter = filter;
      this.pSessionID = sessionID;
      this.pBo = bo;
    }

    public void run()
    {
      // Thread was built without a Runnable, so super.run() does nothing here.
      super.run();

      // The wait cursor stays until setResults returns, which catches its own exceptions before
      // the cursor is restored.
      boExportImport.this.form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      Protocol proto = new Protocol(this.pSessionID);
      this.pResults = proto.multipleCommandManage("MovimentiDaEsportare", this.pFilter);

      this.pBo.setResults(this.pResults);

      boExportImport.this.form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void mostramovimento()
  {
    Integer movId;
    int rowSelected = this.form.grdExportDettaglio.getSelectedRow();
    if (rowSelected >= 0) {
      // Column 2 (hidden movNumero) and column 3 (shown movement number) must both hold values.
      if ((this.form.grdExportDettaglio.GetValueAt(rowSelected, 2) != null) && (this.form.grdExportDettaglio.GetValueAt(rowSelected, 3) != null))
      {
        this.eng.setCursor(3);
        // The cell is a String because formatColumnValue turned the Integer into text; an empty
        // string ends the method without opening anything.
        String m = (String)this.form.grdExportDettaglio.GetValueAt(rowSelected, 
          2);

        if ((m == null) || (m.equals("")))
          return;
        movId = Integer.valueOf(m);
      }
      else
      {
        return;
      }

      Hashtable params = new Hashtable();

      params.put("movID", movId);

      // Opens the fPrimaNota panel for that movement, passing movID in the parameter table.
      fMain.frame.stack.OpenPanel("fPrimaNota", this.form, params);
    }
    else {
      // Reached when no row is selected.
      JOptionPane.showMessageDialog(null, getResource("ELIMINA_SENZA_SELEZIONE"), 
        fMain.DIALOG_TITLE, 2);
    }
  }
}
