/*
 * Builds a fixed-position Swing form for maintaining quotas: code and description fields, two
 * check boxes with captions, a grid, and buttons to cancel, save, create, print, delete and exit.
 * The constructor hands the form to a boQuote instance, lays out the controls, then reports to
 * that object whether layout finished or threw. Captions and the title come from that object's
 * getResource by numeric key, and Activate forwards to its eng member.
 */
package forms;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fQuote extends GpsPanel {
	private static final long serialVersionUID = -6360139190341298675L;
	boQuote boLogic;
	GpsHeader titleBar = new GpsHeader();
	OtsCode scoCodice = new OtsCode();
	GpsLabel lblDescrizione = new GpsLabel();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnNuovo = new OtsButton();
	GpsLabel lblCodice = new GpsLabel();
	OtsButton btnAnnulla = new OtsButton();
	TableData grdQuote = new TableData();
	GpsLabel lblCommissionabile = new GpsLabel();
	GpsLabel lblQuotaNegativa = new GpsLabel();
	OtsCheckBox chkCommissionabile = new OtsCheckBox();
	OtsCheckBox chkQuotaNegativa = new OtsCheckBox();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsText stxDescrizione = new GpsText();
	
	/**
	 * boQuote is built after the field initializers have run, so it receives a form whose controls
	 * exist but are not yet placed.
	 */
	public fQuote(fMain parent) {
		super(parent);
		this.boLogic = new boQuote(this);
		try {
			jbInit();
			this.boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			// Handles failures from both jbInit and InitializeComponentsTerminated, so the form
			// may be only partly built when this runs.
			this.boLogic.InitializeComponentsException(e);
		}
	}
	
	/**
	 * Keys 1, 7, 9, 10, 13 and 14 are not requested, and Stampa's key 17 is set before Elimina's
	 * 15; order doesn't matter because each call touches a different control.
	 */
	public void applyResources() {
		this.lblDescrizione.setText(this.boLogic.getResource(2));
		this.btnSalva.setText(this.boLogic.getResource(3));
		this.btnNuovo.setText(this.boLogic.getResource(4));
		this.lblCodice.setText(this.boLogic.getResource(5));
		this.titleBar.setTitolo(this.boLogic.getResource(6));
		this.btnAnnulla.setText(this.boLogic.getResource(8));
		this.lblCommissionabile.setText(this.boLogic.getResource(11));
		this.lblQuotaNegativa.setText(this.boLogic.getResource(12));
		this.btnStampa.setText(this.boLogic.getResource(17));
		this.btnElimina.setText(this.boLogic.getResource(15));
		this.btnUscita.setText(this.boLogic.getResource(16));
	}
	
	/**
	 * Absolute layout in an 800 by 600 panel: the top block runs down to the button row at y 170,
	 * the grid fills y 200 to 530, and the bottom row at y 550 holds Stampa, Uscita and Elimina.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.lblCodice.setBounds(new Rectangle(20, 60, 115, 20));
		this.add(this.lblCodice, null);
		this.scoCodice.setBounds(new Rectangle(110, 60, 55, 20));
		this.add(this.scoCodice, null);
		this.lblDescrizione.setBounds(new Rectangle(20, 85, 115, 20));
		this.add(this.lblDescrizione, null);
		this.stxDescrizione.setBounds(new Rectangle(110, 85, 660, 20));
		this.add(this.stxDescrizione, null);
		this.lblQuotaNegativa.setBounds(new Rectangle(20, 145, 115, 20));
		this.add(this.lblQuotaNegativa, null);
		this.chkQuotaNegativa.setBounds(new Rectangle(135, 145, 25, 25));
		this.add(this.chkQuotaNegativa, null);
		// The caption sits at y 140 while both check boxes sit at y 145 with a 25 px square, so
		// the boxes extend below their captions.
		this.lblCommissionabile.setBounds(new Rectangle(165, 140, 115, 20));
		this.add(this.lblCommissionabile, null);
		this.chkCommissionabile.setBounds(new Rectangle(285, 145, 25, 25));
		this.add(this.chkCommissionabile, null);
		this.btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
		this.add(this.btnAnnulla, null);
		this.btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
		this.add(this.btnSalva, null);
		this.btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
		this.add(this.btnNuovo, null);
		this.grdQuote.SetBounds(new Rectangle(20, 200, 750, 330));
		// Only the grid's sp member is added to the panel; the bounds go on the TableData through
		// SetBounds.
		this.add(this.grdQuote.sp, null);
		this.btnStampa.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(this.btnStampa, null);
		this.btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(this.btnUscita, null);
		this.btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
		this.add(this.btnElimina, null);
		// Added last, so it has the highest component index and is painted beneath any overlapping
		// control.
		this.add(this.titleBar, null);
	}
	
	public void Activate() {
		((boQuote)this.boLogic).eng.Activate();
	}

}
