/*
 * Lays out a fixed-position Swing form with supplier and type combos, room and place number
 * fields, a participant combo, a grid and action buttons, and hands all behaviour to a
 * boSistemazionePartecipante built in the constructor. Construction runs in a set order: the logic
 * object first, then jbInit to size and add each visible control on a null layout, then
 * InitializeComponentsTerminated. Any Exception from those last two steps is passed to
 * InitializeComponentsException. applyResources fills captions from the logic object's getResource
 * by numeric index. Activate forwards to the logic object's eng member.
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

public class fSistemazionePartecipante extends GpsPanel {
	/**
	 * Assigned first in the constructor, before jbInit, so it is non-null by the time the catch
	 * block, applyResources or Activate uses it.
	 */
	boSistemazionePartecipante boLogic ;
	/**
	 * jbInit adds none of these three to the panel, so they have no on-screen position and are
	 * reached only through the fields.
	 */
	GpsNumber                  snuIdPratica            = new GpsNumber();
	GpsNumber                  snuCpsID                = new GpsNumber();
	GpsText                    stxForCode              = new GpsText();
	GpsHeader                  titleBar                = new GpsHeader();
	/**
	 * Built as a field initializer from fmain.Utente and fmain.Filiale, so those values are read
	 * right after super(parent) returns and before boLogic is created.
	 */
	OtsHeaderPratica           pnlIntestazionePratica  = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);

	JLabel                     lblfornitore            = new JLabel();
	ComboData                  cmbFornitore            = new ComboData();
	JButton                    btnNuovoFornitore       = new JButton();
	JLabel                     lblTipoSistemazione     = new JLabel();
	ComboData                  cmbTipoSistemazione     = new ComboData();
	JButton                    btnNuovoTipoSistemazione= new JButton();
	JLabel                     lblTotStanze            = new JLabel();
	GpsNumber                  snuTotStanze            = new GpsNumber();
	JLabel                     lblStanzeDisp           = new JLabel();
	GpsNumber                  snuStanzeDisp           = new GpsNumber();
	JLabel                     lblPostiMin             = new JLabel();
	GpsNumber                  snuPostiMin             = new GpsNumber();
	JLabel                     lblPostimax             = new JLabel();
	GpsNumber                  snuPostiMax             = new GpsNumber();
	JLabel                     lblNSistemazione        = new JLabel();
	/**
	 * jbInit never places snuNSistemazione; the row captioned by lblNSistemazione shows snuCamera
	 * and snuPosto instead, split by a slash label.
	 */
	GpsNumber                  snuNSistemazione        = new GpsNumber();
	GpsNumber                  snuCamera               = new GpsNumber();
	GpsNumber                  snuPosto                = new GpsNumber();

	JLabel                     lblNPostimin            = new JLabel();
	GpsNumber                  snuNPostiMin            = new GpsNumber();
	JLabel                     lblNPostimax            = new JLabel();
	GpsNumber                  snuNPostiMax            = new GpsNumber();
	JLabel                     lblPartecipante         = new JLabel();
	ComboData                  cmbPartecipante         = new ComboData();
	JButton                    btnAbbina               = new JButton();
	JButton                    btnAnnulla              = new JButton();
	JButton                    btnSalva                = new JButton();
	/**
	 * Placed through TableData's own SetBounds but added to the panel through its sp member, not
	 * as the TableData object itself.
	 */
	TableData                  grdSistemazioni         = new TableData();
	
	JButton                    btnElimina              = new JButton();
	JButton                    btnUscita               = new JButton();
	
	
	
//	***********************************************************************************
	public fSistemazionePartecipante(fMain parent)
	{
		// Java requires super(parent) first; the field initializers above, including the header
		// panel, run as soon as it returns.
		super(parent);
		// Created outside the try, so a failure here leaves the constructor as an exception
		// instead of reaching InitializeComponentsException, which needs boLogic anyway.
		boLogic = new boSistemazionePartecipante(this);
		
		try
		{
			// jbInit must finish before InitializeComponentsTerminated so every control is already
			// sized and on the panel when the logic object is told setup is done; if jbInit
			// throws, that call is skipped.
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e)
		{
			// The exception is handed over rather than rethrown, so the constructor still
			// completes and the caller gets a panel that may be only partly built.
			boLogic.InitializeComponentsException(e);
		}
	}
////	***************************************************************************************
////	Set resource string by location
////	***************************************************************************************
	public void applyResources()
	{
		// Header captions are set through pnlIntestazionePratica's own label fields; indexes 48 to
		// 52, 79, 80 and 85 are the same ones fSistemazioniSuPratica uses for its header and
		// title.
		pnlIntestazionePratica.lblAnno.setText                      (boLogic.getResource(48 ));
		pnlIntestazionePratica.lblTipoPratica.setText               (boLogic.getResource(49));
		pnlIntestazionePratica.lblNumeroPratica.setText             (boLogic.getResource(50));
		pnlIntestazionePratica.lblFiliale.setText                   (boLogic.getResource(51 ));
		pnlIntestazionePratica.lblOperatore.setText                 (boLogic.getResource(52 ));
		
		pnlIntestazionePratica.lblCodiceCliente.setText             (boLogic.getResource(79));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText     (boLogic.getResource(80));

		titleBar.setTitolo                                          (boLogic.getResource(85));

		// Only the labels and buttons below get text; the combos, number fields and
		// btnNuovoFornitore and btnNuovoTipoSistemazione receive no caption here.
		lblfornitore.setText                                        (boLogic.getResource(15));
		lblTipoSistemazione.setText                                 (boLogic.getResource(16));
		lblTotStanze.setText                                        (boLogic.getResource(19));
		lblStanzeDisp.setText                                       (boLogic.getResource(20));
		lblPostiMin.setText                                         (boLogic.getResource(21));
		lblPostimax.setText                                         (boLogic.getResource(22));
		lblNSistemazione.setText                                    (boLogic.getResource(3));
		lblNPostimin.setText                                        (boLogic.getResource(17));
		lblNPostimax.setText                                        (boLogic.getResource(18));
		lblPartecipante.setText                                     (boLogic.getResource(4));
		btnAbbina.setText                                           (boLogic.getResource(7));
		btnAnnulla.setText                                          (boLogic.getResource(6));
		btnSalva.setText                                            (boLogic.getResource(8));
		btnElimina.setText                                          (boLogic.getResource(10));
		btnUscita.setText                                           (boLogic.getResource(9));
	}
	// ***************************************************************************************
	//  Component initialization.
	// ***************************************************************************************

		private void jbInit() throws Exception
		{
			// With a null layout nothing moves or resizes children, so every control needs
			// explicit bounds inside this 650 by 600 panel.
			this.setLayout(null);
			this.setBounds    (new Rectangle(0, 0, 650, 600));
				
			// Rows run 25 pixels apart from y 150 (150, 175, 200, 225, 250), labels at x 10 and
			// inputs at x 110, leaving the top 150 pixels free of this method's own controls.
			lblfornitore.setBounds                               (new Rectangle(10, 150, 100, 20));
			this.add(lblfornitore, null);
			cmbFornitore.setBounds                               (new Rectangle(110, 150, 425, 20));
			this.add(cmbFornitore, null);
	
			lblTipoSistemazione.setBounds                        (new Rectangle(10, 175, 100, 20));
			this.add(lblTipoSistemazione, null);
			cmbTipoSistemazione.setBounds                        (new Rectangle(110, 175, 425, 20));
			this.add(cmbTipoSistemazione, null);
	
	
			
			// Four label and number pairs share the y 200 row; snuTotStanze spans x 110 to 140 and
			// lblStanzeDisp starts at 145, a 5 pixel gap.
			lblTotStanze.setBounds                               (new Rectangle(10, 200, 100, 20));
			this.add(lblTotStanze, null);
			snuTotStanze.setBounds                               (new Rectangle(110, 200, 30, 20));
			this.add(snuTotStanze, null);
	
			lblStanzeDisp.setBounds                              (new Rectangle(145, 200, 70, 20));
			this.add(lblStanzeDisp, null);
			snuStanzeDisp.setBounds                              (new Rectangle(220, 200, 30, 20));
			this.add(snuStanzeDisp, null);
	
			lblPostiMin.setBounds                                (new Rectangle(270, 200, 100, 20));
			this.add(lblPostiMin, null);
			snuPostiMin.setBounds                                (new Rectangle(350, 200, 30, 20));
			this.add(snuPostiMin, null);
	
			lblPostimax.setBounds                                (new Rectangle(385, 200, 30, 20));
			this.add(lblPostimax, null);
			snuPostiMax.setBounds                                (new Rectangle(420, 200, 30, 20));
			this.add(snuPostiMax, null);
	
			lblNSistemazione.setBounds                           (new Rectangle(10, 225, 100, 20));
			this.add(lblNSistemazione, null);
			snuCamera.setBounds                                  (new Rectangle(110, 225, 30, 20));
			this.add(snuCamera, null);

			// Local slash label between snuCamera and snuPosto; no field keeps it and
			// applyResources never changes its fixed text.
			JLabel lblbarra                                      = new JLabel(" / ");
			
			lblbarra.setBounds                                   (new Rectangle(140, 225, 20, 20));
			this.add(lblbarra, null);
			lblbarra.setAlignmentX             ((float) 0.5);
			snuPosto.setBounds                                   (new Rectangle(150, 225, 30, 20));
			this.add(snuPosto, null);
			
		
			
			// snuNPostiMin and snuNPostiMax use x 350 and 420, the same columns as snuPostiMin and
			// snuPostiMax one row up, so the two min and max pairs line up vertically.
			lblNPostimin.setBounds                               (new Rectangle(210, 225, 120, 20));
			this.add(lblNPostimin, null);
			snuNPostiMin.setBounds                               (new Rectangle(350, 225, 30, 20));
			this.add(snuNPostiMin, null);
		
			lblNPostimax.setBounds                               (new Rectangle(385, 225, 30, 20));
			this.add(lblNPostimax, null);
			snuNPostiMax.setBounds                               (new Rectangle(420, 225, 30, 20));
			this.add(snuNPostiMax, null);
	
			lblPartecipante.setBounds                            (new Rectangle(10, 250, 100, 20));
			this.add(lblPartecipante, null);
			cmbPartecipante.setBounds                            (new Rectangle(110, 250, 425, 20));
			this.add(cmbPartecipante, null);

			// btnAbbina sits alone on y 275 at x 275, the same column as btnSalva one row lower.
			btnAbbina.setBounds                                  (new Rectangle(275, 275, 100, 20));
			this.add(btnAbbina, null);

			btnAnnulla.setBounds                                 (new Rectangle(10, 300, 100, 20));
			this.add(btnAnnulla, null);
			// x 275 plus half the 100 pixel width gives 325, the middle of the 650 pixel panel, so
			// Salva is horizontally centred.
			btnSalva.setBounds                                   (new Rectangle(275, 300, 100, 20));
			this.add(btnSalva, null);

			// The grid covers x 10 to 640 and y 325 to 485; btnElimina below it at y 500 ends at x
			// 645.
			grdSistemazioni.SetBounds                            (new Rectangle(10, 325, 630, 160));
			this.add(grdSistemazioni.sp, null);
			
			btnElimina.setBounds                                 (new Rectangle(545, 500, 100, 20));
			this.add(btnElimina, null);
			
			btnUscita.setBounds                                  (new Rectangle(295, 550, 100, 20));
			this.add(btnUscita, null);
	
			// These two get no bounds here and are added last; under a null layout they keep
			// whatever size they were given elsewhere, and where they overlap earlier children
			// they are painted underneath them.
			this.add(pnlIntestazionePratica, null);
			this.add(titleBar, null);
		}
	//	***********************************************************************************
	//	Activate frame window
	//	***********************************************************************************
		public void Activate()
		{
			// Nothing happens on the form itself; activation is left entirely to the logic
			// object's eng member.
			boLogic.eng.Activate();		
		}
}
