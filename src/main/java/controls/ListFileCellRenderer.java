/*
 * Renders NodeFile entries in a JList as a new label per cell. The label text can have a fixed
 * prefix removed, and the icon is chosen by file extension from an IconSetManager, falling back to
 * its leaf icon.
 */
package controls;

import com.fc.utility.IconSetManager;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ListFileCellRenderer implements ListCellRenderer {

	String startwith= "";
	IconSetManager iconMgr;
	public ListFileCellRenderer(IconSetManager iconMgr, String startwith){
		this.iconMgr = iconMgr;
		this.startwith = startwith;
	}
	
	@Override 
	public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,
			boolean cellHasFocus) {
		NodeFile nf = (NodeFile)value;
		// The extension is the text after the last dot, so "report.pdf" gives "pdf". A name with
		// no dot gives an empty string.
		String extension = nf.getName().lastIndexOf(".") == -1 ? "" : nf.getName().substring(nf.getName().lastIndexOf(".") + 1);
		
		String etichetta = nf.toString();
		
		// An empty prefix turns stripping off. With the prefix "/data/", the label "/data/a.txt"
		// shows as "a.txt".
		if(!startwith.equals("") && etichetta.startsWith(startwith)) {
			etichetta = etichetta.substring(startwith.length());
		}
		
		JLabel label = new JLabel(etichetta);
		if (isSelected) {
			label.setBackground(list.getSelectionBackground());
			label.setForeground(list.getSelectionForeground());
		} else {
			label.setBackground(list.getBackground());
			label.setForeground(list.getForeground());
		}
		
		label.setEnabled(list.isEnabled());
		label.setOpaque(true);
		label.setIcon(getLeafIcon(extension));
		
		
		return label;

	}
	public Icon getLeafIcon(String extension) {

		if (extension == null || extension.equals("")) {
			return iconMgr.getLeafIcon();
		}
		else {
			// An extension with no entry in the map falls through to the leaf icon below.
			Icon icona = (Icon) iconMgr.getIcons().get(extension);
						
			if (icona != null) {
				return icona;
			}
		}
		
		return iconMgr.getLeafIcon();		
	}
	
	
}
