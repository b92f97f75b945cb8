/*
 * Edits the notes of one pratica, identified by the praID form parameter, together with a grid of
 * its links. The main EnginePratica binds the notes text area and the SALVA, APRI_LINK and EXIT
 * buttons. A second Engine handles the link grid and its detail fields, and becomes a sub-engine
 * of the main one. InitializeComponentsTerminated must run the setup steps in order, because the
 * sub-engine only exists after FormDefinitionLink. On activation the note record is loaded and put
 * in edit, and the link grid is refilled for the same praID.
 */
package forms;

import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Configuration;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;
import engine.EnginePratica;

import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boNoteELink extends boTemplate 
{
	fNoteELink form;
	Engine engLink;
	/**
	 * Used as both record and grid id when the link engine is created.
	 */
	int RecIDLink = 229;

	public boNoteELink( fNoteELink form )
	{
		super( form );
		
		this.form = form;
		
		form.setModuleName( "ADV" );
		
		ResID = 532;
		RecIDGrid = -1;
		RecIDControls = 20;
		
		// The engine reads RecIDControls and RecIDGrid, so they must be assigned above; the
		// Protocol below needs the engine's sessionID, so it must come after.
		eng = new EnginePratica( form, RecIDControls, RecIDGrid);
		proto = new Protocol( eng.sessionID );
	}

	public void InitializeComponentsTerminated() 
	{
		FormDefinition();
		LoadResources();
		form.applyResources();
		// FormDefinitionLink must precede HierarchyDefinition, which adds engLink as a sub-engine;
		// before this call engLink is still null.
		FormDefinitionLink();
		HierarchyDefinition();
	}

	void HierarchyDefinition() 
	{
		eng.AddSubEngine( engLink );
		eng.Open();
	}

	void loadParameters()
	{
		if( form.fmain.Parameters != null )
		{
			form.pnlIntestazionePratica.txtAnno.setText(form.fmain.Parameters.get("praAnno").toString());
			form.pnlIntestazionePratica.txtCodiceFiliale.setText(form.fmain.Parameters.get("filID").toString());
			form.pnlIntestazionePratica.txtNumeroPratica.setText(form.fmain.Parameters.get("praNumero").toString());
			form.pnlIntestazionePratica.txtCodiceOperatore.setText(form.fmain.Parameters.get("opeID").toString());
			form.pnlIntestazionePratica.txtRagioneSocialeCliente.setText(form.fmain.Parameters.get("cliRagioneSociale").toString());
			form.pnlIntestazionePratica.txtCodiceCliente.setText(form.fmain.Parameters.get("cliCodice").toString());
			form.pnlIntestazionePratica.txtTipoPratica.setText(form.fmain.Parameters.get("praTipo").toString());
		}
	}

	//Definizione del Form
	void FormDefinition() 
	{
		eng.addField(form.staNote, "praNote", "OtsTextArea");
		eng.addCommand(form.btnApriLink, "APRI_LINK", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnSalva, "SALVA", "JButton");
		eng.AttachEvent(new EventManager() );
		eng.setFieldValidator("praNote", "S|65535|X|O");
		eng.Open();
	}

	//Definizione grid
	private void FormDefinitionLink() 
	{
		//Instanzo il nuovo engine
		engLink = new Engine( form, RecIDLink, RecIDLink );

		//Definisco la gestione della grid
		form.grdNoteLink.SetModel( 4 );
		form.grdNoteLink.SetNoHorizontalScrollBar();
		form.grdNoteLink.SetColumn( 0, getResource( - 1 ), 0, "lnkID", "lnkID" );
		form.grdNoteLink.SetColumn( 1, getResource( - 1 ), 0, "praID", "praID" );
		form.grdNoteLink.SetColumn( 2, getResource( 4 ), 200, "lnkServizio", "lnkServizio" );	//Servizio
		form.grdNoteLink.SetColumn( 3, getResource( 5 ), -1, "lnkLink", "lnkLink" ); //Link
		form.grdNoteLink.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN ); 
		
		//Filtro totalmente sulle pratiche
		form.grdNoteLink.Filter = "praID = " + form.Parameters.get("praID");								
		
		//Definisco la form
		engLink.addField( form.snuPraID, "praID", "GpsNumber" );
		// The praID field stays hidden, and AfterNew and AfterEdit fill it from the form
		// parameters so each link matches the grid filter.
		engLink.setAlwaysHide( "praID" );
		engLink.setFieldValidator( "praID", "N|#00|O" );
		engLink.addField( form.stxServizio, "lnkServizio", "GpsText" );
		engLink.addField( form.stxLink, "lnkLink", "GpsText" );
		//Aggiungo i comandi e le funzioni all'engine
		engLink.addCommand( form.btnAnnullaLink, "CANCEL", "JButton" );
		engLink.addCommand( form.btnSalvaLink, "UPDATE", "JButton" );
		engLink.addCommand( form.btnNuovoLink, "NEW", "JButton" );
		engLink.addCommand( form.btnEliminaLink, "DELETE", "JButton" );
		engLink.AttachEvent( new EventManagerLink() );
		//Collego l'Engine alla Grid e definisco la chiave secondaria
		engLink.setGrid(form.grdNoteLink, "lnkLink");
	}

	class EventManager extends EngineEvent 
	{
		public void AfterActivate()
		{
			LoadNote();
			form.btnUscita.setEnabled( true );	
			// Clears and reloads the link grid on every activation, so rows from an earlier
			// pratica do not remain.
			engLink.ClearOnMemory();
			form.grdNoteLink.ReLoadData();
			form.grdNoteLink.Clear();
			engLink.ReFillGrid();
		}

		private void LoadNote() 
		{
			Integer id = ( Integer ) form.Parameters.get( "praID" );
			
			// Without a praID parameter no record is loaded and the note stays out of edit mode.
			if( id != null )
			{
				try
				{
					int praID = ( ( Integer ) id ).intValue();
					eng.LoadRecord( praID );
					eng.KeyValue = new Integer( praID );
					eng.Edit();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		public void Command( String sCmd, Hashtable hParameters ) 
		{
			if( sCmd.equals( "SALVA" ) )
			{
				eng.Update();
				eng.Exit();
				
				// Tells the calling form, through the reloadEvent parameter, to reload the same
				// praID so it shows the saved note.
				boPratica.ReloadRecordEvent rre = ( boPratica.ReloadRecordEvent ) form.Parameters.get( "reloadEvent" );
				rre.ReloadRecord( ( Integer ) form.Parameters.get( "praID" ) );
			}
			else if(sCmd.equals("APRI_LINK"))
			{
				try
				{
					if(form.grdNoteLink.getSelectedRow() > -1)
					{
						// Column 3 holds lnkLink; concatenating with an empty string turns a null
						// cell into the text "null", which then fails the prefix test.
						String url = form.grdNoteLink.getValueAt(form.grdNoteLink.getSelectedRow(), 3) + "";
						if( url!=null && !url.equals("") && url.indexOf("http://")==0)
						{
							BrowserLaunch.openURL(Configuration.SYSTEM_BROWSER + url);
						}
						else
						{
							JOptionPane.showMessageDialog(form.fmain, getResource(29));
						}
					}
					else
					{
						JOptionPane.showMessageDialog(form.fmain, getResource(28));
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	class EventManagerLink extends EngineEvent 
	{
		public void AfterNew() 
		{
			// Stamps a new link with the current praID so it belongs to the pratica the grid is
			// filtered on.
			form.snuPraID.setValue(form.Parameters.get("praID"));
			engLink.ClearOnMemory();
		}

		public void AfterEdit() 
		{
			form.snuPraID.setValue(form.Parameters.get("praID"));
			engLink.ClearOnMemory();
		}
	}
}
