/*
 * Logic behind a form that edits the commission travel services of one practice. The constructor
 * creates the EngineServizi engine and the two protocol clients. FormDefinition binds the
 * controls, validators, commands, combos and a grid limited to this practice's services, then
 * opens the engine in insert mode. It copies praID into its control, and only loadParameters
 * assigns praID, so loadParameters has to run first. EventManager reacts to engine callbacks and
 * string commands, and calcolaTotaleServizio keeps the shared totals that are reported to the
 * practice caller on exit and before printing. Quote, participant and contract forms are opened
 * with a ViaggiCommissioneCallEvent, and setQuote writes their results back into the hidden amount
 * controls and saves.
 */
package forms;

import bo.tPartecipantiBO;
import bo.tProfiliRegoleBO;
import bo.tViaggiBO;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.EntityCommand;
import com.gps.utility.HDSerialReader;
import com.gps.utility.NumberUtility;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_String;
import com.gps.utility.SIU_Utils;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsDate;
import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EnginePratica;
import engine.EngineServizi;

import forms.events.QuoteCallEvent;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

public class boViaggiCommissione extends boTemplate
{
	/**
	 * Practice type code read in loadParameters; AfterLoad disables the secondary buttons when it
	 * is "G" or "7". The empty default keeps the equals calls from failing before parameters are
	 * loaded.
	 */
	String praTipo = "";
	/**
	 * Practice key, assigned in loadParameters from the value the number control returns, then
	 * written back into snuIdPratica by FormDefinition.
	 */
	Integer praID;
	/**
	 * Service totals handed as one set to the practice caller through importiTotali.
	 * calcolaTotaleServizio resets and recomputes totser, storno, diritti and commissioni, and
	 * SetParametersQuote also overwrites diritti with the current service fee until the next total
	 * calculation.
	 */
	BigDecimal totser = NumberUtility.ZERO;
	BigDecimal storno = NumberUtility.ZERO;
	BigDecimal diritti = NumberUtility.ZERO;
	BigDecimal ricarichi = NumberUtility.ZERO;
	BigDecimal incassidir = NumberUtility.ZERO;
	BigDecimal incassiindir = NumberUtility.ZERO;
	BigDecimal finanziamenti = NumberUtility.ZERO;
	BigDecimal commissioni = NumberUtility.ZERO;
	BigDecimal rimborsi = NumberUtility.ZERO;
	/**
	 * True when the grid holds at least one row, as set at the end of calcolaTotaleServizio.
	 */
	boolean serpresent;
	
	/**
	 * Raised only while setQuote writes the returned quotes and saves them.
	 */
	boolean savingQuote = false;
	fViaggiCommissione form;
	EngineServizi eng;
	
	/**
	 * Supplier selected when the record entered edit or new mode; ValueChanged restores it when
	 * the supplier of an invoiced service is changed.
	 */
	Integer oldforid=null;
	
	// Tipo Servizio Viaggi Commissione con idObj=6
	final static Integer tseID = new Integer(6);
	
	// Indica se i diritti devono essere ricalcolati dal profilo all'apertura
	// della finestra delle quote. Viene impostata a true quando l'utente
	// modifica il flag LastMinute o il codice statistico del servizio
	private boolean ricalcoloDiritti = false;
	
	/**
	 * Set by SALVA before Update and lowered again if Update fails or by AfterNew/AfterEdit; while
	 * set, supplier changes skip the code and VAT sync in ValueChanged.
	 */
	boolean saving = false;
	
	public boViaggiCommissione(fViaggiCommissione parent)
	{
		super(parent);
		form = parent;
				
		// Resource and record-descriptor ids read by boTemplate and by the engine below.
		ResID = 235;
		RecIDGrid = 202;
		RecIDControls = 62;

		// The engine is built from the controls and grid descriptor ids, and must exist before
		// Protocol, which takes its session id.
		eng = new EngineServizi(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}
	
	/**
	 * Loads records of descriptor 127 filtered on the service key; the answer is true only when
	 * the call returns code 1 with at least one row. Any exception gives false, and the print
	 * commands use this as their precondition.
	 */
	public Boolean hasDatiContratto(Integer viaid) {
		Boolean value = new Boolean(false);
		try {
			CommandResult res = this.proto.loadRecordValues(127, -1, "", "viaID=" + viaid);
			if (res.returnCode == 1) {
				if (res.data.size() > 0) {
					value = true;
				}
			}
		} catch (Exception e) {
			value = false;
		}
		
		return value;
	}


	/**
	 * Fills the practice header from the parameters passed by the opening form; nothing is copied
	 * when the frame has no parameters. praID comes from the frame parameters, the other values
	 * from the form's own Parameters.
	 */
	void loadParameters()
	{
		// Nel form figlio setto i campi della pratica con i parametri del Padre
		if (fMain.frame.Parameters != null)
		{
			
			// praID is read back from the control, so it holds the control's own typed value
			// rather than the raw parameter.
			form.snuIdPratica.setValue(fMain.frame.Parameters.get("praID"));
			praID = (Integer)form.snuIdPratica.getValue(); 
			
			form.pnlIntestazionePratica.txtAnno.setText(form.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(form.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(form.Parameters.get("cliCodice").toString());
			
			praTipo = form.Parameters.get("praTipo").toString();
			form.pnlIntestazionePratica.txtTipoPratica.setText(praTipo);
		}
	}
	
	void FormDefinition()
	{
		//Imposto le caratteristiche della tabella
		form.grdViaggiCC.SetAutoLoad();
		form.grdViaggiCC.SetNoHorizontalScrollBar();
		form.grdViaggiCC.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		form.grdViaggiCC.getTableHeader().setReorderingAllowed(false);

		// Nine columns; the zero-width ones stay in the row data without being shown. Column 0
		// carries the service key, and columns 7 and 8 carry the commissions that
		// calcolaTotaleServizio sums.
		form.grdViaggiCC.SetModel(9);
		form.grdViaggiCC.SetColumn(0, getResource(-1), 0, "idObj", "viaID");
		form.grdViaggiCC.SetColumn(1, getResource(42), 160, "forRagioneSociale", "forRagioneSociale");
		form.grdViaggiCC.SetColumn(2, getResource(46), 160, "viaDescrizione", "viaDescrizione");
		form.grdViaggiCC.SetColumn(3, getResource(44), 85, "viaDataPartenza", "viaDataPartenza");
		form.grdViaggiCC.SetColumn(4, getResource(45), 85, "viaDataRientro", "viaDataRientro");
		form.grdViaggiCC.SetColumn(5, getResource(14), 80, "serImportoVendita", "serImportoVendita");
		form.grdViaggiCC.SetColumn(6, getResource(68), 0, "viaIvaInclusa", "viaIvaInclusa");
		form.grdViaggiCC.SetColumn(7, "", 0, "serCommissioneFornitore", "serCommissioneFornitore");
		form.grdViaggiCC.SetColumn(8, "", 0, "serCommissioneCliente", "serCommissioneCliente");
		// Limits the grid to this practice's services of type 6. For example, praID 15 gives
		// "praID=15 AND tseID=6".
		form.grdViaggiCC.Filter = "praID=" + fMain.frame.Parameters.get("praID") + " AND tseID=" + tseID;
		// Every grid load ends in calcolaTotaleServizio through this listener, so the total field
		// follows the rows shown.
		form.grdViaggiCC.addLoadingListener(new GridLoadingAdapter());
		
		eng.setGrid(form.grdViaggiCC, "viaDataPartenza");
		
		// Routes engine callbacks and commands to EventManager.
		eng.AttachEvent(new EventManager());
		
		//Imposto il comportamento dei campi
		// Di tipo GpsNumber, campo protetto che contiene il riferimento alla
		// pratica in cui sono inseriti i servizi
		eng.addField(form.snuIdPratica, "praID", "GpsNumber");
		// Hidden and fixed, so each new record keeps the practice key set just below.
		eng.setAlwaysHide("praID");
		eng.setFixedValue("praID");
		form.snuIdPratica.setValue(praID);

		// Inserisco il controllo del campo del codice fornitore
		eng.addField(form.scoCodiceFornitore, "codiceFornitore", "OtsCode");
		// Read-only, because ValueChanged fills it from column 1 of the supplier combo.
		eng.setAlwaysDisabled("codiceFornitore");
		
		// Contiene il codice del fornitore scelto
		eng.addField(form.cmbFornitore, "forID", "ComboData");	
				
		// Contiene il codice del cliente di riferimento
		// per la presente pratica
		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.setAlwaysHide("cliID");
		// The command is also attached as the supplier combo's new button further down.
		eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
				
		// Contiene il tipo di servizio, fisso per i Viaggi Commissione
		eng.addField(form.cmbTipoServizio, "tseID", "ComboData");

		// Hidden and fixed; the service-type combo is positioned on code "VC" during combo setup.
		eng.setAlwaysHide("tseID");
		eng.setFixedValue("tseID");
		
		// Controllo che contiene la data di partenza del servizio
		eng.addField(form.sdaDataPartenza, "viaDataPartenza", "GpsDate");
		
		// Controllo che contiene il volo di andata
		eng.addField(form.stxVoloAndata, "viaVoloAndata", "GpsText");

		// Controllo che indica se il volo di andata e' Charter
		eng.addField(form.chkAndataCharter, "viaCharterAndata", "JCheckBox");
        
		// Controllo che contiene la data di rientro del servizio
		eng.addField(form.sdaDataRientro, "viaDataRientro", "GpsDate");
		
		// Controllo che contiene il volo di rientro
		eng.addField(form.stxVoloRitorno, "viaVoloRitorno", "GpsText");
    
		// Controllo che indica se il volo di ritorno e' Charter
		eng.addField(form.chkRitornoCharter, "viaCharterRitorno", "JCheckBox");

		// Controllo che indica se si e' in presenza di una promozione last minute
		eng.addField(form.chkLastMinute, "viaLastMinute", "JCheckBox");
		
		// Controllo che contiene la descrizione del servizio
		eng.addField(form.stxDescrizione, "viaDescrizione", "OtsTextArea");
		
		// Controllo che contiene il riferimento alla 
		// persona che ha confermato il servizio
		eng.addField(form.stxConfermatoDa, "viaConfermatoDa", "GpsText");
		
		// Controllo che contiene il numero di conferma del servizio
		eng.addField(form.stxNumeroConferma, "viaNumeroConfermaTo", "GpsText");
		
		// Controllo che contiene il codice statistico
		// a cui riferire il servizio
		eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
		// Aggiungo il pulsante per l'inserimento di un nuovo codice statistico 
		eng.addCommand(form.btnNuovoCodiceStatistico, "NUOBO_CODICE_STATISTICO", "JButton");
		
		// Controllo che contiene il codice studi di settore
		eng.addField(form.cmbCodiceStudiSettore, "cssID", "ComboData");
		// Aggiungo il pulsante per l'inserimento di un nuovo codice studi di settore
		eng.addCommand(form.btnNuovoStudioSettore, "NUOBO_CODICE_STATISTICO_SETTORE", "JButton");
		
		// il controllo che contiene il numero di adulti
		eng.addField(form.snuAdulti, "viaPaxAdulti", "GpsNumber");
		
		// di tipo GpsNumber, controllo che contiene il numero di bambini (children)
		eng.addField(form.snuChildren, "viaPaxChildrens", "GpsNumber");
		
		// di tipo GpsNumber, controllo che contiene il numero di neonati (infants)
		eng.addField(form.snuInfants, "viaPaxInfants", "GpsNumber");
		
		// di tipo JCheckBox, controllo che indica se emettere fattura per 
		// il servizio
		eng.addField(form.chkFattura, "serFattura", "JCheckBox");
		// Invoice and accounting-export states stay hidden; AfterEdit and DEL query them through
		// isServizioFatturato and isServizioEsportato instead.
		eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
		eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
		eng.setAlwaysHide("serFattura");
		eng.setAlwaysHide("esportatoincoge");
		eng.setAlwaysHide("fatturato");
		
		// di tipo JCheckBox, controllo che indica se il servizio risulta stornato
		eng.addField(form.chkStornato, "serStornato", "JCheckBox");
		eng.setAlwaysHide("serStornato");
		
		// di tipo JCheckBox, controllo che indica se il servizio ha iva inclusa
		eng.addField(form.chkIvaInclusa, "viaIvaInclusa", "JCheckBox");
		// Hidden, yet set from the supplier's VAT flag in ValueChanged and from the quotes in
		// setQuote.
		eng.setAlwaysHide("viaIvaInclusa");
		
		
		// controllo che contiene l'importo vendita del servizio.
		eng.addField(form.snuImportoVendita, "serImportoVendita", "GpsNumber");
		// Hidden amount fields, written by setQuote and by the DEL zeroing path, and read by
		// SetParametersQuote when building the quote parameters.
		eng.setAlwaysHide("serImportoVendita");
		
		// controllo che contiene l'importo delle commissioni cliente
		eng.addField(form.snuCommissioniCliente, "serCommissioneCliente", "GpsNumber");
		eng.setAlwaysHide("serCommissioneCliente");
		
		// di tipo GpsNumber, controllo che contiene l'importo delle commissioni fornitore
		eng.addField(form.snuCommissioniFornitore, "serCommissioneFornitore", "GpsNumber");
		eng.setAlwaysHide("serCommissioneFornitore");
		
		// di tipo GpsNumber, controllo che contiene l'importo dei diritti
		eng.addField(form.snuDiritti, "serDiritti", "GpsNumber");
		eng.setAlwaysHide("serDiritti");
		
		// di tipo GpsNumber, controllo che contiene il valore percentuale della
		// quota dei diritti
		eng.addField(form.snuDirittiPerc, "serDirittiPerc", "GpsNumber");
		eng.setAlwaysHide("serDirittiPerc");
		
		// di tipo GpsNumber, controllo che contiene l'importo dei ricarichi
		eng.addField(form.snuRicarichi, "serRicarico", "GpsNumber");
		eng.setAlwaysHide("serRicarico");
		
		// di tipo GpsNumber, controllo che contiene il valore percentuale della
		// quota dei ricarichi
		eng.addField(form.snuRicarichiPerc, "serRicaricoPerc", "GpsNumber");
		eng.setAlwaysHide("serRicaricoPerc");
		
		// Each command string is matched by EventManager.Command.
		eng.addCommand(form.btnQuote, "QUOTE", "JButton");
		eng.addCommand(form.btnPartecipanti, "PARTECIPANTI", "JButton");
		eng.addCommand(form.btnDatiContratto, "DATI_CONTRATTO", "JButton");
		eng.addCommand(form.btnIncassi, "INCASSI", "JButton");
		eng.addCommand(form.btnStampaProposta, "STAMPA_PROPOSTA", "JButton");
		eng.addCommand(form.btnStampaContratto, "STAMPA_CONTRATTO", "JButton");
		eng.addCommand(form.btnEstrattoConto, "STAMPA_EC", "JButton");

		eng.addCommand(form.btnSalva, "SALVA", "JButton");
		eng.addCommand(form.btnElimina, "DEL", "JButton");
		eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");
				
		// Definisco i validatori dei campi
		eng.setFieldValidator("forID", "R");
		eng.setFieldValidator("tseID", "R");
		eng.setFieldValidator("viaDataPartenza", "D|dd/MM/yyyy|R|__/__/____");
		eng.setFieldValidator("viaDataRientro", "D|dd/MM/yyyy|R|__/__/____");
		eng.setFieldValidator("viaVoloAndata", "S|50|X|O");
		eng.setFieldValidator("viaVoloRitorno", "S|50|X|O");
		eng.setFieldValidator("viaDescrizione", "S|200|X|R");
		eng.setFieldValidator("cstID", "R");
		eng.setFieldValidator("viaNumeroConfermaTo", "S|20|X|O");
		eng.setFieldValidator("viaPaxAdulti", "NI|0|O");
		eng.setFieldValidator("viaPaxChildrens", "NI|0|O");
		eng.setFieldValidator("viaPaxInfants", "NI|0|O");
		
		eng.setFieldValidator("forID", "R");
		
		eng.setFieldValidator("serImportoVendita", "N|#,##0.00|O");
		
		// Imposto i combo con un apposito modello
		form.cmbTipoServizio.SetModel(2, 2);
		form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
		form.cmbTipoServizio.SetColumn(1, 40, "tseDescrizione");
		form.cmbTipoServizio.SetColumn(2, 40, "idObj");
		form.cmbTipoServizio.SetRecordID(208, "tseDescrizione", 55);
		form.cmbTipoServizio.Activate();
		form.cmbTipoServizio.setValueByColumn(0, "VC");
		
		// combo con il cliente della pratica
		form.cmbCliente.SetModel(4, 0);
		form.cmbCliente.SetColumn(0, 0, "cliRagioneSociale");
		form.cmbCliente.SetColumn(1, 0, "cliDataNascita");
		form.cmbCliente.SetColumn(2, 0, "cliTelefono");
		form.cmbCliente.SetColumn(3, 0, "cliCellulare");

		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 1);
		form.cmbCliente.setKeyField("idObj");
		form.cmbCliente.setFilter("cliID=" + form.Parameters.get("cliID").toString());
		form.cmbCliente.Activate();

		// Column 1 feeds the supplier code, column 2 the VAT-inclusive flag and column 7 the pcoID
		// read by SetParameters.
		form.cmbFornitore.SetModel(8, 0);
		form.cmbFornitore.SetColumn(0, 350, "forRagioneSociale");
		form.cmbFornitore.SetColumn(1, 50, "forCodice");
		form.cmbFornitore.SetColumn(2, 0, "forIvaInclusa");
		form.cmbFornitore.SetColumn(3, 0, "forCommissioniCeeNaz");
		form.cmbFornitore.SetColumn(4, 0, "forCommissioniExceeInternaz");
		form.cmbFornitore.SetColumn(5, 0, "forCommissioniLMCee");
		form.cmbFornitore.SetColumn(6, 0, "forCommissioniLMExcee");
		form.cmbFornitore.SetColumn(7, 0, "pcoID");
		
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
		form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
		form.cmbFornitore.setPopupWidth(360);
		form.cmbFornitore.Activate();

		// Column 2 holds cstTipo, which SetParametersQuote parses as an Integer.
		form.cmbCodiceStatistico.SetModel(3, 1);
		form.cmbCodiceStatistico.SetColumn(0, 15, "cstCodice");
		form.cmbCodiceStatistico.SetColumn(1, 40, "cstDescrizione");
		form.cmbCodiceStatistico.SetColumn(2, 0, "cstTipo");
		form.cmbCodiceStatistico.SetRecordID(3, "cstDescrizione", 55);
		form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOBO_CODICE_STATISTICO"));
		form.cmbCodiceStatistico.Activate();
		
		form.cmbCodiceStudiSettore.SetModel(2, 1);
		form.cmbCodiceStudiSettore.SetColumn(0, 15, "cssCodice");
		form.cmbCodiceStudiSettore.SetColumn(1, 40, "cssDescrizione");
		form.cmbCodiceStudiSettore.SetRecordID(15, "cssDescrizione", 55);
		form.cmbCodiceStudiSettore.setNewButton(eng.getCommand("NUOBO_CODICE_STATISTICO_SETTORE"));
		// Restricts sector codes to the service type whose code is VC.
		form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='VC')");
		form.cmbCodiceStudiSettore.Activate();
		
		// Read-only, because calcolaTotaleServizio writes it.
		fMain.frame.setTextFieldDisabled(form.snuImportoTotale);

		// Open followed by New leaves the form in insert mode on first display.
		eng.Open();
		eng.New();
	}
	
	/**
	 * Engine callback handler; its methods run as the engine moves between modes, loads, saves,
	 * changes fields and receives commands.
	 */
	class EventManager extends EngineEvent
	{

		/**
		 * Set before the supplier combo is reset in code, so that the ValueChanged it raises only
		 * restores oldforid and its code, then clears itself.
		 */
		boolean autochanged = false;
		
		/**
		 * The invoice checkbox is locked once the service is exported or invoiced; the supplier is
		 * then snapshotted so that ValueChanged can detect a change.
		 */
		public void AfterEdit() {
			if (isServizioEsportato(eng, eng.KeyValue) || isServizioFatturato(eng, eng.KeyValue)) {
				form.chkFattura.setEnabled(false);
			} else {
				form.chkFattura.setEnabled(true);
			}
			
			oldforid = (Integer)form.cmbFornitore.getValue();
			saving=false;
		}

		/**
		 * Key of the last record saved through AfterSave(rv, rd); ApriFormSecondario reloads it
		 * and passes it to the call events.
		 */
		Integer key=null;
		public void AfterNew()
		{
			super.AfterNew();
			
			// A new service takes the practice description as its default text.
			String s = (String)fMain.frame.Parameters.get("praDescrizione");
			form.stxDescrizione.setText(s);
			
			form.scoCodiceFornitore.setValue(null);
			
			// Sposto i valori di default della data partenza/rientro alla data vendita della pratica
			Date dataVendita = (Date)form.Parameters.get("praDataVendita");
			Date dataIn = form.sdaDataPartenza.getDate();
			Date dataOut = form.sdaDataRientro.getDate();
			if (dataIn == null || dataIn.before(dataVendita)) { 
				dataIn = dataVendita;
			}
			if (dataOut == null || dataOut.before(dataIn)) { 
				dataOut = dataIn; 
			}
			form.sdaDataPartenza.setDate(dataIn);
			form.sdaDataRientro.setDate(dataOut);
			// New services start as VAT-inclusive until a supplier's flag or the quotes change it.
			form.chkIvaInclusa.setSelected(true);
			
			oldforid = (Integer)form.cmbFornitore.getValue();
			saving=false;
			
		}

		public void AfterActivate()
		{
			// All'attivazione del form disabilito i pulsanti dei form secondari e delle stampe
			form.btnPartecipanti.setEnabled(false);
			form.btnIncassi.setEnabled(false);
			form.btnDatiContratto.setEnabled(false);
			form.btnStampaProposta.setEnabled(false);
			form.btnStampaContratto.setEnabled(false);
			form.btnEstrattoConto.setEnabled(false);

		}

		/**
		 * Runs after a record load: it selects the client, ensures default participants and
		 * applies the practice-type button rules.
		 */
		public void AfterLoad(Object p)
		{
			form.cmbCliente.setValue(form.Parameters.get("cliID"));
			
			setPartecipanti();
			
			if ((praTipo.equals("G"))||(praTipo.equals("7")))
			{
				form.btnPartecipanti.setEnabled(false);
				form.btnIncassi.setEnabled(false);
				form.btnStampaProposta.setEnabled(false);
				form.btnStampaContratto.setEnabled(false);
				form.btnEstrattoConto.setEnabled(false);
				
			}
			
			// Loaded values count as the stored fees, so a recalculation waits for a new
			// LastMinute or statistic-code change.
			ricalcoloDiritti = false;
			
			// The contract print stays enabled unless praPropostaImpegnativa is 1 or 2; a null
			// value also enables it.
			Integer praImp = EnginePratica.pratica.getpraPropostaImpegnativa();
			if (praImp == null || (praImp.intValue()!=1 && praImp.intValue()!=2)) 
				form.btnStampaContratto.setEnabled(true);
			else
				form.btnStampaContratto.setEnabled(false);
		}
		
		/**
		 * key is taken from the saved record's key field, so later reloads use the id the save
		 * produced.
		 */
		public void AfterSave(RecordValue rv, RecordDescriptorImpl rd) {
			key=(Integer)rv.getFieldValue(rd.getNFieldIDKey()).oFieldValue; 
			form.btnUscita.setEnabled(true);
			ricalcoloDiritti = false;
		}
		
		/**
		 * Delegates to the inherited no-argument AfterSave before showing the new id.
		 */
		public void AfterSave(RecordValue rv, Integer id) {
			AfterSave();
			form.snuIdServizio.setValue(id);
			ricalcoloDiritti = false;
		}
		
		/**
		 * Never blocks focus; leaving the outbound flight field triggers derivation of the return
		 * flight.
		 */
		public boolean BeforeFocusLost(String fieldName, boolean forward)
		{
			if (fieldName.equals("viaVoloAndata"))
				impostaVoloRitorno();
			return true;
		}
		
		// Se il volo di ritorno e' vuoto lo ricava invertendo le tratte del volo di andata
		private void impostaVoloRitorno() {
			// Works only when the return field is blank. Example: "AAA-BBB - CCC" becomes the
			// outbound "AAA - BBB - CCC" and the return "CCC - BBB - AAA". Splitting an empty text
			// gives one empty segment, so both fields become empty.
			try {
				String voloAndata = form.stxVoloAndata.getText();
				String voloRitorno = "";
				String[] segmenti = voloAndata.split("\\s*-\\s*");
				if (segmenti.length > 0 && form.stxVoloRitorno.getText().trim().length() == 0) {
						voloAndata = "";
						for (int i = 0; i < segmenti.length; i++) {
							voloAndata += (voloRitorno.length() > 0 ? " - " : "") + segmenti[i].trim();
							voloRitorno += (voloRitorno.length() > 0 ? " - " : "") + segmenti[segmenti.length-1-i].trim();
						}
						form.stxVoloAndata.setText(voloAndata);
						form.stxVoloRitorno.setText(voloRitorno);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Part of CheckBeforeSave: it rejects a departure before the sale date and a return before
		 * the departure, and equal dates pass. Each check is skipped when the date it tests is
		 * empty.
		 */
		public boolean checkDates() 
		{
			Date dataVendita = (Date)form.Parameters.get("praDataVendita");
			Date dataPartenza = (Date) form.sdaDataPartenza.getValue();
			
			if(dataPartenza!=null && dataVendita.after(dataPartenza)) {
				JOptionPane.showMessageDialog(null, getResource("DATA_PARTENZA_ANTERIORE_A_DATA_VENDITA"));
				return false;
			}

			Date dataRientro = (Date) form.sdaDataRientro.getValue();			
			if(dataRientro!=null && dataPartenza.after(dataRientro)) {
				JOptionPane.showMessageDialog(null, getResource("DATA_PARTENZA_SUCCESSIVA_A_DATA_RIENTRO"));
				return false;
			}
		
			return true;
		}

		/**
		 * Each branch compares the same string, so at most one branch acts per call.
		 */
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("EXIT_FORM"))
			{
				// Totals are recomputed from the grid before being reported, so the caller gets
				// the current sums.
				calcolaTotaleServizio();
				((boPratica.PraticheCallEvent)form.call).importiTotali(serpresent,"SERVIZIO_VIACCC", totser, storno, diritti, ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
				eng.Exit();
			}
			
			// Deletes the selected services after confirmation; an invoiced or exported service is
			// only zeroed.
			if (sCmd.equals("DEL"))
			{
				if (eng.grid.getSelectedRow() == -1) { 
					eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE")); 
					return; 
				}
				
				// The first selected row found invoiced or exported takes the zeroing path and
				// ends the command, so the other rows are not handled in that call.
				int[] r = eng.grid.getSelectedRows();
				if (r.length > 0)
				{
					for (int i=0;i<r.length;i++)
					{
						RecordValue c = (RecordValue)eng.grid.Data.vData.elementAt(r[i]);
						Integer fieldID = eng.getGridRecordDescriptor().getNFieldIDKey();
						Integer serid = (Integer)c.getFieldValue(fieldID).oFieldValue;
						String stato = "";
						if (isServizioFatturato(eng, serid)) {
							stato += "servizio gi\u00e0 fatturato";
						} 
						if (isServizioEsportato(eng, serid)) {
							stato += (!stato.equals("")?"\r\n":"") + "servizio gi\u00e0 esportato";
						} 
						if (!stato.equals("")) 
						{ 
							// Choosing no leaves everything unchanged.
							int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n\r\n" + stato + "\r\n\r\nVolete azzerare le quote?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);			 
							if (choice != JOptionPane.YES_OPTION) {
								return;
							}
							
						    // A delete request for the service key goes out with operation "D";
						    // only a return code of 1 leads to reloading the record, zeroing its
						    // amounts, recomputing totals and saving it.
						    RecordDescriptorImpl rd = eng.getControlsRecordDescriptor();
						    RecordValue d = new RecordValue(rd.getNRecordID().intValue());
						    d.sTipoOperazione = "D";
						    d.addField(serid, rd.getNFieldIDKey().intValue());
						    Vector list = new Vector();
						    list.add(d);
						    CommandResult res = proto.deleteRecords(list);
						    if (res.returnCode==1) {
						    	eng.LoadRecord(serid);
						    	eng.KeyValue = serid;
						        eng.Edit();
						        form.snuImportoVendita.setValue(zero);
						        form.snuDirittiPerc.setValue(zero);
						        form.snuDiritti.setValue(zero);
						        form.snuCommissioniFornitore.setValue(zero);
						        form.snuCommissioniCliente.setValue(zero);
						        form.snuRicarichiPerc.setValue(zero);
						        calcolaTotaleServizio();
						        // An invalid date stops here, after zeroing but before Update.
						        if (!verifyDate("viaDataRientro")) {
						        	return;
						        }
								eng.Update();
						    	eng.New();
						    }
						    return;
						} 
					}
				}
				// Reached only when no selected row is invoiced or exported.
				int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);			 
				if (choice != JOptionPane.YES_OPTION) {
					return;
				}

				eng.DeleteAnyway();
				eng.New();
			} 
			
			// Dates are checked before saving; on a successful Update the form returns to insert
			// mode.
			if (sCmd.equals("SALVA"))
			{
		        if (!verifyDate("viaDataRientro")) {
		        	return;
		        }
				saving=true;
				if (eng.Update())
					eng.New();
				else
					saving=false;
			}


			// Each secondary form is opened through ApriFormSecondario, which saves the service
			// first.
			if(sCmd.equals("PARTECIPANTI"))
				ApriFormSecondario("fPartecipanti");

			if(sCmd.equals("QUOTE")) {
				ApriFormSecondario("fQuoteViaggi");
			}
				
			if(sCmd.equals("INCASSI"))
			{
				ApriFormSecondario("fIncassi");
			}
			
			
			// Needs a current service key; without one the command does nothing.
			if(sCmd.equals("DATI_CONTRATTO"))
			{
				Integer viaid = eng.KeyValue;
				
				if (viaid == null) { 
					return; 
				} 
				
				// The service key is also the travel key, so both parameters take the same value.
				form.Parameters.put("viaID", eng.KeyValue);
				form.Parameters.put("serID", eng.KeyValue);
				

				// Calcolo le notti a partire dalle date di partenza e di rientro
				Date partenza = (Date)form.sdaDataPartenza.getValue();
				Date rientro = (Date)form.sdaDataRientro.getValue();
				// Nights come from SIU_Utils.dateDiff here, whereas SetParameters computes its own
				// rounded difference.
				Integer notti = SIU_Utils.dateDiff(partenza, rientro);
				form.Parameters.put("notti", notti);

				// The confirmation number is passed as the booking code, converted by
				// getSafeString.
				form.Parameters.put("CodiceElettronicoPrenotazione", SIU_String.getSafeString(form.stxNumeroConferma.getValue()));
				
				// The call event carries key, the id of the last save.
				fMain.frame.stack.OpenPanelAdd("fDatiContratto", new ViaggiCommissioneCallEvent(key), form.Parameters);

				eng.Edit();
			}
			
			// The supplier panel opens in new mode, and NuovoFornitoreCallEvent selects the
			// supplier it creates.
			if (sCmd.equals("NUOVO_FORNITORE")) {
				NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
				Hashtable parameters = new Hashtable();
				parameters.put("FORNITORE", "NUOVO");
				fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
			}
			// The ComboEvent is tied to the combo so that the code created in the opened panel
			// returns to it.
			if (sCmd.equals("NUOBO_CODICE_STATISTICO")) {
				ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatistici", evt);
			}
			if (sCmd.equals("NUOBO_CODICE_STATISTICO_SETTORE")) {
				ComboEvent evt = new ComboEvent(form.cmbCodiceStudiSettore);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
			}
			// Printing needs a saved key above zero and contract data. The service is saved and
			// reloaded, totals are reported, and the practice is saved when the opener is
			// fPratica; only then is the document sent.
			if(sCmd.equals("STAMPA_PROPOSTA"))
				try {
					Integer viaid = eng.KeyValue;
					if (viaid != null && viaid.intValue() > 0) {
						if(hasDatiContratto(viaid)) {
							calcolaTotaleServizio();
							// A failed save aborts the print silently.
							if (!eng.Update()) return;
							eng.LoadRecord(viaid);
							eng.Edit();
							
							((boPratica.PraticheCallEvent)form.call).importiTotali(serpresent,"SERVIZIO_VIACCC", totser, storno, diritti, ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
							if (form.opener instanceof fPratica) {
								boPratica bologic = ((fPratica)form.opener).boLogic;
								bologic.salvaPratica();
							}
							String commandline = getCommandLine(viaid, "Proposta", "proposta");
							PrintDocument(commandline);
						} else {
							// Shown when no contract data exists for the service.
							JOptionPane.showMessageDialog(fMain.frame, getResource(0), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
						}
					}
				} catch (Exception e) {
					// Any exception is reported in a message instead of propagating.
					JOptionPane.showMessageDialog(fMain.frame, e.getStackTrace(), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
				}
			
			
			// Same sequence as the proposal, printing the "Contratto" report.
			if(sCmd.equals("STAMPA_CONTRATTO"))
				try {
					Integer viaid = eng.KeyValue;
					if (viaid != null && viaid.intValue() > 0) {
						if(hasDatiContratto(viaid)) {
							calcolaTotaleServizio();
							if (!eng.Update()) return;
							eng.LoadRecord(viaid);
							eng.Edit();
							
							((boPratica.PraticheCallEvent)form.call).importiTotali(serpresent,"SERVIZIO_VIACCC", totser, storno, diritti, ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
							if (form.opener instanceof fPratica) {
								boPratica bologic = ((fPratica)form.opener).boLogic;
								bologic.salvaPratica();
							}
							String commandline = getCommandLine(viaid, "Contratto", "contratto");
							PrintDocument(commandline);
						} else {
							JOptionPane.showMessageDialog(fMain.frame, getResource(0), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
						}
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(fMain.frame, e.getStackTrace(), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
				}

			// Copies the practice and service keys into Parameters before opening the client
			// statement panel with this form.
			if(sCmd.equals("STAMPA_EC"))
			{
				
				form.Parameters.put("filID", fMain.frame.Parameters.get("filID"));
				form.Parameters.put("praID", form.snuIdPratica.getValue());
				form.Parameters.put("serID", eng.KeyValue);
				form.Parameters.put("viaID", eng.KeyValue);
				
				form.Parameters.put("praAnno",fMain.frame.Parameters.get("praAnno"));
				form.Parameters.put("praNumero",fMain.frame.Parameters.get("praNumero"));
				form.Parameters.put("praTipo",fMain.frame.Parameters.get("praTipo"));
				form.Parameters.put("opeID",fMain.frame.Parameters.get("opeID"));
					
				fMain.frame.stack.OpenPanelAdd("fEstrattiContoCliente", null, form.Parameters, form);

			}			
		}

		/**
		 * Builds the print query string. Example: report "Proposta" and viaid 42 give
		 * "&sReport=Proposta&par1=<serial>&par2=<practice id>&par3=42&par4=1&par5=0".
		 */
		private String getCommandLine(Integer viaid,
				String report, String tipo) throws IOException {
			String stampaContratto = "1";
			String stampaCondizioni = "0";
			
			String commandline = "&sReport=" + report + 
			"&par1=" + HDSerialReader.getSerial()+
			"&par2=" + EnginePratica.pratica.getidObj() +
			"&par3=" + viaid +
			"&par4=" + stampaContratto + 
			"&par5=" + stampaCondizioni;
			return commandline;
		}
		
		/**
		 * Opens a secondary form only after a successful save, reloading the record by key first.
		 */
		private void ApriFormSecondario(String formName) {
			// The save triggers AfterSave, which clears ricalcoloDiritti, so the flag is kept here
			// and restored before SetParametersQuote reads it.
			boolean ricalcoloDirittiOld = ricalcoloDiritti;
			
			if (eng.Update()) {
				eng.LoadRecord(key);
				eng.Edit();
				ricalcoloDiritti = ricalcoloDirittiOld;
				SetParametersQuote();
				fMain.frame.stack.OpenPanelAdd(formName, new ViaggiCommissioneCallEvent(key), form.Parameters, form);
			}
		}

		/**
		 * Puts into Parameters everything the quote form needs: the service data from
		 * SetParameters, pax, VAT flag, statistic type, fees, markups and profile commissions.
		 */
		private void SetParametersQuote() {
			SetParameters();
			
			// Without a loaded practice only SetParameters' values are set.
			if (EnginePratica.pratica!=null)
			{
				// In assenza di fornitore si usa 0
				Integer idFornitore = (Integer)form.cmbFornitore.getValue();
				if (idFornitore == null) {
					idFornitore = 0;
				}
				
				Boolean lastMinute = new Boolean(form.chkLastMinute.isSelected());
				
				Integer a = (Integer)form.snuAdulti.getValue();
				Integer c = (Integer)form.snuChildren.getValue();
				Integer i = (Integer)form.snuInfants.getValue();
				
				// Empty counts add nothing. For example, 2 adults, 1 child and no infants give 3.
				int pax = 0;
				if (a != null) { pax += a; }
				if (c != null) { pax += c; }
				if (i != null) { pax += i; }
				
				Boolean ivaInclusa = new Boolean(form.chkIvaInclusa.isSelected());

				// Null when no statistic code is chosen; a non-numeric column 2 makes the Integer
				// constructor throw NumberFormatException.
				Integer cstTipo = form.cmbCodiceStatistico.getValue() != null ? new Integer(form.cmbCodiceStatistico.getColumnValue(2)) : null;

				BigDecimal dirittiPerc = BigDecimal.ZERO;

				// Calcolo quote da profilo
				if (ricalcoloDiritti) {
					// When the flag is set, the fee amount and percentage come from the profile
					// FEE rules for this supplier, type and last-minute state; otherwise the
					// form's stored values are used. In both cases the diritti field is
					// overwritten.
					diritti = EnginePratica.pratica.calcolaProfiloQuoteVcc(false, idFornitore, tProfiliRegoleBO.FEE, diritti, cstTipo, lastMinute, fMain.sessionID);				
					dirittiPerc = EnginePratica.pratica.calcolaProfiloQuoteVcc(true, idFornitore, tProfiliRegoleBO.FEE, dirittiPerc, cstTipo, lastMinute, fMain.sessionID);				
				} else {
					diritti = (BigDecimal)form.snuDiritti.getSafeValueAsBigDecimal();
					dirittiPerc = (BigDecimal)form.snuDirittiPerc.getSafeValueAsBigDecimal();
				}
				

					
				// Ricarichi impostati nel form
				BigDecimal ricarichi = (BigDecimal)form.snuRicarichi.getSafeValueAsBigDecimal();
				
				// Markups always come from the form and are never recomputed from the profile.
				BigDecimal ricarichiPerc = (BigDecimal)form.snuRicarichiPerc.getSafeValueAsBigDecimal();
				
				// Calcolo la percentuale della commissione riservata al fornitore
				BigDecimal commissionePercFornitore = EnginePratica.pratica.calcolaProfiloQuoteVcc(true, idFornitore, tProfiliRegoleBO.COMM_FOR, BigDecimal.ZERO, cstTipo, lastMinute, fMain.sessionID);				
				
				// Calcolo l'importo della commissione riservata al fornitore
				BigDecimal commissioneFornitore = EnginePratica.pratica.calcolaProfiloQuoteVcc(false, idFornitore, tProfiliRegoleBO.COMM_FOR, BigDecimal.ZERO, cstTipo, lastMinute, fMain.sessionID);				
				
				// Supplier and client commissions, as percentage and amount, are always computed
				// from the profile with a zero base, whatever the flag says.
				BigDecimal commissionePercCliente = EnginePratica.pratica.calcolaProfiloQuoteVcc(true, idFornitore, tProfiliRegoleBO.COMM_CLI, BigDecimal.ZERO, cstTipo, lastMinute, fMain.sessionID);				

				BigDecimal commissioneCliente = EnginePratica.pratica.calcolaProfiloQuoteVcc(false, idFornitore, tProfiliRegoleBO.COMM_CLI, BigDecimal.ZERO, cstTipo, lastMinute, fMain.sessionID);				
				

				form.Parameters.put("lastMinute", lastMinute);
				form.Parameters.put("pax", new Integer(pax));
				form.Parameters.put("ivaInclusa", ivaInclusa);
				
				if (cstTipo!=null) {
					form.Parameters.put("cstTipo", cstTipo);
				}
				
				// Null fee values are not written, so any earlier entry for that key stays in
				// Parameters.
				if (diritti!=null) {
					form.Parameters.put("diritti", diritti);
				}
				if (dirittiPerc!=null) {
					form.Parameters.put("dirittiPerc", dirittiPerc);
				}
				
				form.Parameters.put("ricarichi", ricarichi);
				form.Parameters.put("ricarichiPerc", ricarichiPerc);
				
				// Null commissions are sent as zero.
				form.Parameters.put("commissioniPercFornitore", commissionePercFornitore != null ? commissionePercFornitore : BigDecimal.ZERO);
				
				form.Parameters.put("commissioniPercCliente", commissionePercCliente != null ? commissionePercCliente : BigDecimal.ZERO);

				form.Parameters.put("commissioniFornitore", commissioneFornitore != null ? commissioneFornitore : BigDecimal.ZERO);

				form.Parameters.put("commissioniCliente", commissioneCliente != null ? commissioneCliente : BigDecimal.ZERO);
			}
		}
		
		/**
		 * Fills the service-level parameters shared by every secondary form: keys, total amount,
		 * supplier, pcoID and nights.
		 */
		private void SetParameters() {
			form.Parameters.put("serID",eng.KeyValue);
			form.Parameters.put("viaID",eng.KeyValue);

			// ricavo l'importo totale del servizio
			BigDecimal importoServizio = (BigDecimal)form.snuImportoTotale.getValueAsBigDecimal();
			// The total shown is the value calcolaTotaleServizio last wrote.
			form.Parameters.put("importoTotale",importoServizio);

			// ricavo il pcoID associato al fornitore scelto
			String pcoId = form.cmbFornitore.getColumnValue(7);
			form.Parameters.put("forID",form.cmbFornitore.getValue());

			// An empty or missing pcoID on the supplier is passed as no value rather than parsed.
			if (pcoId != null && pcoId.length() > 0) form.Parameters.put("pcoIDfornitore",Integer.valueOf(pcoId));
			else form.Parameters.remove("pcoIDfornitore");

			// Calcolo le notti
			Date partenza = (Date)form.sdaDataPartenza.getValue();
			Date rientro = (Date)form.sdaDataRientro.getValue();
			// Whole nights come from the difference in milliseconds divided by a day. For example,
			// departing on the 1st and returning on the 4th at the same time gives 3. Math.round
			// absorbs a daylight saving hour.
			int notti = ((partenza!=null)&&(rientro!=null)) ? (int) Math.round((rientro.getTime() - partenza.getTime()) / (24*3600*1000.0)) : 0;
			// Missing dates give 0 nights.
			form.Parameters.put("notti", new Integer(notti));	
		}
		
		public void ErrorDialog(String s)
		{
			JOptionPane.showMessageDialog(fMain.frame, s, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		
		// Aggiungo i controlli presenti nei controlli e riferiti ai numeri delle persone
		public boolean CheckBeforeSave()
		{
			// Dates are checked first; then at least one passenger count must be above zero. For
			// example, 0 adults, 0 children and 1 infant passes; all empty or zero moves focus to
			// adults and blocks the save.
			if (!checkDates())
				return false;
			
			if (   (form.snuAdulti.getValue()     != null) && (((Integer)form.snuAdulti.getValue()).compareTo(new Integer(0))>0)
				|| (form.snuChildren.getValue()   != null) && (((Integer)form.snuChildren.getValue()).compareTo(new Integer(0))>0)
				|| (form.snuInfants.getValue()    != null) && (((Integer)form.snuInfants.getValue()).compareTo(new Integer(0))>0)
				)
			{
				return true;
			} else {
				
				form.snuAdulti.grabFocus();
				
				JOptionPane.showMessageDialog(null, getResource("CAMPI_NUMERO_PASSEGGERI_NON_VALORIZZATI"));
				return false;
			}
		}
		
		/**
		 * The grid is re-enabled on every mode change, whatever the mode.
		 */
		public void ModeModified(char mode)
		{
			// Riabilito la griglia
			form.grdViaggiCC.setEnabled(true);
		}
		
		/**
		 * The engine's date validation uses the same rules as SALVA and DEL.
		 */
		public boolean VerifyDate(String fieldName)
		{
			return verifyDate(fieldName);
		}
		
		/**
		 * Keeps the supplier code and VAT flag in step with the supplier, and flags fee
		 * recalculation on LastMinute or statistic-code changes.
		 */
		public void ValueChanged(String sField)
		{
			
			// Consumes the flag on the first call after a forced reset, whatever the field, and
			// re-applies oldforid and its code.
			if (autochanged) {
				form.cmbFornitore.setValue(oldforid);
				String codiceFornitore =  form.cmbFornitore.getColumnValue(1);
				form.scoCodiceFornitore.setValue(codiceFornitore);
				autochanged = false;
				return;
			}
			
			if (sField.equals("forID"))
			{
				// While saving, the supplier changes produced by Update and New leave the code and
				// VAT flag alone.
				if (saving) 
					return;
				
				ComboData combo = (ComboData)eng.getField(sField).getComponent();
				
				String codiceFornitore =  combo.getColumnValue(1);
				
				// In insert mode the VAT flag follows the supplier only before the record has a
				// key. A null column counts as "false", and an empty string leaves the checkbox
				// unchanged.
				if (eng.getMode() == 'N') {
					form.scoCodiceFornitore.setValue(codiceFornitore);
					String ivaInclusa = combo.getColumnValue(2) == null ? "false" : combo.getColumnValue(2);
					if (ivaInclusa.length()>0 && eng.KeyValue == null)
						form.chkIvaInclusa.setSelected(ivaInclusa.equals("true"));
				} else if (eng.getMode() == 'E') {
					Integer forid = (Integer)form.cmbFornitore.getValue();
					Integer serid = eng.KeyValue;
					// A change means going from a supplier to none or to a different id; a service
					// with no key, or a first choice from none, is never blocked.
					if (serid != null && ((oldforid != null && forid == null) || (oldforid != null && forid != null && oldforid.intValue() != forid.intValue()))) {
						if (isFornitoreConFattura(serid, oldforid)) {
							// Raised before the reset so that the ValueChanged it fires goes
							// back to oldforid.
							autochanged = true;
							// The combo goes back to oldforid when isFornitoreConFattura reports
							// invoices of that supplier for this service.
							form.cmbFornitore.setValue(oldforid);
							JOptionPane.showMessageDialog(fMain.frame, getResource("MODIFICA_FORNITORE_CON_FATTURA"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE); 
							return;
						}
					}
					// An allowed change in edit mode always resyncs the code and, when column 2 is
					// non-empty, the VAT flag.
					form.scoCodiceFornitore.setValue(codiceFornitore);
					String ivaInclusa = combo.getColumnValue(2) == null ? "false" : combo.getColumnValue(2);
					if (ivaInclusa.length()>0)
						form.chkIvaInclusa.setSelected(ivaInclusa.equals("true"));
				}
				
				return;
			}

			// Engine status 2 ends handling here for every field except the supplier.
			if (eng.getStatus() == 2) { return; }

			if (sField.equals("viaDataPartenza")) {
				GpsDate sm = (GpsDate)eng.getField(sField).getComponent();
				Date dataIn = sm.getDate();
				Date dataOut = form.sdaDataRientro.getDate();
				
				// The return date is pushed forward to match a later departure. For example, a
				// return on the 5th and a departure moved to the 7th give a return on the 7th.
				if (dataIn != null && dataOut != null && dataOut.before(dataIn)) {
					form.sdaDataRientro.setDate(sm.getDate());
				}
			} else if (sField.equals("viaLastMinute")) {
				// The next opening of a secondary form recomputes fees from the profile.
				ricalcoloDiritti = true;
			} else if (sField.equals("cstID")) {
				ricalcoloDiritti = true;
			}
		}
	}


	// ------------------------------------------------------- //
	// -------------- Implementazione CallEvent -------------- //
	// ------------------------------------------------------- //
	public class ViaggiCommissioneCallEvent extends QuoteCallEvent {
		
		/**
		 * Key of the service the opened form works on, fixed at construction and reloaded after
		 * setQuote saves.
		 */
		Integer key = null;
		
		ViaggiCommissioneCallEvent(Integer key) {
			super();
			this.key = key; 
		}

		/**
		 * Takes the quote form's results, writes them into the hidden controls and recomputes the
		 * total before saving. The record is then reloaded by key and put back into edit mode.
		 */
		public void setQuote(BigDecimal t, BigDecimal commCli,
				BigDecimal commFor, BigDecimal diritti,
				BigDecimal dirittiPerc, BigDecimal ricarichi,
				BigDecimal ricarichiPerc, boolean ivaInclusa) {
			savingQuote = true;
			form.snuImportoVendita.setValue(t);
			form.snuCommissioniCliente.setValue(commCli);
			form.snuCommissioniFornitore.setValue(commFor);
			form.snuDiritti.setValue(diritti);
			form.snuDirittiPerc.setValue(dirittiPerc);
			form.snuRicarichi.setValue(ricarichi);
			form.snuRicarichiPerc.setValue(ricarichiPerc);
			form.chkIvaInclusa.setSelected(ivaInclusa);
			
			calcolaTotaleServizio();
			eng.Update();

			savingQuote = false;
			

			// Ricarichiamo il servizio viaggi commissione per renderlo modificabile
			eng.LoadRecord(key);
			eng.Edit();
		}

	}
	
	/**
	 * Sums all grid rows into the total. For example, rows with sale amounts 100 and 50 and fees
	 * 10 and 0 give totser 160. storno is reset to zero here.
	 */
	public void calcolaTotaleServizio() 
	{
		Vector v = form.grdViaggiCC.Data.vData;
		RecordDescriptorImpl rd = form.grdViaggiCC.Data.RecDescriptor;
		BigDecimal sum = NumberUtility.ZERO;
		BigDecimal sumCommCli = NumberUtility.ZERO;
		BigDecimal sumCommFor = NumberUtility.ZERO;
		storno = NumberUtility.ZERO;
		diritti = NumberUtility.ZERO;
		Iterator it = v.iterator();
		while(it.hasNext()) 
		{
			try
			{
				RecordValue rev = (RecordValue)it.next();
				// A row whose sale amount is null makes add throw; the exception is printed and
				// that row's commissions and fees are skipped.
				Integer fldId = rd.getFieldID("serImportoVendita");
				BigDecimal f = (BigDecimal)rev.getFieldValue(fldId).oFieldValue;
				sum = sum.add(f);
				fldId = rd.getFieldID("serCommissioneFornitore");
				// getSafeBigDecimal is applied to the commissions and fees, while the sale amount
				// is added without it.
				f = (BigDecimal)getSafeBigDecimal(rev.getFieldValue(fldId).oFieldValue);
				sumCommFor = sumCommFor.add(f);
				fldId = rd.getFieldID("serCommissioneCliente");
				f = (BigDecimal)getSafeBigDecimal(rev.getFieldValue(fldId).oFieldValue);
				sumCommFor = sumCommFor.add(f);
				fldId = rd.getFieldID("serDiritti");
				f = (BigDecimal)getSafeBigDecimal(rev.getFieldValue(fldId).oFieldValue);
				if (f == null) 
					f = zero;
				diritti = diritti.add(f);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// The total is sale amounts plus fees; commissions are kept separately and are not added
		// in.
		totser = sum.add(diritti);
		commissioni = sumCommCli.add(sumCommFor);
		serpresent = form.grdViaggiCC.GetRowCount()>0;
		form.snuImportoTotale.setValue(totser);
	}

	/**
	 * Recomputes the totals each time the grid finishes loading.
	 */
	class GridLoadingAdapter implements TableData.LoadingListener {

		public void finishedLoading(TableData.FinishedLoadingEvent evt) {
			calcolaTotaleServizio();
		}

		public void startedLoading(TableData.StartedLoadingEvent evt) { 
		}

	}
	// Verifica che le date digitate siano valide secondo i criteri seguenti:
	// 1. la data di partenza deve essere successiva o uguale alla data di vendita della pratica
	// 2. per il campo viaDataRientro, la data di rientro non deve precedere la data di partenza
	// Richiamata dall'evento VerifyDate dell'Engine e prima del salvataggio
	public boolean verifyDate(String fieldName)
	{
		// A departure equal to the sale date passes because before is strict; an empty departure
		// skips both checks, and the return date is checked only for the viaDataRientro field.
		Date dataVend = (Date)form.Parameters.get("praDataVendita");
		Date din = (Date) form.sdaDataPartenza.getValue();		
		if (din != null) {
			if (din.before(dataVend)) {
				JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_PARTENZA_ANTERIORE_A_DATA_VENDITA"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			} else {
				if (fieldName.equals("viaDataRientro")) {
					Date dout = (Date) form.sdaDataRientro.getValue();
					if (dout != null) {
						if  (dout.before(din)) {
							JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_PARTENZA_SUCCESSIVA_A_DATA_RIENTRO"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
							return false;
						}
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * For each commission travel service of the loaded practice that has no participants, inserts
	 * the practice client as a type 0 participant. This happens only when a client is selected.
	 */
	public void setPartecipanti()
	{
		EntityCommand cmd = null;
		List<tViaggiBO> viaggi = EnginePratica.pratica.serviziViaggiCC();
		for (tViaggiBO viaggiBO: viaggi) {
			String strsql = "select * from tpartecipanti where serID="+viaggiBO.getidObj().intValue();
			RecordSet tps = (RecordSet)protonew.sendCommand(new Command(fMain.sessionID,"Utility","recordset", strsql));
			// A null record set, as from a failed query, skips the service without inserting.
			if (tps != null && tps.RecordCount == 0)
				if (form.cmbCliente.getValue()!=null) {
					
					tPartecipantiBO tp = new tPartecipantiBO();
					tp.setviaID(viaggiBO.getidObj());
					tp.setserID(viaggiBO.getidObj());
					tp.setparTipo(0);
					tp.setparCognomeNome(form.cmbCliente.getColumnValue(0));
					// The birth date is set only when column 1 is non-empty, converted through
					// validDate.
					if (!isEmpty(form.cmbCliente.getColumnValue(1))) {
						tp.setparDataNascita(validDate(form.cmbCliente.getColumnValue(1)));
					}
					// Phone falls back to the mobile in column 3, then to an empty string.
					String telefono = form.cmbCliente.getColumnValue(2);
					if (telefono == null || telefono.equals(""))
						telefono = form.cmbCliente.getColumnValue(3);
					if (telefono == null)
						telefono = "";
					tp.setparTelefono(telefono);
					// Inserted as a new entity through the EntityManagement insert command with id
					// 0.
					cmd = new EntityCommand(tPartecipantiBO.class, 
			       			Integer.valueOf(0),tp,null);
					protonew.sendCommand(new Command(fMain.sessionID,"EntityManagement","insert", cmd));
				}
		}
	}
	
	class NuovoFornitoreCallEvent extends EngineCallEvent {
		
		@Override
		public void RecordChanged (GpsPanel caller, Integer nID) {
			// Only a positive new id reloads the supplier combo and selects that supplier; a null
			// or zero id leaves the combo unchanged.
			if (nID != null && nID > 0) {
				form.cmbFornitore.ReLoadData();
				form.cmbFornitore.setValue(nID);
			}
		}
		
	}
}
