/*
 * Edits the commission profiles linked to one client, whose ID, code and name arrive in
 * form.Parameters. FormDefinition filters the grid by that client ID, binds hidden and read-only
 * client fields together with a supplier combo and a profile combo, opens the engine and then
 * configures the two combos. EventManager fills the client fields on activation, sets cliID again
 * on each mode change, defaults preTipo to C and can refuse a save. FornitoreEvent and
 * ProfiloCommissioniEvent refresh their combo when a panel opened from its button adds or changes
 * a record.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;
import engine.EngineField;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boProfiloCommissioni extends boTemplate
{
	fProfiloCommissioni form;
	
	public boProfiloCommissioni(fProfiloCommissioni parent)
	{
		super(parent);
		form=parent;		
		ResID=264;
		RecIDGrid=31;		
		// Grid and controls use different records here, 31 and 41, unlike the single record 28 of
		// the profiles form.
		RecIDControls=41;
		eng= new Engine(form,RecIDControls, RecIDGrid);
		proto=new Protocol(eng.sessionID);		
	}
	
	class EventManager extends EngineEvent
	{
		public void AfterEdit()
		{
			// The user cannot type preTipo because the field is always disabled, so a row without
			// one gets C here. An existing value is left alone.
			if(form.stxPretipo.getValue()==null)
				form.stxPretipo.setValue("C");
			
		}
		public void AfterNew()
		{
			if(form.stxPretipo.getValue()==null)
				form.stxPretipo.setValue("C");
					
		}
		public boolean ConfirmDelete()
		{
			int r=JOptionPane.showConfirmDialog(fMain.frame,getResource("CONFERMA_CANCELLAZIONE"),fMain.DIALOG_TITLE,JOptionPane.YES_NO_OPTION);
			if (r==JOptionPane.YES_OPTION)
				return true;
			else
				return false;
		}
		
		public boolean CheckBeforeSave()
		{
			// With a supplier selected (index 0 or more) the save is always allowed; the grid is
			// scanned only when no supplier is chosen.
			int idx=form.cmbFornitore.getSelectedIndex();
			
			if (idx>=0)
				return true;			
						
			Integer id=(Integer)form.snuIdObj.getValue();
			
			if(id==null) id=-1; //-1 per un record nuovo
			
			RecordDescriptorImpl rd=form.grdCommissioniCliente.Data.RecDescriptor;
			// Example: a new row (idObj null, so -1) with no supplier, over grid rows whose forID
			// values are 7 and null. The first row continues, and the second shows the message and
			// returns false. When editing (id 0 or more) every row continues, and an empty grid
			// also gives true.
			for (Iterator it = form.grdCommissioniCliente.Data.vData.iterator(); it.hasNext();)
			{
				RecordValue rGrid = (RecordValue) it.next();
				// Any exception while reading a row, such as a failed lookup or cast, is swallowed
				// and that row is skipped.
				try
				{
					Integer forId=(Integer)rGrid.getFieldValue(rd.getFieldID("forID")).oFieldValue;
					
					if(id>=0) continue; //SE si sta modificando un record esistente vado avanti
					if(forId!=null) continue;	//SE la riga della griglia ha un fornitore definito vado avanti
					
					JOptionPane.showMessageDialog(fMain.frame,getResource("PROFILO_DEFAULT_FORNITORE_ESISTENTE"));
					return false;
				}
				catch (Exception ex)
				{
				
				}
			}
			
			
			return true;
		}
		public void AfterActivate()
		{
			// Precondition: Parameters holds cliID as an Integer and the other two values as
			// Strings. A missing cliID makes toString throw a NullPointerException.
			form.snuIdCliente.setText(((Integer)form.Parameters.get("cliID")).toString());
			form.stxCodiceCliente.setText((String)form.Parameters.get("cliCodice"));
			form.stxRagioneSociale.setText((String)form.Parameters.get("cliRagioneSociale"));
		}
		
		public void ModeModified(char mode)
		{
			try
			{
				// Re-applies the client ID from Parameters on every mode change, so the record
				// stays tied to that client; any failure is ignored.
				EngineField f=eng.getField("cliID");
				f.Set(form.Parameters.get("cliID"));
			}
			catch(Exception e) {}
			
		}
		
		public void Command(String sCmd, Hashtable hParameters) 
		{
			// The two command names differ, so at most one branch runs. Each branch opens a panel
			// with a callback that refreshes the matching combo.
			if (sCmd.equals("NUOVO_FORNITORE"))			
				fMain.frame.stack.OpenPanelAddExit("fFornitori",new FornitoreEvent() );
			
			if (sCmd.equals("NUOVO_PROFILO_COMMISSIONI"))			
				fMain.frame.stack.OpenPanelAddExit("fProfiliCommissioni",new ProfiloCommissioniEvent() );
			
		}		
	}
	
	class FornitoreEvent extends EngineCallEvent
	{
		public void RecordAdded(GpsPanel caller, Integer nID)
		{
			// Reloading first puts the new ID among the combo's entries before setValue selects
			// it.
			form.cmbFornitore.ReLoadData();
			form.cmbFornitore.setValue(nID.intValue());
		}
		public void RecordChanged(GpsPanel caller)
		{
			form.cmbFornitore.ReLoadData();
		}
	}
	class ProfiloCommissioniEvent extends EngineCallEvent
	{
		public void RecordAdded(GpsPanel caller, Integer nID)
		{
			form.cmbProfiloCommissioni.ReLoadData();
			form.cmbProfiloCommissioni.setValue(nID.intValue());
		}
		public void RecordChanged(GpsPanel caller)
		{
			form.cmbProfiloCommissioni.ReLoadData();
		}
	}
	void FormDefinition()
	{
				

		form.grdCommissioniCliente.SetModel(4);			
		form.grdCommissioniCliente.SetAutoLoad();
		form.grdCommissioniCliente.SetNoHorizontalScrollBar();			
		form.grdCommissioniCliente.SetColumn(0, getResource(-1),0,"preID","preID");						
		form.grdCommissioniCliente.SetColumn(1, getResource(-1),0,"forID","forID");
		form.grdCommissioniCliente.SetColumn(2, getResource(5),300,"forRagioneSociale","forRagioneSociale");				
		form.grdCommissioniCliente.SetColumn(3, getResource(17),-1,"pcmDescrizione","pcmDescrizione");			
		form.grdCommissioniCliente.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// The grid shows only this client's rows. Parameters must already contain cliID here, or
		// string concatenation builds the filter cliID=null.
		form.grdCommissioniCliente.Filter="cliID="+form.Parameters.get("cliID");
		
						
		eng.AttachEvent(new EventManager());
		
		eng.addField(form.snuIdObj, "idObj","GpsNumber");
		// idObj and cliID are bound but always hidden. CheckBeforeSave reads idObj and
		// ModeModified writes cliID.
		eng.setAlwaysHide("idObj");
		eng.addField(form.snuIdCliente, "cliID","GpsNumber");
		eng.setAlwaysHide("cliID");
		
		eng.addField(form.stxCodiceCliente,"codiceCliente","GpsText");
		// Code and company name are display-only: disabled, fixed, and filled in by AfterActivate.
		eng.setAlwaysDisabled("codiceCliente");
		eng.setFixedValue("codiceCliente");
				
		eng.addField(form.stxRagioneSociale,"ragioneSociale","GpsText");	
		eng.setAlwaysDisabled("ragioneSociale");
		eng.setFixedValue("ragioneSociale");
		
		eng.addField(form.stxPretipo,"preTipo","GpsText");
		eng.setAlwaysDisabled("preTipo");
		
		
		
		eng.addField(form.cmbFornitore,"forID","ComboData");
		eng.addCommand(form.btnNuovoFornitore,"NUOVO_FORNITORE","JButton");
		eng.addField(form.cmbProfiloCommissioni,"pcmID","ComboData");	
		eng.addCommand(form.btnNuovoProfiloCommissioni,"NUOVO_PROFILO_COMMISSIONI","JButton");	
		
		eng.addCommand(form.btnAnnulla,"CANCEL","JButton");
		eng.addCommand(form.btnSalva,"UPDATE","JButton");
		eng.addCommand(form.btnNuovo,"NEW","JButton");
		eng.addCommand(form.btnElimina,"DELETE","JButton");
		eng.addCommand(form.btnUscita,"EXIT","JButton");

		eng.setGrid(form.grdCommissioniCliente,"forRagioneSociale");		

		eng.Open();
		

			
		/* combo profilo commissioni*/
		form.cmbProfiloCommissioni.SetModel(1,0);
		// Combo setup follows the addCommand calls because setNewButton fetches those commands
		// from the engine. Record 28 is the one boProfiliCommissioni edits, so a profile added
		// there appears here after ReLoadData.
		form.cmbProfiloCommissioni.SetColumn(0, 400,"pcmDescrizione");			
		form.cmbProfiloCommissioni.SetRecordID(28,"pcmDescrizione",100);				
		form.cmbProfiloCommissioni.setNewButton(eng.getCommand("NUOVO_PROFILO_COMMISSIONI"));
		form.cmbProfiloCommissioni.setPopupWidth(515);			
		form.cmbProfiloCommissioni.Activate();
		
		/*combo fornitore*/			
		form.cmbFornitore.SetModel(2,1);
		// The supplier combo shows code and company name from record 2. Its selected index is what
		// CheckBeforeSave tests.
		form.cmbFornitore.SetColumn(0, 15,"forCodice");
		form.cmbFornitore.SetColumn(1, 40,"forRagioneSociale");
		form.cmbFornitore.SetRecordID(2,"forRagioneSociale",100);
		form.cmbFornitore.setNewButton(eng.getCommand("NUOVO_FORNITORE"));			
		form.cmbFornitore.Activate();
		
		GpsDisplay.AdjustSize(form);
		
	}

}
