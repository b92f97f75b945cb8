/*
 * Lays out the free-invoice entry panel from top to bottom. At the top are the causale, customer
 * and counterpart rows, followed by the invoice number, date and notes. Below them sits a line
 * editor with description, amount and IVA, then the lines grid with up and down buttons, a
 * partial-totals grid and a column of totals. The constructor creates boFattureLibere with this
 * panel and runs jbInit to place every control. It then calls InitializeComponentsTerminated, or
 * InitializeComponentsException if layout throws. Nearly every control is a public field, so code
 * holding the panel, such as that business object, can reach the controls directly. applyResources
 * fills the captions, and Activate forwards to the business object.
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
import controls.OtsCode;
import controls.OtsTextArea;

import java.awt.Color;
import java.awt.Rectangle;

import table.TableData;

public class fFattureLibere extends GpsPanel {

	public static final long serialVersionUID = 1050411098435919870L;

	public boFattureLibere boLogic;

	public GpsHeader titleBar = new GpsHeader();// Barra del titolo

	public GpsNumber snuFiliale = new GpsNumber();

	/**
	 * jbInit gives this field the same rectangle as cmbCodiceCausale, just as
	 * stxDescrizioneCausale shares one with cmbDescrizioneCausale. All four are added, and none is
	 * hidden there.
	 */
	public OtsCode scoCodiceCausale = new OtsCode(); // Causale contabile
														// (codice)
	public GpsText stxDescrizioneCausale = new GpsText(); // Causale contabile
															// (descrizione)

	public ComboData cmbCodiceCausale = new ComboData(); // Causale contabile
															// (codice)
	public ComboData cmbDescrizioneCausale = new ComboData();

	public GpsText stxCodiceRagioneSociale = new GpsText();
	public GpsText stxSottoconto = new GpsText();

	public ComboData cmbRagioneSociale = new ComboData(); // Ragione Sociale

	public GpsText stxCodiceContropartitaStandard = new GpsText();

	public ComboData cmbContropartitaStandard = new ComboData(); // Contropartita standard

	public GpsNumber snuNumeroFattura = new GpsNumber(); // Numero
	// documento/fattura
	public GpsNumber snuProtocolloFattura = new GpsNumber(); // protocollo
	// documento/fattura

	public GpsDate sdaDataFattura = new GpsDate(); // Data documento/fattura

	public GpsDate sdaDataRegistrazione = new GpsDate(); // Data registrazione

	public GpsText stxFatTipo = new GpsText();
	public GpsText stxFatTipologia = new GpsText();

	public OtsTextArea stxNote = new OtsTextArea(); // note della fattura

	public GpsText stxDescrizioneFattura = new GpsText(); // Descrizione della
															// fattura

	public ComboData cmbDescrizioneRigaCorpo = new ComboData(); // descrizione
																// della riga

	public GpsNumber snuImporto = new GpsNumber(); // importo delle voci fattura
	public ComboData cmbIVA = new ComboData(); // aliquote iva

	public OtsButton btnSalva = new OtsButton();

	public TableData grdFattureCorpoLibere = new TableData(); // griglia delle
																// righe fattura

	public TableData grdTotaliParziali = new TableData(); // griglia totali
															// parziali

	public GpsNumber snuTotaleImponibile = new GpsNumber();
	public GpsNumber snuTotaleImposta = new GpsNumber();

	/**
	 * Despite the lbl prefix, this is an OtsTextArea. jbInit paints it red with white text over
	 * the totals column, and applyResources empties it.
	 */
	public OtsTextArea lblTooltip = new OtsTextArea(); // area di suggerimento

	public GpsNumber snuTotaleFattura = new GpsNumber();

	public GpsLabel lblDescrizioneFattura = new GpsLabel();

	public GpsLabel lblTotaleImponibile = new GpsLabel();
	public GpsLabel lblTotaleImposta = new GpsLabel();
	public GpsLabel lblTotaleFattura = new GpsLabel();

	public GpsLabel lblRagioneSociale = new GpsLabel();
	public GpsLabel lblNumeroFattura = new GpsLabel();
	public GpsLabel lblDataFattura = new GpsLabel();
	public GpsLabel lblSottoconto = new GpsLabel();
	public GpsLabel lblNote = new GpsLabel();
	public GpsLabel lblCausaleContabile = new GpsLabel();

	public OtsButton btnUscita = new OtsButton();
	public OtsButton btnStampa = new OtsButton();
	public OtsButton btnEmetti = new OtsButton();

	public GpsLabel lblContropartitaStandard = new GpsLabel();

	public OtsButton btnGiu = new OtsButton(); // freccia una riga giù
	public OtsButton btnSu = new OtsButton(); // freccia una riga su

	public GpsLabel lblTipologia = new GpsLabel(); // Tipologia
	public GpsLabel lblTipologia2 = new GpsLabel(); // Tipologia

	/**
	 * Package-private, unlike the surrounding public fields. This label and chkFaturaProForma are
	 * both hidden in jbInit.
	 */
	GpsLabel lblFaturaProForma = new GpsLabel();
	OtsCheckBox chkFaturaProForma = new OtsCheckBox();
	public OtsButton btnPersonalizzaVoci = new OtsButton();

	public GpsLabel lblAliquotaIVA = new GpsLabel();

	public GpsText stxCodiceContropartita = new GpsText();

	public GpsLabel lblContropartita = new GpsLabel();

	public OtsButton btnElimina = new OtsButton();
	public OtsButton btnAnnulla = new OtsButton();
	public OtsButton btnNuovo = new OtsButton();

	public GpsLabel lblDescrizioneRiga = new GpsLabel();
	public GpsLabel lblImporto = new GpsLabel();
	public GpsLabel lblIVA = new GpsLabel();

	public ComboData cmbContropartita = new ComboData();
	public OtsButton btnNuovaFattura = new OtsButton();
	public OtsButton btnAnnullaFattura = new OtsButton();

	public GpsText stxCodiceIva = new GpsText();

	public GpsText stxContropartita = new GpsText();
	
	public GpsNumber snuIdCliente = new GpsNumber();
	
	public GpsNumber snuIdFornitore = new GpsNumber();
	
	public GpsLabel lblTotaleServizi = new GpsLabel();
	
	public GpsLabel lblRitenutaAcconto = new GpsLabel();
	
	public GpsLabel lblCassaPrevidenziale = new GpsLabel();
	
	public GpsNumber snuTotaleServizi = new GpsNumber();
	
	public GpsNumber snuRitenutaAcconto = new GpsNumber();
	
	public GpsNumber snuCassaPrevidenziale = new GpsNumber();

	/**
	 * The business object is created before jbInit, so it already exists when either callback in
	 * the try block reaches it. If jbInit throws, InitializeComponentsTerminated is skipped and
	 * only InitializeComponentsException runs.
	 */
	public fFattureLibere(fMain parent) {
		super(parent);
		
		boLogic = new boFattureLibere(this);
		
		try {
			this.jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Captions come from getResource by index, from 0 (lblSottoconto) up to 65 (btnNuovaFattura),
	 * with gaps. The title uses 30. Two labels share the Tipologia meaning but read indices 39 and
	 * 40.
	 */
	@Override
	public void applyResources() {
		btnSalva.setText(boLogic.getResource(17)); // Salva
		lblDescrizioneFattura.setText(boLogic.getResource(23)); // Descrizione
		lblTotaleImponibile.setText(boLogic.getResource(24)); // Totale
		// imponibile
		lblTotaleImposta.setText(boLogic.getResource(25)); // Totale imposta
		lblTotaleFattura.setText(boLogic.getResource(26)); // Totale fattura

		// Cleared on every call, so any text shown in the red area is lost whenever captions are
		// reapplied.
		lblTooltip.setText("");

		lblTotaleServizi.setText(boLogic.getResource(3)); // Totale servizi
		lblCassaPrevidenziale.setText(boLogic.getResource(4)); // Cassa previdenziale
		lblRitenutaAcconto.setText(boLogic.getResource(5)); // Ritenuta d'acconto

		lblRagioneSociale.setText(boLogic.getResource(27)); // Ragione sociale
		lblNumeroFattura.setText(boLogic.getResource(28)); // Numero fattura
		lblDataFattura.setText(boLogic.getResource(29)); // Data fattura
		lblSottoconto.setText(boLogic.getResource(0)); // Sottoconto
		lblNote.setText(boLogic.getResource(31)); // Note
		lblCausaleContabile.setText(boLogic.getResource(32)); // Causale
		// contabile
		btnUscita.setText(boLogic.getResource(33)); // esci
		btnStampa.setText(boLogic.getResource(34)); // Stampa
		btnEmetti.setText(boLogic.getResource(35)); // Emetti
		btnNuovaFattura.setText(boLogic.getResource(65)); // Nuova Fattura
		btnAnnullaFattura.setText(boLogic.getResource(54)); // Annulla Fattura
		lblContropartitaStandard.setText(boLogic.getResource(36)); // Standard
		btnGiu.setText(boLogic.getResource(37)); // Giù
		btnSu.setText(boLogic.getResource(38)); // Su
		lblTipologia.setText(boLogic.getResource(39)); // Tipologia
		lblTipologia2.setText(boLogic.getResource(40)); // Tipologia
		btnPersonalizzaVoci.setText(boLogic.getResource(53)); // Abbina voci
		lblAliquotaIVA.setText(boLogic.getResource(55)); // Aliquota IVA
		lblContropartita.setText(boLogic.getResource(57)); // Controp
		btnElimina.setText(boLogic.getResource(58)); // Elimina
		btnAnnulla.setText(boLogic.getResource(59)); // Annulla
		btnNuovo.setText(boLogic.getResource(60)); // Nuovo
		lblDescrizioneRiga.setText(boLogic.getResource(61)); // Descrizione riga
		lblImporto.setText(boLogic.getResource(62)); // Importo
		lblIVA.setText(boLogic.getResource(63)); // IVA
		lblFaturaProForma.setText(boLogic.getResource(22)); // Pro forma

		titleBar.setTitolo(boLogic.getResource(30));

	}

	/**
	 * Header rows sit 25 pixels apart from y 55. Labels start at x 20, and the input pairs start
	 * at x 160 for codes and x 240 for descriptions. Later rows move the first input to x 135.
	 */
	private void jbInit() throws Exception {
		
		scoCodiceCausale.setBounds(new Rectangle(160, 55, 65, 20));
		this.add(scoCodiceCausale, null);

		// This combo takes the exact rectangle of scoCodiceCausale and is added after it. In
		// Swing's z-order, scoCodiceCausale therefore paints above this combo wherever both are
		// visible.
		cmbCodiceCausale.setBounds(new Rectangle(160, 55, 65, 20));
		this.add(cmbCodiceCausale, null);

		stxDescrizioneCausale.setBounds(new Rectangle(240, 55, 530, 20));
		this.add(stxDescrizioneCausale, null);

		cmbDescrizioneCausale.setBounds(new Rectangle(240, 55, 530, 20));
		this.add(cmbDescrizioneCausale, null);

		stxCodiceRagioneSociale.setBounds(new Rectangle(160, 80, 65, 20));
		this.add(stxCodiceRagioneSociale, null);

		cmbRagioneSociale.setBounds(new Rectangle(240, 80, 530, 20));
		this.add(cmbRagioneSociale, null);

		stxCodiceContropartitaStandard.setBounds(new Rectangle(160, 105, 65, 20));
		this.add(stxCodiceContropartitaStandard, null);

		cmbContropartitaStandard.setBounds(new Rectangle(240, 105, 530, 20));
		this.add(cmbContropartitaStandard, null);

		snuNumeroFattura.setBounds(new Rectangle(20, 155, 75, 20));
		this.add(snuNumeroFattura, null);

		sdaDataFattura.setBounds(new Rectangle(135, 155, 100, 20));
		this.add(sdaDataFattura, null);

		// Hidden from the start, like lblDescrizioneFattura below, so this area of the panel shows
		// nothing unless visibility is changed later.
		stxDescrizioneFattura.setBounds(new Rectangle(5, 210, 475, 20));
		stxDescrizioneFattura.setVisible(false);
		this.add(stxDescrizioneFattura, null);

		cmbDescrizioneRigaCorpo.setBounds(new Rectangle(135, 205, 635, 20));
		this.add(cmbDescrizioneRigaCorpo, null);

		snuImporto.setBounds(new Rectangle(135, 230, 100, 20));
		this.add(snuImporto, null);

		cmbIVA.setBounds(new Rectangle(305, 230, 265, 20));
		this.add(cmbIVA, null);

		btnSalva.setBounds(new Rectangle(350, 260, 100, 20));
		this.add(btnSalva, null);

		// The lines grid spans x 20 to 720 and y 285 to 380. btnSu (y 325 to 350) and btnGiu (y
		// 355 to 380) sit at x 735, beside the grid's lower part, and btnGiu ends level with the
		// grid's bottom edge.
		grdFattureCorpoLibere.SetBounds(new Rectangle(20, 285, 700, 95));
		this.add(grdFattureCorpoLibere.sp, null);

		grdTotaliParziali.SetBounds(new Rectangle(20, 415, 520, 80));
		this.add(grdTotaliParziali.sp, null);

		// The totals column has six rows 25 pixels apart, at y 385 through 510, with captions at x
		// 560 and values at x 670. The order top to bottom is servizi, cassa, imponibile, imposta,
		// ritenuta and totale. Ritenuta takes the 485 slot although it is added after the others.
		lblTotaleServizi.setBounds(new Rectangle(560, 385, 120, 20));
		this.add(lblTotaleServizi, null);
		
		snuTotaleServizi.setBounds(new Rectangle(670, 385, 100, 20));
		this.add(snuTotaleServizi, null);
		
		lblCassaPrevidenziale.setBounds(new Rectangle(560, 410, 120, 20));
		this.add(lblCassaPrevidenziale, null);

		snuCassaPrevidenziale.setBounds(new Rectangle(670, 410, 100, 20));
		this.add(snuCassaPrevidenziale, null);
		
		lblTotaleImponibile.setBounds(new Rectangle(560, 435, 120, 20));

		this.add(lblTotaleImponibile, null);

		snuTotaleImponibile.setBounds(new Rectangle(670, 435, 100, 20));

		this.add(snuTotaleImponibile, null);

		lblTotaleImposta.setBounds(new Rectangle(560, 460, 120, 20));

		this.add(lblTotaleImposta, null);

		snuTotaleImposta.setBounds(new Rectangle(670, 460, 100, 20));

		this.add(snuTotaleImposta, null);

		lblTotaleFattura.setBounds(new Rectangle(560, 510, 120, 20));

		this.add(lblTotaleFattura, null);

		snuTotaleFattura.setBounds(new Rectangle(670, 510, 100, 20));

		this.add(snuTotaleFattura, null);

		// Covers x 555 to 790 and y 385 to 550, which takes in the whole totals column. Totals
		// added before it paint over it, while the ritenuta row added after it lies beneath it.
		lblTooltip.setBounds(new Rectangle(555, 385, 235, 165));

		lblTooltip.setBackground(Color.red);

		lblTooltip.setForeground(Color.white);

		// An alignmentY of 1.0 is the bottom-alignment value in Swing's component alignment range
		// of 0.0 to 1.0.
		lblTooltip.setAlignmentY((float) 1.0);

		lblTooltip.setVisible(true);

		this.add(lblTooltip, null);

		lblRitenutaAcconto.setBounds(new Rectangle(560, 485, 120, 20));
		this.add(lblRitenutaAcconto, null);
		
		snuRitenutaAcconto.setBounds(new Rectangle(670, 485, 100, 20));
		this.add(snuRitenutaAcconto, null);

		// Added before its bounds are set, which makes no difference here because only the final
		// setBounds counts once the layout is null.
		this.add(lblDescrizioneFattura, null);

		lblDescrizioneFattura.setBounds(new Rectangle(5, 195, 470, 20));
		lblDescrizioneFattura.setVisible(false);

		this.add(lblRagioneSociale, null);

		lblRagioneSociale.setBounds(new Rectangle(20, 80, 410, 20));

		this.add(lblNumeroFattura, null);

		lblNumeroFattura.setBounds(new Rectangle(20, 135, 90, 20));

		this.add(lblDataFattura, null);

		lblDataFattura.setBounds(new Rectangle(135, 135, 80, 20));

		this.add(lblNote, null);
		lblNote.setBounds(new Rectangle(240, 135, 300, 20));

		this.add(lblCausaleContabile, null);
		lblCausaleContabile.setBounds(new Rectangle(20, 55, 375, 20));

		this.add(lblContropartitaStandard, null);
		lblContropartitaStandard.setBounds(new Rectangle(20, 110, 470, 20));

		btnGiu.setBounds(new Rectangle(735, 355, 30, 25));
		this.add(btnGiu, null);

		btnSu.setBounds(new Rectangle(735, 325, 30, 25));
		this.add(btnSu, null);

		lblAliquotaIVA.setBounds(new Rectangle(525, 230, 115, 20));
		this.add(lblAliquotaIVA, null);

		stxCodiceContropartita.setBounds(new Rectangle(135, 180, 100, 20));
		this.add(stxCodiceContropartita, null);

		lblContropartita.setBounds(new Rectangle(20, 185, 100, 20));
		this.add(lblContropartita, null);

		btnElimina.setBounds(new Rectangle(350, 385, 100, 20));
		this.add(btnElimina, null);

		btnAnnulla.setBounds(new Rectangle(20, 260, 100, 20));

		btnNuovo.setBounds(new Rectangle(680, 385, 100, 20));

		lblDescrizioneRiga.setBounds(new Rectangle(20, 205, 315, 20));
		this.add(lblDescrizioneRiga, null);

		lblImporto.setBounds(new Rectangle(20, 230, 90, 20));
		this.add(lblImporto, null);

		lblIVA.setBounds(new Rectangle(265, 230, 70, 20));
		this.add(lblIVA, null);

		cmbContropartita.setBounds(new Rectangle(240, 180, 530, 20));

		this.add(cmbContropartita, null);

		// Notes are a single 20-pixel row to the right of the number and date fields, spanning x
		// 240 to 770. setFocusable(true) makes sure the area can take keyboard focus.
		stxNote.setBounds(new Rectangle(240, 155, 530, 20));
		stxNote.setFocusable(true);

		this.add(stxNote, null);

		// The pro-forma checkbox and its caption are positioned but then hidden, so they take no
		// part in the visible layout as built here.
		chkFaturaProForma.setBounds(new Rectangle(20, 520, 25, 25));
		this.add(chkFaturaProForma, null);
		lblFaturaProForma.setBounds(new Rectangle(50, 522, 150, 20));
		this.add(lblFaturaProForma, null);
		lblFaturaProForma.setVisible(false);
		chkFaturaProForma.setVisible(false);

		btnPersonalizzaVoci.setBounds(new Rectangle(340, 520, 120, 20));
		this.add(btnPersonalizzaVoci, null);

		btnUscita.setBounds(new Rectangle(340, 550, 120, 20));
		this.add(btnUscita, null);

		btnStampa.setBounds(new Rectangle(20, 550, 115, 20));
		this.add(btnStampa, null);

		btnEmetti.setBounds(new Rectangle(185, 550, 115, 20));
		this.add(btnEmetti, null);

		btnAnnullaFattura.setBounds(new Rectangle(500, 550, 120, 20));
		this.add(btnAnnullaFattura, null);
		
		btnNuovaFattura.setBounds(new Rectangle(650, 550, 120, 20));
		this.add(btnNuovaFattura, null);

		// The null layout is set only after all the add calls. This still works because a layout
		// manager positions children during validation, not at add time, so the rectangles above
		// are kept.
		this.setLayout(null);
		// 800 by 600 holds every child: the farthest right edge is 790 (lblTooltip), and the
		// lowest bottom edge is 570 (the button row at y 550, 20 high).
		this.setBounds(new Rectangle(0, 0, 800, 600));


		// Added last, which puts the title bar at the bottom of Swing's z-order, so anything
		// overlapping it paints on top.
		this.add(titleBar, null);

	}
	
	/**
	 * Activation is forwarded to the eng member of the business object; the panel keeps no state
	 * of its own for it.
	 */
	@Override
	public void Activate() {
		((boFattureLibere) boLogic).eng.Activate();
	}

}
