/*
 * Shows one invoice identified by fatID and fatTipo from the main frame's parameters. The
 * constructor picks the grid record id from the type. After activation the engine loads that
 * record, and loadFattura then asks the XML servlet for a preview of the same invoice, keeping the
 * reply in fatturaPa.
 */
package forms;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.Configuration;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;

import java.io.IOException;
import java.util.Hashtable;

public class boFatturaPA_old extends boTemplate {
	fFatturaPA_old form;
	String fatturaPa = null;
	
	int RecIDCorpo   = 197;

	Integer fatID = 0;
	String  fatTipo = "";
	
	ProtocolNew protoXmlServlet = null;

	// F u n z i o n i ---------------------------------------------------------------------------------------------
	public boFatturaPA_old(fFatturaPA_old form) {
		super(form);
		this.form = form;
		this.form.setModuleName("ADV");
	
	    ResID = 129;
	  	
	  	// verifico se un documento Fattura o NC
	  	fatID       = ((Integer) fMain.frame.Parameters.get("fatID")).intValue();
	  	fatTipo     = (String)  fMain.frame.Parameters.get("fatTipo");
	  	
	  	
	  	// A type such as "FL1" selects grid record 66; any other type selects 294.
	  	if(fatTipo.startsWith("FL")) {
	  		// recid della lista
	  		RecIDGrid    = 66;
	  	}
	  	else {
	  		// recid della lista
	  		RecIDGrid    = 294;
	  	}

	  	RecIDControls = 5;
	  	
	  	// The form id is set to the invoice id before the engine is built with this form.
	  	this.form.ID = fatID.intValue();
	
		eng = new Engine(this.form, RecIDControls, RecIDGrid);
		
		this.proto = new Protocol(eng.sessionID);
		// A second protocol talks to the XML servlet at the configured address, separate from the
		// session Protocol above.
		protoXmlServlet = new ProtocolNew(Configuration.getUrlXmlServlet());
	}

	// -------------------------------------------------- FormDefinition --------------------------------------------
	void FormDefinition() {
		eng.AttachEvent(new EventManager());
		
		eng.addField(form.scoCodice, "ctkCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "ctkDescrizione", "GpsText");
		
		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnStampa, "ANTEPRIMA", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		eng.setFieldValidator("ctkCodice", "C|4|X|O"); 
		eng.setFieldValidator("ctkDescrizione", "S|60|X|R");
		// Aprire l'engine prima di tutti gli altri campi che hanno bisogno del servizio rpc aperto
		// solitamente dopo aver definito campi e comandi
		eng.Open();
		
		GpsDisplay.AdjustSize(form);
	}
	
	class EventManager extends EngineEvent {
		public void AfterActivate() {
			try {
				// loadFattura runs only if LoadRecord succeeds; an exception from either one is
				// printed and not rethrown.
				eng.LoadRecord(fatID.intValue());
				loadFattura();
			}catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		public void ModeModified(char mode) {
			// The preview button is re-enabled on every mode change.
			form.btnStampa.setEnabled(true);
		}
		
		public void Command(String sCmd, Hashtable hParameters) {
			if (sCmd.equals("ANTEPRIMA")) {
				try {
					BrowserLaunch.openURL("");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void loadFattura() {
		Hashtable<String, String> parametriStampa = new Hashtable<String, String>();

		Command cmd = null;
		String idfiscale = "";
		String progressivo = "";
		parametriStampa.put("fatID", fatID.toString());
		parametriStampa.put("idfiscale", idfiscale);
		parametriStampa.put("progressivo", progressivo);
		// The command carries the shared Configuration session id rather than the engine's, and
		// names the XmlReport service with the FatturaPAPreview action.
		cmd = new Command(Configuration.sessionID , "XmlReport", "FatturaPAPreview", parametriStampa);
		// The reply is cast to String; a reply of another type throws ClassCastException, which
		// AfterActivate catches and prints.
		fatturaPa = (String) protoXmlServlet.sendCommand(cmd);
	
	
	}
	
	

	
}
