/*
 * Shows the detail of one recorded payment, with a layout chosen by the tipoPagamento parameter.
 * The constructor copies its inputs from the main frame's shared Parameters table. FormDefinition
 * binds the header fields, then either a filtered grid of paid items (type "FO") or the
 * accounting-movement fields. The nested EventManager enables the buttons and opens the linked
 * movement panel. Both FormDefinition and AfterEdit call equals on tipoPagamento, so that
 * parameter must be set before this class is built.
 */
package forms;

import combo.ComboEvent;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import table.Table;

public class boStoricoPagamentiDettaglio extends boTemplate 
{
	fStoricoPagamentiDettaglio form;
	String tipoPagamento = null;
	Integer pfonumero = 0;
	Integer forid = 0;
	Integer pfoid = 0;
	Integer pcoid = 0;
	Integer movid = 0;
	
	public boStoricoPagamentiDettaglio( fStoricoPagamentiDettaglio parent )
	{
		super ( parent );
		
		form = parent;
		form.setModuleName( "ADV" );
		ResID = 575;
		
		// These three ids are copied only when present, so a missing one keeps its default of 0
		// and fails the > 0 tests in the filter below.
		if (fMain.frame.Parameters.get("pfoid") != null)
			pfoid = (Integer) fMain.frame.Parameters.get("pfoid");
		
		if (fMain.frame.Parameters.get("forid") != null)
			forid = (Integer) fMain.frame.Parameters.get("forid");
		
		if (fMain.frame.Parameters.get("pcoid") != null)
			pcoid = (Integer) fMain.frame.Parameters.get("pcoid");
		
		// These three are read with no presence check, so a missing entry leaves the field null;
		// for movid that only means no movID is passed in mostraPrimaNota.
		pfonumero = (Integer) fMain.frame.Parameters.get("pfonumero");
		tipoPagamento = (String) fMain.frame.Parameters.get("tipoPagamento");
		movid = (Integer) fMain.frame.Parameters.get("movid");
		
		RecIDGrid = 295;
		RecIDControls = 295;
		eng = new Engine ( form, RecIDControls, RecIDGrid );
		proto = new Protocol ( eng.sessionID );
	}
	
	void FormDefinition( )
	{
		eng.addField( form.stxFornitore, "forcodice", "GpsText" );
		eng.addField( form.cmbFornitore, "forid", "ComboData" );
		// The supplier combo is bound to forid but can never be edited by the user.
		eng.setAlwaysDisabled("forid");
		eng.addField( form.sdaDataPagamento, "pfodatapagamento", "GpsDate");
		eng.addField(form.stxModalitaPagamento, "mpadescrizione", "GpsText" );
		eng.addField(form.stxOperatore, "opedescrizione", "GpsText" );
		eng.addField(form.stxNotePagamento, "pfonote", "GpsText" );
		
		if (tipoPagamento.equals("FO")){
			// Eleven columns, matching indices 0 to 10 below and the eleven entries of the
			// alignment array; column 0 has width 0, so the object id is carried but not shown.
			form.grdDettaglioPagamenti.SetModel( 11 );
			form.grdDettaglioPagamenti.SetAutoLoad();
			form.grdDettaglioPagamenti.SetColumn( 0, "idObj", 0, "idObj" , "idObj" );
			form.grdDettaglioPagamenti.SetColumn( 1, getResource(19), 70, "pranumero" , "pranumero" );
			form.grdDettaglioPagamenti.SetColumn( 2, getResource(20), 70, "pradatavendita" , "pradatavendita" );
			form.grdDettaglioPagamenti.SetColumn( 3, getResource(12), 70, "pfoimportopagato", "pfoimportopagato" );
			form.grdDettaglioPagamenti.SetColumn( 4, getResource(21), 200, "pradescrizione", "pradescrizione" );
			form.grdDettaglioPagamenti.SetColumn( 5, getResource(2), 200, "forragionesociale", "forragionesociale" );
			form.grdDettaglioPagamenti.SetColumn( 6, getResource(38), 200, "cliragionesociale", "cliragionesociale" );
			form.grdDettaglioPagamenti.SetColumn( 7, getResource(35), 80, "passeggero", "passeggero" );
			form.grdDettaglioPagamenti.SetColumn( 8, getResource(22), 60,"tsecodice", "tsecodice" );
			form.grdDettaglioPagamenti.SetColumn( 9, getResource(23), 70, "seriebiglietto", "seriebiglietto" );
			form.grdDettaglioPagamenti.SetColumn( 10, getResource(24), 80,"numerobiglietto", "numerobiglietto" );
			String filter = "pfonumero=" + pfonumero;
			
			// pcoid takes priority over forid: pfonumero=5, pcoid=3, forid=7 gives "pfonumero=5
			// and pcoid=3", while pcoid=0 with forid=7 gives "pfonumero=5 and forid=7".
			if (pcoid != null && pcoid>0){
				filter += " and pcoid=" + pcoid;
			}
			else if (forid != null && forid>0){
				filter += " and forid=" + forid;
			}
			
			form.grdDettaglioPagamenti.Filter = filter;
			
			Table.cellAlignment a[] = {
					Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.CENTER, Table.cellAlignment.RIGHT, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT,
					Table.cellAlignment.LEFT, Table.cellAlignment.LEFT, Table.cellAlignment.CENTER, Table.cellAlignment.LEFT, Table.cellAlignment.LEFT
			};
			form.grdDettaglioPagamenti.setColAlignments( a );
			// Only the grid panel is shown; the movement labels and fields are hidden, since they
			// are not bound in this branch.
			form.pnlPannello.setVisible(true);
			form.lblNumeroMovimento.setVisible( false );
			form.stxNumeroMovimento.setVisible( false );
			form.lblCausaleContabile.setVisible( false );
			form.stxCausaleContabile.setVisible( false );
			form.lblDescrMovimento.setVisible( false );
			form.stxDescrMovimento.setVisible( false );
			form.lblDataRegistrazione.setVisible( false );
			form.sdaDataRegistrazione.setVisible( false );
		}else{
			// For any type other than FO, the movement fields are bound instead and the grid panel
			// is hidden.
			eng.addField(form.stxNumeroMovimento, "movnumero", "GpsText" );
			eng.addField(form.stxCausaleContabile, "ccncodice", "GpsText" );
			eng.addField(form.stxDescrMovimento, "movdescrizionecausale", "GpsText" );
			eng.addField(form.sdaDataRegistrazione, "movdataregistrazione", "GpsDate" );
			form.pnlPannello.setVisible(false);
		}
		
		eng.addCommand( form.btnUscita, "EXIT", "JButton" );
		eng.addCommand( form.btnMostraMovimento, "MOSTRA_MOVIMENTO", "JButton" );
		
		if (tipoPagamento.equals("FO")){
			// The grid is registered with the engine only for type FO, the one case where its
			// model and filter were set up above.
			eng.setGrid( form.grdDettaglioPagamenti, "pranumero" );
		}
		
		// Gestore eventi
		eng.AttachEvent( new EventManager() );
		
		// combo fornitori
		form.cmbFornitore.SetModel( 3, 1 );
		form.cmbFornitore.SetColumn( 0, 15, "forCodice" );
		form.cmbFornitore.SetColumn( 1, 40, "forragionesociale" );
		form.cmbFornitore.SetColumn(2, 0, "idObj" );
		form.cmbFornitore.SetRecordID( 2, "forragionesociale", 65 );
		form.cmbFornitore.setPopupWidth( 580 );
		form.cmbFornitore.setEventManager( new ComboEvent ( form.cmbFornitore, eng.getField("forid") ) );
		form.cmbFornitore.Activate();
		
		eng.Open();
		
		GpsDisplay.AdjustSize( form );
	}
	
	class EventManager extends EngineEvent
	{
		public void Command ( String sCmd, Hashtable hParameters )
		{
			if ( sCmd.equals( "MOSTRA_MOVIMENTO" ))
				mostraPrimaNota();
		}
		
		public void ModeModified( char mode )
		{
		}
		
		public void mostraPrimaNota(){
			try{
				Hashtable<String,Integer> params= new Hashtable<String,Integer>();
				// The key is added only when movid is set, so the fPrimaNota panel may open with
				// an empty parameter table.
				if (movid!=null)
					params.put("movID", movid);
				fMain.frame.stack.OpenPanel("fPrimaNota", form, params);
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
		}
		
		public void AfterActivate()
		{
			
			// Starts disabled; AfterEdit decides whether it may be enabled.
			form.btnMostraMovimento.setEnabled(false);
			
		}
		
		public void AfterEdit()
		{
			eng.grid.setEnabled( true );
			// The movement link is offered only for non-FO payments, the case where the movement
			// fields are bound.
			if (tipoPagamento.equals("FO")){
				form.btnMostraMovimento.setEnabled(false);
			}else{
				form.btnMostraMovimento.setEnabled(true);
			}
			form.btnUscita.setEnabled(true);
		}
		
		public void AfterNew()
		{		 	
			
			form.btnUscita.setEnabled(true);
			
		}
		
	}
}
