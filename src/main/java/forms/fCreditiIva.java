/*
 * Builds an 800x600 panel around a two-tab pane that holds two inner panels, with Elimina and
 * Uscita buttons below it and a header. The constructor creates boCreditiIva with this panel, runs
 * jbInit, then reports completion or the caught exception to it. jbInit places only the tab pane,
 * the two buttons and the header; the tabs themselves are created in applyResources together with
 * all captions. Activate defers to GpsPanel's own Activate rather than to the logic object.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsTabbedPane;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCheckBox;

import java.awt.Rectangle;

import table.TableData;

public class fCreditiIva extends GpsPanel {
	private static final long serialVersionUID = -8793203565489914391L;
	boCreditiIva boLogic;
	
	GpsHeader titleBar = new GpsHeader();
	
	GpsLabel lblMese=new GpsLabel();
	GpsLabel lblAnno=new GpsLabel();
	GpsLabel lblCreditoCosto=new GpsLabel();
	GpsLabel lblCreditoIva=new GpsLabel();
	
	GpsNumber stxMese=new GpsNumber();
	GpsNumber stxAnno=new GpsNumber();
	GpsNumber stxCreditoCosto=new GpsNumber();
	GpsNumber stxCreditoIva=new GpsNumber();
	
	GpsLabel lblAnnuale=new GpsLabel();
	OtsCheckBox schkAnnuale=new OtsCheckBox();
	
	OtsCheckBox chkAnnuale=new OtsCheckBox();
	OtsCheckBox chkImporti=new OtsCheckBox();
	        
	GpsLabel lblData=new GpsLabel();
	GpsLabel lblImportoVersato=new GpsLabel();
	GpsLabel lblImportoCompensato=new GpsLabel();
	GpsLabel lblCausale=new GpsLabel();
	GpsLabel lblEsercizio=new GpsLabel();
	
	GpsDate sdaData=new GpsDate();
	
	GpsNumber stxImportoVersato=new GpsNumber();
	GpsNumber stxImportoCompensato=new GpsNumber();
	GpsText stxCausale=new GpsText();
	
	//lista iva
	GpsLabel lblCodiciIva=new GpsLabel();
	ComboData cmbIva=new ComboData();
	
	TableData grdCrediti=new TableData();
	TableData grdVersamenti=new TableData();
	
	OtsButton btnSalva=new OtsButton();
	OtsButton btnAnnulla=new OtsButton();
	OtsButton btnNuovo=new OtsButton();
	OtsButton btnElimina=new OtsButton();
	OtsButton btnUscita=new OtsButton();
		
	GpsTabbedPane tp=new GpsTabbedPane();
	
	GpsPanel pnlCrediti=new GpsPanel();
	GpsPanel pnlVersamenti=new GpsPanel();
	
	public fCreditiIva(fMain parent) {
		super(parent);
		boLogic=new boCreditiIva(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * The title is resource 1; the labels use 2, 3, 4, 5, 9, 10, 11, 13, 15, 16 and 19, and the
	 * buttons use 6, 7, 8, 17 and 18.
	 */
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(1));
	    lblMese.setText(boLogic.getResource(2));
	    lblAnno.setText(boLogic.getResource(3));
	    lblCreditoCosto.setText(boLogic.getResource(4));
	    lblCreditoIva.setText(boLogic.getResource(5));
	    lblAnnuale.setText(boLogic.getResource(13));
	    lblCodiciIva.setText(boLogic.getResource(19));
	    
	    lblData.setText(boLogic.getResource(15));
	    lblImportoVersato.setText(boLogic.getResource(9));
	    lblImportoCompensato.setText(boLogic.getResource(10));
	    lblCausale.setText(boLogic.getResource(11));
	    lblEsercizio.setText(boLogic.getResource(16));

	    btnSalva.setText(boLogic.getResource(7));
	    btnAnnulla.setText(boLogic.getResource(6));
	    btnNuovo.setText(boLogic.getResource(17));
	    btnElimina.setText(boLogic.getResource(18));
	    btnUscita.setText(boLogic.getResource(8));
	    
	    // The tabs are created here, not in jbInit, so tp has no tabs until captions are applied,
	    // and every call appends two more. Resource 1 is both the form title and the first tab's
	    // title.
	    tp.addTab(boLogic.getResource(1), pnlCrediti);
	    tp.addTab(boLogic.getResource(14), pnlVersamenti);
	}

	private void jbInit() {
	    // Both inner panels use a null layout and the same 760x500 size as tp, so their contents
	    // are positioned by explicit bounds.
	    pnlCrediti.setLayout(null);
	    pnlCrediti.setBounds(new Rectangle(0, 0, 760, 500));

	    pnlVersamenti.setLayout(null);
	    pnlVersamenti.setBounds(new Rectangle(0, 0, 760, 500));

	    // tp covers x 20..780 and y 20..520; Elimina at y=525 sits just under its right side, and
	    // Uscita is centred lower at y=550.
	    tp.setBounds(new Rectangle(20, 20, 760, 500));
	    add(tp, null);
	    
	    btnElimina.setBounds(new Rectangle(660, 525, 100, 20));
	    add(btnElimina, null);
	    btnUscita.setBounds(new Rectangle(345, 550, 100, 20));
	    add(btnUscita, null);
	    
	    setLayout(null);
	    setBounds(new Rectangle(0, 0, 800, 600));

	    // The header is added after the tab pane and buttons, so Swing paints it beneath them.
	    add(titleBar, null);
	    
	}

	/**
	 * Unlike the other forms, this one does not go through boLogic's eng member; activation is
	 * left to the inherited GpsPanel behaviour.
	 */
	public void Activate()
	{
		super.Activate();
	}
}
