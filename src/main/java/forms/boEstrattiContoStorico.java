/*
 * Lists a branch's client account statements in a grid, filters them, prints them and starts
 * balancing, invoicing or deletion for the selected row. The constructor wires the engine and
 * protocol, and FormDefinition lays out the grid, binds buttons to command names and the filter
 * fields to the engine, then sets up the client and year combos. EventManager takes the engine
 * callbacks: Command dispatches on the command name and reads cells of the selected row by fixed
 * column position, while ValueChanged keeps the year combo and the two issue dates in step.
 * getFilter builds the condition that both VISUALIZZA and EstrattiContoStoricoEvent.caricadati put
 * on the grid before reloading it.
 */
package forms;

import com.gps.utility.SIU_Date;

import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import table.Table;

public class boEstrattiContoStorico extends boTemplate {
	fEstrattiContoStorico form;
	int col_eclID;
	int col_filID;	

	/**
	 * Each instance of this form has its own, so a panel it opens refreshes this form.
	 */
	private EstrattiContoStoricoEvent callevent;

	// Vettore con i parametri passati alla servlet di stampe
	Vector vParametriStampa = new Vector();
	
	/**
	 * Sets the module and resource and record ids before building the engine, which receives the
	 * form and both record ids; the Protocol is built afterwards because it takes the session id
	 * from that engine.
	 */
	public boEstrattiContoStorico(fEstrattiContoStorico parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		ResID = 515;
		RecIDGrid = 188;		// Estratti Conto Storico
		RecIDControls = 186;	

		// The form gets its own EstrattiContoStoricoEvent here, apart from the callevent instance
		// that SALDO_EC hands to the balancing panel.
		form.call = new EstrattiContoStoricoEvent();
		
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);

		callevent = new EstrattiContoStoricoEvent();

	}

	/**
	 * Builds the grid, commands, fields and combos in a fixed order: grid columns and alignments,
	 * command and field bindings, the event manager and validators, eng.Open, combo setup, and
	 * finally eng.Edit followed by re-enabling the exit button, grid and delete button.
	 */
	void FormDefinition() {
	
		Hashtable<String, String> msgs = new Hashtable<String,String>();
		msgs.put("SEARCH", getResource("SEARCH"));
		msgs.put("MORE_RESULTS", getResource("MORE_RESULTS"));
		msgs.put("ONE_RESULT", getResource("ONE_RESULT"));
		msgs.put("NO_RESULTS", getResource("NO_RESULTS"));
		
		// These indexes must match the SetColumn positions below, because commands read cells by
		// position: id 0, number 1, description 5, client 18, invoice 19, receipt count 20,
		// from-file flag 21. Discounts come last, in column 22.
		col_eclID = 0;
		col_filID = 17;
		form.grdStoricoEC.SetModel(23);
		form.grdStoricoEC.SetAutoLoad();
		form.grdStoricoEC.setRowSelectionAllowed(true);
		form.grdStoricoEC.SetColumn(col_eclID, getResource(-1), 0, "idObj", "idObj");
		form.grdStoricoEC.SetColumn(1, getResource(100), 60, "eclNumero", "eclNumero");
		form.grdStoricoEC.SetColumn(2, getResource(71), 50, "eclAnno", "eclAnno");
		form.grdStoricoEC.SetColumn(3, getResource(49), 150, "cliRagioneSociale", "cliRagioneSociale");
		form.grdStoricoEC.SetColumn(4, getResource(101), 70, "ecldata", "ecldata");
		form.grdStoricoEC.SetColumn(5, getResource(102), 100, "ecldescrizione", "ecldescrizione");
		form.grdStoricoEC.SetColumn(6, "N.Fat.", 50, "fatNumero", "fatNumero");
		form.grdStoricoEC.SetColumn(7, "Data Doc.", 70, "fatDataDocumento", "fatDataDocumento");
		form.grdStoricoEC.SetColumn(8, getResource(4), 70, "filRagioneSociale", "filRagioneSociale");
		form.grdStoricoEC.SetColumn(9, getResource(106), 65, "totaleEC", "totaleEC");
		form.grdStoricoEC.SetColumn(10, getResource(108), 65, "storni", "storni");
		form.grdStoricoEC.SetColumn(11, getResource(109), 65, "diritti", "diritti");
		form.grdStoricoEC.SetColumn(12, getResource(110), 65, "incassi", "incassi");
		form.grdStoricoEC.SetColumn(13, getResource(111), 65, "rimborsi", "rimborsi");
		form.grdStoricoEC.SetColumn(14, getResource(112), 65, "provvigioni", "provvigioni");
		form.grdStoricoEC.SetColumn(22, getResource(114), 65, "sconti", "sconti");
		form.grdStoricoEC.SetColumn(15, getResource(113), 65, "eclImportoBollo", "eclImportoBollo");
		form.grdStoricoEC.SetColumn(16, getResource(107), 65, "dovuto", "dovuto");
		form.grdStoricoEC.SetColumn(col_filID, "", 0, "filID", "filID");
		form.grdStoricoEC.SetColumn(18, "cliid", 0, "cliID", "cliID");
		form.grdStoricoEC.SetColumn(19, "fatID", 0, "fatID", "fatID"); 
		form.grdStoricoEC.SetColumn(20, "countIncassi", 0, "countIncassi", "countIncassi");
		form.grdStoricoEC.SetColumn(21, "eclDaPratica", 50, "eclDaPratica", "eclDaPratica", "=;'true'");

		// One alignment per column, 23 in all, matching the model size set by SetModel(23).
		Table.cellAlignment align[] = { Table.cellAlignment.CENTER, 
								  Table.cellAlignment.CENTER,
								  Table.cellAlignment.CENTER,
								  Table.cellAlignment.LEFT,
								  Table.cellAlignment.CENTER,
								  Table.cellAlignment.LEFT,
					 			  Table.cellAlignment.CENTER,
					 			  Table.cellAlignment.LEFT,
					 			  Table.cellAlignment.LEFT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.RIGHT,
					 			  Table.cellAlignment.CENTER,
					 			  Table.cellAlignment.CENTER,
					 			  Table.cellAlignment.CENTER,
					 			  Table.cellAlignment.RIGHT };
		form.grdStoricoEC.setColAlignments(align);
		form.grdStoricoEC.setSearchButton(form.btnVisualizza);
		
		form.grdStoricoEC.setLabelInfoMsgs(msgs);
		form.grdStoricoEC.setLabelInfo(form.lblInfoStato);
		// Every grid load is limited to the current branch; getFilter's conditions are set on
		// eng.grid.Filter, which setGrid below ties to this same grid.
		form.grdStoricoEC.Filter = "filID=" + fMain.frame.FilialeID;
		
		eng.addCommand(form.btnVisualizza, "VISUALIZZA", "JButton");
		eng.addCommand(form.btnStampaEC, "STAMPA_EC", "JButton");
		eng.addCommand(form.btnStampaECXLS, "STAMPA_EC_XLS", "JButton");
		eng.addCommand(form.btnStampaFattura, "STAMPA_FATTURA", "JButton");
		eng.addCommand(form.btnEmettiFattura, "EMETTI_FATTURA", "JButton");
		eng.addCommand(form.btnSaldoEC, "SALDO_EC", "JButton");
		eng.addCommand(form.btnElimina, "ELIMINA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

	    eng.addField(form.stxCodiceClienteStorico, "codiceClienteStorico", "GpsText");
	    eng.setAlwaysDisabled("codiceClienteStorico"); // No edit solo visualizzazione
	    eng.addField(form.cmbClienteStorico, "clienteStorico", "ComboData");
		eng.addField(form.cmbAnno,"anno", "ComboData");
		eng.addField(form.sdaDataEmissioneDal,"emissioneDal", "GpsDate");
		eng.addField(form.sdaDataEmissioneAl,"emissioneAl", "GpsDate");
		
        eng.AttachEvent(new EventManager());

		// Both dates take dd/MM/yyyy text, with the mask shown while the field is empty.
		eng.setFieldValidator("emissioneDal", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("emissioneAl", "D|dd/MM/yyyy|O|__/__/____");

		eng.setGrid(form.grdStoricoEC, "eclNumero");

		// Apertura
		eng.Open(false);

        // Cliente
		form.cmbClienteStorico.SetModel(3,1);
		// The third column is hidden (width 0) and holds the client id that getFilter reads as
		// column 2; ValueChanged copies column 0, the client code, into the read-only code field.
		form.cmbClienteStorico.SetColumn(0, 15, "cliCodice");
		form.cmbClienteStorico.SetColumn(1,40,"cliRagioneSociale");
		form.cmbClienteStorico.SetColumn(2,0,"idObj");
		form.cmbClienteStorico.SetRecordID(1,"cliRagioneSociale",65);
		ComboEvent ice = new ComboEvent(form.cmbClienteStorico, eng.getField("clienteStorico"));
		form.cmbClienteStorico.setPopupWidth(300);
		form.cmbClienteStorico.setEventManager(ice);
		form.cmbClienteStorico.Activate(); 
		
		// Anni
		form.cmbAnno.SetModel(1, 0);
		form.cmbAnno.SetColumn(0, 15, "anno");
		form.cmbAnno.SetRecordID(178, "anno", 15);
		// The year list is filtered to the current branch like the grid.
		form.cmbAnno.setFilter("filid=" + fMain.frame.getFilialeID());		
		
		eng.Edit();
		
		form.btnUscita.setEnabled(true);
		form.grdStoricoEC.setEnabled(true);
		form.btnElimina.setEnabled(true);

		
	}

	/**
	 * Only VISUALIZZA produces a condition; any other command gets an empty string. Each filled
	 * field adds one condition joined by AND, dates formatted as yyyy-MM-dd in quotes. Example:
	 * year 2023, client id 42 and from-date 01/03/2023 give eclAnno = 2023 AND cliID = 42 AND
	 * eclData >= '2023-03-01'.
	 */
	public String getFilter(String sCmd) {

		String Filter="";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if(sCmd.equals("VISUALIZZA")){
			String cliId = form.cmbClienteStorico.getColumnValue(2);
			Date emissioneDal = (Date) form.sdaDataEmissioneDal.getValue();
			Date emissioneAl = (Date) form.sdaDataEmissioneAl.getValue();
			Integer anno = 0;
			// An empty year cell leaves anno at 0, and 0 adds no year condition.
			if (!isEmpty(form.cmbAnno.getColumnValue(0)))
				anno = Integer.valueOf(form.cmbAnno.getColumnValue(0));
			
			if (anno != 0)
				Filter = AddToFilter(Filter,   " eclAnno = " + anno);

			if (cliId.length() > 0)
				Filter = AddToFilter(Filter,   " cliID = " + cliId);	
			if(emissioneDal != null)
				Filter = AddToFilter(Filter,   " eclData >= '" +	sdf.format(emissioneDal) + "'");
			if(emissioneAl != null)
				Filter = AddToFilter(Filter,   " eclData <= '" +  sdf.format(emissioneAl) + "'");
		}
		return Filter;
		
	}        
	
	/**
	 * Returns newCondition unchanged when filter is empty, otherwise appends it after " AND ", so
	 * the first condition has no leading connector.
	 */
	public String AddToFilter( String filter, String newCondition)
	{
		if (filter.length()>0)
		{
			filter += " AND " + newCondition;
		}
		else
			filter = newCondition;
		
		return filter;
	}
	
    /**
     * Event manager di questo oggetto
     */
	class EventManager extends EngineEvent {

		/**
		 * Resets the print options to summary only and selects the year held by the main frame,
		 * but only when the year list already has items.
		 */
		public void AfterActivate() {
			
			form.chkMostraRiepilogo.setSelected(true);
			form.chkMostraQuote.setSelected(false);
			form.chkMostraImportiQuote.setSelected(false);
			
			form.btnEmettiFattura.setEnabled(true);

			if (form.cmbAnno.getItemCount() > 0)
				form.cmbAnno.setSelectedItem(fMain.frame.Anno);
			
		}
		
		/**
		 * Set while ValueChanged runs, so if setting a field below fires ValueChanged again, the
		 * nested call returns at once and the year and dates don't keep resetting each other.
		 */
		boolean valuechanged = false;

        /**
         * Evento sull'eliminazione
         *
         */
        public boolean ConfirmDelete() {
        	
        	// Column 20 holds the receipt count; a positive count swaps the standard confirmation
        	// for the warning in resource 116. Either way the result is true only when the user
        	// answers Yes.
        	int row = form.grdStoricoEC.getSelectedRow();
        	// The row check comes first so the cell is never read with row -1.
        	Integer countinc = row >= 0 ? getSafeInteger(form.grdStoricoEC.GetValueAt(row, 20)) : null;
        	// Se questo estratto conto ha incassi collegati
        	if(row>=0 && countinc != null && countinc > 0){
	           int res = JOptionPane.showConfirmDialog(
	               fMain.frame,
	               getResource(116),
	               fMain.DIALOG_TITLE,
	               JOptionPane.YES_NO_OPTION);

	           if (res == JOptionPane.YES_OPTION)
	        	   return true;
	        	else
	        		return false;
           }
           else {
	          int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
	          if (r == JOptionPane.YES_OPTION){
	        	  return true;
	          }
	         else
	      		return false;
	       }
	    }		
        /**
         * abilita i controli della form per le future operazioni
         */	
		public void setFormEnable(){		    
		    // Puts the engine back in edit mode and re-enables exit, grid and delete, the same
		    // state FormDefinition leaves the form in.
		    eng.Edit();
			form.btnUscita.setEnabled(true);
			form.grdStoricoEC.setEnabled(true);
			form.btnElimina.setEnabled(true);
		}
        /**
         * Gestione dei comandi della form
         */
		public void Command(String sCmd, Hashtable hParameters) {

			if (sCmd.equals("VISUALIZZA")) 
			{
				// Clears cell background colours before reloading, which caricadati does not do.
				String f = getFilter(sCmd);
				
				eng.grid.Filter = f;
				eng.grid.ClearBackgroundColors();
				eng.grid.ReLoadData();
				eng.ReFillGrid();
			} else if (sCmd.equals("STAMPA_EC_XLS")) {
				// Only the first selected row is exported, even when several are selected.
				int[] r = form.grdStoricoEC.getSelectedRows();
				if (r.length > 0) {
					String commandline;
					String servlet;
					String azione;
					String comando;
					
					Integer eclId = Integer.valueOf((String) form.grdStoricoEC.GetValueAt(r[0], 0));
					// The shared vector is emptied and refilled with five nulls because Vector.set
					// throws on an index that doesn't exist yet; slot 0 is resource 61, slot 1 the
					// statement id, slots 2 to 4 the three options as "true" or "false".
					vParametriStampa.clear();
					// Inizializza il vettore a 5 posizioni a null
					for (int i = 0; i < 5; i++)
						vParametriStampa.add(i, null);
					vParametriStampa.set(0, getResource(61));
					servlet = "ExcelServlet";
					azione = "&azione=ExcelPrint";
					comando = "&comando=EstrattiContoCliente";
					vParametriStampa.set(1, "" + eclId);
					vParametriStampa.set(2, String.valueOf(form.chkMostraRiepilogo.isSelected()));
					vParametriStampa.set(3, String.valueOf(form.chkMostraQuote.isSelected()));
					vParametriStampa.set(4, String.valueOf(form.chkMostraImportiQuote.isSelected()));
					commandline = azione + comando;
					PrintPreparedDocument(vParametriStampa, commandline, "", servlet);
				}
				else {
					JOptionPane.showMessageDialog(null, getResource(5), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				}				
			}else if (sCmd.equals("STAMPA_EC")) {
				int[] r = form.grdStoricoEC.getSelectedRows();

				if (r.length > 0) {
					String listaEC = "";

					// Ids of all selected rows are joined with %20, an encoded space; rows with
					// ids 5 and 9 give par2=5%209.
					for (int i = 0; i < r.length; i++) {
						Integer eclId = Integer.valueOf((String) form.grdStoricoEC.GetValueAt(r[i], 0));

						if (listaEC.length() > 0)
							listaEC += "%20"; // spazio

						listaEC += eclId;
					}

					// Unlike the Excel export, the options travel here as "1" or "0".
					String par3 = (form.chkMostraRiepilogo.isSelected()) ? "1" : "0";
					String par4 = (form.chkMostraQuote.isSelected()) ? "1" : "0";
					String par5 = (form.chkMostraImportiQuote.isSelected()) ? "1" : "0";

					String commandline = "&sReport=EstrattiContoCliente"
											+ "&sTipo=EC"
											+ "&par1=0"
											+ "&par2=" + listaEC
											+ "&par3=" + par3
											+ "&par4=" + par4
											+ "&par5=" + par5;
					PrintDocument(commandline);
				}
				else {
					JOptionPane.showMessageDialog(null, getResource(5), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				}
			}else if (sCmd.equals("SALDO_EC")){
				// The && stops the cell read when nothing is selected; column 21 is the from-file
				// flag, and statements with it set can't be balanced.
				Boolean eclDaPratica = form.grdStoricoEC.getSelectedRow() > -1 && getSafeBoolean((String)form.grdStoricoEC.GetValueAt(form.grdStoricoEC.getSelectedRow(), 21));
				
				if(eclDaPratica)
					JOptionPane.showMessageDialog(null,"Estratto conto generato da pratica\n non \u00e8 possibile eseguire il saldo!", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				else if(form.grdStoricoEC.getSelectedRow() > -1){
					Integer eclID = Integer.valueOf((String) form.grdStoricoEC.GetValueAt(form.grdStoricoEC.getSelectedRow(), col_eclID));
					// The id goes into the form's shared Parameters table, which is then passed to
					// the balancing panel.
					form.Parameters.put("eclID", eclID);
					
					fMain.frame.stack.OpenPanelAdd("fSaldoEC", callevent, form.Parameters);
				}
				else
					JOptionPane.showMessageDialog(null,getResource(7), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				
			}else if (sCmd.equals("STAMPA_FATTURA")) {
				int r = form.grdStoricoEC.getSelectedRow();

				if (r >= 0) {
					// A null or zero invoice id in column 19 means no invoice is linked; in that
					// case nothing is printed and no message is shown.
					if(form.grdStoricoEC.GetValueAt(r, 19) != null){
						Integer fatid = Integer.valueOf(form.grdStoricoEC.GetValueAt(r, 19).toString());
						if (fatid>0) { //se fatID == 0 non è associata ad alcuna fattura!				
							// par3 is the branch id, par4 the frame's language and par5 the
							// session id.
							String commandline = "&sReport=Fatture&par1=0&par2=" + fatid
											+ "&par3=" + fMain.frame.getFilialeID().intValue()
											+ "&par4=" + fMain.frame.Language
											+ "&par5=" + fMain.sessionID;
							PrintDocument(commandline);
						}
					}		
					
				}
				else {
					JOptionPane.showMessageDialog(null, getResource(10), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				}
		    }else if (sCmd.equals("EMETTI_FATTURA")) {
				int r = form.grdStoricoEC.getSelectedRow();

				if (r >= 0) {	
					Hashtable parametri = new Hashtable();
					// Passes statement id, client id, number and description from columns 0, 18, 1
					// and 5; this panel is opened without callevent.
					parametri.put("eclid", Integer.valueOf(form.grdStoricoEC.GetValueAt(r, col_eclID).toString()));
					parametri.put("cliID", Integer.valueOf(form.grdStoricoEC.GetValueAt(r, 18).toString()));
					parametri.put("eclnumero", Integer.valueOf(form.grdStoricoEC.GetValueAt(r, 1).toString()));
					parametri.put("ecldescrizione", form.grdStoricoEC.GetValueAt(r, 5).toString());
			
					
					fMain.frame.stack.OpenPanelAdd("fFatturaDaEc", parametri);
				}
				else {
					JOptionPane.showMessageDialog(null, getResource(10), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				}
		    }else if (sCmd.equals("ELIMINA")){
				// Cancel runs before Delete, and setFormEnable then restores edit mode and the
				// enabled controls.
				eng.Cancel();
				eng.Delete();
				setFormEnable();
			}
		}

		// value changed
		public void ValueChanged(String sField) {

			if(valuechanged)
				return;
			valuechanged = true;

			if (sField.equals("clienteStorico")){
				form.stxCodiceClienteStorico.setValue(form.cmbClienteStorico.getColumnValue(0));
			}
			
			// Choosing a year sets the dates to that whole year, for example 2023 gives 01/01/2023
			// to 31/12/2023.
			if (sField.equals("anno") && form.cmbAnno.getValue() != null){					
				SIU_Date data = new SIU_Date();
				data._anno =(Integer) form.cmbAnno.getValue();
				data._giorno=1;
				data._mese=1;
				data.reset();
				form.sdaDataEmissioneDal.setDate(data.getDate());
			
				data._giorno=31;
				data._mese=12;
				data.reset();
				form.sdaDataEmissioneAl.setDate(data.getDate());
			}
			
			// A from-date moves the to-date to 31 December of its year and selects that year;
			// 15/03/2022 gives 31/12/2022 and 2022, leaving the from-date as typed.
			if (sField.equals("emissioneDal") && form.sdaDataEmissioneDal.getDate()!= null){					
				SIU_Date data = new SIU_Date(form.sdaDataEmissioneDal.getDate());
				data._giorno=31;
				data._mese=12;
				data.reset();
				form.sdaDataEmissioneAl.setDate(data.getDate());
				form.cmbAnno.setValue(data.getAnno());
			}
			
			// A to-date moves the from-date to 1 January of its year and selects that year;
			// 10/06/2022 gives 01/01/2022 and 2022.
			if (sField.equals("emissioneAl") && form.sdaDataEmissioneAl.getDate() != null){					
				SIU_Date data = new SIU_Date(form.sdaDataEmissioneAl.getDate());
				data._giorno=1;
				data._mese=1;
				data.reset();
				form.sdaDataEmissioneDal.setDate(data.getDate());
				form.cmbAnno.setValue(data.getAnno());
				
			}
			
			valuechanged = false;	
			
		}
	
		/**
		 * Only the exit button is re-enabled after a load.
		 */
		public void AfterLoad(Object p){
			form.btnUscita.setEnabled(true);
		}

	}

	/**
	 * Classe per gestire gli eventi del messaggio
	 */
	class EstrattiContoStoricoEvent extends EngineCallEvent {

		/**
		 * Rebuilds the grid with the current VISUALIZZA filter, so a panel opened with this event
		 * can reload the list under the same conditions.
		 */
		public void caricadati() {
			String f = getFilter("VISUALIZZA");
			eng.grid.Filter = f;
    		eng.grid.ReLoadData();
			eng.ReFillGrid();
		}				
	}		
}
