/*
 * Edits the 74-ter trip service of a travel practice: it binds the form's fields, validators,
 * combos and buttons to an Engine74ter, then reacts to engine callbacks and button commands
 * through the inner EventManager. The constructor builds the engine and two protocol clients,
 * loadParameters copies the caller's frame parameters into the header panel and praID, and
 * FormDefinition registers everything and opens the engine. Most commands save through eng.Update,
 * put keys into the shared form.Parameters table, open a child panel and return to edit mode. The
 * current practice is read throughout from the static EnginePratica.pratica, and the current
 * service from EngineServizi.servizio.
 */
package forms;

import bo.tPartecipantiBO;
import bo.tViaggiBO;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.EntityCommand;
import com.gps.utility.HDSerialReader;
import com.gps.utility.RecordSet;
import com.gps.utility.SIU_Utils;

import combo.ComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine74ter;
import engine.EngineEvent;
import engine.EnginePratica;
import engine.EngineServizi;

import forms.events.QuoteCallEvent;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boViaggi74Ter extends boTemplate
{
	/**
	 * Practice key read back from snuIdPratica in loadParameters; FormDefinition writes it back
	 * after binding the field, and QUOTE and COSTI_ACCESSORI send it on, so it is null there
	 * unless loadParameters ran first with parameters present.
	 */
	Integer praID;
	/**
	 * Stores the parent both in the template and in the typed form field; the record IDs set here
	 * are handed to the engine, and eng must be built before proto because Protocol is created
	 * from the engine's sessionID.
	 */
	public boViaggi74Ter(fViaggi74Ter parent) {
		super(parent); form = parent;
		
		ResID = 236;
		RecIDGrid = -1;
		RecIDControls = 62;
		
		eng = new Engine74ter(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}
	public Engine74ter eng;
	fViaggi74Ter form;
	
	@Override
	void loadParameters()
	{
		// With no frame parameters nothing is filled; with parameters, each key read through
		// toString must be present or a NullPointerException is thrown.
		if (fMain.frame.Parameters != null)
		{
			form.snuIdPratica.setValue(fMain.frame.Parameters.get("praID"));
			// praID takes whatever the number component returns after being set, cast to Integer.
			praID = (Integer)form.snuIdPratica.getValue();
			
			form.pnlIntestazionePratica.txtAnno.setText(fMain.frame.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(fMain.frame.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(fMain.frame.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(fMain.frame.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(fMain.frame.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(fMain.frame.Parameters.get("praTipo").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(fMain.frame.Parameters.get("filID").toString());
		}
	}
	
	@Override
	void FormDefinition()
	{
		// The event manager is attached before any field so every later engine callback reaches
		// it.
		eng.AttachEvent(new EventManager() );
		
		// Each binding maps a component to a column name and a component type; fixed and
		// always-hidden fields are bound but not meant for user editing.
		eng.addField(form.snuIdPratica, "praID", "GpsNumber");
		eng.setFixedValue("praID");
		form.snuIdPratica.setValue(praID);
		eng.addField(form.cmbTipoServizio, "tseID", "ComboData");
		eng.setAlwaysHide("tseID");
		eng.setFixedValue("tseID");
		
		eng.addField(form.cmbCliente, "cliID", "ComboData");
		eng.setAlwaysHide("cliID");
		
		eng.addField(form.chkIvaInclusa, "viaIvaInclusa", "JCheckBox");
		eng.setAlwaysHide("viaIvaInclusa");
		
		eng.addField(form.sdaDataPartenza, "viaDataPartenza", "GpsDate");
		eng.addField(form.stxVoloAndata, "viaVoloAndata", "GpsText");
		eng.addField(form.chkCharterVoloAndata, "viaCharterAndata", "JCheckBox");
		
		eng.addField(form.sdaDataRientro, "viaDataRientro", "GpsDate");
		eng.addField(form.stxVoloRitorno, "viaVoloRitorno", "GpsText");
		eng.addField(form.chkCharterVoloRitorno, "viaCharterRitorno", "JCheckBox");
		eng.addField(form.stxDescrizione, "viaDescrizione", "OtsTextArea");
		eng.addField(form.chkLastMinute, "viaLastMinute", "JCheckBox");
		
		eng.addField(form.stxConfermatoDa, "viaConfermatoDa", "GpsText");
		eng.addField(form.stxNumeroConferma, "viaNumeroConfermaTo", "GpsText");
		eng.addField(form.cmbCodiceStatistico, "cstID", "ComboData");
		eng.addCommand(form.btnRicercaCodiceStatistico, "NUOVO_CODICE_STATISTICO", "JButton");
		eng.addField(form.cmbCodiceStudiSettore, "cssID", "ComboData");
		eng.addCommand(form.btnRicercaCodiceStatisticoSettore, "NUOVO_CODICE_STATISTICO_SETTORE", "JButton");
		
		
		eng.addField(form.snuAdulti, 			"viaPaxAdulti", "GpsNumber");
		eng.addField(form.snuChildren, 			"viaPaxChildrens", "GpsNumber");
		eng.addField(form.snuInfants, 			"viaPaxInfants", "GpsNumber");

		eng.addField(form.snuImportoTotale, "serImportoVendita", "GpsNumber");
		eng.addField(form.chkFattura, "serFattura", "JCheckBox");
		eng.addField(form.chkEsportatoInCoge, "esportatoincoge", "JCheckBox");
		eng.addField(form.chkFatturato, "fatturato", "JCheckBox");
		eng.setAlwaysHide("esportatoincoge");
		eng.setAlwaysHide("fatturato");
		eng.addField(form.chkStornato, "serStornato", "JCheckBox");

		eng.addField(form.snuCommissioniCliente, "serCommissioneCliente", "GpsNumber");
		eng.setAlwaysHide("serCommissioneCliente");
		eng.addField(form.snuCommissioniFornitore, "serCommissioneFornitore", "GpsNumber");
		eng.setAlwaysHide("serCommissioneFornitore");
		eng.addCommand(form.btnGenera, "GENERA","JButton");
		eng.addCommand(form.btnQuote, "QUOTE", "JButton");
		eng.addCommand(form.btnPartecipanti, "PARTECIPANTI", "JButton");
		eng.addCommand(form.btnElimina74Ter, "DEL", "JButton");
		eng.addCommand(form.btnUscita, "EXIT_FORM", "JButton");
		
		eng.addCommand(form.btnDatiContratto, "DATI_CONTRATTO", "JButton");
		eng.addCommand(form.btnIncassi, "INCASSI", "JButton");
		eng.addCommand(form.btnCostiAccessori, "COSTI_ACCESSORI", "JButton");
		
		eng.addCommand(form.btnStampaProposta, "STAMPA_PROPOSTA", "JButton");
		eng.addCommand(form.btnStampaContratto, "STAMPA_CONTRATTO", "JButton");
		eng.addCommand(form.btnEstrattoConto, "STAMPA_EC", "JButton");
		
		eng.setFieldValidator("tseID",		"R");
		
		// Both dates share the same dd/MM/yyyy pattern; cross-date rules are enforced separately
		// in checkDates and verifyDate.
		eng.setFieldValidator("viaDataPartenza","D|dd/MM/yyyy|R");
		eng.setFieldValidator("viaDataRientro", 	"D|dd/MM/yyyy|R");
		eng.setFieldValidator("viaVoloAndata", 	"S|50|X|O");
		eng.setFieldValidator("viaVoloRitorno", 	"S|50|X|O");
		
		
		eng.setFieldValidator("viaDescrizione",		"S|200|X|R");
		eng.setFieldValidator("viaConfermatoDa",		"S|255|X|O");
		eng.setFieldValidator("viaNumeroConfermaTo",	"S|255|X|O");
		eng.setFieldValidator("cstID", 				"R");
		eng.setFieldValidator("viaPaxAdulti", "NI|0|O");
		eng.setFieldValidator("viaPaxChildrens", "NI|0|O");
		eng.setFieldValidator("viaPaxInfants", "NI|0|O");
		
		// The client combo is filtered to the single client in form.Parameters; its four columns
		// are read back by index in setPartecipanti (name, birth date, phone, mobile), so
		// reordering them breaks that method.
		form.cmbCliente.SetModel(4, 0);
		form.cmbCliente.SetColumn(0, 0, "cliRagioneSociale");
		form.cmbCliente.SetColumn(1, 0, "cliDataNascita");
		form.cmbCliente.SetColumn(2, 0, "cliTelefono");
		form.cmbCliente.SetColumn(3, 0, "cliCellulare");
		form.cmbCliente.SetRecordID(1, "cliRagioneSociale", 1);
		form.cmbCliente.setKeyField("idObj");
		form.cmbCliente.setFilter("cliID=" + form.Parameters.get("cliID").toString());
		form.cmbCliente.Activate();
		
		form.cmbTipoServizio.SetModel(2, 1);
		form.cmbTipoServizio.SetColumn(0, 15, "tseCodice");
		form.cmbTipoServizio.SetColumn(1, 40, "descrizione");
		form.cmbTipoServizio.SetRecordID(58, "descrizione", 55);
		form.cmbTipoServizio.Activate();
		// Preselects the service type whose first column is 7T; the studi-settore filter below
		// uses the same code, so the two must stay in step.
		form.cmbTipoServizio.setValueByColumn(0, "7T");
		
		form.cmbCodiceStatistico.SetModel(2, 1);
		form.cmbCodiceStatistico.SetColumn(0, 15, "cstCodice");
		form.cmbCodiceStatistico.SetColumn(1, 40, "cstDescrizione");
		form.cmbCodiceStatistico.SetRecordID(3, "cstDescrizione", 100);
		// Tying the combo's new button to this command routes its click into the
		// NUOVO_CODICE_STATISTICO branch of Command.
		form.cmbCodiceStatistico.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO"));
		form.cmbCodiceStatistico.Activate();
		
		form.cmbCodiceStudiSettore.SetModel(2, 1);
		form.cmbCodiceStudiSettore.SetColumn(0, 15, "cssCodice");
		form.cmbCodiceStudiSettore.SetColumn(1, 40, "cssDescrizione");
		form.cmbCodiceStudiSettore.SetRecordID(15, "cssDescrizione", 100);
		form.cmbCodiceStudiSettore.setNewButton(eng.getCommand("NUOVO_CODICE_STATISTICO_SETTORE"));
		form.cmbCodiceStudiSettore.setFilter("tseID IN (SELECT ts.tseID FROM tTipiServizio ts WHERE ts.tseCodice='7T')");
		form.cmbCodiceStudiSettore.Activate();

		eng.SetFormName("ViaggiNetto");
        // Opened last, once every field, command, validator and combo is registered.
        eng.Open();
	}
	/**
	 * Receives the engine's lifecycle callbacks and button commands; its key field is never
	 * assigned here, so the call events built from it for INCASSI and DATI_CONTRATTO carry null.
	 */
	class EventManager extends EngineEvent
	{
		Integer key = null;
		public void AfterLoad(Object p)
		{	
			// The client must be set before setPartecipanti, which creates participants only when
			// the client combo has a value.
			form.cmbCliente.setValue(form.Parameters.get("cliID"));
			setPartecipanti();
		}
	
		public void AfterSave(List rvv) 
		{
			eng.ClearComponents();
			eng.New();
		}
		
			
		/**
		 * Prefills the description from the practice and clamps the dates: departure is moved up
		 * to the sale date and return up to departure. Example: sale on day 10, departure empty,
		 * return on day 5, gives departure and return both on day 10.
		 */
		public void AfterNew()
		{
			super.AfterNew();
			String s = (String)fMain.frame.Parameters.get("praDescrizione");
			
			form.stxDescrizione.setText(s);
			
			Date dataVendita = (Date)form.Parameters.get("praDataVendita");
			Date dataIn = form.sdaDataPartenza.getDate();
			Date dataOut = form.sdaDataRientro.getDate();
			
			if (dataIn == null || dataIn.before(dataVendita))
				dataIn = dataVendita;
			
			if (dataOut == null || dataOut.before(dataIn))
				dataOut = dataIn;
			
			form.sdaDataPartenza.setDate(dataIn);
			form.sdaDataRientro.setDate(dataOut);
			
			form.sdaDataPartenza.setValue(null);
			form.sdaDataRientro .setValue(null);
			
		}
	
	
	
		/**
		 * Shows a message and returns false on the first failing rule; after() is strict, so a
		 * departure on the sale date or equal to the return date passes.
		 */
		public boolean checkDates()
		{
			Date dataVendita = (Date)form.Parameters.get("praDataVendita");
			
			Date dataPartenza = (Date)form.sdaDataPartenza.getValue();
			
			if (dataPartenza != null && dataVendita.after(dataPartenza))
			{
				JOptionPane.showMessageDialog(null, getResource("DATA_PARTENZA_ANTERIORE_A_DATA_VENDITA"));
				return false;
			}
			Date dataRientro = (Date)form.sdaDataRientro.getValue();
			
			if (dataRientro != null && dataPartenza.after(dataRientro))
			{
				JOptionPane.showMessageDialog(null, getResource("DATA_PARTENZA_SUCCESSIVA_A_DATA_RIENTRO"));
				return false;
			}
			
			
			return true;
		}
	
		/**
		 * Date checks run first; then at least one passenger count must be filled, where only null
		 * counts as empty, so a typed 0 passes.
		 */
		public boolean CheckBeforeSave()
		{
			if (!this.checkDates())
				return false;
			
			
			if (form.snuAdulti.getValue() == null &&
				form.snuChildren.getValue() == null &&
				form.snuInfants.getValue() == null)
			{
				form.snuAdulti.grabFocus();
				JOptionPane.showMessageDialog(null, getResource("CAMPI_NUMERO_PASSEGGERI_NON_VALORIZZATI"));
				return false;
			}
			
			return true;
		}
		
		
		
		/**
		 * Dispatches on the command name with mostly independent ifs; only GENERA, STAMPA_PROPOSTA
		 * and STAMPA_CONTRATTO form one else-if chain, and several branches return early.
		 */
		public void Command(String sCmd, Hashtable hParameters)
		{
		
			// Totals are recomputed on the parent practice through its call event before saving
			// and closing; form.call must be a boPratica.PraticheCallEvent or the cast fails.
			if (sCmd.equals("EXIT_FORM"))
			{
				((boPratica.PraticheCallEvent)form.call).importiTotali(false, "SERVIZIO_VIA747", null, null, null, null, null, null, null, null, null);
				eng.Update();
				eng.Exit();
			}
			
			if (sCmd.equals("DEL")) //bottone elimina
			{
				// Collects the reasons that block a plain delete, joined with CRLF when both
				// apply.
				String stato = "";
				
				if (isServizioFatturato(eng, eng.KeyValue))
					stato += "servizio già fatturato";
				
				if (isServizioEsportato(eng, eng.KeyValue)) {
					if (!stato.equals(""))
						stato += "\r\n";
					
					stato += "servizio già esportato";
				}
				
				if (!stato.equals("")) {
					// The question is shown only when the service is already invoiced or exported.
					// Answering yes deletes the record through proto (the server keeps the trip and
					// drops its quotes) and, when returnCode is 1, reloads the practice's trip and
					// saves zero totals and commissions. Any other code skips the
					// zeroing and only goes back to edit mode.
					int choice = JOptionPane.showConfirmDialog(fMain.frame, boViaggi74Ter.this.getResource("ELIMINA_SERVIZIO_CON_FATTURA_ESPORTATO") + "\r\n\r\n" + stato + "\r\n\r\nVolete azzerare le quote?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);					
					
					// Answering no leaves the record untouched.
					if (choice != JOptionPane.YES_OPTION)
						return;
					
					// Builds a single delete request for the current service key, using the
					// control record descriptor's record and key field IDs.
					Integer serid = eng.KeyValue;
					RecordDescriptorImpl rd = (RecordDescriptorImpl)eng.getControlsRecordDescriptor();
					RecordValue d = new RecordValue(rd.getNRecordID());
					d.sTipoOperazione = "D";
					d.addField(serid, rd.getNFieldIDKey());
					Vector list = new Vector();
					list.add(d);

					CommandResult res = proto.deleteRecords(list);		
					if (res.returnCode == 1) {						
						// After reload the key is set back to serid so the following Edit and
						// Update act on that service, writing zero amount and commissions.
						eng .LoadRecord(EnginePratica.pratica.getidObj());
						eng.KeyValue = serid;
						eng.Edit();
						
						form.snuImportoTotale.setValue(zero);
						form.snuCommissioniFornitore.setValue(zero);
						form.snuCommissioniCliente.setValue(zero);
						eng.Update();
					}
					
					// Edit runs whatever the return code, so the form stays in edit mode.
					eng.Edit();
					
					return;
				}
				

				// Without invoice or export the service is deleted outright, a new record is
				// started and the record-dependent buttons are disabled.
				eng.DeleteAnyway();
				eng.New();
				setDefaults(true);
			}
			if (sCmd.equals("SAVE"))
				eng.Update();
			if (sCmd.equals("PARTECIPANTI"))
			{
				// Opens participants only after a successful save, so the child panel sees a
				// stored key; service and trip ids both take the same KeyValue.
				if (eng.Update()) {
					form.Parameters.put("filID", form.pnlIntestazionePratica.txtCodiceFiliale.getText());
					form.Parameters.put("praID", form.snuIdPratica.getValue());
					
					form.Parameters.put("serID", eng.KeyValue);
					form.Parameters.put("viaID", eng.KeyValue);
					
					form.Parameters.put("praAnno", form.pnlIntestazionePratica.txtAnno.getText() );
					form.Parameters.put("praNumero", form.pnlIntestazionePratica.txtNumeroPratica.getText());
					form.Parameters.put("praTipo", form.pnlIntestazionePratica.txtTipoPratica.getText());
					form.Parameters.put("opeID", form.pnlIntestazionePratica.txtCodiceOperatore.getText());
					
					fMain.frame.stack.OpenPanelAdd("fPartecipanti", form.Parameters);
					eng.Edit();
				}
			}
			
			if (sCmd.equals("QUOTE"))
			{
				if (eng.Update()) {
					// filID is passed as an Integer here, while PARTECIPANTI passes the text;
					// Integer.valueOf throws on non-numeric text.
					form.Parameters.put("filID", Integer.valueOf(form.pnlIntestazionePratica.txtCodiceFiliale.getText()));
					form.Parameters.put("praID", praID);		
					form.Parameters.put("viaID", eng.KeyValue);
					form.Parameters.put("serID", eng.KeyValue);
					form.Parameters.put("praAnno", form.pnlIntestazionePratica.txtAnno.getText() );
					
					//numero totale passeggeri: adulti + child + infants
					Integer nPax = 0;
					// Empty counts add 0: 2 adults, no children and 1 infant give nPax 3.
					nPax += form.snuAdulti.getValue() != null ? ((Integer)form.snuAdulti.getValue()) : 0;
					nPax += form.snuChildren.getValue() != null ? ((Integer)form.snuChildren.getValue()) : 0;
					nPax += form.snuInfants.getValue() != null ? ((Integer)form.snuInfants.getValue()) : 0;
					form.Parameters.put("nPax", nPax);
				
					form.Parameters.put("praNumero", form.pnlIntestazionePratica.txtNumeroPratica.getText());
					form.Parameters.put("praTipo", form.pnlIntestazionePratica.txtTipoPratica.getText());
					form.Parameters.put("opeID", form.pnlIntestazionePratica.txtCodiceOperatore.getText());					
					
					// The quotes panel receives a call event whose setQuote writes the computed
					// totals back into this form and saves them.
					fMain.frame.stack.OpenPanelAdd("fQuote74Ter", new ViaggiNettoCallEvent(eng.KeyValue), form.Parameters);
					eng.Edit();
				}
			}
			if (sCmd.equals("INCASSI"))
			{
				if (eng.Update()) {
					form.Parameters.put("serID", eng.KeyValue);
					
					// The current total is sent along so the receipts panel can compare against
					// it.
					form.Parameters.put("importoTotale", form.snuImportoTotale.getValue());
					fMain.frame.stack.OpenPanelAdd("fIncassi",new ViaggiNettoCallEvent(key), form.Parameters, form);
					eng.Edit();
				}
			}
			if (sCmd.equals("COSTI_ACCESSORI"))
			{
				
				// Unlike the other panel commands, this one does not save first.
				form.Parameters.put("praID", praID);
				
				fMain.frame.stack.OpenPanelAdd("fCostiAccessoriPratica", form.Parameters);
				eng.Edit();
				}
			if (sCmd.equals("DATI_CONTRATTO"))
			{
				// Contract data needs a stored service, so nothing happens on a new record.
				if (eng.KeyValue != null)
				{
					form.Parameters.put("viaID", eng.KeyValue);
					form.Parameters.put("serID", eng.KeyValue);
					//calcolo delle notti a partire dal periodo del 74ter
					Date partenza 	= (Date)form.sdaDataPartenza.getValue();
					Date rientro= 	(Date)form.sdaDataRientro .getValue();
					Integer notti 	= SIU_Utils.dateDiff(partenza, rientro);
					form.Parameters.put("notti", notti);
					// A missing booking code is sent as an empty string rather than null.
					form.Parameters.put("CodiceElettronicoPrenotazione",(form.stxNumeroConferma.getValue()==null?"":form.stxNumeroConferma.getValue()));
					fMain.frame.stack.OpenPanelAdd("fDatiContratto",new ViaggiNettoCallEvent(key), form.Parameters);
					eng.Edit();
				}
			}
			
			
			if (sCmd.equals("NUOVO_CODICE_STATISTICO")) {
				// The combo is handed to the opened panel through a ComboEvent.
				ComboEvent evt = new ComboEvent(form.cmbCodiceStatistico);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatistici", evt);
			}
			
			if (sCmd.equals("NUOVO_CODICE_STATISTICO_SETTORE")) {
				ComboEvent evt = new ComboEvent(form.cmbCodiceStudiSettore);
				fMain.frame.stack.OpenPanelAddExit("fCodiciStatisticiSettore", evt);
			}
			
			if (sCmd.equals("GENERA"))
			{
					// The first answer sets the engine's single-quote mode before any field is
					// generated.
					int r = JOptionPane.showConfirmDialog(fMain.frame, boViaggi74Ter.this.getResource(5), fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if ( r == JOptionPane.YES_OPTION)
						eng.setQuotesingole(true);
					else
						eng.setQuotesingole(false);
					
					//le date di andata e ritorno vengono valorizzate solo se non sono già state impostate
					if (form.sdaDataPartenza.getValue() == null)
						form.sdaDataPartenza.setValue(EnginePratica.pratica.calcolaDataPartenza74());
					if (form.sdaDataRientro.getValue() == null)
						form.sdaDataRientro.setValue(EnginePratica.pratica.calcolaDataRientro74());
									
					if (form.stxVoloAndata.getValue() == null)
						form.stxVoloAndata.setValue(EnginePratica.pratica.calcolaItinerarioAndata());
					if (form.stxVoloRitorno.getValue() == null)
						form.stxVoloRitorno.setValue(EnginePratica.pratica.calcolaItinerarioRitorno());
					
					
					// The description is regenerated only while it is null or still equals the
					// practice description, so a user's own text survives.
					if (form.stxDescrizione.getText() == null || 
						form.stxDescrizione.getText().equals(EnginePratica.pratica.getpraDescrizione()) )
						form.stxDescrizione.setText(EnginePratica.pratica.calcolaDescrizione());
										
					
					//non sovrascrivo il dato di conferma nel caso la persona abbia immesso un valore particolare
					if (form.stxConfermatoDa.getValue() == null)
						form.stxConfermatoDa.setValue(fMain.frame.Utente);
					
					// The confirmation number is always overwritten as year/number from the
					// header, e.g. year 24 and number 15 give 24/15.
					form.stxNumeroConferma.setValue(form.pnlIntestazionePratica.txtAnno.getText() + "/" + form.pnlIntestazionePratica.txtNumeroPratica.getText());
					
					// The statistic code is always overwritten, falling back to 1; the
					// studi-settore code below is set only when the combo is still empty.
					Integer cs = EnginePratica.pratica.calcolaCodiceStatistico();
						if (cs != null)
							form.cmbCodiceStatistico.setValue(cs.intValue());
						else
							form.cmbCodiceStatistico.setValue(1);

					Integer ss = EnginePratica.pratica.calcolaStudioSettore();
					if (ss != null && form.cmbCodiceStudiSettore.getValue() == null) {
						form.cmbCodiceStudiSettore.setValue(ss.intValue());
					}
				
					// Passenger counts are always replaced by the practice's computed 74-ter
					// figures.
					form.snuAdulti.setValue(EnginePratica.pratica.calcolaNPaxAdulti74());
					form.snuChildren.setValue(EnginePratica.pratica.calcolaNPaxChild74());
					form.snuInfants.setValue(EnginePratica.pratica.calcolaNPaxInfant74());
					
					
				
					// The generate flag is on during the saves below and cleared after the final
					// one.
					eng.setGenera(true);
					
					if (EngineServizi.servizio != null )
					{
						if (EngineServizi.servizio instanceof tViaggiBO)
						{
							// When the current service is a trip that already has quotes,
							// answering no saves and returns before the totals are recomputed.
							if (((tViaggiBO) EngineServizi.servizio).getquote().size() > 0)
							{
								r = JOptionPane.showConfirmDialog(fMain.frame, boViaggi74Ter.this.getResource(4),fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
								if (r == JOptionPane.NO_OPTION)
								{
									eng.Update();
									eng.Edit();
									return;
								}
							}
						}
					}

					
					eng.Update();
					eng.Edit();
					
					eng.setGenera(false);
					((boPratica.PraticheCallEvent)form.call).importiTotali(false, "SERVIZIO_VIA747", null, null, null, null, null, null, null, null, null);	
			}
			
			else if (sCmd.equals("STAMPA_PROPOSTA"))
			{
				try {
					// Printing requires contract data; the service is saved, practice totals
					// refreshed and, when opened from fPratica, the practice itself saved before
					// the print command line is built.
					if (eng.hasDatiContratto()) {						
						if (!eng.Update()) return;
						
						((boPratica.PraticheCallEvent)form.call).importiTotali(false, "SERVIZIO_VIA747", null, null, null, null, null, null, null, null, null);	
						
						if (form.opener instanceof fPratica) {
							boPratica bologic = ((fPratica) form.opener).boLogic;
							bologic.salvaPratica();
							eng.Edit();
						}
						
						String commandline = getCommandLine("Proposta","proposta");
						PrintDocument(commandline);
					}
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource(0), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);	
				}
				catch (Exception e) {
					JOptionPane.showMessageDialog(fMain.frame, e.getStackTrace(), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
				}
			}
			
			else if (sCmd.equals("STAMPA_CONTRATTO"))
			{
				try {
					// Same sequence as the proposal print, with the contract report.
					if (eng.hasDatiContratto()) {						
						if (!eng.Update()) return;
						
						((boPratica.PraticheCallEvent)form.call).importiTotali(false, "SERVIZIO_VIA747", null, null, null, null, null, null, null, null, null);	
						
						if (form.opener instanceof fPratica) {
							boPratica bologic = ((fPratica) form.opener).boLogic;
							bologic.salvaPratica();
							eng.Edit();
						}
						
						String commandline = getCommandLine("Contratto","contratto");
						PrintDocument(commandline);
					}
					else
						JOptionPane.showMessageDialog(fMain.frame, getResource(0), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);	
				}
				catch (Exception e) {
					JOptionPane.showMessageDialog(fMain.frame, e.getStackTrace(), fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
				}
				
			}
			
			if (sCmd.equals("STAMPA_EC"))
			{
				// Header values come from the frame parameters rather than the panel, and the
				// service is not saved first.
				form.Parameters.put("filID", fMain.frame.Parameters.get("filID"));
				form.Parameters.put("praID", form.snuIdPratica.getValue());
				
				form.Parameters.put("serID", eng.KeyValue);
				form.Parameters.put("viaID", eng.KeyValue);
				
				form.Parameters.put("praAnno", fMain.frame.Parameters.get("praAnno"));
				form.Parameters.put("praNumero", fMain.frame.Parameters.get("praNumero"));
				form.Parameters.put("praTipo", fMain.frame.Parameters.get("praTipo"));
				form.Parameters.put("opeID", fMain.frame.Parameters.get("opeID"));
				
				fMain.frame.stack.OpenPanelAdd("fEstrattiContoCliente", null, form.Parameters, form);
			}

		}//eof command
		
		
		/**
		 * Crea una stringa che contiene informazioni utili per l'elaborazione di reportistica.
		 * Permette di conoscere la chiave della pratica, il serial number e 
		 * il tipo di report da generare.
		 *
		 * @param report il nome del report da eseguire
		 * @param tipo identifica se la stampa è di tipo Proposta o Contratto
		 * 
		 */
		private String getCommandLine(String report, String tipo) throws IOException {
				// The contract and conditions flags are fixed, so report Proposta yields
				// &sReport=Proposta&par1=<serial>&par2=<practice id>&par4=1&par5=0.
				String stampaContratto = "1";
				String stampaCondizioni = "0";
				
				String commandline 	= "&sReport=" + report + 
											"&par1=" 		+ HDSerialReader.getSerial() + 
											"&par2=" 		+ EnginePratica.pratica.getidObj() + 
											"&par4=" 		+ stampaContratto + 
											"&par5=" 		+ stampaCondizioni;
				
				return commandline;
	
		}
		
	
		public void AfterActivate()
		{
			// Loads the service of the current practice; a null key afterwards means none exists,
			// and the form is set up as new.
			eng.LoadRecord(EnginePratica.pratica.getidObj());
			setDefaults(eng.KeyValue == null);
			if (form.cmbCodiceStatistico.getValue() == null)
				form.cmbCodiceStatistico.setValue(1);
		}
		
		
		/**
		 * Enables the eight record-dependent buttons for an existing service and disables them for
		 * a new one.
		 */
		private void setDefaults(boolean nuovo ) {
			if (!nuovo) {
				form.btnPartecipanti.setEnabled(true);
				form.btnDatiContratto.setEnabled(true);
				form.btnIncassi.setEnabled(true);
				form.btnCostiAccessori.setEnabled(true);
							
				form.btnStampaProposta.setEnabled(true);
				form.btnStampaContratto.setEnabled(true);
				form.btnEstrattoConto.setEnabled(true);
				form.btnElimina74Ter.setEnabled(true);
			}
			else {
				form.btnPartecipanti.setEnabled(false);
				form.btnDatiContratto.setEnabled(false);
				form.btnIncassi.setEnabled(false);
				form.btnCostiAccessori.setEnabled(false);
				
				
				form.btnStampaProposta.setEnabled(false);
				form.btnStampaContratto.setEnabled(false);
				form.btnEstrattoConto.setEnabled(false);
				form.btnElimina74Ter.setEnabled(false);
			}
			
			// The contract print is then decided by the practice alone: values 1 and 2 disable it,
			// anything else, even on a new record, enables it.
			Integer praImp = EnginePratica.pratica.getpraPropostaImpegnativa();
			if (praImp != null && (praImp == 1 || praImp == 2))
				form.btnStampaContratto.setEnabled(false);
			else
				form.btnStampaContratto.setEnabled(true);

		}
	
		public void AfterDelete()
		{
			eng.ClearComponents();
			eng.New();
		}
		
		
		/**
		 * Callback from the quotes panel: setQuote writes total, commissions and the VAT-included
		 * flag, locks the total field, then saves and returns to edit mode.
		 */
		public class ViaggiNettoCallEvent extends QuoteCallEvent
		{
			Integer key = null;
			ViaggiNettoCallEvent(Integer key)
			{
				this.key = key;
			}
			public void setQuote(BigDecimal t, BigDecimal commCli, BigDecimal commFor,
					BigDecimal diritti, BigDecimal ricarichi, boolean ivaInclusa) {
				form.snuImportoTotale.setValue(t);
				fMain.frame.setTextFieldDisabled(form.snuImportoTotale);
				form.snuCommissioniCliente.setValue(commCli);
				form.snuCommissioniFornitore.setValue(commFor);
				form.chkIvaInclusa.setSelected(ivaInclusa);
				eng.Update();
				eng.Edit();
			}
		}

		/**
		 * Engine hook that delegates to the outer verifyDate.
		 */
		public boolean VerifyDate(String fieldName)
		{
			return verifyDate(fieldName);
		}
	}
	
	
	/**
	 * Nothing is checked while departure is empty; departure must not precede the sale date, and
	 * the return is compared only when fieldName is viaDataRientro. before() is strict, so equal
	 * dates pass.
	 */
	public boolean verifyDate(String fieldName) { 
		Date dataVend = (Date)form.Parameters.get("praDataVendita");
		Date din = (Date)form.sdaDataPartenza.getValue();
		if (din != null) {
			if (din.before(dataVend)) {
				JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_PARTENZA_ANTERIORE_A_DATA_VENDITA"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (fieldName.equals("viaDataRientro")) {
				Date dout = (Date)form.sdaDataRientro.getValue();
				if (dout != null && dout.before(din)) {
					JOptionPane.showMessageDialog(fMain.frame, getResource("DATA_PARTENZA_SUCCESSIVA_A_DATA_RIENTRO"), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * For each 74-ter trip service of the practice, queries its participants by serID; when there
	 * are none and a client is selected, inserts one participant built from the client combo's
	 * columns.
	 */
	public void setPartecipanti() {
		
		EntityCommand cmd = null;
		List<tViaggiBO> viaggi = EnginePratica.pratica.serviziViaggi74ter();
		for (tViaggiBO viaggiBO : viaggi) {
			//verifico se ci sono partecipanti x il servizio
			String strsql = "select * from tpartecipanti where serID=" + viaggiBO.getidObj();
			RecordSet tps = (RecordSet)protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "recordset", strsql));
			// A null result set skips the service, as does an empty client combo.
			if (tps != null && tps.RecordCount == 0 && form.cmbCliente.getValue() != null) {
				tPartecipantiBO tp = new tPartecipantiBO();
				tp.setviaID(viaggiBO.getidObj());
				tp.setserID(viaggiBO.getidObj());
				tp.setparTipo(0);
				tp.setparCognomeNome((String)form.cmbCliente.getColumnValue(0));
				// The birth date is set only when the column is not empty, converted through
				// validDate.
				if (!isEmpty(form.cmbCliente.getColumnValue(1)))
					tp.setparDataNascita(validDate(form.cmbCliente.getColumnValue(1)));
				// The phone falls back to the mobile column, then to an empty string.
				String telefono = (String)form.cmbCliente.getColumnValue(2);
				if (telefono == null || telefono.equals(""))
					telefono = (String)form.cmbCliente.getColumnValue(3);
				if (telefono == null)
					telefono = "";
				tp.setparTelefono(telefono);
				cmd = new EntityCommand(tPartecipantiBO.class, 0, tp, null);
				protonew.sendCommand(new Command(fMain.sessionID, "EntityManagement", "insert", cmd));
			}
		}
	}
}
