package com.fc.utility;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import utility.NodeFat;
import utility.NodeFatPanel;

/**
 * Editor dell'albero delle fatture elettroniche: solo i documenti della cartella "RICEVUTE" si
 * modificano, con la casella di spunta. Il clic sulla casella cambia la spunta del NodeFat e chiude
 * subito la modifica; il NodeFat torna al nodo come valore dell'editor.
 */
public class NodeFatEditor extends AbstractCellEditor implements TreeCellEditor {

	private static final long serialVersionUID = 1L;

	private Hashtable<String, Icon> icons;
	private JTree tree;
	/**
	 * One panel serves every edit; its text, icon and check are reset in
	 * getTreeCellEditorComponent each time.
	 */
	private NodeFatPanel panel = new NodeFatPanel();
	/**
	 * getCellEditorValue writes into this NodeFat, so getTreeCellEditorComponent must have set it
	 * first.
	 */
	private NodeFat nodo;

	public NodeFatEditor(Hashtable<String, Icon> icons, JTree tree) {
		this.icons = icons;
		this.tree = tree;
		// solo il clic dell'utente (non setSelected) chiude la modifica
		panel.check.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
	}

	/**
	 * Modificabile solo un clic sulla casella di un documento (foglia) della cartella "RICEVUTE";
	 * il clic sul nome seleziona il documento come negli altri nodi.
	 */
	@Override
	public boolean isCellEditable(EventObject event) {
		if (!(event instanceof MouseEvent))
			return false;
		MouseEvent me = (MouseEvent) event;
		TreePath path = tree.getPathForLocation(me.getX(), me.getY());
		// Nodes of any other type never edit, so the cast below holds.
		if (path == null || !(path.getLastPathComponent() instanceof TreeNodeFat))
			return false;
		TreeNodeFat node = (TreeNodeFat) path.getLastPathComponent();
		TreeNode parent = node.getParent();
		// Both the tree node and its NodeFat must be leaves, and the parent's text must be exactly
		// "RICEVUTE", case included.
		if (!node.isLeaf() || !node.getNode().isLeaf() || parent == null || !parent.toString().equals("RICEVUTE"))
			return false;
		Rectangle riga = tree.getPathBounds(path);
		// Only the left strip as wide as the check box counts: a click 30 pixels into the row,
		// with a 20-pixel box, selects instead.
		return me.getX() - riga.x < panel.check.getPreferredSize().width;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
		nodo = ((TreeNodeFat) value).getNode();
		String nome = nodo.getName();
		// Text after the last dot: "a.b.xml" gives "xml". A name without a matching icon gets the
		// look and feel's leaf icon.
		String estensione = nome.lastIndexOf(".") == -1 ? "" : nome.substring(nome.lastIndexOf(".") + 1);
		Icon icona = icons.get(estensione);
		panel.label.setText(nome);
		panel.label.setIcon(icona != null ? icona : UIManager.getIcon("Tree.leafIcon"));
		panel.check.setSelected(nodo.isChecked());
		panel.setBackground(tree.getBackground());
		panel.setForeground(tree.getForeground());
		return panel;
	}

	/**
	 * Il NodeFat del nodo con la spunta della casella.
	 */
	@Override
	public Object getCellEditorValue() {
		// Copies the check into the NodeFat every time the value is read.
		nodo.setChecked(panel.check.isSelected());
		return nodo;
	}
}
