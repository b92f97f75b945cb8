/*
 * Builds a form with a title bar and two panels sharing the same area below it: pnlMain, holding a
 * tree of invoice and message groups plus an HTML preview area with buttons, and pnlGestione,
 * which starts hidden and holds two HTML info panes, a combo box, option checkboxes, a table and
 * sync buttons. The constructor creates a boFattElettroniche, fills an icon map keyed by file
 * extension and then runs jbInit, which calls jTreeInit before wrapping the tree in its scroll
 * pane. The logic object supplies tree children through createNodes, the numbered resource texts
 * and a listener for the tree renderer.
 */
package forms;

import com.fc.utility.NodeFatCellRenderer;
import com.fc.utility.NodeFatEditor;
import com.fc.utility.TreeNodeFat;

import combo.ComboData;

import controls.GpsLabel;
import controls.GpsPanel;
import controls.OtsButton;
import controls.OtsCheckBox;
import controls.OtsScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import table.TableData;

public class fFattElettroniche extends GpsPanel {
	private static final long serialVersionUID = -5089606591089043245L;
	public GpsPanel pnlMain = new GpsPanel();
	public GpsPanel pnlGestione = new GpsPanel();
	public GpsPanel pnlPreview = new GpsPanel();
	
	/**
	 * Created with the text/html content type and empty text; jbInit later installs a fresh
	 * HTMLEditorKit on it and makes it read-only.
	 */
	public JEditorPane paneInfo = new JEditorPane("text/html","");
	public JScrollPane scpInfo = new JScrollPane();
	
	public OtsButton btnPreview = new OtsButton();
	public OtsButton btnAllegato = new OtsButton();
	public OtsButton btnRegistra = new OtsButton();
	public OtsButton btnAggiorna = new OtsButton();
	public OtsButton btnGiaRegiatrati = new OtsButton();
	public OtsButton btnAggiungiAll = new OtsButton();
	public OtsButton btnRemove = new OtsButton();
	public OtsButton btnRemoveAll = new OtsButton();
	public OtsButton btnUscita = new OtsButton();
	public OtsButton btnChudi = new OtsButton();
	
	/**
	 * Stays null until jTreeInit runs during jbInit, as does tree.
	 */
	public TreeNodeFat topNode; 
	public JTree tree;
	public OtsScrollPane treeView;
	
	public GpsLabel lblCliente = new GpsLabel();
	public GpsLabel lblFornitore = new GpsLabel();
	public GpsLabel lblInfoStato = new GpsLabel();
	public ComboData cmbClienteFornitore = new ComboData();
	
	public TableData grdFatture = new TableData();
	
	public OtsButton btnVisualizza = new OtsButton();
	public OtsButton btnSincroForn = new OtsButton();
	public OtsButton btnSincroFatt = new OtsButton();
	
	public GpsLabel lblForceSincroFatt = new GpsLabel();
	public OtsCheckBox chkForceSyncFat = new OtsCheckBox();
	public  GpsLabel lblIgnoreDataReg = new GpsLabel();
	public OtsCheckBox chkIgnoreDataReg = new OtsCheckBox();
	public GpsLabel lblFornServGen = new GpsLabel();
	public OtsCheckBox chkFornServGen = new OtsCheckBox();
	public GpsLabel lblLimiteAnno = new GpsLabel();
	public OtsCheckBox chkLimiteAnno = new OtsCheckBox();
	
	public JEditorPane paneInfoGest = new JEditorPane("text/html","");
	public JEditorPane paneInfoGestForn = new JEditorPane("text/html","");
	public JScrollPane scpInfoGest = new JScrollPane();
	public JScrollPane scpInfoGestForn = new JScrollPane();

	boFattElettroniche boLogic;
	
	GpsHeader titleBar = new GpsHeader();
	
	/**
	 * Keyed by extension (doc, xls, pdf, xml, p7m) and passed to both the tree renderer and the
	 * tree editor.
	 */
	Hashtable<String, Icon> icons = new Hashtable<String, Icon>();
		
	/**
	 * The one 20x20 size used for every icon created in this class.
	 */
	Dimension sizeicon = new Dimension(20,20);
	
		
	public fFattElettroniche(fMain parent) {
		super(parent);
		boLogic =  new boFattElettroniche(this);
		// The map is filled before jbInit, because jTreeInit hands it to the renderer and editor
		// it creates.
		icons.put("doc", createImageIcon("word",sizeicon));
		icons.put("xls", createImageIcon("xls" ,sizeicon));
		icons.put("pdf", createImageIcon("pdf",sizeicon));
		icons.put("xml", createImageIcon("xml" ,sizeicon));
		// The p7m key reuses the xml image rather than having its own.
		icons.put("p7m", createImageIcon("xml" ,sizeicon));
		

		try {
			jbInit();
			boLogic.InitializeComponentsTerminated();
		} catch (Exception ex) {
			boLogic.InitializeComponentsException(ex);
		}
	}
	
	

		
	private void jTreeInit() {
		
		 TreeNodeFat emesse ,ricevute, msg;
		 
		 // Any children createNodes appends to the root come before the EMESSE, RICEVUTE and
		 // MESSAGGI groups, which are added further down.
		 topNode = new TreeNodeFat("Fatture e Messaggi",false,"","");
		 boLogic.createNodes(topNode);
		 tree = new JTree(topNode);
		 
		// The mode set here is replaced before the method ends; the tree finishes with single
		// selection.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// Create the icon

		
		ImageIcon leafIcon = createImageIcon("page_white",sizeicon);
		ImageIcon openIcon = createImageIcon("folder-open",sizeicon);
		ImageIcon closedIcon = createImageIcon("folder-closed",sizeicon);
		
		
		// The custom renderer is installed only when the leaf image loaded; otherwise the default
		// renderer stays, and the open and closed images are not applied either.
		if (leafIcon != null) {
			NodeFatCellRenderer mrend = new NodeFatCellRenderer(icons,boLogic.trenderlistner);
			mrend.setLeafIcon(leafIcon);
			mrend.setOpenIcon(openIcon);
			mrend.setClosedIcon(closedIcon);
		    tree.setCellRenderer(mrend);
		} else {
		    System.err.println("Leaf icon missing; using default.");
		}
		emesse = new TreeNodeFat("EMESSE",false,"","");
		emesse.add(new TreeNodeFat("IN USCITA",false,"",""));
		emesse.add(new TreeNodeFat("INVIATE",false,"",""));
		emesse.add(new TreeNodeFat("SCARTATE",false,"",""));
		ricevute = new TreeNodeFat("RICEVUTE",false,"","");
		msg = new TreeNodeFat("MESSAGGI",false,"","");
		topNode.add(emesse);
		topNode.add(ricevute);
		topNode.add(msg);

		// The editor uses the same icon map, and setEditable below is what makes the tree use it.
		NodeFatEditor nodeEdit = new NodeFatEditor(icons,tree);
		
		tree.setCellEditor(nodeEdit);
		tree.setEditable(true);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// Expanding the root makes its first level of children visible when the form opens.
		tree.expandPath(new TreePath(topNode));
	
	}

	// applica le risorse alle componenti
			@Override
			public void applyResources() {
				// The base class applies its resources first, and the form-specific texts follow.
				super.applyResources();
				
				titleBar.setTitolo(boLogic.getResource(9));
				btnUscita.setText(boLogic.getResource(34));
				btnPreview.setText(boLogic.getResource(35));
				btnAllegato.setText(boLogic.getResource(57));
				btnRegistra.setText(boLogic.getResource(58));
				btnChudi.setText(boLogic.getResource(59));
				btnAggiorna.setText(boLogic.getResource(36));
				btnGiaRegiatrati.setText(boLogic.getResource(62));
				lblFornitore.setText(boLogic.getResource(60));
				lblCliente.setText(boLogic.getResource(61));
				lblInfoStato.setText(" ");
				// Shows the current year from fmain rather than a resource; concatenating with an
				// empty string turns the number into text.
				lblLimiteAnno.setText(fmain.getAnno()+"");
				btnVisualizza.setText(boLogic.getResource(39));
				btnSincroForn.setText(boLogic.getResource(38));
				btnSincroFatt.setText(boLogic.getResource(40));
				lblForceSincroFatt.setText(boLogic.getResource(48));
				lblIgnoreDataReg.setText(boLogic.getResource(51));
				lblFornServGen.setText(boLogic.getResource(49));
				
				// The grid title is a fixed string, not taken from the resources.
				grdFatture.setTitle("Elenco Fatture Emesse");
				
			}
			
	
			private void jbInit() {
				pnlMain.setLayout(null);
				pnlGestione.setLayout(null);
				// Both panels take the rectangle just below the 50-pixel title bar; pnlGestione
				// starts hidden, so pnlMain is what shows first.
				pnlMain.setBounds(new Rectangle(0, 50,800,500));
				pnlGestione.setBounds(new Rectangle(0, 50,800,500));
				pnlGestione.setVisible(false);
				//Pannello Preview
				pnlPreview.setLayout(null);
				// The preview occupies the right side of pnlMain, from x 345 to 775, next to the
				// tree, which spans x 20 to 335.
				pnlPreview.setBounds(new Rectangle(345, 0,430,260));
				pnlPreview.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLUE));
				pnlMain.add(pnlPreview, null);
				
				// Must run before the OtsScrollPane below is built, because it creates the tree
				// that the scroll pane wraps.
				jTreeInit();
				   
			    //Pannello Tree
				 treeView = new OtsScrollPane(tree);
				 treeView.setBounds(new Rectangle(20, 0,315,440));
				 pnlMain.add(treeView );
				 
				 // Placed under the tree, but it starts disabled and hidden.
				 btnGiaRegiatrati.setBounds(new Rectangle(130,450, 100, 20));
				 pnlMain.add(btnGiaRegiatrati, null);
				 btnGiaRegiatrati.setEnabled(false);
				 btnGiaRegiatrati.setVisible(false);
				 
				 // Takes the top 220 pixels of the 260-pixel preview; the 32-pixel buttons at y
				 // 225 fill it down to y 257.
				 scpInfo.setBounds(new Rectangle(0, 0,430,220));
				 scpInfo.setViewportView(paneInfo);
				 scpInfo.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				 paneInfo.setEditable(false);
				 HTMLEditorKit tf = new HTMLEditorKit();
				 paneInfo.setEditorKit(tf);
				 pnlPreview.add(scpInfo, null);
				 
				 //Pulsante Preview
				 btnPreview.setBounds(new Rectangle(20,225, 120, 32));
				 btnPreview.setFont(titleBar.fontBold12);
				 pnlPreview.add(btnPreview, null);
				 btnAllegato.setBounds(new Rectangle(155,225, 120, 32));
				 btnAllegato.setFont(titleBar.fontBold12);
				 pnlPreview.add(btnAllegato, null);
				 //Pulsante Registra
				 btnRegistra.setBounds(new Rectangle(290,225, 120, 32));
				 btnRegistra.setFont(titleBar.fontBold12);
				 pnlPreview.add(btnRegistra, null);
				 
				 //Gestione Fatture Mittente in Registrate
				 scpInfoGest.setBounds(new Rectangle(20, 0, 375, 210));
				 scpInfoGest.setViewportView(paneInfoGest);
				 // With both scrollbars off, content beyond 375x210 is clipped, while the supplier
				 // pane below can still scroll vertically.
				 scpInfoGest.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
				 scpInfoGest.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				 paneInfoGest.setEditable(false);
				 HTMLEditorKit tfGest = new HTMLEditorKit();
				 paneInfoGest.setEditorKit(tfGest);
				 pnlGestione.add(scpInfoGest, null);
				 
				 scpInfoGestForn.setBounds(new Rectangle(400, 0, 375, 210));
				 scpInfoGestForn.setViewportView(paneInfoGestForn);
				 scpInfoGestForn.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				 scpInfoGestForn.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				 paneInfoGestForn.setEditable(false);
				 HTMLEditorKit tfGestForn = new HTMLEditorKit();
				 paneInfoGestForn.setEditorKit(tfGestForn);
				 pnlGestione.add(scpInfoGestForn, null);
				
				 // lblCliente and lblFornitore share one rectangle; hiding lblCliente leaves
				 // lblFornitore visible in that spot.
				 lblCliente.setBounds(new Rectangle(20,215, 60, 20));
				 pnlGestione.add(lblCliente, null);
				 lblFornitore.setBounds(new Rectangle(20,215, 60, 20));
				 pnlGestione.add(lblFornitore, null);
				 lblCliente.setVisible(false);
				 
				 
				 chkFornServGen.setBounds(new Rectangle(400,215, 20, 20));
				 pnlGestione.add(chkFornServGen, null);
				 chkFornServGen.setSelected(false);
				 lblFornServGen.setBounds(new Rectangle(425,215, 160, 20));
				 pnlGestione.add(lblFornServGen, null);
				 
				 
				 
				 cmbClienteFornitore.setBounds(new Rectangle(85,215, 300, 20));
				 pnlGestione.add(cmbClienteFornitore, null);
				 
				 btnSincroForn.setBounds(new Rectangle(550,215, 160, 20));
				 pnlGestione.add(btnSincroForn, null);
				 

				 
				 chkLimiteAnno.setBounds(new Rectangle(20,240, 20, 20));
				 pnlGestione.add(chkLimiteAnno, null);
				 
				 lblLimiteAnno.setBounds(new Rectangle(45,240, 80, 20));
				 pnlGestione.add(lblLimiteAnno, null);
				 // Starts selected, and its label shows the year set in applyResources.
				 chkLimiteAnno.setSelected(true);
				 
				 btnVisualizza.setBounds(new Rectangle(320,240,150,20));
				 pnlGestione.add(btnVisualizza, null);
				 
				 lblInfoStato.setBounds(new Rectangle(480,240,150,20));
				 pnlGestione.add(lblInfoStato, null);
				 
				 // The grid spans y 265 to 460, between the y 240 row and the checkbox row at y
				 // 470.
				 grdFatture.SetBounds(new Rectangle(20, 265, 750, 195));
				 pnlGestione.add(grdFatture.sp, null);	
				 
				 
				 chkForceSyncFat.setBounds(new Rectangle(20,470, 20, 20));
				 pnlGestione.add(chkForceSyncFat, null);
				 chkForceSyncFat.setSelected(false);
				 
				 lblForceSincroFatt.setBounds(new Rectangle(50,470, 160, 20));
				 pnlGestione.add(lblForceSincroFatt, null);
				 
				 chkIgnoreDataReg.setBounds(new Rectangle(550,470, 20, 20));
				 pnlGestione.add(chkIgnoreDataReg, null);
				 chkIgnoreDataReg.setSelected(false);
				 
				 lblIgnoreDataReg.setBounds(new Rectangle(575,470, 180, 20));
				 pnlGestione.add(lblIgnoreDataReg, null);
				 
				 btnSincroFatt.setBounds(new Rectangle(315,470, 160, 20));
				 pnlGestione.add(btnSincroFatt, null);
				 // Starts disabled, unlike btnSincroForn.
				 btnSincroFatt.setEnabled(false);
				 
				 //Aggiungi l'intero pannello
				 this.add(pnlMain, null);
				 this.add(pnlGestione, null);
				 
				 //Pulsante Aggiorna
				 btnAggiorna.setBounds(new Rectangle(130,550, 100, 20));
				 this.add(btnAggiorna, null);
				 
				 //Pulsante Uscita
				 btnUscita.setBounds(new Rectangle(350,550, 100, 20));
				 this.add(btnUscita, null);
				 
				 // Shares btnUscita's rectangle; it starts disabled and hidden, leaving btnUscita
				 // showing in that place.
				 btnChudi.setBounds(new Rectangle(350,550, 100, 20));
				 btnChudi.setEnabled(false);
				 btnChudi.setVisible(false);
				 this.add(btnChudi, null);
				 
				 // Positions come from the absolute bounds set on each child above, since no
				 // layout manager is used.
				 this.setLayout(null);
				 this.setBounds(new Rectangle(0, 0, 800, 600));
				 
				 titleBar.setBounds(new Rectangle(0, 0, 800, 50));
				 // The title bar and its pnlTop both cover the top 800x50 strip above the two
				 // panels at y 50.
				 titleBar.pnlTop.setBounds(new Rectangle(0, 0, 800, 50));
				 
				 
				 this.add(titleBar, null);
				
			}
			
}
