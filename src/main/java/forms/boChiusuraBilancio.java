/*
 * Builds and drives the year-end closing screen in the COGE module. FormDefinition lays out a
 * five-column grid of debit/credit movements, registers the fields, date masks and commands with
 * the Engine, and fills the account and causal combos. After activation, EventManager presets the
 * period dates from the main window's year and presets the accounts from the first company row.
 * The Preview and Generate commands both validate the inputs, pack them into the shared positional
 * filter and send a "ChiusuraBilancio" request through Protocol; the returned rows fill the grid.
 * Generate only runs after a yes/no confirmation and differs from Preview only by the close flag
 * it sends.
 */
package forms;

import com.gps.utility.CommandResult;
import com.gps.utility.NumberUtility;

import combo.ComboData;
import combo.ComboItem;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.TableEditableFree;

public class boChiusuraBilancio extends boTemplate {

	/**
	 * Parent form that owns every widget this object reads and writes.
	 */
	fChiusuraBilancio form;
	
	/**
	 * Grid record descriptor, assigned in AfterActivate; the rd_ field indexes below are read from
	 * it there.
	 */
	RecordDescriptorImpl rd = null;	
	
	/**
	 * Records from the last server reply, cleared and refilled by each loadGridData call.
	 */
	Vector<Object> rvs = new Vector<Object>();
	/**
	 * Positional request parameters, rebuilt by setParameters before every call; the index of each
	 * value is fixed by the order of the add calls there.
	 */
	Vector<Object> filter = new Vector<Object>();
	
	/**
	 * Grid column indexes; they must stay within 0..4 to match SetModel(5) and the SetColumn calls
	 * in FormDefinition.
	 */
	int 
	col_contoDare = 0,
	col_contoAvere = 1,
	col_importoDare = 2,
	col_importoAvere = 3,
	col_descrizione = 4;
	
	/**
	 * Field indexes inside a grid RecordValue, resolved by name in AfterActivate; addRowToGrid
	 * reads rows through them, so it depends on activation having run first.
	 */
	int
	rd_idObj,
	rd_verId,
	rd_filID,
	rd_pcoIdDare,
	rd_pcoIdAvere,
	rd_movImportoDare,
	rd_movImportoAvere,
	rd_movDescrizione;

	/**
	 * The Engine is built after the resource and record IDs are set because it receives
	 * RecIDControls and RecIDGrid as constructor arguments, and Protocol is built last because it
	 * needs the Engine's session ID.
	 */
	public boChiusuraBilancio(fChiusuraBilancio parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		this.ResID = 525;
		this.RecIDGrid = 222;
		this.RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	@Override
	void FormDefinition() {

		// Shared cell editor for both account columns; it shows column 0 ("Conto") and is filled
		// with items in AfterActivate.
		form.comboPCOIDColumn.addColumn("Conto", 100);
		form.comboPCOIDColumn.addColumn("Id", 200);
		form.comboPCOIDColumn.setColumnToShow(0);
		form.comboPCOIDColumn.setPopupWidth(300);

		// Five columns, matching col_contoDare through col_descrizione.
		form.grdChiusuraBilancio.table.SetModel(5);
		form.grdChiusuraBilancio.table.SetColumn(col_contoDare,getResource(41), 150, "MyCombo", false, form.comboPCOIDColumn);
		form.grdChiusuraBilancio.table.SetColumn(col_contoAvere,getResource(42), 150, "MyCombo", false, form.comboPCOIDColumn);
		form.grdChiusuraBilancio.table.SetColumn(col_importoDare,getResource(43), 90, "GpsNumber", false, "#,##0.00");
		form.grdChiusuraBilancio.table.SetColumn(col_importoAvere,getResource(44), 90, "GpsNumber", false, "#,##0.00");
		form.grdChiusuraBilancio.table.SetColumn(col_descrizione,getResource(45), 130, "String", false, null);	
		form.grdChiusuraBilancio.table.SetHeaderHeight(20);

		// add form fields
		eng.addField(form.stxCausaleBilancioChiusura, "stxCausaleBilancioChiusura", "GpsText");
		// These text fields are display-only; AfterActivate and ValueChanged write account and
		// causal text into them.
		eng.setAlwaysDisabled("stxCausaleBilancioChiusura");
		eng.addField(form.stxCausaleBilancioApertura, "stxCausaleBilancioApertura", "GpsText");
		eng.setAlwaysDisabled("stxCausaleBilancioApertura");	    	    	    
		eng.addField(form.stxSottocontoProfittiPerdite, "perditeProfitti", "GpsText");
		eng.setAlwaysDisabled("perditeProfitti");
		eng.addField(form.stxSottocontoUtileEsercizio, "utileEsercizio", "GpsText");
		eng.setAlwaysDisabled("utileEsercizio");
		eng.addField(form.stxSottocontoPerditeEsercizio, "perditaEsercizio", "GpsText");
		eng.setAlwaysDisabled("perditaEsercizio");
		eng.addField(form.stxSottocontoBilancioChiusura, "bilancioChiusura", "GpsText");
		eng.setAlwaysDisabled("bilancioChiusura");
		eng.addField(form.stxSottocontoBilancioApertura, "bilancioApertura", "GpsText");
		eng.setAlwaysDisabled("bilancioApertura");		

		// The field names given here are the keys ValueChanged compares sField against, so
		// renaming one breaks its label update.
		eng.addField(form.cmbAzienda, "azienda", "ComboData");
		eng.addField(form.cmbCausaleBilancioChiusura, "ccnIdBC", "ComboData");
		eng.addField(form.cmbSottocontoProfittiPerdite, "pcoIdPP", "ComboData");
		eng.addField(form.cmbSottocontoUtileEsercizio, "pcoIdUE", "ComboData");
		eng.addField(form.cmbSottocontoPerditeEsercizio, "pcoIdPE", "ComboData");
		eng.addField(form.cmbSottocontoBilancioChiusura, "pcoIdBC", "ComboData");
		eng.addField(form.cmbCausaleBilancioApertura, "ccnIdBA", "ComboData");
		eng.addField(form.cmbSottocontoBilancioApertura, "pcoIdBA", "ComboData");
		
		eng.addField(form.sdaDal, "dal", "GpsDate");
		eng.addField(form.sdaAl, "al", "GpsDate");
		eng.addField(form.sdaChiusuraAl, "chiusuraAl", "GpsDate");
		eng.addField(form.sdaAperturaAl, "aperturaAl", "GpsDate");

		// set field validators
		eng.setFieldValidator("dal","D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("al","D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("chiusuraAl","D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("aperturaAl","D|dd/MM/yyyy|O|__/__/____");

		// add commands
		eng.addCommand(form.btnAnteprima, "ANTEPRIMA", "JButton");
		eng.addCommand(form.btnGenera, "GENERA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		// The listener is attached before Open so that activation reaches AfterActivate.
		eng.AttachEvent(new EventManager());
		// open form
		eng.Open();

		// set usual combo data
		Vector<Object> cmbsSottoconti = new Vector<Object>();
		cmbsSottoconti.add(form.cmbSottocontoUtileEsercizio);
		cmbsSottoconti.add(form.cmbSottocontoPerditeEsercizio);
		cmbsSottoconti.add(form.cmbSottocontoBilancioChiusura);
		cmbsSottoconti.add(form.cmbSottocontoBilancioApertura);
		form.cmbSottocontoProfittiPerdite.SetModel(3,0);
		form.cmbSottocontoProfittiPerdite.SetColumn(0, 30, "pcoDescrizione");
		form.cmbSottocontoProfittiPerdite.SetColumn(1, 300, "ordinamento");
		form.cmbSottocontoProfittiPerdite.SetColumn(2, 0, "idObj");
		form.cmbSottocontoProfittiPerdite.SetRecordID(78, "pcoDescrizione", 330);
		form.cmbSottocontoProfittiPerdite.setLinkedCombos(cmbsSottoconti);
		form.cmbSottocontoProfittiPerdite.setPopupWidth(400);
		form.cmbSottocontoUtileEsercizio.setPopupWidth(400);
		form.cmbSottocontoPerditeEsercizio.setPopupWidth(400);
		form.cmbSottocontoBilancioChiusura.setPopupWidth(400);
		form.cmbSottocontoBilancioApertura.setPopupWidth(400);
		// set filter
		form.cmbSottocontoProfittiPerdite.setFilter(" pcoSottoconto != '00000' ");
		form.cmbSottocontoUtileEsercizio.setFilter(" pcoSottoconto != '00000' ");
		form.cmbSottocontoPerditeEsercizio.setFilter(" pcoSottoconto != '00000' ");
		form.cmbSottocontoBilancioChiusura.setFilter(" pcoSottoconto != '00000' ");
		form.cmbSottocontoBilancioApertura.setFilter(" pcoSottoconto != '00000' ");
		// load combo data
		form.cmbSottocontoProfittiPerdite.Activate();

		// set usual combo data
		Vector<Object> cmbsCausali = new Vector<Object>();
		cmbsCausali.add(form.cmbCausaleBilancioApertura);
		form.cmbCausaleBilancioApertura.setPopupWidth(400);
		// The closing causal combo holds description and code columns; the opening causal combo is
		// linked to it and loads with it.
		form.cmbCausaleBilancioChiusura.SetModel(2,0);
		form.cmbCausaleBilancioChiusura.SetColumn(0, 100, "ccnDescrizione");
		form.cmbCausaleBilancioChiusura.SetColumn(1, 40, "ccnCodice");
		form.cmbCausaleBilancioChiusura.SetRecordID(61, "ccnDescrizione", 140);
		form.cmbCausaleBilancioChiusura.setLinkedCombos(cmbsCausali);
		form.cmbCausaleBilancioChiusura.setPopupWidth(400);
		// load combo data
		form.cmbCausaleBilancioChiusura.Activate();	
		
		// Seven zero-width, hidden columns carry the default IDs per company in the order
		// AfterActivate unpacks them: index 0 ccnIDBC up to index 6 pcoIDBA.
		form.cmbAzienda.SetModel(7,0);
		form.cmbAzienda.SetColumn(0, 0, "ccnIDBC"); // index order of the input DBResult reference
		form.cmbAzienda.SetColumn(1, 0, "pcoIDPP");
		form.cmbAzienda.SetColumn(2, 0, "pcoIDUE");
		form.cmbAzienda.SetColumn(3, 0, "pcoIDPE");
		form.cmbAzienda.SetColumn(4, 0, "pcoIDBC");
		form.cmbAzienda.SetColumn(5, 0, "ccnIDBA");
		form.cmbAzienda.SetColumn(6, 0, "pcoIDBA");
		form.cmbAzienda.SetRecordID(157, "ccnIDBC", 100);
		// load combo data
		form.cmbAzienda.Activate();
		
		eng.Edit();

		// Generate stays disabled until a preview returns rows.
		form.btnGenera.setEnabled(false);
		form.btnUscita.setEnabled(true);    
	}

	class EventManager extends EngineEvent {

		@Override
		public void AfterActivate() {
			// Calendar.set(year, month, day) uses zero-based months, so 0 is January and 11 is
			// December. For year Y this gives from 1 January Y, to and closing 31 December Y, and
			// opening 1 January Y+1.
			Calendar c = Calendar.getInstance();	
			c.set(form.fmain.getAnno(), 0, 1);
			form.sdaDal.setValue(c.getTime());
			c.set(form.fmain.getAnno(), 11, 31);
			form.sdaAl.setValue(c.getTime());
			form.sdaChiusuraAl.setValue(c.getTime());
			c.set(form.fmain.getAnno() + 1, 0, 1); // january 1st of next year
			form.sdaAperturaAl.setValue(c.getTime());
			
	        // setting pcoIDColumn combo field values
	        for (int i = 0; i < form.cmbSottocontoBilancioApertura.getItemCount(); i++) {
	        	// Copies each opening sub-account item into the grid's account editor, taking
	        	// column 0 as the shown code and column 2 as the id. The Integer key comes from
	        	// parsing the id text, so a non-numeric id would throw here.
	        	ComboItem item = (ComboItem)form.cmbSottocontoBilancioApertura.getItemAt(i);
	        	String codice = item.getData()[0];
	        	String id = item.getData()[2];
	        	form.comboPCOIDColumn.addComboItem(new Integer(id), new String[] {codice, id});
	        }

			// Only the first company row is used. Each non-null column presets its combo, and a
			// null column leaves that combo unset, which checkData later reports.
			form.cmbAzienda.setSelectedIndex(0);
			ComboItem item = (ComboItem)form.cmbAzienda.getItemAt(0);
			String ccnIdBC = item.getData()[0];
			String pcoIdPP = item.getData()[1];
			String pcoIdUE = item.getData()[2];
			String pcoIdPE = item.getData()[3];
			String pcoIdBC = item.getData()[4];
			String ccnIdBA = item.getData()[5];
			String pcoIdBA = item.getData()[6];
			if (ccnIdBC != null) {
				form.cmbCausaleBilancioChiusura.setValue(new Integer(ccnIdBC));
				// Causal texts are replaced with column 0, while the sub-account texts below get
				// column 0 appended after their current text.
				form.stxCausaleBilancioChiusura.setText(form.cmbCausaleBilancioChiusura.getColumnValue(0));
			}
			if (pcoIdPP != null) {
				form.cmbSottocontoProfittiPerdite.setValue(new Integer(pcoIdPP));
				form.stxSottocontoProfittiPerdite.setText(form.stxSottocontoProfittiPerdite.getText()+" "+form.cmbSottocontoProfittiPerdite.getColumnValue(0));
			}
			if (pcoIdUE != null) {
				form.cmbSottocontoUtileEsercizio.setValue(new Integer(pcoIdUE));
				form.stxSottocontoUtileEsercizio.setText(form.stxSottocontoUtileEsercizio.getText()+" "+form.cmbSottocontoUtileEsercizio.getColumnValue(0));
			}
			if (pcoIdPE != null) {
				form.cmbSottocontoPerditeEsercizio.setValue(new Integer(pcoIdPE));
				form.stxSottocontoPerditeEsercizio.setText(form.stxSottocontoPerditeEsercizio.getText()+" "+form.cmbSottocontoPerditeEsercizio.getColumnValue(0));
			}
			if (pcoIdBC != null) {
				form.cmbSottocontoBilancioChiusura.setValue(new Integer(pcoIdBC));
				form.stxSottocontoBilancioChiusura.setText(form.stxSottocontoBilancioChiusura.getText()+" "+form.cmbSottocontoBilancioChiusura.getColumnValue(0));
			}
			if (ccnIdBA != null) {
				form.cmbCausaleBilancioApertura.setValue(new Integer(ccnIdBA));
				form.stxCausaleBilancioApertura.setText(form.cmbCausaleBilancioApertura.getColumnValue(0));
			}
			if (pcoIdBA != null) {
				form.cmbSottocontoBilancioApertura.setValue(new Integer(pcoIdBA));
				form.stxSottocontoBilancioApertura.setText(form.stxSottocontoBilancioApertura.getText()+" "+form.cmbSottocontoBilancioApertura.getColumnValue(0));
			}

			// Resolves the grid field indexes by name from the descriptor loaded by the main
			// window.
			rd = form.fmain.getRecordDescriptor(RecIDGrid);
			rd_idObj = rd.getNFieldIDKey();
			rd_verId = rd.getNFieldIDVersion();
			rd_pcoIdDare = rd.getFieldID("pcoIdDare");
			rd_pcoIdAvere = rd.getFieldID("pcoIdAvere");
			rd_movImportoDare = rd.getFieldID("movImportoDare");
			rd_movImportoAvere = rd.getFieldID("movImportoAvere");
			rd_movDescrizione = rd.getFieldID("movDescrizione");
		}
		
		/**
		 * Returns an empty string when every combo and date is filled. Otherwise it returns header
		 * message 55 followed by one message per missing item, in combo-then-date order.
		 */
		private String checkData(){
			String msg = "";
			if ( form.cmbCausaleBilancioChiusura.getValue() == null )
				msg += getResource(56);
			if ( form.cmbSottocontoProfittiPerdite.getValue() == null )
				msg += getResource(57);
			if ( form.cmbSottocontoUtileEsercizio.getValue() == null )
				msg += getResource(58);
			if ( form.cmbSottocontoPerditeEsercizio.getValue() == null )
				msg += getResource(59);
			if ( form.cmbSottocontoBilancioChiusura.getValue() == null )
				msg += getResource(60);
			if ( form.cmbCausaleBilancioApertura.getValue() == null )
				msg += getResource(61);
			if ( form.cmbSottocontoBilancioApertura.getValue() == null )
				msg += getResource(62);
			// A date counts as missing when its text is still the bare mask placeholder.
			if ( (form.sdaDal.getText() != null && form.sdaDal.getText().equals("__/__/____")) ||
				 (form.sdaDal.getText() != null && form.sdaDal.getText().equals("__/__/____")) )
				msg += getResource(63);
			if ( (form.sdaAl.getText() != null && form.sdaAl.getText().equals("__/__/____")) ||
				 (form.sdaAl.getText() != null && form.sdaAl.getText().equals("__/__/____")) )
				msg += getResource(64);
			if ( (form.sdaChiusuraAl.getText() != null && form.sdaChiusuraAl.getText().equals("__/__/____")) ||
				 (form.sdaChiusuraAl.getText() != null && form.sdaChiusuraAl.getText().equals("__/__/____")) )
				msg += getResource(65);
			if ( (form.sdaAperturaAl.getText() != null && form.sdaAperturaAl.getText().equals("__/__/____")) ||
				 (form.sdaAperturaAl.getText() != null && form.sdaAperturaAl.getText().equals("__/__/____")) )
				msg += getResource(66);
			if ( !msg.equals("") )
				msg = getResource(55)+msg;
			return msg;
		}

		/**
		 * Fills filter in a fixed order: 0-6 the causal and account IDs, 7-10 the from, to,
		 * closing and opening dates, 11 company, 12 branch, 13 the close flag, 14 operator. The
		 * order is the only thing that identifies each value. It is cleared first because the same
		 * vector is reused by every command.
		 */
		private void setParameters(Boolean close){
			Integer ccnIdBC = (Integer)form.cmbCausaleBilancioChiusura.getValue();
			Integer pcoIdPP = (Integer)form.cmbSottocontoProfittiPerdite.getValue();
			Integer pcoIdUE = (Integer)form.cmbSottocontoUtileEsercizio.getValue();
			Integer pcoIdPE = (Integer)form.cmbSottocontoPerditeEsercizio.getValue();
			Integer pcoIdBC = (Integer)form.cmbSottocontoBilancioChiusura.getValue();
			Integer ccnIdBA = (Integer)form.cmbCausaleBilancioApertura.getValue();
			Integer pcoIdBA = (Integer)form.cmbSottocontoBilancioApertura.getValue();
			Integer aziId = (Integer)form.cmbAzienda.getValue();
			Date dallaData = (Date)form.sdaDal.getValue();
			Date allaData = (Date)form.sdaAl.getValue();
			Date chiusura = (Date)form.sdaChiusuraAl.getValue();
			Date apertura = (Date)form.sdaAperturaAl.getValue();
			
			filter.clear();
			filter.add(ccnIdBC);
			filter.add(pcoIdPP);
			filter.add(pcoIdUE);
			filter.add(pcoIdPE);
			filter.add(pcoIdBC);
			filter.add(ccnIdBA);
			filter.add(pcoIdBA);
			filter.add(dallaData);
			filter.add(allaData);
			filter.add(chiusura);
			filter.add(apertura);
			filter.add(aziId);
			filter.add(fMain.frame.getFilialeID());
			filter.add(close);
			filter.add(fMain.frame.getOperatoreID());
		}
		
		/**
		 * Writes one record into grid row rowIndex. A null account ID leaves that cell untouched,
		 * a null amount is shown as zero, and the description is copied as is.
		 */
		private void addRowToGrid(RecordValue rv, int rowIndex) {
			BigDecimal dare = NumberUtility.ZERO;
			BigDecimal avere = NumberUtility.ZERO;
			FieldValue fv = rv.getFieldValue(new Integer(rd_pcoIdDare));
			Integer pcoIdDare = (Integer)fv.oFieldValue;
			if (pcoIdDare != null)
				form.grdChiusuraBilancio.table.setValueAt(pcoIdDare, rowIndex, col_contoDare);
			fv = rv.getFieldValue(new Integer(rd_pcoIdAvere));
			Integer pcoIdAvere = (Integer)fv.oFieldValue;
			if (pcoIdAvere != null)
				form.grdChiusuraBilancio.table.setValueAt(pcoIdAvere, rowIndex, col_contoAvere);
			fv = rv.getFieldValue(new Integer(rd_movImportoDare));
			dare = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
			form.grdChiusuraBilancio.table.setValueAt(dare != null ? dare : NumberUtility.ZERO, rowIndex, col_importoDare);
			fv = rv.getFieldValue(new Integer(rd_movImportoAvere));
			avere = (BigDecimal)(fv.oFieldValue != null ? fv.oFieldValue : NumberUtility.ZERO);
			form.grdChiusuraBilancio.table.setValueAt(avere != null ? avere : NumberUtility.ZERO, rowIndex, col_importoAvere);
			fv = rv.getFieldValue(new Integer(rd_movDescrizione));
			form.grdChiusuraBilancio.table.setValueAt((String)fv.oFieldValue, rowIndex, col_descrizione);
		}

		@SuppressWarnings("unchecked")
		private void loadGridData(boolean close) {

			try {

				TableEditableFree table1 = form.grdChiusuraBilancio.table;
				table1.Clear();
				rvs.clear();

				int rCount = 0;

				List rvm = null;
				// The reply's data list must have at least three elements. Element 2 holds the
				// result records; without it the grid stays empty and Generate is disabled.
				CommandResult res = proto.multipleCommandManage("ChiusuraBilancio", filter);
				int nRows = 0;
				if (res.data != null && res.data.size() > 2 && res.data.get(2) != null) {
					rvm = (Vector)res.data.get(2);
					rvs.addAll(rvm);
					nRows = rvm != null ? rvm.size() : 0;
					rCount = rCount + nRows;
					// The row count is set before filling so that setValueAt has rows 0..nRows-1
					// to write to. Because rCount starts at 0, it equals nRows.
					table1.tm.setRowCount(rCount);
					for (int n = 0; n < nRows; n++) {
						RecordValue rv = (RecordValue)rvm.get(n);
						addRowToGrid(rv, n);
					}
					form.btnGenera.setEnabled(true);
				} else {
					form.btnGenera.setEnabled(false); // diventa true solo quando è visibile l'anteprima
				}
				// After a completed generate, message 71 is shown whether or not rows came back.
				// Any exception thrown while requesting or filling shows message 72 for generate
				// or 73 for preview.
				if(close)
					JOptionPane.showMessageDialog(fMain.frame, getResource(71), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
			} catch (Exception e) {
				if(close)
					JOptionPane.showMessageDialog(fMain.frame, getResource(72), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(fMain.frame, getResource(73), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			}
		}

		@Override
		public void Command(String sCmd, Hashtable hParameters) {
			String msg = "";
			if (sCmd.equals("ANTEPRIMA")) {
				msg = checkData();
				if (msg.equals("")) {
					setParameters(false);
					loadGridData(false);
				} else {
					JOptionPane.showMessageDialog(fMain.frame, msg, fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				}
			}
			else if (sCmd.equals("GENERA")) {
				msg = checkData();
				if (msg.equals("")) {
					int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(70), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if (r == JOptionPane.YES_OPTION) {
						setParameters(true);
						loadGridData(true);
					}
				} else {
					JOptionPane.showMessageDialog(fMain.frame, msg, fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				}
			}
		}

		@Override
		public void ValueChanged(String sField) {
			if (sField.equals("pcoIdPP")){
				ComboData combo1 = form.cmbSottocontoProfittiPerdite;
				if (combo1.getValue() != null)
					form.stxSottocontoProfittiPerdite.setText(combo1.getColumnValue(1));
			} else if (sField.equals("pcoIdUE")){
				ComboData combo1 = form.cmbSottocontoUtileEsercizio;
				if (combo1.getValue() != null)
					form.stxSottocontoUtileEsercizio.setText(combo1.getColumnValue(1));
			} else if (sField.equals("pcoIdPE")){
				ComboData combo1 = form.cmbSottocontoPerditeEsercizio;
				if (combo1.getValue() != null)
					form.stxSottocontoPerditeEsercizio.setText(combo1.getColumnValue(1));
			} else if (sField.equals("pcoIdBC")){
				ComboData combo1 = form.cmbSottocontoBilancioChiusura;
				if (combo1.getValue() != null)
					form.stxSottocontoBilancioChiusura.setText(combo1.getColumnValue(1));
			} else if (sField.equals("pcoIdBA")){
				ComboData combo1 = form.cmbSottocontoBilancioApertura;
				if (combo1.getValue() != null)
					form.stxSottocontoBilancioApertura.setText(combo1.getColumnValue(1));
			}
		}
	}

}
