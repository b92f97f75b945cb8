/*
 * Builds the invoice-editing panel: supplier and customer lookups, branch, account and
 * accounting-reason combos, read-only header fields, an editable invoice-body grid, a VAT-rate
 * grid and totals. Two body grids sit in separate panels with identical bounds, only one visible
 * at start, and both panels are public so other code can switch them. The constructor creates the
 * boModificaFatture logic object, runs jbInit for layout and passes completion or the thrown
 * exception to that object. applyResources fills captions from the logic object's resources, and
 * Activate forwards to its eng member.
 */
package forms;

import bo.tClientiBO;
import bo.tFornitoriBO;

import combo.ComboData;
import combo.OtsCacheCombo;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;
import table.TableEditable;

public class fModificaFatture extends GpsPanel {

	private static final long serialVersionUID = 8133657474044246946L;
	/**
	 * Built in the constructor before layout; applyResources and Activate rely on it being set.
	 */
	boModificaFatture boLogic;
	public GpsPanel pnlFatture = new GpsPanel();
	public GpsPanel pnlFattureLibere = new GpsPanel();
	GpsHeader titleBar = new GpsHeader();
	ComboData cmbIva = new ComboData();
	ComboData comboColumn = new ComboData();
	TableEditable grdFatturaCorpo = new TableEditable();
	TableEditable grdFatturaCorpoLibera = new TableEditable();
	GpsLabel lblFiliale = new GpsLabel();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	GpsLabel lblImponibile = new GpsLabel();
	GpsLabel lblImposta = new GpsLabel();
	GpsLabel lblTotaleComplessivo = new GpsLabel();
	GpsNumber snuImponibile = new GpsNumber();
	GpsNumber snuImposta = new GpsNumber();
	GpsNumber snuTotaleComplessivo = new GpsNumber();
	TableData grdAliquoteIva = new TableData();
	GpsLabel lblDataDocumento = new GpsLabel();
	GpsLabel lblDataRegistrazione = new GpsLabel();
	GpsLabel lblNumeroFattura = new GpsLabel();
	GpsDate sdaDataRegistrazione = new GpsDate();
	GpsDate sdaDataDocumento = new GpsDate();
	GpsNumber snuNumeroFattura = new GpsNumber();
	/**
	 * Cached lookups built from the supplier and customer BO classes, each tagged with the string
	 * boModificaFatture.
	 */
	OtsCacheCombo snuFornitore=new OtsCacheCombo(tFornitoriBO.class,"boModificaFatture")
;	OtsCacheCombo snuCLiente=new OtsCacheCombo(tClientiBO.class,"boModificaFatture");

	ComboData cmbFiliale = new ComboData();
	GpsLabel lblDescrizione = new GpsLabel();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblTipoFattura = new GpsLabel();
	GpsText stxTipoFattura = new GpsText();
	GpsLabel lblNote = new GpsLabel();
	GpsText stxNote = new GpsText();
	GpsLabel lblConto = new GpsLabel();
	GpsLabel lblCausaleContabile = new GpsLabel();
	ComboData cmbConto = new ComboData();
	ComboData cmbCausaleContabile = new ComboData();
	GpsLabel lblRaggrPerDestinazione = new GpsLabel();
	OtsCheckBox chkRaggrPerDestinazione = new OtsCheckBox();

	public fModificaFatture(fMain parent) {
		super(parent);

		// Created before jbInit so it can receive either the completion call or the exception.
		boLogic = new boModificaFatture(this);

		// On an exception from jbInit the completion call is skipped and the error is handed to
		// InitializeComponentsException.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}

	}

	@Override
	public void applyResources() {
		// The title is a fixed string, unlike the other captions, which come from the resource
		// table.
		titleBar.setTitolo("Modifica Fattura");
		// setLabels takes two captions per lookup; supplier and customer differ in the first
		// (resources 3 and 56) and share resource 35 as the second.
		snuFornitore.setLabels(boLogic.getResource(3), boLogic.getResource(35));
		snuCLiente.setLabels(boLogic.getResource(56), boLogic.getResource(35));
		lblFiliale.setText(boLogic.getResource(6));
		btnAnnulla.setText(boLogic.getResource(75));
		btnSalva.setText(boLogic.getResource(36));
		lblImponibile.setText(boLogic.getResource(42));
		lblImposta.setText(boLogic.getResource(43));
		lblTotaleComplessivo.setText(boLogic.getResource(44));
		lblDataDocumento.setText(boLogic.getResource(51));
		lblDataRegistrazione.setText(boLogic.getResource(68));
		lblNumeroFattura.setText(boLogic.getResource(52));
		lblDescrizione.setText(boLogic.getResource(60));
		lblTipoFattura.setText(boLogic.getResource(62));
		lblNote.setText(boLogic.getResource(64));
		lblConto.setText(boLogic.getResource(66));
		lblCausaleContabile.setText(boLogic.getResource(67));
		lblRaggrPerDestinazione.setText(boLogic.getResource(74));
	}

	private void jbInit() throws Exception {
		
		// The null layouts are set before any child is added, so every child keeps the absolute
		// bounds given below, both in the main panel and in the two body panels.
		pnlFatture.setLayout(null);
		pnlFattureLibere.setLayout(null);
		this.setLayout(null);

		// Both body panels occupy the same rectangle (20,265, 750x165); showing both at once would
		// stack one grid over the other, so only one is left visible.
		pnlFatture.setBounds(new Rectangle(20, 265, 750, 165));
		pnlFattureLibere.setBounds(new Rectangle(20, 265, 750, 165));
		// Each grid fills its panel from the panel's own origin (0,0), since its bounds are
		// relative to the containing panel rather than to the form.
		grdFatturaCorpo.setBounds(new Rectangle(0, 0, 750, 165), 1);
		pnlFatture.add(grdFatturaCorpo, null);
		grdFatturaCorpoLibera.setBounds(new Rectangle(0, 0, 750, 165), 1);
		pnlFattureLibere.add(grdFatturaCorpoLibera, null);
		this.add(pnlFatture, null);
		this.add(pnlFattureLibere, null);
		// The free-invoice panel starts hidden, so the standard body grid is the one shown when
		// the form opens.
		pnlFattureLibere.setVisible(false);
		lblFiliale.setBounds(new Rectangle(20, 110, 100, 20));
		this.add(lblFiliale, null);
		btnAnnulla.setBounds(new Rectangle(20, 550, 150, 20));
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(320, 550, 150, 20));
		this.add(btnSalva, null);
		lblRaggrPerDestinazione.setBounds(new Rectangle(570, 437, 150, 20));
		this.add(lblRaggrPerDestinazione, null);
		// The checkbox spans x 542-567, just left of its caption at 570, above the totals column.
		chkRaggrPerDestinazione.setBounds(new Rectangle(542, 435, 25, 25));
		this.add(chkRaggrPerDestinazione, null);
		// Totals form a label column at x 550 and a value column at x 670, in three rows 25 pixels
		// apart (470, 495, 520), ending at 770 like the full-width fields.
		lblImponibile.setBounds(new Rectangle(550, 470, 100, 20));
		this.add(lblImponibile, null);
		lblImposta.setBounds(new Rectangle(550, 495, 100, 20));
		this.add(lblImposta, null);
		lblTotaleComplessivo.setBounds(new Rectangle(550, 520, 130, 20));
		this.add(lblTotaleComplessivo, null);
		snuImponibile.setBounds(new Rectangle(670, 470, 100, 20));
		this.add(snuImponibile, null);
		snuImposta.setBounds(new Rectangle(670, 495, 100, 20));
		this.add(snuImposta, null);
		snuTotaleComplessivo.setBounds(new Rectangle(670, 520, 100, 20));
		this.add(snuTotaleComplessivo, null);
		// The VAT grid is sized through SetBounds and its sp component is added, not the TableData
		// itself; its 520 width stops at x 540, before the checkbox at 542.
		grdAliquoteIva.SetBounds(new Rectangle(20, 435, 520, 105));
		this.add(grdAliquoteIva.sp, null);
		lblDataRegistrazione.setBounds(new Rectangle(20, 235, 120, 20));
		this.add(lblDataRegistrazione, null);
		sdaDataRegistrazione.setBounds(new Rectangle(145, 235, 100, 20));
		//La data di registrazione non è modificabile 
		sdaDataRegistrazione.setEnabled(false);
		this.add(sdaDataRegistrazione, null);
		lblDataDocumento.setBounds(new Rectangle(250, 235, 100, 20));
		this.add(lblDataDocumento, null);
		sdaDataDocumento.setBounds(new Rectangle(350, 235, 100, 20));
		// The document date is disabled like the registration date, and the invoice number and
		// type below are set non-editable, so the whole header row at y=235 is display-only.
		sdaDataDocumento.setEnabled(false);
		this.add(sdaDataDocumento, null);
		lblNumeroFattura.setBounds(new Rectangle(460, 235, 100, 20));
		this.add(lblNumeroFattura, null);
		snuNumeroFattura.setBounds(new Rectangle(560, 235, 80, 20));
		snuNumeroFattura.setEditable(false);
		this.add(snuNumeroFattura, null);
		lblTipoFattura.setBounds(new Rectangle(650, 235, 70, 20));
		this.add(lblTipoFattura, null);
		stxTipoFattura.setBounds(new Rectangle(720, 235, 50, 20));
		stxTipoFattura.setEditable(false);
		this.add(stxTipoFattura, null);
		// The lookups are not added with this.add; instead this panel is passed to their setBounds
		// along with the rectangle.
		snuFornitore.setBounds(this,new Rectangle(20, 60, 560, 20));
		
		snuCLiente.setBounds(this,new Rectangle(20, 85, 560, 20));
		// Branch, description, note, account and reason fields all start at x 145 and are 625
		// wide, reaching x 770.
		cmbFiliale.setBounds(new Rectangle(145, 110, 625, 20));
		this.add(cmbFiliale, null);
		lblDescrizione.setBounds(new Rectangle(20, 135, 100, 20));
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(145, 135, 625, 20));
		//La descrizione non è modificabile da interfaccia
		stxDescrizione.setEditable(false);
		this.add(stxDescrizione, null);
		lblNote.setBounds(new Rectangle(20, 160, 100, 20));
		this.add(lblNote, null);
		stxNote.setBounds(new Rectangle(145, 160, 625, 20));
		//le note non sono modificabili da interfaccia
		stxNote.setEditable(false);
		this.add(stxNote, null);
		lblConto.setBounds(new Rectangle(20, 185, 100, 20));
		this.add(lblConto, null);
		lblCausaleContabile.setBounds(new Rectangle(20, 210, 115, 20));
		this.add(lblCausaleContabile, null);
		cmbConto.setBounds(new Rectangle(145, 185, 625, 20));
		this.add(cmbConto, null);
		cmbCausaleContabile.setBounds(new Rectangle(145, 210, 625, 20));
		this.add(cmbCausaleContabile, null);
		

		// The title bar is added last, with no bounds set here.
		this.add(titleBar, null);
	}

	/**
	 * Activation is forwarded to the eng member of the logic object.
	 */
	@Override
	public void Activate() {
		((boModificaFatture) boLogic).eng.Activate();
	}
}
