/*
 * Builds a Swing form with absolute pixel layout: a branch combo, an account code with its
 * description, a pair of date fields, five option checkboxes with captions, an editable table, and
 * action buttons. The constructor creates the boGestioneGiroconti logic object first, then places
 * every control in jbInit, then reports completion or the caught exception back to that object.
 * applyResources takes every caption except the table title from numbered resources supplied by
 * boLogic, and Activate hands activation on to the logic object. No listeners are attached here,
 * and the package-private fields can be reached directly by other code in the forms package.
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

public class fGestioneGiroconti extends GpsPanel {

	private static final long serialVersionUID = 8054118369327217818L;

	/**
	 * Assigned in the constructor before jbInit runs; applyResources and Activate both dereference
	 * it, so they need it set first.
	 */
	boGestioneGiroconti	boLogic;
	
	GpsHeader	     titleBar		             = new GpsHeader();
	TableEditable   grdSrcMastrini              = new TableEditable();
    GpsLabel         lblFiliale                = new GpsLabel();
    ComboData        cmbFiliale                = new ComboData();
	GpsLabel         lblDalConto          		 = new GpsLabel();
	GpsNumber            snuPcoidDal                = new GpsNumber();
	GpsText          	 stxDalConto                      = new GpsText();
	GpsText          	 stxDalContoDescrizione             = new GpsText();
	GpsLabel         lblDallaData              = new GpsLabel();
	GpsDate          sdaAllaData               = new GpsDate();
	GpsDate          sdaDallaData              = new GpsDate();
	OtsButton        btnElabora                = new OtsButton();
	OtsButton        btnPulisci                = new OtsButton();
	OtsButton        btnStampa                 = new OtsButton();
	OtsButton		 btnEsportaXls             = new OtsButton();
	OtsButton        btnUscita                 = new OtsButton();
	OtsCheckBox      chkNumeroMovimento      = new OtsCheckBox();
	OtsCheckBox      chkProtocollo           = new OtsCheckBox();
	OtsCheckBox      chkContropartite        = new OtsCheckBox();
	OtsCheckBox      chkSaldoPrecedente      = new OtsCheckBox();
	OtsCheckBox      chkElencoSottoconti      = new OtsCheckBox();
	GpsLabel         lblNumeroMovimento      = new GpsLabel();
	GpsLabel         lblProtocollo           = new GpsLabel();
	GpsLabel         lblContropartite        = new GpsLabel();
	GpsLabel         lblSaldoPrecedente      = new GpsLabel();
	GpsLabel         lblElencoSottoconti      = new GpsLabel();
	
public fGestioneGiroconti(fMain parent) {

	super(parent);
	
	this.boLogic = new boGestioneGiroconti(this);
	
	// Any exception from jbInit or InitializeComponentsTerminated goes to
	// InitializeComponentsException instead of leaving the constructor, so the panel is still
	// created; if jbInit fails partway, InitializeComponentsTerminated is skipped and only the
	// components added so far are present.
	try {

		jbInit();

		boLogic.InitializeComponentsTerminated();
	
	} catch (Exception e) {

		boLogic.InitializeComponentsException(e);
	
	}
}

@Override
public void applyResources() {

    // Each control reads its text from a fixed resource index, and the indices are not
    // consecutive, so changing one number changes only that control's caption.
    this.titleBar.setTitolo(this.boLogic.getResource(2));
	this.lblFiliale.setText(this.boLogic.getResource(3));
	this.lblDalConto.setText(this.boLogic.getResource(5));
	this.lblDallaData.setText(this.boLogic.getResource(11));
	this.btnElabora.setText(this.boLogic.getResource(15));
	this.btnPulisci.setText(this.boLogic.getResource(16));
	this.btnStampa.setText(this.boLogic.getResource(17));
	this.btnEsportaXls.setText(this.boLogic.getResource(60));
	this.btnUscita.setText(this.boLogic.getResource(18));
    this.lblNumeroMovimento.setText(this.boLogic.getResource(29));
    this.lblProtocollo.setText(this.boLogic.getResource(30));
    this.lblContropartite.setText(this.boLogic.getResource(31));
    this.lblSaldoPrecedente.setText(this.boLogic.getResource(32));
    this.lblElencoSottoconti.setText(this.boLogic.getResource(34));
    // The table title is a literal, not a resource lookup, so it does not change with the
    // resources boLogic returns.
    this.grdSrcMastrini.table.setTitle("Elenco Mastrini");
}
	
/**
 * Component initialization.
 *
 * @exception java.lang.Exception Thrown when exception occurs.
 */
private void jbInit() throws Exception {

	// With no layout manager, each component shows only at the bounds it is given here; one added
	// without bounds has zero size.
	this.setLayout(null);

    // The grid spans x 20 to 780 and y 190 to 535, between the Pulisci/Elabora row at y 165 and
    // the bottom buttons at y 545.
    this.grdSrcMastrini.setBounds( new Rectangle(20, 190, 760, 345), 1 );
    this.add(grdSrcMastrini, null);

    this.lblFiliale.setBounds( new Rectangle(20, 60, 100, 20) );
    this.add(lblFiliale, null);

    this.cmbFiliale.setBounds( new Rectangle(110, 60, 510, 20) );
    this.add(cmbFiliale,null);

    this.lblDalConto.setBounds( new Rectangle(20, 85, 100, 20) );
    this.add(lblDalConto, null);

    // The code field ends at x 210 and the description starts at x 215; the description ends at x
    // 620, where the checkbox column begins.
    this.stxDalConto.setBounds( new Rectangle(110, 85, 100, 20) );
    this.add(stxDalConto, null);    

    this.stxDalContoDescrizione.setBounds( new Rectangle(215, 85, 405, 20) );
    this.add(stxDalContoDescrizione, null);    

    this.lblDallaData.setBounds( new Rectangle(20, 135, 100, 20) );
    this.add(lblDallaData, null);    

    // The second date field is at x 275, to the right of sdaDallaData at x 110, on the same row as
    // the single lblDallaData caption.
    this.sdaAllaData.setBounds( new Rectangle(275, 135, 100, 20) );
    this.add(sdaAllaData, null);    

    this.sdaDallaData.setBounds( new Rectangle(110, 135, 100, 20) );
    this.add(sdaDallaData,null);

    this.btnElabora.setBounds( new Rectangle(350, 165, 100, 20) );
    this.add(btnElabora, null);    

    this.btnPulisci.setBounds( new Rectangle(20, 165, 100, 20) );
    this.add(btnPulisci, null);

    // Bottom buttons run left to right at x 20, 180 and 340, each starting 10 px after the
    // previous right edge (20+150=170, 180+150=330).
    this.btnStampa.setBounds( new Rectangle(20, 545, 150, 20) );
    this.add(btnStampa, null);
    
    this.btnEsportaXls.setBounds( new Rectangle(180, 545, 150, 20) );
    this.add(btnEsportaXls, null);

    this.btnUscita.setBounds( new Rectangle(340, 545, 110, 20) );
    this.add(btnUscita, null);
    
    // Checkboxes form a column at x 620, stepping 20 px per row from y 60 to y 140; each caption
    // below sits at x 650 on the same y as its box.
    this.chkNumeroMovimento.setBounds( new Rectangle(620, 60, 25, 25) );
    this.add(chkNumeroMovimento, null);
    
    this.chkProtocollo.setBounds( new Rectangle(620, 80, 25, 25) );
    this.add(chkProtocollo, null);
    
    this.chkContropartite.setBounds( new Rectangle(620, 100, 25, 25) );
    this.add(chkContropartite, null);
    
    this.chkSaldoPrecedente.setBounds( new Rectangle(620, 120, 25, 25) );
    this.add(chkSaldoPrecedente, null);
    
    this.chkElencoSottoconti.setBounds( new Rectangle(620, 140, 25, 25) );
    this.add(chkElencoSottoconti, null);
    
    this.lblNumeroMovimento.setBounds( new Rectangle(650, 60, 140, 20) );
    this.add(lblNumeroMovimento, null);

    this.lblProtocollo.setBounds( new Rectangle(650, 80, 140, 20) );
    this.add(lblProtocollo, null);

    this.lblContropartite.setBounds( new Rectangle(650, 100, 140, 20) );
    this.add(lblContropartite, null);

    this.lblSaldoPrecedente.setBounds( new Rectangle(650, 120, 140, 20) );
    this.add(lblSaldoPrecedente, null);

    this.lblElencoSottoconti.setBounds( new Rectangle(650, 140, 135, 20) );
    this.add(lblElencoSottoconti, null);
    
    // Added last and given no bounds here; in Swing's z-order the last child is painted beneath
    // the earlier ones where they overlap.
    this.add(titleBar, null);
 
}

/**
 * Forwards activation to the eng field of the logic object.
 */
@Override
public void Activate() {
    ((boGestioneGiroconti)this.boLogic).eng.Activate();

}

}
