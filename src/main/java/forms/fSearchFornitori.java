/*
 * A supplier search panel with the same structure as the client one, minus the check boxes: three
 * text filters, a result table and confirm and cancel buttons inside a hidden container. A
 * boSearchFornitori object supplies texts and owns the engine that Activate starts. Hierarchy
 * changes reactivate that logic only while the owning dialog is showing.
 */
package forms;

import controls.GpsText;

import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import table.OtsCacheTable;

public class fSearchFornitori extends fSearch
{
	private static final long serialVersionUID = 3439672800661856698L;
	/**
	 * Owning dialog, checked in hierarchyChanged.
	 */
	fSearchDialog dialog;

	JLabel lblConto = new JLabel();
	JLabel lblCodice = new JLabel();
	JLabel lblDescrizione = new JLabel();
	GpsText stxConto = new GpsText();
	GpsText stxCodice = new GpsText();
	GpsText stxDescrizione = new GpsText();
	OtsCacheTable grdSearch = new OtsCacheTable();
	JScrollPane scrlgrdSearch;
	JButton btnConferma = new JButton();
	JButton btnAnnulla = new JButton();
	JPanel container=new JPanel();

	public fSearchFornitori(fMain parent,fSearchDialog dialog) {
		super(parent,"/imgs/login.jpg");
		setIsBbgImageLoopable(Boolean.FALSE);
		this.dialog=dialog;
		// Assigned before the try block because both the success path and the error handler use
		// it.
		boLogic=new boSearchFornitori(this);
		try {
			// A throw at any step skips the remaining ones. For example, if jbInit fails, the
			// hierarchy listener is never registered.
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
		lblConto.setText(boLogic.getResource(5));
		// Resource 16 labels the code column here, where the client panel uses 10.
		lblCodice.setText(boLogic.getResource(16));
		lblDescrizione.setText(boLogic.getResource(11));
		btnConferma.setText(boLogic.getResource(3));
		btnAnnulla.setText(boLogic.getResource(4));
	}	
	
	public void jbInit() throws Exception {		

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

		// The table starts at y 85 like the client panel, leaving empty the band where that panel
		// places its check boxes.
		scrlgrdSearch = new JScrollPane(grdSearch);
		scrlgrdSearch.setBounds(new Rectangle(10, 85, 560, 240));
		container.add(scrlgrdSearch, null);

		btnConferma.setBounds(new Rectangle(100, 330, 100, 25));
		container.add(btnConferma, null);
		btnAnnulla.setBounds(new Rectangle(300, 330, 100, 25));
		container.add(btnAnnulla, null);
		
		// The null layout honours the absolute bounds. The container starts hidden, and this class
		// never shows it.
		container.setLayout(null);		
		container.setBounds(new Rectangle(0, 0, 580, 400));
		container.setVisible(false);
		add(container, null);

		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 580, 400));
	}

	public void Activate(){
		((boSearch)boLogic).eng.Activate();
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Hierarchy events are ignored while the dialog is hidden.
		if(dialog.isShowing()){
			this.boLogic.Activate();
		}		
	}
}
