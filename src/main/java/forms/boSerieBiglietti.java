/*
 * Edits ticket series records through the Engine: a grid of series above a form for supplier,
 * service, series code, number range and IATA code, each field bound to a validator. The nested
 * EventManager keeps first number, count and last number consistent whenever one of them changes,
 * guarded so its own updates do not recurse and so clearing the form does not trigger it. The
 * hidden branch id is filled from the main frame after each activation. The MOSTRA_LISTA command
 * prints the series report, but only while the grid has rows.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boSerieBiglietti extends boTemplate{
	/**
	 * Sets module name, resource and record ids, then builds the Engine and a Protocol on its
	 * session id.
	 */
	public boSerieBiglietti(fSerieBiglietti _form){
		super(_form);
		form = _form;
		form.setModuleName("ADV");
		ResID = 138;
		RecIDGrid = 59;
		RecIDControls = 14;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
	
	/**
	 * Typed form, assigned in the constructor; FormDefinition and EventManager read its controls.
	 */
	fSerieBiglietti form;
	
	@Override
	void FormDefinition() {
		
		form.grdBiglietti.SetModel(8);
		form.grdBiglietti.SetAutoLoad();
		form.grdBiglietti.SetNoHorizontalScrollBar();
		form.grdBiglietti.SetColumn(0, getResource(-1), 0, "sbiID", "");
		form.grdBiglietti.SetColumn(1, getResource(15), 250, "forRagioneSociale", "forRagioneSociale");
		form.grdBiglietti.SetColumn(2, getResource(24), 100, "tipoServizio", "tipoServizio");
		form.grdBiglietti.SetColumn(3, getResource(18), 50, "sbiSerie", "sbiSerie");
		form.grdBiglietti.SetColumn(4, getResource(19), 50, "sbiDaNumero", "sbiDaNumero");
		form.grdBiglietti.SetColumn(5, getResource(0), 50, "inseriti", "inseriti");
		form.grdBiglietti.SetColumn(6, getResource(1), 50, "utilizzati", "utilizzati");
		form.grdBiglietti.SetColumn(7, getResource(31), -1, "sbiCodiceIATA", "sbiCodiceIATA");
		form.grdBiglietti.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		eng.AttachEvent(new EventManager());

		// filID is always hidden and fixed; its value is written by AfterActivate.
		eng.addField(form.snuIDFiliale, "filID", "GpsNumber");
		eng.setAlwaysHide("filID");
		eng.setFixedValue("filID");
		eng.addField(form.cmbFornitore, "forID", "ComboData");
		eng.addField(form.cmbServizio, "tseID", "ComboData");
		eng.addField(form.stxSerie, "sbiSerie", "GpsText");
		eng.addField(form.snuDalNum, "sbiDaNumero", "GpsNumber");
		eng.addField(form.snuNum, "numeroBiglietti", "GpsNumber");
		eng.addField(form.snuAlNum, "sbiANumero", "GpsNumber");
		eng.addField(form.stxCodiceIATA, "sbiCodiceIATA", "GpsText");
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		

		// Validators are keyed by field name, so each name must match one registered with addField
		// above.
		eng.setFieldValidator("filID", "N|#0|O");
		eng.setFieldValidator("forID", "O");
		eng.setFieldValidator("tseID", "R");
		eng.setFieldValidator("sbiSerie", "S|4|U|R");
		eng.setFieldValidator("sbiDaNumero", "NI|#0|R");
		eng.setFieldValidator("numeroBiglietti", "NI|#0|O");
		eng.setFieldValidator("sbiANumero", "NI|#0|R");
		eng.setFieldValidator("sbiCodiceIATA", "S|5|X|O");
		
		eng.setGrid(form.grdBiglietti, "sbiSerie");

		eng.Open();
		
		form.cmbFornitore.SetModel(2, 1);
		form.cmbFornitore.SetColumn(0, 15, "forCodice");
		form.cmbFornitore.SetColumn(1, 100, "forRagioneSociale");
		form.cmbFornitore.SetRecordID(2, "forRagioneSociale", 115);
		form.cmbFornitore.Activate();

		form.cmbServizio.SetModel(1, 0);
		form.cmbServizio.SetColumn(0, 40, "descrizione");
		form.cmbServizio.SetRecordID(58, "descrizione", 40);
		// Restricts the service combo to the four tseCodice values listed.
		form.cmbServizio.setFilter("tseCodice IN('AE', 'FS', 'MA', 'VA')");
		form.cmbServizio.Activate();		

		GpsDisplay.AdjustSize(form);
		
	}
	
	class EventManager extends EngineEvent {
		
		/**
		 * valueChanging blocks re-entry from the setValue calls in ValueChanged;
		 * clearingComponents is true between BeforeClearComponents and AfterClearComponents.
		 */
		boolean valueChanging = false;
		boolean clearingComponents = false;
		
		/**
		 * Deletion goes ahead only on Yes; No or closing the dialog returns false.
		 */
		public boolean ConfirmDelete(){
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION) { return true; }
			return false;
		}		
		
		public void AfterActivate(){
			form.snuIDFiliale.setValue(fMain.frame.getFilialeID());
		}
		
		public void BeforeClearComponents(){
			super.BeforeClearComponents();
			clearingComponents = true;
		}
		
		public void AfterClearComponents(){
			super.AfterClearComponents();
			clearingComponents = false;
		}
		
		/**
		 * Recomputes the range from whichever field changed: with first 100 and count 50 the last
		 * becomes 100+50-1 = 149; setting last to 149 with first 100 gives count 149-100+1 = 50; a
		 * count or last of 0 zeroes the other. Nothing happens unless all three hold values.
		 */
		public void ValueChanged(String sField){
			super.ValueChanged(sField);

			if(valueChanging) return;
			valueChanging = true;
			
			if(!clearingComponents && (sField.equals("sbiDaNumero") || sField.equals("sbiANumero") || sField.equals("numeroBiglietti"))){
				Integer daNum = (Integer)form.snuDalNum.getValue();
				Integer nBigl = (Integer)form.snuNum.getValue();
				Integer aNum = (Integer)form.snuAlNum.getValue();
				
				if(daNum != null && nBigl != null && aNum != null){
					if(sField.equals("sbiDaNumero")){
						if(nBigl == 0){
							aNum = 0;
						}
						else{
							aNum = daNum + nBigl - 1;
						}
					}
					else if(sField.equals("numeroBiglietti")){
						if(nBigl == 0){
							aNum = 0;
						}
						else{
							aNum = daNum + nBigl - 1;
						}
					}
					else if(sField.equals("sbiANumero")){
						if(aNum == 0){
							nBigl = 0;
						}
						else{
							nBigl = aNum - daNum + 1;
						}
					}

					// All three are written back even when unchanged; the valueChanging flag keeps
					// these writes from starting another recalculation.
					form.snuDalNum.setValue(daNum);
					form.snuAlNum.setValue(aNum);
					form.snuNum.setValue(nBigl);
				}
			}
			
			valueChanging = false;

		}		
		
		/**
		 * Whatever the mode, the grid and the print button stay enabled.
		 */
		public void ModeModified(char mode){
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}		
		
		public void Command(String sCmd, Hashtable hParameters){
			
			if (sCmd.equals("MOSTRA_LISTA")){
				// With an empty grid the command does nothing.
				if (form.grdBiglietti.GetRowCount() > 0){
					String commandline = "&sReport=SerieBiglietti";
					 PrintDocument(commandline);
				}
			}
		}
		
	}
	
}
