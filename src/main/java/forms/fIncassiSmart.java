/*
 * Builds a fixed 800×600 payment-entry panel and hands all behaviour to a boIncassiSmart instance
 * that is created with a reference to the panel. Controls are created as field initialisers,
 * positioned with absolute coordinates in jbInit, and captioned in applyResources from numbered
 * resource strings fetched through boLogic. The constructor fixes the order of work: the logic
 * object exists first, then the layout is built, then InitializeComponentsTerminated is called. A
 * failure in either step goes to InitializeComponentsException instead. Activate forwards to the
 * eng member of the logic object.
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

import table.TableData;

public class fIncassiSmart				extends GpsPanel { 
	private static final long serialVersionUID = -366491970895615742L;
	/**
	 * Created in the constructor before jbInit, so the catch block there can already use it;
	 * applyResources and Activate read it as well.
	 */
	boIncassiSmart               boLogic;
	GpsHeader                 titleBar= new GpsHeader();
	/**
	 * fmain.Utente and fmain.Filiale are read once, when this panel's fields are initialised, so
	 * both header panels get the values current at construction time.
	 */
	OtsHeaderPratica             pnlIntestazionePratica   	= new OtsHeaderPratica(fmain.Utente,fmain.Filiale);
	OtsHeaderPratica             pnlIntestazioneFattura   	= new OtsHeaderPratica(fmain.Utente,fmain.Filiale);
	GpsNumber                 snuIDFattura= new GpsNumber();
	GpsNumber                 snuIDCliente= new GpsNumber();
	GpsNumber                 snuIDOperatore= new GpsNumber();
	OtsCheckBox                  		chkRimborso      			   = new OtsCheckBox();
	OtsCheckBox                   	chkStampato      			   = new OtsCheckBox();
	GpsLabel                        		lblImporto     					= new GpsLabel();	
	GpsNumber                        		snuImporto     				= new GpsNumber();		
	GpsLabel                        		lblSpese       					= new GpsLabel();
	GpsNumber                        		snuSpese       				= new GpsNumber();
	GpsLabel                        		lblData       					= new GpsLabel();
	GpsDate               								sdaData      				 			= new GpsDate();			
	GpsLabel                        		lblTipoPagamento 				= new GpsLabel();
	ComboData	 cmbTipoPagamento				 	  = new ComboData();
	GpsLabel                        		lblDettaglio 						= new GpsLabel();
	ComboData	 cmbDettaglio						 	  = new ComboData();
	GpsLabel                        		lblDescrizione 					= new GpsLabel();
	GpsText  							stxDescrizione		  					= new GpsText();
	ComboData								cmbDescrizione								    = new ComboData();
	GpsLabel                        		lblContropartita 				     		= new GpsLabel();
	GpsText  							stxCodiceContropartita		  	= new GpsText();
	ComboData								cmbDescrizioneContropartita			 = new ComboData();
	/**
	 * The client fields and the main action buttons are public, so code outside this class can
	 * reach them directly.
	 */
	public GpsLabel                lblCodiceCliente 				 			= new GpsLabel(); 
	public GpsLabel                lblCliente 								  	    = new GpsLabel(); 
	public GpsNumber  								snuCliId				  			= new GpsNumber();	
	public GpsText              stxCliente                       				= new GpsText();
	public GpsText  								stxCodiceCliente				  	= new GpsText();
	public OtsButton                     btnNuovoCliente  				        = new OtsButton();
	public OtsButton                     btnAnnulla  						          = new OtsButton();
	public OtsButton                     btnSalva  						              = new OtsButton();
	public OtsButton                     btnNuovo  						              = new OtsButton();
	OtsButton                      btnFattura  				                 			= new OtsButton(); 
	OtsButton                      btnUscita  						                   	= new OtsButton();
	OtsButton                     btnNuovoTipoPagamento  				     = new OtsButton();
	TableData									    grdPagamenti 										= new TableData();
	GpsLabel                              lblRimborso      					= new GpsLabel();
	GpsNumber							snuIncassiIndiretti						 = new GpsNumber();
	OtsButton                     btnElimina  							           = new OtsButton();

	public fIncassiSmart(fMain parent) { 
		super(parent);  
		// The logic object receives this panel while its controls exist as fields but are not yet
		// positioned or added. An exception thrown by the boIncassiSmart constructor itself is
		// outside the try and propagates to the caller.
		boLogic = new boIncassiSmart(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();    
		} catch(Exception e) { 
			// The stack trace is printed before the logic object handles the exception; the other
			// forms in this package do not print it.
			e.printStackTrace();
			boLogic.InitializeComponentsException(e);
		} 
	}

	@Override
	public void applyResources() {
		// Every caption comes from boLogic.getResource by index. Index 14 is reused, so
		// btnNuovoCliente, btnNuovo and btnNuovoTipoPagamento all show the same text.
		lblCodiceCliente.setText(boLogic.getResource(1));		
		lblCliente.setText(boLogic.getResource(2));			
		btnNuovoCliente.setText(boLogic.getResource(14));		
		btnAnnulla.setText(boLogic.getResource(23));			
		btnSalva.setText(boLogic.getResource(12));				
		btnNuovo.setText(boLogic.getResource(14));				
		btnFattura.setText(boLogic.getResource(6));			
		btnUscita.setText(boLogic.getResource(13));				
		btnNuovoTipoPagamento.setText(boLogic.getResource(14));	
		lblDescrizione.setText(boLogic.getResource(15));
		lblTipoPagamento.setText(boLogic.getResource(16));																											
		lblImporto.setText(boLogic.getResource(17));	
		lblSpese.setText(boLogic.getResource(4));		
		lblData.setText(boLogic.getResource(18));
		// The header panel's labels take indexes 31 to 37, one per label in the order listed.
		pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(31));
		pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(32));       		
		pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(33));    
		pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(34));           
		pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(35));         
		pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(36));      
		pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(37));
		lblRimborso.setText(boLogic.getResource(48));
		lblDettaglio.setText(boLogic.getResource(5));
		lblContropartita.setText(boLogic.getResource(62));
		btnElimina.setText(boLogic.getResource(71));	
		
		titleBar.setTitolo(boLogic.getResource(72));
	}

	private void jbInit() throws Exception { 
		// Rows run top to bottom: client at y=80, then refund, amount and date at 125, and
		// expenses at 150. Payment type, description, detail and counter-account follow every 25
		// pixels from 175 to 250. The edit buttons sit at 310, the payments grid spans 335 to 495,
		// delete is at 500 and the bottom buttons at 550.
		lblCodiceCliente.setBounds(new Rectangle(20, 80, 105, 20)); 
		this.add(lblCodiceCliente, null);
		stxCodiceCliente.setBounds(new Rectangle(110, 80, 75, 20)); 
		this.add(stxCodiceCliente, null);
		lblCliente.setBounds(new Rectangle(195, 80, 70, 20)); 
		this.add(lblCliente, null);
		stxCliente.setBounds(new Rectangle(240, 80, 430, 20)); 
		this.add(stxCliente, null);
		btnNuovoCliente.setBounds(new Rectangle(680, 80, 100, 20)); 
		this.add(btnNuovoCliente, null);
		lblRimborso.setBounds(new Rectangle(20, 125, 105, 20)); 
		this.add(lblRimborso, null);
		// The checkbox is 25 pixels square and starts at y=123, so it covers the 20-pixel row that
		// starts at 125 (125–145) with its 123–148 span.
		chkRimborso.setBounds(new Rectangle(113, 123, 25, 25)); 
		this.add(chkRimborso, null);
		lblImporto.setBounds(new Rectangle(165, 125, 80, 20)); 
		this.add(lblImporto, null);
		snuImporto.setBounds(new Rectangle(245, 125, 100, 20)); 
		this.add(snuImporto, null);
		lblData.setBounds(new Rectangle(375, 125, 55, 20)); 
		this.add(lblData, null);
		sdaData.setBounds(new Rectangle(435, 125, 120, 20)); 
		this.add(sdaData, null);
		lblSpese.setBounds(new Rectangle(20, 150, 80, 20)); 
		this.add(lblSpese, null);
		snuSpese.setBounds(new Rectangle(113, 150, 100, 20)); 
		this.add(snuSpese, null);				
		lblTipoPagamento.setBounds(new Rectangle(20, 175, 100, 20)); 
		this.add(lblTipoPagamento, null);
		cmbTipoPagamento.setBounds(new Rectangle(115, 175, 380, 20)); 
		this.add(cmbTipoPagamento, null);
		btnNuovoTipoPagamento.setBounds(new Rectangle(530,175, 100, 20)); 
		this.add(btnNuovoTipoPagamento, null);
		lblDescrizione.setBounds(new Rectangle(20, 200, 90, 20)); 
		this.add(lblDescrizione, null);
		stxDescrizione.setBounds(new Rectangle(115, 200, 515, 20)); 
		this.add(stxDescrizione, null);
		// cmbDescrizione gets exactly the same rectangle as stxDescrizione, so both sit in one
		// spot. Swing paints earlier-added children on top, so the text field covers the combo
		// when both are visible.
		cmbDescrizione.setBounds(new Rectangle(115, 200, 515, 20)); 
		this.add(cmbDescrizione, null);
		lblDettaglio.setBounds(new Rectangle(20, 225, 90, 20)); 
		this.add(lblDettaglio, null);
		cmbDettaglio.setBounds(new Rectangle(115, 225, 515, 20)); 
		this.add(cmbDettaglio, null);
		lblContropartita.setBounds(new Rectangle(20, 250, 120, 20)); 
		this.add(lblContropartita, null);
		stxCodiceContropartita.setBounds(new Rectangle(115, 250, 95, 20)); 
		// The counter-account code field cannot be edited by the user, so only code fills it; its
		// description combo sits beside it from x=215.
		stxCodiceContropartita.setEditable(false);
		this.add(stxCodiceContropartita, null);
		cmbDescrizioneContropartita.setBounds(new Rectangle(215, 250, 415, 20)); 
		this.add(cmbDescrizioneContropartita, null);
		btnAnnulla.setBounds(new Rectangle(20, 310, 100, 20)); 
		this.add(btnAnnulla, null);
		btnSalva.setBounds(new Rectangle(340, 310, 100, 20)); 
		this.add(btnSalva, null);
		btnNuovo.setBounds(new Rectangle(680, 310, 100, 20)); 
		this.add(btnNuovo, null);
		btnFattura.setBounds(new Rectangle(20, 550, 100, 20)); 
		this.add(btnFattura, null);
		btnUscita.setBounds(new Rectangle(340, 550, 100, 20)); 
		this.add(btnUscita, null);
		// TableData is sized through its own SetBounds method, and its sp member, not the
		// TableData object, is what gets added to the panel.
		grdPagamenti.SetBounds(new Rectangle(20,335,760,160));
		this.add(grdPagamenti.sp, null);																						
		btnElimina.setBounds(new Rectangle(680, 500, 100, 20)); 
		this.add(btnElimina, null); 
		// Clearing the layout manager makes the panel keep every setBounds value above. Doing this
		// after the adds still works because layout is applied only when the container is
		// validated.
		this.setLayout(null); 
		this.setBounds(new Rectangle(0, 0, 800, 600)); 
		// The header panel and title bar are added last, so they rank lowest in the panel's
		// z-order; the header panel gets no bounds in this method.
		this.add(pnlIntestazionePratica, null);
		this.add(titleBar, null);
	} 

	/**
	 * Activation forwards to the eng member of the logic object and does nothing else here.
	 */
	@Override
	public void Activate() { 
		((boIncassiSmart) boLogic).eng.Activate(); 
	}
}
