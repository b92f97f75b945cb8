/*
 * Runs accounting consistency checks from a form that is not bound to records, with both record
 * ids -1, and puts its Engine straight into edit mode. A year combo and an anomaly-type combo
 * supply the parameters. Three commands print reports through PrintDocument, and the repair
 * command sends both values to the server's Manutenzione service. The lowest year allowed is the
 * larger of a starting floor and the year of the company's last account closing.
 */
package forms;

import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.SIU_Date;

import communication.Protocol;
import communication.ProtocolNew;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boControlliOperativoContabile extends boTemplate{
	fControlliOperativoContabile form;
	/**
	 * Starting floor only; FormDefinition raises it to the last closing year when that is later.
	 */
	int annoMinimo = 2019;
	
	public boControlliOperativoContabile(fControlliOperativoContabile parent)
	{
		super(parent);
		form = parent;
		ResID = 582;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
	@Override
	void FormDefinition() {
		eng.addCommand(form.btnCheckCausali, "CHECK_CAUSALI_CONTABILI", "JButton");
		eng.addField(form.cmbAnno, "anno", "ComboData");
		eng.addField(form.cmbTipiAnomalie, "nerror", "ComboData");
		eng.addCommand(form.btnCheckOperativoCOntabile, "CHECK_OPERATIVO_CONTABILE", "JButton");
		eng.addCommand(form.btnRiparaOperativoCOntabile, "REPAIR_OPERATIVO_CONTABILE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.AttachEvent(new boControlliOperativoContabile.EventManager());
		// Edit mode is entered at once so the combos and buttons work without a loaded record.
		eng.Edit();
				
		// The item index, 0 for all through 6, is the value later sent as par2 and to the repair
		// command.
		Vector TipiAnomalie = new Vector();
		TipiAnomalie.add(form.cmbTipiAnomalie.getComboItem(0, new String[] { "Tutte"}));
		TipiAnomalie.add(form.cmbTipiAnomalie.getComboItem(1, new String [] {"DIRITTI SENZA FATTURA NON PASSATI"}));
		TipiAnomalie.add(form.cmbTipiAnomalie.getComboItem(2, new String [] {"DIRITTI SENZA FATTURA PASSATI CON IMPORTI INFERIORI"}));
		TipiAnomalie.add(form.cmbTipiAnomalie.getComboItem(3, new String [] {"DIRITTI SENZA FATTURA PASSATI CON IMPORTI SUPERIORI"}));
		
		TipiAnomalie.add(form.cmbTipiAnomalie.getComboItem(4, new String [] {"VENDITE NON PASSATE"}));
		TipiAnomalie.add(form.cmbTipiAnomalie.getComboItem(5, new String [] {"VENDITE PASSATE CON IMPORTI INFERIORI"}));
		TipiAnomalie.add(form.cmbTipiAnomalie.getComboItem(6, new String [] {"VENDITE PASSATE CON IMPORTI SUPERIORI"}));
		
		form.cmbTipiAnomalie.SetAutoload(false);
		form.cmbTipiAnomalie.SetModel(1, 0);
		form.cmbTipiAnomalie.SetColumn(0, 380, "tipoAnomalia");
		form.cmbTipiAnomalie.setData(TipiAnomalie);
		form.cmbTipiAnomalie.setPopupWidth(380);
		
		// the check cannot start before the year of the last closing of the accounts
		String ultimaChiusuraConti = (String) fMain.frame.cmbAzienda.getColumnValue(6);
		// For example, a last closing in 2021 makes annoMinimo 2021; an earlier closing leaves
		// 2019.
		int anno = new SIU_Date(ultimaChiusuraConti)._anno;
		annoMinimo = Math.max(anno, annoMinimo);
		
		form.cmbAnno.SetModel(1, 0);
		form.cmbAnno.SetColumn(0, 15, "anno");
		form.cmbAnno.SetRecordID(178, "anno", 15);
		// For branch 5 and floor 2021 the filter is filid=5 and anno >= 2021, so earlier years are
		// not offered.
		form.cmbAnno.setFilter("filid="+fMain.frame.getFilialeID()+" and anno >= "+annoMinimo);
	}
	class EventManager extends EngineEvent{
	
		@Override
		public void AfterActivate() 
		{
			// Defaults to the main window's year and to type 0.
			form.cmbAnno.setValue(fMain.frame.getAnno());
			form.cmbTipiAnomalie.setValue(new Integer(0));
		
		}
		
		@Override
		public void ModeModified(char code) {
			// Whatever mode code arrives, these three buttons are re-enabled; btnCheckCausali is
			// not touched.
			form.btnCheckOperativoCOntabile.setEnabled(true);
			form.btnRiparaOperativoCOntabile.setEnabled(true);
			form.btnUscita.setEnabled(true);
		}
		
		@Override
		public void Command(String sCmd, Hashtable hParameters) 
		{
			if (sCmd.equals("CHECK_CAUSALI_CONTABILI"))
			{
				String commandline = "&sReport=CausaliContabiliErrori";
				PrintDocument(commandline);
			} 
			else if (sCmd.equals("CHECK_PIANOCONTI"))
			{
				String commandline = "&sReport=PianoContiErrori";
				PrintDocument(commandline);
			}
			else if (sCmd.equals("CHECK_OPERATIVO_CONTABILE"))
			{
		
				String commandline = "&sReport=CheckOperativoContabile";
				// The year is clamped again, so 2018 with a floor of 2021 sends par1=2021; a null
				// year leaves par1 out.
				Integer anno = (Integer)form.cmbAnno.getValue();
				if (anno != null){
					anno = Math.max(anno, annoMinimo);
					commandline+="&par1="+anno;				
				}
				Integer tipoAnomalie = (Integer)form.cmbTipiAnomalie.getValue();
				if (tipoAnomalie != null)
					commandline+="&par2="+tipoAnomalie;
				PrintDocument(commandline);			
			}
			else if (sCmd.equals("REPAIR_OPERATIVO_CONTABILE"))
			{
				repairOperativoContabile();	
			}
		}
		
		/**
		 * A null year or type is sent as 0. A String result is shown minus its first three
		 * characters. Any other result shows a generic error, and an exception shows that error
		 * with its message.
		 */
		private void repairOperativoContabile()
		{
		
			try{
				Integer anno = (Integer)form.cmbAnno.getValue();
				if (anno == null)
					anno = 0;
				Integer tipoAnomalie = (Integer)form.cmbTipiAnomalie.getValue();
				if (tipoAnomalie == null)
					tipoAnomalie = 0;
				ProtocolNew nproto = new ProtocolNew(Configuration.getUrlProtocolNew());
				Command comando = new Command(eng.sessionID, "Manutenzione", "repairOperativoContabile", new Object [] {anno, tipoAnomalie});
				Object result = nproto.sendCommand(comando);
				if (result != null && (result instanceof String))
				{
					// A string shorter than three characters throws here and ends in the exception
					// dialog.
					JOptionPane.showMessageDialog(fMain.frame, ((String)result).substring(3));
				}
				else
				{
					JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE");
				}
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(fMain.frame, "ERRORE DURANTE L'ELABORAZIONE\n"+e.getMessage());
			}
			
		}

	}
	

}
