/*
 * Sets up the screen for manual cash-movement types: a three-column grid, code and description
 * inputs, and three combo fields, all registered with the engine before it is opened. After Open,
 * the causale combo and the two account combos are configured. The Avere combo carries the column
 * layout and lists the Dare combo as linked. Each account combo gets a ComboEvent tied to its
 * engine field. The nested EventManager accepts edits and additions without asking, asks before
 * deleting, and copies the chosen account's two code columns into a read-out text box.
 */
package forms;

import combo.ComboData;
import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;

public class boTipiMovimentiManualiCassa extends boTemplate {
	fTipiMovimentiManualiCassa form;

	public boTipiMovimentiManualiCassa(fTipiMovimentiManualiCassa form) {
		super(form);
		this.form = form;
		
		ResID = 506;
		RecIDGrid = 172;
		RecIDControls = 172;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
	
	void FormDefinition() 
	{
		form.grdTipiMovimentiManualiCassa.SetModel(3);
		
		form.grdTipiMovimentiManualiCassa.SetAutoLoad();
	
		form.grdTipiMovimentiManualiCassa.SetNoHorizontalScrollBar();
		
		form.grdTipiMovimentiManualiCassa.SetColumn(0, getResource(-1), 0, "mmcID", "");
		form.grdTipiMovimentiManualiCassa.SetColumn(1, getResource(3), 100, "mmcTipo", "mmcTipo");
		form.grdTipiMovimentiManualiCassa.SetColumn(2, getResource(4), -1, "mmcDescrizione", "mmcDescrizione");

        // One alignment per grid column, in column order: the ID and the type are centred, the
        // description is left-aligned.
        Table.cellAlignment[] align = {
        		Table.cellAlignment.CENTER,
                Table.cellAlignment.CENTER,
                Table.cellAlignment.LEFT};
        form.grdTipiMovimentiManualiCassa.setColAlignments(align);
        
		
		eng.setGrid(form.grdTipiMovimentiManualiCassa, "mmcTipo");
		
	    eng.AttachEvent(new EventManager());
	    
		eng.addField(form.scoCodice, "mmcTipo", "OtsCode");
		eng.addField(form.stxDescrizione, "mmcDescrizione", "GpsText");
		eng.addField(form.cmbCausale	, "ccnID", "ComboData");
		eng.addField(form.cmbContoDare, "pcoIDDare", "ComboData");
		eng.addField(form.cmbContoAvere, "pcoIDAvere", "ComboData");
		
				
		eng.addCommand(form.btnAnnulla, "CANCEL","JButton");		
		
		eng.addCommand(form.btnSalva, "UPDATE","JButton");		
		
		eng.addCommand(form.btnNuovo, "NEW","JButton");	
		eng.addCommand(form.btnElimina, "DELETE","JButton");
		
		eng.addCommand(form.btnUscita, "EXIT","JButton");
				
		eng.setFieldValidator("mmcTipo", "C|3|X|O");
		eng.setFieldValidator("mmcDescrizione", "S|50|X|R");
		eng.setFieldValidator("ccnID", "R");
		eng.setFieldValidator("pcoIDDare", "R");
		eng.setFieldValidator("pcoIDAvere", "R");
				
	
		eng.Open();
		
		GpsDisplay.AdjustSize(form);
	   
		 form.cmbCausale.SetModel(2, 1);
		 form.cmbCausale.SetColumn(0, 15, "ccnCodice");
		 form.cmbCausale.SetColumn(1, 40, "ccnDescrizione");
		 form.cmbCausale.SetRecordID(61,"ccnCodice",55);
		 form.cmbCausale.setPopupWidth(650);
		 form.cmbCausale.Activate();
	        
		 // Only cmbContoDare goes into the linked list, and it gets no SetModel or columns of its
		 // own here. It is handed to cmbContoAvere through setLinkedCombos below.
		 Vector<ComboData> cmbsPianoConti= new Vector<ComboData>();
         cmbsPianoConti.add(form.cmbContoDare);
         form.cmbContoAvere.SetModel(4, 3);
         form.cmbContoAvere.SetColumn(0, 0,"idObj");
         form.cmbContoAvere.SetColumn(1, 15,"MastroConto");
         form.cmbContoAvere.SetColumn(2, 15,"pcoSottoconto");
         form.cmbContoAvere.SetColumn(3, 40,"pcoDescrizione");
         form.cmbContoAvere.SetRecordID(33,"pcoDescrizione",100);
         form.cmbContoAvere.setLinkedCombos(cmbsPianoConti);
         form.cmbContoAvere.setFilter("pcosottoconto > '00000'");
         // getField looks up fields registered with addField earlier in this method, so these
         // ComboEvent lines must stay after those registrations.
         form.cmbContoAvere.setEventManager(new ComboEvent(form.cmbContoAvere,eng.getField("pcoIDAvere")));

		 
		 form.cmbContoDare.setEventManager(new ComboEvent(form.cmbContoDare,eng.getField("pcoIDDare")));
	
		
		
		
					
	}
	
	class EventManager extends EngineEvent 
	{
		 
		/**
		 * Edits and additions go ahead with no prompt.
		 */
		public boolean ConfirmEdit(){
			return true;
		}
		public boolean ConfirmAdd(){
			return true;
		}
		/**
		 * Returns true only when the user picks Yes; choosing No or closing the dialog returns
		 * false and the delete does not go ahead.
		 */
		public boolean ConfirmDelete(){
			int r = JOptionPane.showConfirmDialog(form.fmain,"Confermare cancellazione ?",
					fMain.DIALOG_TITLE,
					JOptionPane.YES_NO_OPTION);
			if(r == JOptionPane.YES_OPTION){ 
				return true;
			}
			return false;
		}
		
		/**
		 * For either account field, joins combo columns 1 and 2 with no separator into the
		 * matching text box. For example, column values A12 and 003 give A12003. Any other field
		 * name changes nothing.
		 */
		public void ValueChanged(String fieldName){
			if(fieldName.equals("pcoIDDare")){
				 String mastroconto="";
		         String sottoconto="";
		         ComboData combo1 = form.cmbContoDare;
		         mastroconto = combo1.getColumnValue(1);
		         sottoconto = combo1.getColumnValue(2);
		         form.stxContoDare.setText(mastroconto+sottoconto);
			}
			if(fieldName.equals("pcoIDAvere")){
				 String mastroconto="";
		         String sottoconto="";
		         ComboData combo1 = form.cmbContoAvere;
		         mastroconto = combo1.getColumnValue(1);
		         sottoconto = combo1.getColumnValue(2);
		         form.stxContoAvere.setText(mastroconto+sottoconto);
			}
		}
		 
	}
	
}
