/*
 * Builds an 800×600 fixed-layout form with the following parts. It has customer fields, a refund
 * checkbox, amount, expenses and date inputs, and combos for payment type, description,
 * participant and contropartita. It also has hide-total and no-receipt checkboxes, the
 * grdPagamenti grid with print and delete buttons, and a read-only HTML info pane on the right.
 * The boIncassi business object is created before jbInit, so layout and the later
 * InitializeComponentsTerminated call both run against it. A layout exception is printed and then
 * passed to InitializeComponentsException. applyResources pulls each caption from
 * boLogic.getResource by index, including those of the practice header panel, and Activate
 * forwards to the business object's eng.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import table.TableData;

public class fIncassi extends GpsPanel {
	private static final long serialVersionUID = -366491970895615742L;

	/**
	 * Assigned in the constructor before jbInit; Activate casts it to boIncassi to reach eng.
	 */
	boIncassi boLogic;

	GpsHeader titleBar = new GpsHeader();
	/**
	 * Both header panels receive the user and branch from fmain when the form is created, because
	 * field initializers run right after the super constructor.
	 */
	OtsHeaderPratica pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente,fmain.Filiale);
	OtsHeaderPratica pnlIntestazioneFattura = new OtsHeaderPratica(fmain.Utente,fmain.Filiale);

	GpsNumber snuIDFattura = new GpsNumber();
	GpsNumber snuIDCliente = new GpsNumber();
	GpsNumber snuIDPratica = new GpsNumber();
	GpsNumber snuIDViaggio = new GpsNumber();
	GpsNumber snuIDFiliale = new GpsNumber();
	GpsNumber snuIDOperatore = new GpsNumber();

	OtsCheckBox chkRimborso = new OtsCheckBox();
	OtsCheckBox chkStampato = new OtsCheckBox();

	GpsLabel lblImporto = new GpsLabel();
	GpsNumber snuImporto = new GpsNumber();
	GpsLabel lblSpese = new GpsLabel();
	GpsNumber snuSpese = new GpsNumber();
	GpsLabel lblData = new GpsLabel();
	GpsDate sdaData = new GpsDate();
	GpsLabel lblNonStampareRicevuta = new GpsLabel();
	GpsLabel lblTipoPagamento = new GpsLabel();
	ComboData cmbTipoPagamento = new ComboData( );
	GpsLabel lblPartecipante = new GpsLabel();
	// Pratiche/Viaggiatori
	ComboData cmbPartecipanti = new ComboData( );
	GpsLabel lblDescrizione = new GpsLabel();
	GpsText stxDescrizione = new GpsText();
	ComboData cmbDescrizione = new ComboData( );
	GpsLabel lblContropartita = new GpsLabel();
	GpsText stxCodiceContropartita = new GpsText();
	ComboData cmbDescrizioneContropartita = new ComboData( );

	public GpsLabel lblCodiceCliente = new GpsLabel();
	public GpsLabel lblCliente = new GpsLabel();
	public GpsNumber snuCliId = new GpsNumber();
	public GpsText stxCliente = new GpsText();
	public GpsText stxCodiceCliente = new GpsText();
	public OtsButton btnNuovoCliente = new OtsButton();

	OtsCheckBox chkNascondiTotale = new OtsCheckBox();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnFattura = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnNuovoTipoPagamento = new OtsButton();

	TableData grdPagamenti = new TableData();

	OtsCheckBox chkNonStampareRicevuta = new OtsCheckBox();
	GpsLabel lblRimborso = new GpsLabel();

	OtsButton btnStampaRicevuta= new OtsButton();

	GpsNumber snuIncassiIndiretti = new GpsNumber();

	OtsButton btnStampaIncassi = new OtsButton();

	GpsLabel lblSelezionarePerNascondere = new GpsLabel();
	OtsButton btnElimina = new OtsButton();

	GpsPanel pnlInfoBar = new GpsPanel();
	JScrollPane scpInfo = new JScrollPane();
	/**
	 * The text/html content type makes any text set on this pane render as HTML; jbInit makes it
	 * read-only and puts it in a scroll pane.
	 */
	JEditorPane lblInfo = new JEditorPane ("text/html", "");

	public fIncassi(fMain parent) {
		super(parent);
		boLogic = new boIncassi(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			// The stack trace goes to standard error before InitializeComponentsException receives
			// the exception; the constructor still completes normally.
			e.printStackTrace();
			boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources() {
		// Captions are mapped to fixed, non-sequential indices (1–4, 6, 12–18, 31–37, 48, 59–72);
		// index 14 supplies the text for both btnNuovoCliente and btnNuovoTipoPagamento.
		lblCodiceCliente.setText(boLogic.getResource(1));
		lblCliente.setText(boLogic.getResource(2));
		btnNuovoCliente.setText(boLogic.getResource(14));
		lblNonStampareRicevuta.setText(boLogic.getResource(3));
		btnSalva.setText(boLogic.getResource(12));
		btnFattura.setText(boLogic.getResource(6));
		btnUscita.setText(boLogic.getResource(13));
		btnNuovoTipoPagamento.setText(boLogic.getResource(14));
		lblDescrizione.setText(boLogic.getResource(15));
		lblTipoPagamento.setText(boLogic.getResource(16));
		lblImporto.setText(boLogic.getResource(17));
		lblSpese.setText(boLogic.getResource(4));
		lblData.setText(boLogic.getResource(18));
		// Barra superiore
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(31));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(32));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(33));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(34));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(35));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(36));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(37));

		lblRimborso.setText(boLogic.getResource(48));
		lblPartecipante.setText(boLogic.getResource(59));
		btnStampaRicevuta.setText(boLogic.getResource(60));
		lblContropartita.setText(boLogic.getResource(62));

		btnStampaIncassi.setText(boLogic.getResource(65));
		lblSelezionarePerNascondere.setText(boLogic.getResource(67));
		btnElimina.setText(boLogic.getResource(71));
		titleBar.setTitolo(boLogic.getResource(72));
	}

	private void jbInit() throws Exception {
		// All positions are absolute: input rows are 25 pixels apart from y=80 to y=250, the
		// checkbox row sits at 280, and the grid covers y=335 to 495.
		lblCodiceCliente.setBounds(new Rectangle(20, 80, 105, 20));
		this.add(lblCodiceCliente, null);
		stxCodiceCliente.setBounds(new Rectangle(110, 80, 75, 20));

		this.add(stxCodiceCliente, null);
		lblCliente.setBounds(new Rectangle(195, 80, 70, 20));
		this.add(lblCliente, null);
		stxCliente.setBounds(new Rectangle(240, 80, 300, 20));
		this.add(stxCliente, null);
		btnNuovoCliente.setBounds(new Rectangle(560, 80, 115, 20));
		this.add(btnNuovoCliente, null);
		lblRimborso.setBounds(new Rectangle(20, 125, 105, 20));
		this.add(lblRimborso, null);
		chkRimborso.setBounds(new Rectangle(113, 123, 25, 25));
		this.add(chkRimborso, null);
		lblImporto.setBounds(new Rectangle(165, 125, 80, 20));
		this.add(lblImporto, null);
		snuImporto.setBounds(new Rectangle(245, 125, 100, 20));
		this.add(snuImporto, null);
		lblData.setBounds(new Rectangle(375, 125, 55, 20));
		this.add(lblData, null);
		sdaData.setBounds(new Rectangle(435, 125, 120, 20));
		this.add(sdaData, null);
		lblSpese.setBounds(new Rectangle(20, 150, 80, 20));
		this.add(lblSpese, null);
		snuSpese.setBounds(new Rectangle(113, 150, 100, 20));
		this.add(snuSpese, null);
		lblTipoPagamento.setBounds(new Rectangle(20, 175, 100, 20));
		this.add(lblTipoPagamento, null);
		cmbTipoPagamento.setBounds(new Rectangle(115, 175, 380, 20));
		this.add(cmbTipoPagamento, null);
		btnNuovoTipoPagamento.setBounds(new Rectangle(530, 175, 100, 20));
		this.add(btnNuovoTipoPagamento, null);
		lblDescrizione.setBounds(new Rectangle(20, 200, 90, 20));
		this.add(lblDescrizione, null);
		// stxDescrizione and cmbDescrizione share one rectangle; when both are visible,
		// stxDescrizione is higher in Swing's z-order because it was added first, so it paints on
		// top.
		stxDescrizione.setBounds(new Rectangle(115, 200, 515, 20));
		this.add(stxDescrizione, null);
		cmbDescrizione.setBounds(new Rectangle(115, 200, 515, 20));
		this.add(cmbDescrizione, null);
		lblPartecipante.setBounds(new Rectangle(20, 225, 90, 20));
		this.add(lblPartecipante, null);

		cmbPartecipanti.setBounds(new Rectangle(115, 225, 515, 20));
		this.add(cmbPartecipanti, null);
		lblContropartita.setBounds(new Rectangle(20, 250, 120, 20));
		this.add(lblContropartita, null);
		stxCodiceContropartita.setBounds(new Rectangle(115, 250, 95, 20));
		// The code field cannot be typed into; only program code can change its value.
		stxCodiceContropartita.setEditable(false);
		this.add(stxCodiceContropartita, null);
		cmbDescrizioneContropartita.setBounds(new Rectangle(215, 250, 415, 20));
		this.add(cmbDescrizioneContropartita, null);
		lblSelezionarePerNascondere.setBounds(new Rectangle(20, 280, 180, 20));
		this.add(lblSelezionarePerNascondere, null);
		chkNascondiTotale.setBounds(new Rectangle(210, 280, 25, 25));
		this.add(chkNascondiTotale, null);
		lblNonStampareRicevuta.setBounds(new Rectangle(270, 280, 170, 20));
		this.add(lblNonStampareRicevuta, null);
		chkNonStampareRicevuta.setBounds(new Rectangle(445, 280, 25, 25));
		this.add(chkNonStampareRicevuta, null);
		btnSalva.setBounds(new Rectangle(265, 310, 100, 20));
		this.add(btnSalva, null);
		btnFattura.setBounds(new Rectangle(20, 550, 100, 20));
		this.add(btnFattura, null);
		btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
		this.add(btnUscita, null);
		// The TableData object is not added itself; its sp component is, after SetBounds gives it
		// the 610×160 area below the checkbox row.
		grdPagamenti.SetBounds(new Rectangle(20, 335, 610, 160));
		this.add(grdPagamenti.sp, null);
		btnStampaRicevuta.setBounds(new Rectangle(20, 500, 130, 20));
		this.add(btnStampaRicevuta, null);
		btnStampaIncassi.setBounds(new Rectangle(237, 500, 185, 20));
		this.add(btnStampaIncassi, null);
		btnElimina.setBounds(new Rectangle(520, 500, 110, 20));
		this.add(btnElimina, null);
		// Clearing the layout after the adds leaves no manager to move children, so the rectangles
		// set above decide where everything appears.
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));

		// Texts
		scpInfo.setViewportView(lblInfo);

		// BorderLayout.CENTER makes the scroll pane fill pnlInfoBar, so the bounds given to
		// pnlInfoBar below also size the visible info area.
		pnlInfoBar.setLayout( new BorderLayout());
		pnlInfoBar.add( scpInfo, BorderLayout.CENTER);

		lblInfo.setBorder ( BorderFactory.createLineBorder (titleBar.colorTitleBLUE) );
		lblInfo.setEditable( false );

		// x=640 places the info bar just right of x=630, where both the input rows (115+515) and
		// the grid (20+610) end; it spans y=105 to 520.
		this.pnlInfoBar.setBounds( 640,105,135,415);
		// The header and title bar are added after this, so they sit lowest in the z-order,
		// beneath every control added earlier.
		this.add( pnlInfoBar, null );

		// Header
		this.add(pnlIntestazionePratica, null);
		// Title Bar
		this.add(titleBar, null);
	}

	/**
	 * Activation is delegated entirely to the business object's eng; the form keeps no activation
	 * state of its own.
	 */
	@Override
	public void Activate() {
		((boIncassi)boLogic).eng.Activate();
	}

}
