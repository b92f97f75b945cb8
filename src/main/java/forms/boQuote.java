/*
 * Maintains quota records (code, description and two flags) through an engine-driven grid and
 * form, and can print them as the QuoteViaggio report. After a save, it passes the saved
 * description back to the opener when that opener is an fQuote74Ter or fQuoteViaggi form. An
 * opener of any other kind gets nothing.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JTable;

import table.Table;

public class boQuote extends boTemplate
{
	fQuote form;
	
	public boQuote(fQuote parent)
	{
		super(parent);
		form=parent;
		form.setModuleName("ADV");
		ResID=143;
		RecIDGrid=10;		
		RecIDControls=10;		
		eng= new Engine(form,RecIDControls, RecIDGrid);
		proto=new Protocol(eng.sessionID);
	}

	class EventManager extends EngineEvent
	{
		public void AfterSave()
		{
			// String.valueOf turns a null description into the text "null" rather than throwing.
			if(form.opener instanceof fQuote74Ter){
				boQuote74Ter bologic=((fQuote74Ter)form.opener).boLogic;
				bologic.setDescrizioneNuovaQuota(String.valueOf(form.stxDescrizione.getValue()));
			}
			else if(form.opener instanceof fQuoteViaggi){
				boQuoteViaggi bologic=((fQuoteViaggi)form.opener).boLogic;
				bologic.setDescrizioneNuovaQuota(String.valueOf(form.stxDescrizione.getValue()));
			}
		}
		
		public void ModeModified(char mode)
		{
			// The grid and the print button are re-enabled on every mode change, whatever the new
			// mode is.
			eng.grid.setEnabled(true);  //riattiva la griglia al variare del modo
			form.btnStampa.setEnabled(true);
				
		}
		public void Command(String sCmd, Hashtable hParameters)
		{
			if (sCmd.equals("MOSTRA_LISTA"))
			{
				// An empty grid prints nothing; otherwise the report name goes to PrintDocument
				// inside a parameter string.
				if (form.grdQuote.GetRowCount()>0)
				{
					String commandline="&sReport=QuoteViaggio";
					PrintDocument(commandline);
				}
			}
		}	
	}
	void FormDefinition()
	{
		form.grdQuote.SetModel(3);			
		form.grdQuote.SetAutoLoad();
		form.grdQuote.SetNoHorizontalScrollBar();			
		form.grdQuote.SetColumn(0, getResource(-1),0,"quoID","");
		form.grdQuote.SetColumn(1, getResource(5),100,"quoCodice","quoCodice");
		form.grdQuote.SetColumn(2, getResource(2),-1,"quoDescrizione","quoDescrizione");
		
		// One alignment for each of the three columns, in column order: ID and code centred,
		// description left-aligned.
		Table.cellAlignment[] alignments={Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT};
		form.grdQuote.setColAlignments(alignments);
			
		form.grdQuote.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		eng.AttachEvent(new EventManager());
		
		eng.addField(form.scoCodice, "quoCodice","OtsCode");	
		eng.addField(form.stxDescrizione, "quoDescrizione","GpsText");
		eng.addField(form.chkQuotaNegativa, "quoSegno","JCheckBox");
		eng.addField(form.chkCommissionabile, "quoCommissionabile","JCheckBox");
		
		// The code and the description each get their own validator string, and neither checkbox
		// has one.
		eng.setFieldValidator("quoCodice", "C|4|X|O");
		eng.setFieldValidator("quoDescrizione", "S|60|X|R");
		eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
		eng.addCommand(form.btnSalva,"UPDATE","JButton");
		eng.addCommand(form.btnNuovo,"NEW","JButton");
		eng.addCommand(form.btnStampa,"MOSTRA_LISTA","JButton");
		eng.addCommand(form.btnElimina,"DELETE","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");
		eng.setGrid(form.grdQuote,"quoDescrizione");
		eng.Open();
		GpsDisplay.AdjustSize(form);
		
	}

	

}
