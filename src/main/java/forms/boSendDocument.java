/*
 * Runs a supplier search dialog: a grid over the "tfornitori" table is narrowed as the user types
 * into one of three boxes, for account number, supplier code or company name. Each text change
 * runs filterTable, which clears the shared masterFilter, empties the other two boxes, adds one
 * constraint built from the typed text and refilters the grid. Activate has to run before any
 * filtering, because it creates masterFilter and seeds the boxes from the dialog parameters.
 * Enter, a double click or the confirm command put the id, code and name of the first selected row
 * in dialog.result and hide the dialog, while cancel leaves a null result. Two lookup tables built
 * when the grid loads serve findObjectByID and findObjectByFeld.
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

public class boSendDocument extends boSearch {

	public fSendDocument form;
	/**
	 * Grid column positions; SetColumn, the filter sorters and selectResult all read these, so a
	 * change must keep them in step.
	 */
	int col_idObj=0;
	int col_pianoConto = 1;
	int col_forCodice = 2;
	int col_forRagioneSociale = 3;
	int col_pcoid = 4;
	int col_pcoMastro = 5;
	int col_pcoConto = 6;
	int col_pcoSottoConto = 7;
	/**
	 * Record id passed to getRecordDescriptor in the constructor; the resulting rd is handed to
	 * caricaListe along with the supplier list.
	 */
	int RecIDFornitori;	
	RecordDescriptorImpl rd = null;	

	/**
	 * Built in Activate, then cleared and rebuilt on every filterTable call, so it only carries
	 * the constraint of the latest text box.
	 */
	TableFilter masterFilter;

	/**
	 * Supplier records keyed by id, and supplier id keyed by code; both are replaced whenever
	 * caricaListe runs.
	 */
	Hashtable<Integer, RecordValue> listFornitori;
	Hashtable<String, Integer> listCodici;

    /**
     * True while Activate seeds the text boxes, so EventManager.ValueChanged does not refilter
     * meanwhile.
     */
    boolean activating = false;

    /**
     * Sets the resource and record ids, then builds the Engine and a Protocol on the engine's
     * session id, so eng must exist before proto.
     */
    public boSendDocument(fSendDocument _form) {
		super(_form);
		form = _form;
		ResID = 581;
		RecIDGrid = -1;
		RecIDFornitori = 2;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		
		rd = fMain.frame.getRecordDescriptor(RecIDFornitori);

    }

	@Override
	public void FormDefinition(){	
		
	    eng.AttachEvent(new EventManager());

	    form.grdSearch.setDbTable("tfornitori");
		form.grdSearch.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		form.grdSearch.setRowSelectionAllowed(true);
		form.grdSearch.setFocusable(true);

		// Columns given width 0 still hold values; selectResult reads the supplier id from column
		// 0.
		form.grdSearch.SetColumn(col_idObj, getResource(-1), "forid", 0, Integer.class);
		form.grdSearch.SetColumn(col_pianoConto, "Conto", "pianoconto", 100, String.class);
		form.grdSearch.SetColumn(col_forCodice, getResource(16), "forcodice", 100, String.class);
		form.grdSearch.SetColumn(col_forRagioneSociale, getResource(11), "forragionesociale", 335, String.class);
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
		eng.addField(form.grdSearch, "grdSearch", "JTable");

		eng.addCommand(form.btnConferma, "CONFERMA", "JButton");
		eng.addCommand(form.btnAnnulla, "ANNULLA", "JButton");


		// The text boxes and the grid consume Enter themselves and call selectResult directly, so
		// the default button mainly covers Enter elsewhere in the dialog.
		form.dialog.getRootPane().setDefaultButton(form.btnConferma);

		// Each box gets the same three listeners: filtering on text change, Down/Enter handling,
		// and an End keystroke on focus.
		form.stxConto.getDocument().addDocumentListener(new TextChangeListener("conto"));
		form.stxConto.addKeyListener(new TextKeyAdapter());
		form.stxConto.addFocusListener(new Focusadapter());

		form.stxCodice.getDocument().addDocumentListener(new TextChangeListener("codice"));
		form.stxCodice.addKeyListener(new TextKeyAdapter());
		form.stxCodice.addFocusListener(new Focusadapter());
		
		form.stxDescrizione.getDocument().addDocumentListener(new TextChangeListener("descrizione"));
		form.stxDescrizione.addKeyListener(new TextKeyAdapter());
		form.stxDescrizione.addFocusListener(new Focusadapter());

		// Enter and a double click on the grid both end in selectResult.
		tableBinKeyEnter();

		eng.Edit();

	}

	class Focusadapter extends FocusAdapter
	{
		/**
		 * Every time a text box gains focus it receives a synthetic End keystroke from forceFocus.
		 */
		public void focusGained(FocusEvent e){
			forceFocus();
		}
	}

	class TableKeyAdapter extends GpsKeyListener
	{
		public void keyPressed(KeyEvent e){
			if(e.getKeyCode() == KeyEvent.VK_ENTER){
				e.consume();
				selectResult();
			}				
		}
	}

	class TextKeyAdapter extends GpsKeyListener
	{
		public void keyPressed(KeyEvent e){

			// Down moves the engine's focus to the grid and selects its first row, so the list can
			// then be walked with the arrow keys.
			if(e.getKeyCode() == KeyEvent.VK_DOWN){
				e.consume();
				int focusorder = eng.getField("grdSearch").getFocusOrder();
		    	eng.Focus(focusorder, true, false);
				form.grdSearch.requestFocusInWindow();
				form.grdSearch.changeSelection(0, 0, false, false);
			}
			else if(e.getKeyCode() == KeyEvent.VK_ENTER){
				e.consume();
				selectResult();
			}			
		}
	}

	class GridMouseListener implements MouseListener{

		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount() == 2){
				e.consume();
				selectResult();
			}			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			
		}

		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseReleased(MouseEvent e) {
			
		}
	}	

	class TextChangeListener extends GpsDocumentListener
	{
		private String control;

		TextChangeListener(String ctrl)
		{
			super();
			control = ctrl;
		}

		protected void doEvent(DocumentEvent e) {
			
			// The filtering flag stops re-entry: addTextFilter empties the other boxes with
			// setText, and those changes can reach this listener while a pass is still running.
			if(filtering) return;
			
			filtering = true;
			filterTable(control);
			filtering = false;
		}
	}

	class EventManager extends EngineEvent {
		
		/**
		 * ANNULLA hides the dialog with a null result; CONFERMA behaves like Enter on the grid.
		 */
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("ANNULLA")){
				form.dialog.result = null;
				form.dialog.setVisible(false);
			}
			else if(sCmd.equals("CONFERMA")){
				selectResult();
			}
		}
		
		/**
		 * Outside activation and data loading, a change to one of the three named check fields
		 * refilters by code when the code box holds non-blank text, otherwise by company name.
		 */
		public void ValueChanged(String sField){
			if(!activating && !dataLoading){
				if(sField.equals("chkDiretti") || sField.equals("chkCommerciali") || sField.equals("chkCliAdv")){
					String control = "descrizione";
					String codice = form.stxCodice.getText();
					if(codice != null && !codice.trim().equals("")){
						control = "codice";
					}
					filterTable(control);				
				}
			}
		}
		
	}	

	@Override
	public void Activate(){
		activating = true;
		masterFilter = new TableFilter(form.grdSearch.getTableDescription(), col_forRagioneSociale, 1);
		masterFilter.setFirstVisibleColumn(col_pianoConto);
		// Stays empty when there are no parameters or the first one is neither codice nor
		// descrizione; filterTable("") then adds no sorter and no constraint to the reset filter.
		String control = "";
		if(form.dialog.parameters != null){
			String[] parameters = (String[])form.dialog.parameters;
			if(parameters[0].equals("codice")){
				form.stxDescrizione.setText("");
				form.stxCodice.setText(parameters[1].trim());
				form.stxCodice.requestFocus();
				control = "codice";
			}
			else if(parameters[0].equals("descrizione")){
				form.stxCodice.setText("");
				form.stxDescrizione.setText(parameters[1].trim());
				form.stxDescrizione.requestFocus();
				control = "descrizione";
			}
		}
		else{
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
	 * Order matters: constraints from the previous pass are dropped first, then the single new one
	 * is added, then the grid is refiltered.
	 */
	private void filterTable(String control){

		masterFilter.resetConstraints();
		addTextFilter(control);
		form.grdSearch.filterTable(masterFilter);
	}

	/**
	 * Picks the sort column and search text from the box named by control and empties the other
	 * two, so at most one box holds text after a pass; an unknown control leaves textToMatch empty
	 * and adds nothing.
	 */
	private void addTextFilter(String control){
		String textToMatch = "";
		String field = "";
		if (control.equals("conto"))
		{
			// Account searches sort by the account column and go through makeConstrainsPco instead
			// of the single like constraint below.
			masterFilter.setSorter(new Integer[]{col_pianoConto}, new Integer[]{1});
			form.stxCodice.setText("");
			form.stxDescrizione.setText("");
			textToMatch = form.stxConto.getText().trim();
			makeConstrainsPco(textToMatch);
			return;
		}		
		else if(control.equals("codice"))
		{
			masterFilter.setSorter(new Integer[]{col_forCodice}, new Integer[]{1});
			form.stxConto.setText("");
			form.stxDescrizione.setText("");
			textToMatch = form.stxCodice.getText().trim();
			field = "forcodice";
		}
		else if(control.equals("descrizione"))
		{
			masterFilter.setSorter(new Integer[]{col_forRagioneSociale}, new Integer[]{1});
			form.stxConto.setText("");
			form.stxCodice.setText("");
			textToMatch = form.stxDescrizione.getText().trim();
			field = "forragionesociale";
		}
		
		
		if(!(textToMatch.equals("")) ){
			// A trailing star anchors the match at the start ("abc*" becomes "abc%"), a leading
			// star anchors it at the end ("*abc" becomes "%abc"), anything else matches as a
			// substring ("abc" becomes "%abc%").
			if(textToMatch.endsWith("*")) textToMatch = textToMatch.substring(0, textToMatch.length() - 1) + "%";
			else if(textToMatch.startsWith("*")) textToMatch = "%" + textToMatch.substring(1);
			else textToMatch = "%" + textToMatch + "%";
			// Quoting comes after the wildcards, so "ab*" ends up as 'ab%' in the like constraint.
			textToMatch = quoteLiteral(textToMatch);
			masterFilter.addConstraint(new FilterCouple(field, textToMatch, "like"));
		}	
	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so l'arte becomes 'l''arte'.
	 */
	private static String quoteLiteral(String value){
		return "'" + value.replace("'", "''") + "'";
	}
	/**
	 * Splits the typed account by position: characters 1-2 go to pcomastro, 3-4 to pcoconto, the
	 * rest to pcosottoconto; an incomplete last part becomes a prefix like match, complete parts
	 * exact matches.
	 */
	private void makeConstrainsPco(String textToMatch ){
		List<FilterCouple> pcofilter = new ArrayList<FilterCouple>();
		
		if( textToMatch != null && !textToMatch.equals( "" ))
		{
			// One character gives a prefix match, e.g. "0" gives pcomastro like '0%'; two or more
			// compare the first two exactly.
			if(textToMatch.length() == 1)
				pcofilter.add( new FilterCouple( "pcomastro", quoteLiteral(textToMatch+"%"), "like") );
			else if( textToMatch.length() > 1)
				pcofilter.add( new FilterCouple( "pcomastro", quoteLiteral(textToMatch.substring(0, 2)), "=" ) );
			
			// Three characters make the third a prefix of pcoconto; four or more compare
			// characters 3-4 exactly, e.g. "0123" gives pcomastro '01' and pcoconto '23'.
			if( textToMatch.length() == 3)
				pcofilter.add( new FilterCouple( "pcoconto", quoteLiteral(textToMatch.substring(2, 3)+"%"), "like" ) );
			else if( textToMatch.length() >3)
				pcofilter.add( new FilterCouple( "pcoconto", quoteLiteral(textToMatch.substring(2, 4)), "=" ) );						
			 	
			
			// Exactly nine characters give an exact five-character pcosottoconto; any other length
			// above four gives a prefix, so "0123456" yields pcosottoconto like '456%', and input
			// longer than nine also takes the like branch.
			if( textToMatch.length() == 9)
				pcofilter.add( new FilterCouple( "pcosottoconto", quoteLiteral(textToMatch.substring(4, 9)), "=" ) );
			else if(textToMatch.length() > 4)
				pcofilter.add( new FilterCouple( "pcosottoconto", quoteLiteral(textToMatch.substring(4)+"%"), "like" ) );			 				
		}		
		
		// A single part is added as it is; several are wrapped in one AND FilterCouple so every
		// part must match.
		if(pcofilter.size() == 1)
		{
			masterFilter.addConstraint( pcofilter.get( 0 ));
		}
		else if (pcofilter.size() > 1)
		{
			FilterCouple filterAnd = new FilterCouple();
			filterAnd.setAndCondition( true );
			filterAnd.setAndFilters( pcofilter );
			masterFilter.addConstraint( filterAnd );
		}
	}

	private void addMasterFilters(){
	}

	/**
	 * Posts an End key press and release through java.awt.Robot, which moves the caret after the
	 * text of a focused text field; if the Robot cannot be created the AWTException is ignored and
	 * nothing happens.
	 */
	private void forceFocus(){
        try {
            Robot robot = new Robot();
            // Simulate a key press
            robot.keyPress(KeyEvent.VK_END);
            robot.keyRelease(KeyEvent.VK_END);
        }
        catch (AWTException e) {
        }		
	}

	public void enableControls(){
		form.btnConferma.setEnabled(true);
		form.btnAnnulla.setEnabled(true);
		if(form.container != null){
			form.container.setVisible(true);
		}
	}

	/**
	 * Returns id, code and name of the first selected row only; with no selection the dialog stays
	 * open and result is left unchanged.
	 */
	private void selectResult(){
		JTable table = form.grdSearch;
		int r[] = table.getSelectedRows();
		if(r.length > 0){
			Object[] result = new Object[3];
			result[0] = table.getValueAt(r[0], col_idObj);
			result[1] = table.getValueAt(r[0], col_forCodice);
			result[2] = table.getValueAt(r[0], col_forRagioneSociale);
			form.dialog.result = result;
			form.dialog.setVisible(false);
		}
	}

	private void tableBinKeyEnter() {
		form.grdSearch.addKeyListener(new TableKeyAdapter());
		form.grdSearch.addMouseListener(new GridMouseListener());
	}

	/**
	 * Returns null for a null id; otherwise passes the record cached under that id through
	 * Cloner.CloneObject.
	 */
	@Override
	public RecordValue findObjectByID(Integer pcoid){

		if(pcoid != null){
			RecordValue rv = listFornitori.get(pcoid);
			return (RecordValue)Cloner.CloneObject(RecordValue.class, rv);
		}
		return null;
	}

	/**
	 * Takes the value of the last couple labelled cliCodice, maps it to a supplier id through
	 * listCodici and passes that record through Cloner; no such couple or an empty code gives
	 * null, and an unknown code passes null to Cloner.
	 */
	@Override
	public RecordValue findObjectByFeld(FilterCouple[] filterCouples) {
		if(filterCouples != null){
			String cliCodice = "";
			for (int i = 0; i < filterCouples.length; i++) {
				FilterCouple filtro = filterCouples[i];
				if(filtro.getLabel().equals("cliCodice")){
					cliCodice = filtro.getValue();
				}
			}
			
			if(!isEmpty(cliCodice)){
				Integer cliid = listCodici.get(cliCodice);
				RecordValue rv = cliid != null ? listFornitori.get(cliid) : null;
				return (RecordValue)Cloner.CloneObject(RecordValue.class, rv);
			}
		}
		return null;
	}

	@Override
	public void reloadTable(){
		resetFilter();
		form.grdSearch.initialize();
		caricaListe();
	}

	/**
	 * Fills the lookup tables of the suppliers as the grid is loaded.
	 */
	private void caricaListe(){
		listFornitori = new Hashtable<Integer, RecordValue>();
		listCodici = new Hashtable<String, Integer>();
		// Fresh tables are created first, then filled by the inherited overload from the supplier
		// list, rd and the forCodice key.
		caricaListe(fMain.frame.lsdb.getFornitori(), rd, "forCodice", listFornitori, listCodici);
	}

	@Override
	public void resetFilter(){

	}

}
