/*
 * Collects the settings for a combo-box column: item rows, column definitions built with combo
 * helpers, and display options such as shown column, popup width and maximum length. addComboItem
 * reads columnToShow when each item is created, so setColumnToShow must run before adding items
 * for them to use it. The getters return the stored vectors themselves, and the setters replace
 * them.
 */
package table;

import combo.ComboItem;
import combo.MyCombo;

import java.util.Vector;

public class TableComboColumn {

	private Vector comboItems=new Vector();
	private Vector comboColumns=new Vector();
	
	private int columnToShow=0;
	/**
	 * Both popupWidth and maxLength start at -1 until set.
	 */
	private int popupWidth=-1;
	private boolean outOfListAllowed=false;
	private int maxLength=-1;
	private boolean popupAlwaysFiltered=true;
	
	public Vector getComboItems() {
		return comboItems;
	}
	public void setComboItems(Vector comboItems) {
		this.comboItems = comboItems;
	}
	public Vector getComboColumns() {
		return comboColumns;
	}
	public void setComboColumns(Vector comboColumns) {
		this.comboColumns = comboColumns;
	}
	
	public void addColumn(String fieldName, int width){
		// Builds each column definition through MyCombo.createColumn and appends it in call order.
		comboColumns.add(MyCombo.createColumn(fieldName, width));
	}
	public void addComboItem(Object k, String[] d){  
		comboItems.add(new ComboItem(k,d,this.getColumnToShow()));  
    }
	
	
	
	public int getColumnToShow() {
		return columnToShow;
	}
	public void setColumnToShow(int columnToShow) {
		this.columnToShow = columnToShow;
	}
	public int getPopupWidth() {
		return popupWidth;
	}
	public void setPopupWidth(int popupWidth) {
		this.popupWidth = popupWidth;
	}
	public boolean isOutOfListAllowed() {
		return outOfListAllowed;
	}
	public void setOutOfListAllowed(boolean outOfListAllowed) {
		this.outOfListAllowed = outOfListAllowed;
	}
	public int getMaxLength() {
		return maxLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public boolean isPopupAlwaysFiltered() {
		return popupAlwaysFiltered;
	}
	public void setPopupAlwaysFiltered(boolean popupAlwaysFiltered) {
		this.popupAlwaysFiltered = popupAlwaysFiltered;
	}
	
}
