/*
 * Builds a fixed 800 by 600 panel with customer fields at the top, a form of text, date, combo and
 * OtsCode inputs in the middle, and a TableData grid with buttons around it. As in the sibling
 * panels, the constructor pairs the panel with a boPasseggeriCliente object, lays out the controls
 * in jbInit, and reports success or the caught exception to that object. Captions come from
 * applyResources by resource index, and Activate forwards to boLogic.eng.
 */
package forms;

import combo.ComboData;

import controls.GpsDate;
import controls.GpsLabel;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Rectangle;

import table.TableData;

public class fPasseggeriCliente extends GpsPanel
{
	private static final long serialVersionUID = -7317943023365207419L;
	
	boPasseggeriCliente boLogic;
	
	GpsHeader titleBar = new GpsHeader();
	GpsText stxCodiceCliente = new GpsText();
	/**
	 * Unlike its neighbours this is a number control; it sits at y 25, one row above
	 * stxCodiceCliente and stxRagioneSociale at y 55.
	 */
	GpsNumber stxIdCliente = new GpsNumber();
	GpsText stxRagioneSociale = new GpsText();
	TableData grdPasseggeri = new TableData();
	OtsCode scoCodicePax = new OtsCode();
	GpsText stxCognomeNome = new GpsText();
	GpsText stxIndirizzo = new GpsText();
	GpsText stxCAP = new GpsText();
	GpsText stxCitta = new GpsText();
	GpsText stxProvincia = new GpsText();
	GpsText stxTelefonoAbitazione = new GpsText();
	GpsText stxTelefonoUfficio = new GpsText();
	GpsText stxTelefonoCellulare = new GpsText();
	GpsText stxPassaporto = new GpsText();
	GpsDate sdaScadenzaPassaporto = new GpsDate();
	ComboData cmbClasseAbituale = new ComboData();
	GpsText stxNote = new GpsText();
	OtsButton btnSalvaPax = new OtsButton();
	OtsButton btnEliminaPax = new OtsButton();
	OtsButton btnUscita = new OtsButton();
	OtsButton btnAnnullaPax = new OtsButton();
	GpsLabel lblAnagraficaPax = new GpsLabel();
	GpsLabel lblCodiceCliente = new GpsLabel();
	GpsLabel lblRagioneSociale = new GpsLabel();
	GpsLabel lblCognomeNome = new GpsLabel();
	GpsLabel lblCodicePax = new GpsLabel();
	GpsLabel lblIndirizzo = new GpsLabel();
	GpsLabel lblCAP = new GpsLabel();
	GpsLabel lblCitta = new GpsLabel();
	GpsLabel lblProvincia = new GpsLabel();	
	GpsLabel lblTelefonoAbitazione = new GpsLabel();
	GpsLabel lblTelefonoUfficio = new GpsLabel();
	GpsLabel lblTelefonoCellulare = new GpsLabel();
	GpsLabel lblPassaporto = new GpsLabel();
	GpsLabel lblClasseAbituale = new GpsLabel();
	GpsLabel lblNote = new GpsLabel();
	OtsButton btnNuovoPax = new OtsButton();
	/**
	 * A plain GpsPanel that jbInit gives its own null layout and bounds but no children.
	 */
	GpsPanel pnl = new GpsPanel();
	GpsLabel lblScadenzaPassaporto = new GpsLabel();
	OtsButton btnNuovoClasseAbituale = new OtsButton();
	

	public fPasseggeriCliente(fMain parent)
	{
		super(parent);
		
		boLogic = new boPasseggeriCliente(this);
		
		// Exceptions from jbInit or InitializeComponentsTerminated go to
		// InitializeComponentsException instead of being thrown, so the panel is returned even if
		// layout fails part way.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}
	}


	/**
	 * Captions are looked up by index. btnNuovoPax and btnNuovoClasseAbituale both use index 53
	 * and so show the same text, and titleBar takes index 37 through setTitolo rather than
	 * setText.
	 */
	public void applyResources() {
		btnSalvaPax.setText(boLogic.getResource(25));
		btnEliminaPax.setText(boLogic.getResource(27));
		btnUscita.setText(boLogic.getResource(29));
		btnAnnullaPax.setText(boLogic.getResource(31));
		lblAnagraficaPax.setText(boLogic.getResource(33));
		lblCodiceCliente.setText(boLogic.getResource(35));
		lblRagioneSociale.setText(boLogic.getResource(36));
		titleBar.setTitolo(boLogic.getResource(37));
		lblCognomeNome.setText(boLogic.getResource(39));
		lblCodicePax.setText(boLogic.getResource(40));
		lblIndirizzo.setText(boLogic.getResource(41));
		lblCAP.setText(boLogic.getResource(42));
		lblCitta.setText(boLogic.getResource(43));
		lblProvincia.setText(boLogic.getResource(44));
		lblTelefonoAbitazione.setText(boLogic.getResource(45));
		lblTelefonoUfficio.setText(boLogic.getResource(46));
		lblTelefonoCellulare.setText(boLogic.getResource(47));
		lblPassaporto.setText(boLogic.getResource(48));
		lblClasseAbituale.setText(boLogic.getResource(49));
		lblNote.setText(boLogic.getResource(51));
		btnNuovoPax.setText(boLogic.getResource(53));
		lblScadenzaPassaporto.setText(boLogic.getResource(59));
		btnNuovoClasseAbituale.setText(boLogic.getResource(53));
	}
	

    /**
     * Controls are positioned absolutely, with labels in a column at x 20 and inputs from x 130.
     * There is one row every 25 pixels from y 100 to y 275, and some rows hold a second label and
     * input on the right. The widest inputs end at x 770 (130 + 640), the same right edge as the
     * grid (20 + 750).
     */
    private void jbInit() throws Exception {
        stxIdCliente.setBounds(new Rectangle(120, 25, 60, 20));
        add(stxIdCliente, null);
        stxCodiceCliente.setBounds(new Rectangle(120, 55, 60, 20));
        add(stxCodiceCliente, null);
        stxRagioneSociale.setBounds(new Rectangle(315, 55, 325, 20));
        add(stxRagioneSociale, null);
        // The grid spans y 365 to 495 (365 + 130), so btnEliminaPax at y 500 sits just under it
        // and btnUscita at y 535 lies below that.
        grdPasseggeri.SetBounds(new Rectangle(20, 365, 750, 130));
        add(grdPasseggeri.sp, null);
        scoCodicePax.setBounds(new Rectangle(130, 100, 60, 20));
        add(scoCodicePax, null);
        stxCognomeNome.setBounds(new Rectangle(130, 125, 640, 20));
        add(stxCognomeNome, null);
        stxIndirizzo.setBounds(new Rectangle(130, 150, 640, 20));
        add(stxIndirizzo, null);
        stxCAP.setBounds(new Rectangle(130, 175, 60, 20));
        add(stxCAP, null);
        stxCitta.setBounds(new Rectangle(250, 175, 350, 20));
        add(stxCitta, null);
        stxProvincia.setBounds(new Rectangle(735, 175, 35, 20));
        add(stxProvincia, null);
        stxTelefonoAbitazione.setBounds(new Rectangle(130, 200, 280, 20));
        add(stxTelefonoAbitazione, null);
        stxTelefonoUfficio.setBounds(new Rectangle(570, 200, 200, 20));
        add(stxTelefonoUfficio, null);
        stxTelefonoCellulare.setBounds(new Rectangle(130, 225, 280, 20));
        add(stxTelefonoCellulare, null);
        stxPassaporto.setBounds(new Rectangle(570, 225, 200, 20));
        add(stxPassaporto, null);
        sdaScadenzaPassaporto.setBounds(new Rectangle(665, 250, 105, 20));
        add(sdaScadenzaPassaporto, null);
        cmbClasseAbituale.setBounds(new Rectangle(130, 250, 260, 20));
        add(cmbClasseAbituale, null);
        btnNuovoClasseAbituale.setBounds(new Rectangle(395, 250, 100, 20));
        add(btnNuovoClasseAbituale, null);
        stxNote.setBounds(new Rectangle(130, 275, 640, 20));
        add(stxNote, null);
        // btnAnnullaPax, btnSalvaPax and btnNuovoPax share y 340 at x 20, 345 and 670: left,
        // middle and right of the form, just above the grid.
        btnSalvaPax.setBounds(new Rectangle(345, 340, 100, 20));
        add(btnSalvaPax, null);
        btnEliminaPax.setBounds(new Rectangle(670, 500, 100, 20));
        add(btnEliminaPax, null);
        btnUscita.setBounds(new Rectangle(345, 535, 100, 20));
        add(btnUscita, null);
        btnAnnullaPax.setBounds(new Rectangle(20, 340, 100, 20));
        add(btnAnnullaPax, null);
        lblAnagraficaPax.setBounds(new Rectangle(20, 75, 200, 20));
        add(lblAnagraficaPax, null);
        lblCodiceCliente.setBounds(new Rectangle(20, 55, 120, 20));
        add(lblCodiceCliente, null);
        lblRagioneSociale.setBounds(new Rectangle(195, 55, 120, 20));
        add(lblRagioneSociale, null);
        lblCognomeNome.setBounds(new Rectangle(20, 125, 120, 20));
        add(lblCognomeNome, null);
        lblCodicePax.setBounds(new Rectangle(20, 100, 120, 20));
        add(lblCodicePax, null);
        lblIndirizzo.setBounds(new Rectangle(20, 150, 120, 20));
        add(lblIndirizzo, null);
        lblCAP.setBounds(new Rectangle(20, 175, 120, 20));
        add(lblCAP, null);
        lblCitta.setBounds(new Rectangle(200, 175, 65, 20));
        add(lblCitta, null);
        lblProvincia.setBounds(new Rectangle(680, 175, 40, 20));
        add(lblProvincia, null);
        lblTelefonoAbitazione.setBounds(new Rectangle(20, 200, 120, 20));
        add(lblTelefonoAbitazione, null);
        lblTelefonoUfficio.setBounds(new Rectangle(460, 200, 130, 20));
        add(lblTelefonoUfficio, null);
        lblTelefonoCellulare.setBounds(new Rectangle(20, 225, 120, 20));
        add(lblTelefonoCellulare, null);
        lblPassaporto.setBounds(new Rectangle(465, 225, 130, 20));
        add(lblPassaporto, null);
        lblClasseAbituale.setBounds(new Rectangle(20, 250, 120, 20));
        add(lblClasseAbituale, null);
        lblNote.setBounds(new Rectangle(20, 275, 120, 20));
        add(lblNote, null);
        btnNuovoPax.setBounds(new Rectangle(670, 340, 100, 20));
        add(btnNuovoPax, null);
        // pnl gets a null layout of its own, so anything later added to it needs explicit bounds.
        pnl.setLayout(null);
        pnl.setBounds(new Rectangle(259, 228, 133, 19));
        add(pnl, null);
        lblScadenzaPassaporto.setBounds(new Rectangle(575, 250, 70, 20));
        add(lblScadenzaPassaporto, null);
        // The null layout keeps the explicit bounds above in force. titleBar is added last, which
        // in Swing gives it the lowest z-order wherever controls overlap it.
        setLayout(null);
        setBounds(new Rectangle(0, 0, 800, 600));
        add(titleBar, null);
        // The section label takes fontBold12 and colorTitleBLUE from titleBar, using the values
        // those fields hold when jbInit runs; titleBar is a field that already exists, so doing
        // this after add(titleBar) changes nothing.
        lblAnagraficaPax.setFont(titleBar.fontBold12);
        lblAnagraficaPax.setForeground(titleBar.colorTitleBLUE);
    }


	/**
	 * Forwards activation to boLogic.eng; the cast repeats the field's declared type.
	 */
	public void Activate() {
		((boPasseggeriCliente)boLogic).eng.Activate();
	}
}
