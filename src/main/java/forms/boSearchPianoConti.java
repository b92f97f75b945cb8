/*
 * Drives a modal search dialog over the chart of accounts. FormDefinition builds the grid columns,
 * fills the id and mastro/conto lookup tables, and wires the text boxes, check boxes and buttons
 * to the Engine. Activate must run before any filtering, since it creates masterFilter; it seeds
 * the boxes from the dialog parameters and filters once. Each filter pass rebuilds masterFilter
 * from scratch: a mastro constraint from the check boxes, then a code or description constraint,
 * and then the grid applies it. Enter, a double click or Conferma copies the first selected row
 * into dialog.result and hides the dialog, while Annulla leaves result null.
 */
package forms;

import valsalio.TableFilter;

import com.gps.utility.Cloner;
import com.gps.utility.FilterCouple;

import communication.Protocol;

import controls.GpsText;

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

public class boSearchPianoConti extends boSearch {
	public fSearchPianoConti form;
	/**
	 * Column indices are shared by SetColumn in FormDefinition, the sorters in addTextFilter and
	 * the getValueAt reads in selectResult, so changing one shifts the grid layout and the
	 * returned result array together.
	 */
	int col_pcoId=0;
	int col_pcoMastro=1;
	int col_pcoConto=2;
	int col_pcoSottoConto=3;
	int col_ordinamento=4;
	int col_pcoDescrizione=5;
	int col_pcoSezioneBilancio=6;
	int col_pcoClienteFornitore=7;

	/**
	 * Record id passed to getRecordDescriptor; the resulting rd tells caricaListe where the key,
	 * mastro, conto and sottoconto fields sit in each RecordValue.
	 */
	int RecIDPianoconti;
	RecordDescriptorImpl rd=null;
	TableFilter masterFilter;
	/**
	 * listPianoconti maps every pcoid to its record; listMastri maps a mastro to a conto-to-pcoid
	 * table holding only accounts whose sottoconto is empty or 00000.
	 */
	Hashtable<Integer,RecordValue> listPianoconti;
	Hashtable<String,Hashtable<String,Integer>> listMastri;
	/**
	 * True while Activate sets up the boxes, so ValueChanged skips the refilters that those check
	 * box changes would otherwise trigger.
	 */
	boolean activating=false;
	
    public boSearchPianoConti(fSearchPianoConti parent) {   
    	super(parent);
    	form=parent;
    	ResID=581;
    	RecIDGrid=-1;
    	RecIDPianoconti=78;
   		RecIDControls=-1;
   		eng=new Engine(form,RecIDControls,RecIDGrid);
   		proto=new Protocol(eng.sessionID);
   		// rd must exist before FormDefinition, because caricaListe reads field positions from it.
   		rd=fMain.frame.getRecordDescriptor(RecIDPianoconti);
    }
    
    public void FormDefinition() {
    	//Imposto l'evento del Form 
    	eng.AttachEvent(new EventManager());
    	// Definisco le colonne della grid
    	form.grdSearch.setDbTable("tpianoconti");
    	form.grdSearch.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		form.grdSearch.setRowSelectionAllowed(true);
		form.grdSearch.setFocusable(true);
    	form.grdSearch.SetColumn(col_pcoId,getResource(-1),"pcoid",0,java.lang.String.class);  
    	form.grdSearch.SetColumn(col_pcoMastro,getResource(-1),"pcomastro",0,java.lang.String.class);
    	form.grdSearch.SetColumn(col_pcoConto,getResource(-1),"pcoconto",0,java.lang.String.class);
    	form.grdSearch.SetColumn(col_pcoSottoConto,getResource(-1),"pcosottoconto",0,java.lang.String.class);
    	// Only ordinamento and descrizione get a nonzero width (100 and 335); the other columns
    	// have width 0 but still carry the values that selectResult returns.
    	form.grdSearch.SetColumn(col_ordinamento,getResource(5),"ordinamento",100,java.lang.String.class);
    	form.grdSearch.SetColumn(col_pcoDescrizione,getResource(6),"pcodescrizione",335,java.lang.String.class);
    	form.grdSearch.SetColumn(col_pcoSezioneBilancio,getResource(-1),"pcosezionebilancio",0,java.lang.String.class);
    	form.grdSearch.SetColumn(col_pcoClienteFornitore,getResource(-1),"pcoclientefornitore",0,java.lang.String.class);

    
    	form.grdSearch.setBackground(Color.lightGray);
    	
    	form.grdSearch.initialize(); // Call for the initialize
    	// The lookup tables are filled right after the grid is initialized, the same order that
    	// reloadTable repeats.
    	caricaListe();
    	    
    	// Aggiungo i controlli all'Engine
    	eng.addField(form.stxCodice,"codice","GpsText");
    	eng.addField(form.stxDescrizione,"descrizione","GpsText");
    	eng.addField(form.chkClienti,"chkClienti","OtsCheckBox");
    	eng.addField(form.chkFornitori,"chkFornitori","OtsCheckBox");
    	eng.addField(form.chkStandard,"chkStandard","OtsCheckBox");
    	eng.addField(form.grdSearch,"grdSearch","JTable");
        // Setto i pulsanti di comando
    	eng.addCommand(form.btnConferma,"CONFERMA","JButton");
    	eng.addCommand(form.btnAnnulla,"ANNULLA","JButton");
    	// Enter triggers Conferma wherever the key is not consumed; the text boxes and the grid
    	// consume Enter themselves and call selectResult directly.
    	form.dialog.getRootPane().setDefaultButton(form.btnConferma);
    	// With all three boxes checked, addMasterFilters adds no mastro constraint, so every
    	// account is shown by default.
    	form.chkStandard.setSelected(true);
    	form.chkClienti.setSelected(true);
    	form.chkFornitori.setSelected(true);
    	//Aggoingo i listercer ai componeneti di ricerca
    	form.stxCodice.getDocument().addDocumentListener(new TextChangeListener("codice"));
    	form.stxDescrizione.getDocument().addDocumentListener(new TextChangeListener("descrizione"));
  		form.stxCodice.addKeyListener(new TextKeyAdapter());
  		form.stxDescrizione.addKeyListener(new TextKeyAdapter());
  		form.stxDescrizione.addFocusListener(new Focusadapter());
  		form.stxCodice.addFocusListener(new Focusadapter());
  		tableBinKeyEnter();
    	//Effettuo l'Edit
    	eng.Edit();
    }

	class Focusadapter extends FocusAdapter{
		/**
		 * On focus the caret jumps to the end of the text, and forceFocus also sends a synthetic
		 * End key.
		 */
		public void focusGained(FocusEvent e) {
			GpsText src = (GpsText) e.getSource(); 
			src.setCaretPosition(src.getDocument().getLength()); 
			forceFocus();
		}
	}
	class TableKeyAdapter extends GpsKeyListener {
		public void keyPressed(KeyEvent e){
	        if(e.getKeyCode()==KeyEvent.VK_ENTER){
	        	// Consuming Enter stops JTable's default move to the next row, so the row the user
	        	// sees selected is the one returned.
	        	e.consume();
	            selectResult();
	        }
	    }
	}
	class TextKeyAdapter extends GpsKeyListener {
		
		public void keyPressed(KeyEvent e){
			// Down arrow hands both the Engine focus and Swing focus to the grid and selects row
			// 0, so the user can move from the box into the results.
			if (e.getKeyCode()==KeyEvent.VK_DOWN) {
				e.consume();
				int focusorder=eng.getField("grdSearch").getFocusOrder();
				eng.Focus(focusorder,true,false);
				form.grdSearch.requestFocusInWindow();
				form.grdSearch.changeSelection(0,0,false, false);
			} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				e.consume();
				selectResult();
			}
		}
	}
	class GridMouseListener implements MouseListener{
	  public void mouseClicked(MouseEvent e) {
	    if(e.getClickCount()==2){
	    	e.consume();
	    	selectResult();
	    }
	  }
	  public void mouseEntered(MouseEvent e) {}
	  public void mouseExited(MouseEvent e) {}
	  public void mouseMoved(MouseEvent e) {}
	  public void mousePressed(MouseEvent e) {}
	  public void mouseReleased(MouseEvent e) {}
	}
		
	/**
	 * Each instance knows which box it listens to, so the filter pass matches and sorts on that
	 * box's field.
	 */
	class TextChangeListener extends GpsDocumentListener {
	    private String control;
	
	    TextChangeListener(String control) {
	        this.control = control;
	    }
	    
	    protected void doEvent(DocumentEvent e) {
	        // addTextFilter clears the other box with setText, which fires this listener again;
	        // the flag makes that nested event return at once instead of refiltering recursively.
	        if (filtering) {
	            return;
	        }
	        filtering = true;
	        filterTable(control);
	        filtering = false;
	    }
	}
	//Eventi di Engine
    class EventManager extends EngineEvent {
	    /*
	     * Command è chiamato quando un evento comando di un Button(o di altro simile quale un mnuItem) è attivo.
	     * il parametro sCmd è settato a quello che è stato messo come comando con il metodo addcommand();
	     */
	 	public void Command(String sCmd,Hashtable hParameters) {  
	 		if (sCmd.equals("ANNULLA")) {
	 			 // Result is set to null before hiding, so the caller can tell a cancel from a
	 			 // selection.
	 			 form.dialog.result=null;
	 			 form.dialog.setVisible(false);
	 		}else if (sCmd.equals("CONFERMA")) {
	        	selectResult();
	        }
	 	}
 
	/*Al cambio di una delle check rifiltro la tabella
	 */  
	   public void ValueChanged(String sField) { 
		   // Ignores changes while Activate sets the boxes, while caricaListe runs, and before the
		   // first Activate has created masterFilter.
		   if ((activating==true) || (dataLoading==true) || masterFilter==null) return;
		   if (sField.equals("chkClienti")||sField.equals("chkFornitori")||sField.equals("chkStandard")) {
				String control="descrizione";
				String codice=form.stxCodice.getText();
				// A non-blank code box wins, so for example code 02 with description cassa
				// refilters by code; otherwise the description box drives the pass.
				if ((codice!=null) && (codice.trim().equals(""))==false) {control="codice";}
				filterTable(control);
			}
	   }
	  	
	   
   }
    
    public void Activate() {
    	activating=true;
    	String control="";
    	// A fresh filter is built on each activation, so constraints from an earlier use of the
    	// dialog do not carry over.
    	masterFilter=new TableFilter(form.grdSearch.getTableDescription(),col_ordinamento,1);
		masterFilter.setFirstVisibleColumn(col_ordinamento);
		String[] parameters=null;
		if (form.dialog.parameters!=null) {
			// parameters must hold at least three strings: the box to fill (codice or
			// descrizione), its text, and the caller name that picks the check boxes.
			parameters=(String[])form.dialog.parameters;
			if (parameters[0].equals("codice")){
				form.stxDescrizione.setText("");
				form.stxCodice.setText(parameters[1].trim());
				form.stxCodice.requestFocus();
				control="codice";
			}
			else if (parameters[0].equals("descrizione")) {
				form.stxCodice.setText("");
				form.stxDescrizione.setText(parameters[1].trim());
				form.stxDescrizione.requestFocus();
				control="descrizione";
			}
			// boClienti shows only mastro 02, boFornitori only mastro 03, and any other caller
			// gets all three groups.
			if (parameters[2].equals("boClienti")) {
				form.chkClienti.setSelected(true);
				form.chkFornitori.setSelected(false);
				form.chkStandard.setSelected(false);
			}else if (parameters[2].equals("boFornitori")) {
				form.chkClienti.setSelected(false);
				form.chkFornitori.setSelected(true);
				form.chkStandard.setSelected(false);
			}else {
				form.chkClienti.setSelected(true);
				form.chkFornitori.setSelected(true);
				form.chkStandard.setSelected(true);
			}
		}else {
			form.stxCodice.setText("");
			form.stxDescrizione.setText("");
			form.stxDescrizione.requestFocus();
		}
		// With no parameters, control stays empty and this pass applies only the check box filter.
		filterTable(control);
		// activating is cleared only after the filter, so the check box changes made above caused
		// no extra passes.
		activating=false;
		enableControls();
		forceFocus();
    }

    private void filterTable(String control) {
		//Ripulisco il masterFilter
		masterFilter.resetConstraints();
		//aggiungo al master filter il masterfilter
		addMasterFilters();
		addTextFilter(control);
		form.grdSearch.filterTable(masterFilter);
	}
	
	private void addTextFilter(String control) {
		String textToMatch="";
		// The box not used for matching is emptied, so only one text constraint ever applies; code
		// sorts by ordinamento and description by pcodescrizione.
		if (control.equals("codice")) {
			masterFilter.setSorter(new Integer[] {col_ordinamento},new Integer[] {1});
			form.stxDescrizione.setText("");
			makeConstrainsPco(form.stxCodice.getText().trim());
		}else if (control.equals("descrizione")) {
			masterFilter.setSorter(new Integer[] {col_pcoDescrizione},new Integer[] {1});
			form.stxCodice.setText("");
			textToMatch=form.stxDescrizione.getText().trim();
			// A trailing asterisk turns into a trailing %, and a leading asterisk into a leading
			// %. With no asterisk the text is wrapped as %text%, so "cassa" becomes
			// LIKE '%cassa%'. An empty box adds no constraint.
			if (textToMatch.equals("")==false) {
				if (textToMatch.endsWith("*")) {
					textToMatch=textToMatch.substring(0,textToMatch.length()-1)+"%";
				}else if (textToMatch.startsWith("*")) {
					textToMatch="%"+textToMatch.substring(1);
				}else {
					textToMatch="%"+textToMatch+"%";
				}
				// Quoting comes after the % conversion, so the wildcards end up inside the quotes,
				// as in '%cassa%'.
				textToMatch=quoteLiteral(textToMatch);
				masterFilter.addConstraint(new FilterCouple("pcodescrizione",textToMatch,"like"));
			}
		}
	}
	private void addMasterFilters() {
		boolean c=form.chkClienti.isSelected();
		boolean f=form.chkFornitori.isSelected();
		boolean s=form.chkStandard.isSelected();
		
		// All three boxes checked: no constraint, and every mastro passes.
		if (c && f && s)
			return;
		//nessun check spuntato
		if (!c && !f && !s){
			// No box checked: only mastro 00 is matched.
			masterFilter.addConstraint(new FilterCouple("pcomastro","\'00\'","="));
			return;
		}
		
		// Otherwise the selected groups are ORed; for example, Clienti plus Standard gives mastro
		// = '02' OR (mastro <> '02' AND mastro <> '03').
		List<FilterCouple> orList=new ArrayList<FilterCouple>();
		if (c){
			orList.add(new FilterCouple("pcomastro","\'02\'","="));
		}
		if (f){
			orList.add(new FilterCouple("pcomastro","\'03\'","="));
		}
		if (s){
			List<FilterCouple> andList=new ArrayList<FilterCouple>();
			andList.add(new FilterCouple("pcomastro","\'02\'","<>"));
			andList.add(new FilterCouple("pcomastro","\'03\'","<>"));
			
			FilterCouple andFilter=new FilterCouple();
			andFilter.setAndCondition(true);
			andFilter.setAndFilters(andList);
			orList.add(andFilter);
		}

		if (orList.size()>0){
			FilterCouple orFilter=new FilterCouple();
			orFilter.setOrCondition(true);
			orFilter.setOrFilters(orList);
			masterFilter.addConstraint(orFilter);
		}

	}
	/**
	 * Splits the typed code by position: chars 1-2 are mastro, 3-4 conto, 5-9 sottoconto. A
	 * partial part becomes a LIKE prefix and a complete one an equality, so 020 gives mastro =
	 * '02' AND conto LIKE '0%', and 020100015 gives mastro '02', conto '01', sottoconto '00015'.
	 */
	private void makeConstrainsPco(String textToMatch) {
		List<FilterCouple> pcofilter=new ArrayList<FilterCouple>();
		if (textToMatch!=null && !textToMatch.equals("")){
			if (textToMatch.length()==1){
				pcofilter.add(new FilterCouple("pcomastro",quoteLiteral(textToMatch+"%"),"like"));
			}else if (textToMatch.length()>1){
				pcofilter.add(new FilterCouple("pcomastro",quoteLiteral(textToMatch.substring(0,2)),"="));
			}
			if (textToMatch.length()==3){
				pcofilter.add(new FilterCouple("pcoconto",quoteLiteral(textToMatch.substring(2,3)+"%"),"like"));
			}else if (textToMatch.length()>3){
				pcofilter.add(new FilterCouple("pcoconto",quoteLiteral(textToMatch.substring(2,4)),"="));
			}

			if (textToMatch.length()==9){
				pcofilter.add(new FilterCouple("pcosottoconto",quoteLiteral(textToMatch.substring(4,9)),"="));
			}else if (textToMatch.length()>4){
				pcofilter.add(new FilterCouple("pcosottoconto",quoteLiteral(textToMatch.substring(4)+"%"),"like"));
			}
		}
		// A single part is added as is and several are wrapped in one AND filter; an empty code
		// adds nothing.
		if (pcofilter.size()==1){
			masterFilter.addConstraint(pcofilter.get(0));
		}else if (pcofilter.size()>1){
			FilterCouple filterAnd=new FilterCouple();
			filterAnd.setAndCondition(true);
			filterAnd.setAndFilters(pcofilter);
			masterFilter.addConstraint(filterAnd);
		}
	}
	private static String quoteLiteral(String value) {
		// Wraps the value in single quotes and doubles any inner quote, so d'arco becomes
		// 'd''arco'.
		return "\'"+value.replace("\'","\'\'")+"\'";
	}
    private void forceFocus() {
		Robot robot;
		try {
			// Presses and releases End through a Robot; if the Robot cannot be created, the
			// AWTException is swallowed and nothing else happens.
			robot = new Robot();
	        robot.keyPress(KeyEvent.VK_END);
	        robot.keyRelease(KeyEvent.VK_END);
		} catch (AWTException e) {
			
		}
    }
    public void enableControls() {
		form.btnConferma.setEnabled(true);
		form.btnAnnulla.setEnabled(true);
		// container may be null, and it is made visible only when present.
		if (form.container!=null)
			form.container.setVisible(true);
	}
    
	private void selectResult() {
		JTable table=form.grdSearch;
		// Only the first selected row is returned, as id, mastro, conto, sottoconto and
		// descrizione; with no selection the dialog stays open and result is left unchanged.
		int[] r=table.getSelectedRows();
		if (r.length>0) {
			Object[] result=new Object[]{ 
					table.getValueAt(r[0],col_pcoId),
					table.getValueAt(r[0],col_pcoMastro),table.getValueAt(r[0],col_pcoConto),
					table.getValueAt(r[0],col_pcoSottoConto),table.getValueAt(r[0],col_pcoDescrizione)};
			form.dialog.result=result;
			form.dialog.setVisible(false);
		}
	}
    private void tableBinKeyEnter() {
    	form.grdSearch.addKeyListener(new TableKeyAdapter());
    	form.grdSearch.addMouseListener(new GridMouseListener());
	} 
    
    public RecordValue findObjectByID(Integer pcoid){
    	RecordValue rv;
    	// A null id returns null without a lookup; otherwise the cached record is passed through
    	// Cloner.CloneObject.
    	if (pcoid!=null){
    		rv=listPianoconti.get(pcoid);
    		return (RecordValue)Cloner.CloneObject(RecordValue.class,rv);
    	}
    	return null;
    }
    
    public RecordValue findObjectByFeld(FilterCouple[] filterCouples){
    	RecordValue rv;
    	if (filterCouples!=null){
    		String pcoMastro="";
    		String pcoConto="";
    		// Field names are matched case-sensitively and the last matching couple wins; a
    		// missing field leaves its key as the empty string.
    		for (int i=0;i<filterCouples.length;i++){
    			FilterCouple filtro=filterCouples[i];
    			if (filtro.getField().equals("pcoMastro")){
    				pcoMastro=filtro.getValue();
    			}
    			if (filtro.getField().equals("pcoConto")){
    				pcoConto=filtro.getValue();
    			}
    		}
    		// Only mastro-conto accounts are reachable here: mastro 02 with conto 01 finds the
    		// record whose sottoconto is empty or 00000.
    		Hashtable<String,Integer> listConti=listMastri.get(pcoMastro);
    		if (listConti==null)
    			return null;
    		Integer pcoid=listConti.get(pcoConto);
    		if (pcoid!=null){
    			rv=listPianoconti.get(pcoid);
    			return (RecordValue)Cloner.CloneObject(RecordValue.class,rv);
    		}
    		return null;
    	}
    	return null;
    }

    public void reloadTable(){
    	// The check boxes are reset before the grid reloads, and then the lookup tables are
    	// rebuilt.
    	resetFilter();
    	form.grdSearch.initialize();
    	caricaListe();
    }
    
    /**
     * Fills the lookup tables from the local copy of the chart of accounts, as the grid is loaded:
     * every account by id, and the mastro-conto accounts (sottoconto empty or 00000) by mastro and
     * conto. The flags make findObjectByID and findObjectByFeld wait until the tables are filled.
     */
    private void caricaListe() {
    	dataLoading=true;
    	// New tables are created on every call, so a reload drops accounts that are no longer in
    	// the list.
    	listPianoconti=new Hashtable<Integer,RecordValue>();
    	listMastri=new Hashtable<String,Hashtable<String,Integer>>();
    	List<RecordValue> pianoconti=fMain.frame.lsdb.getPianoconti();
    	if (pianoconti!=null) {
    		for (RecordValue rv : pianoconti) {
    			Integer pcoid=(Integer)rv.getFieldValue(rd.getNFieldIDKey()).oFieldValue;
    			listPianoconti.put(pcoid,rv);
    			String sottoconto=getSafeString(rv.getFieldValue(rd.getFieldID("pcoSottoConto")).oFieldValue);
    			if (sottoconto.equals("") || sottoconto.equals("00000")) {
    				String pcoMastro=getSafeString(rv.getFieldValue(rd.getFieldID("pcoMastro")).oFieldValue);
    				Hashtable<String,Integer> listConti=listMastri.get(pcoMastro);
    				if (listConti==null) {
    					listConti=new Hashtable<String,Integer>();
    					listMastri.put(pcoMastro,listConti);
    				}
    				// A second record with the same mastro and conto replaces the first in this
    				// table.
    				listConti.put(getSafeString(rv.getFieldValue(rd.getFieldID("pcoConto")).oFieldValue),pcoid);
    			}
    		}
    	}
    	dataLoading=false;
    	dataLoaded=true;
    }
    
    public void resetFilter(){
        form.chkClienti.setSelected(true);
        form.chkFornitori.setSelected(true);
        form.chkStandard.setSelected(true);
    }
}
