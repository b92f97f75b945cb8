/*
 * Collects month, year, branch and option flags, then prints either the LiquidazioneIva report or
 * RiepilogoLiquidazioneIva. FormDefinition binds the fields and buttons, opens the engine, and
 * builds the month list from the rvAzienda record. A company without quarterly mode sees all
 * twelve months; a quarterly one sees only months 3, 6, 9 and 12. In both cases a leading entry
 * with key 0 comes first. AfterActivate preselects the main frame's year and the first item of
 * each combo. Both print buttons go through getStampa, which validates, asks for confirmation on a
 * definitive run, and sends a report command line as PDF or XLS.
 */
package forms;

import com.gps.utility.Command;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boLiquidazioneIVA extends boTemplate {

	fLiquidazioneIVA form;
	Command comando;
	
	
	public boLiquidazioneIVA(fLiquidazioneIVA parent) {

		super(parent);
		form = (fLiquidazioneIVA) parent;		
		form.setModuleName("COGE");


		ResID     = 529;
		RecIDGrid = -1;


		RecIDControls   = -1;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		eng.addField(form.cmbMese, "mese","ComboData");
		eng.addField(form.snuAnno, "anno","GpsNumber");
		eng.addField(form.cmbFiliale, "filiale","ComboData");
		eng.addField(form.chkDefinitiva, "definitiva","JCheckBox");
		eng.addField(form.chkXLS, "xls","JCheckBox");
		eng.addCommand(form.btnStampaLiquidazione, "STAMPA_LIQUIDAZIONE", "JButton");
		eng.addCommand(form.btnStampaRiepilogo, "STAMPA_RIEPILOGO", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.setFieldValidator("anno","N|#000|O");


		eng.AttachEvent(new EventManager());

		eng.Open();
		
			// aziLiquidazioneIvaTrimestrale is read after Open and decides which month items the
			// combo gets. It is unboxed into the if test, so the record must hold a non-null
			// value.
			RecordValue rv = fMain.frame.rvAzienda;
	        RecordDescriptorImpl rd = (RecordDescriptorImpl) fMain.frame.rdAzienda;
	        Boolean ivaTri = (Boolean) rv.getFieldValue(rd.getFieldID("aziLiquidazioneIvaTrimestrale")).oFieldValue;
		
		Vector mesi = new Vector();
		
		// Key 0 is first in both branches. AfterActivate selects item 0, so the form starts on
		// this entry, and getStampa also sends 0 when no month is chosen.
		mesi.add(form.cmbMese.getComboItem("0",  new String[]{getResource(21)}));
		if(!ivaTri){			
			mesi.add(form.cmbMese.getComboItem("1",  new String[]{getResource("GENNAIO")}));
			mesi.add(form.cmbMese.getComboItem("2",  new String[]{getResource("FEBBRAIO")}));
			mesi.add(form.cmbMese.getComboItem("3",  new String[]{getResource("MARZO")}));
			mesi.add(form.cmbMese.getComboItem("4",  new String[]{getResource("APRILE")}));
			mesi.add(form.cmbMese.getComboItem("5",  new String[]{getResource("MAGGIO")}));
			mesi.add(form.cmbMese.getComboItem("6",  new String[]{getResource("GIUGNO")}));
			mesi.add(form.cmbMese.getComboItem("7",  new String[]{getResource("LUGLIO")}));
			mesi.add(form.cmbMese.getComboItem("8",  new String[]{getResource("AGOSTO")}));
			mesi.add(form.cmbMese.getComboItem("9",  new String[]{getResource("SETTEMBRE")}));
			mesi.add(form.cmbMese.getComboItem("10", new String[]{getResource("OTTOBRE")}));
			mesi.add(form.cmbMese.getComboItem("11", new String[]{getResource("NOVEMBRE")}));
			mesi.add(form.cmbMese.getComboItem("12", new String[]{getResource("DICEMBRE")}));
		}
		else{							
			// Quarterly mode keeps real month numbers as keys, so par1 carries the quarter's last
			// month (3, 6, 9 or 12), not a quarter index.
			mesi.add(form.cmbMese.getComboItem("3",  new String[]{getResource("MARZO")}));			
			mesi.add(form.cmbMese.getComboItem("6",  new String[]{getResource("GIUGNO")}));						
			mesi.add(form.cmbMese.getComboItem("9",  new String[]{getResource("SETTEMBRE")}));			
			mesi.add(form.cmbMese.getComboItem("12", new String[]{getResource("DICEMBRE")}));
		}

		form.cmbMese.SetModel(1, 0);
		form.cmbMese.SetColumn(0, 40, "mese");
		form.cmbMese.setData(mesi);
		form.cmbMese.setPopupWidth(180);

		form.cmbFiliale.setParentForm(fMain.frame);
		form.cmbFiliale.SetModel(2, 1);
		form.cmbFiliale.SetColumn(0, 15, "filCodice");
		form.cmbFiliale.SetColumn(1, 200, "filRagioneSociale");
		// Branch items come from record 179, keyed by filCodice and filtered to rows whose anno
		// matches fMain.frame.Anno.
		form.cmbFiliale.SetRecordID(179, "filCodice", 200);
		form.cmbFiliale.setPopupWidth(650);
		form.cmbFiliale.setFilter(("anno=" + fMain.frame.Anno)+"");

		eng.Edit();
		form.btnUscita.setEnabled(true);
		
	}

	class EventManager extends EngineEvent {
		Vector vParametriStampa = new Vector();

		/**
		 * Selecting index 0 picks the leading key-0 month entry and the first branch in the list.
		 */
		public void AfterActivate() {
			form.snuAnno.setValue(fMain.frame.getAnno());
			form.cmbMese.setSelectedItem(form.cmbMese.getItemAt(0));
			form.cmbFiliale.setSelectedItem(form.cmbFiliale.getItemAt(0));

		}

		private void getStampa(String tipoStampa){

			String rpt = "";
			String errorMessage = "";
			// What is required depends on chkAnnuale: without it a month is needed, with it a
			// year. Any messages are joined under the resource 18 heading, and nothing is printed.
			if(!form.chkAnnuale.isSelected() && form.cmbMese.getValue() == null)
				errorMessage += getResource(19);
			if(form.chkAnnuale.isSelected() && form.snuAnno.getValue() == null)
				errorMessage += getResource(20);
			if(!errorMessage.equals("")){
				errorMessage = "" + getResource(18) + "\n" + errorMessage;
				JOptionPane.showMessageDialog(fMain.frame, errorMessage,fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			String defMessaggio = "";
			
			// Only the definitive LIQUIDAZIONE asks for confirmation. RIEPILOGO prints directly
			// even with chkDefinitiva ticked, though par4 still carries the flag.
			if(form.chkDefinitiva.isSelected() && tipoStampa.equals("LIQUIDAZIONE")){
				defMessaggio = getResource(25) + " " +form.cmbMese.getText() + " " + form.snuAnno.getText() +".\n" + getResource(26)+"\n"+getResource(27);
				int r = JOptionPane.showConfirmDialog(fMain.frame,defMessaggio,fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
				// closing the dialog counts as a refusal
				if(r != JOptionPane.YES_OPTION)
					return;
			}
				
			
			
			// Command passes only LIQUIDAZIONE or RIEPILOGO; any other value would leave rpt
			// empty.
			if(tipoStampa.equals("LIQUIDAZIONE"))
				rpt = "LiquidazioneIva";
			else if (tipoStampa.equals("RIEPILOGO"))
				rpt = "RiepilogoLiquidazioneIva";
			
			String mese = "";
			
			if(form.cmbMese.getValue() == null)
				mese = "0";
			else
				mese = (String)form.cmbMese.getValue();
			
			// Example: month key 6, no branch chosen, chkDefinitiva unticked and chkAnnuale ticked
			// give &par1=6&par2=<year>&par3=-1&par4=0&par5=1. A missing branch is sent as -1 and a
			// missing month as 0.
			String commandline = "&sReport=" + rpt +
			"&sTipo=&par1="+mese+"&par2="+form.snuAnno.getValue()+"&par3="+(form.cmbFiliale.getValue()==null?-1:form.cmbFiliale.getValue())+
			"&par4="+((form.chkDefinitiva.isSelected())? "1" : "0") +
			"&par5="+((form.chkAnnuale.isSelected())? "1" : "0");
			// chkXLS picks the output format passed to PrintDocument; when it is unticked the
			// report is produced as PDF.
			if (form.chkXLS.isSelected()){
				PrintDocument(commandline, "XLS");
			}
			else
				PrintDocument(commandline, "PDF");
			
			
			
		}

		/**
		 * Routes the two print buttons to getStampa with the report kind; this handler ignores all
		 * other commands.
		 */
		public void Command (String sCmd, Hashtable hParameters) {

			
			if (sCmd.equals("STAMPA_LIQUIDAZIONE")){
				getStampa("LIQUIDAZIONE");
			}
			else if (sCmd.equals("STAMPA_RIEPILOGO")){
				getStampa("RIEPILOGO");
			}
		}

	}

}
