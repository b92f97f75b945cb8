/*
 * Drives an editing form for a practice record that carries one service: a master engine holds the
 * header, and a single service sub-engine (hotel, rental or travel) is built on demand when a
 * service type is chosen, plus a separate quote-line engine for travel. Field changes go through
 * nested event managers into FormRecalc helpers and then into calcolaTotaleServizio, which rolls
 * the active service's amounts into the header totals. Commission and fee defaults come from
 * profile rules on the shared practice object EnginePratica.pratica. Guard flags such as
 * subisrecalc, quoteisrecalc and isSaving stop recalculations from re-entering while fields are
 * being filled or saved.
 */
package forms;

import bo.tHotelBO;
import bo.tNoleggiBO;
import bo.tPraticheBO;
import bo.tProfiliRegoleBO;
import bo.tQuoteViaggiBO;
import bo.tServiziBO;
import bo.tViaggiBO;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.EntityCommand;
import com.gps.utility.NumberUtility;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.FormRecalc;
import controls.GpsDate;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EnginePratica;
import engine.EngineQuoteViaggi;
import engine.EngineServizi;

import forms.events.QuoteCallEvent;

import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

public class boPreventivi extends boTemplate {
/**
 * Service type codes compared against TipoServizio, which is set from the service type combo and
 * from tseID of a stored service; 0 means no type chosen and leads to save, print and convert
 * being disabled.
 */
private final int SERVIZIO_NULLO              = 0;
private final int SERVZIO_NOLEGGI             = 4;
private final int SERVZIO_HOTEL               = 5;
private final int SERVIZIO_VIAGGI_CC          = 6;
private final int SERVIZIO_VIAGGI_74          = 7;
		
fPreventivi form;
/**
 * Master engine for the practice header; Update followed by Edit brackets every header save, and
 * its getCommand also supplies the new-buttons of several combos.
 */
public EnginePratica eng                                               = null;     
/**
 * Alias for whichever of engHotel, engNoleggi or engViaggi is active, or null when no service
 * panel is shown; most service-level code goes through this field rather than the specific
 * engines.
 */
public EngineServizi engServizi                                        = null;
public EngineServizi engHotel                                          = null;
public EngineServizi engNoleggi                                        = null;
public EngineServizi engViaggi                                         = null;
/**
 * Engine for travel quote lines, created only in ActivateViaggi and set back to null when the
 * travel panel is hidden, so every use outside the travel path must allow for null.
 */
public EngineQuoteViaggi engQuote                                      = null;
/**
 * curPanel is the visible service panel; during conversion it is swapped for pnlConvPratica, and
 * oldPanel with boundsOldPanel keep what is needed to restore the original panel afterwards.
 */
GpsPanel curPanel, oldPanel;
Rectangle boundsOldPanel                                               = null;
PraticheCallEvent callevent;
SubPraticheCallEvent subcallevent;
/**
 * subisrecalc and quoteisrecalc are raised while a FormRecalc call rewrites fields, so the
 * ValueChanged events those rewrites fire are ignored; the loading flags below mark engine loads
 * in progress.
 */
public boolean subisrecalc                                             = false;
public boolean quoteisrecalc                                           = false;
public boolean isLoading                                               = false;
public boolean isSubLoading                                            = false;
public boolean isQuoteLoading                                          = false;
public boolean isServiceChanged                                        = false;
/**
 * Raised during the save and print commands; isWorkInProgress reports true while it is set, so
 * every value-change handler skips recalculation until it is lowered.
 */
public boolean isSaving                                                = false;
/**
 * True while the conversion panel is shown; it changes where focus moves, the practice type
 * written on save, and whether saving ends by opening the practice editor.
 */
boolean isConverting                                                   = false;
boolean globalsaving                                                   = false;
public boolean isQuoteActive                                           = false;

/**
 * Current service type, one of the constants above; the IDs start at 0 and UpdateSubEngine
 * refreshes them from the stored practice and its first matching service.
 */
int TipoServizio                                                       = SERVIZIO_NULLO;
int ID_Servizio                                                        = 0;
int ID_Preventivo                                                      = 0;
int ID_Fornitore                                                       = 0;
int ID_Cliente                                                         = 0;
/**
 * Practice type code derived from the service type: P alone, or PH, PN, P7 and PC;
 * EventManager.AfterSave maps it back to TipoServizio after a header save.
 */
String tipoPratica                                                     = "P";

tPraticheBO praVo;

/**
 * Snapshot slots for cacheCommissioni; the diritti and ricarichi slots are also overwritten by
 * calcolaTotaleServizio, and cacheCommissioni restores those from whatever that method last
 * stored.
 */
BigDecimal PercentualeCommissioniFornitore                             = BigDecimal.ZERO;
BigDecimal CommissioniFornitore                                        = BigDecimal.ZERO;
BigDecimal PercentualeCommissioniCliente                               = BigDecimal.ZERO;
BigDecimal CommissioniCliente                                          = BigDecimal.ZERO;
BigDecimal DirittiPerc                                                 = BigDecimal.ZERO;
BigDecimal Diritti                                                     = BigDecimal.ZERO;
BigDecimal RicarichiPerc                                               = BigDecimal.ZERO;
BigDecimal Ricarichi                                                   = BigDecimal.ZERO;
Integer TipoPrenotaz                                                          = 0; 
Integer CodiceStatistico                                                      = 0;
Integer CodiceStudiSettore                                                    = 0;



/**
 * One FormRecalc per service kind plus one for quote lines; each recomputes the dependent amounts
 * of its panel when one field changes, and all four are created before any panel exists.
 */
FormRecalc recalcHotel;
FormRecalc recalcNoleggi;
FormRecalc recalcViaggi;
FormRecalc recalcQuote;

/**
 * Module and descriptor IDs are set before the master engine is created because EnginePratica is
 * built from RecIDControls and RecIDGrid; the static EnginePratica.pratica is cleared so no
 * earlier practice leaks into this form, and the protocol is bound to the new engine's session.
 */
public boPreventivi(fPreventivi parent) {
	super(parent);
	form                        = parent;  
	recalcHotel                 = new FormRecalc(this);
	recalcNoleggi               = new FormRecalc(this);
	recalcQuote                 = new FormRecalc(this);
	recalcViaggi                = new FormRecalc(this);
	
	form.setModuleName("ADV");
	ResID                       = 540;
	RecIDGrid                   = -1;
	RecIDControls               = 20;
	form.call                   = callevent;
	form.stxTipoPratica.setValue("P");	
	eng                         = new EnginePratica(form,RecIDControls,RecIDGrid);
	EnginePratica.pratica         = null;
	proto                       = new Protocol(eng.sessionID);
	
}

/**
 * Binds the quote-line widgets to engQuote and configures the grid and the quote combo. engQuote
 * must already exist and snuIdServizio must hold an Integer, since the grid filter is built from
 * it, for example viaID=42; the engine is opened only after every field, validator and event
 * manager is attached.
 */
void FormDefinitionQuote() {
	// grid
	form.grdQuote.SetAutoLoad();
	form.grdQuote.SetNoHorizontalScrollBar();
	form.grdQuote.SetModel(9);

	// Columns 6 and 8 have width 0, so the two commission percentages travel with each grid row
	// without being shown.
	form.grdQuote.SetColumn(0, getResource(-1),   30, "idObj",                        "qviID");
	form.grdQuote.SetColumn(1, getResource(82),      200, "quoDescrizione",                 "quoDescrizione");
	form.grdQuote.SetColumn(2, getResource(83),       90, "qviImportoUnitario",          "qviImportoUnitario");
	form.grdQuote.SetColumn(3, getResource(84),       90, "qviNumeroPax",                  "qviNumeroPax");
	form.grdQuote.SetColumn(4, getResource(85),       90, "qviImportoTotale",            "qviImportoTotale");
	form.grdQuote.SetColumn(5, getResource(86),       90, "qviCommissioneFornitore",     "qviCommissioneFornitore");
	form.grdQuote.SetColumn(6, getResource(-1),        0, "qviCommissioneFornitorePerc", "qviCommissioneFornitorePerc");
	form.grdQuote.SetColumn(7, getResource(87),       90, "qviCommissioneCliente",       "qviCommissioneCliente");
	form.grdQuote.SetColumn(8, getResource(-1),        0, "qviCommissioneClientePerc",   "qviCommissioneClientePerc");
	form.grdQuote.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	

	
	form.grdQuote.Filter = "viaID=" + ((Integer)form.snuIdServizio.getValue()).intValue();
	form.grdQuote.addLoadingListener(new GridLoadingAdapter());
	// engine
	engQuote.addField(form.snuFiliale,   			                     "filID",						"GpsNumber");
	// filID and viaID are hidden fixed values, so every quote saved here belongs to the branch and
	// travel service currently shown in the form.
	engQuote.setAlwaysHide("filID");
	engQuote.setFixedValue("filID");
	engQuote.addField(form.snuIdServizio,   			                    "viaID",						"GpsNumber");
	engQuote.setAlwaysHide("viaID");
	engQuote.setFixedValue("viaID");
	engQuote.addField(form.cmbQQuota,    				                "quoID",                   "ComboData");
	engQuote.addCommand(form.btnQNuovaQuota,                           	      "NUOVA_QUOTA",                   "JButton");
	engQuote.addCommand(form.btnQDeleteQuota,                                    "DELETE_QUOTA",                  "JButton");
	engQuote.addField(form.snuQImportoUnitario,                              "qviImportoUnitario",					"GpsNumber");
	engQuote.addField(form.snuQNumeroPax,                                    "qviNumeroPax",					"GpsNumber");
	engQuote.addField(form.snuQPercentRicarico,                                 "qviRicaricoPerc",					"GpsNumber");
	engQuote.addField(form.snuQRicarico,                                 "qviRicarico",						"GpsNumber");
	engQuote.addField(form.snuQImportoTotale,                              "qviImportoTotale",					"GpsNumber");
	engQuote.addCommand(form.btnQSalvaQuota,                                          "SALVA_QUOTA",                   "JButton");
	engQuote.setGrid(form.grdQuote, "quoDescrizione");
	engQuote.addField(form.snuQPercentualeCommissioniFornitore,            "qviCommissioneFornitorePerc", "GpsNumber");
	engQuote.setAlwaysHide("qviCommissioneFornitorePerc");
	engQuote.addField(form.snuQCommissioniFornitore,                        "qviCommissioneFornitore",	"GpsNumber");
	engQuote.setAlwaysHide("qviCommissioneFornitore");
	engQuote.addField(form.snuQPercentualeCommissioniCliente,            "qviCommissioneClientePerc",	"GpsNumber");
	engQuote.setAlwaysHide("qviCommissioneClientePerc");
	engQuote.addField(form.snuQCommissioniCliente,                        "qviCommissioneCliente",			"GpsNumber");
	engQuote.setAlwaysHide("qviCommissioneCliente");

	
	engQuote.setFieldValidator("filID",           "N|0|R");
	engQuote.setFieldValidator("quoID",            "R");
	engQuote.setFieldValidator("qviNumeroPax",                  "NI|0|R");
	engQuote.setFieldValidator("qviImportoUnitario",                    "NBD|#,##0.00|R");
	engQuote.setFieldValidator("qviImportoTotale",                    "NBD|#,##0.00|R");
	engQuote.setFieldValidator("qviRicaricoPerc",                    "NBD|#,##0.00|R");
	engQuote.setFieldValidator("qviRicarico",                    "NBD|#,##0.00|R");
	engQuote.setFieldValidator("qviCommissioneFornitorePerc",       "NBD|#,##0.00|O");	
	engQuote.setFieldValidator("qviCommissioneFornitore", 		"NBD|#,##0.00|O");
	engQuote.setFieldValidator("qviCommissioneClientePerc", 		"NBD|#,##0.00|O");
	engQuote.setFieldValidator("qviCommissioneCliente", 		"NBD|#,##0.00|O");
	
	

	engQuote.AttachEvent(new QuoteEventManager());
	
	// cmbQQuota
	form.cmbQQuota.SetModel(2, 0);
	// Out-of-list text is allowed, so a quote description missing from the catalogue can be typed;
	// QuoteEventManager.BeforeSave then stores the typed text and a null quoID.
	form.cmbQQuota.setOutOfListAllowed(true);	
	form.cmbQQuota.SetColumn(0, 40,  "quoDescrizione");
	form.cmbQQuota.SetColumn(1,  0,  "quoCommissionabile");
	form.cmbQQuota.SetRecordID(10,   "quoDescrizione",40);
	form.cmbQQuota.setNewButton(engQuote.getCommand("NUOVA_QUOTA"));
	form.cmbQQuota.setPopupWidth(545);
	form.cmbQQuota.Activate();
	engQuote.Open();
}


/**
 * Binds the travel panel to engViaggi. Practice and service type ids are hidden fixed values so
 * saved rows stay linked to the header; supplier and customer ids are hidden but not fixed, and
 * the sale amount and ricarico fields are hidden because setCommissioniQuote fills them from the
 * quote totals.
 */
void FormDefinitionViaggi() {
	// Viaggi
	engViaggi.addField(form.snuIdPratica,							"praID",								"GpsNumber");
	engViaggi.setAlwaysHide("praID");
	engViaggi.setFixedValue("praID");
	engViaggi.addField(form.snuIdTipoServizio,						"tseID",								"GpsNumber");
	engViaggi.setAlwaysHide("tseID");
	engViaggi.setFixedValue("tseID");
	engViaggi.addField(form.snuIdFornitore,							"forID",								"GpsNumber");
	engViaggi.setAlwaysHide("forID");
	engViaggi.addField(form.snuIdCliente,							"cliID",								"GpsNumber");
	engViaggi.setAlwaysHide("cliID");
	engViaggi.addField(form.sdaVDataPartenza,				                    "viaDataPartenza",						"GpsDate");
	engViaggi.addField(form.stxVItinerarioAndata,						"viaVoloAndata",			    		"GpsText");
	engViaggi.addField(form.sdaVDataRientro,				                       "viaDataRientro",						"GpsDate");
	engViaggi.addField(form.stxVItinerarioRitorno,			    					"viaVoloRitorno",						"GpsText");
	engViaggi.addField(form.stxVDescrizione,		                               "viaDescrizione",				    	"OtsTextArea");
	engViaggi.addField(form.snuVAdulti,		                                    "viaPaxAdulti",				   "GpsNumber");
	engViaggi.addField(form.snuVChildren,		                                    "viaPaxChildrens",				   "GpsNumber");	
	engViaggi.addField(form.snuVInfants,		                                    "viaPaxInfants",				   "GpsNumber");
	engViaggi.addCommand(form.btnVPaxAssociati,   			"PARTECIPANTI",          "JButton");	
	engViaggi.addField(form.snuVDiritti,			                       "serDiritti",						    "GpsNumber");
	engViaggi.addField(form.snuVDirittiPerc,							"serDirittiPerc",				        "GpsNumber");
	engViaggi.addField(form.snuVRicarichi,                                             "serRicarico",			             "GpsNumber");
	engViaggi.setAlwaysHide("serRicarico");
	engViaggi.addField(form.snuVRicarichiPerc,                                             "serRicaricoPerc",		                     "GpsNumber");
	engViaggi.setAlwaysHide("serRicaricoPerc");
	engViaggi.addField(form.snuCodiceStatistico,				              "cstID",                   "GpsNumber");
	engViaggi.addField(form.snuCodiceStudiSettore,						"cssID",					  "GpsNumber");
	engViaggi.addField(form.chkFattura,                           "serFattura",              "JCheckBox");
	engViaggi.addField(form.snuPercentualeCommissioniFornitore,		"serCommissioneFornitorePerc",		    "GpsNumber");
	engViaggi.addField(form.snuCommissioniFornitore, 						"serCommissioneFornitore",			"GpsNumber");
	engViaggi.addField(form.snuPercentualeCommissioniCliente,		"serCommissioneClientePerc",		    "GpsNumber");
	engViaggi.addField(form.snuCommissioniCliente, 						"serCommissioneCliente",			"GpsNumber");
	engViaggi.addField(form.chkVIvaInclusa, 					                         "viaIvaInclusa",                     "JCheckBox");
	engViaggi.setAlwaysHide("viaIvaInclusa"); 
	engViaggi.addField(form.snuVImportoVendita, 						"serImportoVendita",			"GpsNumber");	
	engViaggi.setAlwaysHide("serImportoVendita");
     
	

	// The same SubEventManager class serves the travel, hotel and rental engines; it picks its
	// FormRecalc from TipoServizio at event time.
	engViaggi.AttachEvent(new SubEventManager());
	engViaggi.setFieldValidator("praID",          "NI|0|R");
	engViaggi.setFieldValidator("tseID",          "NI|0|R");
	engViaggi.setFieldValidator("cliID",          "NI|0|R");
	engViaggi.setFieldValidator("viaDataPartenza",     "D|dd/MM/yyyy|R|__/__/____");
	engViaggi.setFieldValidator("viaDataRientro",      "D|dd/MM/yyyy|R|__/__/____");
	engViaggi.setFieldValidator("viaVoloAndata",      "S|50|X|O");
	engViaggi.setFieldValidator("viaVoloRitorno",      "S|50|X|O");
	engViaggi.setFieldValidator("viaDescrizione",     "S|200|X|R");
	engViaggi.setFieldValidator("viaPaxAdulti",        "NI|0|O");
	engViaggi.setFieldValidator("viaPaxChildrens",     "NI|0|O");
	engViaggi.setFieldValidator("viaPaxInfants",       "NI|0|O");
	engViaggi.setFieldValidator("serImportoVendita",    "NBD|#,##0.00|R");
	engViaggi.setFieldValidator("serRicarico",         "NBD|#,##0.00|R");
	engViaggi.setFieldValidator("serRicaricoPerc",     "NBD|#,##0.00|R");
	engViaggi.setFieldValidator("serDiritti",          "NBD|#,##0.00|R");
	engViaggi.setFieldValidator("serDirittiPerc",      "NBD|#,##0.00|R");
	engViaggi.setFieldValidator("serCommissioneFornitorePerc",       "NBD|#,##0.00|R");	
	engViaggi.setFieldValidator("serCommissioneFornitore", 		"NBD|#,##0.00|R");
	engViaggi.setFieldValidator("serCommissioneClientePerc", 		"NBD|#,##0.00|R");
	engViaggi.setFieldValidator("serCommissioneCliente", 		"NBD|#,##0.00|R");		
}

/**
 * Binds the rental panel to engNoleggi and configures the rental-type and passenger combos. The
 * passenger combo is filtered by the value already in the engine's cliID field, so snuIdCliente
 * must hold an Integer before this runs; CmbServizioEvent sets it before calling ActivateNoleggio.
 */
void FormDefinitionNoleggi() {
	// Noleggi
	engNoleggi.addField(form.snuIdPratica,							"praID",								"GpsNumber");
	engNoleggi.setAlwaysHide("praID");
	engNoleggi.setFixedValue("praID");
	engNoleggi.addField(form.snuIdTipoServizio,						"tseID",					    		"GpsNumber");
	engNoleggi.setAlwaysHide("tseID");
	engNoleggi.setFixedValue("tseID");
	engNoleggi.addField(form.snuIdFornitore,							"forID",								"GpsNumber");
	engNoleggi.setAlwaysHide("forID");	
	engNoleggi.addField(form.snuIdCliente,							"cliID",								"GpsNumber");
	engNoleggi.setAlwaysHide("cliID");
	engNoleggi.addField(form.sdaDataRitiro,				                    "nolDataRitiro",					    "GpsDate");
	engNoleggi.addField(form.stxLuogoRitiro,			    					"nolLuogoRitiro",					    "GpsText");
	engNoleggi.addField(form.sdaDataConsegna,				                    "nolDataConsegna",						"GpsDate");
	engNoleggi.addField(form.stxLuogoConsegna,			    				"nolLuogoConsegna",					"GpsText");
	engNoleggi.addField(form.cmbPasseggero,				                    "nolPasseggero",						"ComboData");
	engNoleggi.addField(form.stxClasseAuto,				                    "nolClasseAuto",						"GpsText");
	engNoleggi.addField(form.cmbTipoNoleggio,					               "tnoID",					                  "ComboData");
	engNoleggi.addCommand(form.btnNuovoTipoNoleggio,   		                                       "NUOVO_TIPO_NOLEGGIO",              "JButton");
	engNoleggi.addField(form.snuNImportoUnitario,				 "serImportoVendita",            "GpsNumber");
	engNoleggi.addField(form.snuNDirittiPerc,				           "serDirittiPerc",                   "GpsNumber");
	engNoleggi.addField(form.snuNDiritti,					                     "serDiritti",                       "GpsNumber");
	engNoleggi.addField(form.snuNRicarichiPerc,				           "serRicaricoPerc",	                 "GpsNumber");
	engNoleggi.addField(form.snuNRicarichi,					               "serRicarico",                      "GpsNumber");
	engNoleggi.addField(form.stxNote,					                     "nolNote",                          "GpsText");
	engNoleggi.addField(form.snuCodiceStatistico,				     "cstID",                   "GpsNumber");
	engNoleggi.addField(form.snuCodiceStudiSettore,						"cssID",					  "GpsNumber");
	engNoleggi.addField(form.snuPercentualeCommissioniFornitore,		"serCommissioneFornitorePerc",		    "GpsNumber");
	engNoleggi.addField(form.snuCommissioniFornitore, 						"serCommissioneFornitore",			"GpsNumber");
	engNoleggi.addField(form.snuPercentualeCommissioniCliente,		"serCommissioneClientePerc",		    "GpsNumber");
	engNoleggi.addField(form.snuCommissioniCliente, 						"serCommissioneCliente",			"GpsNumber");
	engNoleggi.addField(form.chkSoloPrenotazione,				                     "nolSoloPrenotazione",                "JCheckBox");
	engNoleggi.addField(form.chkFattura,                      "serFattura",              "JCheckBox");
	
	engNoleggi.AttachEvent(new SubEventManager());
	engNoleggi.setFieldValidator("praID",          "NI|0|R");
	engNoleggi.setFieldValidator("tseID",          "NI|0|R");
	engNoleggi.setFieldValidator("forID",          "NI|0|R");
	engNoleggi.setFieldValidator("cliID",          "NI|0|R");
	engNoleggi.setFieldValidator("nolDataRitiro",      "D|dd/MM/yyyy|R");
	engNoleggi.setFieldValidator("nolLuogoRitiro",    "S|30|X|R");
	engNoleggi.setFieldValidator("nolDataConsegna",    "D|dd/MM/yyyy|R");
	engNoleggi.setFieldValidator("nolLuogoConsegna",  "S|30|X|O");
	engNoleggi.setFieldValidator("nolPasseggero",      "S|40|X|R");
	engNoleggi.setFieldValidator("nolClasseAuto",      "S|1|X|O");
	engNoleggi.setFieldValidator("nolNote",           "O");
	engNoleggi.setFieldValidator("serImportoVendita",    "NBD|#,##0.00|R");
	engNoleggi.setFieldValidator("serRicarico",         "NBD|#,##0.00|R");
	engNoleggi.setFieldValidator("serRicaricoPerc",     "NBD|#,##0.00|R");
	engNoleggi.setFieldValidator("serDiritti",          "NBD|#,##0.00|R");
	engNoleggi.setFieldValidator("serDirittiPerc",      "NBD|#,##0.00|R");
	engNoleggi.setFieldValidator("serCommissioneFornitorePerc",       "NBD|#,##0.00|R");	
	engNoleggi.setFieldValidator("serCommissioneFornitore", 		"NBD|#,##0.00|R");
	engNoleggi.setFieldValidator("serCommissioneClientePerc", 		"NBD|#,##0.00|R");
	engNoleggi.setFieldValidator("serCommissioneCliente", 		"NBD|#,##0.00|R");	
	
	// cmbTipoNoleggio
	form.cmbTipoNoleggio.SetModel(2, 1);
	form.cmbTipoNoleggio.SetColumn(0, 15,  "tnoCodice");
	form.cmbTipoNoleggio.SetColumn(1, 40,  "tnoDescrizione");
	form.cmbTipoNoleggio.SetRecordID(46,   "tnoDescrizione",100);
	form.cmbTipoNoleggio.Activate();
	// cmbPasseggero
	
	form.cmbPasseggero.SetModel(2, 0);
	form.cmbPasseggero.setOutOfListAllowed(true);
	form.cmbPasseggero.setMaxLength(60);
	form.cmbPasseggero.SetColumn(0,  360, "passeggero");
	form.cmbPasseggero.SetColumn(1,  40, "tipo");
	form.cmbPasseggero.SetRecordID(170, "passeggero", 55);
	form.cmbPasseggero.setKeyField("passeggero");
	Integer cliid = (Integer) engNoleggi.getField("cliID").Get();
	form.cmbPasseggero.setFilter("cliID=" + cliid.intValue());		

}

/**
 * Binds the hotel panel to engHotel and configures passenger, room type and treatment combos. As
 * for rentals, the passenger filter is built from the engine's cliID field, so the customer id
 * must be set in snuIdCliente first.
 */
void FormDefinitionHotel() {
	// Hotel
	engHotel.addField(form.snuIdPratica,							"praID",								"GpsNumber");
	engHotel.setAlwaysHide("praID");
	engHotel.setFixedValue("praID");
	engHotel.addField(form.snuIdTipoServizio,						"tseID",								"GpsNumber");
	engHotel.setAlwaysHide("tseID");
	engHotel.setFixedValue("tseID");
	engHotel.addField(form.snuIdFornitore,							"forID",								"GpsNumber");
	engHotel.setAlwaysHide("forID");
	engHotel.addField(form.snuIdCliente,							"cliID",								"GpsNumber");
	engHotel.setAlwaysHide("cliID");
	engHotel.addField(form.cmbHPasseggero,				                    "hotPasseggero",					    "ComboData");
	engHotel.addField(form.sdaHDatain,				                    "hotDataIn",                        "GpsDate");
	engHotel.addField(form.sdaHDataout,				                    "hotDataOut",			                 "GpsDate");
	engHotel.addField(form.stxHotel,			    					     "hotDescrizione", 		               "GpsText");
	engHotel.addField(form.cmbHTipoCamera,					               "tcaID",					                  "ComboData");
	engHotel.addCommand(form.btnHNuovoTipoCamera,   		                                       "NUOVO_TIPOCAMERA",              "JButton");
	engHotel.addField(form.cmbHTrattamento,					               "thoID",					                  "ComboData");
	engHotel.addCommand(form.btnHNuovoTrattamento,   		                                       "NUOVO_TRATTAMENTO",             "JButton");
	engHotel.addField(form.snuHImportoNotte,                                     "hotImportoNotte",						"GpsNumber");
	engHotel.addField(form.snuHNotti,                                     "hotNotti",						"GpsNumber");
	engHotel.addField(form.snuHNumeroPersone,                                     "hotNumeroPax",						"GpsNumber");
	// The hotel total is bound to serImportoVendita, the sale amount that calcolaTotaleServizio
	// reads for hotels when building the header total.
	engHotel.addField(form.snuHTotaleNotti,                                     "serImportoVendita",						"GpsNumber");
        engHotel.addField(form.snuHDirittiPerc,				           "serDirittiPerc",                   "GpsNumber");
	engHotel.addField(form.snuHDiritti,					                     "serDiritti",                       "GpsNumber");
	engHotel.addField(form.snuHRicarichiPerc,				           "serRicaricoPerc",	                 "GpsNumber");
	engHotel.addField(form.snuHRicarichi,					               "serRicarico",                      "GpsNumber");
	engHotel.addField(form.stxHNote,					                     "hotNote",                          "GpsText");
	engHotel.addField(form.snuTipoPrenotaz,					          "tprID",                              "GpsNumber"); 
	engHotel.addField(form.snuCodiceStatistico,				     "cstID",                   "GpsNumber");
	engHotel.addField(form.snuCodiceStudiSettore,						"cssID",					  "GpsNumber");
	engHotel.addField(form.snuPercentualeCommissioniFornitore,		"serCommissioneFornitorePerc",		    "GpsNumber");
	engHotel.addField(form.snuCommissioniFornitore, 						"serCommissioneFornitore",			"GpsNumber");
	engHotel.addField(form.snuPercentualeCommissioniCliente,		"serCommissioneClientePerc",		  "GpsNumber");
	engHotel.addField(form.snuCommissioniCliente, 						"serCommissioneCliente",			"GpsNumber");
	engHotel.addField(form.chkFattura, 						"serFattura",			"JCheckBox");
	
	

	engHotel.AttachEvent(new SubEventManager());
	engHotel.setFieldValidator("praID",          "NI|0|R");
	engHotel.setFieldValidator("tseID",          "NI|0|R");
	engHotel.setFieldValidator("forID",          "NI|0|R");
	engHotel.setFieldValidator("cliID",          "NI|0|R");
	engHotel.setFieldValidator("hotPasseggero",      "R");
	engHotel.setFieldValidator("hotDataIn",                "D|dd/MM/yyyy|RNOW_DATE");
	engHotel.setFieldValidator("hotDataOut",               "D|dd/MM/yyyy|RNOW_DATE");
	engHotel.setFieldValidator("hotDescrizione",          "S|50|X|O");
	engHotel.setFieldValidator("hotImportoNotte",                    "NBD|#,##0.00|R");
	engHotel.setFieldValidator("hotNotti",                    "NI|0|R");
	engHotel.setFieldValidator("hotNumeroPax",                    "NI|0|R");
	engHotel.setFieldValidator("hotNote",                    "S|30|X|O");
	engHotel.setFieldValidator("serImportoVendita",                    "NBD|#,##0.00|R");
	engHotel.setFieldValidator("serRicarico",         "NBD|#,##0.00|R");
	engHotel.setFieldValidator("serRicaricoPerc",     "NBD|#,##0.00|R");
	engHotel.setFieldValidator("serDiritti",          "NBD|#,##0.00|R");
	engHotel.setFieldValidator("serDirittiPerc",      "NBD|#,##0.00|R");
	engHotel.setFieldValidator("serCommissioneFornitorePerc",       "NBD|#,##0.00|R");	
	engHotel.setFieldValidator("serCommissioneFornitore", 		"NBD|#,##0.00|R");
	engHotel.setFieldValidator("serCommissioneClientePerc", 		"NBD|#,##0.00|R");
	engHotel.setFieldValidator("serCommissioneCliente", 		"NBD|#,##0.00|R");	
	
	// cmbHPasseggero
	
	form.cmbHPasseggero.SetModel(2, 0);
	form.cmbHPasseggero.setOutOfListAllowed(true);
	form.cmbHPasseggero.setMaxLength(60);
	form.cmbHPasseggero.SetColumn(0,  360, "passeggero");
	form.cmbHPasseggero.SetColumn(1,  40, "tipo");
	form.cmbHPasseggero.SetRecordID(170, "passeggero", 55);
	form.cmbHPasseggero.setKeyField("passeggero");
	Integer cliid = (Integer) engHotel.getField("cliID").Get();
	form.cmbHPasseggero.setFilter("cliID=" + cliid.intValue());	
	// cmbTipoCamera
	form.cmbHTipoCamera.SetModel(2, 0);
	form.cmbHTipoCamera.SetColumn(0, 400,  "tcaDescrizione");
	form.cmbHTipoCamera.SetColumn(1, 0,  "tcaCodice");
	form.cmbHTipoCamera.SetRecordID(11,   "tcaDescrizione",100);
	form.cmbHTipoCamera.setPopupWidth(535);
	form.cmbHTipoCamera.setNewButton(eng.getCommand("NUOVO_TIPOCAMERA"));
	form.cmbHTipoCamera.Activate();
	// cmbHTrattamento
	form.cmbHTrattamento.SetModel(2, 0);
	form.cmbHTrattamento.SetColumn(0, 400,  "thoDescrizione");
	form.cmbHTrattamento.SetColumn(1, 0,  "thoCodice");
	form.cmbHTrattamento.SetRecordID(12,   "thoDescrizione",100);
	form.cmbHTrattamento.setPopupWidth(535);
	form.cmbHTrattamento.setNewButton(eng.getCommand("NUOVO_TRATTAMENTO"));
	form.cmbHTrattamento.Activate();

}



/**
 * Binds the practice header to eng and configures the customer, supplier, service type and payment
 * combos. Totals and their percentages are always disabled because calcolaTotaleServizio writes
 * them; the service type combo gets CmbServizioEvent, which is the path through which a service
 * panel gets created.
 */
@Override
void FormDefinition() {

	eng.addField(form.scoNPratica,			       "praNumero",				   "OtsCode");
	eng.setAlwaysDisabled("praNumero");
	eng.addField(form.stxAnno,			           "praAnno",                  "GpsText");
	eng.setAlwaysHide("praAnno");
	eng.addField(form.snuIdPratica,	   		       "praID",						   "GpsNumber");
	eng.setAlwaysHide("praID");
	eng.addField(form.stxCodiceOperatore,		   "opeID",						   "GpsText"); 
	eng.setAlwaysHide("opeID");
	eng.addField(form.snuFiliale,			           "filID",           "GpsNumber");
	eng.setAlwaysHide("filID");
	eng.addField(form.stxTipoPratica,               		"praTipo",						              "GpsText"); 
	eng.setAlwaysHide("praTipo");
	eng.addField(form.sdaDataEC,			           "praDataEC",				               "GpsDate");
	eng.addField(form.sdaDataVendita,	   		       "praDataVendita",						   "GpsDate");
	eng.addField(form.sdaDataScadenza,		          "praDataScadenzaRichiesta",		   	"GpsDate");
	eng.addField(form.cmbCliente,            		      "cliID",             					"ComboData");
	eng.addCommand(form.btnNuovoCliente,		                       "NUOVO_CLIENTE",          "JButton" ); 
	eng.addField(form.cmbFornitore,            		      "forID",             					"ComboData");
	eng.addCommand(form.btnNuovoFornitore,		                       "NUOVO_FORNITORE",        "JButton" ); 
	eng.addField(form.stxPraDescrizione,				    "praDescrizione", 		   				   "GpsText");
	eng.addField(form.cmbTipoServizio,					     "tipoServizio", 		                "ComboData");
	eng.setFixedValue("tipoServizio");
	eng.addField(form.cmbCondizioniPagamento,					     "cpaID",		   		             		   "ComboData");
	eng.setFixedValue("cpaID");
	eng.addCommand(form.btnNuovoCondizioniPagamento,		                       "NUOVA_CONDIZIONE_PAGAMENTO", "JButton" );
	
	
	
     
	eng.addField(form.cmbTipoPrenotaz,					    "tprID", 		             				"ComboData");	
	eng.addField(form.cmbCodiceStatistico,				     "cstID",                   "ComboData");
        eng.addCommand(form.btnNuovoCodiceStatistico,                            "NUOVO_CODICE_STATISTICO",         "JButton");
        eng.addField(form.cmbCodiceStudiSettore,						"cssID",					  "ComboData");
        eng.addCommand(form.btnNuovoStudioSettore,	                          "NUOVO_CODICE_STATISTICO_SETTORE", "JButton");
        eng.addField(form.snuPercentualeCommissioniFornitore,		    "serCommissioneFornitorePerc",		      "GpsNumber");
	eng.addField(form.snuCommissioniFornitore, 						"serCommissioneFornitore",			"GpsNumber");
	eng.addField(form.snuPercentualeCommissioniCliente,		  "serCommissioneClientePerc",			"GpsNumber");
	eng.addField(form.snuCommissioniCliente, 						      "serCommissioneCliente",			"GpsNumber");
		
	eng.addField(form.stxProvvDef,					      "praStato",						   						"OtsEnum");	
	eng.setAlwaysHide("praStato");
	eng.addField(form.stxDocRicCons,						"praStatoDocumenti",				    	"OtsEnum");  
	eng.setAlwaysHide("praStatoDocumenti");
	eng.addField(form.stxECTO,					    	 "praControllatoEC", 				   				"OtsEnum");
	eng.setAlwaysHide("praControllatoEC");
	eng.addField(form.snuImportoPreventivo,              "praImportoServizi",                      "GpsNumber");  
	eng.setAlwaysDisabled("praImportoServizi");
	eng.addField(form.snuRicarichiPerc,                   "praRicaricoPerc",                        "GpsNumber");  
	eng.setAlwaysDisabled("praRicaricoPerc");
	eng.addField(form.snuRicarichi,                   "praRicarico",                             "GpsNumber");  
	eng.setAlwaysDisabled("praRicarico");
	eng.addField(form.snuDirittiPerc,                   "praDirittiPerc",                         "GpsNumber");  
	eng.setAlwaysDisabled("praDirittiPerc");
	eng.addField(form.snuDiritti,                   "praDiritti",                                 "GpsNumber");  
	eng.setAlwaysDisabled("praDiritti");
	eng.addField(form.snuSconto,                "praSconto",                                     "GpsNumber");  
	eng.addField(form.snuTotalePreventivo,                "praTotaleImporto",                     "GpsNumber");  
	eng.setAlwaysDisabled("praTotaleImporto");
	

	
	eng.addCommand(form.btnConfermaPreventivo,              				     "SALVA_PREVENTIVO",  "JButton");
    eng.addCommand(form.btnStampa,              				                  "STAMPA_PREVENTIVO", "JButton");
    eng.addCommand(form.btnTrasforma,              				                   "TRASFORMA",         "JButton");
	eng.addCommand(form.btnUscita,              				                   "EXIT_FORM",         "JButton");
			
	eng.setFieldAutoCode("praNumero", false);
	eng.AttachEvent(new EventManager());
	eng.setFieldValidator("cliID",           	       "R");
	eng.setFieldValidator("filID",           	       "R");
	eng.setFieldValidator("praAnno",        	 "S|4|U|R");
	eng.setFieldValidator("praNumero",      	 "C|6|U|R");
	eng.setFieldValidator("praTipo",           "S|2|U|R");	
	eng.setFieldValidator("opeID",              	   "R");
	eng.setFieldValidator("cpaID",                   "R");
	eng.setFieldValidator("praDataVendita",	 "D|dd/MM/yyyy|R|NOW_DATE");
	eng.setFieldValidator("praDataScadenzaRichiesta",	 "D|dd/MM/yyyy|R|__/__/____");
	eng.setFieldValidator("praStato",     	        "D,P||R");
	eng.setFieldValidator("praStatoDocumenti",      "N,R,C||R");		
	eng.setFieldValidator("praControllatoEC", 	  "N,S||R");
	eng.setFieldValidator("praSconto",            "NBD|#,##0.00|O");
	eng.setFieldValidator("praDataEC",		     				 "D|dd/MM/yyyy|R|NOW_DATE");	
	eng.setFieldValidator("serCommissioneFornitorePerc", 		  "NBD|#,##0.00|R");
	eng.setFieldValidator("serCommissioneFornitore",   			  "NBD|#,##0.00|R");
	eng.setFieldValidator("serCommissioneClientePerc",  			 "NBD|#,##0.00|R");
	eng.setFieldValidator("serCommissioneCliente",      			  "NBD|#,##0.00|R");
	
	// cmbCliente
	form.cmbCliente.SetModel(10,0);
	form.cmbCliente.SetColumn(0, 200,  "cliRagioneSociale");
	form.cmbCliente.SetColumn(1, 40,  "cliCodice");	
	form.cmbCliente.SetColumn(2, 60,  "cliCitta");
	form.cmbCliente.SetColumn(3, 10,  "cliIndirizzo");
	form.cmbCliente.SetColumn(4, 0,  "idObj");
	form.cmbCliente.SetColumn(5, 0,  "pcoIDCliente");
	form.cmbCliente.SetColumn(6, 0,  "cpaID");
	form.cmbCliente.SetColumn(7, 0,  "cliClienteCommerciale");
	form.cmbCliente.SetColumn(8, 0,  "cliDataNascita");
	form.cmbCliente.SetColumn(9, 0,  "cliTelefono");
	form.cmbCliente.SetRecordID(1,   "cliRagioneSociale",100);
	form.cmbCliente.setNewButton(eng.getCommand("NUOVO_CLIENTE"));
	form.cmbCliente.Activate();
	
	// cmbFornitore
	form.cmbFornitore.SetModel(4,1);
	form.cmbFornitore.SetColumn(0, 25,  "forCodice");
	form.cmbFornitore.SetColumn(1, 40,  "forRagioneSociale");
	form.cmbFornitore.SetColumn(2, 0, "idObj");
	form.cmbFornitore.SetColumn(3, 0, "pcoID");
	form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 65);
	form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
	form.cmbFornitore.Activate();
	// cmbTipoServizio
	form.cmbTipoServizio.SetModel(1,0);
	form.cmbTipoServizio.SetColumn(0, 100, "descrizione");
	form.cmbTipoServizio.SetRecordID(58, "descrizione", 40);
	form.cmbTipoServizio.setEventManager(new CmbServizioEvent());
	// Only the four service codes this form handles are offered, matching the codes passed to
	// setTiposervizio in CmbServizioEvent.
	form.cmbTipoServizio.setFilter("tseCodice IN('HT', 'NO', 'VC', '7T')");
	// cmbCondizioniPagamento
	form.cmbCondizioniPagamento.SetModel(2, 1);
	form.cmbCondizioniPagamento.SetColumn(0, 15,  "cpaCodice");
	form.cmbCondizioniPagamento.SetColumn(1, 40,  "cpaDescrizione");
	form.cmbCondizioniPagamento.SetRecordID(18,   "cpaDescrizione",55);
	form.cmbCondizioniPagamento.setNewButton(eng.getCommand("NUOVA_CONDIZIONE_PAGAMENTO"));
	form.cmbCondizioniPagamento.Activate();

}

/**
 * Configures the booking-type, statistic-code and sector-code combos shared by all service panels;
 * each Activate method calls it after defining its own engine. The statistic combo is preset to 1,
 * and its column 2 holds cstTipo, which setCommissioni and setCommissioniQuote parse.
 */
void FormComboDefinition() {
	//cmbTipoPrenotaz
	form.cmbTipoPrenotaz.setEventManager(new ComboTipoPrenotazEvent());
	form.cmbTipoPrenotaz.SetModel(2, 0);
	form.cmbTipoPrenotaz.SetColumn(0, 400,  "tprDescrizione");
	form.cmbTipoPrenotaz.SetColumn(1, 0,  "tprCodice");
	form.cmbTipoPrenotaz.SetRecordID(116,   "tprDescrizione",55);
	form.cmbTipoPrenotaz.setPopupWidth(400);	
	form.cmbTipoPrenotaz.setNewButton(eng.getCommand("NUOVO_TIPO_PRENOTAZIONE"));	
	form.cmbTipoPrenotaz.Activate();
	//cmbCodiceStatistico
	form.cmbCodiceStatistico.SetModel(3, 0);
	form.cmbCodiceStatistico.SetColumn(0, 360,  "cstDescrizione");
	form.cmbCodiceStatistico.SetColumn(1, 0,  "cstCodice");
	form.cmbCodiceStatistico.SetColumn(2, 40,  "cstTipo");
	form.cmbCodiceStatistico.SetRecordID(3,   "cstDescrizione", 100);
	form.cmbCodiceStatistico.setPopupWidth(400);	
	form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO"));	
	form.cmbCodiceStatistico.Activate();
	form.cmbCodiceStatistico.setValue(1);
	//cmbCodiceStudiSettore
	form.cmbCodiceStudiSettore.SetModel(2, 0);
	form.cmbCodiceStudiSettore.SetColumn(0, 400,  "cssDescrizione");
	form.cmbCodiceStudiSettore.SetColumn(1, 0,  "cssCodice");
	form.cmbCodiceStudiSettore.SetRecordID(15,   "cssDescrizione", 100);
	form.cmbCodiceStudiSettore.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE"));	
	form.cmbCodiceStudiSettore.setPopupWidth(400);	
	
}

/**
 * Rolls the active service's sale amount, diritti and ricarichi into the header. The total is sale
 * + diritti − customer commission, plus ricarichi except for 74 ter travel, and the discount is
 * then subtracted. Example: sale 1000, diritti 50, customer commission 30, ricarichi 20, discount
 * 10 give 1040 and 1030, or 1020 and 1010 for 74 ter. Missing values count as zero.
 */
public void calcolaTotaleServizio() {
	
    if (TipoServizio == SERVIZIO_NULLO)
      return;
    
    // The shared fields are zeroed first, so a type with no matching branch below leaves zeros
    // instead of another panel's amounts.
    DirittiPerc            = BigDecimal.ZERO;
	Diritti                = BigDecimal.ZERO;
	RicarichiPerc          = BigDecimal.ZERO;
	Ricarichi              = BigDecimal.ZERO;
	
	CommissioniCliente     = BigDecimal.ZERO;
	BigDecimal totser      = BigDecimal.ZERO;
	
	BigDecimal sconto      = form.snuSconto.getValue()!=null?(BigDecimal)form.snuSconto.getValue():BigDecimal.ZERO;
	
	if ((TipoServizio==SERVIZIO_VIAGGI_CC)||(TipoServizio==SERVIZIO_VIAGGI_74)) {
		totser   = form.snuVImportoVendita.getValue()!=null?(BigDecimal)form.snuVImportoVendita.getValue():BigDecimal.ZERO;
		Diritti    = form.snuVDiritti.getValue()!=null?(BigDecimal)form.snuVDiritti.getValue():BigDecimal.ZERO;		
		DirittiPerc = form.snuVDirittiPerc.getValue()!=null?(BigDecimal)form.snuVDirittiPerc.getValue():BigDecimal.ZERO;
		Ricarichi = form.snuVRicarichi.getValue()!=null?(BigDecimal)form.snuVRicarichi.getValue():BigDecimal.ZERO;		
		RicarichiPerc = form.snuVRicarichiPerc.getValue()!=null?(BigDecimal)form.snuVRicarichiPerc.getValue():BigDecimal.ZERO;		
		
		
	} else
	
	if (TipoServizio==SERVZIO_HOTEL) {
		totser   = form.snuHTotaleNotti.getValue()!=null?(BigDecimal)form.snuHTotaleNotti.getValue():BigDecimal.ZERO;
		Diritti    = form.snuHDiritti.getValue()!=null?(BigDecimal)form.snuHDiritti.getValue():BigDecimal.ZERO;
		DirittiPerc = form.snuHDirittiPerc.getValue()!=null?(BigDecimal)form.snuHDirittiPerc.getValue():BigDecimal.ZERO;
		Ricarichi = form.snuHRicarichi.getValue()!=null?(BigDecimal)form.snuHRicarichi.getValue():BigDecimal.ZERO;
		RicarichiPerc = form.snuHRicarichiPerc.getValue()!=null?(BigDecimal)form.snuHRicarichiPerc.getValue():BigDecimal.ZERO;
	} else
	if (TipoServizio==SERVZIO_NOLEGGI) {
		totser   = form.snuNImportoVendita.getValue()!=null?(BigDecimal)form.snuNImportoVendita.getValue():BigDecimal.ZERO;
		Diritti    = form.snuNDiritti.getValue()!=null?(BigDecimal)form.snuNDiritti.getValue():BigDecimal.ZERO;		
		DirittiPerc = form.snuNDirittiPerc.getValue()!=null?(BigDecimal)form.snuNDirittiPerc.getValue():BigDecimal.ZERO;
		Ricarichi = form.snuNRicarichi.getValue()!=null?(BigDecimal)form.snuNRicarichi.getValue():BigDecimal.ZERO;
		RicarichiPerc = form.snuNRicarichiPerc.getValue()!=null?(BigDecimal)form.snuNRicarichiPerc.getValue():BigDecimal.ZERO;
	}
	
	
	
	// The header copies are written before the total so the header shows the same diritti and
	// ricarichi the service panel holds.
	form.snuDirittiPerc.setValue(DirittiPerc);
	form.snuDiritti.setValue(Diritti);
	form.snuRicarichiPerc.setValue(RicarichiPerc);
	form.snuRicarichi.setValue(Ricarichi);
	CommissioniCliente = (BigDecimal)form.snuCommissioniCliente.getValue();
	CommissioniCliente = CommissioniCliente!=null?CommissioniCliente:zero;
	BigDecimal totale = totser.add(Diritti).subtract(CommissioniCliente);
	
        // per i viaggi 74 ter i ricarichi non entrano nel totale
        if (TipoServizio != SERVIZIO_VIAGGI_74) totale = totale.add(Ricarichi);
	
	form.snuImportoPreventivo.setValue(totale);	
	form.snuTotalePreventivo.setValue(totale.subtract(sconto));
	
}

/**
 * Short form used after a panel is activated: with full false only missing diritti are fetched
 * from the profile and commissions are left as they are.
 */
private void setCommissioni() {
	setCommissioni(false);
}

/**
 * Applies profile rules for hotel and rental services; travel returns early and goes through
 * setCommissioniQuote. Commissions are recomputed only when full is true and the statistic type is
 * positive; each value goes through the matching FormRecalc call so dependent fields follow, and
 * the header total is refreshed at the end. Nothing happens while EnginePratica.pratica is null.
 */
private void setCommissioni(boolean full) {
	if (EnginePratica.pratica!=null) {	
	
	if ((TipoServizio==SERVIZIO_VIAGGI_74)||(TipoServizio==SERVIZIO_VIAGGI_CC))
		return;

	Integer idFornitore                        = (Integer)form.cmbFornitore.getValue();
	// cstTipo is the text of the statistic combo's column 2 parsed as an integer, or 0 when no
	// statistic code is selected.
	Integer cstTipo                            = form.cmbCodiceStatistico.getValue()!=null?Integer.valueOf(form.cmbCodiceStatistico.getColumnValue(2)):0;
	
	praVo = EnginePratica.pratica;
	if (praVo != null) {
		
		boolean recalcValue                    = full && (cstTipo>0);
		boolean recalc                         = recalcValue;
		
		BigDecimal commissioneFornitoreOld     = (BigDecimal)form.snuCommissioniFornitore.getValue();
		BigDecimal commissionePercFornitoreOld = (BigDecimal)form.snuPercentualeCommissioniFornitore.getValue();
		BigDecimal commissioneClienteOld       = (BigDecimal)form.snuCommissioniCliente.getValue();
		BigDecimal commissionePercClienteOld   = (BigDecimal)form.snuPercentualeCommissioniCliente.getValue();
		
		BigDecimal  commissionePercFornitore = null;
		BigDecimal  commissioneFornitore = null;
		
		BigDecimal  commissionePercCliente = null;
		BigDecimal  commissioneCliente = null;
		
		BigDecimal dirittiPercOld            = null;
		BigDecimal dirittiOld                = null;
		
		BigDecimal dirittiPerc               = null;
		BigDecimal diritti                   = null;
		
		if (TipoServizio==SERVZIO_HOTEL) {
			dirittiPercOld = (BigDecimal)form.snuHDirittiPerc.getValue();
			dirittiOld     = (BigDecimal)form.snuHDiritti.getValue();

			
			if (recalc) {
				commissionePercFornitore= ((boPreventivi.this.praVo).calcolaProfiloHotel(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_FOR, cstTipo, commissionePercFornitoreOld, fMain.sessionID));
				commissioneFornitore   =  ((boPreventivi.this.praVo).calcolaProfiloHotel(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_FOR, cstTipo, commissioneFornitoreOld, fMain.sessionID));
				
				commissionePercCliente= ((boPreventivi.this.praVo).calcolaProfiloHotel(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_CLI, cstTipo, commissionePercClienteOld, fMain.sessionID));			
				commissioneCliente   =  ((boPreventivi.this.praVo).calcolaProfiloHotel(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_CLI, cstTipo, commissioneClienteOld, fMain.sessionID));
			}			
			
			// A diritti value that is already set and non-zero wins; only null or zero asks the
			// profile, so a manual entry survives later calls. For example 25.00 stays 25.00,
			// while 0.00 is replaced by the calcolaProfiloHotel result.
			dirittiPerc            = (dirittiPercOld!=null) && (dirittiPercOld.compareTo(BigDecimal.ZERO)!=0)?dirittiPercOld:                  		                                                       ((boPreventivi.this.praVo).calcolaProfiloHotel(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.FEE, cstTipo, dirittiPercOld, fMain.sessionID));
			diritti                = (dirittiOld!=null) && (dirittiOld.compareTo(BigDecimal.ZERO)!=0)?dirittiOld:                  	     			                                                           ((boPreventivi.this.praVo).calcolaProfiloHotel(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.FEE, cstTipo, dirittiOld, fMain.sessionID));
			
		} else
			if (TipoServizio==SERVZIO_NOLEGGI) {
				dirittiPercOld = (BigDecimal)form.snuNDirittiPerc.getValue();
				dirittiOld     = (BigDecimal)form.snuNDiritti.getValue();
				
				if (recalc) {
					commissionePercFornitore= ((boPreventivi.this.praVo).calcolaProfiloNoleggio(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_FOR, cstTipo, commissionePercFornitoreOld, fMain.sessionID));
					commissioneFornitore   =  ((boPreventivi.this.praVo).calcolaProfiloNoleggio(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_FOR, cstTipo, commissioneFornitoreOld, fMain.sessionID));
					
					commissionePercCliente= ((boPreventivi.this.praVo).calcolaProfiloNoleggio(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_CLI, cstTipo, commissionePercClienteOld, fMain.sessionID));			
					commissioneCliente   =  ((boPreventivi.this.praVo).calcolaProfiloNoleggio(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_CLI, cstTipo, commissioneClienteOld, fMain.sessionID));
				}
				
				dirittiPerc            = (dirittiPercOld!=null) && (dirittiPercOld.compareTo(BigDecimal.ZERO)!=0)?dirittiPercOld:                  								                                                           ((boPreventivi.this.praVo).calcolaProfiloNoleggio(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.FEE, cstTipo, dirittiPercOld, fMain.sessionID));
				diritti                = (dirittiOld!=null) && (dirittiOld.compareTo(BigDecimal.ZERO)!=0)?dirittiOld:                  	     			                                                           ((boPreventivi.this.praVo).calcolaProfiloNoleggio(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.FEE, cstTipo, dirittiOld, fMain.sessionID));

			}
		
		
		
		if (TipoServizio==SERVZIO_HOTEL) {
			if (recalc) {
				// An absolute amount is preferred; the percentage is applied only when the amount
				// came back empty, and each write is followed by the FormRecalc call that derives
				// the other half of the pair.
				if (!isEmpty(commissioneFornitore)) {
					form.snuCommissioniFornitore.setValue(commissioneFornitore);
					recalcHotel.CommissioniFornitoreChange();
				} else if (!isEmpty(commissionePercFornitore)) {
					form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
					recalcHotel.PercentualeCommissioniFornitoreChange();
				}
				
				if (!isEmpty(commissioneCliente)) {
					form.snuCommissioniCliente.setValue(commissioneCliente);
					recalcHotel.CommissioniClienteChange();
				} else if (!isEmpty(commissionePercCliente)) {
					form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
					recalcHotel.PercentualeCommissioniClienteChange();
				}
				
			}			
			
			if (!isEmpty(diritti)) {
				form.snuHDiritti.setValue(diritti);
				recalcHotel.DirittiChange();
			} else if (!isEmpty(dirittiPerc)) {
				form.snuHDirittiPerc.setValue(dirittiPerc);
				recalcHotel.DirittiPercChange();
			}
			
			
		} else
			if (TipoServizio==SERVZIO_NOLEGGI) {
				if (recalc) {
					if (!isEmpty(commissioneFornitore)) {
						form.snuCommissioniFornitore.setValue(commissioneFornitore);
						recalcNoleggi.CommissioniFornitoreChange();
					} else if (!isEmpty(commissionePercFornitore)) {
						form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
						recalcNoleggi.PercentualeCommissioniFornitoreChange();
					}
					
					if (!isEmpty(commissioneCliente)) {
						form.snuCommissioniCliente.setValue(commissioneCliente);
						recalcNoleggi.CommissioniClienteChange();
					} else if (!isEmpty(commissionePercCliente)) {
						form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
						recalcNoleggi.PercentualeCommissioniClienteChange();
					}
				}
				
				if (!isEmpty(diritti)) {
					form.snuNDiritti.setValue(diritti);
					recalcNoleggi.DirittiChange();
				} else if (!isEmpty(dirittiPerc)) {
					form.snuNDirittiPerc.setValue(dirittiPerc);
					recalcNoleggi.DirittiPercChange();
				}
				
			}

	}
	// Sits inside the pratica check, so the header total is not refreshed when no practice object
	// is loaded.
	calcolaTotaleServizio();	
	}							

}

private void setCommissioniQuote() {
		setCommissioniQuote(false);
}


/**
 * For travel services, rebuilds the service-level amounts from the quote lines stored on the
 * server. Each quote is loaded into the quote editor fields, optionally recalculated and saved
 * back, and its amounts summed; the sums then go into the travel panel through recalcViaggi. It
 * returns early with no practice, no quote engine or grid, an empty grid, or no travel service on
 * the practice.
 */
private void setCommissioniQuote(boolean full) {


	if (!((TipoServizio==SERVIZIO_VIAGGI_74)||(TipoServizio==SERVIZIO_VIAGGI_CC)))
		return;
	
	
	if (EnginePratica.pratica==null ) return;
	if (engQuote==null) return;
	if (engQuote.grid==null) return;
	// The grid row count only gates the work; the quotes summed below are fetched afresh by
	// getQuoteViaggi, not read from the grid rows.
	if (engQuote.grid.Data.vData.size() <=0) return;

	Integer idFornitore                        = (Integer)form.cmbFornitore.getValue();
	Integer cstTipo                            = form.cmbCodiceStatistico.getValue()!=null?Integer.valueOf(form.cmbCodiceStatistico.getColumnValue(2)):0;
	
	// A missing statistic type is treated as type 1 here, unlike setCommissioni, so quote
	// recalculation can still run without a statistic code.
	if (cstTipo==0) cstTipo = 1;
	
	boolean recalc             = full;
	
	// lastMinute is read from form.Parameters as a Boolean and passed unchanged to every profile
	// call below.
	boolean lastMinute                              = (Boolean)form.Parameters.get("lastMinute");
	praVo = EnginePratica.pratica;
	
	if (praVo==null) return;
	
	
	List<tViaggiBO> tkts       = null;
	tServiziBO tkBO            = null;
      // Only the first travel service of the matching kind is used; 74 ter and CC services are
      // kept in separate lists on the practice.
      if (TipoServizio==SERVIZIO_VIAGGI_74) {
        tkts  = praVo.serviziViaggi74ter();
      }  
      else {
        tkts  = praVo.serviziViaggiCC();
      }
        if (tkts!=null)
        	if (tkts.size()>0)
        		tkBO=tkts.get(0);
        
        
        if (tkBO==null) return;
	
	BigDecimal dirittiPercOld            = (BigDecimal)form.snuVDirittiPerc.getValue();
	BigDecimal dirittiOld                = (BigDecimal)form.snuVDiritti.getValue();
		
	dirittiPercOld = (dirittiPercOld==null?BigDecimal.ZERO:dirittiPercOld);
	dirittiOld = (dirittiOld==null?BigDecimal.ZERO:dirittiOld);
	
	BigDecimal dirittiPerc               = BigDecimal.ZERO;
	BigDecimal diritti                   = BigDecimal.ZERO;
	BigDecimal TtImp                  = BigDecimal.ZERO;
	BigDecimal TcPF                      = BigDecimal.ZERO;
	BigDecimal TcF                      = BigDecimal.ZERO;
	BigDecimal TcPC                      = BigDecimal.ZERO;
	BigDecimal TcC                      = BigDecimal.ZERO;
	BigDecimal TrP                      = BigDecimal.ZERO;
	BigDecimal Tr                      = BigDecimal.ZERO;
	
	
	Integer IDViaggio = tkBO.getidObj(); 

	List<tQuoteViaggiBO> listquote = getQuoteViaggi(IDViaggio);
	
	Iterator<tQuoteViaggiBO> it  = listquote.iterator();
	    while (it.hasNext()) {
			tQuoteViaggiBO quota = it.next();

		BigDecimal impT                      = quota.getqviImportoTotale();
		BigDecimal impU = quota.getqviImportoUnitario();
		
		// The quote editor fields serve as scratch space: each quote is written into them so
		// recalcQuote can work on it, and they are zeroed again once the quote has been summed.
		form.snuQImportoTotale.setValue(impT);
		form.snuQImportoUnitario.setValue(impU);
		form.snuQNumeroPax.setValue(quota.getqviNumeroPax());
		
		
		form.snuQCommissioniFornitore.setValue(quota.getqviCommissioneFornitore());
		form.snuQPercentualeCommissioniFornitore.setValue(quota.getqviCommissioneFornitorePerc());
		
		form.snuQCommissioniCliente.setValue(quota.getqviCommissioneCliente());
		form.snuQPercentualeCommissioniCliente.setValue(quota.getqviCommissioneClientePerc());
		
		form.snuQRicarico.setValue(quota.getqviRicarico());
		form.snuQPercentRicarico.setValue(quota.getqviRicaricoPerc());

		
		// Recalculation needs a commissionable quote and full set to true; cstTipo cannot be 0
		// here because of the default applied above.
		recalc = (quota.isCommissionabile() && (cstTipo!=0) && full);
		if (recalc) {
			
        			BigDecimal  cPF = BigDecimal.ZERO;
        			BigDecimal  cF = BigDecimal.ZERO;
        			BigDecimal  cPC = BigDecimal.ZERO;
        			BigDecimal  cC = BigDecimal.ZERO;
        			
        					
        			
        				cPF = ((boPreventivi.this.praVo).calcolaProfiloQuoteVcc(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_FOR, quota.getqviCommissioneFornitorePerc(), cstTipo, lastMinute, fMain.sessionID));
        				cF = ((boPreventivi.this.praVo).calcolaProfiloQuoteVcc(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_FOR, quota.getqviCommissioneFornitore(), cstTipo, lastMinute, fMain.sessionID));


        				cPC = ((boPreventivi.this.praVo).calcolaProfiloQuoteVcc(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_CLI, quota.getqviCommissioneClientePerc(), cstTipo, lastMinute, fMain.sessionID));
        				cC = ((boPreventivi.this.praVo).calcolaProfiloQuoteVcc(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.COMM_CLI, quota.getqviCommissioneCliente(), cstTipo, lastMinute, fMain.sessionID));

        			

        			if (!isEmpty(cF)) {
        				form.snuQCommissioniFornitore.setValue(cF);
        				recalcQuote.CommissioniFornitoreChange();
        			} else if (!isEmpty(cPF)) {
        				form.snuQPercentualeCommissioniFornitore.setValue(cPF);
        				recalcQuote.PercentualeCommissioniFornitoreChange();
        			}
        			
        			if (!isEmpty(cC)) {
        				form.snuQCommissioniCliente.setValue(cC);
        				recalcQuote.CommissioniClienteChange();
        			} else if (!isEmpty(cPC)) {
        				form.snuQPercentualeCommissioniCliente.setValue(cPC);
        				recalcQuote.PercentualeCommissioniClienteChange();
        			}

        			
        			// The recalculated editor values are copied back into the quote and sent by
        			// UpdateQuota; impU and impT are re-read so the sum below uses the
        			// recalculated total.
        			quota.setqviCommissioneCliente(form.snuQCommissioniCliente.getSafeValueAsBigDecimal());
        			quota.setqviCommissioneClientePerc(form.snuQPercentualeCommissioniCliente.getSafeValueAsBigDecimal());
        			
        			quota.setqviCommissioneFornitore(form.snuQCommissioniFornitore.getSafeValueAsBigDecimal());
        			quota.setqviCommissioneFornitorePerc(form.snuQPercentualeCommissioniFornitore.getSafeValueAsBigDecimal());
        			
        			quota.setqviRicarico(form.snuQRicarico.getSafeValueAsBigDecimal());
        			quota.setqviRicaricoPerc(form.snuQPercentRicarico.getSafeValueAsBigDecimal());        			
        			
        			impU = form.snuQImportoUnitario.getValueAsBigDecimal();
        			impT = form.snuQImportoTotale.getValueAsBigDecimal();
        			
        			quota.setqviImportoUnitario(impU);
        			quota.setqviImportoTotale(impT);		
        			
        			UpdateQuota(quota.getidObj(), quota);	
        			
        			
		}
        		
        		// Amounts and percentages are accumulated separately, null commissions counting as
        		// zero. Example: two quotes with totals 500 and 300 and supplier commissions 25
        		// and 15 give TtImp 800 and TcF 40.
        		TcF                      = TcF.add(quota.getqviCommissioneFornitore()!=null?quota.getqviCommissioneFornitore():BigDecimal.ZERO);        		
        		TcPF                      = TcPF.add(quota.getqviCommissioneFornitorePerc()!=null?quota.getqviCommissioneFornitorePerc():BigDecimal.ZERO);
        		
        		TcC                      = TcC.add(quota.getqviCommissioneCliente()!=null?quota.getqviCommissioneCliente():BigDecimal.ZERO);        		
        		TcPC                      = TcPC.add(quota.getqviCommissioneClientePerc()!=null?quota.getqviCommissioneClientePerc():BigDecimal.ZERO);
        		
        		Tr                      = Tr.add(quota.getqviRicarico());        		        		
        		TrP                      = TrP.add(quota.getqviRicaricoPerc());
        		
        		TtImp                  = TtImp.add(impT);
        		
        	
        		
			form.snuQCommissioniFornitore.setValue(zero);
			form.snuQPercentualeCommissioniFornitore.setValue(zero);
        		
			form.snuQCommissioniCliente.setValue(zero);
			form.snuQPercentualeCommissioniCliente.setValue(zero);
        		
			form.snuQImportoUnitario.setValue(zero);
			form.snuQImportoTotale.setValue(zero);
        		
        		form.snuQRicarico.setValue(zero);
        		form.snuQPercentRicarico.setValue(zero);
			// The quote pax field is reset to adults + children + infants after each quote,
			// leaving the editor ready for a new line.
			ImpostaNPax(form.snuVAdulti);
        		
        } // while
	
	    // isQuoteLoading is raised while the sums are written into the travel panel and lowered
	    // only after the header total is refreshed.
	    isQuoteLoading = true;
	    	    
	    
        		form.snuVImportoVendita.setValue(TtImp);
        		recalcViaggi.ImportoVenditaChange();

			// As for single services, a non-zero summed amount wins over the summed percentage,
			// and each write runs the matching recalcViaggi step.
			if (!isEmpty(TcF)) {
				form.snuCommissioniFornitore.setValue(TcF);
				recalcViaggi.CommissioniFornitoreChange();
			} else if (!isEmpty(TcPF)) {
				form.snuPercentualeCommissioniFornitore.setValue(TcPF);
				recalcViaggi.PercentualeCommissioniFornitoreChange();
			}
			
			if (!isEmpty(TcC)) {
				form.snuCommissioniCliente.setValue(TcC);
				recalcViaggi.CommissioniClienteChange();
			} else if (!isEmpty(TcPC)) {
				form.snuPercentualeCommissioniCliente.setValue(TcPC);
				recalcViaggi.PercentualeCommissioniClienteChange();
			}
			
			if (!isEmpty(Tr)) {
				form.snuVRicarichi.setValue(Tr);
				recalcViaggi.RicarichiChange();
			} else if (!isEmpty(TrP)) {
				form.snuVRicarichiPerc.setValue(TrP);
				recalcViaggi.RicarichiPercChange();
			}
        		
			// Diritti are fetched from the profile for CC travel on a full recalculation, or when
			// a new service has just been chosen and both diritti fields are still zero.
			if (((TipoServizio==SERVIZIO_VIAGGI_CC)&&full) ||
			    (isServiceChanged && (dirittiPercOld.compareTo(zero)==0) && (dirittiOld.compareTo(zero)==0))
			    ) {
				dirittiPerc = ((boPreventivi.this.praVo).calcolaProfiloQuoteVcc(true, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.FEE, dirittiPercOld, cstTipo, lastMinute, fMain.sessionID));
				diritti = ((boPreventivi.this.praVo).calcolaProfiloQuoteVcc(false, (idFornitore==null?null:idFornitore), tProfiliRegoleBO.FEE, dirittiOld, cstTipo, lastMinute, fMain.sessionID));
				
				if (!isEmpty(diritti)) {
					form.snuVDiritti.setValue(diritti);
					recalcViaggi.DirittiChange();
				} else if (!isEmpty(dirittiPerc)) {
					form.snuVDirittiPerc.setValue(dirittiPerc);
					recalcViaggi.DirittiPercChange();
				}
			}			
			
		
		
		calcolaTotaleServizio();
		isQuoteLoading = false;

}


/**
 * Mirrors the booking-type combo into snuTipoPrenotaz, the hidden number the hotel engine binds to
 * tprID, after the base handler has run.
 */
class ComboTipoPrenotazEvent extends ComboEvent {
   ComboTipoPrenotazEvent() {
	   super(form.cmbTipoPrenotaz);
   }
   @Override
   public void ValueChanged(Object value) {
   super.ValueChanged(value);
   form.snuTipoPrenotaz.setValue(value);	
 }
}

/**
 * Mirrors the sector-code combo value into snuCodiceStudiSettore, the number field the service
 * engines bind to cssID.
 */
class ComboCodiceStudiSettoreEvent extends ComboEvent {
   ComboCodiceStudiSettoreEvent() {
	   super(form.cmbCodiceStudiSettore);
   }
   @Override
   public void ValueChanged(Object value) {
   super.ValueChanged(value);
   form.snuCodiceStudiSettore.setValue(value);	
 }
}


/**
 * Tied to the hotel passenger combo with an empty ValueChanged, so a passenger choice triggers no
 * handling of its own.
 */
class ComboPasseggeroEvent extends ComboEvent
{
	public ComboPasseggeroEvent()
	{
		super(form.cmbHPasseggero);
	}

	@Override
	public void ValueChanged(Object value)
	{
	}
}

/**
 * Reacts to a service type choice: derives the practice type code, saves the header, then tears
 * down every service panel and builds the one for the new type. A null choice only disables save,
 * print and convert.
 */
class CmbServizioEvent extends ComboEvent {
 
  CmbServizioEvent() {
    super(form.cmbTipoServizio);
  }
  @Override
  public void ValueChanged(Object value) {
	  if (eng.getStatus() == 2) return;
	  
    TipoServizio = value!=null?((Integer)value).intValue():SERVIZIO_NULLO; 
    if (TipoServizio==SERVIZIO_NULLO) {
  	  form.btnConfermaPreventivo.setEnabled(false);
  	  form.btnStampa.setEnabled(false);
  	  form.btnTrasforma.setEnabled(false);
      return;  
    }
    
    int IDFornitore = form.cmbFornitore.getValue()==null?0:((Integer)form.cmbFornitore.getValue()).intValue();
    int IDCliente   = form.cmbCliente.getValue()==null?0:((Integer)form.cmbCliente.getValue()).intValue();
    form.snuIdTipoServizio.setValue(TipoServizio);
    // Examples: type 5 gives PH, 4 gives PN, 7 gives P7, 6 gives PC, and anything else P.
    tipoPratica = TipoServizio==SERVZIO_HOTEL?"PH":(TipoServizio==SERVZIO_NOLEGGI?"PN":(TipoServizio==SERVIZIO_VIAGGI_74?"P7":(TipoServizio==SERVIZIO_VIAGGI_CC?"PC":"P")));
    if ((TipoServizio==SERVIZIO_VIAGGI_74) || (TipoServizio==SERVIZIO_VIAGGI_CC)) form.stxVDescrizione.setText( (String) form.stxPraDescrizione.getValue());
      
    form.stxTipoPratica.setValue(tipoPratica);   
    setCodiciStatitsici();
    // The header is saved before any service panel is built; if that save fails the combo goes
    // back to 0, the engine returns to edit mode and the action buttons stay disabled.
    if (!eng.Update()) { 
      combo.setValue(Integer.valueOf(0));
      eng.Edit();
      form.btnConfermaPreventivo.setEnabled(false);
      form.btnStampa.setEnabled(false);
      form.btnTrasforma.setEnabled(false);
      return;
    }	
    
    eng.Edit();
    form.btnConfermaPreventivo.setEnabled(true);
    form.btnStampa.setEnabled(true);
    form.btnTrasforma.setEnabled(true);
    setCodiciStatitsici();
    // Supplier and customer ids captured before the save are written back into the hidden fields,
    // and the customer combo is reselected from snuIdCliente; the hotel and rental definitions
    // read that value for their passenger filters.
    form.snuIdFornitore.setValue(IDFornitore);
    form.snuIdCliente.setValue(IDCliente);
    form.cmbCliente.setValue(form.snuIdCliente.getValue());

    // engServizi is cleared and all three panels deactivated before one is activated, so at most
    // one service engine stays alive.
    engServizi = null;
    
    ActivateViaggi(false);
    ActivateHotel(false);
    ActivateNoleggio(false);
    
    // No panel is built while the master engine is still working; after activation the shared code
    // combos are reselected from their hidden number fields.
    if (!eng.isWorking()) {

    	if ((TipoServizio==SERVIZIO_VIAGGI_CC)||(TipoServizio==SERVIZIO_VIAGGI_74)) {
    		ActivateViaggi(true);
    		recalcViaggi.setTiposervizio(TipoServizio==SERVIZIO_VIAGGI_CC?"VC":"7T");
    	} else
    		if (TipoServizio==SERVZIO_HOTEL) {
    			ActivateHotel(true);
		      recalcHotel.setTiposervizio("HT");
    		} else 
    			if (TipoServizio==SERVZIO_NOLEGGI) {
    				ActivateNoleggio(true);
    		    recalcNoleggi.setTiposervizio("NO");
    			}

    	    form.cmbCodiceStudiSettore.setValue(form.snuCodiceStudiSettore.getValue());	
    	    form.cmbCodiceStatistico.setValue(form.snuCodiceStatistico.getValue());	
    	    form.cmbTipoPrenotaz.setValue(form.snuTipoPrenotaz.getValue());
    }
    
    form.snuIdFornitore.setValue(IDFornitore);
    // Marks a freshly built service that has no saved key yet; setCommissioniQuote uses it to
    // fetch diritti for a new travel service.
    isServiceChanged = (engServizi!=null) && (engServizi.KeyValue==null);
  }
}

/**
 * Called when a service record is added; the new key becomes both the service engine key and the
 * current panel's ID.
 */
class SubPraticheCallEvent extends EngineCallEvent {
    @Override
    public void RecordAdded(GpsPanel caller, Integer nID) {
    	engServizi.KeyValue = nID;
    	curPanel.ID = nID;
    }	
}


/**
 * Stores the key of a newly added practice record in the master engine.
 */
class PraticheCallEvent extends EngineCallEvent {
    @Override
    public void RecordAdded(GpsPanel caller, Integer nID) {
        eng.KeyValue = nID;
    }	
}

/**
 * Resources are loaded and applied before fields are defined, then the master engine is opened and
 * put in edit mode; service panels come later, from CmbServizioEvent.
 */
@Override
public void InitializeComponentsTerminated() {
	

	LoadResources();
	form.applyResources();
	
	FormDefinition();
	eng.Open();
	
	eng.Edit();
}

/**
 * Handles the quote-line engine's events: save preparation, the quote commands, focus links to the
 * surrounding engines, and per-field recalculation through recalcQuote.
 */
class QuoteEventManager extends EngineEvent {


	@Override
	public void BeforeSave(Object p) {
		// The payload is a single RecordValue or a Vector whose first element is used. When the
		// quote combo has no catalogue row (empty column 0), the typed text is saved as qviQuota
		// and quoID is sent as null; otherwise the catalogue description is copied into qviQuota.
		RecordValue rv = null;
		if (p instanceof RecordValue) {
			rv = (RecordValue)p;
		} else 
			rv = (RecordValue)((Vector)p).get(0);

		
		if (rv!=null) {
			RecordDescriptorImpl rd = (RecordDescriptorImpl)form.fmain.getRecordDescriptor(rv.getNRecordID());
			
			if (form.cmbQQuota.getColumnValue(0).equals("")) {
				rv.addField(new FieldValue(form.cmbQQuota.getValue(),rd.getFieldID("qviQuota")));
				rv.addField(new FieldValue(null,rd.getFieldID("quoID")));
			} else {
				rv.addField(new FieldValue(form.cmbQQuota.getColumnValue(0),rd.getFieldID("qviQuota")));
			}
			
		}	
		super.BeforeSave(p);
	}

	@Override
	public void AfterSave(RecordValue rv,RecordDescriptorImpl rd) {
	}

	@Override
	public void AfterNew() {
		// A new quote line starts with the travel panel's pax total, and the service sums are
		// rebuilt from the stored quotes.
		ImpostaNPax(form.snuVAdulti);
		setCommissioniQuote();
	}

	@Override
	public void BeforeLoad() {
		isQuoteLoading = true;
	}

	@Override
	public void AfterLoad(Object p) {
		isQuoteLoading = false;
		
	}
	
	
	@Override
	public void ModeModified(char mode) {
		super.ModeModified(mode);
		// The grid is re-enabled on every mode change, so rows stay selectable while a quote is
		// being edited.
		engQuote.grid.setEnabled(true);
		
	}

	
	@Override
    public void Command(String sCmd, Hashtable hParameters) {
		
    	// Builds one delete record (descriptor 69, operation D) per selected row, keyed by that
    	// row's id, and sends them together after confirmation; a return code other than 1 shows
    	// the server message. The grid is reloaded and refilled whether or not anything was
    	// deleted.
    	if (sCmd.equals("DELETE_QUOTA")) {
    		int[] r = engQuote.grid.getSelectedRows();
    		if (r.length>0) {
    			Vector QUoteDaEliminare = new Vector();
    			for (int i=0;i<r.length;i++) {
    				RecordValue c = (RecordValue)engQuote.grid.Data.vData.elementAt(r[i]);
    				FieldValue v = (FieldValue)c.hFields.get(engQuote.getGridRecordDescriptor().getNFieldIDKey());	
    		        RecordValue d = new RecordValue(69);
    		        d.sTipoOperazione = "D";
    		        d.addField(v.oFieldValue, engQuote.getControlsRecordDescriptor().getNFieldIDKey().intValue());
    		        QUoteDaEliminare.add(d);
    			}
    			if (engQuote.getEvent().ConfirmDelete()) {
    				CommandResult result = proto.deleteRecords(QUoteDaEliminare);
    				if (result.returnCode!=1) {
    					engQuote.getEvent().ErrorDialog(result.message);
    				}
    			}
    		} else 
    			engQuote.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
    		engQuote.grid.ReLoadData();
    		engQuote.grid.Fill();
    		engQuote.grid.setEnabled(true);
    		return ;
    		
    	} else if (sCmd.equals("EMPTY_QUOTA")) {
    		engQuote.New();
    		return;
    		
    	} else if (sCmd.equals("SALVA_QUOTA")) {  		
    		// A quote needs a non-empty unit amount and pax count. The service record is saved and
    		// re-edited first and the grid filter rebuilt from snuIdServizio; a missing or zero
    		// key switches the engine to new mode before Update, and success clears the editor for
    		// the next line.
    		if ((isEmpty((BigDecimal)form.snuQImportoUnitario.getValue())) || (isEmpty((Integer)form.snuQNumeroPax.getValue()))) { 
    	        JOptionPane.showMessageDialog(form.fmain, getResource("IMPORTO_QUOTA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE, JOptionPane.PLAIN_MESSAGE);
    	        return;
    		}
    		
            if (engServizi != null) {
        		engServizi.Update();
        		engServizi.Edit();
            }
            form.grdQuote.Filter = "viaID=" + ((Integer)form.snuIdServizio.getValue()).intValue();
    		if ((engQuote.KeyValue==null) || (engQuote.KeyValue.intValue()==0)) {
    			engQuote.SetMode('N');	
    		}
    		if (!engQuote.Update())
    		{
  	          JOptionPane.showMessageDialog(form.fmain, getResource("SALVATAGGIO_FALLITO"), fMain.DIALOG_TITLE, JOptionPane.PLAIN_MESSAGE);
    			return;
    		} 
    		engQuote.New();
    		return;
    		
	} else 
        if (sCmd.equals("NUOVA_QUOTA")) {
            // Opens the quote catalogue form with a ComboEvent tied to cmbQQuota.
            ComboEvent evt = new ComboEvent(form.cmbQQuota);
            form.fmain.stack.OpenPanelAddExit("fQuote", evt);
            return;
        }
       
            
    }

    

	@Override
	public void LostFocus(String sField) {
		if (engQuote.getField(sField)!=null)
		  if (engQuote.getField(sField).getComponent() instanceof GpsNumber) {
		  } 
	}
	
	/**
	 * Links the quote block into the tab order: forward past the save button jumps to the discount
	 * field, backward from the quote combo returns to the infants field of the travel panel; it
	 * returns false after moving focus itself and true otherwise.
	 */
	@Override
	public boolean BeforeFocusLost(String fieldName, boolean forward) {
		
		if (fieldName.equals("SALVA_QUOTA") && forward) {
			int focusorder = eng.getField("praSconto").getFocusOrder();
			eng.Focus(focusorder, forward, false);
			return false;
		} else
		if (fieldName.equals("quoID") && !forward) {
			int focusorder = engServizi.getField("viaPaxInfants").getFocusOrder();
			engServizi.Focus(focusorder, forward, false);
			return false;
		}
		
		
		return true;
	}

	@Override
	public void ValueChanged(String sField) {
		// Dispatches a changed quote number field to the matching recalcQuote method;
		// quoteisrecalc is raised around each call so fields rewritten by the recalculation do not
		// start another one, and nothing runs while any engine is working or a save is in
		// progress.
		if (isWorkInProgress()) return;
		
		if ( (engQuote==null) || (engQuote.getField(sField)==null) ) return;
		
		if (quoteisrecalc) return;
		

		if (engQuote.getField(sField).getComponent() instanceof GpsNumber) {
				GpsNumber sn = (GpsNumber)engQuote.getField(sField).getComponent();
				
				if (sn == form.snuQImportoUnitario) { 
					quoteisrecalc = true;
					recalcQuote.ImportoUnitarioChange();      
					quoteisrecalc = false;
				} else
				if (sn == form.snuQNumeroPax) { 
					quoteisrecalc = true;
					recalcQuote.NumeroPersoneChange();      
					quoteisrecalc = false;
				} else
				if (sn == form.snuQImportoTotale) { 
					quoteisrecalc = true;
					recalcQuote.ImportoVenditaChange();      
					quoteisrecalc = false;
				} else
				if (sn == form.snuQCommissioniFornitore) { 
					quoteisrecalc = true;
					recalcQuote.CommissioniFornitoreChange();      
					quoteisrecalc = false;
			  } else
			  if (sn == form.snuQPercentualeCommissioniFornitore) { 
					quoteisrecalc = true;
					recalcQuote.PercentualeCommissioniFornitoreChange();      
					quoteisrecalc = false;
				} else              
	            if (sn == form.snuQCommissioniCliente) { 
					quoteisrecalc = true;
					recalcQuote.CommissioniClienteChange();     
					quoteisrecalc = false;
	            } else
	            if (sn == form.snuQPercentualeCommissioniCliente) { 
					quoteisrecalc = true;
					recalcQuote.PercentualeCommissioniClienteChange();   
					quoteisrecalc = false;
	            } else
	            if (sn == form.snuQRicarico) { 
					quoteisrecalc = true;
					recalcQuote.RicarichiChange();     
					quoteisrecalc = false;
	            } else
	            if (sn == form.snuQPercentRicarico) { 
					quoteisrecalc = true;
					recalcQuote.RicarichiPercChange();     
					quoteisrecalc = false;
	        }

		} 
		
		return;
		
		
	}
   }  //class QuoteEventManager


/**
 * Shared handler for the hotel, rental and travel engines; it picks the FormRecalc for the current
 * TipoServizio, routes focus across engines and handles the service commands.
 */
class SubEventManager extends EngineEvent {
	
	
	 Integer key = null;
	
	 @Override
	 public void AfterActivate()
	 {           
	   int focusorder = TipoServizio==SERVIZIO_VIAGGI_74?1:0;
	   engServizi.Focus(0);
     
 }

	/**
	 * Runs the date check of the FormRecalc for the current service type and always returns true,
	 * so the save is never blocked here.
	 */
	@Override
	public boolean CheckBeforeSave() {
		FormRecalc subrecalc                           = TipoServizio==SERVZIO_HOTEL?recalcHotel:(TipoServizio==SERVZIO_NOLEGGI?recalcNoleggi:(TipoServizio==SERVIZIO_VIAGGI_74?recalcViaggi:(TipoServizio==SERVIZIO_VIAGGI_CC?recalcViaggi:null)));
		 subrecalc.checkDate(engServizi);
		return true;
	}

	@Override
	 public void BeforeLoad() {
	       isSubLoading = true;
	 }
	/**
	 * Sets the right-hand title from a resource per service type and, for travel, copies the
	 * practice description into an empty travel description.
	 */
	@Override
	 @SuppressWarnings("static-access")
	 public void AfterLoad(Object p) {
		if (TipoServizio==SERVZIO_HOTEL) form.titleBar.lblTitoloR.setText(getResource(98));else
		if (TipoServizio==SERVZIO_NOLEGGI) form.titleBar.lblTitoloR.setText(getResource(99));else
		if ((TipoServizio==SERVIZIO_VIAGGI_74)||(TipoServizio==SERVIZIO_VIAGGI_CC)) {
			form.titleBar.lblTitoloR.setText(TipoServizio==SERVIZIO_VIAGGI_74?getResource(97):getResource(96));
			if (((String)(form.stxVDescrizione.getText())).equals("")) 
				form.stxVDescrizione.setText(form.stxPraDescrizione.getText());
		}
		isSubLoading = false;
	}
	/**
	 * Keeps the saved key and version on the service engine, refills its widgets from the saved
	 * record and reloads the practice ids through UpdateSubEngine; key is what ApriFormSecondario
	 * later reloads.
	 */
	@Override
	public void AfterSave(RecordValue rv,RecordDescriptorImpl rd) {
		FieldValue pkFld = rv.getFieldValue(rd.getNFieldIDKey());
		FieldValue verFld = rv.getFieldValue(rd.getNFieldIDVersion());
		
		key = (Integer)pkFld.oFieldValue;
		engServizi.KeyValue = (Integer)pkFld.oFieldValue;
		engServizi.VersionValue = (Integer) verFld.oFieldValue;
		engServizi.FillComponents(rd, rv);
		UpdateSubEngine();
		
		
	}


	/**
	 * The command names are tested independently; each catalogue command opens its form with a
	 * ComboEvent on the combo it feeds, and PARTECIPANTI opens the participants form.
	 */
	@Override
	public void Command(String sCmd, Hashtable hParameters) {
		if (sCmd.equals("PARTECIPANTI"))
			ApriFormSecondario("fPartecipanti");
		
		if (sCmd.equals("NUOVO_TIPO_NOLEGGIO")) {
			ComboEvent evt = new ComboEvent(form.cmbTipoNoleggio);
			form.fmain.stack.OpenPanelAddExit("fTipiNoleggio", evt);
		}
		
		if (sCmd.equals("NUOVO_TRATTAMENTO")) {
			ComboEvent evt = new ComboEvent(form.cmbHTrattamento);
			form.fmain.stack.OpenPanelAddExit("fTrattamentiHotel", evt);
		}
		
		if (sCmd.equals("NUOVO_TIPOCAMERA")) {
			ComboEvent evt = new ComboEvent(form.cmbHTipoCamera);
			form.fmain.stack.OpenPanelAddExit("fTipiCamera", evt);
		}	

	}

	/**
	 * Saves service and header, passes practice, service and customer identifiers through
	 * form.Parameters, reloads the service by the key kept from the last AfterSave, and opens the
	 * secondary form with a ViaggiCommissioneCallEvent for that key. cliCodice is parsed as an
	 * integer from the customer combo's column 1.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void ApriFormSecondario(String formName) {
		if (engServizi != null) {
    		engServizi.Update();
    		engServizi.Edit();
		}
		eng.Update();
		eng.Edit();
		
		form.Parameters.put("praAnno", form.stxAnno.getValue());
		form.Parameters.put("filID", form.snuFiliale.getValue());
		
		form.Parameters.put("praNumero", form.scoNPratica.getValue());
		form.Parameters.put("praTipo", form.stxTipoPratica.getValue());
		form.Parameters.put("serID", form.snuIdServizio.getValue());

		form.Parameters.put("opeID", form.stxCodiceOperatore.getValue());
		form.Parameters.put("cliID", form.snuIdCliente.getValue());
		form.Parameters.put("cliCodice", Integer.valueOf( form.cmbCliente.getColumnValue(1)));
		form.Parameters.put("cliRagioneSociale", form.cmbCliente.getColumnValue(0));

		engServizi.LoadRecord(key);
		engServizi.Edit();
		form.fmain.stack.OpenPanelAdd(formName, new ViaggiCommissioneCallEvent(key), form.Parameters);
	}

	/**
	 * Routes a changed date or number of the active service to its FormRecalc; any of the six
	 * service dates triggers DataChange. For numbers several checks may match one field, pax
	 * changes refresh the quote pax total, and the header total is recomputed afterwards;
	 * subisrecalc blocks re-entry meanwhile.
	 */
	@Override
	public void ValueChanged(String sField) {
		if (isWorkInProgress()) return;
		
		if ((engServizi==null) || (engServizi.getField(sField)==null) ) return;	
	
		if (subisrecalc) return;
		FormRecalc subrecalc                           = TipoServizio==SERVZIO_HOTEL?recalcHotel:(TipoServizio==SERVZIO_NOLEGGI?recalcNoleggi:(TipoServizio==SERVIZIO_VIAGGI_74?recalcViaggi:(TipoServizio==SERVIZIO_VIAGGI_CC?recalcViaggi:null)));
	
		if (engServizi.getField(sField)==null) return;
		
		if (engServizi.getField(sField).getComponent() instanceof GpsDate) {
				GpsDate sd = (GpsDate)engServizi.getField(sField).getComponent();
				if (
						(sd == form.sdaHDatain) ||
						(sd == form.sdaHDataout) ||
						(sd == form.sdaVDataPartenza) ||
						(sd == form.sdaVDataRientro) ||
						(sd == form.sdaDataRitiro) ||
						(sd == form.sdaDataConsegna)
						) {
					
					subisrecalc = true; 
					
			
		      subrecalc.DataChange();
		      subisrecalc = false;
		      
				}

	 	} else
	 		if (engServizi.getField(sField).getComponent() instanceof GpsNumber) {
				subisrecalc = true; 
				
		      GpsNumber sn = (GpsNumber)engServizi.getField(sField).getComponent();
			if ( (sn == form.snuHImportoNotte) || (sn == form.snuNImportoUnitario)) {
		      subrecalc.ImportoUnitarioChange();
	      } 
	      
	      if ( (sn == form.snuHNumeroPersone) ) {
		      subrecalc.NumeroPersoneChange();
	      }
			if (sn == form.snuHNotti) {
		      subrecalc.NottiChange();
	      }
			
			if ( (sn == form.snuHTotaleNotti) || (sn == form.snuNImportoVendita) || (sn == form.snuVImportoVendita)) {
		      subrecalc.ImportoVenditaChange();
		      }
			 if  (sn == form.snuCommissioniFornitore ) {
         subrecalc.CommissioniFornitoreChange();
         }
			if  (sn == form.snuPercentualeCommissioniFornitore ) {
          subrecalc.PercentualeCommissioniFornitoreChange();
          }
			 if  (sn == form.snuCommissioniCliente ) {
        subrecalc.CommissioniClienteChange();
        }
			if  (sn == form.snuPercentualeCommissioniCliente ) {
         subrecalc.PercentualeCommissioniClienteChange();
         }

			if ( (sn == form.snuNDiritti) || (sn == form.snuVDiritti) || (sn == form.snuHDiritti)) {
		      subrecalc.DirittiChange();
      }
			if ( (sn == form.snuNDirittiPerc) || (sn == form.snuVDirittiPerc) || (sn == form.snuHDirittiPerc)) {
		      subrecalc.DirittiPercChange();
            }
			if ( (sn == form.snuNRicarichi) || (sn == form.snuVRicarichi) || (sn == form.snuHRicarichi)) {
		      subrecalc.RicarichiChange();
            }
			if ( (sn == form.snuNRicarichiPerc) || (sn == form.snuVRicarichiPerc) || (sn == form.snuHRicarichiPerc)) {
		      subrecalc.RicarichiPercChange();
            }
			
			if ( (sn == form.snuVAdulti) || (sn == form.snuVChildren) || (sn == form.snuVInfants)) {
				ImpostaNPax(sn);
            }
	      
			calcolaTotaleServizio();
        subisrecalc = false ;
      
	    }
	} // sfield

	/**
	 * Ties the service panel into the header's tab order per type: backward from the supplier
	 * commission percentage to the sector-code new button, forward from the last service field to
	 * the discount, and for travel forward from infants into the quote engine. Backward from the
	 * first field of any panel goes to the service type combo.
	 */
	@Override
	public boolean BeforeFocusLost(String fieldName, boolean forward) {
		int focusorder = 0;
		switch (TipoServizio) {
		case SERVZIO_NOLEGGI: {
			if (fieldName.equals("serCommissioneFornitorePerc")) if (!forward) {
				focusorder = eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE").getFocusOrder();
				eng.Focus(focusorder, forward, false);
				return false;
			}
			
			if (fieldName.equals("serFattura") && forward) {
				focusorder = eng.getField("praSconto").getFocusOrder();
				eng.Focus(focusorder, forward, false);
				return false;
			}
	      
			
			break;
		}
		case SERVZIO_HOTEL: {
			if (fieldName.equals("serCommissioneFornitorePerc")) if (!forward) {
				focusorder = eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE").getFocusOrder();
				eng.Focus(focusorder, forward, false);
				return false;
			}
			
			if (fieldName.equals("serFattura") && forward) {
				focusorder = eng.getField("praSconto").getFocusOrder();
				eng.Focus(focusorder, forward, false);
				return false;
			}
	      
			
			break;
		}
		case SERVIZIO_VIAGGI_CC:
		case SERVIZIO_VIAGGI_74: {
			if (fieldName.equals("serCommissioneFornitorePerc")) if (!forward) {
				focusorder = eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE").getFocusOrder();
				eng.Focus(focusorder, forward, false);
				return false;
			}

			if (fieldName.equals("viaVoloAndata")) {
				// Leaving the outbound route field proposes a return route before focus moves on.
				this.impostaVoloRitorno();
			}
			
			if (fieldName.equals("viaPaxInfants") && forward) {
				engQuote.Focus(0, forward, false);
				return false;
			}
			
			if (fieldName.equals("serCommissioneCliente") && forward) {
				focusorder = eng.getField("praSconto").getFocusOrder();
				eng.Focus(focusorder, forward, false);
				return false;
			}
			
			

			break;
		}
		}
		
		if (fieldName.equals("nolDataRitiro") || fieldName.equals("hotPasseggero") || fieldName.equals("viaDataPartenza"))
			if (!forward) {
				focusorder = eng.getField("tipoServizio").getFocusOrder();
				eng.Focus(focusorder, forward, false);
				return false;
			}
		return true;
	}

	// propone come ritorno l'itinerario di andata invertito
	private void impostaVoloRitorno() {
    	try{
    		String voloAndata = form.stxVItinerarioAndata.getText();
    		String voloRitorno = "";
    		// Segments are split on dashes with any surrounding spaces, and only an empty return
    		// field gets filled. Example: ROM-PAR - LON becomes ROM - PAR - LON outbound and LON -
    		// PAR - ROM return; both strings are built in the same loop, and exceptions are only
    		// printed.
    		String[] segmenti = voloAndata.split("\\s*-\\s*");
    		
    		if(segmenti.length >0){
    			if(form.stxVItinerarioRitorno.getText().trim().length() == 0){
    	    		voloAndata = "";
    				for(int i = 0; i< segmenti.length;i++){
    					voloAndata += (voloRitorno.length() > 0? " - ": "")+segmenti[i].trim();
    					voloRitorno += (voloRitorno.length() > 0? " - ": "")+segmenti[segmenti.length-1-i].trim();
    				}
    				form.stxVItinerarioAndata.setText(voloAndata);
    				form.stxVItinerarioRitorno.setText(voloRitorno);
    			}
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
		
	}
/**
 * When the pickup place loses focus and the return place is empty, the pickup text is copied into
 * the return place.
 */
@Override
public void LostFocus(String sField) {

    if (engServizi == null)
        return;
    
    if (engServizi.getField(sField) == null)
        return;
  	if (engServizi.getField(sField).getComponent() instanceof GpsNumber) {
  	} else
  		if (engServizi.getField(sField).getComponent() instanceof GpsText) {	    		
		GpsText sm = (GpsText)engServizi.getField(sField).getComponent();
		if (sm == form.stxLuogoRitiro) {
			String val = (String)form.stxLuogoConsegna.getValue();
			if ((sm != null) && ((val == null) || (val.equals("")))) {
				form.stxLuogoConsegna.setValue(form.stxLuogoRitiro.getText());
			}    			
		}
    }

}
	
	/**
	 * Delegates to the outer verifyDate so header and service date rules are shared by both event
	 * managers.
	 */
	@Override
	public boolean VerifyDate(String fieldName) {
	  	return verifyDate(fieldName);
	  }

}


/**
 * Handler of the master engine: initial parameters, header save, header button commands, customer,
 * supplier and code changes that trigger commission recalculation, and header focus routing.
 */
class EventManager extends EngineEvent {

	@Override
	public void AfterActivate() {
		eng.setCursor(0);
		setParameters();
		// Until a supplier is chosen, save, print, convert and the service type combo stay
		// disabled; the forID branch of ValueChanged enables the combo again.
		if (form.cmbFornitore.getValue()==null) {
			form.btnConfermaPreventivo.setEnabled(false);
			form.btnStampa.setEnabled(false);
			form.btnTrasforma.setEnabled(false);
			form.cmbTipoServizio.setEnabled(false);
		}
		eng.Focus(0);
	}

	/**
	 * Keeps key and version, mirrors the key into form.ID and refills widgets, then derives
	 * TipoServizio from tipoPratica (PH gives SERVZIO_HOTEL, 5) before UpdateSubEngine reloads the
	 * ids.
	 */
	@Override
	public void AfterSave(RecordValue rv,RecordDescriptorImpl rd) {
		FieldValue pkFld = rv.getFieldValue(rd.getNFieldIDKey());
		FieldValue verFld = rv.getFieldValue(rd.getNFieldIDVersion());
		
		eng.KeyValue = (Integer)pkFld.oFieldValue;
		eng.VersionValue = (Integer) verFld.oFieldValue;
		form.ID = eng.KeyValue;
		eng.FillComponents(rd, rv);
		TipoServizio = tipoPratica.equals("PN")?SERVZIO_NOLEGGI:(tipoPratica.equals("PH")?SERVZIO_HOTEL:(tipoPratica.equals("P7")?SERVIZIO_VIAGGI_74:(tipoPratica.equals("PC")?SERVIZIO_VIAGGI_CC:SERVIZIO_NULLO)));
		ID_Cliente = (Integer)form.cmbCliente.getValue();
		UpdateSubEngine();
	}

	/**
	 * Fills year, branch, operator and type P from the main frame, then defaults the dates and
	 * pulls ids from any loaded practice.
	 */
	public void setParameters() {
		form.stxAnno.setValue(form.fmain.getAnno());
		form.snuFiliale.setValue(form.fmain.getFilialeID());
		form.stxTipoPratica.setValue("P");
		form.stxCodiceOperatore.setValue(form.fmain.getOperatoreID());
		UpdateDate();
		UpdateSubEngine();
	}

	@Override
	public void ModeModified(char mode) {
		form.btnUscita.setEnabled(true);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public void Command(String sCmd, Hashtable hParameters) {
		if (sCmd.equals("EXIT_FORM")) {
			eng.Exit();
		} else if (sCmd.equals("SALVA_PREVENTIVO")) {
			// While converting, the user must confirm and the leading P is stripped from the type,
			// so PH is saved as H. The service is totalled and saved before the header; a search
			// opener then reruns its search, and a conversion opens the saved practice in the
			// practice editor instead of re-editing here.
			isSaving = true;
			if (isConverting) {
				int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONVERTI_IN_PRATICA"), fMain.DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION);
				if (r != JOptionPane.OK_OPTION) {
					isSaving = false;
					return;
				}
				String tipopratica = form.stxTipoPratica.getText();
				if (tipopratica.startsWith("P")) tipopratica = tipopratica.substring(1);
				form.stxTipoPratica.setText(tipopratica);
			}
			if (engServizi != null) {
				calcolaTotaleServizio();
				engServizi.Update();
			}
			eng.Update();
			if (form.opener instanceof fRicercaPratiche) {
				boRicercaPratiche.RicercaPraticaCallEvent p = (boRicercaPratiche.RicercaPraticaCallEvent)form.call;
				if (p != null) p.cerca();
			}
			if (isConverting) {
				GpsText stxAnno = (GpsText)eng.getField("praAnno").getComponent();
				Integer praAnno = Integer.valueOf(stxAnno.getText());
				GpsNumber snuIdPratica = (GpsNumber)eng.getField("praID").getComponent();
				Integer key = (Integer)snuIdPratica.getValue();
				// The main frame's Parameters table is reused when present, so the practice editor
				// receives branch, year, operator and lastMinute false on top of whatever it
				// already holds.
				Hashtable parameters = fMain.frame.Parameters;
				if (parameters == null) parameters = new Hashtable();
				parameters.put("filID", fMain.frame.getFilialeID());
				parameters.put("praAnno", praAnno);
				parameters.put("opeID", fMain.frame.UtenteID);
				parameters.put("lastMinute", Boolean.valueOf(false));
				boRicercaPratiche.RicercaPraticaCallEvent evt = (boRicercaPratiche.RicercaPraticaCallEvent)form.call;
				if (evt != null) evt.setLastCommand("NUOVA_PRATICA");
				if (evt != null) evt.cerca();
				fMain.frame.stack.OpenPanelEditExit("fPratica", key, evt, parameters, form.opener);
			} else {
				eng.Edit();
				if (engServizi != null) engServizi.Edit();
			}
			isSaving = false;
		} else if (sCmd.equals("NUOVO_FORNITORE")) {
			ComboEvent evt = new ComboEvent(form.cmbFornitore);
			Hashtable parameters = new Hashtable();
			parameters.put("FORNITORE", "NUOVO");
			fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
		} else if (sCmd.equals("NUOVO_CLIENTE")) {
			Hashtable parameters = new Hashtable();
			parameters.put("CLIENTE", "NUOVO");
			ComboEvent evt = new ComboEvent(form.cmbCliente);
			fMain.frame.stack.OpenPanelAdd("fClienti", evt, parameters);
		} else if (sCmd.equals("STAMPA_PREVENTIVO")) {
			// A null discount on the practice object is set to zero before the header save, and
			// printing happens only if that save succeeds. Example: a hotel practice with id 123
			// gives &sReport=Preventivi&sTipo=HT&par1=123.
			isSaving = true;
			if (EnginePratica.pratica.getpraSconto() == null) EnginePratica.pratica.setpraSconto(NumberUtility.ZERO);
			if (eng.Update()) {
				eng.Edit();
				String tipo = "";
				if (TipoServizio==SERVIZIO_VIAGGI_74) tipo = "7T";
				else if (TipoServizio==SERVIZIO_VIAGGI_CC) tipo = "VC";
				else if (TipoServizio==SERVZIO_HOTEL) tipo = "HT";
				else if (TipoServizio==SERVZIO_NOLEGGI) tipo = "NO";
				PrintDocument("&sReport=Preventivi&sTipo=" + tipo + "&par1=" + EnginePratica.pratica.getidObj());
			}
			isSaving = false;
		} else if (sCmd.equals("TRASFORMA")) {
			// The button toggles on its own caption: while it reads resource 45 it enters
			// conversion, otherwise it leaves it. Entering needs a service panel and, for travel,
			// at least one quote; the service panel is collapsed to zero bounds and five amount
			// validators end in R. Leaving restores panel, bounds and captions and sets those
			// validators back to O.
			if (getResource(45).equals(form.btnTrasforma.getText())) {
				if (curPanel != null) {
					if (((TipoServizio==SERVIZIO_VIAGGI_74)||(TipoServizio==SERVIZIO_VIAGGI_CC)) && (countelement("quote") == 0)) {
						JOptionPane.showMessageDialog(form.fmain, getResource("NUMERO_QUOTE_UGUALE_A_ZERO"));
						int focusorder = engQuote.getField("quoID").getFocusOrder();
						engQuote.Focus(focusorder, true, true);
						return;
					}
					isConverting = true;
					form.btnTrasforma.setText(getResource(49));
					form.btnConfermaPreventivo.setText(getResource(47));
					form.btnStampa.setEnabled(false);
					oldPanel = curPanel;
					boundsOldPanel = oldPanel.getBounds();
					oldPanel.setBounds(0, 0, 0, 0);
					curPanel = form.pnlConvPratica;
					curPanel.setVisible(true);
					engServizi.setFieldValidator("serImportoVendita",    "NBD|#,##0.00|R");
					engServizi.setFieldValidator("serRicarico",         "NBD|#,##0.00|R");
					engServizi.setFieldValidator("serRicaricoPerc",     "NBD|#,##0.00|R");
					engServizi.setFieldValidator("serDiritti",          "NBD|#,##0.00|R");
					engServizi.setFieldValidator("serDirittiPerc",      "NBD|#,##0.00|R");
					int focusorder = eng.getField("cpaID").getFocusOrder();
					eng.Focus(focusorder, true, true);
				}
			} else {
				isConverting = false;
				form.btnTrasforma.setText(getResource(45));
				form.btnConfermaPreventivo.setText(getResource(41));
				form.btnStampa.setEnabled(true);
				curPanel.setVisible(false);
				curPanel = oldPanel;
				oldPanel = null;
				curPanel.setBounds(boundsOldPanel);
				engServizi.setFieldValidator("serImportoVendita",    "NBD|#,##0.00|O");
				engServizi.setFieldValidator("serRicarico",         "NBD|#,##0.00|O");
				engServizi.setFieldValidator("serRicaricoPerc",     "NBD|#,##0.00|O");
				engServizi.setFieldValidator("serDiritti",          "NBD|#,##0.00|O");
				engServizi.setFieldValidator("serDirittiPerc",      "NBD|#,##0.00|O");
			}
		} else if (sCmd.equals("NUOVA_CONDIZIONE_PAGAMENTO")) {
			ComboEvent evt = new ComboEvent(form.cmbCondizioniPagamento);
			form.fmain.stack.OpenPanelAddExit("fCondizioniPagamento", evt);
		}
		
		// These three commands are checked after the else-if chain, each opening its catalogue
		// form tied to the combo it feeds.
		if (sCmd.equals("NUOVO_TIPO_PRENOTAZIONE")) {
			ComboEvent evt = new ComboEvent(form.cmbTipoPrenotaz);
			form.fmain.stack.OpenPanelAddExit("fTipiPrenotazione", evt);
		}
		
		if (sCmd.equals("NUOVO_CODICE_STATISTICO")) {
			ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
			form.fmain.stack.OpenPanelAddExit("fCodiciStatistici", evt);
		}
		
		if (sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE")) {
			ComboEvent evt = new ComboEvent(form.cmbCodiceStudiSettore);
			form.fmain.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
		}
	}

	@Override
	public boolean ConfirmDelete() {
		int r = JOptionPane.showConfirmDialog(form.fmain, "Confermare cancellazione ?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
		// Only an explicit Yes confirms; closing the dialog counts as No.
		if (r == JOptionPane.YES_OPTION) return true;
		return false;
	}

	@Override
	public void BeforeSave(Object p) {
		super.BeforeSave(p);
		// isQuoteActive is cleared here; GridLoadingAdapter sets it again when the quote grid
		// finishes loading.
		isQuoteActive = false;
	}

	@Override
	public void BeforeLoad() {
		isLoading = true;
	}

	@Override
	public void AfterLoad(Object p) {
		isLoading = false;
		// praVo is refreshed from the shared practice object once the header has loaded.
		praVo = EnginePratica.pratica;
	}

	/**
	 * Customer, statistic code and supplier changes reset the related commissions and set
	 * calcolacommissioni, which then runs a full recalculation: setCommissioni for hotel and
	 * rental, setCommissioniQuote for travel. A discount change is stored on the practice object
	 * and refreshes the total; a sale date change redistributes default dates.
	 */
	@Override
	public void ValueChanged(String sField) {
		if (isWorkInProgress()) return;
		
		boolean calcolacommissioni = false;
		
		if (sField.equals("cliID")) {
			if (form.cmbCliente.getValue()!=null) {
				// The customer id comes from combo column 4 and the payment terms from column 6;
				// empty terms text clears the payment combo.
				ID_Cliente = Integer.parseInt(form.cmbCliente.getColumnValue(4));
				form.snuIdCliente.setValue(ID_Cliente);
				form.snuPercentualeCommissioniCliente.setValue(BigDecimal.ZERO);
				form.snuCommissioniCliente.setValue(BigDecimal.ZERO);
				String cpaid = form.cmbCliente.getColumnValue(6);
				form.cmbCondizioniPagamento.setValue((cpaid!=null && cpaid.length()>0)?Integer.valueOf(cpaid):null);
				calcolacommissioni = true;
			}
		} else if (sField.equals("cssID")) {
			if (form.cmbCodiceStudiSettore.getValue()!=null) {
				int cssID = (Integer)form.cmbCodiceStudiSettore.getValue();
				form.snuCodiceStudiSettore.setValue(cssID);
			}
		} else if (sField.equals("cstID")) {
			if (form.cmbCodiceStatistico.getValue()!=null) {
				int cstID = (Integer)form.cmbCodiceStatistico.getValue();
				form.snuCodiceStatistico.setValue(cstID);
				form.snuPercentualeCommissioniCliente.setValue(BigDecimal.ZERO);
				form.snuCommissioniCliente.setValue(BigDecimal.ZERO);
				form.snuPercentualeCommissioniFornitore.setValue(BigDecimal.ZERO);
				form.snuCommissioniFornitore.setValue(BigDecimal.ZERO);
				form.snuHDiritti.setValue(BigDecimal.ZERO);
				form.snuHDirittiPerc.setValue(BigDecimal.ZERO);
				calcolacommissioni = true;
			}
		} else if (sField.equals("forID")) {
			if (form.cmbFornitore.getValue()!=null) {
				// The supplier id comes from combo column 2; choosing a supplier enables the
				// service type combo, and clearing it disables the combo again.
				ID_Fornitore = Integer.parseInt(form.cmbFornitore.getColumnValue(2));
				form.snuIdFornitore.setValue(ID_Fornitore);
				form.snuPercentualeCommissioniFornitore.setValue(BigDecimal.ZERO);
				form.snuCommissioniFornitore.setValue(BigDecimal.ZERO);
				form.snuHDiritti.setValue(BigDecimal.ZERO);
				form.snuHDirittiPerc.setValue(BigDecimal.ZERO);
				form.cmbTipoServizio.setEnabled(true);
				calcolacommissioni = true;
			} else {
				form.cmbTipoServizio.setEnabled(false);
			}
		} else if (sField.equals("praDescrizione") && ((TipoServizio==SERVIZIO_VIAGGI_CC)||(TipoServizio==SERVIZIO_VIAGGI_74)) && form.stxVDescrizione.getText().equals("")) {
			form.stxVDescrizione.setText(form.stxPraDescrizione.getText());
		}
		
		if (calcolacommissioni) {
			if ((TipoServizio!=SERVIZIO_VIAGGI_CC)&&(TipoServizio!=SERVIZIO_VIAGGI_74))
				setCommissioni(true);
			else
				setCommissioniQuote(true);
		}
		
		if (eng.getField(sField).getComponent() instanceof OtsField) {
			OtsField sm = (OtsField)eng.getField(sField).getComponent();
			if (sm == form.snuSconto) {
				if ((sm.getValueAsBigDecimal()!=null) && (EnginePratica.pratica!=null))
					EnginePratica.pratica.setpraSconto(sm.getValueAsBigDecimal());
				calcolaTotaleServizio();
			}
		} else if (eng.getField(sField).getComponent() instanceof GpsDate) {
			GpsDate sm = (GpsDate)eng.getField(sField).getComponent();
			if (sm == form.sdaDataVendita) UpdateDate();
		}
	}

	@Override
	public boolean VerifyDate(String fieldName) {
		return verifyDate(fieldName);
	}

	/**
	 * Collects header identifiers for other forms; the sale date and balance are added only when
	 * present, and lastMinute is always false.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public Hashtable getParameters() {
		Hashtable par = new Hashtable();
		par.put("praID", eng.KeyValue);
		par.put("filID", form.snuFiliale.getValue());
		par.put("cliID", form.cmbCliente.getValue());
		par.put("praAnno", form.stxAnno.getValue());
		par.put("praNumero", form.scoNPratica.getValue());
		par.put("praTipo", form.stxTipoPratica.getValue());
		par.put("opeID", form.stxCodiceOperatore.getValue());
		par.put("cliCodice", form.cmbCliente.getColumnValue(1));
		par.put("cliRagioneSociale", form.cmbCliente.getColumnValue(0));
		par.put("lastMinute", Boolean.valueOf(false));
		Date praDataVendita = null;
		try {
			praDataVendita = (Date)form.sdaDataVendita.getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (praDataVendita != null) par.put("praDataVendita", praDataVendita);
		BigDecimal praSaldo = form.snuTotalePreventivo.getValueAsBigDecimal();
		if (praSaldo != null) par.put("praSaldo", praSaldo);
		return par;
	}

	/**
	 * Forward from the service type combo always returns false: focus moves into the service
	 * panel, or to the payment terms while converting, and stays put when no service exists.
	 * Backward from the discount goes to the last service field for the type, to the customer
	 * commission while converting travel, or to the last quote field otherwise.
	 */
	@Override
	public boolean BeforeFocusLost(String fieldName, boolean forward) {
		if (fieldName.equals("tipoServizio") && forward) {
			if (engServizi != null) {
				if (isConverting) {
					int focusorder = eng.getField("cpaID").getFocusOrder();
					eng.Focus(focusorder, forward, false);
				} else {
					engServizi.Focus(0, forward, false);
				}
			}
			return false;
		}
		
		if (fieldName.equals("praSconto") && !forward) {
			if ((TipoServizio!=SERVIZIO_VIAGGI_CC)&&(TipoServizio!=SERVIZIO_VIAGGI_74)) {
				if (TipoServizio==SERVZIO_NOLEGGI) {
					int focusorder;
					if (isConverting)
						focusorder = engServizi.getField("serFattura").getFocusOrder();
					else
						focusorder = engServizi.getField("nolNote").getFocusOrder();
					engServizi.Focus(focusorder, forward, false);
					return false;
				}
				if (TipoServizio==SERVZIO_HOTEL) {
					int focusorder;
					if (isConverting)
						focusorder = engServizi.getField("serFattura").getFocusOrder();
					else
						focusorder = engServizi.getField("hotNote").getFocusOrder();
					engServizi.Focus(focusorder, forward, false);
					return false;
				}
				if (engServizi != null) {
					int lastobj = engServizi.getFocusableListSize()-1;
					engServizi.Focus(lastobj, forward, false);
					return false;
				}
				return true;
			}
			if (isConverting) {
				int focusorder = engServizi.getField("serCommissioneCliente").getFocusOrder();
				engServizi.Focus(focusorder, forward, false);
			} else {
				int lastobj = engQuote.getFocusableListSize()-1;
				engQuote.Focus(lastobj, forward, false);
			}
			return false;
		}
		return true;
	}
}


	/**
	 * Shows or hides the rental panel. Showing builds a new engNoleggi, defines its fields and the
	 * shared combos, filters sector codes to NO, makes it engServizi and opens it on ID_Servizio
	 * when positive or as a new record otherwise. Hiding drops engNoleggi; either way dates are
	 * redistributed, and a new rental gets default diritti from setCommissioni.
	 */
	void ActivateNoleggio(boolean visible) {
		form.pnlNoleggi.setVisible(visible);
    curPanel = null;
    if (visible) {
		form.btnNuovoTipoPrenotaz.setVisible(false);	
		form.lblTipoPrenotaz.setVisible(false);
        form.cmbTipoPrenotaz.setVisible(false);
        form.lblFattura.setVisible(true);
		form.chkFattura.setVisible(true);
        form.chkSoloPrenotazione.setVisible(true);
        form.lblSoloPrenotazione.setVisible(true);

        form.pnlNoleggi.ID = (ID_Servizio>0?Integer.valueOf(ID_Servizio):null);
      
	  engNoleggi = new EngineServizi(form.pnlNoleggi, 73, 209);
      FormDefinitionNoleggi();
	  // The supplier is read before FormComboDefinition and set again afterwards, keeping the
	  // chosen supplier across the combo setup.
	  int IDFornitore = form.cmbFornitore.getValue()==null?0:((Integer)form.cmbFornitore.getValue()).intValue();	  
	  eng.setFieldValidator("forID",          "R");
      FormComboDefinition();
	  form.cmbFornitore.setValue(IDFornitore);
	  form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='NO')");	
      form.cmbCodiceStudiSettore.Activate();	  

	  engServizi = engNoleggi;
	  curPanel = form.pnlNoleggi;
	  
	  curPanel.call = subcallevent;
	  
	  // The static service and practice slots of EngineServizi are set before Open: no current
	  // service, and the practice loaded in the header.
	  EngineServizi.servizio = null;
	  EngineServizi.pratica = EnginePratica.pratica;
	  engServizi.SetMode(ID_Servizio>0?'E':'N');
      engServizi.Open();
      if (ID_Servizio>0) {
    	  engServizi.LoadRecord(ID_Servizio);
    	  engServizi.Edit();
      } else {
    	  engServizi.New();
      	  setCodiciStatitsici();
      }
    } else 
    	engNoleggi = null;

      UpdateDate();
      if ((engNoleggi!=null) && (engNoleggi.KeyValue==null))  setCommissioni();
	}
 
	/**
	 * Same sequence as ActivateNoleggio for the hotel panel, with descriptor IDs 57 and 57, the
	 * booking-type combo shown, the sole-booking check hidden and sector codes filtered to HT.
	 */
	void ActivateHotel(boolean visible) {
	  
		form.pnlHotel.setVisible(visible);

    curPanel = null;
	  
      if (visible) {
    	  
		form.btnNuovoTipoPrenotaz.setVisible(true);	
		form.lblTipoPrenotaz.setVisible(true);
        form.cmbTipoPrenotaz.setVisible(true);
		form.chkFattura.setVisible(true);
		form.lblFattura.setVisible(true);
		form.chkSoloPrenotazione.setVisible(false);
		form.lblSoloPrenotazione.setVisible(false);

		  form.pnlHotel.ID = (ID_Servizio>0?Integer.valueOf(ID_Servizio):null);
      
		  engHotel = new EngineServizi(form.pnlHotel, 57, 57);
	      FormDefinitionHotel();
		  int IDFornitore = form.cmbFornitore.getValue()==null?0:((Integer)form.cmbFornitore.getValue()).intValue();	  
		  eng.setFieldValidator("forID",          "R");
	      FormComboDefinition();
		  form.cmbFornitore.setValue(IDFornitore);
		  form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='HT')");	
	      form.cmbCodiceStudiSettore.Activate();	  
    	  
		  engServizi = engHotel;
		  curPanel = form.pnlHotel;
		  
		  curPanel.call = subcallevent;
		  
		  EngineServizi.servizio = null;
		  EngineServizi.pratica = EnginePratica.pratica;
		  engServizi.SetMode(ID_Servizio>0?'E':'N');
	      engServizi.Open();
	      if (ID_Servizio>0) {
	    	  engServizi.LoadRecord(ID_Servizio);
	    	  engServizi.Edit();
	      } else {
	    	  engServizi.New();
	        	  setCodiciStatitsici();
	      }
      } else  		engHotel = null;

      UpdateDate();
      if ((engHotel!=null) && (engHotel.KeyValue==null)) setCommissioni();
      
	}


	/**
	 * Builds the travel panel for both 74 ter and CC: diritti fields are shown only for CC and
	 * quote ricarico fields only for 74 ter. The travel engine gets grid descriptor -1 for 74 ter
	 * and 202 for CC, only CC makes the supplier required, and the quote engine is built after the
	 * service fields; hiding clears both engines and isQuoteActive.
	 */
	void ActivateViaggi(boolean visible) {
	 
	form.pnlViaggi.setVisible(visible);
	
    curPanel = null;
	  
      if (visible) {
    	  
		form.btnNuovoTipoPrenotaz.setVisible(false);	
		form.lblTipoPrenotaz.setVisible(false);
        form.cmbTipoPrenotaz.setVisible(false);
		form.chkFattura.setVisible(false);
		form.lblFattura.setVisible(false);
		form.chkSoloPrenotazione.setVisible(false);
		form.lblSoloPrenotazione.setVisible(false);
	      
        form.pnlCommCC74.ID = (ID_Servizio>0?Integer.valueOf(ID_Servizio):null);
      
        // diritti visibili solo per i viaggi CC
        form.lblVDiritti.setVisible(TipoServizio==SERVIZIO_VIAGGI_CC);
        form.snuVDiritti.setVisible(TipoServizio==SERVIZIO_VIAGGI_CC);

		form.lblVDirittiPerc.setVisible(TipoServizio==SERVIZIO_VIAGGI_CC);
		form.snuVDirittiPerc.setVisible(TipoServizio==SERVIZIO_VIAGGI_CC);

                // ricarichi sulle quote visibili solo per i viaggi 74 ter
                form.lblQImporto.setVisible(TipoServizio==SERVIZIO_VIAGGI_74);
		form.snuQRicarico.setVisible(TipoServizio==SERVIZIO_VIAGGI_74);
                form.lblQRicarico.setVisible(TipoServizio==SERVIZIO_VIAGGI_74);
		form.snuQPercentRicarico.setVisible(TipoServizio==SERVIZIO_VIAGGI_74);
        
	      engViaggi = 
	    		  (TipoServizio==SERVIZIO_VIAGGI_74?new EngineServizi(form.pnlCommCC74, 62,-1):
	    										    new EngineServizi(form.pnlCommCC74, 62, 202))	;
	      FormDefinitionViaggi();
		  int IDFornitore = form.cmbFornitore.getValue()==null?0:((Integer)form.cmbFornitore.getValue()).intValue();	  
		  if (TipoServizio==SERVIZIO_VIAGGI_CC) {
			  eng.setFieldValidator("forID",          "R");
	          engViaggi.setFieldValidator("forID",          "NI|0|R");

		  }	  
		  FormComboDefinition();
		  form.cmbFornitore.setValue(IDFornitore);
		  // Sector codes are filtered on VC when tipoPratica is PC and on 7T otherwise.
		  form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='" + (tipoPratica.equals("PC")?"VC":"7T") + "')");
		  form.cmbCodiceStudiSettore.Activate();	
		  engQuote = new EngineQuoteViaggi(form.pnlQuoteCC74, 69, 171);
		  FormDefinitionQuote();
		  engServizi = engViaggi;
		  curPanel = form.pnlViaggi;
		  
		  curPanel.call = subcallevent;
		  
		  EngineServizi.servizio = null;
		  EngineServizi.pratica = EnginePratica.pratica;
		  // The quote engine shares the same practice object as the service engine.
		  EngineQuoteViaggi.pratica   = EngineServizi.pratica;
		  
	      engServizi.SetMode(ID_Servizio>0?'E':'N');
	      engServizi.Open();
	      if (ID_Servizio>0) {
	    	  engServizi.LoadRecord(ID_Servizio);
	    	  engServizi.Edit();
	      } else {
	    	  engServizi.New();
	        	  setCodiciStatitsici();
	      }
	      engQuote.New();
      } else  		{
    	  isQuoteActive = false;
    	  engViaggi = null;
    	  engQuote  = null;
      }	
      UpdateDate();
      
      // Runs whether the panel is shown or hidden, copying the practice description into the
      // travel description.
      form.stxVDescrizione.setText( (String)form.stxPraDescrizione.getValue());
      
      if ((engViaggi!=null)  && (engViaggi.KeyValue==null)) setCommissioniQuote();
	}

	/**
	 * Reloads ids from EnginePratica.pratica and pushes them into the hidden fields and combos.
	 * The first service matching the practice type (PC, P7, PN or PH) supplies supplier, service
	 * type and service id; without one the previous values stay. A supplier of 0 is shown as no
	 * selection.
	 */
	private void UpdateSubEngine() {
		tServiziBO tkBO = null;
		
		praVo = EnginePratica.pratica;
		if (praVo != null) {
			ID_Preventivo = praVo.getidObj();
			ID_Cliente = praVo.getcliID();
			String tipopratica = praVo.getpraTipo();
			
			// Outside conversion the type field shows the stored type when it begins with P,
			// otherwise P.
			if (!isConverting) {
				form.stxTipoPratica.setText("P");
				if ((tipopratica!=null) && (tipopratica.startsWith("P"))) {
					form.stxTipoPratica.setText(tipopratica);
				}
			}	
			
			form.stxProvvDef.setValue("D");
			if (tipopratica.equals("PC")) {
				List<tViaggiBO> tkts = praVo.serviziViaggiCC();
				if (tkts != null)
					if (tkts.size() > 0)
						tkBO = tkts.get(0);
			} else if (tipopratica.equals("P7")) {
				List<tViaggiBO> tkts = praVo.serviziViaggi74ter();
				if (tkts != null)
					if (tkts.size() > 0)
						tkBO = tkts.get(0);
			} else if (tipopratica.equals("PN")) {
				List<tNoleggiBO> tkts = praVo.serviziNoleggi();
				if (tkts != null)
					if (tkts.size() > 0)
						tkBO = (tServiziBO) tkts.get(0);
			} else if (tipopratica.equals("PH")) {
				List<tHotelBO> tkts = praVo.serviziHotel();
				if (tkts != null)
					if (tkts.size() > 0)
						tkBO = (tServiziBO) tkts.get(0);
			}
		}
		
		if (tkBO != null) {
			ID_Fornitore = tkBO.getforID() == null ? 0 : tkBO.getforID().intValue();
			
			TipoServizio = tkBO.gettseID();
			ID_Servizio = tkBO.getidObj();
		}	
		
		form.snuIdPratica.setValue(ID_Preventivo);
		form.snuIdServizio.setValue(ID_Servizio);
		form.snuIdTipoServizio.setValue(TipoServizio);
		form.cmbTipoServizio.setValue(Integer.valueOf(TipoServizio));
		
		Integer val = (ID_Fornitore>0?Integer.valueOf(ID_Fornitore):null);
		
		form.snuIdFornitore.setValue(val);
		form.cmbFornitore.setValue(val);
		
		form.snuIdCliente.setValue(ID_Cliente);
		form.cmbCliente.setValue(Integer.valueOf(ID_Cliente));
	}
	
	/**
	 * Saves header then service, returning false at the first failed Update. Commissions and codes
	 * are snapshotted before the header save and restored after it, and the supplier chosen
	 * beforehand is written back after each step. isLoading stays true throughout, and a
	 * conversion exits the form after the service save instead of re-editing.
	 */
	public boolean SalvaPreventivo_() {
		isLoading = true;
		cacheCommissioni(false);
		int IDFornitore = form.cmbFornitore.getValue()==null?0:((Integer)form.cmbFornitore.getValue()).intValue();
		
		if (!eng.Update()) {
			isLoading = false;
			return false;
		}

		eng.Edit();
		ID_Fornitore = IDFornitore;
		Integer val = (ID_Fornitore>0?Integer.valueOf(ID_Fornitore):null);
		form.snuIdFornitore.setValue(val);
		form.cmbFornitore.setValue(val);
		
		ID_Preventivo = form.ID;
		form.snuIdPratica.setValue(ID_Preventivo);
		cacheCommissioni(true);

		
		if (engServizi != null){
			if (!engServizi.Update()) {
				isLoading = false;
				return false;
			}		
			if (isConverting)
				eng.Exit();
			else {
				engServizi.Edit();
				ID_Fornitore = IDFornitore;
				val = (ID_Fornitore>0?Integer.valueOf(ID_Fornitore):null);
				form.snuIdFornitore.setValue(val);
				form.cmbFornitore.setValue(val);
			}
		}
		
		isLoading = false;
        return true;		

	}
	
/**
 * Sets the quote pax to adults + children + infants, nulls counting as zero; 2 adults, 1 child and
 * no infants give 3.
 */
public void ImpostaNPax(GpsNumber sn){
	Integer npax = (form.snuVAdulti.getValue() !=null? (Integer)form.snuVAdulti.getValue():0); 
	npax+= (form.snuVChildren.getValue() !=null? (Integer)form.snuVChildren.getValue():0); 
	npax+= (form.snuVInfants.getValue() !=null? (Integer)form.snuVInfants.getValue():0);
	
	form.snuQNumeroPax.setValue(npax);
}

	
	/**
	 * With restore false, snapshots the commission fields, code combos and, for hotels, the
	 * booking type. With restore true, writes them back and also writes diritti and ricarichi into
	 * the active panel from the shared fields, which this method never snapshots. Both modes copy
	 * those four values into the header.
	 */
	private void cacheCommissioni(boolean restore) {
		if (!restore) {
			PercentualeCommissioniFornitore = (BigDecimal)form.snuPercentualeCommissioniFornitore.getValue();
			CommissioniFornitore = (BigDecimal)form.snuCommissioniFornitore.getValue();
			PercentualeCommissioniCliente = (BigDecimal)form.snuPercentualeCommissioniCliente.getValue();
			CommissioniCliente = (BigDecimal)form.snuCommissioniCliente.getValue();
			CodiceStatistico = (Integer)form.cmbCodiceStatistico.getValue();
			CodiceStudiSettore = (Integer)form.cmbCodiceStudiSettore.getValue();
			if (TipoServizio==SERVZIO_HOTEL) {
				 TipoPrenotaz         = (Integer)form.cmbTipoPrenotaz.getValue(); 
			}
		} else {
			form.snuPercentualeCommissioniFornitore.setValue(PercentualeCommissioniFornitore);
			form.snuCommissioniFornitore.setValue(CommissioniFornitore);
			form.snuPercentualeCommissioniCliente.setValue(PercentualeCommissioniCliente);
			form.snuCommissioniCliente.setValue(CommissioniCliente);
			form.cmbCodiceStatistico.setValue(CodiceStatistico);
			form.cmbCodiceStudiSettore.setValue(CodiceStudiSettore);
			if (TipoServizio==SERVZIO_HOTEL) {
				form.snuHDirittiPerc.setValue(DirittiPerc);
				form.snuHDiritti.setValue(Diritti);
				form.snuHRicarichiPerc.setValue(RicarichiPerc);
				form.snuHRicarichi.setValue(Ricarichi);
			    form.cmbTipoPrenotaz.setValue(TipoPrenotaz); 

			} else
			if (TipoServizio==SERVZIO_NOLEGGI) {
				form.snuNDirittiPerc.setValue(DirittiPerc);
				form.snuNDiritti.setValue(Diritti);
				form.snuNRicarichiPerc.setValue(RicarichiPerc);
				form.snuNRicarichi.setValue(Ricarichi);		
			} else 
			if ((TipoServizio==SERVIZIO_VIAGGI_74)||(TipoServizio==SERVIZIO_VIAGGI_CC)) {
				form.snuVDirittiPerc.setValue(DirittiPerc);
				form.snuVDiritti.setValue(Diritti);
				form.snuVRicarichiPerc.setValue(RicarichiPerc);
				form.snuVRicarichi.setValue(Ricarichi);		
			}
		}
		
		form.snuDirittiPerc.setValue(DirittiPerc);
		form.snuDiritti.setValue(Diritti);
		form.snuRicarichiPerc.setValue(RicarichiPerc);
		form.snuRicarichi.setValue(Ricarichi);
		
	}
	
	/**
	 * For hotels a missing or zero person count becomes 1 and the passenger defaults to the
	 * customer name from combo column 0; for rentals only the passenger is defaulted.
	 */
	private void setCodiciStatitsici() {
		if (TipoServizio==SERVZIO_HOTEL) {
			Integer npax = (Integer)form.snuHNumeroPersone.getValue();
			if (npax==null) npax = 0;
			if (npax==0) 
				form.snuHNumeroPersone.setValue(1);			
			 form.cmbHPasseggero.setValue(form.cmbCliente.getColumnValue(0));
		}else
		if (TipoServizio==SERVZIO_NOLEGGI) {
			 form.cmbPasseggero.setValue(form.cmbCliente.getColumnValue(0));  
		   }else
		if (TipoServizio!=SERVIZIO_VIAGGI_74) {
		}
	}
	
	/**
	 * Saves one quote through the entity service, whose URL is the main URL with commandmanager
	 * replaced by new/commandmanager. A null or non-positive ID sends nothing and returns false;
	 * otherwise the result is true when the server returns a quote object.
	 */
	private boolean UpdateQuota(Integer ID, tQuoteViaggiBO quota) {
		  ProtocolNew proto = new ProtocolNew(Configuration.getUrlMain().replaceAll("commandmanager", "new/commandmanager"));
		  EntityCommand cmd = new EntityCommand(tQuoteViaggiBO.class, ID, quota, null);
		  tQuoteViaggiBO quot = null;
		  if (ID!=null && ID>0)
		    quot = (tQuoteViaggiBO) proto.sendCommand(new Command(fMain.sessionID, "EntityManagement", "save", cmd));
		  
		  if (quot != null) return true; else return false;
		}
	
	/**
	 * Lists one travel service's quotes by filter, for example viaID=42, through the same entity
	 * service; it returns an empty list instead of null when the id is null or the server sends
	 * nothing.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private List<tQuoteViaggiBO> getQuoteViaggi(Integer IDViaggio) {
		  ProtocolNew proto = new ProtocolNew(Configuration.getUrlMain().replaceAll("commandmanager", "new/commandmanager"));
		  List<tQuoteViaggiBO> listquote = null;
		  
		  if (IDViaggio != null) {
		  EntityCommand cmd = new EntityCommand(tQuoteViaggiBO.class, null, null, "viaID="+IDViaggio);
		  listquote = (List) proto.sendCommand(new Command(fMain.sessionID, "EntityManagement", "list", cmd));
		  }
		  if (listquote == null)
		    return new ArrayList<tQuoteViaggiBO>();  
		  else 
			return listquote;
		}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private boolean isCommissionable(Integer quoid){
		if (quoid == null) return false;
		Vector v = form.cmbQQuota.getRecordValues();
	    RecordDescriptorImpl rd = (RecordDescriptorImpl) form.cmbQQuota.getRecordDescriptor();
	    Iterator it  = v.iterator();
		
	    while (it.hasNext()){
		    RecordValue rev = (RecordValue) it.next();
		    
		    Integer fldId = rd.getFieldID("idObj");
		    Integer id =  Integer.valueOf((String) rev.getFieldValue(fldId).oFieldValue);
	    
		    if (id.intValue() == quoid.intValue()){
		      Integer fldcomm = rd.getFieldID("idObj");
		      Integer comm =  Integer.valueOf((String) rev.getFieldValue(fldcomm).oFieldValue);
		      if(comm != null && comm == 1) return true;
		      else return false;
		    }
	    }
	    return false;
	}
	
	/**
	 * Counts the quotes attached to the first CC or 74 ter travel service of the practice; other
	 * service types, another type argument or a missing practice give 0. TRASFORMA uses it to
	 * refuse conversion of travel without quotes.
	 */
	private int countelement(String type) {
		List<tViaggiBO> tkts = null;
		
		praVo = EnginePratica.pratica;
		
		if (praVo!=null) {
		
			if (TipoServizio == SERVIZIO_VIAGGI_CC) {
				tkts = praVo.serviziViaggiCC();
				if ((tkts!=null)&&(tkts.size()>0) && (type.equals("quote"))) {
				Hashtable<Integer, tQuoteViaggiBO> quote =  tkts.get(0).getquote();
					if (quote != null)
						return quote.size();
				}
			}
			
			if (TipoServizio ==  SERVIZIO_VIAGGI_74) {
				tkts = praVo.serviziViaggi74ter();
				if ((tkts!=null)&&(tkts.size()>0) && (type.equals("quote"))) {
				Hashtable<Integer, tQuoteViaggiBO> quote =  tkts.get(0).getquote();
					if (quote != null)
						return quote.size();					
				}
			}
		}
	  
	  return 0;
	}
/**
 * Identifica se un determinato form si è attivo e/o se è in uno stato di lavorazione
 * @return statoLavoro
 */
private boolean isWorkInProgress() {
	
	// Every value-change handler calls this first, so a save in progress or any engine that is
	// working suppresses recalculation.
	if (isSaving) return true;
	
	if ((eng != null)&&(eng.isWorking())) return true;
	
	if ((engServizi != null)&&(engServizi.isWorking())) return true;
	if ((engHotel != null)&&(engHotel.isWorking())) return true;	
	if ((engNoleggi != null)&&(engNoleggi.isWorking())) return true;	
	if ((engViaggi != null)&&(engViaggi.isWorking())) return true;
	if ((engQuote != null)&&(engQuote.isWorking())) return true;
	
	return false;
} 

	
/**
 * When the quote grid finishes loading, quotes are marked active and the service sums are rebuilt
 * from the stored quotes.
 */
class GridLoadingAdapter implements TableData.LoadingListener {

	@Override
	public void finishedLoading(final TableData.FinishedLoadingEvent evt) {
		isQuoteActive = true;
		setCommissioniQuote();
	}

	@Override
	public void startedLoading(final TableData.StartedLoadingEvent evt) {
	}
}

/**
 * Callback handed to the secondary form by ApriFormSecondario: setQuote writes the returned total,
 * commissions, diritti and ricarichi into the form, then reloads the service record for key and
 * returns it to edit mode.
 */
public class ViaggiCommissioneCallEvent extends QuoteCallEvent {
	  Integer key = null;
	  ViaggiCommissioneCallEvent(Integer key) {
		  this.key = key;
	  }
	  
		public void setQuote(BigDecimal t, BigDecimal commCli, BigDecimal commFor, BigDecimal diritti, BigDecimal dirittiPerc, 
				BigDecimal ricarichi, BigDecimal ricarichiPerc, boolean ivaInclusa) {
			form.snuImportoPreventivo.setValue(t);
			form.snuCommissioniCliente.setValue(commCli);
			form.snuCommissioniFornitore.setValue(commFor);
			form.snuNDiritti.setValue(diritti);
			form.snuNDirittiPerc.setValue(dirittiPerc);			
			form.snuNRicarichi.setValue(ricarichi);
			form.snuNRicarichiPerc.setValue(ricarichiPerc);			
			
			engServizi.LoadRecord(key);
			engServizi.Edit();
          		
		}
}

/**
 * Uses the sale date as default for the expiry and EC dates and for the start date of the active
 * service, then lets that service's FormRecalc react to the date; nothing changes without a sale
 * date, and dates already set are kept.
 */
private void UpdateDate() {
	  Date dataVendita = (Date)form.sdaDataVendita.getDate();
	  Date dataScadenza = form.sdaDataScadenza.getDate();
	  Date dataEC = form.sdaDataEC.getDate();
	  
	  if (dataVendita!=null) {
	      if (dataScadenza==null) form.sdaDataScadenza.setDate(dataVendita);
	      if (dataEC==null) form.sdaDataEC.setDate(dataVendita);
	      
	    if (TipoServizio==SERVZIO_HOTEL) {
	      Date dataHDatain      = form.sdaHDatain.getDate();
	          if (dataHDatain==null) form.sdaHDatain.setDate(dataVendita);
	          recalcHotel.DataChange();
	    }  else
	    
	    if (TipoServizio==SERVZIO_NOLEGGI) {
	      Date dataRitiro       = form.sdaDataRitiro.getDate();
	          if (dataRitiro==null) form.sdaDataRitiro.setDate(dataVendita);
	          recalcNoleggi.DataChange();
	    } else
	    
	    
	    if ((TipoServizio==SERVIZIO_VIAGGI_74)||(TipoServizio==SERVIZIO_VIAGGI_CC)) {
	      Date dataPartenza     = (Date)form.sdaVDataPartenza.getDate();
	          if (dataPartenza==null) form.sdaVDataPartenza.setDate(dataVendita);
	          recalcViaggi.DataChange();
	    }
      }
	
}

/**
 * Shows a message and returns false at the first broken rule: sale date after expiry, sale date
 * after the service start, or start after end, checked only while the end-date field itself is
 * verified. Example: a sale date on the 10th and a check-in on the 8th fail with the check-in
 * message.
 */
public boolean verifyDate(String fieldName) {
  	
  	
  	boolean toReturn = true;
  	
  		Date praDataVendita = (Date)form.sdaDataVendita.getValue();
  		Date dataScadenza = (Date)form.sdaDataScadenza.getValue();
  		
  		if ((praDataVendita!=null) && (dataScadenza!=null)) if  (praDataVendita.after(dataScadenza)){
  	  			JOptionPane.showMessageDialog(null, getResource("DATA_PREVENTIVO_SUCCESSIVA_A_DATA_SCADENZA"));
  	  			return false;
  	  		}
  		
  	  		if (TipoServizio==SERVZIO_HOTEL){
  	  	  		Date dataHDatain =  	(Date)form.sdaHDatain.getValue();
  	  	  		Date dataHDataout =  	(Date)form.sdaHDataout.getValue();
  	  	  		
  	  	  		if ((praDataVendita!=null) && (dataHDatain!=null)) if  (praDataVendita.after(dataHDatain)){
  	  	  			JOptionPane.showMessageDialog(null, getResource("DATA_IN_ANTECEDENTE_DATA_PREVENTIVO"));
  	  	  			return false;
  	  	  		}
  	  			
  	  	  		if ((fieldName.equals("hotDataOut")) && (dataHDatain!=null) && (dataHDataout!=null)) if  (dataHDatain.after(dataHDataout)){
  	  	  			JOptionPane.showMessageDialog(null, getResource("DATA_OUT_ANTECEDENTE_DATA_IN"));
  	  	  			return false;
  	  	  		}
  	  	  		
  	  		} else 
  	  		if (TipoServizio==SERVZIO_NOLEGGI){
  	  	  		Date dataRitiro =  	(Date)form.sdaDataRitiro.getValue();
  	  	  		Date dataConsegna =  	(Date)form.sdaDataConsegna.getValue();
  	  	  		
  	  	  		if ((praDataVendita!=null) && (dataRitiro!=null)) if (praDataVendita.after(dataRitiro)){
  	  	  			JOptionPane.showMessageDialog(null, getResource("DATA_PREVENTIVO_SUCCESSIVA_A_DATA_RITIRO"));
  	  	  			return false;
  	  	  		}
  	  	  		
  	  	  		if ((fieldName.equals("nolDataConsegna")) && (dataRitiro!=null) && (dataConsegna!=null)) if  (dataRitiro.after(dataConsegna)){
  	  	  			JOptionPane.showMessageDialog(null, getResource("DATA_RITIRO_SUCCESSIVA_DATA_CONSEGNA"));
  	  	  			return false;
  	  	  		}
  	  			
  	  		} else 
  	  		if ((TipoServizio==SERVIZIO_VIAGGI_74)||(TipoServizio==SERVIZIO_VIAGGI_CC)){
  	  	  		Date dataPartenza =  	(Date)form.sdaVDataPartenza.getValue();
  	  	  		Date dataRientro =  	(Date)form.sdaVDataRientro.getValue();
  	  	  		
  	  	  		if ((praDataVendita!=null) && (dataPartenza!=null)) if (praDataVendita.after(dataPartenza)){
  	  	  			JOptionPane.showMessageDialog(null, getResource("DATA_PREVENTIVO_SUCCESSIVA_A_DATA_PARTENZA"));
  	  	  			return false;
  	  	  		}
  	  	  		
  	  	  		if (fieldName.equals("viaDataRientro") && (dataPartenza!=null) && (dataRientro!=null)) if  (dataPartenza.after(dataRientro)){
  	  	  			JOptionPane.showMessageDialog(null, getResource("DATA_PARTENZA_SUCCESSIVA_A_DATA_RIENTRO"));
  	  	  			return false;
  	  	  		}
  	  			
  	  		}  
  	
  	
  	return toReturn;
  	
}

}
