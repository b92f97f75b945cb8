package forms;

import com.gps.utility.Configuration;

import communication.Protocol;
import communication.ProtocolNew;

import controls.ListFileCellRenderer;
import controls.NodeFile;

import engine.Engine;
import engine.EngineEvent;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Documents of a saved practice: files picked in the tree of the local disk are sent to the
 * server folder of the practice, and the list shows the documents stored there, which can be
 * removed again.
 */
public class boDocumenti extends boTemplate
{
	fDocumenti form;

	/**
	 * Category of the server document store the practice documents are sent to.
	 */
	static final String PARAMETRO = "DOCUMENTI_PRATICA";

	/**
	 * Nodes whose folder has already been read into the tree.
	 */
	Vector nodiCaricati = new Vector();

	/**
	 * Server folder of the practice documents, relative to the document store.
	 */
	String cartella = "";

	/**
	 * Branch id from the parameters, sent along with every file.
	 */
	Integer filID;

	public boDocumenti(fDocumenti parent)
	{
		super(parent);
		form = parent;
		form.setModuleName("ADV");
		ResID = 608;
		RecIDGrid = -1;
		RecIDControls = -1;
		eng = new Engine(form, RecIDControls, RecIDGrid);
		proto = new Protocol(eng.sessionID);
		// sendFile sends its tiles through protonew.
		protonew = new ProtocolNew(Configuration.getUrlProtocolNew());
	}

	void loadParameters()
	{
		if (form.Parameters != null)
		{
			filID = getSafeInteger(form.Parameters.get("filID"));
			// The server folder is built from praID, e.g. pratiche/1234; if praID is missing, Java
			// string concatenation gives pratiche/null.
			cartella = "pratiche/" + form.Parameters.get("praID");
			form.stxAnno.setText(testo(form.Parameters.get("praAnno")));
			form.scoNPratica.setText(testo(form.Parameters.get("praNumero")));
			form.stxTipoPratica.setText(testo(form.Parameters.get("praTipo")));
		}
	}

	/**
	 * Missing parameters show as empty text rather than "null".
	 */
	private String testo(Object o)
	{
		return o == null ? "" : o.toString();
	}

	void FormDefinition()
	{
		// The header only shows the practice.
		form.stxAnno.setEditable(false);
		form.scoNPratica.setEditable(false);
		form.stxTipoPratica.setEditable(false);
		form.stxFiliale.setEditable(false);
		form.stxOperatore.setEditable(false);

		form.lstDocuments.setCellRenderer(new ListFileCellRenderer(form.iconMgr, ""));

		// A folder is read when it is about to be opened, so that its subfolders can show their
		// own contents.
		form.tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			public void treeWillExpand(TreeExpansionEvent e)
			{
				// Before a node opens, each child folder not yet read gets its own entries, so the
				// grandchildren show expand handles. nodiCaricati keeps a folder from being read
				// twice, which would duplicate its children.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
				DefaultTreeModel model = (DefaultTreeModel)form.tree.getModel();
				Enumeration figli = node.children();
				while (figli.hasMoreElements())
				{
					DefaultMutableTreeNode figlio = (DefaultMutableTreeNode)figli.nextElement();
					if (getFile(figlio).isDirectory() && !nodiCaricati.contains(figlio))
					{
						aggiungiFigli(figlio);
						// The model has to be told about the added children, or the tree will not
						// show them.
						model.nodeStructureChanged(figlio);
					}
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e)
			{
			}
		});

		eng.AttachEvent(new EventManager());

		eng.addCommand(form.btnAggiungi, "AGGIUNGI", "JButton");
		eng.addCommand(form.btnAggiungiAll, "AGGIUNGI_CARTELLA", "JButton");
		eng.addCommand(form.btnRemove, "RIMUOVI", "JButton");
		eng.addCommand(form.btnRemoveAll, "RIMUOVI_TUTTI", "JButton");
		eng.addCommand(form.btnUscita, "ESCI", "JButton");

		eng.Open();
		// The form has no record: edit mode only enables the commands.
		eng.Edit();

		caricaDocumenti();

		GpsDisplay.AdjustSize(form);
	}

	/**
	 * Fills the node with its folder and each subfolder with its own entries, so that subfolders
	 * can be opened. Called by the form while it builds the tree.
	 */
	public void createNodes(DefaultMutableTreeNode top)
	{
		// Reads only the top folder and its direct subfolders; deeper levels are read as they are
		// opened.
		aggiungiFigli(top);
		Enumeration figli = top.children();
		while (figli.hasMoreElements())
		{
			DefaultMutableTreeNode figlio = (DefaultMutableTreeNode)figli.nextElement();
			if (getFile(figlio).isDirectory())
				aggiungiFigli(figlio);
		}
	}

	/**
	 * Adds the visible entries of the node's folder, folders first, each in name order.
	 */
	private void aggiungiFigli(DefaultMutableTreeNode node)
	{
		// The node is marked before it is listed, so a folder that cannot be read is still not
		// tried again.
		nodiCaricati.add(node);
		File[] files = getFile(node).listFiles();
		// listFiles returns null when the path is not a readable directory; such a node simply
		// gets no children.
		if (files == null)
			return;

		Arrays.sort(files, new Comparator<File>()
		{
			public int compare(File a, File b)
			{
				// Folders come before files, and names are compared ignoring case, e.g. "a.txt"
				// comes before "B.txt".
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});

		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isHidden())
				continue;
			node.add(new DefaultMutableTreeNode(new NodeFile(files[i].getPath())));
		}
	}

	private File getFile(DefaultMutableTreeNode node)
	{
		// Every tree node must hold a NodeFile; any other user object causes a ClassCastException.
		return ((NodeFile)node.getUserObject()).getFile();
	}

	/**
	 * Reads the documents stored for the practice into the list.
	 */
	private void caricaDocumenti()
	{
		Vector documenti = new Vector();
		List<Map<String, String>> lista = getDocumentList(cartella, "");
		// If the server returns no list, the documents list is shown empty.
		if (lista != null)
		{
			for (int i = 0; i < lista.size(); i++)
			{
				Map documento = (Map)lista.get(i);
				// The document's "path" entry is shown; a missing entry appears as the text
				// "null".
				documenti.add(new NodeFile(String.valueOf(documento.get("path"))));
			}
		}
		form.lstDocuments.setListData(documenti);
	}

	/**
	 * Sends the given local files to the practice folder, then reloads the list.
	 */
	private void invia(Vector files)
	{
		// Files are sent one at a time, and the list is reloaded once after the last send.
		for (int i = 0; i < files.size(); i++)
		{
			sendFile(filID, cartella, PARAMETRO, ((File)files.get(i)).getPath());
		}
		caricaDocumenti();
	}

	/**
	 * Removes the given documents from the practice folder after confirmation, then reloads the
	 * list.
	 */
	private void rimuovi(List documenti)
	{
		// An empty selection gets a warning, before any confirmation is asked.
		if (documenti.size() == 0)
		{
			JOptionPane.showMessageDialog(fMain.frame, getResource("ELIMINA_SENZA_SELEZIONE"), fMain.DIALOG_TITLE,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(fMain.frame, getResource("CONFERMA_CANCELLAZIONE"), fMain.DIALOG_TITLE,
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;

		List<String> nomi = new Vector<String>();
		for (int i = 0; i < documenti.size(); i++)
		{
			// Only the names are sent for deletion; they are resolved inside the practice folder.
			nomi.add(((NodeFile)documenti.get(i)).getName());
		}
		delDocumentList(cartella, nomi);
		caricaDocumenti();
	}

	class EventManager extends EngineEvent
	{
		public void Command(String sCmd, Hashtable hParameters)
		{
			// Read once for all commands; JTree returns null when nothing is selected.
			TreePath[] selezione = form.tree.getSelectionPaths();

			if (sCmd.equals("AGGIUNGI"))
			{
				// Only the files among the selected nodes are sent.
				Vector files = new Vector();
				// A null selection leaves the vector empty, so invia only reloads the list.
				for (int i = 0; selezione != null && i < selezione.length; i++)
				{
					File f = getFile((DefaultMutableTreeNode)selezione[i].getLastPathComponent());
					if (f.isFile())
						files.add(f);
				}
				invia(files);
			}
			if (sCmd.equals("AGGIUNGI_CARTELLA"))
			{
				// Every file of the selected folder is sent; a selected file stands for its folder.
				if (selezione == null || selezione.length == 0)
					return;
				// Only the first selected path is used.
				File cartellaLocale = getFile((DefaultMutableTreeNode)selezione[0].getLastPathComponent());
				if (cartellaLocale.isFile())
					cartellaLocale = cartellaLocale.getParentFile();
				Vector files = new Vector();
				File[] contenuto = cartellaLocale.listFiles();
				// Only the folder's own visible files are sent; subfolders are not entered.
				for (int i = 0; contenuto != null && i < contenuto.length; i++)
				{
					if (contenuto[i].isFile() && !contenuto[i].isHidden())
						files.add(contenuto[i]);
				}
				invia(files);
			}
			if (sCmd.equals("RIMUOVI"))
			{
				rimuovi(form.lstDocuments.getSelectedValuesList());
			}
			if (sCmd.equals("RIMUOVI_TUTTI"))
			{
				// Taken from the list model rather than the selection, so every document is
				// removed whether or not it is selected.
				Vector tutti = new Vector();
				for (int i = 0; i < form.lstDocuments.getModel().getSize(); i++)
				{
					tutti.add(form.lstDocuments.getModel().getElementAt(i));
				}
				rimuovi(tutti);
			}
			if (sCmd.equals("ESCI"))
			{
				eng.Exit();
			}
		}
	}
}
