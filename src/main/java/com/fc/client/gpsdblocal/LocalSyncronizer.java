/*
 * Keeps a local copy of three server tables (clienti, fornitori, pianoconti) up to date while
 * showing a progress panel. Each time the panel becomes visible, hierarchyChanged starts a new
 * Task. The Task reads each table's last-change time and row count from the server through nproto.
 * It compares them with the times loaded from the INI file in initialize and with dbu's record
 * counts. For each table that is behind, it downloads the data over HTTP, saves the new time to
 * the INI file and rebuilds and imports the table through dbu, reporting steps 0 to 10 to
 * propertyChange and hiding the parent dialog in done().
 */
package com.fc.client.gpsdblocal;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.HttpUtils;
import com.gps.utility.INIManager;
import com.gps.utility.RecordSet;

import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import forms.fMain;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;

@SuppressWarnings("serial")
public class LocalSyncronizer extends JPanel implements PropertyChangeListener,
		HierarchyListener {

	private static final long serialVersionUID = -152228208268184437L;
	private JProgressBar pprogressBar = null;
	/**
	 * Stays null when the single-argument constructor runs without fMain.frame; dispose checks for
	 * that case.
	 */
	public volatile LocalDbutils dbu = null;
	public volatile String file_separator = "/";
	public volatile String datadir = "";
	public volatile String dbname = "";
	public volatile Hashtable<Integer, RecordDescriptorImpl> recordDescriptors = new Hashtable<Integer, RecordDescriptorImpl>();
	/**
	 * Recomputed by each Task run from the server rows; a table with no row in the result, or a
	 * null result, keeps the value from the previous run.
	 */
	public volatile boolean syncClienti = false;
	public volatile boolean syncFornitori = false;
	public volatile boolean syncPianoconti = false;
	/**
	 * Last known server change times: loaded from the INI file in initialize, replaced in memory
	 * by every Task run, and written back to the INI file only for tables that get synced.
	 */
	public volatile Date lasttimeClienti;
	public volatile Date lasttimeFornitori;
	public volatile Date lasttimePianoconti;
	public volatile INIManager im;
	public volatile ProtocolNew nproto;

	public static final int DO_NOTHING = 0;
	public static final int DO_CLIENTI = 1;
	public static final int DO_FORNITORI = 2;
	public static final int DO_PIANOCONTI = 2;

	
	/**
	 * Set to true by the Task after a table is imported, reset at the start of each run, and
	 * cleared by the dialog's list getters once the data has been read.
	 */
	private boolean changedClienti = false;
	private boolean changedFornitori = false;
	private boolean changedPianoconti = false;
	
	/**
	 * Shared format for both the INI values and the server's cfgvalore text, for example
	 * "2000-01-01 00:00:00".
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * The worker started by the most recent showing; hierarchyChanged cancels it before creating
	 * the next one.
	 */
	private Task task;
	private JDialog parent;

	class Task extends SwingWorker<Void, Void> {
		/*
		 * Main task. Executed in background thread.
		 */
		private int maxSize = 10;

		@Override
		public Void doInBackground() {
			int progress = 0;
			try {
				// Polls every 100 ms until the panel is on screen; an interrupt only prints a
				// trace and the loop keeps waiting.
				while (!isShowing())
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				// Cleared first so that after this run the flags mark only tables imported by this
				// run.
				setChangedClienti(false);
				setChangedFornitori(false);
				setChangedPianoconti(false);

				// Returns at most one row per table: the parameter name, the stored server time
				// text and the table's current server row count; a table with no configuration row
				// yields no row.
				String strsql = "select cfgparametro, cfgvalore, "
						+ "(select count(*) from tfornitori) as nrec "
						+ "from tconfigurazione where cfgtipo = 'SYNCRONIZE' and cfgparametro = 'LAST_TIME_FORNITORI' "
						+ "union "
						+ "select cfgparametro, cfgvalore, "
						+ "(select count(*) from tclienti) as nrec "
						+ "from tconfigurazione where cfgtipo = 'SYNCRONIZE' and cfgparametro = 'LAST_TIME_CLIENTI' "
						+ "union "
						+ "select cfgparametro, cfgvalore, "
						+ "(select count(*) from tpianoconti) as nrec "
						+ "from tconfigurazione where cfgtipo = 'SYNCRONIZE' and cfgparametro = 'LAST_TIME_PIANOCONTI' ";

				// Sent as a "recordset" command under the current session; a null result skips all
				// comparisons, so the sync flags keep their earlier values.
				RecordSet recs = (RecordSet) nproto.sendCommand(new Command(Configuration.sessionID, "Utility",
						"recordset", strsql));

				if (recs != null) {
					recs.resetCursor();
					while (recs.next()) {
						String cfgparametro = recs.getString("cfgparametro");
						String cfgvalore = recs.getString("cfgvalore");
						int nrec = recs.getInteger("nrec");

						if (cfgparametro.equals("LAST_TIME_CLIENTI")) {
							Date curtimeClienti = sdf.parse(cfgvalore);
							// A table is synced when the server time is later than the known one
							// or the row counts differ, e.g. equal times but 120 server rows
							// against dbu.rcordClienti of 118 still triggers a sync.
							syncClienti = lasttimeClienti
									.before(curtimeClienti)
									|| nrec != dbu.rcordClienti;
							// Takes the server time even when no sync follows, so the next run
							// compares against it.
							lasttimeClienti = curtimeClienti;
						}

						if (cfgparametro.equals("LAST_TIME_FORNITORI")) {
							Date curtimeFornitori = sdf.parse(cfgvalore);
							syncFornitori = lasttimeFornitori
									.before(curtimeFornitori)
									|| nrec != dbu.rcordFornitori;
							lasttimeFornitori = curtimeFornitori;
						}

						if (cfgparametro.equals("LAST_TIME_PIANOCONTI")) {
							Date curtimePianoconti = sdf.parse(cfgvalore);
							syncPianoconti = lasttimePianoconti
									.before(curtimePianoconti)
									|| nrec != dbu.rcordPianoconti;
							lasttimePianoconti = curtimePianoconti;
						}
					}
				}
				// Each synced table moves the bar by three steps: after the download, after
				// buildTable and after the import (1–3, 4–6, 7–9); skipped tables leave the bar
				// where it was until the final 10.
				progress = 0;
				setProgress(progress);

				// procedura syncronizzazione dei clienti
				if (syncClienti) {
					/* inizio import clienti */
					URL url = new URL(Configuration.getUrlPrint()+
							"AjaxServlet?sessid="
							+ Configuration.sessionID
							+ "&azione=localSyncro&tabella=tclienti");

					// lettura della query per l'update dell'update table
					String tclientisql = HttpUtils.getBinaryFromUrl(url);
					// The AjaxServlet response for tclienti has been read as text; the new time is
					// then saved under INI section "syncro" before the table is rebuilt with
					// SqlQuery.sqlqrClienti and filled from that text.
					progress = 1;
					// Math.min keeps the value within maxSize, which matches the bar's maximum of
					// 10.
					setProgress(Math.min(progress, maxSize));

					// scrittura nel file ini del nuovo valore lasttime dei
					// clienti
					im.WriteValue("syncro", "lasttimeClienti",
							sdf.format(lasttimeClienti));

					// procedura creazione della tabelle
					dbu.buildTable("tclienti", SqlQuery.sqlqrClienti);
					progress = 2;
					setProgress(Math.min(progress, maxSize));
					// procedura importazione tabella tClienti
					dbu.importDataFromString(tclientisql);
					// Marked changed only after importDataFromString has returned.
					setChangedClienti(true);
					progress = 3;
					setProgress(Math.min(progress, maxSize));
				}

				// procedura syncronizzazione dei fornitori
				if (syncFornitori) {
					/* inizio import fornitori */
					URL url = new URL(
							Configuration.getUrlPrint()
							+ "AjaxServlet?sessid="
							+ Configuration.sessionID
							+ "&azione=localSyncro&tabella=tfornitori");
					// lettura della query per l'update dell'update table
					String tfornitorisql = HttpUtils.getBinaryFromUrl(url);
					// Same download, INI, build and import sequence as clienti, using tfornitori
					// and steps 4–6.
					progress = 4;
					setProgress(Math.min(progress, maxSize));
					// scrittura nel file ini del nuovo valore lasttime dei
					// fornitori
					im.WriteValue("syncro", "lasttimeFornitori",
							sdf.format(lasttimeFornitori));

					// procedura creazione della tabelle
					dbu.buildTable("tfornitori", SqlQuery.sqlqrFornitori);
					progress = 5;
					setProgress(Math.min(progress, maxSize));
					// procedura importazione tabella tFornitori
					dbu.importDataFromString(tfornitorisql);
					setChangedFornitori(true);
					progress = 6;
					setProgress(Math.min(progress, maxSize));
				}
				// procedura syncronizzazione dei pianoconti
				if (syncPianoconti) {
					/* inizio import pianoconti */
					URL url = new URL(
							Configuration.getUrlPrint()
							+ "AjaxServlet?sessid="
							+ Configuration.sessionID
							+ "&azione=localSyncro&tabella=tpianoconti");
					// lettura della query per l'update dell'update table
					String tpianocontisql = HttpUtils.getBinaryFromUrl(url);
					// Same sequence for tpianoconti, using steps 7–9.
					progress = 7;
					setProgress(Math.min(progress, maxSize));
					// scrittura nel file ini del nuovo valore lasttime
					// pianoconti
					im.WriteValue("syncro", "lasttimePianoconti",
							sdf.format(lasttimePianoconti));
					// procedura creazione della tabelle
					dbu.buildTable("tpianoconti",
							SqlQuery.sqlqrPianoconti);
					progress = 8;
					setProgress(Math.min(progress, maxSize));
					// procedura importazione tabella tPianoconti
					dbu.importDataFromString(tpianocontisql);
					setChangedPianoconti(true);
					progress = 9;
					setProgress(Math.min(progress, maxSize));
				}

				// Reached whether or not any table was synced, so the bar always ends full on a
				// normal run.
				progress = 10;
				setProgress(Math.min(progress, maxSize));
			} catch (ParseException e) {
				// An unparsable cfgvalore ends the run here and leaves any later tables unsynced;
				// done() still runs and hides the dialog.
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void done() {
			// Runs on the event thread after doInBackground ends or the task is cancelled; hiding
			// the modal parent returns control to the caller that showed it.
			Toolkit.getDefaultToolkit().beep();
			parent.setVisible(false);
		}
	}

	/**
	 * Needs fMain.frame to be set, because LocalDbutils receives fMain.frame.tmpdir as its
	 * temporary directory.
	 */
	public LocalSyncronizer(JDialog parent_, String tempdir, String datadir,
			String dbname,
			Hashtable<Integer, RecordDescriptorImpl> recordDescriptors) {
		this.parent = parent_;
		// Used only to join the company directory and the INI file name in initialize.
		this.file_separator = System.getProperty("file.separator");
		this.datadir = datadir;
		this.dbname = dbname;
		this.recordDescriptors = recordDescriptors;
		this.dbu = new LocalDbutils(recordDescriptors,
				fMain.frame.tmpdir,
				datadir,
				dbname);
		initialize();
	}

	/**
	 * When fMain.frame is null, datadir and dbname stay empty and dbu stays null.
	 */
	public LocalSyncronizer(JDialog parent_) {
		this.parent = parent_;
		this.file_separator = System.getProperty("file.separator");
		if (fMain.frame != null) {
			this.datadir = fMain.datadir;
			this.dbname = fMain.frame.CodiceAzienda;
			this.recordDescriptors = fMain.frame.recordDescriptors;
			this.dbu = new LocalDbutils(recordDescriptors,
					fMain.frame.tmpdir, datadir,
					dbname);
		}
		initialize();
	}

	/**
	 * Initialize the contents of the panel.
	 */
	public void initialize() {
		try {
			setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
			setLayout(null);

			// A range of 0 to 10 matches the step numbers the Task reports.
			pprogressBar = new JProgressBar(0, 10);
			// Absolute bounds are required because the layout was set to null.
			pprogressBar.setBounds(19, 162, 306, 14);
			this.add(pprogressBar);

			JLabel lblMessage = new JLabel(
					"Attendere il sistema sta sincronizzando la cache delle tabelle");
			lblMessage.setFont(new Font("Tahoma", Font.PLAIN, 12));
			lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
			lblMessage.setBounds(10, 11, 330, 28);
			this.add(lblMessage);

			JLabel label = new JLabel("");
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setIcon(new ImageIcon(LocalSyncronizer.class
					.getResource("/imgs/167.gif")));
			label.setBounds(106, 47, 131, 102);

			this.add(label);
			pprogressBar.setStringPainted(true);

			// No separator is added between datadir and dbname, so datadir must end with one, e.g.
			// "/data/" + "01" + "/" + fMain.appconf.
			im = new INIManager(this.datadir + dbname + this.file_separator
					+ fMain.appconf);
			// A missing key defaults to 2000-01-01 00:00:00, so the first run syncs any table the
			// server reports with a later time.
			// An unreadable stored value is treated the same as a missing key.
			lasttimeClienti = readStoredTime("lasttimeClienti");
			lasttimeFornitori = readStoredTime("lasttimeFornitori");
			lasttimePianoconti = readStoredTime("lasttimePianoconti");

			// Created once and reused by every Task run.
			nproto = new ProtocolNew(Configuration.getUrlProtocolNew());

			// Registered last, so no sync can start before the fields above are set.
			this.addHierarchyListener(this);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The declared ParseException can come only from parsing the fixed default text.
	 */
	private Date readStoredTime(String key) throws ParseException {
		try {
			return sdf.parse(im.ReadKey("syncro", key, "2000-01-01 00:00:00"));
		} catch (ParseException e) {
			e.printStackTrace();
			return sdf.parse("2000-01-01 00:00:00");
		}
	}

	/**
	 * Invoked when task's progress property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only "progress" events are handled; the first one switches off the indeterminate mode
		// set when the task starts.
		if ("progress" == evt.getPropertyName()) {
			final int progress = (Integer) evt.getNewValue();
			pprogressBar.setIndeterminate(false);
			pprogressBar.setValue(progress);
		}
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Acts only when the change flags are exactly SHOWING_CHANGED and the panel is now
		// visible, so each showing of the dialog starts one run.
		if (e.getChangeFlags() == HierarchyEvent.SHOWING_CHANGED
				&& this.isShowing()) {
			try {
				// Any earlier worker is cancelled with interruption; an exception here only prints
				// an empty line.
				if (task != null)
					task.cancel(true);
				task = null;
			} catch (Exception e2) {
				fMain.SystemOutPrintln("");
			}
			// Instances of javax.swing.SwingWorker are not reusuable,
			// so we create new instances as needed.
			if (task == null) {
				pprogressBar.setIndeterminate(true);
				task = new Task();
				// The listener is attached before execute so that no progress event is missed.
				task.addPropertyChangeListener(this);
				task.execute();
			}
		}
	}

	/**
	 * Synchronized because the worker thread writes these flags while dialog callers read and
	 * clear them on other threads.
	 */
	public synchronized boolean isChangedClienti() {
		return changedClienti;
	}

	public synchronized void setChangedClienti(boolean changedClienti) {
		this.changedClienti = changedClienti;
	}

	public synchronized boolean isChangedFornitori() {
		return changedFornitori;
	}

	public synchronized void setChangedFornitori(boolean changedFornitori) {
		this.changedFornitori = changedFornitori;
	}

	public synchronized boolean isChangedPianoconti() {
		return changedPianoconti;
	}

	public synchronized void setChangedPianoconti(boolean changedPianoconti) {
		this.changedPianoconti = changedPianoconti;
	}

	/**
	 * Releases the local database; called from LocalSyncronizerDialog.dispose.
	 */
	public void dispose() {
		if (dbu != null)
			dbu.dispose();
	}
}
