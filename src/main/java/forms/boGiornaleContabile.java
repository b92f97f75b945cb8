/*
 * Shows and records the state of the accounting journal print, and builds the request that prints
 * it. The constructor creates the engine and protocol, FormDefinition binds the widgets and fills
 * the month combo, and EventManager reacts to activation, field changes and commands.
 * LoadParametri reads the last and next print values from one stored record into ultimaStampa,
 * nextStampa and the form. validaDate compares the chosen month and year with ultimaStampa, so it
 * depends on LoadParametri having run first. STAMPA sends the form values to PrintDocument and,
 * for a confirmed definitive print, records it remotely and reloads the fields.
 */
package forms;

import bo.PageSupport;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;
import com.gps.utility.Configuration;
import com.gps.utility.SIU_Date;

import communication.Protocol;
import communication.ProtocolNew;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boGiornaleContabile extends boTemplate {
	fGiornaleContabile form;
	
	/**
	 * Date of the last print, set only by LoadParametri; validaDate dereferences it, so it is null
	 * and unusable until LoadParametri has run.
	 */
	SIU_Date ultimaStampa = null;
	/**
	 * Proposed next print date; only its month and year are copied into the combo and year field,
	 * and its day is discarded.
	 */
	SIU_Date nextStampa = null;
	

	public boGiornaleContabile(fGiornaleContabile parent) {
		super(parent);
		form = parent;
		form.setModuleName("COGE");
		// Both record IDs are -1 and passed to the Engine below; values reach these widgets
		// through LoadParametri.
		ResID = 527;
		RecIDGrid = -1;
		RecIDControls = -1;

		// The engine must be built first because the Protocol takes its sessionID.
		eng = new Engine(form, RecIDControls, RecIDGrid);

		proto = new Protocol(eng.sessionID);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	void FormDefinition() {
		eng.addField(form.cmbMeseProssimaStampa, "mese", "ComboData");
		eng.addField(form.snuAnnoProssimaStampa, "anno", "GpsNumber");
		Vector<Object> vRadio = new Vector<Object>();
		vRadio.add(form.optProva);
		vRadio.add(form.optDefinitivo);
		Vector<Object> vValues = new Vector<Object>();
		vValues.add("P");
		vValues.add("D");
		// The widget and value vectors are matched by position, so optProva stores "P" and
		// optDefinitivo stores "D"; reordering one vector without the other swaps the meanings.
		eng.addField(vRadio, vValues, "provaDefinitivo","JRadioButton",0);
		
		eng.addField(form.snuNumeroPaginaIniziale, "paginaIniziale", "GpsNumber");
		eng.addField(form.snuUltimaRiga, "rigainiziale", "GpsNumber");
		eng.addField(form.snuSumDare, "sumdare", "GpsNumber");
		eng.addField(form.snuSumAvere, "sumavere", "GpsNumber");
		eng.addField(form.snuNextPagina, "nextPagina", "GpsNumber");
		eng.addField(form.snuNextRiga, "nextRiga", "GpsNumber");
		eng.addField(form.snuNextDare, "nextDare", "GpsNumber");
		eng.addField(form.snuNextAvere, "nextAvere", "GpsNumber");
		eng.addField(form.chkForzaRistampa, "forzaRistampa", "JCheckBox");

		eng.addCommand(form.btnAbilitaModifiche, "ABILITA_MODIFICHE", "JButton");
		eng.addCommand(form.btnStampa, "STAMPA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.setFieldValidator("anno", "N|#000|O");
		eng.setFieldValidator("rigainiziale", "N|#000|O");
		eng.setFieldValidator("paginaIniziale", "N|#000|O");
		
		eng.setFieldValidator("nextRiga", "N|#000|O");
		eng.setFieldValidator("nextPagina", "N|#000|O");

		
		
		eng.AttachEvent(new EventManager());
		eng.Open();

		// Month keys are the plain strings "1" to "12": validaDate and STAMPA parse them with
		// Integer.valueOf and LoadParametri selects by ""+month, so padded keys such as "01" would
		// neither parse to the same combo item nor be selected.
		Vector<Object> mesi = new Vector<Object>();
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("1",new String[] {getResource("GENNAIO")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("2",new String[] {getResource("FEBBRAIO")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("3",new String[] {getResource("MARZO")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("4",new String[] {getResource("APRILE")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("5",new String[] {getResource("MAGGIO")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("6",new String[] {getResource("GIUGNO")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("7",new String[] {getResource("LUGLIO")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("8",new String[] {getResource("AGOSTO")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("9",new String[] {getResource("SETTEMBRE")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("10",new String[] {getResource("OTTOBRE")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("11",new String[] {getResource("NOVEMBRE")}));
		mesi.add(form.cmbMeseProssimaStampa.getComboItem("12",new String[] {getResource("DICEMBRE")}));
				
		
		form.cmbMeseProssimaStampa.SetModel(1,0);
		form.cmbMeseProssimaStampa.SetColumn(0, 40, "mese");
		form.cmbMeseProssimaStampa.setData(mesi);		
		form.cmbMeseProssimaStampa.setPopupWidth(180);
		
		
		eng.Edit();
		form.btnUscita.setEnabled(true);


	}

	@SuppressWarnings("unchecked")
	public void LoadParametri() {
		// Defaults used when the record or a single field is missing: row and page 1, all totals
		// zero.
		Integer ultimaRiga = new Integer(1);
		Integer ultimaPagina = new Integer(1);
		BigDecimal sumDare = zero;
		BigDecimal sumAvere = zero;
		Integer nextRiga = new Integer(1);
		Integer nextPagina = new Integer(1);
		BigDecimal nextDare = zero;
		BigDecimal nextAvere = zero;
		
		// Only the first record returned for aziid=1 is read; a null or empty result falls back to
		// the defaults below.
		CommandResult res = proto.loadRecordValues(157, 0, "", "aziid=1");
		
		{
			// rv is null when the call returns nothing, has no data, or has an empty list; the
			// defaults branch then applies.
			RecordValue rv = (res != null && res.data != null && res.data.size() > 0) ? (RecordValue) res.data.get(0) : null;

			// Field 45 is read as the last print date and gates all the others: with no date, any
			// stored rows, pages and totals are ignored and the defaults branch runs.
			if (rv != null && rv.getFieldValue(45).oFieldValue != null) {
				ultimaStampa = new SIU_Date((Date) rv.getFieldValue(45).oFieldValue);
				
				if (rv.getFieldValue(41).oFieldValue != null)				
					ultimaRiga = (Integer) rv.getFieldValue(41).oFieldValue;
				
				if (rv.getFieldValue(42).oFieldValue != null)
					ultimaPagina = (Integer) rv.getFieldValue(42).oFieldValue;
				
				if (rv.getFieldValue(43).oFieldValue != null)
					sumDare = (BigDecimal) rv.getFieldValue(43).oFieldValue;
				
				if (rv.getFieldValue(44).oFieldValue != null)
					sumAvere = (BigDecimal) rv.getFieldValue(44).oFieldValue;
				
				// Field 59 holds the next print date; when it is empty, the month after the last
				// print is used.
				if (rv.getFieldValue(59).oFieldValue != null)
					nextStampa =new SIU_Date((Date) rv.getFieldValue(59).oFieldValue);				
				else {
					// Calendar.add rolls the year, so a last print in month 12 gives month 1 of
					// the following year, which is exactly the case validaDate accepts across a
					// year change.
					Calendar c = Calendar.getInstance();
					c.setTime(ultimaStampa.getDate());
					c.add(Calendar.MONTH, 1);
					nextStampa = new SIU_Date(c.getTime());
				}
				
				if (rv.getFieldValue(55).oFieldValue != null)
					nextRiga = (Integer) rv.getFieldValue(55).oFieldValue;
				
				if (rv.getFieldValue(56).oFieldValue != null)
					nextPagina = (Integer) rv.getFieldValue(56).oFieldValue;
				
				if (rv.getFieldValue(57).oFieldValue != null)
					nextDare = (BigDecimal) rv.getFieldValue(57).oFieldValue;
				
				if (rv.getFieldValue(58).oFieldValue != null)
					nextAvere = (BigDecimal) rv.getFieldValue(58).oFieldValue;
				
			}
			else {				
				// With no stored record, both dates are rebuilt from fixed month and day fields
				// through SIU_Date's own methods.
				ultimaStampa = new SIU_Date();
				ultimaStampa._mese=1;
				ultimaStampa._giorno=1;
				ultimaStampa.reset();
				ultimaStampa.previousDate(1);				
				nextStampa = new SIU_Date();
				nextStampa._mese=1;
				nextStampa._giorno=31;
				nextStampa.reset();	
			}
		}
		
		//caricamento dati nei campi della form
		
		form.sdaUltimaStampa.setDate(ultimaStampa.getDate());
		
		// Page and row go in as text because STAMPA reads them back with getText and
		// Integer.valueOf.
		form.snuNumeroPaginaIniziale.setText(""+ultimaPagina);
		form.snuUltimaRiga.setText(""+ultimaRiga);
		form.snuSumDare.setValue(sumDare);
		form.snuSumAvere.setValue(sumAvere);
		
		Integer prossimomese = nextStampa.getMese();
		Integer anno = nextStampa.getAnno();
		
		form.snuAnnoProssimaStampa.setValue(anno);
		form.cmbMeseProssimaStampa.setValue(""+prossimomese);
		
		form.snuNextPagina.setText(""+nextPagina);
		form.snuNextRiga.setText(""+nextRiga);
		form.snuNextDare.setValue(nextDare);
		form.snuNextAvere.setValue(nextAvere);
	}
	
	/**
	 * Returns true only for the month directly after the last print. Example: with the last print
	 * in month 5, month 6 of the same year passes and month 7 fails; with the last print in month
	 * 12, only month 1 of the next year passes. Any other case, or a null combo value or year
	 * text, returns false.
	 */
	private boolean validaDate() {
		//verifico se la stampa è successiva all'ultima effettuata
		if (form.cmbMeseProssimaStampa.getValue()==null)
			return false;
		if (form.snuAnnoProssimaStampa.getText()==null)
			return false;
		// A year text that is empty or not numeric reaches Integer.valueOf and throws
		// NumberFormatException instead of returning false.
		Integer mese = Integer.valueOf((String)form.cmbMeseProssimaStampa.getValue());
		Integer anno = Integer.valueOf(form.snuAnnoProssimaStampa.getText());
		
		//nello stesso anno aggiunge un solo mese
		if (ultimaStampa.getAnno() == anno) {
			if (mese == (ultimaStampa.getMese()+1))
				return true;
		} 
		else { //al cambio di anno aspetto che sia dicembre e che il mese sia 1
			if (anno==(ultimaStampa.getAnno()+1) && mese == 1 && ultimaStampa.getMese()==12)			
				return true;
		}			
		return false;
	}
	
	/**
	 * Engine callbacks for this screen; they share the form, eng and the two date fields with the
	 * outer class.
	 */
	class EventManager extends EngineEvent {

		@Override
		public void AfterActivate() {
			// The fields are loaded first, then every stored value is locked, so the user sees
			// them read-only until ABILITA_MODIFICHE.
			LoadParametri();

			form.sdaUltimaStampa.setEnabled(false);			
			form.snuNumeroPaginaIniziale.setEnabled(false);
			form.snuUltimaRiga.setEnabled(false);
			form.snuSumDare.setEnabled(false);
			form.snuSumAvere.setEnabled(false);

			form.snuNextPagina.setEnabled(false);
			form.snuNextRiga.setEnabled(false);
			form.snuNextDare.setEnabled(false);
			form.snuNextAvere.setEnabled(false);

			form.optProva.setSelected(true);
			form.optDefinitivo.setSelected(false);			
			
			form.chkForzaRistampa.setSelected(false);			
			form.chkForzaRistampa.setVisible(false);
			form.lblForzaRistampa.setVisible(false);
			
			// optProva was selected just above, so a failed date check leaves the trial print as
			// the only choice.
			if (!validaDate()) {				
				form.optProva.setEnabled(false);
				form.optDefinitivo.setEnabled(false);
			}
				
				
		}
		
		@Override
		public void ValueChanged(String sField) {
			if ((eng.isWorking()))
				return;
			
			if (sField.equals("mese") || sField.equals("anno")) {
				if (!validaDate()) {					
					// The trial print is selected before the radios are disabled, so a definitive
					// choice made earlier cannot stay selected under an invalid month.
					form.optProva.setSelected(true);
					form.optProva.setEnabled(false);
					form.optDefinitivo.setEnabled(false);
				} else { //riabilito form.optProva e form.optDefinitivo
					form.optProva.setEnabled(true);
					form.optDefinitivo.setEnabled(true);
				}
				
			}
		}


		@Override
		public void Command(String sCmd, Hashtable hParameters) {

			// Every parameter, including the first, is appended with a leading "&".
			String commandLine = "";

			if (sCmd.equals("STAMPA")) {				
				commandLine = commandLine
						+ "&sReport=GiornaleContabile";
				commandLine = commandLine
						+ "&par1="
						+ form.cmbMeseProssimaStampa.getValue();
				commandLine = commandLine
						+ "&par2="
						+ form.snuAnnoProssimaStampa.getValue();			
				// The stored next page is one past the last printed page, so 1 is subtracted; a
				// stored next page of 12 sends par3=11. Non-numeric text throws
				// NumberFormatException before anything prints.
				commandLine = commandLine
				+ "&par3="
				+ (Integer.valueOf(form.snuNextPagina.getText())-1);		//stampa va dall'ultima pagina stampata +1,						
						
				commandLine = commandLine
						+ "&par4="
						+ (Integer.valueOf(form.snuNextRiga.getText())-1);		//stampa va dall'ultima riga stampata+1,						
						//devo toglierlo perchè il next_riga è già progressivo
						
						

				commandLine = commandLine					
					+ "&par5=" + (form.chkForzaRistampa.isSelected() ? "1": "0");		// par5 0 = false, 1 = true

				commandLine = commandLine
					+ "&par6="
					+ Configuration.sessionID;						
				commandLine = commandLine
						+ "&par7="
						+ form.snuNextDare.getValue();			
				commandLine = commandLine
						+ "&par8="
						+ form.snuNextAvere.getValue();

				
				// The report is printed before the confirmation dialog, so it is produced even
				// when the user then declines to record it as definitive.
				PrintDocument(commandLine);
				
				//se è stata scelta la stampa definitiva mi segno l'operazione
				if (form.optDefinitivo.isSelected()) {
					int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(27),fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				
					if (r == JOptionPane.YES_OPTION) {						
			      		Hashtable<String, Object> params;
			      		// A separate ProtocolNew is built for this call; this local variable hides
			      		// the outer proto field inside the block.
			      		ProtocolNew proto = new ProtocolNew(Configuration.getUrlProtocolNew());
			      				  		
						try {
				      		params = new Hashtable<String, Object>();
				      		params.put("class", PageSupport.class.getCanonicalName());
				      		// The month is sent as the Integer parsed from the combo key, the year
				      		// as the number field's value.
				      		params.put("mese", Integer.valueOf((String)form.cmbMeseProssimaStampa.getValue()));
				      		params.put("anno", form.snuAnnoProssimaStampa.getValue());
				  				// The server records the definitive print for the month and year;
				  				// a non-null reply reloads the fields so last and next values show
				  				// the new state, a null one means the call failed.
				  				PageSupport ps = (PageSupport) proto.sendCommand(new Command(Configuration.sessionID, "Remote", "pageSupport", params));
				  				
				  				if (ps!=null)							  			
				  					LoadParametri();						  								  				
				  				else
				  					JOptionPane.showMessageDialog(fMain.frame, "Stampa definitiva non registrata", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				  				
				  			} catch (Exception ex) {  				
				  				// Any exception, including a reply that is not a PageSupport,
				  				// gives the same message as a null reply and leaves the fields
				  				// unreloaded.
				  				JOptionPane.showMessageDialog(fMain.frame, "Stampa definitiva non registrata", fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
				  				
				  			}					
					}
					
				}	
			
				
			} else if (sCmd.equals("ABILITA_MODIFICHE")) {
				// Unlocks the next page, row and totals, shows the force-reprint box and enables
				// both print modes whatever validaDate would return.
				form.snuNextPagina.setEnabled(true);
				form.snuNextRiga.setEnabled(true);
				form.snuNextDare.setEnabled(true);
				form.snuNextAvere.setEnabled(true);				
				
				form.chkForzaRistampa.setVisible(true);
				form.lblForzaRistampa.setVisible(true);
				
				form.optProva.setEnabled(true);
				form.optDefinitivo.setEnabled(true);
			} 
			
		}


	}
}
