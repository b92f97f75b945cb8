/*
 * Drives the fNoleggi form. It binds the form's controls to record fields in an EngineServizi
 * engine, sets up the grid and lookup combos, and handles engine callbacks through the inner
 * EventManager. Value edits go from ValueChanged into FormRecalc, which keeps derived amounts in
 * step. Saving runs through salva: it checks the dates, calls eng.Update, resets to a new record,
 * rebuilds the grid totals with calcolaTotaleServizio and reports them to the calling form through
 * importiTotali. The flags saving, oldforid and cambio_ssing are shared by the supplier combo
 * handler, the edit and new hooks, and impostaPraticaSsing.
 */
package forms;

import bo.tNoleggiBO;
import bo.tPartecipantiBO;
import bo.tProfiliRegoleBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.EntityCommand;
import com.gps.utility.NumberUtility;
import com.gps.utility.RecordSet;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.FormRecalc;
import controls.GpsDate;
import controls.GpsPanel;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EnginePratica;
import engine.EngineServizi;

import forms.events.StornoCallEvent;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

/**
 * Fields and helpers such as ResID, proto, protonew, getResource, isEmpty and the isServizio and
 * ssing checks are used here without being declared, so they come from boTemplate.
 */
public class boNoleggi extends boTemplate {
  
  BigDecimal zero = NumberUtility.ZERO;
  BigDecimal cento = NumberUtility.CENTO;
  int round = 4, scale = 5;
  Integer praID = null;
  /**
   * Totals sent to the caller through importiTotali. Only totser, storno, diritti, ricarichi and
   * commissioni are reassigned in this class, by calcolaTotaleServizio; the others keep their
   * initial zero.
   */
  BigDecimal totser = zero, storno = zero, diritti = zero, ricarichi = zero, incassidir = zero, incassiindir = zero,
      finanziamenti = zero, commissioni = zero, rimborsi = zero;
  /**
   * Set by calcolaTotaleServizio to true when the grid holds at least one row, and passed along
   * with the totals.
   */
  boolean serpresent;
  /**
   * Snapshot of the solo-prenotazione check box taken in AfterEdit. ValueChanged compares against
   * it to tell a real toggle from the restored value.
   */
  boolean boolSoloPrenotazione = false;
  fNoleggi form;
  public EngineServizi eng;
  public FormRecalc frecalc;
  
  /**
   * The order matters: form must be assigned before FormRecalc and the engine are built, and the
   * three record ids must be set before EngineServizi is constructed from them.
   */
  public boNoleggi(fNoleggi parent) {
    super(parent);
    form = parent;
    frecalc = new FormRecalc(this);
    
    form.setModuleName("ADV");
    ResID = 203;
    RecIDGrid = 209;
    RecIDControls = 73;
    
    eng = new EngineServizi(form, RecIDControls, RecIDGrid);
    // Protocol takes eng.sessionID, so it can only be created after the engine exists.
    proto = new Protocol(eng.sessionID);
    protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
  }
  
  @Override
  void loadParameters() {
    // Nothing is loaded when fmain.Parameters is null. Otherwise each key read with toString must
    // be present, or a NullPointerException stops the header fill.
    if (form.fmain.Parameters != null) {
      form.snuIdPratica.setValue(form.fmain.Parameters.get("praID"));
      // The id is read back from the control and cached. Command uses it to refill an emptied id
      // field, and impostaPraticaSsing sends it to the server. The cast assumes the stored value
      // is an Integer.
      praID = (Integer) form.snuIdPratica.getValue();
      form.pnlIntestazionePratica.txtAnno.setText(form.fmain.Parameters.get("praAnno").toString());
      form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.fmain.Parameters.get("filID").toString());
      form.pnlIntestazionePratica.txtNumeroPratica.setText(form.fmain.Parameters.get("praNumero").toString());
      form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.fmain.Parameters.get("opeID").toString());
      form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.fmain.Parameters.get("cliRagioneSociale")
          .toString());
      form.pnlIntestazionePratica.txtCodiceCliente.setText(form.fmain.Parameters.get("cliCodice").toString());
      form.pnlIntestazionePratica.txtTipoPratica.setText(form.fmain.Parameters.get("praTipo").toString());
    }
  }
  
  @Override
  void FormDefinition() {
    form.stxLuogoRitiro.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(final FocusEvent e) {
      }
      
      @Override
      public void focusLost(final FocusEvent e) {
        // Each time the pickup place loses focus, its text is copied into the delivery place,
        // replacing whatever was typed there.
        form.stxLuogoConsegna.setValue(form.stxLuogoRitiro.getText());
      }
    });
    form.grdNoleggioAuto.SetAutoLoad();
    form.grdNoleggioAuto.SetNoHorizontalScrollBar();
    form.grdNoleggioAuto.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    // The model size of 16 matches the column indexes 0 to 15 set below.
    form.grdNoleggioAuto.SetModel(16);
    form.grdNoleggioAuto.SetColumn(0, getResource(-1), 0, "idObj", "");
    form.grdNoleggioAuto.SetColumn(1, getResource(45), 130, "forRagioneSociale", "forRagioneSociale");
    form.grdNoleggioAuto.SetColumn(2, getResource(50), 110, "nolPasseggero", "nolPasseggero");
    form.grdNoleggioAuto.SetColumn(3, getResource(65), 110, "tnoDescrizione", "tnoDescrizione");
    form.grdNoleggioAuto.SetColumn(4, getResource(49), 70, "serImportoVendita", "serImportoVendita");
    form.grdNoleggioAuto.SetColumn(5, getResource(47), 70, "nolDataRitiro", "nolDataRitiro");
    form.grdNoleggioAuto.SetColumn(6, getResource(36), 70, "nolDataConsegna", "nolDataConsegna");
    form.grdNoleggioAuto.SetColumn(7, getResource(60), -1, "soloPrenotazione", "");
    
    // These columns have width 0 and no header. They still load the per-row amounts that
    // calcolaTotaleServizio reads by field name.
    form.grdNoleggioAuto.SetColumn(8, "", 0, "serCommissioneFornitore", "serCommissioneFornitore");
    form.grdNoleggioAuto.SetColumn(9, "", 0, "serCommissioneCliente", "serCommissioneCliente");
    form.grdNoleggioAuto.SetColumn(10, "", 0, "serImportoStorno", "serImportoStorno");
    form.grdNoleggioAuto.SetColumn(11, "", 0, "serDirittiPerc", "serDirittiPerc");
    form.grdNoleggioAuto.SetColumn(12, "", 0, "serDiritti", "serDiritti");
    form.grdNoleggioAuto.SetColumn(13, "", 0, "serRicaricoPerc", "serRicaricoPerc");
    form.grdNoleggioAuto.SetColumn(14, "", 0, "serRicarico", "serRicarico");
    form.grdNoleggioAuto.SetColumn(15, "", 0, "forId", "forId");
    
    // Limits the grid to the rows of the current pratica. Unlike loadParameters, this line needs
    // fmain.Parameters to be non-null.
    form.grdNoleggioAuto.Filter = "praId=" + form.fmain.Parameters.get("praID");
    
    // Totals are rebuilt every time the grid finishes loading, so the total field always matches
    // the loaded rows.
    form.grdNoleggioAuto.addLoadingListener(new GridLoadingAdapter());
    
    // Each addField binds a control to a record field name and a control kind. The setAlwaysHide
    // and setAlwaysDisabled calls that follow refer to the same field name.
    eng.addField(form.snuIdPratica, "praID", "GpsNumber");
    eng.setAlwaysHide("praID");
    
    eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
    eng.setAlwaysHide("tseID");
    // tseID is preset further down by selecting the combo row whose first column is NO.
    eng.setFixedValue("tseID");
    
    eng.addField(form.scoCodiceFornitore, "forCodice", "OtsCode");
    eng.setAlwaysDisabled("forCodice");
    eng.addField(form.cmbFornitore, "forID", "ComboData");
    
    eng.addField(form.cmbCliente, "cliID", "ComboData");
    eng.setAlwaysHide("cliID");
    
    eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
    
    eng.addField(form.pradataVendita, "datavendita", "GpsDate");
    eng.setAlwaysHide("datavendita");
    
    eng.addField(form.sdaDataRitiro, "nolDataRitiro", "GpsDate");
    eng.addField(form.stxLuogoRitiro, "nolLuogoRitiro", "GpsText");
    
    eng.addField(form.sdaDataConsegna, "nolDataConsegna", "GpsDate");
    eng.addField(form.stxLuogoConsegna, "nolLuogoConsegna", "GpsText");
    
    eng.addField(form.cmbPasseggero, "nolPasseggero", "ComboData");
    
    eng.addField(form.stxClasseAuto, "nolClasseAuto", "GpsText");
    
    eng.addField(form.cmbTipoNoleggio, "tnoID", "ComboData");
    eng.addCommand(form.btnNuovoTipoNoleggio, "NUOVO_TIPO_NOLEGGIO", "JButton");
    
    eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
    eng.addCommand(form.btnNuovoCodiceStatistico, "NUOVO_CODICE_STATISTICO", "JButton");
    
    eng.addField(form.cmbCodiceStudiSettore, "cssID", "ComboData");
    eng.addCommand(form.btnNuovoStudioSettore, "NUOVO_CODICE_STATISTICO_SETTORE", "JButton");
    
    eng.addField(form.snuImportoVendita, "serImportoVendita", "GpsNumber");
    
    eng.addField(form.snuPercentualeCommissioniFornitore, "serCommissioneFornitorePerc", "GpsNumber");
    eng.addField(form.snuCommissioniFornitore, "serCommissioneFornitore", "GpsNumber");
    
    eng.addField(form.snuPercentualeCommissioniCliente, "serCommissioneClientePerc", "GpsNumber");
    eng.addField(form.snuCommissioniCliente, "serCommissioneCliente", "GpsNumber");
    
    eng.addField(form.snuDirittiPerc, "serDirittiPerc", "GpsNumber");
    eng.addField(form.snuDiritti, "serDiritti", "GpsNumber");
    
    eng.addField(form.snuRicarichiPerc, "serRicaricoPerc", "GpsNumber");
    eng.addField(form.snuRicarichi, "serRicarico", "GpsNumber");
    
    eng.addField(form.stxNote, "nolNote", "GpsText");
    eng.addField(form.chkSoloPrenotazione, "nolSoloPrenotazione", "JCheckBox");
    eng.addField(form.chkFattura, "serFattura", "JCheckBox");
    
    eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
    eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
    eng.setAlwaysHide("esportatoincoge");
    eng.setAlwaysHide("fatturato");
    
    eng.addField(form.chkStornato, "serStornato", "JCheckBox");
    eng.setAlwaysHide("serStornato");
    eng.addField(form.snuTotaleServizio, "totaleServizio", "GpsNumber");
    eng.setAlwaysDisabled("totaleServizio");
    eng.addField(form.sdaDataECStorno, "serDataECStorno", "GpsDate");
    eng.setAlwaysHide("serDataECStorno");
    eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
    eng.setAlwaysHide("serDataStorno");
    
    eng.addField(form.snuDirittisuStorno, "serDirittiStorno", "GpsNumber");
    eng.setAlwaysHide("serDirittiStorno");
    
    eng.addField(form.snuStornoCommCliente, "serStornoCliente", "GpsNumber");
    eng.setAlwaysHide("serStornoCliente");
    eng.addField(form.snuStornoCommFornitore, "serStornoFornitore", "GpsNumber");
    eng.setAlwaysHide("serStornoFornitore");
    eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
    eng.setAlwaysHide("serImportoStorno");
    eng.addField(form.stxMotivodellostorno, "serMotivoStorno", "GpsText");
    eng.setAlwaysHide("serMotivoStorno");
    
    eng.addField(form.snuTariffaRiferimento, "serTariffaRiferimento", "GpsNumber");
    eng.setAlwaysHide("serTariffaRiferimento");
    eng.addField(form.snuMotivazioneTariffa, "mtaID", "GpsNumber");
    eng.setAlwaysHide("mtaID");
    eng.addField(form.snuClasseTkt, "ctkID", "GpsNumber");
    eng.setAlwaysHide("ctkID");
    eng.addField(form.snuDestinazione, "desID", "GpsNumber");
    eng.setAlwaysHide("desID");
    
    // Each command name registered here is the string that EventManager.Command compares against.
    eng.addCommand(form.btnSalva, "SALVA", "JButton");
    eng.addCommand(form.btnPartecipanti, "PARTECIPANTI", "JButton");
    eng.addCommand(form.btnGestioneCommerciale, "GESTIONE_COMMERCIALE", "JButton");
    eng.addCommand(form.btnVoucher, "VOUCHER", "JButton");
    eng.addCommand(form.btnElimina, "DEL", "JButton");
    eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");
    
    // Validation specs are pipe-separated strings interpreted by the engine. Date fields use the
    // dd/MM/yyyy pattern and amounts use #,##0.00.
    eng.setFieldValidator("praID", "R");
    eng.setFieldValidator("tseID", "R");
    eng.setFieldValidator("forID", "R");
    eng.setFieldValidator("nolDataRitiro", "D|dd/MM/yyyy|R");
    eng.setFieldValidator("nolLuogoRitiro", "S|30|X|R");
    eng.setFieldValidator("nolDataConsegna", "D|dd/MM/yyyy|R");
    eng.setFieldValidator("nolLuogoConsegna", "S|30|X|O");
    eng.setFieldValidator("nolPasseggero", "S|40|X|R");
    eng.setFieldValidator("tnoID", "R");
    eng.setFieldValidator("nolClasseAuto", "S|1|X|O");
    eng.setFieldValidator("cstID", "R");
    eng.setFieldValidator("serImportoVendita", "NBD|#,##0.00|R");
    eng.setFieldValidator("serRicaricoPerc", "NBD|#,##0.00|O");
    eng.setFieldValidator("serRicarico", "NBD|#,##0.00|O");
    eng.setFieldValidator("serDirittiPerc", "NBD|#,##0.00|O");
    eng.setFieldValidator("serDiritti", "NBD|#,##0.00|O");
    eng.setFieldValidator("serCommissioneFornitorePerc", "NBD|#,##0.00|O");
    eng.setFieldValidator("serCommissioneFornitore", "NBD|#,##0.00|O");
    eng.setFieldValidator("serCommissioneClientePerc", "NBD|#,##0.00|O");
    eng.setFieldValidator("serCommissioneCliente", "NBD|#,##0.00|O");
    eng.setFieldValidator("serMotivoStorno", "S|50|X|O");
    eng.setFieldValidator("serDataStorno", "D|dd/MM/yyyy|O");
    eng.setFieldValidator("serDataECStorno", "D|dd/MM/yyyy|O");
    eng.setFieldValidator("serImportoStorno", "NBD|#,##0.00|O");
    eng.setFieldValidator("serDirittiStorno", "NBD|#,##0.00|O");
    eng.setFieldValidator("serStornoFornitore", "NBD|#,##0.00|O");
    eng.setFieldValidator("serStornoCliente", "NBD|#,##0.00|O");
    eng.setFieldValidator("serTariffaRiferimento", "NBD|#,##0.00|O");
    eng.setFieldValidator("mtaID", "O");
    eng.setFieldValidator("desID", "O");
    eng.setFieldValidator("ctkID", "O");
    eng.setFieldValidator("totaleServizio", "NBD|#,##0.00|O");
    
    form.cmbCliente.SetModel(4, 0);
    form.cmbCliente.SetColumn(0, 0, "cliRagioneSociale");
    form.cmbCliente.SetColumn(1, 0, "cliDataNascita");
    form.cmbCliente.SetColumn(2, 0, "cliTelefono");
    form.cmbCliente.SetColumn(3, 0, "cliCellulare");
    form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 1);
    form.cmbCliente.setKeyField("idObj");
    // Reads cliID from form.Parameters, while the passenger filter reads form.fmain.Parameters.
    // The key must be present here, or toString throws.
    form.cmbCliente.setFilter("cliID=" + form.Parameters.get("cliID").toString());
    
    form.cmbCliente.Activate();
    
    form.cmbTipoServizio.SetModel(2, 1);
    form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
    form.cmbTipoServizio.SetColumn(1, 40, "descrizione");
    form.cmbTipoServizio.SetRecordID(58, "descrizione", 55);
    form.cmbTipoServizio.Activate();
    // Selects the service type by its code in column 0. The studi settore filter below restricts
    // its list to the same code.
    form.cmbTipoServizio.setValueByColumn(0, "NO");
    
    form.cmbFornitore.SetModel(4, 0);
    form.cmbFornitore.SetColumn(0, 350, "forRagioneSociale");
    form.cmbFornitore.SetColumn(1, 50, "forCodice");
    // Columns 2 and 3 have width 0 and carry the supplier's commission values.
    // ImpostaCommissioniFornitore reads them according to the statistic code type.
    form.cmbFornitore.SetColumn(2, 0, "forCommissioniCeeNaz");
    form.cmbFornitore.SetColumn(3, 0, "forCommissioniExceeInternaz");
    // ComboFornitoriEvent guards supplier changes on saved services and reloads commissions after
    // every accepted change.
    form.cmbFornitore.setEventManager(new ComboFornitoriEvent());
    form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
    form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
    form.cmbFornitore.setPopupWidth(400);
    form.cmbFornitore.Activate();
    
    form.cmbCodiceStatistico.SetModel(3, 1);
    form.cmbCodiceStatistico.SetColumn(0, 15, "cstCodice");
    form.cmbCodiceStatistico.SetColumn(1, 40, "cstDescrizione");
    // The hidden cstTipo column is read by setCommissioni, which parses it as an int, and by
    // ImpostaCommissioniFornitore, which compares it as text.
    form.cmbCodiceStatistico.SetColumn(2, 0, "cstTipo");
    form.cmbCodiceStatistico.SetRecordID(3, "cstDescrizione", 100);
    form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO"));
    form.cmbCodiceStatistico.setEventManager(new ComboEvent(form.cmbCodiceStatistico, eng.getField("cstID")));
    form.cmbCodiceStatistico.Activate();
    
    form.cmbCodiceStudiSettore.SetModel(2, 1);
    form.cmbCodiceStudiSettore.SetColumn(0, 15, "cssCodice");
    form.cmbCodiceStudiSettore.SetColumn(1, 40, "cssDescrizione");
    form.cmbCodiceStudiSettore.SetRecordID(15, "cssDescrizione", 100);
    form.cmbCodiceStudiSettore.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE"));
    form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseid FROM tTipiServizio ts WHERE ts.tseCodice='NO')");
    form.cmbCodiceStudiSettore.Activate();
    
    form.cmbTipoNoleggio.SetModel(2, 1);
    form.cmbTipoNoleggio.SetColumn(0, 15, "tnoCodice");
    form.cmbTipoNoleggio.SetColumn(1, 40, "tnoDescrizione");
    form.cmbTipoNoleggio.SetRecordID(46, "tnoDescrizione", 100);
    form.cmbTipoNoleggio.Activate();
    
    form.cmbPasseggero.SetModel(2, 0);
    // The passenger combo accepts free text up to 60 characters. Because the key field is
    // passeggero, the stored value is the text itself.
    form.cmbPasseggero.setOutOfListAllowed(true);
    form.cmbPasseggero.setMaxLength(60);
    form.cmbPasseggero.SetColumn(0, 40, "passeggero");
    form.cmbPasseggero.SetColumn(1, 15, "tipo");
    form.cmbPasseggero.setKeyField("passeggero");
    form.cmbPasseggero.SetRecordID(170, "passeggero", 55);
    // String concatenation turns a missing cliID into the literal filter cliID=null.
    form.cmbPasseggero.setFilter("cliID=" + form.fmain.Parameters.get("cliID"));
    form.cmbPasseggero.Activate();
    
    // The grid is bound and the event manager attached before Open, so the engine's hooks are
    // already in place when it starts.
    eng.setGrid(form.grdNoleggioAuto, "nolPasseggero");
    eng.AttachEvent(new EventManager());
    eng.Open();
    form.fmain.setTextFieldDisabled(form.snuTotaleServizio);
    // After Open, the amount fields are zeroed so that FormRecalc works from zero rather than from
    // null.
    form.snuImportoVendita.setValue(zero);
    form.snuTotaleServizio.setValue(zero);
    form.snuPercentualeCommissioniCliente.setValue(zero);
    form.snuPercentualeCommissioniFornitore.setValue(zero);
    form.snuCommissioniCliente.setValue(zero);
    form.snuCommissioniFornitore.setValue(zero);
    form.snuStornoTotale.setValue(zero);
    form.snuStornoCommCliente.setValue(zero);
    form.snuStornoCommFornitore.setValue(zero);
    form.snuDirittisuStorno.setValue(zero);
  }
  
  /**
   * Does nothing when EngineServizi.pratica is null. Otherwise it asks the pratica for six profile
   * values: percentage and amount for the supplier commission, the client commission and the fee.
   * A first argument of true gives the values meant for the percentage fields. The current field
   * values are passed in, and each group then writes back a single field and runs the matching
   * FormRecalc step.
   */
  private void setCommissioni() {
    if (EngineServizi.pratica != null) {
      Integer idFornitore = (Integer) form.cmbFornitore.getValue();
      // cstTipo is 0 when no statistic code is chosen. Otherwise column 2 is parsed with
      // Integer.valueOf, which throws on non-numeric text.
      Integer cstTipo = form.cmbCodiceStatistico.getValue() != null ? Integer.valueOf(form.cmbCodiceStatistico
          .getColumnValue(2)) : Integer.valueOf(0);
      
      BigDecimal commissionePercFornitoreOld = (BigDecimal) form.snuPercentualeCommissioniFornitore.getValue();
      BigDecimal commissionePercClienteOld = (BigDecimal) form.snuPercentualeCommissioniCliente.getValue();
      BigDecimal commissioneFornitoreOld = (BigDecimal) form.snuCommissioniFornitore.getValue();
      BigDecimal commissioneClienteOld = (BigDecimal) form.snuCommissioniCliente.getValue();
      BigDecimal dirittiPercOld = (BigDecimal) form.snuDirittiPerc.getValue();
      BigDecimal dirittiOld = (BigDecimal) form.snuDiritti.getValue();
      
      BigDecimal commissionePercFornitore = EngineServizi.pratica.calcolaProfiloNoleggio(true,
          idFornitore == null ? null : idFornitore.intValue(), tProfiliRegoleBO.COMM_FOR, cstTipo,
          commissionePercFornitoreOld, form.fmain.sessionID);
      
      BigDecimal commissioneFornitore = EngineServizi.pratica.calcolaProfiloNoleggio(false,
          idFornitore == null ? null : idFornitore.intValue(), tProfiliRegoleBO.COMM_FOR, cstTipo,
          commissioneFornitoreOld, form.fmain.sessionID);
      
      BigDecimal commissionePercCliente = EngineServizi.pratica.calcolaProfiloNoleggio(true,
          idFornitore == null ? null : idFornitore.intValue(), tProfiliRegoleBO.COMM_CLI, cstTipo,
          commissionePercClienteOld, form.fmain.sessionID);
      
      BigDecimal commissioneCliente = EngineServizi.pratica.calcolaProfiloNoleggio(false,
          idFornitore == null ? null : idFornitore.intValue(), tProfiliRegoleBO.COMM_CLI, cstTipo,
          commissioneClienteOld, form.fmain.sessionID);
      
      BigDecimal dirittiPerc = EngineServizi.pratica.calcolaProfiloNoleggio(true,
          idFornitore == null ? null : idFornitore.intValue(), tProfiliRegoleBO.FEE, cstTipo, dirittiPercOld,
          form.fmain.sessionID);
      
      BigDecimal diritti = EngineServizi.pratica.calcolaProfiloNoleggio(false,
          idFornitore == null ? null : idFornitore.intValue(), tProfiliRegoleBO.FEE, cstTipo, dirittiOld,
          form.fmain.sessionID);
      
      // For the supplier, a percentage wins over an amount, and a non-empty existing percentage is
      // kept. For example, old 5.00 and profile 7.00 leave 5.00, and the recalc still runs. The
      // profile amount is used only when no percentage comes back.
      if (!isEmpty(commissionePercFornitore)) {
        
        if (isEmpty(commissionePercFornitoreOld))
          form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
        else
          form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitoreOld);
        frecalc.PercentualeCommissioniFornitoreChange();
        
      } else if (!isEmpty(commissioneFornitore)) {
        
        form.snuCommissioniFornitore.setValue(commissioneFornitore);
        frecalc.CommissioniFornitoreChange();
      }
      
      // For the client the priority is reversed: the profile amount wins, and the percentage is
      // used only when no amount comes back. Neither branch keeps the old value.
      if (!isEmpty(commissioneCliente)) {
        
        form.snuCommissioniCliente.setValue(commissioneCliente);
        frecalc.CommissioniClienteChange();
        
      } else if (!isEmpty(commissionePercCliente)) {
        
        form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
        frecalc.PercentualeCommissioniClienteChange();
      }
      
      // For fees the amount wins over the percentage, and an existing non-empty amount is kept in
      // place of the profile amount. DirittiChange runs in both cases.
      if (!isEmpty(diritti)) {
        
        if (isEmpty(dirittiOld)) {
          form.snuDiritti.setValue(diritti);
          frecalc.DirittiChange();
        } else {
          form.snuDiritti.setValue(dirittiOld);
          frecalc.DirittiChange();
        }
        
      } else if (!isEmpty(dirittiPerc)) {
        
        form.snuDirittiPerc.setValue(dirittiPerc);
        frecalc.DirittiPercChange();
      }
    }
  }
  
  class EventManager extends EngineEvent {
    
    /**
     * Set in BeforeLoad and cleared in AfterLoad, so it is true only while the engine loads a
     * record.
     */
    boolean isLoading = false;
    
    
    @Override
    public void ErrorDialog(final String s) {
      JOptionPane.showMessageDialog(form.fmain, s, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * In mode N the entry amounts are reset. The service total is zeroed only when the grid is
     * empty, because otherwise it holds the grid sum. The buttons that need a saved service are
     * enabled only in mode E.
     */
    @Override
    public void ModeModified(final char mode) {
      super.ModeModified(mode);
      form.snuTotaleServizio.setEditable(false);
      if (mode == 'N') {
        form.snuImportoVendita.setValue(zero);
        
        if (eng.grid.GetRowCount() == 0)
          form.snuTotaleServizio.setValue(zero);
        
        form.snuPercentualeCommissioniCliente.setValue(zero);
        form.snuPercentualeCommissioniFornitore.setValue(zero);
        form.snuCommissioniCliente.setValue(zero);
        form.snuCommissioniFornitore.setValue(zero);
      }
      eng.grid.setEnabled(true);
      form.btnGestioneCommerciale.setEnabled(mode == 'E');
      form.btnPartecipanti.setEnabled(mode == 'E');
      form.btnVoucher.setEnabled(mode == 'E');
      form.btnElimina.setEnabled(true);
    }
    
    @Override
    public void Command(final String sCmd, final Hashtable hParameters) {
      // Refills the pratica id from the cached praID when the control is empty, so every command
      // below sees an id.
      if (form.snuIdPratica.getValue() == null)
        form.snuIdPratica.setValue(praID);
      
      if (sCmd.equals("EXIT_FORM")) {
        // Totals are recomputed from the grid before they are pushed to the caller. The cast needs
        // form.call to be a boPratica.PraticheCallEvent, or it throws ClassCastException.
        calcolaTotaleServizio();
        ((boPratica.PraticheCallEvent) form.call).importiTotali(serpresent, "SERVIZIO_NOLEGN", totser, storno,
            diritti, ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
        
        eng.Exit();
      }
      
      if (sCmd.equals("DEL")) {
        // With no row selected, an error dialog is shown and nothing is deleted.
        if (eng.grid.getSelectedRow() == -1) {
          eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
          return;
        } else {
          
          // Each selected row is checked in turn. One No answer ends the whole command without
          // deleting anything. The delete runs only after every row is confirmed.
          int[] r = eng.grid.getSelectedRows();
          for (int i = 0; i < r.length; i++) {
            int choice;
            String stato = "";
            // The row is taken from the grid's data vector at the selected index, and its idObj
            // column gives the service id.
            RecordValue c = (RecordValue) eng.grid.Data.vData.elementAt(r[i]);
            Integer fieldID = eng.getGridRecordDescriptor().getFieldID("idObj");
            Integer serid = (Integer) c.getFieldValue(fieldID).oFieldValue;
            
            if (isServizioFatturato(eng, serid)) {
              stato += "servizio già fatturato";
            }
            if (isServizioEsportato(eng, serid)) {
              if (!stato.equals(""))
                stato += "\r\n";
              stato += "servizio già esportato";
            }
            
            // The first invoiced or exported row turns the command into zeroing instead of
            // deleting. After a Yes, that service's amounts are zeroed and saved, and the command
            // returns without processing the remaining rows.
            if (!stato.equals("")) {
              choice = JOptionPane.showConfirmDialog(
                  fMain.frame,
                  getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n\r\n" + stato
                      + "\r\n\r\nVolete azzerare gli importi?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
              if (choice != JOptionPane.YES_OPTION)
                return;
              
              // The record is loaded, its key set and the engine put in edit mode before the
              // fields are zeroed, so that salva stores the zeros on that service.
              eng.LoadRecord(serid);
              eng.KeyValue = serid;
              eng.Edit();
              form.snuImportoVendita.setValue(zero);
              form.snuDirittiPerc.setValue(zero);
              form.snuDiritti.setValue(zero);
              form.snuCommissioniFornitore.setValue(zero);
              form.snuCommissioniCliente.setValue(zero);
              form.snuRicarichi.setValue(zero);
              form.snuRicarichiPerc.setValue(zero);
              calcolaTotaleServizio();
              salva();
              
              return;
            }
            
            choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"),
                fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
            if (choice != JOptionPane.YES_OPTION) {
              return;
            }
          }
          
        }
        eng.DeleteAnyway();
        eng.New();
      }
      
      if (sCmd.equals("SALVA")) {
        
        // A null or zero sale amount asks for confirmation. Only an explicit No stops the save;
        // closing the dialog returns CLOSED_OPTION and the save goes ahead.
        if (form.snuImportoVendita.getValue() == null || form.snuImportoVendita.getValueAsBigDecimal().compareTo(zero) == 0) {
          int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"),
              fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
          
          if (choice == JOptionPane.NO_OPTION) {
            return;
          }
        }
        salva();
      }
      
      if (sCmd.equals("NUOVO_FORNITORE")) {
        
        // Opens the supplier panel in new mode. NuovoFornitoreCallEvent reloads the combo and
        // selects the new supplier when the panel reports a positive id.
        NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
        Hashtable parameters = new Hashtable();
        parameters.put("FORNITORE", "NUOVO");
        fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
      }
      if (sCmd.equals("NUOVO_CODICE_STATISTICO")) {
        ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
        form.fmain.stack.OpenPanelAddExit("fCodiciStatistici", evt);
      }
      if (sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE")) {
        ComboEvent evt = new ComboEvent(form.cmbCodiceStudiSettore);
        form.fmain.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
      }
      
      if (sCmd.equals("NUOVO_TIPO_NOLEGGIO")) {
        ComboEvent evt = new ComboEvent(form.cmbTipoNoleggio);
        form.fmain.stack.OpenPanelAddExit("fTipiNoleggio", evt);
      }
      
      if (sCmd.equals("VOUCHER")) {
        // The voucher panel gets the current service key, the NO service type and the selected
        // supplier through form.Parameters.
        form.Parameters.remove("serID");
        form.Parameters.put("serID", eng.KeyValue);
        form.Parameters.put("tipoServizio", "NO");
        form.Parameters.put("forID", form.cmbFornitore.getValue());
        
        form.fmain.stack.OpenPanelAdd("fVoucher", form.Parameters);
      }
      if (sCmd.equals("GESTIONE_STORNO")) {
        // loadStorno writes the storno values into fmain.Parameters, and NoleggiStornoCallEvent
        // reads them back from there. The panel itself is opened with form.Parameters.
        loadStorno();
        printParameters();
        
        form.fmain.stack.OpenPanelAddExit("fStorni", new NoleggiStornoCallEvent(), form.Parameters);
      }
      if (sCmd.equals("GESTIONE_COMMERCIALE")) {
        // The header texts are copied into form.Parameters so the commercial panel sees the same
        // pratica; form is passed as the caller.
        form.Parameters.put("filID", form.pnlIntestazionePratica.txtCodiceFiliale.getText());
        form.Parameters.put("praID", form.snuIdPratica.getValue());
        form.Parameters.put("praAnno", form.pnlIntestazionePratica.txtAnno.getText());
        form.Parameters.put("praNumero", form.pnlIntestazionePratica.txtNumeroPratica.getText());
        form.Parameters.put("praTipo", form.pnlIntestazionePratica.txtTipoPratica.getText());
        form.Parameters.put("opeID", form.pnlIntestazionePratica.txtCodiceOperatore.getText());
        
        form.fmain.stack.OpenPanel("fGestioneCommerciale", form, form.Parameters);
      }
      
      if (sCmd.equals("PARTECIPANTI")) {
        form.Parameters.put("filID", form.pnlIntestazionePratica.txtCodiceFiliale.getText());
        form.Parameters.put("praID", form.snuIdPratica.getValue());
        // viaID is removed and serID set to the current service key before the participants panel
        // opens.
        form.Parameters.remove("viaID");
        form.Parameters.remove("serID");
        form.Parameters.put("serID", eng.KeyValue);
        form.Parameters.put("praAnno", form.pnlIntestazionePratica.txtAnno.getText());
        form.Parameters.put("praNumero", form.pnlIntestazionePratica.txtNumeroPratica.getText());
        form.Parameters.put("praTipo", form.pnlIntestazionePratica.txtTipoPratica.getText());
        form.Parameters.put("opeID", form.pnlIntestazionePratica.txtCodiceOperatore.getText());
        
        form.fmain.stack.OpenPanelAdd("fPartecipanti", form.Parameters);
      }
    }
    
    @Override
    public void AfterActivate() {
      // The header label follows isSSing, and focus moves to the first bound field.
      if (isSSing()) {
        form.pnlIntestazionePratica.setLblSsing(true);
      } else {
        form.pnlIntestazionePratica.setLblSsing(false);
      }
      eng.Focus(0);
    }
    
    @Override
    public boolean CheckBeforeSave() {
      // Dates are checked first. A save is then refused only when a supplier is selected, Fattura
      // is checked and checkFornitoreSsing rejects that supplier against the grid rows. In that
      // case an alert is shown and false blocks the save.
      frecalc.checkDate(eng);
      if (form.cmbFornitore.getValue() != null) {
        Integer forID = ((Integer) form.cmbFornitore.getValue());
        if (forID != null && form.chkFattura.isSelected()
            && !checkFornitoreSsing(form.grdNoleggioAuto, forID)) {
          eng.getEvent().AlertDialog(getResource("SSING_WARNING"));
          return false;
        }
      }
      return true;
    }
    
    @Override
    public void BeforeLoad() {
      isLoading = true;
    }
    
    @Override
    public void AfterLoad(final Object p) {
      
      isLoading = false;
      // After a load, the client combo is reset from the parameters and setPartecipanti adds any
      // missing participant rows. A checked Fattura forces both fee fields to zero and disables
      // them.
      form.cmbCliente.setValue(form.Parameters.get("cliID"));
      setPartecipanti();
      if (form.chkFattura.isSelected()) {
        form.snuDiritti.setValue(zero);
        form.snuDiritti.setEnabled(false);
        
        form.snuDirittiPerc.setValue(zero);
        form.snuDirittiPerc.setEnabled(false);
      } else {
        form.snuDiritti.setEnabled(true);
        form.snuDirittiPerc.setEnabled(true);
        
      }
      
    }
    
    @Override
    public void AfterSave() {
      // A pending ssing change is confirmed and sent before the form moves to a new record.
      impostaPraticaSsing();
      eng.New();
    }
    
    public void AfterSave(final RecordValue rv, final Integer id) {
      // The saved id is written after AfterSave, so it is not lost in the reset done by eng.New.
      AfterSave();
      form.snuIdServizio.setValue(id);
    }
    
    @Override
    public void AfterEdit() {
      // Takes the snapshot that ValueChanged compares the solo-prenotazione box against. Both
      // check boxes are locked when the service is already exported or invoiced.
      boolSoloPrenotazione = form.chkSoloPrenotazione.isSelected();
      if (isServizioEsportato(eng, eng.KeyValue) || isServizioFatturato(eng, eng.KeyValue)) {
        form.chkSoloPrenotazione.setEnabled(false);
        form.chkFattura.setEnabled(false);
      } else {
        form.chkSoloPrenotazione.setEnabled(true);
        form.chkFattura.setEnabled(true);
      }
      
      // Fees are locked to zero only when Fattura is checked and still enabled. An invoiced or
      // exported service therefore keeps its fee fields editable and the label off even when the
      // box is checked.
      if (form.chkFattura.isSelected() && form.chkFattura.isEnabled()) {
        form.snuDiritti.setValue(zero);
        form.snuDiritti.setEnabled(false);
        
        form.snuDirittiPerc.setValue(zero);
        form.snuDirittiPerc.setEnabled(false);
        form.pnlIntestazionePratica.setLblSsing(true);
        
      } else {
        form.snuDiritti.setEnabled(true);
        form.snuDirittiPerc.setEnabled(true);
        form.pnlIntestazionePratica.setLblSsing(false);
      }
      // Remembers the supplier at edit start for ComboFornitoriEvent, and clears saving so that
      // handler reacts again.
      oldforid = (Integer) form.cmbFornitore.getValue();
      saving = false;
    }
    
    @Override
    public void AfterNew() {
      super.AfterNew();
      
      // When exactly one passenger is listed, it is selected automatically.
      if (form.cmbPasseggero.getItemCount() == 1)
        form.cmbPasseggero.setSelectedIndex(0);
      
      Date dataVendita = (Date) form.Parameters.get("praDataVendita");

      form.pradataVendita.setValue(dataVendita);
      
      Date dataIn = form.sdaDataRitiro.getDate();
      Date dataOut = form.sdaDataConsegna.getDate();
      
      // Pickup is clamped to no earlier than the sale date, and delivery to no earlier than
      // pickup. For example, a sale on day 10 turns an empty pickup into day 10 and a delivery on
      // day 8 into day 10. A non-null date compared against a missing praDataVendita throws.
      if (dataIn == null || dataIn.before(dataVendita)) {
        dataIn = dataVendita;
      }
      
      if(dataOut == null || dataOut.before(dataIn)) {
        dataOut = dataIn;
      }
      
      form.sdaDataRitiro.setDate(dataIn);
      form.sdaDataConsegna.setDate(dataOut);
      
      // The supplier defaults to the one getFornitoreSsing finds in the grid, when it finds one.
      Integer forID = getFornitoreSsing(form.grdNoleggioAuto);
      if (forID != null) {
        form.cmbFornitore.setValue(forID);
      }
      oldforid = (Integer) form.cmbFornitore.getValue();
      saving = false;

    }
    
    @Override
    public void AfterClearComponents() {
      super.AfterClearComponents();
    }
    
    @Override
    public void AfterDelete() {
      eng.New();
    }
    
    @Override
    public void ValueChanged(final String sField) {
      
      // Returns at once while eng.isWorking() is true, so none of the reactions below run.
      if (eng.isWorking())
        return;
      
      if (sField.equals("serFattura")) {
        if (isServizioFatturabile(eng)) {
          // Each accepted toggle flips cambio_ssing, so checking and then unchecking before saving
          // leaves it false, and impostaPraticaSsing does nothing.
          cambio_ssing = !cambio_ssing;
          
          if (form.chkFattura.isSelected()) {
            form.snuDiritti.setValue(zero);
            form.snuDiritti.setEnabled(false);
            
            form.snuDirittiPerc.setValue(zero);
            form.snuDirittiPerc.setEnabled(false);
            frecalc.DirittiChange();
          } else {
            form.snuDiritti.setEnabled(true);
            form.snuDirittiPerc.setEnabled(true);
          }
        } else {
          // When the service cannot be invoiced, the box is unchecked, disabled and any pending
          // ssing change is dropped.
          eng.getEvent().AlertDialog(getResource("SSING_DIFF_WARNING"));
          form.chkFattura.setSelected(false);
          form.chkFattura.setEnabled(false);
          cambio_ssing = false;
        }
        
      } else if (sField.equals("nolSoloPrenotazione")) {
        // The dialog appears only when the box differs from the snapshot taken at edit and the
        // pratica's collected amounts are non-zero. For example, 0 direct, 0 indirect, 0 refunds
        // and 0 financing skip it. Only Cancel restores the box; OK or closing the dialog pushes
        // the current totals to the caller.
        BigDecimal incassi = EnginePratica.pratica.incDiretti.add(EnginePratica.pratica.incIndiretti)
            .add(EnginePratica.pratica.rimborsi).add(EnginePratica.pratica.finanziamenti);
        if (form.chkSoloPrenotazione.isSelected() != boolSoloPrenotazione
            && incassi.compareTo(zero) != 0) {
          int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CHANGE_PAGAMENTO"),
              fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
          if (r == JOptionPane.CANCEL_OPTION) {
            form.chkSoloPrenotazione.setSelected(boolSoloPrenotazione);
            
          } else {
            
            ((boPratica.PraticheCallEvent) form.call).importiTotali(serpresent, "SERVIZIO_NOLEGN", totser, storno,
                diritti, ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
          }
        }
        
      } else if (sField.equals("cstID")) {
        // A statistic code change reloads the supplier percentage from the supplier combo columns.
        if (form.cmbCodiceStatistico.getValue() != null)
          ImpostaCommissioniFornitore();
        
      } else {
        // Other fields react only when they are bound to an OtsField or GpsDate. The component is
        // matched by identity to pick the FormRecalc step, and a delivery date change also
        // rechecks the dates.
        if (eng.getField(sField).getComponent() instanceof OtsField
            || eng.getField(sField).getComponent() instanceof GpsDate) {
          Component sm = eng.getField(sField).getComponent();
          if (sm == form.sdaDataRitiro) {
            frecalc.DataChange();
          } else if (sm == form.sdaDataConsegna) {
            frecalc.DataChange();
            frecalc.checkDate(eng);
          } else if (sm == form.snuImportoVendita) {
            frecalc.ImportoVenditaChange();
            
          } else if (sm == form.snuPercentualeCommissioniCliente) {
            frecalc.PercentualeCommissioniClienteChange();
            
          } else if (sm == form.snuCommissioniCliente) {
            frecalc.CommissioniClienteChange();
          } else if (sm == form.snuPercentualeCommissioniFornitore) {
            frecalc.PercentualeCommissioniFornitoreChange();
            
          } else if (sm == form.snuCommissioniFornitore) {
            frecalc.CommissioniFornitoreChange();
          } else if (sm == form.snuRicarichiPerc) {
            frecalc.RicarichiPercChange();
            
          } else if (sm == form.snuRicarichi) {
            frecalc.RicarichiChange();
            
          } else if (sm == form.snuDirittiPerc) {
            frecalc.DirittiPercChange();
            
          } else if (sm == form.snuDiritti) {
            frecalc.DirittiChange();
          }
        }
      }
    }
    
  }
  
  public class NoleggiStornoCallEvent extends StornoCallEvent {
    
    /**
     * Copies the storno values back from fmain.Parameters into the bound storno fields, and always
     * reports success.
     */
    @Override
    public boolean setStorno() {
      
      form.sdaDataECStorno.setValue(form.fmain.Parameters.get("serDataECStorno"));
      form.snuStornoCommCliente.setValue(form.fmain.Parameters.get("serStornoCliente"));
      form.snuStornoCommFornitore.setValue(form.fmain.Parameters.get("serStornoFornitore"));
      form.sdaDataStorno.setValue(form.fmain.Parameters.get("serDataStorno"));
      form.snuDirittisuStorno.setValue(form.fmain.Parameters.get("serDirittiStorno"));
      form.stxMotivodellostorno.setValue(form.fmain.Parameters.get("serMotivoStorno"));
      form.snuStornoTotale.setValue(form.fmain.Parameters.get("serImportoStorno"));
      return true;
      
    }
  }
  
  /**
   * The three base amounts are stored as strings with a 0,00 default. The storno values are stored
   * as objects, or their keys are removed, so values left over from another service do not reach
   * the storno panel.
   */
  public void loadStorno() {
    if (form.snuCommissioniCliente.getValue() != null)
      form.fmain.Parameters.put("serCommissioneCliente", form.snuCommissioniCliente.getValue().toString());
    else
      form.fmain.Parameters.put("serCommissioneCliente", "0,00");
    
    if (form.snuCommissioniFornitore.getValue() != null)
      form.fmain.Parameters.put("serCommissioneFornitore", form.snuCommissioniFornitore.getValue().toString());
    else
      form.fmain.Parameters.put("serCommissioneFornitore", "0,00");
    
    if (form.snuImportoVendita.getValue() != null)
      form.fmain.Parameters.put("serImportoVendita", form.snuImportoVendita.getValue().toString());
    else
      form.fmain.Parameters.put("serImportoVendita", "0,00");
    
    if (form.sdaDataECStorno.getValue() != null)
      form.fmain.Parameters.put("serDataECStorno", form.sdaDataECStorno.getValue());
    else
      form.fmain.Parameters.remove("serDataECStorno");
    
    if (form.sdaDataStorno.getValue() != null)
      form.fmain.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
    else
      form.fmain.Parameters.remove("serDataStorno");
    
    if (form.snuDirittisuStorno.getValue() != null)
      form.fmain.Parameters.put("serDirittiStorno", form.snuDirittisuStorno.getValue());
    else
      form.fmain.Parameters.remove("serDirittiStorno");
    
    if (form.snuStornoTasse.getValue() != null)
      form.fmain.Parameters.put("serTasseStorno", form.snuStornoTasse.getValue());
    else
      form.fmain.Parameters.remove("serTasseStorno");
    
    if (form.snuStornoTotale.getValue() != null)
      form.fmain.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
    else
      form.fmain.Parameters.remove("serImportoStorno");
    
    if (form.snuStornoCommCliente.getValue() != null)
      form.fmain.Parameters.put("serStornoCliente", form.snuStornoCommCliente.getValue());
    else
      form.fmain.Parameters.remove("serStornoCliente");
    
    if (form.snuStornoCommFornitore.getValue() != null)
      form.fmain.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
    else
      form.fmain.Parameters.remove("serStornoFornitore");
    
    if (form.stxMotivodellostorno.getValue() != null)
      form.fmain.Parameters.put("serMotivoStorno", form.stxMotivodellostorno.getValue());
    else
      form.fmain.Parameters.remove("serMotivoStorno");
    
    printParameters();
  }
  
  public void printParameters() {
    if (form.fmain.Parameters != null) {
      // Writes every parameter key with its value and class to the log, which helps trace what the
      // storno panel receives.
      Iterator it = form.fmain.Parameters.keySet().iterator();
      while (it.hasNext()) {
        
        Object key = it.next();
        fMain.SystemOutPrintln("key: " + key + " value: " + form.fmain.Parameters.get(key) + "  ("
            + form.fmain.Parameters.get(key).getClass() + ")");
      }
    }
  }
  
  
  /**
   * Sums the grid rows by field name, with null values counted as zero. A row that throws partway
   * through is logged and keeps whatever it already added. The client commission values are added
   * into sumCommFor as well, so commissioni receives both commissions. Fees are then added to the
   * sale total: rows of 100 and 50 with fees of 5 and 0 give totser 155.
   */
  public void calcolaTotaleServizio() {
    Vector v = form.grdNoleggioAuto.Data.vData;
    RecordDescriptorImpl rd = form.grdNoleggioAuto.Data.RecDescriptor;
    totser = zero;
    BigDecimal sumCommCli = zero;
    BigDecimal sumCommFor = zero;
    storno = zero;
    diritti = zero;
    ricarichi = zero;
    
    RecordValue rev;
    for (Iterator it = v.iterator(); it.hasNext();) {
      rev = (RecordValue) it.next();
      try {
        // Field ids are looked up by name on every row, so the sums do not depend on the grid's
        // column order.
        Integer fldId = rd.getFieldID("serImportoVendita");
        
        BigDecimal f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
        if (f == null)
          f = zero;
        totser = totser.add(f);
        
        fldId = rd.getFieldID("serCommissioneFornitore");
        f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
        if (f == null)
          f = zero;
        sumCommFor = sumCommFor.add(f);
        
        fldId = rd.getFieldID("serCommissioneCliente");
        f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
        if (f == null)
          f = zero;
        sumCommFor = sumCommFor.add(f);
        
        fldId = rd.getFieldID("serImportoStorno");
        f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
        if (f == null)
          f = zero;
        storno = storno.add(f);
        
        fldId = rd.getFieldID("serDiritti");
        f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
        if (f == null)
          f = zero;
        diritti = diritti.add(f);
        
        fldId = rd.getFieldID("serRicarico");
        f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
        if (f == null)
          f = zero;
        ricarichi = ricarichi.add(f);
        
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    totser = totser.add(diritti);
    commissioni = sumCommCli.add(sumCommFor);
    // serpresent and the displayed total are set only after the loop, from the same grid data.
    serpresent = form.grdNoleggioAuto.GetRowCount() > 0;
    form.snuTotaleServizio.setValue(totser);
    
  }
  
  /**
   * Only the finished event matters here: it rebuilds the totals once the rows are in place.
   */
  class GridLoadingAdapter implements TableData.LoadingListener {
    
    @Override
    public void startedLoading(final TableData.StartedLoadingEvent evt) {
      
    }
    
    @Override
    public void finishedLoading(final TableData.FinishedLoadingEvent evt) {
      
      calcolaTotaleServizio();
    }
  }
  
  class ComboFornitoriEvent extends ComboEvent {
    /**
     * Set when this handler resets the combo to the old supplier. The next call takes the
     * autochanged branch, which puts oldforid back, refreshes the supplier code and clears the
     * flag without recalculating.
     */
    boolean autochanged = false;
    
    ComboFornitoriEvent() {
      super(form.cmbFornitore);
      autochanged = false;
    }
    
    @Override
    public void ValueChanged(final Object value) {
      
      // While salva is updating, supplier changes are ignored.
      if (saving)
        return;
      if (autochanged) {
        form.cmbFornitore.setValue(oldforid);
        String codiceFornitore = value != null ? combo.getColumnValue(1) : null;
        form.scoCodiceFornitore.setValue(codiceFornitore);
        autochanged = false;

        return;
      }
      
      Integer forid = (Integer) form.cmbFornitore.getValue();
      Integer serid = eng.KeyValue;
      // The invoice check runs only for a saved service whose supplier was cleared or replaced.
      // Old 12 to null, or 12 to 15, is checked; null to 12 is not.
      if (serid != null && (oldforid != null && forid == null || oldforid != null && forid != null
          && oldforid.intValue() != forid.intValue())) {
        if (isFornitoreConFattura(serid, oldforid)) {
          autochanged = true;
          form.cmbFornitore.setValue(oldforid);
          JOptionPane.showMessageDialog(fMain.frame, getResource("MODIFICA_FORNITORE_CON_FATTURA"),
              fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
          
          return;
        }
      }
      
      // Profile commissions are applied first. ImpostaCommissioniFornitore then overwrites the
      // supplier percentage from the combo columns without running a FormRecalc step.
      setCommissioni();
      if (form.cmbFornitore.getValue() != null) {
        String codiceFornitore = form.cmbFornitore.getColumnValue(1);
        form.scoCodiceFornitore.setValue(codiceFornitore);
        
        ImpostaCommissioniFornitore();
      } else {
        form.scoCodiceFornitore.setValue(null);
      }
    }
  }
  
  /**
   * Flipped once per accepted Fattura toggle. impostaPraticaSsing acts on it and always clears it.
   */
  boolean cambio_ssing = false;
  /**
   * Supplier at the start of the current edit or new record. ComboFornitoriEvent compares against
   * it and restores it.
   */
  Integer oldforid = null;
  /**
   * True from the start of eng.Update in salva. It is cleared when the update fails, and also by
   * AfterEdit and AfterNew.
   */
  boolean saving = false;
  
  
  /**
   * Acts only when both a statistic code and a supplier are selected. Type 3 reads combo column 3,
   * any other type reads column 2, and empty text gives zero. setScale(2) has no rounding mode, so
   * 4.5 becomes 4.50 but a value with three decimals throws ArithmeticException.
   */
  private void ImpostaCommissioniFornitore() {
    if (form.cmbCodiceStatistico.getValue() != null && form.cmbFornitore.getValue() != null) {
      String cstTipo = form.cmbCodiceStatistico.getColumnValue(2);
      if (cstTipo.equals("3")) {
        String comm = form.cmbFornitore.getColumnValue(3);
        form.snuPercentualeCommissioniFornitore.setValue(comm != null && comm.length() > 0
            ? new BigDecimal(comm).setScale(2) : NumberUtility.ZERO);
      } else {
        String comm = form.cmbFornitore.getColumnValue(2);
        form.snuPercentualeCommissioniFornitore.setValue(comm != null && comm.length() > 0
            ? new BigDecimal(comm).setScale(2) : NumberUtility.ZERO);
      }
    }
  }
  
  public void setPartecipanti() {
    
    EntityCommand cmd = null;
    
    // For each noleggio service of the pratica, participants are queried by service id. When none
    // exist and a client is selected, one participant built from the client combo's columns is
    // inserted.
    List<tNoleggiBO> noleggi = EnginePratica.pratica.serviziNoleggi();
    
    for (tNoleggiBO noleggio : noleggi) {
      
      String strsql = "select * from tpartecipanti where serID=" + noleggio.getidObj().intValue();
      
      RecordSet tps = (RecordSet) protonew.sendCommand(new Command(fMain.sessionID, "Utility", "recordset", strsql));
      if (tps != null) {
        if (tps.RecordCount == 0 && form.cmbCliente.getValue() != null) {
          
          tPartecipantiBO tp = new tPartecipantiBO();
          // Both viaID and serID are set to the service's id.
          tp.setviaID(noleggio.getidObj());
          tp.setserID(noleggio.getidObj());
          
          tp.setparTipo(0);
          tp.setparCognomeNome(form.cmbCliente.getColumnValue(0));
          
          if (!isEmpty(form.cmbCliente.getColumnValue(1)))
            tp.setparDataNascita(validDate(form.cmbCliente.getColumnValue(1)));
          
          // The phone comes from column 2, falls back to the mobile number in column 3, and
          // becomes an empty string when both are missing.
          String telefono = form.cmbCliente.getColumnValue(2);
          if (telefono == null || telefono.equals(""))
            telefono = form.cmbCliente.getColumnValue(3);
          if (telefono == null)
            telefono = "";
          tp.setparTelefono(telefono);
          
          cmd = new EntityCommand(tPartecipantiBO.class, 0, tp, null);
          protonew.sendCommand(new Command(fMain.sessionID, "EntityManagement", "insert", cmd));
        }
        
      }
    }
    
  }
  
  public void impostaPraticaSsing() {
    Boolean issing = false;
    // Does nothing unless an odd number of Fattura toggles is pending. OK keeps the box as it is;
    // Cancel sets it to the opposite of its current state, reverting the toggle. Closing the
    // dialog counts as OK. The result is sent to the server along with praID.
    if (cambio_ssing) {
      String msg_box = null;
      if (form.chkFattura.isSelected()) {
        msg_box = getResource("SSING_CONFERMA");
      } else
        msg_box = getResource("SSING_NOCONFERMA");
      
      int r = JOptionPane.showConfirmDialog(fMain.frame, msg_box, fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
      if (r == JOptionPane.CANCEL_OPTION) {
        if (form.chkFattura.isSelected())
          issing = false;
        else
          issing = true;
      } else {
        if (form.chkFattura.isSelected())
          issing = true;
        else
          issing = false;
      }
      
      form.chkFattura.setSelected(issing);
      Object[] parameters = new Object[2];
      parameters[0] = praID;
      parameters[1] = issing;
      
      ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
      // Uses a new ProtocolNew and Configuration.sessionID instead of the inherited protonew.
      nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "impostapraticassing", parameters));
      
    }
    cambio_ssing = false;
    
    // When no change is pending, issing stays false, so the label is switched off.
    form.pnlIntestazionePratica.setLblSsing(issing);
  }
  
  private boolean salva() {
    
    boolean res = true;

    Date dateRitiro = (Date) form.sdaDataRitiro.getValue();
    Date dateConsegna = (Date) form.sdaDataConsegna.getValue();
    // A pickup date after the delivery date stops the save with a warning. When either date is
    // missing, this check is skipped.
    if (dateRitiro != null && dateConsegna != null && dateRitiro.after(dateConsegna)) {
      JOptionPane.showMessageDialog(form.fmain, getResource("DATA_RITIRO_SUCCESSIVA_DATA_CONSEGNA"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
      return false;
    } 
      
    // saving is raised before Update so that supplier combo events fired during the update are
    // ignored. After a successful save it stays true until AfterEdit or AfterNew resets it.
    saving = true;
    res = eng.Update();
    if (!res) saving = false;
    if (res) {
      // After a successful save the form is cleared and set to a new record, and the totals are
      // rebuilt and sent to the caller.
      eng.ClearComponents();
      eng.New();
      calcolaTotaleServizio();
      ((boPratica.PraticheCallEvent) form.call).importiTotali(serpresent, "SERVIZIO_NOLEGN", totser, storno, diritti,
          ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
    }
    
    return res;
  }
  
  class NuovoFornitoreCallEvent extends EngineCallEvent {
    
    @Override
    public void RecordChanged(final GpsPanel caller, final Integer nID) {
      // Only a positive id reloads the supplier list and selects the new supplier; null or zero
      // leaves the combo unchanged.
      if (nID != null && nID > 0) {
        form.cmbFornitore.ReLoadData();
        form.cmbFornitore.setValue(nID);
        
      }
    }
  }
  
}
