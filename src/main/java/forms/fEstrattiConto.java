/*
 * A maintenance screen with a code field, a description field, a data grid, and buttons to save,
 * create, cancel, print, delete and exit. The constructor builds the boEstrattiConto logic object
 * first, lays out the components in jbInit, then reports success or the thrown exception to that
 * object. applyResources sets each caption from the logic's resource table by index, and Activate
 * hands activation to the logic's eng member. Components sit at absolute positions on an 800 by
 * 600 panel.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fEstrattiConto extends GpsPanel
	{
	private static final long serialVersionUID = 4685579445173971747L;
	//*********************************************************************************************************************
	//                                                     Inizializzazioni
	//*********************************************************************************************************************

	public fEstrattiConto(fMain parent)
		{
		super(parent);
		this.boLogic = new boEstrattiConto(this);
		try
			{
			jbInit();
			// Runs only when jbInit completes; a failure goes to InitializeComponentsException
			// instead.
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
    // The indices are not in screen order: 2 labels the description, 5 the code, 6 is the title,
    // and 3, 4, 8, 11, 12 and 13 go to the buttons.
    this.lblDescrizione.setText(this.boLogic.getResource(2));
    this.btnSalva.setText(this.boLogic.getResource(3));
    this.btnNuovo.setText(this.boLogic.getResource(4));
    this.lblCodice.setText(this.boLogic.getResource(5));
    this.titleBar.setTitolo(this.boLogic.getResource(6));
    this.btnAnnulla.setText(this.boLogic.getResource(8));
    this.btnStampa.setText(this.boLogic.getResource(13));
    this.btnElimina.setText(this.boLogic.getResource(11));
    this.btnUscita.setText(this.boLogic.getResource(12));
    }

	//*********************************************************************************************************************
	//                                                     Componenti
	//*********************************************************************************************************************

  boEstrattiConto boLogic;
  GpsHeader titleBar = new GpsHeader();
  OtsCode scoCodice = new OtsCode();
  GpsText stxDescrizione = new GpsText();
  GpsLabel lblDescrizione = new GpsLabel();
  OtsButton btnSalva = new OtsButton();
  OtsButton btnNuovo = new OtsButton();
  GpsLabel lblCodice = new GpsLabel();
  OtsButton btnAnnulla = new OtsButton();
  TableData grdEstrattiConto = new TableData();
  OtsButton btnStampa = new OtsButton();
  OtsButton btnElimina = new OtsButton();
  OtsButton btnUscita = new OtsButton();

  //*********************************************************************************************************************
  //                                                     Costruttore (jbInit)
  //*********************************************************************************************************************
	private void jbInit() throws Exception
		{
    // The code field sits at y 80 and the description field at y 105, each to the right of its
    // caption at x 20; the description field spans to x 770.
    this.scoCodice.setBounds(new Rectangle(110, 80, 55, 20));
    this.add(scoCodice, null);
    this.stxDescrizione.setBounds(new Rectangle(110, 105, 660, 20));
    this.add(stxDescrizione, null);
    this.lblDescrizione.setBounds(new Rectangle(20, 105, 115, 20));
    this.add(lblDescrizione, null);
    // Edit row at y 170, above the grid: cancel at x 20, save at 340 and new at 680.
    this.btnSalva.setBounds(new Rectangle(340, 170, 100, 20));
    this.add(btnSalva, null);
    this.btnNuovo.setBounds(new Rectangle(680, 170, 100, 20));
    this.add(btnNuovo, null);
    this.lblCodice.setBounds(new Rectangle(20, 80, 115, 20));
    this.add(lblCodice, null);
    this.btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
    this.add(btnAnnulla, null);
    // The 750-wide grid starting at x 20 is sized through TableData and added through its scroll
    // pane sp.
    this.grdEstrattiConto.SetBounds(new Rectangle(20, 200, 750, 330));
    this.add(grdEstrattiConto.sp, null);
    // The bottom row at y 550 sits below the grid's lower edge at 530: print on the left, exit in
    // the middle, delete on the right.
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
    ((boEstrattiConto)this.boLogic).eng.Activate();
    }
	}
