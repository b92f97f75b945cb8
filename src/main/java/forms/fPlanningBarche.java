/*
 * Shows a day-by-boat planning grid for the date range picked in the two date fields. The Show
 * button calls activatePlanning, which checks the dates and runs PlanningBarche. That method
 * rebuilds the table, loads descriptors and records through getDataPlanning into vrd and vrv,
 * makes one row per boat and one column per day, colours availability periods and merges booking
 * spans. Each coloured cell stores a CellData reference. Clicking a cell (PlanningEvent) opens the
 * booking form in edit or add mode, and PlanningCallEvent redraws the grid whenever that form
 * adds, changes or deletes a record.
 */
package forms;

import com.gps.utility.CommandResult;

import communication.Protocol;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import language.ResourceSet;

import table.TableCell;
import table.TableComplete;
import table.TableExtendedEvent;

import utility.OtsCalendar;

public class fPlanningBarche extends GpsPanel {
	private static final long serialVersionUID = 3366665714799100319L;

	private boolean isStandalone = false;
	private static int ResID = 321;
	// RECORD_ID
	private static int RD_BARCHE = 154;
	/**
	 * Each of these three values is compared with RecordValue.getNRecordID in PlanningBarche to
	 * tell boat rows, booking records and availability periods apart.
	 */
	private static int RD_PLANNING_BARCHE = 153;
	private static int RD_DISPONIBILITA_BARCA = 155;

	public ResourceSet rStrings;

	OtsButton cExit = new OtsButton();
	OtsButton cShow = new OtsButton();

	/**
	 * Grid with a fixed boat-name part (rows) and a day part (table). resetTable replaces it on
	 * every redraw, and PlanningEvent reads this field when a click happens, so it always sees the
	 * latest grid.
	 */
	TableComplete t = new TableComplete();

	GpsLabel lblDaData = new GpsLabel();
	GpsDate sdaDaData = new GpsDate();
	GpsLabel lblAData = new GpsLabel();
	GpsDate sdaAData = new GpsDate();

	/**
	 * Availability of type "A" uses the allotment colour and any other type the price-list colour;
	 * bookings in state "CO" use the confirmed colour and others the unconfirmed one. jbInit also
	 * passes these to the legend, in the same order as resource labels 6 to 9.
	 */
	Color c_BarcaAllotment = Color.green;
	Color c_BarcaListino = Color.cyan;
	Color c_BarcaNonConfermata = Color.orange;
	Color c_BarcaConfermata = Color.yellow;

	Legend legenda;

	/**
	 * vrd holds the record descriptors and vrv the record values from the last load.
	 * PlanningBarche reads descriptors 0, 1 and 2 as boats, bookings and availability.
	 */
	Vector vrd;
	Vector vrv;

	/**
	 * PlanningBarche sets both calendars from the date fields; a date's column is its day distance
	 * from cDaData.
	 */
	Calendar cDaData = new GregorianCalendar(); // Variabili dove memorizzo la
	// data minima della risoluzion
	Calendar cAData = new GregorianCalendar(); // Variabili dove memorizzo la
	// data massima della risoluzio

	Engine eng;
	/**
	 * Created in jbInit with the session id of fMain; getDataPlanning uses it for the server load.
	 */
	Protocol proto;

	public fPlanningBarche() {
	}

	/**
	 * Only this constructor calls init; the no-argument one leaves that to the caller, as main
	 * does.
	 */
	public fPlanningBarche(fMain parent) {
		super(parent);
		init();
	}

	/**
	 * Any exception from jbInit is printed and construction carries on.
	 */
	public void init() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the components at fixed positions, since the layout is null. It then loads the
	 * strings, builds the legend, wires the buttons and sets up the engine on the two date fields.
	 */
	private void jbInit() throws Exception {
		setLayout(null);

		t.setBounds(new Rectangle(20, 40, 750, 500), 1);
		add(t, null);

		lblDaData.setBounds(new Rectangle(20, 10, 80, 20));
		add(lblDaData, null);
		sdaDaData.setBounds(new Rectangle(110, 10, 100, 20));
		add(sdaDaData, null);
		lblAData.setBounds(new Rectangle(220, 10, 80, 20));
		add(lblAData, null);
		sdaAData.setBounds(new Rectangle(310, 10, 100, 20));
		add(sdaAData, null);

		cShow.setBounds(new Rectangle(430, 10, 100, 20));
		add(cShow, null);
		cExit.setBounds(new Rectangle(350, 550, 100, 20));
		add(cExit, null);

		// LoadResources must come before ApplyResources and the legend labels, because getResource
		// reads rStrings.
		LoadResources();
		ApplyResources();
		Vector colors = new Vector();
		colors.add(c_BarcaAllotment);
		colors.add(c_BarcaListino);
		colors.add(c_BarcaNonConfermata);
		colors.add(c_BarcaConfermata);

		Vector labels = new Vector();
		labels.add(getResource(6));
		labels.add(getResource(7));
		labels.add(getResource(8));
		labels.add(getResource(9));

		// With four columns, each legend row holds two colour and label pairs; the 4 colours plus
		// 4 labels give (4 + 4) / 4 = 2 rows.
		legenda = new Legend(colors, labels, 4);
		legenda.setBounds(new Rectangle(550, 0, 250, 50));
		add(legenda, null);

		cShow.addActionListener(new fPlanningBarche_cShow_actionAdapter(this));
		cExit.addActionListener(new fPlanningBarche_cExit_actionAdapter(this));

		// Both date fields are registered with the engine before Open and New are called.
		eng = new Engine(this, -1, -1);
		proto = new Protocol(fMain.sessionID);
		eng.addField(sdaDaData, "daData", "GpsDate");
		eng.addField(sdaAData, "aData", "GpsDate");
		sdaDaData.applyProperties("D|dd/MM/yyyy|O|NOW_DATE");
		sdaAData.applyProperties("D|dd/MM/yyyy|O|NOW_DATE");
		eng.Open();
		eng.New();
	}

	void LoadResources() {
		try {
			rStrings = new ResourceSet(fmain.Resources, new Integer(ResID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void ApplyResources() {
		lblDaData.setText(getResource(3));
		lblAData.setText(getResource(4));
		cShow.setText(getResource(1));
		cExit.setText(getResource(2));
	}

	/**
	 * Ids used here: 1 and 2 are the button captions, 3 and 4 the date labels, 5 the
	 * comma-separated weekday names, 6 to 9 the legend labels and -1 the boat column header.
	 */
	public String getResource(int id) {
		return rStrings.getResource(new Integer(id));
	}

	public String getAppletInfo() {
		return "Applet Information";
	}

	public String[][] getParameterInfo() {
		return null;
	}

	// Main method
	public static void main(String[] args) {
		// Standalone start: the panel sits in an 800x600 frame centred on screen; on a 1920x1080
		// screen the frame goes to (560, 240).
		fPlanningBarche applet = new fPlanningBarche();
		applet.isStandalone = true;
		Frame frame = new Frame();
		frame.setTitle("Applet Frame");
		frame.add(applet, "Center");
		applet.init();
		frame.setSize(800, 600);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/**
	 * Returns without touching vrd or vrv when a date is missing or the end comes before the
	 * start. Otherwise both start empty and are filled only when returnCode is 1, with each item
	 * in result.data sorted by its type.
	 */
	void getDataPlanning() {
		Date dateStart = (Date) sdaDaData.getValue();
		Date dateEnd = (Date) sdaAData.getValue();
		if (dateStart == null)
			return;
		if (dateEnd == null)
			return;
		if (dateEnd.getTime() < dateStart.getTime())
			return;
		vrd = new Vector();
		vrv = new Vector();
		CommandResult result = proto.loadPlanningBarche(dateStart, dateEnd);
		if (result.returnCode == 1) {
			Iterator it = result.data.iterator();
			while (it.hasNext()) {
				Object dataRow = it.next();
				if (dataRow instanceof RecordDescriptorImpl) {
					vrd.add(dataRow);
				} else if (dataRow instanceof RecordValue) {
					vrv.add(dataRow);
				}
			}
		}
	}

	/**
	 * Detaches the old grid and builds a new one with the click handler. The new grid is only
	 * added to the panel at the end of PlanningBarche.
	 */
	public void resetTable() {
		this.remove(t);
		t = null;
		t = new TableComplete();
		t.table.setEvent(new PlanningEvent(this));
	}

	/**
	 * The row part and the day part share row heights, so the cell rectangle from rows also
	 * locates the row in table for scrolling.
	 */
	public void scrollToCell(TableComplete table, int row, int col) {
		Rectangle rect = table.rows.getCellRect(row, col, true);
		JViewport viewport = (JViewport) table.table.getParent();

		rect.setLocation(rect.x, rect.y);

		table.table.scrollRectToVisible(rect);
	}

	/**
	 * Redraws the whole planning. It resets the grid, loads the data, lists the boats, builds the
	 * day headers, styles the boat headers, then paints availability and booking records in the
	 * order they arrive.
	 */
	void PlanningBarche() {
		int ROW_HEIGHT = 40;
		Color HEADER_BACKCOLOR = new Color(194, 184, 235);
		Color HEADER_BACKCOLOR_ALLOTMENT = new Color(111, 111, 111);
		Color HEADER_FORECOLOR = new Color(0, 0, 0);
		int HEADER_FONT_SIZE = 2;

		int nc = 0;
		int nd = 0;
		Hashtable hBarche = new Hashtable();
		Vector vBarche = new Vector();
		RecordDescriptorImpl rdm;
		RecordDescriptorImpl rdv;
		RecordDescriptorImpl rdd;
		RecordValue rv;

		// Resetto la tabella
		resetTable();
		userLevel();

		getDataPlanning();
		// The load must return at least three descriptors in the order boats, bookings,
		// availability. Each record's fields are found by name in the matching descriptor.
		rdm = (RecordDescriptorImpl) vrd.elementAt(0);
		rdv = (RecordDescriptorImpl) vrd.elementAt(1);
		rdd = (RecordDescriptorImpl) vrd.elementAt(2);

		SimpleDateFormat fmt = new SimpleDateFormat("dd/MM");
		// Conversione degli estremi dell'intervallo in ricerca in Calendar
		cDaData.setTime((Date) sdaDaData.getValue());
		// nd below counts both ends of the range, so a six-day difference gives seven day columns.
		cAData.setTime((Date) sdaAData.getValue());

		// Calcolo quanti giorni ho nell'intervallo di tempo che interessa
		nd = OtsCalendar.getDaysBetween(cDaData, cAData) + 1;

		/* Effettuo la scansione delle Barche */
		for (int i = 0; i < vrv.size(); i++) {
			rv = (RecordValue) vrv.elementAt(i);
			// Each boat record takes the next row index nc. hBarche maps the boat id to that row,
			// and vBarche keeps its header HTML at the same index.
			if (rv.getNRecordID().intValue() == RD_BARCHE) {

				/* Creo la riga della Barca */
				Integer b_id = (Integer) rv.getFieldValue(rdm.getFieldID("idObj")).oFieldValue;
				Boolean b_allotment = (Boolean) rv.getFieldValue(rdm
						.getFieldID("inAllotment")).oFieldValue;
				String b_nome = (String) rv.getFieldValue(rdm
						.getFieldID("barNome")).oFieldValue;
				String b_tipo = (String) rv.getFieldValue(rdm
						.getFieldID("tbaDescrizione")).oFieldValue;
				int b_posti = 0;
				Integer posti = (Integer) rv.getFieldValue(rdm
						.getFieldID("posti")).oFieldValue;
				if (posti != null)
					b_posti = posti.intValue();

				String sHeader = "<center>" + "<nobr>" + b_nome + "</nobr>" // nobr
// per
// NON
// fare
// andare
// a
// capo
// in
// automatico
// la
// stringa
// del
// nome
// della
// barca

						+ "<br>[" + b_tipo + "]" + "</center>";

				if (b_allotment.booleanValue()) {
					sHeader = "Y" + sHeader;
				} else {
					sHeader = "N" + sHeader;
				}
				// Il prefisso "Y" o "N" indica se la barca e' in allotment
				vBarche.add(sHeader);
				// If two boat records share an id, both rows are shown but the map keeps only the
				// later row.
				hBarche.put(b_id, new Integer(nc));
				nc++;
			}
		} // for (...

		// Gestione tabelle
		t.rows.SetModel(1);
		// The name part gets one column and the day part nd, and both get nc rows, so row i is the
		// same boat in both.
		t.table.SetModel(nd);

		t.rows.tm.setRowCount(nc);
		t.table.tm.setRowCount(nc);

		// Header dei giorni
		String sDays = getResource(5);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (value + 5) % 7 maps Monday to 0
		// and Sunday to 6. Resource 5 must therefore list seven names starting with Monday.
		String[] vDays = sDays.split(",");
		t.rows.SetColumn(0, getResource(-1) , 100);
		for (int i = 0; i < nd; i++) {
			Calendar sd = (Calendar) cDaData.clone();
			sd.add(Calendar.DAY_OF_YEAR, i);

			int d = (sd.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// For example "14/03<br>" plus the weekday name, wrapped below in html and font-size
			// tags.
			String s = fmt.format(sd.getTime()) + "<br>" + vDays[d];
			s = "<font size=\"" + HEADER_FONT_SIZE + "\">" + s;
			s = "<html>" + s;
			t.table.SetColumn(i, s, 40);
		}

		// Scratch calendar reused for every record; each use begins with setTime, which replaces
		// the fields set here.
		Calendar c = Calendar.getInstance();
		c.set(0, 0, 0, 0, 0, 0);

		// Colora la tabella e le intestazioni delle barche
		for (int i = 0; i < nc; i++) {

			String s = (String) vBarche.elementAt(i);

			// The first character is the Y/N allotment marker; it is stripped for display and then
			// chooses the header background.
			t.rows.setValueHTMLAt(s.substring(1), i, 0);
			t.rows.SetRowHeight(i, ROW_HEIGHT);
			t.table.SetRowHeight(i, ROW_HEIGHT);

			if (s.startsWith("Y")) {
				t.rows.setCellBackground(HEADER_BACKCOLOR_ALLOTMENT, i, 0);

			} else {
				t.rows.setCellBackground(HEADER_BACKCOLOR, i, 0);
			}
			t.rows.setCellForeground(HEADER_FORECOLOR, i, 0);
		} // for (...

		// colori le celle e memorizzo le barche
		for (int i = 0; i < vrv.size(); i++) {
			rv = (RecordValue) vrv.elementAt(i);
			// Each availability or booking record must name a boat loaded in the same result,
			// because its row comes from hBarche.
			if (rv.getNRecordID().intValue() == RD_DISPONIBILITA_BARCA) {
				Integer bar_id = (Integer) rv.getFieldValue(rdd
						.getFieldID("barID")).oFieldValue;
				Date dip = (Date) rv.getFieldValue(rdd.getFieldID("daData")).oFieldValue;
				Date dfp = (Date) rv.getFieldValue(rdd.getFieldID("aData")).oFieldValue;
				String td = (String) rv.getFieldValue(rdd
						.getFieldID("tipoDisponibilita")).oFieldValue;
				int row_b = ((Integer) hBarche.get(bar_id)).intValue();
				if (dip != null && dfp != null) {
					// Conversione delle date di sbarco e imbarco in interi per
					// identificare la colonna (giorno)

					// Calcolo in colonna iniziale
					c.setLenient(false);

					c.setTime(dip);
					int col_s = OtsCalendar.getDaysBetween(cDaData, c);

					// La colonna di inizio deve restare entro l'intervallo
					// visualizzato
					col_s = Math.min(col_s, nd - 1);
					col_s = Math.max(col_s, 0);
					c.setTime(dfp);
					int col_e = OtsCalendar.getDaysBetween(cDaData, c);

					// La colonna di fine non deve superare l'ultimo giorno
					col_e = Math.min(col_e, nd - 1);

					// The start is clamped to 0..nd-1 and the end only to nd-1. With nd = 7, a
					// period from day -3 to day 2 colours columns 0 to 2, and one ending before
					// the range has a negative col_e, so no cell is painted.
					for (int col = col_s; col <= col_e; col++) {
						Color cbg = (td.equals("A")) ? c_BarcaAllotment
								: c_BarcaListino;
						t.table.setCellBackground(cbg, row_b, col);
						// Availability cells carry only the boat id, so a click on them opens the
						// booking form in add mode.
						t.table.setRefAt(new CellData(null, bar_id), row_b, col);
					}
				}
			} else if (rv.getNRecordID().intValue() == RD_PLANNING_BARCHE) {
				// Dati del record prenotazione
				Integer pba_id = (Integer) rv.getFieldValue(rdv
						.getFieldID("idObj")).oFieldValue;
				Integer bar_id = (Integer) rv.getFieldValue(rdv
						.getFieldID("barID")).oFieldValue;
				int row_b = ((Integer) hBarche.get(bar_id)).intValue();
				String stato = (String) rv.getFieldValue(rdv
						.getFieldID("sprStato")).oFieldValue;
				Date dip = (Date) rv.getFieldValue(rdv
						.getFieldID("pbaDataImbarco")).oFieldValue;
				Date dfp = (Date) rv.getFieldValue(rdv
						.getFieldID("pbaDataSbarco")).oFieldValue;

				if (dip != null && dfp != null) {
					// Conversione delle date di sbarco e imbarco in interi per
					// identificare la colonna (giorno)

					// Calcolo in colonna iniziale
					c.setLenient(false);
					c.setTime(dip);
					// Booking columns are clamped to the shown days and bookings wholly outside
					// them are skipped; the span width is inclusive of both ends, e.g. days
					// 3 to 5 give col_n 3.
					int col_s = OtsCalendar.getDaysBetween(cDaData, c);
					col_s = Math.max(col_s, 0);

					c.setTime(dfp);
					int col_e = OtsCalendar.getDaysBetween(cDaData, c);
					col_e = Math.min(col_e, nd - 1);
					int col_n = col_e - col_s + 1;
					if (col_n < 1)
						continue;

					// The booking becomes one merged cell starting at col_s and col_n days wide.
					// All later styling and the reference address that first cell.
					t.table.setSpan(row_b, col_s, 1, col_n);
					t.table.setValueHTMLAt("", row_b, col_s);// La prenotazione
					// non deve
					// avere
					// l'etichetta
					if (stato.equals("CO")) {
						t.table
								.setCellBackground(c_BarcaConfermata, row_b,
										col_s);
					} else {
						t.table.setCellBackground(c_BarcaNonConfermata, row_b,
								col_s);
					}
					t.table.setCellForeground(Color.white, row_b, col_s);
					t.table.setCellHAlign(2, row_b, col_s);
					t.table.setCellVAlign(1, row_b, col_s);
					t.table.setHasScrollBar(false, row_b, col_s);
					// Booking cells carry only the booking id, so a click opens that booking for
					// editing.
					t.table.setRefAt(new CellData(pba_id, null), row_b, col_s);
				}
			}
		}// for()

		// The taller headers fit the two-line date and weekday text. The rebuilt grid is then
		// placed and added back to the panel.
		t.rows.SetHeaderHeight(60);
		t.table.SetHeaderHeight(60);
		t.setBounds(new Rectangle(10, 40, 780, 500), 1);
		this.add(t, null);
	}// PlanningBarche()

	void Exit() {
	}

	void cShow_actionPerformed(ActionEvent e) {
		activatePlanning();
	}

	/**
	 * While true, activatePlanning does nothing, so callers can change dates without a redraw
	 * after each change.
	 */
	public boolean changing_date = false;

	void cExit_actionPerformed(ActionEvent e) {
		Exit();

	}

	/**
	 * Repeats the date checks of getDataPlanning so PlanningBarche only runs on a valid range.
	 * This keeps it from reading vrd and vrv when the load returned early.
	 */
	public void activatePlanning() {
		if (changing_date)
			return;

		if (sdaDaData.getValue() == null)
			return;
		if (sdaAData.getValue() == null)
			return;
		if (((Date) sdaAData.getValue()).getTime() < ((Date) sdaDaData
				.getValue()).getTime())
			return;

		PlanningBarche();
	}

	int userLevel() {
		return fmain.getPermissions("BARCHE");
	}

	/**
	 * Fills vrd and vrv with two descriptors (boats, bookings) and sample records without calling
	 * the server. Month index 2 means March, because Calendar months start at 0.
	 */
	void pSimulation() {
		Calendar c = Calendar.getInstance();
		vrd = new Vector();
		RecordDescriptorImpl rd = new RecordDescriptorImpl("Barche",
				"vBarcheBO", RD_BARCHE, 1);
		rd.addField("idObj", "Integer", "", 1);
		rd.addField("inAllotment", "Boolean", "", 2);
		rd.addField("barNome", "String", "", 3);
		rd.addField("tbaDescrizione", "String", "", 4);
		rd.addField("posti", "Integer", "", 5);
		vrd.add(rd);
		rd = new RecordDescriptorImpl("PlanningBarche", "PlanningBarcheBO",
				RD_PLANNING_BARCHE, 1);
		rd.addField("idObj", "Integer", "", 1);
		rd.addField("barID", "Integer", "", 2);
		rd.addField("pbaDataImbarco", "Date", "", 3);
		rd.addField("pbaDataSbarco", "Date", "", 4);
		rd.addField("sprStato", "Boolean", "", 5);
		vrd.add(rd);
		vrv = new Vector();
		RecordValue rv = new RecordValue(RD_BARCHE);
		rv.addField(new Integer(1), 1);
		rv.addField(new Boolean(true), 2);
		rv.addField("Queen III", 3);
		rv.addField("Speroni 2", 4);
		rv.addField(new Integer(5), 5);
		vrv.add(rv);
		rv = new RecordValue(RD_BARCHE);
		rv.addField(new Integer(5), 1);
		rv.addField(new Boolean(true), 2);
		rv.addField("Queen II", 3);
		rv.addField("Speroni 1", 4);
		rv.addField(new Integer(7), 5);
		vrv.add(rv);
		rv = new RecordValue(RD_BARCHE);
		rv.addField(new Integer(66), 1);
		rv.addField(new Boolean(false), 2);
		rv.addField("Eli 5", 3);
		rv.addField("Speroni 2", 4);
		rv.addField(new Integer(5), 5);
		vrv.add(rv);
		rv = new RecordValue(RD_PLANNING_BARCHE);
		rv.addField(new Integer(123), 1);
		rv.addField(new Integer(1), 2);
		c.set(2005, 2, 14);
		rv.addField(c.getTime(), 3);
		c.set(2005, 2, 19);
		rv.addField(c.getTime(), 4);
		rv.addField(new Boolean(false), 5);
		vrv.add(rv);
		rv = new RecordValue(RD_PLANNING_BARCHE);
		rv.addField(new Integer(167), 1);
		rv.addField(new Integer(66), 2);
		c.set(2005, 2, 16);
		rv.addField(c.getTime(), 3);
		c.set(2005, 2, 18);
		rv.addField(c.getTime(), 4);
		rv.addField(new Boolean(true), 5);
		vrv.add(rv);
	}

	/**
	 * Opens the booking form for the clicked cell's CellData. A booking id opens that booking for
	 * editing. A boat id opens a new booking with the boarding date set to the start date plus the
	 * column index, so start 14/03 and column 3 give 17/03. Cells without a reference do nothing.
	 */
	class PlanningEvent extends TableExtendedEvent {
		JPanel form;

		PlanningEvent(JPanel form) {
			this.form = form;
		}

		@Override
		public void CellClicked(int row, int col) {
			Hashtable parameters = new Hashtable();
			TableCell c = (TableCell) t.table.getValueAt(row, col);
			CellData cd = (CellData) c.getRef();

			if (cd != null) {
				if (cd.pbaID != null) {
					fmain.stack.OpenPanelEditExit("fPrenotazioniBarca",
							cd.pbaID, new PlanningCallEvent(), parameters);
				} else if (cd.barID != null) {
					// Immette la barca e la data di imbarco nel nuovo record
					parameters.put("barID", cd.barID);
					Date data = OtsCalendar.addDays(
							(Date) sdaDaData.getValue(), col);
					parameters.put("pbaDataImbarco", data);
					fmain.stack.OpenPanelAddExit("fPrenotazioniBarca",
							new PlanningCallEvent(), parameters);
				}

			}
		}
	}

	/**
	 * Redraws the planning after the booking form adds, changes or deletes a record, so the grid
	 * shows the saved data.
	 */
	class PlanningCallEvent extends EngineCallEvent {

		@Override
		public void RecordAdded(GpsPanel caller, Integer nID) {
			activatePlanning();
		}

		@Override
		public void RecordChanged(GpsPanel caller) {
			activatePlanning();
		}

		@Override
		public void RecordDeleted(GpsPanel caller) {
			activatePlanning();
		}
	}

	/**
	 * PlanningBarche sets exactly one of the two ids: pbaID on booking cells, barID on
	 * availability cells.
	 */
	class CellData {
		Integer pbaID;
		Integer barID;

		CellData(Integer pbaID, Integer barID) {
			this.pbaID = pbaID;
			this.barID = barID;
		}
	}

	class KeyAdapter implements KeyListener {

		@Override
		public void keyPressed(KeyEvent e) {
			int key = e.getKeyCode();
			if (key == KeyEvent.VK_TAB || key == KeyEvent.VK_ENTER
					|| key == 13) {
				e.consume();
				if (e.getSource() instanceof OtsField) {
					OtsField sf = (OtsField) e.getSource();
					try {
						sf.commitEdit();
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
			}
		}

		@Override
		public void keyReleased(KeyEvent e) {
		};

		@Override
		public void keyTyped(KeyEvent e) {
		};

	}

	/**
	 * Forwards Show button clicks to the panel.
	 */
	class fPlanningBarche_cShow_actionAdapter implements
			ActionListener {
		fPlanningBarche adaptee;

		fPlanningBarche_cShow_actionAdapter(fPlanningBarche adaptee) {
			this.adaptee = adaptee;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			adaptee.cShow_actionPerformed(e);
		}
	}

	/**
	 * Forwards Exit button clicks to the panel.
	 */
	class fPlanningBarche_cExit_actionAdapter implements
			ActionListener {
		fPlanningBarche adaptee;

		fPlanningBarche_cExit_actionAdapter(fPlanningBarche adaptee) {
			this.adaptee = adaptee;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			adaptee.cExit_actionPerformed(e);
		}
	}

	/**
	 * Table that lays out colour swatches and labels in alternating columns. Even columns get the
	 * narrow squareSize width and show a colour, odd columns show a label. The column count must
	 * be even so each pair shares one index.
	 */
	class Legend extends JTable {
		private int cols;
		private int squareSize = 15;
		private int spacing = 0;
		private DefaultTableModel tm = new DefaultTableModel();
		private Vector colors;
		private Vector labels;
		private LegendCellRenderer renderer;

		Legend(Vector colors, Vector labels, int cols) {
			this.colors = colors;
			this.labels = labels;
			this.cols = cols;

			this.setModel(tm);
			tm.setColumnCount(cols);
			tm.setRowCount((colors.size() + labels.size())
					/ tm.getColumnCount());

			this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

			for (int i = 0; i < tm.getColumnCount(); i++) {
				if (i % 2 == 0) {
					this.getColumnModel().getColumn(i).setPreferredWidth(
							squareSize);
				}
			}

			renderer = new LegendCellRenderer();

			this.setIntercellSpacing(new Dimension(spacing, spacing));
			this.setOpaque(false);
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			return renderer;
		}

		// ******************
		// Ridefinizione del rendere della cella
		// ******************
		class LegendCellRenderer extends DefaultTableCellRenderer {

			public LegendCellRenderer() {
				super();
			}

			@Override
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {

				JLabel lbl = new JLabel();

				// The pair index is (row * columns + column) / 2. With four columns, row 1 column
				// 2 gives (4 + 2) / 2 = 3, so colours[3]; column 3 gives (4 + 3) / 2 = 3, so
				// labels[3].
				if (column % 2 == 0) {
					lbl.setOpaque(true);
					lbl.setBackground((Color) colors.get((row
							* Legend.this.getColumnCount() + column) / 2));
					return lbl;
				} else {
					lbl.setText((String) labels.get((row * Legend.this
							.getColumnCount() + column) / 2));
					return lbl;
				}
			}
		}// class LegendCellRenderer()
	}// class Legend()

}// class fPlanningBarche
