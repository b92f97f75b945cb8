/*
 * Sets up the special-requests list screen with a three-column grid keyed by rpaID, a code field
 * and a description field with validators, the standard record commands and a print command. One
 * Engine drives them all, using record id 165 for both grid and controls. After a save, if another
 * panel opened this form through a call event, that panel is notified and the screen closes.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.util.Hashtable;
import javax.swing.JTable;

public class boRichiesteParticolari extends boTemplate {

	fRichiesteParticolari form;
	
	public boRichiesteParticolari( fRichiesteParticolari parent ) {
		super( parent );
		form = parent;
		form.setModuleName( "ADV" );
		ResID = 322; // Lov richieste particolari
		RecIDGrid = 165;
		RecIDControls = 165;
		eng = new Engine( form, RecIDControls, RecIDGrid );
		proto = new Protocol( eng.sessionID );
	}

	void FormDefinition() {
		
		// Definizione della griglia
		form.grdRichiesteParticolari.SetModel(3);
		form.grdRichiesteParticolari.SetAutoLoad();
		form.grdRichiesteParticolari.SetNoHorizontalScrollBar();
		// Column 0 has width 0, so rpaID stays in the grid data as the key given to setGrid
		// without being shown.
		form.grdRichiesteParticolari.SetColumn(0, getResource(-1), 0, "rpaID", "rpaID");
		form.grdRichiesteParticolari.SetColumn(1, getResource(2), 100, "rpaCodice", "rpaCodice");
		form.grdRichiesteParticolari.SetColumn(2, getResource(3), -1, "rpaDescrizione", "rpaDescrizione");
		form.grdRichiesteParticolari.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		eng.AttachEvent( new EventManager());
		eng.addField(form.scoCodice, "rpaCodice", "OtsCode");
		eng.addField(form.stxDescrizione, "rpaDescrizione", "GpsText");
		eng.addCommand( form.btnAnnulla, "CANCEL", "JButton" );
	    eng.addCommand( form.btnSalva, "UPDATE", "JButton" );
	    eng.addCommand( form.btnNuovo, "NEW", "JButton" );
	    eng.addCommand(form.btnStampa, "MOSTRA_LISTA", "JButton");
	    eng.addCommand( form.btnElimina, "DELETE", "JButton" );
	    eng.addCommand( form.btnUscita, "EXIT", "JButton" );
		eng.setFieldValidator("rpaCodice", "C|4|X|O");
		eng.setFieldValidator("rpaDescrizione", "S|50|X|R");
		eng.setGrid( form.grdRichiesteParticolari, "rpaID" );
		eng.Open();
		GpsDisplay.AdjustSize(form);

	}
	
	class EventManager extends EngineEvent {
		
		public void AfterSave() {
			EngineCallEvent callEvent = form.call;
			
			// Only a form opened with a call event notifies its opener, passing a null id, and
			// exits after saving; otherwise the screen stays open.
			if( callEvent != null ) {
				callEvent.RecordChanged((GpsPanel)form.opener, (Integer) null);
				eng.Exit();
			}
		}
		
		public void ModeModified(char iMode) {		
			eng.grid.setEnabled(true);
			form.btnStampa.setEnabled(true);
		}
		
		public void Command(String sCmd, Hashtable hParameters) {
					
			if ( sCmd.equals( "MOSTRA_LISTA" ) ) {
				
				// The list report is requested only when the grid has at least one row. The report
				// name goes in an sReport parameter on the command line.
				if( form.grdRichiesteParticolari.GetRowCount() > 0) {
					String commandline = "&" + "sReport=" + "RichiesteParticolari";
					PrintDocument( commandline );
				}
			}
		}
	}
}
