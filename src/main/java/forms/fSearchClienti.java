/*
 * A client search panel with three text filter fields, three check boxes, a result table and
 * confirm and cancel buttons, all placed with absolute bounds inside a container panel. A
 * boSearchClienti object supplies the texts through applyResources and owns the engine that
 * Activate starts. The owning fSearchDialog is kept so that hierarchy changes reactivate the logic
 * only while that dialog is on screen.
 */
package forms;

import controls.GpsText;
import controls.OtsCheckBox;

import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import table.OtsCacheTable;

public class fSearchClienti extends fSearch
{
	private static final long serialVersionUID = 4305056409048381259L;
	/**
	 * Owning dialog; hierarchyChanged checks whether it is showing.
	 */
	fSearchDialog dialog;

	JLabel lblConto = new JLabel();
	JLabel lblCodice = new JLabel();
	JLabel lblDescrizione = new JLabel();
	GpsText stxConto = new GpsText();
	GpsText stxCodice = new GpsText();
	GpsText stxDescrizione = new GpsText();
    JLabel lblDiretti = new JLabel();
    JLabel lblCommerciali = new JLabel();
    JLabel lblCliAdv = new JLabel();
    OtsCheckBox chkDiretti = new OtsCheckBox();
    OtsCheckBox chkCommerciali = new OtsCheckBox();
    OtsCheckBox chkCliAdv = new OtsCheckBox();  
	OtsCacheTable grdSearch = new OtsCacheTable();
	JScrollPane scrlgrdSearch;
	JButton btnConferma = new JButton();
	JButton btnAnnulla = new JButton();
	JPanel container=new JPanel();

	public fSearchClienti(fMain parent,fSearchDialog dialog) {
		super(parent,"/imgs/login.jpg");
		setIsBbgImageLoopable(Boolean.FALSE);
		this.dialog=dialog;
		// Created first because every later step, including the error path, goes through boLogic.
		boLogic=new boSearchClienti(this);
		try {
			// If any step here throws, the rest are skipped and the exception goes to the logic
			// object. For example, a failure in jbInit means Activate never runs and the hierarchy
			// listener is never added.
			jbInit();
			boLogic.InitializeComponentsTerminated();
			Activate();
			super.addNotify();
			addHierarchyListener(this);
		}
		catch (Exception e) {
			boLogic.InitializeComponentsException(e);
		}
	}

	public void applyResources(){
		// Resource ids 5, 11, 3 and 4 match fSearchFornitori. Only the code label differs: 10
		// here, 16 there.
		lblConto.setText(boLogic.getResource(5));
		lblCodice.setText(boLogic.getResource(10));
		lblDescrizione.setText(boLogic.getResource(11));
		lblDiretti.setText(boLogic.getResource(12));
        lblCommerciali.setText(boLogic.getResource(13));
        lblCliAdv.setText(boLogic.getResource(14));
		btnConferma.setText(boLogic.getResource(3));
		btnAnnulla.setText(boLogic.getResource(4));
	}	
	
	public void jbInit() throws Exception {		

		// Three columns at x 10, 110 and 210, with widths 100, 100 and 340. Labels sit on row y 10
		// and the filter fields directly below them on y 35.
		lblConto.setBounds(new Rectangle(10, 10, 100, 20));
		container.add(lblConto, null);
		lblCodice.setBounds(new Rectangle(110, 10, 100, 20));
		container.add(lblCodice, null);
		lblDescrizione.setBounds(new Rectangle(210, 10, 340, 20));
		container.add(lblDescrizione, null);
		stxConto.setBounds(new Rectangle(10, 35, 100, 20));
		container.add(stxConto, null);
		stxCodice.setBounds(new Rectangle(110, 35, 100, 20));
		container.add(stxCodice, null);
		stxDescrizione.setBounds(new Rectangle(210, 35, 340, 20));
		container.add(stxDescrizione, null);
		
        // Each box and label pair takes a 115 px slot, with the label 25 px right of its box: 10
        // and 35, 125 and 150, 240 and 265.
        chkDiretti.setBounds(new Rectangle(10, 60, 20, 20));     
        container.add(chkDiretti, null);
        lblDiretti.setBounds(new Rectangle(35, 60, 85, 20));
        container.add(lblDiretti, null);
        chkCommerciali.setBounds(new Rectangle(125, 60, 20, 20));
        container.add(chkCommerciali, null);
        lblCommerciali.setBounds(new Rectangle(150, 60, 85, 20));
        container.add(lblCommerciali, null);
        chkCliAdv.setBounds(new Rectangle(240, 60, 20, 20));
        container.add(chkCliAdv, null);
        lblCliAdv.setBounds(new Rectangle(265, 60, 85, 20));
        container.add(lblCliAdv, null);		

		scrlgrdSearch = new JScrollPane(grdSearch);
		// The table spans y 85 to 325, just above the buttons at y 330.
		scrlgrdSearch.setBounds(new Rectangle(10, 85, 560, 240));
		container.add(scrlgrdSearch, null);

		btnConferma.setBounds(new Rectangle(100, 330, 100, 25));
		container.add(btnConferma, null);
		btnAnnulla.setBounds(new Rectangle(300, 330, 100, 25));
		container.add(btnAnnulla, null);
		
		// The null layout makes the absolute bounds take effect. The container starts hidden, and
		// nothing in this class makes it visible.
		container.setLayout(null);		
		container.setBounds(new Rectangle(0, 0, 580, 400));
		container.setVisible(false);
		add(container, null);

		// 580 x 400 matches the dialog size fSearchDialog uses for every tipo except "pianoconti".
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 580, 400));
	}

	public void Activate(){
		((boSearch)boLogic).eng.Activate();
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		if(dialog.isShowing()){
			this.boLogic.Activate();
		}
	}
	
}
