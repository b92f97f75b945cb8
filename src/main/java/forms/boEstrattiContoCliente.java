/*
 * Drives the periodic statement screen from two grids filled by hand. Each grid has a parallel
 * Vector of server rows, rvsPratiche and rvsEmessi, and row n of a grid always belongs to element
 * n of its vector. elabora sends a positional filter and caricaPratiche rebuilds the practices
 * grid. PraticheListener and ValueChanged call aggiornaTotali whenever a tick or the stamp duty
 * changes. emettiEC sends the ticked rows and appends the answered statements to rvsEmessi, then
 * runs elabora again. The selection in the issued grid decides which invoice button shows, and
 * coming back from the invoice form reloads the issued rows.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.SIU_Date;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.Table;
import table.TableEditableFree;

/**
 * Periodic client statements. ELABORA lists, one row per practice, what the server finds to put
 * on a statement for the chosen branch, year, client, statement type and periods; the ticked rows
 * make the totals. EMETTI_EC issues the statements (one per client) on the issue date, which then
 * can be printed and invoiced. Opened from a trip service, the run is limited to that practice and
 * the statement is marked as coming from the practice.
 */
public class boEstrattiContoCliente extends boTemplate
{
	fEstrattiContoCliente form;

	/**
	 * Rows of the practices to put on a statement (record 331), in grid order.
	 */
	Vector rvsPratiche = new Vector();
	/**
	 * Filled in FormDefinition; valore needs it to turn field names into ids, so no row can be
	 * read before then.
	 */
	RecordDescriptorImpl rdPratiche = null;

	/**
	 * Rows of the statements issued here (record 188, as in the statement history), in grid order.
	 */
	Vector rvsEmessi = new Vector();
	/**
	 * Descriptor of the issued statement rows, set in FormDefinition next to rdPratiche.
	 */
	RecordDescriptorImpl rdEmessi = null;

	/**
	 * Both stay null unless the parameters supply them. They always travel as the last two filter
	 * entries, and a non-null praID makes AfterActivate run elabora at once.
	 */
	Integer praID = null;
	Integer serID = null;

	/**
	 * Kept in a field so caricaPratiche can remove and re-add the same listener instance around a
	 * reload.
	 */
	TableModelListener praticheListener = null;

	/**
	 * Set while code writes dates or the year, so ValueChanged does not react to its own changes.
	 */
	boolean valuechanged = false;

	/**
	 * Columns of the practices grid.
	 */
	int col_includi = 0;
	/**
	 * These indexes must follow the SetColumn order and the 14 entries of alignPratiche;
	 * SetModel(14) sizes the model to match.
	 */
	int col_pratica = 1;
	int col_dataVendita = 2;
	int col_dataEC = 3;
	int col_cliente = 4;
	int col_descrizione = 5;
	int col_totale = 6;
	int col_storni = 7;
	int col_diritti = 8;
	int col_ricarichi = 9;
	int col_incassi = 10;
	int col_rimborsi = 11;
	int col_sconti = 12;
	int col_dovuto = 13;

	/**
	 * Columns of the issued statements grid.
	 */
	int col_numero = 0;
	/**
	 * Seven columns, matching SetModel(7) and the seven entries of alignEmessi.
	 */
	int col_anno = 1;
	int col_data = 2;
	int col_clienteEC = 3;
	int col_descrizioneEC = 4;
	int col_dovutoEC = 5;
	int col_fattura = 6;

	public boEstrattiContoCliente(fEstrattiContoCliente parent)
	{
		super(parent);
		form = parent;
		// Runs under the COGE module, unlike the other maintenance forms of this package.
		form.setModuleName("COGE");
		ResID = 605;
		// Both grids are filled here from the server answers, not bound to a record.
		RecIDGrid = -1;
		// -1 binds no record to the engine, so the fields below are plain controls read and
		// written by this class.
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void loadParameters()
	{
		// Opened from a trip service the parameters name its practice and service.
		if (form.Parameters != null)
		{
			praID = (Integer)form.Parameters.get("praID");
			serID = (Integer)form.Parameters.get("serID");
		}
	}

	void FormDefinition()
	{
		// Descriptors are read before the grids are built so that every later load can resolve
		// field ids.
		rdPratiche = fMain.frame.getRecordDescriptor(331);
		rdEmessi = fMain.frame.getRecordDescriptor(188);

		// Pratiche da inserire nell'estratto conto
		TableEditableFree t = form.grdEstrattiContoPeriodici.table;
		t.SetModel(14);
		t.SetHeaderHeight(20);
		// Only the tick column is editable (true); every other cell is read-only and written by
		// caricaPratiche.
		t.SetColumn(col_includi, getResource(68), 30, "JCheckBox", true, null);
		t.SetColumn(col_pratica, getResource(60), 70, "String", false, null);
		t.SetColumn(col_dataVendita, getResource(61), 70, "String", false, null);
		t.SetColumn(col_dataEC, getResource(62), 70, "String", false, null);
		t.SetColumn(col_cliente, getResource(3), 150, "String", false, null);
		t.SetColumn(col_descrizione, getResource(63), 150, "String", false, null);
		t.SetColumn(col_totale, getResource(27), 70, "GpsNumber", false, "##0.00");
		t.SetColumn(col_storni, getResource(30), 60, "GpsNumber", false, "##0.00");
		t.SetColumn(col_diritti, getResource(31), 60, "GpsNumber", false, "##0.00");
		t.SetColumn(col_ricarichi, getResource(34), 60, "GpsNumber", false, "##0.00");
		t.SetColumn(col_incassi, getResource(35), 60, "GpsNumber", false, "##0.00");
		t.SetColumn(col_rimborsi, getResource(38), 60, "GpsNumber", false, "##0.00");
		t.SetColumn(col_sconti, getResource(39), 60, "GpsNumber", false, "##0.00");
		t.SetColumn(col_dovuto, getResource(64), 70, "GpsNumber", false, "##0.00");
		// One alignment per column, in column index order.
		Table.cellAlignment alignPratiche[] = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT,
				Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT,
				Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT };
		t.setColAlignments(alignPratiche);
		praticheListener = new PraticheListener();
		// Added to the model, so it sees every cell write, including those made by code.
		t.getModel().addTableModelListener(praticheListener);

		// Estratti conto emessi
		TableEditableFree e = form.grdEmissioneEC.table;
		e.SetModel(7);
		e.SetHeaderHeight(20);
		e.SetColumn(col_numero, getResource(65), 60, "String", false, null);
		e.SetColumn(col_anno, getResource(6), 50, "String", false, null);
		e.SetColumn(col_data, getResource(66), 70, "String", false, null);
		e.SetColumn(col_clienteEC, getResource(3), 200, "String", false, null);
		e.SetColumn(col_descrizioneEC, getResource(63), 200, "String", false, null);
		e.SetColumn(col_dovutoEC, getResource(64), 80, "GpsNumber", false, "##0.00");
		e.SetColumn(col_fattura, getResource(67), 70, "String", false, null);
		Table.cellAlignment alignEmessi[] = { Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
				Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT,
				Table.cellAlignment.RIGHT, Table.cellAlignment.CENTER };
		e.setColAlignments(alignEmessi);
		// Several statements can be selected, and getListaEC prints them all; the invoice commands
		// use only the first selected row.
		e.setRowSelectionAllowed(true);
		// Each settled selection change re-evaluates which invoice button is visible.
		e.getSelectionModel().addListSelectionListener(new EmessiSelectionListener());

		eng.AttachEvent(new EventManager());

		eng.addField(form.stxCodiceCliente, "codiceCliente", "GpsText");
		// Filled only from the client combo in ValueChanged, never typed.
		eng.setAlwaysDisabled("codiceCliente");
		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.addField(form.cmbFiliale, "filID", "ComboData");
		eng.addField(form.cmbAnno, "anno", "ComboData");
		eng.addField(form.cmbTipoEC, "ecoID", "ComboData");
		eng.addField(form.sdaDataVenditaDal, "venditaDal", "GpsDate");
		eng.addField(form.sdaDataVenditaAl, "venditaAl", "GpsDate");
		eng.addField(form.sdaDataECDal, "ecDal", "GpsDate");
		eng.addField(form.sdaDataECAl, "ecAl", "GpsDate");
		eng.addField(form.chkPraticheAperte, "praticheAperte", "JCheckBox");
		eng.addField(form.chkMostraRiepilogo, "mostraRiepilogo", "JCheckBox");
		eng.addField(form.chkEclDaPratica, "eclDaPratica", "JCheckBox");
		// Hidden fields set in AfterActivate when a practice is given; the tick becomes the third
		// head entry sent by emettiEC.
		eng.setAlwaysHide("eclDaPratica");
		eng.addField(form.snuSerID, "serID", "GpsNumber");
		eng.setAlwaysHide("serID");

		eng.addField(form.snuTotalePratiche, "totalePratiche", "GpsNumber");
		// The totals are written by aggiornaTotali and cannot be edited.
		eng.setAlwaysDisabled("totalePratiche");
		eng.addField(form.snuImportoStorni, "importoStorni", "GpsNumber");
		eng.setAlwaysDisabled("importoStorni");
		eng.addField(form.snuImportoDiritti, "importoDiritti", "GpsNumber");
		eng.setAlwaysDisabled("importoDiritti");
		eng.addField(form.snuImportoRicarichi, "importoRicarichi", "GpsNumber");
		eng.setAlwaysDisabled("importoRicarichi");
		eng.addField(form.snuImportoIncassi, "importoIncassi", "GpsNumber");
		eng.setAlwaysDisabled("importoIncassi");
		eng.addField(form.snuImportoRimborsi, "importoRimborsi", "GpsNumber");
		eng.setAlwaysDisabled("importoRimborsi");
		eng.addField(form.snuScontiCommissioni, "scontiCommissioni", "GpsNumber");
		eng.setAlwaysDisabled("scontiCommissioni");
		// The stamp duty is typed in and added to every statement issued.
		eng.addField(form.snuImportoBollo, "importoBollo", "GpsNumber");
		// The debt equals the ticked amounts due plus the stamp duty, computed in aggiornaTotali.
		eng.addField(form.snuTotaleDebito, "totaleDebito", "GpsNumber");
		eng.setAlwaysDisabled("totaleDebito");

		// Defaults to today in AfterActivate; emettiEC refuses to issue without it.
		eng.addField(form.sdaEmissione, "dataEmissione", "GpsDate");

		eng.addCommand(form.btnElabora, "ELABORA", "JButton");
		eng.addCommand(form.btnEmettiEC, "EMETTI_EC", "JButton");
		eng.addCommand(form.btnStampaEC, "STAMPA_EC", "JButton");
		eng.addCommand(form.btnEmettiFatture, "EMETTI_FATTURA", "JButton");
		eng.addCommand(form.btnStampaFatture, "STAMPA_FATTURA", "JButton");
		eng.addCommand(form.btnUscita, "ESCI", "JButton");

		// Date and amount validators are set before Open, as the engine reads them when it opens.
		eng.setFieldValidator("venditaDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("venditaAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("ecDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("ecAl", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("dataEmissione", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("totalePratiche", "BD|#,##0.00|O");
		eng.setFieldValidator("importoStorni", "BD|#,##0.00|O");
		eng.setFieldValidator("importoDiritti", "BD|#,##0.00|O");
		eng.setFieldValidator("importoRicarichi", "BD|#,##0.00|O");
		eng.setFieldValidator("importoIncassi", "BD|#,##0.00|O");
		eng.setFieldValidator("importoRimborsi", "BD|#,##0.00|O");
		eng.setFieldValidator("scontiCommissioni", "BD|#,##0.00|O");
		eng.setFieldValidator("importoBollo", "BD|#,##0.00|O");
		eng.setFieldValidator("totaleDebito", "BD|#,##0.00|O");

		// The combos are configured after Open, and Edit follows only once they are set up, as the
		// comment there requires.
		eng.Open();

		// Cliente
		form.cmbCliente.SetModel(3, 1);
		form.cmbCliente.SetColumn(0, 15, "cliCodice");
		form.cmbCliente.SetColumn(1, 40, "cliRagioneSociale");
		form.cmbCliente.SetColumn(2, 0, "idObj");
		// Column 2 holds the hidden id at zero width; valoreCombo reads that column to send the
		// client id to the server.
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 65);
		form.cmbCliente.setEventManager(new ComboEvent(form.cmbCliente, eng.getField("cliID")));
		form.cmbCliente.setPopupWidth(300);
		form.cmbCliente.Activate();

		// Filiale
		form.cmbFiliale.SetModel(3, 1);
		form.cmbFiliale.SetColumn(0, 15, "filCodice");
		form.cmbFiliale.SetColumn(1, 40, "filRagioneSociale");
		form.cmbFiliale.SetColumn(2, 0, "idObj");
		// Branches are limited to the current working year.
		form.cmbFiliale.SetRecordID(179, "filCodice", 55);
		form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale, eng.getField("filID")));
		form.cmbFiliale.setPopupWidth(300);
		form.cmbFiliale.setFilter("anno=" + fMain.frame.Anno);

		// Anni
		form.cmbAnno.SetModel(1, 0);
		form.cmbAnno.SetColumn(0, 15, "anno");
		form.cmbAnno.SetRecordID(178, "anno", 15);
		// Years are limited to the user's current branch.
		form.cmbAnno.setFilter("filid=" + fMain.frame.getFilialeID());

		// Tipo estratto conto
		form.cmbTipoEC.SetModel(2, 1);
		form.cmbTipoEC.SetColumn(0, 15, "ecoCodice");
		form.cmbTipoEC.SetColumn(1, 40, "ecoDescrizione");
		form.cmbTipoEC.SetRecordID(4, "ecoDescrizione", 100);
		form.cmbTipoEC.setPopupWidth(250);
		// Its selected value goes into the filter as is, whereas branch, year and client send a
		// column value.
		form.cmbTipoEC.Activate();

		// Chiamare dopo avere attivato le combobox
		eng.Edit();
		// Called after Edit so the command buttons are enabled whatever Edit left them.
		abilitaComandi();
	}

	/**
	 * The filter and issue commands stay usable whatever the engine mode; the invoice buttons
	 * share one place and follow the selected statement.
	 */
	private void abilitaComandi()
	{
		form.btnElabora.setEnabled(true);
		form.btnEmettiEC.setEnabled(true);
		form.btnStampaEC.setEnabled(true);
		form.btnEmettiFatture.setEnabled(true);
		form.btnStampaFatture.setEnabled(true);
		form.btnUscita.setEnabled(true);
		// Both invoice buttons stay enabled; only their visibility changes, so exactly one of the
		// two shows at a time.
		mostraPulsantiFattura();
	}

	/**
	 * A statement that already has an invoice offers its print, otherwise its issue.
	 */
	private void mostraPulsantiFattura()
	{
		int r = form.grdEmissioneEC.table.getSelectedRow();
		// r is -1 with no selection and is bounded by rvsEmessi because the grid mirrors it; a
		// fatID above zero marks the statement as invoiced.
		boolean fatturato = r >= 0 && r < rvsEmessi.size()
				&& getSafeInteger(valore((RecordValue)rvsEmessi.get(r), rdEmessi, "fatID")).intValue() > 0;
		form.btnStampaFatture.setVisible(fatturato);
		form.btnEmettiFatture.setVisible(!fatturato);
	}

	private Object valore(RecordValue rv, RecordDescriptorImpl rd, String campo)
	{
		// Gives null when the descriptor lacks the field or the row has no value for it; callers
		// turn null into an empty text or a safe number.
		Integer id = rd.getFieldID(campo);
		if (id == null)
			return null;
		FieldValue fv = rv.getFieldValue(id);
		return fv == null ? null : fv.oFieldValue;
	}

	private String testo(Object o)
	{
		if (o == null)
			return "";
		// Dates are shown in dd/MM/yyyy form; anything else uses toString.
		if (o instanceof Date)
			return new SimpleDateFormat("dd/MM/yyyy").format((Date)o);
		return o.toString();
	}

	private Integer valoreCombo(ComboData cmb, int colonna)
	{
		// An empty combo sends null instead of reading its columns.
		if (cmb.getValue() == null)
			return null;
		return getSafeInteger(cmb.getColumnValue(colonna));
	}

	/**
	 * Asks the server for the practices to put on a statement and lists them, all ticked.
	 */
	private void elabora()
	{
		// Positional filter of eleven entries: branch, year, client, statement type, four period
		// dates, open practices flag, practice and service. The server reads them by position, so
		// the order must not change.
		Vector filtro = new Vector();
		filtro.add(valoreCombo(form.cmbFiliale, 2));
		filtro.add(form.cmbAnno.getValue() != null ? getSafeInteger(form.cmbAnno.getColumnValue(0)) : null);
		filtro.add(valoreCombo(form.cmbCliente, 2));
		filtro.add(form.cmbTipoEC.getValue());
		filtro.add(form.sdaDataVenditaDal.getDate());
		filtro.add(form.sdaDataVenditaAl.getDate());
		filtro.add(form.sdaDataECDal.getDate());
		filtro.add(form.sdaDataECAl.getDate());
		filtro.add(Boolean.valueOf(form.chkPraticheAperte.isSelected()));
		filtro.add(praID);
		filtro.add(serID);

		CommandResult res = proto.multipleCommandLoad("EstrattiContoCliente", filtro);
		// A return code other than 1 shows the server message and leaves both the grid and the
		// totals as they were.
		if (res.returnCode != 1)
		{
			eng.getEvent().ErrorDialog(res.message);
			return;
		}

		Vector righe = new Vector();
		// The rows arrive at index 2 of the answer. A shorter or empty answer is treated as no
		// rows, which still clears the grid.
		if (res.data != null && res.data.size() > 2 && res.data.get(2) != null)
			righe = (Vector)res.data.get(2);

		caricaPratiche(righe);

		// Reported only after the grid has been emptied, so no stale practice stays on screen.
		if (righe.size() == 0)
			eng.getEvent().InfoDialog(getResource(73));
	}

	private void caricaPratiche(Vector righe)
	{
		TableEditableFree t = form.grdEstrattiContoPeriodici.table;
		// The listener is off while rows are written, so the totals are made once at the end.
		t.getModel().removeTableModelListener(praticheListener);

		// The grid and rvsPratiche are emptied together so that row n keeps matching element n.
		t.Clear();
		rvsPratiche.clear();
		// Rows are created first because setValueAt needs them to exist.
		t.tm.setRowCount(righe.size());
		for (int n = 0; n < righe.size(); n++)
		{
			RecordValue rv = (RecordValue)righe.get(n);
			// The same RecordValue objects are later sent back by emettiEC, carrying this "N"
			// marker.
			rv.sTipoOperazione = "N";
			rvsPratiche.add(rv);
			// Every practice starts ticked, so the first totals cover them all.
			t.setValueAt(Boolean.TRUE, n, col_includi);
			// Shown as year/number; a missing part is left blank, so a practice without a year
			// shows as "/15".
			t.setValueAt(testo(valore(rv, rdPratiche, "praAnno")) + "/" + testo(valore(rv, rdPratiche, "praNumero")), n, col_pratica);
			t.setValueAt(testo(valore(rv, rdPratiche, "praDataVendita")), n, col_dataVendita);
			t.setValueAt(testo(valore(rv, rdPratiche, "praDataEC")), n, col_dataEC);
			t.setValueAt(testo(valore(rv, rdPratiche, "cliRagioneSociale")), n, col_cliente);
			t.setValueAt(testo(valore(rv, rdPratiche, "praDescrizione")), n, col_descrizione);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "totale")), n, col_totale);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "storni")), n, col_storni);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "diritti")), n, col_diritti);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "ricarichi")), n, col_ricarichi);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "incassi")), n, col_incassi);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "rimborsi")), n, col_rimborsi);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "sconti")), n, col_sconti);
			t.setValueAt(getCurrency(valore(rv, rdPratiche, "dovuto")), n, col_dovuto);
		}

		// Re-attached only after all writes, so aggiornaTotali runs once instead of once per cell.
		t.getModel().addTableModelListener(praticheListener);
		aggiornaTotali();
	}

	private boolean isIncluso(int row)
	{
		// Reads the tick cell straight from the grid, so unticked rows are skipped by both the
		// totals and the issue.
		return getSafeBoolean(form.grdEstrattiContoPeriodici.table.GetValueAt(row, col_includi)).booleanValue();
	}

	/**
	 * Sums the ticked practices; the debt is their amount due plus the stamp duty.
	 */
	private void aggiornaTotali()
	{
		// Every sum starts from zero, so with nothing ticked all totals show zero and the debt
		// equals the stamp duty.
		BigDecimal totale = zero, storni = zero, diritti = zero, ricarichi = zero, incassi = zero,
				rimborsi = zero, sconti = zero, dovuto = zero;

		for (int n = 0; n < rvsPratiche.size(); n++)
		{
			if (!isIncluso(n))
				continue;
			RecordValue rv = (RecordValue)rvsPratiche.get(n);
			totale = totale.add(getSafeBigDecimal(valore(rv, rdPratiche, "totale")));
			storni = storni.add(getSafeBigDecimal(valore(rv, rdPratiche, "storni")));
			diritti = diritti.add(getSafeBigDecimal(valore(rv, rdPratiche, "diritti")));
			ricarichi = ricarichi.add(getSafeBigDecimal(valore(rv, rdPratiche, "ricarichi")));
			incassi = incassi.add(getSafeBigDecimal(valore(rv, rdPratiche, "incassi")));
			rimborsi = rimborsi.add(getSafeBigDecimal(valore(rv, rdPratiche, "rimborsi")));
			sconti = sconti.add(getSafeBigDecimal(valore(rv, rdPratiche, "sconti")));
			dovuto = dovuto.add(getSafeBigDecimal(valore(rv, rdPratiche, "dovuto")));
		}

		form.snuTotalePratiche.setValue(getCurrency(totale));
		form.snuImportoStorni.setValue(getCurrency(storni));
		form.snuImportoDiritti.setValue(getCurrency(diritti));
		form.snuImportoRicarichi.setValue(getCurrency(ricarichi));
		form.snuImportoIncassi.setValue(getCurrency(incassi));
		form.snuImportoRimborsi.setValue(getCurrency(rimborsi));
		form.snuScontiCommissioni.setValue(getCurrency(sconti));
		// Example: two ticked rows owing 100.00 and 50.00 with a stamp duty of 2.00 give a debt of
		// 152.00.
		form.snuTotaleDebito.setValue(getCurrency(dovuto.add(getSafeBigDecimal(form.snuImportoBollo.getValueAsBigDecimal()))));
	}

	/**
	 * Issues the statements of the ticked practices on the issue date; the server makes one per
	 * client and answers them as statement history rows.
	 */
	private void emettiEC()
	{
		// Without an issue date the user is warned and nothing is sent.
		if (form.sdaEmissione.getDate() == null)
		{
			eng.getEvent().AlertDialog(getResource(72));
			return;
		}

		Vector dati = new Vector();
		// Positional head: issue date, stamp duty, statement from a practice; the rows follow.
		dati.add(form.sdaEmissione.getDate());
		dati.add(getSafeBigDecimal(form.snuImportoBollo.getValueAsBigDecimal()));
		dati.add(Boolean.valueOf(form.chkEclDaPratica.isSelected()));

		for (int n = 0; n < rvsPratiche.size(); n++)
		{
			if (isIncluso(n))
				dati.add(rvsPratiche.get(n));
		}
		// Only the three head entries mean no practice is ticked, so the request is not sent.
		if (dati.size() == 3)
		{
			eng.getEvent().AlertDialog(getResource(70));
			return;
		}

		// Issuing uses the manage command under the same name as the load that listed the
		// practices.
		CommandResult res = proto.multipleCommandManage("EstrattiContoCliente", dati);
		if (res.returnCode != 1)
		{
			eng.getEvent().ErrorDialog(res.message);
			return;
		}
		// A message may come back even on success, and it is then shown as information.
		if (res.message != null && res.message.length() > 0)
			eng.getEvent().InfoDialog(res.message);

		if (res.data != null && res.data.size() > 2 && res.data.get(2) != null)
		{
			Vector emessi = (Vector)res.data.get(2);
			// New statements are appended, so the grid keeps those issued earlier while the form
			// stays open.
			for (int n = 0; n < emessi.size(); n++)
				rvsEmessi.add(emessi.get(n));
			caricaEmessi();
		}

		// The practices just put on a statement are no longer offered.
		elabora();
	}

	private void caricaEmessi()
	{
		TableEditableFree e = form.grdEmissioneEC.table;
		// The whole grid is rebuilt from rvsEmessi, which keeps row indexes aligned with the
		// vector.
		e.Clear();
		e.tm.setRowCount(rvsEmessi.size());
		for (int n = 0; n < rvsEmessi.size(); n++)
		{
			RecordValue rv = (RecordValue)rvsEmessi.get(n);
			e.setValueAt(testo(valore(rv, rdEmessi, "eclNumero")), n, col_numero);
			e.setValueAt(testo(valore(rv, rdEmessi, "eclAnno")), n, col_anno);
			e.setValueAt(testo(valore(rv, rdEmessi, "ecldata")), n, col_data);
			e.setValueAt(testo(valore(rv, rdEmessi, "cliRagioneSociale")), n, col_clienteEC);
			e.setValueAt(testo(valore(rv, rdEmessi, "ecldescrizione")), n, col_descrizioneEC);
			e.setValueAt(getCurrency(valore(rv, rdEmessi, "dovuto")), n, col_dovutoEC);
			e.setValueAt(testo(valore(rv, rdEmessi, "fatNumero")), n, col_fattura);
		}
		// A rebuild can change the selection, so the invoice buttons are re-evaluated.
		mostraPulsantiFattura();
	}

	/**
	 * Reads the issued statements again, e.g. after one has been invoiced.
	 */
	private void ricaricaEmessi()
	{
		// With nothing issued there is no query, which also avoids sending an empty "in ()" list.
		if (rvsEmessi.size() == 0)
			return;

		String ids = "";
		for (int n = 0; n < rvsEmessi.size(); n++)
		{
			if (ids.length() > 0)
				ids += ",";
			// Ids are joined by commas, e.g. 12 and 13 give "eclID in (12,13)".
			ids += getSafeInteger(valore((RecordValue)rvsEmessi.get(n), rdEmessi, "idObj"));
		}

		// Rows come back ordered by eclNumero and replace the vector only on success; otherwise
		// the old rows stay.
		CommandResult res = proto.loadRecordValues(188, -1, "eclNumero", "eclID in (" + ids + ")");
		if (res.returnCode == 1 && res.data != null)
		{
			rvsEmessi.clear();
			rvsEmessi.addAll(res.data);
			caricaEmessi();
		}
	}

	/**
	 * Ids of the selected issued statements, joined by an encoded space as the report wants
	 * them, e.g. 12%2013.
	 */
	private String getListaEC()
	{
		int[] r = form.grdEmissioneEC.table.getSelectedRows();
		String listaEC = "";
		for (int i = 0; i < r.length; i++)
		{
			if (listaEC.length() > 0)
				listaEC += "%20";
			// Selected row indexes point into rvsEmessi because the grid mirrors it.
			listaEC += getSafeInteger(valore((RecordValue)rvsEmessi.get(r[i]), rdEmessi, "idObj"));
		}
		return listaEC;
	}

	private void stampaEC()
	{
		String listaEC = getListaEC();
		if (listaEC.length() == 0)
		{
			// Nothing is printed until at least one issued statement is selected.
			JOptionPane.showMessageDialog(null, getResource(71), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// par3 is 1 when the summary box is ticked and 0 otherwise.
		String par3 = (form.chkMostraRiepilogo.isSelected()) ? "1" : "0";
		String commandline = "&sReport=EstrattiContoCliente"
								+ "&sTipo=EC"
								+ "&par1=0"
								+ "&par2=" + listaEC
								+ "&par3=" + par3
								+ "&par4=0"
								+ "&par5=0";
		PrintDocument(commandline);
	}

	private void emettiFattura()
	{
		// Only the first selected statement is invoiced.
		int r = form.grdEmissioneEC.table.getSelectedRow();
		if (r < 0)
		{
			JOptionPane.showMessageDialog(null, getResource(71), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			return;
		}

		RecordValue rv = (RecordValue)rvsEmessi.get(r);
		Hashtable parametri = new Hashtable();
		parametri.put("eclid", getSafeInteger(valore(rv, rdEmessi, "idObj")));
		parametri.put("cliID", getSafeInteger(valore(rv, rdEmessi, "cliID")));
		parametri.put("eclnumero", getSafeInteger(valore(rv, rdEmessi, "eclNumero")));
		parametri.put("ecldescrizione", testo(valore(rv, rdEmessi, "ecldescrizione")));

		// EmessiCallEvent reloads the issued rows when the invoice form reports a change, so the
		// new invoice number appears.
		fMain.frame.stack.OpenPanelAdd("fFatturaDaEc", new EmessiCallEvent(), parametri);
	}

	private void stampaFattura()
	{
		int r = form.grdEmissioneEC.table.getSelectedRow();
		if (r < 0)
		{
			JOptionPane.showMessageDialog(null, getResource(71), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
			return;
		}

		Integer fatid = getSafeInteger(valore((RecordValue)rvsEmessi.get(r), rdEmessi, "fatID"));
		// A statement with no invoice prints nothing; its print button is hidden then anyway.
		if (fatid.intValue() > 0)
		{
			String commandline = "&sReport=Fatture&par1=0&par2=" + fatid
							+ "&par3=" + fMain.frame.getFilialeID().intValue()
							+ "&par4=" + fMain.frame.Language
							+ "&par5=" + fMain.sessionID;
			PrintDocument(commandline);
		}
	}

	/**
	 * Event manager di questo oggetto
	 */
	class EventManager extends EngineEvent
	{
		public void AfterActivate()
		{
			Integer filID = fMain.frame.getFilialeID();
			// A branch given in the parameters overrides the user's current branch.
			if (form.Parameters != null && form.Parameters.get("filID") != null)
				filID = getSafeInteger(form.Parameters.get("filID"));
			form.cmbFiliale.setValue(filID);

			// The current year is selected only when the year combo has entries.
			if (form.cmbAnno.getItemCount() > 0)
				form.cmbAnno.setSelectedItem(fMain.frame.Anno);

			form.sdaEmissione.setDate(new Date());
			form.chkMostraRiepilogo.setSelected(true);
			// Starting the stamp duty at zero makes the debt equal the amount due.
			form.snuImportoBollo.setValue(zero);

			// Edit runs again here, and abilitaComandi re-enables the buttons after it.
			eng.Edit();
			abilitaComandi();

			// From a trip service the statement of its practice is prepared at once.
			if (praID != null)
			{
				// Marks the statement as coming from the practice and records the service before
				// listing its practices.
				form.chkEclDaPratica.setSelected(true);
				form.snuSerID.setValue(serID);
				elabora();
			}
		}

		public void ModeModified(char mode)
		{
			abilitaComandi();
		}

		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("ELABORA"))
				elabora();
			else if (sCmd.equals("EMETTI_EC"))
				emettiEC();
			else if (sCmd.equals("STAMPA_EC"))
				stampaEC();
			else if (sCmd.equals("EMETTI_FATTURA"))
				emettiFattura();
			else if (sCmd.equals("STAMPA_FATTURA"))
				stampaFattura();
			else if (sCmd.equals("ESCI"))
				eng.Exit();
		}

		public void ValueChanged(String sField)
		{
			// Changes made by this handler, such as the dates it writes, come back here and return
			// at once while the flag is set.
			if (valuechanged)
				return;
			valuechanged = true;

			if (sField.equals("cliID"))
			{
				// Copies the code column of the chosen client into the read-only code field.
				form.stxCodiceCliente.setValue(form.cmbCliente.getColumnValue(0));
			}

			// Choosing a year fills the sale period with the whole calendar year.
			if (sField.equals("anno") && form.cmbAnno.getValue() != null)
			{
				SIU_Date data = new SIU_Date();
				// The sale period becomes the whole chosen year, from 1 January to 31 December.
				data._anno = getSafeInteger(form.cmbAnno.getColumnValue(0)).intValue();
				data._giorno = 1;
				data._mese = 1;
				data.reset();
				form.sdaDataVenditaDal.setDate(data.getDate());

				data._giorno = 31;
				data._mese = 12;
				data.reset();
				form.sdaDataVenditaAl.setDate(data.getDate());
			}

			if (sField.equals("importoBollo"))
			{
				// A new stamp duty changes only the debt, but all totals are recomputed.
				aggiornaTotali();
			}

			// Cleared at the end so the next user change is handled.
			valuechanged = false;
		}
	}

	/**
	 * Ticking or unticking a practice changes the totals.
	 */
	class PraticheListener implements TableModelListener
	{
		public void tableChanged(TableModelEvent e)
		{
			// Only the tick column matters; cells written during a load never get here because the
			// listener is detached then.
			if (e.getColumn() == col_includi)
				aggiornaTotali();
		}
	}

	class EmessiSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Acts only once the selection has settled, not on every intermediate step of a drag.
			if (!e.getValueIsAdjusting())
				mostraPulsantiFattura();
		}
	}

	/**
	 * Back from the invoice of a statement, the issued statements are read again to show it.
	 */
	class EmessiCallEvent extends EngineCallEvent
	{
		public void RecordChanged(GpsPanel caller)
		{
			// Invoicing can add an invoice to a statement, so the issued rows are read again from
			// the server.
			ricaricaEmessi();
		}
	}
}
