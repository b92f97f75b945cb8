/*
 * Button whose look depends on a state index. addNewState stores one scaled icon per state, and
 * toggleStatus shows the icon at a given index with no fill or border, plus a full-screen tooltip.
 */
package controls;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class GpsToggleButton extends GpsButton {
	private static final long serialVersionUID = 5639548190522309218L;
	Dimension size;
	List<GIcon> icons = new ArrayList<GIcon>();
	public int stato=0;
	public void addNewState(String fileIcon, Dimension sizeicon,int status){
		size=sizeicon;
		GIcon icon=new GIcon(getGpsIcon(fileIcon));
		icon.setPreferredSize(size);
		icon.setAutosize(16);
		icon.setAntiAlias(true);
		// Inserts at the current stato and then advances it. Because toggleStatus also sets stato,
		// adding a state after a toggle inserts at that index rather than at the end.
		icons.add(stato, icon);
		stato++;
	}

	public void toggleStatus(int status){
		super.setIcon(icons.get(status));				
		super.setOpaque(false);
		super.setContentAreaFilled(false);
		super.setBorderPainted(false);
		stato=status;
		// State 1 is treated as full screen, so its tooltip offers to exit. Every other state
		// offers to enter.
		if(status==1){
			setToolTipText("Exit Full Screen");
		}else{
			setToolTipText("Full Screen");
		}
	}

}
