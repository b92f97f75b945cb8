/*
 * Sets up a panel that lists earlier export runs and starts new ones. It configures a paged
 * four-column grid, binds a full-load checkbox, a year field and two command buttons to an Engine,
 * and then opens it. ELABORA with a year of at least 1000 opens the "fExportImport" panel for a
 * new run, passing -1. Double-clicking a grid row opens the same panel with that row's run number.
 * Changing the year enables or disables ELABORA by comparing the year's 31 December with the
 * company's last closing date. EventManager and GridMouseListener both read the same form
 * controls.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boVisualizzazioneExport extends boTemplate{
	fVisualizzazioneExport form;
	
	MouseListener gridMouseListener = null;	
	
	
	/**
	 * The Engine is built from these ids, and the Protocol from the engine's session id. The ids
	 * must therefore be assigned before the Engine is constructed.
	 */
	public boVisualizzazioneExport(fVisualizzazioneExport parent){
		super(parent);
		form = parent;
				
		ResID = 523;
		RecIDGrid = 223;
		RecIDControls = -1;
					
		eng = new Engine(form, RecIDControls, RecIDGrid);		
		
		proto = new Protocol(eng.sessionID);		
	}
	
	@Override
	void FormDefinition() {
		form.grdExportInseriti.SetAutoLoad();
		
		form.grdExportInseriti.SetModel(4);
		form.grdExportInseriti.SetColumn(0, getResource(7), 70, "idObj", "movNrPassaggio");
		form.grdExportInseriti.SetColumn(1, getResource(5), 70, "movDataImportazione", "movDataImportazione");
		form.grdExportInseriti.SetColumn(2, getResource(6), 70, "oraImportazione", "movDataImportazione");
		form.grdExportInseriti.SetColumn(3, getResource(8), 270, "opeUserName", "opeUserName");
		form.grdExportInseriti.SetNoHorizontalScrollBar();
		form.grdExportInseriti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		//Effettuo il paging per evitare di caricare il contenuto dell'export per intero
		form.grdExportInseriti.setPageLimit(200);
		// With full load off, the grid follows the 200-row page limit. ValueChanged later sets
		// this from the cercaFull checkbox and reloads.
		form.grdExportInseriti.setFullLoad(false);
		
		eng.addField(form.chkCercaFull, "cercaFull", "OtsCheckBox");
		eng.addCommand(form.btnElabora, "ELABORA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");		
		
		eng.addField(form.snuAnnoRif, "annoRif", "GpsNumber");
		eng.setFieldValidator("annoRif", "NI|0|R|4");
		
		this.eng.AttachEvent(new EventManager());
		
		gridMouseListener = new GridMouseListener();
		// The grid is sorted by import date, newest first. It receives the double-click listener,
		// so the listener has to be created before this call.
		eng.setGrid(form.grdExportInseriti, "movDataImportazione desc", gridMouseListener);		
		// The checkbox is cleared before Open so the grid starts in paged mode, matching
		// setFullLoad(false) above.
		form.chkCercaFull.setSelected(false);
		eng.Open();
		
		form.btnElabora.setEnabled(true);
	}
	
	class EventManager extends engine.EngineEvent{
		public void AfterActivate(){		
			// Each activation resets the year to the application year in fMain.frame.Anno,
			// replacing whatever the user typed.
			form.snuAnnoRif.setEnabled(true);
			form.snuAnnoRif.setValue(fMain.frame.Anno);
		}		
		
		public void Command(String sCmd, Hashtable hParameters){
			if(sCmd.equals("ELABORA")){
				if(form.snuAnnoRif.getValue() != null){
					int annoRif = (int)form.snuAnnoRif.getValue();
					
					// A year such as 999 shows the same warning, resource 11, as an empty field
					// does.
					if(annoRif >= 1000){
						Hashtable params = new Hashtable();
						// Passes -1 as the run number, unlike the double-click path, which passes
						// the number read from the grid.
						params.put("movNrPassaggio", -1);
						params.put("annoRiferimento", annoRif);
						fMain.frame.stack.OpenPanel("fExportImport", form, params);
					}
					else{
	                  JOptionPane.showMessageDialog(null, getResource(11), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);	                  
					}					
				}else{
	                  JOptionPane.showMessageDialog(null, getResource(11), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);	                  
				}
			}
		}
		
		public void ValueChanged(String sField){
			if(sField.equals("cercaFull")){
				// Switching modes takes effect only through the reload that follows.
				eng.grid.setFullLoad(form.chkCercaFull.isSelected());
				eng.grid.ReLoadData();
			}else if(sField.equals("annoRif")){
				String annochiusura = (String) fMain.frame.getDatiAzienda("aziUltimaChiusuraConti");
				Integer anno = getSafeInteger(form.snuAnnoRif.getValue());
				// Years below 2000 return early and leave the button in its current state.
				if(anno < 2000) return;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date fineaAno = null;
				Date lastAnno = null;
				
				try {
					// For year 2023, fineaAno is 2023-12-31. A closing date of "2023-06-30" makes
					// fineaAno later, so ELABORA is enabled. A closing date of "2024-01-15"
					// disables it for everyone except the "super" operator.
					fineaAno = sdf.parse(anno + "-12-31");
					lastAnno = sdf.parse(annochiusura);
					
				} catch (ParseException e) {					
					e.printStackTrace();
				}
				if(fineaAno.after(lastAnno)){
					form.btnElabora.setEnabled(true);
				}else{
					//se l'utente è super può eseguire
					if(fMain.frame.opeUsername.equals("super")){
						
					}else{
						form.btnElabora.setEnabled(false);
					}
				}
			}
		}
	}
	
	class GridMouseListener implements MouseListener{

		@Override
		public void mouseClicked(MouseEvent e) {
			// Only double clicks act. Single clicks just select the row.
			if(e.getClickCount() == 2){
				int rowSelected = form.grdExportInseriti.getSelectedRow();
				// Column 0 is the idObj column defined in FormDefinition, and its text is parsed
				// as the run number.
				String m = (String) form.grdExportInseriti.GetValueAt(rowSelected, 0);
								
				// Null or empty cells do nothing.
				if(m != null && !m.equals("")){
					Integer numPassaggio = Integer.valueOf( m );
					int annoRif = (int)form.snuAnnoRif.getValue();
					
					Hashtable params = new Hashtable();
					params.put("movNrPassaggio", numPassaggio);
					params.put("annoRiferimento", annoRif);
					fMain.frame.stack.OpenPanel("fExportImport", form, params);
				}
			}
		}

		/**
		 * Only mouseClicked reacts; the remaining MouseListener methods are empty.
		 */
		@Override
		public void mouseEntered(MouseEvent e) {			
			
		}

		@Override
		public void mouseExited(MouseEvent e) {			
			
		}

		@Override
		public void mousePressed(MouseEvent e) {			
			
		}

		@Override
		public void mouseReleased(MouseEvent e) {			
			
		}
		
	}
}
