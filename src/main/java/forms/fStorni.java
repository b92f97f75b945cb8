/*
 * Builds a fixed-position panel of GpsDate, GpsText and GpsNumber fields with their captions and
 * buttons, and hands its behaviour to a boStorni created with this panel. The constructor places
 * the controls through jbInit and then tells boStorni that initialisation finished, or passes it
 * the exception instead. Caption and button texts come from boStorni.getResource in
 * applyResources, and Activate forwards to the eng member of that same boStorni.
 */
package forms;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import javax.swing.JTextField;

public class fStorni extends GpsPanel {
	private static final long serialVersionUID = 8893582838087149370L;
	/**
	 * Assigned in the constructor straight after super returns, so it is set before jbInit,
	 * applyResources or Activate can use it from this class.
	 */
	boStorni boLogic;
	GpsHeader titleBar = new GpsHeader();
	/**
	 * Built from the static fmain.Utente and fmain.Filiale values as they stand when this form's
	 * fields are initialised; its inner captions are filled later by applyResources.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica( fmain.Utente, fmain.Filiale);
	GpsDate sdaDataStorno = new GpsDate();
	GpsDate sdaDataECStorno = new GpsDate();
	GpsText stxMotivodellostorno = new GpsText();
	/**
	 * Placed in jbInit but kept invisible, so it never shows over the date rows it overlaps.
	 */
	JTextField txtText1 = new JTextField();
	/**
	 * The GpsNumber fields stack at 25-pixel steps from y=210 to y=310, each with a caption at
	 * x=20; every one except snuDirittisuStorno also has two description labels to its right.
	 */
	GpsNumber snuStornoTotale = new GpsNumber();
	GpsNumber snuStornoTasse = new GpsNumber();
	GpsNumber snuStornoCommCliente = new GpsNumber();
	GpsNumber snuStornoCommFornitore = new GpsNumber();
	GpsNumber snuDirittisuStorno = new GpsNumber();
	GpsLabel lblMotivodellostorno = new GpsLabel();
	GpsLabel lblStornoTotale = new GpsLabel();
	GpsLabel lblStornoCommCliente = new GpsLabel();
	GpsLabel lblStornoCommFornitore = new GpsLabel();
	GpsLabel lbldescrStornoFornitore2 = new GpsLabel();
	GpsLabel lbldescrStornoCliente2 = new GpsLabel();
	GpsLabel lbldescrStornoTotale2 = new GpsLabel();
	GpsLabel lbldescrStornoTotale1 = new GpsLabel();
	GpsLabel lbldescrStornoCliente1 = new GpsLabel();
	GpsLabel lbldescrStornoFornitore1 = new GpsLabel();
	GpsLabel lblDataECStorno = new GpsLabel();
	GpsLabel lblDataStorno = new GpsLabel();
	GpsLabel lbldescrStornoTasse1 = new GpsLabel();
	GpsLabel lbldescrStornoTasse2 = new GpsLabel();
	GpsLabel lblStornoTasse = new GpsLabel();
	GpsLabel lblDirittisuStorno = new GpsLabel();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	GpsLabel lblTitolo = new GpsLabel();
	OtsButton btnBollaStorno = new OtsButton();
	GpsLabel lblSerieNumeroBiglietto = new GpsLabel();
	GpsText stxSerieNumeroBiglietto = new GpsText();
	OtsCheckBox chkStornato = new OtsCheckBox();

	/**
	 * Field initialisers have already run when boStorni is constructed, so it receives a panel
	 * whose controls exist but are not yet positioned or added. InitializeComponentsTerminated
	 * runs only after jbInit has placed them. An exception from jbInit or from
	 * InitializeComponentsTerminated skips the rest of the try block and goes to
	 * InitializeComponentsException instead of leaving the constructor.
	 */
	public fStorni(fMain parent) {
		super(parent);
		boLogic = new boStorni(this);
		try {
			jbInit();
			
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}
	/**
	 * Each text is looked up by a fixed numeric index, so renumbering the resources changes what
	 * appears here. This form uses 9 to 31 except 21, with 29 for the title bar, and 35 to 41 for
	 * the header.
	 */
	@Override
	public void applyResources() {
		lblMotivodellostorno.setText(boLogic.getResource(9));
		lblStornoTotale.setText(boLogic.getResource(10));
		lblStornoCommCliente.setText(boLogic.getResource(11));
		lblStornoCommFornitore.setText(boLogic.getResource(12));
		lbldescrStornoTotale1.setText(boLogic.getResource(13));
		lbldescrStornoTotale2.setText(boLogic.getResource(14));
		lbldescrStornoTasse1.setText(boLogic.getResource(15));
		lbldescrStornoTasse2.setText(boLogic.getResource(16));
		lbldescrStornoCliente1.setText(boLogic.getResource(17));
		lbldescrStornoCliente2.setText(boLogic.getResource(18));
		lblDataECStorno.setText(boLogic.getResource(19));
		lblDataStorno.setText(boLogic.getResource(20));
		lbldescrStornoFornitore1.setText(boLogic.getResource(22));
		lbldescrStornoFornitore2.setText(boLogic.getResource(23));
		lblStornoTasse.setText(boLogic.getResource(24));
		lblDirittisuStorno.setText(boLogic.getResource(25));
		btnSalva.setText(boLogic.getResource(26));
		btnElimina.setText(boLogic.getResource(27));
		btnUscita.setText(boLogic.getResource(28));
		btnBollaStorno.setText(boLogic.getResource(30));
		lblSerieNumeroBiglietto.setText(boLogic.getResource(31));
		
		// The header's own labels take their texts from this form's resources. lblNumeroPratica
		// gets 36 and lblTipoPratica 37, so the index order differs from the order of these calls.
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource( 35));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource( 37));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource( 36));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource( 38));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource( 39));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource( 40));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource( 41));
		titleBar.setTitolo(boLogic.getResource( 29));
	}
	/**
	 * The null layout is set before anything is added, so each control keeps exactly the Rectangle
	 * given to it. Rows step by 25 pixels: dates at y=110 and 135, the reason text at 160,
	 * stxSerieNumeroBiglietto at 185 and the amounts from 210 to 310.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		sdaDataStorno.setBounds(new Rectangle(220, 110, 105, 20));
		this.add(sdaDataStorno, null);
		sdaDataECStorno.setBounds(new Rectangle(220, 135, 105, 20));
		this.add(sdaDataECStorno, null);
		stxMotivodellostorno.setBounds(new Rectangle(220, 160, 175, 20));
		this.add(stxMotivodellostorno, null);
		// At y=125 and 20 high, this field overlaps both date rows.
		txtText1.setBounds(new Rectangle(220, 125, 110, 20));
		txtText1.setVisible(false);
		this.add(txtText1, null);
		snuStornoTotale.setBounds(new Rectangle(220, 210, 110, 20));
		this.add(snuStornoTotale, null);
		snuStornoTasse.setBounds(new Rectangle(220, 235, 110, 20));
		this.add(snuStornoTasse, null);
		snuStornoCommCliente.setBounds(new Rectangle(220, 260, 110, 20));
		this.add(snuStornoCommCliente, null);
		snuStornoCommFornitore.setBounds(new Rectangle(220, 285, 110, 20));
		this.add(snuStornoCommFornitore, null);
		snuDirittisuStorno.setBounds(new Rectangle(220, 310, 110, 20));
		this.add(snuDirittisuStorno, null);
		lblMotivodellostorno.setBounds(new Rectangle(20, 160, 135, 20));
		this.add(lblMotivodellostorno, null);
		lblStornoTotale.setBounds(new Rectangle(20, 210, 135, 20));
		this.add(lblStornoTotale, null);
		lblStornoCommCliente.setBounds(new Rectangle(20, 260, 135, 20));
		this.add(lblStornoCommCliente, null);
		lblStornoCommFornitore.setBounds(new Rectangle(20, 285, 140, 20));
		this.add(lblStornoCommFornitore, null);
		lbldescrStornoFornitore2.setBounds(new Rectangle(380, 285, 100, 20));
		this.add(lbldescrStornoFornitore2, null);
		lbldescrStornoCliente2.setBounds(new Rectangle(380, 260, 100, 20));
		this.add(lbldescrStornoCliente2, null);
		lbldescrStornoTotale2.setBounds(new Rectangle(380, 210, 100, 20));
		this.add(lbldescrStornoTotale2, null);
		// Each amount row has three columns on the same y: the number field at x 220–330, a
		// 15-wide label at 335–350 and a 100-wide label at 380–480. For example, the total row at
		// y=210 uses all three.
		lbldescrStornoTotale1.setBounds(new Rectangle(335, 210, 15, 20));
		this.add(lbldescrStornoTotale1, null);
		lbldescrStornoCliente1.setBounds(new Rectangle(335, 260, 15, 20));
		this.add(lbldescrStornoCliente1, null);
		lbldescrStornoFornitore1.setBounds(new Rectangle(335, 285, 15, 20));
		this.add(lbldescrStornoFornitore1, null);
		lblDataECStorno.setBounds(new Rectangle(20, 135, 125, 20));
		this.add(lblDataECStorno, null);
		lblDataStorno.setBounds(new Rectangle(20, 110, 130, 20));
		this.add(lblDataStorno, null);
		lbldescrStornoTasse1.setBounds(new Rectangle(335, 235, 15, 20));
		this.add(lbldescrStornoTasse1, null);
		lbldescrStornoTasse2.setBounds(new Rectangle(380, 235, 100, 20));
		this.add(lbldescrStornoTasse2, null);
		lblStornoTasse.setBounds(new Rectangle(20, 235, 130, 20));
		this.add(lblStornoTasse, null);
		lblDirittisuStorno.setBounds(new Rectangle(20, 310, 130, 20));
		this.add(lblDirittisuStorno, null);
		// btnSalva, btnElimina and btnBollaStorno share y=360 at x=20, 315 and 610. btnUscita sits
		// alone at y=550 in btnElimina's column.
		btnSalva.setBounds(new Rectangle(20, 360, 160, 20));
		this.add(btnSalva, null);
		btnElimina.setBounds(new Rectangle(315, 360, 160, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(315, 550, 160, 20));
		this.add(btnUscita, null);
		lblTitolo.setBounds(new Rectangle(500, 10, 200, 20));
		this.add(lblTitolo, null);
		btnBollaStorno.setBounds(new Rectangle(610, 360, 160, 20));
		this.add(btnBollaStorno, null);
		lblSerieNumeroBiglietto.setBounds(new Rectangle(20, 185, 155, 20));
		this.add(lblSerieNumeroBiglietto, null);
		stxSerieNumeroBiglietto.setBounds(new Rectangle(220, 185, 150, 20));
		this.add(stxSerieNumeroBiglietto, null);
		chkStornato.setBounds(new Rectangle(55, 135, 125, 20));
		
		// Both panels are added without bounds being set in this method.
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);
	}
	/**
	 * Activation is delegated entirely to boLogic.eng; no control on this panel is touched here.
	 */
	@Override
	public void Activate() {
		((boStorni) boLogic).eng.Activate();
	}
}
