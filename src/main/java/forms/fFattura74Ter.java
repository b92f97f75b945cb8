/*
 * Builds an absolutely positioned Swing form for this invoice screen and hands all behaviour to a
 * boFattura74Ter object created with the panel itself. The constructor creates that logic object,
 * places the controls through jbInit, and then signals the logic that setup is done.
 * applyResources fills captions from the logic's numbered resources. Activate forwards to the
 * logic's eng object. The logic object is the only link between the controls declared here and any
 * behaviour.
 */
package forms;

import bo.tClientiBO;

import combo.ComboData;
import combo.OtsCacheCombo;

import controls.GpsDate;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsCheckBox;
import controls.OtsTextArea;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableData;
import table.TableEditable;

public class fFattura74Ter extends GpsPanel
{
	/**
	 * Fixes the serialization version, so serialized forms stay compatible while the class shape
	 * is unchanged.
	 */
	private static final long serialVersionUID = 4238220912376437424L;
	/**
	 * Set once in the constructor and used by applyResources and Activate, so it must not be null
	 * when either is called.
	 */
	boFattura74Ter boLogic;
	ComboData cmbIva = new ComboData();
	ComboData cmbPratiche = new ComboData();
	ComboData cmbRegistriIva = new ComboData();
	ComboData cmbAzienda = new ComboData();
	ComboData cmbFiliale = new ComboData();
	ComboData cmbFatture = new ComboData();
	ComboData comboColumn = new ComboData();
	GpsNumber snuccnID = new GpsNumber();
	GpsHeader titleBar = new GpsHeader();
	TableEditable grdFatturaQuote = new TableEditable();
	JLabel lblCliente = new JLabel();
	/**
	 * Public, unlike the other controls, and placed through its own setBounds overload that also
	 * takes the panel.
	 */
	public OtsCacheCombo<tClientiBO> snuCliente = new OtsCacheCombo<tClientiBO>(tClientiBO.class, "boFattura74Ter");
	JButton btnUscita = new JButton();
	JButton btnStampa = new JButton();
	JButton btnRegistra = new JButton();
	JLabel lblImponibile = new JLabel();
	JLabel lblImposta = new JLabel();
	JLabel lblTotaleComplessivo = new JLabel();
	GpsNumber snuImponibile = new GpsNumber();
	GpsNumber snuImposta = new GpsNumber();
	GpsNumber snuTotaleComplessivo = new GpsNumber();
	TableData grdAliquoteIva = new TableData();
	JButton btnNuovoCliente = new JButton();
	JLabel lblFatturePA = new JLabel();
	JLabel lblNumeroDocumento = new JLabel();
	JLabel lblDataDocumento = new JLabel();
	JLabel lblNote = new JLabel();
	JLabel lblDescrizionePratica = new JLabel();
	OtsCheckBox chkFatturePA = new OtsCheckBox();
	GpsNumber snuNumeroDocumento = new GpsNumber();
	GpsText stxBarrato = new GpsText();
	GpsDate sdaDataDocumento = new GpsDate();
	OtsTextArea stxNote = new OtsTextArea();
	OtsTextArea stxDescrizionePratica = new OtsTextArea();
	TableData grdFatture = new TableData();
	JLabel lblTotalePratica = new JLabel();
	JLabel lblTotaleFatturato = new JLabel();
	JLabel lblSaldoDaFatturato = new JLabel();
	GpsNumber snuTotalePratica = new GpsNumber();
	GpsNumber snuTotaleFatturato = new GpsNumber();
	GpsNumber snuSaldoDaFatturare = new GpsNumber();
	JLabel lblFornitore = new JLabel();
	ComboData cmbFornitore = new ComboData();

	public fFattura74Ter(fMain parent)
	{
		super(parent);
		// Created before jbInit so the logic object already exists when it is told that setup has
		// ended or has failed.
		boLogic = new boFattura74Ter(this);
		try
		{
			jbInit();
			// Runs only if jbInit returned normally; if layout throws, this call is skipped and
			// the catch below runs instead.
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e)
		{
			// Any exception from layout or from the setup hook is handed to the logic here, so the
			// constructor itself never throws it.
			boLogic.InitializeComponentsException(e);
		}
	}//fFattura74Ter	

	@Override
	public void applyResources()//setticaption
	{
		// Each caption comes from a numbered resource of the logic object; the indices are not
		// contiguous, so keep each number with its control when reordering.
		titleBar.setTitolo(boLogic.getResource(2));
		lblCliente.setText(boLogic.getResource(3));
		btnUscita.setText(boLogic.getResource(39));
		btnStampa.setText(boLogic.getResource(40));
		btnRegistra.setText(boLogic.getResource(41));
		lblImponibile.setText(boLogic.getResource(42));
		lblImposta.setText(boLogic.getResource(43));
		lblTotaleComplessivo.setText(boLogic.getResource(44));
		btnNuovoCliente.setText(boLogic.getResource(55));
		lblFatturePA.setText(boLogic.getResource(60));
		lblNumeroDocumento.setText(boLogic.getResource(56));
		lblDataDocumento.setText(boLogic.getResource(57));
		lblNote.setText(boLogic.getResource(58));
		lblDescrizionePratica.setText(boLogic.getResource(59));
		lblTotalePratica.setText(boLogic.getResource(67));
		lblTotaleFatturato.setText(boLogic.getResource(68));
		lblSaldoDaFatturato.setText(boLogic.getResource(69));
		lblFornitore.setText(boLogic.getResource(70));
		// These two captions are literal strings, not resources, so they do not change with the
		// other texts.
		snuCliente.setLabels("Cliente", "Ragione Sociale");
	}

	private void jbInit() throws Exception
	{
		// With no layout manager every control needs an explicit Rectangle of x, y, width and
		// height, and nothing resizes with the panel.
		this.setLayout(null);
		// Unlike the other controls, no add call follows for this combo here; the panel is passed
		// in along with the rectangle.
		snuCliente.setBounds(this, new Rectangle(20, 70, 545, 20));
		// Row at y 95: checkbox 10 to 30, label 35 to 115, number 195 to 265, stxBarrato 270 to
		// 300 and date 380 to 480, all 20 high.
		chkFatturePA.setBounds(new Rectangle(10, 95, 20, 20));
		this.add(chkFatturePA, null);
		lblFatturePA.setBounds(new Rectangle(35, 95, 80, 20));
		this.add(lblFatturePA, null);
		lblNumeroDocumento.setBounds(new Rectangle(130, 95, 70, 20));
		this.add(lblNumeroDocumento, null);
		snuNumeroDocumento.setBounds(new Rectangle(195, 95, 70, 20));
		this.add(snuNumeroDocumento, null);
		stxBarrato.setBounds(new Rectangle(270, 95, 30, 20));
		this.add(stxBarrato, null);
		lblDataDocumento.setBounds(new Rectangle(310, 95, 70, 20));
		this.add(lblDataDocumento, null);
		sdaDataDocumento.setBounds(new Rectangle(380, 95, 100, 20));
		this.add(sdaDataDocumento, null);
		lblNote.setBounds(new Rectangle(10, 120, 60, 20));
		this.add(lblNote, null);
		stxNote.setBounds(new Rectangle(60, 120, 615, 40));
		this.add(stxNote, null);
		lblDescrizionePratica.setBounds(new Rectangle(10, 155, 200, 20));
		this.add(lblDescrizionePratica, null);
		stxDescrizionePratica.setBounds(new Rectangle(10, 175, 665, 40));
		this.add(stxDescrizionePratica, null);
		// Supplier row at y 215 sits just below the practice description area (175 plus 40
		// ends at 215); both are added, and the area is added first.
		lblFornitore.setBounds(new Rectangle(10, 215, 100, 20));
		this.add(lblFornitore, null);
		cmbFornitore.setBounds(new Rectangle(110, 215, 370, 20));
		this.add(cmbFornitore, null);
		// The three grids stack with 5-pixel gaps: 240 to 325, 330 to 405 and 410 to 495, leaving
		// the button row at 500.
		grdFatturaQuote.setBounds(new Rectangle(10, 240, 770, 85), 1);
		this.add(grdFatturaQuote, null);
		// For TableData the bounds go through SetBounds and the scroll pane sp is what gets added,
		// not the table itself.
		grdAliquoteIva.SetBounds(new Rectangle(10, 330, 540, 75));
		this.add(grdAliquoteIva.sp, null);
		// Totals column: labels at x 560, values at x 680 on rows 330, 355 and 380; values end at
		// 780, level with the right edge of the grids (10 plus 770).
		lblImponibile.setBounds(new Rectangle(560, 330, 100, 20));
		this.add(lblImponibile, null);
		snuImponibile.setBounds(new Rectangle(680, 330, 100, 20));
		this.add(snuImponibile, null);
		lblImposta.setBounds(new Rectangle(560, 355, 100, 20));
		this.add(lblImposta, null);
		snuImposta.setBounds(new Rectangle(680, 355, 100, 20));
		this.add(snuImposta, null);
		lblTotaleComplessivo.setBounds(new Rectangle(560, 380, 130, 20));
		this.add(lblTotaleComplessivo, null);
		snuTotaleComplessivo.setBounds(new Rectangle(680, 380, 100, 20));
		this.add(snuTotaleComplessivo, null);
		btnNuovoCliente.setBounds(new Rectangle(570, 70, 100, 20));
		this.add(btnNuovoCliente, null);
		grdFatture.SetBounds(new Rectangle(10, 410, 770, 85));
		this.add(grdFatture.sp, null);
		// Right-hand column: each label sits 20 pixels above its value (50 over 70, 95 over 115,
		// 140 over 160), so the pairs are 45 apart.
		lblTotalePratica.setBounds(new Rectangle(680, 50, 105, 20));
		this.add(lblTotalePratica, null);
		lblTotaleFatturato.setBounds(new Rectangle(680, 95, 100, 20));
		this.add(lblTotaleFatturato, null);
		lblSaldoDaFatturato.setBounds(new Rectangle(680, 140, 150, 20));
		this.add(lblSaldoDaFatturato, null);
		snuTotalePratica.setBounds(new Rectangle(680, 70, 100, 20));
		this.add(snuTotalePratica, null);
		snuTotaleFatturato.setBounds(new Rectangle(680, 115, 100, 20));
		this.add(snuTotaleFatturato, null);
		snuSaldoDaFatturare.setBounds(new Rectangle(680, 160, 100, 20));
		this.add(snuSaldoDaFatturare, null);
		// Exit button spans 325 to 475, centred near x 400, one row below the print and register
		// buttons at 500.
		btnUscita.setBounds(new Rectangle(325, 550, 150, 20));
		this.add(btnUscita, null);
		btnStampa.setBounds(new Rectangle(10, 500, 150, 20));
		this.add(btnStampa, null);
		btnRegistra.setBounds(new Rectangle(630, 500, 150, 20));
		this.add(btnRegistra, null);
		// Added last, so in Swing's z-order it lies beneath any control that overlaps it.
		this.add(titleBar, null);
	}

	@Override
	public void Activate()
	{
		(boLogic).eng.Activate();
		return;
	}

}
