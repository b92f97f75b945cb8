/*
 * Builds a filter-and-results form with a filiale combo, from/to account code and description
 * fields, a date range, six option checkboxes, an editable grid and two rows of buttons. All
 * controls sit at fixed pixel positions directly on this panel. A boRicercaMovimenti object
 * created in the constructor carries the behaviour. The constructor runs jbInit and then calls
 * InitializeComponentsTerminated, or passes a layout exception to InitializeComponentsException.
 * applyResources fills captions from numeric indexes, and Activate forwards to the logic object's
 * eng member. The fields are package-private, so only classes in package forms can reach them.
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

import java.awt.Rectangle;

import table.TableEditable;

public class fRicercaMovimenti extends GpsPanel {

	private static final long serialVersionUID = 8054118369327217818L;

	/**
	 * Package-private, unlike the public boLogic in the other two forms. It is created before
	 * jbInit, so the constructor's catch block can report to it.
	 */
	boRicercaMovimenti boLogic;

	GpsHeader titleBar = new GpsHeader();;

	/**
	 * An editable grid that jbInit adds to this panel as a component itself, not through an sp
	 * member as the other search forms do.
	 */
	TableEditable grdMastrini = new TableEditable();

	GpsLabel lblFiliale = new GpsLabel();
	
	ComboData cmbFiliale = new ComboData();

	
	/**
	 * Each account bound has a code field at x 110 and a wider description field at x 215; the Dal
	 * row sits at y 85 and the Al row at y 110.
	 */
	GpsLabel lblDalConto = new GpsLabel();

	GpsLabel lblAlConto = new GpsLabel();

	GpsNumber snuPcoidDal = new GpsNumber();

	GpsNumber snuPcoidAl = new GpsNumber();
	
	GpsText stxAlConto = new GpsText();
	
	GpsText stxDalConto = new GpsText();

	GpsText stxDalContoDescrizione = new GpsText();

	GpsText stxAlContoDescrizione = new GpsText();
	
	
	/**
	 * Both dates share the y = 135 row: from date at 110–215 and to date at 275–380.
	 */
	GpsLabel lblDallaData = new GpsLabel();

	GpsLabel lblAllaData = new GpsLabel();
	
	GpsDate sdaAllaData = new GpsDate();

	GpsDate sdaDallaData = new GpsDate();
	
	OtsButton btnElabora = new OtsButton();

	OtsButton btnPulisci = new OtsButton();

	OtsButton btnStampa = new OtsButton();

	OtsButton btnEsportaXls = new OtsButton();

	OtsButton btnUscita = new OtsButton();

	OtsButton btnMostraMovimento = new OtsButton();

	OtsButton btnMovimentiSquadrati = new OtsButton();
	
	/**
	 * Each checkbox pairs with the label of the same suffix declared below: the box sits at x 620
	 * and its label at x 650.
	 */
	OtsCheckBox chkNumeroMovimento = new OtsCheckBox();
	
	OtsCheckBox chkProtocollo = new OtsCheckBox();
	
	OtsCheckBox chkContropartite = new OtsCheckBox();
	
	OtsCheckBox chkSaldoPrecedente = new OtsCheckBox();
	
	OtsCheckBox chkElencoSottoconti = new OtsCheckBox();
	
	GpsLabel lblNumeroMovimento = new GpsLabel();
	
	GpsLabel lblProtocollo= new GpsLabel();
	
	GpsLabel lblContropartite = new GpsLabel();
	
	GpsLabel lblSaldoPrecedente = new GpsLabel();
	
	GpsLabel lblElencoSottoconti = new GpsLabel();
	
	OtsCheckBox chkDescrizioneRiga = new OtsCheckBox();
	
	GpsLabel lblDescrizioneRiga = new GpsLabel();


	
	/**
	 * Same sequence as the other search forms, but a layout exception is only handed to
	 * InitializeComponentsException; no stack trace is printed here.
	 */
	public fRicercaMovimenti(fMain parent) {
		super(parent);
		boLogic = new boRicercaMovimenti(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}

	}

	/**
	 * Captions come from getResource by index, including the six checkbox labels (29–32, 34 and
	 * 62). The grid title is a fixed string set on grdMastrini's table member, not read through
	 * getResource.
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(2));
		lblFiliale.setText(boLogic.getResource(3));
		lblDalConto.setText(boLogic.getResource(5));
		lblAlConto.setText(boLogic.getResource(6));
		lblDallaData.setText(boLogic.getResource(11));
		lblAllaData.setText(boLogic.getResource(12));
		btnElabora.setText(boLogic.getResource(15));
		btnPulisci.setText(boLogic.getResource(16));
		btnStampa.setText(boLogic.getResource(17));
		btnEsportaXls.setText(boLogic.getResource(60));
		btnUscita.setText(boLogic.getResource(18));
		btnMostraMovimento.setText(boLogic.getResource(61));
		btnMovimentiSquadrati.setText(boLogic.getResource(58));
		lblNumeroMovimento.setText(boLogic.getResource(29));
		lblProtocollo.setText(boLogic.getResource(30));
		lblContropartite.setText(boLogic.getResource(31));
		lblSaldoPrecedente.setText(boLogic.getResource(32));
		lblElencoSottoconti.setText(boLogic.getResource(34));
		lblDescrizioneRiga.setText(boLogic.getResource(62));
		
		grdMastrini.table.setTitle("Elenco Mastrini");

	}

	/**
	 * The null layout is set before any add, and every control goes straight onto this panel. The
	 * grid gets the rectangle 20,190 to 780,535 (20 + 760, 190 + 345), with the second setBounds
	 * argument passed as 1.
	 */
	private void jbInit() throws Exception {

		this.setLayout(null);
		// posiziono le variabili
		grdMastrini.setBounds(new Rectangle(20, 190, 760, 345), 1);

		this.add(grdMastrini, null);
		lblFiliale.setBounds(new Rectangle(20, 60, 100, 20 ));
		this.add(lblFiliale, null);
		cmbFiliale.setBounds(new Rectangle(110, 60, 510, 20));
		this.add(cmbFiliale, null);
		
		lblDalConto.setBounds(new Rectangle(20, 85, 100, 20));
		this.add(lblDalConto, null);

		lblAlConto.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblAlConto, null);

		
		stxAlConto.setBounds(new Rectangle(110, 110, 100, 20));
		this.add(stxAlConto, null);
		
		stxDalConto.setBounds(new Rectangle(110, 85, 100, 20));
		this.add(stxDalConto, null);

		stxDalContoDescrizione.setBounds(new Rectangle(215, 85, 405, 20));
		this.add(stxDalContoDescrizione, null);

		stxAlContoDescrizione.setBounds(new Rectangle(215, 110, 405, 20));
		this.add(stxAlContoDescrizione, null);

		
		lblDallaData.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblDallaData, null);
		
		sdaDallaData.setBounds(new Rectangle(110, 135, 105, 20));
		this.add(sdaDallaData, null);

		lblAllaData.setBounds(new Rectangle(220, 135, 100, 20));
		this.add(lblAllaData, null);

		sdaAllaData.setBounds(new Rectangle(275, 135, 105, 20));
		this.add(sdaAllaData, null);

		
		// Pulisci sits at the left of the y = 165 row and Elabora at x 350–450, just above the
		// grid's top edge at 190.
		btnElabora.setBounds(new Rectangle(350, 165, 100, 20));
		this.add(btnElabora, null);

		btnPulisci.setBounds(new Rectangle(20, 165, 100, 20));
		this.add(btnPulisci, null);

		// The bottom row at y = 545 runs btnStampa 20–170, btnEsportaXls 180–330, btnUscita
		// 340–450, btnMostraMovimento 460–610 and btnMovimentiSquadrati 620–770, with 10-pixel
		// gaps.
		btnStampa.setBounds(new Rectangle(20, 545, 150, 20));
		this.add(btnStampa, null);

		btnEsportaXls.setBounds(new Rectangle(180, 545, 150, 20));
		this.add(btnEsportaXls, null);

		btnUscita.setBounds(new Rectangle(340, 545, 110, 20));
		this.add(btnUscita, null);

		btnMostraMovimento.setBounds(new Rectangle(460, 545, 150, 20));
		this.add(btnMostraMovimento, null);

		btnMovimentiSquadrati.setBounds(new Rectangle(620, 545, 150, 20));
		this.add(btnMovimentiSquadrati, null);
		
		
		// The checkboxes step down 20 pixels from y = 60 to 160 in this order: NumeroMovimento,
		// Protocollo, Contropartite, SaldoPrecedente, ElencoSottoconti, DescrizioneRiga. Each box
		// is 25 pixels tall.
		chkNumeroMovimento.setBounds(new Rectangle(620, 60, 25, 25));
		this.add(chkNumeroMovimento, null);

		chkProtocollo.setBounds(new Rectangle(620, 80, 25, 25));
		this.add(chkProtocollo, null);

		chkContropartite.setBounds(new Rectangle(620, 100, 25, 25));
		this.add(chkContropartite, null);

		chkSaldoPrecedente.setBounds(new Rectangle(620, 120, 25, 25));
		this.add(chkSaldoPrecedente, null);

		lblElencoSottoconti.setBounds(new Rectangle(650, 140, 135, 20));
		this.add(lblElencoSottoconti, null);

		
		chkElencoSottoconti.setBounds(new Rectangle(620, 140, 25, 25));
		this.add(chkElencoSottoconti, null);

	
		lblNumeroMovimento.setBounds(new Rectangle(650, 60, 140, 20));
		this.add(lblNumeroMovimento, null);

		lblProtocollo.setBounds(new Rectangle(650, 80, 140, 20));
		this.add(lblProtocollo, null);

		lblContropartite.setBounds(new Rectangle(650, 100, 140, 20));
		this.add(lblContropartite, null);

		lblSaldoPrecedente.setBounds(new Rectangle(650, 120, 140, 20));
		this.add(lblSaldoPrecedente, null);

		
		chkDescrizioneRiga.setBounds(new Rectangle(620, 160, 25, 25));
		this.add(chkDescrizioneRiga, null);

		lblDescrizioneRiga.setBounds(new Rectangle(650, 160, 135, 20));
		this.add(lblDescrizioneRiga, null);

		// The header is added after every other control, and its bounds are not set here.
		this.add(titleBar, null);

	}

	/**
	 * Forwards activation to the eng member of the logic object set in the constructor.
	 */
	@Override
	public void Activate() {
		boRicercaMovimenti mov = (boRicercaMovimenti) boLogic;
		mov.eng.Activate();
	}

}
