/*
 * Drives the panel that turns one stored invoice into an electronic invoice. The constructor reads
 * the invoice id, the type and two print flags from the main frame's shared Parameters.
 * FormDefinition binds mostly locked fields and the buttons to the Engine, and EventManager loads
 * the record on activation and sets up the buttons in AfterEdit. When the customer or supplier
 * combo receives its value, VerifyFatture checks the invoice: a failure reports the errors and
 * calls disableFE, while a success copies the party's unique code, split-payment and PA flags and
 * shows the PA reference fields. GENERA and PREVIEW first save those reference fields with
 * aggiornaFattura, then either post the FatturaPA command directly (FEAUTO role) or open the
 * XmlServlet output through PrintDocument. The fields status, auto, isProforma and verified carry
 * state between these handlers.
 */
package forms;

import bo.ResultMessage;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.VerifyFatture;

import combo.ComboEvent;
import combo.OtsCacheComboEvent;

import communication.Protocol;
import communication.ProtocolNew;

import dao.impl.jaxb.RecordDescriptorImpl;

import engine.Engine;
import engine.EngineEvent;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Business logic behind fFatturaPA; eng, proto, protonew, ResID, RecIDGrid, RecIDControls and
 * PrintDocument are not declared here and come from boTemplate.
 */
public class boFatturaPA extends boTemplate {
	

	
	fFatturaPA form;
	int RecIDCorpo = 197;
	
	String fatTipo="";
	Integer fatID = 0;
	Integer cliID = null;
	Integer forID = null;
	
	RecordDescriptorImpl rdSubTotali = null;
	
	ProtocolNew protoXmlServlet = null;
	String fatturaPa = null;
	
	/**
	 * Both print flags come from the launch parameters as "1" or another string and are passed
	 * back to every server call as 1/0.
	 */
	boolean setSintetica=false;
	boolean setPassegero=false;
	boolean isProforma=false;
	
	/**
	 * Cached from the hidden status field; a value above zero switches the button labels, asks for
	 * confirmation before generating, and sends status=reinvio instead of normal.
	 */
	int status=0;
	
	/**
	 * True when Roles contains FEAUTO; GENERA then posts the invoice through ProtocolNew instead
	 * of opening the servlet output, and labels and messages change accordingly.
	 */
	boolean auto=false;
	/**
	 * Written only by ClienteChangedEvent and read in AfterEdit to decide whether the server-side
	 * test runs.
	 */
	boolean verified=false;
	
	public boFatturaPA(fFatturaPA parent) {
		super(parent);
		form = parent;
		
		ResID = 518;

		// Parameters must hold fatID as an Integer and fatTipo, setSintetica and setPassegero as
		// non-null values; a missing key makes these lines or the startsWith below throw.
		fatID = ((Integer)fMain.frame.Parameters.get("fatID")).intValue();
		fatTipo = (String) fMain.frame.Parameters.get("fatTipo");
		
		setSintetica=(fMain.frame.Parameters.get("setSintetica").equals("1"));
		setPassegero=(fMain.frame.Parameters.get("setPassegero").equals("1"));

		// Types starting with FL use one grid record and every other type uses another.
		if (fatTipo.startsWith("FL")) {
			RecIDGrid = 66;

		}
		else {
			RecIDGrid = 294;

		}
		form.ID = fatID;
		
		RecIDControls = 64;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
		
		auto=(fMain.frame.Roles.indexOf("FEAUTO")>=0);
		
	}

	public void InitializeComponentsTerminated() {
		LoadResources();
		form.applyResources();

		FormDefinition();

	}

	void HierarchyDefinition() {
		eng.Open();
	}

	/**
	 * Nearly every column is locked with setAlwaysDisabled; only the PA reference fields
	 * (commessa, CUP, CIG, reference id and date) stay editable, and they remain hidden until the
	 * selected party is flagged as PA.
	 */
	void FormDefinition()
	{
		
		//controlli della maschera
		eng.addField(form.cmbFornitore, "forID", "OtsCacheCombo");
		eng.setAlwaysDisabled("forID");
		
		eng.addField(form.cmbCliente, "cliID", "OtsCacheCombo");
		eng.setAlwaysDisabled("cliID");
		
		eng.addField(form.cmbFiliale, "filID", "ComboData");
		eng.setAlwaysDisabled("filID");

		eng.addField(form.stxNote, "fatNote", "GpsText");
		eng.setAlwaysDisabled("fatNote");

		eng.addField(form.stxDescrizione, "fatDescrizione", "GpsText");
		eng.setAlwaysDisabled("fatDescrizione");

		eng.addField(form.cmbCausaleContabile, "ccnID", "ComboData");
		eng.setAlwaysDisabled("ccnID");
		eng.addField(form.cmbConto, "pcoID", "ComboData");
		eng.setAlwaysDisabled("pcoID");

		eng.addField(form.sdaDataRegistrazione, "fatDataRegistrazione", "GpsDate");
		eng.setAlwaysDisabled("fatDataRegistrazione");

		eng.addField(form.sdaDataDocumento, "fatDataDocumento", "GpsDate");
		eng.setAlwaysDisabled("fatDataDocumento");

		eng.addField(form.snuNumeroFattura,"fatNumero","GpsNumber");
		eng.setAlwaysDisabled("fatNumero");

		eng.addField(form.stxTipoFattura,"fatTipo","GpsText");
		eng.setAlwaysDisabled("fatTipo");

		eng.addField(form.cmbIva, "civID", "ComboData");
		eng.setAlwaysDisabled("civID");

		eng.addField(form.chkRaggrPerDestinazione,"fatRagDest","JCheckBox");
		eng.setAlwaysDisabled("fatRagDest");

		eng.addField(form.chkFaturaProForma,"isProforma","JCheckBox");
		// Only users whose Roles contain FATPRF may see and change the pro forma checkbox.
		if (fMain.frame.Roles.indexOf("FATPRF")<0) {
			eng.setAlwaysDisabled("isProforma");
			form.chkFaturaProForma.setSelected(false);
			form.chkFaturaProForma.setVisible(false);
		}
		
		
		eng.addField(form.stxcodiceUnivoco,"codiceUnivoco","GpsText");
		eng.setAlwaysDisabled("codiceUnivoco");

		eng.addField(form.chkPa,"pa","JCheckBox");
		eng.setAlwaysDisabled("pa");
		
		eng.addField(form.chkSplitPayment,"splitPayment","JCheckBox");
		eng.setAlwaysDisabled("splitPayment");
		
		eng.addField(form.stxcodiceCommessa,"codicecommessa","GpsText");
		eng.addField(form.stxcodiceCUP,"codicecup","GpsText");
		eng.addField(form.stxcodiceCIG,"codicecig","GpsText");
		eng.addField(form.stxidRiferimento,"idriferimento","GpsText");
		eng.addField(form.sdadatariferimento,"datariferimento","GpsDate");
		
		eng.addField(form.stxfatPropressivoPA,"fatPropressivoPA","GpsText");
		eng.setAlwaysDisabled("fatPropressivoPA");
		
		// Bound but hidden so AfterEdit and loadFattura can read the invoice's sending status from
		// it.
		eng.addField(form.snuStatus,"status","GpsNumber");
		eng.setAlwaysDisabled("status");
		eng.setAlwaysHide("status");
		
		// FC invoices hide the grouping-by-destination checkbox and its label.
		if (fatTipo.startsWith("FC")) {
			eng.setAlwaysHide("fatRagDest");
			form.lblRaggrPerDestinazione.setVisible(false);
		}
		

		
			

		// Validators go on the invoice number, the unique code and the PA progressive only;
		// PREVIEW and GENERA consult isValidForm before running.
		eng.setFieldValidator("fatNumero","N|#000|O");
		eng.setFieldValidator("codiceUnivoco","S|60|X|R");
		eng.setFieldValidator("fatPropressivoPA","S|60|X|R");
		

	
		
		// These command names are the strings EventManager.Command compares against.
		eng.addCommand(form.btnStampa, "PREVIEW", "OtsButton", true);
		eng.addCommand(form.btnSalva, "GENERA", "OtsButton", true);
		
		eng.addCommand(form.btnStampaPDF, "PDF", "OtsButton", true);
		
		
		eng.addCommand(form.btnUscita, "EXIT", "OtsButton", true);
		
		eng.AttachEvent(new EventManager());

		
		eng.SetFormName("Fattura");

		form.cmbFiliale.SetModel(2, 1);
		form.cmbFiliale.SetColumn(0,15,"filCodice");
		form.cmbFiliale.SetColumn(1,40,"filRagioneSociale");
		form.cmbFiliale.SetRecordID(179,"filCodice",65);
		form.cmbFiliale.setPopupWidth(300);
		// Only the branch combo gets a ComboEvent linking its selection back to filID; the other
		// lookup combos are locked fields.
		form.cmbFiliale.setEventManager(new ComboEvent(form.cmbFiliale, eng.getField("filID")));
		form.cmbFiliale.Activate();

		form.cmbConto.SetModel(2, 1);
		form.cmbConto.SetColumn(0,15,"MastroConto");
		form.cmbConto.SetColumn(1,40,"pcoDescrizione");
		form.cmbConto.SetRecordID(33,"MastroConto",55);
		form.cmbConto.Activate();

		form.cmbCausaleContabile.SetModel(2, 1);
		form.cmbCausaleContabile.SetColumn(0,15,"ccnCodice");
		form.cmbCausaleContabile.SetColumn(1,40,"ccnDescrizione");
		form.cmbCausaleContabile.SetRecordID(61,"ccnCodice",55);
		form.cmbCausaleContabile.Activate();

		form.cmbIva.SetModel(3, 1);
		form.cmbIva.SetColumn(0,0,"civCodice");
		form.cmbIva.SetColumn(1,0,"civDescrizione");
		form.cmbIva.SetColumn(2,0,"civAliquota");
		form.cmbIva.SetRecordID(63,"civDescrizione",100);
		form.cmbIva.Activate();

		// impostiamo l'evento del cambiamento cliente/fornitore che ci permette di agire subito dopo che è stato caricato
		form.cmbCliente.setEventManager(new ClienteChangedEvent());
		// Both party combos are disabled, so their values change only when the record loads, which
		// triggers the verification handlers.
		form.cmbCliente.setEnabled(false);
		form.cmbFornitore.setEventManager(new FornitoreChangedEvent());
		form.cmbFornitore.setEnabled(false);
		
		form.chkPa.setEnabled(false);
		
		// Hidden until a party handler finds the PA flag set.
		form.stxcodiceCommessa.setVisible(false);
		form.stxcodiceCUP.setVisible(false);
		form.stxcodiceCIG.setVisible(false);
		form.stxidRiferimento.setVisible(false);
		form.sdadatariferimento.setVisible(false);
		
		
		form.titleBar.setHelplink("https://help.example/manuale-duso/pannello-di-stampa-o-invio/");
		//apriamo l'engine
		eng.Open();
	}

	class EventManager extends EngineEvent
	{
		public EventManager()
		{

		}

		
		/**
		 * PREVIEW and GENERA run only when the form validates; PDF prints without that check, and
		 * EXIT has no branch here.
		 */
		public void Command(String sCmd, Hashtable parameters, Component comp) 
		{
			if (sCmd.equals("PREVIEW"))
			{
				if (eng.isValidForm())
				{
					previewFatture();
				}
			}
			else if (sCmd.equals("GENERA"))
			{
				if (eng.isValidForm())
				{
					
				
					//chiamata al servlet XmlServlet
					//comando=FatturaPA
					//fatID=indice della fattura da estrarre
					loadFattura();
				
				}
			}  else if (sCmd.equals("PDF"))
			{
				stampaPDF();
				
			}
		}
		
		/**
		 * When the panel was opened from the invoice list, that list's grid is refreshed so a
		 * changed status shows up there.
		 */
		public void BeforeExit()
		{
			//aggiorniamo la maschera di partenza
			if (form.opener instanceof fVisualizzazioneFatture){
				
				boVisualizzazioneFatture caller = (boVisualizzazioneFatture) ((fVisualizzazioneFatture)form.opener).boLogic;
				caller.refreshGrid();
			}
		}
		
		public void ModeModified(char mode)
		{
			
			form.btnUscita.setEnabled(true);

		}

		/**
		 * A load failure is only printed, and Edit still runs on whatever the engine holds.
		 */
		public void AfterActivate() {
			try {
				eng.LoadRecord(fatID);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			eng.Edit();
		}

	
		public void AfterEdit() {
			
			// The new progressive is only placed in the field; it reaches the server with the next
			// generate, preview or test call.
			if (isEmpty(form.stxfatPropressivoPA.getText())) {
				//se è la prima volta che aprono la maschera non abbiamo nessun progressivo
				//quindi dobbiamo generarne uno nuovo
				aggiornaProgressivo();
			}
			// The field value must be an Integer; status is kept for testFattura and the label
			// choice below.
			status=(int)(Integer)form.snuStatus.getValue();
			// Four labels: sending or generating, each in a first-time and a repeat form.
			if (auto) {
				//testo del bottone in base allo stato, per l'invio automatico
				if (status>0) {
					form.btnSalva.setText(getResource(79));	
				}
				else {
					form.btnSalva.setText(getResource(78));
				}
				
			}
			else {
				//testo del bottone in base allo stato, senza invio automatico
				if (status>0) {
					
					form.btnSalva.setText(getResource(80));
				}
				else {
					
					form.btnSalva.setText(getResource(76));
				}
				
				
			}
			// Cached so ValueChanged can tell whether the loaded invoice was pro forma.
			isProforma=form.chkFaturaProForma.isSelected();
		
			
			if (isProforma) {
				//se è una fattura proforma la lasciamo solo in stampa PDF
				form.btnSalva.Disable(true);
				form.btnStampa.Disable(true);
				
			}
			else {
				// For a standard invoice the pro forma option is hidden, so it cannot be switched
				// to pro forma from here.
				form.chkFaturaProForma.setVisible(false);
				form.lblFaturaProForma.setVisible(false);
			}
			
			// The server test runs only after the customer check has passed; a failed test also
			// locks generate and preview.
			if (verified) {
				if (!testFattura()) {
					disableFE();
				}
			}
		}
		
		public void ValueChanged(String sField)
		{
	
			// Reacts only when the loaded invoice was pro forma and the box gets cleared; ticking
			// the box does nothing here.
			if (sField.equals("isProforma") && isProforma){

				if (!form.chkFaturaProForma.isSelected()) 
				{
					
					int r=JOptionPane.showConfirmDialog(fMain.frame,"Hai tolto la spunta su una fattura proforma!\n" +
							"Vuoi convertirla in una Fattura Standard?",fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
					if (r!=JOptionPane.YES_OPTION) {
						//hanno detto di no o hanno chiuso: rimettiamo la spunta
						form.chkFaturaProForma.setSelected(true);						
					
						return;
					}
					// On success the box is cleared; on failure convertiProforma shows its own
					// error dialog.
					convertiProforma();
							
				}
			}
			
		}
	}

	/**
	 * Opens the service association panel for the same invoice, passing fatID and fatTipo as
	 * parameters.
	 */
	public void getDetails() {
		if (fatID != null) {
			Hashtable parameters= new Hashtable();
			parameters.put("fatID", fatID);
			parameters.put("fatTipo", fatTipo);
			fMain.frame.stack.OpenPanelAdd("fAssociaServizioFattura", null, parameters);
			form.repaint();
		}
		
	}

	
	/**
	 * Asks the server for a fresh transmission progressive, sending the invoice id, IT plus the
	 * trimmed company tax code, and an empty progressivo; the reply is placed in the field as
	 * returned.
	 */
	private void aggiornaProgressivo() {
		Hashtable<String, String> parametriStampa=new Hashtable<String, String>();
		// For example a tax code " 12345 " becomes IT12345.
		String idfiscale="IT"+((String)fMain.frame.getDatiAzienda("aziCodiceFiscale")).trim();
		String progressivo="";
		

		parametriStampa.put("fatID",fatID+"");
		parametriStampa.put("idfiscale",idfiscale);
		parametriStampa.put("progressivo",progressivo);
	
		progressivo=(String)protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport","getNewProgressivo",parametriStampa));
			
		form.stxfatPropressivoPA.setText(progressivo);
	
	
	}
						
	/**
	 * Asks the server to turn the pro forma into a standard invoice; any reply containing OK
	 * counts as success, while null, empty or any other reply shows an error and returns false.
	 */
	private boolean convertiProforma() {
		Hashtable<String, String> parametriStampa=new Hashtable<String, String>();
	
		parametriStampa.put("fatID",fatID+"");
		
		String result=(String)protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport","convertiProforma",parametriStampa));
		if (!isEmpty(result) && result.indexOf("OK")>=0) { 
			form.chkFaturaProForma.setSelected(false);
			
			return true;
	    } 
		else {
	    	JOptionPane.showMessageDialog(form.fmain,"Impossibile aggiornare i parametri della fattura",fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	    	return false;
	    }
	
	
	}
	
	/**
	 * Saves the PA reference fields on the server before a preview or generation; both callers
	 * stop when this returns false, showing only the error dialog.
	 */
	private boolean aggiornaFattura() {
		
		Hashtable<String, String> parametriStampa=new Hashtable<String, String>();
	
		String codiceCommessa=form.stxcodiceCommessa.getText();
		String codiceCup=form.stxcodiceCUP.getText();
		String codiceCig=form.stxcodiceCIG.getText();
		String idRiferimento=form.stxidRiferimento.getText();
		
		parametriStampa.put("codiceCommessa",codiceCommessa);
		parametriStampa.put("codiceCup",codiceCup);
		parametriStampa.put("codiceCig",codiceCig);
		parametriStampa.put("fatID",fatID+"");
		parametriStampa.put("idRiferimento",idRiferimento);
			String datariferimento= "";
			// Without a date the key is left out entirely; with one it is sent in the
			// year-month-day pattern.
			if (form.sdadatariferimento.getDate()!=null)  {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				datariferimento = sdf.format(form.sdadatariferimento.getDate());
				parametriStampa.put("datariferimento",datariferimento+"");
			
			}
		
		String result=(String)protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport","aggiornaFattura",parametriStampa));
		if (!isEmpty(result)&& result.indexOf("OK")>=0) {
			//ok riusciti ad aggiornare i dati
			return true;			
		}
		else  {
			
	    	JOptionPane.showMessageDialog(form.fmain,"Impossibile aggiornare i parametri della fattura",fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	    	return false;
	    }	
	}
	
	/**
	 * Validates the invoice on the server by sending FatturaPAPreview with testFattura=1 and the
	 * same flags as generation; only a reply equal to OK returns true.
	 */
	public boolean testFattura() {
		boolean bres= false;
		// Uses the VAT number, as loadFattura does, while the progressive request and preview use
		// the tax code.
		String idfiscale="IT"+((String)fMain.frame.getDatiAzienda("aziPartitaIva")).trim();
		
		String progressivo = form.stxfatPropressivoPA.getText();
		Hashtable<String, String> parametriStampa=new Hashtable<String, String>();

		parametriStampa.put("fatID",fatID+"");
		parametriStampa.put("idfiscale",idfiscale);
		parametriStampa.put("progressivo",progressivo);
		parametriStampa.put("setPassegero",(setPassegero?"1":"0"));
		parametriStampa.put("setSintetica",(setSintetica?"1":"0"));
		parametriStampa.put("auto",(auto?"1":"0"));
		parametriStampa.put("testFattura","1");
		// Already generated or sent invoices are tested as a resend.
		if (status>0) {
			parametriStampa.put("status","reinvio");
		}
		else {
			parametriStampa.put("status","normal");
		}
		String result=(String)protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport","FatturaPAPreview",parametriStampa));
		if (!isEmpty(result) && result.equals("OK")) { 
			bres=true;
		}
		else if (!isEmpty(result) && result.startsWith("ERRORE: ")) {
			if (JOptionPane.showConfirmDialog(fMain.frame,"La Validazione della fattura ha dato esito negativo\nClicca su OK per visualizzare l'esito", fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION,JOptionPane.YES_OPTION)==JOptionPane.YES_OPTION) {	
				//visualiziamo il problema sulla fattura
				try {
					String xmlmsg = result.substring(8);
					String tmpdir = System.getProperty("java.io.tmpdir");
					File file = new File(tmpdir+"/fatturanonvalida.html");
		  			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
		  			bw.write(xmlmsg);
		  			bw.close();
		  			//apriamo il browser di sistema per visualizzare il file scritto
		  			BrowserLaunch.openURL(file.getAbsolutePath());
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
			
			}	
		}
		return bres;
	}
    /**
     * Generates the invoice only after aggiornaFattura succeeds; for an invoice with status above
     * zero the user must confirm first, and a refusal leaves the panel open.
     */
    public void loadFattura() {

    	if (aggiornaFattura()) {
    		String servlet="XmlServlet";
    		String azione="&azione=XmlReport";
    		String comando="&comando=FatturaPA";
    		String idfiscale="IT"+((String)fMain.frame.getDatiAzienda("aziPartitaIva")).trim();
    		
    		String progressivo = form.stxfatPropressivoPA.getText();
    		
    		// Re-read from the field so the confirmation and the status parameter reflect the
    		// current record.
    		status=(int)(Integer)form.snuStatus.getValue();
    		if (status>0) {
    			String msg="La fattura è gia stata generata!Sei sicuro/a di volerla rigenerare?\n";
    			if (auto) {
    				msg="La fattura è gia stata inviata!\nSei sicuro/a di volerla inviare nuovamente?\n";
    				
    			}
    			msg+="Verrà generato un nuovo progressivo per evitare lo scarto per l'invio duplicato!\nMa, qualora non avessi ricevuto la notifica di scarto, questo non impedirà di ricevere\nuna notifica di scarto da SDI per documento duplicato";
    			int r=JOptionPane.showConfirmDialog(fMain.frame,msg, fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
    			if (r!=JOptionPane.YES_OPTION) {
    				
    				
    				return;
    			}
    			
    			
    		}
			
    		if (auto) {
    			//metodo implementato con il post utilizzando la classe ProtocolNew

    			
    			Hashtable<String, String> parametriStampa=new Hashtable<String, String>();

    			parametriStampa.put("fatID",fatID+"");
    			parametriStampa.put("idfiscale",idfiscale);
    			parametriStampa.put("progressivo",progressivo);
    			parametriStampa.put("setPassegero",(setPassegero?"1":"0"));
    			parametriStampa.put("setSintetica",(setSintetica?"1":"0"));
    			parametriStampa.put("auto",(auto?"1":"0"));
    			if (status>0) {
        			parametriStampa.put("status","reinvio");
        		}
        		else {
        			parametriStampa.put("status","normal");
        		}
    			
    			
    			String result=(String)protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport","FatturaPA",parametriStampa));
    			// Any non-empty reply without ERRORE is shown as information; an empty, null or
    			// error reply goes to the error dialog.
    			if (!isEmpty(result) && result.indexOf("ERRORE")<0) { 
    				
    				//Fattura Correttamente inviata
    				JOptionPane.showMessageDialog(fMain.frame,result,fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
    			} 
    			else {
	    	    	JOptionPane.showMessageDialog(fMain.frame,result,fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
	    	    }
    		}else {
    			
    			// In this branch auto is false, so the conditional yields "0&status=..." and
    			// status is appended after auto; for example fatID 12 with status 1 ends with
    			// &auto=0&status=reinvio.
    			String commandline = azione+comando+"&fatID="+fatID+"&idfiscale="+idfiscale+"&progressivo="+progressivo+"&setPassegero="+(setPassegero?"1":"0")+"&setSintetica="+(setSintetica?"1":"0")+"&auto="+(auto?"1":"0&status="+(status>0?"reinvio":"normal"));
    			
	    		PrintDocument(commandline, "",servlet);
    		}
    		//chiudiamo la maschera quando abbiamo registrato la fattura
    		
    		eng.Exit();
    	}
    }

	
	/**
	 * Same server update and servlet call as the non-auto GENERA path, but with FatturaPAPreview,
	 * the tax code instead of the VAT number, and no auto or status parameters.
	 */
	public void previewFatture() {
		
    	if (aggiornaFattura()) {
    		String servlet="XmlServlet";
    		String azione="&azione=XmlReport";
    		String comando="&comando=FatturaPAPreview";
    		
    		String idfiscale="IT"+((String)fMain.frame.getDatiAzienda("aziCodiceFiscale")).trim();
    		
    		String progressivo = form.stxfatPropressivoPA.getText();

    		String commandline = azione+comando+"&fatID="+fatID+"&idfiscale="+idfiscale+"&progressivo="+progressivo+"&setPassegero="+(setPassegero?"1":"0")+"&setSintetica="+(setSintetica?"1":"0");
    		PrintDocument(commandline, "",servlet);
    	}
    }
	

	
	

	/**
	 * Prints through the one-argument PrintDocument without saving the PA fields or checking
	 * verification, which is why disableFE leaves this button active.
	 */
	public void stampaPDF() {


		// fatTipo FL selects FattureLibere; any other value, including longer codes starting with
		// FL, selects Fatture. par3 is the frame's current branch and par4 its language.
		String commandline = "&sReport="+(fatTipo.equals("FL")?"FattureLibere":"Fatture")+"&par1=0"+"&par2="+fatID+"&par3="+fMain.frame.getFilialeID().intValue()+"&par4="+fMain.frame.Language+"&par6="+(setSintetica?"1":"0")+"&par7="+(setPassegero?"1":"0");
		PrintDocument(commandline);
	}

	
	
	/**
	 * Runs when the customer combo receives its value: verifies the invoice for that customer,
	 * reports errors or notes, and on success copies the customer's PA settings into the form.
	 */
	class ClienteChangedEvent extends OtsCacheComboEvent
	{
		boolean autochanged=false;
		boolean pivaOk=false;
		boolean cfOk=false;
		boolean adrrOk=false;
		
		String msg = "";		
		public ClienteChangedEvent()
		{
		}
		
		public void ValueChanged(Component source, Object value)
		{

			// With no customer selected nothing is checked and verified keeps its previous value.
			cliID=(Integer)form.cmbCliente.getValue();
			if (cliID!=null) {
				VerifyFatture fatverify = getFattureCheck(fatID,cliID,null);
				verified=fatverify.verify();
				if (!verified) {
					//scriviamo a video i problemi delle fattura
					List<ResultMessage> msgs=fatverify.getErrori();
					String messaggio="Attenzione! Impossibile generare la fattura elettronica\n";
					String object="";
					// All error texts are appended after the heading, but only the last message's
					// object reaches openMessagebox; two errors give both texts and the second
					// object.
					for (ResultMessage msg:msgs) {
						messaggio+=msg.getMessage();
						object=msg.getObject();
					}
					openMessagebox(cliID,fatverify.getFatTipo(),fatverify.getFatNumero(),fatverify.getDatafattura(),object,messaggio);
					disableFE();
				}
				else {
					// Notes from a passed check are shown in an information dialog only when there
					// is at least one.
					List<ResultMessage> msgs=fatverify.getMessaggi();
					if (msgs.size()>0) {
						String messaggio="La fattura elettronica può essere generata\n";
						for (ResultMessage msg:msgs) {
							messaggio+=msg.getMessage();
						}
						JOptionPane.showMessageDialog(form.fmain,messaggio,fMain.DIALOG_TITLE,JOptionPane.INFORMATION_MESSAGE);
						
					}
				}
				// The values come from the combo's loaded record; a failed check calls disableFE
				// again, which repeats the same locking.
				if (verified) {
					
					form.stxcodiceUnivoco.setValue(form.cmbCliente.getRecord().getcodiceUnivoco());
					form.chkSplitPayment.setSelected(form.cmbCliente.getRecord().getsplitPayment());
					form.chkPa.setSelected(form.cmbCliente.getRecord().getpa());
					if (form.chkPa.isSelected()) {
						form.stxcodiceCommessa.setVisible(true);
						form.stxcodiceCUP.setVisible(true);
						form.stxcodiceCIG.setVisible(true);
						form.stxidRiferimento.setVisible(true);
						form.sdadatariferimento.setVisible(true);
						
					}
				}
				else {
					disableFE();
				}
		
    		    
			}
			
		}
			
	
	
		
	}
	
	/**
	 * Supplier counterpart of ClienteChangedEvent; FS invoices skip it entirely, and a failed
	 * check returns before any values are copied.
	 */
	class FornitoreChangedEvent extends OtsCacheComboEvent
	{
		boolean pivaOk=false;
		boolean cfOk=false;
		
		
		public FornitoreChangedEvent()
		{
		}
		
		public void ValueChanged(Component source, Object value)
		{

			if (fatTipo!=null && fatTipo.equals("FS")) {
				return;
			}
			forID=(Integer)form.cmbFornitore.getValue();
			if (forID!=null) {
				VerifyFatture fatverify = getFattureCheck(fatID,null,forID);
				// Kept in a local, so the class-level verified flag that AfterEdit reads is set
				// only by the customer check.
				boolean verified=fatverify.verify();
				if (!verified) {
					//scriviamo a video i problemi delle fattura
					List<ResultMessage> msgs=fatverify.getErrori();
					String messaggio="Attenzione! Impossibile generare la fattura elettronica\n";
					String object="";
					for (ResultMessage msg:msgs) {
						messaggio+=msg.getMessage();
						object=msg.getObject();
					}
					openMessagebox(forID,fatverify.getFatTipo(),fatverify.getFatNumero(),fatverify.getDatafattura(),object,messaggio);
					disableFE();
					return;
				
					
				}	
				//carichiamo certi parametri utili nella fattura passiva
				
					
				form.stxcodiceUnivoco.setValue(form.cmbFornitore.getRecord().getcodiceUnivoco());
				form.chkSplitPayment.setSelected(form.cmbFornitore.getRecord().getsplitPayment());
				form.chkPa.setSelected(form.cmbFornitore.getRecord().getpa());
				if (form.chkPa.isSelected()) {
					form.stxcodiceCommessa.setVisible(true);
					form.stxcodiceCUP.setVisible(true);
					form.stxcodiceCIG.setVisible(true);
					form.stxidRiferimento.setVisible(true);
					form.sdadatariferimento.setVisible(true);
					
				}
				
				
			}
			
		}
		
		
	
		
	}

	
	/**
	 * Locks generate and preview and moves focus to the PDF button, leaving PDF printing as the
	 * only output once checks fail or the invoice is pro forma.
	 */
	public void disableFE() {
		//disattiviamo bottoni di stampa e fatturazione del form
		
		//i dati sono errati
		form.btnSalva.Disable(true);
		form.btnStampa.Disable(true);
		//spostiamo il fuoco della maschera sulla stampa pdf
		eng.setFocusedComponent(form.btnStampaPDF);
		form.repaint();

	}
   

}
