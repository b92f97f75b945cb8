/*
 * Lists server-buffered invoice messages in a tree, shows the selected message's details, and
 * helps the user pair a received invoice with a supplier and with that supplier's invoice rows in
 * a grid. InitializeComponentsTerminated loads resources, builds the grid, engine bindings, tree
 * listeners and supplier combo in FormDefinition, then fills the tree from the server. Selecting a
 * leaf fetches the message into curmsgfat. GESTISCI then runs fillGestione, which picks the
 * supplier by VAT number and loads the grid; every finished grid load runs resyncGrid, which
 * colours matching rows and sets fattAction, fatID, fatTipo and noiva. SINC_FATTURA and
 * SINC_FORNITORE read that shared state, so they only make sense after those steps.
 */
package forms;

import bo.tFornitoriBO;

import com.fc.utility.TreeCallbackEvent;
import com.fc.utility.TreeNodeFat;
import com.gps.client.barebone.BrowserLaunch;
import com.gps.utility.Command;
import com.gps.utility.Configuration;
import com.gps.utility.HtmlPageWizard;
import com.gps.utility.SIU_Date;
import com.gps.utility.Split;

import communication.Protocol;
import communication.ProtocolNew;

import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.RecordValue;

import engine.Engine;
import engine.EngineCallEvent;
import engine.EngineEvent;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import table.Table;
import table.TableData;

import utility.FEleMittente;
import utility.FEleRiepilogo;
import utility.MsgAttachment;
import utility.MsgFat;
import utility.NodeFat;
import utility.NodeFatMap;

/**
 * Logic bound to one fFattElettroniche form; the public fields below carry the state that flows
 * from the tree selection through supplier and grid matching into the sync commands.
 */
public class boFattElettroniche extends boTemplate implements TreeSelectionListener
{
	/**
	 * Set once in the constructor; every method reads and writes controls through it.
	 */
	fFattElettroniche form;

	/**
	 * Orders tree entries by name, ignoring case, so "b.xml" sorts after "A.xml"; loadTreeData
	 * sorts each of its five lists with it before filling the tree.
	 */
	class NodeComaparator implements Comparator<NodeFat> 
	{
		@Override
		public int compare(NodeFat o1, NodeFat o2) 
		{
			return o1.getName().compareToIgnoreCase(o2.getName());
		}
	}
	
	/**
	 * Orders entries by the first ten characters of their name read as yyyy-MM-dd. A name that
	 * does not parse there prints a stack trace and compares as equal; a name shorter than ten
	 * characters makes substring throw, which is not caught here.
	 */
	class NodeComaparatorDate implements Comparator<NodeFat> 
	{
		/**
		 * Each comparator instance owns its own parser.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		@Override
		public int compare(NodeFat o1, NodeFat o2) 
		{
			// Stays 0 when both days are the same or when parsing failed.
			int result = 0;
			try
			{
				Date data1 = sdf.parse(o1.getName().substring(0,10));
				Date data2 = sdf.parse(o2.getName().substring(0,10));
				
				if(data1.before(data2))
					result = -1;
				else if(data1.after(data2))
					result = 1;
			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}
			return result;
		}
	}
	
	/**
	 * Message loaded by showInfoDocument for the selected leaf; reset to null at the start of each
	 * load, and read by fillGestione, resyncGrid, showAllegati and sincronizzaFattura, which
	 * dereference it.
	 */
	public MsgFat curmsgfat = null;
	/**
	 * Day-first pattern used by fillGestione to print the invoice date.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Chooses the branch of sincronizzaFattura; resyncGrid resets it to "registraFattura" and
	 * switches it to "correggiFattura" or "sincronizzaFattura", and in the latter case it is also
	 * sent as the server command name.
	 */
	public String fattAction="registraFattura";
	/**
	 * Grid row id set by resyncRow and by a grid click through setInitializeData; resyncGrid does
	 * not clear it, so it keeps the last value.
	 */
	public Integer fatID = null;
	/**
	 * Set only by resyncRow; correggiFattura refuses to open while it is null.
	 */
	public String fatTipo = null;
	/**
	 * Column 3 of the supplier combo as an Integer, re-read by loadGridData and
	 * sincronizzaFattura.
	 */
	public Integer forID = null;
	/**
	 * True when the finally matched row has fatTipo "C7"; sent to the server as "1" or "0".
	 */
	public boolean noiva = false;
	/**
	 * Supplier loaded for forID, null when no supplier is selected; sincronizzaFornitore sends
	 * "NUOVO" when it is null and "MODIFICA" otherwise.
	 */
	public tFornitoriBO currentfornitore = null;
	/**
	 * Written by fillGestione from the VAT number comparison; ValueChanged reads it to pick the
	 * supplier button label when the general-services box is unticked.
	 */
	public boolean fornmatch = true;
	/**
	 * Captured by resyncGrid so resyncRow can look up field ids; resyncRow is only called from
	 * resyncGrid, after this is set.
	 */
	public RecordDescriptorImpl rdfatture = null;
	/**
	 * Names of ticked tree entries mapped to true; TreeCellRenderListener adds and removes them,
	 * impostaGiaRegistrati sends them, and loadTreeData replaces the table with an empty one.
	 */
	public Hashtable<String,Boolean> someSelected = new Hashtable<String,Boolean>();
	/**
	 * Callback that keeps someSelected and the REGISTRATI button in step with tree checkbox
	 * changes.
	 */
	TreeCellRenderListener trenderlistner = null;
	/**
	 * Grid selection colours, saved in FormDefinition before any row is recoloured by resyncRow.
	 */
	public Color selectdBackground;
	public Color selectdForeground;
	public int lastSelecteRow = -1;	
	
    public void valueChanged(final TreeSelectionEvent e) {
       
    	
    }

    /**
     * Stores the form, sets the resource and record ids, then builds the engine and both protocol
     * clients.
     */
    public boFattElettroniche(fFattElettroniche parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");

		ResID				= 592;
		RecIDGrid			= 194;
		RecIDControls		= -1;

		// Built after the ids are assigned because it receives RecIDControls and RecIDGrid; the
		// Protocol on the next line reads its sessionID, so this must come first.
		eng= new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);		
		// Every server command in this class (tree list, message info, sync, forced registration)
		// goes through this client.
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
		
		trenderlistner = new TreeCellRenderListener();
		
	}	
	
	//-----------------------------------------------------------------------------------------------------------------------
	void FormDefinition()
	//-----------------------------------------------------------------------------------------------------------------------
	{
		
		// Localized texts the grid shows in lblInfoStato; getResource needs the resources that
		// InitializeComponentsTerminated loads before calling this method.
		Hashtable<String,String> msgs = new Hashtable<String,String>();
		msgs.put("SEARCH", getResource("SEARCH"));
		msgs.put("MORE_RESULTS", getResource("MORE_RESULTS"));
		msgs.put("ONE_RESULT", getResource("ONE_RESULT"));
		msgs.put("NO_RESULTS", getResource("NO_RESULTS"));
		
		// Thirteen columns, indexes 0 to 12; columns 0, 1 and 12 get width 0. resyncGrid and
		// resyncRow read idObj, fatCode, fatTipo, the two dates, imponibile, fciva and totale by
		// these field names, so they must stay as written.
		form.grdFatture.SetModel(13);
		form.grdFatture.SetNoHorizontalScrollBar();
		form.grdFatture.SetColumn(0, getResource(-1), 0, "idObj", "idObj");
		form.grdFatture.SetColumn(1, getResource(20), 0, "praNumero", "praNumero");
		form.grdFatture.SetColumn(2, getResource(21), 80, "fatNumero", "fatNumero");
		form.grdFatture.SetColumn(3, getResource(63), 150, "fatCode", "fatCode");
		form.grdFatture.SetColumn(4, getResource(33), 80, "fatDataRegistrazione", "fatDataRegistrazione");
		form.grdFatture.SetColumn(5, getResource(22), 80, "fatDataDocumento", "fatDataDocumento");
		form.grdFatture.SetColumn(6, getResource(23), 200, "ragioneSociale","ragioneSociale");
		form.grdFatture.SetColumn(7, getResource(24), 70, "imponibile", "imponibile");
		form.grdFatture.SetColumn(8, getResource(25), 65, "fciva", "fciva");
		form.grdFatture.SetColumn(9, getResource(26), 70, "totale", "totale");
		form.grdFatture.SetColumn(10, getResource(27), 70, "fatTipo", "fatTipo");
		form.grdFatture.SetColumn(11, getResource(37), 70, "fatpa", "fatpa");

		form.grdFatture.SetColumn(12, "", 0, "status", "status");  
		// After every load of grid data resyncGrid runs, so highlights and the chosen action
		// follow the rows actually shown.
		form.grdFatture.addLoadingListener(new GridLoadingAdapter());
		Table.cellAlignment[] alignments = new Table.cellAlignment[]{Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.LEFT,Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT,Table.cellAlignment.RIGHT,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER,Table.cellAlignment.CENTER};
		form.grdFatture.setColAlignments(alignments);
		form.grdFatture.setLabelInfoMsgs(msgs);
		form.grdFatture.setLabelInfo(form.lblInfoStato);
		form.grdFatture.setSearchButton(form.btnVisualizza);
		form.grdFatture.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Initial rows: fatTipo starting with C in the current year; loadGridData later replaces
		// this with a per-supplier filter.
		form.grdFatture.Filter = "fatTipo like 'C%' and fatAnno=" + fMain.frame.Anno;
		form.grdFatture.addMouseListener(new GridMouseAdapter());
		// Saved before resyncRow paints rows green, so the default selection colours stay
		// available.
		selectdBackground = form.grdFatture.getSelectionBackground();
		selectdForeground = form.grdFatture.getSelectionForeground();
		
		// The names given here are the strings EventManager.ValueChanged compares, so renaming one
		// silently disables its branch.
		eng.addField(form.chkLimiteAnno,"chkAnno","OtsCheckBox");
		eng.addField(form.chkFornServGen,"chkServGen","OtsCheckBox");		
		eng.addField(form.chkForceSyncFat,"chkForceSyncFat","OtsCheckBox");
		eng.addField(form.chkIgnoreDataReg,"chkIgnoreDataReg","OtsCheckBox");
		eng.addField(form.cmbClienteFornitore, "clifor", "ComboData");
		// Each command name must match a string tested in EventManager.Command, which ignores
		// names it does not know.
		eng.addCommand(form.btnGiaRegiatrati, "REGISTRATI", "JButton");
		eng.addCommand(form.btnAggiorna, "AGGIORNA", "JButton");
		eng.addCommand(form.btnUscita, "EXIT", "JButton");
		eng.addCommand(form.btnChudi, "CHIUDI", "JButton");
		eng.addCommand(form.btnPreview, "PREVIEW", "JButton");
		eng.addCommand(form.btnAllegato, "ALLEGATI", "JButton");
		eng.addCommand(form.btnRegistra, "GESTISCI", "JButton");
		eng.addCommand(form.btnAggiungiAll, "AGGIUNGI_ALL", "JButton");
		eng.addCommand(form.btnRemove, "REMOVE", "JButton");
		eng.addCommand(form.btnRemoveAll, "REMOVE_ALL", "JButton");
		eng.addCommand(form.btnVisualizza, "VISUALIZZA", "JButton");
		eng.addCommand(form.btnSincroForn, "SINC_FORNITORE", "JButton");
		eng.addCommand(form.btnSincroFatt, "SINC_FATTURA", "JButton");
		
		// Same label resyncGrid restores when no match is found.
		form.btnSincroFatt.setText(getResource(41));

		// Attached before Open so the engine callbacks in EventManager are in place from the
		// start.
		eng.AttachEvent (new EventManager());
		eng.setGrid(form.grdFatture,"fatNumero");
		eng.Open(false);
						
		//albero
		form.tree.addTreeSelectionListener(this);
		form.tree.addMouseListener(new TreeMouseListener());
		
		// On a leaf selection stores currnode and loads the message; a cleared selection, a node
		// with no user object or a folder is ignored.
		form.tree.addTreeSelectionListener(new TreeSelectionListener(){
			@Override
			public void valueChanged(final TreeSelectionEvent e) 
			{
				TreeNodeFat node = (TreeNodeFat)form.tree.getLastSelectedPathComponent();
		        if (node == null){
		                //Nothing is selected.
		        	return;
		        }
		        NodeFat nodeInfo = (NodeFat) node.getUserObject();
		        if (nodeInfo == null)
		            return;
		        if (nodeInfo.isLeaf())
		        {
		        	// Path built only for the log line below.
		        	String patDocument = "";
		        	if(node.getParent()!= null)
		        		patDocument = node.getParent() + "/" + nodeInfo.getName();
		        	else
		        		patDocument = nodeInfo.getName();
		        	// Must be set before showInfoDocument, which reads the node from this field.
		        	currnode = node;
		        	fMain.SystemOutPrintln(patDocument);
		        	showInfoDocument();
		        }
			}
			
		});
				
		//combobox
		form.cmbClienteFornitore.SetModel(15,2);
		form.cmbClienteFornitore.SetColumn(0,  5, "tipo");
		form.cmbClienteFornitore.SetColumn(1, 15, "codice");
		form.cmbClienteFornitore.SetColumn(2, 40, "ragioneSociale");
		form.cmbClienteFornitore.SetColumn(3, 0,  "id");
		form.cmbClienteFornitore.SetColumn(4, 0,  "partitaiva");
		form.cmbClienteFornitore.SetColumn(5, 0,  "codicefiscale");
		form.cmbClienteFornitore.SetColumn(6, 0,  "pcoID");
		form.cmbClienteFornitore.SetColumn(7, 0,  "pcoidRicavi");
		form.cmbClienteFornitore.SetColumn(8, 0,  "pcoidCosti");
		form.cmbClienteFornitore.SetColumn(9, 0,  "splitPayment");
		form.cmbClienteFornitore.SetColumn(10, 0,  "indirizzo");
		form.cmbClienteFornitore.SetColumn(11, 0,  "cap");
		form.cmbClienteFornitore.SetColumn(12, 0,  "citta");
		form.cmbClienteFornitore.SetColumn(13, 0,  "provincia");
		form.cmbClienteFornitore.SetColumn(14, 0,  "nazcodice");
		form.cmbClienteFornitore.SetRecordID(68, "ragioneSociale", 100);
		form.cmbClienteFornitore.setPopupWidth(280);
		// The id column is the key, so setValue(nID) in NuovoFornitoreCallEvent selects by
		// supplier id.
		form.cmbClienteFornitore.setKeyField("id");
		form.cmbClienteFornitore.setFull(true);
		// Limits the combo to rows whose tipo is 'F'.
		form.cmbClienteFornitore.setFilter("tipo='F'");
		
		eng.Edit();
		
		// Hidden until showInfoDocument loads a message of one of the four FT_ types.
		form.btnPreview.setVisible(false);
		form.btnAllegato.setVisible(false);
		form.btnRegistra.setVisible(false);
	}

	//-----------------------------------------------------------------------------------------------------------------------
	public void InitializeComponentsTerminated()
	//-----------------------------------------------------------------------------------------------------------------------
	{
		// Resources must load before applyResources and FormDefinition read them, and the tree
		// listeners from FormDefinition must exist before the tree is filled.
		LoadResources();
		form.applyResources();
		FormDefinition();
		loadParameters();
		aggiornaListaDocumenti();
	}

	//-----------------------------------------------------------------------------------------------------------------------
	void loadParameters()
	//-----------------------------------------------------------------------------------------------------------------------
	{
                Hashtable hashtable = fMain.frame.Parameters;

	}

	/**
	 * Returns from the management panel to the main one; it undoes exactly the eight settings the
	 * GESTISCI command makes.
	 */
	public void chiudi()
	{
		form.pnlMain.setVisible(true);
		form.pnlGestione.setVisible(false);
		form.btnAggiorna.setVisible(true);
		form.btnAggiorna.setEnabled(true);
		form.btnChudi.setEnabled(false);
		form.btnChudi.setVisible(false);
		form.btnUscita.setEnabled(true);
		form.btnUscita.setVisible(true);
		
	}

	/**
	 * Reloads the tree; copia and elimina call it after their dialogs.
	 */
	public void aggiornaListaDocumenti() 
	{	
		loadTreeData();
	}
	
	public void createNodes(TreeNodeFat rootNode) 
	{	
		Object nodeInfo = rootNode.getUserObject();
		NodeFat nf = (NodeFat) nodeInfo;
	}
	
	/**
	 * Filename filter that rejects "bin", any name starting with a dot, and, when a prefix is
	 * given, names without it; with prefix "IT", "IT01.xml" passes while ".x" and "AB.xml" fail.
	 */
	public class FileFilter implements FilenameFilter
	{
		private String startwith = "";
		
		FileFilter (String startwith)
		{
			this.startwith = startwith;
		}
		public boolean accept(File dir, String name) 
		{
        		//filtro
        		if (name.equals("bin"))
        			return false;
        		
        		if(name.startsWith("."))
        			return false;

        		if (!startwith.equals(""))
        		{	
        			if (!name.startsWith(startwith))
        				return false;
        		}
        		
                return true;
        }
	}

	/**
	 * Receives engine callbacks and routes button commands and field changes to the methods of the
	 * outer class.
	 */
	class EventManager extends EngineEvent
	{
		
		//-----------------------------------------------------------------------------------------------------------------------
		public void AfterOpen()
		//-----------------------------------------------------------------------------------------------------------------------
		{
			
			loadTreeData();
		}

		//-----------------------------------------------------------------------------------------------------------------------
		public void AfterEdit()
		//-----------------------------------------------------------------------------------------------------------------------
		{
			loadTreeData();
		}

		//-----------------------------------------------------------------------------------------------------------------------
		public void ModeModified(char cMode)
		//-----------------------------------------------------------------------------------------------------------------------
		{
			// Refresh and exit are re-enabled on any mode change.
			form.btnAggiorna.setEnabled(true);
			form.btnUscita.setEnabled(true);
		}

		//-----------------------------------------------------------------------------------------------------------------------
		public void Command(String sCmd, Hashtable hParameters)
		//-----------------------------------------------------------------------------------------------------------------------
		{
			// Dispatch on the command names registered in FormDefinition; an unknown name falls
			// through with no effect.
			if(sCmd.equals("PREVIEW"))
			{
				previewDocument(true);
			}else if(sCmd.equals("ALLEGATI"))
			{
				showAllegati();
			}else if(sCmd.equals("AGGIORNA"))
			{
				loadTreeData();
				
			}else if(sCmd.equals("AGGIUNGI_ALL"))
			{
				
				copia(true);
			}else if(sCmd.equals("REMOVE"))
			{
				
				elimina(false);
			}else if(sCmd.equals("REMOVE_ALL"))
			{
				
				elimina(true);
				
			}else if(sCmd.equals("GESTISCI"))
			{
				// Swaps to the management panel and its buttons, then compares the loaded invoice
				// with the suppliers; chiudi reverses these settings.
				form.pnlMain.setVisible(false);
				form.pnlGestione.setVisible(true);
				form.btnAggiorna.setVisible(false);
				form.btnAggiorna.setEnabled(false);
				form.btnChudi.setEnabled(true);
				form.btnChudi.setVisible(true);
				form.btnUscita.setEnabled(false);
				form.btnUscita.setVisible(false);
				fillGestione();
			}else if(sCmd.equals("CHIUDI"))
			{
				chiudi();
			}else if(sCmd.equals("SINC_FORNITORE"))
			{
				sincronizzaFornitore();
			}else if(sCmd.equals("SINC_FATTURA"))
			{
				sincronizzaFattura(false);
			}
			else if(sCmd.equals("REGISTRATI"))
			{
				//cancellagiaregistrate val
				impostaGiaRegistrati();
			}
			else if(sCmd.equals("VISUALIZZA"))
			{
				loadGridData();
			}
		}
		
		/**
		 * Needs DOCUMENTI_PRATICA to be set, otherwise warns and stops; answering Cancel to the
		 * confirmation also stops before the tree refresh.
		 */
		private void copia(boolean allfile) 
		{
			if (Configuration.DOCUMENTI_PRATICA == null || Configuration.DOCUMENTI_PRATICA.equals(""))
			{
				JOptionPane.showMessageDialog(fMain.frame, getResource(3), fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return;
			}
						
			if (allfile)
			{
				int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(2), fMain.DIALOG_TITLE,  JOptionPane.OK_CANCEL_OPTION); 
				if (r==JOptionPane.CANCEL_OPTION)
				{
					return;
				}
				
				TreeNodeFat root = (TreeNodeFat)form.tree.getModel().getRoot();
				Enumeration nodes = root.children();
				while (nodes.hasMoreElements())
				{
					nodes.nextElement();
				}
								
			}else
			{
				int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(2), fMain.DIALOG_TITLE,  JOptionPane.OK_CANCEL_OPTION); 
				if (r==JOptionPane.CANCEL_OPTION)
				{
					return;
				}
				

				TreePath[] paths = form.tree.getSelectionPaths();
				
				if (paths !=null && paths.length > 0)
				{	
					for (TreePath treePath : paths) 
					{
						
						 TreeNodeFat node = (TreeNodeFat)treePath.getLastPathComponent();
						 NodeFat userObject = (NodeFat)node.getUserObject();
						 
					}		
				}
			}
			
			aggiornaListaDocumenti();
		}
		
		/**
		 * Asks confirmation with resource 4 for all files or resource 1 for the selection; Cancel
		 * returns before the tree refresh.
		 */
		private void elimina(boolean allfile) 
		{
			if (allfile)
			{

				int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(4), fMain.DIALOG_TITLE,  JOptionPane.OK_CANCEL_OPTION); 
				if (r==JOptionPane.CANCEL_OPTION)
				{
					return;
				}
					
				File fdir = new File(Configuration.DOCUMENTI_PRATICA);
				
			}else
			{
				int r = JOptionPane.showConfirmDialog(fMain.frame, getResource(1), fMain.DIALOG_TITLE,  JOptionPane.OK_CANCEL_OPTION); 
				if (r==JOptionPane.CANCEL_OPTION)
				{
					return;
				}
				
				
			}
			
			aggiornaListaDocumenti();
		}
		
		//-----------------------------------------------------------------------------------------------------------------------
		public void ValueChanged(String sField)
		//-----------------------------------------------------------------------------------------------------------------------
		{
			// clifor reloads the grid; the general-services box only changes the supplier button
			// label; the two matching boxes rerun resyncGrid.
			if (sField.equals("clifor"))
			{
				loadGridData();
			}else if(sField.equals("chkServGen")){
				// Ticked: a general-services supplier with no cost account gets a warning and
				// label 50, a supplier not flagged gets label 50, and a flagged supplier with a
				// cost account keeps its label. Unticked: label 38 when the VAT number matched,
				// else 42.
				if(form.chkFornServGen.isSelected()){
					if(currentfornitore!=null && currentfornitore.getserviziGenerali() && isEmpty(currentfornitore.getpcoIDCosti())){
						JOptionPane.showMessageDialog(fMain.frame, "Il fornitore selezionato \u00e9 impostato come servizi generali,\nma non \u00e9 stata impostata la contropartita costi", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
						form.btnSincroForn.setText(getResource(50));
					}else if(currentfornitore!=null && !currentfornitore.getserviziGenerali()){
						form.btnSincroForn.setText(getResource(50));
					}
				}else{
					if(fornmatch)
					{	
						form.btnSincroForn.setText(getResource(38));
					}else{
						form.btnSincroForn.setText(getResource(42));
					}
				}
			}else if(sField.equals("chkIgnoreDataReg")){
				resyncGrid();
			}else if(sField.equals("chkForceSyncFat")){
				// Forced sync needs a selected grid row; without one the box is unticked again
				// before resyncGrid, which then runs the normal matching.
				if(form.chkForceSyncFat.isSelected() && form.grdFatture.getSelectedRow() < 0){
					JOptionPane.showMessageDialog(fMain.frame, "Selezionare la riga della fattura e riprovare!", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
					form.chkForceSyncFat.setSelected(false);
				}
				resyncGrid();
			}
		}
	}
	
	//class for catch events into tree
	class TreeMouseListener implements MouseListener 
	{
		@Override
		public void mouseClicked(MouseEvent e) 
		{
			
			
		}

		@Override
		public void mouseEntered(MouseEvent e) 
		{
		}

		@Override
		public void mouseExited(MouseEvent e) 
		{
		}

		@Override
		public void mousePressed(MouseEvent e) 
		{
		}

		@Override
		public void mouseReleased(MouseEvent e) 
		{
		}
	}
	
	/**
	 * Last selected leaf; previewDocument and showInfoDocument read its user object, so a leaf
	 * must have been selected first.
	 */
	public TreeNodeFat currnode;
	/**
	 * Asks the server for buffered documents with automation=true and, when a NodeFatMap comes
	 * back, replaces the children of the five folder nodes with the sorted lists. Any other result
	 * leaves the tree unchanged, though the ticked set and REGISTRATI button are reset anyway.
	 */
	public void loadTreeData()
	{
		java.util.Hashtable<String,String> parameters = new Hashtable<String,String>();
		parameters.put("automation", "true");
		Object result = protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport", "getBufferedDocuments", parameters));
		// Ticked entries are forgotten on every reload, so the REGISTRATI button is hidden to
		// match.
		someSelected = null;
		someSelected = new Hashtable<String,Boolean>();
		form.btnGiaRegiatrati.setEnabled(false);
		form.btnGiaRegiatrati.setVisible(false);
		
		if (result != null && result instanceof NodeFatMap)
		{
			NodeFatMap fatMap = (NodeFatMap)result;
			
			List<NodeFat> IN_USCITA = fatMap.getIN_USCITA();
			Collections.sort(IN_USCITA, new NodeComaparator());
			
			List<NodeFat> INVIATE = fatMap.getINVIATE();
			Collections.sort(INVIATE, new NodeComaparator());
			
			List<NodeFat> SCARTATE = fatMap.getSCARTATE();
			Collections.sort(SCARTATE, new NodeComaparator());
			
			List<NodeFat> RICEVUTE = fatMap.getRICEVUTE();
			Collections.sort(RICEVUTE, new NodeComaparator());
			
			List<NodeFat> MESSAGGI = fatMap.getMESSAGGI();
			Collections.sort(MESSAGGI, new NodeComaparator());
			
			// searchNode returns null when the folder label is not in the tree; clearNode accepts
			// null, and the add loop is skipped.
			TreeNodeFat IN_USCITA_NODE = searchNode("IN USCITA");
			clearNode(IN_USCITA_NODE);
			if (IN_USCITA_NODE != null)
			{
				for (NodeFat nodeFat : IN_USCITA) 
				{
					IN_USCITA_NODE.add(new TreeNodeFat(nodeFat));
				}
			}

			TreeNodeFat INVIATE_NODE = searchNode("INVIATE");
			clearNode(INVIATE_NODE);
			if (INVIATE_NODE != null)
			{
				for (NodeFat nodeFat : INVIATE) 
				{
					INVIATE_NODE.add(new TreeNodeFat(nodeFat));
				}
			}
			
			TreeNodeFat SCARTATE_NODE = searchNode("SCARTATE");
			clearNode(SCARTATE_NODE);
			if (SCARTATE_NODE != null)
			{
				for (NodeFat nodeFat : SCARTATE) 
				{
					SCARTATE_NODE.add(new TreeNodeFat(nodeFat));
				}
			}

			TreeNodeFat RICEVUTE_NODE = searchNode("RICEVUTE");
			clearNode(RICEVUTE_NODE);
			if (RICEVUTE_NODE != null)
			{
				for (NodeFat nodeFat : RICEVUTE) 
				{
					// Received entries start unticked, consistent with the empty someSelected.
					nodeFat.setChecked(false);
					RICEVUTE_NODE.add(new TreeNodeFat(nodeFat));
				}
			}
			
			TreeNodeFat MESSAGGI_NODE = searchNode("MESSAGGI");
			clearNode(MESSAGGI_NODE);
			if (MESSAGGI_NODE != null)
			{
				for (NodeFat nodeFat : MESSAGGI) 
				{
					MESSAGGI_NODE.add(new TreeNodeFat(nodeFat));
				}
			}
			
			// The tree model is reloaded after the structural changes so the view shows them, and
			// single selection keeps showInfoDocument working on one leaf at a time.
			DefaultTreeModel model = (DefaultTreeModel)form.tree.getModel();		
			model.reload();
			form.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);			
			form.revalidate();
		}
	}

	/**
	 * Joins the ticked names with ";", e.g. entries a and b give "a;b" in the Hashtable's
	 * iteration order, and sends them with forzagiaregistrate. With nothing ticked it returns
	 * without a server call.
	 */
	public void impostaGiaRegistrati()
	{
		getResource(10);
		
		Set<String> keyset = someSelected.keySet();
		String fatturenametmp = "";
		for (String key : keyset) {
			// Entries added by onTreeCellRender always hold true, since unticking removes the key.
			boolean isselected = someSelected.get(key);
			
			if (isselected)
			{
				if (!isEmpty(fatturenametmp))
					fatturenametmp += ";";
					
				fatturenametmp += key;
			}
		}
		if (isEmpty(fatturenametmp)){
			return;
		}
		
		java.util.Hashtable<String,String> parameters = new Hashtable<String,String>();
		parameters.put("fatturenames", fatturenametmp);
		Object result = protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport", "forzagiaregistrate", parameters));
		// Only the exact string "OK" counts as success, which closes the management panel, reloads
		// the tree and clears the info pane; any other result is shown as the message.
		if (result != null && result instanceof String && ((String) result).equals("OK"))
		{
			JOptionPane.showMessageDialog(fMain.frame, "Le fatture selezionate sono state correttamente eliminate!", fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
			chiudi();
			loadTreeData();
			form.paneInfo.setText("");
		}else{
			JOptionPane.showMessageDialog(fMain.frame, (String)result, fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
		}
					
	}
	
	
	/**
	 * Confirms with a message chosen by fattAction, reads forID, then either sends the sync
	 * command for the matched row or opens the correcting or registering invoice panel. Every
	 * branch reads curmsgfat, so a message must have been loaded first.
	 */
	public void sincronizzaFattura(boolean force)
	{
		String msg = getResource(5);
		if(fattAction.equals("registraFattura"))
		{
			msg = getResource(6);
		}else if(fattAction.equals("correggiFattura"))
		{
			msg = getResource(7);
		}
		
		
		int rs = JOptionPane.showConfirmDialog(fMain.frame, msg, fMain.DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION);
		if (rs == JOptionPane.CANCEL_OPTION)
			return;

		forID=getSafeInteger(form.cmbClienteFornitore.getColumnValue(3));	
		
		// The server command is named by fattAction itself, with the file name, message type, row
		// id, supplier id and noiva flag.
		if(fattAction.equals("sincronizzaFattura"))
		{
			if(fatID==null)
			{
				JOptionPane.showMessageDialog(fMain.frame, "Selezionare la riga della fattura e riprovare!", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return;
			}
			Hashtable<String,String> parameters = new Hashtable<String,String>();
			parameters.put("name", curmsgfat.nomeFile);
			parameters.put("msgtype", curmsgfat.msgType);
			parameters.put("fatID", ""+fatID);
			parameters.put("forId", ""+forID);
			parameters.put("noiva", noiva?"1":"0");
			Object result = protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport", fattAction, parameters));
			if (result != null && result instanceof String && ((String) result).equals("OK"))
			{
				JOptionPane.showMessageDialog(fMain.frame, "La fattura \u00e9 stata correttamente sincronizzata!", fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
				chiudi();
				loadTreeData();
				form.paneInfo.setText("");
			}else{
				JOptionPane.showMessageDialog(fMain.frame, (String)result, fMain.DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}

		}else if(fattAction.equals("correggiFattura"))
		{
			if(fatID==null || fatTipo==null)
			{
				JOptionPane.showMessageDialog(fMain.frame, "Selezionare la riga della fattura e riprovare!", fMain.DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
				return;
			}
			boFattElettroniche.NuovaFatturaCallEvent evt = new boFattElettroniche.NuovaFatturaCallEvent();
			Hashtable parameters = new Hashtable();
			parameters.put("title", "Modifica Fatture Costi");
			parameters.put("mode", new Integer(4));
			parameters.put("fattura", curmsgfat.fattura);
			parameters.put("fatTipo", fatTipo);
			parameters.put("fatID", fatID);
			parameters.put("forID", forID);
			// A file name with more than two "_"-separated parts takes its reception date from the
			// first part; with fewer parts a no-argument SIU_Date is used.
			Split data = new Split(curmsgfat.nomeFile, "_");
			SIU_Date sdata = null;
			if(data!=null && data.getSize()>2)
				sdata = new SIU_Date(new Split(curmsgfat.nomeFile, "_").getItem(0));
			else
				sdata = new SIU_Date();
			
			parameters.put("dataricezione", sdata.getDate());
			parameters.put("nomeFilexml", curmsgfat.nomeFile);
			// The callback reloads the grid when the invoice panel reports a saved record with a
			// positive id.
			fMain.frame.stack.OpenPanelAdd("fModificaFatture", evt, parameters);
		}else if(fattAction.equals("registraFattura"))
		{
			boFattElettroniche.NuovaFatturaCallEvent evt = new boFattElettroniche.NuovaFatturaCallEvent();
			Hashtable parameters = new Hashtable();
			parameters.put("title", "Gestione Fatture Costi");
			parameters.put("mode", new Integer(4));
			parameters.put("fattura", curmsgfat.fattura);
			parameters.put("forID", forID);
			Split data = new Split(curmsgfat.nomeFile, "_");
			SIU_Date sdata = null;
			if(data!=null && data.getSize()>2)
				sdata = new SIU_Date(new Split(curmsgfat.nomeFile, "_").getItem(0));
			else
				sdata = new SIU_Date();
			
			parameters.put("dataricezione", sdata.getDate());
			parameters.put("nomeFilexml", curmsgfat.nomeFile);
			fMain.frame.stack.OpenPanelAdd("fGestioneFatture", evt, parameters);
		}
		
	}
	
	/**
	 * Acts only when the button label equals one of these two literals; the labels come from
	 * resources 38, 42 and 50 set elsewhere in this class. The form is prefilled from the invoice
	 * sender when a message is loaded, and its mode depends on currentfornitore.
	 */
	public void sincronizzaFornitore()
	{
		String fornaction = form.btnSincroForn.getText();
		if(fornaction.equals("Nuovo Fornitore") || fornaction.equals("Modifica Fornitore"))
		{	
			boFattElettroniche.NuovoFornitoreCallEvent evt = new boFattElettroniche.NuovoFornitoreCallEvent();
			Hashtable parameters = new Hashtable();
			if(curmsgfat!=null && curmsgfat.fattura!=null){
				FEleMittente mittente = curmsgfat.fattura.getMittente();
				parameters.put("forPartitaIVA", mittente.getPartitaIva().trim());
				parameters.put("forRagioneSociale", mittente.getRagioneSociale());
				parameters.put("forIndirizzo",  mittente.getIndirizzo());
				parameters.put("forCAP",  mittente.getCap());
				parameters.put("forCitta", mittente.getComune());
				parameters.put("forProvincia", mittente.getProvincia());
				parameters.put("Nazcodice",  mittente.getNazione());
				parameters.put("ServGen", form.chkFornServGen.isSelected()?"true":"false");
			}
			int rs = JOptionPane.showConfirmDialog(fMain.frame, getResource(2), fMain.DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION);
			if (rs == JOptionPane.CANCEL_OPTION)
				return;			
			if(currentfornitore==null)
				parameters.put("FORNITORE","NUOVO");
			else
			{	
				parameters.put("forid", currentfornitore.getidObj());
				parameters.put("FORNITORE","MODIFICA");
			}
			// NuovoFornitoreCallEvent.reload later selects the saved supplier and reruns
			// fillGestione.
			fMain.frame.stack.OpenPanelAdd("fFornitori", evt,parameters, form);
		}
	}
	
	/**
	 * Clears the grid and, when a supplier is selected, loads it, mirrors its general-services
	 * flag, and reloads its rows; e.g. forID 12 with the year box ticked gives " forID = 12 and
	 * fatTipo like 'C%' and fatAnno=" plus the working year. With no supplier, currentfornitore
	 * becomes null and the grid stays empty.
	 */
	public void loadGridData()
	{
		form.grdFatture.Clear();
		forID=getSafeInteger(form.cmbClienteFornitore.getColumnValue(3));
		if (!isEmpty(forID))
		{
			currentfornitore = fMain.frame.lsdb.getFornitore(forID);
			if(currentfornitore.getserviziGenerali()){ 
				form.chkFornServGen.setSelected(true);
			}else{
				form.chkFornServGen.setSelected(false);
			}
			String filterAnno = "";
			if (form.chkLimiteAnno.isSelected())
				filterAnno = "and fatAnno="+fMain.frame.Anno;
			
			String filter = " forID = " + forID + " and fatTipo like 'C%' " + filterAnno ;
			// Both matching boxes are unticked so each fresh load starts with plain automatic
			// matching in resyncGrid.
			form.chkForceSyncFat.setSelected(false);
			form.chkIgnoreDataReg.setSelected(false);
			form.grdFatture.Filter = filter;
			// Reloading fires the grid's loading listener, which reruns resyncGrid on the new
			// rows.
			form.grdFatture.ReLoadData();
			form.grdFatture.Fill();
			form.grdFatture.setEnabled(true);
		}else{
			currentfornitore = null;
		}
	}
	
	/**
	 * Builds the query
	 * "&azione=XmlReport&comando=FatturaPAPreview&modulo=auto&name=...&msgtype=..." for the
	 * selected leaf and hands it to PrintDocument with XmlServlet.
	 */
	public void previewDocument(boolean isHtml)
	{
		String servlet = "XmlServlet";
		String azione 	= "&azione=XmlReport";
		String comando 	= "&comando=FatturaPAPreview";
		String modulo 	= "auto"; 
		NodeFat nodeInfo = (NodeFat)currnode.getUserObject();
		String commandline = azione
				+ comando 
				+ "&modulo=" + modulo
				+ "&name="+nodeInfo.getName()
				+ "&msgtype=" + nodeInfo.getMsgType();
				
		PrintDocument(commandline, "", servlet);
	}
	
	/**
	 * Lets the user choose one attachment of the loaded message from a list, writes its bytes into
	 * the temporary directory and opens the file. With no attachments nothing is shown, and
	 * closing the list without a choice returns.
	 */
	public void showAllegati(){
		List<MsgAttachment> attachments = curmsgfat.attachments;
		List<String> messages = new ArrayList<String>();
		for (MsgAttachment msgAttachment : attachments) {
			messages.add(msgAttachment.nomeAttachment);
		}
		int nchoice = messages.size();
		if(nchoice>0){
			String[] choices = new String[nchoice];
			for (int i = 0; i < nchoice; i++) {
				choices[i] = messages.get(i);
			}
			final JList<String> list = new JList<String>(choices);
			JOptionPane.showMessageDialog(null, list, "Seleziona allegato", JOptionPane.PLAIN_MESSAGE);
			// no attachment chosen in the list
			if (list.getSelectedIndex() < 0)
				return;
			MsgAttachment msgAttachment = attachments.get(list.getSelectedIndex());
			// Only the last path component is kept, e.g. "a/b/c.pdf" becomes "c.pdf", and it is
			// appended directly to tmpdir, which must therefore end with a separator.
			String fileName = new File(msgAttachment.nomeAttachment).getName();
			String path = fMain.frame.tmpdir + fileName;
			// now write the bytes using standard file I/O
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(path);
				// write the byte array
				fos.write(msgAttachment.attachment, 0, msgAttachment.attachment.length);
				fos.flush();
				fos.close();
				BrowserLaunch.openURL(path); 
			} catch (IOException e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * Fetches getInfoDocuments for the selected leaf; an ArrayList result holds the info text at
	 * index 0 and the MsgFat at index 1. The four FT_ message types show the preview button, the
	 * attachment button when attachments exist, and FT_RIC also the management button; other types
	 * hide all three.
	 */
	public void showInfoDocument()
	{
		// Cleared first, so if the server does not return an ArrayList the previous message is not
		// reused.
		curmsgfat = null;
		form.btnAllegato.setVisible(false);
		Hashtable<String,String> parameters = new Hashtable<String,String>();
		NodeFat nodeInfo = (NodeFat)currnode.getUserObject();
		parameters.put("name", nodeInfo.getName());
		parameters.put("msgtype", nodeInfo.getMsgType());
		form.setCursor(form.WAIT_CURSOR);
		Object result = protonew.sendCommand(new Command(Configuration.sessionID, "XmlReport", "getInfoDocuments", parameters));
		if (result != null && result instanceof ArrayList)
		{
			List<Object> lista = (List)result;
			String testo = (String)lista.get(0);
			curmsgfat = (MsgFat)lista.get(1);
			form.paneInfo.setText(testo);
			String msgtype = nodeInfo.getMsgType();
			if(msgtype.equals("FT_EME") || msgtype.equals("FT_INV") || msgtype.equals("FT_RIC") || msgtype.equals("FT_NOPIC"))
			{
				
				boolean hasAttac = false;
				if(curmsgfat!=null && curmsgfat.attachments!=null && curmsgfat.attachments.size()>0){
					hasAttac = true;
				}
						
				
				form.btnPreview.setVisible(true);
				form.btnPreview.setEnabled(true);
				if(hasAttac){
					form.btnAllegato.setVisible(true);
					form.btnAllegato.setEnabled(true);
				}
				
				if(msgtype.equals("FT_RIC"))
				{
					form.btnRegistra.setVisible(true);
					form.btnRegistra.setEnabled(true);
					
				}
			}else
			{
				form.btnPreview.setVisible(false);
				form.btnPreview.setEnabled(false);
				form.btnAllegato.setVisible(false);
				form.btnAllegato.setEnabled(false);
				form.btnRegistra.setVisible(false);
				form.btnRegistra.setEnabled(false);
			}
		}
		form.setCursor(form.DEFAULT_CURSOR);
	}
	
	/**
	 * Renders the invoice sender, then selects the supplier with the same VAT number and renders
	 * it beside the sender, marking each differing field with the "headred" style. Only the VAT
	 * number sets fornmatch; on a match the grid is loaded for matching, otherwise the combo is
	 * reset and the supplier pane stays empty.
	 */
	public void fillGestione()
	{
		if(curmsgfat!=null && curmsgfat.fattura!=null){
			FEleMittente mittente = curmsgfat.fattura.getMittente();
			
			BigDecimal totaleDocumento = curmsgfat.fattura.getImportoTotaleDocumento();
			
			BigDecimal imponibile = BigDecimal.ZERO, 
					   iva = BigDecimal.ZERO;
			String PartitaIva = "", 
				   RagioneSociale = "", 
				   Indirizzo = "",
				   Cap = "",
				   Citta = "",
				   Provincia = "",
				   Nazcodice = "";
			
			// Taxable amount and VAT from the summary lines, negated for a credit note.
			BigDecimal[] importi = getTotRiepilogo(curmsgfat.fattura.getRiepilogo(), curmsgfat.fattura.getNotacredito());
			imponibile = importi[0];
			iva = importi[1];
			
			
			if(mittente!=null){
				// Trimmed so the combo lookup and the equality test below ignore surrounding
				// spaces.
				PartitaIva = mittente.getPartitaIva().trim();
				RagioneSociale = mittente.getRagioneSociale();
				Indirizzo = mittente.getIndirizzo();
				Cap =  mittente.getCap();
				Citta = mittente.getComune();
				Provincia = mittente.getProvincia();
				Nazcodice = mittente.getNazione();
				
				HtmlPageWizard pw = new HtmlPageWizard(370, "", null,null,null);
				pw.tableOn();
					pw.rowOn();
					pw.cellOn(2,"head","center");
						pw.cellContent("Fattura ricevuta da:");
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Ragione Sociale:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(RagioneSociale);
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Parita Iva:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(PartitaIva);
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Indirizzo:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(Indirizzo);
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Cap:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(Cap);
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Città:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(Citta);
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Provincia:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(Provincia);
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Nazione:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(Nazcodice);
					pw.cellOff();
				pw.rowoff();
				pw.rowOn();
					pw.cellOn();
						pw.cellContent("Fattura n°:");
					pw.cellOff();
					pw.cellOn();
						pw.cellContent(curmsgfat.fattura.getNumero()+ " del "+sdf.format(curmsgfat.fattura.getData()));
					pw.cellOff();
				pw.rowoff();
				// The reception-date row appears only when the file name has more than two "_"
				// parts, printed from the first part with slashes.
				Split data = new Split(curmsgfat.nomeFile, "_");
				if(data!=null && data.getSize()>2)
				{
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Data ricezione:");
						pw.cellOff();
						SIU_Date sdata = new SIU_Date(new Split(curmsgfat.nomeFile, "_").getItem(0));
						pw.cellOn();
							pw.cellContent(sdata.getDataConBarra());
						pw.cellOff();
					pw.rowoff();
				}
				pw.rowOn();
					pw.cellOn(2);
						pw.tableOn();
							pw.rowOn();
								pw.cellOn();
									pw.cellContent("Imponibile: <br>" + getCurrency(imponibile));
								pw.cellOff();
								pw.cellOn();
									pw.cellContent("Iva: <br>" + getCurrency(iva));
								pw.cellOff();
								
								pw.cellOn();
									pw.cellContent("Importo totale: <br>" + getCurrency(totaleDocumento));
								pw.cellOff();
								
							pw.rowoff();
						pw.tableOff();
					pw.cellOff();
				pw.rowoff();
				pw.tableOff();
				form.paneInfoGest.setText(pw.getHtmlcontent());
				
				// Selects the supplier by VAT number before the reads below, so every compared
				// value comes from whatever this selects.
				form.cmbClienteFornitore.setValueByColumn(4, PartitaIva.trim());
								
				form.paneInfoGestForn.setText("");
				pw = new HtmlPageWizard(370, "Fornitore selezionato", null,null,null);
				pw.tableOn();
					pw.rowOn();
						pw.cellOn(2,"head","center");
							pw.cellContent("Fornitore selezionato");
						pw.cellOff();
					pw.rowoff();
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Ragione Sociale:");
						pw.cellOff();
						String selRagioneSociale = getSafeString(form.cmbClienteFornitore.getColumnValue(2));
						if(selRagioneSociale.equals(RagioneSociale))
							pw.cellOn();
						else
							pw.cellOn(0, "headred"); 
						pw.cellContent(selRagioneSociale);
						pw.cellOff();
					pw.rowoff();
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Partita Iva:");
						pw.cellOff();
						// The VAT number alone decides fornmatch; the other fields only change the
						// cell style.
						String selpartitaiva = getSafeString(form.cmbClienteFornitore.getColumnValue(4));
						if(selpartitaiva.equals(PartitaIva)){
							fornmatch = true;
							pw.cellOn();
						}else{
							pw.cellOn(0, "headred");
							fornmatch = false;
						}
						pw.cellContent(selpartitaiva);
						pw.cellOff();
					pw.rowoff();
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Indirizzo:");
						pw.cellOff();
						String selindirizzo = getSafeString(form.cmbClienteFornitore.getColumnValue(10));
						if(selindirizzo.equals(Indirizzo))
							pw.cellOn();
						else
							pw.cellOn(0, "headred");
						pw.cellContent(selindirizzo);
						pw.cellOff();
					pw.rowoff();
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Cap:");
						pw.cellOff();
						String selcap = getSafeString(form.cmbClienteFornitore.getColumnValue(11));
						if(selcap.equals(Cap))
							pw.cellOn();
						else
							pw.cellOn(0, "headred");
						pw.cellContent(selcap);
						pw.cellOff();
					pw.rowoff();
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Città:");
						pw.cellOff();
						String selcitta = getSafeString(form.cmbClienteFornitore.getColumnValue(12));
						if(selcitta.equals(Citta))
							pw.cellOn();
						else
							pw.cellOn(0, "headred");
						pw.cellContent(selcitta);
						pw.cellOff();
					pw.rowoff();
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Provincia:");
						pw.cellOff();
						String selprovincia = getSafeString(form.cmbClienteFornitore.getColumnValue(13));
						if(selprovincia.equals(Provincia))
							pw.cellOn();
						else
							pw.cellOn(0, "headred");
						pw.cellContent(selprovincia);
						pw.cellOff();
					pw.rowoff();
					pw.rowOn();
						pw.cellOn();
							pw.cellContent("Nazione:");
						pw.cellOff();
						String selnazcodice = getSafeString(form.cmbClienteFornitore.getColumnValue(14));
						if(selnazcodice.equals(Nazcodice))
							pw.cellOn();
						else
							pw.cellOn(0, "headred");
						pw.cellContent(selnazcodice);
						pw.cellOff();
					pw.rowoff();
				pw.tableOff();
				// On a match the pane is shown, loadGridData triggers resyncGrid through the
				// loading listener, and the label becomes 38; on a mismatch the combo is set to 0
				// and the label becomes 42.
				if(fornmatch){
					form.paneInfoGestForn.setText(pw.getHtmlcontent());
					loadGridData();
					form.btnSincroForn.setText(getResource(38));
				}else{
					form.cmbClienteFornitore.setValue(0);
					form.btnSincroForn.setText(getResource(42));
				}
			}
		}
	}
	
	/**
	 * Sums taxable amount and VAT over the summary lines, e.g. lines (100, 22) and (50, 11) give
	 * {150, 33}, or {-150, -33} for a credit note. A null flag counts as not a credit note; an
	 * empty list returns the starting values unchanged.
	 */
	public BigDecimal[] getTotRiepilogo(List<FEleRiepilogo> righeriepilogo, Boolean isNotacredito) {
	
		BigDecimal imponibile = zero, iva = zero;
		
		for (FEleRiepilogo riepilogo : righeriepilogo) {
			imponibile =  imponibile.add(riepilogo.getImponibileImporto());
			iva = iva.add(riepilogo.getImposta());
		}
		// a credit note reverses the sign of the totals
		if(Boolean.TRUE.equals(isNotacredito)){
			imponibile = imponibile.negate();
			iva = iva.negate();
		}
		return new BigDecimal[]{imponibile,iva};
	}
	
	/**
	 * Formats with Italian grouping, decimal comma and euro symbol.
	 */
	public String getCurrency(BigDecimal value)
	{
		NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.ITALY);
		return formatter.format(value);
	}
	
	/**
	 * Recurses into children that have their own children before detaching all direct children; a
	 * null node is ignored.
	 */
	public void clearNode(TreeNodeFat node) {
		if (node == null){
			return;
		}
		Enumeration e = node.children();
		while (e.hasMoreElements()) 
		{
			TreeNodeFat n = (TreeNodeFat) e.nextElement();
			if (n.getChildCount() > 0) {
				//rimuovo i nodi della sottocartella
				clearNode(n);
			}
		}
		node.removeAllChildren();
	}

	/**
	 * Breadth-first from form.topNode comparing each node's user object text with the label, so
	 * the match nearest the root wins; returns null when none matches.
	 */
	public TreeNodeFat searchNode(String nodeStr) {

		TreeNodeFat node = null;

		@SuppressWarnings("rawtypes")
		Enumeration e = form.topNode.breadthFirstEnumeration();
		
		while (e.hasMoreElements()) 
		{
			node = (TreeNodeFat) e.nextElement();
			if (nodeStr.equals(node.getUserObject().toString())) 
			{
					return node;
			}
		}
		return null;
	}
	
	/**
	 * On a grid click copies the selected row's idObj into fatID; with no selection fatID keeps
	 * its value, and fatTipo is not touched here.
	 */
	public void setInitializeData()
	{
        int r = form.grdFatture.getSelectedRow();
        if (r != -1)
        {
		    RecordValue rv = (RecordValue) form.grdFatture.Data.vData.elementAt(r);
		    
		    Integer nfatID  = 		form.grdFatture.Data.RecDescriptor.getFieldID("idObj");
		    fatID	= (Integer)rv.getFieldValue(nfatID).oFieldValue;
        }
	}
	
	
	/**
	 * After the supplier panel saves a record with a positive id, reloads the combo, selects that
	 * id and reruns fillGestione so the comparison uses the saved data.
	 */
	public class NuovoFornitoreCallEvent extends EngineCallEvent
	{	
		
		public void reload(Integer nID) 
		{
			if (nID != null && nID > 0)
			{
				form.cmbClienteFornitore.ReLoadData();
				form.cmbClienteFornitore.setValue(nID);
				fillGestione();
			}
		}
	}
	
	/**
	 * After the invoice panel reports a record with a positive id, reloads the grid, which also
	 * reruns the matching.
	 */
	class NuovaFatturaCallEvent extends EngineCallEvent
	{	
		
		public void RecordChanged(GpsPanel caller, Integer nID) 
		{
			if (nID != null && nID > 0)
			{	
				loadGridData();
			}
		}
	}
	
	/**
	 * A click on the grid takes the clicked row's id through setInitializeData.
	 */
	class GridMouseAdapter implements MouseListener 
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			setInitializeData();
			
			e.getClickCount();
		}

		@Override
		public void mouseEntered(MouseEvent e)
		{
		}

		@Override
		public void mouseExited(MouseEvent e) 
		{
		}

		public void mouseMoved(MouseEvent e) 
		{
		}

		@Override
		public void mousePressed(MouseEvent e) 
		{
		}

		@Override
		public void mouseReleased(MouseEvent e) 
		{
		}
	}
	
	/**
	 * Reruns resyncGrid whenever the grid finishes loading.
	 */
	class GridLoadingAdapter implements TableData.LoadingListener 
	{
		@Override
		public void startedLoading(TableData.StartedLoadingEvent evt) 
		{
			 
		}

		@Override
		public void finishedLoading(TableData.FinishedLoadingEvent evt)
		{
			resyncGrid();
		}
	}
	
	/**
	 * Matches the message shown in the tree against the supplier's invoices in the grid and
	 * colours the matching rows. It does nothing until a document has been opened with
	 * showInfoDocument. The grid's finished-loading listener
	 * also calls it.
	 */
	public void resyncGrid()
	{
		if (curmsgfat == null || curmsgfat.fattura == null)
			return;
		int rows = form.grdFatture.GetRowCount();
		String numerodocumento = curmsgfat.fattura.getNumero();
		BigDecimal[] importi = getTotRiepilogo(curmsgfat.fattura.getRiepilogo(), curmsgfat.fattura.getNotacredito());
		// Expected document total, e.g. 150 taxable plus 33 VAT gives 183.
		BigDecimal importototale = importi[0].add(importi[1]);
		rdfatture = form.grdFatture.Data.RecDescriptor;
		// Defaults are restored on every run so a previous match does not carry over to new rows.
		fattAction = "registraFattura";
		noiva = false;
		form.btnSincroFatt.setText(getResource(41));
		// Forced mode marks the selected row for correction; the loop below still runs and, on an
		// exact match, switches the action to sincronizzaFattura.
		if(form.chkForceSyncFat.isSelected()){
			int r = form.grdFatture.getSelectedRow();
			if (r >= 0)
			{
				RecordValue rv = (RecordValue)form.grdFatture.Data.vData.elementAt(r);
				fattAction = "correggiFattura";
				form.btnSincroFatt.setText(getResource(43));
				resyncRow(r, rv);
			}
		}
		// A row matches when its document date equals the invoice date, its registration date
		// equals the reception date unless that check is ignored, its trimmed fatCode equals the
		// invoice number, its total equals the computed total, and it is either type "C7" or has
		// equal taxable amount and VAT. Every matching row is coloured; the last one decides
		// fatID, fatTipo and noiva.
		for (int r = 0; r < rows; r++)
		{
			RecordValue rv = (RecordValue)form.grdFatture.Data.vData.elementAt(r);
			String fattipo =  (String)rv.getFieldValue(rdfatture.getFieldID("fatTipo")).oFieldValue;
			String  fatCode = (String)rv.getFieldValue(rdfatture.getFieldID("fatCode")).oFieldValue; // numero comunicato con fattt elettroniche
			Date datareg = (Date)rv.getFieldValue(rdfatture.getFieldID("fatDataRegistrazione")).oFieldValue;
			Date datadoc = (Date)rv.getFieldValue(rdfatture.getFieldID("fatDataDocumento")).oFieldValue;
			Date datafattura = new Date(curmsgfat.fattura.getData().getTime());
			// Reception date from the part of the file name before the first "_".
			Date dataricezione = new SIU_Date(curmsgfat.nomeFile.split("_")[0]).getDate();
			boolean IgnoreDataReg = form.chkIgnoreDataReg.isSelected();
			Integer fatid = (Integer)rv.getFieldValue(rdfatture.getFieldID("idObj")).oFieldValue;
			
			// Date and BigDecimal compareTo are used, so a time of day makes dates differ while
			// 183.00 and 183 count as equal.
			if((IgnoreDataReg?true:datareg.compareTo(dataricezione)==0) && datadoc.compareTo(datafattura)==0)
			{
				// A "C7" row skips the taxable amount and VAT comparison. noiva follows the row
				// that is finally matched.
				boolean rowNoiva = !isEmpty(fattipo) && fattipo.equals("C7");
				BigDecimal imponibile = (BigDecimal)rv.getFieldValue(rdfatture.getFieldID("imponibile")).oFieldValue; 
				BigDecimal iva = (BigDecimal)rv.getFieldValue(rdfatture.getFieldID("fciva")).oFieldValue; 
				BigDecimal totale = (BigDecimal)rv.getFieldValue(rdfatture.getFieldID("totale")).oFieldValue;
				
				boolean found = false;
				
				if(fatCode.trim().equals(numerodocumento) && totale.compareTo(importototale)==0)
				{		
					if(rowNoiva || (imponibile.compareTo(importi[0])==0 && iva.compareTo(importi[1])==0))
					{	
						noiva = rowNoiva;
						fattAction = "sincronizzaFattura";
						form.btnSincroFatt.setText(getResource(40));
						found = true;
						resyncRow(r, rv);
					}
				}
			}
		}
	}
	
	/**
	 * Paints the row green with white text, stores its id and type for the sync commands and makes
	 * it the grid selection, which a later forced sync reads. Field ids come from rdfatture, set
	 * by resyncGrid.
	 */
	public void resyncRow(int r, RecordValue rv)
	{
		form.grdFatture.SetRowBackground(r, Color.GREEN);
		form.grdFatture.SetRowForeground(r, Color.WHITE);
		fatID = (Integer)rv.getFieldValue(rdfatture.getFieldID("idObj")).oFieldValue;
		fatTipo = (String)rv.getFieldValue(rdfatture.getFieldID("fatTipo")).oFieldValue;
		form.repaint();
		form.grdFatture.setRowSelectionInterval(r, r);
	}
	
	/**
	 * Keeps someSelected in step with tree checkboxes and shows the REGISTRATI button while any
	 * entry is ticked; e.g. tick a, tick b, untick a leaves {b} and the button stays.
	 */
	public class TreeCellRenderListener implements TreeCallbackEvent {
		
		public void onTreeCellRender(String name, Boolean status)
		{
			boolean enablebutton = false;
			if (status){
				someSelected.put(name, status);
			}else{
				someSelected.remove(name);
			}
			
			Set<String> keyset = someSelected.keySet();
			for (String key : keyset) 
			{
				boolean isselected = someSelected.get(key);
				if (isselected){
					enablebutton = true;
					break;
				}
			}
			
			form.btnGiaRegiatrati.setEnabled(enablebutton);
			form.btnGiaRegiatrati.setVisible(enablebutton);
			
		}

	}
	
}
