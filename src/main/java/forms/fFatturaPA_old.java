/*
 * Builds a code-and-description screen as an 800x600 panel whose behaviour is delegated to a
 * boFatturaPA_old object. It follows the same sequence as the other panels: create the logic
 * object, lay out the controls, then notify completion or report the exception. Captions come from
 * resource indices, and activation is forwarded to the logic object's eng field.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

public class fFatturaPA_old extends GpsPanel {
    private static final long serialVersionUID = 583721484513765454L;
    boFatturaPA_old boLogic;
    GpsHeader titleBar = new GpsHeader();

    OtsCode scoCodice = new OtsCode();
    GpsText stxDescrizione= new GpsText();
    GpsLabel lblDescrizione= new GpsLabel();
    GpsLabel lblCodice = new GpsLabel();

    OtsButton btnNuovo = new OtsButton();
    OtsButton btnSalva = new OtsButton();
    OtsButton btnAnnulla = new OtsButton();
    OtsButton btnStampa = new OtsButton();
    OtsButton btnElimina = new OtsButton();
    OtsButton btnUscita = new OtsButton();

    /**
     * boLogic is created before jbInit. InitializeComponentsTerminated runs only when jbInit
     * returns normally; otherwise the exception goes to InitializeComponentsException.
     */
    public fFatturaPA_old(fMain parent){
        super(parent);
        boLogic = new boFatturaPA_old(this);
        try {
            jbInit();
            boLogic.InitializeComponentsTerminated();
        }catch (Exception e) {
            boLogic.InitializeComponentsException(e);
        }

    }

    /**
     * Apply Resources Manager
     */
    public void applyResources(){
        // The captions use resource indices 2 to 12 in a different order from the fields, and
        // index 5 and 6 are not used here.
        lblDescrizione.setText( boLogic.getResource( 2 ));
        lblCodice.setText( boLogic.getResource( 3 ));
        titleBar.setTitolo(boLogic.getResource(4));
        btnNuovo.setText(boLogic.getResource(7));
        btnSalva.setText(boLogic.getResource(8));
        btnAnnulla.setText(boLogic.getResource(9));
        btnStampa.setText(boLogic.getResource(12));
        btnElimina.setText(boLogic.getResource(10));
        btnUscita.setText(boLogic.getResource(11));


    }
    private void jbInit() throws Exception {
        scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
        this.add(scoCodice, null);
        stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
        this.add(stxDescrizione, null);
        lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
        this.add(lblDescrizione, null);
        lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
        this.add(lblCodice, null);
        // The editing buttons sit on y=170 at x=20, 345 and 670, and the lower row at y=550 reuses
        // those three x positions.
        btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
        this.add(btnNuovo, null);
        btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
        this.add(btnSalva, null);
        btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
        this.add(btnAnnulla, null);

        btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
        this.add(btnStampa, null);
        btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
        this.add(btnElimina, null);
        btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
        this.add(btnUscita, null);
        // The null layout is set only after the children are added. The explicit bounds still
        // apply because no layout manager remains to move them when the panel is laid out.
        this.setLayout(null);
        this.setBounds(new Rectangle(0, 0, 800, 600));
        this.add( titleBar, null );
    }

  /**
   * Forwards activation to the eng field of the logic object.
   */
  public void Activate(){
      ((boFatturaPA_old)this.boLogic).eng.Activate();
  }
}
