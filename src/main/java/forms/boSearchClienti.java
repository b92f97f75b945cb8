/*
 * Runs a client search dialog: it sets up a grid of clients with hidden account columns, binds the
 * text fields, checkboxes and buttons to an Engine, and narrows the grid as the user types. Each
 * filtering pass rebuilds the shared masterFilter from scratch: first the category checkboxes,
 * then one text constraint chosen by the field that changed, and then the grid applies it. The
 * chosen row's id, code and name become the dialog result and the dialog hides; cancel sets a null
 * result. Two hashtables, refilled on definition and reload, let callers look up a client by id or
 * by code without the grid. Activate builds masterFilter, which every filtering pass uses.
 */
package forms;

import valsalio.TableFilter;

import com.gps.utility.Cloner;
import com.gps.utility.FilterCouple;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsDocumentListener;
import forms.events.GpsKeyListener;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Robot;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;

public class boSearchClienti extends boSearch {
	
	public fSearchClienti form;
	
	/**
	 * Grid column indexes, matching the SetColumn order in FormDefinition; the id and the four
	 * account columns get width 0, so they are hidden from view but their values stay in the grid
	 * model.
	 */
	int col_idObj = 0;
	int col_pianoConto = 1;
	int col_cliCodice = 2;
	int col_cliRagioneSociale = 3;
	int col_pcoid = 4;
	int col_pcoMastro = 5;
	int col_pcoConto = 6;
	int col_pcoSottoConto = 7;
	
	/**
	 * Record id whose descriptor the constructor loads into rd; rd is then used to fill the lookup
	 * tables.
	 */
	int RecIDClienti;
	
	RecordDescriptorImpl rd = null;
	
	//Tavola di supporto (per la ricerca)
	TableFilter masterFilter;
	/**
	 * Clients keyed by id; listCodici maps each client code to its id, so a code lookup goes code,
	 * then id, then record.
	 */
	Hashtable<Integer, RecordValue> listClienti;
	Hashtable<String, Integer> listCodici;

	/**
	 * Set while Activate fills the text fields, so ValueChanged does not start its own filtering
	 * pass during that setup.
	 */
	boolean activating = false;
	
	public boSearchClienti(fSearchClienti parent) {
		super(parent);
		form = parent;
		
		ResID = 581;
		RecIDGrid = -1;
		RecIDClienti = 298;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		
		rd = fMain.frame.getRecordDescriptor(RecIDClienti);
	}

	@Override
	public void FormDefinition() {
		eng.AttachEvent(new EventManager());
		
		//grdSearch
		form.grdSearch.setDbTable("tclienti");
		form.grdSearch.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		form.grdSearch.setRowSelectionAllowed(true);
		form.grdSearch.setFocusable(true);
		form.grdSearch.SetColumn(col_idObj, getResource(-1), "cliid", 0, Integer.class);
		form.grdSearch.SetColumn(col_pianoConto, "Conto", "pianoconto", 100, String.class);
		form.grdSearch.SetColumn(col_cliCodice, getResource(10), "clicodice", 100, String.class);
		form.grdSearch.SetColumn(col_cliRagioneSociale, getResource(11), "cliragionesociale", 335, String.class);
		form.grdSearch.SetColumn(col_pcoid, getResource(-1), "pcoid", 0, Integer.class);
		form.grdSearch.SetColumn(col_pcoMastro, getResource(-1), "pcomastro", 0, String.class);
		form.grdSearch.SetColumn(col_pcoConto, getResource(-1), "pcoconto", 0, String.class);
		form.grdSearch.SetColumn(col_pcoSottoConto, getResource(-1), "pcosottoconto", 0, String.class);
		form.grdSearch.setBackground(Color.lightGray);
		form.grdSearch.initialize();
		caricaListe();
		
		eng.addField(form.stxConto, "conto", "GpsText");
		eng.addField(form.stxCodice, "codice", "GpsText");
		eng.addField(form.stxDescrizione, "descrizione", "GpsText");
		eng.addField(form.chkDiretti, "chkDiretti", "OtsCheckBox");
		eng.addField(form.chkCommerciali, "chkCommerciali", "OtsCheckBox");
		eng.addField(form.chkCliAdv, "chkCliAdv", "OtsCheckBox");
		eng.addField(form.grdSearch, "grdSearch", "JTable");
		eng.addCommand(form.btnConferma, "CONFERMA", "JButton");
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");
		
		form.dialog.getRootPane().setDefaultButton(form.btnConferma);

		// With all three ticked, addMasterFilters adds no category constraint.
		form.chkDiretti.setSelected(true);
		form.chkCommerciali.setSelected(true);
		form.chkCliAdv.setSelected(true);
		
		// Each text field filters under its own name, hands Down and Enter to the grid or to the
		// selection, and gets a synthetic End key when it gains focus.
		form.stxConto.getDocument().addDocumentListener(new TextChangeListener("conto"));
		form.stxConto.addKeyListener(new TextKeyAdapter());
		form.stxConto.addFocusListener(new Focusadapter());
		
		form.stxCodice.getDocument().addDocumentListener(new TextChangeListener("codice"));
		form.stxCodice.addKeyListener(new TextKeyAdapter());
		form.stxCodice.addFocusListener(new Focusadapter());
		
		form.stxDescrizione.getDocument().addDocumentListener(new TextChangeListener("descrizione"));
		form.stxDescrizione.addKeyListener(new TextKeyAdapter());
		form.stxDescrizione.addFocusListener(new Focusadapter());

		tableBinKeyEnter();
		
		eng.Edit();
		
	}
	
	class Focusadapter extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			forceFocus();
		}
	}
	
	class TableKeyAdapter extends GpsKeyListener {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				e.consume();
				selectResult();
			}
		}
	}
	
	/**
	 * Down moves focus to the grid through the Engine's focus order and selects cell (0,0); Enter
	 * takes the current grid row directly.
	 */
	class TextKeyAdapter extends GpsKeyListener {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				e.consume();
				int focusorder = eng.getField("grdSearch").getFocusOrder();
				eng.Focus(focusorder, true, false);
				form.grdSearch.requestFocusInWindow();
				form.grdSearch.changeSelection(0, 0, false, false);;
			} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				e.consume();
				selectResult();
			}
		}
	}
	
	class GridMouseListener implements MouseListener {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				e.consume();
				selectResult();
			}
		}
		@Override
		public void mousePressed(MouseEvent e) {}
		@Override
		public void mouseReleased(MouseEvent e) {}
		@Override
		public void mouseEntered(MouseEvent e) {}
		@Override
		public void mouseExited(MouseEvent e) {}
		public void mouseMoved(MouseEvent e) {}
    }
	
	/**
	 * The filtering flag stops reentry: addTextFilter clears the other text fields, which fires
	 * their document listeners, and those return at once instead of filtering again and clearing
	 * the field just typed in.
	 */
	class TextChangeListener extends GpsDocumentListener {
		private String control;
		TextChangeListener(String control) {
			this.control = control;
		}
		@Override
		protected void doEvent(DocumentEvent e) {
			if (filtering) return;
			filtering = true;
			filterTable(control);
			filtering = false;
		}
	}
	
	class EventManager extends EngineEvent {
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("ANNULLA")) {
				form.dialog.result = null;
				form.dialog.setVisible(false);
			} else if (sCmd.equals("CONFERMA")) {
				selectResult();
			}			
		}
		
		/**
		 * A checkbox change refilters by code when the code field holds non-blank text, otherwise
		 * by description; conto is never chosen here, so an account search turns into a
		 * description search when a checkbox is toggled.
		 */
		@Override
		public void ValueChanged(String sField) {
			if (activating || dataLoading || masterFilter == null) {
				return;
			}
			
			if (sField.equals("chkDiretti") || sField.equals("chkCommerciali") || sField.equals("chkCliAdv")) {
				String control = "descrizione";
				String codice = form.stxCodice.getText();
				if (codice != null && !codice.trim().equals("")) {
					control = "codice";
				}
				filterTable(control);
			}
		}
	}

	@Override
	public void Activate() {
		activating = true;
		// Costruisco il filtro di default
		masterFilter = new TableFilter(form.grdSearch.getTableDescription(), col_cliRagioneSociale, 1);
		masterFilter.setFirstVisibleColumn(col_pianoConto);
		
		String control = "";
		// parameters is read as a String array {field, text}; for example {"codice", " C01 "} puts
		// "C01" in the code field and filters by code. With no parameters, or an unknown field
		// name, control stays "" and only the checkbox constraints apply.
		if (form.dialog.parameters != null) {
			String[] parameters = (String[]) form.dialog.parameters;
			if (parameters[0].equals("codice")) {
				form.stxDescrizione.setText("");
				form.stxCodice.setText(parameters[1].trim());
				form.stxCodice.requestFocus();
				control = "codice";
			} else if (parameters[0].equals("descrizione")) {
				form.stxCodice.setText("");
				form.stxDescrizione.setText(parameters[1].trim());
				form.stxDescrizione.requestFocus();
				control = "descrizione";
			}
		} else {
			form.stxCodice.setText("");
			form.stxDescrizione.setText("");
			form.stxDescrizione.requestFocus();
		}
		filterTable(control);
		activating = false;

		enableControls();
		
		forceFocus();
	}
	
	/**
	 * Order matters: resetConstraints drops the previous pass, then category and text constraints
	 * are added, and only then does the grid filter.
	 */
	private void filterTable(String control) {
		masterFilter.resetConstraints();
		addMasterFilters();
		addTextFilter(control);
		form.grdSearch.filterTable(masterFilter);
	}
		
	/**
	 * Chooses the sort column and the pattern from control and blanks the other two text fields;
	 * an empty text or an unknown control adds no text constraint.
	 */
	private void addTextFilter(String control) {
		String textToMatch = "";
		String field = "";
		
		if(control.equals("conto")) {
			masterFilter.setSorter(new Integer[] {col_pianoConto}, new Integer[] {1});
			form.stxCodice.setText("");
			form.stxDescrizione.setText("");
			makeConstrainsPco(form.stxConto.getText().trim());
			return;
		}
		
		if (control.equals("codice")) {
			masterFilter.setSorter(new Integer[] { col_cliCodice }, new Integer[] { 1 });
			form.stxConto.setText("");
			form.stxDescrizione.setText("");
			textToMatch = form.stxCodice.getText().trim();
			field = "clicodice";
		} else if (control.equals("descrizione")) {
			masterFilter.setSorter(new Integer[] { col_cliRagioneSociale }, new Integer[] { 1 });
			form.stxConto.setText("");
			form.stxCodice.setText("");
			textToMatch = form.stxDescrizione.getText().trim();
			field = "cliragionesociale";
		}
		
		// One star at an end is turned into SQL LIKE wildcards, trailing checked first: "ROS*"
		// gives '%' after ROS (prefix match), "*SPA" gives '%SPA', and plain "ROS" gives '%ROS%'.
		if (!textToMatch.equals("")) {
			if (textToMatch.endsWith("*")) {
				textToMatch = textToMatch.substring(0, textToMatch.length() - 1) + "%";
			} else if (textToMatch.startsWith("*")) {
				textToMatch = "%" + textToMatch.substring(1);
			} else {
				textToMatch = "%" + textToMatch + "%";
			}
			// apici raddoppiati per non rompere il letterale SQL
			textToMatch = "'" + textToMatch.replace("'", "''") + "'";
			masterFilter.addConstraint(new FilterCouple(field, textToMatch, "like"));
		}
	}
	
	/**
	 * Splits the account text by position: two characters of mastro, two of conto, the rest
	 * sottoconto. "1" gives mastro like '1%'; "12" gives mastro='12'; "123" adds conto like '3%';
	 * "1203" gives mastro='12' and conto='03'; "120345" adds sottoconto like '45%'; the
	 * 9-character "120300001" ends with sottoconto='00001'.
	 */
	private void makeConstrainsPco(String textToMatch) {
		List<FilterCouple> pcofilter = new ArrayList<FilterCouple>();
		
		if(textToMatch != null && !textToMatch.equals("")){
			if(textToMatch.length() == 1) {
				pcofilter.add(new FilterCouple("pcomastro", "'" + textToMatch.replace("'", "''") + "%'", "like"));
			} else if(textToMatch.length() > 1) {
				pcofilter.add(new FilterCouple("pcomastro", "'" + textToMatch.substring(0, 2).replace("'", "''") + "'", "="));
			}
			
			if(textToMatch.length() == 3) {
				pcofilter.add(new FilterCouple("pcoconto", "'" + textToMatch.substring(2, 3).replace("'", "''") + "%'", "like"));
			} else if(textToMatch.length() > 3) {
				pcofilter.add(new FilterCouple("pcoconto", "'" + textToMatch.substring(2, 4).replace("'", "''") + "'", "="));
			}
			
			if(textToMatch.length() == 9) {
				pcofilter.add(new FilterCouple("pcosottoconto", "'" + textToMatch.substring(4, 9).replace("'", "''") + "'", "="));
			} else if(textToMatch.length() > 4) {
				pcofilter.add(new FilterCouple("pcosottoconto", "'" + textToMatch.substring(4).replace("'", "''") + "%'", "like"));
			}
		}
		
		// A single piece is added alone; several are wrapped in one AND couple.
		if(pcofilter.size() == 1) {
			masterFilter.addConstraint(pcofilter.get(0));
		} else if(pcofilter.size() > 1) {
			FilterCouple filterAnd = new FilterCouple();
			filterAnd.setAndCondition(true);
			filterAnd.setAndFilters(pcofilter);
			masterFilter.addConstraint(filterAnd);
		}
	}
	
	/**
	 * Category checkboxes map to pcoconto codes: cliAdv '03', commerciali '02', diretti '01'. For
	 * example, only commerciali and diretti ticked gives pcoconto='02' OR pcoconto='01'. These
	 * constraints sit beside any account-text constraint on the same column.
	 */
	private void addMasterFilters() {
		boolean cliAdv = form.chkCliAdv.isSelected();
		boolean commerciali = form.chkCommerciali.isSelected();
		boolean diretti = form.chkDiretti.isSelected();
		
		if ((cliAdv && commerciali && diretti)) {
			//MI STANNO DICENDO CHE VOGLIO VEDERLI TUTTI
			//NON ESEGUO ALCUN FILTRO
			return;
		}
		
		if ((!cliAdv && !commerciali && !diretti)) {
			//MI STANNO DICENDO CHE NON VOGLIO VEDERE NESSUN RECORD
			//AGGIUNGO IL FILTRO SQL MINIMO
			masterFilter.addConstraint(new FilterCouple("pcoconto", "'00'", "="));
			return;
		}
		
		//NELLA TABELLA GLI ELEMENTI APPARTENGONO ALL'OR DI QUESTI TRE FILTRI
		List<FilterCouple> orList = new ArrayList<FilterCouple>();
		if (cliAdv) {
			orList.add(new FilterCouple("pcoconto", "'03'", "="));
		}
		if (commerciali) {
			orList.add(new FilterCouple("pcoconto", "'02'", "="));
		}
		if (diretti) {
			orList.add(new FilterCouple("pcoconto", "'01'", "="));
		}
		if (orList.size() > 0) {
			FilterCouple orFilter = new FilterCouple();
			orFilter.setOrCondition(true);
			orFilter.setOrFilters(orList);
			masterFilter.addConstraint(orFilter);
		}
	}
	
	/**
	 * Sends End to the focused component so the caret lands after the text; if Robot cannot be
	 * created, the AWTException is swallowed and the caret stays where it was.
	 */
	private void forceFocus() {
		try {
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_END);
			robot.keyRelease(KeyEvent.VK_END);
			return;
		} catch (AWTException e) {
		}		
	}
	
	/**
	 * The container is shown only when the form has one.
	 */
	public void enableControls() {
		form.btnConferma.setEnabled(true);
		form.btnAnnulla.setEnabled(true);
		if(form.container != null) {
			form.container.setVisible(true);
		}
	}
	
	/**
	 * Only the first selected row is used, returned as {id, code, name}; with no selection the
	 * dialog stays open.
	 */
	private void selectResult() {
		JTable table = form.grdSearch;
		int[] r = table.getSelectedRows();
		if (r.length > 0) {
			Object[] result = new Object[3];
			result[0] = table.getValueAt(r[0], col_idObj);
			result[1] = table.getValueAt(r[0], col_cliCodice);
			result[2] = table.getValueAt(r[0], col_cliRagioneSociale);
			form.dialog.result = result;
			form.dialog.setVisible(false);
		}
	}
	
	private void tableBinKeyEnter() {
		form.grdSearch.addKeyListener(new TableKeyAdapter());
		form.grdSearch.addMouseListener(new GridMouseListener());
	}
	
	/**
	 * The argument is used as the key into listClienti; a null argument returns null without a
	 * lookup, otherwise the stored record goes through Cloner.CloneObject.
	 */
	@Override
	public RecordValue findObjectByID(Integer pcoid) {
		if (pcoid != null) {
			RecordValue rv = listClienti.get(pcoid);
			return (RecordValue)Cloner.CloneObject(RecordValue.class, rv);
		}
		return null;
	}
	
	/**
	 * Only couples labelled exactly "cliCodice" count, and the last one wins; its value is mapped
	 * to an id through listCodici, and an unknown code passes null to Cloner.
	 */
	@Override
	public RecordValue findObjectByFeld(FilterCouple[] filterCouples) {
		if (filterCouples != null) {
			String cliCodice = "";
			for (int i = 0; i < filterCouples.length; i++) {
				FilterCouple filtro = filterCouples[i];
				if (filtro.getLabel().equals("cliCodice")) {
					cliCodice = filtro.getValue();
				}
			}
			
			if (!isEmpty(cliCodice)) {
				Integer cliid = listCodici.get(cliCodice);
				RecordValue rv = cliid != null ? listClienti.get(cliid) : null;
				return (RecordValue)Cloner.CloneObject(RecordValue.class, rv);
			}
		}
		return null;
	}

	/**
	 * Resets the checkboxes, reinitializes the grid and refills both lookup tables; masterFilter
	 * itself is left as it is.
	 */
	@Override
	public void reloadTable() {
		resetFilter();
		form.grdSearch.initialize();
		caricaListe();
	}
	
	/**
	 * Fills the lookup tables of the clients as the grid is loaded.
	 */
	private void caricaListe() {
		// New tables on every load, so records from an earlier load cannot linger.
		listClienti = new Hashtable<Integer, RecordValue>();
		listCodici = new Hashtable<String, Integer>();
		caricaListe(fMain.frame.lsdb.getClienti(), rd, "cliCodice", listClienti, listCodici);
	}
	
	/**
	 * Only ticks all three boxes, which means no category constraint on the next pass; it does not
	 * refilter by itself.
	 */
	@Override
	public void resetFilter() {
		form.chkDiretti.setSelected(true);
		form.chkCommerciali.setSelected(true);
		form.chkCliAdv.setSelected(true);
	}
	
}
