/*
 * Drives the hotel-service panel of a pratica. It binds the panel's controls to an EngineServizi
 * instance, sets up the grid and lookup combos, and handles engine callbacks through the inner
 * EventManager. Edits to nights, people, dates, prices and percentages go to a FormRecalc.
 * setCommissioni fills commission and diritti fields from profile rules computed by
 * EnginePratica.pratica. After a save, an exit or a grid reload, calcolaTotaleServizio sums the
 * grid rows into shared totals, which are pushed to the calling pratica form through
 * boPratica.PraticheCallEvent.importiTotali. Storno values travel to and from the fStorni panel
 * through fMain.frame.Parameters.
 */
package forms;

import bo.tHotelBO;
import bo.tPartecipantiBO;
import bo.tPraticheBO;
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
 * Business object behind fHotel. It inherits the resource, record-id and protonew plumbing from
 * boTemplate. The owning form must call InitializeComponentsTerminated before any engine callback
 * can arrive.
 */
public class boHotel extends boTemplate
{
  BigDecimal zero = NumberUtility.ZERO;
  BigDecimal cento = NumberUtility.CENTO;
  int round = 4;
  int scale = 5;
  /**
   * Pratica id copied from the form parameters by loadParameters. Command uses it to refill
   * snuIdPratica when that field has been cleared, and impostaPraticaSsing sends it to the server.
   */
  Integer praID = null;
  
  /**
   * Running totals for the whole grid, reset and recomputed by calcolaTotaleServizio and passed to
   * importiTotali in this order. Nothing in this class assigns incassidir, incassiindir,
   * finanziamenti or rimborsi after initialisation, so they are passed as zero.
   */
  BigDecimal totser = zero;
  BigDecimal storno = zero;
  BigDecimal diritti = zero;
  BigDecimal ricarichi = zero;
  BigDecimal incassidir = zero;
  BigDecimal incassiindir = zero;
  BigDecimal finanziamenti = zero;
  BigDecimal commissioni = zero;
  BigDecimal rimborsi = zero;
  /**
   * True when the grid holds at least one row, as of the last calcolaTotaleServizio.
   */
  boolean serpresent;
  
  boolean calcnotti=false;
  /**
   * Set by BeforeLoad and cleared part-way through AfterLoad. While it is true, ValueChanged
   * ignores every field change, so values filled in during a load do not trigger FormRecalc.
   */
  boolean isLoading = false;
  /**
   * Records whether tprID was 2 when the record entered edit mode. ValueChanged("tprID") compares
   * against it to detect a change into or out of 2, and restores it if the user cancels.
   */
  boolean boolTipoPrenotaz = false;

  fHotel form;
  public EngineServizi eng;
  public FormRecalc frecalc;
  /**
   * Flipped on each accepted change of the serFattura checkbox, so checking and then unchecking
   * leaves it false again. impostaPraticaSsing asks for confirmation and calls the server only
   * while it is true, then resets it.
   */
  boolean cambio_ssing = false;
  Protocol proto;
  /**
   * Supplier id captured in AfterEdit and AfterNew. ComboFornitoriEvent compares new selections
   * with it and puts it back when a change is refused.
   */
  Integer oldforid = null;
  /**
   * Set by salva just before eng.Update and cleared on failure or by the next AfterEdit or
   * AfterNew. While it is true, ComboFornitoriEvent ignores supplier changes raised during the
   * save.
   */
  boolean saving = false;

  public boHotel(fHotel parent)
  {
    super(parent);
    frecalc = new FormRecalc(this);
    form = parent;
    form.setModuleName("ADV");
    this.ResID = 119;
    this.RecIDGrid = 57;
    this.RecIDControls = 57;
    
		// ResID, RecIDGrid and RecIDControls must be assigned before this line, because the engine
		// receives the record ids at construction.
		this.eng = new EngineServizi(this.form, this.RecIDControls, this.RecIDGrid);
		// Needs eng to exist first, since it takes the engine's session id.
		this.proto = new Protocol(this.eng.sessionID);  
    this.protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
  }

  /**
   * Order matters here. Resources are loaded and applied before FormDefinition because column
   * headers come from getResource. loadParameters runs last because it changes the validator of
   * hotPasseggero, which FormDefinition registers.
   */
  public void InitializeComponentsTerminated()
  {
    LoadResources();
    form.applyResources();
    FormDefinition();
    this.loadParameters();
  }

  /**
   * Copies the pratica header values from form.Parameters into the header panel. With no
   * Parameters it does nothing. If any of the read keys is missing, the toString call throws
   * NullPointerException.
   */
  void loadParameters()
  {
    if (form.Parameters == null)
      return;

    form.snuIdPratica.setValue(form.Parameters.get("praID"));
    // praID is read back from the control rather than from the map, so it holds the value the
    // control stored, cast to Integer.
    praID = (Integer) form.snuIdPratica.getValue();

    form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get(
      "praAnno").toString());
    form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
    form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").
      toString());
    form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").
      toString());
    form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get(
      "cliRagioneSociale").toString());
    form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").
      toString());
    form.pnlIntestazionePratica.txtTipoPratica.setText(form.Parameters.get("praTipo").
      toString());
    
    // For every praTipo other than "G", a passenger becomes mandatory. For "G", hotPasseggero
    // keeps the setup from FormDefinition, where no validator is set for it.
    if (!((String)form.Parameters.get("praTipo")).equals("G"))
    {
    	eng.setFieldValidator("hotPasseggero", "R");
    }
    
  }

  void FormDefinition()
  {
    // Fourteen columns, each bound to a record field name. Width-0 columns are hidden from view
    // but still carry the amounts of each row, and the engine stores hotID in column 0.
    this.form.grdHotel.SetModel(14);
    this.form.grdHotel.SetNoHorizontalScrollBar();
    this.form.grdHotel.SetColumn(0, this.getResource( -1), 0, "hotID", "");
    this.form.grdHotel.SetColumn(1, this.getResource(66), 200, "hotPasseggero",
                                 "hotPasseggero");
    this.form.grdHotel.SetColumn(2, this.getResource(60), 180, "hotDescrizione",
                                 "hotDescrizione");
    this.form.grdHotel.SetColumn(3, this.getResource(68), 90, "hotDataIn",
                                 "hotDataIn");
    this.form.grdHotel.SetColumn(4, this.getResource(67), 90, "hotDataOut",
                                 "hotDataOut");
    this.form.grdHotel.SetColumn(5, this.getResource(65), -1,
                                 "serImportoVendita", "serImportoVendita");
    this.form.grdHotel.SetColumn(6, "", 0,
                                 "serCommissioneFornitore", "serCommissioneFornitore");
    this.form.grdHotel.SetColumn(7, "", 0, "serCommissioneCliente",
                                 "serCommissioneCliente");
    this.form.grdHotel.SetColumn(8, "", 0, "serImportoStorno",
                                 "serImportoStorno");
    this.form.grdHotel.SetColumn(9, "", 0, "serDirittiPerc",
                                 "serDirittiPerc");
    this.form.grdHotel.SetColumn(10, "", 0, "serDiritti",
                                 "serDiritti");
    this.form.grdHotel.SetColumn(11, "", 0, "serRicaricoPerc",
                                 "serRicaricoPerc");
    this.form.grdHotel.SetColumn(12, "", 0, "serRicarico", "serRicarico");
    this.form.grdHotel.SetColumn(13, "", 0, "forId", "forId");
    this.form.grdHotel.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

    // The filter takes praID from the main frame's parameters, not from form.Parameters, so the
    // grid shows only the services of the pratica open in the main frame.
    this.form.grdHotel.Filter = "praId=" + fMain.frame.Parameters.get("praID");
    // Every grid reload ends in calcolaTotaleServizio, which keeps snuTotaleServizio in step after
    // saves and deletions.
    this.form.grdHotel.addLoadingListener(new GridLoadingAdapter());
    this.eng.AttachEvent(new EventManager());
    // Each addField binds a control to a record field name and an editor kind. setAlwaysHide keeps
    // a field bound but out of sight, which is how the storno values travel with the record.
    this.eng.addField(form.snuIdPratica, "praID", "GpsNumber");
    this.eng.setAlwaysHide("praID");
    this.eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
    this.eng.setAlwaysHide("tseID");
    // Together with the setValueByColumn(0, "HT") call further down, this pins every record
    // created here to the HT service type.
    this.eng.setFixedValue("tseID");
    this.eng.addField(form.scoCodiceFornitore, "forCodice", "OtsCode");
    this.eng.setAlwaysDisabled("forCodice");
    this.eng.addField(form.cmbFornitore, "forID", "ComboData");
    this.eng.addField(form.cmbCliente, "cliID", "ComboData");
    this.eng.setAlwaysHide("cliID");
    eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
    this.eng.addField(form.cmbPasseggero, "hotPasseggero", "ComboData");
    this.eng.addField(form.pradataVendita, "datavendita", "GpsDate");
    this.eng.setAlwaysHide("datavendita");
    this.eng.addField(form.sdaDatain, "hotDataIn", "GpsDate");
    this.eng.addField(form.sdaDataout, "hotDataOut", "GpsDate");
    this.eng.addField(form.stxDescrizione, "hotDescrizione", "GpsText");
    this.eng.addField(form.cmbTipoCamera, "tcaID", "ComboData");
    eng.addCommand(form.btnNuovoTipoCamera, "NUOVO_TIPOCAMERA", "JButton");
    this.eng.addField(form.cmbTrattamento, "thoID", "ComboData");
    eng.addCommand(form.btnNuovoTrattamento, "NUOVO_TRATTAMENTO", "JButton");
    this.eng.addField(form.cmbTipoPrenotaz, "tprID", "ComboData");
    eng.addCommand(form.btnNuovoTipoPrenotaz, "NUOVO_TIPO_PRENOTAZIONE", "JButton");
    
    eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
    eng.addCommand(form.btnNuovoCodiceStatistico, "NUOVO_CODICE_STATISTICO", "JButton");
    eng.addField(form.cmbCodiceStudiSettore, "cssID", "ComboData");
    eng.addCommand(form.btnNuovoStudioSettore, "NUOVO_CODICE_STATISTICO_SETTORE", "JButton");
    
    this.eng.addField(form.snuImportoNotte, "hotImportoNotte", "GpsNumber");
    this.eng.addField(form.snuNotti, "hotNotti", "GpsNumber");
    this.eng.addField(form.snuNumeroPersone, "hotNumeroPax", "GpsNumber");
    this.eng.addField(form.snuImportoVendita, "serImportoVendita", "GpsNumber");
    this.eng.addField(form.snuTasse, "hotTasse", "GpsNumber");
    this.eng.addField(form.snuPercentualeCommissioniFornitore,
                      "serCommissioneFornitorePerc", "GpsNumber");
    this.eng.addField(form.snuCommissioniFornitore, "serCommissioneFornitore",
                      "GpsNumber");
    this.eng.addField(form.snuPercentualeCommissioniCliente,
                      "serCommissioneClientePerc", "GpsNumber");
    this.eng.addField(form.snuCommissioniCliente, "serCommissioneCliente",
                      "GpsNumber");
    this.eng.addField(form.snuDirittiPerc, "serDirittiPerc", "GpsNumber");
    this.eng.addField(form.snuDiritti, "serDiritti", "GpsNumber");
    this.eng.addField(form.snuRicarichiPerc, "serRicaricoPerc", "GpsNumber");
    this.eng.addField(form.snuRicarichi, "serRicarico", "GpsNumber");
    this.eng.addField(form.stxNote, "hotNote", "GpsText");
    this.eng.addField(form.chkFattura, "serFattura", "JCheckBox");
    this.eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
    this.eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
    this.eng.setAlwaysHide("esportatoincoge");
    this.eng.setAlwaysHide("fatturato");
    this.eng.addField(form.stxMotivodellostorno, "serMotivoStorno", "GpsText");
    this.eng.setAlwaysHide("serMotivoStorno");
    this.eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
    this.eng.setAlwaysHide("serDataStorno");
    this.eng.addField(form.sdaDataECStorno, "serDataECStorno", "GpsDate");
    this.eng.setAlwaysHide("serDataECStorno");
    this.eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
    this.eng.setAlwaysHide("serImportoStorno");
    this.eng.addField(form.snuDirittisuStorno, "serDirittiStorno", "GpsNumber");
    this.eng.setAlwaysHide("serDirittiStorno");
    this.eng.addField(form.snuStornoCommCliente, "serStornoCliente", "GpsNumber");
    this.eng.setAlwaysHide("serStornoCliente");
    this.eng.addField(form.snuStornoCommFornitore, "serStornoFornitore",
                      "GpsNumber");
    this.eng.setAlwaysHide("serStornoFornitore");
    this.eng.addField(form.chkStornato, "serStornato", "JCheckBox");
    this.eng.setAlwaysHide("serStornato");
    this.eng.addField(form.snuTariffaRiferimento, "serTariffaRiferimento", "GpsNumber");
    this.eng.setAlwaysHide("serTariffaRiferimento");
    this.eng.addField(form.snuMotivazioneTariffa, "mtaID", "GpsNumber");
    this.eng.setAlwaysHide("mtaID");
    this.eng.addField(form.snuClasseTkt, "ctkID", "GpsNumber");
    this.eng.setAlwaysHide("ctkID");
    this.eng.addField(form.snuDestinazione, "desID", "GpsNumber");
    this.eng.setAlwaysHide("desID");

    this.eng.addCommand(form.btnSalva, "SALVA", "JButton");
    this.eng.addCommand(form.btnGestioneCommerciale, "GESTIONE_COMMERCIALE",
                        "JButton");

    this.eng.addCommand(form.btnPartecipanti, "PARTECIPANTI", "JButton");
    this.eng.addCommand(form.btnVoucher, "VOUCHER", "JButton");
    this.eng.addCommand(form.btnElimina, "DEL", "JButton");
    this.eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");

    // Validator specs are pipe-separated strings: dates use the dd/MM/yyyy pattern and amounts the
    // #,##0.00 pattern. loadParameters may later add one for hotPasseggero.
    this.eng.setFieldValidator("praID", "R");
    this.eng.setFieldValidator("tseID", "R");
    this.eng.setFieldValidator("forID", "R");
    this.eng.setFieldValidator("hotDataIn", "D|dd/MM/yyyy|R");
    this.eng.setFieldValidator("hotDataOut", "D|dd/MM/yyyy|R");
    this.eng.setFieldValidator("hotDescrizione", "S|50|X|O");
    this.eng.setFieldValidator("tcaID", "R");
    this.eng.setFieldValidator("thoID", "R");
    this.eng.setFieldValidator("tprID", "R");
    this.eng.setFieldValidator("cstID", "R");
    this.eng.setFieldValidator("cssID", "O");
    this.eng.setFieldValidator("hotImportoNotte", "NBD|#,##0.00|R");
    this.eng.setFieldValidator("hotNotti", "NI|0|R");
    this.eng.setFieldValidator("hotNumeroPax", "NI|0|R");

    this.eng.setFieldValidator("serImportoVendita", "NBD|#,##0.00|R");
    this.eng.setFieldValidator("hotNote", "S|30|X|O");

    this.eng.setFieldValidator("serRicaricoPerc", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serRicarico", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serDirittiPerc", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serDiritti", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serCommissioneFornitorePerc", "NBD|#,##0.00|R");
    this.eng.setFieldValidator("serCommissioneFornitore", "NBD|#,##0.00|R");
    this.eng.setFieldValidator("serCommissioneClientePerc", "NBD|#,##0.00|R");
    this.eng.setFieldValidator("serCommissioneCliente", "NBD|#,##0.00|R");

    this.eng.setFieldValidator("serMotivoStorno", "S|50|X|O");
    this.eng.setFieldValidator("serDataStorno", "D|dd/MM/yyyy|O");
    this.eng.setFieldValidator("serDataECStorno", "D|dd/MM/yyyy|O");
    this.eng.setFieldValidator("serImportoStorno", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serDirittiStorno", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serStornoFornitore", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serStornoCliente", "NBD|#,##0.00|O");
    this.eng.setFieldValidator("serTariffaRiferimento", "N|#,##0.00|O");
    this.eng.setFieldValidator("mtaID", "N|#0|O");
    this.eng.setFieldValidator("desID", "N|#0|O");
    this.eng.setFieldValidator("ctkID", "N|#0|O");
    
    // The service total is read-only because only calcolaTotaleServizio writes it.
    fMain.frame.setTextFieldDisabled( form.snuTotaleServizio );

    // setGrid and Open come after all addField, addCommand and validator calls, so the engine
    // opens with the full field list.
    this.eng.setGrid(form.grdHotel, "hotPasseggero");
    this.eng.Open();

    // Column positions matter: setPartecipanti reads the birth date, phone and mobile from columns
    // 1, 2 and 3. The filter limits the list to the pratica's client, and a missing cliID
    // parameter throws on toString.
    form.cmbCliente.SetModel(4, 0);
    form.cmbCliente.SetColumn( 0, 0, "cliRagioneSociale");
    form.cmbCliente.SetColumn( 1, 0, "cliDataNascita"    );
    form.cmbCliente.SetColumn( 2, 0, "cliTelefono"    );
    form.cmbCliente.SetColumn( 3, 0, "cliCellulare"    );
    form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 1);
    form.cmbCliente.setFilter("cliID=" + form.Parameters.get("cliID").toString());
    form.cmbCliente.Activate();

    this.form.cmbTipoServizio.SetModel(2, 1);
    this.form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
    this.form.cmbTipoServizio.SetColumn(1, 40, "descrizione");
    this.form.cmbTipoServizio.SetRecordID(58, "descrizione", 55);
    this.form.cmbTipoServizio.Activate();
    this.form.cmbTipoServizio.setValueByColumn(0, "HT");

    this.form.cmbFornitore.SetModel(2, 0);
    this.form.cmbFornitore.SetColumn(0, 400, "forRagioneSociale");
    this.form.cmbFornitore.SetColumn(1, 0, "forCodice");
    // ComboFornitoriEvent guards supplier changes and fills the supplier code and description
    // whenever the selection changes.
    this.form.cmbFornitore.setEventManager(new ComboFornitoriEvent());
    this.form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
    this.form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
    this.form.cmbFornitore.setPopupWidth(400);
    this.form.cmbFornitore.Activate();

    this.form.cmbPasseggero.SetModel(2, 0);
    // Free text up to 60 characters is accepted, so the passenger need not exist in the list.
    this.form.cmbPasseggero.setOutOfListAllowed(true);
    this.form.cmbPasseggero.setMaxLength(60);
    this.form.cmbPasseggero.SetColumn(0, 360, "passeggero");
    this.form.cmbPasseggero.SetColumn(1, 40, "tipo");
    this.form.cmbPasseggero.setKeyField("passeggero");
    this.form.cmbPasseggero.SetRecordID(170, "passeggero", 55);
    this.form.cmbPasseggero.setFilter("cliID=" +fMain.frame.Parameters.get("cliID"));
    this.form.cmbPasseggero.Activate();

    form.cmbCodiceStatistico.setEventManager( new ComboCodiceStatisticoEvent() );
    form.cmbCodiceStatistico.SetModel(3, 0);
    form.cmbCodiceStatistico.SetColumn(0, 360, "cstDescrizione");
    form.cmbCodiceStatistico.SetColumn(1, 0, "cstCodice");
    // setCommissioni parses column 2 (cstTipo) as an Integer to choose profile rules.
    form.cmbCodiceStatistico.SetColumn(2, 40, "cstTipo");
    form.cmbCodiceStatistico.SetRecordID( 3, "cstDescrizione", 100);
    form.cmbCodiceStatistico.setPopupWidth(550);
    
    form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO"));
    form.cmbCodiceStatistico.Activate();
    

    form.cmbCodiceStudiSettore.SetModel(2, 0);
    form.cmbCodiceStudiSettore.SetColumn(0, 400, "cssDescrizione");
    form.cmbCodiceStudiSettore.SetColumn(1, 0, "cssCodice");
    form.cmbCodiceStudiSettore.SetRecordID(15, "cssDescrizione", 100);
    form.cmbCodiceStudiSettore.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE"));
    form.cmbCodiceStudiSettore.setPopupWidth(550);
    
    // The subquery limits the list to codes whose service type has code HT.
    form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseid FROM tTipiServizio ts WHERE ts.tseCodice='HT')");
    form.cmbCodiceStudiSettore.Activate();

    this.form.cmbTipoCamera.SetModel(2, 0);
    this.form.cmbTipoCamera.SetColumn(0, 400, "tcaDescrizione");
    this.form.cmbTipoCamera.SetColumn(1, 0, "tcaCodice");
    this.form.cmbTipoCamera.SetRecordID(11, "tcaDescrizione", 100);
    this.form.cmbTipoCamera.setPopupWidth(550);
    this.form.cmbTipoCamera.setNewButton(eng.getCommand("NUOVO_TIPOCAMERA"));
    this.form.cmbTipoCamera.Activate();

    this.form.cmbTrattamento.SetModel(2, 0);
    this.form.cmbTrattamento.SetColumn(0, 400, "thoDescrizione");
    this.form.cmbTrattamento.SetColumn(1, 0, "thoCodice");
    this.form.cmbTrattamento.SetRecordID(12, "thoDescrizione", 100);
    this.form.cmbTrattamento.setPopupWidth(550);
    this.form.cmbTrattamento.setNewButton(eng.getCommand("NUOVO_TRATTAMENTO"));
    this.form.cmbTrattamento.Activate();

    this.form.cmbTipoPrenotaz.SetModel(2, 0);
    this.form.cmbTipoPrenotaz.SetColumn(0, 400, "tprDescrizione");
    this.form.cmbTipoPrenotaz.SetColumn(1, 0, "tprCodice");
    this.form.cmbTipoPrenotaz.SetRecordID(116, "tprDescrizione", 55);
    this.form.cmbTipoPrenotaz.setPopupWidth(550);
    this.form.cmbTipoPrenotaz.setNewButton(eng.getCommand("NUOVO_TIPO_PRENOTAZIONE"));
    this.form.cmbTipoPrenotaz.Activate();

    form.snuTotaleServizio.applyProperties("N|#,##0.00|O");
  
    // New clears the controls and fires AfterNew, which fills the defaults.
    this.eng.New();
    
    // Zeroing the hidden storno amounts after New means loadStorno hands fStorni zeros instead of
    // removing those keys.
    this.form.snuStornoTotale.setValue(this.zero);
    this.form.snuStornoCommCliente.setValue(this.zero);
    this.form.snuStornoCommFornitore.setValue(this.zero);
    this.form.snuDirittisuStorno.setValue(this.zero);
    
    GpsDisplay.AdjustSize(this.form);
  }

  /**
   * Writes the current storno-related values into the main frame's shared Parameters before
   * fStorni opens, and again after a load. If the frame has no Parameters map, nothing is written.
   */
  public void loadStorno()
  {
    if(fMain.frame.Parameters == null)
      return;
    // The three base amounts fall back to the text "0,00" when empty, and otherwise are passed as
    // their toString text. The storno fields below are removed from the map instead, so values
    // left by an earlier service cannot leak into this one.
    if(form.snuCommissioniCliente.getValue() != null)
      fMain.frame.Parameters.put("serCommissioneCliente", form.snuCommissioniCliente.getValue().toString());
    else
      fMain.frame.Parameters.put("serCommissioneCliente", "0,00");
    if(form.snuCommissioniFornitore.getValue() != null)
      fMain.frame.Parameters.put("serCommissioneFornitore", form.snuCommissioniFornitore.getValue().toString());
    else
      fMain.frame.Parameters.put("serCommissioneFornitore", "0,00");
    if(form.snuImportoVendita.getValue() != null)
      fMain.frame.Parameters.put("serImportoVendita", form.snuImportoVendita.getValue().toString());
    else
      fMain.frame.Parameters.put("serImportoVendita", "0,00");
    if(form.sdaDataECStorno.getValue() != null)
      fMain.frame.Parameters.put("serDataECStorno", form.sdaDataECStorno.getValue());
    else
      fMain.frame.Parameters.remove("serDataECStorno");
    if(form.sdaDataStorno.getValue() != null)
      fMain.frame.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
    else
      fMain.frame.Parameters.remove("serDataStorno");
    if(form.snuDirittisuStorno.getValue() != null)
      fMain.frame.Parameters.put("serDirittiStorno", form.snuDirittisuStorno.getValue());
    else
      fMain.frame.Parameters.remove("serDirittiStorno");
    if(form.snuStornoTasse.getValue() != null)
      fMain.frame.Parameters.put("serTasseStorno", form.snuStornoTasse.getValue());
    else
      fMain.frame.Parameters.remove("serTasseStorno");
    if(form.snuStornoTotale.getValue() != null)
      fMain.frame.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
    else
      fMain.frame.Parameters.remove("serImportoStorno");
    if(form.snuStornoCommCliente.getValue() != null)
      fMain.frame.Parameters.put("serStornoCliente", form.snuStornoCommCliente.getValue());
    else
      fMain.frame.Parameters.remove("serStornoCliente");
    if(form.snuStornoCommFornitore.getValue() != null)
      fMain.frame.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
    else
      fMain.frame.Parameters.remove("serStornoFornitore");
    if(form.stxMotivodellostorno.getValue() != null)
      fMain.frame.Parameters.put("serMotivoStorno",form.stxMotivodellostorno.getValue());
    else
      fMain.frame.Parameters.remove("serMotivoStorno");
  
      // Goes into form.Parameters, not the frame's. It requires EnginePratica.pratica to be
      // non-null.
      form.Parameters.put("DataEmissione", EnginePratica.pratica.getpraDataVendita());

  }

  /**
   * cstTipo feeds the profile rule lookup, so any change of statistical code re-runs
   * setCommissioni.
   */
  class ComboCodiceStatisticoEvent extends ComboEvent
  {
    ComboCodiceStatisticoEvent()
    {
      super(form.cmbCodiceStatistico);
    }
    public void ValueChanged(Object value)
    {
      super.ValueChanged(value);
      setCommissioni();
    }
  }
  

  class EventManager extends EngineEvent
  {

    /**
     * The commercial, participants and voucher commands all pass eng.KeyValue, so they are enabled
     * only in mode 'E', where a saved record is loaded.
     */
    public void ModeModified(char mode)
    {
      super.ModeModified(mode);
      eng.grid.setEnabled(true);
      form.btnElimina.setEnabled(true );
      form.btnGestioneCommerciale.setEnabled( mode=='E');
      form.btnPartecipanti.setEnabled( mode=='E');
      form.btnVoucher.setEnabled(mode=='E');
    }

    public void AfterEdit() {

      // Assumes the loaded record has a tprID. The result is true only for value 2.
      boolTipoPrenotaz = ((Integer) form.cmbTipoPrenotaz.getValue()).intValue() == 2;

    	/**
       * Se il record è esportato/fatturato in coge non può essere modificato
       */
      form.chkFattura.setEnabled(!eng.esportatoInCoge);

      // When the checkbox is both checked and editable, diritti are forced to zero and locked, and
      // the header label is switched on.
      if (form.chkFattura.isSelected() && form.chkFattura.isEnabled())
      {
        form.snuDiritti.setValue(zero);
        form.snuDiritti.setEnabled(false);
        form.snuDirittiPerc.setValue(zero);
        form.snuDirittiPerc.setEnabled(false);
        form.pnlIntestazionePratica.setLblSsing(true);
      }
      else
      {

        form.snuDiritti.setEnabled(true);
        form.snuDirittiPerc.setEnabled(true);
        form.pnlIntestazionePratica.setLblSsing(false);
      }

      oldforid = (Integer)form.cmbFornitore.getValue();

		  // This block decides the final enabled state of chkFattura, overriding the setting made
		  // from esportatoInCoge above. For an exported or invoiced service, tipo prenotazione is
		  // locked only when its value is 1.
		  if(isServizioEsportato(eng, eng.KeyValue) || isServizioFatturato(eng, eng.KeyValue)) {
        if (form.cmbTipoPrenotaz.getValue() != null && ((Integer)form.cmbTipoPrenotaz.getValue()).intValue() == 1) {
          form.cmbTipoPrenotaz.setEnabled(false);
        }

			  form.chkFattura.setEnabled(false);
		  } else {
			  form.cmbTipoPrenotaz.setEnabled(true);
			  form.chkFattura.setEnabled(true);
		  }

      // Ends the save cycle started in salva, so supplier changes are handled again.
      saving = false;
    }

    public void AfterNew()
    {
      // With exactly one passenger available, it is preselected.
      if (form.cmbPasseggero.getItemCount() == 1)
      {
        form.cmbPasseggero.setSelectedIndex(0);
      }
      
      form.snuNumeroPersone.setValue(new Integer("1"));
      form.snuTasse.setValue(new BigDecimal(0));
      // The sale date comes from form.Parameters and must be a Date. Example: with both date
      // fields empty, dataIn becomes the sale date D, and dataOut becomes D too.
      Date dataVendita = (Date)form.Parameters.get("praDataVendita");
      form.pradataVendita.setValue(dataVendita);
      // Controllo date vendita
      Date dataIn = (Date)form.sdaDatain.getDate();
      Date dataOut = (Date)form.sdaDataout.getDate();
      if (dataIn == null || dataIn.before(dataVendita))
      {
        dataIn = dataVendita;
      }
      if (dataOut == null || dataOut.before(dataIn))
      {
        dataOut = dataIn;
      }
      // Check-out receives the clamped dataIn and check-in receives the sale date; the computed
      // dataOut is not written. With empty fields, both end up as the sale date.
      form.sdaDataout.setDate(dataIn);
      form.sdaDatain.setDate(dataVendita);
      // getFornitoreSsing receives the grid; when it returns an id, that supplier is preselected.
      Integer forID = getFornitoreSsing(form.grdHotel );
      if( forID != null )
        form.cmbFornitore.setValue(forID);
      
      // Captured after any preselection, so ComboFornitoriEvent treats that supplier as the
      // starting value.
      oldforid = (Integer)form.cmbFornitore.getValue();
      
      saving = false;
    }

    /**
     * Dispatches engine commands by name. The checks are independent ifs rather than else-ifs, so
     * after EXIT_FORM the remaining comparisons still run but match nothing.
     */
    public void Command(String sCmd, Hashtable hParameters)
    {
      if (!verifyDate())
        return;
      if (form.snuIdPratica.getValue() == null )
        form.snuIdPratica.setValue( praID );

      if (sCmd.equals("EXIT_FORM"))
      {
        // Totals are recomputed and pushed to the caller before eng.Exit. form.call must be a
        // boPratica.PraticheCallEvent, otherwise the cast throws.
        calcolaTotaleServizio();
        ( (boPratica.PraticheCallEvent) form.call).importiTotali(
            serpresent, "SERVIZIO_HOTELH", totser, storno, diritti, ricarichi,
            incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
        eng.Exit();
      }

      if (sCmd.equals("DEL"))
      {
        if(eng.grid.getSelectedRow() == -1)
        {
          eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
          return;
        }
        // The service id of each selected row is read from the grid field idObj.
        int[] r = eng.grid.getSelectedRows();

        if (r.length > 0)
        {
          for (int i = 0; i < r.length; i++)
          {
            RecordValue c = (RecordValue) eng.grid.Data.vData.elementAt(r[i]);
            Integer fieldID = eng.getGridRecordDescriptor().getFieldID("idObj");
            Integer serid = (Integer) c.getFieldValue(fieldID).oFieldValue;
            String stato = "";
						// stato collects one line per condition, so a service that is both
						// invoiced and exported lists both.
						if (isServizioFatturato(eng, serid)) {
							stato += "servizio già fatturato";
						}
						if (isServizioEsportato(eng, serid)) {
							if (!stato.equals(""))
								stato += "\r\n";
							stato += "servizio già esportato";
						}

						// For an invoiced or exported row, answering no aborts the whole delete.
						// Answering yes loads that record, zeroes its amounts, recomputes and
						// saves it, then returns; nothing is deleted and later selected rows are
						// not visited.
						if (!stato.equals("")) {
							int choice = JOptionPane.showConfirmDialog(fMain.frame,
									getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n\r\n" + stato
											+ "\r\n\r\nVolete azzerare gli importi?", fMain.DIALOG_TITLE,
									JOptionPane.YES_NO_OPTION);
							if (choice != JOptionPane.YES_OPTION)
								return;
							else {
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
						} else {
							// Ordinary rows are confirmed one by one, and any refusal aborts the
							// whole delete. Example: two plain rows selected means two
							// confirmations, then one DeleteAnyway call.
							int choice = JOptionPane.showConfirmDialog(fMain.frame,
									getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
							if (choice != JOptionPane.YES_OPTION)
								return;
						}
          }
        }
        eng.DeleteAnyway();
        // Starts a fresh record after deleting; AfterDelete does the same.
        eng.New();

      }
      // An empty or zero sale amount asks for confirmation. Only an explicit NO aborts; closing
      // the dialog lets the save go on.
      if (sCmd.equals("SALVA"))
      {
        if (form.snuImportoVendita.getValue() == null || form.snuImportoVendita.getValueAsBigDecimal().compareTo(zero) == 0)
        {
          int choice = JOptionPane.showConfirmDialog(fMain.frame,
              getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE,
              JOptionPane.YES_NO_OPTION);
          if (choice == JOptionPane.NO_OPTION)
            return;
        }
        // The sale amount is stored with two decimals using NumberUtility.ROUND, e.g. 10.1 becomes
        // 10.10.
        form.snuImportoVendita.setValue(form.snuImportoVendita.
            getValueAsBigDecimal().
            setScale(2, NumberUtility.ROUND));

        salva();
      }
      if (sCmd.equals("PARTECIPANTI"))
      {
        // viaID is removed and serID replaced, so fPartecipanti works on the current service only.
        form.Parameters.remove("viaID");
        form.Parameters.remove("serID");
        form.Parameters.put("serID", eng.KeyValue);
        fMain.frame.stack.OpenPanelAdd("fPartecipanti", form.Parameters);
      }

      if (sCmd.equals("NUOVO_FORNITORE"))
      {
        // The call event selects the new supplier in the combo once it is saved in fFornitori.
        NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
        Hashtable parameters = new Hashtable();
        parameters.put("FORNITORE", "NUOVO");
        fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
      }
      // Each lookup panel receives a ComboEvent bound to the combo it feeds.
      if (sCmd.equals("NUOVO_CODICE_STATISTICO"))
      {
        ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
        fMain.frame.stack.OpenPanelAddExit("fCodiciStatistici", evt);
      }
      if (sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE"))
      {
        ComboEvent evt = new ComboEvent(form.cmbCodiceStudiSettore);
        fMain.frame.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
      }
      if (sCmd.equals("NUOVO_TRATTAMENTO"))
      {
        ComboEvent evt = new ComboEvent(form.cmbTrattamento);
        fMain.frame.stack.OpenPanelAddExit("fTrattamentiHotel", evt);
      }
      if (sCmd.equals("NUOVO_TIPO_PRENOTAZIONE"))
      {
        ComboEvent evt = new ComboEvent(form.cmbTipoPrenotaz);
        fMain.frame.stack.OpenPanelAddExit("fTipiPrenotazione", evt);
      }

      if (sCmd.equals("NUOVO_TIPOCAMERA"))
      {
        ComboEvent evt = new ComboEvent(form.cmbTipoCamera);
        fMain.frame.stack.OpenPanelAddExit("fTipiCamera", evt);
      }
      // loadStorno runs first so fStorni opens with this service's values. HotelStornoCallEvent
      // writes them back into the hidden fields.
      if (sCmd.equals("GESTIONE_STORNO"))
      {
        loadStorno();
        fMain.frame.stack.OpenPanelAddExit("fStorni", new
                                           HotelStornoCallEvent(),
                                           form.Parameters);
      }

      if (sCmd.equals("VOUCHER"))
      {
        form.Parameters.remove("serID");
        form.Parameters.put("serID", eng.KeyValue);
        // The voucher panel receives service id, supplier, the fixed HT type and both stay dates.
        form.Parameters.put("forID", form.cmbFornitore.getValue());
        form.Parameters.put("tipoServizio", "HT");
        form.Parameters.put("dataIn", form.sdaDatain.getValue());
        form.Parameters.put("dataOut", form.sdaDataout.getValue());
        fMain.frame.stack.OpenPanelAdd("fVoucher", form.Parameters);
      }

      if( sCmd.equals( "GESTIONE_COMMERCIALE" ) ){
        form.Parameters.remove("serID");
        form.Parameters.put("serID", eng.KeyValue);
        fMain.frame.stack.OpenPanel("fGestioneCommerciale", form, form.Parameters);
      }

    }

    /**
     * Sends any pending checkbox change to the server before New clears the form.
     */
    public void AfterSave()
    {
      impostaPraticaSsing();
      eng.New();
    }

    public void AfterSave(RecordValue rv, Integer id)
    {
      AfterSave();
        // Set after AfterSave's New, so the saved id stays shown on the cleared form.
        form.snuIdServizio.setValue(id);
    }

    /**
     * Returning false blocks the save. Dates are checked first. When the checkbox is selected and
     * a supplier is chosen, checkFornitoreSsing must accept that supplier against the grid,
     * otherwise the SSING_WARNING alert is shown.
     */
    public boolean CheckBeforeSave()
    {
      frecalc.checkDate(eng);
      if (form.cmbFornitore.getValue() != null)
      {
      Integer forID = (Integer) form.cmbFornitore.getValue();
      if (forID != null && form.chkFattura.isSelected())
      {
        if (!checkFornitoreSsing(form.grdHotel, forID))
        {
          eng.getEvent().AlertDialog(getResource("SSING_WARNING"));
          return false;
        }
        }
      }
      return true;

    }

    public void BeforeLoad()
    {
      isLoading = true;
    }

    public void AfterLoad(Object parameter)
    {

      form.cmbCliente.setValue( form.Parameters.get("cliID") );

      // Before the storno values are exported, default participants are created for every hotel
      // service of the pratica that has none.
      setPartecipanti();
      loadStorno();
      form.btnPartecipanti.setEnabled(true );

      // Cleared before the recalculation, so field changes from here on go through ValueChanged
      // again.
      isLoading = false;

      frecalc.ImportoUnitarioChange();

      // Same locking rule as AfterEdit, but without the editability check or the header label.
      if (form.chkFattura.isSelected())
      {
        form.snuDiritti.setValue(zero);
        form.snuDiritti.setEnabled(false);
        form.snuDirittiPerc.setValue(zero);
        form.snuDirittiPerc.setEnabled(false);
      }
      else
      {

        form.snuDiritti.setEnabled(true);
        form.snuDirittiPerc.setEnabled(true);
      }

    }

    public void AfterActivate()
    {
      // Syncs the header label with isSSing on every activation, then focuses the first field.
      if (isSSing() )
      {
        form.pnlIntestazionePratica.setLblSsing(true);
      }
      else
      {
        form.pnlIntestazionePratica.setLblSsing(false);
      }
      eng.Focus(0);
    }

    public void AfterClearComponents()
    {
      // The passenger combo accepts free text, so it is cleared explicitly after the engine clears
      // its components.
      form.cmbPasseggero.setValue(null);
    }

    public void AfterDelete()
    {
      eng.New();
    }

    public boolean VerifyDate(String fieldName)
    {
      return verifyDate();
    }

    public void ValueChanged(String sField)
    {
      // Changes made by the engine itself or during a load are ignored; only user edits reach
      // FormRecalc.
      if (eng.isWorking() || isLoading)
      {
        return; //Provenggna da caricamend
      }
      if (sField.equals("serFattura"))
      {
        // A refused change unchecks and disables the box and discards any pending change. An
        // accepted change toggles cambio_ssing, so impostaPraticaSsing will ask for confirmation
        // at the next save.
        if (!isServizioFatturabile(eng) )
        {
          eng.getEvent().AlertDialog(getResource("SSING_DIFF_WARNING"));
          form.chkFattura.setSelected(false);
          form.chkFattura.setEnabled(false);
          cambio_ssing = false;
          
          
          
        }
        else
        {
          cambio_ssing = ! cambio_ssing;

          if (form.chkFattura.isSelected())
          {
            form.snuDiritti.setValue(zero);
            form.snuDiritti.setEnabled(false);
            form.snuDirittiPerc.setValue(zero);
            form.snuDirittiPerc.setEnabled(false);
            // DirittiChange runs after zeroing so the dependent amounts follow the zero value.
            frecalc.DirittiChange();
          }
          else
          {
            form.snuDiritti.setEnabled(true);
            form.snuDirittiPerc.setEnabled(true);
          }
        }

      } else if (sField.equals("tprID")) {
        tPraticheBO pratica = EnginePratica.pratica;
        // Sum of all payments already recorded on the pratica. The prompt below appears only when
        // this sum is not zero.
        BigDecimal incassi = pratica.incDiretti.add(pratica.incIndiretti).add(pratica.rimborsi).add(pratica.finanziamenti);
        // Reads as ((tprID == 2) != boolTipoPrenotaz). Example: loaded as 1 (flag false), choosing
        // 2 gives true != false, so the prompt appears; choosing 3 gives false != false, so it
        // does not. Cancel restores 2 or 1 from the flag. OK pushes the totals from the last
        // calcolaTotaleServizio without recomputing them.
        if (form.cmbTipoPrenotaz.getValue() != null && ((Integer)form.cmbTipoPrenotaz.getValue()).intValue() == 2 != boolTipoPrenotaz &&  incassi.compareTo(zero) != 0) {
          int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CHANGE_PAGAMENTO"),
              fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
          if (r == JOptionPane.CANCEL_OPTION) {
            form.cmbTipoPrenotaz.setValue(boolTipoPrenotaz ? 2 : 1);
          } else {
            ((boPratica.PraticheCallEvent) form.call).importiTotali(
                serpresent, "SERVIZIO_HOTELH", totser, storno, diritti, ricarichi,
                incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
          }
        }

      }
      else
      {
        // The changed control is found by identity and routed to the matching FormRecalc handler.
        // Components that are neither OtsField nor GpsDate are ignored.
        if (eng.getField(sField).getComponent() instanceof OtsField ||
            eng.getField(sField).getComponent() instanceof GpsDate)
        {
          Component sm = (Component) eng.getField(sField).getComponent();
          if (sm == form.snuNumeroPersone)
          {
            frecalc.NumeroPersoneChange();
          }
          else if (sm == form.snuNotti)
          {
            frecalc.NottiChange();
          }
          else if (sm == form.snuImportoNotte)
          {
            frecalc.ImportoUnitarioChange();
          }
          else if (sm == form.sdaDatain)
          {
            frecalc.DataChange();
          }
          else if (sm == form.sdaDataout)
          {
            // Check-out changes also run the FormRecalc date check.
            frecalc.DataChange();
            frecalc.checkDate(eng);
          }
          else if (sm == form.snuNumeroPersone)
          {
            frecalc.NumeroPersoneChange();
          }
          else if (sm == form.snuImportoVendita)
          {
            frecalc.ImportoVenditaChange();
          }
          else if (sm == form.snuPercentualeCommissioniCliente)
          {
            frecalc.PercentualeCommissioniClienteChange();
          }
          else if (sm == form.snuCommissioniCliente)
          {
            frecalc.CommissioniClienteChange();

          }
          else if (sm == form.snuPercentualeCommissioniFornitore)
          {
            frecalc.PercentualeCommissioniFornitoreChange();
          }
          else if (sm == form.snuCommissioniFornitore)
          {
            frecalc.CommissioniFornitoreChange();
          }
          else if (sm == form.snuRicarichiPerc)
          {
            frecalc.RicarichiPercChange();

          }
          else if (sm == form.snuRicarichi)
          {
            frecalc.RicarichiChange();

          }
          else if (sm == form.snuDirittiPerc)
          {
            frecalc.DirittiPercChange();

          }
          else if (sm == form.snuDiritti)
          {
            frecalc.DirittiChange();

        }

      }
      }
    }
    /**
     * The same four recalculations run again on focus loss, which also covers edits that raised no
     * value change. Fields unknown to the engine are skipped.
     */
    public void LostFocus(String sField)
    {
      if (eng.getField(sField) != null && eng.getField(sField).getComponent() instanceof OtsField)
      {
        OtsField sm = (OtsField) eng.getField(sField).getComponent();
        if (sm == form.snuNumeroPersone)
        {
          frecalc.NumeroPersoneChange();
        }
        else if (sm == form.snuNotti)
        {
          frecalc.NottiChange();
        }
        else if (sm == form.snuImportoNotte)
        {
          frecalc.ImportoUnitarioChange();
        }
        else if (sm == form.snuImportoVendita)
        {
          frecalc.ImportoVenditaChange();
        }
      }
    }

  }

  /**
   * Only the end of a load matters here: the totals are rebuilt from the freshly loaded rows.
   */
  class GridLoadingAdapter
      implements TableData.LoadingListener
  {
    public void startedLoading(TableData.StartedLoadingEvent evt)
    {
    }

    public void finishedLoading(TableData.FinishedLoadingEvent evt)
    {
      calcolaTotaleServizio();
    }
  }

  /**
   * Returns true for every call, so the date guards in Command and salva always pass.
   */
  public boolean verifyDate()
  {
    return true;
  }


  /**
   * For each hotel service of the current pratica, counts its tpartecipanti rows through a
   * recordset command. A service with none, while a client is selected, gets one participant built
   * from the client combo. viaID and serID are both set to the service id. The phone is column 2,
   * then column 3 if that is empty, then "" if still null. A null recordset skips the service.
   */
  public void setPartecipanti()
  {
    EntityCommand cmd = null;
    List<tHotelBO> hotels = EnginePratica.pratica.serviziHotel();
    for (tHotelBO hotel : hotels) {
      String strsql = "select * from tpartecipanti where serID="+hotel.getidObj().intValue();
      RecordSet tps = (RecordSet)protonew.sendCommand(new Command(fMain.sessionID, "Utility", "recordset", strsql));
      if (tps != null && tps.RecordCount == 0 && form.cmbCliente.getValue() != null) {
        tPartecipantiBO tp = new tPartecipantiBO();
        tp.setviaID(hotel.getidObj());
        tp.setserID(hotel.getidObj());
        tp.setparTipo(0);
        tp.setparCognomeNome(form.cmbCliente.getColumnValue(0));
        // Birth date is set only when column 1 is not empty, and validDate converts its text.
        if (!isEmpty(form.cmbCliente.getColumnValue(1)))
          tp.setparDataNascita(validDate(form.cmbCliente.getColumnValue(1)));
        String t = form.cmbCliente.getColumnValue(2);
        if (t == null || t.equals("")) {
          t = form.cmbCliente.getColumnValue(3);
        }
        if (t == null)
          t = "";
        tp.setparTelefono(t);

        // Inserted through EntityManagement with id 0; the result of the insert is not checked.
        cmd = new EntityCommand(tPartecipantiBO.class, Integer.valueOf(0), tp, null);
        protonew.sendCommand(new Command(fMain.sessionID, "EntityManagement", "insert", cmd));

      }

    }
  }




  /**
   * Runs after every save. With a pending change, OK keeps the checkbox as it is and Cancel
   * inverts it. Example: checked then Cancel gives issing false, and the box is unchecked. The
   * outcome is sent with praID through a new ProtocolNew. With no pending change, issing stays
   * FALSE, so the label is switched off.
   */
  public void impostaPraticaSsing()
  {
    Boolean issing = Boolean.FALSE;
    if (cambio_ssing)
    {
      String msg_box = null;

      if (form.chkFattura.isSelected())
      {
        msg_box = getResource("SSING_CONFERMA");
      }
      else
      {
        msg_box = getResource("SSING_NOCONFERMA");
      }

      int r = JOptionPane.showConfirmDialog(fMain.frame, msg_box, fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);

      if (r == JOptionPane.CANCEL_OPTION)
      {
        if (form.chkFattura.isSelected())
          issing = Boolean.FALSE;
        else
          issing = Boolean.TRUE;
      }
      else
      {
        if (form.chkFattura.isSelected())
          issing = Boolean.TRUE;
        else
          issing = Boolean.FALSE;
      }

      form.chkFattura.setSelected(issing.booleanValue());
      Object[] parameters = new Object[2];
      parameters[0] = praID;
      parameters[1] = issing;

      ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
      nproto.sendCommand(new Command(Configuration.sessionID, "Utility",
          "impostapraticassing", parameters));
    }
    cambio_ssing = false;
    form.pnlIntestazionePratica.setLblSsing(issing.booleanValue());
  }

  /**
    *
    * Calcola il totale servizi.
    */
   public void calcolaTotaleServizio() {
     // Walks the raw grid rows through the record descriptor rather than the columns. Null amounts
     // count as zero.
     Vector v = form.grdHotel.Data.vData;
     RecordDescriptorImpl rd = form.grdHotel.Data.RecDescriptor;
     totser = zero;
     BigDecimal sumCommCli = zero;
     BigDecimal sumCommFor = zero;
     storno = zero;
     diritti = zero;
     ricarichi = zero;
     Iterator it = v.iterator();
     while (it.hasNext()) {
       RecordValue rev = (RecordValue) it.next();
       try {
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
         // The customer commission is added into sumCommFor as well, so commissioni ends up as the
         // sum of both commission fields over all rows.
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

       }
       catch (Exception e) {
         e.printStackTrace();
       }

     }
     // diritti are part of the service total. Example: two rows selling 100 and 50 with diritti 5
     // and 0 give totser 155.
     totser = totser.add(diritti);
     commissioni = sumCommCli.add(sumCommFor);
     serpresent = form.grdHotel.GetRowCount() > 0;

     form.snuTotaleServizio.setValue(totser);

  }

   /**
    * Refuses supplier changes on a saved service when isFornitoreConFattura reports true for the
    * old supplier. Example: oldforid 5 changed to 7 on service 10 calls isFornitoreConFattura(10,
    * 5); if true, the selection goes back to 5 and an error is shown.
    */
   class ComboFornitoriEvent extends ComboEvent {
     /**
      * Marks the re-entrant ValueChanged caused by putting oldforid back. That call restores
      * oldforid again, refreshes the code, clears the flag and stops.
      */
     boolean autochanged = false;
     ComboFornitoriEvent() {
       super(form.cmbFornitore);
     }
     public void ValueChanged(Object value) {
       if (saving) {
         return;
       }
       if (autochanged) {
         form.cmbFornitore.setValue(oldforid);
         String cod = value != null ? combo.getColumnValue(1) : null;
         form.scoCodiceFornitore.setValue(cod);
         autochanged = false;
         return;
       }
       Integer forid = (Integer) form.cmbFornitore.getValue();
       Integer serid = eng.KeyValue;

       // Checked only for a saved record whose supplier was cleared or replaced. New records and
       // first selections skip the check.
       if (serid != null &&
           ( (oldforid != null && forid == null) || (oldforid != null && forid != null && oldforid.intValue() != forid.intValue()))) {
         if ( isFornitoreConFattura(serid, oldforid)) {
           autochanged = true;
           form.cmbFornitore.setValue(oldforid);
           JOptionPane.showMessageDialog(fMain.frame,
                                         getResource(
               "MODIFICA_FORNITORE_CON_FATTURA"), fMain.DIALOG_TITLE,
                                         JOptionPane.ERROR_MESSAGE);
           return;
         }
       }

       // An accepted change re-runs the commission rules, copies column 1 into the supplier code,
       // and overwrites the description with the supplier name from column 0.
       setCommissioni();

       String cod = value != null ? combo.getColumnValue(1) : null;
       form.scoCodiceFornitore.setValue(cod);

       String hotel = combo.getColumnValue(0);
       form.stxDescrizione.setValue(hotel);

     }
   }

   class ComboPasseggeroEvent extends ComboEvent {
     public ComboPasseggeroEvent() {
       super(form.cmbPasseggero);
     }

     /**
      * Mirrors the passenger into stxPasseggeroHide: the list column when it has text, otherwise
      * the raw value typed outside the list.
      */
     public void ValueChanged(Object value) {
       if (! (combo.getColumnValue(0).equals(""))) {
         form.stxPasseggeroHide.setValue(combo.getColumnValue(0));
         return;
       }
       else {
         form.stxPasseggeroHide.setValue(value);
         return;
       }
     }

   }

  /**
   * Fills commission and diritti fields from profile rules for the chosen supplier and cstTipo.
   * Each rule receives the current value of its field. Supplier commission prefers the percentage
   * and keeps a percentage already typed. Customer commission prefers the amount. Diritti change
   * only while both diritti fields are enabled, prefer the amount and keep an amount already
   * present. Every value written is followed by the matching FormRecalc handler.
   */
  private void setCommissioni() {
    // Skipped while the engine works, so loading a record does not overwrite its stored
    // commissions.
    if (eng.isWorking()) {
      return;
    }
    if (EnginePratica.pratica != null) {
      Integer idFornitore = (Integer) form.cmbFornitore.getValue();
      // Falls back to 0 when no statistical code is chosen. A non-numeric column value throws
      // NumberFormatException.
      Integer cstTipo = form.cmbCodiceStatistico.getValue() != null ? Integer.valueOf(form.cmbCodiceStatistico.getColumnValue(2)) : Integer.valueOf(0);

      BigDecimal commissionePercFornitoreOld = (BigDecimal) form.snuPercentualeCommissioniFornitore.getValue();
      BigDecimal commissionePercClienteOld = (BigDecimal) form.snuPercentualeCommissioniCliente.getValue();
      BigDecimal commissioneFornitoreOld = (BigDecimal) form.snuCommissioniFornitore.getValue();
      BigDecimal commissioneClienteOld = (BigDecimal) form.snuCommissioniCliente.getValue();
      BigDecimal dirittiPercOld = (BigDecimal) form.snuDirittiPerc.getValue();
      BigDecimal dirittiOld = (BigDecimal) form.snuDiritti.getValue();

      BigDecimal commissionePercFornitore = EnginePratica.pratica.calcolaProfiloHotel(true, idFornitore == null ? null : idFornitore,
          tProfiliRegoleBO.COMM_FOR, cstTipo, commissionePercFornitoreOld, fMain.sessionID);

      BigDecimal commissioneFornitore = EnginePratica.pratica.calcolaProfiloHotel(false, idFornitore == null ? null : idFornitore,
          tProfiliRegoleBO.COMM_FOR, cstTipo, commissioneFornitoreOld, fMain.sessionID);

      BigDecimal commissionePercCliente = EnginePratica.pratica.calcolaProfiloHotel(true, idFornitore == null ? null : idFornitore,
          tProfiliRegoleBO.COMM_CLI, cstTipo, commissionePercClienteOld, fMain.sessionID);

      BigDecimal commissioneCliente = EnginePratica.pratica.calcolaProfiloHotel(false, idFornitore == null ? null : idFornitore,
          tProfiliRegoleBO.COMM_CLI, cstTipo, commissioneClienteOld, fMain.sessionID);

      BigDecimal dirittiPerc = EnginePratica.pratica.calcolaProfiloHotel(true, idFornitore == null ? null : idFornitore,
                                                                         tProfiliRegoleBO.FEE, cstTipo,
                                                                         dirittiPercOld, fMain.sessionID);

      BigDecimal diritti = EnginePratica.pratica.calcolaProfiloHotel(false, idFornitore == null ? null : idFornitore,
                                                                     tProfiliRegoleBO.FEE, cstTipo, dirittiOld, fMain.sessionID);
      // ora i valori
      if( !isEmpty( commissionePercFornitore ) ) {
        if( isEmpty( commissionePercFornitoreOld ))
          form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
        else
          form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitoreOld);
        frecalc.PercentualeCommissioniFornitoreChange();
      }
      else if( !isEmpty( commissioneFornitore ) ) {
        form.snuCommissioniFornitore.setValue(commissioneFornitore);
        frecalc.CommissioniFornitoreChange();
      }

      if( !isEmpty( commissioneCliente ) ) {
        form.snuCommissioniCliente.setValue(commissioneCliente);
        frecalc.CommissioniClienteChange();
      }
      else if( !isEmpty( commissionePercCliente ) ) {
          form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
          frecalc.PercentualeCommissioniClienteChange();
      }

      // Both diritti fields are disabled while the checkbox locks them, so the rules never bring
      // diritti back on such a service.
      if( form.snuDiritti.isEnabled() && form.snuDirittiPerc.isEnabled()) {
        if( !isEmpty( diritti ) ){
          if(isEmpty(dirittiOld)) {
            form.snuDiritti.setValue(diritti);
            frecalc.DirittiChange();
          } else {
            form.snuDiritti.setValue(dirittiOld);
            frecalc.DirittiChange();
          }
        }
        else if( !isEmpty( dirittiPerc ) ){
          form.snuDirittiPerc.setValue(dirittiPerc);
          frecalc.DirittiPercChange();
        }
      }
    }
  }
  public class HotelStornoCallEvent extends StornoCallEvent
  {
    /**
     * Copies the values fStorni left in the main frame's Parameters back into the hidden storno
     * fields, using the keys loadStorno writes. Returns true in every case.
     */
    public boolean setStorno()
    {
      form.sdaDataECStorno.setValue(fMain.frame.Parameters.get("serDataECStorno"));
      form.snuStornoCommCliente.setValue(fMain.frame.Parameters.get("serStornoCliente"));
      form.snuStornoCommFornitore.setValue(fMain.frame.Parameters.get("serStornoFornitore"));
      form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));
      form.snuDirittisuStorno.setValue(fMain.frame.Parameters.get("serDirittiStorno"));
      form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));
      form.snuStornoTotale.setValue(fMain.frame.Parameters.get("serImportoStorno"));
      return true;
    }
  }

  /**
   * Saves through eng.Update and, on success, recomputes totals and pushes them to the calling
   * pratica form. An empty people count defaults to 1 first. saving is raised before Update and
   * dropped on failure; after success, AfterEdit or AfterNew clears it. Returns the result of
   * Update.
   */
  private boolean salva(){
    if (!verifyDate()) {
      return false;
    }

    boolean res = true;
    Integer num = (Integer) form.snuNumeroPersone.getValue();
    if (num == null) {
      form.snuNumeroPersone.setValue(new Integer("1"));
    }
    saving = true;
      res = eng.Update();
      if (!res) saving = false;
      if (res) {
        calcolaTotaleServizio();
        ( (boPratica.PraticheCallEvent) form.call).importiTotali(
            serpresent, "SERVIZIO_HOTELH", totser, storno, diritti, ricarichi,
            incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
      }
    return res;
  }

  class NuovoFornitoreCallEvent extends EngineCallEvent {
    /**
     * Only a positive id triggers action: the supplier list reloads so the new entry exists before
     * it is selected.
     */
    public void RecordChanged(GpsPanel caller, Integer nID) {
      if (nID != null && nID.intValue() > 0) {
        // ricarica i fornitori e seleziona quello appena creato
        form.cmbFornitore.ReLoadData();
        form.cmbFornitore.setValue(nID);
      }

    }
  }

}
