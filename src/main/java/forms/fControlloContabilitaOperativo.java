/*
 * Lays out an 800x600 panel with three option buttons, each paired with a label, and filter rows
 * for cliente, fornitore and pratica. The cliente and fornitore rows each have a code field and a
 * combo. Below them are a results grid and buttons to view, print and exit. The constructor wires
 * in boControlloContabilitaOperativo before jbInit and reports the outcome of setup to it.
 * Captions come from numbered resources in applyResources, and Activate forwards to the logic
 * object's eng member.
 */
package forms;

import combo.ComboData;

import controls.GpsPanel;
import controls.GpsText;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import table.TableData;

public class fControlloContabilitaOperativo extends GpsPanel {
	boControlloContabilitaOperativo boLogic;
	
	GpsHeader titleBar = new GpsHeader();
	
	TableData grdCGExI01=new TableData();
	
	JLabel lblClienti=new JLabel();
	JLabel lblFornitori=new JLabel();
	JLabel lblPratiche=new JLabel();
	
	JRadioButton optClienti=new JRadioButton();
	JRadioButton optFornitori=new JRadioButton();
	JRadioButton optPratiche=new JRadioButton();
	
	JLabel lblCliente=new JLabel();
	GpsText stxCliente=new GpsText();
	ComboData cmbCliente=new ComboData();
	
	JLabel lblFornitore=new JLabel();
	GpsText stxFornitore=new GpsText();
	ComboData cmbFornitore=new ComboData();
	
	JLabel lblPratica=new JLabel();
	GpsText stxPratica=new GpsText();
	
	JButton btnVisualizza=new JButton();
	
	JButton btnStampa=new JButton();
	JButton btnUscita=new JButton();
	
	/**
	 * The logic object exists before jbInit runs, so both the success call and the exception
	 * handler in the catch have a target.
	 */
	public fControlloContabilitaOperativo(fMain parent) {
		super(parent);
		boLogic=new boControlloContabilitaOperativo(this);
		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	/**
	 * Reads resource indices 2 to 5, 9, 12, 15 and 17 to 19; the radio buttons, text fields and
	 * combos get no caption from this method.
	 */
	public void applyResources() {
		titleBar.setTitolo(boLogic.getResource(2));

		lblClienti.setText(boLogic.getResource(3));
		lblFornitori.setText(boLogic.getResource(4));
		lblPratiche.setText(boLogic.getResource(5));

		lblCliente.setText(boLogic.getResource(9));
		lblFornitore.setText(boLogic.getResource(12));
		lblPratica.setText(boLogic.getResource(15));
		
		btnVisualizza.setText(boLogic.getResource(17));
		
		btnStampa.setText(boLogic.getResource(18));
		btnUscita.setText(boLogic.getResource(19));
	}

	private void jbInit() throws Exception {
	    setLayout(null);
	    setBounds(new Rectangle(0, 0, 800, 600));

	    // The grid spans x 10..640 and y 205..480, between the Visualizza button at y=180 and the
	    // Stampa button at y=500; its sp member is the component added.
	    grdCGExI01.SetBounds(new Rectangle(10,205,630,275));
	    add(grdCGExI01.sp,null);
	    
	    lblClienti.setBounds(new Rectangle(40,60,100,20));
	    add(lblClienti,null);
	    lblFornitori.setBounds(new Rectangle(240,60,100,20));
	    add(lblFornitori,null);
	    lblPratiche.setBounds(new Rectangle(440,60,100,20));
	    add(lblPratiche,null);

	    // Each radio sits 30 pixels left of its label (10 vs 40, 200 vs 240, 400 vs 440), so the
	    // three option pairs are 200 pixels apart.
	    optClienti.setBounds(new Rectangle(10,60,20,20));
	    add(optClienti,null);
	    optFornitori.setBounds(new Rectangle(200,60,20,20));
	    add(optFornitori,null);
	    optPratiche.setBounds(new Rectangle(400,60,20,20));
	    add(optPratiche,null);
	    
	    // Filter rows at y=85, 110 and 135 share columns: label at x=10, 100-wide text at x=120
	    // and combo at x=225; the combos are 21 high, one pixel taller than the rest, and the
	    // pratica row has no combo.
	    lblCliente.setBounds(new Rectangle(10,85,100,20));
	    add(lblCliente,null);
	    stxCliente.setBounds(new Rectangle(120,85,100,20));
	    add(stxCliente,null);
	    cmbCliente.setBounds(new Rectangle(225,85,300,21));
	    add(cmbCliente,null);
	    
	    lblFornitore.setBounds(new Rectangle(10,110,100,20));
	    add(lblFornitore,null);
	    stxFornitore.setBounds(new Rectangle(120,110,100,20));
	    add(stxFornitore,null);
	    cmbFornitore.setBounds(new Rectangle(225,110,300,21));
	    add(cmbFornitore,null);
	    
	    lblPratica.setBounds(new Rectangle(10,135,100,20));
	    add(lblPratica,null);
	    stxPratica.setBounds(new Rectangle(120,135,100,20));
	    add(stxPratica,null);
	    
	    btnVisualizza.setBounds(new Rectangle(275, 180, 100, 20));
	    add(btnVisualizza, null);
	    
	    btnStampa.setBounds(new Rectangle(10, 500, 100, 20));
	    add(btnStampa, null);
	    btnUscita.setBounds(new Rectangle(275, 530, 100, 20));
	    add(btnUscita, null);
	    // Added last, so the header lies under the other components in Swing's z-order.
	    add(titleBar, null);
	}

	/**
	 * Casts boLogic to its declared type and activates its eng member.
	 */
	public void Activate(){
		((boControlloContabilitaOperativo)boLogic).eng.Activate();
	}	
}
