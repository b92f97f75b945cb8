/*
 * Builds a fixed-position form that shows a read-only summary of one record (number, year,
 * description, total, quantity, billed total, type and sale date) above a grid, with exit and save
 * buttons. The constructor first creates the boAssociaServizioFattura logic object, then lays out
 * the controls in jbInit and reports success or failure back to that object. Title and exit-button
 * text come from the logic object's numbered resources in applyResources, while the other labels
 * and the save button use fixed strings. Activate hands activation over to the logic object's
 * engine.
 */
package forms;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableEditable;
import table.TableEditableFree;

public class fAssociaServizioFattura extends GpsPanel {
	private static final long serialVersionUID = 8609522391952950187L;
	
	GpsHeader titleBar = new GpsHeader();
	TableEditableFree grdTmacthserid = new TableEditableFree();
	TableEditable grdServizi = new TableEditable();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	TableEditable grdServizio = new TableEditable();
	// HEADER PRATICA //
	GpsLabel lblNumeroPratica = new GpsLabel();
	GpsText stxNumeroPratica = new GpsText();
	GpsLabel lblAnnoPratica = new GpsLabel();
	GpsText stxAnnoPratica = new GpsText();
	GpsLabel lblDescrPratica = new GpsLabel();
	GpsText stxDescrPratica = new GpsText();
	
	GpsText stxTotPrat = new GpsText();
	
	GpsLabel lblQuantita = new GpsLabel();
	GpsText stxQuantita = new GpsText();
	GpsLabel lblTotale = new GpsLabel();
	GpsLabel lblTotPrat = new GpsLabel();
	GpsNumber snuTotale = new GpsNumber();
	GpsLabel lblTipo = new GpsLabel();
	GpsText stxTipo = new GpsText();
	GpsLabel lblDataVendita = new GpsLabel();
	GpsText sdaDataVendita = new GpsText();
	
	/**
	 * The logic object must exist before jbInit runs, because both the success and failure
	 * callbacks are invoked on it. If jbInit throws, InitializeComponentsTerminated is skipped and
	 * the exception goes to InitializeComponentsException instead.
	 */
	public fAssociaServizioFattura(fMain parent) {
		super(parent);
		this.boLogic = new boAssociaServizioFattura(this);
		
		try {
			jbInit();
			this.boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			this.boLogic.InitializeComponentsException(e);
		}
	}
	
	public void applyResources() {
		titleBar.setTitolo(this.boLogic.getResource(1));		
		btnUscita.setText(this.boLogic.getResource(10));

		// HEADER PRATICA //
		btnSalva.setText("Salva");
		lblNumeroPratica.setText("Nr. Pratica");
		lblAnnoPratica.setText("Anno");
		lblDescrPratica.setText("Desc. Pratica");
		lblQuantita.setText("Quantita'");
		lblTotale.setText("Tot. Fatturato");
		lblTipo.setText("Tipo");
		lblDataVendita.setText("Data Vendita");
		lblTotPrat.setText("Imp. Tot.");
	}
	
	private void jbInit() throws Exception {
		// A null layout means each control is placed only by the absolute rectangles below, so
		// every control needs explicit bounds or it gets zero size and stays invisible.
		this.setLayout(null);
		grdServizio.setBounds(new Rectangle(20, 265, 750, 150), 1);
		this.add(grdServizio, null);
		btnUscita.setBounds(new Rectangle(320, 485, 150, 20));
		btnSalva.setBounds(new Rectangle(320, 520, 150, 20));
		
		// HEADER PRATICA //
		lblNumeroPratica.setBounds(new Rectangle(20, 60, 100, 20));
		this.add(lblNumeroPratica, null);
		lblAnnoPratica.setBounds(new Rectangle(195, 60, 100, 20));
		this.add(lblAnnoPratica, null);
		lblDescrPratica.setBounds(new Rectangle(325, 60, 100, 20));		
		this.add(lblDescrPratica, null);
		
		lblQuantita.setBounds(new Rectangle(20, 120, 100, 20));
		this.add(lblQuantita, null);
		lblTotale.setBounds(new Rectangle(205, 120, 100, 20));
		this.add(lblTotale, null);
		lblTipo.setBounds(new Rectangle(405, 120, 100, 20));
		this.add(lblTipo, null);
		lblDataVendita.setBounds(new Rectangle(20, 160, 100, 20));
		this.add(lblDataVendita, null);
		
		lblTotPrat.setBounds(new Rectangle(575, 60, 150, 20));
		this.add(lblTotPrat, null);
		
		// Every value field is set non-editable, so this header is display-only. Each field sits
		// just right of its label on the same row, at y 60, 120 or 160.
		stxNumeroPratica.setBounds(new Rectangle(110, 60, 60, 20));
		stxNumeroPratica.setEditable(false);
		this.add(stxNumeroPratica, null);
		stxAnnoPratica.setBounds(new Rectangle(240, 60, 60, 20));
		stxAnnoPratica.setEditable(false);
		this.add(stxAnnoPratica, null);
		stxDescrPratica.setBounds(new Rectangle(415, 60, 150, 20));
		stxDescrPratica.setEditable(false);
		this.add(stxDescrPratica, null);
		stxQuantita.setBounds(new Rectangle(115, 120, 60, 20));
		stxQuantita.setEditable(false);
		this.add(stxQuantita, null);
		stxTotPrat.setBounds(new Rectangle(625, 60, 80, 20));
		stxTotPrat.setEditable(false);
		this.add(stxTotPrat, null);
		snuTotale.setBounds(new Rectangle(295, 120, 90, 20));
		snuTotale.setEditable(false);
		this.add(snuTotale, null);
		stxTipo.setBounds(new Rectangle(465, 120, 260, 25));
		stxTipo.setEditable(false);
		this.add(stxTipo, null);
		sdaDataVendita.setBounds(new Rectangle(115, 160, 100, 20));
		sdaDataVendita.setEditable(false);
		this.add(sdaDataVendita, null);
		
		this.add(btnUscita, null);
		this.add(btnSalva, null);
		// Added last, so it has the highest index and is painted beneath any control that overlaps
		// it.
		this.add(titleBar, null);
	}
	
	/**
	 * Relies on boLogic being a boTemplate; the cast throws ClassCastException otherwise.
	 */
	public void Activate() {
		((boTemplate)(this.boLogic)).eng.Activate();
	}
	
	
}
