/*
 * Builds the search screen for pratiche: a null-layout Swing panel that places every control at
 * fixed pixel bounds and exposes each as a public field, while behaviour is handed to a
 * boRicercaPratiche created with this panel. The constructor runs jbInit to place the components,
 * then tells the logic object that setup ended, or passes it the exception if placement failed.
 * Captions arrive later through applyResources, which reads each text from the logic object by
 * numeric index or string key. It also fills the vertical slider's nine stop labels, one per
 * search-criterion panel; those panels share one rectangle, and only the numero-pratica panel
 * starts visible.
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
import controls.OtsInfoBar;
import controls.OtsSlider;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Hashtable;

import table.TableData;

public class fRicercaPratiche extends GpsPanel {
	private static final long serialVersionUID = -4243055184460231513L;
	/**
	 * Header strip whose title comes from resource 0 in applyResources; added last in jbInit.
	 */
	GpsHeader titleBar = new GpsHeader();

	/**
	 * Criterion panels: those laid out in jbInit each pair a red caption with one input and sit at
	 * (155,50), so they occupy the same spot on screen.
	 */
	public GpsPanel pnlNumeroPratica = new GpsPanel();
	public GpsPanel pnlCliente = new GpsPanel();
	public GpsPanel pnlFornitore = new GpsPanel();
	public GpsPanel pnlTipoPratica = new GpsPanel();
	public GpsPanel pnlCommessa = new GpsPanel();
	public GpsPanel pnlPasseggero = new GpsPanel();
	public GpsPanel pnlDataEC = new GpsPanel();
	public GpsPanel pnlCodiceStatistico = new GpsPanel();
	public GpsPanel pnlNumeroTicket = new GpsPanel();
	public GpsPanel pnlDescrizionePratica = new GpsPanel();

	public GpsLabel lblNumeroPratica = new GpsLabel();
	public GpsText stxNumeroPratica = new GpsText();
	public GpsLabel lblCliente = new GpsLabel();
	public ComboData cmbCliente = new ComboData();
	public GpsLabel lblFornitore = new GpsLabel();
	public ComboData cmbFornitore = new ComboData();
	public GpsLabel lblTipoPratica = new GpsLabel();
	public ComboData cmbTipoPratica = new ComboData();
	public GpsLabel lblCommessa = new GpsLabel();
	public ComboData cmbCommessa = new ComboData();
	public GpsLabel lblPasseggero = new GpsLabel();
	public GpsText stxPasseggero = new GpsText();
	public GpsLabel lblCodiceStatistico = new GpsLabel();
	public ComboData cmbCodiceStatistico = new ComboData();
	public GpsLabel lblSerieTicket = new GpsLabel();
	public GpsText stxSerieTicket = new GpsText();
	public GpsLabel lblNumeroTicket = new GpsLabel();
	public GpsNumber snuNumeroTicket = new GpsNumber();
	public GpsLabel lblDescrizionePratica = new GpsLabel();
	public GpsText stxDescrizionePratica = new GpsText();

	public GpsLabel lblPraticheAperte = new GpsLabel();
	public OtsCheckBox chkPraticheAperte = new OtsCheckBox();

	public GpsLabel lblAnno = new GpsLabel();
	public GpsNumber snuAnno = new GpsNumber();

	public GpsLabel lblFiliale = new GpsLabel();
	public ComboData cmbFiliale = new ComboData();

	public GpsLabel lblOperatore = new GpsLabel();
	public ComboData cmbOperatore = new ComboData();

	public GpsLabel lblProvvisorioDefinitivo = new GpsLabel();
	public ComboData cmbProvvisorioDefinitivo = new ComboData();

	public ComboData cmbDocumenti = new ComboData();
	public GpsLabel lblDocumenti = new GpsLabel();

	public GpsLabel lblVenditaDal = new GpsLabel();
	public GpsLabel lblVenditaAl = new GpsLabel();
	public GpsDate sdaVenditaDal = new GpsDate();
	public GpsDate sdaVenditaAl = new GpsDate();

	public GpsLabel lblPartenzaDal = new GpsLabel();
	public GpsLabel lblPartenzaAl = new GpsLabel();
	public GpsDate sdaPartenzaDal = new GpsDate();
	public GpsDate sdaPartenzaAl = new GpsDate();

	public GpsLabel lblECDal = new GpsLabel();
	public GpsLabel lblECAl = new GpsLabel();
	public GpsDate sdaECDal = new GpsDate();
	public GpsDate sdaECAl = new GpsDate();

	public GpsLabel lblScadenzaDal = new GpsLabel();
	public GpsLabel lblScadenzaAl = new GpsLabel();
	public GpsDate sdaScadenzaDal = new GpsDate();
	public GpsDate sdaScadenzaAl = new GpsDate();

	public ComboData cmbEC = new ComboData();
	public GpsLabel lblEC = new GpsLabel();
	public GpsLabel lblInfoStato = new GpsLabel();

	/**
	 * Results grid; jbInit adds only its sp component to this panel, sized through the grid's own
	 * SetBounds.
	 */
	public TableData grdPratiche = new TableData();

	public OtsButton btnNuovaPratica = new OtsButton();
	public OtsButton btnNuovoPreventivo = new OtsButton();
	public OtsButton btnCerca = new OtsButton();
	public OtsButton btnElimina = new OtsButton();
	public OtsButton btnUscita = new OtsButton();
	public OtsButton btnExportaExcel = new OtsButton();
	public OtsCheckBox chkCercaFull = new OtsCheckBox();
	public GpsLabel lblCercaFull = new GpsLabel();

	/**
	 * Raw Hashtable used as the slider's label dictionary; applyResources stores Integer keys 0 to
	 * 80 in steps of 10, matching the int values the slider looks up.
	 */
	Hashtable labelTable = new Hashtable();
	/**
	 * Vertical slider from 0 to 80 starting at 0; once applyResources sets major spacing 10 with
	 * snapping, a release at 34 settles on 30, the value labelled TipoPratica.
	 */
	OtsSlider slider = new OtsSlider(javax.swing.JSlider.VERTICAL, 0, 80, 0);
	OtsInfoBar infoBar = new OtsInfoBar();

	public fRicercaPratiche(fMain parent) {
		super(parent);
		boLogic = new boRicercaPratiche(this);

		// The logic object already exists here, so it can receive either the completion call or
		// the exception; failures are printed and forwarded, not rethrown, so construction still
		// finishes.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			e.printStackTrace();
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Uses numeric indexes for shared texts and string keys for criterion names; resource 16 is
	 * reused as the closing caption of all four date ranges. Calling it again overwrites the same
	 * nine label-table keys, so the slider never gains duplicate labels.
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(0));
		lblNumeroPratica.setText(boLogic.getResource("NumeroPratica"));
		lblCliente.setText(boLogic.getResource("Cliente"));
		lblFornitore.setText(boLogic.getResource("Fornitore"));
		lblTipoPratica.setText(boLogic.getResource("TipoPratica"));
		lblCommessa.setText(boLogic.getResource("Commessa"));
		lblPasseggero.setText(boLogic.getResource("Passeggero"));
		lblCodiceStatistico.setText(boLogic.getResource("CodiceStatistico"));
		lblSerieTicket.setText(boLogic.getResource(48));
		lblNumeroTicket.setText(boLogic.getResource("NumeroTicket"));
		lblDescrizionePratica.setText(boLogic.getResource("DescrizionePratica"));
		lblInfoStato.setText(" ");
		lblPraticheAperte.setText(boLogic.getResource(58));
		btnNuovaPratica.setText(boLogic.getResource(54));
		btnNuovoPreventivo.setText(boLogic.getResource(55));
		btnCerca.setText(boLogic.getResource(39));
		btnElimina.setText(boLogic.getResource(19));
		btnUscita.setText(boLogic.getResource(10));
		btnExportaExcel.setText(boLogic.getResource(56));
		lblAnno.setText(boLogic.getResource(11));
		lblFiliale.setText(boLogic.getResource(12));
		lblOperatore.setText(boLogic.getResource(7));
		lblProvvisorioDefinitivo.setText(boLogic.getResource(13));
		lblDocumenti.setText(boLogic.getResource(38));
		lblEC.setText(boLogic.getResource(14));
		lblVenditaDal.setText(boLogic.getResource(15));
		lblVenditaAl.setText(boLogic.getResource(16));
		lblPartenzaDal.setText(boLogic.getResource(17));
		lblPartenzaAl.setText(boLogic.getResource(16));
		lblECDal.setText(boLogic.getResource(18));
		lblECAl.setText(boLogic.getResource(16));
		lblCercaFull.setText(boLogic.getResource(59));
		lblScadenzaDal.setText(boLogic.getResource(62));
		lblScadenzaAl.setText(boLogic.getResource(16));

		// Table Layout
		grdPratiche.setTitle("Lista da Ricerca Pratiche");

		// Keys step by 10 to match the major tick spacing; for example slider value 70 shows the
		// NumeroTicket caption. Each entry is a new GpsLabel built from the same resource string
		// as the panel caption.
		labelTable.put(new Integer(0), new GpsLabel(
				boLogic.getResource("NumeroPratica")));
		labelTable.put(new Integer(10), new GpsLabel(
				boLogic.getResource("Cliente")));
		labelTable.put(new Integer(20), new GpsLabel(
				boLogic.getResource("Fornitore")));
		labelTable.put(new Integer(30), new GpsLabel(
				boLogic.getResource("TipoPratica")));
		labelTable.put(new Integer(40), new GpsLabel(
				boLogic.getResource("Commessa")));
		labelTable.put(new Integer(50), new GpsLabel(
				boLogic.getResource("Passeggero")));
		labelTable.put(new Integer(60), new GpsLabel(
				boLogic.getResource("CodiceStatistico")));
		labelTable.put(new Integer(70), new GpsLabel(
				boLogic.getResource("NumeroTicket")));
		labelTable.put(new Integer(80), new GpsLabel(
				boLogic.getResource("DescrizionePratica")));
		// Spacing 10 over 0..80 yields nine ticks, one for each labelTable key, and painting
		// labels draws those captions beside the vertical track.
		slider.setLabelTable(labelTable);
		slider.setMajorTickSpacing(10);
		slider.setSnapToTicks(true);
		slider.setPaintLabels(true);
	}

	/**
	 * Places all components with absolute coordinates on a null layout, top to bottom: criterion
	 * panel at y 50, filter rows at 75 and 100, date captions and fields at 125 to 200, the search
	 * row at 230, the grid from 255 and the buttons at 550.
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		// Added first; under Swing's z-order, earlier-added children paint above later ones where
		// their bounds overlap, and this bar spans x 650 to 800 at full height.
		infoBar.SetBounds(650, 0, 150, 596);
		this.add(infoBar, null);

		pnlNumeroPratica.setLayout(null);
		// Same rectangle as every other criterion panel; because the others are hidden, this one
		// is what shows at start.
		pnlNumeroPratica.setBounds(new Rectangle(155, 50, 300, 25));
		lblNumeroPratica.setForeground(Color.RED);
		lblNumeroPratica.setBounds(new Rectangle(0, 0, 150, 20));
		pnlNumeroPratica.add(lblNumeroPratica, null);
		stxNumeroPratica.setBounds(new Rectangle(100, 0, 100, 20));
		pnlNumeroPratica.add(stxNumeroPratica, null);
		this.add(pnlNumeroPratica);

		pnlCliente.setLayout(null);
		pnlCliente.setBounds(new Rectangle(155, 50, 300, 25));
		lblCliente.setBounds(new Rectangle(0, 0, 150, 20));
		lblCliente.setForeground(Color.RED);
		pnlCliente.add(lblCliente, null);
		cmbCliente.setBounds(new Rectangle(100, 0, 200, 20));
		pnlCliente.add(cmbCliente, null);
		// Hidden at start, like each later criterion panel, so only one panel occupies the shared
		// spot initially.
		pnlCliente.setVisible(false);
		this.add(pnlCliente);

		pnlFornitore.setLayout(null);
		pnlFornitore.setBounds(new Rectangle(155, 50, 300, 25));
		lblFornitore.setBounds(new Rectangle(0, 0, 150, 20));
		lblFornitore.setForeground(Color.RED);
		pnlFornitore.add(lblFornitore, null);
		cmbFornitore.setBounds(new Rectangle(100, 0, 200, 20));
		pnlFornitore.add(cmbFornitore, null);
		pnlFornitore.setVisible(false);
		this.add(pnlFornitore);

		pnlTipoPratica.setLayout(null);
		pnlTipoPratica.setBounds(new Rectangle(155, 50, 300, 25));
		lblTipoPratica.setBounds(new Rectangle(0, 0, 150, 20));
		lblTipoPratica.setForeground(Color.RED);
		pnlTipoPratica.add(lblTipoPratica, null);
		cmbTipoPratica.setBounds(new Rectangle(100, 0, 200, 20));
		pnlTipoPratica.add(cmbTipoPratica, null);
		pnlTipoPratica.setVisible(false);
		this.add(pnlTipoPratica);

		pnlCommessa.setLayout(null);
		pnlCommessa.setBounds(new Rectangle(155, 50, 300, 25));
		lblCommessa.setBounds(new Rectangle(0, 0, 150, 20));
		lblCommessa.setForeground(Color.RED);
		pnlCommessa.add(lblCommessa, null);
		cmbCommessa.setBounds(new Rectangle(100, 0, 200, 20));
		pnlCommessa.add(cmbCommessa, null);
		pnlCommessa.setVisible(false);
		this.add(pnlCommessa);

		pnlPasseggero.setLayout(null);
		pnlPasseggero.setBounds(new Rectangle(155, 50, 300, 25));
		lblPasseggero.setBounds(new Rectangle(0, 0, 150, 20));
		lblPasseggero.setForeground(Color.RED);
		pnlPasseggero.add(lblPasseggero, null);
		stxPasseggero.setBounds(new Rectangle(100, 0, 200, 20));
		pnlPasseggero.add(stxPasseggero, null);
		pnlPasseggero.setVisible(false);
		this.add(pnlPasseggero);

		pnlNumeroTicket.setLayout(null);
		// Wider than most (400) because it holds two caption and field pairs: serie from x 0 to
		// 150 and numero from 170 to 330.
		pnlNumeroTicket.setBounds(new Rectangle(155, 50, 400, 25));
		lblSerieTicket.setBounds(new Rectangle(0, 0, 150, 20));
		lblSerieTicket.setForeground(Color.RED);
		pnlNumeroTicket.add(lblSerieTicket, null);
		stxSerieTicket.setBounds(new Rectangle(50, 0, 100, 20));
		pnlNumeroTicket.add(stxSerieTicket, null);
		lblNumeroTicket.setBounds(new Rectangle(170, 0, 70, 20));
		lblNumeroTicket.setForeground(Color.RED);
		pnlNumeroTicket.add(lblNumeroTicket, null);
		snuNumeroTicket.setBounds(new Rectangle(230, 0, 100, 20));
		pnlNumeroTicket.add(snuNumeroTicket, null);
		pnlNumeroTicket.setVisible(false);
		this.add(pnlNumeroTicket);

		pnlCodiceStatistico.setLayout(null);
		pnlCodiceStatistico.setBounds(new Rectangle(155, 50, 400, 25));
		lblCodiceStatistico.setBounds(new Rectangle(0, 0, 150, 20));
		lblCodiceStatistico.setForeground(Color.RED);
		pnlCodiceStatistico.add(lblCodiceStatistico, null);
		cmbCodiceStatistico.setBounds(new Rectangle(100, 0, 200, 20));
		pnlCodiceStatistico.add(cmbCodiceStatistico, null);
		pnlCodiceStatistico.setVisible(false);
		this.add(pnlCodiceStatistico);

		pnlDescrizionePratica.setLayout(null);
		pnlDescrizionePratica.setBounds(new Rectangle(155, 50, 400, 25));
		lblDescrizionePratica.setBounds(new Rectangle(0, 0, 150, 20));
		lblDescrizionePratica.setForeground(Color.RED);
		pnlDescrizionePratica.add(lblDescrizionePratica, null);
		stxDescrizionePratica.setBounds(new Rectangle(100, 0, 200, 20));
		pnlDescrizionePratica.add(stxDescrizionePratica, null);
		pnlDescrizionePratica.setVisible(false);
		this.add(pnlDescrizionePratica);

		// Primo Livello Pannello
		lblAnno.setBounds(new Rectangle(155, 75, 50, 20));
		// First filter row at y 75 holds Anno, Filiale and Operatore, each caption directly left
		// of its field.
		this.add(lblAnno, null);
		snuAnno.setBounds(new Rectangle(210, 75, 50, 20));
		this.add(snuAnno, null);

		lblFiliale.setBounds(new Rectangle(320, 75, 50, 20));
		this.add(lblFiliale, null);
		cmbFiliale.setBounds(new Rectangle(380, 75, 160, 20));
		this.add(cmbFiliale, null);

		lblOperatore.setBounds(new Rectangle(555, 75, 70, 20));
		this.add(lblOperatore, null);
		cmbOperatore.setBounds(new Rectangle(620, 75, 160, 20));
		this.add(cmbOperatore, null);

		// Secondo Livello Pannello
		lblProvvisorioDefinitivo.setBounds(new Rectangle(155, 100, 50, 20));
		// Second filter row at y 100 uses the same column starts (155, 330 and 555) for its three
		// captions.
		this.add(lblProvvisorioDefinitivo, null);
		cmbProvvisorioDefinitivo.setBounds(new Rectangle(210, 100, 100, 20));
		this.add(cmbProvvisorioDefinitivo, null);

		lblDocumenti.setBounds(new Rectangle(330, 100, 100, 20));
		this.add(lblDocumenti, null);
		cmbDocumenti.setBounds(new Rectangle(400, 100, 140, 20));
		this.add(cmbDocumenti, null);

		lblEC.setBounds(new Rectangle(555, 100, 50, 20));
		this.add(lblEC, null);
		cmbEC.setBounds(new Rectangle(620, 100, 160, 20));
		this.add(cmbEC, null);

		// Terzo Livello Pannello
		lblVenditaDal.setBounds(new Rectangle(155, 125, 105, 20));
		// Date captions sit in six 105-pixel columns from x 155 to 785 (155 + 6 × 105), each above
		// the GpsDate at the same x on the row at y 150.
		this.add(lblVenditaDal, null);
		lblVenditaAl.setBounds(new Rectangle(260, 125, 105, 20));
		this.add(lblVenditaAl, null);
		lblPartenzaDal.setBounds(new Rectangle(365, 125, 105, 20));
		this.add(lblPartenzaDal, null);
		lblPartenzaAl.setBounds(new Rectangle(470, 125, 105, 20));
		this.add(lblPartenzaAl, null);
		lblECDal.setBounds(new Rectangle(575, 125, 105, 20));
		this.add(lblECDal, null);
		lblECAl.setBounds(new Rectangle(680, 125, 105, 20));
		this.add(lblECAl, null);

		// Quarto Livello Pannello
		sdaVenditaDal.setBounds(new Rectangle(155, 150, 105, 20));
		this.add(sdaVenditaDal, null);
		sdaVenditaAl.setBounds(new Rectangle(260, 150, 105, 20));
		this.add(sdaVenditaAl, null);
		sdaPartenzaDal.setBounds(new Rectangle(365, 150, 105, 20));
		this.add(sdaPartenzaDal, null);
		sdaPartenzaAl.setBounds(new Rectangle(470, 150, 105, 20));
		this.add(sdaPartenzaAl, null);
		sdaECDal.setBounds(new Rectangle(575, 150, 105, 20));
		this.add(sdaECDal, null);
		sdaECAl.setBounds(new Rectangle(680, 150, 105, 20));
		this.add(sdaECAl, null);

		// Quinto Livello Pannello
		lblScadenzaDal.setBounds(new Rectangle(155, 175, 105, 20));
		// The Scadenza range reuses the first two columns, caption row at y 175 and fields at y
		// 200.
		this.add(lblScadenzaDal, null);
		lblScadenzaAl.setBounds(new Rectangle(260, 175, 105, 20));
		this.add(lblScadenzaAl, null);

		// Sesto Livello Pannello
		sdaScadenzaDal.setBounds(new Rectangle(155, 200, 105, 20));
		this.add(sdaScadenzaDal, null);
		sdaScadenzaAl.setBounds(new Rectangle(260, 200, 105, 20));
		this.add(sdaScadenzaAl, null);

		// Riga del Check Pratiche Aperte
		lblPraticheAperte.setBounds(new Rectangle(650, 230, 150, 20));
		this.add(lblPraticheAperte, null);
		// Checkbox sits 100 pixels right of its caption on the search row.
		chkPraticheAperte.setBounds(new Rectangle(750, 230, 25, 25));
		this.add(chkPraticheAperte, null);

		// Check Cerca Full
		lblCercaFull.setBounds(new Rectangle(230, 230, 70, 20));
		this.add(lblCercaFull, null);
		// Cerca-full checkbox and the Cerca button share the y 230 row with the status label at x
		// 470.
		chkCercaFull.setBounds(new Rectangle(300, 230, 25, 25));
		this.add(chkCercaFull, null);

		// Bottone Cerca
		btnCerca.setBounds(new Rectangle(345, 230, 110, 20));
		this.add(btnCerca, null);

		// Label di stato
		lblInfoStato.setBounds(new Rectangle(470, 230, 285, 20));
		this.add(lblInfoStato, null);

		// Grid fills x 5 to 785 and y 255 to 545, leaving the 550 row for buttons.
		grdPratiche.SetBounds(new Rectangle(5, 255, 780, 290));
		this.add(grdPratiche.sp, null);

		// Bottoni
		btnNuovoPreventivo.setBounds(new Rectangle(10, 550, 130, 20));
		// Buttons are added out of left-to-right order; their x positions are 10, 150, 335, 510
		// and 650, all 130 wide.
		this.add(btnNuovoPreventivo, null);
		btnNuovaPratica.setBounds(new Rectangle(150, 550, 130, 20));
		this.add(btnNuovaPratica, null);
		btnElimina.setBounds(new Rectangle(650, 550, 130, 20));
		this.add(btnElimina, null);
		btnUscita.setBounds(new Rectangle(335, 550, 130, 20));
		this.add(btnUscita, null);
		btnExportaExcel.setBounds(new Rectangle(510, 550, 130, 20));
		this.add(btnExportaExcel, null);

		// Placed at the left edge beside the criterion panels, which start at x 155 where this
		// slider's 150-pixel width ends.
		slider.setBounds(new Rectangle(5, 50, 150, 200));
		slider.setPaintTicks(true);
		// With tick spacing still 0 at this point, snapping has no effect until applyResources
		// sets the major spacing.
		slider.setSnapToTicks(true);
		slider.setAutoscrolls(true);
		this.add(slider, null);

		// Added last, so it is painted beneath every component added before it.
		this.add(titleBar, null);

	}

	/**
	 * Forwards activation to the engine of the logic object; the cast succeeds only when the
	 * object built in the constructor is a boTemplate, otherwise it throws ClassCastException.
	 */
	@Override
	public void Activate() {
		((boTemplate) this.boLogic).eng.Activate();
	}
}
