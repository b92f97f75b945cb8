/*
 * Lays out a fixed-position Swing form with supplier and type combos each followed by a button,
 * three number fields, Annulla, Salva and Nuovo buttons and two stacked grids, and delegates
 * behaviour to a boSistemazioniSuPratica built in the constructor. boLogic and nearly all controls
 * are public, so code outside the package can read and change them directly. The construction
 * order matches fSistemazionePartecipante: logic object, then jbInit, then
 * InitializeComponentsTerminated, with any Exception from the last two passed to
 * InitializeComponentsException. applyResources takes each caption from getResource by index, and
 * Activate forwards to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;

public class fSistemazioniSuPratica extends GpsPanel {
	public boSistemazioniSuPratica boLogic ;
	/**
	 * Public but never added by jbInit, these three have no place on screen and are used only
	 * through the fields.
	 */
	public GpsNumber           snuIdPratica            = new GpsNumber();
	public GpsNumber           snuCpsID                = new GpsNumber();
	public GpsText             stxForCode              = new GpsText();
	/**
	 * Unlike the other controls these two stay package-private, get no bounds in jbInit and are
	 * added last.
	 */
	GpsHeader                  titleBar                = new GpsHeader();
	OtsHeaderPratica           pnlIntestazionePratica  = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

	public JLabel              lblfornitore            = new JLabel();
	public ComboData           cmbFornitore            = new ComboData();
	public JButton             btnNuovoFornitore       = new JButton();
	public JLabel              lblTipoSistemazione     = new JLabel();
	public ComboData           cmbTipoSistemazione      = new ComboData();
	public JButton             btnNuovoTipoSistemazione= new JButton();
	public JLabel              lblNSistemazioni        = new JLabel();
	public GpsNumber           snuNSistemazioni        = new GpsNumber();
	public JLabel              lblMinPosti             = new JLabel();
	public GpsNumber           snuMinPosti             = new GpsNumber();
	public JLabel              lblMaxPosti             = new JLabel();
	public GpsNumber           snuMaxPosti             = new GpsNumber();
	public JButton             btnAnnulla              = new JButton();
	public JButton             btnSalva                = new JButton();
	public JButton             btnNuovo                = new JButton();
	/**
	 * Both grids are placed with TableData.SetBounds and added through their sp member;
	 * grdFornCamere sits below this one.
	 */
	public TableData           grdSistemazioni         = new TableData();
	public JButton             btnElimina              = new JButton();
	public TableData           grdFornCamere           = new TableData();
	public JButton             btnUscita               = new JButton();


	
//	***********************************************************************************
	public fSistemazioniSuPratica(fMain parent)
	{
		super(parent);
		// Built before the try so the catch block can rely on it; an exception from this line
		// escapes the constructor.
		boLogic = new boSistemazioniSuPratica(this);
		
		try
		{
			// Any Exception from jbInit skips InitializeComponentsTerminated and goes straight to
			// InitializeComponentsException, after which the constructor still returns normally.
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e)
		{
			boLogic.InitializeComponentsException(e);
		}
	}
////	***************************************************************************************
////	Set resource string by location
////	***************************************************************************************
	public void applyResources()
	{
		// Header and title use indexes 48 to 52, 79, 80 and 85, the same set
		// fSistemazionePartecipante uses.
		pnlIntestazionePratica.lblAnno.setText                      (boLogic.getResource(48));
		pnlIntestazionePratica.lblTipoPratica.setText               (boLogic.getResource(49));
		pnlIntestazionePratica.lblNumeroPratica.setText             (boLogic.getResource(50));
		pnlIntestazionePratica.lblFiliale.setText                   (boLogic.getResource(51));
		pnlIntestazionePratica.lblOperatore.setText                 (boLogic.getResource(52));
		
		pnlIntestazionePratica.lblCodiceCliente.setText             (boLogic.getResource(79));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText     (boLogic.getResource(80));

		titleBar.setTitolo                                          (boLogic.getResource(85));

		lblfornitore.setText                                        (boLogic.getResource(15));
		// Here the two buttons beside the combos get captions (indexes 13 and 14) and positions,
		// which fSistemazionePartecipante does not give them.
		btnNuovoFornitore.setText                                   (boLogic.getResource(13));
		lblTipoSistemazione.setText                                 (boLogic.getResource(16));
		btnNuovoTipoSistemazione.setText                            (boLogic.getResource(14));
		
		lblNSistemazioni.setText                                    (boLogic.getResource(3));
		lblMinPosti.setText                                         (boLogic.getResource(4));
		lblMaxPosti.setText                                         (boLogic.getResource(5));
		
		btnAnnulla.setText                                          (boLogic.getResource(6));
		btnSalva.setText                                            (boLogic.getResource(8));
		btnNuovo.setText                                            (boLogic.getResource(7));
		btnElimina.setText                                          (boLogic.getResource(10));
		btnUscita.setText                                           (boLogic.getResource(9));
	}

	// ***************************************************************************************
	//  Component initialization.
	// ***************************************************************************************

		private void jbInit() throws Exception
		{
			// Null layout in a 650 by 600 panel: each child below gets fixed bounds and stays
			// there when the panel is resized.
			this.setLayout(null);
			this.setBounds    (new Rectangle(0, 0, 650, 600));
				
			lblfornitore.setBounds                               (new Rectangle(10, 150, 100, 20));
			this.add(lblfornitore, null);
			cmbFornitore.setBounds                               (new Rectangle(110, 150, 425, 20));
			this.add(cmbFornitore, null);
			// x 540 leaves 5 pixels after the combo that ends at 535, and the 100 pixel button
			// ends at 640, the same right edge as the grids.
			btnNuovoFornitore.setBounds                          (new Rectangle(540, 150, 100, 20));
			this.add(btnNuovoFornitore, null);

			lblTipoSistemazione.setBounds                        (new Rectangle(10, 175, 100, 20));
			this.add(lblTipoSistemazione, null);
			cmbTipoSistemazione.setBounds                        (new Rectangle(110, 175, 425, 20));
			this.add(cmbTipoSistemazione, null);
			btnNuovoTipoSistemazione.setBounds                   (new Rectangle(540, 175, 100, 20));
			this.add(btnNuovoTipoSistemazione, null);

			lblNSistemazioni.setBounds                           (new Rectangle(10, 200, 100, 20));
			this.add(lblNSistemazioni, null);
			// The y 200 row holds three label and number pairs, inputs 80, 70 and 70 pixels wide
			// starting at x 110, 295 and 465.
			snuNSistemazioni.setBounds                           (new Rectangle(110, 200, 80, 20));
			this.add(snuNSistemazioni, null);
			lblMinPosti.setBounds                                (new Rectangle(220, 200, 70, 20));
			this.add(lblMinPosti, null);
			snuMinPosti.setBounds                                (new Rectangle(295, 200, 70, 20));
			this.add(snuMinPosti, null);
			lblMaxPosti.setBounds                                (new Rectangle(390, 200, 70, 20));
			this.add(lblMaxPosti, null);
			snuMaxPosti.setBounds                                (new Rectangle(465, 200, 70, 20));
			this.add(snuMaxPosti, null);

			// Annulla at x 10, Salva at 275 (centre 325, the panel middle) and Nuovo at 540 spread
			// one row across the same 10 to 640 width as the grids.
			btnAnnulla.setBounds                                 (new Rectangle(10, 225, 100, 20));
			this.add(btnAnnulla, null);
			btnSalva.setBounds                                   (new Rectangle(275, 225, 100, 20));
			this.add(btnSalva, null);
			btnNuovo.setBounds                                   (new Rectangle(540, 225, 100, 20));
			this.add(btnNuovo, null);

			// The upper grid fills y 250 to 410; Elimina follows at 415, grdFornCamere fills 445
			// to 545 and Uscita sits at 550.
			grdSistemazioni.SetBounds                            (new Rectangle(10, 250, 630, 160));
			this.add(grdSistemazioni.sp, null);
			
			btnElimina.setBounds                                 (new Rectangle(545, 415, 100, 20));
			this.add(btnElimina, null);
			
			grdFornCamere.SetBounds                              (new Rectangle(10, 445, 630, 100));
			this.add(grdFornCamere.sp, null);
			
			btnUscita.setBounds                                  (new Rectangle(295, 550, 100, 20));
			this.add(btnUscita, null);
	
			// Added last with no bounds set here, so their size comes from elsewhere, and
			// overlapping earlier children paint on top of them.
			this.add(pnlIntestazionePratica, null);
			this.add(titleBar, null);
		}
	//	***********************************************************************************
	//	Activate frame window
	//	***********************************************************************************
		public void Activate()
		{
			boLogic.eng.Activate();		
		}
}
