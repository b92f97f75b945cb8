/*
 * Shows a dialog with two radio buttons bound to one engine field named operazione and returns
 * that field's value. The constructor loads resource set 300, sets captions, binds the buttons and
 * opens the engine on a new record. showDialog builds a fresh instance into the shared static
 * dialog field, shows it and returns its result. OK stores the field's value there and hides the
 * dialog, while cancel only hides it.
 */
package forms;

import communication.Protocol;

import controls.GpsPanel;

import engine.Engine;
import engine.EngineField;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import language.ResourceSet;

public class fSceltaOperazioneSuPlanning extends GpsDialog {
	JLabel lblPrenotazione = new JLabel();
	JLabel lblProgrammazione = new JLabel();
	JRadioButton optPrenotazione = new JRadioButton();
	JRadioButton optProgrammazione = new JRadioButton();
	GpsPanel opener;
	int    	ResID = 300;
	Engine   eng;
	Protocol proto;
	public ResourceSet rStrings;
	int ID=-1;

	public static Object showDialog(GpsPanel panel, String title){
		Frame frame = JOptionPane.getFrameForComponent(panel);
		dialog=new fSceltaOperazioneSuPlanning(frame, panel);
		// result is read right after setVisible(true), which gives the user's choice only if that
		// call blocks until the dialog is hidden, as it does for a modal dialog.
		fSceltaOperazioneSuPlanning.dialog.setVisible(true);
        return fSceltaOperazioneSuPlanning.dialog.result;
	}
	
	public String getResource(int id){
		return rStrings.getResource(new Integer(id)); 
	}
		  
	void LoadResources(){
		try{
			// If building the set fails, the error is only printed and rStrings stays null, so the
			// getResource calls that follow in the constructor throw NullPointerException.
			rStrings=new ResourceSet(opener.fmain.Resources,new Integer(ResID));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private fSceltaOperazioneSuPlanning(Frame frame, GpsPanel panel){
    	super(frame,"",true);
    	opener=panel;
    	eng       = new Engine(panel, -1,-1);
    	// Must come after the Engine, since it takes that engine's sessionID.
    	proto     = new Protocol(eng.sessionID);
    	LoadResources();
    	super.setTitle(getResource(26));
    	btnOk.setText(getResource(22));
    	btnAnnulla.setText(getResource(23));

    	lblPrenotazione.setText(getResource(27));
    	lblProgrammazione.setText(getResource(28));

    	lblPrenotazione.setBounds(new Rectangle(80, 40, 120, 20));
    	pControlli.add(lblPrenotazione, null);
    	lblProgrammazione.setBounds(new Rectangle(80, 70, 120, 20));
    	pControlli.add(lblProgrammazione, null);
    	optPrenotazione.setBounds(new Rectangle(50, 40, 20, 20));
    	pControlli.add(optPrenotazione, null);
    	optProgrammazione.setBounds(new Rectangle(50, 70, 20, 20));
    	pControlli.add(optProgrammazione, null);
    	// The two vectors are parallel: the first button maps to PR and the second to PG by
    	// position, so reordering one without the other swaps the stored codes.
    	Vector vRadio=new Vector();
    	vRadio.add(optPrenotazione);
    	vRadio.add(optProgrammazione);
		Vector vValues=new Vector();
    	vValues.add("PR");
    	vValues.add("PG");
    	eng.addField(vRadio, vValues, "operazione",    "JRadioButton",0);
    	eng.Open();
    	eng.New();
    }
	
	public void actionPerformed(ActionEvent e){
    }
	
	@Override
	void btnAnnulla_actionPerformed(ActionEvent e){
		// result is not assigned here, so the caller gets whatever value it held when the dialog
		// was built.
		dialog.setVisible(false);
	}
	
	@Override
	void btnOk_actionPerformed(ActionEvent e){
		EngineField ef=eng.getField("operazione");
		dialog.result=ef.Get();
		dialog.setVisible(false);
	}
	
}
