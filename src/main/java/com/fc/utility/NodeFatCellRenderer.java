/*
 * Draws tree rows whose user objects are NodeFat, picking an icon from the file extension and the
 * node's folder state. Leaf rows under a parent whose text is "RICEVUTE" are drawn with a shared
 * checkbox panel instead of the label. For those rows the renderer reports the name and checked
 * state to an optional callback. The default folder and page icons are stored in this class's own
 * fields through the overridden setters and getters, and serve as the fallbacks when the extension
 * table has no match.
 */
package com.fc.utility;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

import utility.NodeFat;
import utility.NodeFatPanel;

public class NodeFatCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = -6375395106522344193L;
	/**
	 * Replaced by the caller's table in the constructor; a missing key falls back to the stored
	 * default icons.
	 */
	Hashtable<String, Icon> icons= new Hashtable<String, Icon>();
	/**
	 * A single panel instance is reused for every checkbox row, so each call resets its text,
	 * icon, colours and check state.
	 */
	private NodeFatPanel panel= new NodeFatPanel();
	private TreeCallbackEvent callback;
	private Icon closedIcon;
	private Icon leafIcon;
	private Icon openIcon;
	

	public NodeFatCellRenderer(final Hashtable<String, Icon> icons,final TreeCallbackEvent callback) {
		this.callback=callback;
		this.icons=icons;	

		// The look-and-feel key may be absent, in which case the focus border is turned off.
		Boolean focusPainted = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
		this.panel.check.setFocusPainted(focusPainted != null && focusPainted);
	}

	@Override
	public Component getTreeCellRendererComponent(
			final JTree tree, Object value,
			final boolean sel,
			final boolean expanded,
			final boolean leaf, 
			final int row,
			final boolean hasFocus) {
		
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Every node must be a DefaultMutableTreeNode holding a NodeFat, or these casts throw
		// ClassCastException.
		Object nodeInfo = ((DefaultMutableTreeNode)value).getUserObject();
		
		final NodeFat nf = (NodeFat) nodeInfo;
		// Text after the last dot: "fattura.xml" gives "xml"; "README" and "a." give "" and so the
		// default icon. Case is kept, so "A.PDF" gives "PDF", which is not in the table.
		final String extension = nf.getName().lastIndexOf(".")==-1 ? "" : nf.getName().substring(nf.getName().lastIndexOf(".")+1);
			
		// A disabled tree paints the disabled icon, so only that one is updated here. Folder state
		// comes from nf.isLeaf(), not from the tree's leaf argument.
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
		
		
		// leaves under "RICEVUTE" are rendered with a checkbox panel
		TreeNode parent = ((TreeNodeFat)value).getParent();	
		// Here the tree's leaf flag is used, and the parent is matched by its toString text.
		if(leaf  && parent!=null && parent.toString().equals("RICEVUTE")) {
			Object objVal=value;
			 // selected is the flag the base renderer set in the super call above.
			 String stringValue = tree.convertValueToText(objVal, selected,expanded, leaf, row, false);
			 panel.label.setText(stringValue); 
			 panel.check.setSelected(false);
			 panel.setEnabled(tree.isEnabled());
			 panel.label.setText(nf.getName());
			 panel.label.setIcon(getLeafIcon(extension));
			 panel.check.setSelected(nf.isChecked());

			 // Selected rows use fixed colours, white on RGB 65,111,159, not the look-and-feel
			 // selection colours.
			 if (sel) {
				 panel.setForeground(Color.WHITE);
				 panel.setBackground(new Color(65,111,159));
			 } else {
				 panel.setForeground(getForeground());
				 panel.setBackground(getBackground());
			 }	
			 // The callback runs on every paint of such a row, so it can fire many times for the
			 // same node.
			 if (callback!=null) {
				 callback.onTreeCellRender(nf.getName(), nf.isChecked()); 
			 }

			 // The cast above already required every row to be a TreeNodeFat; here the checked
			 // flag is copied onto the object that getNode() returns.
			 TreeNodeFat node = (TreeNodeFat)value;
			 node.getNode().setChecked(nf.isChecked());
			 return panel;
		}else {
			return this;
		}		
	}

	/**
	 * An empty extension, or one without a table entry, falls back to the stored leaf icon. The
	 * same rule applies to the open and closed variants below.
	 */
	public Icon getLeafIcon(final String extension) {
		if (extension==null || extension.equals("")) {
			return getLeafIcon();
		}else {
			Icon icona = icons.get(extension);
			if (icona==null) {
				return this.getLeafIcon();
			}else {
				return icona;
			}
		}
	}

	public Icon getOpenIcon(final String extension) {
		if (extension==null || extension.equals("")) {
			return getOpenIcon();
		}else {
			Icon icona = icons.get(extension);
			if (icona==null) {
				return this.getOpenIcon();
			}else {
				return icona;
			}
		}		
	}

	public Icon getClosedIcon(final String extension) {
		if (extension==null || extension.equals("")) {
			return getClosedIcon();
		}else {
			Icon icona = icons.get(extension);
			if (icona==null) {
				return this.getClosedIcon();
			}else {
				return icona;
			}
		}		
	}

	protected NodeFatPanel getPanel() {
		return panel;
	}
	
	@Override
	public void setOpenIcon(final Icon newIcon) {
		openIcon = newIcon;
	}

	@Override
	public void setClosedIcon(final Icon newIcon) {
		closedIcon = newIcon;
	}

	@Override
	public void setLeafIcon(final Icon newIcon) {
		leafIcon = newIcon;
	}
	
	@Override
	public Icon getOpenIcon() {
		return openIcon;
	}

	@Override
	public Icon getClosedIcon() {
		return closedIcon;
	}

	@Override
	public Icon getLeafIcon() {
		return leafIcon;
	}


}
