/*
 * Backs the air-ticket service form of a pratica: it binds the form's controls to an EngineServizi
 * instance, keeps a grid of the pratica's tickets, and reports totals over all grid rows to the
 * parent pratica form. FormDefinition must run first: it defines the grid columns, registers
 * fields, validators and commands, opens the engine and links the ten airport (scalo) combos. The
 * inner EventManager then handles the engine's events and commands, moving scalo records between
 * the engine's record lists and the combos and routing amount changes to FormRecalc and the
 * pratica's profile rules. The shared flags recalcActive, saving and autochanged stop re-entrant
 * change handling while values are set from code.
 */
package forms;

import bo.tPraticheBO;
import bo.tProfiliRegoleBO;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;
import com.gps.utility.RecordSet;

import combo.ComboData;
import combo.ComboEvent;
import combo.ComboProtocol;
import combo.OtsCacheComboEvent;
import combo.OtsCombo;

import communication.Protocol;
import communication.ProtocolNew;

import controls.FormRecalc;
import controls.GpsDate;
import controls.GpsPanel;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EnginePratica;
import engine.EngineServizi;

import forms.events.StornoCallEvent;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import language.ResourceSet;

import table.TableData;

public class boTktAerei extends boTemplate{
    BigDecimal zero = NumberUtility.ZERO;
    BigDecimal cento = NumberUtility.CENTO;
    int round = 4;
    int scale = 5;
    /**
     * Record id of the scalo records. AfterLoad keeps only loaded records whose getNRecordID
     * equals it, and getScaloRV creates new scalo records with it.
     */
    int RecIDScali = 23;
    /**
     * Descriptor of the scalo record, fetched by getScaliRD when the engine reports AfterOpen;
     * setScali and getScaloRV use it to find the tasAeroporto field id.
     */
    RecordDescriptorImpl rdScali=null;
    /**
     * Scalo records of the loaded ticket, in load order; entry i belongs to linked combo i. It is
     * cleared on every new record and refilled on each list load, so getScaloRV can reuse an entry
     * at the same index.
     */
    List rvScali = new Vector();
    /**
     * The ten linked scalo combos in positional order, filled once by getComboScaliList; the order
     * decides which combo maps to which scalo record and which combos countSegments sees.
     */
    List cmbsScali = new Vector();
    /**
     * Pratica id read from the form's Parameters; it filters the grid rows and is written back
     * into snuIdPratica whenever a command finds that field empty.
     */
    Integer praID;
    
    /**
     * Totals over all grid rows, rebuilt by calcolaTotaleServizio and passed with the remaining
     * amounts to the parent pratica through importiTotali on exit, after a save and on an accepted
     * payment change.
     */
    BigDecimal totser = zero;
    BigDecimal storno = zero;
    BigDecimal diritti = zero;
    BigDecimal ricarichi = zero;
    BigDecimal incassidir = zero,
               incassiindir = zero, 
               finanziamenti = zero,
               commissioni = zero,
               rimborsi = zero;
    /**
     * True when the grid has at least one row; set in calcolaTotaleServizio and sent with the
     * totals.
     */
    boolean serpresent = false;
    
    /**
     * Value of taeCartaCredito when editing began; ValueChanged compares the checkbox with it to
     * detect a real change and restores it when the user cancels.
     */
    boolean boolIATA = false;
    
    //frame
    fTktAerei form;
    //ResourceSet
    public ResourceSet rStrings;
    //Engine
    public EngineServizi eng;
    //Protocol
    Protocol proto;
    //recalc
    public FormRecalc frecalc;
    
    /**
     * Flipped on every accepted change of serFattura, so two changes cancel out;
     * impostaPraticaSsing asks for confirmation only while it is true and always resets it.
     */
    boolean cambio_ssing = false;
    
    boolean recalcActive = false; // evita valueChanged ricorsivi
    
    /**
     * Supplier the current record started with, captured in AfterNew and AfterEdit;
     * FornitoreChangedEvent compares later changes against it.
     */
    Integer oldforid = null;
    boolean saving = false; // Se e' in modalita saving => true.
    
    /**
     * Raised while FornitoreChangedEvent puts the previous supplier back, so the ValueChanged that
     * this setValue triggers returns at once.
     */
    boolean autochanged = false;
    
    
    /**
     * Last mode reported by ModeModified. setCommissioni fills client commissions only in 'N', the
     * storno, joint-ticket and commercial buttons work only in 'E', and 'V' disables the scalo
     * combos.
     */
    public char mode = 'N';

    public boTktAerei(fTktAerei parent) {
        //costruttore
        super(parent);
        form = parent;
        frecalc = new FormRecalc(this);
        // The record ids are set before the engine is built because EngineServizi receives
        // RecIDControls and RecIDGrid as constructor arguments; Protocol then takes the engine's
        // session id, so the engine must exist first.
        ResID = 111;
        RecIDGrid = 24;
        RecIDControls = 22;
        eng = new EngineServizi(form, RecIDControls, RecIDGrid);
        proto = new Protocol(eng.sessionID);
        protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
    }
    
    /**
     * Copies the pratica header from the main frame's Parameters into the header panel, while
     * praID comes from the form's own Parameters. Every listed key must be present, since each
     * value is converted with toString; with no main-frame Parameters nothing is set.
     */
    void loadParameters(){
        if (fMain.frame.Parameters != null) {
            praID = (Integer)form.Parameters.get("praID");
            form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
            form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
            form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
            form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
            form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
            form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
            form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());        
        } 
    }
    

    void FormDefinition() {
        // Fifteen grid columns; zero-width ones still carry values read by index elsewhere: column
        // 6 is written by TktCongiuntiCallEvent and column 12 (serImportoStorno) is read in
        // AfterLoad and fillColor to detect reversed tickets.
        form.grdTicketAerei.SetModel(15);
        form.grdTicketAerei.SetAutoLoad();
        form.grdTicketAerei.SetNoHorizontalScrollBar();
        form.grdTicketAerei.SetColumn(0,getResource(-1),0,"taeID","taeID");
        form.grdTicketAerei.SetColumn(1,getResource(59),130,"forRagioneSociale","forRagioneSociale");
        form.grdTicketAerei.SetColumn(2,getResource(63),130,"taePasseggero","taePasseggero");
        form.grdTicketAerei.SetColumn(3,getResource(62),110,"itinerario","");
        form.grdTicketAerei.SetColumn(4,getResource(54),50,"serImportoVendita","serImportoVendita");
        form.grdTicketAerei.SetColumn(5,getResource(51),80,"serieENumeroBiglietto","");        
        form.grdTicketAerei.SetColumn(6,getResource(37),0,"numeroBigliettiCongiunti","numeroBigliettiCongiunti");
        form.grdTicketAerei.SetColumn(7,getResource(79),0,"CCCFIata","CCCFIata");
        form.grdTicketAerei.SetColumn(8,"",0,"serCommissioneFornitore","serCommissioneFornitore");
        form.grdTicketAerei.SetColumn(9,"",0,"serCommissioneCliente","serCommissioneCliente");
        form.grdTicketAerei.SetColumn(10,"",0,"serDiritti","serDiritti");
        form.grdTicketAerei.SetColumn(11,"",0,"serRicarico","serRicarico");
        form.grdTicketAerei.SetColumn(12,getResource(114),50,"serImportoStorno","serImportoStorno","<>;0;");
        form.grdTicketAerei.SetColumn(13,"",0,"forId","forId");
        form.grdTicketAerei.SetColumn(14,getResource(-1),0,"esportatoincoge","esportatoincoge");
        
        form.grdTicketAerei.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        // Shows only this pratica's tickets, so praID must already be loaded when FormDefinition
        // runs.
        form.grdTicketAerei.Filter = "praID=" + praID;
        form.grdTicketAerei.addLoadingListener( new GridLoadingAdapter(this) );
        //
        //engine
        //
        eng.AttachEvent(new boTktAerei.EventManager());
        // Each control is registered under its record field name; that name is the key later used
        // by setFieldValidator, getField and the sField passed to ValueChanged.
        eng.addField(form.snuIdPratica, "praID", "GpsNumber");
        eng.setAlwaysDisabled("praID");
        eng.setFixedValue("praID");
        form.snuIdPratica.setValue(praID);    
        // The service type is fixed, hidden and disabled; its value is chosen below with
        // setValueByColumn(0,"AE").
        eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
        eng.setFixedValue("tseID");
        eng.setAlwaysHide("tseID");
        eng.setAlwaysDisabled("tseID");
        eng.addField(form.snuFornitore, "forID", "OtsCacheCombo");        
        eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
        eng.addField(form.cmbDestinazione, "taeDestinazione", "ComboData");
        eng.addField(form.cmbTipo,"taeTipo","ComboData");
        eng.addField(form.sdaDataEmissione,"taeDataEmissione","GpsDate");
        eng.addField(form.sdaDataPartenza,"taeDataPartenza","GpsDate");
        eng.addField(form.cmbSerieBiglietto,"taeSerieBiglietto","ComboData");
        eng.addField(form.stxNumeroBiglietto,"taeNumeroBiglietto","GpsText");        
        eng.addField(form.cmbPasseggero,"taePasseggero","ComboData");
        // The scalo combos are registered as engine fields, but the scalo records actually saved
        // are built by getScali in BeforeSave and put back by setScali in AfterLoad.
        eng.addField(form.cmbScalo,"VolatileScalo","ComboData");
        eng.setAlwaysHide("VolatileScalo");
        
        
        eng.addField(form.cmbScalo1,"VolatileScalo1","ComboData");
        eng.addField(form.cmbScalo2,"VolatileScalo2","ComboData");
        eng.addField(form.cmbScalo3,"VolatileScalo3","ComboData");
        eng.addField(form.cmbScalo4,"VolatileScalo4","ComboData");
        eng.addField(form.cmbScalo5,"VolatileScalo5","ComboData");
        eng.addField(form.cmbScalo6,"VolatileScalo6","ComboData");
        eng.addField(form.cmbScalo7,"VolatileScalo7","ComboData");
        eng.addField(form.cmbScalo8,"VolatileScalo8","ComboData");
        eng.addField(form.cmbScalo9,"VolatileScalo9","ComboData");
        eng.addField(form.cmbScalo10,"VolatileScalo10","ComboData");
        
        eng.addCommand(form.btnNuovoAeroporto, "NUOVO_AEROPORTO", "JButton");        
        eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
        eng.addCommand(form.btnNuovoCodiceStatistico, "NUOVO_CODICE_STATISTICO", "JButton");
        eng.addField(form.cmbCodiceStatisticoSettore,"cssID","ComboData");
        eng.addCommand(form.btnNuovoCodiceStatisticoSettore, "NUOVO_CODICE_STATISTICO_SETTORE", "JButton");        
        eng.addField(form.snuImportoVendita,"serImportoVendita","GpsNumber");
        eng.addField(form.snuTasse,"taeTasse","GpsNumber");
        eng.addField(form.snuPercentualeCommissioniFornitore,"serCommissioneFornitorePerc","GpsNumber");
        eng.addField(form.snuCommissioniFornitore,"serCommissioneFornitore","GpsNumber");
        eng.addField(form.snuDirittiPerc,"serDirittiPerc","GpsNumber");
        eng.addField(form.snuDiritti,"serDiritti","GpsNumber");
        eng.addField(form.snuRicarichiPerc,"serRicaricoPerc","GpsNumber");
        eng.addField(form.snuRicarichi,"serRicarico","GpsNumber");
        eng.addField(form.snuPercentualeCommissioniCliente,"serCommissioneClientePerc","GpsNumber");
        eng.addField(form.snuCommissioniCliente,"serCommissioneCliente","GpsNumber");
        eng.addField(form.stxNote,"taeNote","GpsText");
        eng.addField(form.chkIATA,"taeCartaCredito","JCheckBox");
        eng.addField(form.chkFattura,"serFattura","JCheckBox");
        eng.addField(form.chkEsportatoInCoge,"esportatoincoge", "JCheckBox");
        eng.addField(form.chkFatturato,"fatturato", "JCheckBox");
        eng.setAlwaysHide("esportatoincoge");
        eng.setAlwaysHide("fatturato");
        
        eng.addField(form.chkVoid,"taeVoid", "JCheckBox");
        eng.setAlwaysHide("taeVoid");

        
        //stornato
        eng.addField(form.chkStornato,"serStornato","JCheckBox");
        eng.setAlwaysHide("serStornato");
        
        eng.addField(form.stxMotivodellostorno,"serMotivoStorno","GpsText");
        eng.setAlwaysHide("serMotivoStorno");
        
        eng.addField(form.sdaDataStorno,"serDataStorno","GpsDate");
        eng.setAlwaysHide("serDataStorno");
        
        eng.addField(form.sdaDataECStorno,"serDataECStorno","GpsDate");
        eng.setAlwaysHide("serDataECStorno");
        
        eng.addField(form.snuStornoTotale,"serImportoStorno","GpsNumber");
        eng.setAlwaysHide("serImportoStorno");
        
        eng.addField(form.snuStornoTasse,"taeStornoTasse","GpsNumber");
        eng.setAlwaysHide("taeStornoTasse");
        
        eng.addField(form.snuDirittisuStorno,"serDirittiStorno","GpsNumber");
        eng.setAlwaysHide("serDirittiStorno");
        
        eng.addField(form.snuStornoCommCliente,"serStornoCliente","GpsNumber");
        eng.setAlwaysHide("serStornoCliente");
        
        eng.addField(form.snuStornoCommFornitore,"serStornoFornitore","GpsNumber");
        eng.setAlwaysHide("serStornoFornitore");
        
        eng.addField(form.snuTariffaRiferimento,"serTariffaRiferimento","GpsNumber");
        eng.setAlwaysHide("serTariffaRiferimento");
        
        eng.addField(form.snuMotivazioneTariffa,"mtaID","GpsNumber");
        eng.setAlwaysHide("mtaID");
        eng.addField(form.snuClasseTkt,"ctkID","GpsNumber");
        eng.setAlwaysHide("ctkID");
        eng.addField(form.snuDestinazione,"desID","GpsNumber");
        eng.setAlwaysHide("desID");
        
        // Cleared again in AfterSave, so each ticket starts with the bypass off.
        eng.addField(form.chkBypassTicketCheck,"bypassTicketCheck","JCheckBox");
        //
        //imposto elementi disabled
        //
        fMain.frame.setTextFieldDisabled(form.snuNBiglietti);
        fMain.frame.setTextFieldDisabled(form.snuTotaleServizio);
        fMain.frame.setTextFieldDisabled(form.snuSegmenti);
        //
        //comandi
        //
        eng.addCommand(form.btnSalva, "SALVA", "JButton");
        eng.addCommand(form.btnCongiunzioneBiglietti, "TICKET_CONGIUNTI", "JButton");
        eng.addCommand(form.btnStorno, "GESTIONE_STORNO", "JButton");
        eng.addCommand(form.btnVoid, "VOID", "JButton");
        eng.addCommand(form.btnGestioneCommerciale, "GESTIONE_COMMERCIALE", "JButton");
        eng.addCommand(form.btnEliminaBiglietti, "DEL", "JButton");
        eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");
        //
        //campi di controllo
        //
        eng.setFieldValidator("praID", "R");
        eng.setFieldValidator("tseID", "R");
        eng.setFieldValidator("forID", "R");
        eng.setFieldValidator("taeDestinazione","R");
        eng.setFieldValidator("taeTipo","R");
        eng.setFieldValidator("taeDataEmissione","D|dd/MM/yyyy|R|NOW_DATE");
        eng.setFieldValidator("taeDataPartenza","D|dd/MM/yyyy|R|__/__/____");
        eng.setFieldValidator("taeSerieBiglietto","R");
        eng.setFieldValidator("taeNumeroBiglietto","S|12|X|R");
        eng.setFieldValidator("taePasseggero","R");
        // Codice statistico and destination are also checked explicitly in the SALVA command,
        // which shows its own message before saving.
        eng.setFieldValidator("cstID","R");
        eng.setFieldValidator("cssID","O");
        eng.setFieldValidator("serImportoVendita", "NBD|#,##0.00|O");
        eng.setFieldValidator("taeTasse","NBD|#,##0.00|O");
        eng.setFieldValidator("serCommissioneFornitorePerc", "NBD|#,##0.00|O");
        eng.setFieldValidator("serCommissioneFornitore", "NBD|#,##0.00|O");
        eng.setFieldValidator("serCommissioneClientePerc", "NBD|#,##0.00|O");
        eng.setFieldValidator("serCommissioneCliente", "NBD|#,##0.00|O");
        eng.setFieldValidator("taeNote", "S|50|X|O");
        eng.setFieldValidator("serMotivoStorno", "S|50|X|O");
        eng.setFieldValidator("serDataStorno","D|dd/MM/yyyy|O");
        eng.setFieldValidator("serDataECStorno","D|dd/MM/yyyy|O");
        eng.setFieldValidator("serImportoStorno","NBD|#,##0.00|O");
        eng.setFieldValidator("taeStornoTasse","NBD|#,##0.00|O");
        eng.setFieldValidator("serDirittiStorno","NBD|#,##0.00|O");
        eng.setFieldValidator("serStornoCliente","NBD|#,##0.00|O");
        eng.setFieldValidator("serStornoFornitore","NBD|#,##0.00|O");
        eng.setFieldValidator("serRicaricoPerc","NBD|#,##0.00|O");
        eng.setFieldValidator("serRicarico","NBD|#,##0.00|O");
        eng.setFieldValidator("serDirittiPerc","NBD|#,##0.00|O");
        eng.setFieldValidator("serDiritti","NBD|#,##0.00|O");
        
        eng.setFieldValidator("mtaID","N|0|O");
        eng.setFieldValidator("ctkID","N|0|O");
        eng.setFieldValidator("desID","N|0|O");
        //
        eng.setFieldValidator("taeDestinazione","R");
        form.snuSegmenti.applyProperties("N|0|O");
        form.snuNBiglietti.applyProperties("N|0|O");
        //
        //Grid
        //
        eng.setGrid(form.grdTicketAerei, "taeSerieBiglietto,taeNumeroBiglietto");
        //SetFormName
        eng.SetFormName("TktAerei");
        eng.Open(); 
        //
        //lookupgrid
        //
        form.cmbTipoServizio.SetModel(2,1);
        form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
        form.cmbTipoServizio.SetColumn(1, 40, "descrizione");
        form.cmbTipoServizio.SetRecordID(58,"descrizione", 55);      
        form.cmbTipoServizio.Activate();
        // Selects the service type whose first column is AE; the serie and settore filters below
        // use the same code.
        form.cmbTipoServizio.setValueByColumn(0,"AE");
        
        // Supplier changes go through FornitoreChangedEvent, which can refuse the change and also
        // sets the serie filter.
        form.snuFornitore.setEventManager(new FornitoreChangedEvent());
               
        // Columns 1 to 3 have zero width but hold the range start, range end and last used number
        // that ComboSerieBigliettoEvent reads with getColumnValue to propose the next ticket
        // number.
        form.cmbSerieBiglietto.SetModel(5,0);
        form.cmbSerieBiglietto.SetColumn(0, 400, "sbiSerie");
        form.cmbSerieBiglietto.SetColumn(1, 0, "sbiDaNumero");
        form.cmbSerieBiglietto.SetColumn(2, 0, "sbiANumero");
        form.cmbSerieBiglietto.SetColumn(3, 0, "sbiUltimoUtilizzato");
        form.cmbSerieBiglietto.SetColumn(4, 0, "idObj");        
        form.cmbSerieBiglietto.SetRecordID(56, "sbiSerie, sbiDaNumero", 400);       
        form.cmbSerieBiglietto.setOutOfListAllowed(true);
        form.cmbSerieBiglietto.setKeyField("sbiSerie");
        form.cmbSerieBiglietto.setMaxLength(4);
        // Initial filter shows only AE series; FornitoreChangedEvent widens it to the chosen
        // supplier's series as well.
        form.cmbSerieBiglietto.setFilter("tseCodice='AE'");
        form.cmbSerieBiglietto.setEventManager(new ComboSerieBigliettoEvent());
                
        form.cmbCodiceStatistico.SetModel(2,1);
        form.cmbCodiceStatistico.SetColumn(0, 40, "cstCodice");
        form.cmbCodiceStatistico.SetColumn(1, 250, "cstDescrizione");
        form.cmbCodiceStatistico.SetRecordID(3,"cstCodice",100);   
        form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO"));
        form.cmbCodiceStatistico.setPopupWidth(275);
        form.cmbCodiceStatistico.Activate();
        
        form.cmbCodiceStatisticoSettore.SetModel(2,1);
        form.cmbCodiceStatisticoSettore.SetColumn(0, 40, "cssCodice");
        form.cmbCodiceStatisticoSettore.SetColumn(1, 230, "cssDescrizione");
        form.cmbCodiceStatisticoSettore.SetRecordID(15,"cssCodice",100);
        form.cmbCodiceStatisticoSettore.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE"));
        // Restricts the settore codes to those of the AE service type through a subquery on
        // tTipiServizio.
        form.cmbCodiceStatisticoSettore.setFilter("tseID IN (SELECT ts.tseid FROM tTipiServizio ts WHERE ts.tseCodice='AE')");
        form.cmbCodiceStatisticoSettore.setPopupWidth(280);
        form.cmbCodiceStatisticoSettore.Activate();
        //
        //Combo Tipo Biglietto
        //
        Vector tipiBiglietto = new Vector();
        tipiBiglietto.add(form.cmbTipo.getComboItem("N",new String[] {getResource("BIGLIETTO_NORMALE")}));
        tipiBiglietto.add(form.cmbTipo.getComboItem("E",new String[] {getResource("BIGLIETTO_ETICKET")}));
        tipiBiglietto.add(form.cmbTipo.getComboItem("L",new String[] {getResource("BIGLIETTO_LOW_COST")}));
        tipiBiglietto.add(form.cmbTipo.getComboItem("P",new String[] {getResource("BIGLIETTO_PREPAGATO")}));
        form.cmbTipo.SetAutoload(false);
        form.cmbTipo.SetModel(1,0);
        form.cmbTipo.SetColumn(0, 40, "tipoBiglietto");      
        form.cmbTipo.setData(tipiBiglietto);       
        form.cmbTipo.setPopupWidth(100);
        //
        //Combo Destinazione
        //
        Vector destinazioni = new Vector();
        destinazioni.add(form.cmbDestinazione.getComboItem("N",new String[] {getResource("DESTINAZIONE_NAZIONALE")}));
        destinazioni.add(form.cmbDestinazione.getComboItem("I",new String[] {getResource("DESTINAZIONE_INTERNAZIONALE")}));
        destinazioni.add(form.cmbDestinazione.getComboItem("C",new String[] {getResource("DESTINAZIONE_INTERCONTINENTALE")}));
        form.cmbDestinazione.SetAutoload(false);
        form.cmbDestinazione.SetModel(1,0);
        form.cmbDestinazione.SetColumn(0, 40, "destinazioneBiglietto");      
        form.cmbDestinazione.setData(destinazioni);   
        form.cmbDestinazione.setPopupWidth(100);        
        
        // Column 2 holds ctkID, read by the GESTIONE_COMMERCIALE command; free text is allowed so
        // a passenger not in the list can be typed.
        form.cmbPasseggero.SetModel(3,0);
        form.cmbPasseggero.setOutOfListAllowed(true);        
        form.cmbPasseggero.setMaxLength(60);
        form.cmbPasseggero.SetColumn(0, 400, "passeggero");
        form.cmbPasseggero.SetColumn(1, 0, "tipo");
        form.cmbPasseggero.SetColumn(2, 0, "ctkID");
        form.cmbPasseggero.setKeyField("passeggero");        
        form.cmbPasseggero.SetRecordID(170, "passeggero", 400);       
        // Passengers are limited to the cliID found in the main frame's Parameters.
        form.cmbPasseggero.setFilter("cliID=" + fMain.frame.Parameters.get("cliID"));
        form.cmbPasseggero.Activate();
        
        //Imposta le lista dei combi scali
        getComboScaliList();
                
        // cmbScalo is the parent combo: its engine field is hidden, and getScaloRV and setScali
        // reach the ten scalo combos by index through its getLinkedCombos.
        form.cmbScalo.SetModel(2,0);
        form.cmbScalo.SetColumn(0,15,"aerCodice");
        form.cmbScalo.SetColumn(1,0,"idObj");
        form.cmbScalo.setOutOfListAllowed(true);
        form.cmbScalo.setMaxLength(3);
        form.cmbScalo.setKeyField("aerCodice");
        form.cmbScalo.setProtocol( new ComboProtocol(eng.sessionID) );
        form.cmbScalo.SetRecordID(13,"aerCodice",100);
        form.cmbScalo.setLinkedCombos(cmbsScali);
        form.cmbScalo.setEventManager(new ComboScaliEvent(form.cmbScalo, 0));
        form.cmbScalo.Activate();
       
        // Only the last scalo combo gets the new-airport button.
        form.cmbScalo10.setNewButton(eng.getCommand("NUOVO_AEROPORTO"));
        
        form.snuTotaleServizio.applyProperties("N|#,##0.00|O");
        form.snuTotaleServizio.setEditable(false);
        form.snuNBiglietti.setEditable(false);
        
    }
    
    /**
     * Adds the ten combos in positional order and gives each a ComboScaliEvent with its 1-based
     * position. It must run once: a second call would add every combo again and double the count
     * in countSegments.
     */
    public void getComboScaliList(){
        cmbsScali.add(form.cmbScalo1);
        cmbsScali.add(form.cmbScalo2);
        cmbsScali.add(form.cmbScalo3);
        cmbsScali.add(form.cmbScalo4);
        cmbsScali.add(form.cmbScalo5);
        cmbsScali.add(form.cmbScalo6);
        cmbsScali.add(form.cmbScalo7);
        cmbsScali.add(form.cmbScalo8);
        cmbsScali.add(form.cmbScalo9);
        cmbsScali.add(form.cmbScalo10);
        
        form.cmbScalo1.setEventManager(new ComboScaliEvent(form.cmbScalo1, 1));
        form.cmbScalo2.setEventManager(new ComboScaliEvent(form.cmbScalo2, 2));
        form.cmbScalo3.setEventManager(new ComboScaliEvent(form.cmbScalo3, 3));
        form.cmbScalo4.setEventManager(new ComboScaliEvent(form.cmbScalo4, 4));
        form.cmbScalo5.setEventManager(new ComboScaliEvent(form.cmbScalo5, 5));
        form.cmbScalo6.setEventManager(new ComboScaliEvent(form.cmbScalo6, 6));
        form.cmbScalo7.setEventManager(new ComboScaliEvent(form.cmbScalo7, 7));
        form.cmbScalo8.setEventManager(new ComboScaliEvent(form.cmbScalo8, 8));
        form.cmbScalo9.setEventManager(new ComboScaliEvent(form.cmbScalo9, 9));
        form.cmbScalo10.setEventManager(new ComboScaliEvent(form.cmbScalo10, 10));
    }
    
    /**
     * Asks the pratica's profile rules for supplier commission, client commission and fee, each as
     * a percentage (first argument true) and as an amount (false), from supplier, destination,
     * ticket type and the net fare. Values the user already entered win over the computed ones;
     * after each choice FormRecalc is told which field changed. Does nothing when EnginePratica
     * has no pratica.
     */
    public void setCommissioni(){
        if (EnginePratica.pratica != null) {
            Integer idFornitore = (Integer)form.snuFornitore.getValue();
                
            //recupero i valori correnti
            BigDecimal importo = (BigDecimal)form.snuImportoVendita.getValue();
            BigDecimal tasse = (BigDecimal)form.snuTasse.getValue();
            // Rules work on the fare without taxes: importo 500.00 with tasse 80.00 passes 420.00.
            // If either field is null the gross importo, possibly null, is passed as it is.
            if (importo != null && tasse != null) {
                importo = importo.subtract(tasse);
            }
            
            String destinazione = (String)form.cmbDestinazione.getValue();
            String tipo = (String)form.cmbTipo.getValue();

            BigDecimal commissionePercFornitoreOld = (BigDecimal)form.snuPercentualeCommissioniFornitore.getValue();
            BigDecimal commissionePercClienteOld = (BigDecimal)form.snuPercentualeCommissioniCliente.getValue();
            BigDecimal commissioneFornitoreOld = (BigDecimal)form.snuCommissioniFornitore.getValue();
            BigDecimal commissioneClienteOld = (BigDecimal)form.snuCommissioniCliente.getValue();
            
            BigDecimal dirittiPercOld = (BigDecimal)form.snuDirittiPerc.getValue();
            BigDecimal dirittiOld = (BigDecimal)form.snuDiritti.getValue();
            
            tPraticheBO pratica = EnginePratica.pratica;
            
            // Each call also receives the field's current value. For commissions the percentage
            // result is checked before the amount below; for fees the order is reversed.
            BigDecimal commissionePercFornitore = pratica.calcolaProfiloTktAerei(true, idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_FOR, destinazione, tipo, importo, commissionePercFornitoreOld);
            BigDecimal commissioneFornitore = pratica.calcolaProfiloTktAerei(false, idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_FOR, destinazione, tipo, importo, commissioneFornitoreOld);
            BigDecimal commissionePercCliente = pratica.calcolaProfiloTktAerei(true, idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_CLI, destinazione, tipo, importo, commissionePercClienteOld);
            BigDecimal commissioneCliente = pratica.calcolaProfiloTktAerei(false, idFornitore == null ? null : idFornitore, tProfiliRegoleBO.COMM_CLI, destinazione, tipo, importo, commissioneClienteOld);
            BigDecimal dirittiPerc = pratica.calcolaProfiloTktAerei(true, idFornitore == null ? null : idFornitore, tProfiliRegoleBO.FEE, destinazione, tipo, importo, dirittiPercOld);
            BigDecimal diritti = pratica.calcolaProfiloTktAerei(false, idFornitore == null ? null : idFornitore, tProfiliRegoleBO.FEE, destinazione, tipo, importo, dirittiOld);
            
            // A rule percentage is used only when no percentage is already present (old 5.00 stays
            // even if the rule gives 7.00); either way the recalculation starts from the
            // percentage. A fixed amount applies only when the rules return no percentage.
            if (!isEmpty(commissionePercFornitore)) {
                if (isEmpty(commissionePercFornitoreOld)) {
                    form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
                } else {
                    form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitoreOld);
                }
                    frecalc.PercentualeCommissioniFornitoreChange();
            } else if (!isEmpty(commissioneFornitore)) {
                form.snuCommissioniFornitore.setValue(commissioneFornitore);
                frecalc.CommissioniFornitoreChange();
            }
            
            // Client commissions are filled only for a new ticket, so editing an existing ticket
            // never overwrites them.
            if (mode == 'N') {
                if (!isEmpty(commissionePercCliente)) {
                    if (isEmpty(commissionePercClienteOld)) {
                        form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
                    } else {
                        form.snuPercentualeCommissioniCliente.setValue(commissionePercClienteOld);
                    }
                    frecalc.PercentualeCommissioniClienteChange();
                } else if (!isEmpty(commissioneCliente)) {
                    form.snuCommissioniCliente.setValue(commissioneCliente);
                    frecalc.CommissioniClienteChange();
                }
            }
            
            // Fee amount comes first: an entered fee of 15.00 stays even if the rule gives 20.00,
            // and only an empty field takes the rule's value. When the rules give no amount, a
            // rule percentage is set instead.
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
    
    //
    //CLASSE DI EVENTI PER L'ENGINE
    //
    class EventManager extends EngineEvent {
        
        /**
         * Handles the engine's events for this form: activation, save checks, commands, the load,
         * save, new and edit steps, value-change recalculation and the mapping of scalo records.
         * It reads and writes the outer class's shared state, such as mode, saving, oldforid,
         * boolIATA, cambio_ssing and rvScali.
         */
        public EventManager() {
        }
        
        //FROMAFTERACTIVATE
        public void AfterActivate() {
            // The header label follows isSSing() each time the form becomes active, then focus
            // goes to the first field.
            if (isSSing()) {
                form.pnlIntestazionePratica.setLblSsing(true);
            }
            else {
                form.pnlIntestazionePratica.setLblSsing(false);
            }
            
            eng.Focus(0);   
        }
        //
        //CHECK BEFORE EXIT
        //
        boolean isLoading = false;
        boolean setting = false;
        
        /**
         * Only an explicit Yes counts; closing the dialog behaves like No.
         */
        public boolean ConfirmSaveBeforeExit() {
            int r = JOptionPane.showConfirmDialog(fMain.frame, boTktAerei.this.getResource("SALVATAGGIO_SU_USCITA"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);                
            if (r == JOptionPane.YES_OPTION) {
                return true;
            } else {
                return false;
            }
        }
        //
        //check before save
        //
        public boolean CheckBeforeSave() {
            // Destination is recomputed from the scalo combos first, so the saved value matches
            // them. Then dates are checked, a missing supplier fails without a message (SALVA
            // reports it earlier), and an invoiced ticket is refused when checkFornitoreSsing does
            // not accept its supplier for the grid rows.
            setDestinazione(); //imposta la destinazione in base agli scali
            
            if (!verifyDate()) {
                return false;    
            }
            
            if (form.snuFornitore.getValue() == null) {
                return false;
            }
                
            Integer forID = (Integer)form.snuFornitore.getValue();
            if (forID != null && form.chkFattura.isSelected() && !checkFornitoreSsing(form.grdTicketAerei, forID)) {
                eng.getEvent().AlertDialog(getResource("SSING_WARNING"));
                return false;
            }
            return true;
        }
        //
        //Commandi
        //
        //
        public void Command(String sCmd, Hashtable hParameters) {
            // The pratica id is put back first so every command finds it in snuIdPratica even
            // after the form was cleared.
            if (form.snuIdPratica.getValue() == null) {
                form.snuIdPratica.setValue(praID);
            }
            if (sCmd.equals("EXIT_FORM")) {
                // Totals are rebuilt before being handed to the parent pratica form, whose call
                // event must be a boPratica.PraticheCallEvent.
                calcolaTotaleServizio();
                ((boPratica.PraticheCallEvent)form.call).importiTotali(serpresent, "SERVIZIO_TKTAEA",  totser, storno, diritti, ricarichi, incassidir,
                        incassiindir , finanziamenti, commissioni, rimborsi);
                eng.Exit();
                
            } else if (sCmd.equals("SALVA")) {
                
                // A null or zero sale amount only asks for confirmation: No cancels the save,
                // while Yes or closing the dialog goes on.
                if (form.snuImportoVendita.getValue() == null || ((BigDecimal)form.snuImportoVendita.getValueAsBigDecimal()).compareTo(zero) == 0) {
                    int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                    if (choice == JOptionPane.NO_OPTION) {
                        return;
                    }
                }
                
                if (form.snuFornitore.getValue() == null) {
                    eng.getEvent().ErrorDialog(getResource("SEL_FORNITORE"));
                    return;
                }
                
                // Each of these missing values stops the save with its own message; when
                // eng.CheckRequired returns true the required fields are marked with
                // TurnOnRequired.
                if (form.cmbCodiceStatistico.getValue() == null) {
                    JOptionPane.showMessageDialog(fMain.frame,"Codice Statistico obbligatorio","Attenzione",JOptionPane.ERROR_MESSAGE);
                    if (eng.CheckRequired())
                        eng.TurnOnRequired();
                    return;
                }
                if (form.cmbDestinazione.getValue() == null) {
                    JOptionPane.showMessageDialog(fMain.frame,"Destinazione obbligatoria","Attenzione",JOptionPane.ERROR_MESSAGE);
                    if (eng.CheckRequired())
                        eng.TurnOnRequired();
                    return;
                }
                
                // salva checks dates again, saves, starts a new record and sends the totals to the
                // parent.
                salva();
                return;
                
            } else if (sCmd.equals("DEL")) {
                // Deletion needs at least one selected grid row.
                if (eng.grid.getSelectedRow() == -1) {
                    eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
                    return;
                }
                // Each selected row is checked in turn. The first invoiced or exported service
                // ends the loop: after confirmation its amounts are zeroed and saved in place of a
                // delete, and no row is deleted. Any other row needs its own confirmation, and
                // declining one returns without deleting anything.
                int[] r = eng.grid.getSelectedRows();
                if (r.length > 0) { //multidelete
                    for (int i=0; i<r.length; i++) {
                        RecordValue c = (RecordValue)eng.grid.Data.vData.elementAt(r[i]);      
                        //recupero l'id
                        Integer fieldID = eng.getGridRecordDescriptor().getFieldID("idObj");
                        Integer serid = (Integer)c.getFieldValue(fieldID).oFieldValue;
                        String stato = "";
                        
                        // The reasons are joined on separate lines, so a service both invoiced and
                        // exported lists both.
                        if (isServizioFatturato(eng, serid)) {
                            stato +="servizio già fatturato"; 
                        }
 
                        if (isServizioEsportato(eng, serid)) {
                            if (!stato.equals("")) {
                                stato += "\r\n";
                            }
                            stato += "servizio già esportato";
                        }
                        
                        if (!stato.equals("")) {
                            int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n\r\n" + stato + "\r\n\r\nVolete azzerare gli importi?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                            if (choice != JOptionPane.YES_OPTION) {
                                return;
                            }
                            // qui setto a zero gli importi.
                            eng.LoadRecord(serid);
                            eng.KeyValue = serid;
                            eng.Edit();
                            
                            form.snuImportoVendita.setValue(zero);
                            form.snuTasse.setValue(zero);
                            form.snuDirittiPerc.setValue(zero);
                            form.snuDiritti.setValue(zero);
                            form.snuCommissioniFornitore.setValue(zero);
                            form.snuCommissioniCliente.setValue(zero);
                            form.snuRicarichi.setValue(zero);
                            form.snuRicarichiPerc.setValue(zero);
                            
                            calcolaTotaleServizio();
                            
                            salva();
                            
                            return;
                        } else {
                            int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
                            if (choice != JOptionPane.YES_OPTION) {
                                return;
                            }
                        }
                   }
                }
                
                
                // Reached only when every selected row passed its confirmation; the deletion is
                // followed by a fresh empty record.
                eng.DeleteAnyway();
                eng.New();
            } else if (sCmd.equals("NUOVO_FORNITORE")) {
                // Opens the suppliers panel in add mode; NuovoFornitoreCallEvent then puts the new
                // supplier into the combo.
                NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
                Hashtable parameters = new Hashtable();
                parameters.put("FORNITORE", "NUOVO");
                fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
                
            } else if (sCmd.equals("NUOVO_AEROPORTO")) {
                // ComboScaliEvent on the parent combo receives RecordAdded, reloads the airport
                // list and selects the new airport.
                ComboEvent evt = new ComboScaliEvent(form.cmbScalo);
                fMain.frame.stack.OpenPanelAddExit("fAeroporti", evt);
                
            } else if (sCmd.equals("NUOVO_CODICE_STATISTICO")) {
                ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
                fMain.frame.stack.OpenPanelAddExit("fCodiciStatistici", evt);
                
            } else if (sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE")) {
                ComboEvent evt = new ComboEvent(form.cmbCodiceStatisticoSettore);
                fMain.frame.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
                
            } else if (sCmd.equals("TICKET_CONGIUNTI")) {
                // A serie must be selected, since its item is converted with toString. The form's
                // Parameters are copied last, so any key they share with the values above replaces
                // them.
                Hashtable parameters = new Hashtable();
                parameters.put("praID", form.snuIdPratica.getValue());
                parameters.put("taeID", eng.KeyValue);
                parameters.put("taeSerieBiglietto", form.cmbSerieBiglietto.getSelectedItem().toString());
                parameters.put("taeNumeroBiglietto", form.stxNumeroBiglietto.getValue());
                parameters.put("codiceFornitore", form.snuFornitore.getCodice());
                parameters.put("fornitore", form.snuFornitore.getDescrizione());
                parameters.putAll(form.Parameters);
                fMain.frame.stack.OpenPanelAdd("fTktCongiunti", new TktCongiuntiCallEvent(), parameters);
                
            } else if (sCmd.equals("GESTIONE_STORNO")) {
                // loadStorno publishes the current reversal values and opens the storno panel.
                loadStorno();
                
            } else if (sCmd.equals("VOID")) {
                impostaVoid();    
            } else if (sCmd.equals("GESTIONE_COMMERCIALE")) {
                // These values are written into the form's own Parameters map, so they also stay
                // there for later commands; serID is removed before it is put again.
                form.Parameters.put("filID",  form.pnlIntestazionePratica.txtCodiceFiliale.getText());
                form.Parameters.put("praID", form.snuIdPratica.getValue());
                form.Parameters.remove("serID");
                form.Parameters.put("serID", eng.KeyValue);
                form.Parameters.put("praAnno", form.pnlIntestazionePratica.txtAnno.getText());
                form.Parameters.put("praNumero", form.pnlIntestazionePratica.txtNumeroPratica.getText());
                form.Parameters.put("praTipo", form.pnlIntestazionePratica.txtTipoPratica.getText());
                form.Parameters.put("opeID", form.pnlIntestazionePratica.txtCodiceOperatore.getText());
                // ctkID is passed only when the passenger's column 2 holds text, which is parsed
                // as an integer.
                if( form.cmbPasseggero.getColumnValue(2) != null && form.cmbPasseggero.getColumnValue(2).length() > 0) {
                  form.Parameters.put("ctkID",  new Integer(form.cmbPasseggero.getColumnValue(2)));
                }
                fMain.frame.stack.OpenPanel("fGestioneCommerciale", form, form.Parameters);
            }
           
        }
        //
        //override verifydate
        //
        public boolean VerifyDate(String fieldName) {
           // The field name is ignored: every call checks all four date rules.
           return verifyDate();
        }
        
        /**
         * The engine passes a List that receives the scalo records, so they are saved together
         * with the ticket.
         */
        public void BeforeSave(Object p) {
            getScali((List)p);
        }    
        
        /**
         * The scalo descriptor is needed before any scalo record can be read or built.
         */
        public void AfterOpen(){
            getScaliRD();
        }
        
        /**
         * After a save: settle the pratica invoicing flag, reload the serie list while keeping the
         * chosen serie, start a new record and focus the ticket number field.
         */
        public void AfterSave() {
            impostaPraticaSsing();    
            String serie = (String)form.cmbSerieBiglietto.getValue();
            form.cmbSerieBiglietto.ReLoadData();
            form.cmbSerieBiglietto.setValue(serie);
            eng.New();
            eng.Focus(eng.getField("taeNumeroBiglietto").getFocusOrder());
            //disabilito il bypass
            form.chkBypassTicketCheck.setSelected(false);
            
        }
        
        /**
         * The key of the saved service is shown only after the common handling has already started
         * a new record.
         */
        public void AfterSave(RecordValue rv, Integer id) {
            AfterSave();
            form.snuIdServizio.setValue(id);
        }       
        
        /**
         * Every scalo combo is cleared before a record loads so scali of the previous ticket
         * cannot remain; the segment count then reads zero.
         */
        public void BeforeLoad() {
            isLoading = true;
            Iterator it =cmbsScali.iterator();
            while (it.hasNext()){
                ComboData cmb = (ComboData)it.next();
                cmb.Clear();
                cmb.setValue(null);
            }
            // With all combos cleared countSegments returns zero here.
            form.snuSegmenti.setValue(new Integer(countSegments()));
        }
        
        /**
         * Only a List payload carries scalo records: those with RecIDScali are kept in load order
         * and pushed into the combos, the buttons are enabled and isLoading is reset.
         */
        public void AfterLoad(Object p) {
            if(p instanceof List){
                // Emptied first so records of a previously loaded ticket never mix with this one.
                rvScali.clear(); 
                List rvs = (List)p;
                Iterator it = rvs.iterator();
                while (it.hasNext()){
                  RecordValue rv = (RecordValue)it.next();
                  if(rv.getNRecordID().intValue() == RecIDScali){
                        rvScali.add(rv);
                  }
                }
            setScali();
            form.btnEliminaBiglietti.setEnabled(true);
            form.btnStorno.setEnabled(true);
            form.btnCongiunzioneBiglietti.setEnabled(true);
            form.btnVoid.setEnabled(true);
            form.btnGestioneCommerciale.setEnabled(true);
            
            // When the ticket is invoiced (chkFattura), the fee amount and percentage are forced
            // to zero and locked.
            isLoading = false;
             //setta si e no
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
            // Reads column 12 of the selected grid row, so a row must be selected and hold an
            // amount. A strictly positive storno, for example 25.00, reopens the storno panel at
            // once; 0.00 does not.
            form.snuSegmenti.setValue(new Integer(countSegments()));
            int r = form.grdTicketAerei.getSelectedRow();
            BigDecimal storno = ((BigDecimal)form.grdTicketAerei.GetValueAt(r, 12)).setScale(5); 
            
            calcolaTotaleServizio();
            if (storno.compareTo(NumberUtility.ZERO) == 1) {
                loadStorno();
            }
        }
        
        /**
         * A cleared form proposes the client's name as passenger.
         */
        public void AfterClearComponents() {
            form.cmbPasseggero.setValue(form.Parameters.get("cliRagioneSociale"));
        }
        
        /**
         * After a deletion the form returns to a new record with saving enabled.
         */
        public void AfterDelete() {
            eng.New();
            form.btnSalva.setEnabled(true);
        }       
        
        /**
         * Prepares a new ticket: scali from the last record are forgotten, ticket type and
         * destination default to N, both dates start at the pratica's sale date, and the supplier
         * returned by getFornitoreSsing for the grid rows is carried over when there is one.
         */
        public void AfterNew() {
            rvScali.clear();
            if(form.cmbTipo.getValue() == null){
                form.cmbTipo.setValue("N");
            }
            if(form.cmbDestinazione.getValue() == null){
                form.cmbDestinazione.setValue("N");
            }
            // praDataVendita must be a Date in the form's Parameters; it is also the lower bound
            // checked by controllaDataEmissione.
            java.util.Date dataVendita = (java.util.Date)form.Parameters.get("praDataVendita");
            form.sdaDataEmissione.setDate(dataVendita);
            form.sdaDataPartenza.setDate(dataVendita);
            
            form.snuSegmenti.setValue(new Integer( countSegments() ));
            //persistenza del fornitore
            Integer forID = getFornitoreSsing(form.grdTicketAerei);
            // The carried-over supplier is set before oldforid is captured, so it counts as the
            // supplier the record starts with.
            if (forID != null) {
                form.snuFornitore.setValue(forID);              
            }
            
            oldforid = (Integer)form.snuFornitore.getValue();
            saving = false; // ho appena caricato, quindi non sono in fase di salvataggio
        }


        public void AfterEdit() {
            form.snuSegmenti.setValue(new Integer( countSegments() ));
            boolIATA = form.chkIATA.isSelected();//Se quando si é fatto l'edit del servizio era stato scelto di pagarlo IATA vengono reimpostati questi dati.
            // Once a service is exported or invoiced, its IATA payment and invoicing flags can no
            // longer be changed.
            if(!isServizioEsportato(eng, eng.KeyValue) && !isServizioFatturato(eng, eng.KeyValue)){
                form.chkIATA.setEnabled(true);
                form.chkFattura.setEnabled(true);
            }else{
                form.chkIATA.setEnabled(false);
                form.chkFattura.setEnabled(false);
            }
             //setta si e no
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
            oldforid = (Integer)form.snuFornitore.getValue();
            saving = false; // ho appena caricato, quindi non sono in fase di salvataggio
        }
       
        /**
         * Stores the engine mode for the whole class and enables the controls that depend on it:
         * scalo combos in any mode but 'V', and storno, joint tickets and commercial handling only
         * in 'E'.
         */
        public void ModeModified(char _mode) {
            mode = _mode; 
            setEnabledComboScali(mode != 'V');//Abilitazione combo scali
            eng.grid.setEnabled(true);//Abilitazione grid
            form.btnEliminaBiglietti.setEnabled(true);
            form.btnStorno.setEnabled(mode == 'E');
            form.btnCongiunzioneBiglietti.setEnabled(mode == 'E');
            form.btnGestioneCommerciale.setEnabled(mode == 'E');
        }
        
        /**
         * Handles a field change in two stages: first rules tied to single fields (invoicing flag,
         * IATA payment, supplier and destination, dates), then the recalculation of dependent
         * amounts. recalcActive is raised around the second stage, so changes written by
         * FormRecalc that call back into this method skip the recalculation.
         */
        public void ValueChanged(String sField) {
            // Changes while eng.isWorking() returns true, such as values set by the engine itself,
            // are ignored completely.
            if (eng.isWorking()) {
                return;
            }
            
            if (sField.equals("serFattura")) {
                // If isServizioFatturabile refuses the service, the flag is cleared and locked,
                // and any pending change of the pratica flag is dropped.
                if (!isServizioFatturabile(eng)) {
                    eng.getEvent().AlertDialog(getResource("SSING_DIFF_WARNING")); 
                    form.chkFattura.setSelected(false);
                    form.chkFattura.setEnabled(false);
                    cambio_ssing = false;
                } else {
                    // An accepted change flips the pending flag and, when invoicing is on, forces
                    // the fee to zero and recalculates.
                    cambio_ssing=!cambio_ssing;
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
                }
            
            }else if (sField.equals("taeCartaCredito")) {
                tPraticheBO pratica = EnginePratica.pratica;
                // Sum of the pratica's direct and indirect receipts, refunds and financing; for
                // example 100 + 0 + 0 + 0 gives 100.
                BigDecimal incassi = pratica.incDiretti.add( pratica.incIndiretti ).add( pratica.rimborsi ).add( pratica.finanziamenti );
                // A confirmation is asked only when the checkbox differs from its value at edit
                // start and the pratica already has receipts. Cancel restores the old value; OK or
                // closing the dialog sends the totals again.
                if (form.chkIATA.isSelected() != boolIATA  && incassi .compareTo(zero) != 0) {//boolIATA  memorizza il valore di taeCartaCredito
                    int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CHANGE_PAGAMENTO"), fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
                    if (r == JOptionPane.CANCEL_OPTION) {
                        form.chkIATA.setSelected(boolIATA);
                    }else{
                        ((boPratica.PraticheCallEvent)form.call).importiTotali(serpresent, "SERVIZIO_TKTAEA",  totser, storno, diritti, ricarichi, incassidir, incassiindir , finanziamenti, commissioni, rimborsi);
                    }
                }
                
            }else if (sField.equals("forID")) {
                // Supplier and destination both select the supplier's default commission
                // percentage.
                impostaCommissioniFornitore();
                
            } else if (sField.equals("taeDestinazione")) {
                impostaCommissioniFornitore();
            } else if( eng.getField(sField).getComponent() instanceof GpsDate) {
                GpsDate sm = (GpsDate)eng.getField(sField).getComponent();
                if(sm == form.sdaDataEmissione){
                    java.util.Date dataEmissione = sm.getDate();
                    if(dataEmissione != null){
                        java.util.Date dataPartenza = form.sdaDataPartenza.getDate();
                        if((dataPartenza != null) && dataPartenza.before(dataEmissione)){
                            form.sdaDataPartenza.setDate(sm.getDate());
                        }    
                    }
                }
            }
            
            // A change raised while a recalculation is already running stops here, which prevents
            // endless recursion.
            if (recalcActive) { 
                return; 
            }
            
            // Only numeric OtsField controls are recalculated; every branch routes one field to
            // its matching FormRecalc handler.
            if (eng.getField(sField).getComponent() instanceof OtsField) {
                recalcActive = true;
                
                OtsField sm = (OtsField)eng.getField(sField).getComponent();
                // Percentages are unlocked for every change except sale amount and taxes, which
                // lock them before recalculating.
                frecalc.BloccaPercCommissioni(false); // default
                
                // A new sale amount first applies the profile commissions through setCommissioni,
                // then recalculates from the amount.
                if (sm == form.snuImportoVendita) {
                    setCommissioni();
                    frecalc.BloccaPercCommissioni(true); // salvo le percentuali di comm.
                    frecalc.ImportoVenditaChange();
                    
                } else if (sm == form.snuTasse) {
                    frecalc.BloccaPercCommissioni(true); // salvo le percentuali di comm.
                    frecalc.ImportoTasseChange();
                    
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
          
            // Cleared on every path that reaches here, including changes that were not numeric
            // fields.
            recalcActive = false;
        }
        
        /**
         * Empties the values of the ten combos without clearing their lists.
         */
        public void clearComboScali(){
            Iterator it = cmbsScali.iterator();
            while (it.hasNext()){
                ComboData cmb = (ComboData)it.next();
                cmb.setValue(null);
            }
        }
        
        //DOMAINMETHODS
        public void getScali(List rvs) {
            // Builds one record per non-empty combo in position order and skips empty ones. With
            // combos 1 and 3 filled, two records are added; on reload setScali puts them into
            // combos 1 and 2.
            for (int i=0; i<10; i++) {
                RecordValue rv = getScaloRV(i);
                if (rv != null) {
                    rvs.add(rv);
                }
            }
        }
        /**
         * Fills combos by position from rvScali, at most ten of them; any exception is printed,
         * and combos not yet reached keep their current value.
         */
        public void setScali() {
            try {
                int nscali = 0;
                if (rvScali != null) {
                    nscali = rvScali.size();
                    if(nscali>10){
                        nscali = 10;
                    }
                    for (int i=0; i<nscali ; i++) {
                        RecordValue rv = (RecordValue)rvScali.get(i);
                        if (rv != null) {
                            // Record i always goes to linked combo i, using its tasAeroporto
                            // value.
                            ComboData cmb = (ComboData)form.cmbScalo.getLinkedCombos().get(i);
                            FieldValue vf = (FieldValue)rv.hFields.get(rdScali.getFieldID("tasAeroporto"));
                            cmb.setValue(vf.oFieldValue);
                        }
                    }
                }
       
                
            }catch (Exception e){
                e.printStackTrace();
            }   
        }
        /**
         * Reads the scalo descriptor from the main frame; setScali and getScaloRV use it.
         */
        public void getScaliRD(){
            rdScali = fMain.frame.getRecordDescriptor(RecIDScali);
        }  
        /**
         * Returns null for an empty combo. Within the loaded records it writes the code into the
         * existing record at that index; beyond them it creates a record holding only
         * tasAeroporto. For example, with two loaded scali and three filled combos, indexes 0 and
         * 1 reuse records and index 2 is new.
         */
        public RecordValue getScaloRV(int index) {
            RecordValue rv = null;
            ComboData cmb = (ComboData)form.cmbScalo.getLinkedCombos().get(index);
            if (cmb.getValue() != null) {
                String scalo = (String)cmb.getValue();
                if (index < rvScali.size()) {
                    rv = (RecordValue)rvScali.get(index);
                    Integer divFldID = rdScali.getFieldID("tasAeroporto");
                    FieldValue fv = rv.getFieldValue(divFldID);
                    fv.oFieldValue = scalo;
                } else {
                    rv = new RecordValue(RecIDScali);
                    rv.addField(scalo, rdScali.getFieldID("tasAeroporto").intValue());
                }
            }
            return rv;
        }
        /**
         * Enables or disables all ten scalo combos together.
         */
        public void setEnabledComboScali(boolean b) {
            Iterator it = cmbsScali.iterator();
            while(it.hasNext()) {
                ComboData cmb = (ComboData)it.next();
                cmb.setEnabled(b);
            }
        }
        /**
         * Colours every grid row from its flags: void rows blue, reversed rows red, others in the
         * grid's default foreground. A row with both flags is blue, because the void check comes
         * first.
         */
        public void AfterGridDataLoad() {
            Integer serIDIndex = eng.grid.Data.RecDescriptor.getNFieldIDKey();
            Integer serStornatoIndex = eng.grid.Data.RecDescriptor.getFieldID("serStornato");
            Integer taeVoidIndex = eng.grid.Data.RecDescriptor.getFieldID("taeVoid");
            Iterator it = eng.grid.Data.vData.iterator();
            
            while (it.hasNext()) {
                RecordValue rv = (RecordValue)it.next();
                
                Integer serID = (Integer)rv.getFieldValue(serIDIndex).oFieldValue;
                Boolean serStornato = (Boolean)rv.getFieldValue(serStornatoIndex).oFieldValue;
                Boolean taeVoid = (Boolean)rv.getFieldValue(taeVoidIndex).oFieldValue;
                
                // The grid row is found through the data index keyed by service id, not by
                // position in vData.
                Integer rowIndex =  (Integer)eng.grid.Data.hDataIndex.get(serID);
                
                Color rowForeground = eng.grid.getForeground();
                
                if( taeVoid == true ) {
                    rowForeground = Color.BLUE;
                } else if( serStornato ==  true ) {
                    rowForeground = Color.RED;
                }
                eng.grid.SetRowForeground(rowIndex, rowForeground);
            }
        }
        
        /**
         * Voids the selected ticket without opening it: its controls record is loaded from the
         * server, taeVoid is set, and sale, taxes, markup and commissions are set to zero; fees
         * are not among them. The record is sent together with the current combo scali through
         * multipleCommandManage.
         */
        public void impostaVoid(){
            if(eng.grid.getSelectedRow() == -1){
                    eng.getEvent().ErrorDialog(getResource("VOID_SENZA_SELEZIONE"));
                    return;
            }
            
            int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_VOID"), fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
            if (r == JOptionPane.OK_OPTION) {
                RecordValue rv = (RecordValue)eng.grid.Data.vData.get(eng.grid.getSelectedRow());
                Integer pkey = (Integer)rv.getFieldValue(eng.grid.Data.RecDescriptor.getNFieldIDKey()).oFieldValue;
                CommandResult result = proto.loadRecordValue(RecIDControls, pkey );
                // Only return code 1 goes on; any other result ends the method silently.
                if( result.returnCode == 1 ) {
                    RecordValue rvc = (RecordValue)result.data.get(0);
                    rvc.sTipoOperazione = "E";
                    rvc.addField(Boolean.TRUE, eng.getControlsRecordDescriptor().getFieldID("taeVoid").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("serImportoVendita").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("taeTasse").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("serRicarico").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("serRicaricoPerc").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("serCommissioneCliente").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("serCommissioneClientePerc").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("serCommissioneFornitore").intValue());
                    rvc.addField((Object)NumberUtility.ZERO, eng.getControlsRecordDescriptor().getFieldID("serCommissioneFornitorePerc").intValue());

                    Vector rvs = new Vector();
                    rvs.add(rvc);
                    getScali(rvs);
                    proto.multipleCommandManage("TktAerei", rvs);
                    // The open record is reloaded only in edit mode; the grid is always reloaded
                    // and coloured again.
                    if (eng.getMode() == 'E') {
                        eng.LoadRecord(pkey);
                    }
                    
                    eng.grid.ReLoadData();
                    AfterGridDataLoad();
                }
            }    
        }      
    }
    //
    //CLASSE DI EVENTI PER LA CALLBACK
    //
    public class TktCongiuntiCallEvent extends EngineCallEvent {
        /**
         * Callback from the joint-tickets panel: reloads the serie list while keeping the chosen
         * serie, then writes the joint-ticket count into column 6 of the selected grid row.
         */
        public void reloadSerieBiglietti(int numeroBigliettiCongiunti) {
            String serie = (String)form.cmbSerieBiglietto.getValue();
            form.cmbSerieBiglietto.ReLoadData();
            form.cmbSerieBiglietto.setValue(serie, false);
            int currentRow = form.grdTicketAerei.getSelectedRow();
            form.grdTicketAerei.setValueAt( new Integer(numeroBigliettiCongiunti), currentRow, 6);        
        }
    }
    
    /**
     * Callback that reloads the ticket grid.
     */
    public class ImportTktCallEvent extends EngineCallEvent {
        public void reloadListaTickets() {
            eng.grid.ReLoadData();
        }
    }
    
    class StornoTktAereiCallEvent extends StornoCallEvent {
      /**
       * Reads back from the main frame's Parameters the keys that loadStorno published and the
       * storno panel filled, copies them into the hidden storno fields and saves; the grid is
       * refilled even when the save fails.
       */
      public boolean setStorno() {
        boolean res = true;
        // serStornato must be present as a Boolean, since it is cast and unboxed.
        form.chkStornato.setSelected( ((Boolean)fMain.frame.Parameters.get("serStornato")) );
        form.sdaDataECStorno.setValue(fMain.frame.Parameters.get("serDataECStorno"));
        form.snuStornoCommCliente.setValue(fMain.frame.Parameters.get("serStornoCliente"));
        form.snuStornoCommFornitore.setValue(fMain.frame.Parameters.get("serStornoFornitore"));
        form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));
        form.snuDirittisuStorno.setValue(fMain.frame.Parameters.get("serDirittiStorno"));
        form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));
        form.snuStornoTotale.setValue(fMain.frame.Parameters.get("serImportoStorno"));
        // The value under serTasseStorno goes into the taeStornoTasse field.
        form.snuStornoTasse.setValue(fMain.frame.Parameters.get("serTasseStorno"));
        
        res = salva();
        
        form.grdTicketAerei.ReFill();
        return res;
      }
    }  
    
    class GestioneCommercialeCallEvent extends EngineCallEvent {
    }  
    //
    //CLASSE PER IL CONTROLLO DELLA COMBO FORNITORE CON LA CACHE
    //
    class FornitoreChangedEvent extends OtsCacheComboEvent {
        public FornitoreChangedEvent() {
        }
        
        /**
         * Blocks a supplier change, whether cleared or replaced, on a service already invoiced to
         * the old supplier by putting the old value back. The checks on saving and autochanged run
         * first, and the block needs a record key, so it applies only to user edits of an existing
         * record.
         */
        public void ValueChanged(Component source, Object value) {
            if( saving ) return; // Se sto salvando, non faccio niente.
            
            if( autochanged ) return; // sono appena entrato nel changed causa ripristino del fornitore
            
            // The block below applies only to a saved record, so a new ticket can change supplier
            // freely.
            Integer serid = eng.KeyValue; // null: non ancora nuovo record
            
            Integer forid = (Integer)form.snuFornitore.getValue();
                 
            // Counts only clearing a supplier (12 to null) or replacing it (12 to 15); null to a
            // value and an unchanged id pass through.
            if( serid != null && ( (oldforid != null && forid == null) || ((oldforid != null && forid != null) && oldforid.intValue() != forid.intValue()) ) ) {

                if( isFornitoreConFattura(serid, oldforid) ) {
                    // setValue raises this handler again; autochanged makes that inner call
                    // return, and the flag is lowered once the message is shown.
                    autochanged = true;
                    form.snuFornitore.setValue(oldforid); // ripristino
                    
                    JOptionPane.showMessageDialog(fMain.frame,getResource("MODIFICA_FORNITORE_CON_FATTURA"), fMain.DIALOG_TITLE,  JOptionPane.ERROR_MESSAGE);
                    autochanged = false;
                    return;
                }
            }
            
            // se non era previsto il ValueChanged allora, scappa.
            if (eng.isWorking()) {
                return;
            }
            
            // Without a supplier only AE series are offered; with one, its series are offered as
            // well, after the profile commissions are applied again.
            if (value == null){
                form.cmbSerieBiglietto.setFilter("tseCodice='AE'");
            } else {
                setCommissioni();
                form.cmbSerieBiglietto.setFilter("forCodice='" + (String)form.snuFornitore.getCodice() + "' or tseCodice='AE'");
            }             
            
            // The serie list is reloaded so the new filter takes effect.
            form.cmbSerieBiglietto.ReLoadData();
            
        }
    }
    
    
    //
    //CLASSE DI EVENTI PER LA COMBO
    //
    class ComboDestinazioneEvent extends ComboEvent {
        /**
         * Recomputes commissions whenever the destination value changes.
         */
        public ComboDestinazioneEvent() {
            super(form.cmbDestinazione);
        }
        public void ValueChanged(Object value) {
           setCommissioni();
        }
    }
    class ComboTipoEvent extends ComboEvent {
        /**
         * Recomputes commissions only when an item is actually selected, not when the combo is
         * merely cleared.
         */
        public ComboTipoEvent() {
            super(form.cmbTipo);
        }
        
        public void ValueChanged(Object value) {
            if( combo.getSelectedIndex() > -1 ) setCommissioni();
        }
       
    }
    class ComboScaliEvent extends ComboEvent {
        /**
         * 1-based position of the linked combo, and 0 for the parent cmbScalo or when built
         * without an index.
         */
        Integer indexScalo = 0;
        
        /**
         * Called after an airport was added from the airport panel. The parent combo's data is
         * reloaded with the values saved by storeValues put back, the new airport is selected by
         * its id in column 1, and focus moves past the new button or the field.
         */
        public void RecordAdded(GpsPanel caller, Integer nID) {
            OtsCombo cmb = (combo.getParentCombo() != null ? combo.getParentCombo() : combo );
            Hashtable values = storeValues(cmb);
            cmb.ReLoadData();
            restoreValues(cmb, values);
            combo.setValueByColumn(1, nID.toString());
            
            if (engineField != null) {
                String control = (combo.getNewButton() != null ? combo.getNewButton().getCommandAction(): engineField.getFieldName());
                engineField.getEngine().NextFocus(control);
            }
        }
        public ComboScaliEvent(ComboData combo) {
            super((ComboData)combo);
            
        }
        public ComboScaliEvent(ComboData combo, Integer id) {
            super((ComboData)combo);
            indexScalo = id;
        }
        
        public void ValueChanged(Object value) {
            if(combo ==  null) { return; }
            // A null value turns into the text "null" here; checkDestinazione treats that text as
            // empty.
            if(boTktAerei.isEmpty(""+((ComboData)combo).getValue())) return;
            // The airport is classified first, so setDestinazione sees its class.
            checkDestinazione((ComboData)combo);
            setDestinazione();
        }
    }
    
    class ComboSerieBigliettoEvent extends ComboEvent {
        /**
         * Proposes a ticket number from the chosen serie, but only when the number field is empty;
         * clearing the serie clears the number.
         */
        public ComboSerieBigliettoEvent() {
            super(form.cmbSerieBiglietto);
        }
        
        public void ValueChanged(Object value) {
            // Engine-driven changes, such as loading a record, leave the number alone.
            if( eng.isWorking() ) return;
            
            if (combo.getSelectedIndex() != -1) {
                if (form.stxNumeroBiglietto.getValue() == null) {
                    String sUltimoBigliettoUtilizzato = combo.getColumnValue(3);
                    String sPrimoBiglietto = combo.getColumnValue(1);
                    String sUltimoBiglietto = combo.getColumnValue(2);
                    
                    try {
                        Integer nUltimoBigliettoUtilizzato = (sUltimoBigliettoUtilizzato!=null && sUltimoBigliettoUtilizzato.length() > 0 ? Integer.valueOf(sUltimoBigliettoUtilizzato) : null);
                        Integer nPrimoBiglietto = (sPrimoBiglietto!=null && sPrimoBiglietto.length() > 0 ? Integer.valueOf(sPrimoBiglietto) : null);
                        Integer nUltimoBiglietto = (sUltimoBiglietto!=null && sUltimoBiglietto.length() > 0 ? Integer.valueOf(sUltimoBiglietto) : null);
                        Integer numeroBiglietto=null;
                        
                        // Last used number wins: 4711 gives 4712. With no last number but both
                        // range ends known, the range start is used.
                        if (nUltimoBigliettoUtilizzato != null) {
                            numeroBiglietto = new Integer(nUltimoBigliettoUtilizzato.intValue()+1);
                        } else if (nPrimoBiglietto != null && nUltimoBiglietto != null) {
                            numeroBiglietto = nPrimoBiglietto;
                        }
                        
                        form.stxNumeroBiglietto.setText(""+numeroBiglietto);
                        
                    }catch(Exception ex) {
                        // numeri della serie non validi: il numero biglietto resta invariato
                    }
                } 
            } else {
                form.stxNumeroBiglietto.setText("");
            }
            
        }
    }     
    
    /**
     * Publishes the current storno values to the main frame's Parameters and the ticket data to
     * the form's Parameters, then opens the storno panel; StornoTktAereiCallEvent reads the same
     * main-frame keys back.
     */
    public void loadStorno() {
        fMain.frame.Parameters.put("tipoServizio","AE");
        fMain.frame.Parameters.put("serStornato", new Boolean(form.chkStornato.isSelected()));
        
        // Keys of empty fields are removed, not left in place, so values from a previously handled
        // ticket cannot reach the panel.
        if (form.sdaDataECStorno.getValue() != null)
            fMain.frame.Parameters.put("serDataECStorno", form.sdaDataECStorno.getValue());
        else fMain.frame.Parameters.remove("serDataECStorno");
        
        if (form.sdaDataStorno.getValue() != null)
            fMain.frame.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
        else fMain.frame.Parameters.remove("serDataStorno");
        
        if (form.snuDirittisuStorno.getValue() != null)
            fMain.frame.Parameters.put("serDirittiStorno", form.snuDirittisuStorno.getValue());
        else fMain.frame.Parameters.remove("serDirittiStorno");
        
        if (form.snuStornoTasse.getValue() != null)
            fMain.frame.Parameters.put("serTasseStorno", form.snuStornoTasse.getValue());
        else fMain.frame.Parameters.remove("serTasseStorno");
        
        if (form.snuStornoTotale.getValue() != null)
            fMain.frame.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
        else fMain.frame.Parameters.remove("serImportoStorno");
        
        if (form.snuStornoCommCliente.getValue() != null)
            fMain.frame.Parameters.put("serStornoCliente", form.snuStornoCommCliente.getValue());
        else fMain.frame.Parameters.remove("serStornoCliente");
        
        if (form.snuStornoCommFornitore.getValue() != null)
            fMain.frame.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
        else fMain.frame.Parameters.remove("serStornoFornitore");
        
        if (form.stxMotivodellostorno.getValue() != null)
            fMain.frame.Parameters.put("serMotivoStorno", form.stxMotivodellostorno.getValue());
        else fMain.frame.Parameters.remove("serMotivoStorno");
        
        // Ticket data goes to the form's Parameters map, which is also passed to the panel.
        form.Parameters.put("taeSerieBiglietto",    form.cmbSerieBiglietto.getValue());
        form.Parameters.put("DataEmissione",        form.sdaDataEmissione.getValue());
        form.Parameters.put("taeNumeroBiglietto",   form.stxNumeroBiglietto.getValue());
        form.Parameters.put("serImportoVendita",    form.snuImportoVendita.getValue());
        form.Parameters.put("serTasse",             form.snuTasse.getValue());
        form.Parameters.put("serDiritti",           form.snuDiritti.getValue());
        form.Parameters.put("serCommissioneCliente",form.snuCommissioniCliente.getValue());
        form.Parameters.put("serCommissioneFornitore",form.snuCommissioniFornitore.getValue());
        
        fMain.frame.stack.OpenPanelAddExit("fStorni", new StornoTktAereiCallEvent(), form.Parameters);
    }
    
    /**
     * Sets the destination from the highest class among the combos that checkDestinazione
     * resolved: an Italian airport (0) and a European one (1) give 1, hence I.
     */
    public void setDestinazione(){
        Iterator it = cmbsScali.iterator();
        List scali = new ArrayList();
        while (it.hasNext()){  
             ComboData cmb = (ComboData)it.next();
             // Combos with no selection or no resolved airport code do not count.
             if(cmb.getSelectedItem() == null || isEmpty(cmb.aerCodice)){
                continue;
             }
             scali.add(cmb.aerID);
        }
        Integer maxdest = -1;
        if( scali.size() > 0 ) {
            for( Integer dest: (List<Integer>)scali ) {
                maxdest = Math.max(dest.intValue(), maxdest.intValue());
            }
        }
        
        // With no resolved scalo the current destination stays as it is.
        if( maxdest.intValue() == -1 ) return;
        
        if( maxdest.intValue() == 0 ) {
        //ITALIA
            form.cmbDestinazione.setValue("N");
        } else if( maxdest.intValue() == 1 ) {
        //EUROPA
            form.cmbDestinazione.setValue("I");
        } else if( maxdest.intValue() == 2 ) {
        //INTERCONTINENTALE
            form.cmbDestinazione.setValue("C");
        }

    }
    
    /**
     * Classifies one airport by its nation: 0 for IT, 1 for another European nation, 2 for any
     * other, and -1 when no class applies, for example an airport without a nation. The class and
     * code are stored on the combo and the class is returned.
     */
    public Integer checkDestinazione(ComboData combo){
        
        String aircode = combo.getValue() + "";
        String sql;
        
        // A null value arrives as the text "null" and is treated as empty, returning -1.
        if (aircode != null && !isEmpty(aircode) && !aircode.equals("null")) {
            // Single quotes in the code are doubled before the code is placed in the query text.
            sql = "SELECT a.aercodice, n.nazcodice, CASE WHEN n.nazcodice = 'IT' THEN " + 
                  "0 WHEN n.nazcodice <> 'IT' AND n.nazcontinente = 'EUROPA' THEN " +
                  "1 WHEN n.nazcodice <> 'IT' AND n.nazcontinente <> 'EUROPA' THEN " +
                  "2 ELSE -1 END AS destinazione " + 
                  "FROM taeroporti a " +
                  "LEFT JOIN tnazioni n ON n.nazid = a.nazid " +
                  "WHERE aercodice = '"+aircode.replace("'", "''")+"'";
            RecordSet RS = (RecordSet)protonew.sendCommand(new Command(com.gps.utility.Configuration.sessionID, "Utility", "recordset", sql));
            // A row must exist and hold a class other than -1; otherwise the user is told the
            // destination cannot be computed.
            if (RS != null  && RS.first() && RS.getInteger("destinazione").intValue() != -1) {
                combo.aerID=RS.getInteger("destinazione");
                combo.aerCodice=RS.getString("aercodice");
                
            } else {
                int r = showOptionPanel("Lo scalo " + aircode + " è inesistente o contiene parametri errati!\n" +
                                        "La destinazione non può essere calcolata in modo corretto",fMain.DIALOG_TITLE,new String [] {"AGGIUNGI NUOVO", "ANNULLA"},"ANNULLA");      
                // Option 0 is AGGIUNGI NUOVO: it opens the airport panel prefilled with the code,
                // and NuovoAeroportoCallEvent then selects the new airport in this combo.
                if( r == 0 ) {
                    NuovoAeroportoCallEvent evt = new NuovoAeroportoCallEvent(combo);
                    Hashtable parameters = new Hashtable();
                    parameters.put("AROPORTO", aircode);
                    fMain.frame.stack.OpenPanelAdd("fAeroporti", evt, parameters);
                }
                return -1;
            } 
            return combo.aerID;
        }
        return -1;
    }
    
    /**
     * Counts filled scalo combos and returns one less, since n airports form n-1 segments: three
     * airports give 2, while one or none give 0.
     */
    public int countSegments() {
       int airports = 0;
       Iterator it = cmbsScali.iterator();
       while (it.hasNext()) {
           ComboData cmb = (ComboData)it.next();
           if (cmb.getSelectedItem( ) != null) {
                airports++;
           }
       }
       return (airports == 0 ? airports : airports - 1);
    }
    
    /**
     * Sums the grid rows' sale amount, supplier and client commissions, storno, fees and markup.
     * Total = sale + fees + markup - client commission: 300 + 20 + 10 - 15 = 315. Commissions are
     * client plus supplier.
     */
    public void calcolaTotaleServizio() {
        
        Vector v = form.grdTicketAerei.Data.vData;
        RecordDescriptorImpl rd = (RecordDescriptorImpl)form.grdTicketAerei.Data.RecDescriptor;
        
        BigDecimal sum = zero;
        BigDecimal sumCommCli = zero;
        BigDecimal sumCommFor = zero;
        // Shared totals restart from zero on each call, so repeated calls never add twice.
        storno = zero;
        diritti = zero;
        ricarichi = zero;
        
        frecalc.forzaRicalcolo();
        Iterator it = v.iterator();
        while( it.hasNext() ) {
            try {
            RecordValue rev = (RecordValue)it.next();
            Integer fldId = rd.getFieldID("serImportoVendita");
            // Null amounts count as zero; an exception in a row skips only that row's remaining
            // fields.
            BigDecimal f = (BigDecimal)rev.getFieldValue(fldId).oFieldValue;
            if( f == null ) f = zero;
                sum = sum.add( f   );
            
            fldId = rd.getFieldID("serCommissioneFornitore");
            f = (BigDecimal)rev.getFieldValue(fldId).oFieldValue;
            if( f == null ) f = zero;
                sumCommFor = sumCommFor.add( f );
                
            fldId = rd.getFieldID("serCommissioneCliente");
            f = (BigDecimal)rev.getFieldValue(fldId).oFieldValue;
            if( f == null ) f = zero;
                sumCommCli = sumCommCli.add( f   );
                
            fldId = rd.getFieldID("serImportoStorno");
            f = (BigDecimal)rev.getFieldValue(fldId).oFieldValue;
            if( f == null ) f = zero;
                storno = storno.add( f );    

            fldId = rd.getFieldID("serDiritti");
            f = (BigDecimal)rev.getFieldValue(fldId).oFieldValue;
            if( f == null ) f = zero;
                diritti = diritti.add( f );
            
                
            fldId = rd.getFieldID("serRicarico");
            f = (BigDecimal)rev.getFieldValue(fldId).oFieldValue;
            if( f == null ) f = zero;
                ricarichi = ricarichi.add( f );
                
            } catch(Exception e) {
            }
        }
        totser = ( sum.add( diritti ).add( ricarichi ) ).subtract( sumCommCli );
        commissioni = sumCommCli.add(sumCommFor);
        
        // The ticket count is the number of grid rows.
        Integer nb = new Integer( (form.grdTicketAerei.GetRowCount()));
        
        serpresent = form.grdTicketAerei.GetRowCount() > 0;
        
        form.snuNBiglietti.setValue(nb);
        form.snuTotaleServizio.setValue(totser);
        
    }
    
    /**
     * Sets the supplier commission percentage from the supplier's own defaults: destination N
     * takes the CEE/national value, any other code the extra-CEE/international one.
     */
    public void impostaCommissioniFornitore(){
        Integer forID = (Integer)form.snuFornitore.getValue();
        String destinazione = (String)form.cmbDestinazione.getValue();
        // Needs both a supplier and a destination; a null default from the supplier leaves the
        // field unchanged.
        if (forID != null && destinazione != null) {
            //Nazionale o U.E.
            BigDecimal commissioni = (destinazione.equals("N") ? (BigDecimal)form.snuFornitore.getforCommissioniCeeNaz() : (BigDecimal)form.snuFornitore.getforCommissioniExceeInternaz());
            if(commissioni != null){
                form.snuPercentualeCommissioniFornitore.setValue(commissioni);
            }
        }
        
    }
    
    /**
     * Checks emission, departure, storno and storno EC dates in that order; the first failing rule
     * shows its message and stops.
     */
    public boolean verifyDate(){
        
      if(!controllaDataEmissione()){
          return false;
      }
      if(!controllaDataPartenza()){
         return false;  
      }
      if(!controllaDataStorno()){
         return false;  
      }
      if(!controllaDataECStorno()){
         return false;  
      }
      return true;
    }
    
    
    /**
     * The pratica's sale date must not follow emission: sale 10/03 with emission 09/03 is refused,
     * equal dates pass. praDataVendita must be present whenever an emission date is set.
     */
    public boolean controllaDataEmissione(){
        java.util.Date dataVendita = (java.util.Date)form.Parameters.get("praDataVendita");
        java.util.Date dataEmissione = (java.util.Date)form.sdaDataEmissione.getValue();
        if(dataEmissione != null){
            if(dataVendita.after(dataEmissione)){
               JOptionPane.showMessageDialog(null,getResource("DATA_VENDITA_SUCCESSIVA_A_DATA_EMISSIONE"));
               return false;
            }
        } 
        return true;
    }
    
    /**
     * Emission must not follow departure; a missing date on either side passes.
     */
    public boolean controllaDataPartenza(){
        java.util.Date dataEmissione = (java.util.Date)form.sdaDataEmissione.getValue();
        java.util.Date dataPartenza = (java.util.Date)form.sdaDataPartenza.getValue();
        if(dataPartenza != null) {
            if((dataEmissione != null)){
                if(dataEmissione.after(dataPartenza)){
                    JOptionPane.showMessageDialog(null,getResource("DATA_EMISSIONE_SUCCESSIVA_A_DATA_PARTENZA"));
                    return false;
                }        
            } 
        }
        return true;
    }

    
    /**
     * A storno dated before emission is refused; a missing date on either side passes.
     */
    public boolean controllaDataStorno(){
        java.util.Date dataEmissione = (java.util.Date)form.sdaDataEmissione.getValue();
        java.util.Date dataStorno = (java.util.Date)form.sdaDataStorno.getValue();
        if(dataStorno != null){
           if(dataEmissione != null){
               if(dataEmissione.after(dataStorno)){
                    JOptionPane.showMessageDialog(null,getResource("DATA_STORNO_ANTERIORE_A_DATA_EMISSIONE"));
                    return false;
               }
           }
        } 
        return true;
    }
    
    /**
     * The storno EC date must not precede the storno date; a missing date on either side passes.
     */
    public boolean controllaDataECStorno(){
        java.util.Date dataStorno = (java.util.Date)form.sdaDataStorno.getValue();
        java.util.Date dataECStorno = (java.util.Date)form.sdaDataECStorno.getValue();
        if((dataStorno != null)){
            if(dataECStorno != null){
                if(dataStorno.after(dataECStorno)){
                    JOptionPane.showMessageDialog(null,getResource("DATA_EC_STORNO_ANTERIORE_A_DATA_STORNO"));
                    return false;
                }
            }
        } 
        return true;
    }
    
    /**
     * Saves the current ticket after the date rules; on success it starts a new record and sends
     * fresh totals to the parent pratica form. Returns the engine's update result.
     */
    private boolean salva() {
        boolean res = true;
        
        if( !verifyDate() )
            return false;
            
        // Set before Update so supplier-change events fired during the save are ignored. It is
        // cleared by AfterNew and AfterEdit, or here when the update fails.
        saving = true;
        
        // Salvo e ricalcolo la pratica
        calcolaTotaleServizio();
        // Totals were computed just before the update, and they are computed again after it, once
        // the form is back on a new record.
        res = eng.Update();
        if( !res ) saving = false;
        
        if( res ) {
            eng.New();
            calcolaTotaleServizio();
            ((boPratica.PraticheCallEvent)form.call).importiTotali(serpresent, "SERVIZIO_TKTAEA", totser, storno, diritti, ricarichi, incassidir,
                        incassiindir , finanziamenti, commissioni, rimborsi);
        }
        
        return res;
    }
    
    public void fillColor() {
        // Does nothing while the engine is working; otherwise refills the grid and resets every
        // row to black on white.
        if( eng.isWorking() ) return;

        TableData grid = form.grdTicketAerei;
        grid.ReFill();
        int rows = grid.GetRowCount();
        for( int r = 0; r < rows; r++ ) {
            grid.SetRowBackground(r, Color.WHITE);
            grid.SetRowForeground(r, Color.BLACK);
            
            BigDecimal storno = (BigDecimal)grid.getValueAt(r,12);
            // Only a storno strictly above zero colours the row: 25.00 gets grey and blue, 0.00
            // keeps the default.
            if( storno.compareTo(NumberUtility.ZERO) == 1 ) {
                grid.SetRowBackground(r, new Color(220,220,220));
                grid.SetRowForeground(r, new Color(0,143,245));
            }
        }
    }
    
    /**
     * Settles the pratica invoicing flag after a save. Only when the flag changed an odd number of
     * times is the user asked: OK or closing the dialog keeps the checkbox state, Cancel inverts
     * it. The result is sent for praID; otherwise the header label is set to false.
     */
    public void impostaPraticaSsing() {
        Boolean issing = Boolean.FALSE;
        
        if (cambio_ssing) {
            String msg_box = null;
            if (form.chkFattura.isSelected()) msg_box = getResource("SSING_CONFERMA");
            else msg_box = getResource("SSING_NOCONFERMA");
            
            int r = JOptionPane.showConfirmDialog(fMain.frame, msg_box,  
                fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);

            // Cancel reverses the choice: a checked box becomes false and is unchecked, an
            // unchecked one becomes true.
            if (r == JOptionPane.CANCEL_OPTION) { 
                if (form.chkFattura.isSelected()) issing = Boolean.FALSE;
                else issing = Boolean.TRUE;
            } else {
                if (form.chkFattura.isSelected()) issing = Boolean.TRUE;
                else issing = Boolean.FALSE;
            }

            form.chkFattura.setSelected(issing.booleanValue());
            
            // The command receives the pratica id and the final flag, in that order.
            Object [] parameters = new Object[2];
            parameters[0] = (Integer)praID;
            parameters[1] = (Boolean)issing;
            ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
            nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "impostapraticassing", parameters));
        }
        
        cambio_ssing = false;
        
        form.pnlIntestazionePratica.setLblSsing(issing);
        
    }

    /**
     * Registered on the grid in FormDefinition; both callbacks are empty, so loading events have
     * no effect here.
     */
    class GridLoadingAdapter implements TableData.LoadingListener {
        boTktAerei bo = null;
        
        public GridLoadingAdapter( boTktAerei bo ) {
            this.bo = bo;
        }
        
        public void finishedLoading(TableData.FinishedLoadingEvent evt) {
        }
        
        public void startedLoading(TableData.StartedLoadingEvent evt) {
        }
    }
    
    class NuovoFornitoreCallEvent extends EngineCallEvent {
        public void RecordChanged(GpsPanel caller, Integer forId) {
            // Only a positive id is taken; setting it raises FornitoreChangedEvent like any other
            // supplier change.
            if (forId != null && forId.intValue() > 0 && forId != null) {
                form.snuFornitore.setValue(forId);
            }
        }
    }
    /**
     * Remembers which combo failed classification, so the airport added from the panel is selected
     * in that combo.
     */
    class NuovoAeroportoCallEvent extends EngineCallEvent {
        ComboData currentcombo;
        NuovoAeroportoCallEvent(ComboData combo) {
            super();
            this.currentcombo = combo;
        }
        /**
         * The parent combo is reloaded first so the new code exists in the list before it is
         * selected.
         */
        public void RecordChanged(GpsPanel caller, String aerCodice) {            
            if (!isEmpty(aerCodice) ) {
                form.cmbScalo.ReLoadData();
                currentcombo.setValue(aerCodice);
            }
        }
    }
}
