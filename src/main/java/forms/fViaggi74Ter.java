/*
 * Builds a fixed-coordinate entry form for a travel service record: a record header, outbound and
 * return dates and flights, description, confirmation data, statistical and sector codes,
 * passenger counts and a grid of action buttons. The constructor first swaps in an outbound-flight
 * field whose key listener fills the return-flight field, then creates the boViaggi74Ter logic
 * object with this form and runs jbInit. The logic object is told whether layout succeeded or
 * threw. Visible texts come from boLogic.getResource through applyResources, and Activate forwards
 * to the logic object's eng.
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
import controls.OtsTextArea;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

public class fViaggi74Ter extends GpsPanel
{

  private static final long serialVersionUID = 8691195028756198321L;

  /**
   * Companion logic object, created in the constructor with this form; applyResources and Activate
   * both dereference it, so they need construction to have reached that point.
   */
  public boViaggi74Ter			boLogic = null;   

  GpsHeader						titleBar						=	new GpsHeader();

  //
  // Contratto 74Ter
  //
  OtsHeaderPratica				pnlIntestazionePratica			=	new OtsHeaderPratica( fmain.Utente, fmain.Filiale );
  public ComboData				cmbCliente						=	new ComboData();
  public ComboData				cmbTipoServizio					=	new ComboData();
  public GpsNumber				snuIdPratica					=	new GpsNumber();  												// wIdPratica
  public GpsNumber				snuIdServizio					=	new GpsNumber();												// wIdServizio
  public GpsNumber				snuCommissioniFornitore			=	new GpsNumber();
  public GpsNumber				snuCommissioniCliente			=	new GpsNumber();
  public GpsNumber				snuImportoTotale				=	new GpsNumber();  												// wImportoTotale
  
  public OtsCheckBox			chkFattura						=	new OtsCheckBox();
  public OtsCheckBox			chkEsportatoInCoge				=	new OtsCheckBox();
  public OtsCheckBox			chkFatturato					=	new OtsCheckBox();
  public OtsCheckBox			chkStornato						=	new OtsCheckBox();
  public OtsCheckBox			chkIvaInclusa					=	new OtsCheckBox();

  public GpsDate				sdaDataPartenza					=	new GpsDate();
  /**
   * Replaced in the constructor by an anonymous subclass before jbInit adds it, so this initial
   * instance is never laid out.
   */
  public GpsText				stxVoloAndata					=	new GpsText();

  public GpsDate				sdaDataRientro                  =	new GpsDate();
  /**
   * Filled automatically from stxVoloAndata on Tab or Enter, but it stays editable afterwards.
   */
  public GpsText				stxVoloRitorno					=	new GpsText();
  public OtsTextArea			stxDescrizione					=	new OtsTextArea();
  public GpsText				stxConfermatoDa					=	new GpsText();
  public GpsText				stxNumeroConferma				=	new GpsText();
  public ComboData				cmbCodiceStatistico				=	new ComboData();
  public OtsButton				btnRicercaCodiceStatistico		=	new OtsButton();
  public OtsButton				btnRicercaCodiceStatisticoSettore =	new OtsButton();
  public ComboData              cmbCodiceStudiSettore			=	new ComboData();

  public GpsNumber				snuAdulti                       =	new GpsNumber();
  public GpsNumber				snuChildren                     =	new GpsNumber();
  public GpsNumber				snuInfants                      =	new GpsNumber();

    
  //
  // pulsanti
  //
  public OtsButton				btnGenera                       =	new OtsButton();
  public OtsButton				btnQuote                        =	new OtsButton();
  public OtsButton				btnPartecipanti                 =	new OtsButton();
  public OtsButton				btnDatiContratto                =	new OtsButton();
  public OtsButton				btnIncassi                      =	new OtsButton();
  public OtsButton				btnCostiAccessori               =	new OtsButton();
  public OtsButton				btnStampaProposta               =	new OtsButton();
  public OtsButton				btnStampaContratto              =	new OtsButton();
  public OtsButton				btnEstrattoConto                =	new OtsButton();
  public OtsButton				btnElimina74Ter					=	new OtsButton();
  public OtsButton				btnUscita                       =	new OtsButton();

  //
  // labels
  //
  public GpsLabel				lblVoloRitorno					=	new GpsLabel();
  public GpsLabel				lblVoloAndata					=	new GpsLabel();
  public GpsLabel				lblNumeroConferma				=	new GpsLabel();
  public GpsLabel				lblDataPartenza					=	new GpsLabel();
  public GpsLabel				lblDataRientro					=	new GpsLabel();
  public GpsLabel				lblDescrizione					=	new GpsLabel();
  public GpsLabel				lblCodiceStatistico				=	new GpsLabel();
  public GpsLabel				lblConfermatoDa					=	new GpsLabel();
  public GpsLabel				lblPaxInseriti                  =   new GpsLabel();
  public GpsLabel				lblNumeroPaxInseriti            =   new GpsLabel();

  //
  // labels
  //
  public GpsLabel				lblInfants                      =	new GpsLabel();
  public GpsLabel				lblChildren                     =	new GpsLabel();
  public GpsLabel				lblAdulti                       =	new GpsLabel();
  public GpsLabel				lblNumeroPax					=	new GpsLabel();
  public GpsLabel				lblViaggiAlNetto				=	new GpsLabel();
  
  public OtsCheckBox			chkCharterVoloRitorno			=	new OtsCheckBox(); 
  public OtsCheckBox			chkCharterVoloAndata			=	new OtsCheckBox();
  public GpsLabel				lblCharterRitorno				=	new GpsLabel();
  public GpsLabel				lblCharterAndata				=	new GpsLabel();
  
  public GpsLabel				lblCodiceStudiSettore			=	new GpsLabel();
  
  public OtsCheckBox			chkLastMinute               	=	new OtsCheckBox(); 
  public GpsLabel               lblLastMinute					=	new GpsLabel();
  
  
  /**
   * Order matters: stxVoloAndata must be reassigned before jbInit, because jbInit adds whatever
   * instance the field holds at that time.
   */
  public fViaggi74Ter( fMain parent )
  {
    super( parent );

    stxVoloAndata = new GpsText()
    {
	  private static final long serialVersionUID = 6989327042614302013L;
	  // The listener is attached inside applyProperties, so it is added each time this method runs
	  // on the field rather than once at construction.
	  public void applyProperties( String chiave )
	  {
    	super.applyProperties( chiave );
    	// aggiunge all'oggetto il listener per il completamento del volo ritorno
		this.addKeyListener( new KeyAdapter()
		{  
      		public void keyPressed(KeyEvent e)
      		{
      			// Fires only for Tab or Enter, and the event is not consumed, so normal focus
      			// movement still happens after the return text is filled.
      			if( e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ENTER ){
      				
      			   StringTokenizer st;
	       
	      	       	 // costruisce automaticamente
                     String s = stxVoloAndata.getText();
                     String last = "";
                     
                     // Splits on "*": the part before the first "*" holds the legs, and only the
                     // segment right after it is carried over as the suffix, with its "*" put
                     // back. For "A*B*C" the suffix is "*B" and "C" is lost.
                     st = new StringTokenizer( s, "*", false );
                     if( st.hasMoreTokens() ){  // prende la prima parte della stringa
                    	s = st.nextToken().trim();
                     }
                     if( st.hasMoreTokens() )
                        last = "*" + st.nextToken(); // e l'ultima parte
                     
                     // inverte l'ordine delle tratte separate da "-"
	       	     	 st = new StringTokenizer( s, "-", false );
                     s = "";
                     while( st.hasMoreTokens() )
                			  s = ( s.trim().equals("") ? st.nextToken() : st.nextToken() + "-" + s );
                     
                     // The suffix is joined with one space. "MXP-JFK * note" becomes "JFK-MXP *
                     // note". With no "*" the result ends in a trailing space, and empty input
                     // gives a single space.
                     s += " " + last;
            		 // imposta il testo
            		 stxVoloRitorno.setText( s );	
            		 return;
      			}     				
    	    }
       	 }
        );        

      };
    };

    // Crea le componenti Dialog
    boLogic = new boViaggi74Ter( this );
    // The boViaggi74Ter constructor runs outside this try, so an exception thrown there still
    // leaves this constructor. Only jbInit and InitializeComponentsTerminated are covered, and any
    // exception from either goes to InitializeComponentsException instead.
    try
    {
      // init form
      jbInit();

      // chiama il terminatore della suddetta
      boLogic.InitializeComponentsTerminated();
    }
    catch( Exception e )
    {
      // chiama l'eccezione della suddetta
      boLogic.InitializeComponentsException( e );
    }
  }

  /**
   * Sets every caption from boLogic's indexed resources, so boLogic must already exist. Both
   * search buttons share index 9, and the title bar reuses index 61, the same text as
   * lblViaggiAlNetto.
   */
  public void applyResources()
  {
    btnRicercaCodiceStatistico.setText(boLogic.getResource(9));
	btnRicercaCodiceStatisticoSettore.setText(boLogic.getResource(9));
	
	btnGenera.setText( boLogic.getResource(16) );
	btnQuote.setText( boLogic.getResource(17) );
	btnPartecipanti.setText( boLogic.getResource(18) );
	btnDatiContratto.setText( boLogic.getResource(19) );
	btnIncassi.setText( boLogic.getResource(20) );
	btnCostiAccessori.setText( boLogic.getResource(21) );
	btnStampaProposta.setText( boLogic.getResource(22) );
	btnStampaContratto.setText( boLogic.getResource(23) );
	btnEstrattoConto.setText( boLogic.getResource(24) );
	btnElimina74Ter.setText( boLogic.getResource(25) );
	btnUscita.setText( boLogic.getResource(26) );
	 
	// Labels of the shared header panel are set from here, so the header's own texts depend on
	// this form's resource table.
	pnlIntestazionePratica.lblAnno.setText(boLogic.getResource(33));
	pnlIntestazionePratica.lblTipoPratica.setText(boLogic.getResource(34));
	pnlIntestazionePratica.lblNumeroPratica.setText(boLogic.getResource(35));
	pnlIntestazionePratica.lblFiliale.setText(boLogic.getResource(36));
	pnlIntestazionePratica.lblOperatore.setText(boLogic.getResource(37));
	pnlIntestazionePratica.lblCodiceCliente.setText(boLogic.getResource(40));
	pnlIntestazionePratica.lblRagioneSocialeCliente.setText(boLogic.getResource(41));
	
	this.lblVoloRitorno.setText(boLogic.getResource(43));
	this.lblVoloAndata.setText(boLogic.getResource(44));
	this.lblNumeroConferma.setText(boLogic.getResource(45));
	this.lblDataPartenza.setText(boLogic.getResource(46));
	this.lblDataRientro.setText(boLogic.getResource(47));
	this.lblDescrizione.setText(boLogic.getResource(48));
	this.lblCodiceStatistico.setText(boLogic.getResource(49));
	this.lblConfermatoDa.setText(boLogic.getResource(50));
	
	this.lblInfants.setText(boLogic.getResource(57));
	this.lblChildren.setText(boLogic.getResource(58));
	this.lblAdulti.setText(boLogic.getResource(59));
	this.lblNumeroPax.setText(boLogic.getResource(60));
	this.lblViaggiAlNetto.setText(boLogic.getResource(61));
	
	this.lblCharterRitorno.setText( boLogic.getResource( 64 ) );
	this.lblCharterAndata.setText( boLogic.getResource( 65 ) );
	
	this.lblCodiceStudiSettore.setText( boLogic.getResource( 80 ) );
	
	this.lblLastMinute.setText( boLogic.getResource( 85 ) );
	
    titleBar.setTitolo(boLogic.getResource(61));
  }

  /**
   * Places each component by absolute rectangles. Rows run down the panel: departure at y 135,
   * return at 160, description and last-minute at 185, confirmation at 240, statistical code at
   * 265, sector code at 290, passengers at 315, service type at 350, buttons at 375 to 425, delete
   * at 460 and exit at 550.
   */
  private void jbInit() throws Exception
  {
	
	
	// Only the bounds are set here; this label is not added to the panel in this method.
	this.lblViaggiAlNetto.setBounds( new Rectangle( 545, 20, 150, 20 ) );

    lblDataPartenza.setBounds( new Rectangle( 20, 135, 105, 20 ) );
    this.add( lblDataPartenza, null );
    sdaDataPartenza.setBounds( new Rectangle( 115, 135, 105, 20 ) );
    this.add( sdaDataPartenza, null );
    lblVoloAndata.setBounds( new Rectangle( 230, 135, 100, 20 ) );
    this.add( lblVoloAndata, null );
    stxVoloAndata.setBounds( new Rectangle( 330, 135, 380, 20 ) );
    this.add( stxVoloAndata, null );
    
    lblCharterAndata.setBounds( new Rectangle( 720, 135, 45, 20 ) );
    this.add( lblCharterAndata, null );
    // The charter check box sits at x 750, overlapping the end of its 45-wide label that starts at
    // 720, and the return row and the last-minute box repeat the same pattern.
    chkCharterVoloAndata.setBounds( new Rectangle( 750, 135, 25, 25 ) );
    this.add( chkCharterVoloAndata, null );
    

    lblDataRientro.setBounds( new Rectangle( 20, 160, 95, 20 ) );
    this.add( lblDataRientro, null );
    
    sdaDataRientro.setBounds( new Rectangle( 115, 160, 105, 20 ) );
    this.add( sdaDataRientro, null );
    
    lblVoloRitorno.setBounds( new Rectangle( 230, 160, 100, 20 ) );
    this.add( lblVoloRitorno, null );
    
    stxVoloRitorno.setBounds( new Rectangle( 330, 160, 380, 20 ) );
    this.add( stxVoloRitorno, null );
    
    lblCharterRitorno.setBounds( new Rectangle( 720, 160, 45, 20 ) );
    this.add( lblCharterRitorno, null );
    chkCharterVoloRitorno.setBounds( new Rectangle( 750, 160, 25, 25 ) );
    this.add( chkCharterVoloRitorno, null );
    
    // The text area's scroll pane is sized and added in place of the area itself, so the
    // description scrolls inside the fixed 583 by 50 box.
    stxDescrizione.getScrollpane().setBounds( new Rectangle( 115, 185, 583, 50 ) );  //size
    this.add( stxDescrizione.getScrollpane(), null );
    
    stxConfermatoDa.setBounds( new Rectangle( 115, 240, 185, 20 ) );
    this.add( stxConfermatoDa, null );
    
    stxNumeroConferma.setBounds( new Rectangle( 455, 240, 245, 20 ) );
    this.add( stxNumeroConferma, null );
    
    cmbCodiceStatistico.setBounds( new Rectangle( 115, 265, 550, 20 ) );
    this.add( cmbCodiceStatistico, null );
    
    btnRicercaCodiceStatistico.setBounds( new Rectangle( 670, 265, 100, 20 ) );
    this.add( btnRicercaCodiceStatistico, null );
    
    this.cmbCodiceStudiSettore.setBounds( new Rectangle( 115, 290, 550, 20 ) );
    this.add( this.cmbCodiceStudiSettore, null );
    
    this.btnRicercaCodiceStatisticoSettore.setBounds( new Rectangle( 670, 290, 100, 20 ) );
    this.add( this.btnRicercaCodiceStatisticoSettore, null );
    
    // Each passenger count field sits right of its label: adults at 155, children at 335 and
    // infants at 505, with the labels added later at y 320.
    snuAdulti.setBounds( new Rectangle( 155, 315, 50, 20 ) );
    this.add( snuAdulti, null );
    
    snuChildren.setBounds( new Rectangle( 335, 315, 50, 20 ) );
    this.add( snuChildren, null );
    
    snuInfants.setBounds( new Rectangle( 505, 315, 50, 20 ) );
    this.add( snuInfants, null );

    cmbTipoServizio.setBounds( new Rectangle( 20, 350, 150, 20 ) );
    this.add( cmbTipoServizio, null );
    
    // The action buttons form a three-column grid at x 20, 330 and 625, on rows 25 pixels apart.
    // Only the proposal print button is wider, at 180.
    btnGenera.setBounds( new Rectangle( 20, 375, 145, 20 ) );
    // The generate button is the only control given a custom colour.
    this.btnGenera.setForeground( Color.red );
    this.add( btnGenera, null );
    
    btnQuote.setBounds( new Rectangle( 330, 375, 145, 20 ) );
    this.add( btnQuote, null );
    
    btnPartecipanti.setBounds( new Rectangle( 625, 375, 145, 20 ) );
    this.add( btnPartecipanti, null );
    
    btnDatiContratto.setBounds( new Rectangle( 20, 400, 145, 20 ) );
    this.add( btnDatiContratto, null );
    
    btnIncassi.setBounds( new Rectangle( 330, 400, 145, 20 ) );
    this.add( btnIncassi, null );
    
    btnCostiAccessori.setBounds( new Rectangle( 625, 400, 145, 20 ) );
    this.add( btnCostiAccessori, null );
    
    btnStampaProposta.setBounds( new Rectangle( 20, 425, 180, 20 ) );
    this.add( btnStampaProposta, null );
    
    btnStampaContratto.setBounds( new Rectangle( 330, 425, 145, 20 ) );
    this.add( btnStampaContratto, null );
    
    btnEstrattoConto.setBounds( new Rectangle( 625, 425, 145, 20 ) );
    this.add( btnEstrattoConto, null );
    
    btnElimina74Ter.setBounds( new Rectangle( 330, 460, 145, 20 ) );
    this.add( btnElimina74Ter, null );
    
    btnUscita.setBounds( new Rectangle( 330, 550, 145, 20 ) );
    this.add( btnUscita, null );

    lblNumeroConferma.setBounds( new Rectangle( 340, 240, 130, 20 ) );
    this.add( lblNumeroConferma, null );
    
    lblDescrizione.setBounds( new Rectangle( 20, 185, 80, 20 ) );
    this.add( lblDescrizione, null );
    
    lblCodiceStatistico.setBounds( new Rectangle( 20, 265, 110, 20 ) );
    this.add( lblCodiceStatistico, null );
    
    lblConfermatoDa.setBounds( new Rectangle( 20, 240, 100, 20 ) );
    this.add( lblConfermatoDa, null );
    
    lblInfants.setBounds( new Rectangle( 460, 320, 60, 20 ) );
    this.add( lblInfants, null );
    
    lblChildren.setBounds( new Rectangle( 280, 320, 60, 20 ) );
    this.add( lblChildren, null );
    
    lblAdulti.setBounds( new Rectangle( 115, 320, 45, 20 ) );
    this.add( lblAdulti, null );
    
    lblNumeroPax.setBounds( new Rectangle( 20, 320, 90, 20 ) );
    this.add( lblNumeroPax, null );
  
    
    this.lblCodiceStudiSettore.setBounds( new Rectangle( 20, 290, 105, 15 ) );
    this.add( this.lblCodiceStudiSettore, null );
    
    
    chkLastMinute.setBounds( new Rectangle( 750, 185, 25, 25 ) );
    this.add( this.chkLastMinute, null );
    
    this.lblLastMinute.setBounds( new Rectangle( 720, 185, 45, 20 ) );
    this.add( this.lblLastMinute, null );
    
    // The null layout is set after the components are added, yet the absolute bounds still apply,
    // because layout only runs when the container is validated.
    setLayout( null );
    // The header panel and the title bar are added last and receive no bounds here, so their
    // placement is left to those classes.
    this.add( pnlIntestazionePratica, null );
    this.add( titleBar, null );
  }

  /**
   * Delegates to the eng held by boLogic, so it needs the constructor to have created boLogic.
   */
  public void Activate()
  {
    boLogic.eng.Activate();
  }
}
