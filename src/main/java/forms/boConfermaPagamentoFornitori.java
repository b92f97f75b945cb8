/*
 * Confirms a payment to a supplier for a set of payment records that the opening form passes in
 * through form parameters. AfterActivate reads the records, the mode and an optional accounting
 * supplier into shared fields. It totals the amounts of the rows that are not excluded and takes
 * the latest sale date among them as the default payment date. When REGISTRA is pressed, Registra
 * writes the entered payment data onto every record and sends them all in one "PagamentoFornitori"
 * command, then closes the form and reloads the opener's grid. Registra relies on the state that
 * AfterActivate sets, so AfterActivate must run first.
 */
package forms;

import com.gps.utility.CommandResult;

import communication.Protocol;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineEvent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class boConfermaPagamentoFornitori 
        extends boTemplate
{
   fConfermaPagamentoFornitori form;
   int RecIDPagamenti;
   /**
    * Filled from the "rvs" parameter in AfterActivate; Registra adds the payment fields to these
    * same records before sending them.
    */
   Vector pagamentiRVs;
   /**
    * Stays null unless the "pagcontabile" parameter is present, and even then it is still written
    * into every record.
    */
   Integer pfoFornitoreContabile = null;
   /**
    * Either "standard" or the value of the "mode" parameter. Only "smart" changes how the records
    * are sent and which opener is reloaded.
    */
   String mode;
   Integer fatID;
   int rd_pagamento;
   int rd_escludi;
   int rd_dataFattura;
   /**
    * Set only in AfterActivate, from the non-excluded rows that have a sale date; it stays null
    * when there are none.
    */
   Date maxdate;
   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
   RecordDescriptorImpl rd = null;

   public boConfermaPagamentoFornitori( fConfermaPagamentoFornitori parent )
   {
      super( parent );
      form = parent;
      // imposto il resource id e il record id
      // *************************************
      ResID = 514; 
      // The controls and grid use no record ID. Payment field IDs are instead read from the
      // descriptor of RecIDPagamenti (185).
      RecIDGrid = -1; 
      RecIDControls = -1;
      RecIDPagamenti = 185;
      // carica il motore
      // ****************
      eng = new Engine( form,RecIDControls,RecIDGrid );
      proto = new Protocol( eng.sessionID );
   }
   
   void FormDefinition ()
   {
	   // Lego i campi con il DB
	   eng.addField( form.sdaDataPagamento,           "pfoDataPagamento", "GpsDate"      );
	   eng.addField( form.cmbModalitaPagamento,       "mpaID"           , "ComboData"    );
	   eng.addField( form.snuSpeseBancarie,           "pfoSpese"        , "GpsNumber"    );
	   eng.addField( form.stxNotePagamento,           "pfonote"         , "GpsText"      );
	   eng.addField( form.snuNumeroPagamento,         "pfonumero"       , "GpsNumber"    );
	   
	   // The payment number is bound to the engine but hidden; AfterActivate sets it to -1.
	   form.snuNumeroPagamento.setVisible(false);
	   
	   eng.addField( form.stxFornitore, "forDesc"  ,"GpsText");
	   // Supplier name and total are display only: AfterEdit fills the name from the parameters
	   // and AfterActivate fills the total.
	   eng.setAlwaysDisabled( "forDesc" );
	   
	   eng.addField( form.snuImporto, "pagamento"  ,"GpsNumber");
	   eng.setAlwaysDisabled( "pagamento" );
	   
	   // comandi
	   eng.addCommand( form.btnRegistra ,"REGISTRA","JButton");
	   eng.addCommand( form.btnUscita   ,"EXIT"    ,"JButton");

	   eng.AttachEvent( new EventManager() );
	   
	   // validazione dei campi
	   eng.setFieldValidator( "pfoDataPagamento"        ,"D|dd/MM/yyyy|R|__/__/____"  );
	   eng.setFieldValidator( "mpaID"                   ,"R"                          );
	   eng.setFieldValidator( "pfoSpese"                ,"N|#,#00.00|O"               );
	   eng.setFieldValidator( "pfonote"                 ,"S|255|X|O"                  );
	
	   // MODALITA' DI PAGAMENTO
	   // **********************************************************************
	   form.cmbModalitaPagamento.SetModel(2,0);
	   form.cmbModalitaPagamento.SetColumn( 0, 240, "mpaDescrizione" );
	   form.cmbModalitaPagamento.SetColumn( 1, 15,  "mpaCodice"      );
	   form.cmbModalitaPagamento.SetRecordID( 19, "mpaDescrizione",55 );
	   form.cmbModalitaPagamento.Activate();
	   
	   // Integra il form
	   // ***************
	   eng.Open();
	   
	   // Edit is called right after Open, so the form opens ready for input instead of browsing.
	   EventManager evt = new EventManager();
	   eng.AttachEvent( evt );
	   eng.Edit();
   }

   /************************************************
    *                                               
    * GESTISCE GLI EVENTI DEL FORM                   
    *                                                
    ************************************************/
   class EventManager extends EngineEvent {
	   
	   public void AfterActivate(){
		   mode="standard";
		   if (form.Parameters.get("mode")!=null)
			   mode=(String)form.Parameters.get("mode");
		   
		   pagamentiRVs=(Vector)form.Parameters.get("rvs");
		   if (form.Parameters.get("pagcontabile")!=null)
       	   {
       		   pfoFornitoreContabile=(Integer)form.Parameters.get("pagcontabile");
       	   }
		   Iterator it = pagamentiRVs.iterator();
		   rd = fMain.frame.getRecordDescriptor(RecIDPagamenti);
		   rd_pagamento=rd.getFieldID("pagamento");
		   rd_escludi=rd.getFieldID("escludi");
		   rd_dataFattura=rd.getFieldID("dataVendita");
		   BigDecimal totimporto=zero;
		   while (it.hasNext())
		   {
			   RecordValue rv = (RecordValue)it.next();
			   // Each record must hold a BigDecimal amount and a non-null Boolean "escludi", or
			   // the cast or unboxing throws.
			   BigDecimal importo = (BigDecimal)rv.getFieldValue(rd_pagamento).oFieldValue;
			   boolean escludi=(Boolean)rv.getFieldValue(rd_escludi).oFieldValue;
			   if (!escludi)
          	   {
				   totimporto=totimporto.add(importo);
          		   // Example: amounts 100 (excluded), 50 dated D1 and 30 dated D2 with D1 before
          		   // D2 give a total of 80 and a default date of D2.
          		   if (rv.getFieldValue(Integer.valueOf(rd_dataFattura))!=null)
   	        	   {
          			   Date datavendita=(Date)rv.getFieldValue(Integer.valueOf(rd_dataFattura)).oFieldValue;
	        		   if (maxdate==null)
	        			   maxdate=datavendita;
	        		   if (datavendita.after(maxdate))
	        			   maxdate=datavendita;
   	        	   }
          	   }
		   }
		   // A null maxdate leaves the date empty here; AfterEdit then puts in today's date.
		   form.sdaDataPagamento.setValue(maxdate);
		   form.snuImporto.setValue(totimporto);
		   // Bank fees start at zero and notes start empty for each activation.
		   form.snuSpeseBancarie.setValue(new BigDecimal("0.00"));
		   form.stxNotePagamento.setValue(new String());
		   form.snuNumeroPagamento.setValue(Integer.valueOf(-1));
	   }
	   
	   public void AfterEdit(){
		   if (form.sdaDataPagamento.getValue()==null)
			   form.sdaDataPagamento.setValue(new Date());
		   String ragioneSociale=(String)form.Parameters.get("forRagioneSociale");
		   form.stxFornitore.setValue(ragioneSociale);
	   }
	   
	   public boolean ConfirmDelete    ()
	   {
		   int r = JOptionPane.showConfirmDialog( fMain.frame, "Confermare cancellazione ?", fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION );
		   if ( r == JOptionPane.YES_OPTION )
		   {
			   return true;
		   }
		   return false;
	   }
	   
	   public void ModeModified(char cMode)
	   {
		    form.btnUscita.setEnabled(true);
	   }

	   // Gestisce lo switching tra un work e l'altro
	   public void Command( String sCmd, Hashtable hParameters )
	   {
		   // REGISTRA
		   // *******************************
		   if (sCmd.equals("REGISTRA")) { Registra(); }
	   } //chiude Command
	   
	   public void Registra(){
		   // CheckRequired returns true when a required field is missing; the else branch
		   // highlights the missing fields and shows the error.
		   if (!(eng.CheckRequired())) {
			   Iterator it = pagamentiRVs.iterator();
			   Integer mpaID=(Integer)form.cmbModalitaPagamento.getValue();
			   Date dataPagamento=(Date)form.sdaDataPagamento.getValue();
			   BigDecimal speseBancarie=(BigDecimal)form.snuSpeseBancarie.getValue();
			   String notePagamento=(String)form.stxNotePagamento.getValue();
			   RecordDescriptorImpl rd = fMain.frame.getRecordDescriptor(RecIDPagamenti);
			   int rd_modalitaPagamento = rd.getFieldID("mpaID");
			   int rd_dataPagamento = rd.getFieldID("pfoDataPagamento");
			   int rd_speseBancarie = rd.getFieldID("pfoSpese");
			   int rd_notePagamento = rd.getFieldID("pfonote");
			   int rd_numeroPagamento = rd.getFieldID("pfonumero");
			   int rd_pfoFornitoreContabile = rd.getFieldID("pfoFornitoreContabile");
			   // le spese bancarie vanno solo sulla prima riga non esclusa
			   int nrow=0;
			   while (it.hasNext()) {
				   RecordValue rv = (RecordValue) it.next();
				   rv.addField(mpaID, rd_modalitaPagamento);
				   rv.addField(dataPagamento, rd_dataPagamento);
				   boolean isExluded=(Boolean)rv.getFieldValue(rd.getFieldID("escludi")).oFieldValue;
				   // Because && short-circuits, nrow is counted only for rows that are not
				   // excluded. So only the first included row gets the bank fees and all other
				   // rows get zero. With rows excluded, included, included, the fees go on the
				   // second row.
				   if ((!isExluded) && (nrow++ == 0))
					   rv.addField(speseBancarie, rd_speseBancarie);
				   else
					   rv.addField(java.math.BigDecimal.ZERO, rd_speseBancarie);
				   rv.addField(notePagamento, rd_notePagamento);
				   rv.addField(pfoFornitoreContabile,rd_pfoFornitoreContabile);
			   }
			   Vector parameters=new Vector();
			   // In smart mode the "smartmode" marker comes before the records in the parameter
			   // list.
			   if (mode.equals("smart")){
				   parameters.add("smartmode");
			   }
			   parameters.addAll(pagamentiRVs);
	           CommandResult res = proto.multipleCommandManage("PagamentoFornitori", parameters);
	           // A return code of 0 means failure: the error is shown and the form stays open, but
	           // the records keep the fields just added.
	           if (res.returnCode==0) {
	           	eng.getEvent().ErrorDialog(res.message);
	           	return;
	           }
			   // The form is closed before the opener reloads its grid. The opener must be the
			   // smart form in smart mode and the standard form otherwise, or the cast throws.
			   eng.Exit();
		       // aggiorno la griglia se necessario
		       if (mode.equals("smart")){
		    	   fPagamentoFornitoriSmart openerForm=(fPagamentoFornitoriSmart)form.opener;
		    	   openerForm.boLogic.loadGridData();
		       } else {
			       fPagamentoFornitori openerForm=(fPagamentoFornitori)form.opener;
			       openerForm.boLogic.loadGridData();	    	   
		       }
		   } else {
			   eng.TurnOnRequired();
			   JOptionPane.showMessageDialog( fMain.frame, getResource("CAMPI_OBBLIGATORI_NON_IMPOSTATI"), fMain.DIALOG_TITLE, JOptionPane.ERROR_MESSAGE );
		   }
	   }
   } // End Class EventManager
}// end class
