/*
 * Builds an absolutely positioned entry panel for invoice line items, with a description field,
 * two combo boxes, an amount field, a grid and five buttons. The constructor creates the
 * boVociFattura logic object before laying out the controls, then tells it the layout finished or
 * hands it any exception thrown along the way. Every caption comes from that object's getResource
 * by numeric index. Activate passes activation on to the logic object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;

import java.awt.Rectangle;

import table.TableData;

public class fVociFattura extends GpsPanel {
	
	private static final long serialVersionUID = 2024440958636263979L;
	
	/**
	 * Created in the constructor with this panel, so it exists before jbInit or applyResources can
	 * use it.
	 */
	boVociFattura boLogic;
	
	GpsHeader titleBar = new GpsHeader();
	
	GpsLabel lblDescrizione = new GpsLabel();
	GpsLabel lblTipo = new GpsLabel();
	ComboData cmbTipo = new ComboData();
	GpsText stxDescrizione = new GpsText();
	GpsLabel lblCodIva = new GpsLabel();
	ComboData cmbCodIva = new ComboData();
	GpsLabel lblImporto = new GpsLabel();
	GpsNumber snuImporto = new GpsNumber();
	
	TableData grdVoci = new TableData();
	OtsButton btnNuovo = new OtsButton();
	OtsButton btnSalva = new OtsButton();
	OtsButton btnAnnulla = new OtsButton();
	OtsButton btnElimina = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	
	public fVociFattura(fMain fmain) {
		super(fmain);
		boLogic = new boVociFattura(this);
		// If jbInit throws, InitializeComponentsTerminated is skipped and the exception goes to
		// InitializeComponentsException instead.
		try {
		      jbInit();
		      boLogic.InitializeComponentsTerminated();
		    } catch (Exception ex) {
		      boLogic.InitializeComponentsException(ex);
		    }
	}
	
	/**
	 * Indices do not follow screen order: lblTipo takes 10, while lblCodIva and lblImporto take 9
	 * and 8, so a new caption needs its index checked against this list.
	 */
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
		lblDescrizione.setText(boLogic.getResource(2));
		lblTipo.setText(boLogic.getResource(10));
		lblCodIva.setText(boLogic.getResource(9));
		lblImporto.setText(boLogic.getResource(8));
		
		btnNuovo.setText(boLogic.getResource(3));
		btnSalva.setText(boLogic.getResource(4));
		btnAnnulla.setText(boLogic.getResource(5));
		btnElimina.setText(boLogic.getResource(6));
		btnUscita.setText(boLogic.getResource(7));
	}
	
	private void jbInit() throws Exception {
	    lblDescrizione.setBounds(new Rectangle(20, 75, 115, 20));
	    this.add(lblDescrizione, null);
	    stxDescrizione.setBounds(new Rectangle(110, 75, 660, 20));
	    this.add(stxDescrizione, null);
	    
	    lblCodIva.setBounds(new Rectangle(20, 100, 115, 20));
	    this.add(lblCodIva, null);
	    cmbCodIva.setBounds(new Rectangle(110, 100, 300, 20));
	    this.add(cmbCodIva, null);
	    
	    lblImporto.setBounds(new Rectangle(20, 125, 115, 20));
	    this.add(lblImporto, null);
	    snuImporto.setBounds(new Rectangle(110, 125, 100, 20));
	    this.add(snuImporto, null);
	    
	    lblTipo.setBounds(new Rectangle(20, 150, 115, 20));
	    this.add(lblTipo, null);
	    cmbTipo.setBounds(new Rectangle(110, 150, 130, 20));
	    this.add(cmbTipo, null);
	    
	    // The grid is sized through its own SetBounds, and the panel receives its sp component
	    // rather than the TableData itself.
	    grdVoci.SetBounds(new Rectangle(20, 225, 750, 300));
	    this.add(grdVoci.sp, null);
	    
	    btnNuovo.setBounds(new Rectangle(670, 170, 100, 20));
	    this.add(btnNuovo, null);
	    btnSalva.setBounds(new Rectangle(345, 170, 100, 20));
	    this.add(btnSalva, null);
	    btnAnnulla.setBounds(new Rectangle(20, 170, 100, 20));
	    this.add(btnAnnulla, null);
	    
	    btnElimina.setBounds(new Rectangle(670, 550, 100, 20));
	    this.add(btnElimina, null);
	    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
	    this.add(btnUscita, null);
	    
	    // With no layout manager, the bounds given above are the final positions and sizes inside
	    // the 800 by 600 panel.
	    this.setLayout(null);
	    this.setBounds(new Rectangle(0, 0, 800, 600));
	    this.add(titleBar, null);
	}
	
	/**
	 * Delegates to the eng member of the logic object created in the constructor.
	 */
	public void Activate() {
		((boVociFattura)boLogic).eng.Activate();
	}
	
}
