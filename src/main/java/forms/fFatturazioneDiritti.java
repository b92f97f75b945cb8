/*
 * Builds the billing-rights panel and places every control at fixed pixel positions. The
 * constructor creates a boFatturazioneDiritti tied to this panel, runs jbInit to lay out the
 * controls, and then reports to the business object whether layout finished or failed.
 * applyResources fills the captions with numbered resources that come through boLogic. Activate
 * also forwards to boLogic, so the panel itself holds only controls and their placement, with no
 * listeners.
 */
package forms;

import bo.tClientiBO;

import combo.ComboData;
import combo.OtsCacheCombo;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsTextArea;

import java.awt.Rectangle;

import javax.swing.JLabel;

import table.TableData;
import table.TableEditable;

public class fFatturazioneDiritti extends GpsPanel {
	private static final long serialVersionUID = 323409007215282537L;

	/**
	 * Created in the constructor before anything else, because applyResources, Activate and the
	 * two initialization callbacks all go through it.
	 */
	boFatturazioneDiritti boLogic;//Business Object

	// Controlli

	ComboData		cmbIva			= new ComboData();

	
	ComboData		cmbPratiche			= new ComboData();

	
	ComboData		cmbFiliale			= new ComboData();

	GpsNumber	snuccnID		= new GpsNumber();// CCN Azienda

	GpsText		stxTipoFattura	= new GpsText();//Tipo per la fatturazione diritti

	ComboData		comboColumn		= new ComboData();

	


	// Controlli titolo
	GpsHeader		titleBar					= new GpsHeader();// Barra del
																// titolo

	TableEditable	grdFatturaDiritti = new TableEditable();// griglia fattura

	/**
	 * Unlike the other controls, jbInit passes the panel itself into its setBounds instead of
	 * making a separate add call. Its two captions in applyResources are fixed strings rather than
	 * numbered resources.
	 */
	public OtsCacheCombo<tClientiBO>		snuCliente				= new OtsCacheCombo<tClientiBO>(tClientiBO.class, "boFatturazioneDiritti");

	OtsButton		btnUscita			= new OtsButton();// Uscita
	OtsButton		btnStampa			= new OtsButton();// Stampa

	OtsButton		btnRegistra		= new OtsButton();// Registra
	GpsLabel		lblImponibile		= new GpsLabel();// Label imponibile
	GpsLabel		lblImposta			= new GpsLabel();// Label imposta
	GpsLabel		lblTotaleComplessivo			= new GpsLabel();// Label totale
	// del documento
	GpsNumber		snuImponibile		= new GpsNumber();// Imponibile
	GpsNumber		snuImposta			= new GpsNumber();// Imposta

	GpsNumber		snuTotaleComplessivo		= new GpsNumber();// Importo totale
	TableData		grdAliquoteIva			= new TableData();


	OtsButton				btnNuovoCliente			= new OtsButton();// Nuovo cliente
	GpsLabel		lblNumeroDocumento				= new GpsLabel();// Label numero documento
	GpsLabel		lblDataDocumento				= new GpsLabel();// Label data documento
	JLabel				lblFatturaPA					= new JLabel();// Label tipo documento fattura PA
	GpsLabel		lblNote				= new GpsLabel();// Label note
	GpsLabel		lblDescrizionePratica			= new GpsLabel();// Label descrizione pratica
	GpsNumber		snuNumeroDocumento				= new GpsNumber();// Numero documento
	GpsText		stxBarrato				= new GpsText();// Barrato

	GpsDate		sdaDataDocumento			= new GpsDate();// Data documento
	OtsCheckBox		chkFatturaPA			= new OtsCheckBox();// Fattura PA
	OtsTextArea		stxNote				= new OtsTextArea();// Note
	OtsTextArea		stxDescrizionePratica			= new OtsTextArea();// Descrizione
																			// pratica

	TableData		grdFatture		= new TableData();// Griglia delle fatture
	GpsLabel		lblTotaleDiritti		= new GpsLabel();// Label totale diritti
	GpsLabel		lblTotaleFatturato		= new GpsLabel();// Label totale fatturato

	GpsLabel		lblSaldoDaFatturato		= new GpsLabel();// Label saldo da fatturare

	GpsNumber		snuTotaleDiritti		= new GpsNumber();// Totale diritti

	GpsNumber		snuTotaleFatturato		= new GpsNumber();// Totale fatturato

	GpsNumber		snuSaldoDaFatturare		= new GpsNumber();// Saldo da fatturare
	

	
	/**
	 * jbInit sits inside the try, so a layout failure goes to InitializeComponentsException
	 * instead of leaving the constructor. In that case InitializeComponentsTerminated is skipped,
	 * because it follows jbInit in the same block.
	 */
	public fFatturazioneDiritti(fMain parent) {
		super(parent);
		boLogic = new boFatturazioneDiritti(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Each caption comes from getResource by index. The indices are not contiguous (2, 39 to 44,
	 * 55 to 60, 67 to 69), so a new label needs its own index that getResource can answer.
	 */
	@Override
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(2));// Fatturazione diritti
		btnUscita.setText(boLogic.getResource(39));// Esci
		btnStampa.setText(boLogic.getResource(40));
		btnRegistra.setText(boLogic.getResource(41));// Salva
		lblImponibile.setText(boLogic.getResource(42));// Imponibile
		lblImposta.setText(boLogic.getResource(43));// Imposta
		lblTotaleComplessivo.setText(boLogic.getResource(44));// Totale
		btnNuovoCliente.setText(boLogic.getResource(55));// Nuovo
		lblFatturaPA.setText(boLogic.getResource(60));// Fattura PA
		lblNumeroDocumento.setText(boLogic.getResource(56));// Numero documento
		lblDataDocumento.setText(boLogic.getResource(57));// Data documento
		lblNote.setText(boLogic.getResource(58));// Note fattura
		lblDescrizionePratica.setText(boLogic.getResource(59));// Descrizione pratica
		
		lblTotaleDiritti.setText(boLogic.getResource(67));// Totale diritti
		lblTotaleFatturato.setText(boLogic.getResource(68));// Totale fatturato
		lblSaldoDaFatturato.setText(boLogic.getResource(69));// Saldo da fatturare
		// Literal text, so these two captions stay fixed whatever getResource returns for the
		// other labels.
		snuCliente.setLabels("Cliente", "Ragione Sociale");


	}

	private void jbInit() throws Exception {
		// With a null layout, each control keeps exactly the Rectangle given below, in pixels
		// inside the panel.
		this.setLayout(null);

		// TableEditable takes an extra int in setBounds and is added directly. The TableData grids
		// further down instead use SetBounds and are added through their sp member.
		grdFatturaDiritti.setBounds(new Rectangle(20, 240, 750, 95),1);
		this.add(grdFatturaDiritti, null);
		
		snuCliente.setBounds(this,new Rectangle(20, 70, 545, 20));
		
		chkFatturaPA.setBounds(new Rectangle(20, 95, 20, 20));
		this.add(chkFatturaPA, null);
		lblFatturaPA.setBounds(new Rectangle(45, 95, 80, 20));
		this.add(lblFatturaPA, null);
		
		// The document row at y 95 runs left to right: checkbox from 20, its caption from 45, the
		// number label from 140, the number from 205, stxBarrato from 280, the date label from 320
		// and the date from 390.
		lblNumeroDocumento.setBounds(new Rectangle(140, 95, 70, 20));
		this.add(lblNumeroDocumento, null);
		snuNumeroDocumento.setBounds(new Rectangle(205, 95, 70, 20));
		this.add(snuNumeroDocumento, null);
		
		stxBarrato.setBounds(new Rectangle(280, 95, 30, 20));
		this.add(stxBarrato, null);
		
		lblDataDocumento.setBounds(new Rectangle(320, 95, 70, 20));
		this.add(lblDataDocumento, null);
		sdaDataDocumento.setBounds(new Rectangle(390, 95, 100, 20));
		this.add(sdaDataDocumento, null);

		lblNote.setBounds(new Rectangle(20, 120, 60, 20));
		this.add(lblNote, null);
		stxNote.setBounds(new Rectangle(70, 120, 570, 40));
		this.add(stxNote, null);
		
		lblDescrizionePratica.setBounds(new Rectangle(20, 155, 200, 20));
		this.add(lblDescrizionePratica, null);
		stxDescrizionePratica.setBounds(new Rectangle(20, 175, 620, 60));
		this.add(stxDescrizionePratica, null);
		
		btnUscita.setBounds(new Rectangle(325, 550, 150, 20));
		this.add(btnUscita, null);
		btnStampa.setBounds(new Rectangle(20, 500, 150, 20));
		this.add(btnStampa, null);
		btnRegistra.setBounds(new Rectangle(620, 500, 150, 20));
		this.add(btnRegistra, null);
		// The totals column starts at x 550, exactly where grdAliquoteIva ends (20 + 530). Its
		// rows sit 25 pixels apart at y 340, 365 and 390, within the grid's 75-pixel height.
		lblImponibile.setBounds(new Rectangle(550, 340, 100, 20));
		this.add(lblImponibile, null);
		snuImponibile.setBounds(new Rectangle(670, 340, 100, 20));
		this.add(snuImponibile, null);
		lblImposta.setBounds(new Rectangle(550, 365, 100, 20));
		this.add(lblImposta, null);
		snuImposta.setBounds(new Rectangle(670, 365, 100, 20));
		this.add(snuImposta, null);
		lblTotaleComplessivo.setBounds(new Rectangle(550, 390, 130, 20));
		this.add(lblTotaleComplessivo, null);
		snuTotaleComplessivo.setBounds(new Rectangle(670, 390, 100, 20));
		this.add(snuTotaleComplessivo, null);
		
		grdAliquoteIva.SetBounds(new Rectangle(20,340,530,75));
		this.add(grdAliquoteIva.sp, null);	
		
		btnNuovoCliente.setBounds(new Rectangle(480, 70, 100, 20));
		this.add(btnNuovoCliente, null);


		grdFatture.SetBounds(new Rectangle(20, 420, 750, 75));
		this.add(grdFatture.sp, null);
		
		// Each total places its label above its value: label at y 50 and value at y 70. The next
		// pair starts 45 pixels lower (95/115, then 140/160), all in a 120-pixel column at x 650.
		lblTotaleDiritti.setBounds(new Rectangle(650, 50, 120, 20));
		this.add(lblTotaleDiritti, null);
		lblTotaleFatturato.setBounds(new Rectangle(650, 95, 120, 20));
		this.add(lblTotaleFatturato, null);
		lblSaldoDaFatturato.setBounds(new Rectangle(650, 140, 120, 20));
		this.add(lblSaldoDaFatturato, null);
		snuTotaleDiritti.setBounds(new Rectangle(650, 70, 120, 20));
		this.add(snuTotaleDiritti, null);
		snuTotaleFatturato.setBounds(new Rectangle(650, 115, 120, 20));
		this.add(snuTotaleFatturato, null);
		snuSaldoDaFatturare.setBounds(new Rectangle(650, 160, 120, 20));
		this.add(snuSaldoDaFatturare, null);
		cmbFiliale.setBounds(new Rectangle(20, 50, 100, 20));
		this.add(cmbFiliale, null);

		// Added last, which in Swing gives the title bar the lowest z-order, so any control
		// overlapping it paints on top.
		this.add(titleBar, null);

	}



	/**
	 * Forwards activation to the eng member of the business object; the panel keeps no activation
	 * state.
	 */
	@Override
	public void Activate() {
		((boFatturazioneDiritti) boLogic).eng.Activate();
	}

	
}
