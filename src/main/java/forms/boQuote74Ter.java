/*
 * Backs a form that edits the quote rows of one trip: unit amount, passenger count, markup, total
 * and client commission, listed in a grid filtered by the trip id from the shared frame
 * parameters. The constructor builds the engine and protocol, and FormDefinition binds controls to
 * record fields, validators and commands, opens the engine and then sets up the quota combo. The
 * inner EventManager reacts to engine events: ValueChanged routes an edit of one field to
 * ricalcolaTotali, which derives the paired fields, and calcolaTotaleServizio sums the grid rows
 * into read-only totals. The flags isLoading and settingValueChanded stop recalculation during a
 * load, and make ValueChanged return early while recalculation itself writes fields. On exit the
 * totals are handed back through the form's call object.
 */
package forms;

import com.gps.utility.NumberUtility;

import combo.ComboEvent;

import communication.Protocol;

import controls.FormRecalc;
import controls.GpsNumber;
import controls.OtsField;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.EngineEvent;
import engine.EngineQuoteViaggi;

import forms.events.QuoteCallEvent;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import table.TableData;

public class boQuote74Ter extends boTemplate 
{
  BigDecimal zero = BigDecimal.ZERO;
  BigDecimal cento = new BigDecimal(100);
	/**
	 * Half-up rounding, used with scale for every rounded division in ricalcolaTotali and
	 * reverseFromTotale.
	 */
	int round = BigDecimal.ROUND_HALF_UP;
	int scale = 5;

	/**
	 * Trip id read in loadParameters; Command writes it back into snuIDViaggio whenever that
	 * control has been cleared.
	 */
	Integer viaID = null;
	
	boolean modified = false;
	/**
	 * Set by BeforeLoad and cleared by AfterLoad; while true, ValueChanged and ricalcolaTotali
	 * return at once.
	 */
	boolean isLoading = false;
	boolean settingValueChanded = false;
	boolean totaleValueChanded = false;
	
	fQuote74Ter form;	
	public FormRecalc frecalc;
	
	
	/** 
	 * Modulo delle quote viaggi
	 * 
	 */
	public boQuote74Ter(fQuote74Ter parent) 
	{

		super(parent);

		form = (fQuote74Ter)parent;
		// Receives this object; Command feeds it the form's controls when saving a negative quota.
		frecalc = new FormRecalc(this);
		
		ResID = 213;
		RecIDGrid = 171; 		// grdQuote74T
		RecIDControls = 69;
		
		// The record ids must be assigned before this line, because the engine constructor
		// receives them.
		eng = new EngineQuoteViaggi(form, RecIDControls, RecIDGrid);
		// Needs the engine's session id, so it is built only after the engine.
		proto = new Protocol(eng.sessionID);
	}
	
	public void setDescrizioneNuovaQuota(String d)
	{
		// Column 0 of the combo is quoDescrizione, as set in FormDefinition.
		form.cmbQuota.setValueByColumn(0, d);
	}
		
	@Override
	@SuppressWarnings("unchecked")
	void loadParameters()
	{
		// Each key read with toString must be present, or the call fails with a
		// NullPointerException.
		if (fMain.frame.Parameters != null) 
		{						

			form.snuIDViaggio.setValue(fMain.frame.Parameters.get("serID"));
			// Read back from the control after setting it, and cast to Integer.
			viaID = (Integer)form.snuIDViaggio.getValue();

			form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
		}
	}

	
	@Override
	@SuppressWarnings("unchecked")
	void FormDefinition()
	{
		//
		// Griglia elenco servizi
		form.grdQuote74T.SetAutoLoad();
		form.grdQuote74T.SetNoHorizontalScrollBar();
		form.grdQuote74T.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Seven columns, indices 0 to 6; column 0 holds idObj at zero width.
		form.grdQuote74T.SetModel(7);
		form.grdQuote74T.SetColumn(0, getResource(-1), 0	, "idObj"					, "");
		form.grdQuote74T.SetColumn(1, getResource(37) , 200, "quoDescrizione", "quoDescrizione");
		form.grdQuote74T.SetColumn(2, "Imp. Un."	, 90 , "qviImportoUnitario", "qviImportoUnitario");
		form.grdQuote74T.SetColumn(3, getResource(31)	, 40, "qviNumeroPax"    , "qviNumeroPax");
		form.grdQuote74T.SetColumn(4, "Ricarico"	     , 90 , "qviRicarico", "qviRicarico");
		form.grdQuote74T.SetColumn(5, getResource(49) 		, 90, "qviImportoTotale"    , "qviImportoTotale");
		form.grdQuote74T.SetColumn(6, getResource(35) 		, 90, "qviCommissioneCliente"    , "qviCommissioneCliente");		
		form.grdQuote74T.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		form.grdQuote74T.addLoadingListener(new GridLoaderListener());
		// Uses the same serID parameter that loadParameters copies into the trip control, so the
		// grid lists only that trip's rows.
		form.grdQuote74T.Filter = "viaId=" + fMain.frame.Parameters.get("serID");
		eng.setGrid(form.grdQuote74T, "quoDescrizione");

		eng.addField(form.snuIDFiliale, 		"filID", "GpsNumber");
		eng.setAlwaysHide("filID");
		eng.setFixedValue("filID");
		// The branch field is hidden and fixed, and takes the current frame's branch id.
		form.snuIDFiliale.setValue(fMain.frame.getFilialeID());		

		eng.addField(form.snuIDViaggio, 		     "viaID"    						     ,"GpsNumber");
		eng.addField(form.chkIsCommissionabile, 	"commissionabile"    				,"JCheckBox");
		eng.setAlwaysHide("commissionabile");
		eng.addField(form.chkIsNegativa, 	"negativa"    				,"JCheckBox");
		eng.setAlwaysHide("negativa");
		
		eng.addField(form.cmbQuota,               "qviQuota"                                      			, "ComboData");   
		// Registered here so that cmbQuota.setNewButton can fetch it later through eng.getCommand.
		eng.addCommand(form.btnNuovaQuota, "NUOVA_QUOTA", "JButton");
		eng.addField(form.snuImportoUnitario,    "qviImportoUnitario"                    , "GpsNumber");
			eng.addField(form.snuPax,                      "qviNumeroPax"                      	, "GpsNumber");
			eng.addField(form.snuPercentualeRicarico,          "qviRicaricoPerc"               , "GpsNumber");
			eng.addField(form.snuRicaricoPax,          "qviRicaricoPax"               			, "GpsNumber");
			eng.addField(form.snuRicaricoTotale,          "qviRicarico"          					, "GpsNumber");
			eng.addField(form.snuImportoTotale,    "qviImportoTotale"                      		, "GpsNumber");		
		eng.addField(form.snuPercentualeCommissioniFornitore,        "qviCommissioneFornitorePerc"      , "GpsNumber");		
			eng.addField(form.snuCommissioniFornitore,   		"qviCommissioneFornitore"            , "GpsNumber");
			eng.setAlwaysHide("qviCommissioneFornitore");
		eng.addField(form.snuPercentualeCommissioniADV,      "qviCommissioneClientePerc"      , "GpsNumber");		
		eng.addField(form.snuCommissioniADV,   		"qviCommissioneCliente"            , "GpsNumber");	
		eng.addField(form.snuImportoTotaleFinale,   		"importoTotaleFinale"            , "GpsNumber");		
		eng.setAlwaysDisabled("importoTotaleFinale");
		eng.addField(form.snuTotaleCommissioneCliente,   		"totaleCommissioniCliente"            , "GpsNumber");		
		eng.setAlwaysDisabled("totaleCommissioniCliente");
		eng.addField(form.snuTotaleCommissioneFornitore,   		"totaleCommissioniFornitore"            , "GpsNumber");			
		eng.setAlwaysHide("totaleCommissioniFornitore");
		
		// 
		// Comandi
		eng.addCommand(form.btnSalva,    "SAVE_QUOTE", "JButton");
		eng.addCommand(form.btnElimina,  "DEL",  "JButton");
		eng.addCommand(form.btnUscita,   "EXIT_FORM",   "JButton");

		//
		// Validatori
		eng.setFieldValidator("filID",                  "R");
			eng.setFieldValidator("qviQuota",                  "S|50|X|R");
			eng.setFieldValidator("qviNumeroPax",              "N|#|R");
			eng.setFieldValidator("qviImportoUnitario",        "NBD|#,##0.00|R");
			eng.setFieldValidator("qviImportoTotale",          "NBD|#,##0.00|R");
			eng.setFieldValidator("qviCommissioneClientePerc",  "NBD|#,##0.00|O");
			eng.setFieldValidator("qviCommissioneCliente",  "NBD|#,##0.00|O");
			eng.setFieldValidator("qviRicarico",  "NBD|#,##0.00|O");
			eng.setFieldValidator("qviRicaricoPax",  "NBD|#,##0.00|O");
			eng.setFieldValidator("qviRicaricoPerc",  "NBD|#,##0.00|O");
			eng.setFieldValidator("importoTotaleFinale",  "NBD|#,##0.00|R");			
			eng.setFieldValidator("totaleCommissioniCliente",  "NBD|#,##0.00|R");			
			eng.setFieldValidator("totaleCommissioniFornitore",  "NBD|#,##0.00|R");			
			
		// Both commission amounts and percentages start at zero, so ricalcolaTotali derives each
		// amount from its percentage until an amount is typed.
		form.snuCommissioniADV.setValue(NumberUtility.ZERO);
		form.snuCommissioniFornitore.setValue(NumberUtility.ZERO);
		form.snuPercentualeCommissioniADV.setValue(NumberUtility.ZERO);
		form.snuPercentualeCommissioniFornitore.setValue(NumberUtility.ZERO);
		

		//
		// Eventi
		eng.AttachEvent(new 	boQuote74Ter.EventManager());

		eng.Open();
		
		//
		// Quota
		form.cmbQuota.SetModel(4, 0);
		// A typed description not found in the list is accepted.
		form.cmbQuota.setOutOfListAllowed(true);		
		form.cmbQuota.SetColumn(0, 10, "quoDescrizione");
		form.cmbQuota.SetColumn(1, 0, "idObj");
		form.cmbQuota.SetColumn(2, 0, "quoCommissionabile");		
		form.cmbQuota.SetColumn(3, 0, "quoSegno");
		form.cmbQuota.setKeyField("quoDescrizione");
		form.cmbQuota.SetRecordID(10, 														// Tabella
									"quoDescrizione", 												// Campo
									100); 																// lunghezza
		form.cmbQuota.setPopupWidth(520);
		form.cmbQuota.setNewButton(eng.getCommand("NUOVA_QUOTA"));
		form.cmbQuota.Activate();
	}


	class EventManager extends EngineEvent
	{
		//
		// Eventi della gestione dei form
		public 		EventManager()
		{

		}


		@Override
		public void AfterActivate() 
		{
			// Refreshes the summary totals from the rows currently in the grid.
			calcolaTotaleServizio();
		}

		@Override
		public boolean ConfirmDelete()
		{
			// Returns true only when the user picks Yes; closing the dialog counts as No.
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION) 
			{
				return true;
			}
			else 
			{
				return false;
			}
		}
		

		@Override
		public void Command(String sCmd, Hashtable hParameters)
		{
			// When the trip id has been cleared, it is restored from the loaded parameter before
			// the command runs.
			if (form.snuIDViaggio.getValue() == null) 
			{
				form.snuIDViaggio.setValue(viaID);
			}
			if (sCmd.equals("EXIT_FORM"))
			{
				// The engine exits first, then the current totals are read from the controls and
				// passed to the caller, with two zero amounts and a false flag always sent.
				eng.Exit();
				
				((QuoteCallEvent)form.call).setQuote((BigDecimal)form.snuImportoTotaleFinale.getValue(), 
						(BigDecimal)form.snuTotaleCommissioneCliente.getValue(),
						(BigDecimal)form.snuTotaleCommissioneFornitore.getValue(),
						NumberUtility.ZERO,
						NumberUtility.ZERO,
						false);
			}	
			else if (sCmd.equals("DEL"))						
			{
				// After deleting, a new record is started and the grid refilled so the list
				// reflects the removal; modified records that a delete took place.
				eng.DeleteAnyway();
				eng.New();
				eng.grid.ReFill();
				modified = true;
			}											
			else if (sCmd.equals("SAVE_QUOTE"))
			{		


				// Null totals become zero before the save goes ahead.
				if (form.snuImportoTotaleFinale.getValue() == null)
				{
					form.snuImportoTotaleFinale.setValue(zero);		
				}
				
				if (form.snuTotaleCommissioneCliente.getValue() == null)
				{
					form.snuTotaleCommissioneCliente.setValue(zero);		
				}

				if (form.snuTotaleCommissioneFornitore.getValue() == null)
				{
					form.snuTotaleCommissioneFornitore.setValue(zero);		
				}
				
				BigDecimal importo = getSafeBigDecimal(form.snuImportoTotale.getValue());
				int nPax = form.snuPax.getValue() != null ? ((Integer)form.snuPax.getValue()).intValue() : 0;
				
				// Saving requires a nonzero total amount and a nonzero passenger count; for
				// example a unit amount of 50 with 0 passengers shows the error dialog and saves
				// nothing.
				if (importo.compareTo(zero)!=0 && nPax!=0) 
				{
					boolean neg = isQuotaNegativa();
					if (neg == true) 
					{	
						// For a negative quota the recalculator is pointed at this form's controls
						// before Update.
						frecalc.setSnuImportoUnitario(form.snuImportoUnitario);
						frecalc.setSnuNumeroPersone(form.snuPax);		
						frecalc.setSnuRicarichiPerc(form.snuRicaricoPax);
						frecalc.setSnuRicarichi(form.snuRicaricoTotale);
						frecalc.setSnuImportoTotale(form.snuImportoTotale);
						frecalc.setSnuCommissioniCliente(form.snuCommissioniADV);	
						// The client commission is negated on each save of a negative quota, so 10
						// becomes -10.
						form.snuCommissioniADV.setValue( ((BigDecimal)form.snuCommissioniADV.getSafeValueAsBigDecimal()).multiply(BigDecimal.valueOf(-1)));
						
						// Hidden helper controls supply the recalculator with one night and a sale
						// amount of zero.
						GpsNumber snuNotti = new GpsNumber();
						snuNotti.setVisible(false);
						snuNotti.setValue(new Integer(1));
						frecalc.setSnuNotti(snuNotti);
						
						GpsNumber snuImportoVendita = new GpsNumber();
						snuImportoVendita.setVisible(false);
						snuImportoVendita.setValue(new Integer(0));
						frecalc.setSnuImportoVendita(snuImportoVendita);
						frecalc.setNegativo(neg);
					
					}
					
					// Stores the record, then starts a new one.
					eng.Update();
					
					eng.New();					
				}
				else
				{
					JOptionPane.showMessageDialog(fMain.frame, getResource("IMPORTO_QUOTA_UGUALE_A_ZERO"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);	
				}
			}
			else if (sCmd.equals("NUOVA_QUOTA"))
			{
					// Opens the quota panel, passing a ComboEvent built on cmbQuota and this form.
					ComboEvent evt = new ComboEvent(form.cmbQuota);
					fMain.frame.stack.OpenPanelAddExit("fQuote", evt, form);
			}
		}



		@Override
		public void AfterLoad(Object p)
		{
			
			if (form.snuImportoUnitario.getValue() != null)
			{
				BigDecimal importo = getSafeBigDecimal(form.snuImportoUnitario.getValue());
				// A negative stored unit amount marks the quota negative and is shown as its
				// magnitude; for example -80 ticks the checkbox and displays 80.
				if (importo.compareTo(zero)==-1) //importo negativo
				{
					form.chkIsNegativa.setSelected(true);
					importo = importo.multiply(BigDecimal.valueOf(-1));
					form.snuImportoUnitario.setValue(importo);
					frecalc.ImportoUnitarioChange();
				}
				else
				{
					form.chkIsNegativa.setSelected(false);
				}
			}			
			// Must be cleared before ricalcolaTotali, which does nothing while a load is in
			// progress.
			isLoading = false;
			ricalcolaTotali();
		}
		
		
		@Override
		public void AfterEdit()
		{
			// setDefault fills any null inputs before the totals are summed.
			setDefault();
			calcolaTotaleServizio();			
		}
		
		@Override
		public void AfterNew()
		{
			setDefault();
			calcolaTotaleServizio();
		}
		
		@Override
		public void AfterSave()
		{
			calcolaTotaleServizio();
		}
	
		
		@Override
		public void BeforeLoad()
		{
			// Paired with AfterLoad, which clears the flag.
			isLoading = true;
		}		
		
		@Override
		public void ModeModified(char mode)
		{		
			
			//
			// Abilita la lista briciole per consentire la navigazione
			eng.grid.setEnabled(true);
			form.btnElimina.setEnabled(true);


		}


		@Override
		public void ErrorDialog(String s)
		{
			JOptionPane.showMessageDialog(fMain.frame, s, fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
		}


		@Override
		public boolean BeforeFocusLost(String sField, boolean forward)
		{
			// Focus may always leave a field.
			return true;
		}


		@Override
		public void ValueChanged(String sField) 
		{
			// Changes made while the engine is working, during a load, or by this handler's own
			// recalculation are ignored.
			if (eng.isWorking()) 
			{
				return;
			}
			
			if (isLoading)
			{
				return;
			}
	
			if (settingValueChanded) 
			{
				return;
			}
			
				
			// When a listed quota is chosen, its commissionable and sign columns set the two
			// hidden checkboxes, each ticked only when the column equals "1".
			if 		(sField.equals("qviQuota") 
					&& form.cmbQuota.getColumnValue(1) != null
					&& !form.cmbQuota.getColumnValue(1).equals(""))
			{
				form.chkIsCommissionabile.setSelected(form.cmbQuota.getColumnValue(2).equals("1"));
				form.chkIsNegativa.setSelected(form.cmbQuota.getColumnValue(3).equals("1"));	
						
			}
			
			
			// Each branch raises settingValueChanded around its writes and clears the counterpart
			// of the edited field, so ricalcolaTotali derives that counterpart from the value just
			// typed.
			if (eng.getField(sField).getComponent() instanceof OtsField) 
			{
				OtsField sm = (OtsField) eng.getField(sField).getComponent();
				if ((sm == form.snuPax) || (sm == form.snuImportoUnitario))
				{
					settingValueChanded = true;
					ricalcolaTotali();
					settingValueChanded = false;					
				}
				else if (sm == form.snuPercentualeCommissioniADV)
				{
					settingValueChanded = true;
					// Clearing the amount makes ricalcolaTotali derive it from the percentage:
					// base 200 at 10 percent gives 20.
					form.snuCommissioniADV.setValue(zero);
					ricalcolaTotali();
					settingValueChanded = false;	
				}
				else if (sm == form.snuCommissioniADV)
				{
					settingValueChanded = true;
					// Clearing the percentage makes ricalcolaTotali derive it from the amount: 30
					// on a base of 200 gives 0.15000 times 100, that is 15.00000.
					form.snuPercentualeCommissioniADV.setValue(zero);
					ricalcolaTotali();
					settingValueChanded = false;	
					
				}
				else if (sm == form.snuRicaricoTotale)
				{
					settingValueChanded = true;
					form.snuPercentualeRicarico.setValue(zero);		
					ricalcolaTotali();
					settingValueChanded = false;	
				}
				else if (sm == form.snuPercentualeRicarico)
				{
					settingValueChanded = true;
					//se c'è un valore scritto nel ricarico percentuale (e solo quello)
					form.snuRicaricoTotale.setValue(zero);		
					ricalcolaTotali();
					settingValueChanded = false;	
				}
				else if (sm == form.snuRicaricoPax)
				{
					settingValueChanded = true;
		
					//se c'è un valore scritto nel ricarico per PAX
					BigDecimal npersone = new BigDecimal(((Integer)form.snuPax.getValue()).intValue());				
					// Per-passenger markup times passengers gives the total markup: 4 times 12.50
					// is 50, and the percentage is then derived from it.
					BigDecimal ricTot = npersone.multiply((BigDecimal)form.snuRicaricoPax.getValue());
					form.snuRicaricoTotale.setValue(ricTot);
					form.snuPercentualeRicarico.setValue(zero);					
					ricalcolaTotali();
					settingValueChanded = false;	
				}
				else if (sm == form.snuImportoTotale)
				{
					settingValueChanded = true;
					//se c'è un valore scritto nel ricarico all in
					BigDecimal importoUnitario = (BigDecimal)form.snuImportoUnitario.getValue();
					BigDecimal importoTotale = (BigDecimal)form.snuImportoTotale.getValue();
					BigDecimal npersone = new BigDecimal(((Integer)form.snuPax.getValue()).intValue());
					// The markup is what the typed total adds to unit amount times passengers: 400
					// minus 90 times 4 gives 40.
					BigDecimal importo = importoUnitario.multiply(npersone);
					BigDecimal ricTot = importoTotale.subtract(importo);
															
					form.snuRicaricoTotale.setValue(ricTot);
					form.snuPercentualeRicarico.setValue(zero);					
					ricalcolaTotali();
					settingValueChanded = false;	
				}

			}			
		}
	}


	/**
	 * Works the unit amount back from the total and the two percentages as total divided by (1 +
	 * markup rate - commission rate), then by passengers; nothing happens when passengers or the
	 * total are zero.
	 */
	public void reverseFromTotale() 
	{
		//Calcolo il reverse ed identifico l'importo
		settingValueChanded = true;
		setDefault();
		Integer nPers = (Integer)form.snuPax.getValue();
		if (nPers == null || nPers.intValue() == 0) 
		{
			return;
		}
		
		// Built from the text form with two decimals, so the passenger count has scale 2.
		BigDecimal npersone = new BigDecimal(nPers + ".00");
		BigDecimal importoTotale = form.snuImportoTotale.getValueAsBigDecimal();
		if (importoTotale.equals(zero)) 
		{
			return;
		}
			
		// Dividing by 100 always terminates, so no scale is needed here.
		BigDecimal percRic  = ((BigDecimal)form.snuPercentualeRicarico.getValue()).divide(cento);
		BigDecimal percComm = ((BigDecimal)form.snuPercentualeCommissioniADV.getValue()).divide(cento);

		//formula magica
		//importoTotale = importoUNitario * npersone * ( 1 + percRic - percComm);
		BigDecimal nmagic = BigDecimal.ONE.add((percRic.subtract(percComm)));		
		// Example: total 440 with 10 percent markup and no commission gives a factor of 1.1, 440 /
		// 1.1 = 400, and 400 / 4 passengers = 100.00000.
		BigDecimal impUni = importoTotale.divide(nmagic,10,round);
		impUni = impUni.divide(npersone,scale,round);

		form.snuImportoUnitario.setValue(impUni);
		ricalcolaTotali();
	}


	/**
	 * Derives markup, total, per-passenger markup and commission from the unit amount and
	 * passenger count, then refreshes the grid totals.
	 */
	public void ricalcolaTotali()
	{
		// A load in progress leaves the fields alone. AfterLoad clears isLoading before its own
		// recalculation.
		if (isLoading)
		{
			return;
		}

		//sistema i valori di default quando manca qualcosa
		setDefault();
		
		// setDefault has filled every null, so these reads get values; the base is unit amount
		// times passengers.
		BigDecimal importoUnitario = (BigDecimal)form.snuImportoUnitario.getValue();		
		BigDecimal npersone = new BigDecimal(((Integer)form.snuPax.getValue()).intValue());	
		BigDecimal importo = importoUnitario.multiply(npersone);
		// A zero base zeroes the total and every markup field; the commission fields are left as
		// they are.
		if (importo.compareTo(zero) == 0)
		{
			form.snuImportoTotale.setValue(zero);
			
			form.snuRicaricoPax.setValue(zero);
			form.snuPercentualeRicarico.setValue(zero);
			form.snuRicaricoTotale.setValue(zero);
		}
		else
		{		
			BigDecimal percRicarico = (BigDecimal)form.snuPercentualeRicarico.getValue();
			BigDecimal ricTot = (BigDecimal)form.snuRicaricoTotale.getValue();

	
			// A nonzero markup amount takes precedence over the percentage, which is why
			// ValueChanged zeroes the other field: base 200 at 10 percent gives 20.00000, while an
			// amount of 30 gives 15.00000 percent.
			if (ricTot.compareTo(BigDecimal.ZERO) == 0)
			{							
				ricTot = importo.multiply(percRicarico).divide(cento,scale,round);
			}
			else
			{
				//calcolo la percentuale
				percRicarico = ricTot.divide(importo, scale, round).multiply(cento);
			}			
		
			BigDecimal percCommissione = (BigDecimal)form.snuPercentualeCommissioniADV.getValue();
			BigDecimal comTot = (BigDecimal)form.snuCommissioniADV.getValue();
			
			// Same precedence for the client commission: a nonzero amount sets the percentage,
			// otherwise the percentage sets the amount.
			if (comTot.compareTo(BigDecimal.ZERO) == 0)
			{	
				comTot = importo.multiply(percCommissione).divide(cento,scale,round);
			}
			else
			{
				percCommissione = comTot.divide(importo, scale, round).multiply(cento);
			}

			form.snuRicaricoTotale.setValue(ricTot);
			form.snuPercentualeRicarico.setValue(percRicarico);
			// The total is the base plus markup; the commission does not enter it.
			form.snuImportoTotale.setValue(importo.add(ricTot));
			// The per-passenger markup is written only for a positive count.
			if (npersone.intValue()>0)
			{
				form.snuRicaricoPax.setValue(ricTot.divide(npersone,scale,round));
			}
	
			form.snuCommissioniADV.setValue(comTot);
			form.snuPercentualeCommissioniADV.setValue(percCommissione);		
		}
		// Runs on both branches, so the summary always reflects the grid after a recalculation.
		calcolaTotaleServizio();
	}


	/**
	 * Sums the rows loaded in the grid, not the values being edited; an empty grid sets all three
	 * totals to zero.
	 */
	public void calcolaTotaleServizio()
	{

		Vector v = form.grdQuote74T.Data.vData;
		RecordDescriptorImpl rd = form.grdQuote74T.Data.RecDescriptor;		
		
		BigDecimal sum = zero;
		BigDecimal sumfor = zero;
		BigDecimal sumcli = zero;
		
		Iterator it = v.iterator();			
		while(it.hasNext())
		{
			RecordValue  rev = (RecordValue) it.next();
			
			Integer fldId = rd.getFieldID("qviImportoTotale");
			// Each row must carry a non-null total and client commission, since BigDecimal.add
			// rejects null; a null supplier commission is skipped.
			BigDecimal f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
			sum = sum.add(f);
			
			fldId = rd.getFieldID("qviCommissioneCliente");
			f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
			sumcli = sumcli.add(f);

			fldId = rd.getFieldID("qviCommissioneFornitore");
			f = (BigDecimal) rev.getFieldValue(fldId).oFieldValue;
			if (f != null)
			{
					sumfor = sumfor.add(f);
			}				
	
		}
		
		form.snuImportoTotaleFinale.setValue(sum);
		form.snuTotaleCommissioneCliente.setValue(sumcli);
		form.snuTotaleCommissioneFornitore.setValue(sumfor);			

	}


	/**
	 * Fills only null fields; values that are already zero are kept.
	 */
	public void setDefault()
	{
		if (form.snuImportoUnitario.getValue() == null)
		{
			form.snuImportoUnitario.setValue(zero);	
		}
		
		if (form.snuPax.getValue() == null)
		{			
			// The passenger count defaults to the nPax parameter when present, otherwise 1.
			if (fMain.frame != null && fMain.frame.Parameters != null && fMain.frame.Parameters.get("nPax") != null)
			{
				form.snuPax.setValue((Integer)fMain.frame.Parameters.get("nPax"));
			}
			else
			{
				form.snuPax.setValue(new Integer(1));
			}
		}									
		
		
		if (form.snuPercentualeRicarico.getValue() == null)
		{
			form.snuPercentualeRicarico.setValue(zero);	
		}
		if (form.snuRicaricoTotale.getValue() == null)
		{
			form.snuRicaricoTotale.setValue(zero);	
		}
		if (form.snuPercentualeCommissioniADV.getValue() == null)
		{
			form.snuPercentualeCommissioniADV.setValue(zero);	
		}
		if (form.snuCommissioniADV.getValue() == null)
		{
			form.snuCommissioniADV.setValue(zero);	
		}		
		
	}



	public boolean isQuotaNegativa() 
	{		
		// The checkbox is set from the quota combo's sign column or by AfterLoad when a negative
		// amount is found.
		return form.chkIsNegativa.isSelected();
	}
			
	class GridLoaderListener implements TableData.LoadingListener
	{

		@Override
		public void finishedLoading(TableData.FinishedLoadingEvent evt) 
		{
			// Every grid load ends in a recalculation, whose final step re-sums the grid totals.
			ricalcolaTotali();
		}

		@Override
		public void startedLoading(TableData.StartedLoadingEvent evt) 
		{
		}		
	}
	
	
}
