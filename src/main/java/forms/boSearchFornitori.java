/*
 * Runs a supplier search dialog over the "tfornitori" grid. FormDefinition builds the grid
 * columns, fills the two lookup tables, and wires the three filter fields, the CONFERMA and
 * ANNULLA commands, and the grid's Enter and double-click listeners. Activate creates the shared
 * masterFilter, applies any incoming parameters and runs the first filter. Every edit in a filter
 * field goes through filterTable, which clears masterFilter, adds one text or account constraint
 * and re-filters the grid. Enter, double click or CONFERMA end in selectResult, which stores id,
 * code and name as the dialog result and hides the dialog.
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

public class boSearchFornitori extends boSearch {

	public fSearchFornitori form;
	
	// Dichiarare tutti i campi di tipo COLONNA presenti nella griglia <MasterTable>
	int col_idObj=0;
	int col_pianoConto=1;
	int col_forCodice=2;
	int col_forRagioneSociale=3;	
	/**
	 * Columns 4 to 7 are given width 0 in FormDefinition, so the grid carries the account id and
	 * its three parts without showing them; makeConstrainsPco filters on these fields.
	 */
	int col_pcoid=4;
	int col_pcoMastro=5;
	int col_pcoConto=6;
	int col_pcoSottoConto=7;

	/**
	 * Record id used to fetch rd from the main frame; rd is then handed to caricaListe to read the
	 * supplier records.
	 */
	int RecIDFornitori;
	
	RecordDescriptorImpl rd=null;
		
	/**
	 * Created anew in each Activate and cleared on each filterTable, so filterTable relies on
	 * Activate having run first.
	 */
	TableFilter masterFilter;
	
	/**
	 * Supplier records keyed by id; listCodici below maps a supplier code to that id, and
	 * findObjectByFeld goes through both tables.
	 */
	Hashtable<Integer,RecordValue> listFornitori;
	Hashtable<String,Integer> listCodici;
	
	/**
	 * True while Activate sets the incoming parameters, so ValueChanged ignores the field changes
	 * those settings raise.
	 */
	boolean activating=false;

	public boSearchFornitori(fSearchFornitori parent)
	{
		super(parent);
		form=parent;	
		ResID=581;
		RecIDGrid=-1;
		RecIDFornitori=2;
		RecIDControls=-1;
		// RecIDControls and RecIDGrid must be set before this line because the Engine receives
		// their values here.
		eng=new Engine(form,RecIDControls,RecIDGrid);
		proto=new Protocol(eng.sessionID);
		rd=fMain.frame.getRecordDescriptor(RecIDFornitori);
	}

	@Override	
	public void FormDefinition()
	{
		eng.AttachEvent(new EventManager());

		//Modello della tabella dei fornitori
		form.grdSearch.setDbTable("tfornitori");
		form.grdSearch.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		form.grdSearch.setRowSelectionAllowed(true); 
		form.grdSearch.setFocusable(true);

		form.grdSearch.SetColumn(col_idObj, getResource(-1), "forid", 0, java.lang.Integer.class);
		form.grdSearch.SetColumn(col_pianoConto, "Conto", "pianoconto", 100, java.lang.String.class);
		form.grdSearch.SetColumn(col_forCodice, getResource(16), "forcodice", 100, java.lang.String.class);
		form.grdSearch.SetColumn(col_forRagioneSociale, getResource(11), "forragionesociale", 335, java.lang.String.class);
		
		form.grdSearch.SetColumn(col_pcoid, getResource(-1), "pcoid", 0, java.lang.Integer.class);
		form.grdSearch.SetColumn(col_pcoMastro, getResource(-1), "pcomastro", 0, java.lang.String.class);
		form.grdSearch.SetColumn(col_pcoConto, getResource(-1), "pcoconto", 0, java.lang.String.class);
		form.grdSearch.SetColumn(col_pcoSottoConto, getResource(-1), "pcosottoconto", 0, java.lang.String.class);

		form.grdSearch.setBackground(Color.lightGray);
		// initialize loads the grid and caricaListe then fills the lookup tables; reloadTable
		// repeats the same pair in the same order.
		form.grdSearch.initialize();
		caricaListe();

		// Definizione dei Campi
		eng.addField(form.stxConto,"conto","GpsText");
		eng.addField(form.stxCodice,"codice","GpsText");
		eng.addField(form.stxDescrizione,"descrizione","GpsText");
		eng.addField(form.grdSearch,"grdSearch","JTable");

		// Definizione dei Comandi
		eng.addCommand(form.btnConferma,"CONFERMA","JButton");
		eng.addCommand(form.btnAnnulla,"ANNULLA","JButton");
		
		// Enter in the dialog triggers CONFERMA, though the filter fields and the grid consume
		// Enter first and call selectResult directly.
		form.dialog.getRootPane().setDefaultButton(form.btnConferma);
		
		// Each document listener carries its field's name, which filterTable uses to choose the
		// sort column and the constraint.
		form.stxConto.getDocument().addDocumentListener(new TextChangeListener("conto"));
		form.stxConto.addKeyListener(new TextKeyAdapter());
		// On focus gain an End key press is sent, so the caret moves to the end of the text
		// already in the field.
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

// ########################## GRID EVENTS #########################
	class Focusadapter extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			forceFocus();
		}
	}
	
	class TableKeyAdapter extends GpsKeyListener {
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode()==KeyEvent.VK_ENTER) {
				e.consume(); 
				selectResult();
			}
		}
	}
	class TextKeyAdapter extends GpsKeyListener {
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode()==KeyEvent.VK_DOWN) {
				e.consume(); 
				// Engine focus is moved to the grid's focus order before Swing focus, so both
				// agree; row 0 is then selected so that Enter can pick it at once.
				int focusorder=eng.getField("grdSearch").getFocusOrder();
				eng.Focus(focusorder, true, false);
				form.grdSearch.requestFocusInWindow();
				form.grdSearch.changeSelection(0,0, false, false);
			} else if(e.getKeyCode()==KeyEvent.VK_ENTER) {
				e.consume(); 
				selectResult();
			}
		}
	}
	class GridMouseListener implements MouseListener{
		@Override
		public void mouseReleased(MouseEvent e) {}
		public void mouseMoved(MouseEvent e) {}
		@Override
		public void mouseEntered(MouseEvent e) {}
		@Override
		public void mouseExited(MouseEvent e) {}
		@Override
		public void mousePressed(MouseEvent e){}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount()==2) {
				e.consume(); 
				selectResult();
			}
		}
	}

	/**
	 * Listener che controlla il verificarsi di un cambiamento
	 * nel testo inserito in uno dei filtri
	 */
	
	class TextChangeListener extends GpsDocumentListener {
		private String control;
		TextChangeListener(String control){
			super();
			this.control= control;
		}
		@Override
		protected void doEvent(DocumentEvent e) {
			// addTextFilter clears the other two fields with setText, which fires their document
			// listeners; without this guard each clear would start a nested filterTable for the
			// other field and replace the constraint just built.
			if (filtering==true)
				return;
			
			filtering= true;
			filterTable(control);
			filtering= false;
		}
	}

// ########################## EVENT MANAGER #######################

	class EventManager extends EngineEvent {
		
		@Override
		public void Command(String sCmd, java.util.Hashtable hParameters) {
			if(sCmd.equals("ANNULLA"))
			{
				// A null result tells the caller that nothing was chosen.
				form.dialog.result=null;
				form.dialog.setVisible(false);
			} else if(sCmd.equals("CONFERMA")) {
				selectResult();
			}
		}
		
		@Override
		public void ValueChanged(String sField) {

			if (activating || dataLoading)
				return;

			if (
				sField.equals("chkDiretti") ||
				sField.equals("chkCommerciali") ||
				sField.equals("chkCliAdv") 
				)
			{
				// When one of these fields changes, the filter reruns by code if stxCodice has
				// text, otherwise by description.
				String control = "descrizione";
				String codice=form.stxCodice.getText();
						if (codice!=null && !codice.trim().equals(""))
							control="codice";
				filterTable(control);
				return;
			}
		}
	}
	

// ########################## PROGRAM CODE ########################

	@Override
	public void Activate()
	{
		activating=true;
		
		masterFilter= new TableFilter(form.grdSearch.getTableDescription(), col_forRagioneSociale, 1);
		masterFilter.setFirstVisibleColumn(col_pianoConto);
		// Stays empty when no parameters are given or the first parameter is neither name;
		// addTextFilter then matches no branch, adds no constraint and the grid lists every
		// supplier.
		String control="";
		
		// Gestione dei Parametri in ingresso dalla form
		if(form.dialog.parameters!=null) {
			// Parameters are a String array holding the field name at index 0 and the search text
			// at index 1.
			String[] parameters=(String[]) form.dialog.parameters;
			if (parameters[0].equals("codice"))
			{
				form.stxDescrizione.setText("");
				// setText already filters through the document listener; the call after this block
				// reapplies the filter by control and also covers the case without parameters.
				form.stxCodice.setText(parameters[1].trim());
				form.stxCodice.requestFocus();
				control="codice";
			} else if (parameters[0].equals("descrizione")){
				form.stxCodice.setText("");
				form.stxDescrizione.setText(parameters[1].trim());
				form.stxDescrizione.requestFocus();
				control="descrizione";
			}
		} else {
			form.stxCodice.setText("");
			form.stxDescrizione.setText("");
			form.stxDescrizione.requestFocus();
		}
		filterTable(control);
		
		activating=false;
		enableControls();
		forceFocus();
	}
	
	private void filterTable(String control)
   	{
		// Constraints are cleared first so they don't pile up over successive keystrokes.
		masterFilter.resetConstraints();
		addTextFilter(control);
		form.grdSearch.filterTable(masterFilter);		
   	}
	private void addTextFilter(String control)
	{
		String textToMatch="";
		String field="";
		
		// Account search sorts by the account column, clears the other two fields and builds its
		// constraints in makeConstrainsPco, returning before the LIKE handling below.
		if (control.equals("conto"))
		{
			masterFilter.setSorter(new Integer[] {col_pianoConto}, new Integer[]{1});
			form.stxCodice.setText("");
			form.stxDescrizione.setText("");
			makeConstrainsPco(form.stxConto.getText().trim());
			return;
		}
		if (control.equals("codice")){
			masterFilter.setSorter(new Integer[] {col_forCodice}, new Integer[]{1});
			form.stxConto.setText("");
			form.stxDescrizione.setText("");
			textToMatch=form.stxCodice.getText().trim();
			field="forcodice";
		} else if (control.equals("descrizione")){
			masterFilter.setSorter(new Integer[] {col_forRagioneSociale}, new Integer[]{1});
			form.stxConto.setText("");
			form.stxCodice.setText("");
			textToMatch=form.stxDescrizione.getText().trim();
			field="forragionesociale";
		}
		// Empty text adds no constraint, so every row is shown, sorted by the chosen column.
		if (textToMatch.equals(""))
			return;
		
		// A trailing asterisk becomes a trailing wildcard, a leading asterisk a leading one;
		// otherwise the text is wrapped, so "ros" becomes "%ros%" and matches anywhere in the field.
		if (textToMatch.endsWith("*"))
			textToMatch=textToMatch.substring(0,textToMatch.length()-1)+"%";
		else if (textToMatch.startsWith("*"))
			textToMatch="%"+textToMatch.substring(1);
		else
			textToMatch="%"+textToMatch+"%";
		
		// Quotes are doubled before the whole value is wrapped, e.g. d'ai becomes '%d''ai%'.
		textToMatch="'"+escapeQuotes(textToMatch)+"'";
		
		masterFilter.addConstraint(new FilterCouple(field, textToMatch, "like"));		
	}
	
	// Raddoppia gli apici perché il testo viene inserito tra apici nel filtro
	private String escapeQuotes(String text) {
		return text.replace("'", "''");
	}
	
	/**
	 * The typed account is split by position: characters 0-1 match pcomastro, 2-3 pcoconto, and 4
	 * onward pcosottoconto. For example "1" gives pcomastro like '1%'; "123" gives pcomastro =
	 * '12' and pcoconto like '3%'; "123456" gives = '12', = '34' and pcosottoconto like '56%';
	 * "123456789" gives pcosottoconto = '56789'. A length of 4 adds nothing for pcosottoconto.
	 */
	private void makeConstrainsPco(String textToMatch) {
		List<FilterCouple> pcofilter= new ArrayList<FilterCouple>();//Lista contenente i FilterCouple da mettere in And (Gruppo pco, Conto pco, SottoConto Pco) 
				
		if (!(textToMatch==null || textToMatch.equals("")))
		{
			if (textToMatch.length()==1) {
				pcofilter.add(new FilterCouple("pcomastro", "'"+escapeQuotes(textToMatch)+"%'", "like"));
			} else if(textToMatch.length()>1)
				pcofilter.add(new FilterCouple("pcomastro", "'"+escapeQuotes(textToMatch.substring(0, 2))+"'", "="));

			if (textToMatch.length()==3) {
				pcofilter.add(new FilterCouple("pcoconto", "'"+escapeQuotes(textToMatch.substring(2, 3))+"%'", "like"));
			} else if(textToMatch.length()>3)
				pcofilter.add(new FilterCouple("pcoconto", "'"+escapeQuotes(textToMatch.substring(2, 4))+"'", "="));
			
			if (textToMatch.length()==9) {
				pcofilter.add(new FilterCouple("pcosottoconto", "'"+escapeQuotes(textToMatch.substring(4, 9))+"'", "="));
			} else if(textToMatch.length()>4)
				pcofilter.add(new FilterCouple("pcosottoconto", "'"+escapeQuotes(textToMatch.substring(4))+"%'", "like"));
		}
		
		// A single constraint is added directly; several are wrapped in one FilterCouple marked as
		// an AND group.
		if (pcofilter.size()==1) //Se gli elementi da mettere in And sono 1 posso aggiungere direttamente il FilterCouple
			masterFilter.addConstraint(pcofilter.get(0));			
		else if (pcofilter.size()>1) {//Se gli elementi da mettere in And sono più di 1
			FilterCouple filterAnd=new FilterCouple();
			filterAnd.setAndCondition(true);
			filterAnd.setAndFilters(pcofilter);
			
			masterFilter.addConstraint(filterAnd); //Aggiungo il FilterCouple che include tutti gli elementi da mettere in And
		}
	}
	private void addMasterFilters()
	{
	}
	
    /**
     * If the Robot cannot be created, the AWTException is swallowed and no key is sent.
     */
    private void forceFocus() {
		try {
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_END);
			robot.keyRelease(KeyEvent.VK_END);
		} catch (AWTException e) {}
	}

	public void enableControls()
	{
		form.btnConferma.setEnabled(true);
		form.btnAnnulla.setEnabled(true);
		// container may be null, in which case only the buttons are enabled.
		if (form.container!=null) form.container.setVisible(true);
	}
	
	/**Restituisce un array di Object con l'id, il codice e la ragione sociale del fornitore selezionato**/
	private void selectResult()
	{
		JTable table=form.grdSearch;
		
		int[] r=table.getSelectedRows();
		if(r.length>0) {
			Object[] result=new Object[]{
					table.getValueAt(r[0], col_idObj),//Id fornitore
					table.getValueAt(r[0], col_forCodice),//Codice fornitore
					table.getValueAt(r[0], col_forRagioneSociale)//Ragione sociale fornitore
			};
			form.dialog.result=result;
			form.dialog.setVisible(false);
		}
	}

	private void tableBinKeyEnter()
	{
		form.grdSearch.addKeyListener(new TableKeyAdapter());
		form.grdSearch.addMouseListener(new GridMouseListener());
	}

	@Override
	public RecordValue findObjectByID(Integer pcoid) {
		if(pcoid!=null) {
			RecordValue rv=listFornitori.get(pcoid);
			return (RecordValue)Cloner.CloneObject(RecordValue.class, rv);
		} else
			return null;
	}
	@Override
	public RecordValue findObjectByFeld(FilterCouple[] filterCouples) {
		if(filterCouples!=null) {
			String cliCodice="";
			// Only a filter labelled "cliCodice" is read; if there are several, the last one wins.
			for (int i=0;i<filterCouples.length;i++) {//utilizzato per ricercare il codice cliente dai filtri da applicare
				FilterCouple filtro=filterCouples[i];
				if (filtro.getLabel().equals("cliCodice")) {
					cliCodice=filtro.getValue();
				}
			}
			if (!isEmpty(cliCodice)) {//Se ho trovato il codice cliente dai filtri di ricerca recupera il cliente dalla lista
				// An unknown code gives a null record, which is still passed to
				// Cloner.CloneObject.
				Integer cliid=listCodici.get(cliCodice);
				RecordValue rv=cliid!=null ? listFornitori.get(cliid) : null;
				return (RecordValue)Cloner.CloneObject(RecordValue.class, rv);
			} else
				return null;
		} else
			return null;
	}
	@Override
	public void reloadTable() {
		resetFilter();
		// Rebuilds the grid from the database table set in FormDefinition, and the lookup tables
		// with it.
		form.grdSearch.initialize();
		caricaListe();
	}
	/**
	 * Fills the lookup tables of the suppliers as the grid is loaded.
	 */
	private void caricaListe() {
		listFornitori=new Hashtable<Integer,RecordValue>();
		listCodici=new Hashtable<String,Integer>();
		// The supplier list, rd, the key field name "forCodice" and the two new tables go to the
		// inherited caricaListe, which fills the tables.
		caricaListe(fMain.frame.lsdb.getFornitori(), rd, "forCodice", listFornitori, listCodici);
	}
	@Override
	public void resetFilter() {
	}
}
