/*
 * Lays out a fixed-position Swing form of filters: a year combo, a type combo, a from and to date
 * pair, a level combo and two captioned check boxes, with three action buttons. All behaviour and
 * all captions come from a boStampaBilancio built in the constructor; jbInit places controls on a
 * null layout, then InitializeComponentsTerminated runs, and any Exception from either goes to
 * InitializeComponentsException. Activate forwards to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

/**
 * Form visuale per la stampa del bilancio con pulsanti di stampa ed Excel.
 */
public class fStampaBilancio extends GpsPanel
{
	/**
	 * Fixed serialization identifier for this panel class, so Java serialization does not derive
	 * one from the class structure.
	 */
	private static final long serialVersionUID = 7206163916434575465L;

	boStampaBilancio              boLogic;
	
	GpsHeader                     titleBar          = new GpsHeader                         ();
	GpsLabel                      lblTipo           = new GpsLabel                          ();
	ComboData                     cmbTipo           = new ComboData                         ();
	ComboData                     cmbLivello        = new ComboData                         ();
	GpsLabel                      lblAnno           = new GpsLabel                          ();
	ComboData                     cmbAnno           = new ComboData                         ();
	GpsLabel                      lblDal            = new GpsLabel                          ();
	GpsDate                       sdaDal            = new GpsDate                           ();
	GpsLabel                      lblAl             = new GpsLabel                          ();
	GpsDate                       sdaAl             = new GpsDate                           ();
	GpsLabel                      lblLivelli        = new GpsLabel                          ();
	/**
	 * cmbCentriCosto is created but jbInit gives it no bounds and never adds it to the panel.
	 */
	ComboData                     cmbCentriCosto    = new ComboData                         ();
	GpsLabel                      lblSaldoPrecedente= new GpsLabel                          ();
	OtsCheckBox                   chkSaldoPrecedente= new OtsCheckBox                       ();
	GpsLabel                      lblIgnoraChiusura = new GpsLabel                          ();
	OtsCheckBox                   chkIgnoraChiusura = new OtsCheckBox                       ();
	OtsButton                     btnStampa         = new OtsButton                         ();
	OtsButton                     btnExcel          = new OtsButton							();
	OtsButton                     btnUscita         = new OtsButton                         ();

	public fStampaBilancio(fMain parent)
	{
		super(parent);
		// Built before the try so InitializeComponentsException can be called on it; a failure
		// here escapes the constructor.
		boLogic = new boStampaBilancio(this);
		
		try
		{
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e)
		{
			boLogic.InitializeComponentsException(e);
		}
	}

	public void applyResources()
	{
		// Seven labels, the title and three buttons get text; the combos, date fields and check
		// boxes get none here.
		lblTipo.setText            (boLogic.getResource(8 ));
		titleBar.setTitolo         (boLogic.getResource(2 ));
		lblDal.setText             (boLogic.getResource(14));
		lblAl.setText              (boLogic.getResource(16 ));
		lblLivelli.setText         (boLogic.getResource(18 ));
		lblSaldoPrecedente.setText (boLogic.getResource(4 ));
		lblIgnoraChiusura.setText  (boLogic.getResource(5 ));
		lblAnno.setText            (boLogic.getResource(1 ));
		
		// Impostazione Label bottoni
		btnExcel.setText           (boLogic.getResource(21 ));
		btnStampa.setText          (boLogic.getResource(22 ));
		btnUscita.setText          (boLogic.getResource(27 ));
	}

	private void jbInit() throws Exception
	{
		this.setLayout(null);
		// Null layout in an 800 by 600 panel, so each child keeps the fixed bounds set below.
		this.setBounds(new Rectangle(0, 0, 800, 600));
		
		// Colonna Destra: Anno
		lblAnno.setBounds(new Rectangle(650, 60, 40, 20));
		this.add(lblAnno, null);
		cmbAnno.setBounds(new Rectangle(690, 60, 75, 20));
		this.add(cmbAnno, null);
		
		// Filtri Tipo e Data
		lblTipo.setBounds(new Rectangle(20, 60, 290, 20));
		this.add(lblTipo, null);
		cmbTipo.setBounds(new Rectangle(80, 60, 290, 20));
		this.add(cmbTipo, null);
		
		lblDal.setBounds(new Rectangle(20, 90, 100, 20));
		this.add(lblDal, null);
		sdaDal.setBounds(new Rectangle(80, 90, 100, 20));
		this.add(sdaDal, null);
		
		lblAl.setBounds(new Rectangle(220, 90, 100, 20));
		this.add(lblAl, null);
		sdaAl.setBounds(new Rectangle(260, 90, 100, 20));
		this.add(sdaAl, null);
		
		// lblLivelli is 60 pixels wide and ends at x 80, exactly where cmbLivello begins.
		lblLivelli.setBounds(new Rectangle(20, 120, 60, 20));
		this.add(lblLivelli, null);
		cmbLivello.setBounds(new Rectangle(80, 120, 150, 20));
		this.add(cmbLivello, null);
		
		// Checkbox semplici
		lblSaldoPrecedente.setBounds(new Rectangle(20, 145, 130, 20));
		// Each check box starts at x 155, 5 pixels past its 130 pixel label that ends at 150.
		this.add(lblSaldoPrecedente, null);
		chkSaldoPrecedente.setBounds(new Rectangle(155, 145, 150, 20));
		this.add(chkSaldoPrecedente, null);
		
		lblIgnoraChiusura.setBounds(new Rectangle(20, 170, 130, 20));
		this.add(lblIgnoraChiusura, null);
		chkIgnoraChiusura.setBounds(new Rectangle(155, 170, 150, 20));
		this.add(chkIgnoraChiusura, null);

		// Stampa (275 to 375) and Excel (425 to 525) have centres at 325 and 475, symmetric about
		// x 400, the middle of the 800 pixel panel.
		btnStampa.setBounds(new Rectangle(275, 400, 100, 20));
		this.add(btnStampa, null);

		// Bottone Excel affiancato a Stampa
		btnExcel.setBounds(new Rectangle(425, 400, 100, 20));
		this.add(btnExcel, null);

		// Uscita sits alone at y 550 near the bottom of the 600 pixel panel.
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);

		// The title bar is added last with no bounds here, so its size must come from elsewhere.
		this.add(titleBar, null);
	}

	/**
	 * Activation is left to the logic object's eng member; the form does nothing itself.
	 */
	public void Activate()		
	{
		((boStampaBilancio) boLogic).eng.Activate();		
	}

}
