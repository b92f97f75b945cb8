/*
 * Builds an 800 by 600 Swing form with absolute layout: a code and description entry pair, a
 * TableData grid, and buttons for cancel, save, new, delete, exit and btnTipiViaggio, under an
 * fAutobusTitleBar header. The constructor creates the boGestioneUtenti logic object, places the
 * controls in jbInit, then reports completion or the caught exception to that object.
 * applyResources fills button and label texts and the header title from numbered resources
 * supplied by boLogic.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fGestioneUtenti extends GpsPanel {

	private static final long serialVersionUID = 7826460413169270223L;

	boGestioneUtenti	boLogic;
	
	fAutobusTitleBar	 titleBar		   = new fAutobusTitleBar();
	TableData  grdGruppiUtente = new TableData();
	OtsButton 	 btnAnnulla 	 = new OtsButton();
	OtsButton 	 btnSalva 	 = new OtsButton();
	OtsButton 	 btnNuovo 	 = new OtsButton();
	OtsButton 	 btnElimina 	 = new OtsButton();
	OtsButton 	 btnUscita    = new OtsButton();
	GpsLabel	 lblCodice	 = new GpsLabel();
	GpsLabel	 lblDescrizione		  	 = new GpsLabel();
	OtsCode 		  scoCodice 			  	 = new OtsCode();
	GpsText	  stxDescrizione		  	 = new GpsText();
	OtsButton 	 btnTipiViaggio   = new OtsButton();
	
public fGestioneUtenti(fMain parent) {

	super(parent);
	
	this.boLogic = new boGestioneUtenti(this);
	
	// Exceptions from jbInit or the completion call go to InitializeComponentsException, so the
	// panel is still constructed.
	try {

		jbInit();

		boLogic.InitializeComponentsTerminated();
	
	} catch (Exception e) {

		boLogic.InitializeComponentsException(e);
	
	}
}

@Override
public void applyResources() {

	// Each control takes a fixed resource index; the title uses index 11 and is set after the
	// others.
	this.btnAnnulla.setText(this.boLogic.getResource(2));
	this.btnSalva.setText(this.boLogic.getResource(3));
	this.btnNuovo.setText(this.boLogic.getResource(4));
	this.btnElimina.setText(this.boLogic.getResource(5));
	this.btnUscita.setText(this.boLogic.getResource(6));
	this.lblCodice.setText(this.boLogic.getResource(7));
	this.lblDescrizione.setText(this.boLogic.getResource(8));
	this.btnTipiViaggio.setText(this.boLogic.getResource(12));
	this.titleBar.setTitolo(this.boLogic.getResource(11));
	
}
	
/**
 * Component initialization.
 *
 * @exception java.lang.Exception Thrown when exception occurs.
 */
private void jbInit() throws Exception {

	this.setLayout(null);
	this.setBounds(new Rectangle(0, 0, 800, 600));
    // The grid's scroll pane sp is what goes on the form, covering x 20 to 770 and y 175 to 510.
    this.grdGruppiUtente.SetBounds(new Rectangle(20, 175, 750, 335) );
    this.add(grdGruppiUtente.sp, null);

    // The action row at y 150 sits just above the grid: Annulla at the left edge, Salva centred at
    // x 345, Nuovo ending at 670+100=770 to line up with the grid's right edge.
    this.btnAnnulla.setBounds(new Rectangle(20, 150, 100, 20));
    this.add(btnAnnulla, null);

    this.btnSalva.setBounds(new Rectangle(345, 150, 100, 20));
    this.add(btnSalva, null);

    this.btnNuovo.setBounds(new Rectangle(670, 150, 100, 20));
    this.add(btnNuovo, null);

    // The delete button sits under the grid's right edge at y 525.
    this.btnElimina.setBounds(new Rectangle(670, 525, 100, 20));
	this.add(btnElimina, null);

	this.btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
	this.add(btnUscita, null);

	this.lblCodice.setBounds(new Rectangle(20, 75, 100, 20));
	this.add(lblCodice, null);

	this.lblDescrizione.setBounds(new Rectangle(20, 105, 100, 20));
	this.add(lblDescrizione, null);

	this.scoCodice.setBounds(new Rectangle(110, 75, 100, 20));
	this.add(scoCodice, null);

	// 660 px wide from x 110, so the description ends at x 770, level with the grid's right edge.
	this.stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
	this.add(stxDescrizione, null);

	// Below the grid area, which runs from y 175 to y 510, level with the delete button.
	this.btnTipiViaggio.setBounds(new Rectangle(20, 525, 100, 20));
	this.add(btnTipiViaggio, null);

	// Added last with no bounds set here, so it paints beneath earlier components it overlaps.
	this.add(titleBar, null);
	
}

/**
 * Forwards activation to the eng field of the logic object.
 */
@Override
public void Activate() {
    ((boGestioneUtenti)this.boLogic).eng.Activate();

}

}
