/*
 * A modal dialog that lets the user pick one record from a single combo box. The Tipo code decides
 * what the combo lists: "M" gives one column, and "A" gives two columns with a different record
 * id. The static showDialog builds a fresh instance into the shared dialog field and shows it. It
 * then reads that instance's result, which only the OK handler writes, and only when the combo
 * holds a value.
 */
package forms;

import combo.ComboData;
import combo.ComboEvent;
import combo.ComboProtocol;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import language.ResourceSet;

public class fSceltaPlanning extends GpsDialog {

	ComboData cmbID = new ComboData();

	GpsPanel opener;
    /**
     * Resource set id passed to ResourceSet in LoadResources; every getResource id in this class
     * is looked up inside this set.
     */
    int ResID = 300;
    Engine eng;
    Protocol proto;
    public ResourceSet rStrings;
    int ID = -1;
	   /**
	    * Testo is not used. The constructor passes true as the modal flag, so setVisible(true) is
	    * expected to block until OK or cancel hides the dialog, and only then is result read.
	    */
	   public static Object  showDialog(GpsPanel opener,String Testo,String Tipo){
		Frame frmOpener=JOptionPane.getFrameForComponent( opener );

		dialog = new fSceltaPlanning (frmOpener , opener,Tipo) ;
        dialog.setVisible( true );
		return dialog.result;
	   }
	   public  String getResource(int id){
		  // rStrings stays null until LoadResources succeeds, so this must run after it.
		  return rStrings.getResource(new Integer(id));
	 }

	   void LoadResources(){
		   try {
			   // Any failure is printed and swallowed, leaving rStrings unset and making later
			   // getResource calls fail.
			   rStrings = new ResourceSet(opener.fmain.Resources, new Integer(ResID));

		   }
		   catch (Exception ex) {
			   ex.printStackTrace();
		   }

	   }


	private fSceltaPlanning(Frame frmOpener , GpsPanel opener,String Tipo){
		super(frmOpener,"",true);
		this.opener=opener;
		eng = new Engine(opener,-1,-1);
		// The Protocol and the combo's ComboProtocol are both built from this engine's session id,
		// so they share one session.
		proto = new Protocol(eng.sessionID);
		// Must come before the title and button texts below, which read from rStrings.
		LoadResources();
		super.setTitle (getResource(17));
		btnOk.setText(getResource(22));
		btnAnnulla.setText(getResource(23));

		cmbID.setBounds(new Rectangle(20, 60, 210, 20));
		cmbID.setProtocol(new ComboProtocol(eng.sessionID));
		pControlli.add(cmbID, null);


		// Any Tipo other than "M" or "A" leaves the combo unconfigured and the message label
		// unset.
		if (Tipo.equals("M"))
		{
				lMessage.setText(getResource(18));
				cmbID.SetModel(1, 0);
				cmbID.SetColumn(0, 400, "mezModello"); //modificare
				cmbID.SetRecordID(100,"mezModello",100);
				cmbID.setPopupWidth(400);
				// Only the "M" branch installs ComboEventID, so OK enablement follows the
				// selection only in that mode.
				cmbID.setEventManager(new ComboEventID());
				cmbID.Activate();
		}
		else if (Tipo.equals("A"))
		{
			   lMessage.setText(getResource(19));

			   cmbID.SetModel(2, 0);
			   cmbID.SetColumn(0, 300, "CognomeNome");
			   cmbID.SetColumn(1, 100, "aauMatricola");
			   cmbID.SetRecordID(102,"CognomeNome",100);
			   cmbID.setPopupWidth(400);
			   cmbID.Activate();
		}

	}

	public void actionPerformed(ActionEvent e)
	{

	}

	/**
	 * Combo listener that keeps OK enabled exactly while the combo holds a non-null value.
	 */
	class ComboEventID extends ComboEvent{

		public ComboEventID(){
			super(cmbID);
		}
		public void ValueChanged(Object newValue){
			btnOk.setEnabled(newValue!=null);
		}

	}

	/**
	 * Cancel hides the dialog without writing result.
	 */
	void btnAnnulla_actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}

	void btnOk_actionPerformed(ActionEvent e) {
		// With no selection, OK does nothing and the dialog stays open.
		if (cmbID.getValue()==null)
				return;

		dialog.result=cmbID.getValue();
		dialog.setVisible(false);

	}

}
