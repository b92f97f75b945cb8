/*
 * Drives a due-date search window. FormDefinition lays out an eleven-column result grid, binds the
 * filter controls and the CERCA, STAMPA and EXIT buttons to an Engine, then opens the engine and
 * puts it in edit mode. The inner EventManager handles engine callbacks: it switches the enabled
 * filters when the C/P radio choice changes and resets the defaults when the mode changes. On
 * CERCA, getFilter builds a condition string from the current control values by chaining them
 * through AddToFilter, and loadGridData pushes that string into the grid and reloads it. STAMPA
 * exports the grid to an Excel file.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import table.Table;

public class boGestioneScadenze extends boTemplate{

	/**
	 * Typed reference to the same window handed to the superclass, kept so the controls specific
	 * to fGestioneScadenze can be reached.
	 */
	fGestioneScadenze form;
	
	
	/**
	 * The record IDs are assigned before the Engine is built because it receives them. The
	 * Protocol comes after the Engine because it takes the engine's session ID.
	 */
	public boGestioneScadenze(fGestioneScadenze parent)
	{
		super(parent);
		
		//associo la finestra al business object
		form = parent;
		
		form.setModuleName("ADV");
		
		ResID=541;
		
		RecIDGrid = 234;//ID associato alla grid 
		
		RecIDControls = 234; //ID dei controlli
		
		//creo il motore del business object
		eng= new Engine(form, this.RecIDControls, this.RecIDGrid);
		
		//creo l'oggetto per la comunicazione client server
		proto=new Protocol(this.eng.sessionID);
	}
	
	@Override
	void FormDefinition()
	{
		//messaggi della label informativa della grid
		Hashtable<String, String> msgs = new Hashtable<String, String>();
		msgs.put("SEARCH", getResource("SEARCH"));
		msgs.put("MORE_RESULTS", getResource("MORE_RESULTS"));
		msgs.put("ONE_RESULT", getResource("ONE_RESULT"));
		msgs.put("NO_RESULTS", getResource("NO_RESULTS"));
		
		//--- Definizione della grid delle Scadenze ---
		form.grdScadenzeFornitori.SetModel(11);
		// Columns 0 and 10 (idObj and serid) get zero width, so their values are carried with each
		// row. The model size of 11 covers indices 0 to 10.
		form.grdScadenzeFornitori.SetColumn(0, "idObj", 0, "idObj", "idObj");
		form.grdScadenzeFornitori.SetColumn(1, this.getResource(13), 60, "filcodice", "filcodice");
		form.grdScadenzeFornitori.SetColumn(2, this.getResource(14), 60, "praanno", "praanno");
		form.grdScadenzeFornitori.SetColumn(3, this.getResource(15), 60, "pranumero", "pranumero");
		form.grdScadenzeFornitori.SetColumn(4, this.getResource(4), 150, "cliragionesociale", "cliragionesociale");
		form.grdScadenzeFornitori.SetColumn(5, this.getResource(16), 190, "pradescrizione", "pradescrizione");
		form.grdScadenzeFornitori.SetColumn(6, this.getResource(17), 100, "pradatascadenzarichiesta", "pradatascadenzarichiesta");
		form.grdScadenzeFornitori.SetColumn(7, this.getResource(18), 100, "praimportoservizi", "praimportoservizi");
		form.grdScadenzeFornitori.SetColumn(8, this.getResource(20), 100, "movdataregistrazione", "movdataregistrazione");
		form.grdScadenzeFornitori.SetColumn(9, this.getResource(19), 100, "movnumero", "movnumero");
		
		form.grdScadenzeFornitori.SetColumn(10, "", 0, "serid", "serid");
		// One alignment per column in index order, so the array length must match the model size
		// of 11.
		Table.cellAlignment[] a = new Table.cellAlignment[] { Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER,Table.cellAlignment.RIGHT,Table.cellAlignment.CENTER, Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT };
		form.grdScadenzeFornitori.setColAlignments(a);

		form.grdScadenzeFornitori.setSearchButton(form.btnVisualizza);
		form.grdScadenzeFornitori.setLabelInfoMsgs(msgs);
		form.grdScadenzeFornitori.setLabelInfo(form.lblInfoStato);
		
		////////set up dei radio button		
		Vector vrTipoScadenze = new Vector();
		vrTipoScadenze.add(form.optCliente);
		vrTipoScadenze.add(form.optPratica);
		
		// Values line up by index with the buttons above: optCliente yields C and optPratica
		// yields P, the two strings that gestioneTipoScadenze and getFilter test.
		Vector vvTipoScadenze = new Vector();
		vvTipoScadenze.add("C");
		vvTipoScadenze.add("P");
		
		eng.addField(vrTipoScadenze, vvTipoScadenze, "tipoScadenze", "JRadioButton", 0);

		eng.addField(form.stxCodiceCliente , "cliCodice", "GpsText");
		form.stxCodiceCliente.setEditable(false); //impongo il readonly
		form.stxCodiceCliente.setFocusable(false);	
		
		eng.addField(form.cmbCliente, "cliid" ,"ComboData");
		eng.addField(form.stxNumeroPratica, "pranumero", "GpsText");
		eng.addField(form.cmbFiliale, "filid", "ComboData");
		eng.addField(form.snuAnno, "praanno", "GpsNumber");
		eng.addField(form.sdaDaData, "daData", "GpsDate");
		eng.addField(form.sdaAData, "adata", "GpsDate");
		
		//definisco i comandi e i bottoni che li scatenano
		
		eng.addCommand(form.btnVisualizza, "CERCA", "JButton");
		eng.addCommand(form.btnStampa, "STAMPA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		
		//regole di Validazione
		
		eng.setFieldValidator("praanno" , "N|0|O");
		eng.setFieldValidator("pranumero", "S|60|X|O");
		
		//setto la grid
		eng.setGrid(form.grdScadenzeFornitori,"praid");
		
		//sistemo il gestore degli eventi
		eng.AttachEvent(new EventManager());

		//popolo la combo del cliente
		form.cmbCliente.SetModel(2,0);
		form.cmbCliente.SetColumn(0, 350, "cliRagioneSociale");
		form.cmbCliente.SetColumn(1, 50, "cliCodice");
		form.cmbCliente.SetRecordID(1,"cliCodice",100);
		
		form.cmbCliente.setPopupWidth(490);
		//attivo le combo
		form.cmbCliente.Activate();

		form.cmbFiliale.SetModel(2,0);
		form.cmbFiliale.SetColumn(0, 240,"filRagioneSociale");
		form.cmbFiliale.SetColumn(1, 50, "filCodice");
		form.cmbFiliale.SetRecordID(179, "filCodice ASC", 100);
		form.cmbFiliale.setPopupWidth(290);	
		// Offers only branches whose anno matches the year held by the main frame.
		form.cmbFiliale.setFilter("anno="+fMain.frame.Anno);
		
		// la apro non vuoto
		eng.Open(false);
	
		//metto in edit
		eng.Edit();
		
		
	}
	
	/**
	 * Resets the filters to the current year: the year field, a range from day 1 of January to day
	 * 31 of December, and the first branch if the combo has any. Day 31 is set while the month is
	 * still January, where it is valid, and then the month moves to December, giving the last day
	 * of the year.
	 */
	public void impostaDefaults() {

		Calendar cal = new GregorianCalendar();
		Date d = new Date();
		
		cal.setTime(d);

		// anno

		form.snuAnno.setValue(new Integer(cal.get(Calendar.YEAR)));

		// dal
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.MONTH,  Calendar.JANUARY);
		form.sdaDaData.setValue(cal.getTime());

		// al
		cal.set(Calendar.DATE, 31);
		cal.set(Calendar.MONTH, Calendar.DECEMBER);
		form.sdaAData.setValue(cal.getTime());

		// filiale
		if (form.cmbFiliale.getItemCount() > 0) {
			form.cmbFiliale.setSelectedIndex(0);
		}
		
	}
	
	/**
	 * C enables only the client combo and clears the practice number. P enables number, branch and
	 * year, and clears the client. Any other value disables all four controls and clears nothing.
	 * Defaults are reapplied in every case.
	 */
	private void gestioneTipoScadenze(String tipoScadenze)
	{
		
		form.cmbCliente.setEnabled(tipoScadenze.equals("C"));
		form.stxNumeroPratica.setEnabled(tipoScadenze.equals("P"));
		form.cmbFiliale.setEnabled(tipoScadenze.equals("P"));
		form.snuAnno.setEnabled(tipoScadenze.equals("P"));
		
		if(tipoScadenze.equals("C"))
			form.stxNumeroPratica.setValue(null);
		else if(tipoScadenze.equals("P"))
			form.cmbCliente.setValue(null);
			
		
		impostaDefaults();
		
	}

	
	/**
	 * Joins with AND only when both parts are non-empty. For example, ("cliid=7", "") returns
	 * "cliid=7", and ("", "prasaldo=0") returns "prasaldo=0".
	 */
	public String AddToFilter(String filter, String newCondition)
	{
		// Formatta una stringa di condizione per il filtro
		// filter 		: filtro già creato
		// newCondition	: condizione unica da aggiungere al filtro
		if (filter.length()>0 && newCondition.length()>0)
			filter += " AND " + newCondition;
		else if (filter.length()==0)
			filter = newCondition;
		return filter;
	}
	
	/**
	 * Wraps the text in single quotes and doubles any quote inside it, so a'b becomes 'a''b'.
	 */
	private static String quoteLiteral(String value)
	{
		return "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * Reads the radio value through the engine field, so it needs the tipoScadenze field
	 * registered in FormDefinition. Null controls yield empty conditions, which AddToFilter drops.
	 * Example: mode C with client 7, no dates and the paid box ticked yields cliid=7 AND
	 * prasaldo<>0.
	 */
	private String getFilter()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		String tipoScadenza = (String)eng.getField("tipoScadenze").Get();
		
		String filter = "", cliente="";
		
		if(tipoScadenza.equals("C"))
			filter=AddToFilter(filter, (form.cmbCliente.getValue()!=null)?("cliid=" + form.cmbCliente.getValue()):"");
		
		if(tipoScadenza.equals("P"))
		{
			filter=AddToFilter(filter, (form.stxNumeroPratica.getValue()!=null)?("pranumero=" + quoteLiteral(String.valueOf(form.stxNumeroPratica.getValue()))):"");
			filter=AddToFilter(filter, (form.cmbFiliale.getValue()!=null)?("filID=" + form.cmbFiliale.getValue()):"");
			filter=AddToFilter(filter, (form.snuAnno.getValue()!=null)?("praAnno=" + form.snuAnno.getValue()):"");	
		}

		// Both bounds are inclusive, are formatted as yyyy-MM-dd and apply in either mode.
		filter=AddToFilter(filter, (form.sdaDaData.getValue()!=null)?("pradatascadenzarichiesta >= '" + sdf.format(form.sdaDaData.getValue()) + "'"):"");
		filter=AddToFilter(filter, (form.sdaAData.getValue()!=null)?("pradatascadenzarichiesta <= '" + sdf.format(form.sdaAData.getValue()) + "'"):"");

		
		// Always adds exactly one condition: ticked gives prasaldo<>0, unticked gives prasaldo=0.
		filter=AddToFilter(filter,form.chkScadenzePagate.isSelected() ? "prasaldo<>0":"prasaldo=0"); 
		

		return filter;

	}
	
	class EventManager extends EngineEvent
	{
		
		/**
		 * Ticks the paid box on activation, so a search filters on prasaldo<>0 unless the user
		 * changes it.
		 */
		@Override
		public void AfterActivate() 
		{
			
			form.chkScadenzePagate.setSelected(true);
			
		}
		
		@Override
		public void ValueChanged(String sField)
		{
			
			
			if(sField.equals("tipoScadenze"))
			{	
				
				String tipoScadenze =(String)eng.getField(sField).Get();
				
				gestioneTipoScadenze(tipoScadenze);
				
			}
			
		}
		
		/**
		 * Replays a tipoScadenze change through the engine's event handler so the enabled controls
		 * match the radio choice, then reapplies the defaults and re-enables exit and grid.
		 */
		@Override
		public void ModeModified(char mode)
		{
			
			boGestioneScadenze.this.eng.getEvent().ValueChanged("tipoScadenze");
			impostaDefaults();
			form.btnUscita.setEnabled(true);
			form.grdScadenzeFornitori.setEnabled(true);
			
		}
		
		/**
		 * An export failure is printed and otherwise ignored, leaving the form usable.
		 */
		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{	
			if (sCmd.equals("CERCA"))
				loadGridData();
			else if (sCmd.equals("STAMPA")) {
				try {
					form.grdScadenzeFornitori.openExcelFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * The filter is assigned before ReLoadData so the reload uses the current conditions; Fill
	 * then shows the rows.
	 */
	public void loadGridData()  {
		String filter = getFilter();
		
		form.grdScadenzeFornitori.Filter = filter;
		
		form.grdScadenzeFornitori.ReLoadData();
		
		form.grdScadenzeFornitori.Fill();

		form.grdScadenzeFornitori.setEnabled(true);
	}
	
}
