/*
 * Drives the form for miscellaneous ("VA") services inside a practice: it binds every form control
 * to an engine field, sets up the grid of the practice's services and the lookup combos, and
 * reacts to engine events and button commands. Grid loads trigger calcolaTotaleServizio, which
 * refreshes the totals kept in the instance fields, and on exit those totals are handed back to
 * the calling practice panel. Commission and fee defaults come from the practice's profile rules
 * through setCommissioni. That method runs when a record is loaded and when a supplier is chosen.
 * The flags saving, cambio_ssing, oldforid and isLoading coordinate save, supplier change and
 * invoice-flag handling across the nested listener classes.
 */
package forms;

import bo.tProfiliRegoleBO;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.NumberUtility;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import controls.FormRecalc;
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
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import language.ResourceSet;

import table.TableData;

/**
 * Business object behind fVarie; the nested listener classes are inner classes, so they read and
 * write this object's form, engine and flags directly.
 */
public class boVarie extends boTemplate
{
///////////////////////////////////////////////////////////////////////////////
//
// COSTANTI
//
///////////////////////////////////////////////////////////////////////////////

	//
	// Scale number
	//
	BigDecimal zero = NumberUtility.ZERO;
	BigDecimal cento = NumberUtility.CENTO;

	/**
	 * round and scale are declared here but are not read anywhere in this class.
	 */
	int round = 4;
	int scale = 5;

	/**
	 * Practice id copied from the header spinner in loadParameters; Command writes it back into
	 * the spinner when that spinner is empty, and impostaPraticaSsing sends it to the server.
	 */
	Integer praID = null;

	/**
	 * Running totals filled by calcolaTotaleServizio and passed to the caller's importiTotali on
	 * EXIT_FORM; incassidir, incassiindir, finanziamenti and rimborsi are only ever passed on
	 * here, so they keep their zero start value.
	 */
	BigDecimal totser = zero, storno = zero, diritti = zero, ricarichi = zero, incassidir = zero, incassiindir = zero,
		finanziamenti = zero, commissioni = zero, rimborsi = zero;
	/**
	 * True when the grid had at least one row at the last total calculation.
	 */
	boolean serpresent;
	/**
	 * Set by salva while eng.Update runs so that ComboRagioneSocialeEvent ignores supplier changes
	 * fired during the save; AfterEdit and AfterNew clear it, and salva clears it itself when the
	 * update fails.
	 */
	boolean saving = false;

///////////////////////////////////////////////////////////////////////////////
//
// VARIABILI
//
///////////////////////////////////////////////////////////////////////////////
	fVarie form;

	// Stringhe
	public ResourceSet rStrings;
	public EngineServizi eng;
	Protocol proto;
	public FormRecalc frecalc;

	/**
	 * Toggled on each accepted change of the invoice checkbox, so two changes cancel out;
	 * impostaPraticaSsing asks for confirmation and notifies the server only when it is true.
	 */
	boolean cambio_ssing = false;

	/**
	 * Supplier id the record had when it was opened for edit or created; ComboRagioneSocialeEvent
	 * compares new choices against it and restores it when a change is refused.
	 */
	Integer oldforid = null;

///////////////////////////////////////////////////////////////////////////////
//
// COSTRUTTORE
//
///////////////////////////////////////////////////////////////////////////////

	public boVarie(fVarie parent)
	{
		// The record ids must be assigned before the engine is built because EngineServizi
		// receives RecIDControls and RecIDGrid; Protocol is created after the engine because it
		// takes the engine's session id.
		super(parent);

		form = parent;
		frecalc = new FormRecalc(this);
		ResID = 233;
		RecIDGrid = 219;
		RecIDControls = 72;

		eng = new EngineServizi(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	// Vengono caricati i parametri con i dati della pratica
	void loadParameters()
	{
		// Copies the practice header from the shared frame parameters into the header panel; every
		// listed key must be present, since toString is called on each value without a null check.
		if(fMain.frame.Parameters != null)
		{
			form.snuIdPratica.setValue(fMain.frame.Parameters.get("praID"));
    		// praID is read back from the spinner rather than from the map, so it holds whatever
    		// value the spinner stored and is cast to Integer.
    		praID = (Integer) form.snuIdPratica.getValue();

			form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
		}
	}

	//Caricamento della griglia e definizione dei campi
	void FormDefinition()
	{
		// Grid with eight columns; columns 0, 5 and 6 have width 0 and so stay hidden, while
		// column 7 (serImportoStorno) is the one read by AfterLoad and fillColor to detect
		// reversed services.
		form.grdVarie.SetModel(8);
		form.grdVarie.SetAutoLoad();
		form.grdVarie.SetNoHorizontalScrollBar();

		form.grdVarie.SetColumn(0, getResource(-1), 0, "varID", "");
		form.grdVarie.SetColumn(1, getResource(44), 250, "forRagioneSociale", "forRagioneSociale");
		form.grdVarie.SetColumn(2, getResource(50), 150, "varPasseggero", "varPasseggero");
		form.grdVarie.SetColumn(3, getResource(13), 150, "tvaDescrizione", "tvaDescrizione");
		form.grdVarie.SetColumn(4, getResource(48), 50, "serImportoVendita", "serImportoVendita");
		form.grdVarie.SetColumn(5, getResource(14), 0, "varNumeroPax", "varNumeroPax");
		form.grdVarie.SetColumn(6, "forId", 0, "forId", "forId");
		form.grdVarie.SetColumn(7, getResource(68), 50, "serImportoStorno", "serImportoStorno" ,"<>;0;");

		form.grdVarie.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Limits the grid to the services of the current practice, and registers the loader so
		// totals are recomputed whenever a load finishes.
		form.grdVarie.Filter = "praID=" + fMain.frame.Parameters.get("praID");
		form.grdVarie.addLoadingListener(new GridLoadingAdapter(this));

		//Assegna ai controlli all'interno dell'oggetto  fVarie
		//il nome del campo corrispondente nella tabella del database a la loro
		//classe in base al tipo di valore che si aspettiamo.
		

		eng.addField(form.snuIdPratica, "praID", "GpsNumber");
		eng.setAlwaysHide("praID");

		// The service type is fixed and hidden, and later set to code "VA", so every record saved
		// from this form carries that type without user input.
		eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
		eng.setFixedValue("tseID");
		eng.setAlwaysHide("tseID");

		eng.addField(form.scoCodiceFornitore, "forCodice", "OtsCode");
		eng.setAlwaysDisabled("forCodice");

		// Supplier combo; its selection drives commission defaults, the supplier code field and
		// the ticket-series filter through ComboRagioneSocialeEvent.
		eng.addField(form.cmbFornitore, "forID", "ComboData");
        eng.addCommand(form.btnNuovoFornitore, "NUOVO_FORNITORE", "JButton");

        eng.addField(form.cmbTipoVarie, "tvaID", "ComboData");
        eng.addCommand(form.btnNuovoTipoVarie, "NUOVO_TIPO_VARIE", "JButton");

		eng.addField(form.sdaDataPartenza, "varDataPartenza", "GpsDate");
		eng.addField(form.cmbSerie, "varSerie", "ComboData");
		eng.addField(form.stxNumeroBiglietto, "varNumeroBiglietto", "GpsText");
		eng.addField(form.cmbPasseggero, "varPasseggero", "ComboData");
		eng.addField(form.stxDescrizione, "varDescrizione", "GpsText");
		eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
        eng.addCommand(form.btnNuovoCodiceStatistico, "NUOVO_CODICE_STATISTICO", "JButton");
        eng.addField(form.cmbCodiceStudiSettore, "cssID", "ComboData");
        eng.addCommand(form.btnNuovoCodiceStatisticoSettore, "NUOVO_CODICE_STATISTICO_SETTORE", "JButton");
        eng.addField(form.snuImportoPerPax, "varImportoPax", "GpsNumber");
		eng.addField(form.snuPax, "varNumeroPax", "GpsNumber");
		eng.addField(form.snuImporto, "serImportoVendita", "GpsNumber");
		eng.addField(form.snuEsente, "varEsente", "GpsNumber");
		eng.addField(form.snuPercentualeCommissioniFornitore, "serCommissioneFornitorePerc", "GpsNumber");
		eng.addField(form.snuCommissioniFornitore, "serCommissioneFornitore", "GpsNumber");
		eng.addField(form.snuPercentualeCommissioniCliente, "serCommissioneClientePerc", "GpsNumber");
		eng.addField(form.snuCommissioniCliente, "serCommissioneCliente", "GpsNumber");
		eng.addField(form.snuDirittiPerc, "serDirittiPerc", "GpsNumber");
		eng.addField(form.snuDiritti, "serDiritti", "GpsNumber");
		eng.addField(form.snuRicarichiPerc, "serRicaricoPerc", "GpsNumber");
		eng.addField(form.snuRicarichi, "serRicarico", "GpsNumber");
		eng.addField(form.stxNote, "varNote", "GpsText");
		eng.addField(form.chkFattura, "serFattura", "JCheckBox");
        eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
		eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
		eng.setAlwaysHide("esportatoincoge");
		eng.setAlwaysHide("fatturato");
		eng.addField(form.chkSuImporto, "chkSuImporto", "JCheckBox");
		eng.addField(form.chkNazionale, "varNazionale", "JCheckBox");
		eng.setAlwaysHide("varNazionale");
		eng.addField(form.stxMotivodellostorno, "serMotivoStorno", "GpsText");
		eng.setAlwaysHide("serMotivoStorno");
		eng.addField(form.sdaDataStorno, "serDataStorno", "GpsDate");
		eng.setAlwaysHide("serDataStorno");
		eng.addField(form.sdaDataECStorno, "serDataECStorno", "GpsDate");
		eng.setAlwaysHide("serDataECStorno");
		eng.addField(form.snuStornoTotale, "serImportoStorno", "GpsNumber");
		eng.setAlwaysHide("serImportoStorno");
		eng.addField(form.snuDirittisuStorno, "serDirittiStorno", "GpsNumber");
		eng.setAlwaysHide("serDirittiStorno");
		eng.addField(form.snuStornoCommCliente, "serStornoCliente", "GpsNumber");
		eng.setAlwaysHide("serStornoCliente");
		eng.addField(form.snuStornoCommFornitore, "serStornoFornitore", "GpsNumber");
		eng.setAlwaysHide("serStornoFornitore");
		eng.addField(form.chkStornato, "serStornato", "JCheckBox");
		eng.setAlwaysHide("serStornato");

		// Total field is read-only here and is written only by calcolaTotaleServizio and the reset
		// in ModeModified.
		eng.addField(form.snuTotaleServizio, "totaleServizio", "GpsNumber");
		eng.setAlwaysDisabled("totaleServizio");

		// Pulsanti sotto la griglia
		eng.addCommand(form.btnSalva, "SALVA", "JButton");
		eng.addCommand(form.btnStorno, "STORNO", "JButton");
		eng.addCommand(form.btnVoucher, "VOUCHER", "JButton");
		eng.addCommand(form.btnElimina, "DEL", "JButton");
		eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");

		//Assegna ai controlli all'interno dell'oggetto  fVarie
		//vari elementi utili alla validazione dei dati inseriti oltre a quanto
		//precedentemente specificato; ad esempio definisce che il dato
		//inserito deve essere TASSATIVO prima di salvare.

		eng.setFieldValidator("praID", "R");
		eng.setFieldValidator("tseID", "R");
		eng.setFieldValidator("forID", "R");
		eng.setFieldValidator("tvaID", "O");
		eng.setFieldValidator("cssID", "O");
		eng.setFieldValidator("cstID", "R");
		eng.setFieldValidator("varPasseggero", "S|60|X|R");
		eng.setFieldValidator("varDataPartenza", "D|dd/MM/yyyy|O");
		eng.setFieldValidator("varSerie", "O");
		eng.setFieldValidator("varNumeroBiglietto", "S|10|X|O");
		eng.setFieldValidator("varDescrizione", "S|50|X|R");
		eng.setFieldValidator("serImportoVendita", "NBD|#,##0.00|R");
		eng.setFieldValidator("varImportoPax", "NBD|#,##0.00|R");
		eng.setFieldValidator("varEsente", "NBD|#,##0.00|O");
		eng.setFieldValidator("varNumeroPax", "NI|0|R");
		eng.setFieldValidator("varNote", "S|30|X|O");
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
		eng.setFieldValidator("totaleServizio", "NBD|#,##0.00|O");

		//Assegna al componente combo (cmbTipoServizio) con tTipiServizio
		//i dati per poterlo caricare
		form.cmbTipoServizio.SetModel(2, 2);
		form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
		form.cmbTipoServizio.SetColumn(1, 40, "tseDescrizione");
		form.cmbTipoServizio.SetColumn(2, 0, "idObj");
		form.cmbTipoServizio.SetRecordID(208, "tseDescrizione", 55);
		form.cmbTipoServizio.Activate();
		// Selects the service type by matching column 0 (tseCodice) against "VA", which gives the
		// fixed value set above.
		form.cmbTipoServizio.setValueByColumn(0, "VA");

		//                            Assegna ai campi serie del biglietto i dati necessari alla validazione
		//																	(Mascherine)

		form.cmbSerie.SetModel(5, 0);
		form.cmbSerie.SetColumn(0, 400, "sbiSerie");
		form.cmbSerie.SetColumn(1, 0, "sbiDaNumero");
		form.cmbSerie.SetColumn(2, 0, "sbiANumero");
		form.cmbSerie.SetColumn(3, 0, "sbiUltimoUtilizzato");
		form.cmbSerie.SetColumn(4, 0, "idObj");
		form.cmbSerie.SetRecordID(56, "sbiSerie, sbiDaNumero", 60);
		form.cmbSerie.setPopupWidth(195);
		form.cmbSerie.setOutOfListAllowed(true);
		form.cmbSerie.setKeyField("sbiSerie");
		form.cmbSerie.setMaxLength(4);
		form.cmbSerie.setEventManager(new ComboSerieBigliettoEvent());
		form.cmbSerie.setFilter("tseCodice='VA'");
		form.cmbSerie.Activate();

		form.cmbFornitore.SetModel(2, 0);
		form.cmbFornitore.SetColumn(0, 340, "forRagioneSociale");
		form.cmbFornitore.SetColumn(1, 60, "forCodice");
		form.cmbFornitore.setEventManager(new ComboRagioneSocialeEvent());
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 100);
		// setNewButton ties each combo to its NUOVO_* command, which Command then handles by
		// opening the matching maintenance panel.
		form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));
		form.cmbFornitore.setPopupWidth(400);
		form.cmbFornitore.Activate();

        form.cmbCodiceStatistico.SetModel(3, 0);
        form.cmbCodiceStatistico.SetColumn(0, 360, "cstDescrizione");
        form.cmbCodiceStatistico.SetColumn(1, 0, "cstCodice");
        form.cmbCodiceStatistico.SetColumn(2, 40, "cstTipo");
        form.cmbCodiceStatistico.SetRecordID(3, "cstDescrizione", 100);
        form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO"));
        form.cmbCodiceStatistico.Activate();

        form.cmbCodiceStudiSettore.SetModel(2, 1);
        form.cmbCodiceStudiSettore.SetColumn(0, 15, "cssCodice");
        form.cmbCodiceStudiSettore.SetColumn(1, 40, "cssDescrizione");
        form.cmbCodiceStudiSettore.SetRecordID(15, "cssDescrizione", 100);
        form.cmbCodiceStudiSettore.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE"));
        // Sector codes are restricted to those linked to the "VA" service type through a
        // sub-select on tTipiServizio.
        form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='VA')");
        form.cmbCodiceStudiSettore.Activate();

		form.cmbTipoVarie.SetModel(2, 1);
		form.cmbTipoVarie.SetColumn(0, 15, "tvaCodice");
		form.cmbTipoVarie.SetColumn(1, 40, "tvaDescrizione");
		form.cmbTipoVarie.SetRecordID(47, "tvaDescrizione", 100);
		form.cmbTipoVarie.setPopupWidth(400);
		form.cmbTipoVarie.Activate();

		form.cmbPasseggero.SetModel(2, 0);
		form.cmbPasseggero.setOutOfListAllowed(true);
		form.cmbPasseggero.setMaxLength(60);
		form.cmbPasseggero.SetColumn(0, 400, "passeggero");
		form.cmbPasseggero.SetColumn(1, 0, "tipo");
		form.cmbPasseggero.setKeyField("passeggero");
		form.cmbPasseggero.SetRecordID(170, "passeggero", 100);
		// Passenger list is restricted to the practice's client, but free text up to 60 characters
		// is also accepted.
		form.cmbPasseggero.setFilter("cliID=" + fMain.frame.Parameters.get("cliID"));
		form.cmbPasseggero.Activate();

		eng.setGrid(form.grdVarie, "varPasseggero");

		fMain.frame.setTextFieldDisabled(form.snuTotaleServizio);

		// Amount fields start at zero instead of null so that later BigDecimal comparisons and
		// recalculations have a value to work on.
		form.snuImporto.setValue(zero);
		form.snuTotaleServizio.setValue(zero);
		form.snuPercentualeCommissioniCliente.setValue(zero);
		form.snuPercentualeCommissioniFornitore.setValue(zero);
		form.snuCommissioniCliente.setValue(zero);
		form.snuCommissioniFornitore.setValue(zero);
		form.snuEsente.setValue(zero);
		eng.Open();
		form.snuStornoTotale.setValue(zero);
		form.snuStornoCommCliente.setValue(zero);
		form.snuStornoCommFornitore.setValue(zero);
		form.snuDirittisuStorno.setValue(zero);
		// The event manager is attached last, after Open and the initial values, so none of the
		// setup above reaches its handlers.
		eng.AttachEvent(new EventManager());
}
/**
 * Walks every grid row and sums the sale amount, commissions, reversal, fees and markups into the
 * instance totals, then shows the sale total. Example: rows selling 100 and 50 give totser 150 and
 * a displayed total of 150.
 */
public void calcolaTotaleServizio()
{
	Vector v = form.grdVarie.Data.vData;
	RecordDescriptorImpl rd = form.grdVarie.Data.RecDescriptor;

	BigDecimal sum = zero, sumCommCli = zero, sumCommFor = zero;
	// storno, diritti and ricarichi are reset because they are instance fields that keep their
	// value from the previous call.
	storno = zero;
	diritti = zero;
	ricarichi = zero;

	Iterator it = v.iterator();
	while (it.hasNext())
	{
		try
		{
			data.RecordValue rev = (data.RecordValue) it.next();
			// Field ids are looked up by name in the grid's record descriptor for each row; a null
			// cell counts as zero.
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
			// Both commission columns are added into sumCommFor, so commissioni below ends up as
			// the total of supplier and client commissions over all rows.
			sumCommFor = sumCommFor.add(f);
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
		catch (Exception e){}
	}
	totser = sum;
	commissioni = sumCommCli.add(sumCommFor);
	serpresent = form.grdVarie.GetRowCount() > 0 ? true : false;
	form.snuTotaleServizio.setValue(sum);
}

/**
 * Grid loading listener; being an inner class, it calls this object's calcolaTotaleServizio after
 * every completed load.
 */
class GridLoadingAdapter implements TableData.LoadingListener
{
	boVarie bo = null;

	public GridLoadingAdapter(boVarie bo)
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
 * Proposes commission and fee values from the practice's profile rules for the chosen supplier and
 * the type column of the statistic code; does nothing when no practice is active.
 */
private void setCommissioni()
{
	if(engine.EnginePratica.pratica != null)
	{
		Integer idFornitore = (Integer)form.cmbFornitore.getValue();
		// cstTipo stays 0 when no statistic code is chosen; otherwise the text of combo column 2
		// is parsed, which throws if it is not a whole number.
		Integer cstTipo = 0;
		if(form.cmbCodiceStatistico.getValue() != null)
			cstTipo = Integer.valueOf(form.cmbCodiceStatistico.getColumnValue(2));

		BigDecimal commissionePercFornitoreOld = (BigDecimal)form.snuPercentualeCommissioniFornitore.getValue();
		BigDecimal commissionePercClienteOld = (BigDecimal)form.snuPercentualeCommissioniCliente.getValue();
		BigDecimal commissioneFornitoreOld = (BigDecimal)form.snuCommissioniFornitore.getValue();
		BigDecimal commissioneClienteOld = (BigDecimal)form.snuCommissioniCliente.getValue();
		BigDecimal dirittiPercOld = (BigDecimal)form.snuDirittiPerc.getValue();
		BigDecimal dirittiOld = (BigDecimal)form.snuDiritti.getValue();

		// Calcolo commissione Fornitore
		BigDecimal commissionePercFornitore = EnginePratica.pratica.calcolaProfiloVarie(true,
																					idFornitore == null ? null
																							: idFornitore,
																					tProfiliRegoleBO.COMM_FOR,
																					cstTipo, commissionePercFornitoreOld,
																					fMain.sessionID);
		// Each rule is queried twice, with true for the percentage and false for the fixed amount,
		// and the current field value is passed along as the old value.
		BigDecimal commissioneFornitore = EnginePratica.pratica.calcolaProfiloVarie(false,
																					idFornitore == null ? null
																							: idFornitore,
																					tProfiliRegoleBO.COMM_FOR,
																					cstTipo, commissioneFornitoreOld,
																					fMain.sessionID);
		// Calcolo commissione Cliente
		BigDecimal commissionePercCliente = EnginePratica.pratica.calcolaProfiloVarie(true,
																					idFornitore == null ? null
																							: idFornitore,
																					tProfiliRegoleBO.COMM_CLI,
																					cstTipo, commissionePercClienteOld,
																					fMain.sessionID);
		BigDecimal commissioneCliente = EnginePratica.pratica.calcolaProfiloVarie(false,
																					idFornitore == null ? null
																							: idFornitore,
																					tProfiliRegoleBO.COMM_CLI,
																					cstTipo, commissioneClienteOld,
																					fMain.sessionID);

		// Calcolo diritti
		BigDecimal dirittiPerc = EnginePratica.pratica.calcolaProfiloVarie(true,
																					idFornitore == null ? null
																							: idFornitore,
																					tProfiliRegoleBO.FEE, cstTipo,
																					dirittiPercOld, fMain.sessionID);
		// This local diritti shadows the instance total of the same name, so the grid totals are
		// not touched here.
		BigDecimal diritti = EnginePratica.pratica.calcolaProfiloVarie(false,
																					idFornitore == null ? null
																							: idFornitore,
																					tProfiliRegoleBO.FEE, cstTipo,
																					dirittiOld, fMain.sessionID);

		// Supplier commission: a percentage result wins over an amount. If a percentage was
		// already present it is kept and only the dependent amounts are recalculated.
		if(!isEmpty(commissionePercFornitore))
		{
			if(isEmpty(commissionePercFornitoreOld)) form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitore);
			else form.snuPercentualeCommissioniFornitore.setValue(commissionePercFornitoreOld);
			frecalc.PercentualeCommissioniFornitoreChange();
		}
		else if(!isEmpty(commissioneFornitore))
		{
			form.snuCommissioniFornitore.setValue(commissioneFornitore);
			frecalc.CommissioniFornitoreChange();
		}
		// Client commission uses the opposite order from the supplier one: a fixed amount wins
		// over a percentage.
		if(!isEmpty(commissioneCliente))
		{
			form.snuCommissioniCliente.setValue(commissioneCliente);
			frecalc.CommissioniClienteChange();
		}	
		else if(!isEmpty(commissionePercCliente))
		{
			form.snuPercentualeCommissioniCliente.setValue(commissionePercCliente);
			frecalc.PercentualeCommissioniClienteChange();
		}
		// Fees are proposed only while both fee fields are enabled; they are disabled when the
		// invoice checkbox is selected, and then stay at zero.
		if(form.snuDiritti.isEnabled() && form.snuDirittiPerc.isEnabled())
		{
			if(!isEmpty(diritti))
			{
				// An existing fee amount is kept; the rule's amount is used only when the field
				// was empty, and either way the recalculation runs.
				if(isEmpty(dirittiOld))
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
			else if(!isEmpty(dirittiPerc))
			{
				form.snuDirittiPerc.setValue(dirittiPerc);
				frecalc.DirittiPercChange();
			}
		}
	}
}

	/**
	 * Engine callbacks for the form: save checks, mode changes, button commands, load, edit and
	 * new hooks, and field change handling.
	 */
	class EventManager extends EngineEvent
	{
		/**
		 * Blocks the save when a supplier is chosen, the invoice checkbox is selected and
		 * checkFornitoreSsing rejects that supplier against the rows already in the grid.
		 */
		public boolean CheckBeforeSave()
		{

			if(form.cmbFornitore.getValue() != null)
			{
				Integer forID = ((Integer) form.cmbFornitore.getValue());
				// controllo che nella lista non ci sia un SSing dello stesso gruppo
				if(forID != null && form.chkFattura.isSelected())
					if(!checkFornitoreSsing(form.grdVarie, forID))
					{
						eng.getEvent().AlertDialog(getResource("SSING_WARNING"));
						return false;
					}
			}
			return true;

		}

		/**
		 * changingValue is not read anywhere in this class.
		 */
		boolean changingValue = false;

		// Quando si cambia la modalità come la nuova (N) viene resettata la
      // videata e impostati alcuni valori di default
		public void ModeModified(char mode)
		{
			super.ModeModified(mode);

			form.snuTotaleServizio.setEditable(false);

			// In new mode the amounts are zeroed, but the total is cleared only when the grid is
			// empty, so the total of existing rows stays visible.
			if(mode == 'N')
			{
				form.snuImporto.setValue(zero);
				if(eng.grid.GetRowCount()==0)
					form.snuTotaleServizio.setValue(zero);
				form.snuPercentualeCommissioniCliente.setValue(zero);
				form.snuPercentualeCommissioniFornitore.setValue(zero);
				form.snuCommissioniCliente.setValue(zero);
				form.snuCommissioniFornitore.setValue(zero);
				form.snuEsente.setValue(zero);
			}

			eng.grid.setEnabled(true);
			form.btnElimina.setEnabled(true);
			// Reversal and voucher work on a saved record, so these buttons are enabled only in
			// edit mode 'E'.
			form.btnStorno.setEnabled(mode =='E');
			form.btnVoucher.setEnabled(mode =='E');

		}

		/**
		 * Dispatches the button and combo-button commands by name; a practice id lost from the
		 * hidden spinner, for example by a form clear, is restored first.
		 */
		public void Command(String sCmd, Hashtable hParameters)
		{
			//Definendo, nella form, un comando nel pannello dati (ad esempio nuovo/annulla/salva)
			//esso può scatenare qualsiasi operazione incluso il caricamento di altri pannelli
			//come qui nel caso di fStorni

			if(form.snuIdPratica.getValue() == null) form.snuIdPratica.setValue(praID);

			if(sCmd.equals("EXIT_FORM"))
			{
				// Totals are recomputed just before the exit so the caller receives figures that
				// match the current grid contents.
				calcolaTotaleServizio();

				// The form's call event must be a PraticheCallEvent; any other type makes this
				// cast throw ClassCastException.
				boPratica.PraticheCallEvent callem = (boPratica.PraticheCallEvent)form.call;
			callem.importiTotali(serpresent, "SERVIZIO_VARIEV", totser, storno, diritti, ricarichi, incassidir, incassiindir, finanziamenti, commissioni, rimborsi);

				eng.Exit();

			}
			else if(sCmd.equals("DEL"))
			{
				// getSelectedRow returns -1 when no row is selected, so a delete needs at least
				// one selected row.
				if(eng.grid.getSelectedRow() == -1)
				{
					eng.getEvent().ErrorDialog(getResource("ELIMINA_SENZA_SELEZIONE"));
					return;
				}

				// ricerca nella griglia dei servizi con fattura emessa
				String stato;
				int[] r = eng.grid.getSelectedRows();
				if(r.length > 0)
				{
					// Each selected row is checked in turn. The first row that is invoiced or
					// exported ends the command with an offer to zero its amounts instead of
					// deleting, and a No on any confirmation ends it as well, with nothing
					// deleted.
					for (int i = 0; i < r.length; i++)
					{
						RecordValue c = (RecordValue) eng.grid.Data.vData.elementAt(r[i]);
						Integer fieldID = eng.getGridRecordDescriptor().getFieldID("idObj");
						// The service id comes from the grid's idObj field and is used both for
						// the status checks and for reloading the record.
						Integer serid = (Integer) c.getFieldValue(fieldID).oFieldValue;
						stato = "";
						if(isServizioFatturato(eng, serid)) stato += "servizio già fatturato";
						if(isServizioEsportato(eng, serid))
						{
							if(!stato.equals("")) stato += "\r\n";
							stato += "servizio già esportato";
						}
						if(!stato.equals(""))
						{
							int choice = JOptionPane.showConfirmDialog(fMain.frame,
																	   getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n" + "\r\n" + stato + "\r\n" +
																	   "\r\n" + "Volete azzerare gli importi?",
																	   fMain.DIALOG_TITLE,
																	   JOptionPane.YES_NO_OPTION);
							if(choice != JOptionPane.YES_OPTION) return;
							// The record is loaded and put in edit mode so that zeroing the
							// amounts and calling salva updates this service instead of creating a
							// new one.
							eng.LoadRecord(serid);
							eng.KeyValue = serid;
							eng.Edit();
							form.snuImporto.setValue(zero);
							form.snuImportoPerPax.setValue(zero);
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
							if(choice != JOptionPane.YES_OPTION) return;
						}
					}
				}

				// Reached only after every selected row passed its confirmation; the form then
				// moves to a fresh record.
				eng.DeleteAnyway();
				eng.New();
			}
			else if(sCmd.equals("SALVA"))
			{
				// A null or zero sale amount asks for confirmation. Only an explicit No stops the
				// save; closing the dialog returns CLOSED_OPTION and the save goes ahead.
				if(form.snuImporto.getValue() == null || form.snuImporto.getValueAsBigDecimal().compareTo(zero) == 0)
				{
					int choice = JOptionPane.showConfirmDialog(fMain.frame,
															   getResource("IMPORTO_VENDITA_UGUALE_A_ZERO"),
															   fMain.DIALOG_TITLE,
															   JOptionPane.YES_NO_OPTION);
					if(choice == JOptionPane.NO_OPTION) return;
				}

				salva();
			}
			else if(sCmd.equals("NUOVO_FORNITORE"))
			{
				// Create a new hashtable to send filter parameters
				NuovoFornitoreCallEvent evt = new NuovoFornitoreCallEvent();
				Hashtable parameters = new Hashtable();
				// The FORNITORE=NUOVO parameter is passed to fFornitori, and
				// NuovoFornitoreCallEvent selects the created supplier once that panel reports it.
				parameters.put("FORNITORE", "NUOVO");
				fMain.frame.stack.OpenPanelAdd("fFornitori", evt, parameters);
			}
			else if(sCmd.equals("NUOVO_TIPO_VARIE"))
			{
				// ComboEvent wraps the target combo, so the panel opened next can update that
				// combo when it closes.
				ComboEvent evt = new ComboEvent(form.cmbTipoVarie);
				fMain.frame.stack.OpenPanelAddExit("fTipiVarie", evt);
			}
			else if(sCmd.equals("NUOVO_CODICE_STATISTICO"))
			{
				ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatistici", evt);
			}
			else if(sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE"))
			{
				ComboEvent evt = new ComboEvent(form.cmbCodiceStudiSettore);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
			}
			else if(sCmd.equals("VOUCHER"))
			{
				//pulsante Voucher

				// Passo al voucher il servizio selezionato e il tipo servizio

					form.Parameters.remove("serID");
					// The voucher panel receives the current record key, the fixed "VA" type and
					// the supplier through the shared form parameters.
					form.Parameters.put("serID", eng.KeyValue);
					form.Parameters.put("tipoServizio", "VA");
					form.Parameters.put("forID", form.cmbFornitore.getValue());

				fMain.frame.stack.OpenPanelAdd("fVoucher", form.Parameters);
			////////////////////////////////////////////////////////////////////////////
//                                 PULSANTE STORNO
               ////////////////////////////////////////////////////////////////////////////
			}
			else if(sCmd.equals("STORNO")) loadStorno();
		}

		/**
		 * After a successful save the pending invoice-flag change is confirmed and sent, then the
		 * form moves to a fresh record.
		 */
		public void AfterSave()
		{
			impostaPraticaSsing();
			eng.New();
		}

		public void AfterSave(data.RecordValue rv, Integer id)
		{
			AfterSave();
			// The saved id is written after AfterSave, which has already moved the form to a new
			// record, so the field keeps that id on the fresh record.
			form.snuIdServizio.setValue(id);
		}

		/**
		 * True between BeforeLoad and the end of AfterLoad; ValueChanged ignores all changes while
		 * it is set, so loading a record does not trigger recalculation.
		 */
		boolean isLoading = false;

		public void BeforeLoad()
		{
			isLoading = true;
		}

		public void AfterLoad(Object p)
		{
			int r = form.grdVarie.getSelectedRow();
			// Column 7 is serImportoStorno; a value greater than zero means the service has a
			// reversal, and the reversal panel opens straight away.
			BigDecimal storno = (BigDecimal)form.grdVarie.GetValueAt(r, 7);

    	 	// se l'importo di storno della riga selezionata è maggiore di ZERO
			//allora vengono caricati i dati dello storno
			if(storno != null){
				storno = storno.setScale(5);
				if(storno.compareTo(NumberUtility.ZERO) == 1){
					loadStorno();
				}
			}
			// An invoiced service gets no fees, so both fee fields are zeroed and locked;
			// otherwise they are unlocked.
			if(form.chkFattura.isSelected() ) {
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
			// Commission and fee defaults are applied while isLoading is still true, so the values
			// set here do not go back through ValueChanged.
			setCommissioni();
			isLoading = false;
		}

		public void AfterClearComponents()
		{
			super.AfterClearComponents();
		}

		/**
		 * Shows the header label according to isSSing and places focus on the first field.
		 */
		public void AfterActivate()
		{
			if(isSSing())
				form.pnlIntestazionePratica.setLblSsing(true);
			else
				form.pnlIntestazionePratica.setLblSsing(false);
			eng.Focus(0);
		}

		//dopo la cancellazione
		public void AfterDelete()
		{
			eng.New();
		}

		// Dopo la modifica (edit mode = 'E')
		public void AfterEdit()
		{

			// controllo che il servizio non sia stato esportato o fatturato
			if(!isServizioEsportato(eng, eng.KeyValue) && !isServizioFatturato(eng, eng.KeyValue))
				form.chkFattura.setEnabled(true);
			else
				form.chkFattura.setEnabled(false);

    		// The invoice checkbox stays editable only for services that are neither exported nor
    		// invoiced; fees are locked and the header label is set only when it is both selected
    		// and editable.
    		if(form.chkFattura.isSelected() && form.chkFattura.isEnabled() ) {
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

    		// Records the supplier at edit start so a later change can be checked and reverted,
    		// and clears any saving flag left from the previous save.
    		oldforid = (Integer)form.cmbFornitore.getValue();
    		saving = false;
		}

		public void AfterNew()
		{
			super.AfterNew();

			// A client with exactly one passenger gets that passenger preselected.
			if(form.cmbPasseggero.getItemCount() == 1) form.cmbPasseggero.setSelectedIndex(0);

			form.snuPax.setValue(new Integer("1"));

			// Departure date defaults to the practice's sale date from the form parameters.
			Date dataVendita = (Date)form.Parameters.get("praDataVendita");
			form.sdaDataPartenza.setDate(dataVendita);

			// If the grid already holds a supplier returned by getFornitoreSsing, the new record
			// starts with it.
			Integer forID = getFornitoreSsing(form.grdVarie);
			if(forID != null) form.cmbFornitore.setValue(forID);

			oldforid = (Integer)form.cmbFornitore.getValue();
			saving = false;
		}

		/**
		 * Reacts to user edits only: it returns while the engine is working or a record is
		 * loading.
		 */
		public void ValueChanged(String sField)
		{
			if(eng.isWorking() || isLoading) return;

			if(sField.equals("serFattura"))
			{

				// When isServizioFatturabile rejects the service, the checkbox is cleared and
				// locked and any pending flag change is dropped.
				if(!isServizioFatturabile(eng))
				{
					eng.getEvent().AlertDialog(getResource("SSING_DIFF_WARNING"));
					form.chkFattura.setSelected(false);
					form.chkFattura.setEnabled(false);
					cambio_ssing = false;
				}
				else
				{
					// Toggling means checking and then unchecking the box before saving leaves
					// cambio_ssing false, so no confirmation is asked.
					cambio_ssing = (!cambio_ssing);
					if(form.chkFattura.isSelected() ) {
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
			else if(sField.equals("tvaID"))
			form.stxDescrizione.setValue(form.cmbTipoVarie.getText());

			// ricalcolo degli importi collegati al campo numerico modificato
			if(eng.getField(sField).getComponent() instanceof OtsField)
			{

				// Every numeric OtsField change goes through FormRecalc. The exempt setting
				// follows chkSuImporto, and percentage commissions are unlocked except when the
				// sale amount itself changed, so that percentages are kept while the amounts
				// follow the new sale amount.
				OtsField sm = (OtsField)eng.getField(sField).getComponent();
				frecalc.setEscludiEsente(form.chkSuImporto.isSelected());
				frecalc.BloccaPercCommissioni(false);
				if(sm == form.snuImporto)
				{
					frecalc.BloccaPercCommissioni(true);
					frecalc.ImportoVenditaChange();
				}
				else if(sm == form.snuPercentualeCommissioniCliente){
					frecalc.PercentualeCommissioniClienteChange();
       	 		}

       	 		else if(sm == form.snuCommissioniCliente){
					frecalc.CommissioniClienteChange();
				}
				else if(sm == form.snuPercentualeCommissioniFornitore){
					frecalc.PercentualeCommissioniFornitoreChange();
       	 		}
				else if(sm == form.snuCommissioniFornitore){
					frecalc.CommissioniFornitoreChange();
				}
				else if(sm == form.snuRicarichiPerc){
					frecalc.RicarichiPercChange();
				}
				else if(sm == form.snuRicarichi){
					frecalc.RicarichiChange();
				}
				else if(sm == form.snuDiritti){
					frecalc.DirittiChange();
				}
				else if(sm == form.snuDirittiPerc){
					frecalc.DirittiPercChange();
				}
			}
		}

		/**
		 * Quantity, unit price and sale amount are also recalculated on focus loss, so the total
		 * is updated even when no value change is reported.
		 */
		public void LostFocus(String sField)
		{
			if(sField.equals("varNumeroPax")) frecalc.NumeroPersoneChange();
			else if(sField.equals("varImportoPax")) frecalc.ImportoUnitarioChange();
			else if(sField.equals("serImportoVendita")) frecalc.ImportoVenditaChange();
   	    }

		/**
		 * Opens the reversal panel. Reversal fields go into the shared frame parameters, and keys
		 * whose value is null are removed so that values from a previously reversed service do not
		 * carry over.
		 */
		public void loadStorno()
		{

			fMain.frame.Parameters.put("serStornato", new Boolean(form.chkStornato.isSelected()));
	    if(form.sdaDataECStorno.getValue() != null) fMain.frame.Parameters.put("serDataECStorno", form.sdaDataECStorno.getValue());
			else fMain.frame.Parameters.remove("serDataECStorno");
	    if(form.sdaDataStorno.getValue() != null) fMain.frame.Parameters.put("serDataStorno", form.sdaDataStorno.getValue());
			else fMain.frame.Parameters.remove("serDataStorno");
	    if(form.snuDirittisuStorno.getValue() != null) fMain.frame.Parameters.put("serDirittiStorno", form.snuDirittisuStorno.getValue());
			else fMain.frame.Parameters.remove("serDirittiStorno");
			if(form.snuStornoTasse.getValue() != null) fMain.frame.Parameters.put("serTasseStorno", form.snuStornoTasse.getValue());
			else fMain.frame.Parameters.remove("serTasseStorno");
	    if(form.snuStornoTotale.getValue() != null) fMain.frame.Parameters.put("serImportoStorno", form.snuStornoTotale.getValue());
			else fMain.frame.Parameters.remove("serImportoStorno");
	    if(form.snuStornoCommCliente.getValue() != null) fMain.frame.Parameters.put("serStornoCliente", form.snuStornoCommCliente.getValue());
			else fMain.frame.Parameters.remove("serStornoCliente");
	    if(form.snuStornoCommFornitore.getValue() != null) fMain.frame.Parameters.put("serStornoFornitore", form.snuStornoCommFornitore.getValue());
			else fMain.frame.Parameters.remove("serStornoFornitore");
			if(form.stxMotivodellostorno.getValue() != null) fMain.frame.Parameters.put("serMotivoStorno", form.stxMotivodellostorno.getValue());
			else fMain.frame.Parameters.remove("serMotivoStorno");

			// Ticket and amount data travel in the form's own parameter map, which is the map
			// passed to fStorni; taxes are always sent as 0.
			form.Parameters.put("DataEmissione", form.sdaDataPartenza.getValue());
			if(form.cmbSerie.getValue() != null) form.Parameters.put("taeSerieBiglietto", form.cmbSerie.getValue());
			else form.Parameters.remove("taeSerieBiglietto");
			if(form.stxNumeroBiglietto.getValue() != null) form.Parameters.put("taeNumeroBiglietto", form.stxNumeroBiglietto.getValue());
			else form.Parameters.remove("taeNumeroBiglietto");
			form.Parameters.put("serImportoVendita", form.snuImporto.getValue());
			form.Parameters.put("serTasse", new Integer(0));
			form.Parameters.put("serDiritti", form.snuDiritti.getValue());
			form.Parameters.put("serCommissioneCliente", form.snuCommissioniCliente.getValue());
			form.Parameters.put("serCommissioneFornitore", form.snuCommissioniFornitore.getValue());

      // StornoVarieCallEvent reads the results back from the frame parameters when fStorni
      // finishes.
      fMain.frame.stack.OpenPanelAddExit("fStorni", new StornoVarieCallEvent(), form.Parameters);
		}

  }

  /**
  Imposto la pratica ssing
  */
  public void impostaPraticaSsing()
  {
		// Runs after each save. It sends a flag change only when cambio_ssing is set, and it
		// always resets that flag and updates the header label.
		Boolean issing = Boolean.FALSE;
		if(cambio_ssing)
		{
		//chiedo conferma della scelta del ssing impostato
			String msg_box = null;
			if(form.chkFattura.isSelected())
				msg_box = getResource("SSING_CONFERMA");
			else
				msg_box = getResource("SSING_NOCONFERMA");
			// Cancel (value 2, CANCEL_OPTION) reverses the user's choice. OK, or closing the
			// dialog, keeps what the checkbox shows.
			int r = JOptionPane.showConfirmDialog(fMain.frame, msg_box, fMain.MAIN_FORM_TITLE, JOptionPane.OK_CANCEL_OPTION);
			if(r == 2)
			{
				if(form.chkFattura.isSelected())
					issing = Boolean.FALSE;
				else
					issing = Boolean.TRUE;
			}
			else
			{
				if(form.chkFattura.isSelected())
					issing = Boolean.TRUE;
				else
					issing = Boolean.FALSE;
		    }
			// The checkbox is forced to the confirmed value before the server command is sent with
			// the practice id and the flag.
			form.chkFattura.setSelected(issing);
			Object[] parameters = new Object[2];
			parameters[0] = praID;
			parameters[1] = issing;
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
			nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "impostapraticassing", parameters));
    	}
	    cambio_ssing = false;
	    // With no pending change issing is still FALSE here, so the header label is turned off.
	    form.pnlIntestazionePratica.setLblSsing(issing);
	}


	/**
	 * Reloads the grid and colours reversed rows: grey background with blue text when column 7
	 * (serImportoStorno) is above zero. Skipped while the engine is working.
	 */
	public void fillColor()
	{
		if(eng.isWorking()) return;

		TableData grid = form.grdVarie;
		grid.ReFill();
		int rows = grid.GetRowCount();
		for(int r = 0; r < rows; r++)
		{
			// Every row is first reset to white on black so colours from a previous fill do not
			// stay on rows that are no longer reversed.
			grid.SetRowBackground(r, Color.WHITE);
			grid.SetRowForeground(r, Color.BLACK);
			BigDecimal storno = (BigDecimal)grid.getValueAt(r, 7);
			if(storno != null && storno.compareTo(NumberUtility.ZERO) == 1)
			{
				grid.SetRowBackground(r, new Color(220, 220, 220));
				grid.SetRowForeground(r, new Color(0, 143, 245));
			}
		}
	}

	/**
	* Chiamato da fStorni per aggiornare il record
	* del servizio dopo lo storno
	*/

	class StornoVarieCallEvent extends StornoCallEvent
    {
    	/**
    	 * Called back by fStorni: copies the reversal values from the frame parameters into the
    	 * hidden fields, then saves and reloads the grid. serStornato must be present, because a
    	 * null Boolean cannot be unboxed.
    	 */
    	public boolean setStorno()
    	{
    		boolean res = true;
    		form.chkStornato.setSelected(((Boolean)fMain.frame.Parameters.get("serStornato")).booleanValue());
        	form.sdaDataECStorno.setValue(fMain.frame.Parameters.get("serDataECStorno"));
        	form.snuStornoCommCliente.setValue(fMain.frame.Parameters.get("serStornoCliente"));
        	form.snuStornoCommFornitore.setValue(fMain.frame.Parameters.get("serStornoFornitore"));
        	form.sdaDataStorno.setValue(fMain.frame.Parameters.get("serDataStorno"));
        	form.snuDirittisuStorno.setValue(fMain.frame.Parameters.get("serDirittiStorno"));
	    	form.stxMotivodellostorno.setValue(fMain.frame.Parameters.get("serMotivoStorno"));
		    form.snuStornoTotale.setValue(fMain.frame.Parameters.get("serImportoStorno"));
		    form.snuStornoTasse.setValue(fMain.frame.Parameters.get("serTasseStorno"));
			// The update result is returned to the caller after the grid reload, which runs
			// whether or not the update succeeded.
			res=eng.Update();
			form.grdVarie.ReFill();
	    	return res;
	    }
    }

	/**
	 * Saves the current record through the engine and returns whether the update succeeded.
	 */
	private boolean salva()
	{
		boolean res = true;
		// The flag stays set after a successful update and is cleared by AfterEdit or AfterNew, so
		// supplier combo events fired during and right after the save are ignored.
		saving = true;

		//se il valore del numero di pax del form è null allora salvo col valore di default
		Integer num =(Integer) form.snuPax.getValue();
		// A missing passenger count is saved as 1, matching the default in AfterNew.
		if(num==null)
		{
			form.snuPax.setValue(new Integer("1"));
		}

		res=eng.Update();
		if(!res) saving = false;

		return res;
	}

	class NuovoFornitoreCallEvent extends EngineCallEvent
	{
		public void RecordChanged(controls.GpsPanel caller, Integer nID)
		{
			// Only a positive id counts as a created supplier; the combo is reloaded first so that
			// the new id is in its list before it is selected.
			if(nID != null && nID.intValue() > 0)
			{
				form.cmbFornitore.ReLoadData();
				form.cmbFornitore.setValue(nID);
			}
		}
	}

	/**
	 * Supplier combo listener: refuses a supplier change on an invoiced service, and otherwise
	 * updates the supplier code, the commission defaults and the ticket-series filter.
	 */
	class ComboRagioneSocialeEvent extends combo.ComboEvent
	{
		/**
		 * Marks that the listener itself reverted the selection, so the change event caused by
		 * that revert is handled as a restore only.
		 */
		boolean autochanged = false;

		public ComboRagioneSocialeEvent()
		{
			super(form.cmbFornitore);
		}

		public void ValueChanged(Object value)
		{
			if(saving) return;

			// Second pass after a revert: the old supplier is set again and its code is shown,
			// then normal handling is skipped.
			if(autochanged)
			{
				form.cmbFornitore.setValue(oldforid);
				String codiceFornitore = value != null ? (String) combo.getColumnValue(1) : null;
				form.scoCodiceFornitore.setValue(codiceFornitore);
				autochanged = false;
				return;
			}
			Integer forid = (Integer)form.cmbFornitore.getValue();
			// The check applies only to a saved record, when oldforid was set and the supplier is
			// either cleared or changed to a different id; isFornitoreConFattura decides whether
			// that is refused.
			Integer serid = eng.KeyValue;
			// controllo che non venga modificato il fornitore se è un ss_ing
			if(serid != null && ((oldforid != null && forid == null) || ((oldforid != null && forid != null) && (oldforid.intValue() != forid.intValue()))))
			{
				if(isFornitoreConFattura(serid, oldforid))
				{
					autochanged = true;
					form.cmbFornitore.setValue(oldforid);
					JOptionPane.showMessageDialog(fMain.frame, getResource("MODIFICA_FORNITORE_CON_FATTURA"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// Clearing the supplier limits ticket series to those of type "VA".
			if(value == null)
			{
				form.scoCodiceFornitore.setValue(null);

				if(eng.isWorking()) return;

				form.cmbSerie.setFilter("tseCodice='VA'");
			}
			else
			{
				// Commission defaults are recalculated for the new supplier even while the engine
				// is working; only the filter and reload below are skipped then.
				setCommissioni();

				String codiceFornitore = (String) combo.getColumnValue(1);
				form.scoCodiceFornitore.setValue(codiceFornitore);

				if(eng.isWorking()) return;

				// Series of the chosen supplier code, plus those of type "VA", become selectable.
				form.cmbSerie.setFilter("forCodice='" + codiceFornitore + "' or tseCodice='VA'");
			}

			if(eng.isWorking()) return;

			form.cmbSerie.ReLoadData();
		}
	}

	//Classe ascoltatore del cmbSerie del biglietto, quando si cambia l'indice della serie è necessario
	//impostare il numero di serie.
	class ComboSerieBigliettoEvent extends ComboEvent
	{
		/**
		 * Ticket series listener: when a listed series is selected, the next ticket number is
		 * derived from its range columns.
		 */
		public ComboSerieBigliettoEvent()
		{
			super(form.cmbSerie);
		}

		public void ValueChanged(Object value)
		{
			if(eng.isWorking()) return;

			// Index -1 means the text is not a listed series, so the ticket number is cleared.
			if(combo.getSelectedIndex() != -1)
			{
				String sUltimoBigliettoUtilizzato, sPrimoBiglietto, sUltimoBiglietto;
				java.lang.Integer nUltimoBigliettoUtilizzato, nPrimoBiglietto, nUltimoBiglietto;

				sUltimoBigliettoUtilizzato = (String)combo.getColumnValue(3);
				sPrimoBiglietto = (String)combo.getColumnValue(1);
				sUltimoBiglietto = (String)combo.getColumnValue(2);

				// Empty or null columns become null; non-numeric text makes Integer.valueOf throw
				// NumberFormatException.
				nUltimoBigliettoUtilizzato = sUltimoBigliettoUtilizzato != null && sUltimoBigliettoUtilizzato.length() > 0 ? java.lang.Integer.valueOf(sUltimoBigliettoUtilizzato) : null;
				nPrimoBiglietto = sPrimoBiglietto != null && sPrimoBiglietto.length() > 0 ? java.lang.Integer.valueOf(sPrimoBiglietto) : null;
				nUltimoBiglietto = sUltimoBiglietto != null && sUltimoBiglietto.length() > 0 ? java.lang.Integer.valueOf(sUltimoBiglietto) : null;

				Integer numeroBiglietto = null;
				// The next number is last used + 1; with no last used number, the first number of
				// the range is used, but only when both range ends are set. Example: last used 120
				// gives 121; range 100 to 199 with none used gives 100.
				if(nUltimoBigliettoUtilizzato != null)
					numeroBiglietto = new Integer(nUltimoBigliettoUtilizzato.intValue() + 1);
				else if(nPrimoBiglietto != null && nUltimoBiglietto != null)
					numeroBiglietto = nPrimoBiglietto;

				form.stxNumeroBiglietto.setValue(numeroBiglietto);
			}
			else form.stxNumeroBiglietto.setValue(null);
		}
	}
}
