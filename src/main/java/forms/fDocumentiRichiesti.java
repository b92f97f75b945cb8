/*
 * A maintenance screen with a code field, a description field, a data grid, and buttons to create,
 * save, cancel, print, delete and exit. The constructor builds the boDocumentiRichiesti logic
 * object first, lays out the components in jbInit, then reports success or the thrown exception to
 * that object. applyResources sets each caption from the logic's resource table by index, and
 * Activate hands activation to the logic's eng member. All components sit at absolute positions on
 * an 800 by 600 panel.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fDocumentiRichiesti extends GpsPanel
	{
	private static final long serialVersionUID = 8649889659086186078L;
	//*********************************************************************************************************************
	//                                                     Inizializzazioni
	//*********************************************************************************************************************

	public fDocumentiRichiesti(fMain parent)
		{
		super(parent);
		this.boLogic = new boDocumentiRichiesti(this);
		try
			{
			jbInit();
			// Runs only when jbInit completes; a failure in jbInit goes to
			// InitializeComponentsException instead.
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
		// Each index selects one caption from the logic's resource table, so these numbers must
		// match the entries that table holds for this screen.
		this.lblCodice.setText(this.boLogic.getResource(0));
		this.lblDescrizione.setText(this.boLogic.getResource(1));
		this.titleBar.setTitolo(this.boLogic.getResource(5));
		this.btnNuovo.setText(this.boLogic.getResource(6));
		this.btnSalva.setText(this.boLogic.getResource(7));
		this.btnAnnulla.setText(this.boLogic.getResource(8));
    this.btnElimina.setText(this.boLogic.getResource(10));
		this.btnUscita.setText(this.boLogic.getResource(11));
		this.btnStampa.setText(this.boLogic.getResource(12));
    }

	//*********************************************************************************************************************
	//                                                     Componenti
	//*********************************************************************************************************************

  boDocumentiRichiesti boLogic;
	GpsHeader titleBar = new GpsHeader();
  GpsLabel lblCodice = new GpsLabel();
  GpsLabel lblDescrizione = new GpsLabel();
  OtsCode scoCodice = new OtsCode();
  GpsText stxDescrizione = new GpsText();
  TableData grdDocumentiRichiesti = new TableData();
  OtsButton btnNuovo = new OtsButton();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnAnnulla = new OtsButton();
  OtsButton btnStampa = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();
  //*********************************************************************************************************************
  //                                                     Costruttore (jbInit)
  //*********************************************************************************************************************
	private void jbInit() throws Exception
		{
    this.lblCodice.setBounds(new Rectangle(20, 60, 60, 20));
    this.add(lblCodice, null);
    this.lblDescrizione.setBounds(new Rectangle(20, 85, 95, 20));
    this.add(lblDescrizione, null);
    this.scoCodice.setBounds(new Rectangle(110, 60, 50, 20));
    this.add(scoCodice, null);
    this.stxDescrizione.setBounds(new Rectangle(110, 85, 660, 20));
    this.add(stxDescrizione, null);
    // TableData is sized through its own SetBounds, and its scroll pane sp, not the TableData
    // itself, is what gets added to the panel.
    this.grdDocumentiRichiesti.SetBounds(new Rectangle(20, 200, 760, 330));
    this.add(this.grdDocumentiRichiesti.sp, null);
    // The edit buttons form a row at y 170, just above the grid: cancel on the left at x 20, save
    // in the middle at 340, new on the right at 670.
    this.btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
    this.add(btnNuovo, null);
    this.btnSalva.setBounds(new Rectangle(340, 170, 100, 20));
    this.add(btnSalva, null);
    this.btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
    this.add(btnAnnulla, null);
    // Print, exit and delete share a second row at y 550, below the grid, which ends at y 530.
    this.btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
    this.add(btnStampa, null);
    this.btnElimina.setBounds(new Rectangle(670, 550, 100, 20));    
    this.add(btnElimina, null);
    this.btnUscita.setBounds(new Rectangle(340, 550, 100, 20));        
    this.add(btnUscita, null);
    // Null layout keeps the explicit bounds given to each child above.
    this.setLayout(null);
    this.setBounds(new Rectangle(0, 0, 800, 600));
    this.add(titleBar, null);
		}

  /**
   * Activation is passed to the logic's eng object; the cast repeats the field's declared type.
   */
  @Override
  public void Activate() 
    {
    ((boDocumentiRichiesti)this.boLogic).eng.Activate();
    }
	}
