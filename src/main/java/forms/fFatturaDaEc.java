/*
 * Builds an absolutely positioned Swing form for invoicing from this source, delegating all
 * behaviour to a boFatturaDaEc object made with the panel. Construction creates the logic, lays
 * out the controls in jbInit, then notifies the logic that setup ended, or passes it the exception
 * if layout failed. Captions come from the logic's numbered resources in applyResources, and
 * Activate forwards to the logic's eng object.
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

import table.TableComboColumn;
import table.TableData;
import table.TableEditable;

public class fFatturaDaEc extends GpsPanel
{

	private static final long serialVersionUID = 3300483046088501754L;
	/**
	 * Assigned in the constructor before layout; applyResources and Activate both dereference it.
	 */
	boFatturaDaEc boLogic;
	ComboData cmbIva = new ComboData();
	ComboData cmbPratiche = new ComboData();
	ComboData cmbFiliale = new ComboData();
	GpsNumber snuccnID = new GpsNumber();
	GpsText stxTipoFattura = new GpsText();
	TableComboColumn comboColumn = new TableComboColumn();
	GpsHeader titleBar = new GpsHeader();
	TableEditable grdFatturaDiritti = new TableEditable();
	/**
	 * Public and placed by its own setBounds overload that takes the panel as well as the
	 * rectangle.
	 */
	public OtsCacheCombo<tClientiBO> snuCliente = new OtsCacheCombo<tClientiBO>(tClientiBO.class, "boFattura74Ter");
	OtsButton btnUscita = new OtsButton();
	OtsButton btnStampa = new OtsButton();
	OtsButton btnRegistra = new OtsButton();
	GpsLabel lblImponibile = new GpsLabel();
	GpsLabel lblImposta = new GpsLabel();
	GpsLabel lblTotaleComplessivo = new GpsLabel();
	GpsNumber snuImponibile = new GpsNumber();
	GpsNumber snuImposta = new GpsNumber();
	GpsNumber snuTotaleComplessivo = new GpsNumber();
	TableData grdAliquoteIva = new TableData();
	GpsLabel lblNumeroDocumento = new GpsLabel();
	GpsLabel lblDataDocumento = new GpsLabel();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblNote = new GpsLabel();
	GpsNumber snuNumeroDocumento = new GpsNumber();
	GpsText stxBarrato = new GpsText();
	GpsDate sdaDataDocumento = new GpsDate();
	JLabel lblFatturaPA = new JLabel();
	OtsCheckBox chkFatturaPA = new OtsCheckBox();
	OtsTextArea stxDescrizione = new OtsTextArea();
	OtsTextArea stxNote = new OtsTextArea();
	
	public fFatturaDaEc(fMain parent)
	{
		super(parent);
		// Made before jbInit so it can receive either the setup-finished call or the exception.
		boLogic = new boFatturaDaEc(this);
		try
		{
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch (Exception e)
		{
			// Exceptions from jbInit or from the setup hook stop here and go to the logic, so the
			// constructor never throws them.
			boLogic.InitializeComponentsException(e);
		}
	}

	@Override
	public void applyResources()
	{//setticaption
		// Resource numbers are looked up by the logic object; keep each index paired with its
		// control.
		titleBar.setTitolo(boLogic.getResource(2));
		btnUscita.setText(boLogic.getResource(39));
		btnStampa.setText(boLogic.getResource(40));
		btnRegistra.setText(boLogic.getResource(41));
		lblImponibile.setText(boLogic.getResource(42));
		lblImposta.setText(boLogic.getResource(43));
		lblTotaleComplessivo.setText(boLogic.getResource(44));
		lblNumeroDocumento.setText(boLogic.getResource(56));
		lblDataDocumento.setText(boLogic.getResource(57));
		lblFatturaPA.setText(boLogic.getResource(60));
		lblDescrizione.setText(boLogic.getResource(13));
		lblNote.setText(boLogic.getResource(58));
		snuCliente.setLabels("Cliente", "Ragione Sociale");
	}

	private void jbInit() throws Exception
	{
		// No layout manager: each control's Rectangle of x, y, width and height is final and does
		// not follow the panel's size.
		this.setLayout(null);
		// Editable grid from y 250 to 415, with a height of 165; its extra argument 1 is passed
		// through to TableEditable.
		grdFatturaDiritti.setBounds(new Rectangle(20, 250, 750, 165), 1);
		this.add(grdFatturaDiritti, null);
		snuCliente.setBounds(this, new Rectangle(20, 70, 545, 20));
		// Document row at y 95: checkbox 20 to 40, label 45 to 125, number 205 to 275, stxBarrato
		// 280 to 310, date 390 to 490.
		chkFatturaPA.setBounds(new Rectangle(20, 95, 20, 20));
		this.add(chkFatturaPA, null);
		lblFatturaPA.setBounds(new Rectangle(45, 95, 80, 20));
		this.add(lblFatturaPA, null);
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
		lblDescrizione.setBounds(new Rectangle(20, 120, 200, 20));
		this.add(lblDescrizione, null);
		// The text areas are positioned and added through their scroll panes, so the pane, not the
		// area, is the panel's child.
		stxDescrizione.getScrollpane().setBounds(new Rectangle(20, 145, 750, 40));
		this.add(stxDescrizione.getScrollpane(), null);
		lblNote.setBounds(new Rectangle(20, 190, 200, 20));
		this.add(lblNote, null);
		stxNote.getScrollpane().setBounds(new Rectangle(20, 215, 750, 40));
		this.add(stxNote.getScrollpane(), null);
		btnUscita.setBounds(new Rectangle(325, 550, 150, 20));
		this.add(btnUscita, null);
		btnStampa.setBounds(new Rectangle(20, 500, 150, 20));
		this.add(btnStampa, null);
		btnRegistra.setBounds(new Rectangle(620, 500, 150, 20));
		this.add(btnRegistra, null);
		// Totals block: labels at x 550, values at x 670 to 770 on rows 420, 445 and 470, matching
		// the right edge of the text areas (20 plus 750).
		lblImponibile.setBounds(new Rectangle(550, 420, 100, 20));
		this.add(lblImponibile, null);
		lblImposta.setBounds(new Rectangle(550, 445, 100, 20));
		this.add(lblImposta, null);
		lblTotaleComplessivo.setBounds(new Rectangle(550, 470, 130, 20));
		this.add(lblTotaleComplessivo, null);
		snuImponibile.setBounds(new Rectangle(670, 420, 100, 20));
		this.add(snuImponibile, null);
		snuImposta.setBounds(new Rectangle(670, 445, 100, 20));
		this.add(snuImposta, null);
		snuTotaleComplessivo.setBounds(new Rectangle(670, 470, 100, 20));
		this.add(snuTotaleComplessivo, null);
		// Rate grid spans 20 to 545, leaving 5 pixels before the totals labels at 550; its scroll
		// pane sp is what is added.
		grdAliquoteIva.SetBounds(new Rectangle(20, 420, 525, 75));
		this.add(grdAliquoteIva.sp, null);
		// Branch combo sits at y 50, directly above the client row that starts at 70.
		cmbFiliale.setBounds(new Rectangle(20, 50, 100, 20));
		this.add(cmbFiliale, null);
		// Added last, so Swing paints it beneath any overlapping control.
		this.add(titleBar, null);
	}//jbInit

	@Override
	public void Activate()
	{
		((boFatturaDaEc) boLogic).eng.Activate();
		return;
	}

}
