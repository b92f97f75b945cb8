/*
 * Runs a print form for yearly VAT progressive totals. FormDefinition binds the year and branch
 * controls to the engine. The nested EventManager prefills both on activation and, on the STAMPA
 * command, validates them before sending a report request built from their values.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import java.util.Hashtable;

import javax.swing.JOptionPane;

public class boStampaProgressiviIVA extends boTemplate 
{
	fStampaProgressiviIVA form;
	
	public boStampaProgressiviIVA( fStampaProgressiviIVA parent )
	{
		super ( parent );
		
		form = parent;
		form.setModuleName( "COGE" );
		ResID = 530;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine ( form, RecIDControls, RecIDGrid );
		proto = new Protocol ( eng.sessionID );
	}
	
	void FormDefinition( )
	{
		eng.addField( form.snuAnno, "anno", "GpsNumber" );
		eng.addField( form.cmbFiliale, "filiale", "ComboData" );
		eng.addCommand( form.btnStampa, "STAMPA", "JButton" );
		eng.addCommand( form.btnUscita, "EXIT", "JButton" );
		eng.setFieldValidator( "anno", "N|#000|O" );
		
		// Gestore eventi
		eng.AttachEvent( new EventManager() );
		
		eng.Open();
		
		// combo con filiali
		form.cmbFiliale.SetModel( 2, 1 );
		form.cmbFiliale.SetColumn( 0, 50, "filCodice" );
		form.cmbFiliale.SetColumn( 1, 200, "filRagioneSociale" );
		form.cmbFiliale.SetRecordID( 179, "filCodice", 200 );
		form.cmbFiliale.setPopupWidth( 250 );
		// Limits the branch list to the year currently set on the main frame.
		form.cmbFiliale.setFilter( "anno=" + fMain.frame.Anno );
		
		eng.Edit();
		
		form.btnUscita.setEnabled( true );
	}
	
	class EventManager extends EngineEvent
	{
		public void AfterActivate()
		{
			form.snuAnno.setValue( fMain.frame.getAnno() );
			// Puts the resource-6 text in front of the loaded branches, so the selection below
			// makes it the initial choice.
			form.cmbFiliale.getItems().insertElementAt( getResource(6), 0 );
			if ( form.cmbFiliale.getItemCount() > 0 )
				form.cmbFiliale.setSelectedItem( form.cmbFiliale.getItemAt( 0) );
		}
		
		/**
		 * Returns an empty string when both inputs are present; otherwise the resource-40 heading
		 * followed by one message per missing input.
		 */
		private String checkData()
		{
			String msg = "";
			
			if ( form.snuAnno.getText().equals( "" ))
				msg += getResource( 41 );
			
			if ( form.cmbFiliale.getValue() == null )
				msg += getResource( 42 );
			
			if ( !msg.equals( "" ))
				msg = getResource( 40 ) + msg;
			
			return ( msg );
		}
		
		public void Command ( String sCmd, Hashtable hParameters )
		{
			String msg = "";
			
			if ( sCmd.equals( "STAMPA" ))
			{
				msg = checkData();
				if ( msg.equals("") )
					getStampa();
				else
					JOptionPane.showMessageDialog(fMain.frame, msg, fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE );
			}
		}
		
		private void getStampa()
		{
			Integer filId = new Integer( -1 );
			try
			{
				// A value of -1 leaves filId at -1, and any other number is passed as is, so 12
				// gives par2=12; text that does not parse as an integer falls back to 0.
				if ( Integer.parseInt( String.valueOf(form.cmbFiliale.getValue()) ) != -1 )
					filId = Integer.valueOf( String.valueOf(form.cmbFiliale.getValue()) );
			}
				catch ( NumberFormatException e )
				{
					filId = 0;
				}
			String commandline = "&sReport=ProgressiviIva&par1=" + form.snuAnno.getValue() + "&par2=" + filId;
			PrintDocument ( commandline );
		}
	}
}
