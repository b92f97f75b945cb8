/*
 * A modal dialog that asks which of three printouts to produce and returns a short code for the
 * choice. Three radio buttons, each paired with a label on the same row, are registered with an
 * Engine as one field named "operazione". The radio list is matched to the list "FEA", "FER" and
 * "GG" by position. The static showDialog builds a fresh instance and shows it. Once the dialog is
 * hidden it returns the result, which OK sets from the engine field's value.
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

/**
 * interfaccia di selezione del tipo di stampa bolla da stampare
 */
public class fSceltaStampaBollaAutobus extends GpsDialog
{
	   JLabel lblBollaFerienExpress = new JLabel();
	   JLabel lblBollaFerienExpressRitorno = new JLabel();
	   JLabel lblBollaGiteGiornaliere = new JLabel();


	   JRadioButton optBollaFerienExpress = new JRadioButton();
	   JRadioButton optBollaFerienExpressRitorno = new JRadioButton();
	   JRadioButton optBollaGiteGiornaliere = new JRadioButton();


	    GpsPanel opener;
	    /**
	     * Resource set id for this dialog; ids 88, 89 and 100 to 102 used below are looked up
	     * inside it.
	     */
	    int ResID = 281;
	    Engine eng;
	    Protocol proto;
	    public ResourceSet rStrings;
	    int ID = -1;


	   /**
	    * Testo is not used. The dialog is built with the modal flag true, so result is read only
	    * after OK or cancel hides it.
	    */
	   public static Object  showDialog(GpsPanel opener, String Testo)
	   {
		  Frame frmOpener=JOptionPane.getFrameForComponent( opener );
		  dialog = new fSceltaStampaBollaAutobus (frmOpener , opener) ;
		  dialog.setVisible( true );
		  return dialog.result;
	   }

	   public  String getResource(int id){
			  return rStrings.getResource(new Integer(id));
	   }

	   void LoadResources(){
		   try {
			   // Failures are printed and swallowed, leaving rStrings null for the getResource
			   // calls that follow.
			   rStrings = new ResourceSet(opener.fmain.Resources, new Integer(ResID));
		   }
		   catch (Exception ex) {
			   ex.printStackTrace();
		   }
	   }


	   private fSceltaStampaBollaAutobus(Frame frmOpener , GpsPanel opener){
		   super(frmOpener,"",true);
		   this.opener=opener;
		   eng = new Engine(opener,-1,-1);
		   proto = new Protocol(eng.sessionID);
		   LoadResources();
		   // The title and the OK button use the same resource, 89.
		   super.setTitle(getResource(89));
		   btnOk.setText(getResource(89));
		   btnAnnulla.setText(getResource(88));
		   lblBollaFerienExpress.setText(getResource(100));
		   lblBollaFerienExpressRitorno.setText(getResource(101));
		   lblBollaGiteGiornaliere.setText(getResource(102));
		   // Labels start at x 80 and radios at x 50, on matching rows y 40, 70 and 100, so each
		   // radio sits just left of its label.
		   lblBollaFerienExpress.setBounds(new Rectangle(80, 40, 150, 20));
		   pControlli.add(lblBollaFerienExpress, null);
		   lblBollaFerienExpressRitorno.setBounds(new Rectangle(80, 70, 150, 20));
		   pControlli.add(lblBollaFerienExpressRitorno, null);
		   lblBollaGiteGiornaliere.setBounds(new Rectangle(80, 100, 150, 20));
		   pControlli.add(lblBollaGiteGiornaliere, null);


		   optBollaFerienExpress.setBounds(new Rectangle(50, 40, 20, 20));
		   pControlli.add(optBollaFerienExpress, null);

		   optBollaFerienExpressRitorno.setBounds(new Rectangle(50, 70, 20, 20));
		   pControlli.add(optBollaFerienExpressRitorno, null);

		   optBollaGiteGiornaliere.setBounds(new Rectangle(50, 100, 20, 20));
		   pControlli.add(optBollaGiteGiornaliere, null);

		   // vRadio and vValues are parallel lists: the radio at index i stands for the value at
		   // index i. For example, the third radio, optBollaGiteGiornaliere, maps to "GG".
		   Vector vRadio = new Vector();
		   vRadio.add(optBollaFerienExpress);
		   vRadio.add(optBollaFerienExpressRitorno);
		   vRadio.add(optBollaGiteGiornaliere);
		   Vector vValues = new Vector();
		   vValues.add("FEA");
		   vValues.add("FER");
		   vValues.add("GG");

		   //FEA: stampa bolla ferienexpress
		   //FER: ferienexpress ritorno
		   //GG: gite giornaliere

		   eng.addField(vRadio, vValues, "operazione", "JRadioButton", 0);

		   // Called only after addField, so the "operazione" field is already registered when the
		   // engine opens.
		   eng.Open();
		   eng.New();

	   }

	   public void actionPerformed(ActionEvent e)
	   {

	   }

	   /**
	    * Cancel hides the dialog without setting result.
	    */
	   void btnAnnulla_actionPerformed(ActionEvent e) {
		   dialog.setVisible(false);
	   }

	   void btnOk_actionPerformed(ActionEvent e) {

		   EngineField ef = eng.getField("operazione");
		   // Stores whatever the engine reports for "operazione". If the ritorno radio was chosen,
		   // that would be "FER", going by the parallel lists above.
		   dialog.result = ef.Get();
		   dialog.setVisible(false);
	   }


}
