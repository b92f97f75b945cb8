package engine;

import controls.GpsContainer;
import controls.GpsPanel;

import forms.fMain;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Stack of the panels shown in the main container. A panel is opened by its class name in package
 * forms, built with its (fMain) constructor, and covers the panel below it until closePanel.
 *
 * Operation codes given to the panel (read by Engine.Activate and the save methods):
 * 0 plain open, 4 add (New, stays open), 2 add and exit (New, closes after the add and reports
 * RecordAdded), 5 edit (LoadRecord(ID) and Edit), 3 edit and exit (closes after the save and
 * reports RecordChanged).
 */
public class EngineStack
{
	static final int OP_OPEN=0;
	static final int OP_ADD_EXIT=2;
	static final int OP_EDIT_EXIT=3;
	static final int OP_ADD=4;
	static final int OP_EDIT=5;

	GpsContainer container;
	fMain frame;
	/**
	 * Index 0 is the root panel and the last element is the panel on show; every panel below the
	 * top is hidden.
	 */
	Vector vPanels=new Vector();

	/**
	 * The root panel is built at once and never closed; it is not activated here, the login does
	 * that.
	 */
	public EngineStack(String rootPanel,GpsContainer container,fMain frame)
	{
		this.container=container;
		this.frame=frame;
		GpsPanel p=creaPanel(rootPanel);
		// If the root panel cannot be built the stack stays empty, so getMenuPrincipale returns
		// null and closePanel does nothing.
		if (p!=null) mostra(p);
	}

	public GpsPanel getMenuPrincipale()
	{
		if (vPanels.size()==0) return null;
		return (GpsPanel)vPanels.elementAt(0);
	}

	public void OpenPanel(String sPanel,Hashtable parameters)
	{
		apri(sPanel,OP_OPEN,null,null,parameters,null);
	}

	public void OpenPanel(String sPanel,JPanel opener,Hashtable parameters)
	{
		apri(sPanel,OP_OPEN,null,null,parameters,opener);
	}

	public void OpenPanelAdd(String sPanel,Hashtable parameters)
	{
		apri(sPanel,OP_ADD,null,null,parameters,null);
	}

	public void OpenPanelAdd(String sPanel,EngineCallEvent call,Hashtable parameters)
	{
		apri(sPanel,OP_ADD,null,call,parameters,null);
	}

	public void OpenPanelAdd(String sPanel,EngineCallEvent call,Hashtable parameters,JPanel opener)
	{
		apri(sPanel,OP_ADD,null,call,parameters,opener);
	}

	public void OpenPanelAddExit(String sPanel,EngineCallEvent call)
	{
		apri(sPanel,OP_ADD_EXIT,null,call,null,null);
	}

	public void OpenPanelAddExit(String sPanel,EngineCallEvent call,Hashtable parameters)
	{
		apri(sPanel,OP_ADD_EXIT,null,call,parameters,null);
	}

	public void OpenPanelAddExit(String sPanel,EngineCallEvent call,JPanel opener)
	{
		apri(sPanel,OP_ADD_EXIT,null,call,null,opener);
	}

	public void OpenPanelEdit(String sPanel,Integer id,EngineCallEvent call,Hashtable parameters,JPanel opener)
	{
		apri(sPanel,OP_EDIT,id,call,parameters,opener);
	}

	public void OpenPanelEditExit(String sPanel,Integer id,EngineCallEvent call,Hashtable parameters)
	{
		apri(sPanel,OP_EDIT_EXIT,id,call,parameters,null);
	}

	public void OpenPanelEditExit(String sPanel,Integer id,EngineCallEvent call,Hashtable parameters,JPanel opener)
	{
		apri(sPanel,OP_EDIT_EXIT,id,call,parameters,opener);
	}

	/**
	 * Removes the top panel and shows the one below it again, with its parameters back in
	 * fMain.Parameters, then calls its Reactivate. The root panel is never removed.
	 */
	public void closePanel()
	{
		// With one panel or none there is nothing to uncover, so the root stays.
		if (vPanels.size()<=1) return;
		GpsPanel p=(GpsPanel)vPanels.remove(vPanels.size()-1);
		container.remove(p);
		GpsPanel prev=(GpsPanel)vPanels.lastElement();
		// The parameters are put back before Reactivate, because the uncovered panel reads them
		// from fMain.Parameters.
		frame.Parameters=prev.Parameters;
		prev.setVisible(true);
		container.validate();
		container.repaint();
		// Reactivate runs last, after the panel is visible and laid out again.
		prev.Reactivate();
	}

	/**
	 * Closes the panel of an engine that exits. A panel already removed (an add and exit closes it
	 * on the save, before its form exits) is not closed again, so the panel below it stays.
	 */
	public void closePanel(GpsPanel p)
	{
		// A null parent means closePanel has already removed this panel; closing again would
		// remove the panel below it.
		if (p.getParent()==null) return;
		closePanel();
	}

	/**
	 * fMain.Parameters is set before the panel is built, because the engine and the form
	 * definition read it from there during construction.
	 */
	void apri(String sPanel,int operation,Integer id,EngineCallEvent call,Hashtable parameters,JPanel opener)
	{
		Hashtable oldParameters=frame.Parameters;
		frame.Parameters=parameters;
		GpsPanel p=creaPanel(sPanel);
		if (p==null)
		{
			// When the panel cannot be built, the panel still on show gets its own parameters
			// back.
			frame.Parameters=oldParameters;
			return;
		}
		p.Operation=operation;
		p.ID=id;
		p.call=call;
		p.Parameters=parameters;
		p.opener=opener;
		// The covered panel is hidden before the new one is added, so only the top of the stack is
		// visible.
		if (vPanels.size()>0) ((GpsPanel)vPanels.lastElement()).setVisible(false);
		mostra(p);
		// Activate runs after mostra, so the panel is already in the container and visible.
		p.Activate();
	}

	/**
	 * A panel that does not set its own bounds gets those of the 800x600 layout its controls are
	 * placed in.
	 */
	private void mostra(GpsPanel p)
	{
		// A zero width or height means the constructor set no bounds.
		if (p.getWidth()==0 || p.getHeight()==0) p.setBounds(0,0,800,600);
		container.add(p,null);
		vPanels.add(p);
		p.setVisible(true);
		container.validate();
		container.repaint();
	}

	/**
	 * Builds forms.<sPanel>(fMain) by reflection; an unknown name or a failing constructor gives a
	 * message and null.
	 */
	private GpsPanel creaPanel(String sPanel)
	{
		try
		{
			Class c=Class.forName("forms."+sPanel);
			return (GpsPanel)c.getConstructor(new Class[] {fMain.class}).newInstance(new Object[] {frame});
		}
		catch (ClassNotFoundException e)
		{
			messaggio("Pannello non disponibile: "+sPanel);
		}
		catch (NoSuchMethodException e)
		{
			messaggio("Pannello non disponibile: "+sPanel);
		}
		catch (InvocationTargetException e)
		{
			// The cause is the exception thrown by the panel's constructor; the wrapper only says
			// that the call failed.
			e.getCause().printStackTrace();
			messaggio("Errore nell'apertura del pannello "+sPanel+": "+e.getCause());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			messaggio("Errore nell'apertura del pannello "+sPanel+": "+e);
		}
		return null;
	}

	private void messaggio(String msg)
	{
		fMain.SystemOutPrintln(msg);
		JOptionPane.showMessageDialog(frame,msg,fMain.DIALOG_TITLE,JOptionPane.ERROR_MESSAGE);
	}
}
