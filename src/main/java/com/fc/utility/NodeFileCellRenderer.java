/*
 * Draws tree rows whose user objects are NodeFile, choosing an icon by file extension with the
 * same rules as the NodeFat renderer. The icon table and the folder and page defaults come from a
 * shared IconSetManager, not from fields in this class. The renderer always returns itself and has
 * no checkbox rows.
 */
package com.fc.utility;

import controls.NodeFile;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class NodeFileCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -6375395106522344193L;
	/**
	 * Read on every render, so changes to the manager's table or public icon fields show up on the
	 * next repaint.
	 */
	IconSetManager iconMgr;

	public NodeFileCellRenderer(final IconSetManager iconMgr) {
		this.iconMgr=iconMgr;
	}

	@Override
	public Component getTreeCellRendererComponent(
			final JTree tree, 
			Object value,
			final boolean sel,
			final boolean expanded,
			final boolean leaf, 
			final int row,
			final boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Each node must be a DefaultMutableTreeNode holding a NodeFile, or these casts throw
		// ClassCastException.
		Object nodeInfo = ((DefaultMutableTreeNode)value).getUserObject();		
		final NodeFile nf = (NodeFile) nodeInfo;
		final String extension = nf.getName().lastIndexOf(".")==-1 ? "" : nf.getName().substring(nf.getName().lastIndexOf(".")+1);
		
		// Folder state comes from nf.isLeaf(), not from the tree's leaf argument; a disabled tree
		// updates only the disabled icon.
		if (!tree.isEnabled()) {
			this.setEnabled(false);
			
			if (!nf.isLeaf() && expanded){					
				this.setDisabledIcon(getOpenIcon(extension));
			}else 
				if (!nf.isLeaf()){					
					this.setDisabledIcon(getClosedIcon(extension));
				}else {
					this.setDisabledIcon(getLeafIcon(extension));
				}
		} 
		else{
			this.setEnabled(true);
			if (!nf.isLeaf() && expanded){					
				this.setIcon(getOpenIcon(extension));
			}else 
				if (!nf.isLeaf()){					
					this.setIcon(getClosedIcon(extension));
				}else {
					this.setIcon(getLeafIcon(extension));
				}
		} 
		
		return this;
	}

	/**
	 * A known extension such as "pdf" gets its table icon; an empty or unknown one gets the
	 * manager's leaf icon. The open and closed variants follow the same rule.
	 */
	public Icon getLeafIcon(final String extension) {
		if (extension==null || extension.equals("")) {
			return iconMgr.getLeafIcon();
		}else {
			Icon icona = (Icon) iconMgr.getIcons().get(extension);
			if (icona==null) {
				return iconMgr.getLeafIcon();
			}else {
				return icona;
			}
		}
	}

	public Icon getOpenIcon(final String extension) {
		if (extension==null || extension.equals("")) {
			return iconMgr.getOpenIcon();
		}else {
			Icon icona = (Icon) iconMgr.getIcons().get(extension);
			if (icona==null) {
				return iconMgr.getOpenIcon();
			}else {
				return icona;
			}
		}		
	}

	public Icon getClosedIcon(final String extension) {
		if (extension==null || extension.equals("")) {
			return iconMgr.getClosedIcon();
		}else {
			Icon icona = (Icon) iconMgr.getIcons().get(extension);
			if (icona==null) {
				return iconMgr.getClosedIcon();
			}else {
				return icona;
			}
		}		
	}

}
