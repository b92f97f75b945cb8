/*
 * Drives a screen that loads a CSV file of customers or suppliers and sends each row to the server
 * as its own import command. Once the form's components exist, resources are loaded, the fields,
 * buttons and two-entry import-type combo are registered with the engine, and year and branch are
 * copied from the main frame's parameters. SELECTFILE fills the file-name field through a chooser.
 * INVIA reads the chosen type and path and hands the path to importClienti or importFornitori,
 * which map fixed column positions onto a business object and call the protocol once per row.
 */
package forms;

import bo.tClientiBO;
import bo.tFornitoriBO;

import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;

import gps.exellibrary.utility.CsvManager;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class boImportExport extends boTemplate {

	fImportExport form;
	String remotePath;

	public boImportExport(fImportExport parent) {

		super(parent);
		form = (fImportExport) parent;		
		form.setModuleName("ADV");

		ResID     = 598;
		RecIDGrid = -1;

		RecIDControls = 20;

		// The engine is created first because Protocol is built from the session ID the engine
		// exposes.
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}

	/* (non-Javadoc)
	 * @see forms.boTemplate#FormDefinition()
	 */
	void FormDefinition() {
		// Operator, branch, code and year are registered and then marked always disabled, so the
		// user cannot type in them; the year is filled later by loadParameters.
		eng.addField(form.stxOperatore, "operatore", "GpsText");
		eng.setAlwaysDisabled("operatore");
		
		eng.addField(form.stxFiliale, "filiale", "GpsText");
		eng.setAlwaysDisabled("filiale");		
		
		eng.addField(form.stxCodiceOperatore, "codiceoperatore", "GpsText");
		eng.setAlwaysDisabled("codiceoperatore");

		eng.setAlwaysDisabled("npratica");

		eng.addField(form.stxAnno, "anno", "GpsText");
		eng.setAlwaysDisabled("anno");	
        
		eng.addField(form.cmbTipoImport, "tipoimport", "ComboData");		
		
		eng.addField(form.stxSelectedFile, "filename", "GpsText");

		eng.addCommand(form.btnSelectFile, "SELECTFILE", "JButton");
		eng.addCommand(form.btnInvia, "INVIA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		// Each item's key (importClienti, importFornitori) is the value Command compares in the
		// INVIA branch, so renaming a key here needs the same change there.
		Vector tipoimport = new Vector();
		tipoimport.add(form.cmbTipoImport.getComboItem("importClienti", new String[] {"Tabella Clienti"}));
		tipoimport.add(form.cmbTipoImport.getComboItem("importFornitori", new String[] {"Tabella Fornitori"}));
		
		// Autoload is switched off and the items come from setData with the vector above; the
		// model has one column, shown 130 wide.
		form.cmbTipoImport.SetAutoload(false);
		form.cmbTipoImport.SetModel(1, 0);
		form.cmbTipoImport.SetColumn(0, 130, "descrizioneImport");
		form.cmbTipoImport.setData(tipoimport);		
        form.cmbTipoImport.setPopupWidth(150);
        form.cmbTipoImport.Activate();
		
		// The handler is attached before the engine enters edit mode, so EventManager is in place
		// for the commands registered above.
		eng.AttachEvent(new EventManager());
		eng.Edit();
	}

	/* (non-Javadoc)
	 * @see forms.boTemplate#InitializeComponentsTerminated()
	 */
	public void InitializeComponentsTerminated() {

		//Passa al form le risorse del linguaggio
		LoadResources();
		// Resources are applied before FormDefinition, and loadParameters runs last so the year it
		// writes goes into a field already registered with the engine.
		form.applyResources();

		FormDefinition();

		loadParameters();
	}
	
	void loadParameters() {
		// Without Parameters, year and branch stay empty. When they are present, praAnno is turned
		// into text with toString and filID is cast to Integer, so a value of another type throws
		// ClassCastException.
		if (fMain.frame.Parameters != null) {
			form.stxAnno.setValue(
					fMain.frame.Parameters.get("praAnno").toString());
			form.snuFiliale.setValue(
					(Integer) fMain.frame.Parameters.get("filID"));
		}
	}

	/**
	 * Returns the absolute path of the chosen file. If the dialog is cancelled or no usable file
	 * comes back, it tells the user why and returns an empty string. The caller stores whatever is
	 * returned, so a cancel clears any earlier selection.
	 */
	public String choosePath() {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		chooser.setDialogTitle("Seleziona il file da importare");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new ExcelFilter());
		if (chooser.showOpenDialog(fMain.frame) == JFileChooser.APPROVE_OPTION) { 
			File xls = chooser.getSelectedFile();
			if (xls != null && !isEmpty(xls.getAbsolutePath())) {
				return xls.getAbsolutePath();				
			} else {
				JOptionPane.showMessageDialog(
						fMain.frame, "File non valido");
			}
		} else {
			JOptionPane.showMessageDialog(
					fMain.frame, "Non è stato selezionato nessun file");
		}
		return "";
	}

	/**
	 * Accepts directories, so the user can navigate, and any name ending in csv. The test is
	 * case-sensitive: report.csv is shown while report.CSV is hidden.
	 */
	class ExcelFilter extends FileFilter {

		public boolean accept(File pathname) {
			String filename = pathname.getName();
			if (pathname.isDirectory())
				return true;
			if (filename.endsWith("csv"))
				return true;
			return false;
		}

		public String getDescription() {
			return "Excel Files";
		}

	}

	/**
	 * Receives engine callbacks for this form: a mode change re-enables the exit button, and
	 * button commands arrive under the names registered in FormDefinition.
	 */
	class EventManager extends EngineEvent {
		public void ModeModified(char mode) {
			form.btnUscita.setEnabled(true);
		}

		public void Command (String sCmd, Hashtable hParameters) {

			if (sCmd.equals("SELECTFILE")) {									
				form.stxSelectedFile.setText(choosePath());
			}
			else if (sCmd.equals("INVIA")) {				
				// The combo value is the item key set in FormDefinition; the path is passed on
				// exactly as it stands in the text field.
				String tipoimport = form.cmbTipoImport.getValue().toString();	
				String filepath = form.stxSelectedFile.getText();
				if (tipoimport.equals("importClienti"))
					importClienti(filepath);
				else if (tipoimport.equals("importFornitori")) {
					importFornitori(filepath);
				}
			}
		}

	}


	/**
	 * Column positions in the customer CSV, with each value a zero-based cell index. Every row
	 * needs at least 11 cells, or reading index 10 throws and the import stops in its catch block.
	 */
	public HashMap<String,Integer> getMapClienti(){
		HashMap<String,Integer> clienti = new HashMap<String,Integer>();
		clienti.put("cliCodice", 0);
		clienti.put("cliRagioneSociale", 1);
		clienti.put("cliIndirizzo", 2);		
		clienti.put("cliCitta", 3);
		clienti.put("cliProvincia", 4);
		clienti.put("cliCAP", 5);
		clienti.put("nazID", 6);
		clienti.put("cliTelefono", 7);
		clienti.put("cliPartitaIVA", 8);
		clienti.put("cliCodiceFiscale", 9);
		clienti.put("mastroContoCliente", 10);
		return clienti;
	}

	/**
	 * Same layout for suppliers, but with keys telefono and mastroConto. importFornitori looks
	 * them up by exactly these names, so a key missing here would make cmap.get return null and
	 * fail on unboxing.
	 */
	public HashMap<String,Integer> getMapFornitori(){
		HashMap<String,Integer> fornitori = new HashMap<String,Integer>();
		fornitori.put("forCodice", 0);
		fornitori.put("forRagioneSociale", 1);
		fornitori.put("forIndirizzo", 2);
		fornitori.put("forCitta", 3);
		fornitori.put("forProvincia", 4);
		fornitori.put("forCAP", 5);
		fornitori.put("nazID", 6);
		fornitori.put("telefono", 7);
		fornitori.put("forPartitaIVA", 8);
		fornitori.put("forCodiceFiscale", 9);
		fornitori.put("mastroConto", 10);
		return fornitori;
	}
	
	public void importFornitori(String filepath){
		HashMap<String,Integer> cmap = getMapFornitori();				
		 // offsetRow counts the rows requested so far and is also the number reported if the
		 // import fails.
		 int offsetRow = 0;
		try{		
			CsvManager csv = new CsvManager(filepath);
			while(true){
				// The post-increment leaves offsetRow one past the row being processed. If the
				// third row (index 2) fails, the message says riga 3, a one-based row number.
				String[] rowdata = csv.getRow(offsetRow++);
				// Reading stops at the end of the data or at the first row with an empty
				// forRagioneSociale cell (index 1). A blank there mid-file ends the import, and
				// later rows are skipped.
				if (rowdata == null  || isEmpty(rowdata[1]))
					break;
				tFornitoriBO fornitore = new tFornitoriBO();
				fornitore.setforCodice(rowdata[cmap.get("forCodice")]);
				fornitore.setforRagioneSociale(rowdata[cmap.get("forRagioneSociale")]);
				fornitore.setforIndirizzo(rowdata[cmap.get("forIndirizzo")]);
				fornitore.setforCitta(rowdata[cmap.get("forCitta")]);
				fornitore.setforProvincia(rowdata[cmap.get("forProvincia")]);
				fornitore.setforCAP(rowdata[cmap.get("forCAP")]);
				fornitore.setforPartitaIVA(rowdata[cmap.get("forPartitaIVA")]);
				fornitore.setforCodiceFiscale(rowdata[cmap.get("forCodiceFiscale")]);
				// Country, phone and mastroConto are not set on the supplier object; they travel
				// as extra vector elements after it, in this fixed order.
				String nazione = rowdata[cmap.get("nazID")];
				String telefono = rowdata[cmap.get("telefono")];
				String mastroContoFornitore = rowdata[cmap.get("mastroConto")];
				Vector<Object> rvs = new Vector<Object>();
				rvs.add(fornitore);
				rvs.add(nazione);
				rvs.add(telefono);
				rvs.add(mastroContoFornitore);
				CommandResult res = null;
				// One server call per row. A returnCode other than 1 shows that row's message, but
				// the loop goes on with the next row.
				res = proto.multipleCommandManage("ImportFornitori", rvs);
				if (res.returnCode != 1)
					JOptionPane.showMessageDialog(
							fMain.frame, res.message,
							fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			// Shown whenever the loop ends without an exception, including when some rows were
			// rejected above.
			JOptionPane.showMessageDialog(
					fMain.frame, "La tabella fornitori è stata correttamente importata", 
					fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}catch(Exception e){
			// Any exception stops the whole import, including a short row or a failing getRow;
			// rows already sent stay sent.
			JOptionPane.showMessageDialog(
					fMain.frame, "Importazione fornitori interrotta alla riga " + offsetRow + ": " + e,
					fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors importFornitori using the customer map. Here the stop test uses cliCodice (index 0),
	 * and the phone is set on the object rather than sent separately.
	 */
	public void importClienti(String filepath){
		HashMap<String,Integer> cmap = getMapClienti();				
		CsvManager csv = null;
		int offsetRow = 0;
		try{		
			csv =new CsvManager(filepath);
			while(true){
				String[] rowdata = csv.getRow(offsetRow++);
				if (rowdata == null  || isEmpty(rowdata[0])) 
					break;
				tClientiBO cliente = new tClientiBO();
				// Every imported customer gets filID 1 and filCodice "001", whatever branch the
				// form shows.
				cliente.setfilID(1);
				cliente.setfilCodice("001");
				cliente.setcliCodice(rowdata[cmap.get("cliCodice")]);
				cliente.setcliRagioneSociale(rowdata[cmap.get("cliRagioneSociale")]);
				cliente.setcliIndirizzo(rowdata[cmap.get("cliIndirizzo")]);
				cliente.setcliCitta(rowdata[cmap.get("cliCitta")]);
				cliente.setcliProvincia(rowdata[cmap.get("cliProvincia")]);
				cliente.setcliCAP(rowdata[cmap.get("cliCAP")]);
				cliente.setcliTelefono(rowdata[cmap.get("cliTelefono")]);
				cliente.setcliPartitaIVA(rowdata[cmap.get("cliPartitaIVA")]);
				cliente.setcliCodiceFiscale(rowdata[cmap.get("cliCodiceFiscale")]);
				String nazione = rowdata[cmap.get("nazID")];
				String mastroContoCliente = rowdata[cmap.get("mastroContoCliente")];
				// Three elements here against four for suppliers: the object, nazione, then
				// mastroContoCliente.
				Vector<Object> rvs = new Vector<Object>();
				rvs.add(cliente);
				rvs.add(nazione);
				rvs.add(mastroContoCliente);
				CommandResult res = null;
				res = proto.multipleCommandManage("ImportClienti", rvs);
				if (res.returnCode != 1)
					JOptionPane.showMessageDialog(
							fMain.frame, res.message,
							fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			JOptionPane.showMessageDialog(
					fMain.frame, "La tabella Clienti è stata correttamente importata", 
					fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}catch(Exception e){
			JOptionPane.showMessageDialog(
					fMain.frame, "Importazione clienti interrotta alla riga " + offsetRow + ": " + e,
					fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();			
		}
	}
}
