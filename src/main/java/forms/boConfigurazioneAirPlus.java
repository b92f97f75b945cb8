/*
 * Edits card and FTP settings for the current branch through a twelve-column grid and matching
 * edit controls bound to one Engine, with rows keyed on tcapid. The grid filters on the current
 * branch id, and both activation and a new record put that id into the filid control, so saved
 * rows carry the branch. A delete goes ahead only after a Yes in the confirmation dialog.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boConfigurazioneAirPlus extends boTemplate{
	fConfigurazioneAirPlus form;

	
	public boConfigurazioneAirPlus(fConfigurazioneAirPlus parent)
	{
		// Ids and module name are set before the Engine is built from them; Protocol then takes
		// the engine's session id.
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 572;
		RecIDGrid = 287;
		RecIDControls = 287;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}
	
	@Override
	void FormDefinition() {
		 		 
		// Model size 12 matches columns 0 to 11.
		form.grdConfigurazioni.SetModel(12);
		form.grdConfigurazioni.SetAutoLoad();
		form.grdConfigurazioni.SetNoHorizontalScrollBar();
		// Zero width and an empty title keep the key column in the grid, taking no space, so
		// setGrid can key rows on it.
		form.grdConfigurazioni.SetColumn(0, "", 0, "tcapid", "");
		form.grdConfigurazioni.SetColumn(1, getResource(2), 100, "partner_id", "partner_id");
		form.grdConfigurazioni.SetColumn(2, getResource(3), 100, "card_number", "card_number");
		form.grdConfigurazioni.SetColumn(3, getResource(4), 100, "card_expire_date", "card_expire_date");
		form.grdConfigurazioni.SetColumn(4, getResource(5), 100, "merchant_iata_number", "Merchant_Iata_Number");
		form.grdConfigurazioni.SetColumn(5, getResource(6), 100, "acquirer_prefix", "acquirer_prefix");
		form.grdConfigurazioni.SetColumn(6, getResource(7), 90, "acquirer_processing_page", "acquirer_processing_page");
		form.grdConfigurazioni.SetColumn(7, getResource(14), 100, "host_ftp", "host_ftp");
		form.grdConfigurazioni.SetColumn(8, getResource(15), 100, "user_ftp", "user_ftp");
		form.grdConfigurazioni.SetColumn(9, getResource(16), 100, "pass_ftp", "pass_ftp");
		form.grdConfigurazioni.SetColumn(10, getResource(18), 100, "path_ftp", "path_ftp");
		form.grdConfigurazioni.SetColumn(11, getResource(8), -1, "credit_card_ind", "credit_card_ind");
		// For branch 3 the filter becomes filid=3.
		form.grdConfigurazioni.Filter = "filid="+fMain.frame.getFilialeID();
		
		form.grdConfigurazioni.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		eng.AttachEvent(new EventManager());
		eng.addField(form.stxHost, "host_ftp", "GpsText");
		eng.addField(form.stxUser, "user_ftp", "GpsText");
		eng.addField(form.stxPass, "pass_ftp", "GpsText");
		eng.addField(form.stxPath, "path_ftp", "GpsText");
		// filid has no grid column but is bound so each saved row stores the branch.
		eng.addField(form.snuFilId, "filid", "GpsNumber");
		eng.addField(form.stxPartnerId, "partner_id", "GpsText");
		eng.addField(form.stxCardNumber, "card_number", "GpsText");
		eng.addField(form.sdaCardExpireDate, "card_expire_date", "GpsDate");
		eng.addField(form.snuMerchantIataNumber, "merchant_iata_number", "GpsText");
		eng.addField(form.snuAcquirerPrefix, "acquirer_prefix", "GpsText");
		eng.addField(form.snuAcquirerProcessingPage, "acquirer_processing_page", "GpsText");
		eng.addField(form.snuCreditCardInd, "credit_card_ind", "GpsText");
		
		eng.setGrid(form.grdConfigurazioni, "tcapid");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		
		// Only card_number and merchant_iata_number get validators; the other fields are saved
		// unchecked.
		eng.setFieldValidator("card_number", "S|19|U|R");
		eng.setFieldValidator("merchant_iata_number", "S|4|U|R");
		eng.Open();
		GpsDisplay.AdjustSize(form);
	}
	
	class EventManager extends EngineEvent{
		@Override
		public void AfterActivate() 
		{
			form.snuFilId.setValue(fMain.frame.getFilialeID());			
		}
		@Override
		public void AfterNew() { 
			// The branch id is set before the parent AfterNew runs.
			form.snuFilId.setValue(fMain.frame.getFilialeID());
			super.AfterNew();		
		}

		@Override
		public boolean ConfirmDelete() {
			int r = JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), 
					fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			// Closing the dialog without answering counts as No.
			if (r==JOptionPane.YES_OPTION)
				return true;
			return false;			
		}
			
	}
	
	
}
