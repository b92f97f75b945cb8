/*
 * Runs the ticket entry form for one pratica. FormDefinition binds each control to a record field
 * and validator in an EngineServizi, then sets up the ticket grid and lookup combos. The engine's
 * callbacks arrive at the inner EventManager, which handles commands, saves, loads and field
 * changes. Amount edits go to a FormRecalc, and setCommissioni fills commissions and diritti from
 * profile rules of EnginePratica.pratica. calcolaTotaleServizio sums the grid rows into shared
 * fields, which salva and EXIT_FORM pass to the parent's PraticheCallEvent.importiTotali. Storno
 * values travel to and from the fStorni panel through fMain.frame.Parameters.
 */
package forms;

import bo.tPartecipantiBO;
import bo.tPraticheBO;
import bo.tProfiliRegoleBO;
import bo.tTktMarittimiBO;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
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

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

public class boTktMarittimi extends boTemplate
{
	BigDecimal zero = NumberUtility.ZERO;
	BigDecimal cento = NumberUtility.CENTO;
	/**
	 * Passed to BigDecimal.divide as the rounding mode, where the int 4 is ROUND_HALF_UP; it is
	 * used together with scale in ricalcolaTotali.
	 */
	int round = 4;
	/**
	 * Number of decimal digits kept by every division in ricalcolaTotali, so a percentage such as
	 * 15 comes out as 15.00000.
	 */
	int scale = 5;
	/**
	 * Pratica id taken from the launch parameters in loadParameters. Command writes it back into
	 * snuIdPratica when that field is empty, and impostaPraticaSsing sends it to the server.
	 */
	Integer praID = null;
	/**
	 * Total of the ticket services. calcolaTotaleServizio computes it as the sale amounts plus
	 * diritti plus ricarichi, minus the client commissions, and it is then shown and forwarded to
	 * the parent.
	 */
	BigDecimal totser= zero;
	/**
	 * Grid-wide sums that calcolaTotaleServizio resets and rebuilds on each call. They are
	 * forwarded to importiTotali together with the incasso, finanziamenti and rimborsi fields.
	 */
	BigDecimal storno = zero;
	BigDecimal diritti = zero;
	BigDecimal ricarichi = zero;
	BigDecimal incassidir = zero;
	BigDecimal incassiindir = zero;
	BigDecimal finanziamenti = zero;
	BigDecimal commissioni = zero;
	BigDecimal rimborsi = zero;
	/**
	 * True when the grid holds at least one row. The parent receives this flag so it can tell
	 * whether the file has any service of this kind.
	 */
	boolean serpresent;
	/**
	 * Value of the solo-prenotazione checkbox when the record was opened in AfterEdit.
	 * ValueChanged compares the checkbox against it to detect a real change.
	 */
	boolean boolSoloPrenotazione = false;

	fTktMarittimi form;
	public EngineServizi eng;
	public FormRecalc frecalc;
	/**
	 * Re-entry guard for ValueChanged. FormRecalc writes to other amount fields, and each write
	 * raises ValueChanged again; without the guard the pairs would recalculate each other in a
	 * loop.
	 */
	boolean recalcActive = false;
	/**
	 * Flipped on each accepted change of the serFattura checkbox, so checking and then unchecking
	 * before a save leaves it false. impostaPraticaSsing reads it after a save and clears it.
	 */
	boolean cambio_ssing = false;
	
	/**
	 * Supplier id captured in AfterEdit and AfterNew. ComboRagioneSocialeEvent puts the combo back
	 * to this value when a change must be refused.
	 */
	Integer oldforid = null;
	/**
	 * Set by salva before the update. While it is true, ComboRagioneSocialeEvent ignores every
	 * supplier change caused by clearing the form; AfterEdit and AfterNew reset it.
	 */
	boolean saving = false;

	public boTktMarittimi(fTktMarittimi parent)
	{
		super(parent);
		form = parent;
		// FormRecalc receives this object so it can read and write the amount fields it keeps in
		// step.
		frecalc = new FormRecalc(this);
		
		ResID=231;
		RecIDGrid=212;
		RecIDControls=53;
		
		// The engine must exist before the protocol objects below, because Protocol is built from
		// eng.sessionID. The engine uses the two record ids set just above.
		eng = new EngineServizi(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew= new ProtocolNew(Configuration.getUrlProtocolNew());
	}

	

	/**
	 * Copies the header data of the calling pratica from fMain.frame.Parameters into the header
	 * panel. Every key read here must be present, because toString is called on each looked-up
	 * value.
	 */
	void loadParameters()
	{
		if (fMain.frame.Parameters != null)
		{
			form.snuIdPratica.setValue( fMain.frame.Parameters.get("praID"));
			// The id is cached in praID so Command can restore it if the engine clears
			// snuIdPratica.
			praID = ((Integer) form.snuIdPratica.getValue());
			
			form.pnlIntestazionePratica.txtAnno.setText( fMain.frame.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText( fMain.frame.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText( fMain.frame.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText( fMain.frame.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText( fMain.frame.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText( fMain.frame.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText( fMain.frame.Parameters.get("praTipo").toString());
		}
	}

	/**
	 * Builds the screen: grid columns, engine field bindings and validators, command buttons and
	 * the lookup combos. eng.Open comes after every field and validator is registered, and the
	 * combos are configured after it.
	 */
	void FormDefinition()
	{

		form.grdTicketMarittimi.SetModel(0x0f);
		form.grdTicketMarittimi.SetAutoLoad();
		form.grdTicketMarittimi.SetNoHorizontalScrollBar();
		// Columns with width 0 stay hidden but keep their values readable by index. Column 12,
		// serImportoStorno, is read by position in AfterLoad and fillColor, so the column order
		// must not change.
		form.grdTicketMarittimi.SetColumn(0, getResource(-1), 0, "tmaID", "tmaID");
		form.grdTicketMarittimi.SetColumn(1, getResource(50), 130, "forRagioneSociale", "forRagioneSociale");
		form.grdTicketMarittimi.SetColumn(2, getResource(54), 150, "tmaPasseggero", "tmaPasseggero");
		form.grdTicketMarittimi.SetColumn(3, getResource(53), 110, "tmaItinerario", "tmaItinerario");
		form.grdTicketMarittimi.SetColumn(4, getResource(45), 50, "serImportoVendita", "serImportoVendita");
		form.grdTicketMarittimi.SetColumn(5, getResource(62), 100, "serieENumeroBiglietto", "");
		form.grdTicketMarittimi.SetColumn(6, getResource(63), -1, "soloPrenotazione", "");
		form.grdTicketMarittimi.SetColumn(7, "", 0, "serCommissioneFornitore", "serCommissioneFornitore");
		form.grdTicketMarittimi.SetColumn(8, "", 0, "serCommissioneCliente", "serCommissioneCliente");
		form.grdTicketMarittimi.SetColumn(9, "", 0, "serDiritti", "serDiritti");
		form.grdTicketMarittimi.SetColumn(10,"", 0, "serRicaricoPerc", "serRicaricoPerc");
	    form.grdTicketMarittimi.SetColumn(11,"", 0,"serRicarico", "serRicarico");
	    form.grdTicketMarittimi.SetColumn(12, getResource(43), 50, "serImportoStorno", "serImportoStorno", "<>;0;");
	    form.grdTicketMarittimi.SetColumn(13, "", 0, "serDirittiPerc", "serDirittiPerc");
	    form.grdTicketMarittimi.SetColumn(14, "", 0, "forId", "forId");
		form.grdTicketMarittimi.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Limits the grid to services of the current pratica, using the same praID parameter that
		// loadParameters reads.
		form.grdTicketMarittimi.Filter = "praID="+fMain.frame.Parameters.get("praID");
		// The adapter recomputes the totals each time the grid finishes loading.
		form.grdTicketMarittimi.addLoadingListener(new GridLoadingAdapter(this));
		
		eng.AttachEvent(new boTktMarittimi.EventManager());

		eng.addField(form.snuIdPratica, "praID", "GpsNumber");
		// The storno fields registered below are always hidden. They are written only by
		// StornoTktMarittimiCallEvent and read by loadStorno, so the refund panel is their only
		// editor.
		eng.setAlwaysHide("praID");
		
		eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
		// The service type is fixed and hidden. It is set to the row whose first column is "MA"
		// once its combo is activated further down.
		eng.setFixedValue("tseID");
		eng.setAlwaysHide("tseID");
		
		eng.addField(form.scoCodiceFornitore, "forCodice", "OtsCode");
		eng.setAlwaysDisabled("forCodice");
		
		eng.addField(form.cmbFornitore, "forID", "ComboData");
		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.setAlwaysHide("cliID");
		eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");
		eng.addField(form.cmbDestinazione, "tmaDestinazione", "ComboData");
		eng.addField(form.sdaDataEmissione, "tmaDataEmissione", "GpsDate");
		eng.addField(form.sdaDataPartenza, "tmaDataPartenza", "GpsDate");
		eng.addField(form.sdaDataRientro, "tmaDataRientro", "GpsDate");
		eng.addField(form.cmbSerieBiglietto, "tmaSerieBiglietto", "ComboData");
		eng.addField(form.stxNumeroBiglietto, "tmaNumeroBiglietto", "GpsText");
		eng.addField(form.cmbPasseggero, "tmaPasseggero", "ComboData");
		eng.addField(form.stxItinerario, "tmaItinerario", "GpsText");
		eng.addField(form.stxAutoAlSeguito, "tmaAutoAlSeguito", "GpsText");
		eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
		eng.addCommand(form.btnNuovoCodiceStatistico, "NUOVO_CODICE_STATISTICO", "JButton");
		eng.addField(form.cmbCodiceStudiSettore, "cssID", "ComboData");
		eng.addCommand(form.btnNuovoStudioSettore, "NUOVO_CODICE_STATISTICO_SETTORE", "JButton");
		
		eng.addField(form.snuImportoVendita, "serImportoVendita", "GpsNumber");
		eng.addField(form.snuTasseCommissionabili, "tmaTasseComm", "GpsNumber");
		eng.addField(form.snuTasseNonCommissionabili, "tmaTasseNoComm", "GpsNumber");
		eng.addField(form.snuPercentualeCommissioniFornitore, "serCommissioneFornitorePerc", "GpsNumber");
		eng.addField(form.snuCommissioniFornitore, "serCommissioneFornitore", "GpsNumber");
		
		eng.addField(form.snuDirittiPerc, "serDirittiPerc", "GpsNumber");
		eng.addField(form.snuDiritti, "serDiritti", "GpsNumber");
		
		eng.addField(form.snuRicarichiPerc, "serRicaricoPerc", "GpsNumber");
		eng.addField(form.snuRicarichi, "serRicarico", "GpsNumber");
		
		eng.addField(form.snuPercentualeCommissioniCliente, "serCommissioneClientePerc", "GpsNumber");
		eng.addField(form.snuCommissioniCliente, "serCommissioneCliente", "GpsNumber");
		eng.addField(form.stxNote, "tmaNote", "GpsText");
		eng.addField(form.chkSoloPrenotazione, "tmaSoloPrenotazione", "JCheckBox");
		eng.addField(form.chkFattura, "serFattura", "JCheckBox");
		
		eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
		eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
		eng.setAlwaysHide("esportatoincoge");
		eng.setAlwaysHide("fatturato");
		
		eng.addField(form.chkVoid, "tmaVoid", "JCheckBox");
		eng.setAlwaysHide("tmaVoid");
		
		eng.addField(form.chkStornato, "serStornato", "JCheckBox");
		eng.setAlwaysHide("serStornato");
		
		eng.addField(form.sdaDataECStorno, "serDataECStorno", "GpsDate");
		eng.setAlwaysHide("serDataECStorno");
		
		eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
		eng.setAlwaysHide("serDataStorno");
		
		eng.addField(form.snuDirittisuStorno, "serDirittiStorno", "GpsNumber");
		eng.setAlwaysHide("serDirittiStorno");
		
		eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
		eng.setAlwaysHide("serImportoStorno");
		
		eng.addField(form.snuStornoTasse, "serStornoTasseComm", "GpsNumber");
		eng.setAlwaysHide("serStornoTasseComm");
		
		eng.addField(form.snuStornoCommCliente, "serStornoCliente", "GpsNumber");
		eng.setAlwaysHide("serStornoCliente");
		
		eng.addField(form.snuStornoCommFornitore, "serStornoFornitore", "GpsNumber");
		eng.setAlwaysHide("serStornoFornitore");
		
		eng.addField(form.stxMotivodellostorno, "serMotivoStorno", "GpsText");
		eng.setAlwaysHide("serMotivoStorno");
		
		// Hidden-state checkbox bound to bypassTicketCheck. AfterSaveError selects it to force a
		// ticket number the server rejected, and AfterSave clears it again.
		eng.addField(form.chkBypassTicketCheck, "bypassTicketCheck", "JCheckBox");
		
		eng.addCommand(form.btnSalva, "SALVA", "JButton");
		eng.addCommand(form.btnPartecipanti, "PARTECIPANTI", "JButton");
		eng.addCommand(form.btnVoid, "VOID", "JButton");
		eng.addCommand(form.btnStorno, "GESTIONE_STORNO", "JButton");
		eng.addCommand(form.btnElimina, "DEL", "JButton");
		eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");

		eng.setFieldValidator("tseID", "R");
		eng.setFieldValidator("forID", "R");
		eng.setFieldValidator("tmaDataEmissione", "D|dd/MM/yyyy|R|NOW_DATE");
		eng.setFieldValidator("tmaDataPartenza", "D|dd/MM/yyyy|R|NOW_DATE");
		eng.setFieldValidator("tmaDataRientro", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("serDataECStorno", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("serDataStorno", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("tmaSerieBiglietto", "R");
		eng.setFieldValidator("tmaNumeroBiglietto", "S|12|X|R");
		eng.setFieldValidator("tmaPasseggero", "S|60|X|R");
		eng.setFieldValidator("tmaItinerario", "S|50|X|O");
		eng.setFieldValidator("tmaAutoAlSeguito", "S|50|X|O");
		eng.setFieldValidator("cstID", "R");
		eng.setFieldValidator("cssID", "O");
		eng.setFieldValidator("tmaTasseComm", "NBD|#,##0.00|O");
		eng.setFieldValidator("tmaTasseNoComm", "NBD|#,##0.00|O");
		eng.setFieldValidator("tmaNote", "S|50|X|O");
		eng.setFieldValidator("serMotivoStorno", "S|50|X|O");
		eng.setFieldValidator("serStornoFornitore", "NBD|#,##0.00|O");
		eng.setFieldValidator("serStornoCliente", "NBD|#,##0.00|O");
		eng.setFieldValidator("serImportoVendita", "NBD|#,##0.00|O");
		eng.setFieldValidator("serImportoStorno", "NBD|#,##0.00|O");
		
		eng.setFieldValidator("serDirittiStorno", "NBD|#,##0.00|O");
		eng.setFieldValidator("serCommissioneFornitorePerc", "NBD|#,##0.00|O");
		eng.setFieldValidator("serCommissioneFornitore", "NBD|#,##0.00|O");
		eng.setFieldValidator("serCommissioneClientePerc", "NBD|#,##0.00|O");
		eng.setFieldValidator("serCommissioneCliente", "NBD|#,##0.00|O");
		eng.setFieldValidator("serRicaricoPerc", "NBD|#,##0.00|O");
		eng.setFieldValidator("serRicarico", "NBD|#,##0.00|O");
		eng.setFieldValidator("serDirittiPerc", "NBD|#,##0.00|O");
		eng.setFieldValidator("serDiritti", "NBD|#,##0.00|O");
		eng.setFieldValidator("tmaDestinazione", "R");
		
		
		eng.setFieldValidator("tmaDestinazione", "R");
		
		fMain.frame.setTextFieldDisabled(form.snuNumeroBiglietti);
		fMain.frame.setTextFieldDisabled(form.snuTotaleServizio);

		// Passes series plus number as the grid's identifying fields for a ticket.
		eng.setGrid(form.grdTicketMarittimi, "tmaSerieBiglietto,tmaNumeroBiglietto");
		
		eng.Open();
		
		form.cmbCliente.SetModel(4,0);
		form.cmbCliente.SetColumn(0,0,"cliRagioneSociale");
		form.cmbCliente.SetColumn(1,0,"cliDataNascita");
		form.cmbCliente.SetColumn(2,0,"cliTelefono");
		form.cmbCliente.SetColumn(3,0,"cliCellulare");
		form.cmbCliente.SetRecordID(1,"cliRagioneSociale",1);
		form.cmbCliente.setKeyField("idObj");
		// Restricts the client combo to the pratica's own client. setPartecipanti reads this row's
		// name, birth date and phone columns by index.
		form.cmbCliente.setFilter("cliID=" + form.Parameters.get("cliID").toString());
		form.cmbCliente.Activate();
		
		form.cmbTipoServizio.SetModel(2, 1);
		form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
		form.cmbTipoServizio.SetColumn(1, 40, "descrizione");
		form.cmbTipoServizio.SetRecordID(58,"descrizione",55);
		form.cmbTipoServizio.Activate();
		form.cmbTipoServizio.setValueByColumn(0, "MA");
		
		form.cmbFornitore.SetModel(4, 0);
		form.cmbFornitore.SetColumn(0 , 350, "forRagioneSociale");
		form.cmbFornitore.SetColumn(1 , 50, "forCodice");
		form.cmbFornitore.SetColumn(2, 0, "forCommissioniCeeNaz");
		form.cmbFornitore.SetColumn(3, 0, "forCommissioniExceeInternaz");
		form.cmbFornitore.setEventManager(new ComboRagioneSocialeEvent());
		// Column 1 (forCodice) is what ComboRagioneSocialeEvent copies into the supplier code
		// field and uses to filter the ticket series.
		form.cmbFornitore.SetRecordID(2,"forRagioneSociale", 100);
		form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
		form.cmbFornitore.setPopupWidth(400);
		form.cmbFornitore.Activate();
		
		// Combo serie biglietti
		form.cmbSerieBiglietto.SetModel(5, 0);
		form.cmbSerieBiglietto.SetColumn(0, 400, "sbiSerie");
		form.cmbSerieBiglietto.SetColumn(1, 0, "sbiDaNumero");
		form.cmbSerieBiglietto.SetColumn(2, 0, "sbiANumero");
		form.cmbSerieBiglietto.SetColumn(3, 0, "sbiUltimoUtilizzato");
		form.cmbSerieBiglietto.SetColumn(4, 0, "idObj");
		form.cmbSerieBiglietto.SetRecordID(56, "sbiSerie, sbiDaNumero", 60);
		// Out-of-list values let a series be typed that is not in the table. The key field is the
		// series text itself rather than an id.
		form.cmbSerieBiglietto.setOutOfListAllowed(true);
		form.cmbSerieBiglietto.setKeyField("sbiSerie");
		form.cmbSerieBiglietto.setEventManager(new ComboSerieBigliettoEvent());
		// Starting filter, also restored when no supplier is selected. ComboRagioneSocialeEvent
		// widens it to the chosen supplier's series.
		form.cmbSerieBiglietto.setFilter("tseCodice='MA'");

		form.cmbCodiceStatistico.SetModel(3, 0);
		form.cmbCodiceStatistico.SetColumn(0, 400, "cstDescrizione");
		form.cmbCodiceStatistico.SetColumn(1, 0, "cstCodice");
		form.cmbCodiceStatistico.SetColumn(2, 0, "cstTipo");
		form.cmbCodiceStatistico.SetRecordID(3, "cstDescrizione", 100);
		form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO"));
		form.cmbCodiceStatistico.Activate();
		
		form.cmbCodiceStudiSettore.SetModel(2, 1);
		form.cmbCodiceStudiSettore.SetColumn(0, 15, "cssCodice");
		form.cmbCodiceStudiSettore.SetColumn(1, 40, "cssDescrizione");
		form.cmbCodiceStudiSettore.SetRecordID(15,"cssDescrizione", 100);
		form.cmbCodiceStudiSettore.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE"));
		form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='MA')");
		form.cmbCodiceStudiSettore.Activate();

		// Destinations come from a local two-item list, not from the database, which is why
		// autoload is switched off. AfterNew preselects "N".
		Vector destinazioni = new Vector();
		destinazioni.add(form.cmbDestinazione.getComboItem("N", new String[]{getResource("DESTINAZIONE_NAZIONALE")}));
		destinazioni.add(form.cmbDestinazione.getComboItem("I", new String[]{getResource("DESTINAZIONE_INTERNAZIONALE")}));
		
		form.cmbDestinazione.SetAutoload(false);
		form.cmbDestinazione.SetModel(1, 0);
		form.cmbDestinazione.SetColumn(0, 40, "destinazioneBiglietto");
		form.cmbDestinazione.setData(destinazioni);
		
		form.cmbPasseggero.SetModel(2, 0);
		form.cmbPasseggero.setOutOfListAllowed(true);
		// Matches the 60-character limit set by the tmaPasseggero validator.
		form.cmbPasseggero.setMaxLength(60);
		form.cmbPasseggero.SetColumn(0, 400, "passeggero");
		form.cmbPasseggero.SetColumn(1, 0, "tipo");
		form.cmbPasseggero.setKeyField("passeggero");
		form.cmbPasseggero.SetRecordID(170,"passeggero", 100);
		// Only passengers linked to the pratica's client are offered. Free text is still accepted.
		form.cmbPasseggero.setFilter("cliID=" + fMain.frame.Parameters.get("cliID"));
		form.cmbPasseggero.Activate();

		form.snuTotaleServizio.applyProperties("NBD|#,##0.00|O");
		form.snuNumeroBiglietti.applyProperties("NI|0|O");
	}

	/**
	 * Fills commissions and diritti from the profile rules of the loaded pratica, for the selected
	 * supplier and destination. It does nothing when no pratica is loaded. Each call to
	 * calcolaProfiloTktMarittimi receives the current field value, and its first argument is true
	 * for the percentage variants.
	 */
	private void setCommissioni()
	{
		if (EnginePratica.pratica != null)
		{
			Integer idFornitore = (Integer) form.cmbFornitore.getValue();
			BigDecimal importo = (BigDecimal) form.snuImportoVendita.getValue();
			BigDecimal tasse = (BigDecimal) form.snuTasseNonCommissionabili.getValue();
			if (importo != null && tasse != null)
				importo = importo.subtract(tasse);

			// The destination code ("N" or "I") selects which profile rule applies.
			String destinazione = (String) form.cmbDestinazione.getValue();

			BigDecimal commissionePercFornitoreOld = (BigDecimal) form.snuPercentualeCommissioniFornitore.getValue();
			BigDecimal commissionePercClienteOld = (BigDecimal) form.snuPercentualeCommissioniCliente.getValue();
			BigDecimal commissioneFornitoreOld = (BigDecimal) form.snuCommissioniFornitore.getValue();
			BigDecimal commissioneClienteOld = (BigDecimal) form.snuCommissioniCliente.getValue();
			BigDecimal dirittiPercOld = (BigDecimal) form.snuDirittiPerc.getValue();
			BigDecimal dirittiOld = (BigDecimal) form.snuDiritti.getValue();

			BigDecimal commissionePercFornitore = EnginePratica.pratica.calcolaProfiloTktMarittimi(true, (idFornitore == null ? null : idFornitore), tProfiliRegoleBO.COMM_FOR, destinazione, commissionePercFornitoreOld, fMain.sessionID);
			BigDecimal commissioneFornitore = EnginePratica.pratica.calcolaProfiloTktMarittimi(false, (idFornitore == null ? null : idFornitore), tProfiliRegoleBO.COMM_FOR, destinazione, commissioneFornitoreOld, fMain.sessionID);
			BigDecimal commissionePercCliente = EnginePratica.pratica.calcolaProfiloTktMarittimi(true, (idFornitore == null ? null : idFornitore), tProfiliRegoleBO.COMM_CLI, destinazione, commissionePercClienteOld, fMain.sessionID);
			BigDecimal commissioneCliente = EnginePratica.pratica.calcolaProfiloTktMarittimi(false, (idFornitore == null ? null : idFornitore), tProfiliRegoleBO.COMM_CLI, destinazione, commissioneClienteOld, fMain.sessionID);
			BigDecimal dirittiPerc = EnginePratica.pratica.calcolaProfiloTktMarittimi(true, (idFornitore == null ? null : idFornitore), tProfiliRegoleBO.FEE, destinazione, dirittiPercOld, fMain.sessionID);
			// This local diritti hides the field of the same name, so the grid total held in the
			// field is left untouched.
			BigDecimal diritti = EnginePratica.pratica.calcolaProfiloTktMarittimi(false, (idFornitore == null ? null : idFornitore), tProfiliRegoleBO.FEE, destinazione, dirittiOld, fMain.sessionID);

			// Supplier: a profile percentage wins over a profile amount. A percentage already
			// typed in the field is kept rather than replaced, and FormRecalc then derives the
			// matching amount.
			if (!isEmpty(commissionePercFornitore))
			{
				if (isEmpty(commissionePercFornitoreOld))
				{
					form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
				}
				else
				{
					form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitoreOld);
				}
				frecalc.PercentualeCommissioniFornitoreChange();
			}
			else if (!isEmpty(commissioneFornitore))
			{
				form.snuCommissioniFornitore.setValue(commissioneFornitore);
				frecalc.CommissioniFornitoreChange();
			}
			
			// Client: unlike the supplier, a profile amount wins over a percentage, and neither
			// one preserves an existing value.
			if (!isEmpty(commissioneCliente))
			{
				form.snuCommissioniCliente.setValue(commissioneCliente);
				frecalc.CommissioniClienteChange();
			}
			else if (!isEmpty(commissionePercCliente))
			{
				form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
				frecalc.PercentualeCommissioniClienteChange();
			}

			// Diritti: a profile amount wins, but an amount already in the field is kept. Only
			// when the profile gives no amount is its percentage used.
			if (!isEmpty(diritti))
			{
				if (isEmpty(dirittiOld))
				{
					form.snuDiritti.setValue(diritti);
					frecalc.DirittiChange();
				}
				else
				{
					form.snuDiritti.setValue(dirittiOld);
					frecalc.DirittiChange();
				}
			}
			else if (!isEmpty(dirittiPerc))
			{
				form.snuDirittiPerc.setValue(dirittiPerc);
				frecalc.DirittiPercChange();
			}
		}
	}

	/**
	 * Engine callback handler. EngineServizi calls these methods around loads, edits, saves and
	 * commands, and each one updates the form or the shared state of the outer class.
	 */
	class EventManager extends EngineEvent
	{
		/**
		 * Set by BeforeLoad and cleared at the end of AfterLoad.
		 */
		boolean isLoading = false;
		
		public boolean ConfirmEdit() { return true; }

		public boolean ConfirmSaveBeforeExit()
		{
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("SALVATAGGIO_SU_USCITA"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION)
				return true;
    	else
    		return false;
		}

		public boolean ConfirmAddBeforePartecipanti()
		{
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("SALVATAGGIO_BIGLIETTO_SU_AGGIUNTA_PARTECIPANTI"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION)
				return true;
    	else
    		return false;
		}
		
		public boolean ConfirmAdd()
		{
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_INSERIMENTO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION)
				return true;
    	else
    		return false;
		}

		
		/**
		 * Runs checkDates first. If the ticket is marked for invoicing and a supplier is chosen,
		 * checkFornitoreSsing must also accept that supplier against the grid rows; otherwise the
		 * save is blocked with an alert.
		 */
		public boolean CheckBeforeSave()
		{
			if (!checkDates())
				return false;
			if (form.cmbFornitore.getValue() != null)
			{
				Integer forID = (Integer) form.cmbFornitore.getValue();
				if (forID != null && form.chkFattura.isSelected() && !checkFornitoreSsing(form.grdTicketMarittimi, forID))
				{
					eng.getEvent().AlertDialog(getResource("SSING_WARNING"));
					return false;
				}
			}
			return true;
		}

		/**
		 * Commands are tested with separate if statements, not else-if. A command returns early
		 * only from its own branch, and no branch changes sCmd.
		 */
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (form.snuIdPratica.getValue()==null) form.snuIdPratica.setValue(praID);
			
			if (sCmd.equals("EXIT_FORM"))
			{
				// Totals are recomputed from the grid right before they are reported, so the
				// parent receives the current figures on exit.
				calcolaTotaleServizio();
				((boPratica.PraticheCallEvent) (form.call)).importiTotali(serpresent, "SERVIZIO_TKTMAM", totser,
					storno, diritti, ricarichi, 
					incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
										
				eng.Exit();
			}
			
			if (sCmd.equals("DEL"))
			{
				// getSelectedRow is -1 when no row is selected.
				if (eng.grid.getSelectedRow() == -1)
				{
					eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
					return;
				}

				int[] r = eng.grid.getSelectedRows();
				if (r.length > 0)
				{
					for (int i = 0; i < r.length; i++)
					{
						// The service id comes from the idObj field of each selected grid row.
						RecordValue c = (RecordValue) eng.grid.Data.vData.elementAt(r[i]);
						Integer fieldID = eng.getGridRecordDescriptor().getFieldID("idObj");
						Integer serid = (Integer) c.getFieldValue(fieldID).oFieldValue;
						
						String stato = "";
						if (isServizioFatturato(eng,serid)) stato += "servizio già fatturato";
						if (isServizioEsportato(eng,serid))
						{
							if (!stato.equals("")) stato += "\r\n";
							stato += "servizio già esportato";
						}
						// An invoiced or exported service is not deleted. After the user agrees,
						// that record is loaded, its amounts are zeroed and it is saved. The
						// method then returns, so other selected rows are not processed and
						// nothing is deleted.
						if (!stato.equals(""))
						{
							int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n\r\n" + stato + "\r\n\r\nVolete azzerare gli importi?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
							if (choice != JOptionPane.YES_OPTION) return;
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
						else
						{
							int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
							// Declining any one of the per-row confirmations cancels the whole
							// deletion.
							if (choice != JOptionPane.YES_OPTION) return;
						}
					}
					
				}

				// Reached only after every selected row has been confirmed for deletion.
				eng.DeleteAnyway();
				eng.New();
			}
			if (sCmd.equals("SALVA"))
			{
				// A null or zero sale amount needs confirmation. Only an explicit No stops the
				// save; closing the dialog returns CLOSED_OPTION and the save goes ahead.
				if(form.snuImportoVendita.getValue() == null || form.snuImportoVendita.getValueAsBigDecimal().compareTo(zero) == 0) {
					int choice = JOptionPane.showConfirmDialog(fMain.frame, getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if (choice == JOptionPane.NO_OPTION) return;
				}
				
				if (form.cmbCodiceStatistico.getValue() == null)
				{
					JOptionPane.showMessageDialog(fMain.frame,"Codice Statistico obbligatorio", "Attenzione", JOptionPane.ERROR_MESSAGE);
					// Highlights the required fields before returning, so the user sees what is
					// missing.
					if (eng.CheckRequired()) eng.TurnOnRequired();
					return;
				}

				if (form.cmbDestinazione.getValue() == null)
				{
					JOptionPane.showMessageDialog(fMain.frame,"Destinazione obbligatoria", "Attenzione", JOptionPane.ERROR_MESSAGE);
					if (eng.CheckRequired()) eng.TurnOnRequired();
					return;
				}

				salva();
			}
			
			if (sCmd.equals("NUOVO_FORNITORE"))
			{
				NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
				Hashtable parameters = new Hashtable();
				parameters.put("FORNITORE", "NUOVO");
				// The NuovoFornitoreCallEvent reloads the supplier combo and selects the supplier
				// created in fFornitori.
				fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
			}

			if (sCmd.equals("NUOVO_CODICE_STATISTICO"))
			{
				// The ComboEvent is bound to the statistical-code combo, so the combo can pick up
				// a code created in the opened panel.
				ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatistici", evt);
			}
			if (sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE"))
			{
				ComboEvent evt = new ComboEvent(form.cmbCodiceStudiSettore);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
			}
			
			if (sCmd.equals("PARTECIPANTI"))
			{
				// Rebuilds form.Parameters for the participants panel. viaID is removed and serID
				// becomes the current record key, so participants attach to the ticket loaded in
				// the form.
				form.Parameters.put("filID",form.pnlIntestazionePratica.txtCodiceFiliale.getText());				
				form.Parameters.put("praID",form.snuIdPratica.getValue());				
				form.Parameters.remove("viaID");
				form.Parameters.remove("serID");
				form.Parameters.put("serID",eng.KeyValue);
				form.Parameters.put("praAnno",form.pnlIntestazionePratica.txtAnno.getText());
				form.Parameters.put("praNumero",form.pnlIntestazionePratica.txtNumeroPratica.getText());
				form.Parameters.put("praTipo",form.pnlIntestazionePratica.txtTipoPratica.getText());
				form.Parameters.put("opeID",form.pnlIntestazionePratica.txtCodiceOperatore.getText());
				fMain.frame.stack.OpenPanelAdd("fPartecipanti", form.Parameters);
			}
		
			if (sCmd.equals("VOID"))
			{				
				impostaVoid();
			}
			
			if (sCmd.equals("GESTIONE_STORNO"))
			{
					loadStorno();		
			}
		}

		/**
		 * Checks the dates when emission or departure loses focus. It always returns true, so
		 * focus is never held back: a failed check only shows its message. Only the first failing
		 * check reports.
		 */
		public boolean BeforeFocusLost(String fieldName,boolean forward)
		{			
			if (fieldName.equals("tmaDataEmissione"))
			{
				if ( !controllaDataEmissione())
					return true;	
						
				if ( !controllaDataPartenza())
					return true;
				
				if ( !controllaDataStorno())
					return true;
			}
			else if(fieldName.equals("tmaDataPartenza")){
				controllaDataPartenza();
			}
			return true;				
		}
		
		
		/**
		 * Fails when the pratica's sale date is after the emission date. The date is read from
		 * form.Parameters and must be present whenever an emission date is filled. Equal dates
		 * pass because after is strict.
		 */
		public boolean controllaDataEmissione(){
			Date dataVendita = (Date) form.Parameters.get("praDataVendita");
	        Date dataEmissione = (Date) form.sdaDataEmissione.getValue();
	        if(dataEmissione != null)
	        {
		        if (dataVendita.after(dataEmissione))
		        {
		        	JOptionPane.showMessageDialog(null, getResource("DATA_VENDITA_SUCCESSIVA_A_DATA_EMISSIONE"));
		        	return false;
		        }
	        }
	        
	        return true;			
		}
		
		/**
		 * Fails only when both dates are set and emission is strictly after departure; for
		 * example, an emission on the 10th with a departure on the 9th.
		 */
		public boolean controllaDataPartenza(){
			Date dataEmissione = (Date) form.sdaDataEmissione.getValue();
	        Date dataPartenza = (Date) form.sdaDataPartenza.getValue();
	        
	        if(dataPartenza != null && dataEmissione != null){
		        if (dataEmissione.after(dataPartenza))
		        {
		        	JOptionPane.showMessageDialog(null, getResource("DATA_EMISSIONE_SUCCESSIVA_A_DATA_PARTENZA"));
		        	return false;
		        }
	        
	        }
	        
	        return true;			
		}
		
		
		public boolean controllaDataStorno(){
			Date dataEmissione = (Date) form.sdaDataEmissione.getValue();
			Date dataStorno = (Date)   form.sdaDataStorno.getValue();
			
			if ( dataStorno != null && dataEmissione != null)
			{
				if(dataEmissione.after(dataStorno))
				{
					JOptionPane.showMessageDialog(null, getResource("DATA_STORNO_ANTERIORE_A_DATA_EMISSIONE"));
		    		return false;
				}
			}
			return true;							
		}
		
		/**
		 * Fails when the storno date is after the EC storno date; an empty date on either side
		 * passes.
		 */
		public boolean controllaDataECStorno(){
			Date dataStorno = (Date)   form.sdaDataStorno.getValue();
			Date dataECStorno = (Date)   form.sdaDataECStorno.getValue();
			
			if ( dataStorno != null && dataECStorno != null)
			{
				if(dataStorno.after(dataECStorno))
				{
					JOptionPane.showMessageDialog(null, getResource("DATA_EC_STORNO_ANTERIORE_A_DATA_STORNO"));
		    		return false;
				}
			}
			return true;							
		}
		
	    /**
	     * Runs the four date checks in order and stops at the first failure. CheckBeforeSave uses
	     * it, so a save is blocked after a single message.
	     */
	    public boolean checkDates(){
	    	if ( !controllaDataEmissione()){
				return false;	
	    	}
			    		
			if ( !controllaDataPartenza()){
				return false;	    		
			}
			
			 if ( !controllaDataStorno()){
			    return false;
			 }
			if ( !controllaDataECStorno()){
				return false;	    		
			}
			    	
			    	return true;
	    }
		
		
		
		public void AfterSave()
		{
			// Runs first, so the SSING prompt uses the serFattura state of the record that was
			// just saved.
			impostaPraticaSsing();
			// The chosen series is read before ReLoadData and set back after it, so the combo
			// reloads its data but keeps the same series.
			String serie = (String) form.cmbSerieBiglietto.getValue();
			form.cmbSerieBiglietto.ReLoadData();
			form.cmbSerieBiglietto.setValue(serie);
			
			eng.New();
			eng.Focus(eng.getField("tmaNumeroBiglietto").getFocusOrder());
			// The forced-number override covers one save only.
			form.chkBypassTicketCheck.setSelected(false);
		}
		
		public void AfterSave(RecordValue rv, Integer id)
		{
			AfterSave();
			form.snuIdServizio.setValue(id);
		}

		/**
		 * Only a TicketAlreadyUsedException gets special handling, matched by the end of the class
		 * name. Accepting the prompt sets the bypass flag and retries the update with it; any
		 * other error is left as it is.
		 */
		public void AfterSaveError(CommandResult result)
		{
			if (result.exceptionClass.endsWith(".TicketAlreadyUsedException"))
			{
				int r = JOptionPane.showConfirmDialog(fMain.frame,getResource("FORZARE_NUMERO_BIGLIETTO"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				if (r==JOptionPane.YES_OPTION)
				{
					form.chkBypassTicketCheck.setSelected(true);
					eng.Update();
				}
			}
		}
		
		public void BeforeLoad()
		{
			isLoading = true;
		}

		public void AfterEdit()
		{
			// Snapshot taken when editing starts, so ValueChanged can tell whether the checkbox
			// was really changed.
			boolSoloPrenotazione = form.chkSoloPrenotazione.isSelected();
			
			// An exported or invoiced service may no longer switch its solo-prenotazione or
			// invoice flags.
			if (isServizioEsportato(eng, eng.KeyValue) || isServizioFatturato(eng, eng.KeyValue))
			{
	 			form.chkSoloPrenotazione.setEnabled(false);
	 			form.chkFattura.setEnabled(false);
			}
			else
			{
	 			form.chkSoloPrenotazione.setEnabled(true);
	 			form.chkFattura.setEnabled(true);
			}
			
			// A ticket that is invoiced and still editable has its diritti forced to zero and
			// locked. DirittiChange keeps the related amounts in step.
			if (form.chkFattura.isSelected() && form.chkFattura.isEnabled())
			{
				form.snuDiritti.setValue(zero);
				form.snuDiritti.setEnabled(false);
				form.snuDirittiPerc.setValue(zero);
				form.snuDirittiPerc.setEnabled(false);
				form.pnlIntestazionePratica.setLblSsing(true);
				frecalc.DirittiChange();
			}
			else
			{
				form.snuDiritti.setEnabled(true);
				form.snuDirittiPerc.setEnabled(true);
				form.pnlIntestazionePratica.setLblSsing(false);
			}
			
			
			// Records the supplier as loaded and clears the saving flag, so supplier changes made
			// from here on are checked again.
			oldforid = (Integer) form.cmbFornitore.getValue();
			saving = false;
		}
		
		/**
		 * Prepares a blank ticket. Destination defaults to "N", a single offered passenger is
		 * preselected, and both dates start at the pratica's sale date. The supplier is taken from
		 * getFornitoreSsing on the current grid when that returns one.
		 */
		public void AfterNew()
		{
			super.AfterNew();
			form.cmbDestinazione.setValue("N");
			if (form.cmbPasseggero.getItemCount() == 1)
			{
				form.cmbPasseggero.setSelectedIndex(0);
			}
			Date dataVendita = (Date) form.Parameters.get("praDataVendita");
			form.sdaDataEmissione.setDate(dataVendita);
			form.sdaDataPartenza.setDate(dataVendita);
			
	 		Integer forID = getFornitoreSsing(form.grdTicketMarittimi);
			if(forID != null) form.cmbFornitore.setValue(forID);
			
			oldforid = (Integer) form.cmbFornitore.getValue();
			saving = false;
		}
		
		/**
		 * The selected grid row is read at column 12, the refund column, and a positive refund
		 * opens the refund panel. A null cell, or no selected row, is treated as no refund.
		 */
		public void AfterLoad(Object p)
		{
			// The client combo is filtered to one client, so setting its id makes its columns
			// readable by setPartecipanti.
			form.cmbCliente.setValue(form.Parameters.get("cliID"));
			// Runs on every load and may insert participant records on the server for tickets that
			// have none.
			setPartecipanti();	
			form.btnPartecipanti.setEnabled(true);
			form.btnVoid.setEnabled(true);
			form.btnStorno.setEnabled(true);
			isLoading = false;
			
			int r = form.grdTicketMarittimi.getSelectedRow();
			BigDecimal storno = (r < 0) ? null : (BigDecimal) form.grdTicketMarittimi.GetValueAt(r, 12);
			// compareTo returns 1 only when the value is strictly greater than zero, so a negative
			// or zero storno does not open the panel.
			if (storno != null && storno.compareTo(NumberUtility.ZERO) == 1)
				loadStorno();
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
							
			calcolaTotaleServizio();
		}

		public void AfterActivate()
		{
			// Shows or hides the SSING label for the pratica each time the panel is activated,
			// then focuses the first field.
			if(isSSing())
				form.pnlIntestazionePratica.setLblSsing(true);
			else
				form.pnlIntestazionePratica.setLblSsing(false);
			eng.Focus(0);
		}

		public void AfterDelete() 
		{ 
			eng.New(); 
		}

		/**
		 * Whenever the mode changes, participants, void and storno are switched off. AfterLoad
		 * switches them back on, so they work only on a record that was loaded from the grid.
		 */
		public void ModeModified(char mode)
		{
			super.ModeModified(mode);
			eng.grid.setEnabled(true);
			form.btnElimina.setEnabled(true);
			form.btnPartecipanti.setEnabled(false);
			form.btnVoid.setEnabled(false);
			form.btnStorno.setEnabled(false);
		}

		public void ValueChanged(String sField)
		{
			// Changes made by the engine itself, such as during a load, are ignored.
			if (eng.isWorking()) return;
			
			if (sField.equals("serFattura"))
			{
				// When the service cannot be invoiced, the checkbox is unchecked and disabled, and
				// cambio_ssing is cleared so no SSING prompt follows the save.
				if (!isServizioFatturabile(eng))
				{
					eng.getEvent().AlertDialog(getResource("SSING_DIFF_WARNING"));
					form.chkFattura.setSelected(false);
					form.chkFattura.setEnabled(false);
					cambio_ssing = false;
				}
				else
				{
					// Flipped rather than set, so an even number of changes before a save means no
					// net change.
					cambio_ssing =! cambio_ssing;
					if (form.chkFattura.isSelected())
					{
						form.snuDiritti.setValue(zero);
						form.snuDiritti.setEnabled(false);
						form.snuDirittiPerc.setValue(zero);
						form.snuDirittiPerc.setEnabled(false);
						frecalc.DirittiChange();
					}
					else
					{
						form.snuDiritti.setEnabled(true);
						form.snuDirittiPerc.setEnabled(true);
					}
				}
			}
			else if (sField.equals("tmaSoloPrenotazione"))
			{
				tPraticheBO pratica = EnginePratica.pratica;
				// Sum of the pratica's direct and indirect incassi, rimborsi and finanziamenti.
				// Changing the booking-only flag asks for confirmation only when this sum is not
				// zero.
				BigDecimal incassi = pratica.incDiretti.add(pratica.incIndiretti).add(pratica.rimborsi).add(pratica.finanziamenti);
				if(form.chkSoloPrenotazione.isSelected() != boolSoloPrenotazione
					&& incassi.compareTo(zero) != 0)
				{
					int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CHANGE_PAGAMENTO"), fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
					// The value 2 is JOptionPane.CANCEL_OPTION, which restores the snapshot. Any
					// other answer, including closing the dialog, keeps the change and passes the
					// current totals to the parent.
					if (r == 2)
						form.chkSoloPrenotazione.setSelected(boolSoloPrenotazione);
					else
						((boPratica.PraticheCallEvent) (form.call)).importiTotali(serpresent, "SERVIZIO_TKTMAM", totser,
								storno, diritti, ricarichi, 
								incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
				}
			}
			else if (sField.equals("tmaDestinazione"))
			{
				setCommissioni();
			}
			
			// Runs for every field, not only in the else-if branches above. A new emission date
			// later than the departure moves the departure up to it; for example, emission on the
			// 12th with departure on the 10th sets departure to the 12th.
			if(eng.getField(sField).getComponent() instanceof GpsDate)
			{
				GpsDate sm = (GpsDate)eng.getField(sField).getComponent();
				if(sm == form.sdaDataEmissione)
				{
					Date dataEmissione = sm.getDate();
					if (dataEmissione != null)
					{
						Date dataPartenza = form.sdaDataPartenza.getDate();
						if (dataPartenza != null && dataPartenza.before(dataEmissione))
							form.sdaDataPartenza.setDate(sm.getDate());
					}
				}
			}
			
			// Every amount field below is an OtsField. The guard stops the FormRecalc writes from
			// starting a second recalculation.
			if(recalcActive) return;
			
			if(eng.getField(sField).getComponent() instanceof OtsField)
			{
				OtsField sm = (OtsField)eng.getField(sField).getComponent();
				recalcActive = true;
				
				if(sm == form.snuImportoVendita)
				{
					// A new sale amount first reloads the profile commissions. The percentage lock
					// and ImportoVenditaChange then update the amounts that depend on it.
					setCommissioni();
					frecalc.BloccaPercCommissioni(true);
					frecalc.ImportoVenditaChange();
				}
				else if (sm == form.snuTasseNonCommissionabili )
				{
					frecalc.BloccaPercCommissioni(true);
					frecalc.ImportoVenditaChange();
				}
				else if(sm == form.snuPercentualeCommissioniCliente)
				{
					frecalc.PercentualeCommissioniClienteChange();
				}
				else if(sm == form.snuCommissioniCliente)
				{
					frecalc.CommissioniClienteChange();
				}
				else if(sm == form.snuPercentualeCommissioniFornitore)
				{
					frecalc.PercentualeCommissioniFornitoreChange();
				}
				else if(sm == form.snuCommissioniFornitore)
				{
					frecalc.CommissioniFornitoreChange();
				}
				else if(sm == form.snuRicarichiPerc)
				{
					frecalc.RicarichiPercChange();
				}
				else if(sm == form.snuRicarichi)
				{
					frecalc.RicarichiChange();
				}
				else if(sm == form.snuDirittiPerc)
				{
					frecalc.DirittiPercChange();
				}
				else if(sm == form.snuDiritti)
				{
					frecalc.DirittiChange();
				}
			}
			
			// Cleared in every path that reaches this line, so the next change by the user is
			// handled again.
			recalcActive = false;
		}

		public boolean VerifyDate(String fieldName) { return verifyDate(); }
	}
	
	/**
	 * Copies the values returned by the refund panel into the hidden fields and saves.
	 */
	public class StornoTktMarittimiCallEvent extends StornoCallEvent
	{
		public boolean setStorno()
		{
			boolean res = true;
			// The cast unboxes a Boolean, so the serStornato entry must be present in the
			// parameters; loadStorno always puts it.
			form.chkStornato.setSelected((Boolean) fMain.frame.Parameters.get("serStornato")); 
	 		form.sdaDataECStorno.setValue(fMain.frame.Parameters.get("serDataECStorno"));
	 		form.snuStornoCommCliente.setValue(fMain.frame.Parameters.get("serStornoCliente"));
	 		form.snuStornoCommFornitore.setValue(fMain.frame.Parameters.get("serStornoFornitore"));
			form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));
			form.snuDirittisuStorno.setValue(fMain.frame.Parameters.get("serDirittiStorno"));
			form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));
			form.snuStornoTotale.setValue(fMain.frame.Parameters.get("serImportoStorno"));
			// Reads the serTasseStorno key, the same key loadStorno writes, into the field bound
			// to serStornoTasseComm.
			form.snuStornoTasse.setValue(fMain.frame.Parameters.get("serTasseStorno"));
			res = salva();
	 		// The grid is refilled whatever the save result, so storno amounts and row colours can
	 		// be read from fresh data.
	 		form.grdTicketMarittimi.ReFill();
			return res;
		}
	}
	
	/**
	 * Proposes the next ticket number whenever a series is picked from the list.
	 */
	class ComboSerieBigliettoEvent extends ComboEvent
	{
		public ComboSerieBigliettoEvent()
		{
			super(form.cmbSerieBiglietto);
		}
	
		public void ValueChanged(Object value)
		{
			if (eng.isWorking()) return;
			// A series typed outside the list leaves the index at -1 and clears the number.
			if(combo.getSelectedIndex() != -1)
			{
				String sUltimoBigliettoUtilizzato = (String) combo.getColumnValue(3);
				String sPrimoBiglietto = (String) combo.getColumnValue(1);
				String sUltimoBiglietto = (String) combo.getColumnValue(2);
				// Each column holds text. An empty or null value becomes null, and non-numeric
				// text makes Integer.valueOf throw NumberFormatException.
				Integer nUltimoBigliettoUtilizzato = 
					(sUltimoBigliettoUtilizzato != null) && (sUltimoBigliettoUtilizzato.length() > 0) ?
					Integer.valueOf(sUltimoBigliettoUtilizzato) : null;

				Integer nPrimoBiglietto = 
					(sPrimoBiglietto != null) && (sPrimoBiglietto.length() > 0) ?
					Integer.valueOf(sPrimoBiglietto) : null;

				Integer nUltimoBiglietto =	
					(sUltimoBiglietto != null) && (sUltimoBiglietto.length() > 0) ?
							Integer.valueOf(sUltimoBiglietto) : null;

				Integer numeroBiglietto = null;					
				// The last used number plus one wins; for example, a last used of 41 gives 42.
				// With no last used number but both range ends present, such as 1 to 500, the
				// first number 1 is proposed. Otherwise the field is cleared.
				if (nUltimoBigliettoUtilizzato != null)
					numeroBiglietto = new Integer(nUltimoBigliettoUtilizzato.intValue() + 1);
				else if ((nPrimoBiglietto != null) && (nUltimoBiglietto != null))
					numeroBiglietto = nPrimoBiglietto;

				form.stxNumeroBiglietto.setValue(numeroBiglietto);
			}else
				form.stxNumeroBiglietto.setValue(null);
		}
	}
	
	class ComboDestinazioneEvent extends ComboEvent
	{
		public ComboDestinazioneEvent()
		{
			super(form.cmbDestinazione);
		}
	
		/**
		 * Refreshes commissions and diritti for the new destination.
		 */
		public void ValueChanged(Object value)
		{
			setCommissioni();
		}
	}
	
	/**
	 * Guards supplier changes on a saved ticket and keeps the supplier code and the series filter
	 * in line with the chosen supplier.
	 */
	class ComboRagioneSocialeEvent extends ComboEvent
	{
		/**
		 * Set when this listener itself puts the old supplier back. The callback raised by that
		 * revert sees the flag, restores the code field and clears the flag without running the
		 * checks again.
		 */
		boolean autochanged = false;
		public ComboRagioneSocialeEvent()
		{
			super(form.cmbFornitore);
		}
		
		public void ValueChanged(Object value)
		{
			// Supplier changes caused by clearing the form after a save are ignored.
			if (saving) return;
			
			if (autochanged)
			{
				form.cmbFornitore.setValue(oldforid);
				String codiceFornitore = (value != null) ? (String) combo.getColumnValue(1) : null;
				form.scoCodiceFornitore.setValue(codiceFornitore);
				autochanged = false;
				return;
			}
			
			Integer forid = (Integer) form.cmbFornitore.getValue();
			Integer serid = eng.KeyValue;
			// The check applies only to a saved ticket (serid set) whose supplier is removed or
			// replaced, compared by int value.
			if (serid != null && ((oldforid != null && forid == null) || (oldforid != null && forid != null && oldforid.intValue() != forid.intValue())))
			{
				// When the old supplier has an invoice for this service, the change is reverted
				// and reported as an error.
				if (isFornitoreConFattura(serid, oldforid))
				{
					autochanged = true;
					form.cmbFornitore.setValue(oldforid);
					JOptionPane.showMessageDialog(fMain.frame, getResource("MODIFICA_FORNITORE_CON_FATTURA"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// With no supplier, the series list falls back to the "MA" type filter.
			if (value == null)
			{
				form.scoCodiceFornitore.setValue(null);
				if (eng.isWorking()) return;
				form.cmbSerieBiglietto.setFilter("tseCodice='MA'");
			}
			else
			{
				// Commission rules depend on the supplier, so setCommissioni runs before the code
				// is shown.
				setCommissioni();
				String codiceFornitore = (String) combo.getColumnValue(1);
				form.scoCodiceFornitore.setValue(codiceFornitore);
				if (eng.isWorking()) return;
				// apici raddoppiati per non spezzare il filtro SQL
				form.cmbSerieBiglietto.setFilter("forCodice='" + String.valueOf(codiceFornitore).replace("'", "''") + "' or tseCodice='MA'");
			}
			// During engine work the filter is left as it is and the list is not reloaded.
			// Otherwise ReLoadData applies the new filter.
			if (eng.isWorking()) return;
			form.cmbSerieBiglietto.ReLoadData();
		}
	}

  /**
   * Sends the ticket's current storno values and the ticket data to the fStorni panel, with a
   * StornoTktMarittimiCallEvent to receive the result. Empty values are removed from the shared
   * parameters rather than left in place, so values from a ticket opened earlier do not carry
   * over.
   */
  public void loadStorno()
  { 	
    fMain.frame.Parameters.put("tipoServizio", "MA");
    // Always written, so the cast in setStorno finds a value.
    fMain.frame.Parameters.put("serStornato", new Boolean(form.chkStornato.isSelected()));
		if (form.sdaDataECStorno.getValue() != null)
    	fMain.frame.Parameters.put("serDataECStorno", form.sdaDataECStorno.getValue());
		else
			fMain.frame.Parameters.remove("serDataECStorno");
		if (form.sdaDataStorno.getValue() != null)
    	fMain.frame.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
		else
			fMain.frame.Parameters.remove("serDataStorno");
		if (form.snuDirittisuStorno.getValue() != null)
    	fMain.frame.Parameters.put("serDirittiStorno", form.snuDirittisuStorno.getValue());
		else
			fMain.frame.Parameters.remove("serDirittiStorno");
		if (form.snuStornoTasse.getValue() != null)
    	fMain.frame.Parameters.put("serTasseStorno", form.snuStornoTasse.getValue());
		else
			fMain.frame.Parameters.remove("serTasseStorno");
		if (form.snuStornoTotale.getValue() != null)
    	fMain.frame.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
		else
			fMain.frame.Parameters.remove("serImportoStorno");
		if (form.snuStornoCommCliente.getValue() != null)
    	fMain.frame.Parameters.put("serStornoCliente", form.snuStornoCommCliente.getValue());
		else
			fMain.frame.Parameters.remove("serStornoCliente");
		if (form.snuStornoCommFornitore.getValue() != null)
    	fMain.frame.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
		else
			fMain.frame.Parameters.remove("serStornoFornitore");
		if (form.stxMotivodellostorno.getText() != null)
    	fMain.frame.Parameters.put("serMotivoStorno", form.stxMotivodellostorno.getText());
		else
			fMain.frame.Parameters.remove("serMotivoStorno");
    
  	// Ticket data goes into form.Parameters, while the storno values above go into
  	// fMain.frame.Parameters. The panel receives form.Parameters as its argument.
  	form.Parameters.put("taeSerieBiglietto", form.cmbSerieBiglietto.getValue());
  	form.Parameters.put("DataEmissione", form.sdaDataEmissione.getValue());
  	form.Parameters.put("taeNumeroBiglietto", form.stxNumeroBiglietto.getValue());
  	form.Parameters.put("serImportoVendita", form.snuImportoVendita.getValue());
  	form.Parameters.put("serTasse", form.snuTasseCommissionabili.getValue());
  	form.Parameters.put("serDiritti", form.snuDiritti.getValue());
  	form.Parameters.put("serCommissioneCliente", form.snuCommissioniCliente.getValue());
  	form.Parameters.put("serCommissioneFornitore", form.snuCommissioniFornitore.getValue());

  	fMain.frame.stack.OpenPanelAddExit("fStorni", new StornoTktMarittimiCallEvent(), form.Parameters);
  }

	/**
	 * Rebuilds the grid totals from the loaded rows only, not from the record being edited. Null
	 * cells count as zero; for example, rows of 100 and 50 with diritti 5 and a client commission
	 * of 2 give totser 153. The row count and total are shown in the two read-only fields.
	 */
	public void calcolaTotaleServizio()
	{
		Vector v = form.grdTicketMarittimi.Data.vData;
		RecordDescriptorImpl rd = form.grdTicketMarittimi.Data.RecDescriptor;
		BigDecimal sum = zero;
		BigDecimal sumCommCli = zero;
		BigDecimal sumCommFor = zero;
		// These fields are reset on each call. sum and the commission sums are locals, while the
		// rest remain available for importiTotali.
		storno = zero;
		diritti = zero;
		ricarichi = zero;
		// forzaRicalcolo runs before the sums are built on every call to this method.
		frecalc.forzaRicalcolo();
		
		for (Iterator it = v.iterator(); it.hasNext();)
		{
			// An exception in a row skips only the rest of that row. Amounts already added from it
			// stay in the sums, and the loop goes on.
			try
			{
				RecordValue rev = (RecordValue) it.next();
				Integer fldId = rd.getFieldID("serImportoVendita");
				BigDecimal f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
				if(f == null) f = zero;
				sum = sum.add(f);
				fldId = rd.getFieldID("serCommissioneFornitore");
				f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
				if(f == null) f = zero;
				sumCommFor = sumCommFor.add(f);
				fldId = rd.getFieldID("serCommissioneCliente");
				f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
				if(f == null) f = zero;
				sumCommCli = sumCommCli.add(f);
				fldId = rd.getFieldID("serImportoStorno");
				f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
				if(f == null) f = zero;
				storno = storno.add(f);
				fldId = rd.getFieldID("serDiritti");
				f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
				if(f == null) f = zero;
				diritti = diritti.add(f);
				fldId = rd.getFieldID("serRicarico");
				f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
				if(f == null) f = zero;
				ricarichi = ricarichi.add(f);
			}
			catch (Exception e) {}
		}
		totser = sum.add(diritti).add(ricarichi).subtract(sumCommCli);
		// commissioni adds the client and supplier commissions together, while totser subtracts
		// only the client ones.
		commissioni = sumCommCli.add(sumCommFor);
		
		Integer nb = new Integer(form.grdTicketMarittimi.GetRowCount());
		serpresent = (form.grdTicketMarittimi.GetRowCount() > 0);
		form.snuNumeroBiglietti.setValue(nb);
		form.snuTotaleServizio.setValue(totser);
	}
	
	/**
	 * Attached in FormDefinition so that every grid load ends with fresh totals. The stored bo
	 * reference is not read.
	 */
	class GridLoadingAdapter implements TableData.LoadingListener
	{
		boTktMarittimi bo = null;

		public GridLoadingAdapter(boTktMarittimi bo)
		{
			this.bo = bo;
		}

		public void finishedLoading(TableData.FinishedLoadingEvent evt)
		{
			calcolaTotaleServizio();
		}
		
		public void startedLoading(TableData.StartedLoadingEvent evt)
		{
			
		}
   }
	
	/**
	 * Date rules used before each save: sale date not after emission, emission not after
	 * departure, departure not after return. Equal dates pass. The sale-date check runs only when
	 * both emission and departure are filled. The first failure shows a warning and returns false.
	 */
	public boolean verifyDate()
	{
		Date dataVend = (Date) form.Parameters.get("praDataVendita");
		Date dateEmissione = (Date) form.sdaDataEmissione.getValue();
		Date datePartenza = (Date) form.sdaDataPartenza.getValue();
		
		if (dateEmissione != null && datePartenza != null && dataVend.after(dateEmissione))
		{
			JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_VENDITA_SUCCESSIVA_A_DATA_EMISSIONE"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		if (dateEmissione != null && datePartenza != null && dateEmissione.after(datePartenza))
		{
			JOptionPane.showMessageDialog(fMain.frame, "Data Emissione successiva a Data Partenza", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		Date dateRientro = (Date) form.sdaDataRientro.getValue();
		if (dateRientro != null && datePartenza != null && datePartenza.after(dateRientro))
		{
			JOptionPane.showMessageDialog(fMain.frame, "Data Partenza successiva a Data Rientro", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	// inserisce il cliente come partecipante dei biglietti marittimi che non ne hanno
	public void setPartecipanti()
	{
		EntityCommand cmd  = null;
		tPartecipantiBO tp = null;
		List<tTktMarittimiBO> marittimi = EnginePratica.pratica.serviziTktMarittimi();
		
		for (tTktMarittimiBO marittimo : marittimi) 
		{			
			// The statement is built by appending the int value of the id.
			String strsql = "select * from tpartecipanti where serID=" + marittimo.getidObj().intValue();
			RecordSet tps = ((RecordSet) protonew.sendCommand(new Command(fMain.sessionID, "Utility", "recordset", strsql)));
			if (tps != null && tps.RecordCount==0 && form.cmbCliente.getValue()!=null)
			{
				tp =  new tPartecipantiBO();
				tp.setviaID(marittimo.getidObj());//serID
				tp.setserID(marittimo.getidObj());//serID
				tp.setparTipo(0);
				tp.setparCognomeNome(form.cmbCliente.getColumnValue(0));
				
				if(!isEmpty(form.cmbCliente.getColumnValue(1)))
					tp.setparDataNascita(validDate(form.cmbCliente.getColumnValue(1)));
				
				// The phone falls back from column 2 to column 3 (mobile), and then to an empty
				// string.
				String telefono = form.cmbCliente.getColumnValue(2);
				if(telefono == null || telefono.equals(""))	telefono = form.cmbCliente.getColumnValue(3);
				if(telefono == null ) telefono = "";
				tp.setparTelefono(telefono);
				cmd = new EntityCommand(tPartecipantiBO.class,new Integer(0) , tp,null );
				protonew.sendCommand(new Command(fMain.sessionID,"EntityManagement", "insert",cmd));					
			}	
		}
	}
	
	/**
	 * Brings each amount and percentage pair into line with the sale amount. A zero amount is
	 * derived from its percentage, and otherwise the percentage from the amount. For example, with
	 * a sale of 200 and a ricarico percentage of 10, the ricarico becomes 20.00000; a ricarico of
	 * 30 gives 15.00000 percent. Divisions use the scale and round fields.
	 */
	public void ricalcolaTotali()
	{
		BigDecimal importo = (BigDecimal) form.snuImportoVendita.getValue();
		// Returns without changes when the sale amount equals the zero field.
		if(importo.equals(zero)) return;
		BigDecimal percRicarico = (BigDecimal) form.snuRicarichiPerc.getValue();
		BigDecimal ricarico = (BigDecimal) form.snuRicarichi.getValue();
		if(ricarico.compareTo(BigDecimal.ZERO)==0)
			ricarico = (importo.multiply(percRicarico)).divide(cento,scale,round);
		else
			percRicarico = (ricarico.divide(importo,scale,round)).multiply(cento);
		
		BigDecimal percCommissione = (BigDecimal) form.snuPercentualeCommissioniCliente.getValue();
		BigDecimal commissione = (BigDecimal) form.snuCommissioniCliente.getValue();
		if(commissione.compareTo(BigDecimal.ZERO)==0)
			commissione = (importo.multiply(percCommissione)).divide(cento,scale,round);
		else
			percCommissione = (commissione.divide(importo,scale,round)).multiply(cento);
		
		BigDecimal percCommissioneForn = (BigDecimal) form.snuPercentualeCommissioniFornitore.getValue();
		BigDecimal commissioneForn = (BigDecimal) form.snuCommissioniFornitore.getValue();
		if(commissioneForn.compareTo(BigDecimal.ZERO)==0)
			commissioneForn = (importo.multiply(percCommissioneForn)).divide(cento,scale,round);
		else
			percCommissioneForn = (commissioneForn.divide(importo,scale,round)).multiply(cento);
		
		BigDecimal percDiritto = (BigDecimal) form.snuDirittiPerc.getValue();
		BigDecimal diritto = (BigDecimal) form.snuDiritti.getValue();
		if(diritto.compareTo(BigDecimal.ZERO)==0)
			diritto = (importo.multiply(percDiritto)).divide(cento,scale,round);
		else
			percDiritto = (diritto.divide(importo,scale,round)).multiply(cento);
		
		form.snuRicarichi.setValue(ricarico);
		form.snuRicarichiPerc.setValue(percRicarico);
		form.snuCommissioniCliente.setValue(commissione);
		form.snuPercentualeCommissioniCliente.setValue(percCommissione);
		form.snuCommissioniFornitore.setValue(commissioneForn);
		form.snuPercentualeCommissioniFornitore.setValue(percCommissioneForn);
		form.snuDiritti.setValue(diritto);
		form.snuDirittiPerc.setValue(percDiritto);
	}
	
	/**
	 * Saves the current record, then clears the form and recomputes totals from the reloaded grid
	 * so the parent file receives sums that include this save. Returns false without saving when
	 * the dates fail verifyDate; otherwise returns the result of eng.Update(). After a successful
	 * save the saving flag stays true until AfterEdit or AfterNew resets it, which keeps the
	 * supplier combo listener from reacting while the form is being cleared. A failed save keeps
	 * the entered data and resets the flag.
	 */
	private boolean salva()
	{
		boolean res = true;
		if (!verifyDate()) return false;
		saving = true;
		calcolaTotaleServizio();
		// The totals from the first call go out with the update. After New, they are rebuilt from
		// the reloaded grid, which then includes the saved row.
		res = eng.Update();
		// New() runs only when Update succeeded, so a failed save keeps the entered data.
		if (res)
		{
			eng.New();
			calcolaTotaleServizio();
			((boPratica.PraticheCallEvent) (form.call)).importiTotali(serpresent, "SERVIZIO_TKTMAM", totser,
					storno, diritti, ricarichi, 
					incassidir, incassiindir, finanziamenti, commissioni, rimborsi);
		}
		else
			saving = false;
		return res;
	}
	
	/**
	 * Voids the ticket loaded in the form (the button is enabled only then), as the air ticket
	 * does: after a confirmation it is marked void, its amounts go to zero and it is saved, so the
	 * file totals follow.
	 */
	public void impostaVoid()
	{
		int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_VOID"), fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
		// Cancel or closing the dialog leaves the ticket unchanged.
		if (r == JOptionPane.OK_OPTION)
		{
			// chkVoid is bound to the hidden tmaVoid field, so the void mark is stored by the save
			// below.
			form.chkVoid.setSelected(true);
			form.snuImportoVendita.setValue(zero);
			form.snuTasseCommissionabili.setValue(zero);
			form.snuTasseNonCommissionabili.setValue(zero);
			form.snuRicarichiPerc.setValue(zero);
			form.snuRicarichi.setValue(zero);
			form.snuPercentualeCommissioniCliente.setValue(zero);
			form.snuCommissioniCliente.setValue(zero);
			form.snuPercentualeCommissioniFornitore.setValue(zero);
			form.snuCommissioniFornitore.setValue(zero);
			salva();
		}
	}

	/**
	 * Refills the grid and marks each row with a positive storno in column 12 using a different
	 * background and text colour. Every row is first reset to white on black, so marks from an
	 * earlier refill do not persist. It does nothing while the engine is working.
	 */
	public void fillColor()
	{
		if (eng.isWorking()) return;
		TableData grid = form.grdTicketMarittimi;
		grid.ReFill();
		int rows = grid.GetRowCount();
		for (int r = 0; r < rows; r++)
		{
			grid.SetRowBackground(r, Color.WHITE);
			grid.SetRowForeground(r, Color.BLACK);
			BigDecimal storno = (BigDecimal) grid.getValueAt(r, 12);
			if (storno.compareTo(NumberUtility.ZERO) == 1)
			{
				grid.SetRowBackground(r, new Color(220, 220, 220));
				grid.SetRowForeground(r, new Color(0, 143, 245));
			}
		}
	}
	
	/**
	 * Runs after each save. Only when the invoice flag changed since the last save does it ask for
	 * confirmation and send the pratica's SSING state to the server through the Utility
	 * impostapraticassing command. OK keeps the checkbox state, while Cancel inverts it; for
	 * example, a checked box plus Cancel sends false and unchecks it.
	 */
	public void impostaPraticaSsing()
	{
		Boolean issing = Boolean.FALSE;
		if (cambio_ssing)
		{
			String msg_box = null;
			if (form.chkFattura.isSelected())
				msg_box = getResource("SSING_CONFERMA");
			else
				msg_box = getResource("SSING_NOCONFERMA");
			int r = JOptionPane.showConfirmDialog(fMain.frame, msg_box, fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
			// Only CANCEL_OPTION inverts. Closing the dialog goes to the else branch and keeps the
			// checkbox state.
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
			form.chkFattura.setSelected(issing);

			Object[] parameters = new Object[2];
			parameters[0] = praID;
			parameters[1] = issing;
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			nproto.sendCommand(new Command(Configuration.sessionID,"Utility", "impostapraticassing",parameters));
		}
		// With no change, issing stays false, so the SSING label is switched off after such a
		// save.
		cambio_ssing = false;
		form.pnlIntestazionePratica.setLblSsing(issing);
	}
	
	class NuovoFornitoreCallEvent extends EngineCallEvent
	{
		public void RecordChanged(GpsPanel caller, Integer nID)
		{
			// A new supplier id above zero reloads the supplier combo and selects that supplier,
			// which triggers ComboRagioneSocialeEvent.
			if (nID != null && nID.intValue() > 0)
			{
				form.cmbFornitore.ReLoadData();
				form.cmbFornitore.setValue(nID);
			}
		}
  }
}
