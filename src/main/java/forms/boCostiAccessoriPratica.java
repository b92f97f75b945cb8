/*
 * Edits the cost entries, each an amount and a description, that belong to one practice whose
 * praID arrives in form.Parameters. The grid is filtered on that praID. AfterActivate and AfterNew
 * fill the hidden praID and filID fields, so new rows carry the practice and the branch from
 * fmain. Deletion asks the user for a yes/no confirmation first.
 */
package forms;

import communication.Protocol;

import engine.Engine;
import engine.EngineEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class boCostiAccessoriPratica extends boTemplate
{
	// riferimento al form
	fCostiAccessoriPratica form;

	/**
	 * Costruttore
	 */
	public boCostiAccessoriPratica(fCostiAccessoriPratica f)
	{
		super(f);
		form = f;
		form.setModuleName("ADV");

		ResID = 539;

		RecIDGrid = 233;
		RecIDControls = 233;

		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
	}


	/**
	 * Definisce il Form
	 */
	void FormDefinition()
	{


		form.grdADVgp09.SetAutoLoad();
		form.grdADVgp09.SetNoHorizontalScrollBar();
		form.grdADVgp09.SetModel(3);
		// Column 0 holds idObj at zero width.
		form.grdADVgp09.SetColumn(0, "", 0, "idObj", "idObj");
		form.grdADVgp09.SetColumn(1, getResource(3), 150, "cacImporto", "cacImporto");
		form.grdADVgp09.SetColumn(2, getResource(4), -1, "cacDescrizione", "cacDescrizione");
		//la griglia mostra solo le righe
		//relative alla pratica in gestione.
		form.grdADVgp09.Filter = "praID = " + form.Parameters.get("praID").toString();
		// Parameters must contain "praID", or the Filter line above throws when it calls toString.
		// The event handlers below also cast it to Integer.
		form.grdADVgp09.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

		// Hidden from the user. Its value comes only from the event handlers.
		eng.addField(form.snuPraId, "praID", "GpsNumber");
		eng.setAlwaysHide("praID");

		eng.addField(form.snuFilId, "filID", "GpsNumber");
		eng.setAlwaysHide("filID");

		eng.addField(form.snuImporto, "cacImporto", "GpsNumber");
		eng.addField(form.stxDescrizione, "cacDescrizione", "GpsText");

		eng.addCommand(form.btnAnnulla, "CANCEL", "JButton");
		eng.addCommand(form.btnSalva, "UPDATE", "JButton");
		eng.addCommand(form.btnNuovo, "NEW", "JButton");
		eng.addCommand(form.btnElimina, "DELETE", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");

		eng.AttachEvent(new EventManager());

		//validatori dei campi e griglia
		eng.setFieldValidator("cacImporto", "N|#,#00.00|R");
		eng.setFieldValidator("cacDescrizione", 
				"S|50|X|O");
		eng.setGrid(form.grdADVgp09, "cacDescrizione");

		eng.Open();
	}

	class EventManager extends EngineEvent
	{

		public void AfterActivate()
		{
			form.snuFilId.setValue(form.fmain.getFilialeID());
			form.snuPraId.setValue((Integer)form.Parameters.get("praID"));
		}


		/**
		 * Same values as in AfterActivate, so a fresh record is tied to the current practice and
		 * branch.
		 */
		public void AfterNew()
		{
			form.snuFilId.setValue(form.fmain.getFilialeID());
			form.snuPraId.setValue((Integer)form.Parameters.get("praID"));
		}

		/*
		 * Chiede conferma all'utente prima della cancellazione.
		 */
		public boolean ConfirmDelete()
		{
			// Returns true only for YES. NO, or closing the dialog (CLOSED_OPTION), returns false
			// and cancels the delete.
			int r = JOptionPane.showConfirmDialog(form.fmain, "Confermare cancellazione ?" , fMain.DIALOG_TITLE, JOptionPane.YES_NO_OPTION);
			if (r == JOptionPane.YES_OPTION)
				return true;
			else
				return false;

		}

	}


}
