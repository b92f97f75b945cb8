/*
 * An editable Swing combo box whose editor document filters the drop-down list by prefix as the
 * user types, can auto-complete the text, and can be kept to list entries unless out-of-list
 * values are allowed. Items come from a ComboRecordset held in _vdata. The inner model wraps it,
 * maps positions in the filtered view to positions in the full list, and asks the recordset to
 * match or page in records while it is autoloading. The key, action, focus and mouse adapters
 * registered at construction share the model's flags (keyEditing, scrolling, filtering,
 * listClick), so the document and the action handler can tell typing apart from paging and from
 * programmatic value changes. setValue looks up an item by key, selects it and records it as
 * oldItem, so outside action listeners hear only real changes.
 */
package combo;

import com.gps.utility.Column;

import forms.fMain;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;


/**
 * Combo box that owns its recordset, column layout and editor behaviour; the inner classes reach
 * its private flags directly through MyCombo.this.
 */
public class MyCombo extends JComboBox implements MyComboInterface {

	private static final long serialVersionUID = -3723223882635882074L;

	/**
	 * Recordset behind the model; it also carries the key-to-item index that createIndex builds
	 * and addComboItem extends.
	 */
	protected ComboRecordset _vdata;
	
    /**
     * The same instance that setModel installs, so the inner classes can read its flags without
     * casting getModel().
     */
    protected MyComboBoxModel model;
	
    /**
     * The editor component holding MyComboDocument; updateUI replaces it when the look and feel
     * supplies a new editor.
     */
    private JTextComponent editor;
    
    /**
     * Set by updateUI only when the UI's first accessible child is an OtsComboPopup; otherwise it
     * stays null and the popup-related calls are skipped.
     */
    private OtsComboPopup popup;

    /**
     * When false, an edit that leaves nothing to pick can be undone, and getValue returns null for
     * text that matches no list entry.
     */
    private boolean outOfListAllowed = false;

    /**
     * When false, an insert that would leave the filtered list empty is rolled back with a beep.
     */
    private boolean emptyListAllowed = true;

    private boolean popupAlwaysFiltered = true;

    private boolean autoCompletionEnabled = false;
    
    /**
     * -1 means the popup takes the combo's own width, as getSize shows.
     */
    private int popupWidth = -1;

    private int popupHeight = 100;
    
    private int minimumListRows = 5;
    
    /**
     * Set on focus gain so that the first mouse click in the editor selects the whole text instead
     * of just placing the caret.
     */
    private boolean justGotFocus = false;
    
    /**
     * Set by keyPressed for Backspace; remove reads it to move the auto-completion offset back one
     * place, then clears it.
     */
    private boolean backspaceJustHitten = false;

    private int columnToShow = 0;

    /**
     * -1 means no limit; insertString checks it only while out-of-list values are allowed.
     */
    private int maxLength = -1;

    /**
     * Column objects in display order; the renderer places its tab stops at the running sum of
     * their widths.
     */
    private Vector columns = new Vector();

    /**
     * Cleared by every selection change and edit; validateData returns early while it is true.
     */
    private boolean validated = false;

    /**
     * Guards validateData against re-entry while it rewrites the editor text.
     */
    private boolean validating = false;

    /**
     * Read by the model's getSize and setFilter: while autoloading and this is false, the model
     * neither filters nor asks the recordset to load.
     */
    protected boolean cmbloaded = false;

    /**
     * Holds at most one outside listener per kind, under the keys "ActionListener",
     * "FocusListener" and "KeyListener"; adding a second of the same kind replaces the first.
     */
    private Hashtable listeners = new Hashtable();    

    /**
     * When false, the action adapter skips validation and does not call the outside action
     * listener.
     */
    private boolean throwEvent = true;
    
    /**
     * Starts true, so document changes during setup do not open the popup; setValue and
     * setValueFromPrimary clear it when they finish.
     */
    private boolean settingValue = true;

    /**
     * Last selected item that the action adapter acted on; compared by identity to tell whether
     * the selection changed.
     */
    Object oldItem = null;

    /**
     * On macOS the scroll bars' child components get no mouse listener in addPopupMouseListener.
     */
    boolean isMacOS = System.getProperty("os.name").startsWith("Mac");
	
    protected ComboProtocol protocol;
    
    /**
     * The popup's navigator bar; its value is the absolute record position across all pages of an
     * autoloading recordset.
     */
    private JScrollBar scrollnavigator;
    /**
     * Set by manageKeyScroll before it moves the navigator, so that manageNavScroll ignores the
     * change event this raises.
     */
    private boolean scrollvaluechange=false;
    private JList lista;
    /**
     * Last key passed to manageKeyScroll; the list selection listener compares it with the new
     * selection.
     */
    private int lastkey=0;

    /**
     * Set by the list selection listener when the selection reaches the last row on Down or the
     * first row on Up; manageKeyScroll turns the page only when the flag is set.
     */
    private boolean max_overflow_reached = false;
    private boolean min_overflow_reached = false;
    

    /**
     * Starts with an empty recordset.
     */
    public MyCombo() {
        this(new ComboRecordset());
    }
    
    /**
     * setData must come first so that a model exists before the editor is wired. The editor then
     * gets the filtering document, and each adapter registers itself on the editor in its own
     * constructor and on the combo through the add calls. Popup listeners are attached last, once
     * the UI has created the popup.
     */
    protected MyCombo(ComboRecordset data) {
    	super();
    	setData(data);
    	setEditable(true);
        editor = (JTextComponent) getEditor().getEditorComponent();
        
        editor.setDocument(new MyComboDocument(this));
        addKeyListener(new MyComboKeyAdapter(this));

        addActionListener(new MyComboActionAdapter(this) );
        addPopupMenuListener(new MyComboPopupMenuAdapter(this));
        addFocusListener(new MyComboFocusAdapter(this));
        addMouseListener(new MyComboEditorMouseAdapter(this));

        setRenderer(new MyComboListRenderer());
		addPopupMouseListener();
    }
    
    /**
     * Passes this combo to the popup; does nothing when the UI did not supply an OtsComboPopup.
     */
    protected void fireComboLoaded() {
    	if (popup != null)
    	{
    		popup.setMycombo(this);
    	}
    }
    
    /**
     * Also runs when the look and feel changes. When a new editor component has replaced the old
     * one, the document, key, focus and mouse wiring is installed again and the selected item's
     * text is copied into it. While editor is still null, as it is before the constructor assigns
     * it, that block is skipped.
     */
    public void updateUI() {
        super.updateUI();
        
        // Child 0 of the combo UI is expected to be the popup; the navigator and the list are
        // cached from it, and the list gets the listener that detects page overflow.
        Object comp = getUI().getAccessibleChild(this, 0);
        if (comp instanceof OtsComboPopup) {
            popup = (OtsComboPopup)comp;
            this.scrollnavigator=popup.getNavigator();
            this.lista=popup.getList();
            lista.addListSelectionListener(new MyComboListSelectionListener());
        }        	
        
        JTextComponent currentEditor = (JTextComponent) getEditor().getEditorComponent();

        if ((editor != null) && (currentEditor != editor)) {
            editor = currentEditor;
            editor.setDocument(new MyComboDocument(this));
            addKeyListener(new MyComboKeyAdapter(this));
            addFocusListener(new MyComboFocusAdapter(this));
            addMouseListener(new MyComboEditorMouseAdapter(this));
            Object item = getSelectedItem();
            String valore = (item != null)? item.toString() : "";
            editor.setText(valore);
            editor.setCaretPosition(0);
        }
        
        editor = currentEditor;
    }

    /**
     * Resets the model's filter and position map; the recordset itself is left as it is.
     */
    protected void clearAll() {
        ((MyComboBoxModel)getModel()).clearAll();
    }

    public java.awt.Point getLocationOnScreen() {
    	return super.getLocationOnScreen();
    }

    public void processKeyEvent(KeyEvent e)
    {
    	super.processKeyEvent(e);
    }
 
    /**
     * While autoloading, prints a stack trace as a warning and still returns the recordset.
     */
    public ComboRecordset getData() {
    	try
    	{
    	if (isAutoloading())
    		throw new Exception("Impostare setFull(true) se si vuole accedere agli Items della combo");
    	}
    	catch (Exception e) { e.printStackTrace();}
    	return _vdata;
    }
    
    protected void setData(ComboRecordset data) {
    	_vdata = data; 
    	setData();
    }
    
    /**
     * Gives the recordset a back-reference to this combo, installs a fresh model over it and
     * rebuilds the index from every item.
     */
    protected void setData() {
    	_vdata.setMycombo(this);
    	model = new MyComboBoxModel(_vdata);
    	setModel(model);
    	createIndex();
    }

    /**
     * Installs a fresh model over the current recordset without rebuilding the index.
     */
    protected void _setDataFromCRS () {
    	model = new MyComboBoxModel(_vdata);
    	setModel(model);
    }

    public boolean isComboLoaded() {
    	return cmbloaded;
    }
    
    public Hashtable getIndex() {
    	return _vdata.index;
    }
    
    /**
     * ComboItems are keyed by getKey and other items by themselves; with duplicate keys the later
     * item wins. The lookup methods by value read this index.
     */
    protected void createIndex() {
    	_vdata.index = new Hashtable();
    	Iterator it = _vdata.iterator();
    	
    	while (it.hasNext())
    	{	
    		Object item = it.next();
    		Object key = (item instanceof ComboItem) ? ((ComboItem)item).getKey() : item; 
    		_vdata.index.put(key,item);
    	}
    }

    public boolean isOutOfListAllowed() {
        return outOfListAllowed;
    }
    public void setOutOfListAllowed(boolean outOfListAllowed) {
        this.outOfListAllowed = outOfListAllowed;
    }

    public boolean isKeyEditing() {
        return model.isKeyEditing();
    }

    public boolean isEmptyListAllowed() {
        return emptyListAllowed;
    }
    public void setEmptyListAllowed(boolean emptyListAllowed) {
        this.emptyListAllowed = emptyListAllowed;
    }

    public boolean isPopupAlwaysFiltered() {
        return popupAlwaysFiltered;
    }
    public void setPopupAlwaysFiltered(boolean popupAlwaysFiltered) {
        this.popupAlwaysFiltered = popupAlwaysFiltered;
    }
    
    /**
     * True when the editor text matches no list entry: no selected index, but a non-empty selected
     * item.
     */
    public boolean isItemOutOfList() {
        if ((getSelectedIndex() == -1) && (getSelectedItem() != null) && (getSelectedItem().toString().length() > 0)){
            return true;
        }
        else {
            return false;
        }
    }
    
    public int getPopupWidth() {
        return popupWidth;
    }
    /**
     * forceRebound lets a popup that is already built pick up the new width.
     */
    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
        if (popup != null)
        	popup.forceRebound();
    }

    public int getPopupHeight() {
        return popupHeight;
    }
    /**
     * forceRebound lets a popup that is already built pick up the new height.
     */
    public void setPopupHeight(int h) {
    	popupHeight = h;
        if (popup != null)
        	popup.forceRebound();
    }
    
    public int getMinimumListRows() {
        return minimumListRows;
    }
    public void setMinimumListRows(int minimumListRows) {
        this.minimumListRows = minimumListRows;
    }
    
    public boolean isAutoCompletionEnabled() {
        return autoCompletionEnabled;
    }
    public void setAutoCompletionEnabled(boolean autoCompletionEnabled) {
        this.autoCompletionEnabled = autoCompletionEnabled;
    }
    
    /**
     * Places the caret at start and extends the selection to end, so the caret ends at end.
     */
    public void highlightText(int start, int end) {
        editor.setCaretPosition(start);
        editor.moveCaretPosition(end);
    }

    private boolean hasJustGotFocus() {
    	return justGotFocus;
    }

    private void setJustGotFocus(boolean justGotFocus) {
        this.justGotFocus = justGotFocus;
    }
    
    private boolean isBackspaceJustHitten() {
    	return backspaceJustHitten;
    }
    private void setBackspaceJustHitten(boolean backspaceJustHitten) {
        this.backspaceJustHitten = backspaceJustHitten;
    }
    public boolean isCaseSensitiveFiltering() {
        return model.isCaseSensitiveFiltering();
    }
    public void setCaseSensitiveFiltering(boolean caseSensitiveFiltering) {
        model.setCaseSensitiveFiltering(caseSensitiveFiltering);
    }
    
    public int getColumnCount() {
        return columns.size();
    }

    public int getColumnToShow() {
        return columnToShow;
    }

    public void setColumnToShow(int columnToShow) {
        this.columnToShow = columnToShow;
    }

    public String getColumnName(int columnIndex) {
        Column column = (Column)columns.get(columnIndex);
        return column.getFieldName();
    }
    /**
     * A column that already sits at pos is replaced, and pos equal to the column count appends.
     * The renderer's tab stops are then rebuilt from the new widths.
     */
    public void addColumn(int pos, int width, String fieldName) {
        if (pos < columns.size()) removeColumn(pos);
        Column column = new Column(fieldName, width);
        columns.add(pos, column);
        Object renderer = getRenderer();
        if ((renderer != null) & (renderer instanceof MyCombo.MyComboListRenderer))
            ((MyCombo.MyComboListRenderer)renderer).initializeRenderer();
    }
    
    /**
     * Same as the three-argument form, with a format passed to the Column.
     */
    public void addColumn(int pos, int width, String fieldName, String format) {
        if (pos < columns.size()) removeColumn(pos);
        Column column = new Column(fieldName, width, format);
        columns.add(pos, column);
        Object renderer = getRenderer();
        if ((renderer != null) & (renderer instanceof MyCombo.MyComboListRenderer))
            ((MyCombo.MyComboListRenderer)renderer).initializeRenderer();
    }
    
    /**
     * Does not rebuild the renderer's tab stops; addColumn and setColumns do.
     */
    public void removeColumn(int pos) {
        columns.remove(pos);
    }

    public int getColumnWidth(int columnIndex) {
        Column column = (Column)columns.get(columnIndex);
        return column.getWidth();
    }
    public void setColumnWidth(int columnIndex, int columnWidth) {
        Column column = (Column)columns.get(columnIndex);
        column.setWidth(columnWidth);
    }


    private boolean isValidated() {
        return validated;
    }
    private void setValidated(boolean validated) {
        this.validated = validated;
    }
    
    private boolean isValidating() {
        return validating;
    }
    private void setValidating(boolean validating) {
        this.validating = validating;
    }

    /**
     * Turns the typed text into a definite choice: when out-of-list text is not allowed and the
     * text matches nothing, the first item matching the current filter is selected. The filter is
     * then reset to the selected item's text, or to nothing when the popup is not kept filtered,
     * and the editor shows that text. setValidated(true) must come after setText, because the
     * document clears the flag on each edit.
     */
    protected void validateData() {
        if (isValidating() || isValidated()) return;

        setValidating(true);
        if (!isOutOfListAllowed() && (isItemOutOfList()) && (model.getFilter().length() > 0)) {
            model.selectFirstMatchingItem();}

        Object item = getSelectedItem();
        String pattern =  (isPopupAlwaysFiltered() && (item != null)) ? item.toString() : "";
        model.setFilter(pattern);

        String valore = (item!=null)? item.toString() : "";
        		
        editor.setText(valore);
        editor.moveCaretPosition(editor.getText().length());
        
        setValidated(true);
        setValidating(false);
    }


	/**
	 * Returns the key of the selected ComboItem, the plain selected object, or free typed text
	 * only when out-of-list values are allowed.
	 */
	public Object getValue() {
		if (getSelectedIndex() == -1) {
		    if (isOutOfListAllowed())
		        return getSelectedItem();
			else
		        return null;
		}
		else {
			Object item = getSelectedItem();
			
			Object value = (item instanceof ComboItem) ? ((ComboItem)item).getKey() : item;			

			return value;
		}
	}

	/**
	 * Returns a column of the selected ComboItem; for any other selection it returns an empty
	 * string.
	 */
	public String getColumnValue(int columnIndex) {
		Object item = getSelectedItem();
		if (item != null && item instanceof ComboItem)
		{
			String[] columnData = ((ComboItem)item).getData();
			return columnData[columnIndex];
		}
		return "";
	}
  
	/**
	 * Reads the hash index, so it finds only items already loaded and indexed.
	 */
	public Object lookupItemByValue(Object value){
    	return (value != null) ? _vdata.index.get(value) : null;
    }	
	
	/**
	 * Linear scan that returns the first matching position or -1. ComboItems are compared by
	 * primary key or by key depending on fromprimary; other items are compared with equals
	 * whatever the flag.
	 */
	private int _lookupIndexByvalue(Object value, boolean fromprimary) {
		int returnindex = -1;
		if (value != null)
    	for (int i=0;i<_vdata.size();i++)
    	{
    		Object item = _vdata.get(i);
    		if (item instanceof ComboItem)
    		{
    			if (fromprimary)
    			{
	    			if (value.equals(((ComboItem)item).getPrimaryKey()))
	    			{
	    				returnindex = i;
	    				break;
	    			}
    			}
    			else
    			{
	    			if (value.equals(((ComboItem)item).getKey()))
	    			{
	    				returnindex = i;
	    				break;
	    			}
    			}
    		}    		
    		else if (value.equals(item))
    		{
    			returnindex = i;
    			break;
    		}
    	}
		  return returnindex;
	}
	
	/**
	 * Compares value with one column of each ComboItem, or with the item itself for plain items;
	 * returns the first match or -1.
	 */
	private int _lookupIndexByColumnValue(int column, Object value) {
		int returnindex = -1;
		if (value != null)
		for (int i=0;i<_vdata.size();i++)
		{
			Object item = _vdata.get(i);
			if (item instanceof ComboItem)
			{
    			if (value.equals(((ComboItem)item).getData()[column]))
    			{
    				returnindex = i;
    				break;
    			}
			}
			else if (value.equals(item))
			{
				returnindex = i;
				break;
			}
		}
		return returnindex;
	}
	
	/**
	 * On a miss while autoloading, asks the recordset for a filter string built from the column's
	 * field and value. It applies that filter with key editing briefly on, because setFilter loads
	 * from the recordset only in that state, then scans again. An empty filter string leaves the
	 * result at -1.
	 */
	public int lookupIndexByColumnValue(int column, Object value) {
		int returnindex = _lookupIndexByColumnValue(column,value);
    	if ((returnindex == -1) && (value != null) && (isAutoloading()))
    	{
    		Object fieldvalue = value;
    		if (value instanceof ComboItem) fieldvalue = ((ComboItem)value).getData()[column];
    		if (fieldvalue != null)
    		{
	    		String field = _vdata.fieldToMatchFromField(((Column)columns.get(column)).getFieldName(), fieldvalue);
	    		if (!field.equals(""))
	    		{
		    		((MyComboBoxModel)getModel()).setKeyEditing(true);
		    		((MyComboBoxModel)getModel()).setFilter(field);
		    		returnindex = _lookupIndexByColumnValue(column,value);
		    		((MyComboBoxModel)getModel()).setKeyEditing(false);
	    		}
    		}
    	}
		return returnindex;
	}
	
	public int lookupIndexByValue(Object value){
		return lookupIndexByValue(value,false);
	}
	
    /**
     * On a miss while autoloading, loading is tried only for a positive Integer, or a ComboItem
     * whose key (or primary key) is a positive Integer. For example, Integer 0, or a String,
     * returns -1 without loading. Otherwise it loads by filter and rescans, as
     * lookupIndexByColumnValue does.
     */
    public int lookupIndexByValue(Object value, boolean forceprimary){
    	int returnindex = _lookupIndexByvalue(value,forceprimary);
    	if ((returnindex == -1) && (value != null) && (isAutoloading()))
    	{
    		Integer fieldvalue = null;
    		if (value instanceof Integer){
    			if (((Integer) value).intValue() > 0 )
    				fieldvalue = (Integer) value;
    		}
    		else if (value instanceof ComboItem)
    			if (forceprimary)
    			{
	    			if (((Integer)((ComboItem)value).getPrimaryKey()).intValue() > 0 )
	    				fieldvalue = (Integer) ((ComboItem)value).getPrimaryKey();
    			}
    			else 
	    			if (((Integer)((ComboItem)value).getKey()).intValue() > 0 )
	    				fieldvalue = (Integer) ((ComboItem)value).getKey(); 
    		if (fieldvalue!=null)
    		{
	    		String field = _vdata.fieldToMatchFromPrimary(fieldvalue,forceprimary);
	    		if (!field.equals(""))
	    		{
		    		((MyComboBoxModel)getModel()).setKeyEditing(true);
		    		((MyComboBoxModel)getModel()).setFilter(field);
		    		returnindex = _lookupIndexByvalue(value,forceprimary);
		    		((MyComboBoxModel)getModel()).setKeyEditing(false);
	    		}
    		}
    	}
    	return returnindex;
    }

    
	public boolean isThrowEvent() {
		return throwEvent;
	}
    
    private void setThrowEvent(boolean throwEvent) {
        this.throwEvent = throwEvent;
    }
    
	public boolean isListClick() {
		return model.isListClick();
	}
	
    public boolean isSettingValue() {
        return settingValue;
    }
    public void setSettingValue(boolean settingValue) {
        this.settingValue = settingValue;
    }
    
	public void setValue(Object value) {
		setValue(value, true);
	}

	/**
	 * Like setValue, but it matches primary keys and keeps the current throwEvent setting. A value
	 * that is not found, with free text not allowed, selects index -1 and so clears the selection.
	 */
	public void setValueFromPrimary(Object id) {
		setSettingValue(true);
	    setThrowEvent(throwEvent);
	    int index = lookupIndexByValue(id, true);
	    if ((index == -1) && isOutOfListAllowed())
	        setSelectedItem(id);
	    else {
	        ((MyComboBoxModel)getModel()).setFilter("");
	        setSelectedIndex(index);
	    }

		oldItem = getSelectedItem();
	    setThrowEvent(true);
		setSettingValue(false);
		editor.setCaretPosition(0);
    }
	
	/**
	 * throwEvent false keeps the outside action listener from hearing this change. oldItem is
	 * updated so that the next user change is compared against this value. The filter is cleared
	 * before setSelectedIndex so that the model's view spans the whole recordset when the index is
	 * applied.
	 */
	public void setValue(Object value, boolean throwEvent) {
		setSettingValue(true);
	    setThrowEvent(throwEvent);
	    int index = lookupIndexByValue(value);
	    if ((index == -1) && isOutOfListAllowed())
	        setSelectedItem(value);
	    else {
	        ((MyComboBoxModel)getModel()).setFilter("");
	        setSelectedIndex(index);
	    }

		oldItem = getSelectedItem();
	    setThrowEvent(true);
		setSettingValue(false);
		// Caret at 0 keeps the start of a long text in view.
		editor.setCaretPosition(0);
	}

	/**
	 * Reports the popup width in place of the real width, while the height is kept. Example:
	 * popupWidth 300 on a 120x22 combo gives 300x22; with -1 it gives 120x22.
	 */
	public Dimension getSize() {
		int popupWidth = (getPopupWidth() == -1) ? super.getSize().width : getPopupWidth();
		return new Dimension(popupWidth, super.getSize().height);
	}

	/**
	 * Counts the whole recordset, not the filtered view.
	 */
	public int getItemCount() {
		return (_vdata != null) ? _vdata.size() : 0;
	}
	
	public Object getItemAt(int index) {
		return _vdata.get(index);
	}

	/**
	 * Exact match on one column. Each element is cast to ComboItem, and the data comes through
	 * getData, which prints its warning while autoloading.
	 */
	public ComboItem lookupItemByColumn(int column, String pattern) {
		ComboItem item = null;
		boolean found = false;
		Vector data = getData();

		if ((data != null) && (pattern != null) && (pattern.length() > 0))
		{
			int size = data.size();
			for (int i=0;i<size;i++) 
			{
				item = (ComboItem)data.get(i);
				if ((item.getData()[column] != null) && (item.getData()[column].equals(pattern)))
				{
					found = true;
					break;
				}
			}
		}

		if (found)
			return item;
		else
			return null;
	}
    
	/**
	 * Nothing changes when no row has that column value. Otherwise the row's key goes through
	 * setValue with events enabled.
	 */
	public void setValueByColumn(int column, String value) {
		int index = lookupIndexByColumnValue(column, value);
		if (index != -1) {
			((MyComboBoxModel)getModel()).setFilter("");
		    ComboItem item = (ComboItem)_vdata.get(index);
			setValue(item.getKey(), true);
		}
	}
    
    public int getMaxLength() {
        return maxLength;
    }
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getText()
    {
    	return editor.getText();
    }

    public Vector getColumns()
   	{
   		return columns;
   	}

    /**
     * Keeps the given vector itself, so later changes to it change the layout, then rebuilds the
     * renderer's tab stops.
     */
    public void setColumns(Vector columns) {
        this.columns = columns;
        Object renderer = getRenderer();
        if ((renderer != null) & (renderer instanceof MyCombo.MyComboListRenderer))
            ((MyCombo.MyComboListRenderer)renderer).initializeRenderer();
    }


	/**
	 * Colours only the editor; the null check covers calls made before the editor is assigned.
	 */
	public void setBackground(Color bg) {
		if (editor != null) {
			editor.setBackground(bg);
		}
	}

    /**
     * Only the internal adapter goes to Swing; any other listener is stored, and the adapter calls
     * it only when the selected item has changed.
     */
    public void addActionListener(ActionListener l) {
        if (l instanceof MyComboActionAdapter)
            super.addActionListener(l);
        else
            addListener((EventListener)l);
    }

	/**
	 * Only the internal adapter goes to Swing; any other listener is stored and called by the
	 * adapter on focus changes.
	 */
	public synchronized void addFocusListener(FocusListener l) {
    	if (l instanceof MyComboFocusAdapter)
            super.addFocusListener(l);
        else
            addListener((EventListener)l);
    }

	/**
	 * Only the internal adapter goes to Swing; any other listener is stored and called first by
	 * the adapter for each key event.
	 */
	public synchronized void addKeyListener(KeyListener l) {
        if (l instanceof MyComboKeyAdapter)
            super.addKeyListener(l);
        else
            addListener((EventListener)l);
    }
   	
    /**
     * Ignores null. ActionListener is tested first, so an object that implements several kinds is
     * stored only under "ActionListener".
     */
    public synchronized void addListener(EventListener listener) {
        if (listener == null) { return; }
        if (listeners == null) {
            listeners = new Hashtable();
        }
        if (listener instanceof ActionListener)
		{
	        listeners.put("ActionListener", listener);
		}
		else if (listener instanceof FocusListener) 
		{
	        listeners.put("FocusListener", listener);
		}              
		else if (listener instanceof KeyListener) 
		{
	        listeners.put("KeyListener", listener);
		}
    }

    /**
     * The list gets a listener that marks list clicks. The horizontal bar, and either the
     * navigator (while autoloading) or the vertical bar, get one that returns focus to the editor.
     * Off macOS the bars' first two child components are wired too. Any exception is printed and
     * the remaining wiring is skipped.
     */
    private void addPopupMouseListener() {
        try
        {
        Object comp = getUI().getAccessibleChild(this, 0);
        if (!(comp instanceof OtsComboPopup))
        	return;
        
        OtsComboPopup menu = (OtsComboPopup)comp;
        JScrollPane scrollPane = menu.getScroller();
        MouseListener popupMouseListener = new MyComboPopupMenuMouseAdapter(this, menu.getList());
        menu.getList().addMouseListener(popupMouseListener);
        if (scrollPane != null) {
            JScrollBar sbh = scrollPane.getHorizontalScrollBar();
            if (sbh != null) {
                MouseListener scrollMouseListener = new MyComboPopupMenuMouseAdapter(this, sbh);
                if (!isMacOS) {
                    sbh.getComponents()[0].addMouseListener(scrollMouseListener);
                    sbh.getComponents()[1].addMouseListener(scrollMouseListener);
                }
                sbh.addMouseListener(scrollMouseListener);
            }
        }
        
        if (isAutoloading())
        {
        	JScrollBar nav = menu.getNavigator();
        	if (nav != null)
        	{
            	MouseListener scrollMouseListener = new MyComboPopupMenuMouseAdapter(this, nav);
                if (!isMacOS) {
                    nav.getComponents()[0].addMouseListener(scrollMouseListener);
                    nav.getComponents()[1].addMouseListener(scrollMouseListener);
                }
                nav.addMouseListener(scrollMouseListener);
        	}
        }
        else
        {
	        JScrollBar sbv = menu.getVerticalScrollBar();
	        if (sbv != null) {
	            MouseListener scrollMouseListener = new MyComboPopupMenuMouseAdapter(this, sbv);
	            if (!isMacOS) {
	                sbv.getComponents()[0].addMouseListener(scrollMouseListener);
	                sbv.getComponents()[1].addMouseListener(scrollMouseListener);
	            }
	            sbv.addMouseListener(scrollMouseListener);
	        }        	
        }
        }
        catch (Exception e) { e.printStackTrace();}
    }

    private Column _createColumn(String fieldName, int width)
    {
    	return new Column(fieldName, width);
    }

    /**
     * Builds a temporary combo only to reach the private factory.
     */
    public static Column createColumn(String fieldName, int width)
    {
    	MyCombo combo = new MyCombo();
    	return combo._createColumn(fieldName, width);
    }

    
    public ComboItem getComboItem(Object key, String[] columns) {
    	return new ComboItem(key,columns,getColumnToShow());
    }
    
    /**
     * Appends the item and indexes it under its key, using the current column to show. With no
     * recordset it prints a stack trace and adds nothing.
     */
    public void addComboItem(Object key, String[] columns) {
        try
        {
	        if (_vdata != null)
	        {
	        	ComboItem item = new ComboItem(key,columns,getColumnToShow());
	        	_vdata.add(item);
	        	_vdata.index.put(item.getKey(), item);
	        }
	        else
	        	throw new Exception("addcomboItem: il vettore dei dati non e' inizializzato correttamente");	        		
        }
        catch (Exception e) { e.printStackTrace();}
    }
    
    
    /**
     * A key missing from the index makes item null, and an empty text is returned.
     */
    public String getTextByKey(Object key) {
    	if (key == null) return "";
    	
    	Object item = _vdata.index.get(key);
    	
    	// ComboItems give the column selected by getColumnToShow; other items give their toString.
    	if (item instanceof ComboItem) {
    		ComboItem comboItem = (ComboItem)item;
    		return comboItem.getData()[getColumnToShow()];
    	}
    	else
    		return (item != null) ? item.toString() : "";
    }    
    
    /**
     * Combo model over the recordset that exposes only items whose text starts with the filter.
     * getSize rebuilds the map from filtered position to recordset position, and getElementAt
     * reads through it.
     */
    public class MyComboBoxModel extends DefaultComboBoxModel {

		private static final long serialVersionUID = -2418246347976061050L;

		/**
		 * pattern is the current filter; oldpattern is the last filter seen while autoloading,
		 * used to skip reloading for an unchanged pattern.
		 */
		private String pattern, oldpattern;
        private boolean filtering = false;
        private boolean keyEditing = false;
        private boolean listClick = false;
        private boolean scrolling = false;
        private boolean caseSensitiveFiltering = false;
        
        // maps the position in the filtered list to the position in the full list
        private Hashtable filteredItemsIndex = new Hashtable();
        /**
         * True makes the next getSize scan the full list; false lets it narrow down the previous
         * matches only.
         */
        private boolean cleanFilteringIndex = true;
        
        /**
         * super(data) would select the first element, so the selection is cleared.
         */
        MyComboBoxModel(ComboRecordset data) {
            super(data);
            setSelectedItem(null);
        }
    
        /**
         * Must run before setPattern, because getFilter still returns the old pattern here.
         * Example: "ab" then "abc" gives false, so only the "ab" matches are rescanned; "ab" then
         * "a", or an empty pattern, gives true and a full scan.
         */
        private void setCleanFilteringIndex(String pattern) {
            cleanFilteringIndex = (pattern == null) || (pattern.length() == 0)
                                        ? true
                                        : !pattern.startsWith(getFilter());
        }
        
        
        /**
         * A null map makes getElementAt use raw positions until the next getSize.
         */
        public void clearAll() {
            cleanFilteringIndex = true;
            filteredItemsIndex = null;
            pattern = "";
        }
        
        public void setPattern(String pattern){
            this.pattern = pattern;
        }
        
		public String getFilter() {
		    return (pattern != null)? pattern : "";
		}
	
		public boolean isFiltered() {
		    if (getFilter().length() > 0)
		        return true;
		    else
		        return false;
		}

        /**
         * The filtering flag makes the document ignore the editor updates that selection changes
         * cause during this call.
         */
        public void setFilter(String pattern) {
        	
            setFiltering(true);
            setCleanFilteringIndex(pattern);
            setPattern(pattern);
            int esistenti = 0;
            if (isAutoloading()) {
            	if (!isEmpty(pattern)) {
            		if (MyCombo.this.isDiverso(pattern, oldpattern))
            			esistenti = getMatchingItems().size();
            	}
                // Loads from the recordset only once it is loaded, when the pattern changed or is
                // empty, outside paging and during key editing, and only when the recordset counts
                // more matches than are present locally. Example: 3 local matches against a count
                // of 10 loads; 10 against 10 does not.
                if (cmbloaded && (MyCombo.this.isDiverso(pattern, oldpattern) || isEmpty(pattern)) && !isScrolling() && (isKeyEditing())) {
                	int realsize = _vdata.countMacthingItem(pattern);
                	if (esistenti < realsize) {
                	    _vdata.MatchItems(pattern); 
                	    _vdata.WaitLoaderFlag();
                	    // Rebuilds the position map over the newly loaded items.
                	    getSize();
                	}
                }
            	oldpattern = pattern;
            }
            fireContentsChanged(this, -1, -1);
            if (isKeyEditing()){
            	// During typing, the first filtered item becomes the selection. With an empty
            	// filter or no match, the selection becomes null, or the typed text when
            	// out-of-list values are allowed.
            	Object item = (getSize() > 0) && isFiltered() ? getElementAt(0) : (!isOutOfListAllowed() ? null : pattern);
                setSelectedItem(item);
            }
    		setFiltering(false);
		}

        public boolean isFiltering() {
            return filtering;
        }

        private void setFiltering(boolean filtering) {
    		this.filtering = filtering;
	    }

        public boolean isKeyEditing() {
            return keyEditing;
        }

        private void setKeyEditing(boolean keyEditing) {
    		this.keyEditing = keyEditing;
	    }
        
        public boolean isListClick() {
    		return listClick;
	    }

	    private void setListClick(boolean listClick) {
    		this.listClick = listClick;
	    }

        /**
         * Empty text counts as no selection. Each change clears the validated flag, so the next
         * action event validates again.
         */
        public void setSelectedItem(Object item) {
        	item = (item != null) && (item.toString().length() == 0) ? null : item;
            super.setSelectedItem(item);
            MyCombo.this.getSelectedIndex();
            MyCombo.this.setValidated(false);
        }

		public boolean isScrolling() {
            return scrolling;
        }

		private void setScrolling(boolean scrolling) {
    		this.scrolling = scrolling;
	    }
		
		
		/**
		 * A position missing from the map, or a null map, is passed through unchanged.
		 */
		public Object getElementAt(int index) 
		{
			int i = index;
			if (filteredItemsIndex != null)
			{
				Integer trueIndex = (Integer)filteredItemsIndex.get(new Integer(index));
	            if (trueIndex != null)	i = trueIndex.intValue();
			}
			
        		return super.getElementAt(i);
        }
    	
		/**
		 * Replaces every match of find, ignoring case; replace follows appendReplacement rules,
		 * where a backslash makes the next character literal.
		 */
		public String encodeSpecialChar(String s, String find, String replace)
		{
			String t = s;
			Pattern p = Pattern.compile(find,Pattern.CASE_INSENSITIVE);
		    Matcher m = p.matcher(t);
		    StringBuffer sb = new StringBuffer();
		    while (m.find()) {
		    	m.appendReplacement(sb, replace);
		    }	
		    m.appendTail(sb);
		    t = sb.toString();
		    return t;
		}
		
		/**
		 * Prefixes each regex metacharacter with a dot. Example: "a*b(" becomes "a.*b.(".
		 */
		public	String encodeSpecialChars(String s)
	    {
			String t = s;
			t = encodeSpecialChar(t,"\\*","\\.*");
			t = encodeSpecialChar(t,"\\?","\\.?");
			t = encodeSpecialChar(t,"\\+","\\.+");
			t = encodeSpecialChar(t,"\\(","\\.(");
			t = encodeSpecialChar(t,"\\)","\\.)");
			return t;
		}
		
		
		public boolean isCaseSensitiveFiltering() {
            return caseSensitiveFiltering;
        }

        public void setCaseSensitiveFiltering(boolean caseSensitiveFiltering) {
            this.caseSensitiveFiltering = caseSensitiveFiltering;
        }

		
        /**
         * Items with empty text never match, even under an empty filter. Otherwise it is a prefix
         * test, case-sensitive or not as set. Example: filter "ab" matches "Abc" only when case is
         * ignored.
         */
        private boolean itemMatchesFilter(Object item){
            if ((item == null) || (MyCombo.this.isEmpty(item.toString()))) {
                return false;
            }

            String pattern = getFilter();
            if (pattern.equals("")) return true;
            
            if (isCaseSensitiveFiltering()) {
            	if (item.toString().startsWith(pattern)) return true;
            }
            else
            {
            	if (item.toString().toLowerCase().startsWith(pattern.toLowerCase())) return true;
            }
            return false;
        }

        /**
         * Rebuilds filteredItemsIndex on every call. Example: items Apple, Banana, Avocado with
         * filter "a" give {0->0, 1->2} and size 2. Then "av", which narrows, rescans just those
         * two entries and gives {0->2}.
         */
        public int getSize() {
        	
        	int itemsCount = 0;
        	Hashtable idx = new Hashtable();
            // Before an autoloading recordset has loaded, the raw size is returned and the map is
            // left alone.
            if (isAutoloading() && !cmbloaded) return super.getSize();	  
            
            int size = 0;
            if (!cleanFilteringIndex && (filteredItemsIndex != null))
            	size = filteredItemsIndex.size(); 
            else
            	size = super.getSize();
            
            for (int i = 0; i < size; i++) {
                int itemIndex = ( !cleanFilteringIndex && (filteredItemsIndex != null) )
                                ? ((Integer)filteredItemsIndex.get(new Integer(i))).intValue()
                                : i;
                
                if (itemMatchesFilter(super.getElementAt(itemIndex))) {
                    idx.put(new Integer(itemsCount), new Integer(itemIndex));
                    itemsCount++;
                }
            }

            filteredItemsIndex = idx;
            return itemsCount;
        }
    
        /**
         * Scans the full list in order and ignores the position map.
         */
        public Vector getMatchingItems() {
            Vector matchingItems = new Vector();
            for (int i = 0; i < super.getSize(); i++) {
                Object item = super.getElementAt(i);
                if (itemMatchesFilter(item)) {
                    matchingItems.add(item);
                }
            }
            return matchingItems;
        }
    
        /**
         * Items are compared by identity. The pattern is set directly, without setFilter, so no
         * loading or event happens here.
         */
        public void selectFirstMatchingItem() {
            Vector matchingItems = getMatchingItems();
            Object item = (matchingItems.size() > 0) ? matchingItems.get(0) : null;

            if (getSelectedItem() != item) {
                String pattern = ((item != null) && isPopupAlwaysFiltered()) ? item.toString() : "";
                setPattern(pattern);
                setSelectedItem(item);
            }
        }
        
    	/**
    	 * Public route to the protected notification, used by the paging code after a page loads.
    	 */
    	public void fireContentsChanged(int index0, int index1) {
    		
    		fireContentsChanged(this, index0, index1);
    	}
    }


    /**
     * Editor document that applies each edit to the list: it filters, auto-completes, enforces the
     * length limit and rolls back edits that would leave nothing to pick.
     */
    private class MyComboDocument extends PlainDocument {
	
		private static final long serialVersionUID = 3852593040103414992L;
		MyCombo combo;
        JTextComponent editor;
        boolean emptyList = false;
    
        MyComboDocument(MyCombo combo) {
            this.combo = combo;
            this.editor = (JTextComponent)combo.getEditor().getEditorComponent();
        }

        public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {
        
            // Text that the model writes while filtering comes from selection changes, not from
            // the user.
            if (isFiltering()) {
                return;
            }
            
            // Counts the whole current text plus the insertion. Example: limit 5 and text "abcd";
            // inserting "ef" gives 6 and is dropped.
            if ( MyCombo.this.isOutOfListAllowed() && (MyCombo.this.getMaxLength() != -1) && (combo.getText().length() + text.length() > MyCombo.this.getMaxLength())) {
                return;
            }
            
            // When the previous edit already emptied the list and free text is not allowed, the
            // key only beeps. With auto-completion the current text is completed again.
            if (!combo.isOutOfListAllowed() && MyCombo.this.isEmptyListAllowed() && isEmptyList()) {
                MyCombo.this.getToolkit().beep();
                if (combo.isAutoCompletionEnabled()) {
                    autoComplete(getText(0, getLength()));
                }
    		    return;
            }
            
            MyComboBoxModel comboModel = (MyComboBoxModel)combo.getModel();
            
            // Snapshot of the text and filter, used to roll back an edit that leaves the list
            // empty.
            String lastText = getText(0, getLength());
            String lastFilter = comboModel.getFilter();

            if (combo.isAutoCompletionEnabled()) {
                // Drops everything after the insertion point, which is the highlighted completion,
                // so that the typed character replaces it.
                super.remove(offs, getLength() - offs);
            }
            super.insertString(offs, text, a);
            
            // Typing opens the popup, but a programmatic setValue does not.
            if (!combo.isSettingValue() && combo.isShowing() && !combo.isPopupVisible()) {
        	    combo.showPopup();
            }
            
            MyCombo.this.setValidated(false);
            
            // While paging with the arrow keys, the new text is the selected item, so the whole
            // text is selected instead of being used as a filter.
            if (!isScrolling()) {
                if (isKeyEditing() || (MyCombo.this.isPopupAlwaysFiltered()))  {
                    comboModel.setFilter(getText(0, getLength()));
                }
                
                if (combo.isAutoCompletionEnabled() && (getLength() > 0 )) {
                    autoComplete(getText(0, getLength()));
                }

                // Only when neither empty lists nor free text are allowed: the text and filter go
                // back to their earlier state.
                if (!MyCombo.this.isEmptyListAllowed() && !combo.isOutOfListAllowed() && (comboModel.getSize() == 0)) {
                    restoreString(lastText);
                    comboModel.setFilter(lastFilter);
                    MyCombo.this.getToolkit().beep();
                }
            }
            else {
                 MyCombo.this.highlightText(0, getLength());
            }
            // Remembered so that the next insert can refuse at once.
            emptyList = (comboModel.getSize() == 0);
        }
        
        /**
         * Sets the pattern without setFilter, so the position map is untouched. The text becomes
         * the first match and its completed tail is highlighted. Example: "ap" with "Apple" shows
         * "Apple" with "ple" selected.
         */
        private void autoComplete(String toComplete) {
            MyComboBoxModel comboModel = (MyComboBoxModel)combo.getModel();
            comboModel.setPattern(toComplete);
            Vector matchingItems = comboModel.getMatchingItems();
            if (matchingItems.size() > 0) {
                restoreString(matchingItems.get(0).toString());
                highlightCompletedText(toComplete.length());
            }
        }
        
        public void highlightCompletedText(int startPosition) {
            editor.setCaretPosition(getLength());
            editor.moveCaretPosition(startPosition);
        }
 
        /**
         * Calls the superclass methods so that the text changes without passing through this
         * document's own filtering.
         */
        public void restoreString(String text) {
            try {
                super.remove(0, getLength());
                super.insertString(0, text, null);
            }
            catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
        
		/**
		 * Snapshot of the selection and text before removing, used for the Backspace step and the
		 * rollback below.
		 */
		public void remove(int offs, int len) throws BadLocationException {
            if (isFiltering()) {
                return;
            }
            
            MyComboBoxModel comboModel = (MyComboBoxModel)combo.getModel();
            int oldSelectionStart = editor.getSelectionStart();
            int oldSelectionEnd = editor.getSelectionEnd();

            String lastText = getText(0, getLength());
            String lastFilter = comboModel.getFilter();
            
            super.remove(offs, len);
            
            if (!combo.isSettingValue() && combo.isShowing() && !combo.isPopupVisible()) {
        	    combo.showPopup();
            }

            MyCombo.this.setValidated(false);
            
            int newOffs = offs;
            if (!isScrolling()) {
                comboModel.setFilter(getText(0, getLength()));
            }
            
            if (isKeyEditing()) {
                if (MyCombo.this.isAutoCompletionEnabled() && (getLength() > 0)) {
                    if (MyCombo.this.isBackspaceJustHitten()) {
                        // With a completion highlighted, Backspace first deletes the highlighted
                        // tail, so the offset steps back one more. Example: "Apple" with "ple"
                        // selected is removed at 2 with a 2..5 selection, newOffs becomes 1, the
                        // filter becomes "a", and it completes again from position 1.
                        newOffs = Math.max(0, (oldSelectionStart != oldSelectionEnd) ? offs - 1 : offs);
                        MyCombo.this.setBackspaceJustHitten(false);
                    }
                    String filter = getText(0, newOffs);
                    comboModel.setFilter(filter);
                    autoComplete(filter);
                    editor.setSelectionStart(newOffs);
                }
                else if (!combo.isOutOfListAllowed() && (comboModel.getSize() == 0)) {
                    restoreString(lastText);
                    comboModel.setFilter(lastFilter);
                    MyCombo.this.getToolkit().beep();
                }
            }
            emptyList = (comboModel.getSize() == 0);
        }

 
	    private boolean isFiltering() {
            return combo.model.isFiltering();
        }
        private boolean isKeyEditing() {
            return combo.model.isKeyEditing();
        }
        private boolean isScrolling() {
            return combo.model.isScrolling();
        }
        public boolean isEmptyList() {
            return emptyList;
        }
    }

    

    /**
     * Key handler on both the combo and its editor; it turns key presses into model flags and
     * paging calls.
     */
    private class MyComboKeyAdapter implements KeyListener {

        MyCombo combo;
        JTextComponent editor;

        MyComboKeyAdapter(MyCombo combo) {
            this.combo = combo;
            this.editor = (JTextComponent)combo.getEditor().getEditorComponent();
            editor.addKeyListener(this);
        }

        public void keyPressed(KeyEvent e) {

            // The outside key listener runs before the combo's own handling.
            KeyListener kl = (KeyListener)listeners.get("KeyListener");
            if (kl != null) {
        	    kl.keyPressed(e);
            }
            
            MyComboBoxModel comboModel = (MyComboBoxModel)combo.getModel();
            int mask = e.getModifiers();
            
            switch (e.getKeyCode()) {
                case KeyEvent.VK_PAGE_UP:
                case KeyEvent.VK_PAGE_DOWN:
                case KeyEvent.VK_UP:
                case KeyEvent.VK_DOWN:
                    // With nothing selected and the popup closed, a navigation key only opens the
                    // popup. Otherwise the model is marked as scrolling, so the text changes
                    // caused by moving the selection are not used as a filter.
                    if ((MyCombo.this.getSelectedItem() == null) && !MyCombo.this.isPopupVisible()) {
                        MyCombo.this.showPopup();
                        e.consume();
                    }
                    else {
                        comboModel.setScrolling(true);
                        MyCombo.this.manageKeyScroll(e.getKeyCode());
                    }
                    break;
                case KeyEvent.VK_END:
                case KeyEvent.VK_HOME:
                    // Needs Ctrl alone; any extra modifier leaves Home and End to the editor.
                    if (mask == KeyEvent.CTRL_MASK) {
                        comboModel.setScrolling(true);
                        MyCombo.this.manageKeyScroll(e.getKeyCode());
                    }
                    break;
                // Enter and Tab fire an action event, which makes the action adapter validate the
                // text.
                case KeyEvent.VK_ENTER:
                	MyCombo.this.fireActionEvent();
                	break;
                case KeyEvent.VK_TAB:
                	MyCombo.this.fireActionEvent();
                	break;
                default:
                    // Any other key marks key editing, so the document filters and setFilter
                    // selects the first match; keyReleased clears both flags.
                    MyCombo.this.setBackspaceJustHitten(e.getKeyCode() == KeyEvent.VK_BACK_SPACE);
                    comboModel.setKeyEditing(true);
            }
        }

        public void keyReleased(KeyEvent e) {
            KeyListener kl = (KeyListener)listeners.get("KeyListener");
            if (kl != null) {
        	    kl.keyReleased(e);
	        }
            MyComboBoxModel comboModel = (MyComboBoxModel)combo.getModel();
            comboModel.setKeyEditing(false);
            comboModel.setScrolling(false);
        }

        public void keyTyped(KeyEvent e) {
            KeyListener kl = (KeyListener)listeners.get("KeyListener");
            if (kl != null) {
        	    kl.keyTyped(e);
            }
        }

    }


    /**
     * Validates and notifies the outside listener for action events that come from the user, not
     * from filtering or paging.
     */
    public class MyComboActionAdapter implements ActionListener {
	
        MyCombo combo;
    
        MyComboActionAdapter(MyCombo jc) {
            this.combo = jc;
        }

		public void actionPerformed(ActionEvent e) {
			// Identity compare with the last item handled; it is computed before the loading
			// check.
			boolean itemChanged = (MyCombo.this.getSelectedItem() != MyCombo.this.oldItem);
			if (_vdata.isLoading()) return;
			
		    MyComboBoxModel comboModel = (MyComboBoxModel)combo.getModel();
		    // Events raised while filtering or paging, or inside setValue(value, false), are
		    // ignored. listClick is cleared only when an event is handled here.
		    if (!comboModel.isFiltering() && !comboModel.isScrolling() && MyCombo.this.isThrowEvent()) {
		        if (itemChanged) {
		            MyCombo.this.oldItem = MyCombo.this.getSelectedItem();
		        }
			   	MyCombo.this.validateData();	
			    
			    if (itemChanged) {
			    	java.awt.event.ActionListener al = (java.awt.event.ActionListener)listeners.get("ActionListener");
			    	if (al != null)
			    		al.actionPerformed(e);
			    }

		        if (MyCombo.this.isPopupVisible()) {
		            MyCombo.this.hidePopup();
		        }
		        comboModel.setListClick(false);
		    }
		}
    }

    /**
     * Sets the filter and the position of the popup each time it opens.
     */
    private class MyComboPopupMenuAdapter implements PopupMenuListener {
	
    	MyComboPopupMenuAdapter(MyCombo jTextField) {
    	}
    	
		public void popupMenuCanceled(PopupMenuEvent e) {}

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {}

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            
            MyCombo combo = (MyCombo)e.getSource();
            
            // While the editor shows the chosen item the list opens whole, as many rows as the
            // popup is sized for; typed text keeps it filtered.
            Object item = combo.getSelectedItem();
            if ((item != null) && item.toString().equals(combo.getText()))
                combo.model.setFilter("");
            
            // Assumes the UI's first accessible child is a BasicComboPopup.
            BasicComboPopup menu =  (BasicComboPopup)combo.getUI().getAccessibleChild(combo, 0);
            
            // Point just below the combo, in screen coordinates.
            java.awt.Point location = combo.getLocation();
            location.y += combo.getHeight();
            SwingUtilities.convertPointToScreen(location, combo.getParent());
            
            Dimension size = menu.getPreferredSize();
            Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            
            // keep the popup inside the screen
            int x = (location.x + size.width < screenSize.width)? location.x : location.x + combo.getWidth() - size.width;
            // Example for x: a screen 1920 wide, the combo at 1800 and 100 wide, a popup 300 wide:
            // 2100 does not fit, so x = 1800 + 100 - 300 = 1600, which aligns the right edges. y
            // flips the popup above the combo in the same way.
            int y = (location.y + size.height < screenSize.height)? location.y : location.y - combo.getHeight() - size.height;
            
            menu.setLocation(x, y);
        }
    }

    
    /**
     * Focus handler on both the combo and its editor: focus is passed to the editor, and an empty
     * combo opens its popup.
     */
    private class MyComboFocusAdapter implements FocusListener {
	
	    JTextComponent editor;
    
	    MyComboFocusAdapter(MyCombo jTextField){
		    this.editor = (JTextComponent)MyCombo.this.getEditor().getEditorComponent();
		    editor.addFocusListener(this);
	    }
	
		public void focusGained(FocusEvent e) {
            FocusListener fl = (FocusListener)listeners.get("FocusListener");
		    if (fl != null) {
		    	fl.focusGained(e);
		    }
		    MyCombo.this.setJustGotFocus(true);
			// Focus that lands on the combo itself goes on to the editor; this handler then runs
			// again for the editor.
			if (e.getSource() instanceof JComboBox) {
				JComboBox cb = (JComboBox)e.getSource();
				if (cb.isEditable() && (editor != null))
				{
					editor.requestFocus();
					return;
				}
			}			
		    if (((MyCombo.this.getSelectedItem() == null) || (MyCombo.this.getSelectedItem().toString().length() == 0)) 
					&& MyCombo.this.isEnabled()
					&& MyCombo.this.isShowing()
                    && !MyCombo.this.isPopupVisible()
                    ) {
		        MyCombo.this.showPopup();
		    }
		    // Selects the text so that typing replaces it.
		    editor.selectAll();
	    }

	    public void focusLost(FocusEvent e) {
	        FocusListener fl = (FocusListener)listeners.get("FocusListener");
		    if (fl != null) {
		    	fl.focusLost(e);
		    }
            MyCombo.this.setJustGotFocus(false);
	    }
    }


    /**
     * Selects all text on the first click after focus, because the click would otherwise clear the
     * selection that focusGained made.
     */
    private class MyComboEditorMouseAdapter implements MouseListener {

        JTextComponent editor;

        MyComboEditorMouseAdapter(MyCombo jTextField){
            editor = (JTextComponent)MyCombo.this.getEditor().getEditorComponent();
            editor.addMouseListener(this);
        }

        public void mouseClicked(MouseEvent e) {
            if (MyCombo.this.hasJustGotFocus()) {
                editor.selectAll();
                MyCombo.this.setJustGotFocus(false);
            }
        }

	    public void mouseEntered(MouseEvent e) {}

	    public void mouseExited(MouseEvent e) {}

	    public void mousePressed(MouseEvent e) {}

	    public void mouseReleased(MouseEvent e) {}
    }
    
    /**
     * Draws each row as one text line, with columns separated by tabs.
     */
    private class MyComboListRenderer extends JTextPane implements ListCellRenderer {

		private static final long serialVersionUID = -6900055148742531442L;

		public MyComboListRenderer() {
			initializeRenderer();
        }
	
		/**
		 * Tab stops sit at the running sum of the column widths. Example: widths 50 and 100 give
		 * stops at 50 and 150.
		 */
		public void initializeRenderer(){
			setMargin(new Insets(2, 2, 2, 2));		    

            // one tab stop at the end of each column
            TabStop[] tabs = new TabStop[getColumnCount()];
            
		    int w = 0;
		    for (int c = 0; c < getColumnCount(); c++) {
                w += getColumnWidth(c);
        		tabs[c] = new TabStop(w, TabStop.ALIGN_LEFT, TabStop.LEAD_NONE);
        	}

        	TabSet tabSet = new TabSet(tabs);
        	SimpleAttributeSet attributes = new SimpleAttributeSet();
        	StyleConstants.setTabSet(attributes, tabSet);
        	getStyledDocument().setParagraphAttributes(0, 0, attributes, false);
        }
        
        /**
         * Zero-width columns are left out. Every shown column except index 0 is preceded by a tab,
         * so with widths 0 and 50 the text is a tab followed by column 1.
         */
        private String itemToList(ComboItem item) {
            String s = "";
            for (int i = 0; i < getColumnCount(); i++) {
                if (MyCombo.this.getColumnWidth(i) > 0 ) {
                    if (i > 0) s += "\t";
        	        s += item.getColumnValue (i);
                }
        	}
            return s;
        }
    
        /**
         * The same pane is reused for every row. Null colours make unselected rows inherit their
         * colours from the list.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            setText ((value instanceof ComboItem)? itemToList((ComboItem)value) : ((value != null)? value.toString() : ""));
            setBackground (isSelected? list.getSelectionBackground() : null);
            setForeground (isSelected? list.getSelectionForeground() : null);
            return this;
        }
    }



	/**
	 * Mouse handler for the popup's list and scroll bars.
	 */
	private class MyComboPopupMenuMouseAdapter implements MouseListener {
		MyCombo combo;
		Component component;
	    
	    MyComboPopupMenuMouseAdapter(MyCombo combo, Component component) {
	        this.combo = combo;
	        this.component = component;
	    }

	    public void mouseClicked(MouseEvent e) {}
	    public void mouseReleased(MouseEvent e) {
	        if (component instanceof JScrollBar) {
	            combo.editor.requestFocus();
	        }
	    }
	    /**
	     * Pressing a scroll bar returns focus to the editor. Pressing the list marks a list click,
	     * which the action adapter clears later.
	     */
	    public void mousePressed(MouseEvent e) { 
			if (component instanceof JScrollBar) {
	            combo.editor.requestFocus();
	        }
			else if (component instanceof JList) { 
        		combo.model.setListClick(true);
        	}
			else {
				// Any other component has its class name printed.
				fMain.SystemOutPrintln(component.getClass().getName());
			}
	    }
	    public void mouseEntered(MouseEvent e) {}
	    public void mouseExited(MouseEvent e) {}
	}

	private class MyComboListSelectionListener implements ListSelectionListener
	{
	    /**
	     * Sets the overflow flags from the last key and the new position. The next press of the
	     * same key makes manageKeyScroll turn the page.
	     */
	    public void valueChanged(ListSelectionEvent evt) {
	    	int itemIx = lista.getSelectedIndex();
	    	int realindex = itemIx;
	    	max_overflow_reached = false;
	    	min_overflow_reached = false;
	    	
	    	if ((lastkey == KeyEvent.VK_UP) && (realindex == 0)){
	    		min_overflow_reached = true;
	    	}
	    	// MAX_KEY_TO_MATCH - 1 is taken as the last row of a loaded page.
	    	if ((lastkey == KeyEvent.VK_DOWN) && (itemIx == (_vdata.MAX_KEY_TO_MATCH - 1))){
	    		max_overflow_reached = true;
	    	}
	    }
	}

    
    
    /**
     * Two nulls are equal, and null differs from any string; for non-null strings the result
     * depends on the case-sensitive filtering flag.
     */
    public boolean isDiverso(String uno, String due) {
        if ((uno == null) && (due != null)) return true;
        else if ((due == null) && (uno != null)) return true;
        else if ((due == null) && (uno == null)) return false;
        
    	if (isCaseSensitiveFiltering())
    	{
    		if (uno.equals(due)) return false;
    		if (uno.equalsIgnoreCase(due)) return false;
    	}
    	return true;
    }
    
    /**
     * True when either string is a prefix of the other; null or empty gives false. Example: "app"
     * and "Apple" match when case is ignored.
     */
    public boolean isPartialMachtString(String uno, String due)
    {
    	if (isEmpty(uno)) return false;
    	if (isEmpty(due)) return false;
    	if (isCaseSensitiveFiltering())
    	{
    	    if (uno.startsWith(due)) return true;
    	    if (due.startsWith(uno)) return true;
    	}
    	else
    	{
    		if (uno.toLowerCase().startsWith(due.toLowerCase())) return true;
    		if (due.toLowerCase().startsWith(uno.toLowerCase())) return true;
    	} 	
    	return false;
    }
    
    
    public boolean isEmpty(String value) {
        if (value == null) return true;
        if (value.equals("")) return true;
        return false;
    }
    
	/**
	 * Presses the key through Robot, so it reaches the focused component as real input.
	 */
	protected synchronized void wheelScroll(int keycode) {
  	  
      	try {
			Robot rb = new Robot();
			rb.keyPress(keycode);
		} catch (AWTException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Skips the scrollbar change event that manageKeyScroll's own setValue raises. Otherwise maps
     * an absolute position to a 1-based page and an offset within that page. With 20 records per
     * page, value 45 gives page 3, offset 5. Value 40 gives page 3 and offset 0, which selects the
     * first row of that page.
     */
    protected synchronized void manageNavScroll(OtsComboPopup source, int direction) {
  	  
    	if (scrollvaluechange) {
			scrollvaluechange = false;
			return;
		}
    	
    	int lastRequestedValue = source.getLastRequestedValue();
		int npage = lastRequestedValue/this._vdata.getRecordperpage();
		int pos = lastRequestedValue%this._vdata.getRecordperpage();
		npage++;
		// Marks the model as scrolling so that the selection change does not re-filter the list.
		this.model.setScrolling(true);
		if (npage != _vdata.getCurrentpage()) {
			_vdata.gotoPage(npage);
			_vdata.WaitLoaderFlag();
			// The list is redrawn only when another page had to be loaded.
			model.fireContentsChanged( 0, model.getSize() );
		}
 		this.setSelectedIndex(pos);
 		lista.ensureIndexIsVisible(pos);
    }

	/**
	 * Pages the recordset for each navigation key. Up and Down change page only after the list
	 * listener has flagged an edge, and End and Home go to the last or first page. Afterwards the
	 * navigator is moved to match the selection.
	 */
	protected synchronized void manageKeyScroll(int keycode) {
    	lastkey = keycode;
    	switch(lastkey){
    	case KeyEvent.VK_PAGE_UP:
    		if (this._vdata.previousPage())
    		{ 	
    			_vdata.WaitLoaderFlag();
    			model.fireContentsChanged( -1, -1 );
    		}
    		break;
    	case KeyEvent.VK_PAGE_DOWN:
    		if (_vdata.nextPage())
    		{ 	
    			_vdata.WaitLoaderFlag();    		
    			model.fireContentsChanged( -1, -1 );
    		}
    		break;
    	case KeyEvent.VK_END:
    		if (this._vdata.getTotalpage()>0)
   	        {
    			if (_vdata.gotoPage(_vdata.getTotalpage()))
    			{
    				_vdata.WaitLoaderFlag();
    				model.fireContentsChanged( -1, -1 );
    			}
    			// After End, the last row of the page that is now loaded is selected.
    			this.setSelectedIndex(this.model.getSize()-1);
   	        }
    		break;
    	case KeyEvent.VK_HOME:
	        if (this._vdata.getTotalpage() > 0)
	        {
	        	if (_vdata.gotoPage(1))
	        	{
	        		_vdata.WaitLoaderFlag();
	        		model.fireContentsChanged( -1, -1 );     			
	        	}
	        	// After Home, the first row is selected, or nothing when the page is empty.
	        	this.setSelectedIndex(this.model.getSize() > 0 ? 0 : -1);
	        }
    		break;
    	case KeyEvent.VK_UP:
    		if (min_overflow_reached)
    		{
    			if (_vdata.getCurrentpage() > 1) {
    				if (this._vdata.previousPage())
    		    	{ 	
		    			_vdata.WaitLoaderFlag();
		    			model.fireContentsChanged( -1, -1 );
		    		}
    				// Stepping up off the first row selects the last row of the previous page.
    				this.setSelectedIndex(this.model.getSize()-1);
    			}
    		}
    		break;
    	case KeyEvent.VK_DOWN:
    		if (max_overflow_reached)
    		{
    			if (_vdata.getCurrentpage() < _vdata.getTotalpage()) {
    				if (this._vdata.nextPage())
    		    	{ 	
    	    	    	_vdata.WaitLoaderFlag();
    	    			model.fireContentsChanged( -1, -1 );
    		    	}
    				this.setSelectedIndex(this.model.getSize() > 0 ? -1 : -1);
    			}
    		}
    		break;
    	}
		// Set before the navigator moves, so manageNavScroll ignores the event this causes.
		scrollvaluechange=true;
		if (scrollnavigator == null) return;
		// absolute position of the selected item across all pages
		int newValue=_vdata.indexOf(this.getSelectedItem());
		// Adds the rows of the earlier pages. Example: row 5 on page 3 with 20 rows per page gives
		// 45. A result outside the bar's range becomes 0.
		newValue += (_vdata.getCurrentpage() - 1) * _vdata.getRecordperpage();
		if (newValue < 0  || newValue > (scrollnavigator.getMaximum()-1)) {
			newValue = 0;
		}
		scrollnavigator.setValue(newValue);
    }

	public JScrollBar getScrollnavigator() {
		return scrollnavigator;
	}
	
	/**
	 * Keeps the current value when it is still in range, otherwise moves to 0. Example: value 120
	 * with newMax 100 becomes 0. The block increment equals the extent, so a click in the track
	 * moves one visible page.
	 */
	public void setScrollValues(int newExtent, int newMin, int newMax) {
		if (scrollnavigator != null) {
			int newValue=scrollnavigator.getValue();
			if (newValue < 0  || newValue > (newMax-1)) {
				newValue=0;
			}
			scrollnavigator.setValues(newValue, newExtent, newMin, newMax);
			scrollnavigator.setBlockIncrement(newExtent);
		}
	}

	public boolean isAutoloading() {
		// Autoloading means the recordset loads on demand and has not been filled completely.
		if (this._vdata.autoLoading && !this._vdata.full) return true;
		return false;
	}
	
	/**
	 * Swing's raw listener array, which lists the listeners added through the superclass and not
	 * the outside ones kept in listeners.
	 */
	protected Object[] getListenerList() {
		return this.listenerList.getListenerList();
	}
	
	/**
	 * Applies the pattern as the filter; outside key editing this neither changes the selection
	 * nor loads records.
	 */
	public void filter(String pattern) {
        model.setFilter(pattern);
	}

}
