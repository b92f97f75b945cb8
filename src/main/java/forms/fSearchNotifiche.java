/*
 * A notification list panel with an unread filter check box, a refresh button, an editable table
 * and a cancel button, placed with absolute bounds. A boSearchNotifiche object supplies texts and
 * owns the engine that Activate starts. Unlike the fSearch panels, it does not register itself as
 * a hierarchy listener, and it defines its own isWorking with the same busy rule.
 */
package forms;

import controls.GpsButton;
import controls.GpsPanel;
import controls.OtsCheckBox;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import table.TableEditable;

public class fSearchNotifiche extends GpsPanel implements HierarchyListener
{
	private static final long serialVersionUID = 4305056409048381259L;
	public boSearchNotifiche boLogic; 
    fMain parent;
    Vector<String[]> notifiche;
	JLabel lblNonLette = new JLabel();
    OtsCheckBox chkNonLette = new OtsCheckBox();
    GpsButton btnRefres = new GpsButton();
	TableEditable grdNotifiche = new TableEditable();
    JButton btnAnnulla = new JButton();

	public fSearchNotifiche(fMain parent)
    {
        super(parent);
        this.parent = parent;
        setIsBbgImageLoopable(Boolean.FALSE);
        // Taken from the static fMain.frame before the logic object is built; it refers to the
        // frame's vnotifiche rather than a new list.
        notifiche = fMain.frame.vnotifiche;
        boLogic = new boSearchNotifiche(this);

        try
        {
            // A throw at any step skips the rest and goes to the logic object's exception handler.
            this.jbInit();
            this.boLogic.InitializeComponentsTerminated();
            this.Activate();
            super.addNotify();
        } catch (Exception e)
        {
            this.boLogic.InitializeComponentsException(e);
        }
    }

    public void applyResources(){
		lblNonLette.setText(boLogic.getResource(1));
		btnAnnulla.setText(boLogic.getResource(2));
	}

	public void jbInit() throws Exception
    {
      // The 500 px table at x 10 fits the 520 px panel width with 10 px margins on both sides.
      chkNonLette.setBounds(new Rectangle(10, 10, 20, 20));
      this.add(chkNonLette, null);
      lblNonLette.setBounds(new Rectangle(35, 10, 85, 20));
      this.add(lblNonLette, null);
      btnRefres.setIcon("refresh", new Dimension(20, 20));
      btnRefres.setBounds(new Rectangle(480, 10, 20, 20));
      this.add(btnRefres, null);
      grdNotifiche.setBounds(new Rectangle(10, 35, 500, 290), 1);
      add(grdNotifiche, null);
      btnAnnulla.setBounds(new Rectangle(210, 330, 100, 25));
      add(btnAnnulla, null);

    	this.setLayout(null);		
    	this.setBounds(new Rectangle(0, 0, 520, 400));
    } 

    public void Activate()
    {
    	((boSearchNotifiche)boLogic).eng.Activate();
    }

    /**
     * Empty, and the constructor never adds this panel as a listener.
     */
    public void hierarchyChanged(HierarchyEvent e)
    {

	}

    public boolean isWorking()
    {
    	// Busy while loading or before any load has finished; idle only when dataLoaded is true
    	// and dataLoading is false.
    	if(boLogic.dataLoading) return true;
    	if(!boLogic.dataLoaded) return true;
    	return false;
    }
}
