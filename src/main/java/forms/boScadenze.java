/*
 * Lists deadlines, filtered by module and a date range, in a grid sorted by Data ascending. The
 * grid starts with a filter on ID=-1. Pressing VISUALIZZA replaces that filter with the clause
 * built by GetFilter and reloads the grid. The module combo is filled from a fixed list instead of
 * a record source, and a delete first asks for confirmation.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boScadenze extends boTemplate {
	fScadenze form;

	public boScadenze(fScadenze form) {
		super(form);
		this.form = form;
		ResID=329;
		RecIDGrid=236;
		RecIDControls=-1;
		eng=new Engine(form,RecIDControls,RecIDGrid);
		proto=new Protocol(eng.sessionID);
	}

	void FormDefinition() {
		form.grdScadenze.SetModel(4);
		form.grdScadenze.SetColumn(0,getResource(7),30,"Form","Form");
		form.grdScadenze.SetColumn(1,getResource(8),350,"Record","Record");
		form.grdScadenze.SetColumn(2,getResource(9),80,"Descrizione","Descrizione");
		form.grdScadenze.SetColumn(3,getResource(10),40,"Data","Data");
		form.grdScadenze.SetNoHorizontalScrollBar();
		form.grdScadenze.Filter="ID=-1";
		form.grdScadenze.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		eng.addField(form.cmbModulo,"Modulo","ComboData");
		eng.addField(form.sdaDaData,"DaData","GpsDate");
		eng.addField(form.sdaAData,"AData","GpsDate");
		eng.addCommand(form.btnVisualizza,"VISUALIZZA","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");
		eng.setGrid(form.grdScadenze,"Data ASC");
		eng.AttachEvent(new EventManager());
	    eng.Open();
		
		// The first entry has an empty key and stands for all modules; GetFilter skips a blank
		// value, so it adds no module condition.
		Vector Moduli=new Vector();
		Moduli.add(form.cmbModulo.getComboItem("",new String[]{getResource("Moduli.Tutti")}));
		Moduli.add(form.cmbModulo.getComboItem("ADV",new String[]{getResource("Moduli.ADV.Descrizione")}));
		Moduli.add(form.cmbModulo.getComboItem("COGE",new String[]{getResource("Moduli.COGE.Descrizione")}));
		Moduli.add(form.cmbModulo.getComboItem("Barche",new String[]{getResource("Moduli.Barche.Descrizione")}));
		Moduli.add(form.cmbModulo.getComboItem("Autobus",new String[]{getResource("Moduli.Autobus.Descrizione")}));
		Moduli.add(form.cmbModulo.getComboItem("TO Classico",new String[]{getResource("Moduli.TOClassico.Descrizione")}));
		form.cmbModulo.SetModel(1,0);
		form.cmbModulo.SetColumn(0,40,"Modulo");
		form.cmbModulo.setData(Moduli);
		form.cmbModulo.setPopupWidth(640);
		eng.Edit();
		form.btnUscita.setEnabled(true);
	}

	class EventManager extends EngineEvent {
      
       /**
        * Only a YES answer allows the delete; NO or closing the dialog returns false.
        */
       public boolean ConfirmDelete() {
   		int answer=JOptionPane.showConfirmDialog(form.fmain,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,
   				JOptionPane.YES_NO_OPTION);
   		if (answer==JOptionPane.YES_OPTION) return true;
   		else return false;
    	}

       public void Command(String sCmd,Hashtable hParameters){
    	   if (sCmd.equals("VISUALIZZA")) {
    		   form.grdScadenze.Filter=GetFilter();
    		   form.grdScadenze.ReLoadData();
    	   }
       }
       
       /**
        * An empty module combo is set to the empty-key entry instead of null, so it shows the
        * all-modules choice.
        */
       public void LostFocus(String sField){
    	   if (sField.equals("Modulo")) {
    		   if (form.cmbModulo.getValue()==null) form.cmbModulo.setValue("");
    	   }	    	   
       }	    
	}
	
	
    /**
     * Joins up to three conditions with AND and skips any blank one. A module of COGE plus a start
     * date gives "Modulo = 'COGE' AND Data >= 'yyyy-MM-dd'", and no input gives an empty string.
     * Dates are always written as yyyy-MM-dd, whatever the locale.
     */
    private String GetFilter() {
    	String filter="";
        Object parameter=null;
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            parameter=form.cmbModulo.getValue();

            filter+=(parameter!=null && parameter.toString().trim().length()>0) ? "Modulo = '"+form.cmbModulo.getValue()+"'" : "";
           
            parameter=form.sdaDaData.getValue();
            filter+=(parameter!=null && parameter.toString().trim().length()>0) ? 
            		((filter.length()>0) ? " AND ": "")+"Data >= '"+sdf.format(form.sdaDaData.getValue())+"'" : "";

            parameter=form.sdaAData.getValue();
            filter+=(parameter!=null && parameter.toString().trim().length()>0) ? 
          		((filter.length()>0) ? " AND ": "")+"Data <= '"+sdf.format(form.sdaAData.getValue())+"'" : "";
            
           	return filter;
        }
        catch (Exception ex){
        	// On any exception the message is shown, and the conditions built so far are still
        	// returned.
        	eng.getEvent().ErrorDialog(ex.getMessage());
        	return filter;
        }
    }	
}
