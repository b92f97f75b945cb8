/*
 * Keeps one modal, undecorated search dialog per tipo string in a static table. The dialog and its
 * fSearch panel are built on the first showDialog for that tipo and reused on every later call.
 * The other static helpers find the cached dialog and forward to its panel's logic object,
 * returning null when no dialog for that tipo has been created yet. The two lookup methods first
 * wait, polling, until the panel stops reporting itself busy.
 */
package forms;

import com.gps.utility.FilterCouple;

import data.RecordValue;

import engine.EngineCallEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class fSearchDialog extends JDialog
{
    /**
     * Poll interval, in milliseconds, used while waiting for the panel to finish loading.
     */
    private final static int SLEEP_TIME=100;
    private static final long serialVersionUID = 2912851991444039388L;
	/**
	 * Keyed by tipo. Entries are added in showDialog and never removed here, so each panel
	 * persists after its first showing.
	 */
	protected static Hashtable<String,fSearchDialog> dialogs=new Hashtable<String,fSearchDialog>();
	protected fSearch fsearch;
	protected Component parent=null;
	protected EngineCallEvent evt=null;
	protected String tipo=null;
	protected Object parameters =null;
	protected Object result;
    protected FilterCouple[] constraints = null;

	public static Object showDialog(Component c, String title, EngineCallEvent evt, String tipo, Object parameters){
		return showDialog(c,title,evt,tipo,parameters,null);
	}

	/**
	 * If the dialog is already showing, its current result is returned without reshowing it.
	 * Otherwise it is centred on screen first. For example, a 1920 x 1080 screen and a 580 x 400
	 * dialog give the location (670, 340).
	 */
	public static Object showDialog(Component c, String title ,EngineCallEvent evt, String tipo, Object parameters,FilterCouple[] constraints){	    
	   fSearchDialog dialog = dialogs.get(tipo);	   
	   if(dialog==null){
			dialog=new fSearchDialog(tipo,c,title);
			dialog.evt=evt;
			dialog.parameters =parameters;
			dialog.constraints=constraints;
			dialogs.put(tipo,dialog);						
		}
		if(!dialog.isShowing()){
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			dialog.setLocation((d.width - dialog.getSize().width) / 2,
                     (d.height - dialog.getSize().height) / 2);
			dialog.evt=evt;
			dialog.parameters =parameters;
			dialog.constraints=constraints;
			dialog.result=null;
			dialog.setVisible(true);
		}
		// Returned after the modal dialog closes. The result is cleared before each showing, so a
		// cancel returns null.
		return dialog.result;
	}
	
	/**
	 * c and title are unused. The call returns the dialog's last result after resetting its
	 * filter.
	 */
	public static Object resetFilterDialog(Component c, String title , String tipo){	   
	   fSearchDialog dialog = dialogs.get(tipo);	   
	   if(dialog==null){
			return null;
		}
	   dialog.resetFilter();
       return dialog.result;
	}

	/**
	 * Returns null if no dialog exists for tipo, otherwise the dialog's last result after the
	 * reload.
	 */
	public static Object reloadTable(String tipo){	   
	   fSearchDialog dialog = dialogs.get(tipo);	   
	   if(dialog==null){
			return null;
		}
	   dialog.reloadTable();
       return dialog.result;
	}
	
	public static RecordValue findObjectByID(Component c, String tipo , Integer parameters){	   
	   fSearchDialog dialog = dialogs.get(tipo);	   
	   if(dialog==null){
			return null;
		}
	   return dialog.findObjectByID(parameters);	  
	}
	
	public static RecordValue findObjectByFeld(Component c, String tipo , FilterCouple[] filterCouples){	   
	   fSearchDialog dialog = dialogs.get(tipo);	   
	   if(dialog==null){
			return null;
		}
	   return dialog.findObjectByFeld(filterCouples);	  
	}

	/**
	 * Synchronized on the dialog, so lookups on the same tipo run one at a time. An interrupt is
	 * printed and the wait continues, so this blocks for as long as isWorking stays true.
	 */
	public synchronized RecordValue findObjectByFeld(FilterCouple[] filterCouples ){	 
	  // wait until the search panel has finished loading its data
	  while(fsearch.isWorking()){
	      try {
    	      Thread.sleep(SLEEP_TIME);
          } catch (InterruptedException e) {
    	      e.printStackTrace();
          }
      }
	  return (this.fsearch.boLogic).findObjectByFeld(filterCouples);	 
	}

	/**
	 * Same busy wait as findObjectByFeld, then a lookup by code.
	 */
	public synchronized RecordValue findObjectByID(Integer codice ){	 
	  while(fsearch.isWorking()){
	      try {
    	      Thread.sleep(SLEEP_TIME);
          } catch (InterruptedException e) {
    	      e.printStackTrace();
          }
      }
	  return (this.fsearch.boLogic).findObjectByID(codice);	 
	}
	
	
	
	private fSearchDialog(String tipo,Component comp,String title){
		super(JOptionPane.getFrameForComponent(comp),title,true);
		this.tipo=tipo;
		getContentPane().setBackground(Color.GRAY);
		Rectangle ra=null;
		// "pianoconti" gets a width of 480; every other tipo gets 580. The height is 400 in both
		// cases.
		if(tipo.equals("pianoconti")){
			ra=new Rectangle(0,0,480,400);
		}else{
			ra=new Rectangle(0,0,580,400);
		}
		 this.setBounds(ra);
		 this.setUndecorated(true);
		 this.setRootPaneCheckingEnabled(false);
		 this.setModal(true);
		 setModalityType(  java.awt.Dialog.ModalityType.APPLICATION_MODAL);
		 getContentPane().setLayout(null);

		 JPanel contentPanel=new JPanel();
		 contentPanel.setBorder(new LineBorder(new Color(0,0,0), 1, true));
		 contentPanel.setLayout(null);
		 // Inset by 1 px on each side so the 1 px LineBorder shows inside the dialog. For example,
		 // 0,0,580,400 becomes 1,1,578,398.
		 contentPanel.setBounds(new Rectangle(ra.x+1,ra.y+1,ra.width-2,ra.height-2));
		 getContentPane().add( contentPanel );
		 disableDefaultTraversalManagement();
		 // comp is cast to fMain, so callers must pass an fMain. A tipo other than these four
		 // leaves fsearch null, and adding a null component to a container throws a
		 // NullPointerException.
		 if(tipo.equals("pianoconti")){
		 	fsearch=new fSearchPianoConti((fMain)comp,this);		
		 }else if(tipo.equals("clienti")){
		 	fsearch=new fSearchClienti((fMain)comp,this);
		 }else if(tipo.equals("fornitori")){
		 	fsearch=new fSearchFornitori((fMain)comp,this);		
		 }else if(tipo.equals("senddocument")){
			fsearch=new fSendDocument((fMain)comp,this);
		 }
		 contentPanel.add(fsearch,null);
		 // The content pane has a null layout, so the CENTER constraint has no effect; placement
		 // comes from contentPanel's bounds.
		 getContentPane().add( contentPanel,BorderLayout.CENTER);
	}
	
	public synchronized void resetFilter(){
	  fsearch.boLogic.resetFilter(); 
	}
	
	public synchronized void reloadTable(){
	  fsearch.boLogic.reloadTable(); 
	}

  /**
   * Empty key sets mean Tab and Shift+Tab no longer move focus between components in this dialog.
   */
  public void disableDefaultTraversalManagement()
  {
    Set newForwardKeys = new HashSet();
    this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newForwardKeys);
    Set newBackwardKeys = new HashSet();
    this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newBackwardKeys);
  }


}
