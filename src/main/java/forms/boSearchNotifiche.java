/*
 * Shows the notifications held in fMain.frame.vnotifiche in a seven-column grid, marking each row
 * read or unread with an icon and a background colour. FormDefinition sets up the columns,
 * listeners and commands and opens the engine; AfterActivate then fills the grid through
 * updateTable. REFRES refreshes the shared notifications through boTemplate, re-reads the vector
 * and redraws the grid. A double click or Enter on a row opens its detail through selectResult,
 * and ANNULLA closes the dialog with the result "ANNULLA".
 */
package forms;

import communication.Protocol;

import controls.GIcon;
import controls.GpsButton;

import engine.Engine;
import engine.EngineEvent;

import forms.events.GpsKeyListener;
import forms.events.GpsMouseAdapter;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import table.TableCell;
import table.TableEditableFree;

public class boSearchNotifiche extends boTemplate {

	public fSearchNotifiche form;
	
	// Dichiarare tutti i campi di tipo COLONNA presenti nella griglia <MasterTable>
	int col_icon=0;
	int col_idmessage=1;
	int col_object=2;
	int col_messagetype=3;
	int col_readed=4;
	int col_message=5;
	int col_azione=6;
	
	/**
	 * bgletto colours read rows and the grid background; bgnonletto colours unread rows.
	 */
	Color bgletto=new Color(220,220,220);
	Color bgnonletto=new Color(245,245,245);
	
	GridMouseAdapter gridMouseAdapter=null;
	GridMouseListener gridMouseListener=null;
	
	/**
	 * Each entry is a String array read by fixed index in updateTable: 0 id, 3 title, 4 text, 5
	 * level, 9 action, and 10 and 11 for the read state.
	 */
	Vector<String[]> vnotifiche;
	
	boolean activating=false;
	boolean dataLoading=false;
	boolean dataLoaded=false;

	GIcon ico_white_point;
	GIcon ico_red_point;

	
	public boSearchNotifiche(fSearchNotifiche parent)
	{
		super(parent);
		form=parent;	
		ResID=599;
		RecIDGrid=-1;
		RecIDControls=-1;
		eng=new Engine(form,RecIDControls,RecIDGrid);
		
		proto=new Protocol(eng.sessionID);
		vnotifiche=fMain.frame.vnotifiche;
		// Both icons are 10 by 10; updateTable picks one of them for each row.
		ico_white_point = setIcon("white-point",new Dimension(10,10));
		ico_red_point = setIcon("red-point",new Dimension(10,10));
	}

	@Override	
	public void FormDefinition()
	{
		// The model gets seven columns, matching the col_ indices 0 to 6.
		form.grdNotifiche.table.SetModel(7);
		form.grdNotifiche.table.SetHeaderHeight(20);

		form.grdNotifiche.table.SetColumn(col_icon, "Stato", 60, "Icon", false, null);		
		form.grdNotifiche.table.SetColumn(col_idmessage,	"idMessage", 0, "Integer", false, null);		
		form.grdNotifiche.table.SetColumn(col_object, "Notifica", 295, "GpsText", false, null);
		form.grdNotifiche.table.SetColumn(col_messagetype, "Livello", 80, "GpsText", false, null);
		form.grdNotifiche.table.SetColumn(col_readed, "Già Letto", 60, "JCheckBox", false, null);
		// Message text and action have width 0, so they stay hidden but are still read by
		// selectResult.
		form.grdNotifiche.table.SetColumn(col_message,		"",0, "GpsText", false, null);
		form.grdNotifiche.table.SetColumn(col_azione, "",0, "GpsText", false, null);
				
		form.grdNotifiche.table.setBackground(bgletto);
		form.grdNotifiche.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN); 		
		form.grdNotifiche.table.setRowSelectionAllowed(true); 
		form.grdNotifiche.table.setFocusable(true);
		
		gridMouseListener = new GridMouseListener();
		form.grdNotifiche.table.addMouseListener(gridMouseListener);
		
		gridMouseAdapter = new GridMouseAdapter();
		// This listener goes on the column header, not on the rows.
		form.grdNotifiche.table.getTableHeader().addMouseListener(gridMouseAdapter);
		

		// Tasti funzione
		form.grdNotifiche.table.addKeyListener(new TableKeyAdapter());
		
		form.grdNotifiche.table.setVisible(true);
			
		// Definizione dei Campi
		eng.addField(form.chkNonLette,"chkNonLette","OtsCheckBox");
		eng.addCommand(form.btnRefres,"REFRES","JButton");
		eng.addCommand(form.btnAnnulla,"ANNULLA","JButton");

		form.chkNonLette.setSelected(false);
		

		eng.AttachEvent(new EventManager());
		
		eng.Open();
		eng.Edit();
		GpsDisplay.AdjustSize(form);

	}

// ########################## GRID EVENTS #########################
	class Focusadapter extends FocusAdapter {
		@Override
		public void focusGained(FocusEvent e) {
			forceFocus();
		}
	}
	
	class GridMouseListener implements MouseListener{
		@Override
		public void mouseReleased(MouseEvent e) {}
		public void mouseMoved(MouseEvent e) {}
		@Override
		public void mouseEntered(MouseEvent e) {}
		@Override
		public void mouseExited(MouseEvent e) {}
		@Override
		public void mousePressed(MouseEvent e){}
		@Override
		public void mouseClicked(MouseEvent e) {
			if(e.getClickCount()==2) {
				e.consume(); 
				selectResult();
			}
		}
	}
	
// ########################## EVENT MANAGER #######################

	class EventManager extends EngineEvent {
		
		@Override
		public void AfterActivate()
		{
			updateTable();
			enableControls();
		}
		
		@Override
		public void Command(String sCmd, java.util.Hashtable hParameters) {
			if(sCmd.equals("ANNULLA")) {
				// A plain string result, not null, marks the cancel.
				form.dialog.result="ANNULLA";
				form.dialog.setVisible(false);
			} else if (sCmd.equals("REFRES")) {
				// The refresh runs first, then the field is re-read, so the grid shows whatever
				// vector the frame holds after the refresh.
				boTemplate.refreshNotifiche();
				boTemplate.toggleBellIcon();
				vnotifiche=fMain.frame.vnotifiche;
				updateTable();
			} 
		}
		
		@Override
		public void ValueChanged(String sField) {
			if (activating || dataLoading)
				return;
			
			if (sField.equals("chkNonLette"))
			{
				return;
			}
		}
	}
	
// ########################## PROGRAM CODE ########################

	private void forceFocus() {
		try {
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_END);
			robot.keyRelease(KeyEvent.VK_END);
		} catch (AWTException e) {}
	}
	
	public void enableControls()
	{
		form.grdNotifiche.setEnabled(true);
		form.grdNotifiche.setVisible(true);
		form.btnAnnulla.setEnabled(true);
	}
	
	public void updateTable() {
		if (vnotifiche==null)
			return;
		
		TableEditableFree table = form.grdNotifiche.table;
		table.Clear();
		// The row count is set to the vector size before any cell is written, so rows 0 to size-1
		// exist when the loop fills them.
		table.tm.setRowCount(vnotifiche.size());
		String[] notifica;
		boolean readed;
		GIcon icona;
		
		if (vnotifiche != null) {
			for (int n=0;n<vnotifiche.size();n++)
			{
				notifica=vnotifiche.get(n);
				
				// A row counts as read when index 10 or index 11 converts to 1; read rows get the
				// white icon and bgletto, the others the red icon and bgnonletto.
				if (fMain.frame.safeInteger(notifica[10])==1 || fMain.frame.safeInteger( notifica[11])==1) {
					readed=true;
					icona = ico_white_point;
				}
				else {
					icona = ico_red_point;
					readed=false;
				}
				
				Color bcolor=bgnonletto;
				if (readed)// Se è stato letto usa il colore dei messaggi letti
					bcolor=bgletto;
				
				// Contenuto della colonna da aggiornare nelle righe
				table.setCellBackground(bcolor, n, col_icon);
				table.setCellIcon(icona.getImage(), n, col_icon);
				
				table.setCellBackground(bcolor, n, col_idmessage);
				table.setValueAt(notifica[0], n, col_idmessage);
				
				table.setCellBackground(bcolor, n, col_object);
				table.setValueAt(notifica[3], n, col_object);
				
				table.setCellBackground(bcolor, n, col_messagetype);
				// The level at index 5 is converted to an int and used as an index into
				// messagetype to get the shown text.
				table.setValueAt(messagetype[fMain.frame.safeInteger(notifica[5])], n, col_messagetype);
				
				table.setCellBackground(bcolor, n, col_readed);
				table.setValueAt(readed, n, col_readed);
				
				table.setCellBackground(bcolor, n, col_message);
				table.setValueAt(notifica[4], n, col_message);
				
				table.setCellBackground(bcolor, n, col_azione);
				table.setValueAt(notifica[9], n, col_azione);
			}
		}

	}
	
	/**
	 * Cells hold TableCell objects, so each value is unwrapped with getValue; only the first
	 * selected row is used, and with no selection nothing happens.
	 */
	private void selectResult() {
		TableEditableFree table=form.grdNotifiche.table;
		
		int[] r=table.getSelectedRows();
		if(r.length>0) {
			Object[] result=new Object[]{
				table.getValueAt(r[0], col_idmessage),
				table.getValueAt(r[0], col_object),
				table.getValueAt(r[0], col_message),
				table.getValueAt(r[0], col_azione),
			};
			String ms=getSafeString(((TableCell)table.getValueAt(r[0], col_messagetype)).getValue());
			
			Integer idmessage = getSafeInteger(((TableCell)result[0]).getValue());
			String message =  getSafeString(((TableCell)result[2]).getValue());
			String title =  getSafeString(((TableCell)result[1]).getValue());
			String azione=  getSafeString(((TableCell)result[3]).getValue());
			
			// The id, text, title, level and action of the row are passed to
			// boTemplate.showGpsDialog in this order.
			boTemplate.showGpsDialog(idmessage,message,title,ms,azione);//Permette di mostrare il messaggio nel suo dettaglio 
		}
	}
	
	public GIcon setIcon(String fileIcon, Dimension sizeicon)
	{
		// The image comes from GpsButton.getGpsIcon; rendering quality and antialiasing hints are
		// attached for drawing it.
		GIcon sicon=new GIcon(GpsButton.getGpsIcon(fileIcon));
		sicon.setPreferredSize(sizeicon);
		sicon.setAutosize(16);
	    RenderingHints rh=new RenderingHints(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
	    rh.put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	    sicon.setRhimg(rh);
	    return sicon;
	}
	
	class GridModelListener implements TableModelListener {
		private boolean attivo=false;
		@Override
		public void tableChanged(TableModelEvent e) {
			if(!attivo){
				attivo = true;
			    attivo = false;
			}
		}
	}
	
	class TableKeyAdapter extends GpsKeyListener {
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode()==KeyEvent.VK_ENTER) {
				e.consume(); 
				selectResult();
			}
		}
	}
	
	class GridMouseAdapter extends GpsMouseAdapter {
		@Override
		public void mouseDoubleClicked(MouseEvent e) {
			TableEditableFree table=form.grdNotifiche.table;
			
			int r=table.getSelectedRow();
			if(r==-1) table.getRowCount();
		}
	}
}
