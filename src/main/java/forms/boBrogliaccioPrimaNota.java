/*
 * Drives a print form for a report: FormDefinition binds two dates, two numbers, a combo of
 * accounting reasons and a read-only text of the chosen code to the Engine, adds the STAMPA and
 * EXIT commands, then opens the form in edit mode. The nested EventManager handles Engine
 * callbacks. On activation it fills the date range with the whole of fMain.frame.Anno. On a combo
 * change it copies the selected code into the text field. On STAMPA it builds a query string of
 * report parameters and hands it to PrintDocument.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class boBrogliaccioPrimaNota extends boTemplate{
	fBrogliaccioPrimaNota form;
	
	public boBrogliaccioPrimaNota(fBrogliaccioPrimaNota form) {
		super(form);
		this.form=form;
		this.form.setModuleName("COGE");
		this.ResID=526;
		this.RecIDGrid=-1;
		this.RecIDControls=-1;
		// The Engine must exist before Protocol is built, because Protocol takes its sessionID.
		this.eng=new Engine(form,RecIDControls,RecIDGrid);
		proto=new Protocol(eng.sessionID);
	}
	
	void FormDefinition(){
		//Definizione dei campi del form
		this.eng.addField(this.form.sdaDallaData,"dallaData","GpsDate");
		this.eng.addField(this.form.sdaAllaData,"allaData","GpsDate");
		this.eng.addField(this.form.stxDalNumero,"dalNumero","GpsText");
		this.eng.addField(this.form.stxAlNumero,"alNumero","GpsText");
		this.eng.addField(this.form.stxCausaleContabile,"descrCausale","GpsText");
		// descrCausale is filled only by ValueChanged from the combo, never by typing.
		this.eng.setAlwaysDisabled("descrCausale");
		this.eng.addField(this.form.cmbCausaleContabile,"causale","ComboData");
		
		//Aggiunta dei comandi
		this.eng.addCommand(this.form.btnStampa,"STAMPA","JButton");
		this.eng.addCommand(this.form.btnUscita,"EXIT","JButton");
		this.eng.AttachEvent(new EventManager());
		
		//validatori
		this.eng.setFieldValidator("dallaData", "D|dd/MM/yyyy|O|__/__/____");
		this.eng.setFieldValidator("allaData", "D|dd/MM/yyyy|O|__/__/____");
		
		//Apertura form
		this.eng.Open();
		
		
		// The combo is configured after Open; column 0 holds ccnCodice, which ValueChanged reads
		// back.
		this.form.cmbCausaleContabile.SetModel(2, 1);
		this.form.cmbCausaleContabile.SetColumn(0,40,"ccnCodice");
		this.form.cmbCausaleContabile.SetColumn(1,100,"ccnDescrizione");
		this.form.cmbCausaleContabile.SetRecordID(61,"ccnDescrizione",140);
		this.form.cmbCausaleContabile.setPopupWidth(535);
		this.form.cmbCausaleContabile.Activate();
		
		//posiziona il form in modifica
		this.eng.Edit();
		//valorizza i pulsanti
		this.form.btnUscita.setEnabled(true);

	}
	
	class EventManager extends EngineEvent{
		
		public void AfterActivate(){
	    
	    	//valorizza le date con inizio e fine dell'anno corrente
			
			Integer anno=fMain.frame.Anno;
			
			// When no year is set, the date fields are left as they are.
			if(anno != null){
				
				Calendar c = Calendar.getInstance();
				
				// Calendar months are zero-based, so 0 is January and 11 is December; set keeps
				// the current time of day.
				c.set(anno,0,1);
				form.sdaDallaData.setValue(c.getTime());
				
				// getActualMaximum is read while c is still in January, so it gives 31, which
				// matches December's length.
				c.set(anno,11,c.getActualMaximum(Calendar.DAY_OF_MONTH));
				
				form.sdaAllaData.setValue(c.getTime());
			}
			
		}
		
		public void Command(String sCmd,Hashtable hParameters){
			// Each parameter is appended as &name=value, so the string starts empty and every pair
			// brings its own ampersand.
			String sQueryWhere=new String("");
			
			if (sCmd.equals("STAMPA")){
				
				sQueryWhere+="&sReport=BrogliaccioPrimaNota";
				
				/* parametri */
				
				// Data inizio
				
				sQueryWhere += "&par1=";
				
				if(form.sdaDallaData.getText()!=null){
					if(!form.sdaDallaData.getText().equals("__/__/____")){
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
						try {   
							Date d = sdf.parse(form.sdaDallaData.getText());
							sQueryWhere += d.getTime(); 
						} catch (ParseException pe) {
							pe.printStackTrace();
						}
					}
					else{
						sQueryWhere+="0";
					}
				}
				else{
					sQueryWhere+="0";
				}
				
				// Data fine
				
				sQueryWhere += "&par2=";
				
				if(form.sdaAllaData.getText()!=null){
					if(!form.sdaAllaData.getText().equals("__/__/____")){
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", form.getLocale());
						try {   
							Date d = sdf.parse(form.sdaAllaData.getText());
							sQueryWhere += d.getTime(); 
						} catch (ParseException pe) {
							pe.printStackTrace();
						}
					}
					else{
						sQueryWhere+="0";
					}
				}
				else{
					sQueryWhere+="0";
				}
				
				// par3 to par5 are sent as raw text; par5 is the code copied from the combo, and
				// par6 is always -1.
				sQueryWhere += "&par3="+form.stxDalNumero.getText();
				sQueryWhere += "&par4="+form.stxAlNumero.getText();
				sQueryWhere += "&par5="+form.stxCausaleContabile.getText();
				sQueryWhere += "&par6=-1";
				
				PrintDocument(sQueryWhere);
				
			}
		}
		
    	public void ValueChanged(String sField){
    	    
    		if(sField.equals("causale")) {
    			if (form.cmbCausaleContabile.getValue()!=null) {
    				// Column 0 is the ccnCodice column, so the code, not the description, lands in
    				// the text field.
    				form.stxCausaleContabile.setText(form.cmbCausaleContabile.getColumnValue(0));
    			} else {
    				form.stxCausaleContabile.setText("");
    			}
    		}
    	}
	}
}
