package com.fc.utility;

import javax.swing.tree.DefaultMutableTreeNode;

import utility.NodeFat;

/**
 * Nodo dell'albero delle fatture elettroniche; il suo oggetto e' un NodeFat.
 */
public class TreeNodeFat extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	public TreeNodeFat(NodeFat node) {
		super(node);
	}

	/**
	 * Nodo con un nuovo NodeFat: new TreeNodeFat("RICEVUTE", false, "", "") e' una cartella.
	 */
	public TreeNodeFat(String name, boolean isLeaf, String msgType, String path) {
		this(new NodeFat(name, isLeaf, msgType, path));
	}

	public NodeFat getNode() {
		// A user object set to anything but a NodeFat makes this throw ClassCastException.
		return (NodeFat) getUserObject();
	}
}
