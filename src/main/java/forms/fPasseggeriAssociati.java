/*
 * Shows a fixed 800 by 600 panel with two headers, a tall TableData grid and two buttons. The
 * panel is paired with a boPasseggeriAssociati object, which supplies captions through
 * getResource, receives the outcome of setup and handles activation. Of the declared controls,
 * jbInit places only the grid, the two buttons and the headers.
 */
package forms;

import controls.GpsDate;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsText;

import java.awt.Rectangle;

import javax.swing.JButton;

import table.TableData;

public class fPasseggeriAssociati extends GpsPanel
{
	private static final long serialVersionUID = 6255383050725305270L;

	boPasseggeriAssociati boLogic;
	
    GpsHeader         titleBar = new GpsHeader();
    OtsHeaderPratica          pnlIntestazionePratica = new OtsHeaderPratica(fmain.Utente, fmain.Filiale);
    /**
     * jbInit never adds these number, text and date fields, so they stay off screen; their values
     * are seen only by code that reads them directly.
     */
    GpsNumber             snuSerId = new GpsNumber();
    GpsNumber             snuViaId = new GpsNumber();
    GpsNumber             snuHotId = new GpsNumber();
    GpsText               stxPasseggero = new GpsText();
    GpsText               stxTelefono = new GpsText();
    GpsNumber             snuTipo = new GpsNumber();
    GpsDate                sdaDataDiNascita = new GpsDate();
    GpsDate                sdaDataScadenza = new GpsDate();
    GpsText               stxPassaporto = new GpsText();
    GpsText               stxSesso = new GpsText();
    TableData             grdPaxAssociati = new TableData();
    JButton               btnAggiungi = new JButton();
    JButton               btnAnnulla = new JButton();

    public fPasseggeriAssociati(fMain parent)
	{
		super(parent);
		
		boLogic = new boPasseggeriAssociati(this);
		
		// Any exception from jbInit or InitializeComponentsTerminated goes to
		// InitializeComponentsException, so construction finishes even if layout stopped part way.
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		}
		catch(Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}
    }
    
    
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(2));
		btnAggiungi.setText(boLogic.getResource(3));
		btnAnnulla.setText(boLogic.getResource(8));
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(21));
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(22));
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(23));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(24));
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(25));
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(26));
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(27));
	}


	/**
	 * Here the null layout is set first; the grid fills y 150 to 530 (150 + 380), leaving room for
	 * the button row at y 550.
	 */
	private void jbInit() throws Exception
	{
        setLayout(null);
        setBounds(new Rectangle(0, 0, 800, 600));
        grdPaxAssociati.SetBounds(new Rectangle(20, 150, 750, 380));
        add(grdPaxAssociati.sp, null);
        btnAggiungi.setBounds(new Rectangle(20, 550, 100, 20));
        add(btnAggiungi, null);
        btnAnnulla.setBounds(new Rectangle(345, 550, 100, 20));
        add(btnAnnulla, null);
        add(pnlIntestazionePratica, null);
        add(titleBar, null);
    }


	/**
	 * Forwards activation to boLogic.eng; the cast names the type the field is already declared
	 * with.
	 */
	public void Activate() {
		((boPasseggeriAssociati)boLogic).eng.Activate();
	}
}
