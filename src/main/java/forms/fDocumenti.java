/*
 * A document-picking screen: a file-system tree on the right, a list of chosen entries on the
 * left, add and remove buttons between them, and a strip above showing year, number, type, branch
 * and operator. The constructor creates the icon set and the boDocumenti logic object before
 * jbInit, because jbInit builds the tree through jTreeInit, which needs both. The logic object is
 * then told whether building finished or threw. applyResources fills the captions from the logic's
 * resource table by index. The logic object also supplies the tree's child nodes, and every child
 * sits at absolute bounds on an 800 by 600 panel.
 */
package forms;

import com.fc.utility.IconSetManager;
import com.fc.utility.NodeFileCellRenderer;

import controls.GpsLabel;
import controls.GpsList;
import controls.GpsNumber;
import controls.GpsPanel;
import controls.GpsScrollPane;
import controls.GpsText;
import controls.NodeFile;
import controls.OtsButton;
import controls.OtsCode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class fDocumenti extends GpsPanel 
	{
	
	private static final long serialVersionUID = -5089606591089043245L;
    //*********************************************************************************************************************
	//                                                     Inizializzazioni
	//*********************************************************************************************************************

	public fDocumenti(fMain parent)
		{
		super(parent);
        // The 16 by 16 icon manager must exist before jbInit runs, because jTreeInit hands it to
        // the tree's cell renderer.
        this.iconMgr = new IconSetManager(new Dimension(16, 16));
		// Created before jbInit because jTreeInit calls createNodes on it to fill the tree.
		this.boLogic = new boDocumenti(this);
		try 
			{
			jbInit();			
			// Reached only if jbInit built every component without throwing; an exception goes to
			// InitializeComponentsException instead, with the panel possibly half built.
			this.boLogic.InitializeComponentsTerminated();
			}
		catch(Exception e) 
			{
			this.boLogic.InitializeComponentsException(e);
			}
		}
	
	//*********************************************************************************************************************
	//                                                     Gestione multilingua
	//*********************************************************************************************************************

	@Override
	public void applyResources() 
		{
		super.applyResources();
		// The operator and branch boxes show the current user and branch held by fmain, not a
		// resource string.
		this.stxOperatore.setText(fmain.Utente);
		this.stxFiliale.setText(fmain.Filiale);
		// Each getResource index picks one caption from the logic's resource table, so changing a
		// number changes which text appears.
		lblCodiceOperatore.setText(this.boLogic.getResource(57));
                  lblFiliale.setText(this.boLogic.getResource(58));
                  lblNPratica.setText(this.boLogic.getResource(59));
                  lblTipoPratica.setText(this.boLogic.getResource(60));
                  lblAnno.setText(this.boLogic.getResource(61));
                  titleBar.setTitolo(this.boLogic.getResource(9));
                  btnUscita.setText(this.boLogic.getResource(34));
                  // Wrapping the text in html with CENTER lets the JLabel break the caption over
                  // several lines inside its fixed 120-pixel width and centre each line; the two
                  // alignments pin the block to the top centre.
                  lblSelezionati.setText("<html><CENTER>"+this.boLogic.getResource(10)+"</CENTER></html>");
        lblSelezionati.setHorizontalAlignment(JLabel.CENTER);
        lblSelezionati.setVerticalAlignment(JLabel.TOP);
        // The arrow prefixes point toward the panes: "<" and "<<" toward the list on the left, and
        // ">" and ">>" toward the tree on the right.
        btnAggiungi.setText("< "+this.boLogic.getResource(44));
                  btnAggiungiAll.setText("<< "+this.boLogic.getResource(45));
                  lblDirectory.setText("<html><CENTER>"+this.boLogic.getResource(11)+"</CENTER></html>");
        lblDirectory.setHorizontalAlignment(JLabel.CENTER);
        lblDirectory.setVerticalAlignment(JLabel.TOP);
        btnRemove.setText("> "+this.boLogic.getResource(46));
                  btnRemoveAll.setText(">> "+this.boLogic.getResource(47));
		}
	
	//*********************************************************************************************************************
	//                                                     Attributi
	//*********************************************************************************************************************

	public GpsPanel pnlSSPanel1 = new GpsPanel();
	public GpsLabel lblCodiceOperatore = new GpsLabel();
	public GpsLabel lblFiliale = new GpsLabel();
	public GpsLabel lblNPratica = new GpsLabel();
	public GpsLabel lblTipoPratica = new GpsLabel();
	public GpsLabel lblAnno = new GpsLabel();
	public GpsNumber snuFiliale = new GpsNumber();
	public GpsText stxOperatore = new GpsText();
	public GpsText stxFiliale = new GpsText();
	public GpsText stxAnno = new GpsText();
	public OtsCode scoNPratica = new OtsCode();
	public GpsText stxTipoPratica = new GpsText();
	public GpsText stxCodiceOperatore = new GpsText();

  public GpsLabel lblSelezionati = new GpsLabel();
  public GpsLabel lblDirectory = new GpsLabel();
  public OtsButton btnAggiungi = new OtsButton();
  public OtsButton btnAggiungiAll = new OtsButton();
  public OtsButton btnRemove = new OtsButton();
  public OtsButton btnRemoveAll = new OtsButton();
  public OtsButton btnUscita = new OtsButton();
  
  /**
   * Root of the file tree, holding a NodeFile for the starting directory; built in jTreeInit.
   */
  public DefaultMutableTreeNode topNode;
  public JTree tree;
  public GpsScrollPane treeView;
  
  /**
   * Entries shown in the left pane; listView wraps it.
   */
  public GpsList lstDocuments = new GpsList(); 
  public GpsScrollPane listView;
  
  IconSetManager iconMgr;
  boDocumenti boLogic;
  GpsHeader titleBar = new GpsHeader();
	//*********************************************************************************************************************
	
  private void jListInit() 
    {
    // Lets the user select several entries at once, adjacent or not.
    this.lstDocuments.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
  
  private void jTreeInit() 
    {
    String homepath = "";
    // On Windows browsing starts at the root of drive C; on other systems it starts at the
    // directory in the user.home system property.
    if (fMain.WINDOWS) 
      {
      homepath = "C:\\";
      } 
    else 
      {
      homepath = System.getProperty("user.home");
      }
    
    this.topNode = new DefaultMutableTreeNode(new NodeFile(homepath));
    // The logic object adds the child nodes under the root before the JTree is built on it, so the
    // tree opens already populated.
    this.boLogic.createNodes(this.topNode);
    this.tree = new JTree(this.topNode);
    // Like the list, the tree allows several separate nodes to be selected together.
    this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    // The renderer draws each node with icons from iconMgr.
    NodeFileCellRenderer renderer = new NodeFileCellRenderer(iconMgr);
    this.tree.setCellRenderer(renderer);  
    
    }
  
	//*********************************************************************************************************************
	//                                                     Costruttori (jbInit)
	//*********************************************************************************************************************

	private void jbInit()
		{
		// Null layout, so each child in the strip keeps exactly the bounds set on it.
		this.pnlSSPanel1.setLayout(null);
		// The strip sits directly under the 50-pixel title bar and is 40 pixels high across the
		// full 800-pixel width.
		this.pnlSSPanel1.setBounds(new Rectangle(0, 50, 800, 40));
		this.lblCodiceOperatore.setBounds(new Rectangle(460, 5, 30, 20));
		this.pnlSSPanel1.add(lblCodiceOperatore, null);
		this.lblFiliale.setBounds(new Rectangle(275, 5, 25, 20));
		this.pnlSSPanel1.add(lblFiliale, null);
		this.lblNPratica.setBounds(new Rectangle(95, 5, 25, 20));
		this.pnlSSPanel1.add(lblNPratica, null);
		this.lblTipoPratica.setBounds(new Rectangle(220, 5, 35, 20));
		this.pnlSSPanel1.add(lblTipoPratica, null);
		this.lblAnno.setBounds(new Rectangle(20, 5, 35, 20));
		this.pnlSSPanel1.add(lblAnno, null);
		this.snuFiliale.setBounds(new Rectangle(300, 5, 150, 20));
		this.stxFiliale.setBounds(new Rectangle(300, 5, 150, 20));
		this.pnlSSPanel1.add(stxFiliale, null);
		this.stxCodiceOperatore.setBounds(new Rectangle(485, 5, 155, 20));
		this.stxOperatore.setBounds(new Rectangle(485, 5, 155, 20));
		this.pnlSSPanel1.add(stxOperatore, null);
		this.stxAnno.setBounds(new Rectangle(45, 5, 50, 20));		
		this.pnlSSPanel1.add(stxAnno, null);
		this.scoNPratica.setBounds(new Rectangle(120, 5, 50, 20));		
		this.pnlSSPanel1.add(scoNPratica, null);
		// Draws a one-pixel blue line on the strip's bottom and right edges only.
		this.pnlSSPanel1.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.BLUE));
		
		this.add(this.pnlSSPanel1, null);
		this.add(this.lstDocuments);
    
    // The tree must exist before it can be wrapped, so jTreeInit runs before treeView is created.
    this.jTreeInit();
    treeView = new GpsScrollPane(tree); 
    // The tree spans x 455 to 770 and the list x 20 to 335, which leaves the 120-pixel column at x
    // 335 for the labels and buttons.
    treeView.setBounds(new Rectangle(455, 105, 315, 440));
    this.add(treeView);
    
    this.jListInit();
    listView = new GpsScrollPane(this.lstDocuments);
    listView.setBounds(new Rectangle(20, 105, 315, 440));
    this.add(this.listView);
    
    this.lblSelezionati.setBounds(new Rectangle(335, 135, 120, 26));    
    this.add(this.lblSelezionati, null);
    // The single-entry buttons are stacked at y 165 and 191, each 26 high. The all-entries pair
    // repeats this pattern at y 295 and 321 under its own label.
    this.btnAggiungi.setBounds(new Rectangle(335, 165, 120, 26));
    this.add(this.btnAggiungi, null);
    this.btnRemove.setBounds(new Rectangle(335, 191, 120, 26));
    this.add(this.btnRemove, null);
    this.lblDirectory.setBounds(new Rectangle(335, 260, 120, 40));
    this.add(this.lblDirectory, null);
    this.btnAggiungiAll.setBounds(new Rectangle(335, 295, 120, 26));
    this.add(this.btnAggiungiAll, null);
    this.btnRemoveAll.setBounds(new Rectangle(335, 321, 120, 26));
    this.add(this.btnRemoveAll, null);
    // The exit button is centred under both panes: x 350 plus half of its 100-pixel width is 400,
    // half of the 800-pixel panel.
    this.btnUscita.setBounds(new Rectangle(350, 550, 100, 20));        
    this.add(this.btnUscita, null);
		this.setLayout(null);
		this.setBounds(new Rectangle(0, 0, 800, 600));
		this.titleBar.setBounds(new Rectangle(0, 0, 800, 50));
		this.titleBar.pnlTop.setBounds(new Rectangle(0, 0, 800, 50));
		this.add(titleBar, null);
		// The strip's captions share the title bar's fontBold12.
		this.lblCodiceOperatore.setFont(titleBar.fontBold12);
		this.lblFiliale.setFont(titleBar.fontBold12);
		this.lblNPratica.setFont(titleBar.fontBold12);
		this.lblTipoPratica.setFont(titleBar.fontBold12);
		this.lblAnno.setFont(titleBar.fontBold12);
		}
	}
