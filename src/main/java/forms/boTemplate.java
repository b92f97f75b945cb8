/*
 * Provides the base controller that form classes extend, holding the form panel, the engine, the
 * resource strings and the protocol clients that subclasses share. Once components are built,
 * InitializeComponentsTerminated loads resources, applies them to the form, calls loadParameters
 * and then the abstract FormDefinition, in that order. The other members are helpers: print URLs
 * opened in a browser, ProtocolNew server commands for code checks, service status and
 * personal-data checks, a tiled file upload over the OtsFtp command, date parsing, option dialogs,
 * and static notification handling driven by fMain.frame.vnotifiche. Service status answers are
 * cached per service ID in statoServizi for the life of the instance.
 */
package forms;

import bo.tClientiBO;
import bo.tFattureBO;
import bo.tFornitoriBO;
import bo.tNazioniBO;
import bo.tServiziBO;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fc.utility.Helper;
import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.EntityCommand;
import com.gps.utility.HttpUtils;
import com.gps.utility.OtsFtp;
import com.gps.utility.SIU_Date;
import com.gps.utility.SIU_FileSystem;
import com.gps.utility.SIU_Utils;
import com.gps.utility.ValidazioneDateMovimenti;
import com.gps.utility.VerifyAnagrafiche;
import com.gps.utility.VerifyFatture;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsCheckBox;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;
import engine.EnginePratica;
import engine.EngineServizi;

import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.Timer;

import language.ResourceSet;

import table.TableData;

import utility.DesktopUtility;

/**
 * Subclasses must implement FormDefinition; most helpers read global state from fMain.frame and
 * Configuration.sessionID, so they assume a logged-in session.
 */
public abstract class boTemplate extends Helper {

	/**
	 * Resource set ID passed to ResourceSet in LoadResources; a subclass must set it before
	 * InitializeComponentsTerminated runs.
	 */
	protected int ResID;
	protected int RecIDGrid;
	protected int RecIDControls;

	/**
	 * Stays null until LoadResources succeeds, so any getResource call made before then throws
	 * NullPointerException.
	 */
	protected ResourceSet rStrings;

	protected GpsPanel form;

	/**
	 * May be null; focusFirstComponent checks for that, but the error path of
	 * InitializeComponentsTerminated and the code lookups call it directly.
	 */
	public Engine eng;

	protected Protocol proto;

	/**
	 * Replaced by PrintPreparedDocument, getDocumentFile and delDocumentList; sendFile uses
	 * whatever client this field already holds, so it must have been set beforehand.
	 */
	protected ProtocolNew protonew;
	
	/**
	 * Indexed by the numeric type field of a notification in toggleNotifyIcon; showGpsDialog
	 * changes its button for "SEVERE" and "MANDATORY".
	 */
	public static String[] messagetype = new String[] { "INFO",
			"WARNING", "SEVERE", "MANDATORY" };

	public boTemplate(GpsPanel form) {

		this.form = form;
	}

	/**
	 * Numeric IDs are boxed and looked up in the set loaded by LoadResources.
	 */
	public String getResource(int id)
	{
		return rStrings.getResource(new Integer(id));
	}
	public String getResource(String id)
	{
		return rStrings.getResource(id);
	}

	/**
	 * Gives focus to the engine's component at index 0; does nothing while no engine is attached.
	 */
	public void focusFirstComponent()
	{
		if (this.eng != null)
			this.eng.Focus(0);		
	}


	public void InitializeComponentsException(Exception e) {

		e.printStackTrace();
	}

	/**
	 * Resources must be loaded before applyResources and FormDefinition, which may read strings
	 * through getResource. Any exception from the four steps is shown through eng's event handler,
	 * so this error path needs an engine to be attached.
	 */
	public void InitializeComponentsTerminated() {

		try {

			LoadResources();

			form.applyResources();

			loadParameters();

			FormDefinition();

		} catch (Exception ex) {
			
			eng.getEvent().ErrorDialog(ex.getMessage());

			ex.printStackTrace();
		}
	}

	//non fa nulla, da ridefinire nelle sottoclassi se necessario
	void loadParameters() {

	}

	/**
	 * Builds the string set from the main frame's resources for ResID; a failure is only printed
	 * and leaves rStrings unchanged.
	 */
	protected void LoadResources() {

		try {

			rStrings = new ResourceSet(fMain.frame.Resources, new Integer(ResID));

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Hook where a subclass builds its form; it runs last, after resources and parameters are in
	 * place.
	 */
	abstract void FormDefinition();

	/**
	 * Default engine event handler: adding and editing are always confirmed, deleting asks the
	 * user.
	 */
	protected class EventManager extends EngineEvent {

		@Override
		public boolean ConfirmEdit() {

			return true; // Override this method
		}

		@Override
		public boolean ConfirmAdd() {

			return true; // Override this method
		}

		@Override
        public boolean ConfirmDelete() {

			// Zero is YES_OPTION; choosing No or closing the dialog (-1) refuses the deletion.
			int r = JOptionPane.showConfirmDialog(fMain.frame, boTemplate.this.getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
					JOptionPane.YES_NO_OPTION);

			if (r == 0) {

				return true;
			}

			return false;
		}
	}
	
	public void PrintTable(String commandline) {

		PrintTable(commandline, "PDF");
	}

	/**
	 * The URL ends with "&Media=" plus tomedia directly followed by commandline, so commandline
	 * needs a leading "&" for each of its parameters; "PDF" gives
	 * "PrintTable.pdf?code=...&Media=PDF". A failed browser launch is reported in an error dialog.
	 */
	public void PrintTable(String commandline, String tomedia) {

		String extension = "." + tomedia.toLowerCase();

		try {
			BrowserLaunch
					.openURL(Configuration.getUrlPrint() + "PrintTable"+extension+"?code="
							+ fMain.frame.CodiceAzienda + "&filID="
							+ fMain.frame.FilialeID.intValue() + "&langID=" + fMain.frame.Language
							+ "&opeID=" + fMain.frame.UtenteID.intValue() + "&Anno="
							+ fMain.frame.Anno.intValue() + "&Media=" + tomedia + commandline);
		} catch (IOException e) {

			JOptionPane.showMessageDialog(fMain.frame, e.getMessage(), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void PrintPreparedDocument(Object params, String commandline) {

		PrintPreparedDocument(params, commandline, "PDF");
	}
	public void PrintPreparedDocument(Object params, String commandline, String tomedia) {

		PrintPreparedDocument(params, commandline, tomedia, "PrintDocument");
	}
	
	/**
	 * The params object is stored on the server with "storeprintparams", and the returned hash is
	 * appended to the command line so the print servlet can fetch it. A null, empty or "ERROR"
	 * reply ends the call silently with no document opened.
	 */
	public void PrintPreparedDocument(Object params, String commandline, String tomedia, String servlet) {

		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());

		Command comando = new Command(Configuration.sessionID, "Utility", "storeprintparams", params);

	    String hashcode = (String) protonew.sendCommand(comando);
		if (hashcode == null || hashcode.equals("") || hashcode.equals("ERROR"))
			return;

		PrintDocument(commandline + "&hashcode="+hashcode+"&sesid="+Configuration.sessionID, tomedia, servlet);
	}

	public void PrintDocument(String commandline) {

		PrintDocument(commandline, "PDF");
	}
	public void PrintDocument(String commandline, String tomedia) {

		PrintDocument(commandline, tomedia, "PrintDocument");
	}
	
	/**
	 * An empty tomedia drops both the file extension and the Media parameter, so servlet
	 * "PrintDocument" with "" opens "PrintDocument?code=..."; a null tomedia throws. The session
	 * ID is always appended last.
	 */
	public void PrintDocument(String commandline, String tomedia, String servlet) {

		String extension = "";
		if ( !tomedia.equals("") )
		{
			extension = "." + tomedia.toLowerCase();
		}
		
		try {
			BrowserLaunch
					.openURL(Configuration.getUrlPrint() + servlet+extension+"?code="
							+ fMain.frame.CodiceAzienda + "&filID="
							+ fMain.frame.FilialeID.intValue() + "&langID=" + fMain.frame.Language
							+ "&opeID=" + fMain.frame.UtenteID.intValue() + "&Anno="
							+ fMain.frame.Anno.intValue() + (!tomedia.equals("")? "&Media=" + tomedia:"") + commandline+
							"&sesid="+Configuration.sessionID);
		} catch (IOException e) {

			JOptionPane.showMessageDialog(fMain.frame, e.getMessage(), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Multiplies importo by percent, then divides by Helper.cento keeping five decimals with
	 * Helper.round rounding.
	 */
	protected BigDecimal getValueFromPerc(BigDecimal importo, BigDecimal percent) {

		return importo.multiply(percent).divide(Helper.cento, 5, Helper.round);
	}

	/**
	 * Returns null for a null or zero base, which would otherwise divide by zero. The division is
	 * done first at scale 5 and then multiplied, so the result carries the rounding of that
	 * division.
	 */
	protected BigDecimal getPercFromValue(BigDecimal importo, BigDecimal value) {

		if (importo == null || importo.compareTo(zero) == 0) {

			return null;
		}

		return value.divide(importo, 5, Helper.round).multiply(cento);
	}

	/**
	 * Scans the services of EnginePratica.pratica, skips any whose tseID is 7, and answers true at
	 * the first remaining service whose serFattura is TRUE; an empty practice gives false.
	 */
	public boolean isSSing() {

		Hashtable<Integer, tServiziBO> servizi = EnginePratica.pratica.getservizi();

		for (Iterator it = servizi.values().iterator(); it.hasNext();) {

			tServiziBO o = (tServiziBO) it.next();

			if ( o.gettseID().equals(new Integer(7))) continue;

			if (o.getserFattura()!=null && o.getserFattura()==true ) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Matches by each service's own getidObj rather than by its map key, and only among services
	 * whose serFattura is TRUE.
	 */
	public boolean isSsing(Integer serid) {

		Hashtable<Integer, tServiziBO> servizi = EnginePratica.pratica.getservizi();

		Iterator iterator = servizi.keySet().iterator();

		tServiziBO servizio;

		while (iterator.hasNext()) {

			Integer key = (Integer) iterator.next();
			servizio = servizi.get(key);

			// A null serFattura counts as false, as in isSSing.
			if (servizio.getserFattura()!=null && servizio.getserFattura()==true) {

				if (servizio.getidObj().intValue() == serid.intValue()) {

					return true;
				}
			}
		}

		return false;
	}
	
	//verifica se c'e' almeno un servizio con serFattura a true
	public boolean isSsing_(TableData grd) {

		// Rows that lack the serFattura column, lack a value for it or hold null are skipped; the
		// first TRUE returns true and an empty grid returns false.
		Vector v = grd.Data.vData;
		RecordDescriptorImpl rd = grd.Data.RecDescriptor;

		for (Iterator<RecordValue> it = v.iterator(); it.hasNext();) {

			RecordValue rev = it.next();
			
			Integer fldId = rd.getFieldID("serFattura");
			
			if (fldId == null)
				continue;
			
			if (rev.getFieldValue(fldId) == null)
				continue;
				
			Boolean f = (Boolean) rev.getFieldValue(fldId).oFieldValue;
			
			if (f == null)
				continue;

			if (f==true) {

				return true;
			}
		}

		return false;
	}

	//verifica se ci sono servizi di fornitori diversi da quello indicato
	public boolean checkFornitoreSsing(TableData grd, Integer forID) {

		// The column is looked up as "forId" first, then "forID". Returns false at the first row
		// with a positive supplier ID different from forID; rows with zero, negative or null
		// suppliers don't count, and an empty grid returns true. forID is only read when such a
		// positive row exists.
		Vector v = grd.Data.vData;
		RecordDescriptorImpl rd = grd.Data.RecDescriptor;

		for (Iterator<RecordValue> it = v.iterator(); it.hasNext();) {

			RecordValue rev = it.next();
			
			Integer fldId = rd.getFieldID("forId");
			if (fldId == null) fldId = rd.getFieldID("forID");
			
			if (fldId == null)
				continue;
			
			if (rev.getFieldValue(fldId) == null)
				continue;
				
			Integer f = (Integer) rev.getFieldValue(fldId).oFieldValue;
			
			if (f == null)
				continue;

			if (f.intValue()>0 && f.intValue()!=forID.intValue()) {

				return false;
			}
		}

		return true;
	}

	//recupera l'ID del fornitore del primo servizio che lo riporta
	public Integer getFornitoreSsing(TableData grd) {

		Integer forID = null;
		
		// The loop stops at the first row that has a FieldValue for the supplier column, even if
		// its value is null; the result is null for an empty grid or one with no such column.
		Vector v = grd.Data.vData;
		RecordDescriptorImpl rd = grd.Data.RecDescriptor;

		for (Iterator<RecordValue> it = v.iterator(); it.hasNext();) {

			RecordValue rev = it.next();
			
			Integer fldId = rd.getFieldID("forId");
			if (fldId == null) fldId = rd.getFieldID("forID");
			
			if (fldId == null)
				continue;
			
			if (rev.getFieldValue(fldId) == null)
				continue;
				
			forID = (Integer) rev.getFieldValue(fldId).oFieldValue;
			
			break;
		}

		return forID;
	}

	/**
	 * Sends the code, its type and the engine's current key to the "controllounivocitacodice"
	 * command and returns the reply unchanged; any exception is printed and yields null.
	 */
	public String controlloUnivocitaCodice(String codice, String tipo) {

		String result = null;
		
		try {
		
			Object[] parameters = new Object[3];
			parameters[0] = codice;
			parameters[1] = tipo;
			parameters[2] = eng.KeyValue;
			
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
	
			result = (String) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "controllounivocitacodice", parameters));
	
		} catch (Exception e) {
	
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Same server command as controlloUnivocitaCodice, sent with an empty code; only that first
	 * parameter differs.
	 */
	public String getLastCodice(String tipo) {

		String result = null;

		try {

			Object[] parameters = new Object[3];
			parameters[0] = "";
			parameters[1] = tipo;
			parameters[2] = eng.KeyValue;

			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());

			result = (String) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "controllounivocitacodice", parameters));

		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * The answer comes only from the esportatoincoge checkbox of the given engine.
	 */
	public boolean isServizioEsportato(EngineServizi engine, Integer idObj) {

		Boolean esportatoincoge = ((OtsCheckBox) engine.getField("esportatoincoge").getComponent()).isSelected();

		if (esportatoincoge) {

			return true;
		}

		return false;
	}

	/**
	 * Keyed by service ID only, so a later call for the same service with another supplier reuses
	 * the first answer. Null replies are not stored, so they are asked for again on the next call.
	 */
	private Hashtable<Integer,Boolean[]> statoServizi = new Hashtable();
	
	/**
	 * Returns the whole cache, not just the entry for serid, after fetching that entry when it is
	 * absent.
	 */
	public Hashtable<Integer,Boolean[]> getstatoServizio(Integer serid, Integer forid)
	{
		if ( statoServizi.get(serid) == null )
		{
			ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());

			Object[] parameters = new Object[2];
			parameters[0] = serid;
			parameters[1] = forid;

			Boolean[] result = (Boolean[]) nproto.sendCommand(new Command(Configuration.sessionID, "Utility", "statoservizio", parameters));

			if ( result != null )
				statoServizi.put(serid, result);
		}

		return statoServizi;
	}
	
	/**
	 * True when element 4 or 5 of the service's status array is TRUE. A null reply leaves no cache
	 * entry, and the resulting exception, like a short array or a null element, is caught and
	 * gives false.
	 */
	public boolean isFornitoreConFattura(Integer serid, Integer forid) {

		try {
	
			if ( statoServizi.get(serid) == null )
				 getstatoServizio(serid, forid);

			if ( statoServizi.get(serid)[4] == true || statoServizi.get(serid)[5] == true )
				return true;
			else
				return false;

		} catch ( Exception e ) {
	
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * Reads element 0 of the status array, fetching it without a supplier; any exception,
	 * including a missing entry, gives false.
	 */
	public boolean isServizioFatturato(EngineServizi engine, Integer serid) {

		try {
	
			if ( statoServizi.get(serid) == null )
				 getstatoServizio(serid, null);

			return statoServizi.get(serid)[0];

		} catch ( Exception e ) {
	
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * The answer comes only from the serFattura checkbox of the given engine.
	 */
	public boolean isServizioDaFatturare(EngineServizi engine, Integer idObj) {

		Boolean serFattura = ((OtsCheckBox) engine.getField("serFattura").getComponent()).isSelected();
	
		if (serFattura) {
	
			return true;
		}

		return false;
	}

	//verifica che i servizi della pratica siano compatibili per tipo e fornitore
	public boolean isServizioFatturabile(EngineServizi engine)
	{
		// Empty practice returns true; otherwise the loop stops at the first service that is not
		// compatible.
		boolean fatturabile = true;

		FieldValue fd;

		boolean isHotel = false;
		boolean isVarie = false;
		boolean isTicketae = false;
		boolean isTicketfs = false;
		boolean isTicketma = false;

		// Type and supplier come from the engine's controls; a null value in either field throws
		// NullPointerException.
		fd = engine.getField( "tseID").Get( engine.getControlsRecordDescriptor());
		int tseID = ((Integer)fd.oFieldValue).intValue();

		isHotel = tseID == 5;
		isVarie = tseID == 8;

		isTicketae = tseID == 1;
		isTicketfs = tseID == 2;
		isTicketma = tseID == 3;

		fd = engine.getField( "forID").Get( engine.getControlsRecordDescriptor());
		int forID = ((Integer)fd.oFieldValue).intValue();

		Hashtable servizi = EngineServizi.pratica.getservizi();
	
		for (Iterator it = servizi.values().iterator(); it.hasNext();) {

			tServiziBO o = (tServiziBO) it.next();

			int stseid = o.gettseID();

			// A type always accepts services of the same type; beyond that tseID 5, 1, 2 and 3
			// also accept 8, and 8 accepts anything below 4 plus 5. For example a current tseID of
			// 5 accepts an existing 5 or 8 but rejects a 1, while types such as 4, 6 or 7 accept
			// only themselves.
			if ( (isHotel && (stseid == 5 || stseid == 8)) ||
				 (isTicketae && (stseid == 1 || stseid == 8)) ||
				 (isTicketfs && (stseid == 2 || stseid == 8)) ||
				 (isTicketma && (stseid == 3 || stseid == 8)) ||				 
			 	 (isVarie && (stseid < 4 || stseid == 5 || stseid == 8)) ||
			 	 (stseid == tseID) )
			fatturabile = true;
			else
			fatturabile = false;
			
			// Even a compatible type fails when the service belongs to another supplier.
			if ( o.getforID().intValue()!=forID )
			
				fatturabile = false;
	
			if ( !fatturabile )
			
				break;
		}

		return fatturabile;
	}


	/**
	 * Starts a one-shot Swing Timer, so the listener runs once on the event dispatch thread after
	 * delay milliseconds; always returns true.
	 */
	public boolean startLater(ActionListener actionListener, int delay) {

		Timer timer = new Timer(delay, actionListener);
		timer.setRepeats(false);
		timer.start();

		return true;
	}

	// ------------------------------------------------------

	// trasferisce il file path
	protected String sendFile(String parametro, String path) {

		return sendFile(null, null, parametro, path);
	}

	// trasferisce il file path
	protected String sendFile(Integer filid, String parametro, String path) {

		return sendFile(filid, null, parametro, path);
	}

	// trasferisce il file path
	protected String sendFile(String basedir, String parametro, String path) {

		return sendFile(null, basedir, parametro, path);
	}

	// trasferisce il file path
	protected String sendFile(Integer filid, String basedir, String parametro, String path) {

		// Returns the remote directory reported by the server, or "" when the file is empty or an
		// exception occurs.
		Vector result = null;
		String remotePath = "";

		// Keeps the part after the last separator, turns "-" into "_", strips spaces and
		// lower-cases it; with "\" as separator, "C:\docs\My-File 1.PDF" becomes "my_file1.pdf".
		String filename = path.substring(path.lastIndexOf(Configuration.getPathSeparator()) + 1);
		filename = SIU_Utils.ReplaceString(SIU_Utils.ReplaceString(filename, "-", "_"), " ", "").toLowerCase();

		File fl = new File(path);
		int size = (int) fl.length();

		// Tiles are 32 KiB; a smaller file is sent as a single tile of its own size, and an empty
		// file returns "" without contacting the server.
		int tileSize = 32*1024;
		int byteSended = 0;

		if (size < tileSize)
			tileSize = size;

		if (size == 0)
			return "";

		// A null parametro throws here, since it is lower-cased.
		OtsFtp cftp = new OtsFtp(filename, fMain.frame.CodiceAzienda, parametro.toLowerCase(), size,
				tileSize);
		cftp.setFilid(filid);
		cftp.setBasedir(basedir);

		String comando = "HELLO";

		try {

			// Starts with HELLO; every reply must be ["OK", updated OtsFtp], and that object
			// replaces cftp so the server-side state carries into the next command. The returned
			// state picks the next step: INIT sends the first tile, DATA the next one, END checks
			// and quits, ERR shows an error.
			while (true) {

				result = (Vector) protonew.sendCommand(new Command(Configuration.sessionID, "OtsFtp", comando, cftp));

				if (result != null && result.size() > 0) {
					
					String res = (String) result.get(0);
					
					if ( !res.equals("OK") ) {

						JOptionPane.showMessageDialog(form.fmain, getResource(12), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
						return remotePath; 

					}
					
					cftp = (OtsFtp) result.get(1);

				} else {

					JOptionPane.showMessageDialog(form.fmain, getResource(12), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					return remotePath; 
				}

				int state = cftp.getState();

				if (state == OtsFtp.STATE_INIT) {

					// The remote directory is taken once, on INIT, and returned whether or not the
					// transfer later succeeds, unless the transfer ends in an exception.
					remotePath = SIU_FileSystem.stripFileNameFromPath(cftp.getCanonicalPath());

					byte buffer[] = new byte[tileSize];
					FileInputStream fis = new FileInputStream(fl);
					// byteSended is still zero here, so this reads the first tile from the start
					// of the buffer and file.
					int nres = fis.read(buffer, byteSended, tileSize);
					fis.close();

					if (nres > 0) {

						cftp.setBuffer(buffer);
						cftp.setOffset(byteSended);
						comando = "DATA";
						byteSended += nres;

					} else 
					{
						return remotePath;
					}

					continue;
				}

				if (state == OtsFtp.STATE_DATA) {

					// Shrinks the last tile: with size 70000 and tile 32768, after two tiles
					// byteSended is 65536, 65536 + 32768 exceeds 70000, so the tile becomes 4464.
					if (byteSended + tileSize > size) {

						tileSize = size - byteSended;
					}

					byte buffer[] = new byte[tileSize];
					FileInputStream fis = new FileInputStream(fl);
					// The file is reopened for each tile and skipped to the bytes already sent.
					fis.skip(byteSended);
					int nres = fis.read(buffer);
					fis.close();

					if (nres > 0) {

						cftp.setBuffer(buffer);
						// The server is told how many bytes were really read, which can be fewer
						// than the buffer length.
						cftp.setTileSize(nres);
						cftp.setOffset(byteSended);
						comando = "DATA";
						byteSended += nres;

					} else 
					{
						return remotePath;
					}

					continue;
				}

				// If bytes remain past byteSended the server ended too early and error 10 is
				// shown; otherwise QUIT must answer OK with state BYE, else error 11 is shown. The
				// remote path is returned in both cases.
				if (state == OtsFtp.STATE_END) {

					byte buffer[] = new byte[tileSize];
					FileInputStream fis = new FileInputStream(fl);
					fis.skip(byteSended);
					int nres = fis.read(buffer);

					if (nres > 0) {

						JOptionPane.showMessageDialog(form.fmain, getResource(10), fMain.DIALOG_TITLE,
								JOptionPane.ERROR_MESSAGE);

					} else {

						result = (Vector) protonew.sendCommand(new Command(Configuration.sessionID, "OtsFtp", "QUIT", cftp));

						if (!((String) result.get(0)).equals("OK")
								|| ((OtsFtp) result.get(1)).getState() != OtsFtp.STATE_BYE) {

							JOptionPane.showMessageDialog(form.fmain, getResource(11), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
						}
					}
					
					fis.close();

					return remotePath;
				}
				
				if ( state == OtsFtp.STATE_ERR )
				{
					JOptionPane.showMessageDialog(form.fmain, getResource(12), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
					return remotePath; 
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

			JOptionPane.showMessageDialog(form.fmain, getResource(12), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			// After an exception the caller gets "", the same value as for an empty file.
			remotePath = "";
		}

		return remotePath;
	}

	/**
	 * A four-digit-year form with dashes is parsed with mySdf and a two-digit-day form with
	 * slashes with sdf; any other shape gives LocalDate.MIN as a sentinel. A null string throws,
	 * and a well-shaped but impossible date throws DateTimeParseException.
	 */
	protected LocalDate validDate( String data )
	{
		if ( data.matches("\\d{4}-\\d{2}-\\d{2}") )
		
			return LocalDate.parse(data, mySdf);
		else
		if ( data.matches("\\d{2}/\\d{2}/\\d{4}") )
			
				return LocalDate.parse(data, sdf);
		else
			return LocalDate.MIN;
	}

	/**
	 * Same two shapes as validDate, but returns null for a missing date, an unknown shape or a failed parse.
	 */
	protected Date toDate( String data ) {

		try {
			if ( data == null )
				return null;
			if ( data.matches("\\d{4}-\\d{2}-\\d{2}") )
				return smySdf.parse(data);
			else
			if ( data.matches("\\d{2}/\\d{2}/\\d{4}") )
				return ssdf.parse(data);
			else
				return null;
		} catch ( ParseException e ) {
			return null;
		}
	}

	/**
	 * Returns the index of the chosen option, or -1 when the dialog is closed.
	 */
	protected int showOptionPanel( String message, String title, String [] options, String defaultoption ) {

	    int r = JOptionPane.showOptionDialog( form, message, title,	JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, defaultoption);

	    return r; 
	}

	/**
	 * Keys are the option types "radio" and "chk", so all radio buttons share one key and all
	 * checkboxes another, and the latest change wins.
	 */
	Hashtable<String,Integer> OptionResult = null;

	/**
	 * Calls to setSelected inside a listener fire further item events; this flag makes the
	 * listeners drop them while one is running.
	 */
	boolean onvent = false;
	
	/**
	 * Each options row is {type, label, value}. Only a "radio" row whose index equals
	 * defaultoption starts selected and stores its value; that happens before its listener is
	 * added, so no event fires.
	 */
	protected Hashtable<String,Integer> showOptionRadioPanel( String message, String title, Object[][] options, int defaultoption ) {

		OptionResult = new Hashtable();
	
		GpsLabel lblMsg = new GpsLabel(message);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.setSize(new Dimension(350, 350));
		panel.setPreferredSize(new Dimension(300, 120));

		panel.add(lblMsg, null);

		List<JRadioButton> buttons = new ArrayList<JRadioButton>();

		for ( int i=0; i < options.length ;i++ )
		{
			Object[] option = options[i];

			String tipo = (String)option[0];
			if ( tipo.equals("radio") )
			{
				final JRadioButton button = new JRadioButton((String)option[1]);
			
				//nella selezione iniziale setta il valore che sarà preso come default dalla procedura chiamante...
		        if ( i == defaultoption ) {
		           button.setSelected(true);
		           OptionResult.put((String)option[0], ((Integer)option[2]).intValue() );
		        }			
		        
				button.addItemListener(
			            new ItemListener() {
			                public void itemStateChanged(ItemEvent e) {
			                	
			                	if ( onvent )
			                		return;

			                	onvent = true;

			                	JRadioButton button = (JRadioButton) e.getSource();

			                    // Selecting one button clears every button and reselects it, so
			                    // the buttons act as one group without a ButtonGroup; the clears
			                    // fire no handling thanks to onvent. Clicking the selected button
			                    // again deselects it, and that event stores -2.
			                    if (button.isSelected()) {
			                    	
			                    	for ( int j=0; j < buttons.size(); j++ )
			                    		buttons.get(j).setSelected(false);

					                String elemento = button.getText();
			                    	
					                for ( int i=0; i < options.length ;i++ )
					                {
					                	Object[] option = options[i];

					                	// The value is found by label text, so with duplicate
					                	// labels the last matching row wins.
					                	if ( elemento.equals((String)option[1]) )
					                	
					                		OptionResult.put( (String)option[0], ((Integer)option[2]).intValue() );
					                }

					                //blocca la cancellazione per doppio click
					                button.setSelected(true);
			                } else 
			                
			                OptionResult.put((String)option[0], -2 );
			                									                
			                onvent = false;
			             }
			           });

				buttons.add(button);
				panel.add(button);

			} else

				if ( tipo.equals("chk") )
				{
					final JCheckBox chkbox = new JCheckBox((String)option[1]);

					chkbox.addItemListener(
				            new ItemListener() {

				                public void itemStateChanged(ItemEvent e) {

				                	if ( onvent )
				                		return;

				                	onvent = true;

				                	JCheckBox chkbox = (JCheckBox) e.getSource();

				                    if (chkbox.isSelected()) {

						                String elemento = chkbox.getText();
				                    	
						                for ( int i=0; i < options.length ;i++ )
						                {
						                	// Checkbox options carry a third element that parses
						                	// as an integer, unlike radio options, which carry an
						                	// Integer.
						                	Object[] option = options[i];

						                	if ( elemento.equals((String)option[1]) )
						                		
						                		OptionResult.put( (String)option[0], Integer.valueOf(option[2].toString()));
						                }

				                    } else 
				                    
				                    OptionResult.put((String)option[0], 0 );

				                	onvent = false;
				             }
				           });
					
					panel.add(chkbox);
			}
		}

		// The dialog is modal, so the returned table holds the choices as they stood when it
		// closed; closing and confirming are not told apart.
		JOptionPane.showMessageDialog(fMain.frame, panel, title, JOptionPane.WARNING_MESSAGE);
		
		return OptionResult;
	}

	class MyItemListener implements ItemListener {
		
		public void itemStateChanged(ItemEvent e) {
		}
	}

	/**
	 * Never returns null: a missing field gives a new FieldValue holding null with the requested
	 * ID, which is not stored in the record.
	 */
	protected FieldValue getSafeFieldValue(RecordValue rv, int rd_id) {

		FieldValue fv = rv.getFieldValue(rd_id);
		if (fv == null) {

			fv = new FieldValue(null, rd_id);
		}

		return fv;
	}

	/**
	 * When both IDs are given, the supplier command replaces the customer one and the result is
	 * built from the supplier. The reply must hold at least the party and its nation; otherwise
	 * null is returned.
	 */
	public VerifyAnagrafiche getAnagraficaCheck(Integer cliID, Integer forID) {

		ProtocolNew protonew = new ProtocolNew(Configuration.getUrlProtocolNew());

		EntityCommand cmd = null;

		if (!isEmpty(cliID)) {

			Class[] classes = new Class[] { tClientiBO.class, tNazioniBO.class };
			Integer[] ids = new Integer[] { cliID };
			cmd = new EntityCommand(classes, ids);
		}
		
		if (!isEmpty(forID)) {
		
			Class[] classes = new Class[] { tFornitoriBO.class, tNazioniBO.class };
			Integer[] ids = new Integer[] { forID };
			cmd = new EntityCommand(classes, ids);
		}

		Vector objs = (Vector) protonew.sendCommand(new Command(Configuration.sessionID,
				"EntityManagement", "anagrafiche", cmd));

		VerifyAnagrafiche anagrafica = null;

		if (objs != null && objs.size() >= 2) {

			if (!isEmpty(cliID))
				anagrafica = new VerifyAnagrafiche((tClientiBO) objs.get(0), (tNazioniBO)objs.get(1));
			if (!isEmpty(forID))
				anagrafica = new VerifyAnagrafiche((tFornitoriBO) objs.get(0), (tNazioniBO)objs.get(1));
		} else
			return null;

		return anagrafica;
	}

	/**
	 * The reply is read as invoice, party, nation, VAT code table and an optional fifth table of
	 * descriptions; fewer than four items return null. When both IDs are set, the supplier command
	 * is the one sent.
	 */
	public VerifyFatture getFattureCheck(Integer fatID, Integer cliID, Integer forID) {

		VerifyFatture vf = new VerifyFatture(fatID, cliID, forID);
		
		EntityCommand cmd = null;

		if (!isEmpty(cliID)) {

			Class[] classes = new Class[] { tFattureBO.class, tClientiBO.class, tNazioniBO.class };
			Integer[] ids = new Integer[] { fatID, cliID };
			cmd = new EntityCommand(classes, ids);
		}
		
		if (!isEmpty(forID)) {
		
			Class[] classes = new Class[] { tFattureBO.class, tFornitoriBO.class, tNazioniBO.class };
			Integer[] ids = new Integer[] { fatID, forID };
			cmd = new EntityCommand(classes, ids);
		}

		ProtocolNew protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
		
		Vector objs = (Vector) protonew.sendCommand(new Command(Configuration.sessionID,
				"EntityManagement", "anagfatture", cmd));

		if (objs != null && objs.size() >= 4) {

			vf.setFattura((tFattureBO) objs.get(0));

			if (!isEmpty(cliID)) {
			
				vf.setCliente((tClientiBO) objs.get(1));
				vf.setNazione((tNazioniBO)objs.get(2));
			
				vf.setAnagVerify(new VerifyAnagrafiche(vf.getCliente(), vf.getNazione()));
			}
			
			if (!isEmpty(forID)) {
			
				vf.setFornitore((tFornitoriBO) objs.get(1));
				vf.setNazione((tNazioniBO)objs.get(2));
			
				vf.setAnagVerify(new VerifyAnagrafiche(vf.getFornitore(), vf.getNazione()));
			}

			vf.setCodiciiva((Hashtable) objs.get(3));

			if (objs.size() == 5) {

				vf.setPradescrizioni((Hashtable) objs.get(4));
			}

		} else
			return null;

		return vf;
	}
    
	/**
	 * Fetches the validator as JSON from the AjaxServlet "dateValidator" action and maps it; an
	 * empty reply, a bad URL or a JSON error gives null.
	 */
	public ValidazioneDateMovimenti getDateValidator() {

		ObjectMapper mapper = new ObjectMapper();
		
		try {

			URL url = new URL(Configuration.getUrlPrint()+ "AjaxServlet?sessid="+Configuration.sessionID+"&azione=dateValidator");

			String strvalidator = HttpUtils.getBinaryFromUrl(url);
			if ( isEmpty(strvalidator) ) return null;

			ValidazioneDateMovimenti validator = mapper.readValue(strvalidator, ValidazioneDateMovimenti.class);
			
			return validator;
		
		} catch (MalformedURLException e) {

			e.printStackTrace();
		
		} catch (JsonMappingException e) {

			e.printStackTrace();
		
		} catch (JsonProcessingException e) {

			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * The caller receives the server's object stream and is responsible for closing it.
	 */
	public ObjectInputStream getDocumentFile(String params)
	{
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());

		ObjectInputStream result = protonew.getObjectInputStream(new Command(Configuration.sessionID, "Documentale", "getDocumentFile", params));

		return result;
	}
	
	/**
	 * Sends the folder string and file names to "delDocumentList"; the caller gets no outcome.
	 */
	public void delDocumentList(String string, List<String> files) {

		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());

		Object[] parameters = new Object[2];
		parameters[0] = string;
		parameters[1] = files;

		CommandResult result = (CommandResult) protonew.sendCommand(new Command(Configuration.sessionID, "Documentale", "delDocumentList", parameters));

		if (result != null) {

			int returnCode = result.returnCode;
		}
	}

	/**
	 * Path and filter are URL-encoded as UTF-8, and the JSON array reply becomes a list of maps;
	 * an empty reply or any of the caught errors gives null.
	 */
	public List<Map<String, String>> getDocumentList(String path, String filter) {

		ObjectMapper mapper = new ObjectMapper();

		try {

			URL url = new URL(Configuration.getUrlPrint()
					+ "AjaxServlet?sessid=" + Configuration.sessionID
					+ "&azione=getDocumentList" + "&path=" + URLEncoder.encode(path, "UTF-8")
					+ "&filter=" + URLEncoder.encode(filter, "UTF-8"));

			String strlist = HttpUtils.getBinaryFromUrl(url);
			if ( isEmpty(strlist) ) return null;

			List<Map<String, String>> filelist = mapper.readValue(strlist, List.class);

			return filelist;

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (JsonMappingException e) {

			e.printStackTrace();

		} catch (JsonProcessingException e) {

			e.printStackTrace();
		}

		return null;
	}	

	/**
	 * Notification fields used: 0 ID, 3 title, 4 text, 5 type, 9 action URL, 10 and 11 read flags.
	 * A notification unread in both flags turns the menu bell red when its type is at least 0 and
	 * opens a blocking dialog when its type is at least 1. Every exception is swallowed, so a
	 * malformed entry silently ends the scan.
	 */
	public static synchronized void toggleNotifyIcon() {

     	fMenuPrincipaleNew menu = (fMenuPrincipaleNew )fMain.frame.stack.getMenuPrincipale();
     	
     	Integer ncount = fMain.frame.vnotifiche.size();
		String icon = "bell";

     	try {
			for ( int i=0; i < ncount; i++ ) {
				String[] notifica = fMain.frame.vnotifiche.get(i);
				Integer messagetype = Helper.SafeInteger(notifica[5]);
				Integer readed = Helper.SafeInteger(notifica[10]);
				Integer readedonsite = Helper.SafeInteger(notifica[11]);
				Integer idmessage = Helper.SafeInteger(notifica[0]);
				if ( readed==0 && readedonsite==0 ) {
					if ( messagetype >= 0 ) {
						if ( readed + readedonsite == 0 ) {
							icon = "bell-red";
							menu.titleBar.btnNotifiche.setIcon(icon, new Dimension(24, 24));
						}
					}
					if ( messagetype >= 1 ) {
						if ( readed + readedonsite == 0 ) {
							// Type 1 maps to WARNING, 2 to SEVERE and 3 to MANDATORY; a higher
							// value throws and ends the scan through the outer catch.
							String mstype = boTemplate.messagetype[fMain.frame.safeInteger(notifica[5])];
							showGpsDialog(idmessage, notifica[4], notifica[3].toUpperCase(), mstype, notifica[9]);
						}
					}
				}
			}
		} catch(Exception e) { ; }
	}

	/**
	 * Red when any notification is unread in both flags with type at least 0, otherwise "bell";
	 * the icon is set on the main menu and on the current panel's title bar. Unlike
	 * toggleNotifyIcon, exceptions propagate here.
	 */
	public static synchronized void toggleBellIcon() {

     	Integer ncount = fMain.frame.vnotifiche.size();
		String icon = "bell";

		for ( int i=0; i < ncount; i++ ) {
			String[] notifica = fMain.frame.vnotifiche.get(i);
			Integer messagetype = Helper.SafeInteger(notifica[5]);
			Integer readed = Helper.SafeInteger(notifica[10]);
			Integer readedonsite = Helper.SafeInteger(notifica[11]);
			if ( readed==0 && readedonsite==0 ) {
				if ( messagetype >= 0 && readed + readedonsite == 0 ) icon = "bell-red";
			}
		}

     	fMenuPrincipaleNew menu = (fMenuPrincipaleNew )fMain.frame.stack.getMenuPrincipale();		
		menu.titleBar.btnNotifiche.setIcon(icon, new Dimension(24, 24));
     	GpsPanel.currentTitleBar.btnNotifiche.setIcon(icon, new Dimension(24, 24));
	}

	/**
	 * Does nothing before login. The list is replaced only when returnCode is 1 and data is
	 * non-empty, so an empty answer keeps the previous notifications; all errors are ignored.
	 */
	public static synchronized void refreshNotifiche() {

	    if ( !fMain.frame.userLogged ) return;

		Vector v = new Vector();
		// codice del comando di richiesta delle notifiche
		Command c = new Command(20, v);
		c.sessionID = fMain.sessionID;

    	try
    	{
			Protocol refproto = new Protocol(c.sessionID);
			CommandResult res = refproto.sendCommand(c, new Integer(2000) );

			if ( res != null && res.returnCode == 1 )
			{
				Vector data = (Vector) res.data;
				if ( data != null && data.size() > 0 )
				{
					fMain.frame.vnotifiche = data;
				}
			}

			refproto = null;

    	} catch ( Throwable e ) {
    	}
	}

	/**
	 * INFO and WARNING offer "OK HO LETTO", which marks the message read. SEVERE and MANDATORY
	 * offer "CONTINUA A LEGGERE", which opens the browser; only SEVERE is also marked read, so a
	 * MANDATORY message stays unread and is shown again. "ANNULLA" or closing does nothing.
	 */
	public static synchronized void showGpsDialog(Integer idmessage, String message, String title, String mstype, String azione) {

		String pulsanteok = "OK HO LETTO";
		if ( mstype.equals("SEVERE") )
			pulsanteok = "CONTINUA A LEGGERE";
		if ( mstype.equals("MANDATORY") )
			pulsanteok = "CONTINUA A LEGGERE";

		String re = (String) GpsDialog.showOptionPanel( 
							fMain.frame,
							message,
							title, new String[] { pulsanteok, "ANNULLA" }, "ANNULLA");

		if ( re != null && (re.equals("OK HO LETTO") || (re.equals("CONTINUA A LEGGERE") && mstype.equals("SEVERE"))) ) {

			Object[] parameters = new Object[4];
			parameters[0] = idmessage;
			parameters[1] = fMain.frame.CodiceAzienda;
			parameters[2] = fMain.frame.opeUsername;
			parameters[3] = "readed";
										
			String res = (String)fMain.frame.protonew.sendCommand(new Command(Configuration.sessionID, "Utility", "readednotifica", parameters));

			// After a confirmed read, the list is refetched and the bell recomputed so the read
			// message no longer counts.
			if ( res != null && res.equals("OK") ) {

 			    refreshNotifiche();
                toggleBellIcon();
			}
		}

		if ( re != null && re.equals("CONTINUA A LEGGERE") ) {

			// The query string is appended directly to azione, carrying company, user, session,
			// message ID and level.
			DesktopUtility.launchBrowser(azione +
									 	 "?azicodice="+fMain.frame.CodiceAzienda +
									 	 "&utente="+fMain.frame.opeUsername +
									 	 "&si="+Configuration.sessionID+
									 	 "&id="+idmessage +
									 	 "&lv="+mstype);
		}

	}
	
	/**
	 * Once registered as a KeyEventDispatcher, it forwards each F1 release to the engine's event
	 * handler with a null source and consumes it; other keys, and all keys without an engine, pass
	 * on.
	 */
	class HelperKeyEventDispatcher implements KeyEventDispatcher {

		Engine engine;

		public HelperKeyEventDispatcher(Engine eng)
		{
			this.engine = eng;
		}
		public boolean dispatchKeyEvent(KeyEvent e) {

			if ( engine != null ) {
				if (e.getID() == KeyEvent.KEY_RELEASED) {
					if (e.getKeyCode() == KeyEvent.VK_F1) {
		 			    EngineEvent eevnt = engine.getEvent();
			 			eevnt.KeyPressed(null, e);
						e.consume();
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Builds an error text for the invoice and appends a question chosen by object. "Validazione"
	 * shows a plain error; any other value shows a Si/No dialog, and Si opens the supplier,
	 * customer or VAT code panel. For "Generico" or an unknown object, Si opens nothing.
	 */
	public void openMessagebox(Integer id, String fattipo, Integer NumeroFattura, Date datafattura, String object, String msg) {

		String messaggio = "Errore sulla fattura " + fattipo + " N° " + NumeroFattura + " del " +new SIU_Date(datafattura).getDataConBarra()+"\n";
		messaggio += msg;
		if(object.equals("Fornitore"))
			messaggio += "Vuoi accedere ai dati fornitore per corregerlo?";
		else
		if(object.equals("Cliente"))
			messaggio += "Vuoi accedere ai dati cliente per corregerlo?";
		else
		if(object.equals("Codice Iva"))
			messaggio += "Vuoi accedere ai codici iva per corregerli?";
		else
		if( object.equals("Generico") )
			messaggio += "Inviare una email ad helpdesk@assistenza.example allegando lo screenshot di questo messaggio!";
			
		if(object.equals("Validazione"))
		{
			messaggio += "Si consiglia di eliminare la fattura e rifarla correttamente";
			
			JOptionPane.showMessageDialog(fMain.frame, messaggio, "VALIDAZIONE", JOptionPane.ERROR_MESSAGE);	
			
		} else
		{
			int r = JOptionPane.showOptionDialog(fMain.frame, messaggio, "ERRORE", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]{"Si","No"}, null );

			// OK_OPTION equals 0, the index of "Si"; "No" or closing the dialog gives another
			// value.
			if(r==JOptionPane.OK_OPTION)
			{
				Hashtable parameters = new Hashtable();
	
				if( object.equals("Fornitore") ) {

					parameters.put( "forid", id);
					parameters.put( "FORNITORE", "");
					fMain.frame.stack.OpenPanelAddExit("fFornitori", null, parameters);
				}
				else
				if ( object.equals("Cliente") ) {

					parameters.put( "cliid", id);
					parameters.put( "CLIENTE", "");
					fMain.frame.stack.OpenPanelAddExit("fClienti", null, parameters);
				}
				else

				if ( object.equals("Codice Iva") ) {

					fMain.frame.stack.OpenPanelAddExit("fCodiciIVA", null, parameters);
				}
			}
		}
	}

}
