/*
 * Builds a fixed-position Swing form that links a client to a supplier and a commission profile:
 * client code and name fields, two selection combos each with its own create button, a grid and
 * five action buttons. The constructor hands the form to a boProfiloCommissioni instance, lays out
 * the controls, then reports completion or the thrown exception to that object. applyResources
 * pulls every caption and the title from it by numeric key, and Activate forwards to its eng
 * member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fProfiloCommissioni extends GpsPanel {
	private static final long serialVersionUID = 5257826640886297616L;
	boProfiloCommissioni boLogic;
	GpsNumber snuIdObj = new GpsNumber();
	GpsHeader titleBar = new GpsHeader();
	GpsLabel lblCodiceCliente = new GpsLabel();
	GpsLabel lblRagioneSociale = new GpsLabel();
	GpsNumber snuIdCliente = new GpsNumber();
	GpsText stxPretipo = new GpsText();
	GpsText stxCodiceCliente = new GpsText();
	GpsText stxRagioneSociale = new GpsText();
	GpsLabel lblFornitore = new GpsLabel();
	OtsButton btnNuovoFornitore = new OtsButton();
	GpsLabel lblProfiloCommissioni = new GpsLabel();
	OtsButton btnNuovoProfiloCommissioni = new OtsButton();
	ComboData cmbProfiloCommissioni = new ComboData();
	ComboData cmbFornitore = new ComboData();
	TableData grdCommissioniCliente = new TableData();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnSalva = new OtsButton();

	/**
	 * Field initializers have run by the time boProfiloCommissioni is created, so it sees every
	 * control already constructed but not yet positioned or added.
	 */
	public fProfiloCommissioni(fMain parent) {
		super(parent);
		this.boLogic = new boProfiloCommissioni(this);
		try {
			jbInit();
			this.boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			// Receives exceptions from either jbInit or InitializeComponentsTerminated; after a
			// jbInit failure the panel holds only the components added before the throw.
			this.boLogic.InitializeComponentsException(e);
		}
	}
	
	/**
	 * Keys are not in screen order (5, 17, 6, 7, 8 for the middle rows), so look up a caption by
	 * its key rather than by its position here.
	 */
	public void applyResources() {
		this.lblCodiceCliente.setText(this.boLogic.getResource(1));
		this.lblRagioneSociale.setText(this.boLogic.getResource(2));
		this.lblFornitore.setText(this.boLogic.getResource(5));
		this.lblProfiloCommissioni.setText(this.boLogic.getResource(17));
		this.btnNuovoFornitore.setText(this.boLogic.getResource(6));
		this.titleBar.setTitolo(this.boLogic.getResource(7));
		this.btnNuovoProfiloCommissioni.setText(this.boLogic.getResource(8));
		this.btnNuovo.setText(this.boLogic.getResource(12));
		this.btnAnnulla.setText(this.boLogic.getResource(13));
		this.btnElimina.setText(this.boLogic.getResource(14));
		this.btnUscita.setText(this.boLogic.getResource(15));
		this.btnSalva.setText(this.boLogic.getResource(16));
	}
	
	/**
	 * The layout is cleared before anything is added, so each control keeps the rectangle given by
	 * setBounds.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.lblCodiceCliente.setBounds(new Rectangle(20, 70, 60, 20));
		this.add(this.lblCodiceCliente, null);
		this.lblRagioneSociale.setBounds(new Rectangle(155, 70, 120, 20));
		this.add(this.lblRagioneSociale, null);
		this.stxCodiceCliente.setBounds(new Rectangle(80, 70, 60, 20));
		this.add(this.stxCodiceCliente, null);
		this.stxRagioneSociale.setBounds(new Rectangle(275, 70, 260, 20));
		this.add(this.stxRagioneSociale, null);
		this.lblFornitore.setBounds(new Rectangle(20, 120, 120, 20));
		this.add(this.lblFornitore, null);
		this.btnNuovoFornitore.setBounds(new Rectangle(670, 120, 100, 20));
		this.add(this.btnNuovoFornitore, null);
		this.lblProfiloCommissioni.setBounds(new Rectangle(20, 150, 120, 20));
		this.add(this.lblProfiloCommissioni, null);
		this.btnNuovoProfiloCommissioni.setBounds(new Rectangle(670, 150, 100, 20));
		this.add(this.btnNuovoProfiloCommissioni, null);
		// Both combos span x 140 to 655, leaving a 15 px gap before their create buttons at x 670.
		this.cmbProfiloCommissioni.setBounds(new Rectangle(140, 150, 515, 20));
		this.add(this.cmbProfiloCommissioni, null);
		this.cmbFornitore.setBounds(new Rectangle(140, 120, 515, 20));
		this.add(this.cmbFornitore, null);
		// The grid covers y 245 to 515, between the button row at y 220 and Elimina at y 530; its
		// sp member is what joins the panel.
		this.grdCommissioniCliente.SetBounds(new Rectangle(20, 245, 750, 270));
		this.add(this.grdCommissioniCliente.sp, null);
		this.btnNuovo.setBounds(new Rectangle(670, 220, 100, 20));
		this.add(this.btnNuovo, null);
		this.btnAnnulla.setBounds(new Rectangle(20, 220, 100, 20));
		this.add(this.btnAnnulla, null);
		this.btnElimina.setBounds(new Rectangle(670, 530, 100, 20));
		this.add(this.btnElimina, null);
		this.btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(this.btnUscita, null);
		this.btnSalva.setBounds(new Rectangle(345, 220, 100, 20));
		this.add(this.btnSalva, null);
		// Added last, so it has the highest index and is painted beneath any control that overlaps
		// it.
		this.add(this.titleBar, null);
	}
	
	public void Activate() {
		((boProfiloCommissioni)this.boLogic).eng.Activate();
	}

}
