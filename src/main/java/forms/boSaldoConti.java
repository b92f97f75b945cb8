/*
 * Collects filters for an account-balance report (branch, a start and end account, a date range
 * and a flag for accounts at zero) and sends them to PrintDocument as one parameter string.
 * FormDefinition binds the controls to the Engine, opens it and then sets up the lookup combos.
 * Each account is chosen through a pair of combos over the same record source, and EventManager
 * copies a choice from one combo to its partner. EventManager also prefills the dates with the
 * whole working year and runs the STAMPA command.
 */
package forms;

import combo.ComboData;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class boSaldoConti extends boTemplate {
	fSaldoConti form;

	public boSaldoConti(fSaldoConti form) {
		super(form);
		this.form = form;
		this.form.setModuleName("COGE");
		// The ids must be set before the Engine is built, because its constructor receives them;
		// Protocol then takes the session id from that new Engine.
		ResID=531;
		RecIDGrid=-1;
		RecIDControls=-1;
		eng=new Engine(form,RecIDControls,RecIDGrid);
		proto=new Protocol(eng.sessionID);
	}

	/**
	 * Fields, commands, the event handler and the validators are registered before eng.Open(), the
	 * combo models are configured after it, and eng.Edit() runs only once every combo is set up.
	 */
	void FormDefinition() {
		eng.addField(form.cmbFiliale,"filiale","ComboData");
		eng.addField(form.cmbDalConto0,"dalConto0","ComboData");
		eng.addField(form.cmbDalConto1,"dalConto1","ComboData");
		eng.addField(form.cmbAlConto0,"alConto0","ComboData");
		eng.addField(form.cmbAlConto1,"alConto1","ComboData");
		eng.addField(form.sdaDallaData,"dallaData","GpsDate");
		eng.addField(form.sdaAllaData,"allaData","GpsDate");
		eng.addField(form.chkContiAZero,"noContiAZero","JCheckBox");
		
		eng.addCommand(form.btnStampa,"STAMPA","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");
		eng.AttachEvent(new EventManager());
		// Both dates use the dd/MM/yyyy pattern and the "__/__/____" mask, the same text that
		// getStampa treats as an empty date.
		eng.setFieldValidator("dallaData", "D|dd/MM/yyyy|O|__/__/____");
		eng.setFieldValidator("allaData", "D|dd/MM/yyyy|O|__/__/____");
		eng.Open();
		
		form.cmbFiliale.SetModel(2,1);
		form.cmbFiliale.SetColumn(0,50,"filCodice");
		form.cmbFiliale.SetColumn(1,200,"filRagioneSociale");
		form.cmbFiliale.SetRecordID(179,"filCodice",200);
		form.cmbFiliale.setPopupWidth(300);
		// Branches are limited to the year held by the main frame.
		form.cmbFiliale.setFilter("anno="+fMain.frame.Anno);
		
		Vector cmbsConti=new Vector();
		
		cmbsConti.add(form.cmbAlConto0);
		cmbsConti.add(form.cmbAlConto1);

		
		// All four account combos read record 78 and hide rows whose pcoSottoconto is '00000'. The
		// "0" combos list ordinamento first and the "1" combos list pcoDescrizione first, with
		// idObj as a zero-width column.
		form.cmbDalConto0.SetModel(3,0);
		form.cmbDalConto0.SetColumn(0,30,"ordinamento");
		form.cmbDalConto0.SetColumn(1,100,"pcoDescrizione");
		form.cmbDalConto0.SetColumn(2,0,"idObj");
		form.cmbDalConto0.SetRecordID(78,"ordinamento",330);
		form.cmbDalConto0.setPopupWidth(400);
		form.cmbDalConto0.setFilter(" pcoSottoconto != '00000' ");
		
		form.cmbDalConto1.SetModel(3,0);
		form.cmbDalConto1.SetColumn(0,200,"pcoDescrizione");
		form.cmbDalConto1.SetColumn(1,30,"ordinamento");
		form.cmbDalConto1.SetColumn(2,0,"idObj");
		form.cmbDalConto1.SetRecordID(78,"pcoDescrizione",330);
		form.cmbDalConto1.setPopupWidth(400);
		form.cmbDalConto1.setFilter(" pcoSottoconto != '00000' ");
		
		form.cmbAlConto0.SetModel(3,0);
		form.cmbAlConto0.SetColumn(0,30,"ordinamento");
		form.cmbAlConto0.SetColumn(1,100,"pcoDescrizione");
		form.cmbAlConto0.SetColumn(2,0,"idObj");
		form.cmbAlConto0.SetRecordID(78,"ordinamento",330);
		form.cmbAlConto0.setPopupWidth(400);
		form.cmbAlConto0.setFilter(" pcoSottoconto != '00000' ");
		
		form.cmbAlConto1.SetModel(3,0);
		form.cmbAlConto1.SetColumn(0,200,"pcoDescrizione");
		form.cmbAlConto1.SetColumn(1,30,"ordinamento");
		form.cmbAlConto1.SetColumn(2,0,"idObj");
		form.cmbAlConto1.SetRecordID(78,"pcoDescrizione",330);
		form.cmbAlConto1.setPopupWidth(400);
		form.cmbAlConto1.setFilter(" pcoSottoconto != '00000' ");
		eng.Edit();
		
		form.btnUscita.setEnabled(true);	
	}
	
	class EventManager extends EngineEvent{

		//Metodo per la definizione di valori "dinamici"
		public void AfterActivate(){
			Integer anno = form.fmain.Anno;
			if(anno!=null){
				Calendar c = Calendar.getInstance();
				c.set(anno, 0, 1);
				form.sdaDallaData.setValue(c.getTime());
				// getActualMaximum is read while the calendar still points at January, which gives
				// 31, and December also has 31 days, so year N becomes 1 January N to 31 December
				// N. The time of day stays the current one, but getStampa drops it when it
				// reparses the text.
				c.set(anno, 11, c.getActualMaximum(Calendar.DAY_OF_MONTH));
				form.sdaAllaData.setValue(c.getTime());
			}
		}
		
		public void Command(String sCmd,Hashtable hParameters){
			if (sCmd.equals("STAMPA")){
				getStampa();
			}		
		}
		
		/**
		 * Choosing one combo of a pair sets its partner to the same value, and clearing either one
		 * clears the other.
		 */
		public void ValueChanged(String sField){
			ComboData combo=null;
			if (sField.equals("dalConto0")){
				combo=form.cmbDalConto0;
				if (combo.getValue()!=null){
					form.cmbDalConto1.setValue(combo.getValue());
				} else {
					form.cmbDalConto1.setValue(null);
				}
			}else if (sField.equals("dalConto1")){
				combo=form.cmbDalConto1;
				if (combo.getValue()!=null){
					form.cmbDalConto0.setValue(combo.getValue());
				} else {
					form.cmbDalConto0.setValue(null);
				}

			}else if (sField.equals("alConto0")){
				combo=form.cmbAlConto0;
				if (combo.getValue()!=null){
					form.cmbAlConto1.setValue(combo.getValue());
				} else {
					form.cmbAlConto1.setValue(null);
				}
				
			}else if (sField.equals("alConto1")){
				combo=form.cmbAlConto1;
				if (combo.getValue()!=null){
					form.cmbAlConto0.setValue(combo.getValue());
				} else {
					form.cmbAlConto0.setValue(null);
				}
				
			}

		}
		
		/**
		 * Builds par1 to par8 in a fixed order, writing -1 for an empty branch or account and 0
		 * for an empty date. For example, with everything blank and the checkbox ticked the result
		 * is "&sReport=SaldoConti&par1=-1&par2=-1&par3=-1&par4=-1&par5=-1&par6=0&par7=0&par8=1".
		 */
		private void getStampa(){
			String url = "&sReport=SaldoConti";
			
			//filiale
			if(form.cmbFiliale.getText()!=null){
				if(!form.cmbFiliale.getText().equals("")){
					url += "&par1=" +(form.cmbFiliale.getValue());
				} else {
					url += "&par1=" +"-1";
				}
			} else {
				url += "&par1=" +"-1";
			}
			
			//dal conto 0
			url +="&par2=";
			// par2 and par3 both come from cmbDalConto1: par2 is its value and par3 is its column
			// 1, which in that combo is ordinamento.
			if(form.cmbDalConto1.getText()!=null){
				
				if(!form.cmbDalConto1.getText().equals("")){
					url +=(Integer)form.cmbDalConto1.getValue();
				} else {
					url +="-1";
				}
			} else {
				url +="-1";
			}
			
			//dal conto 1
			url +="&par3=";
			if(form.cmbDalConto1.getText()!=null){
				
				if(!form.cmbDalConto1.getText().equals("")){
					url +=form.cmbDalConto1.getColumnValue(1);
				} else {
					url +="-1";
				}
			} else {
				url +="-1";
			}
			
			//al conto 0
			url +="&par4=";
			// par4 and par5 come the same way from cmbAlConto1.
			if(form.cmbAlConto1.getText()!=null){
				if(!form.cmbAlConto1.getText().equals("")){
					url +=(Integer)form.cmbAlConto1.getValue();
				} else {
					url +="-1";
				}
			} else {
				url +="-1";
			}
			
			//al conto 1
			url +="&par5=";
			if(form.cmbAlConto1.getText()!=null){
				if(!form.cmbAlConto1.getText().equals("")){
					url +=form.cmbAlConto1.getColumnValue(1);
				} else {
					url +="-1";
				}
			} else {
				url +="-1";
			}
			
			//dallaData
			url +="&par6=";
			if(form.sdaDallaData.getText()!=null){
				if(!form.sdaDallaData.getText().equals("__/__/____")){
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
					Date d;
					try {
						// The text is parsed with the dd/MM/yyyy pattern and sent as epoch
						// milliseconds for midnight in the default time zone.
						d = sdf.parse(form.sdaDallaData.getText());
						url += d.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					url +="0";
				}
			} else {
				url +="0";
			}
			
			//allaData
			url +="&par7=";
			if(form.sdaAllaData.getText()!=null){
				if(!form.sdaAllaData.getText().equals("__/__/____")){
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",form.getLocale());
					Date d;
					try {
						d = sdf.parse(form.sdaAllaData.getText());
						url += d.getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					url +="0";
				}
			} else {
				url +="0";
			}
			
			//noContiAZero
			url +="&par8=" +(form.chkContiAZero.isSelected()?"1":"0");
			
			PrintDocument(url);
		}
	}
}
