/*
 * Loads and shows a grid of accounting movements for one practice. It binds the form's date fields
 * and buttons to an Engine and sends a positional filter, built from the form's practice
 * parameters, to the server command "Mastrini". The returned records are laid out in an 11-column
 * grid grouped by account. Button commands reach EventManager.Command, and AfterActivate must run
 * before any load because it resolves the rd_* field ids used to read each RecordValue. A double
 * click or the show button opens the selected row's movement id from the hidden last column in the
 * fPrimaNota panel, together with a callback that reruns the load.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import forms.events.GpsMouseAdapter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;
import table.TableEditableFree;

/**
 * Shares state between the load path and the grid: rvs keeps the records of the last load, filter
 * is rebuilt before each command, and rowOffset and cambioConto carry the row bookkeeping of
 * addRowToGrid from one call to the next.
 */
public class boMastriniPratica extends boTemplate {
	/**
	 * Alignment codes passed to setCellHAlign by addRowToGrid, which uses the LEFT and RIGHT
	 * values.
	 */
	public static final int CELL_HALIGN_CENTER 	= 0;
	public static final int CELL_HALIGN_LEFT 	= 2;
	public static final int CELL_HALIGN_RIGHT 	= 4;

	fMastriniPratica form;
	progressForm pf;
	Object progFormRes;

	/**
	 * True only while setResults is filling the grid; it is reset to false after the fill, even
	 * when an exception was caught.
	 */
	boolean isOnClientSide = false;
	//QUESTA VARIABILE INDICA IL LISTENER DELLA GRIGLIA DEI MASTRINI
	MouseListener gridMouseListener = null;
	/**
	 * Descriptor of grid record RecIDGrid, filled in AfterActivate; the rd_* ids below are
	 * resolved from it by field name.
	 */
	RecordDescriptorImpl rd = null;
	/**
	 * Records of the last successful load; PULISCI clears it and setResults replaces its contents.
	 */
	Vector rvs = new Vector();
	/**
	 * Positional parameter list for the "Mastrini" command, cleared and refilled by setFilter on
	 * every load.
	 */
	Vector filter = new Vector();
	// identificativo per dire se settare il valore o meno.
	boolean setting = false;
	Integer pcoIdOld = new Integer(-1);
	/**
	 * When true, the next addRowToGrid call first writes an account heading row; setResults sets
	 * it to true before each fill.
	 */
	boolean cambioConto = false;
	/**
	 * Rows inserted minus rows removed by addRowToGrid, so record index rowIndex maps to grid row
	 * rowIndex + rowOffset; setResults resets it to 0.
	 */
	int rowOffset = 0;
	int rowIdxSaldoPrecedente = 0;
	boolean saldoPrecedenteEAttuale = false;

	/**
	 * Model column indices; they run 0 to 10 and must match SetModel(11) and the 11-entry
	 * alignment array in FormDefinition.
	 */
	int col_numeroMovimento = 0;
	int col_dataRegistrazione = 1;
	int col_protocollo = 2;
	int col_dataCompetenzeIva = 3;
	int col_dataDocumento = 4;
	int col_codiceCausale = 5;
	int col_descrizione = 6;
	int col_dare = 7;
	int col_avere = 8;
	int col_saldo = 9;
	int col_movId = 10;

	/**
	 * Width 0 keeps the movement-id column hidden while it still holds the value that
	 * mostramovimento reads.
	 */
	int col_movId_width = 0;
	/**
	 * Applied as max and preferred widths only in setResults, because FormDefinition creates these
	 * three columns with width 0.
	 */
	int col_numeroMovimento_width = 40;
	int col_dataRegistrazione_width = 60;
	int col_protocollo_width = 40;
	int col_dataCompetenzeIva_width = 60;
	int col_dataDocumento_width = 60;
	int col_codiceCausale_width = 55;
	int col_descrizione_width = 150;
	int col_dare_width = 90;
	int col_avere_width = 90;
	int col_saldo_width = 90;

	/**
	 * Field ids inside each RecordValue; all stay 0 until AfterActivate resolves them, so a load
	 * before activation would read the wrong fields.
	 */
	int rd_idObj;
	int rd_verId;
	int rd_filID;
	int rd_dalConto;
	int rd_alConto;
	int rd_dallaData;
	int rd_allaData;
	int rd_chkNumeroMovimento;
	int rd_chkProtocolloECompetenzeIva;
	int rd_chkContropartite;
	int rd_chkSaldoPrecedente;
	int rd_chkVisualizzaSaldiAZero;
	int rd_chkElencoSottoconti;
	int rd_movId;
	int rd_pcoId;
	int rd_pcoIdDare;
	int rd_pcoIdAvere;
	int rd_movDataRegistrazione;
	int rd_movNumeroDocumento;
	int rd_movDataDocumento;
	int rd_movCcnCodice;
	int rd_movCompetenzaIva;
	int rd_movProtocolloIva;
	int rd_movDescrizione;
	int rd_movImportoDare;
	int rd_movImportoAvere;
	int rd_contoTipo;
	int rd_saldo;
	int rd_saldoIniziale;
	int rd_saldoAttuale;
	int rd_movnumero;
	int rd_descrizioneconto;

	public boMastriniPratica(fMastriniPratica parent){
		super(parent);
		form = parent;

		// The Engine, and the Protocol session id taken from it, must exist before FormDefinition
		// registers fields and commands on eng.
		form.setModuleName("COGE");

		this.ResID = 522; //Resource id -  for translations
		this.RecIDGrid = 222;
		this.RecIDControls = -1;

		// The Engine is built with RecIDGrid 222 and RecIDControls -1; proto below reuses the
		// session id that this Engine holds.
		eng = new Engine(form, RecIDControls, RecIDGrid);
	   	proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		//BINDING EVENT TO THE LISTENER
		gridMouseListener = new boMastriniPratica.GridMouseListener();
		// The double-click listener goes on the inner table, so any double click on a grid row
		// calls mostramovimento.
		form.grdMastrini.table.addMouseListener(gridMouseListener);

		// Number movement, protocol and VAT competence columns start at width 0 here and only get
		// their widths on the first setResults call.
		form.grdMastrini.table.SetModel(11);
		form.grdMastrini.table.SetColumn(col_numeroMovimento, getResource(39), 0, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dataRegistrazione, getResource(40), col_dataRegistrazione_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_protocollo, getResource(41), 0, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dataCompetenzeIva, getResource(38), 0, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dataDocumento, getResource(42), col_dataDocumento_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_codiceCausale, getResource(43), col_codiceCausale_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_descrizione, getResource(44), col_descrizione_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_dare, getResource(45), col_dare_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_avere, getResource(46), col_avere_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_saldo, getResource(47), col_saldo_width, "String", false, null);
		form.grdMastrini.table.SetColumn(col_movId, "", col_movId_width, "String", false, null);

		// One alignment per column in index order: columns 0 to 5 centered, description left, the
		// amount columns and the hidden id right.
		Table.cellAlignment[] alignments = new Table.cellAlignment[]{
                Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER,
                Table.cellAlignment.LEFT, Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT,
                Table.cellAlignment.RIGHT, Table.cellAlignment.RIGHT
            };
		form.grdMastrini.table.setColAlignments(alignments);
		form.grdMastrini.table.SetHeaderHeight(20);

        
		// Binds the date widgets to the Engine field names "dallaData" and "allaData", which the
		// validators below refer to by those names.
		eng.addField(form.sdaDallaData, "dallaData", "GpsDate");
		eng.addField(form.sdaAllaData, "allaData", "GpsDate");

		eng.addCommand(form.btnElabora, "ELABORA", "JButton");
		eng.addCommand(form.btnPulisci, "PULISCI", "JButton");
		eng.addCommand(form.btnStampa, "STAMPA", "JButton");
		eng.addCommand(form.btnEsportaXls, "ESPORTA_XLS", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnMostraMovimento, "MOSTRA_MOVIMENTO", "JButton");
		eng.addCommand(form.btnMovimentiSquadrati, "MOVIMENTI", "JButton");

		eng.AttachEvent(new EventManager());

	    // The validator mask "__/__/____" is also the text that STAMPA treats as an empty date.
	    eng.setFieldValidator("dallaData", "D|dd/MM/yyyy|O|__/__/____");
	    eng.setFieldValidator("allaData", "D|dd/MM/yyyy|O|__/__/____");

		// Opened last, once every field, command and the EventManager are registered.
		eng.Open();
	}

	/**
	 * Receives Engine callbacks: activation, button commands through Command, and field changes.
	 */
	class EventManager extends EngineEvent {
		public EventManager(){
		}

		public void BeforeExit(){
		}

		public void AfterActivate(){
			// Resets the account search dialog for "pianoconti" each time the form is activated.
			fSearchDialog.resetFilterDialog(fMain.frame, "Ricerca pianoconti", "pianoconti");

			// Sets the range to 1 January through 31 December of the working year from fMain;
			// Calendar.set leaves the current time of day in place, so both dates carry it.
			Calendar c = Calendar.getInstance();
			c.set(fMain.frame.getAnno().intValue(), Calendar.JANUARY, 1);
			form.sdaDallaData.setValue(c.getTime());
			c.set(fMain.frame.getAnno().intValue(), Calendar.DECEMBER, 31);
			form.sdaAllaData.setValue(c.getTime());

		    // Each id below must be resolved before setResults or addRowToGrid reads records,
		    // since both index FieldValues by these ids.
		    rd = fMain.frame.getRecordDescriptor(RecIDGrid);

		    rd_idObj = rd.getNFieldIDKey();
		    rd_verId = rd.getNFieldIDVersion();
		    rd_alConto = rd.getFieldID("alConto");
		    rd_allaData = rd.getFieldID("allaData");
		    rd_chkContropartite = rd.getFieldID("contropartite");
		    rd_chkElencoSottoconti = rd.getFieldID("elencoSottoconti");
		    rd_chkNumeroMovimento = rd.getFieldID("numeroMovimento");
		    rd_chkProtocolloECompetenzeIva = rd.getFieldID("protocolloECompetenzaIva");
		    rd_chkVisualizzaSaldiAZero = rd.getFieldID("visualizzaSaldiAZero");
		    rd_contoTipo = rd.getFieldID("contoTipo");
		    rd_dalConto = rd.getFieldID("dalConto");
		    rd_dallaData = rd.getFieldID("dallaData");
		    rd_filID = rd.getFieldID("filId");
		    rd_movCcnCodice = rd.getFieldID("movCcnCodice");
		    rd_movCompetenzaIva = rd.getFieldID("movCompetenzaIva");
		    rd_movDataDocumento = rd.getFieldID("movDataDocumento");
		    rd_movDataRegistrazione = rd.getFieldID("movDataRegistrazione");
		    rd_movDescrizione = rd.getFieldID("movDescrizione");
		    rd_movId = rd.getFieldID("movId");
		    rd_movImportoAvere = rd.getFieldID("movImportoAvere");
		    rd_movImportoDare = rd.getFieldID("movImportoDare");
		    rd_movNumeroDocumento = rd.getFieldID("movNumeroDocumento");
		    rd_movProtocolloIva = rd.getFieldID("movProtocolloIva");
		    rd_pcoId = rd.getFieldID("pcoID");
		    rd_pcoIdAvere = rd.getFieldID("pcoIdAvere");
		    rd_pcoIdDare = rd.getFieldID("pcoIdDare");
		    rd_saldoAttuale = rd.getFieldID("saldoAttuale");
		    rd_saldo = rd.getFieldID("saldo");
		    rd_saldoIniziale = rd.getFieldID("saldoIniziale");
		    rd_movnumero = rd.getFieldID("movNumero");
		    rd_descrizioneconto = rd.getFieldID("descrizioneConto");

			form.btnUscita.setEnabled(true);
		}

		public void Command(String sCmd, Hashtable hParameters) {
			// Dispatches on the command name given to eng.addCommand in FormDefinition; names with
			// no branch here are ignored.
			if (sCmd.equals("ELABORA")) {
				loadMastrini();
			}
			else if (sCmd.equals("PULISCI")) {
				// Clears both the grid and rvs so that they stay in step.
				form.grdMastrini.table.Clear();
				rvs.clear();
			}
			else if (sCmd.equals("MOSTRA_MOVIMENTO")) {
				//-apro il movimento per poterlo modificare
				mostramovimento();
			}
			else if (sCmd.equals("STAMPA")) {
				// Prints only when the grid has rows. The query gets par1 to par5 set to -1 and
				// par6/par7 as the dates in milliseconds since the epoch, for example
				// "&par6=<millis>&par7=0" when only the start date is filled.
				if (form.grdMastrini.table.GetRowCount() > 0) {
					String url = "&sReport=Mastrini";
					url += "&par1=" + "-1";
					url += "&par2=" + "-1";
					url += "&par3=" + "-1";
					url += "&par4=" + "-1";
					url += "&par5=" + "-1";
					url += "&par6=";
					// A null text or the blank mask sends "0"; a parse failure prints the stack
					// trace and leaves "&par6=" with no value.
					if (form.sdaDallaData.getText() != null) {
						if (!form.sdaDallaData.getText().equals("__/__/____")) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
					    	try {
					    		Date d = sdf.parse(form.sdaDallaData.getText());
					    		url += d.getTime();
					    	}
							catch (ParseException pe) {
					    		pe.printStackTrace();
					    	}

						}
						else
							url += "0";
					}
					else
						url += "0";
					url += "&par7=";
					// Same rules as par6: blank or null gives "0", an unparsable date leaves the
					// value empty.
					if (form.sdaAllaData.getText() != null) {
						if (!form.sdaAllaData.getText().equals("__/__/____")) {
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
							try {
								Date d = sdf.parse(form.sdaAllaData.getText());
								url += d.getTime();
							}
							catch (ParseException pe) {
								pe.printStackTrace();
							}
						}
						else
							url += "0";
					}
					else
						url += "0";

					PrintDocument(url);
				}
			}
			else if (sCmd.equals("ESPORTA_XLS")) {
				try {
					// Exports the current grid contents; any failure is only printed.
					form.grdMastrini.table.openExcelFile();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (sCmd.equals("MOVIMENTI")) {
				String commandLine = "";

				commandLine += "&sReport=" + "MovimentiSquadrati";

				// The report gets just the working year from fMain as par1.
				commandLine += "&par1=" + fMain.frame.getAnno();

				PrintDocument(commandLine);
			}
		}

		public void ValueChanged(String sField) {
			// Ignores notifications while setting is true, so changes made under that flag do not
			// re-enter this handler.
			if (setting)
				return;

			if (sField.equals("elencoSottoconti")) {

				setting = true;

				setting = false;
			}
		}
	}

	/**
	 * Synchronized so that concurrent loads, such as one from GridLoaderThread, do not interleave.
	 * It rebuilds the grid from element 2 of res.data, a list of RecordValues sorted so that each
	 * account's movements are adjacent. Each time pcoID changes it writes a totals row for the
	 * previous account and a colored heading for the new one, then one row per movement.
	 */
	public synchronized void setResults(CommandResult res) {
		int rCount = 0;
		BigDecimal dare;
		BigDecimal avere;

		SimpleDateFormat sdf;
		FieldValue fv;
		NumberFormat currencyFormat;
		String descrizione;

		try {

			// With two or fewer result elements nothing is touched, so the previous grid and rvs
			// stay as they are.
			if (res.data.size() > 2) {
				TableEditableFree gridTable = form.grdMastrini.table;
				gridTable.Clear();
				rvs.clear();

				rowOffset = 0;

				cambioConto = true;

				int totRv = 0;

				List rvm = (Vector) res.data.get(2);

				rvs.addAll(rvm);

				// A null list gives 0 records, which leaves the grid empty after the Clear above.
				totRv = (rvm==null ? 0 : rvm.size());

				rCount += totRv;

				// The model is pre-sized to one row per record, and each heading or totals row is
				// appended with addRow. Example: account 5 with two movements and account 8 with
				// one give totRv = 3 plus four appended rows: heading 5, movement, movement,
				// totals 5, heading 8, movement, totals 8.
				gridTable.tm.setRowCount(rCount);

				this.isOnClientSide = true;
				form.grdMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setMaxWidth(col_numeroMovimento_width);
				form.grdMastrini.table.getColumnModel().getColumn(col_numeroMovimento).setPreferredWidth(col_numeroMovimento_width);
				form.grdMastrini.table.getColumnModel().getColumn(col_protocollo).setMaxWidth(col_protocollo_width);
				form.grdMastrini.table.getColumnModel().getColumn(col_protocollo).setPreferredWidth(col_protocollo_width);
				form.grdMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setMaxWidth(col_dataCompetenzeIva_width);
				form.grdMastrini.table.getColumnModel().getColumn(col_dataCompetenzeIva).setPreferredWidth(col_dataCompetenzeIva_width);

				gridTable.tm.setRowCount(totRv);

				sdf = new SimpleDateFormat("dd/MM/yyyy");
				currencyFormat = NumberFormat.getCurrencyInstance(Locale.ITALY);

				// Starting at 0 makes the first record always count as an account change unless
				// its pcoID is 0.
				Integer pcoid = new Integer(0);
				int idxGrid = 0;
				// saldoattuale holds the last saldo read from a row whose account is on its dare
				// or avere side. It is not reset on an account change, while the two totals are.
				BigDecimal saldoattuale = BigDecimal.ZERO;
				BigDecimal totsaldodare = BigDecimal.ZERO;
				BigDecimal totsaldoavere = BigDecimal.ZERO;

				if (totRv > 0) {
					for (int idxRv = 0; idxRv < totRv; idxRv++) {

						RecordValue rv = (RecordValue) rvm.get(idxRv);

						//-: leggo il conto in avere
						fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
						Integer pcoIdAvere = (Integer) fv.oFieldValue;

						//-: leggo il conto in dare
						fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
						Integer pcoIdDare = (Integer) fv.oFieldValue;

						//-: leggo l'id del conto
						fv = rv.getFieldValue(new Integer(rd_pcoId));
						Integer temp_pcoId = (Integer) fv.oFieldValue;

						//Se cambia il conto di riferimento inserisco la riga totale del conto
						//e la riga con la decrizione del nuovo conto
						if (temp_pcoId.compareTo(pcoid) != 0) {

							String statoSaldo = "  ";

							Object[] emptyRow = (Object[])null;

							//Prima del primo conto non c'è nessun totale da inserire
							if (pcoid.intValue() > 0) {
								//Faccio lo span della tabella
								form.grdMastrini.table.setSpan(idxGrid, 0, 1, 6);
								form.grdMastrini.table.setSpan(idxGrid, 6, 1, 2);

								//Controllo se il saldo finale è Dare o Avere
								if (saldoattuale.compareTo(NumberUtility.ZERO) == 1) {
									statoSaldo = " D";
								} else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1) {
									statoSaldo = " A";
								}
								saldoattuale = saldoattuale.abs();

								form.grdMastrini.table.setValueAt("#ARTotali       " + currencyFormat.format(totsaldodare.setScale(2, NumberUtility.ROUND)), idxGrid, 6);
								form.grdMastrini.table.setValueAt(currencyFormat.format(totsaldoavere.setScale(2, NumberUtility.ROUND)), idxGrid, 8);
								form.grdMastrini.table.setValueAt(currencyFormat.format(saldoattuale.setScale(2, NumberUtility.ROUND)) + statoSaldo, idxGrid, 9);

								//Ripeto a zero i totali per il nuovo conto
								totsaldodare = BigDecimal.ZERO;
								totsaldoavere = BigDecimal.ZERO;

								idxGrid++;

								// Appends the row that the heading below will use; together with
								// the addRow after this block it keeps the model one row ahead of
								// idxGrid.
								gridTable.tm.addRow(emptyRow);
							}

							//Aggiungo una riga in fondo alla tabella
							gridTable.tm.addRow(emptyRow);

							//Faccio lo span della tabella
							form.grdMastrini.table.setSpan(idxGrid, 0, 1, 7);
							form.grdMastrini.table.setSpan(idxGrid, 7, 1, 3);
							form.grdMastrini.table.setRowBackground(new Color(65, 111, 159), idxGrid);
							form.grdMastrini.table.setRowForeground(Color.WHITE, idxGrid);

							fv = rv.getFieldValue(new Integer(rd_descrizioneconto));
							form.grdMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, 0);

							// Remembering the new id means the following records of the same
							// account skip this block.
							pcoid = temp_pcoId;

							//Incremento il contatore di riga
							idxGrid++;
						}

						// Movement fields are written at idxGrid, which counts heading and totals
						// rows as well as movements, so it runs ahead of idxRv.
						fv = rv.getFieldValue(new Integer(this.rd_movnumero));
						form.grdMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, this.col_numeroMovimento);

						fv = rv.getFieldValue(new Integer(this.rd_movDataRegistrazione));
						form.grdMastrini.table.setValueAt(fv.oFieldValue == null ? null :sdf.format((Date)fv.oFieldValue), idxGrid, this.col_dataRegistrazione);

						fv = rv.getFieldValue(new Integer(this.rd_movProtocolloIva));
						Integer protocolloIva = null;
						// The protocol number is optional, so a missing FieldValue and a null
						// value both leave the cell null.
						if (fv != null) {
							if (fv.oFieldValue != null) {
								protocolloIva = ((Integer)fv.oFieldValue).intValue();
							}
						}
						form.grdMastrini.table.setValueAt(protocolloIva, idxGrid, this.col_protocollo);

						fv = rv.getFieldValue(new Integer(this.rd_movCompetenzaIva));
						form.grdMastrini.table.setValueAt(fv.oFieldValue == null ? null : sdf.format((Date)fv.oFieldValue), idxGrid, this.col_dataCompetenzeIva);

						fv = rv.getFieldValue(new Integer(this.rd_movDataDocumento));
						form.grdMastrini.table.setValueAt(fv.oFieldValue == null ? null : sdf.format((Date)fv.oFieldValue), idxGrid, this.col_dataDocumento);

						fv = rv.getFieldValue(new Integer(this.rd_movCcnCodice));
						form.grdMastrini.table.setValueAt((String)fv.oFieldValue, idxGrid, this.col_codiceCausale);

						descrizione = "";
						fv = rv.getFieldValue(new Integer(this.rd_movDescrizione));
						descrizione = (String)fv.oFieldValue;
						form.grdMastrini.table.setValueAt(descrizione, idxGrid, this.col_descrizione);

						fv = rv.getFieldValue(new Integer(this.rd_movImportoDare));
						// A null amount counts as zero both in the running total and in the cell,
						// and the cell shows it rounded to 2 decimals with NumberUtility.ROUND.
						dare = (BigDecimal)(fv.oFieldValue == null ? NumberUtility.ZERO : fv.oFieldValue);
						totsaldodare = totsaldodare.add(dare);
						form.grdMastrini.table.setValueAt(currencyFormat.format(dare == null ? NumberUtility.ZERO : dare.setScale(2, NumberUtility.ROUND)), idxGrid, this.col_dare);

						fv = rv.getFieldValue(new Integer(this.rd_movImportoAvere));
						avere = (BigDecimal)(fv.oFieldValue == null ? NumberUtility.ZERO : fv.oFieldValue);
						totsaldoavere = totsaldoavere.add(avere);
						form.grdMastrini.table.setValueAt(currencyFormat.format(avere == null ? NumberUtility.ZERO : avere.setScale(2, NumberUtility.ROUND)), idxGrid, this.col_avere);

						//Controllo se il conto in riga è quello in Dare o Avere
						//e selo è mi inserisco il saldo
						if((temp_pcoId != null) && (temp_pcoId.equals(pcoIdDare) || temp_pcoId.equals(pcoIdAvere))) {
							fv = rv.getFieldValue(new Integer(this.rd_saldo));
							BigDecimal bd = (BigDecimal)(fv.oFieldValue == null ? NumberUtility.ZERO : fv.oFieldValue);

							//Memorizzo il saldo attuale
							saldoattuale = bd;

							String statoSaldo = "  ";

							if (bd.compareTo(NumberUtility.ZERO) == 1) {
								statoSaldo = " D";
							} else if (bd.compareTo(NumberUtility.ZERO) == -1) {
								statoSaldo = " A";
							}

							//Trasformo il saldo in positivo
							bd = bd.abs();

							form.grdMastrini.table.setValueAt(String.valueOf(currencyFormat.format(bd.setScale(2, NumberUtility.ROUND)) + statoSaldo), idxGrid, this.col_saldo);
						}

						fv = rv.getFieldValue(new Integer(this.rd_movId));
						// Stores the id as a String in the hidden column; mostramovimento parses
						// it back with Integer.valueOf.
						String movId = ((Integer)fv.oFieldValue).toString();
						form.grdMastrini.table.setValueAt(movId, idxGrid, this.col_movId);

						idxGrid++;
					}

					//Dopo aver esaurito i movimenti mostro comunque la riga totale dell'ultimo conto
					Object[] emptyRow = (Object[])null;
					String statoSaldo = "  ";

					//Aggiungo una riga in fondo alla tabella
					gridTable.tm.addRow(emptyRow);

					//Faccio lo span della tabella
					form.grdMastrini.table.setSpan(idxGrid, 0, 1, 6);
					form.grdMastrini.table.setSpan(idxGrid, 6, 1, 2);

					//Controllo se il saldo finale è Dare o Avere
					if (saldoattuale.compareTo(NumberUtility.ZERO) == 1) {
						statoSaldo = " D";
					} else if (saldoattuale.compareTo(NumberUtility.ZERO) == -1) {
						statoSaldo = " A";
					}
					saldoattuale = saldoattuale.abs();

					form.grdMastrini.table.setValueAt("#ARTotali       " + currencyFormat.format(totsaldodare.setScale(2, NumberUtility.ROUND)), idxGrid, 6);
					form.grdMastrini.table.setValueAt(currencyFormat.format(totsaldoavere.setScale(2, NumberUtility.ROUND)), idxGrid, 8);
					form.grdMastrini.table.setValueAt(currencyFormat.format(saldoattuale.setScale(2, NumberUtility.ROUND)) + statoSaldo, idxGrid, 9);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		this.isOnClientSide = false;
	}

	/**
	 * Builds the 17 positional values of the "Mastrini" command: three -1 ids, two empty strings,
	 * today's date twice, six FALSE flags and the four practice values from form.Parameters. A
	 * Vector has no names, so the order of the add calls is what the command receives;
	 * elencoSottoconti is added before saldoPrecedente.
	 */
	public void setFilter(){
		// praID is cast to Integer and the other three to String, so a value of another type in
		// form.Parameters throws a ClassCastException.
		Integer praID = (Integer)form.Parameters.get("praID");
		String praAnno = (String)form.Parameters.get("praAnno");
		String praNumero = (String)form.Parameters.get("praNumero");
		String praTipo = (String)form.Parameters.get("praTipo");

		//Ora definisco un menuno fittizio per la ricerca di default
		Integer menuno = -1;

		// Both date slots get the current date, not the values of the date fields.
		Date newDate = new Date();
		Boolean numeroMovimento = Boolean.FALSE;
		Boolean protocollo = Boolean.FALSE;
		Boolean contropartite = Boolean.FALSE;
		Boolean saldoPrecedente = Boolean.FALSE;
		Boolean elencoSottoconti = Boolean.FALSE;
		Boolean descrizionedariga = Boolean.FALSE;

		filter.clear();
		filter.add(menuno);
		filter.add(menuno);
		filter.add(menuno);
		filter.add("");
		filter.add("");
		filter.add(newDate);
		filter.add(newDate);
		filter.add(numeroMovimento);
		filter.add(protocollo);
		filter.add(contropartite);
		filter.add(elencoSottoconti);
		filter.add(saldoPrecedente);
		filter.add(descrizionedariga);
		filter.add(praID);
		filter.add(praAnno);
		filter.add(praNumero);
		filter.add(praTipo);
	}

	/**
	 * Writes one record at grid row rowIndex + rowOffset and keeps rowOffset and cambioConto up to
	 * date for the next call. The model must already hold that row. A heading row is inserted when
	 * cambioConto is set, and a record with neither a dare nor an avere account takes a row away
	 * again.
	 */
	public void addRowToGrid(RecordValue rv, int rowIndex) {
		BigDecimal bd = NumberUtility.ZERO;
		BigDecimal dare = NumberUtility.ZERO;
		BigDecimal avere = NumberUtility.ZERO;

		FieldValue fv;

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		int rowIdx = rowIndex + this.rowOffset;
		String movId = "";

		//-: leggo il conto in avere
		fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
		Integer pcoIdAvere = (Integer)fv.oFieldValue;

		//-: leggo il conto in dare
		fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
		Integer pcoIdDare = (Integer)fv.oFieldValue;

		//-: leggo l'id del conto
		fv = rv.getFieldValue(new Integer(rd_pcoId));
		Integer pcoId = (Integer)fv.oFieldValue;

		NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.ITALY);

		//-: Se avviene il cambio conto inserisco una riga con la descrizione del conto
		if (cambioConto && pcoId != null) {

			form.grdMastrini.table.setSpan(rowIdx, 0, 1, 7);
			form.grdMastrini.table.setSpan(rowIdx, 7, 1, 3);

			form.grdMastrini.table.setRowBackground(new Color(65, 111, 159), rowIdx);
			form.grdMastrini.table.setRowForeground(Color.WHITE, rowIdx);

			String sottoconto = "";

			// The heading text written here is always the empty string.
			form.grdMastrini.table.setValueAt(sottoconto, rowIdx, 0);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_LEFT, rowIdx, 0);

			this.pcoIdOld = pcoId;

			//Aggiungo una riga alla tabella
			form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount() + 1);
			this.rowOffset++;

			rowIdx = rowIndex + this.rowOffset;

			this.cambioConto = false;
		}

		//-: Se sia il conto in Dare che il conto in Avere sono null
		//tolgo la riga dalla grid e proseguo
		if (pcoIdDare == null && pcoIdAvere == null) {

			form.grdMastrini.table.tm.setRowCount(form.grdMastrini.table.getRowCount() - 1);
			this.rowOffset--;

			rowIdx = rowIndex + this.rowOffset;

			this.cambioConto = true;
		}
		else {
			// -1 stands in for a missing side, so the comparisons below can run when only one side
			// is null.
			Integer pcoD = pcoIdDare != null ? pcoIdDare : new Integer(-1);
			Integer pcoA = pcoIdAvere != null ? pcoIdAvere : new Integer(-1);

			fv = rv.getFieldValue(new Integer(this.rd_movnumero));
			form.grdMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, this.col_numeroMovimento);

			fv = rv.getFieldValue(new Integer(this.rd_movDataRegistrazione));
			form.grdMastrini.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null, rowIdx, this.col_dataRegistrazione);

			fv = rv.getFieldValue(new Integer(this.rd_movProtocolloIva));
			Integer protocolloIva = null;
			if (fv != null) {
				if (fv.oFieldValue != null) {
					protocolloIva = ((Integer)fv.oFieldValue).intValue();
				}
			}
			form.grdMastrini.table.setValueAt(protocolloIva, rowIdx, this.col_protocollo);

			fv = rv.getFieldValue(new Integer(this.rd_movCompetenzaIva));
			form.grdMastrini.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null, rowIdx, this.col_dataCompetenzeIva);

			fv = rv.getFieldValue(new Integer(this.rd_movDataDocumento));
			form.grdMastrini.table.setValueAt(fv.oFieldValue != null ? sdf.format((Date)fv.oFieldValue) : null, rowIdx, this.col_dataDocumento);

			fv = rv.getFieldValue(new Integer(this.rd_movCcnCodice));
			form.grdMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, this.col_codiceCausale);

			fv = rv.getFieldValue(new Integer(this.rd_movDescrizione));
			form.grdMastrini.table.setValueAt((String)fv.oFieldValue, rowIdx, this.col_descrizione);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_LEFT, rowIdx, this.col_descrizione);

			fv = rv.getFieldValue(new Integer(this.rd_movImportoDare));
			dare = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
			form.grdMastrini.table.setValueAt(currencyFormat.format(dare != null ? dare.setScale(2, NumberUtility.ROUND) : NumberUtility.ZERO), rowIdx, this.col_dare);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, this.col_dare);

			fv = rv.getFieldValue(new Integer(this.rd_movImportoAvere));
			avere = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
			form.grdMastrini.table.setValueAt(currencyFormat.format(avere != null ? avere.setScale(2, NumberUtility.ROUND) :NumberUtility.ZERO), rowIdx, this.col_avere);
			form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, this.col_avere);

			//Controllo se il conto in riga è quello in Dare o Avere
			//e selo è mi inserisco il saldo
			if ((pcoD.compareTo(pcoId) == 0) || (pcoA.compareTo(pcoId) == 0)) {
				fv = rv.getFieldValue(new Integer(this.rd_saldo));
				bd = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);

				//Se il saldo è Dare o Avere
				String statoSaldo = "  ";

				if (bd.compareTo(NumberUtility.ZERO) == 1) {
					statoSaldo = " D";
				}
				else
					if (bd.compareTo(NumberUtility.ZERO) == -1) {
						statoSaldo = " A";
					}

				//Trasformo il saldo in +
				bd = bd.abs();

				form.grdMastrini.table.setValueAt(String.valueOf(currencyFormat.format(bd.setScale(2, NumberUtility.ROUND)) + statoSaldo), rowIdx, this.col_saldo);
				form.grdMastrini.table.setCellHAlign(CELL_HALIGN_RIGHT, rowIdx, this.col_saldo);
			}

			fv = rv.getFieldValue(new Integer(this.rd_movId));
			movId = ((Integer)fv.oFieldValue).toString();
			form.grdMastrini.table.setValueAt(movId, rowIdx, this.col_movId);
		}
	}
	
	/**
	 * Runs on the calling thread: the filter is rebuilt, the command runs on a new Protocol for
	 * this session, and setResults redraws the grid.
	 */
	public void loadMastrini() {
		setFilter();

		Protocol proto = new Protocol(eng.sessionID);

		CommandResult results = proto.multipleCommandManage("Mastrini", filter);
		setResults(results);
	}

    /**
	 * <h2>GridMouseListener</h2>
	 * <br>
	 * <p>
	 * Tipo di listener per l'apertura del movimento con doppio click su una riga della tabella
	 * </p>
	 */
    class GridMouseListener extends GpsMouseAdapter {
		/**
		 * Opens the movement under the selected row; the selection set by the double click decides
		 * which one.
		 */
		public void mouseDoubleClicked(MouseEvent e) {
			mostramovimento();
    	}
	}

	/**
	 * Handed to the opened panel as "elaboraMastrini"; calling Elabora reruns loadMastrini on this
	 * form.
	 */
	public class MastriniCallEvent extends EngineCallEvent {
		public void Elabora() {
			loadMastrini();
		}
	}

	/**
	 * Runs the "Mastrini" command on its own thread with its own Protocol for the given session
	 * and passes the result to pBo.setResults.
	 */
	class GridLoaderThread extends Thread {
		Vector pFilter;
		String pSessionID;
		boRicercaMovimenti pBo;
		CommandResult pResults;

		public GridLoaderThread (boRicercaMovimenti bo, Vector filter, String sessionID) {
			pFilter = filter;
			pSessionID = sessionID;
			pBo = bo;
		}

		public void run() {
			super.run();

			Protocol proto = new Protocol(pSessionID);

			pResults = proto.multipleCommandManage("Mastrini", pFilter);

			pBo.setResults(pResults);
  		}
	}

	public void mostramovimento() {
		int rowSelected = form.grdMastrini.table.getSelectedRow();
		// Row 0 and no selection (-1) both show the warning below; rows with a null movement id,
		// such as heading and totals rows, do nothing.
		if (rowSelected > 0) {
			//Ok l'utente vuole aprire un movimento quindi controllo se ha selezionato un movimento o un rigo informativo
			if (form.grdMastrini.table.getCellValue(rowSelected, this.col_movId) != null) {
				// The wait cursor is set before fPrimaNota opens and is not reset in this method.
				eng.setCursor(Cursor.WAIT_CURSOR);
				//-apro il movimento per poterlo modificare
				String movIdText = (String)form.grdMastrini.table.getCellValue(rowSelected, this.col_movId);
				Integer movId = Integer.valueOf(movIdText);

				Hashtable params = new Hashtable();
				params.put("movID", movId);
				MastriniCallEvent evt = new MastriniCallEvent();
				params.put("elaboraMastrini", evt);

				// Opens fPrimaNota over this form with the movement id and the reload callback as
				// parameters.
				fMain.frame.stack.OpenPanel("fPrimaNota", form, params);
			}
		}
		else {
      JOptionPane.showMessageDialog (null, getResource("ELIMINA_SENZA_SELEZIONE"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
	    }
	}
}
