/*
 * Maintains the IVA registers of the current branch and year through a grid-plus-detail form
 * driven by an Engine. The constructor sets the resource and record IDs and builds the Engine and
 * Protocol that FormDefinition then relies on. FormDefinition lays out the grid, binds each form
 * control to a column, wires the buttons to Engine commands, sets validators, and opens the data.
 * The inner EventManager supplies defaults for new records, asks before deleting, and locks the
 * branch selector once a record is loaded.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.Table;

public class boRegistriIVA extends boTemplate {
	fRegistriIVA form;
	
	public boRegistriIVA(fRegistriIVA parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		
		// The record IDs must be set before the Engine is built, because its constructor receives
		// RecIDControls and RecIDGrid.
		ResID 					= 513;
		RecIDGrid 				= 177;
		RecIDControls 			= 177;
		
		eng 				= new Engine(form,RecIDControls,RecIDGrid);
		proto 				= new Protocol(eng.sessionID);
	}
	
	void FormDefinition(){
		form.grdRegistriIva.SetModel(9);
		form.grdRegistriIva.SetAutoLoad();
		form.grdRegistriIva.SetNoHorizontalScrollBar();
		form.grdRegistriIva.SetColumn(0,this.getResource(-1),0,"rivID","rivID");
		form.grdRegistriIva.SetColumn(1,this.getResource(29),50,"rivTipo","rivTipo");
		form.grdRegistriIva.SetColumn(2,this.getResource(11),50,"rivNumero","rivNumero");
		form.grdRegistriIva.SetColumn(3,this.getResource(12),50,"rivSezione","rivSezione");
		form.grdRegistriIva.SetColumn(4,this.getResource(5),200,"rivDescrizione","rivDescrizione");
		form.grdRegistriIva.SetColumn(5,this.getResource(6),140,"rivUltimoProtocollo","rivUltimoProtocollo");
		form.grdRegistriIva.SetColumn(6,this.getResource(7),140,"rivDataUltimoProtocollo","rivDataUltimoProtocollo");
		form.grdRegistriIva.SetColumn(7,this.getResource(30),0,"riv74Ter","riv74Ter");
		form.grdRegistriIva.SetColumn(8,"filId",50,"filId","filId");
		// The grid shows only the logged-in branch and working year; for example, branch 3 gives
		// "filID = 3 and rivanno=" followed by fMain.frame.Anno.
		form.grdRegistriIva.Filter = "filID = " + fMain.frame.getFilialeID() + 
							" and rivanno=" + fMain.frame.Anno;
		
		// Nine alignments, one per grid column 0 to 8, matching SetModel(9); only the description
		// column is left-aligned.
		Table.cellAlignment[] alignments = new Table.cellAlignment[] {Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, 
				Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, 
				Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, 
				Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, 
				Table.cellAlignment.CENTER};
		form.grdRegistriIva.setColAlignments(alignments);
		form.grdRegistriIva.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		// The radio buttons and the stored codes are paired by position: Acquisti maps to "A",
		// Vendite to "V" and Corrispettivi to "C", so both vectors must stay in the same order.
		Vector vRadioRegistro = new Vector();
		vRadioRegistro.add(form.optRegistroAcquisti);
		vRadioRegistro.add(form.optRegistroVendite);
		vRadioRegistro.add(form.optRegistroCorrispettivi);
		
		Vector vValuesRegistro = new Vector();
		vValuesRegistro.add("A");
		vValuesRegistro.add("V");
		vValuesRegistro.add("C");
		
		eng.addField(vRadioRegistro,vValuesRegistro,"rivTipo","JRadioButton", 0);
        eng.addField(form.cmbFiliale,"filId","ComboData");
        eng.addField(form.snuAnno,"rivAnno","GpsNumber");
        eng.addField(form.stxNumeroRegistro,"rivNumero","GpsText");
        eng.addField(form.stxRivSezione,"rivSezione","GpsText");
        eng.addField(form.stxDescrizione,"rivDescrizione","GpsText");
        eng.addField(form.snuNumeroUltimoProtocollo,"rivUltimoProtocollo","GpsNumber");
        eng.addField(form.sdaDataUltimoProtocollo,"rivDataUltimoProtocollo","GpsDate");
        eng.addField(form.snuNumeroUltimoBollato,"rivUltimoBollato","GpsNumber");
        eng.addField(form.sdaDataUltimoBollato,"rivDataBollato","GpsDate");
        eng.addField(form.chkRegistro74Ter,"riv74Ter","JCheckBox");

        eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
        eng.addCommand(form.btnSalva,"UPDATE","JButton");
        eng.addCommand(form.btnNuovo,"NEW","JButton");
        eng.addCommand(form.btnElimina,"DELETE","JButton");
        eng.addCommand(form.btnUscita,"EXIT","JButton");

        eng.setFieldValidator("rivNumero","S|2|X|R");
        eng.setFieldValidator("rivSezione","S|1|U|O");        
        eng.setFieldValidator("rivDescrizione","S|20|X|R");
        eng.setFieldValidator("rivUltimoProtocollo","N|#0|R");
        eng.setFieldValidator("rivDataUltimoProtocollo","D|dd-MM-yyyy|R");
        eng.setFieldValidator("rivUltimoBollato","N|#0|O");
        eng.setFieldValidator("rivDataBollato","D|dd-MM-yyyy|O");

		// The event handler, grid and key columns are attached before Open so that the first load
		// already goes through them.
		eng.AttachEvent(new EventManager());
		eng.setGrid(form.grdRegistriIva,"rivID, filID");
		eng.Open();
		// The branch combo is configured after Open, reading its list from record 146.
		form.cmbFiliale.SetModel(2,1);
		form.cmbFiliale.SetColumn(0,50,"filCodice");
		form.cmbFiliale.SetColumn(1,250,"filRagioneSociale");
		form.cmbFiliale.SetRecordID(146,"filRagioneSociale",100);
		form.cmbFiliale.setPopupWidth(610);
		form.cmbFiliale.Activate();
		GpsDisplay.AdjustSize(form);
	}
	
	class EventManager extends EngineEvent {
		/**
		 * Each time the form is activated, the year control is reset to the application's working
		 * year.
		 */
		public void AfterActivate() {
			form.snuAnno.setValue(fMain.frame.Anno);
		}
		public boolean ConfirmEdit() {
			return true;
		}
		public boolean ConfirmAdd() {
			return true;
		}
		public boolean ConfirmDelete() {
			// Deletion goes ahead only on an explicit Yes; No or closing the dialog returns false
			// and cancels it.
			int r = JOptionPane.showConfirmDialog(fMain.frame,"Confermare cancellazione ?",
													fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
			if(r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}
		public void AfterNew() {
			// The base defaults are applied first, so the values below override them.
			super.AfterNew();
			// New registers start with today's date for both last-protocol and last-stamp dates,
			// zero for both counters, and the working year.
			form.sdaDataUltimoProtocollo.setValue(new Date());
			form.sdaDataUltimoBollato.setValue(new Date());
			form.snuNumeroUltimoProtocollo.setValue(new Integer(0));
			form.snuNumeroUltimoBollato.setValue(new Integer(0));
			form.snuAnno.setValue(fMain.frame.Anno);
		}
		
		public void AfterLoad(Object p) {
			// Once a record is loaded, its branch can no longer be changed from the combo.
			form.cmbFiliale.setEnabled(false);
		}
	}
}
