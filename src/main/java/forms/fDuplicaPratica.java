/*
 * A short 800 by 300 form with a customer combo, a sale-date field, a new button beside the combo,
 * and confirm and cancel buttons. The constructor builds the boDuplicaPratica logic object, lays
 * out the form in jbInit, then reports success or the thrown exception to that object.
 * applyResources sets the title and captions from the logic's resource table, and Activate
 * delegates to the logic's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;

import java.awt.Rectangle;

public class fDuplicaPratica extends GpsPanel
	{
	private static final long serialVersionUID = -86885342908788145L;
	//*********************************************************************************************************************
	//                                                     Inizializzazioni
	//*********************************************************************************************************************

	public fDuplicaPratica(fMain parent)
		{
		super(parent);
		this.boLogic = new boDuplicaPratica(this);
		try
			{
			jbInit();
			// Called only after jbInit returns normally; an exception skips it and goes to
			// InitializeComponentsException.
			this.boLogic.InitializeComponentsTerminated();
			}
		catch(Exception e)
			{
			this.boLogic.InitializeComponentsException(e);
			}
		}

	//*********************************************************************************************************************
	//                                                     Gestione multilingua
	//*********************************************************************************************************************

	@Override
	public void applyResources()
		{
    // Captions come from the logic's resource table by index: 0 is the title, 1 and 5 are the
    // customer and date labels, and 2 to 4 are the buttons.
    this.titleBar.setTitolo(this.boLogic.getResource(0));
    this.lblCliente.setText(this.boLogic.getResource(1));
    this.lblDataVendita.setText(this.boLogic.getResource(5));
    this.btnConferma.setText(this.boLogic.getResource(2));
    this.btnAnnulla.setText(this.boLogic.getResource(3));
    this.btnNuovo.setText(this.boLogic.getResource(4));
		}

	//*********************************************************************************************************************
	//                                                     Componenti
	//*********************************************************************************************************************

  boDuplicaPratica boLogic;
	GpsHeader titleBar = new GpsHeader();
  GpsLabel lblCliente = new GpsLabel();
  ComboData cmbCliente = new ComboData();
  GpsLabel lblDataVendita = new GpsLabel();
  GpsDate sdaDataVendita = new GpsDate();
  OtsButton btnConferma = new OtsButton();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnNuovo = new OtsButton();

  //*********************************************************************************************************************
  //                                                     Costruttore (jbInit)
  //*********************************************************************************************************************
	private void jbInit() throws Exception
		{
    // Here the null layout and the reduced 800 by 300 size are set before any child is added; each
    // child keeps the bounds given to it.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 300));
    this.lblCliente.setBounds(new Rectangle(20, 100, 90, 20));
    this.add(lblCliente, null);
    this.cmbCliente.setBounds(new Rectangle(100, 100, 550, 20));
    this.add(cmbCliente, null);
    // The new button sits at the end of the customer row, to the right of the 550-pixel combo,
    // which ends at x 650.
    this.btnNuovo.setBounds(new Rectangle(670, 100, 100, 20));
    this.add(btnNuovo, null);
    this.lblDataVendita.setBounds(new Rectangle(20, 125, 90, 20));
    this.add(lblDataVendita, null);
    this.sdaDataVendita.setBounds(new Rectangle(100, 125, 90, 20));
    this.add(sdaDataVendita, null);
    // Confirm and cancel share the row at y 200, confirm at x 150 and cancel at x 450, each 150
    // wide.
    this.btnConferma.setBounds(new Rectangle(150, 200, 150, 20));
    this.add(btnConferma, null);
    this.btnAnnulla.setBounds(new Rectangle(450, 200, 150, 20));
    this.add(btnAnnulla, null);
    this.add(this.titleBar, null);
		}

  /**
   * Activation goes to the logic's eng member.
   */
  @Override
  public void Activate()
    {
    ((boDuplicaPratica)this.boLogic).eng.Activate();
    }

	}
