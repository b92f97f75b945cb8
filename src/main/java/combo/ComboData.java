/*
 * A combo box bound to a recordset (_vdata) that loads rows either from a record descriptor's
 * table or from a native query, and turns each record into a ComboItem whose key is the key field
 * and whose strings follow the configured columns. A parent combo can share its data with linked
 * combos: setLinkedCombos copies its layout to them, and Activate hands them the same data and
 * index, or a per-child copy when they show their own column. Activate must run after the record
 * ID, columns and key field are set, because it builds the column list and table name that
 * LoadData uses. ReLoadData clears and reloads the data, and validateData reports selection
 * changes to the ComboEvent.
 */
package combo;

import com.gps.utility.Column;
import com.gps.utility.NumberUtility;
import com.gps.utility.SIU_Utils;

import controls.GpsLabel;
import controls.GpsPanel;

import dao.impl.jaxb.RecordDescriptorImpl;

import data.FieldValue;
import data.RecordValue;

import engine.EngineCommand;
import engine.EngineField;

import forms.GpsDisplay;
import forms.fMain;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ComboData extends MyCombo implements OtsCombo {
	private static final long serialVersionUID = -7191036306851147109L;
	protected fMain form;
	protected EngineCommand newButton = null;
	protected ComboData parentCombo = null;
	protected EngineField engineField = null;
	protected String sort; // clausola di ordinamento, es: gngdescrizione asc
	protected String filter;
	protected java.util.List linkedCombos = null; // combo dipendenti
	protected ComboEvent eventManager;
	protected boolean required = false;
	protected boolean eventManagerEnabled = true;
	protected Border originalBorder = null;
	private String tablename;
	private boolean activated = false;
	/**
	 * Comma-separated column list built by Activate and passed, with tablename, to the recordset
	 * load; the primary key is added in front when it is missing.
	 */
	private String optimizzedColumns;
	/**
	 * Item seen at the last validateData; a change event fires only when the current selection is
	 * a different object, compared by identity.
	 */
	public Object lastSelectedItem = null;
	private java.awt.Rectangle defaultBounds;
	private Font defaultFont;

	// impostati quando le combo collegate usano una colonna / un ordinamento propri
	private boolean separateIndex = false;
	private boolean separateShorting = false;

	public Integer aerID = null;
	public String aerCodice = null;
	private boolean enabled = true;
	/**
	 * True only while a ReLoadData(true) call runs; LoadData passes it on to the recordset load.
	 */
	public boolean forceRemoteReload = false;

	public void setParentForm(fMain form) {
		this.form = form;
	}

	public void setProtocol(ComboProtocol proto) {
		protocol = proto;
	}

	public void setProto(String sessionID) {
		protocol = new ComboProtocol(sessionID);
	}

	public void setQuerysrc(String querysrc) {
		_vdata.setQuesrySource(querysrc);
	}

	/**
	 * Disabling also disables the component, while enabling only clears the flag and leaves
	 * setEnabled untouched.
	 */
	public void Disable(boolean bDisable) {
		enabled = !bDisable;
		if (bDisable)
			setEnabled(false);
		super.repaint();
	}

	/**
	 * Scans the loaded items in order and returns the given column of the first item whose
	 * keyindex column equals key, or an empty string when none matches.
	 */
	public String getColumnValueByIndexKey(int keyindex, Object key, int column) {
		try {
			if (this.isAutoloading()) {
				throw new Exception("Impostare setFull(true) se si vuole accedere agli Items della combo");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object cItem;
		java.util.Iterator it = getData().iterator();
		while (it.hasNext()) {
			cItem = (ComboItem) it.next();
			if (((ComboItem) cItem).getData()[keyindex].equals(key))
				return ((ComboItem) cItem).getData()[column];
		}
		return new String("");
	}

	public void SetColumn(int column, int width, String field, String format) {
		addColumn(column, width, field, format);
	}

	public ComboRecordset getItems() {
		try {
			if (!_vdata.full)
				throw new Exception("Impostare setFull(true) se si vuole accedere agli Items della combo");
		} catch (Exception e) {}
		return _vdata;
	}

	public void SetAutoload(boolean bAutoLoad) {
		_vdata.autoLoading = bAutoLoad;
	}

	/**
	 * Runs later on the Swing event thread. When out-of-list values are allowed, -1 maps to an
	 * empty string rather than Integer -1; otherwise n is boxed as an Integer.
	 */
	public void setValue(int n) {
		SwingUtilities.invokeLater(() -> {
			Object ID;
			// formato ID Information
			if (!isOutOfListAllowed()) { // ID combo semplici
				ID = new Integer(n);
			} else { // ID combo con possibilita' di stringhe
				if (n != -1)
					ID = new Integer(n);
				else
					ID = new String("");
			}
			setValue(ID);
		});
	}

	/**
	 * A null value also drops the remembered selection and clears the selected index before the
	 * superclass handles it.
	 */
	public void setValue(Object value) {
		if (value == null) {
			lastSelectedItem = null;
			setSelectedIndex(-1);
		}
		super.setValue(value);
	}

	public void setValueFromPrimary(Object nID) {
		super.setValueFromPrimary(nID);
	}

	public void setVisible(boolean b) {
		if (_vdata != null)
			_vdata.visible = b;
		super.setVisible(b);
	}

	public void setFull(boolean b) {
		_vdata.full = b;
	}

	public EngineCommand getNewButton() {
		return newButton;
	}

	@Override
	public void setNewButton(EngineCommand newButton) {
		this.newButton = newButton;
	}

	public OtsCombo getParentCombo() {
		return parentCombo;
	}

	public void setParentCombo(ComboData parentCombo) {
		this.parentCombo = parentCombo;
	}

	public boolean isLinked() {
		if (parentCombo != null)
			return true;
		return false;
	}

	public EngineField getEngineField() {
		return engineField;
	}

	public void setEngineField(EngineField engineField) {
		this.engineField = engineField;
	}

	public RecordDescriptorImpl getRecordDescriptor() {
		return _vdata.recorddescriptor;
	}

	/**
	 * The primary key name is stored lower-cased, so the descriptor and its primary key must be
	 * non-null.
	 */
	public void setRecordDecriptor(RecordDescriptorImpl recDescriptor) {
		_vdata.recorddescriptor = recDescriptor;
		_vdata.setPrimaryKey(_vdata.recorddescriptor.getPrimarykey().toLowerCase());
	}

	public java.util.List getLinkedCombos() {
		return linkedCombos;
	}

	public void setLinkedCombos(java.util.List linkedCombos) {
		setLinkedCombos(linkedCombos, null, null);
	}

	/**
	 * Marks this combo full and makes each linked combo mirror its layout, protocol, data and
	 * index, with autoload off so that only this parent loads. A non-null c2s gives the children
	 * their own displayed column and sets separateIndex, which later makes Activate and ReLoadData
	 * hand them copied items instead of shared ones. A non-null sort only sets separateShorting.
	 */
	public void setLinkedCombos(java.util.List linkedCombos, Integer c2s, String sort) {
		if (c2s != null)
			separateIndex = true;
		if (sort != null)
			separateShorting = true;
		this.linkedCombos = linkedCombos;

		setFull(true);
		ComboData cmb;
		java.util.Iterator combos = linkedCombos.iterator();
		while (combos.hasNext()) {
			cmb = (ComboData) combos.next();
			cmb.setParentCombo(this);
			cmb.SetAutoload(false);
			cmb.setFull(true);
			cmb.setProtocol(this.getProtocol());
			if (c2s != null) {
				cmb.SetModel(this.getColumnCount(), c2s);
			} else {
				cmb.SetModel(this.getColumnCount(), this.getColumnToShow());
			}
			cmb.setColumns(this.getColumns());
			cmb.setPopupWidth(this.getPopupWidth());
			cmb.setKeyField(this.getKeyField());
			cmb.setOutOfListAllowed(this.isOutOfListAllowed());
			cmb.setMaxLength(this.getMaxLength());
			cmb.setData(this.getData(), this.getIndex());
		}
	}

	/**
	 * Makes the recordset page by MAX_KEY_TO_MATCH records and marks more data as available. No
	 * descriptor is looked up when nID is -1. A linked combo takes its parent's descriptor, so the
	 * parent needs its own descriptor first.
	 */
	public void SetRecordID(int nID, String sort, int maxkey) {
		if (_vdata == null)
			_vdata = new ComboRecordset();
		_vdata.recordID = nID;
		this.sort = sort;

		_vdata.setRecordperpage(_vdata.MAX_KEY_TO_MATCH);
		_vdata.moreData = true;

		if (_vdata.recordID != -1) {
			if (!isLinked())
				setRecordDecriptor(form.getRecordDescriptor(nID));
			else
				setRecordDecriptor(parentCombo.getRecordDescriptor());
		}
	}

	public String getKeyField() {
		return _vdata.keyField;
	}

	public void setKeyField(String keyField) {
		// A key field named idobj, in any case, is ignored and the previous key field is kept;
		// Activate treats idObj as a virtual column mapped to the primary key.
		if (keyField != null && keyField.equalsIgnoreCase("idobj"))
			return;
		_vdata.keyField = keyField;
	}

	public String getFilter() {
		return filter;
	}

	/**
	 * The first filter change activates the combo; later changes reload with the new filter and
	 * clear the selection.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
		if (!activated) {
			Activate();
		} else {
			ReLoadData();
			setValue(null);
		}
	}

	public ComboEvent getEventManager() {
		return eventManager;
	}

	public void setEventManager(ComboEvent eventManager) {
		this.eventManager = eventManager;
	}

	/**
	 * Properties are pipe-separated: a first token of R marks the combo required, and an optional
	 * second token gives the max length. For example, "R|40" gives required with length 40, and
	 * "N" gives not required.
	 */
	public void applyProperties(String properties) {
		String[] vv = properties.split("\\|");
		setRequired(vv[0].equals("R"));
		if (vv.length > 1) {
			setMaxLength(Integer.parseInt(vv[1]));
		}
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean b) {
		required = b;
	}

	public String getColumnValueByKey(Object key, int column) {
		// Resolves the key to an item position through lookupIndexByValue, then reads the column
		// from that item's data.
		return ((ComboItem) getItemAt(lookupIndexByValue(key))).getData()[column];
	}

	public String getColumnValueByItemIndex(int row, int col) {
		Object cItem = (ComboItem) getData().get(row);
		if (cItem != null)
			return ((ComboItem) cItem).getData()[col];
		else
			return new String("");
	}

	public boolean isEventManagerEnabled() {
		return eventManagerEnabled;
	}

	public void setEventManagerEnabled(boolean eventManagenerEnabled) {
		this.eventManagerEnabled = eventManagenerEnabled;
	}

	/**
	 * Recursive: clearing a parent also clears each of its linked combos.
	 */
	public void Clear() {
		clearAll();
		if (_vdata != null)
			_vdata.clear();
		if (linkedCombos != null) {
			java.util.Iterator it = linkedCombos.iterator();
			while (it.hasNext()) {
				ComboData cmb = (ComboData) it.next();
				cmb.Clear();
			}
		}
	}

	/**
	 * The first call remembers the current border, or an empty border if there is none, so
	 * SetOriginalBorder restores it even after repeated highlights.
	 */
	public void SetLineBorder(Color color) {
		if (originalBorder == null) {
			originalBorder = this.getBorder();
			if (originalBorder == null)
				originalBorder = new EmptyBorder(0, 0, 0, 0);
		}
		super.setBorder(BorderFactory.createLineBorder(color));
	}

	public void SetOriginalBorder() {
		if (originalBorder != null)
			super.setBorder(originalBorder);
	}

	/**
	 * Runs once; the activated flag turns later calls into no-ops.
	 */
	public void Activate() {
		if (activated)
			return;
		if (_vdata == null)
			_vdata = new ComboRecordset();
		_vdata.Initialize();
		
		// Only autoloading or native-query combos fetch data here; the others keep what setData
		// gave them.
		if (_vdata.autoLoading || _vdata.nativequery) {

			if (!_vdata.nativequery) {
				java.util.Vector<Column> cols = super.getColumns();
				int i, ncols = cols.size();
				Column column;
				String tmpcolumn;
				optimizzedColumns = "";
				// Example with primary key gngid: columns code and descr give "gngid,code,descr",
				// while code, idObj and descr give "code,gngid,descr". The presence check is a
				// substring match on the whole list.
				for (i = 0; i < ncols; i++) {
					column = (Column) cols.get(i);
					tmpcolumn = column.getFieldName();
					if (tmpcolumn.equalsIgnoreCase(_vdata.keyField))
						_vdata.setPrimaryInColumn(true);

					if (tmpcolumn.equalsIgnoreCase("idObj")) // E' una colonna virtuale!
						tmpcolumn = _vdata.getPrimaryKey();
					optimizzedColumns += tmpcolumn;
					if (i < (ncols - 1))
						optimizzedColumns += ",";
				}
				if (optimizzedColumns.indexOf(_vdata.getPrimaryKey()) == -1) {
					if (!optimizzedColumns.equals(""))
						optimizzedColumns = _vdata.getPrimaryKey() + "," + optimizzedColumns;
					else
						optimizzedColumns = _vdata.getPrimaryKey();
				}
				// Questa per tutti i recordset!
				tablename = SIU_Utils.ReplaceString(_vdata.recorddescriptor.getSRecord(), "bo.", "");
			}

			_vdata.setProtocol(protocol);

			// Requires setParentForm to have been called.
			_vdata.setCodiceAzienda(form.CodiceAzienda);

			ReLoadData();
			setValue(null);
		}

		// Linked combos are prepared after this combo's own load, so they receive the freshly
		// loaded data; each child then activates itself, and with autoload off it skips loading.
		if (linkedCombos != null) {
			java.util.Iterator it = linkedCombos.iterator();
			while (it.hasNext()) {
				ComboData cmb = (ComboData) it.next();
				cmb.SetAutoload(false);
				cmb.setKeyField(this.getKeyField());
				if (separateIndex) {
					copyData(cmb);
				} else {
					cmb.setData(this.getData(), super.getIndex());
				}
				cmb.Activate();
			}
		}
		activated = true;
	}

	/**
	 * Builds new items that reuse the key, primary key and data arrays of this combo's items but
	 * show the child's own column, so the parent's items keep their displayed column.
	 */
	private void copyData(ComboData cmb) {
		java.util.Vector<ComboItem> cmbItems = new java.util.Vector<ComboItem>();
		java.util.Vector<ComboItem> data = getData();
		ComboItem item, newItem;
		for (java.util.Iterator iterator = data.iterator(); iterator.hasNext();) {
			item = (ComboItem) iterator.next();
			newItem = new ComboItem(item.getPrimaryKey(), item.getKey(), item.getData(), cmb.getColumnToShow());
			cmbItems.add(newItem);
		}
		cmb.setData(cmbItems);
	}

	@Override
	public void SetModel(int maxColumns, int columnToShow) {
		super.setColumnToShow(columnToShow);
	}

	@Override
	public void SetColumn(int column, int width, String field) {
		super.addColumn(column, width, field);
	}

	@Override
	public java.util.Vector getRecordValues() {
		return _vdata != null ? _vdata.getvData() : null;
	}

	@Override
	public String getSort() {
		return sort;
	}

	@Override
	public void setSort(String sort) {
		this.sort = sort;
	}

	@Override
	public ComboProtocol getProtocol() {
		return protocol;
	}

	@Override
	public void ReLoadData() {
		ReLoadData(false);
	}

	public void ReLoadData(boolean nocache) {
		// cmbloaded stays false and forceRemoteReload holds nocache during the reload; both are
		// reset afterwards, even when nothing is reloaded.
		forceRemoteReload = nocache;
		cmbloaded = false;
		_vdata.moreData = true;
		// The linked combos share this recordset and turned its autoload off (they must not load
		// it themselves), so a combo with linked combos reloads all the same.
		if (_vdata.autoLoading || _vdata.nativequery || linkedCombos != null) {
			Clear();
			this.LoadData();
			// Clear emptied the children's own copies: they get the new rows.
			if (activated && separateIndex)
				for (Object cmb : linkedCombos)
					copyData((ComboData) cmb);
		}
		cmbloaded = true;
		forceRemoteReload = false;
	}

	/**
	 * Fills the combo from records supplied by the caller rather than from a query, and turns
	 * autoload off. It returns without loading when recordID is -1. Each record is kept in the raw
	 * list and turned into an item by AddBound.
	 */
	public synchronized void LoadData(java.util.List rvs) {
		_vdata.moreData = true;
		_vdata.autoLoading = false;
		if (_vdata.recordID == -1)
			return;
		Clear();
		try {
			RecordValue rv;
			for (int i = 0; i < rvs.size(); i++) {
				rv = (RecordValue) rvs.get(i);
				_vdata.getvData().add(rv);
				AddBound(rv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setData();
	}

	/**
	 * Blocks on WaitLoaderFlag until the recordset has finished loading, then fires the action and
	 * loaded events and the engine's AfterComboLoad hook. Errors are printed and not rethrown.
	 */
	public synchronized void LoadData() {
		if (_vdata.recordID == -1 && !_vdata.nativequery)
			return;
		if (!_vdata.moreData)
			return; // tutti i dati sono gia' stati cacciati fuori!
		try {
			// nativa
			if (_vdata.nativequery) {
				_vdata.LoadDataNative();
			} else {
				_vdata.LoadData(optimizzedColumns, tablename, filter, sort, forceRemoteReload);
			}
			_vdata.WaitLoaderFlag();
			fireActionEvent();
			fireComboLoaded();
			if (engineField != null && engineField.getEngine() != null && engineField.getEngine().getEvent() != null)
				engineField.getEngine().getEvent().AfterComboLoad(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The item key is the value of the key field, or of the descriptor's key field when none is
	 * set. Each column is looked up by name; a missing or unparsable field leaves that slot null
	 * instead of dropping the row.
	 */
	private void AddBound(RecordValue rv) {
		Object k;
		Integer f_id, k_id;
		k_id = _vdata.keyField == null ? _vdata.recorddescriptor.getNFieldIDKey() : getRecordDescriptor().getFieldID(_vdata.keyField);
		int i, n = getColumnCount();
		FieldValue v, f = (FieldValue) rv.hFields.get(k_id);
		k = (f).oFieldValue;
		String valore;
		Column col;
		String[] s = new String[n];
		for (i = 0; i < n; i++) {
			try {
				f_id = _vdata.recorddescriptor.getFieldID(this.getColumnName(i));
				v = (FieldValue) rv.hFields.get(f_id);
				valore = v.oFieldValue.toString();
				col = (Column) super.getColumns().get(i);
				// Only the format "#,###.00" is rewritten, and only to two decimals without
				// grouping: "1234.5" becomes "1234.50".
				if (col.format != null && col.format.equals("#,###.00")) // Si valuti una classe che apoggi tutti
																			// i formati!
					valore = formatCurrency(valore);
				s[i] = valore;
			} catch (Exception ex) {}
		}
		_vdata.add(new ComboItem(k, s, super.getColumnToShow()));
	}

	/**
	 * Parentheses are blanked and trimmed before parsing, so "(12.3)" gives 12.30, not a negative
	 * value; a null or empty value gives 0.00.
	 */
	private String formatCurrency(String valore) {
		if (valore == null || valore.isEmpty())
			valore = "0.0";
		String svalore = valore.replace('(', ' ').replace(')', ' ').trim();
		return formatCurrency(new BigDecimal(svalore));
	}

	private String formatCurrency(BigDecimal valore) {
		return valore.setScale(2, NumberUtility.ROUND).toString();
	}

	/**
	 * Notifies the event manager only when the selected object differs from the one seen last; it
	 * passes the item's key, or the raw object for typed text.
	 */
	protected void validateData() {
		super.validateData();
		Object item = getSelectedItem();
		if (eventManager != null && isEventManagerEnabled() && (lastSelectedItem != item)) {
			Object value = item instanceof ComboItem ? ((ComboItem) item).getKey() : item;
			eventManager.ValueChanged(value);
		}
		lastSelectedItem = item;
	}

	/**
	 * Wraps the vector in a new recordset, installs it through the superclass and rebuilds the
	 * index before firing the loaded event.
	 */
	public void setData(Vector data) {
		_vdata.autoLoading = false;
		ComboRecordset _data = new ComboRecordset(data);
		super.setData(_data);
		super.createIndex();
		_vdata.autoLoading = false;
		this.fireComboLoaded();
	}

	/**
	 * Takes the given recordset and index objects themselves, which is how linked combos share a
	 * parent's data.
	 */
	protected void setData(ComboRecordset data, Hashtable index) {
		_vdata = data;
		_vdata.setIndex(index);
		model = new MyComboBoxModel(data);
		setModel(model);
		this.fireComboLoaded();
	}

	public void setSelectedIndex(int anIndex) {
		// Waits for any pending load before selecting; nothing is selected while the model is
		// empty.
		_vdata.WaitLoaderFlag();
		if (model.getSize() > 0 && anIndex <= model.getSize())
			super.setSelectedIndex(anIndex);
	}

	/**
	 * Scales from the bounds and font captured on the first call rather than the current ones, so
	 * repeated calls don't compound. Example: ratio 1.5 and a 12-point font give 18, or 16 on
	 * macOS (0.9 × 1.5 × 12 = 16.2, truncated).
	 */
	public void autosize() {
		double ratio = fMain.frame.DisplayRatio;
		java.awt.Rectangle r = defaultBounds;
		if (r == null) {
			r = this.getBounds();
			defaultBounds = r;
		}
		this.setBounds(new java.awt.Rectangle((int) (r.x * ratio), (int) (r.y * ratio), (int) (r.width * ratio), (int) (r.height * ratio)));
		Font f = defaultFont;
		if (f == null) {
			f = this.getFont();
			defaultFont = f;
		}
		
		double scalefont = ratio;
		if (fMain.MACOS) {
			scalefont = 0.9 * ratio;
		}
		int s = f.getSize();
		int ns = (int) (s * scalefont);
		Font nf = new Font(f.getName(), f.getStyle(), ns);
		this.setFont(nf);
		for (Component p : this.getComponents()) {
			String cononical = p.getClass().getCanonicalName();
			if (cononical.equals("forms.GpsPanel")) {
				((GpsPanel) p).autosize();
			} else if (cononical.equals("controls.GpsLabel")) {
				((GpsLabel) p).autosize();
			} else {
				GpsDisplay.AdjustSize((Container) p);
			}
		}

	}

	/**
	 * Sets the bounds and makes them the new base for autosize.
	 */
	public void Rebounds(Rectangle bounds) {
		this.setBounds(bounds);
		this.defaultBounds = bounds;
	}

	public Rectangle getDefaultBounds() {
		return defaultBounds;
	}

	public void setDefaultBounds(Rectangle defaultBounds) {
		this.defaultBounds = defaultBounds;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}
}
